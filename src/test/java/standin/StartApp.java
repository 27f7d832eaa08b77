package standin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmega;

/**
 * The start command (see README): starts the server stand-ins on 127.0.0.1 and points the app's
 * connection settings at the SQL Server stand-in (AppSession), launches the launcher activity,
 * prints the texts on screen and saves a screenshot as target/start-screen.png; then logs in as
 * the stand-in's administrator and does the same for the home menu (target/start-menu.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppSession.start();
        Login_Activity activity = AppSession.launch();
        show(activity, new File("target/start-screen.png"));
        // a login as the stand-in's administrator opens the home menu
        MenuOmega menu = AppSession.loginAdmin();
        show(menu, new File("target/start-menu.png"));
    }

    private static void show(Activity activity, File screenshot) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("---- on screen: " + activity.getClass().getName());
        printTexts(root);
        save(root, screenshot);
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
