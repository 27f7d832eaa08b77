/*
 * Lists season discount entries from the SeasonDisc2 or SeasonDisc3 table, chosen by the season
 * spinner and filtered by a start and end date-time and by a keyword matched against the item
 * name. The user can add, open or delete entries from this list. The getter overrides hand the
 * widgets, the list and the adapter to BaseMaster. getPartialData fills itemSDFromQuery with one
 * page of 30 rows, and addItemFromQueryToList appends that page to itemSD, which backs adapterSD.
 * The two date buttons hold their value as uiDateFormat text, and that text is read back both when
 * a picker opens and when the query is built.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;

import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class ActivityPreEntrySD extends BaseMaster {
	/**
	 * Rows shown in the list; adapterSD is built over this same list, and the positions from list
	 * clicks index into it.
	 */
	ArrayList<PreEntrySDItem> itemSD = new ArrayList<PreEntrySDItem>();
	/**
	 * Buffer for a single page: getPartialData clears and refills it, and addItemFromQueryToList
	 * copies it into itemSD.
	 */
	ArrayList<PreEntrySDItem> itemSDFromQuery = new ArrayList<PreEntrySDItem>();
	ArrayAdapter<PreEntrySDItem> adapterSD;
	ListView listMeja;
	ImageView img_del;
	EditText edt_search;
	TextView txt_result;
	ProgressBar mLoading;
	RelativeLayout btn_go;
	/**
	 * Set to this activity in initVariable; the dialogs, the inflater, the toasts and both SQL
	 * helpers use it as their context.
	 */
	static Context ctx;
	Spinner spin_season;
	Button btn_startDate,btn_endDate, btn_new;
	
	//list untuk mengisi spinner season
	ArrayList<String> season = new ArrayList<String>();
	/**
	 * Backs spin_season; its current selection picks the SeasonDisc2 or SeasonDisc3 table for
	 * queries and deletes, and it is passed on to the update screen.
	 */
	ArrayAdapter<String> adapterSeason;
	
	/**
	 * Format of the date-time values written into the SQL text, while uiDateFormat is what the
	 * date buttons show; converting between them always goes through a parsed Date.
	 */
	SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat uiDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	Activity activity;

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_search_sd;
	}

	@Override
	public Activity getMyActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
			super.onCreateOptionsMenu(menu);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			return  true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item closes the screen, but every item is reported as handled because true
		// is returned in all cases.
		if(item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}
	
	/**
	 * MONTH is zero-based, so one is added and the result padded to two digits; month index 8
	 * gives year-09-01.
	 */
	public String getFirstDayofMonth() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR) + "-" + 
				String.format("%02d", (calendar.get(Calendar.MONTH) + 1)) + "-01";
	}
	
	@Override
	public ProgressBar getLoadingBar() {
		return mLoading;
	}
	
	@Override
	public ListView getListView() {
		return listMeja;
	}
	
	@Override
	public TextView getTextResult() {
		return txt_result;
	}

	@Override
	public ArrayAdapter<?> getListAdapter() {
		return adapterSD;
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
	public List<?> getList() {
		return itemSD;
	}
	@Override
	public void initVariable() {
		ctx=this;
		// The spinner text is compared against exactly "2" and "3" when choosing a table, so any
		// new value needs matching branches in getPartialData and in the delete handler.
		season.add("2");
		season.add("3");
	}
	@Override
	public void initWidget(){
		//cast widget
		img_del = (ImageView) findViewById(R.id.img_del);		
		edt_search = (EditText) findViewById(R.id.edt_searchKode);		
		btn_go=(RelativeLayout) findViewById(R.id.btn_go);	
		txt_result=(TextView) findViewById(R.id.txt_result);
		listMeja = (ListView) findViewById(R.id.list_barang);				
		mLoading=(ProgressBar) findViewById(R.id.mainSpinner1);
		spin_season=(Spinner)findViewById(R.id.spin_season);	
		btn_startDate = (Button) findViewById(R.id.btn_startDate);				
		btn_endDate = (Button) findViewById(R.id.btn_endDate);		
		btn_new = (Button) findViewById(R.id.btn_new);	
		
		//init adapter; format tulisan = PreEntrySDAdapter.java
		adapterSD = new PreEntrySDAdapter(this,itemSD);
		listMeja.setAdapter(adapterSD);		
		adapterSeason = new ArrayAdapter<String>(this,  android.R.layout.simple_list_item_1,  season);
		spin_season.setAdapter(adapterSeason);    
		
		//init date time button
		Calendar c = Calendar.getInstance();
		// The end value defaults to now and the start to midnight on the first of this month. Both
		// are parsed with dbDateFormat and shown with uiDateFormat, so the buttons hold text that
		// getPartialData can parse. A ParseException leaves the button text unchanged.
		String sTglAkhir = dbDateFormat.format(c.getTime());
		Date tAwal, tAkhir;
		try {
			tAwal = dbDateFormat.parse(getFirstDayofMonth() + " 00:00:00");
			btn_startDate.setText(uiDateFormat.format(tAwal));
			
			tAkhir = dbDateFormat.parse(sTglAkhir);
			btn_endDate.setText(uiDateFormat.format(tAkhir));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void initListener(){
		//Button listner
		super.initListener();
		btn_new.setOnClickListener(onNewBtnClickListener);
		btn_startDate.setOnClickListener(onStartDateClickListener);
		btn_endDate.setOnClickListener(onEndDateClickListener);
		listMeja.setOnItemClickListener(onItemClickListener);
		listMeja.setOnItemLongClickListener(onItemLongClickListener);
	}
	@Override
	public void selainRequestCodeBaseMaster(int req, int succ, Intent i) {
	}
	
	/**
	 * Asks for confirmation, then deletes the row whose item, customer, create date, percent
	 * discount and nominal discount equal those of the clicked entry. Returning true consumes the
	 * long click, so the normal item click does not fire as well.
	 */
	private AdapterView.OnItemLongClickListener onItemLongClickListener=new AdapterView.OnItemLongClickListener(){
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			AlertDialog.Builder alDial = new AlertDialog.Builder(ctx);
			alDial.setTitle("Deletion");
			alDial.setMessage("Delete this item ?")
				.setCancelable(false)
				.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int id) {
							try{
								//jika season 2, delete di table season disc 2
								if(spin_season.getSelectedItem().toString().equals("2")){
									new SQLEksekPembayaran(ctx).EksekQuery(
											"DELETE SeasonDisc2 where Brg = '"+escapeSql(itemSD.get(position).getKodeBrg())+"' " +
											"and Cust = '"+escapeSql(itemSD.get(position).getCust())+"' " +
											"and CreateDate = '"+escapeSql(itemSD.get(position).getCreateDate())+"' " +
											"and Disc = '"+itemSD.get(position).getDiscP()+"' " +
											"and DiscNominal = '"+itemSD.get(position).getDiscN()+"'", 1);
								//jika season 3, delete di table season disc 3
								}else if(spin_season.getSelectedItem().toString().equals("3")){
									new SQLEksekPembayaran(ctx).EksekQuery(
											"DELETE SeasonDisc3 where Brg = '"+escapeSql(itemSD.get(position).getKodeBrg())+"' " +
											"and Cust = '"+escapeSql(itemSD.get(position).getCust())+"' " +
											"and CreateDate = '"+escapeSql(itemSD.get(position).getCreateDate())+"' " +
											"and Disc = '"+itemSD.get(position).getDiscP()+"' " +
											"and DiscNominal = '"+itemSD.get(position).getDiscN()+"'", 1);
								}
								//refresh list
								refreshData();
							} catch (SQLException e) {
								// Only android.database.SQLException is caught here; its message
								// is shown as a toast and the list is not refreshed.
								Toast.makeText(ctx, "Error : " + e.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
					})
				.setNegativeButton("No", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
			AlertDialog alert = alDial.create();
			alert.show();
			return true;
		}
	};
	
	/**
	 * Opens ActivityEntrySD in update mode with the clicked row's keys and values as extras, the
	 * discounts turned into strings with String.valueOf, plus the current season, under request
	 * code 1.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i=new Intent(ActivityPreEntrySD.this, ActivityEntrySD.class);
			i.putExtra("operasi", "update");
			
			i.putExtra("CreateDate", itemSD.get(position).getCreateDate());
			i.putExtra("Cabang", itemSD.get(position).getCabang());
			i.putExtra("Barang", itemSD.get(position).getKodeBrg()); 
			i.putExtra("Customer", itemSD.get(position).getCust()); 
			i.putExtra("namaBrg", itemSD.get(position).getBrg()); 
			i.putExtra("DiscN", String.valueOf(itemSD.get(position).getDiscN())); 
			i.putExtra("DiscP", String.valueOf(itemSD.get(position).getDiscP())); 
			i.putExtra("season", spin_season.getSelectedItem().toString());
			
			startActivityForResult(i,1);
		}
	};
	
	/**
	 * Starts ActivityEntrySD in new mode with no other extras, using the same request code 1 as
	 * the update path.
	 */
	private View.OnClickListener onNewBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent i=new Intent(ActivityPreEntrySD.this, ActivityEntrySD.class);
			i.putExtra("operasi", "new");
			startActivityForResult(i,1);
		}
	};
	
	/**
	 * Shows a date and time dialog preset from btn_startDate's text. Only OK writes the picked
	 * value back, as dd-MM-yyyy HH:mm:00, which uiDateFormat can parse later. Closing the dialog
	 * any other way leaves the old text.
	 */
	private View.OnClickListener onStartDateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			LayoutInflater li = LayoutInflater.from(ctx);
			View promptsView = li.inflate(R.layout.datetime_picker, null, false);
			final DatePicker dPicker = (DatePicker) promptsView.findViewById(R.id.datePicker1);
			final TimePicker tPicker = (TimePicker) promptsView.findViewById(R.id.timePicker1);
			tPicker.setIs24HourView(true);
			assignDateTimeOnPicker(dPicker, tPicker, btn_startDate.getText().toString());
			
			AlertDialog.Builder alDial = new AlertDialog.Builder(ctx);
			alDial.setView(promptsView);
			alDial.setTitle("Pick Date and Time");
			alDial.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String sDate = getDateFromDatePicker(dPicker);
					String sTime = getTimeFromTimePicker(tPicker);
					btn_startDate.setText(sDate + " " + sTime);
				}
			});
			AlertDialog alert = alDial.create();
			alert.show();
		}
	};
	
	/**
	 * Same flow as the start-date handler, but it reads and writes btn_endDate.
	 */
	private View.OnClickListener onEndDateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			LayoutInflater li = LayoutInflater.from(ctx);
			View promptsView = li.inflate(R.layout.datetime_picker, null, false);
			final DatePicker dPicker = (DatePicker) promptsView.findViewById(R.id.datePicker1);
			final TimePicker tPicker = (TimePicker) promptsView.findViewById(R.id.timePicker1);
			tPicker.setIs24HourView(true);
			assignDateTimeOnPicker(dPicker, tPicker, btn_endDate.getText().toString());
			
			AlertDialog.Builder alDial = new AlertDialog.Builder(ctx);
			alDial.setView(promptsView);
			alDial.setTitle("Pick Date and Time");
			alDial.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String sDate = getDateFromDatePicker(dPicker);
					String sTime = getTimeFromTimePicker(tPicker);
					btn_endDate.setText(sDate + " " + sTime);
				}
			});
			AlertDialog alert = alDial.create();
			alert.show();
		}
	};
	
	/**
	 * DatePicker months are zero-based, so one is added, and the day and month are padded; day 5
	 * with month index 0 gives 05-01- followed by the year.
	 */
	private String getDateFromDatePicker(DatePicker datePicker){
		int day = datePicker.getDayOfMonth();
		int month = datePicker.getMonth();
		int year =  datePicker.getYear();
		
		return String.format("%02d", day) + "-" + String.format("%02d", (month + 1)) + "-" + year;
	}
	
	/**
	 * Hour and minute are padded and the seconds are fixed at 00, so 9 and 7 give 09:07:00; the
	 * pickers are set to 24-hour view, so the hour runs from 0 to 23.
	 */
	private String getTimeFromTimePicker(TimePicker timePicker){
		int hour = timePicker.getCurrentHour();
		int minute = timePicker.getCurrentMinute();
		return  String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":00";
	}
	
	/**
	 * Parses a uiDateFormat string and sets both pickers from it; if parsing fails, the stack
	 * trace is printed and the pickers are left as they were.
	 */
	private void assignDateTimeOnPicker(DatePicker dPicker, TimePicker tPicker, String dateTime) {
		try {
			Date dt;
			dt = uiDateFormat.parse(dateTime);
			Calendar c = Calendar.getInstance();
			c.setTime(dt);
			dPicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), null);
			tPicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
			tPicker.setCurrentMinute(c.get(Calendar.MINUTE));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds and runs the query for one 30-row page and fills itemSDFromQuery. Returns false only
	 * when page 1 comes back empty; an empty later page, or a JDBC error, still returns true with
	 * whatever rows were read.
	 */
	@Override
	public boolean getPartialData(String keyword, int pageNo) {
		itemSDFromQuery.clear();
		//hitung range data yang ditampilkan di listview
		int awal = ((pageNo-1)*30)+1;
		int akhir = pageNo*30;
		String query = "";
		String setSeason = spin_season.getSelectedItem().toString();
		
		//ambil query sesuai dengan season yang terseleksi
		switch (setSeason) {
			case "2":
				query = getSeason2(keyword, awal, akhir);
				break;
			case "3":
				query = getSeason3(keyword, awal, akhir);
				break;
			// Any other selection leaves the query as an empty string.
			default:
				break;
		}
		
		//ganti parameter cust dengan wildcard '%' (semua customer)
		query = query.replaceAll(Pattern.quote(":cust"), "'%'");
		try {
			Date dt;
			//set temp tanggal date time di pos
			dt = uiDateFormat.parse(btn_startDate.getText().toString());
			query = query.replaceAll(Pattern.quote(":Tgl1"), "'" + dbDateFormat.format(dt) + "'");
			
			dt = uiDateFormat.parse(btn_endDate.getText().toString());
			query = query.replaceAll(Pattern.quote(":Tgl2"), "'" + dbDateFormat.format(dt) + "'");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		//eksekusi query
		SQLEksek sql = new SQLEksek(ctx);
		// The selected columns come in this order: kunci, brg, NamaBarang, cust, DiscNominal,
		// disc, cabang, TglMulai, JamMulai, TglAkhir, JamAkhir, tglentry, operator, createby,
		// createdate, Prioritas, Supplier, KodeBarang, rownum. That makes 19 columns, and the
		// indexes read below depend on this order.
		ResultSet rs = sql.EksekQueryWithGetCountColumn(query, 0, 19, "kunci", "rownum");
		String kdBrg = "";
		try {
			//disini force stop pencarian jika tidak ada result untuk page 1
			if (rs.isBeforeFirst() == false && pageNo == 1)
				return false;
			
			//isi rs ke itemSD = variable pemegang data untuk direfleksikan di adapter 
			while (rs.next()) {
				//nama barang kosong jika null dari table barang,
				//akan muncul kalimat "ALL ITEM" jika kode barang berisi "%"
				if (rs.getString(3) != null) {
					kdBrg = rs.getString(3);
				}else{
					kdBrg = "";
				}
				// Rows whose item code contains % come from the second UNION branch, and this
				// label replaces any name found for them.
				if(rs.getString(2).contains("%")){
					kdBrg = "ALL ITEM";
				}
				
				//format insert = PreEntrySDItem.java
				itemSDFromQuery.add(new PreEntrySDItem(rs.getString(2),	//brg
						kdBrg,					//kdBarang
						rs.getString(4),		//cust
						rs.getDouble(5),		//discn
						rs.getDouble(6),		//discp
						rs.getString(15),		//createdate
						rs.getString(7)));		//cabang
			}
		} catch (java.sql.SQLException e) {
			// reconnecting() is called, and rows read before the error stay in itemSDFromQuery.
			reconnecting();
			e.printStackTrace();
		} finally {
			SQLEksekPembayaran.tutupResultSet(rs);
		}
		
		return true;
	}

	//gandakan tanda kutip agar nilai aman di dalam literal SQL
	private static String escapeSql(String value) {
		// A null value stays null; a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}

	private String getSeason2(String keyword, int awal, int akhir) {
		// Copies the login's branch rows of Kategori into #Kategori and builds #tempSeasonDisc
		// from Barang outer-joined to Supplier. It unions SeasonDisc2 rows whose brg starts with a
		// branch prefix with rows whose brg is exactly '%'. A row is kept when TglMulai or
		// TglAkhir falls between :Tgl1 and :Tgl2, or :Tgl1 lies inside its own period. Rows with a
		// null name match only an empty keyword. Rows are numbered by NamaBarang after filtering
		// and only awal to akhir are returned. Each temp table is dropped first if it exists, so
		// SELECT INTO does not fail.
		return "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
				+ "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + escapeSql(Login_Activity.kodeKat) + "'  "
				+ "IF (SELECT object_id('tempdb..#tempSeasonDisc')) is not null DROP TABLE #tempSeasonDisc  "
				+ "SELECT b.Kode as brg, b.Kategori, b.Merek, b.Variant, b.Keterangan as NamaBarang, b.Hint, s.*  "
				+ "INTO #tempSeasonDisc FROM Barang b, Supplier s, #kategori k  "
				+ "WHERE b.Supplier*=s.kode and b.kode like k.branch + '%'  "
				+ "SELECT * FROM (SELECT *,rownum=ROW_NUMBER() OVER(ORDER BY NamaBarang) FROM (  "
				+ "select  s.brg+'-'+s.cust+'-'+cast(s.tglmulai as varchar)+cast(s.prioritas as varchar)+s.cabang kunci,  "
				+ "s.brg, t.NamaBarang,s.cust, s.DiscNominal, s.disc,s.cabang, s.TglMulai,  "
				+ "CONVERT(DATETIME,CONVERT(VARCHAR,s.TglMulai,108)) AS JamMulai, s.TglAkhir,  "
				+ "CONVERT(DATETIME,CONVERT(VARCHAR,s.TglAkhir,108)) AS JamAkhir,s.tglentry,s.operator,s.createby,s.createdate, s.Prioritas, isnull(t.perusahaan,'') as Supplier,  "
				+ "s.brg as KodeBarang from  SeasonDisc2 s, #kategori k, #tempSeasonDisc t  "
				+ "where ((TglMulai between "+":Tgl1"+" and "+":Tgl2"+") or (TglAkhir between "+":Tgl1"+" and "+":Tgl2"+") or  "
				+ "("+":Tgl1"+" between TglMulai and TglAkhir)) and s.brg like k.branch+'%' and (s.Cust like "+":cust"+") AND s.Brg*=t.brg  "
				+ "UNION ALL  select  s.brg+'-'+s.cust+'-'+cast(s.tglmulai as varchar)+cast(s.prioritas as varchar)+s.cabang kunci,  "
				+ "s.brg,t.NamaBarang,s.cust, s.DiscNominal, s.disc,s.cabang, s.TglMulai,  "
				+ "CONVERT(DATETIME,CONVERT(VARCHAR,s.TglMulai,108)) AS JamMulai, s.TglAkhir,  "
				+ "CONVERT(DATETIME,CONVERT(VARCHAR,s.TglAkhir,108)) AS JamAkhir,s.tglentry,s.operator,s.createby,s.createdate, s.Prioritas, isnull(t.perusahaan,'') as Supplier,  "
				+ "s.brg as KodeBarang from  SeasonDisc2 s, #tempSeasonDisc t, #kategori k  "
				+ "where ((TglMulai between "+":Tgl1"+" and "+":Tgl2"+") or (TglAkhir between "+":Tgl1"+" and "+":Tgl2"+") or  "
				+ "("+":Tgl1"+" between TglMulai and TglAkhir)) and s.brg='%' and (s.Cust like "+":cust"+") AND s.Brg*=t.brg and s.brg like k.branch+'%'  "
				+ ") AS Tbl where isnull(NamaBarang,'') like '%" + escapeSql(keyword) + "%') AS Tbl2 "
				+ "where rownum between " + awal + " and " + akhir +" "
				+ "IF (SELECT object_id('tempdb..#tempSeasonDisc')) is not null DROP TABLE #tempSeasonDisc ";
	}
	
	/**
	 * Same batch as getSeason2 with SeasonDisc3 in place of SeasonDisc2. The column order must
	 * stay identical, because getPartialData reads the columns by index.
	 */
	private String getSeason3(String keyword, int awal, int akhir) {
		return "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
				+ "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+escapeSql(Login_Activity.kodeKat)+"'  "
				+ "IF (SELECT object_id('tempdb..#tempSeasonDisc')) is not null DROP TABLE #tempSeasonDisc  "
				+ "SELECT b.Kode as brg, b.Kategori, b.Merek, b.Variant, b.Keterangan as NamaBarang, b.Hint, s.*  "
				+ "INTO #tempSeasonDisc FROM Barang b, Supplier s, #kategori k  "
				+ "WHERE b.Supplier*=s.kode and b.kode like k.branch + '%'  "
				+ "SELECT * FROM (SELECT *, rownum=ROW_NUMBER() OVER(ORDER BY NamaBarang) FROM (  "
				+ "select  s.brg+'-'+s.cust+'-'+cast(s.tglmulai as varchar)+cast(s.prioritas as varchar)+s.cabang kunci,  "
				+ "s.brg, t.NamaBarang,s.cust, s.DiscNominal, s.disc,s.cabang, s.TglMulai,  "
				+ "CONVERT(DATETIME,CONVERT(VARCHAR,s.TglMulai,108)) AS JamMulai, s.TglAkhir,  "
				+ "CONVERT(DATETIME,CONVERT(VARCHAR,s.TglAkhir,108)) AS JamAkhir,s.tglentry,s.operator,s.createby,s.createdate, s.Prioritas, isnull(t.perusahaan,'') as Supplier,  "
				+ "s.brg as KodeBarang from  SeasonDisc3 s, #kategori k, #tempSeasonDisc t  "
				+ "where ((TglMulai between "+":Tgl1"+" and "+":Tgl2"+") or (TglAkhir between "+":Tgl1"+" and "+":Tgl2"+") or  "
				+ "("+":Tgl1"+" between TglMulai and TglAkhir)) and s.brg like k.branch+'%' and (s.Cust like "+":cust"+") AND s.Brg*=t.brg  "
				+ "UNION ALL  select  s.brg+'-'+s.cust+'-'+cast(s.tglmulai as varchar)+cast(s.prioritas as varchar)+s.cabang kunci,  "
				+ "s.brg,t.NamaBarang,s.cust, s.DiscNominal, s.disc,s.cabang, s.TglMulai,  "
				+ "CONVERT(DATETIME,CONVERT(VARCHAR,s.TglMulai,108)) AS JamMulai, s.TglAkhir,  "
				+ "CONVERT(DATETIME,CONVERT(VARCHAR,s.TglAkhir,108)) AS JamAkhir,s.tglentry,s.operator,s.createby,s.createdate, s.Prioritas, isnull(t.perusahaan,'') as Supplier,  "
				+ "s.brg as KodeBarang from  SeasonDisc3 s, #tempSeasonDisc t, #kategori k  "
				+ "where ((TglMulai between "+":Tgl1"+" and "+":Tgl2"+") or (TglAkhir between "+":Tgl1"+" and "+":Tgl2"+") or  "
				+ "("+":Tgl1"+" between TglMulai and TglAkhir)) and s.brg='%' and (s.Cust like "+":cust"+") AND s.Brg*=t.brg and s.brg like k.branch+'%'  "
				+ ") AS Tbl where isnull(NamaBarang,'') like '%" + escapeSql(keyword) + "%') AS Tbl2 "
				+ "where rownum between " + awal + " and " + akhir +" "
				+ "IF (SELECT object_id('tempdb..#tempSeasonDisc')) is not null DROP TABLE #tempSeasonDisc ";
	}

	@Override
	public Button getNewButton() {
		return btn_new;
	}

	@Override
	public void addItemFromQueryToList() {
		itemSD.addAll(itemSDFromQuery);
	}
}
