/*
 * Shows a dialog for entering a new item record and writes it to a SQL Server database through
 * SQLEksekPembayaran. onCreateDialog inflates a tablet or smartphone layout, then runs
 * initVariable, initWidget and initListener in that order, because the listeners use the widgets
 * that initWidget finds and the default codes that initVariable sets. Lookups on edt_kat, edt_merk
 * and edt_Variant, and the browse buttons, fill kodekategori, kodemerk and kodevariant, which the
 * save then reads. Images come from the camera or the gallery through CropImage, which calls back
 * setImagePreview, setImagePath and setMediaFile. The positive button starts BackgroundTask, which
 * runs the insert batch in tempSave or an update, then uploads the image file over FTP.
 */
package gbs.rizki.menuresto.pos;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.master.ActivityEntryIngredient;
import gbs.rizki.master.CropImage;
import gbs.rizki.master.ICropImage;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import static gbs.rizki.elsa.Login_Activity.branch;
import static gbs.rizki.elsa.Login_Activity.kodeKat;
import static gbs.rizki.elsa.Login_Activity.kode_staff;
import static gbs.rizki.elsa.Login_Activity.reconnecting2;

/**
 * Implements ICropImage.Views so that CropImage can hand the cropped bitmap, its path and its file
 * back to this fragment. The fields below hold the widgets and the state that those callbacks, the
 * listeners and the background save share until the dialog closes.
 */
public class EntryProductDialog extends DialogFragment implements ICropImage.Views {

    LinearLayout btn_positive, btn_negative;
    /**
     * The widgets used in this class are looked up in initWidget, so any code that touches one
     * must run after it; onCreateDialog keeps that order.
     */
    EditText edt_barcode, edt_kat, edt_merk, edt_Merek, edt_Variant, edt_Keterangan, edt_harga,
            edt_country, edt_area, edt_gMod, edt_info, edt_type, edt_asMod, edt_poin, edt_Hint,edt_Gambar;
    ImageButton btn_barcode;
    Button btn_auto, btn_ingredient, btn_browseKat, btn_browseMerk, btn_browseVar, btn_browseGMod,btn_browseType,btn_browseAsMod;
    ImageView img_preview;
    Switch cb_tampil, cb_recomended, cb_autofillmodifier,cb_free,cb_outofstock,cb_individual_order;
    Button btn_showAll, btn_browseHrg;
    LinearLayout ll_showAll, ll_expandedArea, ll_addNewImage;
    RelativeLayout rl_imgPreview;

    private Activity mActivity;
    private View mDialogView;
    private ViewGroup mNullParent;
    private LayoutInflater mInflater;
    /**
     * Static so that the static handler_status can show toasts with it. Each onCreateDialog
     * overwrites it with the application context, which outlives any single dialog.
     */
    private static Context mContext;

    /**
     * Replaced by the smartphone layout in onCreateDialog when FungsiCek.cekIsTab returns false.
     * Both layouts need every id that initWidget looks up, or later calls on those fields fail.
     */
    private int VIEW_ID = R.layout.dialog_flat_additempos;
    /**
     * Request codes that let onActivityResult tell the camera, gallery and barcode-scan results
     * apart; they must stay distinct from each other and from ADD_VIDEO_FROM_STORAGE.
     */
    private final int RESULT_LOAD_IMAGE = 1, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100, SCAN_QR_CODE_PRODUCT = 200;
    /**
     * Selectors for getOutputMediaFile: 1 gives a .jpg name, 2 gives an .mp4 name, and any other
     * value gives null.
     */
    private final int MEDIA_TYPE_IMAGE=1,MEDIA_TYPE_VIDEO=2;
    private static final int ADD_VIDEO_FROM_STORAGE = 101;
    /**
     * pathImage stays null until CropImage calls setImagePath, and while it is null the save
     * writes SQL NULL to the image columns. operasi picks the insert or the update branch in
     * BackgroundTask. typeGol holds the code chosen from the btn_browseType list.
     */
    String pathImage=null,kodeMenu,golongan,menu,operasi,kodemerk, kodekategori, kodevariant,typeGol="2",autoFillModifier;
    /**
     * recommended, tampilMenu and autoFillModifier hold "1" or "0" and are set from the switches
     * when the positive button is pressed. pathImageByCamera keeps the camera file name so that
     * onActivityResult can find the photo again.
     */
    String recommended, qKat, tampilMenu,pathImageByCamera;
    /**
     * Integer picked in the colour dialog and written unquoted into PictColor; it stays 0 if
     * nothing is picked.
     */
    int colour;
    /**
     * Set by CropImage through setMediaFile. When it is not null, the file is uploaded over FTP
     * after the save.
     */
    File mediaFile;
    /**
     * Starts true, so the dialog opens with edt_barcode cleared and disabled; btn_auto toggles it.
     */
    boolean auto = true;
    /**
     * Read from the arguments. A value of 0 makes the save call loadData on the host, which must
     * then be an ActivityPOS.
     */
    int type;

    // The framework makes the fragment again through this constructor when the activity is
    // recreated, with the arguments set below, from which type is read back.
    public EntryProductDialog() {
    }

    /**
     * The "type" key stored here must match the one read in onCreateDialog. setArguments has to be
     * called before the fragment is attached.
     */
    public EntryProductDialog(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads type from the arguments rather than from the field, because the field is 0 after
        // recreation through the empty constructor.
        type = getArguments().getInt("type");
        mActivity = getActivity();
        mInflater = LayoutInflater.from(getActivity());
        // Uses the application context rather than the activity, because the value is kept in a
        // static field and used for toasts from the static handler.
        mContext = getActivity().getApplicationContext();
        if (!FungsiCek.cekIsTab(mContext)) {
            VIEW_ID = R.layout.smartphone_dialog_flat_additempos;
        }
        // mNullParent is null, so the view is inflated with no parent and attachToRoot false;
        // setView below gives it its window.
        mDialogView = mInflater.inflate(VIEW_ID, mNullParent, false);

        // The order matters. initWidget must find the views before initListener attaches listeners
        // to them, and showOrHideFields and disableInputCodeWhenAuto read ll_showAll, edt_barcode
        // and btn_auto, which are only set after initWidget.
        initVariable();
        initWidget(mDialogView);
        initListener();
        showOrHideFields();
        disableInputCodeWhenAuto();

        // Sets the minimum width to 60 percent of the visible window frame; a frame 1280 px wide
        // gives a minimum of 768 px.
        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        mDialogView.setMinimumWidth((int) (displayRectangle.width() * 0.6f));

        // The AlertDialog gets no title or buttons of its own. btn_positive and btn_negative in
        // the inflated layout act as its buttons.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(mDialogView).create();
        // Keeps the soft keyboard closed when the dialog opens, even if a field takes focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    /**
     * Resets the state for a new entry: no image and operasi "new". The codes default to branch
     * plus "/001", so a save without any lookup still writes codes. typeGol is "2", which matches
     * the COOKED text set in initWidget.
     */
    private void initVariable() {
        mediaFile=null;
        pathImage = null;
        // Prefix for kodeGenKat, kodeGenMerk and kodeGenVarian. It drops #Kategori if the table
        // already exists on the connection before rebuilding it, because SELECT INTO fails when
        // the target table exists.
        qKat = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + kodeKat + "'";
        kodekategori = branch + "/001";
        kodevariant = branch + "/001";
        kodemerk = branch + "/001";
        typeGol = "2";
        operasi = "new";
    }

    /**
     * Adds a watcher that puts "0" back into a field the user empties and selects it, so the next
     * keystroke replaces the zero. setText fires the watcher again, but the text is no longer
     * empty, so it stops there.
     */
    private void setTextChangedAngka(final EditText edt) {
        edt.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable arg0) {
                if (edt.getText().toString().isEmpty()) {
                    edt.setText("0");
                    edt.selectAll();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });
    }

