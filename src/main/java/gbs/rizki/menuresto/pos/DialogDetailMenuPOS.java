/*
 * Shows one ordered menu item, or a whole package when jenis is 3, in a dialog. The user can
 * change its quantity, modifiers, free-text note and discounts, then save the changes to the local
 * SQLite pesanan table or delete the order. onCreateDialog reads the fragment arguments, binds the
 * views and reads the item's Kategori row. It then starts GetModifier, which loads the modifier
 * list (and, for packages, the package definition from the server) and builds the modifier
 * buttons. The selection lives in the modifier and pilih_modifier lists, which are linked by index
 * and shared with the static button helpers. SaveOrder writes modifier rows, merges or updates the
 * main row and then applies discounts through simpanDiskon.
 */
package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiGetModifier;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemPesanan;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;

import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Most fields are static, so the static helpers (setModifier, setTombolModifier, setKlik) can
 * reach them without an instance. Every onCreateDialog resets them through initVariable and
 * initWidget before they are used.
 */
public class DialogDetailMenuPOS extends DialogFragment {

    /**
     * db and db2 are both obtained from the same DatabaseHelper in initVariable. The load and save
     * code uses either one for reads and writes against the pesanan table.
     */
    private static SQLiteDatabase db;
    private SQLiteDatabase db2 = null;
    private DatabaseHelper dbHelp = null;
    private Cursor dbCursor2 = null;
    /**
     * dbCursor is reassigned by queryTabelKategori, SaveOrder and GetModifier in turn, so it only
     * ever refers to the most recent query.
     */
    private Cursor dbCursor = null;
    static ViewGroup nullParent;
    static Context konteks;
    static Activity mActivity;
    /**
     * These are filled from the fragment arguments in initVariable. keterangan is the order's note
     * as it was when the dialog opened, and it is used in WHERE clauses to find the existing
     * unsaved row.
     */
    static String kodeMenu, kodeMeja, kodeNota, groupmodifer, keterangan;
    /**
     * Quantity shown in txvJmlOrder. It starts from the saved row's Jumlah (or JmlPaket for a
     * package), or from 1 when no row matches, and is changed by the plus, minus and entry-dialog
     * handlers.
     */
    static double jml_order;
    static LinearLayout container, containerTopping;
    static LinearLayout ll_modifier, ll_topping, ll_samping_kanan,ll_qty;
    /**
     * jenis comes from the "jenis" argument. A value of 1 sets parentstok and pairs with modifier
     * type "Stok", 2 pairs with "NonStok", and 3 switches every query to package handling by
     * KodePaket.
     */
    static int noitem, jenis;
    static TextView title, txvJmlOrder, txt_judul_topping;
    static LinearLayout saveBtn, deleteBtn, closeBtn;
    static Button addQty, subQty;
    /**
     * modifier holds every modifier offered for this item and is loaded by GetModifier.
     * pilih_modifier holds the selected ones, and each entry's getPos() is an index into modifier.
     * modifier_pembanding holds the modifier rows already stored under this item's noitem.
     */
    static ArrayList<ModifierItems> modifier, modifier_pembanding;
    static ArrayList<ModifierItems> pilih_modifier;
    /**
     * detailpaket holds the unsaved local rows of this package. detailpaketasli holds the package
     * definition read from the server. GetModifier reorders detailpaket so that the same index
     * refers to the same item code in both lists, and SaveOrder relies on that pairing.
     */
    static ArrayList<ItemPesanan> detailpaket, detailpaketasli;

    static LayoutInflater inflater;
    static EditText edt_keterangan, edt_disc1, edt_disc2, edt_disc3, edt_disc4, edt_discvalue;
    public static TextView txt_keterangan;
    /**
     * pesananBaru shows the quantity, side panel and note field. When it is false, simpanDiskon
     * also pushes the discounts to the server tables.
     */
    static boolean pesananBaru;
    /**
     * Set while GetModifier is loading. handler_status checks it after a reconnect to decide
     * whether to start the load again.
     */
    static boolean state_modifier;
    Menu act_menu;
    Button bt_add_new_modifier;
    ImageView iv_icon_lock;
    String noMeja, kodeCust, jumlahItem;

