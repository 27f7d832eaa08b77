/*
 * Adds or edits one line of a purchase note, choosing between the two from the "operasi" intent
 * extra. An item is picked either by a server-side search run from the browse button or from a
 * result delivered to onActivityResult; both set kodeBrg and the item text. Saving builds one SQL
 * statement from the form and runs it through SQLEksek. It then raises the resume flags of two
 * list screens and closes. Typed text and intent values placed inside SQL literals pass through
 * escapeSql first.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityEntryDetailNotaBeliStok extends AbstractAllActivity {
	EditText edt_brg, edt_jumlah, edt_harga, edt_discPre, edt_discPost, edt_disc1, edt_disc2, edt_disc3;
	/**
	 * kodePO keeps "WITHOUT PO" unless update extras or a returned result replace it, and a new
	 * row stores that value in NoPO. NoItem is only filled on update, where it selects the row to
	 * change.
	 */
	String kodePO = "WITHOUT PO", operasi = "", kodeBrg, kodeNota, NoItem = "";	
    /**
     * Static so the click listener, the task and the queries share one context; it holds the
     * latest instance of this screen.
     */
    static Context mContext;
	Button btn_browseBrg;
	
	// Doubles single quotes so text stays inside its SQL string literal
	private static String escapeSql(String value) {
		// For example O'Neil becomes O''Neil, which SQL Server reads back as one quote; null
		// passes through, and concatenation then writes the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	@Override
	public void initOnCreate() {
		if (Login_Activity.keep_screen_on)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.dialog_add_edit_nota_beli_stok);
		mContext = this;
		
		edt_brg = (EditText) findViewById(R.id.edt_barang);  
		edt_jumlah = (EditText) findViewById(R.id.edt_jumlah);  
		edt_harga = (EditText) findViewById(R.id.edt_harga);  
		edt_discPre = (EditText) findViewById(R.id.edt_discPre);  
		edt_discPost = (EditText) findViewById(R.id.edt_discPost);  
		edt_disc1 = (EditText) findViewById(R.id.edt_disc1);  
		edt_disc2 = (EditText) findViewById(R.id.edt_disc2);  
		edt_disc3 = (EditText) findViewById(R.id.edt_disc3);  
		btn_browseBrg = (Button) findViewById(R.id.btn_browseBrg); 
		
		kodeNota = getIntent().getStringExtra("kodeNota");
		
		btn_browseBrg.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				final Dialog d = new Dialog(ActivityEntryDetailNotaBeliStok.this);
				final AlertDialog builder =  new AlertDialog.Builder(ActivityEntryDetailNotaBeliStok.this).create();
				builder.setCancelable(true); 
				builder.setTitle("Selection..");        	    	        
				ListView lv = new ListView(ActivityEntryDetailNotaBeliStok.this);
				String query = "";
				int listCount = 0;
				
				final ArrayList<String> listBrg = new ArrayList<String>();
				final ArrayList<String> listKodeBrg = new ArrayList<String>();
				final ArrayList<String> listSatuan = new ArrayList<String>();
				
				try {
					// The current item text is the search term, so the user types part of a code,
					// name, hint, brand or alias before pressing browse.
					String search = escapeSql(edt_brg.getText().toString());
							
					// The batch copies one branch's categories into the temp table, dropping any
					// copy left in the session. It then returns active items whose code starts
					// with a category's branch prefix and whose code, name, hint, brand or alias
					// contains the term, one row per unit in Satuan.
					query = "if (select object_id('tempdb..#Kategori')) is not null " + 
							"drop table #Kategori " + 
							"SELECT * INTO #Kategori FROM Kategori WHERE Cabang='11/01' " + 
							" " +
							"select barang.kode, barang.keterangan, s.Rasio, s.Satuan from barang,#kategori, Satuan s where  " +
							"(barang.kode like #kategori.branch + '%') and " +
							" ((barang.kode like '%'+ '"+search+"' +'%') " +
							" or (barang.keterangan like '%'+ '"+search+"' +'%') " +
							" or (barang.hint like '%'+ '"+search+"' +'%') " +
							" or (barang.merek like '%'+ '"+search+"' +'%') " +
							" or (barang.aliaskode like '%'+ '"+search+"' +'%')) " +
							" and barang.aktif=1 and s.Brg = barang.kode order by keterangan";
					 
					ResultSet res = new SQLEksek(mContext).EksekQuery(query, 0);
					
					// Columns 1, 2 and 4 fill parallel lists, so one index picks the same item in
					// each.
					while(res.next()){
						listKodeBrg.add(res.getString(1));
						listBrg.add(res.getString(2));
						listSatuan.add(res.getString(4));
						listCount++;	
					}	
					
				} catch (Exception e) {
					// A null message is shown as a lost connection; in both cases the lists stay
					// empty or partial and the code below still runs.
					if(e.getMessage() == null){
						Toast.makeText(mContext, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}else{
						Log.e("Error", e.getMessage());
					}
				}
				
				ArrayAdapter<String> adaptermeja = new ArrayAdapter<String>(mContext, 					
					      android.R.layout.simple_list_item_1,
					      android.R.id.text1, listBrg);
				
				lv.setAdapter(adaptermeja);
					   
				// Exactly one match fills the item with no dialog; zero matches show nothing and
				// leave kodeBrg as it was.
				if(listCount == 1){//jika hanya ada 1 barang
					edt_brg.setText(listBrg.get(0).toString());
					kodeBrg = listKodeBrg.get(0).toString();
				}else if(listCount > 1){ //jika barang lebih dari 1
					// With several matches a tap copies the name and code at the tapped position,
					// then closes the dialog.
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					    public void onItemClick(AdapterView<?> parent, final View view,
					        int position, long id) {
					    	
					    	edt_brg.setText(listBrg.get(position).toString());
							kodeBrg = listKodeBrg.get(position).toString();						
							
							builder.dismiss();
					    }
					}); 
					builder.setView(lv);
					builder.show();
				}
			}
		});
	
		// operasi is compared without a null check here and on save, so the intent must carry it.
		operasi = getIntent().getStringExtra("operasi");
		
		if(operasi.equals("update")){
			if(Build.VERSION.SDK_INT >= 11)
				new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);    		
			else
				new LoadingData().execute(); 
		}
	}

	/**
	 * All its work is posted back to the UI thread; it copies the existing line's values from the
	 * intent extras into the form.
	 */
	public class LoadingData extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
				}
			});
		}

		@Override
		protected String doInBackground(String... is) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					kodeBrg = getIntent().getStringExtra("kodeBrg");
					
					edt_brg.setText(getIntent().getStringExtra("menu"));
					edt_jumlah.setText(getIntent().getStringExtra("jumlah"));
					edt_harga.setText(getIntent().getStringExtra("harga"));
					edt_discPre.setText(getIntent().getStringExtra("discPre"));
					edt_discPost.setText(getIntent().getStringExtra("discPost"));
					edt_disc1.setText(getIntent().getStringExtra("disc1"));
					edt_disc2.setText(getIntent().getStringExtra("disc2"));
					edt_disc3.setText(getIntent().getStringExtra("disc3"));
					kodePO = getIntent().getStringExtra("kodePO");
					kodeNota = getIntent().getStringExtra("kodeNota");
					NoItem = getIntent().getStringExtra("noItem");
					
					// The item of an existing line cannot be changed, so browsing and the item
					// field are disabled while quantity, price and discounts stay editable.
					btn_browseBrg.setEnabled(false);
					btn_browseBrg.setBackgroundResource(R.drawable.corner_btn_grey);
					
					edt_brg.setEnabled(false);
				}
			});

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		getMenuInflater().inflate(R.menu.kitchen_order, menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Other menu items do nothing, yet are reported as handled by the final return true.
		if(item.getItemId() == R.id.act_next)
		{
			try {
				String q = "";
				
				if(operasi.equals("new")){
					if(kodeBrg == null){
						Toast.makeText(mContext, "Please select an item", Toast.LENGTH_LONG).show();
						return true;
					}
					// noItem is the note's highest NoItem plus one; 0 means the lookup failed, so
					// nothing is inserted.
					int noItem = getLastNoItem(kodeNota);
					if(noItem == 0){
						Toast.makeText(mContext, "Could not read item number", Toast.LENGTH_LONG).show();
						return true;
					}
					// The warehouse is the user's kodeKat followed by /01, Rasio is fixed at 1 and
					// Keterangan is empty; typed numbers are sent as quoted strings.
					q = "insert into DetailBeli (KodeNota, Brg, Gudang, Jml, Rasio, HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, DiscValuePost, Keterangan, NoItem, NoPO) values  " +
							"('"+escapeSql(kodeNota)+"', '"+escapeSql(kodeBrg)+"', '" + Login_Activity.kodeKat + "/01', '"+escapeSql(edt_jumlah.getText().toString())+"', 1, '"+escapeSql(edt_harga.getText().toString())+"', " +
							"'"+escapeSql(edt_discPre.getText().toString())+"', '"+escapeSql(edt_disc1.getText().toString())+"', '"+escapeSql(edt_disc2.getText().toString())+"', '"+escapeSql(edt_disc3.getText().toString())+"', '"+escapeSql(edt_discPost.getText().toString())+"'," +
									" '', '"+noItem+"', '"+escapeSql(kodePO)+"') ";
				}else if(operasi.equals("update")){
					// The row is matched on note, item number and PO code together, all taken from
					// the update extras.
					q = "UPDATE DetailBeli " + 
							"SET " + 
							"Jml = '" + escapeSql(edt_jumlah.getText().toString()) + "', " + 
							"HrgSatuan = '" + escapeSql(edt_harga.getText().toString()) + "', " + 
							"DiscValuePre = '" + escapeSql(edt_discPre.getText().toString()) + "', " + 
							"Disc1 = '" + escapeSql(edt_disc1.getText().toString()) + "', " + 
							"Disc2 = '" + escapeSql(edt_disc2.getText().toString()) + "', " + 
							"Disc3 = '" + escapeSql(edt_disc3.getText().toString()) + "', " + 
							"DiscValuePost = '" + escapeSql(edt_discPost.getText().toString()) + "' " + 
							"WHERE KodeNota = '"+escapeSql(kodeNota)+"' AND NoItem = '" + escapeSql(NoItem) + "' AND NoPO = '" + escapeSql(kodePO) + "'";
				}
				
				Log.e("Q", q);
				
				new SQLEksek(mContext).EksekQuery(q, 1);

				// These static flags tell the two list screens to refresh when they resume, and
				// are set only after the statement ran without throwing.
				ActivityPreEntryNotaBeli.resume = 1;
				ActivityEntryDetailNotaBeli.resume = 1;
				finish();
				
			} catch (Exception e) {
				// On failure the screen stays open with the exception text, so the user can retry.
				Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
			}
		}
		
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A returned item fixes everything but quantity: item, price and discount fields are
		// disabled, browsing is greyed and focus moves to quantity.
		if (resultCode == Activity.RESULT_OK) {   			
			kodeBrg = data.getStringExtra("kodeBrg");
			edt_brg.setText(data.getStringExtra("menu"));
			edt_jumlah.setText(data.getStringExtra("jumlah"));
			edt_harga.setText(data.getStringExtra("harga"));
			edt_discPre.setText(data.getStringExtra("discPre"));
			edt_discPost.setText(data.getStringExtra("discPost"));
			edt_disc1.setText(data.getStringExtra("disc1"));
			edt_disc2.setText(data.getStringExtra("disc2"));
			edt_disc3.setText(data.getStringExtra("disc3"));
			kodePO = data.getStringExtra("kodePO");
	    		
			edt_brg.setEnabled(false);
			edt_harga.setEnabled(false);
			edt_discPre.setEnabled(false);
			edt_discPost.setEnabled(false);
			edt_disc1.setEnabled(false);
			edt_disc2.setEnabled(false);
			edt_disc3.setEnabled(false);
			
			btn_browseBrg.setEnabled(false);
			btn_browseBrg.setBackgroundResource(R.drawable.corner_btn_grey);
			edt_jumlah.requestFocus();				
		}    	
    	    	
	}//onActivityResult
	
	/**
	 * With NoItem values 1, 2 and 5 on the note, the top row is 5 and the result is 6. A note with
	 * no rows gives 1, and any exception leaves 0, which the caller rejects.
	 */
	public int getLastNoItem(String kode){
		int lastId = 0;
		
		try {
			String query = "SELECT TOP(1) NoItem FROM DetailBeli WHERE KodeNota='"+escapeSql(kode)+"' ORDER BY NoItem DESC";
			
			ResultSet res = new SQLEksek(mContext).EksekQuery(query, 0);
			
			lastId = res.next() ? res.getInt(1) + 1 : 1;
		} catch (Exception e) {
		}
		
		return lastId;
	}
}
