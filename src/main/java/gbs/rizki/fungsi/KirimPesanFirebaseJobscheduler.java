/*
 * Sends queued notification messages from a local database table to a web endpoint as a background
 * job. onStartJob creates a DatabaseHelper and runs SendData on the thread pool. SendData sends
 * each stored message as a POST, deletes the row once the reply parses with a message_id, and
 * reads the table again until it comes back empty. onStopJob sets the volatile flag that the
 * worker checks before each message. onPostExecute calls jobFinished and asks for a reschedule
 * when the run did not succeed.
 */
package gbs.rizki.fungsi;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;
import gbs.rizki.model.ItemMessageFirebase;

import java.util.ArrayList;

import org.json.JSONObject;

public class KirimPesanFirebaseJobscheduler extends JobService {
    Context ctx;
    DatabaseHelper dbHelp;
    /**
     * Volatile because onStopJob writes it on the main thread and the AsyncTask worker thread
     * reads it.
     */
    volatile boolean isStopJob = false;
    SendData sendData;


    @Override
    public boolean onStartJob(JobParameters params) {
        ctx = this;
        dbHelp = new DatabaseHelper(ctx);
        // Cleared on each start so a stop flag left over on this instance does not end the new run
        // at once.
        isStopJob = false;
        sendData = new SendData(params);
        // The thread pool executor keeps this task from queuing behind other AsyncTasks on the
        // default serial executor.
        sendData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Returning true tells the system the work goes on in another thread; the job stays open
        // until jobFinished is called in onPostExecute.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        isStopJob = true;
        // Returning true asks the system to reschedule the job; the worker sees the flag before
        // its next message.
        return true;
    }

    private final String alamatWeb = "https://api.notif-server.example/v1/fcm/send";

    class SendData extends AsyncTask<Boolean, Boolean, Boolean> {
        JobParameters params;

        public SendData(JobParameters params) {
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(Boolean... booleans) {
            ArrayList<ItemMessageFirebase> itemMessageFirebases = new ArrayList<>();
            // If the table is empty, the for loop does nothing, the re-read is also empty and the
            // task returns true.
            itemMessageFirebases = getDataMessage();

            boolean ulangiloop = true;
            boolean isKirimSuccess = true;
            // After each pass the table is read again, so messages added while sending also go
            // out. The loop ends only when a read comes back empty, a send fails or the job is stopped.
            while (ulangiloop) {
                for (ItemMessageFirebase msg : itemMessageFirebases) {
                    // The flag is only checked between messages, so a request already in progress
                    // still completes.
                    if (isStopJob) {
                        isKirimSuccess = false;
                        break;
                    }
                    String message_id = "";
                    ArrayList<ParameterPOSTItems> parameterPOSTItems = new ArrayList<>();
                    parameterPOSTItems.add(new ParameterPOSTItems("topic", msg.getTopik()));
                    parameterPOSTItems.add(new ParameterPOSTItems("judul", msg.getJudul()));
                    parameterPOSTItems.add(new ParameterPOSTItems("isi", msg.getIsiPesan()));

                    FungsiAksesWebServer fungsiAksesWebServer = new FungsiAksesWebServer();
                    Log.e("kirimACP", msg.getIsiPesan());
                    String result = fungsiAksesWebServer.kirimKeWebServiceDenganUIDAutorization(alamatWeb, parameterPOSTItems, null, 0, "POST");
                    // An empty reply skips parsing, and the check below turns it into a failure,
                    // so the row is kept.
                    if (!result.equals("")) {
                        try {
                            JSONObject hasil = new JSONObject(result);
                            message_id = hasil.getString("message_id");
                            if (message_id != null) {
                                Log.e("kirimACP-complete", msg.getIsiPesan());
                                // A row is deleted only after a reply with message_id, so anything
                                // unsent stays in the table for a later run.
                                dbHelp.deleteMessageFirebase(msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A reply that is not JSON or has no message_id ends up here; the
                            // remaining messages in this pass are still sent.
                            isKirimSuccess = false;
                        }
                    }

                    // Once the flag is false it is never set back to true, so a later success in
                    // the same pass does not hide an earlier failure.
                    if (isKirimSuccess) {
                        if (result.equals("")) {
                            isKirimSuccess = false;
                        } else {
                            isKirimSuccess = true;
                        }
                    }


                }

                // the job was stopped or a send failed, leave the outer loop too
                if (isStopJob || !isKirimSuccess)
                    break;

                itemMessageFirebases.clear();
                itemMessageFirebases = getDataMessage();
                if (itemMessageFirebases.size() == 0)
                    ulangiloop = false;

            }

            return isKirimSuccess;
        }

        private ArrayList<ItemMessageFirebase> getDataMessage() {
            ArrayList<ItemMessageFirebase> listItem = new ArrayList<>();
            try {
                // On a database exception the empty list is returned, which ends the outer loop as
                // if nothing were queued.
                listItem = dbHelp.selectMessageFirebase();
            } catch (Exception e) {
                e.printStackTrace();

            }
            return listItem;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The second argument asks for a reschedule, so a stopped or failed run is tried again
            // later.
            jobFinished(params, !result);
        }
    }
}
