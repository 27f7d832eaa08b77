/*
 * Prints receipt items on a device printer through the posin SDK, optionally kicking a cash drawer
 * after each item and showing a non-cancelable progress dialog, and reports the outcome through
 * the InterfaceProsesPrint callback. prosesCetakMKO initializes the SDK and opens one CashDrawer
 * for the run. It then calls printSamplePage for every item, closes the drawer and calls
 * initSuksesPrintMKO. printSamplePage opens and closes its own Printer per item and handles its
 * own errors. Error dialogs offer Yes to rerun the whole job or No to call initGagalPrintMKO.
 */
package gbs.rizki.fungsi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.posin.device.CashDrawer;
import com.posin.device.Printer;
import com.posin.device.SDK;

import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanMKO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class FungsiCetakPrinterMKO {
    InterfacePrint.InterfaceProsesPrint ipp;
    ArrayList<ItemCetakanMKO> listIsiPesanStrukMKO;
    /**
     * Set by prosesCetakMKO before any printSamplePage call; printSamplePage uses it for the
     * drawer kick when kickDrawer is true.
     */
    CashDrawer mCashDrawer = null;
    boolean kickDrawer;
    ProgressDialog pDialogPrint;
    boolean showDialog;

    public FungsiCetakPrinterMKO(
            InterfacePrint.InterfaceProsesPrint ipp,
            ArrayList<ItemCetakanMKO> listIsiPesanStrukMKO, boolean kickDrawer,
            boolean showDialog)
    {
        this.ipp = ipp;
        this.listIsiPesanStrukMKO = listIsiPesanStrukMKO;
        this.kickDrawer = kickDrawer;
        this.showDialog = showDialog;
    }

    void dismissDialog(){
        if(pDialogPrint != null && pDialogPrint.isShowing()){
            pDialogPrint.dismiss();
        }
    }

    public void prosesCetakMKO(){
        try{
            // A visible dialog is kept; a new one is made only when none exists or the last one
            // has closed.
            if(showDialog){
                if(pDialogPrint == null){
                    pDialogPrint = new ProgressDialog(ipp.getActivityContext());
                    pDialogPrint.setMessage("Printing. Please wait...");
                    pDialogPrint.setIndeterminate(false);
                    pDialogPrint.setCancelable(false);
                    pDialogPrint.show();
                }
                else{
                    if(!pDialogPrint.isShowing()){
                        pDialogPrint = new ProgressDialog(ipp.getActivityContext());
                        pDialogPrint.setMessage("Printing. Please wait...");
                        pDialogPrint.setIndeterminate(false);
                        pDialogPrint.setCancelable(false);
                        pDialogPrint.show();
                    }
                }
            }
            // The SDK is initialized and the drawer opened once per run, before any printing; a
            // failure in either shows the retry dialog and returns with nothing printed.
            try{
                SDK.init(ipp.getActivityContext());
            }
            catch (Throwable ex){
                ex.printStackTrace();
                dialogPesanError();
                dismissDialog();
                return;
            }
            try{
                mCashDrawer = CashDrawer.newInstance();
            }catch (Throwable ex){
                ex.printStackTrace();
                dialogPesanError();
                dismissDialog();
                return;
            }

            // printSamplePage returns nothing and reports its own errors, so the loop continues
            // past a failed item and the run still ends with initSuksesPrintMKO.
            for(int x = 0; x < listIsiPesanStrukMKO.size(); x++) {
                printSamplePage(x);
            }
            try{
                // A failure closing the drawer is only logged and does not change the reported
                // result.
                mCashDrawer.close();
            }catch (Throwable ex){
                ex.printStackTrace();
            }
            dismissDialog();
            ipp.initSuksesPrintMKO(null);
        }
           catch(Exception ex){
               ex.printStackTrace();
               dialogPesanError();
               dismissDialog();
           }
    }

    void printSamplePage(int posisi) {
        // This runs before the try block, so a bad index or null text from getSamplePage throws to
        // prosesCetakMKO's catch.
        final List<byte[]> list = getSamplePage(posisi);
        Printer posApi = null;
        try {
            posApi = Printer.newInstance();

            // When ready() is false nothing is written and no error is shown for this item.
            if (posApi.ready()) {
                for (int i = 0; i < list.size(); i++) {
                    posApi.getOutputStream().write(list.get(i));
                }
                // The completed toast needs the printer to be still ready after the writes.
                if(posApi.ready()) {
                    Toast.makeText(ipp.getActivityContext(),
                            "Printer completed",
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            dialogPesanError();
        }finally {
            // The drawer kick sits in finally, so it also follows a failed write, but only when
            // Printer.newInstance succeeded and kickDrawer is set.
            if (posApi != null) {
                posApi.close();
                if(kickDrawer) {
                    try{
                        // Pin 5 is tried with the same argument only when pin 2 throws an
                        // Exception; the retry dialog appears only if pin 5 also fails.
                        mCashDrawer.kickOutPin2(100);
                    }
                    catch (Exception ex){
                        try{
                            mCashDrawer.kickOutPin5(100);
                        }
                        catch (Throwable tx){
                            tx.printStackTrace();
                            dialogPesanError();
                        }
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns four chunks in send order: an empty array, the item's main text, its bottom text,
     * and another empty array, encoded with the platform default charset.
     */
    public List<byte[]> getSamplePage(int posisi) {
        List<byte[]> bytes = new ArrayList<>();
        List<String> strList = new ArrayList<>();
        String strTime = new Date().toLocaleString();

        byte[] clearBuffer = new byte[]{};
        bytes.add(clearBuffer);
        bytes.add(listIsiPesanStrukMKO.get(posisi).getIsi().getBytes());
        bytes.add(listIsiPesanStrukMKO.get(posisi).getIsiPesanStrukMKOBawah().getBytes());
        bytes.add(clearBuffer);

        return bytes;
    }

    private void showError(String path, String txt){
        FungsiUmum.createFile(txt, path);
    }

    /**
     * Non-cancelable; Yes reruns prosesCetakMKO, which initializes the SDK and opens a new drawer
     * again, and No reports failure through initGagalPrintMKO.
     */
    void dialogPesanError(){
        AlertDialog.Builder builder = new AlertDialog.Builder(ipp.getActivityContext());
        builder.setCancelable(false);
        builder.setTitle("ERROR");
        builder.setMessage("Error while printing. Do you want to try again?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        prosesCetakMKO();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ipp.initGagalPrintMKO(null);
                    }
                });
        // Create the AlertDialog object and show it
        builder.create().show();
    }
}