    ArrayList<ItemPesanan> modifier_harga;
    ArrayList<String> query_update_delete_modifier;
    ArrayAdapter<String> modAdapter;
    ArrayList<String> modList = new ArrayList<>();
    /**
     * Menu price after the optional tax removal done in queryTabelKategori.
     */
    double harga = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_detail_menu_pos, nullParent, false);
        // Sets the minimum width before the view is wrapped in the AlertDialog built by
        // getMyDialog.
        setMinDialogWidth(view);

        initVariable();
        initWidget(view);
        queryTabelKategori();

        // From Honeycomb on, executeOnExecutor with the thread pool lets this load run alongside
        // other AsyncTasks instead of queueing behind them on the serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new GetModifier().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else new GetModifier().execute();

        return getMyDialog(view);
    }

    /**
     * Reads the Kategori row for kodeMenu and takes groupmodifer from column 16, the price from
     * column 6 and the description from column 10. It then sets the header title and loads the
     * quantity and note of the matching unsaved pesanan row. When no Kategori row exists, none of
     * the views are filled and only the cursor is closed.
     */
    private void queryTabelKategori() {
        dbCursor = db.rawQuery("SELECT k.* FROM Kategori k WHERE k.KodeMenu = '" + kodeMenu + "'", null);
        if(dbCursor.moveToNext()){
            // Any error while reading these columns is ignored, so the title and quantity below
            // are still filled.
            try {
                groupmodifer = dbCursor.getString(16);
                double hargaMenu = dbCursor.getDouble(6);
                // The price is divided by (tax + 100) / 100 when PPN is on, the price list does
                // not include PPN and column 12 is 0. For example, 11000 with a 10% rate becomes
                // 11000 / 1.1 = 10000. The resto or retail rate is chosen by the mode check.
                if (ActivityPOS.isPPN && !ActivityPOS.PriceListIncPPn && (dbCursor.getInt(12) == 0)) {
                    if (FungsiCek.cekModeResto()) harga = hargaMenu / ((ActivityPOS.PajakPOSResto + 100.0) / 100.0);
                    else harga = hargaMenu / ((ActivityPOS.PajakPOSRetail + 100.0) / 100.0);
                } else harga = hargaMenu;

                txt_keterangan.setText(dbCursor.getString(10));
            } catch (Exception e) {

            }

            // The header price comes from the "harga" argument, not from the harga field computed
            // above. For example, "Fried Rice" with "25000" gives "Fried Rice Rp 25,000".
            title.setText(getHeaderTitle(dbCursor.getString(3), Double.parseDouble((getIntent().getString("harga")))));
            String query = "";

            // A package row is matched by KodePaket and its JmlPaket is read. A single item is
            // matched by KodeMenu, KodePaket '_' and its own noitem. In both cases simpan=0 limits
            // the match to rows not yet saved.
            if (jenis == 3)
                query = "select JmlPaket,keterangan from pesanan WHERE KodePaket = '" + kodeMenu + "' and kodeMeja = '" + kodeMeja + "' and keterangan = '" + escapeQuote(keterangan) + "' and simpan=0";
            else
                query = "select jumlah,keterangan from pesanan WHERE KodeMenu = '" + kodeMenu + "' and kodeMeja = '" + kodeMeja + "' and keterangan = '" + escapeQuote(keterangan) + "' and simpan=0 AND KodePaket = '_' and noitem=" + getIntent().getString("noitem");

            dbCursor2 = db2.rawQuery(query, null);
            // Only the first matching row is read. When none exists, the dialog starts at quantity
            // 1 with an empty note.
            if (dbCursor2.moveToNext()) {
                jml_order = dbCursor2.getDouble(0);
                String noteModifier = dbCursor2.getString(1);
                edt_keterangan.setText(noteModifier);
            } else {
                jml_order = 1;
                edt_keterangan.setText("");
            }
            dbCursor2.close();
            txvJmlOrder.setText(formatNumberLocaleUS(jml_order));
        }
        dbCursor.close();
    }

    /**
     * Resets the shared state and reads the fragment arguments. jenis and noitem go through
     * Integer.parseInt, so those arguments must hold integer text.
     */
    private void initVariable() {
        mActivity = getActivity();
        noitem = 0;
        groupmodifer = "";
        modifier_harga = new ArrayList<>();
        query_update_delete_modifier = new ArrayList<>();


        // The application context is kept for Toasts, the inflater and DatabaseHelper. Dialog
        // builders below use getActivity() instead.
        konteks = getActivity().getApplicationContext();
        kodeMenu = getIntent().getString("KodeMenu");
        noMeja = getIntent().getString("noMeja");
        kodeMeja = getIntent().getString("kodeMeja");
        kodeNota = getIntent().getString("kodeNota");
        kodeCust = getIntent().getString("kodeCust");
        keterangan = getIntent().getString("keterangan");
        jenis = Integer.parseInt(getIntent().getString("jenis"));
        noitem = Integer.parseInt(getIntent().getString("noitem"));
        pesananBaru = getIntent().getBoolean("pesananBaru");
        // pilih_modifier is static, so it is recreated here to drop the selection from the
        // previous time the dialog was shown.
        pilih_modifier = new ArrayList<>();
        state_modifier = false;
        inflater = LayoutInflater.from(konteks);

        dbHelp = new DatabaseHelper(konteks);
        db = dbHelp.getWritableDatabase();
        db2 = dbHelp.getWritableDatabase();
        Log.i("kodemenu", kodeMenu);
    }

    /**
     * Binds every view and wires the button listeners. It also fills the discount fields from the
     * arguments and enables or locks them, and shows or hides the quantity and note panels
     * according to pesananBaru.
     */
    private void initWidget(View view) {
        txt_keterangan = (TextView) view.findViewById(R.id.txt_keterangan);
        ll_modifier = (LinearLayout) view.findViewById(R.id.ll_modifier);
        ll_topping = (LinearLayout) view.findViewById(R.id.ll_topping);
        ll_samping_kanan = (LinearLayout) view.findViewById(R.id.ll_samping_kanan);
        ll_qty = (LinearLayout) view.findViewById(R.id.ll_qty);

        saveBtn = (LinearLayout) view.findViewById(R.id.btn_positive);
        saveBtn.setOnClickListener(onClickSave);
        title = (TextView) view.findViewById(R.id.txv_headertitle);
        deleteBtn = (LinearLayout) view.findViewById(R.id.btn_positive2);
        // The delete button starts hidden. Its listener is still attached so the button works once
        // it is made visible.
        deleteBtn.setVisibility(View.GONE);
        deleteBtn.setOnClickListener(onClickDelete);
        closeBtn = (LinearLayout) view.findViewById(R.id.btn_negative);
        closeBtn.setOnClickListener(onClickClose);
        addQty = (Button) view.findViewById(R.id.btn_add_qty);
        addQty.setOnClickListener(onClickAddQty);
        subQty = (Button) view.findViewById(R.id.btn_sub_qty);
        subQty.setOnClickListener(onClickSubQty);
        txvJmlOrder = (TextView) view.findViewById(R.id.txv_jml_order);
        txvJmlOrder.setOnClickListener(onClickJmlOrder);

        txt_judul_topping = (TextView) view.findViewById(R.id.txt_judul_topping);
        container = (LinearLayout) view.findViewById(R.id.ll_container);
        containerTopping = (LinearLayout) view.findViewById(R.id.ll_container_topping);

        edt_keterangan = (EditText) view.findViewById(R.id.edt_keterangan);

        iv_icon_lock = (ImageView) view.findViewById(R.id.iv_icon_lock);

        bt_add_new_modifier = (Button) view.findViewById(R.id.bt_add_new_modifier);
        // The custom-modifier dialog gets the resto or retail tax rate depending on the mode
        // check, together with the shared modifier and selection lists.
        bt_add_new_modifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FungsiCek.cekModeResto())
                    dialog_add_custom_modifier(edt_keterangan, modifier, pilih_modifier, inflater, ll_modifier, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSResto, ActivityPOS.isPPN);
                else
                    dialog_add_custom_modifier(edt_keterangan, modifier, pilih_modifier, inflater, ll_modifier, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSRetail, ActivityPOS.isPPN);
            }
        });
        //region diskon
        edt_disc1 = (EditText) view.findViewById(R.id.txv_disc1);
        edt_disc2 = (EditText) view.findViewById(R.id.txv_disc2);
        edt_disc3 = (EditText) view.findViewById(R.id.txv_disc3);
        edt_disc4 = (EditText) view.findViewById(R.id.txv_disc4);
        edt_discvalue = (EditText) view.findViewById(R.id.txv_discvalue);
        // Bundle.getDouble returns 0.0 for a missing key. A value of 0 or below is shown as an
        // empty field, and for example 5.0 is shown as "5.0".
        double disc1 = getIntent().getDouble("disc1");
        double disc2 = getIntent().getDouble("disc2");
        double disc3 = getIntent().getDouble("disc3");
        double disc4 = getIntent().getDouble("disc4");
        double discvalue = getIntent().getDouble("discvalue");
        edt_disc1.setText(disc1 > 0 ? "" + disc1 : "");
        edt_disc2.setText(disc2 > 0 ? "" + disc2 : "");
        edt_disc3.setText(disc3 > 0 ? "" + disc3 : "");
        edt_disc4.setText(disc4 > 0 ? "" + disc4 : "");
        edt_discvalue.setText(discvalue > 0 ? "" + discvalue : "");

        // The discount fields can be edited only when the setting and role check passes and the
        // order is not a package. Otherwise they are disabled and the lock icon is shown.
        if(FungsiCek.cekSettingEditDiscDanJabatanAdmin() && (jenis!=3)){
            iv_icon_lock.setVisibility(View.GONE);
            edt_disc1.setEnabled(true);
            edt_disc2.setEnabled(true);
            edt_disc3.setEnabled(true);
            edt_disc4.setEnabled(true);
            edt_discvalue.setEnabled(true);
        }else{
            iv_icon_lock.setVisibility(View.VISIBLE);
            edt_disc1.setEnabled(false);
            edt_disc2.setEnabled(false);
            edt_disc3.setEnabled(false);
            edt_disc4.setEnabled(false);
            edt_discvalue.setEnabled(false);
        }
        //endregion

        if (pesananBaru) {
            ll_samping_kanan.setVisibility(View.VISIBLE);
            ll_qty.setVisibility(View.VISIBLE);
            edt_keterangan.setVisibility(View.VISIBLE);
        }
        else{
            ll_samping_kanan.setVisibility(View.GONE);
            ll_qty.setVisibility(View.GONE);
            edt_keterangan.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a small dialog where the user types a free-text modifier. Valid text either selects an
     * existing "Keterangan" entry with the same text or adds a new one, is appended to the note
     * field edt_modifier_asal, and the buttons are then rebuilt through setModifier.
     */
    public void dialog_add_custom_modifier(final EditText edt_modifier_asal, final ArrayList<ModifierItems> modifier, final ArrayList<ModifierItems> pilih_modifier, final LayoutInflater inflater, final LinearLayout ll_modifier, final boolean PriceListIncPPn, final double PajakPOSRetail, final boolean isPPN) {
        final AlertDialog builder;

        View kontenDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_modifier_custom, nullParent, false);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        builder = dialog.create();

        final EditText edt_modifier = (EditText) kontenDialog.findViewById(R.id.edt_modifier);
        Button btn_ok = (Button) kontenDialog.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("pilih_modifier "+pilih_modifier.size(), ""+edt_modifier.getText().toString());
                // Empty text is rejected, and so is text containing a comma, because the note
                // field joins modifiers with commas and setKlik and GetModifier split it on commas
                // again.
                if (edt_modifier.getText().toString().equals("") || edt_modifier.getText().toString().contains(",")) {
                    if (edt_modifier.getText().toString().equals("")) {
                        Toast.makeText(konteks, "Modifier cannot be empty", Toast.LENGTH_LONG).show();
                    } else if (edt_modifier.getText().toString().contains(",")) {
                        Toast.makeText(konteks, "Modifier cannot contain symbol (,)", Toast.LENGTH_LONG).show();
                    }
                } else {
                    boolean ok = true;
                    boolean shouldAddTags = false;

                    // Looks for an entry with the same text. Only a "Keterangan" entry is reused.
                    // If its index is already in pilih_modifier, nothing is added, and otherwise
                    // it is selected. In either case ok becomes false, so no new entry is created.
                    // A same-text Stok or NonStok entry does not count as a match.
                    for (int i = 0; i < modifier.size(); i++) {
                        if (edt_modifier.getText().toString().equals(modifier.get(i).getKeterangan())) {
                            if (modifier.get(i).getJenis().equals("Keterangan")) {
                                boolean tambah = true;
                                for (int j = 0; j < pilih_modifier.size(); j++) {
                                    if (i == pilih_modifier.get(j).getPos()) {
                                        tambah = false;
                                        ok = false;
                                        break;
                                    }
                                }
                                if (tambah) {
                                    ok = false;
                                    shouldAddTags = true;
                                    pilih_modifier.add(new ModifierItems(edt_modifier.getText().toString(), i, 0));
                                    Log.e("pilih_modifier "+i, ""+edt_modifier.getText().toString());
                                }
                                break;
                            }
                        }
                    }
                    // No reusable entry was found, so a new "Keterangan" entry is appended and
                    // selected at its index. For example, with 4 entries the new one sits at index
                    // 4.
                    if (ok) {
                        shouldAddTags = true;
                        modifier.add(new ModifierItems(edt_modifier.getText().toString(), "", "", "Keterangan", 0, "", ""));
                        pilih_modifier.add(new ModifierItems(edt_modifier.getText().toString(), modifier.size()-1, 0));
                        Log.e("pilih_modifier "+pilih_modifier.size(), ""+edt_modifier.getText().toString());
                    }
                    // The typed text is appended to the note, comma-separated. For example, "Less
                    // ice" plus "No sugar" gives "Less ice,No sugar".
                    if (shouldAddTags) {
                        if (edt_modifier_asal.getText().toString().trim().equals(""))
                            edt_modifier_asal.setText(edt_modifier.getText().toString());
                        else edt_modifier_asal.setText(edt_modifier_asal.getText().toString() + "," + edt_modifier.getText().toString());
                    }
                    // Passing "buku" skips setModifierSisa, because the new entry is already in
                    // modifier.
                    setModifier(modifier, inflater, ll_modifier, edt_modifier_asal, pilih_modifier, "buku", PriceListIncPPn, PajakPOSRetail, isPPN);
                    builder.dismiss();
                }
            }
        });
        builder.setCancelable(true);
        builder.setView(kontenDialog);
        builder.show();
    }

    /**
     * Rebuilds every modifier button. Entries for which setTombolModifier returns true (Stok and
     * NonStok) go into the static ll_topping, and the rest go into the ll_modifier passed in. For
     * any source other than "buku", setModifierSisa first adds entries for selected notes that
     * have no matching entry.
     */
    public static void setModifier(ArrayList<ModifierItems> modifier, LayoutInflater inflater, LinearLayout ll_modifier, EditText edt_modifier, final ArrayList<ModifierItems> pilih_modifier, String sumber, boolean PriceListIncPPn, double PajakPOSRetail, boolean isPPN) {
        ll_modifier.removeAllViews();
        ll_topping.removeAllViews();

        if(!sumber.equals("buku"))
            setModifierSisa(edt_modifier.getText().toString(), modifier, pilih_modifier);

        if (modifier.size() > 0) {
            for (int i = 0; i < modifier.size(); i++) {
                View view = inflater.inflate(R.layout.list_modifier_pos, nullParent, false);
                Button btn = (Button) view.findViewById(R.id.btn_modifier);
                boolean status = setTombolModifier(modifier, i, pilih_modifier, btn, edt_modifier,PriceListIncPPn, PajakPOSRetail, isPPN);
                if(status)  ll_topping.addView(view);
                else ll_modifier.addView(view);
            }
        }
    }

    /**
     * For each selected entry whose pos is not a valid index into modifier, this assigns the next
     * free index and appends a matching "Keterangan" entry. For example, with 6 entries and two
     * unmatched notes, they get positions 6 and 7 and the list grows to 8. Nothing happens when
     * the note text is empty.
     */
    static void setModifierSisa(String modifierasal, final ArrayList<ModifierItems> modifier, final ArrayList<ModifierItems> pilih_modifier){
        if (!modifierasal.equals("")) {
            ArrayList<ModifierItems> modifier_new = new ArrayList<>();
            int statuscheck[] = new int[modifier.size()];
            for (int i = 0; i < statuscheck.length; i++) {
                statuscheck[i] = 0;
            }

            int posisi_baru = modifier.size();

            for (int i = 0; i < pilih_modifier.size(); i++) {

                boolean bandingkan = false;

                for(int j = 0 ; j < modifier.size() ; j++) {
                    Log.e("banding",pilih_modifier.get(i).getPos()+":"+j+";"+modifier.get(j).getJenis());
                    if(pilih_modifier.get(i).getPos() == j){
                        Log.e("banding masuk",pilih_modifier.get(i).getPos()+":"+j+";"+modifier.get(j).getJenis());
                        bandingkan = true;
                        break;
                    }
                }
                if(!bandingkan){
                    pilih_modifier.get(i).setPos(posisi_baru);
                    posisi_baru++;
                    Log.e("add modifier",pilih_modifier.get(i).getKeterangan());
                    modifier_new.add(new ModifierItems(pilih_modifier.get(i).getKeterangan(), "", "", "Keterangan", 0, "", ""));
                }

            }

            if(modifier_new.size() > 0)
                modifier.addAll(modifier_new);
        }
    }

    /**
     * Sets a button's label, tag, background and click handler for modifier i, and returns true
     * for Stok and NonStok entries so the caller puts them in the topping row. Only those two
     * types show a computed price.
     */
    static boolean setTombolModifier(final ArrayList<ModifierItems> modifier, final int i, final ArrayList<ModifierItems> pilih_modifier, Button btn, final EditText edt_modifier, final boolean PriceListIncPPn, final double PajakPOSRetail, final boolean isPPN) {
        boolean status = false;
        String txt;
        if (modifier.get(i).getJenis().equals("NonStok") || modifier.get(i).getJenis().equals("Stok")) {
            FungsiUmum fu = new FungsiUmum(konteks);

            // A Stok entry takes its discount from the item discount list. A NonStok entry takes
            // the customer discount and applies it through hitungDiskon. Both then go through
            // hitungDiskon again with zero discounts, and the result of that pass is the price
            // shown.
            if(modifier.get(i).getJenis().equals("Stok"))
                fu.cariDiskon(modifier.get(i).getKode(), modifier.get(i).getHarga(), Login_Activity.itemdiskon, PriceListIncPPn, PajakPOSRetail, modifier.get(i).getBrgPPN(), isPPN, 2, 1);
            else {
                fu.cariDiskonPerPelanggan(false);
                fu.hitungDiskon(modifier.get(i).getHarga(),fu.getDisc(), 0, 0, 0, 0, PriceListIncPPn, PajakPOSRetail, modifier.get(i).getBrgPPN(), isPPN, 2);
            }
            fu.hitungDiskon(fu.getHargaDisc(), 0, 0, 0, 0, 0, PriceListIncPPn, PajakPOSRetail, modifier.get(i).getBrgPPN(), isPPN, 1);
            double harga_mod = fu.getHargaDisc();
            Log.e("harga_mod",""+harga_mod);

            // The price uses US grouping, so "Cheese" at 5000 is shown as "Cheese 5,000".
            btn.setText(modifier.get(i).getKeterangan() + " " + NumberFormat.getNumberInstance(Locale.US).format(harga_mod));
            status = true;
        } else {
            btn.setText(modifier.get(i).getKeterangan());
        }
        // The tag format is text<PISAH>flag<PISAH>index, where flag 0 means not selected. For
        // example, "Cheese<PISAH>0<PISAH>2". setKlik reads and rewrites this tag.
        txt = modifier.get(i).getKeterangan() + "<PISAH>" + "0" + "<PISAH>" + i;
        btn.setTag(txt);

        // This may switch the tag flag to 1 and highlight the button if the entry is already
        // selected.
        setBackgroundModifier(edt_modifier.getText().toString(), modifier, i, pilih_modifier, btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setKlik(v, edt_modifier, pilih_modifier, modifier);
            }
        });
        return status;
    }

    /**
     * Highlights button i and sets its tag flag to 1 when some pilih_modifier entry points at
     * index i. When the note text is empty, nothing is highlighted, whatever pilih_modifier holds.
     */
    static void setBackgroundModifier(String item_mod, ArrayList<ModifierItems> modifier, int i, ArrayList<ModifierItems> pilih_modifier, Button btn) {
        String txt;
        if(!item_mod.equals("")){
            boolean pilih_status = false;
            for (int a = 0; a < pilih_modifier.size(); a++) {
                if (pilih_modifier.get(a).getPos() == i) {
                    pilih_status = true;
                    break;
                }
            }
            if (pilih_status) {
                txt = modifier.get(i).getKeterangan() + "<PISAH>" + "1" + "<PISAH>" + i;
                btn.setTag(txt);
                btn.setBackgroundResource(R.drawable.selected_modifier);
            }
        }
    }

    /**
     * Toggles one modifier button using its tag. Flag 1 removes the text from the note and the
     * entry from pilih_modifier, and flag 0 adds both. The button's background and tag flag are
     * flipped to match.
     */
    public static void setKlik(View v, EditText edt_modifier, ArrayList<ModifierItems> pilih_modifier, ArrayList<ModifierItems> modifier) {
        String[] pisahtag = v.getTag().toString().split("<PISAH>");
        Log.e("tag", v.getTag().toString());
        if (pisahtag[1].equals("1")) {
            // The note is split on commas and scanned from the end. The part index i is also used
            // as an index into pilih_modifier, so the removal only finds the entry when the note
            // parts are in the same order as pilih_modifier. For example, note "Less ice,Cheese"
            // with tag index 3 clears part 1 if pilih_modifier.get(1) points at 3.
            String[] modifierterpilih = edt_modifier.getText().toString().split(",");
            for (int i = modifierterpilih.length - 1; i >= 0; i--) {
                if (modifierterpilih[i].equals(pisahtag[0])) {
                    if(pilih_modifier.get(i).getPos() == Integer.parseInt(pisahtag[2])){
                        modifierterpilih[i] = "";
                        pilih_modifier.remove(i);
                        break;
                    }
                }
            }
            // The note is rebuilt from the parts that are left, skipping the cleared one. The
            // example above leaves "Less ice".
            edt_modifier.setText("");

            for (int a = 0; a < modifierterpilih.length; a++) {
                if (!modifierterpilih[a].equals("")) {
                    if (edt_modifier.getText().toString().trim().equals(""))
                        edt_modifier.setText(modifierterpilih[a]);
                    else
                        edt_modifier.setText(edt_modifier.getText().toString() + "," + modifierterpilih[a]);
                }
            }
            v.setBackgroundResource(R.drawable.thin_border);
            v.setTag(pisahtag[0] + "<PISAH>" + "0" + "<PISAH>" + pisahtag[2]);
        } else {
            Log.e("pisahtag[0]", pisahtag[0]);
            // The third ModifierItems argument is 0 for "Keterangan" entries and 1 for priced
            // ones.
            if(modifier.get(Integer.parseInt(pisahtag[2])).getJenis().equals("Keterangan"))
                pilih_modifier.add(new ModifierItems(pisahtag[0], Integer.parseInt(pisahtag[2]), 0));
            else pilih_modifier.add(new ModifierItems(pisahtag[0], Integer.parseInt(pisahtag[2]), 1));

            if (edt_modifier.getText().toString().trim().equals(""))
                edt_modifier.setText(pisahtag[0]);
            else
                edt_modifier.setText(edt_modifier.getText().toString() + "," + pisahtag[0]);
            v.setBackgroundResource(R.drawable.selected_modifier);
            v.setTag(pisahtag[0] + "<PISAH>" + "1" + "<PISAH>" + pisahtag[2]);
        }
    }

    /**
     * Sets the minimum dialog width to 70% of the activity's visible frame. For example, a width
     * of 1280 gives 896.
     */
    private void setMinDialogWidth(View view) {
        Rect rectangle= new Rect();
        Window window= getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        float scale = 0.7f;
        int minWidth = (int) (rectangle.width()*scale);
        view.setMinimumWidth(minWidth);
    }

    /**
     * Every "intent" value in this class is actually read from the fragment's arguments Bundle.
     */
    private Bundle getIntent() {
        return getArguments();
    }

    private OnClickListener onClickClose = new OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private String getHeaderTitle(String title, double price) {
        return title + " Rp " + formatNumberLocaleUS(price);
    }

    /**
     * Uses US number format, so 2.0 is shown as "2" and 1234.5 as "1,234.5".
     */
    private String formatNumberLocaleUS(double value){
        return NumberFormat.getNumberInstance(Locale.US).format(value);
    }

    // Doubles single quotes so the value can be placed inside an SQL string literal
    private static String escapeQuote(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }

    /**
     * Wraps the inflated view in a plain AlertDialog. The soft input mode is set on its window
     * before it is returned.
     */
    private AlertDialog getMyDialog(View view) {
        AlertDialog myDialog;

        myDialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        myDialog.getWindow().setSoftInputMode(2);

        return  myDialog;
    }

    private void finish() {
        dismiss();
    }

    /**
     * Saving runs in SaveOrder off the UI thread. The dialog closes only from
     * SaveOrder.onPostExecute, and only when saving succeeded.
     */
    private OnClickListener onClickSave = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new SaveOrder().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else new SaveOrder().execute();
        }
    };

    /**
     * Asks for confirmation before DeleteOrder runs. The namaPaket argument must be present. An
     * empty value words the message for a single item, and any other value names the package.
     */
    private OnClickListener onClickDelete = new OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder myDialog = new AlertDialog.Builder(getActivity());

            myDialog.setTitle("Warning");
            String namaPaket = getIntent().getString("namaPaket");
            String namaUtama = getIntent().getString("menu");
            if(namaPaket.equals(""))
                myDialog.setMessage("Are you sure you want to delete order "+namaUtama+" ?");
            else
                myDialog.setMessage("Are you sure you want to delete order package "+namaPaket+" ?");
            myDialog.setCancelable(false);

            myDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new DeleteOrder().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else new DeleteOrder().execute();
                }
            });
            myDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            myDialog.show();
        }
    };

    /**
     * Adds one to the quantity, so 2 becomes 3, or 1.5 becomes 2.5 after a fractional entry.
     */
    private OnClickListener onClickAddQty = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                jml_order = jml_order + 1;
            } catch (Exception e) {
                jml_order = 1;
            }
            txvJmlOrder.setText(formatNumberLocaleUS(jml_order));
        }
    };

    /**
     * Subtracts one, but the minus button never goes below 1. For example, 2.5 becomes 1.5, while
     * 1 would become 0 and is reset to 1.
     */
    private OnClickListener onClickSubQty = new OnClickListener() {
        @Override
        public void onClick(View v) {
            double QtyTemp = 0;
            try {
                QtyTemp = jml_order - 1;
                jml_order = QtyTemp;
            } catch (Exception e) {
                jml_order = 1;
                QtyTemp = 1;
            }

            if (QtyTemp <= 0) {
                jml_order = 1;
            }
            else jml_order = QtyTemp;

            txvJmlOrder.setText(formatNumberLocaleUS(jml_order));
        }
    };

    private OnClickListener onClickJmlOrder = new OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog_jml_order();
        }
    };

    /**
     * Lets the user type the quantity directly. Text that does not parse falls back to 1 with a
     * toast, and the exact texts "" and "0" also give 1.
     */
    void dialog_jml_order(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View kontenDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_jml_order, nullParent, false);
        final EditText edt_jml_order = (EditText) kontenDialog.findViewById(R.id.edt_jml_order);
        // The field is prefilled with the US-formatted quantity and selected, so typing replaces
        // it.
        edt_jml_order.setText("" + NumberFormat.getNumberInstance(Locale.US).format(jml_order));
        edt_jml_order.selectAll();

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                jml_order = 1;
                try{
                    jml_order = Double.parseDouble(edt_jml_order.getText().toString());
                }catch (Exception e){
                    jml_order = 1;
                    Toast.makeText(konteks, "Error when insert number of order. Please try again", Toast.LENGTH_LONG).show();
                }

                if(edt_jml_order.getText().toString().equals("") || edt_jml_order.getText().toString().equals("0"))
                    jml_order = 1;
                txvJmlOrder.setText(formatNumberLocaleUS(jml_order));
            }
        });
        builder.setView(kontenDialog);
        builder.show();
    }

    /**
     * Reads the four percentage fields and the value field. Empty or unparsable text counts as 0.
     * It then writes them to the local row and, for an existing order, to the server.
     */
    private void  simpanDiskon(){
        double disc1 = 0; double disc2 = 0; double disc3 = 0; double disc4 = 0; double discvalue = 0;

        try{
            disc1 = Double.parseDouble(edt_disc1.getText().toString());
        }catch(Exception e){

        }
        try{
            disc2 = Double.parseDouble(edt_disc2.getText().toString());
        }catch(Exception e){

        }
        try{
            disc3 = Double.parseDouble(edt_disc3.getText().toString());
        }catch(Exception e){

        }
        try{
            disc4 = Double.parseDouble(edt_disc4.getText().toString());
        }catch(Exception e){

        }
        try{
            discvalue = Double.parseDouble(edt_discvalue.getText().toString());
        }catch(Exception e){

        }
        // The discount value is stored without tax when the price list includes PPN
        if(ActivityPOS.PriceListIncPPn){
            Log.e("discvaluepost sebelum",""+discvalue);
            // For example, 11000 entered with a 10% rate is stored as 11000 / 1.1 = 10000.
            if (FungsiCek.cekModeResto()) discvalue = discvalue / ((ActivityPOS.PajakPOSResto + 100.0) / 100.0);
            else discvalue = discvalue / ((ActivityPOS.PajakPOSRetail + 100.0) / 100.0);
            Log.e("discvaluepost sesudah",""+discvalue);
        }

        // The local update matches every pesanan row with this menu code and noitem.
        db.execSQL("Update pesanan set disc1=" + disc1 + ",disc2=" + disc2 + ",disc3=" + disc3 + ", Disc4='" + disc4 + "',discvaluepost=" + discvalue + "  where kodemenu = '" + kodeMenu + "' and noitem=" + noitem);

        // An existing order also gets its discounts updated on the server
        if(!pesananBaru) {
            String query0 = "";
            // For jenis 1, all five discounts go to detailso by item code. For other jenis values,
            // only Disc1 goes to detailsononstok, matched on JenisPekerjaan.
            if(jenis==1) {
                query0 = " Update detailso set Disc1='" + disc1 + "', Disc2='" + disc2 + "', Disc3='" + disc3 + "', Disc4='" + disc4 + "', DiscValuePost='" + discvalue + "' " +
                        "where KodeNota='" + kodeNota + "' and Brg='" + kodeMenu + "'  and NoItem='" + noitem + "' ";
            }
            else {
                query0 = " Update detailsononstok set Disc1='" + disc1 + "' " +
                        "where KodeNota='" + kodeNota + "' and JenisPekerjaan='" + kodeMenu + "'  and NoItem='" + noitem + "' ";
            }
            // A non-empty server error message is raised as an exception and wrapped in
            // RuntimeException. SaveOrder's catch then turns it into the "Failed to save order"
            // toast.
            try {
                SQLEksekPembayaran EP=new SQLEksekPembayaran(mActivity);
                EP.EksekQuery(query0, 1);
                if (!EP.pesan_error().equals("")) throw new Exception(EP.pesan_error());
            } catch (Exception e){
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Saves the dialog's changes and then refreshes the POS screen. For each selected priced
     * modifier not yet stored, it adds a row to one multi-row INSERT, and joins "Keterangan"
     * selections into the note. A package has its rows scaled or merged. A single item has
     * deselected modifier rows deleted and is then merged into a matching row or updated in place.
     * Discounts are applied last.
     */
    private class SaveOrder extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;
        boolean gagal = false;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage("Saving...Please wait");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // This local harga hides the field of the same name, and is set per modifier
                // below.
                double harga = 0;

                Log.i("Simpan","Simpan");
                // Modifiers of a stock menu item are saved with ParentStok = 1
                boolean parentstok = false;
                // Only jenis 1 sets parentstok, so jenis 2 and 3 store ParentStok 0.
                if(jenis == 1) parentstok = true;

                if(jenis == 2) parentstok = false;

                // Collects the modifier rows already stored under this item's noitem. They are
                // used both to avoid inserting a modifier twice and to delete modifiers that are
                // no longer selected.
                modifier_pembanding = new ArrayList<>();
                dbCursor = db.rawQuery("SELECT KodeMenu,Jenis,Jumlah,NoItem FROM pesanan WHERE ParentNoItem = '" + getIntent().getString("noitem") + "'", null);
                Log.e("query", "SELECT KodeMenu,Jenis,Jumlah FROM pesanan WHERE ParentNoItem = '" + getIntent().getString("noitem") + "'");
                while (dbCursor.moveToNext()) {
                    modifier_pembanding.add(new ModifierItems(dbCursor.getString(0), dbCursor.getString(1), dbCursor.getDouble(2),dbCursor.getInt(3)));
                }
                String insert_modifier = "";
                String keteranganModifier = "";

                // Each selected entry is handled by type. Stok and NonStok entries become INSERT
                // rows and other entries are added to keteranganModifier.
                for (int a = 0; a < pilih_modifier.size(); a++) {
                    if (modifier.get(pilih_modifier.get(a).getPos()).getJenis().equals("Stok") || modifier.get(pilih_modifier.get(a).getPos()).getJenis().equals("NonStok")){
                        harga = modifier.get(pilih_modifier.get(a).getPos()).getHarga();

                        FungsiUmum fu = new FungsiUmum(konteks);
                        if (modifier.get(pilih_modifier.get(a).getPos()).getJenis().equals("Stok")) {
                            Log.e("coba", "stok");

                            // A quantity above 0 here means the modifier is already stored, so no
                            // row is added for it.
                            double jumlahModifierSebelum = 0;
                            for (int k = 0; k < modifier_pembanding.size(); k++) {
                                if (modifier.get(pilih_modifier.get(a).getPos()).getKode().equals(modifier_pembanding.get(k).getKode())) {
                                    jumlahModifierSebelum = modifier_pembanding.get(k).getJumlah();
                                    Log.e("ada "+jumlahModifierSebelum,modifier_pembanding.get(k).getKode());
                                    break;
                                }
                            }

                            if (FungsiCek.cekModeResto())
                                fu.cariDiskon(modifier.get(pilih_modifier.get(a).getPos()).getKode(), harga, Login_Activity.itemdiskon, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSResto, modifier.get(pilih_modifier.get(a).getPos()).getBrgPPN(), ActivityPOS.isPPN, 2, 1);
                            else
                                fu.cariDiskon(modifier.get(pilih_modifier.get(a).getPos()).getKode(), harga, Login_Activity.itemdiskon, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSRetail, modifier.get(pilih_modifier.get(a).getPos()).getBrgPPN(), ActivityPOS.isPPN, 2, 1);

                            // getDisc goes into column disc1, getDisc2 to getDisc4 go into disc2,
                            // disc3 and disc4, and getDiscValue goes into discvaluepost.
                            double harga_mod = fu.getHargaAsli();
                            double discvalue_mod = fu.getDisc();

                            double disc1 = fu.getDisc2();
                            double disc2 = fu.getDisc3();
                            double disc3 = fu.getDisc4();
                            double disc_rp = fu.getDiscValue();

                            // The first new row starts the INSERT with its column list, and each
                            // later one is appended as ", (...)", so a single statement runs at
                            // the end. Each row has Jumlah 1, status BELI, simpan 0, jenis 1,
                            // KodePaket '_', a local timestamp, and this item's noitem as
                            // ParentNoitem.
                            if(insert_modifier.equals("")){
                                if(!(jumlahModifierSebelum > 0))
                                    insert_modifier = "INSERT INTO pesanan (KodeMenu,kodeMeja,Jumlah,harga,status,simpan,keterangan,noItem,disc1,disc2,disc3,discvaluepost,jenis,disc4,KodePaket,NamaPaket,JmlPaket,HargaPaket,WaktuPesan,Gudang,Nama,BrgPPN,NoPerkiraan,LinkImage,PictColor,point,ParentStok,ParentNoitem,Kategori) VALUES " +
                                        " ('" + modifier.get(pilih_modifier.get(a).getPos()).getKode() + "','" + kodeMeja + "','1','" + harga_mod + "','BELI',0,'','" + ActivityPOS.noitempesanan + "'," + discvalue_mod + "," + disc1 + "," + disc2 + "," + disc_rp + ",1," + disc3 + ",'_','',1,0,strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime'),'" + modifier.get(pilih_modifier.get(a).getPos()).getGudang() + "','" + modifier.get(pilih_modifier.get(a).getPos()).getKeterangan().replaceAll("'","''") + "',1,'"+modifier.get(pilih_modifier.get(a).getPos()).getNoPerkiraan()+"','"+modifier.get(pilih_modifier.get(a).getPos()).getPict()+"',"+modifier.get(pilih_modifier.get(a).getPos()).getPictColor()+",0,'"+((parentstok)?1:0)+"','"+getIntent().getString("noitem")+"','"+getIntent().getString("kategori")+"')";
                            }
                            else{
                                if(!(jumlahModifierSebelum > 0))
                                    insert_modifier += ", ('" + modifier.get(pilih_modifier.get(a).getPos()).getKode() + "','" + kodeMeja + "','1','" + harga_mod + "','BELI',0,'','" + ActivityPOS.noitempesanan + "'," + discvalue_mod + "," + disc1 + "," + disc2 + "," + disc_rp + ",1," + disc3 + ",'_','',1,0,strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime'),'" + modifier.get(pilih_modifier.get(a).getPos()).getGudang() + "','" + modifier.get(pilih_modifier.get(a).getPos()).getKeterangan().replaceAll("'","''") + "',1,'"+modifier.get(pilih_modifier.get(a).getPos()).getNoPerkiraan()+"','"+modifier.get(pilih_modifier.get(a).getPos()).getPict()+"',"+modifier.get(pilih_modifier.get(a).getPos()).getPictColor()+",0,'"+((parentstok)?1:0)+"','"+getIntent().getString("noitem")+"','"+getIntent().getString("kategori")+"')";
                            }
                            Log.e("ada",insert_modifier);
                            // ActivityPOS.noitempesanan is advanced for every selected Stok
                            // modifier, including one already stored that added no row.
                            ActivityPOS.noitempesanan++;
                        } else {
                            //Ketika jenis modifier adalah NONSTOK
                            if(!parentstok) ActivityPOS.noitempesanan++;

                            if(FungsiCek.cekModeResto())
                                fu.cariDiskon(modifier.get(pilih_modifier.get(a).getPos()).getKode(), harga, Login_Activity.itemdiskon, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSResto, modifier.get(pilih_modifier.get(a).getPos()).getBrgPPN(), ActivityPOS.isPPN, 2, 1);
                            else
                                fu.cariDiskon(modifier.get(pilih_modifier.get(a).getPos()).getKode(), harga, Login_Activity.itemdiskon, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSRetail, modifier.get(pilih_modifier.get(a).getPos()).getBrgPPN(), ActivityPOS.isPPN, 2, 1);

                            double harga_mod = fu.getHargaAsli();
                            double discvalue_mod = fu.getDisc();

                            double jumlahModifierSebelum = 0;
                            for (int k = 0; k < modifier_pembanding.size(); k++) {
                                if (modifier.get(pilih_modifier.get(a).getPos()).getKode().equals(modifier_pembanding.get(k).getKode())) {
                                    jumlahModifierSebelum = modifier_pembanding.get(k).getJumlah();
                                    break;
                                }
                            }

                            // NonStok rows are stored with jenis 2 and zero disc2, disc3, disc4
                            // and discvaluepost, keeping only getDisc in disc1.
                            if(insert_modifier.equals("")){
                                if(!(jumlahModifierSebelum > 0))
                                    insert_modifier = "INSERT INTO pesanan (KodeMenu,kodeMeja,Jumlah,harga,status,simpan,keterangan,noItem,disc1,disc2,disc3,discvaluepost,jenis,disc4,KodePaket,NamaPaket,JmlPaket,HargaPaket,WaktuPesan,Gudang,Nama,BrgPPN,NoPerkiraan,LinkImage,PictColor,point,ParentStok,ParentNoitem,Kategori) VALUES " +
                                            " ('" + modifier.get(pilih_modifier.get(a).getPos()).getKode() + "','" + kodeMeja + "','1','" + harga_mod + "','BELI',0,'','" + ActivityPOS.noitempesanan + "'," + discvalue_mod + ",0,0,0,2,0,'_','',1,0,strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime'),'" + modifier.get(pilih_modifier.get(a).getPos()).getGudang() + "','" + modifier.get(pilih_modifier.get(a).getPos()).getKeterangan().replaceAll("'","''") + "',1,'"+modifier.get(pilih_modifier.get(a).getPos()).getNoPerkiraan()+"','"+modifier.get(pilih_modifier.get(a).getPos()).getPict()+"',"+modifier.get(pilih_modifier.get(a).getPos()).getPictColor()+",0,'"+((parentstok)?1:0)+"','"+getIntent().getString("noitem")+"','"+getIntent().getString("kategori")+"')";
                            }
                            else{
                                if(!(jumlahModifierSebelum > 0))
                                    insert_modifier += ", ('" + modifier.get(pilih_modifier.get(a).getPos()).getKode() + "','" + kodeMeja + "','1','" + harga_mod + "','BELI',0,'','" + ActivityPOS.noitempesanan + "'," + discvalue_mod + ",0,0,0,2,0,'_','',1,0,strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime'),'" + modifier.get(pilih_modifier.get(a).getPos()).getGudang() + "','" + modifier.get(pilih_modifier.get(a).getPos()).getKeterangan().replaceAll("'","''") + "',1,'"+modifier.get(pilih_modifier.get(a).getPos()).getNoPerkiraan()+"','"+modifier.get(pilih_modifier.get(a).getPos()).getPict()+"',"+modifier.get(pilih_modifier.get(a).getPos()).getPictColor()+",0,'"+((parentstok)?1:0)+"','"+getIntent().getString("noitem")+"','"+getIntent().getString("kategori")+"')";
                            }
                            ActivityPOS.noitempesanan++;
                        }
                    } else {
                        // Selected notes are joined with commas, for example "Less ice,No sugar".
                        // The result becomes the item's Keterangan in the non-package update
                        // below.
                        if (keteranganModifier.equals(""))
                            keteranganModifier += modifier.get(pilih_modifier.get(a).getPos()).getKeterangan();
                        else keteranganModifier += "," + modifier.get(pilih_modifier.get(a).getPos()).getKeterangan();
                    }
                }
                // For each package line, this checks whether another unsaved row of the same
                // package already has the new note under a different noitem. If not, the line's
                // quantity is set to jml_order times its per-package amount from detailpaketasli
                // at the same index. For example, 2 packages with 3 per package gives Jumlah 6 and
                // JmlPaket 2.
                if (jenis == 3) {
                    for (int k = 0; k < detailpaket.size(); k++) {
                        dbCursor = db.rawQuery("SELECT COUNT(KodeMenu) FROM Pesanan WHERE KodeMeja = '" + kodeMeja + "' and KodeMenu = '" + detailpaket.get(k).getKode() + "' and Keterangan='" + edt_keterangan.getText().toString().trim().replaceAll("'","''") + "' and simpan=0 and KodePaket='" + kodeMenu + "' AND noitem!='" + detailpaket.get(k).getNoItem() + "' AND jenis="+detailpaket.get(k).getJenis(), null);
                        if (dbCursor.moveToNext()) {
                            int jmlPaket = dbCursor.getInt(0);
                            Log.e("Jml", jmlPaket + "");
                            if(jmlPaket <= 0) {
                                db2.execSQL("UPDATE Pesanan SET Jumlah ='" + (jml_order * Double.parseDouble(detailpaketasli.get(k).getJumlah())) + "', JmlPaket = '" + String.valueOf(jml_order) + "', Keterangan='" + edt_keterangan.getText().toString().trim().replaceAll("'","''") + "' WHERE " +
                                        "KodeMenu = '" + detailpaket.get(k).getKode() + "' and KodeMeja='" + kodeMeja + "' and simpan=0  and keterangan = '" + escapeQuote(keterangan) + "' and KodePaket='" + kodeMenu + "' and jenis="+detailpaket.get(k).getJenis());
                            } else {
                                // Otherwise the new quantity and package count are added to every
                                // matching row, and this package's own line is deleted by its
                                // NoItem. For example, an existing Jumlah of 4 plus 2 × 2 gives 8.
                                dbCursor = db2.rawQuery("SELECT Jumlah,JmlPaket,NoItem FROM Pesanan WHERE KodeMeja = '" + kodeMeja + "' and KodeMenu = '" + detailpaket.get(k).getKode() + "' and Keterangan='" + edt_keterangan.getText().toString().trim().replaceAll("'","''") + "' and simpan=0 and KodePaket='" + kodeMenu + "' and jenis="+detailpaket.get(k).getJenis(), null);
                                while (dbCursor.moveToNext()) {
                                    db2.execSQL("UPDATE Pesanan SET jumlah = '" + String.valueOf(jml_order * Double.parseDouble(detailpaketasli.get(k).getJumlah()) + dbCursor.getDouble(0)) + "',JmlPaket = '" + String.valueOf(jml_order + dbCursor.getDouble(1)) + "' WHERE KodeMenu = '" + detailpaket.get(k).getKode() + "' " +
                                            "and KodeMeja='" + kodeMeja + "' and simpan=0  and Keterangan='" + edt_keterangan.getText().toString().trim().replaceAll("'","''") + "' and KodePaket='" + kodeMenu + "' and jenis="+detailpaket.get(k).getJenis());
                                    db2.execSQL("DELETE FROM Pesanan WHERE KodeMenu = '" + detailpaket.get(k).getKode() + "' and KodeMeja='" + kodeMeja + "' and simpan=0 and NoItem=" + detailpaket.get(k).getNoItem() + " and KodePaket='" + kodeMenu + "' and jenis="+detailpaket.get(k).getJenis());
                                }
                            }
                        }
                    }
                } else {
                    // Deleted modifier rows must carry the same ParentStok value the inserts use
                    // for this jenis.
                    int parentstokHapus = jenis == 1 ? 1 : 0;
                    // Remove saved modifiers that are no longer selected
                    for (int a = 0; a < modifier_pembanding.size(); a++) {
                        boolean hapus = true;
                        for (int b = 0; b < pilih_modifier.size(); b++) {
                            if (modifier.get(pilih_modifier.get(b).getPos()).getKode().equals(modifier_pembanding.get(a).getKode())) {
                                if (modifier.get(pilih_modifier.get(b).getPos()).getJenis().equals("Stok") || modifier.get(pilih_modifier.get(b).getPos()).getJenis().equals("NonStok")) {
                                    hapus = false;
                                    break;
                                }
                            }
                        }
                        if (hapus)
                            db.execSQL("DELETE from pesanan where noitem='" + modifier_pembanding.get(a).getNoItem() + "' and jenis='" + modifier_pembanding.get(a).getJenis() + "' and kodemeja='" + kodeMeja + "' and simpan=0 and parentnoitem='" + getIntent().getString("noitem") + "' and parentstok=" + parentstokHapus);
                    }
                    double jumlahSebelumUpdate = 0;
                    // Look for another unsaved row of the same menu without modifiers to merge into
                    dbCursor = db.rawQuery("SELECT * FROM Pesanan WHERE KodeMeja = '" + kodeMeja + "' and KodeMenu = '" + kodeMenu.trim() + "' and Keterangan='" + edt_keterangan.getText().toString().trim().replaceAll("'","''") + "' and simpan=0 and KodePaket='_' AND noitem!='" + getIntent().getString("noitem") + "' and jenis="+jenis, null);
                    int noitemasal = 0;
                    // Column 7 is used as the candidate's noitem and column 2 as its quantity. A
                    // candidate is taken only if no unsaved row uses its noitem as parentnoitem,
                    // that is, it has no modifiers. The first such row is used.
                    while (dbCursor.moveToNext()) {
                        Log.e("noitem","'"+dbCursor.getInt(7)+"'");
                        Cursor csr_noitem = db.rawQuery("SELECT Noitem from pesanan where parentnoitem ='" + dbCursor.getInt(7) + "' and simpan=0", null);
                        Log.e("csr_noitem.getCount()","'"+csr_noitem.getCount()+"'");
                        if(csr_noitem.getCount() == 0) {
                            noitemasal = dbCursor.getInt(7);
                            jumlahSebelumUpdate = dbCursor.getDouble(2);
                            csr_noitem.close();
                            break;
                        }
                        csr_noitem.close();
                    }
                    // Merging happens only when a candidate was found and no new modifier rows are
                    // pending. The combined quantity is priced through cariPriceByQtyResto, and
                    // for example existing 2 plus new 3 gives 5. getUpdate_query_grosir adds its
                    // columns to the SET, and this item's own row is then removed.
                    if (dbCursor.getCount() > 0 && insert_modifier.equals("") && noitemasal > 0) {
                        FungsiUmum fu = new FungsiUmum(konteks);

                        if(FungsiCek.cekModeResto())
                            fu.cariPriceByQtyResto(kodeMenu.trim(), jml_order + jumlahSebelumUpdate, 1, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSResto, ActivityPOS.isPPN, jumlahSebelumUpdate, 1, jenis, db, 1);
                        else fu.cariPriceByQtyResto(kodeMenu.trim(), jml_order + jumlahSebelumUpdate, 1, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSRetail, ActivityPOS.isPPN, jumlahSebelumUpdate, 1, jenis, db, 1);

                        db2.execSQL("UPDATE Pesanan SET jumlah = '" + String.valueOf(jml_order + jumlahSebelumUpdate) + "' " + fu.getUpdate_query_grosir() + " WHERE noitem='"+noitemasal+"' and KodeMenu = '" + kodeMenu.trim() + "' and KodeMeja='" + kodeMeja + "' and simpan=0  and Keterangan='"+edt_keterangan.getText().toString().trim().replaceAll("'","''")+"' and KodePaket='_' and jenis="+jenis);
                        db2.execSQL("DELETE FROM Pesanan WHERE KodeMenu = '" + kodeMenu.trim() + "' and KodeMeja='" + kodeMeja + "' and simpan=0 and NoItem=" + getIntent().getString("noitem") + " and KodePaket='_' and jenis="+jenis);
                    } else {
                        FungsiUmum fu = new FungsiUmum(konteks);
                        // Without a merge, this reads the current quantity of this item's own row.
                        // The last matching row wins.
                        dbCursor = db.rawQuery("SELECT jumlah FROM Pesanan WHERE KodeMeja = '" + kodeMeja + "' and KodeMenu = '" + kodeMenu.trim() + "' and Keterangan='" + edt_keterangan.getText().toString().trim().replaceAll("'","''") + "' and simpan=0 and KodePaket='_' AND noitem='" + getIntent().getString("noitem") + "' and jenis="+jenis, null);
                        while (dbCursor.moveToNext()) {
                            jumlahSebelumUpdate = dbCursor.getDouble(0);
                        }
                        dbCursor.close();

                        if(FungsiCek.cekModeResto())
                            fu.cariPriceByQtyResto(kodeMenu.trim(), jml_order, 1, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSResto, ActivityPOS.isPPN, jumlahSebelumUpdate, 1, jenis, db, 1);
                        else fu.cariPriceByQtyResto(kodeMenu.trim(), jml_order, 1, ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSRetail, ActivityPOS.isPPN, jumlahSebelumUpdate, 1, jenis, db, 1);

                        // The row is found by its old note and then given the new quantity and the
                        // note rebuilt from the selected "Keterangan" entries. The pending
                        // modifier INSERT runs after this update.
                        db2.execSQL("UPDATE Pesanan SET jumlah = '" + String.valueOf(jml_order) + "', Keterangan='" + keteranganModifier.replaceAll("'","''") + "' " + fu.getUpdate_query_grosir() + " WHERE noitem=" + getIntent().getString("noitem") + " and KodeMenu = '" + kodeMenu.trim() + "' and KodeMeja='" + kodeMeja + "' and simpan=0  and keterangan = '" + escapeQuote(keterangan) + "' and KodePaket='_' and jenis="+jenis);
                        Log.e("query update","UPDATE Pesanan SET jumlah = '" + String.valueOf(jml_order) + "', Keterangan='" + keteranganModifier.replaceAll("'","''") + "' " + fu.getUpdate_query_grosir() + " WHERE noitem=" + getIntent().getString("noitem") + " and KodeMenu = '" + kodeMenu.trim() + "' and KodeMeja='" + kodeMeja + "' and simpan=0  and keterangan = '" + escapeQuote(keterangan) + "' and KodePaket='_' and jenis="+jenis);
                        if (!insert_modifier.equals(""))
                            db.execSQL(insert_modifier);
                    }
                }
                // Discounts are written after the order rows for every jenis, packages included.
                // Any exception from this or the steps above marks the save as failed.
                simpanDiskon();
            } catch(Exception e){
                gagal = true;
                Log.e("q insert", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The menu list is reloaded whether or not the save failed.
            ActivityPOS.getAllMenu(false);
            Log.e("panggil carimenu","sebelum");
            // In search mode, if any tab is "SEARCH RESULT", the last tab is removed from both the
            // action bar and ActivityPOS.tabs.
            if (ActivityPOS.status_cari == 1) {
                ActivityPOS.menuadapter.notifyDataSetChanged();
                boolean adaSearchResult = false;
                for (int i = 0; i < ActivityPOS.tabs.size(); i++) {
                    Log.e("tabs.get(i)",ActivityPOS.tabs.get(i));
                    if (ActivityPOS.tabs.get(i).equals("SEARCH RESULT")) {
                        Log.e("tabs.get(i) masuk",ActivityPOS.tabs.get(i));
                        adaSearchResult = true;
                        break;
                    }
                }
                if (adaSearchResult) {
                    getActivity().getActionBar().removeTabAt(ActivityPOS.tabs.size() - 1);
                    ActivityPOS.tabs.remove(ActivityPOS.tabs.size() - 1);
                }
            }
            Log.e("panggil carimenu","sudah");

            Log.e("panggil generateData","sebelum");
            // The order list is rebuilt, and both adapters are told their data changed.
            ActivityPOS.generateData(1);
            Log.e("panggil generateData","sudah");
            ActivityPOS.pesanAdapter.notifyDataSetChanged();
            ActivityPOS.menuadapter.notifyDataSetChanged();
            dialog.dismiss();
            // On failure, the dialog stays open so the user can try saving again.
            if (gagal) {
                Toast.makeText(konteks, "Failed to save order. Please try again", Toast.LENGTH_LONG).show();
                return;
            }
            finish();
        }
    }

    /**
     * Loads the modifiers for this item and restores which ones are selected, then builds the
     * buttons on the UI thread. For a package, it also reads the package definition from the
     * server and the package's local rows. onPostExecute either shows the results or starts a
     * reconnect that runs this task again.
     */
    class GetModifier extends AsyncTask<String, String, String> {

        int sukses = 0;
        ProgressDialog pd_modifier;
        String pesan, keterangan_paket;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd_modifier = new ProgressDialog(mActivity);
            pd_modifier.setMessage("Loading Modifier. Please wait...");
            pd_modifier.setIndeterminate(false);
            pd_modifier.setCancelable(false);
            pd_modifier.show();
            sukses = 0;
            // state_modifier stays true until a successful load, so handler_status knows to start
            // the load again after reconnecting.
            state_modifier = true;

            keterangan_paket = "";
            if(jenis == 3){
                detailpaket = new ArrayList<>();
                detailpaketasli = new ArrayList<>();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            modifier = new ArrayList<>();
            try {
                // Uses groupmodifer, which queryTabelKategori set before this task started.
                modifier = new FungsiGetModifier(konteks).GetModifier(kodeMenu,jenis,groupmodifer,dbHelp,false);
                sukses = 1;

                // The selection and button work touches views, so it is posted to the UI thread.
                // It runs independently of the package queries below.
                mActivity.runOnUiThread(new Runnable(){
                    public void run() {

                        //Cari Sudah pilih apa saja
                        if(jenis == 1 || jenis == 2){
                            String item_mod = edt_keterangan.getText().toString();

                            String[] keterangan_mod = item_mod.trim().split(",");

                            if(!item_mod.equals("")){
                                for(int i = 0 ; i < keterangan_mod.length ; i++) {
                                    String cari_keterangan = keterangan_mod[i];
                                    boolean sudah_pilih = false;
                                    for(int j = 0 ; j < modifier.size() ; j++) {
                                        Log.e("isi banding", keterangan_mod[i]+";"+modifier.get(j).getKeterangan()+"("+modifier.get(j).getJenis()+")");
                                        if (keterangan_mod[i].equals(modifier.get(j).getKeterangan()) && modifier.get(j).getJenis().equals("Keterangan")) {
                                            pilih_modifier.add(new ModifierItems(modifier.get(j).getKeterangan(), j, 0));
                                            sudah_pilih = true;
                                            cari_keterangan = "";
                                            break;
                                        }
                                    }
                                    if(!sudah_pilih){
                                        pilih_modifier.add(new ModifierItems(cari_keterangan,modifier.size() , 0));
                                    }
                                }
                            }

                            boolean parentstok = false;
                            if(jenis == 1) parentstok = true;

                            Log.e("pilih_modifier1",""+pilih_modifier.size());
                            // Unsaved rows whose parent is this item and whose ParentStok matches
                            // are stored modifiers. Their names are appended to the note text and
                            // matched to the entry with the same name and type, keeping the row's
                            // quantity. Rows whose jenis is neither 1 nor 2 get an empty type and
                            // match nothing.
                            for(int i = 0 ; i < ActivityPOS.items_pesanan.size() ; i++){
                                if(ActivityPOS.items_pesanan.get(i).getSimpan() == 0 && ActivityPOS.items_pesanan.get(i).getparentstok() == ((parentstok)?1:0) && ActivityPOS.items_pesanan.get(i).getparentnoitem() == noitem) {
                                    if (item_mod.equals(""))
                                        item_mod = ActivityPOS.items_pesanan.get(i).getMenu();
                                    else
                                        item_mod += "," + ActivityPOS.items_pesanan.get(i).getMenu();

                                    String jenis = "";
                                    if(ActivityPOS.items_pesanan.get(i).getJenis() == 1) jenis = "Stok";
                                    else if(ActivityPOS.items_pesanan.get(i).getJenis() == 2) jenis = "NonStok";

                                    for (int j = 0; j < modifier.size(); j++) {
                                        if (ActivityPOS.items_pesanan.get(i).getMenu().equals(modifier.get(j).getKeterangan()) && modifier.get(j).getJenis().equals(jenis)) {
                                            pilih_modifier.add(new ModifierItems(modifier.get(j).getKeterangan(), j, Double.parseDouble(ActivityPOS.items_pesanan.get(i).getJumlah())));
                                            break;
                                        }
                                    }
                                }
                            }
                            // The note field now lists notes and stored modifiers together, and
                            // setKlik later splits this text on commas.
                            edt_keterangan.setText(item_mod);
                        }

                        Log.e("pilih_modifier2",""+pilih_modifier.size());
                        // The "list" source lets setModifier first add entries for unmatched notes
                        // through setModifierSisa.
                        if(FungsiCek.cekModeResto())
                            setModifier(modifier, inflater, ll_modifier, edt_keterangan, pilih_modifier, "list",ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSResto, ActivityPOS.isPPN);
                        else
                            setModifier(modifier, inflater, ll_modifier, edt_keterangan, pilih_modifier, "list",ActivityPOS.PriceListIncPPn, ActivityPOS.PajakPOSRetail, ActivityPOS.isPPN);
                        Log.e("pilih_modifier3",""+pilih_modifier.size());
                    }
                });
            } catch (Exception e) {
                sukses = 0;
            }

            //QUERY DETAIL PAKET
            if(jenis == 3){
                try {
                    String query_view_paket = "";
                    ResultSet rs1 = null;

                    query_view_paket = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                            "SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' " +
                            " select d.Kode,d.Brg,d.NoItem,d.Jml,d.Rasio,d.JmlBonus,d.RasioBonus,d.HrgSatuan,d.Disc,d.DiscValuePre,d.Disc1,d.Disc2,d.Disc3,d.Disc4,d.DiscValuePost,d.Keterangan,d.Branch, m.Keterangan ,m.tglmulai,m.tglakhir,b.keterangan From masterpaket m, detailpaket d, #kategori k, Barang b  where m.kode=d.kode and m.kode= '" + kodeMenu + "' and b.Kode=d.Brg and m.branch=d.branch and d.branch=k.branch ORDER BY d.noitem ASC";
                    rs1 = new SQLEksekPembayaran(konteks).EksekQuery(query_view_paket, 0);
                    while (rs1.next()) {
                        // Stock lines are stored with jenis 1, and each adds a text line such as
                        // "2.0 Fried Rice" to the package description.
                        detailpaketasli.add(new ItemPesanan(rs1.getString(2), String.valueOf(rs1.getDouble(4)), 0, 1, 1));
                        keterangan_paket +=  rs1.getDouble(4) + " " + rs1.getString(21) + "\n";
                    }
                    rs1.close();

                    query_view_paket = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
                            "SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"' "+
                            " select d.Kode,d.NoItem,d.NoPerkiraan,d.Keterangan,d.Jml,d.Satuan,d.HrgSatuan,d.Disc,d.Disc1,d.Invoice,d.NoCostCenter,d.JenisPekerjaan,d.Branch, m.Keterangan ,m.tglmulai,m.tglakhir, j.jenispekerjaan  as KetJenisPekerjaan  from masterpaket m, detailpaketnonstok d, JenisPekerjaan j, #Kategori k  where m.kode=d.kode and m.kode= '" + kodeMenu + "'  and d.jenispekerjaan=j.kode and j.Branch=m.Branch and m.branch=d.branch and m.branch=k.branch order BY d.noitem ASC";
                    rs1 = new SQLEksekPembayaran(konteks).EksekQuery(query_view_paket, 0);
                    while (rs1.next()) {
                        // Non-stock lines are stored with jenis 2 after all stock lines, so
                        // detailpaketasli lists stock lines first.
                        detailpaketasli.add(new ItemPesanan(rs1.getString(12), String.valueOf(rs1.getDouble(5)), 0, 2, 1));
                        keterangan_paket +=  rs1.getDouble(5) + " " + rs1.getString(17) + "\n";
                    }
                    rs1.close();

                    sukses = 1;
                    // Reads the unsaved local rows of this package that carry the original note.
                    dbCursor = db.rawQuery("SELECT KodeMenu,Jumlah,noItem,Jenis,JmlPaket FROM Pesanan WHERE KodeMeja = '" + kodeMeja + "' and KodePaket = '" + kodeMenu + "' and simpan=0 and keterangan='" + escapeQuote(keterangan) + "' ", null);
                    while (dbCursor.moveToNext()) {
                        detailpaket.add(new ItemPesanan(dbCursor.getString(0), dbCursor.getString(1), dbCursor.getInt(2), dbCursor.getInt(3), dbCursor.getInt(4)));
                    }
                    Log.e("jml", detailpaketasli.size() + ";" + detailpaket.size());
                    // Swaps rows so that detailpaket at index a has the same code as
                    // detailpaketasli at index a. For example, definition [A,B] and local [B,A]
                    // match at a=0, b=1 and become [A,B].
                    for(int a = 0 ; a < detailpaketasli.size() ; a++){
                        for(int b = 0 ; b< detailpaket.size() ; b++){
                            if(detailpaketasli.get(a).getKode().equals(detailpaket.get(b).getKode()) && a != b){
                                ItemPesanan buru = detailpaket.get(a);
                                detailpaket.set(a, detailpaket.get(b));
                                detailpaket.set(b, buru);
                            }
                        }
                    }
                    for(int a = 0 ; a < detailpaketasli.size() ; a++){
                        Log.e("nama makanan pesanan;asli",detailpaket.get(a).getMenu()+";"+detailpaketasli.get(a).getMenu());
                    }
                }
                catch(Exception e){
                    Log.e("Error getdetailpaket",e.getMessage());
                    sukses=0;
                }
            }
            return null;
        }

        /**
         * A failed load shows a toast and asks Login_Activity to reconnect, reporting back to
         * handler_status. A successful load clears state_modifier. A package then shows its
         * description and hides the topping row, while other items hide the description and also
         * hide the topping container when it has no buttons.
         */
        @Override
        protected void onPostExecute(String result) {
            pd_modifier.dismiss();
            if (sukses == 0) {
                Toast.makeText(konteks, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
                Login_Activity.reconnecting2(handler_status);
            }
            else {
                state_modifier = false;

                if (jenis == 3) {
                    txt_keterangan.setText(keterangan_paket);
                    txt_judul_topping.setText("PACKAGE DETAILS");
                    ll_topping.setVisibility(View.GONE);
                } else {
                    txt_keterangan.setVisibility(View.GONE);
                    if (ll_topping.getChildCount() == 0) containerTopping.setVisibility(View.GONE);

                    txt_judul_topping.setText("TOPPING");
                    ll_topping.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Receives the reconnect result as the "status" string in the message data. "OK" starts
     * GetModifier again only if a load was interrupted, clearing the flag first;
     * GetModifier.onPreExecute sets it again. "ERR" only shows a toast, and other values are
     * ignored.
     */
    final Handler handler_status = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            String str = msg.getData().getString("status");
            if (str != null) {
                if (str.equals("OK")) {
                    Log.e("berhasil", "reconnect");
                    Toast.makeText(konteks, "Reconnecting Success", Toast.LENGTH_LONG).show();
                    if (state_modifier) {
                        Log.e("masuk", "modifier");
                        state_modifier = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            new DialogDetailMenuPOS.GetModifier().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else new DialogDetailMenuPOS.GetModifier().execute();
                    }
                } else if (str.equals("ERR")) {
                    Toast.makeText(konteks, "Reconnecting Failed", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Deletes the order from the local table without confirming with the server. A kodePaket of
     * "_" means a single item, so its row is removed by noitem and its modifier rows by
     * parentnoitem and parentstok. Any other kodePaket removes every unsaved row of that package
     * with the same note at this table.
     */
    private class DeleteOrder extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(mActivity);
            dialog.setMessage("Deleting...Please wait");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String kodePaketSisa = getIntent().getString("kodePaket");

            if (kodePaketSisa.equals("_")) {
                //Delete All Related With This Menu
                db.execSQL("DELETE FROM pesanan WHERE kodeMeja = '" + kodeMeja + "' and kodeMenu = '" + kodeMenu + "' and keterangan='" + escapeQuote(keterangan) + "' and jenis=" + jenis + " and simpan='0' and kodepaket = '_' and noitem="+noitem+" ");
                boolean parentstok = false;
                if(jenis == 1) parentstok = true;

                if(jenis == 2) parentstok = false;

                db.execSQL("DELETE FROM pesanan WHERE kodeMeja = '" + kodeMeja + "' and parentnoitem="+noitem+" and parentstok="+((parentstok)?1:0)+" and simpan='0'");
            }

            //Hapus Paket
            else {
                db.execSQL("DELETE FROM pesanan WHERE kodeMeja = '" + kodeMeja + "' and kodepaket = '" + kodePaketSisa + "' and keterangan='" + escapeQuote(keterangan) + "' and simpan='0'");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // After deleting, the order list is rebuilt, search mode is turned off, the menu list
            // is reloaded, and the dialog is closed.
            ActivityPOS.generateData(1);

            ActivityPOS.pesanAdapter.notifyDataSetChanged();
            if (ActivityPOS.status_cari == 1) {
                ActivityPOS.status_cari = 0;
            }

            ActivityPOS.getAllMenu(false);

            ActivityPOS.menuadapter.notifyDataSetChanged();
            dialog.dismiss();
            finish();
        }

    }

}
