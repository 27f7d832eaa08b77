/*
 * Builds one list row per cart item for the guest menu, showing name, note, quantity, unit and
 * total price, package count and a cover image, and lets the guest delete items that are still new
 * after a Yes/No dialog. The adapter shares its ArrayList with the caller and with ArrayAdapter
 * itself, so removing from it changes what the list shows. A deletion goes through static state on
 * either the landscape or portrait frame and activity classes, chosen by
 * PilihMejaGuestMenu.orientation_bukumenu. It resets the matching menu entry's new quantity, calls
 * deleteItemPesanan, rebuilds the quantity from the remaining new cart items and then reloads the
 * cart and the menu grid.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.ActivityGuestMenuLandscape;
import gbs.rizki.menuresto.ActivityGuestMenuPotrait;
import gbs.rizki.menuresto.FrameGuestMenuLandscape;
import gbs.rizki.menuresto.FrameGuestMenuPotrait;
import gbs.rizki.menuresto.TextViewSerif;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PesananListGuestMenuAdapter extends ArrayAdapter<ScrollPesananItem>{
    private Context mContext;
    /**
     * The same list object given to super, so menu.remove here changes the adapter's data
     * directly, and notifyDataSetChanged then redraws from it.
     */
    private final ArrayList<ScrollPesananItem> menu;

    public PesananListGuestMenuAdapter(Context context, ArrayList<ScrollPesananItem> keranjang)
    {
        super(context, R.layout.pesanan_list_guestmenu, keranjang);
        this.mContext = context;
        this.menu = keranjang;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e("reload","pesanan");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.pesanan_list_guestmenu, parent, false);

        RelativeLayout rlScroll = (RelativeLayout) rowView.findViewById(R.id.rl_scroll_list_pesanan);
        TextViewSerif txtMenu=(TextViewSerif) rowView.findViewById(R.id.txt_menu);
        TextViewSerif txtKeterangan=(TextViewSerif) rowView.findViewById(R.id.txt_keterangan);
        TextViewSerif txtHargaSatuan=(TextViewSerif) rowView.findViewById(R.id.txt_harga_satuan);
        TextViewSerif txtHargaJumlah=(TextViewSerif) rowView.findViewById(R.id.txt_harga_jumlah);
        TextViewSerif txtJumlah=(TextViewSerif) rowView.findViewById(R.id.txt_jumlah);
        TextViewSerif txtPaket=(TextViewSerif) rowView.findViewById(R.id.txt_paket);
        TextViewSerif txtJmlPaket=(TextViewSerif) rowView.findViewById(R.id.txt_jmlpaket);
        RelativeLayout rlImgBukanModifier=(RelativeLayout)rowView.findViewById(R.id.rl_img_bukan_modifier);
        RelativeLayout rlPadding=(RelativeLayout)rowView.findViewById(R.id.rl_padding);
        RelativeLayout rlImgModifier=(RelativeLayout)rowView.findViewById(R.id.rl_img_modifier);
        RelativeLayout btClearPesanan= (RelativeLayout) rowView.findViewById(R.id.bt_clear_pesanan);
        txtPaket.setText(menu.get(position).getNamaPaket());
        // Rows with status "LAMA" hide the cross icon. The click handler also acts only on "BARU",
        // so older items have no delete action here.
        if(menu.get(position).getStatus().equals("LAMA")) {
            RelativeLayout silangImage=(RelativeLayout)rowView.findViewById(R.id.silang_image);
            silangImage.setVisibility(View.GONE);
        }
        // A parentNoItem of 0 marks a top-level item and shows its own image. Any other value
        // shows the modifier image with the indent padding instead.
        if(menu.get(position).getParentNoItem()==0){
            rlImgBukanModifier.setVisibility(View.VISIBLE);
            rlImgModifier.setVisibility(View.GONE);
            rlPadding.setVisibility(View.GONE);
        }
        else {
            rlImgBukanModifier.setVisibility(View.GONE);
            rlImgModifier.setVisibility(View.VISIBLE);
            rlPadding.setVisibility(View.VISIBLE);
        }

        ImageView imgCover= (ImageView) rowView.findViewById(R.id.img_cover);

        ImageView imgCoverModifier= (ImageView) rowView.findViewById(R.id.img_cover_modifier);

        //clear pesanan
        btClearPesanan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row position is looked up again at click time from the view tree rather than
                // taken from getView's argument. This requires the button to be a direct child of
                // the row and the row a direct child of the ListView, otherwise the casts fail.
                View parentRow = (View) v.getParent();
                ListView listView = (ListView) parentRow.getParent();
                final int position = listView.getPositionForView(parentRow);
                if(menu.get(position).getStatus().equals("BARU")) {
                    Log.i("pos", String.valueOf(position));
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    alertDialogBuilder.setTitle("Delete Data");
                    // An empty package name means a single item, so the prompt names the menu
                    // item. Otherwise it names the package.
                    if(menu.get(position).getNamaPaket().equals(""))
                    alertDialogBuilder.setMessage("Are you sure you want to delete order " + menu.get(position).getMenu() + " ?");
                    else{
                        alertDialogBuilder.setMessage("Are you sure you want to delete order package " + menu.get(position).getNamaPaket() + " ?");

                    }
                    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Value 2 selects the landscape frame and activity. Any other value
                            // falls through to the mirrored portrait branch below.
                            if (PilihMejaGuestMenu.orientation_bukumenu== 2) {
                                // Counts matches found in the menu grid. The outer loop stops as
                                // soon as it is non-zero, so only the first group holding the code
                                // is handled.
                                int ketemu = 0;
                                for (int g = 0; g < FrameGuestMenuLandscape.parentItems.size(); g++) {
                                    for (int u = 0; u < FrameGuestMenuLandscape.parentItems.get(g).size(); u++) {
                                        // Cart rows are matched to menu grid entries by item code.
                                        // parentItems is a list of groups, each a list of menu
                                        // entries.
                                        if(menu.get(position).getKode().equals(FrameGuestMenuLandscape.parentItems.get(g).get(u).getKode())){
                                            ketemu++;
                                            // The entry's new quantity is cleared to "0" first and
                                            // then, for single items, rebuilt below from the new
                                            // cart rows that remain.
                                            FrameGuestMenuLandscape.parentItems.get(g).get(u).setJumlahBaru("0");
                                            if(menu.get(position).getNamaPaket().equals("")) {
                                                // A single item is deleted by its code, item number
                                                // and type. The package branch instead passes the
                                                // package code, item number 0 and type 3.
                                                ActivityGuestMenuLandscape.deleteItemPesanan(menu.get(position).getKode(), menu.get(position).getnoitem(), 0, menu.get(position).getJenis(), menu.get(position).getKeterangan());
                                                menu.remove(position);
                                                notifyDataSetChanged();
                                                // Scans the activity's item list and stops at the
                                                // first "LAMA" entry, so only the leading new
                                                // entries are summed. Example: new rows for this
                                                // code with quantities 2 and 1 give "0" → "2.0" →
                                                // "3.0", because a double concatenated to a string
                                                // keeps its ".0".
                                                for(int k=0; k<ActivityGuestMenuLandscape.items.size(); k++){
                                                    if(ActivityGuestMenuLandscape.items.get(k).getStatus().equals("LAMA")){
                                                        break;
                                                    }
                                                    else{
                                                        if(FrameGuestMenuLandscape.parentItems.get(g).get(u).getKode().equals(ActivityGuestMenuLandscape.items.get(k).getKode())){

                                                            FrameGuestMenuLandscape.parentItems.get(g).get(u).setJumlahBaru(""+(Double.parseDouble(FrameGuestMenuLandscape.parentItems.get(g).get(u).getJumlahBaru())+Double.parseDouble(ActivityGuestMenuLandscape.items.get(k).getJumlah())));
                                                            ketemu++;
                                                        }
                                                    }

                                                }
                                            }
                                            else{
                                                // Deleting a package leaves menu untouched here. The
                                                // cart list is refreshed only through ReloadPesanan
                                                // below.
                                                ActivityGuestMenuLandscape.deleteItemPesanan(menu.get(position).getKodePaket(), 0, 0, 3, menu.get(position).getKeterangan());
                                            }
                                            // Reloads the cart and tells the frame's grid adapter
                                            // to redraw, so the menu tile shows the recalculated
                                            // new quantity.
                                            FrameGuestMenuLandscape.ReloadPesanan();
                                            FrameGuestMenuLandscape.pa.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    // Exits the group loop once a match was handled, since the
                                    // inner break only leaves the inner loop.
                                    if(ketemu>0){
                                        break;
                                    }

                                }
                                // The item's code is not on the menu grid, so it is still deleted
                                // and the cart reloaded, just without resetting any grid quantity.
                                if (ketemu == 0) {
                                    if(menu.get(position).getNamaPaket().equals("")) {
                                        ActivityGuestMenuLandscape.deleteItemPesanan(menu.get(position).getKode(), menu.get(position).getnoitem(), 0, menu.get(position).getJenis(), menu.get(position).getKeterangan());
                                        menu.remove(position);
                                    }
                                    else{
                                        ActivityGuestMenuLandscape.deleteItemPesanan(menu.get(position).getKodePaket(), 0, 0, 3, menu.get(position).getKeterangan());
                                    }
                                    FrameGuestMenuLandscape.ReloadPesanan();
                                    notifyDataSetChanged();
                                }
                                // Ends the landscape handling so the portrait branch below never
                                // runs for the same click.
                                return;
                            }

                            else{
                                // Same steps as the landscape branch, but on FrameGuestMenuPotrait
                                // and ActivityGuestMenuPotrait state.
                                int ketemu = 0;
                                for (int g = 0; g < FrameGuestMenuPotrait.parentItems.size(); g++) {
                                    for (int u = 0; u < FrameGuestMenuPotrait.parentItems.get(g).size(); u++) {

                                        if(menu.get(position).getKode().equals(FrameGuestMenuPotrait.parentItems.get(g).get(u).getKode())){
                                            ketemu++;
                                            FrameGuestMenuPotrait.parentItems.get(g).get(u).setJumlahBaru("0");
                                            if(menu.get(position).getNamaPaket().equals("")) {
                                                ActivityGuestMenuPotrait.deleteItemPesanan(menu.get(position).getKode(), menu.get(position).getnoitem(), 0, menu.get(position).getJenis(), menu.get(position).getKeterangan());
                                                menu.remove(position);
                                                notifyDataSetChanged();
                                                // Same rebuild as in landscape: it sums quantities
                                                // of matching new rows up to the first "LAMA" entry.
                                                for(int k=0; k<ActivityGuestMenuPotrait.items.size(); k++){
                                                    if(ActivityGuestMenuPotrait.items.get(k).getStatus().equals("LAMA")){
                                                        break;
                                                    }
                                                    else{
                                                       if(FrameGuestMenuPotrait.parentItems.get(g).get(u).getKode().equals(ActivityGuestMenuPotrait.items.get(k).getKode())){

                                                           FrameGuestMenuPotrait.parentItems.get(g).get(u).setJumlahBaru(""+(Double.parseDouble(FrameGuestMenuPotrait.parentItems.get(g).get(u).getJumlahBaru())+Double.parseDouble(ActivityGuestMenuPotrait.items.get(k).getJumlah())));
                                                           ketemu++;
                                                       }
                                                    }

                                                }
                                            }
                                            else{
                                                ActivityGuestMenuPotrait.deleteItemPesanan(menu.get(position).getKodePaket(), 0, 0, 3, menu.get(position).getKeterangan());
                                            }
                                            FrameGuestMenuPotrait.ReloadPesanan();
                                            FrameGuestMenuPotrait.pa.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                    if(ketemu>0){
                                    break;
                                    }
                                }
                                // Fallback for codes missing from the portrait grid: it deletes
                                // and reloads without touching any grid entry.
                                if (ketemu == 0) {
                                    if(menu.get(position).getNamaPaket().equals("")) {
                                        ActivityGuestMenuPotrait.deleteItemPesanan(menu.get(position).getKode(), menu.get(position).getnoitem(), 0, menu.get(position).getJenis(), menu.get(position).getKeterangan());
                                        menu.remove(position);
                                    }
                                    else{
                                        ActivityGuestMenuPotrait.deleteItemPesanan(menu.get(position).getKodePaket(), 0, 0, 3, menu.get(position).getKeterangan());

                                    }
                                    FrameGuestMenuPotrait.ReloadPesanan();
                                    notifyDataSetChanged();
                                }
                            }
                            }
                    });
                    // "No" only cancels the dialog, so the cart and grid stay as they were.
                    alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int id) {
                            // jika tombol ini diklik, akan menutup dialog
                            // dan tidak terjadi apa2
                            dialog.cancel();
                        }});

