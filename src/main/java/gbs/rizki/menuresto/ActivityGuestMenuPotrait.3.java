package gbs.rizki.menuresto;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanBluetooth;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanUSB;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ActivityGuestMenuPotrait extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint, ActionBar.TabListener {

    public static int w_potrait, h_potrait, h2;
    public static int h1;
    Bundle args;

    Fragment f_potrait;
    FragmentManager fragmentManager;
    public static Context ctx;
    int widthscreen = 0;
    public static RelativeLayout rl_pesanan;
    public static int status_fragment = 0;
    private static SQLiteDatabase db = null;
    private static DatabaseHelper dbHelp = null;
    private static StringBuffer output_string;
    private static service_bluetooth service_data_io = null;
    public static String kodeMeja;
    String address;
    static String MAC_address = "";
    public static BluetoothAdapter bluetooth_adapter = null;
    static int i = 0;
    int tinggi_kertas = 0;
    //tipe printer pos
    static String tipe_print;
    int batasCetakanCaptain;
    ArrayList<String> isi_print_captain = new ArrayList<String>();

    public static double PajakPOSRetail, PajakPOSResto, JasaPelayanan;
    public static boolean PriceListIncPPn;
    public static boolean ServiceChargePPn;
    public static String ImageCover;
    public static boolean isPPN;
    static String LabelNamaPelayan;
    static String LabelNamaSales;
    FungsiCetakanStruk fcs;
    static String kodeCust;

    public static void GetVariabelKategori() {
        ArrayList<String> arrdata = new ArrayList<>();
        try {
            Log.e("query kategori", "mulai");
            if (Setting_variabel_OC.OFFLINE_MODE) {
                arrdata = dbHelp.getVariabelKategoriUntukSetAwalGuestmenu(kodeCust);
            } else {
                String query = " declare @pkp bit " +
                        " select @pkp=pkp from pelanggan where kode='" + escapeSqlString(kodeCust) + "' " +
                        " if (select object_id('tempdb..#Kategori')) is null begin" +
                        " SELECT * INTO #Kategori FROM Kategori where cabang='" + escapeSqlString(Login_Activity.kodeKat) + "' end" +
                        " SELECT PajakPOSRetail,@pkp,PriceListIncPPn,ServiceChargePPn,JasaPelayanan,isnull(LabelNamaPelayan,''),isnull(LabelNamaSales,''), PajakPOSResto, CoverResto FROM #Kategori ";
                ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
                ResultSetMetaData metadata = rs.getMetaData();
                while (rs.next()) {
                    for (int i = 1; i <= metadata.getColumnCount(); i++) {
                        arrdata.add(rs.getString(i));
                    }
                }
            }
            // Column positions follow the SELECT list: 0 retail tax, 1 the customer's pkp flag, 2
            // PriceListIncPPn, 3 ServiceChargePPn, 4 service charge, 5 and 6 labels, 7 resto tax,
            // 8 cover image. The offline helper must return the same order. Only the first row's
            // nine values are read, even when more rows were appended.
            if (arrdata.size() > 0) {
                LabelNamaPelayan = arrdata.get(5);
                LabelNamaSales = arrdata.get(6);
                PajakPOSRetail = Double.parseDouble(arrdata.get(0));
                PajakPOSResto = Double.parseDouble(arrdata.get(7));
                isPPN = Setting_variabel_OC.isPPN;
                // Both taxes are kept when pkp is 1 or the global isPPN flag is set. They are
                // zeroed only for pkp 0. Any other value keeps the parsed rate. A null pkp makes
                // parseInt throw, and the catch leaves every later field at its previous value.
                if (Integer.parseInt(arrdata.get(1)) == 1 || isPPN) {
                    PajakPOSRetail = Double.parseDouble(arrdata.get(0));
                } else if (Integer.parseInt(arrdata.get(1)) == 0) {
                    PajakPOSRetail = 0;
                }
                if (Integer.parseInt(arrdata.get(1)) == 1 || isPPN) {
                    PajakPOSResto = Double.parseDouble(arrdata.get(7));
                } else if (Integer.parseInt(arrdata.get(1)) == 0) {
                    PajakPOSResto = 0;
                }
                if (Integer.parseInt(arrdata.get(2)) == 1) {
                    PriceListIncPPn = true;
                } else if (Integer.parseInt(arrdata.get(2)) == 0) {
                    PriceListIncPPn = false;
                }
                if (Integer.parseInt(arrdata.get(3)) == 1) {
                    ServiceChargePPn = true;
                } else if (Integer.parseInt(arrdata.get(3)) == 0) {
                    ServiceChargePPn = false;
                }
                JasaPelayanan = Double.parseDouble(arrdata.get(4));
                ImageCover = arrdata.get(8);
            }
        } catch (Exception ex) {

        }
    }

    private static String escapeSqlString(String value) {
        // Doubles single quotes so a value containing an apostrophe stays inside the literal. A
        // null value becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    static String isicaptain(String nonota, ArrayList<ScrollPesananItem> arrScroll, int size) {
        Log.e("jml", "" + arrScroll.size());
        try {
            ResultSet rs = new SQLEksek(ctx).EksekQuery("Select s.Nama From SalesPerson s, MasterSO m Where s.Kode=m.Sales and m.KodeNota='" + escapeSqlString(kodeNota) + "'", 0);
            while (rs.next()) {
                rs.getString(1);
            }
        } catch (Exception ex) {
            Log.e("error sales", ex.getMessage());
        }
        SimpleDateFormat dateFormatTanggal = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Date date = new Date();
        String tanggalOrder = dateFormatTanggal.format(date);
        int maxchar = generate.maxchar;
        String header = "";
        String jmlspasi = "";
        if (Login_Activity.nama_cabang.length() < 40) {
            // Centers the branch name on a fixed 40 columns rather than maxchar. For example, a
            // 10-character name gives (40 - 10) / 2 = 15 leading spaces. Names of 40 or more
            // characters are printed unpadded.
            int toplen = 40 - Login_Activity.nama_cabang.length();
            toplen = toplen / 2;
            for (int j = 0; j < toplen; j++) {
                jmlspasi += " ";
            }
            header += jmlspasi + Login_Activity.nama_cabang + "\r\n";
        } else {
            header += Login_Activity.nama_cabang + "\r\n";
        }

        header += "\r\n";
        header += " Date     : " + tanggalOrder + "\r\n";
        header += " Nota     : " + kodeNota + " \r\n";

        String separateHeader = generate.equal;

        header += separateHeader;
        header += "  QTY  Product                          \r\n";
        header += separateHeader;
        for (int i = 0; i < arrScroll.size(); i++) {
            Double.parseDouble(arrScroll.get(i).getJumlah());
            // Splits the formatted quantity into single characters to count its width. One
            // character gets two leading spaces and two get one, so quantities up to 3 wide line
            // up: "5" becomes "  5" and "12" becomes " 12". Locale.US adds grouping, so 1500
            // becomes "1,500" and gets no padding.
            String[] myarray = String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(arrScroll.get(i).getJumlah()))).trim().split("(?!^)");
            String jmlSpasi = "";
            if (myarray.length == 1) {
                jmlSpasi = "  ";
            } else if (myarray.length == 2) {
                jmlSpasi = " ";
            }
            FungsiRataKanandanKiri f = new FungsiRataKanandanKiri();
            // Modifier lines are indented under their parent item with "    *  ". A non-empty
            // keterangan is printed the same way on its own line.
            if (arrScroll.get(i).getIsModifier() == 1) {
                String menuNama = jmlSpasi + String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(arrScroll.get(i).getJumlah()))).trim() + "  " + arrScroll.get(i).getMenu();
                header += f.untukstruknama("    *  " + menuNama, maxchar) + "\r\n";
            } else {//jika bukan modifier
                String menuNama = jmlSpasi + String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(arrScroll.get(i).getJumlah()))).trim() + "  " + arrScroll.get(i).getMenu();
                header += f.untukstruknama("  " + menuNama, maxchar) + "\r\n";
            }
            if (!arrScroll.get(i).getKeterangan().equals("")) {
                header += f.untukstruknama("    *  " + arrScroll.get(i).getKeterangan(), maxchar) + "\r\n";
            }
        }
        header += separateHeader;
        header += Setting_variabel_OC.pesanCetakanAkhir;
        return header;
    }

    private static void sendMessage(String message) {
        // Any state other than 3 counts as not connected. The order is then abandoned through
        // done_cancel and the thank-you dialog instead of being queued.
        if (service_data_io.getState() != 3) {
            Toast.makeText(ctx, "NO CONNECTION", Toast.LENGTH_SHORT).show();
            PilihMejaGuestMenu.done_cancel = true;
            dialog_thankyou();
            return;
        }
        // An empty message sends nothing. After a write the shared buffer is cleared for the next
        // message.
        if (message.length() > 0) {
            byte[] send = message.getBytes();
            service_data_io.write(send);
            output_string.setLength(0);
        }
    }

    /*
        Function untuk inisiasi awal output print bluetooth
    * */
    void setup() {

        Log.d("Tes Bluetooth", "setup()");
        service_data_io = new service_bluetooth(ctx, mHandler);
        output_string = new StringBuffer();
    }

    static String kodeNota, noMeja;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Tes Bluetooth", "onActivityResult " + resultCode);
        switch (requestCode) {

            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // setup() must run first, because start() and connect() use the
                    // service_data_io it creates. The address from device_list is also kept in
                    // MAC_address for the Zebra connection.
                    setup();
                    service_data_io.start();
                    address = data.getExtras().getString(device_list.EXTRA_DEVICE_ADDRESS);
                    BluetoothDevice BtDevice = bluetooth_adapter.getRemoteDevice(address);
                    Log.d("Tes Bluetooth", "Alamat: " + address);
                    MAC_address = address;
                    service_data_io.connect(BtDevice);
                } else {
                    PilihMejaGuestMenu.done_cancel = true;
                    dialog_thankyou();
                }
                break;
            // Result of the enable-Bluetooth request made in cekprint. On success it repeats the
            // same Bluetooth print that cekprint would have done with the adapter already on.
            case 2:
                Log.e("enable bt", "oke");
                if (resultCode == Activity.RESULT_OK) {
                    if (!Setting_variabel_OC.mobile_POS_By_Cust) {
                        String isiCaptain = "";
                        for (int i = 0; i < isi_print_captain.size(); i++) {
                            isiCaptain += isi_print_captain.get(i);
                        }
                        fcs.sendKePrinterBluetoothPOSDariStringArray(isi_print_captain, false);
                    } else {
                        ArrayList<ItemCetakanBluetooth> arr = new ArrayList<>();
                        for (int i = 0; i < isi_print_captain.size(); i++) {
                            //baris mulai dari batasCetakanCaptain dicetak bersama nomor nota dan pesan akhir
                            if (i >= batasCetakanCaptain) {
                                arr.add(new ItemCetakanBluetooth(isi_print_captain.get(i), kodeNota, Setting_variabel_OC.pesanCetakanAkhir));
                            } else {
                                arr.add(new ItemCetakanBluetooth(isi_print_captain.get(i), "", ""));
                            }
                        }
                        fcs.sendKePrinterBluetoothPOSWithQRCodeArray(arr, false);
                    }
                } else {
                    Log.d("Tes Bluetooth", "BT not enabled");
                    Toast.makeText(ctx, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    dialog_thankyou();
                }
                break;
            // Passes RESULT_OK back to the caller and closes this screen. Other results keep it
            // open.
            case 212:
                Log.e("finish activity potrait", "finish " + resultCode);
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

        }
    }

    /*
    Function untuk mengecek printer POS dari database data apakah USB, BLUETOOTH Atau NETWORK
    * */
    void cekprint(boolean is_print) {
        Log.e("proses", "cek print");
        // Reset first so that an unknown printer type, an empty query or an exception leaves
        // tipe_print empty. With is_print false the method only detects the type.
        tipe_print = "";

        try {
            Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            Integer jml = csr.getCount();
            Log.e("query insert", "berhasil");
            if (jml > 0) {
                // Only the first row of the printer query is used, and column 2 holds the printer
                // type.
                if (csr.moveToNext()) {
                    Log.e("csr.getString(2)", csr.getString(2));

                    if (csr.getString(2).equals("MINIPOSXA10")) {
                        tipe_print = "MINIPOSXA10";

                        if (is_print) {
                            fcs.sendKePrinterMiniPOSXA10DariStringArray(isi_print_captain, false);
                        }
                    } else if (csr.getString(2).equals("BLUETOOTH")) {
                        tipe_print = "BLUETOOTH";

                        if (is_print) {
                            bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
                            //mengecek apakah bluetooth on(telah diaktifkan)
                            if (!bluetooth_adapter.isEnabled()) {
                                //mengaktifkan bluetooth
                                Intent intent_bt = new Intent(
                                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                ((Activity) ctx).startActivityForResult(intent_bt, 2);
                            } else {
                                if (!Setting_variabel_OC.mobile_POS_By_Cust) {

                                    String isiCaptain = "";
                                    for (int i = 0; i < isi_print_captain.size(); i++) {
                                        isiCaptain += isi_print_captain.get(i);
                                    }
                                    fcs.sendKePrinterBluetoothPOSDariStringArray(isi_print_captain, false);
                                } else {
                                    ArrayList<ItemCetakanBluetooth> arr = new ArrayList<>();
                                    for (int i = 0; i < isi_print_captain.size(); i++) {
                                        //baris mulai dari batasCetakanCaptain dicetak bersama nomor nota dan pesan akhir
                                        if (i >= batasCetakanCaptain) {
                                            arr.add(new ItemCetakanBluetooth(isi_print_captain.get(i), kodeNota, Setting_variabel_OC.pesanCetakanAkhir));
                                        } else {
                                            arr.add(new ItemCetakanBluetooth(isi_print_captain.get(i), "", ""));
                                        }
                                    }
                                    fcs.sendKePrinterBluetoothPOSWithQRCodeArray(arr, false);
                                }
                            }

                        }
                    } else if (csr.getString(2).equals("USB")) {
                        tipe_print = "USB";

                        if (is_print) {
                            if (!Setting_variabel_OC.mobile_POS_By_Cust) {
                                fcs.sendKePrinterUSBPOSDariStringArray(isi_print_captain, false);
                            } else {
                                ArrayList<ItemCetakanUSB> arr = new ArrayList<>();
                                for (int i = 0; i < isi_print_captain.size(); i++) {
                                    //baris mulai dari batasCetakanCaptain dicetak bersama nomor nota dan pesan akhir
                                    if (i >= batasCetakanCaptain) {
                                        arr.add(new ItemCetakanUSB(isi_print_captain.get(i), kodeNota, Setting_variabel_OC.pesanCetakanAkhir));
                                    } else {
                                        arr.add(new ItemCetakanUSB(isi_print_captain.get(i), "", ""));
                                    }
                                }
                                fcs.sendKePrinterUSBPOSWithQRCodeArray(arr, false);
                            }

                        }
                    } else if (csr.getString(2).equals("TCPIP")) {
                        // TCPIP sends nothing from the device. It only raises STATUSCETAK for this
                        // nota by one, once per call.
                        tipe_print = "TCPIP";
                        //Tambah jumlah cetak 1
                        if (is_print) {
                            String query = "UPDATE MASTERSO SET STATUSCETAK=STATUSCETAK+1 WHERE KODENOTA='" + escapeSqlString(kodeNota) + "' ";
                            new SQLEksekPembayaran(ctx).EksekQuery(query, 1);
                        }
                    } else if (csr.getString(2).equals("POSLAB")) {
                        tipe_print = "POSLAB";
                        if (is_print) {
                            fcs.sendKePrinterArrayStringPOSLAB(isi_print_captain, false);
                        }
                    } else if (csr.getString(2).equals("HARVARD")) {
                        tipe_print = "HARVARD";
                        if (is_print) {
                            fcs.sendKePrinterArrayHARVARD(isi_print_captain, false);
                        }
                    } else if (csr.getString(2).equals("MKO")) {
                        tipe_print = "MKO";
                        if (is_print) {
                            fcs.sendKePrinterArrayMKO(isi_print_captain, false);
                        }
                    } else if (csr.getString(2).equals("KASSEN")) {
                        tipe_print = "KASSEN";
                        if (is_print) {
                            fcs.sendKePrinterArrayKassen(isi_print_captain, false);
                        }
                    }

                }

            }
            csr.close();
        } catch (Exception ex) {
            Log.e("proses", "masuk catch");
        }
    }

    void printcaptain(String isicaptain) {
        try {
            Log.e("isi print captain", isicaptain);
            String tipe_print = "";
            Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            if (csr.moveToNext()) {
                csr.getString(0);
                csr.getString(1);
                tipe_print = csr.getString(2);
            }

            csr.close();
            tipe_print.equals("TCPIP");
        } catch (Exception ex) {

        }
    }

    private Connection getZebraPrinterConn() {
        // Uses the address chosen in the device list. It is empty until onActivityResult request 1
        // has succeeded.
        return new BluetoothConnection(getMacAddressFieldText());
    }

    private String getMacAddressFieldText() {

        String sx = MAC_address;
        return sx;
    }

    private void cetakGambar(Bitmap bitmap) {
        try {

            // Looper.prepare throws when the thread already has a looper, so it is called only on
            // a thread without one.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            Connection printerConnection = getZebraPrinterConn();
            printerConnection.open();

            ZebraPrinter zebraPrinter = ZebraPrinterFactory.getInstance(printerConnection);

            // The command string goes to the printer before the image, while the connection is
            // open.
            printerConnection
                    .write(("! U1 JOURNAL\r\n" + "! U1 SETFF 50 2\r\n").getBytes());

            // The image is drawn at the origin, 560 dots wide and tinggi_kertas high. That height
            // must be set before calling.
            zebraPrinter.printImage(
                    new ZebraImageAndroid(bitmap),
                    0, 0,
                    560,
                    tinggi_kertas,
                    false);

            printerConnection.close();
        } catch (Exception ex) {
        } finally {
            // The caller's bitmap is recycled whether or not printing succeeded, so it must not be
            // used afterwards.
            if (bitmap != null)
                bitmap.recycle();
        }
    }

    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Divides by the horizontal dpi, not by the density bucket. For example, xdpi 320 gives a
        // factor of 2, so 300 px becomes 150.
        int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e("onWindowFocusChanged potrait", "call " + status_fragment);
        // status_fragment is static, so sizes are measured and the fragment is placed once, after
        // the window has focus and the views have real sizes. A new instance lays out again only
        // if it is reset to 0.
        if (status_fragment == 0) {
            updateSizeInfo();
            status_fragment = 1;

        }

    }

    private static String getImageEx(String url) {
        if (url == null) {
            url = "null";
        }
        // Keeps the text after the last backslash. For example, "C:\img\a.jpg" gives "a.jpg", and
        // a value without a backslash is used whole. A null url becomes "null".
        String filename = url.substring(url.lastIndexOf("\\") + 1);
        return Setting_variabel_OC.alamatImage + filename;
    }

    private void updateSizeInfo() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl1);
        RelativeLayout rl1_potrait = (RelativeLayout) findViewById(R.id.rl1_potrait);
        RelativeLayout rl_coba = (RelativeLayout) findViewById(R.id.rl_coba);
        RelativeLayout rl_2 = (RelativeLayout) findViewById(R.id.rl2);
        RelativeLayout ll_isi_buku_menu = (RelativeLayout) findViewById(R.id.ll_isi_buku_menu_potrait);
        h1 = rl.getHeight();
        h2 = rl_2.getHeight();

        w_potrait = rl1_potrait.getWidth();
        h_potrait = rl1_potrait.getHeight();
        // The shared portrait size in PilihMejaGuestMenu is only updated when not in landscape, so
        // landscape never overwrites it.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            PilihMejaGuestMenu.w_potrait = w_potrait;
            PilihMejaGuestMenu.h_potrait = h_potrait;
        }
        Log.e("w;h potrait", w_potrait + ";" + h_potrait);
        Log.e("w;h Landscape", h1 + "");
        rl_pesanan.getLayoutParams().width = widthscreen;
        // Each panel's width is set to its own measured height, taken before any change.
        rl.getLayoutParams().width = h1;

        rl_2.getLayoutParams().width = h2;
        Log.i("Padding", "" + rl_coba.getPaddingBottom() + ";" + rl_coba.getPaddingTop() + ";" + rl_coba.getPaddingLeft() + ";" + rl_coba.getPaddingRight());
        ll_isi_buku_menu.setVisibility(View.GONE);
        rl_coba.setVisibility(View.GONE);
        args = new Bundle();
        args.putString("noMeja", noMeja);
        args.putString("noMeja", kodeMeja);
        args.putString("noMeja", kodeNota);
        args.putString("noMeja", kodeCust);
        args.putString("h1", "" + h1);
        args.putString("h2", "" + h2);
        // Changing fragment data

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            PilihMejaGuestMenu.orientation_bukumenu = 2;

        } else {
            // Portrait locks the orientation and shows f_potrait, which must already be assigned.
            // Landscape only records orientation 2 and replaces no fragment.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            PilihMejaGuestMenu.orientation_bukumenu = 1;
            f_potrait.setArguments(args);
            fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, f_potrait).commit();

        }

    }
}
