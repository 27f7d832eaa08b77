/*
 * Lets the user choose which of eight receipt printer kinds is active, edit connection details for
 * the kinds that have a dialog, send a sample receipt, and store the character width and bottom
 * feed used for receipts. Setup fills eight-entry view arrays and an eight-entry item list that
 * share one index order. refreshDataPrinter then lays the stored printer rows over those items and
 * redraws the check marks, names and button rows. Each settings dialog reads its printer row
 * through DatabaseHelper, writes it back on OK and calls refreshDataPrinter. For Bluetooth, the
 * device picker result starts a service_bluetooth connection whose events reach mHandlerConnectBT,
 * which forwards the device name through sendBroadcastBT to the handler owned by the open
 * Bluetooth dialog.
 */
package gbs.rizki.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.SettingPrinterItem;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Setup happens in initOnCreate, the hook overridden from AbstractAllActivity, and the results of
 * every picker this screen launches come back through onActivityResult.
 */
public class ActivityPrinterSetting extends AbstractAllActivity {
    Button[] btn_edit_printer, btn_test_printer;
    Context ctx;
    RelativeLayout rl_other_setting, rl_print_voucher, rl_captain_printer_default, rl_ip_kitchen_setting, rl_kitchen_divisi_setting;
    /**
     * listRLPrinter, listIVPrinter, listTx and listLLPrinter, together with the two button arrays,
     * are indexed by row position 0 to 7 in the order BLUETOOTH, USB, TCPIP, MINIPOSXA10, POSLAB,
     * MKO, HARVARD, KASSEN. The same position selects the entry in itemSettingPrinter, so adding a
     * printer kind means extending every array and the default list together, in the same order.
     */
    RelativeLayout[] listRLPrinter;
    ImageView[] listIVPrinter;
    TextView[] listTx;
    LinearLayout[] listLLPrinter;
    /**
     * One entry per printer kind, seeded by setSettingPrinterDefault and updated in place by
     * refreshDataPrinter. Nothing here removes entries, so its size stays equal to the view arrays
     * that setItemSettingPrinterIntoTxAndSetChk indexes with the same counter.
     */
    ArrayList<SettingPrinterItem> itemSettingPrinter = new ArrayList<SettingPrinterItem>();
    /**
     * Per-row action that opens a settings dialog. A null slot means the kind has no dialog: its
     * edit button is hidden, and a click on its row reveals the buttons directly instead of
     * opening anything.
     */
    InterfaceShowDialogSettingPrinter[] interfaceShowDialogSettingPrinters;
    DatabaseHelper dbHelp;
    EditText edt_feed_printer, edt_max_char;
    ProgressDialog pDialogConnectBT;
    FungsiCetakanStruk fcs;
    //bluetooth
    AlertDialog dialogBluetooth;
    ImageView iv_logo_bluetooth;
    private ArrayAdapter<ItemlistDeviceNamePosLab> listDevicePosLabAdapter;
    private ArrayList<ItemlistDeviceNamePosLab> listDevicePosLab = new ArrayList<ItemlistDeviceNamePosLab>();
    /**
     * Held as a field, unlike the inputs of the other dialogs, because the USB picker answers
     * through onActivityResult, which writes the chosen name and address into it.
     */
    private EditText edt_nama_usb;
    private AlertDialog dialogSearchPOSLAB;
    public static boolean keep_screen_on;
    /**
     * Message codes compared against msg.what in mHandlerConnectBT. DEVICE_NAME is the bundle key
     * read for the connected device's name; the TOAST case there reads the literal "toast".
     */
    final int MESSAGE_STATE_CHANGE = 1;
    final int MESSAGE_READ = 2;
    final int MESSAGE_WRITE = 3;
    final int MESSAGE_DEVICE_NAME = 4;
    final int MESSAGE_TOAST = 5;
    final String DEVICE_NAME = "device_name";
    final String TOAST = "toast";
    /**
     * Created fresh by dialog_bluetooth each time the dialog opens and set to null when it is
     * dismissed, so Bluetooth address and name messages reach only the dialog currently showing.
     */
    Handler handlerBT;
    // Request BT
    final int REQUEST_CONNECT_DEVICE = 1;
    final int REQUEST_ENABLE_BT = 2;
    final int RESULT_LOAD_IMAGE = 10;
    final int RESULT_SEARCH_USB = 0;
    // BT related
    BluetoothAdapter bluetooth_adapter = null;
    /**
     * A new instance is created each time a device is picked and wired to mHandlerConnectBT. It is
     * stopped as soon as the device name arrives, so it only confirms the connection and learns
     * the name.
     */
    service_bluetooth service_data_io = null;
    /**
     * Together with runSimpanSQLite this delays saving the two numeric fields. Each edit
     * reschedules one pending save on the main thread.
     */
    Handler handlerSimpanDataSQLite = new Handler();
    Runnable runSimpanSQLite = new Runnable() {
        @Override
        public void run() {
            // Both fields are read when the save runs rather than when they were edited, so one
            // run stores the latest pair. Text that does not parse is stored as 0 through
            // convertStringtoInt.
            int m_max_char = convertStringtoInt(edt_max_char.getText().toString());
            int feed_print = convertStringtoInt(edt_feed_printer.getText().toString());
            dbHelp.updateMaxCharDanFeed(m_max_char, feed_print);
        }

    };
    /**
     * Completion callback handed to FungsiCetakanStruk. When a Bluetooth print finishes,
     * successful or not, it clears cetakTesPrintBT, so a later Bluetooth enable result opens the
     * device picker again instead of reprinting.
     */
    InterfacePrint.InterfacePengirimProsesPrint interCetak = new InterfacePrint.InterfacePengirimProsesPrint() {
        @Override
        public void initSelesaiCetak(boolean sukses, String jenisPrinter) {
            if (jenisPrinter.equals("BLUETOOTH")) {
                cetakTesPrintBT = false;
            }
        }

    };
    String jenisCutPaper = "";
    /**
     * Decides what a successful Bluetooth enable request does in onActivityResult: true reprints
     * the Bluetooth test receipt, false opens the device picker. dialog_bluetooth and interCetak
     * both reset it to false.
     */
    boolean cetakTesPrintBT = false;
    // bluetooth handler keys
    String keyHandlerAddressBT = "BluetoothAddress",
            keyHandlerDeviceNameBT = "BluetoothDeviceName",
            keyHandlerAlamatImgBT = "BluetoothImageAddress";
    /**
     * Set to false when a connection attempt starts and to true once the device name arrives.
     * While it is true, a "Device connection was lost" toast from the service is not shown.
     */
    boolean simpan_printerBT = false;
    /**
     * Cut modes offered in the Bluetooth dialog. The selected string itself is what
     * updateInsertDataPrinter stores, and loading matches a stored value back to its position in
     * this list.
     */
    List<String> jenisCutPaperList;

