package gbs.rizki.menuresto;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.SQLEksekOrderHub;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiAksesWebServer;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceCekPeriode;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.ResultSet;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * State lives in static fields so the static helpers and background tasks can reach it. Those
 * values outlive any one instance until they are overwritten.
 */
public class ActivityRequestOrder extends AbstractAllActivity implements InterfaceCekPeriode, InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener, InterfaceUmum.interfacePembayaran{
    static ArrayList<String> antrian;
    private static service_bluetooth service_data_io = null;
    private static BluetoothAdapter bluetooth_adapter = null;
    static int pos;
    static String nama_printer_usb;
    static String address;
    static String MAC_address = "";
    public static Handler handler;
    public static Runnable run_cek;
    static Context ctx;
    static String jenis_printstruk;
    public static SQLiteDatabase db;
    static Print printer;
    static MediaPlayer mp3;
    static boolean status_exit=false;
    public static  String nama_cust;
    public static  String alamat_cust;

    public static boolean status_query = false;
    private static void printText(String Data) {
        Builder builder = null;
        try{

            nama_printer_usb="";

            // The first USB printer row supplies the model name. With no row the name stays empty,
            // and the helpers below fall back to the non-TM-T82 settings.
            Cursor c = db.rawQuery("select * from printer where tipe='USB'", null);
            if(c.moveToNext()){
                nama_printer_usb=c.getString(0);
            }

            // Single-element arrays act as out-parameters that sendData fills with printer and
            // battery status. The 10000 is the send timeout in milliseconds.
            int[] status = {0};
            int[] battery = {0};

            try {
                builder=new FungsiFormatPrinterUSB(nama_printer_usb,Data,ctx).GetBuilder2("");
                printer.sendData(builder, 10000, status, battery);
            } catch (EposException e) {
                // print errors are ignored
            }

            if(builder != null){
                try{
                    // The first builder's commands are cleared before the variable is reassigned,
                    // because the finally block can only clear the last builder.
                    builder.clearCommandBuffer();
                }catch (Exception e){

                }
            }

            // This second send runs even if the first one failed, since each send swallows its own
            // EposException.
            try {
                builder=new FungsiFormatPrinterUSB(nama_printer_usb,Data,ctx).GetBuilder2("AKHIR");
                printer.sendData(builder, 10000, status, battery);
            } catch (EposException e) {
                // print errors are ignored
            }


        }catch (Exception e ){

        }finally {
            if(builder != null){
                try{
                    builder.clearCommandBuffer();
                }catch (Exception e){

                }
            }
        }

    }
    private static int getBuilderFont(){
        // nama_printer_usb must already be set, for example by printText, or equals throws on
        // null. TM-T82 and TM-T82II use font 0 at 1x1 size, and every other model uses font 1 at
        // 2x2.
        if(nama_printer_usb.equals("TM-T82") || nama_printer_usb.equals("TM-T82II")){
            return 0;
        }
        return 1;
    }

    private static int getBuilderSizeW(){
        if(nama_printer_usb.equals("TM-T82") || nama_printer_usb.equals("TM-T82II")){
            return 1;
        }
        return 2;
    }
    private static int getBuilderSizeH(){
        if(nama_printer_usb.equals("TM-T82") || nama_printer_usb.equals("TM-T82II")){
            return 1;
        }
        return 2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // a printer was picked from the device list
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // bluetooth_adapter and service_data_io must be set before the device list
                    // returns a result.
                    address = data.getExtras().getString(
                            device_list.EXTRA_DEVICE_ADDRESS);


                    BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);
                    Log.d("Tes Bluetooth","Alamat: "+address);

