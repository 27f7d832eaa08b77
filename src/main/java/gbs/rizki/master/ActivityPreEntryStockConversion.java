/*
 * Lists the stock conversion notes of the logged-in branch and lets the user page through them,
 * filter them by a date range, open one for editing, or void one. The BaseMaster overrides hand
 * the base class this screen's widgets, list and adapter; getPartialData fetches one page of
 * thirty rows into itemSCQuery, and addItemFromQueryToList appends that page to itemSC. The date
 * filter runs GetDataFilter on a worker thread and shows its rows in a second list, listSCFilter,
 * which replaces listSC on screen. A void runs in a fixed order: a yes/no prompt,
 * LoadingCekOpname's blocking checks, a period check, an administrator check, a reason dialog, and
 * finally LoadingProsesVoid, which writes the changes and refreshes the list.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCekPeriode;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceCekPeriode;
import gbs.rizki.fungsi.InterfaceUmum;

import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Screen activity on BaseMaster. Its two lists share one set of SQL Server queries, each scoped to
 * the branch code in Login_Activity.kodeKat.
 */
public class ActivityPreEntryStockConversion extends BaseMaster {

	ListView listSC,listSCFilter;
	TextView txt_result;	 
	Button btn_new;
	Context ctx;
	EditText edt_search;
	RelativeLayout btn_go;
	ProgressBar mLoading;
	ImageView img_del;
	
	/**
	 * Rows already shown in the paged list and the backing data of adapterSC; it only grows,
	 * through addItemFromQueryToList.
	 */
	ArrayList<PreEntrySCItem> itemSC= new ArrayList<>();
	/**
	 * Holds just the page most recently read by getPartialData until it is appended to itemSC.
	 */
	ArrayList<PreEntrySCItem> itemSCQuery = new ArrayList<>();
	/**
	 * KodeNota of each row read by the latest page fetch or filter run; it is cleared at the start
	 * of both.
	 */
	ArrayList<String> kodeSC = new ArrayList<String>();
	ArrayAdapter<PreEntrySCItem> adapterSC;
	String operasi="";
	/**
	 * Current filter range as yyyy-MM-dd text, shown in the title; it starts as the last seven
	 * days.
	 */
	String tglAwal="", tglAkhir="";
	
