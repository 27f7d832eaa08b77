/*
 * Fills one of two LinearLayouts with menu tiles built from a list of ItemMenu. set2BarisMenu
 * clears the target layout and walks the items one row at a time, taking two items per row on a
 * tablet (FungsiCek.cekIsTabAuto) and one otherwise. It hands each row to setMenu, which builds
 * the tiles with setPerMenu, overlays any corner button built with setPerMenuPojok, and adds the
 * row with equal weight. Tile clicks send the ItemMenu back through interfaceMenu.onClickMenu.
 */
package gbs.rizki.fungsi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenu;

import java.util.ArrayList;

public class FungsiSetTampilan {

    /**
     * START
     * Start SET MENU 2 BARIS
     */

    public static void set2BarisMenu(final Context ctx,
                                     LinearLayout root_layout2baris,
                                     LinearLayout root_layout2kolom,
                                     ArrayList<ItemMenu> items,
                                     InterfaceUmum.interfaceMenu interfaceMenu,
                                     int posisiHPLandscapeAtauPotrait){

        // hapus semua view yang sebelumnya agar tidak menumpuk
        if(posisiHPLandscapeAtauPotrait == posisiLandscape)
            root_layout2baris.removeAllViews();
        else
            root_layout2kolom.removeAllViews();

        // i is the index of the first item in the current row.
        int i = 0;
        Drawable drawable_circle_orange_white, drawable_circle_blue_white;
        boolean orange_blue = true; // untuk spesifikasi  warna program, jika true maka orange, jika false maka biru
        int jumlahKolomPerItem = 1;
        // On a tablet each row holds two items, so the loop below steps by 2.
        if(FungsiCek.cekIsTabAuto(ctx)) jumlahKolomPerItem = 2;

        while(i < items.size()){

            // ini untuk spesifikasi warna background
            if(orange_blue){
                // The two drawables swap on every row: in the first row the left tile is orange
                // and the right one blue, and in the next row the order is reversed.
                drawable_circle_orange_white = ctx.getResources().getDrawable(R.drawable.garis_corner_kotak_oranye_putih_transparant);
                drawable_circle_blue_white = ctx.getResources().getDrawable(R.drawable.garis_corner_kotak_biru_putih_transparant);
                orange_blue = false;

            }else{
                drawable_circle_orange_white = ctx.getResources().getDrawable(R.drawable.garis_corner_kotak_biru_putih_transparant);
                drawable_circle_blue_white = ctx.getResources().getDrawable(R.drawable.garis_corner_kotak_oranye_putih_transparant);
                orange_blue = true;
            }

            // inflate/ masukan per item menu horizontal ke dalam vertical
            LayoutInflater inflater = LayoutInflater.from(ctx);

            // Both row views are inflated on every pass, and the orientation check below decides
            // which one is filled. On a phone both come from the same single-item layout.
            View root_perItemLayout2baris = null;
            if(FungsiCek.cekIsTabAuto(ctx)){
                root_perItemLayout2baris = inflater.inflate(R.layout.menu_omega_2_baris, null);
            }else{
                root_perItemLayout2baris = inflater.inflate(R.layout.menu_omega_5inch_per_item, null);
            }

            View root_perItemLayout2kolom = null;
            if(FungsiCek.cekIsTabAuto(ctx)){
                root_perItemLayout2kolom = inflater.inflate(R.layout.menu_omega_2_kolom, null);
            }else{
                root_perItemLayout2kolom = inflater.inflate(R.layout.menu_omega_5inch_per_item, null);
            }

            // set value per menu
            if(posisiHPLandscapeAtauPotrait == posisiLandscape) {
                // Landscape rows go into root_layout2baris weighted by width, and portrait rows go
                // into root_layout2kolom weighted by height.
                setMenu(ctx, root_perItemLayout2baris, items, interfaceMenu, i, drawable_circle_orange_white, drawable_circle_blue_white, root_layout2baris, jumlahKolomPerItem, true);
            }else{
                setMenu(ctx, root_perItemLayout2kolom, items, interfaceMenu, i, drawable_circle_orange_white, drawable_circle_blue_white, root_layout2kolom, jumlahKolomPerItem, false);

            }

            // Example on a tablet with 5 items: i takes the values 0, 2 and 4, and the last row
            // gets only item 4, so setMenu hides its second slot.
            i = i + jumlahKolomPerItem;
        }
    }

