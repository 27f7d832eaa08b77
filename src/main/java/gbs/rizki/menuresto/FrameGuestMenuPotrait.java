package gbs.rizki.menuresto;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

public class FrameGuestMenuPotrait extends Fragment {

    /**
     * Root of the inflated layout, replaced on every onCreateView; it is static like most fields
     * here so the static helpers and the static nested tasks can reach the screen without a
     * fragment instance.
     */
    static View view;
    /**
     * Adapter over parentItems, replaced by getallmenu each time it rebuilds the pages. It is null
     * until the first successful build, which is why every caller checks pa != null before
     * notifyDataSetChanged.
     */
    public static GuestMenuPagerAdapter pa;
    Animation shake;
    public static ViewPager viewpager;
    public static Context konteks;
    public static EditText ed_search;
    /**
     * 1 while search pages are present. bt_clear reads it to decide whether the last tab and the
     * last listKategori entry must be removed before the normal pages are rebuilt.
     */
    public static int status_cari = 0;
    public static ProgressDialog pDialog;
    /**
     * View-id lists for the cards' count badges; getallmenu and the search methods replace them
     * with empty lists before rebuilding, and ReloadPesanan logs the size of id_rl_jumlah.
     */
    public static ArrayList<Integer> id_rl, id_rl_jumlah;
    public static ArrayList<Integer> id_tx_jumlah, id_rl_jumlah_lama;
    /**
     * Pager position at which each category starts, appended in the order the categories are
     * built. getallmenu's jump-to-category branch indexes it by tab number, and a new search
     * appends the page where its results begin.
     */
    public static ArrayList<Integer> id_rl_viewpager;
    public static ArrayList<Integer> id_rl_isi;
    public static ArrayList<Integer> id_tx_jumlah_lama;
    /**
     * One inner list per pager page, holding that page's MenuItems. Pager position p shows
     * parentItems.get(p - 1) because position 0 is the cover; gen pages hold up to 4 cards and
     * search pages up to 6.
     */
    public static ArrayList<ArrayList<MenuItems>> parentItems = new ArrayList<ArrayList<MenuItems>>();
    public static TextViewSerif tx_oc, tx_next, tx_nomeja;
    public static TextViewSerif txt_nama_company;
    public static TextViewSerif txt_rekomended;
    public static RelativeLayout rl_jmllistpesanan;
    public static RelativeLayout rl_legend;
    public static LinearLayout layLin;
    static RelativeLayout rl_search;
    static RelativeLayout rl_isi_bukumenu;
    public static LinearLayout linearLay;
    /**
     * Page currently being filled by gen and carimenu2. Once a page is full it is added to
     * parentItems and this field is pointed at a fresh list, so the page already added is not
     * filled further.
     */
    static ArrayList<MenuItems> items = new ArrayList<MenuItems>();
    static ProgressBar pb;
    /**
     * Table, customer and note codes forwarded as extras to ActivityDetailMenuPotrait; kodeCust
     * also decides in GetBarangDiscount whether the login discount list can be reused.
     */
    public static String kodeMeja, namacustomer, kodeCust, kodeNota, noMeja;
    public static TextViewSerif tx_jmlpesan;
    public static RelativeLayout rl_isi;
    public static float lastX;
    RelativeLayout bt_listpesanan_anim, bt_search, bt_clear;
    static RelativeLayout bt_listpesanan;
    ArrayList<String> item = new ArrayList<String>();
    ArrayList<String> kodeKategori = new ArrayList<String>();
    /**
     * Read by onPageSelected as an index into ActivityGuestMenuPotrait.listKategori when checking
     * whether the tab at that index is the search tab.
     */
    static int i = 0;
    RelativeLayout bt_kategori;
    ArrayAdapter<String> adapter;
    static TextView tx_kategori_makanan;
    int scroll_pertama = 0;
    Connection conn;
    /**
     * Both counters are reset to 0 by getallmenu and carimenu2 before pages are rebuilt.
     */
    static int pos_pesanan_cek = 0;
    static int pos_pesanan_cek_lama = 0;
    /**
     * Receives the result of Login_Activity.reconnecting2. The message bundle's "status" key is
     * compared with "OK" and "ERR" to pick the toast; a missing key or any other value shows
     * nothing.
     */
    static final Handler handler_status = new Handler() {
        public void handleMessage(Message msg) {
            String str = msg.getData().getString("status");
            if (str != null) {
                if (str.equals("OK")) {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(ActivityGuestMenuPotrait.ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
                } else if (str.equals("ERR")) {
                    Toast.makeText(ActivityGuestMenuPotrait.ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
            }
        }
    };
    /**
     * Id and position counters reset by getallmenu before each rebuild. pos_veiwpager starts at 1
     * because page 0 is the cover, and it is advanced each time gen closes a page.
     */
    public static int id = 1;
    public static int rlid = 0;
    public static ArrayList<ItemMenuDiskon> itemdiskon;
    public static int idrl_jml = 0;
    public static int idtx_jml = 0;
    public static int j = 0;
    public static int pos_items = 0;
    public static int pos_veiwpager = 1;
    /**
     * Order count last returned by FungsiUmum.getJumlahPesanan through JumlahPesanan.
     */
    public static double jml_baru = 0;
    /**
     * Full cover image address, built by the load tasks through getImageEx; when no cover is
     * configured a random cover from ActivityGuestMenuPotrait.GambarRandomCover is used instead.
     */
    public static String image_cover;
    /**
     * Local database handle opened in onCreateView. The static tasks and search methods use db and
     * dbHelp directly, so onCreateView must have run before any of them starts.
     */
    private static SQLiteDatabase db;
    private static Cursor dbCursor;
    private static DatabaseHelper dbHelp;
    /**
     * Pager position last handled by onPageSelected; comparing it with the new position detects a
     * swipe of exactly one page.
     */
    public static int position_sekarang = 0;
    private final int REQUESTCODEDETAIL = 11;
    /**
     * Header text of the current search, such as "Search Result 'soup'"; shown by onPageSelected
     * when parentItems is empty, and cleared whenever search mode ends.
     */
    public static String kata_cari;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated before anything else because every later findViewById in this
        // method reads from it.
        view = inflater.inflate(R.layout.frame_guestmenu_potrait, container, false);
        Log.e("orientation",PilihMejaGuestMenu.orientation_bukumenu+"");
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);

        // Looping three-frame hint animation, 250 ms per frame, so one full cycle takes 750 ms;
        // setOneShot(false) makes it repeat until the view goes away.
        AnimationDrawable next = new AnimationDrawable();

        next.addFrame(getResources().getDrawable(R.drawable.tanda1), 250);
        next.addFrame(getResources().getDrawable(R.drawable.tanda2), 250);
        next.addFrame(getResources().getDrawable(R.drawable.tanda3), 250);
        next.setOneShot(false);
        // The statics survive fragment recreation, so the search word and last page position are
        // reset here before the new pager starts reporting page changes.
        kata_cari="";
        position_sekarang=0;

        ImageView n = (ImageView) view.findViewById(R.id.id_next);
        n.setBackgroundDrawable(next);
        image_cover = "";

        next.start();

        tx_kategori_makanan = (TextView) view
                .findViewById(R.id.tx_kategori_makanan);
        // The asset font is applied first and the bold style second, because setTypeface(tf) alone
        // keeps the font's own style; passing the current typeface with Typeface.BOLD adds bold to
        // the serif face.
        Typeface tf = Typeface.createFromAsset(ActivityGuestMenuPotrait.ctx.getAssets(),
                "fonts/serif.ttf");
        tx_kategori_makanan.setTypeface(tf);
        tx_kategori_makanan.setTypeface(tx_kategori_makanan.getTypeface(),
                Typeface.BOLD);

        // Cleared so a card tap is not treated as already in progress after the screen is
        // recreated; CheckingMenu clears it again when its check ends.
        ActivityGuestMenuPotrait.klik_button = false;

        rl_legend = (RelativeLayout) view.findViewById(R.id.rl_legend);
        rl_isi_bukumenu=(RelativeLayout) view.findViewById(R.id.rl_isi_bukumenu);

        rl_jmllistpesanan = (RelativeLayout) view
                .findViewById(R.id.rl_jmllistpesanan);
        tx_jmlpesan = (TextViewSerif) view.findViewById(R.id.tx_jmlpesan);
        tx_jmlpesan.setTypeface(tx_jmlpesan.getTypeface(), Typeface.BOLD);

        txt_nama_company=(TextViewSerif)view.findViewById(R.id.txt_nama_company);
        txt_nama_company.setText(Login_Activity.nama_cabang);
        txt_nama_company.setTypeface(txt_nama_company.getTypeface(), Typeface.BOLD);

        // Shows the cart badge straight away from the activity's cart list, before the menu pages
        // have been loaded.
        JumlahPesanan();
        // Opens the maintenance menu. With Setting_variabel_OC.autorisasiGuestMenu true a staff
        // login dialog must pass first; otherwise the menu appears directly and also offers
        // THEMES.
        final RelativeLayout bt_oc=(RelativeLayout) view.findViewById(R.id.bizcloud);
        bt_oc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Setting_variabel_OC.autorisasiGuestMenu == true){

                    // The username is filled from the logged-in account and disabled, so only the
                    // password is typed; focus moves straight to the password box.
                    View dialogView = LayoutInflater.from(ActivityGuestMenuPotrait.ctx).inflate(R.layout.dialog_login,null);

                    AlertDialog alertDialog = new AlertDialog.Builder(ActivityGuestMenuPotrait.ctx).create();

                    final Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);
                    final EditText edt_uname = (EditText) dialogView.findViewById(R.id.edt_username);
                    edt_uname.setText(Login_Activity.username);
                    edt_uname.setBackgroundResource(R.drawable.corner_relativelayout_notransparant_enable_false);
                    edt_uname.setEnabled(false);
                    edt_uname.setTextColor(Color.parseColor("#FFFFFF"));
                    // 10 dp of padding on every side, converted through dpToPx with the screen's
                    // horizontal dpi.
                    edt_uname.setPadding(
                            dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
                    final EditText edt_pass = (EditText) dialogView.findViewById(R.id.edt_password);
                    edt_pass.setFocusableInTouchMode(true);
                    edt_pass.requestFocus();
                    TextView txt_message = (TextView) dialogView.findViewById(R.id.txt_nomeja);
                    txt_message.setText("Authentication");

                    edt_uname.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // Action id 5 is EditorInfo.IME_ACTION_NEXT: pressing Next in the
                            // username box moves focus to the password box. Returning false leaves
                            // the keyboard's default handling in place.
                            if(actionId == 5){
                                edt_pass.setFocusableInTouchMode(true);
                                edt_pass.requestFocus();
                            }

                            return false;
                        }
                    });

                    edt_pass.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // Action id 2 is EditorInfo.IME_ACTION_GO, so pressing Go on the
                            // keyboard runs the same staff check as the OK button. Here the login
                            // dialog is dismissed by hand, because only a dialog button click
                            // closes an AlertDialog by itself.
                            if (actionId == 2) {
                                // Login_Activity.cek_Staff result: 1 opens the refresh menu, 0
                                // reports wrong credentials, and any other value is shown as a
                                // connection error.
                                int cek = Login_Activity.cek_Staff(edt_uname.getText().toString(), edt_pass.getText().toString(), ActivityGuestMenuPotrait.ctx, null);
                                if (cek == 1) {

                                    alertDialog.dismiss();

                                    AlertDialog.Builder menuDialog = new AlertDialog.Builder(ActivityGuestMenuPotrait.ctx);
                                    menuDialog.setTitle(getResources().getString(com.reza.torrivo.R.string.app_name));

                                    // The list has one entry, or two when single-table mode is on,
                                    // so which can be 1 only when REFRESH VIDEO exists.
                                    CharSequence[] item = new CharSequence[FungsiCek.cekSettingModeGuestMenuSatuMeja() == false ? 1 : 2];
                                    item[0] = "REFRESH";
                                    if (FungsiCek.cekSettingModeGuestMenuSatuMeja() == true) {
                                        item[1] = "REFRESH VIDEO";
                                    }

                                    menuDialog.setItems(item, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == 0) {

                                                // On API 11 and later the refresh runs on the
                                                // thread-pool executor, so it does not queue behind
                                                // other AsyncTasks on the default serial executor;
                                                // LoadDataSync(0) is the full variant that clears
                                                // and downloads the menu again.
                                                if (android.os.Build.VERSION.SDK_INT >= 11)
                                                    new LoadDataSync(0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                else
                                                    new LoadDataSync(0).execute();

                                            } else if (which == 1) {

                                                // Callback handed to FungsiVideoGuestMenu; once the
                                                // video or promo check is done, the activity looks
                                                // up its video file again.
                                                InterfaceVideoImagePromo interfaceVideoImagePromo = new InterfaceVideoImagePromo() {
                                                    @Override
                                                    public void setelahPengecekanVideoImagePromo() {

                                                        ActivityGuestMenuPotrait.getFileVideo();

                                                    }
                                                };

                                                new FungsiVideoGuestMenu(ActivityGuestMenuPotrait.ctx, dbHelp, interfaceVideoImagePromo).getVideoRefresh();

                                            }
                                        }
                                    }).show();

                                } else if (cek == 0) {
                                    Toast.makeText(ActivityGuestMenuPotrait.ctx, "Wrong username and password.", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(ActivityGuestMenuPotrait.ctx, "Connection Error", Toast.LENGTH_LONG).show();
                                }
                            }
                            return false;
                        }
                    });

                    RelativeLayout btnShowPass = (RelativeLayout) dialogView.findViewById(R.id.bt_show_pass);
                    final ImageView iceye = (ImageView) dialogView.findViewById(R.id.iceye);
                    final ImageView iceyeslash = (ImageView) dialogView.findViewById(R.id.iceyeslash);
                    // The password starts masked; the eye button below swaps between masked and
                    // plain text.
                    edt_pass.setTransformationMethod(new PasswordTransformationMethod());

                    btnShowPass.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Icon state decides the toggle: with the plain eye hidden and the
                            // slashed eye shown, the text is masked again and the plain eye is
                            // shown; in every other state the mask is removed (null
                            // transformation) and the slashed eye is shown.
                            if (iceye.getVisibility() == View.GONE && iceyeslash.getVisibility() == View.VISIBLE) {

                                edt_pass.setTransformationMethod(new PasswordTransformationMethod());

                                iceyeslash.setVisibility(View.GONE);
                                iceye.setVisibility(View.VISIBLE);
                            } else {

                                edt_pass.setTransformationMethod(null);

                                iceyeslash.setVisibility(View.VISIBLE);
                                iceye.setVisibility(View.GONE);
                            }
                        }
                    });

                    // Same check as the keyboard Go path. No explicit dismiss is needed here
                    // because an AlertDialog button click closes the dialog on its own.
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            int cek = Login_Activity.cek_Staff(edt_uname.getText().toString(), edt_pass.getText().toString(), ActivityGuestMenuPotrait.ctx, null);
                            if (cek == 1) {

                                AlertDialog.Builder menuDialog = new AlertDialog.Builder(ActivityGuestMenuPotrait.ctx);
                                menuDialog.setTitle(getResources().getString(com.reza.torrivo.R.string.app_name));

                                // One or two entries depending on single-table mode, exactly as in
                                // the keyboard path above.
                                CharSequence[] item = new CharSequence[FungsiCek.cekSettingModeGuestMenuSatuMeja() == false ? 1 : 2];
                                item[0] = "REFRESH";
                                if (FungsiCek.cekSettingModeGuestMenuSatuMeja() == true) {
                                    item[1] = "REFRESH VIDEO";
                                }

                                menuDialog.setItems(item, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {

                                            if (android.os.Build.VERSION.SDK_INT >= 11)
                                                new LoadDataSync(0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            else
                                                new LoadDataSync(0).execute();

                                        } else if (which == 1) {

                                            InterfaceVideoImagePromo interfaceVideoImagePromo = new InterfaceVideoImagePromo() {
                                                @Override
                                                public void setelahPengecekanVideoImagePromo() {

                                                    ActivityGuestMenuPotrait.getFileVideo();

                                                }
                                            };

                                            new FungsiVideoGuestMenu(ActivityGuestMenuPotrait.ctx, dbHelp, interfaceVideoImagePromo).getVideoRefresh();

                                        }
                                    }
                                }).show();


                            } else if (cek == 0) {
                                Toast.makeText(ActivityGuestMenuPotrait.ctx, "Wrong username and password.", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(ActivityGuestMenuPotrait.ctx, "Connection Error", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    alertDialog.setView(dialogView);
                    alertDialog.show();
                }else{

                    // Without staff authorisation the menu gains THEMES, so the indices shift: 0
                    // is REFRESH, 1 is THEMES and 2 is REFRESH VIDEO, the last present only in
                    // single-table mode.
                    AlertDialog.Builder menuDialog = new AlertDialog.Builder(ActivityGuestMenuPotrait.ctx);
                    menuDialog.setTitle(getResources().getString(com.reza.torrivo.R.string.app_name));

                    CharSequence[] item = new CharSequence[FungsiCek.cekSettingModeGuestMenuSatuMeja() == false ? 2 : 3];
                    item[0] = "REFRESH";
                    item[1] = "THEMES";
                    if (FungsiCek.cekSettingModeGuestMenuSatuMeja() == true) {
                        item[2] = "REFRESH VIDEO";
                    }

                    menuDialog.setItems(item, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {

                                if (android.os.Build.VERSION.SDK_INT >= 11)
                                    new LoadDataSync(0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                else
                                    new LoadDataSync(0).execute();

                            } else if (which == 1) {

                                // Opens the theme picker from the activity context held by
                                // ActivityGuestMenuPotrait rather than from this fragment.
                                Intent intent = new Intent(ActivityGuestMenuPotrait.ctx, PilihThemes.class);
                                ActivityGuestMenuPotrait.ctx.startActivity(intent);

                            } else if (which == 2) {

                                InterfaceVideoImagePromo interfaceVideoImagePromo = new InterfaceVideoImagePromo() {
                                    @Override
                                    public void setelahPengecekanVideoImagePromo() {

                                        ActivityGuestMenuPotrait.getFileVideo();

                                    }
                                };

                                new FungsiVideoGuestMenu(ActivityGuestMenuPotrait.ctx, dbHelp, interfaceVideoImagePromo).getVideoRefresh();

                            }
                        }
                    }).show();

                }
            }
        });

        rl_isi = (RelativeLayout) view
                .findViewById(R.id.rl_isi);

        tx_nomeja = (TextViewSerif) view.findViewById(R.id.txt_orderlist);
        tx_next = (TextViewSerif) view.findViewById(R.id.tx_next);

        tx_oc = (TextViewSerif) view.findViewById(R.id.tx_oc);
        txt_rekomended=(TextViewSerif) view.findViewById(R.id.txt_rekomended);
        txt_rekomended.setTypeface(txt_rekomended.getTypeface(), Typeface.BOLD);
        tx_oc.setTypeface(tx_oc.getTypeface(), Typeface.BOLD);
        tx_next.setTypeface(tx_next.getTypeface(), Typeface.BOLD);

        tx_nomeja.setTypeface(tx_nomeja.getTypeface(), Typeface.BOLD);
        // noMeja is a static set before this fragment is created; a null value leaves the label
        // empty.
        tx_nomeja.setText(noMeja);

        ed_search = (EditText) view
                .findViewById(R.id.ed_search);
        ed_search
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Search runs only for the keyboard's Search action and only when the
                        // trimmed text is not blank. The trimmed text is what carimenu uses for
                        // the LIKE pattern and the page header.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH
                                && !ed_search.getText().toString().trim()
                                .equals("")) {
                            Log.i("klik ed_search", "masuk");
                            carimenu(ed_search.getText().toString().trim());

                            status_cari = 1;
                            // The keyboard is hidden after searching so the results are not
                            // covered.
                            InputMethodManager imm = (InputMethodManager) ActivityGuestMenuPotrait.ctx
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(
                                    ed_search.getWindowToken(), 0);
                        }
                        return false;
                    }
                });
        bt_search = (RelativeLayout) view
                .findViewById(R.id.bt_search);
        bt_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("klik bt_search", "klik");
                // Same rule as the keyboard action: blank or whitespace-only text starts no
                // search.
                if (!ed_search.getText().toString().trim().equals("")) {
                    Log.i("klik ed_search", "masuk");
                    carimenu(ed_search.getText().toString().trim());
                    status_cari = 1;
                    InputMethodManager imm = (InputMethodManager) ActivityGuestMenuPotrait.ctx
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
                }

            }

        });
        bt_clear = (RelativeLayout) view
                .findViewById(R.id.bt_clear);
        bt_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("klik bt_clear", "klik");
                ed_search.setText("");
                // Only an active search needs undoing. The search tab and its listKategori entry
                // were appended last by carimenu, so removing the final entries drops exactly that
                // tab; getallmenu(0, 1) then rebuilds the normal pages and shows page 1.
                if (status_cari == 1) {
                    ActivityGuestMenuPotrait.actionBar
                            .removeTabAt(ActivityGuestMenuPotrait.listKategori.size() - 1);
                    ActivityGuestMenuPotrait.listKategori
                            .remove(ActivityGuestMenuPotrait.listKategori.size() - 1);
                    getallmenu(0, 1);
                    status_cari=0;
                    kata_cari="";
                }

                InputMethodManager imm = (InputMethodManager) ActivityGuestMenuPotrait.ctx
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);

            }

        });
        ed_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
                // The clear button is visible exactly while the box holds text.
                if (!s.toString().equals("")) {
                    bt_clear.setVisibility(View.VISIBLE);
                } else if (s.toString().equals("")) {
                    bt_clear.setVisibility(View.GONE);
                }

            }

        });
        // Keeps the keyboard closed when the screen first appears.
        InputMethodManager imm = (InputMethodManager) ActivityGuestMenuPotrait.ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);

        bt_kategori = (RelativeLayout) view
                .findViewById(R.id.bt_kategori);
        bt_kategori.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });

        // Its click listener is attached only in the load tasks' onPostExecute, so the order-list
        // button does nothing until the menu has finished loading.
        bt_listpesanan = (RelativeLayout)view.findViewById(R.id.coba);
        bt_listpesanan_anim = (RelativeLayout)view.findViewById(R.id.bt_listpesanan_anim);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.tween);
        bt_listpesanan_anim.startAnimation(rotateAnimation);

        id_rl = new ArrayList<Integer>();

        // Opens the writable local database once per fragment creation; the static db and dbHelp
        // are then shared by gen, the searches and every task below.
        dbHelp = new DatabaseHelper(ActivityGuestMenuPotrait.ctx);
        db = dbHelp.getWritableDatabase();
        // Clears the cover card data so CheckingMenuCover does not open a menu left over from an
        // earlier screen.
        try {
            ActivityGuestMenuPotrait.kodemenu_cover = "";
            ActivityGuestMenuPotrait.jenismenu_cover = "";
            ActivityGuestMenuPotrait.namamenu_cover = "";
            ActivityGuestMenuPotrait.hargamenu_cover = "";

        } catch (Exception e) {
            Toast.makeText(ActivityGuestMenuPotrait.ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
            Login_Activity.reconnecting2(handler_status);
        }

        // permitAll lifts the main-thread checks. getallmenu is run on the UI thread, and its
        // favourites build in gen sends a query to the server through SQLEksek; under the default
        // main-thread policy that network access would raise NetworkOnMainThreadException.
        StrictMode.ThreadPolicy th = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(th);

        // Search bar and legend stay hidden while the cover (page 0) is showing; onPageSelected
        // and getallmenu show them once a menu page is reached.
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        rl_search.setVisibility(View.GONE);

        rl_legend.setVisibility(View.GONE);

        // Starts the first load; LoadData fills discounts, then pages, then the cover image.
        if (android.os.Build.VERSION.SDK_INT >= 11){
            new LoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            new LoadData().execute();
        }

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Converts a pager position into a parentItems index because position 0 is the
                // cover. Example: position 3 shows parentItems.get(2).
                int posisi_villa = position - 1;

                // On the cover the header is emptied, the bars are hidden and the first tab is
                // selected.
                if (posisi_villa < 0) {
                    tx_kategori_makanan.setText("");
                    rl_legend.setVisibility(View.GONE);
                    rl_search.setVisibility(View.GONE);
                    viewpager.setCurrentItem(position);
                    ActivityGuestMenuPotrait.actionBar.setSelectedNavigationItem(0);
                    position_sekarang=0;
                } else {
                    // With no pages at all (a search just cleared them), the header shows the
                    // search label instead of a category.
                    if (parentItems.size()== 0) {
                        tx_kategori_makanan.setText(kata_cari);

                    } else {
                        if (parentItems.get(posisi_villa).size() > 0) {

                            // The header takes the category of the page's first card, since every
                            // card on one page is built with the same category text.
                            tx_kategori_makanan.setText(parentItems.get(posisi_villa).get(0).getKategori());

                            Log.e("cek kategori",parentItems.get(posisi_villa).get(0).getKategori()+";"+ActivityGuestMenuPotrait.listKategori.get(FrameGuestMenuPotrait.i).getNama()+";"+ActivityGuestMenuPotrait.actionBar.getSelectedNavigationIndex()+";"+ActivityGuestMenuPotrait.listKategori.get(ActivityGuestMenuPotrait.actionBar.getSelectedNavigationIndex()).getNama());

                            String cekKategori = parentItems.get(posisi_villa).get(0).getKategori();

                            // Search pages carry "Search Result 'word'" as their category, while
                            // the tab is named "SEARCH RESULT", so the text is normalised before
                            // comparing with the selected tab.
                            if (cekKategori.contains("Search Result '")){
                                cekKategori="SEARCH RESULT";
                            }

                            // The two OR'd terms differ only in whether the first card is a search
                            // card, and both require that the listKategori entry at index
                            // FrameGuestMenuPotrait.i is not "SEARCH RESULT". The test therefore
                            // reduces to: category differs from the selected tab and that entry is
                            // not the search tab.
                            if ((!cekKategori.equals(ActivityGuestMenuPotrait.listKategori.get(ActivityGuestMenuPotrait.actionBar.getSelectedNavigationIndex()).getNama())) &&
                                    (!parentItems.get(posisi_villa).get(0).getKategori().toUpperCase().contains("SEARCH RESULT") && !ActivityGuestMenuPotrait.listKategori.get(FrameGuestMenuPotrait.i).getNama().equals("SEARCH RESULT") ||
                                            parentItems.get(posisi_villa).get(0).getKategori().toUpperCase().contains("SEARCH RESULT") && !ActivityGuestMenuPotrait.listKategori.get(FrameGuestMenuPotrait.i).getNama().equals("SEARCH RESULT"))) {

                                Log.e("cek kategori","beda");
                                // Looks for the first tab whose name equals the page's category; a
                                // search page matches the tab named "SEARCH RESULT". The loop
                                // variable shadows the static i.
                                for (int i = 0; i < ActivityGuestMenuPotrait.listKategori.size(); i++) {

                                    Log.e("cek kategori", parentItems.get(posisi_villa).get(0).getKategori() + ";" + ActivityGuestMenuPotrait.listKategori.get(i).getNama() + ";" + ActivityGuestMenuPotrait.actionBar.getSelectedNavigationIndex());

                                    if (parentItems.get(posisi_villa).get(0).getKategori().equals(ActivityGuestMenuPotrait.listKategori.get(i).getNama())
                                            || (parentItems.get(posisi_villa).get(0).getKategori().toUpperCase().contains("SEARCH RESULT") && ActivityGuestMenuPotrait.listKategori.get(i).getNama().equals("SEARCH RESULT"))) {

                                        // Absolute distance between the previous and new position.
                                        // Example: from 4 to 5 gives 1 and the scroll flag is set;
                                        // from 2 to 7 gives 5 and the flag is left as it was.
                                        int posisi_sementara = position_sekarang - position;
                                        if (posisi_sementara < 0){
                                            posisi_sementara = posisi_sementara * -1;
                                        }

                                        if (posisi_sementara==1){
                                            Log.e("viewpager_onscroll","true");
                                            ActivityGuestMenuPotrait.viewpager_onscroll=true;
                                        }

                                        // The tab change happens after the flag is set, so
                                        // whatever handles the selection can read
                                        // ActivityGuestMenuPotrait.viewpager_onscroll for this
                                        // change.
                                        ActivityGuestMenuPotrait.actionBar.setSelectedNavigationItem(i);

                                        break;
                                    }

                                }
                            }

                        }

                        else {

                            // An empty page has no category to show, so the header is cleared and
                            // the last tab is selected.
                            tx_kategori_makanan.setText("");
                            ActivityGuestMenuPotrait.actionBar.setSelectedNavigationItem(ActivityGuestMenuPotrait.listKategori.size() - 1);

                        }
                        // Stored only when pages exist, so the next one-page-swipe test compares
                        // against the last real page.
                        position_sekarang=position;
                    }
                    rl_legend.setVisibility(View.VISIBLE);
                    rl_search.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        return view;
    }

    /**
     * Fills itemdiskon for the pricing in gen and the searches and returns "" on success or
     * "ERROR". For the preset discount customer, when promo is false, the login list is reused as
     * the same object; otherwise prices and discounts are reloaded and copied into a fresh list. A
     * null kodeCust throws on equals and also ends in "ERROR".
     */
    public static String GetBarangDiscount(boolean promo) {

        String pesan = "";

        itemdiskon = new ArrayList<ItemMenuDiskon>();

        try {

            // promo true, as LoadDataSync passes, forces the reload branch even for the preset
            // discount customer.
            if (kodeCust.equals(Setting_variabel_OC.kodecust_disc) && !promo) {
                itemdiskon = Login_Activity.itemdiskon;
            } else {

                FungsiGetQuery fungsiGetQuery = new FungsiGetQuery(ActivityGuestMenuPotrait.ctx);
                // FungsiGetQuery reports problems through getPesan(); a non-empty message throws
                // EmptyStackException only to jump to the catch that returns "ERROR".
                if (!fungsiGetQuery.getPesan().equals("")) {
                    throw new EmptyStackException();
                }

                // The reload mode follows the offline setting: RELOAD_OFFLINE when
                // Setting_variabel_OC.OFFLINE_MODE is on, RELOAD_ONLINE otherwise.
                fungsiGetQuery.getHargaDanDisc(ActivityGuestMenuPotrait.kodeCust, dbHelp, "", Setting_variabel_OC.OFFLINE_MODE ? OfflineEnum.RELOAD_OFFLINE : OfflineEnum.RELOAD_ONLINE);
                if (!fungsiGetQuery.getPesan().equals("")) {
                    throw new EmptyStackException();
                }

                // Copies what Login_Activity.itemdiskon holds after getHargaDanDisc into the fresh
                // list created above.
                itemdiskon.addAll(Login_Activity.itemdiskon);

            }

        } catch (Exception e) {
            pesan = "ERROR";
        }

        return pesan;

    }

    /**
     * Runs only while Setting_variabel_OC.reload_pesanan_potrait is true and clears it at once, so
     * callers set the flag first to force a refresh. It regenerates the cart list, updates the
     * badge, then recomputes every card's new and old quantity from ActivityGuestMenuPotrait.items
     * and logs the elapsed milliseconds.
     */
    public static void ReloadPesanan() {

        long thisTime=System.currentTimeMillis();

        Log.e("ReloadPesanan",Setting_variabel_OC.reload_pesanan_potrait+"");

        if (Setting_variabel_OC.reload_pesanan_potrait) {

            Setting_variabel_OC.reload_pesanan_potrait = false;

            ActivityGuestMenuPotrait.generateData(ActivityGuestMenuPotrait.ctx);
            ActivityGuestMenuPotrait.testAdapter.notifyDataSetChanged();

            JumlahPesanan();

            Log.e("id_rl_jumlah",id_rl_jumlah.size()+"");


            Log.i("TAG", "ReloadPesanan potrait: parentitems "+parentItems.size());
            for (int i = 0; i < parentItems.size(); i++) {//looping parentItems
                for (int j = 0; j < parentItems.get(i).size(); j++) {

                    // Both counts return to "0" first, so each card reflects only what the cart
                    // holds now.
                    parentItems.get(i).get(j).setJumlahBaru("0");
                    parentItems.get(i).get(j).setJumlahLama("0");

                    // Item code of the first cart line found for a package card; later lines count
                    // toward the package only when they carry the same item code.
                    String kode_paket_titip="";

                    // Walks the cart from its last line to its first.
                    for (int k=(ActivityGuestMenuPotrait.items.size()-1);k>=0;k--) {
                        // A plain card matches a cart line with the same code when the card is not
                        // a package (jenis 3) and the line is not part of a package (empty package
                        // name). Example: two BARU lines of 2 and 1 leave JumlahBaru as "3.0",
                        // since each sum is formatted through String.valueOf(double).
                        if (parentItems.get(i).get(j).getKode().equals(ActivityGuestMenuPotrait.items.get(k).getKode()) && parentItems.get(i).get(j).getJenis()!=3 && ActivityGuestMenuPotrait.items.get(k).getNamaPaket().equals("")) {
                            if (ActivityGuestMenuPotrait.items.get(k).getStatus().equals("BARU")) {
                                parentItems.get(i).get(j).setJumlahBaru(String.valueOf(Double.parseDouble(parentItems.get(i).get(j).getJumlahBaru()) + Double.parseDouble(ActivityGuestMenuPotrait.items.get(k).getJumlah())));
                            } else if (ActivityGuestMenuPotrait.items.get(k).getStatus().equals("LAMA")) {
                                // A count still at "0" means this is the first LAMA line, so its
                                // text is copied as it is; later LAMA lines are added as doubles.
                                // Example: lines "2" then "1" give "2" and then "3.0".
                                if (!parentItems.get(i).get(j).getJumlahLama().equals("0")) {    // jika dari cart terdapat item lama lebih dari 1
                                    parentItems.get(i).get(j).setJumlahLama(String.valueOf(Double.parseDouble(parentItems.get(i).get(j).getJumlahLama()) + Double.parseDouble(ActivityGuestMenuPotrait.items.get(k).getJumlah())));
                                } else {
                                    parentItems.get(i).get(j).setJumlahLama(ActivityGuestMenuPotrait.items.get(k).getJumlah());
                                }
                            }
                        } else if (parentItems.get(i).get(j).getJenis() == 3 && parentItems.get(i).get(j).getKode().equals(ActivityGuestMenuPotrait.items.get(k).getKodePaket())){
                            // The first matching line fixes the component code. Example: cart
                            // lines A, B, A, B for two single packages count only the two A lines,
                            // so the card shows 2 instead of 4.
                            if (kode_paket_titip.equals("")){
                                kode_paket_titip = ActivityGuestMenuPotrait.items.get(k).getKode();
                                if (ActivityGuestMenuPotrait.items.get(k).getStatus().equals("BARU")) {
                                    parentItems.get(i).get(j).setJumlahBaru(ActivityGuestMenuPotrait.items.get(k).getJumlah_Paket());
                                } else if (ActivityGuestMenuPotrait.items.get(k).getStatus().equals("LAMA")) {
                                    parentItems.get(i).get(j).setJumlahLama(ActivityGuestMenuPotrait.items.get(k).getJumlah_Paket());
                                }
                            } else if (kode_paket_titip.equals(ActivityGuestMenuPotrait.items.get(k).getKode())) {
                                if (ActivityGuestMenuPotrait.items.get(k).getStatus().equals("BARU")) {
                                    parentItems.get(i).get(j).setJumlahBaru(Double.parseDouble(parentItems.get(i).get(j).getJumlahBaru())+Double.parseDouble(ActivityGuestMenuPotrait.items.get(k).getJumlah_Paket())+"");
                                } else if (ActivityGuestMenuPotrait.items.get(k).getStatus().equals("LAMA")) {
                                    if (!parentItems.get(i).get(j).getJumlahLama().toString().equals("0")) {    // jika dari cart terdapat item lama lebih dari 1
                                        parentItems.get(i).get(j).setJumlahLama(Double.parseDouble(parentItems.get(i).get(j).getJumlahLama())+Double.parseDouble(ActivityGuestMenuPotrait.items.get(k).getJumlah_Paket())+"");
                                    } else {
                                        parentItems.get(i).get(j).setJumlahLama(ActivityGuestMenuPotrait.items.get(k).getJumlah_Paket());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Redraws the pager so the new counts appear on the cards.
            if (pa != null) {
                pa.notifyDataSetChanged();
            }

        }

        Log.i("TAG", "ReloadPesanan: reloadpesanan timer "+(System.currentTimeMillis()-thisTime)+"miliseconds");

    }

    /**
     * Rebuilds every page from scratch: counters and id lists are reset, the special categories
     * are built when enabled, then each local category, and a new adapter is set. Returns only the
     * favourites result, so "ERROR" means the server favourites query failed. filterByCategory 1
     * jumps to the page of tab filter; otherwise filter 1 jumps to page 1 and 0 stays on the
     * cover.
     */
    static String getallmenu(int filterByCategory, int filter) {

        pos_pesanan_cek_lama = 0;
        pos_pesanan_cek = 0;

        // Old pages are removed and the lists replaced rather than cleared, so the previous
        // adapter still holds the old data until the new adapter is set below.
        viewpager.removeAllViews();
        parentItems = new ArrayList<ArrayList<MenuItems>>();
        id_rl_jumlah_lama = new ArrayList<Integer>();
        id_tx_jumlah_lama = new ArrayList<Integer>();
        id_rl_jumlah = new ArrayList<Integer>();
        id_tx_jumlah = new ArrayList<Integer>();
        id_rl = new ArrayList<Integer>();
        id_rl_isi = new ArrayList<Integer>();
        id_rl_viewpager = new ArrayList<Integer>();

        id = 1;
        rlid = 0;
        idrl_jml = 0;
        idtx_jml = 0;
        j = 0;
        pos_items = 0;
        // The first category page is position 1 because position 0 is the cover.
        pos_veiwpager = 1;
        String str="";

        if (ActivityGuestMenuPotrait.kategori_favorit == true) {
            // Only the favourites call's result is kept; the other gen calls return "" in this
            // code.
            str = gen("1", "FAVORITE",1,1);
        }

        if (ActivityGuestMenuPotrait.kategori_recommended == true) {
            // Recommended uses gen filter 2 with jenis 1, and packages use filter 4, which reaches
            // gen's package branch, with jenis 3.
            gen("2", "RECOMMENDED",2,1);
        }

        if (ActivityGuestMenuPotrait.kategori_paket == true) {
            gen("PACKAGE", "PACKAGE",4,3);
        }

        // jenis 1 categories are built before jenis 2, each group ordered by urutan; column 0 is
        // passed as the category code, column 1 as the name and column 3 as gen's jenis. This
        // local j shadows the static field.
        for (int j = 1; j <= 2; j++) {

            String query = "select * from varian where Cabang=? and jenis=? order by urutan asc";
            dbCursor = db.rawQuery(query, new String[]{String.valueOf(Login_Activity.kodeKat), String.valueOf(j)});

            while (dbCursor.moveToNext()) {

                String kategori = dbCursor.getString(1);

                gen(dbCursor.getString(0), kategori,3,dbCursor.getInt(3));

            }
            // Each cursor is closed before the next jenis is queried.
            dbCursor.close();

        }

        pos_items = 0;

        // With no cards at all the adapter is not replaced, so pa keeps pointing at the previous
        // adapter.
        if (parentItems.size() > 0) {

            pa = new GuestMenuPagerAdapter(ActivityGuestMenuPotrait.ctx,
                    parentItems, ActivityGuestMenuPotrait.namamenu_cover, ActivityGuestMenuPotrait.hargamenu_cover, ActivityGuestMenuPotrait.kodeNota);

            viewpager.setAdapter(pa);

            // Jumping to a category also ends search mode and closes the drawer the category was
            // picked from.
            if (filterByCategory == 1) {

                status_cari=0;
                kata_cari="";

                ActivityGuestMenuPotrait.dLayout.closeDrawers();

                rl_search.setVisibility(View.VISIBLE);
                rl_legend.setVisibility(View.VISIBLE);

                // id_rl_viewpager holds entries for favourites and recommended before the local
                // categories, so the tab number is shifted by how many of the two are enabled.
                // Example: both enabled and filter 5 reads id_rl_viewpager.get(3); the header then
                // reads the page at that position minus one.
                if (ActivityGuestMenuPotrait.kategori_favorit == false && ActivityGuestMenuPotrait.kategori_recommended == false) {

                    viewpager.setCurrentItem(id_rl_viewpager.get(filter));
                    tx_kategori_makanan.setText(parentItems
                            .get(id_rl_viewpager.get(filter) - 1).get(0).getKategori());
                } else if (ActivityGuestMenuPotrait.kategori_favorit == true && ActivityGuestMenuPotrait.kategori_recommended == false || ActivityGuestMenuPotrait.kategori_favorit == false && ActivityGuestMenuPotrait.kategori_recommended == true) {

                    viewpager.setCurrentItem(id_rl_viewpager.get(filter - 1));
                    tx_kategori_makanan.setText(parentItems
                            .get(id_rl_viewpager.get(filter - 1) - 1).get(0).getKategori());

                } else {

                    viewpager.setCurrentItem(id_rl_viewpager.get(filter - 2));
                    tx_kategori_makanan.setText(parentItems
                            .get(id_rl_viewpager.get(filter - 2) - 1).get(0).getKategori());

                }
            } else {

                if (parentItems==null || parentItems.size()==0){

                }else{

                    tx_kategori_makanan.setText("");
                    // filter 1 shows the first category page; the load tasks pass 0 and so stay on
                    // the cover.
                    if (filter == 1) {
                        rl_search.setVisibility(View.VISIBLE);
                        rl_legend.setVisibility(View.VISIBLE);
                        viewpager.setCurrentItem(1);
                    }

                }

            }
        }

        return str;
    }

    /**
     * Static search that fills result pages of up to 6 cards. "RECOMMENDED" lists recommended
     * local items, "FAVORITE" asks the server for the ten best sellers and keeps those found
     * locally, and any other word matches local names with LIKE. Afterwards it calls
     * ReloadPesanan, which acts only if its flag is already set, and jumps to page 1.
     */
    public static void carimenu2(String cari) {

        boolean bagi_2 = false;

        pos_pesanan_cek = 0;
        pos_pesanan_cek_lama = 0;
        id_rl_jumlah_lama = new ArrayList<Integer>();
        id_tx_jumlah_lama = new ArrayList<Integer>();
        id_rl = new ArrayList<Integer>();
        id_rl_isi = new ArrayList<Integer>();
        id_rl_jumlah = new ArrayList<Integer>();
        id_tx_jumlah = new ArrayList<Integer>();
        // parentItems is cleared in place rather than replaced, so the current adapter, which
        // holds this same list, shows an empty pager after the notify below.
        parentItems.clear();
        if (pa != null) {
            pa.notifyDataSetChanged();
        }
        // The header and kata_cari share the label text that onPageSelected shows when no pages
        // remain.
        tx_kategori_makanan.setText("Search Result '" + cari + "'");
        kata_cari = "Search Result '" + cari + "'";

        try {
            items = new ArrayList<MenuItems>();
            String sql = "";
            String[] args = null;
            Cursor cursor = null;
            // The search word is compared in upper case, so "recommended" and "Recommended" also
            // select the recommended query.
            if (cari.toUpperCase().equals("RECOMMENDED")) {
                sql = "SELECT k.KodeMenu, k.LinkImage,k.TglUpdate,k.Nama,k.Kategori,k.Restoran,k.Harga,k.PictColor,v.NamaKat,k.Recommended,k.OutOfOrder,k.info FROM Kategori k, varian v WHERE k.Recommended=1 AND k.kategori=v.KodeKat AND k.Cabang=v.Cabang AND v.Cabang=?";
                args = new String[]{String.valueOf(Login_Activity.kodeKat)};
            } else if (cari.toUpperCase().equals("FAVORITE")) {

                Log.e("masuk favorite","masuk");

                try {

                    // The server batch first drops any leftover temp tables, then copies this
                    // branch's Kategori rows into #Kategori; @tgl is set by the fragment from
                    // FungsiGetQuery.getSetVarTgl and replaces :Tgl below.
                    sql="if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori ";
                    sql=sql+" SELECT * INTO #Kategori FROM Kategori WHERE Cabang="+sqlString(Login_Activity.kodeKat)+" ";

                    sql=sql+" declare @tgl datetime, @pajakposretail varchar(2) "+FungsiGetQuery.getSetVarTgl()+" select @pajakposretail=PajakPOSRetail from #kategori ";

                    sql = sql + " if (select object_id('tempdb..#TempHrgbrgOptimasi')) is not null drop table #TempHrgbrgOptimasi ";
                    sql = sql + " if (select object_id('tempdb..#tempfavorite')) is not null drop table #tempfavorite ";

                    sql = sql + " if (select object_id('tempdb..#tempfavorite1')) is not null drop table #tempfavorite1 ";
                    // Sales of the last 90 days up to @tgl are gathered from two note tables,
                    // quantity times ratio per line; notes whose keterangan contains '<BATAL>' are
                    // left out, and the second table keeps only notes with K as the seventh
                    // character of kodenota.
                    sql = sql + " select d.* into #tempfavorite1 ";
                    sql = sql + " from (  select d.brg, (d.jml*d.rasio) as  total ";
                    sql = sql + " from masterprepos m, detailprepos d ";
                    sql = sql + " where m.kodenota=d.kodenota and m.keterangan not like '%<BATAL>%' ";
                    sql = sql + " and m.tgl between cast(:Tgl as datetime)-90 and :Tgl ";
                    sql = sql + " Union All ";
                    sql = sql + " select d.brg, (d.jml*d.rasio) as  total ";
                    sql = sql + " from masterSO m, detailSO d ";
                    sql = sql + " where m.kodenota=d.kodenota and m.keterangan not like '%<BATAL>%' ";
                    sql = sql + " and m.tgl between cast(:Tgl as datetime)-90 and :Tgl ";
                    sql = sql + " and substring(m.kodenota,7,1) like '%K%' ";
                    sql = sql + " ) d ";

                    // :n becomes (10) below, so the ten items with the largest summed quantity are
                    // kept, highest first.
                    sql=sql+" select top :n brg, sum(total) as  total ";
                    sql=sql+" into #tempfavorite  from #tempfavorite1 group by brg ";
                    sql=sql+" order by sum(total) desc ";

                    // Six candidate price sources are tagged Priority 1 to 6; the price lookup
                    // below orders by Priority and then newest Tgl, so the lowest priority number
                    // wins and, within one priority, the latest price.
                    sql=sql+"SELECT Priority=6, b.Brg, b.Tgl, HrgSatuan=b.HrgJual into #TempHrgbrgOptimasi "+
                            " FROM BrgPrice b,#tempfavorite t, kategori k "+
                            " WHERE t.Brg*=b.brg AND b.Tgl<=:Tgl "+
                            " AND b.MataUang=:MataUang AND b.Rasio=:Rasio"+
                            " and b.Cabang=k.cabang "+
                            " UNION ALL "+
                            " SELECT Priority=5, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan "+
                            " FROM dbo.BrgCustSegment b,#tempfavorite t, kategori k "+
                            " WHERE t.Brg*=b.brg AND b.SegCust=:Segment AND b.Tgl<=:Tgl "+
                            " AND b.MataUang=:MataUang AND b.Rasio=:Rasio"+
                            " and b.Cabang=k.cabang "+
                            " UNION ALL "+
                            " SELECT Priority=4, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan "+
                            " FROM dbo.BrgCust b,#tempfavorite t, kategori k "+
                            " WHERE t.Brg*=b.brg AND b.Cust=:Cust "+
                            " AND b.Tgl<=:Tgl "+
                            " AND b.MataUang=:MataUang AND b.Rasio=:Rasio"+
                            " and b.Cabang=k.cabang "+
                            " UNION ALL "+
                            " SELECT Priority=3, b.Brg, b.Tgl, HrgSatuan=b.HrgJual "+
                            " FROM BrgPrice b,#tempfavorite t, kategori k "+
                            " WHERE t.Brg*=b.brg AND b.Tgl<=:Tgl "+
                            " AND b.MataUang=:MataUang AND b.Rasio=:Rasio"+
                            " and b.Cabang=k.grup "+
                            " UNION ALL "+
                            " SELECT Priority=2, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan "+
                            " FROM dbo.BrgCustSegment b,#tempfavorite t, kategori k "+
                            " WHERE t.Brg*=b.brg AND b.SegCust=:Segment AND b.Tgl<=:Tgl "+
                            " AND b.MataUang=:MataUang AND b.Rasio=:Rasio"+
                            " and b.Cabang=k.grup "+
                            " UNION ALL "+
                            " SELECT Priority=1, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan "+
                            " FROM dbo.BrgCust b,#tempfavorite t, kategori k "+
                            " WHERE t.Brg*=b.brg AND b.Cust=:Cust "+
                            " AND b.Tgl<=:Tgl "+
                            " AND b.MataUang=:MataUang AND b.Rasio=:Rasio"+
                            " and b.Cabang=k.grup ";

                    // Only items whose code starts with the branch prefix, with golongan at least
                    // 1 and either autokonversi 1 or positive stock in the latest period, are
                    // returned; the price is the first row of the priority table, or 0 when none
                    // exists.
                    sql = sql + " select distinct b.kode,b.keterangan,b.gambarthumbnail as gambar,isnull(kc.Gudang,'') as Gudang,    (SELECT top 1 isnull(x.HrgSatuan,0) HrgSatuan FROM #TempHrgbrgOptimasi x WHERE x.brg=b.kode ORDER BY x.Priority,x.Tgl desc) HrgBrg    , b.PictColor, b.fontcolor    from barang b,#tempfavorite x ,   (SELECT     p.Brg, p.Gudang, p.StokAkhir AS StokAktif, s.StokLimit, s.TglEntry                        FROM  PeriodeBrg p,    (SELECT MAX(Periode) AS Periode, Brg,Gudang    FROM PeriodeBrg P, #Kategori K    WHERE P.BRG like k.branch +'%'                        GROUP BY Brg, Gudang                        ) x, StokLimit s WHERE                        p.Periode = x.Periode AND p.Brg = x.Brg AND p.Gudang = x.Gudang                          and p.Brg = s.Brg AND p.Gudang = s.Gudang) s,    #kategori k, brgkategori bk, kitchen kc    where b.kode=x.brg and s.brg=b.kode    and (( b.autokonversi=1) or (b.autokonversi=0 and s.stokaktif>0))   and b.kode like k.branch + '%' and b.golongan>=1  ";

                    sql=sql+"  and b.kategori=bk.kode and bk.setprint*=kc.kode and kc.cabang=*k.cabang ";

                    sql=sql+ " if (select object_id('tempdb..#TempHrgbrgOptimasi')) is not null drop table #TempHrgbrgOptimasi ";
                    sql=sql+ " if (select object_id('tempdb..#tempfavorite')) is not null drop table #tempfavorite ";

                    sql=sql+ " if (select object_id('tempdb..#tempfavorite1')) is not null drop table #tempfavorite1 ";
                    sql=sql+ " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori ";

                    // Placeholder values are substituted textually: top (10), currency 'IDR',
                    // ratio 1, the customer quoted by sqlString and an empty segment;
                    // Pattern.quote keeps replaceAll from reading the placeholder as a regular
                    // expression.
                    sql=sql.replaceAll(Pattern.quote(":n"), String.valueOf("(10)"));

                    sql=sql.replaceAll(Pattern.quote(":MataUang"),"'IDR'");
                    sql=sql.replaceAll(Pattern.quote(":Rasio"),"1");
                    sql=sql.replace(":Cust", sqlString(ActivityGuestMenuPotrait.kodeCust));
                    sql=sql.replaceAll(Pattern.quote(":Segment"),"''");

                    // :Tgl is replaced last by the batch variable, so each date comparison uses
                    // the @tgl value set at the top of the batch.
                    sql=sql.replace(":Tgl", "@tgl");

                    Log.e("q",sql);

                    ResultSet rs = new SQLEksek(ActivityGuestMenuPotrait.ctx).EksekQuery(sql, 0);

                    Log.e("masuk favorite","rs");

                    int numb = 0;

                    // Cards are grouped 6 per page: when the seventh row arrives, the full page is
                    // stored and a new one started. Example: 13 rows make pages of 6, 6 and 1.
                    while (rs.next()) {

                        if (numb == 6) {
                            parentItems.add(items);
                            items = new ArrayList<MenuItems>();
                            pos_veiwpager++;
                            numb = 0;
                        }

                        Log.e("masuk favorite", "while");
                        // Each server row is matched to the local jenis 1 menu row of this branch
                        // to get its recommended and out-of-order flags; every matching local row
                        // adds one card.
                        cursor = db
                                .rawQuery(
                                        "SELECT Recommended,OutOfOrder FROM Kategori WHERE KodeMenu=? AND Cabang=? AND Jenis=1",
                                        new String[]{String.valueOf(rs.getString(1)), String.valueOf(Login_Activity.kodeKat)});
                        while (cursor.moveToNext()) {
                            // The price text is cut at its decimal point by removeDecimal and
                            // formatted with US grouping, so "15000.00" is shown as "15,000".
                            items.add(new MenuItems(rs.getString(2)
                                    .trim(), NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(removeDecimal(rs.getString(5)))),
                                    getImageEx(rs.getString(3)), rs.getString(1), "ADA", "0", rs.getInt(6),cursor.getInt(0),cursor.getInt(1),"",1));
                        }
                        cursor.close();

                        // numb points at the card added for this row; if no local row matched,
                        // get(numb) throws and control goes to the catch below.
                        items.get(numb).setKategori(
                                "Search Result '" + cari + "'");
                        items.get(numb).setJumlahBaru("0");
                        items.get(numb).setJumlahLama("0");

                        numb++;

                    }

                } catch (Exception e) {

                    // Every branch here shows the same toast and starts the same reconnect, so the
                    // message text does not change the outcome.
                    if (e.getMessage() == null) {
                        Toast.makeText(ActivityGuestMenuPotrait.ctx,
                                "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                        Login_Activity.reconnecting2(handler_status);
                    } else if (e.getMessage().toString().contains("close")) {
                        Toast.makeText(ActivityGuestMenuPotrait.ctx,
                                "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                        Login_Activity.reconnecting2(handler_status);
                    } else if (e.getMessage().toString()
                            .contains("socket")) {
                        Toast.makeText(ActivityGuestMenuPotrait.ctx,
                                "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                        Login_Activity.reconnecting2(handler_status);
                    } else {
                        Toast.makeText(ActivityGuestMenuPotrait.ctx,
                                "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                        Login_Activity.reconnecting2(handler_status);
                    }

                }

                // Marks that the favourites rows are done, so the local query below is skipped.
                bagi_2 = true;

            } else {
                sql = "SELECT k.KodeMenu, k.LinkImage,k.TglUpdate,k.Nama,k.Kategori,k.Restoran,k.Harga,k.PictColor,v.NamaKat,k.Recommended,k.OutOfOrder,k.info FROM Kategori k, varian v WHERE k.Nama like ?"
                        + " AND k.kategori=v.KodeKat AND k.Cabang=v.Cabang AND v.Cabang=?";
                // The word is wrapped in % for a contains match on the menu name, scoped to the
                // logged-in branch.
                args = new String[]{"%" + cari + "%", String.valueOf(Login_Activity.kodeKat)};
            }

            if (bagi_2 == false) {
                cursor = db.rawQuery(sql, args);
                int numb = 0;
                while (cursor.moveToNext()) {

                    if (numb == 6) {
                        parentItems.add(items);
                        items = new ArrayList<MenuItems>();
                        pos_veiwpager++;
                        numb = 0;
                    }

                    Log.e("cursor cek",cursor.getString(3).trim()+";(convert int)"+cursor.getString(6)+";"+getImageEx(cursor
                            .getString(1))+";"+cursor.getString(0)+";ADA;0;"+cursor.getInt(7)+";"+cursor.getInt(8)+";"+cursor.getInt(9));

                    // Column 6 must be an integer string for Integer.parseInt; column 8 (category
                    // name from varian) is passed ahead of the recommended and out-of-order flags,
                    // and every result card is built as jenis 1.
                    items.add(new MenuItems(cursor.getString(3).trim(),
                            NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(cursor.getString(6))),
                            getImageEx(cursor
                                    .getString(1)), cursor.getString(0), "ADA", "0",
                            cursor.getInt(8),cursor.getInt(9),cursor.getInt(10),cursor.getString(11),1));

                    items.get(numb).setKategori(
                            "Search Result '" + cari + "'");
                    items.get(numb).setJumlahBaru("0");
                    items.get(numb).setJumlahLama("0");

                    numb++;

                }

            }

            // The last, partly filled page is kept only when it holds at least one card, so a
            // search without hits adds no page.
            if (items.size() > 0) {
                parentItems.add(items);
            }

            cursor.close();

        } catch (Exception e) {

            // All failure branches show the same toast and call Login_Activity.reconnecting2 with
            // handler_status.
            if (e.getMessage() == null) {
                Toast.makeText(ActivityGuestMenuPotrait.ctx,
                        "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                Login_Activity.reconnecting2(handler_status);
            } else if (e.getMessage() != null) {
                if (e.getMessage().toString().contains("close")) {
                    Toast.makeText(ActivityGuestMenuPotrait.ctx,
                            "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                    Login_Activity.reconnecting2(handler_status);
                } else if (e.getMessage().toString()
                        .contains("socket")) {
                    Toast.makeText(ActivityGuestMenuPotrait.ctx,
                            "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                    Login_Activity.reconnecting2(handler_status);
                } else {
                    Toast.makeText(ActivityGuestMenuPotrait.ctx,
                            "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                    Login_Activity.reconnecting2(handler_status);
                }
            } else {
                Toast.makeText(ActivityGuestMenuPotrait.ctx,
                        "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                Login_Activity.reconnecting2(handler_status);
            }

        }

        if (pa != null) {
            pa.notifyDataSetChanged();
        }

        // ReloadPesanan runs only if Setting_variabel_OC.reload_pesanan_potrait was already set by
        // someone else.
        ReloadPesanan();

        viewpager.setCurrentItem(1);
        rl_search.setVisibility(View.VISIBLE);
        rl_legend.setVisibility(View.VISIBLE);

    }

    /**
     * Runs on the UI thread behind a modal spinner. If a SEARCH RESULT tab already exists, the old
     * result pages at the end of parentItems are removed and new ones built; otherwise the tab and
     * its listKategori entry are appended first. Prices go through FungsiUmum.cariDiskon with
     * itemdiskon, the cart counts are forced to refresh, and the search tab is selected.
     */
    void carimenu(String cari) {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Searching Menu");
        progressDialog.show();
        // Marks search mode so bt_clear later removes the search tab and rebuilds the normal
        // pages.
        status_cari=1;
        tx_kategori_makanan.setText("Search Result '" + cari + "'");
        kata_cari="Search Result '" + cari + "'";

        Log.e("parentItems size sblm",parentItems.size()+"");

        boolean searchResultExist=false;

        ArrayList<MenuItems> items = new ArrayList<MenuItems>();

        String sql="";

        // The search tab is found by name in upper case, so only one search tab is kept however
        // many searches are run.
        for (int i=0;i<ActivityGuestMenuPotrait.listKategori.size();i++){

            if (ActivityGuestMenuPotrait.listKategori.get(i).getNama().toUpperCase().equals("SEARCH RESULT")){

                id_rl_viewpager.get(id_rl_viewpager.size()-1);

                Log.e("parentItems size skr",parentItems.size()+"");

                int jml_pos=0;

                // Counts old result pages by their first card's category; an empty page makes
                // get(0) throw and is counted too, which covers the empty page left by a search
                // without hits.
                for (int j=0;j<parentItems.size();j++){

                    Log.e("parentItems ",j+"");

                    try{

                        Log.e("parentItems "+j,parentItems.get(j).get(0).getKategori());

                        if (parentItems.get(j).get(0).getKategori().toUpperCase().contains("SEARCH RESULT")){
                            Log.e("parentItems ",j+"");
                            jml_pos++;
                            Log.e("jml_pos ",jml_pos+"");
                        }

                    }catch(Exception e){
                        jml_pos++;
                    }

                }

                // The page counter goes back by the number of removed pages. Example: two old
                // result pages lower pos_veiwpager by 2 before the new results are counted.
                pos_veiwpager = pos_veiwpager - jml_pos;

                // Removes from the end, which assumes the search pages are the last pages in
                // parentItems, as they are when the search tab was appended last.
                for (int x=1;x<=jml_pos;x++){
                    parentItems.remove(parentItems.size()-1);
                    Log.e("parentItems size",parentItems.size()+"");
                }

                if (pa != null) {
                    pa.notifyDataSetChanged();
                }

                // Searches local names with a contains pattern; in offline mode only rows with
                // autokonversi=1 are listed. Column 8 is a literal empty text, and columns 12 and
                // 13 supply jenis and brgppn for pricing.
                sql = "SELECT k.KodeMenu, k.LinkImage,k.TglUpdate,k.Nama,k.Kategori,k.Restoran,k.Harga,k.PictColor,'',k.Recommended,k.OutOfOrder,k.info,k.jenis,k.brgppn FROM Kategori k WHERE k.Nama like ?"
                        + " AND k.Cabang=?"
                        + " "+(Setting_variabel_OC.OFFLINE_MODE?"and autokonversi=1":"")+" ";

                Cursor cursor = db.rawQuery(sql, new String[]{"%" + cari + "%", String.valueOf(Login_Activity.kodeKat)});

                int numb = 0;
                while (cursor.moveToNext()) {

                    // Results fill pages of up to 6 cards, as in carimenu2.
                    if (numb == 6) {
                        parentItems.add(items);
                        items = new ArrayList<MenuItems>();
                        pos_veiwpager++;
                        numb = 0;
                    }

                    double harga = cursor.getDouble(6);
                    FungsiUmum fungsiUmum = new FungsiUmum(ActivityGuestMenuPotrait.ctx);

                    // Restaurant mode uses the restaurant tax setting, otherwise the retail one;
                    // the rest of the discount lookup is identical.
                    if (FungsiCek.cekModeResto()) {
                        fungsiUmum.cariDiskon(cursor.getString(0), harga, itemdiskon, ActivityGuestMenuPotrait.PriceListIncPPn, ActivityGuestMenuPotrait.PajakPOSResto, cursor.getInt(13), ActivityGuestMenuPotrait.isPPN, 3,cursor.getInt(12));
                    } else {
                        fungsiUmum.cariDiskon(cursor.getString(0), harga, itemdiskon, ActivityGuestMenuPotrait.PriceListIncPPn, ActivityGuestMenuPotrait.PajakPOSRetail, cursor.getInt(13), ActivityGuestMenuPotrait.isPPN, 3,cursor.getInt(12));
                    }

                    harga = fungsiUmum.getHargaDisc();

                    // The discounted price from cariDiskon is shown with US grouping, and each
                    // card keeps the row's own jenis (column 12).
                    items.add(new MenuItems(cursor.getString(3)
                            .trim(), NumberFormat.getNumberInstance(Locale.US).format(harga),
                            getImageEx(cursor
                                    .getString(1)), cursor.getString(0), "ADA", "0",
                            cursor.getInt(8),cursor.getInt(9),cursor.getInt(10),cursor.getString(11),cursor.getInt(12)));

                    items.get(numb).setKategori(
                            "Search Result '" + cari + "'");
                    items.get(numb).setJumlahBaru("0");
                    items.get(numb).setJumlahLama("0");

                    numb++;

                }
                cursor.close();

                // The last page is added even when empty, so a search with no hits still gives the
                // search tab one page to show.
                parentItems.add(items);

                searchResultExist=true;
                break;

            }

        }

        if (searchResultExist==false){

            // A new search tab is appended after all category tabs; setTabListener needs
            // ActivityGuestMenuPotrait.ctx to implement ActionBar.TabListener, otherwise the cast
            // throws.
            ActivityGuestMenuPotrait.listKategori.add(new KategoriItems("CARI", "SEARCH RESULT", "", 1));

            ActivityGuestMenuPotrait.actionBar.addTab(ActivityGuestMenuPotrait.actionBar.newTab().setText("SEARCH RESULT")
                    .setTabListener((ActionBar.TabListener) ActivityGuestMenuPotrait.ctx));

            // Records the page where the results begin, matching the tab just appended.
            id_rl_viewpager.add(pos_veiwpager);

            items = new ArrayList<MenuItems>();
            // Same query, paging and pricing as the branch above, used when no search tab existed
            // yet.
            sql = "SELECT k.KodeMenu, k.LinkImage,k.TglUpdate,k.Nama,k.Kategori,k.Restoran,k.Harga,k.PictColor,'',k.Recommended,k.OutOfOrder,k.info,k.jenis,k.brgppn FROM Kategori k WHERE k.Nama like ?"
                    + " AND k.Cabang=?"
                    + " "+(Setting_variabel_OC.OFFLINE_MODE?"and autokonversi=1":"")+" ";

            Cursor cursor = db.rawQuery(sql, new String[]{"%" + cari + "%", String.valueOf(Login_Activity.kodeKat)});

            int numb = 0;
            while (cursor.moveToNext()) {

                if (numb == 6) {
                    parentItems.add(items);
                    items = new ArrayList<MenuItems>();
                    pos_veiwpager++;
                    numb = 0;
                }

                double harga = cursor.getDouble(6);
                FungsiUmum fungsiUmum = new FungsiUmum(ActivityGuestMenuPotrait.ctx);

                if (FungsiCek.cekModeResto()) {
                    fungsiUmum.cariDiskon(cursor.getString(0), harga, itemdiskon, ActivityGuestMenuPotrait.PriceListIncPPn, ActivityGuestMenuPotrait.PajakPOSResto, cursor.getInt(13), ActivityGuestMenuPotrait.isPPN, 3,cursor.getInt(12));
                } else {
                    fungsiUmum.cariDiskon(cursor.getString(0), harga, itemdiskon, ActivityGuestMenuPotrait.PriceListIncPPn, ActivityGuestMenuPotrait.PajakPOSRetail, cursor.getInt(13), ActivityGuestMenuPotrait.isPPN, 3,cursor.getInt(12));
                }

                harga = fungsiUmum.getHargaDisc();

                items.add(new MenuItems(cursor.getString(3)
                        .trim(), NumberFormat.getNumberInstance(Locale.US).format(harga),
                        getImageEx(cursor
                                .getString(1)), cursor.getString(0), "ADA", "0",
                        cursor.getInt(8),cursor.getInt(9),cursor.getInt(10),cursor.getString(11),cursor.getInt(12)));

                items.get(numb).setKategori(
                        "Search Result '" + cari + "'");
                items.get(numb).setJumlahBaru("0");
                items.get(numb).setJumlahLama("0");

                numb++;

            }

            cursor.close();
            // Added even when empty, as above.
            parentItems.add(items);
        }

        if (pa != null) {
            pa.notifyDataSetChanged();
        }

        // The flag is set first because ReloadPesanan does nothing without it; the fresh result
        // cards start at zero and need the cart counts copied in.
        Setting_variabel_OC.reload_pesanan_potrait = true;
        ReloadPesanan();

        // The search tab is the last one, so selecting size - 1 shows the results.
        ActivityGuestMenuPotrait.actionBar.setSelectedNavigationItem(ActivityGuestMenuPotrait.listKategori.size() - 1);
        rl_search.setVisibility(View.VISIBLE);
        rl_legend.setVisibility(View.VISIBLE);

        Log.e("parentItems size sesudah",parentItems.size()+"");

        // Dismissed last, after the pages, counts and tab are updated.
        progressDialog.dismiss();

    }

    /**
     * Returns true only when exactly one Staff row has a Nama equal to num; zero or several rows,
     * or a SQLException, give false. The name is quoted through sqlString.
     */
    private static boolean masuk(String num, String password) {
        boolean kembali = false;

        try {
            String sql = "SELECT Kode, Nama, Password FROM Staff WHERE Nama = "
                    + sqlString(num);
            ResultSet rs = new SQLEksek(ActivityGuestMenuPotrait.ctx)
                    .EksekQuery(sql, 0);

            int size = 0;

            while (rs.next()) {
                size++;
            }

            Log.i("Jumlah", String.valueOf(size));

            if (size == 1) {
                Log.i("Login", num);
                kembali = true;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return kembali;
    }

    /**
     * Scales by the screen's horizontal physical dpi over the 160 dpi baseline and rounds.
     * Example: xdpi 320 turns 10 dp into 20 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = ActivityGuestMenuPotrait.ctx.getResources()
                .getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Inverse of dpToPx with the same horizontal dpi. Example: at xdpi 320, 21 px is 10.5, rounded
     * to 11 dp.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = ActivityGuestMenuPotrait.ctx.getResources()
                .getDisplayMetrics();
        int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    /**
     * Reload that hides the menu while it runs. tipe 0 is the full refresh from the staff menu:
     * local categories are cleared, everything is downloaded again and cached images are removed.
     * tipe 1 rebuilds from local data only, as after an expired package is deleted. Being static,
     * it works only through the fragment's static fields.
     */
    static class LoadDataSync extends AsyncTask<String, String, String> {

        int tipe;
        /**
         * Set by any failing step; onPostExecute then starts a reconnect instead of refreshing the
         * cart counts.
         */
        boolean error_reconnecting=false;

        public LoadDataSync(int tipe) {
            this.tipe = tipe;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            error_reconnecting=false;

            ((Activity) ActivityGuestMenuPotrait.ctx).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            rl_isi_bukumenu.setVisibility(View.GONE);
            ActivityGuestMenuPotrait.tx_loading.setVisibility(View.VISIBLE);
            status_cari = 0;
            kata_cari="";
            ActivityGuestMenuPotrait.dLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            ActivityGuestMenuPotrait.status_load_menu = 0;
            ActivityGuestMenuPotrait.actionBar.hide();

            // Clears the portrait reload request; a full refresh also asks the landscape screen to
            // reload.
            Setting_variabel_OC.reload_menu_potrait = false;

            if (tipe == 0) {

                Setting_variabel_OC.reload_menu_landscape = true;

                FungsiUmum.clearAllGambar();

            }

        }

        @Override
        protected String doInBackground(String... params) {
            // promo true makes GetBarangDiscount reload discounts even for the preset discount
            // customer.
            String pesan = FrameGuestMenuPotrait.GetBarangDiscount(true);

            if (pesan.equals("ERROR")) {
                error_reconnecting=true;
            } else {

                if (tipe == 0) {
                    // Local category and varian data are cleared before the download, so a failed
                    // download leaves them empty until the next reload.
                    FrameGuestMenuPotrait.dbHelp.clearDataKategoriVarian(db);

                    pesan = FungsiGetQuery.downloadAll(FrameGuestMenuPotrait.dbHelp, ActivityGuestMenuPotrait.ctx, null, kodeNota, "", "", "", true);
                    if (pesan.equals("ERROR")) {
                        error_reconnecting=true;
                    }
                }

                if(!error_reconnecting){

                    // The UI work below is posted to the main thread; this background thread waits
                    // on the latch so generateKategori runs only after the new pages and
                    // id_rl_viewpager exist.
                    final CountDownLatch latch = new CountDownLatch(1);

                    ((Activity) ActivityGuestMenuPotrait.ctx).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            Log.i("Load UI", "Load UI");

                            try {

                                FungsiGetQuery fungsiGetQuery = new FungsiGetQuery(ActivityGuestMenuPotrait.ctx);
                                if (!fungsiGetQuery.getPesan().equals("")) {
                                    throw new EmptyStackException();
                                }

                                // This reload always uses RELOAD_ONLINE, unlike GetBarangDiscount,
                                // which follows the offline setting.
                                fungsiGetQuery.getHargaDanDisc(ActivityGuestMenuPotrait.kodeCust, FrameGuestMenuPotrait.dbHelp, "", OfflineEnum.RELOAD_ONLINE);
                                if (!fungsiGetQuery.getPesan().equals("")) {
                                    throw new EmptyStackException();
                                }

                                // Modifiers and quantity-based prices are reloaded next; any
                                // exception in this block marks the reload as failed.
                                new FungsiGetModifier(ActivityGuestMenuPotrait.ctx).GetModifier("", 1, "", FrameGuestMenuPotrait.dbHelp, true);

                                new FungsiGetQuery(ActivityGuestMenuPotrait.ctx).getPriceByQty(FrameGuestMenuPotrait.dbHelp,true);

                                if (Setting_variabel_OC.OFFLINE_MODE) {
                                    image_cover = new FungsiKirimAPIGuestMenuOffline(ActivityGuestMenuPotrait.ctx).getCover();
                                } else {
                                    image_cover = ActivityGuestMenuPotrait.ImageCover;
                                }

                                // An empty cover falls back to a random cover picture; either way
                                // the name is turned into a full address by getImageEx.
                                if (image_cover.equals("")) {
                                    image_cover = getImageEx(ActivityGuestMenuPotrait.GambarRandomCover());
                                } else {
                                    image_cover = getImageEx(image_cover);
                                }

                            } catch (Exception e) {
                                error_reconnecting=true;
                            }

                            String pesan="";

                            // Pages are built only when the price and cover steps succeeded; a
                            // favourites failure in getallmenu also counts as an error.
                            if (!error_reconnecting) {
                                pesan=getallmenu(0, 0);
                                if (pesan.equals("ERROR")){
                                    error_reconnecting=true;
                                }
                            }

                            // Releases the waiting background thread once the pages are built or
                            // the steps above have failed.
                            latch.countDown();

                        }

                    });

                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        // An interrupted wait is treated like a failed load.
                        error_reconnecting=true;
                    }

                    if(!error_reconnecting){
                        // Tabs are generated after the pages so they line up with id_rl_viewpager.
                        pesan = ActivityGuestMenuPotrait.generateKategori();
                        if (pesan.equals("ERROR")){
                            error_reconnecting=true;
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String a) {

            ActivityGuestMenuPotrait.actionBar.show();

            rl_isi_bukumenu.setVisibility(View.VISIBLE);
            ActivityGuestMenuPotrait.tx_loading.setVisibility(View.GONE);



            // The order-list button is enabled here, once a menu exists; it forces ReloadPesanan
            // so the drawer opens with fresh counts.
            bt_listpesanan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Setting_variabel_OC.reload_pesanan_potrait = true;

                    ReloadPesanan();

                    ActivityGuestMenuPotrait.dLayout.openDrawer(ActivityGuestMenuPotrait.rl_pesanan);

                }

            });

            ActivityGuestMenuPotrait.status_load_menu = 1;

            // ACCELEROMETER_ROTATION reads 1 when auto-rotate is on, with 0 as default; rotation
            // is freed only then and only outside single-table mode.
            if (Settings.System.getInt(ActivityGuestMenuPotrait.ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1
                    && FungsiCek.cekSettingModeGuestMenuSatuMeja() == false) {
                ((Activity) ActivityGuestMenuPotrait.ctx)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }

            // Still on the cover, so the search bar and legend stay hidden.
            if (viewpager.getCurrentItem() == 0) {
                rl_search.setVisibility(View.GONE);
                rl_legend.setVisibility(View.GONE);
            }

            // Tabs are rebuilt from listKategori in order, so tab indices equal list indices for
            // onPageSelected and getallmenu.
            ActivityGuestMenuPotrait.actionBar.removeAllTabs();

            for (int i = 0; i < ActivityGuestMenuPotrait.listKategori.size(); i++) {

                ActivityGuestMenuPotrait.actionBar.addTab(ActivityGuestMenuPotrait.actionBar.newTab()
                        .setText(ActivityGuestMenuPotrait.listKategori.get(i).getNama())
                        .setTabListener((ActionBar.TabListener) ActivityGuestMenuPotrait.ctx));

            }
            if (error_reconnecting==true){
                Toast.makeText(ActivityGuestMenuPotrait.ctx,
                        "Connection error. Reconnecting..", Toast.LENGTH_SHORT)
                        .show();
                Login_Activity.reconnecting2(handler_status);

                error_reconnecting=false;
            }else{
                // The flag must be set for ReloadPesanan to copy the cart counts onto the new
                // cards.
                Setting_variabel_OC.reload_pesanan_potrait = true;
                ReloadPesanan();

            }
        }
    }

    /**
     * First load after the fragment starts: it reads the order note, loads discounts with promo
     * false, posts getallmenu to the UI thread and resolves the cover image. Unlike LoadDataSync
     * it does not wait for the posted page build before returning.
     */
    class LoadData extends AsyncTask<String, String, String> {

        boolean error_reconnecting;
        FungsiKirimAPIGuestMenuOffline fungsiKirimAPIGuestMenuOffline;
        /**
         * Shared between doInBackground and the posted runnable; an "ERROR" from either sets
         * error_reconnecting.
         */
        String pesan = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ActivityGuestMenuPotrait.dLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            error_reconnecting = false;
            pesan = "";
        }

        @Override
        protected String doInBackground(String... params) {

            fungsiKirimAPIGuestMenuOffline = new FungsiKirimAPIGuestMenuOffline(ActivityGuestMenuPotrait.ctx);

            ActivityGuestMenuPotrait.keteranganOrder = "";

            // Offline mode asks FungsiKirimAPIGuestMenuOffline for the note; online mode reads
            // keteranganOrder from MasterSO for the current note code, with NULL turned into an
            // empty text by isnull.
            if (Setting_variabel_OC.OFFLINE_MODE){

                ActivityGuestMenuPotrait.keteranganOrder = fungsiKirimAPIGuestMenuOffline.getKeteranganOrder(ActivityGuestMenuPotrait.kodeNota);

            }else{

                try {

                    ResultSet rs=new SQLEksekPembayaran(ActivityGuestMenuPotrait.ctx).
                            EksekQuery("select isnull(keteranganOrder,'') from MasterSO where kodenota="+sqlString(ActivityGuestMenuPotrait.kodeNota),0);

                    // With several rows the last one read wins; with none the note stays "".
                    while (rs.next()){
                        ActivityGuestMenuPotrait.keteranganOrder=rs.getString(1);
                    }

                }catch (Exception e){
                    // A failed read resets the shared connection through
                    // SQLEksek.SetNullConnection2 and leaves the note empty.
                    new SQLEksek(ActivityGuestMenuPotrait.ctx).SetNullConnection2();
                }

            }

            pesan = FrameGuestMenuPotrait.GetBarangDiscount(false);

            if (pesan.equals("ERROR")) {
                error_reconnecting = true;
            } else {

                ((Activity) ActivityGuestMenuPotrait.ctx).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        pesan=getallmenu(0, 0);
                        if (pesan.equals("ERROR")){
                            error_reconnecting=true;
                        }

                    }
                });

            }
            try {

                // Same cover choice as LoadDataSync: the offline cover from the API or ImageCover
                // online, falling back to a random cover when empty.
                if (Setting_variabel_OC.OFFLINE_MODE){
                    image_cover = fungsiKirimAPIGuestMenuOffline.getCover();
                }else{
                    image_cover = ActivityGuestMenuPotrait.ImageCover;
                }

                if (image_cover.equals("")) {
                    image_cover = getImageEx(ActivityGuestMenuPotrait.GambarRandomCover());
                } else {
                    image_cover = getImageEx(image_cover);
                }

            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String a) {

            rl_isi_bukumenu.setVisibility(View.VISIBLE);
            // Puts the order note read in doInBackground into the activity's note box.
            ActivityGuestMenuPotrait.edt_keteranganOrder.setText(ActivityGuestMenuPotrait.keteranganOrder);
            ActivityGuestMenuPotrait.tx_loading.setVisibility(View.GONE);

            // The order-list button gets its listener here, once the menu is loaded.
            bt_listpesanan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Setting_variabel_OC.reload_pesanan_potrait = true;

                    ReloadPesanan();

                    ActivityGuestMenuPotrait.dLayout.openDrawer(ActivityGuestMenuPotrait.rl_pesanan);

                }

            });

            ActivityGuestMenuPotrait.status_load_menu = 1;

            if (Settings.System.getInt(ActivityGuestMenuPotrait.ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1
                    && FungsiCek.cekSettingModeGuestMenuSatuMeja() == false) {
                ((Activity) ActivityGuestMenuPotrait.ctx)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }

            // Tells PilihMejaGuestMenu that the portrait layout is the one showing.
            PilihMejaGuestMenu.tampilan_potrait = true;
            Log.e("tampilan_potrait", "True");

            // An unsuccessful offline API call shows its error dialog; Yes runs LoadData again and
            // No keeps the current pages and calls ReloadPesanan.
            if (Setting_variabel_OC.OFFLINE_MODE && !fungsiKirimAPIGuestMenuOffline.getSukses()) {

                fungsiKirimAPIGuestMenuOffline.showDialogError(new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean answer) {

                        if (answer) {
                            if (android.os.Build.VERSION.SDK_INT >= 11) {
                                new LoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                new LoadData().execute();
                            }
                        } else {

                            ReloadPesanan();

                        }

                    }
                });

            } else {

                // A reconnect is started on failure; otherwise ReloadPesanan runs, which acts only
                // when its flag is already set.
                if (error_reconnecting == true) {
                    Toast.makeText(ActivityGuestMenuPotrait.ctx,
                            "Connection error. Reconnecting..", Toast.LENGTH_SHORT)
                            .show();
                    Login_Activity.reconnecting2(handler_status);

                    error_reconnecting = false;
                } else {
                    ReloadPesanan();
                }
            }

        }

    }

    /**
     * Checks the cover's featured menu before opening its detail screen. jenis "1" refreshes the
     * recommended and out-of-order flags, jenis "3" checks whether the package is still valid, and
     * any other jenis is opened without a check.
     */
    static class CheckingMenuCover extends AsyncTask<String, String, String> {

        String pesan = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ActivityGuestMenuPotrait.ctx);
            pDialog.setMessage("Checking menu. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... params) {

            // jenismenu_cover is compared as text: "1" for a single menu, "3" for a package.
            if (ActivityGuestMenuPotrait.jenismenu_cover.equals("1")) {
                pesan = ActivityGuestMenuPotrait.CekRecommendedOutOfOrder(db, ActivityGuestMenuPotrait.kodemenu_cover);
            } else if (ActivityGuestMenuPotrait.jenismenu_cover.equals("3")) {
                pesan = ActivityGuestMenuPotrait.CekPaketBerlaku(db, ActivityGuestMenuPotrait.kodemenu_cover);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String a) {

            // Any text containing ERROR from the checks is treated as a lost connection.
            if (pesan.contains("ERROR")) {
                pDialog.dismiss();
                Toast.makeText(ActivityGuestMenuPotrait.ctx,
                        "Connection error. Reconnecting..", Toast.LENGTH_SHORT)
                        .show();
                Login_Activity.reconnecting2(handler_status);
            } else {

                // Cart counts are refreshed, if requested, before the detail screen opens.
                ReloadPesanan();

                Intent intent = new Intent(ActivityGuestMenuPotrait.ctx, ActivityDetailMenuPotrait.class);
                intent.putExtra("KodeMenu", ActivityGuestMenuPotrait.kodemenu_cover);
                intent.putExtra("noMeja", noMeja);
                intent.putExtra("kodeMeja", kodeMeja);
                intent.putExtra("kodeNota", kodeNota);
                intent.putExtra("kodeCust", kodeCust);
                intent.putExtra("status", "buku");
                // "tidak_ada" is sent instead of badge view ids because the cover has no count
                // views to update.
                intent.putExtra("rl_jml", "tidak_ada");
                intent.putExtra("tx_jml", "tidak_ada");
                intent.putExtra("jenis", ActivityGuestMenuPotrait.jenismenu_cover);

                // For a package an empty result from CekPaketBerlaku means it has expired: the
                // user is warned instead of opening the detail.
                if (ActivityGuestMenuPotrait.jenismenu_cover.equals("3") && pesan.equals("")) {
                    pDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGuestMenuPotrait.ctx);
                    builder.setTitle("Warning");
                    builder.setCancelable(false);
                    builder.setMessage("Package " + ActivityGuestMenuPotrait.namamenu_cover + " has expired");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming deletes the package from the local Kategori table for
                            // this branch, then LoadDataSync(1) rebuilds the pages without
                            // downloading.
                            db.execSQL("DELETE FROM Kategori WHERE KodeMenu=? " +
                                    "AND Cabang=? AND Jenis=3",
                                    new Object[]{String.valueOf(ActivityGuestMenuPotrait.kodemenu_cover), String.valueOf(Login_Activity.kodeKat)});

                            if (android.os.Build.VERSION.SDK_INT >= 11)
                                new FrameGuestMenuPotrait.LoadDataSync(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                new FrameGuestMenuPotrait.LoadDataSync(1).execute();
                        }
                    });
                    builder.show();
                } else {
                    ActivityGuestMenuPotrait.ctx.startActivity(intent);
                }

            }

        }

    }

    /**
     * Checks a tapped card before opening its detail screen. The card view's tag carries
     * "page;index;badgeId;countId", and the first two parts index parentItems.
     */
    class CheckingMenu extends AsyncTask<String, String, String> {

        View view;
        /**
         * 1 when the check succeeded or no check was needed, 0 on a connection error.
         */
        int sukses = 0;
        String[] split_pos;
        String link, menu, harga;
        int rekomended, oos;
        RelativeLayout rl_recommended;
        ImageView iv_oos;
        String roos = "";
        /**
         * Package check result: "" means expired and anything containing ERROR means failure.
         */
        String cpb = "";

        public CheckingMenu(View v, RelativeLayout rl_rec, ImageView iv) {
            this.view = v;
            this.iv_oos = iv;
            this.rl_recommended = rl_rec;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ActivityGuestMenuPotrait.ctx);
            pDialog.setMessage("Checking menu. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Example: tag "2;3;101;201" points at parentItems.get(2).get(3) and forwards 101 and
            // 201 as rl_jml and tx_jml.
            String tag = (String) view.getTag();
            Log.e("position", "position:" + tag);
            split_pos = tag.split(";");
            link = parentItems.get(Integer.parseInt(split_pos[0]))
                    .get(Integer.parseInt(split_pos[1])).getLink();
            menu = parentItems.get(Integer.parseInt(split_pos[0]))
                    .get(Integer.parseInt(split_pos[1])).getKode();
            harga = parentItems.get(Integer.parseInt(split_pos[0]))
                    .get(Integer.parseInt(split_pos[1])).getHarga();

            // Single menus (jenis 1) are checked on the server through CekRecommendedOutOfOrder,
            // which returns "recommended;outOfOrder", for example "1;0".
            if (parentItems.get(Integer.parseInt(split_pos[0]))
                    .get(Integer.parseInt(split_pos[1])).getJenis() == 1) {

                String pesan = ActivityGuestMenuPotrait.CekRecommendedOutOfOrder(db, menu);

                if (pesan.contains("ERROR")) {
                    sukses = 0;
                } else {
                    sukses = 1;
                    String[] roos_split = pesan.split(";");
                    rekomended = Integer.parseInt(roos_split[0]);
                    oos = Integer.parseInt(roos_split[1]);
                }

            } else {

                // Other kinds need no flag check; packages (jenis 3) still need CekPaketBerlaku,
                // and the flags are set to 0 for all of them.
                sukses = 1;

                if (parentItems.get(Integer.parseInt(split_pos[0]))
                        .get(Integer.parseInt(split_pos[1])).getJenis() == 3) {
                    cpb = ActivityGuestMenuPotrait.CekPaketBerlaku(db, menu);
                    if (cpb.contains("ERROR")) {
                        sukses = 0;
                    } else {
                        sukses = 1;
                    }
                }

                rekomended = 0;
                oos = 0;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String a) {
            // Clears the tap guard before either outcome, so another card can be tapped.
            ActivityGuestMenuPotrait.klik_button = false;
            if (sukses == 0) {
                pDialog.dismiss();
                Toast.makeText(ActivityGuestMenuPotrait.ctx,
                        "Connection error. Reconnecting..", Toast.LENGTH_SHORT)
                        .show();
                Login_Activity.reconnecting2(handler_status);
            } else {

                ReloadPesanan();

                // The card's badge views and its model are both updated, so a later redraw of the
                // page shows the same flags.
                if (rekomended == 1) {
                    rl_recommended.setVisibility(View.VISIBLE);
                    parentItems.get(Integer.parseInt(split_pos[0]))
                            .get(Integer.parseInt(split_pos[1])).setRecommended(1);
                } else {
                    rl_recommended.setVisibility(View.GONE);
                    parentItems.get(Integer.parseInt(split_pos[0]))
                            .get(Integer.parseInt(split_pos[1])).setRecommended(0);
                }

                if (oos == 1) {
                    iv_oos.setVisibility(View.VISIBLE);
                    parentItems.get(Integer.parseInt(split_pos[0]))
                            .get(Integer.parseInt(split_pos[1])).setOutOfOrder(1);
                } else {
                    iv_oos.setVisibility(View.GONE);
                    parentItems.get(Integer.parseInt(split_pos[0]))
                            .get(Integer.parseInt(split_pos[1])).setOutOfOrder(0);
                }

                Intent intent = new Intent(ActivityGuestMenuPotrait.ctx, ActivityDetailMenuPotrait.class);
                intent.putExtra("KodeMenu", menu);
                intent.putExtra("noMeja", noMeja);
                intent.putExtra("kodeMeja", kodeMeja);
                intent.putExtra("kodeNota", kodeNota);
                intent.putExtra("kodeCust", kodeCust);
                intent.putExtra("link", link);
                intent.putExtra("harga", harga);
                // The card's current new quantity goes to the detail screen along with the badge
                // ids and page indices, so the detail can update this exact card.
                intent.putExtra("jml_pesanan",
                        parentItems
                                .get(Integer.parseInt(split_pos[0]))
                                .get(Integer.parseInt(split_pos[1]))
                                .getJumlahBaru());
                intent.putExtra("status", "buku");
                intent.putExtra("rl_jml", split_pos[2]);
                intent.putExtra("tx_jml", split_pos[3]);
                intent.putExtra("i", split_pos[0]);
                intent.putExtra("j", split_pos[1]);
                intent.putExtra("jenis",
                        String.valueOf(parentItems
                                .get(Integer.parseInt(split_pos[0]))
                                .get(Integer.parseInt(split_pos[1]))
                                .getJenis()));

                // Redraws the pages so the updated flags appear on every copy of the card.
                if (pa != null) {
                    FrameGuestMenuPotrait.pa.notifyDataSetChanged();
                }

                // An empty package check means the package has expired; the user is warned instead
                // of opening the detail.
                if (parentItems.get(Integer.parseInt(split_pos[0]))
                        .get(Integer.parseInt(split_pos[1])).getJenis() == 3 && cpb.equals("")) {
                    pDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityGuestMenuPotrait.ctx);
                    builder.setTitle("Warning");
                    builder.setCancelable(false);
                    builder.setMessage("Package " + parentItems.get(Integer.parseInt(split_pos[0]))
                            .get(Integer.parseInt(split_pos[1])).getTitle() + " has expired");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming deletes the package from the local Kategori table for
                            // this branch and runs LoadDataSync(1) to rebuild the pages without a
                            // download.
                            db.execSQL("DELETE FROM Kategori WHERE KodeMenu=? " +
                                    "AND Cabang=? AND Jenis=3",
                                    new Object[]{String.valueOf(menu), String.valueOf(Login_Activity.kodeKat)});

                            if (android.os.Build.VERSION.SDK_INT >= 11)
                                new FrameGuestMenuPotrait.LoadDataSync(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                new FrameGuestMenuPotrait.LoadDataSync(1).execute();
                        }
                    });
                    builder.show();
                } else {
                    ActivityGuestMenuPotrait.ctx.startActivity(intent);
                }

            }

        }

    }

    /**
     * Background version of carimenu with the same steps: old search pages are removed or a search
     * tab is appended, result pages of up to 6 cards are built with discounted prices, and
     * onPostExecute refreshes the counts and selects the search tab.
     */
    class CariMenu extends AsyncTask<String, String, String> {

        String kata;
        ProgressDialog progressDialog;

        public CariMenu(String kata) {
            this.kata = kata;
            // The spinner is built from getActivity(), so the task must be created while the
            // fragment is attached.
            progressDialog = new ProgressDialog(getActivity());
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Searching menu");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Search mode and the header label are set as in carimenu.
            status_cari=1;
            tx_kategori_makanan.setText("Search Result '" + kata + "'");
            kata_cari="Search Result '" + kata + "'";
            String sql_offline = "";

            Log.e("parentItems size sblm",parentItems.size()+"");

            boolean searchResultExist=false;

            ArrayList<MenuItems> items = new ArrayList<MenuItems>();

            String sql="";

            for (int i=0;i<ActivityGuestMenuPotrait.listKategori.size();i++){

                if (ActivityGuestMenuPotrait.listKategori.get(i).getNama().toUpperCase().equals("SEARCH RESULT")){

                    id_rl_viewpager.get(id_rl_viewpager.size()-1);

                    Log.e("parentItems size skr",parentItems.size()+"");

                    int jml_pos=0;

                    // Old result pages are found and removed from the end of parentItems as in
                    // carimenu, including empty pages counted through the exception.
                    for (int j=0;j<parentItems.size();j++){

                        Log.e("parentItems ",j+"");

                        try{

                            Log.e("parentItems "+j,parentItems.get(j).get(0).getKategori());

                            if (parentItems.get(j).get(0).getKategori().toUpperCase().contains("SEARCH RESULT")){
                                Log.e("parentItems ",j+"");
                                jml_pos++;
                                Log.e("jml_pos ",jml_pos+"");
                            }

                        }catch(Exception e){
                            jml_pos++;
                        }

                    }

                    pos_veiwpager = pos_veiwpager - jml_pos;

                    for (int x=1;x<=jml_pos;x++){
                        parentItems.remove(parentItems.size()-1);
                        Log.e("parentItems size",parentItems.size()+"");
                    }

                    // Same query, paging and pricing as carimenu, with the offline autokonversi
                    // filter.
                    sql = "SELECT k.KodeMenu, k.LinkImage,k.TglUpdate,k.Nama,k.Kategori,k.Restoran,k.Harga,k.PictColor,'',k.Recommended,k.OutOfOrder,k.info,k.jenis,k.brgppn FROM Kategori k WHERE k.Nama like ?"
                            + " AND k.Cabang=?"
                            + " "+(Setting_variabel_OC.OFFLINE_MODE?"and autokonversi=1":"")+" ";

                    Cursor cursor = db.rawQuery(sql, new String[]{"%" + kata + "%", String.valueOf(Login_Activity.kodeKat)});

                    int numb = 0;
                    while (cursor.moveToNext()) {

                        if (numb == 6) {
                            parentItems.add(items);
                            items = new ArrayList<MenuItems>();
                            pos_veiwpager++;
                            numb = 0;
                        }

                        double harga = cursor.getDouble(6);
                        FungsiUmum fungsiUmum = new FungsiUmum(ActivityGuestMenuPotrait.ctx);

                        if (FungsiCek.cekModeResto()) {
                            fungsiUmum.cariDiskon(cursor.getString(0), harga, itemdiskon, ActivityGuestMenuPotrait.PriceListIncPPn, ActivityGuestMenuPotrait.PajakPOSResto, cursor.getInt(13), ActivityGuestMenuPotrait.isPPN, 3,cursor.getInt(12));
                        } else {
                            fungsiUmum.cariDiskon(cursor.getString(0), harga, itemdiskon, ActivityGuestMenuPotrait.PriceListIncPPn, ActivityGuestMenuPotrait.PajakPOSRetail, cursor.getInt(13), ActivityGuestMenuPotrait.isPPN, 3,cursor.getInt(12));
                        }

                        harga = fungsiUmum.getHargaDisc();

                        items.add(new MenuItems(cursor.getString(3)
                                .trim(), NumberFormat.getNumberInstance(Locale.US).format(harga),
                                getImageEx(cursor
                                        .getString(1)), cursor.getString(0), "ADA", "0",
                                cursor.getInt(8),cursor.getInt(9),cursor.getInt(10),cursor.getString(11),cursor.getInt(12)));

                        items.get(numb).setKategori(
                                "Search Result '" + kata + "'");
                        items.get(numb).setJumlahBaru("0");
                        items.get(numb).setJumlahLama("0");

                        numb++;

                    }
                    cursor.close();

                    // The last page is added even when empty so the search tab always has a page.
                    parentItems.add(items);

                    searchResultExist=true;
                    break;

                }

            }

            if (searchResultExist==false){

                int posisi_pindah = pos_veiwpager;

                ActivityGuestMenuPotrait.listKategori.add(new KategoriItems("CARI", "SEARCH RESULT", "", 1));

                ActivityGuestMenuPotrait.actionBar.addTab(ActivityGuestMenuPotrait.actionBar.newTab().setText("SEARCH RESULT")
                        .setTabListener((ActionBar.TabListener) ActivityGuestMenuPotrait.ctx));

                // Records the page where the new results begin, matching the tab just appended.
                id_rl_viewpager.add(pos_veiwpager);

                items = new ArrayList<MenuItems>();
                sql = "SELECT k.KodeMenu, k.LinkImage,k.TglUpdate,k.Nama,k.Kategori,k.Restoran,k.Harga,k.PictColor,'',k.Recommended,k.OutOfOrder,k.info,k.jenis,k.brgppn FROM Kategori k WHERE k.Nama like ?"
                        + " AND k.Cabang=?"
                        + " "+(Setting_variabel_OC.OFFLINE_MODE?"and autokonversi=1":sql_offline)+" ";

                Cursor cursor = db.rawQuery(sql, new String[]{"%" + kata + "%", String.valueOf(Login_Activity.kodeKat)});

                int numb = 0;
                while (cursor.moveToNext()) {

                    if (numb == 6) {
                        parentItems.add(items);
                        items = new ArrayList<MenuItems>();
                        pos_veiwpager++;
                        numb = 0;
                    }

                    double harga = cursor.getDouble(6);
                    FungsiUmum fungsiUmum = new FungsiUmum(ActivityGuestMenuPotrait.ctx);

                    if (FungsiCek.cekModeResto()) {
                        fungsiUmum.cariDiskon(cursor.getString(0), harga, itemdiskon, ActivityGuestMenuPotrait.PriceListIncPPn, ActivityGuestMenuPotrait.PajakPOSResto, cursor.getInt(13), ActivityGuestMenuPotrait.isPPN, 3,cursor.getInt(12));
                    } else {
                        fungsiUmum.cariDiskon(cursor.getString(0), harga, itemdiskon, ActivityGuestMenuPotrait.PriceListIncPPn, ActivityGuestMenuPotrait.PajakPOSRetail, cursor.getInt(13), ActivityGuestMenuPotrait.isPPN, 3,cursor.getInt(12));
                    }

                    harga = fungsiUmum.getHargaDisc();

                    items.add(new MenuItems(cursor.getString(3)
                            .trim(), NumberFormat.getNumberInstance(Locale.US).format(harga),
                            getImageEx(cursor
                                    .getString(1)), cursor.getString(0), "ADA", "0",
                            cursor.getInt(8),cursor.getInt(9),cursor.getInt(10),cursor.getString(11),cursor.getInt(12)));

                    items.get(numb).setKategori(
                            "Search Result '" + kata + "'");
                    items.get(numb).setJumlahBaru("0");
                    items.get(numb).setJumlahLama("0");

                    numb++;

                }

                cursor.close();
                // Added even when empty, as in carimenu.
                parentItems.add(items);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String a) {
            super.onPostExecute(a);

            if (pa != null) {
                pa.notifyDataSetChanged();
            }

            // The flag is set so ReloadPesanan copies cart counts onto the new result cards.
            Setting_variabel_OC.reload_pesanan_potrait = true;
            ReloadPesanan();

            // The appended search tab is last, so selecting size - 1 shows the results.
            ActivityGuestMenuPotrait.actionBar.setSelectedNavigationItem(ActivityGuestMenuPotrait.listKategori.size() - 1);
            rl_search.setVisibility(View.VISIBLE);
            rl_legend.setVisibility(View.VISIBLE);

            progressDialog.dismiss();

            Log.e("parentItems size sesudah",parentItems.size()+"");
        }
    }

    /**
     * Builds the pager pages for one category and appends them to parentItems, advancing
     * pos_veiwpager by one for each page. The filter argument picks the source: 1 reads favourites
     * from the server, 2 reads recommended items, 3 reads the local category kodeKat with the given
     * jenis, and any other value reads local packages. Pages here hold 4 items. Only a favourites
     * failure returns "ERROR". Errors in the other branches are logged and "" is returned.
     */
    private static String gen(String kodeKat, String namaKat, final int filter, final int jenis) {

        // The static db is used for the local lookups in the favourites branch; this local handle
        // runs the category queries of the other branches.
        SQLiteDatabase db = dbHelp.getWritableDatabase();
        Cursor cursor = null;
        int numb = 0;
        // 0 until the favourites start page is recorded, so id_rl_viewpager gets that page only
        // once, at the first card actually added.
        int posviewpager = 0;

        // Only favourites come from the server; any failure here returns "ERROR" to getallmenu.
        if(filter == 1) {
            try {

                items = new ArrayList<MenuItems>();

                String query = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori ";
                query=query+" SELECT * INTO #Kategori FROM Kategori WHERE Cabang="+sqlString(Login_Activity.kodeKat)+" ";

                query=query+" declare @tgl datetime, @pajakposretail varchar(2) "+ FungsiGetQuery.getSetVarTgl()+" select @pajakposretail=PajakPOSRetail from #kategori ";


                query = query + " if (select object_id('tempdb..#TempHrgbrgOptimasi')) is not null drop table #TempHrgbrgOptimasi ";
                query = query + " if (select object_id('tempdb..#tempfavorite')) is not null drop table #tempfavorite ";

                query = query + " if (select object_id('tempdb..#tempfavorite1')) is not null drop table #tempfavorite1 ";
                query = query + " select d.* into #tempfavorite1 ";
                query = query + " from (  select d.brg, (d.jml*d.rasio) as  total ";
                query = query + " from masterprepos m, detailprepos d ";
                query = query + " where m.kodenota=d.kodenota and m.keterangan not like '%<BATAL>%' ";
                query = query + " and m.tgl between cast(:Tgl as datetime)-90 and :Tgl ";
                query = query + " Union All ";
                query = query + " select d.brg, (d.jml*d.rasio) as  total ";
                query = query + " from masterSO m, detailSO d ";
                query = query + " where m.kodenota=d.kodenota and m.keterangan not like '%<BATAL>%' ";
                query = query + " and m.tgl between cast(:Tgl as datetime)-90 and :Tgl ";
                query = query + " and substring(m.kodenota,7,1) like '%K%' ";
                query = query + " ) d ";

                query=query+" select top :n brg, sum(total) as  total ";
                query=query+" into #tempfavorite  from #tempfavorite1 group by brg ";
                query=query+" order by sum(total) desc ";

                query=query+"SELECT Priority=6, b.Brg, b.Tgl, HrgSatuan=b.HrgJual into #TempHrgbrgOptimasi "+
                        " FROM BrgPrice b,#tempfavorite t, kategori k "+
                        " WHERE t.Brg*=b.brg AND b.Tgl<=:Tgl "+
                        " AND b.MataUang=:MataUang AND b.Rasio=:Rasio"+
                        " and b.Cabang=k.cabang "+
                        " UNION ALL "+
                        " SELECT Priority=5, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan "+
                        " FROM dbo.BrgCustSegment b,#tempfavorite t, kategori k "+
                        " WHERE t.Brg*=b.brg AND b.SegCust=:Segment AND b.Tgl<=:Tgl "+
                        " AND b.MataUang=:MataUang AND b.Rasio=:Rasio"+
                        " and b.Cabang=k.cabang "+
                        " UNION ALL "+
                        " SELECT Priority=4, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan "+
                        " FROM dbo.BrgCust b,#tempfavorite t, kategori k "+
                        " WHERE t.Brg*=b.brg AND b.Cust=:Cust "+
                        " AND b.Tgl<=:Tgl "+
                        " AND b.MataUang=:MataUang AND b.Rasio=:Rasio"+
                        " and b.Cabang=k.cabang "+
                        " UNION ALL "+
                        " SELECT Priority=3, b.Brg, b.Tgl, HrgSatuan=b.HrgJual "+
                        " FROM BrgPrice b,#tempfavorite t, kategori k "+
                        " WHERE t.Brg*=b.brg AND b.Tgl<=:Tgl "+
                        " AND b.MataUang=:MataUang AND b.Rasio=:Rasio"+
                        " and b.Cabang=k.grup "+
                        " UNION ALL "+
                        " SELECT Priority=2, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan "+
                        " FROM dbo.BrgCustSegment b,#tempfavorite t, kategori k "+
                        " WHERE t.Brg*=b.brg AND b.SegCust=:Segment AND b.Tgl<=:Tgl "+
                        " AND b.MataUang=:MataUang AND b.Rasio=:Rasio"+
                        " and b.Cabang=k.grup "+
                        " UNION ALL "+
                        " SELECT Priority=1, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan "+
                        " FROM dbo.BrgCust b,#tempfavorite t, kategori k "+
                        " WHERE t.Brg*=b.brg AND b.Cust=:Cust "+
                        " AND b.Tgl<=:Tgl "+
                        " AND b.MataUang=:MataUang AND b.Rasio=:Rasio"+
                        " and b.Cabang=k.grup ";

                query = query + " select distinct b.kode,b.keterangan,b.gambarthumbnail as gambar,isnull(kc.Gudang,'') as Gudang,    (SELECT top 1 isnull(x.HrgSatuan,0) HrgSatuan FROM #TempHrgbrgOptimasi x WHERE x.brg=b.kode ORDER BY x.Priority,x.Tgl desc) HrgBrg    , b.PictColor, b.fontcolor    from barang b,#tempfavorite x ,   (SELECT     p.Brg, p.Gudang, p.StokAkhir AS StokAktif, s.StokLimit, s.TglEntry                        FROM  PeriodeBrg p,    (SELECT MAX(Periode) AS Periode, Brg,Gudang    FROM PeriodeBrg P, #Kategori K    WHERE P.BRG like k.branch +'%'                        GROUP BY Brg, Gudang                        ) x, StokLimit s WHERE                        p.Periode = x.Periode AND p.Brg = x.Brg AND p.Gudang = x.Gudang                          and p.Brg = s.Brg AND p.Gudang = s.Gudang) s,    #kategori k, brgkategori bk, kitchen kc    where b.kode=x.brg and s.brg=b.kode    and (( b.autokonversi=1) or (b.autokonversi=0 and s.stokaktif>0))   and b.kode like k.branch + '%' and b.golongan>=1  ";

                query=query+"  and b.kategori=bk.kode and bk.setprint*=kc.kode and kc.cabang=*k.cabang ";

                query=query+ " if (select object_id('tempdb..#TempHrgbrgOptimasi')) is not null drop table #TempHrgbrgOptimasi ";
                query=query+ " if (select object_id('tempdb..#tempfavorite')) is not null drop table #tempfavorite ";

                query=query+ " if (select object_id('tempdb..#tempfavorite1')) is not null drop table #tempfavorite1 ";
                query=query+ " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori ";

                // Same placeholder substitution as in carimenu2: top (10), 'IDR', ratio 1, the
                // quoted customer, an empty segment and finally @tgl for :Tgl.
                query=query.replaceAll(Pattern.quote(":n"), String.valueOf("(10)"));

                query=query.replaceAll(Pattern.quote(":MataUang"),"'IDR'");
                query=query.replaceAll(Pattern.quote(":Rasio"),"1");
                query=query.replace(":Cust", sqlString(ActivityGuestMenuPotrait.kodeCust));
                query=query.replaceAll(Pattern.quote(":Segment"),"''");

                query=query.replace(":Tgl", "@tgl");

                Log.e("q",query);

                ResultSet rs = new SQLEksek(ActivityGuestMenuPotrait.ctx).EksekQuery(query, 0);

                Log.e("masuk favorite","rs");
                while (rs.next()) {

                    // Favourites pages hold 4 cards, like every other gen page.
                    if (numb == 4) {
                        parentItems.add(items);
                        items = new ArrayList<MenuItems>();
                        pos_veiwpager++;
                        numb = 0;
                    }

                    Log.e("masuk favorite", "while");
                    Cursor cs = FrameGuestMenuPotrait.db
                            .rawQuery(
                                    "SELECT Recommended,OutOfOrder FROM Kategori WHERE KodeMenu=? AND Cabang=? and jenis=1",
                                    new String[]{String.valueOf(rs.getString(1)), String.valueOf(Login_Activity.kodeKat)});
                    if (cs.moveToNext()) {

                        // Starts from the server price column as an integer before the discount
                        // entries are applied.
                        int hargamenu = rs.getInt(5);

                        // every matching discount entry is subtracted from the running price
                        for (int x = 0; x < itemdiskon.size(); x++) {

                            // Example: price 50000 with DiscP2 10, DiscP3 5, DiscN2 2000 and
                            // DiscN3 0 gives 5000 + 2500 + 2000 = 9500 off, so the card shows
                            // 40,500. Percentages use the price already reduced by earlier
                            // matching entries.
                            if (rs.getString(1).equals(itemdiskon.get(x).getKodeBrg())) {

                                int diskonPersen2;
                                if (itemdiskon.get(x).getDiscP2() == 0) {
                                    diskonPersen2 = 0;
                                } else {
                                    diskonPersen2 = (int) (hargamenu * itemdiskon.get(x).getDiscP2() / 100);
                                }

                                int diskonPersen3;
                                if (itemdiskon.get(x).getDiscP3() == 0) {
                                    diskonPersen3 = 0;
                                } else {
                                    diskonPersen3 = (int) (hargamenu * itemdiskon.get(x).getDiscP3() / 100);
                                }

                                int diskonNominal;
                                if (itemdiskon.get(x).getDiscN2() == 0) {
                                    diskonNominal = 0;
                                } else {
                                    diskonNominal = (int) (itemdiskon.get(x).getDiscN2());
                                }

                                // The second nominal discount adds to the first rather than
                                // replacing it.
                                if (itemdiskon.get(x).getDiscN3() != 0) {
                                    diskonNominal = (int) (diskonNominal + itemdiskon.get(x).getDiscN3());
                                }

                                hargamenu = hargamenu - (diskonPersen2 + diskonPersen3 + diskonNominal);
                            }

                        }

                        // Only the first local jenis 1 row gives the card its recommended and
                        // out-of-order flags; the card is created as jenis 1.
                        items.add(new MenuItems(rs.getString(2)
                                .trim(), NumberFormat.getNumberInstance(Locale.US).format(hargamenu),
                                getImageEx(rs.getString(3)), rs.getString(1), "ADA", "0", rs.getInt(6),cs.getInt(0),cs.getInt(1),"",1));
                    }

                    cs.close();

                    // When no card was added, numb is not advanced, so the next row fills the same
                    // slot.
                    if (items.size() == numb) {
                        continue;
                    }

                    // numb points at the card just added. A result row without a local match
                    // was skipped above, and only the first local match adds a card.
                    items.get(numb).setKategori("FAVORITE");
                    items.get(numb).setJumlahBaru("0");
                    items.get(numb).setJumlahLama("0");

                    // The start page is recorded at the first card, so a favourites list with no
                    // local match adds no id_rl_viewpager entry.
                    if (posviewpager == 0) {
                        id_rl_viewpager.add(pos_veiwpager);
                        posviewpager = 1;
                    }

                    numb++;
                }

                // The last, partly filled page is kept when not empty and the page counter is
                // advanced past it.
                if (items.size() > 0) {
                    parentItems.add(items);
                    pos_veiwpager++;
                }

            } catch (Exception e) {

                if (e.getMessage() == null) {
                    Log.e("ERROR FAVORIT", "NULL");
                } else {
                    Log.e("ERROR FAVORIT", e.getMessage());
                }

                // Any failure, including a lost connection, ends the favourites build with "ERROR"
                // after logging the message.
                return "ERROR";

            }

        }else{

            try {

                items = new ArrayList<MenuItems>();

                String sql_offline = "";

                // Offline mode limits recommended and package lists to autokonversi=1 rows.
                if (Setting_variabel_OC.OFFLINE_MODE){
                    sql_offline = " and autokonversi=1";
                }

                String query;
                String[] args;

                if (filter == 2) {

                    // Recommended items from all categories of this branch, with the category name
                    // from varian in column 8; this shifts the flags to columns 9 to 11.
                    query = "SELECT k.KodeMenu, k.LinkImage,k.TglUpdate,k.Nama,k.Kategori,k.Restoran,k.Harga,k.PictColor,v.NamaKat,k.Recommended,k.OutOfOrder,k.info,k.brgppn FROM Kategori k, varian v WHERE k.Recommended=1 AND k.kategori=v.KodeKat AND k.Cabang=v.Cabang AND v.Cabang=?"
                            + " and v.jenis=k.jenis "+sql_offline+" order by upper(k.nama), k.nama ";
                    args = new String[]{String.valueOf(Login_Activity.kodeKat)};

                } else {

                    if (filter == 3) {

                        // Items of one category and jenis; the offline filter is skipped for jenis
                        // 2. Example: in offline mode jenis 1 adds "and autokonversi=1" while
                        // jenis 2 lists every row.
                        query = "SELECT k.KodeMenu, k.LinkImage,k.TglUpdate,k.Nama,k.Kategori,k.Restoran,k.Harga,k.PictColor,k.Recommended,k.OutOfOrder,k.info,k.jenis,k.brgppn FROM Kategori k WHERE k.Kategori = ?"
                                + " AND k.Cabang=?"
                                + " and jenis="+jenis+((Setting_variabel_OC.OFFLINE_MODE && jenis!=2)?sql_offline:"")+" order by upper(k.nama), k.nama";
                        args = new String[]{String.valueOf(kodeKat), String.valueOf(Login_Activity.kodeKat)};

                    } else {

                        // Packages are the rows whose category is 'PAKET' with the given jenis.
                        query = "SELECT k.KodeMenu, k.LinkImage,k.TglUpdate,k.Nama,k.Kategori,k.Restoran,k.Harga,k.PictColor,k.Recommended,k.OutOfOrder,k.info,k.jenis,k.brgppn FROM Kategori k WHERE k.Kategori = 'PAKET' AND  k.Cabang=?"
                                + " and k.jenis="+jenis+(Setting_variabel_OC.OFFLINE_MODE?sql_offline:"")+" order by upper(k.nama), k.nama";
                        args = new String[]{String.valueOf(Login_Activity.kodeKat)};

                    }

                }

                cursor = db.rawQuery(query, args);

                // The category's start page is recorded only when it has rows, before they are
                // consumed. Example: starting at position 4 with 9 rows gives pages 4, 5 and 6 (4
                // + 4 + 1) and leaves pos_veiwpager at 7.
                if (cursor.getCount() > 0) {
                    id_rl_viewpager.add(pos_veiwpager);
                    Log.e("id_rl_viewpager",pos_veiwpager+";"+namaKat);
                }

                while (cursor.moveToNext()) {

                    if (numb == 4) {
                        parentItems.add(items);
                        items = new ArrayList<MenuItems>();
                        pos_veiwpager++;
                        numb = 0;
                    }

                    // Column 6 is the list price; cariDiskon turns it into the discounted price
                    // using itemdiskon, the tax settings, column 12 (brgppn) and this call's
                    // jenis.
                    double harga = cursor.getDouble(6);

                    FungsiUmum fungsiUmum = new FungsiUmum(ActivityGuestMenuPotrait.ctx);

                    if (FungsiCek.cekModeResto()) {
                        fungsiUmum.cariDiskon(cursor.getString(0), harga, itemdiskon, ActivityGuestMenuPotrait.PriceListIncPPn, ActivityGuestMenuPotrait.PajakPOSResto, cursor.getInt(12), ActivityGuestMenuPotrait.isPPN, 3, jenis);
                    } else {
                        fungsiUmum.cariDiskon(cursor.getString(0), harga, itemdiskon, ActivityGuestMenuPotrait.PriceListIncPPn, ActivityGuestMenuPotrait.PajakPOSRetail, cursor.getInt(12), ActivityGuestMenuPotrait.isPPN, 3, jenis);
                    }

                    harga = fungsiUmum.getHargaDisc();

                    // Recommended rows have the extra category name column, so their flags start
                    // at column 9 and the card is always jenis 1; the other queries start at
                    // column 7, and packages are fixed at jenis 3.
                    if (filter == 2) {

                        items.add(new MenuItems(cursor
                                .getString(3).trim(),
                                NumberFormat.getNumberInstance(Locale.US).format(harga), getImageEx(cursor
                                .getString(1)), cursor.getString(0), "ADA", "0",
                                cursor.getInt(8),cursor.getInt(9),cursor.getInt(10),cursor.getString(11),1));

                    } else {

                        if (filter == 3) {

                            items.add(new MenuItems(cursor
                                    .getString(3).trim(),
                                    NumberFormat.getNumberInstance(Locale.US).format(harga), getImageEx(cursor
                                    .getString(1)), cursor.getString(0), "ADA", "0",
                                    cursor.getInt(7),cursor.getInt(8),cursor.getInt(9),cursor.getString(10),cursor.getInt(11)));

                        }else{

                            items.add(new MenuItems(cursor
                                    .getString(3).trim(),
                                    NumberFormat.getNumberInstance(Locale.US).format(harga), getImageEx(cursor
                                    .getString(1)), cursor.getString(0), "ADA", "0",
                                    cursor.getInt(7),cursor.getInt(8),cursor.getInt(9),cursor.getString(10),3));
                        }

                    }

                    // Column 11 is jenis for category and package rows but the info text for
                    // recommended rows, hence the filter guard. A jenis other than 1 or 3 is
                    // labelled as service. Example: category "DRINKS" with jenis 2 gives "DRINKS -
                    // SERVICE".
                    if (cursor.getInt(11) != 1 && cursor.getInt(11) != 3 && filter != 2){
                        items.get(numb).setKategori(namaKat+" - SERVICE");
                    } else{
                        items.get(numb).setKategori(namaKat);
                    }

                    items.get(numb).setJumlahBaru("0");
                    items.get(numb).setJumlahLama("0");

                    Log.e("nama barang list",
                            items.get(numb).getTitle()
                                    + ";"
                                    + items.get(numb)
                                    .getKategori()
                                    + ";"
                                    + items.get(numb)
                                    .getLink());
                    numb++;

                }

                // Closes the last page the same way as the favourites branch.
                if (items.size() > 0) {
                    parentItems.add(items);
                    pos_veiwpager++;
                }

                cursor.close();

            } catch (Exception e) {
                // Errors in these branches are only logged; whatever pages were already added
                // stay, and "" is returned.
                Log.e("Q gen() item", e.toString());
            }
        }
        return "";
    }

    /**
     * Recomputes the cart count from the activity's cart list; FungsiUmum updates the badge views
     * and returns the number kept in jml_baru.
     */
    public static void JumlahPesanan() {

        FungsiUmum fungsiUmum = new FungsiUmum(ActivityGuestMenuPotrait.ctx);

        jml_baru = fungsiUmum.getJumlahPesanan(ActivityGuestMenuPotrait.items,rl_jmllistpesanan,tx_jmlpesan);

    }

    /**
     * Keeps only the file name after the last backslash and prefixes
     * Setting_variabel_OC.alamatImage. Example: "C:\img\menu1.jpg" becomes alamatImage +
     * "menu1.jpg"; a name without backslashes is kept whole, and null becomes "null".
     */
    private static String getImageEx(String image) {
        String tempimage = image;
        if (image == null) {
            tempimage = "null";
        }

        String name = tempimage.substring(tempimage.lastIndexOf("\\") + 1,
                tempimage.length());

        return Setting_variabel_OC.alamatImage + name;
    }

    /**
     * Returns the text before the first '.', so "15000.00" becomes "15000". Text without a '.'
     * makes substring(0, -1) throw StringIndexOutOfBoundsException.
     */
    private static String removeDecimal(String s) {
        String b = "";

        int x = s.indexOf(".");

        b = s.substring(0, x);

        return b;
    }

    /**
     * Wraps the value in single quotes and doubles inner quotes for SQL text. Example: kid's menu
     * becomes 'kid''s menu'; null becomes 'null'.
     */
    private static String sqlString(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * List click handler that opens the quantity dialog for the card at the clicked position of
     * the static items list.
     */
    public class pilihMenu implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            dialog_pesan(arg2,
                    items.get(arg2).getTitle().toString(),
                    items.get(arg2).getHarga().toString(),
                    items.get(arg2).getLink().toString(),
                    items.get(arg2).getKode());

        }
    }

    /**
     * Quantity dialog for one menu item. Plus and minus change the number in the box, with 1 as
     * the lowest value minus can reach; saving stores a new Pesanan row for this table unless the
     * same menu is already ordered there.
     */
    private void dialog_pesan(final int pos, String title, String harga,
                              String href, final String kd_menu) {

        LayoutInflater li = LayoutInflater.from(ActivityGuestMenuPotrait.ctx);
        View promptsView = li.inflate(R.layout.dialog_pos,
                null);
        final AlertDialog alertDialog = new AlertDialog.Builder(ActivityGuestMenuPotrait.ctx)
                .create();
        ImageView img_cover = (ImageView) promptsView
                .findViewById(R.id.img_cover_dialog);

        TextView txt_menu = (TextView) promptsView
                .findViewById(R.id.txt_menu_dialog);
        TextView txt_harga = (TextView) promptsView
                .findViewById(R.id.txt_harga_dialog);
        final EditText edt_jumlah = (EditText)promptsView
                .findViewById(R.id.edt_jumlah);
        Button btn_plus = (Button) promptsView.findViewById(R.id.btn_plus);
        Button btn_minus = (Button)
                promptsView.findViewById(R.id.btn_minus);
        Button btn_simpan= (Button) promptsView
                .findViewById(R.id.btn_simpan);
        Button btn_batal = (Button)
                promptsView.findViewById(R.id.btn_batal);

        txt_menu.setText(title);
        txt_harga.setText(harga);

        btn_plus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // A non-numeric box makes parseInt throw, and the exception text is shown in a
                    // toast instead of changing the number.
                    int jumlahmenu = Integer.parseInt(edt_jumlah.getText().toString());
                    jumlahmenu=jumlahmenu+1;
                    edt_jumlah.setText(String.valueOf(jumlahmenu));
                } catch (Exception e) {
                    Toast.makeText(konteks, e.toString(), Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });

        btn_minus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    int jumlahmenu = Integer.parseInt(edt_jumlah.getText().toString());

                    // Minus stops at 1. Example: 3 becomes 2, while 1 or a typed 0 becomes 1.
                    if (jumlahmenu>1) {
                        jumlahmenu = jumlahmenu-1;
                    } else {
                        jumlahmenu = 1;
                    }
                    edt_jumlah.setText(String.valueOf(jumlahmenu));

                } catch (Exception e) {
                    Toast.makeText(konteks, "Masukan angka pada kotak isi",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        alertDialog.setView(promptsView);

        btn_simpan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("Simpan", "Simpan");
                // Quantities of zero or less are refused with a toast and the dialog stays open.
                if (Integer.parseInt(edt_jumlah.getText().toString()) > 0) {
                    dbCursor = db
                            .rawQuery(
                                    "SELECT * FROM Pesanan WHERE KodeMeja = ? and KodeMenu = ?",
                                    new String[]{String.valueOf(kodeMeja), kd_menu.trim()});

                    // An existing row for the same table and menu blocks the insert; the toast is
                    // shown and the dialog stays open.
                    if (dbCursor.getCount() > 0) {
                        Toast.makeText(ActivityGuestMenuPotrait.ctx,
                                "Terdapat pesanan yang sama", Toast.LENGTH_LONG)
                                .show();
                    } else {

                        String query = "INSERT INTO pesanan VALUES (?,?,?,?)";

                        // The row stores menu code, table code, quantity and price; the shown
                        // price loses its grouping commas first, so "12,500" is stored as "12500".
                        db.execSQL(query, new Object[]{kd_menu.trim(), String.valueOf(kodeMeja),
                                edt_jumlah.getText().toString(),
                                String.valueOf(Integer.parseInt(txt_harga.getText().toString().replace(",", "")))});

                        ActivityGuestMenuPotrait.testAdapter.notifyDataSetChanged();

                        Log.i("posisi", String.valueOf(pos));
                        // The card at pos is marked as bought and the cart list is redrawn before
                        // the dialog closes.
                        items.get(pos).setStatus("BELI");
                        Log.i("INSERT PESANAN", query);

                        alertDialog.dismiss();
                    }
                }else{
                    Toast.makeText(ActivityGuestMenuPotrait.ctx, "Cek jumlah Pesanan",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_batal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        alertDialog.show();
    }

}
