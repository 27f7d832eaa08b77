/*
 * Lets the user build one feed entry of four kinds (text, image and video, promo discount, promo
 * voucher), picked from a spinner that shows only the table rows that kind uses. Each of five
 * image slots takes a camera shot or gallery picture, scales it, and hands it to CropImage.
 * CropImage calls back setImagePreview, setImagePath and setMediaFile, and modeImageFeed, set when
 * a slot is tapped, decides which slot receives them. Browse buttons run SQL lists of products,
 * customers and branches through SQLEksekPembayaran and keep the chosen code. The next menu item
 * runs SavingData, which uploads every slot file that is not null over FTP and then reports
 * success or an error.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the ICropImage.Views target: CropImage delivers the cropped bitmap, path and file back
 * to this activity through the three set methods near the end of the class.
 */
public class ActivityEntryFeed extends AbstractAllActivity implements InterfacePrint.InterfacePengirimProsesPrint, ICropImage.Views {

    Context mContext;
    /**
     * Rows of the form table. The spinner listener switches them between VISIBLE and GONE, and
     * hideTableRow clears all of them except tr_feed_type, so the spinner row itself stays on
     * screen.
     */
    TableRow tr_title,tr_text_feed,tr_disc_persen,tr_disc_nominal,tr_quota,tr_purchase,tr_product,tr_customer,tr_cabang,
            tr_tglMulai_voucher,tr_tglAkhir_voucher,tr_feed_image,tr_feed_image1,tr_feed_image2,tr_feed_image3,tr_feed_image4,tr_note,tr_feed_type;
    Spinner spin_feed_type;
    Switch sw_not_send_notification;
    //atribut spiner
    DatabaseHelper dbHelp;
    /**
     * The four labels in this list are compared by exact text in the spinner listener, so changing
     * a label here also means changing the matching equals check.
     */
    private List<String> listFeedType;
    private ArrayAdapter feedTypeSpinnerAdapter;

    ProgressBar mLoading;
    /**
     * The discount, quota and purchase fields start at "0" and get watchers that regroup their
     * digits with commas while the user types.
     */
    EditText edt_title,edt_text_feed,edt_disc_persen,edt_disc_nominal,edt_quota,edt_purchase,edt_product,edt_customer,edt_cabang,edt_note,
    edt_tglAkhir_voucher,edt_tglMulai_voucher,edt_tglMulai,edt_tglAkhir;
    Button btn_set_tglMulai,btn_set_tglAkhir,btn_browse_product,btn_browse_customer,btn_browse_cabang,btn_set_tglMulai_voucher,
    btn_set_tglAkhir_voucher;
    ImageView img_feed_empty,img_feed_image,img_feed_empty1,img_feed_image1,img_feed_empty2,img_feed_image2,img_feed_empty3,img_feed_image3,
    img_feed_empty4,img_feed_image4;
    //file untuk di upload ke server.
    File mediaFileFeed,mediaFileFeed1,mediaFileFeed2,mediaFileFeed3,mediaFileFeed4;
    File mediaFile;

    //variable temeporary
    String tgl_awal,tgl_akhir;
    /**
     * Selected image slot: -1 before any tap, 0 to 4 after the user taps img_feed_image to
     * img_feed_image4. The crop callbacks read it to route their result, so at -1 they change
     * nothing.
     */
    int modeImageFeed=-1;

    //camera dan foto
    private Uri fileUri;
    int detailpromo=0;

    /**
     * Codes behind the names picked in the product, customer and branch dialogs. They stay null
     * until the user picks an item from a list.
     */
    String vKodeProduct,vKodeCustomer,vKodeCabang,KodeMataUang;
    int quotaLama=0;

    //untuk image selection
    final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1;
    /**
     * Request code passed to FungsiUmum.getGambarDariStorage and matched again in onActivityResult
     * to spot a gallery result.
     */
    final int RESULT_LOAD_IMAGE = 20;
    /**
     * Cleared to an empty string each time a slot shows a cropped image.
     */
    private String warnaBackground="";
    /**
     * Base address for promo images, built from Setting_variabel_OC.alamatImage with the "promo/"
     * folder appended.
     */
    String alamatLinkGambar = Setting_variabel_OC.alamatImage + "promo/";

    /**
     * operasi is set to "new" at the end of initOnCreate.
     */
    String operasi,kode;
    BluetoothAdapter bluetooth_adapter = null;
    /**
     * File name, without a directory, of the latest camera target. getOutputMediaFile writes it
     * and onActivityResult reads it back to rebuild the full path, so both must run in the same
     * activity instance.
     */
    String pathImageByCamera="";
    final int MEDIA_TYPE_IMAGE = 1;

    /**
     * Cropped image paths for slots 0 to 4, filled by setImagePath. initOnCreate starts each one
     * as an empty string, so a slot with no image holds "" and not null.
     */
    String pathImage,pathImageFeed,pathImageFeed1,pathImageFeed2,pathImageFeed3,pathImageFeed4;

