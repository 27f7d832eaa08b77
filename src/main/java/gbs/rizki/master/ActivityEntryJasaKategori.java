/*
 * Lists service categories for the logged-in branch and lets the user add, edit and delete them
 * through dialogs. The getters hand BaseMaster this screen's widgets, adapter and backing list.
 * getPartialData loads one page of up to 30 rows into itemJasaFromQuery, and
 * addItemFromQueryToList appends that page to itemJasa, which the adapter shows. Tapping a row
 * opens dialogAddEdit in edit mode, the new button opens it in insert mode, and a long press
 * deletes the row. generatePrint fills listPrint with kitchen codes, and the dialog's print
 * spinner offers those codes.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.menuresto.TextViewSerif;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActivityEntryJasaKategori extends BaseMaster {
	ListView listKategori;
	ProgressBar mLoading;
	EditText edt_search;
	RelativeLayout btn_go;
	TextViewSerif txt_result;
	Button btn_new;
	ImageView img_del;
	ArrayAdapter<PreEntryJasaKatItem> adapterJasa;
	ArrayList<PreEntryJasaKatItem> itemJasa = new ArrayList<PreEntryJasaKatItem>();
	ArrayList<PreEntryJasaKatItem> itemJasaFromQuery = new ArrayList<PreEntryJasaKatItem>();
	/**
	 * Set in initVariable and used as the context for every query, dialog and spinner adapter
	 * here.
	 */
	static Context mContext;
	String operasi;
	ArrayList<String> listPrint = new ArrayList<String>(); 
	/**
	 * generatePrint reloads listPrint only while this is 0.
	 */
	int genP = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Login_Activity.keep_screen_on){ 
			getWindow().addFlags(
	                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		setMyTitle("Master Category Services");
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
	
	// Doubles single quotes so user text stays inside an SQL string literal
	private static String escapeSql(String text) {
		return text == null ? null : text.replace("'", "''");
	}
	
	private void generatePrint() {
		try {
			if(genP==0){
				// Empties the list first so that loading page after page does not add the same
				// kitchen codes again.
				listPrint.removeAll(listPrint);
				// Drops any existing #Kategori before rebuilding it, so the batch can run again on
				// the same connection. It then returns the Kitchen codes whose Cabang matches the
				// branch rows.
				String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
				" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+escapeSql(String.valueOf(Login_Activity.kodeKat))+"' "+
				" select Kc.kode as SettingPrint from #Kategori k,Kitchen Kc Where Kc.Cabang=K.Cabang";
				// Any failure is swallowed, and listPrint keeps whatever rows were read before it.
				ResultSet result = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);
				while (result.next()) {
					listPrint.add(result.getString(1));
				}
			}
		} catch (Exception e) {
		}
	}
	@Override
	public boolean getPartialData(String search, int page) {
		// Cleared on every call so that it only ever holds the page being fetched.
		itemJasaFromQuery.clear();
		generatePrint();
		// Keeps categories whose Kode starts with the branch prefix and whose Keterangan contains
		// the search text. It numbers them by urutan and keeps one window of 30, so page 1 gives
		// rows 1 to 30 and page 2 gives rows 31 to 60.
		String query = "select * from "+
							" ("+
							" select *,rownum=row_number() over(order by urutan asc) from ( "+
							" select kt.Kode,kt.Keterangan,kt.SetPrint,kt.urutan from JasaKategori kt, "+
							" (SELECT branch FROM Kategori WHERE Cabang='"+escapeSql(String.valueOf(Login_Activity.kodeKat))+"') k " +
							" where kt.kode like k.branch+'%' "+
							"and kt.keterangan like '%"+escapeSql(search)+"%'  "+
							") as Tbl "+
						") as Tbl2 where rownum between "+((page-1)*30+1)+" and "+(page*30)+" order by urutan asc";
		ResultSet result = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);
		try {
			// isBeforeFirst is false when the result has no rows.
			if(result.isBeforeFirst()){
				while (result.next()) {
					itemJasaFromQuery.add(new PreEntryJasaKatItem(
							result.getString(1), 
							result.getString(2), 
							result.getString(3),
							result.getInt(4)));
				}
			} else {
				// False only when the first page is empty. An empty later page still returns true.
				if(page == 1){
					return false;
				}
			}
		} catch (SQLException e) {
			// On a read error it reconnects and still returns true, with whatever rows were added
			// before the error.
			reconnecting();
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public ProgressBar getLoadingBar() {
		return mLoading;
	}

	@Override
	public ListView getListView() {
		return listKategori;
	}

	@Override
	public TextView getTextResult() {
		return txt_result;
	}

	@Override
	public ArrayAdapter<?> getListAdapter() {
		return adapterJasa;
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
		return itemJasa;
	}

	
	
	@Override
	public void selainRequestCodeBaseMaster(int requestCode,
			int resultCode, Intent data) {
		
	}

	@Override
	public void initVariable() {
		mContext = this;
	}

	@Override
	public void initWidget() {
		listKategori = (ListView) findViewById(R.id.list_kategori);
		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
		edt_search = (EditText) findViewById(R.id.edt_search);
		btn_go = (RelativeLayout) findViewById(R.id.btn_go);
		btn_new = (Button) findViewById (R.id.btn_new);
		txt_result = (TextViewSerif) findViewById(R.id.txt_result);
		img_del =(ImageView) findViewById(R.id.img_del);
		// The adapter is bound to itemJasa itself, so rows appended by addItemFromQueryToList
		// appear once the adapter is notified.
		adapterJasa = new PreEntryJasaKatAdapter(
				ActivityEntryJasaKategori.this, itemJasa);
		listKategori.setAdapter(adapterJasa);
	}
	
	@Override
	public void initListener() {
		// The base listeners are set first, then the list and new-button listeners are added on
		// top.
		super.initListener();
		listKategori.setOnItemLongClickListener(onItemLongClickListener);
		listKategori.setOnItemClickListener(onItemClickListener);
		btn_new.setOnClickListener(onNewClickListener);
		
	}
	
	/**
	 * Long press asks before deleting the row at pos by its Kode. Any failure shows a short
	 * message, and the list is refreshed only after a successful delete.
	 */
	private OnItemLongClickListener onItemLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapter, View v,
				final int pos, long id) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					mContext);

			// set title
			alertDialogBuilder.setTitle("Deletion");

			// set dialog message
			alertDialogBuilder
					.setMessage("Delete this item ?")
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								SQLEksekPembayaran hapus = new SQLEksekPembayaran(mContext);
								// Deletes by the Kode of the row at the pressed position in
								// itemJasa.
								hapus.EksekQuery("DELETE " +
										"jasakategori " +
										"WHERE Kode = '" + escapeSql(itemJasa.get(pos).getKode()) + "'", 1);
								// A non-empty pesan_error means the delete did not succeed, so the
								// list is left as it is.
								if (!hapus.pesan_error().equals("")) {
									Toast.makeText(ActivityEntryJasaKategori.this, "Delete failed", Toast.LENGTH_LONG).show();
									return;
								}
								refreshData();
							} catch (Exception e) {
								Toast.makeText(ActivityEntryJasaKategori.this, "Delete failed", Toast.LENGTH_LONG).show();
							}
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			// show it
			alertDialog.show();

			// Returning true consumes the long press, so onItemClick does not also fire for the
			// same touch.
			return true;
		}
	};
	
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos,
				long id) {
			// Edit mode, using the tapped row so its Kode identifies the record to update.
			dialogAddEdit(itemJasa.get(pos), false);
		}
	
			
		};
		
		/**
		 * Shows the add/edit dialog. When insertNew is false the fields are filled from item and
		 * the save runs an UPDATE on item's Kode. When it is true the fields start empty and the
		 * save runs an INSERT with a generated Kode. The dialog stays open until a save succeeds.
		 */
		void dialogAddEdit(final PreEntryJasaKatItem item,
				final boolean insertNew) {

			LayoutInflater inflater = LayoutInflater
					.from(this);
			View subView = inflater.inflate(
					R.layout.activity_add_edit_jasakat, null);
			final AlertDialog dialog2 = new AlertDialog.Builder(
					this).create();
			final EditText edt_urutan = (EditText) subView.findViewById(R.id.edt_urutan);
			final EditText edt_ket = (EditText) subView
					.findViewById(R.id.edt_ket);
			final Spinner spin_print = (Spinner) subView
					.findViewById(R.id.spin_print);
			Button button = (Button) subView.findViewById(R.id.btn_ok);
			// The print choices come from listPrint, as loaded by the last generatePrint.
			spin_print.setAdapter(new ArrayAdapter(mContext,android.R.layout.simple_list_item_1,listPrint));
			if (!insertNew) {
				// Preselects the entry equal to the row's SetPrint. If none matches, the spinner
				// stays on its first entry.
				for (int i = 0; i < listPrint.size(); i++){
					if (listPrint.get(i).toString().equals(item.getPrint())) {
						spin_print.setSelection(i);
						break;
					}
				}
				edt_ket.setText(item.getKet());
				edt_urutan.setText(item.getUrutan()+"");
			}
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					try {
						// A blank Keterangan is refused and the dialog stays open.
						if (!edt_ket.getText().toString().isEmpty()) {
							int urutan;
							try {
								urutan = Integer.parseInt(edt_urutan.getText().toString());
							} catch (Exception e) {
								// A blank or non-numeric order falls back to 1, so "abc" is saved
								// as urutan 1.
								urutan = 1;
							}
							
							String query = "";
							if (insertNew) {
								// The new Kode is the branch's Branch value plus '/' plus the
								// result of dbo.incalfno3. That function is passed the three
								// characters starting at position 7 of the highest existing Kode
								// for the branch. If listPrint is empty, getSelectedItem returns
								// null and the toString call throws into the outer catch.
								query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
									" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+escapeSql(String.valueOf(Login_Activity.kodeKat))+"' "+
									" declare @kode varchar (9) "+
									" declare @kode2 varchar (9) "+
									" set @kode = (Select top 1 x.kode from (select kt.Kode  from JasaKategori " +
									"kt, #Kategori k  where kt.kode like k.Branch+'%') x, #kategori k  order by x.kode Desc) "+
									" set @kode2 = (select Branch+'/'+dbo.incalfno3(substring(@kode,7,3),3,'0',1) from #kategori) "+
									" insert into JasaKategori (Kode, Keterangan, Operator, TglEntry, CreateBy, CreateDate,SetPrint, Aktif,urutan) values "+
	 					" (@kode2, '" + escapeSql(edt_ket.getText()
	 					.toString())
	 					+ "', '"
	 					+ escapeSql(String.valueOf(Login_Activity.kode_staff))
	 					+ "', getdate(), '"
	 					+ escapeSql(String.valueOf(Login_Activity.kode_staff))
	 					+ "', getdate(), '"
	 					+ escapeSql(spin_print.getSelectedItem().toString())
	 					+ "', 1,"+urutan+")";
							} else {
								// The Kode itself is not changed. Only Keterangan, SetPrint and
								// urutan are rewritten.
								query = " UPDATE jasakategori " +
										"SET  " +
										"Keterangan = '" + escapeSql(edt_ket.getText().toString()) + "', " +
										" SetPrint = '" + escapeSql(spin_print.getSelectedItem().toString()) + "', " +
										"urutan="+urutan+" "+
										"WHERE  Kode = '" + escapeSql(item.getKode()) + "' ";
							}
							// Any exception from running the statement is reported as duplicate
							// data, and the dialog stays open so the user can change the input.
							try {
								new SQLEksekPembayaran(mContext).EksekQuery(query,1);
								Toast.makeText(ActivityEntryJasaKategori.this, "Data Updated", Toast.LENGTH_LONG).show();
								refreshData();
								dialog2.dismiss();
							} catch (Exception e) {
								Toast.makeText(ActivityEntryJasaKategori.this, "Duplicate data, please entry another data", Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(mContext,
									"Note cannot be empty",
									Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						// An exception with no message, or one whose message contains "close" or
						// "socket", also starts Login_Activity.reconnecting2 with handler_status.
						Toast.makeText(ActivityEntryJasaKategori.this, "Connection error", Toast.LENGTH_SHORT).show();
						if(e.getMessage()==null) {
			            	  Log.e("getmessage null","null");
			                  Toast.makeText(ActivityEntryJasaKategori.this, "Reconnecting", Toast.LENGTH_SHORT).show();
			                  Login_Activity.reconnecting2(handler_status);	
			              }
			              if (e.getMessage()!=null) {
			            	  if(e.getMessage().toString().contains("close")||
					                  e.getMessage().toString().contains("socket")){
					              		Toast.makeText(ActivityEntryJasaKategori.this, "Reconnecting", Toast.LENGTH_SHORT).show();
					              		Login_Activity.reconnecting2(handler_status);
					              }
						}
					}
					
				}
			});

			dialog2.setCancelable(true);
			dialog2.setView(subView);
			dialog2.show();
		}

	
	private OnClickListener onNewClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A blank item with insertNew true leaves the fields empty, because prefilling only
			// happens in edit mode.
			ActivityEntryJasaKategori.this.dialogAddEdit(new PreEntryJasaKatItem("", "", "", 0), true);
		}
	};

	@Override
	public Button getNewButton() {
		return btn_new;
	}

	@Override
	public void addItemFromQueryToList() {
		// Appends the page just fetched to the displayed list. Earlier pages are kept.
		itemJasa.addAll(itemJasaFromQuery);
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_entry_jasa_kategori;
	}

	@Override
	public Activity getMyActivity() {
		return ActivityEntryJasaKategori.this;
	}

}
