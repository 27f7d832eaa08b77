/*
 * Lists transfer requests for the logged-in branch within a date range and opens them, or a new
 * one, in ActivityEntryTransReq. initOnCreate wires the views and starts a LoadingData task. That
 * task shows a blocking progress dialog and runs generateDataBrg on a background thread, then
 * swaps the rows into itemTR on the UI thread so the adapter redraws. The list reloads the same
 * way after a search, a date change, a RESULT_OK return from the entry screen, or a successful
 * void, approve or unapprove task. Failed loads call Login_Activity.reconnecting2, and its outcome
 * comes back through the static handler_status as a toast.
 */
package gbs.rizki.menuresto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceUmum;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityPreEntryTransReq extends AbstractAllActivity {

	ListView listNota;
	EditText edt_search;
	Button btn_show;
	RelativeLayout btn_go;
	ImageView img_del;
	/**
	 * Static so the static handler_status can show toasts. It is reassigned in initOnCreate, so it
	 * always refers to the most recently created instance.
	 */
	static Context mContext;
	ProgressBar mLoading;
	/**
	 * Backing list of adapterTransReq. It is only replaced as a whole, on the UI thread, and item
	 * clicks index into it by position, so it must stay in step with what the list shows.
	 */
	ArrayList<PreEntryTransReqItem> itemTR = new ArrayList<PreEntryTransReqItem>();
	ArrayAdapter<PreEntryTransReqItem> adapterTransReq;
	Button btn_new;
	TextView txt_result;
	/**
	 * The same code is used for both the new and the update launch, so onActivityResult reloads
	 * after either one.
	 */
	final int REQUEST_CODE = 0;
	/**
	 * Both dates are yyyy-MM-dd strings that are placed directly into the BETWEEN clause of the
	 * query; the date menu callback overwrites them.
	 */
	String tglAwal = "", tglAkhir = "";
	static int resume;
	@Override
	public void initOnCreate() {
		// Honours the screen-on preference held by the login screen.
		if (Login_Activity.keep_screen_on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		setContentView(R.layout.activity_search_trans_req);
		mContext = ActivityPreEntryTransReq.this;
		resume = 0;
				
		img_del = (ImageView) findViewById(R.id.img_del);
		edt_search = (EditText) findViewById(R.id.edt_searchKode);
		btn_go = (RelativeLayout) findViewById(R.id.btn_go);
		btn_show = (Button) findViewById(R.id.btn_showAll);
		txt_result = (TextView) findViewById(R.id.txt_result);
		listNota = (ListView) findViewById(R.id.list_barang);
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
		btn_new = (Button) findViewById(R.id.btnNew);
		
		// The adapter wraps itemTR itself, so clearing and refilling that list and then calling
		// notifyDataSetChanged is enough to refresh the rows.
		adapterTransReq = new PreEntryTransReqAdapter(ActivityPreEntryTransReq.this, itemTR);
		listNota.setAdapter(adapterTransReq);
		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// The clear icon is visible only while there is search text.
				if (edt_search.length()>0) {
					img_del.setVisibility(View.VISIBLE);
				} else {
					img_del.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
		
		btn_new.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {

				// Marks the launch as new and passes no nota fields, unlike the update launch from
				// a row click.
				Intent intOpen=new Intent(ActivityPreEntryTransReq.this, ActivityEntryTransReq.class);
	            intOpen.putExtra("operasi","new");
	            startActivityForResult(intOpen, REQUEST_CODE);
			}
		});
		btn_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hides the show-all button before loading; nothing in this class makes it visible
				// again.
				btn_show.setVisibility(View.INVISIBLE);
				// From API 11 the plain execute runs tasks one at a time, so the thread pool is
				// named explicitly to let loads run in parallel; older devices use execute.
				if (Build.VERSION.SDK_INT >= 11) {
					new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
				} else {
					new LoadingData().execute();
				}
				listNota.setVisibility(View.VISIBLE);
				
			}
		});
		
		btn_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Behaves the same as the show-all button. The search text is read inside
				// doInBackground, so the filter is whatever is typed when the task runs.
				btn_show.setVisibility(View.INVISIBLE);
				if (Build.VERSION.SDK_INT >= 11) {
					new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
				} else {
					new LoadingData().execute();
				}
				listNota.setVisibility(View.VISIBLE);
				
			}
		});
		
		listNota.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					
		            // Sends the header fields of the clicked row, including the approved flag, to
		            // the entry screen, with operasi set to update.
		            Intent intOpen=new Intent(ActivityPreEntryTransReq.this, ActivityEntryTransReq.class);
		            intOpen.putExtra("operasi","update");
		            intOpen.putExtra("kodeNota",itemTR.get(position).getKodeNota());
		            intOpen.putExtra("gudangA",itemTR.get(position).getAsal());
		            intOpen.putExtra("gudangT",itemTR.get(position).getTujuan());
		            intOpen.putExtra("namaGudangA",itemTR.get(position).getNamaGudA());
		            intOpen.putExtra("namaGudangT",itemTR.get(position).getNamaGudT());
		            intOpen.putExtra("keterangan",itemTR.get(position).getKet());
		            intOpen.putExtra("approved",itemTR.get(position).getApp());
		            startActivityForResult(intOpen, REQUEST_CODE);
		}});
		
		img_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Clearing the text makes afterTextChanged hide the icon; the list is not reloaded
				// until the user searches again.
				edt_search.setText("");
			}
		});
		
		// The default range runs from seven days before today to today, and BETWEEN includes both
		// ends.
		tglAwal = FungsiUmum.getCalculatedDate("yyyy-MM-dd", (-7));
		tglAkhir = FungsiUmum.getCalculatedDate("yyyy-MM-dd", 0);
		setTitlePreEntryTransReq(tglAwal, tglAkhir);
		btn_show.setVisibility(View.INVISIBLE);
		if (Build.VERSION.SDK_INT >= 11) {
			new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
		} else {
			new LoadingData().execute();
		}
		listNota.setVisibility(View.VISIBLE);
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    Log.e("requestCode", requestCode+";"+resultCode+"==-1");	
	    // Only RESULT_OK triggers a reload, so backing out of the entry screen leaves the list
	    // unchanged.
	    if(requestCode==REQUEST_CODE && resultCode==RESULT_OK){	    		
	    	if (Build.VERSION.SDK_INT >= 11) {
				new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
			} else {
				new LoadingData().execute();
			}
	    }
	}
	
	/**
	 * Runs on the background thread. It builds a new list from the database and returns it, shows
	 * txt_result only when no row came back, and on any error asks for a reconnect instead of
	 * throwing.
	 */
	private ArrayList<PreEntryTransReqItem> generateDataBrg(String search) {
		String query = "";
		ArrayList<PreEntryTransReqItem> rows = new ArrayList<PreEntryTransReqItem>();
		// escape quotes so the search text stays inside its SQL literal
		String searchSql = search.replace("'", "''");
		// The batch first drops any #Kategori left on the connection, so a repeated run does not
		// fail on an existing temp table. It then copies the branch row. With TR1Trf1 = 0, a
		// request is kept while any detail line has jml*rasio above terpenuhi; the join to every
		// matching d2 line repeats the header, which is why the outer select is DISTINCT. A search
		// such as O'B is sent as O''B and matches the literal text.
		try {
			// the branch setting TR1Trf1 decides which requests still count as open
			query=" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
					" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+ 
					" if (select TR1Trf1 from #kategori)=0 "+ 
					" begin "+ 
					"   select distinct x.* from "+ 
					"   ( "+ 
					"   select m.*,TotalBayar_1=m.Total-m.Disc+m.PPn, s1.nama as NamaCreateBy, s2.Nama as NamaOperator "+ 
					"   , g1.keterangan AsalGudang, g2.keterangan TujuanGudang,g1.Kode as asal,g2.Kode as tujuan "+
					"   from MasterTransferRequest m, staff s1, staff s2, #kategori k, detailtransferrequest d2 "+ 
					"   , (SELECT d.kodenota, d.asalgudang, d.tujuangudang from detailtransferrequest d GROUP BY d.kodenota, d.asalgudang, d.tujuangudang) d, gudang g1, gudang g2 "+ 
					"   where (m.Tgl between '"+tglAwal+"' and '"+tglAkhir+"') "+ 
					"   and (s1.kode=m.createby) "+  
					"   AND (s2.kode=m.operator) "+  
					"   and ISNULL(m.keterangan,'') not like '%<BATAL>%' "+  
					"   and ((d2.jml*d2.rasio)>d2.terpenuhi) and d2.KodeNota=m.kodenota "+
					"   AND m.kodenota=d.kodenota and d.asalgudang=g1.kode and d.tujuangudang=g2.kode "+
					"   and m.kodenota like k.cabang+'%'  and m.kodenota like '%"+searchSql+"%' "+ 
					"  ) x "+ 
					"   order by x.KodeNota "+ 
					" end "+ 
					" else if (select TR1Trf1 from #kategori)=1 "+ 
					" begin "+ 
					"   select m.*,TotalBayar_1=m.Total-m.Disc+m.PPn, s1.nama as NamaCreateBy, s2.Nama as NamaOperator "+ 
					"   , g1.keterangan AsalGudang, g2.keterangan TujuanGudang, g1.Kode as asal,g2.Kode as tujuan "+
					"   from MasterTransferRequest m, staff s1, staff s2, #kategori k "+ 
					"   , (SELECT d.kodenota, d.asalgudang, d.tujuangudang from detailtransferrequest d GROUP BY d.kodenota, d.asalgudang, d.tujuangudang) d, gudang g1, gudang g2 "+ 
					"   where (m.Tgl between '"+tglAwal+"' and '"+tglAkhir+"') "+ 
					"   and (s1.kode=m.createby) "+  
					"   AND (s2.kode=m.operator) "+
					"   and ISNULL(m.keterangan,'') not like '%<BATAL>%' "+  
					"   and NOT EXISTS(SELECT * from mastertransfer mt WHERE ISNULL(mt.keterangan,'') NOT like '%<BATAL>%' AND ISNULL(mt.notr,'')=m.kodenota) "+  
					"   AND m.kodenota=d.kodenota and d.asalgudang=g1.kode and d.tujuangudang=g2.kode "+
					"   and m.kodenota like k.cabang+'%'  and m.kodenota like '%"+searchSql+"%' "+ 
					"  order by m.KodeNota "+ 
					" end ";
		// With TR1Trf1 = 1, a request is kept only while no non-cancelled MasterTransfer points
		// back to it through NoTR. Both modes drop headers whose keterangan contains <BATAL> and
		// require the kodenota to start with the branch code and to contain the search text.
		Log.e("A",query);

			SQLEksekPembayaran sqlTrans = new SQLEksekPembayaran(mContext);
			
			int total=0;
			// Mode 0 is used wherever rows are read back, here and in the void and unapprove
			// tasks; the approve update passes 1 and reads nothing.
			ResultSet rs = sqlTrans.EksekQuery(query,0); 
			
	        try {
	        	while (rs.next()) {	
		            // Columns are read by position, after m.* and then the seven computed columns
		            // in select order. Positions 25 and 26 are the gudang names and 27 and 28 are
		            // the gudang codes, so adding a column to MasterTransferRequest shifts them
		            // all.
		            PreEntryTransReqItem map = new PreEntryTransReqItem(rs.getString(1),
		            		 String.valueOf(rs.getDate(2)),
		            		 rs.getString(20),
		            		 rs.getString(4),
		            		 rs.getString(27),
		            		 rs.getString(28),
		            		 rs.getString(25),
		            		 rs.getString(26)
		            		 );
		                rows.add(map);
			            total++;
	           }
        	  if (total==0) {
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
          
	        	 } catch (Exception e) {
	        		 throw e;
	        		 
	        	 }
			} catch (Exception e) {
				// Every branch below ends in the same toast and reconnect, so any exception is
				// treated as a lost connection. The rows read before the failure are still
				// returned.
				Log.e("generateDataBrg", e.toString());	
				if (e.getMessage()==null) {
					runOnUiThread(new Runnable() {
			            public void run() {
			            	Toast.makeText(ActivityPreEntryTransReq.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
			            }
			        });	
					// The result of the reconnect arrives later as a message to handler_status.
					Login_Activity.reconnecting2(handler_status);
				} else {
					Log.e("Error",e.getMessage());
					if (e.getMessage()!=null) {
						if(e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")) {
							runOnUiThread(new Runnable() {
					            public void run() {
					            	Toast.makeText(ActivityPreEntryTransReq.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					            }
					        });	
							Login_Activity.reconnecting2(handler_status);	
						} else {
							runOnUiThread(new Runnable() {
					            public void run() {
					            	Toast.makeText(ActivityPreEntryTransReq.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					            }
					        });	
							Login_Activity.reconnecting2(handler_status);	
							
						}					
					}
				}
			}
		return rows;
	}

	/**
	 * An AsyncTask runs only once, so every trigger creates a new instance. Several loads can
	 * overlap on the pool, and each replaces the whole list, so the one that finishes last decides
	 * what is shown.
	 */
	class LoadingData extends AsyncTask<String, String, String>{
		ProgressDialog pDialogBasMaster;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoading.setVisibility(View.VISIBLE);
			// Closes the soft keyboard so it does not cover the results after a search.
			FungsiUmum.hideKeyboard(mContext);
			pDialogBasMaster = new ProgressDialog(mContext);
            pDialogBasMaster.setMessage("Please wait...");
            pDialogBasMaster.setIndeterminate(false);
            // The dialog cannot be cancelled, which blocks other taps until onPostExecute
            // dismisses it.
            pDialogBasMaster.setCancelable(false);
            pDialogBasMaster.show();
		}
		@Override
		protected String doInBackground(String... arg0) {
			// The search text is read here, on the background thread, when the task runs.
			final ArrayList<PreEntryTransReqItem> rows = generateDataBrg(edt_search.getText().toString());
			// Adapter changes must happen on the UI thread, so itemTR is refilled and refreshed
			// there.
			runOnUiThread(new Runnable() {
	            public void run() {
	            	itemTR.clear();
	            	itemTR.addAll(rows);
	            	adapterTransReq.notifyDataSetChanged();
	            }
	        });	
			return null;
		}
		@Override
		protected void onPostExecute(String result) {		
			// The list refresh was posted to the main thread before doInBackground returned, so it
			// runs before this dismiss.
			pDialogBasMaster.dismiss();
			mLoading.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sales_usage, menu);
		// The home arrow is handled by the android.R.id.home case, which finishes the activity.
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		return true;
	}

	void setTitlePreEntryTransReq(String tglAwal, String tglAkhir) {
		// For example, the title reads Transfer Request (tglAwal to tglAkhir) with both dates in
		// yyyy-MM-dd.
		setTitle("Transfer Request" + " (" + tglAwal + " to " + tglAkhir + ")");
	}

	/**
	 * Static, so Login_Activity.reconnecting2 can post to it without a reference to the activity.
	 * It reads the status key: OK and ERR each show a toast, and null or any other value is
	 * ignored.
	 */
	static final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String keterangan = bundle.getString("status");
			
			if(keterangan!=null){
				if(keterangan.equals("OK")){
					Log.e("berhasil", "reconnect"); 
					Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
				} else if(keterangan.equals("ERR")){
					Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}  
		};
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.act_date:
				// The callback stores the new dates in the fields before reloading, because
				// generateDataBrg reads the fields and not these parameters.
				InterfaceUmum.interfaceDialogSetTglAwalAkhir o = new
					InterfaceUmum.interfaceDialogSetTglAwalAkhir(){
					@Override
					public void getTglAwalAkhir(String tglAwal, String tglAkhir) {
						ActivityPreEntryTransReq.this.tglAwal = tglAwal;
						ActivityPreEntryTransReq.this.tglAkhir = tglAkhir;
						setTitlePreEntryTransReq(ActivityPreEntryTransReq.this.tglAwal, ActivityPreEntryTransReq.this.tglAkhir);
						if (Build.VERSION.SDK_INT >= 11) {
							new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
						} else {
							new LoadingData().execute();
						}
					}			
				};
				// The current range is passed in as the dialog's starting values.
				FungsiDialog.DialogPilihTglAwalAkhir(ActivityPreEntryTransReq.mContext,o,tglAwal,tglAkhir,"","");							
			break;
			case android.R.id.home:				
				finish();
				break;											
		}
		// Returns true for every item, including ids that neither case handles.
		return true;
	}

	/**
	 * Each of these entry points creates a fresh task with the same API 11 executor choice that
	 * the loads use.
	 */
	public void prosesVoid(String kodeNota, String alasan) {
		if (Build.VERSION.SDK_INT >= 11) {
			new ProsesVoid(kodeNota, alasan).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
		} else {
			new ProsesVoid(kodeNota, alasan).execute();
		}
	}

	public void prosesApprove(String kodeNota) {
		if (Build.VERSION.SDK_INT >= 11) {
			new ProsesApprove(kodeNota).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
		} else {
			new ProsesApprove(kodeNota).execute();
		}
	}

	public void prosesUnApprove(String kodeNota) {
		if (Build.VERSION.SDK_INT >= 11) {
			new ProsesUnApprove(kodeNota).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
		} else {
			new ProsesUnApprove(kodeNota).execute();
		}
	}

	/**
	 * Voids one request using the query from FungsiGetQuery. An empty pesan_error means the
	 * statement ran, and the bit in the first column of the returned rows decides success; false
	 * is reported as used or canceled.
	 */
	class ProsesVoid extends AsyncTask<String, String, String>{
		ProgressDialog pDialogBasMaster;
		String pesan;
		boolean sukses=false;
		String kodeNota, alasan;

		public ProsesVoid(String kodeNota, String alasan) {
			this.kodeNota = kodeNota;
			this.alasan = alasan;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialogBasMaster = new ProgressDialog(mContext);
            pDialogBasMaster.setMessage("Please wait...");
            pDialogBasMaster.setIndeterminate(false);
            pDialogBasMaster.setCancelable(false);
            pDialogBasMaster.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				String query = FungsiGetQuery.getQueryBatalTR(kodeNota, alasan);
				
				SQLEksekPembayaran NonAktifID = new SQLEksekPembayaran(mContext);
				ResultSet rs = NonAktifID.EksekQuery(query, 0);
				pesan=NonAktifID.pesan_error();
				if (pesan.equals("")) {
					while(rs.next())
					{
						// Each row overwrites sukses, so only the last row's bit counts.
						sukses = FungsiUmum.getBooleanFromBit(rs.getInt(1)); 
					} 
				}
			} catch (Exception e) {
			}		
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialogBasMaster.dismiss();
			// Success requires both an empty error text and a true bit, and it then reloads the
			// list so the change shows.
			if (pesan.equals("")) {
				if (sukses) {
					Toast.makeText(mContext, "Success", Toast.LENGTH_LONG).show();
					if (Build.VERSION.SDK_INT >= 11) {
						new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
					} else {
						new LoadingData().execute();
					}					
				} else {
					FungsiDialog.pesan_peringatan("Nota has been used or canceled", false, "ERROR", mContext);											
				}
			} else {
				FungsiDialog.pesan_peringatan(pesan, false, "ERROR", mContext);										
			}
		}
	}

	/**
	 * Follows the same flow as ProsesVoid, with the unapprove query from FungsiGetQuery and the
	 * same bit check on the returned rows.
	 */
	class ProsesUnApprove extends AsyncTask<String, String, String>{
		ProgressDialog pDialogBasMaster;
		String pesan;
		boolean sukses=false;
		String kodeNota;

		public ProsesUnApprove(String kodeNota) {
			this.kodeNota = kodeNota;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialogBasMaster = new ProgressDialog(mContext);
            pDialogBasMaster.setMessage("Please wait...");
            pDialogBasMaster.setIndeterminate(false);
            pDialogBasMaster.setCancelable(false);
            pDialogBasMaster.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				String query = FungsiGetQuery.getQueryUnapprovedTR(kodeNota);
				
				SQLEksekPembayaran NonAktifID = new SQLEksekPembayaran(mContext);
				ResultSet rs = NonAktifID.EksekQuery(query, 0);
				pesan=NonAktifID.pesan_error();
				if (pesan.equals("")) {
					while(rs.next())
					{
						sukses = FungsiUmum.getBooleanFromBit(rs.getInt(1)); 
					} 
				}
			} catch (Exception e) {
			}		
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialogBasMaster.dismiss();
			if (pesan.equals("")) {
				if (sukses) {
					Toast.makeText(mContext, "Success", Toast.LENGTH_LONG).show();
					if (Build.VERSION.SDK_INT >= 11) {
						new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
					} else {
						new LoadingData().execute();
					}					
				} else {
					FungsiDialog.pesan_peringatan("Nota has been used or canceled", false, "ERROR", mContext);											
				}
			} else {
				FungsiDialog.pesan_peringatan(pesan, false, "ERROR", mContext);										
			}
		}
	}

	/**
	 * Sets Approve to 1 directly. No rows are read back, so success depends only on pesan_error
	 * being empty, not on how many rows were updated.
	 */
	class ProsesApprove extends AsyncTask<String, String, String>{
		ProgressDialog pDialogBasMaster;
		String pesan;
		boolean sukses=false;
		String kodeNota;

		public ProsesApprove(String kodeNota) {
			this.kodeNota = kodeNota;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialogBasMaster = new ProgressDialog(mContext);
            pDialogBasMaster.setMessage("Please wait...");
            pDialogBasMaster.setIndeterminate(false);
            pDialogBasMaster.setCancelable(false);
            pDialogBasMaster.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// Doubles single quotes in kodeNota, as the search does, so the value stays inside
				// its literal.
				String query="UPDATE MasterTransferRequest SET Approve = 1 WHERE KodeNota ='"+kodeNota.replace("'", "''")+"'";
				
				SQLEksekPembayaran NonAktifID = new SQLEksekPembayaran(mContext);
				NonAktifID.EksekQuery(query, 1);
				pesan=NonAktifID.pesan_error();
			}catch (Exception e) {
			}		
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialogBasMaster.dismiss();
			// Unlike the void and unapprove tasks, there is no used or canceled branch here: an
			// empty error text always reports success and reloads the list.
			if (pesan.equals("")) {
				Toast.makeText(mContext, "Success", Toast.LENGTH_LONG).show();
				if (Build.VERSION.SDK_INT >= 11) {
					new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);	
				} else {
					new LoadingData().execute();
				}					
			} else {
				FungsiDialog.pesan_peringatan(pesan, false, "ERROR", mContext);										
			}
		}
	}
}
