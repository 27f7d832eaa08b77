/*
 * Lists B2B stock-transfer sales notes for a date range from a remote SQL database, and prints a
 * chosen note as a text receipt on the POS printer named in the local settings. onResume runs
 * GetData to fill the list. Tapping a row stores its code in kodenota and runs PrintStruk, which
 * loads that note's lines into itemCetakanJualB2B and then calls cekprint. cekprint picks the
 * printer type, asking to turn Bluetooth on first when needed, and printStruk builds the receipt
 * and hands it to the FungsiCetakanStruk helper. A successful print result runs UpdateStatusPrint
 * to mark the note printed, and a failed one offers a retry dialog.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.Print;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCekPeriode;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceCekPeriode;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanJualB2B;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemJualB2B;
import gbs.rizki.menuresto.ItemsAndAdapter.JualB2BListAdapter;

import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the listener for both the period check and print results, so those helpers report back
 * through initSelesaiCekPeriode and initSelesaiCetak.
 */
public class ActivityJualB2B extends Activity implements InterfaceCekPeriode, InterfacePrint.InterfacePengirimProsesPrint {

	Context ctx;
	ListView lv_jualb2b;
	TextView txt_tanggal;
	FungsiCekPeriode fungsiCekPeriode;
	Button  btn_new;
	ImageView  btn_tambah;
	/**
	 * Query range bounds as yyyy-MM-dd text. They start as the last seven days up to today and are
	 * replaced by the range chosen in dialogPilihTgl, so later reloads in onResume keep that
	 * choice.
	 */
	String tglAwal = "", tglAkhir = "";

	//new dbhelper, buat insert, updatedetele
	private SQLiteDatabase db = null;
	private Cursor dbCursor = null;
	private DatabaseHelper dbHelp = null;

	/**
	 * Rows for the list. GetData's constructor swaps in a new empty list before each load.
	 */
	ArrayList<ItemJualB2B> itemJualB2B;
	/**
	 * Lines of the note being printed, one entry per detail row; printStruk reads the header
	 * fields from the first entry. PrintStruk's constructor empties it before each load.
	 */
	ArrayList<ItemCetakanJualB2B> itemCetakanJualB2B;

	JualB2BListAdapter adapterJualB2B;

	//_____________ buat Print epson
	private Print printer;
	/**
	 * Request codes matched in onActivityResult; on RESULT_OK both resume printing with
	 * printStruk.
	 */
	private static final int REQUEST_ENABLE_BT = 2;
	private static BluetoothAdapter bluetooth_adapter;
	private static final int REQUEST_CONNECT_DEVICE = 1;

	/////////////// object fungsi cetakan
	FungsiCetakanStruk fcs;
	/**
	 * Printer type chosen by cekprint from the settings row, and the device name read from that
	 * row; printStruk reads the name again from the same query.
	 */
	String tipe_print;
	String namaDevicePrinter;
	/**
	 * Set only on the TCPIP path of printStruk, to the receipt text and the printer address that
	 * were sent.
	 */
	String isi_ip_printer = "";
	String alamat_ip_printer = "";

