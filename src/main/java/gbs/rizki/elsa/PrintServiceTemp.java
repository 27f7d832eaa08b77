/*
 * Runs a background Android service that works through a queue of pending order slips and prints
 * each one on a kitchen printer over TCP/IP, Bluetooth or an Epson USB connection. Jobs enter the
 * static antrian list as "kodenota#email" strings, either from a database poll (CekTabelTPrint) or
 * from PRINT messages on handler_status, and cekantrian hands the entry at position to
 * ProsesPrintStruk. ProsesPrintStruk loads the order through printkitchen, which stores the
 * current job in the static *_backup fields and sets tipe; the path for that type then finishes
 * asynchronously. The completion paths clear state_print and call cekantrian again. A failure
 * calls sendno, which blanks the order's target email, reports NO and empties the queue.
 */
package gbs.rizki.elsa;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;

import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.Cetak_Struk;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemIPPrint;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;
import gbs.rizki.menuresto.pos.service_bluetooth;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Timer;

/**
 * FungsiCetakanStruk receives PrintServiceTemp.this, and initSelesaiCetak handles a reported TCPIP
 * result; the two Epson listener callbacks are registered but do nothing.
 */
public class PrintServiceTemp extends Service implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener{
	static boolean ada_print_kitchen;
	static String NamaSales,NamaPelayan,Cycle,CycleToday,Kapasitas,LabelNamaSales,LabelNamaPelayan;
	/**
	 * True from CekTabelTPrint's onPreExecute until its onPostExecute; while it is set,
	 * handler_status queues incoming PRINT jobs instead of starting them.
	 */
	static boolean state_cek;
    private String serverMessage;
    public static int SERVERPORT = 30000;
    static final String ACTION_FOREGROUND = "gbs.omegabiz.cloud.FOREGROUND";
    static final String ACTION_BACKGROUND = "gbs.omegabiz.cloud.BACKGROUND";
    static int StatusCetak,StatusCetakDetail;
    
