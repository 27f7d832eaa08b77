/*
 * Lists, searches, adds, edits and deletes NominalPoint rows, each keyed by Branch, Tgl, MataUang
 * and Cabang and holding nominal and point amounts. getPartialData builds a filtered select and
 * fills itemFromQuery. addItemFromQueryToList then copies those rows into entryPointItems, the
 * list the adapter shows below a header row. AmbilDataPoint loads currencies and branches into
 * shared lists that the add/edit dialog's spinners read. Taps open dialog_tambah_update and long
 * presses ask before deleting; both write through CrudDataPoint, which shows progress, runs the
 * statement, and then reloads the list or offers a retry.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.fungsi.FungsiEksekusiQuery;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceEksekusiQuerySQLEksek;
import gbs.rizki.menuresto.TextViewSerif;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fills BaseMaster's abstract hooks with this screen's widgets and list, and adds the dialog and
 * background tasks that read and write NominalPoint.
 */
public class ActivityPreEntryPoint extends BaseMaster {

    Context mContext;
    EditText edt_search;
    ImageView img_del;
    RelativeLayout btn_go; //search
    ProgressBar pb_loading;
    TextViewSerif txt_result;
    ListView lv_point;
    /**
     * entryPointItems is the list object the adapter wraps.
     */
    ArrayList<EntryPointItem> entryPointItems, entryPointItemsFilter;
    ArrayAdapter<EntryPointItem> adapterPoint;
    Button btn_new; //add data
    /**
     * listCabang holds branch codes and listNamaCabang their display names at the same indexes.
     * The cabang spinner shows the names, and the selected index is looked up in listCabang to get
     * the code that is saved.
     */
    ArrayList<String> listCabang;
    ArrayList<String> listNamaCabang = new ArrayList<String>();
    ArrayList<ModelMataUang> listMataUang;
    /**
     * Set false by getPartialData only when the first page returns no rows.
     */
    boolean isNotEmpty = true;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the static flag is true, the window keeps the display awake while this screen is
		// visible.
		if(Login_Activity.keep_screen_on)
		{
			getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	};
    
	@Override
	public ProgressBar getLoadingBar() {
		return pb_loading;
	}

	@Override
	public ListView getListView() {
		return lv_point;
	}

	@Override
	public TextView getTextResult() {
		return txt_result;
	}

	@Override
	public ArrayAdapter<?> getListAdapter() {
		return adapterPoint;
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
		// Returns the same list object the adapter wraps.
		return entryPointItems;
	}

	@Override
	public Button getNewButton() {
		return btn_new;
	}

	@Override
	public void initVariable() {
		// The activity itself serves as the context for the adapters, dialogs, toasts and every
		// SQLEksek.
		mContext = this;
	}

