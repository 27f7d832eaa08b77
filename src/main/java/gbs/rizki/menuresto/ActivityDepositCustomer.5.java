package gbs.rizki.menuresto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiAksesWebServer;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;
import gbs.rizki.menuresto.pos.AbstractPINGKeCustView;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class ActivityDepositCustomer extends AbstractPINGKeCustView implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener
{
    static EditText edt_pelanggan;
    static Context mContext;

    private static DatabaseHelper dbHelp;

    private static SQLiteDatabase db;

    static Print printer;
    static String nama_printer_usb = "";
    /**
     * TM-T82 and TM-T82II get font 0 at 1x1 size. Every other name, including "" when no USB
     * printer is stored, gets font 1 at 2x2.
     */
    private static int getBuilderFont()
    {
        return nama_printer_usb.equals("TM-T82") || nama_printer_usb.equals("TM-T82II") ? 0 : 1;
    }
    private static int getBuilderStyleBold()
    {
        return 0;
    }
    private static int getBuilderStyleUnderline()
    {
        return 0;
    }
    private static int getBuilderSizeW()
    {
        return nama_printer_usb.equals("TM-T82") || nama_printer_usb.equals("TM-T82II") ? 1 : 2;
    }
    private static int getBuilderSizeH()
    {
        return nama_printer_usb.equals("TM-T82") || nama_printer_usb.equals("TM-T82II") ? 1 : 2;
    }
    private static int getBuilderAlign()
    {
        return 0;
    }
    private static int getBuilderXPosition()
    {
        return 0;
    }
    private static int getBuilderLineSpace()
    {
        return 20;
    }
    private static int getBuilderLanguage()
    {
        return 0;
    }
    private static int getBuilderFeedUnit()
    {
        return 30;
    }
    private static service_bluetooth service_data_io;
    private static BluetoothAdapter bluetooth_adapter;

    static String address;
    static String address_usb;

    static boolean userTT = false;
    String kodeCust = "";
    String state_print = "";
    FungsiCetakanStruk fcs;

    @Override
    public void initPINGDiterima()
    {

    }

    @Override
    public Handler getHandlerACP() {
        return handler_status;
    }

    @Override
    public DatabaseHelper getDBHelperPING() {
        return dbHelp;
    }




    /**
     * Sends one receipt to the USB printer and returns "" on success or an error label. On any
     * failure other than EposException it reopens the printer and calls itself again, but the
     * retry's result is discarded, so the caller still gets the error label.
     */
    private String printText(String printStr)
    {
        String state_proses = "";
        Builder builder = null;
        try
        {
            // Reset on every call so a deleted USB printer row falls back to the non TM-T82
            // formatting in the getBuilder helpers.
            nama_printer_usb = "";
            Cursor pst = db.rawQuery("select * from printer where tipe='USB'",null);
            if(pst.moveToNext())
            {
                nama_printer_usb = pst.getString(0);
            }

            FungsiFormatPrinterUSB tmFormat = new FungsiFormatPrinterUSB(nama_printer_usb, printStr, mContext);

            // The final "AKHIR" state is printed with the "PEMBAYARAN" layout; every other state
            // is passed through unchanged.
            builder = tmFormat.GetBuilder2(state_print.equals("AKHIR") ? "PEMBAYARAN" : state_print);

            int[] status2 = new int[1];
            int[] battery2 = new int[1];

            try
            {
                // The timeout is in milliseconds, here 10 * 1000 = 10 seconds. The one-element
                // arrays receive the status and battery values as out parameters.
                printer.sendData(builder, 10 * 1000, status2, battery2);

                state_proses = "";
            }
            catch (EposException e)
            {
                isitext("error send text", e.getMessage());
                state_proses = "error printer text";
            }
        }
        catch(Exception ex)
        {
            isitext("error send text2", ex.getMessage());

            if(printer == null)
            {
                isitext("error send text2 null", ex.getMessage());
            }

            // Closing is posted to the UI thread, so it can run after the new Print below has been
            // created and assigned.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (printer != null) {
                            printer.closePrinter();
                            printer = null;
                        }
                    } catch (Exception e) {
                        printer = null;
                    }
                }
            });

            try
            {
                printer = new Print(mContext);

                // device type 2: USB
                printer.openPrinter(2, address_usb, 0, 1000);
            }
            catch (Exception exc)
            {
            }

            state_proses = "error printer2 text";
            if(builder != null)
            {
                try
                {
                    builder.clearCommandBuffer();
                }
                catch(Exception ex2)
                {
                    isitext("error send text builder", ex2.getMessage());
                    state_proses = "error builder text";
                }
            }

            //coba ulang print
            printText(printStr);

            // buffer already cleared above
            builder = null;
        }

        if(builder != null)
        {
            try
            {
                builder.clearCommandBuffer();
            } catch (Exception e) {
                isitext("error send text builder", e.getMessage());
                state_proses = "error builder text";
            }
        }

        return state_proses;
    }

    class connectTaskPrint extends AsyncTask<String,String,Cetak_Struk> {

        String ip;
        String isi;
        public connectTaskPrint(String ip, String isi)
        {
            this.ip = ip;
            this.isi = isi;
        }

        @Override
        protected Cetak_Struk doInBackground(String... message) {

            // Port 9100 is the usual raw network printing port. The task always returns null.
            final Cetak_Struk mTcpClient = new Cetak_Struk(ip,9100, db);

            Log.e("tcpclient","run");
            mTcpClient.run(isi);

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }

    class SimpanProsesTransaksi extends AsyncTask<String, String, String> {

        boolean error = false;
        String pesanError = "";
        ProgressDialog pDialog;
        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            // Created in onPreExecute, so it is built on the UI thread before any background work
            // starts.
            fcs = new FungsiCetakanStruk(mContext, "Activity", db, dbHelp, ActivityDepositCustomer.this, "");
        }

    }




    static String MAC_address = "";

    public String postHttpResponse(String url, String branch, String dbGLobalPIN, String db, String state)
    {
        FungsiAksesWebServer fungsiAksesWebServer = new FungsiAksesWebServer();

        ArrayList<ParameterPOSTItems> kumpulanParameter = new ArrayList<>();
        ParameterPOSTItems ParameterPOSTItems;

        ParameterPOSTItems = new ParameterPOSTItems("act", "OC");
        kumpulanParameter.add(ParameterPOSTItems);
        ParameterPOSTItems = new ParameterPOSTItems("branch", branch);
        kumpulanParameter.add(ParameterPOSTItems);
        // Sent under different keys than the argument names: the db argument goes out as "date"
        // and state as "db".
        ParameterPOSTItems = new ParameterPOSTItems("date", db);
        kumpulanParameter.add(ParameterPOSTItems);
        ParameterPOSTItems = new ParameterPOSTItems("PIN", dbGLobalPIN);
        kumpulanParameter.add(ParameterPOSTItems);
        ParameterPOSTItems = new ParameterPOSTItems("db", state);
        kumpulanParameter.add(ParameterPOSTItems);

        return fungsiAksesWebServer.postHttpResponse(url, kumpulanParameter, 0, 80);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Codes: 111 is a picked customer, 222 a scanned code, 1 a chosen Bluetooth device, 2 the
        // Bluetooth enable prompt.
        switch (requestCode)
        {
            case 111:
                if (resultCode == Activity.RESULT_OK) {
                    kodeCust = data.getStringExtra("kodeCust");
                    edt_pelanggan.setText(data.getStringExtra("namaCust"));
                    userTT = false;

                    // On API 11+ the thread pool lets this lookup run alongside other AsyncTasks
                    // instead of queueing behind them.
                    if(Build.VERSION.SDK_INT >= 11)
                    {
                        GetDeposit tcB = (GetDeposit) new GetDeposit(kodeCust);
                        tcB.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else
                    {
                        new GetDeposit(kodeCust).execute();
                    }
                }

                break;

            case 222:
                if (resultCode == Activity.RESULT_OK)
                {
                    String contents = data.getStringExtra("SCAN_RESULT");

                    if(Build.VERSION.SDK_INT >= 11)
                    {
                        GetPelanggan tcB = (GetPelanggan) new GetPelanggan(contents, null, "CARI_QR");
                        tcB.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
                    }
                    else
                    {
                        new GetPelanggan(contents, null, "CARI_QR").execute();
                    }
                }
                break;

            // connect to a Bluetooth device
            case 1:
                if (resultCode == Activity.RESULT_OK)
                {
                    address = data.getExtras().getString(device_list.EXTRA_DEVICE_ADDRESS);
                    BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);
                    Log.d("Tes Bluetooth", "Alamat: " + address);

                    MAC_address = address;

                    service_data_io.connect(device);
                }
                else
                {
                    // Cancelling device selection or Bluetooth enabling closes the screen but
                    // still reports RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }
                break;

            // enable Bluetooth
            case 2:
                if (resultCode == Activity.RESULT_OK)
                {
                    printStruk();
                }
                else
                {
                    Log.d("Tes Bluetooth", "BT not enabled");

                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();

                    setResult(RESULT_OK);
                    finish();
                }
                break;

        }
    }

    /**
     * Returns null for null contents or a format the writer rejects. Set modules become opaque
     * black and the rest opaque white.
     */
    static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight) throws WriterException {
        Bitmap image;
        BitMatrix result;
        if(contents == null)
        {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contents);
        // A charset hint is added only when some character is above 0xFF; otherwise the library's
        // default charset applies.
        if (encoding != null)
        {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        try
        {
            result = writer.encode(contents, format, desiredWidth,
                    desiredHeight, hints);
        }
        catch (IllegalArgumentException iae)
        {
            // Unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
        {
            int offset = y * width;
            for (int x = 0; x < width; x++)
            {
                pixels[offset + x] = result.get(x, y) ? 0xFF000000:0xFFFFFFFF;
            }
        }

        image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.setPixels(pixels, 0, width, 0, 0, width, height);
        return image;
    }

    private static String guessAppropriateEncoding(CharSequence contents) {
        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    @Override
    public void onStatusChangeEvent(String deviceName, int status) {
    }

    @Override
    public void onBatteryStatusChangeEvent(String deviceName, int battery) {
    }

    /**
     * Keeps every part of alamat except the port. Returns null when alamat cannot be parsed.
     */
    public URI setUriPort(String alamat, int port)  {
        URI uri = null;
        try {
            // Initial uri
            uri = new URI(alamat);

            // set port
            uri = new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), port, uri.getPath(), uri.getQuery(), uri.getFragment());
        }
        catch (URISyntaxException ex1)
        {
        }

        return uri;
    }

    /**
     * Each call overwrites the file, so only the latest message per file_name is kept. The
     * OmegaBizCloud folder is not created here, and any failure is silently ignored.
     */
    public static void isitext(String file_name, String content)
    {
        try
        {
            File dir_file = null;

            // API 30+ writes under the app-specific external directory; older versions write under
            // Login_Activity.rootDir.
            if(Build.VERSION.SDK_INT >= 30)
            {
                dir_file = new File(mContext.getExternalFilesDir(null), "OmegaBizCloud/" + file_name + ".txt");
            }
            else
            {
                dir_file = new File(gbs.rizki.elsa.Login_Activity.rootDir + "/OmegaBizCloud/" + file_name + ".txt");
            }

            dir_file.createNewFile();

            FileOutputStream fos = new FileOutputStream(dir_file);

            // write data
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.append(content);
            osw.close();

            fos.close();
        } catch (Exception ex)
        {
        }
    }



    /**
     * Both inputs go through CurrencyFormatter.parse first. If the result is not a plain number,
     * parseDouble throws NumberFormatException to the caller.
     */
    private String addTwoStringNumber(String num1, String num2)
    {
        num1 = CurrencyFormatter.parse(num1);
        num2 = CurrencyFormatter.parse(num2);

        Double number1 = Double.parseDouble(num1);
        Double number2 = Double.parseDouble(num2);

        Double sum = number1 + number2;

        // US grouping with at most three fraction digits, e.g. "1,000" plus "2,500.5" gives
        // "3,500.5".
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);

        return String.valueOf(formatter.format(sum));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(printer != null)
        {
            try
            {
                printer.closePrinter();
                printer = null;
            }
            catch (Exception e2)
            {
                printer = null;
            }
        }

        // The customer view is told to clear only when a customer-view email is configured.
        if(!Setting_variabel_OC.email_CustView.equals(""))
        {
            FungsiKirimFirebase.TujuanApp tujuanApp = FungsiKirimFirebase.TujuanApp.OC;
            Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(Setting_variabel_OC.email_CustView, "CustomerView", "#" + Login_Activity.kodeKat + "#CustomerView#CLEAR#" + Login_Activity.username, tujuanApp);
        }
    }

    /**
     * Regroups the integer part with the separator. Example: "1234567.5" with "," and "." gives
     * "1,234,567.5", and "12." keeps its trailing "." as "12.".
     */
    public String replaceString(String inputStr, String separator, String el_titik)
    {
        String number = parse(inputStr, separator);
        // The backslash makes el_titik match literally, so "." splits on a dot rather than any
        // character. If there is more than one mark, only the first and last pieces are kept.
        String[] arr = Pattern.compile("\\" + el_titik).split(number);
        String intNum = "";
        String decNum= "";
        String result2 = "";
        boolean proses = true;
        for(String ss : arr)
        {
            if(proses)
            {
                intNum = ss;
                proses = false;
            }
            else
            {
                decNum = ss;
            }
        }

        if(number.contains(el_titik)){decNum = el_titik + decNum;}

        int counter = 0;
        for(int k = intNum.length() - 1; k >= 0; k--)
        {
            // Reads from number rather than intNum. This is equivalent because intNum is always
            // the leading part of number.
            char c = number.charAt(k);

            result2 = c + result2;
            counter++;
            if(counter == 3 && k != 0) {
                result2 = separator + result2;
                counter = 0;
            }
        }

        return result2 + decNum;
    }

    public static String removeComa(String input)
    {
        FungsiUmum fungsiUmum = new FungsiUmum(mContext);

        return fungsiUmum.UbahSaparatorMenjadiDouble(input) + "";
    }

    public String parse(String value, String separator) {
        return value.replace(separator, "");
    }
}
