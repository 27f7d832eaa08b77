/*
 * Lists in-transit transfer notes from the MasterTransfer table and opens a receiving screen for
 * the note the user taps. The list shows notes whose code starts with the logged-in category
 * prefix and contains the search text. The show-all button, the go button and onResume (only when
 * resume equals 1) each start a LoadingData task. That task runs generateDataBrg off the UI
 * thread, then swaps the rows into itemTR and refreshes the adapter on the UI thread. A failed
 * load calls Login_Activity.reconnecting2, whose result comes back through handler_status as a
 * toast.
 */
package gbs.rizki.menuresto;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityPrePengirimanIntransit extends AbstractAllActivity {
	ImageView img_del;
	/**
	 * Static so the static handler_status can show toasts; set to the application context in
	 * initOnCreate.
	 */
	static Context mContext;
	EditText edt_search;
	View btn_go;
	Button btn_show;
	TextView txt_result;
	ListView listNota;
	ProgressBar mLoading;
	/**
	 * Reset to 0 in initOnCreate; onResume reloads the list only while this equals 1.
	 */
	static int resume;
	
	/**
	 * Backing list of adapterTransReq; it is cleared and refilled only on the UI thread, inside
	 * LoadingData.
	 */
	ArrayList<PrePenerimaanIntransitItem> itemTR= new ArrayList<PrePenerimaanIntransitItem>();
	ArrayAdapter<PrePenerimaanIntransitItem> adapterTransReq;
	// Reports the outcome of a reconnect attempt
	static final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String pesan_status_reconnect;
			pesan_status_reconnect = msg.getData().getString("status");
			
			// A message without a "status" entry, or with any value other than OK or ERR, shows
			// nothing.
			if(pesan_status_reconnect==null){
			}
			else if(pesan_status_reconnect.equals("OK")){
				Log.e("berhasil","reconnect");
				Toast.makeText(mContext,
						"Reconnecting Success",
						Toast.LENGTH_LONG).show();
			}
			else if(pesan_status_reconnect.equals("ERR")){
				
				Toast.makeText(mContext,
						"Reconnecting Failed",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void initOnCreate() {

		if(Login_Activity.keep_screen_on == true)
	    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_search_trans_req);

		mContext = getApplicationContext();
		resume = 0;
		
		img_del=(ImageView)findViewById(R.id.img_del);
		edt_search = (EditText)findViewById(R.id.edt_searchKode);
		btn_go= findViewById(R.id.btn_go);
		btn_show= (Button)findViewById(R.id.btn_showAll);
		txt_result = (TextView)findViewById(R.id.txt_result);
		listNota=(ListView)findViewById(R.id.list_barang);
		mLoading = (ProgressBar)findViewById(R.id.mainSpinner1);
		adapterTransReq = new PrePenerimaanIntransitAdapter(this, itemTR);
		listNota.setAdapter(adapterTransReq);
		
		// Keeps the clear icon visible only while the search box has text; clicking img_del
		// empties the box, and this watcher then hides the icon again.
		edt_search.addTextChangedListener(new TextWatcher() {
			
			@Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            	if (edt_search.length()>0)
            		img_del.setVisibility(View.VISIBLE);
            	else
            		img_del.setVisibility(View.INVISIBLE);
            }
        });
		
		btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Both buttons start the same load with the current search text, so show-all
            	// returns every match only when the box is empty.
            	btn_show.setVisibility(View.INVISIBLE);

            	// From HONEYCOMB on, AsyncTask runs tasks one at a time unless given
            	// THREAD_POOL_EXECUTOR, so repeated taps here can overlap; whichever task posts
            	// last sets the list contents.
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            		new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
                else
                	new LoadingData().execute(new String[0]);

            	listNota.setVisibility(View.VISIBLE);
            }
        });
		
		btn_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_show.setVisibility(View.INVISIBLE);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            		new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
                else
                	new LoadingData().execute(new String[0]);

				listNota.setVisibility(View.VISIBLE);
			}
		});
		
		listNota.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String query,where_ganti;
				// The click listener runs this query on the UI thread before opening the note.
				try{
					// Open only if the transfer has no receipt yet or its receipt was cancelled
					query= " select m.kodenota from mastertransfer m, mastertransfer m1   "
							+" where m.kodenota = :kodenota  "
							+" and m1.noref=m.kodenota and m1.Keterangan LIKE '%<BATAL>%'  "
							+" AND NOT EXISTS ( select * from MasterTransfer m2 WHERE m2.noref=m.kodenota and isnull(m2.Keterangan,'') NOT LIKE '%<BATAL>%' ) "
							+" union  select kodenota from mastertransfer m   "
							+" where kodenota = :kodenota  "
							+" AND NOT EXISTS  ( select * from MasterTransfer m1 "
							+" WHERE m1.noref=m.kodenota ) ";

					// The row's NoRef value fills both :kodenota placeholders, with single quotes
					// doubled for SQL, so AB'C becomes 'AB''C'.
					where_ganti="'"+String.valueOf(itemTR.get(position).getNoRef()).replace("'", "''")+"'";
					query=query.replace(":kodenota",where_ganti);

					SQLEksek con = new SQLEksek(mContext);
					ResultSet RS = con.EksekQuery(query,0);
					if(RS.next()){
						// Each field of the tapped row goes to ActivityPenerimaanIntransit as a
						// string extra.
						Intent i = new Intent(ActivityPrePengirimanIntransit.this,ActivityPenerimaanIntransit.class);
						i.putExtra("kodeNota", itemTR.get(position).getNota());
						i.putExtra("tgl", itemTR.get(position).getTgl());
						i.putExtra("noTR", itemTR.get(position).getNoTR());
						i.putExtra("noRef",itemTR.get(position).getNoRef());
						i.putExtra("calonGud", itemTR.get(position).getCalonGud());
						i.putExtra("ketCalon", itemTR.get(position).getKetCalon());
						i.putExtra("ket", itemTR.get(position).getKet());
						startActivity(i);
					}
					else{
						Toast.makeText(mContext,"Already received.",Toast.LENGTH_LONG).show();
					}
				}catch(Exception ex){
					Log.e("onItemClick", ex.toString());
					Toast.makeText(mContext,"Connection error.",Toast.LENGTH_LONG).show();
				}
			}
		});
		
		img_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_search.setText("");
			}
		});
	}
	
	/**
	 * Runs on the LoadingData background thread; it filters by the search box text, not by the
	 * search argument, and returns an empty list on any failure.
	 */
	private ArrayList<PrePenerimaanIntransitItem> generateDataBrg(String search){
		ArrayList<PrePenerimaanIntransitItem> hasil = new ArrayList<PrePenerimaanIntransitItem>();
		PrePenerimaanIntransitItem dm;
		int r=0;
		try{
			// With category code X1 and search 05, this keeps notes matching 'X1/A/%' that also
			// contain 05; column 7 looks up the gudang description of CalonGudangPenerima.
			String query="select kodenota,Tgl,Keterangan,NoTR,NoRef,CalonGudangPenerima,(select keterangan from gudang where kode=mt.CalonGudangPenerima) from MasterTransfer mt where mt.KodeNota like '"+String.valueOf(Login_Activity.kodeKat).replace("'", "''")+"/A/%' and mt.kodenota like '%"+edt_search.getText().toString().replace("'", "''")+"%'";
			SQLEksek con = new SQLEksek(mContext);
			ResultSet RS = con.EksekQuery(query,0);
			
			try{
				while(RS.next()){
					// Concatenating the date with an empty string turns a null date into the text
					// "null".
					dm = new PrePenerimaanIntransitItem(RS.getString(1), RS.getDate(2)+"",RS.getString(3),
															RS.getString(4), RS.getString(5), RS.getString(6),
																	RS.getString(7)); 
					hasil.add(dm);
					r++;
				}
				// The "no result" text is shown when nothing matched and hidden otherwise; view
				// changes are posted to the UI thread because this runs in the background.
				if (r==0){
					runOnUiThread(new Runnable() {
	                    public void run() {
	                    	txt_result.setVisibility(View.VISIBLE);
	                    }
	                });
				}
				else{
					runOnUiThread(new Runnable() {
	                    public void run() {
	                    	txt_result.setVisibility(View.INVISIBLE);
	                    }
	                });	
				}
			}catch(Exception x){
				x.printStackTrace();
				// Drops rows read before the failure, so the list ends up empty rather than
				// partial.
				hasil.clear();
				runOnUiThread(new Runnable() {
					public void run() {
						txt_result.setVisibility(View.VISIBLE);
						Toast.makeText(ActivityPrePengirimanIntransit.this,"Failed to read data.",Toast.LENGTH_LONG).show();
					}
				});
			}
		}catch(Exception e){
			
			Log.e("generateDataBrg", e.toString());

			// Every branch below shows the same toast and starts a reconnect through
			// handler_status; only the logging differs.
			if(e.getMessage()==null){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityPrePengirimanIntransit.this,"Connection error. Reconnecting",Toast.LENGTH_LONG).show();
					}
				});
				Login_Activity.reconnecting2(handler_status);
			}
			else{
				Log.e("Error",e.getMessage());
				if(e.getMessage()!=null &&(e.getMessage().toString().contains("close")||e.getMessage().toString().contains("socket"))){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityPrePengirimanIntransit.this,"Connection error. Reconnecting",Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}
				else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityPrePengirimanIntransit.this,"Connection error. Reconnecting",Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}
			}
		}
		return hasil;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Shows the home icon as an up button; onOptionsItemSelected closes the screen when it is
		// pressed.
		this.getActionBar().setHomeButtonEnabled(true);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			this.finish();
		// Reports every menu item as handled, not only home.
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(resume==1){
			// GONE, unlike the INVISIBLE used by the buttons, also releases the button's layout
			// space.
			btn_show.setVisibility(View.GONE);
			listNota.setVisibility(View.VISIBLE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        		new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
            else
            	new LoadingData().execute(new String[0]);
		}
	}
	
	/**
	 * Takes no inputs and returns no result; it only drives the spinner and the reload.
	 */
	class LoadingData extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner stays visible until onPostExecute, which runs after doInBackground has
			// queued the list update.
			mLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... args) {
			final ArrayList<PrePenerimaanIntransitItem> hasil = generateDataBrg(edt_search.getText().toString());
			runOnUiThread(new Runnable() {
                public void run() {
                	// itemTR is replaced here on the UI thread because it backs adapterTransReq,
                	// and the adapter must see the change before notifyDataSetChanged redraws.
                	itemTR.clear();
                	itemTR.addAll(hasil);
                	adapterTransReq.notifyDataSetChanged();
                }
            });
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			mLoading.setVisibility(View.INVISIBLE);
		}
	}
}
