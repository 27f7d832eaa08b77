/*
 * Drives a swipeable guest menu. Page 0 is a cover, and each later page lays out one inner list of
 * MenuItems in a grid of cells. Each cell shows the name, price, new and old ordered quantities,
 * and out-of-order and recommended badges. Tapping a cell starts
 * FrameGuestMenuPotrait.CheckingMenu, guarded by the static ActivityGuestMenuPotrait.klik_button
 * flag. The cancel overlay asks for confirmation, deletes through
 * ActivityGuestMenuPotrait.deleteItemPesanan, reloads and calls notifyDataSetChanged, which
 * rebuilds every page because getItemPosition returns POSITION_NONE. deleteItemPesanan builds a
 * multi-statement SQL delete over TempDetailSO and TempDetailSONonStok for the order kodenota and
 * starts a reconnect on any failure.
 */
package gbs.rizki.menuresto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.ItemsAndAdapter.MenuItems;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class GuestMenuPagerAdapter extends PagerAdapter{
	
	// Layout inflater
	private LayoutInflater inflater;
	/**
	 * The outer index is the page number minus one, because page 0 is the cover; each inner list
	 * holds the items of one grid page in row-major order.
	 */
	private ArrayList<ArrayList<MenuItems>> list;
	private Context context;
	// Layout related members
	private final int COVER_LAYOUT = R.layout.guestmenu_cover;
	private final int MENUGRID_LAYOUT = R.layout.guestmenu_grid;
	/**
	 * Used only as the KodeNota filter in every statement deleteItemPesanan builds.
	 */
	private String kodenota;
	/**
	 * An empty namamenu hides the cover's name/price strip and leaves the cover unclickable; a
	 * null value would throw in getMenuCover's equals call.
	 */
	private String namamenu;
	private String hargamenu;
    
    public GuestMenuPagerAdapter(Context mContext, ArrayList<ArrayList<MenuItems>> list,String namamenu,String hargamenu,String kodenota) {
    	this.list = list;
    	inflater = LayoutInflater.from(mContext);
    	this.namamenu = namamenu;
    	this.hargamenu = hargamenu;
    	this.context = mContext;
    	this.kodenota = kodenota;
    }
	
	@Override
	public int getCount() {
		// One extra page for the cover: three item lists give 4 pages, and an empty list still
		// gives 2, a cover plus one empty grid.
		return list.size() == 0 ? 2 : list.size()+1;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		
		if (position == 0)
    		view = getMenuCover();
    	else
    		view = getMenuGrid(position);
		
		// The same object added to the container must be returned, because isViewFromObject
		// matches pages by identity and destroyItem casts it back to a View.
		container.addView(view);
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}
	
	private View getMenuCover() {
		View cover = inflater.inflate(COVER_LAYOUT, null, false);
		RelativeLayout rl_cover = (RelativeLayout) cover.findViewById(R.id.rl_cover);
		
		ImageView coverImage = (ImageView) cover.findViewById(R.id.real_cover);
	
			// The cover image path comes from the static FrameGuestMenuPotrait.image_cover and is
			// loaded through the shared loader on Login_Activity.
			Login_Activity.imgLoaderCB.DisplayImage(FrameGuestMenuPotrait.image_cover,coverImage);
		
		if(!namamenu.equals("")){
			rl_cover.setClickable(true);
			rl_cover.setOnClickListener(onCoverClick);  
	    	TextView txv_hargamenu = (TextView) cover.findViewById(R.id.txv_menuharga);
	    	
			txv_hargamenu.setText(namamenu+ " " + hargamenu);
		}else{
			RelativeLayout rl_nama_harga = (RelativeLayout) cover.findViewById(R.id.rl_textMenuHarga);
			rl_nama_harga.setVisibility(View.GONE);
		}
		
	
		return cover;
	}
	
	private View getMenuGrid(int mainListPosition) {
		View menuGrid = inflater.inflate(MENUGRID_LAYOUT, null, false);
		ArrayList<MenuItems> items;
		// root layout
		LinearLayout grid = (LinearLayout) menuGrid.findViewById(R.id.grid);
		// The id is written to a static field each time a page is built; since every page inflates
		// the same layout, the stored id is the same whichever page was built last.
		FrameGuestMenuPotrait.rlid = grid.getId();
		// The number of rows comes from the layout itself, so the grid size is set in the XML, not
		// here.
		int rows = grid.getChildCount();
		
		// an empty list still shows one (empty) grid page
		items = list.isEmpty() ? new ArrayList<MenuItems>() : list.get(mainListPosition-1);
		// With an empty list or an empty page, every cell keeps its default visibility from the
		// layout and nothing is bound.
		if (list.size() > 0 && items.size() > 0) {
			for (int i = 0; i < rows; i++) {
				LinearLayout lLayout = (LinearLayout) grid.getChildAt(i);
				int cols = lLayout.getChildCount();
				
				for (int j = 0; j < cols; j++) {
				
					// The index treats each row as two cells wide: row 2, column 1 gives 2*2+1 =
					// 5, the sixth item of the page.
					final int itemIndex = (i * 2) + j;
					RelativeLayout rLayout = (RelativeLayout) lLayout.getChildAt(j);
					// Cells past the end of the page's items become INVISIBLE rather than GONE, so
					// the remaining cells keep their grid positions.
					if (itemIndex < items.size()) {
						rLayout.setVisibility(View.VISIBLE);
						CustomImageViewPotrait imgMenu = (CustomImageViewPotrait) rLayout.findViewById(R.id.imgMenu);
			
						String link = this.list.get(mainListPosition-1).get(itemIndex).getLink();
						// Without a link no image is requested, and the image view keeps whatever
						// the layout defines.
						if (link != null && link.length() > 0) {
							Login_Activity.imgLoader.DisplayImage(this.list.get(mainListPosition-1).get(itemIndex).getLink(),imgMenu);
						}
						TextViewSerif txvNama = (TextViewSerif) rLayout.findViewById(R.id.txvNamaMenu);
						TextViewSerif txvHarga = (TextViewSerif) rLayout.findViewById(R.id.txvHargaMenu);
						
						txvNama.setText(list.get(mainListPosition-1)
								.get(itemIndex).getTitle());
						txvHarga.setText(list.get(mainListPosition-1)
								.get(itemIndex).getHarga());
						
						//JUMLAH
						LinearLayout llPesan = (LinearLayout) rLayout.findViewById(R.id.llPesan);
						
						// layout of pesanan
						RelativeLayout rl_jmlPesan = (RelativeLayout) rLayout
								.findViewById(R.id.rlJmlPesan);
						
						TextViewSerif txvJmlPesan = (TextViewSerif) rLayout
								.findViewById(R.id.txvJmlPesan);
						// These static ids are overwritten for every cell bound; they are layout
						// ids, so each cell writes the same values.
						FrameGuestMenuPotrait.idrl_jml = llPesan.getId();
						FrameGuestMenuPotrait.idtx_jml = txvJmlPesan.getId();
						RelativeLayout rl_cancel = (RelativeLayout) rLayout
								.findViewById(R.id.rlCancelPesan);
						// Seven fields joined by "<PISAH>": layout id, count text id, item code,
						// page list index, item index, then both ids again. onCancelClick reads
						// fields 2, 3 and 4, for example code "A01", page 0, item 3.
						rl_cancel.setTag(llPesan.getId()+"<PISAH>"+txvJmlPesan.getId()+"<PISAH>"+list.get(mainListPosition-1).get(itemIndex).getKode()+"<PISAH>"+(mainListPosition - 1)+"<PISAH>"+itemIndex+"<PISAH>"+llPesan.getId()+"<PISAH>"+txvJmlPesan.getId());
						// The cancel overlay carries the item's position in its tag, so one shared
						// listener serves every cell.
						rl_cancel.setOnClickListener(onCancelClick);
						
						// An exact string comparison with "0": any other text, such as "2.5", is
						// parsed as a double and shown in US grouping, for example "1500" becomes
						// "1,500"; non-numeric text makes parseDouble throw.
						if (!list.get(mainListPosition-1).get(itemIndex)
								.getJumlahBaru().equals("0")) {
							txvJmlPesan.setText(""+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(list.get(mainListPosition-1)
									.get(itemIndex).getJumlahBaru())));
							
							rl_jmlPesan.setVisibility(View.VISIBLE);
							rl_cancel.setVisibility(View.VISIBLE);
						} else {
							// With no new quantity, both the count badge and the cancel overlay
							// are hidden, so only items with a pending new order can be cancelled
							// here.
							rl_jmlPesan.setVisibility(View.GONE);
							rl_cancel.setVisibility(View.GONE);
						}

						RelativeLayout rl_jmlPesanLama = (RelativeLayout) rLayout
								.findViewById(R.id.rlJmlPesanLama);
						
						TextViewSerif txvJmlPesanLama = (TextViewSerif) rLayout
								.findViewById(R.id.txvJmlPesanLama);
						
						
						// Old quantities are shown the same way but get no cancel control.
						if (!list.get(mainListPosition-1).get(itemIndex)
								.getJumlahLama().equals("0")) {
							txvJmlPesanLama.setText(""+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(list.get(mainListPosition-1)
									.get(itemIndex).getJumlahLama())));
							
							rl_jmlPesanLama.setVisibility(View.VISIBLE);
						} else {
							rl_jmlPesanLama.setVisibility(View.GONE);
						}
						
						ImageView imgOutOfOrder =(ImageView) rLayout.findViewById(R.id.imgOutOfOrder);
						RelativeLayout rlRecommend = (RelativeLayout) rLayout.findViewById(R.id.rlRecommended);
						
						
						// Any non-zero flag shows the badge; only 0 hides it.
						if(list.get(mainListPosition-1).get(itemIndex).getOutOfOrder()==0){
							imgOutOfOrder.setVisibility(View.GONE);
						}else{
							imgOutOfOrder.setVisibility(View.VISIBLE);
						}
						
						if(list.get(mainListPosition-1).get(itemIndex).getRecommended()==0){
							rlRecommend.setVisibility(View.GONE);
						}else{
							rlRecommend.setVisibility(View.VISIBLE);
						}
						
						// A semicolon-separated tag: page list index, item index, then the ids of
						// the order layout, count text, out-of-order image and recommended badge.
						rLayout.setTag(
								(mainListPosition - 1) + ";" + itemIndex
										+ ";" + llPesan.getId()+";"+txvJmlPesan.getId()+";"+imgOutOfOrder.getId()+";"+rlRecommend.getId());
						
						rLayout.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// The static flag is set before the task starts, so
											// further taps are ignored while it stays true; this
											// code clears it only when starting the task throws.
											if(ActivityGuestMenuPotrait.klik_button==false){
												
												ActivityGuestMenuPotrait.klik_button=true;
										try {
											FrameGuestMenuPotrait frame = new FrameGuestMenuPotrait();
											// CheckingMenu is an inner class, so a fresh
											// FrameGuestMenuPotrait instance is created only to
											// own the task, which gets the tapped cell and both
											// badge views.
											FrameGuestMenuPotrait.CheckingMenu task = frame.new CheckingMenu(v,rlRecommend,imgOutOfOrder);
											// From API 11 the thread-pool executor lets the task
											// run alongside other AsyncTasks; older levels use
											// plain execute.
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								    			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								    		}else {// Api Level 10 and below
												task.execute();
											}
										} catch (Exception e) {
											ActivityGuestMenuPotrait.klik_button=false;
											Toast.makeText(context, "ERROR", Toast.LENGTH_LONG).show();
										}
											}
										
									}
								});
					} else {
						rLayout.setVisibility(View.INVISIBLE);
					}

				}
			}
		}
		return menuGrid;
	}
	
	/* This is called when notifyDatasetChanged() is called
	 * Returning POSITION_NONE means the current data does not matches the data this itemPosition is representing
	 * When returning POSITION_NONE, instantiateItem(View, position) is called 
	 * */
	@Override
    public int getItemPosition(Object object) {
		// Since every page reports POSITION_NONE, notifyDataSetChanged tears down and reinflates
		// each page, which is how new quantities appear after a delete.
		return POSITION_NONE;
    }
	
	// Klick untuk menu cover
	private View.OnClickListener onCoverClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both branches build the same cover task and differ only in how it is started,
			// following the API-level rule used for the grid cells.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				FrameGuestMenuPotrait.CheckingMenuCover task_cover = new FrameGuestMenuPotrait.CheckingMenuCover();
    			task_cover.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    		}else {// Api Level 10 and below
    			FrameGuestMenuPotrait.CheckingMenuCover task_cover = new FrameGuestMenuPotrait.CheckingMenuCover();
				task_cover.execute();
			}
		}
	};
	
	
	/**
	 * Listener for the cancel button of an ordered menu item
	 */
	private View.OnClickListener onCancelClick = new View.OnClickListener() {

		// The item's page and index are taken from the tag set in getMenuGrid, so the dialog text
		// and delete call refer to the current list contents.
		@Override
		public void onClick(View v) {

			// Mendapatkan index item dari itemIndex tag
			String[] tags = v.getTag().toString()
					.split("<PISAH>");
			
			Log.i("TAG", "onClick: gettag"+v.getTag().toString());

			// Pop up pesan konfirmasi
			AlertDialog.Builder alerBuilder = new AlertDialog.Builder(context);
			alerBuilder.setTitle("Delete Data");
			// Items of jenis 3 are treated as packages and get package wording in the prompt.
			if(list.get(Integer.parseInt(tags[3]))
					.get(Integer.parseInt(tags[4]))
					.getJenis()==3){
				
				alerBuilder.setMessage("Are you sure you want to delete order package "
						+ list.get(Integer.parseInt(tags[3]))
								.get(Integer.parseInt(tags[4]))
								.getTitle()+" ?");
			}else{
				alerBuilder.setMessage("Are you sure you want to delete order "
						+ list.get(Integer.parseInt(tags[3]))
								.get(Integer.parseInt(tags[4]))
								.getTitle()+" ?");
			}

			alerBuilder.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {

								// Deletes through the static ActivityGuestMenuPotrait method with
								// parentNoItem 0, tipe 1 (remove every row of that code) and an
								// empty keterangan, then reloads the order before
								// notifyDataSetChanged rebuilds the pages.
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// delete the ordered item
									
									 ActivityGuestMenuPotrait.deleteItemPesanan(tags[2],
											0,1,
											list.get(Integer.parseInt(tags[3])).get(Integer.parseInt(tags[4])).getJenis(),"");
									
									FrameGuestMenuPotrait.ReloadPesanan();
									
									notifyDataSetChanged();
								
								}
							});

			alerBuilder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.cancel();
						}
					});

			alerBuilder.show();
		
		}
	};
	
	/**
	 * Reports the reconnect result passed through the bundle key "status": "OK" and "ERR" each
	 * show a toast, while a missing or other value does nothing. The Handler is bound to the
	 * looper of the thread that built the adapter.
	 */
	Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String status = msg.getData().getString("status");
			if (status != null) {
				if (status.equals("OK")) {
					Log.e("berhasil","reconnect");
					Toast.makeText(context, "Reconnecting Success",	Toast.LENGTH_LONG).show();
				} else if (status.equals("ERR")) {
					Toast.makeText(context, "Reconnecting Failed",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	// Doubles single quotes so a value stays inside its SQL string literal
	private static String escapeSql(String value) {
		// A null value is returned as null and becomes the text "null" once concatenated into a
		// query.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * jenis 1 deletes goods from TempDetailSO by Brg, jenis 2 deletes services from
	 * TempDetailSONonStok by JenisPekerjaan, and any other value deletes a package by Paket. tipe
	 * 0 removes one entry by NoItem; any other tipe removes every unpackaged row with that code.
	 */
	public void deleteItemPesanan(String kode, final int parentNoItem, int tipe,int jenis,String keterangan) {
				String conf = null;
				String kodeSql = escapeSql(kode);
				String kodenotaSql = escapeSql(kodenota);
				String keteranganSql = escapeSql(keterangan);
				try {
					Log.i("tipe", "" + tipe);

					// Ket: delete item pesanan berdasarkan kode item dan
					// nomor item
					if (jenis == 1) { // BARANG
						if (tipe == 0) {// single

							// With parentNoItem 5, this removes the children with ParentNoItem 5
							// from both tables, then the goods row with NoItem 5. All three
							// statements go in a single string.
							conf = " Delete from TempDetailSO where ParentNoItem="
									+ parentNoItem
									+ " and KodeNota = '"+kodenotaSql+"' " +
									" \tDelete from TempDetailSONonStok where ParentNoItem="
									+ parentNoItem + "" +
									" and KodeNota = '"+kodenotaSql+"' " 
									+"DELETE FROM TempDetailSO WHERE Brg='"
									+ kodeSql + "' AND KodeNota='" + kodenotaSql
									+"' AND Paket='_' AND NoItem="+parentNoItem;
						} else {// parentNoItem
							// The child deletes run first because their subqueries read the parent
							// NoItem values from TempDetailSO; deleting the parents first would
							// leave the subqueries empty and the children in place.
							conf = "Delete from TempDetailSO where ParentNoItem in (SELECT noitem FROM TempDetailSO WHERE Brg='"
									+   kodeSql
									+   "' AND KodeNota='"
									+   kodenotaSql
									+   "' AND Paket='_') Delete from TempDetailSONonStok where ParentNoItem in (SELECT noitem FROM TempDetailSO WHERE Brg='"
									+ kodeSql
									+ "' AND KodeNota='" 
									+ kodenotaSql+"' "
									+ "AND Paket='_') "+
									"DELETE FROM TempDetailSO WHERE Brg='" + kodeSql + "' AND KodeNota='" + kodenotaSql
											+ "' AND Paket='_'";
						}
					} else if (jenis == 2) { // JASA
						if (tipe == 0) {// single

							conf = " Delete from TempDetailSO where ParentNoItem="
									+ parentNoItem
									+ " and KodeNota = '"+kodenotaSql+"' " +
									" \tDelete from TempDetailSONonStok where ParentNoItem="
									+ parentNoItem + "" +
									" and KodeNota = '"+kodenotaSql+"' " 
									+" DELETE FROM TempDetailSONonStok WHERE JenisPekerjaan='"
									+ kodeSql + "' AND KodeNota='" + kodenotaSql
									+"' AND Paket='_' AND NoItem="+parentNoItem;
						} else {// parentNoItem
							// Same order as for goods, but the parent rows and subqueries come
							// from TempDetailSONonStok.
							conf = "Delete from TempDetailSO where ParentNoItem in (SELECT noitem FROM TempDetailSONonStok WHERE JenisPekerjaan='"
									+   kodeSql
									+   "' AND KodeNota='"
									+   kodenotaSql
									+   "' AND Paket='_') Delete from TempDetailSONonStok where ParentNoItem in (SELECT noitem FROM TempDetailSONonStok WHERE JenisPekerjaan='"
									+ kodeSql
									+ "' AND KodeNota='" 
									+ kodenotaSql+"' "
									+ "AND Paket='_') "
									+" DELETE FROM TempDetailSONonStok WHERE JenisPekerjaan='"
									+ kodeSql + "' AND KodeNota='" + kodenotaSql
									+"' AND Paket='_'";
						}
						
					} else {//PAKET
						if (tipe == 0) {// single

							// A single package entry is also matched on Keterangan, so two entries
							// of the same package with different notes are deleted separately.
							conf = " DELETE FROM TempDetailSONonStok WHERE Paket='"
									+ kodeSql + "' AND KodeNota='" + kodenotaSql
									+"' AND Keterangan='"+keteranganSql+"' " +
									" DELETE FROM TempDetailSO WHERE Paket='"
									+ kodeSql + "' AND KodeNota='" + kodenotaSql+"' AND Keterangan='"+keteranganSql+"' ";
						} else {// parentNoItem

							// Menghapus dari tempdetailso berdasarkan master code
							conf = " DELETE FROM TempDetailSONonStok WHERE Paket='"
									+ kodeSql + "' AND KodeNota='" + kodenotaSql+"' " +
											" DELETE FROM TempDetailSO WHERE Paket='"
									+ kodeSql + "' AND KodeNota='" + kodenotaSql+"' ";
						}
					}
					
					// Runs on the calling thread. The reload flag that follows is set only when
					// execution returns normally, because an exception skips straight to the
					// catch.
					new SQLEksek(context).EksekQuery(conf, 1);

					//update variabel reload
					Setting_variabel_OC.reload_pesanan_potrait = true;
				
			} catch (Exception e) {
				// Every path through this catch shows a toast and calls reconnecting2 with
				// handler_status; the message checks only change what is logged.
				Toast.makeText(context, "Connection error", Toast.LENGTH_SHORT).show();
				if(e.getMessage()==null){
					Log.e("getmessage null","null");
					Toast.makeText(context, "Reconnecting", Toast.LENGTH_SHORT).show();
					Login_Activity.reconnecting2(handler_status);
				}else{
					Log.e("error delete",e.getMessage());
					if(e.getMessage()!=null){
						if(e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket")){
							Toast.makeText(context, "Reconnecting", Toast.LENGTH_SHORT).show();
							Login_Activity.reconnecting2(handler_status);
						}else{
							Toast.makeText(context, "Reconnecting", Toast.LENGTH_SHORT).show();
							Login_Activity.reconnecting2(handler_status);
						}
					}else{
						Toast.makeText(context, "Reconnecting", Toast.LENGTH_SHORT).show();
						Login_Activity.reconnecting2(handler_status);
					}
				}
			}

}


}
