/*
 * Adds or edits one seasonal discount row in the SeasonDisc2 or SeasonDisc3 table, keyed by item
 * code, customer code, a start and end timestamp, a percentage and a nominal amount. initOnCreate
 * reads the "operasi" extra: "update" fills the form from intent extras and starts LoadingData to
 * fetch the customer name and stored dates, while "new" clears the chosen codes and defaults the
 * range to today. Browse buttons query the database and store the picked codes in static fields,
 * and the date buttons rewrite the start and end texts. The next menu action validates, converts
 * the dates, runs an insert or update, and on any failure calls Login_Activity.reconnecting2,
 * whose outcome reaches handler_status.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ActivityEntrySD extends AbstractAllActivity {

	EditText edt_brg, edt_cust, edt_disc_per, edt_disc_amt;
	TextView txt_start,txt_end;
	Button btn_cust, btn_brg, btn_setStart, btn_setEnd;
	Spinner spin_season;
	/**
	 * Static, so shared by every instance. In update mode brg, cust, createDate and cabang keep
	 * the key of the stored row for WHERE clauses, while kodeBrg and kodeCust hold the current
	 * selection written by SET; both pairs start with the same extras.
	 */
	static String operasi,createDate,cabang,brg,cust,kodeCust,kodeBrg;
	/**
	 * Static so the static handler_status can show toasts; it points at the most recently created
	 * instance.
	 */
	static Context mContext;
	ArrayList<String> listSeason = new ArrayList<String>();
	ArrayAdapter<String> adapterSeason;
	/**
	 * Screen text uses the dd-MM-yyyy HH:mm:ss layout and SQL text uses yyyy-MM-dd HH:mm:ss, so
	 * every save and load parses with one format and formats with the other.
	 */
	SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat uiDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	
	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_entry_sd);
		mContext=this;
		edt_brg = (EditText) findViewById(R.id.edt_brg);
		edt_cust = (EditText) findViewById(R.id.edt_cust);
		edt_disc_per = (EditText) findViewById(R.id.edt_disc_per);
		edt_disc_amt = (EditText) findViewById(R.id.edt_disc_amts);
		txt_start = (TextView) findViewById(R.id.txt_start_date);
		txt_end = (TextView) findViewById(R.id.txt_end_date);
		btn_cust = (Button) findViewById(R.id.btn_browseCust);
		btn_brg = (Button) findViewById(R.id.btn_browseBrg);
		btn_setStart = (Button) findViewById(R.id.btn_setStart);
		btn_setEnd = (Button) findViewById(R.id.btn_setEnd);
		spin_season = (Spinner) findViewById(R.id.spin_season);
		edt_disc_amt.addTextChangedListener(new CurrencyFormatter(edt_disc_amt));
		// The season values are table suffixes: the save compares the selection with "2" to choose
		// SeasonDisc2, otherwise SeasonDisc3, and LoadingData builds "SeasonDisc" plus the value.
		listSeason.add("2");
		listSeason.add("3");
		// The caller must supply "operasi" as "new" or "update"; without the extra the equals
		// calls below throw.
		operasi = getIntent().getStringExtra("operasi");
		adapterSeason = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,listSeason);
		spin_season.setAdapter(adapterSeason);
		// The customer field is not filled from extras here; LoadingData looks up the name for the
		// code in cust and sets it later.
		if(operasi.equals("update")){
			createDate=getIntent().getStringExtra("CreateDate");
			cabang = getIntent().getStringExtra("Cabang");
			brg = getIntent().getStringExtra("Barang");
			cust = getIntent().getStringExtra("Customer");
			kodeCust = getIntent().getStringExtra("Customer");
			kodeBrg = getIntent().getStringExtra("Barang");
			edt_brg.setText(getIntent().getStringExtra("namaBrg"));
			edt_disc_per.setText(getIntent().getStringExtra("DiscP"));
			edt_disc_amt.setText(getIntent().getStringExtra("DiscN"));
			// Locked because the row lives in one table; a different season on save would update
			// the other table instead.
			spin_season.setEnabled(false);
			// Selects the entry equal to the "season" extra; if none matches, the spinner stays on
			// its first entry, "2".
			for(int i=0;i<listSeason.size();i++){
				
				if(listSeason.get(i).toString().equals(getIntent().getStringExtra("season"))){
					
					spin_season.setSelection(i);
					break;
				}
			}
			// From Honeycomb on, execute() runs tasks one at a time, so the thread pool is asked
			// for explicitly to keep the task parallel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				   new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
				   new LoadingData().execute();;
				}
			
		}
		// Clearing the codes makes the save check fail until both browse dialogs have been used.
		// Calendar.MONTH is zero based, hence the +1; the default range runs from 00:00:00 to
		// 23:59:00 of the current day.
		if(operasi.equals("new")){
			
			kodeBrg=null;
			kodeCust=null;
			Calendar cal= Calendar.getInstance();
			txt_start.setText(String.format("%02d", cal.get(Calendar.DATE))+"-"+ String.format("%02d", (cal.get(Calendar.MONTH) + 1))+"-"+cal.get(Calendar.YEAR)+" 00:00:00");
			txt_end.setText(String.format("%02d", cal.get(Calendar.DATE))+"-"+ String.format("%02d", (cal.get(Calendar.MONTH) + 1))+"-"+cal.get(Calendar.YEAR)+" 23:59:00");
		}
		// Runs the lookup on the click, then shows the names in a list dialog; listNama and
		// kodekat are filled row by row, so the same index gives a name and its code.
		btn_cust.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				Dialog d = new Dialog( ActivityEntrySD.this );; 
				final AlertDialog levelDialog; 
				
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEntrySD.this); 
				levelDialog = builder.create(); 
				levelDialog.setCancelable(true); 
				levelDialog.setTitle("Selection.."); 
				ListView lv = new ListView(ActivityEntrySD.this); 
				final ArrayList<String> listNama= new ArrayList<String>();
				
				final ArrayList<String> kodekat= new ArrayList<String>();
				try {
					// Rebuilds the temp table #Kategori for the logged-in branch, then unions
					// customers of that branch whose name starts with the typed text (quotes
					// doubled), a "%" row shown as ALL CUSTOMER, and customer segments tagged "
					// (SEGMENT)", sorted by code descending. Picking ALL CUSTOMER stores "%" as
					// the customer code.
					String query="if (select object_id('tempdb..#Kategori')) is not null "
							+ "drop table #Kategori "
							+ " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'"
									+ "select p.kode, p.perusahaan from Pelanggan p, #Kategori k where (p.kode like k.branch+'%') and perusahaan like '"+edt_cust.getText().toString().replace("'", "''")+"%' "
									+ "union all "
									+ " select '%', 'ALL CUSTOMER' AS 'perusahaan' "
									+ "union all "
									+ "select kode, description+' (SEGMENT)' AS 'perusahaan' from segmentcust s, #kategori k  where s.kode like k.divisi +'%' and s.branch=k.branch "
									+ "ORDER BY kode DESC";
					
					ResultSet rs = new SQLEksek(mContext).EksekQueryWithGetCountColumn(query, 0, 2,"kode","perusahaan");
					
					// Column 1 is the code and column 2 the display text, in the order of the
					// select list.
					while(rs.next()){
					
						listNama.add(rs.getString(2));
						kodekat.add(rs.getString(1));
						
					}

				} catch (Exception e) {
					Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
					if(e.getMessage()==null){
						Log.e("getmessage null","null");
						Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
						Login_Activity.reconnecting2(handler_status);
						
					}
					
					if(e.getMessage()!=null){
						if(e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket") ){
							Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
							Login_Activity.reconnecting2(handler_status);
						}
					}
				}
				
				ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ActivityEntrySD.this, android.R.layout.simple_list_item_1, android.R.id.text1, listNama); 
				lv.setAdapter(adapter2); 
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
					@Override 
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
						
						
					    // Copies the name into the field and the code at the same position into
					    // kodeCust, which the save check needs to be non-null.
					    edt_cust.setText(listNama.get(position).toString());
					    kodeCust=kodekat.get(position).toString();
					    
	                    levelDialog.dismiss(); 
	                    
						} 
					});
				levelDialog.setView(lv);
				levelDialog.show(); 
			} 
		});

		
		// Same dialog pattern as the customer lookup, but fills edt_brg and kodeBrg.
		btn_brg.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				Dialog d = new Dialog( ActivityEntrySD.this );; 
				final AlertDialog levelDialog; 
				
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEntrySD.this); 
				levelDialog = builder.create(); 
				levelDialog.setCancelable(true); 
				levelDialog.setTitle("Selection.."); 
				ListView lv = new ListView(ActivityEntrySD.this); 
				final ArrayList<String> listNama= new ArrayList<String>();
				final ArrayList<String> kodekat= new ArrayList<String>();
				try {
					// Lists branch items with golongan above 1 and tampilmenu equal to 1 whose
					// keterangan starts with the typed text, plus an ALL ITEM row whose code is
					// the branch followed by "/%".
					String query="if (select object_id('tempdb..#Kategori')) is not null "
							+ "drop table #Kategori "
							+ " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'"
									+ "Select  b.kode, b.keterangan From Barang b, #kategori k where b.kode like k.Branch + '%' and keterangan like '"+edt_brg.getText().toString().replace("'", "''")+"%' and golongan>1 and tampilmenu=1 "
									+ " union all "
									+ "Select k.branch+'/%', 'ALL ITEM' from #kategori k";
							
						
					ResultSet rs = new SQLEksek(mContext).EksekQueryWithGetCountColumn(query, 0, 2,"kode","keterangan");
					
					while(rs.next()){
					
						listNama.add(rs.getString(2));
						kodekat.add(rs.getString(1));
						
					}

				} catch (Exception e) {
					Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();

					if(e.getMessage()==null){
						Log.e("getmessage null","null");
						Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
						Login_Activity.reconnecting2(handler_status);
					}
					if(e.getMessage()!=null){
						if(e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket") ){
							Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
							Login_Activity.reconnecting2(handler_status);
						}
					}

				}
				
				ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ActivityEntrySD.this, android.R.layout.simple_list_item_1, android.R.id.text1, listNama); 
				lv.setAdapter(adapter2); 
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
					@Override 
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
						
						
					    edt_brg.setText(listNama.get(position).toString());
					    kodeBrg=kodekat.get(position).toString();
					    
	                    levelDialog.dismiss(); 
						} 
					});
				levelDialog.setView(lv);
				levelDialog.show(); 
			} 
		});

		
		// Opens a combined date and time picker seeded from the current start text; only OK writes
		// back, so cancelling keeps the old value. The written seconds are always 00.
		btn_setStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    LayoutInflater li = LayoutInflater.from(mContext);
			    View promptsView = li.inflate(R.layout.datetime_picker, null, false);
			    final DatePicker dPicker = (DatePicker)promptsView.findViewById(R.id.datePicker1);
			    final TimePicker tPicker = (TimePicker)promptsView.findViewById(R.id.timePicker1);
			    tPicker.setIs24HourView(true);
			    assignDateTimeOnPicker(dPicker, tPicker, txt_start.getText().toString());
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
			    alertDialogBuilder.setView(promptsView);
			    alertDialogBuilder.setTitle("Set Date and Time");
		            alertDialogBuilder.setPositiveButton("OK",
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int id) {
		                            String setDate = getDateFromDatePicker(dPicker);
		                            String setTime = getTimeFromTimePicker(tPicker);
		                            txt_start.setText(setDate+" "+setTime);
		                        }
		                    });
		            AlertDialog alertDialog = alertDialogBuilder.create();
		            alertDialog.show();

				
			}
		});
		// Same as the start picker, but reads and writes the end text.
		btn_setEnd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    LayoutInflater li = LayoutInflater.from(mContext);
			    View promptsView = li.inflate(R.layout.datetime_picker, null, false);
			    final DatePicker dPicker = (DatePicker)promptsView.findViewById(R.id.datePicker1);
			    final TimePicker tPicker = (TimePicker)promptsView.findViewById(R.id.timePicker1);
			    tPicker.setIs24HourView(true);
			    assignDateTimeOnPicker(dPicker, tPicker, txt_end.getText().toString());
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
			    alertDialogBuilder.setView(promptsView);
			    alertDialogBuilder.setTitle("Set Date and Time");
		            alertDialogBuilder.setPositiveButton("OK",
		                    new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,
		                                int id) {
		                            String setDate = getDateFromDatePicker(dPicker);
		                            String setTime = getTimeFromTimePicker(tPicker);
		                            txt_end.setText(setDate+" "+setTime);
		                        }
		                    });
		            AlertDialog alertDialog = alertDialogBuilder.create();
		            alertDialog.show();

				
			}
		});
		
		edt_brg.setOnFocusChangeListener(new View.OnFocusChangeListener() {

		    public void onFocusChange(View v, boolean hasFocus) {
		        if (hasFocus) {

		        } else{
		        	
		        }   
		    }
		});
		edt_cust.setOnFocusChangeListener(new View.OnFocusChangeListener() {

		    public void onFocusChange(View v, boolean hasFocus) {
		        if (hasFocus) {

		        } else{
		        	
		        }   
		    }
		});
		
	}
	
	/**
	 * Static so it can be handed to Login_Activity.reconnecting2. Reads "status" from the message
	 * data: "OK" and "ERR" each show a toast, and any other or missing value is ignored.
	 */
	static final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String stat_mess = msg.getData().getString("status");

            if (stat_mess != null){
            	
                if (stat_mess.equals("OK")){
                    Log.e("berhasil","reconnect");
                    Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
                }else if (stat_mess.equals("ERR")) {

                    Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
            }


        }
    };

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);

		// The kitchen_order menu supplies the act_next item handled below.
		getMenuInflater().inflate(R.menu.kitchen_order, menu);

		getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		int id = item.getItemId();

		switch(id){
		case android.R.id.home:
			finish();
			break;
		case R.id.act_next:
			try {
				// A text not in the dd-MM-yyyy HH:mm:ss layout throws ParseException, which lands
				// in the outer catch below.
				Date dt1 = uiDateFormat.parse(txt_start.getText().toString());
				Date dt2 = uiDateFormat.parse(txt_end.getText().toString());
				String sd1 = dbDateFormat.format(dt1);
				String sd2 = dbDateFormat.format(dt2);
				Log.e("UI DATE", String.valueOf(dt1));
				Log.e("UI DATE2", String.valueOf(sd1));
				// Saving needs both fields filled, both codes chosen through the browse dialogs,
				// and cekTglAwaldanTglAkhir to accept the range, which the message below describes
				// as start not after end.
				if(!edt_brg.getText().toString().isEmpty()&!edt_cust.getText().toString().isEmpty()&&kodeBrg!=null&&kodeCust!=null&&new FungsiCek(mContext).cekTglAwaldanTglAkhir(sd1, sd2)){
				
					try {
						SQLEksekPembayaran simpan = new SQLEksekPembayaran(mContext);
						// The spinner picks the table. Prioritas is always 1, Cabang is the
						// logged-in branch, and Operator and CreateBy both get the staff code;
						// Disc goes through angkaSql and DiscNominal through removeComa.
						if(operasi.equals("new")){
							if(spin_season.getSelectedItem().toString().equals("2")){
								String add="insert into SeasonDisc2 (Brg, Cust, TglMulai, TglAkhir, Disc, Prioritas, DiscNominal, Cabang, Operator, CreateBy) "+
							      "values  ('"+teksSql(kodeBrg)+"', '"+teksSql(kodeCust)+"', '"+sd1+"', '"+sd2+"', "+angkaSql(edt_disc_per.getText().toString())+", 1, "+removeComa(edt_disc_amt.getText().toString())+", '"+teksSql(Login_Activity.kodeKat)+"', '"+teksSql(Login_Activity.kode_staff)+"','"+teksSql(Login_Activity.kode_staff)+"')";
								simpan.EksekQuery(add, 1);
							}
							else{
								String add="insert into SeasonDisc3 (Brg, Cust, TglMulai, TglAkhir, Disc, Prioritas, DiscNominal, Cabang, Operator, CreateBy) "+
									      "values  ('"+teksSql(kodeBrg)+"', '"+teksSql(kodeCust)+"', '"+sd1+"', '"+sd2+"', "+angkaSql(edt_disc_per.getText().toString())+", 1, "+removeComa(edt_disc_amt.getText().toString())+", '"+teksSql(Login_Activity.kodeKat)+"', '"+teksSql(Login_Activity.kode_staff)+"','"+teksSql(Login_Activity.kode_staff)+"')";
										simpan.EksekQuery(add, 1);
							}
							   
								// The error is read from pesan_error rather than caught; a
								// non-empty message is rethrown so the outer catch handles it and
								// the screen stays open.
								if(!simpan.pesan_error().equals("")) throw new Exception(simpan.pesan_error());
								Toast.makeText(this, "Data has been added", Toast.LENGTH_LONG).show();
						}else if(operasi.equals("update")){
							// SET writes the current selection and dates, while WHERE matches the
							// original Brg, Cust, CreateDate and Cabang with Prioritas 1, so
							// changing the item or customer moves the existing row rather than
							// adding one.
							if(spin_season.getSelectedItem().toString().equals("2")){
								String up = "update SeasonDisc2 set "
										+ "Brg = '"+teksSql(kodeBrg)+"',"
										+ "Cust = '"+teksSql(kodeCust)+"',"
										+ "TglMulai = '"+sd1+"', "
										+ "TglAkhir = '"+sd2+"', "   
										
												+ " Disc = "+angkaSql(edt_disc_per.getText().toString())+","
												+ "Prioritas = 1,"
												+ "DiscNominal = "+ removeComa(edt_disc_amt.getText().toString())+", "
												+ "Cabang= '"+teksSql(Login_Activity.kodeKat)+"'  where "
												+ "Brg = '"+teksSql(brg)+"' and Cust = '"+teksSql(cust)+"' and "
												+ "CreateDate = '"+teksSql(createDate)+"' and  Prioritas = 1 and "
												+ "Cabang = '"+teksSql(cabang)+"' ";
									simpan.EksekQuery(up, 1);
							}
							else{
								 String up = "update SeasonDisc3 set "
											+ "Brg = '"+teksSql(kodeBrg)+"',"
											+ "Cust = '"+teksSql(kodeCust)+"',"
											+ "TglMulai = '"+sd1+"', "
											+ "TglAkhir = '"+sd2+"', "
											
													+ " Disc = "+angkaSql(edt_disc_per.getText().toString())+","
													+ "Prioritas = 1,"
													+ "DiscNominal = "+ removeComa(edt_disc_amt.getText().toString())+", "
													+ "Cabang= '"+teksSql(Login_Activity.kodeKat)+"'  where "
													+ "Brg = '"+teksSql(brg)+"' and Cust = '"+teksSql(cust)+"' and "
													+ "CreateDate = '"+teksSql(createDate)+"' and  Prioritas = 1 and "
													+ "Cabang = '"+teksSql(cabang)+"' ";
							
									simpan.EksekQuery(up, 1);
							}
							if(!simpan.pesan_error().equals("")) throw new Exception(simpan.pesan_error());
							Toast.makeText(this, "Data has been updated", Toast.LENGTH_LONG).show();
						}
						
						// Raised only after an insert or update finished without an error message.
						Setting_variabel_OC.cekAdaPerubahanDiskon=true;
					} catch (Exception e) {
						// a failed save is passed on to the outer handler
						throw e;
					}
					// Reached only when no exception was thrown; the caller receives RESULT_OK
					// before the screen closes.
					setResult(RESULT_OK);
					finish();
				}else{
					// When both texts are filled but the date check fails, the date-order message
					// is shown; every other failed check, such as a missing code, gives the
					// incomplete-data message.
					if(!edt_brg.getText().toString().isEmpty()&!edt_cust.getText().toString().isEmpty()&&!new FungsiCek(mContext).cekTglAwaldanTglAkhir(sd1, sd2)){
						Toast.makeText(this, "Start date must be before or the same as end date", Toast.LENGTH_LONG).show();
					}
					else{
						Toast.makeText(this, "Please insert data completly", Toast.LENGTH_LONG).show();
					}
				}
				
				}catch(Exception e) {
					e.printStackTrace();

					if(e.getMessage()==null){
						Toast.makeText(this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						Login_Activity.reconnecting2(handler_status);
					
					}else{

						Log.e("Error", e.getMessage());
						
						
						if(e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket") ){
							Toast.makeText(this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							Login_Activity.reconnecting2(handler_status);
						}else{
							Toast.makeText(this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							Login_Activity.reconnecting2(handler_status);
						}

					
					}
				}
			break;
		}
		return false;
	}
	/**
	 * Doubles single quotes so the value fits inside a SQL string literal, for example ab'c
	 * becomes ab''c. Null stays null, and string concatenation then writes the word null.
	 */
	private static String teksSql(String s){
		return s == null ? null : s.replace("'", "''");
	}
	/**
	 * Blank or spaces-only text becomes "0"; anything else is trimmed and parsed by BigDecimal,
	 * for example " 12.50 " gives "12.50" and "1E+2" gives "100". Non-numeric text throws
	 * NumberFormatException, which reaches the outer catch of the save.
	 */
	private static String angkaSql(String s){
		return s.trim().isEmpty() ? "0" : new BigDecimal(s.trim()).toPlainString();
	}
	/**
	 * Returns the number from FungsiUmum.UbahSaparatorMenjadiDouble as text through string
	 * concatenation.
	 */
	public String removeComa(String s){
		String result="";
		result= new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(s)+"";
		return result;

	}
	 /**
	  * Calendar.MONTH and the DatePicker month are both zero based, so they pass through
	  * unchanged. Text that does not parse leaves both pickers at their defaults.
	  */
	 private void assignDateTimeOnPicker(DatePicker datePicker, TimePicker timePicker, String dateString) {
		    Date date = null;
		    try {
		        date = uiDateFormat.parse(dateString);
		        Calendar calendar = Calendar.getInstance();
		        calendar.setTime(date);
		        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		    
		        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		    } catch (ParseException e) {
		        e.printStackTrace();
		    }
		}

		    /**
		     * The picker month is zero based, so day 5 and month 0 give "05-01-" followed by the
		     * year, matching the screen layout.
		     */
		    private String getDateFromDatePicker(DatePicker datePicker){
		      int day = datePicker.getDayOfMonth();
		      int month = datePicker.getMonth();
		      int year =  datePicker.getYear();
		      StringBuilder builder=new StringBuilder();
		      builder.append(String.format("%02d", day)).append("-").append(String.format("%02d", month+1)).append("-").append(year);

		      return builder.toString();
		    }

		    /**
		     * Hour 9 and minute 7 give "09:07:00"; seconds are always 00.
		     */
		    private String getTimeFromTimePicker(TimePicker timePicker){
		        int hour, minute;
		        hour = timePicker.getCurrentHour();
		        minute = timePicker.getCurrentMinute();

		      StringBuilder builder=new StringBuilder();
		      return builder.append(String.format("%02d", hour)).append(":").append(String.format("%02d", minute)).append(":00").toString();
		    }
		    /**
		     * Update-mode loader: onPreExecute reads the season on the UI thread, then
		     * doInBackground calls run() on its Runnable directly, so the queries stay on the
		     * background thread and every view change goes through runOnUiThread.
		     */
		    class LoadingData extends AsyncTask<String, String, String>  {
				String season;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					season = spin_season.getSelectedItem().toString();
			    	
					runOnUiThread(new Runnable() {
					
					@Override
					public void run() {

				}});
					
				}

				@Override
				protected String doInBackground(String... params) {

				new Runnable() {

					@Override

					public void run() {
						try{
							ArrayList<String> kode= new ArrayList<String>();
							ArrayList<String> nama= new ArrayList<String>();
							
							// The customer lookup without the name filter; the loop below shows
							// the name of the first row whose code equals the original customer
							// code.
							String query="if (select object_id('tempdb..#Kategori')) is not null "
									+ "drop table #Kategori "
									+ "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'"
											+ "select p.kode, p.perusahaan from Pelanggan p, #Kategori k where (p.kode like k.branch+'%') "
											+ "union all "
											+ "select '%', 'ALL CUSTOMER' AS 'perusahaan' "
											+ "union all "
											+ "select kode, description+' (SEGMENT)' AS 'perusahaan' from segmentcust s, #kategori k where s.kode like k.divisi +'%' and s.branch=k.branch "
											+ "ORDER BY kode DESC";
							
							ResultSet rs=new SQLEksek(ActivityEntrySD.this).EksekQueryWithGetCountColumn(query, 0, 2, "kode","perusahaan");
					 				
								while(rs.next()){
									
														
									kode.add(rs.getString(1));
									nama.add(rs.getString(2));
								
									
								}
									for(int t=0;t<kode.size();t++){
										Log.e("",kode.get(t).toString());
										if(kode.get(t).toString().equals(cust)){
											final String namaCust = nama.get(t).toString();
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													edt_cust.setText(namaCust);
												}
											});
											break;
										}
									}
									
								 // The table comes from the season captured in onPreExecute, and
								 // the row is found by the original key; kodeBrg still equals brg
								 // here because the task starts in initOnCreate.
								 String dateQuery="select TglMulai,TglAkhir from SeasonDisc"+season+" where "
								  		+ "Brg = '"+teksSql(kodeBrg)+"' and "
								  		+ "Cust = '"+teksSql(cust)+"' and "
									    + "cabang = '"+teksSql(cabang)+"' and "
									    + "prioritas = 1 and "
									    + "CreateDate = '"+teksSql(createDate)+"'"; 
								  		
								
								  		
								ResultSet rs1 = new SQLEksek(ActivityEntrySD.this).EksekQueryWithGetCountColumn(dateQuery, 0, 2, "TglMulai","TglAkhir");
									
								while(rs1.next()){
									// Timestamp text has the yyyy-mm-dd hh:mm:ss layout plus a
									// fraction; dbDateFormat parses from the start and ignores the
									// fraction. A null column gives "null", which fails to parse
									// and leaves the texts unchanged.
									final String tglMulai = String.valueOf(rs1.getTimestamp(1));
									final String tglAkhir = String.valueOf(rs1.getTimestamp(2));
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
									try {
							            Date date = dbDateFormat.parse(tglMulai);
							            txt_start.setText(uiDateFormat.format(date));
							            date = dbDateFormat.parse(tglAkhir);
							            txt_end.setText(uiDateFormat.format(date));
							        } catch (ParseException e) {
							            e.printStackTrace();
							        }							
										}
									});
								}
								}catch (SQLException e) {
									e.printStackTrace();
								
									Log.e("generateDataBrg",e.toString());
									
									if(e.getMessage()==null){
										runOnUiThread(new Runnable() {

									        @Override
									        public void run() {
									        	Toast.makeText(ActivityEntrySD.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();                        
									        }
									    });
										Login_Activity.reconnecting2(handler_status);
										
									}else{

										Log.e("Error", e.getMessage());
										
										
										if(e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket") ){
											runOnUiThread(new Runnable() {

										        @Override
										        public void run() {
										        	Toast.makeText(ActivityEntrySD.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();                        
										        }
										    });
											Login_Activity.reconnecting2(handler_status);
										}else{
											runOnUiThread(new Runnable() {

										        @Override
										        public void run() {
										        	Toast.makeText(ActivityEntrySD.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();                        
										        }
										    });
											Login_Activity.reconnecting2(handler_status);
									}

									}	
								}

					}
					}.run();
				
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
}
