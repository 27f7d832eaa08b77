/*
 * Feeds a menu grid from a list of categories, each an inner list of ListGridItems, but displays
 * only the flat itemViewMenu list built from them. setKategori fills that list with one category's
 * items, and notifyDataChanged repeats it with the remembered category. filter fills the list with
 * title matches from every category that cekKategori allows; it and setKategori both end in
 * notifyDataSetChanged. getView reads only itemViewMenu and draws name, price, ordered quantity, a
 * label when getStok() is 1, and either the item image or its initials. Callers set
 * isUseRecommended and isUsePackage directly to change which category indexes a search covers.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.TextViewSerif;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class Adapter_SP_ListMenu extends BaseAdapter {
    /**
     * The outer index is the category position that activeIndexKat and cekKategori refer to.
     */
    public ArrayList<ArrayList<ListGridItems>> itemDataMenu;
    /**
     * The rows actually displayed; the list starts empty, so nothing shows until setKategori or
     * filter runs.
     */
    private ArrayList<ListGridItems> itemViewMenu;
    private LayoutInflater l_Inflater;
    /**
     * Static, so it is shared by all instances.
     */
    static Context mContext;
    public String activeKat = "";
    public int activeIndexKat = 0;
    public boolean isUseRecommended = false;
    public boolean isUsePackage = false;


    public Adapter_SP_ListMenu(Context context, ArrayList<ArrayList<ListGridItems>> itemDataMenu) {
        l_Inflater = LayoutInflater.from(context);
        mContext = context;
        this.itemDataMenu = itemDataMenu;
        itemViewMenu = new ArrayList<ListGridItems>();
        activeKat = "";
        activeIndexKat = 0;
        isUseRecommended = false;
        isUsePackage = false;
    }

    @Override
    public int getCount() {
        return itemViewMenu.size();
    }

    @Override
    public Object getItem(int position) {
        return itemViewMenu.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Caches a row's child views in its tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextViewSerif nama_menu,jumlah_menu,harga_menu, txt_singkatan, txt_out_of_order;
        RelativeLayout rl_jumlah_menu;
        ImageView image_menu, iv_out_of_order;
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = l_Inflater.inflate(R.layout.frag_list_sp_menu_data, viewGroup,false);
            holder = new ViewHolder();

            holder.nama_menu = (TextViewSerif) view.findViewById(R.id.txt_nama_menu);

            holder.jumlah_menu = (TextViewSerif) view.findViewById(R.id.txt_jumlah_menu);
            holder.harga_menu = (TextViewSerif) view.findViewById(R.id.txt_harga_menu);
            holder.txt_singkatan = (TextViewSerif) view.findViewById(R.id.txt_singkatan_menu);
            holder.rl_jumlah_menu = (RelativeLayout) view.findViewById(R.id.rl_jumlah_menu);
            holder.image_menu = (ImageView) view.findViewById(R.id.image_menu_sp);
            holder.iv_out_of_order = (ImageView) view.findViewById(R.id.iv_out_of_order);
            holder.txt_out_of_order = (TextViewSerif) view.findViewById(R.id.txt_out_of_order);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ListGridItems listItem = (ListGridItems) getItem(position);

        holder.nama_menu.setText(listItem.getTitle());

        // Each of the three string fields falls back to 0 when it is missing or not numeric, so a
        // bad value shows as 0 instead of failing the row.
        double d_jumlahPesan = 0;
        try {
            d_jumlahPesan = Double.parseDouble(listItem.getJumlah());
        } catch (Exception e) {
        }
        double dOld = 0;
        try {
            dOld = Double.parseDouble(listItem.getJumlahLama());
        } catch (Exception e) {
        }
        double dp = 0;
        try {
            dp = Double.parseDouble(listItem.getHarga());
        } catch (Exception e) {
        }

        // The badge shows the new quantity plus the earlier one: a jumlah of "2" and a jumlahLama
        // of "1.5" display as 3.5.
        holder.jumlah_menu.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(d_jumlahPesan + dOld)));
        holder.harga_menu.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(dp)));

        // With nothing ordered, the badge is removed entirely.
        if (d_jumlahPesan + dOld == 0) {
            holder.rl_jumlah_menu.setVisibility(View.GONE);
        } else {
            holder.rl_jumlah_menu.setVisibility(View.VISIBLE);
        }

        holder.txt_out_of_order.setVisibility(listItem.getStok()==1 ? View.VISIBLE : View.GONE);

        String linkImg = listItem.getLink();

        // Removing the image base address leaves an empty string or "null" when the item has no
        // picture of its own.
        String afterReplace = linkImg.replace(Setting_variabel_OC.alamatImage, "");

        // Cleared first so a recycled row does not keep the previous item's picture while the new
        // one loads.
        holder.image_menu.setImageDrawable(null);
        if (afterReplace.equals("") || afterReplace.equals("null")) {
            holder.image_menu.setBackgroundColor(Color.parseColor("#FFFFFF"));

            // The placeholder entries with ADD NEW codes get no initials; every other item without
            // an image shows letters taken from its title.
            if(listItem.getKode().equals("ADD NEW PRODUCT") || listItem.getKode().equals("ADD NEW SERVICE") || listItem.getKode().equals("ADD NEW PACKAGE")){
                holder.txt_singkatan.setVisibility(View.GONE);
                holder.txt_singkatan.setText("");
            } else {
                holder.txt_singkatan.setVisibility(View.VISIBLE);
                holder.txt_singkatan.setText(FungsiUmum.getFirstChar(listItem.getTitle(), 1, 3));
            }
            holder.image_menu.setImageDrawable(null);
        } else {
            holder.txt_singkatan.setVisibility(View.GONE);
            holder.txt_singkatan.setText("");
            try {
                // Image loading errors are only logged; the row is still returned.
                Login_Activity.imgLoader.DisplayImage(linkImg, holder.image_menu);
            } catch (Exception e) {
                Log.e("Load Image", e.toString());
            }
        }

        return view;
    }

    public void notifyDataChanged()
    {
        // Rebuilds the shown list from itemDataMenu using the last category chosen.
        setKategori(activeKat, activeIndexKat);
    }


    /***
     * fungsi : Untuk search item menu berdasarkan nama menu
     */
    public void filter(String char_text){
        try{
            // Null is treated like an empty query, which restores the active category's items.
            if(char_text == null)
            {
                char_text="";
            }

            // Removing the list from itself empties it while keeping the same list object that
            // getCount and getItem read.
            itemViewMenu.removeAll(itemViewMenu); // clear item of arraylist

            if (char_text.equalsIgnoreCase("")) {
                getDataPerKategori();
            }
            else
            {
                int indexKat=0;
                for(ArrayList<ListGridItems> listObj:itemDataMenu) // 1. get array data menu
                {
                    if(cekKategori(indexKat)) // 2. cek kategori filter
                    {
                        for(ListGridItems listObj_2:listObj) // 3. scan item in array data menu
                        {
                            // Matching is a case-sensitive substring test on the title, and unlike
                            // getDataPerKategori it does not skip ADD NEW entries.
                            if(listObj_2.getTitle().contains(char_text))
                            {
                                Log.e("5INCHI","Menu Ketemu : "+listObj_2.getKodeKategori());
                                itemViewMenu.add(listObj_2);
                            }
                        }
                    }
                    indexKat++;
                }
            }
        }
        catch (Exception ex){

        }
        // This runs even after an exception, so the view shows whatever matches were collected
        // before it.
        notifyDataSetChanged();
    }

    public void setKategori(String katTitle, int indexKat)
    {
        activeKat = katTitle;
        activeIndexKat = indexKat;

        itemViewMenu.removeAll(itemViewMenu); // clear item of arraylist
        getDataPerKategori();

        notifyDataSetChanged();
    }

    public boolean cekKategori(int index)
    {
        // Decides which category indexes a search may cover. With both flags set only index 2 is
        // skipped; with exactly one set, index 0 is skipped; with neither, every index is
        // searched. With recommended only, indexes 1, 2 and 3 are searched and 0 is not.
        boolean bolehMenu = true;

        if(isUseRecommended && isUsePackage)
        {
            if(index==2)
                bolehMenu = false;
        }
        else if(isUseRecommended && !isUsePackage)
        {
            if(index<1)
                bolehMenu = false;
        }
        else if(!isUseRecommended && isUsePackage)
        {
            if(index<1)
                bolehMenu = false;
        }

        return bolehMenu;
    }

    public void getDataPerKategori()
    {
        int indexKat=0;
        for(ArrayList<ListGridItems> listObj:itemDataMenu)
        {
            // Only the inner list at activeIndexKat is copied; an index past the end leaves the
            // view empty.
            if(activeIndexKat == indexKat)
            {
                // baca semua item per kategori
                for(ListGridItems listObj_2:listObj)
                {
                    Log.e("5INCHI","Kategori Ketemu : "+listObj_2.getKodeKategori());
                    // ADD NEW codes are compared ignoring case and left out of the view.
                    if(!listObj_2.getKode().equalsIgnoreCase("ADD NEW PRODUCT") && !listObj_2.getKode().equalsIgnoreCase("ADD NEW SERVICE") && !listObj_2.getKode().equalsIgnoreCase("ADD NEW PACKAGE"))
                        itemViewMenu.add(listObj_2);
                }
            }

            indexKat++;
        }
    }

}
