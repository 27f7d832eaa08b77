/*
 * Lists shift records from the MasterShift table, filtered by the categories that the prefix query
 * from FungsiGetQuery builds and by a search keyword, and lets the user add or edit a shift in a
 * dialog. getPartialData runs the search query into the itemFromQuery buffer, and
 * addItemFromQueryToList copies that buffer into entryShiftItems, the list the adapter shows. The
 * new button opens the dialog in add mode (type 0), and tapping a row opens it in edit mode (type
 * 1) with that row's item. Pressing OK builds an insert or update statement and runs it in a
 * CrudDataShift task, which closes the dialog and calls refreshData on success or offers a retry
 * on error.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.fungsi.FungsiEksekusiQuery;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceEksekusiQuerySQLEksek;
import gbs.rizki.menuresto.TextViewSerif;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityPreEntryShift extends BaseMaster{

	Button btn_new;
	RelativeLayout btn_go;
	ListView lv_shift;
	ImageView img_del;
	EditText edt_search;
	TextViewSerif txt_result;
	ProgressBar pb_loading;
	Context mContext;
	ArrayAdapter<EntryShiftItem> adapterShift;
	ArrayList<EntryShiftItem> entryShiftItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The flag is checked once per creation, so changing Login_Activity.keep_screen_on later
		// does not affect a screen that is already open.
		if (Login_Activity.keep_screen_on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * These getters return fields that initWidget assigns, so they return null until initWidget
	 * has run.
	 */
	@Override
	public ProgressBar getLoadingBar() {
		return pb_loading;
	}

	@Override
	public ListView getListView() {
		return lv_shift;
	}

	@Override
	public TextView getTextResult() {
		return txt_result;
	}

	@Override
	public ArrayAdapter<?> getListAdapter() {
		return adapterShift;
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
		return entryShiftItems;
	}

	@Override
	public Button getNewButton() {
		return btn_new;
	}

	@Override
	public void initVariable() {
		mContext = this;
	}

	@Override
	public void initWidget() {
		edt_search = (EditText) findViewById(R.id.edt_search);
		img_del = (ImageView) findViewById(R.id.img_del);
		btn_go = (RelativeLayout) findViewById(R.id.btn_go);
		lv_shift = (ListView) findViewById(R.id.list_shift);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		btn_new = (Button) findViewById(R.id.btn_new);
		txt_result = (TextViewSerif) findViewById(R.id.txt_result);

		// The header is inflated against lv_shift with attachToRoot false so it gets the list's
		// layout params, and it is added before setAdapter, which older Android versions require.
		// Because of this header, list positions are shifted by one relative to entryShiftItems.
		ViewGroup header = (ViewGroup)getLayoutInflater().inflate(R.layout.frag_list_shift_header, lv_shift, false);
		lv_shift.addHeaderView(header);
		
		// The adapter keeps this same list instance, which is why addItemFromQueryToList clears
		// and refills it rather than replacing it.
		entryShiftItems = new ArrayList<EntryShiftItem>();
		adapterShift = new EntryShiftAdapter(entryShiftItems, mContext);
		lv_shift.setAdapter(adapterShift);
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_new.setOnClickListener(handle_click);
		edt_search.addTextChangedListener(text_listener);
		lv_shift.setOnItemClickListener(handle_list_click);
	}
	
	private OnClickListener handle_click = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.btn_new){
				dialog_tambah_update(0,null);
			}
		}
	};
	
	private OnItemClickListener handle_list_click = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			try {
				// position 0 is the list header
				dialog_tambah_update(1, entryShiftItems.get(position-1));
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	};
	
	private TextWatcher text_listener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void afterTextChanged(Editable s) {
			// Only an emptied search box triggers a reload; typing text does nothing here.
			if(s.toString().isEmpty()){
				refreshData();
			}
		}
	};
	
	/**
	 * Set to false only when the first page of a search returns no rows; getPartialData returns
	 * it.
	 */
	boolean isNotEmpty = true;
	/**
	 * Buffer that the query callback fills; it is cleared at the start of each getPartialData
	 * call.
	 */
	ArrayList<EntryShiftItem> itemFromQuery = new ArrayList<EntryShiftItem>();
	@Override
	public void addItemFromQueryToList() {
		// Clearing and refilling keeps entryShiftItems as the same object the adapter holds.
		entryShiftItems.clear();
		entryShiftItems.addAll(itemFromQuery);
	}
	
	@Override
	public boolean getPartialData(final String keyword,final int page) {
		
		// Both pieces of state are reset first so that results from an earlier search neither
		// remain in the buffer nor leave the flag false.
		isNotEmpty = true;
		itemFromQuery.clear();
		FungsiEksekusiQuery.eksekQuery(new InterfaceEksekusiQuerySQLEksek() {
			
			@Override
			public void pesanErrorResultSet(String error) {
				Log.e("pesanErrorResultSet", error);
			}
			
			@Override
			public void hasilResultSet(ResultSet resultSet) {
				try {
					// isBeforeFirst is false when the result set has no rows, so an empty first
					// page marks the search as empty; later pages never change the flag.
					if(!resultSet.isBeforeFirst()&&page==1)isNotEmpty=false;
					while(resultSet.next()){
						// Each row takes columns 1, 2, 3 and 8 of MasterShift (selected with m.*)
						// in that order, so reordering the table's columns changes what each item
						// holds.
						itemFromQuery.add(new EntryShiftItem(resultSet.getString(1), resultSet.getString(2), resultSet.getString(3), resultSet.getString(8)));
					}
				} catch (Exception e) {
					reconnecting();
					e.printStackTrace();
				}
			}
			
			@Override
			public String isiQuery() {
				try {
					Double.valueOf(keyword);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
				// escape quotes so the keyword stays inside the SQL string literal
				String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
				// The prefix query supplies the #kategori temp table. A shift is kept when its
				// Kode starts with a category's Cabang and the keyword appears anywhere in Kode,
				// Keterangan, JamMulai or JamAkhir; for example, keyword 08 matches a shift whose
				// start time contains 08.
				String query = FungsiGetQuery.getQueryKategori()
						+ "select m.*\n"
						+ "from MasterShift m, #kategori k\n"
						+ "where m.Kode like k.Cabang+'%' AND (m.kode like '%'+'"+safeKeyword+"'+'%' OR m.keterangan like '%'+'"+safeKeyword+"'+'%' OR m.JamMulai like '%'+'"+safeKeyword+"'+'%' OR m.JamAkhir like '%'+'"+safeKeyword+"'+'%')";
				return query;
			}
			
			@Override
			public Context getContext() {
				return mContext;
			}
			
			@Override
			public int tipeEksekQuery() {
				return 0;
			}
		});
		return isNotEmpty;
	}

	@Override
	public Activity getMyActivity() {
		return ActivityPreEntryShift.this;
	}
	
	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode, Intent data) {}

	/**
	 * type 0 opens an empty dialog for a new shift; type 1 prefills it from items and saves with
	 * an update, so type 1 needs a non-null items or the OK handler throws when it reads
	 * items.getKode().
	 */
	void dialog_tambah_update(final int type, final EntryShiftItem items) {
		View promptsView = LayoutInflater.from(this).inflate(R.layout.activity_add_edit_shift, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		final EditText edt_tanggal_mulai = (EditText) promptsView.findViewById(R.id.edt_waktu_awal);
		final EditText edt_tanggal_akhir = (EditText) promptsView.findViewById(R.id.edt_waktu_akhir);
		final EditText edt_shift = (EditText) promptsView.findViewById(R.id.edt_shift);
		Button btn_browse_awal = (Button) promptsView.findViewById(R.id.btn_browseWaktuAwal);
		Button btn_browse_akhir = (Button) promptsView.findViewById(R.id.btn_browseWaktuAkhir);
		Button btn_ok = (Button) promptsView.findViewById(R.id.btn_ok);

		if(items!=null&&type==1) {
			edt_shift.setText(items.keterangan);
			// The stored times are converted from yyyy-MM-dd HH:mm to HH:mm so the fields hold
			// only the time of day.
			edt_tanggal_akhir.setText(FungsiUmum.gantiFormatTanggal(items.getJamAkhir(), "yyyy-MM-dd HH:mm", "HH:mm"));
			edt_tanggal_mulai.setText(FungsiUmum.gantiFormatTanggal(items.getJamMulai(), "yyyy-MM-dd HH:mm", "HH:mm"));
		}

		btn_browse_awal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Process to get Current Time
				final Calendar c = Calendar.getInstance();
				// The picker opens at the current time unless an existing shift's start time can
				// be parsed; if parsing fails the exception is printed and the current time is
				// kept.
				int mHour = c.get(Calendar.HOUR_OF_DAY);
				int mMinute = c.get(Calendar.MINUTE);
				if(items!=null&&type==1) {
					try {
						Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(items.jamMulai);
						Calendar cal = Calendar.getInstance();
						cal.setTime(date);
						mHour = cal.get(Calendar.HOUR_OF_DAY);
						mMinute = cal.get(Calendar.MINUTE);
					} catch (Exception e) {e.printStackTrace();}
				}

				// Launch Time Picker Dialog
				TimePickerDialog tpd = new TimePickerDialog(mContext,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
												  int minute) {
								// Hour and minute are joined without padding, so 9 hours and 5
								// minutes is written as 9:5.
								edt_tanggal_mulai.setText(hourOfDay  + ":" + minute);
							}
						}, mHour, mMinute, true);
				tpd.setTitle("Select Start Time");
				tpd.show();
			}
		});

		btn_browse_akhir.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Process to get Current Time
				final Calendar c = Calendar.getInstance();
				// Same as the start picker, but it reads jamAkhir and fills the end-time field.
				int mHour = c.get(Calendar.HOUR_OF_DAY);
				int mMinute = c.get(Calendar.MINUTE);
				if(items!=null&&type==1) {
					try {
						Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(items.jamAkhir);
						Calendar cal = Calendar.getInstance();
						cal.setTime(date);
						mHour = cal.get(Calendar.HOUR_OF_DAY);
						mMinute = cal.get(Calendar.MINUTE);
					} catch (Exception e) {e.printStackTrace();}
				}
				// Launch Time Picker Dialog
				TimePickerDialog tpd = new TimePickerDialog(mContext,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
												  int minute) {
								edt_tanggal_akhir.setText(hourOfDay  + ":" + minute);
							}
						}, mHour, mMinute, true);
				tpd.setTitle("Select End Time");
				tpd.show();
			}
		});

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				switch(type){
					case 0:
						// The new code is kodeKat, a slash, then the result of dbo.incalfno3
						// applied to the last five characters of the highest existing code with
						// that prefix. Both times are converted from HH:mm to
						// FungsiUmum.formatTglServer, and Operator and CreateBy both take the
						// logged-in staff code.
						String query =
								"declare @kodenota varchar(50)\n" +
										"declare @lastkodenota varchar(50)\n" +
										"declare @kode2 varchar(50)\n" +
										"declare @lastnomornota int\n" +
										"set @lastkodenota=(select MAX(kode) from masterShift where kode like '"+ sqlText(Login_Activity.kodeKat) +"'+'/%')\n" +
										"set @kode2 = (select '"+sqlText(Login_Activity.kodeKat)+"'+'/'+dbo.incalfno3(right(@lastkodenota,5),5,'0',1))"+
										"insert into MasterShift(Kode, Keterangan, JamMulai, JamAkhir, Operator, TglEntry, CreateBy, CreateDate)\n" +
										"values(@kode2, '"+edt_shift.getText().toString().replace("'", "''")+"', '"+sqlText(FungsiUmum.gantiFormatTanggal(edt_tanggal_mulai.getText().toString(), "HH:mm", FungsiUmum.formatTglServer))+"', '"+sqlText(FungsiUmum.gantiFormatTanggal(edt_tanggal_akhir.getText().toString(), "HH:mm", FungsiUmum.formatTglServer))+"', '"+sqlText(Login_Activity.kode_staff)+"', getdate(), '"+sqlText(Login_Activity.kode_staff)+"', getdate())";
						new CrudDataShift(query, alertDialog).execute();
						break;
					case 1:
						// Only the row whose Kode matches the tapped item is updated; TglEntry is
						// reset to the server time, and CreateBy and CreateDate stay unchanged.
						String update_query =
								"update MasterShift\n" +
										"set Keterangan='"+edt_shift.getText().toString().replace("'", "''")+"', " +
										"JamMulai='"+sqlText(FungsiUmum.gantiFormatTanggal(edt_tanggal_mulai.getText().toString(), "HH:mm", FungsiUmum.formatTglServer))+"', " +
										"JamAkhir='"+sqlText(FungsiUmum.gantiFormatTanggal(edt_tanggal_akhir.getText().toString(), "HH:mm", FungsiUmum.formatTglServer))+"', " +
										"Operator='"+ sqlText(Login_Activity.kode_staff)+"', " +
										"TglEntry=getdate()\n" +
										"where Kode='"+sqlText(items.getKode())+"'";
						new CrudDataShift(update_query, alertDialog).execute();
						break;
				}
			}
		});

		alertDialog.setCancelable(true);
		alertDialog.setView(promptsView);
		alertDialog.show();
	}

	/**
	 * Runs one insert or update off the main thread. It holds the entry dialog so that dialog is
	 * closed only after a successful save.
	 */
	class CrudDataShift extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog;
		String query;
		AlertDialog alertDialog;

		public CrudDataShift(String query, AlertDialog alertDialog) {
			this.query = query;
			this.alertDialog = alertDialog;
			// The progress dialog is built here on the calling thread, because onPreExecute shows
			// it before the background work starts.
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
				SQLEksek sqlEksek = new SQLEksek(mContext);
				// An error can arrive in two ways: as text from pesan_error after the query or as
				// a thrown exception. Either is returned as the message, and null means success.
				sqlEksek.EksekQuery(query, 1);
				if (!sqlEksek.pesan_error().isEmpty())
					return sqlEksek.pesan_error();

			} catch (Exception e) {
				e.printStackTrace();
				return e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String pesanError) {
			super.onPostExecute(pesanError);
			if (pesanError == null) {
				if (alertDialog != null) alertDialog.dismiss();
				// After a successful save the list is reloaded, so the new or changed shift shows
				// without a manual search.
				refreshData();
			} else {
				AlertDialog.Builder alerBuilder = new AlertDialog.Builder(mContext);
				alerBuilder.setTitle("Error")
						.setMessage(pesanError)
						.setCancelable(false)
						.setPositiveButton("Retry?", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// An AsyncTask instance can be executed only once, so a retry
								// starts a new task with the same query and dialog.
								new CrudDataShift(query, alertDialog).execute();
							}
						})
						.setNegativeButton("Close", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			}
			// Reached on both success and error, so the spinner never stays on screen.
			progressDialog.dismiss();
		}
	}

	/**
	 * Doubles single quotes so the value stays inside a quoted SQL literal; for example it's
	 * becomes it''s. String.valueOf turns a null value into the text null.
	 */
	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	@Override
	public int getLayoutResourceId() {
		// Layout inflated for this screen; initWidget looks up its views by id in it.
		return R.layout.activity_pre_entry_shift;
	}
}
