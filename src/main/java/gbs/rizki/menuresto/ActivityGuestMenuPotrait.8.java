package gbs.rizki.menuresto;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;
import androidx.viewpager.widget.PagerAdapter;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.ItemsAndAdapter.MenuItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ActivityGuestMenuPotrait extends AbstractAllActivity implements
		InterfacePrint.InterfacePengirimProsesPrint, ActionBar.TabListener {

	public static ArrayList<ScrollPesananItem> items;
	public static String namamenu_cover;
	public static String hargamenu_cover;
	public static Context ctx;
	/**
	 * This is the pixel size of every card. It defaults to 0 and must be set before the first item
	 * page is built.
	 */
	public static int w_potrait,h_potrait;
	/**
	 * This is shared by all cards, so a pending check on one card blocks taps on every card.
	 */
	public static boolean klik_button=false;

    /**
     * Builds the guest menu pages. Page 0 is the cover, and each later page holds up to six cards
     * from one item group. items must be assigned before the pager asks for the count.
     */
    public class MyPagerAdapter extends PagerAdapter {

		ArrayList<ArrayList<MenuItems>> items;
		/**
		 * Holds the category of the most recently built page. ViewPager also builds neighbouring
		 * pages, so this is not necessarily the visible page's category.
		 */
		String namakat="";
		@Override
		public Object instantiateItem(ViewGroup collection, int position) {

			if (position==0) {
				//COVER
				RelativeLayout cover = new RelativeLayout(ctx);
				RelativeLayout.LayoutParams cover_param = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				cover.setLayoutParams(cover_param);
				cover.setBackgroundColor(Color.parseColor("#FFFFFF"));

				ImageView icon_placeholder = new ImageView(ctx);
				icon_placeholder.setImageResource(R.drawable.kitchen_plate);
				RelativeLayout.LayoutParams lp_icon = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lp_icon.addRule(RelativeLayout.CENTER_VERTICAL);
				lp_icon.addRule(RelativeLayout.CENTER_HORIZONTAL);

				icon_placeholder.setLayoutParams(lp_icon);
				icon_placeholder.setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20));
				cover.addView(icon_placeholder);

				ImageView cover_image = new ImageView(ctx);
				cover_image.setLayoutParams(cover_param);
				Log.e("cover", FrameGuestMenuPotrait.image_cover);

				Login_Activity.imgLoaderCB.DisplayImage(FrameGuestMenuPotrait.image_cover, cover_image);
				cover_image.setScaleType(ImageView.ScaleType.CENTER_CROP);

				// Added after the plate placeholder, so the loaded cover image is drawn on top of
				// it.
				cover.addView(cover_image);
				// namamenu_cover must be non-null here. When it is empty, the cover is not
				// clickable and shows no caption.
				if(!namamenu_cover.equals("")) {
					cover.setClickable(true);
					cover.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (android.os.Build.VERSION.SDK_INT >= 11) {
								new FrameGuestMenuPotrait.CheckingMenuCover().executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								new FrameGuestMenuPotrait.CheckingMenuCover().execute();
							}
						}
					});

					RelativeLayout rl_cover_text = new RelativeLayout(ctx);
					RelativeLayout.LayoutParams lp_text = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					lp_text.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					rl_cover_text.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
					rl_cover_text.setBackgroundColor(Color
							.parseColor("#80000000"));
					rl_cover_text.setLayoutParams(lp_text);

					TextViewSerif tx_cover = new TextViewSerif(ctx);
					tx_cover.setTextColor(Color.WHITE);
					tx_cover.setTypeface(tx_cover.getTypeface(), Typeface.BOLD);
					tx_cover.setText(namamenu_cover +" "+hargamenu_cover);
					RelativeLayout.LayoutParams lp_txcover = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lp_txcover.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					tx_cover.setLayoutParams(lp_txcover);

					rl_cover_text.addView(tx_cover);

					cover.addView(rl_cover_text);
				}
				// The page is added to the pager container here and also returned as its key.
				collection.addView(cover);
				return cover;
			}else {
				RelativeLayout page = new RelativeLayout(ctx);
				RelativeLayout.LayoutParams rlFull = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				page.setPadding(dpToPx(30),dpToPx(60),dpToPx(30),dpToPx(70));
				page.setLayoutParams(rlFull);

				if(this.items.size()>0) {
					// An empty group produces a padded blank page without a card container.
					if (this.items.get((position -1)).size() > 0) {
						RelativeLayout item_menu = new RelativeLayout(ctx);
						RelativeLayout.LayoutParams lp_item = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);

						item_menu.setLayoutParams(lp_item);
						item_menu.setId(0);
						FrameGuestMenuPotrait.rlid = 0;
						TextViewSerif tx_namakat = new TextViewSerif(ctx);
						tx_namakat.setTypeface(Login_Activity.tf_serif);
						if (Login_Activity.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
							tx_namakat.setTextSize(dpToPx( 20));
						} else if(Login_Activity.height<=800){
							tx_namakat.setTextSize(dpToPx( 10));
						}else{
							tx_namakat.setTextSize( dpToPx(15));
						}
						tx_namakat.setTypeface(null, Typeface.BOLD);
						tx_namakat.setId(1);
						namakat=this.items.get((position -1)).get(0).getKategori();
						tx_namakat.setText(namakat);
						RelativeLayout.LayoutParams lp_tx_kat = new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						lp_tx_kat.addRule(RelativeLayout.CENTER_HORIZONTAL);
						tx_namakat.setLayoutParams(lp_tx_kat);
						tx_namakat.setVisibility(View.GONE);
						item_menu.addView(tx_namakat);

						int rcount = 0;
						// each card takes seven consecutive view ids, starting after the category title (id 1)
						int rlid = 2;
						for (int ii = 0; ii < this.items.get(( position -1)).size(); ii++) {

							rcount++;
							// rcount is incremented before this test, so the loop stops at the
							// seventh item. A page never shows more than six cards, and any later
							// items in the group are not drawn.
							if (rcount == 7) {
								break;
							} else {
								RelativeLayout rl = new RelativeLayout(ctx);
								RelativeLayout rl_bawah = new RelativeLayout(ctx);
								rl.setId(rlid);

								RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
										w_potrait,h_potrait);

								// three rows of two columns: cards 4-6 sit right of cards 1-3
								if (rcount > 3) {
									// Uses the seven-ids-per-card spacing. Cards 4, 5 and 6 get
									// ids 23, 30 and 37, so rlid - 21 gives 2, 9 and 16, the ids
									// of cards 1, 2 and 3 in the left column.
									lp.addRule(RelativeLayout.RIGHT_OF,
											(rlid - 21));

									if (rcount == 4) {
										// The top card of each column is anchored to the category
										// title (id 1), even though that title is hidden with
										// GONE.
										lp.addRule(RelativeLayout.BELOW,
												1);
									} else if(rcount == 5) {
										// rlid - 7 is the card directly above in the same column.
										// For card 5 (id 30) it is 23, which is card 4.
										lp.addRule(RelativeLayout.BELOW,
												(rlid - 7));
									} else if(rcount == 6) {
										lp.addRule(RelativeLayout.BELOW,
												(rlid - 7));
									}
								} else {

									if (rcount == 1) {
										lp.addRule(RelativeLayout.BELOW,
												1);
									} else if(rcount == 2) {
										// Card 2 (id 9) sits below 9 - 7 = 2, which is card 1.
										// Card 3 (id 16) sits below 9.
										lp.addRule(RelativeLayout.BELOW,
												(rlid - 7));
									} else if(rcount == 3) {
										lp.addRule(RelativeLayout.BELOW,
												(rlid - 7));
									}
								}

								RelativeLayout.LayoutParams lp_over = new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);

								rl_bawah.setLayoutParams(lp_over);
								rl_bawah.setBackgroundColor(Color
										.parseColor("#00FFFFFF"));

								rl.setLayoutParams(lp);
								rl.setBackgroundColor(Color
										.parseColor("#00FFFFFF"));

								RelativeLayout rl_over = new RelativeLayout(ctx);
								RelativeLayout.LayoutParams lp_ovr = new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);
								lp_ovr.setMargins(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
								rl_over.setLayoutParams(lp_ovr);
								rl_over.setBackgroundResource(R.drawable.corner_relativelayout_bukumenu_lengkung);

								TextViewSerif tx_nama = new TextViewSerif(ctx);
								tx_nama.setText(this.items.get(( position -1)).get(ii).getTitle());
								tx_nama.setGravity(Gravity.CENTER);
								tx_nama.setTextColor(Color.parseColor("#000000"));
								tx_nama.setTypeface(tx_nama.getTypeface(),
										Typeface.BOLD);
								RelativeLayout.LayoutParams lp_tx_nama = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								lp_tx_nama.addRule(RelativeLayout.CENTER_VERTICAL);
								lp_tx_nama.addRule(RelativeLayout.CENTER_HORIZONTAL);
								tx_nama.setLayoutParams(lp_tx_nama);

								rl_over.addView(tx_nama);
								tx_nama.setVisibility(View.GONE);

								RelativeLayout.LayoutParams lp_logo = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								lp_logo.addRule(RelativeLayout.CENTER_VERTICAL);
								lp_logo.addRule(RelativeLayout.CENTER_HORIZONTAL);

								ImageView rl_parent_logo = new ImageView(ctx);

								rl_parent_logo.setImageResource(R.drawable.kitchen_plate);
								rl_parent_logo.setLayoutParams(lp_logo);

								rl_parent_logo.setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20));
								// The plate is added before the loaded image, so it shows beneath
								// the image and stays visible if loading fails.
								rl_over.addView(rl_parent_logo);

								CustomImageViewPotrait rl_logo = new CustomImageViewPotrait(
										ctx);

								RelativeLayout.LayoutParams lp_iv = new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);
								// Any exception thrown by the loader is ignored, and the card
								// keeps its placeholder.
								try {
								Login_Activity.imgLoader.DisplayImage(this.items.get((position-1)).get(ii).getLink(), rl_logo);
								} catch (Exception e) {
								}

								rl_logo.setLayoutParams(lp_iv);
								rl_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
								rl_over.addView(rl_logo);

								RelativeLayout rl_info = new RelativeLayout(ctx);

								RelativeLayout.LayoutParams lp_info = new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.WRAP_CONTENT);

								lp_info.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

								rl_info.setLayoutParams(lp_info);

								rl_info.setPadding(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));

								rl_info.setBackgroundResource(R.drawable.corner_relativelayout_bukumenuket_lengkung);

								LinearLayout ll_info = new LinearLayout(ctx);

								RelativeLayout.LayoutParams lp_ll = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								lp_ll.addRule(RelativeLayout.CENTER_HORIZONTAL);

								ll_info.setOrientation(LinearLayout.VERTICAL);

								ll_info.setLayoutParams(lp_ll);

								TextViewSerif nama_menu = new TextViewSerif(ctx);

								Log.e("nama gambar",this.items.get(( position -1)).get(ii).getTitle()+";"+this.items.get(( position -1)).get(ii).getLink());

								nama_menu.setText(this.items.get(( position -1)).get(ii).getTitle());
								nama_menu.setTextColor(Color.parseColor("#FFFFFF"));
								nama_menu.setGravity(Gravity.CENTER);
								if (Login_Activity.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
									nama_menu.setTextSize(dpToPx(14));
								}else if (Login_Activity.densityDpi <= 200) {
									nama_menu.setTextSize(dpToPx(19));
								} else if(Login_Activity.densityDpi <= 200){
									nama_menu.setTextSize(dpToPx(19));
								} else if(Login_Activity.height<=800){
									nama_menu.setTextSize(dpToPx( 6));
								}else{
									nama_menu.setTextSize(dpToPx( 7));
								}

								nama_menu.setTypeface(nama_menu.getTypeface(),
										Typeface.BOLD);
								ll_info.addView(nama_menu);

								TextViewSerif harga_menu = new TextViewSerif(ctx);
								harga_menu.setText(
										this.items.get(( position -1)).get(ii).getHarga());
								harga_menu.setTextColor(Color.parseColor("#FFFFFF"));
								harga_menu.setGravity(Gravity.CENTER);
								if (Login_Activity.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
									harga_menu.setTextSize(dpToPx(14));
								} else if(Login_Activity.densityDpi <= 200){
									harga_menu.setTextSize(dpToPx(19));
								}else if(Login_Activity.height<=800){
									harga_menu.setTextSize(dpToPx( 6));
								}else{
									harga_menu.setTextSize(dpToPx( 7));
								}

								ll_info.addView(harga_menu);

								rl_info.addView(ll_info);

								rl_over.addView(rl_info);

								// The card container keeps the first id. The order badge row takes
								// the next one, and the following ids are chained from here.
								// Changing this step shifts every id in the card and breaks the 7
								// and 21 offsets above.
								rlid += 1;

								RelativeLayout.LayoutParams lp_lk = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								lp_lk.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								lp_lk.addRule(RelativeLayout.ALIGN_PARENT_TOP);

								LinearLayout ll_pesanan = new LinearLayout(ctx);
								ll_pesanan.setLayoutParams(lp_lk);
								ll_pesanan.setOrientation(LinearLayout.HORIZONTAL);
								ll_pesanan.setId(rlid);

								RelativeLayout rl_jml_baru = new RelativeLayout(ctx);

								RelativeLayout.LayoutParams lp_jml_baru = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								rl_jml_baru.setLayoutParams(lp_jml_baru);

								rl_jml_baru.setBackgroundResource(R.drawable.lingkaran_pesanan_biru);

								int id_tx_jml = rlid + 1;
								TextViewSerif tx_jml = new TextViewSerif(ctx);
								tx_jml.setId(id_tx_jml);
								// This static value is overwritten for every card. The tags built
								// later in this same iteration therefore carry this card's
								// quantity-text id, not an earlier card's.
								FrameGuestMenuPotrait.idtx_jml = id_tx_jml;

								RelativeLayout.LayoutParams lp_qty = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								lp_qty.addRule(RelativeLayout.CENTER_VERTICAL);
								lp_qty.addRule(RelativeLayout.CENTER_HORIZONTAL);

								tx_jml.setLayoutParams(lp_qty);

								tx_jml.setTypeface(tx_jml.getTypeface(),
										Typeface.BOLD);
								// The value is compared as a string, so only exactly "0" hides the
								// badge row. Any other value must parse as a number, or
								// parseDouble throws. With Locale.US grouping, "1500" shows as
								// "1,500".
								if(!this.items.get((position -1)).get(ii).getJumlahBaru().equals("0")) {
									tx_jml.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(this.items.get((position -1)).get(ii).getJumlahBaru())));
									ll_pesanan.setVisibility(View.VISIBLE);
								}else{
									tx_jml.setText("0");
									ll_pesanan.setVisibility(View.GONE);
								}

								tx_jml.setTextColor(Color.parseColor("#FFFFFF"));
								if (Login_Activity.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
									tx_jml.setTextSize(dpToPx(14));
								}else if (Login_Activity.densityDpi <= 200) {
									tx_jml.setTextSize(dpToPx(19));
								} else if(Login_Activity.height<=800){
									tx_jml.setTextSize(dpToPx(6));
								}else{
									tx_jml.setTextSize(dpToPx(7));
								}

								rl_jml_baru.addView(tx_jml);
								//delete button
								RelativeLayout rl_delete_button = new RelativeLayout(ctx);

								if(DisplayMetrics.DENSITY_MEDIUM>=Login_Activity.densityDpi){
									rl_delete_button.setLayoutParams(
											new LayoutParams
													(dpToPx(35), dpToPx(35)));
								}else if(Login_Activity.height<=800){
									rl_delete_button.setLayoutParams(
											new LayoutParams(
													dpToPx(25), dpToPx(25)));
								}else{
									rl_delete_button.setLayoutParams(
											new LayoutParams(
													dpToPx(35), dpToPx(35)));
								}

								rl_delete_button.setBackgroundResource(R.drawable.jml_pesan_merah);

								// tag fields: [2] item code, [3] group index, [4] item index
								rl_delete_button.setTag(FrameGuestMenuPotrait.idrl_jml+"<PISAH>"+FrameGuestMenuPotrait.idtx_jml+"<PISAH>"+items.get(position -1).get(ii).getKode()+"<PISAH>"+(position -1)+"<PISAH>"+ii+"<PISAH>"+ FrameGuestMenuPotrait.idrl_jml+"<PISAH>"+FrameGuestMenuPotrait.idtx_jml);
								rl_delete_button.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										String[] pisah=v.getTag().toString().split("<PISAH>");
										AlertDialog.Builder ad_exit = new AlertDialog.Builder(
												ctx);
										ad_exit.setTitle("Delete Data");
										// Inside the adapter, items is the adapter's nested list,
										// not the outer static list. Tag fields 3 and 4 index into
										// the groups and items of that nested list.
										if(items.get(Integer.parseInt(pisah[3])).get(Integer.parseInt(pisah[4])).getJenis()==3) {
											ad_exit.setMessage("Are you sure you want to delete order package "+items.get(Integer.parseInt(pisah[3])).get(Integer.parseInt(pisah[4])).getTitle()+" ?");
										}else{
											ad_exit.setMessage("Are you sure you want to delete order "+items.get(Integer.parseInt(pisah[3])).get(Integer.parseInt(pisah[4])).getTitle()+" ?");
										}
										ad_exit.setPositiveButton(
												"Yes",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// The item is deleted first, then the order list is
														// reloaded, and only then is the adapter notified.
														// This way the reloaded data is in place before any
														// redraw.
														deleteItemPesanan(pisah[2],0,1,items.get(Integer.parseInt(pisah[3])).get(Integer.parseInt(pisah[4])).getJenis(),"");
														FrameGuestMenuPotrait.ReloadPesanan();
														notifyDataSetChanged();
													}
												});
										ad_exit.setNegativeButton(
												"No",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.cancel();
													}
												});
										ad_exit.show();

									}
								});

								rl_delete_button.setPadding(
										dpToPx(5),dpToPx(5),dpToPx(5),dpToPx(5)
								);

								ImageView iv_shop = new ImageView(ctx);

								RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);
								lp_img.addRule(RelativeLayout.CENTER_VERTICAL);
								lp_img.addRule(RelativeLayout.CENTER_HORIZONTAL);

								iv_shop.setImageResource(R.drawable.ico_del_putih);
								iv_shop.setLayoutParams(lp_img);

								rl_delete_button.addView(iv_shop);
								ll_pesanan.addView(rl_jml_baru);
								ll_pesanan.addView(rl_delete_button);

								int id_pesanantt = id_tx_jml + 1;
								RelativeLayout rl_pesanantt = new RelativeLayout(ctx);
								rl_pesanantt.setId(id_pesanantt);

								RelativeLayout.LayoutParams lp_lk_sebelum = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								// The old-quantity badge is placed left of the new-quantity row,
								// using the id that row received after the increment above.
								lp_lk_sebelum.addRule(RelativeLayout.LEFT_OF
										, rlid);

								rl_pesanantt.setLayoutParams(lp_lk_sebelum);

								rl_pesanantt.setBackgroundResource(R.drawable.lingkaran_pesanan_biru_tua);

								int id_jml_lama = id_pesanantt + 1;
								TextViewSerif tx_jml_lama = new TextViewSerif(ctx);
								tx_jml_lama.setId(id_jml_lama);

								RelativeLayout.LayoutParams lp_qty_lama = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								lp_qty_lama.addRule(RelativeLayout.CENTER_VERTICAL);
								lp_qty_lama.addRule(RelativeLayout.CENTER_HORIZONTAL);

								tx_jml_lama
										.setLayoutParams(lp_qty);

								tx_jml_lama.setTypeface(
										tx_jml_lama.getTypeface(),
										Typeface.BOLD);
								tx_jml_lama.setText("0");
								rl_pesanantt.setVisibility(View.GONE);

								// The previous-order badge starts hidden with "0" and is shown
								// only when the stored old quantity is not exactly "0". Its value
								// is formatted the same way as the new quantity.
								if(!this.items.get(position -1).get(ii).getJumlahLama().equals("0")) {
									tx_jml_lama.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(this.items.get(position -1).get(ii).getJumlahLama())));
									rl_pesanantt.setVisibility(View.VISIBLE);
								}
								tx_jml_lama.setTextColor(Color.parseColor("#FFFFFF"));
								if (Login_Activity.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
									tx_jml_lama.setTextSize(dpToPx(14));
								}else if (Login_Activity.densityDpi <= 200) {
									tx_jml_lama.setTextSize(dpToPx(19));
								} else if(Login_Activity.height<=800){
									tx_jml_lama.setTextSize(dpToPx(6));
								}else{
									tx_jml_lama.setTextSize(dpToPx(7));
								}

								rl_pesanantt.addView(tx_jml_lama);

								RelativeLayout rl_qty = new RelativeLayout(ctx);

								RelativeLayout.LayoutParams lp_rlqty = new RelativeLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								lp_rlqty.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								lp_rlqty.addRule(RelativeLayout.ALIGN_PARENT_TOP);

								rl_qty.setLayoutParams(lp_rlqty);

								rl_qty.addView(ll_pesanan);
								rl_qty.addView(rl_pesanantt);

								//OUT OF ORDER
								ImageView iv_oos = new ImageView(ctx);
								// Any nonzero value shows the out-of-order overlay on top of the
								// card.
								if (this.items.get((position -1)).get(ii).getOutOfOrder()==0) {
									iv_oos.setVisibility(View.GONE);
								}else{
									iv_oos.setVisibility(View.VISIBLE);
								}
								int id_oos = id_jml_lama + 1;
								iv_oos.setId(id_oos);
								RelativeLayout.LayoutParams lp_oos = new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);

								lp_oos.addRule(RelativeLayout.CENTER_VERTICAL);
								lp_oos.addRule(RelativeLayout.CENTER_HORIZONTAL);

								iv_oos.setImageResource(R.drawable.outoforder);
								iv_oos.setLayoutParams(lp_oos);

								rl_over.addView(iv_oos);

								//RECOMMENDED
								RelativeLayout rl_rekomended = new RelativeLayout(ctx);
								// Any nonzero value shows the chef-hat badge in the card's
								// top-left corner.
								if (this.items.get((position -1)).get(ii).getRecommended()==0) {
									rl_rekomended.setVisibility(View.GONE);
								}else{
									rl_rekomended.setVisibility(View.VISIBLE);
								}
								int id_rekomended = id_oos + 1;
								rl_rekomended.setId(id_rekomended);
								RelativeLayout.LayoutParams lp_rcmd;
								if(DisplayMetrics.DENSITY_MEDIUM>=Login_Activity.densityDpi){
									lp_rcmd = new RelativeLayout.LayoutParams
													(dpToPx(35), dpToPx(35));
								}else if(Login_Activity.height<=800){
									lp_rcmd = new RelativeLayout.LayoutParams(
													dpToPx(25), dpToPx(25));
								}else{
									lp_rcmd = new RelativeLayout.LayoutParams(
													dpToPx(35), dpToPx(35));
								}
								lp_rcmd.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								lp_rcmd.addRule(RelativeLayout.ALIGN_PARENT_TOP);

								rl_rekomended.setLayoutParams(lp_rcmd);

								rl_rekomended.setBackgroundResource(R.drawable.rekomended);
								rl_rekomended.setPadding(
										dpToPx(5),dpToPx(5),dpToPx(5),dpToPx(5)
								);

								ImageView iv_rcmd = new ImageView(ctx);

								RelativeLayout.LayoutParams lp_rcmdiv = new RelativeLayout.LayoutParams(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);
								lp_rcmdiv.addRule(RelativeLayout.CENTER_VERTICAL);
								lp_rcmdiv.addRule(RelativeLayout.CENTER_HORIZONTAL);

								iv_rcmd.setImageResource(R.drawable.chefhat);
								iv_rcmd.setLayoutParams(lp_rcmdiv);

								rl_rekomended.addView(iv_rcmd);
								//BUTTONS
								final ImageView iv_oos_tp = iv_oos;
								final RelativeLayout rl_rlcmd = rl_rekomended;

								// Button cart; tag: group;item;idrl_jml;idtx_jml;out-of-order id;recommended id
								rl_over.setTag(( position -1)+";"
										+ ii + ";"+FrameGuestMenuPotrait.idrl_jml+";"+FrameGuestMenuPotrait.idtx_jml+";"+id_oos+";"+id_rekomended);
								rl.setTag(( position -1)+";"
										+ ii + ";"+FrameGuestMenuPotrait.idrl_jml+";"+FrameGuestMenuPotrait.idtx_jml+";"+id_oos+";"+id_rekomended);

								rl_over.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// This shared static flag drops further taps while a menu
										// check is pending. This listener clears it only when
										// starting the check throws. Otherwise it stays set until
										// something else resets it.
										if(!klik_button) {
											klik_button = true;
											try {

												FrameGuestMenuPotrait fr = new FrameGuestMenuPotrait();
												FrameGuestMenuPotrait.CheckingMenu cek=fr.new CheckingMenu(v, rl_rlcmd,iv_oos_tp);

												// On API 11 and later, execute() runs tasks one
												// after another on a single thread. The thread pool
												// lets this check run alongside other tasks.
												if (android.os.Build.VERSION.SDK_INT >= 11) {
													cek.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
												} else {
													cek.execute();
												}
											} catch (Exception e) {
												klik_button = false;
												Toast.makeText(ctx,
														"ERROR",
														Toast.LENGTH_LONG).show();
											}
										}
									}

								});
								rl.addView(rl_over);
								rl_bawah.addView(rl_qty);
								rl_bawah.addView(rl_rekomended);
								rl.addView(rl_bawah);
								item_menu.addView(rl);
								// This skips past the card's last id (the recommended badge),
								// keeping the seven-id stride. For example, card 1 uses ids 2 to 8
								// and card 2 starts at 9.
								rlid = id_rekomended + 1;
							}
						}
						page.addView(item_menu);
					}
				}
				collection.addView(page);
				return page;
			}
		}

		@Override
		public int getCount() {
			// The cover occupies page 0, so there is one more page than groups. Page n (n ≥ 1)
			// shows items.get(n - 1).
			return items.size()+1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the page key and the view are the
			// same object.
			return view == ((View) object);
		}

	}

}
