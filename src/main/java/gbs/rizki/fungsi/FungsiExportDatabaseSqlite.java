/*
 * Backs up the app's IdeKuliner database file by copying it into an OmegaBizCloud/Database/Backup
 * folder, under the app's external files directory on API 30 and later or under the external
 * storage root before that. eksekusiExportDatabase starts an AsyncTask that shows a non-cancelable
 * dialog, exports under a timestamped name fixed when the task is created, then asks isFileAda
 * whether that file exists and shows a success or error message. exportDatabase swallows its
 * exceptions, so the file's existence is the only signal of success.
 */
package gbs.rizki.fungsi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import gbs.omegabiz.cloud.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FungsiExportDatabaseSqlite {
    Context ctx;
    public FungsiExportDatabaseSqlite(Context ctxx){
        ctx=ctxx;

    }
    public  void exportDatabase(String nama_file){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                File sd = Environment.getDataDirectory();
                // The doubled slashes collapse when File normalises the path, giving
                // data/<package>/databases/IdeKuliner under the data directory.
                String currentDBPath = "//data//" + ctx.getPackageName() + "//databases//IdeKuliner";
                File dir=new File(ctx.getExternalFilesDir(null), "OmegaBizCloud/Database/");
                // mkdirs also makes missing parents, so Database exists before Backup is made.
                if(!dir.exists()) { dir.mkdirs(); }
                File dir1=new File(ctx.getExternalFilesDir(null), "OmegaBizCloud/Database/Backup/");
                if(!dir1.exists()) { dir1.mkdir(); }
                File currentDB = new File(sd, currentDBPath);
                File backupDB = new File(ctx.getExternalFilesDir(null), "OmegaBizCloud/Database/Backup/"+nama_file);
                // When the database file is missing nothing is copied and no error is raised;
                // isFileAda then reports failure.
                if (currentDB.exists()) {
                    salin(currentDB, backupDB);
                }
            }else{
                File sd = Environment.getExternalStorageDirectory();
                File data = Environment.getDataDirectory();

                // Before API 30 the export is skipped entirely when external storage is not
                // writable.
                if (sd.canWrite()) {
                    String currentDBPath = "//data//" + ctx.getPackageName() + "//databases//IdeKuliner";
                    File dir=new File(sd+"/OmegaBizCloud/Database/");
                    if(!dir.exists()) { dir.mkdirs(); }
                    File dir1=new File(sd+"/OmegaBizCloud/Database/Backup/");
                    if(!dir1.exists()) { dir1.mkdir(); }
                    File currentDB = new File(data, currentDBPath);
                    File backupDB = new File(sd+"/OmegaBizCloud/Database/Backup/" , nama_file);
                    if (currentDB.exists()) {
                        salin(currentDB, backupDB);
                    }
                }
            }

        } catch (Exception e) {

        }
    }
    /** Copies the database; a copy that fails part way is deleted, so isFileAda does not count it as an export. */
    private static void salin(File currentDB, File backupDB) throws IOException {
        // Opened before the try, so if opening fails there is nothing to close; dst is opened
        // inside so src is closed even when the backup file cannot be created.
        FileChannel src = new FileInputStream(currentDB).getChannel();
        try {
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            boolean ok = false;
            try {
                // Copies src.size() bytes from position 0 in one transferFrom call.
                dst.transferFrom(src, 0, src.size());
                ok = true;
            } finally {
                dst.close();
                if (!ok) { backupDB.delete(); }
            }
        } finally {
            src.close();
        }
    }
    public String namaFileDb(){
        // The name is "backup", then yyyyMMdd, a space, HHmmss, then ".db", at one-second
        // resolution, so two exports in the same second share a name and the later copy overwrites
        // the earlier.
        return "backup"+new SimpleDateFormat("yyyyMMdd HHmmss").format(new Date())+".db";
    }
    public boolean isFileAda(String nama_fileDb){
        boolean hasil=false;

        try {
            File backupDB;
            // Mirrors the path choice in exportDatabase so both build the same backup path for a
            // given name; the pre-API 30 branch checks even when storage is not writable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                backupDB = new File(ctx.getExternalFilesDir(null), "OmegaBizCloud/Database/Backup/"+nama_fileDb);
            }else{
                File sd = Environment.getExternalStorageDirectory();
                backupDB = new File(sd+"/OmegaBizCloud/Database/Backup/" , nama_fileDb);
            }

            hasil = backupDB.exists();

        }catch (Exception ex){
        }
        return hasil;
    }
    public void eksekusiExportDatabase(){
        // THREAD_POOL_EXECUTOR lets the task run beside other AsyncTasks instead of queuing on the
        // serial default; as with any AsyncTask it must be started on the main thread, where
        // onPreExecute shows the dialog.
        new ExportDatabase().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    private class ExportDatabase extends AsyncTask<String, String, String>{
        /**
         * Computed once when the task object is created; a second namaFileDb call in a later
         * second would yield a different name.
         */
        String namaFile=namaFileDb();
        ProgressDialog	pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // export under the same name that onPostExecute checks
            String nama_fileDb=namaFile;
            exportDatabase(nama_fileDb);
            return null;
        }
        protected void onPostExecute(String file_url) {
            // dismiss the dialog
            pDialog.dismiss();
            boolean ada=isFileAda(namaFile);
            // On success the message appends "/" and the file name to the success string resource.
            String pesan=(ada)?ctx.getResources().getString(R.string.pesan_berhasil_export_database)+"/"+namaFile:ctx.getResources().getString(R.string.pesan_gagal_export_database);
            FungsiDialog.pesan_peringatan(pesan, false, (ada)?"SUCCESS":"ERROR", ctx);

        }
    }
}
