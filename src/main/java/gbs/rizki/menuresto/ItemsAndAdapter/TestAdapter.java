/*
 * Binds TestItem entries to test_row rows, filling in the title and description text and an image
 * loaded from the item's link through ImageLoader. Each getView inflates a new row and ignores
 * convertView. Image loading uses the context held in the static TestView.konteks, not the context
 * given to this adapter.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.omegabizcloud.imagecaching.FileCache;
import gbs.omegabizcloud.imagecaching.ImageLoader;
import gbs.rizki.menuresto.TestView;

import java.io.File;
import java.util.ArrayList;

public class TestAdapter extends ArrayAdapter<TestItem> {

    private final Context context;
    private final ArrayList<TestItem> itemsArrayList;
    private ImageLoader imgLoader;
    File file;


    private FileCache fileCache;


    public TestAdapter(Context context, ArrayList<TestItem> itemsArrayList) {
        super(context, R.layout.test_row, itemsArrayList);
        this.context = context;
        this.itemsArrayList = itemsArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // A new loader is built on every row render and replaces the previous one in this field,
        // so the field holds the loader of the most recently drawn row.
        imgLoader = new ImageLoader(TestView.konteks);

        // 1. Create inflater
        // 2. Get rowView from inflater

        View rowView = inflater.inflate(R.layout.test_row, parent, false);

        // 3. Get icon, title & counter views from the rowView
        ImageView imgView = (ImageView) rowView.findViewById(R.id.img_cover);
        TextView titleView = (TextView) rowView.findViewById(R.id.label);
        TextView counterView = (TextView) rowView.findViewById(R.id.value);

        // 4. Set the text for textView

        titleView.setText(itemsArrayList.get(position).getTitle());
        counterView.setText(itemsArrayList.get(position).getDescription());
        // The link and the target ImageView go to DisplayImage together; when the image actually
        // appears is decided by ImageLoader.
        String url = itemsArrayList.get(position).getLink();

        imgLoader.DisplayImage(url, imgView);

        // 5. return rowView
        return rowView;
    }

    /**
     * Returns the description string, the same value shown in the counter view, under the name
     * getID.
     */
    public String getID(int pos) {
        return itemsArrayList.get(pos).getDescription();
    }
    /**
     * Returns the title at the given position, the same text shown in the title view.
     */
    public String getName(int pos) {
        return itemsArrayList.get(pos).getTitle();
    }
}