    /**
     * Binds every view, sets default field values, fills the feed type spinner and attaches all
     * click and text listeners. It ends by setting operasi to "new".
     */
    @Override
    public void initOnCreate() {
        setContentView(R.layout.activity_entry_feed);
        getActionBar().setTitle("Entry Feed");

        mContext=this;

        img_feed_empty = (ImageView) findViewById(R.id.img_feed_empty);
        img_feed_image = (ImageView) findViewById(R.id.img_feed_image);

        img_feed_empty1 = (ImageView) findViewById(R.id.img_feed_empty1);
        img_feed_image1 = (ImageView) findViewById(R.id.img_feed_image1);

        img_feed_empty2 = (ImageView) findViewById(R.id.img_feed_empty2);
        img_feed_image2 = (ImageView) findViewById(R.id.img_feed_image2);

        img_feed_empty3 = (ImageView) findViewById(R.id.img_feed_empty3);
        img_feed_image3 = (ImageView) findViewById(R.id.img_feed_image3);

        img_feed_empty4 = (ImageView) findViewById(R.id.img_feed_empty4);
        img_feed_image4 = (ImageView) findViewById(R.id.img_feed_image4);

        edt_tglMulai = (EditText) findViewById(R.id.edt_tglMulai);
        edt_tglAkhir = (EditText) findViewById(R.id.edt_tglAkhir);

        edt_title = (EditText) findViewById(R.id.edt_title);
        edt_text_feed = (EditText) findViewById(R.id.edt_text_feed);
        edt_disc_persen = (EditText) findViewById(R.id.edt_disc_persen);
        edt_disc_nominal = (EditText) findViewById(R.id.edt_disc_nominal);
        edt_quota = (EditText) findViewById(R.id.edt_quota);
        edt_purchase = (EditText) findViewById(R.id.edt_purchase);
        edt_product = (EditText) findViewById(R.id.edt_product);
        edt_customer = (EditText) findViewById(R.id.edt_customer);
        edt_cabang = (EditText) findViewById(R.id.edt_cabang);
        edt_tglMulai_voucher = (EditText) findViewById(R.id.edt_tglMulai_voucher);
        edt_tglAkhir_voucher = (EditText) findViewById(R.id.edt_tglAkhir_voucher);
        edt_note = (EditText) findViewById(R.id.edt_note);

        btn_set_tglMulai = (Button)findViewById(R.id.btn_set_tglMulai);
        btn_set_tglAkhir= (Button)findViewById(R.id.btn_set_tglAkhir);
        btn_browse_product=(Button)findViewById(R.id.btn_browse_product);
        btn_browse_customer=(Button)findViewById(R.id.btn_browse_customer);
        btn_browse_cabang=(Button)findViewById(R.id.btn_browse_cabang);
        btn_set_tglMulai_voucher=(Button)findViewById(R.id.btn_set_tglMulai_voucher);
        btn_set_tglAkhir_voucher=(Button)findViewById(R.id.btn_set_tglAkhir_voucher);

        tr_feed_type = (TableRow) findViewById(R.id.tr_feed_type);
        tr_title = (TableRow) findViewById(R.id.tr_title);
        tr_text_feed = (TableRow) findViewById(R.id.tr_text_feed);
        tr_disc_persen = (TableRow) findViewById(R.id.tr_disc_persen);
        tr_disc_nominal = (TableRow) findViewById(R.id.tr_disc_nominal);
        tr_quota = (TableRow) findViewById(R.id.tr_quota);
        tr_purchase = (TableRow) findViewById(R.id.tr_purchase);
        tr_product = (TableRow) findViewById(R.id.tr_product);
        tr_customer = (TableRow) findViewById(R.id.tr_customer);
        tr_cabang = (TableRow) findViewById(R.id.tr_cabang);
        tr_tglMulai_voucher = (TableRow) findViewById(R.id.tr_tglMulai_voucher);
        tr_tglAkhir_voucher = (TableRow) findViewById(R.id.tr_tglAkhir_voucher);
        tr_feed_image = (TableRow) findViewById(R.id.tr_feed_image);

        tr_feed_image1 = (TableRow) findViewById(R.id.tr_feed_image1);
        tr_feed_image2 = (TableRow) findViewById(R.id.tr_feed_image2);
        tr_feed_image3 = (TableRow) findViewById(R.id.tr_feed_image3);
        tr_feed_image4 = (TableRow) findViewById(R.id.tr_feed_image4);

        tr_note = (TableRow) findViewById(R.id.tr_note);

        sw_not_send_notification = (Switch)findViewById(R.id.sw_not_send_notification);

        spin_feed_type = (Spinner) findViewById(R.id.spin_feed_type);
        mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);

        // Default Bluetooth adapter of the device. The platform returns null when the device has
        // no Bluetooth.
        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();

        dbHelp =new DatabaseHelper(mContext);

        // Empty strings rather than null, so any later reading of a slot path without an image
        // gets "".
        pathImageFeed="";
        pathImageFeed1="";
        pathImageFeed2="";
        pathImageFeed3="";
        pathImageFeed4="";

        // Zero defaults give the formatting watchers a parsable number from the start.
        edt_disc_persen.setText("0");
        edt_disc_nominal.setText("0");
        edt_quota.setText("0");
        edt_purchase.setText("0");

        // Quota uses the shared CurrencyFormatter watcher, while the other three numeric fields
        // get the inline watchers defined below.
        edt_quota.addTextChangedListener(new CurrencyFormatter(edt_quota));

        //add isi spinner concept
        listFeedType = new ArrayList<String>();

        // Insertion order gives the spinner positions 0 to 3. The listener matches by text, not by
        // position.
        listFeedType.add("Text Feed");
        listFeedType.add("Image and Video Feed");
        listFeedType.add("Promo Discount Feed");
        listFeedType.add("Promo Voucher Feed");

        feedTypeSpinnerAdapter = new ArrayAdapter(mContext,android.R.layout.simple_spinner_item, listFeedType);
        feedTypeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

        spin_feed_type.setAdapter(feedTypeSpinnerAdapter);
        spin_feed_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Object item = arg0.getItemAtPosition(arg2);

