/*
 * Manages the promo videos kept in an app video folder: it lists them, plays a tapped one, imports
 * a new one through the system picker and deletes one after confirmation. Much of the state is
 * static (video_list, dirFiles, the VideoView, the context), so static helpers such as
 * setDataFideo and playVideo can act on the screen. An import flows from choose_file to
 * onActivityResult to TransferFile, which resolves the URI to a path with getPath, checks the
 * extension and copies the file under a time-based name. On success it rescans the folder into
 * video_list and notifies the adapter. The list and video panes are stacked in portrait and placed
 * side by side in landscape.
 */
package gbs.rizki.menuresto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.gc.materialdesign.views.ButtonFlat;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Activity_Setting_CustomerView extends AbstractAllActivity {
    /**
     * The request code that onActivityResult matches to recognise the picker's answer.
     */
    public  static  int FILE_SELECT_CODE=1200;
    /**
     * The adapter's backing list; setDataFideo empties and refills this same object, and
     * initOnCreate replaces it only before the adapter is built.
     */
    static ArrayList<List_data_video> video_list =  new ArrayList<>();
    ListView list_video;
    static  VideoView video;
    static MediaController mediaController;
    static Context context;
    /**
     * Null when the folder does not exist or cannot be listed, as File.listFiles returns.
     */
    static File[] dirFiles;
    /**
     * Counts plays started since the screen was created; playVideo increments it.
     */
    static int count_video = 0;
    Adapter_Video_Played adapter_video;
    RelativeLayout rl_video,rl_list;
    TextView text_played_video;
    LinearLayout ll_utama;

    @Override
    public void initOnCreate() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.customerview_setting_activity);

        if (Login_Activity.keep_screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Static so that the static helpers and TransferFile's dialog and toasts can use it.
        context = this;
        video_list = new  ArrayList<>();
        count_video = 0;
        rl_video =(RelativeLayout) findViewById(R.id.rl_video);
        rl_list = (RelativeLayout) findViewById(R.id.rl_list);
        ll_utama = (LinearLayout) findViewById(R.id.ll_utama);

        video = (VideoView) findViewById(R.id.video_test_play);
        list_video = (ListView) findViewById(R.id.list_video_promosi);
        text_played_video = (TextView) findViewById(R.id.text_nama_video_played);
        text_played_video.setText("File Video Name");
        mediaController = new MediaController(this);
        mediaController.setAnchorView(video);

        adapter_video = new Adapter_Video_Played(context, video_list);
        list_video.setAdapter(adapter_video);
        list_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                text_played_video.setText(adapter_video.getItem(i).getNama_file());
                playVideo(adapter_video.getItem(i).getData_file());

            }
        });

        // If the lookup or cast throws, the screen runs without an upload action and no error is
        // shown.
        try{
            ButtonFlat btn_upload = (ButtonFlat) findViewById(R.id.button_upload);

            btn_upload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    choose_file();
                }
            });
        }catch(Exception e){
        }


        // Applies the layout for the current orientation before listing; onConfigurationChanged
        // reapplies it later.
        int orientation = getResources().getConfiguration().orientation;
        fungsiUbahPosisiDevice(orientation);
        setDataFideo();

    }

    private  static void getFileVideo(){

        File targetDirectory;
        // On API 30 and later, the folder lies in the app-specific external files directory; on
        // older versions it lies under the shared storage root. TransferFile writes to the same
        // places, so imports show up here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            targetDirectory = new File(context.getExternalFilesDir(null), "OmegaBizCloud/video/");   // your directory

        }else{
            targetDirectory = new File(Environment.getExternalStorageDirectory()+ "/OmegaBizCloud/video/");   // your directory
        }


        dirFiles = targetDirectory.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // Accepts a name whose text after its last dot, lowercased, equals one of the four
                // extensions; for example, "Promo.MP4" passes and "clip.mp4.txt" does not. Names
                // with no dot, or with a dot only at position 0, are rejected.
                String[] ext = {".3gp",".mp4",".mkv",".flv"}; // supported video extensions
                for (int i = 0; i < 4; i++) {
                    if (name.lastIndexOf('.') > 0) {
                        // get last index for '.' char
                        int lastIndex = name.lastIndexOf('.');
                        // get extension
                        String str = name.substring(lastIndex).toLowerCase();

                        // match path name extension
                        if (str.equals(ext[i])) {

                            return true;
                        }
                    }
                }
                return false;
            }
        });

    }

    private  static  void setDataFideo(){
        int a =0;

        getFileVideo();
        // Removing the list from itself empties it while keeping the object the adapter holds.
        video_list.removeAll(video_list);
        // the folder may not exist yet
        if (dirFiles == null) {
            return;
        }
        Log.e("Jumlah Video","Jumlah: "+dirFiles.length);

        for (a= 0;a<dirFiles.length;a++){
            String pathnya = dirFiles[a].getAbsolutePath();
            // Only a path that begins with exactly this prefix is shortened to its file name; any
            // other path is shown whole.
            String namanya =pathnya.replace("/storage/sdcard0/OmegaBizCloud/video/","");
            Log.e("Video",namanya);
            video_list.add(new List_data_video(namanya,pathnya,dirFiles[a]));
        }
    }



    public void choose_file(){
        // CATEGORY_OPENABLE asks for URIs that can be opened as a stream, which getPath needs when
        // it copies the content.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    FILE_SELECT_CODE);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK) {

            // A successful pick hands its URI to TransferFile; on API 11 and later it runs on the
            // thread pool executor.
            Uri uri = data.getData();
            String path = null;
            path=uri.getPath();
            if (Build.VERSION.SDK_INT >= 11) {
                TransferFile task = (TransferFile) new TransferFile(uri)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                TransferFile task2 = (TransferFile) new TransferFile(uri)
                        .execute();
            }

        }
        // The superclass receives every result, including this one.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Tells the calling screen RESULT_OK before closing.
                setResult(RESULT_OK);
                finish();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Moves the whole source file through file channels; FileOutputStream truncates any existing
     * destination. Both streams are closed in finally blocks, output first.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        try {
            FileOutputStream outStream = new FileOutputStream(dst);
            try {
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                outStream.close();
            }
        } finally {
            inStream.close();
        }
    }

    /**
     * Resolves a content URI through its "_data" column, or, when that holds no path, through a
     * copy of its content in the cache, and a file URI through its path. Returns null when the
     * cursor is empty, the query or the copy throws, or the scheme is anything else. TransferFile
     * treats null as file not found.
     */
    public  static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = { "_data" };
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // getColumnIndex gives -1 when the provider has no "_data" column, which sends the
                // code on to the copy path.
                int column_index = cursor.getColumnIndex("_data");
                if (column_index >= 0 && cursor.moveToFirst() && cursor.getString(column_index) != null) {
                    return cursor.getString(column_index);
                }
                // A document URI, as the system picker returns, has no file path: its content is
                // copied into the cache under the name it shows, and that copy is the path.
                cursor.close();
                cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor.moveToFirst()) {
                    // getName keeps only the last part of the display name, so "a/b.mp4" becomes
                    // cache/b.mp4, and an earlier copy with the same name is overwritten.
                    File salinan = new File(context.getCacheDir(), new File(cursor.getString(0)).getName());
                    InputStream in = context.getContentResolver().openInputStream(uri);
                    FileOutputStream out = new FileOutputStream(salinan);
                    byte[] buffer = new byte[8192];
                    // Copies 8 KB blocks until read returns no more bytes.
                    for (int n; (n = in.read(buffer)) > 0; )
                        out.write(buffer, 0, n);
                    out.close();
                    in.close();
                    return salinan.getPath();
                }
            } catch (Exception e) {
                // Eat it
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme()))
        {
            return uri.getPath();
        }
        return null;

    }

    public   static void playVideo(File file){
        // The authority must match a FileProvider declared in the manifest whose paths cover the
        // video folder; the content URI is what the VideoView plays.
        Uri contentUri = FileProvider.getUriForFile(Login_Activity.contextstatic, "gbs.omegabiz.cloud.provider", file);
        count_video ++;

        // The controller is attached before the URI is set; start begins playback once the video
        // is prepared.
        video.setMediaController(mediaController);
        video.setVideoURI(contentUri);
        video.requestFocus();
        Log.e("Video","Video Start");
        video.start();
    }



    public class TransferFile extends AsyncTask<Void, Void, Void> {

        boolean isSuccess;

        /**
         * Holds the URI's own path until doInBackground replaces it with getPath's result.
         */
        String path = "";
        String path_dest ="";
        String pesan_error ="";
        Uri uri =null;

        ProgressDialog dialog;

        /**
         * The dialog is built here so onPreExecute can show it; this constructor is the one
         * onActivityResult uses.
         */
        TransferFile(Uri uri){
            this.isSuccess = false;
            this.path= uri.getPath();
            this.uri =uri;
            dialog = new ProgressDialog(context);

        }

        TransferFile(String path){
            this.isSuccess = false;
            this.path= path;
            this.uri = null;
            dialog = new ProgressDialog(context);

        }


        @Override
        protected void onPreExecute() {

            dialog.setMessage("Transfering video");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismisses only a dialog still on screen, then reports either success or pesan_error.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (isSuccess){
                Toast.makeText(context, "Transfering video success", Toast.LENGTH_SHORT).show();
                // Rescans the folder into video_list; the adapter holds that same list, so the
                // notify call redraws the new entry.
                setDataFideo();
                adapter_video.notifyDataSetChanged();

            }else{
                Toast.makeText(context, pesan_error, Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {


            // Only a task built from a URI resolves it; a task built from a string keeps the path
            // it was given.
            if (uri !=null){
                try {
                    this.path = getPath(context, uri);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }

            Log.e("File","URI : "+uri.toString()+"  Path:"+ this.path);

            if(this.path!=null){
                int panjang;
                String ext;

                panjang= this.path.length();
                // The extension is the last four characters, lowercased for the check; for
                // example, "/cache/clip.MP4" gives ".MP4" and passes, while ".webm" fails.
                ext= this.path.substring(panjang-4, panjang);

                if (ext.toLowerCase().equals(".3gp") || ext.toLowerCase().equals(".mp4") || ext.toLowerCase().equals(".mkv") || ext.toLowerCase().equals(".flv")){

                    // The copy is named from the current time down to milliseconds plus the source
                    // extension, so the original file name is not kept.
                    DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssS");
                    Date date = new Date();

                    File src = new File(this.path);
                    File dst =null;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        dst = new File(context.getExternalFilesDir(null),"OmegaBizCloud/video/"+dateFormat.format(date)+ext);
                    }else{
                        this.path_dest =Environment.getExternalStorageDirectory()+ "/OmegaBizCloud/video/"+dateFormat.format(date)+ext;
                        dst = new File(Environment.getExternalStorageDirectory()+ "/OmegaBizCloud/video/"+dateFormat.format(date)+ext);
                        Log.e("File","Path:"+this.path+"  Path dest:"+this.path_dest);
                    }

                    try {
                        // Creates the video folder on the first import; if the copy then throws,
                        // the failure message is set instead of isSuccess.
                        dst.getParentFile().mkdirs();
                        copy(src,dst);
                        isSuccess = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        pesan_error = "Transfering video failed";
                    }

                }else{
                    // onPostExecute shows this message, since isSuccess stays false.
                    pesan_error = " File Format is not Supported. ";
                }

            }else{
                pesan_error = " File not found or file has moved to another folder ";
            }



            return null;
        }

    }

    /**
     * Keeps the list it was given, so refilling video_list in place and then notifying shows the
     * change.
     */
    public class Adapter_Video_Played  extends BaseAdapter {

        ArrayList<List_data_video> video;
        private LayoutInflater l_Inflater=null;
        Context context;

        public Adapter_Video_Played(Context c,ArrayList<List_data_video> video_data) {

            context = c;
            video=video_data;
            l_Inflater = LayoutInflater.from(context);


        }

        @Override
        public int getCount() {
            return video.size();
        }

        @Override
        public List_data_video getItem(int arg0) {
            return video.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }



        @Override
        public View getView(final int pos, View inView, ViewGroup parent) {
            final ViewHolder holder;
            final List_data_video temp_video = getItem(pos);

            // Reuses a recycled row through the ViewHolder kept in its tag, inflating and wiring a
            // new row only when none is passed in.
            if (inView == null) {

                inView = l_Inflater.inflate(R.layout.customerview_itemlist, null);

                holder = new ViewHolder();
                holder.nama_video = (TextView) inView.findViewById(R.id.text_nama_video);
                holder.btn_hapus = (RelativeLayout) inView.findViewById(R.id.bt_remove_video);
                holder.backgroud_layout = (RelativeLayout) inView.findViewById(R.id.rl_backgroud_layout);

                inView.setTag(holder);

            } else {
                holder = (ViewHolder) inView.getTag();


            }

            // Even rows get the lighter shade and odd rows the darker one; the colour is set every
            // time because recycled rows carry their last colour.
            if (pos%2==0) {

                holder.backgroud_layout.setBackgroundColor(Color.parseColor("#EEEEEE"));

            } else {
                holder.backgroud_layout.setBackgroundColor(Color.parseColor("#CCCCCC"));
            }



            holder.nama_video.setText(temp_video.getNama_file());
            // The listener is rebound on each call, so a recycled row deletes the video it
            // currently shows.
            holder.btn_hapus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hapus_video(temp_video);

                }
            });
            return inView;
        }

        public class ViewHolder {
            TextView nama_video;
            RelativeLayout btn_hapus,backgroud_layout;
        }

    }

    public  void  hapus_video(final List_data_video video){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete Video");
        builder.setMessage("Are you sure to delete this video("+video.getNama_file()+") ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                       // The result of delete is not checked; the list is rebuilt from disk, so a
                       // file that was not deleted shows again.
                       video.getData_file().delete();
                       setDataFideo();
                       adapter_video.notifyDataSetChanged();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();

        alert.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        Log.e("change","change");
        // This callback runs instead of recreating the activity only when the manifest declares
        // that the activity handles orientation changes.
        fungsiUbahPosisiDevice(newConfig.orientation);
    }


    void fungsiUbahPosisiDevice(int orientation){

        // In portrait the panes are stacked with zero height and weight 1 each, giving equal
        // halves. In landscape they sit side by side with zero width and weight 1. Any other
        // orientation value leaves the layout unchanged.
        if (orientation == Configuration.ORIENTATION_PORTRAIT){

            Log.e("change","change potrait");
            ll_utama.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams para =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,1);
            rl_list.setLayoutParams(para);
            LinearLayout.LayoutParams para2 =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,1);
            rl_video.setLayoutParams(para2);


        }else if (orientation == Configuration.ORIENTATION_LANDSCAPE){

            Log.e("change","change landscape");
            ll_utama.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams para =  new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1);
            rl_list.setLayoutParams(para);
            LinearLayout.LayoutParams para2 =  new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1);
            rl_video.setLayoutParams(para2);
        }

    }

}
