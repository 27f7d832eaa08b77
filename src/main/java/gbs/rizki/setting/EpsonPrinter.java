/*
 * Implements OmegaPrinter on top of the Epson ePOS-Print Builder and Print classes. setup()
 * creates a new Builder, the add methods append commands only when a Builder exists, and print()
 * sends the buffer in a background task. That task then clears and nulls the Builder, so setup()
 * must run again before the next job. connectPrinter starts a CariPrinter search that stops when
 * handler_status receives ADDRESS or after 10 seconds. Errors are logged or shown as toasts and
 * are never thrown to the caller.
 */
package gbs.rizki.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.CariPrinter;

public class EpsonPrinter implements OmegaPrinter {
    private final String TAG = "EpsonPrinter";

    /**
     * Caps the image width that is sent: a 640-pixel bitmap goes out as 512 wide, and a 300-pixel
     * one stays 300.
     */
    private final int IMAGE_WIDTH_MAX = 512;

    private String deviceAddress = "";
    private String printerName = "";

    /**
     * Milliseconds passed to sendData.
     */
    private final int SEND_TIMEOUT = 5000;
    private Builder mBuilder;
    private Context context;
    String[] builderParams;
    Handler handlerstop;
    Runnable stopfindaddress;

    public EpsonPrinter(String printerName, String deviceAddress, Context context) {
        this.printerName = printerName;
        this.deviceAddress = deviceAddress;
        this.context = context;
        handlerstop = new Handler();
        // Stops the search when the 10-second timeout posted by connectPrinter fires;
        // handler_status removes it when an address arrives first.
        stopfindaddress = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"stopfindaddress");
                cp.stopfind();
            }
        };
    }

    @Override
    public void connectPrinter() {

        // Results from the search come back through handler_status as Bundle "status" values.
        cp = new CariPrinter(context,handler_status);
        cp.findstart();
        // Limits the search to 10000 ms unless an ADDRESS message cancels this first.
        handlerstop.postDelayed(stopfindaddress,10000);
    }

    @Override
    public OmegaPrinter setup() {

        try {
            // A new Builder discards earlier commands. If anything here throws, the error is only
            // logged and this is still returned, so later add calls act on whatever mBuilder
            // holds.
            mBuilder = new Builder(printerName, 0);

            // When printerName equals either the printername_t82 or printername_t82ii string
            // resource, font 0 and size 1x1 are used; any other name gets font 1 and size 2x2.
            mBuilder.addTextFont(getBuilderFont());
            mBuilder.addTextAlign(0);
            mBuilder.addTextLang(0);
            mBuilder.addTextSize(getBuilderSizeW(), getBuilderSizeH());
            mBuilder.addTextStyle(0,
                    0,
                    0,
                    1);
            mBuilder.addTextPosition(0);
        } catch (EposException e) {
            e.printStackTrace();
            Log.e(TAG, "setup : " + e.getMessage());
        }



        return this;
    }

    @Override
    public OmegaPrinter addText(String data) {
        // Before setup or after print, mBuilder is null, so the call does nothing but still
        // returns this and chaining continues.
        if (mBuilder != null) {
            try {
                mBuilder.addText(data);
            } catch (EposException e) {
                e.printStackTrace();
                Log.e(TAG, "addText : " + e.getMessage());
            }
        }
        return this;
    }

    @Override
    public OmegaPrinter addImage(Bitmap data) {
        if (mBuilder != null) {
            try {
                mBuilder.addImage(data,
                        0,
                        0,
                        Math.min(IMAGE_WIDTH_MAX, data.getWidth()),
                        data.getHeight(),
                        1,
                        0,
                        0,
                        1.0);
            } catch (EposException e) {
                e.printStackTrace();
                Log.e(TAG, "addImage : " + e.getMessage());
            }
        }
        return this;
    }

    @Override
    public OmegaPrinter addCut() {
        if (mBuilder != null) {
            try {
                mBuilder.addCut(0);
            } catch (EposException e) {
                e.printStackTrace();
                Log.e(TAG, "addCut : " + e.getMessage());
            }
        }
        return this;
    }

    @Override
    public OmegaPrinter openDrawer() {
        if (mBuilder != null) {
            try {
                mBuilder.addPulse(0, 0);
            } catch (EposException e) {
                e.printStackTrace();
                Log.e(TAG, "openDrawer : " + e.getMessage());
            }
        }
        return this;
    }

    @Override
    public void print() {
        // The thread pool executor keeps the print from waiting behind other AsyncTasks on the
        // default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new Printing().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new Printing().execute(new Void[0]);
        }
    }

    private int getBuilderFont() {
        if (printerName.equals(context.getString(R.string.printername_t82)) || printerName.equals(context.getString(R.string.printername_t82ii))){
            return 0;
        } else {
            return 1;
        }
    }

    private int getBuilderSizeW() {
        if (printerName.equals(context.getString(R.string.printername_t82)) || printerName.equals(context.getString(R.string.printername_t82ii))){
            return 1;
        } else {
            return 2;
        }
    }

    private int getBuilderSizeH() {
        if (printerName.equals(context.getString(R.string.printername_t82)) || printerName.equals(context.getString(R.string.printername_t82ii))){
            return 1;
        } else {
            return 2;
        }
    }


    CariPrinter cp;
    /**
     * Reacts to search results: ADDRESS stops the search and cancels the timeout, while OK and ERR
     * report whether reconnecting worked.
     */
    final Handler handler_status = new Handler(){
        @Override
        public void handleMessage(Message message) {
            Bundle bundle = message.getData();
            String status = bundle.getString("status");
            if (status!= null){
                if (status.equals("ADDRESS")){
                    try{
                        cp.stopfind();
                        handlerstop.removeCallbacks(stopfindaddress);
                        // The toast shows the address given to the constructor, not a value read
                        // from the message.
                        Toast.makeText(context, "Printer("+deviceAddress+") found",Toast.LENGTH_LONG).show();
                    } catch (Exception ex){
                        Toast.makeText(context, "Printing error. Detail : "+ex.getMessage(),Toast.LENGTH_LONG).show();
                    }
                } else if (status.equals("OK")){
                    Log.e(TAG,"berhasil reconnect");
                    Toast.makeText(context, "Reconnecting success",Toast.LENGTH_LONG).show();
                } else if (status.equals("ERR")){
                    Toast.makeText(context, "Reconnecting failed",Toast.LENGTH_LONG).show();
                }
            }
        }
    };


    //--------Printing AsyncTask Class--------//
    class Printing extends AsyncTask<Void, Void, Void> {

        //Progress Dialog
        ProgressDialog pDialog;
        boolean printFailed = false;
        String printError;

        protected void onPreExecute() {
            super.onPreExecute();
            //Display progress dialog
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Printing...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected Void doInBackground(Void... param) {
            Print print = new Print(context);

            int[] status = new int[1];

            try {
                print.openPrinter(2, deviceAddress,
                        0,
                        1000);
                // sendData fills the one-element status array.
                print.sendData(mBuilder,
                        SEND_TIMEOUT,
                        status);
            } catch (EposException e) {
                e.printStackTrace();
                Log.e(TAG, "go : " + e.getMessage());
                // The error message is kept so onPostExecute can show it on the UI thread.
                printFailed = true;
                printError = e.getMessage();
            }

            // The buffer is cleared whether or not sending succeeded, so commands from a failed
            // job are lost and setup() must run again.
            if (mBuilder != null) {
                mBuilder.clearCommandBuffer();
                mBuilder = null;
            }

            try {
                // Closing is still attempted when opening failed, and its error is only logged.
                print.closePrinter();
            } catch (EposException e) {
                e.printStackTrace();
                Log.e(TAG, "Error :" + e.getMessage());
            }

            return null;
        }

        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            try {
                // Dismiss the progress dialog
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG,e.getMessage());
            } catch (Exception e) {
                Log.e(TAG,e.getMessage());
            } finally {
                // pDialog is set to null even if dismissing threw.
                pDialog = null;
            }

            if (printFailed) {
                Toast.makeText(context, "Printing error. Detail : " + printError, Toast.LENGTH_LONG).show();
            }


        }
    }





}
