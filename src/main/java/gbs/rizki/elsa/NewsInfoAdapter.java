/*
 * Renders NewsInfo items as list rows showing the title, the start date converted from "yyyy-MM-dd
 * HH:mm:ss" to "dd/MM/yyyy", and the description. Row views are inflated from the given layout
 * only when none is recycled, and their TextViews are cached in a ViewHolder stored as the view's
 * tag.
 */
package gbs.rizki.elsa;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.master.Utility;

import java.util.List;

/**
 * Adapter untuk List News Info
 */
public class NewsInfoAdapter extends ArrayAdapter<NewsInfo> {

    private Activity mActivity;
    private final int mResource;

    public NewsInfoAdapter(Activity activity, int resource, List<NewsInfo> list) {
        super(activity, resource, list);
        mActivity = activity;
        mResource = resource;
    }

    /**
     * A recycled row already carries its ViewHolder tag, so only new rows are inflated and
     * searched with findViewById.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(mResource, parent, false);
            holder = new ViewHolder();
            holder.mTxvJudul = (TextView) convertView.findViewById(R.id.txv_judul);
            holder.mTxvTanggal = (TextView) convertView.findViewById(R.id.txv_tanggal);
            holder.mTxvKeterangan = (TextView) convertView.findViewById(R.id.txv_keterangan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsInfo newsInfo = getItem(position);
        holder.mTxvJudul.setText(newsInfo.getmTitle());
        // Utility.formatDate gets the stored start time together with its source pattern and the
        // day/month/year pattern to display.
        holder.mTxvTanggal.setText(Utility.formatDate(newsInfo.getmTglMulai(), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));
        holder.mTxvKeterangan.setText(newsInfo.getmKeterangan());
        return convertView;
    }

    /**
     * Caches the three TextViews of a row so that a recycled row needs no further lookups.
     */
    private class ViewHolder {
        TextView mTxvJudul;
        TextView mTxvTanggal;
        TextView mTxvKeterangan;
    }
}