	/**
	 * Adapter of listSCFilter; it stays null until a filter run returns at least one row.
	 */
	PreEntrySCAdapter preEntrySCAdapter;
	/**
	 * Backing data of listSCFilter, replaced as a whole after each successful filter run.
	 */
	ArrayList<PreEntrySCItem> itemPreEntrySc = new ArrayList<PreEntrySCItem>();
	 boolean cekData = false;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_search_stock_conversion;
	}

	@Override
	public Activity getMyActivity() {
		return this;
	}

	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode,
			Intent data) {
	}

	@Override
	public ProgressBar getLoadingBar() {
		return mLoading;
	}

	@Override
	public ListView getListView() {
		return listSC;
	}

	@Override
	public TextView getTextResult() {
		return txt_result;
	}

	@Override
	public ArrayAdapter<?> getListAdapter() {
		return adapterSC;
	}

	@Override
	public ImageView getImageDel() {
		return img_del;
	}

	@Override
	public EditText getSearchBox() {
		return edt_search;
	}

	@Override
	public View getSearchButton() {
		return btn_go;
	}

	@Override
	public java.util.List<?> getList() {
		// Returns the live itemSC list, so any change the caller makes also reaches the list
		// behind adapterSC.
		return itemSC;
	}

	@Override
	public void addItemFromQueryToList() {
		// Appends rather than replaces, so pages build up in order: page 1 holds rows 1 to 30,
		// then page 2 adds rows 31 to 60.
		itemSC.addAll(itemSCQuery);
	}

	
	@Override
	public boolean getPartialData(String key,int page) {
		// Clears the per-fetch buffers and hides the filter results, so a page load always shows
		// the unfiltered list.
		itemSCQuery.clear();
		kodeSC.clear();
		itemPreEntrySc.clear();
		listSCFilter.setVisibility(View.GONE);
	
		 // Copies the branch's Kategori rows into a session temp table. The table is dropped
		 // first, so running this twice on one connection does not fail on an existing #Kategori.
		 String query= "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori"
			  		+ " SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat +"' "; 
		 
		// Reads the branch's Cabang prefix and keeps only notes whose KodeNota starts with it and
		// whose 10th character is not 'N'. Rows are numbered by KodeNota so that a fixed window of
		// them can be picked.
		query +="declare @branch varchar(5), @cabang varchar(8) "
				+"select @branch=Branch, @cabang=Cabang "
				+"from #kategori "
				+"select x.* "
				+"from ( "
				+"select m.KodeNota, m.Tgl, m.Gudang, m.Brg, m.Jml, m.Rasio, m.Keterangan, m.Operator, "
				+"m.TglEntry, m.CreateBy, m.CreateDate, m.StatusCetak, isnull(m.RefPOS,'') RefPOS, "
				+"b.Keterangan NamaBarang, "
				+"rownum=row_number() over(order by m.Kodenota) "
				+"from MasterKonversiStok m WITH(NOLOCK), Barang b WITH(NOLOCK) "
				+"where m.KodeNota like @Cabang +'%' "
                +"and m.Brg=b.Kode and substring(m.kodenota, 10, 1 ) <> 'N' "
				+") x "
				+"where x.rownum between "+((page-1)*30+1)+" and "+(((page-1)*30+1)+29);
		
		SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
		ResultSet rs = sql.EksekQuery(query, 0);
		
		try {
			// an empty first page means there is no data at all
			if (!rs.isBeforeFirst() && page==1) {
				return false;
			}

			// Data on later pages may run out with no rows left; in that case the loop adds
			// nothing and the method still returns true.
			while (rs.next()) {
				// Item fields come from columns 1 KodeNota, 2 Tgl (as date text), 5 Jml, 7
				// Keterangan and 14 NamaBarang, in that order.
				PreEntrySCItem item = new PreEntrySCItem(rs.getString(1),
						String.valueOf(rs.getDate(2)), rs.getLong(5), rs.getString(7),rs.getString(14));
				itemSCQuery.add(item);
				kodeSC.add(rs.getString(1));
			}
		} catch(Exception e){
			// A failed read triggers reconnecting() and still returns true, keeping whatever rows
			// were read before the failure.
			reconnecting();
			 e.printStackTrace();
		}
		return true;
	}

	@Override
	public Button getNewButton() {
		return btn_new;
	}

	@Override
	public void initVariable() {
		ctx = this;
		// A missing "operasi" extra leaves a null value. If the logging call throws on it, operasi
		// becomes an empty string instead.
		operasi = getIntent().getStringExtra("operasi");
		 try { Log.e("", operasi); }
	     catch (Exception e) { operasi = ""; }
	}

	@Override
	public void initWidget() {
		img_del=(ImageView) findViewById(R.id.img_del_item);
		edt_search = (EditText) findViewById(R.id.edt_searchKodeNota);
		btn_go = (RelativeLayout) findViewById(R.id.btngo);
		btn_new = (Button) findViewById(R.id.btnNew);
		txt_result = (TextView) findViewById(R.id.txt_result);
		listSC = (ListView) findViewById(R.id.list_item_sc);
		listSCFilter = (ListView) findViewById(R.id.list_item_filter);
		
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
				
		 	// Default range is seven days back through today, and the title shows it before any
		 	// filter is run.
		 	tglAwal = FungsiUmum.getCalculatedDate("yyyy-MM-dd", -7);
	    	tglAkhir = FungsiUmum.getCalculatedDate("yyyy-MM-dd", 0);
	    	setTitleStockConversion(tglAwal, tglAkhir);
	    	
	    	// The delete button on a row only asks for confirmation; a "yes" starts the void
	    	// checks in prosesEkskusiCekOpname and nothing is changed yet.
	    	adapterSC = new PreEntrySCAdapter(this, itemSC,new PreEntrySCListener.List(){
	            @Override
	            public void onClickDelete(final String notaSC) {
	            	 FungsiDialog.dialogYESNOCustomPesan("Are you sure to void "+notaSC+" ? " ,ctx, new InterfaceUmum.interfaceDialogYESNO(){
						@Override
						public void getAnswer(boolean answer) {
							if(answer){
								prosesEkskusiCekOpname(notaSC);
							}
						}
	            	 });
	            }
	        });
		// The cast works because adapterSC is always the PreEntrySCAdapter created just above.
		listSC.setAdapter((PreEntrySCAdapter) adapterSC);
	}

	@Override
	public void initListener() {
		// The base listener setup runs first, and the handlers that follow are attached after it,
		// so these are the ones left in place.
		super.initListener();
		btn_new.setOnClickListener(onNewClickListener);
		getListView().setOnItemClickListener(onListClickListener);
		listSCFilter.setOnItemClickListener(onListClick);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.item_sc, menu);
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
			dialogPilihTanggal();
			break;
		}
		// Returns false even after handling home or the date item.
		return false;
	}
	
	 void setTitleStockConversion(String tglAwal, String tglAkhir) {
		setTitle("Stock Conversion ("+tglAwal+" to "+tglAkhir+")");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen reloads the list through the base class, for example after a
		// save or a void.
		refreshData();
	}
	
	private View.OnClickListener onNewClickListener =
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Opens the entry screen in create mode; both extras carry "new".
					Intent intent = new Intent(ActivityPreEntryStockConversion.this, ActivityEntryStockConversion.class);
					intent.putExtra("operasi", "new");
					intent.putExtra("keterangan","new");
					
					startActivity(intent);
				}
			};
			
	private AdapterView.OnItemClickListener onListClickListener =
			new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3)
				{
					   // The position indexes itemSC, the data behind listSC's adapter.
					   PreEntrySCItem item = itemSC.get(position);
					   masukEdit(item);
				}
			};
			
	private AdapterView.OnItemClickListener onListClick =
			new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3)
				{
					// The position indexes itemPreEntrySc, the data behind listSCFilter's adapter,
					// not itemSC.
					PreEntrySCItem item = itemPreEntrySc.get(position);
					   masukEdit(item);
				}
			};
			
	private	void dialogPilihTanggal(){
	    	LayoutInflater inflater = LayoutInflater.from(this);
	        final View views = inflater.inflate(R.layout.dialog_tgl_awal_akhir, null);
	        final  AlertDialog dialog = new AlertDialog.Builder(this).create();
	       
	        final EditText edt_tglAwal 		= (EditText) views.findViewById(R.id.edt_tglawal);
	        final EditText edt_tglAkhir 	= (EditText) views.findViewById(R.id.edt_tglakhir);
	      
	        Button btnOk					= (Button) views.findViewById(R.id.dlg_btn_ok);
	        RelativeLayout rl_tglAwal		= (RelativeLayout) views.findViewById(R.id.rl_calendar_awal);
	        RelativeLayout rl_tglAkhir 		= (RelativeLayout) views.findViewById(R.id.rl_calendar_akhir);
	        
	        // The dialog always starts at the default seven-day window, not at the range the user
	        // chose last time.
	        edt_tglAwal.setText(FungsiUmum.getCalculatedDate("yyyy-MM-dd", -7));
	        edt_tglAkhir.setText(FungsiUmum.getCalculatedDate("yyyy-MM-dd", 0));
	        
	        rl_tglAwal.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 DialogDateTime(edt_tglAwal);
				}
			});
	        
	        rl_tglAkhir.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 DialogDateTime(edt_tglAkhir);
				}
			});
	        
	        btnOk.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
	                // Both ends are required. Their order is not checked, so a start date after
	                // the end date is still sent to the query.
	                if (edt_tglAwal.getText().toString().isEmpty() || edt_tglAkhir.getText().toString().isEmpty()) {
                        Toast.makeText(ctx, "You must fill in the start date and end date", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        tglAwal = edt_tglAwal.getText().toString();
                        tglAkhir 		    = edt_tglAkhir.getText().toString();
                        // The range is saved to the fields before the task starts, and the task
                        // keeps its own copy of it.
                        new GetDataFilter(tglAwal, tglAkhir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        dialog.dismiss();
                        setTitleStockConversion(tglAwal, tglAkhir);
                    }
	            }
	        });
	        
	        dialog.setView(views);
	        dialog.setCancelable(true);
	        dialog.show();
	    }
	    
	    private void DialogDateTime(final EditText edt_tgl){
			 LayoutInflater inflater = LayoutInflater.from(this);
		     final View views = inflater.inflate(R.layout.dialog_datepicker, null);
		     final AlertDialog dialog = new AlertDialog.Builder(this).create();
		     
		     Button button	= (Button) views.findViewById(R.id.dlg_btn_ok);
		     final DatePicker dp = (DatePicker) views.findViewById(R.id.datePicker1);
		     
		     // On reopening, the field text is read back as yyyy-MM-dd to preset the picker. If
		     // the text does not parse, the picker keeps its own default date.
		     SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		     try {
				Date date = formatter.parse(edt_tgl.getText().toString());
				String date2 =(String) DateFormat.format("yyyy", date);
				String date5 =(String) DateFormat.format("MM", date);
				String date3 =(String) DateFormat.format("dd", date);
				
				// DatePicker months run from zero, so the parsed month is lowered by one here and
				// raised by one again when written back.
				dp.updateDate(Integer.valueOf(date2), Integer.valueOf(date5)-1, Integer.valueOf(date3));
		     } catch (ParseException e) {
				e.printStackTrace();
		     }
		     button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
		        	// Month and day are written without a leading zero. SimpleDateFormat still
		        	// parses these unpadded numbers when the picker is opened again.
		        	edt_tgl.setText(dp.getYear()+"-"+(dp.getMonth()+1)+"-"+dp.getDayOfMonth());
		        	dialog.dismiss();
				}
			});
		     dialog.setView(views);
		     dialog.setCancelable(true);
		     dialog.show();
	    }
	    
	    @Override
		public boolean navigateUpTo(Intent upIntent) {
			return super.navigateUpTo(upIntent);
		}
