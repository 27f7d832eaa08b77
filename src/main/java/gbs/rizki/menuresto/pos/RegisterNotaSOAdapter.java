/*
 * Turns a list of sales order notes into list rows showing customer, warehouse, note code, date,
 * item count and total. The constructor casts the context to ActivityRegisterNotaSO, so building
 * it from any other context throws ClassCastException. Each row's delete button passes that row's
 * note code to the activity's voidKodeNota.
 */
package gbs.rizki.menuresto.pos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class RegisterNotaSOAdapter extends ArrayAdapter<RegisterNotaSOItem>
{
	static Context mContext;
    ActivityRegisterNotaSO activityRegisterNotaSO;
	private final ArrayList<RegisterNotaSOItem> listNB;
	static int total, subtotal, ppn;

	public RegisterNotaSOAdapter(Context context, ArrayList<RegisterNotaSOItem> list)
	{
		super(context, R.layout.frag_list_register_so, list);
		mContext = context;
		this.listNB = list;
		activityRegisterNotaSO = (ActivityRegisterNotaSO) context;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and the recycled view argument is ignored.
		View vi = inflater.inflate(R.layout.frag_list_register_so, parent, false);
		
		TextView txtKodeNota = (TextView)vi.findViewById(R.id.txt_nota);
		TextView txtTgl = (TextView)vi.findViewById(R.id.txt_tgl);
		TextView txtTotal = (TextView)vi.findViewById(R.id.txt_total);
		TextView txtCustomer = (TextView)vi.findViewById(R.id.txt_customer);
		TextView txtGudang = (TextView)vi.findViewById(R.id.txt_gudang);
		TextView txtJml = (TextView)vi.findViewById(R.id.txt_jumlahItem);
		Button btnDelete = (Button)vi.findViewById(R.id.btn_delete);
		
		txtCustomer.setText(listNB.get(position).getCust());
		txtGudang.setText(listNB.get(position).getGudang());
		txtKodeNota.setText(listNB.get(position).getKodeNota());
		txtTgl.setText(listNB.get(position).getTglDel());
		// The US number format groups thousands with commas, so 1234567.5 is shown as
		// "1,234,567.5" and 12.0 as "12".
		txtJml.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listNB.get(position).getJumlahItem())));
		txtTotal.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(listNB.get(position).getTotal())));
		btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is captured as final, so the click looks up the list entry at that
                // index at the moment of the click.
                activityRegisterNotaSO.voidKodeNota(listNB.get(position).getKodeNota());
            }
        });
		
		return vi;
	}
}
