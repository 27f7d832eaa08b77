/*
 * Builds a one-day cashier deposit report from a remote T-SQL database, shows it on screen and
 * prints it as a plain-text receipt. initOnCreate binds the views, puts today's date on the date
 * button and, for administrators, fills a staff spinner through getStaff. Pressing OK runs
 * GetData, which queries the totals and the per-issuer debit and credit card lists, then writes
 * them into the text views and card rows. Printing (button or menu) goes through cekprint and
 * print, which read the configured printer type from the local SQLite printer settings and hand
 * the finished text to FungsiCetakanStruk. Much of the state is static and shared between these
 * steps, so print depends on GetData having run first: it reads the text views and the kartu_debit
 * and kartu_kredit lists that GetData fills.
 */
package gbs.rizki.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.master.PreEntryStaffItem;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.Cetak_Struk;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.TextViewSerif;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;

import java.sql.ResultSet;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity for the cashier deposit report; it also receives Epson ePOS status and battery
 * callbacks and InterfacePrint completion callbacks, all of which it ignores.
 */
@SuppressLint("HandlerLeak")
public class ActivitySetoranKasirReport extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint,StatusChangeEventListener, BatteryStatusChangeEventListener{
	/**
	 * Opens the local SQLite database in initOnCreate; it is passed to FungsiCetakanStruk on every
	 * print.
	 */
	private DatabaseHelper dbHelp=null;
	/**
	 * Static so the static helpers and nested tasks can use it; initOnCreate replaces it on each
	 * creation.
	 */
	private static SQLiteDatabase db=null;
	private static Cursor dbCursor;
	/**
	 * When true, mHandler logs every Bluetooth state change.
	 */
	private static final boolean D = true;
    // Message types sent from the service_bluetooth Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    
    /**
     * Printer finder whose search is stopped by stopfindaddress, by handler_status once an address
     * arrives, and by PrintStrukUSB.
     */
    static CariPrinter cp;
    // Key names received from the service_bluetooth Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    /**
     * Bluetooth link to the receipt printer; setup() must create it before onActivityResult can
     * connect with it.
     */
    private static service_bluetooth service_data_io;
    
    //Spinner
    Spinner sp_unit;
    Spinner sp_staff;
    Button btn_tgl;
    EditText ed_caricaloncust;  
    EditText ed_norangka;
    private ArrayAdapter<String> ouput_teks_array; 
    
    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    // Name of the connected device
    private static String namadevice_connect = null;
    // String buffer for outgoing messages
    private static StringBuffer output_string=null;
    // Local Bluetooth adapter
    private static BluetoothAdapter bluetooth_adapter = null;
    private static final String TAG = "Tes Bluetooth";
    static Context ctx;
    static Print printer;
    
    /**
     * MAC address of the last device chosen in the device list, kept after the connection attempt.
     */
    static String MAC_address="";
    /**
     * Printer type that cekprint last matched; the catch block in cekprint reads it to decide
     * whether to drop the Epson printer object.
     */
    static String tipe_print;
    
    /**
     * Address returned by the device picker, read in onActivityResult.
     */
    static String address;
    String tahunbulantgl;
    /**
     * Progress dialog for the printer search, dismissed by stopfindaddress or when handler_status
     * receives an address.
     */
    static ProgressDialog pDialogCariPrinter;
    
    final static int SEND_TIMEOUT = 10000;
    
    static RelativeLayout tr_isi_debit;
  	static RelativeLayout tr_isi_kredit;
  	TableRow tr_staff;
  	public static TextViewSerif txt_total;
  	public static TextViewSerif txt_potongan;
  	public static TextViewSerif txt_total_bayar;
  	public static TextViewSerif txt_debit;
  	public static TextViewSerif txt_kredit;
  	public static TextViewSerif txt_tunai;
  	public static TextViewSerif txt_ppn;
  	public static TextViewSerif txt_service_charge;
  	public static TextViewSerif txt_biaya_penjualan;
  	public static TextViewSerif txt_voucher;
  	public static TextViewSerif txt_disc;
  	public static TextViewSerif txt_jumlah_transaksi;
  	public static TextViewSerif txt_rata_transaksi;
  	
  	
  	static LinearLayout ll_isi_debit;
  	static LinearLayout ll_isi_kredit;
  	/**
  	 * Card breakdown filled by GetData, one entry per issuer as {amount as a decimal string,
  	 * issuer name}; print() and setIsiKartu both read index 0 as the amount and index 1 as the
  	 * label.
  	 */
  	static ArrayList<String[]>kartu_debit;
  	static ArrayList<String[]>kartu_kredit;


	Button btn_ok;
	Button btn_print;
	
	/**
	 * Holds the staff codes in the same order as the names in listStringStaff, so the spinner
	 * position picks the matching code in GetData.
	 */
	ArrayList<PreEntryStaffItem>listStaff=new ArrayList<PreEntryStaffItem>();
	List<String> listStringStaff=new ArrayList<String>();
	ArrayAdapter staffAdapter;

	/**
	 * Print helper, built again on each print request so it always uses the current db and dbHelp.
	 */
	FungsiCetakanStruk fcs;

	/**
	 * handlerstop only ever carries stopfindaddress, which handler_status removes once a USB
	 * printer address arrives.
	 */
	static Handler handlerstop, handler;
	static Runnable run_disable, stopfindaddress;

