package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.api.GoogleApiClient;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.CourierBranch;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ActivityPembayaranEstimate extends AbstractPINGKeCustView
        implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener,
        BatteryStatusChangeEventListener, InterfaceKirimACP4Digit, InterfaceTMoney.pembayaranTMoney,
        InterfaceKoperasiPay.pembayaranKoperasiPay, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private Activity mActivity;
    EditText edt_address;
    Context mContext;
    ArrayList<String> listJenisBankKreditDoku;
    List<CourierBranch> courierBranchItems;
    ArrayAdapter<CourierBranch> courierBranchItemsArrayAdapter;
    LinearLayout btn_positive;
    LinearLayout tbr_notifvouchercustomer;
    String kodeCust;
    private SQLiteDatabase db = null;
    private DatabaseHelper dbHelp = null;
    Spinner spin_courier;
    boolean bayarPakaiMerchant;
    private boolean isDeliveryBranch;
    private boolean isDeliveryBranchIdeKuliner;
    private String branchCourierIdeKuliner;
    private String cabangCourierIdeKuliner;
    private String namaCabangCourierIdeKuliner;
    private String kodeJenisPekerjaanCourierIdeKuliner;
    private String jenisPekerjaanCourierIdeKuliner;
    private double hargaOngkirCourierIdeKuliner;
    double total_bayar;

    /**
     * Counts the vouchers the customer can use at the current total and shows or hides the voucher
     * banner. Then it either confirms a merchant payment automatically or locks the delivery
     * fields for an IdeKuliner branch delivery.
     */
    class GetDeteksiAdaVoucher extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        int jml_voucher;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.pDialog = new ProgressDialog(ActivityPembayaranEstimate.this.mActivity);
            this.pDialog.setMessage("Getting Voucher. Please wait...");
            this.pDialog.setIndeterminate(false);
            this.pDialog.setCancelable(false);
            this.pDialog.show();
            this.jml_voucher = 0;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // single quotes are doubled so the branch and customer codes cannot break out of the SQL literal
                String kodeCustAman = String.valueOf(ActivityPembayaranEstimate.this.kodeCust).replace("'", "''");
                String kodeKatLiteral = String.valueOf(Login_Activity.kodeKat).replace("'", "''");
                // Drops #Kategori first so a repeated SELECT INTO on the same connection doesn't
                // fail on an existing temp table. The first branch returns branch vouchers
                // assigned to the customer whose code starts with a category Branch. The second
                // returns global vouchers matched through the customer's email. total_bayar is
                // concatenated as a Java double, so 150000 becomes "150000.0" in the SQL.
                String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori \n SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + kodeKatLiteral + "' \n " +
                        "select m.Kode, m.Title, m.Note, m.Disc, m.DiscInNominal, m.MinPurchase, m.TglMulai, m.TglAkhir \n" +
                        " from MasterPromoVoucher m, DetailPromoVoucher d, #kategori k \n" +
                        " where m.Kode=d.Kode \n" +
                        " and d.Cust='" + kodeCustAman + "' \n" +
                        " and " + FungsiGetQuery.getFungsiUntukTglTransaksi() + " between m.TglMulai and m.TglAkhir \n" +
                        " and m.Suspended=0 \n" +
                        " and d.Closed=0 \n" +
                        " and m.MinPurchase<=" + ActivityPembayaranEstimate.this.total_bayar + " \n" +
                        " and m.Kode like k.Branch+'%' \n" +
                        " and m.MataUang='IDR' \n" +
                        " UNION ALL\n" +
                        " SELECT v.Kode, v.Title, v.Note, v.Disc, v.DiscInNominal, v.MinPurchase, v.TglMulai, v.TglAkhir\n" +
                        " FROM PromoVoucherGlobal v, Pelanggan p \n" +
                        " WHERE p.Kode='" + kodeCustAman + "'\n" +
                        " AND v.Email=p.IDTTEmail\n" +
                        " AND " + FungsiGetQuery.getFungsiUntukTglTransaksi() + " BETWEEN v.TglMulai and v.TglAkhir \n" +
                        " AND v.Closed=0 \n" +
                        " AND v.MataUang='IDR' \n" +
                        " AND v.Suspended=0 \n" +
                        " AND v.MinPurchase<='" + ActivityPembayaranEstimate.this.total_bayar + "' \n" +
                        " union all \n" +
                        " select 'WITHOUT VOUCHER' Kode, 'WITHOUT VOUCHER' Title, 'WITHOUT VOUCHER' Note, 0 Disc, 0 DiscInNominal, 0 MinPurchase, getdate() TglMulai, getdate() TglAkhir ";

                ResultSet resultSet = new SQLEksekPembayaran(ActivityPembayaranEstimate.this.mContext).EksekQuery(query, 0);
                // Only the row count matters here; no column is read.
                while (resultSet.next()) {
                    this.jml_voucher++;
                }
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            this.pDialog.dismiss();
            // the 'WITHOUT VOUCHER' row is always returned, so more than one row means a real voucher exists
            if (this.jml_voucher > 1) {
                ActivityPembayaranEstimate.this.tbr_notifvouchercustomer.setVisibility(View.VISIBLE);

            } else {
                ActivityPembayaranEstimate.this.tbr_notifvouchercustomer.setVisibility(View.GONE);
            }

            // This static flag is cleared only after the voucher check finishes, in every outcome.
            FungsiDialog.showDialogPembayaran = false;

            // Merchant payment skips manual confirmation by clicking the positive button
            // programmatically.
            if(ActivityPembayaranEstimate.this.bayarPakaiMerchant){
                ActivityPembayaranEstimate.this.btn_positive.performClick();
            }else if(ActivityPembayaranEstimate.this.isDeliveryBranch && ActivityPembayaranEstimate.this.isDeliveryBranchIdeKuliner){
                ActivityPembayaranEstimate.this.edt_address.setEnabled(false);
                ActivityPembayaranEstimate.this.spin_courier.setEnabled(false);

                // The empty listener replaces any earlier one, so selecting the single preset
                // courier triggers nothing.
                ActivityPembayaranEstimate.this.spin_courier.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // The list ends with exactly one entry holding only the preset branch code and
                // name; its other fields are empty strings.
                ActivityPembayaranEstimate.this.courierBranchItems.clear();
                ActivityPembayaranEstimate.this.courierBranchItemsArrayAdapter.notifyDataSetChanged();

                ActivityPembayaranEstimate.this.courierBranchItems.add(new CourierBranch("", ActivityPembayaranEstimate.this.cabangCourierIdeKuliner, ActivityPembayaranEstimate.this.namaCabangCourierIdeKuliner, "", "", "", "", "", ""));
                ActivityPembayaranEstimate.this.courierBranchItemsArrayAdapter.notifyDataSetChanged();

                // The courier price request uses the preset IdeKuliner values, not anything the
                // user selected.
                new getHargaKurir(ActivityPembayaranEstimate.this.branchCourierIdeKuliner, ActivityPembayaranEstimate.this.cabangCourierIdeKuliner, ActivityPembayaranEstimate.this.kodeJenisPekerjaanCourierIdeKuliner, ActivityPembayaranEstimate.this.jenisPekerjaanCourierIdeKuliner, ActivityPembayaranEstimate.this.hargaOngkirCourierIdeKuliner).execute();
            }


        }
    }

    /**
     * Runs ambil_data off the UI thread behind a non-cancelable dialog.
     */
    class GetData extends AsyncTask<String, String, String> {
        String pesan = "";
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.pDialog = new ProgressDialog(ActivityPembayaranEstimate.this.mActivity);
            this.pDialog.setMessage("Please wait...");
            this.pDialog.setIndeterminate(false);
            this.pDialog.setCancelable(false);
            this.pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ActivityPembayaranEstimate.this.ambil_data();
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            this.pDialog.dismiss();
        }
    }

    /**
     * Looks for the first entry exactly equal to "Doku" (case-sensitive). If one is found, it
     * opens the discount dialog in CARI_QR_SCAN_DARI_IK mode at that index. Otherwise nothing is
     * shown.
     */
    class CekSudahBuatBankDoku extends AsyncTask<String, String, String> {
        String isi;
        ProgressDialog pDialog;
        boolean ada = false;
        /**
         * pos is meaningful only when ada is true.
         */
        int pos = 0;

        public CekSudahBuatBankDoku(String s) {
            isi = s;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.pDialog = new ProgressDialog(ActivityPembayaranEstimate.this.mActivity);
            this.pDialog.setMessage("Please wait...");
            this.pDialog.setIndeterminate(false);
            this.pDialog.setCancelable(false);
            this.pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                for(int i=0; i<ActivityPembayaranEstimate.this.listJenisBankKreditDoku.size(); i++){
                    if(ActivityPembayaranEstimate.this.listJenisBankKreditDoku.get(i).equals("Doku")){
                        ada = true;
                        pos = i;
                        break;
                    }
                }

            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            this.pDialog.dismiss();
            if(ada){
                showDialogUbahDiskon(isi, null, "CARI_QR_SCAN_DARI_IK", pos, false);
            }
        }
    }

    /**
     * Runs after payment. It clears the local pending orders and decides the next table or POS
     * intent. It then always runs the ACP delivery check and closes this screen.
     */
    class CekMejaDanOutstanding extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        boolean ada_meja_outstanding = false;
        Intent i = null;
        boolean activity_result = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.pDialog = new ProgressDialog(ActivityPembayaranEstimate.this.mActivity);
            this.pDialog.setMessage("Please wait...");
            this.pDialog.setIndeterminate(false);
            this.pDialog.setCancelable(false);
            this.pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // In fastfood mode the outstanding-table query is skipped and treated as none.
                if(Setting_variabel_OC.fastfood){
                    this.ada_meja_outstanding = false;
                }
                else{
                    this.ada_meja_outstanding = new FungsiGetQuery(ActivityPembayaranEstimate.this.mContext).cekAdaOutstandingDanMeja();
                }

                // Pending orders are cleared before branching, whichever path is taken.
                ActivityPembayaranEstimate.this.dbHelp.clearPesanan(ActivityPembayaranEstimate.this.db);

                // Uses the cekPOS path when the table-picking view is on and no table is
                // outstanding, provided the business is not car wash or offline mode is on. Any
                // other case goes to the guest-menu table picker.
                if (Login_Activity.tampilan_pilihmeja && !this.ada_meja_outstanding && (!Setting_variabel_OC.jenisUsaha.equals(Setting_variabel_OC.jenisUsahaCarWash) || Setting_variabel_OC.OFFLINE_MODE)) {

                    Log.e("OFFLINE", "OFFLINE");
                    ActivityPembayaranEstimate.this.dbHelp.clearPesanan(ActivityPembayaranEstimate.this.db);
                    FungsiUmum cekPOS = new FungsiUmum(ActivityPembayaranEstimate.this.mContext);
                    if (Setting_variabel_OC.fastfood) {
                        cekPOS.cekPOS(false);
                    } else {
                        cekPOS.cekPOS(true);
                    }
                    this.i = cekPOS.getIntent();
                    // activity_result is true only when the intent from cekPOS carries a JenisApp
                    // extra.
                    if (this.i.getStringExtra("JenisApp") != null) {
                        this.activity_result = true;
                    } else {
                        this.activity_result = false;
                    }
                } else {
                    Log.e("ONLINE", "ONLINE");

                    this.i = new Intent(ActivityPembayaranEstimate.this.mContext, PilihMejaGuestMenu.class);
                    this.i.putExtra("JenisApp", "POS");
                    this.i.setFlags(537001984);
                    // This sets the static app mode as a side effect of the background work.
                    Login_Activity.jenisapp = "POS";
                    this.activity_result = true;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            this.pDialog.dismiss();
            // The ACP delivery check runs before the result is set and the activity finishes.
            ActivityPembayaranEstimate.this.Cek_Delivery_Untuk_Kirim_ACP();

            // -1 equals Activity.RESULT_OK.
            ActivityPembayaranEstimate.this.setResult(-1);
            ActivityPembayaranEstimate.this.finish();
        }
    }
}
