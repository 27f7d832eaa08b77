package gbs.rizki.menuresto.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.master.CropImage;
import gbs.rizki.master.ActivityTambahOpname;
import standin.AppSession;

/**
 * The product dialog (EntryProductDialog) as OPNAME's new item opens it: a new product typed in
 * and saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProductEntryDialogTest {
    private ActivityController<ActivityTambahOpname> opname;

    @Before
    public void newItemOfOpname() throws Exception {
        AppSession.loginAdmin();
        opname = Robolectric.buildActivity(ActivityTambahOpname.class).setup();
        AppSession.idle();
        AppSession.pressMenuItem(opname.get(), R.id.act_new);
        AppSession.idle();
    }

    /** The product dialog on OPNAME's screen. */
    private DialogFragment product() {
        return (DialogFragment) opname.get().getFragmentManager().findFragmentByTag("PRODUCT");
    }

    /** The product's name and price typed in, then save, until the dialog has closed. */
    private void save(final DialogFragment product, String name) throws Exception {
        Dialog d = product.getDialog();
        ((EditText) d.findViewById(R.id.edt_keterangan)).setText(name);
        ((EditText) d.findViewById(R.id.edt_harga)).setText("15000");
        d.findViewById(R.id.btn_positive).performClick();
        AppSession.waitFor("the product to be saved", new Callable<Boolean>() {
            public Boolean call() { return product.getDialog() == null || !product.getDialog().isShowing(); }
        });
    }

    /** A product saved with no group modifier typed takes every group ('%'), the field's default. */
    @Test
    public void emptyGroupModifierIsSavedAsEveryGroup() throws Exception {
        save(product(), "ROTI KEJU");
        assertEquals("%", AppSession.one("select GroupModifier from Barang where Keterangan = ?", "ROTI KEJU"));
    }

    /**
     * A name longer than the server's product name takes: the server refuses the product, so the
     * dialog stays open with what was typed, and no "Success" is shown.
     */
    @Test
    public void productTheServerRefusesKeepsTheDialogOpen() throws Exception {
        DialogFragment product = product();
        Dialog d = product.getDialog();
        String name = new String(new char[30]).replace("\0", "ROTI BAKAR");
        ((EditText) d.findViewById(R.id.edt_keterangan)).setText(name);
        ((EditText) d.findViewById(R.id.edt_harga)).setText("15000");
        d.findViewById(R.id.btn_positive).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        AppSession.waitFor("the save to end", new Callable<Boolean>() {
            public Boolean call() { return !progress.isShowing(); }
        });
        assertEquals("0", AppSession.one("select count(*) from Barang where Keterangan = ?", name));
        assertFalse(ShadowToast.showedToast("Success"));
        assertTrue(product.getDialog() != null && product.getDialog().isShowing());
    }

    /** The screen recreated (a rotation) while the dialog shows: the dialog is made again and saves the product. */
    @Test
    public void dialogMadeAgainWithItsScreenSavesTheProduct() throws Exception {
        opname.recreate();
        AppSession.idle();
        save(product(), "ROTI COKLAT");
        assertEquals("1", AppSession.one("select count(*) from Barang where Keterangan = ?", "ROTI COKLAT"));
    }

    /** A picture picked from a document picker, whose URI has no file path column, goes on to the crop. */
    @Test
    public void pictureFromADocumentPickerGoesToTheCrop() throws Exception {
        Activity screen = opname.get();
        product().getDialog().findViewById(R.id.rl_imgPreview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_browse).performClick();
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A1");
        final java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(CropImage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
