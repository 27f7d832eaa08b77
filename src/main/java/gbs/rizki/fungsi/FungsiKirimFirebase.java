/*
 * Queues outgoing push messages as rows in a local database table, relays them to an HTTP
 * endpoint, and keeps the device's Firebase topic subscriptions in step with stored preferences.
 * prosesKirimMessage turns each recipient into a cleaned topic name and inserts a row. A
 * main-thread Handler then polls every 200 ms through runKirim, which starts a SendData AsyncTask
 * when rows exist. SendData posts each row and deletes it when the reply carries message_id, and
 * its completion re-arms the poll unless stopProsesKirim is set. Subscribe and unsubscribe
 * failures are retried through the same Handler, with the pending topic held in usernameSubscribeG
 * and usernameUnSubscribeG, and every repost also needs Setting_variabel_OC.activityAktif to be
 * true.
 */
package gbs.rizki.fungsi;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.worker.WorkerCekAplikasiMasihAktif;
import gbs.rizki.logger.Logger;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;
import gbs.rizki.model.ItemMessageFirebase;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class FungsiKirimFirebase {

    Context ctx;
    private final String alamatWeb = "https://api-prod.notifrelay.example/fcm/send";

    private DatabaseHelper dbHelp;
    private FungsiAksesWebServer fungsiAksesWebServer;

    private Handler handler;
    /**
     * Each runnable is posted with a 200 ms delay by its matching setHandlerProses method. That
     * method removes any pending copy first, so at most one of each waits in the queue.
     */
    private Runnable runKirim,runSubscribe,runUnSubscribe;

    /**
     * Written on the main thread and read by the SendData worker thread, hence volatile. True
     * makes the poll stop reposting and makes a running batch leave at its next check. It starts
     * true and is cleared at the end of the constructor.
     */
    private volatile boolean stopProsesKirim = true;
    private FungsiSetSharedPreferencesSettingVariabel fungsiSetSharedPreferencesSettingVariabel;
    public static Handler handlerACP;
    /**
     * Topic waiting for a retry; an empty string means none is pending.
     */
    private String usernameSubscribeG = "", usernameUnSubscribeG = "";
    private static final String topicOmegaPOSAndroid = "OMEGAPOS_ANDROID";
    private static final String tujuanIKLoyalty = "IK";
    private static final String tujuanOC = "OC";


    /**
     * Building an instance starts the send poll at once: the first runKirim is posted 200 ms
     * later. new Handler() binds to the calling thread's Looper, so the constructor must run on a
     * thread that has one.
     */
    public FungsiKirimFirebase(Context ctx){
        this.ctx = ctx;
        dbHelp = new DatabaseHelper(this.ctx);
        fungsiSetSharedPreferencesSettingVariabel = new FungsiSetSharedPreferencesSettingVariabel(this.ctx);
        handler = new Handler();
        runKirim = new Runnable() {
            @Override
            public void run() {
                // With queued rows a batch starts, and the next poll is scheduled only by that
                // batch's onPostExecute. With none, the poll reposts itself. Either way only one
                // SendData is started from this path at a time.
                if(dbHelp.getCountFirebase() > 0)
                    callAsynctask();
                else{ //ga ada data lagi
                    setHandlerProsesCallAsynctask();
                }
            }
        };
        runSubscribe = new Runnable() {
            @Override
            public void run() {
                // With no pending topic the retry falls back to the topic stored in shared
                // preferences.
                prosesSubscribeFireBase(usernameSubscribeG.equals("") ? fungsiSetSharedPreferencesSettingVariabel.getUserSubscribe() : usernameSubscribeG);
            }
        };
        runUnSubscribe = new Runnable() {
            @Override
            public void run() {
                prosesUnSubscribeFireBase(usernameUnSubscribeG);
            }
        };
        stopProsesKirim = false;
        setHandlerProsesCallAsynctask();
    }

    public void setHandlerReceiver(Handler handlerReceiver){
        handlerACP = handlerReceiver;
    }

    public void setNullHandler(){
        handlerACP = null;
    }

    public enum TujuanApp{OC, IK};

    /**
     * Only queues the message; delivery happens on a later poll. userNameTujuan may hold several
     * names joined by "~#".
     */
    public void kirimMessage(String userNameTujuan, String judul, String messageKirim, TujuanApp tujuanApp){
        prosesKirimMessage(judul, messageKirim, tujuanApp, userNameTujuan);
    }

    private void notifKirimACPCustView(){
        Intent intent = new Intent("pesan");
        // setAction replaces the action given to the Intent constructor, so receivers must filter
        // on this custom view action.
        String action = "com.omega.pos.custview";
        intent.setAction(action);
        ctx.sendBroadcast(intent);
    }

    /**
     * Removing first keeps a single pending runKirim. When the activity flag is false or sending
     * is stopped, nothing is posted and the poll ends.
     */
    private void setHandlerProsesCallAsynctask(){
        handler.removeCallbacks(runKirim);
        if(Setting_variabel_OC.activityAktif) {
            if(!stopProsesKirim)
                handler.postDelayed(runKirim, 200);
        }
    }

    /**
     * Same pattern for subscribe retries; a retry is dropped while the activity flag is false or
     * sending is stopped.
     */
    private void setHandlerProsesSubscribe(){
        handler.removeCallbacks(runSubscribe);
        if(Setting_variabel_OC.activityAktif) {
            if(!stopProsesKirim)
                handler.postDelayed(runSubscribe, 200);
        }
    }

    private void setHandlerProsesUnSubscribe(){
        handler.removeCallbacks(runUnSubscribe);
        if(Setting_variabel_OC.activityAktif) {
            if(!stopProsesKirim)
                handler.postDelayed(runUnSubscribe, 200);
        }
    }

    /**
     * Clearing stopProsesKirim lets later polls send again, but this method does not repost
     * runKirim itself. Example: "ana~#Budi" with TujuanApp.OC gives two rows, with topics "OC_ana"
     * and "OC_budi", sharing one title and body.
     */
    public void prosesKirimMessage(String judul, String messageKirim, TujuanApp tujuanApp, String userNameTujuan){
        stopProsesKirim = false;
        List<String> arrKirim = new ArrayList<>();
        // split drops only trailing empty pieces. A leading or middle empty piece, as in "a~#~#b",
        // still becomes a row, with topic "OC_".
        if(userNameTujuan.contains("~#")){
            String[] arrayUser = userNameTujuan.split("~#");
            for(int i = 0; i < arrayUser.length; i++){
                arrKirim.add(arrayUser[i]);
            }
        }else
            arrKirim.add(userNameTujuan);
        String username = "";
        for (String s : arrKirim) {
            if(tujuanApp == TujuanApp.IK)
                username = getTopicIK(s);
            else
                username = getTopicOC(s);
            new FungsiAksesWebServer();
            ArrayList<ParameterPOSTItems> parameterKirim = new ArrayList<>();
            parameterKirim.add(new ParameterPOSTItems("topic", username));
            parameterKirim.add(new ParameterPOSTItems("judul", judul));
            parameterKirim.add(new ParameterPOSTItems("isi", messageKirim));
            // The inserted row is the queue entry that SendData later reads, posts and deletes.
            dbHelp.insertMessageFirebase(username, judul, messageKirim);
            Logger.WriteLog2("WARN", "Simpan Data ke ("+username+") dengan judul ("+judul+")", messageKirim, "", "", "", ctx);
        }
    }

    private void callAsynctask(){
        Logger.WriteLog2("WARN", "Call Asynctask Masuk", "", "", "", "", ctx);
        SendData sendData = new SendData();
        // Runs on the thread pool executor, so the batch does not wait behind other AsyncTasks on
        // the default serial executor.
        sendData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns true when the table ends up empty. It returns false when a reply could not be
     * parsed, a reply was empty, or the connection was lost while rows remained. In every case
     * onPostExecute re-arms the 200 ms poll unless sending is stopped, so rows left behind are
     * retried by a later batch.
     */
    class SendData extends AsyncTask<Boolean, Boolean, Boolean> {
        @Override
        protected Boolean doInBackground(Boolean... arg0) {
            showLog("start onBackground");
            // Starts true and can only become false. Once a batch has failed it stays failed, even
            // if later rows go through.
            boolean done = true;
            ArrayList<ItemMessageFirebase> arrMessage = new ArrayList<>();
            arrMessage = getDataMessage();
            Logger.WriteLog2("WARN", "Get Jumlah Data: "+arrMessage.size(), "", "", "", "", ctx);
            // Each pass posts the rows read from the table. After the pass the table is read
            // again, as the comment inside the loop explains.
            while(true){
                if(stopProsesKirim){
                    Logger.WriteLog2("WARN", "Stop Kirim Data Firebase ("+stopProsesKirim+")", "", "", "", "", ctx);
                    break;
                }
                for (ItemMessageFirebase itemMessage : arrMessage) {
                    if(stopProsesKirim){
                        Logger.WriteLog2("WARN", "Stop Kirim Data Firebase ("+stopProsesKirim+")", "", "", "", "", ctx);
                        break;
                    }
                    String hasilAksesWeb = "";
                    ArrayList<ParameterPOSTItems> parameterKirim = new ArrayList<>();
                    parameterKirim.add(new ParameterPOSTItems("topic", itemMessage.getTopik()));
                    parameterKirim.add(new ParameterPOSTItems("judul", itemMessage.getJudul()));
                    parameterKirim.add(new ParameterPOSTItems("isi", itemMessage.getIsiPesan()));
                    FungsiAksesWebServer fungsiAksesWebServer = new FungsiAksesWebServer();
                    showLog("kirimACP:"+itemMessage.getIsiPesan());
                    Logger.WriteLog2("WARN", "Kirim Data Firebase", itemMessage.getIsiPesan(), "", "", "", ctx);
                    // Blocking POST on the worker thread. An empty reply counts as a failed send,
                    // and the row stays in the table.
                    hasilAksesWeb = fungsiAksesWebServer.kirimKeWebServiceDenganUIDAutorization(alamatWeb,
                            parameterKirim,
                            null, 0, "POST");
                    Logger.WriteLog2("WARN", "Hasil Kirim Data Firebase: "+hasilAksesWeb, itemMessage.getIsiPesan(), "", "", "", ctx);
                    if(!hasilAksesWeb.equals("")){
                        try {
                            JSONObject jsonObject = new JSONObject(hasilAksesWeb);
                            // On a missing message_id, getString throws a JSONException. The catch
                            // below then marks the batch failed and keeps the row.
                            if(jsonObject.getString("message_id") != null){
                                showLog("kirimACP-complete"+itemMessage.getIsiPesan());
                                Logger.WriteLog2("WARN", "Kirim Data Firebase Complete", itemMessage.getIsiPesan(), "", "", "", ctx);
                                dbHelp.deleteMessageFirebase(itemMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            done = false;
                        }
                    }
                    // Example: replies ok, empty, ok give done true, then false, then it stays
                    // false, because the check is skipped once done is false.
                    if(done){
                        done = hasilAksesWeb.equals("") ? false : true;
                    }
                }
                // The table is read again after each pass. If it is empty the batch ends. If rows
                // remain after a failed send, or there is no connection, the batch ends with false.
                // If rows remain and the connection is up, the next pass starts with no wait.
                arrMessage.clear();
                arrMessage = getDataMessage();
                if(arrMessage.size() != 0){
                    if(!done)
                        break;
                    if(arrMessage.size() > 0){
                        if(!FungsiCekInternet.isConnectingToInternet(ctx)){
                            showLog("gak ada inet-ulangi");
                            Logger.WriteLog2("WARN", "Gagal Kirim Data Firebase karena tidak ada koneksi tetapi ada data pesan ", "", "", "", "", ctx);
                            done = false;
                            break;
                        }
                    }
                }else {
                    break;
                }
            }
            return done;
        }

        /**
         * A database exception yields an empty list, which the loop treats as an empty table. The
         * batch then ends with its current result.
         */
        private ArrayList<ItemMessageFirebase> getDataMessage() {
            ArrayList<ItemMessageFirebase> arrMessage = new ArrayList<>();
            try{
                arrMessage = dbHelp.selectMessageFirebase();
            }catch (Exception e) {
                e.printStackTrace();
            }
            return arrMessage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            showLog("stopProsesKirim: "+stopProsesKirim);
            // When stopped, nothing here re-arms the poll, so sending stays idle until something
            // posts runKirim again.
            if(!stopProsesKirim) {
                if (aBoolean) {
                    Logger.WriteLog2("WARN", "Proses Kirim Data Firebase Selesai", "", "", "", "", ctx);
                    showLog("Done");
                } else {
                    showLog("Ulangi nunggu 500 ms");
                    Logger.WriteLog2("WARN", "Ulangi Proses Kirim Data Firebase Tunggu 500ms", "", "", "", "", ctx);
                }
                setHandlerProsesCallAsynctask();
            }
        }
    }

    /**
     * Uses job id 0, the id isJobServiceOn looks for, so a call while that job is pending
     * schedules nothing. The job may run 100 ms after scheduling and must run by 300 ms.
     */
    private void callJobScheduler(){
        if(!isJobServiceOn()) {
            ComponentName componentName = new ComponentName(ctx, KirimPesanFirebaseJobscheduler.class);
            JobInfo.Builder builder = new JobInfo.Builder(0, componentName);
            builder.setMinimumLatency(100); //wait at least
            builder.setOverrideDeadline(300); //maximum delay
            JobScheduler jobScheduler = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        }
    }

    /**
     * KEEP leaves an existing work named cekAplikasirWorker in place instead of replacing it.
     */
    private void callWorkManager(){
        PeriodicWorkRequest request =
                new PeriodicWorkRequest.Builder(WorkerCekAplikasiMasihAktif.class, 30, TimeUnit.SECONDS)
                        .build();
        WorkManager workManager = WorkManager.getInstance();
        workManager.enqueueUniquePeriodicWork("cekAplikasirWorker", ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /**
     * statuses.get() blocks the calling thread until WorkManager answers. An empty list, or an
     * ExecutionException or InterruptedException, gives false.
     */
    private boolean isWorkScheduled(String tag) {
        WorkManager instance = WorkManager.getInstance();
        ListenableFuture<List<WorkInfo>> statuses = instance.getWorkInfosByTag(tag);
        try {
            boolean running = false;
            List<WorkInfo> workInfoList = statuses.get();
            for (WorkInfo workInfo : workInfoList) {
                WorkInfo.State state = workInfo.getState();
                running = state == WorkInfo.State.RUNNING | state == WorkInfo.State.ENQUEUED;
            }
            return running;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks only pending jobs, and only for id 0, the id callJobScheduler uses.
     */
    private boolean isJobServiceOn() {
        boolean hasBeenScheduled = false ;
        JobScheduler jobScheduler = (JobScheduler) ctx.getSystemService( Context.JOB_SCHEDULER_SERVICE ) ;
        for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
            if (jobInfo.getId() == 0) {
                hasBeenScheduled = true ;
                break ;
            }
        }
        return hasBeenScheduled ;
    }

    /**
     * Depends on the static Login_Activity.branch being set. Example: branch "jkt 01" and user
     * "Ani" give "IK_JKT 01_ani", which generateTopic reduces to "IK_JKT01_ani".
     */
    public static String getTopicIK(String username){
        String topic = Login_Activity.branch.toUpperCase();
        topic = "IK_"+topic+"_"+username.toLowerCase();
        return generateTopic(topic);
    }

    public static String getTopicOC(String username){
        String topic = "OC_"+username.toLowerCase();
        return generateTopic(topic);
    }

    /**
     * Removes every character other than letters, digits and - _ . ~ %, so "a.b@c d" becomes
     * "a.bcd". Two names that differ only in removed characters map to the same topic.
     */
    private static String generateTopic(String topic){
        return topic.replaceAll("[^a-zA-Z0-9-_.~%]", "");
    }


    // Hanya menghentikan pengiriman berikutnya; pesan yang sedang dikirim tetap berjalan
    public void stopProsesKirim() {
        stopProsesKirim = true;
    }

    private void showLog(String message){
        Log.e("SendDataFB", message);
    }

    /**
     * The topic is recorded first so that runSubscribe retries the same one. The instance-id
     * request only logs the token, and the topic work below runs without waiting for it.
     */
    private void prosesSubscribeFireBase(String usernameSubscribeFireBase){
        usernameSubscribeG = usernameSubscribeFireBase;
        try {

            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(
                    new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                FungsiUmum.showLog("firebase", "getInstanceId failed : "+task.getException());
                                Logger.WriteLog2("WARN", "GetInstanceId GAGAL "+"", "", "", "", "", ctx);
                                return;
                            }

                            // Get new Instance ID token
                            String token = task.getResult().getToken();

                            // Log
                            String msg = ctx.getString(R.string.msg_token_fmt, token);
                            FungsiUmum.showLog("firebase", "Message : "+msg);
                        }
                    });
        }catch (Exception e){
            FungsiUmum.showLog("firebase", "Gagal Init "+e.getMessage());
            Logger.WriteLog("WARN", "GetInstanceId GAGAL MASUK CATCH", "", "", e.getStackTrace(), e.getMessage(), ctx);
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            String s = writer.toString();
            String cause_error = "\r\n"+e.getMessage()+"\r\n";

            // Besides logging, the stack trace and message are appended to a local error file
            // headed by the shared kodeKat and the device date and time.
            FungsiUmum.createFileAppend("errorFireBase", "\n=====ERROR "+ Login_Activity.kodeKat+" "+FungsiUmum.getDateTglDeviceString()+" "+ FungsiUmum.getCurrentTime()+"======\n"
                        + "************ CAUSE OF ERROR ************\n\n" + s+cause_error);
        }
        String userSubscribeSettingVaribel = fungsiSetSharedPreferencesSettingVariabel.getUserSubscribe();
        String userElsaSettingVaribel = fungsiSetSharedPreferencesSettingVariabel.getElsaUser();
        // The ELSA topic comes from the shared Setting_variabel_OC.ELSAUser and is compared with
        // the stored one. When they differ, the old stored topic is unsubscribed and the new one
        // subscribed. The preference is updated only after Firebase reports success.
        String userElsaSubscribe = Setting_variabel_OC.ELSAUser.equals("") ? "" : generateTopic("ELSAUSER_" + Setting_variabel_OC.ELSAUser);
        //cek elsa
        if(!userElsaSettingVaribel.equals(userElsaSubscribe)){
            if(!userElsaSettingVaribel.equals(""))
                prosesUnSubscribeFireBase(userElsaSettingVaribel);
            // This unbraced if covers the whole try statement, so an empty ELSA topic skips both
            // the subscribe and any retry.
            if(!userElsaSubscribe.equals(""))
                try{
                    String saveElsaUser = userElsaSubscribe;
                    FirebaseMessaging.getInstance().subscribeToTopic(userElsaSubscribe)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if(task.isSuccessful())
                                        fungsiSetSharedPreferencesSettingVariabel.setElsaUser(saveElsaUser);
                                    else
                                        setHandlerProsesSubscribe();
                                }
                            });
                }catch (Exception ex){
                    FungsiUmum.showLog("firebase", "Ada Error Bro2 "+ex.getMessage());
                    Logger.WriteLog("WARN", "Subscribe GAGAL MASUK CATCH", "", "", ex.getStackTrace(), ex.getMessage(), ctx);
                    setHandlerProsesSubscribe();
                }
        }
        //cek subscribe biasa
        if(!userSubscribeSettingVaribel.equals(usernameSubscribeFireBase)){
            if(!userSubscribeSettingVaribel.equals(""))
                prosesUnSubscribeFireBase(userSubscribeSettingVaribel);
            try{
                FirebaseMessaging.getInstance().subscribeToTopic(usernameSubscribeFireBase)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                String msg = "Subscribe ";
                                if(task.isSuccessful())
                                    msg = msg + "Success";
                                else
                                    msg = msg + "Failed";
                                Logger.WriteLog2("WARN", "Subscribe: "+msg, "", "", "", "", ctx);
                                FungsiUmum.showLog("firebase", ""+msg);
                                if(task.isSuccessful()){
                                    // After success the pending topic is cleared and the
                                    // preference now holds the same topic, so a later runSubscribe
                                    // resubscribes to it.
                                    usernameSubscribeG = "";
                                    fungsiSetSharedPreferencesSettingVariabel.setUserSubscribe(usernameSubscribeFireBase);
                                    //kirim untuk cek nama userid
                                    kirimUntukCekLoginDiDeviceLain();
                                }else{
                                    setHandlerProsesSubscribe();
                                }
                            }
                        });
            } catch (Exception ex) {
                FungsiUmum.showLog("firebase", "Ada Error Bro3 "+ex.getMessage());
                Logger.WriteLog("WARN", "Subscribe GAGAL MASUK CATCH", "", "", ex.getStackTrace(), ex.getMessage(), ctx);
                setHandlerProsesSubscribe();
            }
        }else{
            kirimUntukCekLoginDiDeviceLain();
        }
    }

    /**
     * The success log and the clearing of the pending topic happen right after the request is
     * issued, without waiting for the listener. A failure reported to the listener is only logged.
     * A retry through runUnSubscribe is posted only when issuing the request throws.
     */
    private void prosesUnSubscribeFireBase(String usernameUnSubscribeFireBase){
        usernameUnSubscribeG = usernameUnSubscribeFireBase;
        try{
            FirebaseMessaging.getInstance().unsubscribeFromTopic(usernameUnSubscribeFireBase)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            String msg = "Subscribe ";
                            if(task.isSuccessful())
                                msg = msg + "Success";
                            else
                                msg = msg + "Failed";
                            FungsiUmum.showLog("firebase", ""+msg);
                        }
                    });
            Logger.WriteLog2("WARN", "UnSubscribe: Success", "", "", "", "", ctx);
            usernameUnSubscribeG = "";
        } catch (Exception ex) {
            FungsiUmum.showLog("firebase", "Ada Error Bro4 "+ex.getMessage());
            Logger.WriteLog("WARN", "UnSubscribe GAGAL MASUK CATCH", "", "", ex.getStackTrace(), ex.getMessage(), ctx);
            setHandlerProsesUnSubscribe();
        }
    }

    /**
     * Example: "Ani" becomes topic "OC_ani" before subscribing.
     */
    public void subscribeFireBase(String username){
        String usernameSubscribeFireBase = getTopicOC(username);
        prosesSubscribeFireBase(usernameSubscribeFireBase);
    }

    /**
     * Drops the fixed OMEGAPOS_ANDROID topic and the stored user topic. The stored preference is
     * left as it was, and the ELSA topic is not touched.
     */
    public void unSubscribeFireBase(){
        prosesUnSubscribeFireBase(topicOmegaPOSAndroid);
        if(!fungsiSetSharedPreferencesSettingVariabel.getUserSubscribe().equals(""))
            prosesUnSubscribeFireBase(fungsiSetSharedPreferencesSettingVariabel.getUserSubscribe());
    }

    /**
     * The leading apostrophe becomes part of the name passed to getTopicOC, where generateTopic
     * strips it, so user "Ani" still gets topic "OC_ani". The body carries the device ID after a
     * fixed marker, and like every message it is only queued for a later poll.
     */
    private void kirimUntukCekLoginDiDeviceLain(){
        String userTujuan = "'"+fungsiSetSharedPreferencesSettingVariabel.getUsername();
        String judul = "ID User";
        String message = "#CHECK#DEVICEID#" + fungsiSetSharedPreferencesSettingVariabel.getDeviceID();
        kirimMessage(userTujuan, judul, message, FungsiKirimFirebase.TujuanApp.OC);
    }
}
