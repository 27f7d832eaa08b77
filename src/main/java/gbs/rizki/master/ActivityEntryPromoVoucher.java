/*
 * Lets staff create or edit a promo voucher: title, note, validity dates, currency, discount,
 * minimum purchase, quota, suspension flag, and either a picture or a background colour with a
 * font. On start it loads the currencies. For an edit it then loads the stored voucher and locks
 * some fields once detail rows exist. The save action validates the input, uploads any cropped
 * picture by FTP, and writes the row with a T-SQL batch built by placeholder substitution. After a
 * new save, the generated code drives an optional receipt-printer QR print and an optional QR
 * image file, and the activity then returns RESULT_OK to its caller. Fields such as kode,
 * detailpromo, quotaLama, mediaFile and warnaBackground carry state between dialogs, background
 * tasks and callbacks, so the order in which they are set matters.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.common.base.Splitter;
import com.google.zxing.BarcodeFormat;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemCetakanUSB;
import gbs.rizki.menuresto.TextViewSerif;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/****
 fungsi : Activity untuk entry promo voucher
 **************************************************************************************************************************************************************************************/

public class ActivityEntryPromoVoucher extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint, ICropImage.Views {

    Context mContext;
    EditText edt_title,edt_note,edt_disc,edt_purchase,edt_quota;
    DatePicker date_awal,date_akhir;
    CheckBox cb_suspend,cb_disc;
    Spinner spin_currency,spin_font;
    TextViewSerif txt_persen;
    ProgressBar mLoading;
    /**
     * Count of detailpromovoucher rows for kode, set as a side effect of cek_detailpromo. A
     * non-zero value limits editing to end date, quota, suspension and picture or colour, and
     * forbids lowering the quota.
     */
    int detailpromo = 0;
    /**
     * kode is the voucher code: passed in for an update, read from the insert's result for a new
     * entry, and used later by printing and the QR image. operasi is "new" or "update".
     * KodeMataUang is the code behind the chosen currency, empty for the placeholder.
     */
    String kode,operasi,KodeMataUang,tgl_awal,tgl_akhir;
    /**
     * Currency code/description pairs in spinner order, with index 0 the "Selection..."
     * placeholder coded "0". The spinner shows only descriptions, so this list maps a choice back
     * to its code.
     */
    ArrayList<MataUang> daftarmatauang = new ArrayList<MataUang>();
    ImageView img_preview;
    RelativeLayout img_layout;
    /**
     * Request codes told apart in onActivityResult. The gallery code is handed to
     * FungsiUmum.getGambarDariStorage, and REQUEST_ENABLE_BT below tags the Bluetooth enable
     * request.
     */
    final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    final int RESULT_LOAD_IMAGE = 20;
    /**
     * Receipt printer helper, rebuilt on each cetakQRCode call.
     */
    FungsiCetakanStruk fcs;
    DatabaseHelper dbHelp;

    /**
     * Content URI given to the camera app as EXTRA_OUTPUT. When the camera returns, the photo is
     * found again through pathImageByCamera, not through this URI.
     */
    private Uri fileUri;
    /**
     * Cropped picture file. Non-null means the voucher is picture-based, so SavingData uploads it
     * and writes Gambar. Confirming a background colour resets it to null.
     */
    File mediaFile;
    /**
     * Chosen colour string, passed to Color.parseColor. Empty means no colour. setImagePreview
     * clears it and the colour dialog clears mediaFile, so each choice replaces the other.
     */
    private String warnaBackground = "";
    TextView txt_isi_tengah;
    private ArrayAdapter fontSpinnerAdapter;
    /**
     * Fonts offered for the caption over a colour background. A font's list position + 1 is the
     * JenisFont value stored in the database.
     */
    private List<FontItem> listFont;
    TableRow tr_font;
    /**
     * Base URL for stored promo pictures; LoadingData appends the Gambar column value to it to
     * fetch the preview.
     */
    String alamatLinkGambar = Setting_variabel_OC.alamatImage +"promo/";
    BluetoothAdapter bluetooth_adapter = null;
    /**
     * Quota as loaded for an update. When detail rows exist, the save action refuses any quota
     * below it.
     */
    int quotaLama = 0;
    /**
     * pathImageByCamera is the file name generated for a camera shot, needed to locate the photo
     * when the camera returns. pathImage is the name reported after cropping and stored in Gambar.
     */
    String pathImageByCamera = "",pathImage = "";
    final int MEDIA_TYPE_IMAGE = 1;
    final int REQUEST_ENABLE_BT = 2;

    // menampilkan hasil reconnect ke database
    Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String status = msg.getData().getString("status");
            if (status != null) {
                if (status.equals("OK")) {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
                } else if (status.equals("ERR")) {
                    Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    public void initOnCreate() {
        setContentView(R.layout.activity_entry_promo_voucher);
        getActionBar().setTitle("Entry Announcement Voucher");
        mContext = ActivityEntryPromoVoucher.this;

        img_preview =(ImageView) findViewById(R.id.img_preview);
        img_layout =(RelativeLayout) findViewById(R.id.img_layout);
        edt_title =(EditText) findViewById(R.id.edt_title);
        edt_note =(EditText) findViewById(R.id.edt_note);
        edt_purchase =(EditText) findViewById(R.id.edt_purchase);
        edt_disc =(EditText) findViewById(R.id.edt_disc);
        edt_quota =(EditText) findViewById(R.id.edt_quota);
        date_awal = (DatePicker) findViewById(R.id.date_awal);
        date_akhir = (DatePicker) findViewById(R.id.date_akhir);
        cb_disc = (CheckBox) findViewById(R.id.cb_disc);
        cb_suspend = (CheckBox) findViewById(R.id.cb_suspend);
        spin_currency = (Spinner) findViewById(R.id.spin_currency);
        txt_persen = (TextViewSerif) findViewById(R.id.txt_persen);
        mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
        spin_font = (Spinner) findViewById(R.id.spin_font);
        tr_font = (TableRow) findViewById(R.id.tr_font);
        txt_isi_tengah = (TextView) findViewById(R.id.txt_isi_tengah);
        // Both amounts start at 0 so nilaiAngka can parse them even if the user never touches
        // them; an empty string would make it throw.
        edt_disc.setText("0");
        edt_purchase.setText("0");

        // Checked by cetakQRCode before a Bluetooth print, to decide whether to ask the user to
        // turn Bluetooth on first.
        bluetooth_adapter =  BluetoothAdapter.getDefaultAdapter();
        dbHelp = new DatabaseHelper(mContext);
        // Keeps the quota formatted while typing. The save path and the validation strip that
        // formatting again before parsing the number.
        edt_quota.addTextChangedListener(new CurrencyFormatter(edt_quota));
        // Copies the title into the caption drawn over a colour background, so the preview matches
        // what is saved.
        edt_title.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                txt_isi_tengah.setText(edt_title.getText().toString());
            }
        });

