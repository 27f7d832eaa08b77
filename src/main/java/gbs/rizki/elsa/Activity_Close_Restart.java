/*
 * Runs the app's exit step every time it is created and, when the intent extra tipe is "RESTART",
 * starts the app again. On Android 9 and later it does this with a restart-task intent; below
 * that, an alarm fires the launch intent 100 ms later. With no tipe it just finishes, and any
 * other value of tipe leaves it open.
 */
package gbs.rizki.elsa;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

public class Activity_Close_Restart extends Activity {
    Context c;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes ExceptionHandler the default for uncaught exceptions on every thread of the
        // process, not only on this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        c= this;
        String t=this.getIntent().getStringExtra("tipe");
        // Called before tipe is checked, so it runs for every value of tipe, including null.
        Login_Activity.fungsisetelahexit();
        if (t!=null){
            if(t.equals("RESTART")) {
                try {
                    if (c != null) {
                        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P){
                            triggerRebirth(c);
                        }else {
                            PackageManager pm = c.getPackageManager();
                            if (pm != null) {
                                Intent mStartActivity = pm.getLaunchIntentForPackage(c.getPackageName());
                                if (mStartActivity != null) {
                                    // Removes any activities above the launcher activity if that
                                    // activity is still in the task.
                                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    int mPendingIntentId = 223344;
                                    PendingIntent mPendingIntent = null;
                                    // With the fixed request code 223344, CANCEL_CURRENT replaces
                                    // a pending intent left from an earlier restart instead of
                                    // reusing it.
                                    int flag = PendingIntent.FLAG_CANCEL_CURRENT;
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                                        flag = flag | PendingIntent.FLAG_MUTABLE;
                                        mPendingIntent = PendingIntent.getActivity(c, mPendingIntentId, mStartActivity, flag);
                                    } else {
                                        mPendingIntent = PendingIntent.getActivity(c, mPendingIntentId, mStartActivity, flag);
                                    }
                                    // relaunch the app shortly after this activity finishes
                                    AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
                                    // RTC counts wall-clock time and does not wake a sleeping
                                    // device, so the relaunch fires once the device is awake.
                                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                                    Log.e("proses exit", "kill process");
                                    finish();
                                } else {
                                    Log.e("", "Was not able to restart application, mStartActivity null");
                                }
                            } else {
                                Log.e("", "Was not able to restart application, PM null");
                            }
                        }
                    } else {
                        Log.e("", "Was not able to restart application, Context null");
                    }
                } catch (Exception ex) {
                    // Any failure here is only logged, and the activity is not finished on this
                    // path.
                    Log.e("", "Was not able to restart application");
                }
            }
        }else{
            finish();
        }

    }

    /**
     * Builds an intent that clears the task and starts the launcher activity at its root, then
     * finishes; a null launch intent throws here, and the catch in onCreate handles it.
     */
    public void triggerRebirth(Context context) {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        ComponentName componentName = intent.getComponent();
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        context.startActivity(mainIntent);
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
