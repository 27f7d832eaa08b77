package gbs.rizki.kitchenorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import standin.AppSession;

/**
 * REGISTER UNAPPROVED FINANCIAL lists a sales order on a finance product that no financed sale has
 * taken up yet; back from a row's detail screen it loads the list again.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterUnapprovedFinancialTest {

    @Test
    public void resumedTwiceWhileTheListLoadsItShowsEachOrderOnce() throws Exception {
        KitchenViewTest.signIn();
        String outlet = Login_Activity.kodeKat;
        String nota = outlet + "/SO2612170001", customer = outlet + "/000009";
        AppSession.exec(AppSession.sql(), "insert into Pelanggan (Kode, Perusahaan, CIF) values (?, 'BUDI SANTOSO', 'CIF0009')", customer);
        AppSession.exec(AppSession.sql(), "insert into financeproduct (Kode, Keterangan, Sifat, Tenor, Bunga) values ('FP01', 'KREDIT 12 BULAN', 1, '12', '1.5')");
        AppSession.exec(AppSession.sql(), "insert into MasterSO (KodeNota, Tgl, Cust, LamaKredit, Total, Keterangan, IsChecked, FinanceProduct)"
                + " values (?, getdate(), ?, 360, 1500000, '', 0, 'FP01')", nota, customer);
        AppSession.exec(AppSession.sql(), "insert into DetailSONonStok (KodeNota, NoItem, NoPerkiraan) values (?, 1, '1.1.03')", nota);

        ActivityController<ActivityRegisterUnapprovedFinancial> controller = Robolectric.buildActivity(ActivityRegisterUnapprovedFinancial.class).setup();
        ActivityRegisterUnapprovedFinancial screen = controller.get();
        final ListView list = screen.findViewById(R.id.list_register_unapproved_financial);
        waitForLoads("the order on the list", list);
        assertEquals("[" + nota + "]", notas(list));

        // the row's detail screen; its up button goes back to the list, which loads again, and the
        // screen is turned off and on while that load runs
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityRegisterUnapprovedFinancialDetail.class.getName(), detail.getComponent().getClassName());
        ActivityRegisterUnapprovedFinancialDetail shown = Robolectric.buildActivity(ActivityRegisterUnapprovedFinancialDetail.class, detail).setup().get();
        shadowOf(shown).clickMenuItem(android.R.id.home);
        // on a device each load waits seconds on the network, so the second starts while the first
        // runs; here the first is held until the second starts, and then both run side by side
        final List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable load) {
                loads.add(load);
                if (loads.size() == 2)
                    for (Runnable l : loads)
                        new Thread(l, "load " + loads.indexOf(l)).start();
            }
        });
        try {
            controller.pause().resume();
            controller.pause().resume();
            assertEquals(2, loads.size());
            waitForLoads("both loads", list);
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        assertEquals("[" + nota + "]", notas(list));
    }

    /** Waits until no loading dialog shows and the list has rows. */
    private static void waitForLoads(String what, final ListView list) throws Exception {
        AppSession.waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs())
                    if (d.isShowing())
                        return false;
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
    }

    private static String notas(ListView list) {
        List<String> notas = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            notas.add(((RegisterUnapprovedFinancialItem) list.getAdapter().getItem(i)).getKodeNota());
        return notas.toString();
    }
}
