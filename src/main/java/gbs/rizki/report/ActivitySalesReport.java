/*
 * An Android report screen that asks for a start and end date, runs a sales query through
 * SQLEksekPembayaran, and shows the returned rows in a table while also copying them into a local
 * SQLite table. initOnCreate opens the local database and at once shows the date dialog.
 * Confirming both dates starts a GetData task, whose doInBackground reads the result metadata to
 * build column headers, a per-column type list and a column definition string, then passes each
 * row to the table helper and the local store. onPostExecute hides the progress bar and asks the
 * helper to draw the table. The builders and lists that one run fills are fields shared across
 * runs; the dialog and the task each reset some of them.
 */
package gbs.rizki.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.RegisterPOSReport;
import gbs.rizki.report.adapter.TableViewAdapter;
import gbs.rizki.report.model.Cell;
import gbs.rizki.report.model.ColumnHeader;
import gbs.rizki.report.model.RowHeader;
import gbs.rizki.report.tabel.MenampilkanTabelRecyclerView;
import gbs.xunigrid.ColumnFragment;
import gbs.xunigrid.ColumnModel;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ActivitySalesReport extends AbstractAllActivity implements ColumnFragment.OnDataPass {
	static ArrayList<RegisterPOSReport> 	dspk;
	RegisterPOSReport 						obj_DraftSPKGFD;
	/**
	 * Column definitions built by GetData, such as "A varchar(255) NULL, B double NULL ", handed
	 * to dbHelp.createDataLocally; the date dialog replaces it before each run so an earlier run's
	 * definitions are not appended to.
	 */
	StringBuilder 								columns = new StringBuilder();

	/**
	 * Static and cleared both in initOnCreate and at the end of every GetData run.
	 */
	static HashMap<String, ArrayList<RegisterPOSReport>> map = new HashMap<String, ArrayList<RegisterPOSReport>>();
	static SQLiteDatabase 					db = null;
	static DatabaseHelper 						dbHelp = null;
	EditText								ed_caricaloncust, ed_norangka, filter_all_text;
	RelativeLayout							btn_setting_column;
	public static ProgressBar 				pb_sales_report;
	public static TextView 					tx_tidakada;
	static Context 							ctx;
	String ID = "SALESREPORT";
	Spinner sp_unit;
	String tahunbulantgl;

	List<RowHeader> rowHeaders = new ArrayList<>();
	List<ColumnHeader> columnHeaders = new ArrayList<>();
	MenampilkanTabelRecyclerView fungsiMenampilkanTabel;
	ArrayList<Cell> cellList = new ArrayList<>();
	/**
	 * One entry per result column in column order: 1 for a numeric column, 0 for a text column;
	 * GetData replaces the list on each run.
	 */
	ArrayList<Integer> list_type = new ArrayList<Integer>();
	/**
	 * One entry per result column, starting at 0; reading any row sets the entry of every text
	 * column to null, so only numeric columns keep 0.
	 */
	ArrayList<Integer> list_summary = new ArrayList<Integer>();
	/**
	 * Starts with "No Group" and receives every result column name on every run; it is only reset
	 * when the activity is created again.
	 */
	ArrayList<String> list_column;
	String tglAwal = "";
	String tglAkhir = "";
	/**
	 * The most recent GetData task; the date dialog checks its status before starting another.
	 */
	GetData gd_aktif;
	/**
	 * Comma-separated column names in the same order as columns, used by insertDataReportLocally
	 * to line values up with the local table.
	 */
	private StringBuilder columnNames = new StringBuilder();
	private TableViewAdapter adapter;
	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_registerpos_report);
		if(Login_Activity.keep_screen_on)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// ctx and db are static and are replaced every time an activity instance is created;
		// the static dbHelp is opened once and kept.
		ctx = this;

		pb_sales_report = (ProgressBar) findViewById(R.id.pb_registerpos_report);
		tx_tidakada = (TextView) findViewById(R.id.tx_tidakada);
		if (dbHelp == null)
			dbHelp = new DatabaseHelper(this);
		// db is fetched again for each new instance, while dbHelp is reused once created.
		db = dbHelp.getWritableDatabase();
		list_column = new ArrayList<>();
		list_column.add("No Group");
		filter_all_text = (EditText) findViewById(R.id.filter_all_text);
		btn_setting_column = (RelativeLayout) findViewById(R.id.btn_setting_column);
		map.clear();
		dspk = new ArrayList<RegisterPOSReport>();
		// The table helper gets click callbacks that do nothing, along with the database handles
		// and the report ID used for its stored settings.
		fungsiMenampilkanTabel = new MenampilkanTabelRecyclerView(ctx, new MenampilkanTabelRecyclerView.InterfaceTabelRecyclerView() {
			@Override
			public void onItemClick(ArrayList<String> data) {

			}
			@Override
			public void onLongItemClick(ArrayList<String> data) {

			}
		},dbHelp,db, ID);

		// Shown straight away, so no report is loaded until the user picks both dates.
		DialogPilihTgl();

		btn_setting_column.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	private void initTableView() {

		adapter = new TableViewAdapter(this);

	}

	@Override
	public void saveData(List<ColumnModel> list) {
		// Counts the stored settings rows for this report and deletes all of them when that count
		// differs from list.size(); for example 5 stored rows and a list of 6 removes all 5, while
		// 6 and 6 leaves them untouched.
		Cursor c = db.rawQuery("Select Count(*) from setting_reportlist where kodereport = '"+ID+"'", null);
		try {
			while (c.moveToNext()){
				if (c.getInt(0) != list.size()) {
					db.execSQL("delete from setting_reportlist where kodereport = '" + ID + "'");
				}
			}
		}catch (SQLException e){
			e.printStackTrace();
		}
		finally {
			c.close();
		}
	}

	/**
	 * Each input Cell's content must be a List<Object>, otherwise the cast throws
	 * ClassCastException. Each input becomes one row of Cells whose ids are their zero-based
	 * positions; content ["A", null, 3] gives cells "0":"A", "1":"-", "2":3, and each value is
	 * logged.
	 */
	private List<List<Cell>> getCellList(List<Cell> cellList) {
		List<List<Cell>> list = new ArrayList<>();
		//Pass over each cell, and create the cell model. Null contents become "-".
		for (Cell data: cellList) {
			List<Object> c = (List<Object>) data.getContent();
		    List<Cell> rowList = new ArrayList<>();
			int index=0;

			for (Object datas:c){
		        if (datas == null)
		        	datas = "-";
		        Cell cell = new Cell(String.valueOf(index++), datas);
		        Log.e("data", datas.toString());
		        rowList.add(cell);
		    }

	    list.add(rowList);
	}
		return list;
	}

	private void DialogDateTime(final EditText ed_tgl)
	{
		final View  alertLayout = LayoutInflater.from(this).inflate(R.layout.dialog_datepicker,  null);
		final AlertDialog dialog_datetime = new AlertDialog.Builder(this).create();
		final Button dlg_btn_ok = (Button)		alertLayout.findViewById(R.id.dlg_btn_ok);
		final DatePicker dp = (DatePicker)		alertLayout.findViewById(R.id.datePicker1);

		dlg_btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// DatePicker months are zero-based, hence the +1; values are not zero-padded, so
				// day 7 of month index 2 is written as year-3-7.
				ed_tgl.setText(dp.getYear()+"-"+(dp.getMonth()+1)+"-"+dp.getDayOfMonth());
				dialog_datetime.dismiss();
			}
		});

		dialog_datetime.setView(alertLayout);
		dialog_datetime.setCancelable(true);
		dialog_datetime.show();
	}

	private void DialogPilihTgl()
	{
		final View  alertLayout = LayoutInflater.from(this).inflate(R.layout.dialog_tgl_awal_akhir,  null);
		final AlertDialog dialog_tgl_awal_akhir = new AlertDialog.Builder(this).create();
		final Button dlg_btn_ok = (Button)		alertLayout.findViewById(R.id.dlg_btn_ok);
		final EditText edt_tglawal = (EditText) alertLayout.findViewById(R.id.edt_tglawal);
		final EditText edt_tglakhir = (EditText) alertLayout.findViewById(R.id.edt_tglakhir);
		final RelativeLayout rl_calendar_awal = (RelativeLayout) alertLayout.findViewById(R.id.rl_calendar_awal);
		final RelativeLayout rl_calendar_akhir = (RelativeLayout) alertLayout.findViewById(R.id.rl_calendar_akhir);

		rl_calendar_awal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogDateTime(edt_tglawal);
			}
		});

		rl_calendar_akhir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogDateTime(edt_tglakhir);
			}
		});

		dlg_btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both fields are only checked for being non-empty; their text is passed on as
				// typed.
				if (!edt_tglawal.getText().toString().isEmpty() && !edt_tglakhir.getText().toString().isEmpty()) {
					if (gd_aktif != null && gd_aktif.getStatus() != AsyncTask.Status.FINISHED) {
						Toast.makeText(ctx, "The report is still loading, please wait", Toast.LENGTH_LONG).show();
						return;
					}
					// Reset before the new run so column definitions and names from the previous
					// run are not appended to.
					columns 		= new StringBuilder();
					columnNames 	= new StringBuilder();
					tglAwal 		= edt_tglawal.getText().toString();
					tglAkhir = edt_tglakhir.getText().toString();
					GetData gd = new GetData(edt_tglawal.getText().toString(), edt_tglakhir.getText().toString());
					// A second date choice from the menu is refused while an earlier run is still
					// in progress, because the runs share the same fields.
					gd_aktif = gd;
					// THREAD_POOL_EXECUTOR runs the task on the shared pool instead of the serial
					// default executor.
					gd.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					dialog_tgl_awal_akhir.dismiss();
				} else
					Toast.makeText(ctx, "You must fill in the start date and end date", Toast.LENGTH_LONG).show();
			}
		});

		dialog_tgl_awal_akhir.setView(alertLayout);
		dialog_tgl_awal_akhir.setCancelable(true);
		dialog_tgl_awal_akhir.show();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.sales_report, menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item)
	{
		switch (item.getItemId()) {
			case android.R.id.home:
				// Cleared on leaving so the builder holds no definitions from this screen.
				columns = new StringBuilder();
				finish();
				break;
			case R.id.act_date:
				DialogPilihTgl();
				break;
			default:
		}
		// Returns false for every item, after handling home and the date action.
		return false;
	}
	/**
	 * Parses tgl as yyyy-MM-dd, adds add_hr days through Calendar, and formats the result with
	 * zero padding; a date on the last day of a month plus 1 rolls to the first day of the next
	 * month.
	 */
	private String castDate(String tgl, int add_hr)
	{
		Calendar cal = Calendar.getInstance();
		Date date = null;
		try {
			date = (Date)new SimpleDateFormat("yyyy-MM-dd").parse(tgl);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_YEAR, add_hr);
		Date newDate = cal.getTime();

		return new SimpleDateFormat("yyyy-MM-dd").format(newDate);
	}

	/**
	 * Reads the "status" string from the message bundle: "OK" and "ERR" each show a toast, and any
	 * other value or a missing key does nothing.
	 */
	static final Handler handler_status = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Bundle bundle = msg.getData();
			String string = bundle.getString("status");

			if(string != null)
			{
				if(string.equals("OK"))
				{
					Log.e("berhasil","reconnect");
					Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
				}
				else if(string.equals("ERR"))
					Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
			}
		}
	};

	public class GetData extends AsyncTask<String, String, String>
	{
		/**
		 * Set to 1 only at the end of doInBackground when both the query and the row reading
		 * finished without an exception; onPostExecute reads it.
		 */
		int sukses = 0;
		String tglawal;
		String tglakhir;

		public GetData(String tglawal, String tglakhir)
		{
			this.tglawal = tglawal;
			this.tglakhir = tglakhir;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			sukses = 0;

			pb_sales_report.setVisibility(View.VISIBLE);
			tx_tidakada.setVisibility(View.GONE);
			// Local report data and the table contents are cleared before the query, so rows from
			// an earlier run never mix with the new ones.
			dbHelp.deleteDataReportLocal();
			fungsiMenampilkanTabel.setClearData();
		}

		@Override
		protected String doInBackground(String... params)
		{
			java.sql.ResultSet rs = null;
			try
			{
				// quotes in the typed dates and the login values are doubled so they stay inside the SQL literals
				String awal = tglawal.replace("'", "''");
				String akhir = tglakhir.replace("'", "''");
				String kodeKat = String.valueOf(Login_Activity.kodeKat).replace("'", "''");
				String branch = String.valueOf(Login_Activity.branch).replace("'", "''");
				// SQL Server syntax: a union all of stock lines (detailjual) and non-stock lines
				// (detailjualnonstok), both limited to the date range, to master notes whose
				// keterangan does not contain <BATAL>, and to kodenota starting with kodeKat; the
				// second part also filters on branch and uses the *= and =* outer-join operators.
				// Both selects must keep the same column count and order for the union to work.
				String query = " select /*kunci=d.kodenota+d.Brg,*/ d.Kodenota, d.Brg [KodeBrg], b.Keterangan [NamaBrg], (case when (b.golongan=0) then 'BAHAN BAKU' else(case when (b.golongan=1) then 'BARANG SETENGAH JADI' else 'BARANG JADI' END)END) [GOLONGAN], b.HPPStandart, d.Gudang [KodeGudang], g.Keterangan [NamaGudang], d.Jml, d.Rasio, d.HrgSatuan [HargaSatuan], d.Paket, d.NoPrePos, d.JmlPaket, d.NoItem ,d.SatuanCustom,m.tgl,d.Disc,d.Disc1,d.Disc2,d.Disc3,d.Disc4,d.DiscValuePost,m.CreateDate "+
									"   from detailjual d, Barang b, Gudang g, masterjual m "+
									" where d.Brg=b.Kode and d.Gudang=g.Kode and m.kodenota=d.kodenota and m.keterangan not like '%<BATAL>%' and m.tgl between '"+awal+"' and '"+akhir+"' "+
									"   and m.kodenota like '"+kodeKat+"'+'%' "+
									" union all "+
									"    select /*kunci=d.kodenota+d.JenisPekerjaan,*/ d.Kodenota, d.JenisPekerjaan [KodeBrg], j.JenisPekerjaan [NamaBrg], '' Golongan, 0 HPPStandart, '' Gudang, '' [NamaGudang], d.Jml, 1 Rasio, d.HrgSatuan [HargaSatuan],d.Paket, d.NoPrePos, d.JmlPaket, d.NoItem,'' as SatuanCustom,m.tgl,d.Disc,d.Disc1,d.disc2,d.disc3,d.disc4,d.DiscValuePost,m.CreateDate"+
							"   from detailjualnonstok d, masterperkiraan mp, jenisPekerjaan j, masterjual m "+
							"   where d.noperkiraan*=mp.nomor and j.kode=*d.jenispekerjaan and m.kodenota=d.kodenota and m.keterangan not like '%<BATAL>%' and m.tgl between '"+awal+"' and '"+akhir+"' and m.kodenota like '"+ kodeKat+"'+'%' and j.branch='"+ branch+"' ";

				SQLEksekPembayaran sql_eks = new SQLEksekPembayaran(ctx);
				// Any exception while building or running the query ends the task here with sukses
				// still 0.
				rs = sql_eks.EksekQuery(query, 0);
			}
			catch (Exception e)
			{
				sukses 	= 0;
				Log.e("Errornya","Er:"+e.getMessage());
				e.printStackTrace();
				return null;
			}
			try
			{
				ResultSetMetaData rsMeta = rs.getMetaData();
				int columnCnt = rsMeta.getColumnCount();
				int no = 1;
				// Headers, cells and summaries are cleared for this run; list_type is replaced
				// with a new list.
				rowHeaders.clear();
				columnHeaders.clear();
				cellList.clear();
				list_summary.clear();
				list_type = new ArrayList<>();
				fungsiMenampilkanTabel.setJmlKolom(columnCnt);
				for (int i = 1; i <= columnCnt; i++) {
					list_column.add(FungsiUmum.gantiNamaKolom(rsMeta.getColumnName(i)));
					ColumnHeader header = new ColumnHeader(String.valueOf(no++), FungsiUmum.gantiNamaKolom(rsMeta.getColumnName(i)));
					columnHeaders.add(header);
					String type = rsMeta.getColumnTypeName(i);
					// 1 = numeric column, 0 = text column
					if (type.equals("money") || type.equals("numeric") || type.equals("int") || type.equals("tinyint") || type.equals("bit") || type.equals("float"))
						list_type.add(1);
					else
						list_type.add(0);
					list_summary.add(0);
					columns.append(FungsiUmum.gantiNamaKolom(rsMeta.getColumnName(i))).append(" ");
					// Only the last column omits the trailing comma; with text column A and
					// numeric column B this gives columns "A varchar(255) NULL, B double NULL "
					// and columnNames "A,B".
					if (i == columnCnt){
						columnNames.append(FungsiUmum.gantiNamaKolom(rsMeta.getColumnName(i)));
						columns.append(list_type.get(i-1) == 1 ?  "double NULL " : "varchar(255) NULL ");
					}
					else {
						columnNames.append(FungsiUmum.gantiNamaKolom(rsMeta.getColumnName(i))).append(",");
						columns.append(list_type.get(i-1) == 1 ?  "double NULL, " : "varchar(255) NULL, ");
					}
					fungsiMenampilkanTabel.addJudulTabel(FungsiUmum.gantiNamaKolom(rsMeta.getColumnName(i)), rsMeta.getColumnName(i),i-1, columnCnt);
					fungsiMenampilkanTabel.addMaxCharacter(columnCnt, FungsiUmum.gantiNamaKolom(rsMeta.getColumnName(i)), i-1);
				}
				fungsiMenampilkanTabel.addListSummary(list_type);
				// The local table is created from the definitions before any row is inserted.
				dbHelp.createDataLocally(columns.toString());
				if (rs != null)
				{
					List<Cell> 	 dataGroupItemList = new ArrayList<>();
					List<Object> data;
					while (rs.next())
					{
						data  = new ArrayList<>();
						ArrayList<String> dataTabel  = new ArrayList<>();

						for (int i = 1; i <= rsMeta.getColumnCount(); i++)
						{
							String colType 	= rsMeta.getColumnTypeName(i);
							String value	= rs.getString(i);

							// Numeric values pass through getCekNullAtauKosongJadi0,
							// Double.parseDouble, setSaparatorUang and removeComa; a value that
							// cannot be parsed throws NumberFormatException and ends the run with
							// sukses 0. Text values go through getCekNull.
							String jenis 	= list_type.get(i-1) == 1 ? FungsiUmum.removeComa(ctx, FungsiUmum.setSaparatorUang(Double.parseDouble(FungsiUmum.getCekNullAtauKosongJadi0(value)))) : FungsiUmum.getCekNull(value);

							data.add(String.valueOf(jenis));
							if (list_type.get(i-1) != 1)
								list_summary.set(i-1, null);
							dataTabel.add(jenis);
							fungsiMenampilkanTabel.addMaxCharacter(columnCnt, jenis, i-1);
						}
						fungsiMenampilkanTabel.addPerRow(dataTabel);
						// no continues from the header numbering, so with 23 columns the headers
						// get ids 1 to 23 and the first row gets "24".
						Cell group = new Cell(String.valueOf(no++), data);
						cellList.add(group);
						dataGroupItemList.add(group);
					}
					// All rows are inserted in one call after the loop, in columnNames order.
					dbHelp.insertDataReportLocally(dataGroupItemList, columnNames);
				}
			}
			catch (Exception e)
			{
				try
				{
					Log.e("Errornya","Er:"+e.getMessage());
					e.printStackTrace();
				}
				catch (Exception e1)
				{
					sukses 		= 0;
					Log.e("Errornya","Er:"+e1.getMessage());
					e1.printStackTrace();
					return null;
				}
				sukses 		= 0;
				return null;
			}
			finally
			{
				// Runs on every path, including the early returns in the catch blocks, so the
				// result set is always handed to tutupResultSet.
				SQLEksekPembayaran.tutupResultSet(rs);
			}
			// Reached only when no exception was thrown above.
			sukses 	= 1;
			return null;
		}

		@Override
		protected void onPostExecute(String temp)
		{

			// The table is shown even after a failure; since onPreExecute cleared it, it then
			// shows no rows.
			map.clear();
			if (sukses == 0)
				Toast.makeText(ctx, "Failed to load the report", Toast.LENGTH_LONG).show();

			pb_sales_report.setVisibility(View.GONE);
			fungsiMenampilkanTabel.showDataTabel();

		}
	}

	/**
	 * Keeps only characters that Integer.parseInt accepts one at a time and drops the rest, so
	 * "1,250.75" becomes "125075" and a minus sign is lost; an empty input returns "".
	 */
	public String removeComa(String lastmonth)
	{
		int length = lastmonth.length();
		String angka = "";
		for (int i = 0; i < length; i++)
		{
			try
			{
				angka = angka + Integer.parseInt(lastmonth.substring(i, i+1));
			}
			catch (Exception e){}
		}
		return angka;
	}
	
}
