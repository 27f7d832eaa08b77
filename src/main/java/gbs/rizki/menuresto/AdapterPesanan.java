/*
 * Displays the POS order lines from a shared list of ItemPesanan and lets the cashier delete a
 * line or change its price, unit or discounts. getView binds each row and wires its three-dot
 * button to showMenu. showMenu offers actions based on the line's saved flag, voucher and package
 * codes and the settings, then opens deleteItem, dialog_disc or dialogEditHarga; for saved lines
 * the edit dialog is reached through CheckStatusCetak. Changes go to the local pesanan table
 * through the passed-in database. Saved lines also reach the detail tables: queued in SO-only
 * mode, written locally offline, or sent through SQLEksekPembayaran otherwise.
 */
package gbs.rizki.menuresto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCekStaff;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.fungsi.TextViewOpenSans;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemList_PriceByQty;
import gbs.rizki.menuresto.pos.ActivityPOS;

import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Backs the list with the same ArrayList the caller passes in, so the position used by every
 * handler indexes both the adapter and that list. The hosting Context must be an ActivityPOS,
 * because the constructor casts it.
 */
public class AdapterPesanan extends ArrayAdapter<ItemPesanan> {
    /**
     * Static, so each new adapter overwrites the Context seen by all instances and by the static
     * dpToPx; dpToPx fails with a NullPointerException if no adapter has been constructed yet.
     */
    static Context mContext;

    /**
     * Database handle supplied by the caller. Every local read and write here goes through it, to
     * pesanan, Satuan and the local DetailSO and DetailSONonStok tables, and this class never
     * opens or closes it.
     */
    private SQLiteDatabase db = null;
    /**
     * Cursor field shared by dialog_disc and by the unit picker in dialogEditHarga; each use
     * closes it before moving on.
     */
    private Cursor dbCursor = null;

    /**
     * Helper that saves a changed price locally in ProsesUpdateHargaPesanan and is handed to the
     * supervisor login dialog in CheckStatusCetak.
     */
    private DatabaseHelper dbHelp = null;
    /**
     * Same list object as the ArrayAdapter's data, so entries the caller adds or removes show up
     * here without copying.
     */
    private final ArrayList<ItemPesanan> itempesanan;
    /**
     * Decides whether getView shows the image column. showhideimage flips it, and the change
     * affects only rows bound after the flip.
     */
    boolean showimage = false;
    /**
     * The empty list assigned here is replaced by the constructor argument; the unit dialog only
     * logs its size.
     */
    ArrayList<ItemList_PriceByQty> itemList_priceByQties = new ArrayList<>();
    /**
     * The hosting activity, the same object as mContext after the constructor's cast. Refreshes,
     * loyalty sends and queued server statements all go through it.
     */
    ActivityPOS activityPOS;
    String namaMenu;
    String harga;
    String jumlah;
    /**
     * Line total that getView computes as unit price times quantity. It is a field rather than a
     * local, so it keeps the value of the last row bound.
     */
    double total;

    /**
     * values becomes both the superclass data and itempesanan. getView inflates the layout itself,
     * so the superclass's own row binding is never used.
     */
    public AdapterPesanan(Context context, ArrayList<ItemPesanan> values, DatabaseHelper dbHelp, SQLiteDatabase db, ArrayList<ItemList_PriceByQty> itemList_priceByQty) {
        super(context, R.layout.frag_list_pesanan, values);
        this.mContext = context;
        this.itempesanan = values;
        this.dbHelp = dbHelp;
        this.db = db;
        // Throws ClassCastException when the adapter is built from any Context other than
        // ActivityPOS.
        activityPOS = (ActivityPOS) context;
        itemList_priceByQties = itemList_priceByQty;
    }

    /**
     * Binds one order line into a row, reusing convertView when one is given. Each visibility is
     * set in both branches of its check because a recycled row keeps whatever the previous line
     * left behind. For the same reason the three-dot listener and the image are reset on every
     * bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View myview = convertView;
        if (myview == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching to the parent; the ListView attaches the returned row
            // itself.
            myview = inflater.inflate(R.layout.frag_list_pesanan, parent, false);
        }

        RelativeLayout rl_padding;
        RelativeLayout rel_lay;
        RelativeLayout rl_img;
        ImageView img_menu;
        TextViewOpenSans txt_nama, txt_hrg, txt_jml, txt_total, txt_ket, txt_nama_paket, txt_jumlah_paket, txt_isVoucher;
        RelativeLayout btn_delete;
        RelativeLayout btn_3titik;

        rl_padding = myview.findViewById(R.id.rl_padding);
        rel_lay = myview.findViewById(R.id.rel_lay);
        rl_img = myview.findViewById(R.id.rl_img);
        img_menu = myview.findViewById(R.id.img_menu);
        txt_nama = myview.findViewById(R.id.txt_menu_pesanan);
        txt_isVoucher = myview.findViewById(R.id.txt_is_voucher);
        txt_hrg = myview.findViewById(R.id.txt_harga_satuan);
        txt_jml = myview.findViewById(R.id.txt_jmlh_pesanan);
        txt_total = myview.findViewById(R.id.txt_total_pesanan);
        txt_ket = myview.findViewById(R.id.txt_keterangan);
        txt_nama_paket = myview.findViewById(R.id.txt_nama_paket);
        txt_jumlah_paket = myview.findViewById(R.id.txt_jumlah_paket);
        btn_delete = myview.findViewById(R.id.btn_delete);
        btn_3titik = myview.findViewById(R.id.btn_titik_tiga);

        // The image column follows the adapter-wide showimage flag, not anything stored on the
        // item.
        if (showimage) {
            rl_img.setVisibility(View.VISIBLE);
        } else {
            rl_img.setVisibility(View.GONE);
        }

        //jika pesanan adalah voucher maka tampilkan isvoucher
        if (!itempesanan.get(position).getVoucherBarang().equals("")) {
            // A non-empty voucher code marks the line as a voucher and shows the voucher label.
            // getVoucherBarang must not return null, or the equals call above throws.
            txt_isVoucher.setVisibility(View.VISIBLE);
        } else {
            txt_isVoucher.setVisibility(View.GONE);
        }

        // The text is set before the check, so an empty package name would read "()"; hiding the
        // view covers that case.
        txt_nama_paket.setText("(" + itempesanan.get(position).getNamaPaket() + ")");
        if (itempesanan.get(position).getNamaPaket().equals("")) {
            txt_nama_paket.setVisibility(View.GONE);
        } else {
            txt_nama_paket.setVisibility(View.VISIBLE);
        }

        // Both branches give the same unit price text and total; the setting only decides whether
        // the package-count badge also loses its background. Example: price "12500" and quantity
        // "2" give "@12,500" and a total of 25000.
        if (FungsiCek.cekSettingEditDiscDanJabatanAdmin()) {
            txt_jumlah_paket.setText("");
            txt_jumlah_paket.setBackgroundDrawable(null);

            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            // The US number format groups thousands with commas. getHrg must hold a plain decimal
            // string, because parseDouble throws on anything else and the exception leaves
            // getView.
            String harga = nf.format(Double.parseDouble(itempesanan.get(position).getHrg()));
            txt_hrg.setText("@" + harga);

            // The total is computed from the raw strings, not from the formatted text, so grouping
            // commas never reach parseDouble.
            total = Double.parseDouble(itempesanan.get(position).getHrg()) * Double.parseDouble(itempesanan.get(position).getJumlah());

            if (itempesanan.get(position).getKodePaket().equals("_")) {

            } else {

            }
        } else {
            txt_jumlah_paket.setText("");

            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            String harga = nf.format(Double.parseDouble(itempesanan.get(position).getHrg()));
            txt_hrg.setText("@" + harga);

            total = Double.parseDouble(itempesanan.get(position).getHrg()) * Double.parseDouble(itempesanan.get(position).getJumlah());
        }

        txt_nama.setText(itempesanan.get(position).getMenu());

        String satuan = "";
        // Only a non-empty unit is shown, wrapped in brackets with spaces: unit PCS with quantity
        // 2 renders as "2 x  [PCS]  ".
        if (itempesanan.get(position).getSatuan().equals("")) {

        } else {
            satuan = " [" + itempesanan.get(position).getSatuan() + "] ";
        }

        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        // The quantity uses the same US grouping, so 1.5 shows as 1.5 and 1000 as 1,000.
        String jumlahPesan = nf.format(Double.parseDouble(itempesanan.get(position).getJumlah()));
        txt_jml.setText(jumlahPesan + " x " + satuan + " ");
        // The total from the branch above is shown with grouping, so 25000 appears as 25,000.
        txt_total.setText(String.valueOf(nf.format(total)));
        String link = itempesanan.get(position).getLink();
        Log.e("keterangan", itempesanan.get(position).getKet());
        // Empty notes hide the view. Otherwise the text is set before the view is shown, so a
        // recycled row never displays another line's notes.
        if (itempesanan.get(position).getKet().equals("")) {
            txt_ket.setVisibility(View.GONE);
        } else {
            txt_ket.setText(itempesanan.get(position).getKet());
            txt_ket.setVisibility(View.VISIBLE);
        }

        /** tampilkan warna berbeda antara pesanan yang belum dicetak dan sudah dicetak*/
        if (itempesanan.get(position).getSimpan() == 1) { // sudah dicetak / tersimpan
            // Saved lines get the light orange background. The package-count badge is hidden in
            // both sub-branches, which differ only in clearing its background for package members.
            rel_lay.setBackgroundColor(mContext.getResources().getColor(R.color.oranye_muda));
            txt_jumlah_paket.setVisibility(View.GONE);
            if (itempesanan.get(position).getKodePaket().equals("_")) {
                txt_jumlah_paket.setVisibility(View.GONE);
                txt_jumlah_paket.setTextColor(Color.BLACK);
                txt_jumlah_paket.setTypeface(txt_jumlah_paket.getTypeface(), Typeface.NORMAL);

            } else {
                txt_jumlah_paket.setBackgroundDrawable(null);
                txt_jumlah_paket.setVisibility(View.GONE);
                txt_jumlah_paket.setTextColor(Color.BLACK);
                txt_jumlah_paket.setTypeface(txt_jumlah_paket.getTypeface(), Typeface.NORMAL);

            }

            /** jika tipe pengiriman delivery dan pesanan kirim (bukan booking) maka 3 titik disembunyikan */
            if (activityPOS.isDeliveryDanBukanBooking()
                    && itempesanan.get(position).getSatuan().equals("KRM")
                    && itempesanan.get(position).getJenis() == 2) {
                // A jenis 2 line with unit KRM loses its three-dot button when the activity
                // reports delivery that is not a booking. Every other saved line gets the button
                // back, which matters for recycled rows.
                btn_3titik.setVisibility(View.GONE);
            } else {
                btn_3titik.setVisibility(View.VISIBLE);
            }
        } else {
            // Unsaved lines get a white background. The badge stays hidden for both cases; only
            // its colour, weight and background are set, with white bold text for package members.
            rel_lay.setBackgroundColor(Color.parseColor("#FFFFFF"));
            if (itempesanan.get(position).getKodePaket().equals("_")) {
                txt_jumlah_paket.setVisibility(View.GONE);
                txt_jumlah_paket.setTextColor(Color.BLACK);
                txt_jumlah_paket.setTypeface(txt_jumlah_paket.getTypeface(), Typeface.NORMAL);
                txt_jumlah_paket.setBackgroundResource(R.drawable.lingkaran_pesanan_biru);
            } else {
                txt_jumlah_paket.setVisibility(View.GONE);
                txt_jumlah_paket.setTextColor(Color.WHITE);
                txt_jumlah_paket.setTypeface(txt_jumlah_paket.getTypeface(), Typeface.BOLD);
                txt_jumlah_paket.setBackgroundResource(R.drawable.lingkaran_pesanan_biru);
            }
        }