	/**
	 * Binds views, sets the default seven-day range, adds the list header and opens the local
	 * database. The list itself is loaded by onResume, which runs after onCreate, so the header is
	 * in place before any adapter is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jualb2b);
		ctx = this;
		if (Login_Activity.keep_screen_on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		txt_tanggal = (TextView) findViewById(R.id.txt_tgl);
		lv_jualb2b = (ListView) findViewById(R.id.lv_jualb2b);
		btn_new = (Button) findViewById(R.id.btnNew);
		tglAwal = FungsiUmum.getCalculatedDate("yyyy-MM-dd", -7);
		tglAkhir = FungsiUmum.getCalculatedDate("yyyy-MM-dd", 0);
		txt_tanggal.setText(FungsiUmum.getCalculatedDate("dd MMMM yyyy", -7));

		btn_tambah = (ImageView)findViewById(R.id.btn_tambah);
		getActionBar().setTitle("B2B Stock Transfer ("+tglAwal+ " to "+tglAkhir+")");

		//klik btnNew
		btn_new.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh checker is made on each click; its answer arrives in
				// initSelesaiCekPeriode.
				fungsiCekPeriode = new FungsiCekPeriode(ctx, ActivityJualB2B.this);
				fungsiCekPeriode.prosesCekPeriode();

			}
		});

		//klik di lv_jualb2b
		lv_jualb2b.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				try {
					// The note code comes from the row view's tag, not from the position, so the
					// header row that shifts positions by one does not matter here. Any exception,
					// such as a view without a tag, is caught and nothing prints.
					kodenota = v.getTag().toString();
					PrintStruk pl;
					pl = new PrintStruk();
					pl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		});


		ViewGroup mHeaderView = (ViewGroup) getLayoutInflater()
				.inflate(R.layout.header_jualb2b_list, lv_jualb2b, false);
		lv_jualb2b.addHeaderView(mHeaderView);

//,,,,,,,,,,,,,,,,,,,,,,,,,,,db helper
		dbHelp = new DatabaseHelper(this); //konteks object
		// The writable local database is kept for the whole activity and passed to fcs, so
		// cekprint, printStruk and the helper read the same printer settings.
		db = dbHelp.getWritableDatabase();

//+++++++++++++++++++print ++++++++++++++++++++++++++++++

		//        -----------------------------------inisiasi bluetooth adapter
		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
//        inisiasi  object phisicalPrint
		printer = new Print(ctx);
		//////////////obejct fungsicetakan
		fcs = new FungsiCetakanStruk(ctx,"Activity", db,  dbHelp, this, "");
//+++++++++++++++++++akhir print ++++++++++++++++++++++++++++++

	}

	/**
	 * Code of the note last tapped. PrintStruk, printStruk and UpdateStatusPrint all read it, so a
	 * new tap changes which note the next print or status update targets.
	 */
	String kodenota ;

	/**
	 * Makes a value fit inside a single-quoted SQL literal by doubling each single quote, so a'b
	 * becomes a''b. Any object goes through String.valueOf first, so null becomes the text null.
	 */
	private static String teksSql(Object nilai) {
		return String.valueOf(nilai).replace("'", "''");
	}