	@Override
	public void initWidget() {
		edt_search = (EditText) findViewById(R.id.edt_search);
		img_del = (ImageView) findViewById(R.id.img_del);
		btn_go = (RelativeLayout) findViewById(R.id.btn_go);
		lv_point = (ListView) findViewById(R.id.list_point);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		btn_new = (Button) findViewById(R.id.btn_new);
		txt_result = (TextViewSerif) findViewById(R.id.txt_result);

		ViewGroup header = (ViewGroup) getLayoutInflater().inflate(
				R.layout.frag_list_point_header, lv_point, false);
		// The header takes position 0, so each click position is one above its index in
		// entryPointItems, and the handlers below subtract 1.
		lv_point.addHeaderView(header);

		entryPointItems = new ArrayList<EntryPointItem>();
		listCabang = new ArrayList<String>();
		listMataUang = new ArrayList<ModelMataUang>();
		// The adapter keeps a reference to entryPointItems, so that list must be changed in place
		// rather than replaced.
		adapterPoint = new EntryPointAdapter(entryPointItems, mContext);

		lv_point.setAdapter((EntryPointAdapter) adapterPoint);
		
		// Loads currencies and branches in the background. Until it finishes, the dialog spinners
		// have no entries and the OK check rejects the form.
		new AmbilDataPoint(0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void addItemFromQueryToList() {
		// Clear plus addAll keeps the adapter's list object. itemFromQuery holds the rows from the
		// latest getPartialData.
		entryPointItems.clear();
		entryPointItems.addAll(itemFromQuery);
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_master_point;
	}

	@Override
	public Activity getMyActivity() {
		return this;
	}

	@Override
    public void initListener() {
    	super.initListener();
    	getListView().setOnItemLongClickListener(list_long_click);
    	getListView().setOnItemClickListener(list_click);
    	btn_new.setOnClickListener(btn_click);
    	edt_search.addTextChangedListener(text_listener);
    }

	/**
	 * Buffer for one query's rows, cleared at the start of each getPartialData.
	 */
	ArrayList<EntryPointItem> itemFromQuery = new ArrayList<EntryPointItem>();

	@Override
	public boolean getPartialData(final String keyword, final int page) {
		// Reset on each call so an earlier empty result does not carry over.
		isNotEmpty = true;
		itemFromQuery.clear();

		FungsiEksekusiQuery.eksekQuery(new InterfaceEksekusiQuerySQLEksek() {

			@Override
			public String isiQuery() {
				// A keyword that parses as a finite number also matches Nominal or Point exactly.
				// For example, "25" becomes 25.0 and adds "or n.nominal = 25.0 or n.point = 25.0".
				// For "abc", Double.valueOf throws, the stack trace is printed, and only the text
				// matches apply. "NaN" and "Infinity" parse but fail the checks.
				boolean isNumeric = false;
				Double numericKeyword = null;

				try {
					numericKeyword = Double.valueOf(keyword);
					if (numericKeyword != null && !numericKeyword.isNaN() && !numericKeyword.isInfinite())
						isNumeric = true;
				} catch (Exception e) {
					e.printStackTrace();
				}

				// single quotes doubled so the keyword stays inside the SQL string literal
				String safeKeyword = keyword == null ? null : keyword.replace("'", "''");

				// Drops any earlier #listCabang and rebuilds it from a '%' row labelled All Branch
				// plus the kategori branches joined to #kategori. It then selects NominalPoint
				// rows whose Cabang equals one of those codes. '%'+'kw'+'%' concatenates in SQL
				// into a LIKE pattern around the keyword, so an empty keyword matches every row;
				// the newest Tgl comes first.
				String query = FungsiGetQuery.getQueryKategori()
						+ " if (select object_id('tempdb..#listCabang')) is not null drop table #listCabang  select distinct cabang, namaCabang"
						+ "\n into #listCabang from \n "
						+ "(\n  select '%' cabang, 'All Branch' namaCabang"
						+ "\n  union all"
						+ "\n  select k.cabang, k.namaCabang from kategori k , #kategori kk where k.branch = kk.branch"
						+ "\n) x"
						+ " select n.Branch, n.Tgl, n.MataUang, n.Cabang, n.Nominal, n.Point"
						+ ", n.TglEntry, n.Operator, n.CreateDate, n.CreateBy"
						+ "\n, n.IsInvoice, n.IsPOSRetail, n.IsPOSTouchScreen, lc.namaCabang, n.MinNominal, n.MinPoint, n.Aktif"
						+ "\nfrom NominalPoint n, #kategori k, #listCabang lc "
						+ "\nwhere n.cabang = lc.cabang and n.Branch=k.Branch and (n.Cabang like '%'+'"
						+ safeKeyword
						+ "'+'%' or n.MataUang like '%'+'"
						+ safeKeyword
						+ "'+'%' "
						+ (isNumeric ? "or n.nominal = " + numericKeyword.toString() + " or n.point = " + numericKeyword.toString()
								: "")
						+ ")\norder by n.Tgl desc";
				return query;
			}

			@Override
			public int tipeEksekQuery() {
				return 0;
			}

			@Override
			public void pesanErrorResultSet(String pesanError) {
				Log.e("pesanErrorResultSet", pesanError);
			}

			@Override
			public void hasilResultSet(ResultSet rsCustomer) {
				try {
					// isBeforeFirst is false when there are no rows, so an empty first page marks
					// the search empty; empty later pages leave the flag true.
					if (!rsCustomer.isBeforeFirst() && page == 1) {
						isNotEmpty = false;
					}

					while (rsCustomer.next()) {
						// Columns 1 to 6 are read by position as Branch, Tgl, MataUang, Cabang,
						// Nominal and Point. Columns 11 to 13 are the three flags, turned from int
						// into boolean, and 14 is namaCabang; the rest are read by name. Columns 7
						// to 10 are not read.
						itemFromQuery.add(new EntryPointItem(rsCustomer.getString(1), rsCustomer
								.getString(2), rsCustomer.getString(3), rsCustomer.getString(4),
								rsCustomer.getDouble(5), rsCustomer.getDouble(6),
								rsCustomer.getInt(11) != 0, rsCustomer.getInt(12) != 0, rsCustomer
										.getInt(13) != 0, rsCustomer.getString(14), rsCustomer
										.getDouble("MinNominal"), rsCustomer.getDouble("MinPoint"), rsCustomer
										.getInt("Aktif") != 0));
					}
				} catch (SQLException e) {
					// On a read error, the inherited reconnecting is called, and rows already
					// added stay in itemFromQuery.
					reconnecting();
					e.printStackTrace();
				}

			}

			@Override
			public Context getContext() {
				return mContext;
			}
		});
		
		// Returns the flag as it stands once eksekQuery returns.
		return isNotEmpty;
	}

	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode, Intent data) {
	}

	OnClickListener btn_click = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_new:
				// Type 0 with no item opens the form in add mode.
				dialog_tambah_update(0, null);
				break;
			default:
				break;
			}

		}
	};

	OnItemClickListener list_click = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				// position - 1 skips the header. Tapping the header gives -1, whose exception is
				// caught and printed, so no form opens.
				dialog_tambah_update(1, entryPointItems.get(position - 1));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	OnItemLongClickListener list_long_click = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Same header offset as list_click.
				final EntryPointItem item = entryPointItems.get(position-1);

				AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
				alert.setTitle("Warning!")
						.setMessage("Are you sure want to delete this item?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
										
										// Picks the row by the same four columns the update's
										// where clause uses.
										String deleteQuery = "delete from NominalPoint\n"
												+ "where\n"
												+ "  Branch = '" + item.getBranch() + "' and\n"
												+ "  Tgl = '" + item.getTgl() + "' and\n"
												+ "  MataUang = '" + item.getMataUang() + "' and\n"
												+ "  Cabang = '" + item.getCabang() + "'\n";
										// There is no form dialog to close, so null is passed; on
										// success the task reloads the list.
										new CrudDataPoint(deleteQuery, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
									}
								}).show();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning true consumes the long press, so the item click listener does not also
			// open the edit form.
			return true;
		}
	};

	TextWatcher text_listener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only an emptied box refreshes; typed text does not start a search here.
			if(s.toString().isEmpty())
			{
				refreshData();
			}
		}
	};

	/**
	 * Type 0 opens an empty form for a new row. Any other value fills the form from items, which
	 * must then be non-null.
	 */
	void dialog_tambah_update(final int type, final EntryPointItem items) {
		View layout = LayoutInflater.from(this).inflate(R.layout.activity_add_edit_point, null);
		AlertDialog addDialog = new AlertDialog.Builder(this).create();

		final EditText edt_tanggal = (EditText) layout.findViewById(R.id.edt_tanggal);
		final EditText edt_nominal = (EditText) layout.findViewById(R.id.edt_nominal);
		final EditText edt_point = (EditText) layout.findViewById(R.id.edt_point);
		final EditText edt_minnominal = (EditText) layout.findViewById(R.id.edt_minnominal);
		final EditText edt_minpoint = (EditText) layout.findViewById(R.id.edt_minpoint);
		final Spinner spin_mata_uang = (Spinner) layout.findViewById(R.id.spin_mataUang);
		final Spinner spin_cabang = (Spinner) layout.findViewById(R.id.spin_cabang);
		final CheckBox chk_invoice = (CheckBox) layout.findViewById(R.id.chk_invoice);
		final CheckBox chk_retail = (CheckBox) layout.findViewById(R.id.chk_retail);
		final CheckBox chk_ts = (CheckBox) layout.findViewById(R.id.chk_ts);
		final CheckBox chk_active = (CheckBox) layout.findViewById(R.id.chk_active);
		
		Button btn_tanggal = (Button) layout.findViewById(R.id.btn_browseTanggal);
		final Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);

		// Starts at the current date and keeps each picked date, so reopening the picker shows the
		// last choice.
		final Calendar myCalendar = Calendar.getInstance();

		final OnDateSetListener date = new OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				
				// Writes the picked date into the field the OK handler later reads.
				edt_tanggal.setText(FungsiUmum.updateLabel(myCalendar));
			}
		};
		
		// Both spinner adapters wrap the shared lists, so they show whatever AmbilDataPoint last
		// loaded. ArrayAdapter shows each ModelMataUang by its toString.
		ArrayAdapter<ModelMataUang> mataUangAdapter = new ArrayAdapter<ModelMataUang>(
				mContext,
				android.R.layout.simple_spinner_dropdown_item,
				listMataUang);
		
		ArrayAdapter<String> cabangAdapter = new ArrayAdapter<String>(
				mContext,
				android.R.layout.simple_spinner_dropdown_item,
				listNamaCabang);
		
		spin_mata_uang.setAdapter(mataUangAdapter);
		spin_cabang.setAdapter(cabangAdapter);

		btn_tanggal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(mContext, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		if (type != 0) {
			edt_tanggal.setText(FungsiUmum.getDateTglDariDatabaseKeTglIndo(items.getTgl()));
			edt_nominal.setText(String.valueOf(items.getNominal()));
			edt_point.setText(String.valueOf(items.getPoint()));
			edt_minnominal.setText(String.valueOf(items.getMinNominal()));
			edt_minpoint.setText(String.valueOf(items.getMinPoint()));
			
			// Finds the row's branch code in listCabang, and the same index selects the matching
			// name. If the code is not found, the spinner keeps its default selection.
			for (int i = 0; i < listCabang.size(); i++) {
				if (listCabang.get(i).equals(items.getCabang())) {
					spin_cabang.setSelection(i);
					break;
				}
			}
			
			// Matches the row's currency by code.
			for (int i = 0; i < listMataUang.size(); i++) {
				if (listMataUang.get(i).getKode().equals(items.getMataUang())) {
					spin_mata_uang.setSelection(i);
					break;
				}
			}
			
			chk_invoice.setChecked(items.isInvoice);
			chk_retail.setChecked(items.isPosRetail);
			chk_ts.setChecked(items.isPosTouchScreen);
			chk_active.setChecked(items.isActive);
		}else {
			// New rows default to the device's date, zero amounts and all four flags on.
			edt_tanggal.setText(FungsiUmum.getDateTglDariDatabaseKeTglIndo(FungsiUmum.getDateTglDeviceString()));
			edt_nominal.setText("0");
			edt_point.setText("0");
			edt_minnominal.setText("0");
			edt_minpoint.setText("0");
			chk_invoice.setChecked(true);
			chk_retail.setChecked(true);
			chk_ts.setChecked(true);
			chk_active.setChecked(true);
		}
		
		// Final alias so the OK listener can hand the dialog to CrudDataPoint, which closes it
		// only after a successful save.
		final AlertDialog dialog = addDialog;

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every number field must be non-empty, and both spinners need a selection;
				// getSelectedItemPosition returns -1 when a spinner's list is empty.
				if(!edt_nominal.getText().toString().isEmpty() && !edt_point.getText().toString().isEmpty()
						&& !edt_minnominal.getText().toString().isEmpty() && !edt_minpoint.getText().toString().isEmpty()
						&& spin_mata_uang.getSelectedItemPosition() >= 0 && spin_cabang.getSelectedItemPosition() >= 0)
				{
					String query = "";

					if (type == 0) {
						// Branch comes from the logged-in session. The staff code fills both
						// Operator and CreateBy, and GETDATE() fills both TglEntry and CreateDate.
						// Numbers go through Double.valueOf, so "5" is written as 5.0, and
						// checkboxes become 1 or 0.
						query = "insert into NominalPoint\n"
								+ "  (Branch, Tgl, MataUang, Cabang, Nominal, Point,"
								+ " TglEntry, Operator, CreateDate, CreateBy, IsInvoice, IsPOSRetail, IsPOSTouchScreen, MinNominal, MinPoint, Aktif)\n"
								+ "values\n"
								+ "  ('"
								+ Login_Activity.branch
								+ "', '"
								+ FungsiUmum.getFormateDateServer("dd/MM/yyyy", edt_tanggal.getText().toString())
								+ "', '"
								+ listMataUang.get(spin_mata_uang.getSelectedItemPosition()).getKode()
								+ "', '"
								+ listCabang.get(spin_cabang.getSelectedItemPosition())
								+ "', "
								+ Double.valueOf(edt_nominal.getText().toString())
								+ ", "
								+ Double.valueOf(edt_point.getText().toString())
								+ ", GETDATE(), '" 
								+ Login_Activity.kode_staff
								+ "', GETDATE(), '"
								+ Login_Activity.kode_staff
								+ "', "
								+ (chk_invoice.isChecked() ? 1 : 0)
								+ ", "
								+ (chk_retail.isChecked() ? 1 : 0)
								+ ", "
								+ (chk_ts.isChecked() ? 1 : 0)
								+ ", "
								+ Double.valueOf(edt_minnominal.getText().toString())
								+ ", "
								+ Double.valueOf(edt_minpoint.getText().toString())
								+ ", "
								+ (chk_active.isChecked() ? 1 : 0) + ")\n";
					}
					else
					{
						// Branch, CreateDate and CreateBy stay unchanged, while TglEntry and
						// Operator record this edit. The where clause uses the item's original
						// values, so changing the date, currency or branch still finds the old
						// row.
						query = "update NominalPoint\n"
								+ "set\n"
								+ "  Tgl = '" + FungsiUmum.getFormateDateServer("dd/MM/yyyy", edt_tanggal.getText().toString()) + "',\n"
								+ "  MataUang = '" + listMataUang.get(spin_mata_uang.getSelectedItemPosition()).getKode() + "',\n"
								+ "  Cabang = '" + listCabang.get(spin_cabang.getSelectedItemPosition()) + "',\n"
								+ "  Nominal = " + Double.valueOf(edt_nominal.getText().toString()) + ",\n"
								+ "  Point = " + Double.valueOf(edt_point.getText().toString()) + ",\n"
								+ "  TglEntry = GETDATE(),\n"
								+ "  Operator = '" + Login_Activity.kode_staff + "',\n"
								+ "  IsInvoice = " + (chk_invoice.isChecked() ? 1 : 0) + ",\n"
								+ "  IsPOSRetail = " + (chk_retail.isChecked() ? 1 : 0) + ",\n"
								+ "  IsPOSTouchScreen = " + (chk_ts.isChecked() ? 1 : 0) + ",\n"
								+ "  MinNominal = " + Double.valueOf(edt_minnominal.getText().toString()) + ",\n"
								+ "  MinPoint = " + Double.valueOf(edt_minpoint.getText().toString()) + ",\n"
								+ "  Aktif = " + (chk_active.isChecked() ? 1 : 0) +"\n"
								+ "where\n"
								+ "  Branch = '" + items.getBranch() + "' and\n"
								+ "  Tgl = '" + items.getTgl() + "' and\n"
								+ "  MataUang = '" + items.getMataUang() + "' and\n"
								+ "  Cabang = '" + items.getCabang() + "'\n";
					}
					
					// Passing the form dialog lets the task close it on success and leave it open
					// on failure.
					new CrudDataPoint(query, dialog).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else
				{
					Toast.makeText(mContext, "Form cannot be empty", Toast.LENGTH_LONG).show();
				}
			}
		});

		// The dialog is cancelable and gets the inflated form as its view before it is shown.
		addDialog.setCancelable(true);
		addDialog.setView(layout);
		addDialog.show();
	}
	
	/**
	 * Type 0 is the only load it performs; other types return null without querying.
	 */
	class AmbilDataPoint extends AsyncTask<String, String, String> {

		int type;
		/**
		 * Results gather in these task-local lists and are copied into the shared lists only in
		 * onPostExecute on the UI thread, so the spinner adapters never see a half-filled list.
		 */
		ArrayList<ModelMataUang> hasilMataUang = new ArrayList<ModelMataUang>();
		ArrayList<String> hasilCabang = new ArrayList<String>();
		ArrayList<String> hasilNamaCabang = new ArrayList<String>();
		
		public AmbilDataPoint(int type) {
			super();
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				if (type == 0) {
					// AMBIL MATA UANG
					hasilMataUang.clear();
					
					String query = "select Kode, Keterangan from matauang";
					
					// Each query opens its own SQLEksek. The result set is closed after reading,
					// and a failure to close is only printed.
					ResultSet rs = new SQLEksek(mContext).EksekQuery(query, 0);
					while (rs.next()) {
						hasilMataUang.add(new ModelMataUang(
								rs.getString(1),
								rs.getString(2)));
					}
					
					try {
						rs.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// AMBIL CABANG
					hasilCabang.clear();
					hasilNamaCabang.clear();
					
					// Same All Branch plus kategori union as the search query, without the temp
					// table. The loop stores each code and its name at the same index.
					String queryCabang = FungsiGetQuery.getQueryKategori()
					+ "select distinct cabang, namaCabang"
					+ "\nfrom "
					+ "\n("
					+ "\nselect '%' cabang, 'All Branch' namaCabang"
					+ "\nunion all"
					+ "\nselect k.cabang,k.namaCabang from kategori k , #kategori kk where k.branch = kk.branch"
					+ "\n)" + " x\n";
					
					ResultSet rsCabang = new SQLEksek(mContext).EksekQuery(queryCabang, 0);
					while (rsCabang.next()) {
						hasilCabang.add(rsCabang.getString(1));
						hasilNamaCabang.add(rsCabang.getString(2));
					}
					
					try {
						rsCabang.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception ends the load, and its message becomes the result shown in the
				// error dialog.
				return e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The shared lists are replaced only after a full successful load, so a failed load
			// keeps the previous entries.
			if (result == null && type == 0) {
				listMataUang.clear();
				listMataUang.addAll(hasilMataUang);
				listCabang.clear();
				listCabang.addAll(hasilCabang);
				listNamaCabang.clear();
				listNamaCabang.addAll(hasilNamaCabang);
			}
			if (result != null) {
				AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
				alert.setTitle("Error")
						.setMessage(result)
						.setCancelable(false)
						.setPositiveButton("Retry?",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
										// Retry starts a fresh task of the same type, since an
										// AsyncTask cannot be executed twice.
										new AmbilDataPoint(type).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
								})
						.setNegativeButton("Close",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										// Closing without the data ends the activity.
										finish();
									}
								}).show();
			}
		}
	}

	/**
	 * Runs one write statement off the UI thread behind a progress dialog the user cannot cancel.
	 */
	class CrudDataPoint extends AsyncTask<String, String, String> {

		ProgressDialog progressDialog;
		String query;
		AlertDialog alertDialog;
		
		public CrudDataPoint(String query, AlertDialog alertDialog) {
			super();
			this.query = query;
			this.alertDialog = alertDialog;
			progressDialog = new ProgressDialog(mContext);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Saving, Please Wait...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				SQLEksek sql = new SQLEksek(mContext);
				sql.EksekQuery(query, 1);
				
				// An error reported through pesan_error counts as a failure even when no exception
				// was thrown.
				if(!sql.pesan_error().isEmpty())
				{
					return sql.pesan_error();
				}else
				{
					return null;
				}
			}catch (Exception e) {
				e.printStackTrace();
				return e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result means success: the form, when there is one, closes and the list
			// reloads through the inherited refreshData.
			if(result == null)
			{
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				refreshData();
			}
			else
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
				alert.setTitle("Error")
						.setMessage(result)
						.setCancelable(false)
						.setPositiveButton("Retry?",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.dismiss();
										// Retry reruns the same statement text and keeps the same
										// form dialog to close on success.
										new CrudDataPoint(query, alertDialog).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
									}
								})
						.setNegativeButton("Close",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Close leaves any form open with its input so the user
										// can change it.
										dialog.dismiss();
									}
								}).show();
			}
			
			// Dismissed after either branch, so the progress spinner never outlives the task.
			progressDialog.dismiss();
		}
	}
}
