package gbs.rizki.elsa;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.logger.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Handles an uncaught exception by recording it through Logger, the local ErrorLog file and
 * logcat, then trying to relaunch the app.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Activity myContext;
	private final String LINE_SEPARATOR = "\n";

	public ExceptionHandler(Activity context) {
		myContext = context;
	}

	public void uncaughtException(Thread thread, Throwable exception) {
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		StringBuilder errorReport = new StringBuilder();
		errorReport.append("************ CAUSE OF ERROR ************\n\n");
		errorReport.append(stackTrace.toString());
		errorReport.append("\r\n" + exception.getMessage() + "\r\n");

		Logger.WriteLog2("ERROR", "Error Exception Handler", "", "", stackTrace.toString(), exception.getMessage(), myContext);

		//create file error log lokal
		FungsiUmum.createFileAppend("ErrorLog", "\n=======ERROR " + Login_Activity.kodeKat + " " + FungsiUmum.getDateTglDeviceString() + " " + FungsiUmum.getCurrentTime() + "==========\n" + errorReport.toString());

		Log.e("Errornya", errorReport.toString());
		// Restarting uses Login_Activity.contextstatic, not myContext. If that is null, doRestart
		// only logs, and the process is not exited here. All logging must come first, because a
		// successful doRestart ends the process.
		doRestart(Login_Activity.contextstatic);
	}

	void doRestart(Context c) {
		try {
			//check if the context is given
			if (c != null) {
				//fetch the packagemanager so we can get the default launch activity 
				// (you can replace this intent with any other activity if you want
				PackageManager pm = c.getPackageManager();
				//check if we got the PackageManager
				if (pm != null) {
					//create the intent with the default start activity for your application
					Intent mStartActivity = pm.getLaunchIntentForPackage(
							c.getPackageName()
							);
					if (mStartActivity != null) {
						// A fixed request code combined with FLAG_CANCEL_CURRENT replaces any
						// earlier pending restart intent instead of piling them up.
						int mPendingIntentId = 223344;
						mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						//create a pending intent so the application is restarted after System.exit(0) was called. 
						//We use an AlarmManager to call this intent in 100ms
						PendingIntent mPendingIntent;
						// From API 31 a PendingIntent must declare its mutability explicitly, or
						// creating it throws.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {    // Android 31
							mPendingIntent = PendingIntent.getActivity(c, mPendingIntentId, mStartActivity, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
						}else {
							mPendingIntent = PendingIntent.getActivity(c, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
						}
						//kill the application
						AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
						// The alarm goes off 100 ms after now. It is scheduled before
						// System.exit(0) so the launch intent outlives this process. An RTC alarm
						// does not wake a sleeping device.
						mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
						System.exit(0);
					} else {
						Log.e("","Was not able to restart application, mStartActivity null");
					}
				} else {
					Log.e("","Was not able to restart application, PM null");
				}
			} else {
				Log.e("","Was not able to restart application, Context null");
			}
		} catch (Exception ex) {
			// Any failure while scheduling is only logged. The process then keeps running and is
			// not relaunched.
			Log.e("","Was not able to restart application");
		}

	}

} // public class ExceptionHandler
