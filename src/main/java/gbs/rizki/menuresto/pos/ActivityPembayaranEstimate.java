package gbs.rizki.menuresto.pos;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.api.GoogleApiClient;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiAsynctask;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiKirimACPKonfirmasi4Digit;
import gbs.rizki.fungsi.FungsiKirimAPIEWallet;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.master.ActivityMapView;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemPesanan;
import gbs.rizki.menuresto.ItemsAndAdapter.CourierBranch;
import gbs.rizki.menuresto.ItemsAndAdapter.EwalletItems;
import gbs.rizki.menuresto.TextViewSerif;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

/*
 * Payment screen: looks up the views, wires their click, focus and text listeners,
 * and fills the adapters and initial state.
 */
public class ActivityPembayaranEstimate extends AbstractPINGKeCustView implements InterfacePrint.InterfacePengirimProsesPrint,
        StatusChangeEventListener, BatteryStatusChangeEventListener, InterfaceKirimACP4Digit , InterfaceTMoney.pembayaranTMoney, InterfaceKoperasiPay.pembayaranKoperasiPay,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{
    private static BluetoothAdapter bluetooth_adapter;
    private static String namadevice_connect;
    private static service_bluetooth service_data_io;
    FungsiKirimACPKonfirmasi4Digit ACP4Digit;
    boolean AddCustDariPOS;
    boolean HitungUlangDiskon;
    double JasaPelayanan;
    double PajakPOSRetail;
    boolean ShowPPN;
    double Total1;
    ArrayAdapter<String> adapterDebit;
    ArrayAdapter<String> adapterKredit;
    boolean booking;
    Button bt_putih_debit, bt_putih_voucher_sblm_ppn;
    Button btn_0, btn_00, btn_000, btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8, btn_9, btn_backspace;
    Button btn_cancel_pembayaran;
    Button btn_clear;
    RelativeLayout btn_close_number;
    Button btn_destination;
    LinearLayout btn_negative;
    Button btn_ok_pembayaran;
    Button btn_origin;
    Button btn_pay_with_e_wallet, btn_pay_with_e_wallet_sp;
    Button btn_pay_with_koperasipay, btn_pay_with_merchant_pay, btn_pay_with_mp, btn_pay_with_tmoney;
    LinearLayout btn_positive;
    RelativeLayout btn_qrcode;
    Button btn_save_courier;
    Button btn_setVoucherBeforeTax;
    Button btn_setpoint;
    LinearLayout btn_skip;
    Button btn_spoil;
    Button btn_titik;
    Button btn_titik_getcust;
    double charge;
    CheckBox chk_courier;
    CheckBox chk_payment_deposit;
    CheckBox chk_ppn_nol;
    CheckBox chk_show_tax_service_charge;
    CheckBox chk_sisa_bayar;
    int counter_print;
    List<CourierBranch> courierBranchItems;
    ArrayAdapter<CourierBranch> courierBranchItemsArrayAdapter;
    CariPrinter cp;
    String discInNominal;
    EditText edt_address;
    EditText edt_alokasi_deposit;
    EditText edt_charge, edt_charge_hasil_persen, edt_chargepercent;
    EditText edt_claim;
    EditText edt_customer;
    EditText edt_destination;
    EditText edt_distance_courier;
    EditText edt_kartu_debit, edt_kartu_kredit;
    EditText edt_kembalian;
    EditText edt_keterangan;
    EditText edt_kurangBayar, edt_kurangkembalianBayar;
    EditText edt_no_id_e_wallet, edt_no_id_e_wallet_sp;
    EditText edt_no_kartu_debit, edt_no_kartu_kredit;
    EditText edt_novoucherBeforeTax, edt_novouchermanual;
    EditText edt_origin;
    EditText edt_penjualan;
    EditText edt_potongan, edt_potongan_hasil_persen, edt_potongan_hasil_voucherbeforetaxpercent, edt_potongan_persen;
    EditText edt_ppn;
    EditText edt_price_courier;
    EditText edt_total_courier;
    EditText edt_total_deposit;
    EditText edt_total_semua;
    EditText edt_tunai;
    EditText edt_voucherBeforeTax, edt_voucherBeforeTaxPercent;
    ArrayList<EwalletItems> ewalletItems;
    ArrayAdapter<EwalletItems> ewalletItemsArrayAdapter;
    FungsiKirimAPIEWallet fungsiKirimAPIEWallet;
    String gabungRentObjectLock;
    Handler handlerstop;
    double hasil_potongan_persen;
    TextView headerTitle;
    InterfaceTMoney.pembayaranTMoney inter;
    InterfaceKoperasiPay.pembayaranKoperasiPay inter2;
    InterfaceUmum.interApi interApi;
    ArrayList<ItemPesanan> itempesanan_struk;
    int jml_print;
    boolean kirimAcpCustview;
    String kodeCust;
    String kodeMeja;
    String kodeNota, kodeNotaMJ;
    String kreditSettlementDelay;
    ScrollView layout_form_pembayaran;
    ArrayList<String> listAkunEDCDebit, listAkunEDCKredit, listAkunEDCKreditSettlement, listBankDebit, listBankKredit, listJenisBankKreditDoku;
    LinearLayout ll_button, ll_button_potrait;
    LinearLayout ll_cash, ll_charge, ll_chk_courier, ll_courier, ll_debit, ll_deposit, ll_e_wallet, ll_note;
    Context mContext;
    RelativeLayout rl_kanan;

    public void hideCustomKeyBoard() {
        if (!FungsiCek.cekIsTab(mContext)){
            if (rl_kanan.getVisibility()==View.VISIBLE){
                rl_kanan.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FungsiUmum.showLog("proses", "onresume");
        FungsiUmum.hideKeyboard(mContext);
    }

    @Override
    public void initOnCreate() {
        if (Login_Activity.keep_screen_on){
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (FungsiCek.cekModePOSRetail()) {
            Setting_variabel_OC.setNullConnectionSQLEksek();
            Setting_variabel_OC.setNullConnectionSQLEksekPembayaran();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (FungsiCek.cekIsTab(this)){
            setContentView(R.layout.dialog_pembayaran);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }else{
            setContentView(R.layout.dialog_pembayaran_smartphone);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            layout_form_pembayaran = (ScrollView) findViewById(R.id.layout_form_pembayaran);
            layout_form_pembayaran.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideCustomKeyBoard();
                }
            });
            btn_close_number = (RelativeLayout) findViewById(R.id.btn_close_number);
            btn_close_number.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideCustomKeyBoard();
                }
            });
        }

        getActionBar().hide();
        mActivity = ActivityPembayaranEstimate.this;
        mContext = ActivityPembayaranEstimate.this;
        inter = ActivityPembayaranEstimate.this;
        inter2 = ActivityPembayaranEstimate.this;

        txt_judul_kurang_kembalian = (TextView) findViewById(R.id.txt_judul_kurang_kembalian);
        headerTitle = (TextView) findViewById(R.id.txv_headertitle);
        txt_btn_positive = (TextView) findViewById(R.id.txt_btn_positive);
        txt_btn_positive.setText("OK");


        webViewDoku = (WebView) findViewById(R.id.wv_doku);

        rl_btn_e_wallet_sp = (RelativeLayout) findViewById(R.id.rl_btn_e_wallet);
        rl_refresh_e_wallet_sp = (RelativeLayout) findViewById(R.id.rl_refresh_e_wallet);
        rl_area_e_wallet_sp = (RelativeLayout) findViewById(R.id.rl_area_e_wallet);
        rl_isi_e_wallet_sp = (RelativeLayout) findViewById(R.id.rl_isi_id_e_wallet);
        ll_e_wallet_sp = (LinearLayout) findViewById(R.id.ll_e_wallet);
        spin_e_wallet_sp = (Spinner) findViewById(R.id.sp_bank_e_wallet);
        edt_no_id_e_wallet_sp = (EditText)findViewById(R.id.edt_no_id_e_wallet);
        txt_judul_id_e_wallet_sp = (TextView)findViewById(R.id.txt_judul_id_e_wallet);
        txt_e_wallet_sp = (TextView)findViewById(R.id.txt_no_id_e_wallet);
        btn_pay_with_e_wallet_sp = (Button)findViewById(R.id.btn_pay_with_e_wallet);
        txt_judul_e_wallet_sp = (TextViewSerif)findViewById(R.id.txt_judul_e_wallet);
        rl_e_wallet_sp = (RelativeLayout)findViewById(R.id.rl_e_wallet);

        rl_btn_e_wallet = (RelativeLayout) findViewById(R.id.rl_btn_e_wallet);
        rl_refresh_e_wallet = (RelativeLayout) findViewById(R.id.rl_refresh_e_wallet);
        rl_area_e_wallet = (RelativeLayout) findViewById(R.id.rl_area_e_wallet);
        rl_isi_e_wallet = (RelativeLayout) findViewById(R.id.rl_isi_id_e_wallet);
        ll_e_wallet = (LinearLayout) findViewById(R.id.ll_e_wallet);
        spin_e_wallet = (Spinner) findViewById(R.id.sp_bank_e_wallet);
        edt_no_id_e_wallet = (EditText)findViewById(R.id.edt_no_id_e_wallet);
        txt_judul_id_e_wallet = (TextView)findViewById(R.id.txt_judul_id_e_wallet);
        txt_e_wallet = (TextView)findViewById(R.id.txt_no_id_e_wallet);
        btn_pay_with_e_wallet = (Button)findViewById(R.id.btn_pay_with_e_wallet);
        txt_judul_e_wallet = (TextViewSerif)findViewById(R.id.txt_judul_e_wallet);
        rl_e_wallet = (RelativeLayout)findViewById(R.id.rl_e_wallet);

        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_origin = (EditText) findViewById(R.id.edt_origin);
        edt_destination = (EditText) findViewById(R.id.edt_destination);
        edt_price_courier = (EditText) findViewById(R.id.edt_price_courier);
        edt_distance_courier = (EditText) findViewById(R.id.edt_dist);
        edt_total_courier = (EditText) findViewById(R.id.edt_total_courier);
        spin_courier = (Spinner) findViewById(R.id.spin_courier);
        btn_origin = (Button) findViewById(R.id.btn_origin);
        btn_origin.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, ActivityMapView.class);
                intent.putExtra("lat",""+latitudeOrigin);
                intent.putExtra("lon",""+longtitudeOrigin);
                intent.putExtra("marker","2131231130");

                startActivityForResult(intent, 1231);
            }
        });

        edt_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence seq, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence seq, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable edt) {
                alamatKirim = edt_address.getText().toString();
            }
        });

        btn_destination = (Button) findViewById(R.id.btn_destination);
        btn_destination.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, ActivityMapView.class);
                intent.putExtra("lat",""+latitudeDestination);
                intent.putExtra("lon",""+longtitudeDestination);
                intent.putExtra("marker","2131231130");
                intent.putExtra("lat2",""+latitudeOrigin);
                intent.putExtra("lon2",""+longtitudeOrigin);
                intent.putExtra("marker2","2131231126");
                intent.putExtra("tipe",""+(btn_destination.getText().toString().equals(getString(R.string.judul_view_origin_destination)) ? "View Only": ""));

                startActivityForResult(intent, 1232);
            }
        });

        btn_save_courier = (Button) findViewById(R.id.btn_save_courier);
        btn_save_courier.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                if(btn_save_courier.getText().equals("Update")){
                    edt_price_courier.setEnabled(true);
                    edt_distance_courier.setEnabled(true);
                    edt_total_courier.setEnabled(true);
                    spin_courier.setEnabled(true);
                    btn_origin.setEnabled(true);
                    btn_destination.setEnabled(true);
                    btn_save_courier.setText("Save");
                }
            }
        });

        ll_chk_courier = (LinearLayout) findViewById(R.id.ll_chk_courier);
        chk_courier = (CheckBox) findViewById(R.id.chk_courier);
        ll_courier = (LinearLayout) findViewById(R.id.ll_courier);
        courierBranchItems = new ArrayList<>();
        courierBranchItems.add(new CourierBranch("", "", getResources().getString(R.string.pilihan_spinner_branch_courier), "", "", "", "", "", ""));
        courierBranchItems.addAll(Login_Activity.courierBranches);
        courierBranchItemsArrayAdapter= new ArrayAdapter<CourierBranch>(mContext, android.R.layout.simple_spinner_dropdown_item, courierBranchItems);
        spin_courier.setAdapter(courierBranchItemsArrayAdapter);
        spin_courier.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> av, View view, int positonSpinner, long idl) {

                if (positonSpinner == 0) {
                    dataCoureir.setHarga(0.0);
                    dataCoureir.setKodeBranchCourier("");
                    dataCoureir.setKodeCabang("");
                    dataCoureir.setTotalOngkir2(0.0);
                    if(isDeliveryBranch) {
                        kode_ongkos_kirim = "";
                    }
                    setHitungPembayaranDeliveryCourier();
                }
                else {
                    int idx = positonSpinner-1;
                    new getHargaKurir(Login_Activity.courierBranches.get(idx).getBranch(), Login_Activity.courierBranches.get(idx).getCabang()).execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        if(!chk_courier.isChecked()) {
            ll_courier.setVisibility(View.GONE);
        }

        chk_courier.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton v, boolean chk) {
                clearDeliveryCourrier();
                if(chk) {
                    ll_courier.setVisibility(View.VISIBLE);
                }
                else {
                    ll_courier.setVisibility(View.GONE);
                }
            }
        });

        fungsiKirimAPIEWallet = new FungsiKirimAPIEWallet(interApi, mContext);
        ewalletItems = new ArrayList<>();
        ewalletItemsArrayAdapter = new ArrayAdapter<EwalletItems>(mContext, android.R.layout.simple_spinner_dropdown_item, Login_Activity.ewalletItems);
        interApi = new InterfaceUmum.interApi() {
            @Override
            public void onResponse(String response, int type, boolean sukses) {
                try {
                    JSONObject json = new JSONObject(response);
                    if(json.getInt("status_code") == 200) {
                        if(type == 0 && sukses) {
                            String transactionCode = json.getJSONObject("data").getString("transaction_code");
                            String urlQrCode = json.getJSONObject("data").getString("url_qrcode");
                            if (Login_Activity.debug) {
                                FungsiUmum.createFile("url_raw", json.getJSONObject("data").getString("url_qrcode_raw"));
                            }
                            dialog_show_barcode_e_wallet(transactionCode, urlQrCode);
                        }
                    }
                    else {
                        fungsiKirimAPIEWallet.dialog_show_error(mContext.getResources().getString(R.string.pesan_error_get_transaction_e_wallet));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }
        };
        spin_e_wallet.setAdapter(ewalletItemsArrayAdapter);
        spin_e_wallet_sp.setAdapter(ewalletItemsArrayAdapter);
        spin_e_wallet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> av, View view, int positonSpinner, long idl) {
                EwalletItems ewalletItem = (EwalletItems)av.getSelectedItem();
                if(ewalletItem.getPayType() == 0 ){
                    rl_isi_e_wallet.setVisibility(View.VISIBLE);

                }else{
                    rl_isi_e_wallet.setVisibility(View.GONE);

                }
                btn_pay_with_e_wallet.setText("Payment with "+ewalletItem.getPayName());
                txt_judul_e_wallet.setText(ewalletItem.getPayName());
                fungsiKirimAPIEWallet.setEwalletItems(ewalletItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spin_e_wallet_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> av, View view, int positonSpinner, long idl) {
                EwalletItems ewalletItem = (EwalletItems)av.getSelectedItem();
                if(ewalletItem.getPayType() == 0 ){
                    rl_isi_e_wallet_sp.setVisibility(View.VISIBLE);
                    fungsiKirimAPIEWallet.setBarcode(false);
                }else{
                    rl_isi_e_wallet_sp.setVisibility(View.GONE);
                    fungsiKirimAPIEWallet.setBarcode(true);
                }
                btn_pay_with_e_wallet_sp.setText("Payment with "+ewalletItem.getPayName());
                txt_judul_e_wallet_sp.setText(ewalletItem.getPayName());
                fungsiKirimAPIEWallet.setEwalletItems(ewalletItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        btn_pay_with_e_wallet.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                if(Double.parseDouble(removeComa(txt_credit.getText().toString())) == 0 ){
                    fungsiKirimAPIEWallet.setInterApi(interApi);
                    fungsiKirimAPIEWallet.setTypeApi(0);
                    fungsiKirimAPIEWallet.setAmount(Double.parseDouble(txt_isi_kurang_lebih_bayar.getText()
                            .toString().replaceAll("\\D+","")));
                    if ( fungsiKirimAPIEWallet.isEWalletLaundromat()) {
                        fungsiKirimAPIEWallet.setKodenota(kodeNota);
                    }
                    fungsiKirimAPIEWallet.ekeskusiTransaski();

                }else{
                    Toast.makeText(mContext, "Cannot make payment via "
                            + fungsiKirimAPIEWallet.getEwalletItems().getPayName()
                            + ", if payment via credit is active", Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_pay_with_e_wallet_sp.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                if(Double.parseDouble(removeComa(txt_credit.getText().toString())) == 0 ){
                    fungsiKirimAPIEWallet.setInterApi(interApi);
                    fungsiKirimAPIEWallet.setTypeApi(0);
                    fungsiKirimAPIEWallet.setAmount(Double.parseDouble(txt_isi_kurang_lebih_bayar.getText()
                            .toString().replaceAll("\\D+","")));
                    if ( fungsiKirimAPIEWallet.isEWalletLaundromat()) {
                        fungsiKirimAPIEWallet.setKodenota(kodeNota);
                    }
                    fungsiKirimAPIEWallet.ekeskusiTransaski();
                }else{
                    Toast.makeText(mContext, "Cannot make payment via "
                            + fungsiKirimAPIEWallet.getEwalletItems().getPayName()
                            + ", if payment via credit is active", Toast.LENGTH_LONG).show();
                }
            }
        });

        txt_notifvouchercustomer = (TextViewSerif) findViewById(R.id.txt_notifvouchercustomer);
        txt_isi_subtotal = (TextViewSerif) findViewById(R.id.txt_isi_subtotal);
        txt_isi_voucher_sblm_ppn = (TextViewSerif) findViewById(R.id.txt_isi_voucher_sblm_ppn);
        txt_isi_discount_point = (TextViewSerif) findViewById(R.id.txt_isi_discount_point);
        txt_isi_ppn = (TextViewSerif) findViewById(R.id.txt_isi_ppn);
        txt_isi_service_charge = (TextViewSerif) findViewById(R.id.txt_isi_service_charge);
        txt_isi_disc = (TextViewSerif) findViewById(R.id.txt_isi_disc);
        txt_isi_total = (TextViewSerif) findViewById(R.id.txt_isi_total);
        txt_isi_cash = (TextViewSerif) findViewById(R.id.txt_isi_cash);
        txt_isi_debit = (TextViewSerif) findViewById(R.id.txt_isi_debit);
        txt_isi_credit = (TextViewSerif) findViewById(R.id.txt_isi_credit);
        txt_isi_deposit = (TextViewSerif) findViewById(R.id.txt_isi_deposit);
        txt_judul_kurang_lebih_bayar = (TextViewSerif) findViewById(R.id.txt_judul_kurang_lebih_bayar);
        txt_isi_kurang_lebih_bayar = (TextViewSerif) findViewById(R.id.txt_isi_kurang_lebih_bayar);
        txt_isi_ongkir = (TextViewSerif) findViewById(R.id.txt_isi_ongkir);
        txt_isi_ongkir_branch_courier = (TextViewSerif) findViewById(R.id.txt_isi_ongkir_branch_courier);
        txt_isi_charge = (TextViewSerif) findViewById(R.id.txt_isi_charge);
        txt_isi_claim = (TextViewSerif) findViewById(R.id.txt_isi_claim);
        txt_isi_sisa_bayar = (TextViewSerif) findViewById(R.id.txt_isi_sisa_bayar);
        txt_isi_tmoney = (TextViewSerif) findViewById(R.id.txt_isi_tmoney);
        txt_isi_e_wallet = (TextViewSerif) findViewById(R.id.txt_isi_e_wallet);
        txt_isi_koperasipay = (TextViewSerif) findViewById(R.id.txt_isi_koperasipay);
        tbr_notifvouchercustomer = (LinearLayout) findViewById(R.id.tbr_notifvouchercustomer);
        tbr_show_tax = (LinearLayout) findViewById(R.id.tbr_show_tax);
        tbr_tax = (LinearLayout) findViewById(R.id.tbr_tax);
        tbr_ttl_tax_service = (LinearLayout) findViewById(R.id.tbr_ttl_tax_service);
        tbr_pay_deposit = (LinearLayout) findViewById(R.id.tbr_pay_deposit);
        tbr_novoucherBeforeTax = (LinearLayout) findViewById(R.id.tbr_novoucherBeforeTax);
        ll_button = (LinearLayout) findViewById(R.id.ll_button);
        ll_button_potrait = (LinearLayout) findViewById(R.id.ll_button_potrait);
        btn_negative = (LinearLayout) findViewById(R.id.btn_negative);
        btn_skip = (LinearLayout) findViewById(R.id.btn_skip);
        txt_draft_payment = (TextView) findViewById(R.id.txt_draft_payment);
        btn_positive = (LinearLayout) findViewById(R.id.btn_positive);

        ll_debit = (LinearLayout) findViewById(R.id.ll_debit);
        ll_kredit = (LinearLayout) findViewById(R.id.ll_kredit);
        ll_deposit = (LinearLayout) findViewById(R.id.ll_deposit);
        ll_cash = (LinearLayout) findViewById(R.id.ll_cash);
        ll_voucher_before_tax = (LinearLayout) findViewById(R.id.ll_voucher_before_tax);
        ll_potongan = (LinearLayout) findViewById(R.id.ll_potongan);
        ll_note = (LinearLayout) findViewById(R.id.ll_note);
        ll_charge = (LinearLayout) findViewById(R.id.ll_charge);
        ll_tambahan_chk = (LinearLayout) findViewById(R.id.ll_tambahan_chk);
        ll_no_perkiraan_claim = (LinearLayout) findViewById(R.id.ll_no_perkiraan_claim);


        chk_payment_deposit = (CheckBox) findViewById(R.id.chk_payment_deposit);
        chk_show_tax_service_charge = (CheckBox) findViewById(R.id.chk_show_tax_service_charge);
        chk_ppn_nol = (CheckBox) findViewById(R.id.chk_ppn_nol);
        chk_sisa_bayar = (CheckBox) findViewById(R.id.chk_sisa_bayar);
        rl_kurangkembalianBayar = (RelativeLayout) findViewById(R.id.rl_kurangkembalianBayar);
        rl_clear_deposit = (RelativeLayout) findViewById(R.id.rl_clear_deposit);
        rl_clear_voucherbeforetax = (RelativeLayout) findViewById(R.id.rl_clear_voucherbeforetax);
        btn_qrcode = (RelativeLayout) findViewById(R.id.btn_qrcode);
        rl_clear_cash = (RelativeLayout) findViewById(R.id.rl_clear_cash);
        rl_clear_debit = (RelativeLayout) findViewById(R.id.rl_clear_debit);
        rl_clear_kredit = (RelativeLayout) findViewById(R.id.rl_clear_kredit);
        rl_clear_voucherbeforetax_percent = (RelativeLayout) findViewById(R.id.rl_clear_voucherbeforetax_percent);
        rl_clear_charge = (RelativeLayout) findViewById(R.id.rl_clear_charge);
        rl_clear_charge_percent = (RelativeLayout) findViewById(R.id.rl_clear_charge_percent);
        rl_clear_claim = (RelativeLayout) findViewById(R.id.rl_clear_claim);


        rl_btn_cash = (RelativeLayout) findViewById(R.id.rl_btn_cash);
        rl_btn_debit = (RelativeLayout) findViewById(R.id.rl_btn_debit);
        rl_btn_credit = (RelativeLayout) findViewById(R.id.rl_btn_credit);
        rl_btn_deposit = (RelativeLayout) findViewById(R.id.rl_btn_deposit);
        rl_btn_voucher_before_tax = (RelativeLayout) findViewById(R.id.rl_btn_voucher_before_tax);
        rl_btn_discount = (RelativeLayout) findViewById(R.id.rl_btn_discount);
        rl_btn_customer = (RelativeLayout) findViewById(R.id.rl_btn_customer);
        rl_btn_keterangan = (RelativeLayout) findViewById(R.id.rl_btn_keterangan);
        rl_btn_claim = (RelativeLayout) findViewById(R.id.rl_btn_claim);
        rl_btn_charge = (RelativeLayout) findViewById(R.id.rl_btn_charge);
        rl_btn_tmoney = (RelativeLayout) findViewById(R.id.rl_btn_tmoney);
        rl_btn_koperasipay = (RelativeLayout) findViewById(R.id.rl_btn_koperasipay);
        rl_ongkir = (RelativeLayout) findViewById(R.id.rl_ongkir);
        rl_ongkir_branch_courier = (RelativeLayout) findViewById(R.id.rl_ongkir_branch_courier);
        rl_area_cash = (RelativeLayout) findViewById(R.id.rl_area_cash);
        rl_area_debit = (RelativeLayout) findViewById(R.id.rl_area_debit);
        rl_area_no_kartu_debit = (RelativeLayout) findViewById(R.id.rl_area_no_kartu_debit);
        rl_area_no_kartu_credit = (RelativeLayout) findViewById(R.id.rl_area_no_kartu_credit);
        rl_area_credit = (RelativeLayout) findViewById(R.id.rl_area_credit);
        rl_area_alokasi_deposit = (RelativeLayout) findViewById(R.id.rl_area_alokasi_deposit);
        rl_area_voucherBeforeTaxPercent = (RelativeLayout) findViewById(R.id.rl_area_voucherBeforeTaxPercent);
        rl_area_voucherBeforeTax = (RelativeLayout) findViewById(R.id.rl_area_voucherBeforeTax);
        rl_area_discount = (RelativeLayout) findViewById(R.id.rl_area_discount);
        rl_area_discount_persen = (RelativeLayout) findViewById(R.id.rl_area_discount_persen);
        rl_area_charge = (RelativeLayout) findViewById(R.id.rl_area_charge);
        rl_area_chargepercent = (RelativeLayout) findViewById(R.id.rl_area_chargePercent);
        rl_area_claim = (RelativeLayout) findViewById(R.id.rl_area_claim);
        rl_area_customer = (RelativeLayout) findViewById(R.id.rl_area_customer);
        rl_refresh_debit = (RelativeLayout) findViewById(R.id.rl_refresh_debit);
        rl_refresh_kredit = (RelativeLayout) findViewById(R.id.rl_refresh_kredit);
        rl_ppn_nol = (RelativeLayout) findViewById(R.id.rl_ppn_nol);
        rl_kanan = (RelativeLayout) findViewById(R.id.rl_kanan);
        rl_btn_point = (RelativeLayout) findViewById(R.id.rl_btn_point);

        TextView txt_nomeja = (TextView) findViewById(R.id.txt_nomeja);

        txt_cash = (TextView) findViewById(R.id.txt_cash);
        txt_debit = (TextView) findViewById(R.id.txt_debit);
        txt_no_kartu_debit = (TextView) findViewById(R.id.txt_no_kartu_debit);
        txt_no_kartu_credit = (TextView) findViewById(R.id.txt_no_kartu_credit);
        txt_credit = (TextView) findViewById(R.id.txt_credit);
        txt_alokasi_deposit = (TextView) findViewById(R.id.txt_alokasi_deposit);
        txt_voucherBeforeTaxPercent = (TextView) findViewById(R.id.txt_voucherBeforeTaxPercent);
        txt_voucherBeforeTax = (TextView) findViewById(R.id.txt_voucherBeforeTax);
        txt_discount = (TextView) findViewById(R.id.txt_discount);
        txt_discount_persen = (TextView) findViewById(R.id.txt_discount_persen);
        txt_charge = (TextView) findViewById(R.id.txt_charge);
        txt_chargePercent = (TextView) findViewById(R.id.txt_chargePercent);
        txt_claim = (TextView) findViewById(R.id.txt_claim);
        txt_point = (TextView) findViewById(R.id.txt_point);

        txt_dipilih = txt_cash;

        edt_alokasi_deposit = (EditText) findViewById(R.id.edt_alokasi_deposit);
        edt_total_deposit = (EditText) findViewById(R.id.edt_total_deposit);
        edt_penjualan = (EditText) findViewById(R.id.edt_penjualan);
        edt_potongan = (EditText) findViewById(R.id.edt_potongan);
        edt_tunai = (EditText) findViewById(R.id.edt_tunai);
        edt_kartu_debit = (EditText) findViewById(R.id.edt_kartu_debit);
        edt_kartu_kredit = (EditText) findViewById(R.id.edt_kartu_kredit);
        edt_kembalian = (EditText) findViewById(R.id.edt_kembalian);
        edt_kurangBayar = (EditText) findViewById(R.id.edt_kurangBayar);
        edt_total_semua = (EditText) findViewById(R.id.edt_total_semua);
        edt_ppn = (EditText) findViewById(R.id.edt_ppn);
        edt_keterangan = (EditText) findViewById(R.id.edt_keterangan);
        edt_customer = (EditText) findViewById(R.id.edt_customer);
        edt_potongan_persen = (EditText) findViewById(R.id.edt_potongan_persen);
        edt_potongan_hasil_persen = (EditText) findViewById(R.id.edt_potongan_hasil_persen);
        edt_novouchermanual = (EditText) findViewById(R.id.edt_novouchermanual);
        edt_voucherBeforeTax = (EditText) findViewById(R.id.edt_voucherBeforeTax);
        edt_voucherBeforeTaxPercent = (EditText) findViewById(R.id.edt_voucherBeforeTaxPercent);
        edt_potongan_hasil_voucherbeforetaxpercent = (EditText) findViewById(R.id.edt_potongan_hasil_voucherbeforetaxpercent);
        edt_novoucherBeforeTax = (EditText) findViewById(R.id.edt_novoucherBeforeTax);
        edt_kurangkembalianBayar = (EditText) findViewById(R.id.edt_kurangkembalianBayar);
        edt_no_kartu_debit = (EditText) findViewById(R.id.edt_no_kartu_debit);
        edt_no_kartu_kredit = (EditText) findViewById(R.id.edt_no_kartu_kredit);
        edt_charge = (EditText) findViewById(R.id.edt_charge);
        edt_chargepercent = (EditText) findViewById(R.id.edt_chargePercent);
        edt_charge_hasil_persen = (EditText) findViewById(R.id.edt_charge_hasil_persen);
        edt_claim = (EditText) findViewById(R.id.edt_claim);


        btn_titik_getcust = (Button) findViewById(R.id.btn_titik_getcust);
        btn_spoil = (Button) findViewById(R.id.btn_spoil);
        btn_ok_pembayaran = (Button) findViewById(R.id.btn_ok_pembayaran);
        btn_setVoucherBeforeTax = (Button) findViewById(R.id.btn_setVoucherBeforeTax);
        btn_cancel_pembayaran = (Button) findViewById(R.id.btn_cancel_pembayaran);
        bt_putih_debit = (Button) findViewById(R.id.bt_putih_debit);
        bt_putih_voucher_sblm_ppn = (Button) findViewById(R.id.bt_putih_voucher_sblm_ppn);
        btn_pay_with_tmoney = (Button) findViewById(R.id.btn_pay_with_tmoney);
        btn_pay_with_koperasipay = (Button) findViewById(R.id.btn_pay_with_koperasipay);
        btn_pay_with_mp = (Button) findViewById(R.id.btn_pay_with_mp);

        btn_1 = (Button) findViewById(R.id.btn_1);
        btn_2 = (Button) findViewById(R.id.btn_2);
        btn_3 = (Button) findViewById(R.id.btn_3);
        btn_4 = (Button) findViewById(R.id.btn_4);
        btn_5 = (Button) findViewById(R.id.btn_5);
        btn_6 = (Button) findViewById(R.id.btn_6);
        btn_7 = (Button) findViewById(R.id.btn_7);
        btn_8 = (Button) findViewById(R.id.btn_8);
        btn_9 = (Button) findViewById(R.id.btn_9);
        btn_titik = (Button) findViewById(R.id.btn_titik);
        btn_0 = (Button) findViewById(R.id.btn_0);
        btn_00 = (Button) findViewById(R.id.btn_00);
        btn_000 = (Button) findViewById(R.id.btn_000);
        btn_backspace = (Button) findViewById(R.id.btn_backspace);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_setpoint = (Button) findViewById(R.id.btn_setpoint);
        btn_pay_with_merchant_pay = (Button) findViewById(R.id.btn_pay_with_merchant_pay);

        btn_1.setOnClickListener(clickAngka);
        btn_2.setOnClickListener(clickAngka);
        btn_3.setOnClickListener(clickAngka);
        btn_4.setOnClickListener(clickAngka);
        btn_5.setOnClickListener(clickAngka);
        btn_6.setOnClickListener(clickAngka);
        btn_7.setOnClickListener(clickAngka);
        btn_8.setOnClickListener(clickAngka);
        btn_9.setOnClickListener(clickAngka);
        btn_titik.setOnClickListener(clickAngka);
        btn_0.setOnClickListener(clickAngka);
        btn_00.setOnClickListener(clickAngka);
        btn_000.setOnClickListener(clickAngka);
        btn_backspace.setOnClickListener(clickAngka);
        btn_clear.setOnClickListener(clickAngka);

        btn_setpoint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                (new GetPoint()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        RelativeLayout rl_ppn = (RelativeLayout) findViewById(R.id.rl_ppn);
        RelativeLayout rl_servicecharge = (RelativeLayout) findViewById(R.id.rl_servicecharge);

        if (Setting_variabel_OC.serviceChargeSblmPPN) {
            RelativeLayout.LayoutParams rl_pajak = (RelativeLayout.LayoutParams) rl_ppn.getLayoutParams();
            rl_pajak.addRule(RelativeLayout.BELOW, R.id.rl_servicecharge);
            rl_ppn.setLayoutParams(rl_pajak);

        } else {
            RelativeLayout.LayoutParams rl_pajak1 = (RelativeLayout.LayoutParams) rl_servicecharge.getLayoutParams();
            rl_pajak1.addRule(RelativeLayout.BELOW, R.id.rl_ppn);
            rl_servicecharge.setLayoutParams(rl_pajak1);
        }

        rl_area_customer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FungsiCek.cekModePOSRetailAtauSO()){
                    dialog_search_customer();
                }
            }
        });


        rl_btn_tmoney.setVisibility(FungsiCek.cekFiturTMoney() ? View.VISIBLE : View.GONE);
        rl_btn_claim.setVisibility(FungsiCek.isTampilBayarKlaim() && !FungsiCek.cekMobile_Pos_as_SO_Only() ? View.VISIBLE : View.GONE);
        ll_tambahan_chk.setVisibility(View.GONE);

        chk_sisa_bayar.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hitung_pembayaran(2);
            }
        });

        edt_keterangan.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                hideCustomKeyBoard();
            }
        });

        chk_ppn_nol.setTypeface(txt_isi_subtotal.getTypeface());
        chk_sisa_bayar.setTypeface(txt_isi_subtotal.getTypeface());

        ACP4Digit = new FungsiKirimACPKonfirmasi4Digit(this, this, "REQUESTPAY");

        dariActivity = getIntent().getStringExtra("dariActivity");
        noMeja = getIntent().getStringExtra("noMeja");
        kodeMeja = getIntent().getStringExtra("kodeMeja");
        gabungRentObjectLock = getIntent().getStringExtra("kodeNota") + ";" + getIntent().getStringExtra("kodeMeja");
        kodeNota = getIntent().getStringExtra("kodeNota");
        kodeCust = getIntent().getStringExtra("kodeCust");
        booking = FungsiUmum.getBooleanFromBit(Integer.parseInt(getIntent().getStringExtra("booking")));
        try {
            kodeSales = getIntent().getStringExtra("kodeSales");
        } catch (Exception e) {
        }

        chk_sisa_bayar.setVisibility(Setting_variabel_OC.OFFLINE_MODE ? View.GONE : View.VISIBLE);
        rl_btn_voucher_before_tax.setVisibility(Setting_variabel_OC.OFFLINE_MODE ? View.GONE : View.VISIBLE);
        if (Setting_variabel_OC.modePos == 1 ||
                Setting_variabel_OC.OFFLINE_MODE) {
            btn_pay_with_merchant_pay.setVisibility(View.GONE);
        }else{
            if (!Setting_variabel_OC.email_CustView.equals("")){
                btn_pay_with_merchant_pay.setVisibility(View.VISIBLE);
            }else{
                btn_pay_with_merchant_pay.setVisibility(View.GONE);
            }
        }

        rl_btn_cash.setOnClickListener(clickTabJenisPembayaran);
        rl_btn_credit.setOnClickListener(clickTabJenisPembayaran);
        rl_btn_debit.setOnClickListener(clickTabJenisPembayaran);
        rl_btn_deposit.setOnClickListener(clickTabJenisPembayaran);
        rl_btn_claim.setOnClickListener(clickTabJenisPembayaran);
        rl_btn_tmoney.setOnClickListener(clickTabJenisPembayaran);
        rl_btn_e_wallet.setOnClickListener(clickTabJenisPembayaran);
        rl_btn_koperasipay.setOnClickListener(clickTabJenisPembayaran);


        rl_btn_voucher_before_tax.setOnClickListener(clickTabSblmPPN);
        rl_btn_discount.setOnClickListener(clickTabSblmPPN);
        rl_btn_customer.setOnClickListener(clickTabSblmPPN);
        rl_btn_keterangan.setOnClickListener(clickTabSblmPPN);
        rl_btn_point.setOnClickListener(clickTabSblmPPN);
        rl_btn_charge.setOnClickListener(clickTabSblmPPN);

        if(FungsiCek.cekMobile_Pos_as_SO_Only()) {
            headerTitle.setText("Down Payment");
            rl_btn_voucher_before_tax.setVisibility(View.GONE);
        }
        else if (Setting_variabel_OC.modePos==1){
            headerTitle.setText("Payment");
        }else{
            if (!Setting_variabel_OC.OFFLINE_MODE){
                if (!FungsiCek.cekIsTab(this)){
                    findViewById(R.id.ll_isi_voucher_before_tax).setVisibility(View.VISIBLE);
                }
            }
            headerTitle.setText("Payment (" + ((FungsiCek.isJenisUsahaCarWash())? "" : "Table ") + noMeja + ")");
        }

        sp_jenis_payment = (Spinner) findViewById(R.id.sp_jenis_payment);
        sp_sblm_ppn = (Spinner) findViewById(R.id.sp_sblm_ppn);
        sp_bank_debit = (Spinner) findViewById(R.id.sp_bank_debit);
        sp_bank_kredit = (Spinner) findViewById(R.id.sp_bank_kredit);
        sp_no_perkiraan_claim = (Spinner) findViewById(R.id.sp_no_perkiraan_claim);

        sp_jenis_payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> av, View view, int positonSpinner, long idl) {
                for (int i = 0; i < linearLayoutJenisPembayaran.length; i++) {
                    LinearLayout ll = (LinearLayout) findViewById(linearLayoutJenisPembayaran[i]);
                    if (i == positonSpinner)
                    {
                        ll.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ll.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        sp_sblm_ppn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> av, View view, int positonSpinner, long idl) {
                for (int i = 0; i < linearLayoutsblmPembayaran.length; i++) {
                    LinearLayout ll1 = (LinearLayout) findViewById(linearLayoutsblmPembayaran[i]);
                    if (i == positonSpinner)
                    {
                        ll1.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ll1.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        isiStruk = "";
        dialog_qrcode = null;
        scanDariIK = false;
        kirimAcpCustview = false;
        prosesPertamaKali = true;
        loadAwalKirimCustView = (!Setting_variabel_OC.email_CustView.equals(""));
        listBankDebit = Setting_variabel_OC.listBankDebit;
        listAkunEDCDebit = Setting_variabel_OC.listAkunEDCDebit;

        listBankKredit = Setting_variabel_OC.listBankKredit;
        listAkunEDCKredit = Setting_variabel_OC.listAkunEDCKredit;
        listAkunEDCKreditSettlement = Setting_variabel_OC.listAkunEDCKreditSettlement;
        listJenisBankKreditDoku = Setting_variabel_OC.listJenisBankKreditDoku;

        adapterDebit = new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_spinner_item, listBankDebit);
        adapterDebit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapterKredit = new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_spinner_item, listBankKredit);
        adapterKredit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapterNoPerkiraanClaim = new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_spinner_item, Setting_variabel_OC.listKeteranganNoPerkiraanClaim);
        adapterNoPerkiraanClaim.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_bank_debit.setAdapter(adapterDebit);
        sp_bank_kredit.setAdapter(adapterKredit);
        sp_no_perkiraan_claim.setAdapter(adapterNoPerkiraanClaim);
        ll_no_perkiraan_claim.setVisibility(FungsiCek.isVersiOmegaAccounting() ? View.VISIBLE : View.GONE);

        prosesSimpanPembayaran = false;
        HitungUlangDiskon = false;
        state_print = "";

        alamat_cust = "";
        kode_ongkos_kirim = "";

        NamaPelanggan = "";
        noTelpIK = "";
        nama_company_header = "";
        nama_alamat_header = "";
        nama_telp_header = "";
        nama_kota_header = "";
        NamaVoucherBeforeTax = "";
        discInNominal = "";
        kodeVoucherBeforeTax = "";
        sisadeposit = 0;
        jml_print = 0;
        subtotal = 0;
        voucher_before_tax = 0;
        charge = 0;
        shippingCost = 0;
        footer = "";
        AddCustDariPOS = false;
        nama_pelayan = "";
        hasil_potongan_persen = 0;
        total_bayar_asal = 0;
        itempesanan_struk = new ArrayList<ItemPesanan>();

        counter_print = 0;
        kodeNotaMJ = "";

        handlerstop = new Handler();
        stopfindaddress = new Runnable() {
            @Override
            public void run() {
                Log.e("proses", "stopfindaddress");
                pDialogCariPrinter.dismiss();
                cp.stopfind();
                dialogTransaksiSukses();
            }
        };

        // Allow network calls on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Login_Activity.sudah_print = false;

        tipe_print = "";
        PajakPOSRetail = 0;
        JasaPelayanan = 0;
        servicecharge = 0;
        dbCursor = null;
        kreditSettlementDelay = "0";
        noBankKredit = noBankDebit = "";
        namadevice_connect = null;
        bankDebit = "";
        db = null;
        MAC_address = "";
        service_data_io = null;
        bankKredit = "";
        Total1 = 0;

        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();
        Cursor c = db.rawQuery("Select ppnservicecharge from checklist", null);

        if (c.getCount() == 0)
        {
            db.execSQL("INSERT into checklist (ppnservicecharge) values (1)");
            ShowPPN = true;
        } else
        {
            while (c.moveToNext())
            {
                if (c.getInt(0) == 1)
                {
                    chk_show_tax_service_charge.setChecked(true);
                    ShowPPN = true;
                } else
                {
                    chk_show_tax_service_charge.setChecked(false);
                    ShowPPN = false;
                }
            }
        }
        chk_show_tax_service_charge.setChecked(true);
        ShowPPN = true;

        chk_show_tax_service_charge.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (!isChecked)
                {
                    ShowPPN = false;
                    db.execSQL("UPDATE checklist SET ppnservicecharge=0");
                    hitung_pembayaran(3);
                } else
                {
                    ShowPPN = true;
                    db.execSQL("UPDATE checklist SET ppnservicecharge=1");
                    hitung_pembayaran(4);
                }
            }
        });

        printer = new Print(this);
        printer.setStatusChangeEventCallback(this);
        printer.setBatteryStatusChangeEventCallback(this);


        collapse(tbr_show_tax);
        collapse(tbr_tax);
        txt_nomeja.setText(noMeja);

        chk_ppn_nol.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setChkPPNColor(isChecked,true);
            }
        });
        btn_skip.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    dbCursor = db.rawQuery("SELECT * FROM Pesanan WHERE kodeMeja = ?", new String[]{kodeMeja});
                    if (dbCursor.getCount() > 0)
                    {
                        Intent intent = new Intent(mContext, PrintBillTemp.class);
                        intent.putExtra("noMeja", noMeja);
                        intent.putExtra("kodeMeja", kodeMeja);
                        intent.putExtra("kodeNota", kodeNota);
                        intent.putExtra("kodeCust", kodeCust);
                        intent.putExtra("namacust", namaCustomer);
                        intent.putExtra("positionMeja", mejaPosition);
                        intent.putExtra("operasi", "CetakSementara");
                        intent.putExtra("jenis", "");
                        intent.putExtra("booking", "" + FungsiUmum.getIntFromBoolean(booking));
                        Log.i("ACTIVITY PRINT", "PINDAH");
                        mContext.startActivity(intent);
                        finish(0);
                    }
                    dbCursor.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        btn_positive.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                try
                {
                    FungsiUmum.hideKeyboard(mContext);
                    if (!(jmlPesanan > 0)) {
                        Toast.makeText(mContext, "There is no order to be paid", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if (!cekChkSisaBayar() || kurangBayar <= 0 || FungsiCek.isJabatanAdministrator() || lanjutPembayaranPakaiMerchantPay) {
                            btn_positive_click();
                        }
                        else { // A remaining amount with the remaining-pay option needs administrator authorization
                            InterfaceUmum.interfaceCekIsAdministrator o = new InterfaceUmum.interfaceCekIsAdministrator() {
                                @Override
                                public void jikaAdministrator() {
                                    btn_positive_click();
                                }
                            };
                            FungsiDialog.tampilDialogLogin2CekAdministrator(mContext, "Admin authorization for use of the remaining pay", o);

                        }
                    }
                }
                catch (Exception e) {
                    Log.e("error", "" + e.getMessage());
                }
            }
        });

        rl_refresh_debit.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    FungsiAsynctask fungsiAsynctask = new FungsiAsynctask(mActivity);
                    fungsiAsynctask.new GetKartuKreditDebit(listBankDebit, listAkunEDCDebit, listBankKredit, listAkunEDCKredit, adapterDebit, true, listAkunEDCKreditSettlement, listJenisBankKreditDoku)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    FungsiAsynctask fungsiAsynctask = new FungsiAsynctask(mActivity);
                    fungsiAsynctask.new GetKartuKreditDebit(listBankDebit, listAkunEDCDebit, listBankKredit, listAkunEDCKredit, adapterDebit, true, listAkunEDCKreditSettlement, listJenisBankKreditDoku).execute();
                }
            }
        });

        rl_refresh_kredit.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    FungsiAsynctask fungsiAsynctask = new FungsiAsynctask(mActivity);
                    fungsiAsynctask.new GetKartuKreditDebit(listBankDebit, listAkunEDCDebit, listBankKredit, listAkunEDCKredit, adapterKredit, true, listAkunEDCKreditSettlement, listJenisBankKreditDoku)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    FungsiAsynctask fungsiAsynctask = new FungsiAsynctask(mActivity);
                    fungsiAsynctask.new GetKartuKreditDebit(listBankDebit, listAkunEDCDebit, listBankKredit, listAkunEDCKredit, adapterKredit, true, listAkunEDCKreditSettlement, listJenisBankKreditDoku).execute();
                }
            }
        });

        btn_negative.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (dariActivity.equals("Meja") ||
                        dariActivity.equals("ActivityMonitor")) {

                    Login_Activity.releaseTempLock(mContext, gabungRentObjectLock, kodeMeja);

                }
                finish(0);
            }
        });

        btn_titik_getcust.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog_search_customer();
			}
		});

        rl_clear_claim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTxt(txt_claim);
            }
        });

        rl_clear_deposit.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearTxt(txt_alokasi_deposit);
            }
        });

        rl_clear_charge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTxt(txt_charge);
            }
        });

        rl_clear_charge_percent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTxt(txt_chargePercent);
            }
        });

        rl_clear_voucherbeforetax.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("clear","edt_voucherBeforeTax");
                discInNominal = "";
                kodeVoucherBeforeTax = "";
                NamaVoucherBeforeTax = "";
                clearTxt(txt_voucherBeforeTax);
                clearTxt(txt_voucherBeforeTaxPercent);
                edt_voucherBeforeTax.setEnabled(true);
                edt_voucherBeforeTaxPercent.setEnabled(true);
                performTouch(rl_area_voucherBeforeTax);
            }
        });
        rl_clear_voucherbeforetax_percent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("clear","edt_voucherBeforeTaxPercent");
                discInNominal = "";
                kodeVoucherBeforeTax = "";
                NamaVoucherBeforeTax = "";
                clearTxt(txt_voucherBeforeTax);
                clearTxt(txt_voucherBeforeTaxPercent);
                edt_voucherBeforeTax.setEnabled(true);
                edt_voucherBeforeTaxPercent.setEnabled(true);
                performTouch(rl_area_voucherBeforeTaxPercent);
            }
        });

        btn_qrcode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    hideCustomKeyBoard();
                    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
                    startActivityForResult(intent, 0);
                } catch (Exception e) {//no barcode scanner installed
                    e.printStackTrace();
                    Toast.makeText(mActivity, "ERROR:" + e, Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (FungsiCek.cekModePOSRetailAtauSO() || Setting_variabel_OC.OFFLINE_MODE){
            btn_qrcode.setVisibility(View.GONE);
            btn_titik_getcust.setVisibility(View.GONE);
        }else{
            btn_qrcode.setVisibility(View.VISIBLE);
            btn_titik_getcust.setVisibility(View.VISIBLE);
        }
        
        rl_clear_cash.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearTxt(txt_cash);
            }
        });
        rl_clear_debit.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearTxt(txt_debit);
                bankDebit = "";
                AkunEDCdebit = "";
                noBankDebit = "";
            }
        });

        rl_clear_kredit.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                clearTxt(txt_credit);
                bankKredit = "";
                AkunEDCkredit = "";
                noBankKredit = "";
                kreditSettlementDelay = "0";
            }
        });
        
        if (Login_Activity.expired && !Setting_variabel_OC.statusTrial.equals("4"))
        {
            btn_spoil.setBackgroundColor(Color.parseColor("#A5A5A5"));
            btn_spoil.setEnabled(false);
            edt_kartu_debit.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            edt_kartu_debit.setText("0");
            edt_kartu_kredit.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            edt_kartu_kredit.setText("0");
        }

        rl_area_debit.setOnTouchListener(new clickTextView(txt_debit));
        rl_area_cash.setOnTouchListener(new clickTextView(txt_cash));
        rl_area_no_kartu_debit.setOnTouchListener(new clickTextView(txt_no_kartu_debit));
        rl_area_no_kartu_credit.setOnTouchListener(new clickTextView(txt_no_kartu_credit));
        rl_area_credit.setOnTouchListener(new clickTextView(txt_credit));
        rl_area_alokasi_deposit.setOnTouchListener(new clickTextView(txt_alokasi_deposit));
        rl_area_voucherBeforeTaxPercent.setOnTouchListener(new clickTextView(txt_voucherBeforeTaxPercent));
        rl_area_voucherBeforeTax.setOnTouchListener(new clickTextView(txt_voucherBeforeTax));
        rl_area_discount.setOnTouchListener(new clickTextView(txt_discount));
        rl_area_discount_persen.setOnTouchListener(new clickTextView(txt_discount_persen));
        rl_area_charge.setOnTouchListener(new clickTextView(txt_charge));
        rl_area_chargepercent.setOnTouchListener(new clickTextView(txt_chargePercent));
        rl_area_claim.setOnTouchListener(new clickTextView(txt_claim));

        btn_spoil.setOnClickListener(new spoil());

        txt_no_kartu_debit.addTextChangedListener(new textChangedNomor(edt_no_kartu_debit));
        txt_no_kartu_credit.addTextChangedListener(new textChangedNomor(edt_no_kartu_kredit));

        txt_claim.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (Double.parseDouble(removeComa(txt_claim.getText().toString())) > total_bayar) {
                    rl_clear_claim.performClick();
                } else {
                    edt_claim.setText(txt_claim.getText().toString());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        edt_claim.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if(edt_claim.getText().toString().isEmpty()){
                    edt_claim.setText("0");
                }else{
                    hitung_pembayaran(6);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        txt_discount_persen.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
                try
                {
                    if (Double.parseDouble(txt_discount_persen.getText().toString()) > 100)
                    {
                        clearTxt(txt_discount_persen);
                    } else
                    {
                        if (!txt_discount_persen.getText().toString().equals("0"))
                        {
                            clearTxt(txt_discount);
                        }
                        edt_potongan_persen.setText(txt_discount_persen.getText().toString());
                    }

                } catch (Exception e)
                {
                    clearTxt(txt_discount_persen);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                /** DO NOTHING */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });

        edt_potongan_persen.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (edt_potongan_persen.getText().toString().isEmpty()) {
                    edt_potongan_persen.setText("0");
                    edt_potongan_persen.selectAll();
                } else if (Double.parseDouble(edt_potongan_persen.getText().toString()) > 100) {
                    edt_potongan_persen.setText("0");
                    edt_potongan_persen.selectAll();

                }  else {
                    hasil_potongan_persen = total_bayar_asal * Double.parseDouble(edt_potongan_persen.getText().toString()) / 100.0;
                    double pertama =  Double.parseDouble(edt_potongan_persen.getText().toString());
                    double kedua = total_bayar_asal;
                    Log.e("hasil_potongan_persen", hasil_potongan_persen+"="+kedua+"*"+pertama);
                    new FungsiUmum(mContext);
                    edt_potongan_hasil_persen.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(hasil_potongan_persen, 2))));

                    hitung_pembayaran(7);
                }
                clear_deposit();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                /** DO NOTHING */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

        });

        txt_chargePercent.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
                if (!txt_chargePercent.getText().toString().equals("0"))
                {
                    clearTxt(txt_charge);
                }
                edt_chargepercent.setText(txt_chargePercent.getText()
                        .toString());
                hitung_pembayaran(8);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                /** DO NOTHING */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });

        txt_charge.addTextChangedListener(new TextWatcher()
        {

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!txt_charge.getText().toString().equals("0")) {
                            clearTxt(txt_chargePercent);
                        }
                        edt_charge.setText(txt_charge.getText()
                                .toString());
                        hitung_pembayaran(8);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                /** DO NOTHING */
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });


        txt_voucherBeforeTax.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s)
                        {
                            if (subtotal < Double.parseDouble(removeComa(txt_voucherBeforeTax.getText().toString()))) {
                                clearTxt(txt_voucherBeforeTax);
                            }else{
                                if (!txt_voucherBeforeTax.getText().toString().equals("0"))
                                {
                                    clearTxt(txt_voucherBeforeTaxPercent);
                                }
                                edt_voucherBeforeTax.setText(txt_voucherBeforeTax.getText().toString());
                            }

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                /** DO NOTHING */
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
        });

        edt_voucherBeforeTax.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s)
            {
                hitung_pembayaran(9);
                clear_deposit();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                /** DO NOTHING */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });

        txt_voucherBeforeTaxPercent.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
                try {
                    if (Double.parseDouble(removeComa(txt_voucherBeforeTaxPercent.getText().toString())) > 100)
                    {
                        clearTxt(txt_voucherBeforeTaxPercent);
                    }
                    if (!txt_voucherBeforeTaxPercent.getText().toString().equals("0"))
                    {
                        clearTxt(txt_voucherBeforeTax);
                    }
                    edt_voucherBeforeTaxPercent.setText(txt_voucherBeforeTaxPercent.getText().toString());

                } catch (Exception e) {
                    rl_clear_voucherbeforetax_percent.performClick();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                /** DO NOTHING */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /** DO NOTHING */
            }
        });
        edt_voucherBeforeTaxPercent.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                if (edt_voucherBeforeTaxPercent.getText().toString().isEmpty()) {
                    edt_voucherBeforeTaxPercent.setText("0");
                    edt_voucherBeforeTaxPercent.selectAll();
                } else {
                    if (Double.parseDouble(removeComa(edt_voucherBeforeTaxPercent.getText().toString())) > 100) {
                        edt_voucherBeforeTaxPercent.setText("0");
                        edt_voucherBeforeTaxPercent.selectAll();
                    }
                    if(!edt_voucherBeforeTaxPercent.getText().toString().equals("0")){
                        edt_voucherBeforeTax.setText("0");
                    }
                    new FungsiUmum(mContext);
                    edt_potongan_hasil_voucherbeforetaxpercent.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(FungsiUmum.getRound(subtotal * (Double.parseDouble(edt_voucherBeforeTaxPercent.getText().toString())/100.0), 2))));
                    hitung_pembayaran(13);
                }
                clear_deposit();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                /** DO NOTHING */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /** DO NOTHING */
            }
        });

        txt_discount.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
                try
                {
                    if (Double.parseDouble(removeComa(txt_discount.getText().toString())) > total_bayar_asal)
                    {
                        clearTxt(txt_discount);
                    } else {
                        if (Double.parseDouble(removeComa(txt_discount.getText().toString())) > 0) {
                            clearTxt(txt_discount_persen);
                        }
                    }
                } catch (Exception e) {
                    clearTxt(txt_discount);
                }
                edt_potongan.setText(txt_discount.getText().toString());
                Log.e("txt discount", "data " + txt_discount.getText().toString());
                Log.e("edt potongan", "data " + edt_potongan.getText().toString());


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                /** DO NOTHING */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });
        edt_potongan.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (edt_potongan.getText().toString().isEmpty()){
                    edt_potongan.setText("0");
                    edt_potongan.selectAll();
                } else {
                    try {
                        Log.e("hasil hasil potongan", " cekpotongan"+Double.parseDouble(removeComa(edt_potongan.getText().toString())) + ";" + total_bayar_asal);
                        if (Double.parseDouble(removeComa(edt_potongan.getText().toString())) > total_bayar_asal){
                            Log.e("hasil potong", "dataesalah"+total_bayar_asal);
                            hitung_pembayaran(15);
                        }
                        else{
                            if (Double.parseDouble(removeComa(edt_potongan.getText().toString())) > 0){
                                edt_potongan_persen.setText("0");
                            }
                            hitung_pembayaran(14);
                        }
                    } catch (Exception e) {
                        Log.e("set 0 pot", "0");
                        edt_potongan.setText("0");
                        edt_potongan.selectAll();
                        hitung_pembayaran(16);
                    }
                }
                clear_deposit();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
               /** DO NOTHING */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });

        edt_alokasi_deposit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });

        txt_alokasi_deposit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
                double total_tagihan = Double
                        .parseDouble(removeComa(edt_total_semua.getText().toString()));
                double tiptech = Double.parseDouble(removeComa(edt_tunai.getText().toString()));
                double kredit = Double
                        .parseDouble(removeComa(edt_kartu_kredit.getText().toString()));
                double debit = Double
                        .parseDouble(removeComa(edt_kartu_debit.getText().toString()));
                double deposit = Double
                        .parseDouble(removeComa(edt_total_deposit.getText().toString()));
                double bayar = Double
                        .parseDouble(removeComa(txt_alokasi_deposit.getText().toString()));

                if (bayar > deposit)
                {
                    clear_deposit();

                } else
                {
                    double cash = tiptech + kredit + debit + bayar;

                    if (cash > total_tagihan)
                    {
                        if (bayar != 0)
                        {
                            clear_deposit();
                        }
                    }
                }
                edt_alokasi_deposit.setText(txt_alokasi_deposit.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });


        txt_credit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
                edt_kartu_kredit.setText(txt_credit.getText().toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
        });

        txt_cash.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
                edt_tunai.setText(txt_cash.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                /** DO NOTHING */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });


        edt_tunai.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
                if (edt_tunai.getText().toString().isEmpty()){
                    edt_tunai.setText("0");
                    edt_tunai.selectAll();
                }else{
                    hitung_pembayaran(18);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                /** DO NOTHING */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });

        txt_debit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                edt_kartu_debit.setText(txt_debit.getText().toString());
            }
        });

        edt_kartu_debit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                if (edt_kartu_debit.getText().toString().isEmpty()){
                    edt_kartu_debit.setText("0");
                    edt_kartu_debit.selectAll();
                }else{
                    hitung_pembayaran(19);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });
        edt_kartu_kredit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
                if (edt_kartu_kredit.getText().toString().isEmpty()){
                    edt_kartu_kredit.setText("0");
                    edt_kartu_kredit.selectAll();
                }else{
                    hitung_pembayaran(20);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });


        btn_setVoucherBeforeTax.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                posItemVoucherBeforeTax = 0;

                final View layout = View.inflate(mActivity, R.layout.dialog_use_voucher, null);

                final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
                builder.setCancelable(true);

                final ArrayList<String> listKode = new ArrayList<String>();
                final ArrayList<String> listNama = new ArrayList<String>();
                final ArrayList<String> listValue = new ArrayList<String>();
                final ArrayList<String> listDiscInNominal = new ArrayList<String>();

                final EditText edt_voucher = (EditText) layout.findViewById(R.id.edt_voucher);
                final EditText edt_value = (EditText) layout.findViewById(R.id.edt_value);
                Button btn_browseVoucher = (Button) layout.findViewById(R.id.btn_browseVoucher);
                Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);


                edt_voucher.setText(NamaVoucherBeforeTax);
                if (cekPakaiVoucherBeforeTax()) {
                    if (discInNominal.equals("0")) {
                        edt_value.setText(txt_voucherBeforeTaxPercent.getText().toString());
                    } else {
                        edt_value.setText(txt_voucherBeforeTax.getText().toString());
                    }
                } else if (!txt_voucherBeforeTaxPercent.getText().toString().equals("0")) {
                    edt_value.setText(txt_voucherBeforeTaxPercent.getText().toString());
                } else {
                    edt_value.setText(txt_voucherBeforeTax.getText().toString());
                }

                  btn_browseVoucher.setOnClickListener(new OnClickListener() {
                      @Override
                      public void onClick(View v) {

                          listKode.clear();
                          listNama.clear();
                          listValue.clear();
                          listDiscInNominal.clear();


                          Dialog dialog = new Dialog(mActivity);
                          dialog = new AlertDialog.Builder(mActivity).create();
                          dialog.setCancelable(true);
                          dialog.setTitle("Selection..");
                          ListView listView = new ListView(mActivity);

                          ResultSet rs;

                          try {
                              // Single quotes are doubled so the values stay inside their SQL literals
                              String eksekQuery =
                                      " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori \n"
                                      + " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + String.valueOf(Login_Activity.kodeKat).replace("'", "''") + "' \n"
                                      + " select m.Kode, m.Title, m.Note, m.Disc,m.DiscInNominal, m.MinPurchase, m.TglMulai, m.TglAkhir \n"
                                      + " from MasterPromoVoucher m, DetailPromoVoucher d, #kategori k \n"
                                      + " where m.Kode=d.Kode \n"
                                      + " and d.Cust='" + String.valueOf(kodeCust).replace("'", "''") + "' \n"
                                      + " and " + FungsiGetQuery.getFungsiUntukTglTransaksi() + " between m.TglMulai and m.TglAkhir \n"
                                      + " and m.Suspended=0 \n"
                                      + " and d.Closed=0 \n"
                                      + " and m.MinPurchase<='" + total_bayar + "' \n"
                                      + " and m.Kode like k.Branch+'%' \n"
                                      + " and m.MataUang='IDR' \n"
                                      + " UNION ALL\n"
                                      + " SELECT v.Kode, v.Title, v.Note, v.Disc, v.DiscInNominal, v.MinPurchase, v.TglMulai, v.TglAkhir\n"
                                      + " FROM PromoVoucherGlobal v, Pelanggan p \n"
                                      + " WHERE p.Kode='" + String.valueOf(kodeCust).replace("'", "''") + "'\n"
                                      + " AND v.Email=p.IDTTEmail \n"
                                      + " AND " + FungsiGetQuery.getFungsiUntukTglTransaksi() + " BETWEEN v.TglMulai and v.TglAkhir \n"
                                      + " AND v.Closed=0 \n"
                                      + " AND v.MataUang='IDR' \n"
                                      + " AND v.Suspended=0 \n"
                                      + " AND v.MinPurchase<='" + total_bayar + "' \n"
                                      + " union all \n"
                                      + " select 'WITHOUT VOUCHER' Kode, 'WITHOUT VOUCHER' Title, 'WITHOUT VOUCHER' Note, 0 Disc, 0 DiscInNominal, 0 MinPurchase, getdate() TglMulai, getdate() TglAkhir ";
                              rs = new SQLEksekPembayaran(mContext).EksekQuery(eksekQuery, 0);
                              while (rs.next()) {
                                  listKode.add(rs.getString(1));
                                  listNama.add(rs.getString(2));
                                  listDiscInNominal.add(rs.getString(5));
                                  listValue.add(String.valueOf(rs.getDouble(4)));
                              }
                          } catch (Exception e) {
                              Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
                              if (e.getMessage() == null) {
                                  Log.e("getmessage null", "null");
                                  Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                  Login_Activity.reconnecting2(handler_status);
                              }
                              if (e.getMessage() != null) {
                                  if (e.getMessage().contains("close") || e.getMessage().contains("socket")) {
                                      Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
                                      Login_Activity.reconnecting2(handler_status);
                                  }
                              }
                          }

                          listView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
                          final Dialog finalDialog = dialog;
                          listView.setOnItemClickListener(new OnItemClickListener() {

                              @Override
                              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                  // remember the chosen position for the OK button
                                  posItemVoucherBeforeTax = position;

                                  edt_voucher.setText(listNama.get(position));
                                  edt_value.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double
                                          .parseDouble(listValue.get(position)))));
                                  finalDialog.dismiss();
                              }
                          });
                          dialog.setView(listView);
                          dialog.show();
                      }
                  });

                btn_ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        try {
                            if (listKode.size() == 0) {
                                performTouch(rl_area_voucherBeforeTax);
                            } else {
                                discInNominal = listDiscInNominal.get(posItemVoucherBeforeTax);
                                kodeVoucherBeforeTax = listKode.get(posItemVoucherBeforeTax);
                                NamaVoucherBeforeTax = listNama.get(posItemVoucherBeforeTax);
                                if (cekPakaiVoucherBeforeTax()) {
                                    if (discInNominal.equals("0")) {
                                        edt_novoucherBeforeTax.setText(edt_voucher.getText().toString());
                                        setTxt(txt_voucherBeforeTaxPercent, edt_value.getText().toString());

                                        performTouch(rl_area_voucherBeforeTaxPercent);
                                    } else {
                                        edt_novoucherBeforeTax.setText(edt_voucher.getText().toString());
                                        setTxt(txt_voucherBeforeTax, edt_value.getText().toString());

                                        performTouch(rl_area_voucherBeforeTax);
                                    }
                                } else {
                                    performTouch(rl_area_voucherBeforeTax);
                                }
                            }
                        } catch (Exception e) {
                        }
                        builder.dismiss();
                    }
                });

                builder.setView(layout);
                builder.show();
            }
        });


        // Take-away or dine-in table codes without '/' use an alias name unless the order is a delivery
        if ((kodeMeja.substring(0,1).equals("T") || kodeMeja.substring(0,2).equals("DN")) && Setting_variabel_OC.IsiNamaTakeAway && !Setting_variabel_OC.takeAwayNameFromCust) {
            if (!kodeMeja.contains("/") && Setting_variabel_OC.modePos != 1) {
                new FungsiCek(mContext);
                if (!FungsiCek.CekDelivery(kodeMeja)) {
                    isPakaiNamaAlias = true;
                }
            }

         }

        fungsiUbahPosisiDevice(getResources().getConfiguration().orientation);

        //--Bluetooth--//
        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
        tbr_pay_deposit.setVisibility(View.GONE);

        Setting_variabel_OC.fungsiKirimFirebase.setHandlerReceiver(handler_status);

        new GetPelangganUangMukaDanDepositAKhir("",true)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        rl_btn_deposit.setVisibility(View.GONE);
        //Opsi T Money
        rl_btn_tmoney.setVisibility(View.GONE);
        rl_btn_e_wallet.setVisibility(View.GONE);
        rl_btn_koperasipay.setVisibility(View.GONE);
        rl_btn_point.setVisibility(View.GONE);
        try {
            ll_note.setVisibility(View.GONE);
        }catch (Exception e){
            rl_btn_keterangan.setVisibility(View.GONE);
        }
    }
}
