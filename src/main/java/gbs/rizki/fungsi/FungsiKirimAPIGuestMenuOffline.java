/*
 * Talks to the offline order server at Setting_variabel_OC.ipServerOffline, port 9019, on behalf
 * of guest-menu and POS screens. Most methods build SQL text from quote-escaped arguments, send it
 * through prosesKirimQuery to the /sql endpoint, and unpack the reply. The reply's payload is a
 * JSON string under "omega" that holds "status" and "results", and results may be an array or a
 * single object. Other endpoints upload temp order lines, lock and release tables, list tables and
 * send a waiter call. Most replies pass through setSuksesDariHasil, which overwrites the shared
 * sukses and pesanError fields, so getSukses and showDialogError describe only the latest such
 * request. insertUpdateData reads the existing temp rows through getListPesananGuestMenuTemp
 * before it uploads, and deletes superseded rows only after the upload succeeds.
 */
package gbs.rizki.fungsi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FungsiKirimAPIGuestMenuOffline {

    /**
     * Context used to build FungsiUmum helpers, read string and drawable resources and show
     * dialogs. SendingCallWaitress also casts it to Activity to find views, so the call-waitress
     * path needs an Activity context.
     */
    private Context ctx;
    /**
     * Outcome of the most recent reply passed to setSuksesDariHasil. Each such call resets it to
     * false first, so a failed, empty or unparsable reply leaves it false.
     * getListPesananGuestMenuTemp also sets it to true directly when it skips the request.
     */
    private boolean sukses = false;
    /**
     * Server error text from the latest reply whose status info contained "Error". It is cleared
     * at the start of every setSuksesDariHasil call and read by showDialogError.
     */
    private String pesanError = "";

    /**
     * Menu identifiers compared in createLock. POS maps to the lock_cashier menu value and
     * anything else to lock_menu; only GUESTMENU gets the isLocking fallback when the lock reply
     * is not OK.
     */
    public static final String GUESTMENU = "GUESTMENU";
    public static final String POS = "POS";
    public static final int JENISSTOK = 1, JENISNONSTOK = 2, JENISPAKET = 3;
    /**
     * Input-source values for insertUpdateData's jenisInput: BUKU maps to tipe 1, LISTPESANAN to
     * tipe 2, and any other value to tipe 3, which makes the temp-row lookup match by package
     * code.
     */
    public static final int JENISINPUTDARIBUKU = 1, JENISINPUTDARILISTPESANAN = 2;

    public FungsiKirimAPIGuestMenuOffline(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Returns the flag left by the last request that went through setSuksesDariHasil. Read it
     * right after the operation of interest, because any later request on this instance overwrites
     * it.
     */
    public boolean getSukses() {
        return sukses;
    }

    /**
     * Reads the server envelope. The outer JSON holds the payload as a string under "omega", which
     * is parsed a second time to reach "status". The call counts as successful unless status.info
     * contains "Error", in which case that text becomes pesanError. An empty reply, a reply that
     * is not JSON, or one missing omega or status leaves sukses false with pesanError empty.
     */
    private void setSuksesDariHasil(String hasil) {
        pesanError = "";
        sukses = false;
        if (!hasil.equals("")) {
            try {
                JSONObject jso = new JSONObject(hasil);
                jso = new JSONObject(jso.getString("omega"));
                JSONObject status = jso.getJSONObject("status");
                // The test is a case-sensitive substring match, so any info text with "Error"
                // anywhere in it marks failure, while other wording, including lower-case "error",
                // counts as success.
                if (status.getString("info").contains("Error")) {
                    pesanError = status.getString("info");
                    sukses = false;
                } else {
                    sukses = true;
                }
            } catch (Exception e) {
                Log.e("error setsukses", e.getMessage());
            }
        } else {
            sukses = false;
        }
    }

    /**
     * Doubles every single quote so the value can sit inside a quoted SQL string literal; for
     * example, O'Neil becomes O''Neil. String.valueOf turns null into the text "null" rather than
     * throwing.
     */
    private static String sqlText(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Normalises a numeric string before it is written unquoted into SQL: surrounding spaces are
     * trimmed and the BigDecimal is printed without an exponent, so " 4 " gives "4" and "1E+2"
     * gives "100". Non-numeric text throws NumberFormatException, which aborts the caller before
     * any request is sent.
     */
    private static String sqlNumber(String value) {
        return new BigDecimal(value.trim()).toPlainString();
    }

    /**
     * Sends raw SQL to the offline server and returns the raw JSON reply; sukses and pesanError
     * are updated from that reply before the caller sees it.
     */
    public String kirimQuery(String query) {
        return prosesKirimQuery(query, false);
    }

    /**
     * Routes through prosesKirimQuery with withExec1 set; deleteItem uses this entry point for the
     * GUESTMENU_DELETE procedure call.
     */
    public String kirimQueryWithExec1(String query) {
        return prosesKirimQuery(query, true);
    }

    /**
     * Posts the SQL text as the form field "query" to the /sql endpoint, then feeds the reply to
     * setSuksesDariHasil before returning it. The success flag is therefore always fresh when the
     * caller starts parsing the result.
     */
    private String prosesKirimQuery(String query, boolean withExec1) {
        FungsiAksesWebServer webServer = new FungsiAksesWebServer();
        ArrayList<ParameterPOSTItems> params = new ArrayList<>();
        params.add(new ParameterPOSTItems("query", query));
        String urlServer = "http://" + Setting_variabel_OC.ipServerOffline + ":9019/sql ";
        String hasil = webServer.kirimKeWebService(urlServer, params, null, 0, "POST");
        setSuksesDariHasil(hasil);
        Log.e("hasil", hasil);
        return hasil;
    }


    /**
     * Builds one JSON object text for a non-stock order line, keyed by the service code
     * (jenispekerjaan) and the account number. The fixed fields are satuan blank, terpenuhi "0",
     * status "01" and discvaluepre "0".
     */
    private String kolomDetailSONonstok(String kodeNota, ScrollPesananItem item) {
        // Each value is concatenated into a JSON string literal, so numbers arrive as strings such
        // as "2.0". parentstok is blank for a top-level line (parentNoItem 0) and otherwise copies
        // the line's parent-stock flag. parentnoitem uses the parent's code when kodeParent is
        // set, else the numeric parentNoItem, else "0"; for example, kodeParent "" with
        // parentNoItem 5 gives "5". waktupesan is the epoch at the moment the text is built.
        String kolom = "{" +
                "\"kodenota\":\"" + kodeNota + "\", " +
                "\"jenispekerjaan\":\"" + item.getKode() + "\", " +
                "\"noperkiraan\":\"" + item.getNoPerkiraan() + "\", " +
                "\"keterangan\":\"" + item.getKeterangan() + "\", " +
                "\"jml\":\"" + item.getJumlah() + "\", " +
                "\"satuan\":\"" + "" + "\", " +
                "\"hrgsatuan\":\"" + item.getHarga() + "\", " +
                "\"disc1\":\"" + item.getDDisc1() + "\", " +
                "\"terpenuhi\":\"" + "0" + "\", " +
                "\"paket\":\"" + item.getKodePaket() + "\", " +
                "\"jmlpaket\":\"" + item.getJumlah_Paket() + "\", " +
                "\"status\":\"" + "01" + "\", " +
                "\"waktupesan\":\"" + FungsiUmum.getEpoch() + "\", " +
                "\"point\":\"" + item.getPoint() + "\", " +
                "\"parentstok\":\"" + ((item.getParentNoItem() == 0) ? "" : "" + item.getParentStok()) + "\"," +
                "\"parentnoitem\":\"" + (!item.getKodeParent().equals("") ? item.getKodeParent() : (item.getParentNoItem() == 0 ? "0" : item.getParentNoItem())) + "\", " +
                "\"discvaluepre\":\"" + "0" + "\", " +
                "\"disc2\":\"" + item.getDDisc2() + "\", " +
                "\"disc3\":\"" + item.getDDisc3() + "\", " +
                "\"disc4\":\"" + item.getDDisc4() + "\", " +
                "\"noitem\":\"" + item.getnoitem() + "\", " +
                "\"discvaluepost\":\"" + item.getDDiscvaluepost() + "\", " +
                "\"withmodifier\":\"" + item.getWithModifier() + "\"}";

        return kolom;
    }

    /**
     * Builds one JSON object text for a stock order line, keyed by the item code (brg) and the
     * warehouse. Ratios are "1", served and bonus counters start at "0", status is "01",
     * notifications is "NONE", and the ordering operator is the logged-in staff code.
     */
    private String kolomDetailSO(String kodeNota, ScrollPesananItem item) {
        // Unlike the non-stock builder, parentstok stays blank only when the line has neither a
        // numeric parentNoItem nor a kodeParent, so a modifier linked only by kodeParent still
        // sends its parent-stock flag. parentnoitem follows the same precedence as the non-stock
        // builder: kodeParent first, then parentNoItem, then "0".
        String kolom = " { " +
                "\"kodenota\":" + "\"" + kodeNota + "\", " +
                "\"brg\":" + "\"" + item.getKode() + "\", " +
                "\"gudang\":" + "\"" + item.getGudang() + "\", " +
                "\"keterangan\":" + "\"" + item.getKeterangan() + "\", " +
                "\"jml\":" + "\"" + item.getJumlah() + "\", " +
                "\"rasio\":" + "\"" + "1" + "\", " +
                "\"jmlbonus\":" + "\"" + "0" + "\", " +
                "\"rasiobonus\":" + "\"" + "1" + "\", " +
                "\"hrgsatuan\":" + "\"" + item.getHarga() + "\", " +
                "\"discvaluepre\":" + "\"" + "0" + "\", " +
                "\"disc1\":" + "\"" + item.getDDisc1() + "\", " +
                "\"disc2\":" + "\"" + item.getDDisc2() + "\", " +
                "\"disc3\":" + "\"" + item.getDDisc3() + "\", " +
                "\"disc4\":" + "\"" + item.getDDisc4() + "\", " +
                "\"discvaluepost\":" + "\"" + item.getDDiscvaluepost() + "\", " +
                "\"jmlserved\":" + "\"" + "0" + "\", " +
                "\"rasioserved\":" + "\"" + "1" + "\", " +
                "\"jmlbonusserved\":" + "\"" + "0" + "\", " +
                "\"rasiobonusserved\":" + "\"" + "1" + "\", " +
                "\"terpenuhi\":" + "\"" + "0" + "\", " +
                "\"paket\":" + "\"" + item.getKodePaket() + "\", " +
                "\"jmlpaket\":" + "\"" + item.getJumlah_Paket() + "\", " +
                "\"namabrg\":" + "\"" + "" + "\", " +
                "\"terpenuhibonus\":" + "\"" + "0" + "\", " +
                "\"satuancustom\":" + "\"" + "" + "\", " +
                "\"status\":" + "\"" + "01" + "\", " +
                "\"notifications\":" + "\"" + "NONE" + "\", " +
                "\"servicechargenol\":" + "\"" + "0" + "\", " +
                "\"ppnnol\":" + "\"" + "0" + "\", " +
                "\"waktupesan\":" + "\"" + FungsiUmum.getEpoch() + "\", " +
                "\"nodo\":" + "\"" + "" + "\", " +
                "\"statuscetak\":" + "\"" + "0" + "\", " +
                "\"operatorpesan\":" + "\"" + Login_Activity.kode_staff + "\", " +
                "\"lastjml\":" + "\"" + "0" + "\", " +
                "\"lastjmlbonus\":" + "\"" + "0" + "\", " +
                "\"ketdisc2\":" + "\"" + "" + "\", " +
                "\"ketdisc3\":" + "\"" + "" + "\", " +
                "\"point\":" + "\"" + item.getPoint() + "\", " +
                "\"noitem\":" + "\"" + item.getnoitem() + "\", " +
                " \"parentstok\":" + "\"" + (((item.getParentNoItem() == 0) && (item.getKodeParent().equals(""))) ? "" : "" + item.getParentStok()) + "\", " +
                "\"parentnoitem\":" + "\"" + (!item.getKodeParent().equals("") ? item.getKodeParent() : (item.getParentNoItem() == 0 ? "0" : item.getParentNoItem())) + "\", " +
                "\"withmodifier\":" + "\"" + item.getWithModifier() + "\"}";
        return kolom;
    }

    /**
     * Uploads the on-screen order lines as temp detail rows. It derives tipe from jenisInput, tags
     * each parent line with its modifier codes, and prices every line (points plus a wholesale
     * override). It then reconciles the lines against existing temp rows, splits them into stock
     * and non-stock JSON arrays and posts both to /tempnotaso/add. Only after a successful post
     * does it delete the rows queued in itemyangdihapus. detailItems is changed in place
     * (quantity, price, discounts, noitem), so the caller sees the adjusted values afterwards.
     */
    public void insertUpdateData(String kodeNota, String keteranganIfPaketDibatalkan, ArrayList<ScrollPesananItem> detailItems, boolean withModifier, int jenisInput, int status, boolean ppn, double ppnValue, boolean without7, SQLiteDatabase db) {
        // Temp rows to delete after a successful upload: rows that are no longer on screen, and
        // the old noitem of on-screen lines that were merged into an existing temp row.
        ArrayList<ScrollPesananItem> itemyangdihapus = new ArrayList<>();
        String detailStok = "";
        String detailNonStok = "";
        // With an empty list, no pricing or reconciliation runs, nothing is queued for deletion,
        // and both arrays are posted as "[]".
        if (detailItems.size() > 0) {
            ArrayList<String> listItem = new ArrayList<>();
            int tipe;
            // tipe drives both the point and price lookups below and the query that
            // getListPesananGuestMenuTemp builds; tipe 3 matches temp rows by package code instead
            // of item code.
            if (jenisInput == JENISINPUTDARIBUKU) {
                tipe = 1;
            } else if (jenisInput == JENISINPUTDARILISTPESANAN) {
                tipe = 2;
            } else {
                tipe = 3;
            }

            // For each non-modifier line, collects the codes of the lines whose kodeParent equals
            // its code, joined with "~~"; parent B with modifiers C1 and C2 gets "C1~~C2".
            // Modifier lines, and parents without children, get an empty string, which the JSON
            // builders send as withmodifier. The scan compares every pair of lines, so it grows
            // with the square of the list size.
            if (withModifier) {
                // kode modifier digabung dengan pemisah "~~"
                for (int y = 0; y < detailItems.size(); y++) {
                    String list_modifier = "";
                    if (detailItems.get(y).getIsModifier() == 0) {
                        for (int i = 0; i < detailItems.size(); i++) {
                            if (detailItems.get(i).getKodeParent().equals(detailItems.get(y).getKode())) {
                                if (list_modifier.equals("")) {
                                    list_modifier = detailItems.get(i).getKode();
                                } else {
                                    list_modifier = list_modifier + "~~" + detailItems.get(i)
                                            .getKode();
                                }
                            }
                        }
                    }

                    detailItems.get(y).setWithModifier(list_modifier);
                }
            }

            // First pricing pass on the screen quantities. Each line's point comes from
            // FungsiUmum.getPoint, and cariPriceByQtyResto loads the wholesale data into a fresh
            // FungsiUmum. Only when wholesale exists and the quantity reaches its threshold are
            // harga, disc3 and discvaluepost overwritten: with a threshold of 10, a quantity of 12
            // switches to the wholesale price and a quantity of 8 keeps the current one. getJumlah
            // must parse as a double or the method throws.
            for (int x = 0; x < detailItems.size(); x++) {
                double qty=0;
                double score=0;
                qty = Double.parseDouble(detailItems.get(x).getJumlah());
                score = FungsiUmum.getPoint(detailItems.get(x).getKode(), db, tipe,detailItems.get(x).getKodePaket(),detailItems.get(x).getJenis());
                FungsiUmum f = new FungsiUmum(ctx);
                f.cariPriceByQtyResto(detailItems.get(x).getKode(), qty, 1, ppn, ppnValue, without7, 0, 1, tipe, db,1);
                detailItems.get(x).setPoint(score);
                if (f.getAda_grosir()) {
                    if (qty >= f.getJml_grosir()) {
                        detailItems.get(x).setHarga(""+f.getHarga_grosir());
                        detailItems.get(x).setDDisc3(f.getDisc3_grosir());
                        detailItems.get(x).setDDiscvaluepost(f.getDiscvaluepost_grosir());
                    }
                }
            }
            // Existing temp rows are fetched using the first line only. The key is its package
            // code when it has one (neither "_" nor empty), otherwise its own item code, and the
            // first line's noitem is passed as well. Only temp rows matching that key take part in
            // the reconciliation below. The lookup also sets sukses, which the upload later
            // overwrites.
            ArrayList<ScrollPesananItem> list = getListPesananGuestMenuTemp(kodeNota,keteranganIfPaketDibatalkan,!detailItems.get(0).getKodePaket().equals("_") && !detailItems.get(0).getKodePaket().equals("")? detailItems.get(0).getKodePaket():detailItems.get(0).getKode(),tipe,detailItems.get(0).getnoitem(),withModifier,status);
            if (list.size() > 0) { //Cek data di table so temp
                // For each existing temp row, the first on-screen line with the same code decides
                // the quantity to send; a temp row with no matching line is queued for deletion.
                for (int h = 0; h < list.size(); h++) { //search barang di so temp
                    boolean ditemukan = false;
                    for (int i = 0; i < detailItems.size(); i++) { //Search kode barang untuk update qty nya
                        if (list.get(h).getKode().equals(detailItems.get(i).getKode())) {
                            Boolean itemBaru = false;
                            // Under status 2, a line counts as new when it is not a modifier and
                            // its noitem differs from the temp row's.
                            if ((status == 2) && (list.get(h).getnoitem() !=  detailItems.get(i).getnoitem()) && (detailItems.get(i).getIsModifier() == 0) ) { //cek noitem nya beda atau tidak
                                itemBaru = true;
                            }

                            Double jumlahSebelumnya = Double.parseDouble(list.get(h).getJumlah()); //jumlah brg di database
                            Double jumlahTerbaru = Double.parseDouble(detailItems.get(i).getJumlah()); //jumlah brg di tabel
                            Double jumlahBaru = 0.0;

                            // Quantity rules, with 2 in the temp row and 5 on screen. A new line
                            // under status 2 sends 7 and takes the temp row's noitem, and its own
                            // old noitem is queued for deletion; that entry is built before
                            // setnoitem, so it keeps the old number. Any status other than 2 sends
                            // the difference, 3. Status 2 with the same noitem, or a modifier,
                            // sends 5 unchanged.
                            if (itemBaru) {
                                jumlahBaru = jumlahTerbaru + jumlahSebelumnya;
                                itemyangdihapus.add(new ScrollPesananItem(detailItems.get(i).getKode(), detailItems.get(i).getnoitem(), detailItems.get(i).getKeterangan(),detailItems.get(i).getJenis()));
                                detailItems.get(i).setnoitem(list.get(h).getnoitem());
                            } else if (status != 2) {
                                jumlahBaru = jumlahTerbaru - jumlahSebelumnya;
                            } else {
                                jumlahBaru = jumlahTerbaru;
                            }
                            // The quantity is stored back as text from a Double, for example
                            // "3.0". Pricing is then redone on that quantity with the temp row's
                            // code, so the wholesale threshold applies to the amount actually
                            // sent.
                            detailItems.get(i).setJumlah("" + jumlahBaru);
                            double qty=0;
                            qty = jumlahBaru;
                            FungsiUmum f = new FungsiUmum(ctx);
                            f.cariPriceByQtyResto(list.get(h).getKode(), qty, 1, ppn, ppnValue, without7, 0, 1, tipe, db, 1);
                            if (f.getAda_grosir()) {
                                if (jumlahBaru >= f.getJml_grosir()) {
                                    detailItems.get(i).setHarga("" + f.getHarga_grosir());
                                    detailItems.get(i).setDDisc3(f.getDisc3_grosir());
                                    detailItems.get(i).setDDiscvaluepost(f.getDiscvaluepost_grosir());
                                }
                            }
                            // Modifiers take the matched temp row's noitem so that they write to
                            // that row instead of creating another one.
                            if (detailItems.get(i).getIsModifier() == 1) { //modifier mengikuti noitem yang ada di so temp
                                detailItems.get(i).setnoitem(list.get(h).getnoitem());
                            }
                            ditemukan = true;
                            // Only the first matching line is used for each temp row; later lines
                            // with the same code keep their screen quantity and noitem.
                            break;
                        }
                    }
                    // A temp row with no on-screen match is queued whole, carrying its code,
                    // noitem, keterangan and jenis into deleteItem.
                    if (!ditemukan) {
                        int noitem = list.get(h).getnoitem();
                        itemyangdihapus.add(list.get(h));
                    }
                }
            }

            // jenis 1 lines go to the stock array through kolomDetailSO, and every other jenis
            // goes to the non-stock array. Commas are inserted only between entries, so the
            // brackets added below wrap a comma-separated list.
            for (int i = 0; i < detailItems.size(); i++) {
                if (detailItems.get(i).getJenis() == 1) {
                    if (!detailStok.equals("")) {
                        detailStok += ",";
                    }
                    detailStok += kolomDetailSO(kodeNota, detailItems.get(i));
                } else {
                    if (!detailNonStok.equals("")) {
                        detailNonStok += ",";
                    }
                    detailNonStok += kolomDetailSONonstok(kodeNota, detailItems.get(i));
                }

            }
        }
        detailStok = "[" + detailStok + "]";
        detailNonStok = "[" + detailNonStok + "]";

        // Both arrays are always posted, even when one or both are empty.
        FungsiAksesWebServer webServer = new FungsiAksesWebServer();
        ArrayList<ParameterPOSTItems> params = new ArrayList<>();
        params.add(new ParameterPOSTItems("detailstok", detailStok));
        params.add(new ParameterPOSTItems("detailnonstok", detailNonStok));

        String urlService = "http://" + Setting_variabel_OC.ipServerOffline + ":9019/tempnotaso/add ";

        String hasil = webServer.kirimKeWebService(urlService, params, null, 0, "POST");

        setSuksesDariHasil(hasil);
        // Deletions wait for a successful upload, so a failed post removes no temp rows. Each
        // deleteItem call resets sukses from its own reply, so after this loop getSukses reflects
        // the last deletion rather than the upload whenever anything was deleted.
        if (sukses) {
            for(int i=0;i<itemyangdihapus.size();i++){
                deleteItem(kodeNota, itemyangdihapus.get(i).getKode(),itemyangdihapus.get(i).getnoitem(),itemyangdihapus.get(i).getKeterangan(),itemyangdihapus.get(i).getJenis(), false);
            }
        }
        FungsiUmum.showLog("hasil insert", hasil);
    }

    /**
     * Looks up the pkp column of one customer. results is parsed as a single JSON object, and any
     * reply that cannot be read that way, including a failed request, returns an empty string.
     */
    public String getPKPFromPelanggan(String kodePelanggan) {
        String pkp = "";
        String query = "select pkp from pelanggan where kode='" + sqlText(kodePelanggan) + "'";
        String hasil = "";
        hasil = kirimQuery(query);
        try {
            JSONObject jso = new JSONObject(hasil);
            jso = new JSONObject(jso.getString("omega"));
            jso = new JSONObject(jso.getString("results"));
            pkp = jso.getString("pkp");
        } catch (Exception e) {
            Log.e("error getPKPFromPelanggan", e.getMessage());
        }
        return pkp;
    }

    /**
     * Runs an arbitrary query and returns one list per row, holding the requested columns in
     * listColumn order. Column names are lower-cased before lookup, so ["Kode","Nama"] reads the
     * keys "kode" and "nama". A row missing any requested column is skipped silently rather than
     * returned partly filled.
     */
    public ArrayList<ArrayList<String>> getValueFromQuery(ArrayList<String> listColumn, String query) {
        ArrayList<ArrayList<String>> listData = new ArrayList<>();
        String hasil = kirimQuery(query);
        try {
            listData.clear();
            getDataFromAPI(hasil, new InterfaceGetJSON() {
                @Override
                public void getJsonObject(JSONObject c) {
                    try {
                        ArrayList<String> item = new ArrayList<>();
                        for (int i = 0; i < listColumn.size(); i++) {
                            item.add(c.getString(listColumn.get(i).toLowerCase()));
                        }
                        listData.add(item);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            Log.e("error getValueFromQuery", e.getMessage());
        }
        return listData;
    }

    /**
     * Reads the cover setting for the logged-in branch category. When several rows come back, the
     * last one wins. A failed request or a results value that is not an array returns the empty
     * string.
     */
    public String getCover() {
        String valueCover = "";
        String query = "Select CoverResto FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "'";
        String hasil = "";
        hasil = kirimQuery(query);
        try {
            JSONObject jso = new JSONObject(hasil);
            jso = new JSONObject(jso.getString("omega"));
            JSONArray jsonArray = jso.getJSONArray("results");
            for(int i=0; i <jsonArray.length(); i++){
                jso = jsonArray.getJSONObject(i);
                valueCover = jso.getString("coverresto");
            }
        } catch (Exception e) {
        }
        return valueCover;
    }

    /**
     * coalesce turns a NULL note into an empty string, so a found order always yields text. As in
     * getCover, the last row wins and any parse failure yields "".
     */
    public String getKeteranganOrder(String Kodenota) {
        String valueKetOrder = "";
        String query = "select coalesce(keteranganOrder,'') keteranganOrder from masterso where kodenota = '"+sqlText(Kodenota)+"' ";
        String hasil = "";
        hasil = kirimQuery(query);
        try {
            JSONObject jso = new JSONObject(hasil);
            jso = new JSONObject(jso.getString("omega"));
            JSONArray jsonArray = jso.getJSONArray("results");
            for(int i=0; i <jsonArray.length(); i++){
                jso = jsonArray.getJSONObject(i);
                valueKetOrder = jso.getString("keteranganorder");
            }
        } catch (Exception e) {
        }
        return valueKetOrder;
    }

    /**
     * Calls STRUKORDERNET with the staff code, 0, the order code, the branch category and '0' to
     * get the receipt lines. Each row becomes 35 strings in the SELECT order, and callers index
     * into that order. rKasir sits at positions 16 and 24, and rPPn_Persen at 13 and 27, because
     * both columns are selected twice. A row missing any key is dropped.
     */
    public ArrayList<ArrayList<String>> printBillOffline(String kodeNota) {
        ArrayList<ArrayList<String>> listPesanan = new ArrayList<>();
        String query = "SELECT \n" +
                "p.rJml,p.rnamabarang,p.rHrgSatuan,p.rdeskripsi,\n" +
                "p.rtotal,p.rxdisc,p.rppn,p.rJasaPelayanan,\n" +
                "p.rTotalBayar,p.rismodifier,p.rkodenota,p.rnorentobject,\n" +
                "p.rHrgSatuanIncludePPn,p.rPPn_Persen,p.rdiscitem,p.rNoRentObjectKet,\n" +
                "p.rKasir,p.rBrg,p.rNamaPelanggan,p.rKeterangan1,\n" +
                "p.rCompanyHeader,p.rNPWP,p.rAlamatHeader,p.rTelpHeader,\n" +
                "p.rKasir,p.rNamaPelayan,p.rPotonganSblmPPN,p.rPPN_Persen,\n" +
                "p.rServiceCharge,p.rKotaHeader,p.rnamapaket,p.rtgl,p.rnamaSales,p.rtelpPelanggan,p.ralamatPelanggan \n" +
                "FROM STRUKORDERNET ('" + Login_Activity.kode_staff + "', 0, '" + sqlText(kodeNota) + "','" + Login_Activity.kodeKat + "', '0') p;";
        String hasil = kirimQuery(query);
        try {
            listPesanan.clear();
            getDataFromAPI(hasil, new InterfaceGetJSON() {
                @Override
                public void getJsonObject(JSONObject c) {
                    try {
                        ArrayList<String> item = new ArrayList<>();
                        item.add(c.getString("rJml".toLowerCase()));
                        item.add(c.getString("rnamabarang".toLowerCase()));
                        item.add(c.getString("rHrgSatuan".toLowerCase()));
                        item.add(c.getString("rdeskripsi".toLowerCase()));
                        item.add(c.getString("rtotal".toLowerCase()));
                        item.add(c.getString("rxdisc".toLowerCase()));
                        item.add(c.getString("rppn".toLowerCase()));
                        item.add(c.getString("rJasaPelayanan".toLowerCase()));
                        item.add(c.getString("rTotalBayar".toLowerCase()));
                        item.add(c.getString("rismodifier".toLowerCase()));
                        item.add(c.getString("rkodenota".toLowerCase()));
                        item.add(c.getString("rnorentobject".toLowerCase()));
                        item.add(c.getString("rHrgSatuanIncludePPn".toLowerCase()));
                        item.add(c.getString("rPPn_Persen".toLowerCase()));
                        item.add(c.getString("rdiscitem".toLowerCase()));
                        item.add(c.getString("rNoRentObjectKet".toLowerCase()));
                        item.add(c.getString("rKasir".toLowerCase()));
                        item.add(c.getString("rBrg".toLowerCase()));
                        item.add(c.getString("rNamaPelanggan".toLowerCase()));
                        item.add(c.getString("rKeterangan1".toLowerCase()));
                        item.add(c.getString("rCompanyHeader".toLowerCase()));
                        item.add(c.getString("rNPWP".toLowerCase()));
                        item.add(c.getString("rAlamatHeader".toLowerCase()));
                        item.add(c.getString("rTelpHeader".toLowerCase()));
                        item.add(c.getString("rKasir".toLowerCase()));
                        item.add(c.getString("rNamaPelayan".toLowerCase()));
                        item.add(c.getString("rPotonganSblmPPN".toLowerCase()));
                        item.add(c.getString("rPPN_Persen".toLowerCase()));
                        item.add(c.getString("rServiceCharge".toLowerCase()));
                        item.add(c.getString("rKotaHeader".toLowerCase()));
                        item.add(c.getString("rnamapaket".toLowerCase()));
                        item.add(c.getString("rtgl".toLowerCase()));
                        item.add(c.getString("rnamaSales".toLowerCase()));
                        item.add(c.getString("rtelpPelanggan".toLowerCase()));
                        item.add(c.getString("ralamatPelanggan".toLowerCase()));
                        listPesanan.add(item);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            Log.e("error getListPesanan", e.getMessage());
        }
        return listPesanan;
    }

    /**
     * Returns the delivery name, address and phone of an order, in that order, with NULLs already
     * turned into empty strings by coalesce. Only a single-object results value under status code
     * "200" is read; otherwise, or on a JSON error, the list stays empty.
     */
    public ArrayList<String> ambilNamadanAlamatcus(String nomor) {
        ArrayList<String> hasil = new ArrayList<>();
        String query = "select \n" +
                "\tcoalesce(namakirim,'') nama,\n" +
                "\tcoalesce(alamatkirim,'') alamat,\n" +
                "\tcoalesce(TelpKirim,'') telp \n" +
                "\tfrom MasterSO where kodenota='" + sqlText(nomor) + "' ";
        String data = kirimQuery(query);
        try {
            hasil.clear();
            JSONObject q = new JSONObject(data);
            q = new JSONObject(q.getString("omega"));
            JSONObject status = new JSONObject(q.getString("status"));
            if (status.getString("code").equals("200")) {
                JSONObject c = new JSONObject(q.getString("results"));
                hasil.add(c.getString("nama"));
                hasil.add(c.getString("alamat"));
                hasil.add(c.getString("telp"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasil;
    }


    /**
     * Returns four strings. The first two are the highest NoItem of the order across DetailSO and
     * DetailSONonStok and the highest across the two temp tables, each 0 when that side has no
     * rows. The last two are each of those divided by 1000 as an integer cycle: a saved maximum of
     * 2005 and a temp maximum of 7 give cycles 2 and 0. The step of 1000 matches updateNoItemTemp,
     * which lifts temp rows by exactly that amount.
     */
    public ArrayList<String>  CekSO(String kode){
        ArrayList<String> isi=new ArrayList<>();
        // The code is escaped once here and then reused in all four subqueries.
        kode = sqlText(kode);
        String hasil="select COALESCE(a.maxnoitemdetail, 0) as maxnoitemdetail, COALESCE(b.maxnoitemtemp,0) " +
                "as maxnoitemtemp , CAST(COALESCE(a.maxnoitemdetail, 0) / 1000 AS INT) as cycledetail," +
                "CAST(COALESCE(b.maxnoitemtemp,0) / 1000 AS INT) AS cycletemp  from " +
                "(select MAX(detail.NoItem) as maxnoitemdetail from " +
                "(select NoItem from DetailSO where KodeNota = '"+kode+"'\n" +
                "union all\n" +
                "select NoItem from DetailSONonStok where KodeNota = '"+kode+"') detail) a , " +
                "(select MAX(temp.NoItem) as maxnoitemtemp from (select NoItem from TempDetailSO where KodeNota = '"+kode+"'\n" +
                "union all\n" +
                "select NoItem from TempDetailSONonStok where KodeNota = '"+kode+"') temp) b";
        String data = kirimQuery(hasil);
        Log.i("TAG", "CekSO: "+data);
        try {
            getDataFromAPI(data, new InterfaceGetJSON() {
                @Override
                public void getJsonObject(JSONObject c) {
                    try{
                        isi.add(c.getString("maxnoitemdetail"));
                        isi.add(c.getString("maxnoitemtemp"));
                        isi.add(c.getString("cycledetail"));
                        isi.add(c.getString("cycletemp"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("TAG", "CekSO: error" +e.getMessage() );
            FungsiUmum.CetakErrorLog(e, "FungsiKirimAPIGuestMenuOffline_" + "CekSO");
        }
        return isi;
    }

    /**
     * Calls SAVESO with the order code and the staff code, and returns VKODENOTASO then
     * RKODENOTASO for each returned row. A failed call gives an empty list, and a row missing the
     * second key contributes only its first value.
     */
    public ArrayList<String> saveSO(String kodenota){
        ArrayList<String> isi=new ArrayList<>();
        String hasil="SELECT p.VKODENOTASO, p.RKODENOTASO\n" +
                "FROM SAVESO ('"+sqlText(kodenota)+"', '"+Login_Activity.kode_staff+"') p;";

        String data = kirimQuery(hasil);
        try {
            getDataFromAPI(data, new InterfaceGetJSON() {
                @Override
                public void getJsonObject(JSONObject c) {
                    try{
                        isi.add(c.getString("VKODENOTASO".toLowerCase()));
                        isi.add(c.getString("RKODENOTASO".toLowerCase()));
                    }catch (Exception e){
                    }
                }
            });
        } catch (Exception e) {
            Log.e("error cekStatusMeja", e.getMessage());
        }
        return isi;
    }

    /**
     * Fetches nine print variables from GETVARIABLECETAKKC for the order and the branch category,
     * passing both cycle counts as quoted strings. Values are appended in SELECT order, nine per
     * row, so callers index the flat list.
     */
    public ArrayList<String> getVariableCetakKC(String kodeNota, int cycleCount, int cycleCountNon) {
        ArrayList<String> hasil = new ArrayList<>();
        String query = "SELECT p.RCYCLE, p.RCYCLETODAY, p.RJMLSTOK, p.RJMLNONSTOK,\n" +
                "    p.RSTATUSCETAKMASTERSO, p.RSTATUSCETAKDETAILSO, p.RKETERANGAN1, p.RKODECUST,\n" +
                "    p.RCUSTNAME\n" +
                "FROM GETVARIABLECETAKKC ('" + sqlText(kodeNota) + "', '" + Login_Activity.kodeKat + "', '" + cycleCount + "', '" + cycleCountNon + "') p;";
        String data = kirimQuery(query);
        try {
            JSONObject jso = new JSONObject(data);
            jso = new JSONObject(jso.getString("omega"));
            JSONArray jsonArray = jso.getJSONArray("results");
            for (int i = 0; i < jsonArray.length(); i++) {
                jso = jsonArray.getJSONObject(i);
                hasil.add(jso.getString("RCYCLE".toLowerCase()));
                hasil.add(jso.getString("RCYCLETODAY".toLowerCase()));
                hasil.add(jso.getString("RJMLSTOK".toLowerCase()));
                hasil.add(jso.getString("RJMLNONSTOK".toLowerCase()));
                hasil.add(jso.getString("RSTATUSCETAKMASTERSO".toLowerCase()));
                hasil.add(jso.getString("RSTATUSCETAKDETAILSO".toLowerCase()));
                hasil.add(jso.getString("RKETERANGAN1".toLowerCase()));
                hasil.add(jso.getString("RKODECUST".toLowerCase()));
                hasil.add(jso.getString("RCUSTNAME".toLowerCase()));
            }
        } catch (Exception e) {
            // Fallback used by several readers in this class. When results is not an array,
            // getJSONArray throws; the reply is then parsed again and, if the status code is
            // "200", results is read as one object. Values already appended by the array path stay
            // in front of any the fallback adds.
            Log.e("error cekStatusMeja", e.getMessage());
            try {
                JSONObject q = new JSONObject(data);
                q = new JSONObject(q.getString("omega"));
                JSONObject status = new JSONObject(q.getString("status"));
                if (status.getString("code").equals("200")) {
                    JSONObject c = new JSONObject(q.getString("results"));
                    hasil.add(c.getString("RCYCLE".toLowerCase()));
                    hasil.add(c.getString("RCYCLETODAY".toLowerCase()));
                    hasil.add(c.getString("RJMLSTOK".toLowerCase()));
                    hasil.add(c.getString("RJMLNONSTOK".toLowerCase()));
                    hasil.add(c.getString("RSTATUSCETAKMASTERSO".toLowerCase()));
                    hasil.add(c.getString("RSTATUSCETAKDETAILSO".toLowerCase()));
                    hasil.add(c.getString("RKETERANGAN1".toLowerCase()));
                    hasil.add(c.getString("RKODECUST".toLowerCase()));
                    hasil.add(c.getString("RCUSTNAME".toLowerCase()));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return hasil;
    }

    /**
     * Lists the stock lines of package kode for the logged-in branch category, joined to Barang
     * for the item description and ordered by NoItem. Each row has 22 strings; keteranganpaket is
     * the package header's Keterangan and keteranganbrg is the item's.
     */
    public ArrayList<ArrayList<String>> detailPaket(String kode) {
        ArrayList<ArrayList<String>> result = new ArrayList<>();
        String query = "select a.* from (" +
                "select \n" +
                "d.Kode,d.Brg,d.NoItem,d.Jml,d.Rasio,d.JmlBonus,d.RasioBonus,\n" +
                "d.HrgSatuan,d.Disc,d.DiscValuePre,d.Disc1,d.Disc2,d.Disc3,\n" +
                "d.Disc4,d.DiscValuePost,d.Keterangan,d.Branch, m.Keterangan keteranganpaket ,\n" +
                "m.tglmulai,m.tglakhir,b.keterangan keteranganbrg ,d.point \n" +
                "From \n" +
                "masterpaket m, detailpaket d, (SELECT * FROM Kategori where cabang='" + Login_Activity.kodeKat + "') k, Barang b  \n" +
                "where \n" +
                "m.kode=d.kode and m.kode= '" + sqlText(kode) + "' \n" +
                "and b.Kode=d.Brg and m.branch=d.branch \n" +
                "and d.branch=k.branch) a ORDER BY a.NoItem ASC ";
        String hasil = kirimQuery(query);
        try {
            JSONObject jso = new JSONObject(hasil);
            jso = new JSONObject(jso.getString("omega"));
            JSONArray jsonArray = jso.getJSONArray("results");
            for (int i = 0; i < jsonArray.length(); i++) {
                ArrayList<String> listResult = new ArrayList<>();
                jso = jsonArray.getJSONObject(i);
                listResult.add(jso.getString("kode"));
                listResult.add(jso.getString("brg"));
                listResult.add(jso.getString("noitem"));
                listResult.add(jso.getString("jml"));
                listResult.add(jso.getString("rasio"));
                listResult.add(jso.getString("jmlbonus"));
                listResult.add(jso.getString("rasiobonus"));
                listResult.add(jso.getString("hrgsatuan"));
                listResult.add(jso.getString("disc"));
                listResult.add(jso.getString("discvaluepre"));
                listResult.add(jso.getString("disc1"));
                listResult.add(jso.getString("disc2"));
                listResult.add(jso.getString("disc3"));
                listResult.add(jso.getString("disc4"));
                listResult.add(jso.getString("discvaluepost"));
                listResult.add(jso.getString("keterangan"));
                listResult.add(jso.getString("branch"));
                listResult.add(jso.getString("keteranganpaket"));
                listResult.add(jso.getString("tglmulai"));
                listResult.add(jso.getString("tglakhir"));
                listResult.add(jso.getString("keteranganbrg"));
                listResult.add(jso.getString("point"));
                result.add(listResult);
            }
        } catch (Exception e) {
            // Same single-object fallback as getVariableCetakKC, producing at most one row.
            Log.e("error cekStatusMeja", e.getMessage());
            try {
                JSONObject q = new JSONObject(hasil);
                q = new JSONObject(q.getString("omega"));
                JSONObject status = new JSONObject(q.getString("status"));
                if (status.getString("code").equals("200")) {
                    ArrayList<String> listResult = new ArrayList<>();
                    JSONObject c = new JSONObject(q.getString("results"));
                    listResult.add(c.getString("kode"));
                    listResult.add(c.getString("brg"));
                    listResult.add(c.getString("noitem"));
                    listResult.add(c.getString("jml"));
                    listResult.add(c.getString("rasio"));
                    listResult.add(c.getString("jmlbonus"));
                    listResult.add(c.getString("rasiobonus"));
                    listResult.add(c.getString("hrgsatuan"));
                    listResult.add(c.getString("disc"));
                    listResult.add(c.getString("discvaluepre"));
                    listResult.add(c.getString("disc1"));
                    listResult.add(c.getString("disc2"));
                    listResult.add(c.getString("disc3"));
                    listResult.add(c.getString("disc4"));
                    listResult.add(c.getString("discvaluepost"));
                    listResult.add(c.getString("keterangan"));
                    listResult.add(c.getString("branch"));
                    listResult.add(c.getString("keteranganpaket"));
                    listResult.add(c.getString("tglmulai"));
                    listResult.add(c.getString("tglakhir"));
                    listResult.add(c.getString("keteranganbrg"));
                    listResult.add(c.getString("point"));
                    result.add(listResult);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Non-stock counterpart of detailPaket, with 18 strings per row. The aliases run the other way
     * here: keteranganpaket is the detail line's Keterangan and keteranganbrg is the package
     * header's, while the service name comes in ketjenispekerjaan.
     */
    public ArrayList<ArrayList<String>> detailPaketNonStok(String kode) {
        ArrayList<ArrayList<String>> result = new ArrayList<>();
        String query = "select a.* from ( select \n" +
                " d.Kode,d.NoItem,d.NoPerkiraan,d.Keterangan keteranganpaket,d.Jml,d.Satuan,\n" +
                " d.HrgSatuan,d.Disc,d.Disc1,d.Invoice,d.NoCostCenter,\n" +
                " d.JenisPekerjaan,d.Branch, m.Keterangan keteranganbrg ,m.tglmulai,m.tglakhir, \n" +
                " j.jenispekerjaan  as KetJenisPekerjaan,d.point  \n" +
                " from \n" +
                " masterpaket m, detailpaketnonstok d, JenisPekerjaan j, (SELECT * FROM Kategori where cabang='" + Login_Activity.kodeKat + "') k  \n" +
                " where m.kode=d.kode and m.kode= '" + sqlText(kode) + "'  \n" +
                " and d.jenispekerjaan=j.kode and j.Branch=m.Branch \n" +
                " and m.branch=d.branch and m.branch=k.branch) a order BY a.noitem \n" +
                " ASC";
        String hasil = kirimQuery(query);
        try {
            JSONObject jso = new JSONObject(hasil);
            jso = new JSONObject(jso.getString("omega"));
            JSONArray jsonArray = jso.getJSONArray("results");
            for (int i = 0; i < jsonArray.length(); i++) {
                ArrayList<String> listResult = new ArrayList<>();
                jso = jsonArray.getJSONObject(i);
                listResult.add(jso.getString("kode"));
                listResult.add(jso.getString("noitem"));
                listResult.add(jso.getString("noperkiraan"));
                listResult.add(jso.getString("keteranganpaket"));
                listResult.add(jso.getString("jml"));
                listResult.add(jso.getString("satuan"));
                listResult.add(jso.getString("hrgsatuan"));
                listResult.add(jso.getString("disc"));
                listResult.add(jso.getString("disc1"));
                listResult.add(jso.getString("invoice"));
                listResult.add(jso.getString("nocostcenter"));
                listResult.add(jso.getString("jenispekerjaan"));
                listResult.add(jso.getString("branch"));
                listResult.add(jso.getString("keteranganbrg"));
                listResult.add(jso.getString("tglmulai"));
                listResult.add(jso.getString("tglakhir"));
                listResult.add(jso.getString("ketjenispekerjaan"));
                listResult.add(jso.getString("point"));
                result.add(listResult);
            }
        } catch (Exception e) {
            // Same single-object fallback as getVariableCetakKC, producing at most one row.
            Log.e("error cekStatusMeja", e.getMessage());
            try {
                JSONObject q = new JSONObject(hasil);
                q = new JSONObject(q.getString("omega"));
                JSONObject status = new JSONObject(q.getString("status"));
                if (status.getString("code").equals("200")) {
                    JSONObject c = new JSONObject(q.getString("results"));
                    ArrayList<String> listResult = new ArrayList<>();
                    listResult.add(c.getString("kode"));
                    listResult.add(c.getString("noitem"));
                    listResult.add(c.getString("noperkiraan"));
                    listResult.add(c.getString("keteranganpaket"));
                    listResult.add(c.getString("jml"));
                    listResult.add(c.getString("satuan"));
                    listResult.add(c.getString("hrgsatuan"));
                    listResult.add(c.getString("disc"));
                    listResult.add(c.getString("disc1"));
                    listResult.add(c.getString("invoice"));
                    listResult.add(c.getString("nocostcenter"));
                    listResult.add(c.getString("jenispekerjaan"));
                    listResult.add(c.getString("branch"));
                    listResult.add(c.getString("keteranganbrg"));
                    listResult.add(c.getString("tglmulai"));
                    listResult.add(c.getString("tglakhir"));
                    listResult.add(c.getString("ketjenispekerjaan"));
                    listResult.add(c.getString("point"));
                    result.add(listResult);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the temp rows of one package in an order, matched by package code and keterangan,
     * with stock rows as jenis 1 and non-stock rows as jenis 2. hargamindiskon adds (HrgSatuan −
     * Disc) over both package tables without multiplying by Jml, so lines of 10000−1000 and 5000−0
     * give 14000. Every value is lower-cased, codes included.
     */
    public ArrayList<ArrayList<String>> detailPaketSelainBuku(String kodeNota, String kode, String keteranganTemp) {
        ArrayList<ArrayList<String>> result = new ArrayList<>();
        kodeNota = sqlText(kodeNota);
        kode = sqlText(kode);
        // UNION removes identical rows across the two halves. The branch filters here use
        // Login_Activity.branch, while some other readers filter by kodeKat.
        String query = "select t.Brg,t.Jml,t.HrgSatuan as Harga,t.Keterangan keterangandetail," +
                "'BARU' STATUS,b.Keterangan keteranganbrg,b.Gambar," +
                "t.NoItem,1 jenis,'' NoPerkiraan,Disc,Paket," +
                "coalesce(m.Keterangan,'') keteranganpaket,JmlPaket,coalesce(" +
                "(SELECT SUM(dp.HrgSatuan-dp.Disc) from DetailPaket dp where dp.branch = '" +
                Login_Activity.branch + "' and kode = m.Kode),0)+coalesce((SELECT SUM(HrgSatuan-Disc) FROM DetailPaketNonStok" +
                " WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0) hargamindiskon,WaktuPesan" +
                " FROM TempDetailSO t " +
                "left outer join MasterPaket m on m.Kode=t.Paket " +
                "AND m.Branch='" + Login_Activity.branch + "', Barang b " +
                "WHERE t.Brg=b.Kode AND t.KodeNota = '" + kodeNota + "' AND t.PAKET='" + kode
                + "' AND t.Keterangan='" + keteranganTemp.replaceAll("'", "''") + "' " +
                " UNION  " +
                "select t.JenisPekerjaan,Jml,t.HrgSatuan as Harga," +
                "t.Keterangan keterangandetail,'BARU' STATUS," +
                "j.JenisPekerjaan  keteranganbrg,j.Gambar,t.NoItem," +
                "2 jenis,j.NoPerkiraan,Disc,Paket," +
                "coalesce(m.Keterangan,'') keteranganpaket,JmlPaket, coalesce(" +
                "(SELECT SUM(dp.HrgSatuan-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch +
                "' and kode = m.Kode),0)+coalesce((SELECT SUM(HrgSatuan-Disc) FROM DetailPaketNonStok WHERE Branch = '"
                + Login_Activity.branch + "'  and kode = m.Kode),0) hargamindiskon,WaktuPesan " +
                "FROM TempDetailSONonStok t join JenisPekerjaan j on t.JenisPekerjaan=j.Kode " +
                "left outer join MasterPaket m on m.Kode=t.Paket and m.Branch=j.Branch " +
                "WHERE  t.KodeNota = '" + kodeNota + "' " +
                "AND j.Branch='" + Login_Activity.branch + "' AND t.PAKET='" + kode + "' " +
                "AND t.Keterangan='" + keteranganTemp.replaceAll("'", "''") + "' ";
        String hasil = kirimQuery(query);
        try {
            JSONObject jso = new JSONObject(hasil);
            jso = new JSONObject(jso.getString("omega"));
            JSONArray jsonArray = jso.getJSONArray("results");
            for (int i = 0; i < jsonArray.length(); i++) {
                ArrayList<String> listResult = new ArrayList<>();
                jso = jsonArray.getJSONObject(i);
                listResult.add(jso.getString("brg").toLowerCase());
                listResult.add(jso.getString("jml").toLowerCase());
                listResult.add(jso.getString("harga").toLowerCase());
                listResult.add(jso.getString("keterangandetail").toLowerCase());
                listResult.add(jso.getString("status").toLowerCase());
                listResult.add(jso.getString("keteranganbrg").toLowerCase());
                listResult.add(jso.getString("gambar").toLowerCase());
                listResult.add(jso.getString("noitem").toLowerCase());
                listResult.add(jso.getString("jenis").toLowerCase());
                listResult.add(jso.getString("noperkiraan").toLowerCase());
                listResult.add(jso.getString("disc").toLowerCase());
                listResult.add(jso.getString("paket").toLowerCase());
                listResult.add(jso.getString("keteranganpaket").toLowerCase());
                listResult.add(jso.getString("jmlpaket").toLowerCase());
                listResult.add(jso.getString("hargamindiskon").toLowerCase());
                listResult.add(jso.getString("waktupesan").toLowerCase());
                result.add(listResult);
            }
        } catch (Exception e) {
            // Same single-object fallback as getVariableCetakKC, producing at most one row.
            Log.e("error cekStatusMeja", e.getMessage());
            try {
                JSONObject q = new JSONObject(hasil);
                q = new JSONObject(q.getString("omega"));
                JSONObject status = new JSONObject(q.getString("status"));
                if (status.getString("code").equals("200")) {
                    JSONObject c = new JSONObject(q.getString("results"));
                    ArrayList<String> listResult = new ArrayList<>();
                    listResult.add(c.getString("brg").toLowerCase());
                    listResult.add(c.getString("jml").toLowerCase());
                    listResult.add(c.getString("harga").toLowerCase());
                    listResult.add(c.getString("keterangandetail").toLowerCase());
                    listResult.add(c.getString("status").toLowerCase());
                    listResult.add(c.getString("keteranganbrg").toLowerCase());
                    listResult.add(c.getString("gambar").toLowerCase());
                    listResult.add(c.getString("noitem").toLowerCase());
                    listResult.add(c.getString("jenis").toLowerCase());
                    listResult.add(c.getString("noperkiraan").toLowerCase());
                    listResult.add(c.getString("disc").toLowerCase());
                    listResult.add(c.getString("paket").toLowerCase());
                    listResult.add(c.getString("keteranganpaket").toLowerCase());
                    listResult.add(c.getString("jmlpaket").toLowerCase());
                    listResult.add(c.getString("hargamindiskon").toLowerCase());
                    listResult.add(c.getString("waktupesan").toLowerCase());
                    result.add(listResult);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Creates or reuses the order header through INSMASTERSO and returns RINUSE, RKODENOTA, RJML,
     * RKODE and RCUST in that order. Text arguments are quote-escaped first, and keterangan is
     * escaped inline. Numbers and flags are written unquoted: jmlPax through sqlNumber, booleans
     * as 1 or 0, and ketTanpaService as Java prints a double, for example 10.0.
     */
    public ArrayList<String> insertMasterSOOffline(String kodeHibah, String kodeNota, String keterangan, String mulai, String akhir, String jmlPax, String kodeCust, String kodeSales, String telp, String alamat, String kota, String kodeLokasiKirim, String NamaKirim, String kodeSalesKirim, String kodePelanggan, String mejaString, int tipeCustom, boolean withModifier, boolean Ppn, double ketTanpaService, boolean tanpaService, String tglKirim, String namaKirim, String alamatKirim, String teleponKirim, String mejaTemp, String syaratPembayaran, String statusBatalOrder) {
        ArrayList<String> hasil = new ArrayList<>();
        kodeHibah = sqlText(kodeHibah);
        kodeNota = sqlText(kodeNota);
        kodeCust = sqlText(kodeCust);
        kodeSales = sqlText(kodeSales);
        telp = sqlText(telp);
        alamat = sqlText(alamat);
        kota = sqlText(kota);
        kodeLokasiKirim = sqlText(kodeLokasiKirim);
        NamaKirim = sqlText(NamaKirim);
        kodeSalesKirim = sqlText(kodeSalesKirim);
        kodePelanggan = sqlText(kodePelanggan);
        mejaString = sqlText(mejaString);
        namaKirim = sqlText(namaKirim);
        alamatKirim = sqlText(alamatKirim);
        teleponKirim = sqlText(teleponKirim);
        mejaTemp = sqlText(mejaTemp);
        statusBatalOrder = sqlText(statusBatalOrder);
        // kodeSales gets an F appended after escaping, so S01 is sent as 'S01F'. mulai and akhir
        // become either a quoted timestamp or the current-date expression through
        // formatDatetimeOffline, and an empty tglKirim is sent as the empty literal '' instead.
        String query = "SELECT p.RINUSE, p.RKODENOTA, p.RJML, p.RKODE, p.RCUST\n" +
                "FROM INSMASTERSO \n" +
                "(\n" +
                "'" + kodeNota + "', '', '" + kodeHibah + "', \n" +
                "'" + Login_Activity.kodeKat + "', " +
                "'" + keterangan.replaceAll("'", "''") + "', " + formatDatetimeOffline(mulai) + ", \n" +
                "" + formatDatetimeOffline(akhir) + ", " + sqlNumber(jmlPax) + ", '" + kodeCust + "', \n" +
                "'" + Login_Activity.kode_staff + "', " +
                "'" + kodeSales + "F', '" + telp + "', \n" +
                "'" + alamat + "', '" + kota + "', '" + kodeLokasiKirim + "', \n" +
                "'" + NamaKirim + "', '" + kodeSalesKirim + "', '" + kodePelanggan + "', \n" +
                "'" + mejaString + "', " + tipeCustom + ", " + ((withModifier)?1:0) + ", \n" +
                "" + ((Ppn)?1:0) + ", " + ketTanpaService + ", " + ((tanpaService)?1:0) + ", \n" +
                "" + (tglKirim.isEmpty() ? "''" : formatDatetimeOffline(tglKirim)) + ", '" + namaKirim + "', '" + alamatKirim + "', \n" +
                "'" + teleponKirim + "', '" + mejaTemp + "', '" + statusBatalOrder + "') p;\n";

        String data = kirimQuery(query);
        try {
            JSONObject jso = new JSONObject(data);
            jso = new JSONObject(jso.getString("omega"));
            JSONArray jsonArray = jso.getJSONArray("results");
            for (int i=0;i<jsonArray.length(); i++) {
                jso = jsonArray.getJSONObject(i);
                hasil.add(jso.getString("rinuse"));
                hasil.add(jso.getString("rkodenota"));
                hasil.add(jso.getString("rjml"));
                hasil.add(jso.getString("rkode"));
                hasil.add(jso.getString("rcust"));
            }
        } catch (Exception e) {
            // Same single-object fallback as getVariableCetakKC, giving at most five values.
            Log.e("error cekStatusMeja", e.getMessage());
            try {
                JSONObject q = new JSONObject(data);
                q = new JSONObject(q.getString("omega"));
                JSONObject status = new JSONObject(q.getString("status"));
                if (status.getString("code").equals("200")) {
                    JSONObject c = new JSONObject(q.getString("results"));
                    hasil.add(c.getString("rinuse"));
                    hasil.add(c.getString("rkodenota"));
                    hasil.add(c.getString("rjml"));
                    hasil.add(c.getString("rkode"));
                    hasil.add(c.getString("rcust"));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return hasil;
    }

    /**
     * Converts an app timestamp of the form yyyy-MM-dd HH:mm into a quoted SQL literal of the form
     * yyyy.MM.dd, HH:mm:ss, with seconds always 00. "GETDATE()", an empty string, or text that
     * fails to parse all yield the unquoted expression date 'now', so the server's current date is
     * used.
     */
    private String formatDatetimeOffline(String date) {
        String datetimenow = " date 'now' "; //GETDATE()
        if (!date.equals("GETDATE()") && !date.isEmpty()) {
            try {
                String inputPattern = "yyyy-MM-dd HH:mm";
                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                Date tanggal = inputFormat.parse(date);
                String outputPattern = "yyyy.MM.dd, HH:mm:ss";
                // applyPattern reuses the same formatter for the output pattern; the parsed Date
                // already holds the value, so the input pattern is no longer needed.
                inputFormat.applyPattern(outputPattern);
                datetimenow = "'" + inputFormat.format(tanggal) + "'";
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return datetimenow;
    }

    /**
     * Asks CEKSTATUSMEJA about a table and unit in the current branch category and returns RKODE
     * then RCUST for each row, with the single-object fallback when results is not an array.
     */
    public ArrayList<String> cekStatusMeja(String norentobject, String kodeassessoriesunit) {
        ArrayList<String> hasil = new ArrayList<>();
        String query = " select a.RKODE,a.RCUST from CEKSTATUSMEJA ('" + sqlText(norentobject) + "', '" + sqlText(kodeassessoriesunit) + "', '" + Login_Activity.kodeKat + "') a ";
        String data = kirimQuery(query);
        try {
            JSONObject jso = new JSONObject(data);
            jso = new JSONObject(jso.getString("omega"));
            JSONArray jsonArray = jso.getJSONArray("results");
            for (int i=0;i<jsonArray.length(); i++) {
                jso = jsonArray.getJSONObject(i);
                hasil.add(jso.getString("RKODE"));
                hasil.add(jso.getString("RCUST"));
            }
        } catch (Exception e) {
            Log.e("error cekStatusMeja", e.getMessage());
            try {
                JSONObject q = new JSONObject(data);
                q = new JSONObject(q.getString("omega"));
                JSONObject status = new JSONObject(q.getString("status"));
                if (status.getString("code").equals("200")) {
                    JSONObject c = new JSONObject(q.getString("results"));
                    hasil.add(c.getString("RKODE".toLowerCase()));
                    hasil.add(c.getString("RCUST".toLowerCase()));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return hasil;
    }

    /**
     * Posts the combined lock key to /meja/release and returns true only when omega.results is
     * exactly "OK". The reply also updates sukses and pesanError.
     */
    public boolean releaseLock(String norentobject, String menu) {
        FungsiAksesWebServer webServer = new FungsiAksesWebServer();
        ArrayList<ParameterPOSTItems> params = new ArrayList<>();
        params.add(new ParameterPOSTItems("kode", FungsiGetQuery.formatGabungRentObjectLock(norentobject)));
        String urlServer = "http://" + Setting_variabel_OC.ipServerOffline + ":9019/meja/release ";

        String hasil = webServer.kirimKeWebService(urlServer, params, null, 0, "POST");
        setSuksesDariHasil(hasil);
        boolean s = false;
        try {
            JSONObject jso = new JSONObject(hasil);
            jso = new JSONObject(jso.getString("omega"));
            if (jso.getString("results").equals("OK")) {
                s = true;
            }
        } catch (Exception e) {
            Log.e("error get createLock", e.getMessage());
        }
        return s;
    }

    /**
     * Requests a table lock for the logged-in staff, sending lock_cashier for POS and lock_menu
     * otherwise. If the reply is not "OK", GUESTMENU still returns true when isLocking finds no
     * lock row; other menus return false. This method does not pass its own reply to
     * setSuksesDariHasil, although the isLocking query does.
     */
    public boolean createLock(String norentobject, String menu) {
        FungsiAksesWebServer webServer = new FungsiAksesWebServer();
        ArrayList<ParameterPOSTItems> params = new ArrayList<>();
        params.add(new ParameterPOSTItems("kode", FungsiGetQuery.formatGabungRentObjectLock(norentobject)));
        params.add(new ParameterPOSTItems("staff", Login_Activity.kode_staff));
        params.add(new ParameterPOSTItems("menu", menu.equals(POS) ? "lock_cashier" : "lock_menu"));
        String urlServer = "http://" + Setting_variabel_OC.ipServerOffline + ":9019/meja/lock ";

        String hasil = webServer.kirimKeWebService(urlServer, params, null, 0, "POST");

        boolean s = false;
        try {
            JSONObject jso = new JSONObject(hasil);
            jso = new JSONObject(jso.getString("omega"));
            if (jso.getString("results").equals("OK")) {
                s = true;
            }
        } catch (Exception e) {
        }
        try {
            if (!s) {
                if (menu.equals(FungsiKirimAPIGuestMenuOffline.GUESTMENU)) {
                    s = !isLocking(menu, norentobject);
                }
            }
        } catch (Exception e) {
            Log.e("error get createLock", e.getMessage());
        }
        return s;
    }

    /**
     * Reads closed and batal for the order as a single results object. A value other than the
     * string "0" in either column makes the result true. A request or parse failure returns false,
     * so an unreadable order is reported as open.
     */
    public boolean isClosedorBatal(String menu, String kodeNota) {
        boolean isClosedorBatal = false;
        try {
            String query = "select closed, batal from MASTERSO where kodenota = '" + sqlText(kodeNota) + "'";
            String hasil = kirimQuery(query);

            JSONObject jso = new JSONObject(hasil);
            jso = new JSONObject(jso.getString("omega"));
            jso = jso.getJSONObject("results");

            boolean closed = !(jso.get("closed").equals("0"));
            boolean batal = !(jso.get("batal").equals("0"));

            if (closed || batal) {
                isClosedorBatal = true;
            }
        } catch (Exception e) {
            Log.e("Error isClosed ", e.getMessage());
        }
        return isClosedorBatal;
    }

    /**
     * Counts the TEMP_LOCK_MENU rows whose LOCK_STRING equals the combined lock key; any count
     * other than "0" means locked. Errors return false, which createLock reads as unlocked.
     */
    public boolean isLocking(String menu, String norentobjct) {
        boolean lock = false;
        try {
            String query = "select count(*) jml from TEMP_LOCK_MENU where LOCK_STRING = '" + sqlText(FungsiGetQuery.formatGabungRentObjectLock(norentobjct)) + "'";
            String hasil = kirimQuery(query);

            JSONObject jso = new JSONObject(hasil);
            jso = new JSONObject(jso.getString("omega"));
            jso = jso.getJSONObject("results");

            lock = !(jso.getString("jml").equals("0"));
        } catch (Exception e) {
            Log.e("error islocking", e.getMessage());
        }
        return lock;
    }

    /**
     * Reads the saved lines of order mSQL from DetailSO (tipe 1) and DetailSONonStok (tipe 2),
     * newest WaktuPesan first, with 26 strings per row. HargaPaket multiplies by Jml here, so
     * package lines of 2×(10000−1000) and 1×(5000−0) give 23000. Only an array results value is
     * read; a single-object reply or an error returns an empty list.
     */
    public ArrayList<ArrayList<String>> getListPesanan(String mSQL) {
        ArrayList<ArrayList<String>> result = new ArrayList<>();
        mSQL = sqlText(mSQL);
        // UNION ALL pairs columns by position and takes the names from the first SELECT. In
        // non-stock rows, "gudang" is therefore empty, "brgppn" is '1', "kosong" holds NoPerkiraan
        // and "pictcolor" is '0'. parentstok and parentnoitem default to 0.
        String query = " select a.* from (" +
                "  SELECT d.Brg,d.Jml,d.HrgSatuan,d.Keterangan,d.noitem,d.Disc1, d.Disc2, d.Disc3, d.DiscValuePost,1 tipe,d.Disc4," +
                "Paket,coalesce(m.Keterangan,'')keteranganPaket ,JmlPaket,coalesce(" +
                "(SELECT SUM((dp.HrgSatuan-dp.Disc)*dp.Jml) from DetailPaket dp where dp.branch = '" + Login_Activity.branch +
                "' and kode = m.Kode),0)+coalesce((SELECT SUM((HrgSatuan-Disc)*Jml) FROM DetailPaketNonStok" +
                " WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0) HargaPaket,WaktuPesan," +
                "d.Gudang,b.Keterangan keteranganProduk,b.BrgPPN," +
                "'' kosong,b.Gambar," +
                "b.PictColor," +
                "coalesce(d.NoDO,'') NoDO," +
                "coalesce(ParentStok,0) ParentStok,coalesce(ParentNoItem,0) ParentNoItem," +
                "'' satuan " +
                "FROM DetailSO d join Barang b on d.Brg=b.Kode " +
                "left outer join MasterPaket m on m.Kode=d.Paket " +
                "AND m.Branch='" + Login_Activity.branch + "' " +
                "WHERE kodeNota = '" + mSQL + "'  UNION ALL   SELECT d.JenisPekerjaan,d.Jml," +
                "d.HrgSatuan,d.Keterangan,noitem,Disc1, d.Disc2, d.Disc3," +
                " d.DiscValuePost,2 tipe,d.Disc4,Paket,coalesce(m.Keterangan,'') keteranganPaket ,JmlPaket," +
                "coalesce((SELECT SUM((dp.HrgSatuan-dp.Disc)*dp.Jml) from DetailPaket dp " +
                "where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)" +
                "+coalesce((SELECT SUM((HrgSatuan-Disc)*Jml) FROM DetailPaketNonStok " +
                "WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0) HargaPaket,WaktuPesan," +
                "'' Gudang,j.JenisPekerjaan keteranganProduk," +
                "'1',d.NoPerkiraan," +
                "j.Gambar," +
                "'0'," +
                "coalesce(d.NoDO,'') NoDO," +
                "coalesce(ParentStok,0) ParentStok,coalesce(ParentNoItem,0) ParentNoItem," +
                "d.satuan " +
                "FROM DetailSONonStok d join JenisPekerjaan j on d.JenisPekerjaan=j.kode " +
                "left outer join MasterPaket m on m.Kode=d.Paket " +
                "AND m.Branch='" + Login_Activity.branch + "' " +
                "WHERE kodeNota = '" + mSQL + "' and j.branch='" + Login_Activity.branch + "' " +
                " ) a ORDER BY a.WaktuPesan Desc ";

        String hasil = kirimQuery(query);

        try {
            result.clear();
            JSONObject jso = new JSONObject(hasil);
            jso = new JSONObject(jso.getString("omega"));
            JSONArray jsonArray = jso.getJSONArray("results");
            for (int i=0; i<jsonArray.length(); i++) {
                ArrayList<String> listResult = new ArrayList<>();
                jso = jsonArray.getJSONObject(i);
                listResult.add(jso.getString("brg"));
                listResult.add(jso.getString("jml"));
                listResult.add(jso.getString("hrgsatuan"));
                listResult.add(jso.getString("keterangan"));
                listResult.add(jso.getString("noitem"));
                listResult.add(jso.getString("disc1"));
                listResult.add(jso.getString("disc2"));
                listResult.add(jso.getString("disc3"));
                listResult.add(jso.getString("discvaluepost"));
                listResult.add(jso.getString("tipe"));
                listResult.add(jso.getString("disc4"));
                listResult.add(jso.getString("paket"));
                listResult.add(jso.getString("keteranganpaket"));
                listResult.add(jso.getString("jmlpaket"));
                listResult.add(jso.getString("hargapaket"));
                listResult.add(jso.getString("waktupesan"));
                listResult.add(jso.getString("gudang"));
                listResult.add(jso.getString("keteranganproduk"));
                listResult.add(jso.getString("brgppn"));
                listResult.add(jso.getString("kosong"));
                listResult.add(jso.getString("gambar"));
                listResult.add(jso.getString("pictcolor"));
                listResult.add(jso.getString("nodo"));
                listResult.add(jso.getString("parentstok"));
                listResult.add(jso.getString("parentnoitem"));
                listResult.add(jso.getString("satuan"));
                result.add(listResult);
            }
        } catch (Exception e) {
            Log.e("error getListPesanan", e.getMessage());
        }
        return result;
    }

    /**
     * Fetches the existing temp rows that insertUpdateData reconciles against. waktu is the code
     * being matched: t.paket for tipe 3, otherwise t.brg for stock or t.jenispekerjaan for
     * non-stock, limited to unpackaged rows (paket '_'). In the modifier queries, parentstok '1'
     * marks children whose parent is in TempDetailSO, and '0' marks children whose parent is in
     * TempDetailSONonStok.
     */
    public ArrayList<ScrollPesananItem> getListPesananGuestMenuTemp(String mSO, String keterangan,String waktu,int tipe,int cekNoItem, boolean modifier, int status) {
        ArrayList<ScrollPesananItem> result = new ArrayList<>();
        mSO = sqlText(mSO);
        keterangan = sqlText(keterangan);
        waktu = sqlText(waktu);
        String query = "";
        // tipe 3 returns every stock and non-stock temp row of the package, whatever the status,
        // modifier flag or cekNoItem.
        if(tipe==3){
            query="  select t.Brg,t.Jml,t.HrgSatuan as Harga,t.Keterangan,'BARU' STATUS,b.Keterangan KeteranganProduk,b.Gambar,t.NoItem,1 jenis,'' NoPerkiraan,Disc,Paket," +
                    "coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+" +
                    "coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point," +
                    "case when coalesce(parentstok,'0')='' then '0' else coalesce(parentstok,'0') end parentstok,coalesce(parentnoitem,0) parentnoitem,disc1,disc2,disc3,disc4,discvaluepost " +
                    "FROM TempDetailSO t left outer join MasterPaket m on m.Kode=t.Paket and m.branch='" + Login_Activity.branch + "', Barang b " +
                    "WHERE t.paket='" + waktu + "' and t.Brg=b.Kode AND t.KodeNota = '" + mSO + "'  " +
                    "  UNION   " +
                    " select t.JenisPekerjaan,Jml,t.HrgSatuan as Harga,t.Keterangan,'BARU' STATUS,j.JenisPekerjaan KeteranganProduk,j.Gambar,t.NoItem,2 jenis,j.NoPerkiraan,Disc,Paket," +
                    "coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+" +
                    "coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point," +
                    "case when coalesce(parentstok,'0')='' then '0' else coalesce(parentstok,'0') end parentstok,coalesce(parentnoitem,0) parentnoitem,disc1,disc2,disc3,disc4,discvaluepost " +
                    "FROM TempDetailSONonStok t join JenisPekerjaan j on t.JenisPekerjaan=j.Kode  left outer join MasterPaket m on m.Kode=t.Paket and m.Branch=j.Branch WHERE t.paket='" + waktu + "' and t.KodeNota = '" + mSO + "' AND j.Branch='" + Login_Activity.branch + "'  ";

        }else {
            // status 1 without modifiers returns every matching row that is not the parent of a
            // modifier. Stock rows must also match keterangan, while non-stock rows are matched by
            // code only.
            if(status==1) {
                if (!modifier) {
                    if (tipe == 1) {
                        query = "  select t.Brg,t.Jml,t.HrgSatuan as Harga,t.Keterangan,'ITEM' STATUS,b.Keterangan KeteranganProduk,b.Gambar,t.NoItem,1 jenis,'' NoPerkiraan,Disc,Paket,coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point,case when coalesce(parentstok,'0')='0' then 0 else coalesce(parentstok,'0') end parentstok,coalesce(parentnoitem,0) parentnoitem,disc1,disc2,disc3,disc4,discvaluepost FROM TempDetailSO t left outer join MasterPaket m on m.Kode=t.Paket and m.branch='" + Login_Activity.branch + "', Barang b WHERE t.paket='_' and t.keterangan='" + keterangan + "' and t.brg='" + waktu + "' and t.Brg=b.Kode AND t.KodeNota = '" + mSO + "' and t.noitem NOT IN ( select tds.parentnoitem from tempdetailso tds where tds.parentnoitem = t.noitem and tds.parentstok='1' UNION select tdsn.parentnoitem from tempdetailsononstok tdsn where tdsn.parentnoitem = t.noitem and tdsn.parentstok='1')";
                    } else {
                        query = "  select t.JenisPekerjaan,Jml,t.HrgSatuan as Harga,t.Keterangan,'ITEM' STATUS,j.JenisPekerjaan KeteranganProduk,j.Gambar,t.NoItem,2 jenis,j.NoPerkiraan,Disc,Paket,coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point,case when coalesce(parentstok,'0')='0' then '0' else coalesce(parentstok,'0') end parentstok,coalesce(parentnoitem,0) parentnoitem,disc1,disc2,disc3,disc4,discvaluepost FROM TempDetailSONonStok t join JenisPekerjaan j on t.JenisPekerjaan=j.Kode  left outer join MasterPaket m on m.Kode=t.Paket and m.Branch=j.Branch WHERE t.paket='_' and t.jenispekerjaan='" + waktu + "' and t.KodeNota = '" + mSO + "' AND j.Branch='" + Login_Activity.branch + "' and t.noitem NOT IN ( select tds.parentnoitem from tempdetailso tds where tds.parentnoitem = t.noitem and tds.parentstok='0' UNION select tdsn.parentnoitem from tempdetailsononstok tdsn where tdsn.parentnoitem = t.noitem and tdsn.parentstok='0') ";
                    }
                } else {
                    // status 1 with modifiers builds no query. The empty query below skips the
                    // request, sets sukses true and returns an empty list, so insertUpdateData
                    // reconciles nothing and sends the lines as they are.
                    query = "";
                }
            } else {
                // The other statuses return either a single row or one row with its modifiers,
                // tied to cekNoItem.
                if (tipe == 1) {
                    if (!modifier) {
                        // FIRST 1 over two ranked sets. URUTAN 1 is any matching row that is not a
                        // modifier parent, and URUTAN 2 is the row whose noitem is cekNoItem.
                        // Ordering by URUTAN makes the first set win, so the exact noitem row is
                        // returned only when no plain match exists.
                        query = "  select FIRST 1 * from (" +
                                "  select t.Brg,t.Jml,t.HrgSatuan as Harga,t.Keterangan,'ITEM' STATUS,b.Keterangan KeteranganProduk,b.Gambar,t.NoItem,1 jenis,'' NoPerkiraan,Disc,Paket,coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point,case when coalesce(parentstok,'0')='' then '0' else coalesce(parentstok,'0') end parentstok,coalesce(parentnoitem,0) parentnoitem,disc1,disc2,disc3,disc4,discvaluepost,1 URUTAN FROM TempDetailSO t left outer join MasterPaket m on m.Kode=t.Paket and m.branch='" + Login_Activity.branch + "', Barang b WHERE t.paket='_' and t.keterangan='" + keterangan + "' and t.brg='" + waktu + "' and t.Brg=b.Kode AND t.KodeNota = '" + mSO + "' and t.noitem NOT IN ( select tds.parentnoitem from tempdetailso tds where tds.parentnoitem = t.noitem and tds.parentstok='1' UNION select tdsn.parentnoitem from tempdetailsononstok tdsn where tdsn.parentnoitem = t.noitem and tdsn.parentstok='1')" +
                                "  UNION   " +
                                "select t.Brg,t.Jml,t.HrgSatuan as Harga,t.Keterangan,'ITEM' STATUS,b.Keterangan KeteranganProduk,b.Gambar,t.NoItem,1 jenis,'' NoPerkiraan,Disc,Paket,coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point,case when coalesce(parentstok,'0')='' then '0' else coalesce(parentstok,'0') end parentstok,coalesce(parentnoitem,0) parentnoitem,disc1,disc2,disc3,disc4,discvaluepost,2 URUTAN FROM TempDetailSO t left outer join MasterPaket m on m.Kode=t.Paket and m.branch='" + Login_Activity.branch + "', Barang b WHERE t.paket='_' and t.keterangan='" + keterangan + "' and t.brg='" + waktu + "' and t.Brg=b.Kode AND t.KodeNota = '" + mSO + "' and t.noitem=" + cekNoItem + ")" +
                                " a order by a.URUTAN asc  ";
                    } else {
                        // Returns the stock row at cekNoItem plus its modifiers from both temp
                        // tables, meaning the rows linked to it by parentstok '1' and
                        // parentnoitem. Their STATUS 'MODIFIER' later sets isModifier to 1.
                        query = "  select t.Brg,t.Jml,t.HrgSatuan as Harga,t.Keterangan,'ITEM' STATUS,b.Keterangan KeteranganProduk,b.Gambar,t.NoItem,1 jenis,'' NoPerkiraan,Disc,Paket,coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point,case when coalesce(parentstok,'0')='' then '0' else coalesce(parentstok,'0') end parentstok,coalesce(parentnoitem,0) parentnoitem,disc1,disc2,disc3,disc4,discvaluepost FROM TempDetailSO t left outer join MasterPaket m on m.Kode=t.Paket and m.branch='" + Login_Activity.branch + "', Barang b WHERE t.paket='_' and t.keterangan='" + keterangan + "' and t.brg='" + waktu + "' and t.Brg=b.Kode AND t.KodeNota = '" + mSO + "' and t.noitem=" + cekNoItem + "" +
                                "    UNION  " +
                                "  select t.Brg,t.Jml,t.HrgSatuan as Harga,t.Keterangan,'MODIFIER' STATUS,b.Keterangan KeteranganProduk,b.Gambar,t.NoItem,1 jenis,'' NoPerkiraan,Disc,Paket,coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point,case when coalesce(parentstok,'0')='' then '0' else coalesce(parentstok,'0') end parentstok,coalesce(parentnoitem,0) parentnoitem,disc1,disc2,disc3,disc4,discvaluepost FROM TempDetailSO t left outer join MasterPaket m on m.Kode=t.Paket and m.branch='" + Login_Activity.branch + "', Barang b WHERE t.paket='_' and t.Brg=b.Kode AND t.KodeNota = '" + mSO + "' and parentstok='1' and parentnoitem in (select noitem from tempdetailso t where t.brg='" + waktu + "' and t.keterangan='" + keterangan + "' AND t.KodeNota = '" + mSO + "'and t.noitem=" + cekNoItem + " )" +
                                "   UNION  " +
                                "  select t.JenisPekerjaan,Jml,t.HrgSatuan as Harga,t.Keterangan,'MODIFIER' STATUS,j.JenisPekerjaan KeteranganProduk,j.Gambar,t.NoItem,2 jenis,j.NoPerkiraan,Disc,Paket,coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point,case when coalesce(parentstok,'0')='' then '0' else coalesce(parentstok,'0') end parentstok,coalesce(parentnoitem,0) parentnoitem,disc1,disc2,disc3,disc4,discvaluepost FROM TempDetailSONonStok t join JenisPekerjaan j on t.JenisPekerjaan=j.Kode  left outer join MasterPaket m on m.Kode=t.Paket and m.Branch=j.Branch WHERE t.paket='_' and t.KodeNota = '" + mSO + "' AND j.Branch='" + Login_Activity.branch + "' and parentstok='1' and parentnoitem in (select noitem from tempdetailso t where t.brg='" + waktu + "' and t.keterangan='" + keterangan + "' AND t.KodeNota = '" + mSO + "' and t.noitem=" + cekNoItem + " )  ";
                    }
                } else {
                    if (!modifier) {
                        // For non-stock lines the ranking is reversed: URUTAN 1 is the row at
                        // cekNoItem with matching keterangan, and URUTAN 2 is any other matching
                        // row that is not a modifier parent. The exact row therefore wins when it
                        // exists.
                        query = "  SELECT FIRST 1 * FROM (" +
                                "  select t.JenisPekerjaan,Jml,t.HrgSatuan as Harga,t.Keterangan,'ITEM' STATUS,j.JenisPekerjaan KeteranganProduk,j.Gambar,t.NoItem,2 jenis,j.NoPerkiraan,Disc,Paket,coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point,case when coalesce(parentstok,'0')='' then '0' else coalesce(parentstok,'0') end parentstok,coalesce(parentnoitem,0) parentnoitem,disc1,disc2,disc3,disc4,discvaluepost,1 URUTAN FROM TempDetailSONonStok t join JenisPekerjaan j on t.JenisPekerjaan=j.Kode  left outer join MasterPaket m on m.Kode=t.Paket and m.Branch=j.Branch WHERE t.paket='_' and t.keterangan='" + keterangan + "' and t.jenispekerjaan='" + waktu + "' and t.KodeNota = '" + mSO + "' AND j.Branch='" + Login_Activity.branch + "' and t.noitem=" + cekNoItem + "" +
                                "   UNION   " +
                                "select t.JenisPekerjaan,Jml,t.HrgSatuan as Harga,t.Keterangan,'ITEM' STATUS,j.JenisPekerjaan KeteranganProduk,j.Gambar,t.NoItem,2 jenis,j.NoPerkiraan,Disc,Paket,coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point,case when coalesce(parentstok,'0')='' then '0' else coalesce(parentstok,'0') end parentstok,coalesce(parentnoitem,0) parentnoitem,disc1,disc2,disc3,disc4,discvaluepost,2 URUTAN FROM TempDetailSONonStok t join JenisPekerjaan j on t.JenisPekerjaan=j.Kode  left outer join MasterPaket m on m.Kode=t.Paket and m.Branch=j.Branch WHERE t.paket='_' and t.keterangan='" + keterangan + "' and  t.jenispekerjaan='" + waktu + "' and t.KodeNota = '" + mSO + "' AND j.Branch='" + Login_Activity.branch + "' and t.noitem NOT IN ( select tds.parentnoitem from tempdetailso tds where tds.parentnoitem = t.noitem and tds.parentstok='0' UNION select tdsn.parentnoitem from tempdetailsononstok tdsn where tdsn.parentnoitem = t.noitem and tdsn.parentstok='0'))" +
                                " a ORDER BY a.URUTAN asc ";
                    } else {
                        // Returns the non-stock row at cekNoItem, matched by code without a
                        // keterangan filter, plus the modifiers from both temp tables that are
                        // linked to it by parentstok '0'.
                        query = "  select t.JenisPekerjaan,Jml,t.HrgSatuan as Harga,t.Keterangan,'ITEM' STATUS,j.JenisPekerjaan KeteranganProduk,j.Gambar,t.NoItem,2 jenis,j.NoPerkiraan,Disc,Paket,coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point,case when coalesce(parentstok,'0')='' then '0' else coalesce(parentstok,'0') end parentstok,coalesce(parentnoitem,0) parentnoitem,disc1,disc2,disc3,disc4,discvaluepost FROM TempDetailSONonStok t join JenisPekerjaan j on t.JenisPekerjaan=j.Kode  left outer join MasterPaket m on m.Kode=t.Paket and m.Branch=j.Branch WHERE t.paket='_' and t.jenispekerjaan='" + waktu + "' and t.KodeNota = '" + mSO + "' AND j.Branch='" + Login_Activity.branch + "' and t.noitem=" + cekNoItem + "" +
                                "   UNION " +
                                "   select t.Brg,t.Jml,t.HrgSatuan as Harga,t.Keterangan,'MODIFIER' STATUS,b.Keterangan KeteranganProduk,b.Gambar,t.NoItem,1 jenis,'' NoPerkiraan,Disc,Paket,coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point,case when coalesce(parentstok,'0')='0' then '' else coalesce(parentstok,'0') end parentstok,coalesce(parentnoitem,0) parentnoitem,disc1,disc2,disc3,disc4,discvaluepost FROM TempDetailSO t left outer join MasterPaket m on m.Kode=t.Paket and m.branch='" + Login_Activity.branch + "', Barang b WHERE t.paket='_' and t.Brg=b.Kode AND t.KodeNota = '" + mSO + "' and parentstok='0' and parentnoitem in (select noitem from tempdetailsononstok t where t.jenispekerjaan='" + waktu + "' and t.keterangan='" + keterangan + "' AND t.KodeNota = '" + mSO + "' and t.noitem=" + cekNoItem + " )" +
                                "   UNION " +
                                "   select t.JenisPekerjaan,Jml,t.HrgSatuan as Harga,t.Keterangan,'MODIFIER' STATUS,j.JenisPekerjaan KeteranganProduk,j.Gambar,t.NoItem,2 jenis,j.NoPerkiraan,Disc,Paket,coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point,case when coalesce(parentstok,'0')='' then '0' else coalesce(parentstok,'0') end parentstok,coalesce(parentnoitem,0) parentnoitem,disc1,disc2,disc3,disc4,discvaluepost FROM TempDetailSONonStok t join JenisPekerjaan j on t.JenisPekerjaan=j.Kode  left outer join MasterPaket m on m.Kode=t.Paket and m.Branch=j.Branch WHERE t.paket='_' and t.KodeNota = '" + mSO + "' AND j.Branch='" + Login_Activity.branch + "' and parentstok='0' and parentnoitem in (select noitem from tempdetailsononstok t where t.jenispekerjaan='" + waktu + "' and t.keterangan='" + keterangan + "' AND t.KodeNota = '" + mSO + "' and t.noitem=" + cekNoItem + " )  ";
                    }
                }
            }
        }

        // An empty query counts as success without any request; otherwise sukses comes from the
        // reply.
        if (query.equals("")){
            sukses = true;
        } else {
            String hasil = kirimQuery(query);
            setSuksesDariHasil(hasil);
            try {
                result.clear();
                JSONObject jso = new JSONObject(hasil);
                jso = new JSONObject(jso.getString("omega"));
                // results may be an array or, through the fallback, a single object. Rows that
                // getDetailPesananScrollItem cannot convert are dropped.
                try {
                    JSONArray jsonArray = jso.getJSONArray("results");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ScrollPesananItem itemPesanan = getDetailPesananScrollItem(jsonArray.getJSONObject(i));
                        if (itemPesanan != null) {
                            result.add(itemPesanan);
                        }
                    }
                } catch (Exception e) {
                    ScrollPesananItem itemPesanan = getDetailPesananScrollItem(jso.getJSONObject("results"));
                    if (itemPesanan != null) {
                        result.add(itemPesanan);
                    }
                }
            } catch (Exception e) {
                Log.e("error getListPesanan", e.getMessage());
            }
        }

        return result;
    }

    /**
     * Converts one temp row into a ScrollPesananItem using the constructor's positional arguments;
     * the two "" arguments are fixed. Numeric columns are parsed here, so an empty point or
     * parentstok makes the row fail. Any missing key or parse error is logged and returns null,
     * which callers skip.
     */
    private ScrollPesananItem getDetailPesananScrollItem(JSONObject jso) {
        ScrollPesananItem pesanan = null;
        try {
            pesanan = new ScrollPesananItem(
                    jso.getString("brg"),
                    jso.getString("jml"),
                    jso.getString("harga"),
                    jso.getString("keterangan"),
                    Integer.parseInt(jso.getString("jenis")),
                    jso.getString("noperkiraan"),
                    jso.getString("paket"),
                    jso.getString("keteranganpaket"),
                    jso.getString("jmlpaket"),
                    jso.getString("hargapaket"),
                    "",
                    Double.parseDouble(jso.getString("point")),
                    Integer.parseInt(jso.getString("parentstok")),
                    Integer.parseInt(jso.getString("parentnoitem")),
                    "",
                    Double.parseDouble(jso.getString("disc1")),
                    Double.parseDouble(jso.getString("disc2")),
                    Double.parseDouble(jso.getString("disc3")),
                    Double.parseDouble(jso.getString("disc4")),
                    Double.parseDouble(jso.getString("discvaluepost")),
                    ((jso.getString("status").equals("MODIFIER"))?1:0),
                    Integer.parseInt(jso.getString("noitem")));
        } catch (Exception e) {
            Log.e("error getdata", e.getMessage());
            pesanan = null;
        }
        return pesanan;
    }

    /**
     * Lists every line of the order for the guest menu: unsaved temp rows marked 'BARU' and saved
     * rows marked 'LAMA', both stock and non-stock, newest WaktuPesan first. Each row is 19
     * strings built by getDetailPesanan. UNION also merges duplicate rows across the four sets.
     */
    public ArrayList<ArrayList<String>> getListPesananGuestMenu(String mSQL) {
        ArrayList<ArrayList<String>> result = new ArrayList<>();
        mSQL = sqlText(mSQL);
        String query = "" +
                "  select a.* from (" +
                "   select t.Brg,t.Jml,t.HrgSatuan as Harga,t.Keterangan,'BARU' STATUS,b.Keterangan KeteranganProduk,b.Gambar," +
                "t.NoItem,1 jenis,'' NoPerkiraan,Disc,Paket,coalesce(m.Keterangan,'') KeteranganPaket," +
                "JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)" +
                "+coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point,case when coalesce(parentstok,0)='' then 0 else coalesce(parentstok,0) end parentstok,coalesce(parentnoitem,0) parentnoitem" +
                " FROM TempDetailSO t left outer join MasterPaket m on m.Kode=t.Paket and m.branch='" + Login_Activity.branch + "'," +
                " Barang b WHERE t.Brg=b.Kode AND t.KodeNota = '" + mSQL + "' " +
                "   UNION   " +
                " select d.Brg,d.Jml,d.HrgSatuan as Harga,d.Keterangan,'LAMA' STATUS,b.Keterangan KeteranganProduk,b.Gambar," +
                "d.NoItem,1 jenis,'' NoPerkiraan,Disc,Paket,coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket," +
                "(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)" +
                "+coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point,case when coalesce(parentstok,0)='' then 0 else coalesce(parentstok,0) end parentstok,coalesce(parentnoitem,0) parentnoitem " +
                "FROM DetailSO d left outer join MasterPaket m on m.Kode=d.Paket and m.branch='" + Login_Activity.branch + "', " +
                "Barang b WHERE d.Brg=b.Kode AND d.KodeNota = '" + mSQL + "' " +
                "   UNION   " +
                " select t.JenisPekerjaan,Jml,t.HrgSatuan as Harga,t.Keterangan,'BARU' STATUS," +
                "j.JenisPekerjaan KeteranganProduk,j.Gambar,t.NoItem,2 jenis,j.NoPerkiraan,Disc,Paket," +
                "coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)" +
                "+coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point," +
                "case when coalesce(parentstok,0)='' then 0 else coalesce(parentstok,0) end parentstok," +
                "coalesce(parentnoitem,0) parentnoitem " +
                "FROM TempDetailSONonStok t join JenisPekerjaan j on t.JenisPekerjaan=j.Kode " +
                " left outer join MasterPaket m on m.Kode=t.Paket and m.Branch=j.Branch " +
                "WHERE  t.KodeNota = '" + mSQL + "' AND j.Branch='" + Login_Activity.branch + "' " +
                "   UNION   " +
                " select d.JenisPekerjaan,Jml,d.HrgSatuan as Harga,d.Keterangan,'LAMA' STATUS,j.JenisPekerjaan KeteranganProduk,j.Gambar,d.NoItem,2 jenis,j.NoPerkiraan,Disc,Paket,coalesce(m.Keterangan,'') KeteranganPaket,JmlPaket,(coalesce((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)+coalesce((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'  and kode = m.Kode),0)) HargaPaket,WaktuPesan,point,case when coalesce(parentstok,0)='' then 0 else coalesce(parentstok,0) end parentstok,coalesce(parentnoitem,0) parentnoitem FROM DetailSONonStok d join JenisPekerjaan j on d.JenisPekerjaan=j.Kode  left outer join MasterPaket m on m.Kode=d.Paket and m.Branch=j.Branch WHERE  d.KodeNota = '" + mSQL + "' AND j.Branch='" + Login_Activity.branch + "'    ) a ORDER BY a.WaktuPesan DESC " +
                "";
        String hasil = kirimQuery(query);
        setSuksesDariHasil(hasil);
        try {
            result.clear();
            JSONObject jso = new JSONObject(hasil);
            jso = new JSONObject(jso.getString("omega"));
            // In the array path, each row is added as getDetailPesanan returns it, even if the
            // copy stopped early; only the single-object fallback skips an empty list.
            try {
                JSONArray jsonArray = jso.getJSONArray("results");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ArrayList<String> itemPesanan = getDetailPesanan(jsonArray.getJSONObject(i));
                    result.add(itemPesanan);
                }
            } catch (Exception e) {
                ArrayList<String> itemPesanan = getDetailPesanan(jso.getJSONObject("results"));
                if (itemPesanan.size() > 0) {
                    result.add(itemPesanan);
                }
            }
        } catch (Exception e) {
            Log.e("error getListPesanan", e.getMessage());
        }
        return result;
    }

    /**
     * Copies 19 columns in a fixed order. The first missing key ends the copy and the entries
     * gathered so far are returned, so callers may receive a shorter list.
     */
    private ArrayList<String> getDetailPesanan(JSONObject jso) {
        ArrayList<String> itemPesanan = new ArrayList<>();
        try {
            itemPesanan.add(jso.getString("brg"));
            itemPesanan.add(jso.getString("jml"));
            itemPesanan.add(jso.getString("harga"));
            itemPesanan.add(jso.getString("keterangan"));
            itemPesanan.add(jso.getString("status"));
            itemPesanan.add(jso.getString("keteranganproduk"));
            itemPesanan.add(jso.getString("gambar"));
            itemPesanan.add(jso.getString("noitem"));
            itemPesanan.add(jso.getString("jenis"));
            itemPesanan.add(jso.getString("noperkiraan"));
            itemPesanan.add(jso.getString("disc"));
            itemPesanan.add(jso.getString("paket"));
            itemPesanan.add(jso.getString("keteranganpaket"));
            itemPesanan.add(jso.getString("jmlpaket"));
            itemPesanan.add(jso.getString("hargapaket"));
            itemPesanan.add(jso.getString("waktupesan"));
            itemPesanan.add(jso.getString("point"));
            itemPesanan.add(jso.getString("parentstok"));
            itemPesanan.add(jso.getString("parentnoitem"));
        } catch (Exception e) {

        }
        return itemPesanan;
    }

    /**
     * Gets the table group names of the current branch category with GET /meja/listgrup; rows
     * without grup are skipped. The reply does not pass through setSuksesDariHasil, so sukses
     * keeps its earlier value.
     */
    public ArrayList<String> listGrupMeja() {
        ArrayList<String> listMaster = new ArrayList<>();
        FungsiAksesWebServer webServer = new FungsiAksesWebServer();
        ArrayList<ParameterPOSTItems> params = new ArrayList<>();
        String urlServer = "http://" + Setting_variabel_OC.ipServerOffline + ":9019/meja/listgrup?cabang=" + Login_Activity.kodeKat;
        String hasil = webServer.kirimKeWebService(urlServer, params, null, 0, "GET");
        Log.e("hasil ", hasil);
        try {
            listMaster.clear();
            getDataFromAPI(hasil, new InterfaceGetJSON() {
                @Override
                public void getJsonObject(JSONObject c) {
                    try {
                        String item = c.getString("grup");
                        listMaster.add(item);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            Log.e("error get list meja", e.getMessage());
        }
        Log.e("hasil", hasil);
        return listMaster;
    }

    /**
     * Lists the tables of a group through GET /meja/list, passing the current epoch as tgl. Each
     * table becomes 27 strings: the server fields in a fixed order, plus an empty string at index
     * 24 and "01" at index 26. A table missing any field is skipped.
     */
    public ArrayList<ArrayList<String>> listMeja(String groupMeja) {
        ArrayList<ArrayList<String>> listMaster = new ArrayList<>();
        // groupMeja is concatenated into the URL as is, so "%" and the empty string are both
        // replaced by "%25", the URL encoding of a percent sign.
        if (groupMeja.equals("%")) {
            groupMeja = "%25";
        } else if (groupMeja.equals("")) {
            groupMeja = "%25";
        }
        FungsiAksesWebServer webServer = new FungsiAksesWebServer();
        ArrayList<ParameterPOSTItems> params = new ArrayList<>();
        String urlServer = "http://" + Setting_variabel_OC.ipServerOffline + ":9019/meja/list?tgl=" + FungsiUmum.getEpoch() + "&grup="
                + groupMeja + "&cabang=" + Login_Activity.kodeKat;
        String hasil = webServer.kirimKeWebService(urlServer, params, null, 0, "GET");
        setSuksesDariHasil(hasil);
        try {
            listMaster.clear();
            getDataFromAPI(hasil, new InterfaceGetJSON() {
                @Override
                public void getJsonObject(JSONObject c) {
                    try {
                        ArrayList<String> item = new ArrayList<>();
                        item.add(c.getString("gabungrentobject"));
                        item.add(c.getString("kode"));
                        item.add(c.getString("norentobject"));
                        item.add(c.getString("kodenota"));
                        item.add(c.getString("jammulai"));
                        item.add(c.getString("statusrentobject"));
                        item.add(c.getString("jamakhir"));
                        item.add(c.getString("cust"));
                        item.add(c.getString("kodenotacust"));
                        item.add(c.getString("aliaspelanggan"));
                        item.add(c.getString("statuscetak"));
                        item.add(c.getString("kapasitas"));
                        item.add(c.getString("kapasitas2"));
                        item.add(c.getString("pkp"));
                        item.add(c.getString("namacust"));
                        item.add(c.getString("status"));
                        item.add(c.getString("pelanggan"));
                        item.add(c.getString("isbooking"));
                        item.add(c.getString("iscustcome"));
                        item.add(c.getString("norangka"));
                        item.add(c.getString("nopol"));
                        item.add(c.getString("brand"));
                        item.add(c.getString("keteranganunit"));
                        item.add(c.getString("exclusionunit"));
                        item.add("");
                        item.add(c.getString("norefdraftso"));
                        item.add("01");
                        listMaster.add(item);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            Log.e("error get list meja", e.getMessage());
        }
        Log.e("hasil", hasil);
        return listMaster;
    }

    /**
     * Shows the last server error followed by ". " and the retry text, or the generic
     * offline-failure message when pesanError is empty. It depends on the previous request having
     * set pesanError.
     */
    public void showDialogError(InterfaceUmum.interfaceDialogYESNO interfaceYESNO) {
        String pesan = pesanError;
        if (pesanError.equals("")) {
            pesan = ctx.getResources().getString(R.string.pesan_jika_kirim_api_gagal_gm_offline);
        } else {
            pesan += ". " + ctx.getResources().getString(R.string.pesan_ulangi_proses);
        }
        FungsiDialog.dialogYESNOCustomPesanCancelableFalse(pesan,
                ctx, interfaceYESNO);
    }

    /**
     * Runs the GUESTMENU_DELETE procedure for one order line, identified by order code, item code,
     * noitem, keterangan and jenis; deletAll is sent as '1' or '0'. The outcome is available only
     * through getSukses.
     */
    public void deleteItem(String mSQL, String mKode, int noItem, String ket, int jenis, boolean deletAll) {
        String del = " select * from GUESTMENU_DELETE('"+sqlText(mSQL) +"','"+ sqlText(mKode) +"',"+ noItem+",'"+sqlText(ket)+"','"+jenis+"','"+((deletAll)?1:0)+"') a ";
        String query = kirimQueryWithExec1(del);
        setSuksesDariHasil(query);
    }

    /**
     * Overwrites the quantity of one temp row: the stock table when jenis is 1, the non-stock
     * table otherwise. The double is written as Java prints it, so 2.0 becomes '2.0'. Only sukses
     * reports the result.
     */
    public void updateJmlModifier(double jml, int jenis, String mSQL, String mKode, int noItem) {
        mSQL = sqlText(mSQL);
        mKode = sqlText(mKode);
        String query;
        if (jenis == 1) {
            query = "update tempdetailso set jml='" + jml + "' where Kodenota='" + mSQL + "' and Brg = '" + mKode + "' AND NoItem = '" + noItem + "'";
        } else {
            query = "update tempdetailsononstok set jml='" + jml + "' where Kodenota='" + mSQL + "' and Jenispekerjaan = '" + mKode + "' AND NoItem = '" + noItem + "'";
        }
        kirimQuery(query);
    }

    /**
     * Lifts NoItem and ParentNoItem of every temp row of the order by 1000, so parent links stay
     * aligned: a parent at 3 with a modifier pointing to 3 becomes 1003, and the modifier then
     * points to 1003. The non-stock table is updated only if the stock update succeeded, and
     * sukses then reflects the second statement.
     */
    public void updateNoItemTemp(String mSQL) {
        mSQL = sqlText(mSQL);
        String mInsert = "UPDATE TempDetailSO SET NoItem=NoItem+1000, ParentNoItem=ParentNoItem+1000 WHERE KodeNota='"+mSQL+"';\n";
        String query = kirimQuery(mInsert);
        Log.e("TAG", "updateNoItemTemp:1 "+query );
        setSuksesDariHasil(query);
        if (getSukses()) {
            mInsert = "UPDATE TempDetailSONonStok SET NoItem=NoItem+1000, ParentNoItem=ParentNoItem+1000 WHERE KodeNota='"+mSQL+"';\n";
            query = kirimQuery(mInsert);
            Log.e("TAG", "updateNoItemTemp:2 "+query );
            setSuksesDariHasil(query);
        }

    }

    /**
     * Walks the results of a reply. An array calls getJson once per element; when results is a
     * single object, getJSONArray throws and that object is passed once instead. Errors in the
     * envelope are logged and no callback runs, which leaves callers with empty lists.
     */
    private void getDataFromAPI(String hasil, InterfaceGetJSON getJson) {
        try {
            JSONObject jso = new JSONObject(hasil);
            jso = new JSONObject(jso.getString("omega"));
            try {
                JSONArray jsonArray = jso.getJSONArray("results");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    getJson.getJsonObject(c);
                }
            } catch (Exception e) {
                JSONObject c = jso.getJSONObject("results");
                getJson.getJsonObject(c);
            }
        } catch (Exception ex) {
            Log.e("error getDataFromAPI", ex.getMessage());
        }
    }

    /**
     * Adds one to the order's print counter on each call, so it goes from 0 to 1 after the first
     * bill; the result is available only through getSukses.
     */
    public void updateStatusCetakPrintBill(String kodeNota) {
        String query = "Update masterso set statuscetak=statuscetak+1 where kodenota='"+sqlText(kodeNota)+"' ";

        kirimQuery(query);
    }

    /**
     * Runs SendingCallWaitress on the thread-pool executor, so it can run alongside other
     * AsyncTasks instead of queuing behind them on the default serial executor.
     */
    public void prosesCallWaitress(String namameja) {
        new SendingCallWaitress(namameja).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void addItemGuestMenu() {
    }

    /**
     * Sends the call-waitress notification off the UI thread. onPreExecute shows a progress dialog
     * and doInBackground posts the message. onPostExecute then dismisses the dialog and either
     * warns about the failure or starts a one-minute cooldown on the call button. Its own sukses
     * field shadows the outer one.
     */
    private class SendingCallWaitress extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        boolean sukses = false;
        String noMeja = "";

        public SendingCallWaitress(String noMeja) {
            this.noMeja = noMeja;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Sending to waitress. Please wait...");
            pDialog.setIndeterminate(false);
            // setCancelable(false) keeps the dialog on screen until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Exceptions are caught here so that onPostExecute always runs with a definite
                // flag.
                sukses = sendNotifCallWaitress(noMeja);
            } catch (Exception ex) {
                Log.e("error callwaitress", "sendNotifCallWaitress", ex);
                sukses = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if (!sukses) {
                FungsiDialog.pesan_peringatan(ctx.getResources().getString(R.string.pesan_jika_kirim_api_gagal_gm_offline), false, "INFORMATION", ctx);
                return;
            }
            // These casts require ctx to be an Activity whose current layout contains txt_waitres
            // and rl_btn_call_waitress.
            final TextView txt_timer = (TextView) ((Activity) ctx).findViewById(R.id.txt_waitres);
            final RelativeLayout rl_btn_call_waitress = (RelativeLayout) ((Activity) ctx).findViewById(R.id.rl_btn_call_waitress);
            // The button stays disabled and grey until the countdown ends, allowing one call per
            // minute.
            rl_btn_call_waitress.setEnabled(false);
            rl_btn_call_waitress.setBackground(ctx.getResources().getDrawable(R.drawable.lingkaran_abu));
            InterfaceUmum.onTimeOut iTimer=new InterfaceUmum.onTimeOut() {
                @Override
                public void onFinish() {
                    txt_timer.setText("Call Waitress");
                    rl_btn_call_waitress.setEnabled(true);
                    rl_btn_call_waitress.setBackground(ctx.getResources().getDrawable(R.drawable.lingkaran_oranye));
                }

                @Override
                public void onUpdate(String update) {
                    txt_timer.setText(update);
                }
            };
            // The countdown runs for 60000 ms with 1000 ms ticks; onFinish restores the label
            // text, enables the button and sets its orange background.
            FungsiCountDown g=new FungsiCountDown(60000, 1000,iTimer, ctx, "%02d min, %02d sec", 1);
            g.start();
            FungsiDialog.pesan_peringatan("Message has been sent, Waitress will be coming soon.", false, "INFORMATION", ctx);
        }
    }

    /**
     * Posts the call-waitress message resource, followed by the table name, to /notif, and returns
     * the outer sukses as set from the reply. Because it runs on a background thread, it writes
     * the shared sukses and pesanError fields while other calls on the same instance may also be
     * using them.
     */
    private boolean sendNotifCallWaitress(String noMeja) {
        FungsiAksesWebServer webServer = new FungsiAksesWebServer();
        ArrayList<ParameterPOSTItems> params = new ArrayList<>();
        params.add(new ParameterPOSTItems("message", ctx.getResources().getString(R.string.pesan_call_waitress)+" "+noMeja));
        String urlServer = "http://" + Setting_variabel_OC.ipServerOffline + ":9019/notif ";
        String hasil = webServer.kirimKeWebService(urlServer, params, null, 3, "POST");
        setSuksesDariHasil(hasil);
        Log.e("hasil", hasil);
        return sukses;
    }

    /**
     * Per-row callback used by getDataFromAPI; the implementations in this class catch their own
     * exceptions and skip rows they cannot read.
     */
    private interface InterfaceGetJSON {
        public void getJsonObject(JSONObject c);
    }
}
