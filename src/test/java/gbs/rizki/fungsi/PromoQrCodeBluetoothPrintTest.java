/*
 * Checks, through the app's own screens, that a newly saved promo's QR code reaches a Bluetooth
 * receipt printer, and that a logo picked as a document URI is accepted. Both print tests log in
 * as admin and start capturing the printer's output in the printed field before saving. They then
 * run saveNewPromoAndPrintItsQrCode, which goes from the promo list to the entry screen, saves,
 * and answers YES. Each then polls the captured text with AppSession.waitFor. The lottery-coupon
 * test switches Kategori.CetakUndian on in the database and always switches it back, along with
 * the static flag, in its finally block.
 */
package gbs.rizki.fungsi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.master.ActivityEntryPromoVoucher;
import gbs.rizki.master.ActivityPromoVoucher;
import gbs.rizki.master.MasterDataJobsTest;
import gbs.rizki.setting.ActivityPrintVoucherSetting;
import gbs.rizki.setting.ActivityPrinterSetting;
import standin.AppSession;

/**
 * PROMO ANNOUNCEMENT with a Bluetooth receipt printer chosen in the printer settings: a new
 * promo, once saved, offers to print its QR code, and YES prints it on that printer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PromoQrCodeBluetoothPrintTest {
    /**
     * Device address given to readBluetoothPrinter; the two print tests capture output sent to it.
     */
    private static final String PRINTER = "00:11:22:33:44:55";
    /**
     * Output capture for the current test, reassigned by each print test before its promo is saved
     * and read only through printed().
     */
    private ByteArrayOutputStream printed;

    /** The QR code of the new promo (its text, voucher=...) reaches the printer's socket. */
    @Test
    public void newPromosQrCodePrintsOnTheBluetoothPrinter() throws Exception {
        MenuOmega menu = AppSession.loginAdmin();
        printed = AppSession.readBluetoothPrinter(PRINTER);
        saveNewPromoAndPrintItsQrCode(menu, "GRATIS KOPI");
        AppSession.waitFor("the QR code on the printer", new Callable<Boolean>() {
            public Boolean call() {
                return printed().contains("voucher=");
            }
        });
    }

    /**
     * The branch prints lottery coupons (PRINTER, Print voucher shows the switch on): the promo's
     * QR code, which has no coupons, is still followed by the paper cut.
     */
    @Test
    public void withLotteryCouponsOnThePromosQrCodeIsStillCut() throws Exception {
        MenuOmega menu = AppSession.loginAdmin();
        String outlet = AppSession.branch() + "/01";
        // The flag is set for the outlet before openPrintVoucher loads the settings, so the assert
        // below can see it reflected in the static setting.
        AppSession.exec(AppSession.sql(), "update Kategori set CetakUndian=1 where Cabang=?", outlet);
        try {
            openPrintVoucher(menu);
            assertTrue(Setting_variabel_OC.CetakUndian);

            // Capture starts only after the settings screen is open, so the buffer holds just what
            // the promo save prints.
            printed = AppSession.readBluetoothPrinter(PRINTER);
            saveNewPromoAndPrintItsQrCode(menu, "GRATIS TEH");
            AppSession.waitFor("the QR code on the printer, then the cut", new Callable<Boolean>() {
                public Boolean call() {
                    String s = printed();
                    int qr = s.indexOf("voucher=");
                    // indexOf with a start index returns either a position at or after qr, or -1,
                    // so this holds only when the cut bytes come after the QR text: with the QR
                    // text at 10 and the cut at 30 it is true, and with the cut only at 5 it is
                    // false.
                    return qr >= 0 && s.indexOf("\u001DV", qr) > qr;
                }
            });
        } finally {
            // Both the database row and the static flag are reset, so later tests do not start
            // with lottery printing on.
            AppSession.exec(AppSession.sql(), "update Kategori set CetakUndian=0 where Cabang=?", outlet);
            Setting_variabel_OC.CetakUndian = false;
        }
    }

    /**
     * PRINTER, Print voucher: a logo picked through the system's document picker, whose entry gives
     * no file path, is taken as the first logo.
     */
    @Test
    public void logoPickedWithoutAFilePathIsTaken() throws Exception {
        ActivityPrintVoucherSetting voucher = openPrintVoucher(AppSession.loginAdmin());
        voucher.findViewById(R.id.img_preview1).performClick();
        // The colon in the document ID is percent-encoded, as in a document URI; the authority is
        // what the provider below is registered under.
        Uri uri = Uri.parse("content://picked.documents/document/image%3A42");
        Robolectric.setupContentProvider(PickedDocuments.class, uri.getAuthority());
        final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Writes a real 8x8 JPEG so the screen has decodable image bytes to read.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // The supplier builds a new stream on every open, so the image can be read more than once.
        shadowOf(voucher.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        // Answers the picker the preview click started, with RESULT_OK and the document URI.
        shadowOf(voucher).receiveResult(shadowOf(voucher).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The preview's tag carries the stored logo name; String.valueOf turns a missing tag into
        // "null", which fails the check.
        String logo = String.valueOf(voucher.findViewById(R.id.img_preview1).getTag());
        assertTrue(logo, logo.startsWith("LogoUndian"));
    }

    /** A document provider as current Android versions have: the file path column is asked for, but left empty. */
    public static class PickedDocuments extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every requested column is present, but new Object[n] leaves each value null, so a
            // file path column reads as null.
            MatrixCursor row = new MatrixCursor(projection);
            row.addRow(new Object[projection.length]);
            return row;
        }
        public String getType(Uri uri) { return "image/jpeg"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /** PRINTER, Print voucher, once its settings have loaded. */
    private static ActivityPrintVoucherSetting openPrintVoucher(MenuOmega menu) throws Exception {
        AppSession.menuEntry(menu, R.id.rl_tombol_setting, "PRINTER");
        // Built from the intent the menu entry started, so the activity gets that intent's extras.
        ActivityPrinterSetting printers = Robolectric.buildActivity(ActivityPrinterSetting.class, AppSession.started(menu, ActivityPrinterSetting.class)).setup().get();
        printers.findViewById(R.id.rl_print_voucher).performClick();
        ActivityPrintVoucherSetting voucher = Robolectric.buildActivity(ActivityPrintVoucherSetting.class, AppSession.started(printers, ActivityPrintVoucherSetting.class)).setup().get();
        // Taken right after setup, the latest dialog is the one shown while the settings load;
        // waiting for it to close means the settings are in.
        final Dialog loading = ShadowDialog.getLatestDialog();
        AppSession.waitFor("the voucher print settings", new Callable<Boolean>() {
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        return voucher;
    }

    private String printed() {
        return AppSession.printed(printed);
    }


    /** PROMO ANNOUNCEMENT, New: a promo of the given title saved, and YES to printing its QR code. */
    private static void saveNewPromoAndPrintItsQrCode(MenuOmega menu, String title) throws Exception {
        // The if not exists check lets both print tests run this against the same database without
        // inserting a second IDR row.
        AppSession.exec(AppSession.sql(), "if not exists (select * from MataUang where Kode = 'IDR') insert into MataUang (Kode, Keterangan, Kurs) values ('IDR', 'RUPIAH', 1)");
        AppSession.menuEntry(menu, R.id.rl_menu_4, "PROMO ANNOUNCEMENT");
        ActivityPromoVoucher list = Robolectric.buildActivity(ActivityPromoVoucher.class, AppSession.started(menu, ActivityPromoVoucher.class)).setup().get();
        list.findViewById(R.id.btn_new).performClick();
        Intent toEntry = shadowOf(list).getNextStartedActivity();
        ActivityEntryPromoVoucher entry = Robolectric.buildActivity(ActivityEntryPromoVoucher.class, toEntry).setup().get();
        MasterDataJobsTest.savePromo(entry, title);
        // getLatestAlertDialog is null until a dialog has been shown, and an earlier dialog may
        // still be the latest. The check therefore waits for one that is showing and whose
        // positive button reads YES.
        AppSession.waitFor("the offer to print the QR code", new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().equals("YES");
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