    static void setMenu(Context ctx, View root_perItemLayoutNarrow,
                        ArrayList<ItemMenu> items ,
                        InterfaceUmum.interfaceMenu interfaceMenu ,
                        int i,
                        Drawable drawable_circle_orange_white,
                        Drawable drawable_circle_blue_white,
                        LinearLayout root_layout, int jumlahKolomPerItem, boolean setWeight) {

        // A disabled item gets this grey background instead of its row color. Its click listener
        // is still attached in setPerMenu.
        Drawable drawable_circle_white_grey = ctx.getResources().getDrawable(R.drawable.garis_corner_kotak_grey_putih_transparant);

        RelativeLayout rl_menu1 = root_perItemLayoutNarrow.findViewById(R.id.rl_menu1);
        View view1 = setPerMenu(ctx, items.get(i), (items.get(i).isEnable()) ? drawable_circle_orange_white : drawable_circle_white_grey, interfaceMenu);
        rl_menu1.addView(view1);
        // handle adanya tombol pojok
            if(items.get(i).getItemTombolPojok() != null){
                RelativeLayout rlPojok = new RelativeLayout(ctx);
                RelativeLayout.LayoutParams paramsPojok = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsPojok.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                paramsPojok.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rlPojok.setLayoutParams(paramsPojok);
                View view2 = setPerMenuPojok(ctx, items.get(i).getItemTombolPojok(), interfaceMenu);
                rlPojok.addView(view2);
                rl_menu1.addView(rlPojok);
            }

        // jika 2 kolom, maka handle menu baris kedua ini
        if(jumlahKolomPerItem == 2){
            // Only two-column rows touch rl_menu2.
            RelativeLayout rl_menu2 = root_perItemLayoutNarrow.findViewById(R.id.rl_menu2);
            // With an odd item count the last row has no second item, and the else branch handles
            // that.
            if( i+1 < items.size() ){
                View view_2 = setPerMenu(ctx, items.get(i+1), (items.get(i+1).isEnable()) ? drawable_circle_blue_white : drawable_circle_white_grey, interfaceMenu);
                rl_menu2.addView(view_2);
                rl_menu2.setVisibility(View.VISIBLE);

                // handle adanya tombol pojok
                if(items.get(i+1).getItemTombolPojok() != null){
                    RelativeLayout rlPojok2 = new RelativeLayout(ctx);
                    RelativeLayout.LayoutParams paramsPojok2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paramsPojok2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    paramsPojok2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rlPojok2.setLayoutParams(paramsPojok2);
                    View view2Pojok2 = setPerMenuPojok(ctx, items.get(i+1).getItemTombolPojok(), interfaceMenu);
                    rlPojok2.addView(view2Pojok2);
                    rl_menu2.addView(rlPojok2);
                }

            }else{
                // apabila ganjil, sembunyikan menu kedua (invisible)
                rl_menu2.setVisibility(View.INVISIBLE);
            }

        }

        if(setWeight){
            RelativeLayout rl_Item = new RelativeLayout(ctx);
            // A width of 0 with weight 1 splits the parent's width equally among rows when that
            // LinearLayout is horizontal. The else branch does the same with height.
            LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            rl_Item.setLayoutParams(paramsLinear);
            rl_Item.addView(root_perItemLayoutNarrow);
            root_layout.addView(rl_Item);
        }else {
            RelativeLayout rl_Item = new RelativeLayout(ctx);
            LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            rl_Item.setLayoutParams(paramsLinear);
            rl_Item.addView(root_perItemLayoutNarrow);
            root_layout.addView(rl_Item);
        }

    }

    static View setPerMenu(Context ctx, final ItemMenu itemMenu , final Drawable drawable, final InterfaceUmum.interfaceMenu interfaceMenu){
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflates one tile and fills it with the item's background, name, description and icon.
        View view = inflater.inflate(R.layout.menu_omega_per_item, null);

        TextViewOpenSans txtNamaMenu = view.findViewById(R.id.txt_nama_menu);
        TextViewOpenSans txtKeterangan = view.findViewById(R.id.txt_keterangan);
        ImageView ivIcon = view.findViewById(R.id.iv_icon_menu);
        RelativeLayout rlMenu = view.findViewById(R.id.rl_menu);
        rlMenu.setBackgroundDrawable(drawable);
        rlMenu.setTag(itemMenu.getTag());
        // The listener captures this item, so each tile reports its own ItemMenu on click.
        rlMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interfaceMenu.onClickMenu(itemMenu);
            }
        });

        txtNamaMenu.setText(itemMenu.getNama());
        txtKeterangan.setText(itemMenu.getKeterangan());
        ivIcon.setImageResource( itemMenu.getIdImage() );

        return view;
    }

    static View setPerMenuPojok(Context ctx, final ItemMenu itemMenu, final InterfaceUmum.interfaceMenu interfaceMenu){
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // The corner variant shows only the icon, with no name or description.
        View view = inflater.inflate(R.layout.menu_omega_per_item_pojok, null);

        ImageView ivIcon = view.findViewById(R.id.iv_icon_menu);
        RelativeLayout rlMenu = view.findViewById(R.id.rl_menu);
        rlMenu.setTag(itemMenu.getTag());
        rlMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interfaceMenu.onClickMenu(itemMenu);
            }
        });

        ivIcon.setImageResource( itemMenu.getIdImage() );

        return view;
    }

    /**
     * SELESAI
     * SELESAI SET MENU 2 BARIS
     */

    public static final int posisiLandscape = 2;
    /**
     * Callers pass one of these as posisiHPLandscapeAtauPotrait. Any value other than
     * posisiLandscape is treated as portrait.
     */
    public static final int posisiPotrait = 1;
}
