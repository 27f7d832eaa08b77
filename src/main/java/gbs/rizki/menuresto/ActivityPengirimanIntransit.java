/*
 * Builds a stock transfer on screen and saves it to the database. Source and destination are
 * picked from Gudang rows through search dialogs. The lines in itemTR come from one of two places:
 * they are loaded from an approved transfer request chosen by its number, or they are added by
 * hand from Barang rows. A non-empty kodeNota marks the request case and blocks editing or
 * deleting lines. The menu action runs BackgroundTask, which checks stock for each line and, if
 * every line passes, calls simpanMasterTransfer to insert the master row and detail rows in one
 * batch. Connection failures call Login_Activity.reconnecting2, and handler_status reports its
 * outcome.
 */
package gbs.rizki.menuresto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiGetQuery;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Every lookup here runs a SQL text through SQLEksek.EksekQuery and reads the ResultSet by column
 * position, so changing a select list means changing the getString/getInt indices that go with it.
 */
public class ActivityPengirimanIntransit extends AbstractAllActivity {

	EditText edt_kodeNota, edt_src, edt_dest, edt_ket;
	Button btn_browseSrc, btn_browseDest, btn_browseNota, btn_browseProd;
	ImageView iv_delete;
	/**
	 * Holds column 1 (g.kode) of the chosen source Gudang row, while edt_src shows column 2
	 * (g.keterangan); simpanMasterTransfer compares it with kodeGudDest.
	 */
	String kodeGudSrc;
	String kodeGudDest;
	/**
	 * kodeProd is written by whichever product lookup ran last and is read when a line is added,
	 * so it keeps its value from one add dialog to the next; kodeNota is empty while lines are
	 * entered by hand and holds the request number once one is picked.
	 */
	String kodeProd, kodeNota;
	ArrayAdapter<DetailTransferStokItem> adapterTransStok;
	/**
	 * Backing list of the adapter: every add, remove or quantity change is followed by
	 * notifyDataSetChanged, and it is emptied in place with removeAll(itemTR) so the adapter keeps
	 * the same reference.
	 */
	ArrayList<DetailTransferStokItem> itemTR = new ArrayList<DetailTransferStokItem>();
	ListView listItem;
	TextView txt_result;
	/**
	 * invalid is reset to 0 and set to 1 by BackgroundTask when any line fails the stock check.
	 */
	int jmlBatas = 0, invalid = 0;
	String noRef;
	String tgl;
	ProgressDialog ringProgressDialog;
	static int resume;
	ProgressBar mLoading;
	/**
	 * Created by the BackgroundTask constructor and shown while the stock check runs.
	 */
	private ProgressDialog dialog;
	/**
	 * Static so that the static handler_status can show toasts; it is set in initOnCreate before
	 * any listener can use it.
	 */
	static Context mContext;

	@Override
	public void initOnCreate() {
		// Keeps the display awake only when the login screen's keep_screen_on flag is set.
		if (Login_Activity.keep_screen_on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		}

		setContentView(R.layout.activity_pengiriman_intransit);
		// Assigned before any listener is attached, because every listener and handler_status
		// build toasts and SQLEksek from mContext.
		mContext = this;
		edt_kodeNota = (EditText) findViewById(R.id.edt_kodenota);
		edt_src = (EditText) findViewById(R.id.edt_source);
		edt_dest = (EditText) findViewById(R.id.edt_dest);
		btn_browseSrc = (Button) findViewById(R.id.btn_browseSrc);
		btn_browseDest = (Button) findViewById(R.id.btn_browseDest);
		btn_browseNota = (Button) findViewById(R.id.btn_browseNota);
		btn_browseProd = (Button) findViewById(R.id.btn_browseProd);

		listItem = (ListView) findViewById(R.id.list_barang);
		mLoading = (ProgressBar) findViewById(R.id.pb_loading);
		txt_result = (TextView) findViewById(R.id.txt_result);
		edt_ket = (EditText) findViewById(R.id.edt_keterangan);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);

		// Empty strings stand for "nothing chosen": the long-click and click handlers test
		// kodeNota against "", and simpanMasterTransfer tests the warehouse codes against "".
		kodeGudDest = "";
		kodeGudSrc = "";
		kodeNota = "";

		adapterTransStok = new DetailTransferStokAdapter(this, itemTR);
		listItem.setAdapter(adapterTransStok);

