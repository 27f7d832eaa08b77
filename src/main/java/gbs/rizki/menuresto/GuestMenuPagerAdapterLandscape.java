/*
 * Shows a restaurant guest menu in a landscape ViewPager. Page 0 is a cover, and each later page
 * fills a fixed grid layout from one inner list of menu items. Tapping the cover or an item starts
 * an async check in FrameGuestMenuLandscape. Tapping an item's cancel badge asks for confirmation,
 * deletes that order line through ActivityGuestMenuLandscape, reloads orders and rebuilds the
 * pages. Grid cells carry their list indices and view ids in string tags, which the click handlers
 * split to find the item again. Building a grid page also writes view ids into static fields of
 * FrameGuestMenuLandscape.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.menuresto.ItemsAndAdapter.MenuItems;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class GuestMenuPagerAdapterLandscape extends PagerAdapter{

	private LayoutInflater inflater;
	/**
	 * Each inner list is the content of one grid page, and pager page p reads list.get(p - 1).
	 */
	private ArrayList<ArrayList<MenuItems>> list;
	
	private final int COVER_LAYOUT = R.layout.guestmenu_cover;
	private final int MENUGRID_LAYOUT = R.layout.guestmenu_grid_landscape;
	private Context context;
	private String namamenu;
	private String hargamenu;
	private String kodenota;
	
	public GuestMenuPagerAdapterLandscape(Context context,
			ArrayList<ArrayList<MenuItems>> list, String namamenu,
			String hargamenu, String kodenota
			) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.namamenu=namamenu;
		this.hargamenu=hargamenu;
		this.context=context;
		this.kodenota=kodenota;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View layout = null;

		// Position 0 is always the cover, so every grid position is shifted by one against the
		// outer list.
		if (position == 0)
		{
			layout = getMenuCover();
		}
		else
		{
			layout = getMenuGrid(position);
		}
		
		container.addView(layout);
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page's key object is its own root view, as returned by instantiateItem.
		return arg0 == arg1;
	}
	
	private OnClickListener onCoverClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// From Honeycomb on, the thread-pool executor lets this task run alongside other
			// AsyncTasks instead of queuing behind them on the serial default.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			new FrameGuestMenuLandscape.CheckingMenuCover().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else 
			new FrameGuestMenuLandscape.CheckingMenuCover().execute();
		}
	};
	
	private OnClickListener onCancelClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is built in getMenuGrid and fields 3 and 4 are the outer and inner list
			// indices. For example, "a<PISAH>b<PISAH>K01<PISAH>1<PISAH>2<PISAH>..." selects
			// list.get(1).get(2), and field 2 ("K01") is the item code passed to the delete call.
			final String[] pisah = v.getTag().toString().split("<PISAH>");