    /**
     * Parameter types of Service.startForeground(int, Notification) and stopForeground(boolean),
     * used to look both methods up by reflection in onCreate.
     */
    private static final Class[] mStartForegroundSignature = new Class[] {int.class, Notification.class};
    private static final Class[] mStopForegroundSignature = new Class[] {boolean.class};
    private NotificationManager mNM;
    private Method mStartForeground;
    private Method mStopForeground;
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];
    private boolean mRun = false;
    
    private Timer timerCekPING;
	/**
	 * Local SQLite handle opened once in onCreate; it is static so the static helpers printText
	 * and connectTaskPrint can use it.
	 */
	private static SQLiteDatabase db = null;
	private static DatabaseHelper dbHelp = null;
	/**
	 * Active USB printer search, created in ProsesPrintStruk.onPostExecute and stopped either when
	 * an address arrives or by the stopfindaddress timeout.
	 */
	static CariPrinter cp;
	FungsiCetakanStruk fcs;
	/**
	 * Name of the Bluetooth device last reported through MESSAGE_DEVICE_NAME.
	 */
	private static String namadevice_connect = null;
	static int counter_print;

    //bluetooth print
	private static BluetoothAdapter bluetooth_adapter=null;
	static String address;
	/**
	 * Bluetooth connection object; setup() replaces it with a new instance each time it runs.
	 */
	private static service_bluetooth service_data_io = null;
    // Message types sent from the service_bluetooth Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    
    // Key names received from the service_bluetooth Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    private static final String TAG = "Tes Bluetooth";
    
    public static String indikatorNull = null;
    private static final boolean D = true;
    
    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    // String buffer for outgoing messages
    private static StringBuffer output_string;
    
    /**
     * Last Bluetooth address printkitchen tried to connect to.
     */
    static String MAC_address="";
    
    @Override
    public IBinder onBind(Intent paramIntent) {
//        the IBinder myBinder is returned on calling bindService()
        return myBinder;
    }
    
    public void IsBoundable() {
    }
    
    /**
     * Gives a client in the same process that binds to this service the service instance itself.
     */
    public class LocalBinder extends Binder {
        public PrintServiceTemp getService() {
            System.out.println("I am in Localbinder ");
            return PrintServiceTemp.this;
        }
    }
    
    /**
     * Epson ePOS print object; it is set to null after a failure or after printStruk closes it,
     * and ProsesPrintStrukUSB builds a new one when it is null.
     */
    static Print printer;
    public static Context ctx;
    private final IBinder myBinder = new LocalBinder();
    String last_status = "Connecting";
    /**
     * The *_backup fields hold the job being printed: printkitchen writes them and printStruk,
     * mHandler, initSelesaiCetak and sendno read them later, so they hold one job at a time and a
     * new job must not start while state_print is true.
     */
    static String kodenota_ik, noitem_ik, email_ik,kodenota_backup, kodemeja_backup, noitem_backup,meja_backup, nomeja_backup, tipe, cycle_backup,nama_cust_backup,email_backup;
    private ArrayAdapter<String> ouput_teks_array;
    boolean aktif = false;
    /**
     * state_print is true while a job is in progress; state_tunggu_printbluetooth_mati is true
     * only during the wait after run_disable stops Bluetooth, so the connection-lost toast that
     * follows leaves state_print for run_ceklagi to clear.
     */
    static boolean state_print,state_tunggu_printbluetooth_mati;
    /**
     * Index in antrian of the next entry cekantrian dispatches; it is reset to 0 whenever the
     * queue is cleared.
     */
    static int position;
    DataOutputStream dos;
    PrintWriter out;
    BufferedReader in;
    InetAddress serverAddr;
    Socket socket;
    String userlogin = "";
    String passlogin = "";
    String kodeunik = "";
    String userid = "";
    /**
     * antrian holds pending jobs as "kodenota#email"; every change to it is made under the
     * PrintServiceTemp class lock.
     */
    static ArrayList<String> antrian,listkodenota,listnoitem;
    static String jmltamu;
    static ArrayList<ItemIPPrint> ipprint;
    static ArrayList<ScrollPesananItem> items_backup;
    static Handler handlerstop, handler, handler_print_bluetooth;
    /**
     * stopfindaddress ends a USB search that found no address, run_cek starts a poll, and
     * run_disable and run_ceklagi are the two delayed steps after a Bluetooth print.
     */
    static Runnable stopfindaddress, run_cek, run_ceklagi, run_disable;

    @Override
    public void onCreate() {
        super.onCreate();
        // Static so static methods such as sendno and printText can build SQLEksekService and
        // formatting objects.
        ctx = this;
        state_print = false;
        state_cek = false;
        state_tunggu_printbluetooth_mati = false;
        position = 0;
        tipe = "";
        email_ik = "";
        kodenota_ik = "";
        noitem_ik = "";
        dbHelp = new DatabaseHelper(this);


        // db stays open for the life of the service and holds the local printer table.
        db = dbHelp.getWritableDatabase();

        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
        handlerstop = new Handler();

        // Posted 10 seconds after a USB search starts; unless an ADDRESS message cancels it first,
        // it stops the search, reports the job as not printed, releases state_print and tries the
        // queue again.
        stopfindaddress = new Runnable() {
            @Override
            public void run() {
            	isitext("stopfindaddress");
                cp.stopfind();
                sendno(email_backup);
                state_print=false;
                cekantrian();
            }
        };

		// Registers this service for Epson status and battery callbacks.
		printer = new Print(this.getApplicationContext());
        printer.setStatusChangeEventCallback(this);
        printer.setBatteryStatusChangeEventCallback(this);
		counter_print = 0;
		
        mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // If either method is missing, both stay null and the compat methods fall back to
        // NotificationManager.
        try {
            mStartForeground = getClass().getMethod("startForeground"
                    , mStartForegroundSignature);
            mStopForeground = getClass().getMethod("stopForeground",
                    mStopForegroundSignature);
        } catch (NoSuchMethodException e) {
            mStartForeground = mStopForeground = null;
        }
        System.out.println("SERVIS utama oncreate");
        handler = new Handler();  
        ipprint = new ArrayList<ItemIPPrint>();
        // Starts a database poll unless the .close marker file exists; handler_status removes it
        // from handler when a PRINT message starts a job directly.
        run_cek = new Runnable() {
            @Override
            public void run() {
            	Log.e("exit",""+ cekfileclose());
                if(cekfileclose()==false){
                    // From API 11, execute() runs AsyncTasks one at a time on a serial executor,
                    // so executeOnExecutor with the thread pool lets this task run beside the
                    // others.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    	new CekTabelTPrint().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }else{
                    	new CekTabelTPrint().execute();
                    }
                }
                
            }
        };  
        Log.e("print service","jalan");
    }

    /**
     * When startForeground was found it is invoked with id and notification; otherwise the
     * notification is only posted under id. Reflection errors are swallowed, so a failed call
     * leaves the service in the background with no sign.
     */
    void startForegroundCompat(int id, Notification notification) {
        // If we have the new startForeground API, then use it.
        if (mStartForeground != null) {
            mStartForegroundArgs[0] = Integer.valueOf(id);
            mStartForegroundArgs[1] = notification;
            try {
                mStartForeground.invoke(this, mStartForegroundArgs);
            } catch (InvocationTargetException e) {
                // Should not happen.
            } catch (IllegalAccessException e) {
                // Should not happen.
            }
            return;
        }
        
        mNM.notify(id, notification);
    }
    
    /**
     * Invokes stopForeground(true), which also removes the notification; without that method the
     * notification is cancelled by id.
     */
    void stopForegroundCompat(int id) {
        // If we have the new stopForeground API, then use it.
        if (mStopForeground != null) {
            mStopForegroundArgs[0] = Boolean.TRUE;
            try {
                mStopForeground.invoke(this, mStopForegroundArgs);
            } catch (InvocationTargetException e) {
                // Should not happen.
            } catch (IllegalAccessException e) {
                // Should not happen.
            }
            return;
        }
        
        mNM.cancel(id);
    }
    
    /**
     * Called before each Bluetooth connect in printkitchen and when sendMessage finds no
     * connection, so each call discards the previous connection object.
     */
    private void setup() {
        Log.d(TAG, "setup()");
        
        // Inisialisasi service_data_io
        service_data_io = new service_bluetooth(ctx, mHandler);
        
        // Initialize the buffer for outgoing messages
        output_string = new StringBuffer("");
    }

    
    // The Handler that gets information back from service_bluetooth
    private final Handler mHandler = new Handler(){
        // MESSAGE_DEVICE_NAME means the connection is up, so the job is printed from the *_backup
        // fields and sudah_print is set; the two toasts for a lost or failed connection end the
        // job. READ, WRITE and STATE_CHANGE messages only log or build strings.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MESSAGE_STATE_CHANGE:
                if(D) Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);                
                break;
            case MESSAGE_WRITE:
                byte[] writeBuf = (byte[]) msg.obj;
                // construct a string from the buffer
                String writeMessage = new String(writeBuf);
                break;
            case MESSAGE_READ:
                byte[] readBuf = (byte[]) msg.obj;
                // construct a string from the valid bytes in the buffer
                String readMessage = new String(readBuf, 0, msg.arg1);               
                break;
            case MESSAGE_DEVICE_NAME:
                // save the connected device's name
                namadevice_connect = msg.getData().getString(DEVICE_NAME);
                Log.e("print bluetooth","Connected to " + namadevice_connect);
                // Printing starts only after connecting; with tipe BLUETOOTH, printStruk schedules
                // the shutdown 5 seconds later.
                printStruk(kodemeja_backup, items_backup, meja_backup, kodenota_backup, email_backup, noitem_backup, cycle_backup, nama_cust_backup);
                Login_Activity.sudah_print = true;
                break;
            case MESSAGE_TOAST:
            	// The toast text is matched exactly, so these two strings must equal what
            	// service_bluetooth sends.
            	if(msg.getData().getString("toast").equals("Device connection was lost")){
            		// sudah_print false means no print happened for this job, so it is reported as
            		// not printed and the queue moves on.
            		if(Login_Activity.sudah_print == false){
            			Log.e("state_print Device connection was lost1","false");
            			state_print=false;
            			sendno(email_backup);
            			cekantrian();
            		}else{
                        // After a print, a loss may come from run_disable's deliberate stop; while
                        // the wait flag is set, state_print stays true for run_ceklagi, and no
                        // cekantrian call is made on this path.
                        if(state_tunggu_printbluetooth_mati==false){
                            Log.e("state_print Device connection was lost2","false");
                            state_print=false;
                        }
                        Login_Activity.sudah_print = false;
            		}
            	}
            	else{
            		Log.e("printer bluetooth",msg.getData().getString("toast"));
            		if(msg.getData().getString("toast").equals("Unable to connect device")){
            			if(Login_Activity.sudah_print == false){
                			Log.e("state_print Unable to connect device1","false");
                            state_print=false;
                            sendno(email_backup);
        					cekantrian();
            			}else{
                            if(state_tunggu_printbluetooth_mati==false){
                                Log.e("state_print Unable to connect device2","false");
                                state_print=false;
                            }
                            Login_Activity.sudah_print = false;
                		}
                    }
            	}
                break;
            }
        }   
    };
    
    /**
     * Only state 3 counts as connected; otherwise the message is not sent and the connection
     * object is rebuilt through setup, so the caller has to send again. An empty message writes
     * nothing, and the bytes use the platform default charset.
     */
    private void sendMessage(String message) {
        // Check that we're actually connected (state 3) before trying anything
        if (service_data_io.getState() != 3) {
            Log.e("printer bluetooth", "There is no device paired. Please select one.");
            setup();
            return;
        }
        // Check that there's actually something to send
        if (message.length() > 0) {
            // Get the message bytes and tell service_bluetooth to write
            byte[] send = message.getBytes();
            service_data_io.write(send);
            output_string.setLength(0);
        }
    }
		
	/**
	 * Each start, a sticky restart included, replaces the queue and lists with empty ones and
	 * resets position, so entries waiting before it are lost.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
  			super.onStartCommand(intent, flags, startId);
  			synchronized (PrintServiceTemp.class) {
  			antrian = new ArrayList<String>();
  			position = 0;
  			}
  			listkodenota = new ArrayList<String>();
  			listnoitem = new ArrayList<String>();
  			jalanRunCek();
  			return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    static void jalanRunCek(){
    }
    
    /**
     * Returns true when the file .close exists in OmegaBizCloud under Login_Activity.rootDir; any
     * exception counts as absent. While it exists, polling and dispatching stop.
     */
    public static boolean cekfileclose(){
    	boolean ada=false;
    	try{
        	File f=new File(Login_Activity.rootDir+"/OmegaBizCloud/.close");
			if(f.exists()){
				ada = true;
			}
		}catch (Exception e) {
		}
    	return ada;
    }
    
    /**
     * When the app's task is removed, this schedules the service to start again one second later.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
	
	        // Restart this service again after one second
	        AlarmManager alarm = (AlarmManager)getApplicationContext().getSystemService(
	                Context.ALARM_SERVICE);
	        Intent intent = new Intent(getApplicationContext(), getClass());
	        intent.setPackage(getPackageName());
	        PendingIntent restartService = null;
	        // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
	        // is added there.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
	        	restartService = PendingIntent.getService(
	    			getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
	        }else{
	        	restartService = PendingIntent.getService(
		    			getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT);	
	        }
	        // ELAPSED_REALTIME does not wake a sleeping device, so the restart can come later than
	        // one second.
	        alarm.set(AlarmManager.ELAPSED_REALTIME,
	                  SystemClock.elapsedRealtime() + 1000,
	                  restartService);
        	super.onTaskRemoved(rootIntent);
	    }

    /**
     * Polls OutstandingTPrint for jobs of this category aimed at the logged-in email and queues
     * them; onPostExecute then clears state_cek and calls cekantrian.
     */
    class CekTabelTPrint extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
        	Log.e("proses cek CekTabelTPrint","mulai");
			state_cek = true;
		}

		@Override
		protected String doInBackground(String... f_url) {
            Log.e("proses cek CekTabelTPrint","onbackground");
            try {
		        // Polls only when no job is printing and the queue is empty.
		        if(state_print==false && antrian.size()==0){ 
					if(cekfileclose()==false){
						// LIKE matches kodenota by the kodeKat prefix; sqlLiteral doubles quotes
						// in both inserted values.
						String ket = "SELECT Kodenota,NoItem,Requestor,RequestDate from OutstandingTPrint where kodenota like '"+sqlLiteral(Login_Activity.kodeKat)+"%' and emailtujuan='"+sqlLiteral(Login_Activity.uname.getText().toString())+"'";
			    		SQLEksekService service = new SQLEksekService(ctx);
			    		ResultSet rs = service.EksekQuery(ket, 0);
						while (rs.next()) {
							// A row is added only while the queue is empty, so once the first row
							// is queued the later rows change nothing; each entry is
							// "kodenota#Requestor".
							if(antrian.size()>0){
								for (int i = 0; i < antrian.size(); i++) {
								}
							}
							else{
								synchronized (PrintServiceTemp.class) {
								antrian.add(rs.getString(1)+"#"+rs.getString(3));
								}
						        Log.e("jml_antrian",""+ antrian.size());			
							}
						}
				        rs.close();
					}
				}   
		    } catch (Exception e) {
		    	Log.e("proses cek CekTabelTPrint","gagal",e);
            }
        	return null; 
		}

		@Override
		protected void onPostExecute(String file_url) {
			try{
        		Log.e("proses cek onPostExecute","selesai");
        		state_cek=false;
                cekantrian();
			}catch (Exception e) {
			}
		}
	}
    
	public static void isitext(String text){
		Log.e("proses",text);
	}

	/**
	 * Escapes a value for a single-quoted SQL literal by doubling each quote, so a'b becomes a''b;
	 * a null value becomes the text null.
	 */
	private static String sqlLiteral(String value){
		return String.valueOf(value).replace("'", "''");
	}
    
	public static void isitexterror(String text){
	}
    
	/**
	 * Opening with FileOutputStream truncates isiprintusb.txt, so the file holds only the latest
	 * text; errors are ignored.
	 */
	public static void isitextprintusb(String text){
		try{
    		File f=new File(Login_Activity.rootDir+"/OmegaBizCloud/isiprintusb.txt");
			if (!f.exists()){
				f.createNewFile();	//Create the file
			}
			
			FileOutputStream fos = new FileOutputStream(f);
			OutputStreamWriter myOutWriter=new OutputStreamWriter(fos);
			myOutWriter.append(text);
			myOutWriter.close();
			fos.close();
		}catch (Exception e) {
		}
	}
    
    /**
     * Dispatches the entry at position: it reports RECEIVED to the entry's email, then starts
     * ProsesPrintStruk. With antrian [A#x, B#y] and position 1, B is sent and position becomes 2;
     * the next call sees size equal to position and resets the queue.
     */
    void cekantrian(){
        try {
          synchronized (PrintServiceTemp.class) {
            Log.e("proses cek antrian","selesai");
            if(antrian.size()>0 && antrian.size()!=position && cekfileclose()==false){
                String[] isi=antrian.get(position).split("#");
                // position moves past the entry before the task runs, so a later call cannot
                // dispatch the same entry twice.
                position++;
                Log.e("send acp","setelah query");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                	new Login_Activity.connectTask(isi[1], "0", "PRINT", "#"+Login_Activity.branch+"#NOTAPRINTMENUFM#RECEIVED#", null, "KIRIM","IK").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                	new Login_Activity.connectTask(isi[1], "0", "PRINT", "#"+Login_Activity.branch+"#NOTAPRINTMENUFM#RECEIVED#", null, "KIRIM","IK").execute();
                }
                	
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                	new ProsesPrintStruk(isi[0],isi[1]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                	new ProsesPrintStruk(isi[0],isi[1]).execute();
                }
            }else{
                // The reset is skipped while the .close file exists, so the entries stay queued.
                if(cekfileclose()==false){
            		position=0;
            		antrian.clear();
                    jalanRunCek();
            	}
            }
          }
        } catch (Exception e) {
        }
    }

    /**
     * Runs printkitchen off the main thread for one order, then on the main thread starts the path
     * for the chosen printer type; with no usable printer it releases state_print and moves to the
     * next entry.
     */
    class ProsesPrintStruk extends AsyncTask<String, String, String> {
		boolean ada_printer;
		String kodenota,email;
		public ProsesPrintStruk(String kodenota,String email) {
			this.kodenota=kodenota;
			this.email=email;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isitext("mulai");
			state_print = true;
			counter_print= 0;
			ada_printer = false;
			// fcs is created here because printkitchen uses it in doInBackground to read the order
			// data.
			fcs = new FungsiCetakanStruk(ctx, "Service", db, dbHelp, PrintServiceTemp.this,"",false);
		}

		@Override
		protected String doInBackground(String... f_url) {
			ada_print_kitchen = false;
			ada_printer = printkitchen(kodenota,email);
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// Nothing more starts here for TCPIP or BLUETOOTH; their results come back through
			// initSelesaiCetak or handler_status, or through mHandler.
			if(ada_printer){
				fcs.pengecekanUntukPrintKitchenCaptain();

                if(tipe.equals("USB")){
                    try{
                    isitext("selesai");
                    // The search reports an ADDRESS status to handler_status_print, and
                    // stopfindaddress gives up after 10 seconds.
                    cp=new CariPrinter(ctx,handler_status_print);
                    cp.findstart();
                    handlerstop.postDelayed(stopfindaddress, 10000);
                    }catch(Exception e){
                        isitexterror(e.getMessage());
                    }
                }else if(tipe.equals("TEST")){
                	Log.e("tipe",tipe);
        			if(Build.VERSION.SDK_INT >= 11) {
        				new ProsesPrintStrukUSB("TEST").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        			}else{
        				new ProsesPrintStrukUSB("TEST").execute();
        			}
        		}
			}else{
				state_print=false;
                cekantrian();
			}
		}
	}

    /**
     * On ADDRESS, the search is stopped and the timeout cancelled before the address is saved on
     * the USB row of the printer table and printed to; without removeCallbacks, stopfindaddress
     * would still report failure and clear the queue.
     */
    Handler handler_status_print = new Handler() {
        @Override
        public void handleMessage(Message message) {
        	String status;
            status = message.getData().getString("status");
            if(status != null){
            	if(status.equals("ADDRESS")){
					try{
	            		cp.stopfind();
	                    handlerstop.removeCallbacks(stopfindaddress);
	                    db.execSQL("update printer set Address=? where tipe='USB'", new Object[]{message.getData().getString("isi")});
	                    
	                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	                    	new ProsesPrintStrukUSB(message.getData().getString("isi")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	        			}else{
				            new ProsesPrintStrukUSB(message.getData().getString("isi")).execute();
	        			}
					}catch(Exception e){
						isitexterror("epson error:"+e.getMessage());
						e.printStackTrace();
					}
            	}
	        }
        }
    }; 
    
    /**
     * Opens the Epson printer at the given address, or skips opening for TEST, and runs
     * printStruk.
     */
    class ProsesPrintStrukUSB extends AsyncTask<String, String, String> {
		String address;
		public ProsesPrintStrukUSB(String address) {
			this.address = address;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			try{
                if(address.equals("TEST")){
                    printStruk(kodemeja_backup, items_backup, meja_backup, kodenota_backup, email_backup, noitem_backup, cycle_backup, nama_cust_backup);
                }else{
                    cp.stopfind();
                    handlerstop.removeCallbacks(stopfindaddress);
                    if(printer==null)
                    	printer=new Print(ctx); 
                    isitext("proses printkitchen cek noitem 7");
                    // device type 2 = USB
                    printer.openPrinter(2, address, 0, 1000);
                    isitext("proses printkitchen cek noitem 8");
                    printStruk(kodemeja_backup, items_backup, meja_backup, kodenota_backup, email_backup, noitem_backup, cycle_backup, nama_cust_backup);
                    isitext("proses printkitchen cek noitem 9");
                }
			}catch(Exception e){
				// Any failure discards the Epson object so the next USB job builds a new one, and
				// the job is reported as not printed.
				printer=null;
				isitexterror("epson error:"+e.getMessage());
				sendno(email_backup);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			
			// Runs after success and failure alike, so the queue always moves on; after sendno it
			// finds the queue empty and resets it.
			state_print=false;
			counter_print= 0;
			cekantrian();
		}
	}
    
  /**
   * PRINT messages carry a #-separated string whose fields 4 and 5 are kodenota and email: for
   * a#b#c#d#K1#u, ProsesPrintStruk gets K1 and u. The job is acknowledged RECEIVED at once, then
   * started now or queued.
   */
  public Handler handler_status = new Handler() {
  @Override
  public void handleMessage(Message message) {
		String status;
		status = message.getData().getString("status");
		if(status != null){
			if(status.equals("PRINT")){
				String[] isi=message.getData().getString("isi").split("#");
				if(Build.VERSION.SDK_INT >= 11) {
					new Login_Activity.connectTask(isi[5], "0", "PRINT", "#"+Login_Activity.branch+"#NOTAPRINTMENUFM#RECEIVED#", null, "KIRIM","IK").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}else{
					new Login_Activity.connectTask(isi[5], "0", "PRINT", "#"+Login_Activity.branch+"#NOTAPRINTMENUFM#RECEIVED#", null, "KIRIM","IK").execute();
				}
				// Starts directly only when no job is printing and no poll is pending; run_cek is
				// removed so no poll starts beside it.
				if(state_print==false && state_cek==false){
					handler.removeCallbacks(run_cek);
		            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
		            	new ProsesPrintStruk(isi[4],isi[5]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		            }else{
		            	new ProsesPrintStruk(isi[4],isi[5]).execute();
		            }	
				}else{
		        	synchronized (PrintServiceTemp.class) {
		        	antrian.add(isi[4]+"#"+isi[5]);
		        	}
		            Log.e("jml_antrian",""+ antrian.size());
				}
			}
			else if(status.equals("PRINT_WIFI")){
				if(message.getData().getString("isi").equals("selesai")){
					Log.e("print wifi","selesai");
					if(Build.VERSION.SDK_INT >= 11) {
						new Login_Activity.connectTask(email_backup, "0", "PRINT", "#"+Login_Activity.branch+"#NOTAPRINTMENUFM#YES#", null, "KIRIM","IK").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}else{
						new Login_Activity.connectTask(email_backup, "0", "PRINT", "#"+Login_Activity.branch+"#NOTAPRINTMENUFM#YES#", null, "KIRIM","IK").execute();
					}
					new SQLEksekService(ctx).EksekQuery("Delete from OutstandingTPrint where kodenota='"+sqlLiteral(kodenota_backup)+"' and noitem ='"+sqlLiteral(noitem_backup)+"'",1);
					state_print=false;
					counter_print= 0;
			        cekantrian();
				}
				else{
					Log.e("print wifi","error");
					sendno(email_backup);
					state_print=false;
					counter_print= 0;
			        cekantrian();
				}
			}
		}
  }
  };
  
	
	@Override
	public void onBatteryStatusChangeEvent(String event, int battery) {
	}

	@Override
	public void onStatusChangeEvent(String deviceName, int status) {
	}
	
	/**
	 * Handles a TCPIP result exactly as PRINT_WIFI does, with result in place of the selesai text;
	 * other tipe values are ignored.
	 */
	@Override
	public void initSelesaiCetak(boolean result, String tipe) {
		if(tipe.equals("TCPIP")){
			Log.e("delete","'"+kodenota_backup+"' and noitem ="+noitem_backup);
    		if(result){
        		Log.e("print wifi","selesai");
        		if(Build.VERSION.SDK_INT >= 11) {
        			new Login_Activity.connectTask(email_backup, "0", "PRINT", "#"+Login_Activity.branch+"#NOTAPRINTMENUFM#YES#", null, "KIRIM","IK").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        		}else{
        			new Login_Activity.connectTask(email_backup, "0", "PRINT", "#"+Login_Activity.branch+"#NOTAPRINTMENUFM#YES#", null, "KIRIM","IK").execute();
        		}
        		new SQLEksekService(ctx).EksekQuery("Delete from OutstandingTPrint where kodenota='"+sqlLiteral(kodenota_backup)+"' and noitem ='"+sqlLiteral(noitem_backup)+"'",1);
        		state_print=false;
        		counter_print= 0;
			    cekantrian();
			}
			else{
				Log.e("print wifi","error");
				sendno(email_backup);
				state_print=false;
				counter_print= 0;
			    cekantrian();
			}
		}
	}

    /**
     * Marks the current order as not printed: it clears emailtujuan on every OutstandingTPrint row
     * of kodenota_backup, whatever email is passed, and reports NO to that email.
     */
    static void sendno(String email){
        counter_print = 0;
        new SQLEksekService(ctx).EksekQuery("update OutstandingTPrint set emailtujuan='' where kodenota='"+sqlLiteral(kodenota_backup)+"'",1);
        // The whole queue is dropped, not just the failed job, and position starts again at 0.
        synchronized (PrintServiceTemp.class) {
        antrian.clear();
        position = 0;
        }
        if(Build.VERSION.SDK_INT >= 11) {
        	new Login_Activity.connectTask(email, "0", "PRINT", "#"+Login_Activity.branch+"#NOTAPRINTMENUFM#NO#", null, "KIRIM","IK").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
        	new Login_Activity.connectTask(email, "0", "PRINT", "#"+Login_Activity.branch+"#NOTAPRINTMENUFM#NO#", null, "KIRIM","IK").execute();
        }
    }
    
    /**
     * Sends one text to port 9100 of ip through Cetak_Struk on a background thread; it returns
     * null and reports no progress.
     */
    static class connectTaskPrint extends AsyncTask<String,String,Cetak_Struk> {
        String ip;
        String isi;
        Handler handler;

        public connectTaskPrint(String ip,String isi,Handler handler) {
            this.ip = ip;
            this.isi = isi;
            this.handler = handler;
        }

        @Override
        protected Cetak_Struk doInBackground(String... params) {
        	Cetak_Struk ctp=new Cetak_Struk(ip,9100,handler,db,"",new ArrayList<String>());
        	Log.e("tcpclient","run");
        	ctp.run(isi);
          return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }

    // Sends each extra part and then the main text to the USB printer, each followed by its "AKHIR" builder
    private static void printText(String isi, String email, String kodenota, String noitem,ArrayList<String> sambungan) {
		// With sambungan [p1, p2], the send order is p1, AKHIR, p2, AKHIR, isi, AKHIR. Each send
		// error is swallowed, so YES and the row delete still follow.
		Log.e("isi print", isi);
        boolean ada_printer = false;
        Builder builder = null;
        Builder builder2 = null;
    	try{
    		// names is the first column of the first USB row in the printer table; it stays empty
    		// when there is none.
    		Cursor csr = db.rawQuery("select * from printer where tipe='USB'", null);
            String names="";
            if (csr.moveToNext()) {
		    	names = csr.getString(0);
            }
	    	int[] status = new int[1];
	    	int[] battery = new int[1];
	    	try{
	            if(sambungan.size()>0){
			    	for (int i = 0; i < sambungan.size(); i++) {
						try {
							builder2 = new FungsiFormatPrinterUSB(names,sambungan.get(i),ctx).GetBuilder2("");
				            printer.sendData(builder2, SEND_TIMEOUT,  status, battery);
						} catch (Exception e) {
						}finally{
					        if(builder2 != null){
							    try {
							    	builder2.clearCommandBuffer();
							    }
							    catch (Exception e) {
							    }
							    builder2 = null;
					        }
					    	try {
							    builder2 = new FungsiFormatPrinterUSB(names,"",ctx).GetBuilder2("AKHIR");
					            printer.sendData(builder2, SEND_TIMEOUT,  status, battery);
					        }
						    catch (Exception e) {
					   	    }
					        if(builder2 != null){
							    try {
							    	builder2.clearCommandBuffer();
							    }
							    catch (Exception e) {
							    }
							    builder2 = null;
					        }
					    }
			    	}	
	            }
	            try{
		    		builder2 = new FungsiFormatPrinterUSB(names,isi,ctx).GetBuilder2("");
		            printer.sendData(builder2, SEND_TIMEOUT,  status, battery);
		        }
			    catch (Exception e) {
				}
		        if(builder2 != null){
				    try {
				    	builder2.clearCommandBuffer();
				    }
				    catch (Exception e) {
				    }
		        }
			    try {
			    	builder = new FungsiFormatPrinterUSB(names,isi,ctx).GetBuilder2("AKHIR");
                    printer.sendData(builder, SEND_TIMEOUT,  status, battery);
			    }
			    catch (Exception e) {
			    }
	    		// Reached even when every send failed; only an exception from the lookup, the
	    		// report or the delete leaves ada_printer false.
	    		if(Build.VERSION.SDK_INT >= 11) {
	    			new Login_Activity.connectTask(email, "0", "PRINT", "#"+Login_Activity.branch+"#NOTAPRINTMENUFM#YES#", null, "KIRIM","IK").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    		}else{
	    			new Login_Activity.connectTask(email, "0", "PRINT", "#"+Login_Activity.branch+"#NOTAPRINTMENUFM#YES#", null, "KIRIM","IK").execute();
	    		}
	    		new SQLEksekService(ctx).EksekQuery("Delete from OutstandingTPrint where kodenota='"+sqlLiteral(kodenota)+"' and noitem ='"+sqlLiteral(noitem)+"'",1);
	            ada_printer = true;
	        }
	        catch (Exception e) {
	        	isitext("error printText1 coba lagi ");
	        }
    	}catch (Exception e) {
    		isitext("error printText2 coba lagi ");
    	}
        if(builder != null){
		    try {
		    	builder.clearCommandBuffer();
		    }
		    catch (Exception e) {
		    }
        }
    	// sendno runs only when an outer step threw, and then it also clears the queue.
    	if(ada_printer==false){
    		sendno(email);  
    	}
    }
    
      
    /**
     * Keeps the text before the first dot, so "12.50" gives "12". With no dot, indexOf is -1,
     * substring throws and "0" is returned, so "12" also gives "0".
     */
    private static String removeDecimal(String s){
		try{
			return s.substring(0, s.indexOf("."));
		}catch (Exception e) {
			if(e.getMessage()!=null)
			Log.e("remove decimal gagal", e.getMessage());
			return "0";
		}
	}
    
    /**
     * Fixed style values for the Epson builder; none of them depends on input.
     */
    private static int getBuilderStyleUnderline() {
        return (0);
    }
    
    private static int getBuilderStyleBold() {
        return (0);
    }


    private static  int getBuilderLanguage() {
        return (0);
    }
    private static int getBuilderLineSpace() {
        return (20);
    }

    private static  int getBuilderAlign() {
        return (0);
    }

    private static int getBuilderXPosition() {
        return (0);
    }

    private static int getBuilderFont() {
    	return (1);
    }

    private static int getBuilderFeedUnit() {
        return (30);
    }

    private static int getBuilderSizeW() {
        return (2);
    }

    private static int getBuilderSizeH() {
        return (2);
    }
    
	/**
	 * 10 * 1000 = 10000, passed as the timeout of each Epson sendData call in printText.
	 */
	static final int SEND_TIMEOUT = 10 * 1000;
    
    /**
     * Reads the order's OutstandingTPrint rows oldest first, takes NoItem, the table and the
     * customer note from the first row and queues the rest. It then fetches the order lines into
     * fcs, stores the job in the *_backup fields and scans the configured printers. Returns true
     * when a usable printer was chosen; a false result after the scan has already called sendno,
     * while no rows or an exception return without it.
     */
    boolean printkitchen(String kodenota,String email) {
    	tipe="";
		String noitem="0",kodemeja="",nama_cust="";
		boolean ada_printer = false;
        try{
            // isnull is SQL Server syntax; this query runs through SQLEksekService, not the local
            // SQLite db.
            String ket = "select p.Kodenota,NoItem,Requestor,RequestDate,r.NoRentObject,isnull(m.Keterangan1,'') from outstandingtprint p,MasterSO m, RentObject r where m.kodenota=p.kodenota and r.Kode=m.norentobject and p.kodenota = '"+sqlLiteral(kodenota)+"' ORDER BY RequestDate asc";
        	SQLEksekService service = new SQLEksekService(ctx);
        	ResultSet rsbuat = service.EksekQuery(ket, 0);
    		while (rsbuat.next()) {
    			// kodemeja is empty until a row fills it, so the first row fills the job fields
    			// and each later row is queued as "kodenota#Requestor".
    			if(kodemeja.equals("")){
    				noitem=rsbuat.getString(2);
    				kodemeja=rsbuat.getString(5);
    				nama_cust=rsbuat.getString(6);
    			}
    			else{
    				synchronized (PrintServiceTemp.class) {
    				antrian.add(rsbuat.getString(1)+"#"+rsbuat.getString(3));
		            Log.e("jml_antrian",""+ antrian.size());
    				}
    			}
	        }
	        rsbuat.close();
            
	        Log.e("meja "+noitem,"'"+kodemeja+"'");
    		isitext("proses printkitchen cek noitem ");
    		if(!kodemeja.equals("")){
	    		//hitung cycle
	    		String cycle="1";
	    		// A non-numeric NoItem throws here and is caught at the end, returning false.
	    		if(Integer.parseInt(noitem)<1000){
	    			Log.e("cycle <1000","1");
		    		isitext("proses printkitchen cek noitem 2");
	    		}else{
		    		isitext("proses printkitchen cek noitem 3");
					if(Integer.parseInt(noitem)>0){
			    		int jml_stokidle=Integer.parseInt(noitem)/1000;
			    		if(jml_stokidle>0){
			    			cycle=""+(jml_stokidle+1);
			    			Log.e("cycle > 0",""+ cycle);
			    		}
			    		else{
			    			Log.e("cycle =0","1");
			    		}
		            }else{
		            	cycle="";
		            }
		    		isitext("proses printkitchen cek noitem 4");
	    		}
	    		isitext("proses printkitchen cek noitem 5");
	    		ipprint = new ArrayList<ItemIPPrint>();
                ArrayList<ScrollPesananItem> items = new ArrayList<ScrollPesananItem>();
	    		// The batch makes a global temp table named from newid with dashes changed to
	    		// underscores, fills it through StrukPesanan2 with cycle minus one (2 for cycle
	    		// 3), selects its columns and drops it.
	    		String ambil_data = " DECLARE @resultname varchar(100),"+
	    				" @gabungrentobject varchar(50) "+
						" SET @resultname=replace('##StrukPesanan2'+cast(newid() as varchar(100)), '-', '_') "+
				    	" SET @gabungrentobject=(select gabungrentobject from MasterSO where kodenota ='"+sqlLiteral(kodenota)+"')  "+
						" EXEC StrukPesanan2 '"+sqlLiteral(Login_Activity.kode_staff)+"', '%', '"+sqlLiteral(kodenota)+"', @gabungrentobject, '%', '"+sqlLiteral(Login_Activity.kodeKat)+"', "+(Integer.valueOf(cycle)-1)+", @resultname   "+
						" EXEC ('select JmlStok,JmlNonStok,Brg,Jml,namaBarang,KetDetail,Satuan,Urutan,Ismodifier,IPPrinter,kategori,pesananbaru,cycletoday,jmltamu,Kapasitas,NamaPelayan,NamaSales,NoItem,StatusCetakDetail,StatusCetak,Brg,NoRentObject,GabungRentObject from '+@resultname)   "+ 
						" EXEC ('DROP TABLE '+@resultname) ";
	    		ResultSet rs = new SQLEksekService(ctx).EksekQuery(ambil_data, 0);
	    		fcs.prosesAmbilDataDariQuerySP(rs,"Service",kodenota,"");
				
				isitext("proses printkitchen cek noitem 5.1");

	    		
				isitext("proses printkitchen cek noitem 5.2");
                // items_backup gets the empty list created above.
                items_backup=items;
	    		meja_backup=kodemeja;
	    		kodenota_backup=kodenota;
	    		email_backup=email;
	    		noitem_backup=noitem;
	    		cycle_backup=cycle;
	    		nama_cust_backup=nama_cust;
	    		isitext("proses printkitchen cek noitem 6");
				String query_printer=Setting_variabel_OC.query_cek_printer_pos;	
	            Cursor csr = db.rawQuery(query_printer, null);
	            // Column 2 is the printer type; a later matching row overwrites tipe and
	            // ada_printer, so with several printers the last match decides.
	            if (csr.getCount() > 0) {
	                while (csr.moveToNext()) {
	                	Log.e("csr.getString(2)", csr.getString(2));
	                	if(csr.getString(2).equals("TCPIP")){
        		    		tipe=csr.getString(2);
        		    		isitext("proses printkitchen cek noitem 7");
                            ada_printer = true;
	                	}
                        else if(csr.getString(2).equals("BLUETOOTH")){
                            tipe=csr.getString(2);
                            // With Bluetooth off the job counts as having no printer. Otherwise
                            // state_print is set at once, setup builds a fresh connection, and
                            // connect works asynchronously: printing starts when mHandler receives
                            // MESSAGE_DEVICE_NAME.
                            if (!bluetooth_adapter.isEnabled()) {
                                ada_printer = false;
                            }else{
                                state_print=true;
                                setup();
                        		service_data_io.start();
                        		Cursor cursor = db.rawQuery("SELECT Address FROM printer where tipe=?", new String[]{tipe});
                        		// ada_printer becomes true only when a Bluetooth address is stored
                        		// for this type.
                        		if(cursor.moveToNext()) {
                        	        Log.e("Address",cursor.getString(0));
                        	        address=cursor.getString(0);

                                    BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);
                                    Log.d(TAG, "Alamat: "+address);
                                    
                                    // Attempt to connect to the device
                                    MAC_address=address;
                                    service_data_io.connect(device);
                                    ada_printer = true;
                        	    }
                        	    cursor.close();
                            }
                        }
                        else if(csr.getString(2).equals("USB")){
                            tipe=csr.getString(2);
                            isitext("proses printkitchen cek noitem 7");
                            ada_printer = true;
                        }
	                }
	            }
	            else{
	            	isitext("error printkitchen kosong");
	            }
	            csr.close();
	            // No usable printer: report NO and clear the queue.
	            if(ada_printer==false){
            		sendno(email_backup);  
	            }
            }
    	}catch (Exception e) {
    		Log.e("error",""+e.getMessage());
    		// An exception drops the Epson object and returns ada_printer as it stood.
    		printer=null;	
    		isitexterror(e.getMessage());
    	}
		return ada_printer;
    }
    
    /**
     * USB and TEST only close the Epson printer here. BLUETOOTH schedules run_disable and then
     * run_ceklagi. Other types send each entry of strukPerLembar as its own connectTaskPrint job.
     */
    private void printStruk(String kodemeja,ArrayList<ScrollPesananItem> items,String meja,String kodenota,String email, String noitem,String cycle,String nama_cust) {
    	ArrayList<String> strukPerLembar;
    	try{
    		strukPerLembar = new ArrayList<String>();	
    		if(tipe.equals("USB") || tipe.equals("TEST")){
                try {
                    // printer is set to null even when closePrinter throws, so ProsesPrintStrukUSB
                    // opens a new one for the next job.
                    printer.closePrinter();
                    printer = null;
                } catch (Exception e) {
                	printer = null;
                }
                return;
    		}else if(tipe.equals("BLUETOOTH")){
    			String teksPrint = "";
		    	if(strukPerLembar.size()>0){
			    	for(int i = 0; i < strukPerLembar.size();i++){
			    		teksPrint=teksPrint+strukPerLembar.get(i);
			    	}
            	}
		    	handler_print_bluetooth = new Handler();
		        run_disable = new Runnable() {
		            @Override
		            public void run() {
                        // Set before the stop so the connection-lost toast it causes leaves
                        // state_print true.
                        state_tunggu_printbluetooth_mati=true;
		            	Log.e("matikan bluetooth","stop");
		            	service_data_io.stop();
		            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			                new Login_Activity.connectTask(email_backup, "0", "PRINT", "#"+Login_Activity.branch+"#NOTAPRINTMENUFM#YES#", null, "KIRIM","IK").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		            	}else{
							new Login_Activity.connectTask(email_backup, "0", "PRINT", "#"+Login_Activity.branch+"#NOTAPRINTMENUFM#YES#", null, "KIRIM","IK").execute();		            		  
		            	}
						// The delete uses the backup fields, so it removes the row of the job held
						// when this runnable runs.
						new SQLEksekService(ctx).EksekQuery("Delete from OutstandingTPrint where kodenota='"+sqlLiteral(kodenota_backup)+"' and noitem ='"+sqlLiteral(noitem_backup)+"'",1);
	            	 	handler_print_bluetooth.postDelayed(run_ceklagi, 18000);
		            }	            
        		};

        		run_ceklagi = new Runnable() {
		        @Override
		            public void run() {
		            	Log.e("state_print","false");
		            	state_print=false;
                        state_tunggu_printbluetooth_mati=false;
            			counter_print= 0;
            			cekantrian();
		            }	            
		    	};
				// The next job starts 5 + 18 = 23 seconds after printing begins.
				handler_print_bluetooth.postDelayed(run_disable, 5000);
				return;
    		}
		}
        catch (Exception e) {	
    		Log.e("error captain order",e.getMessage());        
    		return;
        }		
    	try {
			String address="";
            // Column 1 of the first row with cek=1 is used as the IP address; with no such row the
            // address stays empty.
            Cursor cursor = db.rawQuery("select * from printer where cek=1", null);
            if (cursor.moveToNext()){
            	cursor.getString(0);
        		address=cursor.getString(1);
        		cursor.getString(2);
            }
            cursor.close();
            // Each entry becomes its own connectTaskPrint job on the thread pool, so the parts can
            // reach the printer in any order.
            if (strukPerLembar.size() > 0){
            	for (int i = 0; i < strukPerLembar.size(); i++) {
            		if(Build.VERSION.SDK_INT >= 11) {
	                	new connectTaskPrint(address,strukPerLembar.get(i),null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	                }else{
		                new connectTaskPrint(address,strukPerLembar.get(i),null).execute();
	                }	    		
			    }
            }
		} catch (Exception e) {
		}
	}
}
