/*
 * Keeps a client TCP connection to a remote server alive from the background and relays traffic
 * between that server and local apps that connect over a loopback server socket. Connecting takes
 * two phases: run_awal connects to port 30000, sends LOGIN and waits for an OPEN*#P=<port> reply,
 * then connectTaskServer runs run(), which logs in again on that port and loops over received
 * chunks, publishing them as local broadcasts. Timers watch the socket, send pings and resend
 * pending ACP packets, and every failure path ends in stopClient followed by a new
 * connectTaskServerAwal. The threads share the fields out and socket, the latch flags
 * UDASTARTREDEKLAR and adaDataBalesan, and static flags on Setting_variabel_OC. Credentials, the
 * server host and a per-device code come from files in external storage, and ACP packets are
 * recorded in the SQLite table tb_acp.
 */
package gbs.rizki.elsa;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.reza.torrivo.R;

import gbs.rizki.menuresto.DatabaseHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Runs as a started service, because onStartCommand triggers the first login, and as a bound one,
 * because onBind hands out LocalBinder; socket work runs on AsyncTask pool threads, Timer threads
 * and plain Threads, while the lifecycle callbacks run on the main thread.
 */
public  class SocketService  extends Service {
	
	/**
	 * Returns the single LocalBinder instance, so a bound component calls getService() and then
	 * calls this service's public methods directly in the same process.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	static final String ACTION_BACKGROUND = "gbs.chat.altius.BACKGROUND";
	static final String ACTION_FOREGROUND = "gbs.chat.altius.FOREGROUND";

	/**
	 * Set when the class loads, reassigned in onCreate and possibly replaced by the third field of
	 * the root file in getdataSET, before any socket opens.
	 */
	public static String SERVERIP = Setting_variabel_OC.alamat_ip;
	/**
	 * 30000 is the login port used by phase one; run_awal replaces it with the port from the OPEN
	 * reply, run() connects to whatever value is current, and stopClient puts 30000 back.
	 */
	public static int SERVERPORT = 30000;
	TCP_server_for_ACP tcpserverACP ;
	/**
	 * Set to this service in onCreate so the inner classes and the loopback server can call the
	 * outer send and database methods through one reference.
	 */
	SocketService tcpclient;
	/**
	 * Static, assigned in onCreate; the static file helpers dereference it on API 30 and above, so
	 * they only work after the service has been created.
	 */
	static Context mContext;
	public static String indikatorNull;

	/**
	 * Static and opened in onCreate only when credentials were found; the ACP insert, update and
	 * query helpers use it without a null check.
	 */
	public static SQLiteDatabase db = null;
	DatabaseHelper datasource;
	NotificationManager mNotificationManager;
	WindowManager.LayoutParams params;
	WindowManager wm;
	private String serverMessage;
	private Timer timerCekACP;
	private Timer timerCekPING;
	private Timer timerCekPasGantiKoneksi;
	private Timer timerCekSOKET;
	/**
	 * An AsyncTask can execute only once, so these initial instances are only ever cancelled and
	 * replaced; each connection attempt creates and executes a fresh task.
	 */
	connectTaskServer task = new connectTaskServer();
	connectTaskServerAwal task_awal = new connectTaskServerAwal();

