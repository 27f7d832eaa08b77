/*
 * Builds the order detail screen: a list of the ordered items, with a header showing the customer,
 * the vehicle, the booking and the sender details and buttons to phone someone or open WhatsApp.
 * All the data comes from static fields of ActivityDetailDelivery, which must be filled before
 * onCreateView runs; the adapter that is created here is also stored back in
 * ActivityDetailDelivery.PesananDeliveryAdapter, so other code can reach the same instance. The
 * fields in the header are filled first and only after that are the empty ones hidden, because the
 * hiding step reads the text that is already shown. The order type then picks the label, the icon
 * and whether the sender section is shown.
 */
package gbs.rizki.menuresto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.menuresto.ItemsAndAdapter.AdapterPesananDelivery;

public class FrameDetailDeliveryOrder extends Fragment {
    static ListView listview;
    /**
     * Static, so the value is shared by all instances, and each new view creation sets it back to
     * 0.
     */
    static int pos;
    TextView txt_phone,txt_nama,txt_address,txt_city,txt_postalcode,txt_brand,txt_keterangan_unit,txt_type,txt_nopol,txt_booking_date, txt_tipe_kendaraan;
    TextView txt_Sendernama, txt_Senderaddress, txt_Senderphone;
    LinearLayout ll_sender;
    ImageView wa,telp,img_type,waPengirim,TelpPengirim;
    TableRow tr_citycust,tr_keterangan_unit,tr_brand,tr_tipe_kendaraan,tr_booking_date,tr_nopol,tr_postalcode;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frame_detail_delivery_order, container, false);
        // getArguments() must not be null here, so this fragment has to be created with an
        // arguments Bundle.
        Log.e("isi fragment", getArguments().getString("test"));
        ActivityDetailDelivery.PesananDeliveryAdapter = new AdapterPesananDelivery(ActivityDetailDelivery.ctx, ActivityDetailDelivery.itempesanan);
        // The list view is passed as the parent only so that the header gets the right layout
        // parameters; with attachToRoot set to false the header is not added here but through
        // addHeaderView below.
        ViewGroup header=(ViewGroup)inflater.inflate(R.layout.header_detail_delivery, listview=(ListView)rootView.findViewById(R.id.list_request), false);
        txt_nama=(TextView)header.findViewById(R.id.txt_nama);
        txt_address=(TextView)header.findViewById(R.id.txt_address);
        txt_city=(TextView)header.findViewById(R.id.txt_city);
        txt_postalcode=(TextView)header.findViewById(R.id.txt_postalcode);
        txt_phone=(TextView)header.findViewById(R.id.txt_phone);
        txt_postalcode=(TextView)header.findViewById(R.id.txt_postalcode);
        txt_keterangan_unit=(TextView)header.findViewById(R.id.txt_keterangan_unit);
        txt_brand=(TextView)header.findViewById(R.id.txt_brand);
        txt_tipe_kendaraan=(TextView)header.findViewById(R.id.txt_tipe_kendaraan);
        txt_booking_date=(TextView)header.findViewById(R.id.txt_booking_date);
        txt_nopol=(TextView)header.findViewById(R.id.txt_nopol);
        tr_keterangan_unit=(TableRow) header.findViewById(R.id.tr_keterangan_unit);
        tr_brand=(TableRow)header.findViewById(R.id.tr_brand);
        tr_tipe_kendaraan=(TableRow) header.findViewById(R.id.tr_tipe_kendaraan);
        tr_booking_date=(TableRow)header.findViewById(R.id.tr_booking_date);
        tr_nopol=(TableRow)header.findViewById(R.id.tr_nopol);
        wa=(ImageView)header.findViewById(R.id.no_wa);
        telp=(ImageView)header.findViewById(R.id.no_telp);
        waPengirim=(ImageView)header.findViewById(R.id.no_waSender);
        TelpPengirim=(ImageView)header.findViewById(R.id.no_Sendertelp);
        tr_postalcode=(TableRow) header.findViewById(R.id.tr_postalcode);
        txt_type=(TextView)header.findViewById(R.id.txt_type);
        img_type=(ImageView)header.findViewById(R.id.img_type);
        tr_citycust=(TableRow)header.findViewById(R.id.tr_citycust);

        //DATA PENGIRIM
        txt_Sendernama=(TextView)header.findViewById(R.id.txt_Sendernama);
        txt_Senderaddress=(TextView)header.findViewById(R.id.txt_Senderaddress);
        txt_Senderphone=(TextView)header.findViewById(R.id.txt_Senderphone);
        ll_sender=(LinearLayout)header.findViewById(R.id.ll_sender);

        // The header is added before setAdapter, the order that older ListView versions require;
        // it takes position 0, so item positions in click callbacks are shifted up by one.
        listview.addHeaderView(header);
        listview.setAdapter(ActivityDetailDelivery.PesananDeliveryAdapter);
        pos=0;
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        telp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed; if no app can handle it, the
                    // catch shows a toast.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + txt_phone.getText().toString()));
                    startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Telephone Application was not found", Toast.LENGTH_LONG).show();
                }

            }
        });

        TelpPengirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + txt_Senderphone.getText().toString()));
                    startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Telephone Application was not found", Toast.LENGTH_LONG).show();
                }

            }
        });

        wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local number is changed to the +62 form: "0812" becomes "+62812" and "62812"
                // becomes "+62812". After the first change the number starts with "+62", so the
                // second check does not match it again, and a number that starts with neither
                // prefix is passed through unchanged.
                String strnomor=txt_phone.getText().toString();
                if (!strnomor.startsWith("+62")) {
                    if (strnomor.startsWith("0")) {
                        strnomor = "+62" + strnomor.substring(1);
                    }
                    if (strnomor.startsWith("62")) {
                        strnomor = "+" + strnomor;
                    }
                }
                // The number is sent through the public WhatsApp send URL, so it opens in the app
                // or in a browser.
                String url = "https://api.whatsapp.com/send?phone=" + strnomor;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        waPengirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sender's number is normalized in the same way as the customer's number.
                String strnomor=txt_Senderphone.getText().toString();
                if (!strnomor.startsWith("+62")) {
                    if (strnomor.startsWith("0")) {
                        strnomor = "+62" + strnomor.substring(1);
                    }
                    if (strnomor.startsWith("62")) {
                        strnomor = "+" + strnomor;
                    }
                }
                String url = "https://api.whatsapp.com/send?phone=" + strnomor;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        txt_nama.setText(ActivityDetailDelivery.nama_cust);
        txt_address.setText(ActivityDetailDelivery.alamat_cust);
        txt_city.setText(ActivityDetailDelivery.city_cust);
        txt_postalcode.setText(ActivityDetailDelivery.postalcode_cust);
        txt_phone.setText(ActivityDetailDelivery.telp_cust);
        txt_brand.setText(ActivityDetailDelivery.brand);
        txt_keterangan_unit.setText(ActivityDetailDelivery.keteranganUnit);
        txt_tipe_kendaraan.setText(ActivityDetailDelivery.tipeKendaraan);
        // The booking time is shown only for booked orders; otherwise the field is left empty, and
        // the check below then hides it.
        txt_booking_date.setText(ActivityDetailDelivery.booking ? ActivityDetailDelivery.jamMulai : "");
        txt_nopol.setText(ActivityDetailDelivery.nopol);

        //DATA PENGIRIM
        txt_Sendernama.setText(ActivityDetailDelivery.NamaPengirim);
        txt_Senderaddress.setText(ActivityDetailDelivery.AlamatPengirim);
        txt_Senderphone.setText(ActivityDetailDelivery.TelpPengirim);

        // These checks must run after the setText calls, since each one hides the text view itself
        // when its current text is empty; the TableRow around it keeps its own visibility.
        setHideJikaTidakAdaData(txt_brand);
        setHideJikaTidakAdaData(txt_keterangan_unit);
        setHideJikaTidakAdaData(txt_tipe_kendaraan);
        setHideJikaTidakAdaData(txt_booking_date);
        setHideJikaTidakAdaData(txt_nopol);
        setHideJikaTidakAdaData(txt_postalcode);
        setHideJikaTidakAdaData(txt_city);

        // The sender block starts hidden and is shown again only for DELIVERY orders.
        ll_sender.setVisibility(View.GONE);
        // jenisOrder must not be null, since equals is called on it; any value that is not matched
        // below falls through to Dine in.
        if(ActivityDetailDelivery.jenisOrder.equals("DELIVERY")){
            txt_type.setText("Delivery");
            img_type.setImageResource(R.drawable.delivery_128);
            ll_sender.setVisibility(View.VISIBLE);
        }else if(ActivityDetailDelivery.jenisOrder.equals("CALL WAITRESS")){
            txt_type.setText("Call Waitress");
            img_type.setImageResource(R.drawable.ic_waiter);
        }else if(ActivityDetailDelivery.jenisOrder.equals("TAKE OUT")){
            txt_type.setText("Take Out");
            img_type.setImageResource(R.drawable.takeaway_128);
        }else if(ActivityDetailDelivery.jenisOrder.equals("CLAIM ERROR")){
            txt_type.setText("Approval Online Claim Error");
            img_type.setImageResource(R.drawable.error);
        }else if(ActivityDetailDelivery.jenisOrder.equals("QUICK ORDER")){
            txt_type.setText("Quick Order");
            img_type.setImageResource(R.drawable.quickorder);
        }else{
            txt_type.setText("Dine in");
            img_type.setImageResource(R.drawable.dinner_128);
        }
        Log.e("jml",""+ActivityDetailDelivery.itempesanan.size());
        // When the order has no items, the shared Login_Activity.antrian collection is cleared.
        if(ActivityDetailDelivery.itempesanan.size()<=0){
            Login_Activity.antrian.clear();
        }
        return rootView;
    }
    /**
     * Hides the whole row when the given text view is empty and shows the row again when it has
     * text.
     */
    void setHideJikaTidakAdaData(TableRow tr, TextView txtSingle){
        String txtnya = txtSingle.getText().toString();
        if(txtnya.equals("")){
            tr.setVisibility(View.GONE);
        }else{
            tr.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Hides only the text view and leaves its containing row as it is, which is the form used for
     * the header fields above.
     */
    void setHideJikaTidakAdaData(TextView txtSingle){
        String txtnya = txtSingle.getText().toString();
        if(txtnya.equals("")){
            txtSingle.setVisibility(View.GONE);
        }else{
            txtSingle.setVisibility(View.VISIBLE);
        }
    }
}