	/**
	 * Reloads on each resume, including the return from the add screen, so a newly saved transfer
	 * appears without a manual refresh.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		GetData gt = new GetData(tglAwal, tglAkhir);
		gt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sales_usage, menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				break;
			case R.id.act_date:
				dialogPilihTgl();
				break;
		}
		return false;
	}



	//interface cek periode
	@Override
	public void initSelesaiCekPeriode(boolean sukses) {

		// The add screen opens only when the period check finds an open period.
		if (sukses) {
			Intent i = new Intent(ctx, ActivityTambahJualB2B.class);
			startActivity(i);
		}

	}

////////// Hasil balikan dari di luar activity. contoh memilih bluetooth
////////// di sini diproses lanjutan dari printing
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both cases end in printStruk, which rebuilds the receipt from the lines PrintStruk
		// already loaded. A cancelled request prints nothing.
		switch (requestCode) {
			case REQUEST_CONNECT_DEVICE:
				if (resultCode == Activity.RESULT_OK) {

					printStruk();
				}
				break;
			case REQUEST_ENABLE_BT:
				if (resultCode == Activity.RESULT_OK) {

					printStruk();

				}
				break;
		}
	}



	///////////////// USED FOR HANDLE PROSES SELESAI CETAKAN
	@Override
	public void initSelesaiCetak(boolean sukses, String jenisPrinter) {
		// sukses true means the print went through, so the note is marked as printed. Otherwise
		// the user is offered a retry that reloads and reprints.
		if (sukses){
			// Sets StatusCetak to 1 for kodenota on the server.
			UpdateStatusPrint us = new UpdateStatusPrint();
			us.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			// Passes kind 0, so answering Yes reruns PrintStruk, which reloads the lines before
			// printing again.
			dialogGagalPrint("Print failed", 0);
		}
	}

	//CEK OBJECT PRINTNER
	void cekprint() {

		// Both fields are reset first, so a type from an earlier print cannot carry over when the
		// settings row holds a type not in the chain below.
		try {
			tipe_print = "";
			namaDevicePrinter = "";

			// Column 2 of the settings row is the printer type and column 0 the device name; only
			// the first row is read. A type not matched by the chain prints nothing.
			Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);

			int jml = csr.getCount();
			Log.e("query insert", "berhasil");
			if (jml > 0) {
				if (csr.moveToNext()) {
					Log.e("csr.getString(2)", csr.getString(2));

					if (csr.getString(2).equals("MINIPOSXA10")) {
						tipe_print = "MINIPOSXA10";
						printStruk();
					} else if (csr.getString(2).equals("HARVARD")) {
						tipe_print ="HARVARD";
						printStruk();
					} else if (csr.getString(2).equals("BLUETOOTH")) {
						tipe_print = "BLUETOOTH";
						// When Bluetooth is off, printing waits for the enable prompt, and
						// onActivityResult calls printStruk on RESULT_OK.
						if (!bluetooth_adapter.isEnabled()) {
							Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
							((Activity) ctx).startActivityForResult(enableIntent, REQUEST_ENABLE_BT);

						} else {
							printStruk();
						}
					} else if (csr.getString(2).equals("USB")) {
						tipe_print = "USB";
						printStruk();
					}else if (csr.getString(2).equals("TCPIP")) {
						tipe_print = "TCPIP";
						namaDevicePrinter = csr.getString(0);
						printStruk();
					}else if (csr.getString(2).equals("POSLAB")) {
						tipe_print = "POSLAB";
						printStruk();
					}else if (csr.getString(2).equals("MKO")) {
						tipe_print = "MKO";
						printStruk();
					}
					 else if (csr.getString(2).equals("KASSEN")) {
						tipe_print = "KASSEN";
						printStruk();
					}
				}
			} else {
				Toast.makeText(ctx, "Print not found", Toast.LENGTH_SHORT).show();
			}
			csr.close();

		} catch (Exception e) {
			// Any exception from the query or from printStruk lands here. For USB the printer
			// object is dropped; other types leave it.
			if (tipe_print.equals("USB")) {
				printer = null;
			}
		}

	}

	/**
	 * Builds the whole receipt as one string with CRLF line ends. It then reads the settings row
	 * again for the device name, IP and type, and sends the text through the matching
	 * FungsiCetakanStruk method. It needs at least one entry in itemCetakanJualB2B, since the
	 * date, warehouses, creator and description come from get(0).
	 */
	private void printStruk() {
		String textPrint="";

		textPrint +=  FungsiUmum.setTeksRataTengah(Setting_variabel_OC.companyHeader) ;
		textPrint +=  FungsiUmum.setTeksRataTengah(Setting_variabel_OC.alamatHeader) ;
		textPrint +=  FungsiUmum.setTeksRataTengah(Setting_variabel_OC.kotaHeader) ;
		textPrint +=  FungsiUmum.setTeksRataTengah(Setting_variabel_OC.telpHeader) ;

		textPrint += "\r\n";
		textPrint +=  FungsiUmum.setTeksRataTengah("B2B STOCK TRANSFER") ;
		textPrint +=  FungsiUmum.setTeksRataTengah(kodenota) ;
		// The stored yyyy-MM-dd date is printed as dd-MMM-yyyy.
		textPrint +=  FungsiUmum.setTeksRataTengah(FungsiUmum.gantiFormatTanggal(itemCetakanJualB2B.get(0).getTgl(), "yyyy-MM-dd", "dd-MMM-yyyy"));
		textPrint += "\r\n";
		String gudangAsal = "Original Warehouse : "+itemCetakanJualB2B.get(0).getGudangAsal();
		// The three labels are each 21 characters, so their colons line up. When label plus value
		// exceed generate.maxchar, the helper lays the value out instead; for example, with a
		// limit of 32, a warehouse name longer than 11 characters takes this path.
		if (gudangAsal.length()>generate.maxchar){
			gudangAsal = FungsiUmum.setTextLebihdariMax("Original Warehouse : " , itemCetakanJualB2B.get(0).getGudangAsal());
		}
		textPrint +=  gudangAsal + "\r\n";
		String gudangTujuan = "   Dest. Warehouse : "+itemCetakanJualB2B.get(0).getGudangTujuan();
		if (gudangTujuan.length()>generate.maxchar){
			gudangTujuan = FungsiUmum.setTextLebihdariMax("   Dest. Warehouse : " , itemCetakanJualB2B.get(0).getGudangTujuan());
		}
		textPrint +=  gudangTujuan + "\r\n";
		String createBy = "          CreateBy : "+itemCetakanJualB2B.get(0).getNamaPrintedBy();
		if (createBy.length()>generate.maxchar){
			createBy = FungsiUmum.setTextLebihdariMax("          CreateBy : " , itemCetakanJualB2B.get(0).getNamaPrintedBy());
		}
		textPrint +=  createBy + "\r\n";

		textPrint += FungsiUmum.getBatasTeks();
		textPrint += "Product" + "\r\n";
		textPrint += FungsiUmum.setTeksRataKiri("Qty Unit");
		textPrint += FungsiUmum.getBatasTeks();

		// The grand total sums quantities across lines regardless of unit, so lines of 2 and 3.5
		// give 5.5. As a double it always prints with a decimal, so 5 shows as 5.0.
		double totalJml = 0.0;
		for (int i = 0; i < itemCetakanJualB2B.size(); i++){
			textPrint += itemCetakanJualB2B.get(i).getNamaBarang() +"\r\n";
			textPrint +=FungsiUmum.setTeksRataKiri( "" + itemCetakanJualB2B.get(i).getJml() +" " + itemCetakanJualB2B.get(i).getSatuan())+"\r\n";
			totalJml += itemCetakanJualB2B.get(i).getJml();
		}

		textPrint += FungsiUmum.getBatasTeks();

		//Grand total
		textPrint += FungsiUmum.setTeksRataKananKiri("Grand Total ", totalJml + "") + "\r\n";
		//decscription
		textPrint += "Description : " + "\r\n";
		textPrint += FungsiUmum.setTextPanjang(itemCetakanJualB2B.get(0).getKeterangan()) + "\r\n";

		//pesan akhir
		textPrint += "\r\n";
		// Stamps the time of printing, not the note date.
		textPrint +=  FungsiUmum.setTeksRataTengah(FungsiUmum.getCurrentDate("yyyy/MM/dd HH:mm:ss"));
		textPrint +=  Setting_variabel_OC.pesanCetakanAkhir;
		textPrint += "\r\n\r\n";

		Log.e("isi print", "" + textPrint);

		// The type used for sending comes from this second read, not from tipe_print. If the query
		// fails or returns no row, jns_printer stays empty and nothing is sent.
		String ipaddrs = "", jns_printer ="";
		try {
			Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);

			if (csr.moveToNext()) {
				namaDevicePrinter = csr.getString(0);
				ipaddrs = csr.getString(1);
				jns_printer = csr.getString(2);
			}
			csr.close();
		}catch (Exception e){

		}

