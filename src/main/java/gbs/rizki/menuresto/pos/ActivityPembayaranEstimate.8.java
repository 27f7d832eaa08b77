package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;

import java.io.File;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class ActivityPembayaranEstimate extends AbstractPINGKeCustView implements InterfacePrint.InterfacePengirimProsesPrint,
        StatusChangeEventListener, BatteryStatusChangeEventListener,InterfaceKirimACP4Digit, InterfaceTMoney.pembayaranTMoney, InterfaceKoperasiPay.pembayaranKoperasiPay, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private final Handler mHandler;
    /**
     * Static, so shared by every instance of the activity; setup overwrites the service and buffer
     * for all of them.
     */
    private static BluetoothAdapter bluetooth_adapter ;
    private static service_bluetooth  service_data_io;
    private static StringBuffer output_string;
    String MAC_address="";
    Context mContext;

    Print printer;
    CheckBox chk_payment_deposit;
    int jml_print,position_jml_print_ip;
    String tipe_print;
    File rootDir;
    private SQLiteDatabase db = null;
    private Cursor dbCursor = null;
    FungsiCetakanStruk fcs;
    String isi_ip_printer,alamat_ip_printer,kodeNota,namaDevicePrinter;

    int  tinggi_kertas;

    void printIP() {
        if (position_jml_print_ip < jml_print) {
            // Only the last copy carries the "PEMBAYARAN" tag. This method never advances
            // position_jml_print_ip, so the caller must increment it between calls. Once it
            // reaches jml_print, nothing is sent.
            if (position_jml_print_ip + 1 == jml_print) {
                fcs.sendKePrinterJenis(alamat_ip_printer,isi_ip_printer,"PEMBAYARAN");
            } else {
                fcs.sendKePrinterJenis(alamat_ip_printer,isi_ip_printer,"");
            }

        }
    }

    private void printImage(int width, int height) {
        Builder builder = null;

        try {

            // ambil image icon
            File folder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                folder = new File(mContext.getExternalFilesDir(null), "OmegaBizCloud/Image");
            }
            else {
                String pathimage = rootDir + "/OmegaBizCloud/Image/";
                Log.e("", pathimage);
                folder = new File(pathimage);
            }

            if (!folder.exists()) {
                folder.mkdirs();
            }

            Bitmap mBitmapbg;
            int PrintWidth = width;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // decodeFile returns null when icon.png is absent. createScaledBitmap then throws,
                // and the outer catch ends the method without printing.
                mBitmapbg = BitmapFactory.decodeFile(mContext.getExternalFilesDir(null).getPath() + "/OmegaBizCloud/Image/" + "icon.png");
            }
            else {
                mBitmapbg = BitmapFactory.decodeFile(rootDir + "/OmegaBizCloud/Image/" + "icon.png");
            }

            Bitmap mBitmap;

            // Only TCPIP printers use the requested size; every other type gets a fixed 300 by 300
            // bitmap.
            if(tipe_print.equals("TCPIP")) {
                mBitmap = Bitmap.createScaledBitmap(mBitmapbg, PrintWidth, height, false);
            }
            else {
                mBitmap = Bitmap.createScaledBitmap(mBitmapbg, 300,300, false);
            }

            // The device name comes from the first column of the first printer row of this type,
            // and is empty when there is none.
            Cursor csr111 = db.rawQuery("select * from printer where tipe=?", new String[]{tipe_print});
            String s1 = "";
            if (csr111.moveToNext()) {
                s1 = csr111.getString(0);
            }
            ((Activity) mContext).getIntent();
            builder = new Builder(s1, 0, mContext.getApplicationContext());
            builder.addTextAlign(Builder.ALIGN_CENTER);
            // The printed width is capped at 512 dots.
            builder.addImage(mBitmap, 0, 0,
                    Math.min(512, mBitmap.getWidth()),
                    mBitmap.getHeight(),
                    1,
                    0,
                    0,
                    1.0);
            builder.addTextAlign(Builder.ALIGN_LEFT);
            int[] status = new int[1];
            int[] battery = new int[1];
            try {
                // Waits up to 10000 ms; a printer error is dropped silently.
                printer.sendData(builder, 10000, status, battery);
            } catch (EposException e) {}
        } catch (Exception e) {

        }
        try {
            if (builder != null) {
                builder.clearCommandBuffer();
            }
        } catch (Exception e) {

        }
    }

    // cetakan
    private void printText(String text) {

        Builder builder = null;

        try {

            // Only the first matching row counts. Its first column is the device name passed to
            // the formatter, and its fifth column is read as s3.
            Cursor csr = db.rawQuery("select * from printer where tipe=?", new String[]{tipe_print});
            String s1 = "", s3 = "";
            if (csr.moveToNext()) {
                s1 = csr.getString(0);
                s3 = csr.getString(4);
            }

            csr.close();

            // USB printers always get an empty s3, whatever the table holds.
            if (tipe_print.equals("USB")) {
                s3="";
            }

            int[] status = new int[1];
            int[] battery = new int[1];

            // Each copy is sent as two jobs: first the body, then a closing job tagged "AKHIR", or
            // "PEMBAYARAN" on the last copy. A jml_print of zero or less prints nothing.
            for (int x = 0; x < jml_print; x++) {
                // apabila terakhir print
                if (x + 1 == jml_print) {
                    try {

                        FungsiFormatPrinterUSB ffp1 = new FungsiFormatPrinterUSB(s1, text, mContext, tipe_print, s3);
                        builder = ffp1.GetBuilder2("");
                        printer.sendData(builder, 10000, status, battery);
                    } catch (Exception e) {
                    } finally {
                        try {

                            if (builder != null) {
                                try {
                                    builder.clearCommandBuffer();
                                } catch (Exception e1) {
                                }
                                builder = null;
                            }
                            // Runs in finally, so the closing job is still sent when the body job
                            // fails.
                            FungsiFormatPrinterUSB ffp2 = new FungsiFormatPrinterUSB(s1, text, mContext, tipe_print, s3);
                            builder = ffp2.GetBuilder2("PEMBAYARAN");
                            printer.sendData(builder, 10000, status, battery);
                        } catch (Exception e2) {
                        } finally {
                            if (builder != null) {
                                try {
                                    builder.clearCommandBuffer();
                                } catch (Exception e3) {
                                }
                            }
                        }
                    }

                    // apabila belum terakhir print
                } else {

                    try {
                        FungsiFormatPrinterUSB ffp1 = new FungsiFormatPrinterUSB(s1, text, mContext, tipe_print, s3);
                        builder = ffp1.GetBuilder2("");
                        printer.sendData(builder, 10000, status, battery);
                    } catch (Exception e) {
                    } finally {
                        try {
                            if (builder != null) {
                                try {
                                    builder.clearCommandBuffer();
                                } catch (Exception e1) {
                                }
                                builder = null;
                            }

                            FungsiFormatPrinterUSB ffp2 = new FungsiFormatPrinterUSB(s1, text, mContext, tipe_print, s3);
                            builder = ffp2.GetBuilder2("AKHIR");
                            printer.sendData(builder, 10000, status, battery);
                        } catch (Exception e2) {
                        } finally {
                            if (builder != null) {
                                try {
                                    builder.clearCommandBuffer();
                                } catch (Exception e3) {
                                }
                            }
                        }
                    }
                }

                builder = null;
            }
        } catch (Exception e) {

        }
        try {
            if (builder != null) {
                builder.clearCommandBuffer();
            }
        } catch (Exception e) {

        }
    }

    public void generateData(String kodemeja){
        // Rows are added to the static PrintStruk fields, which are not reset here. Calling this
        // twice for a table doubles both the list and the total.
        dbCursor=db.rawQuery("SELECT p.KodeMenu, p.KodeMeja, p.Jumlah, p.harga, k.Nama, k.LinkImage, p.simpan " +
                "FROM pesanan p, Kategori k WHERE k.KodeMenu=p.KodeMenu and p.kodeMeja=?",new String[]{String.valueOf(kodemeja)});
        while (dbCursor.moveToNext()) {
            PrintStruk.jumlah = dbCursor.getInt(2);
            PrintStruk.harga = dbCursor.getInt(3);
            PrintStruk.subtotal = (PrintStruk.jumlah * PrintStruk.harga);

            // Each line is "name;quantity;price;subtotal". Three items at 15000 give a line ending
            // ";3;15000;45000" and add 45000 to the total.
            PrintStruk.barang_terjual.add(
                    dbCursor.getString(4)+";" +
                            dbCursor.getString(2)+";" +
                            dbCursor.getString(3)+";" +
                            String.valueOf(PrintStruk.subtotal));

            PrintStruk.total += PrintStruk.subtotal;
            // Set only when the table has at least one order row.
            PrintStruk.operasi="CetakLunas";
        }
    }

    private Connection getZebraPrinterConn(){

        return new BluetoothConnection(getMacAddressFieldText());

    }

    private String getMacAddressFieldText() {
        return MAC_address;
    }

    private void cetakGambar(Bitmap myBitmap1){

        // Looper.prepare throws if the thread already has a Looper, hence the check.
        if(Looper.myLooper() == null)
            Looper.prepare();
        // The connection is built from MAC_address, so it must be set before printing. The image
        // is sent 560 dots wide and tinggi_kertas high.
        Connection println = getZebraPrinterConn();
        try {
            println.open();
            ZebraPrinter zebraPrinter = ZebraPrinterFactory.getInstance(println);

            String command = "! U1 JOURNAL\r\n" +     //Begin journal mode
                    "! U1 SETFF 50 2\r\n";

            println.write(command.getBytes());

            // cetak image

            zebraPrinter.printImage(new ZebraImageAndroid(myBitmap1),
                    0, 0,
                    560, tinggi_kertas,
                    false);

            println.close();

        } catch (ConnectionException e) {

            e.printStackTrace();
        } catch (ZebraPrinterLanguageUnknownException e) {

            e.printStackTrace();
        }
    }

    private String getAngkaAkhir(String s1, String s2) {

        String kodeInvoiceVP = "", jenis_invoice = null, query_nota = null;
        int tahuninvoice = Calendar.getInstance().get(Calendar.YEAR);

        // TUNAI
        if (s1.equals("TUNAI")) {
            if(chk_payment_deposit.isChecked()){
                // Needs kodeNota to have at least five slash-separated parts. Fewer throws
                // ArrayIndexOutOfBoundsException, which is not caught here. Only the third part is
                // replaced.
                String[] kn = kodeNota.split("/");
                kodeInvoiceVP = kn[0]+"/"+kn[1]+"/ST/"+kn[3]+"/"+kn[4];
                jenis_invoice = "ST";
            } else {
                jenis_invoice = "VU";
                query_nota = "select top 1 KodeNota from masterpiutang where KodeNota like '" +
                        Login_Activity.kodeKat + "/" + jenis_invoice + "/" + tahuninvoice + "%' order by KodeNota desc";
            }

            // DEBET
        } else if (s1.equals("DEBET")) {
            if(chk_payment_deposit.isChecked()){
                String[] kn = kodeNota.split("/");
                kodeInvoiceVP = kn[0]+"/"+kn[1]+"/SD/"+kn[3]+"/"+kn[4];
                jenis_invoice = "SD";
            }else {
                jenis_invoice = "VE";
                query_nota = "select top 1 KodeNota from masterpiutang where KodeNota like '" +
                        Login_Activity.kodeKat + "/" + jenis_invoice + "/" + tahuninvoice + "%' order by KodeNota desc";
            }

            // KREDIT
        } else if (s1.equals("KREDIT")) {
            if(chk_payment_deposit.isChecked()){
                String[] kn = kodeNota.split("/");
                kodeInvoiceVP = kn[0]+"/"+kn[1]+"/SK/"+kn[3]+"/"+kn[4];
                jenis_invoice = "SK";
            }else {
                jenis_invoice = "VR";
                query_nota = "select top 1 KodeNota from masterpiutang where KodeNota like '" +
                        Login_Activity.kodeKat + "/" + jenis_invoice + "/" + tahuninvoice + "%' order by KodeNota desc";
            }

            // DEPOSIT
        } else if (s1.equals("DEPOSIT")) {
            // DEPOSIT returns an SQL expression over @kodenota, not a finished code. It only works
            // when spliced into a statement where that variable exists.
            kodeInvoiceVP = "left(@kodenota,9)+'VN'+right(@kodenota,12)";
            jenis_invoice = "VN";
        }

        // apabila kosong
        if (kodeInvoiceVP.equals("")) {
            // Only the non-deposit branches reach this lookup. The number after the last '/' of
            // the newest matching code is incremented, so a code ending "/000041" becomes one
            // ending "/000042". With no match the sequence starts at 000001. For an s1 not listed
            // above, query_nota stays null. Any exception is swallowed and "" is returned.
            try {
                SQLEksekPembayaran yu = new SQLEksekPembayaran(mContext);
                ResultSet x = yu.EksekQuery(query_nota, 0);
                if (x.next()) {
                    int sub = x.getString(1).length();
                    int n = x.getString(1).lastIndexOf("/");
                    int angka = Integer.parseInt(x.getString(1).substring(n + 1, sub));
                    angka++;
                    String angkaFixing = fillKW(String.valueOf(angka), 7, '0', true, jenis_invoice);
                    kodeInvoiceVP = angkaFixing;
                } else {
                    String angkaFixing = fillKW("1", 7, '0', true, jenis_invoice);
                    kodeInvoiceVP = angkaFixing;
                }
            } catch (Exception e) {
            }
        }
        return kodeInvoiceVP;
    }

    String removeComa(String val){
        FungsiUmum fu = new FungsiUmum(mContext);
        // Returns the double's string form, such as "12500.0", which parseDouble reads back in
        // dialog_insert_currency.
        Double price_int = (double) fu.UbahSaparatorMenjadiDouble(val);
        return String.valueOf(price_int);
    }

    private void dialog_insert_currency(EditText edt){

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View subView = inflater.inflate(R.layout.dialog_insert_currency, null);

        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        final android.app.AlertDialog dialog1 = builder.create();

        final TextView txt_price = (TextView) subView.findViewById(R.id.txt_price);
        final EditText edt_value = (EditText) subView.findViewById(R.id.edt_value);

        // The dialog opens with the whole-number part only: longValue drops the fraction, so
        // 12500.75 shows as 12500.
        Double price_int = Double.parseDouble(removeComa(edt.getText().toString()));
        String H_price = String.valueOf(price_int.longValue());

        edt_value.setText(H_price);
        txt_price.setText(edt.getText().toString());

        Button btn_ok = (Button) subView.findViewById(R.id.btn_ok);

        edt_value.selectAll();

        edt_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Setting "0" fires this watcher again, but the text is then non-empty, so it does
                // not loop.
                if (edt_value.getText().toString().equals("")) {
                    edt_value.setText("0");
                    edt_value.selectAll();
                } else {

                    try {
                        FungsiUmum fu = new FungsiUmum(mContext);
                        txt_price.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(fu.getRound(Double.valueOf(Double.parseDouble(edt_value.getText().toString())), 2))));

                    } catch (Exception e) {
                        edt_value.setText("0");
                        edt_value.selectAll();
                        txt_price.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(0)));
                    }

                }
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FungsiUmum fu = new FungsiUmum(mContext);
                // Parsing cannot fail here because the watcher resets any non-numeric entry to
                // "0". The value goes back into edt rounded to two places with US grouping, so
                // 1234.5 becomes "1,234.5".
                edt.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(fu.getRound(Double.valueOf(Double.parseDouble(edt_value.getText().toString())), 2))));

                dialog1.dismiss();
            }
        });

        dialog1.setView(subView);
        dialog1.show();
    }

    // cek terlebih dahulu apakah ada printer yang dipakai
    void cekprint() {
        String queryPrinter = Setting_variabel_OC.query_cek_printer_pos;
        // Reset first so that a type from an earlier call does not survive when no printer row
        // exists.
        tipe_print = "";
        namaDevicePrinter = "";
        try {
            // query cek printer
            Cursor probe = db.rawQuery(queryPrinter, null);
            int c = probe.getCount();
            Log.e("query insert", "berhasil");
            //jika count >0, berarti ada printer setting
            if (c > 0) {
                // Only the first row is used. Column 2 is the printer type and column 0 the device
                // name for TCPIP. An unlisted type prints nothing.
                if (probe.moveToNext()) {
                    Log.e("csr.getString(2)", probe.getString(2));
                    // apabila printer MINIPOSXA10
                    if (probe.getString(2).equals("MINIPOSXA10")) {
                        tipe_print = "MINIPOSXA10";
                        printStruk();

                    // apabila printer bluetooth
                    } else if (probe.getString(2).equals("BLUETOOTH")) {
                        tipe_print = "BLUETOOTH";

                        // With Bluetooth off, printing does not start here. Enabling is requested
                        // with request code 2, and the result handler must start printing.
                        if (!bluetooth_adapter.isEnabled()) {
                            Intent aktifkan_bt = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            ((Activity) mContext).startActivityForResult(aktifkan_bt, 2);
                        } else {
                            printStruk();
                        }

                        // apabila printer usb
                    } else if (probe.getString(2).equals("USB")) {
                        tipe_print = "USB";
                        printStruk();

                        // apabila printer ip
                    } else if (probe.getString(2).equals("TCPIP")) {
                        tipe_print = "TCPIP";
                        namaDevicePrinter = probe.getString(0);
                        printStruk();

                        // apabila printer postlab
                    } else if (probe.getString(2).equals("POSLAB")) {
                        tipe_print = "POSLAB";
                        printStruk();

                        // apabila printer mko
                    } else if (probe.getString(2).equals("MKO")) {
                        tipe_print = "MKO";
                        printStruk();

                        // apabila printer harvard pos
                    } else if (probe.getString(2).equals("HARVARD")) {
                        tipe_print = "HARVARD";
                        printStruk();

                        // apabila printer kassen
                    } else if (probe.getString(2).equals("KASSEN")) {
                        tipe_print = "KASSEN";
                        printStruk();

                    }
                }
            }
        } catch (Exception e) {
            // Only a USB printer is dropped; other types keep their state.
            if (tipe_print.equals("USB")) {
                printer = null;

            }
        }
    }

    private static String kodeStruk(String fixKat, int tahuninvoice, String nota){

        String compareString = fixKat+"/V/"+String.valueOf(tahuninvoice)+"/";
        String tempString ="";

        if(!nota.isEmpty()) {
            Log.i("Nonota","increment");
            // Reads the five characters at positions 17 to 21 of the latest code as the counter. A
            // shorter code throws StringIndexOutOfBoundsException and non-digits throw
            // NumberFormatException, and buatKodeNotaMJ swallows both.
            int angka=Integer.parseInt(nota.substring(17, 22));
            angka++;
            String angkaFixing = fill(String.valueOf(angka), 7, '0', true);
            tempString = compareString + angkaFixing ;

        }else{
            Log.i("Nonota","membuat nilai 000001");
            String angkaFixing = fill("1", 7, '0', true);
            tempString = compareString + angkaFixing ;
        }
        return tempString;
    }
    //membuat string filli
    private static String fill(String text, Integer size, char filler, boolean left) {
        // Pads to size minus one characters, not to size: fill("1", 7, '0', true) gives "000001".
        // Text that is already six or more characters long comes back unchanged, so a counter past
        // 999999 grows to seven digits.
        while (text.length() + 1 < size)
            text = !left ? text + filler : filler + text;
        return text;
    }

    //membuat string filli/ kw
    private static String fillKW(String text, Integer size, char filler, boolean left,String jenis_invoice) {
        String compareString,tempString;
        int tahuninvoice = Calendar.getInstance().get(Calendar.YEAR);

        // Same padding as fill, to size minus one characters. With size 7, text "42" and
        // jenis_invoice "VU", the result is the category code, then "/VU/", the current year, "/"
        // and "000042".
        while (text.length() + 1 < size)
            text = !left ? text + filler : filler + text;
        compareString = Login_Activity.kodeKat+"/"+jenis_invoice+"/"+String.valueOf(tahuninvoice)+"/";
        tempString = compareString + text ;
        return tempString;
    }

    private String buatKodeNotaMJ() {
        int tahuninvoice = Calendar.getInstance().get(Calendar.YEAR);
        String nota = null;


        try {
            // Taking the first row in descending order finds the latest number only because the
            // counter is zero-padded to a fixed width. The year is part of the LIKE prefix, so
            // numbering restarts at 1 when the device clock enters a new year.
            String query = "select top 1 KodeNota from MasterJual where KodeNota like '" +Login_Activity.kodeKat + "/V" + "/" + tahuninvoice + "%' order by KodeNota desc";
            ResultSet rs;
            SQLEksekPembayaran ep = new SQLEksekPembayaran(mContext);
            rs = ep.EksekQuery(query, 0);
            Log.i("Connection kodeNotaMJ", query);
            if (rs.next()) {
                Log.i("Kat",rs.getString(1));
                nota = kodeStruk(Login_Activity.kodeKat, tahuninvoice, rs.getString(1));
                Log.i("kodeNotaMJ", nota);
            } else {
                nota = kodeStruk(Login_Activity.kodeKat, tahuninvoice, "");
            }
        } catch (Exception se) {

        }

        // On any failure nota stays null, so callers must handle a null code.
        return nota;

    }

    private String getJumlahJual(String nota){

        String jumlahJual = null;

        try{
            String query = "SELECT * FROM DetailSO WHERE kodenota = '"+quoteLiteral(nota)+"'";
            int count = 0;
            ResultSet rs;
            SQLEksekPembayaran ep = new SQLEksekPembayaran(mContext);
            rs = ep.EksekQuery(query, 0);
            // Counts rows by stepping through them. On any failure the result is null rather than
            // "0".
            while (rs.next()){
                count++;
            }
            jumlahJual = String.valueOf(count);
        }catch (Exception e){

        }
        return jumlahJual;
    }

    private static String quoteLiteral(String value) {
        // String.valueOf turns a null value into the text "null". Doubling single quotes keeps the
        // value inside its SQL string literal.
        return String.valueOf(value).replace("'", "''");
    }

    private void setup(){
        Log.d("Tes Bluetooth","setup()");
        // inisialisasi bluetooth for printer
        service_data_io = new service_bluetooth(mContext,mHandler);
        output_string = new StringBuffer();
    }



}