/*=========================================================================
			               	  PROCESS FUNCTION
=========================================================================*/
	    private	void masukEdit(PreEntrySCItem preEntryPostPaym){	
			// Opens the entry screen in update mode, passing the note code and its Keterangan
			// text.
			Intent intent = new Intent(ActivityPreEntryStockConversion.this, ActivityEntryStockConversion.class);
			intent.putExtra("operasi", "update");
			intent.putExtra("kodeNota", preEntryPostPaym.getKodeNota());
			intent.putExtra("keterangan", preEntryPostPaym.getKeterangan());
			startActivity(intent);

		}

	    
	    private void cekData(boolean isNotEmpty){
	    	// Shows exactly one of the two lists: the paged list when isNotEmpty is true,
	    	// otherwise the filter list.
	    	if(isNotEmpty){
		      	listSCFilter.setVisibility(View.GONE);
		      	listSC.setVisibility(View.VISIBLE);
		    }
		    else{
		      	listSCFilter.setVisibility(View.VISIBLE);
		      	 listSC.setVisibility(View.GONE);
		    }
	    }
	    
	    
	    void prosesEkskusiCekOpname(String kodeNota){
			  // Step one of a void: the background checks run first, and the reason dialog only
			  // appears if they pass.
			  new LoadingCekOpname(kodeNota).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		  }
		  void dialogVoid(final String kodeNota){
			  // The reason typed into the void dialog goes on to prosesEkskusiVoid together with
			  // the note code.
			  FungsiDialog.dialog_void(ctx, new InterfaceUmum.interfaceDialogVoid() {
				@Override
				public void prosesVoid(String reason) {
					prosesEkskusiVoid(kodeNota, reason);
				}
			  });
		}
		  void prosesEkskusiVoid(String kodeNota, String reason){
			  // Runs on the thread pool, so it does not wait behind other AsyncTasks.
			  new LoadingProsesVoid(kodeNota, reason).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		  }

		  // doubles single quotes so user text can sit inside an SQL string literal
		  private static String escapeSql(String value){
			  // For example, a'b becomes a''b. A null value is returned as null.
			  return value == null ? null : value.replace("'", "''");
		  }
	    