//	0-idrllayout;	1-idtxjumlah;	2-kodemenu; 3-i;	4-j; 5-idrl_jml; 6-idtx_jml
			Log.i("TAG", "onClick: gettag"+v.getTag().toString());
			AlertDialog.Builder dialog=new AlertDialog.Builder(context);
			dialog.setTitle("Delete Data");
			// Items whose jenis is 3 get the "order package" wording, and all others get the plain
			// wording.
			if(list.get(Integer.parseInt(pisah[3])).get(Integer.parseInt(pisah[4])).getJenis()==3){
				dialog.setMessage("Are you sure you want to delete order package "+
						list.get(Integer.parseInt(pisah[3])).get(Integer.parseInt(pisah[4])).getTitle()+" ?");
			}
			else{
				dialog.setMessage("Are you sure you want to delete order "+
						list.get(Integer.parseInt(pisah[3])).get(Integer.parseInt(pisah[4])).getTitle()+" ?");
			}
			dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The delete runs only on "Yes". Orders are reloaded before
					// notifyDataSetChanged, which, because getItemPosition returns POSITION_NONE,
					// rebuilds every page with the new counts.
					ActivityGuestMenuLandscape.deleteItemPesanan(pisah[2],0,1,
							list.get(Integer.parseInt(pisah[3])).get(Integer.parseInt(pisah[4])).getJenis(),"");
					FrameGuestMenuLandscape.ReloadPesanan();
					notifyDataSetChanged();
				}
			});
			dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog.show();
		}
	};
	
	private View getMenuCover() 
	{
		View layout = inflater.inflate(COVER_LAYOUT, null, false);
		RelativeLayout cover = (RelativeLayout) layout.findViewById(R.id.rl_cover);
		// An empty namamenu leaves the cover not clickable and hides the name and price block, so
		// no cover check can start from it.
		if(!namamenu.equals("")){
			cover.setClickable(true);
			cover.setOnClickListener(onCoverClick);
			TextView txt = (TextView) layout.findViewById(R.id.txv_menuharga);
			txt.setText(namamenu+" "+hargamenu);
		}
		else{
			RelativeLayout rllayout=(RelativeLayout) layout.findViewById(R.id.rl_textMenuHarga);
			rllayout.setVisibility(View.GONE);
		}
		return layout;
	}
	
	private View getMenuGrid(int j) 
	{
		View layout = inflater.inflate(MENUGRID_LAYOUT, null, false);
		LinearLayout grid = (LinearLayout) layout.findViewById(R.id.grid);
		
		// This static field is overwritten each time a grid page is inflated, so it holds the id
		// from the most recently built page.
		FrameGuestMenuLandscape.rlid=grid.getId();
		int rowID = grid.getChildCount();
		
		// an empty list still yields one grid page, so fall back to no items
		ArrayList<MenuItems> menu = list.size() > 0 ? list.get(j-1) : new ArrayList<MenuItems>();
		
		// When there are no items the page is returned as inflated, and no cell is shown, hidden
		// or given a click listener.
		if (list.size() > 0 && menu.size() > 0)
		{
			for (int lopRow = 0; lopRow < rowID; lopRow++)
			{
				LinearLayout row = (LinearLayout) grid.getChildAt(lopRow);
				int rowWidth = row.getChildCount();
				for (int colID = 0; colID < rowWidth; colID++)
				{
					RelativeLayout col = (RelativeLayout) row.getChildAt(colID);
					// The item index counts four cells per row: row 1, column 2 gives item 6.
					// Cells whose index is past the end of the list become INVISIBLE, not GONE, so
					// the grid keeps its spacing.
					int position = (lopRow * 4) + colID;
					if (position < menu.size())
					{
						col.setVisibility(View.VISIBLE);
						CustomImageViewLandscape image = (CustomImageViewLandscape) col.findViewById(R.id.imgMenu);	
						if (menu.get(position).getLink()!=null && menu.get(position).getLink().length() > 0)
						{
							Login_Activity.imgLoader.DisplayImage(menu.get(position).getLink(), image);
						}
						//view
						TextViewSerif title = (TextViewSerif) col.findViewById(R.id.txtNamaMenu);
						TextViewSerif hargamenu = (TextViewSerif) col.findViewById(R.id.txtHargaMenu);
						title.setText(menu.get(position).getTitle());
						hargamenu.setText(menu.get(position).getHarga());

						//jmlh pesanan
						FrameGuestMenuLandscape.idrl_jml=col.findViewById(R.id.llPesan).getId();
						RelativeLayout rl_jml = (RelativeLayout)col.findViewById(R.id.rlJmlPesan);
						TextViewSerif tx_jml= (TextViewSerif) col.findViewById(R.id.txtJmlPesan);
						FrameGuestMenuLandscape.idtx_jml=tx_jml.getId();
						RelativeLayout rl_x = (RelativeLayout)col.findViewById(R.id.rlCancelPesan);
//	0-idrllayout;	1-idtxjumlah;	2-kodemenu; 3-i;	4-j; 5-idrl_jml; 6-idtx_jml
						String tag=FrameGuestMenuLandscape.idrl_jml +"<PISAH>"+
						FrameGuestMenuLandscape.idtx_jml+"<PISAH>"+
						menu.get(position).getKode()+"<PISAH>"+(j-1)+"<PISAH>"+
						position+"<PISAH>"+FrameGuestMenuLandscape.idrl_jml+
						"<PISAH>"+FrameGuestMenuLandscape.idtx_jml;
						// Fields 5 and 6 repeat fields 0 and 1. The cancel listener reads only
						// fields 2 to 4.
						rl_x.setTag(tag);
						rl_x.setOnClickListener(onCancelClick);
						
						// The new-order count is a string, and "0" hides both the count badge and
						// the cancel button. Any other value is parsed as a double and formatted
						// with US grouping, so "1500" shows as "1,500". A non-numeric string
						// throws NumberFormatException while the page is built.
						if(!menu.get(position).getJumlahBaru().equals("0")){
							tx_jml.setText(""+NumberFormat.getNumberInstance(Locale.US)
									.format(Double.parseDouble(menu.get(position).getJumlahBaru())));
							rl_jml.setVisibility(View.VISIBLE);
							rl_x.setVisibility(View.VISIBLE);
						}
						else{
							rl_jml.setVisibility(View.GONE);
							rl_x.setVisibility(View.GONE);
						}

						RelativeLayout rllama=(RelativeLayout) col.findViewById(R.id.rlJmlPesanLama);
						TextViewSerif txtlama=(TextViewSerif) col.findViewById(R.id.txtJmlPesanLama);
						// The earlier-order count follows the same "0" rule and formatting, but it
						// has no cancel button.
						if(!menu.get(position).getJumlahLama().equals("0")){
							txtlama.setText(""+NumberFormat.getNumberInstance(Locale.US)
									.format(Double.parseDouble(menu.get(position).getJumlahLama())));
							rllama.setVisibility(View.VISIBLE);
						}
						else{
							rllama.setVisibility(View.GONE);
						}

						//cover
						ImageView Out = (ImageView) col.findViewById(R.id.imgOutOfOrder);
						RelativeLayout rlRecomended= (RelativeLayout) col.findViewById(R.id.rlRecommended);
						
						if (menu.get(position).getOutOfOrder()==0)
							Out.setVisibility(View.GONE);
						else
							Out.setVisibility(View.VISIBLE);
						
						if(menu.get(position).getRecommended()==0)
							rlRecomended.setVisibility(View.GONE);
						else
							rlRecomended.setVisibility(View.VISIBLE);
						
						// The semicolon tag holds the outer index, the item index, the two count
						// view ids, and the ids of the out-of-order and recommended views. It goes
						// with the clicked view into CheckingMenu.
						String str = (j-1) + ";" + position + ";" + FrameGuestMenuLandscape.idrl_jml+";"+FrameGuestMenuLandscape.idtx_jml+";"+Out.getId()+";"+rlRecomended.getId();
						col.setTag(str);
						col.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// This static flag ignores further taps while it is true. It is
								// set before the task starts, and this listener clears it only
								// when starting the task throws.
								if(ActivityGuestMenuLandscape.klik_button!=true){
									ActivityGuestMenuLandscape.klik_button=true;

									try{
										FrameGuestMenuLandscape x= new FrameGuestMenuLandscape();
										// CheckingMenu is an inner class, so it needs an enclosing
										// FrameGuestMenuLandscape instance, which is created just
										// for this.
										FrameGuestMenuLandscape.CheckingMenu z=x.new CheckingMenu(v,rlRecomended,Out);
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
											z.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
										else z.execute();
									}catch (Exception e){
										ActivityGuestMenuLandscape.klik_button=false;
										Toast.makeText(context, "ERROR", Toast.LENGTH_LONG).show();
									}

								}
							}
						});
					}
					else
					{
						col.setVisibility(View.INVISIBLE);
					}
				}
			}			
		}
		
		return layout;
	}
	
	@Override
	public int getCount() 
	{
		int count = 0;
		// An empty list still gives two pages, the cover plus one empty grid, which matches the
		// empty-list fallback in getMenuGrid. Otherwise there is one page per inner list plus the
		// cover.
		if (list.size() == 0) count = 2;
		else count = list.size() + 1;
		return count;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as changed makes notifyDataSetChanged destroy and recreate all
		// pages, so order counts are redrawn after a delete.
		return POSITION_NONE;
	}

	
	/**
	 * Reads the "status" string from the message bundle and shows a toast for "OK" or "ERR". A
	 * missing status, or any other value, does nothing.
	 */
	Handler handler_status=new Handler(){

		@Override
		public void handleMessage(Message msg) 			{
			String result = msg.getData().getString("status");
			if (result == null)
			{
			}
			else if (result.equals("OK"))
			{
				Log.e("berhasil","reconnect");
				Toast.makeText(context, "Reconnecting Success", Toast.LENGTH_LONG).show();
			}
			else if (result.equals("ERR"))
			{
				Toast.makeText(context, "Reconnecting Failed", Toast.LENGTH_LONG).show();
			}
		}
		
	};
}
