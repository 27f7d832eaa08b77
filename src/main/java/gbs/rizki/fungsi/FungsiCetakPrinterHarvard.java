/*
 * Prints a list of receipt text items through a printer manager held in Setting_variabel_OC,
 * optionally behind a non-cancelable progress dialog, and reports the outcome through the
 * InterfaceProsesPrint callback. prosesCetakHarvard sends each item's text in list order, then
 * closes the dialog and calls initSuksesPrintHarvard. When the manager field is unset or any step
 * throws, dialogPesanError asks whether to retry: Yes reruns the whole print from the first item,
 * and No calls initGagalPrintHarvard. Both dialogs are built on the callback's activity context.
 */
package gbs.rizki.fungsi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.printer.harvard.PrinterManager;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanHarvard;

import java.util.ArrayList;

public class FungsiCetakPrinterHarvard {
    InterfacePrint.InterfaceProsesPrint ipp;
    ArrayList<ItemCetakanHarvard> listIsiPesanStrukHarvard;
    PrinterManager mPrinterManagerHarvard;
    boolean kickDrawer;
    boolean showDialog;
    ProgressDialog progressPrint;

    public FungsiCetakPrinterHarvard(
            InterfacePrint.InterfaceProsesPrint ipp,
            ArrayList<ItemCetakanHarvard> listIsiPesanStrukHarvard,
            boolean kickDrawer,
            boolean showDialog)
    {
        this.ipp = ipp;
        this.listIsiPesanStrukHarvard = listIsiPesanStrukHarvard;
        this.kickDrawer = kickDrawer;
        this.showDialog = showDialog;
    }

    /**
     * Acts only on a dialog that exists and is still visible, so it does nothing when showDialog
     * is false or the dialog was already closed.
     */
    void dismisDialog(){
        if(progressPrint != null && progressPrint.isShowing()){
            progressPrint.dismiss();
        }
    }

    public void prosesCetakHarvard(){
        // When this field is null nothing is printed and no progress dialog appears; the user only
        // sees the retry dialog.
        if(Setting_variabel_OC.getprinterManager != null){
            mPrinterManagerHarvard = Setting_variabel_OC.printerManager;
            try{
                if(showDialog)
                {
                    // A new dialog is created on every run, including each retry started from the
                    // error dialog.
                    progressPrint = new ProgressDialog(ipp.getActivityContext());
                    progressPrint.setMessage("Printing. Please wait...");
                    progressPrint.setIndeterminate(false);
                    progressPrint.setCancelable(false);
                    progressPrint.show();
                }

                // An empty list prints nothing but still reports success.
                for(int x = 0; x < listIsiPesanStrukHarvard.size(); x++){
                    mPrinterManagerHarvard.printText(listIsiPesanStrukHarvard.get(x).getIsi());
                }
                dismisDialog();
                ipp.initSuksesPrintHarvard(null);
            }
            catch (Exception ex){
                // A throw on any item stops the loop with the earlier items already printed, and a
                // retry prints the list again from the first item.
                ex.printStackTrace();
                dialogPesanError();
                dismisDialog();
            }
        }
        else{
            dialogPesanError();
        }
    }

    void dialogPesanError(){
        AlertDialog.Builder builder = new AlertDialog.Builder(ipp.getActivityContext());
        builder.setCancelable(false);
        builder.setTitle("ERROR");
        builder.setMessage("Error while printing. Do you want to try again?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        prosesCetakHarvard();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ipp.initGagalPrintHarvard(null);
                    }
                });
        // Create the AlertDialog object and show it
        builder.create().show();
    }
}
