package gbs.rizki.fungsi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import gbs.rizki.menuresto.DatabaseHelper;

/**
 * The two sides of a print job: the screen that asks for a print and the class that prints.
 */
public interface InterfacePrint {

    /** The screen or service that asked for the print; told when printing ends. */
    interface InterfacePengirimProsesPrint {
        void initSelesaiCetak(boolean sukses, String jenisPrinter);
    }

    /** The printing class; the printer drivers call it back with its context, databases and results. */
    interface InterfaceProsesPrint {
        Context getActivityContext();

        SQLiteDatabase getDBLokal();

        DatabaseHelper getDBHelper();

        void initSuksesPrintIP(Message msg);

        void initGagalPrintIP(Message msg);

        void initSuksesPrintBluetooth(Message msg);

        void initGagalPrintBluetooth(Message msg);

        void initSuksesPrintUSB(Message msg);

        void initGagalPrintUSB(Message msg);

        void initSuksesPrintMiniPOSXA10(Message msg);

        void initGagalPrintMiniPOSXA10(Message msg);

        void initSuksesPrintPOSLAB(Message msg);

        void initGagalPrintPOSLAB(Message msg);

        void initSuksesPrintMKO(Message msg);

        void initGagalPrintMKO(Message msg);

        void initSuksesPrintHarvard(Message msg);

        void initGagalPrintHarvard(Message msg);

        void initSuksesPrintKassen(Message msg);

        void initGagalPrintKassen(Message msg);
    }
}
