/*
 * Lists service season discounts from one of two tables, picked by the season spinner ("2" or
 * "3"), filtered by a name search and a start/end date-time range, and paged 30 rows at a time.
 * The base class is fed through the overridden hooks: getPartialData fills itemSDFromQuery from
 * the query, and addItemFromQueryToList appends those rows to itemSD, which backs the list
 * adapter. Tapping a row opens ActivityEntrySDJasa in update mode with that row's fields, the new
 * button opens it in new mode, and a long press deletes the row after confirmation and then calls
 * refreshData. The date buttons hold their values as "dd-MM-yyyy HH:mm:ss" text, which is parsed
 * and rewritten in database format each time the query is built.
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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

public class ActivityPreEntrySDJasa extends BaseMaster
{
	Activity activity;
	private Context ctx;
	
	EditText edt_search;	Button btn_endDate, btn_startDate, btn_new;
	RelativeLayout btn_go;
	
	TextView txt_result; ListView listMeja; ProgressBar mLoading; Spinner spin_season;
	
	ImageView img_del;
	
	/**
	 * adapterSD is built over itemSD in initWidget, so the list shows whatever itemSD holds.
	 */
	ArrayAdapter<PreEntrySDJasaItem> adapterSD; ArrayAdapter<String> adapterSeason;
	
	/**
	 * All rows shown so far, across every page loaded; long press and tap index into it by list
	 * position.
	 */
	ArrayList<PreEntrySDJasaItem> itemSD = new ArrayList<PreEntrySDJasaItem>();
	/**
	 * Only the latest page fetched; getPartialData clears it before each query.
	 */
	ArrayList<PreEntrySDJasaItem> itemSDFromQuery = new ArrayList<PreEntrySDJasaItem>();
	
	/**
	 * dbDateFormat is the text form put into SQL and initWidget's defaults; uiDateFormat is the
	 * form shown on the date buttons, and every parse of button text uses it, so button text must
	 * keep that pattern.
	 */
	SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat uiDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	
	ArrayList<String> season = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = this;
	}
	
	@Override
	public void initVariable()
	{
		ctx = this;
		
		// The only season choices; getPartialData and the delete handler compare the selected text
		// to exactly "2" and "3".
		season.add("2"); season.add("3");
	}
	
	@Override
	public void initWidget()
	{
		img_del = (ImageView) findViewById(R.id.img_del);
		
		edt_search = (EditText) findViewById(R.id.edt_searchKode);
		btn_go = (RelativeLayout) findViewById(R.id.btn_go);
		txt_result = (TextView) findViewById(R.id.txt_result);
		listMeja = (ListView) findViewById(R.id.list_barang);
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
		spin_season = (Spinner) findViewById(R.id.spin_season);
		btn_startDate = (Button) findViewById(R.id.btn_startDate); btn_endDate = (Button) findViewById(R.id.btn_endDate);
		btn_new = (Button) findViewById(R.id.btn_new);
		
		adapterSD = new PreEntrySDJasaAdapter(ActivityPreEntrySDJasa.this, itemSD); listMeja.setAdapter((PreEntrySDJasaAdapter)adapterSD);
		adapterSeason = new ArrayAdapter<String>(ActivityPreEntrySDJasa.this, android.R.layout.simple_list_item_1, season); spin_season.setAdapter(adapterSeason);
		
		// Default range runs from the first day of this month at midnight up to now; each string
		// is parsed with dbDateFormat and reformatted with uiDateFormat for display.
		Calendar now = Calendar.getInstance();
		String enddate = dbDateFormat.format(now.getTime());
		
		try
		{
			String startdate = getFirstDayofMonth()+" 00:00:00";
			Date firstDate = dbDateFormat.parse(startdate);
			btn_startDate.setText(uiDateFormat.format(firstDate));
			
			Date endDate = dbDateFormat.parse(enddate);
			btn_endDate.setText(uiDateFormat.format(endDate));
		} catch (ParseException e)
		{
			// On a parse failure the buttons keep whatever text the layout gave them.
			e.printStackTrace();
		}
	}
	
	@Override
	public void initListener()
	{
		super.initListener();
		
		btn_new.setOnClickListener(onNewBtnClickListener);
		
		btn_startDate.setOnClickListener(onStartDateClickListener); btn_endDate.setOnClickListener(onEndDateClickListener);
		
		listMeja.setOnItemClickListener(onItemClickListener);
		listMeja.setOnItemLongClickListener(onItemLongClickListener);
		
	}
	
	/**
	 * Asks for confirmation, then deletes the pressed row from the table of the selected season.
	 */
	private OnItemLongClickListener onItemLongClickListener = new OnItemLongClickListener()
	{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setTitle("Deletion");
			builder.setMessage("Delete this item ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					try
					{
						// The row is matched by its JenisPekerjaan, Cust, TglMulai and Prioritas
						// plus the logged-in branch and kodeKat, each run through quoteLiteral; if
						// the season were neither "2" nor "3", nothing is deleted but refreshData
						// still runs.
						if (spin_season.getSelectedItem().toString().equals("2"))
							new SQLEksekPembayaran(ctx).EksekQuery("DELETE SeasonDiscJasa2 where JenisPekerjaan = '"+quoteLiteral(itemSD.get(pos).getJenisPekerjaan())
																										+"' and Branch  = '" + quoteLiteral(Login_Activity.branch)
																										+ "' and Cust  = '" + quoteLiteral(itemSD.get(pos).getCust())
																										+ "' and TglMulai = '" + quoteLiteral(itemSD.get(pos).getTglMulai())
																										+ "' and Prioritas = '" + quoteLiteral(itemSD.get(pos).getPrioritas())
																										+ "' and Cabang = '" + quoteLiteral(Login_Activity.kodeKat) + "'", 1);
						else if (spin_season.getSelectedItem().toString().equals("3"))
							new SQLEksekPembayaran(ctx).EksekQuery("DELETE SeasonDiscJasa3 where JenisPekerjaan = '"+quoteLiteral(itemSD.get(pos).getJenisPekerjaan())
																										+"' and Branch  = '" + quoteLiteral(Login_Activity.branch)
																										+ "' and Cust  = '" + quoteLiteral(itemSD.get(pos).getCust())
																										+ "' and TglMulai = '" + quoteLiteral(itemSD.get(pos).getTglMulai())
																										+ "' and Prioritas = '" + quoteLiteral(itemSD.get(pos).getPrioritas())
																										+ "' and Cabang = '" + quoteLiteral(Login_Activity.kodeKat) + "'", 1);

						// Reached only when the delete threw no SQLException, so the list reloads
						// only after a delete that did not fail.
						refreshData();
					} catch (SQLException e)
					{
						// Catches android.database.SQLException and shows its message in a long
						// toast.
						Toast.makeText(ctx, "Error : " +e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
				}
			});
			builder.create().show();
			// Returning true consumes the long press, so the row's tap handler does not fire as
			// well.
			return true;
		}
	};
	
	/**
	 * Opens the entry screen in update mode with the tapped row's values; numbers and dates are
	 * sent as strings through String.valueOf.
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Intent i = new Intent(ActivityPreEntrySDJasa.this, ActivityEntrySDJasa.class);
			
			i.putExtra("operasiJasa", "update");

			i.putExtra("CreateDate",itemSD.get(position).getCreateDate());
			i.putExtra("Cabang",itemSD.get(position).getCabang());
			i.putExtra("Branch",itemSD.get(position).getCabang());
			i.putExtra("Barang",itemSD.get(position).getJenisPekerjaan());
			i.putExtra("Customer", itemSD.get(position).getCust());
			i.putExtra("namaBrg", itemSD.get(position).getNamaJenisPekerjaan());
			i.putExtra("DiscN", String.valueOf(itemSD.get(position).getDiscNominal()));
			i.putExtra("DiscP", String.valueOf(itemSD.get(position).getDisc()));
			i.putExtra("tglMulai", String.valueOf(itemSD.get(position).getTglMulai()));
			i.putExtra("tglAkhir", String.valueOf(itemSD.get(position).getTglAkhir()));
			// Passes the spinner's season so the entry screen knows which table the row came from.
			i.putExtra("season", spin_season.getSelectedItem().toString());

			startActivityForResult(i, 1);

		}
	};
	
	@Override
	public ProgressBar getLoadingBar()
	{
		return mLoading;
	}
	
	@Override
	public ListView getListView()
	{
		return listMeja;
	}
	
	@Override
	public TextView getTextResult()
	{
		return txt_result;
	}
	
	@Override
	public ArrayAdapter<?> getListAdapter()
	{
		return adapterSD;
	}
	
	@Override
	public ImageView getImageDel()
	{
		return img_del;
	}
	
	@Override
	public EditText getSearchBox()
	{
		return edt_search;
	}
	
	@Override
	public View getSearchButton()
	{
		return btn_go;
	}
	
	@Override
	public List<?> getList()
	{
		return itemSD;
	}
	
	@Override
	public void addItemFromQueryToList()
	{
		// Appends without clearing itemSD, so pages pile up in the list in the order they were
		// fetched.
		itemSD.addAll(itemSDFromQuery);
	}
	
	/**
	 * Builds the season query for one page, fills in the date range, runs it and turns each row
	 * into a PreEntrySDJasaItem; returns false only when page 1 comes back empty.
	 */
	@Override
	public boolean getPartialData(String filter, int page)
	{
		itemSDFromQuery.clear();
		String q = "";
		String kunci = "kunci";
		String kunci2 = "rownum";
		// 30 rows per page
		int min = (page-1)*30+1;
		int max = page*30;
		
		// If the spinner held any other value, q would stay an empty string.
		switch (spin_season.getSelectedItem().toString())
		{
			case "2":
				q = getSeason2(filter, min, max);
				break;
			case "3":
				q = getSeason3(filter, min, max);
				break;
		}
		
		try
		{
			// The query holds the literal tokens ":Tgl1" and ":Tgl2"; Pattern.quote makes them
			// match as plain text, and the button values are rewritten in dbDateFormat before
			// being put in their place.
			Date startDatePicked = uiDateFormat.parse(btn_startDate.getText().toString());
			q = q.replaceAll(Pattern.quote(":Tgl1"), ""+dbDateFormat.format(startDatePicked));
			
			Date endDatePicked = uiDateFormat.parse(btn_endDate.getText().toString());
			q = q.replaceAll(Pattern.quote(":Tgl2"), ""+dbDateFormat.format(endDatePicked));
		} catch (ParseException e)
		{
			// On a parse failure the remaining token stays in the query text unchanged.
			e.printStackTrace();
		}
		
		
		// kunci and rownum are the names of the composite key column and the paging column that
		// the season query selects first and last; 18 is passed along with them.
		ResultSet rs = new SQLEksek(ctx).EksekQueryWithGetCountColumn(q, 0, 18, kunci, kunci2);
		try
		{
			// isBeforeFirst is false for an empty result: on page 1 that means no data at all,
			// while a later empty page falls through and returns true with nothing added.
			if (!rs.isBeforeFirst())
			{
				if (page == 1)
					return false;
			}
			while (rs.next())
			{
				// A null service name becomes an empty string.
				String namaJasa = (rs.getString(3) != null) ? rs.getString(3) : "";
				// A JenisPekerjaan containing % marks a wildcard row, which is shown as ALL
				// SERVICE instead of a service name.
				if (rs.getString(2).contains("%"))
					namaJasa = "ALL SERVICE";
				
				// Reading starts at column 2 because column 1 is kunci; columns 2 to 17 map in
				// order to the constructor, and rownum, the last column, is not read.
				itemSDFromQuery.add(new PreEntrySDJasaItem(rs.getString(2),//JenisPekerjaan
																						namaJasa,
																						rs.getString(4),//cust
																						rs.getDouble(5),//DiscNominal
																						rs.getDouble(6),//disc
																						rs.getString(7),//cabang
																						rs.getString(8),//TglMulai
																						rs.getString(9),//JamMulai
																						rs.getString(10),//TglAkhir
																						rs.getString(11),//JamAkhir
																						rs.getString(12),//tglentry
																						rs.getString(13),//operator
																						rs.getString(14),//createby
																						rs.getString(15),//createdate
																						rs.getString(16),//Prioritas
																						rs.getString(17)//Kode
																						));
			}
		} catch (java.sql.SQLException e)
		{
			// On a JDBC error it calls reconnecting and still returns true; rows read before the
			// error stay in itemSDFromQuery.
			reconnecting();
			e.printStackTrace();
		} finally
		{
			// The result set is closed whether reading succeeded or not.
			SQLEksekPembayaran.tutupResultSet(rs);
		}
		return true;
	}
	
	@Override
	public Activity getMyActivity()
	{
		return this;
	}
	
	@Override
	public Button getNewButton()
	{
		return btn_new;
	}
	
	private OnClickListener onNewBtnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(ActivityPreEntrySDJasa.this, ActivityEntrySDJasa.class);
			intent.putExtra("operasiJasa", "new");
			startActivityForResult(intent, 1);
		}
	};
	
	/**
	 * Doubles each single quote so the value can sit inside a '...' SQL literal, for example ab'c
	 * becomes ab''c; String.valueOf turns null into the text null.
	 */
	private static String quoteLiteral(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}
	
	private String getSeason2(String filter, int min, int max)
	{
		return "DECLARE @cabang VARCHAR(20), @cust VARCHAR(20), @tgl1 datetime, @tgl2 datetime, @min int, @max int "
				+"SET @cabang='"+quoteLiteral(Login_Activity.kodeKat)+"' SET @tgl1=':Tgl1' SET @tgl2=':Tgl2' SET @cust='%' "
						+ "SET @min='"+min+"' SET @max='"+max+"' "
				+"if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
				+"SELECT * INTO #Kategori FROM Kategori WHERE Cabang=@cabang "

				 +"IF (SELECT object_id('tempdb..#tempSeasonDisc')) is not null DROP TABLE #tempSeasonDisc "
				 +"SELECT j.Kode as kode, j.JenisPekerjaan as namajenispekerjaan INTO #tempSeasonDisc FROM JenisPekerjaan j, #kategori k "
				 +"WHERE j.Kode like k.divisi+'%' and j.Branch = k.branch "

				+"SELECT * FROM "
				+"("
				+"SELECT *,rownum=ROW_NUMBER() OVER(ORDER BY jenispekerjaan) "
				+"FROM "
				+"("
				+"select  s.jenispekerjaan+'-'+s.cust+'-'+cast(s.tglmulai as varchar)+cast(s.prioritas as varchar)+s.cabang kunci,s.jenispekerjaan, isnull(t.namajenispekerjaan,'') namajenispekerjaan,s.cust, s.DiscNominal, s.disc,"
				+"s.cabang, s.TglMulai,CONVERT(DATETIME,CONVERT(VARCHAR,s.TglMulai,108)) AS JamMulai, "
				+"s.TglAkhir,CONVERT(DATETIME,CONVERT(VARCHAR,s.TglAkhir,108)) AS JamAkhir,s.tglentry,s.operator,s.createby,s.createdate, "
				+"s.Prioritas,s.jenispekerjaan as kode from  SeasonDiscJasa2 s, #kategori k, #tempSeasonDisc t "
				+"where ((TglMulai between @tgl1 and @tgl2) or (TglAkhir between @tgl1 and @tgl2) or (@tgl1 between TglMulai and TglAkhir)) "
				+"and s.jenispekerjaan like k.divisi+'%' and (s.Cust like @cust) AND s.JenisPekerjaan*=t.kode "
				+"and s.Branch=k.branch "
				+"UNION ALL "
				+"select  s.jenispekerjaan+'-'+s.cust+'-'+cast(s.tglmulai as varchar)+cast(s.prioritas as varchar)+s.cabang kunci,s.jenispekerjaan,isnull(t.namajenispekerjaan,'') namajenispekerjaan,s.cust, s.DiscNominal, s.disc,"
				+"s.cabang, s.TglMulai,CONVERT(DATETIME,CONVERT(VARCHAR,s.TglMulai,108)) AS JamMulai, "
				+"s.TglAkhir,CONVERT(DATETIME,CONVERT(VARCHAR,s.TglAkhir,108)) AS JamAkhir,s.tglentry,s.operator,s.createby,s.createdate, "
				+"s.Prioritas,s.jenispekerjaan as KodeBarang from  SeasonDiscJasa2 s, #tempSeasonDisc t, #kategori k "
				+"where ((TglMulai between @tgl1 and @tgl2) or (TglAkhir between @tgl1 and @tgl2) or (@tgl1 between TglMulai and TglAkhir)) "
				+"and s.JenisPekerjaan='%' and (s.Cust like @cust) AND s.JenisPekerjaan*=t.kode "
				+"and s.jenispekerjaan like k.divisi+'%' "
				+"and s.Branch=k.branch"
				+") "
				+"AS Tbl where isnull(namajenispekerjaan,'') like '%"+String.valueOf(filter).replace("'", "''")+"%'"
				+") "
				+"AS Tbl2 where rownum between @min and @max "
				+"IF (SELECT object_id('tempdb..#tempSeasonDisc')) is not null DROP TABLE #tempSeasonDisc";
	}
	
	/**
	 * Same batch as getSeason2 but reading SeasonDiscJasa3, so both season queries return the same
	 * column layout that getPartialData reads.
	 */
	private String getSeason3(String filter, int min, int max)
	{
		return "DECLARE @cabang VARCHAR(20), @cust VARCHAR(20), @tgl1 datetime, @tgl2 datetime, @min int, @max int "
				+"SET @cabang='"+quoteLiteral(Login_Activity.kodeKat)+"' SET @tgl1=':Tgl1' SET @tgl2=':Tgl2' SET @cust='%' "
						+ "SET @min='"+min+"' SET @max='"+max+"' "
				+"if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
				+"SELECT * INTO #Kategori FROM Kategori WHERE Cabang=@cabang "

				 +"IF (SELECT object_id('tempdb..#tempSeasonDisc')) is not null DROP TABLE #tempSeasonDisc "
				 +"SELECT j.Kode as kode, j.JenisPekerjaan as namajenispekerjaan INTO #tempSeasonDisc FROM JenisPekerjaan j, #kategori k "
				 +"WHERE j.Kode like k.divisi+'%' and j.Branch = k.branch "

				+"SELECT * FROM "
				+"("
				+"SELECT *,rownum=ROW_NUMBER() OVER(ORDER BY jenispekerjaan) "
				+"FROM "
				+"("
				+"select  s.jenispekerjaan+'-'+s.cust+'-'+cast(s.tglmulai as varchar)+cast(s.prioritas as varchar)+s.cabang kunci,s.jenispekerjaan, isnull(t.namajenispekerjaan,'') namajenispekerjaan,s.cust, s.DiscNominal, s.disc,"
				+"s.cabang, s.TglMulai,CONVERT(DATETIME,CONVERT(VARCHAR,s.TglMulai,108)) AS JamMulai, "
				+"s.TglAkhir,CONVERT(DATETIME,CONVERT(VARCHAR,s.TglAkhir,108)) AS JamAkhir,s.tglentry,s.operator,s.createby,s.createdate, "
				+"s.Prioritas,s.jenispekerjaan as kode from  SeasonDiscJasa3 s, #kategori k, #tempSeasonDisc t "
				+"where ((TglMulai between @tgl1 and @tgl2) or (TglAkhir between @tgl1 and @tgl2) or (@tgl1 between TglMulai and TglAkhir)) "
				+"and s.jenispekerjaan like k.divisi+'%' and (s.Cust like @cust) AND s.JenisPekerjaan*=t.kode "
				+"and s.Branch=k.branch "
				+"UNION ALL "
				+"select  s.jenispekerjaan+'-'+s.cust+'-'+cast(s.tglmulai as varchar)+cast(s.prioritas as varchar)+s.cabang kunci,s.jenispekerjaan,isnull(t.namajenispekerjaan,'') namajenispekerjaan,s.cust, s.DiscNominal, s.disc,"
				+"s.cabang, s.TglMulai,CONVERT(DATETIME,CONVERT(VARCHAR,s.TglMulai,108)) AS JamMulai, "
				+"s.TglAkhir,CONVERT(DATETIME,CONVERT(VARCHAR,s.TglAkhir,108)) AS JamAkhir,s.tglentry,s.operator,s.createby,s.createdate, "
				+"s.Prioritas,s.jenispekerjaan as KodeBarang from  SeasonDiscJasa3 s, #tempSeasonDisc t, #kategori k "
				+"where ((TglMulai between @tgl1 and @tgl2) or (TglAkhir between @tgl1 and @tgl2) or (@tgl1 between TglMulai and TglAkhir)) "
				+"and s.JenisPekerjaan='%' and (s.Cust like @cust) AND s.JenisPekerjaan*=t.kode "
				+"and s.jenispekerjaan like k.divisi+'%' "
				+"and s.Branch=k.branch"
				+") "
				+"AS Tbl where isnull(namajenispekerjaan,'') like '%"+String.valueOf(filter).replace("'", "''")+"%'"
				+") "
				+"AS Tbl2 where rownum between @min and @max "
				+"IF (SELECT object_id('tempdb..#tempSeasonDisc')) is not null DROP TABLE #tempSeasonDisc";
	}
	
	/**
	 * DatePicker months count from 0, hence month + 1; the result is "dd-MM-yyyy", the date half
	 * of uiDateFormat.
	 */
	private String getDateFromDatePicker(DatePicker datePicker)
	{
		int day = datePicker.getDayOfMonth();
		int month = datePicker.getMonth();
		int year = datePicker.getYear();
		
		StringBuilder builder = new StringBuilder();
		builder.append(String.format("%02d", day)).append("-").append(String.format("%02d", (month + 1))).append("-").append(year);
		return builder.toString();
	}

	/**
	 * Seconds are fixed at 00, for example 9:05 becomes "09:05:00", so date plus a space plus time
	 * parses back with uiDateFormat.
	 */
	private String getTimeFromTimePicker(TimePicker timePicker)
	{
		int hour = timePicker.getCurrentHour();
		int minute = timePicker.getCurrentMinute();

		StringBuilder builder = new StringBuilder();
		builder.append(String.format("%02d", hour)).append(":").append(String.format("%02d", minute)).append(":00");
		return builder.toString();
	}
	
	/**
	 * Seeds both pickers from the button text; Calendar.MONTH counts from 0 just as DatePicker
	 * does, so it is passed unchanged, and on a parse failure the pickers keep their own defaults.
	 */
	private void assignDateTimeOnPicker(DatePicker dPicker, TimePicker tPicker, String dateTimeFromUI)
	{
		try
		{
			Date curDate = uiDateFormat.parse(dateTimeFromUI);
			Calendar cal = Calendar.getInstance();
			cal.setTime(curDate);
			
			dPicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), null);
			
			tPicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
			tPicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows a date and time picker seeded from the start button; the text changes only on OK, and
	 * nothing reloads here, so the new start applies the next time getPartialData runs.
	 */
	private OnClickListener onStartDateClickListener = new OnClickListener()
	{

		@Override
		public void onClick(View view)
		{
			LayoutInflater inflater = LayoutInflater.from(ctx);
			View dView = inflater.inflate(R.layout.datetime_picker, null, false);
			
			final DatePicker dPicker = (DatePicker) dView.findViewById(R.id.datePicker1);
			final TimePicker tPicker = (TimePicker) dView.findViewById(R.id.timePicker1);
			tPicker.setIs24HourView(true);
			
			assignDateTimeOnPicker(dPicker, tPicker, btn_startDate.getText().toString());
			
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setView(dView);
			builder.setTitle("Pick Date and Time");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					String startDate = getDateFromDatePicker(dPicker);
					String stTime = getTimeFromTimePicker(tPicker);
					
					btn_startDate.setText(startDate+" "+stTime);
				}
			});
			
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	};
	
	/**
	 * Same dialog as for the start date, but it reads from and writes to the end date button.
	 */
	private OnClickListener onEndDateClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			LayoutInflater inflater = LayoutInflater.from(ctx);
			View dView = inflater.inflate(R.layout.datetime_picker, null, false);
			
			final DatePicker dPicker = (DatePicker) dView.findViewById(R.id.datePicker1);
			final TimePicker tPicker = (TimePicker) dView.findViewById(R.id.timePicker1);
			tPicker.setIs24HourView(true);
			
			assignDateTimeOnPicker(dPicker, tPicker, btn_endDate.getText().toString());
			
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setView(dView);
			builder.setTitle("Pick Date and Time");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					String endDate = getDateFromDatePicker(dPicker);
					String endTime = getTimeFromTimePicker(tPicker);
					
					btn_endDate.setText(endDate+" "+endTime);
				}
			});
			
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	};
	
	/**
	 * Returns the first day of the current month as yyyy-MM-01; Calendar.MONTH counts from 0, so
	 * January (0) becomes "01", and initWidget appends " 00:00:00" before parsing it with
	 * dbDateFormat.
	 */
	public String getFirstDayofMonth()
	{
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH)+1;
		int year = calendar.get(Calendar.YEAR);
		StringBuilder builder = new StringBuilder();
		builder.append(year).append("-").append(String.format("%02d", month)).append("-01");
		return builder.toString();
	}

	@Override
	public int getLayoutResourceId()
	{
		return R.layout.activity_search_sd_jasa;
	}
	
	/**
	 * No other request codes are handled here, so results from ActivityEntrySDJasa get no extra
	 * handling in this class.
	 */
	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode, Intent data)
	{
		
	}
	
	/**
	 * The home button finishes the activity; every item returns true, so no item is passed on to
	 * the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		MenuItem menu = (MenuItem) item;
		if (menu.getItemId() == android.R.id.home)
			finish();
		
		return true;
	}
}
