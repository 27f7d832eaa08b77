/*
 * Supplies spinner views for ProductItem entries, using one code path for both the closed spinner
 * and its drop-down list. getView and getDropDownView both call getCustomView, which inflates the
 * layout resource given to the constructor only when no recycled view is passed in, and stores a
 * ViewHolder in that view's tag. Later calls with a recycled view read the holder back from the
 * tag and only replace its text with the item's keterangan.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.List;

/**
 * クラス名 ProductItemAdapter
 * 商品名をSpinnerにセットするAdapter
 *
 */
public class ProductItemAdapter extends ArrayAdapter<ProductItem> {

    private int mResource;
    private Activity mActivity;
    private ViewHolder holder;

    public ProductItemAdapter(Context context, int resource, List<ProductItem> objects) {
        super(context, resource, objects);
        mResource = resource;
        // The cast requires the context to be an Activity; any other Context makes the constructor
        // throw ClassCastException.
        mActivity = (Activity) context;
    }

    class ViewHolder {
        TextView mTextProduct;
    }

    public View getCustomView(int position, View inView, ViewGroup parent) {
        View v = inView;
        if (inView == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            v = inflater.inflate(mResource, parent, false);

            holder = new ViewHolder();
            holder.mTextProduct = (TextView) v.findViewById(R.id.text1);

            v.setTag(holder);
        } else {
            holder = (ViewHolder)v.getTag();
        }

        ProductItem item = getItem(position);

        holder.mTextProduct.setText(item.getKeterangan());

        return v;
    }

    @Override
    public View getView(int position, View inView, ViewGroup parent) {
        return getCustomView(position, inView, parent);
    }

    @Override
    public View getDropDownView(int position, View inView, ViewGroup parent) {
        return getCustomView(position, inView, parent);
    }
}
