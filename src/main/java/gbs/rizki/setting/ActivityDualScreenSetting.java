/*
 * Lets the user choose one photo or one video to show on a second display, keeps a single local
 * copy of it, and stores its file name for the branch in the Kategori table. On start,
 * initOnCreate starts XgguoService when a name is already known, then GetData reads the stored
 * name and shows the file, downloading it through DownloadFileVideo if it is not on the device.
 * Picking media goes through onActivityResult, which clears the dual-screen folder, writes the new
 * file, and records its name in the preview ImageView's tag. The save menu item runs SaveData,
 * which reads that tag, updates the table, uploads the file over FTP and broadcasts "aux.show".
 * Static fields (mContext, the two previews, pathImage, mediaFile) are shared by every instance
 * and are reset on each creation.
 */
package gbs.rizki.setting;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.BitmapUtils;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.master.ICropImage;
import gbs.rizki.menuresto.AbstractAllActivity;

import id.zelory.compressor.Compressor;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ICropImage.Views only through the three setter callbacks near the preview helpers;
 * the rest of the screen works through request codes and AsyncTasks.
 */
public class ActivityDualScreenSetting extends AbstractAllActivity implements ICropImage.Views {

    /**
     * Checking or unchecking this switch broadcasts "aux.show" or "aux.hide", so any code that
     * calls setChecked also sends that broadcast.
     */
    Switch chk_dualscreen;
    Spinner spin_type_display;

    public TextView txt_add_video, txt_add_image;

    /**
     * Static, so the AsyncTasks and listeners below use whichever instance ran initOnCreate last.
     */
    static Context mContext;

    /**
     * Written only by the ICropImage.Views callbacks setMediaFile and setImagePath.
     */
    static File mediaFile;
    static String pathImage;

    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int ADD_VIDEO_FROM_STORAGE = 200;

    /**
     * Request code for the gallery image pick; onActivityResult compares against it, so it must
     * differ from ADD_VIDEO_FROM_STORAGE.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Each preview's tag holds the bare file name of the chosen media, or "" when the slot is
     * empty; SaveData and the video click handler read this tag.
     */
    public static ImageView img_preview, vdo_preview;
    private Uri fileUri;

    /**
     * Type codes understood by getOutputMediaFile only.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    public RelativeLayout tv_video, tv_image;

    /**
     * oldVideoPath and oldImagePath are filled by GetData with the stored name; at most one is
     * non-empty, and onPostExecute uses it to choose the local file or a download.
     */
    String pathImageByCamera = "", oldVideoPath = "", oldImagePath = "";