		///////////////////////// MINIPOSXA10////////////////////////
		if (jns_printer.equals("MINIPOSXA10")){
			// Every branch except TCPIP wraps the single receipt string in a list and passes true
			// as the second argument.
			ArrayList<String> strings = new ArrayList<>();
			strings.add(textPrint);
			fcs.sendKePrinterMiniPOSXA10DariStringArray(strings, true);
		}else  if (jns_printer.equals("HARVARD")){
			ArrayList<String> strings = new ArrayList<>();
			strings.add(textPrint);
			fcs.sendKePrinterArrayHARVARD(strings, true);
///////////////////////// TCPIP////////////////////////
		}else  if (jns_printer.equals("TCPIP")){
			// TCPIP sends to the address from column 1 and keeps the address and the text in
			// fields.
			alamat_ip_printer = ipaddrs;
			isi_ip_printer = textPrint;
			fcs.sendKePrinterJenis(ipaddrs,textPrint, "");
		///////////////////////// USB////////////////////////
		}else  if (jns_printer.equals("USB")){
			ArrayList<String> strings = new ArrayList<>();
			strings.add(textPrint);
			fcs.sendKePrinterUSBPOSDariStringArray(strings, true);

		///////////////////////// BLUETOOTH ////////////////////////
		}else  if (jns_printer.equals("BLUETOOTH")){
			ArrayList<String> strings = new ArrayList<>();
			strings.add(textPrint);
			fcs.sendKePrinterBluetoothPOSDariStringArray(strings, true);

		}else  if (jns_printer.equals("POSLAB")){
			ArrayList<String> strings = new ArrayList<>();
			strings.add(textPrint);
			fcs.sendKePrinterArrayStringPOSLAB(strings, true);
		}else  if (jns_printer.equals("MKO")){
			ArrayList<String> strings = new ArrayList<>();
			strings.add(textPrint);
			fcs.sendKePrinterArrayMKO(strings, true);
		}else  if (jns_printer.equals("KASSEN")){
			ArrayList<String> strings = new ArrayList<>();
			strings.add(textPrint);
			fcs.sendKePrinterArrayKassen(strings, true);
		}
	}


