/*
 * Spinner adapter that shows each EWalletItem as a row with its name and logo. The closed view and
 * the drop-down rows are built the same way: each inflates frag_list_spinner_ewallet, puts
 * getPayName into tx_item_ewallet, and lets Glide load getBitmap into iv_logo. The nested
 * SendHttpRequestTask fetches an image over HTTP on a background thread and sets it on an
 * ImageView.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import gbs.omegabiz.cloud.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class EWalletSpinnerAdapter extends ArrayAdapter<EWalletItem> {

    LayoutInflater flater;

    public EWalletSpinnerAdapter(Context context, List<EWalletItem> list) {
        super(context, R.layout.frag_list_spinner_ewallet, list);
        // The context is cast to Activity, so the adapter must be built with an Activity; any
        // other Context throws ClassCastException here.
        flater = ((Activity) context).getLayoutInflater();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        EWalletItem rowItem = getItem(position);
        View rowview = flater.inflate(R.layout.frag_list_spinner_ewallet, null, true);

        TextView txt_item_ewallet = (TextView) rowview.findViewById(R.id.tx_item_ewallet);
        txt_item_ewallet.setText(rowItem.getPayName());

        ImageView iv_logo = (ImageView) rowview.findViewById(R.id.iv_logo);
        // Glide loads in the background and fills the view when it finishes, so the row is
        // returned before its logo appears.
        Glide.with(parent.getContext()).load(rowItem.getBitmap()).into(iv_logo);

        return rowview;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        EWalletItem rowItem = getItem(position);

        View rowview = flater.inflate(R.layout.frag_list_spinner_ewallet, null, true);

        TextView txt_item_ewallet = (TextView) rowview.findViewById(R.id.tx_item_ewallet);
        txt_item_ewallet.setText(rowItem.getPayName());

        ImageView iv_logo = (ImageView) rowview.findViewById(R.id.iv_logo);

        Glide.with(parent.getContext()).load(rowItem.getBitmap()).into(iv_logo);

        return rowview;
    }

    private class SendHttpRequestTask extends AsyncTask<String, Void, Bitmap> {

        ImageView imageView;
        String alamatWeb;

        public SendHttpRequestTask(ImageView imageView, String alamatWeb) {
            this.imageView = imageView;
            this.alamatWeb = alamatWeb;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try{
                // Appends "&android=1", so alamatWeb must already carry a query string: an address
                // ending in "?id=7" is requested as "?id=7&android=1".
                URL url = new URL(alamatWeb+"&android=1");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                Bitmap resultBitmap = BitmapFactory.decodeStream(is);

                return resultBitmap;
            }catch (Exception e){
                // Any connection or stream failure ends here with null; decodeStream also returns
                // null when the bytes are not an image.
                Log.d("error", e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the UI thread, and a null result clears the ImageView.
            imageView.setImageBitmap(result);
        }
    }
}
