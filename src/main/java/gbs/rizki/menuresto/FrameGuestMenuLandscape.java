package gbs.rizki.menuresto;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiGetModifier;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiKirimAPIGuestMenuOffline;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.FungsiVideoGuestMenu;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.fungsi.InterfaceVideoImagePromo;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenuDiskon;
import gbs.rizki.menuresto.ItemsAndAdapter.KategoriItems;
import gbs.rizki.menuresto.ItemsAndAdapter.MenuItems;
import gbs.rizki.menuresto.pos.PilihMejaGuestMenu;
import gbs.rizki.model.OfflineEnum;

import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

/**
 * Fragment hosted by ActivityGuestMenuLandscape; its static fields act as shared state for that
 * activity and for GuestMenuPagerAdapterLandscape, so a second instance would overwrite the first
 * one's pager, database handle and item lists.
 */
public class FrameGuestMenuLandscape extends Fragment {
    RelativeLayout bt_listpesanan_anim,bt_search,bt_kategori,bt_clear;
    /**
     * The page container is hidden while LoadDataSync runs and shown again afterwards; the search
     * bar is hidden whenever the cover page is current.
     */
    static RelativeLayout rl_isi_bukumenu,rl_search;
    public static RelativeLayout rl_jmllistpesanan,rl_legend;
    /**
     * id_rl_viewpager holds, for each category that produced rows, the pager position of its first
     * page; getallmenu replaces every one of these lists with a new empty list on each rebuild.
     */
    public static ArrayList<Integer> id_rl,id_rl_jumlah_lama,id_rl_jumlah,id_rl_isi,id_tx_jumlah_lama,id_tx_jumlah,id_rl_viewpager;
    /**
     * Progress dialog shared by CheckingMenu and CheckingMenuCover; each task puts a new dialog
     * here, so only the latest one can be dismissed through this field.
     */
    public static ProgressDialog pDialog;
    public static TextViewSerif tx_jmlpesan,txt_nama_company,tx_nomeja,tx_next,tx_oc,txt_rekomended;
    /**
     * Writable handle opened in onCreateView and used by the static tasks, gen and carimenu;
     * dbCursor is reused by getallmenu for the variant query.
     */
    private static SQLiteDatabase db;
    private static Cursor dbCursor;
    private static DatabaseHelper dbHelp;
    public static ViewPager viewPager;
    public static GuestMenuPagerAdapterLandscape pa;
    /**
     * These values are read here for the intent extras and the table label but are not assigned
     * within this fragment.
     */
    public static String namaCustomer,kodeMeja,noMeja,kodeNota,kodeCust;
    private static final String TAG = "FrameGuestMenuLandscape";
    static TextView tx_kategori_makanan;
    /**
     * image_cover ends up as a full image URL built by getImageEx; kata_cari is either empty or
     * "Search Result '<query>'", the label of the current search.
     */
    public static String image_cover,kata_cari;
    public static Context konteks;
    public static float lastX;
    /**
     * 1 while a SEARCH RESULT tab and its pages exist, 0 otherwise; the clear button only removes
     * the search tab when this is 1.
     */
    public static int status_cari=0;
    public static EditText ed_search;
    public static LinearLayout layLin,linearLay;
    /**
     * Each inner list is one pager page of up to eight items; carimenu removes or adds entries on
     * this same list, while getallmenu swaps in a new list.
     */
    public static  ArrayList<ArrayList<MenuItems>> parentItems = new ArrayList<ArrayList<MenuItems>>();
    /**
     * Page currently being filled by gen; it is replaced with a new list each time eight items
     * have been added.
     */
    static ArrayList<MenuItems> items = new ArrayList<MenuItems>();
    /**
     * Discount rows used by gen and carimenu for prices; GetBarangDiscount sets it before every
     * menu build.
     */
    public static ArrayList<ItemMenuDiskon> itemdiskon;
    static View view;
    static int i=0,pos_pesanan_cek=0,pos_pesanan_cek_lama=0;
    /**
     * pos_veiwpager is the pager position the next page will get; it starts at 1 because position
     * 0 is the cover.
     */
    public static int id=1,rlid=0, idrl_jml=0, idtx_jml=0,j=0,pos_items=0,pos_veiwpager = 1;
    static RelativeLayout bt_listpesanan;
    public static RelativeLayout rl_isi;
    /**
     * Order count returned by FungsiUmum.getJumlahPesanan, refreshed by JumlahPesanan.
     */
    public static double jml_baru = 0;
    /**
     * Position seen by the previous onPageSelected, used to tell a one-page swipe from a jump
     * across several pages.
     */
    public static int position_sekarang = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a static field, so it belongs to the latest instance created.
        view = inflater.inflate(R.layout.frame_guestmenu_landscape_baru, container, false);
        Log.e(TAG, "onCreateView: Orientation "+PilihMejaGuestMenu.orientation_bukumenu);
        viewPager = (ViewPager)view.findViewById(R.id.viewpager);

