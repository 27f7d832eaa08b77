/*
 * Creates or edits one package row in the MasterPaket table for the logged-in branch, with a name,
 * start and end dates, a modifier group, a template flag, an optional picture and an optional
 * video. The "operasi" intent extra sets the mode: "update" loads the row named by the "kodePaket"
 * extra and downloads its video if no local copy exists; any other value starts with the device's
 * current date as the start date. Pictures are scaled and handed to CropImage, with this activity
 * registered as its ICropImage.Views receiver, and the setters on that interface fill the static
 * pathImage, mediaFile and preview. Videos are copied into a local folder, and the file name is
 * kept as the tag of iv_add_video. BackgroundTask validates the form, runs an INSERT or UPDATE
 * batch, uploads the chosen media over FTP, and then either closes the screen or opens the detail
 * screen, which also closes this one when it returns.
 */
package gbs.rizki.master;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.AbstractAllActivity;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements ICropImage.Views so that CropImage can push the cropped picture back through
 * setImagePath, setMediaFile and setImagePreview. Most state is held in fields shared between the
 * UI listeners, BackgroundTask and DownloadFileVideo.
 */
public class ActivityAddEditPaket extends AbstractAllActivity implements
        ICropImage.Views {
    /**
     * Declared but not read anywhere in this class. It has the same value as
     * CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Results with this request code are ignored in onActivityResult.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 2;
    /**
     * Request code for the video picker started through FungsiUmum.getVideorDariStorage.
     * onActivityResult copies and previews the chosen file.
     */
    private static final int ADD_VIDEO_FROM_STORAGE = 200;

    /**
     * Has the same value as RESULT_LOAD_IMAGE, but it is not used as a request code here.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Request code for ActivityEntryDetailPaket. Any result for it makes this screen finish with
     * RESULT_OK.
     */
    final int REQUEST_CODE_DETAIL = 3;
    /**
     * Two characters cut from Login_Activity.kodeKat in initOnCreate. New package codes are
     * prefixed with this value followed by "/".
     */
    String divisi;
    /**
     * Static so that the static handler_status can show toasts. It is reassigned to the newest
     * instance in each initOnCreate.
     */
    static Context mContext;
    /**
     * File of the cropped picture, set through setMediaFile. When it is non-null after a
     * successful save, BackgroundTask uploads it over FTP. It is static, so initOnCreate resets it
     * to null to stop a previous screen's picture from leaking in.
     */
    static File mediaFile = null;
    ProgressBar mLoading;
    EditText edt_kode, edt_nama, edt_tglMulai, edt_tglAkhir, edt_gMod;
    Button btn_browseGMod, btn_detail_paket, btn_setTglMulai, btn_setTglAkhir;
    String operasi, kodePaket;
    CheckBox chk_also_as_template;
    /**
     * Static so that the preview can be updated from setImagePreview.
     */
    static ImageView img_preview;
    /**
     * Picture file name that is written to the Gambar column. An empty string means no picture is
     * chosen, and the INSERT and UPDATE then leave Gambar out. It is static and is reset in
     * initOnCreate.
     */
    static String pathImage = "";
    /**
     * Request code for the gallery picture picker. It is not final, which is why onActivityResult
     * checks it in the default branch.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Video file name loaded from the database in update mode, with "" when the row has none. The
     * save task compares it with the current iv_add_video tag to decide whether the Video columns
     * change.
     */
    String oldVideoPath = "";
    /**
     * Its tag holds the current video file name without a folder, and an empty tag means no video.
     * The tag is read in the click handler, in both save branches and when building upload paths.
     */
    ImageView iv_add_video;
    ProgressDialog ringProgressDialog;

    // Progress Dialog
    private ProgressDialog dialog;
    TextView txt_add_video;
    RelativeLayout rl_add_video;

    /**
     * Receives the outcome of Login_Activity.reconnecting2. A "status" of "OK" or "ERR" shows a
     * matching toast through the static mContext, and any other value or a missing value does
     * nothing.
     */
    static final Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String status = msg.getData().getString("status");
            if (status != null) {
                if (status.equals("OK")) {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(mContext, "Reconnecting Success",
                            Toast.LENGTH_LONG).show();
                } else if (status.equals("ERR")) {
                    Toast.makeText(mContext, "Reconnecting Failed",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Builds the form, wires all listeners and, in update mode, fills the fields from the database
     * before the spinner is hidden.
     */
    @Override
    public void initOnCreate() {
        setContentView(R.layout.dialog_add_edit_paket);
        if (Login_Activity.keep_screen_on)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The static fields are reset here because they outlive any single instance of this
        // activity.
        mContext = this;
        mediaFile = null;
        pathImage = "";
        operasi = getIntent().getStringExtra("operasi");
        Log.e("", Login_Activity.kodeKat);
        // Takes the characters at index 6 and 7, so a kodeKat shorter than 8 characters throws
        // StringIndexOutOfBoundsException. For example, a value whose seventh and eighth
        // characters are "01" gives divisi "01".
        divisi = Login_Activity.kodeKat.substring(6, 8);
        Log.e("divisi", divisi + "");

        mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
        img_preview = (ImageView) findViewById(R.id.img_preview);
        edt_kode = (EditText) findViewById(R.id.edt_kodePaket);
        edt_nama = (EditText) findViewById(R.id.edt_nama);
        edt_tglMulai = (EditText) findViewById(R.id.edt_tglMulai);
        edt_tglAkhir = (EditText) findViewById(R.id.edt_tglAkhir);
        edt_gMod = (EditText) findViewById(R.id.edt_gMod);
        chk_also_as_template = (CheckBox) findViewById(R.id.chk_also_as_template);
        // "%" is the default modifier group. The browse list also offers it as its first entry.
        edt_gMod.setText("%");

        btn_browseGMod = (Button) findViewById(R.id.btn_browseGMod);
        btn_setTglMulai = (Button) findViewById(R.id.btn_set_tglMulai);
        btn_setTglAkhir = (Button) findViewById(R.id.btn_set_tglAkhir);
        btn_detail_paket = (Button) findViewById(R.id.btn_detail_paket);
        mLoading.setVisibility(View.VISIBLE);
        txt_add_video = (TextView) findViewById(R.id.txt_add_video);
        rl_add_video = (RelativeLayout) findViewById(R.id.rl_add_video);
        iv_add_video = (ImageView) findViewById(R.id.iv_add_video);

        // When the field loses focus, the branch's distinct modifier groups are looked up. One
        // match is filled in directly, several matches open a picker, and none shows a toast and
        // returns focus to the field.
        edt_gMod.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {

                    final Dialog dl = new Dialog(ActivityAddEditPaket.this);
                    final AlertDialog d = new AlertDialog.Builder(
                            ActivityAddEditPaket.this).create();
                    d.setCancelable(true);
                    d.setTitle("Selection..");

                    // Cancelling the picker while the field is still empty puts focus back, so the
                    // field keeps asking for a value.
                    d.setOnCancelListener(new OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (edt_gMod.length() == 0) {
                                edt_gMod.requestFocus();
                            }

                        }
                    });

                    ListView lv = new ListView(ActivityAddEditPaket.this);

                    final ArrayList<String> listNama = new ArrayList<String>();
                    ResultSet rs = null;
                    // Counts the rows read, and this count chooses between auto-fill, the picker
                    // and the no-match message.
                    int count = 0;
                    try {
                        SQLEksek eksek = new SQLEksek(mContext);
                        String querycari = "select DISTINCT GroupModifier as GroupModifier1 from Modifier where Branch = '"
                                + Login_Activity.branch + "'";
                        // Reads one column named GroupModifier1. The column is read back by
                        // position as column 1.
                        rs = eksek.EksekQueryWithGetCountColumn(querycari, 0,
                                1, "GroupModifier1", "GroupModifier1");
                        while (rs.next()) {
                            listNama.add(rs.getString(1));
                            count++;
                        }

                    } catch (final Exception e) {
                        // Query failures show a toast. A null message, or a message containing
                        // "close" or "socket", also starts a reconnect, and its result arrives
                        // through handler_status.
                        Toast.makeText(mContext, "Connection error",
                                Toast.LENGTH_SHORT).show();
                        if (e.getMessage() == null) {
                            Log.e("getmessage null", "null");
                            Toast.makeText(mContext, "Reconnecting",
                                    Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                        if (e.getMessage() != null) {
                            if (e.getMessage().toString().contains("close")
                                    || e.getMessage().toString()
                                    .contains("socket")) {
                                Toast.makeText(mContext, "Reconnecting",
                                        Toast.LENGTH_SHORT).show();
                                Login_Activity.reconnecting2(handler_status);
                            }
                        }

                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                            ActivityAddEditPaket.this,
                            android.R.layout.simple_list_item_1,
                            android.R.id.text1, listNama);
                    lv.setAdapter(adapter);

                    // With exactly one group, that value is filled in and no dialog opens.
                    if (count == 1) {
                        edt_gMod.setText(listNama.get(0).toString());
                    } else if (count > 1) {
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    final View view, int position, long id) {
                                edt_gMod.setText(listNama.get(position)
                                        .toString());
                                d.dismiss();
                            }

                        });

                        // show list
                        d.setView(lv);
                        d.show();
                    } else if (count == 0) {
                        // No groups were found, or the query failed before any row was read. Focus
                        // returns to the field.
                        Toast.makeText(mContext, "No match found.",
                                Toast.LENGTH_LONG).show();
                        edt_gMod.requestFocus();
                    }
                }

            }
        });

        // Always opens a picker, even when the query fails, because the list already holds "%".
        btn_browseGMod.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dl = new Dialog(ActivityAddEditPaket.this);
                final AlertDialog d = new AlertDialog.Builder(
                        ActivityAddEditPaket.this).create();
                d.setCancelable(true);
                d.setTitle("Selection..");

                ListView lv = new ListView(ActivityAddEditPaket.this);

                final ArrayList<String> listNama = new ArrayList<String>();
                // The "%" entry comes first, so position 0 in the picker always selects it.
                listNama.add("%");
                ResultSet rs = null;
                try {
                    SQLEksek eksek = new SQLEksek(mContext);
                    String querycari = "select DISTINCT GroupModifier as GroupModifier2 from Modifier where Branch = '"
                            + Login_Activity.branch + "' ";
                    rs = eksek.EksekQueryWithGetCountColumn(querycari, 0, 1,
                            "GroupModifier2", "GroupModifier2");
                    while (rs.next()) {
                        listNama.add(rs.getString(1));

                    }

                } catch (final Exception e) {
                    Toast.makeText(mContext, "Connection error",
                            Toast.LENGTH_SHORT).show();
                    if (e.getMessage() == null) {
                        Log.e("getmessage null", "null");
                        Toast.makeText(mContext, "Reconnecting",
                                Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }
                    if (e.getMessage() != null) {
                        if (e.getMessage().toString().contains("close")
                                || e.getMessage().toString().contains("socket")) {
                            Toast.makeText(mContext, "Reconnecting",
                                    Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                    }

                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                        ActivityAddEditPaket.this,
                        android.R.layout.simple_list_item_1,
                        android.R.id.text1, listNama);
                lv.setAdapter(adapter);

                // Writes the chosen entry into the field and closes the dialog.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            final View view, int position, long id) {
                        edt_gMod.setText(listNama.get(position).toString());
                        d.dismiss();
                    }

                });
                // show list
                d.setView(lv);
                d.show();
            }
        });

        // Starts a task that is not save-only. After a successful save it opens the detail screen
        // for the package code.
        btn_detail_paket.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                new BackgroundTask(ActivityAddEditPaket.this)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        });

        // Opens the gallery picker. The result is handled in the default branch of
        // onActivityResult.
        img_preview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FungsiUmum
                        .getGambarDariStoragePaket(mContext, RESULT_LOAD_IMAGE);

            }
        });

        // With no video attached, a tap opens the picker straight away. Otherwise a menu offers
        // view, change and delete.
        rl_add_video.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (iv_add_video.getTag().toString().equals("")) {
                    FungsiUmum.getVideorDariStorage(mContext, ADD_VIDEO_FROM_STORAGE);
                } else {
                    final Dialog dl = new Dialog(mContext);
                    final AlertDialog dialogListItem = new AlertDialog.Builder(mContext).create();
                    dialogListItem.setCancelable(true);
                    dialogListItem.setTitle("Action");

                    ListView lv = new ListView(ActivityAddEditPaket.this);

                    final ArrayList<String> listItem = new ArrayList<String>();
                    listItem.add("View video");
                    listItem.add("Change video");
                    listItem.add("Delete video");

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityAddEditPaket.this,
                            android.R.layout.simple_list_item_1,
                            android.R.id.text1, listItem);
                    lv.setAdapter(adapter);

                    lv.setOnItemClickListener(new ListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                final View view, int position, long id) {
                            // Position 0 plays the stored file through a FileProvider content URI
                            // and grants read permission to the player. The file is resolved in
                            // the same folder that the copy and download steps write to.
                            if (position == 0) {
                                File mediaFile;
                                // From Android 11 (API 30) videos are stored in the app's external
                                // files directory under Video/Product. Older versions use
                                // Setting_variabel_OC.alamatVideoMenuLocal.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    mediaFile = new File(mContext.getExternalFilesDir(null), "OmegaBizCloud/Video/Product/" + iv_add_video.getTag().toString());
                                } else {
                                    mediaFile = new File(Setting_variabel_OC.alamatVideoMenuLocal + "" + iv_add_video.getTag().toString());
                                }
                                // The authority is the application package name followed by
                                // ".provider".
                                Uri photoURI = FileProvider.getUriForFile(mContext,mContext.getApplicationContext().getPackageName()+ ".provider",mediaFile);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(photoURI, "video/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(intent);

                            } else if (position == 1) {
                                // Changing the video reopens the picker, and the new result
                                // replaces the tag.
                                FungsiUmum.getVideorDariStorage(mContext, ADD_VIDEO_FROM_STORAGE);
                            } else {
                                // Deleting only clears the thumbnail and the tag. The local file
                                // stays on disk, and the save task later writes NULL to the Video
                                // columns.
                                iv_add_video.setImageBitmap(null);
                                iv_add_video.setTag("");
                                txt_add_video.setVisibility(View.VISIBLE);
                            }
                            dialogListItem.dismiss();
                        }

                    });

                    // show list
                    dialogListItem.setView(lv);
                    dialogListItem.show();
                }
            }
        });


        // Both date buttons fill their fields through FungsiDialog.DialogDateTimeyMd.
        btn_setTglMulai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.DialogDateTimeyMd(mContext, edt_tglMulai);
            }
        });

        btn_setTglAkhir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.DialogDateTimeyMd(mContext, edt_tglAkhir);
            }
        });

        // Update mode loads the row by the "kodePaket" extra and the login branch. The "gambar"
        // extra becomes pathImage, so a non-empty extra rewrites Gambar on save even when no new
        // picture is picked.
        if (operasi.equals("update")) {
            kodePaket = getIntent().getStringExtra("kodePaket");
            pathImage = getIntent().getStringExtra("gambar");
            ResultSet rs = null;
            try {
                SQLEksek eksek = new SQLEksek(mContext);
                // isnull turns a missing Gambar or Video into "", so the later equals("") checks
                // never meet null from this column.
                String queryCariNama = "select Kode,Keterangan,TglMulai,TglAkhir,GroupModifier,isnull(Gambar,'') as Gambar,AlsoAsTemplate, ISNULL(Video,'') Video from MasterPaket where kode = '"
                        + escapeSql(kodePaket)
                        + "' and branch = '"
                        + Login_Activity.branch
                        + "'";
                // Column indices follow the select list: 2 is Keterangan, 3 TglMulai, 4 TglAkhir,
                // 5 GroupModifier, 6 Gambar and 7 AlsoAsTemplate. Video is read by name.
                rs = eksek.EksekQueryWithGetCountColumn(queryCariNama, 0, 8, "Kode", "Video");
                if (rs.next()) {
                    edt_kode.setText(kodePaket);
                    edt_nama.setText(rs.getString(2));
                    // java.sql.Date prints as yyyy-mm-dd. A null date prints as the text "null".
                    edt_tglMulai.setText(String.valueOf(rs.getDate(3)));
                    edt_tglAkhir.setText(String.valueOf(rs.getDate(4)));
                    edt_gMod.setText(rs.getString(5));
                    // The bit column is converted to a boolean through
                    // FungsiUmum.getBooleanFromBit.
                    chk_also_as_template.setChecked(FungsiUmum.getBooleanFromBit(rs.getInt(7)));
                    oldVideoPath = rs.getString("Video");
                    String nama_file = rs.getString(6);
                    // The picture is loaded from Setting_variabel_OC.alamatImage followed by the
                    // stored file name.
                    Login_Activity.imgLoaderCB.DisplayImage(
                            Setting_variabel_OC.alamatImage + nama_file,
                            img_preview);

                    // A stored video is previewed from a local copy, and a missing copy is
                    // downloaded first. DownloadFileVideo reads oldVideoPath in its constructor,
                    // so oldVideoPath must be set before it is created.
                    if (!oldVideoPath.equals("")) {
                        boolean is_file_exist;
                        File mediaFile;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            mediaFile = new File(mContext.getExternalFilesDir(null), "OmegaBizCloud/Video/Product/" + oldVideoPath);
                            is_file_exist = mediaFile.exists();
                        } else {
                            mediaFile = new File(Setting_variabel_OC.alamatVideoMenuLocal + "" + oldVideoPath);
                            is_file_exist = mediaFile.exists();
                        }
                        if (is_file_exist == false) {
                            new DownloadFileVideo(mContext)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            setImageIv_add_video(oldVideoPath);
                        }
                    }
                }
            } catch (Exception e) {
                // Every failure path here shows the same toast and starts a reconnect. A non-null
                // message is also logged, and both inner branches do the same thing.
                if (e.getMessage() == null) {
                    Toast.makeText(ActivityAddEditPaket.this,
                            "Connection error. Reconnecting",
                            Toast.LENGTH_LONG).show();

                    Login_Activity.reconnecting2(handler_status);
                } else {
                    Log.e("Error", e.getMessage());
                    if (e.getMessage() != null) {
                        if (e.getMessage().toString().contains("close")
                                || e.getMessage().toString().contains("socket")) {

                            Toast.makeText(ActivityAddEditPaket.this,
                                    "Connection error. Reconnecting",
                                    Toast.LENGTH_LONG).show();
                            Login_Activity.reconnecting2(handler_status);
                        } else {
                            Toast.makeText(ActivityAddEditPaket.this,
                                    "Connection error. Reconnecting",
                                    Toast.LENGTH_LONG).show();
                            Login_Activity.reconnecting2(handler_status);
                        }
                    }
                }
            }
        } else {
            // New packages start on today's device date. The end date is left for the user to fill
            // in.
            edt_tglMulai.setText(FungsiUmum.tglDeviceString());
        }
        mLoading.setVisibility(View.INVISIBLE);

    }

    /**
     * Downloads the video named by oldVideoPath from Setting_variabel_OC.alamatVideo into the
     * local video folder. It shows a horizontal 0 to 100 progress dialog, then sets the thumbnail
     * and tag.
     */
    class DownloadFileVideo extends AsyncTask<String, String, String> {
        Context ctx;
        String namaVideo;
        String LOG_TAG = "progress";
        ProgressDialog mProgressDialog;

        public DownloadFileVideo(Context ctx) {
            this.ctx = ctx;
            // The name is captured once here, so later changes to oldVideoPath do not affect this
            // download.
            namaVideo = oldVideoPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(ctx);
            mProgressDialog.setMessage("Downloading video");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            File outFile = null;
            try {
                // The remote URL is the base address followed by the file name. The connection is
                // opened only to read the content length, and the data is then read through
                // url.openStream.
                URL url = new URL(Setting_variabel_OC.alamatVideo + namaVideo);
                URLConnection connection = url.openConnection();
                // this will be useful so that you can show a typical 0-100%
                // progress bar
                int fileLength = connection.getContentLength();

                // download the file
                DataInputStream input = new DataInputStream(url.openStream());
                DataOutputStream output = null;
                try {
                byte[] buffer = new byte[1024];

                int count;
                long total = 0;
                // The target folder is chosen the same way as in the playback and thumbnail code,
                // so the file is found there later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    outFile = new File(mContext.getExternalFilesDir(null), "OmegaBizCloud/Video/Product/" + namaVideo);
                } else {
                    outFile = new File(Setting_variabel_OC.alamatVideoMenuLocal + "" + namaVideo);
                }
                output = new DataOutputStream(new FileOutputStream(outFile));
                // Each 1024-byte chunk adds to total and reports percent as total * 100 /
                // fileLength. For example, 512000 bytes of 2048000 gives 25.
                while ((count = input.read(buffer)) > 0) {
                    total += count;
                    // publishing the progress....
                    onProgressUpdate("" + (int) (total * 100 / fileLength));

                    output.write(buffer, 0, count);
                }

                output.flush();
                } finally {
                    // Both streams are closed whether the copy finishes or throws. output is null
                    // if the target file could not be opened.
                    input.close();
                    if (output != null)
                        output.close();
                }

            } catch (Exception e) {
                // On any failure the partly written file is deleted, so the exists check in
                // initOnCreate triggers a fresh download next time.
                Log.e(LOG_TAG, e.getMessage());
                if (outFile != null)
                    outFile.delete();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            Log.e(LOG_TAG, progress[0]);
            // The value must be a decimal integer string, because it is parsed directly into the
            // dialog's progress.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String result) {

            mProgressDialog.dismiss();
            // Runs after both success and failure. setImageIv_add_video catches any exception, so
            // after a failed download the tag and thumbnail may simply stay unchanged.
            setImageIv_add_video(namaVideo);


        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_paket, menu);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        return true;
    }

    /**
     * Menu item 0 is visible only in update mode.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (operasi.equals("update")) {
            menu.getItem(0).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Save-only task: on success it shows a toast, sets RESULT_OK and finishes without
            // opening the detail screen.
            case R.id.act_save:
                new BackgroundTask(ActivityAddEditPaket.this, true)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            // Same flow as the detail button: save, then open ActivityEntryDetailPaket. Below
            // Honeycomb the default executor is used.
            case R.id.act_next:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                    new BackgroundTask(ActivityAddEditPaket.this)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new BackgroundTask(ActivityAddEditPaket.this).execute();
                }
                break;
            // The Up button follows the same rule as the Back key.
            case android.R.id.home:
                ketikaDiBack();
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        ketikaDiBack();
    }

    /**
     * If the name or either date is empty, or the start date does not pass cekTglAwaldanTglAkhir
     * against the end date, the screen closes without asking. Otherwise the user is asked whether
     * to save, Yes runs a save-only task and No finishes.
     */
    private void ketikaDiBack() {
        FungsiUmum.hideKeyboard2(mContext);
        if (edt_nama.getText().toString().isEmpty()
                || edt_tglAkhir.getText().toString().isEmpty()
                || edt_tglMulai.getText().toString().isEmpty()
                || !(new FungsiCek(mContext).cekTglAwaldanTglAkhir(edt_tglMulai
                .getText().toString(), edt_tglAkhir.getText().toString()))) {
            finish();
        } else {
            // simpan clear
            FungsiUmum.dialogKonfirmasiYesNo(new InterfaceUmum.konfirmasiSimpan() {

                @Override
                public void onYes() {

                    new BackgroundTask(ActivityAddEditPaket.this, true)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                @Override
                public void onNo() {

                    finish();
                }
            }, "Do you want to save this?", ActivityAddEditPaket.this, true);
        }
    }

    /**
     * Transfer callbacks for both FTP uploads. Completion and abort or failure are reported as
     * toasts posted through runOnUiThread, because the upload runs on the background task's
     * thread.
     */
    public class MyTransferListener implements FTPDataTransferListener {

        public void started() {


        }

        /**
         * Progress is not tracked.
         */
        public void transferred(int length) {

            // Yet other length bytes has been transferred since the last time
            // this
            // method was called

        }

        public void completed() {

            ActivityAddEditPaket.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), " Upload Image Success ...",
                            Toast.LENGTH_SHORT).show();
                }
            });

        }

        public void aborted() {

            ActivityAddEditPaket.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), " Failed upload image ",
                            Toast.LENGTH_SHORT).show();
                }
            });

        }

        public void failed() {

            // Transfer failed
            System.out.println(" Failed Upload Image ...");

            ActivityAddEditPaket.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), " Failed upload image ",
                            Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    /**
     * Dispatches on the request code. Video picks are copied into the local folder and previewed,
     * gallery pictures go on to CropImage, and a return from the detail screen closes this one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                break;

            // Any return from the detail screen, whatever its result code, passes RESULT_OK back
            // to the caller and finishes.
            case REQUEST_CODE_DETAIL:
                this.setResult(Activity.RESULT_OK);
                finish();
                break;

            case ADD_VIDEO_FROM_STORAGE:
                if (resultCode == RESULT_OK) {
                    Uri filePath = data.getData();
                    // From Android 11 (API 30) the picked content is read through the
                    // ContentResolver. Its display name gives the extension and its size decides
                    // whether it is copied.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Cursor returnCursor =
                                mContext.getContentResolver().query(filePath,
                                        new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE},
                                        null, null, null);
                        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                        returnCursor.moveToFirst();
                        String displayName = returnCursor.getString(nameIndex);
                        // The size is read from the provider's SIZE column, not from the file.
                        Long size = Long.valueOf(returnCursor.getLong(sizeIndex));
                        returnCursor.close();
                        // Integer division floors the value, so 10485759 bytes gives 9 and is
                        // accepted, while 10485760 bytes gives 10 and is skipped.
                        Long sizeInMb = size / 1024 / 1024;
                        String newName;
                        // The extension keeps its dot, so "clip.mp4" gives ".mp4".
                        int pos = displayName.lastIndexOf(".");
                        String fileExtension = displayName.substring(pos);
                        SimpleDateFormat df = new SimpleDateFormat("ddMMyyyyHHmmss");
                        Date today = new Date();
                        // New name: "VID_", then kodeKat with every "/" removed, then the
                        // ddMMyyyyHHmmss timestamp, then the extension. Two picks within the same
                        // second produce the same name.
                        newName = "VID_" + Login_Activity.kodeKat.replaceAll("/", "") + df.format(today) + fileExtension;
                        // Files of 10 MB or more are skipped in this branch without a message,
                        // while the older-version branch shows a warning.
                        if (sizeInMb < 10) {

                            // mkdir creates only this last folder level, under the app's external
                            // files directory.
                            File directory = new File(mContext.getExternalFilesDir(null), "OmegaBizCloud/Video/Product");
                            if (!directory.exists())
                                directory.mkdir();

                            File file = new File(mContext.getExternalFilesDir(null), "OmegaBizCloud/Video/Product/" + newName);

                            try {
                                // The content stream is copied in 1024-byte chunks until read
                                // returns -1.
                                InputStream in = mContext.getContentResolver().openInputStream(filePath);
                                OutputStream out = null;
                                try {
                                out = new FileOutputStream(file);

                                byte[] buf = new byte[1024];

                                int len;

                                while ((len = in.read(buf)) != -1) {

                                    out.write(buf, 0, len);

                                }

                                } finally {
                                    // Both streams are closed even if the copy throws. out is
                                    // still null if the target file could not be created.
                                    in.close();
                                    if (out != null)
                                        out.close();
                                }
                                String path = file.getPath();

                                try {
                                    // A thumbnail is built from the copied file. The tag is set
                                    // only when this succeeds, so a failed thumbnail leaves the
                                    // previous video attached.
                                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                                    iv_add_video.setImageBitmap(thumb);
                                    iv_add_video.setTag(newName);
                                    txt_add_video.setVisibility(View.GONE);
                                } catch (Exception ex) {
                                    Log.e("Exception ", ex.getMessage());
                                }


                            } catch (Exception e) {
                                Log.e("Exception", e.getMessage());
                            }
                        }

                    } else {
                        // Before Android 11 the picked URI is resolved to a file path through
                        // MediaStore's DATA column, and that file is copied directly.
                        String videoPath = getVideoPath(filePath);
                        System.out.println("Video Path : " + videoPath);
                        File file = new File(videoPath);
                        // Applies the same under-10-MB rule through checkSizeVideo.
                        if (checkSizeVideo(file)) {
                            try {

                                // nama starts with the "/", and the extension is taken from its
                                // last ".", for example "/clip.mp4" gives ".mp4".
                                String nama = videoPath.substring(videoPath
                                        .lastIndexOf("/"));
                                String extension = nama.substring(nama
                                        .lastIndexOf("."));
                                SimpleDateFormat df = new SimpleDateFormat(
                                        "ddMMyyyyHHmmss");
                                Date today = new Date();
                                // Built the same way as the Android 11 branch, so names have the
                                // same shape on every version.
                                String newName =
                                        "VID_" + Login_Activity.kodeKat.replaceAll("/", "")
                                                + df.format(today) + "" + extension;
                                String newPath = Setting_variabel_OC.alamatVideoMenuLocal
                                        + "" + newName;
                                // Copies into alamatVideoMenuLocal, which is where
                                // setImageIv_add_video reads from on these versions.
                                this.copyFile(file, new File(newPath));
                                setImageIv_add_video(newName);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            // An oversized video shows a warning dialog, and the current tag stays
                            // as it was.
                            FungsiDialog
                                    .pesan_peringatanCancelableFalse(
                                            getString(R.string.pesan_error_ukuran_lebih_video_produk_entry_barang),
                                            false,
                                            getString(R.string.judul_warning),
                                            mContext);
                        }
                    }
                }

                break;
            // Also reached by unknown request codes, which are ignored because only
            // RESULT_LOAD_IMAGE with RESULT_OK is acted on here.
            default:
                // RESULT_LOAD_IMAGE is not a compile-time constant, so it is checked here
                if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
                    if (data != null) {
                        SimpleDateFormat dfDate_day = new SimpleDateFormat(
                                "ddMMyyyyHHmmss");

                        Date d = new Date();
                        String tanggal = dfDate_day.format(d);
                        // noUrut is always 1, so the suffix is always "001". The name is "PAKET_",
                        // then kodeKat without "/", then a ddMMyyyyHHmmss timestamp, then
                        // "001.jpg".
                        int noUrut = 1;
                        String tgl = "";
                        if (noUrut <= 9) {
                            tgl = tanggal + "00" + noUrut;
                        } else {
                            tgl = tanggal + "0" + noUrut;

                        }
                        // pathImage is set before the crop screen opens. The picture counts as
                        // chosen for saving even if cropping never reports back.
                        pathImage = "PAKET_"
                                + Login_Activity.kodeKat.replaceAll("/", "")
                                + tgl + ".jpg";
                        Log.e("masuk onactivity", "betul");

                        // Get the Image from data
                        try {
                            Uri selectedImage = data.getData();
                            // The resolved file path is only printed, and the bitmap is read from
                            // the URI itself.
                            String imgPath = getPath(selectedImage);
                            System.out.println("Image Path : " + imgPath);
                            Bitmap bitmap = MediaStore.Images.Media
                                    .getBitmap(ActivityAddEditPaket.this
                                                    .getContentResolver(),
                                            selectedImage);
                            // The bitmap is scaled through FungsiUmum.scaleDown with 800 as the
                            // size argument before cropping.
                            Bitmap bitmapScalled = new FungsiUmum(mContext).scaleDown(bitmap, 800f,
                                    true);
                            Intent intent = new Intent(ActivityAddEditPaket.this,
                                    CropImage.class);
                            intent.putExtra("operasi", "paket");
                            // The crop screen gets its callback target and source bitmap through
                            // static setters before it starts. The "operasi" extra tells it that
                            // the image belongs to a package.
                            CropImage.setICropImage(ActivityAddEditPaket.this);
                            CropImage.setRawImage(bitmapScalled);
                            startActivity(intent);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
        }
    }

    /**
     * Resolves a content URI to a file path by reading MediaStore.Images.Media.DATA from the first
     * row of a managed query. getColumnIndexOrThrow throws if the provider lacks that column.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Connects to the FTP host on port 21, logs in, uploads the file with MyTransferListener and
     * disconnects. Any error is only printed, and a second disconnect is attempted, so the caller
     * never learns that the upload failed.
     */
    public void uploadVideo(File fileVideo) {
        FTPClient client = new FTPClient();
        try {
            client.connect("ftp.media-upload.example", 21);
            client.login("FTP_VIDEO_USER", "FTP_VIDEO_PASSWORD");
            client.upload(fileVideo, new ActivityAddEditPaket.MyTransferListener());
            client.disconnect(true);


        } catch (Exception e) {
            e.printStackTrace();

            try {
                client.disconnect(true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Same connect, login, upload and disconnect sequence as uploadVideo, using the picture
     * account. It is used for the cropped picture file.
     */
    public void uploadFile(File fileImage) {
        FTPClient client = new FTPClient();
        try {
            client.connect("ftp.media-upload.example", 21);
            client.login("FTP_IMAGE_USER", "FTP_IMAGE_PASSWORD");
            client.upload(fileImage, new ActivityAddEditPaket.MyTransferListener());
            client.disconnect(true);


        } catch (Exception e) {
            e.printStackTrace();

            try {
                client.disconnect(true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Saves the form. onPreExecute shows the shared dialog, doInBackground validates and runs the
     * SQL batch plus the uploads, and onPostExecute either reports pesanError or continues as a
     * save-only or detail flow.
     */
    @SuppressLint("NewApi")
    private class BackgroundTask extends AsyncTask<Void, Void, Void> {
        /**
         * Shadows the activity's kodePaket. In update mode it is copied from edt_kode in
         * onPreExecute, and in new mode it is taken from the batch's final select. The WHERE
         * clause of the UPDATE and the detail screen both use this copy.
         */
        String kodePaket = "";
        /**
         * true: finish with RESULT_OK after a successful save. false: open
         * ActivityEntryDetailPaket for the saved code.
         */
        boolean saveOnly = false;
        /**
         * An empty string means success. It is set either from validation, from the executor's
         * pesan_error or from a caught exception.
         */
        String pesanError = "";

        /**
         * Replaces the activity-wide dialog field, so the last task created owns it.
         */
        public BackgroundTask(ActivityAddEditPaket activity) {
            dialog = new ProgressDialog(activity);
        }

        public BackgroundTask(ActivityAddEditPaket activity, boolean saveOnly) {
            dialog = new ProgressDialog(activity);
            this.saveOnly = saveOnly;
        }

        @Override
        protected void onPreExecute() {
            // progress bar.
            dialog.setMessage("Upload File, please wait...");
            dialog.setCancelable(false);
            dialog.show();
            // Read on the UI thread before the background work starts, so the update targets the
            // code shown in the form.
            if (operasi.equals("update")) {
                kodePaket = edt_kode.getText().toString();

            }
        }

        @Override
        protected void onPostExecute(final Void unused) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // Any non-empty pesanError shows an error dialog, and the screen stays open.
            if (pesanError.equals("")) {
                if (saveOnly) {
                    Toast.makeText(ActivityAddEditPaket.this,
                            "Data has been added", Toast.LENGTH_LONG).show();
                    ActivityAddEditPaket.this.setResult(RESULT_OK);
                    finish();
                } else {

                    // If no code came back from the insert, the detail screen cannot be opened, so
                    // a failure dialog is shown instead.
                    if (kodePaket.equals("")) {
                        FungsiDialog.pesan_peringatanCancelableFalse("Failed to save data", false,
                                getString(R.string.judul_error), mContext);
                        return;
                    }
                    Toast.makeText(ActivityAddEditPaket.this,
                            "Data has been added", Toast.LENGTH_LONG)
                            .show();

                    // The package code and name go to the detail screen. When it returns, the
                    // REQUEST_CODE_DETAIL case finishes this screen.
                    Intent i = new Intent(ActivityAddEditPaket.this,
                            ActivityEntryDetailPaket.class);
                    i.putExtra("kodePaket", kodePaket);
                    i.putExtra("nama", edt_nama.getText().toString());
                    ActivityAddEditPaket.this.startActivityForResult(i,
                            REQUEST_CODE_DETAIL);
                }
            } else {
                FungsiDialog.pesan_peringatanCancelableFalse(pesanError, false,
                        getString(R.string.judul_error), mContext);
            }
        }

        @Override
        protected Void doInBackground(final Void... args) {

            // Uses the same completeness and date-order check as ketikaDiBack. When it fails,
            // nothing is saved.
            if (edt_nama.getText().toString().isEmpty()
                    || edt_tglAkhir.getText().toString().isEmpty()
                    || edt_tglMulai.getText().toString().isEmpty()
                    || !(new FungsiCek(mContext)
                    .cekTglAwaldanTglAkhir(edt_tglMulai.getText().toString(),
                            edt_tglAkhir.getText().toString()))) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Chooses the message. If every field is filled, the failure must come
                        // from the date check, so the date message is used, and otherwise the
                        // incomplete-data message is used.
                        if (!edt_nama.getText().toString().isEmpty()
                                && !edt_tglAkhir.getText().toString()
                                .isEmpty()
                                && !edt_tglMulai.getText().toString()
                                .isEmpty()
                                && !(new FungsiCek(mContext)
                                .cekTglAwaldanTglAkhir(
                                        edt_tglMulai.getText().toString(),
                                        edt_tglAkhir.getText().toString()))) {
                            pesanError = "Start date must be before or "
                                    + "the same as end date";
                        } else {
                            pesanError = "Please insert data completly";
                        }
                    }
                });
            } else {

                // New mode builds one T-SQL batch. It generates the next code for the branch's
                // division, inserts the row and selects the code so it can be read back.
                if (operasi.equals("new")) {

                    String query = " Declare @kodePaket varchar(50) ";
                    // Copies this login's Kategori rows (matched on Cabang) into a temp table,
                    // dropping any leftover copy first, so the later joins use the branch and
                    // division from this table.
                    query += " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori ";
                    query += " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"
                            + Login_Activity.kodeKat + "' ";
                    query += " declare @kode varchar (100) ";
                    query += " declare @branch integer ";
                    // @branch is the length of the branch value. The substring below starts at
                    // that length plus 2 to skip the division prefix and the "/".
                    query += " set @branch = (select len(branch) from #kategori) ";
                    // Takes the highest existing Kode for this division and branch, excluding "_",
                    // "01/9999" and "01/1000", and keeps up to 10 characters of its numeric part.
                    // With no match, @kode becomes "".
                    query += " set @kode = isnull(substring ((Select top 1 x.kode from (Select m.* from MasterPaket m, #Kategori k ";
                    query += " where m.kode<>'_' ";
                    query += " and m.kode like k.divisi+'%' ";
                    query += " and m.branch=k.branch ";
                    query += " and kode<>'01/9999'"
                            + " and kode<>'01/1000' ) x";
                    query += " order by x.Kode Desc), @branch+2, 10),'') ";
                    // The next number comes from dbo.IncAlfNo3 with @kode and the arguments 10,
                    // '0' and 1. It is prefixed with divisi and "/".
                    query += " set @kodePaket='" + divisi + "/'+(select dbo.IncAlfNo3(@kode,10,'0',1)) ";

                    // The only difference between the two inserts is that the picture variant also
                    // writes Gambar and TglGambar.
                    if (pathImage.equals("")) {
                        // An empty video tag writes NULL to both Video and TglVideo. Otherwise the
                        // tag is written as the file name and TglVideo as getDate(). The template
                        // flag is written as the integer from getIntFromBoolean.
                        query += " INSERT INTO MasterPaket (Kode,Keterangan, TglMulai, TglAkhir, TglEntry, Operator, CreateBy, CreateDate,MataUang,Branch,GroupModifier,AlsoAsTemplate, Video, TglVideo) VALUES (@kodePaket,'"
                                + escapeSql(edt_nama.getText().toString())
                                + "','"
                                + escapeSql(edt_tglMulai.getText().toString())
                                + "','"
                                + escapeSql(edt_tglAkhir.getText().toString())
                                + "', getDate(), '"
                                + Login_Activity.kode_staff
                                + "','"
                                + Login_Activity.kode_staff
                                + "',getDate(),'IDR','"
                                + Login_Activity.branch
                                + "', '"
                                + escapeSql(edt_gMod.getText().toString()) + "',"+FungsiUmum.getIntFromBoolean(chk_also_as_template.isChecked())+ "," + (iv_add_video.getTag().toString().equals("") ? "NULL" : "'"+ escapeSql(iv_add_video.getTag().toString()) + "'") + "," + (iv_add_video.getTag().toString().equals("") ? "NULL" : "getdate()") + ")";
                    } else {

                        query += " INSERT INTO MasterPaket (Kode,Keterangan, TglMulai, TglAkhir, TglEntry, Operator, CreateBy, CreateDate,Gambar,MataUang,Branch, TglGambar,GroupModifier,AlsoAsTemplate, Video, TglVideo) VALUES (@kodePaket,'"
                                + escapeSql(edt_nama.getText().toString())
                                + "','"
                                + escapeSql(edt_tglMulai.getText().toString())
                                + "','"
                                + escapeSql(edt_tglAkhir.getText().toString())
                                + "', getDate(), '"
                                + Login_Activity.kode_staff
                                + "','"
                                + Login_Activity.kode_staff
                                + "',getDate(),'"
                                + escapeSql(pathImage)
                                + "','IDR','"
                                + Login_Activity.branch
                                + "',getDate(), '"
                                + escapeSql(edt_gMod.getText().toString())
                                + "',"+FungsiUmum.getIntFromBoolean(chk_also_as_template.isChecked())+ "," + (iv_add_video.getTag().toString().equals("") ? "NULL" : "'"+ escapeSql(iv_add_video.getTag().toString()) + "'") + "," + (iv_add_video.getTag().toString().equals("") ? "NULL" : "getdate()")
                                + ")";
                    }

                    // Returns the generated code as the batch's only selected value, which is read
                    // into kodePaket below.
                    query += " select @kodePaket ";

                    ResultSet rs = null;
                    SQLEksekPembayaran eksek = new SQLEksekPembayaran(
                            mContext);

                    try {
                        // The 0 argument is passed the same way as for the detail query, where the
                        // batch's result set is expected. pesan_error reports errors that the
                        // executor caught itself.
                        rs = eksek.EksekQuery(query, 0);
                        pesanError = eksek.pesan_error();
                        // If several rows come back, the last one wins. If none come back,
                        // kodePaket stays "" and onPostExecute reports a failed save.
                        while (rs.next()) {
                            kodePaket = rs.getString(1);
                        }

                    } catch (final Exception e) {
                        pesanError = "Failed to save data: " + e.getMessage();
                    } finally {
                        try {
                            // rs is null when EksekQuery throws, and the resulting exception is
                            // ignored. The executor's connection is always closed afterwards.
                            rs.close();
                        } catch (final Exception e2) {

                        }
                        eksek.closeConnectionAndResultSet();
                    }

                    // Media is uploaded only after the row is saved, so a failed insert uploads
                    // nothing.
                    if (pesanError.equals("")) {

                        if (mediaFile != null) {
                            File file = new File(mediaFile.toString());

                            uploadFile(file);
                        }

                        // The local video is resolved from the tag in the same folder that it was
                        // copied or downloaded to.
                        if (!iv_add_video.getTag().toString().equals("")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                uploadVideo(new File(mContext.getExternalFilesDir(null), "OmegaBizCloud/Video/Product/" + iv_add_video.getTag().toString()));
                            } else {
                                uploadVideo(new File(Setting_variabel_OC.alamatVideoMenuLocal + "" + iv_add_video.getTag().toString()));
                            }
                        }
                    }

                } else if (operasi.equals("update")) {

                    try {
                        Log.i("pathImage", pathImage);
                    } catch (Exception e) {
                        Log.e("pathImage", "no image");
                    }

                    String query = "";
                    // Video columns change only when the tag differs from oldVideoPath. For
                    // example, "A.mp4" to "A.mp4" adds nothing, "A.mp4" to "" sets Video and
                    // tglVideo to NULL, and "" to "B.mp4" sets Video to 'B.mp4' with tglVideo =
                    // GETDATE().
                    String strTambahanQuery = (oldVideoPath.equals(iv_add_video.getTag().toString())) ? "" : ((iv_add_video.getTag().toString().equals("")) ? ",Video = NULL, tglVideo = NULL " : ",Video = '" + escapeSql(iv_add_video.getTag().toString()) + "', tglVideo = GETDATE()");
                    // With a picture name, Gambar and tglgambar are rewritten as well. Both forms
                    // update TglEntry and operator, and both are limited to the code and the login
                    // branch.
                    if (!pathImage.equals(""))
                        query = "UPDATE MasterPaket SET AlsoAsTemplate="+FungsiUmum.getIntFromBoolean(chk_also_as_template.isChecked())+",Keterangan = '"
                                + escapeSql(edt_nama.getText().toString())
                                + "', TglMulai = '"
                                + escapeSql(edt_tglMulai.getText().toString())
                                + "', TglAkhir = '"
                                + escapeSql(edt_tglAkhir.getText().toString())
                                + "', Gambar = '"
                                + escapeSql(pathImage)
                                + "', GroupModifier = '"
                                + escapeSql(edt_gMod.getText().toString())
                                + "', tglgambar=getdate()" + strTambahanQuery + ", TglEntry=getdate(),operator='" + Login_Activity.kode_staff +
                                "' WHERE Kode = '"
                                + escapeSql(kodePaket)
                                + "' and branch = '"
                                + Login_Activity.branch + "' ";
                    else
                        query = "UPDATE MasterPaket SET AlsoAsTemplate="+FungsiUmum.getIntFromBoolean(chk_also_as_template.isChecked())+",Keterangan = '"
                                + escapeSql(edt_nama.getText().toString())
                                + "', TglMulai = '"
                                + escapeSql(edt_tglMulai.getText().toString())
                                + "', TglAkhir = '"
                                + escapeSql(edt_tglAkhir.getText().toString())
                                + "', GroupModifier = '"
                                + escapeSql(edt_gMod.getText().toString()) + "'" + strTambahanQuery + ", TglEntry=getdate(),operator='" + Login_Activity.kode_staff +
                                "' WHERE Kode = '"
                                + escapeSql(kodePaket)
                                + "' and branch = '"
                                + Login_Activity.branch + "' ";

                    // A changed, non-empty video is uploaded before the UPDATE runs, so the file
                    // is sent even if the UPDATE then fails.
                    if (!iv_add_video.getTag().toString().equals("") && !oldVideoPath.equals(iv_add_video.getTag().toString())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            uploadVideo(new File(mContext.getExternalFilesDir(null), "OmegaBizCloud/Video/Product/" + iv_add_video.getTag().toString()));
                        } else {
                            uploadVideo(new File(Setting_variabel_OC.alamatVideoMenuLocal + "" + iv_add_video.getTag().toString()));
                        }
                    }


                    SQLEksekPembayaran eksek = new SQLEksekPembayaran(
                            mContext);
                    try {
                        // The 1 argument is used for this statement, which returns no rows.
                        // Failures end up in pesanError, and the connection is closed either way.
                        eksek.EksekQuery(query, 1);
                        pesanError = eksek.pesan_error();
                    } catch (Exception edt) {
                        pesanError = "Failed to save data: " + edt.getMessage();
                    } finally {

                        eksek.closeConnectionAndResultSet();
                    }

                    if (pesanError.equals("")) {

                        // The cropped picture is uploaded only after a successful update.
                        if (mediaFile != null) {
                            File file = new File(mediaFile.toString());
                            uploadFile(file);
                        }

                    }

                }
            }
            return null;
        }
    }

    /**
     * Called through ICropImage.Views to replace the picture name that is saved to Gambar.
     */
    @Override
    public void setImagePath(String path) {
        pathImage = path;
    }

    /**
     * Called through ICropImage.Views to set the file that is FTP-uploaded after a successful
     * save.
     */
    @Override
    public void setMediaFile(File mediafile) {
        mediaFile = mediafile;
    }

    /**
     * Called through ICropImage.Views to show the cropped bitmap in the static preview.
     */
    @Override
    public void setImagePreview(Bitmap imagebasmap) {

        img_preview.setImageBitmap(imagebasmap);
    }

    /**
     * Same DATA-column lookup as getPath, using MediaStore.Video.Media. It is used only before
     * Android 11 to find the file behind a picked video.
     */
    public String getVideoPath(Uri uri) {
        String[] projection = {MediaStore.Video.Media.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Copies src to dst in 1024-byte chunks, overwriting dst. Nested finally blocks close both
     * streams if either a read or a write throws.
     */
    void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    // doubles single quotes so user text stays inside its SQL string literal
    private static String escapeSql(String value) {
        // A null value throws NullPointerException. For example, it's becomes it''s.
        return value.replace("'", "''");
    }

    /**
     * Returns false for null. Otherwise it is true only when the file is under 10 MB after floor
     * division, so 10485759 bytes passes and 10485760 does not. A missing file has length 0 and
     * passes.
     */
    boolean checkSizeVideo(File fileVideo) {
        if (fileVideo == null)
            return false;
        long sizeInKb = (fileVideo.length() / 1024);
        long sizeInMb = sizeInKb / 1024;
        return (sizeInMb < 10);
    }


    /**
     * Builds the local path of a stored video in the same folder used for copies and downloads,
     * shows its thumbnail, stores the bare name as the tag and hides the add-video label.
     */
    void setImageIv_add_video(String videoName) {
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = mContext.getExternalFilesDir(null) + "/" + "OmegaBizCloud/Video/Product/" + videoName;
        } else {
            path = (Setting_variabel_OC.alamatVideoMenuLocal + "" + videoName);
        }

        try {
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            iv_add_video.setImageBitmap(thumb);
            // The tag gets only the file name, not the full path, because the save queries and the
            // upload code rebuild the path themselves.
            iv_add_video.setTag(videoName);
            txt_add_video.setVisibility(View.GONE);
        } catch (Exception ex) {

        }
    }

}
