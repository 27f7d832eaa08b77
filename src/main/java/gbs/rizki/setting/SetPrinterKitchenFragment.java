/*
 * Lets the user pick, configure and test-print the printers used for kitchen division tickets,
 * keeping their settings in the printerKitchenDivisi table through DatabaseHelper. A fixed list of
 * eight printer types is shown, and refreshList overlays each type's stored address and chosen
 * flag read from that table. Tapping a row either opens that type's setup dialog or writes its
 * selection and reloads the list. Bluetooth setup runs through startActivityForResult and
 * onActivityResult into a service_bluetooth connection whose messages reach mHandler. Dialogs,
 * callbacks and the handler share plain fields such as kodeFont, MAC_address and
 * namadevice_connect, and onCreateView must run first because it sets ctx, dbHelp, db, adapter and
 * bluetooth_adapter.
 */
package gbs.rizki.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.SetPrinterKitchenAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.SettingPrinterItem;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements InterfacePengirimProsesPrint so it can pass itself to each FungsiCetakanStruk it
 * builds, and receive initSelesaiCetak when a print finishes.
 */
public class SetPrinterKitchenFragment extends Fragment implements InterfacePrint.InterfacePengirimProsesPrint{
    /**
     * The static view fields hold the views of whichever instance last ran onCreateView, because
     * each inflate overwrites them.
     */
    public static TextView tx_printer_bluetooth;
    public static ImageView iv_logo;
    ListView lv_setting_printer_pos;
    LinearLayout ll_btn_bluetooth;
    public static ImageView iv_cek_bluetooth;
    public static ImageView iv_cek_usb;
    public static ImageView iv_cek_tcpip;
    static Button btn_edit_bluetooth;
    static Button btn_test_bluetooth;
    static Button btn_edit_usb;
    static TextView tx_printer_usb;
    TextView tx_printer_tcpip;
    static Button btn_edit_tcpip;
    /**
     * Helper and writable handle shared by every query and update in this fragment; both are
     * replaced on each onCreateView.
     */
    static DatabaseHelper dbHelp;
    static SQLiteDatabase db;
    static Cursor dbCursor;
    Context ctx;
    /**
     * Reset to false when the view is built and when a Bluetooth search starts, and set true once
     * the service reports a device name; while it is true the lost-connection toast is not shown.
     */
    static boolean simpan_printer=false;
    SetPrinterKitchenAdapter adapter;
    /**
     * Backing list for the adapter. Its order and ids come only from setSettingPrinterDefault, and
     * afterwards only addresses and chosen flags change.
     */
    ArrayList<SettingPrinterItem> itemSettingPrinter=new ArrayList<>();
    /**
     * Field holding the extra bottom spacing added to kitchen tickets; it writes straight to the
     * database as the user types.
     */
    EditText editTextSpace;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_set_printer_kitchen, container, false);
        simpan_printer=false;
        ctx=getContext();
        // The helper and database must exist before refreshList and the row click handler run,
        // since both read or write through them.
        dbHelp = new DatabaseHelper(ctx);
        db = dbHelp.getWritableDatabase();
        iv_cek_bluetooth = (ImageView) view.findViewById(R.id.iv_cek_bluetooth);
        iv_cek_usb = (ImageView) view.findViewById(R.id.iv_cek_usb);
        iv_cek_tcpip = (ImageView) view.findViewById(R.id.iv_cek_tcpip);
        tx_printer_bluetooth = (TextView) view.findViewById(R.id.tx_printer_bluetooth);
        tx_printer_usb = (TextView) view.findViewById(R.id.tx_printer_usb);
        tx_printer_tcpip = (TextView) view.findViewById(R.id.tx_printer_tcpip);
        btn_edit_bluetooth = (Button) view.findViewById(R.id.btn_edit_bluetooth);
        btn_test_bluetooth = (Button) view.findViewById(R.id.btn_test_bluetooth);
        btn_edit_usb = (Button) view.findViewById(R.id.btn_edit_usb);
        btn_edit_tcpip = (Button) view.findViewById(R.id.btn_edit_tcpip);
        ll_btn_bluetooth = (LinearLayout) view.findViewById(R.id.ll_btn_bluetooth);
        editTextSpace=(EditText)view.findViewById(R.id.edittext_space);
        lv_setting_printer_pos=(ListView)view.findViewById(R.id.lv_setting_printer_pos);
        // Filling the eight default rows before the adapter is built means the list shows every
        // type even when the table is empty.
        setSettingPrinterDefault();
        // The adapter hands its Edit and Test buttons to an ActivityKitchenDivisiSetting, which this
        // tab has not, so each row's buttons are bound here to this fragment's methods of those names.
        adapter = new SetPrinterKitchenAdapter(ctx, itemSettingPrinter, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Rows are recycled, so both listeners are set again on every getView call, and
                // the id is read per position so a reused row never keeps an older row's action.
                final String idPrinter = itemSettingPrinter.get(position).getIDPrinter();
                row.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // MINIPOSXA10, MKO, HARVARD and KASSEN have no branch here, so their Edit
                        // button does nothing.
                        if (idPrinter.equals("TCPIP")) setPrinterTCPIP();
                        else if (idPrinter.equals("BLUETOOTH")) setPrinterBluetooth();
                        else if (idPrinter.equals("USB")) setPrinterUSB();
                        else if (idPrinter.equals("POSLAB")) setPrinterPOSLAB();
                    }
                });
                row.findViewById(R.id.btn_test).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // TCPIP and MINIPOSXA10 have no branch here, so their Test button does
                        // nothing.
                        if (idPrinter.equals("BLUETOOTH")) testPrinterBluetooth();
                        else if (idPrinter.equals("USB")) testPrinterUSB();
                        else if (idPrinter.equals("POSLAB")) testPrinterPOSLAB();
                        else if (idPrinter.equals("MKO")) testPrinterMKO();
                        else if (idPrinter.equals("HARVARD")) testPrinterHarvard();
                        else if (idPrinter.equals("KASSEN")) testPrinterKassen();
                    }
                });
                return row;
            }
        };
        // refreshList must come after setAdapter, because setSettingPrinterBerdasarkanJenis calls
        // notifyDataSetChanged on the adapter field.
        lv_setting_printer_pos.setAdapter(adapter);
        refreshList();

        Log.e("dbHelp.isUseKitchenDivisi()", String.valueOf(dbHelp.isUseKitchenDivisi()));
        // Types that carry an address (BLUETOOTH, USB, TCPIP, POSLAB) open their setup dialog
        // while the address is still unset, and otherwise store the selection. The other four
        // types have no address and go straight to the database with blank fields.
        lv_setting_printer_pos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                if(itemSettingPrinter.get(index).getIDPrinter().equals("BLUETOOTH")){

                    // "-" is the placeholder from setSettingPrinterDefault, which stays when
                    // refreshList found no BLUETOOTH row in the table.
                    if(itemSettingPrinter.get(index).getAlamatPrinter().equals("-")){
                        dialog_bluetooth();
                    }
                    else {

                        // The row's current chosen flag is handed to DatabaseHelper as it is, and
                        // refreshList then reads back whatever the helper stored.
                        setPilihOnlySettingPrinterBerdasarkanJenis("BLUETOOTH",  itemSettingPrinter.get(index).isPilih());
                        refreshList();
                    }
                }
                else if(itemSettingPrinter.get(index).getIDPrinter().equals("USB")){


                    if(itemSettingPrinter.get(index).getAlamatPrinter().equals("-")) {
                        setPrinterUSB();

                    }
                    else{
                        setPilihOnlySettingPrinterBerdasarkanJenis("USB",  itemSettingPrinter.get(index).isPilih());
                        refreshList();
                    }
                }
                else if(itemSettingPrinter.get(index).getIDPrinter().equals("TCPIP")){


                    // TCPIP also treats an empty address as unset, because refreshList shows
                    // column 1 for this type and that column can be empty.
                    if(itemSettingPrinter.get(index).getAlamatPrinter().equals("")  ||  itemSettingPrinter.get(index).getAlamatPrinter().equals("-")){
                        dialog_tcpip();
                    }
                    else {

                        setPilihOnlySettingPrinterBerdasarkanJenis("TCPIP",  itemSettingPrinter.get(index).isPilih());
                        refreshList();
                    }
                }
                else if(itemSettingPrinter.get(index).getIDPrinter().equals("MINIPOSXA10")){
                    // These types have no device, name or address, so every descriptive field
                    // passed is blank.
                    setPilihSettingPrinterBerdasarkanJenis("MINIPOSXA10","", "","", "", "", "", "",  itemSettingPrinter.get(index).isPilih());
                    refreshList();
                }
                else if(itemSettingPrinter.get(index).getIDPrinter().equals("POSLAB")){
                    if(itemSettingPrinter.get(index).getAlamatPrinter().equals("")  ||  itemSettingPrinter.get(index).getAlamatPrinter().equals("-")){
                        dialog_poslab();
                    }
                    else {

                        setPilihOnlySettingPrinterBerdasarkanJenis("POSLAB",  itemSettingPrinter.get(index).isPilih());
                        refreshList();
                    }
                }
                else if(itemSettingPrinter.get(index).getIDPrinter().equals("MKO")){
                    setPilihSettingPrinterBerdasarkanJenis("MKO","", "","", "", "", "", "",  itemSettingPrinter.get(index).isPilih());
                    refreshList();
                }
                else if(itemSettingPrinter.get(index).getIDPrinter().equals("HARVARD")){
                    setPilihSettingPrinterBerdasarkanJenis("HARVARD","", "","", "", "", "", "",  itemSettingPrinter.get(index).isPilih());
                    refreshList();
                }
                else if(itemSettingPrinter.get(index).getIDPrinter().equals("KASSEN")){
                    setPilihSettingPrinterBerdasarkanJenis("KASSEN","", "","", "", "", "", "",  itemSettingPrinter.get(index).isPilih());
                    refreshList();
                }
            }
        });
             // Assigned here and used later by testPrinterBluetooth, by the search button in
             // dialog_bluetooth and by onActivityResult.
             bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();

        // The stored value is put in the field before the watcher is attached, so this first
        // setText does not write back to the database.
        editTextSpace.setText(dbHelp.getBawahPrinterKitchenDivisi());
        editTextSpace.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field writes nothing and keeps the last stored spacing. Any other
                // edit updates every row of tambahan, since the UPDATE has no WHERE clause, and
                // reloads the value that printStruk appends to the test ticket.
                if (!editable.toString().equals("")) {
                    db.execSQL("Update tambahan SET addSpasiBawahPrinterKitchenDivisi = ?", new Object[]{editable.toString()});
                    Setting_variabel_OC.spasiBawahCetakanPrinterKitchenDivisi = dbHelp.getSpasiBawahPrinterKitchenDivisi();
                }
            }
        });
        return view;
    }

    /**
     * Resets the list to eight unselected rows, each with address "-", in the order the ListView
     * shows them; refreshList later overwrites the rows that have stored data.
     */
    void setSettingPrinterDefault(){
        itemSettingPrinter.clear();
        itemSettingPrinter.add(new SettingPrinterItem("BLUETOOTH", "BLUETOOTH", "-",false));
        itemSettingPrinter.add(new SettingPrinterItem("USB", "USB", "-",false));
        itemSettingPrinter.add(new SettingPrinterItem("TCPIP", "TCPIP", "-",false));
        itemSettingPrinter.add(new SettingPrinterItem("MINIPOSXA10", "MINIPOSXA10", "-",false));
        itemSettingPrinter.add(new SettingPrinterItem("POSLAB", "POSLAB", "-",false));
        itemSettingPrinter.add(new SettingPrinterItem("MKO", "MKO", "-",false));
        itemSettingPrinter.add(new SettingPrinterItem("HARVARD", "HARVARD", "-",false));
        itemSettingPrinter.add(new SettingPrinterItem("KASSEN", "KASSEN", "-",false));
    }

    /**
     * Updates each list row whose id equals idPrinter. A type read from the table that is not
     * among the eight ids changes nothing. The adapter is notified at the end, so it must already
     * exist.
     */
    void setSettingPrinterBerdasarkanJenis(String idPrinter,String alamat, boolean isPilih){
        for(int i=0;i<itemSettingPrinter.size();i++){
            if(idPrinter.equals(itemSettingPrinter.get(i).getIDPrinter())){
                itemSettingPrinter.get(i).setAlamatPrinter(alamat);
                itemSettingPrinter.get(i).setPilih(isPilih);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends only the type and the chosen flag to DatabaseHelper, with all descriptive fields
     * blank.
     */
    void setPilihOnlySettingPrinterBerdasarkanJenis(String idPrinter, boolean isPilih){
        dbHelp.updatePrinterKitchenDivisiCek(idPrinter,"", "","","","","","", isPilih);
    }
    /**
     * Writes the given type's descriptive fields through
     * DatabaseHelper.updatePrinterKitchenDivisiCek; the row click handler calls it with blank
     * fields for types that have no address.
     */
    void setPilihSettingPrinterBerdasarkanJenis(String idPrinter, String tipePrinter, String namePrinter,String address,String fontPrinter,String settingPrinter,String cutPaper, String logoPrinter, boolean isPilih){
        dbHelp.updatePrinterKitchenDivisiCek(idPrinter, tipePrinter, namePrinter,address,fontPrinter,settingPrinter, cutPaper,logoPrinter, false);
    }

    /**
     * Reads every row of printerKitchenDivisi, matches column 2 against the list ids, and treats
     * column 3 equal to 1 as chosen. For example, a row (a, b, "TCPIP", 1) gives the TCPIP item
     * address b and chosen true, while (a, b, "USB", 0) gives USB address a and not chosen. List
     * items with no table row keep their current values, and an exception ends the loop, leaving
     * rows already applied in place.
     */
    void refreshList(){
        Cursor cek = null;
        try {
            String sqlPrinter = "select * from printerKitchenDivisi";
            cek = db.rawQuery(sqlPrinter, null);
            while (cek.moveToNext()) {
                // TCPIP rows show the second column, all other types the first one
                String alamat = cek.getString(2).equals("TCPIP") ? cek.getString(1) : cek.getString(0);
                setSettingPrinterBerdasarkanJenis(cek.getString(2), alamat, cek.getInt(3) == 1 ? true : false);
            }
        }catch (Exception e){

        } finally {
            // The cursor is closed whether the loop ends normally or by an exception.
            if (cek != null) {
                cek.close();
            }
        }
    }

    /**
     * The setPrinter methods are what the adapter's Edit buttons call; each just opens the
     * matching dialog.
     */
    public void setPrinterBluetooth(){
        dialog_bluetooth();
    }

    public void setPrinterTCPIP(){
        dialog_tcpip();
    }

    public void setPrinterUSB(){
        dialog_usb();
    }
    public void setPrinterPOSLAB(){
        dialog_poslab();
    }
    /**
     * If Bluetooth is off, cetakTesPrintBT makes the REQUEST_ENABLE_BT result run the test print
     * rather than open the device list. The name and address used are those last loaded by
     * dialog_bluetooth or set by a connection; before either happens they are null and "".
     */
    public void testPrinterBluetooth(){
        if (!bluetooth_adapter.isEnabled()) {
            cetakTesPrintBT=true;
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else {
            cetakTesPrintBluetooth(namadevice_connect, MAC_address);
        }
    }

    public void testPrinterUSB(){
        cetakTesPrintUSB();
    }

    /**
     * POSLAB passes false and MKO, Harvard and Kassen pass true as the idprint argument of
     * printStruk.
     */
    public void testPrinterPOSLAB(){
        cetakTesPrintPOSLAB(false);
    }

    public void testPrinterMKO(){
        cetakTesPrintMKO(true);
    }
    public void testPrinterHarvard(){
        cetakTesPrintHarvard(true);
    }
    public void testPrinterKassen(){
        cetakTesPrintKassen(true);
    }
    /**
     * Tag and logging switch used by mHandler; MESSAGE_STATE_CHANGE logs only while D is true.
     */
    final String TAG = "Tes Bluetooth";
    final boolean D = true;
    /**
     * mHandler switches on these message codes from service_bluetooth.
     */
    final int MESSAGE_STATE_CHANGE = 1;
    final int MESSAGE_READ = 2;
    final int MESSAGE_WRITE = 3;
    final int MESSAGE_DEVICE_NAME = 4;
    final int MESSAGE_TOAST = 5;
    final String DEVICE_NAME = "device_name";
    /**
     * Request codes 1, 2, 10 and 0 are all distinct so that onActivityResult can tell which screen
     * is returning.
     */
    final int REQUEST_CONNECT_DEVICE = 1;
    final int REQUEST_ENABLE_BT = 2;
    final int RESULT_LOAD_IMAGE = 10;
    final int RESULT_SEARCH_USB = 0;
    final String TOAST = "toast";
    /**
     * Name and MAC of the Bluetooth printer as last read from the table or reported by a
     * connection. dialog_bluetooth blanks both on opening before loading them.
     */
    String namadevice_connect = null;
    BluetoothAdapter bluetooth_adapter = null;

    /**
     * Created anew by setup for each connection attempt and stopped once the device name arrives.
     */
    service_bluetooth service_data_io = null;
    StringBuffer output_string;
    String MAC_address = "";
    /**
     * Kept outside dialog_usb so onActivityResult can fill the USB name field when the search
     * screen returns; it points at the field of the last USB dialog opened.
     */
    private EditText edt_nama_usb;
    EditText ed_nama_alamat_bluetooth;
    FungsiCetakanStruk fcs;

    /**
     * dialog_bluetooth and dialog_tcpip each rebuild kodeFontList, so position-to-code lookups
     * follow whichever dialog opened last. kodeFont and jenisCutPaper hold the stored codes of the
     * current spinner choices and are what the OK buttons save.
     */
    List<String> jenisCutPaperList = null;
    List<String> kodeFontList = null;
    String kodeFont = "";
    String jenisCutPaper = "";

    /**
     * pDialogPrint is shown only by the Bluetooth test print. pDialogConnect is shown by the
     * Bluetooth search button and closed by onActivityResult or mHandler.
     */
    ProgressDialog pDialogPrint;
    static ProgressDialog pDialogConnect;

    /**
     * Each test print builds a new FungsiCetakanStruk with this fragment as its callback, then
     * prints the sample ticket for its type.
     */
    void cetakTesPrintUSB() {
        fcs = new FungsiCetakanStruk(getContext(), "Activity", db, dbHelp, this,"");
        printStruk("", "USB", false);
    }
    void cetakTesPrintPOSLAB(boolean idprint) {
        fcs = new FungsiCetakanStruk(getContext(), "Activity", db, dbHelp, this,"");
        printStruk("", "POSLAB", idprint);
    }
    void cetakTesPrintMKO(boolean idprint) {
        fcs = new FungsiCetakanStruk(getContext(), "Activity", db, dbHelp, this,"");
        printStruk("", "MKO", idprint);
    }
    void cetakTesPrintHarvard(boolean idprint) {
        fcs = new FungsiCetakanStruk(getContext(), "Activity", db, dbHelp, this,"");
        printStruk("", "HARVARD", idprint);
    }
    void cetakTesPrintKassen(boolean idprint) {
        fcs = new FungsiCetakanStruk(getContext(), "Activity", db, dbHelp, this,"");
        printStruk("", "KASSEN", idprint);
    }

    /**
     * Sets cetakTesPrintBT, shows a non-cancelable progress dialog, then prints using
     * Setting_variabel_OC.tipePrinterBluetooth as the type instead of the literal "BLUETOOTH".
     */
    void cetakTesPrintBluetooth(String namaDevice, String macAddress) {
        cetakTesPrintBT=true;
        fcs = new FungsiCetakanStruk(getContext(), "Activity", db, dbHelp, this,"");
        pDialogPrint = new ProgressDialog(getContext());
        pDialogPrint.setMessage("Printing. Please wait...");
        pDialogPrint.setIndeterminate(false);
        pDialogPrint.setCancelable(false);
        pDialogPrint.show();
        printStruk(macAddress, Setting_variabel_OC.tipePrinterBluetooth, false);
    }

    /**
     * Builds one sample ticket as a single string: three centered branch lines from
     * Login_Activity, a blank line, the separator, the column header, the separator, two items,
     * the separator, and then the stored bottom spacing. It is sent as a one-element list to
     * printKitchenDivisiLangsung.
     */
    void printStruk(String MAC_address, String tipePrinter, boolean idprint) {
        String namaProduk = "  QTY  Product";
        String item1 = "   1 ITEM A";
        String item2 = "   3 ITEM B";
        String misah_border = generate.equal;
        String isiPrint = "";
        isiPrint += FungsiUmum.setTeksRataTengah(Login_Activity.nama_cabang);
        isiPrint += FungsiUmum.setTeksRataTengah(Login_Activity.alamatpkp_cabang);
        isiPrint += FungsiUmum.setTeksRataTengah(Login_Activity.telp_cabang);
        // Lines end in CR LF, which is also what ends the sample header and items.
        isiPrint += "\r\n";

        // misah_border is put directly against the header text, so any line break between them
        // comes from generate.equal itself.
        isiPrint += misah_border + namaProduk + "\r\n" + misah_border;

        isiPrint += item1 + "\r\n";
        isiPrint += item2 + "\r\n";
        isiPrint += misah_border;
        isiPrint += Setting_variabel_OC.spasiBawahCetakanPrinterKitchenDivisi;

        Log.e("isi print", isiPrint);
        ArrayList<String> listItemCetakanStrukKey=new ArrayList<>();
        listItemCetakanStrukKey.add(isiPrint);
        fcs.printKitchenDivisiLangsung(tipePrinter,listItemCetakanStrukKey);
        // Any progress dialog still held from an earlier Bluetooth test is closed here as well,
        // after the print call returns.
        if(pDialogPrint!=null){
            pDialogPrint.dismiss();
        }
    }

    /**
     * True while a Bluetooth test print is pending. It routes the REQUEST_ENABLE_BT result and is
     * cleared by dialog_bluetooth and by initSelesaiCetak for BLUETOOTH.
     */
    boolean cetakTesPrintBT=false;
    /**
     * Opens the USB printer dialog: a name field whose tag carries the address, a font spinner
     * whose position is what gets saved, and a button that opens the USB search screen. OK stores
     * all three through insertOrUpdatePrinterUSBKitchenDivisi.
     */
    void dialog_usb(){
        LayoutInflater li=LayoutInflater.from(ctx);
        View v=li.inflate(R.layout.dialog_set_nama_printer,null);

        final AlertDialog dialogNamaPrinterUSB=new AlertDialog.Builder(ctx).create();

        final EditText ed_nama=(EditText)v.findViewById(R.id.sp_nama);
        edt_nama_usb=ed_nama;
        final Spinner sp_font=(Spinner)v.findViewById(R.id.sp_font);
        Button btn_ok=(Button)v.findViewById(R.id.btn_ok);
        Button btn_titik=(Button)v.findViewById(R.id.btn_titik);

        List<String> kodeFont=new ArrayList<String>();
        kodeFont.add("FONT A");
        kodeFont.add("FONT B");
        kodeFont.add("FONT C");
        kodeFont.add("FONT D");
        kodeFont.add("FONT E");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, kodeFont);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        sp_font.setAdapter(dataAdapter);

        // The name is the field text and the address its tag, so both are loaded now and both are
        // replaced when the search screen returns.
        ed_nama.setText(dbHelp.getNamaDevicePrinter("USB"));
        ed_nama.setTag(dbHelp.getAddressPrinter("USB"));
        String font = dbHelp.getFontPrinter("USB");
        // A stored font other than "" or "DEFAULT" is read as a spinner position; for example "2"
        // selects "FONT C".
        if(!font.equals("") && !font.equals("DEFAULT")) {
            sp_font.setSelection(Integer.parseInt(font));
        }
        btn_titik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen printer comes back in onActivityResult under RESULT_SEARCH_USB, which
                // fills edt_nama_usb.
                Intent i=new Intent(ctx,ActivitySetPrinterUSB.class);
                startActivityForResult(i,RESULT_SEARCH_USB);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An empty name is refused with a toast. Any exception, such as one from a
                    // missing tag, is swallowed, and the dialog stays open.
                    if (!edt_nama_usb.getText().toString().equals("")) {
                        dbHelp.insertOrUpdatePrinterUSBKitchenDivisi(db, sp_font.getSelectedItemPosition(), edt_nama_usb.getText().toString(), edt_nama_usb.getTag().toString());
                        dialogNamaPrinterUSB.dismiss();
                        // These are the static views of FrameSetPrinterPOS, not of this fragment;
                        // this fragment's own list is updated by refreshList below.
                        FrameSetPrinterPOS.iv_cek_usb.setImageResource(R.drawable.cek);
                        FrameSetPrinterPOS.iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                        FrameSetPrinterPOS.iv_cek_tcpip.setImageResource(android.R.color.transparent);

                        FrameSetPrinterPOS.tx_printer_usb.setText(edt_nama_usb.getText().toString());
                        FrameSetPrinterPOS.btn_edit_usb.setVisibility(View.VISIBLE);
                        refreshList();
                    } else {
                        Toast.makeText(ctx, "You must choose printer name", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){

                }
            }
        });
        dialogNamaPrinterUSB.setView(v);
        dialogNamaPrinterUSB.show();
    }

    /**
     * Clearing cetakTesPrintBT means an enable-Bluetooth result coming from this dialog opens the
     * device list. The dialog is kept in dialogBluetooth so mHandler can write a newly connected
     * name into it while it is showing.
     */
    void dialog_bluetooth(){
        cetakTesPrintBT=false;
        ActivitySetPrinter.selectedImagePath="";
        LayoutInflater li=LayoutInflater.from(ctx);
        final View v=li.inflate(R.layout.dialog_set_bluetooth_printer,null);

        dialogBluetooth=new AlertDialog.Builder(ctx).create();

        final Spinner spFont=(Spinner)v.findViewById(R.id.sp_font);
        final Spinner spJenisCutPaper=(Spinner)v.findViewById(R.id.sp_cutpaper);
        final Button btn_cari_nama_alamat=(Button)v.findViewById(R.id.btn_titik);
        ed_nama_alamat_bluetooth=(EditText)v.findViewById(R.id.ed_nama);
        final EditText edt_width = (EditText) v.findViewById(R.id.edt_width);
        final EditText edt_height = (EditText) v.findViewById(R.id.edt_height);
        final CheckBox chk_printlogo = (CheckBox) v.findViewById(R.id.chk_printlogo);
        final ImageView iv_logo_bt = (ImageView) v.findViewById(R.id.iv_logo);
        // Stored in the static iv_logo so the RESULT_LOAD_IMAGE branch of onActivityResult can
        // show the picked image in this dialog.
        iv_logo = iv_logo_bt;
        try {
            // If the logo file is absent or cannot be read, the image view keeps its layout
            // default.
            final File gambar = new File(Setting_variabel_OC.alamatImageLogoPrinterBT);
            if (gambar.exists()) {
                iv_logo_bt.setImageBitmap(BitmapFactory.decodeFile(gambar.getAbsolutePath()));
            }
        }catch (Exception e){}
        iv_logo_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picked image returns under RESULT_LOAD_IMAGE.
                Intent i = FungsiUmum.getIntentAmbilGambar();
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
        });

        edt_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field becomes "0" with its text selected, so the next key replaces
                // it. The setText fires this watcher again, but the text is no longer empty, so it
                // stops.
                if (edt_height.getText().toString().equals("")) {
                    edt_height.setText("0");
                    edt_height.selectAll();
                }
            }
        });
        edt_width.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (edt_width.getText().toString().equals("")) {
                    edt_width.setText("0");
                    edt_width.selectAll();
                }
            }
        });

        // Blanked before the query so that values from an earlier dialog do not remain when the
        // table has no BLUETOOTH row.
        kodeFont = "";
        namadevice_connect="";
        MAC_address="";
        jenisCutPaper="";
        try {
            // ifnull turns missing logo sizes into '0'. If several BLUETOOTH rows exist, the last
            // one read wins.
            String sqlBluetooth = "select NamaDevice,Font,address,JenisCutPaper,printLogo,ifnull(panjangLogo,'0'),ifnull(tinggiLogo,'0') from printerKitchenDivisi where tipe='BLUETOOTH'";
            Cursor cekBluetooth = db.rawQuery(sqlBluetooth, null);
            while (cekBluetooth.moveToNext()) {
                namadevice_connect=cekBluetooth.getString(0);
                ed_nama_alamat_bluetooth.setText(cekBluetooth.getString(0));
                kodeFont=cekBluetooth.getString(1);
                MAC_address=cekBluetooth.getString(2);
                jenisCutPaper=cekBluetooth.getString(3);
                chk_printlogo.setChecked(FungsiUmum.getBooleanFromBit(cekBluetooth.getInt(4)));
                edt_width.setText(cekBluetooth.getString(5));
                edt_height.setText(cekBluetooth.getString(6));
            }
            cekBluetooth.close();
        }catch (Exception e){

        }

        btn_cari_nama_alamat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simpan_printer=false;
                pDialogConnect = new ProgressDialog(ctx);
                pDialogConnect.setMessage("Connecting. Please wait...");
                pDialogConnect.setIndeterminate(false);
                pDialogConnect.setCancelable(false);
                pDialogConnect.show();
                // With Bluetooth off, the REQUEST_ENABLE_BT result opens device_list afterwards,
                // since cetakTesPrintBT was cleared when the dialog opened.
                if (!bluetooth_adapter.isEnabled()) {
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                } else {
                    Intent serverIntent = new Intent(ctx, device_list.class);
                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                }
            }
        });



        // The labels in list and the codes in kodeFontList match by index: DEFAULT to "DEFAULT",
        // FONT A to "0", FONT B to "1".
        List<String> list = new ArrayList<String>();
        list.add("DEFAULT");
        list.add("FONT A");
        list.add("FONT B");
        kodeFontList=new ArrayList<String>();
        kodeFontList.add("DEFAULT");
        kodeFontList.add("0");
        kodeFontList.add("1");

        jenisCutPaperList=new ArrayList<String>();
        jenisCutPaperList.add("FULLCUT");
        jenisCutPaperList.add("PARTIALCUT");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ctx,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        ArrayAdapter<String> dataAdapterJenisCutPaper = new ArrayAdapter<String>(ctx,
                android.R.layout.simple_spinner_item, jenisCutPaperList);
        dataAdapterJenisCutPaper.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spJenisCutPaper.setAdapter(dataAdapterJenisCutPaper);
        spFont.setAdapter(dataAdapter);
        Log.e("kodefont", "'"+kodeFont+"'");

        // The stored code picks the spinner position; for example "1" matches index 2 and shows
        // FONT B. A code not in the list leaves the spinner at its first item.
        if(!kodeFont.equals("")) {
            for(int i=0;i<kodeFontList.size();i++) {
                if(kodeFont.equals(kodeFontList.get(i))) {
                    spFont.setSelection(i);
                    kodeFont = kodeFontList.get(i);
                    break;
                }
            }
        }
        else{
            spFont.setSelection(0);
            kodeFont="DEFAULT";
        }

        // A stored cut type is matched the same way; an empty one falls back to FULLCUT, the first
        // entry.
        if(!jenisCutPaper.equals("")) {
            for(int i=0;i<jenisCutPaperList.size();i++) {
                if(jenisCutPaper.equals(jenisCutPaperList.get(i))) {
                    spJenisCutPaper.setSelection(i);
                    jenisCutPaper = jenisCutPaperList.get(i);
                    break;
                }
            }
        }
        else{
            spJenisCutPaper.setSelection(0);
            jenisCutPaper=jenisCutPaperList.get(0);
        }
        // Spinner choices overwrite kodeFont and jenisCutPaper by position, and the OK button
        // saves those fields.
        spFont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                kodeFont=kodeFontList.get(position);
                Log.e("kodefont", "'"+kodeFont+"'");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spJenisCutPaper.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                jenisCutPaper=jenisCutPaperList.get(position);
                Log.e("jenisCutPaper", "'"+ jenisCutPaper+"'");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        Button btn_ok_bluetooth = (Button) v.findViewById(R.id.btn_ok);
        btn_ok_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only the field being non-empty is checked. The name saved is
                    // namadevice_connect, which the load loop or mHandler set along with the field
                    // text.
                    if (ed_nama_alamat_bluetooth.getText().toString().equals("")) {
                        Toast.makeText(ctx, "You must set printer bluetooth first", Toast.LENGTH_LONG).show();
                    } else {
                        // Height is passed before width in this call.
                        dbHelp.insertOrUpdatePrinterBluetoothKitchenDivisi(db, kodeFont, namadevice_connect, MAC_address, jenisCutPaper, FungsiUmum.getIntFromBoolean(chk_printlogo.isChecked()), edt_height.getText().toString(), edt_width.getText().toString());
                        iv_cek_bluetooth.setImageResource(R.drawable.cek);
                        iv_cek_usb.setImageResource(android.R.color.transparent);
                        iv_cek_tcpip.setImageResource(android.R.color.transparent);

                        tx_printer_bluetooth.setText(namadevice_connect);
                        ll_btn_bluetooth.setVisibility(View.VISIBLE);

                        try {
                            // The logo currently shown is written as a PNG at quality 100 to
                            // alamatImageLogoPrinter under namaLogoPrinterBT, replacing any
                            // existing file. A drawable that is not a BitmapDrawable throws, the
                            // last catch takes it, and saving goes on without a logo file.
                            Bitmap bmp = ((BitmapDrawable) iv_logo_bt.getDrawable()).getBitmap();
                            if (bmp != null) {

                                File copy = new File(Setting_variabel_OC.alamatImageLogoPrinter, Setting_variabel_OC.namaLogoPrinterBT);
                                if (copy.exists()) {
                                    copy.delete();
                                }
                                FileOutputStream out = new FileOutputStream(copy);
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                                out.close();
                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                        // The list is reloaded before the dialog closes, so it shows the row that
                        // was just saved.
                        refreshList();
                        dialogBluetooth.dismiss();
                    }
                }catch (Exception e){
                        Log.e("error", e.getMessage());
                    }
            }
        });
        dialogBluetooth.setView(v);
        dialogBluetooth.show();
    }

    AlertDialog dialogBluetooth = null;
    ArrayList<PrinterItem> printerList = null;
    ListPrinterAdapter printerListAdapter = null;
    static final int DISCOVERY_INTERVAL = 500;
    /**
     * Devices found by probe, shown in the POSLAB search dialog through listDevicePosLabAdapter.
     */
    private ArrayList<ItemlistDeviceNamePosLab> listDevicePosLab = new ArrayList<>();
    private ArrayAdapter<ItemlistDeviceNamePosLab> listDevicePosLabAdapter;

    /**
     * Opens the TCP/IP dialog with an IP field and a seven-entry font spinner. OK saves the
     * trimmed IP and the chosen font code through insertOrUpdatePrinterTCPIPKitchenDivisi.
     */
    void dialog_tcpip() {
        LayoutInflater li = LayoutInflater.from(ctx);
        View v = li.inflate(R.layout.dialog_set_ip_printer_lama, null);

        final AlertDialog d = new AlertDialog.Builder(ctx).create();

        final EditText edt_ip = (EditText) v.findViewById(R.id.edt_ip);
        final Spinner spFont = (Spinner) v.findViewById(R.id.sp_font);

        kodeFont = "";

        try {
            // If no TCPIP row exists, kodeFont stays "" and the spinner falls back to DEFAULT
            // below.
            String sqlFont = "select Font from printerKitchenDivisi where tipe='TCPIP'";
            Cursor cekFont = db.rawQuery(sqlFont, null);
            while (cekFont.moveToNext()) {
                kodeFont = cekFont.getString(0);
            }
            cekFont.close();
        } catch (Exception e) {

        }

        // Labels and codes match by index, so a stored "48" selects index 4, shown as FONT A2, and
        // an empty value selects DEFAULT.
        List<String> list = new ArrayList<String>();
        list.add("DEFAULT");
        list.add("FONT A");
        list.add("FONT B");
        list.add("FONT C");
        list.add("FONT A2");
        list.add("FONT B2");
        list.add("FONT C2");
        kodeFontList = new ArrayList<String>();
        kodeFontList.add("DEFAULT");
        kodeFontList.add("0");
        kodeFontList.add("1");
        kodeFontList.add("2");
        kodeFontList.add("48");
        kodeFontList.add("49");
        kodeFontList.add("50");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ctx,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spFont.setAdapter(dataAdapter);
        Log.e("kodefont", "'" + kodeFont + "'");
        if (!kodeFont.equals("")) {
            for (int i = 0; i < kodeFontList.size(); i++) {
                if (kodeFont.equals(kodeFontList.get(i))) {
                    spFont.setSelection(i);
                    kodeFont = kodeFontList.get(i);
                    break;
                }
            }
        } else {
            spFont.setSelection(0);
            kodeFont = "DEFAULT";
        }

        spFont.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                kodeFont = kodeFontList.get(position);
                Log.e("kodefont", "'" + kodeFont + "'");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The IP is prefilled from this fragment's TCP/IP label, not from the table, unless the
        // label still shows "-".
        if (!tx_printer_tcpip.getText().toString().equals("-")) {
            edt_ip.setText(tx_printer_tcpip.getText().toString());
        }
        Button btn_ok_tcpip = (Button) v.findViewById(R.id.btn_ok);
        btn_ok_tcpip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (edt_ip.getText().toString().equals("")) {
                        Toast.makeText(ctx, "You must fill IP address", Toast.LENGTH_LONG).show();
                    } else {
                        // The IP is trimmed both for storage and for the label, so both hold the
                        // same text.
                        dbHelp.insertOrUpdatePrinterTCPIPKitchenDivisi(db, kodeFont, edt_ip.getText().toString().trim());
                        iv_cek_bluetooth.setImageResource(android.R.color.transparent);
                        iv_cek_usb.setImageResource(android.R.color.transparent);
                        iv_cek_tcpip.setImageResource(R.drawable.cek);
                        tx_printer_tcpip.setText(edt_ip.getText().toString().trim());
                        btn_edit_tcpip.setVisibility(View.VISIBLE);
                        refreshList();
                        d.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        });
        d.setView(v);
        d.show();
    }

    /**
     * Opens the POSLAB dialog: a name field whose tag carries the device address, a two-entry
     * setting spinner, and a button that lists attached USB devices. OK stores the setting text,
     * name and address.
     */
    void dialog_poslab(){
        LayoutInflater li=LayoutInflater.from(ctx);
        View v=li.inflate(R.layout.dialog_set_poslab_printer,null);

        final AlertDialog dialogPosLab=new AlertDialog.Builder(ctx).create();

        final Spinner sp_setting=(Spinner)v.findViewById(R.id.sp_setting);
        final Button btn_titik=(Button)v.findViewById(R.id.btn_titik);
        final EditText ed_nama=(EditText)v.findViewById(R.id.ed_nama);

        List<String> setting=new ArrayList<String>();
        setting.add("SETTING 1");
        setting.add("SETTING 2");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, setting);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        sp_setting.setAdapter(dataAdapter);
        try{
            String sqlCek = "select NamaDevice,address,SettingPrinter from printerKitchenDivisi where tipe='POSLAB'";
            Cursor cek = db.rawQuery(sqlCek, null);
            while (cek.moveToNext()) {
                ed_nama.setTag(cek.getString(1));
                ed_nama.setText(cek.getString(0));
                // The stored setting is matched against the labels themselves; an empty or unknown
                // value leaves SETTING 1 selected.
                if (!cek.getString(2).equals("")) {
                    for (int i = 0; i < setting.size(); i++) {
                        if (cek.getString(2).equals(setting.get(i))) {
                            sp_setting.setSelection(i);
                            break;
                        }
                    }
                }
            }
            cek.close();
        }
        catch (Exception e){}
        btn_titik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_search_device_poslab(ed_nama);
            }
        });
        Button btn_ok=(Button)v.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (ed_nama.getText().toString().equals("")) {
                        Toast.makeText(ctx, "You must set printer name first", Toast.LENGTH_LONG).show();
                    } else {
                        // Single quotes are doubled in the name and address, the SQL
                        // string-literal escape. A field with no tag throws on toString, and the
                        // error is only logged.
                        dbHelp.insertOrUpdatePrinterPoslabKitchenDivisi(db, sp_setting.getSelectedItem().toString(), ed_nama.getText().toString().replaceAll("'", "''"), ed_nama.getTag().toString().replaceAll("'", "''"));
                        refreshList();
                        dialogPosLab.dismiss();
                    }
                }
                catch (Exception e){
                    Log.e("error", e.getMessage());
                }
            }
        });
        dialogPosLab.setView(v);
        dialogPosLab.show();
    }

    /**
     * Clears and redraws the list before reading, so old entries vanish even when no device is
     * attached. Each device is labelled with four-digit uppercase hex IDs and addressed as decimal
     * "vendor;product"; vendor 1155 and product 22304 give " VID:0483 PID:5720" and "1155;22304".
     * listDevicePosLabAdapter must already exist, so it runs only from
     * dialog_search_device_poslab.
     */
    private void probe() {
        listDevicePosLab.clear();
        listDevicePosLabAdapter.notifyDataSetChanged();
        UsbManager musbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = musbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        if (deviceList.size() > 0) {
            while (deviceIterator.hasNext()) {
                UsbDevice device = deviceIterator.next();
                Log.e("isi device", String.format(" VID:%04X PID:%04X", device.getVendorId(), device.getProductId()));
                listDevicePosLab.add(new ItemlistDeviceNamePosLab(String.format(" VID:%04X PID:%04X", device.getVendorId(), device.getProductId()), device, device.getVendorId() + ";" + device.getProductId()));
            }

        }
        listDevicePosLabAdapter.notifyDataSetChanged();
    }

    private AlertDialog dialogSearchPOSLAB;

    /**
     * Builds the adapter before the first probe, and the search button probes again. Tapping a
     * device copies its label and address into the caller's name field and its tag, then closes
     * the search dialog.
     */
    private void dialog_search_device_poslab(final EditText ed_nama) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.dialog_search_device_name_poslab, null);
        dialogSearchPOSLAB = new AlertDialog.Builder(ctx).create();
        ListView lv_device = (ListView) v.findViewById(R.id.list_device);
        Button btn_search_device = (Button) v.findViewById(R.id.btn_search);
        listDevicePosLabAdapter = new DeviceListPOSLABAdapter(ctx, listDevicePosLab);
        lv_device.setAdapter(listDevicePosLabAdapter);
        probe();
        btn_search_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                probe();
            }
        });
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                ed_nama.setText(listDevicePosLab.get(index).getNama());
                ed_nama.setTag(listDevicePosLab.get(index).getAlamat());
                dialogSearchPOSLAB.dismiss();
            }
        });
        dialogSearchPOSLAB.setView(v);
        dialogSearchPOSLAB.show();
    }


    /**
     * Only a BLUETOOTH completion is handled; it ends the pending test and closes the printing
     * progress dialog that cetakTesPrintBluetooth opened.
     */
    @Override
    public void initSelesaiCetak(boolean print, String namaPrint) {

        if(namaPrint.equals("BLUETOOTH")){
            cetakTesPrintBT=false;
            pDialogPrint.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent extras) {
        Log.e("onactivity","fragment");
        // Routes each returning screen by the request code it was started with.
        switch (requestCode) {
            // The search screen is expected to return RESULT_FIRST_USER. Its "ipaddress" extra becomes
            // the tag and "printerrawname" the text of the USB name field, if that dialog has been
            // opened.
            case RESULT_SEARCH_USB:
                if(extras!=null) {
                    if (resultCode == Activity.RESULT_FIRST_USER) {
                        String nama_printer = extras.getStringExtra("printerrawname");
                        String ipaddress = extras.getStringExtra("ipaddress");
                        if (edt_nama_usb != null) {
                            edt_nama_usb.setText(nama_printer);
                            edt_nama_usb.setTag(ipaddress);
                        }
                    }
                }
                break;
            // On OK, setup must run first because it creates service_data_io. The service is then
            // started and asked to connect to the device at the returned address, and the outcome
            // arrives in mHandler. Any exception, a cancel or a failure closes the connecting
            // dialog.
            case REQUEST_CONNECT_DEVICE:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    try {

                        setup();
                        service_data_io.start();
                        MAC_address = extras.getExtras().getString(device_list.EXTRA_DEVICE_ADDRESS);
                        BluetoothDevice device = bluetooth_adapter.getRemoteDevice(MAC_address);
                        Log.d(TAG, "Alamat: " + MAC_address);
                        service_data_io.connect(device);
                    } catch (Exception e) {
                        if(pDialogConnect !=null) {
                            pDialogConnect.dismiss();
                        }
                    }
                }else{
                    Log.e("pdialog", "dismiss");
                        if(pDialogConnect !=null)
                        {
                            pDialogConnect.dismiss();
                        }
                    }
                break;

            case REQUEST_ENABLE_BT:
                Log.e("enable bt", "oke");
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // A pending test print continues with the stored name and address; otherwise
                    // the device list opens to choose a printer.
                    if(cetakTesPrintBT){
                        cetakTesPrintBluetooth(namadevice_connect, MAC_address);
                    }
                    else {
                        Intent serverIntent = new Intent(getContext(), device_list.class);
                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                    }

                } else {
                    // User did not enable Bluetooth or an error occurred
                    Log.e("pdialog", "dismiss");
                    if (pDialogConnect != null)
                    {
                        pDialogConnect.dismiss();
                    }
                }
                break;
            // Only paths ending in ".png" in any case are accepted; for example "logo.PNG" gives
            // ".PNG", which lowercases to ".png". A path with no dot makes substring throw, which
            // shows the error toast. An accepted image is resized by FungsiUmum.getResizedBitmap
            // with 500 and shown in iv_logo.
            case RESULT_LOAD_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedImage = null;
                    if (extras != null) {
                        String pathFolder = Login_Activity.kodeKat;
                        pathFolder = pathFolder.replaceAll("/", "");
                        Log.e("masuk onActivity", "betul");

                        selectedImage = extras.getData();
                        String pathImage = getPath(selectedImage);
                        try {
                            String extensi = pathImage.substring(pathImage.lastIndexOf('.'));
                            if (extensi.toLowerCase().equals(".png")) {
                                System.out.println("Image Path : " + pathImage);
                                Log.e("selectedImageUri", "" + selectedImage);
                                try {
                                    //Mendapatkan Gambar Dari Galery
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                                    bitmap = FungsiUmum.getResizedBitmap(bitmap, 500);
                                    iv_logo.setImageBitmap(bitmap);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(ctx, "Extension must PNG", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(ctx, "Error when get image. Extension must PNG", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }
    /**
     * Resolves a content URI to its file path through the MediaStore DATA column of the first row.
     * managedQuery runs on ActivitySetPrinter.ctx cast to Activity, which leaves the cursor's
     * lifetime to that activity.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor =((Activity)ActivitySetPrinter.ctx).managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * A new service bound to mHandler is made for each connection attempt, so messages from it
     * reach this fragment's handler.
     */
    void setup() {
        service_data_io = new service_bluetooth(getContext(), mHandler);
        output_string = new StringBuffer("");
    }

    /**
     * Handles service_bluetooth messages. Only MESSAGE_DEVICE_NAME and MESSAGE_TOAST change state
     * or show anything; state changes are just logged.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (D)
                        Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    switch (msg.arg1) {
                        case service_bluetooth.STATE_CONNECTED:
                            break;
                        case service_bluetooth.STATE_CONNECTING:
                            break;
                        // mendengarkan data masuk
                        case service_bluetooth.STATE_LISTEN:
                            // Tidak menyambung
                        case service_bluetooth.STATE_NONE:
                            break;
                    }
                    break;
                // penulisan data dari sini
                case MESSAGE_WRITE:
                    byte[] writeBuf = (byte[]) msg.obj;
                    String writeMessage = new String(writeBuf);
                    break;
                // pembacaan data
                case MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    break;
                case MESSAGE_DEVICE_NAME:
                    // Nama dari bluetooth perangkat yang terhubung
                    namadevice_connect = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(getContext(), "Connected to "
                            + namadevice_connect, Toast.LENGTH_SHORT).show();

                    simpan_printer = true;
                    service_data_io.stop();
                    pDialogConnect.dismiss();
                    if(dialogBluetooth!=null && ed_nama_alamat_bluetooth!=null && dialogBluetooth.isShowing()){
                        ed_nama_alamat_bluetooth.setText(namadevice_connect);
                    }
                    break;
                // toast pemberitahuan
                case MESSAGE_TOAST:
                    // A lost-connection toast is shown only before a successful connection has set
                    // simpan_printer. Every other toast is shown, and "Unable to connect device"
                    // also closes the connecting dialog.
                    if (msg.getData().getString(TOAST)
                            .equals("Device connection was lost")) {
                        if (simpan_printer == false) {
                            Toast.makeText(ctx,
                                    msg.getData().getString(TOAST),
                                    Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(ctx,
                                msg.getData().getString(TOAST),
                                Toast.LENGTH_SHORT).show();
                        if (msg.getData().getString(TOAST)
                                .equals("Unable to connect device")) {
                            pDialogConnect.dismiss();
                        }
                    }
                    break;
            }
            return;
        }
    };

    /**
     * Copies the image at ActivitySetPrinter.selectedImagePath to OmegaBizCloud/image/icon.png,
     * under the app's external files folder on Android 11 and later and under the external storage
     * root before that. A progress dialog is shown around the copy, and a toast reports the
     * result.
     */
    public class TransferFile extends AsyncTask<Void, Void, Void> {
        /**
         * The source path is read when the task object is built, so later changes to
         * selectedImagePath do not affect a task already made.
         */
        String path = ActivitySetPrinter.selectedImagePath;
        String path_dest = "";
        String pesan_error = "";
        boolean isSuccess = false;
        ProgressDialog dialog = new ProgressDialog(ctx);

        TransferFile() {
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Transfering image");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (isSuccess == true) {
                Toast.makeText(ctx, "Transfering image success", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ctx, pesan_error, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            int panjang = path.length();
            // Only a lowercase ".png" suffix passes; any other file sets the unsupported-format
            // message and copies nothing.
            if (path.substring(panjang - 4, panjang).equals(".png")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssS");
                Date date = new Date();
                File sd = new File(path);

                File dest = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){

                    dest = new File(ctx.getExternalFilesDir(null), "OmegaBizCloud/image/icon.png");
                }else {
                    path_dest = Environment.getExternalStorageDirectory() + "/OmegaBizCloud/image/icon.png";
                    dest = new File(path_dest);
                }

                // An existing icon.png is deleted before the copy.
                if (dest.exists()) {
                    dest.delete();
                }
                Log.e("File", "Path:" + path + "  Path dest:" + path_dest);
                try {
                    copy(sd, dest);
                    isSuccess = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    pesan_error = "Transfering image failed";
                }
            } else {
                pesan_error = " File Format is not Supported";
            }
            return null;
        }
    }

    /**
     * Copies the whole source into dst, which FileOutputStream creates or truncates, using a
     * single channel transferTo call, then closes both streams.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream in = new FileInputStream(src);
        FileOutputStream out = new FileOutputStream(dst);

        FileChannel inChannel = in.getChannel();
        FileChannel outChannel = out.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        in.close();
        out.close();
    }
}
