/*
 * Loads, edits and saves one branch's profile: name, address, coordinates, images, delivery
 * settings and weekly opening hours, for the Kategori row whose Cabang equals
 * Login_Activity.kodeKat. initOnCreate binds the widgets and their listeners, then starts
 * LoadingData, which reads the service types and the profile row and fills the widgets on the UI
 * thread. The act_next menu item runs BackgroundTask. It uploads any picked icon or cover over
 * FTP, then sends one T-SQL batch that updates Kategori, writes OperationalTime and logs every
 * changed column. The static fields mediaFile, mediaFile2, pathIcon, pathCover, lat, lon and the
 * flag simpanGagal carry state between these steps.
 */
package gbs.rizki.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Activity_Close_Restart;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityEditCompany extends AbstractAllActivity {
    /**
     * Pairs a delivery service code with its display name. LoadingData fills daftarjasa with
     * these, and the spinner listener in onPostExecute maps a chosen name back to its code by
     * scanning the list, so names, not positions, link the spinner to codes.
     */
    class jasakirim {

        private String Kode;
        private String Nama;

        public jasakirim(String Kode, String Nama) {
            this.Kode = Kode;
            this.Nama = Nama;

        }

        public String getKode() {
            return Kode;
        }

        public String getNama() {
            return Nama;
        }
    }
    String account;
    /**
     * Current coordinates, static so the map result and the loaded row share them. The loaded row
     * gives 0 when the column is null, because the query wraps it in isnull(...,'0'). They travel
     * to ActivityMapView as strings, for example 0.0 becomes "0.0".
     */
    public static double lat, lon;
    /**
     * Static so that onActivityResult and the loading runnable can write the coordinate fields. At
     * save time their text, not lat/lon, is what goes into Latitude and Longitude.
     */
    public static EditText edt_lat, edt_long;
    /**
     * Set to this activity in initOnCreate before any task or listener runs. The static handler,
     * the static getOutputMediaFile and the nested tasks all reach the activity through it.
     */
    static Context mContext;
    /**
     * Request codes 1, 2 and 3 select the icon, cover and coordinate branches of onActivityResult.
     * They must stay distinct from each other and from CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    private static int RESULT_LOAD_IMAGE_COVER = 2;
    private static int RESULT_LAT_LON = 3;
    /**
     * Progress dialog owned by BackgroundTask. Its constructor replaces this field, onPreExecute
     * shows it and onPostExecute dismisses it.
     */
    private ProgressDialog dialog;
    ImageView img_icon;
    static ImageView img_cover;
    ProgressBar mLoading;
    /**
     * Text fields for the form. Every time field holds "HH:mm" text. The open/close pair maps to
     * Kategori.OpenTime/CloseTime, the numbered pairs to the weekday columns and the second* pairs
     * to the second-shift columns of OperationalTime.
     */
    EditText edt_companyName, edt_companyCity, edt_companyAdd, edt_phone, edt_jenisResto, edt_nominal_jasa, edt_nominal_jasa2, edt_timepicker_open, edt_timepicker_close
            ,edt_opentime1, edt_closetime1
            ,edt_opentime2, edt_closetime2
            ,edt_opentime3, edt_closetime3
            ,edt_opentime4, edt_closetime4
            ,edt_opentime5, edt_closetime5
            ,edt_opentime6, edt_closetime6
            , edt_opentime7, edt_closetime7
            ,edt_secondopentime1, edt_secondclosetime1
            ,edt_secondopentime2, edt_secondclosetime2
            ,edt_secondopentime3, edt_secondclosetime3
            ,edt_secondopentime4, edt_secondclosetime4
            ,edt_secondopentime5, edt_secondclosetime5
            ,edt_secondopentime6, edt_secondclosetime6
            , edt_secondopentime7, edt_secondclosetime7
            , edt_wa_ik;
    /**
     * Tappable rows. Each one opens a time picker seeded with, and writing back to, the EditText
     * of the same suffix.
     */
    RelativeLayout rl_timepicker_open, rl_timepicker_close
            , rl_timepicker_open1, rl_timepicker_close1
            , rl_timepicker_open2, rl_timepicker_close2
            , rl_timepicker_open3, rl_timepicker_close3
            , rl_timepicker_open4, rl_timepicker_close4
            , rl_timepicker_open5, rl_timepicker_close5
            , rl_timepicker_open6, rl_timepicker_close6
            , rl_timepicker_open7, rl_timepicker_close7
            , rl_timepicker_secondopen1, rl_timepicker_secondclose1
            , rl_timepicker_secondopen2, rl_timepicker_secondclose2
            , rl_timepicker_secondopen3, rl_timepicker_secondclose3
            , rl_timepicker_secondopen4, rl_timepicker_secondclose4
            , rl_timepicker_secondopen5, rl_timepicker_secondclose5
            , rl_timepicker_secondopen6, rl_timepicker_secondclose6
            , rl_timepicker_secondopen7, rl_timepicker_secondclose7;
    /**
     * sw maps to Open24Hours, cb_fastfood to FastFood and cb_ik to DeliveryServiceIK. cb_weekdayN
     * and cb_secondtimeN map to the WeekDayN and SecondTimeN flags. Each is read as checked when
     * its stored value is 1 and is saved as "1" or "0".
     */
    Switch sw, cb_fastfood, cb_ik, cb_weekday1, cb_weekday2, cb_weekday3, cb_weekday4, cb_weekday5, cb_weekday6, cb_weekday7
            , cb_secondtime1, cb_secondtime2, cb_secondtime3, cb_secondtime4, cb_secondtime5, cb_secondtime6, cb_secondtime7;
    EditText edt_maxrange, edt_minrange, edt_minorder;
    /**
     * Today's date as yyyy-MM-dd, set in initOnCreate. It becomes the date part of every time
     * value saved, so only the time-of-day part carries meaning.
     */
    String date;
    /**
     * Written into Open24Hours. It starts at 0 and becomes 1 when the switch is checked at save
     * time.
     */
    int sw_open = 0;
    /**
     * Failure flag for a save. BackgroundTask.onPreExecute clears it; uploadFile's exception path
     * and a failed SQL batch set it; onPostExecute reads it to skip the success toast and the
     * restart prompt.
     */
    boolean simpanGagal = false;
    /**
     * Image name written to LogoCompany. It starts as the loaded value and is replaced by kodeKat
     * without slashes plus "ICON.jpg" when a new icon is picked, so kodeKat "A/01" gives
     * "A01ICON.jpg".
     */
    String pathIcon = "";
    /**
     * Image name written to CoverResto, built like pathIcon with "COVER.jpg". It is static because
     * the static getOutputMediaFile also assigns it.
     */
    static String pathCover = "";
    /**
     * True when the loaded row found an OperationalTime row for this branch. BackgroundTask then
     * emits UPDATE instead of INSERT for OperationalTime.
     */
    Boolean isOperationalTime = false;
    Spinner spin_type_jasa, sp_jenisUsaha;
    /**
     * Code of the chosen delivery service, saved to JenisPekerjaanJasaKirim. The placeholder
     * choice resets it to "".
     */
    String KodeJasa = "";
    /**
     * Code/name pairs behind spin_type_jasa. Entry 0 is the placeholder ("0", "Selection...").
     */
    ArrayList<jasakirim> daftarjasa = new ArrayList<jasakirim>();
    /**
     * Business types for sp_jenisUsaha. Index 0 is a placeholder, which is saved as an empty
     * JenisUsaha.
     */
    ArrayList<String> jenisUsaha = new ArrayList<String>();

    /**
     * Binds every widget and listener, then starts LoadingData. setContentView must run before any
     * findViewById, and mContext must be set before the listeners or tasks use it. mediaFile,
     * mediaFile2 and pathCover are static and outlive an instance, so they are reset here;
     * otherwise images picked on an earlier visit would be uploaded again on the next save.
     */
    @Override
    public void initOnCreate() {
        // Keeps the display awake while editing when the login screen's keep_screen_on setting is
        // on.
        if(Login_Activity.keep_screen_on){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView(R.layout.activity_edit_company);
        mediaFile = null;
        mediaFile2 = null;
        pathIcon = "";
        pathCover = "";
        mContext = this;
        Button btn_setmap = (Button) findViewById(R.id.btn_set_map);
        Button btn_jenis_resto = (Button) findViewById(R.id.btn_jenis_resto);

        edt_companyName = (EditText) findViewById(R.id.edt_company);
        edt_companyAdd = (EditText) findViewById(R.id.edt_alamat);
        edt_companyCity = (EditText) findViewById(R.id.edt_kota);
        edt_phone = (EditText) findViewById(R.id.edt_telp);
        edt_wa_ik = (EditText) findViewById(R.id.edt_wa_ik);
        edt_jenisResto = (EditText) findViewById(R.id.edt_jenis_resto);
        edt_long = (EditText) findViewById(R.id.edt_longitude);
        edt_lat = (EditText) findViewById(R.id.edt_latitude);
        edt_timepicker_close = findViewById(R.id.edt_timepicker_close);
        edt_timepicker_open = findViewById(R.id.edt_timepicker_open);
        rl_timepicker_close = findViewById(R.id.rl_timepicker_close);
        rl_timepicker_open = findViewById(R.id.rl_timepicker_open);
        edt_opentime1 = findViewById(R.id.edt_opentime1); edt_closetime1 = findViewById(R.id.edt_closetime1);
        edt_opentime2 = findViewById(R.id.edt_opentime2); edt_closetime2 = findViewById(R.id.edt_closetime2);
        edt_opentime3 = findViewById(R.id.edt_opentime3); edt_closetime3 = findViewById(R.id.edt_closetime3);
        edt_opentime4 = findViewById(R.id.edt_opentime4); edt_closetime4 = findViewById(R.id.edt_closetime4);
        edt_opentime5 = findViewById(R.id.edt_opentime5); edt_closetime5 = findViewById(R.id.edt_closetime5);
        edt_opentime6 = findViewById(R.id.edt_opentime6); edt_closetime6 = findViewById(R.id.edt_closetime6);
        edt_opentime7 = findViewById(R.id.edt_opentime7); edt_closetime7 = findViewById(R.id.edt_closetime7);
        rl_timepicker_open1 = findViewById(R.id.rl_timepicker_open1); rl_timepicker_close1 = findViewById(R.id.rl_timepicker_close1);
        rl_timepicker_open2 = findViewById(R.id.rl_timepicker_open2); rl_timepicker_close2 = findViewById(R.id.rl_timepicker_close2);
        rl_timepicker_open3 = findViewById(R.id.rl_timepicker_open3); rl_timepicker_close3 = findViewById(R.id.rl_timepicker_close3);
        rl_timepicker_open4 = findViewById(R.id.rl_timepicker_open4); rl_timepicker_close4 = findViewById(R.id.rl_timepicker_close4);
        rl_timepicker_open5 = findViewById(R.id.rl_timepicker_open5); rl_timepicker_close5 = findViewById(R.id.rl_timepicker_close5);
        rl_timepicker_open6 = findViewById(R.id.rl_timepicker_open6); rl_timepicker_close6 = findViewById(R.id.rl_timepicker_close6);
        rl_timepicker_open7 = findViewById(R.id.rl_timepicker_open7); rl_timepicker_close7 = findViewById(R.id.rl_timepicker_close7);
        cb_weekday1 = findViewById(R.id.cb_weekday1); cb_weekday2 = findViewById(R.id.cb_weekday2); cb_weekday3 = findViewById(R.id.cb_weekday3); cb_weekday4 = findViewById(R.id.cb_weekday4); cb_weekday5 = findViewById(R.id.cb_weekday5); cb_weekday6 = findViewById(R.id.cb_weekday6); cb_weekday7 = findViewById(R.id.cb_weekday7);
        edt_secondopentime1 = findViewById(R.id.edt_secondopentime1); edt_secondclosetime1 = findViewById(R.id.edt_secondclosetime1);
        edt_secondopentime2 = findViewById(R.id.edt_secondopentime2); edt_secondclosetime2 = findViewById(R.id.edt_secondclosetime2);
        edt_secondopentime3 = findViewById(R.id.edt_secondopentime3); edt_secondclosetime3 = findViewById(R.id.edt_secondclosetime3);
        edt_secondopentime4 = findViewById(R.id.edt_secondopentime4); edt_secondclosetime4 = findViewById(R.id.edt_secondclosetime4);
        edt_secondopentime5 = findViewById(R.id.edt_secondopentime5); edt_secondclosetime5 = findViewById(R.id.edt_secondclosetime5);
        edt_secondopentime6 = findViewById(R.id.edt_secondopentime6); edt_secondclosetime6 = findViewById(R.id.edt_secondclosetime6);
        edt_secondopentime7 = findViewById(R.id.edt_secondopentime7); edt_secondclosetime7 = findViewById(R.id.edt_secondclosetime7);
        rl_timepicker_secondopen1 = findViewById(R.id.rl_timepicker_secondopen1); rl_timepicker_secondclose1 = findViewById(R.id.rl_timepicker_secondclose1);
        rl_timepicker_secondopen2 = findViewById(R.id.rl_timepicker_secondopen2); rl_timepicker_secondclose2 = findViewById(R.id.rl_timepicker_secondclose2);
        rl_timepicker_secondopen3 = findViewById(R.id.rl_timepicker_secondopen3); rl_timepicker_secondclose3 = findViewById(R.id.rl_timepicker_secondclose3);
        rl_timepicker_secondopen4 = findViewById(R.id.rl_timepicker_secondopen4); rl_timepicker_secondclose4 = findViewById(R.id.rl_timepicker_secondclose4);
        rl_timepicker_secondopen5 = findViewById(R.id.rl_timepicker_secondopen5); rl_timepicker_secondclose5 = findViewById(R.id.rl_timepicker_secondclose5);
        rl_timepicker_secondopen6 = findViewById(R.id.rl_timepicker_secondopen6); rl_timepicker_secondclose6 = findViewById(R.id.rl_timepicker_secondclose6);
        rl_timepicker_secondopen7 = findViewById(R.id.rl_timepicker_secondopen7); rl_timepicker_secondclose7 = findViewById(R.id.rl_timepicker_secondclose7);
        cb_secondtime1 = findViewById(R.id.cb_secondtime1); cb_secondtime2 = findViewById(R.id.cb_secondtime2); cb_secondtime3 = findViewById(R.id.cb_secondtime3); cb_secondtime4 = findViewById(R.id.cb_secondtime4); cb_secondtime5 = findViewById(R.id.cb_secondtime5); cb_secondtime6 = findViewById(R.id.cb_secondtime6); cb_secondtime7 = findViewById(R.id.cb_secondtime7);
        cb_fastfood = (Switch) findViewById(R.id.cb_fastfood);
        // Obtained here because the map button's listener checks its providers before opening the
        // map.
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        img_cover = (ImageView) findViewById(R.id.img_cover);
        img_icon = (ImageView) findViewById(R.id.img_icon);

        edt_nominal_jasa = (EditText) findViewById(R.id.edt_nominal_jasa);
        edt_nominal_jasa2 = (EditText) findViewById(R.id.edt_nominal_jasa2);
        spin_type_jasa = (Spinner) findViewById(R.id.spin_type_jasa);
        sp_jenisUsaha =  findViewById(R.id.sp_jenisUsaha);

        cb_ik =  findViewById(R.id.cb_ik);
        edt_minrange = findViewById(R.id.edt_minrange);
        edt_maxrange = findViewById(R.id.edt_maxrange);
        edt_minorder = findViewById(R.id.edt_minorder);
        sw = findViewById(R.id.sw) ;

        // Every time row follows this pattern: the field's current text seeds
        // FungsiDialog.dialogSetJam, and the callback writes the chosen value back into the same
        // field. There are 30 such rows: the open/close pair, seven weekday pairs and seven
        // second-shift pairs.
        rl_timepicker_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FungsiDialog.dialogSetJam(mContext, edt_timepicker_close.getText().toString()

                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_timepicker_close.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FungsiDialog.dialogSetJam(mContext, edt_timepicker_open.getText().toString()

                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_timepicker_open.setText(JamMenit);
                            }
                        });
            }
        });

        // First-shift rows for weekdays 1 to 7. Each edits only its own edt_opentimeN or
        // edt_closetimeN.
        rl_timepicker_open1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_opentime1.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_opentime1.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_closetime1.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_closetime1.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_open2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_opentime2.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_opentime2.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_closetime2.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_closetime2.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_open3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_opentime3.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_opentime3.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_close3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_closetime3.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_closetime3.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_open4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_opentime4.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_opentime4.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_close4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_closetime4.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_closetime4.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_open5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_opentime5.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_opentime5.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_close5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_closetime5.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_closetime5.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_open6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_opentime6.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_opentime6.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_close6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_closetime6.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_closetime6.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_open7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_opentime7.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_opentime7.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_close7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_closetime7.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_closetime7.setText(JamMenit);
                            }
                        });
            }
        });

        // Second-shift rows for weekdays 1 to 7. These values are saved whether or not the
        // matching cb_secondtimeN is checked; the switch only sets the SecondTimeN flag.
        rl_timepicker_secondopen1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_secondopentime1.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_secondopentime1.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_secondclose1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_secondclosetime1.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_secondclosetime1.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_secondopen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_secondopentime2.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_secondopentime2.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_secondclose2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_secondclosetime2.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_secondclosetime2.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_secondopen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_secondopentime3.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_secondopentime3.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_secondclose3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_secondclosetime3.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_secondclosetime3.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_secondopen4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_secondopentime4.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_secondopentime4.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_secondclose4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_secondclosetime4.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_secondclosetime4.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_secondopen5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_secondopentime5.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_secondopentime5.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_secondclose5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_secondclosetime5.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_secondclosetime5.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_secondopen6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_secondopentime6.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_secondopentime6.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_secondclose6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_secondclosetime6.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_secondclosetime6.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_secondopen7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_secondopentime7.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_secondopentime7.setText(JamMenit);
                            }
                        });
            }
        });

        rl_timepicker_secondclose7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiDialog.dialogSetJam(mContext, edt_secondclosetime7.getText().toString()
                        , new FungsiDialog.GetJamMenitTimePickerInterface() {
                            @Override
                            public void getJamMenit(String JamMenit) {
                                edt_secondclosetime7.setText(JamMenit);
                            }
                        });
            }
        });

        // Computed once per screen, so a save after midnight still uses the date the screen was
        // opened.
        date = "";
        date = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());


        mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);
        // Opens the map only when the GPS or network location provider is on; with both off it
        // offers the location settings instead. The map gets the current lat/lon as strings and
        // returns its choice under RESULT_LAT_LON.
        btn_setmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( !mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) &&
                        !mLocationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER)) {
                    buildAlertMessageNoGps();
                }else{
                    Intent i = new Intent(ActivityEditCompany.this, ActivityMapView.class);
                    i.putExtra("lat",""+lat);
                    i.putExtra("lon",""+lon);
                    startActivityForResult(i,RESULT_LAT_LON);
                }
            }
        });

        btn_jenis_resto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(ActivityEditCompany.this);

                final AlertDialog MyAlertDialog = new AlertDialog.Builder(
                        ActivityEditCompany.this).create();
                MyAlertDialog.setCancelable(true);

                MyAlertDialog.setTitle("Selection..");

                ListView List = new ListView(ActivityEditCompany.this);
                final ArrayList<String> Teks = new ArrayList<String>();
                // Reads every Keterangan of JenisRestoran on the calling thread. On any exception
                // a toast appears and the list shows whatever rows were read before the failure,
                // possibly none.
                try {
                    String SqlNama = "SELECT Keterangan FROM JenisRestoran";

                    SQLEksek db = new SQLEksek(ActivityEditCompany.mContext);
                    ResultSet rs = db.EksekQueryWithGetCountColumn(SqlNama, 0, 1,"Keterangan","Keterangan");

                    while (rs.next()) {
                        Teks.add(rs.getString(1));

                    }

                } catch (Exception ex) {
                    Toast.makeText(ActivityEditCompany.mContext,
                            "Connection error",
                            Toast.LENGTH_SHORT).show();
                }

                ArrayAdapter<String> spin = new ArrayAdapter<String>(
                        ActivityEditCompany.this,
                        android.R.layout.simple_list_item_1,
                        android.R.id.text1, Teks);

                List.setAdapter(spin);
                // A tap copies the chosen text into edt_jenisResto and closes the dialog. The
                // position indexes Teks, which the adapter shows in the same order.
                List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        edt_jenisResto.setText(Teks.get(arg2).toString());
                        MyAlertDialog.dismiss();
                    }

                });

                MyAlertDialog.setView(List);
                MyAlertDialog.show();

            }
        });

        // When the field gains focus, shows the KeteranganJ values of JenisRestoran rows whose
        // Keterangan contains the typed text. With nothing typed the pattern is '%%', which
        // matches every non-null Keterangan. Picking an entry replaces the field text.
        edt_jenisResto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    Dialog dialog = new Dialog(ActivityEditCompany.this);

                    final AlertDialog MyAlertDialog = new AlertDialog.Builder(
                            ActivityEditCompany.this).create();
                    MyAlertDialog.setCancelable(true);

                    MyAlertDialog.setTitle("Selection..");

                    ListView List = new ListView(ActivityEditCompany.this);
                    final ArrayList<String> Teks = new ArrayList<String>();
                    try {
                        // quotes doubled so the typed text stays inside the SQL literal
                        String SqlNama = "SELECT KeteranganJ FROM JenisRestoran WHERE Keterangan LIKE '%" + edt_jenisResto.getText().toString().replace("'", "''") + "%'";

                        SQLEksek db = new SQLEksek(ActivityEditCompany.mContext);
                        ResultSet rs = db.EksekQueryWithGetCountColumn(SqlNama, 0, 1,"KeteranganJ","KeteranganJ");

                        while (rs.next()) {
                            Teks.add(rs.getString(1));

                        }

                    } catch (Exception ex) {
                        Toast.makeText(ActivityEditCompany.mContext,
                                "Connection error",
                                Toast.LENGTH_SHORT).show();
                    }

                    ArrayAdapter<String> spin = new ArrayAdapter<String>(
                            ActivityEditCompany.this,
                            android.R.layout.simple_list_item_1,
                            android.R.id.text1, Teks);

                    List.setAdapter(spin);
                    List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            edt_jenisResto.setText(Teks.get(arg2).toString());
                            MyAlertDialog.dismiss();
                        }

                    });

                    MyAlertDialog.setView(List);
                    MyAlertDialog.show();
                }
            }
        });

        // Keeps the amount field from going blank. Clearing it writes "0" and selects it, so the
        // next keystroke replaces the zero. The nested setText fires afterTextChanged again, but
        // the field is no longer empty, so it does not loop.
        edt_nominal_jasa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(edt_nominal_jasa.getText().toString().isEmpty()){
                    edt_nominal_jasa.setText("0");
                    edt_nominal_jasa.selectAll();
                }
            }
        });

        // Same empty-to-"0" rule for the second amount field.
        edt_nominal_jasa2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(edt_nominal_jasa2.getText().toString().isEmpty()){
                    edt_nominal_jasa2.setText("0");
                    edt_nominal_jasa2.selectAll();
                }
            }
        });

        // Fixed business-type list. Loading selects the entry whose text equals the stored
        // jenisusaha exactly, and saving sends "" for index 0, so every stored value must match
        // one of these strings to round-trip.
        jenisUsaha.add("Selection...");
        jenisUsaha.add("ANAK-ANAK");
        jenisUsaha.add("BUKU");
        jenisUsaha.add("ELEKTRONIK & KOMPUTER");
        jenisUsaha.add("FASHION & AKSESORIS");
        jenisUsaha.add("HOBI");
        jenisUsaha.add("JASA");
        jenisUsaha.add("LAIN-LAIN");
        jenisUsaha.add("OLAH RAGA");
        jenisUsaha.add("OTOMOTIF");
        jenisUsaha.add("PENGINAPAN");
        jenisUsaha.add("PROPERTI");
        jenisUsaha.add("RESTO & CAFE");
        jenisUsaha.add("ALL YOU CAN EAT");
        jenisUsaha.add("SALON & SPA");
        jenisUsaha.add("EDUCATION");
        jenisUsaha.add("CLINIC");
        jenisUsaha.add("HOTEL");
        jenisUsaha.add(Setting_variabel_OC.jenisUsahaLaundry);
        jenisUsaha.add(Setting_variabel_OC.jenisUsahaLaundryCoin);
        jenisUsaha.add(Setting_variabel_OC.jenisUsahaCarWash);
        jenisUsaha.add("RAW MATERIAL");
        jenisUsaha.add("KOPERASI SERBA USAHA");

        ArrayAdapter adapterJenUsaha = new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, jenisUsaha);
        sp_jenisUsaha.setAdapter(adapterJenUsaha);

        // The request code passed here is the one onActivityResult tests to route the picked image
        // to the icon branch.
        img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiUmum.getGambarDariStorage(mContext, RESULT_LOAD_IMAGE);
            }
        });
        // Same for the cover; its result lands in the RESULT_LOAD_IMAGE_COVER branch.
        img_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiUmum.getGambarDariStorage(mContext, RESULT_LOAD_IMAGE_COVER);
            }
        });
        // On API 11 and later the thread-pool executor runs the load alongside other AsyncTasks
        // rather than queuing it behind them on the default serial executor.
        if (Build.VERSION.SDK_INT >= 11)
            new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new LoadingData().execute();
    }

    /**
     * Shown when both location providers are off. The dialog cannot be dismissed by tapping
     * outside: "Yes" opens the system location settings and "No" closes it. Either way the user
     * must tap the map button again afterwards.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The kitchen_order menu supplies the act_next item that triggers the save. The home-as-up
     * arrow is enabled here and handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.kitchen_order, menu);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    /**
     * Home closes the screen without saving; act_next starts BackgroundTask, choosing the executor
     * by SDK as LoadingData does. Every item reports itself handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.act_next:
                if (Build.VERSION.SDK_INT >= 11)
                    new BackgroundTask(ActivityEditCompany.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new BackgroundTask(ActivityEditCompany.this).execute();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Runs on BackgroundTask's worker thread. It connects, logs in and uploads one file, and
     * MyTransferListener reports the outcome of the transfer. Any exception sets simpanGagal and
     * posts a toast to the UI thread, since toasts cannot be shown from the worker. Disconnect is
     * tried on both paths, and its own errors are only printed.
     */
    public void uploadFile(File sourceFileUri) {
        final File file = sourceFileUri;
        FTPClient client = new FTPClient();

        try {

            client.connect("ftp.example", 21);
            client.login("<FTP_USER>", "<FTP_PASSWORD>");
            client.upload(file, new MyTransferListener());
            try { client.disconnect(true); } catch (Exception e1) { e1.printStackTrace(); }

        } catch (Exception e) {
            e.printStackTrace();
            simpanGagal = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ActivityEditCompany.this, "Upload failed", Toast.LENGTH_LONG).show();
                }
            });
            try{
                client.disconnect(true);
            }catch(Exception e1){
                e1.printStackTrace();
            }
        }
    }

    /**
     * Callbacks arrive on the uploading thread, so completed and aborted post their toasts through
     * runOnUiThread. failed only prints, and started and transferred do nothing. Only the
     * exception path in uploadFile sets simpanGagal.
     */
    public class MyTransferListener implements FTPDataTransferListener {

        public void started() {
        }

        public void transferred(int length) {
        }

        public void completed() {

            runOnUiThread(new Runnable() {
                public void run() {

                    Toast.makeText(getBaseContext(),
                            " Upload Image Success ...",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        public void aborted() {
            // Transfer aborted

            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getBaseContext(), " Failed upload image ",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        public void failed() {
            // Transfer failed
            System.out.println(" Failed Upload Image ...");

        }

    }



    /**
     * Zero-pads to two digits: 7 gives "07" and 12 gives "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Turns numeric text into a plain SQL number literal; anything else becomes a quoted string
     * with its quotes doubled. " 25 " gives 25 and "1.5E3" gives 1500. "1,000" is not parsed by
     * BigDecimal, so it gives '1,000'; this is why callers strip commas from the amount fields
     * first.
     */
    private static String sqlAngka(String s) {
        try {
            return new BigDecimal(s.trim()).toPlainString();
        } catch (NumberFormatException e) {
            return "'" + s.replace("'", "''") + "'";
        }
    }


    /**
     * Receives results from the two image pickers and the map screen. Each image branch also
     * requires a non-null Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            // The name is set before the bitmap is read, so pathIcon holds the new name even if
            // the steps below throw.
            pathIcon = Login_Activity.kodeKat.replaceAll("/","") + "ICON.jpg";
            Log.e("masuk onActivity", "betul");
            Uri selectedImage = data.getData();

            // Used only for the log line below. The bitmap itself is read through the content
            // resolver from the URI.
            String path = getPath(selectedImage);

            System.out.println("Image Path : " + path);

            File pictureFile;
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                // Scaled down to 200 before showing and storing; the cover branch uses 600.
                Bitmap bms = new FungsiUmum(mContext).scaleDown(bitmap, 200, true);

                img_icon.setImageBitmap(bms);

                // On API 30 and later the copy goes to the app's own external files directory,
                // otherwise to shared external storage, both under Pictures/MenuRestoApp. That
                // directory must already exist, or FileOutputStream throws FileNotFoundException,
                // which is only printed.
                if (Build.VERSION.SDK_INT >= 30) {
                    pictureFile = new File(mContext.getExternalFilesDir(null), "Pictures/MenuRestoApp/" + pathIcon);
                } else {
                    pictureFile = new File(Environment.getExternalStorageDirectory() + "/Pictures/MenuRestoApp/", pathIcon);
                }

                // Overwrites any earlier file of the same name; each branch has one fixed name.
                FileOutputStream outStream = new FileOutputStream(pictureFile);

                bms.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

                outStream.flush();
                outStream.close();

                // mediaFile is assigned only after the JPEG has been written. A failed read or
                // write therefore leaves its earlier value, and BackgroundTask uploads whatever
                // mediaFile points at.
                if (Build.VERSION.SDK_INT >= 30) {
                    mediaFile = new File(mContext.getExternalFilesDir(null), "Pictures/MenuRestoApp/" + pathIcon);
                } else {
                    mediaFile = new File(Environment.getExternalStorageDirectory()+"/Pictures/MenuRestoApp/" + pathIcon);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if(requestCode == RESULT_LOAD_IMAGE_COVER && resultCode == RESULT_OK && null != data){
            // Cover branch: same steps as the icon, but with the COVER name, width 600, img_cover
            // and mediaFile2.
            pathCover = Login_Activity.kodeKat.replaceAll("/","") + "COVER.jpg";
            Log.e("masuk onActivity","betul");
            Uri selectedImage = data.getData();
            String path = getPath(selectedImage);
            System.out.println("Image Path : " + path);

            File pictureFile;
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                Bitmap bms = new FungsiUmum(mContext).scaleDown(bitmap, 600, true);

                img_cover.setImageBitmap(bms);

                if (Build.VERSION.SDK_INT >= 30) {
                    pictureFile = new File(mContext.getExternalFilesDir(null), "Pictures/MenuRestoApp/" + pathCover);
                } else {
                    pictureFile = new File(Environment.getExternalStorageDirectory() + "/Pictures/MenuRestoApp/", pathCover);
                }

                FileOutputStream outStream = new FileOutputStream(pictureFile);

                bms.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

                outStream.flush();
                outStream.close();

                if (Build.VERSION.SDK_INT >= 30) {
                    mediaFile2 = new File(mContext.getExternalFilesDir(null), "Pictures/MenuRestoApp/" + pathCover);
                } else {
                    mediaFile2 = new File(Environment.getExternalStorageDirectory()+"/Pictures/MenuRestoApp/" + pathCover);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        else if(requestCode == RESULT_LAT_LON && resultCode == RESULT_OK){
            // The map screen returns both coordinates as strings. They are parsed back into the
            // statics and echoed into the two fields, and the fields are what gets saved.
            lat = Double.parseDouble(data.getStringExtra("lat"));
            lon = Double.parseDouble(data.getStringExtra("lon"));
            edt_lat.setText(String.valueOf(lat));
            edt_long.setText(String.valueOf(lon));
        }
    }

    /**
     * Looks up the filesystem path stored in the MediaStore DATA column for a content URI by
     * reading the first row of a managed query. It returns null on any exception, such as a null
     * cursor or a missing column.
     */
    public String getPath(Uri uri) {
        try {
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Static upload slots. A non-null value means BackgroundTask uploads that file: mediaFile
     * holds the icon and mediaFile2 the cover. mediaFile is also assigned by getOutputMediaFile.
     */
    static File mediaFile,mediaFile2;
    private Uri fileUri;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Wraps the file from getOutputMediaFile in a content URI under the app's FileProvider
     * authority, using the login screen's static context.
     */
    private static Uri getOutputMediaFileUri(int type)
    {
        return FileProvider.getUriForFile(Login_Activity.contextstatic,"gbs.omegabiz.cloud.provider",getOutputMediaFile(type));
    }
    /**
     * Type selectors for getOutputMediaFile; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    static final String nama_test_cover = "";
    /** Create a File for saving an image or video */
    private static File getOutputMediaFile(int type)
    {
        // Picks the app-specific Pictures directory on API 30 and later, otherwise the shared
        // Pictures directory, each with a MenuRestoApp subfolder. It creates the folder when
        // missing and returns null if mkdirs fails.
        File mediaStorageDir;
        if (Build.VERSION.SDK_INT >= 30) {
            mediaStorageDir = new File(
                    mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    , "MenuRestoApp");
        } else {
            mediaStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MenuRestoApp");
        }
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists())
        {
            if (!mediaStorageDir.mkdirs())
            {
                Log.d("MenuRestoApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
        // Sets the static pathCover as a side effect. For MEDIA_TYPE_IMAGE the returned file
        // carries that COVER name but is stored in mediaFile, the slot BackgroundTask uploads
        // first.
        pathCover = Login_Activity.kodeKat.replaceAll("/","") + "COVER.jpg";

        Log.i("image", pathCover);
        if (type == MEDIA_TYPE_IMAGE)
        {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + pathCover);

        }
        else if(type == MEDIA_TYPE_VIDEO)
        {
            // Video files are named VID_ plus a ddMMyyyyHHmmss timestamp plus .mp4, so two
            // captures within the same second share a name.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_"+ timeStamp + ".mp4");
        }
        else
        {
            return null;
        }

        return mediaFile;
    }

    /**
     * Loads the form. onPreExecute blocks input with a non-cancelable progress dialog,
     * doInBackground runs two queries, and onPostExecute fills the service-type spinner. The
     * second query's row is applied by a runnable posted to the UI thread. That runnable is queued
     * before onPostExecute, so jenisPekerjaanJasaKirim is already set when onPostExecute reads it.
     */
    class LoadingData extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        /**
         * Spinner labels in the same order as the rows read into daftarjasa, with the placeholder
         * first.
         */
        ArrayList<String> typejasa = new ArrayList<String>();
        /**
         * A field rather than a local variable, because the posted runnable reads the profile row
         * from it after doInBackground has moved on.
         */
        ResultSet rs;
        String jenisPekerjaanJasaKirim = "";
        @Override
        protected String doInBackground(String... args) {
            try {
                // Copies the branch's Kategori row into #Kategori, then lists the Jenispekerjaan
                // rows of the same Branch whose IsGroupModifier is empty or null and whose Kode
                // starts with the branch's Divisi. For example, Divisi "D1" admits Kode "D1005".
                String qselect = ""
                        + "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori"
                        + " SELECT * INTO #Kategori FROM Kategori where cabang='"+ Login_Activity.kodeKat + "'"
                        + " SELECT j.Kode,j.JenisPekerjaan FROM Jenispekerjaan j, #kategori k where j.Branch=k.branch and isnull(IsGroupModifier,'')='' and j.kode like k.Divisi +'%' ";

                SQLEksek db = new SQLEksek(ActivityEditCompany.mContext);
                rs = db.EksekQueryWithGetCountColumn(qselect, 0, 2,"Kode","JenisPekerjaan");
                // The placeholder goes in first so that spinner position 0 means no service
                // chosen.
                typejasa.add("Selection...");
                daftarjasa.add(new jasakirim("0","Selection..."));
                while (rs.next()) {
                    String sKode = rs.getString(1);
                    String sNama = rs.getString(2);
                    if(!daftarjasa.contains(new jasakirim(sKode, sNama))){
                        daftarjasa.add(new jasakirim(sKode, sNama));
                    }
                    typejasa.add(sNama);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reads the profile row, LEFT JOINed to OperationalTime so that a branch without hours
            // still returns a row. Missing weekday flags default to 1 and second-shift flags to 0,
            // and missing times default to 09:00–21:00. IsOperationalTime is 1 only when the join
            // matched. Later code reads many columns by position, so reordering this select list
            // breaks them.
            try {
                String qSelect = "select k.NamaCabang, k.JenisResto, k.JenisResto, isnull(k.Latitude,'0'), isnull(k.Longitude,'0'), k.FastFood, k.NamaCabang, k.AlamatHeader, k.KotaHeader, k.TelpHeader " +
                        ", k.LogoCompany, k.CoverResto, k.MinDeliveryOrder, k.MaxDeliveryRange, isnull(k.OpenTime,''), isnull(k.CloseTime,''), k.Open24Hours, isnull(k.JenisPekerjaanJasaKirim,'') " +
                        ", k.NominalJasaKirim, k.deliveryserviceIK, isnull(k.jenisusaha,''), k.stokbisaminus, k.IdeKulinerWA, k.NominalJasaKirim2 " +
                        ", ISNULL(t.WeekDay1,CAST(1 AS BIT)) WeekDay1, ISNULL(t.OpenTime1,'2020-01-01 09:00:00.000') OpenTime1 " +
                        ", ISNULL(t.CloseTime1,'2020-01-01 21:00:00.000') CloseTime1 " +
                        ", ISNULL(t.WeekDay2,CAST(1 AS BIT)) WeekDay2 " +
                        ", ISNULL(t.OpenTime2,'2020-01-01 09:00:00.000') OpenTime2" +
                        ", ISNULL(t.CloseTime2,'2020-01-01 21:00:00.000') CloseTime2" +
                        ", ISNULL(t.WeekDay3,CAST(1 AS BIT)) WeekDay3" +
                        ", ISNULL(t.OpenTime3,'2020-01-01 09:00:00.000') OpenTime3" +
                        ", ISNULL(t.CloseTime3,'2020-01-01 21:00:00.000') CloseTime3" +
                        ", ISNULL(t.WeekDay4,CAST(1 AS BIT)) WeekDay4" +
                        ", ISNULL(t.OpenTime4,'2020-01-01 09:00:00.000') OpenTime4" +
                        ", ISNULL(t.CloseTime4,'2020-01-01 21:00:00.000') CloseTime4" +
                        ", ISNULL(t.WeekDay5,CAST(1 AS BIT)) WeekDay5" +
                        ", ISNULL(t.OpenTime5,'2020-01-01 09:00:00.000') OpenTime5" +
                        ", ISNULL(t.CloseTime5,'2020-01-01 21:00:00.000') CloseTime5" +
                        ", ISNULL(t.WeekDay6,CAST(1 AS BIT)) WeekDay6" +
                        ", ISNULL(t.OpenTime6,'2020-01-01 09:00:00.000') OpenTime6" +
                        ", ISNULL(t.CloseTime6,'2020-01-01 21:00:00.000') CloseTime6" +
                        ", ISNULL(t.WeekDay7,CAST(1 AS BIT)) WeekDay7" +
                        ", ISNULL(t.OpenTime7,'2020-01-01 09:00:00.000') OpenTime7" +
                        ", ISNULL(t.CloseTime7,'2020-01-01 21:00:00.000') CloseTime7" +
                        ", CASE WHEN ISNULL(t.Cabang,'')='' THEN CAST(0 AS BIT) ELSE CAST(1 AS BIT) END IsOperationalTime" +
                        ", k.MinDeliveryRange" +
                        ", ISNULL(t.SecondTime1,CAST(0 AS BIT)) SecondTime1 " +
                        ", ISNULL(t.SecondOpenTime1,'2020-01-01 09:00:00.000') SecondOpenTime1 " +
                        ", ISNULL(t.SecondCloseTime1,'2020-01-01 21:00:00.000') SecondCloseTime1 " +
                        ", ISNULL(t.SecondTime2,CAST(0 AS BIT)) SecondTime2 " +
                        ", ISNULL(t.SecondOpenTime2,'2020-01-01 09:00:00.000') SecondOpenTime2 " +
                        ", ISNULL(t.SecondCloseTime2,'2020-01-01 21:00:00.000') SecondCloseTime2 " +
                        ", ISNULL(t.SecondTime3,CAST(0 AS BIT)) SecondTime3 " +
                        ", ISNULL(t.SecondOpenTime3,'2020-01-01 09:00:00.000') SecondOpenTime3 " +
                        ", ISNULL(t.SecondCloseTime3,'2020-01-01 21:00:00.000') SecondCloseTime3 " +
                        ", ISNULL(t.SecondTime4,CAST(0 AS BIT)) SecondTime4 " +
                        ", ISNULL(t.SecondOpenTime4,'2020-01-01 09:00:00.000') SecondOpenTime4 " +
                        ", ISNULL(t.SecondCloseTime4,'2020-01-01 21:00:00.000') SecondCloseTime4 " +
                        ", ISNULL(t.SecondTime5,CAST(0 AS BIT)) SecondTime5 " +
                        ", ISNULL(t.SecondOpenTime5,'2020-01-01 09:00:00.000') SecondOpenTime5 " +
                        ", ISNULL(t.SecondCloseTime5,'2020-01-01 21:00:00.000') SecondCloseTime5 " +
                        ", ISNULL(t.SecondTime6,CAST(0 AS BIT)) SecondTime6 " +
                        ", ISNULL(t.SecondOpenTime6,'2020-01-01 09:00:00.000') SecondOpenTime6 " +
                        ", ISNULL(t.SecondCloseTime6,'2020-01-01 21:00:00.000') SecondCloseTime6 " +
                        ", ISNULL(t.SecondTime7,CAST(0 AS BIT)) SecondTime7 " +
                        ", ISNULL(t.SecondOpenTime7,'2020-01-01 09:00:00.000') SecondOpenTime7 " +
                        ", ISNULL(t.SecondCloseTime7,'2020-01-01 21:00:00.000') SecondCloseTime7 " +
                        " from Kategori k LEFT JOIN OperationalTime t ON k.Cabang=t.Cabang " +
                        " where k.Cabang = '" + Login_Activity.kodeKat + "'";
                SQLEksek db = new SQLEksek(ActivityEditCompany.mContext);
                // The select list has 68 columns: 24 from Kategori, 21 weekday columns,
                // IsOperationalTime, MinDeliveryRange and 21 second-shift columns.
                rs = db.EksekQueryWithGetCountColumn(qSelect, 0, 68,"NamaCabang","SecondCloseTime7");
                // Only the first row is used. With no row the form keeps its empty defaults and
                // isOperationalTime stays false, so a later save emits INSERT for OperationalTime.
                if(rs.next())
                {
                    // Widget updates must run on the UI thread. The ResultSet is read inside the
                    // runnable after doInBackground has returned.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                edt_companyName.setText(rs.getString(1)); //NamaCabang
                                edt_jenisResto.setText(rs.getString(3)); //JenisResto
                                // Positions 4 and 5 are the isnull-wrapped coordinates, so a
                                // missing value comes back as 0.
                                lat = rs.getDouble(4);//Latitude
                                lon = rs.getDouble(5);//Longitude
                                edt_lat.setText("" + rs.getDouble(4));//Latitude
                                edt_long.setText("" + rs.getDouble(5));//Longitude
                                pathIcon = rs.getString(11);
                                pathCover = rs.getString(12);
                                edt_minorder.setText(""+rs.getInt(13)); //MinDeliveryOrder
                                edt_minrange.setText(""+rs.getInt("MinDeliveryRange")); //MinDeliveryRange
                                edt_maxrange.setText(""+rs.getInt(14)); //MaxDeliveryRange
                                try {
                                    // The stored datetime text is cut to hours and minutes:
                                    // "2020-01-01 09:00:00.000" gives "09" + ":" + "00". A null or
                                    // shorter string throws inside the try and leaves the field
                                    // unchanged.
                                    edt_timepicker_open.setText( rs.getString(15).substring(11, 13) + ":" + rs.getString(15).substring(14, 16));
                                } catch(Exception e) {

                                }
                                try {
                                    edt_timepicker_close.setText( rs.getString(16).substring(11, 13) + ":" + rs.getString(16).substring(14, 16));
                                } catch(Exception e) {

                                }
                                // Same hour:minute extraction for each weekday and second-shift
                                // column, read by column name. Each one is guarded separately, so
                                // one bad value does not stop the rest.
                                try {edt_opentime1.setText( rs.getString("OpenTime1").substring(11, 13) + ":" + rs.getString("OpenTime1").substring(14, 16)); } catch(Exception e) { }
                                try {edt_closetime1.setText( rs.getString("CloseTime1").substring(11, 13) + ":" + rs.getString("CloseTime1").substring(14, 16)); } catch(Exception e) { }
                                try {edt_opentime2.setText( rs.getString("OpenTime2").substring(11, 13) + ":" + rs.getString("OpenTime2").substring(14, 16)); } catch(Exception e) { }
                                try {edt_closetime2.setText( rs.getString("CloseTime2").substring(11, 13) + ":" + rs.getString("CloseTime2").substring(14, 16)); } catch(Exception e) { }
                                try {edt_opentime3.setText( rs.getString("OpenTime3").substring(11, 13) + ":" + rs.getString("OpenTime3").substring(14, 16)); } catch(Exception e) { }
                                try {edt_closetime3.setText( rs.getString("CloseTime3").substring(11, 13) + ":" + rs.getString("CloseTime3").substring(14, 16)); } catch(Exception e) { }
                                try {edt_opentime4.setText( rs.getString("OpenTime4").substring(11, 13) + ":" + rs.getString("OpenTime4").substring(14, 16)); } catch(Exception e) { }
                                try {edt_closetime4.setText( rs.getString("CloseTime4").substring(11, 13) + ":" + rs.getString("CloseTime4").substring(14, 16)); } catch(Exception e) { }
                                try {edt_opentime5.setText( rs.getString("OpenTime5").substring(11, 13) + ":" + rs.getString("OpenTime5").substring(14, 16)); } catch(Exception e) { }
                                try {edt_closetime5.setText( rs.getString("CloseTime5").substring(11, 13) + ":" + rs.getString("CloseTime5").substring(14, 16)); } catch(Exception e) { }
                                try {edt_opentime6.setText( rs.getString("OpenTime6").substring(11, 13) + ":" + rs.getString("OpenTime6").substring(14, 16)); } catch(Exception e) { }
                                try {edt_closetime6.setText( rs.getString("CloseTime6").substring(11, 13) + ":" + rs.getString("CloseTime6").substring(14, 16)); } catch(Exception e) { }
                                try {edt_opentime7.setText( rs.getString("OpenTime7").substring(11, 13) + ":" + rs.getString("OpenTime7").substring(14, 16)); } catch(Exception e) { }
                                try {edt_closetime7.setText( rs.getString("CloseTime7").substring(11, 13) + ":" + rs.getString("CloseTime7").substring(14, 16)); } catch(Exception e) { }
                                try {edt_secondopentime1.setText( rs.getString("SecondOpenTime1").substring(11, 13) + ":" + rs.getString("SecondOpenTime1").substring(14, 16)); } catch(Exception e) { }
                                try {edt_secondclosetime1.setText( rs.getString("SecondCloseTime1").substring(11, 13) + ":" + rs.getString("SecondCloseTime1").substring(14, 16)); } catch(Exception e) { }
                                try {edt_secondopentime2.setText( rs.getString("SecondOpenTime2").substring(11, 13) + ":" + rs.getString("SecondOpenTime2").substring(14, 16)); } catch(Exception e) { }
                                try {edt_secondclosetime2.setText( rs.getString("SecondCloseTime2").substring(11, 13) + ":" + rs.getString("SecondCloseTime2").substring(14, 16)); } catch(Exception e) { }
                                try {edt_secondopentime3.setText( rs.getString("SecondOpenTime3").substring(11, 13) + ":" + rs.getString("SecondOpenTime3").substring(14, 16)); } catch(Exception e) { }
                                try {edt_secondclosetime3.setText( rs.getString("SecondCloseTime3").substring(11, 13) + ":" + rs.getString("SecondCloseTime3").substring(14, 16)); } catch(Exception e) { }
                                try {edt_secondopentime4.setText( rs.getString("SecondOpenTime4").substring(11, 13) + ":" + rs.getString("SecondOpenTime4").substring(14, 16)); } catch(Exception e) { }
                                try {edt_secondclosetime4.setText( rs.getString("SecondCloseTime4").substring(11, 13) + ":" + rs.getString("SecondCloseTime4").substring(14, 16)); } catch(Exception e) { }
                                try {edt_secondopentime5.setText( rs.getString("SecondOpenTime5").substring(11, 13) + ":" + rs.getString("SecondOpenTime5").substring(14, 16)); } catch(Exception e) { }
                                try {edt_secondclosetime5.setText( rs.getString("SecondCloseTime5").substring(11, 13) + ":" + rs.getString("SecondCloseTime5").substring(14, 16)); } catch(Exception e) { }
                                try {edt_secondopentime6.setText( rs.getString("SecondOpenTime6").substring(11, 13) + ":" + rs.getString("SecondOpenTime6").substring(14, 16)); } catch(Exception e) { }
                                try {edt_secondclosetime6.setText( rs.getString("SecondCloseTime6").substring(11, 13) + ":" + rs.getString("SecondCloseTime6").substring(14, 16)); } catch(Exception e) { }
                                try {edt_secondopentime7.setText( rs.getString("SecondOpenTime7").substring(11, 13) + ":" + rs.getString("SecondOpenTime7").substring(14, 16)); } catch(Exception e) { }
                                try {edt_secondclosetime7.setText( rs.getString("SecondCloseTime7").substring(11, 13) + ":" + rs.getString("SecondCloseTime7").substring(14, 16)); } catch(Exception e) { }

                                // A flag is checked only when its value reads as exactly 1;
                                // anything else, including 0, leaves the switch off.
                                cb_weekday1.setChecked( rs.getInt("WeekDay1")==1 );
                                cb_weekday2.setChecked( rs.getInt("WeekDay2")==1 );
                                cb_weekday3.setChecked( rs.getInt("WeekDay3")==1);
                                cb_weekday4.setChecked( rs.getInt("WeekDay4")==1);
                                cb_weekday5.setChecked( rs.getInt("WeekDay5")==1);
                                cb_weekday6.setChecked( rs.getInt("WeekDay6")==1);
                                cb_weekday7.setChecked( rs.getInt("WeekDay7")==1);

                                cb_secondtime1.setChecked( rs.getInt("SecondTime1")==1 );
                                cb_secondtime2.setChecked( rs.getInt("SecondTime2")==1 );
                                cb_secondtime3.setChecked( rs.getInt("SecondTime3")==1);
                                cb_secondtime4.setChecked( rs.getInt("SecondTime4")==1);
                                cb_secondtime5.setChecked( rs.getInt("SecondTime5")==1);
                                cb_secondtime6.setChecked( rs.getInt("SecondTime6")==1);
                                cb_secondtime7.setChecked( rs.getInt("SecondTime7")==1);

                                // Amounts are read with getInt, so the field shows the integer
                                // value of the stored amount.
                                edt_nominal_jasa.setText(""+rs.getInt(19)); //NominalJasaKirim
                                edt_nominal_jasa2.setText(""+rs.getInt("NominalJasaKirim2")); //NominalJasaKirim2
                                jenisPekerjaanJasaKirim = rs.getString(18);//JenisPekerjaanJasaKirim
                                // Decides at save time whether OperationalTime is updated or
                                // inserted.
                                isOperationalTime = rs.getBoolean("IsOperationalTime");//IsOperationalTime
                                if(rs.getInt(17)==1){//Open24Hours
                                    sw.setChecked(true);
                                }else{
                                    sw.setChecked(false);
                                }

                                if(rs.getInt(6)==1){ //FastFood
                                    cb_fastfood.setChecked(true);
                                }else {
                                    cb_fastfood.setChecked(false);
                                }

                                if(rs.getInt(20)==1){ //deliveryserviceIK
                                    cb_ik.setChecked(true);
                                }else {
                                    cb_ik.setChecked(false);
                                }

                                // Resets to the placeholder and then selects the first entry equal
                                // to the stored jenisusaha, so "HOTEL" selects index 17. An
                                // unknown or empty value leaves index 0, which a later save writes
                                // back as "".
                                sp_jenisUsaha.setSelection(0);
                                for (int k=0; k < jenisUsaha.size(); k++) {
                                    if (jenisUsaha.get(k).equals(rs.getString(21))) {//jenisusaha
                                        sp_jenisUsaha.setSelection(k);
                                        break;
                                    }
                                }
                                //Alamat Header
                                edt_companyAdd.setText(rs.getString(8)); //AlamatHeader
                                //Kota Header
                                edt_companyCity.setText(rs.getString(9)); //KotaHeader
                                //Phone Header
                                edt_phone.setText(rs.getString(10)); //TelpHeader
                                //Whatsapp IdeKuliner
                                edt_wa_ik.setText(rs.getString("IdeKulinerWA")); //IdeKulinerWA
                                // The stored image name is appended to the image base address to
                                // form what the image loader displays.
                                Login_Activity.imgLoader.DisplayImage(Setting_variabel_OC.alamatImage+rs.getString(11), img_icon); //LogoCompany
                                Login_Activity.imgLoader.DisplayImage(Setting_variabel_OC.alamatImage+rs.getString(12), img_cover); //CoverResto
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                if(e.getMessage()==null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityEditCompany.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                        }
                    });
                    Login_Activity.reconnecting2(handler_status);
                }else {
                    Log.e("Error", e.getMessage());
                    if(e.getMessage()!=null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityEditCompany.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                            }
                        });
                        Login_Activity.reconnecting2(handler_status);
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityEditCompany.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                            }
                        });
                        Login_Activity.reconnecting2(handler_status);
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread after the profile runnable. It dismisses the progress dialog,
         * attaches the service list and selects the stored service code.
         */
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            String[] arraytypejasa = typejasa.toArray(new String[0]);
            ArrayAdapter arrayAdapter3 = new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, typejasa);

            spin_type_jasa.setAdapter(arrayAdapter3);

            // Finds the code for the chosen name by scanning daftarjasa. When names repeat, the
            // last match wins. The placeholder first matches code "0", which the check below then
            // replaces with "".
            spin_type_jasa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    String item= spin_type_jasa.getSelectedItem().toString();
                    for(int i=0; i<daftarjasa.size(); i++){
                        if(daftarjasa.get(i).getNama().equals(item)){
                            KodeJasa = daftarjasa.get(i).getKode();
                            Log.i("Kode Jasa",""+KodeJasa);
                        }
                    }

                    if(item.equals("Selection...")) {
                        KodeJasa="";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {}
            });

            // Selects the spinner row whose label is the name of the entry whose code equals the
            // stored code; getPosition returns the first label with that text. When nothing
            // matches, the spinner stays at the placeholder, leaving KodeJasa empty.
            for(int i=0;i<daftarjasa.size(); i++){
                Log.e("dr table",""+jenisPekerjaanJasaKirim);
                if(jenisPekerjaanJasaKirim.equals(daftarjasa.get(i).getKode())){
                    String posisi = daftarjasa.get(i).getNama();
                    Log.e("posisi",""+posisi);
                    Log.e("",""+daftarjasa.get(i).getKode());
                    spin_type_jasa.setSelection(((ArrayAdapter<String>) spin_type_jasa.getAdapter()).getPosition(posisi));
                }
            }
        }



    }


    /**
     * Saves the form. doInBackground uploads any picked images, clears cached copies, builds one
     * SQL batch and runs it. onPostExecute reads simpanGagal to choose between quietly closing the
     * dialog and offering a restart.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, Void> {

        /**
         * Creates the progress dialog in the outer dialog field, which onPreExecute and
         * onPostExecute then use.
         */
        public BackgroundTask(ActivityEditCompany activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            // Cleared before the work starts so that a failure from an earlier save does not
            // suppress this save's result.
            simpanGagal = false;
            dialog.setMessage("Upload File, please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void result){
            // On failure the errors have already appeared as toasts from the worker thread, so the
            // dialog is simply dismissed.
            if (simpanGagal) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                return;
            }

            Toast.makeText(ActivityEditCompany.this, "Success", Toast.LENGTH_LONG).show();

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // The restart prompt cannot be dismissed by tapping outside. "Yes" opens
            // Activity_Close_Restart with tipe "RESTART" and finishes this screen; "No" only
            // finishes this screen.
            new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle("WARNING")
                    .setMessage("Changes will take effect after restart this application. Restart now?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mContext, Activity_Close_Restart.class);
                            intent.putExtra("tipe", "RESTART");
                            startActivity(intent);
                            finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((Activity)mContext).finish();
                            dialog.cancel();
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert)
                    .show();


        }

        @Override
        protected Void doInBackground(Void... params) {
            // Icon first, then cover, each only if picked in this session. An upload failure only
            // sets simpanGagal; the database update below still runs and writes
            // pathIcon/pathCover.
            if(mediaFile!=null){
                String strPath = mediaFile.toString();
                File file = new File(strPath);

                uploadFile(file);
            }

            if(mediaFile2!=null){
                String strPath = mediaFile2.toString();
                File file = new File(strPath);

                uploadFile(file);
            }
            // Switch states become the strings "1" and "0", which are spliced into the SQL below.
            String fastfood;
            if (cb_fastfood.isChecked()) {
                fastfood = "1";
            } else {
                fastfood = "0";
            }

            String deliveryserviceIdeKuliner;
            if (cb_ik.isChecked()) {
                deliveryserviceIdeKuliner = "1";
            } else {
                deliveryserviceIdeKuliner = "0";
            }

            String weekday1;
            if (cb_weekday1.isChecked()) {weekday1 = "1"; } else {weekday1 = "0"; }
            String weekday2;
            if (cb_weekday2.isChecked()) {weekday2 = "1"; } else {weekday2 = "0"; }
            String weekday3;
            if (cb_weekday3.isChecked()) {weekday3 = "1"; } else {weekday3 = "0"; }
            String weekday4;
            if (cb_weekday4.isChecked()) {weekday4 = "1"; } else {weekday4 = "0"; }
            String weekday5;
            if (cb_weekday5.isChecked()) {weekday5 = "1"; } else {weekday5 = "0"; }
            String weekday6;
            if (cb_weekday6.isChecked()) {weekday6 = "1"; } else {weekday6 = "0"; }
            String weekday7;
            if (cb_weekday7.isChecked()) {weekday7 = "1"; } else {weekday7 = "0"; }

            String secondtime1;
            if (cb_secondtime1.isChecked()) {secondtime1 = "1"; } else {secondtime1 = "0"; }
            String secondtime2;
            if (cb_secondtime2.isChecked()) {secondtime2 = "1"; } else {secondtime2 = "0"; }
            String secondtime3;
            if (cb_secondtime3.isChecked()) {secondtime3 = "1"; } else {secondtime3 = "0"; }
            String secondtime4;
            if (cb_secondtime4.isChecked()) {secondtime4 = "1"; } else {secondtime4 = "0"; }
            String secondtime5;
            if (cb_secondtime5.isChecked()) {secondtime5 = "1"; } else {secondtime5 = "0"; }
            String secondtime6;
            if (cb_secondtime6.isChecked()) {secondtime6 = "1"; } else {secondtime6 = "0"; }
            String secondtime7;
            if (cb_secondtime7.isChecked()) {secondtime7 = "1"; } else {secondtime7 = "0"; }

            // Coordinates are taken from the text fields, and an empty field is saved as "0".
            String long1 = "0", lat1 = "0";
            if (!edt_long.getText().toString().isEmpty())
                long1 = edt_long.getText().toString();
            if (!edt_lat.getText().toString().isEmpty())
                lat1 = edt_lat.getText().toString();


            // Deletes any file in MenuResto_Cache named by the String hashCode of the full icon
            // and cover addresses. File.delete returns false when nothing is there, and any other
            // error is only printed.
            try {
                String filename = Setting_variabel_OC.alamatImage + Login_Activity.kodeKat.replaceAll("/","") + "ICON" + "" + ".jpg";

                File outputFile;
                if (Build.VERSION.SDK_INT >= 30) {
                    outputFile = new File(mContext.getExternalFilesDir(null)
                            , "MenuResto_Cache/" + filename.hashCode());
                } else {
                    outputFile = new File(Environment
                            .getExternalStorageDirectory() + "/" + "MenuResto_Cache/" + filename.hashCode());
                }


                outputFile.delete();

                String filename2 = "";

                filename2 = Setting_variabel_OC.alamatImage + Login_Activity.kodeKat.replaceAll("/","")+ "COVER" +  ".jpg";

                File outputFile2;
                if (Build.VERSION.SDK_INT >= 30) {
                    outputFile2 = new File(mContext.getExternalFilesDir(null)
                            , "MenuResto_Cache/" + filename2.hashCode());
                } else {
                    outputFile2 = new File(Environment
                            .getExternalStorageDirectory() + "/" + "MenuResto_Cache/" + filename2.hashCode());
                }


                outputFile2.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each time becomes date + " " + field + ":0.000", so "08:30" is saved as today's date
            // followed by " 08:30:0.000".
            open = date+" "+edt_timepicker_open.getText().toString()+":0.000";
            close = date+" "+edt_timepicker_close.getText().toString()+":0.000";

            open1 = date+" "+edt_opentime1.getText().toString()+":0.000";
            close1 = date+" "+edt_closetime1.getText().toString()+":0.000";
            open2 = date+" "+edt_opentime2.getText().toString()+":0.000";
            close2 = date+" "+edt_closetime2.getText().toString()+":0.000";
            open3 = date+" "+edt_opentime3.getText().toString()+":0.000";
            close3 = date+" "+edt_closetime3.getText().toString()+":0.000";
            open4 = date+" "+edt_opentime4.getText().toString()+":0.000";
            close4 = date+" "+edt_closetime4.getText().toString()+":0.000";
            open5 = date+" "+edt_opentime5.getText().toString()+":0.000";
            close5 = date+" "+edt_closetime5.getText().toString()+":0.000";
            open6 = date+" "+edt_opentime6.getText().toString()+":0.000";
            close6 = date+" "+edt_closetime6.getText().toString()+":0.000";
            open7 = date+" "+edt_opentime7.getText().toString()+":0.000";
            close7 = date+" "+edt_closetime7.getText().toString()+":0.000";
            secondopen1 = date+" "+edt_secondopentime1.getText().toString()+":0.000";
            secondclose1 = date+" "+edt_secondclosetime1.getText().toString()+":0.000";
            secondopen2 = date+" "+edt_secondopentime2.getText().toString()+":0.000";
            secondclose2 = date+" "+edt_secondclosetime2.getText().toString()+":0.000";
            secondopen3 = date+" "+edt_secondopentime3.getText().toString()+":0.000";
            secondclose3 = date+" "+edt_secondclosetime3.getText().toString()+":0.000";
            secondopen4 = date+" "+edt_secondopentime4.getText().toString()+":0.000";
            secondclose4 = date+" "+edt_secondclosetime4.getText().toString()+":0.000";
            secondopen5 = date+" "+edt_secondopentime5.getText().toString()+":0.000";
            secondclose5 = date+" "+edt_secondclosetime5.getText().toString()+":0.000";
            secondopen6 = date+" "+edt_secondopentime6.getText().toString()+":0.000";
            secondclose6 = date+" "+edt_secondclosetime6.getText().toString()+":0.000";
            secondopen7 = date+" "+edt_secondopentime7.getText().toString()+":0.000";
            secondclose7 = date+" "+edt_secondclosetime7.getText().toString()+":0.000";

            // Set only when checked; the field starts at 0.
            if (sw.isChecked()) {
                sw_open = 1;
            }
            String sJenisUsaha="";
            // Position 0 is the placeholder and leaves JenisUsaha empty.
            if(sp_jenisUsaha.getSelectedItemPosition()>0){
                sJenisUsaha = sp_jenisUsaha.getSelectedItem().toString();
            }

            // The batch runs in this order: snapshot the branch row into #kategori, UPDATE
            // Kategori, write OperationalTime, then log changes. The snapshot must come before the
            // update so the log step can compare old and new values. Numeric fields go through
            // sqlAngka, and an empty open or close picker keeps the current OpenTime/CloseTime by
            // assigning the column to itself.
            String qPdt = "";

            // single quotes in typed text are doubled so they stay inside the SQL literals
            qPdt +=" if (select object_id('tempdb..#kategori')) is not null drop table #kategori"+
                    "   SELECT * INTO #kategori FROM Kategori Where Cabang = '" + Login_Activity.kodeKat + "' \n"+
                    "UPDATE Kategori SET KotaHeader = '"+edt_companyCity.getText().toString().replace("'", "''")+"' "+
                    ", AlamatHeader = '"+edt_companyAdd.getText().toString().replace("'", "''")+"'"+
                    ", TelpHeader = '"+edt_phone.getText().toString().replace("'", "''")+"' "+
                    ", IdeKulinerWA = '"+edt_wa_ik.getText().toString().replace("'", "''")+"'"+
                    ", JenisResto = '"+edt_jenisResto.getText().toString().replace("'", "''")+"' "+
                    ", Latitude = '"+lat1.replace("'", "''")+ "'"+
                    ", Longitude = '"+long1.replace("'", "''")+ "'"+
                    ", FastFood = '"+fastfood+ "' "+
                    ", NamaCabang = '"+edt_companyName.getText().toString().replace("'", "''")+"'"+
                    ", LogoCompany='"+pathIcon+"' "+
                    ", CoverResto='"+pathCover+"'"+
                    ", MinDeliveryOrder = "+sqlAngka(edt_minorder.getText().toString())+
                    ", MaxDeliveryRange="+sqlAngka(edt_maxrange.getText().toString())+
                    ", MinDeliveryRange="+sqlAngka(edt_minrange.getText().toString())+
                    ", OpenTime = "+(edt_timepicker_open.getText().toString().isEmpty() ? "OpenTime" : "'"+open+"'")+" "+
                    ", CloseTime = "+(edt_timepicker_close.getText().toString().isEmpty() ? "CloseTime" : "'"+close+"'")+
                    ", Open24Hours = "+sw_open+
                    ", JenisPekerjaanJasaKirim = '"+KodeJasa+"' "+
                    ", NominalJasaKirim = "+sqlAngka(edt_nominal_jasa.getText().toString().replace(",","").trim())+
                    ", NominalJasaKirim2 = "+sqlAngka(edt_nominal_jasa2.getText().toString().replace(",","").trim())+
                    ", DeliveryServiceIK = '"+deliveryserviceIdeKuliner+"'"+
                    ", JenisUsaha = '"+sJenisUsaha+"' " +
                    " WHERE Cabang = '" + Login_Activity.kodeKat + "' ";

            // UPDATE when the loaded row showed existing hours. It also stamps TglEntry with the
            // server time.
            if(isOperationalTime){
                qPdt += "UPDATE OperationalTime " +
                        " SET WeekDay1="+weekday1+", OpenTime1='"+open1+"', CloseTime1='"+close1+"' " +
                        " , WeekDay2="+weekday2+", OpenTime2='"+open2+"', CloseTime2='"+close2+"' " +
                        " , WeekDay3="+weekday3+", OpenTime3='"+open3+"', CloseTime3='"+close3+"' " +
                        " , WeekDay4="+weekday4+", OpenTime4='"+open4+"', CloseTime4='"+close4+"' " +
                        " , WeekDay5="+weekday5+", OpenTime5='"+open5+"', CloseTime5='"+close5+"' " +
                        " , WeekDay6="+weekday6+", OpenTime6='"+open6+"', CloseTime6='"+close6+"' " +
                        " , WeekDay7="+weekday7+", OpenTime7='"+open7+"', CloseTime7='"+close7+"' " +
                        " , SecondTime1="+secondtime1+", SecondOpenTime1='"+secondopen1+"', SecondCloseTime1='"+secondclose1+"' " +
                        " , SecondTime2="+secondtime2+", SecondOpenTime2='"+secondopen2+"', SecondCloseTime2='"+secondclose2+"' " +
                        " , SecondTime3="+secondtime3+", SecondOpenTime3='"+secondopen3+"', SecondCloseTime3='"+secondclose3+"' " +
                        " , SecondTime4="+secondtime4+", SecondOpenTime4='"+secondopen4+"', SecondCloseTime4='"+secondclose4+"' " +
                        " , SecondTime5="+secondtime5+", SecondOpenTime5='"+secondopen5+"', SecondCloseTime5='"+secondclose5+"' " +
                        " , SecondTime6="+secondtime6+", SecondOpenTime6='"+secondopen6+"', SecondCloseTime6='"+secondclose6+"' " +
                        " , SecondTime7="+secondtime7+", SecondOpenTime7='"+secondopen7+"', SecondCloseTime7='"+secondclose7+"' " +
                        " , TglEntry=GETDATE() " +
                        " WHERE Cabang='"+Login_Activity.kodeKat+"' ";
            } else {
                // INSERT ... SELECT with literal values creates the branch's first OperationalTime
                // row in the same column order as the list above.
                qPdt += "INSERT INTO OperationalTime(Cabang, WeekDay1, OpenTime1, CloseTime1, WeekDay2, OpenTime2, CloseTime2, WeekDay3, OpenTime3, CloseTime3 " +
                        " , WeekDay4, OpenTime4, CloseTime4, WeekDay5, OpenTime5, CloseTime5, WeekDay6, OpenTime6, CloseTime6, WeekDay7, OpenTime7, CloseTime7 " +
                        ", SecondTime1, SecondOpenTime1, SecondCloseTime1, SecondTime2, SecondOpenTime2, SecondCloseTime2, SecondTime3, SecondOpenTime3, SecondCloseTime3 " +
                        ", SecondTime4, SecondOpenTime4, SecondCloseTime4, SecondTime5, SecondOpenTime5, SecondCloseTime5, SecondTime6, SecondOpenTime6, SecondCloseTime6 " +
                        ", SecondTime7, SecondOpenTime7, SecondCloseTime7 " +
                        ")  SELECT '"+Login_Activity.kodeKat+"', "+weekday1+", '"+open1+"', '"+close1+"' " +
                        " , "+weekday2+", '"+open2+"', '"+close2+"' " +
                        " , "+weekday3+", '"+open3+"', '"+close3+"' " +
                        " , "+weekday4+", '"+open4+"', '"+close4+"' " +
                        " , "+weekday5+", '"+open5+"', '"+close5+"' " +
                        " , "+weekday6+", '"+open6+"', '"+close6+"' " +
                        " , "+weekday7+", '"+open7+"', '"+close7+"' " +
                        " , "+secondtime1+", '"+secondopen1+"', '"+secondclose1+"' " +
                        " , "+secondtime2+", '"+secondopen2+"', '"+secondclose2+"' " +
                        " , "+secondtime3+", '"+secondopen3+"', '"+secondclose3+"' " +
                        " , "+secondtime4+", '"+secondopen4+"', '"+secondclose4+"' " +
                        " , "+secondtime5+", '"+secondopen5+"', '"+secondclose5+"' " +
                        " , "+secondtime6+", '"+secondopen6+"', '"+secondclose6+"' " +
                        " , "+secondtime7+", '"+secondopen7+"', '"+secondclose7+"' ";
            }

            // Logs every changed Kategori column into LogKategori. A cursor walks the columns in
            // column_id order, skipping varchar(max), and each column adds a SELECT of old and new
            // values where they differ. The pieces are joined with UNION ALL and executed every
            // 100 columns and at the last one, so 230 columns run at 100, 200 and 230. After each
            // run the text is reset to the bare INSERT line, which contains no "SELECT", so the
            // next column starts a fresh SELECT instead of a UNION ALL.
            qPdt += "\nDECLARE @name VARCHAR(200), @tempSQL VARCHAR(MAX), @Urutan NUMERIC(15,0), @MaxRecord NUMERIC(18,0)\n" +
                    "SET @MaxRecord=(SELECT COUNT(*) FROM sys.columns c INNER JOIN sys.types t ON c.user_type_id = t.user_type_id WHERE c.object_id=object_id('kategori') AND NOT(t.Name='varchar' AND c.max_length=-1))\n" +
                    "--SET @MaxRecord=10\n" +
                    "SET @tempSQL=''\n" +
                    "DECLARE cursorWew_ CURSOR FOR  \n" +
                    "\tSELECT c.Name, ROW_NUMBER() OVER(ORDER BY c.column_id) Urutan\n" +
                    "\tFROM sys.columns c INNER JOIN sys.types t ON c.user_type_id = t.user_type_id\n" +
                    "\tWHERE c.object_id=object_id('kategori')\n" +
                    "\tAND NOT(t.Name='varchar' AND c.max_length=-1)\n" +
                    "\n" +
                    "OPEN cursorWew_\n" +
                    "FETCH NEXT FROM cursorWew_\n" +
                    "INTO @name, @Urutan\n" +
                    "\n" +
                    "WHILE @@FETCH_STATUS = 0 \n" +
                    "BEGIN\n" +
                    "  IF @Urutan=1\n" +
                    "  BEGIN\n" +
                    "    SET @tempSQL='INSERT INTO LogKategori(LoginName, Tanggal, Deskripsi, MachineName, OldValue, NewValue)'\n" +
                    "    SET @tempSQL=@tempSQL+char(13)+char(10)+' SELECT '''+'" + Login_Activity.kode_staff + "'+''', GETDATE(), '''+@name+''', '''+'Android (" + Build.MANUFACTURER+" "+Build.MODEL + ")'+''', tk.'+@name+', k.'+@name+' FROM kategori k, #Kategori tk WHERE k.'+@name+'<>tk.'+@name+' AND k.Cabang=tk.Cabang'\n" +
                    "  END\n" +
                    "  ELSE\n" +
                    "  BEGIN\n" +
                    "    IF CHARINDEX('SELECT', @tempSQL)>0\n" +
                    "    BEGIN\n" +
                    "\t  SET @tempSQL=@tempSQL+char(13)+char(10)+' UNION ALL SELECT '''+ '" + Login_Activity.kode_staff + "' +''', GETDATE(), '''+@name+''', '''+'Android (" + Build.MANUFACTURER+" "+Build.MODEL + ")'+''', tk.'+@name+', k.'+@name+' FROM kategori k, #Kategori tk WHERE k.'+@name+'<>tk.'+@name+' AND k.Cabang=tk.Cabang'\n" +
                    "\tEND\n" +
                    "\tELSE\n" +
                    "\tBEGIN\n" +
                    "\t  SET @tempSQL=@tempSQL+char(13)+char(10)+' SELECT '''+ '" + Login_Activity.kode_staff + "' +''', GETDATE(), '''+@name+''', '''+'Android (" + Build.MANUFACTURER+" "+Build.MODEL + ")'+''', tk.'+@name+', k.'+@name+' FROM kategori k, #Kategori tk WHERE k.'+@name+'<>tk.'+@name+' AND k.Cabang=tk.Cabang'\n" +
                    "\tEND  \n" +
                    "  END\n" +
                    "  \n" +
                    "  IF (@Urutan%100=0) OR (@Urutan=@MaxRecord)\n" +
                    "  BEGIN\n" +
                    "    EXEC(@tempSQL)\n" +
                    "    \n" +
                    "    SET @tempSQL='INSERT INTO LogKategori(LoginName, Tanggal, Deskripsi, MachineName, OldValue, NewValue)'\n" +
                    "  END\n" +
                    "\n" +
                    "  FETCH NEXT FROM cursorWew_\n" +
                    "  INTO @name, @Urutan\n" +
                    "END\n" +
                    "\n" +
                    "CLOSE cursorWew_\n" +
                    "DEALLOCATE cursorWew_\n";


            // The whole batch is logged before it runs.
            Log.e("quPdt", "" + qPdt);
            try {
                // The batch runs in one call. A non-empty pesan_error marks the save as failed,
                // shows the message and returns, which skips the success toast.
                SQLEksekPembayaran db = new SQLEksekPembayaran(mContext);
                db.EksekQuery(qPdt, 1);
                final String pesan = db.pesan_error();
                if (!pesan.equals("")) {
                    simpanGagal = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityEditCompany.this, pesan, Toast.LENGTH_LONG).show();
                        }
                    });
                    return null;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ActivityEditCompany.this, "Company Profile Updated", Toast.LENGTH_SHORT).show();

                    }
                });
            } catch (Exception e) {
                // Any exception marks the save as failed. As in LoadingData, every branch shows
                // the reconnect toast and calls reconnecting2.
                e.printStackTrace();
                simpanGagal = true;
                if(e.getMessage()==null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActivityEditCompany.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                        }
                    });
                    Login_Activity.reconnecting2(handler_status);
                }else {
                    Log.e("Error", e.getMessage());
                    if(e.getMessage()!=null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityEditCompany.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                            }
                        });
                        Login_Activity.reconnecting2(handler_status);
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ActivityEditCompany.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                            }
                        });
                        Login_Activity.reconnecting2(handler_status);
                    }
                }
            }

            Log.e("quPdt", "" + qPdt);

            return null;
        }
    }

    /**
     * Datetime strings built in BackgroundTask.doInBackground from date and the time fields, then
     * spliced into the Kategori and OperationalTime statements.
     */
    String open="", close="",  open1="", close1="", open2="", close2="", open3="", close3=""
            , open4="", close4="", open5="", close5=""
            , open6="", close6="", open7="", close7=""
            , secondopen1="", secondclose1="", secondopen2="", secondclose2="", secondopen3="", secondclose3=""
            , secondopen4="", secondclose4="", secondopen5="", secondclose5=""
            , secondopen6="", secondclose6="", secondopen7="", secondclose7="";

    /**
     * Receives the outcome of Login_Activity.reconnecting2. A bundle "status" of "OK" or "ERR"
     * shows a toast through the static mContext; any other status, or none, is ignored. Being
     * static, it is created once for the class on the thread that first loads it.
     */
    static final Handler handler_status = new Handler()
    {
        public void handleMessage(Message msg)
        {
            String status = msg.getData().getString("status");
            if(status!=null){
                if(status.equals("OK")){
                    Log.e("berhasil","reconnect");
                    Toast.makeText(mContext,"Reconnecting Success", Toast.LENGTH_LONG).show();
                }else if (status.equals("ERR")){
                    Toast.makeText(mContext,"Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Used by the map button to check whether the GPS or network provider is enabled.
     */
    LocationManager mLocationManager ;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

}
