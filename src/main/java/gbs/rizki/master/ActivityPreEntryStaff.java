/*
 * Lists the staff of the logged-in branch in pages of 30 rows, filtered by an email prefix. From
 * the list the user can open a staff record for editing, start a new one, or delete the staff's
 * branch link after a confirmation. The activity hands its widgets, adapter and backing list to
 * the BaseMaster parent through the getter overrides. getPartialData fills itemStaffFromQuery with
 * one page, and addItemFromQueryToList then appends that page to itemStaff, which the adapter
 * displays. Each row is also matched by email against a second database to attach a user ID.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.SQLEksekTT;
import gbs.rizki.menuresto.TextViewSerif;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActivityPreEntryStaff extends BaseMaster{
	TextViewSerif txt_result;
	PreEntryStaffAdapter adapterStaff;
	static Connection conn;
	static Context mContext;
	ArrayList<PreEntryStaffItem> itemStaff= new ArrayList<PreEntryStaffItem>();
	ArrayList<PreEntryStaffItem> itemStaffFromQuery = new ArrayList<PreEntryStaffItem>();
	Button btn_new;
	EditText edt_search;
	ImageView img_del;
	ListView listview;
	RelativeLayout btn_search;
	ProgressBar mLoading;
	
	private View.OnClickListener onNewClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(ActivityPreEntryStaff.this,
					ActivityEntryStaff.class);
			i.putExtra("operasi", "new");
			startActivityForResult(i,1);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// permitAll lets database calls run on the main thread, such as the DELETE issued directly
		// inside the dialog's Yes handler.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}
	
	/**
	 * The position arg2 indexes itemStaff directly, because the list view shows that same list
	 * through adapterStaff.
	 */
	private AdapterView.OnItemClickListener onItemClickListener =new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent i = new Intent(ActivityPreEntryStaff.this,
					ActivityEntryStaff.class);

			i.putExtra("operasi", "update");

			i.putExtra("kodeStaff", itemStaff.get(arg2).getKode());

			i.putExtra("email", itemStaff.get(arg2).getUser());

			i.putExtra("jabatan", itemStaff.get(arg2).getJabatan());

			i.putExtra("asposso", itemStaff.get(arg2).getAsPOSSO());

			i.putExtra("asposbycust", itemStaff.get(arg2).getAsPOSbyCust());
			
			i.putExtra("namaAlias", itemStaff.get(arg2).getNamaTT());
			
			i.putExtra("telepon", itemStaff.get(arg2).getTelp());

			// Request code 1 is used for both the edit path and the new path, so a returning
			// screen cannot be told apart by code.
			startActivityForResult(i,1);
			
		}
	};

	private AdapterView.OnItemLongClickListener onItemLongClickListener =
			new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapter, View v,
				final int pos, long arg3) {
			AlertDialog.Builder dialogCancelUpdateStaff = new AlertDialog.Builder(
					ActivityPreEntryStaff.this);
			dialogCancelUpdateStaff.setTitle("Deactivation");
			dialogCancelUpdateStaff
			.setMessage("De-active this staff ?")
			.setCancelable(false)
			.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
				public void onClick(
						DialogInterface dialog,
						int id) {
					try{
						// The staff code has its single quotes doubled so it stays inside the SQL
						// string literal.
						new SQLEksek(mContext).EksekQuery(
								"DELETE StaffCabang WHERE Staff = '"+itemStaff.get(pos).getKode().replace("'", "''")+"'",1);
						// Reloads the list after the delete succeeds; on any exception the list is
						// left as it was.
						refreshData();
					}catch(Exception e){
						e.printStackTrace();
						// Every branch here, null message or not, shows the same toast and calls
						// reconnecting2 with handler_status.
						if(e.getMessage()==null)
						{
							Toast.makeText(ActivityPreEntryStaff.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							Login_Activity.reconnecting2(handler_status);
						}
						else{
							Log.e("Error", e.getMessage());
							if (e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")))
							{	
								Toast.makeText(ActivityPreEntryStaff.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
								Login_Activity.reconnecting2(handler_status);
							}
							else
							{
								Toast.makeText(ActivityPreEntryStaff.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
								Login_Activity.reconnecting2(handler_status);
							}
						}
					}
				}
			})
			.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
				public void onClick(
						DialogInterface dialog,
						int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = dialogCancelUpdateStaff
					.create();
			alert.show();
			// Returning true consumes the long press, so the item click listener does not also
			// fire.
			return true;
		}
	};


	@Override
	public boolean getPartialData(String kondisi, int pageNumber) {
		// Cleared first so the buffer holds only the page being fetched, never rows from an
		// earlier page.
		itemStaffFromQuery.clear();	
		// single quotes doubled so the keyword stays inside the SQL literal
		String keyword = kondisi == null ? null : kondisi.replace("'", "''");
		// 30 rows per page
		String query = "select * from (SELECT Kode,isnull(Email,'') Email,Jabatan,MobilePOSasSOOnly,MobilePOSByCust,namaAlias,TglEntry,rownum=row_number() over(order by TglEntry desc), Telp from Staff " +
				"WHERE Kode LIKE '" + Login_Activity.branch + "%' and Email LIKE '"+keyword+"%' )"
				+ " as tbl "
				+ " where rownum between "+((pageNumber-1)*30+1)+" and "+pageNumber*30+"  order by TglEntry desc";
		// Columns by index: 1 Kode, 2 Email (never null because of isnull), 3 Jabatan, 4
		// MobilePOSasSOOnly, 5 MobilePOSByCust, 6 namaAlias. Telp is read by name.
		ResultSet rset = new SQLEksekPembayaran(mContext).EksekQuery(query,0);
		try {
			// isBeforeFirst is false when the result has no rows. An empty first page returns
			// false, but an empty later page returns true with an empty buffer. Paging example:
			// pageNumber 2 selects rownum 31 to 60.
			if (!rset.isBeforeFirst() && pageNumber==1) {
				return false;
			}
			PreEntryStaffItem item;
			String kodeEmail = "";
			while (rset.next()) {
				// Column 6 is passed in the fifth position and columns 4 and 5 come after it, so
				// the argument order differs from the column order.
				itemStaffFromQuery.add(
						item = new PreEntryStaffItem(rset.getString(1),
								rset.getString(2),
								rset.getString(3),
								"",
								rset.getString(6),
								rset.getString(4),
								rset.getString(5),
								rset.getString("Telp")
						));
				// Builds a quoted, comma-separated IN list. For emails a@x and b@y the result is
				// 'a@x','b@y'. Staff with an empty email are left out of the lookup.
				if (!rset.getString(2).equals("")){
					if (kodeEmail.equals("")){
						kodeEmail=kodeEmail+"'"+rset.getString(2).replace("'", "''")+"'";
					}
					else{
						kodeEmail=kodeEmail+",'"+rset.getString(2).replace("'", "''")+"'";
					}
				}
			}
			if (!kodeEmail.equals("")){
				ResultSet rstt = new SQLEksekTT(mContext).EksekQuery(
						"select UserID,NamaLengkap,email from MasterPengguna where email in ("+kodeEmail+")", 0);
				while(rstt.next()){
					for (int i =0 ;i<itemStaffFromQuery.size();i++){
						// The match ignores case, and every staff row sharing that email receives
						// the same user ID.
						if (itemStaffFromQuery.get(i).getUser().toUpperCase().equals(rstt.getString(3).toUpperCase())){
							itemStaffFromQuery.get(i).setKodeTT(rstt.getString(1));
						}
					}
				}
			}

		} catch (SQLException e) {
			// After reconnecting() runs, the method still returns true with whatever rows were
			// read before the failure.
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
		return listview;
	}

	@Override
	public TextView getTextResult() {
		return txt_result;
	}

	@Override
	public ArrayAdapter<?> getListAdapter() {
		return adapterStaff;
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
		return btn_search;
	}

	@Override
	public List<?> getList() {
		return itemStaff;
	}

	@Override
	public void initVariable() {
		// mContext is static and is shared with the SQL helper classes and the dialog handlers.
		mContext = ActivityPreEntryStaff.this;
		
	}

	@Override
	public void initWidget() {
		adapterStaff=new PreEntryStaffAdapter(ActivityPreEntryStaff.this, itemStaff);
		edt_search=(EditText)findViewById(R.id.edt_search);
		btn_search=(RelativeLayout) findViewById(R.id.btn_go);
		img_del=(ImageView)findViewById(R.id.img_del);
		listview=(ListView)findViewById(R.id.list_staff);
		txt_result=(TextViewSerif) findViewById(R.id.txt_result);
		btn_new=(Button)findViewById(R.id.btn_new);
		mLoading=(ProgressBar)findViewById(R.id.mainSpinner1);
		listview.setAdapter(adapterStaff);
	}

	@Override
	public void initListener() {
		getSearchBox().addTextChangedListener(onSearchKeywordChangedListener);
		getSearchButton().setOnClickListener(onSearchClickListener);
		getImageDel().setOnClickListener(onImgDelClickListener);
		listview.setOnItemClickListener(onItemClickListener);
		listview.setOnItemLongClickListener(onItemLongClickListener);
		btn_new.setOnClickListener(onNewClickListener);
	}

	@Override
	public Button getNewButton() {
		return btn_new;
	}

	@Override
	public void addItemFromQueryToList() {
		// The page is appended rather than swapped in, so itemStaff grows as more pages load.
		itemStaff.addAll(itemStaffFromQuery);
		
	}

	/**
	 * No request codes beyond those handled by the parent are acted on.
	 */
	@Override
	public void selainRequestCodeBaseMaster(int requestCode, int resultCode,
			Intent data) {
		
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.activity_search_staff;
	}

	@Override
	public Activity getMyActivity() {
		return this;
	}

	
}
