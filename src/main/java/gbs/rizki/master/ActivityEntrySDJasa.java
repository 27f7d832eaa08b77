/*
 * Lets the user create or edit one row of SeasonDiscJasa2 or SeasonDiscJasa3. The table is picked
 * by the season spinner value "2" or "3". A row holds a job-type code, a customer code, a start
 * and end date-time, a percent discount and a nominal discount. Browse buttons and focus-loss
 * lookups query the database through SQLEksek into parallel name/code lists: the name is shown in
 * the text field and the code is kept in kodeBrg or kodeCust. In update mode, intent extras
 * preload the form, the old key values are kept for the WHERE clause, and LoadingData fetches the
 * customer name and stored period in the background. The act_next menu item converts the dates
 * from display format to SQL format, writes through SQLEksekPembayaran and finishes with
 * RESULT_OK; connection failures call Login_Activity.reconnecting2 with handler_status.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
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

public class ActivityEntrySDJasa extends AbstractAllActivity {
	/**
	 * Code of the chosen job type, written as JenisPekerjaan on save. It is set from the "Barang"
	 * extra in update mode, or from the code list when a picker row is chosen; the field text only
	 * ever holds the display name.
	 */
	private String kodeBrg;
	/**
	 * Code of the chosen customer. It can be a real customer code, a segment code, or "%" when the
	 * ALL CUSTOMER row was picked.
	 */
	private String kodeCust;
	private Context mContext;
	/**
	 * Cabang value of the row being edited; used in the LoadingData lookup and in the update WHERE
	 * clause, not in the new values.
	 */
	private String cabang;
	private String createDate;
	private String operasi;
	/**
	 * Customer code from the intent; LoadingData compares it against every returned kode to find
	 * the display name.
	 */
	private String cust;
	private String brg;
	private String tglMulai;
	/**
	 * Key values as they were when the screen opened; the update statement matches the row with
	 * these, so the row is still found after the user changes job type, customer or start date.
	 */
	private String oldTglMulai;
	private String tglAkhir;
	private String oldKodePekerjaan;
	private String oldKodeCust;
	
	Button btn_cust;
	Button btn_brg;
	Button btn_setStart;
	Button btn_setEnd;
	
	ArrayAdapter<String> adapterSeason;
	Spinner spin_season;
	/**
	 * Only "2" and "3" are ever added; the chosen text is appended to the table name
	 * SeasonDiscJasa when saving and loading.
	 */
	ArrayList<String> listSeason = new ArrayList<String>();
	EditText edt_disc_per;
	EditText edt_disc_amt;
	EditText edt_cust;
	EditText edt_brg;

	TextView txt_start;
	TextView txt_end;
	
	/**
	 * SQL-side format: used to build the date strings in the insert/update text and to parse
	 * Timestamp text read back from the database.
	 */
	SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Display format shown in txt_start and txt_end; every date the user sees or sets goes through
	 * this pattern and is converted with dbDateFormat only at save time.
	 */
	SimpleDateFormat uiDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

	
	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_entry_sd_jasa);
		
		mContext = this;
		edt_brg = (EditText)findViewById(R.id.edt_brg);
		edt_cust = (EditText)findViewById(R.id.edt_cust);
		edt_disc_per = (EditText)findViewById(R.id.edt_disc_per);
		edt_disc_amt = (EditText)findViewById(R.id.edt_disc_amts);
		
		txt_start = (TextView)findViewById(R.id.txt_start_date);
		txt_end = (TextView)findViewById(R.id.txt_end_date);
		
		btn_cust = (Button)findViewById(R.id.btn_browseCust);
		btn_brg = (Button)findViewById(R.id.btn_browseBrg);
		btn_setStart = (Button)findViewById(R.id.btn_setStart);
		btn_setEnd = (Button)findViewById(R.id.btn_setEnd);
		spin_season = (Spinner)findViewById(R.id.spin_season);
		
		// The watcher reformats the typed amount for display, so removeComa must turn the text
		// back into a plain number before it goes into SQL.
		edt_disc_amt.addTextChangedListener(new CurrencyFormatter(edt_disc_amt));
		listSeason.add("2");
		listSeason.add("3");
		// Only "update" and "new" are handled below; any other value leaves the form and dates
		// blank.
		operasi = getIntent().getStringExtra("operasiJasa");
		adapterSeason = new ArrayAdapter<String>(ActivityEntrySDJasa.this, android.R.layout.simple_list_item_1, listSeason);
		spin_season.setAdapter(adapterSeason);
		
		// Both the current and the old copies of the customer code, job code and start date come
		// from the same extras; only the current copies change as the user edits.
		if(operasi.equals("update"))
		{
			createDate = getIntent().getStringExtra("CreateDate");
			cabang = getIntent().getStringExtra("Cabang");
			brg = getIntent().getStringExtra("Barang");
			cust = getIntent().getStringExtra("Customer");
			tglMulai = getIntent().getStringExtra("tglMulai");
			oldTglMulai = getIntent().getStringExtra("tglMulai");
			tglAkhir = getIntent().getStringExtra("tglAkhir");
			kodeCust = getIntent().getStringExtra("Customer");
			oldKodeCust = getIntent().getStringExtra("Customer");
			kodeBrg = getIntent().getStringExtra("Barang");
			oldKodePekerjaan = getIntent().getStringExtra("Barang");
			edt_brg.setText(getIntent().getStringExtra("namaBrg"));
			// The customer field first shows the raw code; LoadingData later replaces it with the
			// name if the code is found.
			edt_cust.setText(getIntent().getStringExtra("Customer"));
			edt_disc_per.setText(getIntent().getStringExtra("DiscP"));
			edt_disc_amt.setText(getIntent().getStringExtra("DiscN"));
			// The season is locked while editing because the update statement targets the table
			// named by this value, which must stay the table the row was loaded from.
			spin_season.setEnabled(false);
			
			// Selects the spinner entry whose text equals the "season" extra. If nothing matches,
			// the spinner stays at position 0, which is "2".
			for(int i = 0; i < listSeason.size(); i++)
			{
				if(listSeason.get(i).toString().equals(getIntent().getStringExtra("season")))
				{
					spin_season.setSelection(i);
					break;
				}
				
			}
			// LoadingData reads spin_season, so it is started only after the selection above has
			// been set.
			new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		if(operasi.equals("new"))
		{
			// Default period for a new row is today from 00:00:00 to 23:59:00 in display format;
			// Calendar.MONTH is zero based, so month index 0 prints as "01" and day 5 as "05".
			Calendar c = Calendar.getInstance();
			txt_start.setText(String.format("%02d", c.get(Calendar.DATE)) + "-" + String.format("%02d", c.get(Calendar.MONTH) + 1) +"-"+ c.get(Calendar.YEAR)+" 00:00:00");
			txt_end.setText(String.format("%02d", c.get(Calendar.DATE)) + "-" + String.format("%02d", c.get(Calendar.MONTH) + 1) +"-"+ c.get(Calendar.YEAR)+" 23:59:00");
		}
		// Runs the customer query directly in the click handler and shows the results in a list
		// dialog; the typed text is used as a name prefix.
		btn_cust.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Dialog d = new Dialog(ActivityEntrySDJasa.this);
				AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntrySDJasa.this).create();
				alertDialog.setCancelable(true);
				alertDialog.setTitle("Selection..");
				ListView lv = new ListView(ActivityEntrySDJasa.this);
				final ArrayList<String> listNama = new ArrayList<String>();
				final ArrayList<String> kodekat = new ArrayList<String>();
				try
				{
					// Copies the Kategori rows for the current kodeKat into #Kategori. It then
					// returns customers whose kode starts with a branch and whose perusahaan
					// starts with the typed text, plus one fixed row with code "%" labelled ALL
					// CUSTOMER, plus segment rows matching divisi and branch, sorted by kode
					// descending.
					String query = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
							+ " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'"
							+ "select p.kode, p.perusahaan from Pelanggan p, #Kategori k where (p.kode like k.branch+'%') and perusahaan like '"+escapeQuote(edt_cust.getText().toString())+"%' "
							+ "union all  select '%', 'ALL CUSTOMER' AS 'perusahaan' union all select kode, description+' (SEGMENT)' AS 'perusahaan' from segmentcust s, #kategori k "
							+ " where s.kode like k.divisi +'%' and s.branch=k.branch ORDER BY kode DESC"; 
					SQLEksek b = new SQLEksek(mContext);
					ResultSet rs= b.EksekQueryWithGetCountColumn(query, 0, 2, "kode", "perusahaan");
					// Column 1 goes to kodekat and column 2 to listNama in the same step, so a
					// list position maps a shown name to its code.
					while(rs.next())
					{
						listNama.add(rs.getString(2));
						kodekat.add(rs.getString(1));
					}
				}
				catch (Exception e) {
					Toast.makeText(ActivityEntrySD.mContext, "Connection error", Toast.LENGTH_SHORT).show();
					if(e.getMessage() == null)
			        {
			        	Log.e("getmessage null","null");
			        	Toast.makeText(ActivityEntrySD.mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
			        	Login_Activity.reconnecting2(handler_status);

			        }

			        if(e.getMessage()!=null)
			        {
			        	if(e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))
				        {
				        	Toast.makeText(ActivityEntrySD.mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
				        	Login_Activity.reconnecting2(handler_status);
				        }
			        }
				}
				lv.setAdapter(new ArrayAdapter<String>(ActivityEntrySDJasa.this, android.R.layout.simple_list_item_1,android.R.id.text1, listNama));
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the tapped position; it indexes both lists, so the field gets
						// the name and kodeCust gets the matching code.
						edt_cust.setText(listNama.get(arg2).toString());
						kodeCust = kodekat.get(arg2).toString();
						alertDialog.dismiss();
					}
				});
				
				alertDialog.setView(lv);
				alertDialog.show();
			}
		});
		
		// Same browse flow for job types, except the typed text may appear anywhere in
		// jenispekerjaan ('%' on both sides). The query also adds one ALL SERVICE row per
		// #kategori row, with code divisi followed by "/%".
		btn_brg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				Dialog d = new Dialog(ActivityEntrySDJasa.this);
				AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntrySDJasa.this).create();
				alertDialog.setCancelable(true);
				alertDialog.setTitle("Selection..");
				ListView lv = new ListView(ActivityEntrySDJasa.this);
				final ArrayList<String> listNama = new ArrayList<String>();
				final ArrayList<String> kodekat = new ArrayList<String>();
				try
				{
					String query = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
							+ "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'"
							+ "Select  j.kode, j.jenispekerjaan From JenisPekerjaan j, #kategori k "
							+ "where j.kode like k.divisi + '%' and j.jenispekerjaan like '%"+escapeQuote(edt_brg.getText().toString())+"%' and j.branch=k.branch "
							+ "union all Select k.divisi+'/%', 'ALL SERVICE' from #kategori k";
					SQLEksek b = new SQLEksek(mContext);
					ResultSet rs= b.EksekQueryWithGetCountColumn(query, 0, 2, "kode", "jenispekerjaan");
					while(rs.next())
					{
						listNama.add(rs.getString(2));
						kodekat.add(rs.getString(1));
					}
				}
				catch (Exception e) {
					Toast.makeText(ActivityEntrySDJasa.this, "Connection error", Toast.LENGTH_SHORT).show();
					if(e.getMessage() == null)
			        {
			        	Log.e("getmessage null","null");
			        	Toast.makeText(ActivityEntrySDJasa.this, "Reconnecting", Toast.LENGTH_SHORT).show();
			        	Login_Activity.reconnecting2(handler_status);

			        }

			        if(e.getMessage()!=null)
			        {
			        	if(e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))
				        {
				        	Toast.makeText(ActivityEntrySDJasa.this, "Reconnecting", Toast.LENGTH_SHORT).show();
				        	Login_Activity.reconnecting2(handler_status);
				        }
			        }
				}
				lv.setAdapter(new ArrayAdapter<String>(ActivityEntrySDJasa.this, android.R.layout.simple_list_item_1,android.R.id.text1, listNama));
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						edt_brg.setText(listNama.get(arg2).toString());
						// Only the code is stored in kodeBrg; the name in edt_brg is for display
						// and only its emptiness is checked when saving.
						kodeBrg = kodekat.get(arg2).toString();
						alertDialog.dismiss();
					}
				});
				
				alertDialog.setView(lv);
				alertDialog.show();
			}
		});
		
		// Seeds a date and time picker from the current start text; OK writes the picked value
		// back in display format, and dismissing leaves the text unchanged.
		btn_setStart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				LayoutInflater inflater = LayoutInflater.from(mContext);
				final View view = inflater.inflate(R.layout.datetime_picker, null, false);
				final DatePicker dPicker = (DatePicker)view.findViewById(R.id.datePicker1);
				final TimePicker tPicker = (TimePicker)view.findViewById(R.id.timePicker1);
				tPicker.setIs24HourView(true);
				
				// If the current text does not parse, the pickers keep their own initial values.
				assignDateTimeOnPicker(dPicker, tPicker, txt_start.getText().toString());
				
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setView(view);
				builder.setTitle("Set Date and Time");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						String date = getDateFromDatePicker(dPicker);
						String time = getTimeFromTimePicker(tPicker);
						
						txt_start.setText(date + " " + time);
					}
				});
				builder.create().show();
			}
		});
		
		// Same flow as the start button, reading from and writing to txt_end.
		btn_setEnd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				LayoutInflater inflater = LayoutInflater.from(mContext);
				final View view = inflater.inflate(R.layout.datetime_picker, null, false);
				final DatePicker dPicker = (DatePicker)view.findViewById(R.id.datePicker1);
				final TimePicker tPicker = (TimePicker)view.findViewById(R.id.timePicker1);
				tPicker.setIs24HourView(true);
				
				assignDateTimeOnPicker(dPicker, tPicker, txt_end.getText().toString());
				
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setView(view);
				builder.setTitle("Set Date and Time");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						String date = getDateFromDatePicker(dPicker);
						String time = getTimeFromTimePicker(tPicker);
						
						txt_end.setText(date + " " + time);
					}
				});
				builder.create().show();
			}
		});
		
		// When edt_brg loses focus, the typed text is looked up as a job type. The dataNumber
		// cases below choose between auto-filling, showing a list, or a "not found" toast. Because
		// the union adds an ALL SERVICE row for each #kategori row, those rows count toward
		// dataNumber too.
		edt_brg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(arg1 == false)
				{
					Dialog d = new Dialog(ActivityEntrySDJasa.this);
					AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntrySDJasa.this).create();
					alertDialog.setCancelable(true);
					alertDialog.setTitle("Selection..");
					// Cancelling with an empty field puts focus back on it, so the next focus loss
					// runs the lookup again.
					alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							if(edt_brg.length()==0)
							{
								edt_brg.requestFocus();
							}
							
						}
					});
					
					ListView lv = new ListView(ActivityEntrySDJasa.this);
					final ArrayList<String> listNama = new ArrayList<String>();
					final ArrayList<String> kodekat = new ArrayList<String>();
					// Counts rows read, including the fixed ALL SERVICE rows, and decides which of
					// the three outcomes below applies.
					int dataNumber = 0;
					try
					{
						String query = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
								+ "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'"
								+ "Select  j.kode, j.jenispekerjaan From JenisPekerjaan j, #kategori k "
								+ "where j.kode like k.divisi + '%' and j.jenispekerjaan like '%"+escapeQuote(edt_brg.getText().toString())+"%' and j.branch=k.branch "
								+ "union all Select k.divisi+'/%', 'ALL SERVICE' from #kategori k";
						SQLEksek b = new SQLEksek(mContext);
						ResultSet rs= b.EksekQueryWithGetCountColumn(query, 0, 2, "kode", "jenispekerjaan");
						while(rs.next())
						{
							listNama.add(rs.getString(2));
							kodekat.add(rs.getString(1));
							dataNumber++;
						}
					}
					catch (Exception e) {

						// Both branches here log or toast and then start a reconnect, so every
						// exception in this lookup triggers one.
						if(e.getMessage() == null)
				        {
							Toast.makeText(ActivityEntrySDJasa.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
				        	Login_Activity.reconnecting2(handler_status);

				        }
						else
						{
							Log.e("Error", e.getMessage());
							if(e.getMessage()!=null)
					        {
						        if(e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))
						        {
						        	Toast.makeText(ActivityEntrySDJasa.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						        	Login_Activity.reconnecting2(handler_status);
						        }
						        else
						        {
						        	Toast.makeText(ActivityEntrySDJasa.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						        	Login_Activity.reconnecting2(handler_status);
						        }
					        }
						}
				        
					}
					
					lv.setAdapter(new ArrayAdapter<String>(ActivityEntrySDJasa.this, android.R.layout.simple_list_item_1,android.R.id.text1, listNama));
					
					// a single match is taken directly, several matches open the selection list
					if(dataNumber==1)
					{
						// Index 0 is used for both lists, keeping name and code in step.
						edt_brg.setText(listNama.get(0).toString());
						kodeBrg = kodekat.get(0).toString();
					}	
					else if(dataNumber>1)
					{
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								edt_brg.setText(listNama.get(arg2).toString());
								kodeBrg = kodekat.get(arg2).toString();
								alertDialog.dismiss();
							}
						});
						alertDialog.setView(lv);
						alertDialog.show();
					}
					else if(dataNumber == 0)
					{
						// With no rows, the typed text and the previous kodeBrg are left as they
						// were.
						Toast.makeText(ActivityEntrySDJasa.this, "Item not Found", Toast.LENGTH_LONG).show();
					}
					
					
				}
			}
		});
		
		// Customer lookup on focus loss, using the same query as the browse button. The ALL
		// CUSTOMER row comes from a select with no table, so a query that succeeds always returns
		// at least one row. When nothing else matches, dataNumber is 1 and the field becomes ALL
		// CUSTOMER with code "%"; "Item not Found" appears only when the query failed before any
		// row was read.
		edt_cust.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(arg1 == false)
				{
					Dialog d = new Dialog(ActivityEntrySDJasa.this);
					AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntrySDJasa.this).create();
					alertDialog.setCancelable(true);
					alertDialog.setTitle("Selection..");
					alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface arg0) {
							if(edt_cust.length()==0)
							{
								edt_cust.requestFocus();
							}
						}
					});
					
					ListView lv = new ListView(ActivityEntrySDJasa.this);
					final ArrayList<String> listNama = new ArrayList<String>();
					final ArrayList<String> kodekat = new ArrayList<String>();
					int dataNumber = 0;
					try
					{
						String query = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
								+ " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'"
								+ "select p.kode, p.perusahaan from Pelanggan p, #Kategori k where (p.kode like k.branch+'%') and perusahaan like '"+escapeQuote(edt_cust.getText().toString())+"%' "
								+ "union all  select '%', 'ALL CUSTOMER' as 'perusahaan' union all select kode, description+' (SEGMENT) ' as 'perusahaan' from segmentcust s, #kategori k "
								+ " where s.kode like k.divisi +'%' and s.branch=k.branch ORDER BY kode DESC"; 
						SQLEksek b = new SQLEksek(mContext);
						ResultSet rs= b.EksekQueryWithGetCountColumn(query, 0, 2, "kode", "perusahaan");
						while(rs.next())
						{
							listNama.add(rs.getString(2));
							kodekat.add(rs.getString(1));
							dataNumber++;
						}
					}
					catch (Exception e) {
						if(e.getMessage() == null)
				        {
							Toast.makeText(ActivityEntrySDJasa.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
				        	Login_Activity.reconnecting2(handler_status);
				        }
						else
						{
							Log.e("Error", e.getMessage());
							if(e.getMessage()!=null)
					        {
								if(e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))
						        {
						        	Toast.makeText(ActivityEntrySDJasa.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						        	Login_Activity.reconnecting2(handler_status);
						        }
						        else
						        {
						        	Toast.makeText(ActivityEntrySDJasa.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						        	Login_Activity.reconnecting2(handler_status);
						        }
					        }
						}
				        
					}
					lv.setAdapter(new ArrayAdapter<String>(ActivityEntrySDJasa.this, android.R.layout.simple_list_item_1,android.R.id.text1, listNama));
					if(dataNumber==1)
					{
						edt_cust.setText(listNama.get(0).toString());
						// Auto-selection stores the code from the same index as the shown name.
						kodeCust = kodekat.get(0).toString();
					}
					else if(dataNumber>1)
					{
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								edt_cust.setText(listNama.get(arg2).toString());
								kodeCust = kodekat.get(arg2).toString();
								alertDialog.dismiss();
							}
						});
						alertDialog.setView(lv);
						alertDialog.show();
					}
					else if(dataNumber == 0)
					{
						Toast.makeText(ActivityEntrySDJasa.this, "Item not Found", Toast.LENGTH_LONG).show();
					}
					
				}
			}
		});
	}
	
	
	/**
	 * Parses a display-format string and loads it into the pickers. Calendar.MONTH and DatePicker
	 * both count months from 0, so the value passes through unchanged. No change listener is
	 * attached (null), and a parse failure is only printed, leaving the pickers as they were.
	 */
	private void assignDateTimeOnPicker(DatePicker datePicker, TimePicker timePicker, String datetime)
	{
		try
		{
			Date tempDate = uiDateFormat.parse(datetime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(tempDate);
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH), null);
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		}
		catch (ParseException e) 
		{
			e.printStackTrace();
		}
	}
	
	// doubles single quotes so typed text stays inside the SQL string literal
	private String escapeQuote(String value)
	{
		// For example, it's becomes it''s; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	// fills in the customer name and the period of the record being edited
	class LoadingData extends AsyncTask<String, String, String>
	{
		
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
		protected String doInBackground(String... params) {
			// The Runnable's run() is called directly, not posted, so all of this work happens on
			// the AsyncTask worker thread; every view change is therefore sent through
			// runOnUiThread.
			new Runnable() {
				
				@Override
				public void run() {
					
					try
					{
						final ArrayList<String> listKodeCust = new ArrayList<String>();
						final ArrayList<String> listNamaCust = new ArrayList<String>();
						// Lists all customers for the category without a name filter, so the code
						// from the intent can be matched to its display name.
						String query = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
								+ "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'"
								+ "select p.kode, p.perusahaan from Pelanggan p, #Kategori k where (p.kode like k.branch+'%') "
								+ "union all select '%', 'ALL CUSTOMER' AS 'perusahaan' union all select kode, description+' (SEGMENT)' AS 'perusahaan' from segmentcust s, #kategori k "
								+ "where s.kode like k.divisi +'%' and s.branch=k.branch ORDER BY kode DESC"; 
						SQLEksek b = new SQLEksek(mContext);
						ResultSet rs= b.EksekQueryWithGetCountColumn(query, 0, 2, "kode", "perusahaan");
						while(rs.next())
						{
							listKodeCust.add(rs.getString(1));
							listNamaCust.add(rs.getString(2));
						}
						// Linear search; the first kode equal to cust wins, and if none matches
						// the field keeps showing the code.
						for(int i=0; i<listKodeCust.size(); i++)
						{
							Log.e("", listKodeCust.get(i).toString());
							if(listKodeCust.get(i).toString().equals(cust))
							{
								final String namaCust = listNamaCust.get(i).toString();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										edt_cust.setText(namaCust);
									}
								});
								break;
							}
						}
						
						// The table name comes from the spinner, so the selection made in
						// initOnCreate must already be in place. The row is matched on kodeBrg,
						// cust, cabang, createDate and prioritas 1, all taken from the intent.
						final String querysd = "select TglMulai,TglAkhir from SeasonDiscJasa"+spin_season.getSelectedItem().toString()+" where JenisPekerjaan = '"+kodeBrg+"' and Cust = '"+cust+"' and cabang = '"+cabang+"' and prioritas = 1 and CreateDate = '"+createDate+"'";
						SQLEksek b1 = new SQLEksek(mContext);
						ResultSet rs1= b1.EksekQueryWithGetCountColumn(querysd, 0, 2, "TglMulai", "TglAkhir");
						
						while(rs1.next())
						{
							Date d;
							try {
								// Timestamp text has a fractional part such as ".0" after the
								// seconds; parse(String) reads only the leading pattern, so the
								// fraction is dropped. A null timestamp gives the text "null",
								// which throws ParseException and leaves the fields unchanged.
								d = dbDateFormat.parse(String.valueOf(rs1.getTimestamp(1)));
								final String start = uiDateFormat.format(d);
								d = dbDateFormat.parse(String.valueOf(rs1.getTimestamp(2)));
								final String end = uiDateFormat.format(d);
								// Each returned row overwrites both text views, so if several rows
								// match, the last one stays on screen.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										txt_start.setText(start);
										txt_end.setText(end);
									}
								});
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
						}
						
						
						
					}
					catch (SQLException e) {
						e.printStackTrace();
						Log.e("generateDataBrg",e.toString());
						// Only SQLException reaches this handler. Every branch shows the reconnect
						// toast on the UI thread and then calls reconnecting2 from the worker
						// thread.
						if(e.getMessage() == null)
				        {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(ActivityEntrySDJasa.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
								}
							});
				        	Login_Activity.reconnecting2(handler_status);

				        }
				        else
				        {
				        	Log.e("Error", e.getMessage());
				            if(e.getMessage()!=null)
				            {
				            	if(e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))
					        	{
			            			runOnUiThread(new Runnable() {
									
										@Override
										public void run() {
											Toast.makeText(ActivityEntrySDJasa.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
										}
									});
					                Login_Activity.reconnecting2(handler_status);
						        }
						        else
						        {
				          
						        	runOnUiThread(new Runnable() {
									
										@Override
										public void run() {
											Toast.makeText(ActivityEntrySDJasa.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
										}
									});
				                    Login_Activity.reconnecting2(handler_status);
				                    
				                
						        }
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
	
	/**
	 * Passed to Login_Activity.reconnecting2. A message whose data bundle has "status" set to "OK"
	 * or "ERR" produces a toast, and any other value or a missing key is ignored.
	 */
	Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			String response = null;

			response = msg.getData().getString("status");
			
			if(response!=null)
			{
				if(response.equals("OK"))
				{
					Log.e("berhasil","reconnect");
					Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
				}
				else if(response.equals("ERR"))
				{
					Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The kitchen_order menu supplies the act_next item handled below; the home button is
		// enabled as up navigation.
		getMenuInflater().inflate(R.menu.kitchen_order, menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.act_next:

			try
			{
				
				// Both texts must be in display format. A parse failure is caught by the generic
				// handler below and, since its message holds neither "close" nor "socket", ends in
				// the reconnect branch.
				Date dStart = uiDateFormat.parse(txt_start.getText().toString());
				Date dEnd = uiDateFormat.parse(txt_end.getText().toString());
				String dateStart = dbDateFormat.format(dStart);
				String dateEnd = dbDateFormat.format(dEnd);
				// The same timestamp fills TglEntry and, for inserts, CreateDate.
				String currentDate = dbDateFormat.format(new Date());
				
				// Both fields must hold text and the FungsiCek date check must pass. The two
				// emptiness tests are joined by a non-short-circuit &, which has no side effect
				// here because both are plain reads.
				if(!edt_brg.getText().toString().isEmpty() & !edt_cust.getText().toString().isEmpty() && new FungsiCek(mContext).cekTglAwaldanTglAkhir(dateStart, dateEnd))
				{
					if(operasi.equals("new"))
					{
						// Only the exact text "2" selects SeasonDiscJasa2; every other value goes
						// to SeasonDiscJasa3.
						if(spin_season.getSelectedItem().toString().equals("2"))
						{
							// Disc is spliced in unquoted from numericValue, which throws
							// NumberFormatException on empty or non-numeric text and so reaches
							// the discount-percent toast. DiscNominal is the unquoted removeComa
							// result, Prioritas is fixed at '1' and Keterangan is empty.
							String qry=  "insert into SeasonDiscJasa2(JenisPekerjaan, Branch, Cust, TglMulai, "
									+ "TglAkhir, Disc, TglEntry, Operator, CreateBy, CreateDate, Prioritas, DiscNominal, Cabang, Keterangan) "
									+ "values ('"+kodeBrg+"', '"+Login_Activity.branch+"','"+kodeCust
									+"', '"+dateStart+"', '"
									+dateEnd+"', "+ numericValue(edt_disc_per.getText().toString()) + ", '"
									+currentDate+"', '"+Login_Activity.kode_staff+"', '"+Login_Activity.kode_staff+"', "
									+"'"+currentDate+"','1',"+removeComa(edt_disc_amt.getText().toString())+",'"+Login_Activity.kodeKat+"', '')";
							SQLEksekPembayaran b = new SQLEksekPembayaran(mContext);
							b.EksekQuery(qry, 1);
						}
						else
						{
							String qry=  "insert into SeasonDiscJasa3(JenisPekerjaan, Branch, Cust, TglMulai, "
									+ "TglAkhir, Disc, TglEntry, Operator, CreateBy, CreateDate, Prioritas, DiscNominal, Cabang, Keterangan) "
									+ "values ('"+kodeBrg+"', '"+Login_Activity.branch+"','"+kodeCust
									+"', '"+dateStart+"', '"+dateEnd+"', "+ numericValue(edt_disc_per.getText().toString()) + ", '"
									+currentDate+"', '"+Login_Activity.kode_staff+"', '"+Login_Activity.kode_staff+"', "
									+"'"+currentDate+"','1',"+removeComa(edt_disc_amt.getText().toString())+",'"+Login_Activity.kodeKat+"', '')";
							SQLEksekPembayaran b = new SQLEksekPembayaran(mContext);
							b.EksekQuery(qry, 1);
						}
						
						// Reached only if EksekQuery returned without throwing; otherwise the
						// catch blocks run and the screen stays open.
						Toast.makeText(this, "Data has been added", Toast.LENGTH_LONG).show();
					}
					else if(operasi.equals("update"))
					{
						if(spin_season.getSelectedItem().toString().equals("2"))
						{
							// SET writes the current values, while WHERE uses oldKodePekerjaan,
							// oldKodeCust, oldTglMulai and cabang from the intent. CreateBy and
							// CreateDate are not in the SET list, so they keep the values from the
							// insert.
							String qry = "update SeasonDiscJasa2 set JenisPekerjaan = '"+kodeBrg+"',"
							+"Branch = '"+Login_Activity.branch+"'," 
							+"Cust = '"+kodeCust+"',"
							+" TglMulai  = '"+dateStart+"', "
							+" TglAkhir = '"+dateEnd+"',"
							+"Disc  = "+numericValue(edt_disc_per.getText().toString())+","
							+"TglEntry  = '"+currentDate+"',"
							+" Operator= '"+Login_Activity.kode_staff+"',"
							+"Prioritas  = '1', "
							+"DiscNominal= '"+removeComa(edt_disc_amt.getText().toString())+"',"
							+"  Cabang= '"+Login_Activity.kodeKat+"',"
							+"Keterangan='' where "
							+"JenisPekerjaan  = '"+oldKodePekerjaan+"' and "
							+"Branch = '"+Login_Activity.branch+"' and "
							+"Cust = '"+oldKodeCust+"' and "
							+" TglMulai  = '"+oldTglMulai+"' and Prioritas  = '1' and Cabang = '"+cabang+"' ";
							
							SQLEksekPembayaran b = new SQLEksekPembayaran(mContext);
							b.EksekQuery(qry, 1);
						}
						else
						{
							String qry = "update SeasonDiscJasa3 set JenisPekerjaan = '"+kodeBrg+"',"
									+"Branch = '"+Login_Activity.branch+"'," 
									+"Cust = '"+kodeCust+"',"
									+" TglMulai  = '"+dateStart+"', "
									+" TglAkhir = '"+dateEnd+"',"
									+"Disc  = "+numericValue(edt_disc_per.getText().toString())+","
									+"TglEntry  = '"+currentDate+"',"
									+" Operator= '"+Login_Activity.kode_staff+"',"
									+"Prioritas  = '1', "
									+"DiscNominal= '"+removeComa(edt_disc_amt.getText().toString())+"',"
									+"  Cabang= '"+Login_Activity.kodeKat+"',"
									+"Keterangan='' where "
									+"JenisPekerjaan  = '"+oldKodePekerjaan+"' and "
									+"Branch = '"+Login_Activity.branch+"' and "
									+"Cust = '"+oldKodeCust+"' and "
									+" TglMulai  = '"+oldTglMulai+"' and Prioritas  = '1' and Cabang = '"+cabang+"' ";
									
									SQLEksekPembayaran b = new SQLEksekPembayaran(mContext);
									b.EksekQuery(qry, 1);
						}
						
						
						Toast.makeText(this, "Data has been updated", Toast.LENGTH_LONG).show();
					}
					// Reached after either branch writes without throwing, or when operasi matched
					// neither branch.
					setResult(RESULT_OK);
					finish();
				}
				else if(!edt_brg.getText().toString().isEmpty() & !edt_cust.getText().toString().isEmpty() && !new FungsiCek(mContext).cekTglAwaldanTglAkhir(dateStart, dateEnd))
				{
					Toast.makeText(this, "Start date must be before or the same as end date", Toast.LENGTH_LONG).show();
				}
				else
				{
					// Covers any empty name field, whatever the dates are.
					Toast.makeText(this, "Please insert data completly", Toast.LENGTH_LONG).show();
				}
				
			}
			catch (NumberFormatException e)
			{
				Toast.makeText(this, "Please insert a valid discount percent", Toast.LENGTH_LONG).show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				if(e.getMessage() == null)
		        {
		        	Toast.makeText(this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
		        	Login_Activity.reconnecting2(handler_status);
		        }
		        else
		        {
		        	Log.e("Error", e.getMessage());
		            if(e.getMessage()!=null)
		            {
		            	if(e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))
			        	{
			                Toast.makeText(this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
			                Login_Activity.reconnecting2(handler_status);
				        }
				        else
				        {
				          
		                    Toast.makeText(this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
		                    Login_Activity.reconnecting2(handler_status);	                    
				        }
		            }
		        }
			}
			break;
		// Finishing without setResult returns the default RESULT_CANCELED to the caller.
		case android.R.id.home:
			finish();
			return false;
		}
		// The act_next case breaks to here, so both handled items and unknown items return false.
		return false;
	}
	
	public String removeComa(String value)
	{
		// Delegates the separator conversion to FungsiUmum and returns String.valueOf of its
		// result. The insert splices this text unquoted, while the update wraps it in quotes.
		return String.valueOf(new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(value));
	}
	
	private String numericValue(String value)
	{
		// trim removes surrounding spaces, and toPlainString avoids exponent notation: " 7.50 "
		// gives "7.50", and "1E+2" gives "100".
		return new BigDecimal(value.trim()).toPlainString();
	}
	
	/**
	 * Builds the date part in display format; day 3 with month index 8 gives "03-09-" followed by
	 * the year, which matches uiDateFormat.
	 */
	private String getDateFromDatePicker(DatePicker datePicker){
		int day = datePicker.getDayOfMonth();
		int month = datePicker.getMonth();
		int year =  datePicker.getYear();
		return String.format("%02d", day)+"-"+String.format("%02d",(month + 1))+"-"+year;
	}
	
	/**
	 * Hour 9 and minute 5 give "09:05:00". Seconds are always 00, so a picker-set time never
	 * carries seconds, unlike the 23:59:00 default.
	 */
	private String getTimeFromTimePicker(TimePicker timePicker){
		int hour = timePicker.getCurrentHour();
		int minute = timePicker.getCurrentMinute();
		return String.format("%02d", hour)+":"+String.format("%02d",minute)+":00";
	}

}