                // All managed rows are hidden first and then only the rows of the chosen kind are
                // shown again. For example, switching from Promo Discount Feed to Text Feed leaves
                // tr_text_feed as the only visible managed row.
                if (item!=null)
                {
                    hideTableRow();

                    if (item.toString().equals("Text Feed"))
                    {
                        tr_text_feed.setVisibility(View.VISIBLE);
                    }
                    else if (item.toString().equals("Image and Video Feed"))
                    {
                        // Image and video feeds use slots 1 to 4 plus the product row. Slot 0
                        // (tr_feed_image) appears only for the two promo kinds.
                        tr_feed_image1.setVisibility(View.VISIBLE);
                        tr_feed_image2.setVisibility(View.VISIBLE);
                        tr_feed_image3.setVisibility(View.VISIBLE);
                        tr_feed_image4.setVisibility(View.VISIBLE);
                        tr_product.setVisibility(View.VISIBLE);

                    }
                    else if (item.toString().equals("Promo Discount Feed"))
                    {
                        // A discount promo shows one image, a title, product, customer and branch
                        // pickers, and both percent and nominal discount.
                        tr_feed_image.setVisibility(View.VISIBLE);
                        tr_product.setVisibility(View.VISIBLE);
                        tr_customer.setVisibility(View.VISIBLE);
                        tr_cabang.setVisibility(View.VISIBLE);
                        tr_disc_persen.setVisibility(View.VISIBLE);
                        tr_disc_nominal.setVisibility(View.VISIBLE);
                        tr_title.setVisibility(View.VISIBLE);
                    }
                    else if (item.toString().equals("Promo Voucher Feed"))
                    {
                        // A voucher promo shows one image, a title, a note, the voucher start and
                        // end dates, a nominal discount, a purchase amount and a quota.
                        tr_feed_image.setVisibility(View.VISIBLE);
                        tr_title.setVisibility(View.VISIBLE);
                        tr_note.setVisibility(View.VISIBLE);
                        tr_tglMulai_voucher.setVisibility(View.VISIBLE);
                        tr_tglAkhir_voucher.setVisibility(View.VISIBLE);
                        tr_disc_nominal.setVisibility(View.VISIBLE);
                        tr_purchase.setVisibility(View.VISIBLE);
                        tr_quota.setVisibility(View.VISIBLE);
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Tapping slot 0 sets modeImageFeed to 0 before the source dialog opens, so the crop
        // callbacks that come back later fill slot 0.
        img_feed_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeImageFeed=0;
                LayoutInflater inflater = LayoutInflater.from(ActivityEntryFeed.this);
                // The shared picture dialog layout also has a color button. It is hidden here so
                // only camera and browse remain.
                final View mView = inflater.inflate(R.layout.dialog_entry_pic, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntryFeed.this).create();
                final Button btn_camera = (Button) mView.findViewById(R.id.btn_camera);
                final Button btn_browse = (Button) mView.findViewById(R.id.btn_browse);

                //sembunyikan tombol sendiri
                final Button btn_picColor = (Button) mView.findViewById(R.id.btn_picColor);
                btn_picColor.setVisibility(View.GONE);

                btn_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getOutputMediaFileUri creates the target name (kept in
                        // pathImageByCamera) and wraps it in a content URI. EXTRA_OUTPUT makes the
                        // camera app write the full photo to that file, which onActivityResult
                        // then decodes by name.
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        alertDialog.dismiss();
                    }
                });

