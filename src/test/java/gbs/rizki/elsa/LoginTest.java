/*
 * Drives the registration, login and home-menu screens through Robolectric against the databases
 * AppSession provides, checking screens, dialogs and the rows written. Registration tests go
 * through opensTheRegistration and then registersTheCompanyAndLogsIn, with showsOnlyStep
 * confirming the pager shows exactly one step's views as listed in STEPS. Other tests seed
 * accounts or due dates with SQL, log in through AppSession and read static state left by
 * Login_Activity and Setting_variabel_OC. Alert texts are gathered by messages, and waits go
 * through waitFor.
 */
package gbs.rizki.elsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.gc.materialdesign.widgets.SnackBar;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.pos.ActivityPOS;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;
import standin.AppSession;

/** The start: registration, login and the home menu, against the SQL Server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh AppSession.start, since tests change accounts and static
        // flags.
        AppSession.start();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp-port")
    public void registersACompanyAndLogsInWithItsAdministrator() throws Exception {
        final Login_Activity login = AppSession.launch();
        Activity_registrasi akun = opensTheRegistration(login);
        showsOnlyStep(akun, 0);
        type(akun, R.id.edittext_username, AppSession.ADMIN_EMAIL);
        akun.findViewById(R.id.btn_ok_step_email).performClick();
        // With only the e-mail typed, Ok is refused with a SnackBar and the pager stays on step 0.
        assertTrue("no password: refused", ShadowDialog.getLatestDialog() instanceof SnackBar);
        showsOnlyStep(akun, 0);
        type(akun, R.id.edt_password_daftar_tt, "Sate123");
        type(akun, R.id.edt_confirm_password_daftar_tt, "Sate123");
        akun.findViewById(R.id.btn_ok_step_email).performClick();
        // an e-mail that has a company already is refused, and a new one on the same screen goes on
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // ADMIN_EMAIL already belongs to a company, so this e-mail is refused.
        assertEquals("Your entered email is already exists", ((SnackBar) ShadowDialog.getLatestDialog()).getText());
        showsOnlyStep(akun, 0);
        type(akun, R.id.edittext_username, "owner@warung.test");
        akun.findViewById(R.id.btn_ok_step_email).performClick();
        registersTheCompanyAndLogsIn(login, "owner@warung.test");

        // Joins the branch, company, staff and staff-branch rows for the new e-mail, so one row
        // exists only if registration linked all four.
        ResultSet rs = AppSession.sql().createStatement().executeQuery("select k.NamaCabang, c.Status, s.Jabatan, sc.Cabang from Kategori k, CompanyID c, Staff s, StaffCabang sc"
                + " where c.Branch = k.Branch and s.Email = 'owner@warung.test' and sc.Staff = s.Kode and sc.Cabang = k.Cabang");
        assertTrue(rs.next());
        assertEquals("Warung Sate", rs.getString(1));
        // The stored Status is trimmed before comparison, since the column value may carry
        // padding.
        assertEquals("4", rs.getString(2).trim());
        // The registered branch is the same one the login made current in kodeKat.
        assertEquals(Login_Activity.kodeKat, rs.getString(4));
        // Accounts live in a separate database named by Setting_variabel_OC.nama_db, and the
        // password there is compared as typed.
        rs = AppSession.connect(Setting_variabel_OC.nama_db).createStatement().executeQuery("select Password from MasterPengguna where Email = 'owner@warung.test'");
        assertTrue("the account is written under the registered e-mail", rs.next());
        assertEquals("Sate123", rs.getString(1));
    }

    /**
     * An e-mail with an account in the accounts database and no company: step 0 refuses another password without
     * showing the account's; with the account's password it tells that it will be kept, and the company registered
     * with it logs in with it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp-port")
    public void anAccountWithoutACompanyRegistersOneWithItsOwnPassword() throws Exception {
        try (java.sql.Connection accounts = AppSession.connect(Setting_variabel_OC.nama_db)) {
            // Seeds an account with no company; the try-with-resources closes the connection
            // before the screens run.
            AppSession.exec(accounts, "insert into MasterPengguna (Password, Email, NamaLengkap, NamaPanggil, NoHP, RegisteredFrom) values (?, ?, '', '', '', 'TT')",
                    "Bakso77", "tamu@bakso.test");
        }
        final Login_Activity login = AppSession.launch();
        Activity_registrasi akun = opensTheRegistration(login);
        type(akun, R.id.edittext_username, "tamu@bakso.test");
        type(akun, R.id.edt_password_daftar_tt, "Lain999");
        type(akun, R.id.edt_confirm_password_daftar_tt, "Lain999");
        akun.findViewById(R.id.btn_ok_step_email).performClick();
        // another password is refused, and the account's is not shown
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("Your entered password does not match your existing account", ((SnackBar) ShadowDialog.getLatestDialog()).getText());
        showsOnlyStep(akun, 0);
        // The mistyped password stays in the field, and the account's stored password is not
        // filled in.
        assertEquals("Lain999", ((EditText) akun.findViewById(R.id.edt_password_daftar_tt)).getText().toString());
        type(akun, R.id.edt_password_daftar_tt, "Bakso77");
        type(akun, R.id.edt_confirm_password_daftar_tt, "Bakso77");
        akun.findViewById(R.id.btn_ok_step_email).performClick();
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // Exactly one alert has been shown, telling that the account's existing password will be
        // used.
        assertEquals(Arrays.asList("Your email has been registered in ThumbsTalk. Your password will be the same as your ThumbsTalk account."), messages());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the button's handler run before the fields are read.
        AppSession.idle();
        assertEquals("Bakso77", ((EditText) akun.findViewById(R.id.edt_password_daftar_tt)).getText().toString());
        assertEquals("Bakso77", ((EditText) akun.findViewById(R.id.edt_confirm_password_daftar_tt)).getText().toString());
        registersTheCompanyAndLogsIn(login, "tamu@bakso.test");
    }

    /** Where the biodata step is reached (customer-view unboxing), its Ok with a name, nickname and gender goes on to the company question. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-port")
    public void theBiodataStepWithAGenderChosenGoesOnToTheCompanyQuestion() throws Exception {
        // A static flag that changes the registration path; the finally block resets it so later
        // tests do not inherit it.
        Setting_variabel_OC.modeUnboxingCustomerView = true;
        try {
            final Login_Activity login = AppSession.launch();
            final Activity_registrasi akun = opensTheRegistration(login);
            type(akun, R.id.edittext_username, "layar@warung.test");
            type(akun, R.id.edt_password_daftar_tt, "Layar123");
            type(akun, R.id.edt_confirm_password_daftar_tt, "Layar123");
            akun.findViewById(R.id.btn_ok_step_email).performClick();
            // With the flag set, Ok on step 0 moves to page 3 instead of the company question.
            waitFor(() -> akun.myViewPager.getCurrentItem() == 3);
            showsOnlyStep(akun, 3);
            type(akun, R.id.edittext_completename, "Layar Pelanggan");
            type(akun, R.id.edittext_nickname, "Layar");
            akun.findViewById(R.id.radio_female).performClick();
            akun.findViewById(R.id.btn_ok_step3).performClick();
            // The registration closes, and the launcher shows the company question.
            assertTrue(akun.isFinishing());
            assertEquals(View.VISIBLE, login.findViewById(R.id.rl_daftar_oc).getVisibility());
        } finally {
            Setting_variabel_OC.modeUnboxingCustomerView = false;
        }
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneOpensTheMenuWithTheAdministratorsTiles() throws Exception {
        final Login_Activity login = AppSession.launch();
        AppSession.typeLogin(login, AppSession.ADMIN_EMAIL, "salah");
        // prosesLoginJalan is false once the login attempt ends, and an AlertDialog then carries
        // its result.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !login.prosesLoginJalan && ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });
        assertEquals("Wrong email or password", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // A refused login starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        AppSession.typeLogin(login, AppSession.ADMIN_EMAIL, AppSession.ADMIN_PASSWORD);
        // waitForMenu returns the intent the login started, and the test builds MenuOmega from it.
        MenuOmega menu = Robolectric.buildActivity(MenuOmega.class, AppSession.waitForMenu(login)).setup().get();
        AppSession.idle();
        // The administrator sees all six tiles and the master tile.
        for (int id : new int[]{R.id.lin1, R.id.lin2, R.id.lin3, R.id.lin4, R.id.lin5, R.id.lin6, R.id.rl_master})
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
    }

    /** A saved login refused after its password was changed on the server is not tried again at the next start. */
    @Test
    public void aSavedLoginRefusedAfterAPasswordChangeIsNotTriedAgainAtTheNextStart() throws Exception {
        AppSession.registerCompany("ganti@toko.test", "Lama123", "Toko Ganti");
        AppSession.login("ganti@toko.test", "Lama123");
        // The Staff password is stored encrypted through enkripsidekrip with mode 1, so the new
        // password is written the same way.
        AppSession.exec(AppSession.sql(), "update Staff set Password = ? where Email = ?", Login_Activity.enkripsidekrip("Baru123", 1),
                "ganti@toko.test");
        AppSession.pointApp();
        final Login_Activity login = AppSession.launch();
        // The relaunch tries the saved login on its own and is refused with the new password in
        // place.
        waitFor(() -> !login.prosesLoginJalan && messages().contains("Wrong email or password"));
        AppSession.pointApp();
        AppSession.launch();
        // After the refusal, the next start leaves the user-name field empty.
        assertEquals("", Login_Activity.uname.getText().toString());
    }

    @Test
    public void aWaitressSeesOnlyTheTilesOfHerRole() throws Exception {
        // The "if not exists" guard lets the seed run again on a database that already holds Ani;
        // the staff code is built from the current branch.
        AppSession.sql().createStatement().executeUpdate("if not exists (select * from Staff where Email = 'ani@kopi.test') begin"
                + " insert into Staff (Kode, Nama, Jabatan, Password, Email, Verified, TglEntry) values ('" + AppSession.branch() + "/01/02', 'Ani', 'WAITRESS', '"
                + Login_Activity.enkripsidekrip("Ani123", 1) + "', 'ani@kopi.test', 1, getdate())"
                + " insert into StaffCabang values ('" + AppSession.branch() + "/01/02', '" + AppSession.branch() + "/01', '99/99/SA', getdate(), '99/99/SA', getdate()) end");
        // She also needs an account row, with the same password as the Staff row.
        AppSession.connect(Setting_variabel_OC.nama_db).createStatement().executeUpdate("if not exists (select * from MasterPengguna where Email = 'ani@kopi.test')"
                + " insert into MasterPengguna (Email, Password, RegisteredFrom) values ('ani@kopi.test', 'Ani123', 'OC')");
        MenuOmega menu = AppSession.login("ani@kopi.test", "Ani123");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.lin1).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.lin4).getVisibility());
        // A WAITRESS gets lin1 and lin4 only; the other tiles are GONE.
        for (int id : new int[]{R.id.lin2, R.id.lin3, R.id.lin5, R.id.lin6})
            assertEquals(View.GONE, menu.findViewById(id).getVisibility());
    }

    @Test
    public void aPassedDueDateGivesTheExpiredStateAndLocksTheMasterMenu() throws Exception {
        String branch = AppSession.registerCompany("lama@toko.test", "Lama123", "Toko Lama");
        // Due date set 3 days in the past with Status 1, so the login sees -3 days left.
        AppSession.sql().createStatement().executeUpdate("update ElsaID set Status = 1, TanggalJthTempo = getdate() - 3 where Branch = '" + branch + "'");
        MenuOmega menu = AppSession.login("lama@toko.test", "Lama123");
        assertTrue(Login_Activity.expired);
        assertEquals(-3, Login_Activity.selisih_hari_tampilan_pesan);
        assertTrue(messages().contains("This application has expired"));

        // The master tile only shows the expired message.
        menu.findViewById(R.id.rl_master).performClick();
        assertTrue(messages().contains("You cannot access this feature because this application has expired"));
        Intent next = shadowOf(menu).getNextStartedActivity();
        // Either nothing was started, or it was not the master screen.
        assertTrue(next == null || !MenuOmegaMaster.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void aTrialPastItsDueDateIsTheFreeVersion() throws Exception {
        String branch = AppSession.registerCompany("coba@toko.test", "Coba123", "Toko Coba");
        // The trial keeps its registered status and is due yesterday, so the login reports the
        // free version with statusTrial "4".
        AppSession.sql().createStatement().executeUpdate("update ElsaID set TanggalJthTempo = getdate() - 1 where Branch = '" + branch + "'");
        AppSession.login("coba@toko.test", "Coba123");
        assertTrue(Login_Activity.expired);
        assertEquals("4", Setting_variabel_OC.statusTrial);
        assertTrue(messages().contains("This application is a free version now"));
    }

    @Test
    public void anAccountInUseOnAnotherDeviceIsToldSoAfterTheDevicesPing() throws Exception {
        AppSession.registerCompany("lain@toko.test", "Lain123", "Toko Lain");
        // Marks the account as tied to another device id, so this device's login check fails.
        AppSession.connect(Setting_variabel_OC.nama_db).createStatement().executeUpdate("update MasterPengguna set ElsaUser = 'tokolain',"
                + " ISELSADOWNLOADOC = 1, deviceIDOC = 'perangkat-lain' where Email = 'lain@toko.test'");
        final Login_Activity login = AppSession.launch();
        AppSession.typeLogin(login, "lain@toko.test", "Lain123");
        // the check's query fails (no row for this device) and SQLEksekTT pings /system/bin/ping before it reports
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !login.prosesLoginJalan;
            }
        });
        // The warning string the app shows when the account is used on another device.
        assertTrue(messages().contains(login.getString(R.string.judul_peringatan_jika_elsa_dipakai_didevice_lain)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theBranchsFastFoodCustomerAndSalesComeWithATakeAwayOrder() throws Exception {
        String branch = AppSession.registerCompany("saji@cepat.test", "Saji123", "Cepat Saji");
        // Sets the fast-food customer and sales codes on the branch's "/01" category.
        AppSession.sql().createStatement().executeUpdate("update Kategori set CustFastFood = '" + branch + "/C0001', SalesFastFood = '"
                + branch + "/S01' where Cabang = '" + branch + "/01'");
        AppSession.login("saji@cepat.test", "Saji123");
        PilihMejaGuestMenu meja = Robolectric.buildActivity(PilihMejaGuestMenu.class,
                new Intent(RuntimeEnvironment.getApplication(), PilihMejaGuestMenu.class).putExtra("JenisApp", "POS")).setup().get();
        meja.findViewById(R.id.btn_takeaway_pilih_meja).performClick();
        // The take-away button starts ActivityPOS with the branch's codes as extras.
        Intent pos = started(meja, ActivityPOS.class);
        assertEquals(branch + "/C0001", pos.getStringExtra("kodeCust"));
        assertEquals(branch + "/S01", pos.getStringExtra("kodeSales"));
    }

    /**
     * No account on this device: once its start-up has looked, the launcher asks whether to create a user account;
     * Yes, NEXT opens the registration.
     */
    private static Activity_registrasi opensTheRegistration(final Login_Activity login) throws Exception {
        // Waits until the start-up routine has looked for an account and shown the create-account
        // question.
        waitFor(() -> login.findViewById(R.id.rl_daftar_tt).getVisibility() == View.VISIBLE);
        Login_Activity.rb_yes_tt.setChecked(true);
        login.findViewById(R.id.btn_next_tt).performClick();
        return Robolectric.buildActivity(Activity_registrasi.class, started(login, Activity_registrasi.class)).setup().get();
    }

    /**
     * From the company question on: Yes, NEXT, the company step (an empty city refused), save, the success step's
     * Continue, and the launcher logs the registered e-mail in as the new company's administrator.
     */
    private static void registersTheCompanyAndLogsIn(final Login_Activity login, String email) throws Exception {
        // The company question appears once the account step is done, either from step 0 or from
        // the biodata step.
        waitFor(() -> login.findViewById(R.id.rl_daftar_oc).getVisibility() == View.VISIBLE);
        Login_Activity.rb_yes_oc.setChecked(true);
        login.findViewById(R.id.btn_next_oc).performClick();
        final Activity_registrasi usaha = Robolectric.buildActivity(Activity_registrasi.class, started(login, Activity_registrasi.class)).setup().get();
        // The registered e-mail is carried over into the company step.
        assertEquals(email, ((EditText) usaha.findViewById(R.id.edt_username)).getText().toString());
        showsOnlyStep(usaha, 4);
        type(usaha, R.id.edt_company, "Warung Sate");
        type(usaha, R.id.edt_alamat, "Jl. Braga 5");
        type(usaha, R.id.edt_telp_staff, "0812345");
        usaha.findViewById(R.id.btn_save_company).performClick();
        // Saving without a city is refused with a toast whose text ends "can not be empty", and
        // the step stays 4.
        assertTrue("no city: refused", ShadowToast.getTextOfLatestToast().endsWith("can not be empty"));
        showsOnlyStep(usaha, 4);
        type(usaha, R.id.edt_kota, "Bandung");
        // Records the current page, so the wait below ends on any change of page after save.
        final int halaman = usaha.myViewPager.getCurrentItem();
        usaha.findViewById(R.id.btn_save_company).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return usaha.myViewPager.getCurrentItem() != halaman;
            }
        });
        showsOnlyStep(usaha, 5);
        usaha.findViewById(R.id.btn_continue).performClick();
        assertTrue(usaha.isFinishing());
        // Robolectric does not deliver activity results itself, so the registration's result is
        // handed to the launcher by hand.
        shadowOf(login).receiveResult(new Intent(login, Activity_registrasi.class), shadowOf(usaha).getResultCode(), shadowOf(usaha).getResultIntent());

        // the registration logs its administrator in and the home menu opens
        MenuOmega menu = Robolectric.buildActivity(MenuOmega.class, AppSession.waitForMenu(login)).setup().get();
        assertNotNull(menu);
        assertEquals("ADMINISTRATOR", Login_Activity.jabatan_staff);
        assertFalse(Login_Activity.expired);
        // A freshly registered company is not expired and shows 14 days left.
        assertEquals(14, Login_Activity.selisih_hari_tampilan_pesan);
    }

    /** The views of the registration's pages 0-5, as MyViewPagerAdapter hands them to the pager (chk_email_device is gone without a device e-mail). */
    private static final int[][] STEPS = {
            {R.id.textview_judul_registrasi_email1, R.id.textview_judul_registrasi_email2, R.id.edittext_username, R.id.edittext_email,
                    R.id.edt_password_daftar_tt, R.id.edt_confirm_password_daftar_tt, R.id.btn_ok_step_email, R.id.txt_sign_in},
            {R.id.btn_ok_step2},
            {R.id.spinner1, R.id.edittext_kodenegara, R.id.edittext_notelp, R.id.btn_ok_step1},
            {R.id.edittext_completename, R.id.edittext_nickname, R.id.radio_male, R.id.radio_female, R.id.datePicker_birthday,
                    R.id.btn_ok_step3, R.id.btn_scan_qr, R.id.txt_setup_manual},
            {R.id.edt_company, R.id.edt_alamat, R.id.edt_telp_staff, R.id.edt_kota, R.id.edt_username, R.id.edt_password, R.id.btn_save_company},
            {R.id.textView6, R.id.TextView01, R.id.btn_continue}};

    /**
     * Once the pager's smooth scroll has run to its end (it moves only as the window is drawn, ViewPager.computeScroll,
     * for at most 600 ms), the registration is at the step and shows a user that step's views and no other step's.
     */
    private static void showsOnlyStep(Activity_registrasi a, int step) {
        // Draws frames for 800 ms, longer than the 600 ms the scroll can take, so the pager has
        // settled.
        AppSession.drawFrames(a, 800);
        assertEquals(step, a.myViewPager.getCurrentItem());
        List<String> own = new ArrayList<String>(), shown = new ArrayList<String>();
        for (int page = 0; page < STEPS.length; page++)
            for (int id : STEPS[page]) {
                View v = a.findViewById(id);
                if (page == step) own.add(a.getResources().getResourceEntryName(id));
                // A view counts as shown only if it is shown and has a non-empty visible
                // rectangle, which views on off-screen pages lack.
                if (v.isShown() && v.getGlobalVisibleRect(new Rect())) shown.add(a.getResources().getResourceEntryName(id));
            }
        // Both lists are built in STEPS order, so an extra or missing view breaks equality.
        assertEquals("on the screen at step " + step, own, shown);
    }

    /** The messages of the alert dialogs shown so far. */
    private static List<String> messages() {
        // Idling first lets pending dialogs appear before they are read.
        AppSession.idle();
        List<String> texts = new ArrayList<String>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog))
                texts.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
        return texts;
    }

    private static Intent started(final Activity from, final Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = shadowOf(from).getNextStartedActivity();
                // Intents of other classes are consumed and skipped until one matches cls.
                while (i != null && !cls.getName().equals(i.getComponent().getClassName()))
                    i = shadowOf(from).getNextStartedActivity();
                found[0] = i;
                return i != null;
            }
        });
        return found[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Every wait in this class shares one description.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        AppSession.waitFor("the screen to change", condition);
    }
}
