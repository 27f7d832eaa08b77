package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.api.GoogleApiClient;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemPesanan;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenuDiskon;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Payment-estimate screen. It loads a note's cash and discount totals, prints through the
 * ePOS-Print library, reads customer points and sends the table's order to the customer view.
 */
public class ActivityPembayaranEstimate extends AbstractPINGKeCustView implements 
        InterfacePrint.InterfacePengirimProsesPrint,
        StatusChangeEventListener, BatteryStatusChangeEventListener,
        InterfaceKirimACP4Digit, InterfaceTMoney.pembayaranTMoney,
        InterfaceKoperasiPay.pembayaranKoperasiPay,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {


    class ProsesApi extends AsyncTask<String, String, String> {
        HashMap<String, String> value;
        String urlApi, responseApi;
        int type;
        InterfaceUmum.interApi interApi;

        public ProsesApi(int type, String urlApi, String responseApi, InterfaceUmum.interApi interApi, HashMap<String, String> value) {
            this.type = type;
            this.urlApi = urlApi;
            this.responseApi = responseApi;
            this.interApi = interApi;
            this.value = value;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        @Override
        protected String doInBackground(String... strings) {
            return null;
        }
    }


    private android.app.Activity mActivity;
    Context mContext;
    double PajakPOSRetail;
    boolean PriceListIncPPn, loadAwalKirimCustView;
    String kodeNota, kodeCust, address, tipe_print, state_print, kodeMeja;
    Print printer;
    private SQLiteDatabase db = null;
    TextView txt_discount, txt_cash;
    boolean isPPN;
    String email_user;
    boolean pkp;

    /**
     * Doubles single quotes so the value can sit inside a '...' SQL literal, for example O'Neil
     * becomes O''Neil. A null input returns null, which string concatenation writes as the text
     * null.
     */
    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * The single-argument constructor leaves width and height at 0. They are used only when
     * state_print is "GAMBAR".
     */
    class PrintStrukUSB extends AsyncTask<String, String, String> {
        String address;
        int width = 0, height = 0;
        ProgressDialog pDialog;
        boolean sukses = false;

        public PrintStrukUSB(String address) {
            this.address = address;
        }

        public PrintStrukUSB(String address, int width, int height) {
            this.address = address;
            this.width = width;
            this.height = height;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mActivity);
            pDialog.setMessage("Printing. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // intType stays 0 unless tipe_print is "USB". Only the USB printer row gets the
                // new address.
                int intType = 0;
                if (tipe_print.equals("USB")) {
                    db.execSQL("update printer set Address=? where tipe='USB'", new Object[]{address});
                    intType = Print.DEVTYPE_USB;
                }

                // If construction throws, printer stays null and openPrinter below throws. The
                // outer catch turns that into a failed print.
                if (printer == null)
                    try {
                        printer = new Print(mContext);
                    } catch (Exception e) {

                    }
                printer.openPrinter(intType, address, Print.FALSE, 1000);

                Log.e("state_print", state_print);


                if (state_print.equals("STRUK"))
                    printStruk();
                else if (state_print.equals("GAMBAR"))
                    printImage(width, height);


                sukses = true;

            } catch (Exception e) {
                sukses = false;
                closePrinter();
            }
            return null;

        }

        void closePrinter() {
            try {
                printer.closePrinter();
            } catch (Exception e) {

            }
            printer = null;
        }

        /**
         * On failure only the dialog is closed: no success dialog appears and no receipt follows.
         */
        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            if (sukses) {
                // An image print is a first step. The printer is closed and state_print is set to
                // STRUK before cekprint is called, so anything cekprint starts takes the receipt
                // branch.
                if (state_print.equals("GAMBAR")) {
                    try {
                        printer.closePrinter();
                        printer = null;
                    } catch (Exception e) {
                        printer = null;
                    }
                    state_print = "STRUK";

                    cekprint();
                } else {

                    dialogTransaksiSukses();
                }
            }
        }
    }


    class GetPoint extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        Double point = 0.0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mActivity);
            pDialog.setMessage("Getting point. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // The select reads #kategori, so it must follow the getQueryKategori() text in the
                // same batch. The Branch+'%' pattern matches customer codes that start with the
                // branch.
                String query = FungsiGetQuery.getQueryKategori() +
                        " select p.SaldoAkhir\n" +
                        "  from PeriodePelangganPoint p, #kategori k, MstPeriode m\n" +
                        "  where p.Kode like k.Branch+'%'\n" +
                        "  and p.Kode='" + sqlLiteral(kodeCust) + "'\n" +
                        "  and k.tgltransaksi between m.TglMulai and m.TglAkhir\n" +
                        "  and m.Kode=p.Periode\n";

                ResultSet rs = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);
                // If several periods match, the last row's balance wins. With no rows or an error,
                // point stays 0.0 and the dialog shows 0.
                while (rs.next()) {
                    point = rs.getDouble(1);

                }
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            showDialogPoint(point);
        }
    }


    class GetPembayaranEstimate extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String cash, discount;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mActivity);
            pDialog.setMessage("Getting Payment Estimate. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            Log.e("cek ", "Pembayaran Estimate");
            try {
                String query = "select TunaiPiutang, BiayaPiutang, PotonganPiutang, DebitPiutang, CreditPiutang, KembalianPiutang, SelisihLebihBayarPiutang, BankDebitPiutang, BankKreditPiutang, NoKartuDebitPiutang, NoKartuKreditPiutang, KartuDebitSetorKeBankPiutang, KartuKreditSetorKeBankPiutang, KartuKreditExpiredDatePiutang, KlaimPiutang, Potongan from MasterSO where KodeNota ='" + sqlLiteral(kodeNota) + "'";
                ResultSet rs = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);
                // Only TunaiPiutang (column 1) and PotonganPiutang (column 3) are used. They are
                // formatted with US grouping, for example 1234567.5 becomes "1,234,567.5", and at
                // most three decimals are shown.
                if (rs.next()) {
                    cash = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(rs.getString(1)));
                    discount = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(rs.getString(3)));
                }
                Log.e("s", "Selesai cek estimate");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            // views may only be updated on the UI thread
            if (cash != null)
                txt_cash.setText(cash);
            if (discount != null)
                txt_discount.setText(discount);
        }
    }


    class Kirim_ACP_Order extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e("proses print", "show dialog");

        }


        @Override
        protected String doInBackground(String... strings) {
            try {
                // Nothing is sent when no customer-view email is set.
                if (!Setting_variabel_OC.email_CustView.equals("")) {
                    ArrayList<ItemPesanan> pesanans = new ArrayList<>();
                    ArrayList<ItemPesanan> pesanansNew = new ArrayList<>();
                    pesanansNew.addAll(pesanans);
                    pesanans.clear();
                    Cursor cursor = db.rawQuery("SELECT p.KodeMenu, p.KodeMeja, p.Jumlah, p.harga, p.Nama, p.LinkImage, p.simpan, p.keterangan, p.noItem, p.PictColor, disc1,disc2,disc3,discvaluepost,p.BrgPPN,p.jenis,disc4,KodePaket,NamaPaket,JmlPaket,HargaPaket,WaktuPesan,NoDO,ParentStok,ParentNoItem,satuan, p.VoucherBarang, IFNULL(p.rasio, 1.0) rasio FROM pesanan p WHERE p.kodeMeja=? ORDER BY WaktuPesan DESC", new String[]{String.valueOf(kodeMeja)});
                    FungsiUmum fungsiUmum = new FungsiUmum(mContext);
                    // Rows come newest first (WaktuPesan DESC). A row whose quantity column reads
                    // exactly "0" is skipped. Any other text, such as "0.0", is kept.
                    while (cursor.moveToNext()) {
                        double harga = cursor.getDouble(3), hargatrue = cursor.getDouble(3);
                        FungsiUmum fungsi = new FungsiUmum(mContext);
                        // The last argument of 1 makes getHargaDisc and getSubDisc describe a
                        // single unit, not the line total. The undiscounted price is passed
                        // separately as hargatrue.
                        fungsi.hitungDiskon(harga, cursor.getDouble(10), cursor.getDouble(11), cursor.getDouble(12), cursor.getDouble(16), cursor.getDouble(13), PriceListIncPPn, PajakPOSRetail, cursor.getInt(14), isPPN, 1);
                        double hargadisc = fungsi.getHargaDisc();
                        Log.e("kodebrg;Paket", cursor.getString(0) + ";" + cursor.getString(14) + ";" + cursor.getString(2) + ";" + cursor.getString(7));
                        if (!cursor.getString(2).equals("0")) {
                            Log.e("kodebrg;Paket", cursor.getString(0) + ";" + cursor.getString(14) + ";" + cursor.getString(2) + ";" + cursor.getString(7));
                            Log.e("waktupesan " + cursor.getString(4), cursor.getString(21));
                            ItemPesanan itemPesanan = new ItemPesanan(cursor.getString(0), cursor.getDouble(2) + "", hargadisc + "", fungsiUmum.getImageEx(cursor.getString(5)), cursor.getString(4), cursor.getInt(6), cursor.getString(7), kodeMeja, cursor.getInt(8), cursor.getInt(15) /*jenis*/, cursor.getString(17)/*kodepaket*/, cursor.getString(18)/*namapaket*/, cursor.getDouble(19)/*jmlpaket*/, cursor.getDouble(20)/*hargapaket*/, cursor.getString(22)/*NoDO*/, cursor.getInt(23)/*ParentStok*/, cursor.getInt(24)/*ParentNoItem*/, cursor.getString(25)/*satuan*/, cursor.getInt(14)/*BrgPPN*/, fungsi.getSubDisc(), hargatrue, cursor.getString(26)/*VoucherBarang*/, cursor.getDouble(27)/*rasio*/);
                            itemPesanan.setColor(cursor.getInt(9));
                            itemPesanan.setDisc1(cursor.getDouble(10));
                            itemPesanan.setDisc2(cursor.getDouble(11));
                            itemPesanan.setDisc3(cursor.getDouble(12));
                            itemPesanan.setDisc4(cursor.getDouble(16));
                            itemPesanan.setDiscValuePost(cursor.getDouble(13));
                            pesanans.add(itemPesanan);
                        }
                    }
                    cursor.close();

                    ArrayList<ItemPesanan> dataTemp = new ArrayList<>();
                    ArrayList<ItemPesanan> dataTempNew = new ArrayList<>();
                    // Groups the rows: each top-level item (parent no-item 0) is followed by its
                    // children, meaning rows whose parent no-item equals its no-item and whose
                    // parent-stock flag is 1 when the parent's jenis is 1, otherwise 0. A child
                    // can be listed under more than one parent if no-items repeat.
                    for (int x = 0; x < pesanans.size(); x++) {
                        if (pesanans.get(x).getparentnoitem() == 0) {
                            dataTemp.add(pesanans.get(x));
                            for (int y = 0; y < pesanans.size(); y++) {
                                int parentstok = 0;
                                if (pesanans.get(x).getJenis() == 1) parentstok = 1;
                                else if (pesanans.get(x).getJenis() == 0) parentstok = 0;
                                if (pesanans.get(y).getparentnoitem() == pesanans.get(x).getNoItem()
                                        && pesanans.get(y).getparentstok() == parentstok)
                                    dataTemp.add(pesanans.get(y));
                            }
                        }
                    }
                    // For each grouped entry, removes one matching row (same no-item, code and
                    // jenis), scanning from the end. What stays in pesanans is every row that was
                    // not grouped, such as children whose parent was not found.
                    for (int x = 0; x < dataTemp.size(); x++) {
                        for (int y = pesanans.size() - 1; y >= 0; y--) {
                            if (pesanans.get(y).getNoItem() == dataTemp.get(x).getNoItem() &&
                                    pesanans.get(y).getKode().equals(dataTemp.get(x).getKode()) &&
                                    pesanans.get(y).getJenis() == dataTemp.get(x).getJenis()) {
                                Log.e("remove ", pesanans.get(y).getKode());
                                pesanans.remove(y);
                                break;
                            }
                        }
                    }
                    // The list sent out is the ungrouped rows first, then the grouped blocks in
                    // parent order. For example, with an orphan O, a parent P and its child C, the
                    // result is [O, P, C].
                    if (pesanans.size() > 0)
                        dataTempNew.addAll(pesanans);

                    pesanans.clear();
                    if (dataTempNew.size() > 0)
                        pesanans.addAll(dataTempNew);
                    pesanans.addAll(dataTemp);


                    FungsiUmum fungsi = new FungsiUmum(mContext);
                    fungsi.kirimACP(pesanans, handler_status, new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_total_semua.getText().toString()),
                            PriceListIncPPn, PajakPOSRetail, "CustomerView", isPPN);
                }
            } catch (Exception e) {
                Log.e("pesan", e.getMessage());
            }

            return null;
        }

        /**
         * This runs whether the send was skipped, failed or completed, so the initial
         * customer-view flag is always cleared and the payment is always recalculated.
         */
        @Override
        protected void onPostExecute(String s) {
            loadAwalKirimCustView = false;
            hitung_pembayaran(39);
        }
    }


    class GetPelangganUangMukaDanDepositAKhir extends AsyncTask<String, String, String> {
        String nama_pelanggan = "", noKartuKredit = "", noKartuDebit = "", namaBankKredit = "", namaBankDebit = "";
        ProgressDialog pDialog;
        String jenis;
        double tunaiDPSO = 0, kreditDPSO = 0, debitDPSO = 0, potonganDPSO = 0, uangmuka, point;
        boolean tidakSearchPelanggan = false, reloadQueryPesanan = false;
        ArrayList<ItemMenuDiskon> itemdiskon;
        int jml_voucher;
        String queryupdate;

        public GetPelangganUangMukaDanDepositAKhir(String jenis) {
            this.jenis = jenis;
        }

        /**
         * This constructor writes email_user and pkp onto the activity itself, not the task. It
         * also turns off the customer search for this run.
         */
        public GetPelangganUangMukaDanDepositAKhir(String jenis, String nama_pelanggan, String email_user, boolean pkp) {
            this.jenis = jenis;
            this.nama_pelanggan = nama_pelanggan;
            ActivityPembayaranEstimate.this.email_user = email_user;
            ActivityPembayaranEstimate.this.pkp = pkp;
            tidakSearchPelanggan = true;
        }

        public GetPelangganUangMukaDanDepositAKhir(String jenis, boolean reloadQueryPesanan) {
            this.jenis = jenis;
            this.reloadQueryPesanan = reloadQueryPesanan;
        }

        /**
         * Voucher count, discount list and update query are reset on every run, so a task's
         * results never carry over from a previous execution.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mActivity);
            pDialog.setMessage("Getting Merchant Pay. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            itemdiskon = new ArrayList<>();
            queryupdate = "";
            jml_voucher = 0;
        }

    }
    EditText edt_total_semua;
    Handler handler_status;

}
