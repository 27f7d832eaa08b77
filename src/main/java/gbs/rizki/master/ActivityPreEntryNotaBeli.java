/*
 * Lists purchase receipts ("Good Receive" notes) from the remote database and lets the user print,
 * edit or cancel them. LoadingData runs generateDataBrg on a worker thread to fill itemROQ, then
 * copies it into itemRO, which backs the list adapter, on the UI thread. Tapping a row loads its
 * detail lines into the shared fields KodeNota, supplier, listNamaBarang, listJml, listTotal,
 * grandTotal and grandPrice. cekPrint then picks a printer type from the local SQLite setting,
 * printStruk builds the receipt text, and FungsiCetakanStruk reports back through
 * initSelesaiCetak. Cancelling goes batalNota, then dialogAlasanBatal, then ProsesBatal, which
 * runs its checks in order before marking the note.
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
import android.os.Build.VERSION;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.Print;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;

import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Implements InterfacePengirimProsesPrint so that FungsiCetakanStruk, which is given this activity
 * in initOnCreate, can hand the print outcome back through initSelesaiCetak.
 */
public class ActivityPreEntryNotaBeli extends AbstractAllActivity implements
		InterfacePrint.InterfacePengirimProsesPrint {

	/**
	 * Static, so every instance shares it; initOnCreate resets it to 0 on each creation.
	 */
	static int resume = 0;

	EditText edt_search;
	ImageView img_del;
	RelativeLayout btn_go;
	Button btn_show;
	TextView txt_result;
	ListView listMeja;
	ProgressBar mLoading;
	/**
	 * Wraps itemRO, so the rows shown are whatever itemRO holds after the next
	 * notifyDataSetChanged; itemRO must be changed in place, not replaced.
	 */
	ArrayAdapter<PreEntryNotaBeliItem> adapterRO;

	/**
	 * Rows displayed in the list; only onPostExecute of LoadingData changes it, so it is only
	 * touched on the UI thread.
	 */
	ArrayList<PreEntryNotaBeliItem> itemRO = new ArrayList<PreEntryNotaBeliItem>();
	/**
	 * Each kodenota read by generateDataBrg is appended here as its row is read.
	 */
	ArrayList<String> kodeRO = new ArrayList<String>();
	Context ctx;
	Button btn_new;
	/**
	 * tglAwal and tglAkhir are the yyyy-MM-dd bounds of the "between" filter in the list query;
	 * initOnCreate and the date menu set them.
	 */
	String tglAwal = "";
	String tglAkhir = "";
	/**
	 * One code serves both the new and the edit launches of ActivityEntryNotaBeli;
	 * onActivityResult reloads the list when either returns RESULT_OK.
	 */
	final int REQUEST_CODE = 0;
	
	/**
	 * Local SQLite database, opened writable in initOnCreate; cekPrint and printStruk read the
	 * printer setting from it.
	 */
	private SQLiteDatabase db = null;
	private Cursor dbCursor = null;
	private DatabaseHelper dbHelp = null;
	
	/**
	 * Set only on the TCPIP path of printStruk, to the last address and receipt text sent there.
	 */
	String isi_ip_printer = "";
	String alamat_ip_printer = "";
	
	/**
	 * Print state. The row tap sets KodeNota and Tgl, the Print handler sets supplier and the item
	 * lists, and printStruk reads them all; the item lists must be filled before cekPrint runs.
	 */
	String  KodeNota = "", supplier = "", Tgl = "";
	/**
	 * listNamaBarang, listJml and listTotal are parallel, so index i in each refers to the same
	 * detail row; listTotal stays empty in the category "1" flow, which never reads it.
	 */
	ArrayList<String> listNamaBarang = new ArrayList<String>();
	ArrayList<String> listJml = new ArrayList<String>();
	ArrayList<String> listTotal = new ArrayList<String>();
	/**
	 * grandTotal sums quantities and grandPrice sums HrgSatuan*Jml; rows of qty 2 at 5000 and qty
	 * 3 at 1000 give grandTotal 5.0 and grandPrice 13000.0.
	 */
	double grandTotal, grandPrice; 
	FungsiCetakanStruk fcs;
	
	private static BluetoothAdapter bluetooth_adapter;
	/**
	 * Request code passed with the Bluetooth enable request in cekPrint.
	 */
	private final static int REQUEST_ENABLE_BT = 2; 
	
	/**
	 * cekPrint sets tipe_print from column 2 of the printer setting; namaDevicePrinter is taken
	 * from column 0.
	 */
	String tipe_print, namaDevicePrinter;
	private Print printer;
	
	/**
	 * Passed to Login_Activity.reconnecting2 and reads the "status" string it sends: "OK" and
	 * "ERR" each show a toast, and null or any other value is ignored. The no-argument Handler
	 * binds to the looper of the thread that builds the activity, so the toasts run there.
	 */
	Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String info =  msg.getData().getString("status");
			if (info != null) {
				if(info.equals("OK")) { 
					Log.e("berhasil", "reconnect");
					Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
				} else if(info.equals("ERR")) {
					Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_search_nota_beli);
		
		// The screen is kept on only when the login setting asks for it.
		if (Login_Activity.keep_screen_on)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ctx = this;

		resume = 0;
		img_del = (ImageView) findViewById(R.id.img_del);
		edt_search = (EditText) findViewById(R.id.edt_searchKode);
		btn_go = (RelativeLayout) findViewById(R.id.btn_go);
		btn_show = (Button) findViewById(R.id.btn_showAll);
		txt_result = (TextView) findViewById(R.id.txt_result);
		listMeja = (ListView) findViewById(R.id.list_barang);
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
		btn_new = (Button) findViewById(R.id.btnNew);

		adapterRO = new PreEntryNotaBeliAdapter(this, itemRO);
		listMeja.setAdapter(adapterRO);
		
		dbHelp = new DatabaseHelper(this);
		// The print helper below receives this db and dbHelp, so both must exist before it is
		// built.
		db = dbHelp.getWritableDatabase();
		
		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
		printer = new Print(ctx);
		// this is passed as the print callback target, which routes results to initSelesaiCetak.
		fcs = new FungsiCetakanStruk(ctx, "Activity", db, dbHelp, this, "");
		
		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only while the search box has text, including after img_del
				// empties the box.
				if (edt_search.length() > 0) {
					img_del.setVisibility(View.VISIBLE);
				} else {
					img_del.setVisibility(View.INVISIBLE);
				}
			}

		});

		btn_new.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {


	// "operasi" set to "new" opens an empty entry form; the list reloads on return only if the
	// form answers RESULT_OK.
	Intent i = new Intent(ActivityPreEntryNotaBeli.this, ActivityEntryNotaBeli.class);
			i.putExtra("operasi", "new");
			startActivityForResult(i, REQUEST_CODE);
		
			}
		});

		btn_show.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The search text is read when the task runs, so this reload applies the current
				// filter. executeOnExecutor exists only from API 11, and the thread pool lets the
				// load run beside other tasks; older versions fall back to execute.
				btn_show.setVisibility(View.INVISIBLE);
				if (VERSION.SDK_INT >= 11) {
					new LoadingData().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, "");
		        } else {
		        	new LoadingData().execute("");
		        }
				listMeja.setVisibility(View.VISIBLE);
			}
		});

		btn_go.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same load as "show all"; the only difference between the two is which view was
				// tapped.
				btn_show.setVisibility(View.INVISIBLE);
				if (VERSION.SDK_INT >= 11) {
					new LoadingData().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, "");
		        } else {
		        	new LoadingData().execute("");
		        }
				listMeja.setVisibility(View.VISIBLE);
			}
		});

		// In category "1" no new notes are created here, and tapping a row offers only a
		// quantity-only printout.
		if (Setting_variabel_OC.jenisUsahaKatCabangUtama.equals("1")) {
			btn_new.setVisibility(View.GONE);
			listMeja.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					// The tapped row's code and date are stored in fields because printStruk reads
					// them later.
					grandTotal = 0; grandPrice = 0;
					KodeNota = itemRO.get(position).getKodeNota();
					Tgl = itemRO.get(position).getTglDel();
					
				    AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
				    alert.setTitle("PRINT GOOD RECEIVE");
				    alert.setMessage("Are you sure you want to print Good Receive " + KodeNota +"?");
				    alert.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				    		try {
				    			// Accumulators and lists are reset before reading, so a second
				    			// print does not append to the previous note's lines.
				    			grandTotal = 0;
				    			listNamaBarang.clear();
				    			listJml.clear();
				    			listTotal.clear();
								SQLEksek sql = new SQLEksek(ctx);
								// Quotes in KodeNota are doubled, so a code containing ' stays
								// inside the SQL literal.
								ResultSet crs = sql.EksekQuery("select d.KodeNota, s.Perusahaan, b.Keterangan, d.Jml  " +
					    				"from MasterBeli m, Supplier s, DetailBeli d, Barang b " +
					    				"where m.KodeNota = '"+KodeNota.replace("'", "''")+"' and d.Brg = b.Kode and m.Supplier = s.Kode and d.KodeNota=m.KodeNota;", 0);
								
								// One list entry is added per detail row; KodeNota and supplier
								// are rewritten with the same values on each row. With no rows the
								// lists stay empty, grandTotal is 0 and printing still goes ahead.
								while (crs.next()) {
									KodeNota = crs.getString(1);
									supplier = crs.getString(2);
									listNamaBarang.add(crs.getString(3));
									listJml.add(crs.getDouble(4)+"");
									grandTotal = grandTotal + crs.getDouble(4);
								}
							}catch(Exception ex)
							{
								// On a query failure the toast appears and the return skips
								// cekPrint, so nothing is printed.
								ex.printStackTrace();
								Toast.makeText(ctx, "Failed to load Good Receive data", Toast.LENGTH_LONG).show();
								return;
							
							}
				    		cekPrint();
				    }
				    });
				    alert.setNegativeButton("No",new DialogInterface.OnClickListener() {  
				    public void onClick(DialogInterface dialog,int whichButton) { 
				      dialog.cancel();
				    }});
				    alert.show();
				}
			});
		} else {
			// Outside category "1" a row tap offers Print, Edit or Cancel in one dialog.
			listMeja.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					grandTotal = 0;
					KodeNota = itemRO.get(position).getKodeNota();
					Tgl = itemRO.get(position).getTglDel();
					
				    AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
				    alert.setTitle("EDIT / PRINT");
				    alert.setMessage("Are you sure you want to Edit or Print Good Receive " + KodeNota +"?");
				    alert.setPositiveButton("Print",new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				    		Log.e("Print", " pr");
				    		try {
				    			grandTotal = 0;
				    			grandPrice = 0;
				    			listNamaBarang.clear();
				    			listJml.clear();
				    			listTotal.clear();
								SQLEksek sql = new SQLEksek(ctx);
								// Adds the unit price and the computed line total (column 6) that
								// the priced receipt layout needs.
								ResultSet crs = sql.EksekQuery("select d.KodeNota, s.Perusahaan, b.Keterangan, d.Jml, d.HrgSatuan, (d.HrgSatuan*d.Jml) as hargatotal  " +
					    				"from MasterBeli m, Supplier s, DetailBeli d, Barang b " +
					    				"where m.KodeNota = '"+KodeNota.replace("'", "''")+"' and d.Brg = b.Kode and m.Supplier = s.Kode and d.KodeNota=m.KodeNota;", 0);
								
								while (crs.next()) {
									KodeNota = crs.getString(1);
									supplier = crs.getString(2);
									listNamaBarang.add(crs.getString(3));
									listJml.add(crs.getDouble(4)+"");
									// For qty 3 at HrgSatuan 1000, column 6 is 3000, which goes
									// into listTotal and into grandPrice.
									listTotal.add(crs.getDouble(6)+"");
									grandTotal = grandTotal + crs.getDouble(4);
									grandPrice = grandPrice + crs.getDouble(6);
								}
							}catch(Exception ex)
							{
								ex.printStackTrace();
								Toast.makeText(ctx, "Failed to load Good Receive data", Toast.LENGTH_LONG).show();
								return;
							
							}
				    		cekPrint();
				    }
				    });
				    alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {  
					    public void onClick(DialogInterface dialog,int whichButton) { 
					      dialog.cancel();
					    }});
				    alert.setNeutralButton("Edit", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.e("Edit", " ed");
				    		try {
				    			Boolean boolEOMNota = true;
								// The value comes from String.valueOf of a java.sql.Date, which
								// holds no space, so split(" ")[0] returns the whole yyyy-MM-dd
								// string.
								Log.e("itemRO.get(pos).getTglDel()", itemRO.get(position).getTglDel().split(" ")[0]);
								int DateCompare = FungsiUmum
										.getStringToDate(
												itemRO.get(position).getTglDel()
														.split(" ")[0])
										.compareTo(
												FungsiUmum.getDateTglDevice());

								// DateCompare is 0 when the note's date equals the device date;
								// boolEOMNota therefore always matches DateCompare == 0.
								if (DateCompare == 0)
									boolEOMNota = true;

								else {
									boolEOMNota = false;
								}

								// Staff with the role "ADMIN ENTRY" or "ADMINISTRATOR" skip the
								// permission test and edit directly.
								if (!Login_Activity.jabatan_staff.equals("ADMIN ENTRY") &&
										!Login_Activity.jabatan_staff.equals("ADMINISTRATOR")) {
									// A same-day note needs authorization only when both userEdit
									// and userEditHari are false; an older note needs it whenever
									// userEdit is false. For example, with userEdit false and
									// userEditHari true, today's note opens directly but last
									// week's asks for login.
									if ((DateCompare == 0) ? ((!Setting_variabel_OC.userEdit && !Setting_variabel_OC.userEditHari)
											&& (boolEOMNota)) : ((!Setting_variabel_OC.userEdit))) {

										// The editor opens only from this callback, which the
										// login dialog calls after it confirms an administrator;
										// the return below stops the direct launch.
										InterfaceUmum.interfaceCekIsAdministrator cekAdmin = new InterfaceUmum.interfaceCekIsAdministrator() {
											@Override
											public void jikaAdministrator() {
												
												Intent i = new Intent(
														ActivityPreEntryNotaBeli.this,
														ActivityEntryNotaBeli.class);
												i.putExtra("kodeNota",
														itemRO.get(position)
																.getKodeNota());
												i.putExtra("Ref",
														itemRO.get(position).getRef());
												i.putExtra("tglDelivery", itemRO.get(position).getTglDel());
												i.putExtra("operasi", "update");
												startActivityForResult(i, REQUEST_CODE);
											}
										};
										FungsiDialog
												.tampilDialogLogin2CekAdministrator(
														ctx, "AUTHORIZATION",
														cekAdmin);
										return;
									}
								}

								// Direct path for permitted users; it passes the same extras as
								// the authorized path, with "operasi" set to "update".
								Intent i = new Intent(
										ActivityPreEntryNotaBeli.this,
										ActivityEntryNotaBeli.class);
								i.putExtra("kodeNota", itemRO.get(position)
										.getKodeNota());
								i.putExtra("Ref",
										itemRO.get(position).getRef());
								i.putExtra("tglDelivery", itemRO.get(position).getTglDel());
								i.putExtra("operasi", "update");
								startActivityForResult(i, REQUEST_CODE);

				    		} catch (Exception e) {
				    			// Any failure in the edit check, such as an unparseable date, is
				    			// only logged and no editor opens.
				    			Log.e("error", e.getMessage());
							}
						}
					});
				    alert.show();
				}
			});
		}

		img_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Emptying the text fires afterTextChanged, which hides this icon again.
				edt_search.setText("");
			}
		});

		// Hidden at start because the list is loaded straight away below.
		btn_show.setVisibility(View.INVISIBLE);

		// The same date helper is called with offsets -7 and 0 to give the start and end of the
		// initial range.
		tglAwal = FungsiUmum.getCalculatedDate("yyyy-MM-dd", -7);
		tglAkhir = FungsiUmum.getCalculatedDate("yyyy-MM-dd", 0);

		setTitleGoodReceive(tglAwal, tglAkhir);

		if (VERSION.SDK_INT >= 11) {
			new LoadingData().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, "");
		} else {
			new LoadingData().execute("");
		}
		listMeja.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("requestCode", requestCode + ";" + resultCode + "==-1");
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			if (VERSION.SDK_INT >= 11) {
				new LoadingData().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, "");
	        } else {
	        	new LoadingData().execute("");
	        }
		}
	}

	/**
	 * The list load: onPreExecute shows a spinner and a non-cancelable dialog, doInBackground
	 * fills itemROQ, and onPostExecute moves the rows into itemRO on the UI thread.
	 */
	class LoadingData extends AsyncTask<String, String, String> {

		ProgressDialog pDialog;

		protected void onPreExecute() {
			super.onPreExecute();
			mLoading.setVisibility(View.VISIBLE);
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			generateDataBrg(edt_search.getText().toString());
			return null;
		}

		protected void onPostExecute(String fileUrl) {
			pDialog.dismiss();
			mLoading.setVisibility(View.INVISIBLE);
			

			// Replaces the displayed rows with the freshly read itemROQ; after a failed load
			// itemROQ is empty, so the list clears.
			itemRO.clear();
			adapterRO.notifyDataSetChanged();
			itemRO.addAll(itemROQ);
			adapterRO.notifyDataSetChanged();
		}
	}

	/**
	 * Worker-side buffer: generateDataBrg fills it off the UI thread and onPostExecute copies it
	 * into itemRO.
	 */
	ArrayList<PreEntryNotaBeliItem> itemROQ = new ArrayList<PreEntryNotaBeliItem>();
	/**
	 * Runs on the worker thread. It builds the filtered query, fills itemROQ, toggles the "no
	 * result" text through runOnUiThread and triggers a reconnect when the query fails.
	 * LoadingData ignores the returned list.
	 */
	private ArrayList<PreEntryNotaBeliItem> generateDataBrg(
			String search) {
		// Cleared first so that a failed query leaves nothing stale to display.
		itemROQ.clear();
		try {
			// Filters: date inside tglAwal..tglAkhir; 10th character of kodenota (SQL substring is
			// 1-based) not 'R'; code starting with Login_Activity.kodeKat and with a #kategori
			// branch; code containing the search text, quotes doubled; Keterangan without the
			// <BATAL> marker that ProsesBatal writes. The getQueryKategori() prefix comes first
			// because the from clause uses #kategori.
			String query = FungsiGetQuery.getQueryKategori()
					+ " select m.kodenota, m.Tgl, m.Supplier, m.LamaKredit, m.Total,m.Disc, m.PPN, m.RefSource, cast('' as varchar) as Invoice, cast(1 as bit) AutoLoadPO, cast(0 as bit) OtomatisSN , cast(0 as bit) as PPnNol, (select top 1 d.Gudang from detailbeli d where d.kodenota=m.kodenota) Gudang,  "
					+ " (select top 1 g.keterangan from detailbeli d,gudang g where d.kodenota=m.kodenota and d.gudang=g.kode) NamaGudang, "
					+ " p.kode, p.Perusahaan,p.alamat,p.kota,p.negara,p.telp,p.fax,p.npwp,p.namanpwp,p.alamatnpwp,p.keterangan as KetSupplier,p.lamakredit as LamaKreditSupplier, p.segment,p.posting,p.billfrom,p.sellfrom as SellFromSupplier,p.disc1,p.pkp,p.ppn as ppnSupplier,p.pph pphSupplier,TglJatuhTempo=m.Tgl+m.LamaKredit, s1.Nama as NamaOperator, s2.Nama as NamaCreateBy,'' po  , m.totalbayar*m.kurs TotalBayarRp "
					+ " from MasterBeli m, Supplier p, staff s1, Staff s2, #kategori kk "
					+ "  where (m.tgl between '" + tglAwal + "' and '"
					+ tglAkhir + "') and (p.kode=m.Supplier) "
					+ "and substring(m.kodenota,10,1)<>'R' "
					+ " and (m.Kodenota like '" + Login_Activity.kodeKat + "' +'%') "
					+ " and m.kodenota like '%"
					+ edt_search.getText().toString().replace("'", "''")
					+ "%' "
					+ " and m.Operator=s1.Kode " + " and m.CreateBy=s2.Kode "
					+ " and m.kodenota like kk.branch + '%' " + " and m.keterangan not like '%<BATAL>%' order by m.KodeNota  ";

			// Mode 0 is used for reads here; ProsesBatal passes 1 for its update.
			SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
			ResultSet crs = sql.EksekQuery(query, 0);

			int countItem = 0;
			try {
				while (crs.next()) {
					Log.e("isi kodenota", crs.getString(1));
					// Reads columns 1 code, 2 date, 3 supplier, 5 total, 6 disc, 7 PPN and 8
					// RefSource; column 4 (LamaKredit) and the later columns are not read.
					itemROQ.add(new PreEntryNotaBeliItem(crs.getString(1), String.valueOf(crs.getDate(2)),
							crs.getString(3), crs.getDouble(5), crs.getDouble(6), crs.getDouble(7), crs.getString(8)));
					kodeRO.add(crs.getString(1));
					countItem++;
				}

				// The "no result" text shows only when no row was read; runOnUiThread is needed
				// because this runs on the worker thread.
				if (countItem == 0) {
					runOnUiThread(new Runnable() {
						public void run() {
							txt_result.setVisibility(View.VISIBLE);
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							txt_result.setVisibility(View.INVISIBLE);
						}
					});
				}
			} catch (Exception ex) {
				// An error while reading rows keeps the rows already added and does not reconnect.
				Log.e("generateDataBrgItem", ex.toString());
			}
		} catch (Exception ex) {
			// Every failure of the query itself shows the same toast and calls reconnecting2: a
			// null message, a message containing "close" or "socket", and any other message alike.
			// The outcome returns through handler_status.
			Log.e("generateDataBrg", ex.toString());
			
			if(ex.getMessage()==null)
			{
				runOnUiThread(new Runnable() {
					public void run() {
						
						Toast.makeText(ActivityPreEntryNotaBeli.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						
					}
				});
				
				Login_Activity.reconnecting2(handler_status);
			}
			else
			{
				Log.e("Error", ex.getMessage());
				
				if(ex.getMessage()!=null)
				{
					if(ex.getMessage().toString().contains("close") || ex.getMessage().toString().contains("socket"))
					{
						runOnUiThread(new Runnable() {
							public void run() {
								
								
								Toast.makeText(ActivityPreEntryNotaBeli.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
								
							}
						});
						
						Login_Activity.reconnecting2(handler_status);
					}
					else
					{
						runOnUiThread(new Runnable() {
							public void run() {
								
								Toast.makeText(ActivityPreEntryNotaBeli.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
								
							}
						});
						
						Login_Activity.reconnecting2(handler_status);
					}
				}
			}		
		}
		return itemRO;
	}


	@Override
	public void initSelesaiCetak(boolean isSukses, String info) {
		if (isSukses) {
			 UpdateStatusPrint updateStatusPrint = new UpdateStatusPrint();
			 updateStatusPrint.execute("");
		} else {
			dialogGagalPrint("Print failed", 0);
		}
	}
	
	/**
	 * Not cancelable. "No" closes the activity; "Yes" calls cekPrint again, which prints from the
	 * note fields and lists still held from the first attempt.
	 */
	private void dialogGagalPrint(String info, final int opsi) {
		AlertDialog dialog = new AlertDialog.Builder(ctx).setCancelable(false)
				.setTitle("Error").setMessage(info + ", Try Again?").setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						finish();
						dialogInterface.dismiss();
					}
				}).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.dismiss();
						cekPrint();
						
					}
				}).show();
	}
	
	/**
	 * doInBackground builds an SQLEksek and returns null, so onPostExecute takes the null branch
	 * and finishes the activity; a non-null result would be shown as a toast.
	 */
	class UpdateStatusPrint extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {			
			new SQLEksek(ctx);
			return null;
		}
		

		protected void onPostExecute(String hasil) {
			super.onPostExecute(hasil);
			if (hasil == null) {
					((ActivityPreEntryNotaBeli) ctx).finish();
			} else {
				Toast.makeText(ctx, hasil, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Reads the first printer-setting row from the local database and sends to printStruk based on
	 * column 2. If Bluetooth is off it asks to enable it and prints nothing for now; an unmatched
	 * type prints nothing; no row gives a toast and closes the activity. Exceptions are swallowed,
	 * and for USB they also clear printer.
	 */
	void cekPrint() {
		try {
			tipe_print = "";
			namaDevicePrinter = "";
			Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
			int c = csr.getCount(); 
			Log.e("query insert", "berhasil");
			if (c > 0) {
				if (csr.moveToNext()) {
					Log.e("csr.getString(2)", csr.getString(2));
					if (csr.getString(2).equals("MINIPOSXA10")) {
						tipe_print = "MINIPOSXA10";
						printStruk();
					} else if (csr.getString(2).equals("BLUETOOTH")) {
						tipe_print = "BLUETOOTH";
						if (!bluetooth_adapter.isEnabled()) {
							Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
							((Activity) ctx).startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
						} else {
							printStruk();
						}
					} else if (csr.getString(2).equals("USB")) {
						tipe_print = "USB";
						printStruk();
					} else if (csr.getString(2).equals("TCPIP")) {
						tipe_print = "TCPIP";
						namaDevicePrinter = csr.getString(0);
						printStruk();
					} else if (csr.getString(2).equals("POSLAB")) {
						tipe_print = "POSLAB";
						printStruk();
					} else if (csr.getString(2).equals("HARVARD")) {
						tipe_print = "HARVARD";
						printStruk();
					} else if(csr.getString(2).equals("MKO")) {
						tipe_print = "MKO";
						printStruk();
					} else if (csr.getString(2).equals("KASSEN")) {
						tipe_print = "KASSEN";
						printStruk();
					}
				}
			} else {
				Toast.makeText(ctx, "Print not found", Toast.LENGTH_SHORT).show();
				((ActivityPreEntryNotaBeli) ctx).finish();
			}
			csr.close();
		} catch (Exception e) {
			if (tipe_print.equals("USB"))
				printer = null;
		}
	}
	
	/**
	 * Builds the receipt as one string: four centred header lines, the "Good Receive" title and
	 * code, the supplier, item columns, totals, the date and the closing message. It then re-reads
	 * the printer row and passes the text to the matching FungsiCetakanStruk sender.
	 */
	private void printStruk() {
		String isiStringBrg = "";
		isiStringBrg = isiStringBrg + FungsiUmum.setTeksRataTengah(Setting_variabel_OC.companyHeader);
		isiStringBrg = isiStringBrg + FungsiUmum.setTeksRataTengah(Setting_variabel_OC.alamatHeader);
		isiStringBrg = isiStringBrg + FungsiUmum.setTeksRataTengah(Setting_variabel_OC.kotaHeader);
		isiStringBrg = isiStringBrg + FungsiUmum.setTeksRataTengah(Setting_variabel_OC.telpHeader);	
		isiStringBrg = isiStringBrg + "\r\n";
		
		isiStringBrg = isiStringBrg + FungsiUmum.setTeksRataTengah("Good Receive");
		isiStringBrg = isiStringBrg + FungsiUmum.setTeksRataTengah(KodeNota);
		isiStringBrg = isiStringBrg + "\r\n";
		
		isiStringBrg = isiStringBrg + FungsiUmum.setTeksRataKananKiri("Supplier : ", supplier);
		isiStringBrg = isiStringBrg + FungsiUmum.getBatasTeks();
		
		// Category "1" prints name and quantity only; other categories add the line total from
		// listTotal as a third column.
		if (Setting_variabel_OC.jenisUsahaKatCabangUtama.equals("1")) {
			isiStringBrg = isiStringBrg + FungsiUmum.setTeksRataKananKiri("Item Name", "Total");
			isiStringBrg = isiStringBrg + FungsiUmum.getBatasTeks();
			for (int i = 0; i < listNamaBarang.size(); i++) {
				isiStringBrg = isiStringBrg + FungsiUmum.setTeksRataKananKiri(listNamaBarang.get(i), listJml.get(i));
				isiStringBrg = isiStringBrg + "\r\n";
			}
		} else {
			isiStringBrg = isiStringBrg + FungsiUmum.setTeksRataKananKiriTengah("Item Name", "Total", "Price");
			isiStringBrg = isiStringBrg + FungsiUmum.getBatasTeks();
			for (int i = 0; i < listNamaBarang.size(); i++) {
				isiStringBrg = isiStringBrg + FungsiUmum.setTeksRataKananKiriTengah(listNamaBarang.get(i), listJml.get(i), listTotal.get(i));
				isiStringBrg = isiStringBrg + "\r\n";
			}
		}
		isiStringBrg = isiStringBrg + FungsiUmum.getBatasTeks();
		if (Setting_variabel_OC.jenisUsahaKatCabangUtama.equals("1")) {
			// String concatenation formats the double with Double.toString, so a total of 5 prints
			// as "5.0" and 13000 as "13000.0".
			isiStringBrg = isiStringBrg + FungsiUmum.setTeksRataKananKiri("Grand Total ", "" +grandTotal);
		} else {
			isiStringBrg = isiStringBrg + FungsiUmum.setTeksRataKananKiriTengah("Grand Total", ""+grandTotal, ""+grandPrice);
		}
		isiStringBrg = isiStringBrg + "\r\n";
		isiStringBrg = isiStringBrg + FungsiUmum.setTeksRataTengah(Tgl);
		
		isiStringBrg = isiStringBrg + Setting_variabel_OC.pesanCetakanAkhir;
		isiStringBrg = isiStringBrg + "\r\n\r\n";
		
		String tipePrint = "";	
		String alamatPrint = "";
		
		try {
			// Column 0 is the device name, 1 the address and 2 the type; on a query failure both
			// type and address become empty, no branch below matches, and nothing is sent.
			Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
			if (csr.moveToNext()) {
				namaDevicePrinter = csr.getString(0);
				alamatPrint = csr.getString(1);
				tipePrint = csr.getString(2);
			}
			csr.close();
		} catch (Exception e) {
			alamatPrint = "";
			tipePrint = "";
		}
		if (tipePrint.equals("MINIPOSXA10")) {
			ArrayList<String> listtext = new ArrayList<String>();
			listtext.add(isiStringBrg);
			fcs.sendKePrinterMiniPOSXA10DariStringArray(listtext, true);
		} else if (tipePrint.equals("TCPIP")) {
			alamat_ip_printer = alamatPrint;
			isi_ip_printer = isiStringBrg;
			fcs.sendKePrinterJenis(alamatPrint, isiStringBrg, "");
		} else if (tipePrint.equals("USB")) {
			ArrayList<String> listtext = new ArrayList<String>();
			listtext.add(isiStringBrg);
			fcs.sendKePrinterUSBPOSDariStringArray(listtext, true);
		} else if (tipePrint.equals("BLUETOOTH")) {
			ArrayList<String> listtext = new ArrayList<String>();
			listtext.add(isiStringBrg);
			fcs.sendKePrinterBluetoothPOSDariStringArray(listtext, true);
		} else if (tipePrint.equals("POSLAB")) {
			ArrayList<String> listtext = new ArrayList<String>();
			listtext.add(isiStringBrg);
			fcs.sendKePrinterArrayStringPOSLAB(listtext, true);
		}
		else if (tipePrint.equals("HARVARD")) {
			ArrayList<String> listtext = new ArrayList<String>();
			listtext.add(isiStringBrg);
			fcs.sendKePrinterArrayHARVARD(listtext, true);
		}
		else if (tipePrint.equals("MKO")) {
			ArrayList<String> listtext = new ArrayList<String>();
			listtext.add(isiStringBrg);
			fcs.sendKePrinterArrayMKO(listtext, true);
		} else if (tipePrint.equals("KASSEN")) {
			ArrayList<String> listtext = new ArrayList<String>();
			listtext.add(isiStringBrg);
			fcs.sendKePrinterArrayKassen(listtext, true);
		} 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.pre_entry_notebeli, menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.act_date:
			InterfaceUmum.interfaceDialogSetTglAwalAkhir tgl = new InterfaceUmum.interfaceDialogSetTglAwalAkhir() {
				@Override
				public void getTglAwalAkhir(String awal, String akhir) {
					tglAwal = awal;
					tglAkhir = akhir;

					setTitleGoodReceive(tglAwal, tglAkhir);

					if (VERSION.SDK_INT >= 11) {
						new LoadingData().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, "");
			        } else {
			        	new LoadingData().execute("");
			        }
				}
			};
			
			FungsiDialog.DialogPilihTglAwalAkhir(ctx, tgl, tglAwal, tglAkhir, "", "");
			break;
		}
		return true;
	}

	/**
	 * Title shows the active range, e.g. "Good Receive (2024-01-01 to 2024-01-08)" style with the
	 * two yyyy-MM-dd strings.
	 */
	void setTitleGoodReceive(String tgl1, String tgl2) {
		setTitle("Good Receive (" + tgl1 + " to " + tgl2 + ")");
	}

	
	
	/**
	 * Only the "ADMINISTRATOR" role goes straight to the reason dialog; every other role, "ADMIN
	 * ENTRY" included, must pass the authorization login first.
	 */
	public void batalNota(final PreEntryNotaBeliItem item) {
		if (Login_Activity.jabatan_staff.equals("ADMINISTRATOR")) {
			dialogAlasanBatal(item);
		} else {
			InterfaceUmum.interfaceCekIsAdministrator cekAdmin = new InterfaceUmum.interfaceCekIsAdministrator() {
				@Override
				public void jikaAdministrator() {
					dialogAlasanBatal(item);
				}
			};
			FungsiDialog.tampilDialogLogin2CekAdministrator(ctx, "AUTHORIZATION", cekAdmin);
		}
	}
	
	/**
	 * Shows a non-cancelable dialog for the cancellation reason. OK is refused while the trimmed
	 * reason is blank; otherwise the dialog closes and ProsesBatal starts with the note code, its
	 * date and the trimmed reason.
	 */
	void dialogAlasanBatal(final PreEntryNotaBeliItem item) {
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View dV = inflater.inflate(R.layout.dialog_batal_nota_beli, null);

		AlertDialog.Builder ALERT_BUILDER = new AlertDialog.Builder(ctx);
		final AlertDialog builder = ALERT_BUILDER.create();

		Button btn_ok = (Button) dV.findViewById(R.id.btn_void);
		Button btn_cancel = (Button) dV.findViewById(R.id.btn_cancel);

		final EditText edt_reason = (EditText) dV.findViewById(R.id.edt_reason);

		builder.setCancelable(false);
		
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				builder.dismiss();
			}
		});
		
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (edt_reason.getText().toString().trim().equals("")) {
					Toast.makeText(ctx, "You must fill in reason", Toast.LENGTH_LONG).show();
				} else {
					builder.dismiss();
					if (VERSION.SDK_INT >= 11) {
						new ProsesBatal(item.getKodeNota(), item.getTglDel(), edt_reason.getText().toString().trim()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
			        } else {
			        	new ProsesBatal(item.getKodeNota(), item.getTglDel(), edt_reason.getText().toString().trim()).execute("");
			        }
				}
			}
		});
		builder.setView(dV);
		builder.show();
	}

	/**
	 * Each step runs only while pesan is still empty: period open, status, minus stock, stock
	 * opname, then the update. An empty pesan at the end means success.
	 */
	class ProsesBatal extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		String kodeNota, tgl, isiPesanBatal, pesan = "";

		public ProsesBatal(String kodenota, String tgl, String isiPesanBatal) {
			// Quotes in the code are doubled once here, so every query below can embed kodeNota
			// directly; the reason is escaped where it is used.
			this.kodeNota = kodenota.replace("'", "''");
			this.isiPesanBatal = isiPesanBatal;
			this.tgl = tgl;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try{
				// A note dated in a closed period is refused before the database is checked
				// further.
				if (!(new FungsiGetQuery(ctx).queryCekAdaPeriode(tgl))) {
					pesan = "Period has been closed";
				}
				if (pesan.equals("")) {
					SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
					// The final constant row (0, 0, 0) makes sure the union is never empty, so MAX
					// returns 0 instead of NULL when nothing matches. A returned note that was
					// also paid yields bayar 1 and retur 1, and the order below reports "Invoices
					// have been allocated.".
					ResultSet crs = sql
							.EksekQuery(FungsiGetQuery.getQueryKategori()
									+ " SELECT MAX(x.Batal) Batal, MAX(x.Retur) Retur, MAX(x.Bayar) Bayar "
									+ " FROM ( "
									+ " select 1 Batal, 0 Retur, 0 Bayar "
									+ " from masterbeli m "
									+ " where m.kodenota='"
									+ kodeNota
									+ "' "
									+ " and isNULL(m.keterangan,'') like '%<BATAL>%' "
									+ " union all "
									+ " select 0 Batal, 1 Retur, 0 Bayar "
									+ " from masterbeli m, detailbeli d, #kategori k "
									+ " where d.invoice='"
									+ kodeNota
									+ "' "
									+ " and m.kodenota=d.kodenota "
									+ " and m.kodenota like k.branch+'%' "
									+ " and isNULL(m.keterangan,'') not like '%<BATAL>%' "
									+ " union all "
									+ " select 0 Batal, 1 Retur, 0 Bayar "
									+ " from masterbeli m, DetailBeliNonStok d, #kategori k "
									+ " where d.invoice='"
									+ kodeNota
									+ "' "
									+ " and m.kodenota=d.kodenota "
									+ " and m.kodenota like k.branch+'%' "
									+ " and isNULL(m.keterangan,'') not like '%<BATAL>%' "
									+ " union all "
									+ " select 0 Batal, 0 Retur, 1 Bayar "
									+ " from MasterHutang m, DetailHutang d "
									+ " where m.KodeNota=d.KodeNota "
									+ " and d.Faktur='"
									+ kodeNota
									+ "' "
									+ " and isnull(m.Keterangan,'') not like '%<BATAL>%' "
									+ " union all "
									+ " select 0 Batal, 0 Retur, 0 Bayar "
									+ " ) x ", 0);
					int batal = 0;
					int retur = 0;
					int bayar = 0;
					while (crs.next()) {
						batal = crs.getInt(1);
						retur = crs.getInt(2);
						bayar = crs.getInt(3);
					}
					if (batal != 0) {
						pesan = "Invoice has been canceled";
					} else if (bayar != 0) {
						pesan = "Invoices have been allocated.";
					} else if (retur != 0) {
						pesan = "Invoice returned.";
					}
				}
				
				// cek minus
				if (pesan.equals("")) {
					// Blocks the cancel if removing any line would take its warehouse stock below
					// zero; stokaktif 10 with Jml 4 and Rasio 3 gives 10 - 12 = -2.
					SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
					ResultSet crs = sql
							.EksekQuery(
									" select * "
											+ " from masterbeli m,detailbeli d,stok s "
											+ " where m.kodenota='" + kodeNota
											+ "' and m.kodenota=d.kodenota "
											+ " and s.brg=d.brg and s.gudang=d.gudang "
											+ " and (s.stokaktif-(d.jml*d.rasio)-(d.jmlbonus*d.rasiobonus))<0 ",
									0);
					while (crs.next()) {
						pesan = "There is a minus stock count";
					}
				}
				
				// cek stok opname
				if (pesan.equals("")) {
					// Blocks the cancel if a non-cancelled stock event with updatestok=1, 'F' at
					// position 10 of its code, in a #kategori branch, dated on or after the note,
					// exists for an item not listed in this note's DetailBeli.
					SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
					ResultSet crs = sql
							.EksekQuery(
									FungsiGetQuery.getQueryKategori()
											+ " declare @tgl datetime "
											+ " set @tgl = (select tgl from masterbeli where kodenota ='"
											+ kodeNota
											+ "') "
											+ " select top 1 m.kodenota, m.tgl, m.gudang, d.brg, d.batchsn "
											+ " from (select d.kodenota, d.brg, '' as batchSN from detailkejadianstok d, #kategori k where d.kodenota like k.branch+'%' "
											+ " union select d.kodenota, d.brg, d.batchsn from detailkejadianstokSN d, #kategori k where d.kodenota like k.branch+'%' "
											+ " union select d.kodenota, d.brg, d.batch from detailkejadianstokBatch d, #kategori k where d.kodenota like k.branch+'%') d,  masterkejadianstok m"
											+ " where m.kodenota = d.kodenota "
											+ " and not exists (select dz.brg,dz.gudang from detailbeli dz where dz.kodenota = '"
											+ kodeNota
											+ "' "
											+ " and dz.brg = d.brg) "
											+ " and m.tgl >= @tgl "
											+ " and m.keterangan not like '%<BATAL>%' "
											+ " and substring(d.KodeNota,10,1)='F' and m.updatestok=1 ",
									0);

					while (crs.next()) {
						pesan = "Error opname";
					}
				}
								
				// proses batal
				if (pesan.equals("")) {
					SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
					// Zeroes the quantities in DetailBeli and DetailBeliNonStok, then sets
					// Keterangan to "<BATAL> alasan <reason> BY <staff> ON <date>" and stamps
					// TglEntry. The <BATAL> marker is what the list query excludes and the status
					// check detects. Mode 1 is the write mode.
					sql.EksekQuery(
							" update DetailBeli "
									+ " set Jml=0, JmlBonus=0 "
									+ " where Kodenota='"
									+ kodeNota
									+ "' "
									+ " update DetailBeliNonStok "
									+ " set Jml=0 "
									+ " where Kodenota='"
									+ kodeNota
									+ "' "
									+ " Update MasterBeli set Keterangan = '<BATAL> '+'alasan'+' '+'"
									+ isiPesanBatal.replace("'", "''")
									+ "' + ' BY '+'"
									+ Login_Activity.kode_staff.replace("'", "''")
									+ "'+' ON '+'"
									+ FungsiUmum
											.getDateTglDeviceTglBulanTahunString()
									+ "', TglEntry = GETDATE() " + " where kodenota ='"
									+ kodeNota
									+ "' "
									+ " ", 1);
					// pesan becomes the executor's error text, and onPostExecute treats an empty
					// value as success.
					pesan = sql.pesan_error();
				}
			} catch(Exception e) {
				// Any exception in the chain replaces the message with a generic failure.
				pesan = "Failed to cancel invoice";
			}

			return null;
		}

		@Override
		protected void onPostExecute(String hasil) {
			pDialog.dismiss();
			if (pesan.equals("")) {							
				Toast.makeText(ctx, "Success", Toast.LENGTH_LONG).show();

				if (VERSION.SDK_INT >= 11) {
					new LoadingData().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, "");
		        } else {
		        	new LoadingData().execute("");
		        }
			} else {
				FungsiDialog.pesan_peringatan(pesan, false, "WARNING",
						ctx);
			}
		}
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}
}