//menampilkan dialog
                    alertDialogBuilder.show();

                }
            }
        });
        // The note line is shown only for a non-null, non-empty note. Otherwise it is blanked and
        // removed from the layout so the row does not keep an empty gap.
        if(menu.get(position).getKeterangan()!=null && !menu.get(position).getKeterangan().equals("")){
            txtMenu.setText(menu.get(position).getMenu());
            txtKeterangan.setText(menu.get(position).getKeterangan());
            txtKeterangan.setVisibility(View.VISIBLE);
        }
        else{
            txtMenu.setText(menu.get(position).getMenu());
            txtKeterangan.setText(""); txtKeterangan.setVisibility(View.GONE);
        }

        // Quantities are stored as strings and parsed as doubles, then formatted with US grouping,
        // e.g. "1500" → "1,500" and "2.5" → "2.5". A non-numeric value throws
        // NumberFormatException and the row is not built.
        txtJumlah.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(menu.get(position).getJumlah())));


        //insert image
        Log.e("nama","isi nama:"+menu.get(position).getMenu());
        Log.e("gambar","isi gambar:"+menu.get(position).getLink());
        String url="";
        // url stays empty when the link is null or getImageEx throws, and then the placeholder
        // plate is shown below.
        try {
            url=getImageEx(menu.get(position).getLink());
        } catch (Exception e) {

        }
        // Single items leave the package count blank. Package rows show jumlah_paket, and both
        // kinds show formatted unit and total prices.
        if(menu.get(position).getNamaPaket().equals("")) {
            txtJmlPaket.setText("");
            txtHargaSatuan.setText("" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(menu.get(position).getHarga())));
            txtHargaJumlah.setText(String.valueOf(""+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(menu.get(position).getJumlahHarga()))));
        }
        else{
            txtJmlPaket.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(menu.get(position).getJumlah_Paket())));
            txtHargaSatuan.setText("" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(menu.get(position).getHarga())));
            txtHargaJumlah.setText(String.valueOf(""+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(menu.get(position).getJumlahHarga()))));

        }
        // Older rows get the light orange background and plain black quantities. For new rows, the
        // blue circle marks the item quantity when kodePaket is "_" and the package count
        // otherwise.
        if(menu.get(position).getStatus().equals("LAMA")){
            rlScroll.setBackgroundColor(mContext.getResources().getColor(R.color.oranye_muda));
            txtJumlah.setBackgroundDrawable(null);
            txtJumlah.setTextColor(Color.BLACK);
            txtJmlPaket.setBackgroundDrawable(null);
            txtJmlPaket.setTextColor(Color.BLACK);

        }
        else {


            if (menu.get(position).getKodePaket().equals("_")) {
                txtJumlah.setTextColor(Color.WHITE);
                txtJumlah.setBackgroundResource(R.drawable.lingkaran_pesanan_biru_guestmenu);
                txtJmlPaket.setBackgroundDrawable(null);
                txtJmlPaket.setTextColor(Color.BLACK);
            }
            else {
                txtJmlPaket.setTextColor(Color.WHITE);
                txtJmlPaket.setBackgroundResource(R.drawable.lingkaran_pesanan_biru_guestmenu);
                txtJumlah.setBackgroundDrawable(null);
                txtJumlah.setTextColor(Color.BLACK);
            }
        }
        // Both image views get the same source. Which one is visible was set earlier by the
        // modifier check.
        if(url.equals("")){
            imgCover.setImageResource(R.drawable.kitchen_plate);
            imgCoverModifier.setImageResource(R.drawable.kitchen_plate);
        } else{
            Login_Activity.imgLoader.DisplayImage(url, imgCover);
            Login_Activity.imgLoader.DisplayImage(url, imgCoverModifier);
        }
        return rowView;

    }
    /**
     * Keeps only the file name after the last backslash and prefixes the configured image base
     * address from Setting_variabel_OC.alamatImage.
     */
    private static String getImageEx(String link){
        // A null link gives an empty URL, so the caller shows the placeholder plate.
        if(link== null){
            return "";
        }
        // For "dir\sub\nasi.jpg" the last backslash is found, giving "nasi.jpg". With no backslash
        // lastIndexOf returns -1, so substring(0) keeps the whole link.
        int slash=link.lastIndexOf("\\");
        String result=link.substring(slash + 1, link.length());
        return Setting_variabel_OC.alamatImage+result;
    }

}
