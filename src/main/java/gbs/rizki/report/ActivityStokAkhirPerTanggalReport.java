/*
 * Shows a stock-on-hand report for a chosen date range and can print it as a receipt. initOnCreate
 * opens the local SQLite database, sets up the table helper and opens the date dialog. Its OK
 * button starts GetData, which runs a T-SQL batch through SQLEksekPembayaran, feeds column headers
 * and rows to MenampilkanTabelRecyclerView, hands the rows and a column definition string to
 * DatabaseHelper, and fills the static listItemBarang. print() turns listItemBarang into receipt
 * text and sends it by TCPIP, USB or Bluetooth, depending on the printer row stored locally. Much
 * of the state (db, ctx, printer, listItemBarang) is static and shared with the static printing
 * helpers, so initOnCreate must run before any of them.
 */
package gbs.rizki.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.norronex.xuni.core.ObservableList;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.Cetak_Struk;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemTotalOmzet;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;
import gbs.rizki.report.adapter.TableViewAdapter;
import gbs.rizki.report.model.Cell;
import gbs.rizki.report.model.ColumnHeader;
import gbs.rizki.report.model.RowHeader;
import gbs.rizki.report.tabel.MenampilkanTabelRecyclerView;
import gbs.xunigrid.FilterCellFactory;
import gbs.xunigrid.FilterCellFactory_summary;
import gbs.xunigrid.IsiItemReport;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Setup is done in initOnCreate, not onCreate. The print-result callback from InterfacePrint is
 * implemented with an empty body, so the outcome of a TCPIP or Bluetooth print is not acted on
 * here.
 */
public class ActivityStokAkhirPerTanggalReport extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint{

	/**
	 * Created anew for each TCPIP or Bluetooth print in print(), with this activity passed as the
	 * print-result callback.
	 */
	FungsiCetakanStruk fcs;
    private DatabaseHelper dbHelp =null;
    /**
     * Reset to an empty buffer by setup().
     */
    private static StringBuffer output_string;
    private ArrayAdapter<String> ouput_teks_array;
    /**
     * Gates the debug logging in mHandler and onActivityResult; because it is a constant true,
     * those logs are always written.
     */
    private static final boolean D = true;
    private static final String TAG = "Tes Bluetooth";
    
  //Deklarasi Konekisi Printer EPSON
    private static final int REQUEST_ENABLE_BT = 2;
    public static final String TOAST = "toast", DEVICE_NAME = "device_name";
    /**
     * The what codes that mHandler switches on; TOAST and DEVICE_NAME are the Bundle keys it reads
     * for the last two.
     */
    public static final int MESSAGE_STATE_CHANGE = 1, MESSAGE_READ = 2, MESSAGE_WRITE = 3, MESSAGE_DEVICE_NAME = 4, MESSAGE_TOAST = 5;
    /**
     * These fields are static so the static nested task and the static printText can reach them.
     * Because statics outlive an activity instance, initOnCreate resets them on every start.
     */
    private static BluetoothAdapter bluetooth_adapter = null;
    private static service_bluetooth  service_data_io = null;
    static Context ctx;
    private static Cursor dbCursor=null;
    static String  MAC_address = "";
    private static String namadevice_connect = null;
    static String address; //variabelisi alamat bluetooth
    private static SQLiteDatabase db=null;
    
    
    
    //Deklarasi dan inisialisasi ReportView
    ObservableList<IsiItemReport> list_data = new ObservableList<>();
    ObservableList<IsiItemReport> temp_data = new ObservableList<>();
    ArrayList<String> list_column;
    ArrayList<String> listType_column;
    RelativeLayout btn_setting_column;
    Spinner spin_column;
    Spinner sp_unit;
    /**
     * Static, so it keeps entries across activity instances; it is cleared both in initOnCreate
     * and after each load in onPostExecute.
     */
    static HashMap<String, ArrayList<ItemTotalOmzet>> map = new HashMap<String, ArrayList<ItemTotalOmzet>>();
    @SuppressWarnings("unused")
	private FilterCellFactory mFilterCellFactory;
    @SuppressWarnings("unused")
	private FilterCellFactory_summary mFilterCellFactory_summary;
    private FragmentManager mFragmentManager = getFragmentManager();
    EditText ed_norangka,ed_caricaloncust;
    EditText filter_all_text;
    static ArrayAdapter<String> dataAdapter;
    /**
     * Written by GetData on its background thread, one entry per result row, and read by print()
     * to build the receipt.
     */
    static ArrayList<ItemTotalOmzet> listItemBarang;
    ItemTotalOmzet obj_DraftSPKGFD;
    ObservableList<IsiItemReport> list_data_summary;
    private static final int REQUEST_CONNECT_DEVICE = 1;
    /**
     * Static and public, assigned in initOnCreate. GetData shows the progress bar before a load
     * and hides it afterwards.
     */
    public  static ProgressBar pb_registerpos_report;
    public static TextView tx_tidakada;
    
    //Database Local Database
    private TableViewAdapter adapter;
    /**
     * Key passed to MenampilkanTabelRecyclerView to identify this report.
     */
    String ID = "STOKAKHIRPERTANGGALREPORT";
    
