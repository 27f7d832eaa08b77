/*
 * Spinner adapter that shows each EntryBarangItem by its getNamaBarang text, in the layout passed
 * to the constructor. getView and getDropDownView both go through getCustomView, so the closed
 * spinner and its drop-down rows look the same and share the same view reuse.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.List;

public class EntryBarangSpinnerAdapter extends ArrayAdapter<EntryBarangItem> {

    private Activity mActivity;
    private int mResource;
    /**
     * Overwritten on every getCustomView call and only used within that call.
     */
    private ViewHolder holder;

    /**
     * context must be an Activity, and resource must contain a TextView with the app's own id
     * text1, not android.R.id.text1.
     */
    public EntryBarangSpinnerAdapter(Context context, int resource, List<EntryBarangItem> objects) {
        super(context, resource, objects);

        this.mResource = resource;
        mActivity = (Activity) context;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A new row gets a ViewHolder stored as its tag; a recycled row gets its holder back from
        // the tag, which avoids another findViewById.
        if(convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(mResource, parent, false);
            holder = new ViewHolder();
            holder.mTextProduct = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        EntryBarangItem temp = getItem(position);
        holder.mTextProduct.setText(temp.getNamaBarang());

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    class ViewHolder {
        TextView mTextProduct;
    }
}