    @Override
    public void initOnCreate() {
        setContentView(R.layout.activity_dualscreen_setting);
        // These statics are reset on every creation so state left by an earlier instance is not
        // reused.
        this.mContext        = this;
        this.pathImage       = null;
        this.mediaFile       = null;

        chk_dualscreen       = findViewById(R.id.chk_dualscreen);
        spin_type_display    = findViewById(R.id.spin_type_display);
        img_preview          = findViewById(R.id.img_preview);
        vdo_preview          = findViewById(R.id.vdo_preview);
        // An empty tag means no video yet, so the first tap on tv_video opens the picker directly.
        vdo_preview.setTag("");
        tv_video             = findViewById(R.id.tv_video);
        tv_image             = findViewById(R.id.tv_image);
        txt_add_image        = findViewById(R.id.txt_add_image);
        txt_add_video        = findViewById(R.id.txt_add_video);

        tv_image    = findViewById(R.id.tv_image);
        tv_video    = findViewById(R.id.tv_video);

        // Hide Show Aux Pages
        chk_dualscreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking also resets both previews, clearing their tags, so a later save
                // stores an empty file name.
                if(isChecked) {
                    Intent intent = new Intent();
                    intent.setAction("aux.show");
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("aux.hide");
                    sendBroadcast(intent);
                    setImageViewDefault(1);
                    setImageViewDefault(2);
                }
            }
        });

        // Spinner element
        List<String> _idKat = new ArrayList<String>();
        // Order matters: positions 0, 1 and 2 are read by SaveData and set by
        // GetData.onPostExecute.
        _idKat.add("Select");
        _idKat.add("Photo");
        _idKat.add("Video");

        // Creating adapter for spinner
        ArrayAdapter dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,_idKat);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spin_type_display.setAdapter(dataAdapter);
        spin_type_display.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The chosen text decides which picker area is visible; "Select" hides both.
                String pilih = (String) dataAdapter.getItem(position);
                Log.e("Pilih", pilih);

                if(pilih.equals("Photo")) {
                    tv_image.setVisibility(View.VISIBLE);
                    tv_video.setVisibility(View.GONE);
                } else if(pilih.equals("Video")) {
                    tv_video.setVisibility(View.VISIBLE);
                    tv_image.setVisibility(View.GONE);
                } else {
                    tv_image.setVisibility(View.GONE);
                    tv_video.setVisibility(View.GONE);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }});

        tv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives in onActivityResult under RESULT_LOAD_IMAGE.
                FungsiUmum.getGambarDariStorage(mContext, RESULT_LOAD_IMAGE);
            }
        });

        tv_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a video already chosen, a one-entry "Change video" dialog is shown first;
                // picking it opens the same picker as the empty case.
                if(vdo_preview.getTag().toString().equals("")) {

                    FungsiUmum.getVideorDariStorage(mContext, ADD_VIDEO_FROM_STORAGE);

                } else {

                    Dialog dialog = new Dialog(mContext);

                    final AlertDialog alert01 = new AlertDialog.Builder(mContext).create();
                    alert01.setCancelable(true);
                    alert01.setTitle("Action");

                    ListView listActionPengiriman = new ListView(ActivityDualScreenSetting.this);
                    ArrayList<String> listActionPengirimanStr = new ArrayList<String>();

                    listActionPengirimanStr.add("Change video");

                    ArrayAdapter<String> adapAction =   new ArrayAdapter<String>(ActivityDualScreenSetting.this, android.R.layout.simple_list_item_1, android.R.id.text1, listActionPengirimanStr);

                    listActionPengiriman.setAdapter(adapAction);

                    listActionPengiriman.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Position 0 is the only entry; any tap dismisses the dialog
                            // afterwards.
                            if(position == 0) {

                                FungsiUmum.getVideorDariStorage(mContext, ADD_VIDEO_FROM_STORAGE);

                            }

                            alert01.dismiss();

                        }
                    });

                    alert01.setView(listActionPengiriman);
                    alert01.show();

                }

            }
        });

        // The literal "kosong" is the marker GetData writes when no file is stored. Any other
        // value, left by an earlier GetData or SaveData run, means a file exists and the display
        // service should run.
        if(!Setting_variabel_OC.namaFileDualScreen.equals("kosong")) {

            if(isServiceRunning()){
                System.out.println("this service is runing ....");
            }else{
                System.out.println("new service ....");
                // The service is started twice, once by action and package and once by explicit
                // class.
                Intent ixx = new Intent("gbs.rizki.setting.XgguoService");
                ixx.setPackage("gbs.rizki.setting");
                startService(ixx);
                startService(new Intent(this, XgguoService.class));
                // Checking the switch fires its listener, which broadcasts "aux.show".
                chk_dualscreen.setChecked(true);
            }

        }

        new GetData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu _menu) {
        super.onCreateOptionsMenu(_menu);
        getMenuInflater().inflate(R.menu.menu_dual_screen, _menu);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the first item of menu_dual_screen each time the menu is prepared; the save action
        // is handled in onOptionsItemSelected.
        menu.getItem(0).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Video pick. On Android 11 and later the content is read through the content resolver;
        // before that it is copied from a real file path.
        if (requestCode == ADD_VIDEO_FROM_STORAGE && resultCode == RESULT_OK && null != data) {

            Uri uri = data.getData();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                String projection[] = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE};
                Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
                int column_index_DATA = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                int column_index_SIZE = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE);
                cursor.moveToFirst();
                String fileName = cursor.getString(column_index_DATA);
                long fileSize = cursor.getLong(column_index_SIZE);
                cursor.close();

                // Integer division in two steps gives whole megabytes, for example 15,728,640
                // bytes gives 15360 KB and then 15 MB.
                Long tempsize = Long.valueOf(fileSize / 1024);
                Long tempfile = tempsize / 1024;

                // Get MimeType from File
                String extension = fileName.substring(fileName.lastIndexOf("."));
                String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
                String namaFile = "DSV_" + Login_Activity.kodeKat.replaceAll("/", "") + timeStamp + extension;

                // A file passes only below 10 whole MB, i.e. under 10,485,760 bytes; 10,485,759
                // bytes gives 10239 KB and then 9 MB, so it is accepted.
                int valueLenghSize = 10; // 10 Mb
                if (tempfile < valueLenghSize) {
                    File folder11 = new File(mContext.getExternalFilesDir(null) , Setting_variabel_OC.alamatFileDualScreen30);

                    // Every existing file is deleted so the folder holds only the media being
                    // saved; the new copy is written after this.
                    if (!folder11.exists()) {
                        folder11.mkdir();
                    } else {
                        if(folder11.isDirectory()){
                            String[] children = folder11.list();
                            for (int i = 0; i < children.length; i++) {
                                new File(folder11, children[i]).delete();
                            }
                        }
                    }

                    // Built by string concatenation, so alamatFileDualScreen30 must end with a
                    // separator to land inside the folder cleared above.
                    File savedImage = new File(mContext.getExternalFilesDir(null), Setting_variabel_OC.alamatFileDualScreen30 + namaFile);
                    InputStream in = null;

                    try {

                        in = mContext.getContentResolver().openInputStream(uri);
                        OutputStream out = new FileOutputStream(savedImage);
                        // Transfer bytes from in to out
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        in.close();
                        out.close();

                        // tipeFile 1 makes setImageView draw a video thumbnail; the image slot is
                        // reset so only one preview is visible.
                        setImageView(namaFile, 1, vdo_preview);
                        setImageViewDefault(2);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    FungsiDialog.pesan_peringatanCancelableFalse(getString(
                            R.string.pesan_error_ukuran_lebih_video_produk_entry_barang), false,
                            getString(R.string.judul_warning), mContext);

                }
                
            } else {

                // Resolves a filesystem path through getVideoPath, then checks size on the real
                // file.
                String path = getVideoPath(data.getData());
                System.out.println("Video Path : "+path);

                File file = new File(path);
                Boolean size = checkSizeVideo(file);

                if (size) {

                    try {

                        // Get MimeType from File
                        String extension = path.substring(path.lastIndexOf("/"));
                        extension = extension.substring(extension.lastIndexOf("."));
                        String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
                        String namaFile = "DSV_" + Login_Activity.kodeKat.replaceAll("/", "") + timeStamp + extension;

                        String fullPath = Setting_variabel_OC.alamatFileDualScreen + namaFile;
                        File file1 = new File(fullPath);

                        // Same single-file rule as the Android 11 branch, but on the absolute
                        // alamatFileDualScreen folder, created with mkdirs if missing.
                        File folder11 = new File(Setting_variabel_OC.alamatFileDualScreen);
                        if (folder11.exists()) {
                            if(folder11.isDirectory()){
                                String[] children = folder11.list();
                                for (int i = 0; i < children.length; i++) {
                                    new File(folder11, children[i]).delete();
                                }
                            }
                        } else {
                            folder11.mkdirs();
                        }

                        copyFile(file, file1);

                        setImageView(namaFile, 1, vdo_preview);
                        setImageViewDefault(2);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    FungsiDialog.pesan_peringatanCancelableFalse(getString(
                            R.string.pesan_error_ukuran_lebih_video_produk_entry_barang), false,
                            getString(R.string.judul_warning), mContext);
                }

            }

        } else if ((resultCode != CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE || resultCode != RESULT_OK)
                && requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {

            Uri uri = data.getData();
            String path = getPath(uri);
            System.out.println("Image Path : "+path);

            File selectedImage = new File(path);

            String extension = path.substring(path.lastIndexOf("/"));
            extension = extension.substring(extension.lastIndexOf("."));
            String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
            // Always ends in ".jpg" whatever the source extension, because saveImage re-encodes
            // the bitmap as JPEG.
            String namaFile = "DSI_" + Login_Activity.kodeKat.replaceAll("/", "") + timeStamp + ".jpg";

            // saveImage clears the folder and writes the file that setImageView then decodes from
            // the same path.
            saveImage(mContext, uri, namaFile);

            setImageView(namaFile, 2, img_preview);
            setImageViewDefault(1);

        }

    }

    /**
     * Returns the DATA column of the first row of a managed query; the caller gets a filesystem
     * path built from that value.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Like getPath but with a plain query: returns null for a null Uri, an empty cursor or an
     * IllegalArgumentException, and closes the cursor in all cases.
     */
    public String getPathBaru(final Uri uri) {

        if (uri == null) {
            return null;
        }

        String filePath = null;
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        try {
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                    filePath = cursor.getString(columnIndex);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return filePath;
    }

    // insert or select gambar setting di storage local
    void saveImage(Context ctx, Uri uri, String nameFile) {

        // BitmapUtils samples and rotates the picked image; the result goes to
        // FungsiUmum.scaleDown with 600 before it is written.
        Bitmap myBitmap = BitmapUtils.handleSamplingAndRotationBitmap(ctx, uri);
        FungsiUmum fUmum = new FungsiUmum(ctx);
        Bitmap decoded = fUmum.scaleDown(myBitmap, 600, true);

        File myDir;

        // Android 11 and later use the app-specific external folder; older versions use the
        // absolute alamatFileDualScreen path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            myDir = new File(mContext.getExternalFilesDir(null), Setting_variabel_OC.alamatFileDualScreen30);
        } else {
            myDir = new File(Setting_variabel_OC.alamatFileDualScreen);
        }

        // As with videos, every file already in the folder is deleted, so an image replaces any
        // earlier video or image.
        if (!myDir.exists()) {
            myDir.mkdirs();
        } else {
            if(myDir.isDirectory()){
                String[] children = myDir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(myDir, children[i]).delete();
                }
            }
        }

        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // new
            file = new File (mContext.getExternalFilesDir(null), Setting_variabel_OC.alamatFileDualScreen30+nameFile);
        } else {
            // old
            file = new File(myDir, nameFile);
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 80; flush and close come before Compressor reads the file.
            decoded.compress(Bitmap.CompressFormat.JPEG , 80, out);
            out.flush();
            out.close();

            Compressor compressor = new Compressor(this);
            File compressedImage = compressor.compressToFile(file);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes column 0 of the picked document as its id, strips everything up to the last ":"
     * ("video:1234" gives "1234"), then looks up that _ID in MediaStore videos and returns its
     * DATA path.
     */
    public String getVideoPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Video.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String uriPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        cursor.close();

        return uriPath;
    }

    /**
     * Returns false for null. Otherwise it applies the same whole-megabyte rule as the Android 11
     * branch: 10,485,760 bytes gives 10240 KB and then 10 MB, which is rejected.
     */
    boolean checkSizeVideo(File file) {
        if (file == null)
            return false;

        // Get length of file in bytes
        long fileSizeInBytes = file.length();
        // Convert the bytes to Kilobytes (1 KB = 1024 Bytes)
        long fileSizeInKB = fileSizeInBytes / 1024;
        // Convert the KB to MegaBytes (1 MB = 1024 KBytes)
        long fileSizeInMB = fileSizeInKB / 1024;

        int valueLenghSize = 10; // 10 Mb
        if(fileSizeInMB < valueLenghSize) {
            return true;
        }
        return  false;
    }

    /**
     * The nested finally blocks close the output and then the input even when a read or write
     * throws; the exception still reaches the caller.
     */
    void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // Stops at the first read returning 0 or -1.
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

    @Override
    public void setImagePreview(Bitmap _bitmap) {
        img_preview.setImageBitmap(_bitmap);
    }

    @Override
    public void setImagePath(String _strPath) {
        pathImage = _strPath;
    }

    @Override
    public void setMediaFile(File _mediaFile) {
        mediaFile = _mediaFile;
    }

    /**
     * 1 resets the video slot and 2 the image slot: placeholder icon, empty tag, hidden preview
     * and visible "add" label. Other values do nothing.
     */
    void setImageViewDefault(int vImage)
    {
        try
        {

            // INIT IMAGE VIEW
            if(vImage == 1) {

                vdo_preview.setImageResource(R.drawable.ico_add_video_black);
                vdo_preview.setTag("");
                vdo_preview.setVisibility(View.GONE);
                txt_add_video.setVisibility(View.VISIBLE);

            } else if(vImage == 2) {

                img_preview.setImageResource(R.drawable.addimage);
                img_preview.setTag("");
                img_preview.setVisibility(View.GONE);
                txt_add_image.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the full path from the bare name using the same folder rule as the writers, then
     * shows a video thumbnail (tipeFile 1) or decoded image (otherwise) and stores the name in the
     * view's tag for SaveData.
     */
    void setImageView(String nameFile, int tipeFile, ImageView image)
    {
        String _strPath;
        Bitmap bitmapVdo;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            String root = mContext.getExternalFilesDir(null) + "/";
            _strPath = root + Setting_variabel_OC.alamatFileDualScreen30 + nameFile;

        } else {

            _strPath = Setting_variabel_OC.alamatFileDualScreen + nameFile;

        }

        try {

            if(tipeFile == 1) {

                txt_add_video.setVisibility(View.GONE);
                bitmapVdo = ThumbnailUtils.createVideoThumbnail(_strPath, MediaStore.Video.Thumbnails.MINI_KIND);

            } else {

                txt_add_image.setVisibility(View.GONE);
                // Init variable bitmap
                bitmapVdo = BitmapFactory.decodeFile(_strPath);

            }

            image.setImageBitmap(bitmapVdo);
            // The tag, not the bitmap, is what SaveData later reads as the file name.
            image.setTag(nameFile);
            image.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps getOutputMediaFile in a FileProvider content Uri under this app's provider authority.
     */
    private Uri getOutputMediaFileUri(int type) {
        return FileProvider.getUriForFile(  ActivityDualScreenSetting.this,
                "gbs.omegabiz.cloud.provider",
                getOutputMediaFile(type));
    }

    /**
     * Creates a dated file name in an app-named folder under the public Pictures directory. It
     * returns null if that folder cannot be made or the type is neither MEDIA_TYPE_IMAGE nor
     * MEDIA_TYPE_VIDEO.
     */
    private File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MenuRestoApp");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MenuRestoApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
        // Side effect: the image name is also kept in pathImageByCamera, and slashes are removed
        // from kodeKat so it cannot add path levels.
        pathImageByCamera = Login_Activity.kodeKat.replaceAll("/", "") + timeStamp + "001.jpg";
        Log.i("image", pathImageByCamera);

        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + pathImageByCamera);
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "DSV_"+ timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Doubles each single quote so the value fits inside a quoted SQL literal, e.g. it's becomes
     * it''s; a null value becomes the text "null".
     */
    private static String sqlText(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Scans the running services for XgguoService by class name; initOnCreate starts the service
     * only when this returns false.
     */
    private boolean isServiceRunning(){
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for(ActivityManager.RunningServiceInfo runningServiceInfo:
                manager.getRunningServices(Integer.MAX_VALUE))
        {
            if(XgguoService.class.getName().equals(runningServiceInfo.service.getClassName()))
                return  true;
        }
        return  false;

    }

    /**
     * The (View) signature matches an android:onClick handler; test1, test2 and test3 send the
     * "aux.show", "aux.hide" and "aux.main" broadcasts.
     */
    public void test1(View view) {
        Intent intent = new Intent();
        intent.setAction("aux.show");
        sendBroadcast(intent);
        Log.e("Show", "show");
    }

    public void test2(View view) {
        Intent intent = new Intent();
        intent.setAction("aux.hide");
        sendBroadcast(intent);
        Log.e("Hide", "hide");
    }

    public void test3(View view) {
        Intent intent = new Intent();
        intent.setAction("aux.main");
        sendBroadcast(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            case R.id.act_add:

                // On Honeycomb and later the thread-pool executor lets SaveData run alongside
                // other tasks instead of queueing behind them.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    new SaveData(ActivityDualScreenSetting.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }else {
                    new SaveData(ActivityDualScreenSetting.this).execute(new Void[0]);
                }
                break;
        }
        return  true;
    }

    /**
     * Saves the current choice: writes the file name to Kategori for the user's branch, uploads
     * the file, then on success publishes the name, broadcasts "aux.show" and finishes with
     * RESULT_OK.
     */
    private class SaveData extends AsyncTask <Void, Void, Void> {

        private ProgressDialog dialog;
        String fileName = "";
        boolean berhasil = true;

        public SaveData(ActivityDualScreenSetting aActivity) {
            // Uses the static mContext, not the argument, for the progress dialog.
            dialog = new ProgressDialog( mContext );
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Upload File, please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(final Void... params) {

            fileName = "";
            int type = 0;
            // Spinner position 1 means photo and 2 video. Here type 1 is image and type 2 is
            // video, the reverse of setImageView's tipeFile; 0 leaves the file name empty.
            if(spin_type_display.getSelectedItemPosition()==1) {

                fileName    = img_preview.getTag().toString();
                type = 1;

            } else if(spin_type_display.getSelectedItemPosition()==2) {

                fileName    = vdo_preview.getTag().toString();
                type = 2;

            }

            Log.e("save ", "updatefile " + fileName);

            try {

                String query  = "UPDATE Kategori SET ImageVideoDualScreen = '"+sqlText(fileName)+"' WHERE Cabang = '"+sqlText(Login_Activity.kodeKat)+"'";
                SQLEksek eksek = new SQLEksek(mContext);
                eksek.EksekQuery(query, 1);
                // SQLEksek reports errors through pesan_error rather than throwing, so a non-empty
                // message is turned into an exception to skip the upload and mark failure.
                if (!eksek.pesan_error().isEmpty()) throw new Exception(eksek.pesan_error());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    // With type 0 the upload result is ignored and the save counts as successful,
                    // so choosing "Select" clears the stored name.
                    berhasil = uploadFile(new File(mContext.getExternalFilesDir(null), Setting_variabel_OC.alamatFileDualScreen30+fileName), type) || type == 0;

                } else {

                    berhasil = uploadFile(new File(Setting_variabel_OC.alamatFileDualScreen+fileName), type) || type == 0;

                }

            } catch (Exception e) {
                e.printStackTrace();
                berhasil = false;
            }

            return null;

        }

        @Override
        protected void onPostExecute(final Void result) {

            // The progress dialog is dismissed on both paths before the result toast.
            if(!berhasil) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(ActivityDualScreenSetting.this, "Failed", Toast.LENGTH_LONG).show();
                return;
            }

            Toast.makeText(ActivityDualScreenSetting.this, "Success", Toast.LENGTH_LONG).show();

            if(dialog.isShowing()){
                dialog.dismiss();
            }

            // Keeps the shared name in step with the table so the next initOnCreate knows whether
            // to start the service; an empty name differs from the "kosong" marker.
            Setting_variabel_OC.namaFileDualScreen = fileName;
            // Hide Show Aux Pages
            Intent intent = new Intent();
            intent.setAction("aux.show");
            sendBroadcast(intent);

            ActivityDualScreenSetting.this.setResult(RESULT_OK);
            ActivityDualScreenSetting.this.finish();

        }

    }

    /**
     * ftp4j calls these methods off the UI thread, so each toast is posted through runOnUiThread.
     */
    public class MyTransferListener implements FTPDataTransferListener {

        public void started() {

            // Transfer started
        }

        public void transferred(int length) {

            // Yet other length bytes has been transferred since the last time this
            // method was called

        }

        public void completed() {

            // Transfer completed
            ActivityDualScreenSetting.this.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getBaseContext(), " Upload Image Success ...", Toast.LENGTH_SHORT).show();
                }
            });

        }

        public void aborted() {
            ActivityDualScreenSetting.this.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getBaseContext(), " Failed upload image ", Toast.LENGTH_SHORT).show();
                }
            });

        }

        public void failed() {
            System.out.println(" Failed upload Image ...");
            ActivityDualScreenSetting.this.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getBaseContext(), " Failed upload image ", Toast.LENGTH_SHORT).show();
                }
            });
            // Transfer failed
        }

    }

    /**
     * Connects on port 21, logs in with the account for the type (1 image, 2 video; no login for
     * other values), and uploads the file. It returns true only when upload returns without
     * throwing; the connection is closed on both paths.
     */
    public boolean uploadFile(File fileName, int type) {


        FTPClient client = new FTPClient();
        boolean diunggah = false;

        try {

            client.connect("ftp.vendor.example", 21);

            if(type==1) {

                client.login("IMAGE_FTP_USER", "IMAGE_FTP_PASSWORD");

            } else if(type==2) {

                client.login("VIDEO_FTP_USER", "VIDEO_FTP_PASSWORD");

            }

            // The ftp4j upload returns after the transfer ends, so setting diunggah on the next
            // line reflects a finished transfer.
            client.upload(fileName, new MyTransferListener());
            diunggah = true;
            client.disconnect(true);

        } catch (Exception e) {
            e.printStackTrace();
            try {
                client.disconnect(true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return diunggah;

    }

    /**
     * Reads the stored dual-screen file name for the branch, sets the spinner and switch to match,
     * and shows the file from local storage or downloads it first.
     */
    private class GetData extends AsyncTask<Void, Void, Void> {

        private ProgressDialog dialog = new ProgressDialog(ActivityDualScreenSetting.mContext);
        int type = 0;
        ImageView img;

        public GetData()
        {
            type = 0;
            // setChecked(false) fires the switch listener whenever the switch was on, broadcasting
            // "aux.hide" and resetting both previews before loading.
            ActivityDualScreenSetting.this.chk_dualscreen.setChecked(false);
        }

        @Override
        protected void onPreExecute()
        {
            this.dialog.setMessage("Loading data. Please wait...");
            this.dialog.setCancelable(false);
            this.dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try {

                // ISNULL turns a NULL column into '', which the loop maps to the "kosong" marker.
                String query  = "SELECT ISNULL(ImageVideoDualScreen,'') from Kategori where Cabang = '"+sqlText(Login_Activity.kodeKat)+"'";
                Log.e("q", "query cek dualscreen " + query);

                ResultSet c = new SQLEksek(mContext).EksekQuery(query, 0);
                String nameFile = "";
                // If several rows match, the last one wins; if none match, namaFileDualScreen
                // keeps its earlier value while nameFile stays "".
                while (c.next()) {

                    nameFile = c.getString(1);
                    if(nameFile.equals("")) {
                        Setting_variabel_OC.namaFileDualScreen = "kosong";
                    } else {
                        Setting_variabel_OC.namaFileDualScreen = nameFile;
                    }

                }

                if(!Setting_variabel_OC.namaFileDualScreen.equals("kosong")) {

                    // The prefix written by onActivityResult, DSV for video and DSI for image,
                    // decides the type: 1 selects the video preview and 2 the image preview,
                    // matching setImageView.
                    if(nameFile.startsWith("DSV")) {
                        oldVideoPath = nameFile;
                        type = 1;
                        img = vdo_preview;
                    } else if(nameFile.startsWith("DSI")) {
                        oldImagePath = nameFile;
                        type = 2;
                        img = img_preview;
                    }

                }

            } catch(Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            if(dialog.isShowing()){
                dialog.dismiss();
            }

            // Type 1 selects spinner position 2 (Video) and type 2 position 1 (Photo); checking
            // the switch broadcasts "aux.show".
            if(type == 1) {
                spin_type_display.setSelection(2);
                txt_add_video.setVisibility(View.GONE);
                ActivityDualScreenSetting.this.chk_dualscreen.setChecked(true);
            } else if(type == 2) {
                spin_type_display.setSelection(1);
                txt_add_image.setVisibility(View.GONE);
                ActivityDualScreenSetting.this.chk_dualscreen.setChecked(true);
            }

            // The local path uses the same folder rule as the writers; a missing file is fetched
            // by DownloadFileVideo, which also handles images when given type 2.
            if(!oldVideoPath.equals("")) {

                File file;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    File externalFilesDir = mContext.getExternalFilesDir(null);
                    String nameFile = Setting_variabel_OC.alamatFileDualScreen30 + oldVideoPath;
                    file = new File(externalFilesDir , nameFile);

                } else {

                    String nameFile = Setting_variabel_OC.alamatFileDualScreen + oldVideoPath;
                    file = new File(nameFile);

                }

                if(!file.exists()) {

                    DownloadFileVideo downloadFileVideo = new DownloadFileVideo(mContext, oldVideoPath, type);
                    downloadFileVideo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

                } else {

                    setImageView(oldVideoPath, type, img);

                }
            } else if(!oldImagePath.equals("")) {
                File file;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    File externalFilesDir = mContext.getExternalFilesDir(null);
                    String nameFile = Setting_variabel_OC.alamatFileDualScreen30 + oldImagePath;
                    file = new File(externalFilesDir , nameFile);

                } else {

                    String nameFile = Setting_variabel_OC.alamatFileDualScreen + oldImagePath;
                    file = new File(nameFile);

                }

                if(!file.exists()) {

                    DownloadFileVideo downloadFileVideo = new DownloadFileVideo(mContext, oldImagePath, type);
                    downloadFileVideo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

                } else {

                    setImageView(oldImagePath, type, img);

                }
            }

        }
    }

    /**
     * Downloads one named file from the video or image base address into the dual-screen folder
     * with a horizontal progress bar, then shows it in the matching preview and clears the other
     * slot.
     */
    class DownloadFileVideo extends AsyncTask<String, String, String> {

        int type = 0;
        ProgressDialog mProgressDialog;
        String LOG_TAG = "progress";
        Context ctx;
        String namaFile;

        public DownloadFileVideo(Context ctx, String namaFile, int type) {
            this.ctx = ctx;
            this.namaFile = namaFile;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Create a progressbar
            mProgressDialog = new ProgressDialog(ctx);
            // Set progressbar message
            mProgressDialog.setMessage("Downloading...");
            mProgressDialog.setIndeterminate(false);
            // Set maximum progressbar value
            mProgressDialog.setMax(100);
            // Horizontal progressbar style
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            // Show progressbar
            mProgressDialog.show();

        }

        @Override
        protected String doInBackground(String... aurl) {

            int count;
            DataInputStream input = null;
            DataOutputStream output = null;
            File outFile = null;
            try {

                URL url;
                // Type 1 reads from alamatVideo; any other type reads from alamatImage.
                if(type == 1){
                    url = new URL(Setting_variabel_OC.alamatVideo+namaFile);
                } else {
                    url = new URL(Setting_variabel_OC.alamatImage+namaFile);
                }

                // Opens one connection for the length and a second for the data; the length is the
                // divisor for the progress percentage.
                int lenghtOfFile = url.openConnection().getContentLength();
                input = new DataInputStream(url.openStream());
                byte data[] = new byte[1024];
                long total = 0;

                // Output to stream
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    outFile = new File( mContext.getExternalFilesDir(null), Setting_variabel_OC.alamatFileDualScreen30 + namaFile );
                    output = new DataOutputStream(new FileOutputStream( outFile ));

                } else {

                    outFile = new File(Setting_variabel_OC.alamatFileDualScreen + namaFile );
                    output = new DataOutputStream(new FileOutputStream( outFile ));

                }
                // Percentage example: after 524,288 bytes of a 2,097,152-byte file, 524288 * 100 /
                // 2097152 gives 25.
                while ((count = input.read(data)) > 0) {

                    total += count;

                    onProgressUpdate("" + (int) ((total * 100) / lenghtOfFile));

                    output.write(data, 0, count);
                }

                input.close();
                output.flush();

                output.close();

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                if (outFile != null) {
                    outFile.delete();
                }
            }
            return null;

        }

        @Override
        protected void onProgressUpdate(String... progress) {

            // Set progress percentage

            Log.e(LOG_TAG, progress[0]);

            // The percent string was built in doInBackground and is parsed back to an int for the
            // 0-100 bar.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        /**
         * Type 1 shows a video thumbnail and resets the image slot; any other type shows the image
         * and resets the video slot.
         */
        @Override
        protected void onPostExecute(String unused) {
            mProgressDialog.dismiss();

            if(type == 1){
                setImageView(namaFile, 1, vdo_preview);
                setImageViewDefault(2);
            } else {
                setImageView(namaFile, 2, img_preview);
                setImageViewDefault(1);
            }
        }

    }

    /**
     * Builds its URL from alamatImage plus the given image name, behind a horizontal progress
     * dialog that the user cannot cancel.
     */
    class DownloadFileImage extends AsyncTask<String, String, String> {

        ProgressDialog mProgressDialog;
        Context ctx;
        String namaImage;

        public DownloadFileImage(Context ctx, String namaImage) {
            this.ctx = ctx;
            this.namaImage = namaImage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Create a progressbar
            mProgressDialog = new ProgressDialog(ctx);
            // Set progressbar message
            mProgressDialog.setMessage("Downloading Image");
            mProgressDialog.setIndeterminate(false);
            // Progressbar maximum value
            mProgressDialog.setMax(100);
            // Horizontal progressbar style
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            // Show progressbar
            mProgressDialog.show();

        }

        @Override
        protected String doInBackground(String... aurl) {

            try {
                //  file input is from the url
                URL url1 = new URL(Setting_variabel_OC.alamatImage + namaImage);
                url1.openConnection();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

    }

}
