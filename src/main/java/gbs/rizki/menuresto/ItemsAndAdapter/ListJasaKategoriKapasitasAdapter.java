/*
 * Binds a list of ItemJasaKategoriKapasitas records to rows of frag_list_jasa_kategori_kapasitas,
 * each showing two name fields, a "Capacity : " line and a delete control. A delete tap opens a
 * yes/no dialog through FungsiDialog. Only a yes answer calls executeDelete on the hosting
 * ActivityPreEntryJasaKategoriKapasitas with the item's code, day and branch values. Removing the
 * record and refreshing the list are left to that activity; the adapter never edits its own list.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.master.ActivityPreEntryJasaKategoriKapasitas;

import java.util.ArrayList;

public class ListJasaKategoriKapasitasAdapter extends ArrayAdapter<ItemJasaKategoriKapasitas>{
	Context mContext;
	private final ArrayList<ItemJasaKategoriKapasitas> itemJasaKategoriKapasitas;
		ActivityPreEntryJasaKategoriKapasitas act;
	    public ListJasaKategoriKapasitasAdapter (Context context, ArrayList<ItemJasaKategoriKapasitas> items) {
	        super(context, R.layout.frag_list_jasa_kategori_kapasitas, items);
	        this.mContext = context;
	        this.itemJasaKategoriKapasitas = items;
	        // The context must be an ActivityPreEntryJasaKategoriKapasitas; any other context
	        // makes this cast throw ClassCastException when the adapter is built.
	        act = (ActivityPreEntryJasaKategoriKapasitas)mContext;
	    }	
	  	@Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // 1. Create inflater 
	        View rowView = convertView;
	        // A row is inflated only when the list has no recycled view to offer. A recycled row
	        // still carries the previous item's text and listener until the lines below overwrite
	        // them.
	        if(rowView == null){
	        	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	new View(mContext);
		        rowView = inflater.inflate(R.layout.frag_list_jasa_kategori_kapasitas, parent,false);
	        }
	        final RelativeLayout deletebtn = (RelativeLayout) rowView.findViewById(R.id.rl_delete);
			TextView txtHari = (TextView) rowView.findViewById(R.id.txt_hari);
			TextView txtCabang = (TextView) rowView.findViewById(R.id.txt_cabang);
			TextView txtKapasitas = (TextView) rowView.findViewById(R.id.txt_kapasitas);
			txtHari.setText(itemJasaKategoriKapasitas.get(position).getNamaKategori());
			txtCabang.setText(itemJasaKategoriKapasitas.get(position).getNamaHari());
			txtKapasitas.setText("Capacity : "+itemJasaKategoriKapasitas.get(position).getKapasitas());
			// The listener is attached again on every bind so a recycled row acts on the item now
			// at this position. The item is read from the list again when the answer arrives, so
			// it is whatever sits at that index at that moment.
			deletebtn.setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							InterfaceUmum.interfaceDialogYESNO dialogYesNo = new InterfaceUmum.interfaceDialogYESNO() {
								
								@Override
								public void getAnswer(boolean Answer) {
									if(Answer){
										act.executeDelete(itemJasaKategoriKapasitas.get(position).getKode(), itemJasaKategoriKapasitas.get(position).getHari(), itemJasaKategoriKapasitas.get(position).getCabang());
									}
								}
							};
							FungsiDialog.dialogYESNO(itemJasaKategoriKapasitas.get(position).getHari(), mContext, dialogYesNo);
						}
					}
					);
	        return rowView;
	    }
}
