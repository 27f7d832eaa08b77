/*
 * Prints receipt texts on a built-in printer through the com.posin.device Printer class and can
 * kick the cash drawer afterwards. cetak runs a fixed sequence on shared static handles: close,
 * open, print, close.
 */
package gbs.rizki.fungsi;

import com.posin.device.CashDrawer;
import com.posin.device.Printer;

import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanMINIPOSXA10;

import java.io.IOException;
import java.util.ArrayList;

public class FungsiFormatPrinterMiniPOSXA10 {
    static CashDrawer mCashdrawer;
    static Printer mPrinter;

    /**
     * The close before opening clears handles left by an earlier call, and the close after leaves
     * both fields null between calls.
     */
    public static boolean cetak (ArrayList<ItemCetakanMINIPOSXA10> itemCetakanMINIPOSXA10,boolean isDeviceCashDrawer){

        closePrinter();
        openPrinter(isDeviceCashDrawer);
        boolean cetak = cetakPrinter(itemCetakanMINIPOSXA10,isDeviceCashDrawer);
        closePrinter();

        return cetak;
    }

    /**
     * Close errors are swallowed and both fields are set to null even if closing throws, so
     * openPrinter always creates fresh instances.
     */
    static void closePrinter() {
        //try close printer
        try {
            if (mPrinter != null) {
                mPrinter.close();
            }
        } catch (Throwable e) {

        }

        try {
            if (mCashdrawer != null) {
                mCashdrawer.close();
                mCashdrawer = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mPrinter = null;
        mCashdrawer = null;
    }

    /**
     * A failed Printer.newInstance leaves mPrinter null. The drawer is created only when the flag
     * is set.
     */
    static void openPrinter (boolean isDeviceCashDrawer){
        //try open printer
        try {
            if (mPrinter == null) {
                mPrinter = Printer.newInstance();
            }
        } catch (Throwable e) {
            mPrinter = null;
            e.printStackTrace();
        }

        try {
            if (mCashdrawer == null) {
                if (isDeviceCashDrawer){
                    mCashdrawer = CashDrawer.newInstance();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    static boolean cetakPrinter(ArrayList<ItemCetakanMINIPOSXA10> itemCetakanMINIPOSXA10, boolean isDeviceCashDrawer){
        boolean result = false;

        try {
            // If opening failed, mPrinter is null and nothing is printed, so the result stays false.
            if (mPrinter != null && mPrinter.ready()) {
                for (int i = 0; i < itemCetakanMINIPOSXA10.size(); i++) {
                    mPrinter.print(itemCetakanMINIPOSXA10.get(i).getIsi());
                    mPrinter.cut();
                }

                result = true;
            }
        } catch (IOException e) {
            result = false;
        }

        // The drawer is kicked only after a successful print. If it was never opened, the call
        // throws and the exception is ignored.
        if (isDeviceCashDrawer && result == true){
            try {
                mCashdrawer.kickOutPin2(500);
            } catch (Exception e) {
            }
        }

        return result;

    }



}
