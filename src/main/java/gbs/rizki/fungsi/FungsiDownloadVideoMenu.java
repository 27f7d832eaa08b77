/*
 * Downloads a list of video files, each named by a string appended both to a remote base address
 * and to a local folder path, inside an AsyncTask that reports progress through one ongoing
 * notification. onPreExecute builds the notification on the UI thread, doInBackground fetches the
 * files one after another over HTTP GET, onProgressUpdate refreshes the notification, and
 * onPostExecute marks it finished. fileDalamFolder resolves each local target and refuses names
 * that lead outside the folder; deleteVideoLocal empties that folder.
 */
package gbs.rizki.fungsi;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class FungsiDownloadVideoMenu {
    private Context ctx;
    /**
     * Relative file names; each is appended to Setting_variabel_OC.alamatVideo for the request and
     * to alamatVideoMenuLocal for the saved file.
     */
    private ArrayList<String> listVideoMenu;
    private DatabaseHelper dbHelp;

    public FungsiDownloadVideoMenu(Context ctx, ArrayList<String> list_video_menu){
        this.ctx=ctx;
        this.listVideoMenu=list_video_menu;
    }
    private void deleteVideoLocal(){
        File object =  new File(Setting_variabel_OC.alamatVideoMenuLocal);
        if( object.isDirectory() ){
            String[] allChildren = object.list();
            // Only direct children are removed; File.delete fails on a subfolder that still holds
            // files, so such a subfolder stays.
            for ( int i = 0; i < allChildren.length; i++ ){
                new File( object,allChildren[i] ).delete();
            }
        }
    }
    public void downloadVideo(){
    }

    /**
     * Appending "x" and taking the parent gives the folder part of base: for base "/v/" and nama
     * "a.mp4" the folder is /v and the target /v/a.mp4, which passes, while nama "../a.mp4"
     * resolves to /a.mp4 and throws IOException.
     */
    private static File fileDalamFolder(String base, String nama) throws IOException {
        File folder = new File(base + "x").getAbsoluteFile().getParentFile();
        File target = new File(base + nama);
        String folderPath = folder.getCanonicalPath();
        // The trailing separator keeps a sibling such as /v2/a.mp4 from passing the prefix test
        // for folder /v.
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        if (!target.getCanonicalPath().startsWith(folderPath)) {
            throw new IOException("Invalid video file name: " + nama);
        }
        return target;
    }

    class AsynctaskProsesDownload  extends AsyncTask<String, String, String> {
        NotificationCompat.Builder mBuilder;
        NotificationManager mNotifyManager;
        /**
         * One notification id is reused, so every update replaces the same notification instead of
         * adding new ones.
         */
        int idNotifikasi=Setting_variabel_OC.idNotifDownloadVideoMenu;
        int maxList=0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Taken once on the UI thread for the "(i/max)" text shown in every update.
            maxList=listVideoMenu.size();

            mNotifyManager =
                    (NotificationManager) ctx.getSystemService(ctx.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(ctx);
            mBuilder.setContentTitle("Video Download")
                    .setContentText("Download in progress (0/"+maxList+")")
                    .setSmallIcon(R.drawable.download);
        }

        @Override
        protected String doInBackground(String... params) {
            for(int ii=0; ii<listVideoMenu.size();ii++){
                try{
                    String urlData=listVideoMenu.get(ii);
                    // Resolved before connecting, so a rejected name makes no network request and
                    // the catch below moves on to the next file.
                    File fileTujuan = fileDalamFolder(Setting_variabel_OC.alamatVideoMenuLocal, urlData);
                    URL url = new URL(Setting_variabel_OC.alamatVideo+urlData);
                    HttpURLConnection c = (HttpURLConnection)url.openConnection();
                    try {
                        c.setRequestMethod("GET");
                        c.setDoOutput(false);
                        c.connect();
                        // getContentLength returns -1 when the server sends no length; the check
                        // below then skips progress updates for that file.
                        int lenghtOfFile = c.getContentLength();
                        try (FileOutputStream f = new FileOutputStream(fileTujuan);
                             InputStream in = c.getInputStream()) {
                            byte[] buffer = new byte[1024];
                            int len1 = 0;
                            long total = 0;
                            while ((len1 = in.read(buffer)) > 0) {
                                total += len1; //total = total + len1

                                if (lenghtOfFile > 0) {
                                    // Computed in long so total*100 cannot overflow int on large
                                    // files: 512000 of 1024000 bytes gives 50. The third value is
                                    // the zero-based index, so the first file shows as 0.
                                    publishProgress("" + (int)((total*100)/lenghtOfFile),"100",""+ii);
                                }
                                f.write(buffer, 0, len1);
                            }
                        }
                    } finally {
                        // Runs after try-with-resources has closed both streams, including when
                        // the copy fails part way.
                        c.disconnect();
                    }
                }catch (Exception e) {
                    // A failure ends only the current file; the loop continues with the next
                    // entry.
                    Log.e("error download video", e.getMessage());
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            int max=Integer.parseInt(progress[1]);
            int total=Integer.parseInt(progress[0]);
            mBuilder.setProgress(max, total, false)
                    .setContentText("Download in progress ("+progress[2]+"/"+maxList+")");
            mNotifyManager.notify(idNotifikasi, mBuilder.build());
        }

        @Override
        protected void onPostExecute(String result) {
            mBuilder.setContentText("Download completed").setProgress(0,0,false);

            mNotifyManager.notify(idNotifikasi, mBuilder.build());
            // Cancelling right after the final notify removes the notification, so the completed
            // text does not stay visible.
            mNotifyManager.cancel(idNotifikasi);
        }
    }
}
