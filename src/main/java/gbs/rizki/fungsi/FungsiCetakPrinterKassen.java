/*
 * Prints receipt items on a USB printer through the szsicod PrinterAPI, optionally behind a
 * non-cancelable progress dialog, and reports the outcome through the InterfaceProsesPrint
 * callback. prosesCetakKassen initializes the library's Utils with the activity context, then
 * calls printSamplePage once per item. Each call opens its own USB connection, configures the
 * page, sends the byte chunks from getSamplePage and disconnects in a finally block. The first
 * item that fails ends the run. The error paths show dialogPesanError, whose Yes reruns the whole
 * job and whose No calls initGagalPrintKassen.
 */
package gbs.rizki.fungsi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.szsicod.print.escpos.PrinterAPI;
import com.szsicod.print.io.USBAPI;
import com.szsicod.print.log.Utils;

import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanKassen;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class FungsiCetakPrinterKassen {
    InterfacePrint.InterfaceProsesPrint ipp;
    ArrayList<ItemCetakanKassen> listIsiPesanStrukKassen;
    boolean kickDrawer, showDialog;
    ProgressDialog pDialogPrint;

    public FungsiCetakPrinterKassen(
            InterfacePrint.InterfaceProsesPrint ipp,
            ArrayList<ItemCetakanKassen> listIsiPesanStrukKassen,
            boolean kickDrawer,
            boolean showDialog)
    {
        this.ipp = ipp;
        this.listIsiPesanStrukKassen = listIsiPesanStrukKassen;
        this.kickDrawer = kickDrawer;
        this.showDialog = showDialog;
    }

    void dismissDialog(){
        if(pDialogPrint != null && pDialogPrint.isShowing()){
            pDialogPrint.dismiss();
        }
    }

    public void prosesCetakKassen(){
        try{
            if(showDialog){
                // A dialog is made when none exists or the previous one is no longer showing; one
                // still visible is kept, so a second is not stacked on it.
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
            // Catches Throwable rather than Exception, so Errors raised while initializing the
            // library also end in the retry dialog.
            try{
                Utils.init(ipp.getActivityContext());
            }
            catch (Throwable ex){
                ex.printStackTrace();
                dialogPesanError();
                dismissDialog();
                return;
            }

            for(int x = 0; x < listIsiPesanStrukKassen.size(); x++) {
                // printSamplePage has already shown the error dialog, so only the progress dialog
                // is closed here. With three items and a failure on the second, the first stays
                // printed, the third is never sent, and Yes restarts from the first.
                if(!printSamplePage(x)){
                    dismissDialog();
                    return;
                }
            }

            dismissDialog();
            // Reached only after every item returned true; an empty list reaches it without
            // connecting to the printer.
            ipp.initSuksesPrintKassen(null);
        }
        catch(Exception ex){
            ex.printStackTrace();
            dialogPesanError();
            dismissDialog();
        }
    }

    /**
     * Send order page; false when it was not printed (the error dialog is then shown)
     */
    boolean printSamplePage(int posisi) {
        final List<byte[]> list = getSamplePage(posisi);
        PrinterAPI posApi = null;
        try {
            // The instance is connected and disconnected within this call, so each receipt gets
            // its own USB session.
            posApi = PrinterAPI.getInstance();

            PrinterAPI finalPosApi = posApi;
            try {
                posApi.connect(new USBAPI(ipp.getActivityContext()));
            }catch (Exception ex){
                // posApi is already set here, so the finally block still disconnects after this
                // early return.
                Toast.makeText(ipp.getActivityContext(), "Printer error connect", Toast.LENGTH_LONG).show();
                dialogPesanError();
                return false;
            }

            // A connect call that returns without throwing is still checked for a live link before
            // any data is sent.
            if (!finalPosApi.isConnect()) {
                Toast.makeText(ipp.getActivityContext(),
                        "Printer not connect",
                        Toast.LENGTH_LONG).show();
                dialogPesanError();
                return false;
            }
            finalPosApi.setLeftMargin(0, 0);
            finalPosApi.setPrnAreaWidth(64, 2);
            finalPosApi.set80mm();

            for (int i = 0; i < list.size(); i++) {
                finalPosApi.sendOrder(list.get(i));
            }
            // The completed toast appears only if the link is still up after sending, but the item
            // counts as printed either way.
            if(finalPosApi.isConnect()) {
                Toast.makeText(ipp.getActivityContext(),
                        "Printer completed",
                        Toast.LENGTH_SHORT).show();
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            dialogPesanError();
            return false;
        }finally {
            if(posApi != null) {
                posApi.disconnect();
            }
        }
    }

    /**
     * Returns four chunks in send order: an empty array, the item's main text, its bottom text,
     * and another empty array; for texts "A" and "B" that is [], bytes of "A", bytes of "B", [].
     * Strings use the platform default charset. This runs before printSamplePage's try block, so a
     * bad index or null text throws to prosesCetakKassen's catch.
     */
    public List<byte[]> getSamplePage(int posisi) {
        List<byte[]> bytes = new ArrayList<>();
        List<String> strList = new ArrayList<>();
        String strTime = new Date().toLocaleString();


        byte[] clearBuffer = new byte[]{};
        bytes.add(clearBuffer);
        bytes.add(listIsiPesanStrukKassen.get(posisi).getIsi().getBytes());
        bytes.add(listIsiPesanStrukKassen.get(posisi).getIsiPesanStrukKassenBawah().getBytes());
        bytes.add(clearBuffer);

        return bytes;
    }

    private void showError(String path, String txt){
        FungsiUmum.createFile(txt, path);
    }

    /**
     * Non-cancelable, so the user must pick Yes, which reruns prosesCetakKassen from the first
     * item, or No, which reports failure through initGagalPrintKassen.
     */
    void dialogPesanError(){
        AlertDialog.Builder builder = new AlertDialog.Builder(ipp.getActivityContext());
        builder.setCancelable(false);
        builder.setTitle("ERROR");
        builder.setMessage("Error while printing. Do you want to try again?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        prosesCetakKassen();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ipp.initGagalPrintKassen(null);
                    }
                });
        // Create the AlertDialog object and show it
        builder.create().show();
    }
}
