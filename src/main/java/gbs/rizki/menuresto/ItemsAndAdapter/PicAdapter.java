/*
 * Supplies grid cells for a list of ListGridItems, each showing the item's price and a picture
 * loaded through an ImageLoader from the item's link. The picture's height is set from the
 * device's screen size class every time a cell is bound. A new ImageLoader, built from
 * PicActivity's static context, is made whenever a cell is inflated, and the most recent one
 * serves every later bind.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.omegabizcloud.imagecaching.ImageLoader;
import gbs.rizki.menuresto.PicActivity;

import java.util.ArrayList;

public class PicAdapter extends ArrayAdapter<ListGridItems> {
    private Context mContext;
    private final ArrayList<ListGridItems> menu;

    /**
     * Assigned only when getView inflates a new row and used on every bind, so it stays null until
     * the first inflation.
     */
    private ImageLoader imgLoader;

    public PicAdapter(Context context, ArrayList<ListGridItems> menu) {
        super(context, R.layout.list_grid_fragment , menu);

        this.mContext = context;
        this.menu = menu;

    }



    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView txtJudul;
        TextView txtHarga ;
        ImageView imgCover;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = view;
        // A row is inflated only when none is passed in for reuse. Its content is bound for this
        // position either way, so a reused row shows this item's price and picture.
        if (rowView == null) {
            rowView = new View(mContext);
            // With a null parent, the root view's own layout_ attributes are not turned into
            // layout params.
            rowView = inflater.inflate(R.layout.list_grid_fragment, null);
            imgLoader = new ImageLoader(PicActivity.konteks);
        }
        txtJudul = rowView.findViewById(R.id.txtt_judul);
        txtHarga = rowView.findViewById(R.id.txtt_harga);
        imgCover = rowView.findViewById(R.id.img_cover);
        // The price is a String and is shown as is, with no number formatting.
        txtHarga.setText(menu.get(position).getHarga());

        // Large screens get a 192-pixel picture and every other size class (small, normal, xlarge,
        // undefined) gets 128. These are raw pixels, not dp, since they go straight into
        // LayoutParams.height.
        switch (rowView.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                ViewGroup.LayoutParams layoutparams = imgCover.getLayoutParams();
                layoutparams.height = 128;
                imgCover.setLayoutParams(layoutparams);
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                ViewGroup.LayoutParams layoutparams1 = imgCover.getLayoutParams();
                layoutparams1.height = 128;
                imgCover.setLayoutParams(layoutparams1);
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                ViewGroup.LayoutParams layoutparams2 = imgCover.getLayoutParams();
                layoutparams2.height = 192;
                imgCover.setLayoutParams(layoutparams2);
                break;
            default:
                ViewGroup.LayoutParams layoutparams3 = imgCover.getLayoutParams();
                layoutparams3.height = 128;
                imgCover.setLayoutParams(layoutparams3);
        }
        String img;
        img = menu.get(position).getLink();
        // Loads the picture for this item's link into the cell's image view.
        imgLoader.DisplayImage(img, imgCover);

        return rowView;
    }

    /**
     * Returns the price string for a position without binding a view.
     */
    public String getHarga(int position) {
        return menu.get(position).getHarga();
    }
}
