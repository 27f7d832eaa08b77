package gbs.rizki.menuresto.pos;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.api.GoogleApiClient;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;
import gbs.rizki.menuresto.ItemsAndAdapter.EwalletItems;
import gbs.rizki.menuresto.TextViewSerif;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ActivityPembayaranEstimate extends AbstractPINGKeCustView implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener, InterfaceKirimACP4Digit, InterfaceTMoney.pembayaranTMoney, InterfaceKoperasiPay.pembayaranKoperasiPay, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    RelativeLayout rl_btn_cash, rl_btn_deposit, rl_btn_e_wallet, rl_btn_e_wallet_sp;
    RelativeLayout rl_area_cash, rl_area_alokasi_deposit, rl_ppn_nol, rl_ongkir, rl_ongkir_branch_courier;
    EditText edt_customer, edt_address, edt_total_deposit, edt_voucherBeforeTax, edt_novoucherBeforeTax;
    Button btn_pay_with_mp;
    TextView txt_discount, txt_voucherBeforeTax, txt_cash, txt_credit, txt_debit, txt_no_kartu_credit, txt_no_kartu_debit;
    TextView txt_alokasi_deposit;
    TextViewSerif txt_isi_total;
    String discInNominal;
    String kodeNota, namaCustomerMasterPelanggan, namaCustomer, kodeMeja, email_user, deliverBy, alamatKirim;
    private String cabangCourierIdeKuliner;
    String kodeVoucherBeforeTax, noVoucherIK, namaVoucherIK, NamaVoucherBeforeTax, dariActivity;
    private boolean isDeliveryBranch, isDeliveryBranchIdeKuliner;
    boolean bayarPakaiMerchant;
    CheckBox chk_courier;
    Context mContext;
    ArrayList<String> listBankKredit, listBankDebit;
    Spinner sp_bank_kredit, sp_bank_debit;
    double kurangBayar, depositakhir, sisadeposit, potonganVoucherIK, total_bayar;

    boolean prosesPertamaKali, kirimAcpCustview, scanDariIK, loadAwalKirimCustView, booking;
    boolean kirimUpdateTotal;
    ArrayList<EwalletItems> ewalletItems;
    ArrayAdapter<EwalletItems> ewalletItemsArrayAdapter;

    class GetPelangganUangMukaDanDepositAKhir extends AsyncTask<String, String, String> {

        String jenis;
        double uangmuka, tunaiDPSO, kreditDPSO, debitDPSO, potonganDPSO;
        String namaBankKredit, namaBankDebit, noKartuKredit, noKartuDebit, nama_pelanggan;
        ProgressDialog pDialog;

        @Override
        protected void onPostExecute(String row) {
            pDialog.dismiss();

            // Branch courier delivery applies when deliverBy is "BC" or a courier branch is set.
            // Needs deliverBy and cabangCourierIdeKuliner to be non-null.
            if (FungsiCek.cekKodeDelivery(kodeMeja) && FungsiCek.cekModeResto() && (deliverBy.equals("BC") || !cabangCourierIdeKuliner.equals(""))) {
                Log.e("cek delivery", "masuk if - " + kodeMeja + " - " + deliverBy + " - " + cabangCourierIdeKuliner);
                isDeliveryBranch = true;
                chk_courier.setChecked(true);
                edt_address.setText(alamatKirim);
                getJarakLatLon();

                if (!cabangCourierIdeKuliner.equals("")) {
                    isDeliveryBranchIdeKuliner = true;
                }
            } else {
                Log.e("cek delivery", "masuk else -  " + kodeMeja + " - " + deliverBy + " - " + cabangCourierIdeKuliner);
                chk_courier.setChecked(false);
            }

            if (isDeliveryBranch) {
                setBackgroundBtnDestionation();
            }

            // Only the normal delivery fee row is shown, and only for non-booking delivery orders.
            // The branch courier fee row stays hidden in both cases.
            if (FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking)) {
                rl_ongkir_branch_courier.setVisibility(View.GONE);
                rl_ongkir.setVisibility(View.VISIBLE);
                Log.e("masukshow", "visible");
            } else {
                rl_ongkir.setVisibility(View.GONE);
                rl_ongkir_branch_courier.setVisibility(View.GONE);
            }

            if (Login_Activity.courierBranches.size() < 0) {
                chk_courier.setVisibility(View.GONE);
            }

            ewalletItemsArrayAdapter.notifyDataSetChanged();

            // E-wallet buttons are hidden when no e-wallet is loaded or in SO-only mode.
            if (Login_Activity.ewalletItems.size() <= 0 || FungsiCek.cekMobile_Pos_as_SO_Only()) {
                rl_btn_e_wallet.setVisibility(View.GONE);
                rl_btn_e_wallet_sp.setVisibility(View.GONE);
            }

            if (FungsiCek.cekModePOSRetailAtauSO()) {
                rl_ppn_nol.setVisibility(View.GONE);
            } else {
                setChkPPN(false);
            }

            // SO-only mode shows the down payment split loaded by this task. An empty or unmatched
            // bank name leaves the spinner selection unchanged.
            if (FungsiCek.cekMobile_Pos_as_SO_Only()) {
                txt_cash.setText("" + FungsiUmum.setSaparatorUang(tunaiDPSO));
                txt_credit.setText("" + FungsiUmum.setSaparatorUang(kreditDPSO));
                txt_debit.setText("" + FungsiUmum.setSaparatorUang(debitDPSO));
                txt_discount.setText("" + FungsiUmum.setSaparatorUang(potonganDPSO));

                if (!namaBankKredit.equals("")) {
                    for (int i = 0; i < listBankKredit.size(); i++) {
                        if (namaBankKredit.equals(listBankKredit.get(i))) {
                            sp_bank_kredit.setSelection(i);
                            break;
                        }
                    }
                }

                if (!namaBankDebit.equals("")) {
                    for (int i = 0; i < listBankDebit.size(); i++) {
                        if (namaBankDebit.equals(listBankDebit.get(i))) {
                            sp_bank_debit.setSelection(i);
                            break;
                        }
                    }
                }

                txt_no_kartu_credit.setText(noKartuKredit);
                txt_no_kartu_debit.setText(noKartuDebit);
            }

            if (!Setting_variabel_OC.email_CustView.equals("")) {
                kirimAcpCustview = true;
            }

            // Offline, the customer name comes from this task instead of the master data.
            if (Setting_variabel_OC.OFFLINE_MODE) {
                namaCustomerMasterPelanggan = nama_pelanggan;
            }

            setCustomerPOS();

            // Shown as "Master" alone, or "Master (Name)" when a customer name is set.
            edt_customer.setText(namaCustomerMasterPelanggan + (namaCustomer.equals("") ? "" : " (" + namaCustomer + ")"));

            // Runs before the deposit checks below, which read total_bayar.
            hitung_pembayaran(36);

            Log.e("depositakhir1", depositakhir + "");
            Log.e("uangmuka1", uangmuka + "");
            // Remaining deposit is reduced by the amount already used; if that would go negative,
            // both deposit and down payment are set to zero. Example: deposit 100000, used 30000
            // gives 70000 left.
            if (depositakhir - sisadeposit < 0) {
                depositakhir = 0;
                uangmuka = 0;
            } else {
                depositakhir = depositakhir - sisadeposit;
                uangmuka = depositakhir - sisadeposit;
                if (uangmuka > total_bayar) {
                    uangmuka = total_bayar;
                }
            }

            // Merchant pay is enabled only when the remaining deposit covers the whole
            // total_bayar. Example: deposit 70000 and total 85000 disables it. With no deposit,
            // cash is selected and the deposit button is hidden.
            if (depositakhir > 0) {
                if (depositakhir < total_bayar) {
                    //bayar pake merchant pay gak bisa
                    btn_pay_with_mp.setBackgroundResource(R.color.abu_abu);
                    btn_pay_with_mp.setEnabled(false);
                } else {
                    //bayar pake merchant pay bisa
                    btn_pay_with_mp.setBackgroundResource(R.color.oranye);
                    btn_pay_with_mp.setEnabled(true);
                }
            } else {
                btn_pay_with_mp.setBackgroundResource(R.color.abu_abu);
                btn_pay_with_mp.setEnabled(false);
                rl_btn_cash.performClick();
                performTouch(rl_area_cash);
                rl_btn_deposit.setVisibility(View.GONE);
            }

            // Formatted with US grouping, e.g. 70000 shows as 70,000.
            edt_total_deposit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(depositakhir, 2))));
            txt_alokasi_deposit.setText("0");

            // A voucher from the scan is applied as a nominal discount ("1"), filling both the
            // code and the amount fields.
            if (!noVoucherIK.equals("")) {
                edt_voucherBeforeTax.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(potonganVoucherIK, 2))));
                discInNominal = "1";
                kodeVoucherBeforeTax = noVoucherIK;
                NamaVoucherBeforeTax = namaVoucherIK;
                edt_novoucherBeforeTax.setText(noVoucherIK);
                txt_voucherBeforeTax.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(potonganVoucherIK, 2))));
            }

            // One-shot flag, cleared first so a later run of this method does not resend the total
            // update.
            if (kirimUpdateTotal) {
                kirimUpdateTotal = false;
                FungsiUmum.showLog("scanDariIk", "'" + scanDariIK + "'");
                if (scanDariIK && !email_user.equals("") && jenis.equals("PILIH_CUST")) {
                    // Reset so this customer-scan check runs only once per scan.
                    scanDariIK = false;

                    // Recalculated before kurangBayar is compared with the deposit.
                    hitung_pembayaran(37);
                    // Not enough when the deposit is zero or smaller than the amount owed. The
                    // customer is told, the QR dialog is closed and the total goes to the customer
                    // display.
                    if (depositakhir == 0 || depositakhir - kurangBayar < 0) {
                        pesan_peringatan("Your customer's merchant pay is not enough");
                        kirimACPPesanKeIK(email_user, "Sorry, you do not have enough Merchant Pay", true);
                        pDialogDismissShowQRCodeMerchantPay();
                        String data[] = {"Total : " + txt_isi_total.getText().toString()};
                        // A display failure is caught so the rest of this method still runs.
                        try {
                            new FungsiUmum(ActivityPembayaranEstimate.this).displayTextMKO(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        kirimACPPesanKeIK(email_user, FungsiKirimACP.kirim_acp_ke_customer_pesan_update_total(kodeNota, kurangBayar), false);
                    }
                }
            }

            // Recalculated after the deposit and voucher changes above, before the estimate check.
            hitung_pembayaran(38);
            cekPembayaranEstimate();

            if (bayarPakaiMerchant) {
                performTouch(rl_area_alokasi_deposit);
            }

            // Cleared only after the whole first load has finished.
            prosesPertamaKali = false;

            // The order is sent to the customer view only when opened from the table or monitor
            // screen, and only on the initial load.
            if (dariActivity.equals("Meja") || dariActivity.equals("ActivityMonitor")) {
                if (loadAwalKirimCustView) {
                    // On Honeycomb and later, runs on the thread pool so it does not wait behind
                    // other tasks on the serial executor.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new Kirim_ACP_Order().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new Kirim_ACP_Order().execute();
                    }

                }
            }

            // Voucher detection needs the server; offline only the payment dialog flag is cleared.
            if (!Setting_variabel_OC.OFFLINE_MODE) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new GetDeteksiAdaVoucher().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new GetDeteksiAdaVoucher().execute();
                }
            } else {
                FungsiDialog.showDialogPembayaran = false;
            }
        }
    }
}