        //set spinner font
        listFont = new ArrayList<FontItem>();
        // The order of these three entries fixes the stored font numbers: Arial 1, Times New Roman
        // 2, Sans Serif 3. Reordering them would change how existing JenisFont values load.
        listFont.add(new FontItem("Arial",Typeface.createFromAsset(getAssets(),"fonts/arial-black-bold.ttf")));
        listFont.add(new FontItem("Times New Roman",Typeface.createFromAsset(getAssets(),"fonts/times-new-roman.ttf")));
        listFont.add(new FontItem("Sans Serif",Typeface.createFromAsset(getAssets(),"fonts/OpenSans_Reg.ttf")));
        fontSpinnerAdapter = new FontSpinnerAdapter(mContext,listFont);
        spin_font.setAdapter(fontSpinnerAdapter);
        // Applies the chosen font to the caption; the same spinner position, plus one, is what
        // SavingData writes.
        spin_font.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                txt_isi_tengah.setTypeface(listFont.get(position).getFont());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Tapping the preview opens a chooser with three routes: camera, gallery, or a plain
        // background colour. Each button dismisses the chooser after starting its route.
        img_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View vChild = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_upload_gambar, null);
                final AlertDialog create = new AlertDialog.Builder(mContext).create();
                ImageButton btnCamera,btnGallery,btnColor;

                btnCamera = (ImageButton) vChild.findViewById(R.id.btn_camera);
                btnGallery= (ImageButton) vChild.findViewById(R.id.btn_gallery);
                btnColor= (ImageButton) vChild.findViewById(R.id.btn_color);

                btnCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //do camera
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Side effect: getOutputMediaFile sets pathImageByCamera, which
                        // onActivityResult needs to rebuild the photo path.
                        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        create.dismiss();
                    }
                });

                btnGallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picked image comes back in onActivityResult under RESULT_LOAD_IMAGE.
                        FungsiUmum.getGambarDariStorage(mContext , RESULT_LOAD_IMAGE);
                        create.dismiss();
                    }
                });

                btnColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        create.dismiss();
                        final View vChildColor = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_color_background, null);
                        final AlertDialog createColor = new AlertDialog.Builder(mContext).create();
                        RelativeLayout rl_terpilih;
                        // Two parallel arrays: entry i of the clickable frames belongs to entry i
                        // of the colour swatches. Each swatch's tag holds its colour string, so
                        // the two arrays must keep the same order and length.
                        Integer[] idListRelativeLayout = new Integer[]{R.id.rl_klik_merah_maroon,R.id.rl_klik_oranye,R.id.rl_klik_hijau_daun,R.id.rl_klik_hijau_suara,R.id.rl_klik_tosca,
                                R.id.rl_klik_biru,R.id.rl_klik_ungu};
                        Integer[] idViewWarna = new Integer[]{R.id.v_merah_maroon,R.id.v_oranye,R.id.v_hijau_daun,R.id.v_hijau_suara,R.id.v_tosca,
                                R.id.v_biru_tua,R.id.v_ungu};

                        // Pre-marks the frame whose swatch tag equals the colour already in use,
                        // giving it the highlight, tag "1" and a centred check mark. It also
                        // attaches the same click handler to every frame.
                        for(int i = 0 ; i < idListRelativeLayout.length;i++) {
                            if(!warnaBackground.equals("")) {
                                if(warnaBackground.equals(vChildColor.findViewById(idViewWarna[i]).getTag().toString())) {
                                    rl_terpilih =(RelativeLayout) vChildColor.findViewById(idListRelativeLayout[i]);
                                    vChildColor.findViewById(idListRelativeLayout[i]).setBackground(getResources().getDrawable(R.drawable.corner_pick_color_pilih));
                                    vChildColor.findViewById(idListRelativeLayout[i]).setTag("1");
                                    ImageView img = new ImageView(mContext);
                                    img.setImageResource(R.drawable.checked);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.addRule (RelativeLayout.CENTER_IN_PARENT, -1);
                                    img.setLayoutParams(params);
                                    rl_terpilih.addView(img);
                                }
                            }
                            vChildColor.findViewById(idListRelativeLayout[i]).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RelativeLayout rl;

                                    // Radio-style selection: every frame loses its children first.
                                    // Only the clicked frame gets the highlight, tag "1" and a new
                                    // check mark; the others lose the background and get tag "0".
                                    // After a click, exactly one frame carries "1".
                                    for(int i = 0 ; i < idListRelativeLayout.length;i++){
                                        rl =(RelativeLayout) vChildColor.findViewById(idListRelativeLayout[i]);
                                        rl.removeAllViews();
                                        if(v.getId() == idListRelativeLayout[i]){
                                            vChildColor.findViewById(idListRelativeLayout[i]).setBackground(getResources().getDrawable(R.drawable.corner_pick_color_pilih));
                                            vChildColor.findViewById(idListRelativeLayout[i]).setTag("1");
                                            ImageView img = new ImageView(mContext);
                                            img.setImageResource(R.drawable.checked);
                                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                                            params.addRule (RelativeLayout.CENTER_IN_PARENT, -1);
                                            img.setLayoutParams(params);
                                            rl.addView(img);
                                        }else{
                                            vChildColor.findViewById(idListRelativeLayout[i]).setBackground(null);
                                            vChildColor.findViewById(idListRelativeLayout[i]).setTag("0");
                                        }
                                    }
                                }
                            });
                        }

                        RelativeLayout rl_btn_ok = (RelativeLayout) vChildColor.findViewById(R.id.rl_btn_ok);

                        rl_btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String my_tag = "";
                                // Takes the first frame tagged "1" and reads the colour from the
                                // matching swatch. If none is tagged, my_tag stays empty, and the
                                // dialog stays open with an error toast.
                                for(int i = 0 ; i < idListRelativeLayout.length;i++){

                                    if(vChildColor.findViewById(idListRelativeLayout[i]).getTag().equals("1")){
                                        my_tag = vChildColor.findViewById(idViewWarna[i]).getTag().toString();
                                        break;
                                    }
                                }

                                // Confirming a colour drops any picture (mediaFile becomes null)
                                // and shows the font row and caption. The save then writes
                                // pictColor and JenisFont instead of Gambar.
                                if(!my_tag.equals("")) {
                                    warnaBackground = my_tag;
                                    img_preview.setImageResource(android.R.color.transparent);
                                    img_preview.setBackgroundColor(Color.parseColor(warnaBackground));
                                    tr_font.setVisibility(View.VISIBLE);
                                    mediaFile = null;
                                    txt_isi_tengah.setVisibility(View.VISIBLE);
                                    createColor.dismiss();
                                }else{
                                    Toast.makeText(mContext,getResources().getString(R.string.pesan_error_jika_belum_pilih_warna),Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        createColor.setView(vChildColor);
                        createColor.show();
                    }
                });

                create.setView(vChild);
                create.show();
            }
        });

        // The checkbox decides whether Disc is stored as a nominal amount (DiscInNominal=1) or a
        // percentage; here only the label follows it.
        cb_disc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    txt_persen.setText("Disc");
                }else if(!isChecked){
                    txt_persen.setText("Disc (%)");
                }
            }
        });

        edt_disc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field is reset to 0. This setText runs while the watcher is still
                // attached, so it re-enters once, and that nested call formats "0" before this one
                // continues.
                if( edt_disc.getText().toString().isEmpty() ) {
                    edt_disc.setText("0");
                    edt_disc.selectAll();
                }

                // Detached while the text is rewritten; otherwise the setText below would call
                // this method again without end.
                edt_disc.removeTextChangedListener(this);

                try {
                    String input = s.toString();

                    if (input.contains(","))
                        input = input.replaceAll(",", "");

                    // Commas are stripped, then the value is parsed and regrouped. For example,
                    // 1234567 becomes 1,234,567 where the locale groups with commas. Text that is
                    // not a whole number, or is beyond the long range, throws and stays as typed.
                    long input_long = Long.parseLong(input);
                    DecimalFormat formatter = new DecimalFormat("#,###,###");
                    String formattedString = formatter.format(input_long);

                    edt_disc.setText(formattedString);
                    // Puts the cursor at the end, because replacing the text would otherwise move
                    // it.
                    edt_disc.setSelection(edt_disc.getText().length());

                } catch( NumberFormatException nfe) {
                    nfe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Re-attached so the next edit is formatted as well.
                edt_disc.addTextChangedListener(this);
            }
        });

        // Same formatting rules as the discount field, applied to the minimum purchase amount.
        edt_purchase.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if( edt_purchase.getText().toString().isEmpty() ) {
                    edt_purchase.setText("0");
                    edt_purchase.selectAll();
                }

                edt_purchase.removeTextChangedListener(this);

                try {
                    String input = s.toString();

                    if (input.contains(","))
                        input = input.replaceAll(",", "");

                    long input_long = Long.parseLong(input);
                    DecimalFormat formatter = new DecimalFormat("#,###,###");
                    String formattedString = formatter.format(input_long);

                    edt_purchase.setText(formattedString);
                    edt_purchase.setSelection(edt_purchase.getText().length());

                } catch( NumberFormatException nfe) {
                    nfe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                edt_purchase.addTextChangedListener(this);
            }
        });

        // The launching intent must carry operasi. For "update" it must also carry kode, which
        // every later query and print uses.
        operasi = getIntent().getStringExtra("operasi");

        if(operasi.equals("update")){
            kode = getIntent().getStringExtra("kode");
        }

        // Currency loading comes first. For an update it chains into LoadingData, which needs the
        // currency adapter in place to select the stored currency.
        new LoadingDataMataUang().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the Bluetooth enable request made by cetakQRCode. On success the print is
        // retried; otherwise only a toast is shown.
        if(requestCode == REQUEST_ENABLE_BT){
            if (resultCode == RESULT_OK) {
                cetakQRCode("BLUETOOTH");
            }else{
                Toast.makeText(mContext, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            //pengambilan gambar langsung
            if (resultCode == RESULT_OK) {
                Bitmap photo;
                String ONPhotoPath;

                // Rebuilds the path the camera wrote to. It uses the same per-SDK folder as
                // getOutputMediaFile (the app's own Pictures folder from R on, the shared one
                // before) and the name kept in pathImageByCamera.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
                    ONPhotoPath = mContext.getExternalFilesDir(null).getPath()+"/Pictures/MenuRestoApp/"+pathImageByCamera;
                    photo = BitmapFactory.decodeFile(ONPhotoPath);
                }else{
                    photo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/Pictures/MenuRestoApp/"+pathImageByCamera);
                }

                // The photo is scaled down with a limit of 800 and passed to CropImage through
                // static setters, with this activity registered as its ICropImage.Views. The
                // setImagePreview, setImagePath and setMediaFile methods below belong to that
                // interface.
                Bitmap photo2 = new FungsiUmum(mContext).scaleDown(photo ,800 , true);
                Intent in1 = new Intent(mContext, CropImage.class);
                in1.putExtra("operasi","barang");
                CropImage.setICropImage(this);
                CropImage.setRawImage(photo2);

                startActivity(in1);
            }

        }else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {

            // Gallery pick: the same scale-and-crop path as the camera, with the bitmap read
            // through the content resolver. The resolved file path is only printed.
            Uri selectedImage = data.getData();

            String imgDecodableString = getPath(selectedImage);
            System.out.println("Image Path : " + imgDecodableString);

            try {
                Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                Bitmap photo2 = new FungsiUmum(mContext).scaleDown(photo ,800 , true);
                Intent in1 = new Intent(mContext, CropImage.class);
                in1.putExtra("operasi","barang");
                CropImage.setICropImage(this);
                CropImage.setRawImage(photo2);

                startActivity(in1);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries the media DATA column for the given content URI and returns that column from the
     * first row.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /** Create a file Uri for saving an image */
    private  Uri getOutputMediaFileUri(int type){
        // The authority string must match a FileProvider configured for the app, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(this, "gbs.omegabiz.cloud.provider", getOutputMediaFile(type));
    }

    /** Create a File for saving an image */
    private  File getOutputMediaFile(int type){
        File mediaStorageDir;

        // From Android R onward the app-specific Pictures folder is used; before that, the shared
        // Pictures folder. onActivityResult must repeat the same choice to find the photo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
            mediaStorageDir = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MenuRestoApp");
        }else {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "MenuRestoApp");
        }

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // Returns null when the folder cannot be created, so no URI can be built.
            if (! mediaStorageDir.mkdirs()){
                Log.d("MenuRestoApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
        File mediaFile;
        // The file name is the login category code with slashes removed (a slash would be read as
        // a folder), then a timestamp in ddMMyyyyHHmmss, then .jpg. It is kept in the field
        // because the camera result carries no path.
        pathImageByCamera = Login_Activity.kodeKat.replaceAll("/", "")+timeStamp+".jpg";
        Log.i("image",pathImageByCamera);
        if (type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +pathImageByCamera);
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Pads to two digits: 3 becomes "03" and 12 stays "12". A four-digit year passes unchanged.
     */
    private static String pad(int c) {
        return ( c >= 10 ? "" : "0" )+c;
    }

    // mengubah isian angka (dengan pemisah ribuan) menjadi literal angka
    private static String nilaiAngka(String isian) {
        // Example: " 1,250 " becomes "1250". An empty or non-numeric value throws
        // NumberFormatException, which SavingData turns into its error message.
        return new BigDecimal(isian.trim().replace(",", "")).toPlainString();
    }

    /**
     * Shows a "Warning" dialog with the given text and one Ok button that closes it.
     */
    public static void pesan_peringatan(String pesan,Context mContext){
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle("Warning");
        dialog.setMessage(pesan);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    @Override
    public void setImagePreview(Bitmap bitmap) {
        img_preview.setBackgroundColor(getResources().getColor(R.color.abu_abu));
        warnaBackground = "";
        tr_font.setVisibility(View.GONE);
        img_preview.setImageBitmap(bitmap);
        txt_isi_tengah.setVisibility(View.GONE);
    }

    @Override
    public void setImagePath(String s) {
        pathImage = s;
    }

    @Override
    public void setMediaFile(File mf) {
        mediaFile = mf;
    }

    /**
     * Writes the voucher in three stages. onPreExecute shows a blocking dialog and uploads the
     * picture; doInBackground builds and runs the insert or update; onPostExecute picks the
     * follow-up dialogs. Any exception's message is kept in pesanError.
     */
    class SavingData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String pesanError = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Saving. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            // The upload runs here, before doInBackground, so the file is sent ahead of the row
            // that names it.
            if(mediaFile != null){
                uploadFile(mediaFile);
            }
        }
        @Override
        protected String doInBackground(String... str) {
            String sql="";
            int cbdisc = cb_disc.isChecked() ? 1 : 0;
            int cbsusp = cb_suspend.isChecked() ? 1 : 0;
            // format tanggal yyyyMMdd
            tgl_awal = pad(date_awal.getYear()) + pad(date_awal.getMonth() + 1) + pad(date_awal.getDayOfMonth());
            // Same as the start date: the zero-based month gets +1, and pad makes two digits. For
            // example, month index 2 and day 5 give "03" and "05".
            tgl_akhir = pad(date_akhir.getYear()) + pad(date_akhir.getMonth() + 1) + pad(date_akhir.getDayOfMonth());
            try {
                int quota = 0;
                if(!edt_quota.equals("")){
                    // The quota text goes through removeComa, is parsed as a double and truncated
                    // to int, exactly as the save validation does.
                    quota = (int) Double.parseDouble(FungsiUmum.removeComa(mContext,edt_quota.getText().toString()));
                }
                if(operasi.equals("new")){
                    // New code: take the branch's highest existing Kode (0 if none) and pass its
                    // last 10 characters to dbo.incalfno2. The result goes to dbo.fill with width
                    // 10 and '0', and branch plus a slash is prefixed, so codes look like
                    // branch/xxxxxxxxxx. The closing select returns that code.
                    sql = "declare @inc varchar(50), @nota varchar(50),@kode varchar(50) "
                        + "select @kode=MAX(kode) from MasterPromoVoucher where kode like :branch+'%' "
                        + "set @inc = dbo.incalfno2(right(isnull(@kode,0),10),10) set @nota = :branch+ '/' + dbo.fill(@inc,10,'0',1) "
                        + "INSERT INTO MasterPromoVoucher (Kode,Title,Note,TglMulai,TglAkhir,MataUang,Disc,DiscInNominal,MinPurchase,Suspended,Operator,"
                        + "TglEntry,CreateBy,CreateDate,gambar,pictcolor,TampilsbgGambar,jenisfont,quota) VALUES "
                        + "(@nota,:Title,:Note,:TglMulai,:TglAkhir,:MataUang," + nilaiAngka(edt_disc.getText().toString()) + "," + cbdisc + ",:MinPurchase,"
                        + ":Suspended,:Operator,:TglEntry,:CreateBy,:CreateDate,:Gambar,:pictColor,:TampilSbgGambar,:JenisFont,:quota)  select @nota ";

                    // Placeholders are matched as literal text through Pattern.quote. User text
                    // has single quotes doubled for T-SQL literals and goes through
                    // Matcher.quoteReplacement, so a $ or \ in it is not read as a group
                    // reference.
                    sql = sql.replaceAll(Pattern.quote(":branch"), "'" + Login_Activity.branch + "'");
                    sql = sql.replaceAll(Pattern.quote(":Title"), Matcher.quoteReplacement("'" + edt_title.getText().toString().replace("'", "''") + "'"));
                    sql= sql.replaceAll(Pattern.quote(":Note"), Matcher.quoteReplacement("'" + edt_note.getText().toString().replace("'", "''") + "'"));
                    sql= sql.replaceAll(Pattern.quote(":TglMulai"), "'" + tgl_awal + "'");
                    sql= sql.replaceAll(Pattern.quote(":TglAkhir"), "'" + tgl_akhir + "'");
                    sql= sql.replaceAll(Pattern.quote(":MataUang"), "'" + KodeMataUang + "'");
                    sql= sql.replaceAll(Pattern.quote(":MinPurchase"), "" + nilaiAngka(edt_purchase.getText().toString()));
                    sql= sql.replaceAll(Pattern.quote(":Suspended"), "" + cbsusp);
                    sql= sql.replaceAll(Pattern.quote(":Operator"), "'" + Login_Activity.kode_staff + "'");
                    sql= sql.replaceAll(Pattern.quote(":TglEntry"), "GETDATE()");
                    sql= sql.replaceAll(Pattern.quote(":CreateBy"), "'" + Login_Activity.kode_staff + "'");
                    sql= sql.replaceAll(Pattern.quote(":CreateDate"), "GETDATE()");
                    // Picture and colour columns follow the current choice. A cropped file gives
                    // Gambar=pathImage and TampilsbgGambar=1. A colour gives pictColor and the
                    // 1-based font number. Otherwise they get NULL and 0.
                    sql= sql.replaceAll(Pattern.quote(":Gambar"), mediaFile != null ?  "'" + pathImage + "'" : "NULL");
                    sql= sql.replaceAll(Pattern.quote(":pictColor"), !warnaBackground.equals("") ?  "'" + warnaBackground + "'" : "NULL");
                    sql= sql.replaceAll(Pattern.quote(":TampilSbgGambar"), mediaFile != null ? "1" : "0");
                    sql= sql.replaceAll(Pattern.quote(":JenisFont"), !warnaBackground.equals("") ? "" + (spin_font.getSelectedItemPosition() + 1) : "NULL");
                    sql= sql.replaceAll(Pattern.quote(":quota"), "" + quota);
                    SQLEksek eksekIns = new SQLEksek(mContext);
                    // The last row read supplies the new kode, which the print and QR image steps
                    // use afterwards.
                    ResultSet rsNewEntry = eksekIns.EksekQuery(FungsiGetQuery.queryDalamBeginTransCommit(sql), 0);

                    while (rsNewEntry.next()) {
                        kode = rsNewEntry.getString(1);
                    }

                }else if(operasi.equals("update")){
                    // cek_detailpromo refreshes detailpromo first. With no detail rows every field
                    // is written; otherwise only end date, quota, suspension, operator and picture
                    // or colour change.
                    if(cek_detailpromo(kode)){
                        if(detailpromo==0){
                            // The picture fragment sets Gambar and clears colour and font; the
                            // colour fragment does the reverse. A voucher loaded with a colour
                            // keeps warnaBackground set, so its colour is rewritten. One loaded
                            // with a picture sets neither, so its picture columns stay as they
                            // were.
                            sql = "UPDATE MasterPromoVoucher SET Title=:Title,Note=:Note,TglMulai=:TglMulai,TglAkhir=:TglAkhir,TglEntry=getdate(),"
                                    + "operator='" + Login_Activity.kode_staff + "',MataUang=:MataUang,Disc=" + nilaiAngka(edt_disc.getText().toString()) + ","
                                    + "DiscInNominal=" + cbdisc + ",MinPurchase=:MinPurchase,Suspended=:Suspended,Quota=:quota"+ (mediaFile != null ? ",pictColor=NULL,JenisFont=NULL,Gambar='" + pathImage + "',TampilSbgGambar=1": "")+ (!warnaBackground.equals("") ? ",Gambar=NULL,TampilSbgGambar=0,pictColor='" + warnaBackground + "',JenisFont=" + (spin_font.getSelectedItemPosition() + 1) : "")
                                    + " WHERE Kode=:kode";
                            sql= sql.replaceAll(Pattern.quote(":Title"), Matcher.quoteReplacement("'" + edt_title.getText().toString().replace("'", "''") + "'"));
                            sql= sql.replaceAll(Pattern.quote(":Note"), Matcher.quoteReplacement("'" + edt_note.getText().toString().replace("'", "''") + "'"));
                            sql= sql.replaceAll(Pattern.quote(":TglMulai"), "'" + tgl_awal + "'");
                            sql= sql.replaceAll(Pattern.quote(":TglAkhir"), "'" + tgl_akhir + "'");
                            sql= sql.replaceAll(Pattern.quote(":MataUang"), "'" + KodeMataUang + "'");
                            sql= sql.replaceAll(Pattern.quote(":MinPurchase"), "" + nilaiAngka(edt_purchase.getText().toString()));
                            sql= sql.replaceAll(Pattern.quote(":Suspended"), "" + cbsusp);
                            sql= sql.replaceAll(Pattern.quote(":kode"), "'" + kode + "'");
                            sql= sql.replaceAll(Pattern.quote(":quota"), "" + quota);
                            Log.i("KODE PROMO",""+kode);
                        }else{
                            if(detailpromo!=0){
                                sql = "UPDATE MasterPromoVoucher set TglAkhir=:TglAkhir,TglEntry=getdate(),Quota=:quota,operator='" + Login_Activity.kode_staff + "',Suspended=:Suspended "+(mediaFile != null ? ",pictColor=NULL,JenisFont=NULL,Gambar='" + pathImage + "',TampilSbgGambar=1": "")+(!warnaBackground.equals("") ? ",Gambar=NULL,TampilSbgGambar=0,pictColor='" + warnaBackground + "',JenisFont=" + (spin_font.getSelectedItemPosition() + 1) : "")+" where Kode=:kode";
                                sql= sql.replaceAll(Pattern.quote(":Suspended"), "" + cbsusp);
                                sql= sql.replaceAll(Pattern.quote(":kode"), "'" + kode + "'");
                                sql= sql.replaceAll(Pattern.quote(":TglAkhir"), "'" + tgl_akhir + "'");
                                sql= sql.replaceAll(Pattern.quote(":quota"), "" + quota);
                            }
                        }
                    }
                    // Executed with mode 1, unlike the insert's 0; its return value is not used.
                    SQLEksek eksekUpd = new SQLEksek(mContext);
                    eksekUpd.EksekQuery(sql, 1);
                }
            } catch (Exception e) {
                // A non-empty pesanError makes onPostExecute show the error instead of the success
                // path.
                pesanError = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();

            if(pesanError.equals("")){
                if(operasi.equals("new")){
                    final String tipePrinter = dbHelp.getTipePrinterAktif();
                    if(!tipePrinter.equals("BLUETOOTH") && !tipePrinter.equals("USB")){
                        FungsiDialog.pesan_peringatanCancelableFalseWithInterface(mContext.getResources().getString(R.string.pesan_berhasil_simpan_promo_voucher)+ " "+
                                        mContext.getResources().getString(R.string.pesan_berhasil_simpan_promo_voucher_enggak_ada_print_pos),mContext.getResources().getString(R.string.judul_success),mContext,
                                new FungsiDialog.InterfacePesanPeringatan() {
                                    @Override
                                    public void clickOK() {
                                        pesanUntukMembuatGambarQRCodeDiDevice(true);
                                    }
                                });
                    }else{
                        FungsiDialog.dialogYESNOCustomPesanCancelableFalse(mContext.getResources().getString(R.string.pesan_berhasil_simpan_promo_voucher)+ " "+
                                mContext.getResources().getString(R.string.pesan_berhasil_simpan_promo_voucher_print_pos), mContext, new InterfaceUmum.interfaceDialogYESNO() {
                            @Override
                            public void getAnswer(boolean yesOrNo) {
                                if(yesOrNo){
                                    cetakQRCode(tipePrinter);
                                }else{
                                    pesanUntukMembuatGambarQRCodeDiDevice(true);
                                }
                            }
                        });
                    }
                }else{
                    FungsiDialog.pesan_peringatanCancelableFalseWithInterface(mContext.getResources().getString(R.string.pesan_berhasil_update_promo_voucher),mContext.getResources().getString(R.string.judul_success),mContext,
                            new FungsiDialog.InterfacePesanPeringatan() {
                                @Override
                                public void clickOK() {
                                    selesaiProsesSimpanDanUpdate();
                                }
                            });
                }
            }else{
                FungsiDialog.pesan_peringatanCancelableFalseWithInterface(pesanError,mContext.getResources().getString(R.string.judul_error),mContext,
                        new FungsiDialog.InterfacePesanPeringatan() {
                            @Override
                            public void clickOK() {
                            }
                        });
            }
        }
    }

    /**
     * Fills the currency spinner from the MataUang table. For an update, it first counts detail
     * rows so onPostExecute knows which fields to lock.
     */
    class LoadingDataMataUang extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        ArrayList<String> currency = new ArrayList<String>();
        boolean adaDetailPromo = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Getting currency. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... str) {
            if(operasi.equals("update")){
                adaDetailPromo =  cek_detailpromo(kode);
            }
            try {
                ResultSet result = new SQLEksek(mContext).EksekQuery("SELECT Kode,Keterangan FROM MataUang", 0);

                // Index 0 of both lists is the placeholder, so spinner position 0 means no
                // currency; the save action rejects it.
                currency.add("Selection...");
                daftarmatauang.add(new MataUang("0", "Selection..."));
                while (result.next()) {
                    String kode = result.getString(1);
                    String keterangan = result.getString(2);
                    if (!daftarmatauang.contains(new MataUang(kode, keterangan))) {
                        daftarmatauang.add(new MataUang(kode, keterangan));
                    }
                    currency.add(keterangan);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();

            String[] kolom = currency.toArray(new String[0]);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, currency);
            spin_currency.setAdapter(adapter);

            spin_currency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Maps the chosen description back to a code by scanning daftarmatauang; if two
                // currencies share a description, the later one wins. The placeholder yields an
                // empty code.
                public void onItemSelected(AdapterView<?> adapter, android.view.View view, int pos, long id) {
                    String kolom;
                    kolom = spin_currency.getSelectedItem().toString();
                    for(int v=0; v<daftarmatauang.size();v++){
                        MataUang mk = daftarmatauang.get(v);
                        if(mk.getKeterangan().equals(kolom)) {
                            KodeMataUang = mk.getKode();
                        }
                    }
                    if(kolom.equals("Selection...")){
                        KodeMataUang = "";
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            if(operasi.equals("update")){
                // With detail rows present, title, note, currency, discount, discount type, start
                // date and minimum purchase are locked. These are the fields the limited update
                // leaves unchanged.
                if(adaDetailPromo && detailpromo != 0){
                    edt_title.setFocusable(false);
                    edt_title.setClickable(false);
                    edt_note.setFocusable(false);
                    edt_note.setClickable(false);
                    spin_currency.setClickable(false);
                    edt_disc.setClickable(false);
                    edt_disc.setFocusable(false);
                    cb_disc.setEnabled(false);
                    date_awal.setFocusable(false);
                    date_awal.setFocusableInTouchMode(false);
                    date_awal.setActivated(false);
                    date_awal.setClickable(false);
                    date_awal.setEnabled(false);
                    edt_purchase.setClickable(false);
                    edt_purchase.setFocusable(false);
                }
                // LoadingData starts only here, after the currency adapter exists, because it
                // selects the stored currency through that adapter.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new LoadingData().execute();
                }
            }
        }
    }

    /**
     * Loads the stored voucher into the form. The query and all view updates run inside a runnable
     * posted to the UI thread; onPostExecute then applies the picture or colour values that the
     * runnable recorded.
     */
    class LoadingData extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;

        String gambar = "";
        String pictColor = "";
        int jenisFont = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Getting data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... str) {
            runOnUiThread(new Runnable() {
                public void run() {
                    String qSel = "";
                    try {
                        // Picture, colour and font are wrapped in isnull, so missing values read
                        // as '' or 0, which are the cases onPostExecute tests.
                        qSel = "SELECT Kode,Title,Note,TglMulai,TglAkhir,MataUang,Disc,DiscInNominal,MinPurchase,Suspended,isnull(Gambar,''),isnull(PictColor,''),isnull(JenisFont,'0'),quota FROM MasterPromoVoucher WHERE Kode = '" + kode + "'";
                        Log.e("qSel",qSel);
                        ResultSet result = new SQLEksek(mContext).EksekQuery(qSel, 0);
                        while (result.next()) {
                            edt_title.setText(result.getString(2));
                            edt_note.setText(result.getString(3));
                            // Dates are read as text: characters 0-3 are the year, 5-6 the month
                            // and 8-9 the day, so a separator sits at 4 and 7. The month is
                            // reduced by one for the zero-based DatePicker.
                            date_awal.updateDate(Integer.parseInt(result.getString(4).substring(0, 4)), Integer.parseInt(result.getString(4).substring(4 + 1, 7)) - 1, Integer.parseInt(result.getString(4).substring(7 + 1, 10)));
                            Log.i("setdatepicker",""+Integer.parseInt(result.getString(4).substring(0, 4))+Integer.parseInt(result.getString(4).substring(4 + 1, 7))+Integer.parseInt(result.getString(4).substring(7 + 1, 10)));
                            date_akhir.updateDate(Integer.parseInt(result.getString(5).substring(0, 4)), Integer.parseInt(result.getString(5).substring(4 + 1, 7)) - 1, Integer.parseInt(result.getString(5).substring(7 + 1, 10)));
                            gambar = result.getString(11);
                            pictColor = result.getString(12);
                            jenisFont = result.getInt(13);
                            edt_quota.setText(""+result.getInt(14));
                            // Remembered so that, once detail rows exist, the quota cannot be
                            // saved lower than this.
                            quotaLama = result.getInt(14);

                            // Selects the spinner entry whose code matches the stored MataUang.
                            // This relies on the ArrayAdapter set by LoadingDataMataUang.
                            for(int v=0; v<daftarmatauang.size();v++){
                                MataUang mk = daftarmatauang.get(v);
                                if(result.getString(6).equals(mk.getKode())){
                                    String kolom = mk.getKeterangan();
                                    spin_currency.setSelection(((ArrayAdapter<String>)spin_currency.getAdapter()).getPosition(kolom));
                                }
                            }
                            // Discount and minimum purchase are read as ints, so any fraction is
                            // dropped before display; the field watchers then regroup the digits.
                            edt_disc.setText(""+result.getInt(7));
                            if(result.getInt(8)  == 1){
                                cb_disc.setChecked(true);
                            }else{
                                cb_disc.setChecked(false);
                            }

                            edt_purchase.setText(""+result.getInt(9));
                            if(result.getInt(10) == 1){
                                cb_suspend.setChecked(true);
                            }else{
                                cb_suspend.setChecked(false);
                            }

                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                        Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();

                        // A null message, or one containing "close" or "socket", is treated as a
                        // lost connection and starts reconnecting2, which reports back through
                        // handler_status.
                        if(e1.getMessage() == null){
                            Log.e("getmessage null","null");
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            Login_Activity.reconnecting2(handler_status);
                        }else {
                            if (e1.getMessage() != null) {
                                if (e1.getMessage().toString().contains("close") || e1.getMessage().toString().contains("socket")) {
                                    Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                    Login_Activity.reconnecting2(handler_status);
                                }
                            }
                        }
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();

            // A stored picture name takes precedence: it is downloaded from alamatLinkGambar.
            // Otherwise a stored colour restores the coloured preview, the caption and the font.
            if(!gambar.equals("")){
                new SendHttpRequestTask(img_preview,alamatLinkGambar+gambar).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else if(!pictColor.equals("")){
                warnaBackground = pictColor;
                img_preview.setImageResource(android.R.color.transparent);
                img_preview.setBackgroundColor(Color.parseColor(warnaBackground));

                tr_font.setVisibility(View.VISIBLE);

                // JenisFont is 1-based and the spinner is 0-based; for example, 2 selects Times
                // New Roman.
                spin_font.setSelection(jenisFont - 1);
                txt_isi_tengah.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Pair of currency code and description as read from the MataUang table.
     */
    class MataUang {
        private String Kode;
        private String Keterangan;

        public MataUang(String kode, String keterang) {
            Kode = kode;
            Keterangan = keterang;
        }

        public String getKode() {
            return Kode;
        }

        public String getKeterangan() {
            return Keterangan;
        }
    }

    /**
     * Connects to a fixed FTP server on port 21, logs in, uploads the file and disconnects. On any
     * exception it logs and attempts a disconnect; the caller is not told, and the save continues
     * either way.
     */
    public void uploadFile(File fileName) {

        FTPClient client = new FTPClient();

        try {
            client.connect("ftp.promo-images.example", 21);
            client.login("YOUR_FTP_USER", "YOUR_FTP_PASSWORD");

            client.upload(fileName, new MyTransferListener());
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
     * ftp4j reports transfer progress here. completed, aborted and failed post their toasts
     * through runOnUiThread, because toasts must be shown on the UI thread.
     */
    public class MyTransferListener implements FTPDataTransferListener {

        public void started() {
        }

        public void transferred(int length) {
        }

        public void completed() {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getBaseContext(), " Upload Image Success ...", Toast.LENGTH_SHORT).show();
                }
            });

        }

        public void aborted() {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getBaseContext(), " Failed upload image ", Toast.LENGTH_SHORT).show();
                }
            });
        }

        public void failed() {
            System.out.println(" Failed Upload Image ...");
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getBaseContext(), " Failed upload image ", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Counts detail rows for the given code into detailpromo. Returns true once the count row is
     * read. On any exception it returns false and leaves detailpromo unchanged.
     */
    boolean cek_detailpromo(String Kode){
        boolean daftar = false;
        try {
            ResultSet result = new SQLEksek(mContext).EksekQuery("SELECT COUNT(kode) FROM detailpromovoucher WHERE kode = '" + Kode + "'", 0);
            if (result.next()) {
                detailpromo = result.getInt(1);
                Log.i("detailpromo",""+detailpromo);
                daftar = true;
            }
        } catch (Exception e) {
        }
        return daftar;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.promo_voucher_menu, menu);
        // Enables the action bar's up button, which onOptionsItemSelected handles as
        // android.R.id.home by finishing.
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // For a new entry, the first two items of promo_voucher_menu, in inflated order, are
        // hidden.
        if(operasi.equals("new")){
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.act_next:

                int quota = 0;
                if(!edt_quota.equals("")){
                    quota = (int) Double.parseDouble(FungsiUmum.removeComa(mContext,edt_quota.getText().toString()));
                }

                // Saves only if the title is filled, a real currency is chosen, quota is not 0,
                // and (for an update with detail rows) quota is not below quotaLama. Otherwise the
                // first failing rule is reported, checked in the order title, zero quota, lowered
                // quota, currency. Example: an update with 3 detail rows, quotaLama 100 and quota
                // 80 gets the "less than 100" warning.
                if(!edt_title.getText().toString().isEmpty() && !edt_title.getText().toString().equals("") &&
                        spin_currency.getSelectedItemPosition() != 0 && quota != 0 && (!operasi.equals("update") || detailpromo <= 0 || quotaLama <= quota)) {
                   new SavingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else if(edt_title.getText().toString().isEmpty() || edt_title.getText().toString().equals("")) {
                    pesan_peringatan("Title must be filled",mContext);
                    edt_title.requestFocus();
                }else if(quota == 0){
                    pesan_peringatan("Quota amount cannot be 0",mContext);
                    edt_quota.requestFocus();
                }else if(operasi.equals("update") && detailpromo > 0 && quotaLama > quota) {
                    pesan_peringatan("Quota amount cannot be less than " + quotaLama,mContext);
                    edt_quota.requestFocus();
                }else{
                    pesan_peringatan("You must choose currency first",mContext);
                }
                break;
            case R.id.act_print:

                // Prints the stored code's QR on the active receipt printer. If that printer is
                // neither Bluetooth nor USB, only an information dialog appears.
                final String tipePrinter = dbHelp.getTipePrinterAktif();
                if(!tipePrinter.equals("BLUETOOTH") && !tipePrinter.equals("USB")){
                    FungsiDialog.pesan_peringatanCancelableFalseWithInterface(mContext.getResources().getString(R.string.pesan_berhasil_simpan_promo_voucher_enggak_ada_print_pos),mContext.getResources().getString(R.string.judul_success),mContext,
                            new FungsiDialog.InterfacePesanPeringatan() {
                                @Override
                                public void clickOK() {

                                }
                            });
                }else{
                    FungsiDialog.dialogYESNOCustomPesanCancelableFalse(mContext.getResources().getString(R.string.pesan_berhasil_simpan_promo_voucher_print_pos), mContext, new InterfaceUmum.interfaceDialogYESNO() {
                        @Override
                        public void getAnswer(boolean yesOrNo) {
                            if(yesOrNo){
                                cetakQRCode(tipePrinter);
                            }
                        }
                    });
                }

                break;
            case R.id.act_save_qrcode:
                // Builds the QR image file for the current code without closing the activity
                // afterwards.
                createImageQRCode(kode,false);
                break;
        }
        return true;
    }

    /**
     * Creates a fresh FungsiCetakanStruk per print. USB sends one entry with the QR payload and
     * six trailing newlines. Bluetooth first asks to enable the adapter if it is off;
     * onActivityResult then calls back here.
     */
    void cetakQRCode(String tipePrinter){
        if(fcs != null){
            fcs = null;
        }
        fcs = new FungsiCetakanStruk(mContext,"Activity",dbHelp.getReadableDatabase(),dbHelp,this,"",true);

        if(tipePrinter.equals("USB")){
            ArrayList<ItemCetakanUSB> detail = new ArrayList<>();
            detail.add(new ItemCetakanUSB("",formatQRCode(kode),"\n\n\n\n\n\n"));
            fcs.sendKePrinterUSBPOSWithQRCodeArray(detail , false);
        }else if(tipePrinter.equals("BLUETOOTH")){
            if(!bluetooth_adapter.isEnabled()){
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }else{
                fcs.sendKePrinterBluetoothPOSWithQRCode("",formatQRCode(kode),"\n\n\n\n\n\n",false);
            }
        }
    }

    @Override
    public void initSelesaiCetak(boolean sukses, String jenisPrinter) {
        if(operasi.equals("new")){
            pesanUntukMembuatGambarQRCodeDiDevice(true);
        }
    }


    /**
     * Asks whether to also save the QR as an image. The finish flag decides whether the activity
     * then closes with RESULT_OK, for either answer.
     */
    void pesanUntukMembuatGambarQRCodeDiDevice(final boolean finish){
        FungsiDialog.dialogYESNOCustomPesanCancelableFalse(mContext.getResources().getString(R.string.pesan_untuk_buat_image_qrcode_promo_voucher), mContext, new InterfaceUmum.interfaceDialogYESNO() {
            @Override
            public void getAnswer(boolean yesOrNo) {
                if(yesOrNo){
                    createImageQRCode(kode,finish);
                }else {
                    if (finish) {
                        selesaiProsesSimpanDanUpdate();
                    }
                }
            }
        });
    }

    /**
     * Returns RESULT_OK with result=1 on the launching intent to the caller, then closes.
     */
    private void selesaiProsesSimpanDanUpdate(){
        Intent intent = getIntent();
        intent.putExtra("result", 1);  //1 = OK
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds the QR payload: the part before the first slash goes through encriptDecrip, the
     * second part is kept, any later parts are dropped, and "voucher=" is prefixed. Example:
     * AB1/0000000007 gives voucher=NO6/0000000007. Any exception, such as a code without a slash,
     * yields an empty string.
     */
    private String formatQRCode(String kodenota){
        String qrcode="";
        try {
            List<String> items =
                    Splitter.on("/").splitToList(kodenota);
            String casted_kode = encriptDecrip(items.get(0))+"/"+items.get(1);
            qrcode = "voucher="+casted_kode;
        }catch (Exception e){

        }
        return qrcode;
    }

    /**
     * Writes a QR bitmap image named from the current time and the title. On success it shows an
     * info dialog. On failure it offers a retry, which calls this method again on yes, or closes
     * the activity on no when finish is set.
     */
    private void createImageQRCode(String kodenota,final boolean finish){

        try {
            FungsiUmum fus = new FungsiUmum(mContext);
            String kodencrip = formatQRCode(kodenota);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
            String judul = edt_title.getText().toString();
            if(judul.length() > 50){
                try{
                    judul = judul.substring(0 , 50);
                }catch (Exception e){

                }
            }
            // The name is the yyyyMMddHHmmss timestamp (the space removed), an underscore, then
            // the title cut to 50 characters.
            final String SavedImageName = simpleDateFormat.format(new Date()).replaceAll(" " , "")
                    +"_"+judul;
            // Encodes the same payload as the printed QR, with width and height both set from
            // getpixels(100).
            boolean createimage = fus.createImageFromBitmapQRCode(kodencrip, BarcodeFormat.QR_CODE, new FungsiUmum(mContext).getpixels(100), new FungsiUmum(mContext).getpixels(100), SavedImageName);

            if(createimage){
                FungsiDialog.pesan_peringatanCancelableFalseWithInterface(mContext.getResources().getString(R.string.pesan_berhasil_create_image_qrcode_promo_voucher)+
                        SavedImageName+". "+mContext.getResources().getString(R.string.pesan_berhasil_create_image_qrcode_promo_voucher2),"SUCCESS",mContext,
                        new FungsiDialog.InterfacePesanPeringatan(){
                            @Override
                            public void clickOK() {
                                if(finish){
                                    selesaiProsesSimpanDanUpdate();
                                }
                            }});
            }else{
                FungsiDialog.dialogYESNOCustomPesan(mContext.getResources().getString(R.string.pesan_gagal_create_image_qrcode_promo_voucher), mContext, new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean yesOrNo) {
                        if(yesOrNo){
                            createImageQRCode(kodenota,finish);
                        }else {
                            if (finish) {
                                selesaiProsesSimpanDanUpdate();
                            }
                        }
                    }
                });
            }
        }catch (Exception e){
            Log.e("error createImageQRCode",e.getMessage());
        }
    }

    /**
     * Rotates ASCII letters by 13 places and digits by 5, leaving all other bytes as they are.
     * Each rule is its own inverse, so applying it twice returns the input. Examples: A to N, z to
     * m, 0 to 5, 7 to 2.
     */
    String encriptDecrip(String kodeinvoice){
        char[] kodeinvoice_char;
        kodeinvoice_char = kodeinvoice.toCharArray();
        byte[] kodeinvoice_byte = null;
        String result = null;

        try {
            kodeinvoice_byte = kodeinvoice.getBytes("UTF-8");
        }catch (Exception e){
            Log.e("error",e.getMessage());
        }

        for(int i=0; i < kodeinvoice_char.length;i++){
            // For a digit d the next line yields 47 + (d+6) % 10, and a result of 47 is moved to
            // 57. For example, '4' gives 47, corrected to '9', so d maps to (d+5) mod 10.
            if(kodeinvoice_byte[i] >= 48 && kodeinvoice_byte[i] <= 57){
                // jika angka
                kodeinvoice_byte[i] = (byte) (47 + ((kodeinvoice_byte[i] - 42) % 10));
                if(kodeinvoice_byte[i] == 47) {
                    kodeinvoice_byte[i] = (byte) (47+10);
                }
            }else if(kodeinvoice_byte[i] >= 65 && kodeinvoice_byte[i] <= 90){
                // jika kapital
                kodeinvoice_byte[i] = (byte) (64+((kodeinvoice_byte[i] - 51) % 26));
                // With u the capital's offset from 'A', the line above yields 64 + (u+14) % 26; a
                // result of 64 is moved to 'Z'. For example, 'M' (u=12) gives 64 and becomes 'Z'.
                if(kodeinvoice_byte[i] == 64) {
                    kodeinvoice_byte[i] = (byte)(64+26);
                }
            }else if(kodeinvoice_byte[i] >= 97 && kodeinvoice_byte[i] <= 122){
                // jika kecil
                kodeinvoice_byte[i] = (byte) (96+((kodeinvoice_byte[i] - 83) % 26));
                // Lower case follows the same rule from 96. For example, 'm' gives 96, corrected
                // to 'z'.
                if(kodeinvoice_byte[i] == 96) {
                    kodeinvoice_byte[i] = (byte)(96+26);
                }
            }
        }

        try {
            result = new String(kodeinvoice_byte, "UTF-8");
        }catch (Exception e){
            Log.e("error",e.getMessage());
        }

        return result;
    }

    /**
     * Downloads an image from alamatWeb and shows it in imageView. Any error returns null, which
     * clears the view.
     */
    private class SendHttpRequestTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;
        String alamatWeb;

        public SendHttpRequestTask(ImageView imageView , String alamatWeb){
            this.imageView =imageView;
            this.alamatWeb = alamatWeb;
        }
        @Override
        protected Bitmap doInBackground(String... strings) {

            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(alamatWeb).openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                return BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                Log.d("error", e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            imageView.setImageBitmap(result);

        }

    }

}
