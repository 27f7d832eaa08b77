/*
 * Checks the shared static flag Setting_variabel_OC.activityAktif each time it runs and, when that
 * flag is false, cancels its own work request and hands off to a one-time WorkerKirimFirebase job.
 * It reports success in both cases.
 */
package gbs.rizki.fungsi.worker;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import gbs.rizki.elsa.Setting_variabel_OC;

public class WorkerCekAplikasiMasihAktif extends Worker {

    public WorkerCekAplikasiMasihAktif(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.e("status aplikasi",""+ Setting_variabel_OC.activityAktif);
        if(!Setting_variabel_OC.activityAktif) {
            // Cancels the request this run belongs to, so a repeating check ends once the flag has
            // been seen false.
            WorkManager.getInstance().cancelWorkById(getId());
            // The send job starts only while a network is connected, because it posts the stored
            // messages to a web endpoint.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            final OneTimeWorkRequest workRequest =
                    new OneTimeWorkRequest.Builder(WorkerKirimFirebase.class)
                            .setConstraints(constraints)
                            .build();
            WorkManager.getInstance().enqueue(workRequest);
        }
        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
}
