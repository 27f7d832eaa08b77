/*
 * Edits kitchen print settings kept in the local SQLite table tambahan: the copy counts for POS
 * and guest menu, and the maximum characters per line. It also searches the server's BrgKategori
 * categories for the logged-in branch and opens ActivityEntryIPPrint in update mode for a tapped
 * row. initOnCreate fills static fields (mContext, db, itemMod, adapterMod and the views) that the
 * static LoadingData task and generateDataMod read, so a search works only after that setup. A
 * failed query starts Login_Activity.reconnecting2, which reports back through handler_status.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import gbs.rizki.equalCreator.generate;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityPreEntryIPPrinter extends AbstractAllActivity {
	
	//Deklarasi variabel tampilan UI
	static EditText edt_search,edt_copy_pos,edt_copy_guestmenu,edt_max_char;
	ImageButton btn_search;
	ImageView img_del;
	ListView listview;
	Button btn_show;
	static TextView txt_result;
	static ProgressBar mLoading;
	
	//Deklarasi dbHelper dan inisialisasi array
	static Context mContext;
	private static SQLiteDatabase db;
	static ArrayList<PreEntryIPPrinterItem> itemMod;
	private DatabaseHelper dbHelp = null;
	static ArrayAdapter<PreEntryIPPrinterItem> adapterMod;
	static generate gen=new generate();
	/**
	 * Reads the "status" string from the message bundle and shows a toast for "OK" or "ERR". A
	 * missing or other value is ignored. It toasts with mContext, so initOnCreate must have set it
	 * first.
	 */
	static final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b=msg.getData();
			String message=b.getString("status");
			if(message!=null){
				if(message.equals("OK")){
					Log.e("berhasil", "reconnect");
					Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
				}
				else if(message.equals("ERR")){
					Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	/***
	 * fungsi ini merupakan fungsi yang akan dijalankan saat activity dipanggil
	 */
	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_search_ipprint);
		mContext=this;
		
		//Inisialisasi dan Panggil Variabel DB
		dbHelp = new DatabaseHelper(ActivityPreEntryIPPrinter.this);
		db = dbHelp.getReadableDatabase();
		itemMod = new ArrayList<PreEntryIPPrinterItem>();

		//Inisialisasi Tampilan
		edt_search=(EditText)findViewById(R.id.edt_search);
		edt_copy_guestmenu=(EditText)findViewById(R.id.edt_copy_guestmenu);
		edt_copy_pos=(EditText)findViewById(R.id.edt_copy_pos);
		edt_max_char=(EditText)findViewById(R.id.edt_max_char);
		
		//Pengecekan apakah nilai yang sudah diinputkan kosong atau tidak
		edt_copy_pos.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Turning cleared text into "0" fires this watcher again, but the text is then
				// non-empty, so it stops. selectAll lets the next digit typed replace the 0.
				if(edt_copy_pos.getText().toString().isEmpty()){
					edt_copy_pos.setText("0");
					edt_copy_pos.selectAll();
				}
			}
		});
		
		edt_copy_pos.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean isFocused) {
				// The POS count is saved only when focus leaves the field. The raw text goes into
				// an UPDATE with no WHERE, so it sets every row of tambahan.
				if(isFocused==false){
					//Update Value yang diinputkan ke tambahan database
					db.execSQL("update tambahan set JmlPrintKitchenPOS="+edt_copy_pos.getText());
				}
			}
		});
		
		edt_copy_guestmenu.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(edt_copy_guestmenu.getText().toString().isEmpty()){
					edt_copy_guestmenu.setText("0");
					edt_copy_guestmenu.selectAll();
				}
				// Unlike the POS field, the guest-menu count is written on every text change as
				// well as on focus loss, including the "0" put in when the field is cleared.
				db.execSQL("update tambahan set JmlPrintKitchenGuestMenu="+edt_copy_guestmenu.getText());
			}
		});
		
		edt_copy_guestmenu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean isFocused) {
				if(isFocused==false)
					db.execSQL("update tambahan set JmlPrintKitchenGuestMenu="+edt_copy_guestmenu.getText());
			}
		});
		
		//Addtextlistener buat jumlah MaxChar
		edt_max_char.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(edt_max_char.getText().toString().isEmpty()){
					edt_max_char.setText("0");
					edt_max_char.selectAll();
				} 
			}
		});
		
		edt_max_char.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean isFocused) {
				if(isFocused==false){
					db.execSQL("update tambahan set MaxChar="+edt_max_char.getText());
					// The in-memory width is updated from the field, and the separator is rebuilt
					// from the value just stored.
					gen.maxchar=Integer.parseInt(edt_max_char.getText().toString());
					generateEqual();
				}
			}
		});
		
		try{
			// When tambahan has several rows, the loop keeps the last row's values.
			Cursor c=db.rawQuery("select JmlPrintKitchenPOS,JmlPrintKitchenGuestMenu,MaxChar from tambahan", null);
			String pos=null,guestmenu=null,max_char=null;
			while(c.moveToNext()){
				pos=c.getString(0);
				guestmenu=c.getString(1);
				max_char=c.getString(2);
			}
			c.close();
			// No row, or null counts, falls back to 1 copy each. The MaxChar default of 40 is only
			// shown here; it reaches the table when the field loses focus or the screen is left.
			if(pos==null&&guestmenu==null){
				pos="1";
				guestmenu="1";
				max_char="40";
				db.execSQL("update tambahan set JmlPrintKitchenPOS=1,JmlPrintKitchenGuestMenu=1");
			}
			// setText fires the watchers above, so loading the guest-menu value also writes it
			// straight back to the table.
			edt_copy_pos.setText(pos);
			edt_copy_guestmenu.setText(guestmenu);
			edt_max_char.setText(max_char);
		} catch(Exception e){
			
		}
		//End Inisialisasi UI
		
		//Inisialisasi Tampilan UI Dan Pemberian Listener pada button yang dipanggil
		btn_search=(ImageButton)findViewById(R.id.btn_go);
		img_del=(ImageView)findViewById(R.id.img_del);
		listview=(ListView)findViewById(R.id.list_barang);
		btn_show=(Button)findViewById(R.id.btn_showAll);
		txt_result=(TextView)findViewById(R.id.txt_result);
		mLoading=(ProgressBar)findViewById(R.id.mainSpinner1);
		
		// The adapter is bound to itemMod itself. generateDataMod changes that same list instead
		// of replacing it.
		adapterMod = new PreEntryIPPrintAdapter(this, itemMod);
		listview.setAdapter(adapterMod);
		
		//Search Button
		btn_show.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The show-all button and the search button do the same thing: hide this button,
				// run the query in the background, and reveal the list.
				btn_show.setVisibility(View.INVISIBLE);
				new LoadingData().execute();
				listview.setVisibility(View.VISIBLE);
			}
		});
		
		/***
		 * Method ini dijalankan pertama kali saat list dipilih
		 */
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//Navigate To ActivityEntryIPPrint.class
				Intent intent = new Intent(mContext,ActivityEntryIPPrint.class);
				// position indexes itemMod directly, so the list and the adapter must stay the
				// same object.
				intent.putExtra("kode", itemMod.get(position).getKode());
				intent.putExtra("kategori", itemMod.get(position).getKategori());
				intent.putExtra("ipprint", itemMod.get(position).getIpprint());
				intent.putExtra("operasi", "update");
				startActivity(intent);
			}

		});
		
		
		btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_show.setVisibility(View.INVISIBLE);
				new LoadingData().execute();
				listview.setVisibility(View.VISIBLE);
			}
		});
		
		img_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edt_search.setText("");
			}
		});
		
		edt_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (edt_search.length() > 0) {
					img_del.setVisibility(View.VISIBLE);
				} else {
					img_del.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	/**
	 * Builds gen.equal as a run of '=' as long as the stored MaxChar, followed by CRLF. For
	 * example, MaxChar 5 gives "=====\r\n". No row, or a width of 0, gives just "\r\n".
	 */
	public void generateEqual(){
		Cursor c=db.rawQuery("select MaxChar from tambahan", null);
		int getmax=0;
		while(c.moveToNext()){
			getmax=c.getInt(0);
		}
		c.close();
		String getstring="";
		for(int i=0;i<getmax;i++){
			getstring+="=";
		}
		gen.equal=getstring+"\r\n";
	}

	/***
	 * Task untuk Melakukan Loading Data
	 *
	 */
	public static class LoadingData extends AsyncTask<String, String, String> {
		/**
		 * Runs on the UI thread before the background work and shows the spinner.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			mLoading.setVisibility(View.VISIBLE);
		}
		/**
		 * The search text is read here on the worker thread. The list is cleared and refilled
		 * through runOnUiThread posts inside generateDataMod.
		 */
		protected String doInBackground(String... args) {
			generateDataMod(edt_search.getText().toString());
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapterMod.notifyDataSetChanged();
				}
			});
			return null;
		}
		/**
		 * Hides the spinner. The posted refill may still be queued at this point.
		 */
		protected void onPostExecute(String xml) {
			mLoading.setVisibility(View.INVISIBLE);
		}
	}

	///////////////////////////////////////////GENERATE///////////////////////////////////////////

	/**
	 *
	 * @param kata
	 * @return ArrayList<PreEntryIPPrinterItem>
	 */
	public static ArrayList<PreEntryIPPrinterItem> generateDataMod(String kata){
		// Emptied in place on the UI thread rather than replaced, so the adapter keeps pointing at this list.
		final ArrayList<PreEntryIPPrinterItem> rows = new ArrayList<PreEntryIPPrinterItem>();
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clears the shared list on the UI thread, so the adapter never sees it change
				// from the worker thread.
				itemMod.removeAll(itemMod);
				adapterMod.notifyDataSetChanged();
			}
		});
		// Counts fetched rows, which decides whether the "no result" text is shown.
		int value=0;
		ResultSet result;
		String query;
		try{
			// Matches codes that start with the branch followed by "/" and descriptions that
			// contain the keyword. quoteLiteral doubles quotes, so a search for Bar's becomes
			// '%Bar''s%'.
			query = "select kode, Keterangan,IPPrinter from BrgKategori WHERE kode like '"+ quoteLiteral(Login_Activity.branch) +"/%' and Keterangan like '%" + quoteLiteral(kata) + "%'";
			SQLEksek con = new SQLEksek(mContext);
			result=con.EksekQuery(query,0);
		}catch(Exception e){
			// Each failure path, whether the message is null, mentions close or socket, or is
			// anything else, ends the same way: a toast, a reconnect attempt reported to
			// handler_status, and a return of the list that the earlier post empties.
			if(e.getMessage()==null){
				((Activity)mContext).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(mContext, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});
				Login_Activity.reconnecting2(handler_status);
				return itemMod;
			}
			Log.e("Error", e.getMessage());
			if(e.getMessage()!=null&&(e.getMessage().toString().contains("close")||e.getMessage().toString().contains("socket"))){
				((Activity)mContext).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(mContext, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});
				Login_Activity.reconnecting2(handler_status);
				return itemMod;
			}else{
				((Activity)mContext).runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(mContext, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});
				Login_Activity.reconnecting2(handler_status);
				return itemMod;
			}
		}

		try {
			while(result.next())
			{
				// Columns 1 to 3 (kode, Keterangan, IPPrinter) map in order onto the item
				// constructor.
				rows.add(new PreEntryIPPrinterItem(result.getString(1),result.getString(2),result.getString(3)));
				value++;
			}
			// With zero rows, txt_result is made visible; otherwise it is hidden.
			if(value==0){
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						txt_result.setVisibility(View.VISIBLE);
					}
				});
			}
			else{
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						txt_result.setVisibility(View.INVISIBLE);
					}
				});
			}
			
		}
		catch(Exception e)
		{
		}

		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This post is queued after the clearing post, so the rows replace the old ones.
				// The returned list may not hold them yet when this method returns.
				itemMod.addAll(rows);
				adapterMod.notifyDataSetChanged();
			}
		});
		return itemMod;
	}

	/**
	 * Doubles each single quote for a SQL string literal, so O'Neil becomes O''Neil. A null value
	 * becomes an empty string, which matches any text inside the LIKE wildcards.
	 */
	private static String quoteLiteral(String value) {
		return value == null ? "" : value.replace("'", "''");
	}
	
	@Override
	public void onBackPressed() {
		// Saves all three fields in one UPDATE across every row of tambahan, then closes the
		// screen.
		db.execSQL("update tambahan set JmlPrintKitchenPOS="+edt_copy_pos.getText().toString()+",JmlPrintKitchenGuestMenu="+edt_copy_guestmenu.getText().toString()+",MaxChar="+edt_max_char.getText().toString());
		finish();
	}

	
	////////////////////ACTIONBAR MENU////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Shows the up arrow, which is handled as android.R.id.home below.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				// The up arrow saves the same way as the back button.
				db.execSQL("update tambahan set JmlPrintKitchenPOS="+edt_copy_pos.getText().toString()+",JmlPrintKitchenGuestMenu="+edt_copy_guestmenu.getText().toString()+",MaxChar="+edt_max_char.getText().toString());
				finish();
			default:
				break;
		}
		// Reports every menu item as handled.
		return true;
	}
	///////////////////////////////////////////////////////
}