//	------------ tampil dialog gagal print, tanya coba lagi--------------
	private void dialogGagalPrint(String pesan, final int jenis) {
		// Shows a retry prompt that cannot be cancelled. jenis picks what Yes repeats: 0 reruns
		// PrintStruk, 1 reruns UpdateStatusPrint, and any other value only closes the dialog.
		final AlertDialog a;
		final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setCancelable(false);
		builder.setTitle("Error");
		builder.setMessage(pesan+", Try Again?");
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				if (jenis == 0){
					new PrintStruk().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}else if (jenis == 1){
					new UpdateStatusPrint().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});

		a = builder.create();
		a.show();
	}

	/////////////////////////// GET date//////////

	private void dialogPilihTgl() {
		// Asks for a start and end date, each filled from a calendar picker. Confirming stores the
		// range, updates the label and title, and starts GetData. The fields open at the default
		// last seven days each time, not at the current range.
		LayoutInflater inflater = LayoutInflater.from(this);
		View subView = inflater.inflate(R.layout.dialog_tgl_awal_akhir, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		final Button button = (Button) subView.findViewById(R.id.dlg_btn_ok);
		final EditText edt_tglawal = (EditText) subView.findViewById(R.id.edt_tglawal);
		final EditText edt_tglakhir = (EditText) subView.findViewById(R.id.edt_tglakhir);
		RelativeLayout rl_cal_awal = (RelativeLayout) subView.findViewById(R.id.rl_calendar_awal);
		RelativeLayout rl_cal_akhir = (RelativeLayout) subView.findViewById(R.id.rl_calendar_akhir);
		edt_tglawal.setText(FungsiUmum.getCalculatedDate("yyyy-MM-dd", -7));
		edt_tglakhir.setText(FungsiUmum.getCalculatedDate("yyyy-MM-dd", 0));

		rl_cal_awal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogDateTime(edt_tglawal);
			}
		});
		rl_cal_akhir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogDateTime(edt_tglakhir);
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only emptiness is checked; the text is used as typed, and the SQL BETWEEN makes
				// the range inclusive at both ends.
				if (edt_tglawal.getText().toString().isEmpty()
						|| edt_tglakhir.getText().toString().isEmpty()
						){
					Toast.makeText(ActivityJualB2B.this, "You must fill in the start date and end date", Toast.LENGTH_LONG).show();
				}else{
					tglAwal = edt_tglawal.getText().toString();
					tglAkhir = edt_tglakhir.getText().toString();
					txt_tanggal.setText(FungsiUmum.gantiFormatTanggal(tglAwal, "yyyy-MM-dd", "dd MMMM yyyy") + "-"
							+ FungsiUmum.gantiFormatTanggal(tglAkhir, "yyyy-MM-dd", "dd MMMM yyyy"));
					getActionBar().setTitle("B2B Stock Transfer ("+tglAwal+ " to "+tglAkhir+")");
					GetData gt = new GetData(tglAwal, tglAkhir);
					gt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					dialog.dismiss();
				}
			}
		});
		dialog.setView(subView);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Shows a DatePicker set from the field's yyyy-MM-dd text, and writes the picked day back into
	 * the field when OK is pressed.
	 */
	private void DialogDateTime(final EditText ed_tgl) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View subView = inflater.inflate(R.layout.dialog_datepicker, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		final Button button = (Button) subView.findViewById(R.id.dlg_btn_ok);
		final DatePicker dp = (DatePicker) subView.findViewById(R.id.datePicker1);
		SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");

		Date myDate = null;
		try {
			myDate = dt.parse(ed_tgl.getText().toString());
			// DatePicker months count from 0, so the parsed month is lowered by one here and
			// raised by one when written back; March is 3 in the text and 2 in the picker. Text
			// that fails to parse leaves the picker at its own default.
			dp.updateDate(Integer.valueOf((String) android.text.format.DateFormat.format("yyyy", myDate)),
					Integer.valueOf((String) android.text.format.DateFormat.format("MM", myDate)) - 1,
					Integer.valueOf((String) android.text.format.DateFormat.format("dd", myDate)));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ed_tgl.setText(dp.getYear() + "-" + (dp.getMonth() + 1) + "-" + dp.getDayOfMonth());
				dialog.dismiss();
			}
		});
		dialog.setView(subView);
		dialog.setCancelable(true);
		dialog.show();
	}


	/**
	 * Loads the list for the given range on a pool thread behind a blocking progress dialog.
	 * sukses records whether the query finished, and doInBackground returns the error message for
	 * the toast.
	 */
	class GetData extends AsyncTask<String, String, String> {

		ProgressDialog progressDialog;
		int sukses = 0;
		String tgl_awal, tgl_akhir;

		public GetData(String tgl_awal, String tgl_akhir){
			super();
			this.tgl_awal = tgl_awal;
			this.tgl_akhir = tgl_akhir;
			itemJualB2B =  new ArrayList<>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setMessage("Getting Data, Please wait ...");
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			sukses = 0;
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {

				SQLEksek eksek = new SQLEksek(ctx);
				// Copies the user's branch categories into a temp table. It then selects notes in
				// the date range whose ship-to customer is not a sales customer and has a
				// non-empty RefSuppOrigin, and whose code contains /FI and starts with kodeKat and
				// with its first five characters. Warehouse code and name come from the first
				// matching detail line. Rows are sorted newest date first, then by code.
				ResultSet rs = eksek.EksekQuery("IF (SELECT OBJECT_ID('tempdb..#Kategori')) IS NOT NULL DROP TABLE #Kategori " +
						"SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+teksSql(Login_Activity.kodeKat)+"' " +
						"\n SELECT m.KodeNota, m.Tgl, m.Cust, m.StatusCetak, m.Keterangan" +
						"\n , (SELECT TOP 1 d.Gudang FROM DetailJual d WHERE d.KodeNota=m.KodeNota) Gudang" +
						"\n , (SELECT TOP 1 g.Keterangan FROM DetailJual d, Gudang g WHERE d.KodeNota=m.KodeNota AND d.Gudang=g.Kode) NamaGudang" +
						"\n , p.Perusahaan" +
						"\n FROM Pelanggan p, MasterJual m, #kategori k" +
						"\n WHERE m.Tgl BETWEEN '"+teksSql(tgl_awal)+"' and '"+teksSql(tgl_akhir)+"'" +
						"\n AND p.Kode=m.ShipTo" +
						"\n AND m.Kodenota LIKE '" + teksSql(Login_Activity.kodeKat) + "' +'%'" +
						"\n AND p.IsSales=0" +
						"\n AND m.KodeNota LIKE '%/'+ 'FI' +'%'" +
						"\n AND m.KodeNota LIKE LEFT( '" + teksSql(Login_Activity.kodeKat) + "' , 5) + '%'" +
						"\n AND ISNULL(p.RefSuppOrigin,'')<>''" +
						"\n ORDER BY m.Tgl DESC, m.KodeNota", 0);

				while(rs.next()){
					itemJualB2B.add(new ItemJualB2B(
							rs.getString("KodeNota"),
							rs.getString("Tgl"),
							rs.getString("Gudang"),
							rs.getString("NamaGudang"),
							rs.getString("Keterangan"),
							rs.getString("StatusCetak"),
							rs.getString("Cust"),
							rs.getString("Perusahaan")
					));
				}
				// Reached only when every row was read. A failure part way leaves sukses at 0, and
				// the list keeps its previous adapter.
				sukses = 1;

			}catch (Exception e){
				e.printStackTrace();
				sukses = 0;
				return e.getMessage();
			}

			return  null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// A new adapter is built on each successful load; with no rows, the date label is
			// replaced by a notice.
			if (sukses == 1){
				adapterJualB2B = new JualB2BListAdapter(ctx, itemJualB2B);
				lv_jualb2b.setAdapter(adapterJualB2B);
				if (itemJualB2B.size()<=0){
					txt_tanggal.setText("No Data Found");
				}else{
					lv_jualb2b.setVisibility(View.VISIBLE);
				}
			}else{
				Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
	}

	////////////// CLASS AYNCTASK PRINT ////////////
	class PrintStruk extends AsyncTask<String, String, String>{
		/**
		 * Loads the tapped note's lines on a pool thread under a progress dialog. Once the load
		 * succeeds, it starts printing through cekprint on the UI thread.
		 */
		ProgressDialog progressDialog;

		/**
		 * Clears the shared line list at creation, so a retry from dialogGagalPrint starts from
		 * fresh rows rather than appending to old ones.
		 */
		public PrintStruk(){
			itemCetakanJualB2B = new ArrayList<>();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setMessage("Printing, Please wait ...");
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			try {

				SQLEksek eksek = new SQLEksek(ctx);
				// Returns one row per detail line, with the note fields repeated on each.
				// GudangTujuan is the customer's company name, joined on Cust, and NamaPrintedBy
				// is the name of the logged-in staff member from kode_staff. A line appears only
				// when its unit matches a Satuan row by ratio.
				ResultSet rs = eksek.EksekQuery("SELECT m.KodeNota, m.Tgl, g.Keterangan GudangAsal, p.Perusahaan GudangTujuan, m.Keterangan, m.StatusCetak" +
						"\n, (SELECT Nama FROM Staff st WITH(NOLOCK) WHERE Kode= '"+ teksSql(Login_Activity.kode_staff)+"') AS NamaPrintedBy" +
						"\n, b.Keterangan NamaBarang, '' Deskripsi, d.Jml, s.Satuan, d.HrgSatuan, d.Jml*d.HrgSatuan SubTotal" +
						"\nFROM MasterJual m WITH(NOLOCK), DetailJual d WITH(NOLOCK), Pelanggan p WITH(NOLOCK), Gudang g WITH(NOLOCK), Barang b WITH(NOLOCK), Satuan s WITH(NOLOCK)" +
						"\nWHERE m.KodeNota=d.KodeNota" +
						"\nAND m.KodeNota='"+teksSql(kodenota)+"'"+
						"\nAND m.Cust=p.Kode" +
						"\nAND d.Gudang=g.Kode" +
						"\nAND d.Brg=b.Kode" +
						"\nAND d.Rasio=s.Rasio" +
						"\nAND b.Kode=s.Brg", 0);

				while(rs.next()){
					itemCetakanJualB2B.add(new ItemCetakanJualB2B(
							rs.getString("KodeNota"),
							rs.getString("Tgl"),
							rs.getString("GudangAsal"),
							rs.getString("GudangTujuan"),
							rs.getString("Keterangan"),
							rs.getInt("StatusCetak"),
							rs.getString("NamaPrintedBy"),
							rs.getString("NamaBarang"),
							rs.getString("Deskripsi"),
							rs.getDouble("Jml"),
							rs.getString("Satuan"),
							rs.getDouble("HrgSatuan"),
							rs.getDouble("SubTotal")
					));
				}

			} catch (Exception e) {
				// An error returns its message, which onPostExecute uses only to skip printing.
				return e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String hasil) {
			super.onPostExecute(hasil);
			// A load that finds no rows still returns null and reaches cekprint.
			if (hasil==null){
				cekprint();
			}

			progressDialog.dismiss();

		}

	}

	////////////////////////////// CLASS UPDATE STATUS PRINT /////////////////////
	class UpdateStatusPrint extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... arg0) {
			SQLEksek eksek = new SQLEksek(ctx);
			// The second argument is 1 here, where the select queries pass 0. Success is judged by
			// pesan_error being empty afterwards, not by a return value.
			eksek.EksekQuery("Update MasterJual set statuscetak = 1 where kodenota = '"+teksSql(kodenota)+"'", 1);
			if (!eksek.pesan_error().isEmpty()){
				return  eksek.pesan_error();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// Only a failed update is reported; success shows nothing.
			if (s != null){
				Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