	/**
	 * Runs the whole screen setup; every later step (GetData, getStaff, printing) uses the statics
	 * assigned here.
	 */
	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_setorankasir_report_new);
		if(Login_Activity.keep_screen_on){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		}
		// Many helpers and tasks are static or outlive a call, so they reach the activity and its
		// views through this static context.
		ctx=this;
		dbCursor=null;
    	 
    	 // Static fields persist across activity instances in the same process, so values left by
    	 // an earlier instance are cleared here before reuse.
    	 namadevice_connect=null;
    	 db=null;
    	 MAC_address="";
    	 service_data_io=null;
    	 
		dbHelp=new DatabaseHelper(this);
		// Only reads are made here, but PrintStrukUSB also runs an update through this handle.
		db=dbHelp.getReadableDatabase();

		handlerstop = new Handler();
		// Ends the printer search and closes its progress dialog; handler_status removes it from
		// handlerstop when the search succeeds first.
		stopfindaddress = new Runnable() {
			@Override
			public void run() {
				Log.e("proses", "stopfindaddress");
				pDialogCariPrinter.dismiss();
				cp.stopfind();
			}
		};
		
		// Permits every operation on this thread, so disk and network calls made from the UI
		// thread are not stopped by StrictMode.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
        .permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		// Epson ePOS print object that receives this activity's status and battery callbacks;
		// PrintStrukUSB opens it on a USB address and creates a new one if it is null.
		printer=new Print(getApplicationContext());
       	printer.setStatusChangeEventCallback(this);   
        printer.setBatteryStatusChangeEventCallback(this);  
        
    	tr_isi_debit=(RelativeLayout)findViewById(R.id.tr_isi_debit);
    	tr_isi_kredit=(RelativeLayout)findViewById(R.id.tr_isi_kredit);
    	
    	txt_total=(TextViewSerif)findViewById(R.id.txt_total);
    	txt_potongan=(TextViewSerif)findViewById(R.id.txt_potongan);
    	txt_total_bayar=(TextViewSerif)findViewById(R.id.txt_total_bayar);
    	txt_debit=(TextViewSerif)findViewById(R.id.txt_debit);
    	txt_kredit=(TextViewSerif)findViewById(R.id.txt_kredit);
    	txt_tunai=(TextViewSerif)findViewById(R.id.txt_tunai);
    	txt_ppn=(TextViewSerif)findViewById(R.id.txt_ppn);
    	txt_service_charge=(TextViewSerif)findViewById(R.id.txt_service_charge);
    	txt_biaya_penjualan=(TextViewSerif)findViewById(R.id.txt_biaya_penjualan);
    	txt_voucher=(TextViewSerif)findViewById(R.id.txt_voucher);
    	txt_disc=(TextViewSerif)findViewById(R.id.txt_disc);
    	txt_jumlah_transaksi=(TextViewSerif)findViewById(R.id.txt_jumlah_transaksi);
    	txt_rata_transaksi=(TextViewSerif)findViewById(R.id.txt_rata_transaksi);
    	
    	ll_isi_debit=(LinearLayout)findViewById(R.id.ll_isi_debit);
    	ll_isi_kredit=(LinearLayout)findViewById(R.id.ll_isi_kredit);
    	
    	tr_staff=(TableRow)findViewById(R.id.tr_staff);
    	
    	btn_tgl=(Button)findViewById(R.id.btn_tgl);
    	btn_ok=(Button)findViewById(R.id.btn_ok);
    	btn_print=(Button)findViewById(R.id.btn_print);
    	sp_staff=(Spinner)findViewById(R.id.sp_staff);
    	
    	// Calendar months start at 0, hence the +1; the text is year-month-day without zero
    	// padding, and GetData later casts this same string to DATETIME in the query.
    	Calendar kalendar=Calendar.getInstance();
    	btn_tgl.setText(kalendar.get(Calendar.YEAR) + "-" + (kalendar.get(Calendar.MONTH) + 1) + "-" 
    	        + kalendar.get(Calendar.DAY_OF_MONTH));
    	
    	btn_tgl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				FungsiDialog.DialogDateTime2Button(ctx, btn_tgl);
			}
		});
    	btn_ok.setOnClickListener(new OnClickListener() {
 			
			@Override
			public void onClick(View v) {		
				// From Honeycomb on, execute() runs tasks one after another, so the thread-pool
				// executor lets GetData run alongside getStaff; older versions already run tasks
				// in parallel.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
					new GetData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				 else
					 new GetData().execute();		
			}
		});
    	
    	btn_print.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Print request: a fresh FungsiCetakanStruk, then cekprint decides the printer
				// route.
				fcs=new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, ActivitySetoranKasirReport.this,"");
				cekprint();
			}
		});
		
		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
		
		// Only administrators may report on other staff or on all staff; everyone else has the
		// staff row hidden and is fixed to their own code in GetData.
		if (FungsiCek.isJabatanAdministrator()){
			tr_staff.setVisibility(View.VISIBLE);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				new getStaff().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			 else
				 new getStaff().execute();	
		}
		else
			tr_staff.setVisibility(View.GONE);
		
	}

	/**
     * Initialize the service_bluetooth  to perform bluetooth connections
     */
    private void setup() {
        Log.d(TAG, "setup()");
        
        // The Handler passed here is mHandler, so connection, device-name and toast events from
        // the link arrive there.
        service_data_io = new service_bluetooth(ctx, mHandler);
        output_string = new StringBuffer();
        
    }

    /**
     * Receives results for the device picker and for the Bluetooth enable request that cekprint
     * starts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + resultCode);
                
        switch (requestCode) {
        // A chosen device is connected through service_data_io; once connected, mHandler gets
        // MESSAGE_DEVICE_NAME and prints from there.
        case REQUEST_CONNECT_DEVICE:
            // When device_list returns with a device to connect
            if (resultCode == Activity.RESULT_OK) {
                // Get the device MAC address
                address = data.getExtras()
                    .getString(device_list.EXTRA_DEVICE_ADDRESS);
                // Get the BLuetoothDevice object
                BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);
                // Attempt to connect to the device
                Log.d(TAG,"Alamat "+address);
                MAC_address=address;
                service_data_io.connect(device);
            }
            break;
        case REQUEST_ENABLE_BT:
            // When the request to enable Bluetooth returns
            if (resultCode == Activity.RESULT_OK) {
               // Bluetooth was off when cekprint ran, so printing resumes here once the user has
               // switched it on; if refused, only a toast is shown.
               print();
            } else {
                // User did not enable Bluetooth or an error occured
                Log.d(TAG, "BT not enabled");
                Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                
            }
        }
    }
    
    private void sendMessage(String message) {
        // Check that we're actually connected before trying anything
        if (service_data_io.getState() != service_bluetooth.STATE_CONNECTED) {
            Toast.makeText(ctx, "Can't print, device not connected.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Check that there's actually something to send
        if (message.length() > 0) {
            // Reset out string buffer to zero
            output_string.setLength(0);
        }
        
    }

	/**
	 * Picks the print path from column 2 of the first printer-settings row; with no rows or an
	 * unlisted type nothing is printed.
	 */
	@SuppressLint("Recycle")
	void cekprint(){
		Log.e("proses", "cek print");
		try{
			Cursor csr=
			db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
			// getCount is checked first so an empty settings table skips straight to closing the
			// cursor.
			int c=csr.getCount();
			Log.e("query insert","berhasil");
			if(c>0){
					if(csr.moveToNext()){
						Log.e("csr.getString(2)",csr.getString(2));
						// Every listed type except BLUETOOTH prints at once; the chain only
						// records tipe_print before calling print().
						if(csr.getString(2).equals("MINIPOSXA10")){
							tipe_print="MINIPOSXA10";
							print();
						}
						else if(csr.getString(2).equals("BLUETOOTH")){
							tipe_print="BLUETOOTH";
							// With the adapter off, print() is deferred to onActivityResult under
							// REQUEST_ENABLE_BT instead of being called here.
							if (!bluetooth_adapter.isEnabled()) {
					            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					            ((Activity) ctx).startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
					        } else {
					            print();
					        }
						}
						else if(csr.getString(2).equals("USB")){
							tipe_print="USB";
							print();
						}
						else if(csr.getString(2).equals("TCPIP")){
							tipe_print="TCPIP";
							print();
						}
						else if(csr.getString(2).equals("POSLAB")){
							tipe_print="POSLAB";
							print();
						}
						else if(csr.getString(2).equals("MKO")){
							tipe_print="MKO";
							print();
						}
						else if(csr.getString(2).equals("HARVARD")){
							tipe_print="HARVARD";
							print();
						}
						else if(csr.getString(2).equals("KASSEN")){
							tipe_print="KASSEN";
							print();
						}
					}
				}
			csr.close();
		}catch(Exception e){
			Toast.makeText(ctx, "Print failed: " + e.toString(), Toast.LENGTH_SHORT).show();
			// For a USB printer the Epson object is dropped so that PrintStrukUSB creates a new
			// one on the next attempt.
			if(tipe_print.equals("USB")){
				Log.e("proses","masuk catch");
				printer=null;
			}
		}
	}

	/**
	 * Builds the receipt from what is currently shown on screen, so values are printed already
	 * formatted, and sends it to the printer type stored in the settings table.
	 */
	void print(){
		// The receipt carries the moment of printing, not the report date chosen on btn_tgl.
		SimpleDateFormat datetimeformatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		String tanggal = datetimeformatter.format(new Date());
				
		String isistrukjadi="";
		
		// Header lines come from the branch details in Login_Activity, each centred by
		// FungsiUmum.setTeksRataTengah.
		isistrukjadi=isistrukjadi+FungsiUmum.setTeksRataTengah(Login_Activity.nama_cabang);
		isistrukjadi=isistrukjadi+FungsiUmum.setTeksRataTengah(Login_Activity.alamatpkp_cabang);
		isistrukjadi=isistrukjadi+FungsiUmum.setTeksRataTengah(Login_Activity.telp_cabang);
		
		isistrukjadi=isistrukjadi+"\r\n Date : "+tanggal+"\r\n";
		isistrukjadi=isistrukjadi+generate.equal;
		
		// Each row puts a padded label on the left and the on-screen value on the right, fitted to
		// generate.maxchar; labels are padded so that the colons line up.
		isistrukjadi=isistrukjadi + new FungsiRataKanandanKiri().untukstruk(" ","Total           : "," "+txt_total.getText().toString()+" ",generate.maxchar)+"\r\n";
		isistrukjadi=isistrukjadi + new FungsiRataKanandanKiri().untukstruk(" ","Potongan        : "," "+txt_potongan.getText().toString()+" ",generate.maxchar)+"\r\n";
		isistrukjadi=isistrukjadi + new FungsiRataKanandanKiri().untukstruk(" ","Total Bayar     : "," "+txt_total_bayar.getText().toString()+" ",generate.maxchar)+"\r\n";
		isistrukjadi=isistrukjadi + new FungsiRataKanandanKiri().untukstruk(" ","Debit           : "," "+txt_debit.getText().toString()+" ",generate.maxchar)+"\r\n";
		// Issuer lines go right under the Debit total; an amount string of 150000.0 is printed as
		// 150,000 after getRound and US grouping.
		for (int i = 0; i < kartu_debit.size(); i++) {
			String[] arraydetil = kartu_debit.get(i);
			new FungsiUmum(ctx);
			isistrukjadi=isistrukjadi + new FungsiRataKanandanKiri().untukstruk(" ","- "+arraydetil[1]," "+NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(Double.valueOf(Double.parseDouble(arraydetil[0])), 2))+" ",generate.maxchar)+"\r\n";
		}
		isistrukjadi=isistrukjadi + new FungsiRataKanandanKiri().untukstruk(" ","Kredit          : "," "+txt_kredit.getText().toString()+" ",generate.maxchar)+"\r\n";
		for (int i = 0; i < kartu_kredit.size(); i++) {
			String[] arraydetil = kartu_kredit.get(i);
			new FungsiUmum(ctx);
			isistrukjadi=isistrukjadi + new FungsiRataKanandanKiri().untukstruk(" ","- "+arraydetil[1]," "+NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(Double.valueOf(Double.parseDouble(arraydetil[0])), 2))+" ",generate.maxchar)+"\r\n";
		}
		isistrukjadi=isistrukjadi + new FungsiRataKanandanKiri().untukstruk(" ","Tunai           : "," "+txt_tunai.getText().toString()+" ",generate.maxchar)+"\r\n";
		isistrukjadi=isistrukjadi + new FungsiRataKanandanKiri().untukstruk(" ","PPN             : "," "+txt_ppn.getText().toString()+" ",generate.maxchar)+"\r\n";
		isistrukjadi=isistrukjadi + new FungsiRataKanandanKiri().untukstruk(" ","Service Charge  : "," "+txt_service_charge.getText().toString()+" ",generate.maxchar)+"\r\n";
		isistrukjadi=isistrukjadi + new FungsiRataKanandanKiri().untukstruk(" ","Biaya Penjualan : "," "+txt_biaya_penjualan.getText().toString()+" ",generate.maxchar)+"\r\n";
		isistrukjadi=isistrukjadi + new FungsiRataKanandanKiri().untukstruk(" ","Voucher         : "," "+txt_voucher.getText().toString()+" ",generate.maxchar)+"\r\n";
		isistrukjadi=isistrukjadi + new FungsiRataKanandanKiri().untukstruk(" ","Disc            : "," "+txt_disc.getText().toString()+" ",generate.maxchar)+"\r\n";
		isistrukjadi=isistrukjadi + new FungsiRataKanandanKiri().untukstruk(" ","Jumlah Transaksi: "," "+txt_jumlah_transaksi.getText().toString()+" ",generate.maxchar)+"\r\n";
		isistrukjadi=isistrukjadi + new FungsiRataKanandanKiri().untukstruk(" ","Rata Rata Transaksi: "," "+txt_rata_transaksi.getText().toString()+" ",generate.maxchar)+"\r\n";
		// generate.equal is the separator line also used under the header, followed by the
		// configured closing message.
		isistrukjadi=isistrukjadi+generate.equal+Setting_variabel_OC.pesanCetakanAkhir;
		
		String isistruk=isistrukjadi;
		Log.e("isi tes",isistruk);
		
		String ipprinter="";
		String tipeprinter="";
		try {
			// The settings row is read again for the IP (column 1) and type (column 2); if the
			// read fails both stay empty and no branch below matches.
			Cursor c = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
			if (c.moveToNext()) {
				c.getString(0);
				ipprinter = c.getString(1);
				tipeprinter = c.getString(2);
			}
			c.close();
		} catch (Exception e) {
		}

		// Only the TCPIP route takes the IP; every other route passes the text alone, or with an
		// empty extra argument for MKO and KASSEN.
		if(tipeprinter.equals("MINIPOSXA10")){
			fcs.sendKePrinterStringMiniPOSXA10(isistruk,false);
		}
		else if(tipeprinter.equals("TCPIP")){
			fcs.sendKePrinter(ipprinter,isistruk);
		}
		else if(tipeprinter.equals("USB")){
			fcs.sendKePrinterUSBPOS(isistruk,false);	
		}
		else if(tipeprinter.equals("BLUETOOTH")){
			fcs.sendKePrinterBluetoothPOS(isistruk,false);
		}
		else if(tipeprinter.equals("POSLAB")){
			fcs.sendKePrinterStringPOSLAB(isistruk,false);
		}
		else if(tipeprinter.equals("MKO")){
			fcs.sendKePrinterStringMKO(isistruk, "",false);
		}
		else if(tipeprinter.equals("HARVARD")){
			fcs.sendKePrinterHarvard(isistruk,false);
		}
		else if(tipeprinter.equals("KASSEN")){
			fcs.sendKePrinterStringKassen(isistruk,"",false);
		}
	
	}
	
	private static void printText(String text){
        Builder textData = null;
        String alamat_usb = "";
        Builder builder = null;
		try {
			Cursor csr = db.rawQuery("select * from printer where tipe='USB'", null);
			if (csr.moveToNext()) {
				alamat_usb = csr.getString(0);
			}
			int[]status=new int[1];
			int[]battery=new int[1];
			try{
	            textData=new FungsiFormatPrinterUSB(alamat_usb,text,ctx).GetBuilder2("");
	            
	            builder=textData;

	            printer.sendData(textData, 10000, status, battery);
	        } catch (EposException e) {
	        	
	        }
			try{
	            textData=new FungsiFormatPrinterUSB(alamat_usb,text,ctx).GetBuilder2("AKHIR");
	            
	            builder=textData;

	            printer.sendData(textData, 10000, status, battery);
	        } catch (EposException e) {
	        	
	        }
		} catch (Exception e) {

		}
		try{
			builder.clearCommandBuffer();
		}catch(Exception e){
			
		}
	}

	/**
	 * Shows a date-picker dialog and writes the chosen date into edTgl as year-month-day, with the
	 * month shifted from 0-based to 1-based.
	 */
	private void DialogDateTime(final EditText edTgl) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View rv = inflater.inflate(R.layout.dialog_datepicker, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		final Button btnOk = (Button)rv.findViewById(R.id.dlg_btn_ok);

		final DatePicker dp = (DatePicker)rv.findViewById(R.id.datePicker1);

		btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edTgl.setText(dp.getYear()+"-"+(dp.getMonth()+1)+"-"+dp.getDayOfMonth());
				dialog.dismiss();
			}
		});
		dialog.setView(rv);
		dialog.setCancelable(true);
		dialog.show();
	}

  	/**
  	 * Start and end date dialog from the menu; each field is filled through DialogDateTime by
  	 * tapping its calendar icon.
  	 */
  	private void DialogPilihTgl(){
   		LayoutInflater inflater = LayoutInflater.from(this);
		View rv = inflater.inflate(R.layout.dialog_tgl_awal_akhir, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		final Button btnOk = (Button)rv.findViewById(R.id.dlg_btn_ok);
		
		final EditText edt_tglawal = (EditText)rv.findViewById(R.id.edt_tglawal);
		
		final EditText edt_tglakhir = (EditText)rv.findViewById(R.id.edt_tglakhir);

		RelativeLayout rl_calendar_awal = (RelativeLayout)rv.findViewById(R.id.rl_calendar_awal);
		RelativeLayout rl_calendar_akhir = (RelativeLayout)rv.findViewById(R.id.rl_calendar_akhir);
		
		rl_calendar_awal.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogDateTime(edt_tglawal);
			}
		});
		rl_calendar_akhir.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogDateTime(edt_tglakhir);
			}
		});
		
		btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog stays open with a warning until both fields have a value.
				if(edt_tglawal.getText().toString().isEmpty() || edt_tglakhir.getText().toString().isEmpty()){
					Toast.makeText(ActivitySetoranKasirReport.this, "You must fill in the start date and end date", Toast.LENGTH_LONG).show();
				}else{
					dialog.dismiss();
				}
			}
		});
		dialog.setView(rv);
		dialog.setCancelable(true);
		dialog.show();
   	}
     
   	@Override
   	public boolean onCreateOptionsMenu(Menu menu) {
   		// Inflate the menu; this adds items to the action bar if it is present.
   		getMenuInflater().inflate(R.menu.setoran_kasir_report, menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
   		return true;
   	}

   	/**
   	 * The Print menu item takes the same route as btn_print; Home closes the screen.
   	 */
   	@Override
   	public boolean onOptionsItemSelected(MenuItem item) {
   		// Handle item selection
   		switch(item.getItemId()){
   		case android.R.id.home:
   			finish();
   			break;
   		case R.id.act_date:
   			DialogPilihTgl();
   			break;
   		case R.id.act_print:
   			fcs=new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, ActivitySetoranKasirReport.this,"");
			cekprint();

   			break;
   		}
   		return false;
   	}

   	// Keeps only the digit characters of the text
   	public String removeComa(String teks){
   		// Each character is parsed alone and kept only if it is a digit, so "1,234.50" becomes
   		// "123450" and a leading minus sign is dropped.
   		int panjang=teks.length();
   		String hasil="";
   		for(int i=0;i<panjang;i++){
   			try{
   				hasil=hasil+String.valueOf(Integer.parseInt(teks.substring(i, i+1)));
   			}catch(Exception e){
   				
   			}
   		}
   		return hasil;
   	}
   	
    /**
     * Handles events from service_data_io on the UI thread; only the device-name and toast
     * messages act on anything.
     */
    @SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {        
    	
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MESSAGE_STATE_CHANGE:
                if(D) Log.i(TAG, "MESSAGE_STATE_CHANGE " + msg.arg1);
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
                Toast.makeText(ctx, "Connected to "
                               + namadevice_connect, Toast.LENGTH_SHORT).show(); 
                
                // A successful Bluetooth connection prints at once, and sudah_print marks that the
                // next connection loss follows a print.
                print();
                Login_Activity.sudah_print=true;
                
               
                break;
            case MESSAGE_TOAST:
            	String hasil_toast=msg.getData().getString(TOAST);
            	// A lost connection right after a print is silent and clears sudah_print; a loss
            	// with no print before it is reported to the user.
            	if(hasil_toast.equals("Device connection was lost")){
            		if(Login_Activity.sudah_print==false){
            			Toast.makeText(ctx, msg.getData().getString(TOAST),
                                Toast.LENGTH_SHORT).show();
            		}else{
            			Login_Activity.sudah_print=false;
            		}
            		 
            	}else{
            		
            		Toast.makeText(ctx, msg.getData().getString(TOAST),
                            Toast.LENGTH_SHORT).show();
            		
            		if(hasil_toast.equals("Unable to connect device")){
            		}
            	}
            	
                break;
            }
        }
    };

    /**
     * Receives printer search results as a "status" string in the message data: ADDRESS starts a
     * USB print, while OK and ERR only report a reconnect.
     */
    @SuppressLint("HandlerLeak")
	final Handler handler_status = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String status = msg.getData().getString("status");
			if (status != null) {
				// The "isi" extra carries the found USB address, which becomes PrintStrukUSB's
				// address.
				if (status.equals("ADDRESS")) {
					pDialogCariPrinter.dismiss();
					try {
						cp.stopfind();
						// Removing the pending stop runnable keeps it from dismissing the dialog
						// and stopping the search a second time later.
						handlerstop.removeCallbacks(stopfindaddress);
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
							new PrintStrukUSB(msg.getData().getString("isi")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						else
							new PrintStrukUSB(msg.getData().getString("isi")).execute();
					} catch (Exception e) {
						Toast.makeText(ctx, "print struk error " + e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else if (status.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
				} else if (status.equals("ERR")) {
					Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

    /**
     * Saves the found USB address in the printer settings, opens the Epson printer on it and
     * prints the report, with a blocking progress dialog meanwhile.
     */
    class PrintStrukUSB extends AsyncTask<String, String, String> {
		String address;
    	public PrintStrukUSB(String address){
    		this.address=address;
    	}
    	ProgressDialog pDialog;
    	
    	/**
    	 * Before starting background thread Show Progress Dialog
    	 * */
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		
    		pDialog = new ProgressDialog(ctx);
    		pDialog.setMessage("Printing. Please wait...");
    		pDialog.setIndeterminate(false);
    		pDialog.setCancelable(false);
    		pDialog.show();
    	}
    
    	@Override
    	protected String doInBackground(String... args) {
    		
    		try{
		         cp.stopfind();
		
		    		// Storing the address means the next print finds the USB printer in the
		    		// settings row without searching again.
		    		db.execSQL("update printer set Address=? where tipe='USB'", new Object[]{address});

			    	
			    	// cekprint's catch block may have set printer to null, so it is recreated
			    	// before opening.
			    	if(printer==null)printer=new Print(ctx);
			        // USB device type, no status monitoring, 1000 ms timeout
			        printer.openPrinter(2, address, 0, 1000);
			        
			        
			        // Any exception in this block is swallowed, so a failed open or print shows
			        // nothing beyond the dialog closing.
			        print();
		        
		       
    		}catch(Exception e){
    			
    		}
    		
    		return null;
    	}
    
    	/**
    	 * After completing background task Dismiss the progress dialog
    	 * **/
    	@Override
    	protected void onPostExecute(String file_url) {
    		pDialog.dismiss();
    	}
    
    }


	static class connectTaskPrint extends AsyncTask<String,String,Cetak_Struk> {
        String ip;
        String isi;

        public connectTaskPrint(String ip, String isi){
            this.ip=ip;
            this.isi=isi;
        }
        @Override
        protected Cetak_Struk doInBackground(String... message) {

            Cetak_Struk tcpClient = new Cetak_Struk(ip,9100,db);
            Log.e("tcpclient","run");
            tcpClient.run(isi);

            return null;
        }


        @Override
        protected void onProgressUpdate(String... values) {
        }
    }

	@Override
	public void initSelesaiCetak(boolean status, String jenisPrint) {
	}
	
	private static int getBuilderXPosition(){
		return 0;
	}
	private static int getBuilderAlign(){
		return 0;
	}
	private static int getBuilderStyleBold(){
		return 0;
	}
	private static int getBuilderStyleUnderline(){
		return 0;
	}
	private static int getBuilderSizeW(){
		return 2;
	}
	private static int getBuilderSizeH(){
		return 2;
	}
	private static int getBuilderFont(){
		return 1;
	}
	private static int getBuilderFeedUnit(){
		return 30;
	}
	private static int getBuilderLanguage(){
		return 0;
	}
	private static int getBuilderLineSpace(){
		return 20;
	}
	
	@Override
	public void onStatusChangeEvent(final String address, final int status) {
	}

	@Override
	public void onBatteryStatusChangeEvent(String address, int battery) {
		
	}

	/**
	 * Fills the staff spinner: the logged-in staff first, then "ALL", then every staff member of
	 * the branch from the remote database.
	 */
	class getStaff extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		boolean gagal=false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			try{
				
				// Position 0 is always the current user and position 1 is "ALL", because both
				// lists get these two entries before the query rows.
				listStaff.add(new PreEntryStaffItem(Login_Activity.kode_staff,Login_Activity.nama_staff));
				listStringStaff.add(Login_Activity.nama_staff);
				
				listStaff.add(new PreEntryStaffItem("ALL","ALL"));
				listStringStaff.add("ALL");
				
				SQLEksekPembayaran seb=new SQLEksekPembayaran(ctx);
				
				// Columns 3 and 4 of the branch staff query are taken as code and name and added
				// to both lists in step.
				ResultSet rs=seb.EksekQuery(FungsiGetQuery.getQueryStaffBerdasarkanCabang(false),0);
				while(rs.next()){
					listStaff.add(new PreEntryStaffItem(rs.getString(3),rs.getString(4)));
					listStringStaff.add(rs.getString(4));
				}
			}catch(Exception e){
				// On failure the entries added so far stay, and onPostExecute still shows them
				// alongside a toast.
				gagal=true;
				Log.e("error getStaff", String.valueOf(e.getMessage()));
				
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String results) {
			pDialog.dismiss();
			
			try {
	    		
	    		if(gagal)Toast.makeText(ctx, "Failed to load staff list", Toast.LENGTH_LONG).show();
	    		// The adapter wraps listStringStaff itself, so the spinner index and the listStaff
	    		// index refer to the same person.
	    		staffAdapter=new ArrayAdapter<String>(ctx,
	    		android.R.layout.simple_list_item_1,listStringStaff);


	    		sp_staff.setAdapter(staffAdapter);
	    	}catch(Exception e){
	    		Log.e("error",e.getMessage());
	    	}
			
		}

	}	
	
	/**
	 * Runs the deposit queries for the chosen date and staff, then fills the summary text views
	 * and card rows on the UI thread.
	 */
	class GetData extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		int sukses=0;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			
			// Everything starts from "0" and empty lists, so if the query fails the screen shows
			// zeros instead of the previous report; removeAllViews runs here because onPreExecute
			// is on the UI thread.
			sukses=0;
			kartu_debit=new ArrayList<String[]>();
    		kartu_kredit=new ArrayList<String[]>();
    		
    		total="0";
        	potongan="0";
        	total_bayar="0";
        	debit="0";
        	kredit="0";
        	tunai="0";
        	ppn="0";
        	service_charge="0";
        	biaya_penjualan="0";
        	voucher="0";
        	kembalian="0";
        	disc="0";
        	jumlah_transaksi="0";
        	rata_transaksi="0";
        	
        	isi_debit="";
        	isi_kredit="";
        	ll_isi_debit.removeAllViews();
        	ll_isi_kredit.removeAllViews();
			
		}

		/**
		 * Raw results as decimal strings, written in doInBackground and formatted in
		 * onPostExecute.
		 */
		String total;
    	String potongan;
    	String total_bayar;
    	String debit;
    	String kredit;
    	String tunai;
    	String ppn;
    	String service_charge;
    	String biaya_penjualan;
    	String voucher;
    	String kembalian;
    	String disc;
    	String jumlah_transaksi;
    	String rata_transaksi;
    	String isi_debit="";
    	String isi_kredit="";
    	
	    String tglawal;
		String tglakhir;
		
		@Override
		protected String doInBackground(String... args) {
			try{
			 	
				String staffpilih="";
			  	// Non-administrators always report on their own code; administrators use the
			  	// spinner position as an index into listStaff, which may yield "ALL".
			  	if (!FungsiCek.isJabatanAdministrator())
			  		staffpilih = Login_Activity.kode_staff;
			  	else
			  		staffpilih = listStaff.get(sp_staff.getSelectedItemPosition()).getKode();
			  
				// The date button's text goes straight into the SQL cast, so it must stay in a
				// form DATETIME accepts.
				String tglvalue=btn_tgl.getText().toString();
				
				// First part: per-category sums from MasterJual sales whose nota code has V at
				// position 10 and whose note lacks <BATAL>, split by masterpiutang status
				// (potongan, transfer, Kartu Kredit, Tunai, Klaim), plus MasterPOS sums; the two
				// are combined with UNION ALL and summed again by operator and date. A zero-filled
				// row is then appended with UNION ALL, so the result has a row even when nothing
				// was sold that day. With "ALL", every staff filter is left out.
				String query=" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"'  \n declare @tgl datetime  \n set @tgl=cast('"+tglvalue+"' AS DATETIME) \n"+
					" SELECT x.Operator, x.Tanggal, sum(x.Total) AS Total, \n"+
					"  sum(x.Potongan) AS Potongan, sum(x.TotalBayar) AS TotalBayar, sum(x.Debit) AS Debit, sum(x.Kredit) AS Kredit, \n"+
					"  sum(x.Tunai) as Tunai, sum(x.ppn) as PPN, sum(x.Jasapelayanan) as JasaPelayanan,  \n"+ 
					"  sum(x.BiayaPenjualan) as BiayaPenjualan,  \n"+
					"  sum(x.voucher) as Voucher, sum(x.Kembalian) as Kembalian, sum(x.Disc) as Disc \n"+
					"  , sum(x.JumlahTransaksi) JumlahTransaksi \n"+
					"  , sum(x.TotalBayar-x.Potongan)/sum(x.JumlahTransaksi) RataRataTransaksi \n"+
					"  , k.CompanyHeader, k.AlamatHeader, k.KotaHeader, k.TelpHeader  \n"+
					" FROM ( \n"+
					"   SELECT '"+(staffpilih.equals("ALL")?" ":"S.Nama")+"'AS Operator,  m.Tgl AS Tanggal,  "+
					" (select sum(m.Total)from staff s,masterjual m  where s.kode=m.operator and m.keterangan not like '%<BATAL>%'    AND m.kodenota like '"+Login_Activity.kodeKat+"%' "+
					(staffpilih.equals("ALL")?" ":" AND s.Kode='"+staffpilih+"'")+" AND m.Tgl=@tgl AND substring(m.kodenota,10,1) = 'V') AS Total,  \n"+
					" (select sum(p.total)from masterpiutang p,staff s,masterjual m  where p.status='potongan' and m.keterangan not like '%<BATAL>%' "+
					"AND m.kodenota = p.keterangan AND s.kode=m.operator    AND m.kodenota like '"+Login_Activity.kodeKat+"%' "+(staffpilih.equals("ALL")?" ":" AND s.Kode='"+staffpilih+"'")+" AND m.Tgl=@tgl AND substring(m.kodenota,10,1) = 'V')  AS Potongan,  \n"+
					" (select sum(m.TotalBayar) from staff s,masterjual m  where s.kode=m.operator and m.keterangan not like '%<BATAL>%'    AND m.kodenota like '"+Login_Activity.kodeKat+"%' "+(staffpilih.equals("ALL")?" ":" AND s.Kode='"+staffpilih+"'")+" AND m.Tgl=@tgl AND substring(m.kodenota,10,1) = 'V')  AS TotalBayar, \n"+
					" (select sum(p.total) from masterpiutang p,staff s,masterjual m  where p.status='transfer' and m.keterangan not like '%<BATAL>%' "+
					"AND m.kodenota = p.keterangan AND s.kode=m.operator    AND m.kodenota like '"+Login_Activity.kodeKat+"%' "+(staffpilih.equals("ALL")?" ":" AND s.Kode='"+staffpilih+"'")+" AND m.Tgl=@tgl AND substring(m.kodenota,10,1) = 'V'  ) As Debit, \n"+
					" (select sum(p.total) from masterpiutang  p,staff s,masterjual m where  p.status='Kartu Kredit' and m.keterangan not like '%<BATAL>%'  "+
					"AND m.kodenota = p.keterangan  AND s.kode=m.operator    AND m.kodenota like '"+Login_Activity.kodeKat+"%' "+(staffpilih.equals("ALL")?" ":" AND s.Kode='"+staffpilih+"'")+" AND m.Tgl=@tgl AND substring(m.kodenota,10,1) = 'V'   )As Kredit, \n"+
					" (select sum(p.total) from masterpiutang p,staff s,masterjual m where  p.status='Tunai' and m.keterangan not like '%<BATAL>%' "+
					"AND m.kodenota = p.keterangan  AND s.kode=m.operator    AND m.kodenota like '"+Login_Activity.kodeKat+"%' "+(staffpilih.equals("ALL")?" ":" and s.Kode='"+staffpilih+"'")+" AND m.Tgl=@tgl AND substring(m.kodenota,10,1) = 'V') As Tunai,  \n"+
							  
					" (select sum(m.ppn) from staff s,masterjual m  where s.kode=m.operator and m.keterangan not like '%<BATAL>%'    AND m.kodenota like '"+Login_Activity.kodeKat+"%' "+(staffpilih.equals("ALL")?" ":" AND s.Kode='"+staffpilih+"'")+" AND m.Tgl=@tgl AND substring(m.kodenota,10,1) = 'V') AS PPN,  \n"+
					" (select sum(m.JasaPelayanan) from staff s,masterjual m  where s.kode=m.operator and m.keterangan not like '%<BATAL>%'    AND m.kodenota like '"+Login_Activity.kodeKat+"%' "+(staffpilih.equals("ALL")?" ":" AND s.Kode='"+staffpilih+"'")+" AND m.Tgl=@tgl AND substring(m.kodenota,10,1) = 'V') AS JasaPelayanan,  \n"+
					" (select sum(d.jml) from detailpiutanglain d, masterpiutang p, staff s, masterjual m where s.kode=m.operator and m.keterangan not like '%<BATAL>%'    AND m.kodenota like '"+Login_Activity.kodeKat+"%' "+(staffpilih.equals("ALL")?" ":" and s.Kode='"+staffpilih+"'")+" and d.kodenota=p.kodenota AND m.kodenota = p.keterangan AND d.keterangan='biaya penjualan' AND p.Tgl=@tgl AND substring(m.kodenota,10,1) = 'V') as BiayaPenjualan, \n"+
					" (select sum(p.total) from masterpiutang p,staff s,masterjual m  where p.status='Klaim' and m.keterangan not like '%<BATAL>%' "+
					"AND m.kodenota = p.keterangan AND s.kode=m.operator    AND m.kodenota like '"+Login_Activity.kodeKat+"%' "+(staffpilih.equals("ALL")?" ":" AND s.Kode='"+staffpilih+"'")+" AND m.Tgl=@tgl AND (substring(m.kodenota,10,2) = 'VV' or substring(m.kodenota,10,2)='VW')  ) as Voucher, \n"+
					" (select sum(d.jml) from detailpiutanglain d, masterpiutang p, staff s, masterjual m where s.kode=m.operator and m.keterangan not like '%<BATAL>%'    AND m.kodenota like '"+Login_Activity.kodeKat+"%' "+(staffpilih.equals("ALL")?" ":" and s.Kode='"+staffpilih+"'")+" and d.kodenota=p.kodenota "+
					"AND  m.kodenota = p.keterangan AND d.keterangan='kembalian' AND p.Tgl=@tgl AND substring(m.kodenota,10,1) = 'V')    "+ 
					"AS Kembalian, \n"+
					" (select sum(m.Disc) from staff s,masterjual m  where s.kode=m.operator and m.keterangan not like '%<BATAL>%'    AND m.kodenota like '"+Login_Activity.kodeKat+"%' "+(staffpilih.equals("ALL")?" ":" AND s.Kode='"+staffpilih+"'")+" AND m.Tgl=@tgl AND substring(m.kodenota,10,1) = 'V') AS Disc \n"+
					" , COUNT(*) JumlahTransaksi \n"+
					" FROM Staff s, MasterJual m \n"+
					" WHERE s.Kode=m.Operator and m.keterangan not like '%<BATAL>%'     AND m.kodenota like '"+Login_Activity.kodeKat+"%'  "+(staffpilih.equals("ALL")?" ":" AND s.Kode='"+staffpilih+"'")+"   AND m.Tgl=@tgl   and substring(m.kodenota,10,1)='V'  \n"+ 
					" GROUP BY "+(staffpilih.equals("ALL")?"":"S.Nama,")+"m.Tgl  \n"+ 
					" UNION ALL  \n"+
					" SELECT '"+(staffpilih.equals("ALL")?" ":"S.Nama")+"' AS Operator, m.Tgl AS Tanggal, sum(m.Total) AS Total, "+  
					"  sum(m.Potongan) AS Potongan, sum(m.TotalBayar) AS TotalBayar, sum(m.KartuDebit) AS Debit, sum(m.KartuKredit) AS Kredit,   "+
					"sum(m.Tunai) as Tunai, sum(m.ppn) as PPN, sum(m.Jasapelayanan) as JasaPelayanan, sum(m.BiayaPenjualan) as BiayaPenjualan, "+  
					"  sum(m.Voucher) as Voucher, sum(m.Kembalian) as Kembalian, sum(m.Disc) as Disc "+  
					"  , COUNT(*) JumlahTransaksi  \n"+
					" FROM Staff s, MasterPOS m  \n"+
					" WHERE s.Kode=m.Operator     AND m.kodenota like '"+Login_Activity.kodeKat+"%'  "+(staffpilih.equals("ALL")?" ":" AND s.Kode='"+staffpilih+"'")+"  AND m.Tgl=@tgl  \n"+ 
					" GROUP BY "+(staffpilih.equals("ALL")?"":"S.Nama,")+"m.Tgl    \n"+ 
					" ) x, #kategori k \n"+
					" GROUP BY x.Operator,x.Tanggal, k.CompanyHeader, k.AlamatHeader, k.KotaHeader, k.TelpHeader  \n"+
					"   UNION ALL \n"+
					"  "+(staffpilih.equals("ALL")? " SELECT '' Nama,'',0,0,0,0,0,0,0,0,0,0,0,0  , 0 JumlahTransaksi, 0 RataRataTransaksi  "+
							", k.CompanyHeader, k.AlamatHeader, k.KotaHeader, k.TelpHeader \n"+
							" FROM #kategori k \n" 
							: " SELECT s1.Nama,'',0,0,0,0,0,0,0,0,0,0,0,0  , 0 JumlahTransaksi, 0 RataRataTransaksi  , k.CompanyHeader, k.AlamatHeader, k.KotaHeader, k.TelpHeader \n"+
							" FROM Staff s1, #kategori k  \n"+
							" WHERE s1.Kode='"+staffpilih+"'")+" ";
				SQLEksekPembayaran sep=new SQLEksekPembayaran(ctx);
	           	ResultSet rs=sep.EksekQuery(query,0);
	           	// Only the first row is read; columns 3 to 16 line up with Total through
	           	// RataRataTransaksi in the select list.
	           	if(rs.next()){
	           		total=String.valueOf(rs.getDouble(3));
	            	potongan=String.valueOf(rs.getDouble(4));
	            	// Shown as paid minus deductions: TotalBayar 500000 and Potongan 25000 give
	            	// 475000.0.
	            	total_bayar=String.valueOf(rs.getDouble(5)-rs.getDouble(4));
	            	debit=String.valueOf(rs.getDouble(6));
	            	kredit=String.valueOf(rs.getDouble(7));
	            	// Cash is shown net of change given: Tunai 150000 and Kembalian 20000 give
	            	// 130000.0.
	            	tunai=String.valueOf(rs.getDouble(8)-rs.getDouble(13));
	            	ppn=String.valueOf(rs.getDouble(9));
	            	service_charge=String.valueOf(rs.getDouble(10));
	            	biaya_penjualan=String.valueOf(rs.getDouble(11));
	            	voucher=String.valueOf(rs.getDouble(12));
	            	kembalian=String.valueOf(rs.getDouble(13));
	            	disc=String.valueOf(rs.getDouble(14));
	            	jumlah_transaksi=String.valueOf(rs.getDouble(15));
	            	rata_transaksi=String.valueOf(rs.getDouble(16));
	           	}
			
           	
	           	// Debit by issuer: MasterPOS debit-card sums by issuer plus masterpiutang TRANSFER
	           	// sums by bank, added up again per name, so a bank with 100000 from POS and 50000
	           	// from receivables appears once with 150000.
	           	String query_debit=" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"'   declare @tgl datetime   set @tgl=cast('"+tglvalue+"' AS DATETIME) select sum(x.KartuDebit) KartuDebit, x.PenerbitKartuDebit  from ("+
						"    SELECT SUM(m.kartudebit) KartuDebit, m.PenerbitKartuDebit "+
						"   from staff s, masterpos m "+
						"   where s.kode=m.operator  "+
						"   AND m.kodenota like '"+Login_Activity.kodeKat+"%' "+
						"   "+(staffpilih.equals("ALL")?" ":" and s.Kode='"+staffpilih+"'")+
						"    and m.tgl=@tgl  "+
						"   group by m.penerbitkartudebit "+
						"   union all "+
						"   select sum(p.total) KartuDebit, p.Bank PenerbitKartuDebit "+
						"   from masterpiutang p, staff s, masterjual m   "+
						"   where p.status='TRANSFER'  "+
						"   AND m.kodenota = p.keterangan  "+
						"   AND s.kode=m.operator  "+
						"   AND m.kodenota like '"+Login_Activity.kodeKat+"%' "+
						"   "+(staffpilih.equals("ALL")?" ":" AND s.Kode='"+staffpilih+"'")+
						"     AND m.Tgl=@tgl  "+
						"    AND substring(m.kodenota,10,1) = 'V' "+
						"   Group by p.Bank "+
						" ) x  group by x.PenerbitKartuDebit ";
	           	
	           	// Each row becomes {amount, issuer}, with the amount kept as a Java double string
	           	// such as "150000.0".
	           	ResultSet rs_detilDebit=new SQLEksekPembayaran(ctx).EksekQuery(query_debit,0);
	           	while(rs_detilDebit.next()){
	           		kartu_debit.add(new String[]{String.valueOf(rs_detilDebit.getDouble(1)),rs_detilDebit.getString(2)});
	           	}
	           	
	           	// Same merge as the debit query, for KARTU KREDIT receivables and MasterPOS
	           	// credit-card columns.
	           	String query_kredit=" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"'   declare @tgl datetime   set @tgl=cast('"+tglvalue+"' AS DATETIME) select sum(x.KartuKredit) KartuKredit, x.PenerbitKartuKredit  from ("+
						"    SELECT SUM(m.kartukredit) KartuKredit, m.PenerbitKartuKredit "+
						"   from staff s, masterpos m "+
						"   where s.kode=m.operator  "+
						"   AND m.kodenota like '"+Login_Activity.kodeKat+"%' "+
						"   "+(staffpilih.equals("ALL")?" ":" AND s.Kode='"+staffpilih+"'")+
						"    and m.tgl=@tgl  "+
						"   group by m.penerbitkartukredit "+
						"   union all "+
						"   select sum(p.total) KartuKredit, p.Bank PenerbitKartuKredit "+
						"   from masterpiutang p, staff s, masterjual m   "+
						"   where p.status='KARTU KREDIT'  "+
						"   AND m.kodenota = p.keterangan  "+
						"   AND s.kode=m.operator  "+
						"   AND m.kodenota like '"+Login_Activity.kodeKat+"%' "+
						"   "+(staffpilih.equals("ALL")?"  ":" AND s.Kode='"+staffpilih+"'")+
						"     AND m.Tgl=@tgl  "+
						"    AND substring(m.kodenota,10,1) = 'V' "+
						"   Group by p.Bank "+
						" ) x  group by x.PenerbitKartuKredit ";
	           	
	           	ResultSet rs_detilKredit=new SQLEksekPembayaran(ctx).EksekQuery(query_kredit,0);
	           	while(rs_detilKredit.next()){
	           		kartu_kredit.add(new String[]{String.valueOf(rs_detilKredit.getDouble(1)),rs_detilKredit.getString(2)});
	           	}
	           	
	           	// Joins the issuer lines into one text, with a newline before every line except
	           	// the first; name and amount are joined directly, so Bank A with 150000.0 becomes
	           	// "-Bank A150,000".
	           	for(int i=0;i<kartu_debit.size();i++){
	           		String[]arraydetil=kartu_debit.get(i);
	           		
	           		new FungsiUmum(ctx);
	           		if(i==0)isi_debit=isi_debit+"-"+arraydetil[1]+NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(Double.valueOf(Double.parseDouble(arraydetil[0])), 2));
	           		else isi_debit=isi_debit+"\n-"+arraydetil[1]+NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(Double.valueOf(Double.parseDouble(arraydetil[0])), 2));
	           		Log.e("isi debit",arraydetil[0]+";"+arraydetil[1]);
	           	}
	           	for(int i=0;i<kartu_kredit.size();i++){
	           		String[]arraydetil=kartu_kredit.get(i);
	           		new FungsiUmum(ctx);
	           		if(i==0)isi_kredit=isi_kredit+"-"+arraydetil[1]+NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(Double.valueOf(Double.parseDouble(arraydetil[0])), 2));
	           		else isi_kredit=isi_kredit+"\n-"+arraydetil[1]+NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(Double.valueOf(Double.parseDouble(arraydetil[0])), 2));
	           		Log.e("isi kredit",arraydetil[0]+";"+arraydetil[1]);
	           	}
	           	
	           	
	           	
	           	// Set only once every query and loop has finished; any exception leaves 0.
	           	sukses=1;
			}catch(Exception e){
				// Fields not reached before the failure keep the "0" set in onPreExecute.
				sukses=0;
				Log.e("error",e.getMessage());
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String results) {
			// The card rows and text views are filled after the dialog closes, whether or not the
			// query succeeded.
			pDialog.dismiss();
	    	
			setIsiKartu(kartu_debit, ll_isi_debit);
			setIsiKartu(kartu_kredit, ll_isi_kredit);
			
			
			
			// An empty card list hides its whole section, so a day with no debit or credit cards
			// shows no empty heading.
			if(kartu_debit.size()==0){
				tr_isi_debit.setVisibility(View.GONE);
			}
			else if(kartu_debit.size()>0){
				tr_isi_debit.setVisibility(View.VISIBLE);
			}
			if(kartu_kredit.size()==0){
				tr_isi_kredit.setVisibility(View.GONE);
			}
			else if(kartu_kredit.size()>0){
				tr_isi_kredit.setVisibility(View.VISIBLE);
			}
			
			 
			// Each raw value goes through setIsiTextView, so unparsable text shows as " 0".
			setIsiTextView(txt_total, total);
			setIsiTextView(txt_potongan, potongan);
			setIsiTextView(txt_total_bayar, total_bayar);
			setIsiTextView(txt_debit, debit);
			setIsiTextView(txt_kredit, kredit);
			setIsiTextView(txt_tunai, tunai);
			setIsiTextView(txt_ppn, ppn);
			setIsiTextView(txt_service_charge, service_charge);
			setIsiTextView(txt_biaya_penjualan, biaya_penjualan);
			setIsiTextView(txt_voucher, voucher);
			setIsiTextView(txt_disc, disc);
			setIsiTextView(txt_jumlah_transaksi, jumlah_transaksi);
			setIsiTextView(txt_rata_transaksi, rata_transaksi);
		}

		/**
		 * Inflates one row per entry into the given container: index 0 becomes the formatted
		 * amount and index 1 the issuer title.
		 */
		void setIsiKartu(ArrayList<String[]>data,LinearLayout kotak){
			for(int i=0;i<data.size();i++){
				 LayoutInflater inflater = LayoutInflater.from(ctx);
				 
				 String[]arraydetil=data.get(i);
				 View vi_loop = inflater.inflate(R.layout.frag_list_debit_kredit_setorankasir_report, null);
				 
				 TextView txt_total=(TextView)vi_loop.findViewById(R.id.txt_total);
				 new FungsiUmum(ctx);
				 txt_total.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(Double.valueOf(Double.parseDouble(arraydetil[0])), 2))));
				 TextView txt_judul=(TextView)vi_loop.findViewById(R.id.txt_judul);
				 txt_judul.setText(arraydetil[1]);
				
				 kotak.addView(vi_loop);
			}
		}
		/**
		 * Parses, rounds through FungsiUmum.getRound to 2 places and formats with US grouping
		 * behind a leading space, so "1234567.5" shows as " 1,234,567.5"; if parsing fails the
		 * view gets " 0".
		 */
		void setIsiTextView(TextView kotaktxt,String isi){
			
			try{
				Double.parseDouble(isi);
				new FungsiUmum(ctx);
				kotaktxt.setText(" "+NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(Double.valueOf(Double.parseDouble(isi)),2)));
			}catch(Exception e){
				kotaktxt.setText(" 0");
			}
		}
	}



}