		// Clear icon: returns the screen to manual entry by dropping the request number and all
		// loaded lines; the add button reappears through the text watcher once the field is empty.
		iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_kodeNota.setText("");
				kodeNota = "";
				itemTR.removeAll(itemTR);
				adapterTransStok.notifyDataSetChanged();
			}
		});

		edt_kodeNota.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The add-product button is hidden when a request is picked, and it is shown again
				// as soon as the request number field becomes empty, whether the user clears it or
				// the code does.
				if(edt_kodeNota.length() == 0){
					btn_browseProd.setVisibility(View.VISIBLE);
				}
			}
		});
		// Opens dialog_add_produk_tr to add a hand-entered line; clearing edt_kodeNota first makes
		// the text watcher show the add button.
		btn_browseProd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				edt_kodeNota.setText("");
				LayoutInflater li = LayoutInflater.from(ActivityPengirimanIntransit.this);
				final View promptsView = li.inflate(R.layout.dialog_add_produk_tr, null);

				//prompt alert
				final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ActivityPengirimanIntransit.this).create();

				final EditText edt_prod = (EditText) promptsView.findViewById(R.id.edt_prod);
				final EditText edt_jumlah = (EditText) promptsView.findViewById(R.id.edt_jumlah);
				final TextView txtBatas = (TextView) promptsView.findViewById(R.id.txt_batas);
				final Button btnBrowseProd = (Button) promptsView.findViewById(R.id.btn_browseProd);
				final Button btnAddProduk = (Button) promptsView.findViewById(R.id.btn_addProduk);
				// The limit label in the shared dialog layout is not used on this screen.
				txtBatas.setVisibility(View.GONE);
				//currency format
				edt_jumlah.addTextChangedListener(new CurrencyFormatter(edt_jumlah));
                //case product name manual input (edittext), name similar found -> auto selected
				edt_prod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// When the product field loses focus, it searches Barang rows whose kode
						// starts with the login branch plus "/" and whose keterangan contains the
						// typed text; doubling quotes keeps the text inside the literal, so O'K
						// becomes '%O''K%'.
						if (!hasFocus) {
							Dialog d = new Dialog(ActivityPengirimanIntransit.this);
							final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ActivityPengirimanIntransit.this).create();
							builder.setCancelable(true);
							builder.setTitle("Selection..");
							ListView lv = new ListView(ActivityPengirimanIntransit.this);

							final ArrayList<String> listNama = new ArrayList<String>();
							final ArrayList<String> listKode = new ArrayList<String>();
							final ArrayList<String> listSatuan = new ArrayList<String>();

							int itemcount = 0;
							try{
								String q = " select kode, keterangan from barang " +
										" where kode like '" + Login_Activity.branch + "/%'" +
										" and keterangan like '%"+edt_prod.getText().toString().replace("'", "''")+"%'";
								// The second argument is 0 for every read in this class and 1 only
								// for the save batch.
								ResultSet rs = new SQLEksek(mContext).EksekQuery(q, 0);

								while(rs.next()){
									listNama.add(rs.getString(2));
									listKode.add(rs.getString(1));
									itemcount++;
								}
							}catch(Exception e){
								Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
								if(e.getMessage() == null){
									Log.e("getmessage null", "null");
									Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
								}
								if( e.getMessage() !=  null ){
									if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
										Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
									}
								}
							}

							lv.setAdapter(new ArrayAdapter<String>(ActivityPengirimanIntransit.this, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
							// Jika hanya 1 hasil cari, maka akan langsung
							// dipilihkan
							if (itemcount == 1) {
								edt_prod.setText(listNama.get(0).toString());
								kodeProd = listKode.get(0).toString();
							} else if(itemcount > 1) {
								lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										edt_prod.setText(listNama.get(position)
												.toString());
										kodeProd = listKode.get(position).toString();
										adapterTransStok.notifyDataSetChanged();
										builder.dismiss();
									}

								});

								builder.setView(lv);
								builder.show();
							}else if(itemcount == 0){
								Toast.makeText(mContext, "No Item found", Toast.LENGTH_LONG).show();
							}

						}
					}
				});

				// The browse button runs the same product search but always opens the picker, even
				// when the list is empty.
				btnBrowseProd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Dialog d = new Dialog(ActivityPengirimanIntransit.this);
						final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ActivityPengirimanIntransit.this).create();
						builder.setCancelable(true);
						builder.setTitle("Selection..");
						ListView lv = new ListView(ActivityPengirimanIntransit.this);

						final ArrayList<String> listNama = new ArrayList<String>();
						final ArrayList<String> listKode = new ArrayList<String>();
						final ArrayList<String> listSatuan = new ArrayList<String>();

						try {
							String q = " select kode, keterangan from barang " +
									" where kode like '" + Login_Activity.branch + "/%'" +
									" and keterangan like '%"+edt_prod.getText().toString().replace("'", "''")+"%'";

							ResultSet rs = new SQLEksek(mContext).EksekQuery(q, 0);

							while (rs.next()) {
								listNama.add(rs.getString(2));
								listKode.add(rs.getString(1));
							}
						} catch (Exception e) {
							Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
							if(e.getMessage() == null){
								Log.e("getmessage null", "null");
								Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
							}
							if( e.getMessage() !=  null ){
								if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
									Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
								}
							}
						}
						lv.setAdapter(new ArrayAdapter<String>(ActivityPengirimanIntransit.this, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								edt_prod.setText(listNama.get(position).toString());
								kodeProd = listKode.get(position).toString();
								builder.dismiss();
							}
						});
						builder.setView(lv);
						builder.show();
					}
				});

				// Adds a new line. NoItem is size()+1 as text, so with two lines already present
				// it is "3". The arguments follow the positions that generateDataBrg fills: "0"
				// sits where column 9 (HrgSatuan) goes, and 1.0 is the last argument, in the place
				// of column 11 (Rasio).
				btnAddProduk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							int i = itemTR.size()+1;

							// The warehouse codes and names are copied into the line when it is
							// added, so picking a different source or destination later does not
							// change lines already in the list.
							itemTR.add(new DetailTransferStokItem(kodeProd, edt_prod.getText().toString(),
                                    Integer.parseInt(edt_jumlah.getText().toString()), 0.0, kodeGudSrc, edt_src.getText().toString(), kodeGudDest,
                                    edt_dest.getText().toString(), "0", String.valueOf(i), 0.0, 1.0));

							adapterTransStok.notifyDataSetChanged();
							builder.dismiss();
						}catch(Exception e){
							Toast.makeText(mContext, "Error while inserting new data", Toast.LENGTH_LONG).show();
							Log.e("q", e.toString());
						}
					}
				});

				builder.setCancelable(true);
				builder.setView(promptsView);
				builder.show();
			}
		});

		//get request number
		btn_browseNota.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog d = new Dialog(ActivityPengirimanIntransit.this);
				final AlertDialog builder = new AlertDialog.Builder(ActivityPengirimanIntransit.this).create();
				builder.setCancelable(true);
				builder.setTitle("Selection..");
				ListView lv = new ListView(ActivityPengirimanIntransit.this);

				final ArrayList<String> list = new ArrayList<String>();

				int itemcount = 0;

				// The script drops #Kategori if it exists and rebuilds it from the Kategori rows
				// of Login_Activity.kodeKat, because SELECT INTO fails when the temp table is
				// still present in the same session. GROUP BY turns the detail lines into one row
				// per request.
				String q = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
						" SELECT * INTO #Kategori " +
						" FROM Kategori " +
						" WHERE Cabang='" + Login_Activity.kodeKat + "' "+
						" select d.kodenota, m.KeteranganApprove " +
						" From MasterTransferRequest m, DetailTransferRequest d, #kategori k " +
						" where m.keterangan not like '%<BATAL>%' " +
						" and m.kodenota=d.kodenota " +
						//agar qty terpenuhi sudah hilang dari browse kasir
						" and ((d.terpenuhi=0 AND k.TR1Trf1=1) or (((d.jml*d.rasio)>d.terpenuhi) AND k.TR1Trf1=0)) " +
						" and m.approve =1 " +
						" and d.asalgudang like k.cabang+'%' " +
						" and d.kodenota like '%"+edt_kodeNota.getText().toString().replace("'", "''")+"%' " +
						" group by d.kodenota, m.KeteranganApprove ";

				Log.e("", q);

				try {
					ResultSet sArea = new SQLEksek(mContext).EksekQuery(q, 0);

					while (sArea.next()) {
						list.add(sArea.getString(1));
						itemcount++;
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
					if(e.getMessage() == null){
						Log.e("getmessage null", "null");
						Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
						// The reconnect result comes back later through handler_status as an OK or
						// ERR toast.
						Login_Activity.reconnecting2(handler_status);
					}
					if( e.getMessage() !=  null ){
						if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
							Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
							Login_Activity.reconnecting2(handler_status);
						}
					}
				}

				lv.setAdapter(new ArrayAdapter<String>(ActivityPengirimanIntransit.this, android.R.layout.simple_list_item_1, android.R.id.text1, list));
				// With no open requests only a toast is shown and no dialog opens.
				if (itemcount == 0) {
					Toast.makeText(mContext, "There is no transfer request available", Toast.LENGTH_LONG).show();
				} else {

					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Picking a request clears the current lines, hides manual adding and
							// sets kodeNota, which from then on blocks edits and deletes in the
							// list. LoadingData then fills the lines off the UI thread. On API 11
							// and later it goes to the thread pool; before that, execute already
							// ran tasks in parallel.
							itemTR.removeAll(itemTR);
							btn_browseProd.setVisibility(View.GONE);
							edt_kodeNota.setText(list.get(position).toString());
							kodeNota = list.get(position).toString();
							builder.dismiss();

							if (Build.VERSION.SDK_INT >= 11) {
								new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								new LoadingData().execute();
							}
						}
					});

					builder.setView(lv);
					builder.show();
				}

			}
		});

		//Source
		edt_src.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					Dialog d = new Dialog(ActivityPengirimanIntransit.this);
					final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ActivityPengirimanIntransit.this).create();
					builder.setCancelable(true);
					builder.setTitle("Selection..");
					ListView lv = new ListView(ActivityPengirimanIntransit.this);

					final ArrayList<String> list = new ArrayList<String>();
					final ArrayList<String> list2 = new ArrayList<String>();

					String q = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
							" SELECT * INTO #Kategori " +
							" FROM Kategori " +
							" WHERE Cabang='" + Login_Activity.kodeKat+"' "+
							" select g.kode, g.keterangan " +
							" from Gudang g, #Kategori k " +
							" where kode like k.Cabang+'%' " +
							" and ( (g.kode like '%'+ :Kode +'%') or " +
							" 	    (g.keterangan like '%'+ :Kode +'%')) " +
							" and g.kode not like k.branch+'/01/ZZ' " +
							" and g.kode like k.branch + '%' ";

					// :Kode appears twice in the text and replaceAll swaps both for the same
					// quoted, quote-doubled user text.
					q = q.replaceAll(":Kode", "'" + edt_src.getText().toString().replace("'", "''") + "'");

					int itemcount = 0;
					try {
						ResultSet sArea = new SQLEksek(mContext).EksekQuery(q, 0);

						while (sArea.next()) {
							list.add(sArea.getString(2));
							list2.add(sArea.getString(1));
							itemcount++;
						}
					} catch (Exception e) {
						Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
						if(e.getMessage() == null){
							Log.e("getmessage null", "null");
							Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
							Login_Activity.reconnecting2(handler_status);
						}
						if( e.getMessage() !=  null ){
							if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
								Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
								Login_Activity.reconnecting2(handler_status);
							}
						}
					}

					lv.setAdapter(new ArrayAdapter<String>(ActivityPengirimanIntransit.this, android.R.layout.simple_list_item_1, android.R.id.text1, list));
					// Jika hanya 1 hasil cari, maka akan langsung
					// dipilihkan
					if (itemcount == 1) {
						edt_src.setText(list.get(0).toString());
						kodeGudSrc = list2.get(0).toString();

					} else if(itemcount > 1) {
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								edt_src.setText(list.get(position)
										.toString());
								kodeGudSrc = list2.get(position).toString();
								builder.dismiss();
							}

						});

						builder.setView(lv);
						builder.show();
					}else if(itemcount == 0){
						Toast.makeText(mContext, "There is no data", Toast.LENGTH_LONG).show();
						edt_src.selectAll();
					}

				}
			}
		});

		//listener untuk tombol cari (search) saat entry
		btn_browseSrc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog d = new Dialog(ActivityPengirimanIntransit.this);
				final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ActivityPengirimanIntransit.this).create();
				builder.setCancelable(true);
				builder.setTitle("Selection..");
				ListView lv = new ListView(ActivityPengirimanIntransit.this);

				final ArrayList<String> list = new ArrayList<String>();
				final ArrayList<String> list2 = new ArrayList<String>();

				String q = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
						" SELECT * INTO #Kategori " +
						" FROM Kategori " +
						" WHERE Cabang='" + Login_Activity.kodeKat+"' "+
						" select g.kode, g.keterangan " +
						" from Gudang g, #Kategori k " +
						" where kode like k.Cabang+'%' " +
						" and ( (g.kode like '%'+ :Kode +'%') or " +
						" 	    (g.keterangan like '%'+ :Kode +'%')) " +
						" and g.kode not like k.branch+'/01/ZZ' " +
						" and g.kode like k.branch + '%' ";

				q = q.replaceAll(":Kode", "'" + edt_src.getText().toString().replace("'", "''") + "'");

				try {
					ResultSet sArea = new SQLEksek(mContext).EksekQuery(q, 0);

					while (sArea.next()) {
						list.add(sArea.getString(2));
						list2.add(sArea.getString(1));
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
					if(e.getMessage() == null){
						Log.e("getmessage null", "null");
						Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
						Login_Activity.reconnecting2(handler_status);
					}
					if( e.getMessage() !=  null ){
						if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
							Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
							Login_Activity.reconnecting2(handler_status);
						}
					}
				}

				lv.setAdapter(new ArrayAdapter<String>(ActivityPengirimanIntransit.this, android.R.layout.simple_list_item_1, android.R.id.text1,
						list));

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						edt_src.setText(list.get(position).toString());
						kodeGudSrc = list2.get(position).toString();
						builder.dismiss();
					}
				});

				builder.setView(lv);
				builder.show();
			}
		});

		//destination
		edt_dest.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					Dialog d = new Dialog(ActivityPengirimanIntransit.this);
					final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ActivityPengirimanIntransit.this).create();
					builder.setCancelable(true);
					builder.setTitle("Selection..");
					ListView lv = new ListView(ActivityPengirimanIntransit.this);

					//arraylist
					final ArrayList<String> list = new ArrayList<String>();
					final ArrayList<String> list2 = new ArrayList<String>();

					String q = "", fQuery = "";

					if (Login_Activity.jabatan_staff.equals("ADMINISTRATOR")) {
						fQuery = " select g.kode, g.keterangan " +
								" from gudang g , #kategori k "+
								" where g.kode like k.cabang+'%' " +
								" and g.kode not like KategoriQ.Branch + '/01/ZZ' " +
								" and "+
								" 	 ( (g.kode like '%'+ :Kode +'%') "+
								" 	or (g.keterangan like '%'+ :Kode +'%')) ";
					} else {
						// For staff who are not ADMINISTRATOR, destinations need only the
						// category's branch prefix and are not tied to its Cabang prefix, unlike
						// the source lookup.
						fQuery = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
								" SELECT * INTO #Kategori " +
								" FROM Kategori " +
								" WHERE Cabang='" + Login_Activity.kodeKat+"' " +
								" select g.kode, g.keterangan " +
								" from gudang g, #kategori k " +
								" where g.kode not like k.branch+'/01/ZZ' " +
								" and  ( (g.kode like '%'+ :Kode +'%') " +
								" or     (g.keterangan like '%'+ :Kode +'%')) " +
								" and g.kode like k.branch+'%' ";
					}

					q = fQuery.replaceAll(":Kode", "'" + edt_dest.getText().toString().replace("'", "''") + "'");

					int itemcount = 0;
					try {
						ResultSet sArea = new SQLEksek(mContext).EksekQuery(q, 0);

						while (sArea.next()) {
							list.add(sArea.getString(2));
							list2.add(sArea.getString(1));
							itemcount++;
						}
					} catch (Exception e) {
						Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
						if(e.getMessage() == null){
							Log.e("getmessage null", "null");
							Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
							Login_Activity.reconnecting2(handler_status);
						}
						if( e.getMessage() !=  null ){
							if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
								Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
								Login_Activity.reconnecting2(handler_status);
							}
						}
					}

					lv.setAdapter(new ArrayAdapter<String>(ActivityPengirimanIntransit.this, android.R.layout.simple_list_item_1, android.R.id.text1, list));
					// Jika hanya 1 hasil cari, maka akan langsung
					// dipilihkan
					if (itemcount == 1) {
						edt_dest.setText(list.get(0).toString());
						kodeGudDest = list2.get(0).toString();

					} else if(itemcount > 1) {

						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								edt_dest.setText(list.get(position).toString());
								kodeGudDest = list2.get(position).toString();
								builder.dismiss();
							}

						});

						builder.setView(lv);
						builder.show();
					}else if(itemcount == 0){
						Toast.makeText(mContext, "There is no data", Toast.LENGTH_LONG).show();
						edt_dest.selectAll();
					}

				}
			}
		});

		//listener untuk tombol cari (search) saat entry
		btn_browseDest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog d = new Dialog(ActivityPengirimanIntransit.this);
				final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ActivityPengirimanIntransit.this).create();
				builder.setCancelable(true);
				builder.setTitle("Selection..");
				ListView lv = new ListView(ActivityPengirimanIntransit.this);

				//arraylist
				final ArrayList<String> list = new ArrayList<String>();
				final ArrayList<String> list2 = new ArrayList<String>();

				String fQuery = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
						" SELECT * INTO #Kategori " +
						" FROM Kategori " +
						" WHERE Cabang='" + Login_Activity.kodeKat+"' " +
						" select g.kode, g.keterangan " +
						" from gudang g, #kategori k " +
						" where g.kode not like k.branch+'/01/ZZ' " +
						" and  ( (g.kode like '%'+ :Kode +'%') " +
						" or     (g.keterangan like '%'+ :Kode +'%')) " +
						" and g.kode like k.branch+'%' ";

				fQuery = fQuery.replaceAll(":Kode", "'" + edt_dest.getText().toString().replace("'", "''") + "'");

				try {
					ResultSet sArea = new SQLEksek(mContext).EksekQuery(fQuery, 0);

					while (sArea.next()) {
						list.add(sArea.getString(2));
						list2.add(sArea.getString(1));
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
					if(e.getMessage() == null){
						Log.e("getmessage null", "null");
						Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
						Login_Activity.reconnecting2(handler_status);
					}
					if( e.getMessage() !=  null ){
						if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
							Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
							Login_Activity.reconnecting2(handler_status);
						}
					}
				}

				lv.setAdapter(new ArrayAdapter<String>(ActivityPengirimanIntransit.this, android.R.layout.simple_list_item_1, android.R.id.text1,
						list));
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						edt_dest.setText(list.get(position).toString());
						kodeGudDest = list2.get(position).toString();
						builder.dismiss();
					}
				});


				builder.setView(lv);
				builder.show();
			}
		});

		// Tapping a line edits only its quantity, and only for hand-entered lines. The product
		// field and its browse button are disabled, so the line's product code stays the same;
		// entering 12 makes getJumlah return 12 after setJml.
		listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
				if(kodeNota.equals("")) {

					LayoutInflater li = LayoutInflater.from(ActivityPengirimanIntransit.this);
					final View promptsView = li.inflate(R.layout.dialog_add_produk_tr, null);

					//prompt alert
					final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ActivityPengirimanIntransit.this).create();

					final EditText edt_prod = (EditText) promptsView.findViewById(R.id.edt_prod);
					final EditText edt_jumlah = (EditText) promptsView.findViewById(R.id.edt_jumlah);
					final TextView txtBatas = (TextView) promptsView.findViewById(R.id.txt_batas);
					final Button btnBrowseProd = (Button) promptsView.findViewById(R.id.btn_browseProd);
					final Button btnAddProduk = (Button) promptsView.findViewById(R.id.btn_addProduk);
					txtBatas.setVisibility(View.GONE);

					edt_prod.setEnabled(false);
					btnBrowseProd.setEnabled(false);

					edt_prod.setText(itemTR.get(pos).getBrg());
					edt_jumlah.setText(String.valueOf(itemTR.get(pos).getJumlah()));
					edt_jumlah.requestFocus();
					edt_jumlah.selectAll();
					edt_jumlah.addTextChangedListener(new CurrencyFormatter(edt_jumlah));
					
					//case product name manual input (edittext)
					edt_prod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (!hasFocus) {
								Dialog d = new Dialog(ActivityPengirimanIntransit.this);
								final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ActivityPengirimanIntransit.this).create();
								builder.setCancelable(true);
								builder.setTitle("Selection..");
								ListView lv = new ListView(ActivityPengirimanIntransit.this);

								final ArrayList<String> listNama = new ArrayList<String>();
								final ArrayList<String> listKode = new ArrayList<String>();
								final ArrayList<String> listSatuan = new ArrayList<String>();

								int itemcount = 0;
								try{
									String q = " select kode, keterangan from barang " +
											" where kode like '" + Login_Activity.branch + "/%'" +
											" and keterangan like '%"+edt_prod.getText().toString().replace("'", "''")+"%'";
									ResultSet rs = new SQLEksek(mContext).EksekQuery(q, 0);

									while(rs.next()){
										listNama.add(rs.getString(2));
										listKode.add(rs.getString(1));
										itemcount++;
									}
								}catch(Exception e){
									Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
									if(e.getMessage() == null){
										Log.e("getmessage null", "null");
										Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
									}
									if( e.getMessage() !=  null ){
										if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
											Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
										}
									}
								}
								lv.setAdapter(new ArrayAdapter<String>(ActivityPengirimanIntransit.this, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
								// Jika hanya 1 hasil cari, maka akan langsung
								// dipilihkan
								if (itemcount == 1) {
									edt_prod.setText(listNama.get(0).toString());
									kodeProd = listKode.get(0).toString();
								} else if(itemcount > 1) {
									lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											edt_prod.setText(listNama.get(position).toString());
											kodeProd = listKode.get(position).toString();
											adapterTransStok.notifyDataSetChanged();
											builder.dismiss();
										}

									});
									builder.setView(lv);
									builder.show();
								}else if(itemcount == 0){
									Toast.makeText(mContext, "No Item found", Toast.LENGTH_LONG).show();
								}

							}
						}
					});
					
					btnAddProduk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								int i = itemTR.size() + 1;

								itemTR.get(pos).setJml(Integer.parseInt(edt_jumlah.getText().toString()));
								adapterTransStok.notifyDataSetChanged();
								builder.dismiss();
							}catch(Exception e){
								Toast.makeText(mContext, "Error while inserting new data", Toast.LENGTH_LONG).show();
								Log.e("q", e.toString());
							}
						}
					});

					builder.setCancelable(true);
					builder.setView(promptsView);
					builder.show();
				}else{
					Toast.makeText(mContext, "Not allowed to edit data from Transfer Request", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Long press asks before deleting a hand-entered line. Returning true consumes the event,
		// so the normal tap handler does not run as well.
		listItem.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
				// Lines loaded from a transfer request cannot be removed while kodeNota is set;
				// clearing it with the delete icon also clears those lines.
				if(kodeNota.equals("")) {
					AlertDialog.Builder b = new AlertDialog.Builder(mContext);
					b.setTitle("Deletion");
					b.setMessage("Delete " + itemTR.get(pos).getBrg() + " ?")
							.setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									try {
										itemTR.remove(pos);
										adapterTransStok.notifyDataSetChanged();
									} catch (Exception e) {
										Toast.makeText(mContext, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}
							})
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog a = b.create();
					a.show();
				}else{
					Toast.makeText(mContext, "Not allowed delete data from transfer request", Toast.LENGTH_LONG).show();
				}
				return true;
			}
		});
	}


	//generate items of transfer request
	private ArrayList<DetailTransferStokItem> generateDataBrg() {
		itemTR.removeAll(itemTR);

		try {
			String mQuery = " select dt.brg,b.keterangan, dt.jml,dt.Terpenuhi, dt.AsalGudang, dt.TujuanGudang, "+
							" (select Keterangan from Gudang where Kode = dt.AsalGudang) as Asal, "+
							" (select Keterangan from Gudang where Kode = dt.TujuanGudang) as Tujuan, "+
							" HrgSatuan, NoItem,dt.Rasio "+
							"  from DetailTransferRequest dt, Barang b "+
							"  where dt.brg = b.kode "+
							" and dt.kodenota = '" + edt_kodeNota.getText().toString().replace("'", "''") + "'";

			SQLEksek mSql = new SQLEksek(mContext);
			ResultSet resultSet = mSql.EksekQuery(mQuery, 0);


			int count = 0;
			try {
				while (resultSet.next()) {

					// Column mapping: 1 brg, 2 product name, 3 jml, 4 Terpenuhi, 5 and 7 source
					// code and name, 6 and 8 destination code and name, 9 HrgSatuan, 10 NoItem, 11
					// Rasio. The source and destination names come from the two subselects on
					// Gudang.
					itemTR.add(new DetailTransferStokItem(resultSet.getString(1),resultSet.getString(2),
							resultSet.getInt(3), resultSet.getInt(4), resultSet.getString(5), resultSet.getString(7),
							resultSet.getString(6), resultSet.getString(8), resultSet.getString(9),
							resultSet.getString(10), 0.0, resultSet.getInt(11)
					));

					count++;
				}
				// View changes are posted with runOnUiThread because this method runs off the main
				// thread; txt_result is shown only when the request has no lines.
				if(count == 0){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							txt_result.setVisibility(View.VISIBLE);
						}
					});
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							txt_result.setVisibility(View.INVISIBLE);
						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			Log.e("generateDataBrg", e.toString());
			if (e.getMessage() == null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityPengirimanIntransit.this, "Connection error. Reconnecting", Toast.LENGTH_LONG)
								.show();
					}
				});
				Login_Activity.reconnecting2(handler_status);
			} else {
				Log.e("Error", e.getMessage());
				if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityPengirimanIntransit.this, "Connection error. Reconnecting", Toast.LENGTH_LONG)
									.show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityPengirimanIntransit.this, "Connection error. Reconnecting", Toast.LENGTH_LONG)
									.show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}
			}

		}
		return itemTR;
	}

	/**
	 * Inflates the menu that holds act_next and turns on the action bar's up arrow, which
	 * onOptionsItemSelected handles as android.R.id.home.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.kitchen_order, menu);

		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		return true;
	}

	/**
	 * Turns any value into SQL literal text by doubling single quotes, so A'B becomes A''B.
	 * Because it uses String.valueOf, a null value becomes the text null.
	 */
	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Saves the transfer on the UI thread. The first check fails only when both warehouse codes
	 * and the request number are all empty. The second rejects equal source and destination codes,
	 * and that includes both codes being empty.
	 */
	private void simpanMasterTransfer(){
		try{
			if(kodeGudDest.equals("") && kodeGudSrc.equals("") && edt_kodeNota.getText().toString().equals("")){
				Toast.makeText(mContext, "Please fill the empty fields",	Toast.LENGTH_LONG).show();
			}else if(kodeGudDest.equals(kodeGudSrc)){
				Toast.makeText(mContext, "Failed. Source and Destination must be different",	Toast.LENGTH_LONG).show();
			}else{
				// The date comes from the device clock as yyyy-MM-dd; the device year is also used
				// to find the last number issued this year.
				Calendar cal = Calendar.getInstance();
				String year = String.valueOf(cal.get(Calendar.YEAR));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String currentDateandTime = sdf.format(cal.getTime());

				// Finds the highest KodeNota of the form kodeKat/A/year/ and reads six characters
				// from position 17 as a counter, plus one. With no match, isnull gives 0, so the
				// counter is 1. Position 17 fits a 16-character prefix, for example an 8-character
				// kodeKat + "/A/" + 4-digit year + "/". The script uses #kategori, so an earlier
				// lookup in the same database session must already have built that temp table.
				String q = " declare @kode varchar (24) " +
						" declare @kode2 varchar (24) " +
						" declare @nota varchar (24) " +
						" declare @inc integer " +
						" " +
						" set @kode = ( " +
						" select top 1 m.KodeNota " +
						" from MasterTransfer m, #kategori k " +
						" where m.KodeNota like '"+sqlText(Login_Activity.kodeKat)+"/A/"+year+"/%' " +
						" and m.kodenota like k.branch+'%' "+
						" order by m.KodeNota desc " +
						" ) " +
						" set @inc = cast (substring(isnull(@kode,0),17,6) as integer)+1 " +
						" set @nota = (select '"+sqlText(Login_Activity.kodeKat)+"/A/'+cast(year("+ FungsiGetQuery.getFungsiUntukTglTransaksi() +") as varchar(5))+'/'+dbo.fill(@inc,6,'0',1) from #kategori); "+
						" INSERT INTO MasterTransfer " +
						" (KodeNota, Tgl, Keterangan, MataUang, Kurs, PPn, HrgSatuanIncludePPn, " +
						"  Operator, TglEntry, CreateBy, CreateDate, NoRef, CalonGudangPenerima, NoTR, StatusCetak, Total ) " +
						" values " +
						" (@nota, '"+currentDateandTime+"', '"+edt_ket.getText().toString().replace("'", "''")+"', 'IDR', 0, 0, 0, " +
						"  '"+sqlText(Login_Activity.kode_staff)+ "', getdate(), '"+ sqlText(Login_Activity.kode_staff)+"', getdate(), null, '"+sqlText(kodeGudDest)+"', " +
						" '"+sqlText(kodeNota)+"', 0, 0 ); ";
				// Adds one DetailTransfer insert per line to the same batch, so every line shares
				// @nota. Rasio is stored as 1, and Jml, HrgSatuan and NoItem are taken from the
				// line.
				for(int i = 0; i < itemTR.size(); i++){

					q += " insert into DetailTransfer " +
							" (KodeNota, Brg, TujuanGudang, AsalGudang, Jml, Rasio, HrgSatuan, DiscValuePre, " +
							"  Disc1, Disc2, Disc3, Disc4, DiscValuePost,Keterangan,NoItem, Keterangan1, NamaBrg, SatuanCustom) " +
							" values " +
							" (@nota, '"+sqlText(itemTR.get(i).getKodeBrg())+"', '"+sqlText(itemTR.get(i).getKodeGudD())+"', '"+sqlText(itemTR.get(i).getKodeGudS())+"', " +
							" '"+String.valueOf(itemTR.get(i).getJumlah())+"', 1, '"+sqlText(itemTR.get(i).getHrg())+"',  0, " +
							"0, 0, 0, 0, 0,'','"+sqlText(itemTR.get(i).getNoItem())+"', '', '"+itemTR.get(i).getBrg().replace("'", "''")+"', '') ";
				}

				Log.e("", q);
				SQLEksek mSQl = new SQLEksek(mContext);
				// The whole batch runs in one call. The success toast and finish only happen if it
				// returns; if it throws, the exception is printed and the screen stays open with
				// its data.
				mSQl.EksekQuery(q, 1);
				Toast.makeText(mContext, "Success", Toast.LENGTH_LONG).show();
				finish();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen; act_next needs at least one line and then starts the
		// stock check, which saves only if every line passes.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		case R.id.act_next:
			//checking items
			try{
				if(itemTR.size()>0) {
					new BackgroundTask(this).execute();
				}
				else
					Toast.makeText(mContext, "Please insert an item.",	Toast.LENGTH_LONG).show();
			}catch(Exception e){
				e.printStackTrace();
			}

			break;
		default:
		}
		return true;
	}

	/**
	 * Receives the outcome of reconnecting2 as a Bundle string "status": OK or ERR gives a toast,
	 * and any other value or a missing value is ignored.
	 */
	static final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String options = msg.getData().getString("status");
			if (options != null) {
				if (options.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
				} else if (options.equals("ERR")) {
					Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	//checking qty before transfer out
	private class BackgroundTask extends AsyncTask<Object, Void, Void> {
		/**
		 * Collects the names of failing lines, one per line, for the "Insufficient stock" message.
		 */
		String item = "";
		public BackgroundTask(ActivityPengirimanIntransit activity) {
			dialog = new ProgressDialog(activity);
		}

		@Override
		protected void onPreExecute()
		{
			dialog.setMessage("Checking stock...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(final Object... params)
		{
			invalid = 0;

			try{
				for(int i = 0; i < itemTR.size(); i++){
					String q = " select s.*, st.Satuan, sl.StokLimit " +
							" from satuan st, StokLimit sl, " +
							" ( " +
							" select p.Brg, p.Gudang, p.StokAkhir as StokAktif " +
							" from PeriodeBrg p, (select Max(Kode) as Kode from MstPeriode) mp " +
							" where (p.brg='"+sqlText(itemTR.get(i).getKodeBrg())+"') " +
							" and (p.gudang='"+sqlText(itemTR.get(i).getKodeGudS())+"') " +
							" and (p.Periode=mp.Kode) " +
							" ) s " +
							" where (s.Brg=st.Brg) " +
							" and (st.Rasio=1) " +
							" and (s.Brg=sl.Brg) " +
							" and (s.Gudang=sl.Gudang) ";
					SQLEksek s = new SQLEksek(mContext);

					ResultSet rSet = s.EksekQuery(q,0);
					// Column 3 of s.* is StokAktif. A line fails when jumlah*rasio is larger: 3 ×
					// 12 = 36 against 30 in stock fails. It also fails when no row comes back, for
					// example when the product has no StokLimit or base-unit row.
					if(rSet.next()){
						if((itemTR.get(i).getJumlah()*itemTR.get(i).getRasio())>rSet.getInt(3)){
							item += itemTR.get(i).getBrg() + "\n";
							invalid = 1;
						}
					}else{
						item += itemTR.get(i).getBrg() + "\n";
						invalid = 1;
					}
				}//end of loop
				// The save or the warning dialog is posted to the UI thread, because both touch
				// views and a worker thread cannot do that.
				if(invalid==0){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							simpanMasterTransfer();
						}
					});
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

							builder.setTitle("Insufficient stock");
							builder.setMessage(item);
							builder.setCancelable(false);
							builder.setPositiveButton("OK", null);
							builder.show();
						}
					});
				}
			}
			catch (Exception o){
				o.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Closes the "Checking stock..." dialog once doInBackground returns.
			if(dialog.isShowing() == true)
				dialog.dismiss();
		}
	}

	/**
	 * Shows the spinner, posts a list refresh to the UI thread and hides the spinner when it
	 * finishes.
	 */
	class LoadingEtcData extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... data) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					adapterTransStok.notifyDataSetChanged();
				}
			});

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			mLoading.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Loads a chosen transfer request: it fills itemTR through generateDataBrg, then fills the
	 * source and destination from the first of the request's lines that are not yet fully served.
	 */
	class LoadingData extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... data) {
			//generate items
			generateDataBrg();
			try{
				// Only lines where jml*rasio is more than dbo.TerpenuhiTR count, in NoItem order.
				// If none are left, the warehouse fields stay as they were.
				final String q = " Select d.*, b.keterangan as NamaBrg, m.TglEntry, " +
						" (select Keterangan from Gudang where Kode = d.AsalGudang), " +
						" (select Keterangan from Gudang where Kode = d.TujuanGudang) " +
						" From MasterTransferRequest m, DetailTransferRequest d, Barang b " +
						" Where m.kodenota = d.kodenota " +
						" and b.kode = d.brg " +
						" and ((d.jml*d.rasio)>dbo.TerpenuhiTR(d.KodeNota, d.brg,d.Keterangan)) " +
						" and m.kodenota = '" + edt_kodeNota.getText().toString().replace("'", "''") + "' " +
						" order by d.noitem ";

				final ResultSet rs = new SQLEksek(mContext).EksekQuery(q,0);

				if(rs.next()){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// The indices assume that d.* gives 17 columns: NamaBrg is then
								// 18, TglEntry 19, the source name 20 and the destination name 21;
								// columns 3 and 4 are read as the destination and source codes.
								kodeGudSrc = rs.getString(4);
								kodeGudDest = rs.getString(3);
								edt_dest.setText(rs.getString(21));
								edt_src.setText(rs.getString(20));
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					});
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}

			// Refreshes the list only after generateDataBrg has refilled itemTR, so the adapter
			// shows the loaded lines.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					adapterTransStok.notifyDataSetChanged();
				}
			});

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Hides the spinner that onPreExecute showed.
			mLoading.setVisibility(View.INVISIBLE);

		}
	}

}
