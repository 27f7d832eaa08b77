package gbs.rizki.menuresto.pos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.api.GoogleApiClient;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiKirimACPKonfirmasi4Digit;
import gbs.rizki.fungsi.FungsiKirimAPIEWallet;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemPesanan;
import gbs.rizki.menuresto.TextViewSerif;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ActivityPembayaranEstimate extends AbstractPINGKeCustView implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener,InterfaceKirimACP4Digit, InterfaceTMoney.pembayaranTMoney, InterfaceKoperasiPay.pembayaranKoperasiPay,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    RelativeLayout rl_kanan;

    TextView txt_draft_payment;

    FungsiKirimACPKonfirmasi4Digit ACP4Digit;

    Context mContext;

    ArrayList<ItemPesanan> itempesanan_struk;

    AlertDialog pDialogShowQRCode;

    double sisadeposit;
    double depositakhir;
    double kurangBayar;
    double claim;

    TextView txt_alokasi_deposit;
    LinearLayout btn_skip,btn_positive;
    String kodeMeja,kodeCust,namaCustomer,namaCustomerMasterPelanggan,email_user,idDoku;

    Handler handlerShowQRCode,handler_status;
    Runnable runHideQRCode;
    boolean bayarPakaiMerchant,lanjutPembayaranPakaiMerchantPay;

    boolean scanDariIK;

    int jml_print,kodeShowQRCode;
    String tipe_print,kodeNota,kodeNotaMJ,gabungRentObjectLock,nama_company_header,NamaVoucherBeforeTax;

    int position_jml_print_ip;
    double voucher_before_tax;

    boolean prosesSimpanPembayaran;

    TextViewSerif txt_isi_total;
    TextViewSerif txt_isi_kurang_lebih_bayar;
    CheckBox chk_sisa_bayar;

    LinearLayout ll_button,ll_button_potrait;
    RelativeLayout rl_area_alokasi_deposit;
    EditText edt_tunai,edt_kembalian,edt_total_semua,edt_kartu_debit,edt_kartu_kredit,edt_alokasi_deposit,edt_no_kartu_debit;

    private DatabaseHelper dbHelp = null;

    FungsiKirimAPIEWallet fungsiKirimAPIEWallet;
    boolean isEwallet;
    private Double pointUsed;
    String tanggalCetakan,invoiceTMoney,invoiceKoperasiPay,dariActivity;

    /**
     * The flag is set before the simulated touch and click, so both run with merchant pay already
     * marked as accepted.
     */
    @Override
    public void jikaPesanSesuaiFormatREQUESTPAY(boolean isiPesanSesuai) {

        if(isiPesanSesuai){
            lanjutPembayaranPakaiMerchantPay=true;

            performTouch(rl_area_alokasi_deposit);

            btn_positive.performClick();
        }else{
            scanDariIK = false;
            lanjutPembayaranPakaiMerchantPay=false;
        }

    }

    @Override
    public Handler getHandlerActivity() {
        return handler_status;
    }

    /**
     * Builds the success dialog from the field values as they stand now, so it must be shown
     * before the payment fields are cleared.
     */
    void dialogTransaksiSukses(){

        LayoutInflater inflater = LayoutInflater.from(mContext);

        View v = null;

        if(FungsiCek.cekIsTab(mContext)) {
            v = inflater.inflate(R.layout.dialog_transaksi_sukses, null);
        }else{
            v = inflater.inflate(R.layout.smartphone_dialog_transaksi_sukses, null);
        }

        final AlertDialog alert = new AlertDialog.Builder(mContext).create();

        alert.setCancelable(false);

        TextView tx_change = v.findViewById(R.id.tx_change), tx_amount = v.findViewById(R.id.tx_amount),
                tx_orderid = v.findViewById(R.id.tx_orderid), tx_payment = v.findViewById(R.id.tx_paymenttype),
                tx_transaction = v.findViewById(R.id.tx_transactiontime),txt_dp = v.findViewById(R.id.tx_dp);

        TableRow tr_dp = v.findViewById(R.id.tr_dp);

        ImageButton btn_ok= v.findViewById(R.id.btn_ok), btn_reprint =v.findViewById(R.id.btn_reprint);

        // Shows the result and change on the customer display. A failure there is only logged and
        // does not stop the dialog.
        String kata[]={" Success"," Change : "+txt_isi_kurang_lebih_bayar.getText().toString()};
        try {
            new FungsiUmum(ActivityPembayaranEstimate.this).displayTextMKO(kata);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(FungsiCek.cekMobile_Pos_as_SO_Only()){
            tr_dp.setVisibility(View.VISIBLE);
            // In SO-only mode the down payment is the first item's paid value. An empty list shows
            // "0".
            txt_dp.setText(itempesanan_struk.size()>0?FungsiUmum.setSaparatorUang(Double.parseDouble(itempesanan_struk.get(0).getbayar())):"0");
        }

        tx_change.setText(edt_kembalian.getText().toString()+" Change");
        tx_amount.setText(edt_total_semua.getText().toString());
        tx_orderid.setText(kodeNotaMJ);


        String metode_pembayaran="";
        //merchant pay
        metode_pembayaran +=Double.parseDouble(removeComa(edt_alokasi_deposit.getText().toString()))>0?"Merchant Pay":"";

        //debit
        metode_pembayaran +=Double.parseDouble(removeComa(edt_kartu_debit.getText().toString()))>0?metode_pembayaran.equals("")?"Debit":", Debit":"";

        //kredit
        metode_pembayaran +=Double.parseDouble(removeComa(edt_kartu_kredit.getText().toString()))>0?metode_pembayaran.equals("")?cekAdaInvoiceTMoney()?"T-Money":"Credit":cekAdaInvoiceTMoney()?", T-Money":", Credit":"";
        metode_pembayaran +=Double.parseDouble(removeComa(edt_kartu_kredit.getText().toString()))>0?metode_pembayaran.equals("")?cekAdaInvoiceKoperasiPay()?"KoperasiPay":"Credit":cekAdaInvoiceKoperasiPay()?", KoperasiPay":", Credit":"";

        //ewallet
        metode_pembayaran +=isEwallet?metode_pembayaran.equals("")?fungsiKirimAPIEWallet.getEwalletItems().getPayName():", "+fungsiKirimAPIEWallet.getEwalletItems().getPayName():"";

        //tunai
        metode_pembayaran +=Double.parseDouble(removeComa(edt_tunai.getText().toString()))>0?metode_pembayaran.equals("")?"Cash":", Cash":"";

        //claim
        metode_pembayaran +=claim>0?metode_pembayaran.equals("")?"Claim":", Claim":"";

        //sisa bayar
        metode_pembayaran +=kurangBayar>0 && cekChkSisaBayar()?metode_pembayaran.equals("")?"Remaining Pay":", Remaining Pay":"";

        // pointUsed is a Double, so it must be set before this dialog opens or unboxing throws.
        metode_pembayaran +=pointUsed>0?metode_pembayaran.equals("")?getResources().getString(R.string.judul_caption_point_pembayaran):", "+getResources().getString(R.string.judul_caption_point_pembayaran):"";

        tx_payment.setText(metode_pembayaran);
        tx_transaction.setText(tanggalCetakan);

        btn_reprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();

                // Reprint restarts from the first printer with one copy.
                position_jml_print_ip=0;
                jml_print =1;

                cekprint();

                // The screen is only left here when tipe_print is empty. Otherwise the dialog
                // closes and the screen stays.
                if (tipe_print.equals("")) {

                    // Firebase is sent only when a user email is known and the app is not in
                    // offline mode.
                    if(!email_user.equals("")&& !Setting_variabel_OC.OFFLINE_MODE)
                    {
                        //KIRIM FIREBASE
                        Calendar c = Calendar.getInstance();
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String strDate = df.format(c.getTime());

                        double deposit_sementara = 0;
                        try {
                            // A missing list item or unparseable deposit leaves the value at 0,
                            // because the catch also swallows index errors.
                            deposit_sementara = Double.parseDouble(itempesanan_struk.get(0).getdeposit());

                        } catch (Exception e) {
                        }

                        // The fields are joined by '#' in a fixed order, with the two constant 0
                        // fields just before the timestamp. Keep this order in both handlers.
                        String pesan_ok = "#"+ Login_Activity.kodeKat+"#QRCode#PAYMENT#"+nama_company_header+"#"+deposit_sementara+"#"+sisadeposit+"#"+Login_Activity.CoverResto+"#"+NamaVoucherBeforeTax+"#"+voucher_before_tax+"#0#0#"+strDate;

                        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email_user,"PAYMENT",pesan_ok, FungsiKirimFirebase.TujuanApp.IK);
                    }

                    FungsiKirimACP.kirimKeGuestMenu(kodeNota);

                    keluarPembayaran();
                }
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();

                if(!email_user.equals("")&& !Setting_variabel_OC.OFFLINE_MODE)
                {
                    //KIRIM FIREBASE
                    Calendar c = Calendar.getInstance();
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String strDate = df.format(c.getTime());

                    double deposit_sementara = 0;
                    try {
                        deposit_sementara = Double.parseDouble(itempesanan_struk.get(0).getdeposit());

                    } catch (Exception e) {
                    }

                    String pesan_ok = "#"+ Login_Activity.kodeKat+"#QRCode#PAYMENT#"+nama_company_header+"#"+deposit_sementara+"#"+sisadeposit+"#"+Login_Activity.CoverResto+"#"+NamaVoucherBeforeTax+"#"+voucher_before_tax+"#0#0#"+strDate;

                    Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email_user,"PAYMENT",pesan_ok, FungsiKirimFirebase.TujuanApp.IK);
                }

                FungsiKirimACP.kirimKeGuestMenu(kodeNota);

                keluarPembayaran();
            }
        });

        alert.setView(v);
        alert.show();
    }

    /**
     * The parameter receives Configuration.orientation, where 1 is portrait and 2 is landscape. In
     * portrait a phone hides the right panel and a tablet uses the portrait buttons.
     */
    void fungsiUbahPosisiDevice(int height){

        if(height==1){
            if(!FungsiCek.cekIsTab(mContext)){
                rl_kanan.setVisibility(View.GONE);
                ll_button.setVisibility(View.VISIBLE);
                ll_button_potrait.setVisibility(View.GONE);


            }else{
                ll_button.setVisibility(View.GONE);
                ll_button_potrait.setVisibility(View.VISIBLE);
            }
        }else if(height==2){
            ll_button.setVisibility(View.VISIBLE);
            ll_button_potrait.setVisibility(View.GONE);


        }
    }

    /**
     * The result code is set before finishing so the calling activity receives it.
     */
    void finish(int pakein){

        setResult(pakein);
        finish();

    }

    @Override
    public Handler getHandlerACP() {
        return handler_status;
    }

    @Override
    public DatabaseHelper getDBHelperPING() {
        return dbHelp;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fungsiUbahPosisiDevice(newConfig.orientation);
    }

    /**
     * The temporary table lock is released only when the screen was opened from Meja or
     * ActivityMonitor.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(FungsiCek.cekIsTab(mContext)){
                if(dariActivity.equals("Meja") || dariActivity.equals("ActivityMonitor"))
                    Login_Activity.releaseTempLock(mContext,gabungRentObjectLock,kodeMeja);

                finish();
                return true;
            }else{
                // On a phone, the first back press only hides the open right panel.
                if(rl_kanan.getVisibility()==View.VISIBLE)
                {
                    rl_kanan.setVisibility(View.GONE);
                    return false;
                }else{
                    if(dariActivity.equals("Meja")||dariActivity.equals("ActivityMonitor"))
                        Login_Activity.releaseTempLock(mContext,gabungRentObjectLock,kodeMeja);

                    finish();
                    return true;
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A non-empty Doku id marks a Doku payment, and clearing it to "" ends that mode.
     */
    boolean bayarDoku(){

        return !idDoku.equals("");
    }
    void clearTandaBayarPakaiMerchantPayDanDoku(){

        idDoku="";
        bayarPakaiMerchant=false;

    }

    void kirimAcp(String kata){
        Setting_variabel_OC.kirimACPOrder.addDataSetHandler(kata,handler_status);
    }

    /**
     * Any previous dialog is dismissed first, so only one waiting dialog is open at a time.
     */
    void showPDialogShowQRCode(String pesan){

        pDialogDismissShowQRCodeMerchantPay();

        LayoutInflater inflater =LayoutInflater.from(mContext);

        View v = inflater.inflate(R.layout.dialog_loading_cancel_custom, null);
        pDialogShowQRCode = new AlertDialog.Builder(mContext).create();
        pDialogShowQRCode.setCancelable(false);

        TextViewSerif txt_pesan = v.findViewById(R.id.txt_pesan);
        txt_pesan.setText(pesan);

        Button btn_cancel = v.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A REQUESTPAY cancel is sent only while waiting for confirmation, not while
                // waiting for a scan.
                if(pesan.equals(getResources().getString(R.string.judul_pesan_menunggu_konfirmasi))) {

                    ACP4Digit.kirimACPRequestCancel(email_user,"REQUESTPAY");
                }

                setDismissShowQRCodeMerchantPay();

                // Puts the total back on the customer display after cancelling.
                String kata[]={"Total : "+txt_isi_total.getText().toString()};
                try {
                    new FungsiUmum(ActivityPembayaranEstimate.this).displayTextMKO(kata);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        pDialogShowQRCode.setView(v);
        pDialogShowQRCode.show();
    }
    void removeCallbacksHideQRCodeMerchantPay(){
        handlerShowQRCode.removeCallbacks(runHideQRCode);
    }
    /**
     * Pending hides are removed before posting, so the hide runs once and now.
     */
    void setDismissShowQRCodeMerchantPay(){

        removeCallbacksHideQRCodeMerchantPay();
        handlerShowQRCode.post(runHideQRCode);

    }
    void pDialogDismissShowQRCodeMerchantPay(){

        if(pDialogShowQRCode!=null){
            pDialogShowQRCode.dismiss();
        }
    }
    void ubahWarnaTombolPay(){

        btn_skip.setVisibility(View.VISIBLE);
        btn_skip.setBackgroundColor(getResources().getColor(R.color.green));

        txt_draft_payment.setVisibility(View.VISIBLE);

        btn_positive.setBackgroundColor(getResources().getColor(R.color.oranye));
        btn_positive.setEnabled(true);

    }

    void showDialogShowQRCodeMerchantPay(){

        LayoutInflater inflater = LayoutInflater.from(mContext);

        View v = inflater.inflate(R.layout.dialog_konfirmasi_merchantpay, null);
        final AlertDialog alert = new AlertDialog.Builder(mContext).create();

        double double_alokasi_deposit = Double.parseDouble(removeComa(edt_alokasi_deposit.getText().toString()));

        TextView txt_pesan= v.findViewById(R.id.txt_pesan);

        Button btn_cancel= v.findViewById(R.id.btn_cancel),
                btn_change_customer = v.findViewById(R.id.btn_change_cust),
                btn_send_confirm = v.findViewById(R.id.btn_send_confirm);

        String isi_pesan ="";

        // Merchant pay falls short when the still unpaid amount plus the amount already allocated
        // exceeds the final deposit. For example, 30,000 unpaid plus 50,000 allocated is 80,000,
        // which is more than a 70,000 deposit, so the confirm button is hidden.
        if(kurangBayar>0 && (kurangBayar+double_alokasi_deposit>depositakhir)){
            isi_pesan = "Your merchant pay is not enough. Do you want to change customer?";
            btn_send_confirm.setVisibility(View.GONE);
        }else{
            isi_pesan = "You have enough merchant pay to pay for this transaction. Do you want to pay with merchant pay or want to change the customer with scan QRcode from customer display?";
        }

        txt_pesan.setText(isi_pesan);

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alert.dismiss();

            }
        });

        btn_change_customer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alert.dismiss();

                showQRCodePayWithMerchantPay();

            }
        });

        btn_send_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alert.dismiss();

                // This compares against the exact text set above, so both literals must change
                // together or the deposit is never cleared.
                if(txt_pesan.getText().toString().equals("You have enough merchant pay to pay for this transaction. Do you want to pay with merchant pay or want to change the customer with scan QRcode from customer display?")) {

                    clear_deposit();
                }

                performTouch((RelativeLayout) findViewById(R.id.rl_area_alokasi_deposit));

                btn_positive.performClick();

            }
        });

        alert.setView(v);
        alert.show();
    }

    /**
     * Clears any earlier scan flag before waiting for a new QR scan from the loyalty app.
     */
    void showQRCodePayWithMerchantPay() {

        hideCustomKeyBoard();

        scanDariIK=false;

        kodeShowQRCode=1;

        showPDialogShowQRCode(getResources().getString(R.string.judul_pesan_menunggu_scan_loyality_app));

        hitung_pembayaran(45);

    }

    boolean cekChkSisaBayar(){
        return chk_sisa_bayar.isChecked();
    }

    /**
     * A debit amount above zero requires a debit card number. The check runs before the save
     * guard, so a rejected tap does not set the guard.
     */
    void btn_positive_click() {

        Log.i("okeee","okeeeeyy");

        //CEK Harus ada Nomor Kartu debit kalau Jumlah Pembayaran Pakai Debit lebih besar 0
        if(Double.parseDouble(removeComa(edt_kartu_debit.getText().toString()))>0 && edt_no_kartu_debit.getText().toString().trim().equals("")){

            Toast.makeText(mContext,"Number Debit card can not be empty",Toast.LENGTH_SHORT).show();
            return;

        }

        // The guard blocks a second SavingData from starting on repeated taps until the flag is
        // cleared again.
        if(!prosesSimpanPembayaran){

            prosesSimpanPembayaran = true;

            // From Honeycomb on, execute() runs tasks one at a time on a shared executor. The
            // thread pool keeps this save from waiting behind other tasks.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                new SavingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else {
                new SavingData().execute();
            }
        }
    }

    void clear_deposit(){

        clearTxt(txt_alokasi_deposit);

    }

    boolean cekAdaInvoiceTMoney(){

        return !invoiceTMoney.equals("");
    }
    boolean cekAdaInvoiceKoperasiPay(){

        return !invoiceKoperasiPay.equals("");
    }

    /**
     * Copies the customer chosen here back into the POS screen's static fields, only when this
     * screen was opened from POS.
     */
    void setCustomerPOS(){

        if(dariActivity.equals("POS")) {
            ActivityPOS ctx = (ActivityPOS) ActivityPOS.ctx;
            ActivityPOS.kodeCust = kodeCust;
            ctx.namaCustomerMasterPelanggan =namaCustomerMasterPelanggan;
            ActivityPOS.namaCustomer=namaCustomer;
        }
    }
}