                btn_browse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the gallery picker. The result comes back in onActivityResult
                        // under RESULT_LOAD_IMAGE.
                        FungsiUmum.getGambarDariStorage(mContext, RESULT_LOAD_IMAGE);
                        alertDialog.dismiss();
                    }
                });

                alertDialog.setView(mView);
                alertDialog.show();
            }
        });

        // Same dialog as slot 0, but it sets modeImageFeed to 1 so the result lands in
        // img_feed_image1 and the slot 1 path and file.
        img_feed_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeImageFeed=1;
                LayoutInflater inflater = LayoutInflater.from(ActivityEntryFeed.this);
                final View mView = inflater.inflate(R.layout.dialog_entry_pic, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntryFeed.this).create();
                final Button btn_camera = (Button) mView.findViewById(R.id.btn_camera);
                final Button btn_browse = (Button) mView.findViewById(R.id.btn_browse);
                //sembunyikan tombol sendiri
                final Button btn_picColor = (Button) mView.findViewById(R.id.btn_picColor);
                btn_picColor.setVisibility(View.GONE);

                btn_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        alertDialog.dismiss();
                    }
                });

                btn_browse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FungsiUmum.getGambarDariStorage(mContext, RESULT_LOAD_IMAGE);
                        alertDialog.dismiss();
                    }
                });

                alertDialog.setView(mView);
                alertDialog.show();
            }
        });

        // Slot 2 version of the picture dialog. Only the modeImageFeed value differs.
        img_feed_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeImageFeed=2;
                LayoutInflater inflater = LayoutInflater.from(ActivityEntryFeed.this);
                final View mView = inflater.inflate(R.layout.dialog_entry_pic, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntryFeed.this).create();
                final Button btn_camera = (Button) mView.findViewById(R.id.btn_camera);
                final Button btn_browse = (Button) mView.findViewById(R.id.btn_browse);

                //sembunyikan tombol sendiri
                final Button btn_picColor = (Button) mView.findViewById(R.id.btn_picColor);
                btn_picColor.setVisibility(View.GONE);

                btn_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        alertDialog.dismiss();
                    }
                });

                btn_browse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FungsiUmum.getGambarDariStorage(mContext, RESULT_LOAD_IMAGE);
                        alertDialog.dismiss();
                    }
                });

                alertDialog.setView(mView);
                alertDialog.show();
            }
        });

        // Slot 3 version of the picture dialog. It sets modeImageFeed to 3.
        img_feed_image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeImageFeed=3;
                LayoutInflater inflater = LayoutInflater.from(ActivityEntryFeed.this);
                final View mView = inflater.inflate(R.layout.dialog_entry_pic, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntryFeed.this).create();
                final Button btn_camera = (Button) mView.findViewById(R.id.btn_camera);
                final Button btn_browse = (Button) mView.findViewById(R.id.btn_browse);

                //sembunyikan tombol sendiri
                final Button btn_picColor = (Button) mView.findViewById(R.id.btn_picColor);
                btn_picColor.setVisibility(View.GONE);

                btn_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        alertDialog.dismiss();
                    }
                });

                btn_browse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FungsiUmum.getGambarDariStorage(mContext, RESULT_LOAD_IMAGE);
                        alertDialog.dismiss();
                    }
                });

                alertDialog.setView(mView);
                alertDialog.show();
            }
        });

        // Slot 4 version of the picture dialog. It sets modeImageFeed to 4.
        img_feed_image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeImageFeed=4;
                LayoutInflater inflater = LayoutInflater.from(ActivityEntryFeed.this);
                final View mView = inflater.inflate(R.layout.dialog_entry_pic, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntryFeed.this).create();
                final Button btn_camera = (Button) mView.findViewById(R.id.btn_camera);
                final Button btn_browse = (Button) mView.findViewById(R.id.btn_browse);

                //sembunyikan tombol sendiri
                final Button btn_picColor = (Button) mView.findViewById(R.id.btn_picColor);
                btn_picColor.setVisibility(View.GONE);

                btn_camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                        alertDialog.dismiss();
                    }
                });

                btn_browse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FungsiUmum.getGambarDariStorage(mContext, RESULT_LOAD_IMAGE);
                        alertDialog.dismiss();
                    }
                });

                alertDialog.setView(mView);
                alertDialog.show();
            }
        });

        // Reformats the percent discount with comma grouping after each change.
        edt_disc_persen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Clearing the field puts "0" back and selects it, so the next key press replaces
                // the zero instead of adding to it. This setText runs while the watcher is still
                // attached, so it re-enters once and the nested call formats "0" as "0".
                if(edt_disc_persen.getText().toString().isEmpty()){
                    edt_disc_persen.setText("0");
                    edt_disc_persen.selectAll();
                }

                // The watcher is detached before writing the formatted text. Otherwise its own
                // setText would call afterTextChanged again without end.
                edt_disc_persen.removeTextChangedListener(this);

                try {
                    String originalString = editable.toString();

                    Long longval;
                    // Old separators are stripped before parsing. For example, typing a fifth
                    // digit into "1,234" gives "1,2345", which becomes "12345" and is shown as
                    // "12,345".
                    if (originalString.contains(",")) {
                        originalString = originalString.replaceAll(",", "");
                    }
                    longval = Long.parseLong(originalString);
                    // The pattern groups digits in threes, so 1234567 becomes "1,234,567". The
                    // value is parsed as a Long, so digits after a decimal point are not kept.
                    DecimalFormat formatter = new DecimalFormat("#,###,###");
                    String formattedString = formatter.format(longval);

                    //setting text after format to EditText
                    edt_disc_persen.setText(formattedString);
                    // Formatting changes the text length, so the cursor is moved to the end to
                    // keep typing at the right edge.
                    edt_disc_persen.setSelection(edt_disc_persen.getText().length());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The watcher is attached again so the next user edit is formatted too.
                edt_disc_persen.addTextChangedListener(this);
            }
        });

        // Same comma grouping logic as the percent field, applied to the nominal discount.
        edt_disc_nominal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(edt_disc_nominal.getText().toString().isEmpty()){
                    edt_disc_nominal.setText("0");
                    edt_disc_nominal.selectAll();
                }

                edt_disc_nominal.removeTextChangedListener(this);

                try {
                    String originalString = editable.toString();

                    Long longval;
                    if (originalString.contains(",")) {
                        originalString = originalString.replaceAll(",", "");
                    }
                    longval = Long.parseLong(originalString);
                    DecimalFormat formatter = new DecimalFormat("#,###,###");
                    String formattedString = formatter.format(longval);

                    //setting text after format to EditText
                    edt_disc_nominal.setText(formattedString);
                    edt_disc_nominal.setSelection(edt_disc_nominal.getText().length());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                edt_disc_nominal.addTextChangedListener(this);
            }
        });

        // Same comma grouping logic again, for the purchase amount.
        edt_purchase.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(edt_purchase.getText().toString().isEmpty()){
                    edt_purchase.setText("0");
                    edt_purchase.selectAll();
                }

                edt_purchase.removeTextChangedListener(this);

                try {
                    String originalString = editable.toString();

                    Long longval;
                    if (originalString.contains(",")) {
                        originalString = originalString.replaceAll(",", "");
                    }
                    longval = Long.parseLong(originalString);
                    DecimalFormat formatter = new DecimalFormat("#,###,###");
                    String formattedString = formatter.format(longval);

                    //setting text after format to EditText
                    edt_purchase.setText(formattedString);
                    edt_purchase.setSelection(edt_purchase.getText().length());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                edt_purchase.addTextChangedListener(this);
            }
        });

        // Runs the product query on click and shows the names in a list dialog. Picking one fills
        // edt_product and vKodeProduct.
        btn_browse_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntryFeed.this).create();
                alertDialog.setCancelable(true);
                alertDialog.setTitle("Selection..");
                ListView listView = new ListView(ActivityEntryFeed.this);

                // Parallel lists: position i in listNama and in kodeProduct come from the same
                // result row, and the item click relies on this to pair a name with its code.
                final ArrayList<String> listNama = new ArrayList<>();
                final ArrayList<String> kodeProduct = new ArrayList<>();
                try {

                    SQLEksekPembayaran sql = new SQLEksekPembayaran(mContext);

                    // Copies the Kategori rows for Login_Activity.kodeKat into the temp table
                    // #Kategori, then lists menu-visible items (TampilMenu=1, Mode=0, Golongan at
                    // least 1) whose code starts with a category Branch. The temp table is dropped
                    // first so that running the query again on the same connection does not fail
                    // on an existing #Kategori.
                    ResultSet rs = sql.EksekQuery("IF (SELECT OBJECT_ID('tempdb..#Kategori')) IS NOT NULL DROP TABLE #Kategori " +
                                    "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+
                                    "SELECT b.Kode, b.Keterangan FROM Barang b WITH(NOLOCK), #Kategori k WHERE " +
                                    "b.kode LIKE k.Branch+'%' AND b.TampilMenu=1 AND b.Mode=0 AND b.Golongan>=1"
                            ,0);

                    while (rs.next()){

                        listNama.add(rs.getString("Keterangan"));
                        kodeProduct.add(rs.getString("Kode"));
                    }
                    
                } catch (Exception e) {
                    // On any failure a toast is shown. A reconnect starts when the message is null
                    // or mentions "close" or "socket", and its outcome comes back through
                    // handler_status. The dialog still opens with whatever rows were read before
                    // the error, which may be none.
                    Toast.makeText(ActivityEntryFeed.this, "Connection error", Toast.LENGTH_SHORT).show();

                    if (e.getMessage() == null) {
                        Log.e("getmessage null", "null");

                        Toast.makeText(ActivityEntryFeed.this, "Reconnecting", Toast.LENGTH_SHORT).show();

                        //try reconnecting in another thread
                        Login_Activity.reconnecting2(handler_status);

                    } else if (e.getMessage() != null) {
                        if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {

                            Toast.makeText(ActivityEntryFeed.this, "Reconnecting", Toast.LENGTH_SHORT).show();

                            //try reconnecting in another thread
                            Login_Activity.reconnecting2(handler_status);

                        }
                    }

                }

                // The adapter shows listNama with the stock one-line layout.
                ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(ActivityEntryFeed.this, android.R.layout.simple_list_item_1, android.R.id.text1, listNama);
                listView.setAdapter(stringArrayAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // A name and its code are taken from the same index of the two parallel
                        // lists.
                        edt_product.setText(listNama.get(i));
                        vKodeProduct = kodeProduct.get(i);
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setView(listView);
                alertDialog.show();
            }
        });

        // Customer picker, with the same load, error and reconnect handling as the product picker.
        btn_browse_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntryFeed.this).create();
                alertDialog.setCancelable(true);
                alertDialog.setTitle("Selection..");
                ListView listView = new ListView(ActivityEntryFeed.this);

                final ArrayList<String> listNama = new ArrayList<>();
                final ArrayList<String> kodeCustomer = new ArrayList<>();
                try {
                    SQLEksekPembayaran sql=new SQLEksekPembayaran(mContext);
                    // Three sets of rows are merged: customers whose code starts with the category
                    // Cabang, one fixed row, and segments under the category Divisi and Branch. A
                    // UNION takes its column names from the first SELECT, so every row is read as
                    // Kode and Perusahaan. Choosing ALL CUSTOMER sets vKodeCustomer to "%".
                    ResultSet rs = sql.EksekQuery("IF (SELECT OBJECT_ID('tempdb..#Kategori')) IS NOT NULL DROP TABLE #Kategori " +
                            "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " +
                            " SELECT p.Kode, p.Perusahaan\n" +
                            " FROM Pelanggan p WITH(NOLOCK), #Kategori k\n" +
                            " WHERE (p.Kode LIKE k.Cabang+'%')\n" +
                            " UNION ALL\n" +
                            " SELECT '%', 'ALL CUSTOMER'\n" +
                            " UNION ALL\n" +
                            " SELECT Kode, Description\n" +
                            " FROM SegmentCust s WITH(NOLOCK), #kategori k\n" +
                            " WHERE s.Kode LIKE k.Divisi+'%'\n" +
                            " AND s.Branch=k.Branch"
                            ,0);
                    while (rs.next()){
                        listNama.add(rs.getString("Perusahaan"));
                        kodeCustomer.add(rs.getString("Kode"));
                    }
                } catch (Exception e) {
                    Toast.makeText(ActivityEntryFeed.this, "Connection error", Toast.LENGTH_SHORT).show();

                    if (e.getMessage() == null) {
                        Log.e("getmessage null", "null");

                        Toast.makeText(ActivityEntryFeed.this, "Reconnecting", Toast.LENGTH_SHORT).show();

                        //try reconnecting in another thread
                        Login_Activity.reconnecting2(handler_status);

                    } else if (e.getMessage() != null) {
                        if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {

                            Toast.makeText(ActivityEntryFeed.this, "Reconnecting", Toast.LENGTH_SHORT).show();

                            //try reconnecting in another thread
                            Login_Activity.reconnecting2(handler_status);

                        }
                    }

                }

                ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(ActivityEntryFeed.this, android.R.layout.simple_list_item_1, android.R.id.text1, listNama);
                listView.setAdapter(stringArrayAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        edt_customer.setText(listNama.get(i));
                        vKodeCustomer = kodeCustomer.get(i);
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setView(listView);
                alertDialog.show();
            }
        });

        // Branch picker, with the same load, error and reconnect handling as the other two
        // pickers.
        btn_browse_cabang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntryFeed.this).create();
                alertDialog.setCancelable(true);
                alertDialog.setTitle("Selection..");
                ListView listView = new ListView(ActivityEntryFeed.this);

                final ArrayList<String> listNama = new ArrayList<>();
                final ArrayList<String> kodeCabang = new ArrayList<>();
                try {
                    SQLEksekPembayaran sql=new SQLEksekPembayaran(mContext);
                    // The result adds each group name (Grup used as both code and name) to the
                    // branches that share the user's Branch. DISTINCT removes repeated pairs, so a
                    // group that is also a branch code with the same name appears once.
                    ResultSet rs = sql.EksekQuery("IF (SELECT OBJECT_ID('tempdb..#Kategori')) IS NOT NULL DROP TABLE #Kategori " +
                            "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "
                            +" SELECT DISTINCT Cabang, NamaCabang\n" +
                            " FROM \n" +
                            " (\n" +
                            " SELECT k.Grup AS Cabang, k.Grup AS NamaCabang \n" +
                            " FROM Kategori k WITH(NOLOCK), #kategori k2 \n" +
                            " WHERE k.Branch=k2.Branch\n" +
                            " UNION ALL\n" +
                            " SELECT k.Cabang, k.NamaCabang\n" +
                            " FROM Kategori k WITH(NOLOCK), #kategori k2\n" +
                            " WHERE k.Branch=k2.Branch\n" +
                            " ) x"
                            ,0);
                    while (rs.next()){
                        listNama.add(rs.getString("NamaCabang"));
                        kodeCabang.add(rs.getString("Cabang"));
                    }
                } catch (Exception e) {
                    Toast.makeText(ActivityEntryFeed.this, "Connection error", Toast.LENGTH_SHORT).show();

                    if (e.getMessage() == null) {
                        Log.e("getmessage null", "null");

                        Toast.makeText(ActivityEntryFeed.this, "Reconnecting", Toast.LENGTH_SHORT).show();

                        //try reconnecting in another thread
                        Login_Activity.reconnecting2(handler_status);

                    } else if (e.getMessage() != null) {
                        if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {

                            Toast.makeText(ActivityEntryFeed.this, "Reconnecting", Toast.LENGTH_SHORT).show();

                            //try reconnecting in another thread
                            Login_Activity.reconnecting2(handler_status);

                        }
                    }

                }

                ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(ActivityEntryFeed.this, android.R.layout.simple_list_item_1, android.R.id.text1, listNama);
                listView.setAdapter(stringArrayAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        edt_cabang.setText(listNama.get(i));
                        vKodeCabang = kodeCabang.get(i);
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setView(listView);
                alertDialog.show();
            }
        });

        // Each date button opens FungsiDialog.DialogDateTimeyMd, which writes the chosen value
        // into the EditText it is given.
        btn_set_tglMulai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.DialogDateTimeyMd(mContext,edt_tglMulai);
            }
        });

        btn_set_tglAkhir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.DialogDateTimeyMd(mContext,edt_tglAkhir);
            }
        });

        btn_set_tglMulai_voucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.DialogDateTimeyMd(mContext, edt_tglMulai_voucher);
            }
        });

        btn_set_tglAkhir_voucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.DialogDateTimeyMd(mContext, edt_tglAkhir_voucher);
            }
        });

        operasi="new";

    }

    /**
     * Receives the result of Login_Activity.reconnecting2 as a "status" string in the message
     * bundle. "OK" and "ERR" each show a toast, and a null or any other status is ignored. It is
     * created with no Looper argument, so it runs on the looper of the thread that creates the
     * activity.
     */
    Handler handler_status = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            //get message titipan handler
            String status = msg.getData().getString("status");

            if (status != null) {

                if (status.equals("OK")) {
                    //berhasil
                    Log.e("berhasil", "reconnect");

                    Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();

                } else if (status.equals("ERR")) {

                    Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();

                }
            }

        }

    };

    /**
     * Both the camera and gallery paths shrink the picture with FungsiUmum.scaleDown using the
     * value 800, then open CropImage with operasi "barang". CropImage reaches this activity again
     * through the set methods below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Bitmap bitmap = null;

        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                // successfully captured the image
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // The directory is chosen the same way as in getOutputMediaFile: app-specific
                    // storage from Android 11 (R) on, the shared Pictures folder below it. The two
                    // must agree, since only the file name is kept in pathImageByCamera.
                    bitmap = BitmapFactory.decodeFile(mContext.getExternalFilesDir(null).toString() + "/Pictures/MenuRestoApp/" + pathImageByCamera);
                } else {
                    bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Pictures/MenuRestoApp/" + pathImageByCamera);
                }

                Bitmap bitmapscale = new FungsiUmum(mContext).scaleDown(bitmap, (float) 800.0, true);

                Intent i = new Intent(mContext, CropImage.class);
                i.putExtra("operasi","barang");
                // The callback target and the raw image are handed to CropImage through static
                // setters before startActivity, so CropImage finds them when it opens.
                CropImage.setICropImage(ActivityEntryFeed.this);
                CropImage.setRawImage(bitmapscale);
                startActivity(i);
            }

        }
        else if (requestCode == RESULT_LOAD_IMAGE) {
            // A cancelled pick or one with no data intent is skipped.
            if (resultCode == RESULT_OK && null != data) {
                // Get the Image from data
                Uri selectedImageUri = data.getData();

                // The file path is only printed. The bitmap is read from the content URI itself.
                String path = getPath(selectedImageUri);
                System.out.println("Image Path : " + path);

                try{
                    // Decodes the full picture through the content resolver. A missing or
                    // unreadable URI lands in the catch blocks and no crop screen opens.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    Bitmap bitmapscale = new FungsiUmum(mContext).scaleDown(bitmap, (float) 800.0, true);

                    Intent i = new Intent(mContext, CropImage.class);
                    i.putExtra("operasi","barang");
                    CropImage.setICropImage(ActivityEntryFeed.this);
                    CropImage.setRawImage(bitmapscale);
                    startActivity(i);

                }catch(FileNotFoundException ex){
                    ex.printStackTrace();
                }catch(IOException ex){
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * Asks MediaStore for the DATA column of the URI, moves to the first row and returns that
     * column. managedQuery ties the cursor's lifetime to this activity.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * returning image / video
     */
    private Uri getOutputMediaFileUri(int type) {
        // FileProvider turns the file into a content URI the camera app is allowed to write to.
        // The authority string must match the provider declared for the app.
        return FileProvider.getUriForFile(this,"gbs.omegabiz.cloud.provider", getOutputMediaFile(type));
    }

    /**
     * returning image / video
     */
    private File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mediaStorageDir = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES),"MenuRestoApp");
        } else {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"MenuRestoApp");
        }

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MenuRestoApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());

        // The name is kodeKat with every "/" removed, followed by the 14-digit timestamp and
        // ".jpg", so a code "A/01" gives "A01" plus the digits plus ".jpg". Removing the slashes
        // stops them from being read as directory separators.
        pathImageByCamera=Login_Activity.kodeKat.replaceAll("/","")+timeStamp+".jpg";
        Log.i("image",pathImageByCamera);

        File mediaFile;

        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + pathImageByCamera);
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Pads a number to two digits with a leading zero, for example 7 becomes "07" and 12 stays
     * "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Shows a "Warning" dialog with the given text and one Ok button that closes it.
     */
    public static void pesan_peringatan(String pesan, Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Warning");
        builder.setMessage(pesan);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Hides all seventeen content rows. The spinner listener calls it before showing the rows of
     * the chosen kind.
     */
    void hideTableRow()
    {
        tr_title.setVisibility(View.GONE);
        tr_text_feed.setVisibility(View.GONE);
        tr_disc_persen.setVisibility(View.GONE);
        tr_disc_nominal.setVisibility(View.GONE);
        tr_quota.setVisibility(View.GONE);
        tr_purchase.setVisibility(View.GONE);
        tr_product.setVisibility(View.GONE);
        tr_customer.setVisibility(View.GONE);
        tr_cabang.setVisibility(View.GONE);
        tr_tglMulai_voucher.setVisibility(View.GONE);
        tr_tglAkhir_voucher.setVisibility(View.GONE);
        tr_feed_image.setVisibility(View.GONE);
        tr_feed_image1.setVisibility(View.GONE);
        tr_feed_image2.setVisibility(View.GONE);
        tr_feed_image3.setVisibility(View.GONE);
        tr_feed_image4.setVisibility(View.GONE);
        tr_note.setVisibility(View.GONE);
    }

    /**
     * CropImage callback for the cropped bitmap. modeImageFeed selects the slot, which gets the
     * abu_abu background color and the new image. At -1 nothing changes.
     */
    @Override
    public void setImagePreview(Bitmap bm) {
        if (modeImageFeed==0)
        {
            img_feed_image.setBackgroundColor(getResources().getColor(R.color.abu_abu));
            warnaBackground="";
            img_feed_image.setImageBitmap(bm);
        }
        else if (modeImageFeed==1)
        {
            img_feed_image1.setBackgroundColor(getResources().getColor(R.color.abu_abu));
            warnaBackground="";
            img_feed_image1.setImageBitmap(bm);
        }
        else if (modeImageFeed==2)
        {
            img_feed_image2.setBackgroundColor(getResources().getColor(R.color.abu_abu));
            warnaBackground="";
            img_feed_image2.setImageBitmap(bm);
        }
        else if (modeImageFeed==3)
        {
            img_feed_image3.setBackgroundColor(getResources().getColor(R.color.abu_abu));
            warnaBackground="";
            img_feed_image3.setImageBitmap(bm);
        }
        else if (modeImageFeed==4)
        {
            img_feed_image4.setBackgroundColor(getResources().getColor(R.color.abu_abu));
            warnaBackground="";
            img_feed_image4.setImageBitmap(bm);
        }
    }

    /**
     * CropImage callback for the cropped image path, stored in the pathImageFeed field of the
     * current slot.
     */
    @Override
    public void setImagePath(String path) {
        if (modeImageFeed==0)
        {
            pathImageFeed=path;
        }
        else if (modeImageFeed==1)
        {
            pathImageFeed1=path;
        }
        else if (modeImageFeed==2)
        {
            pathImageFeed2=path;
        }
        else if (modeImageFeed==3)
        {
            pathImageFeed3=path;
        }
        else if (modeImageFeed==4)
        {
            pathImageFeed4=path;
        }
    }

    /**
     * CropImage callback for the cropped file. It replaces any earlier file in the current slot,
     * and SavingData uploads these files later.
     */
    @Override
    public void setMediaFile(File mediaFileF) {

        if (modeImageFeed==0)
        {
            mediaFileFeed=mediaFileF;
        }
        else if (modeImageFeed==1)
        {
            mediaFileFeed1=mediaFileF;
        }
        else if (modeImageFeed==2)
        {
            mediaFileFeed2=mediaFileF;
        }
        else if (modeImageFeed==3)
        {
            mediaFileFeed3=mediaFileF;
        }
        else if (modeImageFeed==4)
        {
            mediaFileFeed4=mediaFileF;
        }

    }

    /**
     * Save task. onPreExecute opens a progress dialog that cannot be cancelled and uploads the
     * file of each filled slot in order 0 to 4. onPostExecute then shows a success or error dialog
     * depending on pesanError.
     */
    class SavingData extends AsyncTask<String,String,String> {
        ProgressDialog pDialog;
        /**
         * An empty string means success. onPostExecute shows any other value as the error message.
         */
        String pesanError="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(mContext);

            pDialog.setMessage("Saving. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            if(mediaFileFeed!=null)
            {
                uploadFile(mediaFileFeed);
            }

            if(mediaFileFeed1!=null)
            {
                uploadFile(mediaFileFeed1);
            }

            if(mediaFileFeed2!=null)
            {
                uploadFile(mediaFileFeed2);
            }

            if(mediaFileFeed3!=null)
            {
                uploadFile(mediaFileFeed3);
            }

            if(mediaFileFeed4!=null)
            {
                uploadFile(mediaFileFeed4);
            }

        }

        @Override
        protected void onPostExecute(String s) {

            // The progress dialog is closed before the result dialog opens.
            pDialog.dismiss();

            if (pesanError.equals("")) {

                dbHelp.getTipePrinterAktif();

                // The success dialog's OK handler does nothing. selesaiProsesSimpanDanUpdate runs
                // right after the dialog is shown, not when OK is pressed.
                FungsiDialog.pesan_peringatanCancelableFalseWithInterface(mContext.getResources().getString(R.string.pesan_berhasil_simpan_promo_voucher),
                        mContext.getResources().getString(R.string.judul_success), mContext, new FungsiDialog.InterfacePesanPeringatan() {
                            @Override
                            public void clickOK() {

                            }
                        });

                selesaiProsesSimpanDanUpdate();

            } else {
                FungsiDialog.pesan_peringatanCancelableFalseWithInterface(pesanError,
                        mContext.getResources().getString(R.string.judul_error), mContext, new FungsiDialog.InterfacePesanPeringatan() {
                            @Override
                            public void clickOK() {

                            }
                        });

            }

        }

        @Override
        protected String doInBackground(String... params) {

            return null;
        }
    }

    @Override
    public void initSelesaiCetak(boolean status, String pesanError) {
        operasi.equals("new");
    }

    /**
     * Downloads a bitmap from alamatWeb in the background and places it in the given ImageView. On
     * any exception doInBackground returns null, and onPostExecute then sets a null bitmap, which
     * clears the view.
     */
    private class SendHttpRequestTask extends AsyncTask<String, Void, Bitmap> {

        ImageView imageView;
        String alamatWeb;

        public SendHttpRequestTask(ImageView img, String alamatWebIn) {
            imageView = img;
            alamatWeb = alamatWebIn;

        }

        @Override
        protected Bitmap doInBackground(String... params) {

            try {

                // A plain GET: setDoInput allows reading the response, and the body stream is
                // decoded straight into a Bitmap.
                URL url = new URL(alamatWeb);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();

                Bitmap myBitmap = BitmapFactory.decodeStream(connection.getInputStream());

                return myBitmap;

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

    /**
     * Connects to the FTP server on port 21, logs in and uploads the file under its own name into
     * the server's current directory, then disconnects. Any exception is printed and a second
     * disconnect is tried, so the caller never sees a failure. The user sees results only through
     * MyTransferListener toasts.
     */
    public void uploadFile(File uploadFile) {

        FTPClient client = new FTPClient();

        try {

            client.connect("ftp.promo-images.example", 21);
            client.login("FTP_USERNAME", "FTP_PASSWORD");

            // ftp4j's upload returns only after the transfer ends, calling the listener along the
            // way.
            client.upload(uploadFile , new MyTransferListener());
            client.disconnect(true);

        }
        catch (Exception e) {
            e.printStackTrace();
            try {
                client.disconnect(true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Progress listener for uploadFile. Only completion, abort and failure are reported, each as a
     * toast.
     */
    public class MyTransferListener implements FTPDataTransferListener {

        public void started() {

            // Transfer started
        }

        public void transferred(int length) {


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

        /**
         * A failure is printed to standard output and also shown as a toast on the main thread.
         */
        public void failed() {
            // Transfer failed
            System.out.println(" Failed Upload Image ...");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getBaseContext(), " Failed upload image ", Toast.LENGTH_SHORT).show();
                }
            });


        }

    }

    /**
     * Inflates promo_voucher_menu and turns on the Up arrow, which onOptionsItemSelected handles
     * as android.R.id.home.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.promo_voucher_menu, menu);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        // Hides the first two menu items by position, so reordering items in promo_voucher_menu
        // changes which ones are hidden.
        menu.getItem(0).setVisible(false);
        menu.getItem(1).setVisible(false);

        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. act_next parses the quota, with commas removed by
        // FungsiUmum.removeComa ("1,500" becomes 1500.0), and starts the save.
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();

                break;
            case R.id.act_next:

                double totalDetail = 0.0;

                if (!edt_quota.getText().toString().equals("")) {

                    String totalOfNetto = edt_quota.getText().toString();
                    totalOfNetto = FungsiUmum.removeComa(mContext, totalOfNetto);
                    totalDetail = Double.parseDouble(totalOfNetto);

                }

                // THREAD_POOL_EXECUTOR lets SavingData run alongside other AsyncTasks instead of
                // waiting in the default serial queue.
                new SavingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});

                break;
        }
        return true;
    }

    /**
     * Returns to the caller with RESULT_OK and the extra "result" set to 1 on the intent that
     * started this activity, then closes the screen.
     */
    private void selesaiProsesSimpanDanUpdate() {
        Intent data=getIntent();
        data.putExtra("result",1);
        setResult(RESULT_OK,data);
        finish();
    }

    /**
     * Pairs a feed type code with its description. Both are set once in the constructor and only
     * read afterwards.
     */
    class FeedType {

        private String Kode;
        private String Keterangan;

        public FeedType(String kode, String keterangan) {
            Kode = kode;
            Keterangan = keterangan;
        }

        public String getKode() {
            return Kode;
        }

        public String getKeterangan() {
            return Keterangan;
        }
    }
}
