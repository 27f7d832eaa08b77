/*
 * Shows printer settings as a list for the kitchen and division setting screen: each row gives the
 * printer type, its address or "-", a check mark for the chosen entry, and Edit and Test buttons
 * whose presence depends on type and address. Button clicks call back into the
 * ActivityKitchenDivisiSetting passed in, chosen by the entry's printer ID, so that screen does
 * the actual configuring and test printing.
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
import gbs.rizki.setting.ActivityKitchenDivisiSetting;

import java.util.ArrayList;

public class SetPrinterKitchenAdapter extends ArrayAdapter<SettingPrinterItem> {
    Context mContext;
    private ArrayList<SettingPrinterItem> itemSettingPrinter;
    ActivityKitchenDivisiSetting frame;

    /**
     * Same layout id as the one given to super, used whenever a new row has to be inflated.
     */
    private static final int layout = R.layout.adapter_set_printer_kitchen;

    public SetPrinterKitchenAdapter(Context context, ArrayList<SettingPrinterItem> objects,ActivityKitchenDivisiSetting frame) {
        super(context, R.layout.adapter_set_printer_kitchen, objects);
        mContext = context;
        itemSettingPrinter = objects;
        this.frame = frame;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; every field and listener below
        // is set again on each call, so a reused row shows the current position.
        if(convertView == null){

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View v= new View(mContext);
            convertView = inflater.inflate(layout, parent, false);
        }

        ImageView cek;
        TextView jenis,printer;
        LinearLayout lBtn;
        Button btnEdit,btnTest;



        cek =  convertView.findViewById(R.id.iv_cek);
        jenis =  convertView.findViewById(R.id.tx_jenis);
        printer =  convertView.findViewById(R.id.tx_printer);
        lBtn =  convertView.findViewById(R.id.ll_btn);
        btnEdit =  convertView.findViewById(R.id.btn_edit);
        btnTest =  convertView.findViewById(R.id.btn_test);


        jenis.setText(itemSettingPrinter.get(position).getJenisPrinter());
        // An empty address is shown as "-"; getAlamatPrinter and getJenisPrinter must not return
        // null here, since equals is called on both.
        printer.setText(itemSettingPrinter.get(position).getAlamatPrinter().equals("") ? "-":itemSettingPrinter.get(position).getAlamatPrinter());

        cek.setVisibility(itemSettingPrinter.get(position).isPilih() ? View.VISIBLE :View.INVISIBLE );

        // The button bar shows when the address is neither empty nor "-", or when the type is MKO,
        // HARVARD or KASSEN whatever the address; otherwise it is INVISIBLE and keeps its space.
        // Example: type TCPIP with a set address shows the bar with Edit visible and Test gone,
        // while type USB with address "-" hides the bar.
        if((!itemSettingPrinter.get(position).getAlamatPrinter().equals("") &&
                !itemSettingPrinter.get(position).getAlamatPrinter().equals("-"))
                || itemSettingPrinter.get(position).getJenisPrinter().equals("MKO")
                || itemSettingPrinter.get(position).getJenisPrinter().equals("HARVARD")
                || itemSettingPrinter.get(position).getJenisPrinter().equals("KASSEN")){
            lBtn.setVisibility(View.VISIBLE);

            // Edit is hidden for MINIPOSXA10, MKO, HARVARD and KASSEN and shown for every other
            // type.
            btnEdit.setVisibility(itemSettingPrinter.get(position).getJenisPrinter().equals("MINIPOSXA10") ||
                    itemSettingPrinter.get(position).getJenisPrinter().equals("MKO")
                    || itemSettingPrinter.get(position).getJenisPrinter().equals("HARVARD")
                    || itemSettingPrinter.get(position).getJenisPrinter().equals("KASSEN")? View.GONE :View.VISIBLE);

            // Test appears only for these six types.
            btnTest.setVisibility(
                    itemSettingPrinter.get(position).getJenisPrinter().equals("BLUETOOTH") ||
                    itemSettingPrinter.get(position).getJenisPrinter().equals("USB") ||
                    itemSettingPrinter.get(position).getJenisPrinter().equals("POSLAB") ||
                    itemSettingPrinter.get(position).getJenisPrinter().equals("MKO") ||
                    itemSettingPrinter.get(position).getJenisPrinter().equals("HARVARD") ||
                    itemSettingPrinter.get(position).getJenisPrinter().equals("KASSEN") ?View.VISIBLE: View.GONE);
        }else {
            lBtn.setVisibility(View.INVISIBLE);
        }

        // Listeners capture the final position and are replaced on every getView, so a click acts
        // on the row currently shown. Dispatch goes by getIDPrinter, not by the type shown; only
        // TCPIP passes the position, and an ID outside the four listed does nothing.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemSettingPrinter.get(position).getIDPrinter().equals("TCPIP")){
                    frame.setPrinterTCPIP(position);
                }else if(itemSettingPrinter.get(position).getIDPrinter().equals("BLUETOOTH")){
                    frame.setPrinterBluetooth();
                }else if(itemSettingPrinter.get(position).getIDPrinter().equals("USB")){
                    frame.setPrinterUSB();
                }else if(itemSettingPrinter.get(position).getIDPrinter().equals("POSLAB")){
                    frame.setPrinterPOSLAB();
                }
            }
        });


        // Test dispatch also keys on getIDPrinter; TCPIP and any ID not listed fall through and do
        // nothing.
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemSettingPrinter.get(position).getIDPrinter().equals("BLUETOOTH")){
                    frame.testPrinterBluetooth();
                }else if(itemSettingPrinter.get(position).getIDPrinter().equals("USB")){
                    frame.testPrinterUSB();
                }else if(itemSettingPrinter.get(position).getIDPrinter().equals("POSLAB")){
                    frame.testPrinterPOSLAB();
                } else if(itemSettingPrinter.get(position).getIDPrinter().equals("MKO")){
                    frame.testPrinterMKO();
                } else if(itemSettingPrinter.get(position).getIDPrinter().equals("HARVARD")){
                    frame.testPrinterHarvard();
                } else if(itemSettingPrinter.get(position).getIDPrinter().equals("KASSEN")){
                    frame.testPrinterKassen();
                }
            }
        });




        return convertView;
    }

}