/*=========================================================================
			           	    BEGIN OF CALLBACK INTERFACE
=========================================================================*/
	    interface PreEntrySCListener{
		    
		    interface SudahBatal{
		    	void onResult(boolean result);
		    }
		    
		    interface BatalNota{
		    	void onFinish();
		    }
		    
		    /**
		     * Callback through which both adapters report a delete tap with the row's KodeNota.
		     */
		    interface List{
		    	void onClickDelete(String kodeNota);
		    }
		    
		    interface Dialog{
		    	void onSubmit(String ket);
		    }
	    }
	    
/*=========================================================================
		           	    END OF CALLBACK INTERFACE
=========================================================================*/

	    
/*=========================================================================
				        LOADING
=========================================================================*/
	
	    class GetDataFilter extends AsyncTask<String, String, String>{

			ProgressDialog progressDialog;
			boolean isNotEmpty;
			int sukses=0;
			String tglAwal="",tglAkhir="";
			/**
			 * Results are gathered here on the worker thread and copied into itemPreEntrySc only
			 * in onPostExecute on the UI thread.
			 */
			ArrayList<PreEntrySCItem> hasilFilter = new ArrayList<PreEntrySCItem>();
			String pesanError="";

			
			public GetDataFilter( String tglAwal, String tglAkhir) {
				this.tglAwal 	= tglAwal;
				this.tglAkhir 	= tglAkhir;
			}
			
			@Override
			protected void onPreExecute() {
				
				super.onPreExecute();
				progressDialog = new ProgressDialog(ctx);
				progressDialog.setMessage("Getting Data, Please wait ...");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
				
				// The filter list takes over the screen at once, and the "no result" text stays
				// hidden until it is known to be empty.
				listSC.setVisibility(View.GONE);
				listSCFilter.setVisibility(View.VISIBLE);
				getTextResult().setVisibility(View.INVISIBLE);
				sukses=0;
			}
			
			@Override
			protected String doInBackground(String... params) {
				// Clears the paged fetch buffers here too, so kodeSC ends up holding only the
				// codes from this filter run.
				kodeSC.clear();
				itemSCQuery.clear();
				
				String query= "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori"
				  		+ " SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat +"' ";
				 
				query +=" declare @branch varchar(5), @cabang varchar(8) "
						+" select @branch=Branch, @cabang=Cabang "
						+" from #kategori "
						+" select m.KodeNota, m.Tgl, m.Gudang, m.Brg, m.Jml, m.Rasio, m.Keterangan, m.Operator, "
						+" m.TglEntry, m.CreateBy, m.CreateDate, m.StatusCetak, isnull(m.RefPOS,'') RefPOS, "
				 		+" b.Keterangan NamaBarang, "
				 		+" rownum=row_number() over(order by m.Kodenota) "
				 		+" from MasterKonversiStok m WITH(NOLOCK), Barang b WITH(NOLOCK) "
				 		+" where m.tgl between '"+escapeSql(tglAwal)+"' and '"+escapeSql(tglAkhir)+"' "
				 		+" and (m.KodeNota like @Cabang +'%') "
				 		+" and m.Brg=b.Kode "
                        +" and substring(m.kodenota, 10, 1 ) <> 'N' ";

				SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
				ResultSet rs = sql.EksekQuery(query, 0);
				// The driver's error text is kept here, but a failure shows the exception message
				// in the Toast.
				pesanError=sql.pesan_error();
				try {

					while(rs.next()){
						PreEntrySCItem item = new PreEntrySCItem(rs.getString(1),
								String.valueOf(rs.getDate(2)), rs.getLong(5), rs.getString(7),rs.getString(14));
						hasilFilter.add(item);
						kodeSC.add(rs.getString(1));
					}
					// Reached only after every row has been read; an empty result still counts as
					// success.
					sukses = 1;
					return null;
				} catch (Exception e) {
					e.printStackTrace();
					reconnecting();
					sukses=0;
					return e.getMessage();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if(sukses==1){
					itemPreEntrySc.clear();
					itemPreEntrySc.addAll(hasilFilter);
					// The old adapter is notified before any swap because it is bound to the same
					// itemPreEntrySc list that was just refilled.
					if(preEntrySCAdapter!=null) preEntrySCAdapter.notifyDataSetChanged();
					if(itemPreEntrySc.size() == 0){
						getTextResult().setVisibility(View.VISIBLE);
					}else{
						// For a non-empty result a new adapter is built and set on listSCFilter,
						// and its delete callback starts the same void flow as the paged list.
						preEntrySCAdapter = new PreEntrySCAdapter(ctx, itemPreEntrySc, new PreEntrySCListener.List() {
							
							@Override
							public void onClickDelete(final String notaSC) {
								FungsiDialog.dialogYESNOCustomPesan("Are you sure to void "+notaSC+" ? " ,ctx, new InterfaceUmum.interfaceDialogYESNO(){
									@Override
									public void getAnswer(boolean answer) {
										if(answer){
											prosesEkskusiCekOpname(notaSC);
										}
									}
				            	 });
							}
						});
						listSCFilter.setAdapter(preEntrySCAdapter);
					}
				}else{
					// Shows the returned exception message, which may read "null" if the exception
					// had none.
					Toast.makeText(ctx, ""+result, Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
			}

		}
	    
	    
	    class LoadingCekOpname extends AsyncTask<String, String, String> {
	        private ProgressDialog pDialog;
	        String kodenota;
	        boolean sukses = true;
	        String pesanError="";
	        
	        public LoadingCekOpname(String kodenota) {
	            this.kodenota = kodenota;
	        }
	        
	        @Override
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
	    			// In offline mode the blocking checks are skipped and the void may go ahead.
	    			if (Setting_variabel_OC.OFFLINE_MODE){
	        			sukses=true;
	        		}
	        		else{
	        			// Escaped so that a quote in the code cannot end the SQL literal early.
	        			String kodenota = escapeSql(this.kodenota);
	        			String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori"
								  		+ " SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat +"' ";
	        				// Copies the note's detail and master rows into temp tables. It then
	        				// looks for one active stock-event note in the same warehouse for the
	        				// same items, dated on or after the conversion, whose text lacks
	        				// '<BATAL>', whose 10th character is 'F' and which has updatestok=1.
	        				// The last select returns a failure message row if such a note was
	        				// found or if the master has a non-empty RefPOS.
	        				query +=" if (select object_id('tempdb..#detail')) is not null drop table #detail "
		        				 	+" if (select object_id('tempdb..#master')) is not null drop table #master "
		        				 	+" if (select object_id('tempdb..#data')) is not null drop table #data "
		        				 	
		        					+" SELECT * INTO #detail FROM DetailKonversiStok where kodenota ='"+kodenota+"' "
		        					
		        					+" SELECT * INTO #master FROM MasterKonversiStok where kodenota ='"+kodenota+"' "

		        					
		        					+" select top 1 m.kodenota, m.tgl, m.gudang, d.brg, d.batchsn into #data "
		        					+" from "
		        					+" ("
		        					+" select d.kodenota, d.brg, '' as batchSN from detailkejadianstok d, #kategori k where d.kodenota like k.branch+'%' union "
		        					+" select d.kodenota, d.brg, d.batchsn from detailkejadianstokSN d, #kategori k where d.kodenota like k.branch+'%' union "
		        					+" select d.kodenota, d.brg, d.batch from detailkejadianstokBatch d, #kategori k where d.kodenota like k.branch+'%' "
		        					+" ) d , masterkejadianstok m "
		        					+" where m.kodenota = d.kodenota and gudang = (select top 1 gudang from #detail) and d.brg in (select brg from #detail)  "
		        					+" and m.tgl >= (select tgl from #master) and m.keterangan not like '%<BATAL>%' "
		        					+" and substring(d.KodeNota,10,1)='F' and m.updatestok=1 union all "

		        					+" select top 1 m.kodenota, m.tgl, m.gudang, d.brg, d.batchsn from "
		        					+" ( "
		        					+" select d.kodenota, d.brg, '' as batchSN from detailkejadianstok d, #kategori k where d.kodenota like k.branch+'%' union "
		        					+" select d.kodenota, d.brg, d.batchsn from detailkejadianstokSN d, #kategori k where d.kodenota like k.branch+'%' union "
		        					+" select d.kodenota, d.brg, d.batch from detailkejadianstokBatch d, #kategori k where d.kodenota like k.branch+'%' "
		        					+" ) d , masterkejadianstok m "
		        					+" where m.kodenota = d.kodenota and gudang = (select top 1 gudang from #master) and d.brg in (select brg from #master) "
		        					+" and m.tgl >= (select tgl from #master) and m.keterangan not like '%<BATAL>%' "
		        					+" and substring(d.KodeNota,10,1)='F' and m.updatestok=1 order by m.tgl asc "
		        					
		        					+" select '"+ActivityPreEntryStockConversion.this.getResources().getString(R.string.pesan_gagal_melakukan_operasi_ini)+"' ket,kodenota from #data"

		        					+" union select '"+ActivityPreEntryStockConversion.this.getResources().getString(R.string.pesan_gagal_melakukan_operasi_ini)+"' ket,kodenota from #master where ISNULL(RefPOS,'')<>'' ";
				        			
				        			SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
				        			// The query is sent wrapped by
				        			// FungsiGetQuery.queryDalamBeginTransCommit, in mode 0, and
				        			// its result rows are read below.
				        			ResultSet rs = sql.EksekQuery(FungsiGetQuery.queryDalamBeginTransCommit(query),0);
				        			
			        			
				        	// Any returned row is a reason to block the void; if there are
				        	// several, the message from the last row is kept.
				        	while(rs.next()){
				        		sukses=false;pesanError=rs.getString(1);
				        	}
				        	// With no blocking row, any driver error text becomes the result
				        	// instead.
				        	if(pesanError.equals("")){
				        		pesanError=sql.pesan_error();
				        	}
				        	
				        	// Success needs both conditions: no blocking row and no error.
				        	sukses = pesanError.equals("")?true:false;
				        	
	        		}
	    		}catch (Exception e) {
	  			  	// Some exceptions have a null message; toString() then gives the Toast
	  			  	// something to display.
	  			  	if(e.getMessage()!=null)Log.e("error", e.getMessage());
	  			  	pesanError = e.getMessage()!=null ? e.getMessage() : e.toString();
	  			  	sukses=false;
	  			  }
			return null;
	    	}
	    	
	    	@Override
	        protected void onPostExecute(String result) {
	            pDialog.dismiss();
	            if(sukses){
	            	// Even after the checks pass, the period check must finish with true before
	            	// anything more happens.
	            	new FungsiCekPeriode(ctx, new InterfaceCekPeriode() {
	        			@Override
	        			public void initSelesaiCekPeriode(boolean selesai) {
	        				if(selesai){
	        					// Administrators, and any user in offline mode, go straight to the
	        					// reason dialog.
	        					if(FungsiCek.isJabatanAdministrator()||Setting_variabel_OC.OFFLINE_MODE){
		        					dialogVoid(kodenota);
		        				}else{
		        					// Everyone else must first pass an administrator login dialog,
		        					// which then opens the reason dialog.
		        					FungsiDialog.tampilDialogLogin2CekAdministrator(ctx, kodenota, new InterfaceUmum.interfaceCekIsAdministrator() {
		        						@Override
		        						public void jikaAdministrator() {
		        							dialogVoid(kodenota);
		        						}
		        					});
		        				}
	        				}
	        				
	        			}
	        		}).prosesCekPeriode();
	            
  				
	            }else{
	            	Toast.makeText(ctx, pesanError, Toast.LENGTH_SHORT).show();
	            }
	            
	        }
	    }
	    
	    class LoadingProsesVoid extends AsyncTask<String, String, String> {
	        private ProgressDialog pDialog;
	        String kodenota,reason;
	        boolean sukses = false;
	        String pesanError="";
	        public LoadingProsesVoid(String kodenota, String reason) {
	            this.kodenota = kodenota;
	            this.reason=reason;
	        }
	        
	        @Override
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
	    			// The note code is escaped once, and this escaped copy is used in every
	    			// statement below.
	    			String kodenota = escapeSql(this.kodenota);
	    			// Sets Jml to zero in both detail tables and on the master, deletes the note's
	    			// serial and batch rows, and adds '<BATAL> reason ' in front of the old
	    			// Keterangan. For example, reason x with old text y gives "<BATAL> x y". It
	    			// then searches for any affected item whose period closing stock is negative,
	    			// or whose serial or batch stock is out of range. If one is found, it raises a
	    			// severity-16 error naming that item and serial or batch.
	    			String query="update DetailKonversiStok set Jml=0 where Kodenota='"+kodenota+"' "

			                    	       +" update DetailKonversiStokNonStok set Jml=0 where Kodenota= '"+kodenota+"'  "

			                    	       +" delete from MasterKonversiStokSN where Kodenota= '"+kodenota+"' "

			                    	       +" delete from DetailKonversiStokSN where Kodenota= '"+kodenota+"'  "

			                    	       +" delete from MasterKonversiStokBatch where Kodenota= '"+kodenota+"' "

			                    	       +" delete from DetailKonversiStokBatch where Kodenota= '"+kodenota+"'  "

			                    	       +" update MasterKonversiStok set "
			                    	       +"   Jml = 0, "
			                    	       +"   Keterangan = '<BATAL> "+escapeSql(reason)+" '+Keterangan, "
			                    	       +"   Operator = '"+Login_Activity.kode_staff+"', "
			                    	       +"   TglEntry = GETDATE() "
			                    	       +" where "
			                    	       +"   KodeNota = '"+kodenota+"'  "

			                    	       +" DECLARE @BrgCekStok Varchar(100) "
			                    	       +" DECLARE @SNCekStok Varchar(100) "
			                    	       +" Select @BrgCekStok=x.brg, @SNCekStok=x.batchsn from "
			                    	       +" ( "

			                    	       +"   SELECT TOP 1 d.Brg, '' as batchsn "
			                    	       +"   FROM PeriodeBrg p, MstPeriode mp, (Select * from DetailKonversiStok where kodenota= '"+kodenota+"') d, MasterKonversiStok m, PeriodeBranch pb, #kategori k "
			                    	       +"   WHERE p.Brg=d.Brg "
			                    	       +"   and p.Gudang=d.Gudang "
			                    	       +"   and p.Periode>=mp.Kode "
			                    	       +"   and m.Tgl between mp.TglMulai and mp.TglAkhir "
			                    	       +"   and p.StokAkhir<0 "
			                    	       +"   and m.KodeNota=d.KodeNota "
			                    	       +"   and m.Kodenota= '"+kodenota+"' and (mp.kode = pb.periode) and (pb.branch = k.branch) "

			                    	       +" UNION "
			                    	       +"   SELECT TOP 1 m.Brg, '' as batchsn "
			                    	       +"   FROM PeriodeBrg p, MstPeriode mp, (Select * from MasterKonversiStok where kodenota= '"+kodenota+"') m, PeriodeBranch pb, #kategori k "
			                    	       +"   WHERE p.Brg=m.Brg "
			                    	       +"   and p.Gudang=m.Gudang "
			                    	       +"   and p.Periode>=mp.Kode "
			                    	       +"   and m.Tgl between mp.TglMulai and mp.TglAkhir "
			                    	       +"   and p.StokAkhir<0 "
			                    	       +"   and m.Kodenota= '"+kodenota+"' and (mp.kode = pb.periode) and (pb.branch = k.branch) "

			                    	       +"  UNION "
			                    	       +"  SELECT TOP 1 s.Brg, s.batchsn "
			                    	       +"FROM StokSN s, (Select * from DetailKonversiStokSN where kodenota= '"+kodenota+"') d "
			                    	       +"WHERE s.batchsn=d.batchsn and s.gudang=d.gudang and s.brg=d.brg "
			                    	       +"  and ((s.Stok<0) or (s.stok>1)) "
			                    	       +"  and d.Kodenota= '"+kodenota+"' "
			                    	       +"  UNION "
			                    	       +"  SELECT TOP 1 s.Brg, s.batchsn "
			                    	       +"FROM StokSN s, masterkonversistok ms,(Select * from MasterKonversiStokSN where kodenota= '"+kodenota+"') m WHERE s.batchsn=m.batchsn and s.gudang=ms.gudang and s.brg=ms.brg and ms.kodenota=m.kodenota "
			                    	       +"  and ((s.Stok<0) or (s.stok>1)) "
			                    	       +"  and m.Kodenota= '"+kodenota+"' "

			                    	       +" union "
			                    	       +"  SELECT TOP 1 s.Brg, s.batchsn "
			                    	       +"FROM StokSN s, (Select * from DetailKonversiStokBatch where kodenota='"+kodenota+"') d WHERE s.batchsn=d.batch and s.gudang=d.gudang and s.brg=d.brg "
			                    	       +"  and (s.Stok<0) "
			                    	       +"  and d.Kodenota= '"+kodenota+"' "
			                    	       +"  UNION "
			                    	       +"  SELECT TOP 1 s.Brg, s.batchsn "
			                    	       +"FROM StokSN s, masterkonversistok ms,(Select * from MasterKonversiStokBatch where kodenota= '"+kodenota+"') m WHERE s.batchsn=m.batch and s.gudang=ms.gudang and s.brg=ms.brg and ms.kodenota=m.kodenota "
			                    	       +"  and (s.Stok<0) "
			                    	       +"  and m.Kodenota= '"+kodenota+"' "

			                    	       +"  ) x "

			                    	       +" IF (select @BrgCekStok ) is not NULL "
			                    	       +"   RAISERROR('Stok barang %s ( %s ) tidak mencukupi / sudah pernah ada ',16,1,@BrgCekStok,@SNCekStok) ";
					        			
					        			SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
					        			// The query is sent wrapped by
					        			// FungsiGetQuery.queryDalamBeginTransCommit, in mode 1.
					        			// The result set is not read; the outcome is judged only
					        			// from pesan_error.
					        			sql.EksekQuery(FungsiGetQuery.queryDalamBeginTransCommit(query),1);
					        			pesanError=sql.pesan_error();
					        	// Any error text counts as failure, including the stock error
					        	// raised at the end of the query.
					        	sukses = pesanError.equals("")?true:false;
	        		
	    		}catch (Exception e) {	
	  			  if(e.getMessage()!=null)Log.e("error update", e.getMessage());
	  			// pesanError is not updated here, so a thrown exception shows the failure prefix
	  			// with either no detail or an earlier message.
	  			sukses=false;
	  			  }
			return null;	
	    	}
	    	
	    	@Override
	        protected void onPostExecute(String result) {
	            pDialog.dismiss();
	            if(sukses){
	            	Log.e("sukses bos","sukses");
	            	Toast.makeText(ctx, "Success", Toast.LENGTH_SHORT).show();
	            	// The list is reloaded so that the voided note shows its zeroed quantity and
	            	// marked text.
	            	refreshData();
	            }else{
	            	// The database error text is added after a fixed prefix so the user can see
	            	// why the void was refused.
	            	Toast.makeText(ctx, "Cannot do this operation. "+pesanError, Toast.LENGTH_SHORT).show();
	            }
	            
	        }
	    }
}
