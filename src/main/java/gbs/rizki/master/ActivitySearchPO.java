/*
 * Lets the user search open purchase order lines of one of two kinds, chosen by the "search"
 * intent extra ("Stok" or "NonStok"), and returns the chosen line's fields to the caller as an
 * activity result. The show-all and go buttons both start LoadingData. On a background thread it
 * runs generateDataStok or generateDataNonStok, each of which builds a SQL query from the search
 * box text, and it then swaps the rows into the list behind the visible adapter on the UI thread.
 * A failed query shows a toast and calls Login_Activity.reconnecting2 with handler_status, which
 * reports the outcome through the static ctx.
 */
package gbs.rizki.master;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivitySearchPO extends AbstractAllActivity{
	/**
	 * Static so that the static handler_status can show toasts with it. Both generators also pass
	 * it to SQLEksek.
	 */
	static Context ctx;
	static int resume;
	ImageView img_del;
	EditText edt_search;
	ListView listNBNonStok,listNBStok;
	/**
	 * These two lists back the two adapters. They are changed only on the UI thread, and only
	 * inside LoadingData.
	 */
	ArrayList<SearchNotaBeliNonStokItem> itemNBNonStok =new ArrayList<SearchNotaBeliNonStokItem>();
	ArrayList<SearchNotaBeliStokItem> itemNBStok =new ArrayList<SearchNotaBeliStokItem>();
	ArrayAdapter<SearchNotaBeliNonStokItem> adapterNBNonStok;
	ArrayAdapter<SearchNotaBeliStokItem> adapterNBStok;
	ProgressBar mLoading;
	ImageButton btn_go;
	Button btn_show;
	TextView txt_result;
	String operasi="";
	String search="";
	/**
	 * Gets the first-column code of every row loaded and is only ever added to here, so it grows
	 * with each search.
	 */
	ArrayList<String> kodeRO = new ArrayList<String>();
	
	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_search_notabeli_nonstok);
		ctx=this;
		resume=0;
		img_del=(ImageView)findViewById(R.id.img_del);
		edt_search=(EditText)findViewById(R.id.edt_search);
		btn_go=(ImageButton)findViewById(R.id.btn_go);
		btn_show=(Button)findViewById(R.id.btn_showAll);
		txt_result=(TextView)findViewById(R.id.txt_result);
		listNBNonStok=(ListView)findViewById(R.id.list_nonstok);
		listNBStok=(ListView)findViewById(R.id.list_stok);
		mLoading = (ProgressBar)findViewById(R.id.mainSpinner1);
		
		adapterNBNonStok=new SearchNotaBeliNonStokAdapter(this,itemNBNonStok);
		listNBNonStok.setAdapter(adapterNBNonStok);
		adapterNBStok=new SearchNotaBeliStokAdapter(this,itemNBStok);
		listNBStok.setAdapter(adapterNBStok);
		
		// The caller must supply the "search" extra. A missing extra fails at equals, and any
		// value other than Stok or NonStok leaves both lists with their layout visibility and
		// makes LoadingData load nothing.
		search = getIntent().getStringExtra("search");
		if(search.equals("Stok")){
			listNBStok.setVisibility(View.VISIBLE);
			listNBNonStok.setVisibility(View.GONE);
		}else if(search.equals("NonStok")){
			listNBStok.setVisibility(View.GONE);
			listNBNonStok.setVisibility(View.VISIBLE);
		}
		
		edt_search.addTextChangedListener(new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only while the box holds text.
				if (edt_search.length() > 0) {
					img_del.setVisibility(View.VISIBLE);
				} else {
					img_del.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		btn_show.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The show-all button hides as soon as any load starts, and nothing here shows it
				// again.
				btn_show.setVisibility(View.INVISIBLE);
				// From Honeycomb on, the thread pool executor is named explicitly so the task runs
				// in parallel, as it does by default on older releases.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new LoadingData().executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new LoadingData().execute();
				}
				// Only the NonStok list is made visible again here; the Stok list keeps the
				// visibility set in initOnCreate.
				if(search.equals("NonStok")) listNBNonStok.setVisibility(View.VISIBLE);
			}
		});
		
		btn_go.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_show.setVisibility(View.INVISIBLE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new LoadingData().executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new LoadingData().execute();
				}
				if(search.equals("NonStok")) listNBNonStok.setVisibility(View.VISIBLE);
			}
		});
		
		listNBNonStok.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("kodePO", itemNBNonStok.get(position).getnoPO());
				intent.putExtra("keterangan", itemNBNonStok.get(position).getKet());
				// Numeric fields are sent as strings, so the caller must parse them back.
				intent.putExtra("jumlah", String.valueOf(itemNBNonStok.get(position).getJml()));
				intent.putExtra("satuan", String.valueOf(itemNBNonStok.get(position).getSatuan()));
				intent.putExtra("harga", String.valueOf(itemNBNonStok.get(position).getHrg()));
				intent.putExtra("disc", String.valueOf(itemNBNonStok.get(position).getDisc()));
				intent.putExtra("disc1", String.valueOf(itemNBNonStok.get(position).getDisc1()));
				// RESULT_OK with the extras goes to the activity that started this one, and finish
				// returns the user to that screen.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		listNBStok.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("kodePO", itemNBStok.get(position).getNoPO());
				intent.putExtra("kodeBrg", itemNBStok.get(position).getKode());
				intent.putExtra("menu", itemNBStok.get(position).getMenu());
				// The Stok result also carries the item code, its name and all discount fields,
				// including the pre and post discount values.
				intent.putExtra("jumlah", String.valueOf(itemNBStok.get(position).getJmlh()));
				intent.putExtra("harga", String.valueOf(itemNBStok.get(position).getHrg()));
				intent.putExtra("disc", String.valueOf(itemNBStok.get(position).getDisc()));
				intent.putExtra("disc1", String.valueOf(itemNBStok.get(position).getDisc1()));
				intent.putExtra("disc2", String.valueOf(itemNBStok.get(position).getDisc2()));
				intent.putExtra("disc3", String.valueOf(itemNBStok.get(position).getDisc3()));
				intent.putExtra("discPre", String.valueOf(itemNBStok.get(position).getDiscPre()));
				intent.putExtra("discPost", String.valueOf(itemNBStok.get(position).getDiscPost()));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		img_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher, which hides the icon, but the list keeps
				// its rows until the next load.
				edt_search.setText("");
			}
		});
		
		
	}
	/**
	 * Builds the NonStok rows from the search box text read directly, not from cari. Single quotes
	 * are doubled, so O'Neil is sent as O''Neil. Only lines with Jml greater than Terpenuhi, that
	 * is lines not yet fully met, are matched. An empty box gives LIKE '%%', which matches every
	 * such line under the KodeNota prefix.
	 */
	private ArrayList<SearchNotaBeliNonStokItem> generateDataNonStok(String cari){ 
		ArrayList<SearchNotaBeliNonStokItem> hasil = new ArrayList<SearchNotaBeliNonStokItem>();
		int i;
		ResultSet rs;
		try {
			String query = "select * from DetailPONonStok where KodeNota like '11/01%' and Keterangan like '%"+edt_search.getText().toString().replace("'", "''")+"%' AND Jml > Terpenuhi";
			rs = new SQLEksek(ctx).EksekQuery(query, 0);
			// i counts the rows read. It is set only on this path, because the catch below always
			// returns before the loop.
			i=0;
		} catch (final Exception e) {
			Log.e("generateDataBrg", e.toString());
			if(e.getMessage()!=null){
				Log.e("Error", e.getMessage());
				// Every branch of this handler ends the same way: a reconnect toast, a call to
				// reconnecting2, and an empty result.
				if(e.getMessage()!=null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
					runOnUiThread(new Runnable() {					
						@Override
						public void run() {
							Toast.makeText(ActivitySearchPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);			
				}else{
					runOnUiThread(new Runnable() {									
						@Override
						public void run() {
							Toast.makeText(ActivitySearchPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}
			}else{
				runOnUiThread(new Runnable() {			
					@Override
					public void run() {
						Toast.makeText(ActivitySearchPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});
				Login_Activity.reconnecting2(handler_status);
			}
			// The empty list makes LoadingData clear the rows currently shown.
			return hasil;
		}
		try {
			boolean masihAdaData;
			while(rs.next()){
				// Columns 1, 2 and 4 to 9 and 11 go into the item; columns 3 and 10 are not read.
				hasil.add(new SearchNotaBeliNonStokItem(
						rs.getString(1),rs.getString(2),rs.getString(4),rs.getInt(5),rs.getString(6),
						rs.getInt(7),rs.getInt(8),rs.getInt(9),rs.getInt(11)));
					kodeRO.add(rs.getString(1));
					i++;
			}
			// show the "no result" label only when nothing was found
			masihAdaData=(i!=0)?false:true;	
			if(masihAdaData){
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						txt_result.setVisibility(View.VISIBLE);
					}
				});
			}else runOnUiThread(new Runnable() {			
				@Override
				public void run() {
					txt_result.setVisibility(View.INVISIBLE);
				}
			});
		} catch (Exception e) {
			Log.e("generateDataBrg", e.toString());
			// Rows already collected are dropped, so a read failure shows an empty list with the
			// failure toast rather than a partial list.
			hasil.clear();
			tampilGagalMuat();
		}
		return hasil;
	}
	private ArrayList<SearchNotaBeliStokItem> generateDataStok(String cari){ 
		ArrayList<SearchNotaBeliStokItem> hasil = new ArrayList<SearchNotaBeliStokItem>();
		int i;
		ResultSet rs;
		try {
			// Joins DetailPO to Barang on the item code and matches the text against Barang's
			// description. The shown name is Barang's Keterangan when UbahHargaJual is 0 or the
			// line's NamaBrg is null or empty, otherwise NamaBrg. For example, UbahHargaJual 1
			// with NamaBrg "X" shows "X". Rows come back in noitem order.
			String query = "select d.brg,namaBarang=case when (b.UbahHargaJual=0) OR (isnull(d.namabrg,'')='')  then b.Keterangan else d.NamaBrg end"+
							" ,d.Jml,d.HrgSatuan,d.Disc,d.Disc1,d.Disc2,d.Disc3,d.Terpenuhi,d.NoItem, " +
					" cast ( d.rasio as varchar ) as Satuan, cast (0 as numeric(18,3)) as SubTotal, discValuePre, discValuePost, d.kodeNota " +
					" from DetailPO d, Barang b where (d.KodeNota like '11/01%') and (b.Kode=d.Brg) and b.keterangan like '%"+edt_search.getText().toString().replace("'", "''")+"%' AND Jml > Terpenuhi " +
					" order by d.noitem ";
			
			rs = new SQLEksek(ctx).EksekQuery(query, 0);	
			i=0;
		} catch (final Exception e) {
			Log.e("generateDataBrg", e.toString());
			if(e.getMessage()!=null){
				Log.e("Error", e.getMessage());
				if(e.getMessage()!=null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
					runOnUiThread(new Runnable() {					
						@Override
						public void run() {
							Toast.makeText(ActivitySearchPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}else{
					runOnUiThread(new Runnable() {									
						@Override
						public void run() {
							Toast.makeText(ActivitySearchPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}
			}else{
				runOnUiThread(new Runnable() {			
					@Override
					public void run() {
						Toast.makeText(ActivitySearchPO.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});
				Login_Activity.reconnecting2(handler_status);
			}
			return hasil;
		}
		try {
			boolean masihAdaData;
			while(rs.next()){
				// kodeNota (column 15) comes first, then columns 1 to 10, then discValuePre and
				// discValuePost (13 and 14). Satuan and SubTotal (11 and 12) are not read.
				hasil.add(new SearchNotaBeliStokItem(
						rs.getString(15),rs.getString(1),rs.getString(2),rs.getInt(3),rs.getInt(4),
						rs.getInt(5),rs.getInt(6),rs.getInt(7),rs.getInt(8),rs.getInt(9),rs.getString(10),
						rs.getInt(13),rs.getInt(14)));
					kodeRO.add(rs.getString(1));
					i++;
			}	
			// show the "no result" label only when nothing was found
			masihAdaData=(i!=0)?false:true;	
			if(masihAdaData){
				runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						txt_result.setVisibility(View.VISIBLE);
					}
				});
			}else runOnUiThread(new Runnable() {			
				@Override
				public void run() {
					txt_result.setVisibility(View.INVISIBLE);
				}
			});
				
		} catch (Exception e) {
			Log.e("generateDataBrg", e.toString());
			hasil.clear();
			// Reports the failure on top of clearing the list, so the user can tell a failed load
			// from an empty result.
			tampilGagalMuat();
		}
		return hasil;
	}
	/** A failed load shows the result line and says so, as an empty list would not. */
	private void tampilGagalMuat(){
		// Posted to the UI thread because the generators call this from LoadingData's background
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				txt_result.setVisibility(View.VISIBLE);
				Toast.makeText(ActivitySearchPO.this, "Failed to load data", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Expects a Bundle holding a "status" string. OK and ERR each show a toast through ctx; any
	 * other value, or none, is ignored.
	 */
	static final Handler handler_status = new Handler() {
		public void handleMessage(Message msg) {
			String cs = msg.getData().getString("status");
			if(cs!=null){
				if (cs.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Toast.makeText(ctx, "Reconnecting Success",Toast.LENGTH_LONG).show();
				}else if (cs.equals("ERR")) {
					Toast.makeText(ctx, "Reconnecting Failed",Toast.LENGTH_LONG).show();
				}
			}
		}
	};	
	/**
	 * onPreExecute shows the spinner and onPostExecute hides it, both on the UI thread. The query
	 * runs in doInBackground.
	 */
	class LoadingData extends AsyncTask<String, String, String> {	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoading.setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(String... params) {		
			if(search.equals("Stok")){
				// The rows are built off the UI thread, but the adapter's list is replaced only
				// inside runOnUiThread, because the adapter reads that list on the UI thread.
				final ArrayList<SearchNotaBeliStokItem> hasilStok = generateDataStok(edt_search.getText().toString());
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						itemNBStok.clear();
						itemNBStok.addAll(hasilStok);
						adapterNBStok.notifyDataSetChanged();
					}
				});
			}else if(search.equals("NonStok")){
				
				final ArrayList<SearchNotaBeliNonStokItem> hasilNonStok = generateDataNonStok(edt_search.getText().toString());
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Clearing before adding replaces the earlier search results instead of
						// appending to them.
						itemNBNonStok.clear();
						itemNBNonStok.addAll(hasilNonStok);
						adapterNBNonStok.notifyDataSetChanged();
					}
				});
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			mLoading.setVisibility(View.INVISIBLE);
		}

	}

}