                    // The chosen address is kept in MAC_address so later prints can reuse the same
                    // device.
                    MAC_address = address;
                    // Attempt to connect to the device
                    service_data_io.connect(device);
                }

                break;

            // answer to the request to enable Bluetooth
            case 2:
                if (resultCode == Activity.RESULT_OK) {

                    // Bluetooth was off when printing started, so the pending print resumes here.
                    // jenis_printstruk must be non-null. Only "POS" prints the receipt, and any
                    // other value prints the captain order.
                    if(jenis_printstruk.equals("POS"))
                        printStruk();
                    else
                        printcaptain();

                } else {
                    // User did not enable Bluetooth or an error occurred
                    Log.d("Tes Bluetooth","BT not enabled");
                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    // Refusing to enable Bluetooth ends the print flow as failed, so the caller is
                    // not left waiting.
                    initSelesaiCetak(false,"BLUETOOTH");
                }
                break;
            case 0:
                // Any other result code only reloads the list. Under this code the "tipe" extra
                // must be present, or equals throws on null. An unknown tipe falls through to
                // ChoosePOS.
                if(resultCode==Setting_variabel_OC.kodeResultSetDeliveryOH)
                {
                    if(data.getStringExtra("tipe").equals("custcome"))
                    {
                        // The extra keys differ in case between branches ("kodenotaso" here,
                        // "kodeNotaSO" below), so callers must send exactly these names.
                        prosesSetIsCustCome(data.getStringExtra("kodenotaso"));
                    }else if(data.getStringExtra("tipe").equals("deliver"))
                    {
                        nama_cust=data.getStringExtra("nama_cust");
                        Log.e("isi nama_cust",""+nama_cust);
                        alamat_cust=data.getStringExtra("alamat");
                        // The periodic check is stopped before the delivery load starts.
                        handler.removeCallbacks(run_cek);
                        // From API 11 tasks run on the thread pool so they can run alongside other
                        // tasks. Older versions use plain execute.
                        if(Build.VERSION.SDK_INT>=11)
                            new LoaddataDeliverBy(data.getStringExtra("gabungrentobject"),data.getStringExtra("kodenotaso"),data.getStringExtra("requestor"),ctx,"ActivityDetail",nama_cust,data.getStringExtra("alamat"),data.getStringExtra("city"),data.getStringExtra("postalcode"),data.getStringExtra("telp")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
                        else
                            new LoaddataDeliverBy(data.getStringExtra("gabungrentobject"),data.getStringExtra("kodenotaso"),data.getStringExtra("requestor"),ctx,"ActivityDetail",nama_cust,data.getStringExtra("alamat"),data.getStringExtra("city"),data.getStringExtra("postalcode"),data.getStringExtra("telp")).execute(new String[0]);
                    }else if(data.getStringExtra("tipe").equals("acceptDelivery"))
                    {
                        // "booking" must hold an integer string, or parseInt throws.
                        if(Build.VERSION.SDK_INT>=11)
                            new ConfirmRequestDelivery(1,ctx,data.getStringExtra("requestor"),data.getStringExtra("kodeNotaSO"),data.getStringExtra("namaCust"),Integer.parseInt(data.getStringExtra("booking")),data.getStringExtra("kodeMeja"), data.getStringExtra("labelNamaPelayan"),data.getStringExtra("labelNamaSales"),data.getStringExtra("cust"),data.getStringExtra("sales")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
                        else
                            new ConfirmRequestDelivery(1,ctx,data.getStringExtra("requestor"),data.getStringExtra("kodeNotaSO"),data.getStringExtra("namaCust"),Integer.parseInt(data.getStringExtra("booking")),data.getStringExtra("kodeMeja"), data.getStringExtra("labelNamaPelayan"),data.getStringExtra("labelNamaSales"),data.getStringExtra("cust"),data.getStringExtra("sales")).execute(new String[0]);
                    }else if(data.getStringExtra("tipe").equals("confirmDelivery"))
                    {
                        if(Build.VERSION.SDK_INT>=11)
                            new ConfirmRequestDelivery(Integer.parseInt(data.getStringExtra("tipeConfirm")),data.getStringExtra("alasan"),ctx,data.getStringExtra("requestor"),data.getStringExtra("kodeNotaDraftSO")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
                        else
                            new ConfirmRequestDelivery(Integer.parseInt(data.getStringExtra("tipeConfirm")),data.getStringExtra("alasan"),ctx,data.getStringExtra("requestor"),data.getStringExtra("kodeNotaDraftSO")).execute(new String[0]);
                    }else if(data.getStringExtra("tipe").equals("cancelDelivery"))
                    {
                        // The static pos is passed as it stands when this result arrives.
                        if(Build.VERSION.SDK_INT>=11)
                            new CheckOutstanding(ctx,pos,data.getStringExtra("kodeNotaDraftSO")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
                        else
                            new CheckOutstanding(ctx,pos,data.getStringExtra("kodeNotaDraftSO")).execute(new String[0]);
                    }
                    else
                    {
                        if(Build.VERSION.SDK_INT>=11)
                            new ChoosePOS(data.getStringExtra("noRentObject"),data.getStringExtra("kodeNotaSO"), data.getStringExtra("kodeCust"),data.getStringExtra("namaCust"),ctx,data.getStringExtra("noRangka"),data.getStringExtra("nopol"),FungsiUmum.getBooleanFromBit(Integer.parseInt(data.getStringExtra("booking")))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
                        else
                            new ChoosePOS(data.getStringExtra("noRentObject"),data.getStringExtra("kodeNotaSO"), data.getStringExtra("kodeCust"),data.getStringExtra("namaCust"),ctx,data.getStringExtra("noRangka"),data.getStringExtra("nopol"),FungsiUmum.getBooleanFromBit(Integer.parseInt(data.getStringExtra("booking")))).execute(new String[0]);
                    }

                }else
                {
                    reload();
                }
                break;

        }
    }

    public static void stopPlaying() {
        // Nulling after release makes repeated calls do nothing. stop() must come before
        // release().
        if (mp3 != null) {
            mp3.stop();
            mp3.release();
            mp3 = null;
        }
    }

    public static boolean cekfileclose(){
        try {
            File f = new File(Login_Activity.rootDir+"/OmegaBizCloud/.close");
            // Returns true only when the .close marker file exists. Any error counts as absent.
            if (f.exists()){
           return true;
            }
        }catch (Exception e){
        }
        return false;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The first menu item shows how many entries are waiting. antrian must be non-null before
        // the menu is prepared.
        if(antrian.size()>0)
            menu.getItem(0).setTitle("REFRESH("+antrian.size()+")");
        else
            menu.getItem(0).setTitle("REFRESH");
        return super.onPrepareOptionsMenu(menu);
    }
    private static String kodeStruk(String kode,int tahun,String kodeterakhir)
    {
        String KodeNota="";
        String noterakhir="";
        Log.e("year", String.valueOf(tahun));
        // The code takes the form kode + "/K/" + year + "/" + the padded counter.
        KodeNota=kode+"/K/"+String.valueOf(tahun)+"/";

        if(!kodeterakhir.isEmpty())
        {
            Log.i("Nonota","increment");
            // kodeterakhir must be at least 19 characters with digits at positions 14 to 18, or
            // this throws out of the method. Example: a counter of "00041" there gives 42, padded
            // to "000042".
            noterakhir = String.valueOf(Integer.parseInt(kodeterakhir.substring(14, 19)) + 1);
            noterakhir = fill(noterakhir, 7, '0', true);
        }
        else
        {
            Log.i("Nonota","membuat nilai 000001");
            noterakhir =String.valueOf(1);
            noterakhir = fill(noterakhir,7,'0',true);
        }

        KodeNota=KodeNota+noterakhir;
        return KodeNota;
    }
    // pads until the text is one character shorter than size
    private static String fill(String text, Integer size, char c, boolean front) {
        int length = text.length();
        // The pre-increment stops one short of size, so size 7 yields six characters: "1" becomes
        // "000001". Text already six or more characters long is returned unchanged.
        while (++length < size)
            if (front)
                text = c + text;
            else
                text = text + c;

        return text;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.request_order_menu, menu);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onExit();
                return true;
            case R.id.act_refresh:
                // Refresh is ignored while status_query is set. Clearing the queue and
                // invalidating the menu drops the count from the title before the reload starts.
                if(!status_query){
                    antrian.clear();
                    ((Activity) ctx).invalidateOptionsMenu();
                    if(Build.VERSION.SDK_INT>=11)
                        new LoadingData(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
                    else
                        new LoadingData(true).execute(new String[0]);
                }

                return true;
        }
        // Every item reports handled, so unmatched items are never passed to the superclass.
        return true;
    }

    @Override
    public void onBackPressed()
    {
        onExit();
    }

    void onExit()
    {
        // Unanswered waiter calls for this branch are removed when leaving the screen.
        db.execSQL("delete from activitymonitor where jenis='CALL WAITRESS' and status='BARU' and cabang='"+ Login_Activity.kodeKat+"'");
        stopPlaying();
        Setting_variabel_OC.fungsiKirimFirebase.setNullHandler();
        status_exit=true;
        // The periodic check is removed before finish() so run_cek does not fire after the screen
        // closes. status_exit is set before it.
        handler.removeCallbacks(run_cek);
        Intent i=new Intent(ctx,MenuOmega.class);
        // These flags bring an existing MenuOmega instance to the front instead of stacking a new
        // one.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(i,212);
        finish();
    }

    public  static String queryInsertDetailSOdanSONonStok(String kodenota)
    {
        // The returned batch refers to @kodenota without declaring it, so it only runs inside a
        // batch that declares and sets @kodenota to the new order code. The kodenota argument only
        // selects the draft lines to copy.
        return " INSERT INTO DETAILSO ([KodeNota]" +
                ",[Brg]" +
                "        ,[Gudang]" +
                "        ,[Keterangan]" +
                "        ,[Jml]" +
                "        ,[Rasio]" +
                "        ,[JmlBonus]" +
                "        ,[RasioBonus]" +
                "        ,[HrgSatuan]" +
                "        ,[DiscValuePre]" +
                "        ,[Disc1]" +
                "        ,[Disc2]" +
                "        ,[Disc3]" +
                "        ,[Disc4]" +
                "        ,[DiscValuePost]" +
                "        ,[Terpenuhi]" +
                "        ,[NoItem]" +
                "        ,[Paket]" +
                "        ,[JmlPaket]" +
                "        ,[NamaBrg]" +
                "        ,[TerpenuhiBonus]" +
                "        ,[SatuanCustom]" +
                "        ,[Status]" +
                "        ,[Notifications]" +
                "        ,[WaktuPesan]" +
                "        ,[StatusCetak],point,parentstok,parentnoitem,operatorpesan) " +
                " SELECT @kodenota" +
                ",[Brg]" +
                "        ,[Gudang]" +
                "        ,[Keterangan]" +
                "        ,[Jml]" +
                "        ,[Rasio]" +
                "        ,[JmlBonus]" +
                "        ,[RasioBonus]" +
                "        ,[HrgSatuan]" +
                "        ,[DiscValuePre]" +
                "        ,[Disc1]" +
                "        ,[Disc2]" +
                "        ,[Disc3]" +
                "        ,[Disc4]" +
                "        ,[DiscValuePost]" +
                "        ,[Terpenuhi]" +
                "        ,[NoItem]" +
                "        ,[Paket]" +
                "        ,[JmlPaket]" +
                "        ,[NamaBrg]" +
                "        ,[TerpenuhiBonus]" +
                "        ,[SatuanCustom]" +
                "        ,[Status]" +
                "        ,[Notifications]" +
                "        ,[WaktuPesan]" +
                "        ,[StatusCetak],point,parentstok,parentnoitem,'"+ quoteSqlString(Login_Activity.kode_staff)+"'  from DetailDraftSO where kodenota='"+quoteSqlString(kodenota)+"' " +
                " insert into detailsononstok ( [KodeNota]" +
                "        ,[NoItem]" +
                "        ,[NoPerkiraan]" +
                "        ,[Keterangan]" +
                "        ,[Jml]" +
                "        ,[Satuan]" +
                "        ,[HrgSatuan]" +
                "        ,DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost" +
                "        ,[Terpenuhi]" +
                "        ,[Paket]" +
                "        ,[JmlPaket]" +
                "        ,[JenisPekerjaan]" +
                "        ,[NoCostCenter]" +
                "        ,[Status]" +
                "        ,[WaktuPesan]" +
                "        ,[StatusCetak],point,parentstok,parentnoitem,operatorpesan) " +
                " select @kodenota" +
                "        ,[NoItem]" +
                "        ,[NoPerkiraan]" +
                "        ,[Keterangan]" +
                "        ,[Jml]" +
                "        ,[Satuan]" +
                "        ,[HrgSatuan]" +
                "        ,DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost" +
                "        ,[Terpenuhi]" +
                "        ,[Paket]" +
                "        ,[JmlPaket]" +
                "        ,[JenisPekerjaan]" +
                "        ,[NoCostCenter]" +
                "        ,[Status]" +
                "        ,[WaktuPesan]" +
                "        ,[StatusCetak],point,parentstok,parentnoitem,'"+ quoteSqlString(Login_Activity.kode_staff)+"' from DetailDraftSONonStok where kodenota ='"+quoteSqlString(kodenota)+"' ";
    }

    private static String quoteSqlString(String value)
    {
        // Doubling single quotes keeps the value inside a quoted SQL literal. A null value comes
        // back as null, and concatenating it puts the text null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    private static void pesan_peringatan(String isi){
        // ctx must be an activity context, because a dialog cannot be shown from an application
        // context.
        AlertDialog.Builder adb = new AlertDialog.Builder(ctx);
        adb.setTitle("Warning");
        adb.setMessage(isi);
        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        adb.show();
    }

    public static String cekoutstandingstatusdelivery(String kodeNota,Context context)
    {
        ResultSet rs=null;
        String message="";
        try
        {
            // The batch returns one row of five columns. With no draft the row is 0,0,'-2',0,0.
            // When the draft is closed, not cancelled, and either makemyorder is set or feedback
            // was sent, the row comes from the branch's MasterSO row linked by NoRefDraftSO,
            // ending in '1','0'. Otherwise it is the draft's own closed, batal, '-1', makemyorder,
            // IsFeedbackSent.
            rs=new SQLEksekOrderHub(context).EksekQuery(
                    " Declare @makemyorder bit " +
                            " Declare @batal bit " +
                            " Declare @closed bit, @isFeedbackSent bit " +
                            "  if not exists(select makemyorder from masterdraftso where kodenota='"+quoteSqlString(kodeNota)+"') " +
                            " begin " +
                            "  select 0,0,'-2',0,0 " +
                            " end " +
                            " else " +
                            " begin " +
                            "  \tselect @makemyorder=makemyorder, @batal=batal, @closed=closed, @isFeedbackSent=IsFeedbackSent from masterdraftso where kodenota='"+quoteSqlString(kodeNota)+"' " +
                            " \tif (((@makemyorder=1) or (@makemyorder=0 and @isFeedbackSent=1)) and @batal=0 and @closed=1) " +
                            " \tbegin " +
                            "  \t\tselect closed,batal,statusdelivery,'1', '0' from MasterSO where kodenota like '" + quoteSqlString(Login_Activity.kodeKat) +
                            "%' and NoRefDraftSO='"+quoteSqlString(kodeNota)+"' " +
                            " \tend " +
                            " \telse " +
                            " \tbegin " +
                            "  \t\tselect @closed,@batal,'-1',@makemyorder, @isFeedbackSent " +
                            " \tend " +
                            " end "
                    ,0);

            // Only the last row survives in message. With no row, or on any exception, the result
            // is an empty string.
            while(rs.next()) {
                message=rs.getString(1)+"#"+rs.getString(2)+"#"+rs.getString(3) + "#"+rs.getString(4) + "#"+rs.getString(5);
            }
        }catch(Exception e){
            message="";
        }
        return message;
    }
    public  void cekoutstandingstatusquickorder(String kodeNotaDraftSO, Context context, int position){
        if(Build.VERSION.SDK_INT>=11)
            new CekMasterDraftSODineIn(kodeNotaDraftSO,position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
        else
            new CekMasterDraftSODineIn(kodeNotaDraftSO,position).execute(new String[0]);
    }

    public static URI setUriPort(String url, int port)
    {
        URI uri = null;
        try {
            uri = new URI(url);
            // Every part of the URL except the port is kept. If the URL cannot be parsed the
            // result is null. If only the rebuilt URI fails, the original URI is returned with its
            // port unchanged.
            return new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), port, uri.getPath(), uri.getQuery(), uri.getFragment());
        } catch (URISyntaxException e) {
            return uri;
        }
    }

    static String postHttpResponse(String url, String branch, String pin, String date, String database)
    {
        FungsiAksesWebServer server = new FungsiAksesWebServer();
        ArrayList<ParameterPOSTItems> params = new ArrayList<>();
        // The request always uses act=OC_email. The branch, date, PIN and database values are
        // passed through unchanged.
        params.add(new ParameterPOSTItems("act", "OC_email"));
        params.add(new ParameterPOSTItems("branch", branch));
        params.add(new ParameterPOSTItems("date", date));
        params.add(new ParameterPOSTItems("PIN", pin));
        params.add(new ParameterPOSTItems("db", database));
        return server.postHttpResponse(url, params, 0, 80);
    }

    public static void deleteitem(String id)
    {
        // The id is bound as a parameter, so it needs no quoting.
        db.execSQL("delete from ActivityMonitor WHERE ID=?", new Object[]{id});
    }

    // returns the part before the decimal point, or "0" when there is none
    private static String removeDecimal(String angka)
    {
        String hasil;
        try {
            // "12.50" gives "12". A value with no dot, such as "7", has indexOf -1, so substring
            // throws and the result is "0". A null input also gives "0".
            hasil = angka.substring(0, angka.indexOf("."));
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e("remove decimal gagal", e.getMessage());
            hasil = "0";
        }
        return hasil;
    }

    public void sendWA(String noTelp, String pesan)
    {
        // An empty number sends nothing. The number is normalized before sending, and any failure
        // is swallowed.
        if(!noTelp.equals("")) {
            String noTelpWA = FungsiUmum.validasiNoTelpforWA(noTelp);
            try {
                FungsiAksesWebServer server = new FungsiAksesWebServer();
                ArrayList<ParameterPOSTItems> params = new ArrayList<>();
                ArrayList<ParameterPOSTItems> headers = new ArrayList<>();
                new JSONObject();
                headers.add(new ParameterPOSTItems("Key", "YOUR_API_KEY"));
                params.add(new ParameterPOSTItems("app_name", "OmegaPOS"));
                params.add(new ParameterPOSTItems("body", pesan));
                params.add(new ParameterPOSTItems("phone", noTelpWA));
                params.add(new ParameterPOSTItems("type", "wa"));
                Log.e("notelp", "" + noTelpWA);
                server.kirimKeWebService("https://sms-api.enkripsilintasnusa.com/v1/message/send", params, headers, 1, "POST");
            } catch (Exception e) {
            }
        }
    }

    public void printkitchen(String kodeSO, String nama,String alamatDelivery, String telp, String keterangan)
    {
        if(Build.VERSION.SDK_INT>=11)
            new getDataForPrintKitchen(kodeSO, nama,alamatDelivery, telp, keterangan).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
        else
            new getDataForPrintKitchen(kodeSO, nama,alamatDelivery, telp, keterangan).execute(new String[0]);
    }
}