        // Registered again on each bind, so a recycled row's button always refers to the current
        // position and item.
        btn_3titik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu(view, itempesanan.get(position), position);
            }
        });

        String alamatImage = Setting_variabel_OC.alamatImage;
        // Strips the configured image base address from the link. An empty or literal "null"
        // remainder means the item has no picture.
        String cutImg = link.replace(alamatImage, "");
        img_menu.setImageDrawable(null);

        if (cutImg.equals("") || cutImg.equals("null")) {
            Log.e("masuk setbackground" + itempesanan.get(position).getMenu(), "'" + link + "'");
            // Masks the stored colour to its low 24 bits and formats it as six hex digits, so
            // 0xFF336699 becomes "#336699". Alpha is dropped, so the swatch is fully opaque.
            img_menu.setBackgroundColor(Color.parseColor(String.format("#%06X", (0xFFFFFF &
                    itempesanan.get(position).getColor()))));
            img_menu.setImageDrawable(null);
        } else {
            Log.e("masuk imageloader" + itempesanan.get(position).getMenu(), "'" + link + "'");
            // Otherwise the shared loader from Login_Activity fetches the full link into the row's
            // image view. The drawable was cleared first, so a recycled row does not keep the
            // previous picture while it loads.
            Login_Activity.imgLoader.DisplayImage(link, img_menu);
        }
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        /**
         * tampilkan padding jika menu adalah sub item dari pesanan lain (memiliki parentnoitem)
         */
        if (itempesanan.get(position).getparentnoitem() == 0) {
            // Lines with a non-zero parentnoitem are indented by showing the padding view;
            // top-level lines hide it.
            rl_padding.setVisibility(View.GONE);
        } else {
            rl_padding.setVisibility(View.VISIBLE);
        }
        return myview;
    }

    /**
     * Builds the discount dialog for one line. The gross price comes from the local pesanan row,
     * and four percentages plus a value discount are edited. Each edit reruns hitung_disc to
     * preview the net price and to enable or disable OK. OK writes the values back and refreshes
     * the screen.
     */
    private void dialog_disc(final int position) {
        LayoutInflater li = LayoutInflater.from(getContext());
        View dialogView = li.inflate(R.layout.dialog_add_discount, null);
        final AlertDialog builder = new AlertDialog.Builder(mContext).create();

        TextView txtjudul;
        final EditText edt_price;
        final EditText edt_disc1;
        final EditText edt_disc2;
        final EditText edt_disc3;
        final EditText edt_disc4;
        EditText edt_discvalue;
        EditText edt_pricedisc;

        TableRow tr_disc2;
        TableRow tr_disc3;
        TableRow tr_disc4;
        TableRow tr_discvalue;

        Button btn_ok;

        txtjudul = dialogView.findViewById(R.id.txt_judul);
        edt_price = dialogView.findViewById(R.id.edt_price);
        edt_disc1 = dialogView.findViewById(R.id.edt_disc1);
        edt_disc2 = dialogView.findViewById(R.id.edt_disc2);
        edt_disc3 = dialogView.findViewById(R.id.edt_disc3);
        edt_disc4 = dialogView.findViewById(R.id.edt_disc4);
        edt_discvalue = dialogView.findViewById(R.id.edt_discvalue);
        edt_pricedisc = dialogView.findViewById(R.id.edt_pricedisc);
        btn_ok = dialogView.findViewById(R.id.btn_ok);

        tr_disc2 = dialogView.findViewById(R.id.tr_disc2);
        tr_disc3 = dialogView.findViewById(R.id.tr_disc3);
        tr_disc4 = dialogView.findViewById(R.id.tr_disc4);
        tr_discvalue = dialogView.findViewById(R.id.tr_discvalue);

        txtjudul.setText(itempesanan.get(position).getMenu());

        Double hargadb = 0d;
        // Reads the stored price for this menu code and item number. If several rows match, the
        // last one wins; if none match, the price stays 0.
        dbCursor = db.rawQuery("SELECT p.harga FROM pesanan p where p.kodeMenu='" + itempesanan.get(position).getKode() + "' and p.noitem=" + itempesanan.get(position).getNoItem(), null);

        while (dbCursor.moveToNext()) {
            hargadb = dbCursor.getDouble(0);
        }
        dbCursor.close();

        double hargaTampil;
        // When list prices include tax, the stored pre-tax price is grossed up with the restaurant
        // or retail rate. Example: 10000 at 10 percent shows as 10000 × 110 / 100 = 11000.
        if (ActivityPOS.PriceListIncPPn) {

            double ppnResto = FungsiCek.cekModeResto() ? ActivityPOS.PajakPOSResto : ActivityPOS.PajakPOSRetail;
            hargaTampil = hargadb * ((ppnResto + 100) / 100);
        } else {
            hargaTampil = hargadb;
        }

        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        FungsiUmum funH = new FungsiUmum(mContext);
        // Rounded to two decimals before US grouping, so 11000 appears as 11,000. hitung_disc
        // later reads this text back through removeComa.
        edt_price.setText(String.valueOf(nf.format(funH.getRound(hargaTampil, 2))));

        // Each percentage passes through Double.valueOf, so a stored 10 shows as 10.0.
        edt_disc1.setText(String.valueOf(Double.valueOf(itempesanan.get(position).getDisc1())));
        edt_disc2.setText(String.valueOf(Double.valueOf(itempesanan.get(position).getDisc2())));
        edt_disc3.setText(String.valueOf(Double.valueOf(itempesanan.get(position).getDisc3())));
        edt_disc4.setText(String.valueOf(Double.valueOf(itempesanan.get(position).getDisc4())));
        Log.e("itempesanan.get(position).getDisc4()", Double.valueOf(itempesanan.get(position).getDisc4()).longValue() + ";" + itempesanan.get(position).getDisc4());
        FungsiUmum funD = new FungsiUmum(mContext);
        // The stored value discount is pre-tax. It is grossed up like the price, rounded to two
        // decimals, then cut to a whole number by longValue, so 1234.56 displays as 1234.
        double discTampil = itempesanan.get(position).getDiscValuePost();
        if (ActivityPOS.PriceListIncPPn) {
            double ppnDisc = FungsiCek.cekModeResto() ? ActivityPOS.PajakPOSResto : ActivityPOS.PajakPOSRetail;
            discTampil = discTampil * ((ppnDisc + 100) / 100);
        }
        edt_discvalue.setText(String.valueOf(Double.valueOf((double) funD.getRound(discTampil, 2)).longValue()));

        nf = NumberFormat.getNumberInstance(Locale.US);
        FungsiUmum funP = new FungsiUmum(mContext);
        // The net-price field starts with the line's current unit price; the hitung_disc call made
        // just before the dialog is shown overwrites it.
        edt_pricedisc.setText(String.valueOf(nf.format(funP.getRound(Double.valueOf(Double.parseDouble(itempesanan.get(position).getHrg())), 2))));

        // Clearing a percentage field writes "0" back and selects it. That setText fires this
        // watcher again, which now sees "0" and recalculates. Text that cannot be parsed, such as
        // a lone ".", throws inside hitung_disc and is likewise replaced by "0".
        edt_disc1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (edt_disc1.getText().toString().equals("")) {
                        edt_disc1.setText(String.valueOf("0"));
                        edt_disc1.selectAll();
                    } else {
                        hitung_disc(edt_disc1, edt_disc2, edt_disc3, edt_disc4, edt_discvalue, edt_pricedisc, edt_price, btn_ok);
                    }
                } catch (Exception e) {
                    edt_disc1.setText(String.valueOf("0"));
                    edt_disc1.selectAll();
                }
            }
        });

        // Same reset-and-recalculate rule as the first percentage field; the other two percentage
        // fields below follow it as well.
        edt_disc2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (edt_disc2.getText().toString().equals("")) {
                        edt_disc2.setText(String.valueOf("0"));
                        edt_disc2.selectAll();
                    } else {
                        Log.e("replace", removeComa(edt_price.getText().toString()));
                        hitung_disc(edt_disc1, edt_disc2, edt_disc3, edt_disc4, edt_discvalue, edt_pricedisc, edt_price, btn_ok);
                    }
                } catch (Exception e) {
                    edt_disc2.setText(String.valueOf("0"));
                    edt_disc2.selectAll();
                }
            }
        });

        edt_disc3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (edt_disc3.getText().toString().equals("")) {
                        edt_disc3.setText(String.valueOf("0"));
                        edt_disc3.selectAll();
                    } else {
                        hitung_disc(edt_disc1, edt_disc2, edt_disc3, edt_disc4, edt_discvalue, edt_pricedisc, edt_price, btn_ok);
                    }
                } catch (Exception e) {
                    edt_disc3.setText(String.valueOf("0"));
                    edt_disc3.selectAll();
                }

            }
        });

        edt_disc4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (edt_disc4.getText().toString().equals("")) {
                        edt_disc4.setText(String.valueOf("0"));
                        edt_disc4.selectAll();
                    } else {
                        hitung_disc(edt_disc1, edt_disc2, edt_disc3, edt_disc4, edt_discvalue, edt_pricedisc, edt_price, btn_ok);
                    }
                } catch (Exception e) {
                    edt_disc4.setText(String.valueOf("0"));
                    edt_disc4.selectAll();

                }

            }
        });

        // An empty value field is reset to "0" the same way. This watcher has no catch, so a parse
        // failure inside hitung_disc is not turned back into "0" here.
        edt_discvalue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (edt_discvalue.getText().toString().equals("")) {
                    edt_discvalue.setText(String.valueOf("0"));
                    edt_discvalue.selectAll();
                } else {
                    hitung_disc(edt_disc1, edt_disc2, edt_disc3, edt_disc4, edt_discvalue, edt_pricedisc, edt_price, btn_ok);
                }

            }
        });

        // Reads all five fields and treats any unparseable text as 0. It then saves to the local
        // line, and to the server detail row when the line is saved, before refreshing the screen
        // and closing.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double disc1 = 0l;
                try {
                    disc1 = Double.parseDouble(edt_disc1.getText().toString());
                } catch (Exception e) {
                }
                double disc2 = 0l;
                try {
                    disc2 = Double.parseDouble(edt_disc2.getText().toString());
                } catch (Exception e) {
                }
                double disc3 = 0l;
                try {
                    disc3 = Double.parseDouble(edt_disc3.getText().toString());
                } catch (Exception e) {
                }
                double disc4 = 0l;
                try {
                    disc4 = Double.parseDouble(edt_disc4.getText().toString());
                } catch (Exception e) {
                }
                // The value field may carry grouping separators, so they are removed before
                // parsing.
                double discvaluepost = 0l;
                try {
                    discvaluepost = Double.parseDouble(removeComa(edt_discvalue.getText().toString()));
                } catch (Exception e) {
                }

                // Reverses the display gross-up so the stored value is pre-tax again: 1100 entered
                // at 10 percent is stored as 1100 / 1.1 = 1000.
                if (ActivityPOS.PriceListIncPPn) {
                    Log.e("discvaluepost sebelum", String.valueOf(discvaluepost));
                    double ppnResto = FungsiCek.cekModeResto() ? ActivityPOS.PajakPOSResto : ActivityPOS.PajakPOSRetail;
                    discvaluepost = discvaluepost / ((ppnResto + 100) / 100);
                    Log.e("discvaluepost sesudah", String.valueOf(discvaluepost));
                }

                String querySimpan = "";
                // jenis 1 lines update all four percentages and the value discount in detailso.
                // Any other jenis updates only Disc1 in detailsononstok.
                if (itempesanan.get(position).getJenis() == 1) {
                    // barang
                    querySimpan = " Update detailso set Disc1='" + disc1 + "', Disc2='" + disc2 + "', Disc3='" + disc3 + "', Disc4='" + disc4 + "', DiscValuePost='" + discvaluepost + "' where KodeNota='" + ActivityPOS.kodeNota + "' and Brg='" + itempesanan.get(position).getKode() + "' and NoItem='" + itempesanan.get(position).getNoItem() + "' ";
                } else {
                    querySimpan = " Update detailsononstok set Disc1='" + disc1 + "' where KodeNota='" + ActivityPOS.kodeNota + "' and JenisPekerjaan='" + itempesanan.get(position).getKode() + "' and NoItem='" + itempesanan.get(position).getNoItem() + "' ";
                }

                // The local pesanan row is always updated, saved or not, matched by menu code and
                // item number.
                db.execSQL("Update pesanan set disc1=" + disc1 + ",disc2=" + disc2 + ",disc3=" + disc3 + ", Disc4='" + disc4 + "',discvaluepost=" + discvaluepost + " where kodemenu = '" + itempesanan.get(position).getKode() + "' and noitem=" + itempesanan.get(position).getNoItem());
                // Only saved lines reach the detail tables. SO-only mode queues the statement on
                // the activity, offline mode runs it on the local database, and otherwise it is
                // sent with the master SO nominal and point update appended.
                if (itempesanan.get(position).getSimpan() == 1) {
                    if (FungsiCek.cekMobile_Pos_as_SO_Only()) {
                        activityPOS.tambahQueryUpdate(querySimpan);
                    } else {
                        if (Setting_variabel_OC.OFFLINE_MODE == true) {
                            db.execSQL(querySimpan);
                        } else {
                            new SQLEksekPembayaran(mContext).EksekQuery(querySimpan + FungsiGetQuery.getQueryUpdateMasterSONominalDanPointDebet(ActivityPOS.kodeNota), 1);
                        }
                    }
                }

                // Regenerates the activity's order data before the customer display text and the
                // adapter refresh.
                ActivityPOS.generateData(1);
                // Shows a discount-change message with the item's name and price on the customer
                // display. Any failure there is printed and ignored, so the save still completes.
                String[] bon = {"Change Disc ", FungsiUmum.formatCstDspNm(itempesanan.get(position).getMenu()), FungsiUmum.formatCstDspHrg(" ", FungsiUmum.setSaparatorUang(Double.valueOf(itempesanan.get(position).getHrg())) + " "), ""};
                try {
                    FungsiUmum fun = new FungsiUmum(mContext);
                    fun.displayTextMKO(bon);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Redraws the rows; loyalty data is then resent for saved lines before the dialog
                // closes.
                notifyDataSetChanged();
                //jika simpan makan kirim acp
                if (itempesanan.get(position).getSimpan() == 1
                        && mContext instanceof ActivityPOS) {
                    ((ActivityPOS) mContext).kirimACPLoyalty();
                }
                builder.dismiss();
            }
        });

        //Memanggil method hitung
        hitung_disc(edt_disc1, edt_disc2, edt_disc3, edt_disc4, edt_discvalue, edt_pricedisc, edt_price, btn_ok);

        // The view is attached before show. The AlertDialog has no buttons of its own, so OK is
        // the layout's button and only it closes the dialog.
        builder.setView(dialogView);
        builder.show();
    }

    // Method ini digunakan untuk menghitung discount bertingkat
    // nilai yang digunakan terdapat pada parameter
    void hitung_disc(EditText disc1, EditText disc2, EditText disc3, EditText disc4, EditText discvalue, EditText
            pricedisc, EditText price, Button btn_ok) {

        //Fetch double price yang sudah dihilangkan komanya
        double gprice = Double.parseDouble(removeComa(price.getText().toString()));

        //Diskon 1
        double disc11 = 0d;

        //Diskon 2
        double disc22 = 0d;
        // Cascades the discounts: each percentage applies to the price left after the previous
        // ones, then the value discount is subtracted as an amount. Example with price 100,000: 10
        // percent takes 10,000, 5 percent of the remaining 90,000 takes 4,500, zeros take nothing
        // and a value of 500 takes 500, so the net is 85,000. An empty or unparseable field throws
        // NumberFormatException to the caller.
        if (Double.parseDouble(disc1.getText().toString()) != 0) {
            disc11 = gprice * (Double.parseDouble(disc1.getText().toString())) / 100;
        }

        //Diskon 3
        double disc33 = 0d;
        // The second percentage works on the price left after the first discount.
        if (Double.parseDouble(disc2.getText().toString()) != 0) {
            disc22 = (gprice - disc11) * (Double.parseDouble(disc2.getText().toString())) / 100;
        }

        //Diskon 4
        double disc44 = 0d;
        // The third percentage works on what remains after the first two.
        if (Double.parseDouble(disc3.getText().toString()) != 0) {
            disc33 = (gprice - disc11 - disc22) * (Double.parseDouble(disc3.getText().toString())) / 100;
        }

        //Diskon Value Post
        double disc55 = 0d;
        // The fourth percentage works on what remains after the first three.
        if (Double.parseDouble(disc4.getText().toString()) != 0) {
            disc44 = (gprice - disc11 - disc22 - disc33) * (Double.parseDouble(disc4.getText().toString())) / 100;
        }

        //Diskon Keseluruhan
        double discpost = 0d;
        // The value discount is a flat amount, not a percentage, and its separators are removed
        // before parsing.
        if (Double.parseDouble(removeComa(discvalue.getText().toString())) != 0) {
            disc55 = Double.parseDouble(removeComa(discvalue.getText().toString()));
            discpost = disc55 + 0d;
        }

        // Penjumlahan seluruh diskon disebut dan digunakan pada saat pengurangan harga
        double totaldisc = disc11 + disc22 + disc33 + disc44 + discpost;
        // A value discount larger than the remaining price makes this negative.
        double totalharga = gprice - totaldisc;

        //Bulatkan total harga menjadi 2 desimal lalu tampilkan
        FungsiUmum fun = new FungsiUmum(mContext);
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        // Shown rounded to two decimals with US grouping.
        pricedisc.setText(String.valueOf(nf.format(fun.getRound(totalharga, 2))));

        //Jika total harga negatif, maka button dinonaktifkan
        if (totalharga < 0) {
            // A negative net price disables OK and turns it grey; a net of exactly zero is still
            // allowed.
            btn_ok.setEnabled(false);
            btn_ok.setBackgroundResource(R.drawable.corner_btn_grey);
        } else {
            btn_ok.setEnabled(true);
            btn_ok.setBackgroundResource(R.drawable.corner_btn_oranye);
        }
    }

    /**
     * Asks for a user name and password and, for an ADMINISTRATOR, voids a saved line or deletes
     * an unsaved one. deleteItem calls it for saved lines when neither SO-only mode nor mode 1
     * applies and the app is online.
     */
    private void dialog_login(final int position) {

        LayoutInflater li = LayoutInflater.from(getContext());
        View dialogView = li.inflate(R.layout.dialog_login, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();

        final EditText edt_uname;
        final EditText edt_pass;
        edt_uname = dialogView.findViewById(R.id.edt_username);
        // The user name is prefilled from the logged-in user, and focus goes straight to the
        // password.
        edt_uname.setText(Login_Activity.username);
        edt_pass = dialogView.findViewById(R.id.edt_password);
        edt_pass.setFocusableInTouchMode(true);
        edt_pass.requestFocus();

        TextView isi = dialogView.findViewById(R.id.txt_nomeja);
        isi.setText("Authentication");

        final RelativeLayout layout = dialogView.findViewById(R.id.bt_show_pass);
        final ImageView iceye = dialogView.findViewById(R.id.iceye);
        final ImageView iceyeslash = dialogView.findViewById(R.id.iceyeslash);

        // The password starts masked. The eye button toggles between masked and plain text and
        // swaps the two icons to match.
        edt_pass.setTransformationMethod(new PasswordTransformationMethod());

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iceye.getVisibility() == View.GONE
                        && iceyeslash.getVisibility() == View.VISIBLE) {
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

        // Buttons added with setButton close the dialog after their handler runs. A failed login
        // therefore also closes it and must be retried from the menu.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                FungsiCekStaff fungsiCekStaff = new FungsiCekStaff(mContext);

                String PesanAdmin = "Administrator authorization only";
                // A result of 1 means valid credentials, 0 means a wrong user name or password,
                // and any other value shows the administrator-only message. Even with 1, the role
                // must be exactly ADMINISTRATOR.
                int cekStaffAdmin = fungsiCekStaff.cekStaffAdministrator(edt_uname.getText().toString(), edt_pass.getText().toString());
                if (cekStaffAdmin == 1) {
                    if (fungsiCekStaff.getJabatan().equals("ADMINISTRATOR")) {
                        // jika item sudah tersimpan, jumlahnya di-nol-kan di detail SO dan di tabel pesanan lokal
                        if (itempesanan.get(position).getSimpan() == 1) {
                            // A saved single line (package code "_") is voided, not deleted. Its
                            // detail row's Jml is set to 0, in DetailSO for jenis 1 or
                            // DetailSONonStok otherwise. The statement is queued in SO-only mode,
                            // or else sent with the master SO update and followed by
                            // kirimACPKitchen. The local row's Jumlah then becomes 0.
                            try {
                                if (itempesanan.get(position).getKodePaket().equals("_")) {
                                    if( itempesanan.get(position).getJenis() == 1) {
                                        if (FungsiCek.cekMobile_Pos_as_SO_Only()) {
                                            activityPOS.tambahQueryUpdate(
                                                    "UPDATE DetailSO SET Jml=0 WHERE Brg='" + itempesanan.get(position).getKode() + "' AND noItem = " +
                                                            itempesanan.get(position).getNoItem() +
                                                            " and KodeNota = '" + ActivityPOS.kodeNota + "' AND PAKET='_'");
                                        }else {
                                            new SQLEksekPembayaran(getContext()).EksekQuery("UPDATE DetailSO SET Jml=0 WHERE Brg='" + itempesanan.get(position).getKode() + "' AND noItem = " +
                                                    itempesanan.get(position).getNoItem() +
                                                    " and KodeNota = '" + ActivityPOS.kodeNota + "' AND PAKET='_' " +
                                                    FungsiGetQuery.getQueryUpdateMasterSONominalDanPointDebet(ActivityPOS.kodeNota), 1);
                                            activityPOS.kirimACPKitchen();
                                        }
                                    }else{
                                        if (FungsiCek.cekMobile_Pos_as_SO_Only()) {
                                            activityPOS.tambahQueryUpdate(
                                                    "UPDATE DetailSONonStok SET Jml=0 WHERE JenisPekerjaan='" + itempesanan.get(position).getKode() + "' AND noItem = " +
                                                            itempesanan.get(position).getNoItem() +
                                                            " and KodeNota = '" + ActivityPOS.kodeNota + "' AND PAKET='_'");
                                        } else {
                                            new SQLEksekPembayaran(getContext()).EksekQuery("UPDATE DetailSONonStok SET Jml=0 WHERE JenisPekerjaan='" + itempesanan.get(position).getKode() + "' AND noItem = " +
                                                    itempesanan.get(position).getNoItem() +
                                                    " and KodeNota = '" + ActivityPOS.kodeNota + "' AND PAKET='_' "+
                                                    FungsiGetQuery.getQueryUpdateMasterSONominalDanPointDebet(ActivityPOS.kodeNota), 1);
                                            activityPOS.kirimACPKitchen();
                                        }
                                    }
                                    // Quotes in the notes are doubled so the SQL literal stays
                                    // intact: no 'ice' becomes no ''ice''.
                                    db.execSQL("UPDATE pesanan SET Jumlah=0 WHERE kodeMeja = '" + itempesanan.get(position).getKodeMeja() + "' and kodeMenu = '" + itempesanan.get(position).getKode() + "' and noItem=" + itempesanan.get(position).getNoItem() + " and keterangan='" + itempesanan.get(position).getKet().replaceAll("'", "''") + "' and jenis=" + itempesanan.get(position).getJenis());

                                } else {
                                    // Finds the group of this package that the line belongs to.
                                    // Rows with the same package and notes are read newest first
                                    // and collected until a menu code repeats. At that point the
                                    // group is kept if it holds the selected line, or cleared to
                                    // start a new one. Example: rows A2, B2, A1, B1 with A1
                                    // selected: A1 repeats A, [A2, B2] lacks A1 and is cleared, so
                                    // [A1, B1] remains when the cursor ends.
                                    ArrayList<ItemPesanan> itemPesanan = new ArrayList<>();
                                    int ketemu = 0;
                                    int ketemuh = 0;
                                    Cursor cursor = db.rawQuery("select * from pesanan where simpan=1 and KodePaket='" + itempesanan.get(position).getKodePaket() + "' and Keterangan='" + itempesanan.get(position).getKet().replaceAll("'", "''") + "'" + " order by WaktuPesan Desc", null);
                                    while (cursor.moveToNext()) {
                                        if (itemPesanan.size() > 0) {
                                            for (int i = 0; i < itemPesanan.size(); i++) {
                                                Log.e("banding ketemu", itempesanan.get(position).getKode() + ";" + itemPesanan.get(i).getKode() + ";" + itempesanan.get(position).getNoItem() + ";" + itemPesanan.get(i).getNoItem());
                                                // ketemuh is set once any collected row matches the
                                                // selected line by code, item number and jenis. It
                                                // is never reset, so it stays set for the rest of
                                                // the scan.
                                                if (itempesanan.get(position).getKode().equals(itemPesanan.get(i).getKode())
                                                        && itempesanan.get(position).getNoItem() == itemPesanan.get(i).getNoItem()
                                                        && itempesanan.get(position).getJenis() == itemPesanan.get(i).getJenis()) {
                                                    Log.e("banding ketemu true", itempesanan.get(position).getKode() + ";" + itemPesanan.get(i).getKode() + ";" + itempesanan.get(position).getNoItem() + ";" + itemPesanan.get(i).getNoItem());
                                                    ketemuh = 1;
                                                } else {

                                                }
                                            }
                                            for (int i = 0; i < itemPesanan.size(); i++) {
                                                Log.e("banding", cursor.getString(0) + ";" + itemPesanan.get(i).getKode());
                                                // A repeated menu code closes the group: the scan
                                                // stops if the selected line was in it, and
                                                // otherwise the group is discarded.
                                                if (cursor.getString(0).equals(itemPesanan.get(i).getKode())) {
                                                    if (ketemuh == 1) {
                                                        ketemu = 1;
                                                    } else {
                                                        Log.e("banding hapus", cursor.getString(0) + ";" + itemPesanan.get(i).getKode());
                                                        itemPesanan.clear();
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        // Breaking before the add keeps the repeating row out of
                                        // the finished group.
                                        if (ketemu == 1) {
                                            break;
                                        }
                                        // Builds each member from fixed column positions of
                                        // pesanan. Column 0 is the code compared above, so a
                                        // change in the table's column order changes what is
                                        // matched.
                                        itemPesanan.add(new ItemPesanan(cursor.getString(0), cursor.getString(2), cursor.getInt(7), cursor.getInt(12), cursor.getInt(16)));
                                        Log.e("add", cursor.getString(0) + ";" + cursor.getInt(7));
                                    }
                                    cursor.close();
                                    // Every group member is voided. Its detail row gets Jml 0 and
                                    // JmlPaket 1, queued or sent as above. Its local row gets
                                    // Jumlah 0 and JmlPaket 1, matched by menu code, item number
                                    // and jenis only, not by table.
                                    for (int i = 0; i < itemPesanan.size(); i++) {
                                        Log.e("menu yang akan dihapus;" + itempesanan.get(position).getKode() + ";" + itempesanan.get(position).getNoItem(), itemPesanan.get(i).getKode() + ";" + itemPesanan.get(i).getNoItem());
                                        if (itemPesanan.get(i).getJenis() == 1) {
                                            if (FungsiCek.cekMobile_Pos_as_SO_Only()) {
                                                activityPOS.tambahQueryUpdate("UPDATE DetailSO SET Jml=0,JmlPaket=1 WHERE Brg='" + itemPesanan.get(i).getKode() + "' AND noItem = " + itemPesanan.get(i).getNoItem() + " and KodeNota = '" + ActivityPOS.kodeNota + "'");
                                            } else {
                                                new SQLEksekPembayaran(getContext()).EksekQuery("UPDATE DetailSO SET Jml=0,JmlPaket=1 WHERE Brg='" + itemPesanan.get(i).getKode() + "' AND noItem = " + itemPesanan.get(i).getNoItem() + " and KodeNota = '" + ActivityPOS.kodeNota + "' "+
                                                        FungsiGetQuery.getQueryUpdateMasterSONominalDanPointDebet(ActivityPOS.kodeNota), 1);
                                                activityPOS.kirimACPKitchen();
                                            }
                                        } else {
                                            if (FungsiCek.cekMobile_Pos_as_SO_Only()) {
                                                activityPOS.tambahQueryUpdate( "UPDATE DetailSONonStok SET Jml=0,JmlPaket=1 WHERE JenisPekerjaan='" + itemPesanan.get(i).getKode() + "' AND noItem = " + itemPesanan.get(i).getNoItem() + " and KodeNota = '" + ActivityPOS.kodeNota + "'");
                                            } else {
                                                new SQLEksekPembayaran(getContext()).EksekQuery( "UPDATE DetailSONonStok SET Jml=0,JmlPaket=1 WHERE JenisPekerjaan='" + itemPesanan.get(i).getKode() + "' AND noItem = " + itemPesanan.get(i).getNoItem() + " and KodeNota = '" + ActivityPOS.kodeNota + "' "+
                                                        FungsiGetQuery.getQueryUpdateMasterSONominalDanPointDebet(ActivityPOS.kodeNota), 1);
                                                activityPOS.kirimACPKitchen();
                                            }
                                        }
                                        db.execSQL("UPDATE pesanan SET Jumlah=0,JmlPaket=1 WHERE  kodeMenu = '" + itemPesanan.get(i).getKode() + "' and noItem=" + itemPesanan.get(i).getNoItem() + " and jenis=" + itemPesanan.get(i).getJenis());
                                    }
                                }
                            } catch (Exception e) {
                                // A failure is only logged; the dialog still resends loyalty data,
                                // refreshes and closes below.
                                Log.e("UPDATE ADAPTER PESANAN", e.toString());
                            }

                        } else {
                            // Unsaved lines are deleted outright. A single line is matched by
                            // table, code, notes, jenis, package "_" and NoDO, with a null NoDO
                            // compared as an empty string. A package removes all of its unsaved
                            // rows with the same notes and NoDO.
                            if (itempesanan.get(position).getSimpan() == 0) {
                                if (itempesanan.get(position).getKodePaket().equals("_")) {
                                    db.execSQL("DELETE FROM pesanan WHERE kodeMeja = '" + itempesanan.get(position).getKodeMeja() + "' and kodeMenu = '" + itempesanan.get(position).getKode() + "' and keterangan='" + itempesanan.get(position).getKet().replaceAll("'", "''") + "' and jenis=" + itempesanan.get(position).getJenis() + " and simpan='0' and kodepaket = '_' and ifnull(NoDO,'')='" + itempesanan.get(position).getNoDO() + "'");
                                } else {
                                    db.execSQL("DELETE FROM pesanan WHERE kodeMeja = '" + itempesanan.get(position).getKodeMeja() + "' and kodepaket = '" + itempesanan.get(position).getKodePaket() + "' and keterangan='" + itempesanan.get(position).getKet().replaceAll("'", "''") + "' and simpan='0' and ifnull(NoDO,'')='" + itempesanan.get(position).getNoDO() + "'");
                                }
                            }
                        }

                        //jika simpan makan kirim acp
                        if (itempesanan.get(position).getSimpan() == 1
                                && mContext instanceof ActivityPOS){
                            ((ActivityPOS) mContext).kirimACPLoyalty();
                        }

                        // Asks the activity to reload all data after either path.
                        activityPOS.notifyAllData();
                        alertDialog.dismiss();
                    } else {
                        // Valid credentials that belong to another role are refused.
                        Toast.makeText(getContext(), "Administrator authorization only", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getContext(), cekStaffAdmin == 0 ? "Wrong username or password" : PesanAdmin, Toast.LENGTH_LONG).show();
                }
            }

        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Only flips the flag; rows change once the list is rebound, for example after
     * notifyDataSetChanged.
     */
    public void showhideimage() {
        showimage = !showimage;
        Log.i("TAG", "showhideimage: yess " + showimage);
    }

    /**
     * Uses the screen's physical horizontal density rather than the logical density. On a 320 xdpi
     * screen, 10 dp gives round(10 × 320 / 160) = 20 px.
     */
    public static int dpToPx(int dp) {
        return Math.round((float) dp * ((float) mContext.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Turns separated number text into a double with FungsiUmum, then back into Java's plain form
     * so that parseDouble can read it. Values of ten million or more come back in a form such as
     * "1.0E7", which parseDouble still accepts.
     */
    public String removeComa(String number) {
        FungsiUmum fun = new FungsiUmum(mContext);
        double num = fun.UbahSaparatorMenjadiDouble(number);
        return String.valueOf(num);
    }

    /**
     * Opens the price dialog (action 1) or the unit dialog (action 2) for a line; any other action
     * shows the dialog without an OK handler. The shared EditText holds the price or the unit
     * name, and its tag carries the unit ratio as text, starting at "1".
     */
    void dialogEditHarga(ItemPesanan itemPesanan, int position, int action) {
        LayoutInflater li = LayoutInflater.from(mContext);
        View dialogView = li.inflate(R.layout.dialog_edit_harga, null);
        final AlertDialog builder = new AlertDialog.Builder(mContext).create();

        TextView txtjudul, txtLabel;
        final EditText edtHarga;
        Button btnSatuan, btnOk;


        txtjudul = dialogView.findViewById(R.id.txt_judul_barang);
        txtLabel = dialogView.findViewById(R.id.txt_label);
        edtHarga = dialogView.findViewById(R.id.edt_harga);
        edtHarga.setTag("1");
        btnSatuan = dialogView.findViewById(R.id.btn_browseSatuan);
        btnOk = dialogView.findViewById(R.id.btn_ok);

        txtjudul.setText(itemPesanan.getMenu());
        txtLabel.setText(action == 1 ? "Price" : "Unit");

        // The price shown is the original price. It is grossed up by the tax rate when list prices
        // include tax, or when tax is enabled, the item's BrgPPN is 0 and SO-only mode is off.
        // Example: 10000 at 11 percent shows as 11100.
        if (action == 1) { //1 edit harga
            double harga = itemPesanan.getHargaAsli();
            double ppnResto = FungsiCek.cekModeResto() ? ActivityPOS.PajakPOSResto : ActivityPOS.PajakPOSRetail;

            double hargaTampil;

            // The line's current price string is captured now, so the customer display can still
            // show the old value after the change.
            String hargadb = itemPesanan.getHrg();

            if (ActivityPOS.PriceListIncPPn){
                hargaTampil =  harga * ((ppnResto + 100) / 100);
            } else {
                if (Setting_variabel_OC.isPPN && !ActivityPOS.PriceListIncPPn && itemPesanan.getBrgPPN() == 0 && !FungsiCek.cekMobile_Pos_as_SO_Only()){
                    Log.i("TAG", "dialogEditHarga: getbrgppn" + itemPesanan.getBrgPPN());
                    hargaTampil = harga * ((ppnResto + 100) / 100);
                } else {
                    hargaTampil = harga;
                }
            }

            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            edtHarga.setText(String.valueOf(nf.format(hargaTampil)));
            // Adds currency formatting while typing; the next watcher writes "0" back whenever the
            // field is cleared.
            edtHarga.addTextChangedListener(new CurrencyFormatter(edtHarga));

            edtHarga.requestFocus();
            edtHarga.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (edtHarga.getText().toString().isEmpty()){
                        edtHarga.setText("0");
                        edtHarga.selectAll();
                    }
                }
            });
            // Converts the entered display price back to a stored price with getPengecekanHarga,
            // using the mode's tax rate, the inclusive-price flag and the item's BrgPPN. It stores
            // the result on the item, then saves it in the background.
            btnOk.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             if (!edtHarga.getText().toString().equals("")) {
                                                 double harga = Double.parseDouble(removeComa(edtHarga.getText().toString()));
                                                 double hrgAsli;

                                                 if (FungsiCek.cekModeResto()) {
                                                     hrgAsli = FungsiUmum.getPengecekanHarga(harga, ActivityPOS.PajakPOSResto, ActivityPOS.PriceListIncPPn, false, itemPesanan.getBrgPPN());
                                                 } else {
                                                     hrgAsli = FungsiUmum.getPengecekanHarga(harga, ActivityPOS.PajakPOSRetail, ActivityPOS.PriceListIncPPn, false, itemPesanan.getBrgPPN());
                                                 }

                                                 itemPesanan.setHargaAsli(hrgAsli);
                                                 // The update task receives the dialog and closes it
                                                 // only after a successful save.
                                                 new ProsesUpdateHargaPesanan(itemPesanan, builder, hargadb).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                             } else {
                                                 Toast.makeText(mContext, "Price cannot be empty", Toast.LENGTH_LONG).show();
                                             }
                                         }
                                     }
            );
        } else if (action == 2) { //2 edit unit / satuan
            // For units, the text box only shows the current unit and cannot be typed in; its tag
            // starts at the item's ratio.
            edtHarga.setText(itemPesanan.getSatuan());
            edtHarga.setTag(String.valueOf(itemPesanan.getRasio()));
            edtHarga.setEnabled(false);
            Log.i("TAG", "dialogEditHarga: getsatuan " + itemPesanan.getSatuan());
            btnSatuan.setVisibility(View.VISIBLE);
            // Loads the item's units and ratios from the local Satuan table when offline, or from
            // the server otherwise, as "unit;ratio" entries, and lists the unit names. A lookup
            // failure is printed and leaves an empty list.
            btnSatuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                    ListView listView = new ListView(mContext);
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                    alertDialog.setCancelable(true);
                    alertDialog.setTitle("Selection");
                    Log.i("TAG", "onClick: kode " + itemPesanan.getKode());
                    //ambil daftar satuan dan rasio barang
                    ArrayList<String> listSatuan = new ArrayList<>();
                    try {
                        if (Setting_variabel_OC.OFFLINE_MODE) {
                            dbCursor = db.rawQuery("SELECT Rasio, Satuan FROM Satuan WHERE Brg ='" + itemPesanan.getKode() + "'", null);
                            while (dbCursor.moveToNext()) {
                                listSatuan.add(dbCursor.getString(1) + ";" + dbCursor.getDouble(0));
                            }
                            dbCursor.close();
                        } else {
                            ResultSet rsQt;
                            SQLEksek eksekQt = new SQLEksek(mContext);
                            rsQt = eksekQt.EksekQuery("SELECT Rasio, Satuan FROM Satuan WHERE Brg = '" + itemPesanan.getKode() + "'", 0);
                            // The server path reads Rasio as text and the local path as a double,
                            // so the same ratio may appear as 12 or 12.0; both parse later.
                            while (rsQt.next()) {
                                listSatuan.add(rsQt.getString("Satuan") + ";" + rsQt.getString("Rasio"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (listSatuan.size() > 0) {
                        ArrayList<String> stringArrayListSatuan = new ArrayList<>();
                        for (int i = 0; i < listSatuan.size(); i++) {
                            String[] split = listSatuan.get(i).split(";", 2);
                            stringArrayListSatuan.add(split[0]);
                        }
                        listView.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, stringArrayListSatuan));
                    }
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Splits on the first ";" only, so "BOX;12.0" puts BOX in the field
                            // and "12.0" in the tag; the OK handler reads the tag as the new
                            // ratio.
                            String[] item = listSatuan.get(position).split(";", 2);
                            edtHarga.setText(item[0]);
                            edtHarga.setTag(item[1]);
                            Log.i("TAG", "onItemClick: rasioTAG" + edtHarga.getTag().toString());
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setView(listView);
                    alertDialog.show();
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rescales the original price and the value discount from the old ratio to the
                    // new one: 5000 per unit at ratio 1 becomes 5000 / 1 × 12 = 60000 at ratio 12.
                    // A stored ratio of 0 makes both results infinite or NaN.
                    double rasio_lama = itemPesanan.getRasio();
                    double rasio_baru = Double.valueOf(edtHarga.getTag().toString());
                    double jml_item_grosir = Double.parseDouble(itemPesanan.getJumlah());
                    double harga_lama = itemPesanan.getHargaAsli();
                    double discValuePost_lama = itemPesanan.getDiscValuePost();
                    double discValuePost_Baru;
                    double harga_baru_angka;
                    Log.i("TAG", "onClick: discvaluePost" + discValuePost_lama);
                    Log.i("TAG", "onClick: tes grosir");

                    harga_baru_angka = harga_lama / itemPesanan.getRasio() * rasio_baru;
                    discValuePost_Baru = discValuePost_lama / itemPesanan.getRasio() * rasio_baru;
                    Log.i("TAG", "onClick: discvaluePost baru" + discValuePost_Baru);
                    Log.i("TAG", "onClick: harga rasio Baru "+ harga_baru_angka);

                    // Both values are formatted with no decimals, so 60000.4 becomes "60000".
                    String harga_baru = String.format("%.0f", harga_baru_angka);
                    Log.i("TAG", "onClick: harga rasio Baru "+ harga_baru);

                    String discvaluePost_baru_format = String.format("%.0f", discValuePost_Baru);
                    Log.i("TAG", "onClick: disc "+ discvaluePost_baru_format);


                    // The item is changed in memory first, so the reload or the background task
                    // that follows reads the new unit, ratio, price and value discount from it.
                    itemPesanan.setSatuan(edtHarga.getText().toString());
                    itemPesanan.setRasio(rasio_baru);
                    itemPesanan.setHrg(harga_baru);
                    itemPesanan.setDiscValuePost(discValuePost_Baru);
                    Log.i("TAG", "onClick: test jml item_pricebyQty "+ Setting_variabel_OC.item_pricebyQty.size());
                    Log.i("TAG", "onClick: test jml itemList_priceByQties "+ itemList_priceByQties.size());

                    // In mode 1 or SO-only mode, the activity reloads the line and recomputes its
                    // price and discounts. Otherwise ProsesUpdateRasioSatuan checks wholesale
                    // tiers and writes the local row.
                    if (Setting_variabel_OC.modePos == 1 || Setting_variabel_OC.mobile_Pos_as_SO_Only){
                        Log.i("TAG", "onClick: save1");
                        activityPOS.reloadPesananDanGetHargaDiskon(itemPesanan);
                    } else {
                        Log.i("TAG", "onClick: save2");
                        new ProsesUpdateRasioSatuan(itemPesanan, builder, rasio_baru, jml_item_grosir, harga_baru, discvaluePost_baru_format, rasio_lama, harga_lama).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }



                    builder.dismiss();
                }
            });
        }

        builder.setCancelable(true);
        builder.setView(dialogView);
        builder.show();

    }

    /**
     * Builds the three-dot popup for one line. The options depend on the line's state, and an
     * empty option list hides the button instead of showing a popup.
     */
    void showMenu(View v, final ItemPesanan item, final int position) {
        try {
            // The collected labels double as tags for dispatching clicks, so these strings must
            // match the checks in the click handler.
            final ArrayList<String> listMenu = new ArrayList<>();
            // pesanan belum tersimpan
            if (item.getSimpan() == 0) {
                listMenu.add("Delete");
            }

            //hanya untuk pesanan yang bukan voucher
            if(item.getVoucherBarang().equals("")) {
                // Voucher lines get no edit options. Edit Price needs an administrator or the
                // editHrgJual setting, an empty NoDO and no package. Edit Unit needs jenis 1, an
                // unsaved line and non-restaurant mode. Discount follows the edit-discount
                // setting.
                if ((FungsiCek.isJabatanAdministrator() || Setting_variabel_OC.editHrgJual)
                        && item.getNoDO().equals("")
                        && item.getKodePaket().equals("_")) {
                    listMenu.add("Edit Price");
                }
                if (item.getJenis() == 1 && item.getSimpan() == 0) {
                    if (!FungsiCek.cekModeResto())
                    listMenu.add("Edit Unit");
                }
                if (FungsiCek.cekSettingEditDiscDanJabatanAdmin()) {
                    listMenu.add("Discount");
                }
            }



            if (listMenu.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popUpMenu = inflater.inflate(R.layout.popupmenu_pos, null);
                // Created focusable with a background set below, so a touch outside the popup
                // closes it.
                final PopupWindow mDropdown = new PopupWindow(popUpMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                final LinearLayout ll_isi = popUpMenu.findViewById(R.id.ll_isi);
                LayoutInflater inflaters = LayoutInflater.from(mContext);
                for (int i = 0; i < listMenu.size(); i++) {
                    View v_isi = inflaters.inflate(R.layout.item_popupmenu_listpesanan_pos, null);
                    TextView txt_isiBaru = v_isi.findViewById(R.id.txt_isi);
                    final RelativeLayout rl_isi_menu = v_isi.findViewById(R.id.rl_isi_menu);
                    txt_isiBaru.setText(listMenu.get(i));
                    rl_isi_menu.setTag(listMenu.get(i));
                    rl_isi_menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dispatches on the label stored as the tag. Saved lines go through
                            // CheckStatusCetak before the edit dialog opens. Any label other than
                            // the three named ones opens the discount dialog.
                            if (rl_isi_menu.getTag().toString().equals("Edit Price")) {
                                mDropdown.dismiss();
                                if (item.getSimpan() == 0) {
                                    dialogEditHarga(item, position, 1);
                                } else {
                                    new CheckStatusCetak(item, position, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            } else if (rl_isi_menu.getTag().toString().equals("Edit Unit")) {
                                mDropdown.dismiss();
                                if (item.getSimpan() == 0) {
                                    dialogEditHarga(item, position, 2);
                                }else {
                                    new CheckStatusCetak(item, position, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            }  else if (rl_isi_menu.getTag().toString().equals("Delete")) {
                                mDropdown.dismiss();
                                deleteItem(position);
                            } else {
                                mDropdown.dismiss();
                                dialog_disc(position);
                            }
                        }
                    });
                    ll_isi.addView(v_isi);
                }
                // Measured before showing; the popup sits 5 px right of and below the button.
                popUpMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                mDropdown.setBackgroundDrawable(mContext.getResources().getDrawable(android.R.drawable.editbox_dropdown_dark_frame));
                mDropdown.showAsDropDown(v, 5, 5);
            } else {
                // With nothing to offer, the clicked button itself is hidden.
                v.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while building the popup is printed, and nothing is shown.
            e.printStackTrace();
        }

    }

    /**
     * Removes or voids a line. Unsaved lines are deleted locally after confirmation. Saved lines
     * in SO-only mode or mode 1 are deleted on the server or in the queue, and locally, after
     * confirmation. Other saved lines are voided locally without confirmation when offline, or
     * passed to dialog_login when online.
     */
    void deleteItem(final int position) {

        try {
            if (itempesanan.get(position).getSimpan() == 0) {
                // Not cancelable, so the back key does not close the warning; only Yes or No does.
                AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
                adb.setTitle("Warning");
                if (itempesanan.get(position).getNamaPaket().equals("")) {
                    adb.setMessage("Are you sure you want to delete order " + itempesanan.get(position).getMenu() + " ?");
                } else {
                    adb.setMessage("Are you sure you want to delete order package " + itempesanan.get(position).getNamaPaket() + " ?");
                }
                adb.setCancelable(false);
                adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A plain line, with no package and no voucher, is deleted by table, code,
                        // notes, jenis and item number; its unsaved child lines are then removed.
                        if (itempesanan.get(position).getKodePaket().equals("_") && itempesanan.get(position).getVoucherBarang().equals("")) {
                            db.execSQL("DELETE FROM pesanan WHERE kodeMeja = '" + itempesanan.get(position).getKodeMeja() +
                                    "' and kodeMenu = '" + itempesanan.get(position).getKode() +
                                    "' and keterangan='" + itempesanan.get(position).getKet().replaceAll("'", "''") +
                                    "' and jenis=" + itempesanan.get(position).getJenis() + " and simpan='0' and kodepaket = '_' and noitem=" +
                                    itempesanan.get(position).getNoItem() + " ");

                            // Child rows store parentstok 1 when their parent is jenis 1. A jenis
                            // 2 parent, or any other jenis, matches parentstok 0.
                            int jenis = 0;
                            if (itempesanan.get(position).getJenis() == 1){
                                jenis = 1;
                            } else if (itempesanan.get(position).getJenis() == 2){
                                jenis = 0;
                            }
                            db.execSQL("DELETE FROM pesanan WHERE kodeMeja = '" + itempesanan.get(position).getKodeMeja() +
                                    "' and parentnoitem=" + itempesanan.get(position).getNoItem()  +
                                    " and parentstok=" + jenis + " and simpan='0'");

                        } else { // jika voucher atau paket maka hapus juga item turunannya
                            // Children must go first, because their subquery selects the voucher
                            // rows' item numbers, which would be gone if the voucher rows were
                            // deleted first. Every unsaved row of the table with this voucher code
                            // is then removed.
                            if (!itempesanan.get(position).getVoucherBarang().equals("")){
                                db.execSQL("DELETE FROM pesanan WHERE " +
                                        "kodeMeja = '" + itempesanan.get(position).getKodeMeja() + "'" +
                                        " and parentNoitem in " +
                                        "(select noitem from pesanan WHERE " +
                                        "kodeMeja = '" + itempesanan.get(position).getKodeMeja() + "' and " +
                                        "VoucherBarang = '" + itempesanan.get(position).getVoucherBarang() + "' and " +
                                        "simpan='0') and simpan='0'");

                                db.execSQL("DELETE FROM pesanan WHERE " +
                                        "kodeMeja ='"+ itempesanan.get(position).getKodeMeja() + "' and " +
                                        "VoucherBarang = '" + itempesanan.get(position).getVoucherBarang() + "' " +
                                        "and simpan ='0'");
                            } else {
                                // Packages follow the same order: children of the package's
                                // unsaved rows first, then the rows with the matching package code
                                // and notes.
                                db.execSQL("DELETE FROM pesanan WHERE " +
                                        "kodeMeja = '" + itempesanan.get(position).getKodeMeja() + "'" +
                                        " and parentNoitem in" +
                                        " (select noitem from pesanan WHERE kodeMeja = '" + itempesanan.get(position).getKodeMeja() + "' and" +
                                        " kodepaket = '" + itempesanan.get(position).getKodePaket() + "' and" +
                                        " simpan='0') and simpan='0'");
                                db.execSQL("DELETE FROM pesanan WHERE kodeMeja = '" + itempesanan.get(position).getKodeMeja() + "' and" +
                                        " kodepaket = '" + itempesanan.get(position).getKodePaket() + "' and" +
                                        " keterangan='" + itempesanan.get(position).getKet().replaceAll("'", "''") + "' " +
                                        "and simpan='0'");
                            }
                        }
                        // Sends a delete message with the item name to the customer display;
                        // failures are printed and ignored before the refresh.
                        String[] bon = {"Delete ", FungsiUmum.formatCstDspNm(itempesanan.get(position).getMenu()), ""};
                        try {
                            FungsiUmum fun = new FungsiUmum(mContext);
                            fun.displayTextMKO(bon);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        activityPOS.notifyAllData();
                    }
                });
                adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                adb.show();
            } else {
                // Saved lines in SO-only mode or mode 1 are deleted outright after confirmation,
                // not voided.
                if(Setting_variabel_OC.mobile_Pos_as_SO_Only || Setting_variabel_OC.modePos == 1){
                    AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
                    adb.setTitle("Warning");
                    if (itempesanan.get(position).getNamaPaket().equals("")) {
                        adb.setMessage("Are you sure you want to delete order " + itempesanan.get(position).getMenu() + " ?");
                    } else {
                        adb.setMessage("Are you sure you want to delete order package " + itempesanan.get(position).getNamaPaket() + " ?");
                    }
                    adb.setCancelable(false);
                    adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // For a package, one batch deletes every row with this package code
                            // and notes from both detail tables. The line's group is then found as
                            // in dialog_login, and each member is deleted from its detail table
                            // and from pesanan.
                            if (!itempesanan.get(position).getKodePaket().equals("_")) {
                                  if (FungsiCek.cekMobile_Pos_as_SO_Only()){
                                      activityPOS.tambahQueryUpdate(" DELETE FROM DetailSONonStok WHERE Paket='" + itempesanan.get(position).getKodePaket() + "' " +
                                              "AND KodeNota='" + ActivityPOS.kodeNota + "' AND Keterangan='" + itempesanan.get(position).getKet().replaceAll("'", "''") + "'  " +
                                              "DELETE FROM DetailSO WHERE Paket='" + itempesanan.get(position).getKodePaket() + "' " +
                                              "AND KodeNota='" + ActivityPOS.kodeNota + "' AND Keterangan='" + itempesanan.get(position).getKet().replaceAll("'", "''") + "' ");

                                  }else{
                                      new SQLEksekPembayaran(mContext).EksekQuery( " DELETE FROM DetailSONonStok WHERE Paket='" + itempesanan.get(position).getKodePaket() + "' " +
                                              "AND KodeNota='" + ActivityPOS.kodeNota + "' AND Keterangan='" + itempesanan.get(position).getKet().replaceAll("'", "''") + "'  " +
                                              "DELETE FROM DetailSO WHERE Paket='" + itempesanan.get(position).getKodePaket() + "' " +
                                              "AND KodeNota='" + ActivityPOS.kodeNota + "' AND Keterangan='" + itempesanan.get(position).getKet().replaceAll("'", "''") + "' ", 1);
                                  }
                                  ArrayList<ItemPesanan> itemPesanan = new ArrayList<>();
                                int ketemu = 0;
                                int ketemuh = 0;
                                Cursor cursor = db.rawQuery("select * from pesanan where simpan=1 and KodePaket='" + itempesanan.get(position).getKodePaket() + "' and Keterangan='" + itempesanan.get(position).getKet().replaceAll("'", "''") + "'" + " order by WaktuPesan Desc", null);
                                while (cursor.moveToNext()) {
                                    if (itemPesanan.size() > 0) {
                                        for (int i = 0; i < itemPesanan.size(); i++) {
                                            Log.e("banding ketemu", itempesanan.get(position).getKode() + ";" + itemPesanan.get(i).getKode() + ";" + itempesanan.get(position).getNoItem() + ";" + itemPesanan.get(i).getNoItem());
                                            if (itempesanan.get(position).getKode().equals(itemPesanan.get(i).getKode())
                                                    && itempesanan.get(position).getNoItem() == itemPesanan.get(i).getNoItem()
                                                    && itempesanan.get(position).getJenis() == itemPesanan.get(i).getJenis()) {
                                                Log.e("banding ketemu true", itempesanan.get(position).getKode() + ";" + itemPesanan.get(i).getKode() + ";" + itempesanan.get(position).getNoItem() + ";" + itemPesanan.get(i).getNoItem());
                                                ketemuh = 1;
                                            } else {

                                            }
                                        }
                                        for (int i = 0; i < itemPesanan.size(); i++) {
                                            Log.e("banding", cursor.getString(0) + ";" + itemPesanan.get(i).getKode());
                                            if (cursor.getString(0).equals(itemPesanan.get(i).getKode())) {
                                                if (ketemuh == 1) {
                                                    ketemu = 1;
                                                } else {
                                                    Log.e("banding hapus", cursor.getString(0) + ";" + itemPesanan.get(i).getKode());
                                                    itemPesanan.clear();
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    if (ketemu == 1) {
                                        break;
                                    }
                                    itemPesanan.add(new ItemPesanan(cursor.getString(0), cursor.getString(2), cursor.getInt(7), cursor.getInt(12), cursor.getInt(16)));
                                    Log.e("add", cursor.getString(0) + ";" + cursor.getInt(7));
                                }
                                cursor.close();
                                for (int i = 0; i < itemPesanan.size(); i++) {
                                    Log.e("menu yang akan dihapus;" + itempesanan.get(position).getKode() + ";" + itempesanan.get(position).getNoItem(), itemPesanan.get(i).getKode() + ";" + itemPesanan.get(i).getNoItem());
                                    if (itemPesanan.get(i).getJenis() == 1) {
                                        if (FungsiCek.cekMobile_Pos_as_SO_Only()){
                                            activityPOS.tambahQueryUpdate("DELETE FROM DetailSO WHERE Brg='" + itemPesanan.get(i).getKode() + "' AND noItem = " + itemPesanan.get(i).getNoItem() + " and KodeNota = '" + ActivityPOS.kodeNota + "'" );
                                        }else{
                                            new SQLEksekPembayaran(getContext()).EksekQuery( "DELETE FROM DetailSO WHERE Brg='" + itemPesanan.get(i).getKode() + "' AND noItem = " + itemPesanan.get(i).getNoItem() + " and KodeNota = '" + ActivityPOS.kodeNota + "'", 1);
                                            }
                                    } else {
                                        if (FungsiCek.cekMobile_Pos_as_SO_Only()){
                                            activityPOS.tambahQueryUpdate( "DELETE FROM DetailSONONSTOK WHERE JenisPekerjaan='" + itemPesanan.get(i).getKode() + "' AND noItem = " + itemPesanan.get(i).getNoItem() + " and KodeNota = '" + ActivityPOS.kodeNota + "'");
                                        }else{
                                            new SQLEksekPembayaran(getContext()).EksekQuery( "DELETE FROM DetailSONONSTOK WHERE JenisPekerjaan='" + itemPesanan.get(i).getKode() + "' AND noItem = " + itemPesanan.get(i).getNoItem() + " and KodeNota = '" + ActivityPOS.kodeNota + "'", 1);
                                        }
                                    }
                                    db.execSQL("DELETE FROM pesanan WHERE  kodeMenu = '" + itemPesanan.get(i).getKode() + "' and noItem=" + itemPesanan.get(i).getNoItem() + " and jenis=" + itemPesanan.get(i).getJenis());
                                }
                            } else {
                                // A jenis 1 line gets two batches. The first removes the children
                                // of its item number and the line itself. The second removes every
                                // unpackaged DetailSO row with the same item code on this nota,
                                // together with their children.
                                if (itempesanan.get(position).getJenis() == 1) {
                                    if (FungsiCek.cekMobile_Pos_as_SO_Only()){
                                        activityPOS.tambahQueryUpdate(
                                                " Delete from DetailSO where ParentNoItem=" + itempesanan.get(position).getNoItem()  +" " +
                                                        "and KodeNota = '" + ActivityPOS.kodeNota + "' " +
                                                        " \t" +
                                                        "Delete from DetailSONonStok where ParentNoItem=" + itempesanan.get(position).getNoItem()  +" " +
                                                        "and KodeNota = '" + ActivityPOS.kodeNota + "'" +
                                                        " " +
                                                        "DELETE FROM DetailSO WHERE Brg='" + itempesanan.get(position).getKode() + "' AND KodeNota='" + ActivityPOS.kodeNota + "' AND Paket='_' AND NoItem=" + itempesanan.get(position).getNoItem());
                                        activityPOS.tambahQueryUpdate(
                                                "Delete from DetailSO where ParentNoItem in "+
                                                        "(SELECT noitem FROM DetailSO WHERE Brg='" + itempesanan.get(position).getKode() + "' AND KodeNota='" + ActivityPOS.kodeNota + "' AND Paket='_') " +
                                                        "Delete from DetailSONonStok where ParentNoItem in " +
                                                        "(SELECT noitem FROM DetailSO WHERE Brg='" + itempesanan.get(position).getKode() + "' AND KodeNota='" + ActivityPOS.kodeNota + "' AND Paket='_') " +
                                                        "DELETE FROM DetailSO WHERE Brg='" + itempesanan.get(position).getKode() + "' AND KodeNota='" + ActivityPOS.kodeNota + "' AND Paket='_'"
                                        );
                                    }else{
                                        new SQLEksekPembayaran(mContext).EksekQuery(
                                                " Delete from DetailSO where ParentNoItem=" + itempesanan.get(position).getNoItem()  +" " +
                                                        "and KodeNota = '" + ActivityPOS.kodeNota + "' " +
                                                        " \t" +
                                                        "Delete from DetailSONonStok where ParentNoItem=" + itempesanan.get(position).getNoItem()  +" " +
                                                        "and KodeNota = '" + ActivityPOS.kodeNota + "'" +
                                                        " " +
                                                        "DELETE FROM DetailSO WHERE Brg='" + itempesanan.get(position).getKode() + "' AND KodeNota='" + ActivityPOS.kodeNota + "' AND Paket='_' AND NoItem=" + itempesanan.get(position).getNoItem(), 1);
                                        new SQLEksekPembayaran(mContext).EksekQuery(
                                                "Delete from DetailSO where ParentNoItem in "+
                                                        "(SELECT noitem FROM DetailSO WHERE Brg='" + itempesanan.get(position).getKode() + "' AND KodeNota='" + ActivityPOS.kodeNota + "' AND Paket='_') " +
                                                        "Delete from DetailSONonStok where ParentNoItem in " +
                                                        "(SELECT noitem FROM DetailSO WHERE Brg='" + itempesanan.get(position).getKode() + "' AND KodeNota='" + ActivityPOS.kodeNota + "' AND Paket='_') " +
                                                        "DELETE FROM DetailSO WHERE Brg='" + itempesanan.get(position).getKode() + "' AND KodeNota='" + ActivityPOS.kodeNota + "' AND Paket='_'"
                                                , 1);
                                        }

                                } else {
                                    // A jenis 2 line loses its children and its DetailSONonStok
                                    // row; any other jenis sends nothing to the server.
                                    if (itempesanan.get(position).getJenis() == 2){
                                        if (FungsiCek.cekMobile_Pos_as_SO_Only()){
                                            activityPOS.tambahQueryUpdate(
                                                    " Delete from DetailSO where ParentNoItem=" + itempesanan.get(position).getNoItem()  +" " +
                                                            "and KodeNota = '" + ActivityPOS.kodeNota + "' " +
                                                            " \t" +
                                                            "Delete from DetailSONonStok where ParentNoItem=" + itempesanan.get(position).getNoItem()  +" " +
                                                            "and KodeNota = '" + ActivityPOS.kodeNota + "' " +
                                                            "" +
                                                            " DELETE FROM DetailSONonStok WHERE JenisPekerjaan='" + itempesanan.get(position).getKode() + "' AND KodeNota='" + ActivityPOS.kodeNota + "' AND Paket='_' AND NoItem=" + itempesanan.get(position).getNoItem()
                                            );
                                        }else{
                                            new SQLEksekPembayaran(mContext).EksekQuery(
                                                    " Delete from DetailSO where ParentNoItem=" + itempesanan.get(position).getNoItem()  +" " +
                                                            "and KodeNota = '" + ActivityPOS.kodeNota + "' " +
                                                            " \t" +
                                                            "Delete from DetailSONonStok where ParentNoItem=" + itempesanan.get(position).getNoItem()  +" " +
                                                            "and KodeNota = '" + ActivityPOS.kodeNota + "' " +
                                                            "" +
                                                            " DELETE FROM DetailSONonStok WHERE JenisPekerjaan='" + itempesanan.get(position).getKode() + "' AND KodeNota='" + ActivityPOS.kodeNota + "' AND Paket='_' AND NoItem=" + itempesanan.get(position).getNoItem()
                                                    , 1
                                            );

                                        }

                                    }
                                }
                                // Only this row is removed locally, matched by table, code, item
                                // number, notes and jenis.
                                db.execSQL("DELETE FROM pesanan WHERE kodeMeja = '" + itempesanan.get(position).getKodeMeja() + "' and kodeMenu = '" + itempesanan.get(position).getKode() + "' and noItem=" + itempesanan.get(position).getNoItem() + " and keterangan='" + itempesanan.get(position).getKet().replaceAll("'", "''") + "' and jenis=" + itempesanan.get(position).getJenis());
                            }

                            //jika simpan makan kirim acp
                            if (itempesanan.get(position).getSimpan() == 1
                                    && mContext instanceof ActivityPOS){
                                ((ActivityPOS) mContext).kirimACPLoyalty();
                            }

                            // Refreshes the activity after the server and local deletes.
                            activityPOS.notifyAllData();

                        }
                    });
                    adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    adb.show();
                }else {

                    // Offline, saved lines are voided in the local copies of the detail tables
                    // instead of being deleted, and no confirmation is asked. Both SO-only
                    // branches run identical statements.
                    if (Setting_variabel_OC.OFFLINE_MODE == true) {
                        if (itempesanan.get(position).getSimpan() == 1) {
                            if (!itempesanan.get(position).getKodePaket().equals("_")) {
                                ArrayList<ItemPesanan> itemPesanan = new ArrayList<>();
                                int ketemu = 0;
                                int ketemuh = 0;
                                Cursor cursor = db.rawQuery("select * from pesanan where simpan=1 and KodePaket='" + itempesanan.get(position).getKodePaket() + "' and Keterangan='" + itempesanan.get(position).getKet().replaceAll("'", "''") + "'" + " order by WaktuPesan Desc", null);
                                while (cursor.moveToNext()) {
                                    if (itemPesanan.size() > 0) {
                                        for (int i = 0; i < itemPesanan.size(); i++) {
                                            Log.e("banding ketemu", itempesanan.get(position).getKode() + ";" + itemPesanan.get(i).getKode() + ";" + itempesanan.get(position).getNoItem() + ";" + itemPesanan.get(i).getNoItem());
                                            if (itempesanan.get(position).getKode().equals(itemPesanan.get(i).getKode())
                                                    && itempesanan.get(position).getNoItem() == itemPesanan.get(i).getNoItem()
                                                    && itempesanan.get(position).getJenis() == itemPesanan.get(i).getJenis()) {
                                                Log.e("banding ketemu true", itempesanan.get(position).getKode() + ";" + itemPesanan.get(i).getKode() + ";" + itempesanan.get(position).getNoItem() + ";" + itemPesanan.get(i).getNoItem());
                                                ketemuh = 1;
                                            } else {

                                            }
                                        }

                                        for (int i = 0; i < itemPesanan.size(); i++) {
                                            Log.e("banding", cursor.getString(0) + ";" + itemPesanan.get(i).getKode());
                                            if (cursor.getString(0).equals(itemPesanan.get(i).getKode())) {
                                                if (ketemuh == 1) {
                                                    ketemu = 1;
                                                } else {
                                                    Log.e("banding hapus", cursor.getString(0) + ";" + itemPesanan.get(i).getKode());
                                                    itemPesanan.clear();
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    if (ketemu == 1) {
                                        break;
                                    }
                                    itemPesanan.add(new ItemPesanan(cursor.getString(0), cursor.getString(2), cursor.getInt(7), cursor.getInt(12), cursor.getInt(16)));
                                    Log.e("add", cursor.getString(0) + ";" + cursor.getInt(7));
                                }
                                cursor.close();
                                // Each group member gets Jml 0 and JmlPaket 1 in its local detail
                                // table and in pesanan. Only DetailSONonStok members outside
                                // SO-only mode also trigger kirimACPKitchen.
                                for (int i = 0; i < itemPesanan.size(); i++) {
                                    Log.e("menu yang akan dihapus;" + itempesanan.get(position).getKode() + ";" + itempesanan.get(position).getNoItem(), itemPesanan.get(i).getKode() + ";" + itemPesanan.get(i).getNoItem());
                                    if (itemPesanan.get(i).getJenis() == 1) {
                                        if (FungsiCek.cekMobile_Pos_as_SO_Only()) {
                                            db.execSQL("UPDATE DetailSO SET Jml=0,JmlPaket=1 WHERE Brg='" + itemPesanan.get(i).getKode() + "' AND noItem = " + itemPesanan.get(i).getNoItem() + " and KodeNota = '" + ActivityPOS.kodeNota + "'");
                                        } else {
                                            db.execSQL("UPDATE DetailSO SET Jml=0,JmlPaket=1 WHERE Brg='" + itemPesanan.get(i).getKode() + "' AND noItem = " + itemPesanan.get(i).getNoItem() + " and KodeNota = '" + ActivityPOS.kodeNota + "'");
                                        }
                                    } else {
                                        if (FungsiCek.cekMobile_Pos_as_SO_Only()) {
                                            db.execSQL("UPDATE DetailSONonStok SET Jml=0,JmlPaket=1 WHERE JenisPekerjaan='" + itemPesanan.get(i).getKode() + "' AND noItem = " + itemPesanan.get(i).getNoItem() + " and KodeNota = '" + ActivityPOS.kodeNota + "'");
                                        } else {
                                            db.execSQL("UPDATE DetailSONonStok SET Jml=0,JmlPaket=1 WHERE JenisPekerjaan='" + itemPesanan.get(i).getKode() + "' AND noItem = " + itemPesanan.get(i).getNoItem() + " and KodeNota = '" + ActivityPOS.kodeNota + "'");
                                            activityPOS.kirimACPKitchen();
                                        }
                                    }
                                    db.execSQL("UPDATE pesanan SET Jumlah=0,JmlPaket=1 WHERE  kodeMenu = '" + itemPesanan.get(i).getKode() + "' and noItem=" + itemPesanan.get(i).getNoItem() + " and jenis=" + itemPesanan.get(i).getJenis());
                                }
                            } else {
                                // A single saved line is voided by setting Jml 0 on its unpackaged
                                // detail row and Jumlah 0 on its pesanan row.
                                if (itempesanan.get(position).getJenis() == 1) {
                                    if (FungsiCek.cekMobile_Pos_as_SO_Only()) {
                                        db.execSQL("UPDATE DetailSO SET Jml=0 WHERE Brg='" + itempesanan.get(position).getKode() + "' AND noItem = " + itempesanan.get(position).getNoItem() + " and KodeNota = '" + ActivityPOS.kodeNota + "' AND PAKET='_'");
                                    } else {
                                        db.execSQL("UPDATE DetailSO SET Jml=0 WHERE Brg='" + itempesanan.get(position).getKode() + "' AND noItem = " + itempesanan.get(position).getNoItem() + " and KodeNota = '" + ActivityPOS.kodeNota + "' AND PAKET='_'");
                                    }
                                } else {
                                    if (FungsiCek.cekMobile_Pos_as_SO_Only()) {
                                        db.execSQL("UPDATE DetailSONonStok SET Jml=0 WHERE JenisPekerjaan='" + itempesanan.get(position).getKode() + "' AND noItem = " + itempesanan.get(position).getNoItem() + " and KodeNota = '" + ActivityPOS.kodeNota + "' AND PAKET='_'");
                                    } else {
                                        db.execSQL("UPDATE DetailSONonStok SET Jml=0 WHERE JenisPekerjaan='" + itempesanan.get(position).getKode() + "' AND noItem = " + itempesanan.get(position).getNoItem() + " and KodeNota = '" + ActivityPOS.kodeNota + "' AND PAKET='_'");
                                    }
                                }
                                db.execSQL("UPDATE pesanan SET Jumlah=0 WHERE kodeMeja = '" + itempesanan.get(position).getKodeMeja() + "' and kodeMenu = '" + itempesanan.get(position).getKode() + "' and noItem=" + itempesanan.get(position).getNoItem() + " and keterangan='" + itempesanan.get(position).getKet().replaceAll("'", "''") + "' and jenis=" + itempesanan.get(position).getJenis());
                            }
                        } else {
                            if (itempesanan.get(position).getSimpan() == 0) {
                                if (itempesanan.get(position).getKodePaket().equals("_")) {
                                    db.execSQL("DELETE FROM pesanan WHERE kodeMeja = '" + itempesanan.get(position).getKodeMeja() + "' and kodeMenu = '" + itempesanan.get(position).getKode() + "' and keterangan='" + itempesanan.get(position).getKet().replaceAll("'", "''") + "' and jenis=" + itempesanan.get(position).getJenis() + " and simpan='0' and kodepaket = '_' and ifnull(NoDO,'')='" + itempesanan.get(position).getNoDO() + "'");
                                } else {
                                    db.execSQL("DELETE FROM pesanan WHERE kodeMeja = '" + itempesanan.get(position).getKodeMeja() + "' and kodepaket = '" + itempesanan.get(position).getKodePaket() + "' and keterangan='" + itempesanan.get(position).getKet().replaceAll("'", "''") + "' and simpan='0' and ifnull(NoDO,'')='" + itempesanan.get(position).getNoDO() + "'");
                                }
                            }
                        }
                        // Offline voids refresh the activity immediately.
                        activityPOS.notifyAllData();
                    } else {
                        // Online, voiding a saved line requires an administrator login.
                        dialog_login(position);

                    }
                }
            }
        } catch (Exception e) {
            // Any failure above only refreshes the activity, with no message to the user.
            activityPOS.notifyAllData();
        }

    }

    /**
     * Re-prices a line after a unit change. doInBackground only scans the in-memory wholesale
     * list. The local write happens in onPostExecute on the UI thread, with three outcomes: a
     * wholesale price applies, a previous wholesale price no longer applies, or neither.
     */
    class ProsesUpdateRasioSatuan extends AsyncTask<String, String, String> {

        String TAG = "ProsesUpdateRasioSatuan";
        ProgressDialog progressDialog;
        ItemPesanan itemPesanan;
        AlertDialog builder;
        /**
         * Set when the new ratio or the quantity reaches a wholesale tier; that tier's values then
         * replace the price.
         */
        boolean adagrosir = false;
        /**
         * Set when the old ratio or the quantity reached a tier that the new ratio does not, so
         * the normal discount must be recomputed.
         */
        boolean bekasgrosir = false;

        /**
         * Wholesale results, plus the old and new ratio and the quantity captured at construction.
         */
        double rasio, jml_grosir, harga_grosir, harga_lama, disc3_grosir, discvaluepost_grosir, point_grosir, rasio_lama;
        String hargabaru, discvaluePostBaru;

        String pesanError = "";

        public ProsesUpdateRasioSatuan(ItemPesanan itemPesanan, AlertDialog builder, double rasio,
                                       double jml_grosir, String hargabaru, String discvaluePostBaru, double rasio_lama, double harga_lama) {
            this.itemPesanan = itemPesanan;
            this.builder = builder;
            this.rasio = rasio;
            this.jml_grosir = jml_grosir;
            this.hargabaru = hargabaru;
            this.discvaluePostBaru = discvaluePostBaru;
            this.rasio_lama = rasio_lama;
            this.harga_lama = harga_lama;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a blocking, non-cancelable progress dialog while the scan runs.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Updating data. Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // An empty wholesale list leaves both flags false, so the plain rescaled price is
            // saved.
            if (Setting_variabel_OC.item_pricebyQty.size() > 0) {
                Log.i(TAG, "doInBackground: start cek grosir");
                // Tiers are checked in list order, and the first qualifying tier wins. Example: a
                // tier with Qty 12 and unit price 4500 at a new ratio of 12 gives 4500 × 12 =
                // 54000. With tax-inclusive pricing at 10 percent this becomes 54000 / 1.1 ≈
                // 49090.91.
                for (int j = 0; j < Setting_variabel_OC.item_pricebyQty.size(); j++) {
                    Log.i(TAG, "doInBackground: " + itemPesanan.getKode() + ";" + Setting_variabel_OC.item_pricebyQty.get(j).getKode());
                    Log.i(TAG, "doInBackground: " + rasio + ";" + Setting_variabel_OC.item_pricebyQty.get(j).getQty());
                    // Only tiers whose Brg equals the line's code count; the new ratio or the line
                    // quantity reaching the tier's Qty qualifies.
                    if (itemPesanan.getKode().equals(Setting_variabel_OC.item_pricebyQty.get(j).getBrg())) {
                        if (rasio >= Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(j).getQty()) ||
                                jml_grosir >=  Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(j).getQty())){
                            Log.i(TAG, "doInBackground: dapet grosir");
                            harga_grosir = Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(j).getHrgsatuan()) * rasio;
                            disc3_grosir = Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(j).getDisc3());
                            discvaluepost_grosir = Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(j).getDiscValuePost()) * rasio;
                            point_grosir = Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(j).getPoint());
                            //jika pajak include maka cari nilai pre pajak
                            if (ActivityPOS.PriceListIncPPn) {
                                if (FungsiCek.cekModeResto()) {
                                    harga_grosir = harga_grosir / ((ActivityPOS.PajakPOSResto + 100) / 100);
                                    discvaluepost_grosir = discvaluepost_grosir / ((ActivityPOS.PajakPOSResto + 100) / 100);
                                } else {
                                    harga_grosir = harga_grosir / ((ActivityPOS.PajakPOSRetail + 100) / 100);
                                    discvaluepost_grosir = discvaluepost_grosir / ((ActivityPOS.PajakPOSRetail + 100) / 100);
                                }
                            }
                            adagrosir = true;
                            break;
                        } else if (rasio_lama >= Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(j).getQty()) ||
                                jml_grosir >=  Double.parseDouble(Setting_variabel_OC.item_pricebyQty.get(j).getQty())){
                            // Only noted; the scan continues, so a later tier can still set
                            // adagrosir.
                            bekasgrosir = true;
                            Log.i(TAG, "doInBackground: grosir lama");
                        }
                    }
                }
            }
            if (itemPesanan.getSimpan() == 1){
                if (Setting_variabel_OC.OFFLINE_MODE == true){

                } else {

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // A non-empty pesanError shows an error dialog instead of writing anything.
            if (pesanError.equals("")) {
                if (adagrosir) {
                    // Writes the tier's price, Disc3 and value discount together with the new unit
                    // and ratio.
                    String queryRASIO = "UPDATE pesanan SET satuan='"+ itemPesanan.getSatuan() +"', rasio ='" + rasio + "', harga='" + harga_grosir + "', disc3='"+disc3_grosir+"', discvaluepost='"+discvaluepost_grosir+"' WHERE kodeMenu='" + itemPesanan.getKode() + "' AND noitem=" + itemPesanan.getNoItem() + " AND jenis =" + itemPesanan.getJenis();
                    Log.i("TAG", "doInBackground: queryRASIOsimpanLITE "+ queryRASIO);

                    db.execSQL(queryRASIO);
                } else if (bekasgrosir){
                    FungsiUmum fun = new FungsiUmum(mContext);
                    // Recomputes the normal discount for the item's code and original price
                    // through cariDiskon, then stores its Disc3 and value discount with the
                    // ratio-scaled price.
                    fun.cariDiskon(itemPesanan.getKode(), itemPesanan.getHargaAsli(), Login_Activity.itemdiskon,ActivityPOS.PriceListIncPPn, FungsiCek.cekModeResto() ? ActivityPOS.PajakPOSResto : ActivityPOS.PajakPOSRetail, itemPesanan.getBrgPPN(), ActivityPOS.isPPN ,2, 1);
                    String queryRASIO = "UPDATE pesanan SET satuan='"+ itemPesanan.getSatuan() +"', rasio ='" + rasio + "', harga='" + hargabaru + "',disc3 ='"+fun.getDisc3()+"', discvaluepost='"+fun.getDiscValue()+"' WHERE kodeMenu='" + itemPesanan.getKode() + "' AND noitem=" + itemPesanan.getNoItem() + " AND jenis =" + itemPesanan.getJenis();
                    Log.i("TAG", "doInBackground: queryRASIOsimpanLITE "+ queryRASIO);

                    db.execSQL(queryRASIO);
                } else {
                    // When no tier is involved, the ratio-scaled price and value discount from the
                    // dialog are stored.
                    String queryRASIO = "UPDATE pesanan SET satuan='"+ itemPesanan.getSatuan() +"', rasio ='" + rasio + "', harga='" + hargabaru + "', discvaluepost='" + discvaluePostBaru + "' WHERE kodeMenu='" + itemPesanan.getKode() + "' AND noitem=" + itemPesanan.getNoItem() + " AND jenis =" + itemPesanan.getJenis();
                    Log.i("TAG", "doInBackground: queryRASIOsimpanLITE "+ queryRASIO);

                    db.execSQL(queryRASIO);
                }
                // Reloads the activity's list, then closes the unit dialog.
                activityPOS.reloadPesanan();
                builder.dismiss();
            }else {
                FungsiDialog.pesan_peringatanCancelableFalse(pesanError, false, mContext.getString(R.string.judul_error), mContext);
            }

        }
    }

    /**
     * Saves a changed price. Saved lines first update hrgSatuan on the server detail row. On
     * success the local row is updated, the list reloads, the customer display shows the change
     * and the dialog closes.
     */
    class ProsesUpdateHargaPesanan extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        ItemPesanan itemPesanan;
        AlertDialog builder;
        /**
         * hargaAsli holds the line's previous price string and is used only for the customer
         * display text.
         */
        String pesanError = "", hargaAsli;

        public ProsesUpdateHargaPesanan(ItemPesanan itemPesanan, AlertDialog builder, String hargaAsli) {
            this.itemPesanan = itemPesanan;
            this.builder = builder;
            this.hargaAsli = hargaAsli;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Updating data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            if(itemPesanan.getSimpan() == 1){
                SQLEksekPembayaran eksek = new SQLEksekPembayaran(mContext);
                // jenis 1 lines live in detailso keyed by brg, and other lines in detailsononstok
                // keyed by jenispekerjaan; both are scoped by nota and item number.
                String tableName = itemPesanan.getJenis() == 1 ? " detailso " : " detailsononstok ";
                String whereStatment = itemPesanan.getJenis() == 1 ?
                        " kodenota = '" + ActivityPOS.kodeNota + "' and" + " brg = '"+ itemPesanan.getKode() + "' and noitem = "+itemPesanan.getNoItem()+" " :
                        " kodenota = '" + ActivityPOS.kodeNota + "' and" + " jenispekerjaan = '"+ itemPesanan.getKode() + "' and noitem = "+itemPesanan.getNoItem()+" ";
                try {
                    // Sends the new original price as stored on the item. An error reported by the
                    // executor, or thrown by it, becomes pesanError, and the connection is closed
                    // either way.
                    eksek.EksekQuery("update " + tableName + "set hrgSatuan = "+ itemPesanan.getHargaAsli() +" where" +
                            whereStatment, 1);
                    pesanError = eksek.pesan_error();
                }catch (Exception e){
                    pesanError = e.getMessage();
                }finally {
                    eksek.closeConnectionAndResultSet();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            if (pesanError.equals("")) {
                // Unsaved lines skip the server and reach this point with no error, so only the
                // local update runs for them.
                dbHelp.updateHargaPesanan(itemPesanan);

                activityPOS.reloadPesanan();
                // Shows the old price captured when the dialog opened and the item's current price
                // string on the customer display.
                String[] bon = {"Change Price ",
                        FungsiUmum.formatCstDspNm(itemPesanan.getMenu()),
                        FungsiUmum.formatCstDspNm(" "+  FungsiUmum.setSaparatorUang(Double.valueOf(hargaAsli))
                        + " to " + FungsiUmum.setSaparatorUang(Double.valueOf(itemPesanan.getHrg())) + " "), ""};
                try {
                    FungsiUmum fun = new FungsiUmum(mContext);
                    fun.displayTextMKO(bon);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //jika simpan makan kirim acp
                if (itemPesanan.getSimpan() == 1
                        && mContext instanceof ActivityPOS){
                    ((ActivityPOS) mContext).kirimACPLoyalty();
                }

                builder.dismiss();
            }else {
                // On failure the price dialog stays open behind the error message, so the price
                // can be entered again.
                FungsiDialog.pesan_peringatanCancelableFalse(pesanError, false, mContext.getString(R.string.judul_error), mContext);
            }
        }
    }

    /**
     * Decides whether editing a saved line needs supervisor approval. Administrators and
     * supervisors skip the check. For anyone else, the master SO's print status is queried, and a
     * printed order requires an administrator or supervisor login before dialogEditHarga opens.
     */
    class CheckStatusCetak extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        ItemPesanan itemPesanan;
        int position;
        int action;

        // default false
        boolean isUdahCetak = false;

        public CheckStatusCetak(ItemPesanan itemPesanan, int position, int action) {
            this.itemPesanan = itemPesanan;
            this.position = position;
            this.action = action;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Checking data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // jika bukan administrator atau supervisor maka cek status printing dari masterso nya
            // sudah dicetak atau belum
            if(!FungsiCek.isJabatanAdministratorAtauSupervisor()){
                SQLEksekPembayaran eksekRS = new SQLEksekPembayaran(mContext);
                ResultSet rs = null;
                String where = " kodenota = '" + ActivityPOS.kodeNota + "' ";

                try{
                    SQLEksekPembayaran eksek = new SQLEksekPembayaran(mContext);
                    // Any statuscetak above 0 counts as printed; if several rows come back, the
                    // last one decides.
                    rs = eksek.EksekQuery(
                            "select statuscetak from  masterso where" +
                                    where, 0);

                    while (rs.next()) {
                        isUdahCetak = rs.getInt(1) > 0 ? true : false;
                    }
                }catch (Exception e){
                    // an unknown status counts as printed, except offline, where no server holds it
                    isUdahCetak = !Setting_variabel_OC.OFFLINE_MODE;
                }finally {
                    try {
                        // rs is still null when the query call throws; the empty catch absorbs the
                        // failed close.
                        rs.close();
                    }catch (Exception e){}
                    eksekRS.closeConnectionAndResultSet();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            // jika udah dicetak dan bukan administrator atau supervisor maka munculkan dialog login
            if (isUdahCetak && !FungsiCek.isJabatanAdministratorAtauSupervisor()) {
                // A printed order requires an administrator or supervisor login, and the login's
                // success callback opens the edit dialog; otherwise the dialog opens at once
                // below.
                FungsiDialog.tampilDialogLogin2CekAdministratorSupervisor(mContext, mContext.getString(R.string.judul_autentikasi_supervisor_administrator), new InterfaceUmum.interfaceCekIsAdministrator() {
                    @Override
                    public void jikaAdministrator() {
                        dialogEditHarga(itemPesanan, position, action);
                    }
                }, Setting_variabel_OC.OFFLINE_MODE, dbHelp);
            } else {
                dialogEditHarga(itemPesanan, position, action);
            }
        }
    }

}
