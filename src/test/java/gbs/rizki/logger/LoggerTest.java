package gbs.rizki.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gbs.rizki.elsa.Activity_Close_Restart;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.fungsi.FungsiSetSharedPreferencesSettingVariabel;
import standin.AppSession;

/**
 * Crash logging: a screen installs ExceptionHandler for uncaught exceptions; a crash on a thread
 * is written by Logger as one JSON record and sent over UDP to the log host, which the settings
 * point at the log sink stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void aCrashReachesTheLogHostAsTheRecordTheAppBuilt() throws Exception {
        AppSession.start();
        // a fresh device's start, which makes the app folder; the crash handler's restart would end this JVM, so it finds no launcher
        AppSession.launch();
        Login_Activity.contextstatic = null;
        final List<String> sink = AppSession.others().logSink.received();
        final int already = sink.size();
        // the account a login leaves stored
        new FungsiSetSharedPreferencesSettingVariabel(app).setUsernamePassword(AppSession.ADMIN_EMAIL, AppSession.ADMIN_PASSWORD);
        Robolectric.buildActivity(Activity_Close_Restart.class).setup();

        Thread crash = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("stok tidak cukup");
            }
        }, "crashing");
        crash.start();
        crash.join(10000);

        final JSONObject[] record = new JSONObject[1];
        AppSession.waitFor("the crash record at the log sink", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (int i = already; i < sink.size(); i++) {
                    JSONObject o = new JSONObject(sink.get(i));
                    if ("ERROR".equals(o.optString("type")))
                        record[0] = o;
                }
                return record[0] != null;
            }
        });
        JSONObject r = record[0];
        assertEquals("Error Exception Handler", r.getString("message"));
        assertEquals("stok tidak cukup", r.getString("err_message"));
        // the whole trace text
        assertTrue(r.getString("stacktrace"), r.getString("stacktrace").startsWith("java.lang.IllegalStateException: stok tidak cukup\n\tat "));
        assertEquals(AppSession.ADMIN_EMAIL, r.getString("email"));
        assertEquals(AppSession.ADMIN_EMAIL, new JSONObject(r.getString("data")).getString("email"));
        assertEquals("OmegaAndroid Old " + app.getString(gbs.omegabiz.cloud.R.string.versi_omega), r.getString("apps"));
        assertNotNull(r.getString("device"));
        // and the crash is kept in the app folder's ErrorLog.txt
        assertTrue(new String(Files.readAllBytes(new File(app.getExternalFilesDir(null), "OmegaBizCloud/ErrorLog.txt").toPath())).contains("stok tidak cukup"));
    }
}
