package standin;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.fungsi.SharedPrefference;
import standin.sqlserver.TdsServer;

/**
 * The start command (see README): starts the server stand-ins on 127.0.0.1, points the app's
 * connection settings at the SQL Server stand-in, launches the launcher activity, prints the
 * texts on screen and saves a screenshot as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TdsServer sql = TdsServer.start(0);
        StandIns others = StandIns.start(null);
        System.out.println("stand-ins: sql server 127.0.0.1:" + sql.getPort() + ", " + others);
        try {
            SharedPrefference settings = new SharedPrefference(RuntimeEnvironment.getApplication());
            settings.setDataString(Login_Activity.KEY_IP_SERVER, "127.0.0.1");
            settings.setDataString(Login_Activity.KEY_PORT_SERVER, String.valueOf(sql.getPort()));
            settings.setDataString(Login_Activity.KEY_NAMA_DB, "OmegaPOS");

            Login_Activity activity = Robolectric.buildActivity(Login_Activity.class).setup().get();
            for (int i = 0; i < 50; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("---- on screen: " + activity.getClass().getName());
            printTexts(root);
            save(root, new File("target/start-screen.png"));
        } finally {
            others.close();
            sql.close();
        }
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                printTexts(((ViewGroup) v).getChildAt(i));
    }

    private static void save(View root, File file) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screenshot: " + file.getAbsolutePath());
    }
}
