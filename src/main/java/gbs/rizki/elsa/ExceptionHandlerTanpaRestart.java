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

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports a crash the same way as ExceptionHandler but never calls doRestart. The app is not
 * relaunched from here, and Logger is not used.
 */
public class ExceptionHandlerTanpaRestart implements Thread.UncaughtExceptionHandler {
	private final Activity myContext;
	private final String LINE_SEPARATOR = "\n";

	public ExceptionHandlerTanpaRestart(Activity context) {
		myContext = context;
	}

	public void uncaughtException(Thread thread, Throwable exception) {
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		StringBuilder errorReport = new StringBuilder();
		// The header includes the JVM's os.arch value, so the report shows which CPU architecture
		// crashed.
		errorReport.append("************ CAUSE OF ERROR <"+ System.getProperty("os.arch") +">************\n\n");
		errorReport.append(stackTrace.toString());
		errorReport.append("\r\n" + exception.getMessage() + "\r\n");

		// Uses createFile with "ErrorLog1", not the createFileAppend/"ErrorLog" pair that
		// ExceptionHandler uses.
		FungsiUmum.createFile("ErrorLog1", errorReport.toString());
		Log.e("Errornya", errorReport.toString());
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);

	}

	/**
	 * Same relaunch steps as ExceptionHandler.doRestart. A successful run ends the process with
	 * System.exit(0).
	 */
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
						// The relaunch fires 100 ms after now and is scheduled before exit so it
						// outlives the process.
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
			Log.e("","Was not able to restart application");
		}

	}

} // public class ExceptionHandlerTanpaRestart
