/*
 * Catches uncaught exceptions and turns each into a text report: the message between CRLF pairs,
 * followed by the full stack trace. It logs the report, starts AnotherActivity with the report in
 * the "error" extra, and then ends the process.
 */
package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    public ExceptionHandler(Activity context) {
        this.myContext = context;

    }

    private final Activity myContext;
    private final String LINE_SEPARATOR = "\n";

    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        StringBuilder errorReport = new StringBuilder();
        // getMessage can be null, in which case the report holds the text "null".
        final String error = "\r\n" + exception.getMessage() + "\r\n";
        errorReport.append(error);
        errorReport.append(stackTrace.toString());
        Log.i("Errornya", errorReport.toString());
        Intent intent = new Intent(myContext, AnotherActivity.class);
        // Berikan sebuah variabel Extra yang berisi data error
        intent.putExtra("error", errorReport.toString());

        myContext.startActivity(intent);
        // Killing the process stops the failed state from running on after the report activity has
        // been launched; System.exit follows with status 10.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);

    }
}
