/*
 * Prints a list of receipt texts to a USB receipt printer, using one of three drivers chosen by
 * the settingPrinter value stored with the 'POSLAB' printer row in the local database. With
 * setting 1 or an empty setting, the device is matched by vendor and product id and opened on a
 * thread pool through USBPrinting. Its OnOpen callback then starts TaskPrint, which runs
 * PrintTicket and hands the connection to TaskClose. Settings 2 and 3 write each text
 * synchronously through UsbPrinter or UsbDriver. A finished print calls initSuksesPrintPOSLAB, and
 * a failed one goes through gagalCetak, which either offers a retry dialog or calls
 * initGagalPrintPOSLAB, depending on showDialog.
 */
package gbs.rizki.fungsi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lvrenyang.io.Pos;
import com.lvrenyang.io.USBPrinting;
import com.lvrenyang.io.base.IOCallBack;

import gbs.rizki.fungsi.printer.poslab.UsbDriver;
import gbs.rizki.fungsi.printer.poslab.UsbPrinter;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanPOSLAB;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FungsiCetakPrinterPOSLAB {

    /**
     * A cached pool runs TaskOpen, TaskPrint and TaskClose, so the USB open, the print and the
     * close stay off the calling thread.
     */
    ExecutorService es = Executors.newCachedThreadPool();
    /**
     * mPos is bound to mUsb in openPrinterPosLab, and PrintTicket writes through it, so the print
     * uses the connection TaskOpen opened.
     */
    Pos mPos = new Pos();
    USBPrinting mUsb = new USBPrinting();
    /**
     * The progress dialog is shared by every path; each path dismisses it through dismissDialog
     * before it reports success or failure.
     */
    ProgressDialog pDialogPrint;
    InterfacePrint.InterfaceProsesPrint ipp;
    ArrayList<ItemCetakanPOSLAB> listIsiPesanStrukPOSLAB;
    boolean kickDrawer,showDialog;
    public static final String deviceIDPOSLAB="POSLABECON-Z83";

    /**
     * The list is kept by reference and is only read when a print runs, so a retry from the error
     * dialog prints the same list again.
     */
    public FungsiCetakPrinterPOSLAB(InterfacePrint.InterfaceProsesPrint ipp,ArrayList<ItemCetakanPOSLAB> listIsiPesanStrukPOSLAB,boolean kickDrawer,boolean showDialog){
        this.ipp=ipp;
        this.listIsiPesanStrukPOSLAB=listIsiPesanStrukPOSLAB;
        this.kickDrawer=kickDrawer;
        this.showDialog=showDialog;
    }


    /**
     * Does nothing when no dialog was created or it is already hidden, so any path may call it
     * more than once.
     */
    void dismissDialog(){
        if(pDialogPrint!=null && pDialogPrint.isShowing()){
            pDialogPrint.dismiss();
        }
    }

    public void prosesCetakPOSLAB(){
        if(showDialog) {
            // A retry started from the error dialog may find a dialog still showing; that dialog
            // is reused instead of a second one being stacked on top.
            if (pDialogPrint != null) {
                if (!pDialogPrint.isShowing()) {
                    pDialogPrint = new ProgressDialog(ipp.getActivityContext());
                    pDialogPrint.setMessage("Printing. Please wait...");
                    pDialogPrint.setIndeterminate(false);
                    pDialogPrint.setCancelable(false);
                    pDialogPrint.show();
                }
            }
            else {
                pDialogPrint = new ProgressDialog(ipp.getActivityContext());
                pDialogPrint.setMessage("Printing. Please wait...");
                pDialogPrint.setIndeterminate(false);
                pDialogPrint.setCancelable(false);
                pDialogPrint.show();
            }
        }

        try {
            String address="";
            String settingPrinter="";
            UsbDevice deviceUsb=null;

            // settingPrinter is overwritten for every row read, so when no row has an address it
            // holds the last row's value, and deviceUsb stays null. A null column makes the later
            // equals calls throw, which ends in the outer catch and gagalCetak.
            Cursor c = ipp.getDBLokal().rawQuery("SELECT Address,settingPrinter FROM printer where tipe='POSLAB'", null);
            try {
            while(c.moveToNext()){
                //get address device
                address=c.getString(0);
                settingPrinter=c.getString(1);

                // The address is stored as "vendorId;productId" in decimal, e.g. "1234;5678" gives
                // vendor "1234" and product "5678". An address without ';' throws at the split and
                // lands in the outer catch.
                if(!address.equals("")){
                    //vendor device
                    String deviceUsbIso=address.split(";")[0];

                    //product device
                    String deviceUsbMAC=address.split(";")[1];

                    //connect
                    if(!deviceUsbIso.equals("") && !deviceUsbMAC.equals("")){ deviceUsb  = getDevicePOSLAB(deviceUsbIso,deviceUsbMAC); }
                    // only the first row with an address is used
                    break;
                }
            }
            } finally {
                c.close();
            }

            // Only "", "SETTING 1", "SETTING 2" and "SETTING 3" lead to a print. Any other value
            // prints nothing and calls neither the success nor the failure callback.
            if(settingPrinter.equals("") || settingPrinter.equals("SETTING 1")) {

                //setting 1
                mUsb.SetCallBack(new IOCallBack() {

                    @Override
                    public void OnOpen() {
                        Log.e("asas", "0");
                        Log.e("asas", "1");
                        // The print is submitted to the pool rather than run inside the callback,
                        // so PrintTicket's blocking status queries do not hold the thread that
                        // reported the open.
                        es.submit(new TaskPrint(mPos));

                    }

                    @Override
                    public void OnOpenFailed() {
                        // Called on the pool thread that ran TaskOpen; dialogs and callbacks need the UI thread.
                        ((Activity) ipp.getActivityContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                gagalCetak();
                            }
                        });
                    }

                    @Override
                    public void OnClose() {
                        // OnClose follows TaskClose after a finished print, so the dialog is
                        // dismissed again here in case it is still up.
                        dismissDialog();
                    }
                });

                // A missing or unmatched device fails at once, with no attempt to open anything.
                if (deviceUsb != null) {
                    openPrinterPosLab(deviceUsb);
                } else {
                    dismissDialog();
                    gagalCetak();
                }
            }
            else if(settingPrinter.equals("") || settingPrinter.equals("SETTING 3")) {
                //setting 3
                UsbDriver usbDriver=null;
                String strError="";
                try{

                    UsbManager mUsbManager = (UsbManager) ipp.getActivityContext().getSystemService(Context.USB_SERVICE);
                    usbDriver = new UsbDriver(mUsbManager, ipp.getActivityContext(),ipp.getActivityContext().getApplicationInfo().packageName);
                    usbDriver.connect();
                    byte[] cut = {0x0a, 0x0a, 0x0a, 0x0a, 0x1D, 0x56, 0x01};

                    // Each text is GBK-encoded and written on its own, followed by the same cut
                    // sequence, so every list item comes out as a separate slip. An exception in
                    // any write skips the remaining items.
                    for(int i=0;i<listIsiPesanStrukPOSLAB.size();i++){
                        usbDriver.write(listIsiPesanStrukPOSLAB.get(i).getIsi().getBytes("GBK"), listIsiPesanStrukPOSLAB.get(i).getIsi().getBytes("GBK").length);

                        //feed text
                        usbDriver.write(cut, cut.length);
                    }



                }catch (Exception er){

                    er.printStackTrace();
                    FungsiUmum.createFileAppend("errorlogCetakPrinterPOSLAB", "\n=======ERROR prosesCetakPOSLAB "+FungsiUmum.getDateTglDeviceString()+" "+FungsiUmum.getCurrentTime()+"==========\n" + er.getMessage());
                    // If the exception has no message, strError becomes null and the equals call
                    // below throws. The outer catch then still ends in gagalCetak.
                    strError=er.getMessage();

                }finally {
                    // The driver is disconnected before the result is reported, whether or not the
                    // writes succeeded.
                    if (usbDriver != null)
                        usbDriver.disconnect();
                }

                // Unlike setting 1, this branch finishes on the calling thread, so success is
                // reported only after every item has been written.
                dismissDialog();
                if(strError.equals("")){
                    Toast.makeText(ipp.getActivityContext(), "SUCCESS", Toast.LENGTH_LONG).show();
                    ipp.initSuksesPrintPOSLAB(null);
                }else{
                    gagalCetak();
                }
            }
            else if(settingPrinter.equals("") || settingPrinter.equals("SETTING 2")) {
                //setting 2
                String strError="";
                UsbPrinter usbPrinterB=null;

                try{

                    usbPrinterB=UsbPrinter.open(ipp.getActivityContext());
                    // A printer that is not ready is turned into an IOException, so it follows the
                    // same logging and failure path as a write error.
                    if(usbPrinterB.ready()){
                        byte[] cut = {0x0a, 0x0a, 0x0a, 0x0a, 0x1D, 0x56, 0x01};
                        for(int i=0;i<listIsiPesanStrukPOSLAB.size();i++){
                            usbPrinterB.printString(listIsiPesanStrukPOSLAB.get(i).getIsi(), UsbPrinter.FONT.FONT_A, false, false, false, false);

                            //feed text
                            usbPrinterB.write(cut);
                        }
                    }else{
                        throw new IOException("Error");
                    }
                }catch (Throwable er){
                    er.printStackTrace();
                    FungsiUmum.createFileAppend("errorlogCetakPrinterPOSLAB", "\n=======ERROR prosesCetakPOSLAB "+FungsiUmum.getDateTglDeviceString()+" "+FungsiUmum.getCurrentTime()+"==========\n" + er.getMessage());
                    strError=er.getMessage();
                }finally {
                    if (usbPrinterB != null)
                        usbPrinterB.close();
                }

                dismissDialog();

                if(strError.equals("")){
                    Toast.makeText(ipp.getActivityContext(), "SUCCESS", Toast.LENGTH_LONG).show();
                    ipp.initSuksesPrintPOSLAB(null);
                }else{
                    gagalCetak();
                }

            }

        }catch (Exception e){

            // This catch covers the query, the address parsing and the setting checks. Each of
            // these logs and then fails the print the same way.
            FungsiUmum.createFileAppend("errorlogCetakPrinterPOSLAB", "\n=======ERROR prosesCetakPOSLAB "+FungsiUmum.getDateTglDeviceString()+" "+FungsiUmum.getCurrentTime()+"==========\n" + e.getMessage());
            Message msg = new Message();
            Bundle bundle = new Bundle();

            bundle.putString("isi_send", "ERROR prosesCetakPOSLAB");
            msg.setData(bundle);


            dismissDialog();
            gagalCetak();
        }
    }

    /**
     * Each device's vendor and product id is turned into its decimal string and compared with the
     * stored parts. The first device that matches both is returned, and null comes back when none
     * matches or no device is attached.
     */
    private UsbDevice getDevicePOSLAB(String deviceUsbIso,String deviceUsbMAC){
        UsbManager mUsbManager =(UsbManager)ipp.getActivityContext().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> map = mUsbManager.getDeviceList();
        Iterator<UsbDevice> iterator = map.values().iterator();
        if(map.size()>0) {
            while (iterator.hasNext()) {
                UsbDevice mDevice = iterator.next();


                if((mDevice.getVendorId()+"").equals(deviceUsbIso) && (mDevice.getProductId()+"").equals(deviceUsbMAC)){
                    return mDevice;
                }
            }
        }


        return null;
    }

    void openPrinterPosLab(UsbDevice mDevice){

        UsbManager mUsbManager =(UsbManager)ipp.getActivityContext().getSystemService(Context.USB_SERVICE);

        final PendingIntent mPermissionIntent;
        // From Android 12 (API 31) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is passed there; older versions use 0.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) {
            mPermissionIntent = PendingIntent.getBroadcast(ipp.getActivityContext(), 0, new Intent(ipp.getActivityContext().getApplicationInfo().packageName), PendingIntent.FLAG_IMMUTABLE);
        }else{
            mPermissionIntent = PendingIntent.getBroadcast(ipp.getActivityContext(), 0, new Intent(ipp.getActivityContext().getApplicationInfo().packageName), 0);
        }

        // Without permission the request is only sent, and this attempt fails straight away.
        // Granting permission does not restart the print, so the user has to retry.
        if (!mUsbManager.hasPermission(mDevice)) {
            mUsbManager.requestPermission(mDevice, mPermissionIntent);
            Toast.makeText(ipp.getActivityContext(), "Permission Denied", Toast.LENGTH_LONG).show();
            dismissDialog();
            gagalCetak();
        } else {
            mPos.Set(mUsb);
            Toast.makeText(ipp.getActivityContext(), "Connecting...", Toast.LENGTH_LONG).show();

            // The result of the open comes back through the OnOpen or OnOpenFailed callback set in
            // prosesCetakPOSLAB, not through this call.
            es.submit(new TaskOpen(mUsb, mUsbManager, mDevice, ipp.getActivityContext()));
        }
    }

    class TaskOpen implements Runnable {
        USBPrinting usb;
        UsbManager usbManager;
        UsbDevice usbDevice;
        Context context;
        public TaskOpen(USBPrinting usb, UsbManager usbManager, UsbDevice usbDevice, Context context) {
            this.usb = usb;
            this.usbManager = usbManager;
            this.usbDevice = usbDevice;
            this.context = context;
        }

        @Override
        public void run() {
            usb.Open(usbManager, usbDevice, context);
        }
    }


    /**
     * Runs PrintTicket on a pool thread, then moves to the UI thread to dismiss the dialog, queue
     * TaskClose and report the result.
     */
    class TaskPrint implements Runnable {
        Pos pos;

        public TaskPrint(Pos pos) {
            this.pos = pos;
        }

        @Override
        public void run() {
            boolean boolPrint=kickDrawer;

            // Prints every list item once, with auto cut and beeper on. The drawer kick follows
            // the kickDrawer flag given to the constructor, and a result of 0 means success.
            final int res = PrintTicket(ipp.getActivityContext(), pos, 384, true,boolPrint,true,listIsiPesanStrukPOSLAB.size(),1,0);
            ((Activity) ipp.getActivityContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    dismissDialog();
                    // The close is queued only after printing has returned, so the connection is
                    // never closed while PrintTicket is still writing.
                    es.submit(new TaskClose(mUsb));
                    if (res == 0) {
                        Toast.makeText(ipp.getActivityContext(), "SUCCESS", Toast.LENGTH_LONG).show();
                        ipp.initSuksesPrintPOSLAB(null);
                    } else {
                        gagalCetak();
                    }
                }
            });
        }

    }

    class TaskClose implements Runnable {
        USBPrinting usb;
        public TaskClose(USBPrinting usb) {
            this.usb = usb;
        }

        @Override
        public void run() {
            usb.Close();
        }
    }

    /**
     * Returns -7 when the real-time status query fails or either bit of 0x12 is clear, -4 when bit
     * 0x08 is set, and -8 when the second status query fails. Otherwise it prints and returns
     * POS_TicketSucceed's result. For example, status 0x12 passes, 0x1A gives -4 and 0x02 gives
     * -7.
     */
    int PrintTicket(Context context, Pos pos, int ConPaperWidth, boolean IsAutoCutter, boolean IsKickDrawer, boolean IsBeeper, int nCount, int nCopies, int sendTimeout) {
        int res;
        byte[] status = new byte[1];

        if (pos.POS_RTQueryStatus(status, 1, 3000, 2)) {
            if (0x12 == (0x12 & status[0])) {
                if (0x08 != (0x08 & status[0])) {
                    if (pos.POS_QueryStatus(status, 3000, 2)) {
                        // One pass per list item; each text gets a trailing CRLF and a feed line
                        // before and after it. If the connection closes mid-list, the remaining
                        // items are skipped, but the drawer kick and the ticket check still run.
                        for (int i = 0; i < nCount; i++) {
                            if (pos.GetIO().IsOpened()) {
                                // With nCopies below 1 no text is printed, and only the beep and
                                // the cut happen for each item.
                                if (nCopies >= 1) {
                                    pos.POS_FeedLine();

                                    pos.POS_S_Align(0);

                                    String strCetakan=listIsiPesanStrukPOSLAB.get(i).getIsi()+"\r\n";
                                    pos.POS_TextOut(strCetakan, 0x04, 0,
                                            0, 0, 0, 0);


                                    pos.POS_FeedLine();
                                }
                                // The beep and the cut come after every item, not once per ticket,
                                // so each item leaves as its own cut slip.
                                if (IsBeeper)
                                    pos.POS_Beep(1, 5);
                                if (IsAutoCutter)
                                    pos.POS_CutPaper();
                            } else
                                break;
                        }
                        // The drawer is kicked once, after all items have been printed.
                        if (IsKickDrawer)
                            pos.POS_KickDrawer(1, 100);
                        res = pos.POS_TicketSucceed(0, 1000);
                    } else
                        res = -8;
                } else
                    res = -4;
            } else
                res = -7;

        } else
            res = -7;
        return res;
    }

    /**
     * 将assets 目录下的资源文件读取成Bitmap
     *
     * @param context 上下文对象
     * @param name    相对于assets 目录的路径
     */
    public static Bitmap getImageFromAssetsFile(Context context, String name) {
        // bm stays null when the asset cannot be opened, so callers get null rather than an
        // exception.
        Bitmap bm = null;
        AssetManager am = context.getResources().getAssets();
        InputStream is = null;
        try {
            is = am.open(name);
            bm = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;
        // Each axis is scaled on its own, so the aspect ratio changes when the two ratios differ.
        // For example, 200x100 scaled to 384x192 gives 1.92 on both axes, but 384x384 gives 1.92
        // and 3.84.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
        return resizedBitmap;
    }

    /**
     * 生成图片
     */
    public static Bitmap getTestImage1(int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(Color.BLACK);

        // Pass i draws the points whose x and y both equal i modulo 8. For w=h=16 and i=0 that
        // gives (0,0), (0,8), (8,0) and (8,8), so every 8x8 cell ends up with its diagonal dotted.
        for (int i = 0; i < 8; i++) {
            for (int x = i; x < w; x += 8) {
                for (int y = i; y < h; y += 8) {
                    canvas.drawPoint(x, y, paint);
                }
            }
        }
        return bm;
    }

    /**
     * 生成图片
     */
    public static Bitmap getTestImage2(int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(Color.BLACK);
        // Every 4 pixel rows, 4x4 squares are drawn 32 pixels apart, starting at x = y % 32. The
        // start moves right by 4 per row (y=4 starts at x=4) and returns to 0 at y=32, which forms
        // diagonal stripes.
        for (int y = 0; y < h; y += 4) {
            for (int x = (y % 32); x < w; x += 32) {
                canvas.drawRect(x, y, x + 4, y + 4, paint);
            }
        }

        return bm;
    }


    /** A failed print: the error dialog when one is wanted, else the caller is told at once. */
    void gagalCetak(){
        if (showDialog) {
            dialogPesanError();
        } else {
            ipp.initGagalPrintPOSLAB(null);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user has to pick a button. Yes runs prosesCetakPOSLAB
     * again with the same list and flags, and No reports the failure.
     */
    void dialogPesanError(){
        AlertDialog.Builder alertDialogBuilder= new AlertDialog.Builder(ipp.getActivityContext());

        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setTitle("ERROR");

        alertDialogBuilder.setMessage("Error while printing. Do you want to try again?")
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        prosesCetakPOSLAB();
                    }
                })

                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        ipp.initGagalPrintPOSLAB(null);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Maps PrintTicket's result codes to fixed messages. -6 and any unlisted code fall through to
     * the default message.
     */
    public static String ResultCodeToString(int rescode) {
        String str = "";
        switch (rescode) {
            case 0:
                str = "打印成功";
                break;
            case -1:
                str = "连接断开";
                break;
            case -2:
                str = "写入失败";
                break;
            case -3:
                str = "读取失败";
                break;
            case -4:
                str = "打印机脱机";
                break;
            case -5:
                str = "打印机缺纸";
                break;
            case -7:
                str = "实时状态查询失败";
                break;
            case -8:
                str = "查询状态失败";
                break;
            default:
                str = "未知错误";
                break;
        }
        return str;
    }
}