	/**
	 * Table model lists: GetData clears and rebuilds them on every load, so their contents always
	 * belong to the last run.
	 */
	List<RowHeader> rowHeaders = new ArrayList<RowHeader>();
	List<ColumnHeader> columnHeaders = new ArrayList<ColumnHeader>();
	ArrayList<Cell> cellList = new ArrayList<Cell>();
	ArrayList<Integer> list_type = new ArrayList<Integer>();
	ArrayList<Integer> list_summary = new ArrayList<Integer>();
	String tahunbulantgl;
	/**
	 * Kept so DialogPilihTgl can refuse to start a second load while this one is not yet FINISHED.
	 */
	private GetData taskGetData;

	//fungsi untuk penggunaan tabel
	MenampilkanTabelRecyclerView fungsiMenampilkanTabel;
	
    SimpleDateFormat toDateTime 		= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    SimpleDateFormat toDate 	 		= new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat toStringDateTime 	= new SimpleDateFormat("dd/MM/yyyy HH:mm");
    SimpleDateFormat toStringDate 		= new SimpleDateFormat("dd/MM/yyyy");
    
    
	@Override
	public void initOnCreate() {
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_registerpos_report);
		if (Login_Activity.keep_screen_on) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
		listItemBarang			= new ArrayList<>();
		ctx 			= this;
		// The static fields are cleared here because a previous instance of this activity may have
		// left values in them.
		dbCursor 		= null;
		namadevice_connect = null;
		db 				= null;
		MAC_address     = "";
		service_data_io = null;
		
		dbHelp 			= new DatabaseHelper(this);
		
		// This readable handle is shared with the table helper, print() and printText; it has to
		// exist before MenampilkanTabelRecyclerView is built below.
		db 				= dbHelp.getReadableDatabase();
		handlerstop 	= new Handler();
		
		// Ends a USB printer search by closing the search dialog and stopping CariPrinter.
		// handler_status removes this runnable from handlerstop once an address has arrived, so it
		// does not fire after a successful search.
		stopfindaddress = new Runnable() {
            public void run() {
            	Log.e("proses", "stopfindaddress");
                pDialogCariPrinter.dismiss();
                cp.stopfind();
            }
        };
        
        // permitAll lifts the thread policy, so network and disk calls are not rejected when they
        // happen on the main thread, for example print() reached from mHandler or
        // onActivityResult.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    StrictMode.setThreadPolicy(policy);
        
	    // The USB branch of print() closes this printer and sets it to null; PrintStrukUSB creates
	    // a new one when it finds null.
	    printer = new Print(getApplicationContext());
		
        pb_registerpos_report 		= (ProgressBar)     findViewById(R.id.pb_registerpos_report);
        tx_tidakada					= (TextView)findViewById(R.id.tx_tidakada);


		//Get Data Callback
		map.clear();
		list_data 					= new ObservableList<>();
		temp_data 					= new ObservableList<>();
		list_data_summary	 		= new ObservableList<IsiItemReport>();
		list_summary 				= new ArrayList<Integer>();
		
		// Both click callbacks are empty, so tapping a row does nothing. The helper receives
		// dbHelp, db and ID for its own storage.
		fungsiMenampilkanTabel 		= new MenampilkanTabelRecyclerView(ctx, new MenampilkanTabelRecyclerView.InterfaceTabelRecyclerView() {

			@Override
			public void onItemClick(ArrayList<String> arrayList) {

			}

			@Override
			public void onLongItemClick(ArrayList<String> arrayList) {

			}
		}, dbHelp, db, ID);


		// Opened straight away so the user picks the range before the first load; nothing is
		// queried until OK is pressed.
		DialogPilihTgl();
		
		//Inisialisasi Tabel
		initTableView();
		
