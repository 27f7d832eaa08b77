/*
 * Lists stock transfer headers, showing each MasterTransferItem's note code, date, and source and
 * destination warehouse names. getView inflates a fresh row on every call and never reuses
 * convertView. The host context must be an ActivityTransferStock.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.ActivityTransferStock;

import java.util.ArrayList;

public class MasterTransferAdapter  extends ArrayAdapter<MasterTransferItem> {

	 /**
	  * Per instance: holds the context this adapter was built with.
	  */
	 Context mContext;
	    private final ArrayList<MasterTransferItem> listMasterTransfer ;
	    /**
	     * The host activity, cast from the constructor's context.
	     */
	    ActivityTransferStock act ; 
	    public MasterTransferAdapter(Context context,
	                final ArrayList<MasterTransferItem> itemsArrayList) {
	        super(context, R.layout.frag_list_master_transfer_stock, itemsArrayList);
	        mContext = context;
	        this.listMasterTransfer = itemsArrayList;
	        // Throws ClassCastException if the adapter is created with any other kind of context.
	        act   =(ActivityTransferStock)context;
	    }
	 
	    @Override
	    public View getView(final int position, View convertView,
	            ViewGroup parent) {
	 
	    	final LayoutInflater inflater = (LayoutInflater) mContext
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  
	        // Because each call builds a new row, nothing from a previously shown row can carry
	        // over, at the cost of one inflation per call.
	        final View rowView = inflater.inflate(R.layout.frag_list_master_transfer_stock, parent, false);
	       
	    	
	    	
	    	TextView txt_KodeNota = (TextView) rowView.findViewById(R.id.txt_KodeNota);
	        TextView txt_tgl = (TextView) rowView.findViewById(R.id.txt_tgl);
	        TextView txt_gudangAsal = (TextView) rowView.findViewById(R.id.txt_gudangAsal);
	        TextView txt_gudangTujuan = (TextView) rowView.findViewById(R.id.txt_gudangTujuan);
	        
	   
	        
	        // The date shown is whatever getTgl holds. Items built with the four-argument
	        // MasterTransferItem constructor have already had it reformatted.
	        txt_KodeNota.setText(listMasterTransfer.get(position).getKodeNota());
	        txt_tgl.setText(listMasterTransfer.get(position).getTgl());
	        txt_gudangAsal.setText(listMasterTransfer.get(position).getNamaGudAsal());
	        txt_gudangTujuan.setText(listMasterTransfer.get(position).getNamaGudTujuan());
	   return rowView;
	   }
}
