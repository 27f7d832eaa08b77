/*
 * Lists stock opname records for a date range and prints a receipt for the one the user taps.
 * GetData runs a remote SQL query in the background and shows the rows through UsageListAdapter. A
 * row tap stores its kodenota and starts PrintStruk, which loads the detail lines into
 * itemCetakanOpnames. It then calls cekprint, which reads the printer row from local SQLite and,
 * when Bluetooth is ready, lets printStruk build and send the text. The New button and menu item
 * first run FungsiCekPeriode, and only a reachable server opens ActivityTambahOpname.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import gbs.rizki.menuresto.ItemsAndAdapter.ItemUsage;
import gbs.rizki.menuresto.ItemsAndAdapter.UsageListAdapter;
import gbs.rizki.model.ItemCetakanOpname;

import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Works as the FungsiCekPeriode callback (initSelesaiCekPeriode) and as the print-process sender
 * passed to FungsiCetakanStruk (initSelesaiCetak).
 */
public class ActivityOpname extends Activity implements
		InterfaceCekPeriode, InterfacePrint.InterfacePengirimProsesPrint{

	Context ctx;
	ListView lv_opname;
	TextView txt_tanggal;
	Button btn_new;

	/**
	 * Row list behind adapterOpname; each GetData constructor swaps in a new empty list, and the
	 * adapter only sees it once onPostExecute builds a new adapter.
	 */
	ArrayList<ItemUsage> itemOpnames;
	UsageListAdapter adapterOpname;
	/**
	 * Range bounds in yyyy-MM-dd; set to the last seven days in onCreate and replaced by
	 * dialogPilihTgl.
	 */
	String tglAwal = "", tglAkhir = "";
	FungsiCekPeriode fungsiCekPeriode;

	/**
	 * Local SQLite handle, opened once in onCreate; cekprint and printStruk read the printer
	 * settings row from it.
	 */
	private SQLiteDatabase db = null;
	private Cursor dbCursor = null;
	private DatabaseHelper dbHelp = null;

	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;
	/**
	 * Checked by cekprint for the BLUETOOTH printer type before printing.
	 */
	private static BluetoothAdapter bluetooth_adapter;
	private Print printer;

	/**
	 * tipe_print and namaDevicePrinter are reset and set by cekprint; the TCPIP branch of
	 * printStruk keeps the last address and receipt text in the two ip fields.
	 */
	String namaDevicePrinter, tipe_print, isi_ip_printer = "", alamat_ip_printer = "";
	/**
	 * Code of the tapped record, shared by PrintStruk's query and UpdateStatusPrint's update.
	 */
	String kodenota;

	ImageView btn_tambah;
	FungsiCetakanStruk fcs;

	/**
	 * Detail lines of the tapped record, refilled by PrintStruk; printStruk reads header fields
	 * from element 0, so it needs at least one line.
	 */
	ArrayList<ItemCetakanOpname> itemCetakanOpnames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opname);

		ctx = this;
		if (Login_Activity.keep_screen_on)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		txt_tanggal = (TextView) findViewById(R.id.txt_tgl);
		lv_opname = (ListView) findViewById(R.id.lv_opname);
		btn_new = (Button) findViewById(R.id.btnNew);

		// Default range is seven days back through today; only the start date is shown in
		// txt_tanggal.
		tglAwal = FungsiUmum.getCalculatedDate("yyyy-MM-dd", -7);
		tglAkhir = FungsiUmum.getCalculatedDate("yyyy-MM-dd", 0);
		txt_tanggal.setText(FungsiUmum.getCalculatedDate("dd MMMM yyyy", -7));
		btn_tambah = (ImageView) findViewById(R.id.btn_tambah);

		getActionBar().setTitle("Opname (" + tglAwal + " to " + tglAkhir + ")");

		lv_opname.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
									long arg3) {
				try {
					// The row's tag holds its kodenota; a view without a tag throws here, the
					// catch absorbs it and nothing prints.
					kodenota = v.getTag().toString();
					new PrintStruk().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		btn_new.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fungsiCekPeriode = new FungsiCekPeriode(ctx,
						ActivityOpname.this);
				fungsiCekPeriode.prosesCekPeriode();
			}
		});

		// The header is a list row too, so the adapter's positions start after it.
		ViewGroup header = (ViewGroup) getLayoutInflater().inflate(
				R.layout.header_usage_list, lv_opname, false);
		lv_opname.addHeaderView(header);

		dbHelp = new DatabaseHelper(ActivityOpname.this);
		db = dbHelp.getWritableDatabase();
		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();

		// Get the Print object
		printer = new Print(ctx);
		// Built with the writable database and this activity, so every printStruk send goes
		// through this single helper.
		fcs = new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, this, "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so the list is reloaded after returning from ActivityTambahOpname;
		// the thread pool lets it run alongside other tasks instead of queueing behind them.
		new GetData(tglAwal, tglAkhir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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

			case R.id.act_date:
				dialogPilihTgl();
				break;
			case R.id.act_new:
				fungsiCekPeriode = new FungsiCekPeriode(ctx, this);
				fungsiCekPeriode.prosesCekPeriode();
				break;
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public void initSelesaiCekPeriode(boolean koneksiKeServer) {
		// Only a confirmed server connection opens the new-opname screen; otherwise nothing
		// happens here.
		if (koneksiKeServer)
			startActivity(new Intent(ctx, ActivityTambahOpname.class));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Answers the enable request started by cekprint; a refusal leaves the receipt
			// unprinted without a message.
			case REQUEST_ENABLE_BT:
				// When the request to enable Bluetooth returns
				if (resultCode == Activity.RESULT_OK) {
					// Bluetooth is now enabled, so print the receipt
					printStruk();
				}
				break;
			case REQUEST_CONNECT_DEVICE:
				if (resultCode == Activity.RESULT_OK) {
					printStruk();
				}
				break;
		}
	}

	@Override
	public void initSelesaiCetak(boolean Sukses, String pesan) {
		// A failed print offers a retry through dialogGagalPrint type 0, which reruns the whole
		// PrintStruk query before printing again.
		if (Sukses == false) {
			dialogGagalPrint("Print failed", 0);
		}
	}

	/**
	 * Picks the printer type from column 2 of the printer settings row and starts printStruk,
	 * except for Bluetooth while the adapter is off. Then it asks the user to enable it and
	 * onActivityResult prints on success. A type matching none of the branches does nothing. Any
	 * exception, including one from printStruk, is caught here, and the cursor is always closed in
	 * finally.
	 */
	void cekprint() {
		Cursor c = null;
		try {
			tipe_print = "";
			namaDevicePrinter = "";
			c = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos,
					null);
			int j = c.getCount();
			Log.e("query insert", "berhasil");
			// No printer row at all gives only a toast.
			if (j > 0) {
				if (c.moveToNext()) {
					Log.e("csr.getString(2)", c.getString(2));
					if (c.getString(2).equals("MINIPOSXA10")) {
						tipe_print = "MINIPOSXA10";
						printStruk();
					} else if (c.getString(2).equals("BLUETOOTH")) {
						tipe_print = "BLUETOOTH";
						if (bluetooth_adapter.isEnabled() == false) {
							Intent enableIntent = new Intent(
									BluetoothAdapter.ACTION_REQUEST_ENABLE);
							((Activity) ctx).startActivityForResult(enableIntent,
									REQUEST_ENABLE_BT);
						} else {
							printStruk();
						}
					} else if (c.getString(2).equals("USB")) {
						tipe_print = "USB";
						printStruk();
					} else if (c.getString(2).equals("TCPIP")) {
						tipe_print = "TCPIP";
						namaDevicePrinter = c.getString(0);
						printStruk();
					} else if (c.getString(2).equals("POSLAB")) {
						tipe_print = "POSLAB";
						printStruk();
					} else if (c.getString(2).equals("HARVARD")) {
						tipe_print = "HARVARD";
						printStruk();
					} else if (c.getString(2).equals("MKO")) {
						tipe_print = "MKO";
						printStruk();
					} else if (c.getString(2).equals("KASSEN")) {
						tipe_print = "KASSEN";
						printStruk();
					}
				}

			} else {
				Toast.makeText(ctx, "Print not found", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Only the USB case drops the Print object when printing fails.
			if (tipe_print.equals("USB")) {
				printer = null;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Builds the receipt as one CRLF-separated string: company header, title, code, date,
	 * warehouse and creator lines, then two lines per detail row (name with code, then physical
	 * stock), a grand total, the description and a timestamp. The printer row is read again here,
	 * and the local tipe_print, not the field, chooses the sender.
	 */
	private void printStruk() {
		String isi_print = "";
		isi_print = isi_print
				+ FungsiUmum.setTeksRataTengah(Setting_variabel_OC.companyHeader);
		isi_print = isi_print
				+ FungsiUmum.setTeksRataTengah(Setting_variabel_OC.alamatHeader);
		isi_print = isi_print
				+ FungsiUmum.setTeksRataTengah(Setting_variabel_OC.kotaHeader);
		isi_print = isi_print
				+ FungsiUmum.setTeksRataTengah(Setting_variabel_OC.telpHeader);

		isi_print = isi_print + "\r\n";
		isi_print = isi_print + FungsiUmum.setTeksRataTengah("STOCK OPNAME");
		isi_print = isi_print + FungsiUmum.setTeksRataTengah(kodenota);
		// The stored yyyy-MM-dd date of the first line is reprinted as dd-MMM-yyyy.
		isi_print = isi_print
				+ FungsiUmum.setTeksRataTengah(FungsiUmum.gantiFormatTanggal(
				itemCetakanOpnames.get(0).getTgl(), "yyyy-MM-dd",
				"dd-MMM-yyyy"));
		isi_print = isi_print + "\r\n";
		String ctgl = "Warehouse : " + itemCetakanOpnames.get(0).getKeterangan1();
		// Lines wider than generate.maxchar are handed to setTextLebihdariMax instead of being
		// printed as they are.
		if (ctgl.length() > generate.maxchar) {
			ctgl = FungsiUmum
					.setTextLebihdariMax("Warehouse : "
							, itemCetakanOpnames.get(0).getKeterangan1());
		}
		isi_print = isi_print + ctgl + "\r\n";
		String cprintA = " CreateBy : " + itemCetakanOpnames.get(0).getNamaPrintedby();
		if (cprintA.length() > generate.maxchar) {
			cprintA = FungsiUmum
					.setTextLebihdariMax(" CreateBy : "
							, itemCetakanOpnames.get(0).getNamaPrintedby());
		}
		isi_print = isi_print + cprintA + "\r\n" + FungsiUmum.getBatasTeks();
		isi_print = isi_print + "Product" + "\r\n";
		isi_print = isi_print + FungsiUmum.setTeksRataKananKiriTengah("", "", "Real Stock");
		isi_print = isi_print + FungsiUmum.getBatasTeks();

		double total_jumlah = 0;
		for (int j = 0; j < itemCetakanOpnames.size(); j++) {
			double qty = itemCetakanOpnames.get(j).getStokfisik(), harga = itemCetakanOpnames
					.get(j).getJml();

			String ket = "";
			ket = itemCetakanOpnames.get(j).getKeterangan2() + "("
					+ itemCetakanOpnames.get(j).getKode() + ")";

			isi_print = isi_print
					+ (ket.length() > generate.maxchar ? FungsiUmum
					.setTextPanjang(ket) : ket)
					+ "\r\n";
			isi_print = isi_print
					+ FungsiUmum.setTeksRataKananKiriTengah("", "", ""
					+ itemCetakanOpnames.get(j).getStokfisik());
			isi_print = isi_print + "\r\n";

			// Sums physical stock, not jml; two lines of 3 and 4.5 give 7.5, and double
			// concatenation prints whole values as 3.0.
			total_jumlah = total_jumlah
					+ itemCetakanOpnames.get(j).getStokfisik();
		}

		isi_print = isi_print + FungsiUmum.getBatasTeks();

		isi_print = isi_print + "Grand Total" + "\r\n";
		isi_print = isi_print
				+ FungsiUmum.setTeksRataKananKiriTengah("", ""
				+ "", total_jumlah + "");

		isi_print = isi_print + "\r\n";
		isi_print = isi_print + "Description : \r\n";
		isi_print = isi_print
				+ FungsiUmum.setTextPanjang(itemCetakanOpnames.get(0).getKeterangan()) + "\r\n";

		isi_print = isi_print + "\r\n";
		isi_print = isi_print + "\r\n\r\n";

		isi_print = isi_print
				+ FungsiUmum.setTeksRataTengah(FungsiUmum.getCurrentDate("yyyy/MM/dd HH:mm:ss"));

		isi_print = isi_print + Setting_variabel_OC.pesanCetakanAkhir;
		isi_print = isi_print + "\r\n\r\n";
		Log.e("isi print", "" + isi_print);

		String tipe_print = "";
		String ip_printer = "";

		try {
			// Columns 0 to 2 of the settings row are the device name, IP address and printer type;
			// if the query fails the type stays empty and no branch sends.
			Cursor c = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
			if (c.moveToNext()) {
				namaDevicePrinter = c.getString(0);
				ip_printer = c.getString(1);
				tipe_print = c.getString(2);
			}
			try {
				c.close();
			} catch (Exception e) {
			}
		} catch (Exception e) {

		}

		// Every sender except TCPIP gets the whole receipt as a single list element.
		if (tipe_print.equals("MINIPOSXA10")) {
			ArrayList<String> isi_array = new ArrayList<String>();
			isi_array.add(isi_print);
			fcs.sendKePrinterMiniPOSXA10DariStringArray(isi_array, true);
		} else if (tipe_print.equals("TCPIP")) {
			// The TCPIP branch sends the plain string to the address from column 1 and keeps both
			// in fields.
			alamat_ip_printer = ip_printer;
			isi_ip_printer = isi_print;
			fcs.sendKePrinterJenis(ip_printer, isi_print, "");
		} else if (tipe_print.equals("USB")) {
			ArrayList<String> isi_array = new ArrayList<String>();
			isi_array.add(isi_print);
			fcs.sendKePrinterUSBPOSDariStringArray(isi_array, true);
		} else if (tipe_print.equals("BLUETOOTH")) {
			ArrayList<String> isi_array = new ArrayList<String>();
			isi_array.add(isi_print);
			fcs.sendKePrinterBluetoothPOSDariStringArray(isi_array, true);
		} else if (tipe_print.equals("POSLAB")) {
			ArrayList<String> isi_array = new ArrayList<String>();
			isi_array.add(isi_print);
			fcs.sendKePrinterArrayStringPOSLAB(isi_array, true);
		} else if (tipe_print.equals("HARVARD")) {
			ArrayList<String> isi_array = new ArrayList<String>();
			isi_array.add(isi_print);
			fcs.sendKePrinterArrayHARVARD(isi_array, true);
		} else if (tipe_print.equals("MKO")) {
			ArrayList<String> isi_array = new ArrayList<String>();
			isi_array.add(isi_print);
			fcs.sendKePrinterArrayMKO(isi_array, true);

		} else if (tipe_print.equals("KASSEN")) {
			ArrayList<String> isi_array = new ArrayList<String>();
			isi_array.add(isi_print);
			fcs.sendKePrinterArrayKassen(isi_array, true);
		}

	}

	/**
	 * Shows a non-cancelable retry dialog. On Yes, type 0 reruns PrintStruk and type 1 reruns
	 * UpdateStatusPrint; other values only close it.
	 */
	private void dialogGagalPrint(String msg, final int type) {
		new AlertDialog.Builder(ctx)
				.setCancelable(false)
				.setTitle("Error")
				.setMessage(msg + ", Try Again?")
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								switch (type) {
									case 0:
										new PrintStruk().execute();
										break;
									case 1:
										new UpdateStatusPrint().execute();
										break;
									default:
										break;
								}
							}
						}).show();
	}

	/**
	 * Both dates must be filled; then the range fields, the label and the title are updated and
	 * GetData reloads the list before the dialog closes.
	 */
	private void dialogPilihTgl() {
		LayoutInflater inflater = LayoutInflater.from(ActivityOpname.this);
		final View dialog = inflater.inflate(
				R.layout.dialog_tgl_awal_akhir, null);
		final AlertDialog alertDlg = new AlertDialog.Builder(
				ActivityOpname.this).create();
		final Button btn_dlg_ok = (Button) dialog.findViewById(R.id.dlg_btn_ok);
		final EditText edt_tglawal = (EditText) dialog
				.findViewById(R.id.edt_tglawal);
		final EditText edt_tglakhir = (EditText) dialog
				.findViewById(R.id.edt_tglakhir);

		RelativeLayout ln_tglawal = (RelativeLayout) dialog
				.findViewById(R.id.rl_calendar_awal);
		RelativeLayout ln_tglakhir = (RelativeLayout) dialog
				.findViewById(R.id.rl_calendar_akhir);

		ln_tglawal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each calendar area writes into its own text field through DialogDateTime.
				DialogDateTime(edt_tglawal);
			}
		});
		ln_tglakhir.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogDateTime(edt_tglakhir);
			}
		});
		btn_dlg_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (edt_tglawal.getText().toString().isEmpty() == false
						&& edt_tglakhir.getText().toString().isEmpty() == false) {
					tglAwal = edt_tglawal.getText().toString();
					tglAkhir = edt_tglakhir.getText().toString();
					txt_tanggal.setText(FungsiUmum.gantiFormatTanggal(tglAwal,
							"yyyy-MM-dd", "dd MMMM yyyy")
							+ "-"
							+ FungsiUmum.gantiFormatTanggal(tglAkhir,
							"yyyy-MM-dd", "dd MMMM yyyy"));

					getActionBar()
							.setTitle(
									"Usage (" + tglAwal + " to " + tglAkhir + ")");

					new GetData(tglAwal, tglAkhir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					alertDlg.dismiss();
				} else {
					Toast.makeText(
							ActivityOpname.this,
							"You must fill in the start date and end date",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		alertDlg.setView(dialog);
		alertDlg.setCancelable(true);
		alertDlg.show();
	}

	/**
	 * Writes the picked date into ed_tgl as year-month-day.
	 */
	private void DialogDateTime(final EditText ed_tgl) {
		LayoutInflater inflater = LayoutInflater.from(ActivityOpname.this);
		final View dialog = inflater.inflate(
				R.layout.dialog_datepicker, null);
		final AlertDialog alertDlg = new AlertDialog.Builder(
				ActivityOpname.this).create();
		final Button btn_dlg_ok = (Button) dialog.findViewById(R.id.dlg_btn_ok);
		final DatePicker datePicker = (DatePicker) dialog
				.findViewById(R.id.datePicker1);

		btn_dlg_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// DatePicker months are zero-based, hence the +1; single-digit months and days are
				// not zero-padded.
				ed_tgl.setText(datePicker.getYear() + "-"
						+ (datePicker.getMonth() + 1) + "-"
						+ datePicker.getDayOfMonth());
				alertDlg.dismiss();
			}
		});
		alertDlg.setView(dialog);
		alertDlg.setCancelable(true);
		alertDlg.show();
	}

	/**
	 * Loads the list rows for a date range from the remote server and shows them, with sukses
	 * telling onPostExecute whether the query finished.
	 */
	class GetData extends AsyncTask<String, String, String> {

		ProgressDialog progressDialog;
		String tgl_awal, tgl_akhir;
		int sukses = 0;

		public GetData(String tgl_awal, String tgl_akhir) {
			this.tgl_awal = tgl_awal;
			this.tgl_akhir = tgl_akhir;
			// Resets the shared list on the calling thread before the task starts, so rows from an
			// earlier load never mix in.
			itemOpnames = new ArrayList<ItemUsage>();
		}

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
		protected String doInBackground(String... f_url) {
			try {
				SQLEksek eksekSQL = new SQLEksek(ctx);
				// Copies the Kategori rows matching kodeKat into a temp table. It then selects
				// records dated in the range whose KodeNota starts with kodeKat and has F as its
				// tenth character, joined to the warehouse whose code starts with a temp-table
				// branch. Quotes are doubled in every inserted value.
				ResultSet result = eksekSQL
						.EksekQuery("if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"
								+ Login_Activity.kodeKat.replace("'", "''")
								+ "' \n"
								+ "select m.KodeNota, m.Tgl, m.Gudang, m.UpdateStok, m.RefSource, m.RefNo, m.Keterangan, m.Operator, m.TglEntry, m.CreateBy, m.CreateDate, m.StatusCetak, replace(REPLACE(m.keterangan,CHAR(13),''), CHAR(10),' ') KeteranganAll, g.keterangan\n"
								+ "from MasterKejadianStok m, Gudang g, #kategori kk\n"
								+ "where m.gudang=g.kode and (m.tgl between '"
								+ tgl_awal.replace("'", "''")
								+ "' and '"
								+ tgl_akhir.replace("'", "''")
								+ "')\n"
								+ "and (m.KodeNota like '" + Login_Activity.kodeKat.replace("'", "''") + "' +'%')\n"
								+ "and SUBSTRING(m.KodeNota,10,1)='F' \n"
								+ "and g.kode like kk.branch + '%'",
						0);
				ItemUsage itemOpname;
				while (result.next()) {
					// ResultSet columns are 1-based; 1 to 7 are KodeNota through Keterangan, then
					// 12 StatusCetak, 13 the note with CR removed and LF turned into spaces, and
					// 14 the warehouse name, skipping 8 to 11.
					itemOpname = new ItemUsage(result.getString(1),
							result.getString(2), result.getString(3),
							result.getInt(4), result.getString(5),
							result.getString(6), result.getString(7),
							result.getString(12),
							result.getString(13),
							result.getString(14));
					itemOpnames.add(itemOpname);
				}
				sukses = 1;
				return null;
			} catch (Exception ex) {
				ex.printStackTrace();
				sukses = 0;
				return ex.getMessage();
			}
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (sukses==1) {
				adapterOpname = new UsageListAdapter(ctx, itemOpnames);
				lv_opname.setAdapter(adapterOpname);

				// An empty result puts "No Data Found" in the date label instead of the range.
				if (itemOpnames.size() == 0) {
					txt_tanggal.setText("No Data Found");
				} else {
					lv_opname.setVisibility(View.VISIBLE);
				}
			} else {
				// On failure the toast shows the exception message from doInBackground.
				Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Loads the detail lines of kodenota, then starts printing on the UI thread.
	 */
	class PrintStruk extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog;

		public PrintStruk() {
			// Clears the detail list before each run, so a retry never prints lines twice.
			itemCetakanOpnames = new ArrayList<ItemCetakanOpname>();
		}

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setMessage("Printing, Please wait ...");
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... f_url) {
			try {
				SQLEksek eksek = new SQLEksek(ctx);
				// Returns one row per detail line with warehouse, product and the current staff
				// name. HrgSatuan takes the newest price dated on or before the record date,
				// preferring priority 1 (own cabang), then 2 (grup), then 3 ('%' group), and falls
				// back to 0. The cost price also falls back to 0 when no period row matches.
				ResultSet hasil = eksek
						.EksekQuery(

								"if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat.replace("'", "''") + "' \n" +

										"select * from ("
										+ "SELECT m.kodenota,m.tgl,m.gudang,m.keterangan,m.statuscetak,g.keterangan as Keterangan_1 ,b.kode,b.keterangan as Keterangan_2, d.jml,d.stokfisik,\n"
										+ "\t\t'"
										+ Login_Activity.kode_staff.replace("'", "''")
										+ "' as PrintedBy,getdate() as cetak, b.spesifikasi, g.alamat as AlamatGudang,(select Nama from Staff where Kode = '"
										+ Login_Activity.kode_staff.replace("'", "''")
										+ "') as NamaPrintedBy,\n"
										+ "\t\tHrgSatuan=isnull((\n"
										+ "\t\t  select top 1 x.hrgsatuan as hrgjual\n"
										+ "\t\t  from (\n"
										+ "\t\t    SELECT Priority=3, bp.Tgl, HrgSatuan=bp.HrgJual FROM BrgPrice bp, kategori k, #kategori kk\n"
										+ "\t\t\tWHERE bp.Brg= d.brg AND bp.Tgl<= m.tgl\n"
										+ "\t\t\tAND bp.MataUang= k.matauangutama  AND bp.Rasio= 1 and k.grup=bp.cabang and k.grup='%' and k.branch = kk.branch\n"
										+ "\t\t\tUNION ALL\n"
										+ "\t\t\tSELECT Priority=2, bp.Tgl, HrgSatuan=bp.HrgJual FROM BrgPrice bp, #kategori k\n"
										+ "\t\t\tWHERE bp.Brg= d.brg AND bp.Tgl<= m.tgl\n"
										+ "\t\t\tAND bp.MataUang= k.matauangutama  AND bp.Rasio= 1 and bp.Cabang=k.grup\n"
										+ "\t\t\tUNION ALL\n"
										+ "\t\t\tSELECT Priority=1, bp.Tgl, HrgSatuan=bp.HrgJual FROM BrgPrice bp, #kategori k\n"
										+ "\t\t\tWHERE bp.Brg= d.brg AND bp.Tgl<= m.tgl\n"
										+ "\t\t\tAND bp.MataUang= k.matauangutama AND bp.Rasio= 1 and bp.Cabang=k.cabang\n"
										+ "\t\t  ) x order BY x.priority, x.tgl desc),0)\n"
										+ "\t\t, isnull(p.hrgpokokakhir,0) HargaPokokBarang, d.Keterangan Deskripsi\n"
										+ "\t\tFROM masterkejadianstok m inner join detailkejadianstok d on m.kodenota='"
										+ kodenota.replace("'", "''")
										+ "' and m.kodenota=d.kodenota\n"
										+ "        inner join mstperiode mp on m.tgl BETWEEN mp.tglmulai AND mp.tglakhir\n"
										+ "        inner join PeriodeBranch pb on mp.kode = pb.periode\n"
										+ "        inner join #kategori k on d.kodenota like k.branch+'%' and pb.branch = k.branch\n"
										+ "        left outer join periodehrgpokok p on d.brg=p.brg and p.matauang=k.matauangutama AND mp.kode=p.periode\n"
										+ "\t\t,gudang g, barang b\n"
										+ "\t\tWHERE m.gudang=g.kode and d.brg=b.kode\n"
										+ "\t  ) x",

								0);
				while (hasil.next()) {
					// Constructor takes all 18 columns in query order: kodenota, tgl, gudang,
					// keterangan, statuscetak, Keterangan_1, kode, Keterangan_2, jml, stokfisik,
					// PrintedBy, cetak, spesifikasi, AlamatGudang, NamaPrintedBy, HrgSatuan,
					// HargaPokokBarang, Deskripsi.
					itemCetakanOpnames.add(new ItemCetakanOpname(hasil.getString(1),
							hasil.getString(2), hasil.getString(3), hasil
							.getString(4), hasil.getInt(5), hasil
							.getString(6), hasil.getString(7), hasil
							.getString(8), hasil.getDouble(9), hasil
							.getDouble(10), hasil.getString(11),
							hasil.getString(12), hasil.getString(13),
							hasil.getString(14), hasil.getString(15),
							hasil.getDouble(16), hasil.getDouble(17),
							hasil.getString(18)));
				}
				return null;
			} catch (Exception e) {
				return e.getMessage();
			}
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result means the query succeeded; an error message only closes the progress
			// dialog without printing or telling the user.
			if (result == null) {

				cekprint();
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Marks kodenota as printed by setting statuscetak to 1 on the server.
	 */
	class UpdateStatusPrint extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			SQLEksek eksek = new SQLEksek(ctx);
			eksek.EksekQuery("Update Masterkejadianstok set statuscetak = 1 where kodenota = '"
					+ kodenota.replace("'", "''") + "'", 1);
			// SQLEksek reports failure through pesan_error; a non-empty message is returned and
			// shown as a toast.
			if (!eksek.pesan_error().isEmpty()){
				return eksek.pesan_error();
			}else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (s != null) {
				Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
