/*
 * Shows a date-bounded report of sales invoices, with customer, salesperson, warehouse, tax and
 * payment totals per invoice, and keeps Bluetooth printer plumbing alongside it. initOnCreate
 * resets the static connection state, opens the local database, builds the table helper and
 * immediately asks for a start and end date. Confirming the dates starts GetData, which fills the
 * placeholders in one large query and runs it remotely through SQLEksekPembayaran. It then derives
 * unique column headers and a numeric/text type per column, creates a matching local table, and
 * copies every row both into the table helper and into that local table. onPostExecute renders the
 * table, while mHandler and onActivityResult drive the printer service connection.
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
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norronex.xuni.core.ObservableList;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiGetQuery;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ActivityRegisterPOSInvoiceReport extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint {
	/**
	 * Opened in initOnCreate; supplies the readable database and the local report-table operations
	 * (delete, create, insert) that GetData uses.
	 */
	private DatabaseHelper dbHelp=null;
	/**
	 * Static, so it is shared by every instance of this activity; initOnCreate clears it on each
	 * creation.
	 */
	static HashMap<String, ArrayList<ItemTotalOmzet>> map = new HashMap<String, ArrayList<ItemTotalOmzet>>();

	RelativeLayout btn_setting_column;
	EditText filter_all_text;
	Spinner spin_column;
	private ArrayAdapter<String> ouput_teks_array;
	EditText ed_caricaloncust;
	EditText ed_norangka;
	FungsiCetakanStruk fcs;
	Spinner sp_unit;
	ArrayList<String> list_column;
	ArrayList<String> listType_column;
	static ArrayAdapter<String> dataAdapter;


	// Message types sent from the service_bluetooth Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;


	// Key names received from the service_bluetooth Handler
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

	static final int SEND_TIMEOUT = 10000;

	/**
	 * Created by setup() and emptied by sendMessage for a non-empty message.
	 */
	private static StringBuffer output_string;

	/**
	 * Shown while GetData runs and hidden again in onPostExecute; the "none" text is hidden at the
	 * start of every load.
	 */
	public static ProgressBar pb_registerpos_report;
	public static TextView tx_tidakada;

	/**
	 * These static connection fields outlive any single activity instance, which is why
	 * initOnCreate resets them on each creation.
	 */
	private static Cursor dbCursor=null;
	private static String namadevice_connect=null;
	private static BluetoothAdapter bluetooth_adapter = null;
	private static service_bluetooth service_data_io = null;
	static String MAC_address="";
	private static SQLiteDatabase db=null;
	// Intent request codes
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;



	private FragmentManager mFragmentManager = getFragmentManager();

	/**
	 * Passed to MenampilkanTabelRecyclerView as the identifier of this report's table.
	 */
	String ID="REGISTERPOSINVOICEREPORT";

	private static final boolean D = true;

	private static final String TAG = "Tes Bluetooth";
	MenampilkanTabelRecyclerView fungsiMenampilkanTabel;
	private TableViewAdapter adapter;
	static Context ctx;
	static String address;
	static Handler handler,handlerstop;
	static Runnable run_disable,stopfindaddress;
	static ProgressDialog pDialogCariPrinter;
	static CariPrinter cp;
	public static Boolean isShowLast=false;

	/**
	 * setDataSummary works on list_data; rows flagged isSummary are the generated summary rows.
	 */
	ObservableList<IsiItemReport> list_data=new ObservableList<IsiItemReport>(),temp_data=new ObservableList<IsiItemReport>(),list_data_summary;
	ArrayList<Integer> list_summary=new ArrayList<Integer>();
	private FilterCellFactory mFilterCellFactory;
	private FilterCellFactory_summary mFilterCellFactory_summary;

	/**
	 * The date formats are used in pairs by getCheckedData: a value is parsed with toDateTime or
	 * toDate, then re-formatted with toStringDateTime or toStringDate.
	 */
	SimpleDateFormat toDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	SimpleDateFormat toDate = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat toStringDateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	SimpleDateFormat toStringDate = new SimpleDateFormat("dd/MM/yyyy");

	// Declare the data
	List<RowHeader> rowHeaders = new ArrayList<>();
	List<ColumnHeader> columnHeaders = new ArrayList<>();
	ArrayList<Cell> cellList = new ArrayList<>();
	/**
	 * One entry per result column: 1 for numeric SQL types, 0 for everything else; it drives both
	 * the local column type and how cell values are formatted.
	 */
	ArrayList<Integer> list_type = new ArrayList<>();

	/**
	 * Both builders are appended to during GetData, so they must be reset before each load;
	 * otherwise a second run would append a second copy of every column definition.
	 */
	private StringBuilder columnNames = new StringBuilder();
	StringBuilder columns = new StringBuilder();
	/**
	 * getVariableName indexes this array, so kodeIndex must be 0 or 1.
	 */
	String []kodevar=new String[]{"a","b"};

	String tahunbulantgl;

	// Handles the messages coming back from the Bluetooth printer service
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_STATE_CHANGE:
					Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
					break;
				case MESSAGE_WRITE:
					byte[] writeBuf = (byte[]) msg.obj;
					new String(writeBuf);
					break;
				case MESSAGE_READ:
					byte[] readBuf = (byte[]) msg.obj;
					new String(readBuf, 0, msg.arg1);
					break;
				case MESSAGE_DEVICE_NAME:
					namadevice_connect = msg.getData().getString(DEVICE_NAME);
					Toast.makeText(ctx, "Connected to " + namadevice_connect, Toast.LENGTH_SHORT).show();
					print();
					Login_Activity.sudah_print=true;
					break;
				case MESSAGE_TOAST:
					if(msg.getData().getString(TOAST).equals("Device connection was lost")){
						if(!Login_Activity.sudah_print){
							Toast.makeText(ctx, msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
						}else{
							Login_Activity.sudah_print=false;
						}
					}else{
						Toast.makeText(ctx, msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};



	/**
	 * Each static field is reset first because static values survive from a previous instance of
	 * this activity.
	 */
	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_registerpos_report);
		if(Login_Activity.keep_screen_on){
			// fungsi untuk agar layar saat aplikasi berjalan tidak gelap
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		ctx=this;
		dbCursor=null;
		namadevice_connect=null;
		db=null;
		MAC_address="";
		service_data_io = null;

		dbHelp=new DatabaseHelper(this);
		db=dbHelp.getReadableDatabase();

		handlerstop=new Handler();
		// When run, this needs both pDialogCariPrinter and cp to be assigned; it dismisses the
		// search dialog and stops the printer search.
		stopfindaddress = new Runnable() {
			public void run() {
				Log.e("proses","stopfindaddress");
				pDialogCariPrinter.dismiss();
				cp.stopfind();
			}
		};

		// Disables StrictMode checks on this thread, so blocking calls such as network or disk
		// access on the main thread are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		pb_registerpos_report=findViewById(R.id.pb_registerpos_report);
		tx_tidakada=findViewById(R.id.tx_tidakada);


		map.clear();
		list_data= new ObservableList<IsiItemReport>();
		temp_data= new ObservableList<IsiItemReport>();
		list_data_summary= new ObservableList<IsiItemReport>();
		list_summary=new ArrayList<>();
		list_column=new ArrayList<String>();
		// The column and type lists start with one placeholder entry each, and dataAdapter
		// presents list_column in a dropdown.
		list_column.add("No Group");
		listType_column = new ArrayList<String>();
		listType_column.add("no Type");
		dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list_column);

		// Row click and long-click callbacks are left empty, so tapping rows has no effect.
		fungsiMenampilkanTabel=new MenampilkanTabelRecyclerView(ctx, new MenampilkanTabelRecyclerView.InterfaceTabelRecyclerView() {
			@Override
			public void onItemClick(ArrayList<String> list) {

			}

			@Override
			public void onLongItemClick(ArrayList<String> list) {

			}
		},dbHelp,db,ID);

		// The report loads only after the user confirms dates in this dialog.
		DialogPilihTgl();
	}



	private void initTableView(){
		adapter = new TableViewAdapter(this);
	}


	@Override protected void onStart() {
		super.onStart();
	}

	/**
	 * Prefixes kodevar[kodeIndex] and zero-pads the number to three digits. For example, (7, 0)
	 * gives "a007", (42, 1) gives "b042" and (150, 0) gives "a150". Numbers of four or more digits
	 * are not truncated: (1234, 0) gives "a1234".
	 */
	public String getVariableName(int number,int kodeIndex){
		String hasil;
		if(number<10){
			hasil=kodevar[kodeIndex]+"00"+number;
		}else if(number>=10&&number<100){
			hasil=kodevar[kodeIndex]+"0"+number;
		}else{
			hasil=kodevar[kodeIndex]+number;
		}

		return hasil;
	}
	/**
	 * A null value becomes "". For "datetime" or "date" types the text is re-formatted from the
	 * SQL-style pattern to day/month/year; if parsing fails, the input is returned unchanged. type
	 * must not be null.
	 */
	public String getCheckedData(String s,String type){
		if(s==null){
			s="";
		}
		if(type.equals("datetime")){
			try{
				Date d = toDateTime.parse(s);
				s= toStringDateTime.format(d);
			}catch (Exception e){

			}
		}
		else if(type.equals("date")){
			try{
				Date d = toDate.parse(s);
				s= toStringDate.format(d);
			}catch (Exception e){

			}
		}
		return s;
	}

	/**
	 * Hands mHandler to the service so its state, read, write and toast messages come back to this
	 * activity. It must run before connect, start or sendMessage, all of which dereference
	 * service_data_io.
	 */
	private void setup() {
		Log.d(TAG, "setup()");
		service_data_io= new service_bluetooth(ctx,mHandler);
		output_string = new StringBuffer();
	}


	/**
	 * For REQUEST_CONNECT_DEVICE, the address chosen in device_list is connected through the
	 * service; bluetooth_adapter and service_data_io must already be set. For REQUEST_ENABLE_BT,
	 * the service is created and started, then the first printer of type BLUETOOTH in the local
	 * printer table is connected, if any exists. A successful connection is reported through
	 * mHandler's MESSAGE_DEVICE_NAME.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + resultCode);
		switch (requestCode) {
			case REQUEST_CONNECT_DEVICE:

				if (resultCode == Activity.RESULT_OK) {
					// Get the device MAC address
					address = data.getExtras()
							.getString(device_list.EXTRA_DEVICE_ADDRESS);
					// Get the BLuetoothDevice object
					BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);
					// Attempt to connect to the device
					Log.d(TAG, "Alamat: "+address);
					MAC_address=address;
					service_data_io.connect(device);
				}
				break;



			case REQUEST_ENABLE_BT:

				// When the request to enable Bluetooth returns
				if (resultCode == Activity.RESULT_OK) {
					// Bluetooth is now enabled, so set up a session
					setup();
					service_data_io.start();
					Cursor cursor=db.rawQuery("SELECT Address FROM printer where tipe='BLUETOOTH'",null);
					if(cursor.moveToNext()){
						Log.e("Address",cursor.getString(0));
						address=cursor.getString(0);
						BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);
						Log.d(TAG, "Alamat: "+address);
						MAC_address=address;
						service_data_io.connect(device);
					}
				} else {
					// User did not enable Bluetooth or an error occurred
					Log.d(TAG, "BT not enabled");
					Toast.makeText(this, R.string.bt_not_enabled_leaving,
							Toast.LENGTH_SHORT).show();

				}
		}
	}



	/**
	 * Shows a toast and returns when the service is not in STATE_CONNECTED. A non-empty message
	 * clears output_string. service_data_io must be non-null, so setup() has to run first.
	 */
	private void sendMessage(String message) {

		// Check that we're actually connected before trying anything
		if (service_data_io.getState() != service_bluetooth.STATE_CONNECTED) {
			Toast.makeText(ctx, "Can't print, device not connected.",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Check that there's actually something to send
		if (message.length() > 0) {
			// Reset out string buffer to zero
			output_string.setLength(0);
		}
	}

	/**
	 * Earlier summary rows are removed back to front, so each removal cannot shift an index that
	 * has not been visited yet. For a non-empty code, each row is merged into every summary that
	 * cekItemSummary matches, or starts a new summary when none match. The summaries are collected
	 * in a local list that shadows the field, then appended after the data rows. Example: rows A,
	 * B, A2, where A2 matches A's summary, yield summaries S(A+A2) and S(B) appended at the end.
	 */
	protected void setDataSummary(String KodeSummary){
		//clear list data lama yang berupa summary
		for(int j=list_data.size()-1; j>=0; j--){
			if(list_data.get(j).isSummary==true){
				list_data.remove(j);
			}
		}

		Log.e("KODE BARU","baru"+KodeSummary);
		if(!KodeSummary.equals("")){
			ArrayList<IsiItemReport> temp_data= new ArrayList<>();
			for(int i=0; i<list_data.size(); i++){
				if(temp_data.size()>0){
					//cek dan set summary ke data yang sudah ada
					int hitungsummary=0;
					for(int j=0; j<temp_data.size(); j++){
						if(temp_data.get(j).cekItemSummary(KodeSummary,list_data.get(i))==true){
							//mengubah isi temp data ke summary
							temp_data.get(j).setIsiItemSummary(KodeSummary, list_data.get(i));
							hitungsummary++;
						}
					}
					Log.e("HASIL CEK","hasil:"+hitungsummary);
					if(hitungsummary==0){
						//jika tidak ada summary sebelumnya maka ditambahkan baru
						IsiItemReport datasummary=new IsiItemReport();
						datasummary.setIsiItemSummary(KodeSummary,list_data.get(i));
						temp_data.add(datasummary);
					}
				}else{
					//membuat object isi item summary pertama kali
					IsiItemReport datasummary=new IsiItemReport();
					datasummary.setIsiItemSummary(KodeSummary,list_data.get(i));
					temp_data.add(datasummary);
				}
			}
			list_data.addAll(temp_data);
			temp_data.clear();
		}else{
			//membuat item nomor summary paling atas untuk GRAND TOTAL
			IsiItemReport summary=new IsiItemReport();
			for(int i=0; i<list_data.size(); i++){
				summary.setIsiItemSummary(KodeSummary, list_data.get(i));
			}
		}

	}

	/**
	 * Writes year-month-day without zero padding. DatePicker months are zero-based, hence the +1,
	 * so picker month 0 is written as 1.
	 */
	private void DialogDateTime(final EditText ed_tgl){
		View theView = LayoutInflater.from(this).inflate(R.layout.dialog_datepicker, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		final Button btn_ok=(Button) theView.findViewById(R.id.dlg_btn_ok);
		final DatePicker dp = theView.findViewById(R.id.datePicker1);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ed_tgl.setText(dp.getYear()+"-"+(dp.getMonth()+1)+"-"+dp.getDayOfMonth());
				dialog.dismiss();
			}
		});
		dialog.setView(theView);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * OK requires both fields to be non-empty; otherwise a toast appears and the dialog stays
	 * open.
	 */
	private void DialogPilihTgl(){
		View theView = LayoutInflater.from(this).inflate(R.layout.dialog_tgl_awal_akhir, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		final Button btn_ok=(Button) theView.findViewById(R.id.dlg_btn_ok);
		final EditText edt_tglawal=(EditText) theView.findViewById(R.id.edt_tglawal);
		final EditText edt_tglakhir=(EditText) theView.findViewById(R.id.edt_tglakhir);
		RelativeLayout rl_calendar_awal=(RelativeLayout) theView.findViewById(R.id.rl_calendar_awal);
		RelativeLayout rl_calendar_akhir=(RelativeLayout) theView.findViewById(R.id.rl_calendar_akhir);



		rl_calendar_awal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogDateTime(edt_tglawal);
			}
		});

		rl_calendar_akhir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogDateTime(edt_tglakhir);
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(!edt_tglawal.getText().toString().isEmpty() && !edt_tglakhir.getText().toString().isEmpty()){
					// Reset here because GetData appends to both builders. It runs on the
					// thread-pool executor, so it may run alongside other AsyncTasks.
					columns= new StringBuilder();
					columnNames=new StringBuilder();
					new GetData(edt_tglawal.getText().toString(),edt_tglakhir.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					dialog.dismiss();
				}else{
					Toast.makeText(ActivityRegisterPOSInvoiceReport.this,"You must fill in the start date and end date",Toast.LENGTH_LONG).show();
				}
			}
		});

		dialog.setView(theView);
		dialog.setCancelable(true);
		dialog.show();
	}

	@SuppressLint("StaticFieldLeak")
	public class GetData extends AsyncTask<String, String, String> {
		String tglawal;
		String tglakhir;
		/**
		 * 0 means failure and 1 means success; onPostExecute reads it to decide whether to show
		 * the failure toast.
		 */
		int sukses=0;
		public GetData(String tglawal, String tglakhir) {
			this.tglawal=tglawal;
			this.tglakhir=tglakhir;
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

			try{
				// The named placeholders are filled by plain text replacement. With :internal set
				// to '', the condition "'' = 'Jual Internal'" is false and "'' = ''" is true, so
				// only customers with an empty RefSuppOrigin are kept. :inisial is fixed to 'N'.
				String querySLCustomer=FungsiGetQuery.getQueryKategori()+" select m.*,    (select top 1 d.Gudang from detailjual d where d.kodenota=m.kodenota) Gudang,    (select top 1 g.keterangan from detailjual d,gudang g where d.kodenota=m.kodenota and d.gudang=g.kode) NamaGudang,  p.Kode KodePelanggan, p.Perusahaan NamaPelanggan, s.Nama as Sales_, DPP=m.Total-m.disc,TglJatuhTempo=m.Tgl+m.LamaKredit, s1.Nama as NamaOperator, s2.Nama as NamaCreateBy  , SudahAdaDiPackingList= case when exists(select mp2.kodenota from DetailPackingList dp2, masterPackingList mp2 where dp2.Faktur =m.kodenota and mp2.kodenota=dp2.kodenota and isnull(mp2.keterangan,'') not like '%<BATAL>%')  then cast(1 as bit) ELSE cast(0 as bit) end  , ms.tgl as TanggalSO  , round(m.ppn,2) PPNBulat, round(m.totalbayar,2) TotalBayarBulat, round(m.terbayar,2) TerbayarBulat, round(m.sisabayar,2) SisaBayarBulat,  (select top 1 Total from masterpiutang where keterangan = m.kodenota and status = 'POTONGAN') as Potongan,  (select top 1 isnull(Total,0) from masterpiutang where keterangan = m.kodenota and status = 'KLAIM' and ((substring(kodenota,10,3) like 'N%L%') or (substring(kodenota,10,3) like 'N%M%'))) as Klaim  ,(m.TotalBayar-m.Voucher-  ISNULL((select top 1 mp.Total from masterpiutang mp where mp.keterangan = m.kodenota and mp.[Status] = 'POTONGAN'),0) -  IsNull((select top 1 mp.Total from masterpiutang mp where mp.keterangan = m.kodenota and ((substring(kodenota,10,3) like 'N%L%') or (substring(kodenota,10,3) like 'N%M%'))  and mp.[Status] = 'KLAIM'),0) +  IsNull((select sum(d.jml) from detailpiutanglain d, masterpiutang p where d.kodenota=p.kodenota AND m.kodenota = p.keterangan AND d.keterangan='biaya penjualan' AND substring(m.kodenota,10,1) = 'N'),0)) as TotalBayarNota  from Pelanggan p, MasterJual m, SalesPerson s, staff s1, Staff s2, masterSO ms, #kategori k  where (m.tgl between :tgl1 and :tgl2) and (p.kode=m.shipto)  and (substring(m.kodenota,10,1)<>'R')  and (substring(m.Kodenota,10,1)<>'V')  and (m.Sales=s.Kode)  and (m.Kodenota like :Cabang +'%')  and (p.issales=0)  and m.kodenota like '%/'+ :inisial + '%'  and m.Operator=s1.Kode  and m.CreateBy=s2.Kode  and m.refno*=ms.kodenota  and m.kodenota like k.branch + '%'  and ((:internal = 'Jual Internal' and isnull(p.RefSuppOrigin,'')<>'') or (:internal = '' and isnull(p.RefSuppOrigin,'')=''))  order by m.KodeNota ";
				querySLCustomer=querySLCustomer.replace(":tgl1",toSqlLiteral(tglawal));
				querySLCustomer=querySLCustomer.replace(":tgl2",toSqlLiteral(tglakhir));
				querySLCustomer=querySLCustomer.replace(":Cabang",toSqlLiteral(Login_Activity.kodeKat));
				querySLCustomer=querySLCustomer.replaceAll(":inisial","'N'");
				querySLCustomer=querySLCustomer.replaceAll(":internal","''");


				SQLEksekPembayaran sqlselect=new SQLEksekPembayaran(ctx);
				// If this returns null, getMetaData throws, the inner catch returns with sukses
				// still 0, and the failure toast is shown.
				ResultSet resultSet = sqlselect.EksekQuery(querySLCustomer,0);
				try {
					ResultSetMetaData metadata = resultSet.getMetaData();
					int columnCount = metadata.getColumnCount();

					// These lists belong to the activity and are reused by every load, so they are
					// cleared first.
					rowHeaders.clear();
					columnHeaders.clear();
					cellList.clear();
					list_summary.clear();
					list_type= new ArrayList<>();

					fungsiMenampilkanTabel.setJmlKolom(columnCount);
					for (int i = 1; i <= columnCount; i++) {
						ColumnHeader ch = setColumnHeader(metadata.getColumnName(i));
						String namaKolomID=ch.getId();
						String namaKolomData=ch.getData().toString();
						String columnType = metadata.getColumnTypeName(i);
						// Only money, numeric, int, tinyint and bit count as numeric; any other
						// type name, such as decimal or float, is treated as text.
						if(columnType.equals("money")||columnType.equals("numeric")||columnType.equals("int")||columnType.equals("tinyint")||columnType.equals("bit")){
							list_type.add(1);//numeric
						}else{
							list_type.add(0);//varchar
						}
						list_summary.add(0);
						// For columns Nama (text) and Total (money), columns becomes "Nama
						// varchar(255) NULL, Total double NULL " and columnNames becomes
						// "Nama,Total".
						columns.append(namaKolomData).append(" ");
						if(i==columnCount){
							columnNames.append(namaKolomData);
							columns.append(list_type.get(i-1)==1?"double NULL ":"varchar(255) NULL ");
						}
						else{
							columnNames.append(namaKolomData).append(",");
							columns.append(list_type.get(i-1)==1?"double NULL, ":"varchar(255) NULL, ");
						}
						// The header text seeds the width tracking for each column, and later cell
						// values may widen it.
						fungsiMenampilkanTabel.addJudulTabel(namaKolomData,namaKolomID,i-1,columnCount);
						fungsiMenampilkanTabel.addMaxCharacter(columnCount,namaKolomData,i-1);
					}

					fungsiMenampilkanTabel.addListSummary(list_type);
					// The local table must exist before insertDataReportLocally runs after the row
					// loop.
					dbHelp.createDataLocally(columns.toString());

					if (resultSet != null) {
						int no=1;
						List<Cell> listButuhDimasukanDatabase = new ArrayList<>();
						while (resultSet.next()) {
							ArrayList<String> listPerRow=new ArrayList<>();
							List<String> listContent = new ArrayList<>();//digunakan untuk mengirim ke database
							for (int i = 1; i <= metadata.getColumnCount(); i++) {
								String columnType = metadata.getColumnTypeName(i);
								String namaData=resultSet.getString(i);
								String isiData;
								// Numeric cells pass through getCekNullAtauKosongJadi0 before
								// Double.parseDouble, so null and empty values become zero. Text
								// that still fails to parse throws, and the whole load is treated
								// as failed.
								if(list_type.get(i-1)==1)
									isiData=FungsiUmum.removeComa(ctx,FungsiUmum.setSaparatorUang(Double.parseDouble(FungsiUmum.getCekNullAtauKosongJadi0(namaData))));
								else
									isiData=FungsiUmum.getCekNull(namaData);

								listContent.add(String.valueOf(isiData));
								if(list_type.get(i-1)!=1){
									// After any row is read, text columns hold null here while
									// numeric columns keep 0.
									list_summary.set(i-1,null);
								}

								listPerRow.add(isiData);
								fungsiMenampilkanTabel.addMaxCharacter(columnCount,isiData,i-1);
							}
							fungsiMenampilkanTabel.addPerRow(listPerRow);
							// Cell ids are the 1-based row number.
							Cell cel=new Cell(String.valueOf(no),listContent);
							cellList.add(cel);
							listButuhDimasukanDatabase.add(cel);
							no++;
						}
						// Rows are written to the local table in one call, only after the whole
						// result set has been read; an exception earlier means no row is inserted.
						dbHelp.insertDataReportLocally(listButuhDimasukanDatabase,columnNames);
					}
				} catch (Exception e) {
					Log.e("Errornya", "Er:" + e.getMessage());
					e.printStackTrace();
					return null;
				}
				// Reached only when the inner block completes, because the inner catch returns
				// before this line.
				sukses=1;
			}catch(Exception ex){
				sukses=0;
			}

			return null;
		}

		/**
		 * Wraps the value in single quotes and doubles any embedded quote, so ab'c becomes
		 * 'ab''c'. A null value becomes 'null' through String.valueOf.
		 */
		private String toSqlLiteral(Object value) {
			return "'" + String.valueOf(value).replace("'", "''") + "'";
		}

		/**
		 * Makes both the display name and the id unique by appending a counter to the base name.
		 * The scan restarts after every rename and stops only after a full pass with no match.
		 * Example: with Gudang and Gudang1 already present, a third Gudang first becomes Gudang1,
		 * then Gudang2. The display and id counters advance independently.
		 */
		private ColumnHeader setColumnHeader(String namaKolom) {
			String namaData=FungsiUmum.gantiNamaKolom(namaKolom);
			ColumnHeader columnHeader = new ColumnHeader(namaKolom, namaData);
			if(columnHeaders.size()==0)
				columnHeaders.add(columnHeader);
			else{
				boolean cekKolom=true;
				int jumlahDataSama=1;
				int jumlahNamaColomnSama=1;
				while(cekKolom){
					for(int i=0; i<columnHeaders.size(); i++){
						if(columnHeaders.get(i).getData().equals(namaData)||columnHeaders.get(i).getId().equals(namaKolom)){
							if(columnHeaders.get(i).getData().equals(namaData)){
								namaData=columnHeader.getData().toString()+jumlahDataSama++;
							}
							if(columnHeaders.get(i).getId().equals(namaKolom)){
								namaKolom=columnHeader.getId().toString()+jumlahNamaColomnSama++;
							}
							break;
						}
						if(i==(columnHeaders.size()-1)){
							cekKolom=false;
						}
					}
				}
				columnHeader = new ColumnHeader(namaKolom, namaData);
				columnHeaders.add(columnHeader);
			}
			return columnHeader;
		}

		/**
		 * The table is shown even after a failure, with whatever the helper holds at that point.
		 */
		@Override
		protected void onPostExecute(String file_url) {
			fungsiMenampilkanTabel.showDataTabel();
			pb_registerpos_report.setVisibility(View.GONE);
			if(sukses==0)
				Toast.makeText(ctx,"Failed to load report data",Toast.LENGTH_LONG).show();
		}

		/**
		 * Splits each row Cell's content list into one Cell per value, keyed "0", "1" and so on by
		 * position. The cast assumes the content is a List of String.
		 */
		private List<List<Cell>> getCellList(List<Cell> cellItems) {
			List<List<Cell>> cellList = new ArrayList<>();
			for (Cell cellModels : cellItems) {
				List<Cell> tmpList = new ArrayList<>();
				List<String> isi = (List<String>) cellModels.getContent();
				int index = 0;
				for (Object o : isi) {
					String key = String.valueOf(index);
					tmpList.add(new Cell(key, o));
					index++;
				}
				cellList.add(tmpList);
			}
			return cellList;
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sales_report, menu);
		// Enables the up arrow that onOptionsItemSelected handles as android.R.id.home.
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home clears the column definitions and closes the activity; act_date reopens the
			// date dialog, and confirming it starts a new load.
			columns= new StringBuilder();
			finish();
			break;
		case R.id.act_date:
			DialogPilihTgl();
			break;
		default:
			break;
		}
		return false;
	}


	/**
	 * Keeps only the characters that parse as a single digit, so "-1,234.50" becomes "123450".
	 * Signs, separators and the decimal point are all dropped. An empty string returns "", and a
	 * null input throws.
	 */
	public String removeComa(String s){
		String rubahFormatJadiString="";
		int length = s.length();
		for(int i=0; i<length; i++)
		{
			try{
				String cek = String.valueOf(Integer.parseInt(s.substring(i,i+1)));
				rubahFormatJadiString=rubahFormatJadiString+cek;
			}catch(Exception ex){
			}
		}
		return rubahFormatJadiString;
	}

	/**
	 * Static, so it reaches the database through the static db field. doInBackground opens a
	 * Cetak_Struk client to the given ip on port 9100 and runs it with isi off the main thread.
	 */
	static class connectTaskPrint extends AsyncTask<String,String,Cetak_Struk> {
		String ip,isi;
		public connectTaskPrint(String ip, String isi){
			this.ip=ip;
			this.isi=isi;
		}
		@Override
		protected Cetak_Struk doInBackground(String... message) {
			//we create a TCPClient object
			Cetak_Struk  mTcpClient=new Cetak_Struk (ip, 9100,db);
			Log.e("tcpclient","run");
			mTcpClient.run(isi);
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}
	}

	@Override
	public void initSelesaiCetak(boolean isSukses, String info) {

	}

	void print(){

	}

	//akhir class

}