    @Override
    public void initOnCreate() {
        setContentView(R.layout.activity_printer_setting);
        ctx = ActivityPrinterSetting.this;
        dbHelp = new DatabaseHelper(ctx);
        pDialogConnectBT = new ProgressDialog(ctx);
        rl_other_setting = findViewById(R.id.rl_other_setting);
        rl_print_voucher = findViewById(R.id.rl_print_voucher);
        rl_captain_printer_default = findViewById(R.id.rl_captain_printer_default);
        rl_ip_kitchen_setting = findViewById(R.id.rl_ip_kitchen_setting);
        rl_kitchen_divisi_setting = findViewById(R.id.rl_kitchen_divisi_setting);
        edt_max_char = findViewById(R.id.edt_max_char);
        edt_feed_printer = findViewById(R.id.edt_feed_printer);

        // initVariableIDPrinter must run first because initActionIDPrinter and refreshDataPrinter
        // index the arrays it fills. setSettingPrinterDefault must run before refreshDataPrinter
        // because stored rows are only matched onto items that already exist.
        initVariableIDPrinter();
        setSettingPrinterDefault();
        initActionIDPrinter();
        rl_ip_kitchen_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_to = new Intent(ctx, ActivityIPKitchenPrinterSetting.class);
                startActivity(intent_to);
            }
        });
        rl_kitchen_divisi_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_to = new Intent(ctx, ActivityKitchenDivisiSetting.class);
                startActivity(intent_to);
            }
        });
        rl_other_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_to = new Intent(ctx, ActivityOtherPrinterSetting.class);
                startActivity(intent_to);
            }
        });
        rl_print_voucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_to = new Intent(ctx, ActivityPrintVoucherSetting.class);
                startActivity(intent_to);
            }
        });
        rl_captain_printer_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_to = new Intent(ctx, ActivityCaptainPrinterDefault.class);
                startActivity(intent_to);
                Log.i("TAG", "onClick: rl_captain_printer_default");
            }
        });
        // Offline mode hides the other-settings and voucher rows. The kitchen, division and
        // captain rows stay as laid out in both modes.
        if (Setting_variabel_OC.OFFLINE_MODE) {
            rl_other_setting.setVisibility(View.GONE);
            rl_print_voucher.setVisibility(View.GONE);
        } else {
            rl_other_setting.setVisibility(View.VISIBLE);
            rl_print_voucher.setVisibility(View.VISIBLE);
        }
        refreshDataPrinter();
        // The stored values are written into the fields before the watchers are attached, so this
        // initial load does not schedule a save.
        edt_max_char.setText(dbHelp.getMaxChar() + "");
        edt_feed_printer.setText(dbHelp.getSpasiBawahCetakan() + "");
        edt_max_char.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field is reset to "0". That setText fires this watcher again with
                // "0", which takes the else branch and schedules the save, so clearing the field
                // stores 0. selectAll lets the next keystroke replace the 0.
                if (edt_max_char.getText().toString().equals("")) {
                    edt_max_char.setText("0");
                    edt_max_char.selectAll();
                } else {
                    setTimerSimpanDataSQLite();
                }
            }
        });
        edt_feed_printer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the character width: clearing the field writes "0", which re-enters
                // this watcher and saves a feed of 0.
                if (edt_feed_printer.getText().toString().equals("")) {
                    edt_feed_printer.setText("0");
                    edt_feed_printer.selectAll();
                } else {
                    setTimerSimpanDataSQLite();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Shows the Up arrow, whose android.R.id.home click finishes the screen in
        // onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true, but only home has an action.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    private void setTimerSimpanDataSQLite() {
        // Removing the pending run before posting keeps at most one save queued. For example,
        // typing "4" then "2" within 100 ms queues two posts; the first is removed and a single
        // run stores 42.
        handlerSimpanDataSQLite.removeCallbacks(runSimpanSQLite);
        handlerSimpanDataSQLite.postDelayed(runSimpanSQLite, 100);
    }

    /**
     * Returns 0 when parsing fails, for example on "", "abc", or "99999999999", which exceeds the
     * int range. The stack trace is printed and no exception escapes.
     */
    private int convertStringtoInt(String s) {
        int hasil = 0;
        try {
            hasil = Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasil;
    }

    private void refreshDataPrinter() {
        SettingPrinterItem item = null;
        Cursor d = null;
        try {
            // Walks every printer row. Column 2 is both the ID and the kind, column 1 the address,
            // column 3 a flag where 1 means selected, and column 0 the display name. A single
            // scratch item is reused for each row. This works because setItemSettingPrinter copies
            // its fields into the matching default entry instead of keeping the object.
            d = dbHelp.getListPrinter();
            while (d.moveToNext()) {
                if (item == null) {
                    item = new SettingPrinterItem(
                            d.getString(2),
                            d.getString(2),
                            d.getString(1),
                            d.getInt(3) == 1,
                            d.getString(0));

                } else {
                    item.setIDPrinter(d.getString(2));
                    item.setJenisPrinter(d.getString(2));
                    item.setAlamatPrinter(d.getString(1));
                    item.setPilih(d.getInt(3) == 1);
                    item.setNamaPrinter(d.getString(0));
                }
                setItemSettingPrinter(item);
            }
        } catch (
                Exception e) {

        } finally {
            // A failed query or read leaves the items as they were. The cursor is still closed
            // here, and the redraw below runs either way.
            if (d != null) {
                try {
                    d.close();
                } catch (Exception e) {
                }
            }
        }
        setItemSettingPrinterIntoTxAndSetChk();
    }

    private void setItemSettingPrinter(SettingPrinterItem item) {
        // Rows are matched on ID only. A row whose ID is none of the eight default kinds is
        // ignored. Only the name, address and selection are copied, so an entry's kind never
        // changes. The first match ends the search.
        for (int x = 0; x < itemSettingPrinter.size(); x++) {
            if (item.getIDPrinter().equals(itemSettingPrinter.get(x).getIDPrinter())) {
                itemSettingPrinter.get(x).setNamaPrinter(item.getNamaPrinter());
                itemSettingPrinter.get(x).setAlamatPrinter(item.getAlamatPrinter());
                itemSettingPrinter.get(x).setPilih(item.isPilih());
                break;
            }
        }
    }

    private void setItemSettingPrinterIntoTxAndSetChk() {
        // Loops over the items but indexes the view arrays with the same counter, so both must
        // hold eight entries in one order.
        for (int x = 0; x < itemSettingPrinter.size(); x++) {
            listTx[x].setText(itemSettingPrinter.get(x).getNamaPrinter());
            listLLPrinter[x].setVisibility((
                    itemSettingPrinter.get(x).getAlamatPrinter().equals("") ||
                            itemSettingPrinter.get(x).getAlamatPrinter().equals("-")) ?
                    View.GONE : View.VISIBLE);
            // Row clicks later read this check mark to decide what to save, so here it must mirror
            // isPilih of the entry.
            if (itemSettingPrinter.get(x).isPilih()) {
                listIVPrinter[x].setVisibility(View.VISIBLE);
            } else {
                listIVPrinter[x].setVisibility(View.INVISIBLE);
            }
            // Hides the edit button for the kinds without a dialog. Nothing in this screen makes
            // it visible again, so it stays hidden for those rows.
            if (interfaceShowDialogSettingPrinters[x] == null) {
                btn_edit_printer[x].setVisibility(View.GONE);
            }
        }
    }

    void setSettingPrinterDefault() {

        // Seeds one unselected entry per kind with address "-", which counts as not configured.
        // The order of these adds fixes the row index used by every view array.
        itemSettingPrinter.add(new SettingPrinterItem("BLUETOOTH", "BLUETOOTH", "-", false));
        itemSettingPrinter.add(new SettingPrinterItem("USB", "USB", "-", false));
        itemSettingPrinter.add(new SettingPrinterItem("TCPIP", "TCPIP", "-", false));
        itemSettingPrinter.add(new SettingPrinterItem("MINIPOSXA10", "MINIPOSXA10", "-", false));
        itemSettingPrinter.add(new SettingPrinterItem("POSLAB", "POSLAB", "-", false));
        itemSettingPrinter.add(new SettingPrinterItem("MKO", "MKO", "-", false));
        itemSettingPrinter.add(new SettingPrinterItem("HARVARD", "HARVARD", "-", false));
        itemSettingPrinter.add(new SettingPrinterItem("KASSEN", "KASSEN", "-", false));
    }

    private void initVariableIDPrinter() {
        listRLPrinter = new RelativeLayout[]{
                findViewById(R.id.rl_bluetooth),
                findViewById(R.id.rl_usb),
                findViewById(R.id.rl_tcpip),
                findViewById(R.id.rl_miniposxa10),
                findViewById(R.id.rl_poslab),
                findViewById(R.id.rl_mko),
                findViewById(R.id.rl_harvard),
                findViewById(R.id.rl_kassen)
        };
        listIVPrinter = new ImageView[]{
                findViewById(R.id.iv_cek_bluetooth),
                findViewById(R.id.iv_cek_usb),
                findViewById(R.id.iv_cek_tcpip),
                findViewById(R.id.iv_cek_miniposxa10),
                findViewById(R.id.iv_cek_poslab),
                findViewById(R.id.iv_cek_mko),
                findViewById(R.id.iv_cek_harvard),
                findViewById(R.id.iv_cek_kassen)
        };
        listTx = new TextView[]{
                findViewById(R.id.tx_printer_bluetooth),
                findViewById(R.id.tx_printer_usb),
                findViewById(R.id.tx_printer_tcpip),
                findViewById(R.id.tx_printer_miniposxa10),
                findViewById(R.id.tx_printer_poslab),
                findViewById(R.id.tx_printer_mko),
                findViewById(R.id.tx_printer_harvard),
                findViewById(R.id.tx_printer_kassen)
        };
        listLLPrinter = new LinearLayout[]{
                findViewById(R.id.ll_btn_bluetooth),
                findViewById(R.id.ll_btn_usb),
                findViewById(R.id.ll_btn_ip),
                findViewById(R.id.ll_btn_miniposxa10),
                findViewById(R.id.ll_btn_poslab),
                findViewById(R.id.ll_btn_mko),
                findViewById(R.id.ll_btn_harvard),
                findViewById(R.id.ll_btn_kassen)
        };
        btn_edit_printer = new Button[]{
                findViewById(R.id.btn_edit_bluetooth),
                findViewById(R.id.btn_edit_usb),
                findViewById(R.id.btn_edit_tcpip),
                findViewById(R.id.btn_edit_miniposxa10),
                findViewById(R.id.btn_edit_poslab),
                findViewById(R.id.btn_edit_mko),
                findViewById(R.id.btn_edit_harvard),
                findViewById(R.id.btn_edit_kassen)
        };
        btn_test_printer = new Button[]{
                findViewById(R.id.btn_test_bluetooth),
                findViewById(R.id.btn_test_usb),
                findViewById(R.id.btn_test_tcpip),
                findViewById(R.id.btn_test_miniposxa10),
                findViewById(R.id.btn_test_poslab),
                findViewById(R.id.btn_test_mko),
                findViewById(R.id.btn_test_harvard),
                findViewById(R.id.btn_test_kassen)
        };
        // Positions 3, 5, 6 and 7 (MINIPOSXA10, MKO, HARVARD, KASSEN) are null, so those kinds
        // have no settings dialog. The position argument is passed to every dialog action, but
        // only the Bluetooth dialog receives it.
        interfaceShowDialogSettingPrinters = new InterfaceShowDialogSettingPrinter[]{
                new InterfaceShowDialogSettingPrinter() { // bluetooth
                    @Override
                    public void onClickListPrinterShowDialog(int position) {
                        dialog_bluetooth(position);
                    }
                },
                new InterfaceShowDialogSettingPrinter() { // usb
                    @Override
                    public void onClickListPrinterShowDialog(int position) {
                        dialog_usb();
                    }
                },
                new InterfaceShowDialogSettingPrinter() { // tcpip
                    @Override
                    public void onClickListPrinterShowDialog(int position) {
                        dialog_tcpip();
                    }
                },
                null,
                new InterfaceShowDialogSettingPrinter() { // poslab
                    @Override
                    public void onClickListPrinterShowDialog(int position) {
                        dialog_poslab();
                    }
                },
                null,
                null,
                null
        };
        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();


        // Each row, edit button and test button carries its own index as a string tag. The shared
        // listener bodies in initActionIDPrinter parse it back to find their row, so the tags must
        // be set before those listeners can fire.
        for (int i = 0; i < listRLPrinter.length; i++) {
            listRLPrinter[i].setTag(i + "");
            btn_edit_printer[i].setTag(i + "");
            btn_test_printer[i].setTag(i + "");
        }
    }

    private void initActionIDPrinter() {

        for (int i = 0; i < listRLPrinter.length; i++) {
            listRLPrinter[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int posisi = Integer.parseInt(v.getTag().toString());

                    // A click on a row whose buttons are hidden (not yet configured) opens its
                    // settings dialog when one exists. Otherwise the click toggles the selection.
                    if (listLLPrinter[posisi].getVisibility() == View.GONE &&
                            interfaceShowDialogSettingPrinters[posisi] != null) {
                        interfaceShowDialogSettingPrinters[posisi].onClickListPrinterShowDialog(posisi);
                    } else {

                        // The toggle happens on the views first. setVisibleIVCek marks this row
                        // alone, or clears every mark if this row was already marked.
                        setVisibleIVCek(posisi);
                        boolean muatUlang = false;
                        // A kind without a dialog has nothing to configure. Its first click both
                        // selects it and reveals its buttons, then reloads from the database to
                        // redraw all rows.
                        if (listLLPrinter[posisi].getVisibility() == View.GONE &&
                                interfaceShowDialogSettingPrinters[posisi] == null) {
                            listLLPrinter[posisi].setVisibility(View.VISIBLE);
                            muatUlang = true;
                        }
                        // The selection saved is whatever the check mark shows at this point,
                        // before any reload below.
                        if (listIVPrinter[posisi].getVisibility() == View.VISIBLE) {
                            dbHelp.updatePrinterCek2(
                                    itemSettingPrinter.get(posisi).getIDPrinter(), true);
                        } else {
                            dbHelp.updatePrinterCek2(
                                    itemSettingPrinter.get(posisi).getIDPrinter(), false);
                        }
                        if (muatUlang) {
                            refreshDataPrinter();
                        }
                    }
                }
            });
            // The edit button opens the same dialog as a click on an unconfigured row. For null
            // slots the button is already hidden, and the check skips the call.
            btn_edit_printer[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int posisi = Integer.parseInt(v.getTag().toString());
                    if (interfaceShowDialogSettingPrinters[posisi] != null) {
                        interfaceShowDialogSettingPrinters[posisi].onClickListPrinterShowDialog(posisi);
                    }
                }
            });
            btn_test_printer[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FungsiCetakanStruk is created on the first test click and reused afterwards,
                    // with interCetak as its completion callback. printStruk calls it without a
                    // null check.
                    if (fcs == null) {
                        fcs = new FungsiCetakanStruk(ctx, "Activity", dbHelp.getmDB(), dbHelp, interCetak, "");
                    }
                    int posisi = Integer.parseInt(v.getTag().toString());
                    // Every test print passes printstatus as false.
                    printStruk(itemSettingPrinter.get(posisi), false);
                }
            });
        }
    }

    private void setVisibleIVCek(int posisiYangAkanDiaktifkan) {

        // Example: with row 2 marked, clicking row 2 finds it VISIBLE, so every row including 2
        // becomes INVISIBLE. Clicking row 4 instead makes row 4 VISIBLE and all others INVISIBLE.
        // After this runs, at most one mark is shown.
        for (int i = 0; i < listIVPrinter.length; i++) {
            if (i == posisiYangAkanDiaktifkan &&
                    listIVPrinter[i].getVisibility() == View.INVISIBLE) {
                listIVPrinter[i].setVisibility(View.VISIBLE);
            } else {
                listIVPrinter[i].setVisibility(View.INVISIBLE);
            }
        }

    }

    ////SETTING BLUETOOTH
    void dialog_bluetooth(int posisi) {
        // Resets the reprint flag, so enabling Bluetooth from this dialog leads to the device
        // picker rather than a test print.
        cetakTesPrintBT = false;
        View v = LayoutInflater.from(ctx).inflate(R.layout.dialog_set_bluetooth_printer, null);
        AlertDialog.Builder a = new AlertDialog.Builder(ctx);
        dialogBluetooth = a.create();
        Spinner sp_font = (Spinner) v.findViewById(R.id.sp_font);
        Spinner sp_cutpaper = (Spinner) v.findViewById(R.id.sp_cutpaper);

        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
        Button btn_titik = (Button) v.findViewById(R.id.btn_titik);
        final EditText ed_nama_alamat_bluetooth = (EditText) v.findViewById(R.id.ed_nama);
        final EditText edt_width = (EditText) v.findViewById(R.id.edt_width);
        final EditText edt_height = (EditText) v.findViewById(R.id.edt_height);
        final CheckBox chk_printlogo = (CheckBox) v.findViewById(R.id.chk_printlogo);
        final ImageView iv = (ImageView) v.findViewById(R.id.iv_logo);

        // Kept in a field so the image picker result in onActivityResult can place the chosen logo
        // into this dialog's preview.
        iv_logo_bluetooth = iv;

        // Receives bundles from sendBroadcastBT: an address is stored as the field's tag and a
        // device name as its text. The address arrives from onActivityResult and the name later
        // from mHandlerConnectBT, so the two messages fill different parts of the same field.
        handlerBT = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String address = msg.getData().getString(keyHandlerAddressBT);
                String namaPrinterBT = msg.getData().getString(keyHandlerDeviceNameBT);
                String alamatLogoPrinterBT = msg.getData().getString(keyHandlerAlamatImgBT);
                if (address != null) {
                    ed_nama_alamat_bluetooth.setTag(address);
                } else if (namaPrinterBT != null) {
                    ed_nama_alamat_bluetooth.setText(namaPrinterBT);
                }
            }
        };
        try {
            File fileCekLogo;
            // From API level 30 the logo is read from the app's own external files directory;
            // below it, a full path from Setting_variabel_OC is used. A missing file or a failed
            // decode leaves the preview as laid out.
            if (Build.VERSION.SDK_INT >= 30) {
                fileCekLogo = new File(getExternalFilesDir(null), "OmegaBizCloud/Images/LogoPrinter/" + Setting_variabel_OC.namaLogoPrinterBT);
            } else {
                fileCekLogo = new File(Setting_variabel_OC.alamatImageLogoPrinterBT);
            }
            if (fileCekLogo.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(fileCekLogo.getAbsolutePath());
                iv.setImageBitmap(bm);
            }
        } catch (Exception e) {
        }
        iv.setOnClickListener(newImageClickListener1);
        edt_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // As with the main fields, an emptied size becomes "0", so the width and height
                // saved on OK are never empty strings.
                if (edt_height.getText().toString().equals("")) {
                    edt_height.setText("0");
                    edt_height.selectAll();
                }
            }
        });
        edt_width.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (edt_width.getText().toString().equals("")) {
                    edt_width.setText("0");
                    edt_width.selectAll();
                }
            }
        });
        String namaBt = "";
        String kodeFont = "";
        String alamatBT = "";
        String jenisCutBt = "";
        Cursor d = null;
        try {
            d = dbHelp.getPrinterByTipe("BLUETOOTH");
            // Columns read here: 0 name, 1 font code, 2 address, 3 cut mode, 4 print-logo bit, 5
            // width, 6 height. If several rows come back, the values of the last one remain.
            while (d.moveToNext()) {
                namaBt = d.getString(0);
                kodeFont = d.getString(1);
                alamatBT = d.getString(2);
                jenisCutBt = d.getString(3);
                chk_printlogo.setChecked(FungsiUmum.getBooleanFromBit(d.getInt(4)));
                edt_width.setText(d.getString(5));
                edt_height.setText(d.getString(6));

            }
            d.close();
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
        // The name goes to the visible text and the address to the tag. OK later saves both, and
        // calls toString on the tag, so a picked device must have supplied an address first.
        ed_nama_alamat_bluetooth.setText(namaBt);
        ed_nama_alamat_bluetooth.setTag(alamatBT);
        btn_titik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new connection attempt clears simpan_printerBT and shows a progress dialog the
                // user cannot cancel. It is dismissed when the device name arrives, on an "Unable
                // to connect device" toast, or when either request is cancelled in
                // onActivityResult.
                simpan_printerBT = false;
                pDialogConnectBT = new ProgressDialog(ctx);
                pDialogConnectBT.setMessage("Connecting. Please wait...");
                pDialogConnectBT.setIndeterminate(false);
                pDialogConnectBT.setCancelable(false);
                pDialogConnectBT.show();
                // With Bluetooth off, the enable request comes first, and its success in
                // onActivityResult opens device_list. Both paths therefore end at the picker with
                // REQUEST_CONNECT_DEVICE.
                if (!bluetooth_adapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    Intent serverIntent = new Intent(ctx, device_list.class);
                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                }
            }
        });

        // lst_font holds the labels shown and lst_spacing the codes stored, matched by position.
        // Choosing "FONT B" at index 2 stores "1", and a stored "1" reselects index 2.
        final List<String> lst_font = new ArrayList<String>();
        lst_font.add("DEFAULT");
        lst_font.add("FONT A");
        lst_font.add("FONT B");

        final List<String> lst_spacing = new ArrayList<String>();
        lst_spacing.add("DEFAULT");
        lst_spacing.add("0");
        lst_spacing.add("1");

        jenisCutPaperList = new ArrayList<String>();
        jenisCutPaperList.add("FULLCUT");
        jenisCutPaperList.add("PARTIALCUT");
        jenisCutPaperList.add("NONE");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, lst_font);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        ArrayAdapter<String> spinnerArrayAdapterCutPaper = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, jenisCutPaperList);
        spinnerArrayAdapterCutPaper.setDropDownViewResource(android.R.layout.simple_list_item_1);
        sp_cutpaper.setAdapter(spinnerArrayAdapterCutPaper);
        sp_font.setAdapter(spinnerArrayAdapter);
        Log.e("kodefont", "'" + kodeFont + "'");
        // A stored code that is not in lst_spacing leaves the spinner at its current selection; an
        // empty code selects DEFAULT.
        if (!kodeFont.equals("")) {
            for (int i = 0; i < lst_spacing.size(); i++) {
                if (kodeFont.equals(lst_spacing.get(i))) {
                    sp_font.setSelection(i);
                    break;
                }
            }

        } else {
            sp_font.setSelection(0);
        }
        // Same lookup for the cut mode, where the shown and stored strings are identical. For
        // example, a stored "PARTIALCUT" selects index 1.
        if (!jenisCutBt.equals("")) {
            for (int i = 0; i < jenisCutPaperList.size(); i++) {
                if (jenisCutBt.equals(jenisCutPaperList.get(i))) {
                    sp_cutpaper.setSelection(i);
                    break;
                }
            }
        } else {
            sp_cutpaper.setSelection(0);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only an empty name blocks saving. The address comes from the tag, and the
                    // print-logo flag is stored as "1" or "0".
                    if (ed_nama_alamat_bluetooth.getText().toString().equals("")) {
                        Toast.makeText(ctx, "You must set printer bluetooth first", Toast.LENGTH_LONG).show();
                    } else {
                        dbHelp.updateInsertDataPrinter(
                                "BLUETOOTH",
                                ed_nama_alamat_bluetooth.getText().toString(),
                                ed_nama_alamat_bluetooth.getTag().toString(),
                                lst_spacing.get(sp_font.getSelectedItemPosition()),
                                chk_printlogo.isChecked() ? "1" : "0",
                                edt_width.getText().toString(),
                                edt_height.getText().toString(),
                                jenisCutPaperList.get(sp_cutpaper.getSelectedItemPosition())
                        );
                        try {
                            // The preview is written as a PNG. On API level 30 and above it goes
                            // to the same path the dialog loads from; below that it goes into the
                            // directory alamatImageLogoPrinter under namaLogoPrinterBT. An
                            // existing file is deleted first. If the preview holds no
                            // BitmapDrawable, the exception is swallowed and only the printer row
                            // has been saved.
                            Bitmap bm = ((BitmapDrawable) iv.getDrawable()).getBitmap();
                            if (bm != null) {
                                File file;
                                if (Build.VERSION.SDK_INT >= 30) {
                                    file = new File(ctx.getExternalFilesDir(null), "OmegaBizCloud/Images/LogoPrinter/" + Setting_variabel_OC.namaLogoPrinterBT);
                                } else {
                                    file = new File(Setting_variabel_OC.alamatImageLogoPrinter, Setting_variabel_OC.namaLogoPrinterBT);
                                }
                                if (file.exists()) file.delete();
                                else Log.e("File Logo", "Empty");
                                FileOutputStream outStream = new FileOutputStream(file);
                                bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                                outStream.flush();
                                outStream.close();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {

                        }
                        // The reload redraws the Bluetooth row from the database, so its name and
                        // buttons reflect the saved address.
                        refreshDataPrinter();
                        dialogBluetooth.dismiss();
                    }
                } catch (Exception e) {
                    Log.e("error", e.getMessage());
                }
            }
        });
        // Dropping handlerBT on dismiss lets mHandlerConnectBT skip forwarding the device name
        // once this dialog is gone.
        dialogBluetooth.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handlerBT = null;
            }
        });
        dialogBluetooth.setView(v);
        dialogBluetooth.show();
    }

    /**
     * Used by the Bluetooth logo preview. The chosen image comes back under RESULT_LOAD_IMAGE.
     */
    View.OnClickListener newImageClickListener1 = new View.OnClickListener() {
        public void onClick(View v) {
            Intent i = FungsiUmum.getIntentAmbilGambar();
            startActivityForResult(i, RESULT_LOAD_IMAGE);
        }
    };

    //SETTING POSLAB
    void dialog_poslab() {
        View v = LayoutInflater.from(ctx).inflate(R.layout.dialog_set_poslab_printer, null);
        AlertDialog.Builder a = new AlertDialog.Builder(ctx);
        final AlertDialog dialogPosLab = a.create();
        final Spinner sp_setting = (Spinner) v.findViewById(R.id.sp_setting);
        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
        Button btn_titik = (Button) v.findViewById(R.id.btn_titik);
        final EditText ed_nama = (EditText) v.findViewById(R.id.ed_nama);

        // The chosen label itself is stored, and the loader below matches column 7 against these
        // labels. For example, a stored "SETTING 3" selects index 2.
        List<String> lst_setting = new ArrayList<String>();
        lst_setting.add("SETTING 1");
        lst_setting.add("SETTING 2");
        lst_setting.add("SETTING 3");
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, lst_setting);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        sp_setting.setAdapter(spinnerArrayAdapter);
        Cursor d = null;
        try {
            d = dbHelp.getPrinterByTipe("POSLAB");
            while (d.moveToNext()) {
                // Column 2 (address) goes to the tag and column 0 (name) to the text. A later pick
                // in dialog_search_device_poslab replaces both.
                ed_nama.setTag(d.getString(2));
                ed_nama.setText(d.getString(0));
                if (!d.getString(7).equals("")) {
                    for (int x = 0; x < lst_setting.size(); x++) {
                        if (d.getString(7).equals(lst_setting.get(x))) {
                            sp_setting.setSelection(x);
                            break;
                        }
                    }
                }
            }
            d.close();
        } catch (Exception e) {
        }

        btn_titik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_search_device_poslab(ed_nama);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ed_nama.getText().toString().equals("")) {
                        Toast.makeText(ctx, "You must set printer name first", Toast.LENGTH_LONG).show();
                    } else {
                        // Only the name, the address tag and the setting label carry data; empty
                        // strings fill the remaining parameters.
                        dbHelp.updateInsertDataPrinter(
                                "POSLAB",
                                ed_nama.getText().toString(),
                                ed_nama.getTag().toString(),
                                "",
                                "",
                                "",
                                "",
                                "",
                                sp_setting.getSelectedItem().toString());
                        refreshDataPrinter();
                        dialogPosLab.dismiss();
                    }
                } catch (Exception e) {
                    Log.e("error", e.getMessage());
                }
            }
        });
        dialogPosLab.setView(v);
        dialogPosLab.show();

    }

    private void probe() {
        // Clears the list and notifies before querying, so a rescan never shows stale devices,
        // even when none is attached now.
        listDevicePosLab.clear();
        listDevicePosLabAdapter.notifyDataSetChanged();
        ItemlistDeviceNamePosLab knownDevice;
        UsbManager mUsbManager;
        mUsbManager = (UsbManager) this.getSystemService(Context.USB_SERVICE);

        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        if (deviceList.size() > 0) {
            while (deviceIterator.hasNext()) {
                UsbDevice usbDevice = deviceIterator.next();
                // The label shows the IDs as four hex digits, while the stored address joins them
                // in decimal. For example, vendor 4660 and product 22136 give " VID:1234 PID:5678"
                // and "4660;22136".
                String text1 = String.format(" VID:%04X PID:%04X", usbDevice.getVendorId(), usbDevice.getProductId());
                Log.e("isi device", text1);
                knownDevice = new ItemlistDeviceNamePosLab(text1, usbDevice, usbDevice.getVendorId() + ";" + usbDevice.getProductId());
                listDevicePosLab.add(knownDevice);
            }
        }
        listDevicePosLabAdapter.notifyDataSetChanged();
    }

    private void dialog_search_device_poslab(final EditText editText) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.dialog_search_device_name_poslab, null);
        AlertDialog.Builder a = new AlertDialog.Builder(ctx);
        dialogSearchPOSLAB = a.create();

        ListView deviceListPOSLab = (ListView) v.findViewById(R.id.list_device);
        Button btn_cari = (Button) v.findViewById(R.id.btn_search);
        // A new adapter over the shared listDevicePosLab list is made each time this dialog opens.
        // probe then refills that list, and the search button rescans it.
        listDevicePosLabAdapter = new DeviceListPOSLABAdapter(ctx, listDevicePosLab);

        deviceListPOSLab.setAdapter(listDevicePosLabAdapter);
        probe();
        btn_cari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                probe();
            }
        });
        deviceListPOSLab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a device writes its name and address into the POSLAB dialog's name
                // field, which that dialog's OK button then saves.
                editText.setText(listDevicePosLab.get(position).getNama());
                editText.setTag(listDevicePosLab.get(position).getAlamat());
                dialogSearchPOSLAB.dismiss();
            }
        });
        dialogSearchPOSLAB.setView(v);
        dialogSearchPOSLAB.show();

    }

    //SETTING LAIN
    void dialog_tcpip() {
        View v = LayoutInflater.from(ctx).inflate(R.layout.dialog_set_ip_printer_lama, null);
        AlertDialog.Builder a = new AlertDialog.Builder(ctx);
        final AlertDialog builder = a.create();
        final EditText edt_ip = (EditText) v.findViewById(R.id.edt_ip);
        final Spinner sp_font = (Spinner) v.findViewById(R.id.sp_font);


        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
        String kodeFont = "";
        String alamat_ip = "";
        Cursor d = null;
        try {
            d = dbHelp.getPrinterByTipe("TCPIP");
            // Only the font code (column 1) and the address (column 2) are read for TCPIP; the
            // values of the last row remain.
            while (d.moveToNext()) {
                kodeFont = d.getString(1);
                alamat_ip = d.getString(2);

            }
            d.close();
        } catch (Exception e) {
        }

        // Seven shown labels are paired with seven stored codes by position. For example, "FONT
        // B2" at index 5 stores "49", and a stored "49" reselects it.
        final List<String> lst_font = new ArrayList<String>();
        lst_font.add("DEFAULT");
        lst_font.add("FONT A");
        lst_font.add("FONT B");
        lst_font.add("FONT C");
        lst_font.add("FONT A2");
        lst_font.add("FONT B2");
        lst_font.add("FONT C2");

        final List<String> lst_spacing = new ArrayList<String>();
        lst_spacing.add("DEFAULT");
        lst_spacing.add("0");
        lst_spacing.add("1");
        lst_spacing.add("2");
        lst_spacing.add("48");
        lst_spacing.add("49");
        lst_spacing.add("50");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, lst_font);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        sp_font.setAdapter(spinnerArrayAdapter);
        Log.e("kodefont", "'" + kodeFont + "'");
        if (!kodeFont.equals("")) {
            for (int i = 0; i < lst_spacing.size(); i++) {
                if (kodeFont.equals(lst_spacing.get(i))) {
                    sp_font.setSelection(i);
                    break;
                }
            }
        } else {
            sp_font.setSelection(0);
        }
        edt_ip.setText(alamat_ip);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (edt_ip.getText().toString().equals("")) {
                        Toast.makeText(ctx, "You must fill IP address", Toast.LENGTH_LONG).show();
                    } else {
                        // The IP address is stored as both name and address, so the row's text
                        // shows the IP. Logo, width and height are stored as "0".
                        dbHelp.updateInsertDataPrinter(
                                "TCPIP",
                                edt_ip.getText().toString(),
                                edt_ip.getText().toString(),
                                lst_spacing.get(sp_font.getSelectedItemPosition()),
                                "0",
                                "0",
                                "0",
                                "");
                        refreshDataPrinter();
                        builder.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        });
        builder.setView(v);
        builder.show();

    }

    void dialog_usb() {
        View v = LayoutInflater.from(ctx).inflate(R.layout.dialog_set_nama_printer, null);
        AlertDialog.Builder a = new AlertDialog.Builder(ctx);
        final AlertDialog builder = a.create();
        // Assigned here so onActivityResult can fill it from ActivitySetPrinterUSB. Before any USB
        // dialog has opened it is null, which that result handler checks.
        edt_nama_usb = (EditText) v.findViewById(R.id.sp_nama);
        final Spinner sp_font = (Spinner) v.findViewById(R.id.sp_font);

        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
        Button btn_pilih_usb = (Button) v.findViewById(R.id.btn_titik);
        List<String> lst_font = new ArrayList<String>();
        lst_font.add("FONT A");
        lst_font.add("FONT B");
        lst_font.add("FONT C");
        lst_font.add("FONT D");
        lst_font.add("FONT E");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item, lst_font);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        sp_font.setAdapter(spinnerArrayAdapter);

        edt_nama_usb.setText(dbHelp.getNamaDevicePrinter("USB"));
        edt_nama_usb.setTag(dbHelp.getAddressPrinter("USB"));
        String fontUsb = dbHelp.getFontPrinter("USB");
        // Unlike the other dialogs, USB stores the spinner position itself as its font code, so a
        // stored "2" reselects "FONT C". An empty or "DEFAULT" code leaves the first entry
        // selected.
        if ((!fontUsb.equals("")) && (!fontUsb.equals("DEFAULT"))) {
            sp_font.setSelection(Integer.parseInt(fontUsb));
        }
        btn_pilih_usb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, ActivitySetPrinterUSB.class);
                startActivityForResult(i, RESULT_SEARCH_USB);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Saving needs a name. The address is whatever tag the stored row or the USB
                    // picker left on the field.
                    if (!edt_nama_usb.getText().toString().equals("")) {
                        dbHelp.updateInsertDataPrinter(
                                "USB",
                                edt_nama_usb.getText().toString(),
                                edt_nama_usb.getTag().toString(),
                                sp_font.getSelectedItemPosition() + "",
                                "",
                                "",
                                "",
                                "");
                        builder.dismiss();
                        refreshDataPrinter();
                    } else {
                        Toast.makeText(ctx, "You must choose printer name", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }
        });
        builder.setView(v);
        builder.show();
    }

    /**
     * Looks up the file path of a picked image through the media store's DATA column, reading the
     * first row of the result.
     */
    private String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case handles the result of one picker started on this screen, keyed by the request
        // codes declared above.
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                // When device_list returns with a device to connect
                if (resultCode == RESULT_OK) {
                    try {
                        // A fresh service is wired to mHandlerConnectBT, so connection events,
                        // including the device name, come back to this screen.
                        service_data_io = new service_bluetooth(ctx, mHandlerConnectBT);
                        service_data_io.start();
                        // Get the device MAC address
                        String address_text = data.getExtras().getString(device_list.EXTRA_DEVICE_ADDRESS);
                        // The address is sent to the open Bluetooth dialog before connecting, so
                        // it is already in the field's tag when the name follows from
                        // mHandlerConnectBT.
                        sendBroadcastBT(keyHandlerAddressBT, address_text);
                        BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address_text);
                        Log.d("BT", "Alamat: " + address_text);
                        // Attempt to connect to the device
                        service_data_io.connect(device);
                    } catch (Exception e) {
                        // A failure while starting the connection dismisses FrameSetPrinterPOS's
                        // progress dialog if one exists.
                        if (FrameSetPrinterPOS.pDialogConnect != null) {
                            FrameSetPrinterPOS.pDialogConnect.dismiss();
                        }
                    }
                } else {
                    // A cancelled pick dismisses both progress dialogs that may be showing. Errors
                    // during dismissal are ignored.
                    Log.e("pdialog", "dismiss");
                    try {
                        if (FrameSetPrinterPOS.pDialogConnect != null) {
                            FrameSetPrinterPOS.pDialogConnect.dismiss();
                        }
                        if (pDialogConnectBT != null) {
                            pDialogConnectBT.dismiss();

                        }
                    } catch (Exception e) {

                    }
                }
                break;
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                Log.e("enable bt", "oke");
                if (resultCode == RESULT_OK) {
                    // cetakTesPrintBT chooses between reprinting the Bluetooth test receipt for
                    // item 0 and continuing to the device picker started from the dialog.
                    if (cetakTesPrintBT) {
                        testPrint(itemSettingPrinter.get(0));
                    } else {
                        Intent serverIntent = new Intent(ctx, device_list.class);
                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                    }
                } else {
                    Log.e("pdialog", "dismiss");
                    // Refusing to enable Bluetooth ends the attempt by dismissing the progress
                    // dialog.
                    if (pDialogConnectBT != null)
                        pDialogConnectBT.dismiss();
                }
                break;

            case RESULT_LOAD_IMAGE:
                if (resultCode == RESULT_OK && null != data) {
                    String nama_gmbr = Login_Activity.kodeKat.replaceAll("/", "");
                    Log.e("masuk onActivity", "betul");
                    Uri imageUri = data.getData();

                    String gambar = getPath(imageUri);
                    try {
                        // The picked image is resized through FungsiUmum with 500 as its size
                        // argument and is only shown in the preview. It reaches storage when the
                        // Bluetooth dialog's OK is pressed.
                        Bitmap bm = FungsiUmum.getResizedBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri), 500);
                        iv_logo_bluetooth.setImageBitmap(bm);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case RESULT_SEARCH_USB:
                // ActivitySetPrinterUSB must return RESULT_FIRST_USER, not RESULT_OK. Its
                // "ipaddress" extra becomes the address kept in the name field's tag.
                if (data != null && resultCode == RESULT_FIRST_USER) {
                    String printerrawname = data.getStringExtra("printerrawname");
                    String ipaddress = data.getStringExtra("ipaddress");
                    if (edt_nama_usb != null) {
                        edt_nama_usb.setText(printerrawname);
                        edt_nama_usb.setTag(ipaddress);
                    }
                }
                break;
        }
    }

    private void testPrint(SettingPrinterItem s) {
        // Test print used from the Bluetooth enable result, with printstatus false as for the test
        // buttons.
        printStruk(s, false);
    }

    void printStruk(SettingPrinterItem settingPrinterItem, boolean printstatus) {
        // Builds a fixed sample receipt: the centered branch header fields, two dummy item lines
        // wrapped in FungsiUmum's detail font markers, separators from generate, and the
        // configured closing message. It then sends the receipt through the route for the kind.
        String tipePrinter = settingPrinterItem.getJenisPrinter();
        String struk = "";
        struk = struk + FungsiUmum.setTeksRataTengah(Login_Activity.nama_cabang);
        // The sub-company and NPWP lines are optional. The address and phone lines are added
        // unconditionally, even when empty.
        if(!Setting_variabel_OC.SubCompanyHeader.equals("")){
            struk= struk+ FungsiUmum.setTeksRataTengah(Setting_variabel_OC.SubCompanyHeader);
        }
        if (Setting_variabel_OC.TampilNPWP) {
            struk = struk + FungsiUmum.setTeksRataTengah("NPWP : " + Login_Activity.npwp_cabang);
        }
        struk = struk + FungsiUmum.setTeksRataTengah(Login_Activity.alamatpkp_cabang);
        struk = struk + FungsiUmum.setTeksRataTengah(Login_Activity.telp_cabang);
        struk = struk + "\r\n";
        struk = struk + generate.equal+"  QTY  Product\r\n"+generate.equal;
        struk = struk + FungsiUmum.FontSizeDetailStart();
        struk = struk + "   1 ITEM A\r\n"+"   3 ITEM B\r\n";
        struk = struk + FungsiUmum.FontSizeDetailEnd();
        struk = struk + generate.equal;
        struk = struk + Setting_variabel_OC.pesanCetakanAkhir;
        Log.e("isi print", struk);
        // Dispatch is by the kind string, and only TCPIP passes the stored address along.
        // Bluetooth is matched against Setting_variabel_OC.tipePrinterBluetooth rather than a
        // literal. A kind that matches no branch, such as MINIPOSXA10, sends nothing.
        if (tipePrinter.equals("TCPIP")) {
            fcs.sendKePrinter(settingPrinterItem.getAlamatPrinter(), struk);
        } else if (tipePrinter.equals("USB")) {
            fcs.sendKePrinterUSBPOS(struk, printstatus);
        } else if (tipePrinter.equals(Setting_variabel_OC.tipePrinterBluetooth)) {
            // With CetakUndian on, the receipt goes as a one-element list, together with a second
            // list holding a cut-line separator followed by blank name and address lines.
            if (Setting_variabel_OC.CetakUndian) {
                ArrayList<String> struk_array = new ArrayList<String>();
                ArrayList<String> title_struk_array = new ArrayList<String>();
                struk_array.add(struk);
                String separator = generate.equalCutHere;
                title_struk_array.add("\r\n" + separator + "name : \r\naddress : \r\n");
                fcs.sendKePrinterBluetoothPOSDariStringArrayDanCetakUndian(struk_array, printstatus, title_struk_array);
            } else {
                fcs.sendKePrinterBluetoothPOS(struk, printstatus);
            }
        } else if (tipePrinter.equals("POSLAB")) {
            fcs.sendKePrinterStringPOSLAB(struk, printstatus);
        } else if (tipePrinter.equals("MKO")) {
            fcs.sendKePrinterStringMKO(struk, "", printstatus);
        } else if (tipePrinter.equals("HARVARD")) {
            fcs.sendKePrinterHarvard(struk, printstatus);
        } else if (tipePrinter.equals("KASSEN")) {
            fcs.sendKePrinterStringKassen(struk, "", printstatus);
        }
    }

    private void sendBroadcastBT(String key, String value) {
        // Each message carries one key. handlerBT's if/else reads the address key first, so
        // putting both keys in one bundle would drop the name. handlerBT must be non-null when
        // this runs.
        Message msg = Message.obtain();
        Bundle b = new Bundle();
        b.putString(key, value);
        msg.setData(b);
        handlerBT.sendMessage(msg);
    }

    // Handler that receives connection events from service_bluetooth
    final Handler mHandlerConnectBT = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // State, write and read events are received, but nothing here acts on them beyond
                // decoding the buffers.
                case MESSAGE_STATE_CHANGE:
                    break;
                case MESSAGE_WRITE:
                    byte[] writeBuf = (byte[]) msg.obj;
                    // construct a string from the buffer
                    String writeMessage = new String(writeBuf);
                    break;
                case MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;
                    // construct a string from the valid bytes in the buffer
                    String readMessage = new String(readBuf, 0, msg.arg1);
                    break;
                case MESSAGE_DEVICE_NAME:
                    String namaPrinter = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(ctx, "Connected to "
                            + namaPrinter, Toast.LENGTH_SHORT).show();
                    // The name arriving means the device answered. The service is stopped at once
                    // because this screen only needs the name and address to save. The flag is set
                    // first so that a later lost-connection toast stays silent.
                    simpan_printerBT = true;
                    service_data_io.stop();
                    if (pDialogConnectBT != null && pDialogConnectBT.isShowing())
                        pDialogConnectBT.dismiss();
                    if (handlerBT != null) {
                        sendBroadcastBT(keyHandlerDeviceNameBT, namaPrinter);
                    }
                    break;
                case MESSAGE_TOAST:
                    String errorConnectBT = msg.getData().getString("toast");
                    // Lost-connection toasts are shown only while no device name has arrived. Any
                    // other message is shown, and "Unable to connect device" also ends the
                    // progress dialog.
                    if (errorConnectBT.equals("Device connection was lost")) {
                        if (!simpan_printerBT) {
                            Toast.makeText(ctx,
                                    msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ctx,
                                msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                        if (msg.getData().getString("toast").equals("Unable to connect device")) {
                            if (pDialogConnectBT != null && pDialogConnectBT.isShowing())
                                pDialogConnectBT.dismiss();
                        }
                    }
                    break;
            }
        }

    };

    /**
     * One implementation per row that has a settings dialog, and the row index is passed to it.
     */
    private interface InterfaceShowDialogSettingPrinter {
        void onClickListPrinterShowDialog(int posisi);
    }
}
