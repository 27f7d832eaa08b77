/*
 * Screen for editing the logged-in branch's voucher print settings: a print switch, a nominal
 * amount, a logo height and up to three logo images. On create, GetData reads the branch's
 * Kategori row through SQLEksek into static Setting_variabel_OC fields. It then fills the form and
 * shows each logo, downloading it from Setting_variabel_OC.alamatImage when no local copy exists.
 * Picking an image goes through the storage picker to onActivityResult, which saves a scaled JPEG
 * into the logo folder and stores its file name as that ImageView's tag; an empty tag marks an
 * empty slot. The save menu runs SaveData, which writes the settings, uploads over FTP every
 * non-empty logo name that differs from the loaded one, and then offers an app restart.
 */
package gbs.rizki.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Activity_Close_Restart;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.BitmapUtils;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;

import id.zelory.compressor.Compressor;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ActivityPrintVoucherSetting extends AbstractAllActivity {
    String TAG = "ActivityPrintVoucherSetting";
    Context ctx;
    EditText ed_NominalUndian,ed_HeightLogoUndian;
    Switch sw_CetakUndian;
    /**
     * Each preview's tag holds only the file name of its logo, never a full path; setImageView
     * sets it, Delete resets it to an empty string, and SaveData reads it as the value to store.
     */
    ImageView img_preview1,img_preview2,img_preview3;
    /**
     * Request code passed to FungsiUmum.getGambarDariStorage and matched in onActivityResult, so
     * only results from this picker are handled there.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Slot (1 to 3) that the next picked image goes to; set just before the picker starts and
     * reset to 0 after every activity result. Being static, it is shared by all instances of this
     * activity in the process.
     */
    private static int selectedImagePreview;
    DatabaseHelper databaseHelper;
    SQLiteDatabase db;

    @Override
    public void initOnCreate() {
        setContentView(R.layout.activity_print_voucher_setting);
        ctx = this;
        databaseHelper = new DatabaseHelper(ctx);
        // A writable handle is needed because SaveData runs an UPDATE on the local tambahan table
        // through this field.
        db = databaseHelper.getWritableDatabase();

        sw_CetakUndian = findViewById(R.id.sw_CetakUndian);
        ed_NominalUndian = findViewById(R.id.ed_NominalUndian);
        ed_HeightLogoUndian = findViewById(R.id.ed_HeightLogoUndian);
        img_preview1 = findViewById(R.id.img_preview1);
        // Tags start as empty strings rather than the default null, so the getTag().equals("")
        // checks in the click handlers cannot hit a null tag.
        img_preview1.setTag("");
        img_preview2 = findViewById(R.id.img_preview2);
        img_preview2.setTag("");
        img_preview3 = findViewById(R.id.img_preview3);
        img_preview3.setTag("");
        // The formatter is attached to the amount field; SaveData strips commas before parsing it,
        // and GetData fills it in US grouping, for example "1,500,000".
        ed_NominalUndian.addTextChangedListener(new CurrencyFormatter(ed_NominalUndian));
        // A slot that already has a logo offers Change or Delete in a list dialog; an empty slot
        // goes straight to the picker.
        img_preview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!img_preview1.getTag().equals("")){
                    Dialog d = new Dialog(ctx);
                    final AlertDialog builder = new AlertDialog.Builder(ctx).create();
                    builder.setCancelable(true);
                    builder.setTitle("Action");

                    // List positions follow the order the items are added: 0 is Change and 1 is
                    // Delete.
                    final ListView lv = new ListView(ActivityPrintVoucherSetting.this);

                    final ArrayList<String> items = new ArrayList<String>();
                    items.add("Change");
                    items.add("Delete");

                    ArrayAdapter<String> adapter =
                            new ArrayAdapter<String>(ActivityPrintVoucherSetting.this, android.R.layout.simple_list_item_1, android.R.id.text1,items);
                    lv.setAdapter(adapter);

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Change records slot 1 before starting the picker, because the result
                            // arrives later in onActivityResult, which only knows the slot through
                            // selectedImagePreview.
                            if (position==0){
                                selectedImagePreview = 1;
                                FungsiUmum.getGambarDariStorage(ctx, RESULT_LOAD_IMAGE);
                            } else if (position==1){
                                // Delete empties the tag, so SaveData reads an empty name for this
                                // slot, and the placeholder drawable is shown again.
                                img_preview1.setTag("");
                                img_preview1.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                        R.drawable.addimage));
                            }
                            // The dialog closes after either choice.
                            builder.dismiss();
                        }
                    });
                    builder.setView(lv);
                    builder.show();
                } else {
                    selectedImagePreview = 1;
                    FungsiUmum.getGambarDariStorage(ctx, RESULT_LOAD_IMAGE);
                }
            }
        });
        // Same Change/Delete flow as slot 1, but it writes 2 into selectedImagePreview and clears
        // img_preview2.
        img_preview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!img_preview2.getTag().equals("")){
                    Dialog d = new Dialog(ctx);
                    final AlertDialog builder = new AlertDialog.Builder(ctx).create();
                    builder.setCancelable(true);
                    builder.setTitle("Action");

                    final ListView lv = new ListView(ActivityPrintVoucherSetting.this);

                    final ArrayList<String> items = new ArrayList<String>();
                    items.add("Change");
                    items.add("Delete");

                    ArrayAdapter<String> adapter =
                            new ArrayAdapter<String>(ActivityPrintVoucherSetting.this, android.R.layout.simple_list_item_1, android.R.id.text1,items);
                    lv.setAdapter(adapter);

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position==0){
                                selectedImagePreview = 2;
                                FungsiUmum.getGambarDariStorage(ctx, RESULT_LOAD_IMAGE);
                            } else if (position==1){
                                img_preview2.setTag("");
                                img_preview2.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                        R.drawable.addimage));
                            }
                            builder.dismiss();
                        }
                    });
                    builder.setView(lv);
                    builder.show();
                } else {
                    selectedImagePreview = 2;
                    FungsiUmum.getGambarDariStorage(ctx, RESULT_LOAD_IMAGE);
                }
            }
        });
        // Same flow for the third slot, using the value 3 and img_preview3.
        img_preview3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!img_preview3.getTag().equals("")){
                    Dialog d = new Dialog(ctx);
                    final AlertDialog builder = new AlertDialog.Builder(ctx).create();
                    builder.setCancelable(true);
                    builder.setTitle("Action");

                    final ListView lv = new ListView(ActivityPrintVoucherSetting.this);

                    final ArrayList<String> items = new ArrayList<String>();
                    items.add("Change");
                    items.add("Delete");

                    ArrayAdapter<String> adapter =
                            new ArrayAdapter<String>(ActivityPrintVoucherSetting.this, android.R.layout.simple_list_item_1, android.R.id.text1,items);
                    lv.setAdapter(adapter);

                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position==0){
                                selectedImagePreview = 3;
                                FungsiUmum.getGambarDariStorage(ctx, RESULT_LOAD_IMAGE);
                            } else if (position==1){
                                img_preview3.setTag("");
                                img_preview3.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                        R.drawable.addimage));
                            }
                            builder.dismiss();
                        }
                    });
                    builder.setView(lv);
                    builder.show();
                } else {
                    selectedImagePreview = 3;
                    FungsiUmum.getGambarDariStorage(ctx, RESULT_LOAD_IMAGE);
                }
            }
        });

        // Running on the thread pool executor lets GetData start without waiting behind other
        // AsyncTasks queued on the default serial executor.
        new GetData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick that carries data is processed; a cancelled pick still falls
        // through to the reset below.
        super.onActivityResult(requestCode, resultCode, data);
        // Request Image di Galery Storage
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {

            Uri selectedImage = data.getData();

            String imagePATH = getRealPathFromURI(selectedImage);
            Log.i(TAG, "onActivityResult: imagePATH " + imagePATH);

            if (imagePATH != null) {
                File fileImage = new File(imagePATH);
                String lastName = imagePATH.substring(imagePATH.lastIndexOf("/"));

                String extension = lastName.substring(lastName.lastIndexOf("."));
            }
            // The timestamp pattern gives 14 digits (day, month, year, hour, minute, second) with
            // no separators.
            String waktu = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());

            // Slashes are removed from the branch code so it cannot add directory levels to the
            // file name; for example, branch "A/01" gives "LogoUndianA01" plus the 14 digits and
            // ".jpg".
            String kode = "LogoUndian"+Login_Activity.kodeKat.replaceAll("/", "")+waktu+".jpg";
            // The image is written to disk before setImageView runs, because setImageView decodes
            // from the saved file rather than from the picked Uri.
            saveImage(ctx,selectedImage,kode);

            // The saved file is shown in the recorded slot; with slot 0 the file is still written
            // but no preview or tag changes.
            if (selectedImagePreview == 1){
                setImageView(kode,img_preview1);
            } else if (selectedImagePreview == 2){
                setImageView(kode, img_preview2);
            } else if (selectedImagePreview == 3){
                setImageView(kode, img_preview3);
            }
        }
        // Reset so a later result cannot land in a slot left over from an earlier click.
        selectedImagePreview = 0;
    }

    /**
     * Resolves a content Uri to a file path by reading the MediaStore DATA column of the first
     * row; it returns null when the query yields no rows.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String ev_getPath = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            ev_getPath = cursor.getString(column_index);
        }
        cursor.close();
        return ev_getPath;
    }

    /**
     * Decodes the picked image with sampling and rotation handling, downsizes it through
     * FungsiUmum.scaleDown, writes it as a JPEG and then runs Compressor on the written file.
     * Exceptions are printed and swallowed, so the caller continues to setImageView even when
     * writing failed.
     */
    void saveImage(Context ctx,Uri selectedImage, String fileName){
        Bitmap bitmap = BitmapUtils.handleSamplingAndRotationBitmap(ctx,selectedImage);
        FungsiUmum fu = new FungsiUmum(ctx);

        bitmap = fu.scaleDown(bitmap,600,true);

        File f;
        // On API 30 and above the folder lies under the app's external files directory, using the
        // relative alamatFileLogoUndian30; below that it is the path alamatFileLogoUndian.
        // setImageView, upload and download repeat this rule, and all must agree for a saved file
        // to be found again.
        if (Build.VERSION.SDK_INT>=30){
            f = new File(ctx.getExternalFilesDir(null), Setting_variabel_OC.alamatFileLogoUndian30);
        }else {
            f = new File(Setting_variabel_OC.alamatFileLogoUndian);
        }
        // mkdirs also creates any missing parent folders.
        if (!f.exists()) {
            f.mkdirs();
        }

        File pathFile;
        if (Build.VERSION.SDK_INT>=30){
            // Here the file name is appended straight onto the folder string, so a trailing
            // separator in that string decides whether the file lands inside the folder.
            pathFile = new File(ctx.getExternalFilesDir(null), Setting_variabel_OC.alamatFileLogoUndian30+fileName);
        }else {
            pathFile = new File(f,fileName);
        }

        try {
            FileOutputStream out = new FileOutputStream(pathFile);
            // The JPEG is written at quality 80, and the stream is flushed and closed before
            // Compressor reads the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();

            new Compressor(this).compressToFile(pathFile);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the same path that saveImage wrote, decodes it into the view, and stores the bare
     * file name as the tag. The tag is set even when decodeFile finds nothing and returns null.
     */
    void setImageView(String fileName, ImageView img){
        String path = "";
        if (Build.VERSION.SDK_INT>=30){
            // Joined with an explicit "/" here, which gives the same location as File(parent,
            // child) in saveImage.
            path = ctx.getExternalFilesDir(null)+"/"+Setting_variabel_OC.alamatFileLogoUndian30+fileName;
        }else {
            path = Setting_variabel_OC.alamatFileLogoUndian+fileName;
        }
        try {

            img.setImageBitmap(BitmapFactory.decodeFile(path));
            img.setTag(fileName);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.print_voucher_setting, menu);
        // Shows the up arrow, whose android.R.id.home click is handled in onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save starts SaveData; home closes the screen without saving anything.
        switch (item.getItemId()){

            case R.id.act_save:
                new SaveData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * Saves the form in the background behind a non-cancelable progress dialog. Its error field
     * stays empty on success and holds the last failure message otherwise, which decides what
     * onPostExecute shows.
     */
    class SaveData extends AsyncTask<String, String, String>{

        ProgressDialog progressDialog;
        String error ="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Saving. Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // Bound parameter; with no WHERE clause, every row of tambahan gets the new
                // height. If the text is not an integer, parseInt throws after this UPDATE has
                // run, and the catch skips the Kategori update and uploads.
                db.execSQL("UPDATE tambahan set HeightLogoUndian=?", new Object[]{ed_HeightLogoUndian.getText().toString()});
                Setting_variabel_OC.HeightLogoUndian = Integer.parseInt(ed_HeightLogoUndian.getText().toString());

                // The tags, which hold bare file names or empty strings, become the values written
                // to the Logo columns.
                String logo1 = FungsiUmum.getCekNull(img_preview1.getTag().toString());
                String logo2 = FungsiUmum.getCekNull(img_preview2.getTag().toString());
                String logo3 = FungsiUmum.getCekNull(img_preview3.getTag().toString());


                // Builds the branch's Kategori update: the switch becomes '1' or '0', and the
                // amount has its commas removed before parsing, so "1,500,000" is written as
                // '1500000.0'. An empty amount throws and is reported through the catch.
                String query_simpan = "update Kategori set CetakUndian = '"+(sw_CetakUndian.isChecked()?"1":"0")+"', " +
                        "NominalUndian = '"+Double.parseDouble(ed_NominalUndian.getText().toString().replace(",",""))+"', " +
                        "Logo1Undian ='"+logo1+"', " +
                        "Logo2Undian ='"+logo2+"', " +
                        "Logo3Undian ='"+logo3+"'" +
                        " where Cabang = '"+Login_Activity.kodeKat+"'";
                Log.i(TAG, "doInBackground: querysimpan "+query_simpan);
                SQLEksek eksek = new SQLEksek(ctx);
                // The return value is ignored here; success or failure is read from pesan_error()
                // on the next line.
                eksek.EksekQuery(query_simpan,1);
                // This overwrites error with the executor's message; a failing upload below can
                // overwrite it again.
                error = eksek.pesan_error();

                // Upload Files if not same with server
                if (!logo1.equals(Setting_variabel_OC.Logo1Undian) && !logo1.equals("")) {
                    upload(logo1);
                }
                if (!logo2.equals(Setting_variabel_OC.Logo2Undian)  && !logo2.equals("")) {
                    upload(logo2);
                }
                if (!logo3.equals(Setting_variabel_OC.Logo3Undian)  && !logo3.equals("")) {
                    upload(logo3);
                }

            }catch (Exception e){
                e.printStackTrace();
                error = e.getMessage();
            }

            return null;
        }

        /**
         * Connects and logs in to the FTP server, uploads the local file found with the same
         * API-level path rule as saveImage, and disconnects. On any exception it records the
         * message in error and still tries to disconnect.
         */
        void upload(String fileName){

            FTPClient client = new FTPClient();
            try {

                client.connect("ftp.images.example", 21);
                client.login("FTP_USER", "FTP_PASSWORD");

                if (Build.VERSION.SDK_INT>=30){
                    File pathFile = new File(ctx.getExternalFilesDir(null), Setting_variabel_OC.alamatFileLogoUndian30+fileName);
                    client.upload(pathFile, new MyTransferListener());
                }else {
                    File pathFile = new File(Setting_variabel_OC.alamatFileLogoUndian+fileName);
                    client.upload(pathFile, new MyTransferListener());
                }
                // With true, ftp4j sends QUIT to the server before closing the connection.
                client.disconnect(true);

            }catch (Exception e){
                e.printStackTrace();
                error = e.getMessage();
                try {client.disconnect(true);} catch (Exception v){v.printStackTrace();}
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is dismissed before any result dialog appears.
            progressDialog.dismiss();
            // A non-empty error is shown as a warning; otherwise the user is asked to restart.
            if(!error.equals("")){
                FungsiDialog.pesan_peringatan(error, false, "ERROR", ctx);
            } else {
                dialogRestart();
            }
        }

        /**
         * Non-cancelable, so the user must choose: Yes opens Activity_Close_Restart with extra
         * tipe set to RESTART and closes this screen, while No only closes this screen.
         */
        void dialogRestart(){
            new AlertDialog.Builder(ctx)
                    .setCancelable(false)
                    .setTitle("WARNING")
                    .setMessage(getResources().getString(R.string.pesan_restart_aplikasi))
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            Intent intent = new Intent(ctx, Activity_Close_Restart.class);
                            intent.putExtra("tipe", "RESTART");
                            startActivity(intent);
                            finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ((Activity) ctx).finish();
                            dialog.cancel();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                     .show();
        }
    }

    /**
     * ftp4j calls these hooks on the thread that runs the upload, which is the SaveData background
     * thread. The end-state hooks post their toasts through runOnUiThread because a Toast has to
     * be shown from the main thread.
     */
    public class MyTransferListener implements FTPDataTransferListener {

        public MyTransferListener() {

        }

        public void started() {

            // Transfer started
        }

        /**
         * Receives the number of bytes sent since the previous call; nothing is done with it.
         */
        public void transferred(int length) {

            // Yet other length bytes has been transferred since the last time this
            // method was called

        }

        public void completed() {

            // Transfer completed
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), " Upload Image Success ...", Toast.LENGTH_SHORT).show();
                }
            });
        }

        public void aborted() {

            // Transfer aborted
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), " Failed upload image ", Toast.LENGTH_SHORT).show();
                }
            });
        }

        public void failed() {

            // Transfer failed
            System.out.println(" Failed upload Image ...");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), " Failed upload image ", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Loads the branch's settings from the Kategori table into Setting_variabel_OC, then, on the
     * main thread, shows the logos and fills the form. Any failure sets error to "ERROR1".
     */
    class GetData extends AsyncTask<String, String, String>{

        String error = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Loading Data, Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // ISNULL(...,0) turns a missing nominal into 0, so getDouble below reads a number.
                String queryStandar = "select CetakUndian, LabelUndian, Logo1Undian, Logo2Undian, Logo3Undian, ISNULL(NominalUndian,0) as NominalUndian, * from Kategori where Cabang ='"+Login_Activity.kodeKat+"'";

                SQLEksek eksek = new SQLEksek(ctx);
                ResultSet rsSetting = eksek.EksekQuery(queryStandar,0);

                // When several rows match, the last one wins; when none match, the static fields
                // keep their earlier values.
                while (rsSetting.next()){
                    Setting_variabel_OC.CetakUndian = FungsiUmum.getBooleanFromBit(rsSetting.getByte("CetakUndian"));
                    Setting_variabel_OC.NominalUndian = rsSetting.getDouble("NominalUndian");
                    Setting_variabel_OC.Logo1Undian = FungsiUmum.getCekNull(rsSetting.getString("Logo1Undian"));
                    Setting_variabel_OC.Logo2Undian = FungsiUmum.getCekNull(rsSetting.getString("Logo2Undian"));
                    Setting_variabel_OC.Logo3Undian = FungsiUmum.getCekNull(rsSetting.getString("Logo3Undian"));
                }
                Log.i(TAG, "GetData doInBackground: CetakUndian "+Setting_variabel_OC.CetakUndian+" NominalUndian "+Setting_variabel_OC.NominalUndian);

            } catch (Exception e){
                e.printStackTrace();
                // Any exception leaves the form unfilled; onPostExecute then shows only a generic
                // "Error GetData" message.
                error = "ERROR1";
            }
            return null;
        }

        /**
         * Called from onPostExecute for each non-empty logo name. It downloads the file from
         * alamatImage plus the name when there is no local copy and then shows it; otherwise it
         * shows the local copy without contacting the server.
         */
        void download(final String fileName, final ImageView img){
            File f;
            if (Build.VERSION.SDK_INT>=30){
                f = new File(ctx.getExternalFilesDir(null), Setting_variabel_OC.alamatFileLogoUndian30);
            }else {
                f = new File(Setting_variabel_OC.alamatFileLogoUndian);
            }
            if (!f.exists()) {
                f.mkdirs();
            }

            File bt;
            if (Build.VERSION.SDK_INT>=30){
                bt = new File(ctx.getExternalFilesDir(null), Setting_variabel_OC.alamatFileLogoUndian30+fileName);
            }else {
                bt = new File(f,fileName);
            }

            if (!bt.exists()){
                DataInputStream stream = null;
                DataOutputStream fos = null;
                try {
                    URL url = new URL(Setting_variabel_OC.alamatImage+fileName);
                    // The reported content length is the base for the percentage below.
                    int lenghtOfFile = url.openConnection().getContentLength();

                    stream = new DataInputStream(url.openStream());
                    byte[] buffer = new byte[1024];
                    int count;
                    long total = 0;
                    if (Build.VERSION.SDK_INT>=30) {
                        fos = new DataOutputStream(new FileOutputStream(
                                new File(ctx.getExternalFilesDir(null), Setting_variabel_OC.alamatFileLogoUndian30 + fileName)));
                    } else {
                        fos = new DataOutputStream(new FileOutputStream(
                                new File(Setting_variabel_OC.alamatFileLogoUndian + fileName)));
                    }

                    while ((count = stream.read(buffer)) > 0) {
                        total += count;
                        // Percent of bytes read so far; for example, 2048 of 8192 bytes gives 25.
                        onProgressUpdate("" + (int) ((total * 100) / lenghtOfFile));

                        // writing buffer to file
                        fos.write(buffer, 0, count);
                    }
                    // closing streams
                    stream.close();
                    fos.flush();
                    fos.close();

                    // The preview and tag are set only after the file is fully written and closed.
                    setImageView(fileName,img);

                } catch (MalformedURLException e) {
                    error = "error MalformedURLException";
                    e.printStackTrace();
                } catch (IOException e) {
                    error = "error IOException";
                    e.printStackTrace();
                    // Streams are closed and the partial file is deleted, so the exists() check on
                    // the next load tries the download again instead of showing a truncated file.
                    try {if (stream != null) stream.close();} catch (IOException v){v.printStackTrace();}
                    try {if (fos != null) fos.close();} catch (IOException v){v.printStackTrace();}
                    bt.delete();
                }
            } else {
                setImageView(fileName,img);
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Logos are handled before the error check, so after a failed query the names left
            // from an earlier load are still used.
            if (!Setting_variabel_OC.Logo1Undian.equals("")){
                download(Setting_variabel_OC.Logo1Undian, img_preview1);
            }
            if (!Setting_variabel_OC.Logo2Undian.equals("")){
                download(Setting_variabel_OC.Logo2Undian, img_preview2);
            }
            if (!Setting_variabel_OC.Logo3Undian.equals("")){
                download(Setting_variabel_OC.Logo3Undian, img_preview3);
            }
            if (!error.equals("")){
                FungsiDialog.pesan_peringatan("Error GetData",false,"",ctx);
            } else {
                // Formatted with US grouping, for example 1500000.0 becomes "1,500,000", which
                // SaveData turns back into a number by removing the commas.
                ed_NominalUndian.setText(NumberFormat.getNumberInstance(Locale.US).format(Setting_variabel_OC.NominalUndian));
                Log.i(TAG, "onPostExecute: "+Setting_variabel_OC.HeightLogoUndian);
                // GetData does not read HeightLogoUndian, so this shows whatever value
                // Setting_variabel_OC already holds.
                ed_HeightLogoUndian.setText(String.valueOf(Setting_variabel_OC.HeightLogoUndian));
                sw_CetakUndian.setChecked(Setting_variabel_OC.CetakUndian);
            }
            progressDialog.dismiss();
        }
    }
    /**
     * Holds a logo file name and a target view. In the background it resolves the local path with
     * the same API-level rule as saveImage and shows the file if it exists; it fetches nothing
     * from the network itself.
     */
    class DownloadData extends AsyncTask<String, String , String> {

        String error="";
        ProgressDialog progressDialog;
        String fileName;
        ImageView img;

        public DownloadData(String fileName, ImageView img){
            this.fileName = fileName;
            this.img = img;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setMessage("Downloading...");
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                File bt;
                if (Build.VERSION.SDK_INT>=30){
                    bt = new File(ctx.getExternalFilesDir(null), Setting_variabel_OC.alamatFileLogoUndian30+fileName);
                }else {
                    bt = new File(Setting_variabel_OC.alamatFileLogoUndian+fileName);
                }

                if (bt.exists()){
                    setImageView(fileName,img);
                }

            } catch (Exception e){
                e.printStackTrace();
                error = "ERROR1";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            if (!error.equals("")){
                // Only the generic text "Error Download" is shown; the exception itself is only
                // printed.
                FungsiDialog.pesan_peringatan("Error Download",false,"",ctx);
            }

        }
    }
}
