/*
 * Builds rows of the frag_list_staff layout from PreEntryStaffItem records for a list widget. Each
 * getView call inflates a new row, fills three TextViewSerif fields from the item's user, jabatan
 * and namaTT, and passes a .jpg image path ending in the item's kodeTT to the image loader held by
 * Login_Activity for the photo. Items made with the shorter PreEntryStaffItem constructors leave
 * user and jabatan null, and a TextView shows null text as empty, so such rows show only what
 * those constructors did set.
 */
package gbs.rizki.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.menuresto.TextViewSerif;

import java.util.ArrayList;

public class PreEntryStaffAdapter extends ArrayAdapter<PreEntryStaffItem>
{
    private final ArrayList<PreEntryStaffItem> listbarang;
    Context mContext;

    public PreEntryStaffAdapter(Context context, ArrayList<PreEntryStaffItem> lstbarang)
    {
        super(context, R.layout.frag_list_staff, lstbarang);

        mContext = context;
        this.listbarang = lstbarang;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.frag_list_staff, parent,
                false);
        TextViewSerif txkt_username = (TextViewSerif) itemView.findViewById(R.id.txt_username);
        TextViewSerif txkt_jabatan = (TextViewSerif) itemView.findViewById(R.id.txt_jabatan);
        TextViewSerif txkt_namaTT = (TextViewSerif) itemView.findViewById(R.id.txt_namaTT);
        ImageView imgPreview = (ImageView) itemView.findViewById(R.id.img_foto);

        txkt_username.setTextAppearance(mContext, 2);
        txkt_username.setText(listbarang.get(position).getUser());
        txkt_jabatan.setText(listbarang.get(position).getJabatan());
        txkt_namaTT.setText(listbarang.get(position).getNamaTT());
        // The file name is taken from kodeTT alone, so two staff entries with the same kodeTT show
        // the same photo.
        Login_Activity.imgLoader.DisplayImage("http://images.example/images/profpic/"
                        + listbarang.get(position).getKodeTT() + ".jpg",
                imgPreview);

        return itemView;
    }
}