	/**
	 * Order matters here: the context and reflection handles are set first, then the close marker
	 * is checked, then credentials are loaded, and only with credentials does it create the ACP
	 * server object, the resend timer, the server host, the database, the connectivity receiver
	 * and the watchdog timers. The login itself waits for onStartCommand.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		SERVERIP = Setting_variabel_OC.alamat_ip;
		tcpclient = this;
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// getMethod finds public methods inherited from Service; when the lookup fails both
		// handles become null and the compat wrappers fall back to plain notifications.
		try {
			mStartForeground = getClass().getMethod("startForeground",
					mStartForegroundSignature);
			mStopForeground = getClass().getMethod("stopForeground",
					mStopForegroundSignature);
		} catch (NoSuchMethodException e) {
			// Running on an older platform.
			mStartForeground = mStopForeground = null;
		}
		System.out.println("socketSERVIS lokal oncreate");
		// When the close marker file exists the service stops itself at once without reading
		// credentials or opening anything.
		boolean cek_filec = cekfileclose();
		if(!cek_filec){
			// aktif records whether credentials were loaded; onStartCommand checks it before it
			// starts any connection.
			aktif = getdata();
			if(aktif){

				tcpserverACP = new TCP_server_for_ACP();

				timerCekACP = new Timer();
				// First run immediately, then every 60000 ms (60 s) for as long as the service
				// lives.
				timerCekACP.scheduleAtFixedRate(new Cek_PendingACP(), 0, 60000);

				// Runs before any socket is opened, so a host from the root file takes effect on
				// the first login.
				getdataSET();
				datasource = new DatabaseHelper(this);
				// Must be opened before messages arrive, because publishResults and the loopback
				// handlers read and write tb_acp through it.
				db = datasource.getWritableDatabase();

				IntentFilter filter = new IntentFilter();
				filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
				// Paired with unregisterReceiver in onDestroy; the receiver reacts to both
				// connectivity and Wi-Fi state broadcasts.
				registerReceiver(inet_receiver, filter);

				// cek_masihAktif returns true as shown, so both watchdog timers start whenever
				// credentials exist.
				if(cek_masihAktif()){
					//ALARM DAN SERVER PING KEEP ALIVE
					timerCekPING = new Timer();
					timerCekPING.scheduleAtFixedRate(new SocketService.Cek_KoneksiDgPING(), 15000, 15000); // onStartCommand makes the first login
					timerCekSOKET = new Timer();
					// The socket watchdog runs from time 0 every 8000 ms and does nothing until
					// run() has connected once and set CekSoketAktif.
					timerCekSOKET.scheduleAtFixedRate(new SocketService.Cek_SOKET(), 0, 8000);
				}

			}
		}else{

			stopSelf();
		}
	}

	/**
	 * Reads the whole root file with its lines joined, splits it on the fixed separator and takes
	 * the third field as the server host. For content "a<sep>b<sep>host" SERVERIP becomes "host".
	 * The file sits in the app-specific external folder on API 30 and above and under the external
	 * storage root below that, and the method returns false on every path.
	 */
	public boolean getdataSET(){
		File file;
		if(android.os.Build.VERSION.SDK_INT  >= 30 ){
			file = new File(mContext.getExternalFilesDir(null),"ThumbsTalk/"+".root.tt");
		}else{
			file = new File(Environment.getExternalStorageDirectory(),"/ThumbsTalk/"+".root.tt");
		}

		if(file.exists()){
			StringBuilder text = new StringBuilder();

			try {
				BufferedReader br = new BufferedReader(new FileReader(file));
				String line;

				while ((line = br.readLine()) != null) {
					// readLine drops line breaks, so the lines are concatenated without separators
					// before the split.
					text.append(line);

				}
				br.close();

				String tree = text.toString();
				try {
					String[] dataSplit = tree.split("\\<ttx\\#\\$\\%\\>");
					if (dataSplit.length > 0) {
						// With fewer than three fields this index throws, and the catch below
						// leaves SERVERIP as it was.
						SERVERIP = dataSplit[2].toString() ;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return false ;
	}

	/**
	 * Looked up once in onCreate and reused by the compat wrappers; the argument arrays are reused
	 * on each call instead of being allocated.
	 */
	private Method mStartForeground;
	private Method mStopForeground;
	private Object[] mStartForegroundArgs = new Object[2];
	private Object[] mStopForegroundArgs = new Object[1];

	private static final Class[] mStartForegroundSignature = new Class[] {
		int.class, Notification.class};
	private static final Class[] mStopForegroundSignature = new Class[] {
		boolean.class};

	/**
	 * This is a wrapper around the new startForeground method, using the older
	 * APIs if it is not available.
	 */
	void startForegroundCompat(int id, Notification notification) {
		// If we have the new startForeground API, then use it.
		if (mStartForeground != null) {
			// The shared argument array is filled with the id and notification before the
			// reflective call; exceptions from the invocation are swallowed, so a failed call
			// leaves the service without foreground state and without a notification.
			mStartForegroundArgs[0] = Integer.valueOf(id);
			mStartForegroundArgs[1] = notification;
			try {
				mStartForeground.invoke(this, mStartForegroundArgs);
			} catch (InvocationTargetException e) {
			} catch (IllegalAccessException e) {
			}
			return;
		}

		// Fall back on the old API.
		mNM.notify(id, notification);

	}

	/**
	 * This is a wrapper around the new stopForeground method, using the older
	 * APIs if it is not available.
	 */
	void stopForegroundCompat(int id) {
		// If we have the new stopForeground API, then use it.
		if (mStopForeground != null) {
			// true asks stopForeground to remove the notification as well; with no reflective
			// method the fallback cancels the notification by id.
			mStopForegroundArgs[0] = Boolean.TRUE;
			try {
				mStopForeground.invoke(this, mStopForegroundArgs);
			} catch (InvocationTargetException e) {
			} catch (IllegalAccessException e) {
			}
			return;
		}

		// Fall back on the old API.
		mNM.cancel(id);
	}

	/**
	 * Returns the device code stored in the code file, trimmed. A read failure returns "XXX", and
	 * a missing file makes a new 15-character random code that is written to disk, so later calls
	 * return the same value. Being static, it depends on mContext on API 30 and above.
	 */
	public static String getkodeunik(){
		File file;
		if(android.os.Build.VERSION.SDK_INT  >= 30 ){
			file = new File(mContext.getExternalFilesDir(null),"OmegaBizCloud/"+".xcod.dat");
		}else {
			file = new File(Environment.getExternalStorageDirectory(),"/OmegaBizCloud/"+".xcod.dat");
		}
		String kodx="";
		if(file.exists()){
			StringBuilder text = new StringBuilder();

			try {
				BufferedReader br = new BufferedReader(new FileReader(file));
				String line;

				while ((line = br.readLine()) != null) {
					text.append(line);

				}
				br.close();

				kodx = text.toString().trim();

			} catch (IOException e) {
				e.printStackTrace();
				kodx = "XXX";
			}

		}else {
			kodx= GetKodeUnik(15);
			simpan_kodeunik_ke_txt(kodx);
		}
		return kodx;
	}

	/**
	 * Appends length characters, each drawn uniformly by SecureRandom from the 62 letters and
	 * digits in items; length 0 gives an empty string, and a 15-character result has 62^15
	 * possible values.
	 */
	public static String GetKodeUnik(int length) {

		String PWD = "";
		String items="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		int itemsLength =items.length();
		String[] array = items.split("");
		SecureRandom acak = new SecureRandom();
		for (int i = 0; i < length; i++) {
			int pos = acak.nextInt(itemsLength);

			PWD= PWD +items.charAt(pos) ;
		}
		return PWD;
	}

	/**
	 * Makes sure the folder exists, then writes the text in Cp1252 into the code file.
	 * FileOutputStream truncates, so the previous code is replaced, and failures are only printed,
	 * which means getkodeunik would generate a new code next time.
	 */
	public static void simpan_kodeunik_ke_txt(String Hasil_Teks ){

		if(android.os.Build.VERSION.SDK_INT  >= 30 ){
			createDirIfNotExists("OmegaBizCloud" );
		}else{
			createDirIfNotExists("/OmegaBizCloud/" );
		}

		File root = Environment.getExternalStorageDirectory();

		File file = null;
		FileOutputStream stream;
		OutputStreamWriter almtIP_Bluetooth;

		try {
			if(android.os.Build.VERSION.SDK_INT  >= 30 ){
				file = new File(mContext.getExternalFilesDir(null),"OmegaBizCloud" + "/"+".xcod.dat");
			}else{
				file = new File(Environment.getExternalStorageDirectory(),"/OmegaBizCloud" + "/"+".xcod.dat");
			}
			stream= new FileOutputStream(file);
			almtIP_Bluetooth = new OutputStreamWriter(stream, "Cp1252");

			almtIP_Bluetooth.append(""+Hasil_Teks);

			almtIP_Bluetooth.close();

			stream.flush();
			stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the directory already exists or mkdirs creates it, and false only when it
	 * is missing and cannot be created; the path is relative to the app-specific external folder
	 * on API 30 and above and to the storage root below that.
	 */
	public static boolean createDirIfNotExists(String path) {
		boolean ret = true;
		File file ;
		if(android.os.Build.VERSION.SDK_INT  >= 30 ){
			file = new File(mContext.getExternalFilesDir(null), path);
		}else{
			file = new File(Environment.getExternalStorageDirectory(), path);
		}

		if (!file.exists()) {
			if (!file.mkdirs()) {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Loads the saved login from the user file and returns true only when the content splits into
	 * exactly three fields, with the first as user name and the second as password. When the file
	 * exists, kodeunik is loaded even if the split fails; when it does not, nothing changes and
	 * false is returned.
	 */
	public boolean getdata(){
		boolean adadataUserLama = false;
		//cek dulu ada gak file dat user yang lama kalau ada langsung masukin variable
		File file;
		if(android.os.Build.VERSION.SDK_INT  >= 30 ){
			file = new File(mContext.getExternalFilesDir(null),"ThumbsTalk/"+".userx.dat");
		}else{
			file = new File(Environment.getExternalStorageDirectory(),"/ThumbsTalk/"+".userx.dat");
		}

		if(file.exists()){

			StringBuilder text = new StringBuilder();

			try {
				BufferedReader br = new BufferedReader(new FileReader(file));
				String line;

				while ((line = br.readLine()) != null) {
					text.append(line);

				}
				br.close();

				String tree = text.toString().trim();

				text.delete( 0, text.length());
				try {
					String[] dataSplit = tree.split("\\<ttx\\#\\$\\%\\>");
					// Exactly three fields are required: "u<sep>p<sep>h" sets userlogin "u" and
					// passlogin "p", while two or four fields leave both unchanged.
					if (dataSplit.length == 3) {

						userlogin = dataSplit[0].toString();
						passlogin = dataSplit[1].toString() ;
						adadataUserLama = true;

					}

				} catch (Exception e) {

				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			kodeunik = getkodeunik();
		}

		return adadataUserLama ;
	}

	PrintWriter out;
	InetAddress serverAddr;
	Socket socket;
	BufferedReader in;
	DataOutputStream dos;

	/**
	 * Writes one line when the session writer exists and has no error; otherwise the message is
	 * dropped and Rekonek tears down the session and starts phase one again.
	 */
	public void sendMessage(String message) {
		if(out!=null && !out.checkError()){
			// the password is masked in the log
			System.out.println("in sendMessage"+String.valueOf(message).replaceAll("<password>[\\s\\S]*?</password>", "<password>***</password>"));
			out.println(message);
			out.flush();
		}else {
			Rekonek();
		}
	}

	/**
	 * Scales the image to the box's height when the box is wider than tall, and otherwise to its
	 * width, keeping the image's aspect ratio. Example: a 400x200 image with box 100x50 gives
	 * ratioMax 2, so finalWidth = 50 * 2.0 = 100 and finalHeight = 50. A zero or negative bound
	 * returns the image unscaled.
	 */
	private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
		if (maxHeight > 0 && maxWidth > 0) {
			int width = image.getWidth();
			int height = image.getHeight();
			float ratioBitmap = (float) width / (float) height;
			float ratioMax = (float) maxWidth / (float) maxHeight;

			int finalWidth = maxWidth;
			int finalHeight = maxHeight;
			if (ratioMax > 1) {
				finalWidth = (int) ((float)maxHeight * ratioBitmap);
			} else {
				finalHeight = (int) ((float)maxWidth / ratioBitmap);
			}
			image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
			return image;
		} else {
			return image;
		}
	}

	/**
	 * One pending outgoing ACP packet, identified by all five strings; max counts how many times
	 * Cek_PendingACP has resent it.
	 */
	class IsiPaketACPBaru{

		private String email_asal;
		private String email_tujuan;
		private String tipe;
		private String deskripsi ;
		private String paket;
		private int max =0;

		public  IsiPaketACPBaru(String email_asal,String email_tujuan,String tipe,String deskripsi,String paket){
			super();
			this.email_asal=email_asal;
			this.email_tujuan= email_tujuan;
			this.tipe=tipe;
			this.deskripsi=deskripsi;
			this.paket=paket;
		}

		public String getEmailAsal() {
			return email_asal;
		}

		public String getEmailTujuan() {
			return email_tujuan;
		}

		public String getTipe() {
			return tipe;
		}

		public String getDeskripsi() {
			return deskripsi;
		}

		public String getPaket() {
			return paket;
		}

		public int getMax() {
			return max;
		}

		public void setMax(int m) {
			max=m;
		}
	};

	/**
	 * Shared by the loopback threads, the timer thread and the session thread; every access in
	 * this class holds the service instance's monitor, either through synchronized methods or
	 * through synchronized (this).
	 */
	ArrayList<IsiPaketACPBaru> list_pending_paket_acp = new  ArrayList<IsiPaketACPBaru>();
	/**
	 * Sends an ACPTT frame if the session writer is healthy and triggers a reconnect if not; in
	 * both cases the packet is queued for resending unless an identical entry already exists. The
	 * queue entry goes away when a matching ACKACPTTAWAL arrives from the server, and because
	 * Cek_PendingACP resends through this method, the duplicate check keeps resends from growing
	 * the list.
	 */
	public void kirimACPTT(String E_asal,String E_tuj,String jenis_template, String akses_folder, String paket){
		if(out!=null && !out.checkError()){
			out.println("<ACPTT><e_asal>"+E_asal+"</e_asal><e_dest>"+E_tuj+"</e_dest><type>"+jenis_template+"</type><des>"+akses_folder+"</des><paket>"+paket+"</paket></ACPTT>");
			out.flush();
			System.out.println("<ACPTT><e_asal>"+E_asal+"</e_asal><e_dest>"+E_tuj+"</e_dest><type>"+jenis_template+"</type><des>"+akses_folder+"</des><paket>"+paket+"</paket></ACPTT>");
		}else {
			Rekonek();
		}

		synchronized (this) {
			if(!this.CekAdaACPList(E_asal, E_tuj, jenis_template, akses_folder, paket)){
				list_pending_paket_acp.add( new IsiPaketACPBaru(E_asal,E_tuj,jenis_template, akses_folder, paket) );

			}
		}

	}
	/**
	 * Linear scan that returns true when any queued entry equals the arguments in all five fields;
	 * a partial match does not count.
	 */
	public synchronized boolean  CekAdaACPList(String E_asal,String E_tuj,String jenis_template, String akses_folder, String paket){
		boolean adalebih = false;

		for(int i =0 ;i<list_pending_paket_acp.size();i++){
			if(list_pending_paket_acp.get(i).getEmailAsal().equals(E_asal) &&
					list_pending_paket_acp.get(i).getEmailTujuan().equals(E_tuj) &&
					list_pending_paket_acp.get(i).getTipe().equals(jenis_template) &&
					list_pending_paket_acp.get(i).getDeskripsi().equals(akses_folder) &&
					list_pending_paket_acp.get(i).getPaket().equals(paket)
			){
				adalebih = true;

			}
		}
		return adalebih;

	}

	/**
	 * Removes entries that equal all five fields and returns true if at least one was removed.
	 */
	public synchronized boolean  HapusACPList(String E_asal,String E_tuj,String jenis_template, String akses_folder, String paket){
		boolean adalebih = false;

		for(int i =0 ;i<list_pending_paket_acp.size();i++){
			if(list_pending_paket_acp.get(i).getEmailAsal().equals(E_asal) &&
					list_pending_paket_acp.get(i).getEmailTujuan().equals(E_tuj) &&
					list_pending_paket_acp.get(i).getTipe().equals(jenis_template) &&
					list_pending_paket_acp.get(i).getDeskripsi().equals(akses_folder) &&
					list_pending_paket_acp.get(i).getPaket().equals(paket)
			){

				list_pending_paket_acp.remove(i);
				adalebih = true;
			}
		}
		return adalebih;

	}

	/**
	 * Returns true when the PINGX frame was written and false when the writer is unusable, in
	 * which case a reconnect is triggered.
	 */
	public boolean kirimPING(String ID_TER) {
		boolean TERKIRIM;
		if(out!=null && !out.checkError()){
			out.println("<PINGX><id>"+ID_TER+"</id></PINGX>");
			out.flush();
			TERKIRIM = true;
		}else{
			Rekonek();
			TERKIRIM = false;
		}
		return TERKIRIM;
	}

	/**
	 * Returns the opposite of kirimPING: true means the writer was unusable and a reconnect was
	 * started, false means the probe frame went out.
	 */
	public boolean kirimTesError() {
		boolean ERROR;
		if(out!=null && !out.checkError()){
			out.println("<PX>");
			out.flush();
			ERROR = false;
		}else{
			ERROR = true;
			Rekonek();
		}
		return ERROR;
	}

	private final Charset UTF8_CHARSET = Charset.forName("UTF-8");

	String decodeUTF8(byte[] bytes) {
		return new String(bytes, UTF8_CHARSET);
	}

	byte[] encodeUTF8(String string) {
		return string.getBytes(UTF8_CHARSET);
	}

	/**
	 * Clears both loop flags so the read loops stop, resets the port to the login port and marks
	 * the server as disconnected. Closing the sockets also unblocks a read in progress, which then
	 * throws and ends run() or run_awal through their catch blocks.
	 */
	public void stopClient() {
		mRun = false;

		SERVERPORT = 30000;
		Setting_variabel_OC.Konekserver = false;

		if (socket != null) {
			try {
				if(out!=null){
					out.close();
				}
				if(in != null){
					in.close();
				}
				socket.close();
				if(dos != null){dos.close();}
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		if(socket_awal!=null){
			try {
				socket_awal.close();
			} catch (Exception e) {
			}
		}
		mRunAwal = false;
	}

	/**
	 * Clears every key in the "serviceStart" preferences before writing normalStart, so only that
	 * one value remains afterwards.
	 */
	void writeState(int state) {
		SharedPreferences mPrefs = getSharedPreferences("serviceStart", MODE_MULTI_PROCESS);
		SharedPreferences.Editor ed = mPrefs.edit();
		ed.clear();
		ed.putInt("normalStart", state);
		ed.commit();
	}

	/**
	 * Reads normalStart and returns 1 when writeState has never run.
	 */
	int getState(){
		return getApplicationContext().getSharedPreferences("serviceStart", MODE_MULTI_PROCESS)
				.getInt("normalStart", 1);
	}

	boolean enableLOG =true;
	private NotificationManager mNM;

	private  boolean mRun = false;

	String userlogin ="";
	String passlogin ="";
	String kodeunik ="";
	String userid ="";

	private final IBinder myBinder = new LocalBinder();
	/**
	 * Moves through "Connecting", "Connected", "Disconnected" and "Internet unavailable" as the
	 * two connection phases progress.
	 */
	String last_status = "Connecting";
	boolean aktif =false;
	boolean aktifreq =true;
	public class LocalBinder extends Binder {
		public SocketService getService() {
			System.out.println("I am in Localbinder ");
			return SocketService.this;
		}
	}

	/**
	 * Acts only on the first start with a non-null intent: udaJalanServis is set afterwards, so
	 * later start commands do not launch a second login, and null intents from sticky restarts are
	 * ignored. With credentials it starts phase one on the pool executor and then opens the
	 * loopback server. START_STICKY asks the system to recreate the service after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		Log.e("onstartcommand","true");

		if (intent != null && udaJalanServis == false) {
			if(aktif){

				if(cek_masihAktif()){
					// LOGIN

					if(task_awal != null){task_awal.cancel(true) ;task_awal = null;}
					Log.e("connectTaskServerAwal onstart","connectTaskServerAwal");

					// Reloaded before each first login so the LOGIN frame carries the current
					// device code.
					kodeunik = getkodeunik();
					if (Build.VERSION.SDK_INT >= 11) {
						task_awal = (connectTaskServerAwal) new connectTaskServerAwal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
					} else {
						task_awal =	 (connectTaskServerAwal) new connectTaskServerAwal().execute("");
					}

					// Called on the main thread; it only binds the server socket and starts accept
					// threads, so it returns without waiting for any client.
					tcpserverACP.run();

				}else{
					stopSelf();
				}

			}else{
				stopSelf();
			}

			udaJalanServis  = true;

		}

		return START_STICKY;

	}

	boolean udaJalanServis  = false;
	Socket socket_awal;
	/**
	 * On connectivity changes, shows the status as a toast when the internet flag is off.
	 * Otherwise it resets the counters, sends a ping and, if the ping was written, starts a 1 s
	 * timer that decides whether the session survived the change; udaKirimRekonekUlang stops a
	 * second timer from starting while one is still running.
	 */
	private final BroadcastReceiver inet_receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
			String status = NetworkUtil.getConnectivityStatusString(context);

			if(!Setting_variabel_OC.KonekInternet){
				Toast.makeText(context, status, Toast.LENGTH_SHORT).show();

			}else{
				//KONEK KAN SIMULTAN ULANG !!!
				if(!udaKirimRekonekUlang){

					// Starting from 0, the 1 s timer increments on its first four ticks (t = 0 to
					// 3 s) and makes its decision on the fifth tick, at t = 4 s.
					counter_PING = 0;
					adaDataBalesan = false;
					if(kirimPING(userid)){
						udaKirimRekonekUlang = true;
						timerCekPasGantiKoneksi = new Timer();
						timerCekPasGantiKoneksi.scheduleAtFixedRate(new  SocketService.Cek_KoneksiDgPINGNEW  (), 0, 1000);
					}
				}
			}
		}

	};

	/**
	 * Becomes true after run() connects for the first time; Cek_SOKET ignores a missing writer
	 * until then, so it does not fire before any session exists.
	 */
	boolean CekSoketAktif  = false;	//variable untuk cek, setelah adakoneksi

	/**
	 * Always returns true, so every check of it in onCreate and onStartCommand takes the active
	 * branch.
	 */
	public boolean cek_masihAktif() {
		return true;
	}

	boolean mRunAwal = true;
	/**
	 * Phase one, which connects to SERVERIP:30000 with a 6 s timeout, sends LOGIN and reads chunks
	 * of up to 2048 characters until one contains OPEN*#P=<digits>. For "OPEN*#P=30512" it answers
	 * ACKLOGIN OK, sets SERVERPORT to 30512, starts the session task and leaves the loop. Stream
	 * end also leaves the loop, and in every case the phase-one socket and streams are closed
	 * afterwards.
	 */
	public void run_awal() {

		SERVERPORT = 30000;
		mRunAwal = true;
		// Looper.prepare throws if the thread already has a looper, so it is called only when this
		// worker thread has none.
		if(Looper.myLooper() == null)
		{
			Looper.prepare();
		}

		Log.e("proses run_awal","1" );
		last_status = "Connecting";
		PrintWriter out_awal =null;
		BufferedReader inser_awal = null;
		try {

			serverAddr = InetAddress.getByName(SERVERIP);
			socket_awal  = new Socket();

			Log.e("proses run_awal","2.9" );
			socket_awal.connect(new InetSocketAddress(serverAddr, SERVERPORT), 6000);

			Log.e("proses run_awal","3" );
			try {
				out_awal = new PrintWriter ( new BufferedWriter  (new OutputStreamWriter(socket_awal.getOutputStream(),"UTF-8") ),true);

				Log.e("proses run_awal","4" );
				if (enableLOG) {
					Log.e("TCP Client XX OC", "C: Sent.");
				}
				if (enableLOG) {
					Log.e("TCP Client XX OC", "C: Done.");
				}

				inser_awal = new BufferedReader(new InputStreamReader(socket_awal.getInputStream(),"UTF-8"));

				Log.e("proses run_awal","5" );

				if (!out_awal.checkError()) {
					System.out.println("<LOGIN><username>"+userlogin+"</username><password>***</password><kode>"+kodeunik+"</kode></LOGIN>");
					out_awal.println("<LOGIN><username>"+userlogin+"</username><password>"+passlogin+"</password><kode>"+kodeunik+"</kode></LOGIN>");

					out_awal.flush();

				}

				Log.e("proses run_awal","6" );

				// Resets the retry allowance after a successful LOGIN send:
				// connectTaskServer.onPostExecute reruns phase one only while this is below 2, so
				// counting 0 to 1 to 2 allows two automatic retries after each successful login.
				jumlahusahakonekawal  = 0;
				if (enableLOG) {
					Log.e("TCP Client XX OC", "C: OK CHAT");
				}

				while (mRunAwal) {

					char[] buffer = new char[2048];
					// Each read returns whatever has arrived, up to 2048 characters, and the OPEN
					// pattern is tested on that chunk alone, so a marker split across two reads is
					// not recognized; 0 or -1 ends phase one.
					int d = inser_awal.read(buffer,0,2048);

					Log.e("proses run_awal","7" );
					if(d <= 0){
						Log.e("proses run_awal","12" );
						mRunAwal = false;
						break; //biar bisa keluar dari perulangan ketika koneksi terputus
					}

					StringBuilder csb = new StringBuilder(d);
					csb.append(buffer, 0, d);
					String ServerMessage = csb.toString();
					csb.delete(0,csb.length());

					System.out.println("in: "+ServerMessage);
					if (ServerMessage == null) {
						mRunAwal = false;
						break;
					}

					if(ServerMessage == ""){
						mRunAwal = false;
						break;
					}
					Log.e("proses run_awal","8" );

					boolean hasil = false;
					try {

						// Matches when the chunk contains "OPEN*#P=" followed by digits anywhere;
						// the acknowledgement goes back on the phase-one socket before the port is
						// parsed.
						hasil = ServerMessage.matches("[\\w\\W\\s]*OPEN[\\*]#P=([0-9]*)[\\w\\W\\s]*?");
						if(hasil){
							if (!out_awal.checkError()) {
								out_awal.println("<ACKLOGIN>OK</ACKLOGIN>");

								out_awal.flush();

							}

						}

					} catch (PatternSyntaxException ex) {
					}
					Log.e("proses run_awal","9" );

					if(hasil){

						final Pattern pattern = Pattern.compile("[\\w\\W\\s]*OPEN[\\*]#P=([0-9]*)[\\w\\W\\s]*?");
						Matcher m = pattern.matcher(ServerMessage.toString());

						if (m.matches()) {
							Log.i("","Dapatport:"+m.group(1));
							// The captured digits become the session port used by run() and are
							// also stored on Setting_variabel_OC.serverport.
							SERVERPORT = Integer.parseInt(m.group(1));
							Setting_variabel_OC.serverport =SERVERPORT;

							// Cancels any earlier session task before starting a new one, so two
							// session loops are not started from here for the same login.
							if(task != null){task.cancel(true) ;task = null;}

							Log.e("proses run_awal","10" );
							if (Build.VERSION.SDK_INT >= 11) {
								task = (connectTaskServer) new connectTaskServer().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
							} else {
								task =	 (connectTaskServer) new connectTaskServer().execute("");
							}
							Log.e("proses run_awal","11" );
							// Stopping here lets the code below close the phase-one socket,
							// leaving only the session socket open.
							mRunAwal = false;
							break;

						}
					}
				}

			} catch (Exception ex) {
				Log.e("proses run_awal error2",ex.getMessage());
			}

		} catch (Exception ex) {
			Log.e("proses run_awal error1",ex.getMessage());
		}

		try {
			if (socket_awal!=null) { socket_awal.close();}
			if (out_awal!=null) { out_awal.close();}
			if (inser_awal!=null) { inser_awal.close();}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Phase two, which connects to SERVERIP:SERVERPORT, installs the shared writer used by every
	 * send method, logs in again, reports the app as active, then handles chunks of up to 2048
	 * characters until the stream ends or stopClient clears mRun. When the loop ends, the thread
	 * blocks until a network is available, then clears the connected flags and picks the port for
	 * the next attempt.
	 */
	public void run() {
		mRun = true;
		if(Looper.myLooper() == null)
		{
			Looper.prepare();
		}
		try {
			serverAddr = InetAddress.getByName(SERVERIP);
			socket = new Socket();
			socket.connect(new InetSocketAddress(serverAddr, SERVERPORT), 6000);
			jumlahusahakonek = 0;
			Log.e("TCP Client XX OC", "C:Connected");
			CekSoketAktif = true;
			try {
				out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(),"UTF-8")), true);
				// Clearing this latch re-arms Cek_SOKET and both ping checkers, which set it again
				// after they start a reconnect so that they start only one until a session comes
				// back.
				UDASTARTREDEKLAR = false;
				dos = new DataOutputStream(socket.getOutputStream());
				if (enableLOG) {
					Log.e("TCP Client XX OC", "C: Done.");
				}
				in = new BufferedReader(new InputStreamReader(socket.getInputStream(),"UTF-8"));
				// Goes through sendMessage and the field writer created just above; if that writer
				// has already failed, sendMessage starts a reconnect instead of writing.
				sendMessage("<LOGIN><username>"+userlogin+"</username><password>"+passlogin+"</password><kode>"+kodeunik+"</kode></LOGIN>");
				sendMessage("<UPDISAKTIF><apps>OC</apps><stat>1</stat></UPDISAKTIF>");
				last_status = "Connected";

				while (mRun) {
					char[] buffer = new char[2048];
					int d = in.read(buffer, 0, 2048);
					// -1 means the server closed the connection; the session port is forgotten so
					// the next attempt starts at 30000.
					if (d == -1) {
						Setting_variabel_OC.serverport = 30000;
						last_status = "Disconnected";
						break;
					}
					StringBuilder csb = new StringBuilder(d);
					csb.append(buffer, 0, d);
					serverMessage = csb.toString();
					csb.delete(0, csb.length());
					// Any chunk counts as a sign of life: Cek_KoneksiDgPING and
					// Cek_KoneksiDgPINGNEW clear this flag and reconnect if it is still false on
					// their next check.
					adaDataBalesan = true;
					if (serverMessage == null) {
						mRun = false;
						break;
					}
					if (serverMessage == "") {
						mRun = false;
						break;
					}

					boolean ackLogin = false;
					try {
						// The whole chunk must contain an ACKLOGIN element, and the captured text
						// is everything between the first opening tag and the last closing tag.
						ackLogin = serverMessage.matches("[\\w\\W\\s]*<ACKLOGIN>([\\w\\W\\s]*)</ACKLOGIN>[\\w\\W\\s]*?");
					} catch (PatternSyntaxException ex) {
						ackLogin = false;
					}
					if (ackLogin) {
						try {
							final Pattern pattern = Pattern.compile("[\\w\\W\\s]*<ACKLOGIN>([\\w\\W\\s]*)</ACKLOGIN>[\\w\\W\\s]*?");
							Matcher m = pattern.matcher(serverMessage);
							if (m.matches()) {
								String kodeBalasan = m.group(1);
								// A reply code equal to this device's code confirms the session:
								// the service answers with ACKILL, requests GETELSA for the user
								// and broadcasts "Connected". Any other code means another login
								// holds the session, so a notification is raised instead.
								if (kodeBalasan.equals(kodeunik)) {
									sendMessage("<ACKILL>" + kodeBalasan + "</ACKILL>");
									Setting_variabel_OC.dapatKodeUnik = true;
									sendMessage("<GETELSA>" + userlogin + "</GETELSA>");
									publishResultsKonek("Connected");
								} else {
									// the session was taken over by another login
									if (Build.VERSION.SDK_INT >= 26) {
										((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
												new NotificationChannel("sesi_ditutup", "Session", NotificationManager.IMPORTANCE_HIGH));
									}
									// On API 26 and above the channel created just above must
									// exist before a notification with this channel id is shown.
									NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "sesi_ditutup")
											.setSmallIcon(R.drawable.ic_launcher)
											.setContentTitle("Omega Biz Cloud")
											.setPriority(NotificationCompat.PRIORITY_HIGH)
											.setContentText("Your season has been closed. Omega Biz Cloud will be closed");
									mBuilder.setOngoing(true);

									Intent notifyIntent =
											new Intent(this, Activity_Close_Restart.class);
									mBuilder.setAutoCancel(true);
									// NEW_TASK is needed to start an activity from a service
									// context, and CLEAR_TASK removes whatever that task already
									// held.
									notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									PendingIntent pendingIntent = null;

									// API 31 and above require every PendingIntent to declare its
									// mutability, hence FLAG_IMMUTABLE.
									if (Build.VERSION.SDK_INT >= 31) {
										pendingIntent = PendingIntent.getActivity(this,0,new Intent(),PendingIntent.FLAG_IMMUTABLE);
									} else {
										pendingIntent = PendingIntent.getActivity(this,0,new Intent(),0);
									}
									mBuilder.setContentIntent(pendingIntent);
									mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
									mBuilder.setVibrate(new long[]{500, 1000});
									mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
									mBuilder.setOnlyAlertOnce(true);

									PendingIntent resultPendingIntent = null;

									if (Build.VERSION.SDK_INT >= 31) {
										resultPendingIntent =
												PendingIntent.getActivity(this,0, notifyIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
									} else {
										resultPendingIntent = PendingIntent.getActivity(this,0, notifyIntent,PendingIntent.FLAG_UPDATE_CURRENT);
									}
									// setContentIntent is called twice; the builder keeps this
									// later PendingIntent, which opens Activity_Close_Restart.
									mBuilder.setContentIntent(resultPendingIntent);

									NotificationManager notificationManager =
											(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
									// The fixed id 200 means repeated takeovers replace one
									// notification, and setOnlyAlertOnce stops the replacements
									// from sounding again.
									notificationManager.notify(200, mBuilder.build());
								}
							}
						} catch (PatternSyntaxException ex) {
						}
					}

					boolean ackPing = false;
					try {
						// A PINGX reply marks the server as reachable and the code as valid; ping
						// replies are the only chunks not forwarded through publishResults, and
						// ACKLOGIN chunks are forwarded as well.
						ackPing = serverMessage.matches("[\\w\\W\\s]*<ACKPING>([\\w\\W\\s]*)</ACKPING>[\\w\\W\\s]*?");
						if (ackPing) {
							Setting_variabel_OC.dapatKodeUnik = true;
							Setting_variabel_OC.Konekserver = true;
						}
					} catch (PatternSyntaxException ex) {
						ackPing = false;
					}
					if (!ackPing) {
						Log.e("socket service panggil", "publishResults1");
						publishResults(serverMessage);
					}

					boolean paketElsa = false;
					try {
						if (serverMessage.length() >= 20) {
							// Only the first 20 and last 20 characters are joined and tested, so
							// the ELSA tags must fall inside those windows. Example: a
							// 300-character chunk that begins with <ELSA> and ends with </ELSA>
							// passes, while one with the tags in its middle does not; chunks
							// shorter than 20 characters are skipped.
							paketElsa = (serverMessage.substring(0, 20)
									+ serverMessage.substring(serverMessage.length() - 20, serverMessage.length()))
									.matches("[\\w\\W\\s]*<ELSA>[\\w\\W\\s]*</ELSA>[\\w\\W\\s]*");
						} else {
							paketElsa = false;
						}
					} catch (PatternSyntaxException ex) {
						paketElsa = false;
					}
					if (paketElsa) {
						try {
							final Pattern pattern = Pattern.compile("[\\w\\W\\s]*<ELSA>[\\w\\W\\s]*<user>([\\w\\W\\s]*)</user>[\\w\\W\\s]*<network>([\\w\\W\\s]*)</network>[\\w\\W\\s]*<instance>([\\w\\W\\s]*)</instance>[\\w\\W\\s]*<db>([\\w\\W\\s]*)</db>[\\w\\W\\s]*</ELSA>[\\w\\W\\s]*");
							Matcher m = pattern.matcher(serverMessage);
							if (m.matches()) {
								m.group(1);
								m.group(2);
								m.group(3);
								m.group(4);
							}
						} catch (PatternSyntaxException ex) {
						}
					}
					Log.e("socket service panggil", "publishResults2");
					// Cleared after each chunk, so the field holds only the chunk currently being
					// handled.
					serverMessage = null;
				}
			} catch (Exception e) {
				if (enableLOG) {
					Log.e("TCP XX OC", "S: Error", e);
				}
				Setting_variabel_OC.serverport = 30000;
				last_status = "Disconnected";
			}
		} catch (Exception e) {
			if (enableLOG) {
				Log.e("TCP", "C: Error pedooott", e);
			}
			Setting_variabel_OC.serverport = 30000;
			last_status = "Disconnected";
		}

		// wait until a network is available again
		int sudahLapor = 0;
		// Polls isNetworkAvailable in a tight loop on this worker thread; the status text is
		// updated only once, on the first failed check.
		while (!isNetworkAvailable()) {
			if (sudahLapor == 0) {
				last_status = "Internet unavailable";
				sudahLapor = 1;
			}
		}
		Setting_variabel_OC.Konekserver = false;
		Setting_variabel_OC.tmp_Konekserver = false;
		// Copies Setting_variabel_OC.serverport back; after the stream-end path and after either
		// catch block that value is 30000, so the next attempt uses the login port.
		SERVERPORT = Setting_variabel_OC.serverport;
	}

	/**
	 * Writes the bitmap as PNG into the temporary image folder under the given name plus ".jogo".
	 * The folder is not created here, so when it is missing the FileNotFoundException is only
	 * printed.
	 */
	public static void simpan_foto(Bitmap bitmap, String nama_file) {
		String nama = nama_file + ".jogo";
		File root = Environment.getExternalStorageDirectory();
		File file;
		if(android.os.Build.VERSION.SDK_INT  >= 30 ){
			file = new File(mContext.getExternalFilesDir(null), "ThumbsTalk/TMP Image/" + nama);
		}else{
			file = new File(Environment.getExternalStorageDirectory(), "/ThumbsTalk/TMP Image/" + nama);
		}
		try {
			FileOutputStream stream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.flush();
			stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * All three publish methods use one action and differ only in the extra key ("datanyaKonek",
	 * "datanyaELSAstat", "datanya"), which receivers use to tell the kinds of message apart;
	 * LocalBroadcastManager delivers only inside this app's process.
	 */
	private void publishResultsKonek(String message) {
		Intent intent = new Intent();
		intent.setAction("dimas-broadcast");
		intent.putExtra("datanyaKonek", message);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void publishResultsAja(String message) {
		Intent intent = new Intent();
		intent.setAction("dimas-broadcast");
		intent.putExtra("datanyaELSAstat", message);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * Forwards the chunk to in-app receivers, then handles two server frames. For ACPTT it
	 * acknowledges with status D, records the packet in tb_acp and, for types other than "1",
	 * forwards the payload to loopback clients and saves it to a file. For ACKACPTTAWAL it
	 * forwards an ACKACPTT to loopback clients and removes the matching entry from the resend
	 * queue.
	 */
	private void publishResults(String message) {
		Log.e("socket service", "publishResults");
		Intent intent = new Intent();
		intent.setAction("dimas-broadcast");
		intent.putExtra("datanya", message);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		boolean paketACP = false;
		try {
			// Same 20-character window test as for ELSA: the ACPTT tags must sit near the start
			// and end of the chunk.
			if (message.toString().length() >= 20) {
				paketACP = (message.toString().substring(0, 20)
						+ message.toString().substring(message.toString().length() - 20, message.toString().length()))
						.matches("[\\w\\W\\s]*<ACPTT>[\\w\\W\\s]*</ACPTT>[\\w\\W\\s]*?");
			} else {
				paketACP = false;
			}
		} catch (PatternSyntaxException ex) {
			paketACP = false;
		}
		if (paketACP) {
			try {
				// Needs every field in this order: kode, e_asal, e_dest, type, des, paket and
				// date; a chunk missing any of them is only broadcast and not acknowledged.
				final Pattern pattern = Pattern.compile("[\\w\\W\\s]*<ACPTT>[\\w\\W\\s]*<kode>([\\w\\W\\s]*)</kode>[\\w\\W\\s]*<e_asal>([\\w\\W\\s]*)</e_asal>[\\w\\W\\s]*<e_dest>([\\w\\W\\s]*)</e_dest>[\\w\\W\\s]*<type>([\\w\\W\\s]*)</type>[\\w\\W\\s]*<des>([\\w\\W\\s]*)</des>[\\w\\W\\s]*<paket>([\\w\\W\\s]*)</paket>[\\w\\W\\s]*<date>([\\w\\W\\s]*)</date>[\\w\\W\\s]*</ACPTT>[\\w\\W\\s]*?");
				Matcher m = pattern.matcher(message);
				if (m.matches()) {
					String kode_acp = m.group(1);
					String E_asal = m.group(2);
					String E_dest = m.group(3);
					String tipe = m.group(4);
					String deskripsi = m.group(5);
					String paket = m.group(6);
					String tanggal_kirim = m.group(7);
					Date tgl = Calendar.getInstance().getTime();
					// create_date uses the receiving device's clock; kk gives hours from 1 to 24,
					// so midnight is written as 24.
					String create_date = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss.SSS").format(tgl);
					SimpleDateFormat sdf_kirim = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
					try {
						Date date = sdf_kirim.parse(tanggal_kirim);
						new SimpleDateFormat("yyyy-MM-dd kk:mm:ss.SSS").format(date);
					} catch (ParseException ex) {
					}
					// Acknowledges receipt to the server with status D for this packet code and
					// both endpoints.
					sendMessage("<STARTACKACPTT><ACKACPTT><kode>" + kode_acp + "</kode><e_asal>" + E_asal
							+ "</e_asal><e_dest>" + E_dest + "</e_dest><status>D</status></ACKACPTT>");
					// ambil_status_deliver_acp returns "" when no row exists, so an unseen code is
					// inserted; insert_acp_baru also skips codes that already exist.
					if (!ambil_status_deliver_acp(kode_acp).equals("OPEN")) {
						insert_acp_baru(kode_acp, E_asal, E_dest, tipe, deskripsi, paket, create_date, "D");
					}
					if (!tipe.equalsIgnoreCase("1")) {
						// The raw payload goes to all loopback clients first, then, 100 ms later,
						// the same payload wrapped in ACPPAK with its code, which is also written
						// to a timestamped file.
						tcpserverACP.kirimBroadcast("" + paket);
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						tcpserverACP.kirimBroadcast("<ACPPAK><kode>" + kode_acp + "</kode>" + paket + "</ACPPAK>");
						simpan_hasil_acp("<ACPPAK><kode>" + kode_acp + "</kode>" + paket + "</ACPPAK>");
					}
				}
			} catch (PatternSyntaxException ex) {
			}
		}

		boolean ackAwal = false;
		try {
			// Uses 25-character windows at each end instead of 20.
			if (message.toString().length() >= 25) {
				ackAwal = new StringBuilder().append(message.toString().substring(0, 25))
						.append(message.toString().substring(message.toString().length() - 25, message.toString().length())).toString()
						.matches("[\\w\\W\\s]*<ACKACPTTAWAL>[\\w\\W\\s]*</ACKACPTTAWAL>[\\w\\W\\s]*?");
			} else {
				ackAwal = false;
			}
		} catch (PatternSyntaxException ex) {
			ackAwal = false;
		}
		if (ackAwal) {
			try {
				final Pattern pattern = Pattern.compile("[\\w\\W\\s]*<ACKACPTTAWAL>[\\w\\W\\s]*<e_asal>([\\w\\W\\s]*)</e_asal>[\\w\\W\\s]*<e_dest>([\\w\\W\\s]*)</e_dest>[\\w\\W\\s]*<type>([\\w\\W\\s]*)</type>[\\w\\W\\s]*<des>([\\w\\W\\s]*)</des>[\\w\\W\\s]*<paket>([\\w\\W\\s]*)</paket>[\\w\\W\\s]*</ACKACPTTAWAL>[\\w\\W\\s]*?");
				Matcher m = pattern.matcher(message);
				if (m.matches()) {
					String E_asal = m.group(1);
					String E_tuj = m.group(2);
					String jenis_template = m.group(3);
					String akses_folder = m.group(4);
					String paket = m.group(5);
					tcpserverACP.kirimBroadcast("<STARTACKACPTT><ACKACPTT><e_asal>" + E_asal + "</e_asal><e_dest>" + E_tuj
							+ "</e_dest><type>" + jenis_template + "</type><des>" + akses_folder + "</des><paket>" + paket
							+ "</paket></ACKACPTT>");
					// The check and the removal take the lock separately, and a removal with no
					// match is harmless because HapusACPList just returns false.
					if (CekAdaACPList(E_asal, E_tuj, jenis_template, akses_folder, paket)) {
						HapusACPList(E_asal, E_tuj, jenis_template, akses_folder, paket);
					}
				}
			} catch (PatternSyntaxException ex) {
			}
		}
	}

	/**
	 * Clears every notification this app has posted, including the session-takeover notification;
	 * any exception is ignored.
	 */
	public void cancelNotification() {
		try {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		} catch (Exception e) {
		}
	}

	/**
	 * First requires some network in state CONNECTED, then pings a fixed public host once; the
	 * Setting_variabel_OC.KonekInternet flag, which the connectivity receiver reads, is updated
	 * only when the ping step runs.
	 */
	public boolean isConnectingToInternet() {
		boolean adaJaringan = false;
		try {
			if(Looper.myLooper() == null)
			{
				Looper.prepare();
			}
			ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							adaJaringan = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		if (!adaJaringan) {
			return false;
		}
		try {
			if (ping("www.google.com").equals("")) {
				Setting_variabel_OC.KonekInternet = false;
				return false;
			}
			Setting_variabel_OC.KonekInternet = true;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Runs the system ping once and collects its standard output. When the output has "received,
	 * N%", N above 0 turns the result into "" and N equal to 0 turns it into "OK"; for example "1
	 * received, 0% packet loss" gives "OK". Output without that phrase is returned unchanged, and
	 * an IOException returns "".
	 */
	public static String ping(String url) {
		String hasil = "";
		try {
			Process process = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + url);
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			int read;
			char[] buffer = new char[4096];
			StringBuffer output = new StringBuffer();
			while ((read = reader.read(buffer)) > 0) {
				output.append(buffer, 0, read);
			}
			reader.close();
			process.getInputStream().close();
			process.getOutputStream().close();
			process.getErrorStream().close();
			hasil = output.toString();
			// packet loss above zero counts as no connection
			try {
				final Pattern pattern = Pattern.compile("[\\w\\W\\s]*received[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*",
						Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				Matcher m = pattern.matcher(hasil);
				if (m.matches()) {
					if (Integer.parseInt(m.group(1).trim()) > 0) {
						hasil = "";
					} else {
						hasil = "OK";
					}
				}
			} catch (PatternSyntaxException ex) {
			}
			try {
				final Pattern pattern = Pattern.compile("[\\w\\W\\s]*errors[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*",
						Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				Matcher m = pattern.matcher(hasil);
				if (m.matches()) {
					if (Integer.parseInt(m.group(1).trim()) > 0) {
						hasil = "";
					}
				}
			} catch (PatternSyntaxException ex) {
			}
			process.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return hasil;
	}

	/**
	 * Tick counter shared by the ping checkers; Cek_KoneksiDgPINGNEW counts it up to 4 and the
	 * receiver resets it to 0 before starting that timer.
	 */
	int counter_PING = 60;
	/**
	 * Tears down in this order: reset the port, close the database helper, cancel the ping and
	 * socket timers, unregister the receiver, cancel the resend timer, tell the server the app is
	 * inactive, close the session socket, stop the loopback server and clear the run flags.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Setting_variabel_OC.serverport =30000;

		if(datasource!=null){datasource.close();}
		if(timerCekPING!=null){timerCekPING.cancel();}
		if(timerCekSOKET!=null){timerCekSOKET.cancel();}

		try {
			// Exceptions are ignored, which covers the case where onCreate stopped early and never
			// registered the receiver.
			if(inet_receiver != null){unregisterReceiver(inet_receiver);}
		} catch (Exception ex) {
		}
		if(timerCekACP!=null){timerCekACP.cancel();}
		try{
			// The writer is checked first because sendMessage would otherwise start a reconnect in
			// the middle of teardown.
			if(out!=null && !out.checkError()){sendMessage ("<UPDISAKTIF><apps>OC</apps><stat>0</stat></UPDISAKTIF>");}
			if(socket != null){socket.close();socket  = null;}
		}catch (Exception e) {
			e.printStackTrace();
		}

		socket  = null;
		try{
			// tcpserverACP is null when no credentials were found; the resulting exception is
			// swallowed.
			tcpserverACP.stopServer();
		}catch (Exception ex) {
		}
		CekSoketAktif  = false;
		udaJalanServis  = false;

		Log.e("","Servis ondestroy");
		stopSelf();
	}

	/**
	 * Closes the current session and, unless the close marker file exists, starts a fresh
	 * phase-one task; the send methods call it whenever their writer is unusable.
	 */
	private void Rekonek(){

		this.stopClient();
		boolean cek_filec = cekfileclose();
		if(!cek_filec){
			Log.e("JEH","REKONEK");
			if (task_awal != null) {
				task_awal.cancel(true);
				task_awal = null;
			}
			Log.e("connectTaskServerAwal","1");
			if (Build.VERSION.SDK_INT >= 11) {
				task_awal = (connectTaskServerAwal) new connectTaskServerAwal()
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else {
				task_awal = (connectTaskServerAwal) new connectTaskServerAwal().execute("");
			}

		}
		return;
	}

	/**
	 * When the user removes the app's task, a one-shot alarm restarts this service about 1000 ms
	 * later. ELAPSED_REALTIME without WAKEUP does not wake a sleeping device, so the restart can
	 * come later than that.
	 */
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		Intent intent = new Intent(getApplicationContext(), getClass());
		intent.setPackage(getPackageName());

		PendingIntent restartService = null ;
		if(Build.VERSION.SDK_INT  >= 31 ){
			restartService = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		}
		else{
			restartService = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT   );
		}

		AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		alarmService.set(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + 1000,
				restartService);
		super.onTaskRemoved(rootIntent);
	}
	/**
	 * jumlahusahakonek is reset when run() connects; jumlahusahakonekawal limits how often a
	 * finished session reruns phase one.
	 */
	int jumlahusahakonek = 0;
	int jumlahusahakonekawal = 0;
	/**
	 * Runs the session loop on a pool thread. When it returns, onPostExecute waits 1 s on the main
	 * thread and reruns phase one while the retry count is below 2, so after two automatic retries
	 * without a successful LOGIN send, reconnects come only from timers or senders.
	 */
	class connectTaskServer extends AsyncTask<String,String,String> {

		@Override
		protected String doInBackground(String... message) {

			if(!isCancelled()){
				run();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... value) {
			super.onProgressUpdate(value);

		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("", "thread konek pasangan selesai~");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(jumlahusahakonekawal < 2){
				jumlahusahakonekawal  ++;

				if(task_awal != null){task_awal.cancel(true) ;task_awal = null;}
				Log.e("connectTaskServerAwal","2");
				if (Build.VERSION.SDK_INT >= 11) {
					task_awal = (connectTaskServerAwal) new connectTaskServerAwal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
				} else {
					task_awal =	 (connectTaskServerAwal) new connectTaskServerAwal().execute("");
				}

			}
		}

	}

	/**
	 * True when the active network is connected or still connecting; run() waits on it and the
	 * ping checkers require it before acting.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Loopback TCP server for local apps. It binds port 2020 on the loopback interface, so only
	 * processes on the device can connect. Each client's writer is registered for broadcasting,
	 * every chunk it sends is echoed to all clients, and ACPLOGIN, GET LIC, ACPTT and ACKACPAK
	 * frames are turned into upstream messages and database updates.
	 */
	public class TCP_server_for_ACP {

		/**
		 * Hold the most recently accepted connection; each accept thread works with its own locals
		 * and overwrites these fields when it accepts.
		 */
		private BufferedReader in;
		private PrintWriter out;
		private  boolean mRun = false;
		private Socket socket;

		ServerSocket serverSocket;

		private  TCP_server_for_ACP() {
			super();
		}
		/**
		 * One PrintWriter per connected local client, added on accept and removed on disconnect;
		 * kirimBroadcast writes to each one.
		 */
		ArrayList listOut = new ArrayList();
		int SERVERPORT = 212;
		private String namaAPP = "OC";

		/**
		 * Writes only to the most recently accepted client and adds no line terminator, unlike the
		 * outer sendMessage, which uses println.
		 */
		public void  sendMessage(String message) {
			try {

				Log.d("Kirim tcpserver",""+message);
				if(out!=null){
					if (!out.checkError()) {

						out.write(message);
						out.flush();
						System.out.println(""+message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Writes the message without a line terminator to every registered writer whose error flag
		 * is clear; an exception on one writer is ignored so the remaining clients still receive
		 * it, and with no clients it only logs.
		 */
		public void kirimBroadcast(String message){

			if(listOut.size() ==0){
				System.out.println("GAK ADA YG KONEK : "+message);
			}

			Log.e("listOut.size()",listOut.size()+"");
			for (int i = 0; i < listOut.size(); i++) {

				try {

					PrintWriter pw = (PrintWriter) listOut.get(i);
					if(pw!=null){
						if (!pw.checkError()) {

							pw.write(message);
							pw.flush();

							System.out.println("KIRIM BROADCAST :"+message);

						}
					}

				} catch (Exception e) {
				}

			}

		}

		/**
		 * Closing the server socket makes blocked accept calls throw, which ends those threads,
		 * and ketika_accept then sees isClosed and does not start replacements.
		 */
		public void stopServer() {
			mRun = false;
			try {
				if(serverSocket!=null){ serverSocket.close();}
				if(socket!=null){ socket.close();}
			} catch (IOException e) {

			}
		}

		/**
		 * Binds with a backlog of 50 and starts ten threads that each block in accept, so up to
		 * ten clients are served at once; if binding fails, the exception is printed and no thread
		 * starts.
		 */
		public void run() {
			mRun = true;
			try {
				serverSocket = new ServerSocket(2020, 50, InetAddress.getLoopbackAddress());
				for (int ia = 0; ia < 10; ia++) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Log.i("EKSEK TCPSERVER", "LOG JEH EKSES");
								ketika_accept();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}).start();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Serves one client from accept until disconnect, then starts a replacement accept thread
		 * so the pool of waiting threads stays at its size while the server socket is open.
		 */
		public void ketika_accept() {
			Log.e("fungsi", "ketika_accept");
			mRun = true;
			Socket socket = null;
			PrintWriter out = null;
			BufferedReader in = null;
			// Each connection keeps its own app name, starting at "OC" and replaced by ACPLOGIN,
			// and reports that name as inactive upstream when it disconnects.
			String namaAPP = this.namaAPP;
			try {
				socket = serverSocket.accept();
				TCP_server_for_ACP.this.socket = socket;

				if (socket.isConnected()) {
					System.out.println("Client:" + socket.getInetAddress() + ":" + socket.getPort() + " terhubung");

					// Local clients are read and written in Cp1252, while the upstream session
					// uses UTF-8.
					out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(),"Cp1252")), true);
					TCP_server_for_ACP.this.out = out;
					if(!listOut.contains(out)){
						listOut.add(out);
					}

					InputStream is = socket.getInputStream();
					InputStreamReader inputStreamReader = new InputStreamReader(is,"Cp1252");
					in = new BufferedReader(inputStreamReader);

					while (true) {
						Thread.sleep(10);
						try {

							char[] buffer = new char[1024];
							StringBuilder s = new StringBuilder();

							// Reads up to 1024 characters of whatever has arrived, and each frame
							// check below runs on that chunk alone.
							int d = inputStreamReader.read(buffer, 0, 1024);

							if (d == -1) {
								break;
							}

							s.append(buffer, 0, d);
							String line = s.toString();
							System.out.println(""+ line);

							if (line == null || line == "" || line.equals("")) {
								break;
							}

							// Every chunk is echoed to all local clients, the sender included,
							// before any frame is interpreted.
							kirimBroadcast(line);

							boolean loginACPX = false;
							try {

								// ACPLOGIN names the local app; the server is told it is active,
								// and every local client gets the acknowledgement.
								loginACPX = line	.matches("[\\w\\W\\s]*<ACPLOGIN>[\\w\\W\\s]*<apps>([\\w\\W\\s]*)</apps>[\\w\\W\\s]*</ACPLOGIN>[\\w\\W\\s]*");
								if (loginACPX) {
									final Pattern pattern = Pattern.compile("[\\w\\W\\s]*<ACPLOGIN>[\\w\\W\\s]*<apps>([\\w\\W\\s]*)</apps>[\\w\\W\\s]*</ACPLOGIN>[\\w\\W\\s]*");
									Matcher m = pattern.matcher(line.toString());
									if (m.matches()) {

										namaAPP = m.group(1);
										kirimBroadcast("<ACKACPLOGIN>OK</ACKACPLOGIN>");
										tcpclient.sendMessage ("<UPDISAKTIF><apps>"+namaAPP+"</apps><stat>1</stat></UPDISAKTIF>");

									}
								}

							} catch (PatternSyntaxException ex) {
							}

							boolean loginGETYOQB = false;
							try {

								loginGETYOQB = line	.matches("[\\w\\W\\s]*<GET>(LIC)</GET>[\\w\\W\\s]*");
								if (loginGETYOQB) {
									final Pattern pattern = Pattern.compile("[\\w\\W\\s]*<GET>(LIC)</GET>[\\w\\W\\s]*");
									Matcher m = pattern.matcher(line.toString());
									if (m.matches()) {

										// ELSA_enable "1" answers with licence flag 1, and any
										// other value answers with 0; both replies carry the
										// configured database name.
										if(Setting_variabel_OC.ELSA_enable.equalsIgnoreCase("1")){
											kirimBroadcast("<RLIC>"+1+"</RLIC>");
											kirimBroadcast("<RLICMOD>"+1+"<db>"+Setting_variabel_OC.ELSA_nama_db+"</db></RLICMOD>");
										}else{
											kirimBroadcast("<RLIC>"+0+"</RLIC>");
											kirimBroadcast("<RLICMOD>"+0+"<db>"+Setting_variabel_OC.ELSA_nama_db+"</db></RLICMOD>");
										}

									}
								}

							} catch (PatternSyntaxException ex) {
							}

							/* ACP TTX */

							boolean loginACP = false;
							try {
								// Splitting on STARTACPTT lets one chunk carry several ACPTT
								// frames; each full frame is acknowledged locally and passed to
								// kirimACPTT, which sends it upstream and queues it for resending.
								String [] paketAcpX=	line.split("<STARTACPTT>");
								if(paketAcpX!=null){
									for (int p = 0; p < paketAcpX.length; p++) {
										loginACP = paketAcpX[p].matches("[\\w\\W\\s]*<ACPTT>[\\w\\W\\s]*<e_asal>([\\w\\W\\s]*)</e_asal>[\\w\\W\\s]*<e_dest>([\\w\\W\\s]*)</e_dest>[\\w\\W\\s]*<type>([\\w\\W\\s]*)</type>[\\w\\W\\s]*<des>([\\w\\W\\s]*)</des>[\\w\\W\\s]*<paket>([\\w\\W\\s]*)</paket>[\\w\\W\\s]*</ACPTT>[\\w\\W\\s]*?");
										if (loginACP) {
											final Pattern pattern = Pattern.compile("[\\w\\W\\s]*<ACPTT>[\\w\\W\\s]*<e_asal>([\\w\\W\\s]*)</e_asal>[\\w\\W\\s]*<e_dest>([\\w\\W\\s]*)</e_dest>[\\w\\W\\s]*<type>([\\w\\W\\s]*)</type>[\\w\\W\\s]*<des>([\\w\\W\\s]*)</des>[\\w\\W\\s]*<paket>([\\w\\W\\s]*)</paket>[\\w\\W\\s]*</ACPTT>[\\w\\W\\s]*?");
											Matcher m = pattern.matcher(paketAcpX[p]);

											if (m.matches()) {

												kirimBroadcast("<ACKACPTT>OK</ACKACPTT>");
												final String E_asal  = m.group(1);
												final String E_tuj  = m.group(2);
												final String jenis_template  = m.group(3);
												final String akses_folder  = m.group(4);
												final String paket  = m.group(5);
												tcpclient.kirimACPTT(E_asal,E_tuj,jenis_template , akses_folder, paket );

											}
										}

									}
								}

							} catch (PatternSyntaxException ex) {
							}

							/* ACP PKT ACK */

							boolean loginACKACP = false;
							try {

								// A local client confirms a delivered packet by code: tb_acp is
								// set to status R, and the server gets an ACKACPTT with status R
								// and the stored source and destination.
								loginACKACP = line	.matches("[\\w\\W\\s]*<ACKACPAK>[\\w\\s\\W]*<kode>([\\w\\W\\s]*)</kode>[\\w\\W\\s]*</ACKACPAK>[\\w\\W\\s]*");
								if (loginACKACP) {
									final Pattern pattern = Pattern.compile("[\\w\\W\\s]*<ACKACPAK>[\\w\\s\\W]*<kode>([\\w\\W\\s]*)</kode>[\\w\\W\\s]*</ACKACPAK>[\\w\\W\\s]*");
									Matcher m = pattern.matcher(line.toString());
									if (m.matches()) {

										final String kode_pesan =  m.group(1);

										tcpclient.update_status_acp(kode_pesan, "R");

										final String[] id_srcDestID =  tcpclient.ambil_srcId_desId( kode_pesan);
										String sourceID ="";
										String destinationID ="";
										// ambil_srcId_desId returns a two-element array in every
										// case, so both indexes are valid; for an unknown code
										// both are empty strings.
										if(id_srcDestID != null && id_srcDestID.length > 0 ) {
											sourceID =  id_srcDestID[0];
											destinationID =  id_srcDestID[1];
										}
										tcpclient.sendMessage ("<STARTACKACPTT><ACKACPTT><kode>"+kode_pesan+"</kode><e_asal>"+sourceID+"</e_asal><e_dest>"+destinationID+"</e_dest><status>R</status></ACKACPTT> ");

									}
								}

							} catch (PatternSyntaxException ex) {
							}

							s.delete( 0, s.length());

						} catch (Exception ex) {

							ex.printStackTrace();
							System.out.println("Client terputus...! " + ex);

							break;
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("" + e.getMessage());
			}

			// socket is non-null only when accept succeeded, so a failed accept sends no inactive
			// report upstream.
			if(socket != null){
				tcpclient.sendMessage ("<UPDISAKTIF><apps>"+namaAPP+"</apps><stat>0</stat></UPDISAKTIF>");
			}

			System.out.println("Client terputus, berakhir...! ");
			if(listOut.contains(out)){
				listOut.remove(out);
			}

			try {

				if(in != null){in.close();}
				if(out != null){out.close();}
				if(socket != null){socket.close();}
			} catch (Exception e) {
			}

			// A replacement accept thread starts only while the server socket is open, so
			// stopServer ends the cycle.
			if(!serverSocket.isClosed()){
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							ketika_accept();
						} catch (Exception ex) {
						}
					}
				}).start();
			}
		}

	}

	class HUDView extends ViewGroup {
		int progres;
		Context context;
		String status;

		public HUDView(Context context, int progres, String status) {
			super(context);
			this.progres = progres;
			this.context = context;
			this.status = status;
		}

		public void setProgres(int progres, String status) {
			this.progres = progres;
			this.status = status;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#eeeeee"));
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPaint(paint);
			paint.setColor(Color.BLACK);
			paint.setTextSize(20);
			paint.setAntiAlias(true);
			Paint paintStatus = new Paint();
			paintStatus.setColor(Color.BLACK);
			paintStatus.setTextSize(14);
			paintStatus.setAntiAlias(true);
			Paint paintGaris = new Paint();
			paintGaris.setColor(Color.parseColor("#dddddd"));
			paintGaris.setStyle(Paint.Style.FILL);
			paintGaris.setStrokeWidth(5);
			paintGaris.setTextSize(14);
			paintGaris.setAntiAlias(true);
			drawText(canvas, paint, progres + "%");
			drawText2(canvas, paintStatus, "" + status);
			canvas.drawLine(0, 0, 100, 0, paintGaris);
			canvas.drawLine(0, 75, 100, 75, paintGaris);
		}

		public void drawText(Canvas canvas, Paint paint, String text) {
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			// Centres using the text bounds: on a 200x100 canvas with bounds 30x14, x = 100 - 15 =
			// 85 and the baseline y = 50 - 7 = 43.
			canvas.drawText(text, canvas.getWidth() / 2 - bounds.width() / 2, canvas.getHeight() / 2 - bounds.height() / 2, paint);
		}

		public void drawText2(Canvas canvas, Paint paint, String text) {
			Rect bounds = new Rect();
			paint.getTextBounds(text, 0, text.length(), bounds);
			canvas.drawText(text, canvas.getWidth() / 2 - bounds.width() / 2, 60, paint);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return true;
		}
	}

	/**
	 * Every 8 s, once a session has existed, a missing or failed writer closes the session and
	 * starts phase one; the latch stays set until run() connects again, so later ticks do not
	 * start more attempts.
	 */
	class Cek_SOKET extends TimerTask {
		@Override
		public void run() {
			if(!UDASTARTREDEKLAR && CekSoketAktif && (out == null || out.checkError())){
				Log.e("","MATIKAN KARENA SOKET PEDOT");
				stopClient();

				if(task_awal != null){task_awal.cancel(true) ;task_awal = null;}
				Log.e("connectTaskServerAwal","6");
				if (Build.VERSION.SDK_INT >= 11) {
					task_awal = (connectTaskServerAwal) new connectTaskServerAwal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
				} else {
					task_awal =	 (connectTaskServerAwal) new connectTaskServerAwal().execute("");
				}
				UDASTARTREDEKLAR = true;
			}
		}
	}

	/**
	 * Copies the queue under the lock so new packets and acknowledgements can change it meanwhile.
	 * The copy holds the same objects, so setMax persists: an entry goes from 0 to 1 on the first
	 * connected tick and from 1 to 2 on the next, 60 s later, and is not resent after that. Sends
	 * are spaced 5 s apart.
	 */
	class Cek_PendingACP extends TimerTask {
		@Override
		public void run() {
			try {
				ArrayList<IsiPaketACPBaru> salinan;
				synchronized (SocketService.this) {
					salinan = new ArrayList<IsiPaketACPBaru>(list_pending_paket_acp);
				}
				for (int i = 0; i < salinan.size(); i++) {
					if (out != null && !out.checkError() && salinan.get(i).getMax() < 2) {
						kirimACPTT(salinan.get(i).getEmailAsal(),
								salinan.get(i).getEmailTujuan(),
								salinan.get(i).getTipe(),
								salinan.get(i).getDeskripsi(),
								salinan.get(i).getPaket());
						salinan.get(i).setMax(salinan.get(i).getMax() + 1);
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Latch meaning a reconnect has already been started; the watchdogs set it and run() clears it
	 * once a new session is connected.
	 */
	boolean UDASTARTREDEKLAR = false;

	/* AUTO PINGER */
	class Cek_KoneksiDgPING_OLD extends TimerTask {
		@Override
		public void run() {

			// Acts on every fifth tick while a network is available; if the probe shows an
			// unusable writer, it cancels the session task, stops the client and starts the
			// session task directly without running phase one.
			if(counter_PING < 4){
				counter_PING++;
			}else{

				if(isNetworkAvailable()){

					boolean kirim = 	tcpclient.kirimTesError();
					if(kirim){
						if(task != null){task.cancel(true) ;task = null;}
						tcpclient.stopClient();

						task = (connectTaskServer) new connectTaskServer().execute("");
					}
					counter_PING = 0;

				}

			}

		}
	};

	/**
	 * Single-use check started by the connectivity receiver; on its fifth tick it reconnects if no
	 * data arrived since the ping, then cancels its own timer and clears the receiver's latch so a
	 * later change can start a new check.
	 */
	class Cek_KoneksiDgPINGNEW extends TimerTask   {
		@Override
		public void run()  {

			if(!UDASTARTREDEKLAR){
				if(counter_PING < 4){
					counter_PING++;
				}else{
					counter_PING = 0;

					if(!adaDataBalesan){
						Log.e("","MATIKAN KARENA TIDAK ADA KODEUNIK PAS GANTI KONEKSI");
						tcpclient.stopClient();

						if(task_awal != null){task_awal.cancel(true) ;task_awal = null;}
						Log.e("connectTaskServerAwal","5");
						if (Build.VERSION.SDK_INT >= 11) {
							task_awal = (connectTaskServerAwal) new connectTaskServerAwal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
						} else {
							task_awal =	 (connectTaskServerAwal) new connectTaskServerAwal().execute("");
						}
						UDASTARTREDEKLAR = true;

					}
					timerCekPasGantiKoneksi.cancel();
					udaKirimRekonekUlang = false;

				}

			}

		}
	};

	/**
	 * On every fifth tick with a network, reconnects if no ACKLOGIN or PINGX reply set
	 * dapatKodeUnik since the previous ping, then clears the flag and pings again; tmpx makes the
	 * first cycle only send a ping.
	 */
	class Cek_KoneksiDgPINGOLDXX extends TimerTask {

		@Override
		public void run() {

			if(counter_PING < 4){
				counter_PING++;
			}else{

				if(isNetworkAvailable()){

					if(!Setting_variabel_OC.dapatKodeUnik && tmpx ==1){
						Log.e("","MATIKAN KARENA TIDAK ADA KODEUNIK");
						tcpclient.stopClient();

						if(task_awal != null){task_awal.cancel(true) ;task_awal = null;}
						Log.e("connectTaskServerAwal","4");
						if (Build.VERSION.SDK_INT >= 11) {
							task_awal = (connectTaskServerAwal) new connectTaskServerAwal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
						} else {
							task_awal =	 (connectTaskServerAwal) new connectTaskServerAwal().execute("");
						}

					}
					counter_PING = 0;
					Setting_variabel_OC.dapatKodeUnik = false;
					tcpclient.kirimPING(userid);
					tmpx =1;

				}

			}

		}
	};
	/**
	 * 0 until the first ping has gone out, so the ping checkers do not judge silence before
	 * anything was asked.
	 */
	int tmpx = 0;
	/**
	 * Clears dapatKodeUnik and sends one ping on a background thread; a later ACKLOGIN or PINGX
	 * reply sets the flag again.
	 */
	class AsyncCekKodeUnik extends AsyncTask<String,String,String> {

		@Override
		protected String doInBackground(String... url) {

			try {
				if(!isCancelled()){

					Setting_variabel_OC.dapatKodeUnik = false;
					tcpclient.kirimPING(userid);}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... value) {
			super.onProgressUpdate(value);

		}

		@Override
		protected void onPostExecute(String result) {

		}

	}
	AsyncCekKodeUnik taskping = new AsyncCekKodeUnik();
	/**
	 * Set by run() for every chunk and cleared by the ping checkers when they send a ping.
	 */
	boolean adaDataBalesan = false;
	/**
	 * Starts after 15 s and runs every 15 s: a ping goes out at t = 15 s, and if no chunk arrived
	 * by t = 30 s the session is closed and phase one restarts. It is skipped while a reconnect is
	 * pending or no network is available.
	 */
	class Cek_KoneksiDgPING extends TimerTask {
		@Override
		public void run() {
			if(!UDASTARTREDEKLAR){

				if(isNetworkAvailable()){

					if(!adaDataBalesan  &&  tmpx ==1){
						Log.e("","MATIKAN KARENA TIDAK ADA KODEUNIK PING");
						tcpclient.stopClient();

						if(task_awal != null){task_awal.cancel(true) ;task_awal = null;}
						Log.e("connectTaskServerAwal","3");
						if (Build.VERSION.SDK_INT >= 11) {
							task_awal = (connectTaskServerAwal) new connectTaskServerAwal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
						} else {
							task_awal =	 (connectTaskServerAwal) new connectTaskServerAwal().execute("");
						}
						UDASTARTREDEKLAR = true;
					}

					adaDataBalesan = false;

					kirimPING(userid);

					tmpx =1;

				}
			}

		}
	};

	public void IsBoundable() {

	}

	void handleCommand(Intent intent) {
	}

	/**
	 * The presence of the close marker under Login_Activity.rootDir stops the service in onCreate
	 * and blocks Rekonek and phase one; any exception counts as no marker.
	 */
	public static boolean cekfileclose(){
		boolean adafile =false;
		try {
			if (new File(Login_Activity.rootDir+"/OmegaBizCloud/.close").exists()) {
				adafile =true;
				Log.e("proses cek file",""+adafile);
			} else {
				adafile =false;
			}
		} catch (Exception e) {
			adafile =false;
		}

		return adafile;

	}

	/**
	 * INSERT ... SELECT with NOT EXISTS adds the row only when the code is new; kode_acp is bound
	 * twice, once as a value and once for the existence check, and errors are only printed.
	 */
	public void insert_acp_baru(String kode_acp,String source_id,String destination_id,String tipe,String deskripsi,String paket,String create_date,String status){
		try
		{
			db.execSQL("insert into tb_acp (kode_acp,source_id,destination_id,tipe,deskripsi,paket,create_date,status) select * from (select ?,?,?,?,?,?,?,?) as tmp  where not exists (select * from tb_acp where kode_acp=?) limit 1;  ",
					new Object[]{kode_acp,source_id,destination_id,tipe,deskripsi,paket,create_date,status,kode_acp});

		}
		catch (Exception  e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Unknown codes update no row, and any SQL error is ignored.
	 */
	public void update_status_acp(String kode_acp,String status){
		try
		{
			db.execSQL("update tb_acp set status=? where kode_acp=?", new Object[]{status, kode_acp});
		}
		catch (Exception e){}
	}

	/**
	 * Returns {source, destination} from the last matching row, or two empty strings when there is
	 * none.
	 */
	public String[] ambil_srcId_desId(String kode_acp){
		String[] hasil = {"",""};

		Cursor cursor2 = db.rawQuery("select source_id,destination_id from tb_acp where kode_acp=? ", new String[]{String.valueOf(kode_acp)});

		if (cursor2 != null)
		{
			while( cursor2.moveToNext() )
			{

				hasil[0]=  cursor2.getString(0);
				hasil[1]=  cursor2.getString(1);
			}

			if(!cursor2.isClosed()){cursor2.close();}
		}

		return hasil;

	}

	/**
	 * Stamps the row with the current time and fixed message and note texts, and inserts it only
	 * when no approval with this kode exists.
	 */
	public void insert_approval_baru(String kode,String create_by,String group_to_authorize,String source_id,String destination_id){
		Date tgl = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss.SSS");
		String tanggalCari = sdf.format(tgl);
		try
		{

			db.execSQL("insert into tb_approval (kode,message,create_by,group_to_authorize,create_date,keterangan,source_id,destination_id) select * from (select ?,'Need to be Approved',?,?,?,'Please approve this request',?,?) as tmp  where not exists (select * from tb_approval where kode=?) limit 1;  ",
					new Object[]{kode,create_by,group_to_authorize,tanggalCari,source_id,destination_id,kode});
		}
		catch (Exception  e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other helpers it has no try block, so an SQL error reaches the caller.
	 */
	public void update_status_deliver(String status,String kode_chat){

		db.execSQL("update tb_history set status=?  where kode_chat=? ", new Object[]{status, kode_chat});

	}

	/**
	 * Returns the status of the last matching history row, or "" when the chat code is unknown.
	 */
	public String ambil_status_deliver(String kode_chat){
		String hasil = "";

		Cursor cursor2 = db.rawQuery("select status from tb_history where kode_chat=? ", new String[]{String.valueOf(kode_chat)});

		if (cursor2 != null)
		{
			while( cursor2.moveToNext() )
			{

				hasil=  cursor2.getString(0);
			}

			if(!cursor2.isClosed()){cursor2.close();}
		}

		return hasil;

	}

	/**
	 * Returns the status of the last matching tb_acp row, or "" when the code is unknown;
	 * publishResults inserts a packet only when this is not "OPEN".
	 */
	public String ambil_status_deliver_acp(String kode_chat){
		String hasil = "";

		Cursor cursor2 = db.rawQuery("select status from tb_acp where kode_acp=? ", new String[]{String.valueOf(kode_chat)});

		if (cursor2 != null)
		{
			while( cursor2.moveToNext() )
			{

				hasil=  cursor2.getString(0);
			}

			if(!cursor2.isClosed()){cursor2.close();}
		}

		return hasil;

	}
	/**
	 * Overwrites a fixed file in the storage root (or the app folder on API 30 and above) with the
	 * text in UTF-8; the two Sesudah variants do the same in Cp1252 with other file names.
	 */
	public static void SimpanFileSebelum(String Hasil_Teks) {

		File file = null;
		FileOutputStream stream;
		OutputStreamWriter almtIP_Bluetooth;

		try {
			if(android.os.Build.VERSION.SDK_INT  >= 30 ){
				file = new File(mContext.getExternalFilesDir(null),""  +"isigambarsebelum.ok");
			}else{
				file = new File(Environment.getExternalStorageDirectory(),""  +"isigambarsebelum.ok");
			}

			stream= new FileOutputStream(file);

			almtIP_Bluetooth = new OutputStreamWriter(stream, "UTF-8");

			almtIP_Bluetooth.append(""+Hasil_Teks);

			almtIP_Bluetooth.close();

			stream.flush();
			stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void SimpanFileSesudah(String Hasil_Teks) {

		File file = null;
		FileOutputStream stream;
		OutputStreamWriter almtIP_Bluetooth;

		try {
			if(android.os.Build.VERSION.SDK_INT  >= 30 ){
				file = new File(mContext.getExternalFilesDir(null),""  +"isigambarsesudah.ok");
			}else{
				file = new File(Environment.getExternalStorageDirectory(),""  +"isigambarsesudah.ok");
			}

			stream= new FileOutputStream(file);

			almtIP_Bluetooth = new OutputStreamWriter(stream, "Cp1252");

			almtIP_Bluetooth.append(""+Hasil_Teks);

			almtIP_Bluetooth.close();

			stream.flush();
			stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void SimpanFileSesudahHapusEnter(String Hasil_Teks) {

		File file = null;
		FileOutputStream stream;
		OutputStreamWriter almtIP_Bluetooth;

		try {
			if(android.os.Build.VERSION.SDK_INT  >= 30 ){
				file = new File(mContext.getExternalFilesDir(null),""  +"isigambarsesudah_e.ok");
			}else{
				file = new File(Environment.getExternalStorageDirectory(),""  +"isigambarsesudah_e.ok");
			}

			stream= new FileOutputStream(file);

			almtIP_Bluetooth = new OutputStreamWriter(stream, "Cp1252");

			almtIP_Bluetooth.append(""+Hasil_Teks);

			almtIP_Bluetooth.close();

			stream.flush();
			stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds "R" + code + "/" + timestamp + "/" + 15 random characters. The timestamp has 18
	 * digits (yyyyMMddhhmmssSSSS), uses 12-hour hh and pads milliseconds to four digits, so "X1"
	 * gives "RX1/<18 digits>/<15 chars>".
	 */
	public static String generate_kodeACP(String dari_kode_acP){
		Date tgl = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSSS");
		String tanggalCari = sdf.format(tgl);

		return "R"+dari_kode_acP+ "/"+tanggalCari+"/"+GetKodeUnik(15);
	}

	/**
	 * Names each file after the current time to the millisecond (yyyyMMddkkmmssSSS, 17 digits), so
	 * two saves within the same millisecond write the same file and the later one replaces the
	 * earlier.
	 */
	public static void simpan_hasil_acp(String Hasil_Teks ){

		if(android.os.Build.VERSION.SDK_INT  >= 30 ){
			createDirIfNotExists("ThumbsTalk" );
			createDirIfNotExists("ThumbsTalk/ACP" );
		}else{
			createDirIfNotExists("/ThumbsTalk/" );
			createDirIfNotExists("/ThumbsTalk/ACP/" );
		}

		Date tgl = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddkkmmssSSS");
		final String tanggalCari = sdf.format(tgl);

		File root = Environment.getExternalStorageDirectory();

		File file = null;
		FileOutputStream stream;
		OutputStreamWriter almtIP_Bluetooth;

		try {
			if(android.os.Build.VERSION.SDK_INT  >= 30 ){
				file = new File(mContext.getExternalFilesDir(null),"ThumbsTalk/ACP/" + tanggalCari);
			}else{
				file = new File(Environment.getExternalStorageDirectory(),"/ThumbsTalk/ACP/" + tanggalCari);
			}

			stream= new FileOutputStream(file);

			almtIP_Bluetooth = new OutputStreamWriter(stream, "Cp1252");

			almtIP_Bluetooth.append(""+Hasil_Teks);

			almtIP_Bluetooth.close();

			stream.flush();
			stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// buat dapatkan kode pesan
	public static String generate_kodepesan(String E_asal, String E_dest){

		// Result is "S" + source + "/D" + destination + "/" + yyMM + "/" + 15 random characters +
		// "/" + day letters + five-digit counter. Day digits map 0 to X and 1 to 9 to A to I, so
		// day 07 with counter 42 ends in "XG00042".
		Date tgl = Calendar.getInstance().getTime();
		String tanggalCari="";
		//tahun bulan
		SimpleDateFormat sdf = new SimpleDateFormat("yyMM");
		tanggalCari = sdf.format(tgl);

		//tanggal
		SimpleDateFormat sdf_tgl = new SimpleDateFormat("dd");
		String tanggal = sdf_tgl.format(tgl);
		//random kode unik automatis
		final String kodeunik = GetKodeUnik(15);
		//pecah string dan ganti nilai angka
		char[] chars = tanggal.toCharArray();
		// Each day digit is followed by '#' and the string is then split: "07" becomes "0#7#" and
		// then ["0", "7"], because split drops the trailing empty string.
		String x="";
		for(int i=0; i<chars.length; i++) {

			x+=chars[i]+"#";
		}
		String[] kh = x.split("#");

		String  z="";
		for(int i=0; i<kh.length; i++) {

			switch (Integer.parseInt(kh[i].toString())) {
			case 0:
				z+="X";

				break;
			case 1:
				z+="A";

				break;
			case 2:
				z+="B";

				break;
			case 3:

				z+="C";
				break;
			case 4:

				z+="D";

				break;
			case 5:

				z+="E";

				break;

			case 6:
				z+="F";

				break;
			case 7:

				z+="G";

				break;
			case 8:

				z+="H";

				break;
			case 9:

				z+="I";

				break;

			}

		}

		// Setting_variabel_OC.incremental_kodepesan is padded to five digits here but not
		// incremented, so the caller must advance it between codes.
		return  "S"+E_asal+ "/D"+E_dest+"/"+ tanggalCari+"/"+kodeunik+"/"+z+String.format("%05d", Setting_variabel_OC.incremental_kodepesan);
	}

	/**
	 * Latch set by the connectivity receiver while a change-of-connection check is running and
	 * cleared by Cek_KoneksiDgPINGNEW when it finishes.
	 */
	boolean udaKirimRekonekUlang = false;

	/**
	 * Phase-one task that cancels the session task, closes any sockets, and then runs run_awal on
	 * its pool thread unless it was cancelled or the close marker exists.
	 */
	class connectTaskServerAwal extends AsyncTask<String,String,String> {

		@Override
		protected String doInBackground(String... url) {
			if(task != null){task.cancel(true) ;}

			// Closing both sockets first unblocks any read still running in run() or run_awal, so
			// the new login does not overlap an old session.
			stopClient();

			Log.e("connectTaskServerAwal background",this.isCancelled() + ";"+cekfileclose());
			if(!this.isCancelled() && !cekfileclose()){

				Log.e("proses connectTaskServerAwal","runawal" );
				run_awal();

				Log.d("","thread konek awal selesai~");

			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... value) {
			super.onProgressUpdate(value);

		}

		@Override
		protected void onPostExecute(String result) {

		}

	}

}