    /**
     * While ll_showAll is visible, ll_expandedArea stays hidden. Once btn_showAll hides
     * ll_showAll, this shows the area and fades it from alpha 0 to 1 while moving it down by its
     * own height.
     */
    private void showOrHideFields() {
        if (ll_showAll.getVisibility() == View.VISIBLE) {
            ll_expandedArea.setVisibility(View.GONE);
        } else {
            ll_expandedArea.setVisibility(View.VISIBLE);
            ll_expandedArea.setAlpha(0.0f);

            // Start the animation
            ll_expandedArea.animate()
                    .translationY(ll_expandedArea.getHeight())
                    .alpha(1.0f);
        }
    }

    private void initListener() {
        btn_showAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button row first, because showOrHideFields decides from ll_showAll's
                // visibility. Then it asks the parent to scroll edt_Variant into view.
                ll_showAll.setVisibility(View.GONE);
                showOrHideFields();
                edt_Variant.getParent().requestChildFocus(edt_Variant, edt_Variant);
            }
        });

        // When edt_kat loses focus, its text is looked up as a prefix in brgkategori. One match
        // fills the text and kodekategori, several matches open a list, and none offers to insert
        // the text as a new row. An empty field matches every row, since its pattern is just "%".
        edt_kat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    final Dialog d = new Dialog(mActivity);
                    final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
                    builder.setCancelable(true);
                    builder.setTitle("Selection..");
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                            // If the list is cancelled while the field is still empty, focus goes
                            // back to it so the field is not left blank unnoticed.
                            if (edt_kat.length() == 0) {
                                edt_kat.requestFocus();
                            }
                        }
                    });
                    ListView listView = new ListView(mActivity);
                    final ArrayList<String> listNama = new ArrayList<String>();
                    final ArrayList<String> kodekat = new ArrayList<String>();
                    int rowCount = 0;
                    try {
                        // Single quotes in the typed text are doubled so the SQL literal stays
                        // closed; typing "Ma" gives the pattern 'Ma%'. #Kategori is rebuilt from
                        // Kategori for kodeKat, and rows are kept only when their kode starts with
                        // that table's Branch.
                        ResultSet lRs = new SQLEksekPembayaran(mContext).EksekQuery("if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + kodeKat + "' " +
                                "select kt.kode, kt.keterangan " +
                                "from brgkategori kt, #Kategori k " +
                                "where kt.kode like k.Branch+'%' " +
                                " and kt.keterangan like '" + edt_kat.getText().toString().replaceAll("'","''") + "%'", 0);
                        // Column 1 is the code and column 2 the text. The two lists stay the same
                        // length and in the same order, so one list position picks both.
                        while (lRs.next()) {
                            listNama.add(lRs.getString(2));
                            kodekat.add(lRs.getString(1));
                            rowCount++;
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                        if (e.getMessage() == null) {
                            Log.e("getmessage null", "null");
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            reconnecting2(handler_status);
                        }
                        if (e.getMessage() != null) {
                            if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                                Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                reconnecting2(handler_status);
                            }
                        }
                    }
                    listView.setAdapter(new ArrayAdapter(mActivity, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
                    // With exactly one match, the field and the code are filled at once and no
                    // list is shown.
                    if (rowCount == 1) {
                        edt_kat.setText(listNama.get(0));
                        kodekategori = kodekat.get(0);
                    } else if (rowCount > 1) {
                        // arg2 is the clicked position, which indexes both lists.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                edt_kat.setText(listNama.get(arg2));
                                kodekategori = kodekat.get(arg2);
                                builder.dismiss();
                            }
                        });
                        // The list dialog is shown only for two or more matches; tapping a row
                        // fills both the text and the code and closes it.
                        builder.setView(listView);
                        builder.show();
                    } else if (rowCount == 0) {
                        d.dismiss();
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(mActivity);
                        builder1.setCancelable(true);
                        builder1.setTitle("New Item");
                        builder1.setMessage("This item isn't available in your company data." + "\nWould you like to newly add this ?");
                        builder1.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // The new code is built on the server. @kode takes the
                                            // highest existing brgkategori code for the branch,
                                            // dbo.incalfno3 is applied to the three characters
                                            // starting at position 7, and Branch plus '/' is put
                                            // in front. The row is inserted with SetPrint
                                            // 'KITCHEN', and the batch ends by selecting @kode2,
                                            // which is read back below.
                                            String query1 = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + kodeKat + "'  declare @kode varchar (9)  declare @kode2 varchar (9)  set @kode = (Select top 1 x.kode from (select kt.Kode  from BrgKategori kt, #Kategori k  where kt.kode like k.Branch+'%') x, #kategori k  order by x.kode Desc)  set @kode2 = " +
                                                    "(select Branch+'/'+dbo.incalfno3(substring(@kode,7,3),3,'0',1) from #kategori) " +
                                                    "insert into brgkategori (Kode, Keterangan, SetPrint, Operator,CreateBy) values " +
                                                    " (@kode2, '" + edt_kat.getText().toString().replaceAll("'", "''") + "', 'KITCHEN', '" + kode_staff + "', '" + kode_staff + "')" +
                                                    "select @kode2";
                                            // The batch runs inside a transaction. On error, the
                                            // CATCH block rolls back any open transaction and
                                            // raises the message again with RAISERROR, so the
                                            // client still sees the failure.
                                            ResultSet lRs = new SQLEksekPembayaran(mContext).EksekQuery(
                                                    " BEGIN TRY " +
                                                            " BEGIN TRANSACTION " +
                                                            query1 +
                                                            " " +
                                                            " COMMIT " +
                                                            " END TRY " +
                                                            " BEGIN CATCH " +
                                                            " IF (@@TRANCOUNT > 0) ROLLBACK " +
                                                            " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
                                                            " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() " +
                                                            " RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
                                                            " END CATCH ", 0);
                                            // Reads the @kode2 selected at the end of the batch,
                                            // so kodekategori holds the code of the row just
                                            // inserted.
                                            while (lRs.next()) {
                                                kodekategori = lRs.getString(1);
                                            }
                                            // The text field already holds the typed text, so only
                                            // the code needed setting.
                                            Toast.makeText(mContext, "New Item Added", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                                            if (e.getMessage() == null) {
                                                Log.e("getmessage null", "null");
                                                Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                                reconnecting2(handler_status);
                                            }
                                            if (e.getMessage() != null) {
                                                if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                                                    Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                                    reconnecting2(handler_status);
                                                }
                                            }
                                        }
                                    }
                                });

                        builder1.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                        builder1.show();
                        builder1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                edt_kat.requestFocus();
                            }
                        });
                    }
                }

                if (edt_kat.getText().equals("")) {
                    edt_kat.requestFocus();
                }
            }
        });

        // The same lookup as for edt_kat, run against brgmerek and setting kodemerk.
        edt_merk.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (!hasFocus) {
                    final Dialog d = new Dialog(mActivity);
                    final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
                    builder.setCancelable(true);
                    builder.setTitle("Selection..");
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (edt_merk.length() == 0) {
                                edt_merk.requestFocus();
                            }
                        }
                    });
                    ListView listView = new ListView(mActivity);
                    final ArrayList<String> listNama = new ArrayList<String>();
                    final ArrayList<String> kodekat = new ArrayList<String>();
                    int rowCount = 0;
                    try {
                        ResultSet lRs = new SQLEksekPembayaran(mContext).EksekQuery("if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + kodeKat + "' " +
                                "select mrk.kode, mrk.keterangan " +
                                "from brgmerek mrk, #Kategori k " +
                                "where mrk.kode like k.Branch+'%' " +
                                "and keterangan like '" + edt_merk.getText().toString().replaceAll("'","''") + "%'", 0);
                        while (lRs.next()) {
                            listNama.add(lRs.getString(2));
                            kodekat.add(lRs.getString(1));
                            rowCount++;
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                        if (e.getMessage() == null) {
                            Log.e("getmessage null", "null");
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            reconnecting2(handler_status);
                        }
                        if (e.getMessage() != null) {
                            if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                                Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                reconnecting2(handler_status);
                            }
                        }
                    }
                    listView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
                    if (rowCount == 1) {
                        edt_merk.setText(listNama.get(0));
                        kodemerk = kodekat.get(0);
                    } else if (rowCount > 1) {
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                edt_merk.setText(listNama.get(arg2));
                                kodemerk = kodekat.get(arg2);
                                builder.dismiss();
                            }
                        });
                        builder.setView(listView);
                        builder.show();
                    } else if (rowCount == 0) {
                        d.dismiss();
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(mActivity);
                        builder1.setCancelable(true);
                        builder1.setTitle("New Item");
                        builder1.setMessage("This item isn't available in your company data." + "\nWould you like to newly add this ?");
                        builder1.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // Generates the code the same way as for brgkategori,
                                            // but takes the highest code from brgMerek and inserts
                                            // only Kode, Keterangan, Operator and CreateBy.
                                            String query1 = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                                                    " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + kodeKat + "'  " +
                                                    "declare @kode varchar (9)  declare @kode2 varchar (9)  set @kode = (Select top 1 x.kode from (select kt.Kode  from brgMerek kt, #Kategori k  where kt.kode like k.Branch+'%') x, #kategori k  order by x.kode Desc)  set @kode2 = " +
                                                    "(select Branch+'/'+dbo.incalfno3(substring(@kode,7,3),3,'0',1) from #kategori) " +
                                                    "insert into brgMerek (Kode, Keterangan, Operator,CreateBy) values " +
                                                    "(@kode2, '" + edt_merk.getText().toString().replaceAll("'", "''") + "', '" + kode_staff + "', '" + kode_staff + "')" +
                                                    "select @kode2";

                                            ResultSet lRs = new SQLEksekPembayaran(mContext).EksekQuery(
                                                    " BEGIN TRY " +
                                                            " BEGIN TRANSACTION " +
                                                            query1 +
                                                            " " +
                                                            " COMMIT " +
                                                            " END TRY " +
                                                            " BEGIN CATCH " +
                                                            " IF (@@TRANCOUNT > 0) ROLLBACK " +
                                                            " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
                                                            " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() " +
                                                            " RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
                                                            " END CATCH ", 0);
                                            while (lRs.next()) {
                                                kodemerk = lRs.getString(1);
                                            }
                                            Toast.makeText(mContext, "New Item Added", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                                            if (e.getMessage() == null) {
                                                Log.e("getmessage null", "null");
                                                Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                                reconnecting2(handler_status);
                                            }
                                            if (e.getMessage() != null) {
                                                if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                                                    Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                                    reconnecting2(handler_status);
                                                }
                                            }
                                        }
                                    }
                                });

                        builder1.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                        builder1.show();
                        builder1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                edt_merk.requestFocus();
                            }
                        });
                    }
                }
            }
        });

        // The same lookup again, run against brgvariant and setting kodevariant.
        edt_Variant.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                if (!hasFocus) {
                    final Dialog d = new Dialog(mActivity);
                    final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
                    builder.setCancelable(true);
                    builder.setTitle("Selection..");
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (edt_Variant.length() == 0) {
                                edt_Variant.requestFocus();
                            }
                        }
                    });
                    ListView listView = new ListView(mActivity);
                    final ArrayList<String> listNama = new ArrayList<String>();
                    final ArrayList<String> kodekat = new ArrayList<String>();
                    int rowCount = 0;
                    try {
                        ResultSet lRs = new SQLEksekPembayaran(mContext).EksekQuery("if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + kodeKat + "' " +
                                "select var.Kode, var.Keterangan " +
                                "from brgvariant var, #Kategori k " +
                                "where var.kode like k.Branch+'%' " +
                                "and var.Keterangan like '" + edt_Variant.getText().toString().replaceAll("'","''") + "%'", 0);
                        while (lRs.next()) {
                            listNama.add(lRs.getString(2));
                            kodekat.add(lRs.getString(1));
                            rowCount++;
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                        if (e.getMessage() == null) {
                            Log.e("getmessage null", "null");
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                            reconnecting2(handler_status);
                        }
                        if (e.getMessage() != null) {
                            if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                                Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                reconnecting2(handler_status);
                            }
                        }
                    }
                    listView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
                    if (rowCount == 1) {
                        edt_Variant.setText(listNama.get(0));
                        kodevariant = kodekat.get(0);
                    } else if (rowCount > 1) {
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                edt_Variant.setText(listNama.get(arg2));
                                kodevariant = kodekat.get(arg2);
                                builder.dismiss();
                            }
                        });
                        builder.setView(listView);
                        builder.show();
                    } else if (rowCount == 0) {
                        d.dismiss();
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(mActivity);
                        builder1.setCancelable(true);
                        builder1.setTitle("New Item");
                        builder1.setMessage("This item isn't available in your company data." + "\nWould you like to newly add this ?");
                        builder1.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            // Generates the code from the highest brgvariant code
                                            // and inserts into brgvariant, with the same
                                            // transaction wrapper as the other two lookups.
                                            String query1 = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                                                    " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + kodeKat + "'  " +
                                                    "declare @kode varchar (9)  declare @kode2 varchar (9)  set @kode = (Select top 1 x.kode from (select kt.Kode  from brgvariant kt, #Kategori k  where kt.kode like k.Branch+'%') x, #kategori k  order by x.kode Desc)  set @kode2 = " +
                                                    "(select Branch+'/'+dbo.incalfno3(substring(@kode,7,3),3,'0',1) from #kategori) " +
                                                    "insert into brgvariant (Kode, Keterangan, Operator,CreateBy) values " +
                                                    "(@kode2, '" + edt_Variant.getText().toString().replaceAll("'", "''") + "', '" + kode_staff + "', '" + kode_staff + "')" +
                                                    "select @kode2";

                                            ResultSet lRs = new SQLEksekPembayaran(mContext).EksekQuery(
                                                    " BEGIN TRY " +
                                                            " BEGIN TRANSACTION " +
                                                            query1 +
                                                            " " +
                                                            " COMMIT " +
                                                            " END TRY " +
                                                            " BEGIN CATCH " +
                                                            " IF (@@TRANCOUNT > 0) ROLLBACK " +
                                                            " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
                                                            " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() " +
                                                            " RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
                                                            " END CATCH ", 0);
                                            while (lRs.next()) {
                                                kodevariant = lRs.getString(1);
                                            }
                                            Toast.makeText(mContext, "New Item Added", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                                            if (e.getMessage() == null) {
                                                Log.e("getmessage null", "null");
                                                Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                                reconnecting2(handler_status);
                                            }
                                            if (e.getMessage() != null) {
                                                if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                                                    Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                                    reconnecting2(handler_status);
                                                }
                                            }
                                        }
                                    }
                                });

                        builder1.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                        builder1.show();
                        builder1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                edt_Variant.requestFocus();
                            }
                        });
                    }
                }
            }
        });

        btn_ingredient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ActivityEntryIngredient with the current edt_barcode text as kodeMenu and
                // empty golongan and menu; in auto mode that text is empty.
                Intent i = new Intent(mActivity, ActivityEntryIngredient.class);
                i.putExtra("kodeMenu", edt_barcode.getText().toString());
                i.putExtra("golongan", "");
                i.putExtra("menu", "");
                startActivity(i);
            }
        });

        // A fixed list with no query. Positions 0, 1 and 2 map INGREDIENT, HALF-COOKED and COOKED
        // to typeGol "0", "1" and "2", so the two lists must stay in step.
        btn_browseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
                builder.setCancelable(true);
                builder.setTitle("Selection..");
                ListView listView = new ListView(mActivity);
                final ArrayList<String> listType = new ArrayList<String>();
                final ArrayList<String> kodeType = new ArrayList<String>();
                listType.add("INGREDIENT");
                listType.add("HALF-COOKED");
                listType.add("COOKED");
                kodeType.add("0");
                kodeType.add("1");
                kodeType.add("2");
                listView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, android.R.id.text1, listType));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        edt_type.setText(listType.get(arg2));
                        typeGol = kodeType.get(arg2);
                        builder.dismiss();
                    }
                });
                builder.setView(listView);
                builder.show();
            }
        });

        btn_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the ZXing scan intent for QR and product codes. onActivityResult puts the
                // result into edt_barcode, where the length watcher trims it.
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
                startActivityForResult(intent, SCAN_QR_CODE_PRODUCT);
            }
        });
        btn_browseGMod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
                builder.setCancelable(true);
                builder.setTitle("Selection..");
                ListView listView = new ListView(mActivity);
                final ArrayList<String> listNama = new ArrayList<String>();
                // Lists each groupmodifier value found in barang, jenispekerjaan and Modifier for
                // the branch; UNION removes duplicates across the three. Only the text is kept, so
                // edt_gMod has no matching code field.
                String query = " select DISTINCT(groupmodifier) from barang where Kode like '" + branch + "/%' " +
                        " union " +
                        " select DISTINCT(groupmodifier) from jenispekerjaan where Branch = '" + branch + "' " +
                        " union " +
                        " select DISTINCT(GroupModifier) from Modifier where Branch = '" + branch + "' ";
                ResultSet lRs = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);
                try {
                    while (lRs.next()) {
                        listNama.add(lRs.getString(1));
                    }
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                listView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        edt_gMod.setText(listNama.get(arg2));
                        builder.dismiss();
                    }
                });
                builder.setView(listView);
                builder.show();
            }
        });

        btn_browseAsMod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
                builder.setCancelable(true);
                builder.setTitle("Selection..");
                ListView listView = new ListView(mActivity);
                final ArrayList<String> listNama = new ArrayList<String>();
                // The same query as btn_browseGMod, but the choice goes into edt_asMod, which the
                // save writes to isGroupModifier.
                String query = " select DISTINCT(groupmodifier) from barang where Kode like '" + branch + "/%' " +
                        " union " +
                        " select DISTINCT(groupmodifier) from jenispekerjaan where Branch = '" + branch + "' " +
                        " union " +
                        " select DISTINCT(GroupModifier) from Modifier where Branch = '" + branch + "' ";
                ResultSet lRs = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);
                try {
                    while (lRs.next()) {
                        listNama.add(lRs.getString(1));
                    }
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                listView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        edt_asMod.setText(listNama.get(arg2));
                        builder.dismiss();
                    }
                });
                builder.setView(listView);
                builder.show();
            }
        });

        // Opens a small chooser with a camera button and a gallery button. btn_picColor is hidden,
        // so its colour picker runs only if that view is made visible again.
        rl_imgPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View view =  LayoutInflater.from(mActivity).inflate(R.layout.dialog_entry_pic, mNullParent, false);
                        final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
                        Button btn_kamera=(Button) view.findViewById(R.id.btn_camera);
                        Button btn_browse=(Button) view.findViewById(R.id.btn_browse);
                        Button btn_picColor=(Button) view.findViewById(R.id.btn_picColor);
                        btn_picColor.setVisibility(View.GONE);

                        btn_kamera.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // EXTRA_OUTPUT makes the camera write the full photo to the
                                // FileProvider URI. Building that URI also records the file name
                                // in pathImageByCamera, which onActivityResult needs to load the
                                // photo again.
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputMediaFileUri(MEDIA_TYPE_IMAGE));
                                startActivityForResult(intent,CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);// start the image capture Intent
                                builder.dismiss();
                            }
                        });

                        btn_browse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The gallery result comes back under RESULT_LOAD_IMAGE, with the
                                // picked URI in data.getData().
                                Intent i = FungsiUmum.getIntentAmbilGambar();
                                startActivityForResult(i, RESULT_LOAD_IMAGE);
                                builder.dismiss();
                            }
                        });

                        btn_picColor.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the chooser first. The new local builder shadows it, so
                                // builder.cancel() in the colour buttons closes the colour dialog
                                // and not the chooser.
                                builder.dismiss();
                                final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
                                builder.setCancelable(true);
                                builder.setTitle("Pick Colour");
                                ScrollView scrollView = new ScrollView(mActivity);
                                scrollView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT));
                                final LinearLayout layout = new LinearLayout(mActivity);
                                layout.setOrientation(LinearLayout.VERTICAL);
                                layout.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
                                scrollView.addView(layout);
                                // Adds one button for each distinct non-null pictcolor value,
                                // highest value first.
                                ResultSet Rs = new SQLEksekPembayaran(mContext).EksekQuery("select DIstinct pictcolor from Barang order by pictcolor DESC", 0);
                                try {
                                    while (Rs.next()) {
                                        String hexColor;
                                        if (Rs.getString(1) != null) {
                                            // Keeps the low 24 bits as RGB, so 16711680 gives
                                            // "#FF0000". Text and background get the same colour,
                                            // so the number stored as text is hidden, but it is
                                            // read back into colour on click.
                                            hexColor = String.format("#%06X", (0xFFFFFF & Rs.getInt(1)));
                                            final Button btnTag = new Button(mActivity);
                                            btnTag.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
                                            btnTag.setBackgroundColor(Color.parseColor(hexColor));
                                            btnTag.setText(String.valueOf(Rs.getInt(1)));
                                            btnTag.setTextColor(Color.parseColor(hexColor));
                                            layout.addView(btnTag);
                                            btnTag.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    img_preview.setBackgroundColor(Color.parseColor(hexColor));
                                                    colour = Integer.parseInt(btnTag.getText().toString());
                                                    builder.cancel();
                                                }
                                            });
                                        }
                                    }
                                } catch (SQLException e1) {
                                    e1.printStackTrace();
                                }
                                builder.setView(scrollView);
                                builder.show();
                            }
                        });
                        builder.setView(view);
                        builder.show();
                    }
                });

        btn_browseKat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
                builder.setCancelable(true);
                builder.setTitle("Selection..");
                ListView listView = new ListView(mActivity);
                final ArrayList<String> listNama = new ArrayList<String>();
                final ArrayList<String> kodekat = new ArrayList<String>();
                // Unlike the focus lookup, this lists every brgkategori row for the branch with no
                // prefix filter and never offers to add a row.
                ResultSet lRs = new SQLEksekPembayaran(mContext).EksekQuery("if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + kodeKat + "' " +
                        "select kt.kode, kt.keterangan " +
                        "from brgkategori kt, #Kategori k " +
                        "where kt.kode like k.Branch+'%'", 0);
                try {
                    while (lRs.next()) {
                        listNama.add(lRs.getString(2));
                        kodekat.add(lRs.getString(1));
                    }
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                listView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        edt_kat.setText(listNama.get(arg2));
                        kodekategori = kodekat.get(arg2);
                        builder.dismiss();
                    }
                });
                builder.setView(listView);
                builder.show();
            }
        });

        btn_browseMerk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
                builder.setCancelable(true);
                builder.setTitle("Selection..");
                ListView listView = new ListView(mActivity);
                final ArrayList<String> listNama = new ArrayList<String>();
                final ArrayList<String> kodekat = new ArrayList<String>();
                // The same full listing for brgmerek, setting kodemerk.
                ResultSet lRs = new SQLEksekPembayaran(mContext).EksekQuery("if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + kodeKat + "' " +
                        "select mrk.kode, mrk.keterangan " +
                        "from brgmerek mrk, #Kategori k " +
                        "where mrk.kode like k.Branch+'%'", 0);
                try {
                    while (lRs.next()) {
                        listNama.add(lRs.getString(2));
                        kodekat.add(lRs.getString(1));
                    }
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                listView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        edt_merk.setText(listNama.get(arg2));
                        kodemerk = kodekat.get(arg2);
                        builder.dismiss();
                    }
                });
                builder.setView(listView);
                builder.show();
            }
        });

        btn_browseVar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
                builder.setCancelable(true);
                builder.setTitle("Selection..");
                ListView listView = new ListView(mActivity);
                final ArrayList<String> listNama = new ArrayList<String>();
                final ArrayList<String> kodekat = new ArrayList<String>();
                // The same full listing for brgvariant, setting kodevariant.
                ResultSet lRs = new SQLEksekPembayaran(mContext).EksekQuery("if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + kodeKat + "' " +
                        "select var.Kode, var.Keterangan " +
                        "from brgvariant var, #Kategori k " +
                        "where var.kode like k.Branch+'%'", 0);
                try {
                    while (lRs.next()) {
                        listNama.add(lRs.getString(2));
                        kodekat.add(lRs.getString(1));
                    }
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
                listView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        edt_Variant.setText(listNama.get(arg2));
                        kodevariant = kodekat.get(arg2);
                        builder.dismiss();
                    }
                });
                builder.setView(listView);
                builder.show();
            }
        });

        btn_auto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click flips auto. In auto mode edt_barcode is cleared, and that
                        // empty text is what tempSave then passes to GeneratekodeBrg.
                        auto = !auto;
                        disableInputCodeWhenAuto();
                    }
                });

        btn_positive.setOnClickListener(positiveBtnClick);
        btn_negative.setOnClickListener(negativeBtnClick);

        edt_barcode.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Cuts input longer than Setting_variabel_OC.fixedLengthItemCode: with a
                        // limit of 6, "ABCDEFGH" becomes "ABCDEF" and the cursor moves to the end.
                        // setText runs this watcher again, but the length then equals the limit,
                        // so it stops.
                        String line = edt_barcode.getText().toString();
                        if (!line.equals("") && line.length() > Setting_variabel_OC.fixedLengthItemCode) {
                            edt_barcode.setText(line.substring(0, Setting_variabel_OC.fixedLengthItemCode));
                            edt_barcode.setSelection(edt_barcode.getText().toString().length());
                        }
                    }
        });
    }

    /**
     * Derives the next code from the highest BrgKategori code for the branch: the digits after the
     * last '/', plus one, zero-padded to three. A code ending in /009 gives 10, padded to "010",
     * so the result is branch + "/010"; 999 gives 1000 with no padding. With no rows, or on any
     * failure including a non-numeric suffix, it returns the empty string.
     */
    private String kodeGenKat() {
        String lKode = "";
        try {
            ResultSet lRs = new SQLEksek(mContext).EksekQuery(qKat + "select TOP(1) kode from BrgKategori where Kode like '" + branch + "/%' ORDER BY Kode DESC", 0);
            if (lRs.next()) {
                int posisi = lRs.getString(1).lastIndexOf("/");
                String res1;

                int newKode = Integer.parseInt(lRs.getString(1).substring(posisi + 1)) + 1;
                res1 = String.valueOf(newKode);
                int panjang = res1.length();
                // Pads only up to three digits: "7" gets two zeros and "45" gets one, while a
                // longer number gets none.
                for (int i = 0; i < 3 - panjang; i++) {
                    lKode = lKode + "0";
                }
                lKode = branch + "/" + lKode + res1;
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
            if (e.getMessage() == null) {
                Log.e("getmessage null", "null");
                Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                reconnecting2(handler_status);
            }
            if (e.getMessage() != null) {
                if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                    Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                    reconnecting2(handler_status);
                }
            }
        }
        return lKode;
    }

    /**
     * The same derivation as kodeGenKat, run on BrgMerek codes that match '11/%', with the result
     * prefixed by branch.
     */
    private String kodeGenMerk() {
        String lKode = "";
        try {
            ResultSet lRs = new SQLEksek(mContext).EksekQuery(qKat + " select TOP(1) kode from BrgMerek where Kode like '" + "11" + "/%'" + " ORDER BY Kode DESC", 0);
            if (lRs.next()) {
                int posisi = lRs.getString(1).lastIndexOf("/");
                String res1;

                int newKode = Integer.parseInt(lRs.getString(1).substring(posisi + 1)) + 1;
                res1 = String.valueOf(newKode);
                int panjang = res1.length();
                for (int i = 0; i < 3 - panjang; i++) {
                    lKode = lKode + "0";
                }
                lKode = branch + "/" + lKode + res1;
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
            if (e.getMessage() == null) {
                Log.e("getmessage null", "null");
                Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                reconnecting2(handler_status);
            }
            if (e.getMessage() != null) {
                if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                    Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                    reconnecting2(handler_status);
                }
            }
        }
        return lKode;
    }

    /**
     * The same derivation as kodeGenKat, run on BrgVariant codes that match '11/%', with the
     * result prefixed by branch.
     */
    private String kodeGenVarian() {
        String lKode = "";
        try {
            ResultSet lRs = new SQLEksek(mContext).EksekQuery(qKat + " select TOP(1) kode from BrgVariant where Kode like '" + "11" + "/%'" + " ORDER BY Kode DESC", 0);
            if (lRs.next()) {
                int posisi = lRs.getString(1).lastIndexOf("/");
                String res1;

                int newKode = Integer.parseInt(lRs.getString(1).substring(posisi + 1)) + 1;
                res1 = String.valueOf(newKode);
                int panjang = res1.length();
                for (int i = 0; i < 3 - panjang; i++) {
                    lKode = lKode + "0";
                }
                lKode = branch + "/" + lKode + res1;
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
            if (e.getMessage() == null) {
                Log.e("getmessage null", "null");
                Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                reconnecting2(handler_status);
            }
            if (e.getMessage() != null) {
                if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                    Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                    reconnecting2(handler_status);
                }
            }
        }
        return lKode;
    }

    /**
     * True for an empty or whitespace-only field; positiveBtnClick uses it to put "0" into
     * edt_harga and edt_poin.
     */
    private boolean isEdtEmpty(EditText target) {
        return target.getText().toString().trim().length() == 0;
    }

    /**
     * Looks up every view the listeners use. edt_poin and edt_harga get the zero-fill watcher, and
     * edt_harga also gets CurrencyFormatter; watchers run in the order added, so the zero-fill
     * runs first on each change.
     */
    private void initWidget(View v) {
        btn_positive = (LinearLayout) v.findViewById(R.id.btn_positive);
        btn_negative = (LinearLayout) v.findViewById(R.id.btn_negative);
        btn_barcode = (ImageButton) v.findViewById(R.id.btn_barcode);
        edt_kat = (EditText) v.findViewById(R.id.edt_kategori);
        edt_merk = (EditText) v.findViewById(R.id.edt_merk);
        edt_Variant = (EditText) v.findViewById(R.id.edt_variant);
        edt_Keterangan = (EditText) v.findViewById(R.id.edt_keterangan);
        edt_info = (EditText) v.findViewById(R.id.edt_info);
        edt_barcode = (EditText) v.findViewById(R.id.edt_barcode);
        edt_harga = (EditText) v.findViewById(R.id.edt_harga);
        edt_gMod = (EditText) v.findViewById(R.id.edt_gMod);
        edt_type = (EditText) v.findViewById(R.id.edt_type);
        edt_asMod = (EditText) v.findViewById(R.id.edt_asMod);
        edt_poin = (EditText) v.findViewById(R.id.edt_poin);
        setTextChangedAngka(edt_poin);
        setTextChangedAngka(edt_harga);

        btn_auto = (Button) v.findViewById(R.id.btn_autogen);
        btn_ingredient = (Button) v.findViewById(R.id.btn_ingredient);
        btn_browseKat = (Button) v.findViewById(R.id.btn_browseKat);
        btn_browseMerk = (Button) v.findViewById(R.id.btn_browseMerk);
        btn_browseVar = (Button) v.findViewById(R.id.btn_browseVar);
        btn_browseGMod = (Button) v.findViewById(R.id.btn_browseGMod);
        btn_browseType = (Button) v.findViewById(R.id.btn_browseType);
        btn_browseAsMod = (Button) v.findViewById(R.id.btn_browseAsMod);
        btn_showAll = (Button) v.findViewById(R.id.btn_showAll);
        cb_tampil = (Switch) v.findViewById(R.id.cb_tampilMenu);
        cb_recomended = (Switch) v.findViewById(R.id.cb_recommended);
        cb_autofillmodifier = (Switch) v.findViewById(R.id.cb_autofillmodifier);
        cb_free = (Switch) v.findViewById(R.id.cb_free);
        cb_outofstock = (Switch) v.findViewById(R.id.cb_outofstock);
        cb_individual_order = (Switch) v.findViewById(R.id.cb_individual_order);

        // Default text that matches typeGol "2" from initVariable.
        edt_type.setText("COOKED");

        ll_showAll = (LinearLayout) v.findViewById(R.id.ll_showAll);
        ll_expandedArea = (LinearLayout) v.findViewById(R.id.ll_expandedArea);
        img_preview = (ImageView) v.findViewById(R.id.img_preview);
        ll_addNewImage = (LinearLayout) v.findViewById(R.id.ll_addNewImage);
        rl_imgPreview = (RelativeLayout) v.findViewById(R.id.rl_imgPreview);
        edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
    }

    /**
     * btn_auto shows the mode a click switches to, so it reads "Manual" while auto is on. Manual
     * mode enables edt_barcode and gives it focus.
     */
    private void disableInputCodeWhenAuto() {
        if (auto) {
            btn_auto.setText("Manual");
            edt_barcode.setText("");
            edt_barcode.setEnabled(false);
        } else {
            btn_auto.setText("Auto");
            edt_barcode.setEnabled(true);
            edt_barcode.requestFocus();
        }
    }

    /**
     * The authority string must match a FileProvider declared for the app, or getUriForFile throws
     * IllegalArgumentException. The call also sets pathImageByCamera as a side effect of
     * getOutputMediaFile.
     */
    private Uri getOutputMediaFileUri(int type) {
        // get the file
        // this will be streamed to the intents
        return FileProvider.getUriForFile(getActivity(), "gbs.omegabiz.cloud.provider", getOutputMediaFile(type));
    }

    /** Create a File for saving an image or video */
    private File getOutputMediaFile(int type){

        File mediaStorageDir;
        // From API 30 the app's own external Pictures directory is used; below that, the shared
        // Pictures directory. onActivityResult rebuilds the same path with the same API split, so
        // both places must change together.
        if (Build.VERSION.SDK_INT>=30){
            mediaStorageDir = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MenuRestoApp");
        } else {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"MenuRestoApp");
        }

        // create the folder(directory)
        if (! mediaStorageDir.exists()){
            // If the directory cannot be created, the method returns null and no file name is
            // recorded.
            if (! mediaStorageDir.mkdirs()){
                Log.d("MenuRestoApp", "failed to create directory");
                return null;
            }
        }

        // Create a file name
        String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
        File mediaFile;
        // The name is kodeKat without slashes, then the 14 timestamp digits, then "001.jpg", so
        // kodeKat "A/B" gives "AB" followed by those digits. It is stored in the field before the
        // type check, so a video request overwrites it as well.
        pathImageByCamera = kodeKat.replaceAll("/","") + timeStamp + "001" +".jpg";
        Log.i("image", pathImageByCamera);
        // Only the image branch uses pathImageByCamera; a video name is built from "VID_" and the
        // timestamp instead.
        if (type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + pathImageByCamera);
        } else if(type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_"+ timeStamp + ".mp4");
        } else {
            return null;
        }
        return mediaFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the camera result, the photo is read from the file named by pathImageByCamera in the
        // same directory that getOutputMediaFile chose (Environment.DIRECTORY_PICTURES is
        // "Pictures"). ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT returns no bitmap in data.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Bitmap hasil = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    hasil = BitmapFactory.decodeFile(mContext.getExternalFilesDir(null).getPath()+"/Pictures/MenuRestoApp/" + pathImageByCamera);
                } else {
                    hasil = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() +"/Pictures/MenuRestoApp/" + pathImageByCamera);
                }
                // The bitmap passes through FungsiUmum.scaleDown with 800 and true before it
                // reaches CropImage.
                Bitmap hasilSmall = new FungsiUmum(mContext).scaleDown(hasil, 800, true);
                Intent mIntent = new Intent(mActivity, CropImage.class);
                // "operasi" set to "barang" is the only extra CropImage gets. The image and the
                // callback target travel through its static setters, and setICropImage(this)
                // routes setImagePreview, setImagePath and setMediaFile back to this fragment.
                mIntent.putExtra("operasi", "barang");
                CropImage.setICropImage(this);
                CropImage.setRawImage(hasilSmall);
                startActivity(mIntent);
            }
        }
        else if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            // For the gallery result, getPath is only printed. The bitmap is loaded from the URI
            // through the content resolver, which does not depend on getPath returning a path.
            Uri selectedImageUri = data.getData();
            String filePath = getPath(selectedImageUri);
            System.out.println("Image Path : " + filePath);

            try {
                // A source that cannot be opened ends in the catches below, which only print the
                // stack trace, so the preview stays as it was.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), selectedImageUri);
                Bitmap hasilSmall = new FungsiUmum(mContext).scaleDown(bitmap, 800, true);
                Intent mIntent = new Intent(mActivity, CropImage.class);
                mIntent.putExtra("operasi", "barang");
                CropImage.setICropImage(this);
                CropImage.setRawImage(hasilSmall);
                startActivity(mIntent);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        else if (requestCode == SCAN_QR_CODE_PRODUCT && resultCode == Activity.RESULT_OK) {
            // FungsiUmum.getHasilQRCODE extracts the scanned text from the result intent.
            String hasilQRCODE = FungsiUmum.getHasilQRCODE(data);
            edt_barcode.setText(hasilQRCODE);
        } else if (requestCode == ADD_VIDEO_FROM_STORAGE ) {
            Activity pContext= (Activity) mContext;
        }
    }

    /**
     * Reads the "_data" column of the first row for uri through the activity's managed query.
     */
    public String getVideoPath(Uri uri) {
        String[] projection = { "_data" };
        Cursor cursor = mActivity.managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Returns the file-system path stored in MediaStore's DATA column for uri, or null.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = mActivity.managedQuery(uri, projection, null, null, null);
        // A document or cloud URI may give no cursor or no path column: then there is no path.
        int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) return null;
        return cursor.getString(column_index);
    }

    /**
     * A blocking FTP upload on port 21, called from BackgroundTask's worker thread. Any failure is
     * printed and a second disconnect is tried, whose own failure is printed too, so the caller
     * never sees an exception.
     */
    private void uploadFile(File file) {
          FTPClient client = new FTPClient();
          try {
              client.connect("ftp.example",21);
              client.login("FTP_USERNAME", "FTP_PASSWORD");
              // upload returns only when the transfer has ended, reporting to a new
              // MyTransferListener along the way.
              client.upload(file, new MyTransferListener());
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
     * ftp4j calls these methods on the uploading thread, so each toast is posted to the UI thread
     * with runOnUiThread; started and transferred do nothing.
     */
    public class MyTransferListener implements FTPDataTransferListener {

        public void started() {
        }

        public void transferred(int i) {
        }

        /**
         * Runs once the whole file has been sent.
         */
        public void completed() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, " Upload Image Success ...", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * aborted and failed show the same toast; failed also prints to standard output.
         */
        public void aborted() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, " Failed upload image ", Toast.LENGTH_SHORT).show();
                }
            });
        }

        public void failed() {
            System.out.println(" Failed Upload Image ...");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, " Failed upload image ", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Passes the text that the CurrencyFormatter watcher formatted through
     * CurrencyFormatter.parse. The result is placed unquoted in the SQL, so it has to be a bare
     * number.
     */
    private String removeComa(String nilai) {
        return CurrencyFormatter.parse(nilai);
    }

    /**
     * Trims the text and normalises it through BigDecimal: " 12.50 " gives "12.50" and "1e3" gives
     * "1000", because toPlainString avoids exponent form. Text that BigDecimal rejects, such as
     * "1,000" or an empty string, becomes "0".
     */
    private String toNumber(String nilai) {
        try {
            return new java.math.BigDecimal(nilai.trim()).toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    /**
     * Builds one batch that inserts the item, its satuan row and its BrgPrice row and updates
     * StokLimit, then runs it in a transaction. It returns true only when pesan_error reports
     * nothing. It runs on BackgroundTask's worker thread, so every UI change goes through
     * runOnUiThread.
     */
    private boolean tempSave() {
        Calendar today = Calendar.getInstance();
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");

        String curTgl = sdf.format(today.getTime());

        String gMod = edt_gMod.getText().toString ();
        // An empty group modifier is saved as "%", and the field is updated to show it.
        if (gMod.isEmpty()){
            gMod = "%";
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    edt_gMod.setText("%");
                }
            });
        }

        // Reads cb_tampil again here, so the value saved matches the switch at save time.
        if(cb_tampil.isChecked()){
            tampilMenu="1";
        }else{
            tampilMenu="0";
        }

        // @kodeBrg comes from dbo.GeneratekodeBrg with kodeKat and the edt_barcode text, which is
        // empty in auto mode. @posting and @komisi take the lowest Kode starting with branch +
        // "/", and @supplier the lowest starting with kodeKat. The same @kodeBrg keys every
        // statement below.
        String query1 = " declare @kodeBrg varchar(50), @posting varchar(50), @komisi varchar(50), @supplier varchar(50) " +
                " set @kodeBrg  = (select [dbo].[GeneratekodeBrg] ('" + kodeKat + "','" + edt_barcode.getText().toString().replaceAll("'","''") + "')) " +
                " set @posting  = (select top 1 Kode from settingpostingbrg where kode like '" + branch + "/%' order by Kode asc) " +
                " set @komisi   = (select top 1 Kode from komisi where kode like '" + branch + "/%' order by Kode asc) " +
                " set @supplier = (select top 1 Kode from supplier where kode like '" + kodeKat + "%' order by Kode asc) ";

        // When pathImage is null, concatenating it gives the text null, which SQL reads as NULL
        // for Gambar and GambarThumbnail; otherwise the path is quoted. AutoKonversi, brgppn and
        // brgservicecharge are fixed at 1, bonus follows cb_free, and IndividualOrder comes from
        // FungsiUmum.getIntFromBoolean on cb_individual_order.
        query1 += " insert into Barang (Kode, Kategori, Merek, Variant, Keterangan, Operator, CreateBy, Gambar, AutoKonversi, TampilMenu,Golongan,Info,PictColor,GambarThumbnail, GroupModifier, Recommended, isGroupModifier,autoFillModifier,posting,komisi,supplier,bonus, brgppn, brgservicecharge, IndividualOrder) " +
                "VALUES (@kodeBrg," +
                "'" + kodekategori + "'," +
                "'" + kodemerk + "'," +
                "'" + kodevariant + "'," +
                "'" + edt_Keterangan.getText().toString().replaceAll("'","''") + "'," +
                "'" + kode_staff + "', " +
                "'" + kode_staff + "'," +
                "" + (pathImage != null? "'" + pathImage+ "'" : null) + ", " +
                "1," +
                "" + tampilMenu + "," +
                "'" + typeGol + "', " +
                "'" + edt_info.getText().toString().replaceAll("'","''") + "'," +
                "" + colour + ", " +
                "" + (pathImage != null? "'" + pathImage+ "'" : null) + "," +
                "'" + gMod.replaceAll("'","''") + "'," +
                "'" + recommended + "'," +
                "'" + edt_asMod.getText().toString().replaceAll("'","''") + "'," +
                "'" + autoFillModifier + "', " +
                " @posting,@komisi,@supplier," +
                "" +(cb_free.isChecked() ?"1":"0")+","+
                "1,1,"+
                FungsiUmum.getIntFromBoolean(cb_individual_order.isChecked())+
                ")";

        // Each item gets a base unit of PCS with Rasio 1.
        query1 += " insert into satuan (Brg, Rasio, Satuan, Operator, CreateBy) VALUES (@kodeBrg,1,'PCS','" + kode_staff + "','" + kode_staff + "') ";
        // @tgl is declared here, set by the text that FungsiGetQuery.getSetVarTgl returns, and
        // then used as the BrgPrice date.
        query1 += " declare @tgl datetime " + FungsiGetQuery.getSetVarTgl();
        // HrgJual and HrgAkhir both take the parsed edt_harga value; HrgBandrol is 0, the currency
        // IDR and Cabang '%'. Point takes edt_poin through toNumber.
        query1 += " insert into BrgPrice (Brg, Rasio, MataUang, Cabang, HrgJual, HrgAkhir, HrgBandrol, CreateBy, Operator,Tgl,Point) VALUES " +
                "(@kodeBrg,1,'IDR','%'," + removeComa(edt_harga.getText().toString()) + ", " + removeComa(edt_harga.getText().toString()) + ",0,'" + kode_staff + "','" + kode_staff + "',@tgl," + toNumber(edt_poin.getText().toString()) + ");";
        // Sets OutOfOrder from cb_outofstock. It only changes a StokLimit row that already exists
        // for @kodeBrg with Gudang kodeKat + "/01".
        query1 += " UPDATE StokLimit SET OutOfOrder=" + (cb_outofstock.isChecked()?"1":"0") + " WHERE Brg=@kodeBrg and Gudang = '" + kodeKat + "/01'";

        try {
            // Logs the whole batch under the tag qIns before running it.
            Log.i("qIns", query1);
            SQLEksekPembayaran sesi = new SQLEksekPembayaran(mContext);
            // Uses the same TRY/CATCH wrapper as the lookup inserts, so either every statement in
            // the batch commits or none does.
            sesi.EksekQuery(
                    " BEGIN TRY " +
                            " BEGIN TRANSACTION " +
                            query1 +
                            " COMMIT " +
                            " END TRY " +
                            " BEGIN CATCH " +
                              " IF (@@TRANCOUNT > 0) ROLLBACK " +
                              " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
                              " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() " +
                              " RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
                            " END CATCH", 1);
            // The CATCH block raises server errors again and EksekQuery exposes them through
            // pesan_error. A non-empty message is turned into an exception so it takes the same
            // path as a connection failure, and the method returns false.
            if (!sesi.pesan_error().equals("")) throw new Exception(sesi.pesan_error());
            return true;
        } catch (Exception e) {
            // The catch runs on the worker thread, so each toast is posted with runOnUiThread. The
            // reconnect rule is the same as in the focus lookups.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                }
            });
            if (e.getMessage() == null) {
                Log.e("getmessage null", "null");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                    }
                });
                reconnecting2(handler_status);
            }
            if (e.getMessage() != null) {
                if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                        }
                    });
                    reconnecting2(handler_status);
                }
            }
        }
        return false;
    }

    /**
     * Created when the class is initialised, so it binds to the Looper of that thread.
     * reconnecting2 reports through it with a Bundle whose "status" is "OK" or "ERR"; any other or
     * missing status is ignored. It shows toasts with the static mContext.
     */
    static final Handler handler_status = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            String status = b.getString("status");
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

    /**
     * Runs the save off the UI thread behind a progress dialog; saved decides in onPostExecute
     * whether the entry dialog closes.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        /**
         * Starts true, and only the "new" branch sets it, from tempSave, so an update always
         * counts as saved.
         */
        boolean saved = true;

        protected void  onPreExecute() {
            // Created in onPreExecute on the UI thread; setCancelable(false) stops the back key
            // from closing it while the save runs.
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage("Upload File, please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        protected void onPostExecute(Void unused) {
            // When the insert fails, only the progress dialog closes. The entry dialog stays open
            // with its data, so the user can try again.
            if (!saved) {
                dialog.dismiss();
                return;
            }
            Toast.makeText(mActivity, "Success", Toast.LENGTH_LONG).show();
            if (dialog.isShowing())
                dialog.dismiss();
            // Sets RESULT_OK on the host activity before this fragment is dismissed.
            mActivity.setResult(Activity.RESULT_OK);
            finish();
        }

        private void finish() {
            // Dismisses the dialog fragment. For type 0 it also calls loadData on the host, which
            // is cast to ActivityPOS.
            dismiss();
            if (type == 0) {
                ((ActivityPOS) mActivity).loadData();
            }
        }

        protected Void doInBackground(Void... unused) {
            // For "new", tempSave runs first, then mediaFile is uploaded if a crop supplied one.
            // For "update", the Barang and BrgPrice changes are keyed by the edt_barcode text.
            if (operasi.equals("new")) {
                Log.i("new","nwe");
                saved = tempSave();
                if (mediaFile!=null){
                    File file = new File(mediaFile.toString());
                    uploadFile( file);
                }
            }
            else if (operasi.equals("update")) {
                String queryupdate=null;
                try {
                    // Log.i throws on a null message, so when there is no image the catch logs "no
                    // image" instead.
                    Log.i("pathImage", pathImage);
                }catch (Exception e){
                    Log.e("pathImage", "no image");
                }
                // There are two forms of the update. Without an image, Gambar and GambarThumbnail
                // are left as they are and isGroupModifier is also written; with an image, both
                // image columns get pathImage. Both forms set tglentry to getdate().
                if (pathImage==null){
                    queryupdate = "UPDATE Barang SET "
                            + "isGroupModifier='" + edt_asMod.getText().toString().replaceAll("'","''") + "'," +
                            "Golongan = '" + typeGol + "', " +
                            "Kategori = '" + kodekategori + "', " +
                            "Merek = '" + kodemerk + "', " +
                            "Variant = '" + kodevariant + "', " +
                            "keterangan = '" + edt_Keterangan.getText().toString().replaceAll("'","''") + "', " +
                            "Info = '" + edt_info.getText().toString().replaceAll("'","''") + "', " +
                            "TampilMenu = " + tampilMenu + ", " +
                            "GroupModifier = '" + edt_gMod.getText().toString().replaceAll("'","''") + "', " +
                            "Recommended = '" + recommended + "',"+"tglentry=getdate(),autoFillModifier='"+autoFillModifier+"' " +
                            "WHERE Kode = '" + edt_barcode.getText().toString().replaceAll("'","''") + "'";
                }else {
                    queryupdate = "UPDATE Barang SET "
                            + "Golongan = '" + typeGol + "', " +
                            "Kategori = '" + kodekategori + "', " +
                            "Merek = '" + kodemerk + "', " +
                            "Variant = '" + kodevariant + "', " +
                            "keterangan = '" + edt_Keterangan.getText().toString().replaceAll("'","''") + "', " +
                            "Info = '" + edt_info.getText().toString().replaceAll("'","''") + "', " +
                            "Gambar = '" + pathImage + "', " +
                            "GambarThumbnail = '" + pathImage + "', " +
                            "TampilMenu = " + tampilMenu + ", " +
                            "GroupModifier = '" + edt_gMod.getText().toString().replaceAll("'","''") + "', " +
                            "Recommended = '" + recommended + "',"+"tglentry=getdate(),autoFillModifier='"+autoFillModifier+"' " +
                            "WHERE Kode = '" + edt_barcode.getText().toString().replaceAll("'","''") + "'";
                }


                    // Sets Point to '0' and HrgJual from edt_harga on every BrgPrice row of the
                    // item.
                    queryupdate = queryupdate + " UPDATE BrgPrice SET Point = '0', HrgJual = " + removeComa(edt_harga.getText().toString()) + " WHERE Brg = '" +
                            edt_barcode.getText().toString().replaceAll("'","''") + "'";
                // The update and the upload share one try; any exception only leads to a log call
                // posted to the UI thread.
                try {
                    Log.e("",queryupdate);
                    new SQLEksekPembayaran(mContext).EksekQuery(queryupdate, 1);
                    File file = new File(mediaFile.toString());
                    Log.i("mediaFile", mediaFile.toString());
                    uploadFile( file);
                    Log.i("pass?", "nggih");
                } catch (Exception e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("e", this.toString());
                        }
                    });
                }
            }
            return null;
        }
    }

    @Override
    public void setImagePreview(Bitmap bitmap) {
        // Called by CropImage with the cropped bitmap; hiding ll_addNewImage removes the
        // placeholder over the preview.
        img_preview.setImageBitmap(bitmap);
        ll_addNewImage.setVisibility(View.GONE);
    }

    @Override
    public void setImagePath(String path) {
        // This path is written to Gambar and GambarThumbnail on save, and setting it switches the
        // update to the form that includes the image columns.
        this.pathImage=path;
    }

    @Override
    public void setMediaFile(File file) {
        // uploadFile sends this file after the save.
        this.mediaFile=file;
    }

    View.OnClickListener positiveBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Saves only when edt_Keterangan has non-blank text; otherwise a toast is shown and
            // the dialog stays open.
            if (!edt_Keterangan.getText().toString().trim().equals("")) {
                // Moving focus here makes any lookup field that held focus run its focus-loss
                // lookup before the save starts.
                edt_Keterangan.requestFocus();
                // The switch states are copied into string flags here on the UI thread, before the
                // background task reads them.
                if (cb_tampil.isChecked()) {
                    tampilMenu = "1";
                } else {
                    tampilMenu = "0";
                }

                if (cb_recomended.isChecked()) {
                    recommended = "1";
                } else {
                    recommended = "0";
                }

                if (cb_autofillmodifier.isChecked()) {
                    autoFillModifier = "1";
                } else {
                    autoFillModifier = "0";
                }

                // Empty price and point fields are set to "0" so the SQL always gets a number.
                if (isEdtEmpty(edt_harga)) {
                    edt_harga.setText("0");
                }

                if (isEdtEmpty(edt_poin)) {
                    edt_poin.setText("0");
                }

                // From Honeycomb on, AsyncTask.execute runs tasks one at a time by default;
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new BackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new BackgroundTask().execute();
            } else {
                // Only edt_Keterangan is checked here; the other fields fall back to the defaults
                // set in initVariable and initWidget.
                Toast.makeText(mActivity, "Please fill data completely.", Toast.LENGTH_LONG).show();
            }
        }
    };

    View.OnClickListener negativeBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the dialog without saving. Rows added through the lookup dialogs stay,
            // because they were committed when they were added.
            dismiss();
        }
    };
}
