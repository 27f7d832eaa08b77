/*
 * Lists printer setting entries, each showing its type, its address (or "-" when empty) and a
 * check mark when selected. Edit and Test buttons appear or hide according to the printer type.
 * Button clicks call back into the FrameSetPrinterPOS given to the constructor, which carries out
 * the configure or test action. The adapter picks which frame method to call from the entry's
 * printer ID, not from the type shown on screen.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.setting.FrameSetPrinterPOS;

import java.util.ArrayList;

public class AdapterSettingPrinter extends ArrayAdapter<SettingPrinterItem> {
	Context mContext;
	/**
	 * The layout used for every row; it is the same resource passed to the superclass.
	 */
	private static final int layout = R.layout.frag_list_setting_printer_pos;
	private ArrayList<SettingPrinterItem> itemSettingPrinter;
	/**
	 * Receives every Edit and Test click; the adapter holds no printer logic of its own.
	 */
	FrameSetPrinterPOS frame;

	public AdapterSettingPrinter(Context context, ArrayList<SettingPrinterItem> itemSettingPrinter, FrameSetPrinterPOS frame) {
		super(context, R.layout.frag_list_setting_printer_pos, itemSettingPrinter);
		this.mContext = context;
		this.itemSettingPrinter = itemSettingPrinter;
		this.frame = frame;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView ivCek;
		TextView txJenis, txPrinter;
		LinearLayout llBtn;
		Button btnEdit, btnTest;

		View rowView = convertView;

		if (rowView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = new View(mContext);
			rowView = layoutInflater.inflate(layout, parent, false);
		}

		ivCek = (ImageView) rowView.findViewById(R.id.iv_cek);
		txJenis = (TextView) rowView.findViewById(R.id.tx_jenis);
		txPrinter = (TextView) rowView.findViewById(R.id.tx_printer);
		llBtn = (LinearLayout) rowView.findViewById(R.id.ll_btn);
		btnEdit = (Button) rowView.findViewById(R.id.btn_edit);
		btnTest = (Button) rowView.findViewById(R.id.btn_test);

		txJenis.setText(itemSettingPrinter.get(position).getJenisPrinter());
		txPrinter.setText(itemSettingPrinter.get(position).getAlamatPrinter().equals("") ? "-" : itemSettingPrinter.get(position).getAlamatPrinter());
		// INVISIBLE rather than GONE keeps the check mark's space, so unselected rows stay aligned
		// with selected ones.
		ivCek.setVisibility(itemSettingPrinter.get(position).isPilih() ? View.VISIBLE : View.INVISIBLE);
		// Because && binds tighter than ||, the buttons appear when the address is neither empty
		// nor "-", or when the type is MKO or HARVARD whatever the address.
		if(!itemSettingPrinter.get(position).getAlamatPrinter().equals("") && !itemSettingPrinter.get(position).getAlamatPrinter().equals("-")
				|| itemSettingPrinter.get(position).getJenisPrinter().equals("MKO") || itemSettingPrinter.get(position).getJenisPrinter().equals("HARVARD")){
			llBtn.setVisibility(View.VISIBLE);
            // Edit is hidden for MINIPOSXA10, MKO, HARVARD and KASSEN. A TCPIP entry with an
            // address shows Edit, but no Test, since TCPIP is not in the Test list below.
            btnEdit.setVisibility((itemSettingPrinter.get(position).getJenisPrinter().equals("MINIPOSXA10") || itemSettingPrinter.get(position).getJenisPrinter().equals("MKO")
                    || itemSettingPrinter.get(position).getJenisPrinter().equals("HARVARD") || itemSettingPrinter.get(position).getJenisPrinter().equals("KASSEN"))
                    ? View.GONE : View.VISIBLE);
            btnTest.setVisibility((itemSettingPrinter.get(position).getJenisPrinter().equals("BLUETOOTH") || itemSettingPrinter.get(position).getJenisPrinter().equals("USB")
                    || itemSettingPrinter.get(position).getJenisPrinter().equals("POSLAB") || itemSettingPrinter.get(position).getJenisPrinter().equals("MKO")
                    || itemSettingPrinter.get(position).getJenisPrinter().equals("HARVARD") || itemSettingPrinter.get(position).getJenisPrinter().equals("KASSEN")) ? View.VISIBLE : View.GONE);
		}
		else{
			// Without a usable address the button strip is hidden but keeps its space in the row.
			llBtn.setVisibility(View.INVISIBLE);
		}
		
		btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dispatch uses getIDPrinter; IDs other than TCPIP, BLUETOOTH, USB and POSLAB make
				// the click do nothing.
				if(itemSettingPrinter.get(position).getIDPrinter().equals("TCPIP")){
					frame.setPrinterTCPIP();
				}
				else if(itemSettingPrinter.get(position).getIDPrinter().equals("BLUETOOTH")){
					frame.setPrinterBluetooth();
				}
				else if(itemSettingPrinter.get(position).getIDPrinter().equals("USB")){
					frame.setPrinterUSB();
				}
				else if(itemSettingPrinter.get(position).getIDPrinter().equals("POSLAB")){
					frame.setPrinterPOSLAB();
				}
			}
		});
		
		btnTest.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Six IDs map to test methods; any other ID makes the click do nothing.
				if(itemSettingPrinter.get(position).getIDPrinter().equals("BLUETOOTH")){
					frame.testPrinterBluetooth();
				}
				else if(itemSettingPrinter.get(position).getIDPrinter().equals("USB")){
					frame.testPrinterUSB();
				}
				else if(itemSettingPrinter.get(position).getIDPrinter().equals("POSLAB")){
					frame.testPrinterPOSLAB();
				}
				else if(itemSettingPrinter.get(position).getIDPrinter().equals("MKO")){
					frame.testPrinterMKO();
				}
				else if(itemSettingPrinter.get(position).getIDPrinter().equals("HARVARD")){
					frame.testPrinterHarvard();
				}
				else if(itemSettingPrinter.get(position).getIDPrinter().equals("KASSEN")){
					frame.testPrinterKassen();
				}
			}
		});

		return rowView;
	}
}
