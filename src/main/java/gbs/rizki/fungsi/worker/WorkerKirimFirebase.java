/*
 * Delivers push messages queued in the local database by posting each one to a fixed web endpoint
 * and deleting each row whose reply is JSON carrying a message_id. doWork creates the
 * DatabaseHelper before sendData runs, and sendData and getDataMessage both rely on it. sendData
 * keeps sending and re-reading the table until it is empty or a pass fails, and doWork maps that
 * outcome to success or retry. The inner SendData task holds a copy of the same loop that keeps
 * passing until the table is empty, without stopping on a failed pass.
 */
package gbs.rizki.fungsi.worker;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import gbs.rizki.fungsi.FungsiAksesWebServer;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;
import gbs.rizki.model.ItemMessageFirebase;

import java.util.ArrayList;

import org.json.JSONObject;

public class WorkerKirimFirebase extends Worker{
    /**
     * The endpoint every message is POSTed to, by both sendData and SendData.
     */
    private final String alamatWeb = "https://api-prod.vendor.example/v1/fcm/send";
    private Context ctx;
    private DatabaseHelper dbHelp;
    public WorkerKirimFirebase(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        // The context kept here is replaced in doWork by the application context before any
        // database access.
        this.ctx = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        ctx = getApplicationContext();
        // dbHelp is created fresh on each run and must be set before sendData, getDataMessage or
        // SendData touch the database.
        dbHelp = new DatabaseHelper(ctx);
        // A false result, from a failed send, a bad reply or a stop request, returns retry so
        // WorkManager runs this worker again and the rows still stored are tried again.
        if(sendData()){
            return Result.success();
        }else{
            return Result.retry();
        }
    }

    //kirim semua pesan firebase di DB, yang berhasil terkirim dihapus dari DB
    private boolean sendData() {
            // The outer loop ends when a re-query finds no rows left, when a pass had a failed
            // send, or when the worker is stopped. Failed rows are left for the next retry.
            Boolean loop = true;
            ArrayList<ItemMessageFirebase> listData = new ArrayList<>();
            // If the query throws, this is an empty list: no send happens, the re-query is also
            // empty and the worker returns success.
            listData = getDataMessage();
            boolean sukses = true;
            while (loop){
                if (isStopped()) {
                    // A stop between passes returns false, which doWork turns into retry.
                    return false;
                }
                for(ItemMessageFirebase dataFirebase : listData){
                    // Checked before each send so a stopped worker posts nothing further, and
                    // unsent rows stay in the table.
                    if (isStopped()) {
                        sukses = false;
                        break;
                    }
                    ArrayList<ParameterPOSTItems> datasend = new ArrayList<>();
                    // Each message goes out as three fields, topic, judul and isi, taken from the
                    // stored row.
                    datasend.add(new ParameterPOSTItems("topic",dataFirebase.getTopik()));
                    datasend.add(new ParameterPOSTItems("judul",dataFirebase.getJudul()));
                    datasend.add(new ParameterPOSTItems("isi",dataFirebase.getIsiPesan()));
                    FungsiAksesWebServer fungsiWeb = new FungsiAksesWebServer();
                    Log.e("kirimACP",dataFirebase.getIsiPesan());
                    String hasil = fungsiWeb.kirimKeWebServiceDenganUIDAutorization(alamatWeb,datasend,null,0,"POST");
                    // An empty reply string counts as a failed request and leaves the row in the
                    // table.
                    if(!hasil.equals("")){//jika hasil tidak error
                        try {
                            JSONObject dataJson = new JSONObject(hasil);
                            // getString throws when message_id is missing, so a reply without it
                            // lands in the catch, marks the pass failed and keeps the row.
                            String messageID = dataJson.getString("message_id");
                            //jika messageID tidak null artinya sukses...maka hapus dari database
                            if (messageID!=null){
                                //jika sukses hapus data firebase
                                Log.e("kirimACP-complete",dataFirebase.getIsiPesan());
                                dbHelp.deleteMessageFirebase(dataFirebase);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sukses = false;
                        }
                    }
                    if(sukses){
                        // Once false, sukses stays false for the rest of the pass. For example,
                        // with three rows where the second gets "": the first is deleted, sukses
                        // turns false at the second, the third is still sent, and the loop then
                        // ends.
                        sukses = !hasil.equals("");
                    }
                }
                //ambil ulang data yang belum terkirim
                listData.clear();
                // Re-reading picks up rows added while the pass ran; when all were sent and none
                // were added the list is empty and the loop ends with sukses true.
                listData = getDataMessage();
                if(listData.size()==0 || !sukses){
                    loop = false;
                }
            }
        return sukses;
    }

    /**
     * Returns the stored messages, or an empty list if the query throws, so callers never see a
     * database exception.
     */
    private ArrayList<ItemMessageFirebase> getDataMessage(){
        ArrayList<ItemMessageFirebase> listData = new ArrayList<>();
        try {
            listData = dbHelp.selectMessageFirebase();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return listData;
    }

    /**
     * Inner task repeating the send loop; isStopped and dbHelp here belong to the enclosing
     * worker, so dbHelp must already be set by doWork.
     */
    private class SendData extends AsyncTask<Boolean, Boolean, Boolean> {
        @Override
        protected Boolean doInBackground(Boolean... booleans) {
            Boolean loop = true;
            ArrayList<ItemMessageFirebase> listData = new ArrayList<>();
            listData = getDataMessage();
            boolean sukses = true;
            // Only an empty table or a stop ends this loop, so a failed pass is repeated straight
            // away while rows remain.
            while (loop && !isStopped()){
                for(ItemMessageFirebase dataFirebase : listData){
                    if (isStopped()) {
                        sukses = false;
                        break;
                    }
                    ArrayList<ParameterPOSTItems> datasend = new ArrayList<>();
                    datasend.add(new ParameterPOSTItems("topic",dataFirebase.getTopik()));
                    datasend.add(new ParameterPOSTItems("judul",dataFirebase.getJudul()));
                    datasend.add(new ParameterPOSTItems("isi",dataFirebase.getIsiPesan()));
                    FungsiAksesWebServer fungsiWeb = new FungsiAksesWebServer();
                    Log.e("kirimACP",dataFirebase.getIsiPesan());
                    String hasil = fungsiWeb.kirimKeWebServiceDenganUIDAutorization(alamatWeb,datasend,null,0,"POST");
                    if(!hasil.equals("")){//jika hasil tidak error
                        try {
                            JSONObject dataJson = new JSONObject(hasil);
                            String messageID = dataJson.getString("message_id");
                            //jika messageID tidak null artinya sukses...maka hapus dari database
                            if (messageID!=null){
                                //jika sukses hapus data firebase
                                Log.e("kirimACP-complete",dataFirebase.getIsiPesan());
                                dbHelp.deleteMessageFirebase(dataFirebase);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sukses = false;
                        }
                    }
                    if(sukses){
                        sukses = !hasil.equals("");
                    }
                }
                //ambil ulang data yang belum terkirim
                listData.clear();
                listData = getDataMessage();
                if(listData.size()==0){
                    loop = false;
                }
            }
            return sukses;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean sukses) {
        }

        /**
         * Same fallback as the outer getDataMessage: any query exception yields an empty list.
         */
        private ArrayList<ItemMessageFirebase> getDataMessage(){
            ArrayList<ItemMessageFirebase> listData = new ArrayList<>();
            try {
                listData = dbHelp.selectMessageFirebase();
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return listData;
        }
    }
}
