/*
 * Loads one sales note, named by the "kodeNota" intent extra, and shows its supplier and detail
 * lines. It lets the user choose a warehouse, then saves a new MasterBeli header with one
 * DetailBeli row per line, all in a single SQL batch. initOnCreate wires the two warehouse lookups
 * and starts BackgroundTask, which reads the header and then calls generateDataBrg to fill itemDOP
 * and rasioDOP. onOptionsItemSelected later reads those lists together with kodeNota, kodeGudang
 * and the supplier field to build the inserts. The lists are filled in the same loop, so the same
 * index in each refers to the same line.
 */
package gbs.rizki.menuresto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.fungsi.FungsiGetQuery;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ActivityDetailOutstandingPembelian extends AbstractAllActivity {

	/**
	 * Holds the header query during loading and is overwritten with the PO lookup query when
	 * saving.
	 */
	String qSel = "";
	/**
	 * Set in initOnCreate, and used as the context for every SQLEksek call and for the lookup
	 * toasts.
	 */
	static Context mContext;
	
	EditText edt_nota;
	EditText edt_supp;
	EditText edt_gudang;
	EditText edt_keterangan;
	Button btn_browseGud;
	ListView listItem;
	TextView txt_result;
	/**
	 * Filled only by generateDataBrg and never cleared there; the list adapter wraps this same
	 * list object.
	 */
	ArrayList<DetailOutstandingPembelianItem> itemDOP = new ArrayList<DetailOutstandingPembelianItem>();
	/**
	 * Rasio of each detail line, kept as a string at the same index as its itemDOP entry, and
	 * written unquoted into the DetailBeli insert.
	 */
	ArrayList<String> rasioDOP = new ArrayList<String>();
	
	/**
	 * Sum of Jml times HrgSatuan over the loaded lines, reset on each generateDataBrg call; lines
	 * of 2 x 5000 and 1 x 3000 give 13000.
	 */
	int total=0;
	ArrayAdapter<DetailOutstandingPembelianItem> adapterDOP;
		
	ProgressBar mLoading;

	String kodeNota;
	/**
	 * Stays null until a lookup picks a warehouse, and saving is refused while it is null.
	 */
	String kodeGudang;
	private ProgressDialog dialog;

	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_detail_outstanding_pembelian);
		mContext = this;
		
		edt_nota = (EditText) findViewById(R.id.edt_kodeNota);
		edt_supp = (EditText) findViewById(R.id.edt_supplier);
		edt_gudang = (EditText) findViewById(R.id.edt_gudang);
		edt_keterangan = (EditText) findViewById(R.id.edt_keterangan);
		btn_browseGud = (Button) findViewById(R.id.btn_browseGudang);
		listItem = (ListView) findViewById(R.id.list_item);
		txt_result = (TextView) findViewById(R.id.txt_result);
		mLoading = (ProgressBar) findViewById(R.id.mLoading);
	
		edt_gudang.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// The lookup runs only when the field loses focus, and the text typed so far
				// becomes a LIKE filter on the warehouse description.
				if (!arg1) {
					Dialog d = new Dialog(ActivityDetailOutstandingPembelian.this);
					final AlertDialog dia = new AlertDialog.Builder(
							ActivityDetailOutstandingPembelian.this).create();
					dia.setCancelable(true);
					dia.setTitle("Selection..");
					dia.setOnCancelListener(new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling with an empty field puts the focus back, so the lookup
							// runs again the next time focus leaves the field.
							if (edt_gudang.length() == 0) {
								edt_gudang.requestFocus();
							}

						}
					});
					ListView content = new ListView(
							ActivityDetailOutstandingPembelian.this);
					final ArrayList<String> listNama = new ArrayList<String>();
					final ArrayList<String> kodekat = new ArrayList<String>();
					int jumlah = 0;
					try {

						// Rebuilds #Kategori for the logged-in branch, then lists warehouses whose
						// code starts with the branch prefix, leaving out the branch+'/01/ZZ'
						// code; single quotes in the typed text are doubled.
						String q = " if (select object_id('tempdb..#Kategori')) is not null"
								+ " drop table #Kategori "
								+ " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"
								+ Login_Activity.kodeKat + "' "
								+ " select g.kode, g.keterangan ";
							q+= " from gudang g, #kategori k ";
						q+=" where g.kode not like k.branch+'/01/ZZ' "
								+ " and g.kode like k.branch+'%' "
								+ " and g.keterangan like '%"
								+ edt_gudang.getText().toString().replace("'", "''") + "%' ";

						// Column 1 is the warehouse code and column 2 its description, kept in two
						// parallel lists so a clicked row position maps to its code.
						ResultSet rs = new SQLEksek(mContext).EksekQuery(q, 0);
						while (rs.next()) {
							listNama.add(rs.getString(2));
							kodekat.add(rs.getString(1));
							jumlah += 1;
						}

					} catch (Exception ec) {
						// On failure both lists stay empty and jumlah stays 0, so no dialog
						// appears and kodeGudang keeps its previous value.
						Toast.makeText(mContext, "Connection error",
								Toast.LENGTH_SHORT).show();
						if (ec.getMessage() == null) {
							Log.e("getmessage null", "null");
							Toast.makeText(mContext, "Reconnecting",
									Toast.LENGTH_SHORT).show();
						}
						if (ec.getMessage() != null) {
							if (ec.getMessage().toString().contains("close")
									|| ec.getMessage().toString()
											.contains("socket")) {
								Toast.makeText(mContext, "Reconnecting",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
					content.setAdapter(new ArrayAdapter(
							ActivityDetailOutstandingPembelian.this,
							android.R.layout.simple_list_item_1,
							android.R.id.text1, listNama));
					// One match is filled in directly without a dialog, zero matches change
					// nothing, and two or more open the picker; for example, typing "utama" that
					// matches two warehouses shows both.
					if (jumlah == 1) {
						edt_gudang.setText(listNama.get(0).toString());
						kodeGudang = kodekat.get(0).toString();
					} else if (jumlah > 1) {
						content.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								edt_gudang.setText(
										listNama.get(arg2).toString());
								kodeGudang = kodekat.get(arg2).toString();
								dia.dismiss();
							}
						});
						dia.setView(content);
						dia.show();
					}
				}
			}
		});

		// Same query and selection rules as the focus lookup, triggered explicitly by the button.
		btn_browseGud.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Dialog d = new Dialog(
						ActivityDetailOutstandingPembelian.this);
				final AlertDialog dia = new AlertDialog.Builder(
						ActivityDetailOutstandingPembelian.this).create();
				dia.setCancelable(true);
				dia.setTitle("Selection..");
				dia.setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if (edt_gudang.length() == 0) {
							edt_gudang.requestFocus();
						}

					}
				});


				ListView content = new ListView(
						ActivityDetailOutstandingPembelian.this);
				final ArrayList<String> listNama = new ArrayList<String>();
				final ArrayList<String> kodekat = new ArrayList<String>();
				int jumlah = 0;
				try {

					String q = " if (select object_id('tempdb..#Kategori')) is not null"
							+ " drop table #Kategori "
							+ " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"
							+ Login_Activity.kodeKat + "' "
							+ " select g.kode, g.keterangan ";
						q+= " from gudang g, #kategori k ";
					q+=" where g.kode not like k.branch+'/01/ZZ' "
							+ " and g.kode like k.branch+'%' "
							+ " and g.keterangan like '%"
							+ edt_gudang.getText().toString().replace("'", "''") + "%' ";

					ResultSet rs = new SQLEksek(mContext).EksekQuery(q, 0);
					while (rs.next()) {
						listNama.add(rs.getString(2));
						kodekat.add(rs.getString(1));
						jumlah += 1;
					}

				} catch (Exception ec) {
					Toast.makeText(mContext, "Connection error",
							Toast.LENGTH_SHORT).show();
					if (ec.getMessage() == null) {
						Log.e("getmessage null", "null");
						Toast.makeText(mContext, "Reconnecting",
								Toast.LENGTH_SHORT).show();
					}
					if (ec.getMessage() != null) {
						if (ec.getMessage().toString().contains("close")
								|| ec.getMessage().toString().contains("socket")) {
							Toast.makeText(mContext, "Reconnecting",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				content.setAdapter(new ArrayAdapter(
						ActivityDetailOutstandingPembelian.this,
						android.R.layout.simple_list_item_1,
						android.R.id.text1, listNama));
				if (jumlah == 1) {
					edt_gudang.setText(listNama.get(0).toString());
					kodeGudang = kodekat.get(0).toString();
				} else if (jumlah > 1) {
					content.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							edt_gudang.setText(listNama.get(arg2).toString());
							kodeGudang = kodekat.get(arg2).toString();
							dia.dismiss();
						}
					});
					dia.setView(content);
					dia.show();
				}
			}
		});
		
		// The adapter shows itemDOP directly, so rows added later become visible after
		// notifyDataSetChanged in onPostExecute.
		adapterDOP = new DetailOutstandingPembelianAdapter(this,itemDOP);
		listItem.setAdapter(adapterDOP);
		
		kodeNota = getIntent().getStringExtra("kodeNota");
		
		// Loading starts as soon as the screen is set up.
		new BackgroundTask(this).execute();
	}
	
	private class BackgroundTask extends AsyncTask<Void, Void, Void> {
		
		public BackgroundTask(ActivityDetailOutstandingPembelian activity) {
			// The progress dialog is stored in the activity field, which onPreExecute and
			// onPostExecute both use.
			dialog = new ProgressDialog(activity);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Loading data...");
			dialog.setCancelable(false);
			dialog.show();
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute already runs on the UI thread; the list is refreshed and revealed only
			// if the dialog is still showing.
			if (dialog.isShowing()) {
				dialog.dismiss();
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						adapterDOP.notifyDataSetChanged();
					    mLoading.setVisibility(View.GONE);
					    listItem.setVisibility(View.VISIBLE);
					    txt_result.setVisibility(View.GONE);
					}
					
				});
			}
			
		}
		
		@Override
		protected Void doInBackground(Void... params) {


			// Union of two sources: a PO header matched by this note and joined through MasterSO
			// and MasterJual, and a sales note whose customer's RefSuppOrigin supplier belongs to
			// the branch; column 2 is the supplier in both.
			qSel = "if (select object_id('tempdb..#Kategori')) is not null"
					+ " drop table #Kategori"
					+ " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"
					+ Login_Activity.kodeKat + "'"
					+ " select mp.kodenota, mp.Supplier, Case When IsNull(mp.LamaKredit,'')<>'' then CAST(mp.LamaKredit As Numeric(3,0)) Else 0 End LamaKredit, mp.MataUang, mj.Keterangan KeteranganKirim "
					+ " from masterpo mp left join MasterSO ms on ms.NoRefPO=mp.KodeNota"
					+ " left join MasterJual mj on mj.RefNo=ms.KodeNota"
					+ " where mp.kodenota= :kodenota "
					+ " union"
					+ " select kodenota, s.kode Supplier, s.LamaKredit, m.MataUang, m.Keterangan KeteranganKirim "
					+ " from MasterJual m, Pelanggan p, Supplier s, #kategori k "
					+ "  where m.Cust=p.Kode and p.RefSuppOrigin=s.Kode "
					+ "  and m.KodeNota = :kodenota "
					+ "  and s.kode like k.cabang+'%' ";
			// The :kodenota placeholder is replaced as plain text, with quotes doubled by sqlText.
			qSel = qSel.replace(":kodenota", "'" + sqlText(kodeNota) + "'");
			Log.e("q", qSel);

			// The query runs on the worker thread, but the result set is read inside the UI
			// runnable below.
			final ResultSet rs = new SQLEksek(mContext).EksekQuery(qSel, 0);

			try {
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						try {
							// Only the first row is used; with no row, neither the note nor the
							// detail lines are loaded.
							if (rs.next()) {
								edt_nota.setText(kodeNota);
								edt_supp.setText(rs.getString(2));
								// generateDataBrg runs inside this UI runnable, so its query and
								// list filling happen on the UI thread; the runnable is queued
								// ahead of onPostExecute, which refreshes the adapter.
								generateDataBrg();
							}
						} catch (Exception es) {
							es.printStackTrace();
							Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
						}
					}})
	;	} catch (Exception es2) {
					es2.printStackTrace();
				}

			return null;
		}		
	}
	
	/**
	 * Always returns null, because its results are delivered through itemDOP, rasioDOP, total and
	 * txt_result. Each row's columns map to the item as follows: 1 KodeNota, 5 Brg, 20 NamaBarang,
	 * 6 Gudang, 7 Jml, 13 HrgSatuan, 21 NamaSatuan, 4 NoItem, 14 to 17 Disc1 to Disc4, 18
	 * DiscValuePre and 19 DiscValuePost.
	 */
	private ArrayList<DetailOutstandingPembelianItem> generateDataBrg()
	{
		try {
			int jumlah=0;
			total=0;
			// Uses #kategori without creating it, depending on the table built by the header
			// query. The s.Rasio = d.Rasio join picks the unit name for each line's ratio, so a
			// line whose ratio has no Satuan row is not returned.
			String SQLquery = " select m.KodeNota, m.PPNPersenManual, m.Keterangan as KeteranganMasterPO,  " +
					" d.NoItem, b.Kode Brg, d.Gudang,  " +
					" d.Jml, d.Rasio, d.JmlBonus, d. RasioBonus, " +
					" 0 Terpenuhi, " +
					" d.Keterangan, " +
					" d.HrgSatuan, " +
					" d.Disc1, d.Disc2, d.Disc3, d.Disc4, d.DiscValuePre, d.DiscValuePost, " +
					" b.Keterangan as NamaBarang, s.Satuan as NamaSatuan " +
					" , (d.JmlBonus*d.RasioBonus) as BlmTerpenuhiBonus, (d.Jml*d.Rasio) as BlmTerpenuhiJml, m.MataUang " +
					" from MasterJual m, DetailJual d, Barang b, Satuan s, #kategori k " +
					" where m.KodeNota=d.KodeNota " +
					" and m.KodeNota = '" + sqlText(kodeNota) +"' " +
					" and d.Brg=b.KodeBarangOrigin " +
					" and b.kode like k.branch+'%' " +
					" and s.Brg = b.Kode " +
					" and s.Rasio = d.Rasio " ;
			Log.e("generateBRG",SQLquery);		
			ResultSet insert = new SQLEksek(mContext).EksekQuery(SQLquery,0);

			try {
				while (insert.next()){
					itemDOP.add(new DetailOutstandingPembelianItem(
							insert.getString(1),
							insert.getString(5),
							insert.getString(20),
							insert.getString(6),
							insert.getInt(7),
							insert.getInt(13),
							insert.getString(21), 
							insert.getString(4),
							insert.getInt(14),
							insert.getInt(15),
							insert.getInt(16),
							insert.getInt(17),
							insert.getInt(18),
							insert.getInt(19)
							)
							);

					// Column 8 is Rasio, added in step with the itemDOP entry just created.
					rasioDOP.add(insert.getString(8));
					jumlah++;
					Log.e("",String.valueOf(jumlah));
					total+=(insert.getInt(7)*insert.getInt(13));
				}

				// The "no result" text is shown only when the note has no matching lines.
				if (jumlah==0)
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							txt_result.setVisibility(View.VISIBLE);
						}
					});
				}
				else
				{
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							txt_result.setVisibility(View.INVISIBLE);
						}
					});					
				}

			} catch (Exception e) {e.printStackTrace();}
		} 
		catch (Exception e) {
			Log.e("generateDataBrg", e.toString());
			// Every branch below shows the same reconnect toast; the branches differ only in what
			// is logged.
			if (e.getMessage()==null)
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						Toast.makeText(ActivityDetailOutstandingPembelian.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});


			}
			else
			{
				Log.e("Error",e.getMessage());
				if (e.getMessage()!=null)
				{
					if (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))
					{
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								Toast.makeText(ActivityDetailOutstandingPembelian.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							}
						});
					}
					else
					{
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								Toast.makeText(ActivityDetailOutstandingPembelian.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}
		}	

		return null;
	}
	
	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal, for example O'Neil
	 * becomes O''Neil; null is returned unchanged.
	 */
	private static String sqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.kitchen_order, menu);
		// The home button enabled here is handled by the android.R.id.home case below.
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}
	
	@Override	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.act_next:
			// Saving requires a warehouse picked through one of the lookups, not just text typed
			// in the field.
			if (kodeGudang == null) {
				Toast.makeText(this, "Please select a warehouse", Toast.LENGTH_SHORT).show();
				break;
			}
			final Calendar c = Calendar.getInstance();
			SimpleDateFormat dateformatlagi = new SimpleDateFormat("yyyy-MM-dd");
			// Today's date, formatted yyyy-MM-dd, becomes the Tgl of the new header.
			String a = dateformatlagi.format(c.getTime());
			
			// Finds the PO number linked to this note through MasterSO; if several rows match, the
			// last one read wins, and none gives "WITHOUT PO".
			qSel = " select ms.NoRefPO "
					+ " from MasterSO ms, MasterJual mj "
					+ " where mj.KodeNota='"+sqlText(kodeNota)+"' "
					+ " and mj.RefNo=ms.KodeNota "
					+ " and isnull(ms.NoRefPO,'')<>'' ";
			
			try {
				ResultSet rs = new SQLEksek(mContext).EksekQuery(qSel, 0);
				String po="";
				int jumlah=0;
				while(rs.next())
				{
					jumlah++;
					po = rs.getString(1);
				}
				if (jumlah==0){ po = "WITHOUT PO"; }
				po = sqlText(po);
				// The supplier field's text is used for Supplier, ShipFrom and SellFrom alike.
				String supp = edt_supp.getText().toString().replace("'", "''");
				// Takes the highest MasterBeli KodeNota with the branch prefix, reads six
				// characters from position 18 as a counter and adds 1. A counter of 41 gives 42,
				// and no existing note gives 0+1 = 1; the result is built into Cabang/BI/year/
				// followed by dbo.fill of the counter.
				String query =   " if (select object_id('tempdb..#Kategori')) is not null "
						+" drop table #Kategori "  
						+" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "

						+" declare @kode varchar (26) "
						+" declare @kode2 varchar (26) "
						+" declare @nota varchar (26) "
						+" declare @inc integer "
						+" declare @sales varchar (20) "
						+" set @kode = (select TOP(1) kodenota from MasterBeli where KodeNota like '"+Login_Activity.kodeKat+"%' ORDER BY KodeNota DESC) "
						+" set @inc = isnull(cast (substring(@kode,18,6) as integer),0)+1 "
						+" set @nota = (select Cabang+'/'+'BI'+'/'+cast(year("+ FungsiGetQuery.getFungsiUntukTglTransaksi() +") as varchar(5))+'/'+dbo.fill(@inc,6,'0',1) from #kategori); ";
			// The header links back to the source note through NoRefJual, stores the PO reference
			// in RefSource and records the logged-in staff code as both Operator and CreateBy.
			query +=" INSERT INTO MasterBeli (KodeNota,Tgl,Supplier,ShipFrom,SellFrom, LamaKredit,RefSource, Operator,CreateBy,TglEntry,CreateDate,NoRefJual) " +
					" VALUES (@nota, '"+a+"', '" + supp + "','"+supp+"','"+supp+"','0'," +
					"'"+po+"', '" + Login_Activity.kode_staff + "','" + Login_Activity.kode_staff + "',getDate(),getDate(), '" + sqlText(kodeNota) + "' ) " ;

			
			// One DetailBeli row per loaded line, each using the chosen kodeGudang rather than the
			// line's own Gudang, the same remark text from the Keterangan field, and the PO
			// reference as NoPO.
			for (int i=0; i<itemDOP.size(); i++)
				{
										query+= "insert into DetailBeli (KodeNota, Brg, Gudang, Jml, Rasio, HrgSatuan, DiscValuePre," +
											" Disc1, Disc2, Disc3, Disc4, DiscValuePost, Keterangan, NoItem, NoPO) " +
											" values (@nota, '" + sqlText(String.valueOf(itemDOP.get(i) .getBrg())) + "', '" + sqlText(kodeGudang) + "', '" + String.valueOf(itemDOP.get(i) .getJml()) +  "', " +
											" " + sqlText(rasioDOP.get(i)) + ", '" + String.valueOf(itemDOP.get(i) .getHrg()) + "', '" + sqlText(String.valueOf(itemDOP.get(i) .getDiscPre())) +
											"', '" + String.valueOf(itemDOP.get(i) .getDisc1()) + "', '" + String.valueOf(itemDOP.get(i) .getDisc2()) + "', '" + String.valueOf(itemDOP.get(i) .getDisc3()) + "', '" + String.valueOf(itemDOP.get(i) .getDisc4()) + "' ," +
											" '" + String.valueOf(itemDOP.get(i) .getDiscPost()) + "', '" + edt_keterangan.getText().toString().replace("'", "''") + "', '"+sqlText(String.valueOf(itemDOP.get(i).getNoItem()))+"', " +
											" '"+po+"') " ;
				}
			Log.e("", query);		
					SQLEksek simpan = new SQLEksek(mContext);
					// Mode 1 runs the whole batch in one call; a non-empty pesan_error is turned
					// into an exception so it reaches the "Save failed" path.
					simpan.EksekQuery(query, 1);
					if (!simpan.pesan_error().equals("")) throw new Exception(simpan.pesan_error());
					Toast.makeText(this, "Success", Toast.LENGTH_LONG).show();
					// Set before finishing this screen, so the search screen can tell that a save
					// happened.
					ActivitySearchOutstandingPembelian.resume=1;
					finish();
			} 
			catch (Exception e) { 
				e.printStackTrace();
				Toast.makeText(this, "Save failed", Toast.LENGTH_LONG).show();
			}
			
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// Every item, including unknown ones, is reported as handled.
		return true;
	}
}
