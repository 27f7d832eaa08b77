/*
 * Lets the user pick a status and a date range, loads the matching order lines from a SQL server,
 * and reassigns the working operator of a tapped line. initOnCreate wires the views, fills both
 * date fields with today and starts LoadingStatus, whose background generateStatus fills the
 * status spinner. The show button starts LoadingData, whose generateData builds the query from the
 * selected status and dates and hands the rows to tampilkanData, which swaps them into orderItem
 * on the UI thread. Tapping a row opens a staff dialog; its OK button updates that row's table
 * according to the row's mode and then reloads the list.
 */
package gbs.rizki.menuresto;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;

import java.sql.ResultSet;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ActivityEditStatusPrePOS extends AbstractAllActivity{
	ListView list_item;
	/**
	 * Set in initOnCreate and read by the static handler for its toasts and by every SQLEksek call
	 * here; being static, it holds the most recently created instance.
	 */
	static Context mContext;
	TextView txt_keterangan,txt_result;
	/**
	 * listNamaStatus and listKodeStatus are parallel lists: the spinner shows the name at an
	 * index, and generateData reads the code at that same index.
	 */
	ArrayList<String> listNamaStatus = new ArrayList<String>();
	ArrayList<String> listKodeStatus = new ArrayList<String>();
	/**
	 * Backs orderAdapter and is read by row position in the click handlers; tampilkanData changes
	 * it only on the UI thread, in place, so the adapter keeps the same reference.
	 */
	ArrayList<StatusPrePOSItem> orderItem = new ArrayList<StatusPrePOSItem>();
	ArrayAdapter<String> adapterStatus;
	Spinner spin_status;
	EditStatusPrePOSAdapter orderAdapter;
    Button btn_start,btn_show,btn_end;
    EditText edt_endDate,edt_startDate;
    ProgressBar mLoading;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog,toDatePickerDialog;
    /**
     * Receives the result of Login_Activity.reconnecting2 as a "status" string in the message
     * bundle; only "OK" and "ERR" produce a toast, and a missing key or any other value is
     * ignored.
     */
    static final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
           String status = msg.getData().getString("status");
           if(status!=null){
           if(status.equals("OK")){
        	 
        	   Log.e("berhasil", "reconnect");
        	   Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();

           }
           else if(status.equals("ERR")){
           Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
           	
        	   }
           }
        }
    };
	@Override
	public void initOnCreate() {
		if(Login_Activity.keep_screen_on){
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
		setContentView(R.layout.activity_edit_status_prepos);
        // Assigned before any listener or task is created, because they all pass mContext to
        // SQLEksek or Toast.
        mContext = this;
        txt_keterangan=(TextView)findViewById(R.id.txt_keterangan);
        list_item=(ListView)findViewById(R.id.list_item);
        spin_status = (Spinner)findViewById(R.id.spin_status);
        mLoading =(ProgressBar)findViewById(R.id.mainSpinner1);
        txt_result=(TextView)findViewById(R.id.txt_result);
        edt_endDate=(EditText)findViewById(R.id.edt_endDate);
        edt_startDate=(EditText)findViewById(R.id.edt_startDate);
        btn_start = (Button)findViewById(R.id.btn_browseStartDate);
        btn_end  = (Button)findViewById(R.id.btn_browseEndDate);
        btn_show = (Button)findViewById(R.id.btn_showAll);
        // Uses the same pattern that formatTanggal validates, so today's prefilled value and every
        // date chosen in a picker pass validation unchanged.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar newCalendar= Calendar.getInstance();
        String today = dateFormatter.format(newCalendar.getTime());
        edt_startDate.setText(today);
        edt_endDate.setText(today);

        
        // Wraps orderItem itself, so notifyDataSetChanged is enough after the list is refilled in
        // place.
        orderAdapter = new EditStatusPrePOSAdapter(this, orderItem);
        list_item.setAdapter(orderAdapter);
        
        // Starts empty; generateStatus appends to listNamaStatus later and then notifies this
        // adapter.
        adapterStatus = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, listNamaStatus);
        spin_status.setAdapter(adapterStatus);
        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        			@Override
        			public void onItemClick(AdapterView<?> arg0, View view, final int pos, long arg3) {
        				// Each tap builds a new dialog and new staff lists, so nothing is carried
        				// over from an earlier tap.
        				final View v = LayoutInflater.from(ActivityEditStatusPrePOS.this).inflate(R.layout.dialog_set_staff, null);
        				final AlertDialog setStaff = new AlertDialog.Builder(ActivityEditStatusPrePOS.this).create();
        				
        				final Spinner spin_staff = (Spinner)v.findViewById(R.id.spin_staff);
        				Button btn_ok = (Button)v.findViewById(R.id.btn_ok);
        				final ArrayList<String> listKode = new ArrayList<String>();
        				final ArrayList<String> listStaffName = new ArrayList<String>();
        				 
        				// Drops any leftover #Kategori temp table, copies the Kategori rows for
        				// Login_Activity.kodeKat into it, then returns staff whose Kode starts
        				// with one of those Branch values, leaving out one fixed code.
        				String query = "if (select object_id('tempdb..#Kategori')) is not null "
        								+"drop table #Kategori  "

        								+"SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'  "

        								+"select s.Kode, s.Nama, s.Email, s.NamaAlias  "
        								+"from Staff s, #kategori k  "
        								+"where s.Kode like k.Branch+'%'  and s.Kode<>'99/99/SA'";
        				
        				// Runs on the main thread inside onItemClick, so the dialog opens only
        				// after the query returns or fails.
        				try{
                            
                            SQLEksek sql = new SQLEksek(mContext);
                            ResultSet rs = sql.EksekQuery(query, 0);
                            while(rs.next()){
                            	// The index is kept the same in listKode and listStaffName, so a
                            	// spinner position maps back to a staff code; the label is column
                            	// 2, " - ", then column 4.
                            	listKode.add(rs.getString(1));
                            	listStaffName.add(rs.getString(2)+" - "+rs.getString(4));
        				    }

        				}catch(final Exception e){
        					runOnUiThread(new Runnable() {
        				        public void run() {
        				        	Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_SHORT).show();
        				        }
        				   });

        				}
        				
        				spin_staff.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_dropdown_item_1line,listStaffName));
        				// Preselects the first staff code equal to the row's getOP(); if none
        				// matches, the spinner stays on its first entry.
        				for(int xx=0;xx<listKode.size();xx++){
    						if(listKode.get(xx).toString().equals(orderItem.get(pos).getOP())){
    							spin_staff.setSelection(xx);
    							break;
    						}
    					}
        				btn_ok.setOnClickListener(new View.OnClickListener() {
							
        					
							@Override
							public void onClick(View arg0) {
								try{
								String query="";
				                
								// Mode "1" rows live in DetailSOStatusPrePOS, keyed by Kodenota,
								// Brg, NoItem and Gudang; mode "2" rows live in
								// DetailSONonStokStatusPrePOS, keyed by Kodenota and NoItem. Any
								// other mode leaves query empty, and it is still passed to
								// EksekQuery.
								if(orderItem.get(pos).getMode().equals("1")){
			                    	// OperatorKerja takes the selected staff code, Operator takes
			                    	// the logged-in staff and TglEntry takes the server time. With
			                    	// an empty staff list the selected position is -1,
			                    	// listKode.get throws, and the catch below shows "Update
			                    	// failed".
			                    	query = " UPDATE DetailSOStatusPrePOS SET OperatorKerja = '"+listKode.get(spin_staff.getSelectedItemPosition()).toString()+"',Operator = '"+Login_Activity.kode_staff+"', TglEntry = getDate() "
		                    			  + " WHERE Kodenota = '"+orderItem.get(pos).getKodeNota()+"' and Brg = '"+orderItem.get(pos).getKodeBrg()+"' and NoItem = '"+orderItem.get(pos).getNoItem()+"' and Gudang = '"+orderItem.get(pos).getKodeGudang()+"' ";
	                			}else if(orderItem.get(pos).getMode().equals("2")){
									query = " UPDATE DetailSONonStokStatusPrePOS SET OperatorKerja = '"+listKode.get(spin_staff.getSelectedItemPosition()).toString()+"',Operator = '"+Login_Activity.kode_staff+"',TglEntry = getDate() "
										   +" WHERE Kodenota = '"+orderItem.get(pos).getKodeNota()+"' and NoItem = '"+orderItem.get(pos).getNoItem()+"' ";
								}
								
								
								SQLEksek sql = new SQLEksek(mContext);
								sql.EksekQuery(query,1);
								// A non-empty pesan_error means the update failed; the method
								// returns before dismissing, so the dialog stays open for another
								// try.
								if(!sql.pesan_error().equals("")){
									Toast.makeText(mContext, "Update failed", Toast.LENGTH_SHORT).show();
									return;
								}
								// API 11 and later run the reload on the parallel pool executor,
								// and older platforms use plain execute; the reload starts before
								// the dialog is dismissed.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				                	new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				                }
				                else{
				                	new LoadingData().execute();
				                }
								setStaff.dismiss();
								}
								catch(Exception e){
									Log.e("update", e.toString());
									Toast.makeText(mContext, "Update failed", Toast.LENGTH_SHORT).show();
									
								}
							}
						});
        				// Back or an outside tap closes the dialog without any update.
        				setStaff.setCancelable(true);
        				setStaff.setView(v);
        				setStaff.show();
        			}
		});
        // The picker always opens on today's date, not on the date already in the field; the month
        // from the picker is zero-based, the same as Calendar.set expects.
        btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Calendar newCalendar = Calendar.getInstance();
		           fromDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener(){

		               @Override
		               public void onDateSet(DatePicker view, int year, int monthOfYear,
		                   int dayOfMonth) {
		                   Calendar newDate = Calendar.getInstance();
		                   newDate.set(year, monthOfYear, dayOfMonth);
		                   edt_startDate.setText(dateFormatter.format(newDate.getTime()));
		               }

		               

		           },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

		           fromDatePickerDialog.show();
			}
		});
        // Same as the start picker, but writes into edt_endDate.
        btn_end.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Calendar newCalendar = Calendar.getInstance();
		           toDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

		               @Override
		               public void onDateSet(DatePicker view, int year, int monthOfYear,
		                   int dayOfMonth) {
		                   Calendar newDate = Calendar.getInstance();
		                   newDate.set(year, monthOfYear, dayOfMonth);
		                   edt_endDate.setText(dateFormatter.format(newDate.getTime()));
		               }

		           },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		           toDatePickerDialog.show();
			}
		});
        // Reloads using whatever status and dates are selected when the button is pressed.
        btn_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                	new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else{
                	new LoadingData().execute();
                }
			}
		});
        // Started last, after all listeners are set, so the status spinner is filled once for each
        // creation of the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	new LoadingStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else{
        	new LoadingStatus().execute();
        }
	}

	/**
	 * Adds no menu items; it only turns on the home/up button in the action bar.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}
	/**
	 * Only home is handled, and it closes the activity; every item returns true.
	 */
	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {

	    
            case android.R.id.home:
                finish();
                break;
        }
	    return true;
	}
	/**
	 * Disables the spinner while loading, so no selection can be made from a partly filled status
	 * list.
	 */
	class LoadingStatus extends AsyncTask<String, String,String>{

    		@Override
    		protected void onPreExecute() {
    			super.onPreExecute();
    			mLoading.setVisibility(View.VISIBLE);
                spin_status.setEnabled(false);
    		}
    		@Override
    		protected String doInBackground(String... args) {
    			generateStatus(); // mengambil data status
    			return null;
    		}
    		
    		@Override
    		protected void onPostExecute(String file_url) {
                mLoading.setVisibility(View.INVISIBLE);
                // Notifies again after the update that generateStatus posts itself, then
                // re-enables the spinner.
                adapterStatus.notifyDataSetChanged();
                spin_status.setEnabled(true);
    		}
    		
    }
	/**
	 * Reads the codes and names for Login_Activity.branch, ordered by Kode, into local lists, then
	 * appends them to the shared lists on the UI thread. It appends without clearing, which works
	 * because it runs once for each creation.
	 */
	private void generateStatus(){
		String query = "select Kode,Keterangan from StatusPrePOS where Branch = '"+Login_Activity.branch+"' ORDER BY Kode";
	   	  try{
               
			  SQLEksek sql = new SQLEksek(mContext);
              ResultSet rs= sql.EksekQuery(query, 0);
              final ArrayList<String> kode = new ArrayList<String>();
              final ArrayList<String> nama = new ArrayList<String>();
           while(rs.next()){
               kode.add(rs.getString(1));
               nama.add(rs.getString(2));
              
           }
           runOnUiThread(new Runnable() {
               public void run() {
                   listKodeStatus.addAll(kode);
                   listNamaStatus.addAll(nama);
                   adapterStatus.notifyDataSetChanged();
               }
           });
           }catch(final Exception e){
           		runOnUiThread(new Runnable() {
           	        public void run() {
           			Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_SHORT).show();
           	        }
           	   });
           }
	}
	/**
	 * Trims the text and parses it strictly as yyyy-MM-dd; it returns the date reformatted in that
	 * pattern, or null. A one-digit month or day is accepted and comes back zero-padded, while an
	 * impossible month or day is rejected because leniency is off.
	 */
	private String formatTanggal(String text){
		String value = text.trim();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(value, position);
		// A null date means nothing parsed; a position short of the length means characters were
		// left after a valid date, such as a trailing word, so the value is rejected.
		if(date == null || position.getIndex() != value.length()){
			return null;
		}
		return format.format(date);
	}
	/**
	 * Runs on LoadingData's background thread. Results reach the screen only through
	 * tampilkanData, and every path returns the orderItem reference itself.
	 */
	private ArrayList<StatusPrePOSItem> generateData(){
		final ArrayList<StatusPrePOSItem> hasil = new ArrayList<StatusPrePOSItem>();
		try{
			final String tglAwal = formatTanggal(edt_startDate.getText().toString());
			final String tglAkhir = formatTanggal(edt_endDate.getText().toString());
			// An invalid date shows a toast and clears the list by passing the still-empty hasil.
			if(tglAwal == null || tglAkhir == null){
				runOnUiThread(new Runnable() {
	    	        public void run() {
	    	        	Toast.makeText(ActivityEditStatusPrePOS.this, "Invalid date", Toast.LENGTH_SHORT).show();
	    	        	}
	    	   });
				tampilkanData(hasil);
				return orderItem;
			}
            // Builds the #Kategori temp table, then joins a stock part (Mode 1) and a non-stock
            // part (Mode 2) with union all. Both parts return the same nine columns: key,
            // Kodenota, name, OperatorKerja, item code, NoItem, warehouse, Mode and operator name.
            // Orders whose Keterangan contains <CLOSE> or <BATAL> are left out, and isnull makes a
            // null Keterangan count as empty, so such orders are kept.
            String query = " if (select object_id('tempdb..#Kategori')) is not null "
						  +"drop table #Kategori "
						  +" SELECT * INTO #Kategori FROM Kategori"
						  +" WHERE Cabang='"+Login_Activity.kodeKat+"' ";
            
          	  	query += " select kunci=d.Kodenota+d.Brg+cast(d.NoItem as varchar(8)), m.Kodenota, b.Keterangan NamaBarang, d.OperatorKerja "
          	  			+" , d.Brg, d.Noitem, d.Gudang, 1 Mode, (select nama from Staff where kode=d.operatorkerja ) "
						+" from DetailSOStatusPrePOS d, #kategori k, MasterSO m, Barang b "
						+" where d.Kodenota like k.Cabang+'%' "
						+" and m.Kodenota=d.Kodenota "
						+" and isnull(m.Keterangan,'') not like '%<CLOSE>%' "
						+" and isnull(m.Keterangan,'') not like '%<BATAL>%' "
						+" and d.StatusPrePOS=:status " // isi spinner
						+" and d.Brg=b.Kode "
						+" and m.Tgl between :TglAwal and :TglAkhir " // tanggal
						  
						  + " union all "
						  + " select kunci=d.Kodenota+ds.JenisPekerjaan+cast(ds.NoItem as varchar(8)), m.Kodenota, b.JenisPekerjaan NamaBarang, d.OperatorKerja "
						  + " , ds.JenisPekerjaan d, d.Noitem, k.GudangUtama Gudang, 2 Mode, (select nama from Staff where kode=d.operatorkerja ) "
				            +" from DetailSONonStokStatusPrePOS d, #kategori k, MasterSO m, JenisPekerjaan b, DetailSONonStok ds "
				            +" where d.Kodenota like k.Cabang+'%' "
				            +" and m.Kodenota=d.Kodenota "
				            +" and d.Kodenota=ds.Kodenota "
				            +" and d.NoItem=ds.NoItem "
				            +" and isnull(m.Keterangan,'') not like '%<CLOSE>%' "
				            +" and isnull(m.Keterangan,'') not like '%<BATAL>%' "
				            +" and d.StatusPrePOS=:status " // isi spinner
				            +" and ds.JenisPekerjaan=b.Kode "
				            +" and b.Branch=k.Branch "
				  			+" and m.Tgl between :TglAwal and :TglAkhir " // tanggal
						  ;
            
				// The position is -1 when the status list is empty, either not yet loaded or
				// failed to load, so the list is cleared instead of indexing listKodeStatus.
				final int posStatus = spin_status.getSelectedItemPosition();
				if(posStatus < 0){
					runOnUiThread(new Runnable() {
		    	        public void run() {
		    	        	Toast.makeText(ActivityEditStatusPrePOS.this, "Status not loaded", Toast.LENGTH_SHORT).show();
		    	        	}
		    	   });
					tampilkanData(hasil);
					return orderItem;
				}
				// Each placeholder appears once in each part and is replaced with a quoted value.
				// Neither date name is a prefix of the other, so the order of replacement does not
				// matter, and between includes both end dates.
				query=query.replaceAll(":status", "'"+listKodeStatus.get(posStatus).toString()+"'");
	    		query=query.replaceAll(":TglAwal", "'"+tglAwal+"'");
	    		query=query.replaceAll(":TglAkhir", "'"+tglAkhir+"'");
	    		
		Log.e("",query);
          SQLEksek s = new SQLEksek(mContext); 
          ResultSet rs = s.EksekQuery(query, 0);
          try{
             while(rs.next()){
            	 Log.e("x",rs.getString(3));
       		    // Column 1, the key, is not read, and the constructor gets columns 2, 3, 4, 6, 5,
       		    // 7, 8, then false, then 9; NoItem comes before the item code.
       		    StatusPrePOSItem jp = new StatusPrePOSItem(rs.getString(2),rs.getString(3),rs.getString(4),rs.getString(6),rs.getString(5),rs.getString(7),rs.getString(8),false,rs.getString(9));
         	    hasil.add(jp);
             }
          }
          catch(Exception e){
          	runOnUiThread(new Runnable() {
    	        public void run() {
    	        	Toast.makeText(getApplicationContext(), "There is no data", Toast.LENGTH_SHORT).show();
    	        	}
    	   });
          }
		}catch(Exception e){
			Log.e("genData",e.toString());
			if(e.getMessage()==null){
				runOnUiThread(new Runnable() {
	    	        public void run() {
	    	        	Toast.makeText(ActivityEditStatusPrePOS.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
	    	        	}
	    	   });
				Login_Activity.reconnecting2(handler_status);
			}
			else{
			Log.e("Error", e.getMessage());
			if(e.getMessage()!=null && (e.getMessage().toString().contains("close")||e.getMessage().toString().contains("socket"))){
				
				runOnUiThread(new Runnable() {
	    	        public void run() {
	    	        	Toast.makeText(ActivityEditStatusPrePOS.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
	    	        	}
	    	   });
				Login_Activity.reconnecting2(handler_status);
			}
			else {
				runOnUiThread(new Runnable() {
	    	        public void run() {
	    	        	Toast.makeText(ActivityEditStatusPrePOS.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
	    	        	}
	    	   });
				Login_Activity.reconnecting2(handler_status);
			}
		}
		}
		
		// Reached after success or after the outer catch, so the screen shows the rows collected,
		// or an empty list.
		tampilkanData(hasil);
		return orderItem;
	}
	/**
	 * Posts the clear and refill to the UI thread, so the adapter's list changes only there; hasil
	 * is not touched again after the post.
	 */
	private void tampilkanData(final ArrayList<StatusPrePOSItem> hasil){
		runOnUiThread(new Runnable() {
			public void run() {
				orderItem.clear();
				orderItem.addAll(hasil);
				orderAdapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * Hides the list while loading and shows it again in onPostExecute; that notify repeats the
	 * one posted by tampilkanData.
	 */
	class LoadingData extends AsyncTask<String, String,String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoading.setVisibility(View.VISIBLE);
			list_item.setVisibility(View.GONE);
		}
		@Override
		protected String doInBackground(String... args) {
			generateData(); // mengambil data order
			return null;
		}
		
		@Override
		protected void onPostExecute(String file_url) {
            mLoading.setVisibility(View.INVISIBLE);
            orderAdapter.notifyDataSetChanged();
            list_item.setVisibility(View.VISIBLE);
		}
		
   }
}