        // Three-frame looping arrow animation at 250 ms per frame, so one full cycle takes 750 ms.
        AnimationDrawable frameAnimation = new AnimationDrawable();
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.tanda1), 250);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.tanda2), 250);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.tanda3), 250);
        frameAnimation.setOneShot(false);

        // Reset so a previous session's search label and page position do not carry over into the
        // new pager.
        FrameGuestMenuLandscape.kata_cari = "";
        position_sekarang = 0;
        ImageView image = (ImageView)view.findViewById(R.id.id_next);
        image.setBackgroundDrawable(frameAnimation);

        FrameGuestMenuLandscape.image_cover = "";
        frameAnimation.start();

        tx_kategori_makanan = (TextView)view.findViewById(R.id.tx_kategori_makanan);
        // The serif face comes from the app's assets; the next line reapplies it with the bold
        // style on top.
        Typeface font = Typeface.createFromAsset(ActivityGuestMenuLandscape.ctx.getAssets(), "fonts/serif.ttf");
        tx_kategori_makanan.setTypeface(font);
        tx_kategori_makanan.setTypeface(tx_kategori_makanan.getTypeface(), Typeface.BOLD);

        // Cleared so an item tap is not blocked by a flag left set before this view was created.
        ActivityGuestMenuLandscape.klik_button = false;
        rl_legend = (RelativeLayout)view.findViewById(R.id.rl_legend);
        rl_isi_bukumenu = (RelativeLayout)view.findViewById(R.id.rl_isi_bukumenu);
        rl_jmllistpesanan = (RelativeLayout)view.findViewById(R.id.rl_jmllistpesanan);
        tx_jmlpesan = (TextViewSerif)view.findViewById(R.id.tx_jmlpesan);
        tx_jmlpesan.setTypeface(tx_jmlpesan.getTypeface(), Typeface.BOLD);
        txt_nama_company = (TextViewSerif)view.findViewById(R.id.txt_nama_company);
        txt_nama_company.setText(Login_Activity.nama_cabang);
        txt_nama_company.setTypeface(txt_nama_company.getTypeface(), Typeface.BOLD);
        // Fills the order badge from the activity's current order lines before LoadData finishes.
        JumlahPesanan();
        RelativeLayout bizcloud = (RelativeLayout)view.findViewById(R.id.bizcloud);
        // Opens a maintenance menu. When autorisasiGuestMenu is set, the logged-in user's password
        // must be entered first and the menu offers only REFRESH and, in single-table mode,
        // REFRESH VIDEO; otherwise it opens at once and also offers THEMES.
        bizcloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Setting_variabel_OC.autorisasiGuestMenu){
                    LayoutInflater li = LayoutInflater.from(ActivityGuestMenuLandscape.ctx);
                    View promptsView = li.inflate(R.layout.dialog_login, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(ActivityGuestMenuLandscape.ctx).create();
                    final Button btn_ok = (Button)promptsView.findViewById(R.id.btn_ok);
                    final EditText edt_uname = (EditText)promptsView.findViewById(R.id.edt_username);
                    // The username is filled from the login and locked, so only the password can
                    // be typed.
                    edt_uname.setText(Login_Activity.username);
                    edt_uname.setBackgroundResource(R.drawable.corner_relativelayout_notransparant_enable_false);
                    edt_uname.setEnabled(false);
                    edt_uname.setTextColor(Color.parseColor("#FFFFFF"));
                    edt_uname.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));

                    final EditText edt_pass = (EditText)promptsView.findViewById(R.id.edt_password);
                    edt_pass.setFocusableInTouchMode(true);
                    edt_pass.requestFocus();
                    TextView txt = (TextView)promptsView.findViewById(R.id.txt_nomeja);
                    txt.setText("Authentication");

                    edt_uname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                                edt_pass.setFocusableInTouchMode(true);
                                edt_pass.requestFocus();
                            }
                            return false;
                        }
                    });
                    edt_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_GO) {
                                // cek_Staff returns 1 for valid credentials and 0 for wrong ones;
                                // any other value is reported as a connection error.
                                int cek_Staff = Login_Activity.cek_Staff(edt_uname.getText().toString(), edt_pass.getText().toString(), ActivityGuestMenuLandscape.ctx,null);
                                if (cek_Staff == 1) {
                                    alertDialog.dismiss();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGuestMenuLandscape.ctx);
                                    builder.setTitle(getResources().getString(com.reza.torrivo.R.string.app_name));
                                    // The array has one slot, or two in single-table mode, so
                                    // "REFRESH VIDEO" exists only at index 1 in that mode and the
                                    // which == 1 branch is reachable only then.
                                    CharSequence refresh_tv[] = new CharSequence[FungsiCek.cekSettingModeGuestMenuSatuMeja() ? 2 : 1];
                                    refresh_tv[0] = "REFRESH";
                                    if (FungsiCek.cekSettingModeGuestMenuSatuMeja()) {
                                        refresh_tv[1] = "REFRESH VIDEO";
                                    }
                                    builder.setItems(refresh_tv, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {
                                                if (Build.VERSION.SDK_INT >= 11) {
                                                    // tipe 0 means a full reload; on API 11 and above
                                                    // the task runs on the thread pool so it is not
                                                    // queued behind other AsyncTasks on the serial
                                                    // executor.
                                                    new LoadDataSync(0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } else {
                                                    new LoadDataSync(0).execute();
                                                }
                                            } else if (which == 1) {
                                                // The callback does nothing, so this fragment takes
                                                // no further step when the video check completes.
                                                InterfaceVideoImagePromo interfaceVideoImagePromo = new InterfaceVideoImagePromo() {
                                                    @Override
                                                    public void setelahPengecekanVideoImagePromo() {

                                                    }
                                                };
                                                FungsiVideoGuestMenu fungsiVideoGuestMenu = new FungsiVideoGuestMenu(ActivityGuestMenuLandscape.ctx, dbHelp, interfaceVideoImagePromo);
                                                fungsiVideoGuestMenu.getVideoRefresh();
                                            }
                                        }
                                    });
                                    builder.show();
                                } else if (cek_Staff == 0) {
                                    Toast.makeText(ActivityGuestMenuLandscape.ctx, "Wrong username and password.", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(ActivityGuestMenuLandscape.ctx, "Connection Error.", Toast.LENGTH_LONG).show();
                                }
                            }
                            return false;
                        }
                    });
                    RelativeLayout btn_show_pass = (RelativeLayout)promptsView.findViewById(R.id.bt_show_pass);
                    ImageView iceye = (ImageView)promptsView.findViewById(R.id.iceye);
                    ImageView iceyeslash = (ImageView)promptsView.findViewById(R.id.iceyeslash);
                    // The password starts masked; the icon pair tracks the state, with iceyeslash
                    // visible while the text is shown in clear.
                    edt_pass.setTransformationMethod(new PasswordTransformationMethod());
                    btn_show_pass.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // iceye hidden and iceyeslash visible means the password is currently
                            // revealed, so this branch masks it again; any other state reveals it.
                            if (iceye.getVisibility() == View.GONE && iceyeslash.getVisibility() == View.VISIBLE){
                                edt_pass.setTransformationMethod(new PasswordTransformationMethod());
                                iceyeslash.setVisibility(View.GONE);
                                iceye.setVisibility(View.VISIBLE);
                            }else {
                                edt_pass.setTransformationMethod(null);
                                iceyeslash.setVisibility(View.VISIBLE);
                                iceye.setVisibility(View.GONE);
                            }
                        }
                    });
                    // Same check and menu as the IME GO action above, for users who tap OK instead
                    // of using the keyboard.
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            int cek_Staff = Login_Activity.cek_Staff(edt_uname.getText().toString(), edt_pass.getText().toString(), ActivityGuestMenuLandscape.ctx,null);
                            if (cek_Staff == 1) {
                                alertDialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGuestMenuLandscape.ctx);
                                builder.setTitle(getResources().getString(com.reza.torrivo.R.string.app_name));
                                CharSequence refresh_tv[] = new CharSequence[FungsiCek.cekSettingModeGuestMenuSatuMeja() ? 2 : 1];
                                refresh_tv[0] = "REFRESH";
                                if (FungsiCek.cekSettingModeGuestMenuSatuMeja()) {
                                    refresh_tv[1] = "REFRESH VIDEO";
                                }
                                builder.setItems(refresh_tv, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            if (Build.VERSION.SDK_INT >= 11) {
                                                new LoadDataSync(0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            } else {
                                                new LoadDataSync(0).execute();
                                            }
                                        } else if (which == 1) {
                                            InterfaceVideoImagePromo interfaceVideoImagePromo = new InterfaceVideoImagePromo() {
                                                @Override
                                                public void setelahPengecekanVideoImagePromo() {

                                                }
                                            };
                                            FungsiVideoGuestMenu fungsiVideoGuestMenu = new FungsiVideoGuestMenu(ActivityGuestMenuLandscape.ctx, dbHelp, interfaceVideoImagePromo);
                                            fungsiVideoGuestMenu.getVideoRefresh();
                                        }
                                    }
                                });
                                builder.show();
                            } else if (cek_Staff == 0) {
                                Toast.makeText(ActivityGuestMenuLandscape.ctx, "Wrong username and password.", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ActivityGuestMenuLandscape.ctx, "Connection Error.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    alertDialog.setView(promptsView);
                    alertDialog.show();
                }else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGuestMenuLandscape.ctx);
                    builder.setTitle(getResources().getString(com.reza.torrivo.R.string.app_name));
                    // Two or three entries; the which values below map 0 to REFRESH, 1 to THEMES
                    // and 2 to REFRESH VIDEO, the last existing only in single-table mode.
                    CharSequence themes_tv[] = new CharSequence[FungsiCek.cekSettingModeGuestMenuSatuMeja() ? 3 : 2];
                    themes_tv[0] = "REFRESH";
                    themes_tv[1] = "THEMES";
                    if (FungsiCek.cekSettingModeGuestMenuSatuMeja()) {
                        themes_tv[2] = "REFRESH VIDEO";
                    }

                    builder.setItems(themes_tv, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                if (Build.VERSION.SDK_INT >= 11) {
                                    new LoadDataSync(0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    new LoadDataSync(0).execute();
                                }
                            } else if (which == 1) {
                                Intent pindah_halaman = new Intent(ActivityGuestMenuLandscape.ctx, PilihThemes.class);
                                ActivityGuestMenuLandscape.ctx.startActivity(pindah_halaman);
                            } else if (which == 2) {
                                InterfaceVideoImagePromo interfaceVideoImagePromo = new InterfaceVideoImagePromo() {
                                    @Override
                                    public void setelahPengecekanVideoImagePromo() {

                                    }
                                };
                                FungsiVideoGuestMenu fungsiVideoGuestMenu = new FungsiVideoGuestMenu(ActivityGuestMenuLandscape.ctx, dbHelp, interfaceVideoImagePromo);
                                fungsiVideoGuestMenu.getVideoRefresh();
                            }

                        }
                    }).show();
                }
            }
        });
        rl_isi = (RelativeLayout)view.findViewById(R.id.rl_isi);
        tx_nomeja = (TextViewSerif)view.findViewById(R.id.txt_orderlist);
        tx_next = (TextViewSerif)view.findViewById(R.id.tx_next);
        tx_oc = (TextViewSerif)view.findViewById(R.id.tx_oc);
        txt_rekomended = (TextViewSerif)view.findViewById(R.id.txt_rekomended);
        txt_rekomended.setTypeface(txt_rekomended.getTypeface(), Typeface.BOLD);
        tx_oc.setTypeface(tx_oc.getTypeface(), Typeface.BOLD);
        tx_next.setTypeface(tx_next.getTypeface(), Typeface.BOLD);
        tx_nomeja.setTypeface(tx_nomeja.getTypeface(), Typeface.BOLD);
        // Shows the table number passed in through the static noMeja.
        tx_nomeja.setText(noMeja);

        ed_search = (EditText)view.findViewById(R.id.ed_search);
        // Runs a search from the keyboard's search action and hides the keyboard; status_cari is
        // set again after carimenu, which already sets it.
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        Log.i(TAG, "onEditorAction: klick ed_search masuk");
                        carimenu(ed_search.getText().toString().trim());
                        status_cari=1;
                        InputMethodManager imm = (InputMethodManager) ActivityGuestMenuLandscape.ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);

                    }
                }
                return false;
            }
        });

        // The clear button is visible only while the field holds text.
        ed_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String teksedit = s.toString();
                if (!teksedit.equals("")) {
                    bt_clear.setVisibility(View.VISIBLE);
                } else if (teksedit.equals("")) {
                    bt_clear.setVisibility(View.GONE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
            }

        });
        bt_search = (RelativeLayout)view.findViewById(R.id.bt_search);
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: klik bt_searchklik");
                // A blank query is ignored here, so pressing the button with an empty field
                // changes nothing.
                if (!ed_search.getText().toString().trim().equals("")) {
                    Log.i(TAG, "onClick: klik bt_searchMasuk");
                    carimenu(ed_search.getText().toString().trim());
                    status_cari = 1;
                    InputMethodManager imm = (InputMethodManager) ActivityGuestMenuLandscape.ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
                }
            }
        });

        bt_clear = (RelativeLayout)view.findViewById(R.id.bt_clear);
        // Clearing also undoes a search: the last tab and the last listKategori entry (the SEARCH
        // RESULT entry that carimenu appended) are removed, then getallmenu(0,1) rebuilds every
        // page from scratch, dropping the search pages, and moves to page 1.
        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: klik bt_clearklik");
                ed_search.setText("");
                if (FrameGuestMenuLandscape.status_cari == 1){
                    ActivityGuestMenuLandscape.actionBar.removeTabAt(ActivityGuestMenuLandscape.listKategori.size()-1);
                    ActivityGuestMenuLandscape.listKategori.remove(ActivityGuestMenuLandscape.listKategori.size()-1);
                    getallmenu(0,1);
                    FrameGuestMenuLandscape.status_cari = 0;
                    FrameGuestMenuLandscape.kata_cari = "";
                }

                InputMethodManager imm = (InputMethodManager) ActivityGuestMenuLandscape.ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
            }
        });

        // Keeps the keyboard closed when the fragment first appears.
        InputMethodManager imm = (InputMethodManager) ActivityGuestMenuLandscape.ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
        bt_kategori = (RelativeLayout)view.findViewById(R.id.bt_kategori);
        bt_kategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        bt_listpesanan= (RelativeLayout)view.findViewById(R.id.coba);
        bt_listpesanan_anim = (RelativeLayout)view.findViewById(R.id.bt_listpesanan_anim);
        Animation anim;
        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.tween);
        bt_listpesanan_anim.startAnimation(anim);
        id_rl = new ArrayList<Integer>();
        // The database must be open before LoadData starts, because gen, carimenu and the tasks
        // all query this static handle.
        dbHelp = new DatabaseHelper(ActivityGuestMenuLandscape.ctx);
        db = dbHelp.getWritableDatabase();
        // Clears the cover item fields that CheckingMenuCover reads; a failure here starts a
        // reconnect reported through handler_status.
        try {
            ActivityGuestMenuLandscape.kodemenu_cover = "";
            ActivityGuestMenuLandscape.jenismenu_cover = "";
            ActivityGuestMenuLandscape.namamenu_cover = "";
            ActivityGuestMenuLandscape.hargamenu_cover = "";

        }catch (Exception e){
            Toast.makeText(ActivityGuestMenuLandscape.ctx, "Connection error. Reconnecting...", Toast.LENGTH_SHORT).show();
            Login_Activity.reconnecting2(handler_status);
        }

        // permitAll lifts the thread policy so blocking work done on the main thread, such as the
        // SQLEksek query that gen runs when getallmenu is posted to the UI thread, does not
        // trigger a StrictMode violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The pager opens on the cover page, where the search bar and legend are not shown.
        rl_search = (RelativeLayout)view.findViewById(R.id.rl_search);
        rl_search.setVisibility(View.GONE);
        rl_legend.setVisibility(View.GONE);

        if (android.os.Build.VERSION.SDK_INT >= 11) {
            new LoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new LoadData().execute();
        }

        // Keeps the header label and the selected action bar tab in step with swiping;
        // onPageSelected receives the pager position, and position 0 is the cover.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Cover page: clear the label, hide search and legend, and select the first tab.
                if (position-1<0){
                    tx_kategori_makanan.setText("");
                    rl_legend.setVisibility(View.GONE);
                    rl_search.setVisibility(View.GONE);
                    viewPager.setCurrentItem(position);
                    ActivityGuestMenuLandscape.actionBar.setSelectedNavigationItem(0);
                    position_sekarang = 0;
                }else{
                    // With no pages built the label falls back to the current search text.
                    if (parentItems.size() == 0) {
                        tx_kategori_makanan.setText(kata_cari);
                    }else if (parentItems.get(position - 1).size() > 0) {
                            tx_kategori_makanan.setText(parentItems.get(position - 1).get(0).getKategori());
                        Log.e(TAG, "onPageSelected: cek Kategori "+parentItems.get(position - 1).get(0).getKategori()+";"+ActivityGuestMenuLandscape.listKategori.get(i).getNama() +";"+
                                ActivityGuestMenuLandscape.actionBar.getSelectedNavigationIndex()+";"+ActivityGuestMenuLandscape.listKategori.get(ActivityGuestMenuLandscape.actionBar.getSelectedNavigationIndex()).getNama());
                        // Search pages carry "Search Result '<query>'" as their category, so it is
                        // reduced to "SEARCH RESULT" to match the tab name that carimenu added.
                        String kategori = parentItems.get(position - 1).get(0).getKategori();
                        if (kategori.contains("Search Result '")) kategori = "SEARCH RESULT";
                            // The tab is changed only when the page's category differs from the
                            // selected tab's name; the loop below then selects the first
                            // listKategori entry with that name, or the SEARCH RESULT entry for
                            // search pages.
                            if (!kategori.equals(ActivityGuestMenuLandscape.listKategori.get(ActivityGuestMenuLandscape.actionBar.getSelectedNavigationIndex()).getNama()) && ( !parentItems.get(position - 1).get(0).getKategori().toUpperCase().contains("SEARCH RESULT") && !ActivityGuestMenuLandscape.listKategori.get(i).getNama().equals("SEARCH RESULT") ||(parentItems.get(position - 1).get(0).getKategori().toUpperCase().contains("SEARCH RESULT") && !ActivityGuestMenuLandscape.listKategori.get(i).getNama().equals("SEARCH RESULT"))) ) {
                                Log.i(TAG, "onPageSelected: cek kategori beda");
                                for (int z=0;z<ActivityGuestMenuLandscape.listKategori.size();z++){
                                    Log.e(TAG, "onPageSelected: cek kategori "+parentItems.get(position - 1).get(0).getKategori()+";"+ActivityGuestMenuLandscape.listKategori.get(i).getNama() +";"+
                                            ActivityGuestMenuLandscape.actionBar.getSelectedNavigationIndex());
                                    if (parentItems.get(position - 1).get(0).getKategori().equals(ActivityGuestMenuLandscape.listKategori.get(z).getNama()) || (parentItems.get(position - 1).get(0).getKategori().toUpperCase().contains("SEARCH RESULT") && ActivityGuestMenuLandscape.listKategori.get(z).getNama().equals("SEARCH RESULT"))) {
                                        // Distance from the previous page; for example moving from
                                        // 5 to 6 gives 1 and sets viewpager_onscroll, while a jump
                                        // from 2 to 9 gives 7 and leaves the flag alone before the
                                        // tab is selected.
                                        int selisih = (position_sekarang - position);
                                        if (selisih<0){ selisih = selisih * -1;}
                                        if (selisih==1) {
                                            Log.i(TAG, "onPageSelected: viewpager_onscroll true");
                                            ActivityGuestMenuLandscape.viewpager_onscroll = true;
                                        }
                                        ActivityGuestMenuLandscape.actionBar.setSelectedNavigationItem(z);
                                        break;
                                    }
                                }
                            }
                        position_sekarang = position;
                    }else {
                        // An empty page list selects the last tab.
                        tx_kategori_makanan.setText("");
                        ActivityGuestMenuLandscape.actionBar.setSelectedNavigationItem(ActivityGuestMenuLandscape.listKategori.size()-1);
                        position_sekarang = position;
                    }
                    // Every page after the cover shows the search bar and legend.
                    rl_legend.setVisibility(View.VISIBLE);
                    rl_search.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;

    }


    /**
     * Builds search-result pages for names containing katacari. If a SEARCH RESULT tab already
     * exists, the earlier result pages are removed from the end of parentItems and rebuilt;
     * otherwise a new tab and listKategori entry are added and the first result page is recorded
     * in id_rl_viewpager. Either way the results are split eight per page, quantities are
     * refreshed and the last tab is selected.
     */
    void carimenu(String katacari) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        // Not cancelable, so the user cannot dismiss it; it is dismissed at the end of this
        // method.
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Searching Menu");
        dialog.show();
        status_cari=1;
        tx_kategori_makanan.setText("Search Result '"+katacari+"'");
        kata_cari = "Search Result '"+katacari+"'";
        int jml_pos=0;
        Log.e(TAG, "carimenu: parentItems size sblm"+parentItems.size());
        boolean kategori_ada = false;
        // Local page list; the static items field used by gen is not touched here.
        ArrayList<MenuItems> items = new ArrayList<MenuItems>();
        for (int jo=0;jo<ActivityGuestMenuLandscape.listKategori.size();jo++){
            if (ActivityGuestMenuLandscape.listKategori.get(jo).getNama().toUpperCase().equals("SEARCH RESULT")){
                kategori_ada = true;
                int pos_search_result_primary = id_rl_viewpager.get(id_rl_viewpager.size()-1);
                Log.e(TAG, "carimenu: parentItems size skr"+parentItems.size());
                // Counts the existing search pages; they are expected to be the last entries of
                // parentItems, because the removal below always takes from the end.
                for (int iu = 0;iu<parentItems.size();iu++) {
                    Log.e(TAG, "carimenu: "+iu);
                    try {
                        Log.e(TAG, "carimenu: "+iu+parentItems.get(iu).get(0).getKategori());
                        if (parentItems.get(iu).get(0).getKategori().toUpperCase().contains("SEARCH RESULT")) {
                            Log.e(TAG, "carimenu: parentItems " + iu);

                            jml_pos = jml_pos+1;
                            Log.e(TAG, "carimenu: jml_pos "+jml_pos);
                        }
                    }catch (Exception e){
                        jml_pos = jml_pos+1;
                    }
                }
                // pos_veiwpager is moved back by the number of removed pages so new pages continue
                // from there.
                pos_veiwpager = pos_veiwpager - jml_pos;
                for (int iu = 0;iu<jml_pos;iu++){
                    parentItems.remove(parentItems.size()-1);
                    Log.e(TAG, "carimenu: parentItems size" + parentItems.size());
                }
                if (pa != null)pa.notifyDataSetChanged();
                // The query text is bound as a LIKE argument with % on both sides, so "nasi"
                // matches any name containing it; in offline mode only rows with autokonversi=1
                // are searched. The '' at index 8 keeps Recommended, OutOfOrder, info and jenis at
                // indexes 9 to 12, the ones the MenuItems constructor below reads, and brgppn at
                // 13 for the discount call.
                String SQL="SELECT k.KodeMenu, k.LinkImage,k.TglUpdate,k.Nama,k.Kategori,k.Restoran,k.Harga,k.PictColor,'',k.Recommended,k.OutOfOrder,k.info,k.jenis,k.brgppn FROM Kategori k WHERE k.Nama like ? AND k.Cabang=? "+
                        ((Setting_variabel_OC.OFFLINE_MODE) ? "and autokonversi=1" : "")+" ";

                Cursor dbCursor = db.rawQuery(SQL, new String[]{"%" + katacari + "%", String.valueOf(Login_Activity.kodeKat)});
                int ix=0;
                while (dbCursor.moveToNext()) {
                    // Once eight items fill a page it is pushed and a new page begins; for 19
                    // matches this gives pages of 8, 8 and 3.
                    if (ix==8) {
                        parentItems.add(items);
                        items = new ArrayList<MenuItems>();
                        pos_veiwpager++;
                        ix=0;
                    }
                    // The list price goes through cariDiskon with the resto or retail tax setting
                    // depending on FungsiCek.cekModeResto, and getHargaDisc gives the final price,
                    // formatted with US grouping, so 25000 becomes "25,000".
                    double harga_ = dbCursor.getDouble(6);
                    FungsiUmum fungsiUmum = new FungsiUmum(ActivityGuestMenuLandscape.ctx);
                    if (FungsiCek.cekModeResto()) {
                        fungsiUmum.cariDiskon(dbCursor.getString(0), harga_, itemdiskon, ActivityGuestMenuLandscape.PriceListIncPPn, ActivityGuestMenuLandscape.PajakPOSResto, dbCursor.getInt(13), ActivityGuestMenuLandscape.isPPN, 3, dbCursor.getInt(12));
                    } else {
                        fungsiUmum.cariDiskon(dbCursor.getString(0), harga_, itemdiskon, ActivityGuestMenuLandscape.PriceListIncPPn, ActivityGuestMenuLandscape.PajakPOSRetail, dbCursor.getInt(13), ActivityGuestMenuLandscape.isPPN, 3, dbCursor.getInt(12));
                    }
                    double harga_jadi = fungsiUmum.getHargaDisc();
                    items.add(new MenuItems(dbCursor.getString(3).trim(), NumberFormat.getNumberInstance(Locale.US).format(harga_jadi), FrameGuestMenuLandscape.getImageEx(dbCursor.getString(1)), dbCursor.getString(0), "ADA", "0", dbCursor.getInt(8), dbCursor.getInt(9), dbCursor.getInt(10), dbCursor.getString(11), dbCursor.getInt(12)));
                    // This label is how onPageSelected and the next search recognise these pages,
                    // by the uppercase "SEARCH RESULT" substring.
                    items.get(ix).setKategori("Search Result '"+katacari+"'");
                    items.get(ix).setJumlahBaru("0");
                    items.get(ix).setJumlahLama("0");
                    ix++;
                }
                dbCursor.close();
                // The last page is added even when empty, so a search with no matches still
                // produces one page.
                parentItems.add(items);
                break;
            }
        }
        if (!kategori_ada){
            // First search: a SEARCH RESULT category and tab are appended, with the hosting
            // activity as the tab listener; the tab is always last, which the clear button relies
            // on when it removes the last tab.
            ActivityGuestMenuLandscape.listKategori.add(new KategoriItems("CARI","SEARCH RESULT","",1));
            ActivityGuestMenuLandscape.actionBar.addTab(ActivityGuestMenuLandscape.actionBar.newTab().setText("SEARCH RESULT").setTabListener((ActionBar.TabListener)ActivityGuestMenuLandscape.ctx));
            // Records the pager position where the search pages start.
            id_rl_viewpager.add(pos_veiwpager);
            int ix=0;
            String SQL="SELECT k.KodeMenu, k.LinkImage,k.TglUpdate,k.Nama,k.Kategori,k.Restoran,k.Harga,k.PictColor,'',k.Recommended,k.OutOfOrder,k.info,k.jenis,k.brgppn FROM Kategori k WHERE k.Nama like ? AND k.Cabang=? "+
                    ((Setting_variabel_OC.OFFLINE_MODE) ? "and autokonversi=1" : "")+" ";
            Cursor dbCursor = db.rawQuery(SQL, new String[]{"%" + katacari + "%", String.valueOf(Login_Activity.kodeKat)});
            while (dbCursor.moveToNext()) {
                if (ix==8) {
                    parentItems.add(items);
                    items = new ArrayList<MenuItems>();
                    pos_veiwpager++;
                    ix=0;
                }

                double harga_ = dbCursor.getDouble(6);
                FungsiUmum fungsiUmum = new FungsiUmum(ActivityGuestMenuLandscape.ctx);
                if (FungsiCek.cekModeResto()) {
                    fungsiUmum.cariDiskon(dbCursor.getString(0), harga_, itemdiskon, ActivityGuestMenuLandscape.PriceListIncPPn, ActivityGuestMenuLandscape.PajakPOSResto, dbCursor.getInt(13), ActivityGuestMenuLandscape.isPPN, 3, dbCursor.getInt(12));
                } else {
                    fungsiUmum.cariDiskon(dbCursor.getString(0), harga_, itemdiskon, ActivityGuestMenuLandscape.PriceListIncPPn, ActivityGuestMenuLandscape.PajakPOSRetail, dbCursor.getInt(13), ActivityGuestMenuLandscape.isPPN, 3, dbCursor.getInt(12));
                }
                double harga_jadi = fungsiUmum.getHargaDisc();
                items.add(new MenuItems(dbCursor.getString(3).trim(), NumberFormat.getNumberInstance(Locale.US).format(harga_jadi), FrameGuestMenuLandscape.getImageEx(dbCursor.getString(1)), dbCursor.getString(0), "ADA", "0", dbCursor.getInt(8), dbCursor.getInt(9), dbCursor.getInt(10), dbCursor.getString(11),dbCursor.getInt(12)));
                items.get(ix).setKategori("Search Result '"+katacari+"'");
                items.get(ix).setJumlahBaru("0");
                items.get(ix).setJumlahLama("0");
                ix++;
            }
            dbCursor.close();
            parentItems.add(items);
        }
        // Notifies the adapter, then forces ReloadPesanan to run so the new items show their
        // ordered quantities.
        if (pa != null)pa.notifyDataSetChanged();
        Setting_variabel_OC.reload_pesanan_landscape = true;
        ReloadPesanan();
        // Jumps to the search tab, which is always the last one.
        ActivityGuestMenuLandscape.actionBar.setSelectedNavigationItem(ActivityGuestMenuLandscape.listKategori.size()-1);
        rl_search.setVisibility(View.VISIBLE);
        rl_legend.setVisibility(View.VISIBLE);
        Log.e(TAG, "carimenu: parentItems size sesudah"+parentItems.size());
        dialog.dismiss();
    }

    /**
     * Full or partial menu reload run from the maintenance menu or after an expired package is
     * removed; it reports failure only through error_reconnecting and always returns null.
     */
    static class LoadDataSync extends AsyncTask<String, String, String> {
        boolean error_reconnecting = false;
        // 0 = full reload from the refresh menu, 1 = rebuild only after an expired package was removed
        int tipe=0;
        public LoadDataSync(int tipe){
            this.tipe=tipe;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            error_reconnecting = false;
            ((Activity) ActivityGuestMenuLandscape.ctx).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            rl_isi_bukumenu.setVisibility(View.GONE);
            ActivityGuestMenuLandscape.tx_loading.setVisibility(View.VISIBLE);

            // Any search is dropped, since getallmenu rebuilds the pages without search results.
            status_cari = 0;
            kata_cari = "";

            // The drawer is locked and the action bar hidden until onPostExecute restores them.
            ActivityGuestMenuLandscape.dLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            ActivityGuestMenuLandscape.status_load_menu = 0;
            ActivityGuestMenuLandscape.actionBar.hide();
            Setting_variabel_OC.reload_menu_landscape = false;
            // Only a full reload clears cached images and marks the portrait menu for reload as
            // well.
            if (tipe==0){
                Setting_variabel_OC.reload_menu_potrait = true;
                FungsiUmum.clearAllGambar();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            String pesan = "";
            // Passing true forces the discount query even for the default discount customer,
            // instead of reusing the list held by Login_Activity.
            pesan = GetBarangDiscount(true);
            if (pesan.equals("ERROR")){
                error_reconnecting = true;
            }else {
                if (tipe==0){
                    // The local category and variant data is cleared and downloadAll refills it;
                    // tipe 1 skips both and rebuilds from rows already stored, after the expired
                    // package row has been deleted.
                    dbHelp.clearDataKategoriVarian(db);
                    pesan = FungsiGetQuery.downloadAll(dbHelp, ActivityGuestMenuLandscape.ctx, null, kodeNota,"","","",true);
                }

                if (pesan.equals("ERROR")) {
                    error_reconnecting = true;
                } else {
                    // The runnable must run on the main thread because getallmenu touches views;
                    // the latch makes this background thread wait until it has finished, so
                    // generateKategori below works on the rebuilt pages.
                    final CountDownLatch latch = new CountDownLatch(1);
                    ((Activity) ActivityGuestMenuLandscape.ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "run: Load UI");
                            try {
                                FungsiGetQuery f = new FungsiGetQuery(ActivityGuestMenuLandscape.ctx);
                                // EmptyStackException is used only to jump to the catch; any
                                // non-empty message from FungsiGetQuery marks the load as failed.
                                if (!f.getPesan().equals("")) {
                                    throw new EmptyStackException();
                                }

                                f.getHargaDanDisc(ActivityGuestMenuLandscape.kodeCust,dbHelp, "", OfflineEnum.RELOAD_ONLINE);
                                if (!f.getPesan().equals("")) {
                                    throw new EmptyStackException();
                                }

                                FungsiGetModifier fg = new FungsiGetModifier(ActivityGuestMenuLandscape.ctx);
                                fg.GetModifier("", 1, "",dbHelp, true);
                                new FungsiGetQuery(ActivityGuestMenuLandscape.ctx).getPriceByQty(dbHelp, true);

                                if (Setting_variabel_OC.OFFLINE_MODE){
                                    image_cover = new FungsiKirimAPIGuestMenuOffline(ActivityGuestMenuLandscape.ctx).getCover();
                                }else {
                                    image_cover = ActivityGuestMenuLandscape.ImageCover;
                                }
                                // An empty configured cover falls back to a random image from
                                // GambarRandomCover; either way the path is turned into a URL by
                                // getImageEx.
                                if (image_cover.equals("")) {
                                    image_cover = getImageEx(ActivityGuestMenuLandscape.GambarRandomCover());
                                } else {
                                    image_cover = getImageEx(image_cover);
                                }
                            } catch (Exception e) {
                                error_reconnecting = true;
                            }
                            if (!error_reconnecting) {
                                String pesan = "";
                                pesan = getallmenu(0, 0);
                                if (pesan.equals("ERROR")) {
                                    error_reconnecting = true;
                                }
                            }
                            // Counted down after both steps; exceptions from the first part are
                            // caught above, so that path always reaches this line and releases the
                            // waiting thread.
                            latch.countDown();
                        }
                    });
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        error_reconnecting = true;
                    }
                    if (!error_reconnecting) {
                        // Category tabs are regenerated only after the pages were rebuilt without
                        // error.
                        pesan = ActivityGuestMenuLandscape.generateKategori();
                        if (pesan.equals("ERROR")) {
                            error_reconnecting = true;
                        }
                    }
                }
            }
            return null;
        }

        @SuppressLint("ResourceAsColor")
        protected void onPostExecute(String file_url) {
            // Restores the action bar and page container hidden in onPreExecute and wires the
            // order list button, which forces ReloadPesanan before opening the order drawer.
            ActivityGuestMenuLandscape.actionBar.show();
            rl_isi_bukumenu.setVisibility(View.VISIBLE);
            rl_isi_bukumenu.setVisibility(View.VISIBLE);
            ActivityGuestMenuLandscape.tx_loading.setVisibility(View.GONE);
            bt_listpesanan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Setting_variabel_OC.reload_pesanan_landscape = true;
                    ReloadPesanan();
                    ActivityGuestMenuLandscape.dLayout.openDrawer(ActivityGuestMenuLandscape.rl_pesanan);
                }
            });
            ActivityGuestMenuLandscape.status_load_menu = 1;
            if (android.provider.Settings.System.getInt(ActivityGuestMenuLandscape.ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                if (!FungsiCek.cekSettingModeGuestMenuSatuMeja()) {
                    ((Activity) ActivityGuestMenuLandscape.ctx).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
            // The search bar and legend stay hidden if the pager is still on the cover page.
            if (viewPager.getCurrentItem() == 0){
                rl_search.setVisibility(View.GONE);
                rl_legend.setVisibility(View.GONE);
            }

            // Tabs are rebuilt from listKategori, which generateKategori refreshed, so any earlier
            // search tab disappears.
            ActivityGuestMenuLandscape.actionBar.removeAllTabs();
            for (int i = 0; i < ActivityGuestMenuLandscape.listKategori.size(); i++) {
                ActivityGuestMenuLandscape.actionBar.addTab(ActivityGuestMenuLandscape.actionBar.newTab().setText(ActivityGuestMenuLandscape.listKategori.get(i).getNama()).setTabListener((ActionBar.TabListener) ActivityGuestMenuLandscape.ctx));
            }
            // On failure a reconnect is started and its result reported by handler_status; on
            // success the ordered quantities are copied onto the new pages.
            if (error_reconnecting){
                Toast.makeText(ActivityGuestMenuLandscape.ctx, "Connection error. Reconnecting", Toast.LENGTH_SHORT).show();
                Login_Activity.reconnecting2(handler_status);
                error_reconnecting = false;
            }else {
                Setting_variabel_OC.reload_pesanan_landscape = true;
                ReloadPesanan();

            }
        }

    }


    /**
     * First load when the fragment is created: reads the order note, prepares discounts, rebuilds
     * the pages and picks the cover image. Unlike LoadDataSync it downloads nothing and does not
     * wait for the UI-thread rebuild.
     */
    class LoadData extends AsyncTask<String, String, String> {
        String pesan="";
        FungsiKirimAPIGuestMenuOffline fungsiKirimAPIGuestMenuOffline;
        boolean error_reconnecting;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ActivityGuestMenuLandscape.dLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            error_reconnecting = false;
            pesan = "";
        }

        @Override
        protected String doInBackground(String... args) {
             fungsiKirimAPIGuestMenuOffline = new FungsiKirimAPIGuestMenuOffline(ActivityGuestMenuLandscape.ctx);
             // Cleared first, so a failed lookup leaves an empty note rather than the previous
             // order's note.
             ActivityGuestMenuLandscape.keteranganOrder = "";
             if (Setting_variabel_OC.OFFLINE_MODE) {
                 ActivityGuestMenuLandscape.keteranganOrder = fungsiKirimAPIGuestMenuOffline.getKeteranganOrder(ActivityGuestMenuLandscape.kodeNota);
             }else {
                 try {

                     SQLEksekPembayaran eks = new SQLEksekPembayaran(ActivityGuestMenuLandscape.ctx);
                     // The note is read with a formatted query; quoteSqlText doubles single quotes
                     // in the nota code, and isnull turns a missing note into an empty string.
                     // With several rows the last one wins.
                     ResultSet rs_keterangan_order = eks.EksekQuery(String.format("select isnull(keteranganOrder,'') from MasterSO where kodenota='%s'",quoteSqlText(ActivityGuestMenuLandscape.kodeNota)),0);
                     while (rs_keterangan_order.next()){
                         ActivityGuestMenuLandscape.keteranganOrder = rs_keterangan_order.getString(1);
                     }
                 }catch (Exception e){
                     // On failure the connection is reset through SetNullConnection2 and the note
                     // stays empty.
                     new SQLEksek(ActivityGuestMenuLandscape.ctx).SetNullConnection2();
                 }
             }
            // false allows the cached discount list to be reused for the default discount
            // customer.
            pesan = GetBarangDiscount(false);
            if (pesan.equals("ERROR")){
                error_reconnecting = true;
            }else {
                ((Activity) ActivityGuestMenuLandscape.ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pesan = getallmenu(0, 0);
                        if (pesan.equals("ERROR")) {
                            error_reconnecting=true;
                        }
                    }
                });
            }
            try {
                if (Setting_variabel_OC.OFFLINE_MODE){
                    image_cover = fungsiKirimAPIGuestMenuOffline.getCover();
                }else {
                    image_cover = ActivityGuestMenuLandscape.ImageCover;
                }
                if (image_cover.equals("")){
                    image_cover = getImageEx(ActivityGuestMenuLandscape.GambarRandomCover());
                }else {
                    image_cover = getImageEx(image_cover);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Shows the pages and the order note, wires the order list button, and allows free
         * rotation only when auto-rotate is on.
         */
        protected void onPostExecute(String file_url) {
            rl_isi_bukumenu.setVisibility(View.VISIBLE);
            ActivityGuestMenuLandscape.edt_keteranganOrder.setText(ActivityGuestMenuLandscape.keteranganOrder);
            ActivityGuestMenuLandscape.tx_loading.setVisibility(View.GONE);
            bt_listpesanan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Setting_variabel_OC.reload_pesanan_landscape = true;
                    ReloadPesanan();
                    ActivityGuestMenuLandscape.dLayout.openDrawer(ActivityGuestMenuLandscape.rl_pesanan);
                }
            });

            ActivityGuestMenuLandscape.status_load_menu = 1;
            if (android.provider.Settings.System.getInt(ActivityGuestMenuLandscape.ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                ((Activity) ActivityGuestMenuLandscape.ctx).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }

            PilihMejaGuestMenu.tampilan_landscape = true;
            Log.e(TAG, "onPostExecute: tampilan_landscape TRUE");
            // In offline mode a failed API call shows a dialog: yes starts a new LoadData, no just
            // refreshes the quantities. Online, a failed step starts a reconnect.
            if (Setting_variabel_OC.OFFLINE_MODE && !fungsiKirimAPIGuestMenuOffline.getSukses()){
                fungsiKirimAPIGuestMenuOffline.showDialogError(new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean isYES) {
                        if (isYES){
                            if (Build.VERSION.SDK_INT >= 11) {
                                new LoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new LoadData().execute();
                            }
                        }else {
                            ReloadPesanan();
                        }
                    }
                });
            }else {
                if (error_reconnecting){
                    Toast.makeText(ActivityGuestMenuLandscape.ctx, "Connection error. Reconnecting...", Toast.LENGTH_SHORT).show();
                    Login_Activity.reconnecting2(handler_status);
                    error_reconnecting = false;
                }else {
                    ReloadPesanan();

                }
            }

        }

    }


    /**
     * Doubles single quotes for use inside a quoted SQL literal, so O'Neil becomes O''Neil; null
     * passes through as null.
     */
    private static String quoteSqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Keeps the text after the last backslash and prefixes Setting_variabel_OC.alamatImage, so
     * C:\img\menu\nasi.jpg becomes alamatImage + "nasi.jpg". A path with no backslash is kept
     * whole, since lastIndexOf returns -1 and +1 gives 0, and null becomes "null".
     */
    private static String getImageEx(String AbsolutePath) {
        if (AbsolutePath == null) {
            AbsolutePath = "null";
        }
        String link_return = AbsolutePath.substring(AbsolutePath.lastIndexOf("\\") + 1, AbsolutePath.length());
        return Setting_variabel_OC.alamatImage + link_return;
    }

    // convert from dp to pixel
    public static int dpToPx(int dp) {
        // Scales by horizontal physical dpi divided by 160 rather than by the logical density;
        // with xdpi 320, 10 dp gives Math.round(10 * 2.0) = 20 px.
        Resources r = ActivityGuestMenuLandscape.ctx.getResources();
        float density = r.getDisplayMetrics().xdpi/ DisplayMetrics.DENSITY_DEFAULT;
        int px = Math.round(dp * density);
        return px;
    }

    /**
     * Recounts the order lines in ActivityGuestMenuLandscape.items and updates the badge views;
     * the count is kept in jml_baru.
     */
    public static void JumlahPesanan(){
        FungsiUmum fungsiUmum = new FungsiUmum(ActivityGuestMenuLandscape.ctx);
        jml_baru = fungsiUmum.getJumlahPesanan(ActivityGuestMenuLandscape.items,rl_jmllistpesanan,tx_jmlpesan);

    }

    /**
     * Runs only while reload_pesanan_landscape is true and clears it first, so repeated calls do
     * nothing until a caller sets the flag again. It regenerates the order drawer data, updates
     * the badge, then recalculates the new (BARU) and old (LAMA) quantities on every displayed
     * item from ActivityGuestMenuLandscape.items.
     */
    public static void ReloadPesanan(){
        long waktuProses = System.currentTimeMillis();
        Log.i(TAG, "ReloadPesanan: "+Setting_variabel_OC.reload_pesanan_landscape);
            if (Setting_variabel_OC.reload_pesanan_landscape){
                Setting_variabel_OC.reload_pesanan_landscape = false;
                ActivityGuestMenuLandscape.generateData(ActivityGuestMenuLandscape.ctx);
                ActivityGuestMenuLandscape.testAdapter.notifyDataSetChanged();
                JumlahPesanan();
                Log.i(TAG, "ReloadPesanan: id_rl_jumlah "+id_rl_jumlah.size());
                Log.i(TAG, "ReloadPesanan: landscape parentitems " + parentItems.size());
                for (int i=0;i<parentItems.size();i++) {
                    for (int j = 0; j < parentItems.get(i).size(); j++) {
                        // Both quantities are reset to "0" first, so an item no longer ordered
                        // shows nothing.
                        parentItems.get(i).get(j).setJumlahBaru("0");
                        parentItems.get(i).get(j).setJumlahLama("0");
                        String kode_paket_pakai = "";
                        // Order lines are walked from last to first; for packages this decides
                        // which component line is found first.
                        for (int k = ActivityGuestMenuLandscape.items.size() - 1; k >= 0; k--) {

                            // A plain item matches lines with the same code that are not part of a
                            // package; BARU quantities add up, so lines of 2 and 1 give "3.0",
                            // since the sum is a double turned into text.
                            if (parentItems.get(i).get(j).getKode().equals(ActivityGuestMenuLandscape.items.get(k).getKode()) && parentItems.get(i).get(j).getJenis() != 3 && ActivityGuestMenuLandscape.items.get(k).getNamaPaket().equals("")) {

                                if (ActivityGuestMenuLandscape.items.get(k).getStatus().equals("BARU")) {
                                    parentItems.get(i).get(j).setJumlahBaru(String.valueOf(Double.parseDouble(parentItems.get(i).get(j).getJumlahBaru()) + Double.parseDouble(ActivityGuestMenuLandscape.items.get(k).getJumlah())));
                                } else if (ActivityGuestMenuLandscape.items.get(k).getStatus().equals("LAMA")) {
                                    // The first LAMA line copies its quantity text as is; later
                                    // ones are added as doubles.
                                    if (!parentItems.get(i).get(j).getJumlahLama().equals("0")) {
                                        parentItems.get(i).get(j).setJumlahLama(String.valueOf(Double.parseDouble(parentItems.get(i).get(j).getJumlahLama()) + Double.parseDouble(ActivityGuestMenuLandscape.items.get(k).getJumlah())));
                                    } else {
                                        parentItems.get(i).get(j).setJumlahLama(ActivityGuestMenuLandscape.items.get(k).getJumlah());
                                    }

                                }
                            } else if (parentItems.get(i).get(j).getJenis() == 3) {
                                if (parentItems.get(i).get(j).getKode().equals(ActivityGuestMenuLandscape.items.get(k).getKodePaket())) {
                                    if (kode_paket_pakai.equals("")) {
                                        kode_paket_pakai = ActivityGuestMenuLandscape.items.get(k).getKode();
                                        if (ActivityGuestMenuLandscape.items.get(k).getStatus().equals("BARU")) {
                                            // The first matching component line sets the quantity
                                            // rather than adding to it.
                                            parentItems.get(i).get(j).setJumlahBaru(ActivityGuestMenuLandscape.items.get(k).getJumlah_Paket());

                                        } else if (ActivityGuestMenuLandscape.items.get(k).getStatus().equals("LAMA")) {
                                            parentItems.get(i).get(j).setJumlahLama(ActivityGuestMenuLandscape.items.get(k).getJumlah_Paket());

                                        }
                                    } else if (kode_paket_pakai.equals(ActivityGuestMenuLandscape.items.get(k).getKode())) {

                                        if (ActivityGuestMenuLandscape.items.get(k).getStatus().equals("BARU")) {
                                            parentItems.get(i).get(j).setJumlahBaru("" + (Double.parseDouble(parentItems.get(i).get(j).getJumlahBaru()) + Double.parseDouble(ActivityGuestMenuLandscape.items.get(k).getJumlah_Paket())));

                                        } else if (ActivityGuestMenuLandscape.items.get(k).getStatus().equals("LAMA")) {
                                            if (!parentItems.get(i).get(j).getJumlahLama().toString().equals("0")) {
                                                parentItems.get(i).get(j).setJumlahLama("" + (Double.parseDouble(parentItems.get(i).get(j).getJumlahLama()) + Double.parseDouble(ActivityGuestMenuLandscape.items.get(k).getJumlah_Paket())));
                                            } else {
                                                parentItems.get(i).get(j).setJumlahLama(ActivityGuestMenuLandscape.items.get(k).getJumlah_Paket());

                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }

                // Redraws the pages so the new quantities appear.
                if (pa != null)pa.notifyDataSetChanged();
            }

        Log.i(TAG, "ReloadPesanan: reloadpesanan timer "+(System.currentTimeMillis()-waktuProses)+"milliseconds");
    }


    /**
     * Fills itemdiskon and returns "" on success or "ERROR" on any exception, including a null
     * kodeCust. For the default discount customer without reload it reuses the same list object as
     * Login_Activity.itemdiskon; otherwise it runs getHargaDanDisc, online or offline, and adds
     * every entry of Login_Activity.itemdiskon to a new list.
     */
    public static String GetBarangDiscount(boolean reload){

        String pesan = "";

            itemdiskon = new ArrayList<ItemMenuDiskon>();
            try {
                if (kodeCust.equals(Setting_variabel_OC.kodecust_disc) && !reload){
                    itemdiskon = Login_Activity.itemdiskon;
                }else {
                    FungsiGetQuery f = new FungsiGetQuery(ActivityGuestMenuLandscape.ctx);
                    if (!f.getPesan().equals("")) {
                        throw new EmptyStackException();
                    }

                    f.getHargaDanDisc(ActivityGuestMenuLandscape.kodeCust, dbHelp, "", Setting_variabel_OC.OFFLINE_MODE ? OfflineEnum.RELOAD_OFFLINE : OfflineEnum.RELOAD_ONLINE);
                    if (!f.getPesan().equals("")) {
                        throw new EmptyStackException();
                    }


                    itemdiskon.addAll(Login_Activity.itemdiskon);
                }
            } catch (Exception e) {
                pesan="ERROR";
            }


        return  pesan;
    }

    /**
     * Rebuilds every page from zero: resets counters and id lists, then calls gen for FAVORITE,
     * RECOMMENDED and PACKAGE when those sections are enabled, followed by every variant category
     * of jenis 1 and then jenis 2 in urutan order. Only the FAVORITE call's result is returned;
     * errors in the other sections are just logged.
     */
    static String getallmenu(int tab,int posisi_viewpager){
        pos_pesanan_cek_lama=0;
        pos_pesanan_cek=0;
        // Old page views are removed before parentItems is replaced, so no page keeps showing
        // items from the previous list.
        viewPager.removeAllViews();
        parentItems = new ArrayList<ArrayList<MenuItems>>();
        id_rl_jumlah_lama=new ArrayList<Integer>();
        id_tx_jumlah_lama=new ArrayList<Integer>();
        id_rl_jumlah=new ArrayList<Integer>();
        id_tx_jumlah=new ArrayList<Integer>();
        id_rl = new ArrayList<Integer>();
        id_rl_isi = new ArrayList<Integer>();
        id_rl_viewpager = new ArrayList<Integer>();
        id=1;
        rlid = 0;
        idrl_jml=0;
        idtx_jml=0;
        j=0;
        pos_items=0;
        // Position 0 is the cover, so the first menu page is 1.
        pos_veiwpager = 1;
        String pesan = "";
        if (ActivityGuestMenuLandscape.kategori_favorit) {
            pesan = gen("1", "FAVORITE",1, 1);
        }
        if (ActivityGuestMenuLandscape.kategori_recommended){
            gen("2","RECOMMENDED",2,1);
        }
        if (ActivityGuestMenuLandscape.kategori_paket){
            gen("PACKAGE","PACKAGE",4,3);
        }
        for (int jenis=1;jenis<=2;jenis++) {
            // Variant column 0 is the category code, 1 its display name and 3 the value passed to
            // gen as jenis.
            String paket = "select * from varian where Cabang=? and jenis=? order by urutan asc";
            dbCursor = db.rawQuery(paket, new String[]{String.valueOf(Login_Activity.kodeKat), String.valueOf(jenis)});
            while (dbCursor.moveToNext()) {
                String kat = dbCursor.getString(1);
                gen(dbCursor.getString(0), kat, 3,dbCursor.getInt(3));
            }
            dbCursor.close();
        }
        pos_items = 0;
        // A new adapter is created only when pages exist; with none, pa and the pager's adapter
        // are left as they were.
        if (parentItems.size()>0){
            pa = new GuestMenuPagerAdapterLandscape(ActivityGuestMenuLandscape.ctx, parentItems, ActivityGuestMenuLandscape.namamenu_cover, ActivityGuestMenuLandscape.hargamenu_cover, ActivityGuestMenuLandscape.kodeNota);
            viewPager.setAdapter(pa);
            // tab 1 jumps to the start page of a category; the index into id_rl_viewpager is
            // posisi_viewpager minus the number of enabled sections among FAVORITE and
            // RECOMMENDED, so with both enabled and posisi 4 it reads entry 2.
            if (tab == 1) {
                status_cari = 0;
                kata_cari = "";
                ActivityGuestMenuLandscape.dLayout.closeDrawers();
                rl_search.setVisibility(View.VISIBLE);
                rl_legend.setVisibility(View.VISIBLE);
                if ( (!ActivityGuestMenuLandscape.kategori_favorit && !ActivityGuestMenuLandscape.kategori_recommended)){
                    viewPager.setCurrentItem(id_rl_viewpager.get(posisi_viewpager));
                    tx_kategori_makanan.setText(parentItems.get(id_rl_viewpager.get(posisi_viewpager) - 1).get(0).getKategori());
                }else if ( (ActivityGuestMenuLandscape.kategori_favorit && !ActivityGuestMenuLandscape.kategori_recommended) ||(!ActivityGuestMenuLandscape.kategori_favorit && ActivityGuestMenuLandscape.kategori_recommended)){
                    viewPager.setCurrentItem(id_rl_viewpager.get(posisi_viewpager-1));
                    tx_kategori_makanan.setText(parentItems.get(id_rl_viewpager.get(posisi_viewpager-1) - 1).get(0).getKategori());

                }else {
                    viewPager.setCurrentItem(id_rl_viewpager.get(posisi_viewpager-2));
                    tx_kategori_makanan.setText(parentItems.get(id_rl_viewpager.get(posisi_viewpager-2) - 1).get(0).getKategori());
                }

            }else {
                if (parentItems != null && parentItems.size()!=0) {
                    tx_kategori_makanan.setText("");
                    // tab 0 with posisi 1 shows page 1 and the search bar; tab 0 with any other
                    // posisi stays on the cover.
                    if (posisi_viewpager == 1) {
                        rl_search.setVisibility(View.VISIBLE);
                        rl_legend.setVisibility(View.VISIBLE);
                        viewPager.setCurrentItem(1);
                    }
                }
            }
        }



        return pesan;

    }

    /**
     * Appends the pages of one menu section to parentItems and advances pos_veiwpager by the
     * number of pages added. tipe 1 is the favorites query through SQLEksek, 2 recommended items,
     * 3 one category selected by code kat and jenis, anything else the PAKET category; kat1 is the
     * label put on the items.
     */
    public static String gen(String kat,String kat1,int tipe,int jenis){
        String pesan = "";
        final SQLiteDatabase db = dbHelp.getWritableDatabase();
        // Favorites: the ten best-selling item codes over the 90 days up to @tgl, summed from
        // non-cancelled pre-POS notes and from SO notes whose seventh character is K. Each one's
        // price is the best match from the six priority levels, branch before group and price list
        // before segment and customer price.
        if (tipe==1){
            try{
                items = new ArrayList<MenuItems>();
                SQLEksek mysql = new SQLEksek(ActivityGuestMenuLandscape.ctx);
                String SQL = "";
                int harga = 0;
                // best sellers of the last 90 days (pre-POS and SO), with price per customer / segment / branch priority
                SQL = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"
                        + Login_Activity.kodeKat + "'  declare @tgl datetime, @pajakposretail varchar(2) "
                        + FungsiGetQuery.getSetVarTgl() + " select @pajakposretail=PajakPOSRetail from #kategori ";
                SQL += " if (select object_id('tempdb..#TempHrgbrgOptimasi')) is not null drop table #TempHrgbrgOptimasi  if (select object_id('tempdb..#tempfavorite')) is not null drop table #tempfavorite  if (select object_id('tempdb..#tempfavorite1')) is not null drop table #tempfavorite1  select d.* into #tempfavorite1  from (  select d.brg, (d.jml*d.rasio) as  total  from masterprepos m, detailprepos d  where m.kodenota=d.kodenota and m.keterangan not like '%<BATAL>%'  and m.tgl between cast(:Tgl as datetime)-90 and :Tgl  Union All  select d.brg, (d.jml*d.rasio) as  total  from masterSO m, detailSO d  where m.kodenota=d.kodenota and m.keterangan not like '%<BATAL>%'  and m.tgl between cast(:Tgl as datetime)-90 and :Tgl  and substring(m.kodenota,7,1) like '%K%'  ) d ";
                SQL += " select top :n brg, sum(total) as  total  into #tempfavorite  from #tempfavorite1 group by brg  order by sum(total) desc ";
                SQL += "SELECT Priority=6, b.Brg, b.Tgl, HrgSatuan=b.HrgJual into #TempHrgbrgOptimasi  FROM BrgPrice b,#tempfavorite t, kategori k  WHERE t.Brg*=b.brg AND b.Tgl<=:Tgl  AND b.MataUang=:MataUang AND b.Rasio=:Rasio and b.Cabang=k.cabang  UNION ALL  SELECT Priority=5, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan  FROM dbo.BrgCustSegment b,#tempfavorite t, kategori k  WHERE t.Brg*=b.brg AND b.SegCust=:Segment AND b.Tgl<=:Tgl  AND b.MataUang=:MataUang AND b.Rasio=:Rasio and b.Cabang=k.cabang  UNION ALL  SELECT Priority=4, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan  FROM dbo.BrgCust b,#tempfavorite t, kategori k  WHERE t.Brg*=b.brg AND b.Cust=:Cust  AND b.Tgl<=:Tgl  AND b.MataUang=:MataUang AND b.Rasio=:Rasio and b.Cabang=k.cabang  UNION ALL  SELECT Priority=3, b.Brg, b.Tgl, HrgSatuan=b.HrgJual  FROM BrgPrice b,#tempfavorite t, kategori k  WHERE t.Brg*=b.brg AND b.Tgl<=:Tgl  AND b.MataUang=:MataUang AND b.Rasio=:Rasio and b.Cabang=k.grup  UNION ALL  SELECT Priority=2, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan  FROM dbo.BrgCustSegment b,#tempfavorite t, kategori k  WHERE t.Brg*=b.brg AND b.SegCust=:Segment AND b.Tgl<=:Tgl  AND b.MataUang=:MataUang AND b.Rasio=:Rasio and b.Cabang=k.grup  UNION ALL  SELECT Priority=1, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan  FROM dbo.BrgCust b,#tempfavorite t, kategori k  WHERE t.Brg*=b.brg AND b.Cust=:Cust  AND b.Tgl<=:Tgl  AND b.MataUang=:MataUang AND b.Rasio=:Rasio and b.Cabang=k.grup ";
                SQL += " select distinct b.kode,b.keterangan,b.gambarthumbnail as gambar,isnull(kc.Gudang,'') as Gudang,    (SELECT top 1 isnull(x.HrgSatuan,0) HrgSatuan FROM #TempHrgbrgOptimasi x WHERE x.brg=b.kode ORDER BY x.Priority,x.Tgl desc) HrgBrg    , b.PictColor, b.fontcolor    from barang b,#tempfavorite x ,   (SELECT     p.Brg, p.Gudang, p.StokAkhir AS StokAktif, s.StokLimit, s.TglEntry                        FROM  PeriodeBrg p,    (SELECT MAX(Periode) AS Periode, Brg,Gudang    FROM PeriodeBrg P, #Kategori K    WHERE P.BRG like k.branch +'%'                        GROUP BY Brg, Gudang                        ) x, StokLimit s WHERE                        p.Periode = x.Periode AND p.Brg = x.Brg AND p.Gudang = x.Gudang                          and p.Brg = s.Brg AND p.Gudang = s.Gudang) s,    #kategori k, brgkategori bk, kitchen kc    where b.kode=x.brg and s.brg=b.kode    and (( b.autokonversi=1) or (b.autokonversi=0 and s.stokaktif>0))   and b.kode like k.branch + '%' and b.golongan>=1    and b.kategori=bk.kode and bk.setprint*=kc.kode and kc.cabang=*k.cabang ";
                SQL += " if (select object_id('tempdb..#TempHrgbrgOptimasi')) is not null drop table #TempHrgbrgOptimasi  if (select object_id('tempdb..#tempfavorite')) is not null drop table #tempfavorite  if (select object_id('tempdb..#tempfavorite1')) is not null drop table #tempfavorite1  if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori ";
                // Placeholders are swapped for literals: :n becomes (10), :MataUang 'IDR', :Rasio
                // 1, :Cust the quoted customer code, :Segment an empty string, and :Tgl the @tgl
                // variable set by getSetVarTgl.
                String SQLf = SQL.replaceAll(Pattern.quote(":n"), "(10)");
                SQLf = SQLf.replaceAll(Pattern.quote(":MataUang"), String.format("'%s'", "IDR"));
                SQLf = SQLf.replaceAll(Pattern.quote(":Rasio"), "1");
                SQLf = SQLf.replaceAll(Pattern.quote(":Cust"), String.format("'%s'", quoteSqlText(ActivityGuestMenuLandscape.kodeCust)));
                SQLf = SQLf.replaceAll(Pattern.quote(":Segment"), String.format("'%s'", ""));
                SQLf = SQLf.replaceAll(Pattern.quote(":Tgl"), "@tgl");
                Log.e("q", SQLf);
                ResultSet rs = mysql.EksekQuery(SQLf, 0);
                Log.e(TAG, "gen: masuk favorite");
                int ix=0;
                while (rs.next()) {
                    // Same eight-per-page split as the other sections; ten favorites give pages of
                    // 8 and 2.
                    if (ix==8){
                        parentItems.add(items);
                        items = new ArrayList<MenuItems>();
                        pos_veiwpager++;
                        ix=0;
                    }

                    Log.e(TAG, "gen: masuk favorite while");
                    // Each row returned is added only if a jenis 1 row for that code exists
                    // locally; the local row supplies Recommended and OutOfOrder, and a code
                    // missing locally adds nothing.
                    Cursor dbCursor = FrameGuestMenuLandscape.db.rawQuery("SELECT Recommended,OutOfOrder FROM Kategori WHERE KodeMenu=? AND Cabang=? and jenis=1", new String[]{rs.getString(1), String.valueOf(Login_Activity.kodeKat)});
                    while (dbCursor.moveToNext()) {
                        // JDBC columns are 1-based: 1 is the item code, 2 the name, 3 the
                        // thumbnail, 5 the price and 6 PictColor.
                        harga = rs.getInt(5);
                        for (int d=0;d<itemdiskon.size();d++){
                            if (rs.getString(1).equals(itemdiskon.get(d).getKodeBrg())){
                                // both percentage discounts are taken from the same base price
                                int potonganP2 = 0;
                                if (itemdiskon.get(d).getDiscP2() != 0){
                                    // The cast drops fractions; with a base of 20000, DiscP2 10
                                    // and DiscP3 5, the cuts are 2000 and 1000.
                                    potonganP2 = (int) (harga * itemdiskon.get(d).getDiscP2()/100) ;
                                }
                                int potonganP3 = 0;
                                if (itemdiskon.get(d).getDiscP3() != 0){
                                    potonganP3 = (int) (harga * itemdiskon.get(d).getDiscP3()/100);
                                }
                                int persentase = 0;
                                // persentase sums DiscN2 and DiscN3 as flat amounts; adding DiscN2
                                // 1000 to the example above gives 20000 - (2000 + 1000 + 1000) =
                                // 16000.
                                if (itemdiskon.get(d).getDiscN2() != 0){
                                    persentase = (int) (persentase + itemdiskon.get(d).getDiscN2());
                                }
                                if (itemdiskon.get(d).getDiscN3() != 0){
                                    persentase = (int) (persentase + itemdiskon.get(d).getDiscN3());
                                }
                                harga = harga - (potonganP2 + potonganP3 + persentase);
                            }
                        }
                        items.add(new  MenuItems(rs.getString(2).trim(), NumberFormat.getNumberInstance(Locale.US).format(harga), FrameGuestMenuLandscape.getImageEx(rs.getString(3)), rs.getString(1), "ADA", "0", rs.getInt(6),dbCursor.getInt(0),dbCursor.getInt(1),"",1));
                    }
                    dbCursor.close();
                    // ix advances only when this row actually added an item, so skipped codes
                    // leave no gap in the page.
                    if (items.size() > ix) {
                        items.get(ix).setKategori("FAVORITE");
                        items.get(ix).setJumlahBaru("0");
                        items.get(ix).setJumlahLama("0");
                        ix++;
                    }
                }

                // The last partial page is kept only if it has items, and it also advances
                // pos_veiwpager.
                if (items.size()>0) {
                    parentItems.add(items);
                    pos_veiwpager++;
                }


            }catch (Exception e){
                pesan = "ERROR";
                if (e.getMessage() == null){
                    Log.e(TAG, "gen: ERROR FAVORITE NULL");
                }else {
                    Log.e(TAG, "gen: ERROR FAVORITE" + e.getMessage());
                }

            }
        }else {
            try {
                items = new ArrayList<MenuItems>();
                String SQL = "";
                // In offline mode only rows with autokonversi=1 are listed, except that a category
                // query with jenis 2 is never filtered.
                String konversi = " and autokonversi=1";
                String[] sqlArgs;
                if (tipe==2){
                    // Recommended items are joined to varian so only items whose category exists
                    // for the branch appear; here index 8 is NamaKat and index 11 is info.
                    SQL="SELECT k.KodeMenu, k.LinkImage,k.TglUpdate,k.Nama,k.Kategori,k.Restoran,k.Harga,k.PictColor,v.NamaKat,k.Recommended,k.OutOfOrder,k.info,k.brgppn FROM Kategori k, varian v WHERE k.Recommended=1 AND k.kategori=v.KodeKat AND k.Cabang=v.Cabang AND v.Cabang=? and v.jenis=k.jenis "+
                            ((!Setting_variabel_OC.OFFLINE_MODE)  ? "" : konversi)+" order by upper(k.nama), k.nama ";
                    sqlArgs = new String[]{String.valueOf(Login_Activity.kodeKat)};
                }else if(tipe==3){
                    SQL="SELECT k.KodeMenu, k.LinkImage,k.TglUpdate,k.Nama,k.Kategori,k.Restoran,k.Harga,k.PictColor,k.Recommended,k.OutOfOrder,k.info,k.jenis,k.brgppn FROM Kategori k WHERE k.Kategori = ? AND k.Cabang=? and jenis="+jenis+  ((jenis==2) || (!Setting_variabel_OC.OFFLINE_MODE) ? "" : konversi)+ " order by upper(k.nama), k.nama";
                    sqlArgs = new String[]{kat, String.valueOf(Login_Activity.kodeKat)};
                }else {
                    SQL="SELECT k.KodeMenu, k.LinkImage,k.TglUpdate,k.Nama,k.Kategori,k.Restoran,k.Harga,k.PictColor,k.Recommended,k.OutOfOrder,k.info,k.jenis,k.brgppn FROM Kategori k WHERE k.Kategori = '" + "PAKET" + "' AND " +
                            " k.Cabang=? and k.jenis="+jenis+  ((!Setting_variabel_OC.OFFLINE_MODE) ? "" : konversi)+ " order by upper(k.nama), k.nama";
                    sqlArgs = new String[]{String.valueOf(Login_Activity.kodeKat)};
                }

                Cursor dbCursor = db.rawQuery(SQL, sqlArgs);
                // The category's first page is recorded only if it has rows, so empty categories
                // take no entry in id_rl_viewpager.
                if (dbCursor.getCount() > 0){
                    id_rl_viewpager.add(pos_veiwpager);
                    Log.e(TAG, "gen: id_rl_viewpager"+pos_veiwpager+";"+kat1);
                }
                int ix=0;
                while (dbCursor.moveToNext()) {
                    if (ix==8){
                        parentItems.add(items);
                        items = new ArrayList<MenuItems>();
                        pos_veiwpager++;
                        ix=0;
                    }

                    double harga_ = dbCursor.getDouble(6);
                    FungsiUmum fungsiUmum = new FungsiUmum(ActivityGuestMenuLandscape.ctx);
                    if (FungsiCek.cekModeResto()) {
                        // Index 12 is brgppn in all three query layouts, so the same discount call
                        // serves every type; the jenis argument is the one passed to gen.
                        fungsiUmum.cariDiskon(dbCursor.getString(0), harga_, itemdiskon, ActivityGuestMenuLandscape.PriceListIncPPn, ActivityGuestMenuLandscape.PajakPOSResto, dbCursor.getInt(12), ActivityGuestMenuLandscape.isPPN, 3,jenis);
                    } else {
                        fungsiUmum.cariDiskon(dbCursor.getString(0), harga_, itemdiskon, ActivityGuestMenuLandscape.PriceListIncPPn, ActivityGuestMenuLandscape.PajakPOSRetail, dbCursor.getInt(12), ActivityGuestMenuLandscape.isPPN, 3,jenis);
                    }
                    double harga_jadi = fungsiUmum.getHargaDisc();
                    if (tipe == 2){
                        items.add(new  MenuItems(dbCursor.getString(3).trim(), NumberFormat.getNumberInstance(Locale.US).format(harga_jadi), FrameGuestMenuLandscape.getImageEx(dbCursor.getString(1)), dbCursor.getString(0), "ADA", "0", dbCursor.getInt(8),dbCursor.getInt(9),dbCursor.getInt(10),dbCursor.getString(11),1));
                    }else if (tipe==3){
                        items.add(new MenuItems(dbCursor.getString(3).trim(), NumberFormat.getNumberInstance(Locale.US).format(harga_jadi), FrameGuestMenuLandscape.getImageEx(dbCursor.getString(1)), dbCursor.getString(0), "ADA", "0", dbCursor.getInt(7),dbCursor.getInt(8),dbCursor.getInt(9),dbCursor.getString(10),dbCursor.getInt(11)));

                    }else {
                        items.add(new MenuItems(dbCursor.getString(3).trim(), NumberFormat.getNumberInstance(Locale.US).format(harga_jadi), FrameGuestMenuLandscape.getImageEx(dbCursor.getString(1)), dbCursor.getString(0), "ADA", "0", dbCursor.getInt(7),dbCursor.getInt(8),dbCursor.getInt(9),dbCursor.getString(10),3));
                    }
                    // Items whose index 11 is 1 or 3 keep the plain label and others get " -
                    // SERVICE"; tipe 2 is listed separately because its query puts info, not
                    // jenis, at index 11.
                    if (dbCursor.getInt(11) == 1||dbCursor.getInt(11)==3 || tipe == 2){
                        items.get(ix).setKategori(kat1);
                    }else{
                        items.get(ix).setKategori(kat1+" - SERVICE");
                    }
                    items.get(ix).setJumlahBaru("0");
                    items.get(ix).setJumlahLama("0");
                    Log.e(TAG, "gen: nama barang list"+items.get(ix).getTitle()+";"+items.get(ix).getKategori()+";"+items.get(ix).getLink());
                    ix++;
                }

                if(items.size()>0){
                    parentItems.add(items);
                    pos_veiwpager++;
                }
                dbCursor.close();
            } catch (Exception e) {
                Log.e(TAG, "gen: Q gen() item"+e.toString() );
            }
        }
        return pesan;
    }

    /**
     * Rechecks the cover item before opening it: jenis "1" checks its recommended and out-of-order
     * state, jenis "3" checks whether the package is still valid, and any other jenis checks
     * nothing and goes ahead.
     */
    static class CheckingMenuCover extends AsyncTask<String, String, String> {
        String pesan="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ActivityGuestMenuLandscape.ctx);
            pDialog.setMessage("Checking menu. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... args) {
            if (ActivityGuestMenuLandscape.jenismenu_cover.equals("1")){
                pesan = ActivityGuestMenuLandscape.CekRecommendedOutOfOrder(db,ActivityGuestMenuLandscape.kodemenu_cover);
            }else if (ActivityGuestMenuLandscape.jenismenu_cover.equals("3")){
                pesan = ActivityGuestMenuLandscape.CekPaketBerlaku(db,ActivityGuestMenuLandscape.kodemenu_cover);
            }
            return null;
        }

        protected void onPostExecute(String file_url) {

            // Any reply containing ERROR closes the dialog and starts a reconnect.
            if (pesan.contains("ERROR")){
                pDialog.dismiss();
                Toast.makeText(ActivityGuestMenuLandscape.ctx, "Conneection error. Reconnecting...", Toast.LENGTH_SHORT).show();
                Login_Activity.reconnecting2(handler_status);
            }else {
                ReloadPesanan();
                Intent pindah_halaman = new Intent(ActivityGuestMenuLandscape.ctx, ActivityGuestMenuLandscape.class);
                pindah_halaman.putExtra("KodeMenu", ActivityGuestMenuLandscape.kodemenu_cover);
                pindah_halaman.putExtra("noMeja", noMeja);
                pindah_halaman.putExtra("kodeMeja", kodeMeja);
                pindah_halaman.putExtra("kodeNota", kodeNota);
                pindah_halaman.putExtra("kodeCust", kodeCust);
                pindah_halaman.putExtra("status", "buku");
                pindah_halaman.putExtra("rl_jml", "tidak_ada");
                pindah_halaman.putExtra("tx_jml", "tidak_ada");
                pindah_halaman.putExtra("jenis", ActivityGuestMenuLandscape.jenismenu_cover);
                // For a package an empty reply is taken as expired: after a warning the row is
                // deleted from Kategori and LoadDataSync(1) rebuilds the menu without downloading.
                if (ActivityGuestMenuLandscape.jenismenu_cover.equals("3") && pesan.equals("")) {
                    pDialog.dismiss();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGuestMenuLandscape.ctx);
                    builder.setTitle("Warning");
                    builder.setCancelable(false);
                    builder.setMessage("Package " + ActivityGuestMenuLandscape.namamenu_cover + " has expired");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            db.execSQL("DELETE FROM Kategori WHERE KodeMenu=? AND Cabang=? AND Jenis=3", new Object[]{ActivityGuestMenuLandscape.kodemenu_cover, String.valueOf(Login_Activity.kodeKat)});
                            if (Build.VERSION.SDK_INT >= 11) {
                                new LoadDataSync(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new LoadDataSync(1).execute();
                            }
                        }
                    });
                    builder.show();
                } else {
                    ActivityGuestMenuLandscape.ctx.startActivity(pindah_halaman);
                }
            }
        }

    }
    /**
     * Rechecks a tapped menu item, then opens ActivityDetailMenu or reports an expired package.
     * The tapped view's tag must be "page;index;rl;tx", where page and index address parentItems
     * (page 0 is the first menu page, not the cover) and the last two parts are passed on as
     * extras.
     */
    class  CheckingMenu extends AsyncTask<String,String,String>{
        View view;
        ImageView iv_oos;
        RelativeLayout rl_recommended;
        int sukses = 0;
        int rekomended,oos;
        String roos="",cpb="";
        String[] split_pos;
        String link;
        String menu;
        String harga;
        public CheckingMenu(View v, RelativeLayout rl_recommended, ImageView iv_oos){
            this.view = v;
            this.iv_oos = iv_oos;
            this.rl_recommended = rl_recommended;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ActivityGuestMenuLandscape.ctx);
            pDialog.setMessage("Checking menu. Please wait");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String position = (String) view.getTag();
            Log.e(TAG, "doInBackground: position " + position);
            // For example the tag "2;5;r;t" selects parentItems.get(2).get(5); a tag with fewer
            // than four parts fails later when the extras are read.
            split_pos = position.split(";");

            link = parentItems.get(Integer.parseInt(split_pos[0])).get(Integer.parseInt(split_pos[1])).getLink();
            menu = parentItems.get(Integer.parseInt(split_pos[0])).get(Integer.parseInt(split_pos[1])).getKode();
            harga = parentItems.get(Integer.parseInt(split_pos[0])).get(Integer.parseInt(split_pos[1])).getHarga();
            if (parentItems.get(Integer.parseInt(split_pos[0])).get(Integer.parseInt(split_pos[1])).getJenis() == 1) {
                // The reply is expected as "recommended;outOfOrder", so "1;0" shows the
                // recommended badge and hides the out-of-order mark.
                String ROOS = ActivityGuestMenuLandscape.CekRecommendedOutOfOrder(db, menu);
                if (ROOS.contains("ERROR")) {
                    sukses = 0;
                } else {
                        sukses = 1;
                        String[] arrROOS = ROOS.split(";");
                        rekomended = Integer.parseInt(arrROOS[0]);
                        oos = Integer.parseInt(arrROOS[1]);
                }

            } else {
                // Items other than jenis 1 are shown as neither recommended nor out of order;
                // packages (jenis 3) also have to pass CekPaketBerlaku.
                sukses = 1;
                if (parentItems.get(Integer.parseInt(split_pos[0])).get(Integer.parseInt(split_pos[1])).getJenis() == 3) {
                    cpb = ActivityGuestMenuLandscape.CekPaketBerlaku(db,menu);
                    if (cpb.contains("ERROR")){
                        sukses = 0;
                    }else {
                        sukses = 1;
                    }
                }
                rekomended = 0;
                oos = 0;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Released so another item can be tapped once this check is done.
            ActivityGuestMenuLandscape.klik_button = false;
            if (sukses == 1) {
                ReloadPesanan();
                // The badges and the item's own flags are updated together, so they still match
                // after the adapter is notified.
                if (rekomended == 1) {
                    rl_recommended.setVisibility(View.VISIBLE);
                    parentItems.get(Integer.parseInt(split_pos[0])).get(Integer.parseInt(split_pos[1])).setRecommended(1);
                } else {
                    rl_recommended.setVisibility(View.GONE);
                    parentItems.get(Integer.parseInt(split_pos[0])).get(Integer.parseInt(split_pos[1])).setRecommended(0);

                }
                if (oos == 1) {
                    iv_oos.setVisibility(View.VISIBLE);
                    parentItems.get(Integer.parseInt(split_pos[0])).get(Integer.parseInt(split_pos[1])).setOutOfOrder(1);
                } else {
                    iv_oos.setVisibility(View.GONE);
                    parentItems.get(Integer.parseInt(split_pos[0])).get(Integer.parseInt(split_pos[1])).setOutOfOrder(0);
                }
                Intent pindah_halaman = new Intent(ActivityGuestMenuLandscape.ctx, ActivityDetailMenu.class);
                pindah_halaman.putExtra("KodeMenu", menu);
                pindah_halaman.putExtra("noMeja", noMeja);
                pindah_halaman.putExtra("kodeMeja", kodeMeja);
                pindah_halaman.putExtra("kodeNota", kodeNota);
                pindah_halaman.putExtra("kodeCust", kodeCust);
                pindah_halaman.putExtra("link", link);
                pindah_halaman.putExtra("harga", harga);
                pindah_halaman.putExtra("jml_pesanan", parentItems.get(Integer.parseInt(split_pos[0])).get(Integer.parseInt(split_pos[1])).getJumlahBaru());
                pindah_halaman.putExtra("status", "buku");
                pindah_halaman.putExtra("rl_jml", split_pos[2]);
                pindah_halaman.putExtra("tx_jml", split_pos[3]);
                pindah_halaman.putExtra("i", split_pos[0]);
                pindah_halaman.putExtra("j", split_pos[1]);
                pindah_halaman.putExtra("jenis", ""+parentItems.get(Integer.parseInt(split_pos[0])).get(Integer.parseInt(split_pos[1])).getJenis());
                if (pa != null)pa.notifyDataSetChanged();
                // An empty package check reply is taken as expired: the package row is deleted and
                // LoadDataSync(1) rebuilds the pages; otherwise the detail screen opens.
                if (parentItems.get(Integer.parseInt(split_pos[0])).get(Integer.parseInt(split_pos[1])).getJenis() == 3 && cpb.equals("")) {
                    pDialog.dismiss();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGuestMenuLandscape.ctx);
                    builder.setTitle("Warning");
                    builder.setCancelable(false);
                    builder.setMessage("Package " + parentItems.get(Integer.parseInt(split_pos[0])).get(Integer.parseInt(split_pos[1])).getTitle() + " has expired");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            db.execSQL("DELETE FROM Kategori WHERE KodeMenu=? AND Cabang=? AND Jenis=3", new Object[]{menu, String.valueOf(Login_Activity.kodeKat)});
                            if (Build.VERSION.SDK_INT >= 11) {
                                new LoadDataSync(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new LoadDataSync(1).execute();
                            }
                        }
                    });
                    builder.show();
                } else {
                    ActivityGuestMenuLandscape.ctx.startActivity(pindah_halaman);
                }
            } else {
                pDialog.dismiss();
                Toast.makeText(ActivityGuestMenuLandscape.ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                Login_Activity.reconnecting2(handler_status);
            }
        }
    }

    /**
     * Receives the outcome of Login_Activity.reconnecting2 in the "status" entry of the message
     * data: "OK" and "ERR" each show a toast, and any other value or none is ignored.
     */
    static final Handler handler_status = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String aResponse = msg.getData().getString("status");
            if (aResponse != null) {
                if ((aResponse.equals("OK"))) {
                    Log.e(TAG, "handleMessage: berhasi; reconnect");
                    Toast.makeText(ActivityGuestMenuLandscape.ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
                } else if (aResponse.equals("ERR")) {
                    Toast.makeText(ActivityGuestMenuLandscape.ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
            }
        }

    };
}
