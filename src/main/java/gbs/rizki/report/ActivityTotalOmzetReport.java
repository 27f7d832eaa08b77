/*
 * Shows a sales turnover report for a chosen date range and prints it as a receipt. A date dialog
 * starts GetData, which runs one T-SQL query through SQLEksekPembayaran, feeds the rows to
 * fungsiMenampilkanTabel and a local report table, and fills the static listItemBarang and
 * listItemKategori lists. The group spinner and the column-setting dialog then reshape that table
 * through fungsiMenampilkanTabel. Printing starts from the options menu: the answer there sets
 * cetakPerKategori and creates fcs, cekprint reads the configured printer type, and print builds
 * the text from the two lists and hands it to fcs for that type.
 */
package gbs.rizki.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;
import com.evrencoskun.tableview.TableView;
import com.norronex.xuni.core.ObservableList;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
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

/**
 * Registered in initOnCreate as the status and battery listener of the Epson Print object, and
 * passed to FungsiCetakanStruk as the print callback when a print is requested.
 */
public class ActivityTotalOmzetReport extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener {
	private static final String TAG = "Tes Bluetooth";
	private static final boolean D = true;
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	/**
	 * Static fields are shared by every instance of this activity and keep their values after it
	 * finishes, which is why initOnCreate resets several of them.
	 */
	static String address;
	static Context ctx;
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	static CariPrinter cp;
	static Handler handler;
	static Handler handlerstop;
	static Runnable run_disable;
	static Runnable stopfindaddress;
	static ProgressDialog pDialogCariPrinter;
	private static String namadevice_connect = null;
	// mendefinisikan variable untuk object bluetooth adpter
	private static BluetoothAdapter bluetooth_adapter = null;
	private static service_bluetooth service_data_io = null;
	static String tipe_print;
	static Print printer;
	static String MAC_address = "";
	private static SQLiteDatabase db = null;
	private DatabaseHelper dbHelp = null;
	private static Cursor dbCursor = null;
	public static Boolean isShowLast = false;
	static final int SEND_TIMEOUT = 10000;
	private TableViewAdapter adapter;
	/**
	 * Filled by GetData from each result row and read by print; being static, it keeps the last
	 * loaded report until the next load clears it.
	 */
	static ArrayList<ItemTotalOmzet> listItemBarang;
	ItemTotalOmzet obj_DraftSPKGFD;
	String ID = "TOTALOMSETREPORT";
	public static ProgressBar pb_registerpos_report;
	public static TextView tx_tidakada;
	ObservableList<IsiItemReport> list_data = new ObservableList<IsiItemReport>();
	ObservableList<IsiItemReport> temp_data = new ObservableList<IsiItemReport>();
	ObservableList<IsiItemReport> list_data_summary;
	SimpleDateFormat toDateTime = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSS");
	SimpleDateFormat toDate = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat toStringDateTime = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	SimpleDateFormat toStringDate = new SimpleDateFormat("dd/MM/yyyy");
	FungsiCetakanStruk fcs;
	List<RowHeader> rowHeaders = new ArrayList<RowHeader>();
	List<ColumnHeader> columnHeaders = new ArrayList<ColumnHeader>();
	ArrayList<Cell> cellList = new ArrayList<Cell>();
	private TableView tableView;
	/**
	 * One entry per result column: 1 for a numeric SQL type and 0 for anything else. It decides
	 * both the local column type and how each cell is formatted.
	 */
	ArrayList<Integer> list_type = new ArrayList<Integer>();
	/**
	 * One entry per result column, starting at 0. A text column is set to null on every row, so it
	 * ends as 0 for numeric columns and null for text ones and becomes the Summary row placed
	 * first in cellList.
	 */
	ArrayList<Integer> list_summary = new ArrayList<Integer>();
	/**
	 * doInBackground only appends to columnNames and columns, so DialogPilihTgl replaces both with
	 * empty builders before each GetData run; reusing them would repeat every column definition.
	 */
	private StringBuilder columnNames = new StringBuilder();
	StringBuilder columns = new StringBuilder();
	String queryColumn = "";
	/**
	 * Visible flag per column title, in title order; cleared on each load and refilled lazily from
	 * the saved setting by dialogSettingKolom.
	 */
	ArrayList<Boolean> columnAktifList;
	/**
	 * Backs the group spinner: two fixed entries first, then the raw result column names added
	 * after a successful load.
	 */
	ArrayList<String> columnNameList;
	Spinner sp_unit;
	EditText ed_caricaloncust;
	EditText ed_norangka;
	static HashMap<String, ArrayList<ItemTotalOmzet>> map = new HashMap<>();
	Spinner spin_group;
	ArrayAdapter<String> adapterSpinner;
	private ArrayAdapter<String> ouput_teks_array;
	RelativeLayout btn_setting_column;
	MenampilkanTabelRecyclerView fungsiMenampilkanTabel;
	/**
	 * Receives messages from service_bluetooth, which setup hands this handler; the what codes are
	 * the MESSAGE_ constants above.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_STATE_CHANGE:
					if (D)
						Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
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
					namadevice_connect = msg.getData().getString(
							DEVICE_NAME);
					Toast.makeText(ctx,
							"Connected to " + namadevice_connect, Toast.LENGTH_SHORT)
							.show();

					// A completed Bluetooth connection is what triggers the print, and sudah_print
					// marks that a print went out so the disconnect that follows is not reported.
					print();

					Login_Activity.sudah_print = true;

					break;
				case MESSAGE_TOAST:
					// The one disconnect message right after a print is swallowed and resets the
					// flag; any other message, or a disconnect with no print before it, is shown
					// as a toast.
					if (msg.getData().getString(TOAST)
							.equals("Device connection was lost")) {
						if (!Login_Activity.sudah_print) {

							Toast.makeText(
									ctx,
									msg.getData().getString(TOAST),
									Toast.LENGTH_SHORT).show();
						} else {
							Login_Activity.sudah_print = false;
						}
					} else {
						Toast.makeText(
								ctx,
								msg.getData().getString(TOAST),
								Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};

	String tglawal = "";
	String tglakhir = "";
	String tahunbulantgl;
	/**
	 * Distinct categories in the order they first appear in listItemBarang; print makes one
	 * receipt block per entry in per-category mode.
	 */
	ArrayList<ItemTotalOmzet> listItemKategori = new ArrayList<>();
	ArrayList<ArrayList<String>> listIsiTabel = new ArrayList<>();
	ArrayList<Integer> listIsiMax = new ArrayList<>();
	ArrayList<String> listColumnRecyclerView = new ArrayList<>();
	private static StringBuffer output_string;

	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_registerpos_report);
		if (Login_Activity.keep_screen_on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		listItemBarang = new ArrayList<>();
		// ctx is static and read by the handlers, tasks and dialogs, so it must point at this
		// instance before any of them run.
		ctx = this;
		dbCursor = null;
		namadevice_connect = null;
		db = null;

		MAC_address = "";
		service_data_io = null;

		dbHelp = new DatabaseHelper(this);
		// Local SQLite database that holds the printer settings read by cekprint, print, printText
		// and PrintStrukUSB.
		db = dbHelp.getReadableDatabase();
		handlerstop = new Handler();
		// Timeout for the printer address search: when run it closes pDialogCariPrinter and ends
		// the search; handler_status removes it when an address arrives first.
		stopfindaddress = new Runnable() {
			@Override
			public void run() {
				Log.e("proses", "stopfindaddress");
				pDialogCariPrinter.dismiss();
				cp.stopfind();
			}
		};
		columnAktifList = new ArrayList<>();
		columnNameList = new ArrayList<>();

		// permitAll lifts StrictMode checks on this thread, so printer and network calls made from
		// the main thread, such as print reached from the handlers, are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// A fresh Print object per creation; cekprint sets the static printer to null after a
		// failure with type USB, and PrintStrukUSB recreates it when it finds null.
		printer = new Print(getApplicationContext());
		printer.setStatusChangeEventCallback(this);
		printer.setBatteryStatusChangeEventCallback(this);
		pb_registerpos_report = (ProgressBar) findViewById(R.id.pb_registerpos_report);
		tx_tidakada = (TextView) findViewById(R.id.tx_tidakada);
		btn_setting_column = (RelativeLayout) findViewById(R.id.btn_setting_column);
		spin_group = (Spinner) findViewById(R.id.spin_group);
		// These two fixed entries take positions 0 and 1; onPreExecute trims the list back to them
		// before each load.
		columnNameList.add("Select Group");
		columnNameList.add("No Group");
		adapterSpinner = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, columnNameList
		);
		adapterSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item
		);
		spin_group.setAdapter(adapterSpinner);


		spin_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions 2 and up are result column names, so picking one groups the table by
				// that column; positions 0 and 1 change nothing here.
				if(parent.getSelectedItemPosition() > 1){

					fungsiMenampilkanTabel.setKolomGrup( spin_group.getSelectedItem().toString());

					fungsiMenampilkanTabel.setTampilDataPerGrup();
				}else  if(parent.getSelectedItemPosition()==0){

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		btn_setting_column.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogSettingKolom();
			}
		});
		map.clear();
		list_summary = new ArrayList<>();
		tableView = (TableView) findViewById(R.id.table_report);
		// The table helper gets the shared db and ID, so its column settings are kept under the
		// same key that dialogSettingKolom reads and writes.
		fungsiMenampilkanTabel = new MenampilkanTabelRecyclerView(ctx, new MenampilkanTabelRecyclerView.InterfaceTabelRecyclerView() {
			@Override
			public void onItemClick(ArrayList<String> item) {

			}

			@Override
			public void onLongItemClick(ArrayList<String> item) {

			}
		}, dbHelp, db, ID);
		// No data loads until the user confirms a date range in this dialog.
		DialogPilihTgl();

		initTableView();
		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();

	}


	static class connectTaskPrint extends AsyncTask<String, String, Cetak_Struk> {
		String isi;

		String ip;

		public connectTaskPrint(String ip, String isi) {
			this.ip = ip;
			this.isi = isi;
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
			super.onProgressUpdate(values);

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void setup() {
		Log.d(TAG, "setup()");
		// Initialize the BluetoothChatService to perform bluetooth connections
		service_data_io = new service_bluetooth(ctx,
				mHandler);
		output_string = new StringBuffer();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (D)
			Log.d(TAG, "onActivityResult " + resultCode);
		switch (requestCode) {
			case REQUEST_CONNECT_DEVICE:

				// The address comes from device_list; the connection result comes back through
				// mHandler, whose MESSAGE_DEVICE_NAME case prints.
				if (resultCode == Activity.RESULT_OK) {
					address = data.getExtras().getString(
							device_list.EXTRA_DEVICE_ADDRESS);
					BluetoothDevice device = bluetooth_adapter
							.getRemoteDevice(address);
					Log.d(TAG, "Alamat: " + address);
					MAC_address = address;
					service_data_io.connect(device);
				}
				break;
			case REQUEST_ENABLE_BT:
				// Reached after cekprint asked to turn Bluetooth on; printing continues only if
				// the user agreed.
				if (resultCode == Activity.RESULT_OK) {
					print();
				} else {
					Log.d(TAG, "BT not enabled");
					Toast.makeText(this, R.string.bt_not_enabled_leaving,
							Toast.LENGTH_SHORT).show();
				}
		}
	}

	private void sendMessage(String message) {

		// sends only to a connected device
		if (service_data_io.getState() != service_bluetooth.STATE_CONNECTED) {
			Toast.makeText(ctx, "Can't print, device not connected.",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (message.length() > 0) {
			output_string.setLength(0);
		}
	}

	/**
	 * Reads the first row of the POS printer query and takes its third column as printer type.
	 * Each known type is stored in tipe_print and leads to print; an empty table or an unknown
	 * type prints nothing.
	 */
	void cekprint() {
		Log.e("proses", "cek print");
		try {
			Cursor csr;
			csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
			int jmldt = csr.getCount();
			Log.e("query insert", "berhasil");
			if (jmldt > 0) {

				if (csr.moveToNext()) {

					Log.e("csr.getString(2)", csr.getString(2));
					if (csr.getString(2).equals("MINIPOSXA10")) {

						tipe_print = "MINIPOSXA10";
						print();


					} else if (csr.getString(2).equals("BLUETOOTH")) {

						tipe_print = "BLUETOOTH";

						// With the adapter off, print is deferred: the enable request returns
						// through onActivityResult with REQUEST_ENABLE_BT.
						if (!bluetooth_adapter.isEnabled()) {

							Intent enableIntent = new Intent(
									BluetoothAdapter.ACTION_REQUEST_ENABLE);
							((Activity) ctx).startActivityForResult(enableIntent,
									REQUEST_ENABLE_BT);

						} else {

							print();

						}

					} else if (csr.getString(2).equals("USB")) {

						tipe_print = "USB";
						print();


					} else if (csr.getString(2).equals("TCPIP")) {

						tipe_print = "TCPIP";
						print();

					} else if (csr.getString(2).equals("POSLAB")) {

						tipe_print = "POSLAB";
						print();

					} else if (csr.getString(2).equals("MKO")) {

						tipe_print = "MKO";
						print();


					} else if (csr.getString(2).equals("HARVARD")) {

						tipe_print = "HARVARD";
						print();


					} else if (csr.getString(2).equals("KASSEN")) {

						tipe_print = "KASSEN";
						print();


					}
				}

			}
			csr.close();

		} catch (Exception e) {

			// On a failure with type USB the static printer is dropped, so PrintStrukUSB builds a
			// new one next time.
			if (tipe_print.equals("USB")) {
				Log.e("proses", "masuk catch");
				printer = null;
			}
		}
	}

	private void initTableView() {


	}

	/**
	 * Loads the report for the given range. The constructor stores the range in the activity
	 * fields that print later shows as Date Range, and sukses becomes 1 only when doInBackground
	 * reaches its last step.
	 */
	public class GetData extends AsyncTask<String, String, String> {
		int sukses = 0;
		ArrayList<String> namaKolomGrup = new ArrayList<>();

		public GetData(String tglawal, String tglakhir) {
			ActivityTotalOmzetReport.this.tglawal = tglawal;
			ActivityTotalOmzetReport.this.tglakhir = tglakhir;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			sukses = 0;
			// Drops the column names of the previous load, keeping Select Group and No Group.
			while (columnNameList.size() > 2) {
				columnNameList.remove(columnNameList.size() - 1);
			}
			adapterSpinner.notifyDataSetChanged();
			pb_registerpos_report.setVisibility(View.VISIBLE);
			tx_tidakada.setVisibility(View.GONE);
			fungsiMenampilkanTabel.setClearData();
			// Clears both the on-screen table and the local copy before new rows arrive, so a
			// failed load shows nothing from the previous range.
			dbHelp.deleteDataReportLocal();
		}

		@Override
		protected String doInBackground(String... params) {
			ResultSet rs;
			try {
				// Each single quote is doubled before the dates are placed between quotes in the
				// query text.
				String awal = escapeLiteral(tglawal);
				String akhir = escapeLiteral(tglakhir);

				// Copies this branch's Kategori rows into a temp table and reads Cabang and Branch
				// from it. Four blocks joined by union all sum stock sales, POS sales, non-stock
				// services (category name prefixed JASA) and packages per item, each skipping
				// notes marked <BATAL> and limited to note codes starting with Cabang; the outer
				// query sums them again per category and item. Package lines are divided by
				// JmlPaket and multiplied back: Jml 4, HrgSatuan 5000, JmlPaket 2 gives 4*5000/2 =
				// 10000, then Total 2*10000 = 20000 with Qty 2.
				String query = " if (select object_id('tempdb..#Kategori')) is not null " +
						"drop table #Kategori " +
						"SELECT * INTO #Kategori FROM Kategori where cabang='" +
						escapeLiteral(Login_Activity.kodeKat) + "'   " +
						"DECLARE @Cabang VARCHAR(8), @Branch VARCHAR(5)" +
						"\n SELECT @Cabang=Cabang, @Branch=Branch FROM #kategori\n " +
						"SELECT x.KodeKategori, x.NamaKategori, x.KodeBarang, x.NamaBarang  , " +
						"sum(x.Qty) Qty, sum(x.Total) Total, sum(x.Disc) Disc, " +
						"sum(x.TotalBayar) TotalBayar, sum(x.TotalPPN) TotalPPN  " +
						"\n FROM (  " +
						"  \n" +
						"select b.Kategori KodeKategori, (" +
						"\nselect bk.Keterangan " +
						"\nfrom BrgKategori bk " +
						"\nwhere bk.Kode=b.Kategori) \nNamaKategori  " +
						"  , b.Kode KodeBarang, b.Keterangan NamaBarang    , " +
						"sum(d.Jml*d.Rasio) Qty, sum(d.Jml*d.HrgSatuan) Total, " +
						"sum(d.Jml*d.Disc) Disc," +
						"sum(d.Jml*(d.HrgSatuan-d.Disc)) TotalBayar, " +
						"sum(d.Jml*(d.HrgSatuanPPN-d.DiscPPN)) TotalPPN  " +
						"  \nfrom MasterJual m WITH(NOLOCK), DetailJual d WITH(NOLOCK), Barang b WITH(NOLOCK)  " +
						"  \nwhere isnull(m.Keterangan,'') not like '%<BATAL>%'  " +
						"  and m.Kodenota=d.Kodenota  " +
						"  and d.Brg=b.Kode  " +
						"  and d.Paket='_'   and m.Tgl between '" + awal + "' and '" + akhir + "'  " +
						"  and m.Kodenota like @Cabang+'%'  " +
						"  \ngroup by b.Kode, b.Keterangan, b.Kategori  " +
						"  \nunion all  " +
						"  \nselect b.Kategori KodeKategori, (" +
						"\nselect bk.Keterangan " +
						"\nfrom BrgKategori bk " +
						"\nwhere bk.Kode=b.Kategori) \nNamaKategori  " +
						"  , b.Kode KodeBarang, b.Keterangan NamaBarang  " +
						"  , sum(d.Jml*d.Rasio) Qty, sum(d.Jml*d.HrgSatuan) Total, sum(d.Jml*d.Disc) Disc," +
						"sum(d.Jml*(d.HrgSatuan-d.Disc)) TotalBayar, 0 as 'TotalPPN'  " +
						"  \nfrom MasterPOS m WITH(NOLOCK), DetailPOS d WITH(NOLOCK), Barang b WITH(NOLOCK)  " +
						"  \nwhere m.Kodenota not like '%<BATAL>%'  " +
						"  and m.Kodenota=d.Kodenota  " +
						"  and d.Brg=b.Kode  " +
						"  and d.Paket='_'   and m.Tgl between '" + awal + "' and '" + akhir + "'  " +
						"  and m.Kodenota like @Cabang+'%'  " +
						"  \ngroup by b.Kode, b.Keterangan, b.Kategori  " +
						"  \nunion all " +
						"  \nselect j.Kategori, 'JASA '+(" +
						"\nselect jk.Keterangan " +
						"\nfrom JasaKategori jk " +
						"\nwhere jk.Kode=j.Kategori) \nNamaKategori" +
						"   , j.Kode KodeBarang, j.JenisPekerjaan NamaBarang   , " +
						"sum(d.Jml) Qty, sum(d.Jml*d.HrgSatuan) Total, " +
						"sum(d.Jml*d.Disc) Disc," +
						"sum(d.Jml*(d.HrgSatuan-d.Disc)) TotalBayar, " +
						"sum(d.Jml*(d.HrgSatuanPPN-d.DiscPPN)) TotalPPN   \n" +
						"from MasterJual m WITH(NOLOCK), DetailJualNonStok d WITH(NOLOCK), " +
						"JenisPekerjaan j WITH(NOLOCK) LEFT JOIN JasaKategori jk WITH(NOLOCK) " +
						"ON j.Kategori=jk.Kode   " +
						"\nwhere isnull(m.Keterangan,'') not like '%<BATAL>%' " +
						"  and m.Kodenota=d.Kodenota " +
						"  and d.JenisPekerjaan=j.Kode  " +
						"  and m.Tgl between '" + awal + "' and '" + akhir + "'  " +
						"  and d.Paket = '_'   and m.Kodenota like @Cabang+'%'   " +
						"and j.Branch = @Branch   " +
						"\ngroup by j.Kode, j.JenisPekerjaan, j.Kategori   \n" +
						"union all   " +
						"\nselect 'PAKET' KodeKategori, 'PAKET' NamaKategori," +
						"y.KodeBarang, y.NamaBarang, " +
						"SUM(y.Qty) Qty, SUM(y.Qty*y.Total) Total, " +
						"SUM(y.Qty*y.Disc) Disc, " +
						"SUM(y.Qty*y.TotalBayar) TotalBayar, sum(y.Qty*y.HargaPPN) TotalPPN  " +
						"  \nfrom        (        " +
						"\nSELECT x2.KodeNota, x2.KodeBarang, x2.NamaBarang, " +
						"SUM(x2.Total) Total, SUM(x2.Disc) Disc, " +
						"SUM(x2.TotalBayar) TotalBayar, SUM(x2.HargaPPN) HargaPPN, x2.Qty        " +
						"\nFROM        (        \n" +
						"select m.KodeNota,p.Kode KodeBarang," +
						" p.Keterangan NamaBarang, SUM((d.Jml*d.HrgSatuan)/d.JmlPaket) Total, " +
						"SUM((d.Jml*d.Disc)/d.JmlPaket) Disc, " +
						"SUM((d.Jml*(d.HrgSatuan-d.Disc))/d.JmlPaket) TotalBayar, " +
						"SUM((d.Jml*(d.HrgSatuanPPN-d.DiscPPN))/d.JmlPaket) HargaPPN, d.JmlPaket Qty        " +
						", FLOOR(d.NoItem/1000) Urutan        " +
						"\nfrom masterjual m WITH(NOLOCK), DetailJual d WITH(NOLOCK), " +
						"MasterPaket p WITH(NOLOCK)        " +
						"\nwhere m.KodeNota=d.KodeNota        and m.Keterangan not like '%<BATAL>%'        " +
						"and d.paket=p.kode        and p.branch=@Branch        and m.Tgl " +
						"between '" + awal + "' and '" + akhir + "'         " +
						"and m.kodenota like @Cabang+'%'        " +
						"\ngroup by p.kode, p.keterangan, m.KodeNota, d.JmlPaket, FLOOR(d.NoItem/1000)        " +
						"\nunion all        \nselect m.KodeNota,p.Kode KodeBarang, p.Keterangan NamaBarang,  " +
						"SUM((d.Jml*d.HrgSatuan)/d.JmlPaket) Total, SUM((d.Jml*d.Disc)/d.JmlPaket) Disc, " +
						"SUM((d.Jml*(d.HrgSatuan-d.Disc))/d.JmlPaket) TotalBayar, " +
						"SUM((d.Jml*(d.HrgSatuanPPN-d.DiscPPN))/d.JmlPaket) HargaPPN, d.JmlPaket Qty        " +
						", FLOOR(d.NoItem/1000) Urutan        \nfrom masterjual m WITH(NOLOCK), " +
						"DetailJualNonStok d WITH(NOLOCK), " +
						"MasterPaket p WITH(NOLOCK)        \nwhere m.KodeNota=d.KodeNota        " +
						"and m.Keterangan not like '%<BATAL>%'        and d.paket=p.kode        " +
						"and p.branch=@Branch        and m.Tgl between '" + awal + "' and '" + akhir + "'         " +
						"and m.kodenota like @Cabang+'%'        " +
						"\ngroup by p.kode, p.keterangan, m.KodeNota, d.JmlPaket, FLOOR(d.NoItem/1000)        \n" +
						") x2        \nGROUP BY x2.KodeNota, x2.KodeBarang, x2.NamaBarang, x2.Qty, x2.Urutan        " +
						"\n) y    " +
						"\ngroup by y.KodeBarang, y.NamaBarang  ) x  " +
						"\ngroup by x.KodeKategori, x.NamaKategori, x.KodeBarang, x.NamaBarang ";
				// Cleared before the query runs, so a load whose query fails leaves print with
				// nothing to list.
				listItemBarang.clear();
				SQLEksekPembayaran sep = new SQLEksekPembayaran(ctx);
				rs = sep.EksekQuery(query, 0);
			} catch (Exception e) {
				// sukses stays 0 on every early return, which onPostExecute reads as a failed
				// load.
				sukses = 0;
				return null;
			}
			try {
				ResultSetMetaData md = rs.getMetaData();
				int columnCount = md.getColumnCount();
				rowHeaders.clear();
				columnHeaders.clear();
				columnAktifList.clear();
				cellList.clear();
				list_summary.clear();
				list_type = new ArrayList<>();
				fungsiMenampilkanTabel.setJmlKolom(columnCount);
				int length = 0;
				int j = 1;
				// j counts alongside i, so after this loop it is columnCount + 1 and data rows
				// take cell ids from there: with the nine columns of this query the first row gets
				// id 10.
				for (int i = 1; i <= columnCount; i++, j++, length++) {
					ColumnHeader header = new ColumnHeader(String.valueOf(j), FungsiUmum.gantiNamaKolom(md.getColumnName(i)));
					columnHeaders.add(header);
					String tipe = md.getColumnTypeName(i);
					// money, numeric, int, tinyint, bit and float count as numeric (1); every
					// other type name, such as varchar, counts as text (0).
					if (tipe.equals("money")) {
						list_type.add(1);
					} else if (tipe.equals("numeric")) {
						list_type.add(1);
					} else if (tipe.equals("int")) {
						list_type.add(1);
					} else if (tipe.equals("tinyint")) {
						list_type.add(1);
					} else if (tipe.equals("bit")) {
						list_type.add(1);
					} else if (tipe.equals("float")) {
						list_type.add(1);
					} else {
						list_type.add(0);
					}
					list_summary.add(0);
					fungsiMenampilkanTabel.addJudulTabel(FungsiUmum.gantiNamaKolom(md.getColumnName(i)), md.getColumnName(i), length, columnCount);

					namaKolomGrup.add(md.getColumnName(i));
					fungsiMenampilkanTabel.addMaxCharacter(columnCount, FungsiUmum.gantiNamaKolom(md.getColumnName(i)), length);
					columns.append(FungsiUmum.gantiNamaKolom(md.getColumnName(i))).append(" ");
					// Builds the local table definition: each name is followed by double NULL or
					// varchar(255) NULL according to list_type, with a comma after every column
					// except the last.
					if (i == columnCount) {
						columnNames.append(FungsiUmum.gantiNamaKolom(md.getColumnName(i)));
						columns.append((list_type.get(length) == 1) ? "double NULL " : "varchar(255) NULL ");
					} else {
						columnNames.append(FungsiUmum.gantiNamaKolom(md.getColumnName(i))).append(",");
						columns.append((list_type.get(length) == 1) ? "double NULL, " : "varchar(255) NULL, ");
					}


				}
				fungsiMenampilkanTabel.addListSummary(list_type);
				dbHelp.createDataLocally(columns.toString());
				if (rs != null) {
					List<Cell> cells = new ArrayList<Cell>();
					while (rs.next()) {


						// In this query's column order, getDouble(5) reads Qty and getDouble(8)
						// reads TotalBayar, the amount after discount.
						ItemTotalOmzet itemBarang = new ItemTotalOmzet(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getDouble(5), rs.getDouble(8));
						listItemBarang.add(itemBarang);
						List<Object> cellCol = new ArrayList<>();
						ArrayList<String> rowCol = new ArrayList<>();
						for (int i = 1; i <= md.getColumnCount(); i++) {
							String getTipe = md.getColumnTypeName(i);
							String r = rs.getString(i);

							String result = "";
							// Numeric cells go through Double.parseDouble before formatting, so a
							// value still unparsable after the FungsiUmum check throws into the
							// catch and the load ends with sukses 0.
							if (list_type.get(i - 1) == 1) {
								result = r;
								result = FungsiUmum.getCekNullAtauKosongJadi0(result);

								result = FungsiUmum.removeComa(ctx, FungsiUmum.setSaparatorUang(Double.parseDouble(result)));


							} else {
								result = FungsiUmum.getCekNull(r);
							}
							cellCol.add(String.valueOf(result));
							if (list_type.get(i - 1) != 1) {
								list_summary.set(i - 1, null);

							}
							rowCol.add(result);
							fungsiMenampilkanTabel.addMaxCharacter(columnCount, result, i - 1);

						}
						fungsiMenampilkanTabel.addPerRow(rowCol);

						Cell cell = new Cell(String.valueOf(j), cellCol);
						cellList.add(cell);
						cells.add(cell);
						j++;
					}
					// The Summary cell goes to index 0 and takes row header 0; the cells after it
					// get headers numbered 1 to n.
					Cell cell = new Cell(String.valueOf(0), list_summary);
					cellList.add(0, cell);
					RowHeader header = new RowHeader(String.valueOf(0), "Summary");
					rowHeaders.add(header);
					for (int i = 1; i < cellList.size(); i++) {
						RowHeader headers = new RowHeader(String.valueOf(i), String.valueOf(i));
						rowHeaders.add(headers);
					}
					dbHelp.insertDataReportLocally(cells, columnNames);
					listItemKategori.clear();
					// Collects distinct categories by comparing each item with every category
					// found so far, keeping first-seen order: items in categories A, B, A give A,
					// B.
					for (int i = 0; i < listItemBarang.size(); i++) {
						boolean ada = false;
						for (int j1 = 0; j1 < listItemKategori.size(); j1++) {
							if (listItemBarang.get(i).kodekategori.equals(listItemKategori.get(j1).kodekategori)) {
								ada = true;
								break;
							}
						}
						if (!ada) {
							listItemKategori.add(new ItemTotalOmzet(listItemBarang.get(i).kodekategori, listItemBarang.get(i).namakategori));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Errornya", "Er:" + e.getMessage());

				e.printStackTrace();
				return null;
			} finally {
				// The result set is closed whether the read finished or threw.
				SQLEksekPembayaran.tutupResultSet(rs);
			}
			sukses = 1;
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// Runs whatever sukses is; after a failed query or read the table is cleared and a
			// message is shown.
			map.clear();
			pb_registerpos_report.setVisibility(View.GONE);
			if (sukses == 0) {
				fungsiMenampilkanTabel.setClearData();
				Toast.makeText(ctx, "Failed to load report data", Toast.LENGTH_LONG).show();
			} else {
				// Appended after the two fixed spinner entries, so spinner position 2 is the first
				// result column.
				columnNameList.addAll(namaKolomGrup);
				adapterSpinner.notifyDataSetChanged();
			}
			fungsiMenampilkanTabel.showDataTabel();
		}

		private List<List<Cell>> getCellList(List<Cell> list) {

			List<List<Cell>> listCells = new ArrayList<>();
			for (Cell cell : list) {
				int i = 0;
				List<Object> listContent = (List<Object>) cell.getContent();
				List<Cell> cells = new ArrayList<>();
				for (Object object : listContent) {
					if (object == null) object = "-";
					cells.add(new Cell(String.valueOf(i++), object));
				}

				listCells.add(cells);
			}

			return listCells;
		}
	}


	/**
	 * true prints one block per category, false one block for all items; set from the answer in
	 * the print menu dialog.
	 */
	private boolean cetakPerKategori = true;

	/**
	 * Doubles each single quote so the value stays one SQL string literal: it's becomes it''s. A
	 * null stays null, and Java string concatenation then writes it as the text null.
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private static int getBuilderAlign() {
		return 0;
	}

	/**
	 * Runs with the address found by the search: stores it in the USB row of the printer table,
	 * opens the printer there and prints; any exception is dropped and the progress dialog still
	 * closes.
	 */
	public class PrintStrukUSB extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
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

		@Override
		protected String doInBackground(String... args) {
			try {
				cp.stopfind();
				db.execSQL("update printer set Address=? where tipe='USB'", new Object[]{address});
				// cekprint can set printer to null after a USB failure, so it is rebuilt before
				// opening.
				if (printer == null) {
					printer = new Print(ctx);
				}
				printer.openPrinter(2, address, 0, 1000);
				print();
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once done
			pDialog.dismiss();
		}
	}

	/**
	 * Handles messages carrying a status key: ADDRESS ends the printer search and prints through
	 * PrintStrukUSB with the isi value as the address, while OK and ERR only report a reconnect
	 * result.
	 */
	final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String message = msg.getData().getString("status");
			if (message != null) {
				if (message.equals("ADDRESS")) {
					pDialogCariPrinter.dismiss();
					try {
						cp.stopfind();
						// The pending timeout is removed so stopfindaddress does not fire after an
						// address was found.
						handlerstop.removeCallbacks(stopfindaddress);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {// hc
							// executeOnExecutor lets this task run beside other AsyncTasks instead
							// of waiting in the serial queue.
							new PrintStrukUSB(msg.getData().getString("isi")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {// gb
							new PrintStrukUSB(msg.getData().getString("isi")).execute();
						}
					} catch (Exception e) {
						Toast.makeText(ctx, "print struk error " + e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else if (message.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
				} else if (message.equals("ERR")) {
					Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * Keeps only characters that parse as a single digit, so separators, signs and decimal points
	 * all disappear: 1,234.50 becomes 123450.
	 */
	public String removeComa(String string) {
		int len = string.length();
		String ret = "";
		for (int i = 0; i < len; i++) {
			try {
				ret += String.valueOf(Integer.parseInt(string.substring(i, i + 1)));
			} catch (Exception e) {

			}
		}
		return ret;
	}

	private static int getBuilderSizeH() {
		return 2;
	}

	private static int getBuilderSizeW() {
		return 2;
	}

	private static int getBuilderLanguage() {
		return 0;
	}

	private static int getBuilderXPosition() {
		return 0;
	}

	private static int getBuilderStyleUnderline() {
		return 0;
	}

	private static int getBuilderFont() {
		return 1;
	}

	private static int getBuilderStyleBold() {
		return 0;
	}

	private static int getBuilderFeedUnit() {
		return 30;
	}

	private static int getBuilderLineSpace() {
		return 20;
	}


	private void clearDataListIsi() {
		listColumnRecyclerView.clear();
		listIsiTabel.clear();
		listIsiMax.clear();
	}

	private static void printText(String s) {
		Builder builder = null;
		try {
			Cursor csrprinter = db
					.rawQuery("select * from printer where tipe='USB'", null);
			String address = "";
			if (csrprinter.moveToNext()) {
				address = csrprinter.getString(0);
			}
			int[] status = new int[1];
			int[] error = new int[1];
			try {
				builder = new FungsiFormatPrinterUSB(address, s, ctx)
						.GetBuilder2("");
				printer.sendData(builder, SEND_TIMEOUT, status, error);
			} catch (EposException e) {

			}
			try {
				builder = new FungsiFormatPrinterUSB(address, s, ctx)
						.GetBuilder2("AKHIR");
				printer.sendData(builder, SEND_TIMEOUT, status, error);
			} catch (EposException e) {

			}
		} catch (Exception e) {

		}

		try {
			if (builder != null)
				builder.clearCommandBuffer();
		} catch (Exception e) {

		}
	}


	/**
	 * Rebuilds grouped summary rows. Old summary rows are removed first; then, with a non-empty
	 * key, each content row is merged into every existing group whose cekItemSummary accepts it,
	 * or starts a new group when none does, and the groups are appended after the content rows.
	 */
	protected void setDataSummary(String summary) {

		//remove data summary child
		for (int i = list_data.size() - 1; i >= 0; i--) {
			if (list_data.get(i).isSummary) {
				list_data.remove(i);
			}
		}

		Log.e("KODE BARU", "baru" + summary);
		//summary/grouping or not
		if (!summary.equals("")) {
			ArrayList<IsiItemReport> data = new ArrayList<>();
			//grouping data
			for (int i = 0; i < list_data.size(); i++) {
				if (data.size() > 0) {
					int cek = 0;
					for (int j = 0; j < data.size(); j++) {
						// cek counts matches, so a row that fits several groups is added to each
						// of them.
						if (data.get(j).cekItemSummary(summary, list_data.get(i))) {
							data.get(j).setIsiItemSummary(summary, list_data.get(i));
							cek += 1;
						}
					}
					Log.e("HASIL CEK", "hasil:" + cek);
					if (cek == 0) {
						IsiItemReport baru = new IsiItemReport();
						baru.setIsiItemSummary(summary, list_data.get(i));
						data.add(baru);
					}

				} else {
					IsiItemReport baru = new IsiItemReport();
					baru.setIsiItemSummary(summary, list_data.get(i));
					data.add(baru);
				}
			}

			//add summary
			list_data.addAll(data);
			data.clear();
		} else {
			IsiItemReport d = new IsiItemReport();
			//add content only
			for (int i = 0; i < list_data.size(); i++) {
				d.setIsiItemSummary(summary, list_data.get(i));
			}
		}
	}

	/**
	 * Totals all content rows into a new IsiItemReport with an empty key; summary rows are taken
	 * out while this runs and put back at the end, and the result is returned without being added
	 * to list_data.
	 */
	public IsiItemReport getDataSummaryFooter() {
		ArrayList<IsiItemReport> data = new ArrayList<>();
		for (int i = list_data.size() - 1; i >= 0; i--) {
			if (list_data.get(i).isSummary) {
				data.add(list_data.get(i));
				list_data.remove(i);
			}
		}

		IsiItemReport d = new IsiItemReport();
		//add data content
		for (int i = 0; i < list_data.size(); i++) {
			d.setIsiItemSummary("", list_data.get(i));
		}

		if (data.size() > 0) {
			// Summary rows were collected from the end of list_data, so they return in reverse of
			// their earlier order.
			list_data.addAll(data);
		}

		return d;
	}

	private void DialogDateTime(EditText ed) {

		//init dialog
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_datepicker, null);
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);

		//get form layout
		final AlertDialog builder = alertDialogBuilder.create();
		Button btn_ok = (Button) view.findViewById(R.id.dlg_btn_ok);
		final DatePicker dp = (DatePicker) view.findViewById(R.id.datePicker1);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// DatePicker months start at 0, hence the +1. Parts are not zero-padded, so month
				// index 2 and day 5 give year-3-5, and that text goes into the report query as
				// typed.
				ed.setText(dp.getYear() + "-" + (dp.getMonth() + 1) + "-" + dp.getDayOfMonth());
				builder.dismiss();
			}
		});

		builder.setView(view);
		builder.setCancelable(true);
		builder.show();
	}


	/**
	 * Both fields must be filled before OK starts a load; an empty field only shows a toast and
	 * keeps the dialog open.
	 */
	private void DialogPilihTgl() {

		//init dialog
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_tgl_awal_akhir, null);
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);
		//get form layout
		final AlertDialog builder = alertDialogBuilder.create();
		Button btn_ok = (Button) view.findViewById(R.id.dlg_btn_ok);
		final EditText edt_tglawal = (EditText) view.findViewById(R.id.edt_tglawal);
		final EditText edt_tglakhir = (EditText) view.findViewById(R.id.edt_tglakhir);
		RelativeLayout rl_calendar_awal = (RelativeLayout) view.findViewById(R.id.rl_calendar_awal);
		RelativeLayout rl_calendar_akhir = (RelativeLayout) view.findViewById(R.id.rl_calendar_akhir);
		rl_calendar_awal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogDateTime( edt_tglawal);
			}
		});
		rl_calendar_akhir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogDateTime( edt_tglakhir);
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (!edt_tglawal.getText().toString().isEmpty() && !edt_tglakhir.getText().toString().isEmpty()) {
					ActivityTotalOmzetReport.this.columns = new StringBuilder();
					columnNames = new StringBuilder();
					// GetData runs on the thread pool; the dialog closes at once and the progress
					// bar shows the load.
					new ActivityTotalOmzetReport.GetData(edt_tglawal.getText().toString(), edt_tglakhir.getText().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					builder.dismiss();
				} else {
					Toast.makeText(ActivityTotalOmzetReport.this, "You must fill in the start date and end date", Toast.LENGTH_LONG).show();
				}
			}
		});

		//set to dialog
		builder.setView(view);
		builder.setCancelable(true);
		builder.show();
	}

	@Override
	public void initSelesaiCetak(boolean b, String name) {


	}



	/**
	 * Lists one checkbox per table title; Next writes each state to columnAktifList and to the
	 * saved setting by index, then refreshes the table, while Cancel changes nothing.
	 */
	void dialogSettingKolom() {
		LayoutInflater inflater
				= LayoutInflater.from(ActivityTotalOmzetReport.ctx);

		View view = inflater.inflate(R.layout.dialog_setting_report, null);
		final LinearLayout lin_main = (LinearLayout) view.findViewById(R.id.lin_main);
		AlertDialog builder = (new AlertDialog.Builder(ActivityTotalOmzetReport.ctx)).setTitle("Displayed Column").setPositiveButton("Next", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				queryColumn = "";
				for (int i = 0; i < lin_main.getChildCount(); i++) {
					View v = lin_main.getChildAt(i);
					// Child index, checkbox id and columnAktifList index are the same number, so
					// the boxes must stay in title order.
					columnAktifList.set(i,
							((CheckBox) v).isChecked());
					//db update colomn

					dbHelp.update_SETTINGREPORT(db, ID,
							((CheckBox) v).isChecked() ? "1" : "0", i);

				}
				fungsiMenampilkanTabel.refreshAll();
				dialog.dismiss();
			}

		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		// Saved setting rows are read by position, row i for title i.
		Cursor setelan = dbHelp.getData_SETTINGREPORT(ID);
		for (int i = 0; i < fungsiMenampilkanTabel.getJudulTabel().size(); i++) {
			CheckBox c = new CheckBox(ActivityTotalOmzetReport.ctx);
			c.setText(fungsiMenampilkanTabel.getJudulTabel().get(i));
			c.setId(i);
			c.setTag(fungsiMenampilkanTabel.getJudulTabel().get(i));
			// columnAktifList holds one entry per column title, in the same order; a missing
			// entry is read from the saved setting, as the table shows it.
			if (i >= columnAktifList.size()) {
				columnAktifList.add(!setelan.moveToPosition(i) || setelan.getString(2).equals("1"));
			}
			c.setChecked(columnAktifList.get(i));
			lin_main.addView(c);
		}
		setelan.close();
		builder.setView(view);

		builder.show();
	}

	/**
	 * Builds the receipt text from listItemBarang. With cetakPerKategori true there is one block per
	 * category, each with its own header, item lines, Total QTY, Total and footer. With it false,
	 * a single block lists every item and the loop stops after the first pass. An empty
	 * listItemKategori gives an empty text, which is still sent.
	 */
	void print() {
		String print = "";
		Double total_all = 0.0;
		String kodekategori = "";
		boolean cekloop = false;
		for (int i = 0; i < listItemKategori.size(); i++) {
			// listItemKategori holds distinct codes, so this test passes on every pass and each
			// category gets its own block.
			if (i == 0 || !kodekategori.equals(listItemKategori.get(i).kodekategori)) {
				Log.e("ip_skr ipprint masuk1", kodekategori + ";" + listItemKategori.get(i).kodekategori);
				if (i != 0) {
					// cekloop becomes true only from the second category on, and only in
					// per-category mode; a single category therefore gets no Total All line.
					cekloop = cetakPerKategori;
					if (!kodekategori.equals("")) {
						Log.e("isi tes", print);
						Log.e("ip_skr ipprint print1", kodekategori + ";" + listItemKategori.get(i).kodekategori);
					}
				}


				Log.e("tes clear", "'" + print + "'");


				kodekategori = listItemKategori.get(i).kodekategori;

				Date c1 = new Date();

				SimpleDateFormat df1 = new SimpleDateFormat(
						"dd/MM/yyyy HH:mm");
				FungsiRataKanandanKiri fk = new FungsiRataKanandanKiri();
				NumberFormat formatter;
				String formattedNumber = df1.format(c1);

				// Header lines are rebuilt and repeated in every block.
				String isi = "", header = "";
				header += FungsiUmum.setTeksRataTengah(
						Login_Activity.nama_cabang);
				header += FungsiUmum.setTeksRataTengah(
						Login_Activity.alamatpkp_cabang);
				header += FungsiUmum.setTeksRataTengah(
						Login_Activity.telp_cabang);
				isi += header + "\r\n Date Range : " + FungsiUmum.setTanggalDariServerKeFormatCetakan(tglawal) + " - " + FungsiUmum.setTanggalDariServerKeFormatCetakan(tglakhir) + "\r\n";
				if (cetakPerKategori) {
					isi += " Category   : " + listItemKategori.get(i).namakategori + "\r\n";
				}

				isi += (generate.equal) + "  QTY  Product\r\n"
						+ generate.equal;
				// qty and total restart for each block, while total_all keeps adding the block
				// totals.
				double qty = 0, total = 0;
				for (int j = 0; j < listItemBarang
						.size(); j++) {
					// In combined mode every item is listed whatever its category, so the single
					// pass at i 0 covers them all.
					if (cetakPerKategori) {
						if (listItemBarang.get(j).kodekategori.equals(kodekategori)) {
							fk = new FungsiRataKanandanKiri();
							formatter = NumberFormat
									.getNumberInstance(Locale.US);
							String nama=listItemBarang.get(j).namabarang;
							new FungsiUmum(ctx);
							String teks_qty = formatter.format(FungsiUmum.getRound(listItemBarang.get(j).qty, 2)) + "";
							String teks_nama = "   "+nama;
							formatter = NumberFormat
									.getNumberInstance(Locale.US);
							new FungsiUmum(ctx);
							String teks_total = formatter.format(FungsiUmum.getRound(listItemBarang.get(j).total, 2)) + "";

							isi += fk.untukstruk3(teks_qty, teks_nama, teks_total, generate.maxchar) + "\r\n";

							qty += listItemBarang.get(j).qty;
							total += listItemBarang.get(j).total;
						}

					} else {
						fk = new FungsiRataKanandanKiri();
						formatter = NumberFormat
								.getNumberInstance(Locale.US);
						String nama=listItemBarang.get(j).namabarang;

						new FungsiUmum(ctx);
						String teks_qty = formatter.format(FungsiUmum.getRound(listItemBarang.get(j).qty, 2)) + "";
						String teks_nama = "   "+nama;
						formatter = NumberFormat
								.getNumberInstance(Locale.US);
						new FungsiUmum(ctx);
						String teks_total = formatter.format(FungsiUmum.getRound(listItemBarang.get(j).total, 2)) + "";

						isi += fk.untukstruk3(teks_qty, teks_nama, teks_total, generate.maxchar) + "\r\n";

						qty += listItemBarang.get(j).qty;
						total += listItemBarang.get(j).total;
					}

				}
				total_all += total;

				isi += (generate.equal)
						+ " Total QTY : ";
				formatter = NumberFormat
						.getNumberInstance(Locale.US);

				new FungsiUmum(ctx);
				isi += formatter.format(FungsiUmum.getRound(qty, 2)) + "\r\n";
				fk = new FungsiRataKanandanKiri();
				formatter = NumberFormat
						.getNumberInstance(Locale.US);

				new FungsiUmum(ctx);
				isi += fk.untukstruk(" ",
						"Total     : ",
						" " + formatter.format(FungsiUmum.getRound(total, 2)), generate.maxchar) + "\r\n\r\n";

				// Total All goes on the last block only: with category A totalling 1,000 and B
				// totalling 2,500, block B ends with Total All 3,500.
				if (cekloop && i + 1 == listItemKategori.size()) {
					fk = new FungsiRataKanandanKiri();
					formatter = NumberFormat
							.getNumberInstance(Locale.US);

					new FungsiUmum(ctx);
					isi += fk.untukstruk(" ",
							"Total All : ",
							" " + formatter.format(FungsiUmum.getRound(total_all, 2)), generate.maxchar) + "\r\n\r\n";
				}
				// Every block ends with the current time centred and pesanCetakanAkhir, so
				// per-category text repeats the footer for each category.
				isi += FungsiUmum.setTeksRataTengah(formattedNumber) + Setting_variabel_OC.pesanCetakanAkhir;

				print += isi;


				if (!cetakPerKategori) {
					break;
				}

				if (cetakPerKategori&&i + 1 == listItemBarang.size()&&!kodekategori.equals("")) {
					Log.e("isi tes", print);
					Log.e("ip_skr ipprint print2", kodekategori + ";" + listItemBarang.get(i).kodekategori);
				}
			}
		}

		// The printer type is read again here rather than taken from tipe_print, so print behaves
		// the same when reached from the Bluetooth handler or PrintStrukUSB; a read error leaves
		// both values empty and nothing is sent.
		String tipe_print_pelanggan = "", ip_pelanggan = "";
		try {
			Cursor csrprinterpelanggan = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
			if (csrprinterpelanggan.moveToNext()) {
				csrprinterpelanggan.getString(0);
				ip_pelanggan = csrprinterpelanggan.getString(1);
				tipe_print_pelanggan = csrprinterpelanggan.getString(2);
			}
			csrprinterpelanggan.close();
		} catch (Exception e) {

		}
		// fcs must already exist here: the print menu answer creates it right before cekprint.
		if (tipe_print_pelanggan.equals("MINIPOSXA10")) {
			fcs.sendKePrinterStringMiniPOSXA10(print, false);
		} else if (tipe_print_pelanggan.equals("TCPIP")) {
			fcs.sendKePrinter(ip_pelanggan, print);
		} else if (tipe_print_pelanggan.equals("USB")) {
			fcs.sendKePrinterUSBPOS(print, false);
		} else if (tipe_print_pelanggan.equals("BLUETOOTH")) {
			fcs.sendKePrinterBluetoothPOS(print, false);
		} else if (tipe_print_pelanggan.equals("POSLAB")) {
			fcs.sendKePrinterStringPOSLAB(print, false);
		} else if (tipe_print_pelanggan.equals("MKO")) {
			fcs.sendKePrinterStringMKO(print, "", false);
		} else if (tipe_print_pelanggan.equals("HARVARD")) {
			fcs.sendKePrinterHarvard(print, false);
		} else if (tipe_print_pelanggan.equals("KASSEN")) {
			fcs.sendKePrinterStringKassen(print, "", false);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.total_omzet_report, menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case R.id.act_date:
				DialogPilihTgl();
				break;
			case R.id.act_print:
				FungsiDialog.dialogYESNOCustomPesanCustomJawaban(ctx.getResources().getString(
						R.string.pertanyaan_ingin_print_bagaimana_omzet_report),
						ctx.getResources().getString(R.string.jawaban1_dari_pertanyaan_ingin_print_bagaimana_omzet_report),
						ctx.getResources().getString(R.string.jawaban2_dari_pertanyaan_ingin_print_bagaimana_omzet_report), true, ctx, new InterfaceUmum.interfaceDialogYESNO() {
					@Override
					public void getAnswer(boolean jawaban) {
						// A false answer selects per-category printing, a true answer one combined
						// block.
						if (!jawaban) {
							cetakPerKategori=true;
						} else {
							cetakPerKategori=false;
						}
						// A new FungsiCetakanStruk is made for each print request, with this
						// activity as its callback.
						fcs=new FungsiCetakanStruk(ctx,"Activity", db,dbHelp,ActivityTotalOmzetReport.this,"");
						cekprint();
					}
				});
				break;
			case android.R.id.home:
				finish();
				break;

			default:
				return false;
		}
		return false;

	}


	@Override
	public void onStatusChangeEvent(String status, int battery) {


	}

	@Override
	public void onBatteryStatusChangeEvent(String battery, int statusInt) {

	}
}
