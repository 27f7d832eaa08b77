/*
 * Static helpers shared by the app's screens: on-screen feedback (toasts, info dialogs, hiding the
 * keyboard), small string and date conversions, a payment link builder, and access gates. The
 * gates read the logged-in role and trial state from static fields of Login_Activity and
 * Setting_variabel_OC. Each gate returns a boolean and, when asked, shows a non-cancelable info
 * dialog through showSimpleDialog. Callers must mind the sense of each gate:
 * checkJabatanMasterInput returns true when access is allowed, while every other gate returns true
 * when the feature is blocked.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.MCrypt;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utility {
    public static enum Version {
        FREE,
        FREEMIUM
    }


    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    public static void showToast(final String message, final Activity activity) {
        // Posts to the UI thread so callers on background threads can show a toast; it uses the
        // application context rather than the activity.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }

        });
    }



    /**
     * The dialog cannot be dismissed by back or outside taps, so OK is the only way out, and OK
     * only closes it with no further action.
     */
    public static void showSimpleDialog(final String title, final String message, final Context context){
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    public static String trim(String str){
        // Null passes through unchanged instead of throwing.
        if (str == null) return null;
        return str.trim();
    }

    /**
     * Logs every column name under the tag "COLUMN "; JDBC column indexes start at 1, hence the
     * inclusive loop; a SQLException is printed and swallowed.
     */
    public static void printColumnName(ResultSet rs){
        try {
            ResultSetMetaData rsMetaData = rs.getMetaData();
            int numberOfColumns = rsMetaData.getColumnCount();
            for (int i = 1; i <= numberOfColumns; i++) {
                Log.d("COLUMN ", rsMetaData.getColumnName(i));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * True means blocked. FREE blocks only when statusTrial is "4" and the login is flagged
     * expired; FREEMIUM blocks whenever statusTrial is "4". For example, with statusTrial "4" and
     * expired false, FREE gives false and FREEMIUM gives true. The dialog appears only when
     * blocked and showMessage is set.
     */
    public static boolean checkVersion(Context context, boolean showMessage, Version versionThatAreNotAllowed) {
        boolean isNotAllowed;
        boolean freeNotAllowed = false;
        boolean freemiumNotAllowed = false;

        switch (versionThatAreNotAllowed) {
            case FREE:
                freeNotAllowed = Setting_variabel_OC.statusTrial.equals("4") && Login_Activity.expired;
                break;
            case FREEMIUM:
                freemiumNotAllowed = Setting_variabel_OC.statusTrial.equals("4");
                break;
        }

        isNotAllowed = freeNotAllowed || freemiumNotAllowed;

        if (isNotAllowed) {
            if (showMessage) {
                showSimpleDialog("INFO", "This feature is only available in the full version", context);
            }
            return true;
        }

        return false;
    }

    /**
     * Opposite sense to the other gates: true means allowed, and only for the three listed roles;
     * any other role gives false. jabatan_staff must be non-null, since equals is called on it.
     */
    public static boolean checkJabatanMasterInput(Context context, boolean showMessage) {
        if (!Login_Activity.jabatan_staff.equals("ADMINISTRATOR") &&
                !Login_Activity.jabatan_staff.equals("ADMIN ENTRY") &&
                !Login_Activity.jabatan_staff.equals("SALES SHOWROOM")) {
            if (showMessage) {
                showSimpleDialog("INFO", "You can not access this feature because this feature is only for administrators and admin entry", context);
            }
            return false;
        }

        return true;
    }

    /**
     * True means blocked, and only for the WAITRESS role.
     */
    public static boolean checkJabatanMenuUtamaWaitress(Context context, boolean showMessage) {
        if (Login_Activity.jabatan_staff.equals("WAITRESS")) {
            if (showMessage) {
                showSimpleDialog("INFO", "You can not access this feature", context);
            }
            return true;
        }

        return false;
    }

    /**
     * True means blocked, and only for the TAX role.
     */
    public static boolean checkJabatanTAX (Context context, boolean showMessage) {
        if (Login_Activity.jabatan_staff.equals("TAX")) {
            if (showMessage) {
                showSimpleDialog("INFO", "You can not access this feature", context);
            }
            return true;
        }

        return false;
    }

    /**
     * True means blocked for every role except ADMINISTRATOR.
     */
    public static boolean checkJabatanMenuUtamaBukanAdministrator(Context context, boolean showMessage) {
        if (!Login_Activity.jabatan_staff.equals("ADMINISTRATOR")) {
            if (showMessage) {
                showSimpleDialog("INFO", "You can not access this feature because this feature is only for administrators", context);
            }
            return true;
        }

        return false;
    }

    /**
     * Setting a background resource can replace the view's padding with the drawable's own, so the
     * four paddings are read first and put back afterwards.
     */
    public static void changeBackgroundResource (View view, int backgroundResource) {
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();
        view.setBackgroundResource(backgroundResource);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Each of branch, username and password is encrypted with MCrypt, hex-encoded and placed as a
     * query value. If any encryption throws, that field and the ones after it stay empty, and the
     * link is still returned.
     */
    public static String getPaymentUri () {
        MCrypt mcrypt = new MCrypt(1);
        String branch = "";
        String username = "";
        String password = "";
        try {
            branch = MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.branch));
            username = MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.username_tt));
            password = MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.password_tt));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String uri = "https://pay.vendor.example/paymentnew/privatelognew?branch="+branch+"&email="+username+"&pass="+password;

        return uri;
    }

    /**
     * Parses with inputPattern and reformats with outputPattern, both in the default locale.
     * Unparseable input is printed and yields an empty string rather than an exception.
     */
    public static String formatDate (String date, String inputPattern, String outputPattern) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date parsedDate;
        String formattedDate = "";

        try {
            parsedDate = inputFormat.parse(date);
            formattedDate = outputFormat.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }
}
