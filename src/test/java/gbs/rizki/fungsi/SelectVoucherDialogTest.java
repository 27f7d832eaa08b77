package gbs.rizki.fungsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.pos.SelectVoucherItem;

/**
 * FungsiDialog.dialogSelectVoucher: the voucher's items in a scrolling list, one of which the
 * guest checks and confirms with OK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SelectVoucherDialogTest {

    /**
     * The first item is checked, the list is scrolled until the first row's box shows another
     * item, and that item is checked instead: OK hands over that one item, selected alone.
     */
    @Test
    public void anItemCheckedAfterScrollingIsTheOneSelected() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final ArrayList<SelectVoucherItem> items = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            SelectVoucherItem item = new SelectVoucherItem("BRG" + i, "ITEM " + i, 1, "FREE ITEM", "V01", 10000, 1, 0, true, true, 0);
            item.setCheckedStock(true);
            items.add(item);
        }
        final ArrayList<SelectVoucherItem>[] handedOver = new ArrayList[1];
        FungsiDialog.dialogSelectVoucher(screen, items, new InterfaceUmum.interfaceSelectVoucher() {
            @Override
            public void onGetData(String jawaban, ArrayList<SelectVoucherItem> selectVoucherItems) {
                handedOver[0] = selectVoucherItems;
            }
        });
        frames();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);

        CheckBox firstBox = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chk_cek);
        firstBox.performClick();
        assertTrue(items.get(0).getSelected());

        // scrolled down until the first row's box is shown again for another item
        int shownAt = -1;
        for (int step = 0; step < 40 && shownAt < 0; step++) {
            list.scrollBy(0, 60);
            frames();
            for (int p = 1; p < items.size(); p++) {
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(p);
                if (h != null && h.itemView.findViewById(R.id.chk_cek) == firstBox)
                    shownAt = p;
            }
        }
        assertTrue("the first row's box was not reused", shownAt > 0);
        assertFalse(firstBox.isChecked());

        firstBox.performClick();
        dialog.findViewById(R.id.rl_btn_ok).performClick();
        frames();
        assertNotNull("OK handed nothing over", handedOver[0]);
        for (int p = 0; p < items.size(); p++)
            assertEquals("item " + p, p == shownAt, items.get(p).getSelected());
    }

    /** Lets the window lay out and draw. */
    private static void frames() {
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