		// getDefaultAdapter returns null on a device without Bluetooth; onActivityResult later
		// uses this value.
		bluetooth_adapter  = BluetoothAdapter.getDefaultAdapter();	
	}
	
	/**
     * Create the adapter for table view
     */
    private void initTableView(){
        adapter = new TableViewAdapter(this);
    }

	
	/*
	 * Init from onStart()
	 */
	@Override
	protected void onStart(){
	    super.onStart();
	}
	
	/*
	 * Init bluetooth service (getState() method from "service_bluetooth.java")
	 */
	private void setup(){
	    Log.d(TAG, "setup()");	
		service_data_io = new service_bluetooth(ctx, mHandler);	
		output_string = new StringBuffer();
	}
	/*
	 * The Handler that gets information back from the bluetooth service
	 */
	private final Handler mHandler = new Handler(){
	    @Override
	    public void handleMessage(Message msg){
	        switch (msg.what){
	            case MESSAGE_STATE_CHANGE:
	                if (D) Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);	                
	                break;
	            case MESSAGE_WRITE:
	                byte[] writeBuf = (byte[]) msg.obj;
	                String writeMessage = new String(writeBuf);		                
	                break;
	            case MESSAGE_READ:
	                byte[] readBuf = (byte[]) msg.obj;
	                String readMessage = new String(readBuf, 0, msg.arg1);	                
	                break;
	            case MESSAGE_DEVICE_NAME:
	                // save the connected device's name
	                namadevice_connect = msg.getData().getString(DEVICE_NAME);	               		                
	                Toast.makeText(ctx, "Connected to " + namadevice_connect, Toast.LENGTH_SHORT).show();
	                // Printing starts as soon as the connection reports the device name.
	                // sudah_print is then set so that the disconnect that follows a print does not
	                // raise a toast.
	                print();
	                Login_Activity.sudah_print=true;
	                break;
	            case MESSAGE_TOAST:
	            	 // The check compares the exact toast text. If a print has just run, the
	            	 // lost-connection notice is suppressed once and the flag is cleared;
	            	 // otherwise it is shown.
	            	 if(msg.getData().getString(TOAST).equals("Device connection was lost")){	            		 
	            		 if(!Login_Activity.sudah_print){	            			
		            		 Toast.makeText(ctx,msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
		            	 }else{		            		
		            		 Login_Activity.sudah_print=false;
		            	 }	             
		             }else{		            	 
		            	 Toast.makeText(ctx,msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
		            	 if(msg.getData().getString(TOAST).equals("Unable to connect device")){
		            		 
		            	 }
		             }
	                break;   
	        }
	    }
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	    if (D) Log.d(TAG, "onActivityResult " + resultCode);
	    switch (requestCode) {	 
	        case REQUEST_CONNECT_DEVICE:	          
	            if (resultCode == Activity.RESULT_OK)
	            {	     
	                address = data.getExtras().getString(device_list.EXTRA_DEVICE_ADDRESS);	                
	                BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);					
					Log.d(TAG, "Alamat: " + address);
					MAC_address = address;
					service_data_io.connect(device);											
	            }	 
	            break;
	        case REQUEST_ENABLE_BT:
	            if (resultCode == Activity.RESULT_OK)
	            {
	                print();
	            }
	            else
	            {	               
	                Log.d(TAG, "BT not enabled");	                
	                Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
	            }
	    }
	}
	
	private void sendMessage(String message){
	    if (service_data_io.getState() != service_bluetooth.STATE_CONNECTED)
        {	       
	        Toast.makeText(ctx, "Can't print, device not connected.", Toast.LENGTH_SHORT).show();
	        return;
	    }	    
	    if (message.length() > 0)
	    {	      
	        output_string.setLength(0);	        
	      
	    }
	}
	/**
	 * Writes the picked date as year-month-day without zero padding. getMonth is zero-based, hence
	 * the +1, so the fifth day of the third month becomes "...-3-5". GetData places this text
	 * unchanged into the SQL as the date parameter.
	 */
	private void DialogDateTime(final EditText ed_tgl){
		@SuppressLint("InflateParams") View promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_datepicker, null);
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		Button btn_ok = (Button)promptsView.findViewById(R.id.dlg_btn_ok);
		final DatePicker dp = (DatePicker)promptsView.findViewById(R.id.datePicker1);
		
		btn_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ed_tgl.setText(dp.getYear()+"-"+(dp.getMonth()+1)+"-"+dp.getDayOfMonth());
				builder.dismiss();
			}
		});
		
		builder.setView(promptsView);
		builder.setCancelable(true);
		builder.show();
	}
	
	/**
	 * The OK handler checks in order: both dates filled, then no load still running, then start a
	 * new GetData. The dialog is dismissed only when a load starts, so after a rejected press the
	 * user can correct the input.
	 */
	private void DialogPilihTgl(){
		@SuppressLint("InflateParams") View promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_tgl_awal_akhir, null);
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		Button btn_ok 							= (Button)promptsView.findViewById(R.id.dlg_btn_ok);
		final EditText edt_tglawal 				= (EditText)promptsView.findViewById(R.id.edt_tglawal);
		final EditText edt_tglakhir 			= (EditText)promptsView.findViewById(R.id.edt_tglakhir);
		RelativeLayout rl_calendar_awal 		= (RelativeLayout)promptsView.findViewById(R.id.rl_calendar_awal);
		RelativeLayout rl_calendar_akhir 		= (RelativeLayout)promptsView.findViewById(R.id.rl_calendar_akhir);
		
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
		
		btn_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(edt_tglawal.getText().toString().isEmpty() || edt_tglakhir.getText().toString().isEmpty()){
					Toast.makeText(ActivityStokAkhirPerTanggalReport.this, "You must fill in the start date and end date", Toast.LENGTH_LONG).show();
				}else if(taskGetData != null && taskGetData.getStatus() != AsyncTask.Status.FINISHED){
					Toast.makeText(ActivityStokAkhirPerTanggalReport.this, "Please wait until the report has finished loading", Toast.LENGTH_LONG).show();
				}else{
					// From HONEYCOMB on, execute() uses a serial executor shared by all
					// AsyncTasks; the thread pool lets this load run alongside other tasks.
					if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
						taskGetData = new GetData(
								edt_tglawal.getText().toString(),
								edt_tglakhir.getText().toString()
						);
						taskGetData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}else{
						taskGetData = new GetData(
								edt_tglawal.getText().toString(),
								edt_tglakhir.getText().toString()
						);
						taskGetData.execute();
					}
					builder.dismiss();
				}
			}
		});
		
			
		
		builder.setView(promptsView);
		builder.setCancelable(true);
		builder.show();
	}
	
	/**
	 * One report load for the given range. sukses records whether doInBackground reached its end
	 * without an exception, and onPostExecute reads it to decide whether to show the failure
	 * toast.
	 */
	public class GetData extends AsyncTask<String, String, String> {
		int sukses=0;
		String tglawal,tglakhir;
		public GetData(String tglawal, String tglakhir) {
			this.tglawal = tglawal;
			this.tglakhir = tglakhir;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			sukses=0;
			pb_registerpos_report.setVisibility(View.VISIBLE);
			tx_tidakada.setVisibility(View.GONE);
			dbHelp.deleteDataReportLocal();
			fungsiMenampilkanTabel.setClearData();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				 String query ;
			     // The batch copies this branch's Kategori rows into #Kategori, lets
			     // SpRekapMutasiStokBranchPerTgl write into a global temp table named from newid()
			     // with hyphens turned into underscores, since hyphens are not allowed in a plain
			     // identifier, then copies that into ##LapMutasiStokAkhir (given a per-run suffix
			     // below) and drops the generated one. The final select is followed by dropping
			     // that per-run ##LapMutasiStokAkhir table. Golongan 0
			     // shows BAHAN BAKU, 1 BARANG SETENGAH JADI, any other value BARANG JADI. The
			     // large-unit amount divides stokakhir by the highest active unit ratio: 250 with
			     // ratio 12 gives "20.83" plus that unit name when desimal4digit is 0, or
			     // "20.8333" plus it otherwise. "*=" is the old T-SQL outer join, so items without
			     // a matching supplier still appear.
			     query =
			     " if (select object_id('tempdb..#Kategori')) is not null "+
			     						"drop table #Kategori"+
			     " SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"' "+
			     " "+
			     " declare @cab varchar(100) "+
			     " DECLARE @branch varchar(5) "+
			     " set @cab = '%' "+
			     " select @branch=branch from #kategori "+
			     "  "+
			     " DECLARE @resultname varchar(100) "+
			     " SET @resultname=replace('##LapMutasiStok'+cast(newid() as varchar(100)), '-', '_') "+
			     " EXEC SpRekapMutasiStokBranchPerTgl :TglAwal, :TglAkhir, @branch, '%', @resultname "+
			     "  "+
			     " EXEC ('SELECT * INTO ##LapMutasiStokAkhir FROM ' + @resultname) "+
			     "  "+
			     " EXEC ('DROP TABLE '+@resultname) "+
			     "  "+
			     " select kunci=p.brg+p.gudang, b.kode [Kode Barang], b.keterangan [Nama Barang], Panjang=isnull(b.Panjang,0), Lebar=isnull(b.Lebar,0), Tinggi=isnull(b.Tinggi,0), Berat=isnull(b.Berat,0), Sizes=isnull(b.Sizes,0), b.Hint, bm.Keterangan Merek, bk.Keterangan Kategori, bv.Keterangan Variant, b.Spesifikasi, b.Bonus, b.Aktif, spt.Keterangan Posting, (case when (b.golongan=0) then 'BAHAN BAKU' else(case when (b.golongan=1) then 'BARANG SETENGAH JADI' else 'BARANG JADI' END)END) [GOLONGAN], b.HPPStandart, spl.Perusahaan SupplierBrg, b.Mode,b.Gambar, b.GambarThumbnail, b.PictColor, b.Info, b.Lokasi, b.Konsinyasi, p.Gudang [Kode Gudang], (select keterangan from gudang where kode=p.gudang) [Nama Gudang], "+
			     "          p.stokakhir [Stok Akhir], "+                   
			     "          p.satuanbesar [Satuan Besar Stok Akhir], "+                   
			     "          [Jumlah dalam Satuan Besar Stok Akhir]=case (select desimal4digit from #kategori) when 0 "+           
			     "             then cast(cast(p.stokakhir/(select top 1 s.rasio from satuan s where s.brg=p.brg and satuanAktif = 1 order by s.rasio desc) as numeric(18,2)) as varchar) +' '+(select top 1 st.satuan from satuan st where st.brg=b.kode and satuanAktif=1 order by st.rasio desc) " +            
			     "            else cast(cast(p.stokakhir/(select top 1 s.rasio from satuan s where s.brg=p.brg and satuanAktif = 1 order by s.rasio desc) as numeric(18,4)) as varchar) +' '+(select top 1 st.satuan from satuan st where st.brg=b.kode and satuanAktif=1 order by st.rasio desc) " +
			     "  end, "+              
			     "          cast(p.stokakhir/(select top 1 s.rasio from satuan s where s.brg=p.brg and satuanAktif = 1 order by s.rasio desc) as float) [Jumlah Besar StokAkhir] "+
			     " from brgmerek bm, brgkategori bk, brgvariant bv, settingpostingbrg spt, supplier spl, barang b, ##LapMutasiStokAkhir p, kategori k, #kategori kk "+
			     "  "+
			     " where p.brg=b.kode and (p.Gudang like k.cabang +'%') "+
			     " and k.cabang like @cab"+
			     " and k.branch = kk.branch "+
			     " and b.merek=bm.kode and b.kategori=bk.kode and b.variant=bv.kode and spt.kode=b.posting and b.supplier*=spl.kode "+
			     "  "+
			     " if (select object_id('tempdb..##LapMutasiStokAkhir')) is not null "+
			     									"drop table ##LapMutasiStokAkhir"+
			     " ";


				//tanda petik di tanggal di-escape supaya tidak merusak query
				query = query.replaceAll(":TglAwal", "'"+tglawal.replace("'", "''")+"'");
				query = query.replaceAll(":TglAkhir", "'"+tglakhir.replace("'", "''")+"'");
				// String.replace is literal and replaces every occurrence: the SELECT INTO, the
				// FROM, the object_id check and the final DROP all get the same suffix, so they
				// still refer to one table.
				query = query.replace("##LapMutasiStokAkhir", "##LapMutasiStokAkhir_" + UUID.randomUUID().toString().replace("-", "_"));

				// Cleared before the query so print() never mixes rows from two ranges.
				listItemBarang.clear();

				//Getdata dari Callback Immediate
				final SQLEksekPembayaran sqlp = new SQLEksekPembayaran(ctx);
				ResultSet rs = sqlp.EksekQuery(query, 0);
				try {
					ResultSetMetaData metaData = rs.getMetaData();
					int jmlKolom = metaData.getColumnCount();//jumlah judul kolom
					// urutan is shared by the header loop and the row loop. With 3 columns the
					// headers get ids 1 to 3, and the first data row's Cell id is 4, not 1.
					int urutan = 1;//untuk urutan rownya dari 1

					rowHeaders.clear();
					columnHeaders.clear();
					cellList.clear();
					list_summary.clear();
					// list_type is replaced with a new list instead of cleared; the new list is
					// the one passed to addListSummary below.
					list_type = new ArrayList<>();
					ArrayList<Boolean> list_invisibleID = new ArrayList<Boolean>();

					//untuk ngebuat variabel database
					StringBuilder csvJudul = new StringBuilder();
					StringBuilder csvValueColumn = new StringBuilder();

					fungsiMenampilkanTabel.setJmlKolom(jmlKolom);
					/**
					 * Bikin Judulnya Dulu
					 * */
					for (int i = 1; i <= jmlKolom; i++) {
						ColumnHeader header = new ColumnHeader(String.valueOf(urutan), FungsiUmum.gantiNamaKolom(metaData.getColumnName(i)));//gantiNamaKolom, buat ganti titik-titik dan tanda aneh
						columnHeaders.add(header);

						String typeData = metaData.getColumnTypeName(i);//typeDatanya darisitu
						// Only these SQL Server type names count as numeric (type 1). bit is
						// included, while names not listed here, such as bigint or decimal, are
						// treated as text (type 0).
						if (typeData.equals("money") || typeData.equals("numeric") || typeData.equals("int") || typeData.equals("tinyint") || typeData.equals("bit") || typeData.equals("float")) {

							list_type.add(1);
						} else {

							list_type.add(0);
						}


						//tambah list_summary buat dapet jumlahnya per kolom
						list_summary.add(0);

						//tambah judul tabel ke class fungsi untuk di bikin recyclerview
						fungsiMenampilkanTabel.addJudulTabel(FungsiUmum.gantiNamaKolom(metaData.getColumnName(i)), metaData.getColumnName(i), i - 1, jmlKolom);

						//untuk mengecek panjang teks perkolom dan di masukan ke sini
						fungsiMenampilkanTabel.addMaxCharacter(jmlKolom, FungsiUmum.gantiNamaKolom(metaData.getColumnName(i)), i - 1);

						list_invisibleID.add(true);

						//untuk ngebuat perintah database

						csvValueColumn.append(FungsiUmum.gantiNamaKolom(metaData.getColumnName(i)));
						csvValueColumn.append(" ");

						if (i == jmlKolom) {
							csvJudul.append(FungsiUmum.gantiNamaKolom(metaData.getColumnName(i)));

							csvValueColumn.append(list_type.get(i - 1) == 1 ? "double NULL ":"varchar(255) NULL ");
						} else {
							csvJudul.append(FungsiUmum.gantiNamaKolom(metaData.getColumnName(i)));
							csvJudul.append(",");

							csvValueColumn.append(list_type.get(i - 1) == 1 ? "double NULL, ":"varchar(255) NULL, ");

						}

						//tambah urutanya
						urutan = urutan + 1;


					}

					//tambah list tipenya yaitu float atau string di tambahkan ke class FUngsi recyclerview Menampilkan tabel
					fungsiMenampilkanTabel.addListSummary(list_type);

					// The local table is created from the definitions before any row is inserted
					// at the end of the loop.
					dbHelp.createDataLocally(csvValueColumn.toString());


					/**
					 * Ini isinya
					 * */
					if (rs != null) {
						List<Cell> cells = new ArrayList<Cell>();
						// Each row is read once and fed to four places: listItemBarang for
						// printing, rowCells for the Cell model, list_valueData for the table
						// helper, and the per-column totals.
						while (rs.next()) {

							// one print line per item and warehouse: print() groups them by warehouse
							listItemBarang.add(new ItemTotalOmzet(rs.getString("Kode Gudang"), rs.getString("Nama Gudang"), rs.getString("Kode Barang"), rs.getString("Nama Barang"), rs.getDouble("Stok Akhir"), 0.0d));
							List<String> rowCells = new ArrayList<String>();
							ArrayList<String> list_valueData = new ArrayList<>();

							for (int j = 1; j <= metaData.getColumnCount(); j++) {

								String typeData = metaData.getColumnTypeName(j);
								String isiTeksPerRow = rs.getString(j);

								//untuk ngejumlahin semua data kalo categorynya float
								try {
									// getInt reads the column as an int. For text that is not a
									// number it throws, the exception is logged, and the total
									// stays as it was.
									int tambah = rs.getInt(j);
									list_summary.set(j - 1, tambah + list_summary.get(j - 1));
								} catch (Exception f) {
									Log.e("Hasil", "Errornya" + f.getMessage());
								}


								//untuk mengecek panjang data dan reformat mata uang
								String data = list_type.get(j - 1) == 1 ? FungsiUmum.removeComa(ctx, FungsiUmum.setSaparatorUang(Double.parseDouble(FungsiUmum.getCekNullAtauKosongJadi0(isiTeksPerRow)))) : FungsiUmum.getCekNull(isiTeksPerRow);

								rowCells.add(String.valueOf(data));


								if (list_type.get(j-1)!=1){
									// Nulls the total slot of every text column. On later rows,
									// adding to that null slot throws inside the try above and is
									// caught, so the slot stays null and only numeric columns keep
									// a total.
									list_summary.set(j-1,null);
								}

								//add data isinya untuk di masukan ke recyler view
								list_valueData.add(data);

								//add buat ngecek lebar tabel
								fungsiMenampilkanTabel.addMaxCharacter(jmlKolom, data, j - 1);

							}

							//untuk di masukan ke dalam class fungsi
							fungsiMenampilkanTabel.addPerRow(list_valueData);


							Cell cell = new Cell(String.valueOf(urutan), rowCells);
							cellList.add(cell);
							cells.add(cell);


							//urutan
							urutan = urutan + 1;
						}

						//Tambah Summary
						Cell cell = new Cell(String.valueOf(0), list_summary);
						cellList.add(0, cell);
						RowHeader header1 = new RowHeader(String.valueOf(0), "Summary");
						rowHeaders.add(header1);

						for (int i = 1; i < cellList.size(); i++) {
							RowHeader header = new RowHeader(String.valueOf(i), String.valueOf(i));
							rowHeaders.add(header);
						}

						// Receives only the data rows in cells, not the totals row, together with
						// the column list built in the header loop.
						dbHelp.insertDataReportLocally(cells, csvJudul);

					}


				} catch (Exception e) {
				    Log.e("Errornya", "Er:"+e.getMessage());
					e.printStackTrace();
					// Rethrown so the outer catch sets sukses to 0; sukses becomes 1 only when
					// every step above completed.
					throw e;
				}
				sukses=1;
			} catch (Exception e) {
				sukses = 0;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String s) {
            // Runs on the UI thread. The table is shown even after a failure, in which case it
            // holds whatever was added before the error. The progress bar is hidden in both cases.
            map.clear();
            if(sukses==0){
                Toast.makeText(ctx, "Failed to load the report", Toast.LENGTH_LONG).show();
            }
            fungsiMenampilkanTabel.showDataTabel();
            pb_registerpos_report.setVisibility(View.GONE);
        }

        //pecah tiap row jadi cell per kolom, nilai null jadi "-"
        @SuppressWarnings("unchecked")
        private List<List<Cell>> getCellList(List<Cell> cellLisst) {
            List<List<Cell>> cellList2 = new ArrayList<List<Cell>>();
            for (Cell cell : cellLisst) {
                List<Cell> rowList = new ArrayList<Cell>();
                List<Object> items = (List<Object>) cell.getContent();
                int j = 0;
                for (Object item : items) {
                    String id = String.valueOf(j++);
                    rowList.add(new Cell(id, item == null ? "-" : item));
                }
                cellList2.add(rowList);
            }
            return cellList2;
        }
	}

	
	/**
	 * Builds one text from listItemBarang, then looks up the stored printer and sends it. It is
	 * called from mHandler, from onActivityResult and from PrintStrukUSB's background thread.
	 */
	void print(){
		
		String ip_skr="";
		String tempprin="";
		SimpleDateFormat toDateTime 	= new SimpleDateFormat("dd/MM/yyyy HH:mm");
		String tgl_skr	 				= toDateTime.format(new Date());
		
		// Groups listItemBarang by kodekategori. A group starts whenever the code differs from the previous
		// group's, and each group scans the whole list for that code, so the list has to be sorted
		// by it; a code that reappears later is printed again. tempprin is never cleared, so all
		// groups go out in one send. With an empty listItemBarang an empty text is still sent.
		for(int i=0;i<listItemBarang.size();i++){
			if(i==0 || !ip_skr.equals(listItemBarang.get(i).kodekategori)){
				Log.e("ip_skr ipprint masuk1", ip_skr+";"+listItemBarang.get(i).kodekategori);
				// This branch and the one at the end of the group only log; the text is sent once,
				// after the loop.
				if(i!=0 && !ip_skr.equals("")){ 
					Log.e("isi tes", tempprin);
					Log.e("ip_skr ipprint print1", ip_skr+";"+listItemBarang.get(i).kodekategori);
				}
				Log.e("tes clear", "'"+tempprin+"'");
				ip_skr=listItemBarang.get(i).kodekategori;
				
				tempprin+=FungsiUmum.setTeksRataTengah(Login_Activity.nama_cabang);
				tempprin+=FungsiUmum.setTeksRataTengah(Login_Activity.alamatpkp_cabang);
				tempprin+=FungsiUmum.setTeksRataTengah(Login_Activity.telp_cabang);
				
				tempprin+="\r\n Date : "+tgl_skr+"\r\n";
				tempprin+=generate.equal+"  QTY  Product\r\n"+
		                  generate.equal;
				
				double total_qty=0, subtotal=0;
				for(int j=0;j<listItemBarang.size();j++){
					if(listItemBarang.get(j).kodekategori.equals(ip_skr)){
						FungsiRataKanandanKiri frk = new FungsiRataKanandanKiri();
						// Each line shows qty and total through NumberFormat with Locale.US, which
						// groups thousands with commas and keeps up to three fraction digits. For
						// example, 1234.57 is shown as "1,234.57".
						tempprin+=frk
								.untukstruk3(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(listItemBarang.get(j).qty, 2))), "   "+listItemBarang.get(j).namabarang,
										"" +
										""+NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(listItemBarang.get(j).total, 2)),
										generate.maxchar)+"\r\n";
						
						total_qty=total_qty+listItemBarang.get(j).qty;
						subtotal=subtotal+listItemBarang.get(j).total;
					}
				}
				
				FungsiRataKanandanKiri frk1 = new FungsiRataKanandanKiri();
				tempprin+=generate.equal+" Total QTY : "+NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(total_qty, 2))+"\r\n"+
						  frk1.untukstruk(" ", "Total     : ", " "+NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(subtotal, 2)), generate.maxchar)+
		            	  
		            	  Setting_variabel_OC.pesanCetakanAkhir;
				
				
		        if(i+1==listItemBarang.size() && !ip_skr.equals("")){ 
		        	Log.e("isi tes", tempprin);
		        	Log.e("ip_skr ipprint print2", ip_skr+";"+listItemBarang.get(i).kodekategori);
		        	
		        }
			}
		}
		
		// Reads the POS printer from local SQLite: column 1 is the target address and column 2 the
		// connection type. Any error is swallowed. If there is no row or the lookup fails, the
		// type stays "" and none of the branches below sends anything.
		String ip_printpos	 = "";
		String tipe_printpos = "";
		try{
	   		Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
	   		
	   		if(csr.moveToNext()){
	   			csr.getString(0);
	   			ip_printpos 	= csr.getString(1);
	   			tipe_printpos	= "";
	   			tipe_printpos	= csr.getString(2);
	   		}else{
	   			tipe_printpos	= "";
	   		}
	   		csr.close();
		}catch(Exception e){
		}
		if(tipe_printpos.equals("TCPIP")){
			
			fcs=new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, ActivityStokAkhirPerTanggalReport.this,"");
			fcs.sendKePrinter(ip_printpos, tempprin);
			
		}else if(tipe_printpos.equals("USB")){
			// After a USB print the printer is closed and set to null, so the next USB print goes
			// through PrintStrukUSB, which creates a new Print.
			printText(tempprin);
			
			try {
				printer.closePrinter();
				printer=null;
			} catch (Exception e) {
				printer=null;
			} 
			
		}else if(tipe_printpos.equals("BLUETOOTH")){
			fcs=new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, ActivityStokAkhirPerTanggalReport.this,"");
			fcs.sendKePrinterBluetoothPOS(tempprin,false);
		}
		
	}
	//untuk coneksi printer
	static Handler handler;
    /**
     * Static printer-search state used by stopfindaddress, handler_status and PrintStrukUSB;
     * nothing shown here assigns pDialogCariPrinter or cp.
     */
    static ProgressDialog pDialogCariPrinter;
    static String tipe_print;
	
	static Runnable run_disable;
	
	static Handler handlerstop;
	static Runnable stopfindaddress;
	static CariPrinter cp;
	
	/**
	 * Static, so it can only use static state such as db. It sends isi to ip on port 9100 through
	 * Cetak_Struk and returns null, so there is no result to handle.
	 */
	static class connectTaskPrint extends AsyncTask<String,String,Cetak_Struk> { 

		String ip,isi;
		
		public connectTaskPrint(String ip,String isi) {
			this.ip=ip;
			this.isi=isi;
		}
		@Override
		protected Cetak_Struk doInBackground(String... message) {

			Cetak_Struk mTcpClient = new Cetak_Struk(ip, 9100, db);
			Log.e("tcpclient", "run");
			mTcpClient.run(isi);

			return null;

		}

		@Override
		protected void onProgressUpdate(String... values) {
		}
	}

	/**
	 * Started by handler_status with a USB address found by the search. It saves the address to
	 * the printer row of type USB, opens the printer and prints on a background thread. The
	 * progress dialog blocks the UI until onPostExecute dismisses it.
	 */
	public class PrintStrukUSB extends AsyncTask<String,String,String> { 

		String address;

		public PrintStrukUSB(String address) {
			this.address = address;
		}
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Printing. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		
		ProgressDialog pDialog;
		
		@Override
		protected String doInBackground(String... message) {
			try{  
				cp.stopfind();				
				// Stored first so that printText's own lookup of the USB printer finds this
				// address.
				db.execSQL("update printer set Address=? where tipe='USB'", new Object[]{address});
				
				if(printer==null){
					printer=new Print(ctx);
				}
				
				printer.openPrinter(Print.DEVICE_TYPE_USB, address, Print.FALSE, 1000);				
				// Any exception from stopping the search, saving, opening or printing is
				// swallowed, and the dialog is still dismissed afterwards.
				print();				
				
			}catch(Exception e){}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
		}

	}
	
	/**
	 * Reads the "status" key. ADDRESS stops the search, cancels the pending stopfindaddress and
	 * starts PrintStrukUSB with the "isi" value as the address. OK and ERR only show reconnect
	 * toasts, and a missing status is ignored.
	 */
	final Handler handler_status = new Handler() {
    	public void handleMessage(Message msg) {
    		String responce = msg.getData().getString("status");
    		
    		if (responce !=null) {
	    		if(responce.equals("ADDRESS")){
	    			pDialogCariPrinter.dismiss();
	    			
				    try{
				    	cp.stopfind();
				    	handlerstop.removeCallbacks(stopfindaddress);
				    	
				    	String isi = msg.getData().getString("isi");
				    	
				    	if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB){
							new PrintStrukUSB(isi).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}else{
							new PrintStrukUSB(isi).execute();
						}
	    				
	    			}catch(Exception e){
	    				Toast.makeText(ctx, "print struk error "+e.getMessage(), Toast.LENGTH_SHORT).show();
	    			}
	    		}else if(responce.equals("OK")){
					Log.e("berhasil", "reconnect");
					
					Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
				}else if(responce.equals("ERR")){
					
					Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
    		}
        }
    };
    

	@Override
	public void initSelesaiCetak(boolean hasil_cetak, String pesan) {
		
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.sales_report, menu);
	    
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true); 
	    return true;

	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
	    switch (id) {
	        case android.R.id.home:
	        	finish();
	        	break;
	        case R.id.act_date:
	        	// Reopens the range dialog. The same guard blocks a new load while one is still
	        	// running.
	        	DialogPilihTgl();
	        	break; 
	        	
	    }
	    return false;
	}
	
	/**
	 * This and the following getBuilder methods each return a fixed value, with no setting read.
	 */
	private static int getBuilderAlign(){
	    int buff=0;	    
	    return buff;
	}
	
	private static int getBuilderFont(){
	    int buff=1;	    
	    return buff;
	 }
	
	private static int getBuilderLanguage(){
	    int buff=0;	  
	    return buff;
	}

	private static int getBuilderLineSpace(){
	   int buff=20;	  
	   return buff;
	}
	
	private static int getBuilderXPosition(){
	   int buff=0;	    
	   return buff;
	}
	
	private static int getBuilderSizeH(){
	   int buff=2;
	   return buff;
	}

	private static int getBuilderSizeW(){
	   int buff=2;
	   return buff;
	}

	private static int getBuilderStyleBold(){
	   int buff=0;
	   return buff;
	}

	private static int getBuilderStyleUnderline(){
	 int buff=0;
	 return buff;
	}

	private static int getBuilderFeedUnit(){
	   int buff=30;
	   return buff;
	}
	
	static Print printer=null;

	/**
	 * Finds the USB printer's address in column 0 of its table, then builds and sends two commands
	 * through FungsiFormatPrinterUSB: first with an empty tag, then with "AKHIR". Each send has
	 * its own EposException catch, so a failure of the first still lets the second be tried. The
	 * status and battery arrays are one-element out parameters for sendData.
	 */
	private static void printText(String teks) {
		Builder builder = null;
		
		try {    		
			
	   		Cursor csr = db.rawQuery("select * from printer where tipe='USB'", null);
	   		
	   		String ip_printpos="";
	   		
	   		if(csr.moveToNext()){
	   			ip_printpos 	= csr.getString(0);	   			
	   		}
	   		
	   		csr.close();
	   		int[]printerstatus = new int[1];  //variable assigned any value
	   		int[]battery = new int[1];
	   		
	   		try{	   		
	   		FungsiFormatPrinterUSB cs = new FungsiFormatPrinterUSB(ip_printpos, teks, ctx);
	   		
	   	    builder = cs.GetBuilder2("");
	    	  	    	
	   		printer.sendData(builder, SEND_TIMEOUT, printerstatus, battery);
	   		}catch(EposException e){};
	   		
	   		try{	   		
		   		FungsiFormatPrinterUSB cs = new FungsiFormatPrinterUSB(ip_printpos, teks, ctx);
		   		
		   	    builder = cs.GetBuilder2("AKHIR");
		    	  	    	
		   		printer.sendData(builder, SEND_TIMEOUT, printerstatus, battery);
	   		}catch(EposException e){
	   		};
	    	
		}catch(Exception e){
		}
		try {
			// Only the builder from the last command built is cleared.
			if(builder!=null){
				builder.clearCommandBuffer();
			}		   
		}catch(Exception e){}			
	}

	/**
	 * Ten seconds in milliseconds, the timeout for each sendData call in printText.
	 */
	final static int SEND_TIMEOUT = 10 * 1000;

	@SuppressLint("DefaultLocale")
	public String removeComa(String data){

	    String result="";

	    int length = data.length();

	    for(int i=0;i<length;i++){

	        try {
	            result=result+String.valueOf(Integer.parseInt(data.substring(i, i+1)));
	        }catch (Exception e){

	        }
	    }
	    return result;
	}
	
}
