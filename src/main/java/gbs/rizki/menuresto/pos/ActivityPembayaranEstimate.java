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
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TableRow;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.model.DataCourier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URISyntaxException;
import org.json.JSONException;
import gbs.rizki.fungsi.FungsiAksesWebServer;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;
import com.google.zxing.BarcodeFormat;
import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.graphics.BitmapFactory;
import android.os.Looper;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.graphics.internal.ZebraImageAndroid;
import com.zebra.sdk.printer.ZebraPrinter;
import com.zebra.sdk.printer.ZebraPrinterFactory;
import com.zebra.sdk.printer.ZebraPrinterLanguageUnknownException;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import java.io.File;
import java.util.Calendar;
import android.util.DisplayMetrics;
import android.content.res.Configuration;
import android.widget.ImageButton;
import java.text.DateFormat;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import com.google.android.gms.common.ConnectionResult;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.menuresto.Cetak_Struk;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenuDiskon;
import java.util.HashMap;
import gbs.rizki.model.OfflineEnum;
import java.util.EmptyStackException;
import gbs.rizki.master.PreEntryPelangganItem;
import gbs.rizki.menuresto.MCrypt;
import org.json.JSONArray;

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
    AlertDialog dialog_qrcode;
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
    String kodeSales;
    String kreditSettlementDelay;
    ScrollView layout_form_pembayaran;
    ArrayList<String> listAkunEDCDebit, listAkunEDCKredit, listAkunEDCKreditSettlement, listBankDebit, listBankKredit, listJenisBankKreditDoku;
    LinearLayout ll_button, ll_button_potrait;
    LinearLayout ll_cash, ll_charge, ll_chk_courier, ll_courier, ll_debit, ll_deposit, ll_e_wallet, ll_note;
    LinearLayout ll_e_wallet_sp, ll_kredit, ll_no_perkiraan_claim, ll_potongan, ll_tambahan_chk;
    Context mContext;
    String mejaPosition;
    String noTelpIK;
    ProgressDialog pDialogCariPrinter;
    int posItemVoucherBeforeTax;
    RelativeLayout rl_area_charge, rl_area_chargepercent, rl_area_claim, rl_area_customer, rl_area_debit;
    RelativeLayout rl_area_discount, rl_area_discount_persen, rl_area_e_wallet, rl_area_e_wallet_sp, rl_area_no_kartu_debit;
    RelativeLayout rl_btn_charge, rl_btn_claim, rl_btn_keterangan, rl_btn_koperasipay, rl_btn_point, rl_btn_tmoney;
    RelativeLayout rl_clear_charge, rl_clear_charge_percent, rl_clear_claim;
    RelativeLayout rl_e_wallet, rl_e_wallet_sp, rl_isi_e_wallet, rl_isi_e_wallet_sp;
    RelativeLayout rl_kanan;
    RelativeLayout rl_kurangkembalianBayar;
    RelativeLayout rl_refresh_debit, rl_refresh_e_wallet, rl_refresh_e_wallet_sp;
    Spinner sp_jenis_payment, sp_no_perkiraan_claim, sp_sblm_ppn;
    Spinner spin_e_wallet, spin_e_wallet_sp;
    Runnable stopfindaddress;
    LinearLayout tbr_novoucherBeforeTax, tbr_pay_deposit, tbr_ttl_tax_service;
    TextView txt_btn_positive;
    TextView txt_discount_persen;
    TextView txt_e_wallet, txt_e_wallet_sp;
    TextViewSerif txt_isi_ongkir_branch_courier;
    TextViewSerif txt_judul_e_wallet, txt_judul_e_wallet_sp;
    TextView txt_judul_id_e_wallet, txt_judul_id_e_wallet_sp;
    TextViewSerif txt_notifvouchercustomer;
    WebView webViewDoku;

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
        dataCoureir = new DataCourier();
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
                    fungsiKirimAPIEWallet.eksekusiTransaksi();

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
                    fungsiKirimAPIEWallet.eksekusiTransaksi();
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

        clickAngka = new clickAngka();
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

        tabRelativeLayout = new Integer[]{R.id.rl_btn_cash, R.id.rl_btn_debit, R.id.rl_btn_credit, R.id.rl_btn_deposit, R.id.rl_btn_e_wallet};
        linearLayoutJenisPembayaran = new Integer[]{R.id.ll_cash, R.id.ll_debit, R.id.ll_kredit, R.id.ll_deposit, R.id.ll_e_wallet};
        tabSblmPPNRelativeLayout = new Integer[]{R.id.rl_btn_voucher_before_tax, R.id.rl_btn_discount, R.id.rl_btn_keterangan, R.id.rl_btn_charge};
        linearLayoutsblmPembayaran = new Integer[]{R.id.ll_voucher_before_tax, R.id.ll_potongan, R.id.ll_note, R.id.ll_charge};
        txtDetailPembayaran = new Integer[]{R.id.txt_isi_cash, R.id.txt_isi_debit, R.id.txt_isi_credit, R.id.txt_isi_deposit, R.id.txt_isi_tmoney,
                R.id.txt_isi_e_wallet, R.id.txt_isi_koperasipay, R.id.txt_isi_claim, R.id.txt_isi_sisa_bayar};
        rlDetailPembayaran = new Integer[]{R.id.rl_cash, R.id.rl_debit, R.id.rl_credit, R.id.rl_deposit, R.id.rl_tmoney,
                R.id.rl_e_wallet, R.id.rl_koperasipay, R.id.rl_claim, R.id.rl_sisa_bayar};
        clickTabJenisPembayaran = new clickTabRelativeLayout();
        clickTabSblmPPN = new clickTabSblmPPNRelativeLayout();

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
        idDoku = "";
        invoiceTMoney = invoiceKoperasiPay = "";
        sisadeposit = 0;
        jml_print = 0;
        subtotal = 0;
        voucher_before_tax = 0;
        totalPotonganPoint = 0.0;
        pointUsed = 0.0;
        kursPoint = Setting_variabel_OC.kursPoint;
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

        handlerShowQRCode = new Handler();
        runHideQRCode = new Runnable() {
            @Override
            public void run() {
                pDialogDismissShowQRCodeMerchantPay();
            }
        };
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
                        finish(Activity.RESULT_CANCELED);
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
                finish(Activity.RESULT_CANCELED);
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

        rl_area_tanpa_keyboard = new Integer[]{R.id.rl_area_cash, R.id.rl_area_debit, R.id.rl_area_no_kartu_debit, R.id.rl_area_no_kartu_credit,
                R.id.rl_area_credit, R.id.rl_area_alokasi_deposit, R.id.rl_area_voucherBeforeTaxPercent, R.id.rl_area_voucherBeforeTax,
                R.id.rl_area_discount, R.id.rl_area_discount_persen, R.id.rl_area_charge, R.id.rl_area_chargePercent, R.id.rl_area_claim};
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
                double tunai = Double.parseDouble(removeComa(edt_tunai.getText().toString()));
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
                    double cash = tunai + kredit + debit + bayar;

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


                          AlertDialog dialog;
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
        if ((kodeMeja.substring(0,1).equals("T") || kodeMeja.startsWith("DN")) && Setting_variabel_OC.IsiNamaTakeAway && !Setting_variabel_OC.takeAwayNameFromCust) {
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

    /**
     * Payment screen for an estimate. It handles printer callbacks, e-wallet, TMoney and KoperasiPay
     * QR payments, customer lookup and courier delivery charges. Nearly every state change ends in a
     * hitung_pembayaran call so the totals are recalculated.
     */

    private DatabaseHelper dbHelp = null;
    private SQLiteDatabase db = null;

    boolean PriceListIncPPn;
    boolean pkp;

    Spinner spin_courier;
    Handler handler;
    Print printer;
    String state_print;
    int position_jml_print_ip;
    TextViewSerif txt_isi_e_wallet;

    boolean bayarPakaiMerchant;
    boolean kirimUpdateTotal;
    private double jarakMarker;

    String invoiceTMoney, invoiceKoperasiPay;
    double totalOngkir;
    int kodeShowQRCode;

    double latitudeOrigin, latitudeDestination, longtitudeDestination;

    DataCourier dataCoureir;

    boolean scanDariIK;

    private void getJarakLatLon() {
        float[] jarak = new float[1];
        // distanceBetween writes the distance in metres into jarak[0]. The one-element array is
        // the size that call needs.
        Location.distanceBetween(latitudeOrigin, longtitudeDestination, latitudeDestination, longtitudeDestination, jarak);
        // Float division gives kilometres, rounded half-up to 3 decimals. For example, 2345.6 m
        // becomes 2.3456 and then 2.346 km.
        BigDecimal jaraknya = BigDecimal.valueOf(jarak[0] / 1000);
        jaraknya = jaraknya.setScale(3, RoundingMode.HALF_UP);
        edt_distance_courier.setText(jaraknya.floatValue() + "");

        // The spinner position is used directly as an index into Login_Activity.courierBranches,
        // so the spinner items must stay in the same order as that list.
        new getHargaKurir(Login_Activity.courierBranches.get(spin_courier.getSelectedItemPosition()).getBranch(),
                Login_Activity.courierBranches.get(spin_courier.getSelectedItemPosition()).getCabang()).execute();
    }

    private void setHitungPembayaranDeliveryCourier() {
        // The distance is rounded up to whole kilometres, so 2.346 becomes 3.0. Double.valueOf
        // throws if the field is empty or not numeric.
        jarakMarker = Math.ceil(Double.valueOf(edt_distance_courier.getText().toString()));
        // The courier total is read from getTotalOngkir2 and stored back with setTotalOngkir. The
        // jarak and total on dataCoureir must be set before the payment is recalculated.
        totalOngkir = dataCoureir.getTotalOngkir2();
        edt_total_courier.setText(FungsiUmum.currencyFormat(totalOngkir));
        dataCoureir.setJarak(jarakMarker);
        dataCoureir.setTotalOngkir(totalOngkir);
        hitung_pembayaran(25);
    }

    void setChkPPN(boolean chkPPN) {
        // The zero-tax checkbox can only be used when list prices exclude tax and pkp is false.
        if (!PriceListIncPPn && !pkp) {
            chk_ppn_nol.setEnabled(true);
        } else {
            chk_ppn_nol.setEnabled(false);
        }

        // The checkbox state follows the tax rate. A rate of 0 shows the box as checked.
        if (PajakPOSRetail == 0) {
            setChkPPNColor(true, chkPPN);
        } else {
            setChkPPNColor(false, chkPPN);
        }
    }

    /**
     * When isRubahVariable is false, this only syncs the checkbox to isCek. When it is true, it
     * changes the rate instead. Checked forces the rate to 0. Unchecked restores the resto or
     * retail rate from settings, but only if the rate is currently 0, so a nonzero rate is kept.
     */
    void setChkPPNColor(boolean isCek, boolean isRubahVariable) {
        if (isCek) {
            if (!isRubahVariable) {
                chk_ppn_nol.setChecked(isCek);
            } else {
                PajakPOSRetail = 0;
            }
        } else {
            if (!isRubahVariable) {
                chk_ppn_nol.setChecked(isCek);
            } else {
                if (PajakPOSRetail == 0) {
                    if(FungsiCek.cekModeResto()) {
                        PajakPOSRetail = Setting_variabel_OC.PajakPOSResto;
                    }else{
                        PajakPOSRetail = Setting_variabel_OC.PajakPOSRetail;
                    }
                }
            }
        }
        // This runs on both paths, so even a plain checkbox sync triggers a recalculation.
        hitung_pembayaran(27);
    }


    /**
     * This sends one synthetic ACTION_DOWN at (100,100) with downTime 0. No matching ACTION_UP is
     * sent.
     */
    void performTouch(RelativeLayout rl) {
        long downTime = 0;
        long eventTime = 0;
        int action = MotionEvent.ACTION_DOWN;
        float x = 100.0f;
        float y = 100.0f;
        float pressure = 0.5f;
        float size = 5.0f;
        int metaState = 0;
        float xPrecision = 1.0f;
        float yPrecision = 1.0f;
        int deviceId = 0;
        int edgeFlags = 0;
        MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, action, x, y, pressure, size, metaState, xPrecision, yPrecision, deviceId, edgeFlags);

        rl.dispatchTouchEvent(motionEvent);
    }


    boolean cekPakaiVoucherBeforeTax() {
        // Both "WITHOUT VOUCHER" and an empty code mean no voucher. A null code throws here.
        return !kodeVoucherBeforeTax.equals("WITHOUT VOUCHER") && !kodeVoucherBeforeTax.equals("");
    }

    void clearTxt(TextView ltv) {
        setTxt(ltv, "0");
    }

    void setTxt(TextView txt_view, String str) {
        // The tag holds the value with commas stripped, while the text keeps the formatting. For
        // example, "1,250,000" shows as is and is tagged "1250000".
        txt_view.setTag(str.replaceAll(",", ""));
        txt_view.setText(str);
    }

    String kodeVoucherBeforeTax, namaCustomer, namaCustomerMasterPelanggan, bankKredit, noBankKredit, dariActivity,
            transactioncodeAktif, additionalInformationAktif;
    boolean isEwallet, isPakaiNamaAlias;

    @Override
    public void initSelesaiCetak(boolean statusPrinter, String printerType) {
        // For TCPIP, each successful print counts as one copy, and printing repeats until
        // jml_print copies are done. A failed print stops the remaining copies but still updates
        // the print status.
        if (printerType.equals("TCPIP")) {
            if (statusPrinter)
                position_jml_print_ip++;

            if (position_jml_print_ip < jml_print && statusPrinter) {
                printIP();
            } else {
                new updateStatusCetak().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else if (printerType.equals("BLUETOOTH")) {
            new updateStatusCetak().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else if (printerType.equals("HARVARD")) {
            new updateStatusCetak().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else if (printerType.equals("USB")) {
            // USB prints in two passes, the image first and then the receipt. The printer is set
            // to null even if closing it throws, so cekprint starts the receipt on a fresh
            // connection.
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
                if (statusPrinter) {
                    new updateStatusCetak().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    dialogTransaksiSukses();
                }
            }
        } else {
            if (statusPrinter) {
                // executeOnExecutor needs API 11. Older devices use execute.
                if (Build.VERSION.SDK_INT >= 11) {
                    new updateStatusCetak().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new updateStatusCetak().execute();
                }
            } else {
                dialogTransaksiSukses();
            }
        }
    }

    @Override
    public void ketikaDapatInvoiceDanShowQRCode(String kodePembayaran) {
        invoiceTMoney = kodePembayaran;
        // Code 2 marks that the pending QR is for the TMoney invoice.
        kodeShowQRCode = 2;
        hitung_pembayaran(29);
    }

    @Override
    public void ketikaDapatInvoiceDanShowQRCodeKoperasiPay(String kodePembayaran) {
        invoiceKoperasiPay = kodePembayaran;
        // Code 3 marks that the pending QR is for the KoperasiPay invoice.
        kodeShowQRCode = 3;
        hitung_pembayaran(31);
    }

    private void dialog_show_barcode_e_wallet(String transactionID, String url) {
        // This local interApi shadows the field of the same name.
        InterfaceUmum.interApi interApi = new InterfaceUmum.interApi() {
            @Override
            public void onResponse(String response, int code, boolean isConnect) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int statusCode = jsonObject.getInt("status_code");
                    String transactionStatus = jsonObject.getJSONObject("data").getString("transaction_status");
                    // Only status 200 with "settlement" on a live connection completes the
                    // payment. Any other response is ignored and the QR dialog keeps waiting.
                    // Malformed JSON is only logged.
                    if (statusCode == 200 && transactionStatus.equals("settlement") && isConnect) {
                        transactioncodeAktif = jsonObject.getJSONObject("data").getString("transaction_code");
                        additionalInformationAktif = jsonObject.getJSONObject("data").getString("additional_information");
                        txt_isi_e_wallet.setText(FungsiUmum.setSaparatorUang(fungsiKirimAPIEWallet.getAmount()));
                        bankKredit = fungsiKirimAPIEWallet.getEwalletItems().getPayName();
                        // The transaction code and the additional information are stored together,
                        // joined by ';'.
                        noBankKredit = transactioncodeAktif + ";" + additionalInformationAktif;
                        isEwallet = true;
                        // The URL is cleared and the e-wallet fields are filled before the
                        // recalculation and the automatic click on the positive button, so the
                        // payment is saved with the e-wallet data.
                        fungsiKirimAPIEWallet.setUrl("");
                        hitung_pembayaran(32);
                        btn_positive.performClick();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String keterangan) {

            }
        };
        fungsiKirimAPIEWallet.setTransactionCode(transactionID);
        // The transaction code and URL are set before the recalculation so the totals reflect the
        // open QR. Cancelling the dialog recalculates again.
        fungsiKirimAPIEWallet.setUrl(url);
        hitung_pembayaran(33);
        fungsiKirimAPIEWallet.dialog_show_barcode_e_wallet(transactionID, fungsiKirimAPIEWallet.getEwalletItems().getPayName(), interApi, mContext, new FungsiKirimAPIEWallet.Inteface_dialog_show_barcode_e_wallet() {
            @Override
            public void onCancel() {
                hitung_pembayaran(34);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending OTP sends are cleared and the Firebase handler is detached, so no callbacks
        // reach the destroyed screen.
        ACP4Digit.clearAllKirimOTP();

        Setting_variabel_OC.fungsiKirimFirebase.setNullHandler();

        // Only screens opened from Meja or ActivityMonitor send CLEAR to the customer view, and
        // only when a customer view email is set.
        if (dariActivity.equals("Meja") || dariActivity.equals("ActivityMonitor")) {
            if (!Setting_variabel_OC.email_CustView.equals(""))
                Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(Setting_variabel_OC.email_CustView,
                        "CustomerView", "#" + Login_Activity.kodeKat + "#CustomerView#CLEAR#" + Login_Activity.username, FungsiKirimFirebase.TujuanApp.OC);
        }
    }

    void keluarPembayaran() {
        // The order is cleared locally first. Then CLEARALL is queued for the customer view.
        dbHelp.clearPesanan(db);
        if (!Setting_variabel_OC.email_CustView.equals(""))
            Setting_variabel_OC.kirimACPOrder.addDataSetHandler("#" + Login_Activity.kodeKat + "#CustomerView#CLEARALL#" + Login_Activity.username, handler);
        Toast.makeText(mContext, "The transaction is successful ", Toast.LENGTH_LONG).show();
        // The Meja path checks the table and outstanding orders. Every other caller sends the
        // delivery ACP and closes with RESULT_OK.
        if (dariActivity.equals("Meja") && !dariActivity.equals("ActivityMonitor")) {
            new CekMejaDanOutstanding().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Cek_Delivery_Untuk_Kirim_ACP();
            finish(Activity.RESULT_OK);
        }

        // Any failure showing the image is only logged and does not affect the completed payment.
        try {
            FungsiUmum fu = new FungsiUmum(this);

            Bitmap bitmap = fu.drawabletoBitmap(R.drawable.log_omega, 63, 127);
            fu.displayImageMKO(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void prosesGetPelanggan(String nama, AlertDialog alertDialog, String dari, int statusBankDoku) {
        if (Build.VERSION.SDK_INT >= 11) {
            new GetPelanggan(nama, alertDialog, dari, statusBankDoku).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new GetPelanggan(nama, alertDialog, dari, statusBankDoku).execute();
        }
    }

    void showDialogUbahDiskon(final String namaPelanggan, final AlertDialog alertDialog, final String dari, final int posBankDoku, boolean cancelable) {
        // Merchant payments skip the question and never recalculate the discount.
        if (bayarPakaiMerchant) {
            HitungUlangDiskon = false;
            prosesGetPelanggan(namaPelanggan, alertDialog, dari, posBankDoku);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Change the name of the customer");
            // Yes and No both run the customer lookup. Only HitungUlangDiskon differs between
            // them.
            builder.setMessage("If you want to change the name of the customer, the price discount on the order will be changed based on the name of the selected customer. Do you want to calculate again?")
                    .setCancelable(true)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HitungUlangDiskon = true;
                            // When kirimUpdateTotal is set, the waiting dialog is shown before the
                            // lookup starts.
                            if (kirimUpdateTotal) {
                                showPDialogShowQRCode(getResources().getString(R.string.judul_pesan_menunggu_konfirmasi));
                            }
                            new GetPelanggan(namaPelanggan, alertDialog, dari, posBankDoku).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HitungUlangDiskon = false;
                            if (kirimUpdateTotal) {
                                showPDialogShowQRCode(getResources().getString(R.string.judul_pesan_menunggu_konfirmasi));
                            }
                            new GetPelanggan(namaPelanggan, alertDialog, dari, posBankDoku).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.setCancelable(cancelable);
            dialog.show();
        }
    }

    private void dialog_search_customer() {
        hideCustomKeyBoard();
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(mContext);
        View promptView = layoutInflaterAndroid.inflate(R.layout.dialog_search_customer, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();

        TableRow tr_nama_alias = promptView.findViewById(R.id.tr_nama_alias);
        TextView txt_judul = promptView.findViewById(R.id.txt_judul);
        final EditText edt_nama_alias = promptView.findViewById(R.id.edt_nama_alias);
        final EditText edt_search_customer = promptView.findViewById(R.id.edt_search_customer);
        final RelativeLayout rl_clear_nama_alias, rl_clear;
        rl_clear_nama_alias = promptView.findViewById(R.id.rl_clear_nama_alias);
        rl_clear = promptView.findViewById(R.id.rl_clear);
        Button btn_ok = promptView.findViewById(R.id.btn_ok);

        if (isPakaiNamaAlias) {
            tr_nama_alias.setVisibility(View.VISIBLE);
            edt_nama_alias.setText(namaCustomer);
        }
        edt_search_customer.setText(namaCustomerMasterPelanggan);

        // Each clear button is visible only while its field has text. The text watchers below keep
        // this in sync.
        if (!edt_nama_alias.getText().toString().equals("")) {
            rl_clear_nama_alias.setVisibility(View.VISIBLE);
        }
        if (!edt_search_customer.getText().toString().equals("")) {
            rl_clear.setVisibility(View.VISIBLE);
        }

        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search_customer.setText("");
            }
        });
        rl_clear_nama_alias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_nama_alias.setText("");
            }
        });

        // The watcher is added after the prefill above, so the prefill does not count as a manual
        // edit. Pressing the clear button does count.
        edt_search_customer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                if (str.equals("")) {
                    rl_clear.setVisibility(View.GONE);
                } else {
                    rl_clear.setVisibility(View.VISIBLE);
                }
                // marks that the customer name was edited by hand
                edt_search_customer.setTag("1");
            }
        });
        edt_nama_alias.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                if (str.equals("")) {
                    rl_clear_nama_alias.setVisibility(View.GONE);
                } else {
                    rl_clear_nama_alias.setVisibility(View.VISIBLE);
                }
            }
        });

        edt_search_customer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    FungsiUmum.hideKeyboardEditText(mContext, edt_search_customer);
                    // The rules are: the customer field is required, the alias is required when
                    // aliases are in use, and the customer needs at least 3 characters.
                    if (!edt_search_customer.getText().toString().equals("") && (!isPakaiNamaAlias || (isPakaiNamaAlias && !edt_nama_alias.getText().toString().equals("")))) {
                        if (edt_search_customer.getText().toString().length() >= 3) {
                            if (isPakaiNamaAlias)
                                namaCustomer = edt_nama_alias.getText().toString();

                            clearTandaBayarPakaiMerchantPayDanDoku();
                            // If a customer code is known and the name was not edited, the lookup
                            // uses the code directly and skips the discount question.
                            if (!kodeCust.equals("") && !edt_search_customer.getTag().toString().equals("1")) {
                                new GetPelanggan(kodeCust, alertDialog, "CARI", 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                showDialogUbahDiskon(edt_search_customer.getText().toString(), alertDialog, "CARI", 0, true);
                            }
                        } else {
                            Toast.makeText(mContext, "Customer must be at least 3 letters", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (edt_search_customer.getText().toString().equals("")) {
                            Toast.makeText(mContext, "Customer cannot be empty", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "Alias Name cannot be empty", Toast.LENGTH_LONG).show();
                        }
                    }
                    // Returning false in both branches leaves the IME's default handling in place.
                    return false;
                }
                return false;
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiUmum.hideKeyboardEditText(mContext, edt_search_customer);
                // This applies the same checks as the search key, so either way of confirming
                // behaves the same.
                if (!edt_search_customer.getText().toString().equals("") && (!isPakaiNamaAlias || isPakaiNamaAlias && !edt_nama_alias.getText().toString().equals(""))) {
                    if (edt_search_customer.getText().toString().length() >= 3) {
                        if (isPakaiNamaAlias)
                            namaCustomer = edt_nama_alias.getText().toString();

                        clearTandaBayarPakaiMerchantPayDanDoku();
                        if (!kodeCust.equals("") && !edt_search_customer.getTag().toString().equals("1")) {
                            new GetPelanggan(kodeCust, alertDialog, "CARI", 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            showDialogUbahDiskon(edt_search_customer.getText().toString(), alertDialog, "CARI", 0, true);
                        }
                    } else {
                        Toast.makeText(mContext, "Customer must be at least 3 letters", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (edt_search_customer.getText().toString().equals("")) {
                        Toast.makeText(mContext, "Customer cannot be empty", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "Alias Name cannot be empty", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        alertDialog.setView(promptView);
        alertDialog.show();
    }

    public URI setUriPort(String uri, int port)
    {
        URI oldUri = null;
        try {
            oldUri = new URI(uri);
            return new URI(oldUri.getScheme(), oldUri.getUserInfo(), oldUri.getHost(), port, oldUri.getPath(), oldUri.getQuery(), oldUri.getFragment());
        } catch(URISyntaxException e) {
            return oldUri;
        }
    }

    void kirimACPPesanKeIK(final String kodeMeja, final String branchCode, final boolean scan) {
        // A scan request resets scanDariIK before the message is sent.
        if (scan)
            scanDariIK = false;
        // The value from getKodeAcak is sent as text together with the table and branch codes.
        String kodeAcak = "" + FungsiUmum.getKodeAcak();
        FungsiKirimACP.kirimPesanKeIKError(kodeMeja, branchCode, mContext, kodeAcak);
    }



    //field pembayaran
    TextView txt_debit, txt_credit, txt_cash, txt_claim, txt_discount, txt_charge, txt_voucherBeforeTax;

    TextView  txt_no_kartu_debit, txt_no_kartu_credit;

    Spinner sp_bank_debit, sp_bank_kredit;

    Handler handler_status;
    String AkunEDCdebit;

    // retries until the web service returns a non-empty response
    public String postHttpResponse(String url, String branch, String pin, String date, String dbName){
        String response ="";

        try {

            FungsiAksesWebServer http = new FungsiAksesWebServer();

            ArrayList<ParameterPOSTItems> arr = new ArrayList<ParameterPOSTItems>();
            arr.add(new ParameterPOSTItems("act","OC"));
            arr.add(new ParameterPOSTItems("branch", branch));
            arr.add(new ParameterPOSTItems("date", date));
            arr.add(new ParameterPOSTItems("PIN", pin));
            arr.add(new ParameterPOSTItems("db",dbName));


            response = http.kirimKeWebService(url, arr, null,0,"POST");


        }catch (Exception e){
            if (e.getMessage() != null) {
               Log.e("Error http",e.getMessage());
            }
            response = "";
        }

        if(response.equals("")){
            return postHttpResponse(url,branch,pin,date,dbName);
        }
        else {
            return response;
        }

    }

    void generatePesanan(String kodeNota, String kodeCabang){
        dbHelp.clearPesanan(db);
        try {
            FungsiGetQuery fg = new FungsiGetQuery(mContext);
            fg.GetPesananInsertSQLite(dbHelp, db, kodeCabang, kodeNota, true);
        }catch (Exception e){
            if(e.getMessage() == null){
               Log.e("getmessage null","null");
            }
            if (e.getMessage() != null) {
               Log.e("getmessage",e.getMessage());
            }
            if(e.getMessage() !=null){
                if(e.getMessage().contains("close") || e.getMessage().contains("socket")){
                    Login_Activity.reconnecting2(handler_status);
                }
            }

        }
    }


    void cekPembayaranEstimate(){
        Log.e("cek ", "Pembayaran Estimate");
        try{
            hitung_pembayaran(41);

            ResultSet  rs;
            String query = "select TunaiPiutang, BiayaPiutang, PotonganPiutang, DebitPiutang, CreditPiutang, " +
                "KembalianPiutang, SelisihLebihBayarPiutang, BankDebitPiutang, BankKreditPiutang," +
                " NoKartuDebitPiutang, NoKartuKreditPiutang, KartuDebitSetorKeBankPiutang, KartuKreditSetorKeBankPiutang," +
                " KartuKreditExpiredDatePiutang, KlaimPiutang, Potongan from MasterSO where KodeNota ='"+kodeNota+"'";
            SQLEksekPembayaran eks = new SQLEksekPembayaran(mContext);
            rs = eks.EksekQuery(query,0);
            if(rs.next()){
                txt_cash.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(rs.getString(1))));
                txt_charge.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(rs.getString(2))));
                txt_discount.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(rs.getString(3))));
                txt_debit.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(rs.getString(4))));
                txt_credit.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(rs.getString(5))));

                String bank = rs.getString(8);
                if (!bank.equals("")) {
                    for (int i = 0; i < listBankDebit.size(); i++) {
                        if (bank.equalsIgnoreCase(listBankDebit.get(i))) {
                            sp_bank_debit.setSelection(i);
                            break;
                        }
                    }
                }

                bank = rs.getString(9);
                if (!bank.equals("")) {
                    for (int i = 0; i < listBankKredit.size(); i++) {
                        if (bank.equalsIgnoreCase(listBankKredit.get(i))) {
                            sp_bank_kredit.setSelection(i);
                            break;
                        }
                    }
                }

                txt_no_kartu_debit.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(FungsiUmum.getCekNullAtauKosongJadi0(rs.getString(10)))));
                txt_no_kartu_credit.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(FungsiUmum.getCekNullAtauKosongJadi0(rs.getString(11)))));

                Log.e("akundebit",AkunEDCdebit);


                txt_claim.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(FungsiUmum.getCekNull(rs.getString(15)))));

                txt_voucherBeforeTax.setText(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(FungsiUmum.getCekNull(rs.getString(16)))));
            }
            Log.e("s", "Selesai cek estimate");
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    double total_bayar_asal;
    double servicecharge;
    boolean prosesPertamaKali = false;
    boolean ServiceChargePPn;
    boolean isPPN;
    TextViewSerif txt_isi_voucher_sblm_ppn, txt_isi_discount_point, txt_isi_credit, txt_isi_debit, txt_isi_cash, txt_isi_total, txt_isi_disc, txt_isi_charge, txt_isi_ppn, txt_isi_subtotal, txt_isi_ongkir,  txt_isi_koperasipay, txt_isi_tmoney, txt_isi_service_charge, txt_isi_sisa_bayar, txt_isi_claim, txt_isi_deposit;
    TextView txt_chargePercent;
    TextViewSerif txt_isi_kurang_lebih_bayar;
    TextViewSerif txt_judul_kurang_lebih_bayar;
    TextView txt_judul_kurang_kembalian;
    double totalPenjualan;
    double shippingCost;
    double total_bayar;
    double isiPotongan;
    double isiTax;
    double kurangBayar, subtotal;
    double claim;
    ArrayList<String> button_cash;
    double voucher_before_tax;
    String kode_ongkos_kirim;
    int jmlPesanan;
    Integer txtDetailPembayaran[], rlDetailPembayaran[];
    private Double totalPotonganPoint,pointUsed, kursPoint;

    /**
     * Recomputes the bill for kodeMeja from the pesanan table and refreshes every total, payment,
     * change and quick-cash view. It can also push the result to the customer view. langkah is
     * only logged.
     */
    void hitung_pembayaran(int langkah) {
        FungsiUmum.showLog("hitung_pembayaran","start");
        Log.e("cek", "Langkah hitung " + langkah);

        // Both running totals are reset on every call, since the method runs repeatedly for the
        // same order.
        shippingCost = 0;

        totalPenjualan = 0;
        Cursor cbelanja = db.rawQuery("SELECT p.harga,p.disc1,p.disc2,p.disc3,p.discvaluepost,p.disc4,p.Jumlah,p.BrgPPN,p.nama,p.kodemenu,p.satuan,p.keterangan FROM pesanan p WHERE p.kodeMeja=?", new String[]{String.valueOf(kodeMeja)});
        boolean isi = false;

        while (cbelanja.moveToNext()) {
            isi = true;
            double harga = cbelanja.getDouble(0);
            Log.e("harga_asli", "" + harga);
            String IsiSubtotal = "";
            // With courier checked, shipping is taken from totalOngkir. Otherwise, for delivery
            // that is not a booking, the row with kode_ongkos_kirim, satuan "KRM" and keterangan
            // "Kirim" is the shipping line, and its price becomes shippingCost. The ongkir label
            // is rewritten for every row.
            if (chk_courier.isChecked()) {
                shippingCost = totalOngkir;
                NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                IsiSubtotal = String.valueOf(nf.format(shippingCost));
            } else {
                if (FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking)) {
                    if (cbelanja.getString(9).equals(kode_ongkos_kirim) && cbelanja.getString(10).equals("KRM") && cbelanja.getString(11).equals("Kirim")) {
                        shippingCost = harga;
                        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                        IsiSubtotal = String.valueOf(nf.format(new FungsiUmum(mContext).getRound((harga), 2)));
                    }
                }
            }

            txt_isi_ongkir.setText(IsiSubtotal);
            double hargaSementara;


            // PILIHAN DISKON//
            FungsiUmum fungsiDiskon;
            fungsiDiskon= new FungsiUmum(mContext);
            fungsiDiskon.hitungDiskon(harga, cbelanja.getDouble(1),
                    cbelanja.getDouble(2),cbelanja.getDouble(3),cbelanja.getDouble(5),cbelanja.getDouble(4),PriceListIncPPn,PajakPOSRetail,
                    cbelanja.getInt(7),isPPN, 3);
            Log.e("hasil_persen " + cbelanja.getString(8), "0.0+0.0+0.0+0.0+0.0");

            double subDisc = fungsiDiskon.getSubDisc();
            Log.e("hasil_subdisc " + cbelanja.getString(8), "" + subDisc);
            hargaSementara = harga - subDisc;
            Log.e("harga-subdisc " + cbelanja.getString(8), "" + hargaSementara);

// CEK TAMBAHAN PPN//
            if (!ShowPPN)
            {
                if (PriceListIncPPn) {
                    // With tax hidden and prices including PPN, service charge is added on the
                    // price net of tax. For example, 110 at 10% tax and 5% service gives 110/1.1 =
                    // 100, plus 5, making 115.
                    hargaSementara+=(((hargaSementara/((PajakPOSRetail + 100)/100))) * (JasaPelayanan / 100));
                }else{
                    double ppn, sc;

                    // With tax hidden and prices excluding PPN, both tax and service are folded
                    // into the unit price. For example, 100 at 10% tax and 5% service gives ppn
                    // 10, sc (110/1.1)*0.05 = 5, and a price of 115.
                    ppn=(hargaSementara*(PajakPOSRetail/100));
                    sc=((hargaSementara+ppn)/((PajakPOSRetail + 100)/100))*(JasaPelayanan/100);
                    Log.e("total_bayar showppn "+ShowPPN,hargaSementara+"+"+ppn+"+"+sc);
                    hargaSementara = (hargaSementara + ppn) + sc;
                }
                Log.e("harga showppn"+ShowPPN,""+hargaSementara);
            }
            //END OF CEK//

            totalPenjualan += hargaSementara * cbelanja.getDouble(6);
            Log.e("showppn"+ShowPPN,""+totalPenjualan);

            jmlPesanan++;

        }


        if (!isi) {
            Log.e("hasil potong", "gaonokdataecuk" + totalPenjualan + " " + langkah);
        } else {
            Log.e("hasil potong", "onokdataecuk" + totalPenjualan + " " + langkah);
        }
        cbelanja.close();

        double penjualan = totalPenjualan;
        Log.e("penjualan", "" + penjualan);

        // Without a voucher code, a nominal amount above 0 takes priority over the percentage
        // field. The percentage is applied to totalPenjualan, which includes any shipping row.
        if (kodeVoucherBeforeTax.equals("") || kodeVoucherBeforeTax.equals("WITHOUT VOUCHER")) {
            if (Double.parseDouble(removeComa(edt_voucherBeforeTax.getText().toString())) > 0)
                voucher_before_tax = Double.parseDouble(removeComa(edt_voucherBeforeTax.getText().toString()));
            else if (Double.parseDouble(removeComa(edt_voucherBeforeTaxPercent.getText().toString())) > 0)
                voucher_before_tax = (Double.parseDouble(removeComa(edt_voucherBeforeTaxPercent.getText().toString())) / 100) * totalPenjualan;
            else
                voucher_before_tax = 0;
        } else {
            // With a voucher code, discInNominal "1" takes the nominal field and "0" takes the
            // percentage of totalPenjualan. Any other value leaves voucher_before_tax as set by
            // the previous call.
            if (discInNominal.equals("1")) {
                voucher_before_tax = Double.parseDouble(removeComa(edt_voucherBeforeTax.getText().toString()));
            } else if (discInNominal.equals("0") && !kodeVoucherBeforeTax.equals("")) {
                voucher_before_tax = (Double.parseDouble(removeComa(edt_voucherBeforeTaxPercent.getText().toString())) / 100) * totalPenjualan;
            }
        }

        // totalPotonganPoint, pointUsed and kursPoint are unboxed here and at the point display,
        // so they must be non-null before this runs.
        double total_diskon = voucher_before_tax+totalPotonganPoint;
        penjualan -=total_diskon;


        double potongan = Double.parseDouble(removeComa(edt_potongan.getText().toString()));
        // When a percentage discount is entered, hasil_potongan_persen, which is filled elsewhere,
        // replaces the nominal field.
        if (!edt_potongan_persen.getText().toString().equals("0") && Double.parseDouble(edt_potongan_persen.getText().toString()) > 0) {
            potongan = hasil_potongan_persen;
        }

        double sum = 0;
        double totalpenjualankotor = totalPenjualan;


        total_bayar = 0;

        // Tax is taken on penjualan, which is after the voucher and point discount. Service charge
        // is always taken on the gross totalpenjualankotor. For example, gross 100, voucher 10,
        // tax 10% and service 5% give 90 + 9 + 5 = 104. With ServiceChargePPn the tax base
        // includes service: (90+5)*0.1 = 9.5, so the total is 104.5.
        if (ShowPPN) {
            if (!ServiceChargePPn) {
                Total1 = 0;
                Total1 = penjualan * (PajakPOSRetail / 100);
                servicecharge = 0;
                servicecharge = (totalpenjualankotor * (JasaPelayanan / 100));
            } else {
                servicecharge = 0;
                servicecharge = (totalpenjualankotor * (JasaPelayanan / 100));
                Total1 = 0;
                Total1 = (penjualan + servicecharge) * (PajakPOSRetail / 100);
            }
            Log.e("total_bayar", penjualan + "+" + Total1 + "+" + servicecharge);
            sum = penjualan + Total1 + servicecharge;

            total_bayar=sum;
            Log.e("hasil total_bayar", "" + total_bayar);
        } else {
            total_bayar = penjualan;
            Total1=0;
            servicecharge=0;
        }



            // The manual discount potongan comes off after tax and service, so it never lowers
            // them. total_bayar_asal keeps the amount before that discount.
            total_bayar_asal = total_bayar;
            total_bayar = total_bayar_asal - potongan;

            if (total_bayar == 0) {
                Log.e("hasil potong", "totale nol" + total_bayar + ";" + potongan + "");
            }


        // Any nominal charge other than the literal text "0" wins over the percentage.
        if (!edt_charge.getText().toString().equals("0")) {
            charge = Double.parseDouble(removeComa(edt_charge.getText().toString()));
        } else {
            if (!edt_chargepercent.getText().toString().equals("0")) {
                Double hasil = 0.0;
                // The percentage is read from txt_chargePercent, not from edt_chargepercent, and
                // applies to the total after potongan. For example, 2.5% of 104 is 2.6.
                hasil = Double.valueOf(Double.parseDouble(removeComa(txt_chargePercent.getText().toString()))) / 100 * total_bayar;
                NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                edt_charge_hasil_persen.setText(String.valueOf(nf.format(hasil)));
                // The charge is re-parsed from the formatted text so that it equals the displayed
                // figure. The default NumberFormat keeps at most 3 decimals.
                charge = Double.parseDouble(removeComa(edt_charge_hasil_persen.getText().toString()));
            } else {
                edt_charge_hasil_persen.setText("0");
                charge = 0;
            }
        }
        total_bayar += charge;

        // The total is rounded to 2 decimals only after the charge is added. isiPotongan and
        // isiTax keep rounded copies.
        total_bayar = new FungsiUmum(mContext).getRound(total_bayar, 2);
        isiPotongan= new FungsiUmum(mContext).getRound(potongan, 2);
        isiTax= new FungsiUmum(mContext).getRound(Total1, 2);

        NumberFormat nf;
        nf = NumberFormat.getNumberInstance(Locale.US);
        edt_penjualan.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((penjualan), 2))));
        // Adding the discounts back makes subtotal equal to the pre-voucher totalPenjualan.
        subtotal = penjualan + total_diskon;

        nf = NumberFormat.getNumberInstance(Locale.US);
        edt_ppn.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((Total1), 2))));

        nf = NumberFormat.getNumberInstance(Locale.US);
        edt_total_semua.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((total_bayar), 2))));


        // Comparisons below use the total as displayed, after rounding and formatting.
        double edttotal = Double.parseDouble(removeComa(edt_total_semua.getText().toString()));
        double edttunai;

        edttunai = Double.parseDouble(removeComa(edt_tunai.getText().toString()));

        double edtkredit;
        edtkredit = Double.parseDouble(removeComa(edt_kartu_kredit.getText().toString()));

        double edtdebit;
        edtdebit = Double.parseDouble(removeComa(edt_kartu_debit.getText().toString()));

        double edtdeposit;
        edtdeposit = Double.parseDouble(removeComa(edt_alokasi_deposit.getText().toString()));
        double totaldeposit;

        totaldeposit = Double.parseDouble(removeComa(edt_total_deposit.getText().toString()));
        double kekurangan;
        claim = Double.parseDouble(removeComa(edt_claim.getText().toString()));
        double eWallet;

        // E-wallet text may be empty or non-numeric and then counts as 0. The other payment fields
        // must parse, or NumberFormatException ends the recalculation.
        try {
            eWallet = Double.parseDouble(removeComa(txt_isi_e_wallet.getText().toString()));
        } catch (NumberFormatException e) {
            eWallet = 0;
            e.printStackTrace();
        }

        double totalpembayaran = edttunai + edtkredit + edtdebit + edtdeposit + claim + eWallet;
        // When payments other than deposit fall short, the tag holds a shortfall figure capped at
        // the available deposit totaldeposit; otherwise it holds "0".
        if ((totalpembayaran - edtdeposit) < edttotal) {
            kekurangan = edttotal - totalpembayaran - edtdeposit;
            if (kekurangan > totaldeposit) {
                edt_alokasi_deposit.setTag(String.valueOf(nf.format(new FungsiUmum(mContext).getRound(totaldeposit, 2))));
            } else {
                edt_alokasi_deposit.setTag(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((kekurangan), 2))));
            }
        } else {
            edt_alokasi_deposit.setTag("0");
        }

        nf = NumberFormat.getNumberInstance(Locale.US);
        double isisubtotal = totalpenjualankotor;
        // Shipping is removed only from the displayed subtotal; total_bayar still contains it.
        if (shippingCost != 0) {
            isisubtotal = totalpenjualankotor - shippingCost;
        }
        txt_isi_subtotal.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((isisubtotal), 2))));
        nf = NumberFormat.getNumberInstance(Locale.US);
        txt_isi_voucher_sblm_ppn.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((voucher_before_tax), 2))));
        nf = NumberFormat.getNumberInstance(Locale.US);
        txt_isi_discount_point.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((pointUsed*kursPoint), 2))));
        nf = NumberFormat.getNumberInstance(Locale.US);
        txt_isi_ppn.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((Total1), 2))));
        nf = NumberFormat.getNumberInstance(Locale.US);
        txt_isi_service_charge.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((servicecharge), 2))));
        nf = NumberFormat.getNumberInstance(Locale.US);
        txt_isi_disc.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound(potongan, 2))));
        nf = NumberFormat.getNumberInstance(Locale.US);
        txt_isi_charge.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((charge), 2))));
        nf = NumberFormat.getNumberInstance(Locale.US);
        txt_isi_total.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((total_bayar), 2))));
        txt_isi_cash.setText(edt_tunai.getText().toString());
        txt_isi_debit.setText(edt_kartu_debit.getText().toString());

        txt_isi_total.getText().toString();
        if (cekAdaInvoiceTMoney()) {
            txt_isi_credit.setText("0");
            txt_isi_tmoney.setText(edt_kartu_kredit.getText().toString());
        } else {
            txt_isi_credit.setText(edt_kartu_kredit.getText().toString());
            txt_isi_tmoney.setText("0");
        }

        // This check runs after the T-Money one, so its choice for txt_isi_credit is the one that
        // remains. The credit-card amount is shown as T-Money or KoperasiPay when an invoice for
        // either is pending.
        if (cekAdaInvoiceKoperasiPay()) {
            txt_isi_credit.setText("0");
            txt_isi_koperasipay.setText(edt_kartu_kredit.getText().toString());
        } else {
            txt_isi_credit.setText(edt_kartu_kredit.getText().toString());
            txt_isi_koperasipay.setText("0");
        }


        txt_isi_deposit.setText(edt_alokasi_deposit.getText().toString());
        txt_isi_claim.setText(edt_claim.getText().toString());

        if (!FungsiCek.cekIsTab(mContext)) {
            nf = NumberFormat.getNumberInstance(Locale.US);
            headerTitle.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((total_bayar), 2))));
        }

        kurangBayar = 0;
        // An exact match leaves kurangBayar at 0 and shows "WITHOUT CHANGE" in green. When
        // cekChkSisaBayar() is true, a shortfall is not flagged as insufficient; it goes to
        // txt_isi_sisa_bayar instead.
        if (edttotal >= totalpembayaran) {
            edt_kembalian.setText("0");
            kurangBayar = edttotal - totalpembayaran;

            edt_kurangBayar.setText(cekChkSisaBayar() ? "0" : String.valueOf(nf.format(new FungsiUmum(mContext).getRound((kurangBayar), 2))));
            edt_kurangkembalianBayar.setText(cekChkSisaBayar() ? "0" : String.valueOf(nf.format(new FungsiUmum(mContext).getRound((kurangBayar), 2))));
            txt_isi_kurang_lebih_bayar.setText(cekChkSisaBayar() ? "0" : String.valueOf(nf.format(new FungsiUmum(mContext).getRound((kurangBayar), 2))));

            if (kurangBayar != 0 && !cekChkSisaBayar()) {
                edt_kurangkembalianBayar.setBackgroundResource(R.drawable.garis_kotak_merah);
                txt_judul_kurang_kembalian.setText("Insufficient");

                // On the first pass the shortfall is headed TOTAL rather than INSUFFICIENT.
                txt_judul_kurang_lebih_bayar.setText((prosesPertamaKali) ? "TOTAL" : "INSUFFICIENT");
                txt_isi_kurang_lebih_bayar.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                edt_kurangkembalianBayar.setBackgroundResource(R.drawable.garis_kotak_hijau);
                txt_isi_kurang_lebih_bayar.setTextColor(mContext.getResources().getColor(R.color.green));
                txt_judul_kurang_kembalian.setText("Change");
                txt_judul_kurang_lebih_bayar.setText("WITHOUT CHANGE");
                txt_isi_kurang_lebih_bayar.setTextColor(mContext.getResources().getColor(R.color.green));
            }

        } else if (edttotal < totalpembayaran) {
            edt_kurangBayar.setText("0");
            double kembalian = totalpembayaran - edttotal;

            edt_kembalian.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((kembalian), 2))));
            edt_kurangkembalianBayar.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((kembalian), 2))));
            txt_isi_kurang_lebih_bayar.setText(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((kembalian), 2))));
            edt_kurangkembalianBayar.setBackgroundResource(R.drawable.garis_kotak_hijau);
            txt_judul_kurang_kembalian.setText("Change");
            txt_judul_kurang_lebih_bayar.setText("CHANGE");
            txt_isi_kurang_lebih_bayar.setTextColor(mContext.getResources().getColor(R.color.green));
        }


        txt_isi_sisa_bayar.setText(cekChkSisaBayar() ? String.valueOf(nf.format(new FungsiUmum(mContext).getRound((kurangBayar), 2))) : "0");

        // The button rows are cleared first so that repeated calls do not stack extra buttons.
        ll_button.removeAllViews();
        ll_button_potrait.removeAllViews();
        button_cash = new ArrayList<String>();

        // The four quick-cash amounts are the exact total, the next 10,000 step, the next 50,000
        // or 100,000 step, and the next 100,000 step. For example, 123,450 gives 130,000, 150,000
        // and 200,000. Amounts can repeat: a total of 100,000 gives 100,000, 110,000, 100,000 and
        // 100,000.
        for (int i1 = 0; i1 < 4; i1++) {
            if (i1 == 0) {
                Log.e("hasil ", String.valueOf(total_bayar));
                button_cash.add(String.valueOf(nf.format(new FungsiUmum(mContext).getRound((total_bayar), 2))));
            } else if (i1 == 1) {
                if (total_bayar <= 10000) {
                    button_cash.add(String.valueOf(nf.format(10000)));
                } else {
                    button_cash.add(String.valueOf(nf.format((Math.floor(total_bayar / 10000) + 1) * 10000)));
                }
            } else if (i1 == 2) {
                if (total_bayar <= 50000) {
                    button_cash.add(String.valueOf(nf.format(50000)));
                } else if (total_bayar <= 100000) {
                    button_cash.add(String.valueOf(nf.format(100000)));
                } else if (total_bayar <= (Math.floor(total_bayar / 100000) * 100000 + 50000)) {
                    button_cash.add(String.valueOf(nf.format((Math.floor(total_bayar / 100000) * 100000) + 50000)));
                } else {
                    button_cash.add(String.valueOf(nf.format((Math.floor(total_bayar / 100000) + 1) * 100000)));
                }
            } else if (i1 == 3) {
                if (total_bayar <= 100000) {
                    button_cash.add(String.valueOf(nf.format(100000)));
                } else {
                    button_cash.add(String.valueOf(nf.format((Math.floor(total_bayar / 100000) + 1) * 100000)));
                }
            }

        }



        Log.e("kirimAcpCustview dan Setting_variabel.email_CustView",kirimAcpCustview+";"+Setting_variabel_OC.email_CustView);


        // Without braces this if covers only the following if statement. The QR code block further
        // down runs whatever kirimAcpCustview is, so wrap both in braces before adding statements
        // here.
        if (kirimAcpCustview)
            if (!Setting_variabel_OC.email_CustView.equals("")) {

                String QR_CODE="";
                // Code 1 builds a payment QR from the rounded total, 2 uses the T-Money invoice
                // and 3 the KoperasiPay invoice. Any other code sends no QR text.
                if(kodeShowQRCode==1){
                    QR_CODE = "#" + FungsiUmum.setQRCODECustViewPayment(1, new FungsiUmum(mContext).getRound(total_bayar, 2), kodeNota);
                } else if(kodeShowQRCode==2){
                    QR_CODE="#"+invoiceTMoney+";PAYMENTT-MONEY";
                }else if(kodeShowQRCode==3){
                    QR_CODE="#"+invoiceKoperasiPay+";KOPERASIPAY";
                }

                // Fields are positional and '#'-separated between <PAYMENTSTART> and <PAYMENTEND>,
                // with the e-wallet parts joined by <PISAH_EWALLET>, so keep the order. Tax goes
                // with 2 decimals, while service charge, voucher percent, sales and total go with
                // 0. The summed payment field excludes claim and e-wallet.
                String Isi_00 = "#" + Login_Activity.kodeKat + "#PaymentView#REFRESH#" + Login_Activity.username + "#<PAYMENTSTART>#"

                        //SUBTOTAL
                        + (new FungsiUmum(mContext).getRound(Total1, 2)) + "#"
                        + (new FungsiUmum(mContext).getRound(servicecharge, 0)) + "#"
                        + (new FungsiUmum(mContext).getRound(new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_voucherBeforeTaxPercent.getText().toString()), 0)) + "#"

                        + (total_diskon) + "#"
                        + (Double.parseDouble(edt_potongan_persen.getText().toString())) + "#"
                        + (potongan) + "#"

                        //BAYAR
                        + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_tunai.getText().toString())) + "#"
                        + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_kartu_debit.getText().toString())) + "#"
                        + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_kartu_kredit.getText().toString())) + "#"
                        + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_alokasi_deposit.getText().toString())) + "#"
                        + ((new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_tunai.getText().toString())) + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_kartu_debit.getText().toString())) + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_kartu_kredit.getText().toString()))

                        + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_alokasi_deposit.getText().toString()))) + "#"

                        //BAWAH
                        + (new FungsiUmum(mContext).getRound(penjualan, 0)) + "#"
                        + (new FungsiUmum(mContext).getRound(total_bayar, 0)) + "#"
                        + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(edt_kembalian.getText().toString())) + "#"
                        + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(txt_isi_sisa_bayar.getText().toString())) + "#"
                        + (new FungsiUmum(mContext).UbahSaparatorMenjadiDouble(txt_isi_claim.getText().toString())) + "#"
                        + fungsiKirimAPIEWallet.getAmount() + "<PISAH_EWALLET>"
                        + fungsiKirimAPIEWallet.getUrl() + "<PISAH_EWALLET>"
                        + (fungsiKirimAPIEWallet.getEwalletItems()!=null?fungsiKirimAPIEWallet.getEwalletItems().getPayName():"") + "<PISAH_EWALLET>"
                        + fungsiKirimAPIEWallet.getTransactionCode() + "#"
                        + "<PAYMENTEND>#"+
                        "" +QR_CODE;

                kirimAcp(Isi_00);
            }

            String qrCodeKonten = "";
            if(kodeShowQRCode==1){
                qrCodeKonten = FungsiUmum.setQRCODECustViewPayment(1, new FungsiUmum(mContext).getRound(total_bayar, 2), kodeNota);
            } else if(kodeShowQRCode==2){
                qrCodeKonten=invoiceTMoney+";PAYMENTT-MONEY";
            }else if(kodeShowQRCode==3){
                qrCodeKonten="#"+invoiceKoperasiPay+";KOPERASIPAY";
            }

            // Encoding or display failures are only printed, so the recalculation still finishes.
            if (!qrCodeKonten.isEmpty()) {
                try {
                    FungsiUmum fungsiUmum = new FungsiUmum(ActivityPembayaranEstimate.this);
                    fungsiUmum.displayImageWithTextMKO(
                            fungsiUmum.encodeAsBitmap(qrCodeKonten, BarcodeFormat.QR_CODE,
                                    new FungsiUmum(ActivityPembayaranEstimate.this).getpixels(64),
                                    new FungsiUmum(ActivityPembayaranEstimate.this).getpixels(64)), "  Scan QR Code", 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        LinearLayout baris = null;
        int indeks = 0;
        LinearLayout barisPortrait = null;

        try {
            for (int i = 0; i < 4; i++) {
                Log.e("indeks; indeks+1",""+indeks+";"+(indeks+1));

                // Landscape rows hold two buttons each: a row is created at i = 0 and i = 2 and
                // attached at i = 1 and i = 3. Portrait uses one row, created at i = 0, that holds
                // all four and is attached after the loop.
                if (indeks == 0 || (indeks+1) % 2 != 0) {
                    baris = new LinearLayout(mContext);
                    if (indeks == 0) {
                        barisPortrait = new LinearLayout(mContext);
                        setTombolBayar(barisPortrait, i, 1, true);
                    } else {
                        setTombolBayar(barisPortrait, i, 1, false);
                    }
                    setTombolBayar(baris, i, 0, true);
                } else {
                    setTombolBayar(baris, i, 0, false);
                    setTombolBayar(barisPortrait, i, 1, false);

                    ll_button.addView(baris);
                }


                ++indeks;
            }
            ll_button_potrait.addView(barisPortrait);

        } catch (Exception e) {
            Log.e("error button harga", e.getMessage());
        }

        // txtDetailPembayaran and rlDetailPembayaran are parallel arrays of view ids. Each row
        // whose amount parses to 0 is hidden, and text that does not parse leaves visibility
        // unchanged.
        for (int i = 0; i < txtDetailPembayaran.length; i++) {
            TextViewSerif txtPembayaran = (TextViewSerif) findViewById(txtDetailPembayaran[i]);
            try {
                if(Double.parseDouble(removeComa(txtPembayaran.getText().toString()))==0){
                    findViewById(rlDetailPembayaran[i]).setVisibility(View.GONE);
                }else{
                    findViewById(rlDetailPembayaran[i]).setVisibility(View.VISIBLE);
                }
            }catch(Exception e){}
        }

        ubahWarnaTombolPay();

        FungsiUmum.showLog("hitung_pembayaran","end");
    }

	 /**
	  * Payment screen. It builds the quick-cash buttons and the debit and credit card dialogs. It keeps
	  * the chosen bank, EDC account and card number in fields so they can be preselected the next time
	  * a dialog opens.
	  */

	 private Activity mActivity;
    String noBankDebit;
    TextView txt_dipilih;
    TextView txt_voucherBeforeTaxPercent;
    String bankDebit;
    String AkunEDCkredit;

	 void setTombolBayar(LinearLayout ll, int index , int orientation, boolean baru){
        // Layout params and orientation are applied only for a new row. Later calls just append
        // another button to the same row.
        if (baru){
            Log.e("masuk","new");
            ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(orientation);
        }

        Log.e("masuk","samping");

		TextView title = new TextView(mContext);
		title.setText(button_cash.get(index));
		RelativeLayout.LayoutParams paramstitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		paramstitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramstitle.addRule(RelativeLayout.CENTER_VERTICAL);
        title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		title.setLayoutParams(paramstitle);
        title.setTextColor(getResources().getColor(R.color.WHITE));
		
		RelativeLayout rl = new RelativeLayout(mContext);
		rl.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
		LinearLayout.LayoutParams params2 = null ;
		// A zero size along the row's axis with weight 1 makes every button share the row equally.
		// For example, three buttons each take a third.
		if (orientation==LinearLayout.HORIZONTAL)
			params2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		else
			params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		params2.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
		params2.weight = 1 ;
		rl.setLayoutParams(params2);
		rl.setBackgroundResource(R.drawable.btn_color_login);
		rl.addView(title);
		
		rl.setClickable(true);
   	    // The tag repeats the label text so the click handler can read the value back from the
   	    // view without holding the index.
   	    rl.setTag(button_cash.get(index));
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideCustomKeyBoard();
                if (txt_dipilih != null) {
                    // Quick-cash buttons never overwrite the voucher-before-tax fields while that
                    // voucher mode is on. Any other selected field gets the button's label as its
                    // value.
                    boolean cek_voucher = cekPakaiVoucherBeforeTax() && (txt_dipilih == txt_voucherBeforeTax || txt_dipilih == txt_voucherBeforeTaxPercent);
                    if (!cek_voucher)
                        setTxt(txt_dipilih, view.getTag().toString());
                }
			}
		});
		
		ll.addView(rl);
	}
     private void dialog_kartu_debit(String value) {
		 LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
		 final View promptView = layoutInflater.inflate(R.layout.dialog_bank_debit, null);

		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		 alertDialogBuilder.setTitle("Debit Card");
		 alertDialogBuilder.setCancelable(false);

		 final EditText edt_nominal_debit = (EditText) promptView.findViewById(R.id.edt_nominal_debit);
         final EditText edt_no_kartu = (EditText) promptView.findViewById(R.id.edt_no_kartu);
		 final Spinner spin_bank = (Spinner) promptView.findViewById(R.id.spin_bank);
		 RelativeLayout rl_refresh_spin = (RelativeLayout) promptView.findViewById(R.id.rl_refresh);

		 edt_nominal_debit.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view) {
				 dialog_insert_currency(edt_nominal_debit);
			 }
		 });

         // The dialog is prefilled with the last confirmed card number, so reopening it keeps the
         // earlier entry.
         edt_no_kartu.setText(noBankDebit);

         adapterDebit = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, listBankDebit);
         adapterDebit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         spin_bank.setAdapter(adapterDebit);
         spin_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                 edt_no_kartu.requestFocus();

             }

             public void onNothingSelected(AdapterView<?> adapterView) {
                 return;
             }
         });

         rl_refresh_spin.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // executeOnExecutor exists only from Honeycomb on. The pool executor lets this
                 // refresh run alongside other tasks instead of queuing behind them.
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                     // This dialog's adapter is passed along with all the bank lists, so the
                     // refresh has the spinner that is open.
                     new FungsiAsynctask(mActivity).new GetKartuKreditDebit(listBankDebit,listAkunEDCDebit,listBankKredit,listAkunEDCKredit,adapterDebit,true,listAkunEDCKreditSettlement,listJenisBankKreditDoku).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                 } else {
                     new FungsiAsynctask(mActivity).new GetKartuKreditDebit(listBankDebit,listAkunEDCDebit,listBankKredit,listAkunEDCKredit,adapterDebit,true,listAkunEDCKreditSettlement,listJenisBankKreditDoku).execute();
                 }

             }
         });

         if(!bankDebit.equals(null)){
           spin_bank.setSelection(adapterDebit.getPosition(bankDebit));
         }

         // The initial value is set before the watcher is attached, so an empty starting value is
         // not forced to "0".
         edt_nominal_debit.setText(value);
         edt_nominal_debit.addTextChangedListener(new TextWatcher() {
             public void afterTextChanged(Editable paramAnonymousEditable) {
                 // An emptied amount becomes "0" and is selected, so the next keystroke replaces
                 // it. The setText call fires the watcher again, but the text is no longer empty,
                 // so it does not loop.
                 if (edt_nominal_debit.getText().toString().isEmpty()) {
                     edt_nominal_debit.setText("0");
                     edt_nominal_debit.selectAll();
                 }
             }

             public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
             }

             public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
             }
         });
		 // setup a dialog window
		 alertDialogBuilder.setView(promptView);
		 alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int id) {

                 // With an empty card number, nothing is stored and the previous selection stays.
                 // The dialog still closes, because the positive button always dismisses it.
                 if (!edt_no_kartu.getText().toString().equals("")) {

                     try {
                         // NumberFormat with Locale.US groups thousands with commas and uses a dot
                         // for decimals. For example, 1234.5 is shown as "1,234.5".
                         edt_kartu_debit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(Double.valueOf(Double.parseDouble(removeComa(edt_nominal_debit.getText().toString()))), 2))));
                         bankDebit = spin_bank.getSelectedItem().toString();
                         // The EDC account is picked by spinner position, so listAkunEDCDebit must
                         // stay in the same order and length as listBankDebit.
                         AkunEDCdebit = listAkunEDCDebit.get(spin_bank.getSelectedItemPosition());
                         noBankDebit = edt_no_kartu.getText().toString();

                     } catch (Exception e) {
                         Log.e("error", e.getMessage());
                         Toast.makeText(mActivity, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                     }
                 } else {
                     Toast.makeText(mActivity, "Number Debit Card cannot be empty", Toast.LENGTH_LONG).show();
                 }
			 }
		 });

		 alertDialogBuilder.setNegativeButton("Cancel",
				 new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int id) {
						 dialog.dismiss();
					 }
				 });

         // The view and listeners are built either way, but the dialog is shown only when at least
         // one debit bank exists.
         if(listBankDebit.size() > 0) {
             alertDialogBuilder.show();
         }else{
             Toast.makeText(mActivity,"There is no list of banks in your company. Please add in Master - Bank",Toast.LENGTH_LONG).show();
         }
	 }

     private void dialog_kartu_kredit(String value) {
		 LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
		 final View promptView = layoutInflater.inflate(R.layout.dialog_bank_kredit, null);

		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		 alertDialogBuilder.setTitle("Credit Card");
		 alertDialogBuilder.setCancelable(false);

		 final EditText edt_nominal_kredit = (EditText) promptView.findViewById(R.id.edt_nominal_kredit);
         final EditText edt_no_kartu = (EditText) promptView.findViewById(R.id.edt_no_kartu);
		 final Spinner spin_bank = (Spinner) promptView.findViewById(R.id.spin_bank);
		 RelativeLayout rl_refresh_spin = (RelativeLayout) promptView.findViewById(R.id.rl_refresh);

		 edt_nominal_kredit.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View view) {
				 dialog_insert_currency(edt_nominal_kredit);
			 }
		 });

         edt_no_kartu.setText(noBankKredit);

         adapterKredit = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_item, listBankKredit);
         adapterKredit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         spin_bank.setAdapter(adapterKredit);
         spin_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                 edt_no_kartu.requestFocus();
             }

             public void onNothingSelected(AdapterView<?> adapterView) {
                 return;
             }
         });

         rl_refresh_spin.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                     // The credit dialog passes adapterKredit where the debit dialog passes
                     // adapterDebit. The lists passed are the same in both.
                     new FungsiAsynctask(mActivity).new GetKartuKreditDebit(listBankDebit,listAkunEDCDebit,listBankKredit,listAkunEDCKredit,adapterKredit,true,listAkunEDCKreditSettlement,listJenisBankKreditDoku).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                 } else {
                     new FungsiAsynctask(mActivity).new GetKartuKreditDebit(listBankDebit,listAkunEDCDebit,listBankKredit,listAkunEDCKredit,adapterKredit,true,listAkunEDCKreditSettlement,listJenisBankKreditDoku).execute();
                 }

             }
         });

         if(!bankKredit.equals(null)){
           spin_bank.setSelection(adapterKredit.getPosition(bankKredit));
         }

         edt_nominal_kredit.setText(value);
         edt_nominal_kredit.addTextChangedListener(new TextWatcher() {
             public void afterTextChanged(Editable paramAnonymousEditable) {
                 if (edt_nominal_kredit.getText().toString().isEmpty()) {
                     edt_nominal_kredit.setText("0");
                     edt_nominal_kredit.selectAll();
                 }
             }

             public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
             }

             public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
             }
         });
		 // setup a dialog window
		 alertDialogBuilder.setView(promptView);
		 alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int id) {

                 if (!edt_no_kartu.getText().toString().equals("")) {

                     try {
                         edt_kartu_kredit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(Double.valueOf(Double.parseDouble(removeComa(edt_nominal_kredit.getText().toString()))), 2))));
                         bankKredit = spin_bank.getSelectedItem().toString();
                         // The EDC account is picked by spinner position, so listAkunEDCKredit
                         // must line up index for index with listBankKredit.
                         AkunEDCkredit = listAkunEDCKredit.get(spin_bank.getSelectedItemPosition());
                         noBankKredit = edt_no_kartu.getText().toString();
                         // The settlement value is read from Setting_variabel_OC by the same
                         // spinner position, so that list must share the credit bank order.
                         kreditSettlementDelay = Setting_variabel_OC.listAkunEDCKreditSettlement.get(spin_bank.getSelectedItemPosition());

                     } catch (Exception e) {
                         Toast.makeText(mActivity, "Error", Toast.LENGTH_LONG).show();
                     }
                 } else {
                     Toast.makeText(mActivity, "Number Credit Card cannot be empty", Toast.LENGTH_LONG).show();
                 }
			 }
		 });

		 alertDialogBuilder.setNegativeButton("Cancel",
				 new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int id) {
						 dialog.dismiss();
					 }
				 });

         // The dialog is shown only when at least one credit bank exists. Otherwise a toast points
         // to the bank master.
         if(listBankKredit.size() > 0) {
             alertDialogBuilder.show();
         }else{
             Toast.makeText(mActivity,"There is no list of banks in your company. Please add in Master - Bank",Toast.LENGTH_LONG).show();
         }
	 }


    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        // The height is set to 0 before making the view visible, so it does not flash at full size
        // before the animation starts.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                // On the last frame the height goes back to WRAP_CONTENT, so the view can still
                // resize when its content changes after expanding.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }

        };
        // The duration is one millisecond per dp of height. For example, 300 px at density 2 gives
        // 150 ms.
        a.setDuration((int) (targetHeight / v.getContext().getResources()
                .getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        // The current measured height is used, so the view must already have been laid out. A
        // height of 0 gives a zero-length animation.
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                // On the last frame the view is hidden instead of being set to height 0. expand
                // resets the height before it is shown again.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight
                            - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration((int) (initialHeight / v.getContext().getResources()
                .getDisplayMetrics().density));
        v.startAnimation(a);
    }

	void pesan_peringatan(String ket_tambahan) {
		AlertDialog.Builder builderPesan = new AlertDialog.Builder(mContext);
		builderPesan.setTitle("Warning");
		builderPesan.setMessage(ket_tambahan);
		builderPesan.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.cancel();
			}
		});
		builderPesan.show();

	}

    String noMeja;

    /*
     * Loads the estimate payment data for the current bill: reads the down payment
     * from the related receivable record, runs the summary query and builds the
     * item list used for the printed receipt.
     */
    void ambil_data() {


        // kodeNota must have at least five "/"-separated parts. Fewer makes kd[3] or kd[4] throw
        // ArrayIndexOutOfBoundsException, and this happens before the try block, so the caller
        // gets the exception. Parts after the fifth are dropped.
        String[] kd = kodeNota.split("/");
        String kodenota = kd[0]+"/"+kd[1]+"/";

        // Only the third part is changed. For example, "X/Y/VS/Z/W" becomes "X/Y/VA/Z/W". Any
        // value other than "VS" or "V" leaves that part empty, giving "X/Y//Z/W".
        if (kd[2].equals("VS"))
        {
            kodenota += "VA";
        }
        else if (kd[2].equals("V"))
        {
            kodenota += "VN";
        }

        kodenota += "/"+kd[3]+"/"+kd[4];

        Log.i("kodenota", kodenota);

        ResultSet rs;
        String uangmuka;

        // Doubling single quotes keeps the code inside the SQL string literal.
        String Q = "select total as UangMuka from masterpiutang where kodenota='" + kodenota.replace("'", "''") + "'";

        try{
            rs = new SQLEksekPembayaran(mContext).EksekQuery(Q, 0);

            // Only the first matching row is used. If there is no row, uangmuka stays empty, and
            // that empty text is what goes into :um below.
            if (rs.next()) {
                uangmuka = rs.getString(1);
                Log.e("Pass 1", "====PAS");
            } else {
                uangmuka = "";
            }

            Log.e("Pass 2", "====PAS");

            // The main query is matched on the unchanged kodeNota, not on the rewritten kodenota
            // used for the down payment above. This T-SQL batch reads the local temp table
            // #Kategori, so that table must already exist on the same connection.
            String sql = (" declare @tunai money, @kartuKredit money, @KartuDebit money, @Kembalian money, @Potongan  money, @klaim  money  " +
                    " declare @KartuDebitSetorKeBank varchar(50), @PenerbitKartuDebit varchar(50), @NoKartuDebit varchar(50),   @KartuKreditSetorKeBank varchar(50), @PenerbitKartuKredit varchar(50), @NoKartuKredit varchar(50)  " +
                    " declare @KartuKreditExpiredDate datetime, @KartuKreditSettlementDate datetime    select top 1 @KartuKreditExpiredDate = kartukreditexpireddate from masterjual where kodenota = :kodenota  " +
                    " Set @Tunai = isnull((select top 1 Total from masterpiutang  where keterangan = :kodenota and [Status] = 'TUNAI'),0)  " +
                    " Set @Potongan = isnull((select top 1 Total from masterpiutang  where keterangan = :kodenota and [Status] = 'POTONGAN'),0)  " +
                    " Set @klaim = isnull((select top 1 Total from masterpiutang  where keterangan = :kodenota and [Status] = 'KLAIM' and ((kodenota like '%L%') or (kodenota like '%M%'))),0)  " +
                    " set @Kembalian = isnull((select top 1 d.Jml from DetailPiutangLain d, masterpiutang m where m.kodenota = d.kodenota and m.keterangan = :kodenota and d.Keterangan = 'KEMBALIAN'),0)    select top 1 @KartuDebitSetorKeBank = SetorKeBank, @PenerbitKartuDebit = Bank, @NoKartuDebit = Refno, @KartuDebit = isnull(total,0) from masterpiutang  " +
                    " where keterangan = :kodenota and [Status] = 'TRANSFER'    select top 1 @KartuKreditSetorKeBank = SetorKeBank, @PenerbitKartuKredit = Bank, @NoKartuKredit = Refno, @KartuKredit = isnull(total,0), @KartuKreditSettlementDate = tgl from masterpiutang    where keterangan = :kodenota and [Status] = 'KARTU KREDIT'      " +
                    " select  m.KodeNota, m.Tgl, m.Cust, m.Total, m.xDisc, m.Disc,   m.PPN, m.PPnPersenManual as PPnPersen, m.TotalBayar, m.MataUang, m.Kurs, m.Keterangan,  " +
                    " m.Lain2, m.Catatan, isnull(@tunai,0) as Tunai, isnull(@KartuDebit,0) as KartuDebit, isnull(@KartuKredit,0) as KartuKredit, isnull(@Potongan,0) as Potongan,  " +
                    " 0 as SelisihLebihBayar, isnull(@Kembalian,0) as Kembalian, @KartuDebitSetorKeBank as KartuDebitSetorKeBank, @PenerbitKartuDebit as PenerbitKartuDebit,  " +
                    " @PenerbitKartuDebit as NoKartuDebit, @KartuKreditSetorKeBank as KartuKreditSetorKeBank, @PenerbitKartuKredit as PenerbitKartuKredit, @NoKartuKredit as NoKartuKredit,  " +
                    " @KartuKreditExpiredDate as KartuKreditExpiredDate, @KartuKreditSettlementDate as KartuKreditSettlementDate, m.HrgSatuanIncludePPn,  cast(0 as bit) as PointRecieved, 0 as PointDebet, 0 as PointKredit, 0 as KursPoint, m.Operator, m.TglEntry,  " +
                    " m.CreateBy, m.CreateDate, m.JamMulai, m.JamAkhir, 0 as UangMuka, m.Booking,  m.Sales, m.StatusCetak,m.jasapelayanan, k.jasapelayanan as ServiceCharge  ,d.brg,d.jml, p.badanHukum,p.Perusahaan, p.TotalInvoice,  " +
                    " namabarang=b.keterangan,  hint=b.hint,  HrgSatuan=d.HrgSatuan,  DiscItem=d.Disc,  DiscPersen= " +
                    " case  when (k.pricelistincppn=1) and isnull(d.hrgsatuan,0)<>0 then  ((d.Disc+ (d.Disc* m.ppnPersenManual/100))/(d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)))*100 " +
                    " when (k.pricelistincppn=1) and isnull(d.hrgsatuan,0)=0 then  0  when (k.pricelistincppn=0) and isnull(d.hrgsatuan,0)<>0 then  (d.Disc/d.HrgSatuan)*100  when (k.pricelistincppn=0) and isnull(d.hrgsatuan,0)=0 then  0  end, " +
                    " s.satuan, cast(:printedBy as varchar(100) ) PrintedBy, st.nama as Kasir,  k.KeteranganPromo, " +
                    " cast(isnull(@tunai,0)+isnull(@kartuDebit,0)+isnull(@KartuKredit,0)+ cast(:um as money) as money) as Dibayar, sc.SaldoAktif as PointBalance,  k.CompanyHeader,k.AlamatHeader,k.KotaHeader,TelpHeader,k.NPWP, d.keterangan as deskripsi,  m.BiayaPenjualan, m.Voucher, m.NoVoucher,  (select isnull(Nama,'') from SalesPerson where kode=m.sales) as NamaSales,  " +
                    " NoRentObject= " +
                    " case  when (left(m.NoRentObject,1)='D') and (substring(m.NoRentObject,6,1)<>'/') then 'Delivery ('+m.NoRentObject+')'  when (left(m.NoRentObject,1)='T') and (substring(m.NoRentObject,6,1)<>'/') then 'Take Out ('+m.NoRentObject+')'  else r.NoRentObject  end  , p.Perusahaan NamaPelanggan, p.Telp TelpPelanggan, p.Alamat AlamatPelanggan  , m.Keterangan1,  (select top 1 case when s.NamaAlias = '' then s.Nama else s.NamaAlias end NamaPelayan from MasterSO m, Masterjual m2, DetailJual d, Staff s where d.NoPrePOS = m.kodenota and d.kodenota = m2.kodenota and m2.kodenota = :kodenota and m.createBy = s.kode) NamaPelayan,  isnull(@klaim,0) as Klaim, cast(:um as money) as DepositUangMuka  " +
                    " from detailJual d,barang b, satuan s, SaldoCustPoint sc, #Kategori k,  (    select p.*, x.TotalInvoice    " +
                    " from Pelanggan p LEFT OUTER JOIN    (      select m.Cust, count(m.kodenota) as TotalInvoice      from masterJual m, #kategori k      where (substring(m.kodenota,10,1)<>'R') and m.kodenota like k.branch + '%' " +
                    "     group by m.Cust    ) x ON p.kode = x.Cust  ) p, staff st, masterJual m Left Outer Join RentObject r on m.norentobject = r.kode  where m.kodenota=d.kodenota and d.brg=b.kode and p.Kode=m.Cust  and s.rasio=d.rasio and s.brg=b.kode and s.brg=d.brg  and m.kodenota=:kodenota  and sc.kode=m.Cust and st.kode=:Operator    " +
                    " union all " +
                    " select m.KodeNota, m.Tgl, m.Cust, m.Total, m.xDisc, m.Disc,   " +
                    " m.PPN, m.PPnPersenManual as PPnPersen, m.TotalBayar, m.MataUang, m.Kurs, m.Keterangan,  " +
                    " m.Lain2, m.Catatan, isnull(@tunai,0) as Tunai, isnull(@KartuDebit,0) as KartuDebit, isnull(@KartuKredit,0) as KartuKredit, isnull(@Potongan,0) as Potongan,  " +
                    " 0 as SelisihLebihBayar, isnull(@Kembalian,0) as Kembalian, @KartuDebitSetorKeBank as KartuDebitSetorKeBank, @PenerbitKartuDebit as PenerbitKartuDebit,  " +
                    " @PenerbitKartuDebit as NoKartuDebit, @KartuKreditSetorKeBank as KartuKreditSetorKeBank, @PenerbitKartuKredit as PenerbitKartuKredit, @NoKartuKredit as NoKartuKredit,  " +
                    " @KartuKreditExpiredDate as KartuKreditExpiredDate, @KartuKreditSettlementDate as KartuKreditSettlementDate, m.HrgSatuanIncludePPn,  " +
                    " cast(0 as bit) as PointRecieved, 0 as PointDebet, 0 as PointKredit, 0 as KursPoint, m.Operator, m.TglEntry,   " +
                    " m.CreateBy, m.CreateDate, m.JamMulai, m.JamAkhir, 0 as UangMuka, m.Booking,  " +
                    " m.Sales, m.StatusCetak,m.jasapelayanan, k.jasapelayanan as ServiceCharge " +
                    " ,d.JenisPekerjaan as brg,d.jml, p.badanHukum,p.Perusahaan, p.TotalInvoice,  " +
                    " namabarang=b.JenisPekerjaan,  hint=b.JenisPekerjaan,  HrgSatuan=d.HrgSatuan,  DiscItem=d.Disc,  " +
                    " DiscPersen= " +
                    " case  when (k.pricelistincppn=1) and isnull(d.hrgsatuan,0)<>0 then  ((d.Disc+ (d.Disc* m.ppnPersenManual/100))/(d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)))*100  " +
                    " when (k.pricelistincppn=1) and isnull(d.hrgsatuan,0)=0 then  ((d.Disc+ (d.Disc* m.ppnPersenManual/100))/1)*100 " +
                    " when (k.pricelistincppn=0) and isnull(d.hrgsatuan,0)<>0 then  (d.Disc/d.HrgSatuan)*100  " +
                    " when (k.pricelistincppn=0) and isnull(d.hrgsatuan,0)=0 then  (d.Disc/1)*100  end, " +
                    " d.satuan, cast(:printedBy as varchar(100) ) PrintedBy, st.nama as Kasir,  k.KeteranganPromo, " +
                    " cast(isnull(@tunai,0)+isnull(@kartuDebit,0)+isnull(@KartuKredit,0) + cast(:um as money) as money) as Dibayar, sc.SaldoAktif as PointBalance,  " +
                    " k.CompanyHeader,k.AlamatHeader,k.KotaHeader,TelpHeader,k.NPWP, '' as deskripsi,  m.BiayaPenjualan,  m.Voucher, m.NoVoucher,  " +
                    " (select isnull(Nama,'') from SalesPerson where kode=m.sales) as NamaSales,  " +
                    " NoRentObject= " +
                    " case  when (left(m.NoRentObject,1)='D') and (substring(m.NoRentObject,6,1)<>'/') then 'Delivery ('+m.NoRentObject+')'  when (left(m.NoRentObject,1)='T') " +
                    " and (substring(m.NoRentObject,6,1)<>'/') then 'Take Out ('+m.NoRentObject+')'  " +
                    " else r.NoRentObject  end  , p.Perusahaan NamaPelanggan, p.Telp TelpPelanggan, p.Alamat AlamatPelanggan  , m.Keterangan1,  " +
                    " (select top 1 case when s.NamaAlias = '' then s.Nama else s.NamaAlias end NamaPelayan from MasterSO m, Masterjual m2, DetailJualNonStok d, Staff s where d.NoPrePOS = m.kodenota and d.kodenota = m2.kodenota and m2.kodenota = :kodenota and m.createBy = s.kode) NamaPelayan, isnull(@klaim,0) as Klaim, cast(:um as money) as DepositUangMuka  " +
                    " from detailJualnonstok d,jenispekerjaan b, SaldoCustPoint sc, #Kategori k,  " +
                    " (    " +
                    " select p.*, x.TotalInvoice    " +
                    " from Pelanggan p LEFT OUTER JOIN    " +
                    " (      select m.Cust, count(m.kodenota) as TotalInvoice      " +
                    " from masterJual m, #kategori k      " +
                    " where (substring(m.kodenota,10,1)<>'R') and m.kodenota like k.branch + '%' " +
                    "     group by m.Cust    " +
                    " ) x ON p.kode = x.Cust  " +
                    " ) p, staff st, masterJual m Left Outer Join RentObject r on m.norentobject = r.kode  " +
                    " where m.kodenota=d.kodenota and d.jenispekerjaan=b.kode and p.Kode=m.Cust " +
                    " and m.kodenota=:kodenota  and sc.kode=m.Cust and st.kode=:Operator    " +
                    " order by b.hint ").replaceAll(":kodenota", "'" + kodeNota.replace("'", "''") + "'")
                    .replaceAll(":Operator", "'" + String.valueOf(Login_Activity.kode_staff).replace("'", "''") + "'")
                    .replaceAll(":printedBy", "'" + String.valueOf(Login_Activity.kode_staff).replace("'", "''") + "'")
                    .replaceAll(":um", "'" + String.valueOf(uangmuka).replace("'", "''") + "'");
            // The value of replaceAll is a regex replacement, so a "$" or "\" in the substituted
            // values is not copied literally.
            rs = new SQLEksekPembayaran(mContext).EksekQuery(sql, 0);

            Log.e("Pass 3", "====PAS");


            // Each row is one bill line, and the bill-level columns repeat on every row. Positions
            // are 1-based: 8 PPnPersen, 29 HrgSatuanIncludePPn, 47 jml, 51 namabarang, 53
            // HrgSatuan, 54 DiscItem, 60 Dibayar, 67 deskripsi, 72 NoRentObject. Adding a column
            // before any of these in either branch shifts them all.
            while(rs.next()) {

                // Both noMeja and kodeMeja are set from NoRentObject and are overwritten on every
                // row, so the last row's value is kept.
                noMeja = rs.getString(72);

                // The flag comes from m.HrgSatuanIncludePPn and is compared as text to "1". A NULL
                // value throws here, and the catch then ends the loop with only the earlier items
                // added.
                if (rs.getString(29).equals("1")) {
                    PriceListIncPPn = true;
                    Log.e("PriceListIncPPn", rs.getString(29));
                } else {
                    PriceListIncPPn = false;
                }

                PajakPOSRetail = rs.getDouble(8);
                Log.e("Pass 4", "====PAS");


                kodeMeja = rs.getString(72);

                // This is the net unit price. For example, HrgSatuan 10000 minus DiscItem 1000
                // gives 9000. With the PPN flag set and PPnPersen 10, that becomes 9000 × 110 /
                // 100 = 9900.
                double gabres = rs.getDouble(53) - rs.getDouble(54);
                rs.getInt(47);
                if (PriceListIncPPn) {
                    gabres = gabres * ((100 + (PajakPOSRetail)) / 100); }
                // The line total uses jml as a double. For example, 2 × 9900 = 19800. The quantity
                // text below uses getInt, which keeps only the integer part.
                double total = rs.getDouble(47) * gabres;

                Log.w("PAss 5", "====PAS");


                Log.w("PAss 6", "====PAS");


                // The item takes, in order: quantity, namabarang, net unit price, line total,
                // deskripsi (empty for non-stock lines), Total − Disc, PPN, jasapelayanan,
                // TotalBayar, Dibayar, and Dibayar − TotalBayar. For example, if 100000 is paid
                // against 95000, the last of these is 5000.
                ItemPesanan item = new ItemPesanan(
                        String.valueOf(rs.getInt(47)),
                        rs.getString(51),
                        String.valueOf(gabres),
                        String.valueOf(total),
                        rs.getString(67),
                        String.valueOf((rs.getDouble(4) - rs.getDouble(6))),
                        rs.getString(7),
                        rs.getString(44),
                        rs.getString(9),
                        rs.getString(60),
                        String.valueOf(rs.getDouble(60) - rs.getDouble(9)),
                        0
                );
                // itempesanan_struk must be created before this method runs. It is appended to and
                // never cleared, so calling the method again adds the same lines twice.
                itempesanan_struk.add(item
                );
            }

        }
        catch (Exception e) {
            // Any failure here is only logged. Items and fields set before the failure are kept.
            e.printStackTrace();
        }

    }

    /**
     * Payment screen for an estimate. The part shown here builds the receipt text and sends it to the
     * configured printer.
     */
    String NamaPelanggan, nama_pelayan, jamCreateDate;
    String alamatPelanggan, alamat_cust, telpPelanggan;
    String isiStruk;
    String namaDevicePrinter;
    String isi_ip_printer,alamat_ip_printer;
    String tanggalCetakan;
    String pointDebitCetakan, pointKreditCetakan, pointBalanceCetakan, noResiCetakan, telpKirimCetakan, alamatKirimCetakan;
    double sisadeposit;
    float maxChar;
    int maxchar;

    String namaSales;
    String nama_company_header,nama_alamat_header,nama_telp_header,nama_kota_header;
    String footer;
    ArrayList<String> isiHotspot;

    FungsiCetakanStruk fcs;
    /**
     * Builds the receipt as one CRLF-separated string: header, order info, items, totals,
     * payments, points, hotspot and footer. The text goes to whichever printer interface the
     * database row names.
     */
    private void printStruk(){
        // maxChar is the float width used in the address ratio checks. maxchar is the truncated
        // int used for substring indices. Item and total lines use generate.maxchar instead.
        maxChar = dbHelp.getMaxChar();
        maxchar = (int)maxChar;
        String teksPrinter, isiCetak;
        new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
        // The printed date is the stored tanggalCetakan field, not the current time.
        String tanggalCetakan = this.tanggalCetakan;

        teksPrinter = FungsiUmum.setTeksRataTengah(nama_company_header);
        teksPrinter = teksPrinter + FungsiUmum.setTeksRataTengah(nama_alamat_header);
        teksPrinter = teksPrinter + FungsiUmum.setTeksRataTengah(nama_kota_header);
        teksPrinter = teksPrinter + FungsiUmum.setTeksRataTengah(nama_telp_header);

        teksPrinter = teksPrinter + "\r\n";

        // No table or vehicle line is printed in POS retail or SO mode.
        if(!FungsiCek.cekModePOSRetailAtauSO()){

            // When this check fails, the "Car" label is printed. Otherwise the label comes from
            // the kodeMeja prefix.
            if(!(FungsiCek.isBukanBookingDanOrderCarWash(kodeMeja, booking)))
            {
                teksPrinter = teksPrinter + "Car  : "+ noMeja + " \r\n";
            }
            else
            {

                if(!FungsiCek.isJenisUsahaLaundryorCoin()) {
                    // A "T" code without "/" means take out. A "D" code without "/" means dine in
                    // if it contains "DN" and delivery if not. Anything else, including any code
                    // with "/", is printed as a table.
                    if (kodeMeja.startsWith("T") && !kodeMeja.contains("/")) {
                        teksPrinter = teksPrinter + "Take out : " + noMeja + " \r\n";
                    } else if (kodeMeja.startsWith("D") && !kodeMeja.contains("/") && kodeMeja.contains("DN")) {
                        teksPrinter = teksPrinter + "Dine in : " + noMeja + " \r\n";
                    } else if (kodeMeja.startsWith("D") && !kodeMeja.contains("/") && !kodeMeja.contains("DN")) {
                        teksPrinter = teksPrinter + "Delivery : " + noMeja + " \r\n";
                    } else {
                        teksPrinter = teksPrinter + "Table  : " + noMeja + " \r\n";
                    }
                }else{
                    // For laundry or coin businesses, the special noMeja values "Drop Off" and
                    // "Self Service" are printed without a label.
                    if(noMeja.equals("Drop Off")){
                        teksPrinter = teksPrinter + noMeja + " \r\n";
                    }else if(noMeja.equals("Self Service")){
                        teksPrinter = teksPrinter + noMeja + " \r\n";
                    }else{
                        if (kodeMeja.startsWith("D") && !kodeMeja.contains("/") && kodeMeja.contains("DN")) {
                            teksPrinter = teksPrinter + "Dine in : " + noMeja + " \r\n";
                        } else {
                            teksPrinter = teksPrinter + "Table  : " + noMeja + " \r\n";
                        }
                    }
                }
            }
        }


        // "Customer : " is 11 characters. A longer name is cut to maxchar-15 characters plus
        // "...", so with maxchar 32 a 25-character name keeps 17 characters. This needs maxchar of
        // at least 15, or substring throws.
        if ((NamaPelanggan.length()+11) > maxChar ){
            teksPrinter = teksPrinter + "Customer : "+ NamaPelanggan.substring(0,(maxchar-15))+ "... \r\n";
        }else{
            teksPrinter = teksPrinter + "Customer : "+ NamaPelanggan + " \r\n";
        }
        if(Setting_variabel_OC.cetakNamaKasir){
            teksPrinter = teksPrinter + Setting_variabel_OC.LabelNamaKasir+" : " + nama_pelayan + "\r\n";
        }

        if(Setting_variabel_OC.cetakNamaSales){
            teksPrinter = teksPrinter + Setting_variabel_OC.LabelNamaSales+" : "+namaSales+"\r\n";
        }

        // The time is appended only when isCetakJam is on. Otherwise the date line ends with a
        // trailing space.
        teksPrinter = teksPrinter + "Date   : " + tanggalCetakan+" "+ (FungsiCek.isCetakJam()?jamCreateDate:"")+ "\r\n";

        if (Setting_variabel_OC.tampilKodeNota){
            teksPrinter = teksPrinter + "Rcp "+kodeNotaMJ + "\r\n";
        }

        // Address precedence is the shipping address first, then the delivery customer's address,
        // then the customer address if the setting enables it.
        if (!alamatKirimCetakan.equals("")){
            // Wraps the address over up to three lines. The first line holds maxchar-10 characters
            // after the 10-character "Address : " label. With maxchar 32 and a 100-character text,
            // the lines hold characters 0-21, 22-53 and 54-80, followed by "...". The ratio uses
            // float division, so this branch needs a length of at least 3*maxChar, which keeps the
            // fixed end index in range.
            if (alamatKirimCetakan.length()>= maxChar && alamatKirimCetakan.length()/maxChar >= 3){
                teksPrinter = teksPrinter + "Address : "+ alamatKirimCetakan.substring(0,(maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatKirimCetakan.substring((maxchar-10),(maxchar+maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatKirimCetakan.substring((maxchar+maxchar-10),(maxchar+maxchar+17))+ "...\r\n";
            }else if (alamatKirimCetakan.length()>= maxChar && (alamatKirimCetakan.length()/maxChar) > 2 && (alamatKirimCetakan.length()/maxChar) <= 3){
                teksPrinter = teksPrinter + "Address : "+ alamatKirimCetakan.substring(0,(maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatKirimCetakan.substring((maxchar-10),(maxchar+maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatKirimCetakan.substring((maxchar+maxchar-10),Math.min(maxchar+maxchar+17, alamatKirimCetakan.length()))+ "...\r\n";
            }else if (alamatKirimCetakan.length()>= maxChar && (alamatKirimCetakan.length()/maxChar) > 1 && (alamatKirimCetakan.length()/maxChar) <= 2){
                teksPrinter = teksPrinter + "Address : "+ alamatKirimCetakan.substring(0,(maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatKirimCetakan.substring((maxchar-10))+ "\r\n";
            }else{
                teksPrinter = teksPrinter + "Address : " + alamatKirimCetakan + "\r\n";
            }
        }else if (FungsiCek.cekDeliveryDanBukanBooking(kodeMeja,booking)&&!FungsiCek.isJenisUsahaLaundryorCoin()){
            if (alamat_cust.length()>= maxChar && alamat_cust.length()/maxChar >= 3){
                teksPrinter = teksPrinter + "Address : "+ alamat_cust.substring(0,(maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamat_cust.substring((maxchar-10),(maxchar+maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamat_cust.substring((maxchar+maxchar-10),(maxchar+maxchar+17))+ "...\r\n";
            }else if (alamat_cust.length()>= maxChar && (alamat_cust.length()/maxChar) > 2 && (alamat_cust.length()/maxChar) <= 3){
                teksPrinter = teksPrinter + "Address : "+ alamat_cust.substring(0,(maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamat_cust.substring((maxchar-10),(maxchar+maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamat_cust.substring((maxchar+maxchar-10),Math.min(maxchar+maxchar+17, alamat_cust.length()))+ "...\r\n";
            }else if (alamat_cust.length()>= maxChar && (alamat_cust.length()/maxChar) > 1 && (alamat_cust.length()/maxChar) <= 2){
                teksPrinter = teksPrinter + "Address : "+ alamat_cust.substring(0,(maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamat_cust.substring((maxchar-10))+ "\r\n";
            }else{
                teksPrinter = teksPrinter + "Address : " + alamat_cust + "\r\n";
            }
        }
        else if (Setting_variabel_OC.cetakAlamatCust && !alamatPelanggan.equals("") ){
            if (alamatPelanggan.length()>= maxChar && alamatPelanggan.length()/maxChar >= 3){
                teksPrinter = teksPrinter + "Address : "+ alamatPelanggan.substring(0,(maxchar-10))+"\r\n";
                teksPrinter = teksPrinter + alamatPelanggan.substring((maxchar-10),(maxchar+maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatPelanggan.substring((maxchar+maxchar-10),(maxchar+maxchar+17))+ "...\r\n";
            }else if (alamatPelanggan.length()>= maxChar && (alamatPelanggan.length()/maxChar) > 2 && (alamatPelanggan.length()/maxChar) <= 3){
                teksPrinter = teksPrinter + "Address : "+ alamatPelanggan.substring(0,(maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatPelanggan.substring((maxchar-10),(maxchar+maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatPelanggan.substring((maxchar+maxchar-10),Math.min(maxchar+maxchar+17, alamatPelanggan.length()))+ "...\r\n";
            }else if (alamatPelanggan.length()>= maxChar && (alamatPelanggan.length()/maxChar) > 1 && (alamatPelanggan.length()/maxChar) <= 2){
                teksPrinter = teksPrinter + "Address : "+ alamatPelanggan.substring(0,(maxchar-10))+ "\r\n";
                teksPrinter = teksPrinter + alamatPelanggan.substring((maxchar-10))+ "\r\n";
            }else{
                teksPrinter = teksPrinter + "Address : " + alamatPelanggan + "\r\n";
            }
        }

        // The shipping phone takes precedence over the customer phone, which needs its setting
        // enabled.
        if (!telpKirimCetakan.equals("")){
            teksPrinter = teksPrinter + "Phone : "+telpKirimCetakan + "\r\n";
        }else if (Setting_variabel_OC.cetakTelpCust && !telpPelanggan.equals("")){
            teksPrinter = teksPrinter + "Phone : "+telpPelanggan + "\r\n";
        }

        FungsiRataKanandanKiri rataKananKiri = new FungsiRataKanandanKiri();

        String cetakanHeader = FungsiCetakanStruk.cetakanHeader();
        teksPrinter = teksPrinter + cetakanHeader;

        double totalItem=0;
        double totalQTY=0;
        Log.e("jml itempesanan_struk",""+itempesanan_struk.size());
        // A row counts as the shipping fee only for a delivery order that is not a booking. Its
        // code must match a non-empty kode_ongkos_kirim, with ket "Kirim" and satuan "KRM". Such a
        // row is left out of the item lines and totals, and if several rows match, the last one
        // sets shippingCost.
        for (int i = 0; i < itempesanan_struk.size(); i++) {
            Log.e("getismodifier",""+itempesanan_struk.get(i).getismodifier()+";"+itempesanan_struk.get(i).getMenu());
            Log.e("banding",""+itempesanan_struk.get(i).getKode()+";"+kode_ongkos_kirim);
            //kalau order delivery maka ongkos kirim dianggap sebagai barang khusus yang kodenya berdasarkan setting dan kodenya harus cocok
            if(FungsiCek.cekDeliveryDanBukanBooking(kodeMeja,booking)&& itempesanan_struk.get(i).getKode().equals(kode_ongkos_kirim) && !kode_ongkos_kirim.equals("")
                    && itempesanan_struk.get(i).getKet().equals("Kirim") && itempesanan_struk.get(i).getSatuan().equals("KRM")
                    ){
                Log.e("banding masuk",""+itempesanan_struk.get(i).getKode()+";"+kode_ongkos_kirim);
                shippingCost = Double.parseDouble(itempesanan_struk.get(i).gethrgtotal());
            }else{
                // Only rows with ismodifier 0 add to Total QTY and Total Item. Modifier rows are
                // printed with a "  * " prefix but not counted.
                if (itempesanan_struk.get(i).getismodifier() == 0) {
                    totalQTY+=Double.parseDouble(itempesanan_struk.get(i).getJumlah());
                    totalItem+=1;
                    teksPrinter = teksPrinter + rataKananKiri.untukstruknama (
                            " " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(i).getJumlah())) + "  " + itempesanan_struk.get(i).getMenu(),generate.maxchar) + "\r\n";
                    if(Setting_variabel_OC.cetakDeskripsi){
                        if(!itempesanan_struk.get(i).getketerangan().equals("")) {
                            teksPrinter = teksPrinter +  rataKananKiri.untukstruknama("  *   "+itempesanan_struk.get(i).getketerangan(),generate.maxchar) + "\r\n";
                        }
                    }
                    Log.e("jml maxchar",""+generate.maxchar);
                    // NumberFormat for Locale.US groups thousands with commas, so 1234.5 prints as
                    // "1,234.5". An empty or non-numeric string makes parseDouble throw.
                    String hps = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(i).getHrg()));
                    String hps2 = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(i).gethrgtotal()));
                    // The per-line discount is shown in parentheses only when it is above zero.
                    teksPrinter = teksPrinter + rataKananKiri.untukstruk("      "+"@"+hps, " "+((itempesanan_struk.get(i).getSubDisc()>0)?"("+NumberFormat.getNumberInstance(Locale.US).format(itempesanan_struk.get(i).getSubDisc())+") ":""),   " "+ hps2 +" ", generate.maxchar)+ "\r\n";
                }else{
                    teksPrinter = teksPrinter + rataKananKiri.untukstruknama (
                            "  * "+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(i).getJumlah()))  + "  " + itempesanan_struk.get(i).getMenu(),generate.maxchar) + "\r\n";
                    if(Setting_variabel_OC.cetakDeskripsi) {
                        if (!itempesanan_struk.get(i).getketerangan().equals("")) {
                            teksPrinter = teksPrinter + rataKananKiri.untukstruknama("  *   "+itempesanan_struk.get(i).getketerangan(), generate.maxchar) + "\r\n";
                        }
                    }
                    teksPrinter = teksPrinter + rataKananKiri.untukstruk("      @"+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(i).getHrg())), " "+((itempesanan_struk.get(i).getSubDisc()>0)?"("+NumberFormat.getNumberInstance(Locale.US).format(itempesanan_struk.get(i).getSubDisc())+") ":""),   " "+NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(itempesanan_struk.get(i).gethrgtotal()))+" ", generate.maxchar)+ "\r\n";

                }
            }

            Log.e("isi tiap tes ",""+teksPrinter);
        }
        Log.e("tes didalam ","dalam");
        Log.e("isi tes didalam ",""+teksPrinter);

        teksPrinter = teksPrinter + generate.equal ;
        teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Total QTY      : ", " "+ NumberFormat.getNumberInstance(Locale.US).format(totalQTY) +" ", generate.maxchar)+ "\r\n";
        teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Total Item     : ", " "+ NumberFormat.getNumberInstance(Locale.US).format(totalItem) +" ", generate.maxchar)+ "\r\n";

        // All summary figures come from the first row of itempesanan_struk, so an empty list
        // throws here even though the item loop above handles it. Each amount string must parse as
        // a double.
        Log.e("isi ",itempesanan_struk.get(0).getsubtotal()+";"+itempesanan_struk.get(0).gettax()+";"+itempesanan_struk.get(0).getservicecharge()+";"+itempesanan_struk.get(0).gettotalsemua()+";"+itempesanan_struk.get(0).getbayar()+";"+ itempesanan_struk.get(0).getkembalian());

        // For delivery, Sub Total has the shipping fee, adjusted by setCekHargaPriceListIncPPn,
        // taken out and shown on its own line. shippingCost is set only by the loop above.
        if(FungsiCek.cekDeliveryDanBukanBooking(kodeMeja,booking)&&!FungsiCek.isJenisUsahaLaundryorCoin()){

            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Sub Total      : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound((Double.parseDouble(itempesanan_struk.get(0).getsubtotal()) - FungsiUmum.setCekHargaPriceListIncPPn(PriceListIncPPn, shippingCost, PajakPOSRetail, true)) ,2)) +" ", generate.maxchar)+ "\r\n";
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Shipping Cost  : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound(FungsiUmum.setCekHargaPriceListIncPPn(PriceListIncPPn, shippingCost, PajakPOSRetail, true),2)) +" ", generate.maxchar)+ "\r\n";
        }else{
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Sub Total      : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getsubtotal()) ,2)) +" ", generate.maxchar)+ "\r\n";
        }


        if (Double.parseDouble(itempesanan_struk.get(0).getvoucher_before_tax()) > 0){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Disc Before Tax: ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getvoucher_before_tax()),2)) +" ",   generate.maxchar)+ "\r\n";
        }

        // This setting controls whether the Service Charge line comes before or after Tax. Each
        // line appears only when its value is above zero.
        if(Setting_variabel_OC.serviceChargeSblmPPN) {
            if (Double.parseDouble(itempesanan_struk.get(0).getservicecharge()) > 0) {
                teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Service Charge : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                        .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getservicecharge()),2)) +" ",   generate.maxchar)+ "\r\n";
            }

            if (Double.parseDouble(itempesanan_struk.get(0).gettax()) > 0) {
                teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Tax            : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                        .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).gettax()),2)) +" ",   generate.maxchar)+ "\r\n";
            }
        }else{
            if (Double.parseDouble(itempesanan_struk.get(0).gettax()) > 0) {
                teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Tax            : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                        .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).gettax()),2)) +" ",   generate.maxchar)+ "\r\n";
            }

            if (Double.parseDouble(itempesanan_struk.get(0).getservicecharge()) > 0) {
                teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Service Charge : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                        .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getservicecharge()),2)) +" ",   generate.maxchar)+ "\r\n";
            }
        }


        if (Double.parseDouble(itempesanan_struk.get(0).getpotongan()) > 0){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Disc           : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getpotongan()),2)) +" ",   generate.maxchar)+ "\r\n";
        }

        // The Charge amount is added on top of totalsemua, so the printed Total is totalsemua +
        // charge.
        Double totalAkhir = Double.parseDouble(itempesanan_struk.get(0).gettotalsemua());

        if (Double.parseDouble(itempesanan_struk.get(0).getCharge()) > 0) {
            totalAkhir+=Double.parseDouble(itempesanan_struk.get(0).getCharge());
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Charge         : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getCharge()),2)) +" ",   generate.maxchar)+ "\r\n";
        }

        teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Total          : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                .format(new FungsiUmum(mContext).getRound(totalAkhir,2)) +" ", generate.maxchar)+ "\r\n";

        // Counts the payment methods used. The Pay line below appears only when more than one
        // applies, while SO-only mode always prints the paid amount as DP.
        int jmh_pembayaran = 0;
        if(Double.parseDouble(itempesanan_struk.get(0).getdeposit()) > 0){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Merchant Pay   : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getdeposit()),2)) +" ", generate.maxchar) + "\r\n";
            jmh_pembayaran++;
        }

        if(Double.parseDouble(itempesanan_struk.get(0).getkredit()) > 0) {
            String name = "";
            // The e-wallet name is padded with spaces to 15 characters and then ": " is added, so
            // it lines up with fixed labels such as "Credit         : ". Longer names are kept
            // whole.
            if(isEwallet){
                name = fungsiKirimAPIEWallet.getEwalletItems().getPayName();
                if(name.length()<15){
                    int jmh = 15 - name.length();
                    for(int i=0;i<jmh;i++){
                        name=name+" ";
                    }
                }
                name+=": ";
            }
            // Label precedence is T-Money card issuer first, then e-wallet, then KoperasiPay
            // invoice, and otherwise Credit.
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("", (FungsiCek.cekCetakanPakaiTMoney(itempesanan_struk.get(0).getPenerbitKartuKredit())
                            ?"T-Money        : "
                            :(isEwallet?name:(cekAdaInvoiceKoperasiPay()?"KoperasiPay    : ":"Credit         : ")))
                    , " "+ NumberFormat.getNumberInstance(Locale.US)
                            .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getkredit()),2)) +" ", generate.maxchar) + "\r\n";
            jmh_pembayaran++;
        }

        if(Double.parseDouble(itempesanan_struk.get(0).getdebit()) > 0) {
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Debit          : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getdebit()),2)) +" ", generate.maxchar) + "\r\n";
            jmh_pembayaran++;
        }

        if(Double.parseDouble(itempesanan_struk.get(0).gettunai()) > 0) {
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Cash           : ", " "+ NumberFormat.getNumberInstance(Locale.US)
                    .format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).gettunai()),2)) +" ", generate.maxchar) + "\r\n";
            jmh_pembayaran++;
        }

        if(itempesanan_struk.get(0).getClaim() > 0){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Claim          : ", " "+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(itempesanan_struk.get(0).getClaim(),2))+" ", generate.maxchar) + "\r\n";
            jmh_pembayaran++;
        }

        if(jmh_pembayaran > 1 || FungsiCek.cekMobile_Pos_as_SO_Only()) {   //cetak DP kalau modulenya type SO
            if(FungsiCek.cekMobile_Pos_as_SO_Only()){
                teksPrinter = teksPrinter + rataKananKiri.untukstruk("","DP             : ", " "+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getbayar()),2))+" ", generate.maxchar) + "\r\n";
            }else{
                teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Pay            : ", " "+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(Double.parseDouble(itempesanan_struk.get(0).getbayar()),2))+" ", generate.maxchar) + "\r\n";
            }
        }

        double currbalance=0;
        try{
            currbalance=sisadeposit;
        }catch (Exception b){}

        // Every "-" is stripped before parsing, so a negative change amount prints as positive.
        teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Change         : ", " "+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(Double.parseDouble( itempesanan_struk.get(0).getkembalian().replaceAll("-","")),2))+" ", generate.maxchar)+ "\r\n";

        if(itempesanan_struk.get(0).getSisaPiutang() > 0){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Remaining Pay  : ", " "+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound(itempesanan_struk.get(0).getSisaPiutang(),2))+" ", generate.maxchar)+ "\r\n";

        }

        if(currbalance>0){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Current Merchant Pay: ", " "+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(mContext).getRound( currbalance,2))+" ", generate.maxchar)+ "\r\n";

        }

        // Debit and credit points print when a value is present or the setting forces them,
        // showing "0" when empty. The balance line needs both a value and its setting.
        if(!pointDebitCetakan.equals("") || Setting_variabel_OC.isTampilPointDebet){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Debit Point    : ", " "+ (!pointDebitCetakan.equals("")?pointDebitCetakan:"0")+" ",
                    generate.maxchar)+ "\r\n";
        }

        if(!pointKreditCetakan.equals("") || Setting_variabel_OC.isTampilPointKredit){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Credit Point   : ", " "+ (!pointKreditCetakan.equals("")?pointKreditCetakan:"0")+" ",
                    generate.maxchar)+ "\r\n";
        }

        if(!pointBalanceCetakan.equals("") && Setting_variabel_OC.isTampilSaldoPoint){
            teksPrinter = teksPrinter + rataKananKiri.untukstruk("","Current Point  : ", " "+ pointBalanceCetakan+" ",
                    generate.maxchar)+ "\r\n";
        }

        if(!noResiCetakan.equals("")){
            teksPrinter = teksPrinter + "ID Delivery: "+noResiCetakan + "\r\n";
        }

        if(!itempesanan_struk.get(0).getketerangan_pembayaran().equals("")){
            teksPrinter = teksPrinter + "Note           : "+itempesanan_struk.get(0).getketerangan_pembayaran() + "\r\n";
        }

        teksPrinter = teksPrinter + "\r\n";

        // The hotspot entry needs at least two elements: index 0 is the username and index 1 is
        // the password.
        if(!Setting_variabel_OC.hotSpotProfileName.isEmpty()&& isiHotspot.size()!=0){
            teksPrinter = teksPrinter + ">>> Hot Spot \r\n";
            teksPrinter = teksPrinter + "Username  : "+isiHotspot.get(0)+ "\r\n";
            teksPrinter = teksPrinter + "Password  : "+isiHotspot.get(1)+ "\r\n";
            teksPrinter = teksPrinter + "\r\n";
            teksPrinter = teksPrinter + "\r\n";
        }

        teksPrinter = teksPrinter + FungsiUmum.setTeksRataTengah(footer);

        teksPrinter = teksPrinter + Setting_variabel_OC.pesanCetakanAkhir;

        isiCetak = teksPrinter ;

        Log.e("isi print",""+isiCetak);

        String alamatPrinter="";
        String namaInterfacePrinter="";
        try {
            // Only the first row of the printer query is used. Any exception is swallowed, which
            // leaves namaInterfacePrinter empty, so no branch below prints.
            Cursor cursor = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            if (cursor.moveToNext()) {
                namaDevicePrinter = cursor.getString(0);
                alamatPrinter=cursor.getString(1);
                namaInterfacePrinter = cursor.getString(2);
            }
            cursor.close();
        }catch (Exception e){
        }

        // Each interface except TCPIP receives jml_print copies of the same text. A jml_print of
        // zero or less sends an empty list, and an unrecognised interface name prints nothing.
        if(namaInterfacePrinter.equals("MINIPOSXA10")) {
            java.util.ArrayList<String> kirimkePrint = new ArrayList();
            for(int i=0;i<jml_print;i++){
                kirimkePrint.add(isiCetak);
            }
            fcs.sendKePrinterMiniPOSXA10DariStringArray(kirimkePrint, true);
        }else if(namaInterfacePrinter.equals("TCPIP")){
            // printIP takes no arguments, so the address and text are handed over through these
            // fields, which must be set before the call. This path sends a single copy.
            alamat_ip_printer =alamatPrinter;
            isi_ip_printer = isiCetak;
            printIP();
        }
        else if(namaInterfacePrinter.equals("USB")) {
            java.util.ArrayList<String> kirimkePrint = new ArrayList();
            for(int i=0;i<jml_print;i++){
                kirimkePrint.add(isiCetak);
            }
            fcs.sendKePrinterUSBPOSDariStringArray(kirimkePrint,true);

            // Only the USB path keeps the printed text in isiStruk.
            isiStruk = isiCetak;
        }else if(namaInterfacePrinter.equals("BLUETOOTH")) {
            java.util.ArrayList<String> kirimkePrint = new ArrayList();
            for(int i=0;i<jml_print;i++){
                kirimkePrint.add(isiCetak);
            }
            fcs.sendKePrinterBluetoothPOSDariStringArray(kirimkePrint,true);
        }else if(namaInterfacePrinter.equals("POSLAB")) {
            java.util.ArrayList<String> kirimkePrint = new ArrayList();
            for(int i=0;i<jml_print;i++){
                kirimkePrint.add(isiCetak);
            }
            fcs.sendKePrinterArrayStringPOSLAB(kirimkePrint,true);
        }else if (namaInterfacePrinter.equals("MKO")){
            java.util.ArrayList<String> kirimkePrint = new ArrayList();
            for(int i=0;i<jml_print;i++){
                kirimkePrint.add(isiCetak);
            }
            fcs.sendKePrinterArrayMKO(kirimkePrint,true);
        }
        else if(namaInterfacePrinter.equals("HARVARD")) {
            java.util.ArrayList<String> kirimkePrint = new ArrayList();
            for(int i=0;i<jml_print;i++){
                kirimkePrint.add(isiCetak);
            }
            fcs.sendKePrinterArrayHARVARD(kirimkePrint,true);
        }else if(namaInterfacePrinter.equals("KASSEN")) {
            java.util.ArrayList<String> kirimkePrint = new ArrayList();
            for(int i=0;i<jml_print;i++){
                kirimkePrint.add(isiCetak);
            }
            fcs.sendKePrinterArrayKassen(kirimkePrint,true);
        }
    }


    private final Handler mHandler = new Handler();
    private static StringBuffer output_string;
    String MAC_address="";
    String tipe_print;
    File rootDir;
    private Cursor dbCursor = null;

    int  tinggi_kertas;

    void printIP() {
        if (position_jml_print_ip < jml_print) {
            // Only the last copy carries the "PEMBAYARAN" tag. This method never advances
            // position_jml_print_ip, so the caller must increment it between calls. Once it
            // reaches jml_print, nothing is sent.
            if (position_jml_print_ip + 1 == jml_print) {
                fcs.sendKePrinterJenis(alamat_ip_printer,isi_ip_printer,"PEMBAYARAN");
            } else {
                fcs.sendKePrinterJenis(alamat_ip_printer,isi_ip_printer,"");
            }

        }
    }

    private void printImage(int width, int height) {
        Builder builder = null;

        try {

            // ambil image icon
            File folder;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                folder = new File(mContext.getExternalFilesDir(null), "OmegaBizCloud/Image");
            }
            else {
                String pathimage = rootDir + "/OmegaBizCloud/Image/";
                Log.e("", pathimage);
                folder = new File(pathimage);
            }

            if (!folder.exists()) {
                folder.mkdirs();
            }

            Bitmap mBitmapbg;
            int PrintWidth = width;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // decodeFile returns null when icon.png is absent. createScaledBitmap then throws,
                // and the outer catch ends the method without printing.
                mBitmapbg = BitmapFactory.decodeFile(mContext.getExternalFilesDir(null).getPath() + "/OmegaBizCloud/Image/" + "icon.png");
            }
            else {
                mBitmapbg = BitmapFactory.decodeFile(rootDir + "/OmegaBizCloud/Image/" + "icon.png");
            }

            Bitmap mBitmap;

            // Only TCPIP printers use the requested size; every other type gets a fixed 300 by 300
            // bitmap.
            if(tipe_print.equals("TCPIP")) {
                mBitmap = Bitmap.createScaledBitmap(mBitmapbg, PrintWidth, height, false);
            }
            else {
                mBitmap = Bitmap.createScaledBitmap(mBitmapbg, 300,300, false);
            }

            // The device name comes from the first column of the first printer row of this type,
            // and is empty when there is none.
            Cursor csr111 = db.rawQuery("select * from printer where tipe=?", new String[]{tipe_print});
            String s1 = "";
            if (csr111.moveToNext()) {
                s1 = csr111.getString(0);
            }
            ((Activity) mContext).getIntent();
            builder = new Builder(s1, 0, mContext.getApplicationContext());
            builder.addTextAlign(Builder.ALIGN_CENTER);
            // The printed width is capped at 512 dots.
            builder.addImage(mBitmap, 0, 0,
                    Math.min(512, mBitmap.getWidth()),
                    mBitmap.getHeight(),
                    1,
                    0,
                    0,
                    1.0);
            builder.addTextAlign(Builder.ALIGN_LEFT);
            int[] status = new int[1];
            int[] battery = new int[1];
            try {
                // Waits up to 10000 ms; a printer error is dropped silently.
                printer.sendData(builder, 10000, status, battery);
            } catch (EposException e) {}
        } catch (Exception e) {

        }
        try {
            if (builder != null) {
                builder.clearCommandBuffer();
            }
        } catch (Exception e) {

        }
    }

    // cetakan
    private void printText(String text) {

        Builder builder = null;

        try {

            // Only the first matching row counts. Its first column is the device name passed to
            // the formatter, and its fifth column is read as s3.
            Cursor csr = db.rawQuery("select * from printer where tipe=?", new String[]{tipe_print});
            String s1 = "", s3 = "";
            if (csr.moveToNext()) {
                s1 = csr.getString(0);
                s3 = csr.getString(4);
            }

            csr.close();

            // USB printers always get an empty s3, whatever the table holds.
            if (tipe_print.equals("USB")) {
                s3="";
            }

            int[] status = new int[1];
            int[] battery = new int[1];

            // Each copy is sent as two jobs: first the body, then a closing job tagged "AKHIR", or
            // "PEMBAYARAN" on the last copy. A jml_print of zero or less prints nothing.
            for (int x = 0; x < jml_print; x++) {
                // apabila terakhir print
                if (x + 1 == jml_print) {
                    try {

                        FungsiFormatPrinterUSB ffp1 = new FungsiFormatPrinterUSB(s1, text, mContext, tipe_print, s3);
                        builder = ffp1.GetBuilder2("");
                        printer.sendData(builder, 10000, status, battery);
                    } catch (Exception e) {
                    } finally {
                        try {

                            if (builder != null) {
                                try {
                                    builder.clearCommandBuffer();
                                } catch (Exception e1) {
                                }
                                builder = null;
                            }
                            // Runs in finally, so the closing job is still sent when the body job
                            // fails.
                            FungsiFormatPrinterUSB ffp2 = new FungsiFormatPrinterUSB(s1, text, mContext, tipe_print, s3);
                            builder = ffp2.GetBuilder2("PEMBAYARAN");
                            printer.sendData(builder, 10000, status, battery);
                        } catch (Exception e2) {
                        } finally {
                            if (builder != null) {
                                try {
                                    builder.clearCommandBuffer();
                                } catch (Exception e3) {
                                }
                            }
                        }
                    }

                    // apabila belum terakhir print
                } else {

                    try {
                        FungsiFormatPrinterUSB ffp1 = new FungsiFormatPrinterUSB(s1, text, mContext, tipe_print, s3);
                        builder = ffp1.GetBuilder2("");
                        printer.sendData(builder, 10000, status, battery);
                    } catch (Exception e) {
                    } finally {
                        try {
                            if (builder != null) {
                                try {
                                    builder.clearCommandBuffer();
                                } catch (Exception e1) {
                                }
                                builder = null;
                            }

                            FungsiFormatPrinterUSB ffp2 = new FungsiFormatPrinterUSB(s1, text, mContext, tipe_print, s3);
                            builder = ffp2.GetBuilder2("AKHIR");
                            printer.sendData(builder, 10000, status, battery);
                        } catch (Exception e2) {
                        } finally {
                            if (builder != null) {
                                try {
                                    builder.clearCommandBuffer();
                                } catch (Exception e3) {
                                }
                            }
                        }
                    }
                }

                builder = null;
            }
        } catch (Exception e) {

        }
        try {
            if (builder != null) {
                builder.clearCommandBuffer();
            }
        } catch (Exception e) {

        }
    }

    public void generateData(String kodemeja){
        // Rows are added to the static PrintStruk fields, which are not reset here. Calling this
        // twice for a table doubles both the list and the total.
        dbCursor=db.rawQuery("SELECT p.KodeMenu, p.KodeMeja, p.Jumlah, p.harga, k.Nama, k.LinkImage, p.simpan " +
                "FROM pesanan p, Kategori k WHERE k.KodeMenu=p.KodeMenu and p.kodeMeja=?",new String[]{String.valueOf(kodemeja)});
        while (dbCursor.moveToNext()) {
            PrintStruk.jumlah = dbCursor.getInt(2);
            PrintStruk.harga = dbCursor.getInt(3);
            PrintStruk.subtotal = (PrintStruk.jumlah * PrintStruk.harga);

            // Each line is "name;quantity;price;subtotal". Three items at 15000 give a line ending
            // ";3;15000;45000" and add 45000 to the total.
            PrintStruk.barang_terjual.add(
                    dbCursor.getString(4)+";" +
                            dbCursor.getString(2)+";" +
                            dbCursor.getString(3)+";" +
                            String.valueOf(PrintStruk.subtotal));

            PrintStruk.total += PrintStruk.subtotal;
            // Set only when the table has at least one order row.
            PrintStruk.operasi="CetakLunas";
        }
    }

    private Connection getZebraPrinterConn(){

        return new BluetoothConnection(getMacAddressFieldText());

    }

    private String getMacAddressFieldText() {
        return MAC_address;
    }

    private void cetakGambar(Bitmap myBitmap1){

        // Looper.prepare throws if the thread already has a Looper, hence the check.
        if(Looper.myLooper() == null)
            Looper.prepare();
        // The connection is built from MAC_address, so it must be set before printing. The image
        // is sent 560 dots wide and tinggi_kertas high.
        Connection println = getZebraPrinterConn();
        try {
            println.open();
            ZebraPrinter zebraPrinter = ZebraPrinterFactory.getInstance(println);

            String command = "! U1 JOURNAL\r\n" +     //Begin journal mode
                    "! U1 SETFF 50 2\r\n";

            println.write(command.getBytes());

            // cetak image

            zebraPrinter.printImage(new ZebraImageAndroid(myBitmap1),
                    0, 0,
                    560, tinggi_kertas,
                    false);

            println.close();

        } catch (ConnectionException e) {

            e.printStackTrace();
        } catch (ZebraPrinterLanguageUnknownException e) {

            e.printStackTrace();
        }
    }

    private String getAngkaAkhir(String s1, String s2) {

        String kodeInvoiceVP = "", jenis_invoice = null, query_nota = null;
        int tahuninvoice = Calendar.getInstance().get(Calendar.YEAR);

        // TUNAI
        if (s1.equals("TUNAI")) {
            if(chk_payment_deposit.isChecked()){
                // Needs kodeNota to have at least five slash-separated parts. Fewer throws
                // ArrayIndexOutOfBoundsException, which is not caught here. Only the third part is
                // replaced.
                String[] kn = kodeNota.split("/");
                kodeInvoiceVP = kn[0]+"/"+kn[1]+"/ST/"+kn[3]+"/"+kn[4];
                jenis_invoice = "ST";
            } else {
                jenis_invoice = "VU";
                query_nota = "select top 1 KodeNota from masterpiutang where KodeNota like '" +
                        Login_Activity.kodeKat + "/" + jenis_invoice + "/" + tahuninvoice + "%' order by KodeNota desc";
            }

            // DEBET
        } else if (s1.equals("DEBET")) {
            if(chk_payment_deposit.isChecked()){
                String[] kn = kodeNota.split("/");
                kodeInvoiceVP = kn[0]+"/"+kn[1]+"/SD/"+kn[3]+"/"+kn[4];
                jenis_invoice = "SD";
            }else {
                jenis_invoice = "VE";
                query_nota = "select top 1 KodeNota from masterpiutang where KodeNota like '" +
                        Login_Activity.kodeKat + "/" + jenis_invoice + "/" + tahuninvoice + "%' order by KodeNota desc";
            }

            // KREDIT
        } else if (s1.equals("KREDIT")) {
            if(chk_payment_deposit.isChecked()){
                String[] kn = kodeNota.split("/");
                kodeInvoiceVP = kn[0]+"/"+kn[1]+"/SK/"+kn[3]+"/"+kn[4];
                jenis_invoice = "SK";
            }else {
                jenis_invoice = "VR";
                query_nota = "select top 1 KodeNota from masterpiutang where KodeNota like '" +
                        Login_Activity.kodeKat + "/" + jenis_invoice + "/" + tahuninvoice + "%' order by KodeNota desc";
            }

            // DEPOSIT
        } else if (s1.equals("DEPOSIT")) {
            // DEPOSIT returns an SQL expression over @kodenota, not a finished code. It only works
            // when spliced into a statement where that variable exists.
            kodeInvoiceVP = "left(@kodenota,9)+'VN'+right(@kodenota,12)";
            jenis_invoice = "VN";
        }

        // apabila kosong
        if (kodeInvoiceVP.equals("")) {
            // Only the non-deposit branches reach this lookup. The number after the last '/' of
            // the newest matching code is incremented, so a code ending "/000041" becomes one
            // ending "/000042". With no match the sequence starts at 000001. For an s1 not listed
            // above, query_nota stays null. Any exception is swallowed and "" is returned.
            try {
                SQLEksekPembayaran eksekutor = new SQLEksekPembayaran(mContext);
                ResultSet x = eksekutor.EksekQuery(query_nota, 0);
                if (x.next()) {
                    int sub = x.getString(1).length();
                    int n = x.getString(1).lastIndexOf("/");
                    int angka = Integer.parseInt(x.getString(1).substring(n + 1, sub));
                    angka++;
                    String angkaFixing = fillKW(String.valueOf(angka), 7, '0', true, jenis_invoice);
                    kodeInvoiceVP = angkaFixing;
                } else {
                    String angkaFixing = fillKW("1", 7, '0', true, jenis_invoice);
                    kodeInvoiceVP = angkaFixing;
                }
            } catch (Exception e) {
            }
        }
        return kodeInvoiceVP;
    }

    String removeComa(String val){
        FungsiUmum fu = new FungsiUmum(mContext);
        // Returns the double's string form, such as "12500.0", which parseDouble reads back in
        // dialog_insert_currency.
        Double price_int = fu.UbahSaparatorMenjadiDouble(val);
        return String.valueOf(price_int);
    }

    private void dialog_insert_currency(EditText edt){

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View subView = inflater.inflate(R.layout.dialog_insert_currency, null);

        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
        final android.app.AlertDialog dialog1 = builder.create();

        final TextView txt_price = (TextView) subView.findViewById(R.id.txt_price);
        final EditText edt_value = (EditText) subView.findViewById(R.id.edt_value);

        // The dialog opens with the whole value, fraction kept, so 12500.75 shows as 12500.75 and
        // 12500.0 as 12500.
        Double price_int = Double.parseDouble(removeComa(edt.getText().toString()));
        String H_price = BigDecimal.valueOf(price_int).stripTrailingZeros().toPlainString();

        edt_value.setText(H_price);
        txt_price.setText(edt.getText().toString());

        Button btn_ok = (Button) subView.findViewById(R.id.btn_ok);

        edt_value.selectAll();

        edt_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Setting "0" fires this watcher again, but the text is then non-empty, so it does
                // not loop.
                if (edt_value.getText().toString().equals("")) {
                    edt_value.setText("0");
                    edt_value.selectAll();
                } else {

                    try {
                        FungsiUmum fu = new FungsiUmum(mContext);
                        txt_price.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(fu.getRound(Double.valueOf(Double.parseDouble(edt_value.getText().toString())), 2))));

                    } catch (Exception e) {
                        edt_value.setText("0");
                        edt_value.selectAll();
                        txt_price.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(0)));
                    }

                }
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FungsiUmum fu = new FungsiUmum(mContext);
                // Parsing cannot fail here because the watcher resets any non-numeric entry to
                // "0". The value goes back into edt rounded to two places with US grouping, so
                // 1234.5 becomes "1,234.5".
                edt.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(fu.getRound(Double.valueOf(Double.parseDouble(edt_value.getText().toString())), 2))));

                dialog1.dismiss();
            }
        });

        dialog1.setView(subView);
        dialog1.show();
    }

    // cek terlebih dahulu apakah ada printer yang dipakai
    void cekprint() {
        String queryPrinter = Setting_variabel_OC.query_cek_printer_pos;
        // Reset first so that a type from an earlier call does not survive when no printer row
        // exists.
        tipe_print = "";
        namaDevicePrinter = "";
        try {
            // query cek printer
            Cursor probe = db.rawQuery(queryPrinter, null);
            int c = probe.getCount();
            Log.e("query insert", "berhasil");
            //jika count >0, berarti ada printer setting
            if (c > 0) {
                // Only the first row is used. Column 2 is the printer type and column 0 the device
                // name for TCPIP. An unlisted type prints nothing.
                if (probe.moveToNext()) {
                    Log.e("csr.getString(2)", probe.getString(2));
                    // apabila printer MINIPOSXA10
                    if (probe.getString(2).equals("MINIPOSXA10")) {
                        tipe_print = "MINIPOSXA10";
                        printStruk();

                    // apabila printer bluetooth
                    } else if (probe.getString(2).equals("BLUETOOTH")) {
                        tipe_print = "BLUETOOTH";

                        // With Bluetooth off, printing does not start here. Enabling is requested
                        // with request code 2, and the result handler must start printing.
                        if (!bluetooth_adapter.isEnabled()) {
                            Intent aktifkan_bt = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            ((Activity) mContext).startActivityForResult(aktifkan_bt, 2);
                        } else {
                            printStruk();
                        }

                        // apabila printer usb
                    } else if (probe.getString(2).equals("USB")) {
                        tipe_print = "USB";
                        printStruk();

                        // apabila printer ip
                    } else if (probe.getString(2).equals("TCPIP")) {
                        tipe_print = "TCPIP";
                        namaDevicePrinter = probe.getString(0);
                        printStruk();

                        // apabila printer postlab
                    } else if (probe.getString(2).equals("POSLAB")) {
                        tipe_print = "POSLAB";
                        printStruk();

                        // apabila printer mko
                    } else if (probe.getString(2).equals("MKO")) {
                        tipe_print = "MKO";
                        printStruk();

                        // apabila printer harvard pos
                    } else if (probe.getString(2).equals("HARVARD")) {
                        tipe_print = "HARVARD";
                        printStruk();

                        // apabila printer kassen
                    } else if (probe.getString(2).equals("KASSEN")) {
                        tipe_print = "KASSEN";
                        printStruk();

                    }
                }
            }
        } catch (Exception e) {
            // Only a USB printer is dropped; other types keep their state.
            if (tipe_print.equals("USB")) {
                printer = null;

            }
        }
    }

    private static String kodeStruk(String fixKat, int tahuninvoice, String nota){

        String compareString = fixKat+"/V/"+String.valueOf(tahuninvoice)+"/";
        String tempString ="";

        if(!nota.isEmpty()) {
            Log.i("Nonota","increment");
            // Reads the five characters at positions 17 to 21 of the latest code as the counter. A
            // shorter code throws StringIndexOutOfBoundsException and non-digits throw
            // NumberFormatException, and buatKodeNotaMJ swallows both.
            int angka=Integer.parseInt(nota.substring(17, 22));
            angka++;
            String angkaFixing = fill(String.valueOf(angka), 7, '0', true);
            tempString = compareString + angkaFixing ;

        }else{
            Log.i("Nonota","membuat nilai 000001");
            String angkaFixing = fill("1", 7, '0', true);
            tempString = compareString + angkaFixing ;
        }
        return tempString;
    }
    //membuat string filli
    private static String fill(String text, Integer size, char filler, boolean left) {
        // Pads to size minus one characters, not to size: fill("1", 7, '0', true) gives "000001".
        // Text that is already six or more characters long comes back unchanged, so a counter past
        // 999999 grows to seven digits.
        while (text.length() + 1 < size)
            text = !left ? text + filler : filler + text;
        return text;
    }

    //membuat string filli/ kw
    private static String fillKW(String text, Integer size, char filler, boolean left,String jenis_invoice) {
        String compareString,tempString;
        int tahuninvoice = Calendar.getInstance().get(Calendar.YEAR);

        // Same padding as fill, to size minus one characters. With size 7, text "42" and
        // jenis_invoice "VU", the result is the category code, then "/VU/", the current year, "/"
        // and "000042".
        while (text.length() + 1 < size)
            text = !left ? text + filler : filler + text;
        compareString = Login_Activity.kodeKat+"/"+jenis_invoice+"/"+String.valueOf(tahuninvoice)+"/";
        tempString = compareString + text ;
        return tempString;
    }

    private String buatKodeNotaMJ() {
        int tahuninvoice = Calendar.getInstance().get(Calendar.YEAR);
        String nota = null;


        try {
            // Taking the first row in descending order finds the latest number only because the
            // counter is zero-padded to a fixed width. The year is part of the LIKE prefix, so
            // numbering restarts at 1 when the device clock enters a new year.
            String query = "select top 1 KodeNota from MasterJual where KodeNota like '" +Login_Activity.kodeKat + "/V" + "/" + tahuninvoice + "%' order by KodeNota desc";
            ResultSet rs;
            SQLEksekPembayaran ep = new SQLEksekPembayaran(mContext);
            rs = ep.EksekQuery(query, 0);
            Log.i("Connection kodeNotaMJ", query);
            if (rs.next()) {
                Log.i("Kat",rs.getString(1));
                nota = kodeStruk(Login_Activity.kodeKat, tahuninvoice, rs.getString(1));
                Log.i("kodeNotaMJ", nota);
            } else {
                nota = kodeStruk(Login_Activity.kodeKat, tahuninvoice, "");
            }
        } catch (Exception se) {

        }

        // On any failure nota stays null, so callers must handle a null code.
        return nota;

    }

    private String getJumlahJual(String nota){

        String jumlahJual = null;

        try{
            String query = "SELECT * FROM DetailSO WHERE kodenota = '"+quoteLiteral(nota)+"'";
            int count = 0;
            ResultSet rs;
            SQLEksekPembayaran ep = new SQLEksekPembayaran(mContext);
            rs = ep.EksekQuery(query, 0);
            // Counts rows by stepping through them. On any failure the result is null rather than
            // "0".
            while (rs.next()){
                count++;
            }
            jumlahJual = String.valueOf(count);
        }catch (Exception e){

        }
        return jumlahJual;
    }

    private static String quoteLiteral(String value) {
        // String.valueOf turns a null value into the text "null". Doubling single quotes keeps the
        // value inside its SQL string literal.
        return String.valueOf(value).replace("'", "''");
    }

    private void setup(){
        Log.d("Tes Bluetooth","setup()");
        // inisialisasi bluetooth for printer
        service_data_io = new service_bluetooth(mContext,mHandler);
        output_string = new StringBuffer();
    }

	/**
	 * Payment screen for an estimate order. It loads tax, service-charge and customer settings for
	 * kodeNota, from the server SQL database when online or the local SQLite database when offline. It
	 * also handles printing, customer-view confirmation and delivery-location picking.
	 */
	String deliverBy;
	String email_user;
	double longtitudeOrigin;
	String alamatKirim;
	private String noRefDraftSO, cabangCourierIdeKuliner, namaCabangCourierIdeKuliner, branchCourierIdeKuliner, kodeJenisPekerjaanCourierIdeKuliner, jenisPekerjaanCourierIdeKuliner;
	private double hargaOngkirCourierIdeKuliner;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Tes Bluetooth", "onActivityResult " + resultCode);
		switch (requestCode) {
			case 0: // QR code scan
				if (resultCode == Activity.RESULT_OK) {
					String result = data.getStringExtra("SCAN_RESULT");
					Log.e("hasil", result);
					try {
						showDialogUbahDiskon(result, null, "CARI_QR", 0, true);
					} catch (Exception e) {
						Toast.makeText(mActivity, "QRCode Error", Toast.LENGTH_SHORT)
								.show();
					}
				} else if (resultCode == Activity.RESULT_CANCELED) {
					Toast.makeText(mActivity, "Proses is canceled", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					// The print request succeeded, so the receipt is printed. On failure the
					// temporary lock on the table is released when online and the screen closes
					// with RESULT_OK.
					printStruk();
				} else {
					if (!Setting_variabel_OC.OFFLINE_MODE)
						Login_Activity.releaseTempLock(mContext, gabungRentObjectLock, kodeMeja);
					finish(Activity.RESULT_OK);
				}
				break;
			case 2:
				if (resultCode == Activity.RESULT_OK) {
					printStruk();
				} else {
					// Even when printing is declined, the transaction is still reported as
					// successful.
					dialogTransaksiSukses();
				}
				break;
			// If either coordinate fails to parse, the exception is only logged and the values set
			// before it stay.
			case 1231: // origin location picked
				if (resultCode == Activity.RESULT_OK) {
					try {
						latitudeOrigin = Double.parseDouble(data.getStringExtra("lat"));
						longtitudeOrigin = Double.parseDouble(data.getStringExtra("lon"));
						btn_origin.setBackgroundColor(mContext.getResources().getColor(R.color.green));
						btn_origin.setText(getString(R.string.judul_change_origin_destination));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 1232: // destination location picked
				if (resultCode == Activity.RESULT_OK) {
					try {
						latitudeDestination = Double.parseDouble(data.getStringExtra("lat"));
						longtitudeDestination = Double.parseDouble(data.getStringExtra("lon"));
						// Distance has to be computed before the delivery charge, which depends on
						// it.
						setBackgroundBtnDestionation();
						getJarakLatLon();
						setHitungPembayaranDeliveryCourier();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}

	void sendConfirmCustView(boolean ok, String emailNya) {
		if (ok) {
			Setting_variabel_OC.email_CustView = emailNya;
			// Sends the YES reply first. The email is then stored and the ping reset before the
			// order is pushed to the customer view.
			Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailNya, "ConfirmCustomerView", "#" + Login_Activity.kodeKat + "#ConfirmCustomerView#" + Login_Activity.username + "#YES", FungsiKirimFirebase.TujuanApp.OC);
			dbHelp.insertListEmailCustView(emailNya);
			setAwalPing();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// On HONEYCOMB and later, AsyncTasks run serially by default; the pool executor
				// lets this send run alongside other tasks.
				new Kirim_ACP_Order().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new Kirim_ACP_Order().execute();
			}
		} else {
			Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailNya, "ConfirmCustomerView", "#" + Login_Activity.kodeKat + "#ConfirmCustomerView#" + Login_Activity.username + "#NO", FungsiKirimFirebase.TujuanApp.OC);
		}
	}

	void dialogResendACP(){
		// Not cancelable, so the only way out of the dialog is to resend.
		new AlertDialog.Builder(mContext).setCancelable(false).setTitle("WARNING").setMessage("Data is not sent to a customer view").setPositiveButton("Resend", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new Kirim_ACP_Order().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new Kirim_ACP_Order().execute();
				}
			}
		}).show();
	}

	/**
	 * Scales by the physical xdpi rather than the logical density. For example, with xdpi 320 the
	 * factor is 2, so 10 dp gives 20 px.
	 */
	int dpToPx(int dp) {
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

	/**
	 * Checks the printer connection and clears the output buffer
	 *
	 * @param message A string of text meant for the printer
	 */
	private void sendMessage(String message) {
		// Check that we're actually connected before trying printing (state 3)
		if (service_data_io.getState() != 3) {
			Toast.makeText(mContext,
					"Can't print, device not connected.",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Check that there's actually something to send
		if (message.length() > 0) {
			output_string.setLength(0);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Doubles single quotes so the value stays one T-SQL string literal, e.g. a'b becomes a''b. A
	 * null input returns null.
	 */
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Loads payment variables into fields. When discon is true, the tax rate and, for Dari
	 * "PILIH_CUST", the customer are also written to MasterSO. Any exception is only logged, and
	 * fields keep their earlier values.
	 */
	void GetVariabelKategori(boolean discon, String Dari) {
		try {
			if (!Setting_variabel_OC.OFFLINE_MODE) {
				final String getKategori = " " +
						"declare @pkp bit " +
						" declare @pajakposRetail numeric(18, 4) " +
						" declare @HrgSatuanIncludePPn bit " +
						" declare @namaCustomerMasterPelanggan varchar(250)  " +
						" declare @namaCustAlias varchar(250)  " +
						" declare @alamatKirim varchar(150)  " +
						" declare @IDTTEmail varchar(150) " +
						" declare @DeliverBy varchar(11) " +
						" declare @norefdraftso varchar(50) " +
						" declare @latitude numeric(18, 12) " +
						" declare @longitude numeric(18, 12) " +

						" select @pkp=pkp,@namaCustomerMasterPelanggan=perusahaan,@IDTTEmail=isnull(IDTTEmail,'') " +
						"from pelanggan where kode='" + escapeSqlLiteral(kodeCust) + "' " +
						" select @deliverBy = isnull(DeliverBy,''), @norefdraftso = isnull(NoRefDraftSO,'') from Masterso where kodenota = '" + escapeSqlLiteral(kodeNota) + "' " +

						" declare @cabangCourierDraftNonStok varchar(10)\n" +
						" declare @namaCabangCourier varchar(50)\n" +
						" declare @branchCourierDraftNonStok varchar(5)\n" +
						" declare @kodeJenisPekerjaanCourierDraftNonStok varchar(50)\n" +
						" declare @jenisPekerjaanCourierDraftNonStok varchar(50)\n" +
						" declare @hargaCourierDraftNonStok money\n" +
						" declare @branch varchar(50)\n" +

						" set @cabangCourierDraftNonStok = ''\n" +
						" set @namaCabangCourier = ''\n" +
						" set @branchCourierDraftNonStok = ''\n" +
						" set @kodeJenisPekerjaanCourierDraftNonStok = ''\n" +
						" set @jenisPekerjaanCourierDraftNonStok = ''\n" +
						" set @hargaCourierDraftNonStok = 0\n" +
						" set @branch = '" + Login_Activity.branch + "'\n" +

						" select @norefdraftso = isnull(NoRefDraftSO,'') from Masterso where kodenota = '" + escapeSqlLiteral(kodeNota) + "'\n" +
						" if(@norefdraftso<>'')\n" +
						" begin\n" +
						"  if exists (select top 1 * from DetailDraftSONonStok where KodeNota = @norefdraftso and Satuan = 'KRM' )\n" +
						"  begin\n" +
						"   SELECT @cabangCourierDraftNonStok= case when (isnull(j.branchorigin,'') <> '') " +
						"then j.branchorigin+'/'+left(j.kodeOrigin,2) else '' end, " +
						"@branchCourierDraftNonStok= case when (@cabangCourierDraftNonStok <> '') " +
						"then left(@cabangCourierDraftNonStok,5) else '' end," +
						"@kodeJenisPekerjaanCourierDraftNonStok = j.kode, " +
						"@jenisPekerjaanCourierDraftNonStok=j.jenispekerjaan " +
						", @hargaCourierDraftNonStok = d.hrgsatuan " +
						" FROM JENISPEKERJAAN j, (select top 1 JenisPekerjaan,hrgSatuan from DetailDraftSONonStok where KodeNota = @norefdraftso and Satuan = 'KRM') d" +
						" where j.Kode = d.JenisPekerjaan and j.Branch = @branch\n" +
						"   if(@cabangCourierDraftNonStok <> '')" +
						" SELECT @namaCabangCourier = namaCabang from kategori where cabang = @cabangCourierDraftNonStok \n" +
						"   else set @namaCabangCourier = '' \n" +
						" end\n" +
						" end " +

						" if (select object_id('tempdb..#Kategori')) is null begin " +
						"SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' end ";

				final String update_Mastersonya;
				if (discon) {
					// Used only for "PILIH_CUST". The alias column is written when aliases are on
					// or the name is non-empty, and it is blanked when aliases are off. cust,
					// sellto and shipto all take kodeCust.
					final String tampung_tambahan_nama_cust = Dari.equals("PILIH_CUST") ? ((isPakaiNamaAlias) || (!isPakaiNamaAlias && !namaCustomer.equals("")) ? "," + Setting_variabel_OC.namaKolomNamaCustAlias + "='" + (isPakaiNamaAlias ? (namaCustomer == null ? null : namaCustomer.replace("'", "''")) : "") + "' " : "") + ",cust='" + escapeSqlLiteral(kodeCust) + "', sellto='" + escapeSqlLiteral(kodeCust) + "',shipto='" + escapeSqlLiteral(kodeCust) + "'" : "";
					// Tax applies when the customer is PKP or the global PPN flag is set. The
					// resto or retail rate is chosen by mode; otherwise the rate is 0.
					update_Mastersonya = " if @pkp=1 OR " + (Setting_variabel_OC.isPPN ? "1" : "0") + "=1 " +
							" begin " +
							"  set @pajakposretail=" + (FungsiCek.cekModeResto() ? Setting_variabel_OC.PajakPOSResto : Setting_variabel_OC.PajakPOSRetail) + " " +
							" end " +
							" else " +
							" begin " +
							"  set @pajakposretail=0 " +
							" end " +
							" SELECT @HrgSatuanIncludePPn=HrgSatuanIncludePPn,@alamatKirim=" + (!FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking) ? "''" : "isnull(alamatkirim,'')") + ",@latitude = isnull(latitude,'0'), @longitude = isnull(longitude,'0') from masterso where kodenota='" + escapeSqlLiteral(kodeNota) + "' " +
							" Update MasterSO set PPnPersenManual=@pajakposRetail,HrgSatuanIncludePPn=@HrgSatuanIncludePPn" + tampung_tambahan_nama_cust + " where KodeNota='" + escapeSqlLiteral(kodeNota) + "' " +
							" set @namaCustAlias=(select isnull(" + Setting_variabel_OC.namaKolomNamaCustAlias + ",'') from masterso where kodenota='" + escapeSqlLiteral(kodeNota) + "') ";
				} else {
					// Here discon is false, so this always reads the stored PPNPersenManual.
					update_Mastersonya = " SELECT @pajakposRetail=" + (discon ? PajakPOSRetail : "PPNPersenManual") + ",@HrgSatuanIncludePPn=HrgSatuanIncludePPn,@namaCustAlias=isnull(" + Setting_variabel_OC.namaKolomNamaCustAlias + ",'')," +
							"@alamatKirim=" + (!FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking) ? "''" : "isnull(alamatkirim,'')") + ",@latitude = isnull(latitude,'0'), @longitude = isnull(longitude,'0') from masterso where kodenota='" + escapeSqlLiteral(kodeNota) + "' ";
				}

				// The column order of this SELECT fixes the rs indexes read below: 1 tax, 2 pkp, 3
				// price-includes-PPN, 4 alias, 5 delivery address, 6 email, 7 customer name, 8
				// DeliverBy, 9/10 lat/lon, 12 draft ref, 13–18 courier data. Reordering breaks
				// every read.
				final String querynya = getKategori + update_Mastersonya + " SELECT @pajakposRetail,@pkp,@HrgSatuanIncludePPn,@namaCustAlias,@alamatKirim,@IDTTEmail,@namaCustomerMasterPelanggan,@DeliverBy,@latitude,@longitude,@alamatkirim," +
						"@norefdraftso,@cabangCourierDraftNonStok, @branchCourierDraftNonStok, @kodeJenisPekerjaanCourierDraftNonStok, @jenisPekerjaanCourierDraftNonStok, @hargaCourierDraftNonStok, @namaCabangCourier ";
				final ResultSet rs = (new SQLEksekPembayaran(mContext)).EksekQuery(querynya, 0);
				while (rs.next()) {
					isPPN = Setting_variabel_OC.isPPN;
					PajakPOSRetail = rs.getDouble(1);
					namaCustomer = rs.getString(4);
					JasaPelayanan = (FungsiCek.cekMobile_Pos_as_SO_Only() ? 0 : Setting_variabel_OC.JasaPelayanan);
					// Only 1 and 0 change PriceListIncPPn; any other value keeps the previous one.
					if (rs.getInt(3) == 1) {
						PriceListIncPPn = true;
					} else if (rs.getInt(3) == 0) {
						PriceListIncPPn = false;
					}
					ServiceChargePPn = Setting_variabel_OC.ServiceChargePPn;
					AddCustDariPOS = Setting_variabel_OC.AddCustDariPOS;
					jml_print = Setting_variabel_OC.jml_print;
					footer = Setting_variabel_OC.footer;
					kode_ongkos_kirim = Setting_variabel_OC.jenisPekerjaanJasaKirim;
					// Column 5 is '' unless FungsiCek.cekDeliveryDanBukanBooking(kodeMeja,
					// booking) is true.
					alamat_cust = rs.getString(5);
					email_user = rs.getString(6);
					pkp = FungsiUmum.getBooleanFromBit(rs.getInt(2));
					namaCustomerMasterPelanggan = rs.getString(7);
					deliverBy = rs.getString(8);
					latitudeDestination = rs.getDouble(9);
					longtitudeDestination = rs.getDouble(10);
					alamatKirim = rs.getString(5);
					// Resets the origin to the restaurant on every load, replacing any origin
					// picked earlier.
					latitudeOrigin = Setting_variabel_OC.latitudeResto;
					longtitudeOrigin = Setting_variabel_OC.longitudeResto;

					noRefDraftSO = rs.getString(12);
					// The SQL wraps NoRefDraftSO in isnull, so this is never null. Courier fields
					// are only refreshed when a draft reference exists; otherwise they keep their
					// old values.
					if (!noRefDraftSO.equals("")){//kalau NON STOK
						cabangCourierIdeKuliner = rs.getString(13);//Branch courier
						branchCourierIdeKuliner = rs.getString(14);
						kodeJenisPekerjaanCourierIdeKuliner = rs.getString(15);
						jenisPekerjaanCourierIdeKuliner = rs.getString(16);
						hargaOngkirCourierIdeKuliner = rs.getDouble(17);
						namaCabangCourierIdeKuliner = rs.getString(18);
					}
				}
			} else {
				Cursor pelanggan = db.rawQuery("SELECT PKP,perusahaan FROM Pelanggan WHERE Kode = ?", new String[]{kodeCust});
				Cursor mastersonya = db.rawQuery("SELECT HrgSatuanIncludePPn, PPNPersenManual, ifnull(" + Setting_variabel_OC.namaKolomNamaCustAlias + ",'')," +
						"ifnull(DeliverBy,'') FROM MasterSO WHERE KodeNota=?", new String[]{kodeNota});

				int flag_pkp = 0;
				while (pelanggan.moveToNext()) {
					flag_pkp = pelanggan.getInt(0);
				}
				double pajakposRetail = 0;
				int include = 0;
				if (discon) {
					// Same rule as the online query: a PKP customer or the global PPN flag applies
					// the mode's rate, otherwise 0.
					if ((flag_pkp == 1) || (Setting_variabel_OC.isPPN)) {
						if (FungsiCek.cekModeResto()) {
							pajakposRetail = Setting_variabel_OC.PajakPOSResto;
						} else {
							pajakposRetail = Setting_variabel_OC.PajakPOSRetail;
						}
					}
					while (mastersonya.moveToNext()) {
						include = mastersonya.getInt(0);
						deliverBy = mastersonya.getString(3);
					}
					String tampung_tambahan_nama_cust = (isPakaiNamaAlias ? Setting_variabel_OC.namaKolomNamaCustAlias + "='" + (namaCustomer == null ? null : namaCustomer.replace("'", "''")) + "', " : "");
					// The tax rate is inlined as a number. Customer and note codes are bound as
					// parameters.
					String update_Mastersonya = "UPDATE MasterSO SET " + tampung_tambahan_nama_cust + "PPnPersenManual=" + pajakposRetail + "" +
							",Cust = ?, SellTo = ?, ShipTo = ? " +
							"WHERE KodeNota = ?";
					db.execSQL(update_Mastersonya, new Object[]{kodeCust, kodeCust, kodeCust, kodeNota});
				} else {
					while (mastersonya.moveToNext()) {
						pajakposRetail = mastersonya.getInt(1);
						include = mastersonya.getInt(0);
						namaCustomer = mastersonya.getString(2);
					}
				}

				Cursor kategori = db.rawQuery("SELECT ServiceChargePPn,JasaPelayanan,TampilBayarTunai,TampilBayarDebit," +
						"TampilBayarKredit,TampilBayarVoucher,TampilBayarDeposit,TampilBayarBiaya,TampilBayarPotongan," +
						"TampilBayarKlaim,AddCustDariPOS,KursPoint,PrintRestoBrgKatCount,IFNULL(CetakFooterPOSResto,0),IFNULL(FooterResto,''),IFNULL(JenisPekerjaanJasaKirim,'') FROM KategoriSetting", null);
				while (kategori.moveToNext()) {
					isPPN = Setting_variabel_OC.isPPN;
					PajakPOSRetail = pajakposRetail;
					JasaPelayanan = (FungsiCek.cekMobile_Pos_as_SO_Only() ? 0 : kategori.getDouble(1));
					String ab = "";
					// Writes the rate and price-includes-PPN flag back to MasterSO, so the stored
					// note matches what this screen uses.
					if (include == 1) {
						PriceListIncPPn = true;
						ab = "Update MasterSO set PPnPersenManual=" + PajakPOSRetail + ",HrgSatuanIncludePPn=1 where KodeNota=?";
					} else if (include == 0) {
						PriceListIncPPn = false;
						ab = "Update MasterSO set PPnPersenManual=" + PajakPOSRetail + ",HrgSatuanIncludePPn=0 where KodeNota=?";
					}
					db.execSQL(ab, new Object[]{kodeNota});

					if (kategori.getInt(0) == 1) {
						ServiceChargePPn = true;
					} else if (kategori.getInt(0) == 0) {
						ServiceChargePPn = false;
					}

					if (kategori.getInt(10) == 1) {
						AddCustDariPOS = true;
					} else if (kategori.getInt(10) == 0) {
						AddCustDariPOS = false;
					}

					jml_print = kategori.getInt(12);
					// The footer is printed only when CetakFooterPOSResto is 1; NULL counts as 0.
					if (kategori.getInt(13) == 1) {
						footer = kategori.getString(14);
					} else {
						footer = "";
					}
					Log.e("jml_print", "" + jml_print);

					kode_ongkos_kirim = kategori.getString(15);
					pelanggan.close();
					mastersonya.close();
					kategori.close();
				}
			}
		} catch (Exception e) {
			Log.e("error", e.getMessage());
		}
	}

	void Cek_Delivery_Untuk_Kirim_ACP() {
		// A table code containing "D", but neither "DN" nor "/", sends CLOSE: "D5" gives CLOSE,
		// while "DN2" or "D/1" give CHECKOUT.
		if (kodeMeja.contains("D") && !kodeMeja.contains("DN") && !kodeMeja.contains("/")) {
			Login_Activity.kirim_acp_ke_customer_tanpa_pengecekan(kodeNota, "CLOSE", mContext, email_user, kodeMeja);
		} else {
			Login_Activity.kirim_acp_ke_customer_tanpa_pengecekan(kodeNota, "CHECKOUT", mContext, email_user, kodeMeja);
		}
	}


    TextView txt_draft_payment;

    AlertDialog pDialogShowQRCode;
    double depositakhir;

    TextView txt_alokasi_deposit;
    String idDoku;

    Handler handlerShowQRCode;
    Runnable runHideQRCode;
    boolean lanjutPembayaranPakaiMerchantPay;
    String NamaVoucherBeforeTax;

    boolean prosesSimpanPembayaran;
    RelativeLayout rl_area_alokasi_deposit;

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
    void fungsiUbahPosisiDevice(int orientation){

        if(orientation==Configuration.ORIENTATION_PORTRAIT){
            if(!FungsiCek.cekIsTab(mContext)){
                rl_kanan.setVisibility(View.GONE);
                ll_button.setVisibility(View.VISIBLE);
                ll_button_potrait.setVisibility(View.GONE);


            }else{
                ll_button.setVisibility(View.GONE);
                ll_button_potrait.setVisibility(View.VISIBLE);
            }
        }else if(orientation==Configuration.ORIENTATION_LANDSCAPE){
            ll_button.setVisibility(View.VISIBLE);
            ll_button_potrait.setVisibility(View.GONE);


        }
    }

    /**
     * The result code is set before finishing so the calling activity receives it.
     */
    void finish(int resultCode){

        setResult(resultCode);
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

    TextView txt_point;
    LinearLayout tbr_tax, tbr_show_tax;
    private boolean isDeliveryBranchIdeKuliner;


    /**
     * Dialog for paying part of the bill with customer points. Each EditText keeps its raw number
     * in its tag and its formatted text on screen; the OK handler reads the tags, so the tags must
     * stay in step with the text.
     */
    private void showDialogPoint(final Double point) {
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_use_point, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        EditText edt_total_bayar = (EditText) view.findViewById(R.id.edt_total_bayar);
        EditText edt_cust = (EditText) view.findViewById(R.id.edt_cust);
        EditText edt_point = (EditText) view.findViewById(R.id.edt_point_saat_ini);
        final EditText edt_gunakan_point = (EditText) view.findViewById(R.id.edt_gunakan_point);
        TableRow tr_ExchangeRatePoint = (TableRow) view.findViewById(R.id.tr_ExchangeRatePoint);
        final EditText edt_kurs_point = (EditText) view.findViewById(R.id.edt_kurs_point);
        final EditText edt_sisa_point = (EditText) view.findViewById(R.id.edt_sisa_point);
        final EditText edt_total_potongan_point = (EditText) view.findViewById(R.id.edt_total_potongan_point);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

        // Cashiers cannot see or change the point exchange rate; they use the rate passed in.
        if (Login_Activity.jabatan_staff.equals("KASIR")) {
            Log.i("Jabatan ", "Kasir");
            tr_ExchangeRatePoint.setVisibility(View.GONE);
        }

        // CurrencyFormatter is added before the watcher below, so by the time the watcher runs the
        // text already has separators and has to go through removeComa before parsing.
        edt_gunakan_point.addTextChangedListener(new CurrencyFormatter(edt_gunakan_point));
        edt_gunakan_point.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is reset to "0" and selected, so the next keystroke replaces it.
                // The reset text is no longer empty, so the watcher runs again and recalculates
                // with 0.
                if (edt_gunakan_point.getText().toString().equals("")) {
                    setTagDanTextEdt(edt_gunakan_point, "0", "0");
                    edt_gunakan_point.selectAll();
                } else {
                    edt_gunakan_point.setTag(FungsiUmum.removeComa(mContext, edt_gunakan_point.getText().toString
                            ()));
                    hitungPoint(point, Double.parseDouble
                                    (FungsiUmum.removeComa(mContext, edt_gunakan_point.getText().toString())), Double
                                    .parseDouble
                                            (FungsiUmum.removeComa(mContext, edt_kurs_point.getText().toString())),
                            edt_sisa_point,
                            edt_total_potongan_point, edt_gunakan_point);
                }
            }
        });

        edt_kurs_point.addTextChangedListener(new CurrencyFormatter(edt_kurs_point));

        edt_kurs_point.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty rate falls back to "1" rather than 0. A rate of 0 would make every
                // deduction zero and is refused on OK.
                if (edt_kurs_point.getText().toString().equals("")) {
                    setTagDanTextEdt(edt_kurs_point, "1", "1");
                    edt_kurs_point.selectAll();
                } else {
                    edt_kurs_point.setTag(FungsiUmum.removeComa(mContext, edt_kurs_point.getText().toString()));
                    hitungPoint
                            (point, Double.parseDouble(FungsiUmum.removeComa(mContext, edt_gunakan_point.getText()
                                    .toString())), Double
                                    .parseDouble(FungsiUmum.removeComa(mContext, edt_kurs_point.getText()
                                            .toString())),
                            edt_sisa_point, edt_total_potongan_point, edt_gunakan_point);
                }
            }
        });


        // The name typed on the order wins. The master-customer name is used only when that name
        // is empty.
        edt_cust.setText(namaCustomer.equals("") ? namaCustomerMasterPelanggan : namaCustomer);
        setTagDanTextEdt(edt_total_bayar, FungsiUmum.removeComa(mContext, edt_total_semua.getText()
                .toString()), edt_total_semua.getText().toString());
        setTagDanTextEdt(edt_point, "" + point, FungsiUmum.setSaparatorUang(point));
        setTagDanTextEdt(edt_gunakan_point, "" + pointUsed, FungsiUmum.setSaparatorUang(pointUsed));
        setTagDanTextEdt(edt_kurs_point, "" + kursPoint, FungsiUmum.setSaparatorUang(kursPoint));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rate of exactly 0 keeps the dialog open. Any other value, negative included,
                // is accepted.
                if (Double.parseDouble(edt_kurs_point.getTag().toString()) == 0) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string
                            .pesan_peringatan_kurs_tidak_boleh_0_dialog_point_pembayaran), Toast.LENGTH_LONG)
                            .show();
                } else {
                    totalPotonganPoint = Double.parseDouble(edt_total_potongan_point.getTag().toString());
                    pointUsed = Double.parseDouble(edt_gunakan_point.getTag().toString());
                    // If no points are used, the rate goes back to the global setting, so an
                    // edited rate is not kept for a redemption that did not happen.
                    kursPoint = pointUsed == 0 ? Setting_variabel_OC.kursPoint : Double.parseDouble(edt_kurs_point
                            .getTag
                                    ().toString());
                    txt_point.setText(edt_total_potongan_point.getText().toString());

                    hitung_pembayaran(46);
                    dialog.dismiss();
                }

            }
        });


        dialog.setView(view);
        dialog.show();
    }


    /**
     * Points remaining = point - pointNow, and deduction = pointNow * kurs. Example: 500 points
     * held, 200 used at rate 100 gives 300 left and a deduction of 20,000.
     */
    private void hitungPoint(Double point, Double pointNow, Double kurs, EditText edt_sisa_point,
                             EditText
                                     edt_total_potongan_point, EditText edt_gunakan_point) {
        Double hasilPoint, nilaiPotongan;
        nilaiPotongan = pointNow * kurs;
        hasilPoint = point - pointNow;

        // Asking for more points than the customer holds clears the request to "0". The watcher
        // then recalculates, so the remaining and deduction fields never show a negative balance.
        if (hasilPoint < 0)
            edt_gunakan_point.setText("0");
        else {
            setTagDanTextEdt(edt_sisa_point, "" + hasilPoint, FungsiUmum.setSaparatorUang(hasilPoint));
            setTagDanTextEdt(edt_total_potongan_point, "" + nilaiPotongan, FungsiUmum.setSaparatorUang(nilaiPotongan));
        }
    }


    /**
     * The tag is the raw value read back for calculation, and the text is what the user sees.
     */
    private void setTagDanTextEdt(EditText editText, String tag, String textEdt) {
        editText.setTag(tag);
        editText.setText(textEdt);
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal, for example O'Neil
     * becomes O''Neil. A null becomes the text "null".
     */
    private static String literalSql(String nilai) {
        return String.valueOf(nilai).replace("'", "''");
    }

    /**
     * Clears the courier fee and recalculates, so the old delivery charge drops out of the total.
     */
    private void clearDeliveryCourrier() {
        edt_destination.setText("");
        edt_origin.setText("");
        edt_distance_courier.setText("0");
        edt_total_courier.setText("0");
        totalOngkir = 0;
        hitung_pembayaran(47);
    }

    private void setBackgroundBtnDestionation() {
        // Coordinates 0,0 are treated as "no destination chosen yet".
        if (latitudeDestination == 0 && longtitudeDestination == 0) {
            btn_destination.setBackgroundColor(mContext.getResources().getColor(R.color.red_cherry));
            btn_destination.setText(getString(R.string.judul_set_origin_destination));
            edt_destination.setText("");
        } else {
            btn_destination.setBackgroundColor(mContext.getResources().getColor(R.color.green));
            btn_destination.setText(getString(isDeliveryBranchIdeKuliner ? R.string
                    .judul_view_origin_destination : R.string.judul_change_origin_destination));
            edt_destination.setText("Location has been determined");
        }
    }


    /**
     * Looks up the courier fee for a branch. The first constructor queries the server. The second
     * uses a job code and price already known and skips the query.
     */
    class getHargaKurir extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        double harga;
        String branch, jenisPekerjaan, kodeJenisPekerjaan, cabang;

        private boolean isQuery;


        public getHargaKurir(String branch, String cabang) {
            jenisPekerjaan = kodeJenisPekerjaan = "";
            harga = 0;
            this.isQuery = true;
            this.branch = branch;
            this.cabang = cabang;
        }

        public getHargaKurir(String branch, String cabang, String kodeJenisPekerjaan, String jenisPekerjaan, double
                harga) {
            this.branch = branch;
            this.cabang = cabang;
            this.isQuery = false;
            this.kodeJenisPekerjaan = kodeJenisPekerjaan;
            this.jenisPekerjaan = jenisPekerjaan;
            this.harga = harga;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Get Courier Price");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (isQuery) {
                // Distance is rounded up to whole units. For any fee type other than '008', the
                // fee is units * price. For '008', a flat amount covers up to
                // MinDeliveryRange/1000 units and each unit beyond that adds the price. Example:
                // range 3000 and distance 4.2 gives 5 units, so flat + 2 * price. The distance
                // text must parse as a number.
                ResultSet result = new SQLEksek(mContext).EksekQuery("select top 1 x.Kode, x.JenisPekerjaan, x.harga, x.JenisOngkir\n" +
                        ", CASE WHEN x.JenisOngkir<>'008' \n" +
                        "  THEN " + Math.ceil(Double.valueOf(edt_distance_courier.getText().toString())) + " * x" +
                        ".Harga\n" +
                        "  ELSE CASE WHEN " + Math.ceil(Double.valueOf(edt_distance_courier.getText().toString())) +
                        " <= (x.MinDeliveryRange/1000)\n" +
                        "       THEN x.NominalJasaKirim\n" +
                        "       ELSE x.NominalJasaKirim+((" + Math.ceil(Double.valueOf(edt_distance_courier.getText()
                        .toString())) + " - (x.MinDeliveryRange/1000))*x.harga)\n" +
                        "       END\n" +
                        "  END TotalOngkir\n" +
                        " from\n" +
                        " (\n" +
                        " select j.kode, j.jenispekerjaan\n" +
                        " , ISNULL((select top 1 jp.hrgjual from JenisPekerjaanPrice jp where jp.branch = j" +
                        ".branch and jp.kode =  j.kode order by jp.tgl desc),0) harga \n" +
                        " , CASE WHEN ISNULL(k.JenisOngkir,'')='' THEN '007' ELSE k.JenisOngkir END JenisOngkir\n" +
                        " , ISNULL(k.NominalJasaKirim,0) NominalJasaKirim, ISNULL(k.MinDeliveryRange,0) " +
                        "MinDeliveryRange\n" +
                        " from JenisPekerjaan j \n" +
                        " , (select Cabang, JenisOngkir, NominalJasaKirim, MinDeliveryRange from Kategori where" +
                        " Cabang= '" + literalSql(Login_Activity.kodeKat) + "') k \n" +
                        " where j.branch = '" + literalSql(Login_Activity.branch) + "' and branchOrigin = '" +
                        literalSql(branch) + "'\n" +
                        " and j.Kode like right('" + literalSql(Login_Activity.kodeKat) + "',2) + '%'\n" +
                        " ) x\n" +
                        " where x.harga<>0", 0);
                try {
                    // "top 1" returns at most one row. If no priced job matches, harga stays 0 and
                    // dataCoureir keeps its earlier job and total.
                    while (result.next()) {
                        harga = result.getDouble(3);
                        dataCoureir.setJenisPekerjaan(result.getString(2));
                        dataCoureir.setKodeJenisPekerjaan(result.getString(1));
                        dataCoureir.setTotalOngkir2(result.getDouble("TotalOngkir"));
                    }
                    result.close();
                } catch (Exception exc) {
                    // A failure is returned as a message. onPostExecute then leaves the courier
                    // data and price field unchanged but still closes the progress dialog.
                    return exc.getMessage();
                }
            } else {
                dataCoureir.setJenisPekerjaan(jenisPekerjaan);
                dataCoureir.setKodeJenisPekerjaan(kodeJenisPekerjaan);
                dataCoureir.setTotalOngkir2(harga);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (s == null) {
                dataCoureir.setHarga(harga);
                dataCoureir.setKodeBranchCourier(branch);
                dataCoureir.setKodeCabang(cabang);
                kode_ongkos_kirim = dataCoureir.getKodeJenisPekerjaan();
                edt_price_courier.setText(FungsiUmum.currencyFormat(harga));
                // The total is recalculated only after dataCoureir holds the new price, branch and
                // job code.
                setHitungPembayaranDeliveryCourier();
            }
            progressDialog.dismiss();
        }
    }



    /**
     * Adds jml_print to the note's print counter, then shows the success dialog.
     */
    class updateStatusCetak extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mActivity);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                String update_jual = "UPDATE MasterJual SET StatusCetak = StatusCetak+" + jml_print
                        + " WHERE KodeNota = ?";
                // In offline mode the local SQLite copy is updated with a bound parameter.
                // Otherwise the server is updated, with the note code escaped into the literal.
                if (Setting_variabel_OC.OFFLINE_MODE) db.execSQL(update_jual, new Object[]{kodeNotaMJ});
                else
                    new SQLEksekPembayaran(mContext).EksekQuery(" update MasterJual set StatusCetak=StatusCetak+" +
                            jml_print + " where KodeNota='" + literalSql(kodeNotaMJ) + "'", 1);

            } catch (Exception e) {
                // A failed update is only logged. The success dialog still appears.
                Log.e("error", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {


            pDialog.dismiss();
            dialogTransaksiSukses();
        }
    }


    class connectTaskPrint extends AsyncTask<String, String, Cetak_Struk> {
        String ip, isi, jenis;

        public connectTaskPrint(String ip, String isi, String jenis) {
            this.ip = ip;
            this.isi = isi;
            this.jenis = jenis;
        }

        @Override
        protected Cetak_Struk doInBackground(String... params) {

            // 9100 is the common raw-printing TCP port. The task returns null, so nothing is
            // passed to completion.
            Cetak_Struk cetakStruk = new Cetak_Struk(ip, 9100, jenis, db);

            Log.e("tcpclient", "run");
            cetakStruk.run(isi);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

    }

    class textChangedNomor implements TextWatcher {
        EditText edt;

        public textChangedNomor(EditText editText) {
            edt = editText;
        }

        /**
         * Strips both "," and "." from the typed value, for example "1.250" becomes "1250", and
         * stores it in txt_dipilih. The field is then always rewritten from txt_dipilih. Input
         * with no separators therefore shows the last stored value.
         */
        public void afterTextChanged(Editable s) {
            if (s.toString().contains(",") || s.toString().contains(".")) {
                String hasil = s.toString().replaceAll(",", "").replaceAll("\\.", "");
                setTxt(txt_dipilih, hasil);
            }
            edt.setText(txt_dipilih.getText().toString());
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {

        }
    }

    private class spoil implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // "+" means the tax rows are collapsed. Collapsing hides both rows, but expanding
            // opens only tbr_tax.
            if (btn_spoil.getText().toString().equals("+")) {
                expand(tbr_tax);

                btn_spoil.setText("-");
            } else {
                collapse(tbr_show_tax);
                collapse(tbr_tax);

                btn_spoil.setText("+");
            }


        }
    }


    public class dialog_debit implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // When no debit amount has been entered, the card dialog opens with the amount still
            // owed.
            if (Double.parseDouble(removeComa(edt_kartu_debit.getText().toString())) == 0) {
                dialog_kartu_debit(edt_kurangBayar.getText().toString());
            } else dialog_kartu_debit(edt_kartu_debit.getText().toString());
        }
    }

    public class dialog_kredit implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same as debit: a zero credit amount opens with the amount still owed.
            if (Double.parseDouble(removeComa(edt_kartu_kredit.getText().toString())) == 0) {
                dialog_kartu_kredit(edt_kurangBayar.getText().toString());
            } else dialog_kartu_kredit(edt_kartu_kredit.getText().toString());
        }
    }


    public class myWebclient extends WebViewClient {
        ProgressBar bar;

        public myWebclient(ProgressBar b) {
            bar = b;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            bar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        /**
         * Keeps followed links inside this WebView instead of handing them to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Empty callbacks required by the implemented interfaces; these events are ignored here.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onBatteryStatusChangeEvent(String s, int i) {

    }

    @Override
    public void onStatusChangeEvent(String s, int i) {

    }

    @Override
    public void selesaiPembayaranTMoney(boolean statusBayar) {

    }

    @Override
    public void selesaiPembayaranKoperasiPay(boolean statusBayar) {

    }

    /**
     * Fixed receipt print settings; each getter always returns the same value.
     */
    private static int getBuilderAlign() {
        return 0;
    }

    private static int getBuilderLineSpace() {
        return 20;
    }

    private static int getBuilderStyleUnderline() {
        return 0;
    }

    private static int getBuilderStyleBold() {
        return 0;
    }

    private static int getBuilderFont() {
        return 1;
    }

    private static int getBuilderLanguage() {
        return 0;
    }

    private static int getBuilderXPosition() {
        return 0;
    }

    private static int getBuilderSizeW() {
        return 2;
    }

    private static int getBuilderSizeH() {
        return 2;
    }

    private static int getBuilderFeedUnit() {
        return 30;
    }

    /**
     * Always true, so the balance check it guards is always requested.
     */
    boolean getCekSaldoDoku() {
        return true;
    }

    @Override
    public void initPINGDiterima() {

    }

    LinearLayout ll_voucher_before_tax;
    RelativeLayout rl_btn_discount;
    RelativeLayout rl_area_credit;
    RelativeLayout rl_area_voucherBeforeTax;
    RelativeLayout rl_area_voucherBeforeTaxPercent;
    RelativeLayout rl_btn_credit;
    RelativeLayout rl_btn_debit;
    RelativeLayout rl_btn_voucher_before_tax;
    RelativeLayout rl_clear_voucherbeforetax;
    RelativeLayout rl_clear_voucherbeforetax_percent;
    Integer[] tabRelativeLayout;
    Integer[] tabSblmPPNRelativeLayout;
    Integer[] rl_area_tanpa_keyboard;
    Integer[] linearLayoutsblmPembayaran;
    Integer[] linearLayoutJenisPembayaran;

    clickAngka clickAngka;
    clickTabRelativeLayout clickTabJenisPembayaran;
    clickTabSblmPPNRelativeLayout clickTabSblmPPN;

    boolean verifikasiDiskon;

    /**
     * Handles the tabs shown before tax (voucher, discount and the like). tabSblmPPNRelativeLayout
     * and linearLayoutsblmPembayaran are parallel arrays: the tab at index i opens the panel at
     * the same index.
     */
    class clickTabSblmPPNRelativeLayout implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // The voucher and discount tabs need supervisor approval when verifikasiPotongan is
            // on. After a successful login, verifikasiDiskon is set and the click is replayed, so
            // later clicks in this screen pass straight through.
            if (Setting_variabel_OC.verifikasiPotongan &&
                    !FungsiCek.isJabatanAdministratorAtauSupervisor() &&
                    !verifikasiDiskon &&
                    (v.getId() == R.id.rl_btn_voucher_before_tax || v.getId() == R.id.rl_btn_discount) ) {
                FungsiDialog.tampilDialogLogin2CekAdministratorSupervisor(mContext, "AUTHORIZATION", new InterfaceUmum.interfaceCekIsAdministrator() {
                    @Override
                    public void jikaAdministrator() {
                        verifikasiDiskon = true;
                        v.performClick();
                    }
                }, Setting_variabel_OC.OFFLINE_MODE, dbHelp);

            } else {
                // While bayarDoku() is true, clicks on the voucher and discount tabs are ignored.
                // Every other tab works as usual.
                if (!bayarDoku() || (bayarDoku() && v.getId() != R.id.rl_btn_voucher_before_tax && v.getId() != R.id.rl_btn_discount)) {
                    // Phone layout works like an accordion. The clicked tab toggles its panel, any
                    // other open panel closes, and the keypad panel rl_kanan is hidden.
                    if (!FungsiCek.cekIsTab(mContext)) {
                        for (int i = 0; i < tabSblmPPNRelativeLayout.length; i++) {
                            if (v.getId() == tabSblmPPNRelativeLayout[i]) {
                                rl_kanan.setVisibility(View.GONE);
                                if (findViewById(linearLayoutsblmPembayaran[i]).getVisibility() == View.VISIBLE) {
                                    findViewById(tabSblmPPNRelativeLayout[i]).setBackgroundResource(R.drawable.corner_relativelayout_tab_pembayaran);
                                    findViewById(linearLayoutsblmPembayaran[i]).setVisibility(View.GONE);
                                } else {
                                    findViewById(tabSblmPPNRelativeLayout[i]).setBackgroundResource(R.drawable.garis_corner_kotak_transparant_no_padding);
                                    findViewById(linearLayoutsblmPembayaran[i]).setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (findViewById(linearLayoutsblmPembayaran[i]).getVisibility() == View.VISIBLE) {
                                    findViewById(tabSblmPPNRelativeLayout[i]).setBackgroundResource(R.drawable.corner_relativelayout_tab_pembayaran);
                                    findViewById(linearLayoutsblmPembayaran[i]).setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // Tablet layout always opens the clicked tab. The voucher-before-tax panel
                        // is never hidden there. Instead, the white cover button
                        // bt_putih_voucher_sblm_ppn is shown over it when inactive and removed
                        // when active.
                        for (int i = 0; i < tabSblmPPNRelativeLayout.length; i++) {
                            if (v.getId() == tabSblmPPNRelativeLayout[i]) {
                                findViewById(tabSblmPPNRelativeLayout[i]).setBackgroundResource(R.drawable.garis_corner_kotak_transparant_no_padding);
                                if (linearLayoutsblmPembayaran[i] == R.id.ll_voucher_before_tax) {
                                    bt_putih_voucher_sblm_ppn.setVisibility(View.GONE);
                                } else {
                                    findViewById(linearLayoutsblmPembayaran[i]).setVisibility(View.VISIBLE);
                                }

                            } else {
                                if (findViewById(linearLayoutsblmPembayaran[i]).getVisibility() == View.VISIBLE) {
                                    findViewById(tabSblmPPNRelativeLayout[i]).setBackgroundResource(R.drawable.corner_relativelayout_tab_pembayaran);
                                    if (linearLayoutsblmPembayaran[i] == R.id.ll_voucher_before_tax) {
                                        bt_putih_voucher_sblm_ppn.setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(linearLayoutsblmPembayaran[i]).setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the payment-type tabs, using the parallel arrays tabRelativeLayout and
     * linearLayoutJenisPembayaran. It follows the same phone/tablet rules as the before-tax tabs,
     * with ll_debit covered by bt_putih_debit on tablets.
     */
    class clickTabRelativeLayout implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            boolean lanjutKlik = true;

            // Debit and credit cannot open without at least one bank, because the panel would have
            // nothing to choose from.
            if(view.getId()==R.id.rl_btn_debit){
                if(listBankDebit.size()==0){
                    Toast.makeText(mContext, "There is no list of banks in your company. Please add in Master - Bank", Toast.LENGTH_LONG).show();
                    lanjutKlik=false;
                }
            }else if(view.getId()==R.id.rl_btn_credit){
                if(listBankKredit.size()==0){
                    Toast.makeText(mContext, "There is no list of banks in your company. Please add in Master - Bank", Toast.LENGTH_LONG).show();
                    lanjutKlik=false;
                }
            }

            // A non-empty idDoku blocks every payment tab. idDoku must be non-null before any tab
            // is clicked.
            if(idDoku.equals("")==false){
                lanjutKlik=false;
            }

            if(lanjutKlik==true) {
                if (!FungsiCek.cekIsTab(mContext)) {
                    for (int i = 0; i < tabRelativeLayout.length; i++) {
                        if (view.getId() == tabRelativeLayout[i]) {
                            rl_kanan.setVisibility(View.GONE);
                            if (findViewById(linearLayoutJenisPembayaran[i]).getVisibility() == View.VISIBLE) {
                                findViewById(tabRelativeLayout[i]).setBackgroundResource(R.drawable.corner_relativelayout_tab_pembayaran);
                                findViewById(linearLayoutJenisPembayaran[i]).setVisibility(View.GONE);
                            } else {
                                findViewById(tabRelativeLayout[i]).setBackgroundResource(R.drawable.garis_corner_kotak_transparant_no_padding);
                                findViewById(linearLayoutJenisPembayaran[i]).setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (findViewById(linearLayoutJenisPembayaran[i]).getVisibility() == View.VISIBLE) {
                                findViewById(tabRelativeLayout[i]).setBackgroundResource(R.drawable.corner_relativelayout_tab_pembayaran);
                                findViewById(linearLayoutJenisPembayaran[i]).setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < tabRelativeLayout.length; i++) {
                        if (view.getId() == tabRelativeLayout[i]) {
                            findViewById(tabRelativeLayout[i]).setBackgroundResource(R.drawable.garis_corner_kotak_transparant_no_padding);
                            if (linearLayoutJenisPembayaran[i] == R.id.ll_debit) {
                                bt_putih_debit.setVisibility(View.GONE);
                            } else {
                                findViewById(linearLayoutJenisPembayaran[i]).setVisibility(View.VISIBLE);
                            }

                        } else {
                            if (findViewById(linearLayoutJenisPembayaran[i]).getVisibility() == View.VISIBLE) {
                                findViewById(tabRelativeLayout[i]).setBackgroundResource(R.drawable.corner_relativelayout_tab_pembayaran);
                                if (linearLayoutJenisPembayaran[i] == R.id.ll_debit) {
                                    bt_putih_debit.setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(linearLayoutJenisPembayaran[i]).setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keypad handler for the field in txt_dipilih. The field's tag holds the raw typed string and
     * its text holds the formatted display. With no field selected, key presses do nothing.
     */
    class clickAngka implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            //cek apakah ada form input yang dipilih
            if (txt_dipilih != null) {

                boolean persen = false;

                //Cek Tab Pembayaran : Voucher
                if (cekPakaiVoucherBeforeTax()) {
                    // Voucher-before-tax fields do not take keypad digits while that voucher is in
                    // use. Clear is forwarded to the field's own clear button.
                    if (txt_dipilih == txt_voucherBeforeTax || txt_dipilih == txt_voucherBeforeTaxPercent) {
                        persen = true;

                        if (view.getId() == R.id.btn_clear) {
                            if (txt_dipilih == txt_voucherBeforeTax) {
                                rl_clear_voucherbeforetax.performClick();
                            } else {
                                rl_clear_voucherbeforetax_percent.performClick();
                            }
                        }
                    }
                }

                if (persen == false) {
                    String tempTag = "";
                    boolean numerik = true;
                    String valueFinal = "";

                    // Card number fields are free text. Clear empties them instead of setting "0",
                    // the dot key is ignored, a leading "0" is kept, and no number formatting is
                    // applied.
                    if (txt_dipilih == txt_no_kartu_credit || txt_dipilih == txt_no_kartu_debit) {
                        numerik = false;
                    }

                    if (view.getId() == R.id.btn_clear || view.getId() == R.id.btn_backspace) {
                        if (view.getId() == R.id.btn_clear) {
                            if (numerik) {
                                txt_dipilih.setTag("0");
                            } else {
                                txt_dipilih.setTag("");
                            }
                        } else {
                            // Backspace on a single character resets the field rather than leaving
                            // an empty numeric tag, which would fail to parse below.
                            if (txt_dipilih.getTag().toString().length() == 1) {
                                if (numerik) {
                                    txt_dipilih.setTag("0");
                                } else {
                                    txt_dipilih.setTag("");
                                }
                            } else {
                                //Delete String
                                for (int i = 0, tot = txt_dipilih.getTag().toString().length() - 1; i < tot; i++) {
                                    tempTag = tempTag + txt_dipilih.getTag().toString().charAt(i);
                                }
                                txt_dipilih.setTag(tempTag);
                            }
                        }

                    } else {

                        //cek apakah tag mengandung titik

                        boolean cekAngka = false;

                        if (txt_dipilih.getTag().toString().contains(".")) {
                            /**
                             * Untuk membuat tag bisa maksimal 3 digit dibelakang koma

                             jika tag sudah tidak bisa tambah angka belakang koma, maka masuk true
                             */

                            String[] strSplit = txt_dipilih.getTag().toString().split("\\.");
                            if (strSplit.length > 1) {
                                if (strSplit[1].length() >= 3) {
                                    // Once three decimals are typed, every key except clear and
                                    // backspace is ignored. For example, "1.234" accepts no more
                                    // digits.
                                    cekAngka = true;
                                }
                            }

                        }

                        if (cekAngka == false) {
                            //Tambah Angka
                            if (view.getId() == R.id.btn_titik) {
                                // Only one dot is allowed, and only in numeric fields.
                                if (txt_dipilih.getTag().toString().contains(".") == false && numerik == true) {
                                    txt_dipilih.setTag(txt_dipilih.getTag().toString() + view.getTag().toString());
                                }
                            } else {
                                //jika Tag = 0, dan angka selanjutnya bukan titik, maka replace aja.
                                if (txt_dipilih.getTag().toString().equals("0") && numerik == true) {
                                    txt_dipilih.setTag(view.getTag().toString());
                                } else {
                                    txt_dipilih.setTag(txt_dipilih.getTag().toString() + view.getTag().toString());
                                }
                            }
                        }
                    }

                    //Perbaiki Format

                    //dapatkan tagnya, untuk setting Text
                    if (numerik) {
                        // Formats with US grouping, so a tag of "1234567" shows as "1,234,567".
                        valueFinal = String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(txt_dipilih.getTag().toString())));
                    } else {
                        valueFinal = txt_dipilih.getTag().toString();
                    }

                    //cek apaka tag ada koma nya
                    if (txt_dipilih.getTag().toString().contains(".")) {
                        String[] strSplit = txt_dipilih.getTag().toString().split("\\.");

                        // A trailing dot would be lost by formatting. Splitting "12." yields one
                        // part, so the dot is added back to show "12.".
                        if (strSplit.length == 1) {
                            valueFinal = valueFinal + ".";
                        } else if (strSplit.length > 1) {
                            // Only the integer part is formatted. The decimals are kept as typed,
                            // so zeros survive: "1234.50" shows "1,234.50", not "1,234.5".
                            valueFinal = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(strSplit[0])) + "." + strSplit[1];
                        }
                    }
                    txt_dipilih.setText(valueFinal);

                }
            }
        }
    }

    /**
     * Touch handler for the input areas that use the on-screen keypad instead of the soft
     * keyboard. It selects txt as the keypad target and highlights exactly one area.
     */
    class clickTextView implements View.OnTouchListener {

        TextView txt;

        public clickTextView(TextView txt) {
            this.txt = txt;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                // On phones, focus is taken from the notes field and the soft keyboard is hidden,
                // so typing goes to the keypad.
                if (!FungsiCek.cekIsTab(mContext)) {
                    //cek apakah edit teks mengandung focus/ tidak
                    if (edt_keterangan.isFocusable()) {
                        edt_keterangan.clearFocus();
                        FungsiUmum.hideKeyboard(mContext);
                    }
                }

                // While bayarDoku() is true, the credit card area cannot be selected.
                if (!bayarDoku() || (bayarDoku() && view.getId() != R.id.rl_area_credit)) {
                    int textfocus = 0;
                    int tempfocus = 0;
                    int tempTextfocus = 0;
                    for (int i = 0; i < rl_area_tanpa_keyboard.length; i++) {
                        if (view.getId() == rl_area_tanpa_keyboard[i]) {
                            if (FungsiCek.cekIsTab(mContext) == false) {
                                // On phones, the form scrolls to the field's translationX and the
                                // touched area's place in the form, and the keypad panel is shown.
                                // The scroll runs once this touch is dispatched (the form's own
                                // handling of it stops a running scroll) and the layout that the
                                // tab and the panel ask for is done, so the area's place is read then.
                                tempfocus = (int) txt.getTranslationX();
                                tempTextfocus = view.getTop();
                                Log.e("Posisi EditText", "PosX : " + tempfocus + " <> PosY : " + tempTextfocus);

                                // The first area also opens its payment tab. The area view is
                                // passed in and matched by id against tabRelativeLayout.
                                if (i == 0) {
                                    clickTabJenisPembayaran.onClick(view);
                                }

                                rl_kanan.setVisibility(View.VISIBLE);

                                final int scrollX = tempfocus;
                                final View area = view;
                                layout_form_pembayaran.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        layout_form_pembayaran.smoothScrollTo(scrollX, area.getTop());
                                    }
                                });
                            }
                            txt_dipilih = txt;
                            textfocus = R.drawable.garis_corner_kotak_oranye_transparant;

                            /**
                             * Jika Alokasi Deposit, maka set teks nya sesuai tag edit text jika teks masih 0
                             */
                            if (view.getId() == R.id.rl_area_alokasi_deposit) {
                                Log.e("edt_alokasi_deposit.getTag().toString()", edt_alokasi_deposit.getTag().toString());
                                // Deposit allocation starts from the EditText tag when the shown
                                // value is still "0" and the tag holds a non-zero amount.
                                if (txt_alokasi_deposit.getText().toString().equals("0") && !edt_alokasi_deposit.getTag().toString().equals("0")) {
                                    setTxt(txt_alokasi_deposit, edt_alokasi_deposit.getTag().toString());
                                }
                            } else {
                                if ((view.getId() == R.id.rl_area_voucherBeforeTax || view.getId() == R.id.rl_area_voucherBeforeTaxPercent) &&
                                        cekPakaiVoucherBeforeTax()) {
                                    // Voucher areas get the disabled style while voucher before
                                    // tax is in use, because the keypad will not edit them.
                                    textfocus = R.drawable.garis_corner_kotak_oranye_transparant_disable;
                                }
                            }
                        } else {
                            // Every area other than the touched one is reset to the unselected
                            // border, keeping its disabled variant where that applies.
                            textfocus = R.drawable.garis_corner_kotak_transparant;
                            if (rl_area_tanpa_keyboard[i] == R.id.rl_area_voucherBeforeTax || rl_area_tanpa_keyboard[i] == R.id.rl_area_voucherBeforeTaxPercent) {
                                if (cekPakaiVoucherBeforeTax()) {
                                    textfocus = R.drawable.garis_corner_kotak_transparant_disable;
                                }
                            }
                        }

                        findViewById(rl_area_tanpa_keyboard[i]).setBackgroundResource(textfocus);
                    }
                }
            }
            // Returning false lets the touch continue to the view's other handlers, such as its
            // click listener.
            return false;
        }
    }

	/**
	 * Payment screen for a nota. It saves courier fees, new customers and the payment split to the
	 * server database, and keeps a local SQLite copy of order lines.
	 */

	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal. A null becomes the
	 * text "null" through String.valueOf, not SQL NULL.
	 */
	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	private class bayarTagihan implements View.OnClickListener {
		@Override
		public void onClick(View view) {
		}
	}

	/**
	 * Saves the courier fee for kodeNota on the server, then mirrors it in the local pesanan
	 * table. Returns null on success or an error text.
	 */
	class SaveNonStockuntkCourier extends AsyncTask<String, String, String> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog  = new ProgressDialog(mContext);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Saving...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String ... params) {

			SQLEksek sqlEksek = new SQLEksek(mContext);

			try {

				String kodeNotaSql = sqlText(kodeNota);
				String jenisPekerjaanSql = sqlText(dataCoureir.getKodeJenisPekerjaan());
				String jarakSql = sqlText(dataCoureir.getJarak());

				// Upsert keyed on KodeNota plus JenisPekerjaan, so saving the courier again
				// rewrites the one fee line instead of adding another. Jml is always 1 and the fee
				// goes in HrgSatuan.
				String sql = "IF EXISTS (SELECT * FROM DetailSONonStok WHERE KodeNota = '"+ kodeNotaSql +"' and JenisPekerjaan = '"+jenisPekerjaanSql+"') " +
									"\nBEGIN" +
									"\n   update DetailSONonStok set Jml = 1, Keterangan = '"+jarakSql+"', HrgSatuan = "+dataCoureir.getTotalOngkir2()+"" +
									"\n    WHERE KodeNota = '"+kodeNotaSql+"' and JenisPekerjaan = '"+jenisPekerjaanSql+"' " +
									"\nEND" +
									"\nELSE" +
									"\nBEGIN" +
									"\n     insert into detailsononstok " +
									"\n                     (Kodenota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, Disc1, NoCostCenter,JmlPaket, Paket, JenisPekerjaan,WaktuPesan,point,operatorpesan, Disc2, Disc3, Disc4, DiscValuePost) " +
									"\n                     values " +
									"\n                     ('" +kodeNotaSql+"', " +
									"\n                     1, '"+ Setting_variabel_OC.no_perkiraan_detailpiutanglain+"', '"+jarakSql+"', 1, 'KRM', " +
									dataCoureir.getTotalOngkir2()+",0,'"+Setting_variabel_OC.noCostCenterDefault+"', " +
									"1,'_','"+jenisPekerjaanSql+"', GETDATE(), 0,'" +Login_Activity.kode_staff+"',0,0,0,0) " +
									"\nEND";

				sqlEksek.EksekQuery(sql, 1);

				// A non-empty server error stops here, so the local pesanan row is written only
				// after the server statement succeeds.
				if (!sqlEksek.pesan_error().isEmpty()){
					return sqlEksek.pesan_error();
				}

				// The local row mirrors the server fee line with quantity 1 and the same total
				// ongkir.
				db.execSQL("Insert or replace into pesanan (kodemenu , NoPerkiraan, kodemeja, Nama, harga, jumlah) values (?,?,?, " +
						"'Ongkir',"+dataCoureir.getTotalOngkir2()+", 1)",
						new Object[]{String.valueOf(dataCoureir.getKodeJenisPekerjaan()), String.valueOf(Setting_variabel_OC.no_perkiraan_detailpiutanglain), String.valueOf(kodeMeja)});

			} catch (Exception e){
				// Any non-null result counts as a failure in onPostExecute and is shown as a
				// toast.
				return e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			// Success locks the courier inputs so the saved values cannot drift from the screen,
			// and the save button turns into an update action.
			if (s == null){

				edt_origin.setEnabled(false);
				edt_destination.setEnabled(false);
				edt_price_courier.setEnabled(false);
				edt_distance_courier.setEnabled(false);
				edt_total_courier.setEnabled(false);
				spin_courier.setEnabled(false);
				btn_origin.setEnabled(false);
				btn_destination.setEnabled(false);
				btn_save_courier.setText("Update");

				hitung_pembayaran(26);
			} else {
				Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
			}

			// The dialog is dismissed on both the success and the error path.
			progressDialog.dismiss();
		}
	}

	/**
	 * Creates a new Pelanggan row on the server and stores the generated code in kodeCust. A
	 * failure sets pesan so the user is offered a retry.
	 */
	class SavingDataPelanggan extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;

		String pesan;

		String isi_qrcode;
		String nama;
		String alamat;
		String hp;
		String emailTT;
		String userIDTT;
		String gender;
		String tgllahir;

		public SavingDataPelanggan(String isi_qrcode, String nama, String alamat, String hp, String emailTT, String userIDTT, String gender, String tgllahir) {
			this.isi_qrcode      = isi_qrcode;
			this.nama            = nama;
			this.alamat          = alamat;
			this.hp              = hp;
			this.emailTT         = emailTT;
			this.userIDTT        = userIDTT;
			this.gender          = gender;
			this.tgllahir         = tgllahir;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(mActivity);
			pDialog.setMessage("Saving. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

			pesan = "";
		}

		@Override
		protected String doInBackground(String... params) {

			Log.e("hasil", isi_qrcode);
			String[] hasilsplit = isi_qrcode.split("<split>");

			try {

				// SQL literals are kept apart from the raw values so a retry starts from the original input
				String genderSql;
				// An empty gender or birth date is stored as SQL NULL, not as an empty string.
				if(gender.equals("")){
					genderSql = "null";
				}
				else{
					genderSql = "'" +gender.replaceAll("'", "''")+ "'";
				}

				String tglLahirSql;
				if(tgllahir.equals("")){
					tglLahirSql = "null";
				}
				else{
					tglLahirSql = "'"+tgllahir.replaceAll("'", "''")+"'";
				}

				String sqlLanjutan = "";
				// Code generation and insert share one transaction. On error the CATCH block rolls
				// back and re-raises, so the client sees an exception.
				sqlLanjutan += " BEGIN TRY ";
				sqlLanjutan += " BEGIN TRAN ";
				// The temp table is dropped first so a rerun on the same connection does not fail
				// on an existing #Kategori. The new code is Cabang + '/' + dbo.incalfno3 applied
				// to the last six characters of the highest existing code under that Cabang
				// prefix.
				sqlLanjutan+=" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
						" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+ Login_Activity.kodeKat +"' " +
						" declare @kodenota varchar(50) " +
						" declare @lastkodenota varchar(50) " +
						" declare @lastnomornota int " +
						" set @lastkodenota=(Select top 1 x.Kode from( " +
						" select p.* " +
						" from Pelanggan p, " +
						" #Kategori k " +
						" where p.kode like k.Cabang+'%' " +
						" ) x, #kategori k where x.kode like k.cabang+ '%' order by x.Kode desc) " +
						" set @kodenota = (select cabang+'/'+dbo.incalfno3(right(@lastkodenota,6),6,'0',1) from #kategori) ";
				sqlLanjutan += " insert into Pelanggan (Kode, Perusahaan,Penghubung, Alamat, Telp, Segment, Sales, Branch, Email, Posting, Gudang, CustCabang, TglEntry,CreateBy,CreateDate,BillTo,SellTo, disc1, Komisi, PKP, IDTTNomor,IDTTEmail,TglLahir,jeniskelamin) values " +
						" (@kodenota, '"+nama.replaceAll("'" , "''")+"', '"+nama.replaceAll("'" , "''")+"', '"+alamat.replaceAll("'", "''")+"', '"+hp.replaceAll("'", "''")+"', '"+ Setting_variabel_OC.defaultSegmentCustIK+"', " +
						" '"+Login_Activity.kodeKat+"/0001', '"+Login_Activity.branch+"', " +
						" '"+emailTT.replaceAll("'", "''")+"', '"+Login_Activity.branch+"/01/01', '"+Login_Activity.kodeKat+"/01'," +
						"'', getDate(), " +
						" '"+Login_Activity.kode_staff+"', getDate(), @kodenota,@kodenota,0, '"+Login_Activity.branch+"/00001','1','"+userIDTT.replaceAll("'", "''")+"','"+emailTT.replaceAll("'", "''")+"',"+tglLahirSql+","+genderSql+")";

				sqlLanjutan += " COMMIT TRAN " +
						" END TRY " +
						" BEGIN CATCH " +
						" IF (@@TRANCOUNT > 0) ROLLBACK " +
						" DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
						" SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() " +
						" RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
						" END CATCH ";

				// Returns the generated code as the result row read below.
				sqlLanjutan+=" SELECT @kodenota ";

				String query = sqlLanjutan;

				ResultSet rs = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);
				// Each row overwrites kodeCust. When opened from POS, the code and name are also
				// pushed to the POS screen.
				while(rs.next()){
					kodeCust = rs.getString(1);

					if (dariActivity.equals("POS")){
						ActivityPOS posActivity = (ActivityPOS) ActivityPOS.ctx;
						ActivityPOS.kodeCust = ActivityPembayaranEstimate.this.kodeCust;
						posActivity.namaCustomerMasterPelanggan = nama;
					}
				}
			} catch (Exception e) {
				// Every failure, including a connection failure, is reduced to "error" and handled
				// by the retry dialog.
				pesan = "error";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			pDialog.dismiss();

			if (pesan.equals("")){
				if (android.os.Build.VERSION.SDK_INT >= 11) {
					// From API 11, executeOnExecutor with THREAD_POOL_EXECUTOR runs the task in
					// parallel instead of queueing it behind other AsyncTasks.
					new GetPelangganUangMukaDanDepositAKhir("PILIH_CUST").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new GetPelangganUangMukaDanDepositAKhir("PILIH_CUST").execute();
				}
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
				alert.setCancelable(false)
						.setTitle("ERROR")
						.setMessage("Connection Error. Do you want to try again?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (android.os.Build.VERSION.SDK_INT >= 11) {
									// An AsyncTask runs only once, so a retry builds a new task
									// from the same raw inputs.
									new SavingDataPelanggan(isi_qrcode, nama, alamat, hp, emailTT, userIDTT, gender, tgllahir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								} else {
									new SavingDataPelanggan(isi_qrcode, nama, alamat, hp, emailTT, userIDTT, gender, tgllahir).execute();
								}
							}
						})
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						})
						.setIcon(android.R.drawable.ic_dialog_alert).show();
			}
		}
	}

	/**
	 * Writes the payment split (cash, debit, credit, discount, claim, change) into MasterSO for
	 * kodeNota, then continues the flow through btn_skip.
	 */
	class SavingData extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		String pesan;
		boolean vouchermanual;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			FungsiUmum.hideKeyboard(mContext);

			pDialog = new ProgressDialog(mActivity);
			pDialog.setMessage("Saving. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

			pesan = "";

			vouchermanual = false;

			// Created on the UI thread before the background work starts.
			fcs = new FungsiCetakanStruk(mContext, "Activity", db, dbHelp, ActivityPembayaranEstimate.this, kodeMeja);
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				// Bank and EDC account are read only when a debit amount exists and banks are
				// loaded. A spinner or list mismatch blanks both values.
				if (!txt_isi_debit.getText().equals("0") && listBankDebit.size() > 0) {
					try {
						bankDebit = sp_bank_debit.getSelectedItem().toString();
						AkunEDCdebit = listAkunEDCDebit.get(sp_bank_debit.getSelectedItemPosition());
					} catch (Exception e) {
						bankDebit = "";
						AkunEDCdebit = "";
					}

				}

				String expcreditdate = "";
				if (!txt_isi_credit.getText().equals("0") && listBankKredit.size() > 0 ) {
					try {
						bankKredit = sp_bank_kredit.getSelectedItem().toString();
						AkunEDCkredit = listAkunEDCKredit.get(sp_bank_kredit.getSelectedItemPosition());
						// The settlement list is indexed by the same spinner position as the
						// credit account list, so the two lists must stay in step.
						kreditSettlementDelay = listAkunEDCKreditSettlement.get(sp_bank_kredit.getSelectedItemPosition());
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						java.util.Date currentdate = Calendar.getInstance().getTime();
						String nowdate = sdf.format(currentdate);
						// The credit expiry field receives the current time as yyyy-MM-dd
						// HH:mm:ss. It stays empty when no credit is paid.
						expcreditdate = nowdate;
					} catch (Exception e) {
						bankKredit = "";
						AkunEDCkredit = "";
						kreditSettlementDelay = "0";
					}

				}


				// Displayed amounts pass through removeComa before parsing. A parse failure jumps
				// to the catch below, and then no MasterSO update is sent.
				double tunai = Double.parseDouble(removeComa(edt_tunai.getText().toString()));
				double costcharge = charge;
				double disc = Double.parseDouble(removeComa(txt_isi_disc.getText().toString()));
				double debit = Double.parseDouble(removeComa(txt_isi_debit.getText().toString()));
				double credit = Double.parseDouble(removeComa(txt_isi_credit.getText().toString()));
				double kembalian = Double.parseDouble(removeComa(edt_kembalian.getText().toString()));
				double kurangLebihBayar = Double.parseDouble(removeComa(txt_isi_kurang_lebih_bayar.getText().toString()));


				String namaBankBNIDebit  = bankDebit.toUpperCase().replace("'", "''");
				String namaBankBNIKredit = bankKredit.toUpperCase().replace("'", "''");
				String debitCardNo       = txt_no_kartu_debit.getText().toString().replace("'", "''");
				String creditCardNo      = txt_no_kartu_credit.getText().toString().replace("'", "''");
				String debitNoPerk       = sqlText(AkunEDCdebit);
				String creditNoPerk      = sqlText(AkunEDCkredit);

				// Offline the order is closed here as a local sale with its payments (debit as
				// TRANSFER, credit as KARTU KREDIT), which the offline sync uploads. Each receivable
				// is numbered like the sale with its kind after the V.
				if (Setting_variabel_OC.OFFLINE_MODE) {
					String tgl = FungsiUmum.getTransDateOffline(dbHelp.getKategoriSetting());
					kodeNotaMJ = new FungsiGetQuery(mContext).getQueryKodeNota("V", "MasterJual", "", false, false, tgl);
					String[] k = {"P", "KK", "BG", "H", "TF", "TN", "K", "K2"};
					for (int i = 0; i < k.length; i++) k[i] = kodeNotaMJ.replace("/VF/", "/V" + k[i] + "F/");
					dbHelp.procedureSavePos3(db, kodeNota, kodeNotaMJ, k[0], k[1], k[2], k[3], k[4], k[5], k[6], k[7], PajakPOSRetail, "", 0,
							kembalian, disc, voucher_before_tax, costcharge, 0, credit, 0, debit, tunai,
							Double.parseDouble(removeComa(txt_isi_claim.getText().toString())), kodeCust, Login_Activity.kode_staff, tgl, "IDR",
							"", "", "0", "", namaCustomer, "", 0, 0, 0, "", AkunEDCdebit, bankDebit.toUpperCase(), txt_no_kartu_debit.getText().toString(),
							tgl, AkunEDCkredit, bankKredit.toUpperCase(), txt_no_kartu_credit.getText().toString(), expcreditdate, 0,
							chk_ppn_nol.isChecked() ? 1 : 0, 1, 0, Setting_variabel_OC.no_perkiraan_detailpiutanglain, PriceListIncPPn ? 1 : 0,
							Login_Activity.kodeKat, "", 0, "", "", "", 0, 0, Setting_variabel_OC.kursPoint);
					return null;
				}


				// Numbers are written as quoted literals, and free-text fields have their quotes
				// doubled.
				String query = "UPDATE MasterSO " +
						"Set TunaiPiutang = '"+tunai+"', " +
						"BiayaPiutang = '"+costcharge+"', " +
						"PotonganPiutang = '"+disc+"', " +
						"DebitPiutang = '"+debit+"', " +
						"CreditPiutang = '"+credit+"', " +
						"KembalianPiutang = '"+kembalian+"', " +
						"SelisihLebihBayarPiutang = '"+kurangLebihBayar+"', " +
						"BankDebitPiutang  = '"+namaBankBNIDebit+"', " +
						"BankKreditPiutang = '"+namaBankBNIKredit+"', " +
						"NoKartuDebitPiutang = '"+debitCardNo+"', " +
						"NoKartuKreditPiutang = '"+creditCardNo+"', " +
						"KartuDebitSetorKeBankPiutang = '"+debitNoPerk+"', " +
						"KartuKreditSetorKeBankPiutang = '"+creditNoPerk+"', " +
						"KartuKreditExpiredDatePiutang = '"+expcreditdate+"', " +
						"KlaimPiutang = '"+Double.parseDouble(removeComa(txt_isi_claim.getText().toString()))+"', "+
						"Potongan = '"+voucher_before_tax+"' "+
						"WHERE KodeNota='"+sqlText(kodeNota)+"'";


				Log.i("Query ", query);
				new SQLEksekPembayaran(mContext).EksekQuery(query, 1);

				// Assigns PPNNol to itself, so column values stay the same while every detail row
				// of the nota is still updated. The same applies to the non-stock lines below.
				query = "UPDATE DetailSO SET PPNNol=PPNNol WHERE Kodenota='"+sqlText(kodeNota)+"' ";
				new SQLEksekPembayaran(mContext).EksekQuery(query, 1);

				query = "UPDATE DetailSONonStok SET PPNNol=PPNNol WHERE Kodenota='"+sqlText(kodeNota)+"' ";
				new SQLEksekPembayaran(mContext).EksekQuery(query, 1);
			} catch (Exception e) {
				// Errors are only logged, and onPostExecute proceeds the same way whether the save
				// worked or not.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String unused) {

			// Skipped while the activity is finishing, so no dialog is dismissed on a window that
			// is going away.
			if (!((Activity) mContext).isFinishing()) {
				if (pDialog != null) {
					pDialog.dismiss();
				}
			}

			// The flag is cleared before the skip click continues the flow.
			prosesSimpanPembayaran = false;
			btn_skip.performClick();
		}
	}

    /**
     * Payment-estimate screen. It loads a note's cash and discount totals, prints through the
     * ePOS-Print library, reads customer points and sends the table's order to the customer view.
     */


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
    boolean loadAwalKirimCustView;
    String address;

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



        @Override
        protected String doInBackground(String... strings) {

            try{



                FungsiUmum.showLog("langkah","3");

                GetVariabelKategori(jenis.equals("PILIH_CUST"), jenis);


                FungsiUmum.showLog("langkah","4");

                if(FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking)){
                    if(Setting_variabel_OC.OFFLINE_MODE) {
                        // If several rows match, the last one wins. With no rows the reference
                        // stays "" and the address comes from MasterSO's own delivery fields.
                        Cursor c = db.rawQuery("SELECT noRefDraftSO FROM MasterSO WHERE KodeNota = ?", new String[]{String.valueOf(kodeNota)});
                        String noRefDraftSO = "";
                        while (c.moveToNext()) {
                            noRefDraftSO = c.getString(0);
                        }

                        Cursor cCust;
                        if (noRefDraftSO == null || noRefDraftSO.equals("")) {
                            cCust = db.rawQuery("SELECT IFNULL(NamaKirim, ''), IFNULL(AlamatKirim, ''), IFNULL(TelpKirim,'') FROM MasterSO WHERE KodeNota = ?", new String[]{String.valueOf(kodeNota)});
                        } else {
                            // The second column is a constant '', so a draft-linked order always
                            // sets alamat_cust to "". IFNULL keeps both queries from returning
                            // null strings.
                            cCust = db.rawQuery("SELECT IFNULL(p.Telp,''),'' FROM Pelanggan p, MasterSO m WHERE m.Cust = p.Kode AND m.KodeNota = ?", new String[]{String.valueOf(kodeNota)});
                        }


                        // With no rows, alamat_cust keeps whatever value it had before.
                        while (cCust.moveToNext()) {
                            alamat_cust = cCust.getString(1);
                        }
                        c.close();
                        cCust.close();

                    }
                }




                // Cleared before the refill below so repeated runs do not stack items. Only
                // PILIH_CUST refills it, so other kinds leave it empty.
                itemdiskon.clear();

                FungsiUmum.showLog("langkah","5");

                if(Setting_variabel_OC.OFFLINE_MODE){
                    Cursor cPrint = db.rawQuery(FungsiGetQuery.getQueryPelanggan(kodeCust, true), null);
                    while (cPrint.moveToNext()) {

                        // Only the row whose first column equals kodeCust is used. Column 17 goes
                        // to the e-mail and the bit in column 8 to pkp.
                        if(cPrint.getString(0).equals(kodeCust)){
                            nama_pelanggan = cPrint.getString(1);
                            email_user = cPrint.getString(17);
                            pkp = FungsiUmum.getBooleanFromBit(cPrint.getInt(8));
                        }

                    }
                }

                if (jenis.equals("PILIH_CUST")) {

                    FungsiGetQuery fungsiGetQuery = new FungsiGetQuery(mContext);

                    FungsiUmum.showLog("langkah","5.1");

                    FungsiUmum.showLog("langkah","5.2.0");


                    // The online customer search is skipped when tidakSearchPelanggan is set.
                    // getPesan is then checked without a new search.
                    if (!Setting_variabel_OC.OFFLINE_MODE && !tidakSearchPelanggan) {
                        fungsiGetQuery.getPelangganPilihMeja(dbHelp,true, false, kodeCust);
                    }

                    FungsiUmum.showLog("langkah","5.2");

                    // A non-empty message aborts the rest of the task. The exception is caught
                    // below, which skips the order update, the regeneration and the deposit
                    // lookup. Fields set before this point keep their values.
                    if (!fungsiGetQuery.getPesan().equals("")) {
                        throw new EmptyStackException();
                    }

                    FungsiUmum.showLog("langkah","5.3");

                    Log.e("kodecust", kodeCust);

                    // In POS retail or SO mode prices are not reloaded, but the discount list is
                    // still copied from Login_Activity.
                    if(!FungsiCek.cekModePOSRetailAtauSO()) {
                        if (Setting_variabel_OC.OFFLINE_MODE) {
                            fungsiGetQuery.getHargaDanDisc(kodeCust, dbHelp, "", OfflineEnum.RELOAD_OFFLINE);
                        } else {

                            boolean statusDiskon = fungsiGetQuery.isDiskonHarga();

                            // When price discounts are off, only the customer code is remembered
                            // for later discount lookups, and prices are left as they are.
                            if (statusDiskon) {
                                fungsiGetQuery.getHargaDanDisc(kodeCust, dbHelp, "", OfflineEnum.RELOAD_ONLINE);
                            } else {
                                Setting_variabel_OC.kodecust_disc = kodeCust;
                            }


                        }

                        String pesan = fungsiGetQuery.getPesan();
                        if (!pesan.equals("")) {
                            throw new EmptyStackException();
                        }
                    }

                    itemdiskon.addAll(Login_Activity.itemdiskon);

                    FungsiUmum.showLog("langkah","5.4");



                    //region UPDATE PESANAN
                    FungsiGetQuery.getQueryUpdatePesananUbahCust(dbHelp, kodeMeja, mContext, HitungUlangDiskon, kodeNota, itemdiskon, PriceListIncPPn, PajakPOSRetail, isPPN);
                    //endregion

                    FungsiUmum.showLog("langkah","6");

                    // The customer view is resent only when a customer view e-mail is configured
                    // and discounts were recalculated.
                    if (!Setting_variabel_OC.email_CustView.equals("")) {
                        if(HitungUlangDiskon){
                            loadAwalKirimCustView = true;
                        }
                    }
                }

                // && binds before ||. Orders are regenerated when the caller is neither POS nor
                // Meja, or when a discount recalculation or a reload is requested.
                if(!dariActivity.equals("POS") && !dariActivity.equals("Meja") || HitungUlangDiskon || reloadQueryPesanan){
                    generatePesanan(kodeMeja, kodeNota);
                }

                // Reset after use so the next run does not recalculate discounts unless the flag
                // is set again. It is not reached if an exception is thrown above.
                HitungUlangDiskon = false;

                //region GET UANG MUKA
                uangmuka = 0;
                //endregion


                //region GET DEPOSIT AKHIR
                depositakhir = 0;
                potonganVoucherIK = 0; noVoucherIK = ""; namaVoucherIK = "";

                //endregion

                FungsiUmum.showLog("langkah","7");

                if (!Setting_variabel_OC.OFFLINE_MODE) {
                    if (!FungsiCek.cekMobile_Pos_as_SO_Only()) {

                        sisadeposit = 0;

                        // Temp tables are dropped first if present, so running this again on the
                        // same connection does not fail on SELECT INTO. @SisaVoucher is the
                        // unfulfilled value of this customer's SOs whose deposit covers
                        // TotalBayar. For example, Jml 3, Rasio 1, Terpenuhi 1, HrgSatuan 10000,
                        // Disc 1000 and PPN 10 give 2*9000 = 18000, plus 1800, for 19800. A
                        // voucher whose sixth character is '/' takes its title from
                        // MasterPromoVoucher, any other from PromoVoucherGlobal.
                        String query ="" +
                                " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori   " +
                                "SELECT * INTO #Kategori FROM Kategori  " +
                                "WHERE Cabang="+literalSql((Object) Login_Activity.kodeKat)+"  " +
                                "declare @tgl datetime  set @tgl=dbo.GetTransDate("+literalSql((Object) Login_Activity.kodeKat)+")  " +
                                "if (select object_id('tempdb..#tempPiutang')) is not null drop table #tempPiutang  " +
                                "select (case when isnull(m.NoSO,'')<>'' then isnull(m.NoSO,'') else m.Keterangan end) KodenotaSO, sum(m.Deposit) Deposit  " +
                                "into #tempPiutang  from MasterPiutang m WITH(NOLOCK)  where m.Keterangan not like '%<BATAL>%'  and m.Kodenota like :Branch +'%'  " +
                                "and (isnull(m.Keterangan,'') like '%/SO/%' or isnull(m.NoSO,'')<>'')  " +
                                "group by isnull(m.NoSO,''), m.Keterangan    " +
                                "DECLARE @SisaVoucher numeric(18,4), @DepositAkhirPoint numeric(18,4)  " +
                                "SET @SisaVoucher=0  " +
                                "set @DepositAkhirPoint = (select isnull(pp.SaldoAkhir,0) as DepositAkhirPoint  " +
                                "from pelanggan p  left outer join  periodepelangganPoint pp  on p.kode=pp.kode, mstperiode mp , PeriodeBranch pb   " +
                                "where pp.kode=:cust  " +
                                "and pp.periode = mp.kode  " +
                                "and :tgl between mp.tglmulai and mp.tglakhir  " +
                                "and (mp.kode = pb.Periode) and (pb.branch = :Branch )  )    " +
                                "select @SisaVoucher=sum(x.Sisa)  " +
                                "from (    " +
                                "select sum( (((d.Jml*d.Rasio)-d.Terpenuhi)*(d.HrgSatuan-d.Disc)) + ((((d.Jml*d.Rasio)-d.Terpenuhi)*(d.HrgSatuan-d.Disc))*m.PPNPersenManual/100) ) Sisa    " +
                                "from MasterSO m , DetailSO d , Pelanggan p WITH(NOLOCK), Barang b WITH(NOLOCK), #tempPiutang t    " +
                                "where m.Kodenota=d.Kodenota    " +
                                "and m.Cust=p.Kode    " +
                                "and p.kode=:cust    " +
                                "and m.Kodenota like :Branch + '%'    " +
                                "and m.Kodenota like '%/SO/%'    " +
                                "and m.Keterangan not like '%<BATAL>%'    " +
                                "and ((d.Jml*d.Rasio)+(d.JmlBonus*d.RasioBonus))-(d.Terpenuhi+d.TerpenuhiBonus)>0    " +
                                "and d.Brg=b.Kode    " +
                                "and m.Kodenota=t.KodenotaSO    " +
                                "and t.Deposit>=m.TotalBayar    " +
                                "union all    " +
                                "select sum( ((d.Jml-d.Terpenuhi)*(d.HrgSatuan-d.Disc)) + (((d.Jml-d.Terpenuhi)*(d.HrgSatuan-d.Disc))*m.PPNPersenManual/100) ) Sisa    " +
                                "from MasterSO m , DetailSONonStok d , Pelanggan p WITH(NOLOCK), JenisPekerjaan b WITH(NOLOCK), #tempPiutang t    " +
                                "where m.Kodenota=d.Kodenota    " +
                                "and m.Cust=p.Kode    " +
                                "and p.kode=:cust    " +
                                "and m.Kodenota like :Branch + '%'    " +
                                "and m.Kodenota like '%/SO/%'    " +
                                "and m.Keterangan not like '%<BATAL>%'    " +
                                "and (d.Jml-d.Terpenuhi)>0    " +
                                "and d.JenisPekerjaan=b.Kode    " +
                                "and b.Branch=:Branch    " +
                                "and m.Kodenota=t.KodenotaSO    " +
                                "and t.Deposit>=m.TotalBayar  " +
                                ") x    " +
                                "DECLARE @HrgJualDeposit money  " +
                                "select @HrgJualDeposit=sum(x.HrgJualDeposit) from  " +
                                "(  " +
                                "select HrgJualDeposit = (sum(((d.HrgSatuan-d.disc)+((d.HrgSatuan-d.disc)*(m.PPNPersenManual/100))) * d.Jml))  " +
                                "from masterso m , detailso d   " +
                                "where m.kodenota = :kodenota and m.kodenota = d.kodenota and isnull(d.NoDO,'') <> ''  " +
                                "union all  " +
                                "select HrgJualDeposit = (sum(((d.HrgSatuan-d.disc)+((d.HrgSatuan-d.disc)*(m.PPNPersenManual/100))) * d.Jml))  " +
                                "from masterso m , detailsoNonStok d   " +
                                "where m.kodenota = :kodenota and m.kodenota = d.kodenota and isnull(d.NoDO,'') <> '') x   \n" +
                                " DECLARE @Potongan NUMERIC(18,4), @NoVoucher VARCHAR(250), @NamaVoucher VARCHAR(250)\n" +
                                " SELECT @Potongan=Potongan, @NoVoucher=ISNULL(NoVoucher,'') \n" +
                                " , @NamaVoucher=CASE WHEN (NoVoucher<>'') AND (SUBSTRING(NoVoucher,6,1)='/') THEN (SELECT TOP 1 Title FROM MasterPromoVoucher  WHERE Kode=NoVoucher)\n" +
                                "                     WHEN (NoVoucher<>'') AND (SUBSTRING(NoVoucher,6,1)<>'/') THEN (SELECT TOP 1 Title FROM PromoVoucherGlobal  WHERE Kode=NoVoucher)\n" +
                                "                     ELSE '' END \n" +
                                " FROM MasterSO  \n" +
                                " WHERE KodeNota=:kodenota\n"+
                                " \n"+
                                " if :NonDeposit = 1   " +
                                "begin \n"+
                                "  select  case when (isnull(pp.depositakhir,0)-isnull(@SisaVoucher,0) < 0) then 0 else (isnull(pp.depositakhir,0)-isnull(@SisaVoucher,0)) end as depositakhir, cast('1' as varchar) Tipe, isnull(@HrgJualDeposit,0) HrgJualDeposit, @Potongan Potongan, @NoVoucher NoVoucher, @NamaVoucher NamaVoucher \n" +
                                "  from pelanggan p  left outer join   periodepelanggan pp  on p.kode=pp.kode, mstperiode mp, (select top 1 * from kategori k  where k.branch=:Branch) k, PeriodeBranch pb    where p.kode=:cust   and p.Kode like k.branch+'%'   and pp.matauang = k.MataUangUtama   and pp.periode = mp.kode   and :tgl between mp.tglmulai and mp.tglakhir   and (mp.kode = pb.Periode) and (pb.branch = k.branch)   union all   select isnull(@DepositAkhirPoint,0) as DepositAkhirPoint, cast('2' as varchar) Tipe, isnull(@HrgJualDeposit,0) HrgJualDeposit, @Potongan Potongan, @NoVoucher NoVoucher, @NamaVoucher NamaVoucher \n" +
                                " end else \n" +
                                " begin \n" +
                                "  select isnull(@SisaVoucher,0) as depositakhir, cast('1' as varchar) Tipe, isnull(@HrgJualDeposit,0) HrgJualDeposit, @Potongan Potongan, @NoVoucher NoVoucher, @NamaVoucher NamaVoucher \n" +
                                "  union all \n" +
                                "  select isnull(@DepositAkhirPoint,0) as DepositAkhirPoint, cast('2' as varchar) Tipe, isnull(@HrgJualDeposit,0) HrgJualDeposit, @Potongan Potongan, @NoVoucher NoVoucher, @NamaVoucher NamaVoucher  " +
                                "end ";

                        // Placeholders are filled by plain text substitution. Branch, customer and
                        // nota values go through literalSql, so each is inserted as one quoted
                        // literal.
                        query = query.replace(":Branch", literalSql((Object) Login_Activity.branch));
                        query = query.replace(":cust", literalSql((Object) kodeCust));
                        query = query.replaceAll(":tgl", "@tgl");
                        // NonDeposit is always 1 here, so only the first branch of the IF runs.
                        // The deposit is then the period deposit minus the open voucher value,
                        // floored at 0.
                        query = query.replaceAll(":NonDeposit", "1");
                        query = query.replace(":kodenota", literalSql((Object) kodeNota));



                        SQLEksekPembayaran eksekutor = new SQLEksekPembayaran(mContext);

                        ResultSet rs = eksekutor.EksekQuery(query, 0);

                        // A Tipe 1 row always wins, in either row order. Reading stops at it, and
                        // if a Tipe 2 row came first, Tipe 1 overwrites it. The point balance is
                        // kept only when no Tipe 1 row comes back, for example when there is no
                        // period deposit row for the current date.
                        while (rs.next()) {

                            // Tipe 1 is the deposit row, Tipe 2 the point balance row
                            int tipe = rs.getInt(2);

                            if(tipe == 1){
                                depositakhir = rs.getDouble(1);
                                potonganVoucherIK = rs.getDouble("Potongan");
                                noVoucherIK = rs.getString("NoVoucher");
                                namaVoucherIK = rs.getString("NamaVoucher");
                                break;
                            }else{
                                // NoVoucher is not read from a Tipe 2 row, so noVoucherIK keeps
                                // the "" set before the query.
                                depositakhir = rs.getDouble(1);
                                potonganVoucherIK = rs.getDouble("Potongan");
                                namaVoucherIK = rs.getString("NamaVoucher");
                            }
                        }


                    }else{

                        SQLEksekPembayaran eksekutor = new SQLEksekPembayaran(mContext);
                        // The columns are read by position: 2 is Status, 3 is Bank, 5 is RefNo and
                        // 6 is Total. Status is matched case-insensitively. A later row with the
                        // same status overwrites an earlier one.
                        ResultSet rs = eksekutor.EksekQuery(" select KodeNota,Status,Bank,SetorKeBank,RefNo,Total from MasterPiutang  " +
                                "where Keterangan="+literalSql((Object) kodeNota)+" ", 0);

                        // The amounts are not zeroed here, so a status with no row keeps the value
                        // it had before this run.
                        while (rs.next()) {
                            if (rs.getString(2).equalsIgnoreCase("TUNAI")) {
                                tunaiDPSO = rs.getDouble(6);
                            }
                            if (rs.getString(2).equalsIgnoreCase("KARTU KREDIT")) {
                                kreditDPSO = rs.getDouble(6);
                                noKartuKredit = rs.getString(5);
                                namaBankKredit = rs.getString(3);
                            }
                            if (rs.getString(2).equalsIgnoreCase("TRANSFER")) {
                                debitDPSO = rs.getDouble(6);
                                noKartuDebit = rs.getString(5);
                                namaBankDebit = rs.getString(3);
                            }
                            if (rs.getString(2).equalsIgnoreCase("POTONGAN")) {
                                potonganDPSO = rs.getDouble(6);
                            }
                        }

                        // Finding any down payment clears the first-run flag.
                        if(tunaiDPSO != 0 || kreditDPSO != 0 || debitDPSO != 0 || potonganDPSO != 0){
                            if(prosesPertamaKali){
                                prosesPertamaKali = false;
                            }

                        }
                    }
                }

                FungsiUmum.showLog("langkah","8");

            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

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

    double potonganVoucherIK; String noVoucherIK, namaVoucherIK;

    /**
     * Wraps a value as a quoted T-SQL literal and doubles any embedded single quote, e.g. O'Brien
     * becomes 'O''Brien'. A null value becomes the text 'null'.
     */
    private static String literalSql(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }


    RelativeLayout rl_btn_cash, rl_btn_deposit, rl_btn_e_wallet, rl_btn_e_wallet_sp;
    RelativeLayout rl_area_cash, rl_ppn_nol, rl_ongkir, rl_ongkir_branch_courier;
    private boolean isDeliveryBranch;

	RelativeLayout rl_btn_customer;
	RelativeLayout rl_clear_kredit,rl_area_no_kartu_credit, rl_clear_debit, rl_clear_deposit,rl_clear_cash,rl_refresh_kredit;
	private boolean setelahScanKeLoyality;
	class GetPelanggan extends AsyncTask<String, String, String> {

		String nama="",alamat="",hp="", nama_pelanggan,emailTT="",userIDTT="",gender="",tgllahir="";
		boolean ada_pelanggan;
		AlertDialog builder;
		ProgressDialog pDialog;
		String queryupdate, qSel;
		ArrayList<String> kodeplgnList, plgnList,tampilanListPelanggan;
		ArrayList<PreEntryPelangganItem> listPelanggan = new ArrayList<>();
		String dari, isiIDDoku = "";
		int posBankDoku;
		int uangmuka, depositakhir;

		public GetPelanggan(String nama_pelanggan, AlertDialog builder, String dari,int posBankDoku) {
			super();
			this.nama_pelanggan = nama_pelanggan;
			this.builder = builder;
			this.dari = dari;
			this.posBankDoku = posBankDoku;
		}

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mActivity);
			pDialog.setMessage("Gettting Customer Data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

			queryupdate = "";
			qSel = "";

			ada_pelanggan = false;
			kodeplgnList = new ArrayList<>();
			plgnList = new ArrayList<>();
			tampilanListPelanggan = new ArrayList<>();
			nama = "";
			alamat = "";
			hp = "";
			emailTT = "";
			userIDTT = "";
			gender = "";
			tgllahir = "";
			kirimAcpCustview = false;
			setelahScanKeLoyality = false;
		}

		/**
		 * Looks up customer data in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {

			try {
				String _splitIDQR;
				String splitVersion2 = "<split>";
				plgnList.clear();
				kodeplgnList.clear();
				if (dari.equals("CARI")) {
					if (Setting_variabel_OC.OFFLINE_MODE == true) {
						new FungsiGetQuery(mContext);
						Cursor c2 = db.rawQuery(FungsiGetQuery.getQueryPelangganTambahanWhereUntukPOS(nama_pelanggan,"",false), null);
						while (c2.moveToNext()) {
							plgnList.add(c2.getString(1));
							kodeplgnList.add(c2.getString(0));
							tampilanListPelanggan.add("\n" + c2.getString(1) + "\n" + c2.getString(17)
									+ "\n" + c2.getString(5) + "\n");
							listPelanggan.add(new PreEntryPelangganItem(c2.getString(0), c2.getString(1), FungsiUmum.getBooleanFromBit(c2.getInt(8)), c2.getDouble(10), c2.getDouble(11), c2.getString(17),c2.getString(2)));

						}

						c2.close();
					} else {
						SQLEksekPembayaran eksPembayaran = new SQLEksekPembayaran(
								mContext);
						new FungsiGetQuery(mContext);

						ResultSet rs2 = eksPembayaran.EksekQuery(FungsiGetQuery.getQueryPelangganTambahanWhereUntukPOS(nama_pelanggan,"",false), 0);
						while (rs2.next()) {
							plgnList.add(rs2.getString(3));
							kodeplgnList.add(rs2.getString(2));
							tampilanListPelanggan.add("\n" + rs2.getString(3) + "\n" + rs2.getString(19)
									+ "\n" + rs2.getString(7) + "\n");
							listPelanggan.add(new PreEntryPelangganItem(rs2.getString(2), rs2.getString(3), FungsiUmum.getBooleanFromBit(rs2.getInt(10)), rs2.getDouble(12), rs2.getDouble(13), rs2.getString(19),rs2.getString(4)));
						}

					}
				} else {

					if (!Setting_variabel_OC.OFFLINE_MODE) {
						qSel = "";
						nama = "";
						alamat = "";
						hp = "";
						emailTT = "";
						userIDTT = "";
						gender = "";
						if (nama_pelanggan.contains("<split>")||nama_pelanggan.contains("#")){
							if (dari.equals("CARI_QR_SCAN_DARI_IK")){
								_splitIDQR = "#";
							}else{
								_splitIDQR = splitVersion2;
							}

							String[] spl = nama_pelanggan.split(_splitIDQR);
							emailTT = spl[0];
							String idTTNomor = spl[1];
							idDoku = "";
							if (dari.equals("CARI_QR_SCAN_DARI_IK")){
								if (spl[2].equals("DOKU")){
									isiIDDoku = spl[3];
								}
							}

							/**
							 * Mengirimkan pesan, jika Pin QR Code telah di close.
							 */
							Login_Activity.kirim_acp_ke_customer_close_qrcode(emailTT,spl[spl.length-1],mContext);

							MCrypt mCrypt = new MCrypt(2);
							Calendar cl = Calendar.getInstance();
							String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(cl.getTime());
							String hasilDecrip = postHttpResponse("http://member-service.example/e_memberOC.php", MCrypt.bytesToHex(mCrypt.encrypt(Login_Activity.branch)),
									MCrypt.bytesToHex(mCrypt.encrypt(spl[spl.length-1])),MCrypt.bytesToHex(mCrypt.encrypt(todayDate)), MCrypt.bytesToHex(mCrypt.encrypt(Login_Activity.s_nama)));

							JSONObject jsonObjE_stamp = new JSONObject(hasilDecrip);

							try {
								JSONArray arr = jsonObjE_stamp.getJSONArray("datamember");
								for (int i = 0; i < arr.length(); i++) {
									JSONObject obElement = arr.getJSONObject(i);
									nama = obElement.getString("NamaLengkap");
									alamat = obElement.getString("Alamat");
									hp = obElement.getString("NoHp");
									emailTT = obElement.getString("Email");
									userIDTT = obElement.getString("UserID");
									gender = obElement.getString("Gender");
									tgllahir = obElement.getString("TglLahir");
								}

								if (arr.length() > 0) {
									// quotes are doubled so the values cannot break out of the SQL literals
									qSel=FungsiGetQuery.getQueryPelangganTambahanWhere( "", " and IDTTEmail = '" + emailTT.replace("'", "''") + "' and IDTTNomor = '" + idTTNomor.replace("'", "''") + "' ",false);
									if (dari.equals("CARI_QR")) {
										setelahScanKeLoyality = true;
									}
								}
							}catch (Exception e){
								Log.e("error",e.getMessage());
								qSel = "";
							}
						}else {
							qSel=FungsiGetQuery.getQueryPelanggan(nama_pelanggan.split("value=")[1], false);
						}
						Log.e("query",qSel);
						if (!qSel.equals("")) {
							SQLEksekPembayaran eksPembayaran2 = new SQLEksekPembayaran(
									mContext);

							ResultSet rs3 = eksPembayaran2.EksekQuery(qSel, 0);
							if (rs3.next()) {
								plgnList.add(rs3.getString(3));
								kodeplgnList.add(rs3.getString(2));
								ada_pelanggan = true;
								tampilanListPelanggan.add("\n" + rs3.getString(3) + "\n" + rs3.getString(19)
										+ "\n");
								listPelanggan.add(new PreEntryPelangganItem(rs3.getString(2), rs3.getString(3), FungsiUmum.getBooleanFromBit(rs3.getInt(10)), rs3.getDouble(12), rs3.getDouble(13), rs3.getString(19),rs3.getString(4)));
							} else {
								if (dari.equals("CARI_QR")) {
									setelahScanKeLoyality = false;
								}
								ada_pelanggan = false;
							}
						}
					}

				}
			} catch (Exception e) {

			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog **
		 * */
		@Override
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();

			if (!isiIDDoku.equals("")){

				sp_bank_kredit.setSelection(posBankDoku);
				sp_bank_kredit.setEnabled(false);

				rl_btn_credit.performClick();
				rl_clear_cash.performClick();
				rl_clear_debit.performClick();
				rl_clear_kredit.performClick();
				rl_clear_deposit.performClick();
				rl_btn_customer.performClick();

				rl_clear_kredit .setVisibility(View.GONE);

				rl_refresh_kredit.setVisibility(View.GONE);
				rl_area_no_kartu_credit.setVisibility(View.INVISIBLE);

				idDoku = isiIDDoku;

				txt_credit.setText(String
						.valueOf(NumberFormat.getNumberInstance(Locale.US)
								.format(total_bayar)));
				txt_dipilih = null;
			}

			FungsiUmum.showLog("langkah","1");
			if (!Setting_variabel_OC.email_CustView.equals("")){
				kirimAcpCustview=true;
			}

			FungsiUmum.showLog("langkah","2");
			if (!dari.equals("CARI") && (!(dari.equals("CARI_QR") || dari.equals("CARI_QR_SCAN_DARI_IK"))
					|| !ada_pelanggan)) {

				if ((!AddCustDariPOS && !bayarDoku())
						|| qSel.equals("")) {
					if (qSel.equals("")) {
						if (dari.equals("CARI_QR_SCAN_DARI_IK")){
							kirimACPPesanKeIK(emailTT,"Please try again",true);
						}

						setDismissShowQRCodeMerchantPay();
						pesan_peringatan("QRCode has expired");
					} else {
						if (dari.equals("CARI_QR_SCAN_DARI_IK")){
							kirimACPPesanKeIK(emailTT,"Sorry, you do not have enough Merchant Pay",true);
						}

						pesan_peringatan("There is no customer data");
					}
				} else {
					if (bayarDoku()) {
						if (Build.VERSION.SDK_INT >= 11) {
							new SavingDataPelanggan(nama_pelanggan, nama, alamat, hp, emailTT, userIDTT, gender, tgllahir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {

							new SavingDataPelanggan(nama_pelanggan, nama, alamat, hp, emailTT, userIDTT, gender, tgllahir).execute();
						}
					} else {
						AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
						adb.setTitle("New Customer");
						adb.setMessage("Add new customer ?")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												if (Build.VERSION.SDK_INT >= 11) {
													new SavingDataPelanggan(nama_pelanggan, nama, alamat, hp, emailTT, userIDTT, gender, tgllahir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
												} else {
													new SavingDataPelanggan(nama_pelanggan, nama, alamat, hp, emailTT, userIDTT, gender, tgllahir).execute();
												}
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
											}
										});

						AlertDialog alertDialog = adb.create();
						alertDialog.show();
					}
				}
			} else {

				if (plgnList.size() == 1) {
					edt_customer.setText(plgnList.get(0));
					kodeCust = kodeplgnList.get(0);
					if (dariActivity.equals("POS")) {
						((ActivityPOS) ActivityPOS.ctx).kodeCust=kodeCust;
						((ActivityPOS) ActivityPOS.ctx).namaCustomerMasterPelanggan=plgnList.get(0);
					}

					if (builder != null) {
						builder.dismiss();
					}
					Setting_variabel_OC.setCustDisc(listPelanggan.get(0).getKodePel(),listPelanggan.get(0).getDisc1(),listPelanggan.get(0).getDisc4(),listPelanggan.get(0).getSales());

					new GetPelangganUangMukaDanDepositAKhir("PILIH_CUST",listPelanggan.get(0).getPer(),listPelanggan.get(0).getEmailTT(),listPelanggan.get(0).isPkp()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				} else {
					final AlertDialog alertDialog2 = new AlertDialog.Builder(mContext).create();
					alertDialog2.setCancelable(true);
					alertDialog2.setTitle("Selection..");

					final ArrayAdapter<String> itemsAdapter2 =
							new ArrayAdapter<>(mContext,
									android.R.layout.simple_list_item_1,
									android.R.id.text1, tampilanListPelanggan);

					ListView listView2 = new ListView(mContext);
					listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {

							edt_customer.setText(plgnList.get(
									position));
							kodeCust = kodeplgnList.get(position);
							if (dariActivity.equals("POS")) {
								((ActivityPOS) ActivityPOS.ctx).kodeCust=kodeCust;
								((ActivityPOS) ActivityPOS.ctx).namaCustomerMasterPelanggan=plgnList.get(position);
							}

							alertDialog2.dismiss();
							if(builder!=null){
								builder.dismiss();
							}

							Setting_variabel_OC.setCustDisc(listPelanggan.get(position).getKodePel(),listPelanggan.get(position).getDisc1(),listPelanggan.get(position).getDisc4(),listPelanggan.get(position).getSales());

							new GetPelangganUangMukaDanDepositAKhir("PILIH_CUST",listPelanggan.get(position).getPer(),listPelanggan.get(position).getEmailTT(),listPelanggan.get(position).isPkp()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

						}
					});

					listView2.setAdapter(itemsAdapter2);
					alertDialog2.setView(listView2);
					alertDialog2.show();
				}
			}
		}
	}

    LinearLayout tbr_notifvouchercustomer;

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

            ActivityPembayaranEstimate.this.setResult(Activity.RESULT_OK);
            ActivityPembayaranEstimate.this.finish();
        }
    }
}
