/*
 * Feeds an expandable list from a list of header ItemMenu objects and a map from each header to
 * its child ItemMenu list. Group positions index the header list, and child lookups go through the
 * map keyed by that same header object, so each header needs a map entry or getChild and
 * getChildrenCount throw a NullPointerException. Group and child rows share the
 * frag_list_menu_navigasi layout. Group rows show the item's image and name. Child rows show only
 * the name and carry the item's tag on the view.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SubMenuExpandNavigasiAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private ArrayList<ItemMenu> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<ItemMenu, ArrayList<ItemMenu>> _listDataChild;

    public SubMenuExpandNavigasiAdapter(Context context, ArrayList<ItemMenu> listDataHeader,
                                 HashMap<ItemMenu, ArrayList<ItemMenu>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Two-step lookup: the group position picks the header, and the header picks its child
        // list, which is then indexed by the child position.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false: an id follows the
        // slot, not the item, when the data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ItemMenu item = (ItemMenu) getChild(groupPosition, childPosition);
        // A view is inflated only when no recycled one is offered. Inflating with a null parent
        // means the layout root's own layout params are not applied against the list.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.frag_list_menu_navigasi, null);
        }
        ImageView img = (ImageView)convertView.findViewById(R.id.iv_menu);
        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.txt_nama_menu);

        txtListChild.setText(item.getNama());
        // The item's tag is stored on the row view, so a click handler can read it from the
        // clicked view without going back to the adapter.
        convertView.setTag(item.getTag());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ItemMenu item = (ItemMenu) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.frag_list_menu_navigasi, null);
        }
        ImageView img = (ImageView)convertView.findViewById(R.id.iv_menu);
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.txt_nama_menu);
        // Only group rows set the image, taking the resource id from the item.
        img.setImageResource(item.getIdImage());
        lblListHeader.setText(item.getNama());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
