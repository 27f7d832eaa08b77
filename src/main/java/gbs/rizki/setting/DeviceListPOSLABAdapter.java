/*
 * Adapter that shows each `ItemlistDeviceNamePosLab` as a single text row holding its `getNama()`
 * value.
 */
package gbs.rizki.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.util.ArrayList;

public class DeviceListPOSLABAdapter extends ArrayAdapter<ItemlistDeviceNamePosLab>{

	private ArrayList<ItemlistDeviceNamePosLab>      list;
	private Context ctx;
	
	public DeviceListPOSLABAdapter(Context context, ArrayList<ItemlistDeviceNamePosLab> listdata) {
	
		super(context, R.layout.frag_list_device_name_pos_lab, listdata);
		ctx			= context;
		list 		= listdata;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater		= (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and `convertView` is not reused.
		View rowView				= inflater.inflate(R.layout.frag_list_device_name_pos_lab, parent, false);
		TextView txt_namaDevice		= (TextView) rowView.findViewById(R.id.txt_nama_device);
		
		// The name text is all a row shows; no other field of the item is displayed.
		String namaDevice = list.get(position).getNama();
		txt_namaDevice.setText(namaDevice);
		return rowView;
	
		}
}
