package gbs.rizki.menuresto.pos;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Print;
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
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.TextViewSerif;
import gbs.rizki.model.DataCourier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.net.URISyntaxException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment screen for an estimate. It handles printer callbacks, e-wallet, TMoney and KoperasiPay
 * QR payments, customer lookup and courier delivery charges. Nearly every state change ends in a
 * hitung_pembayaran call so the totals are recalculated.
 */
public class ActivityPembayaranEstimate extends AbstractPINGKeCustView
        implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener,
        BatteryStatusChangeEventListener, InterfaceKirimACP4Digit, InterfaceTMoney.pembayaranTMoney,
        InterfaceKoperasiPay.pembayaranKoperasiPay, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    Context mContext;

    private DatabaseHelper dbHelp = null;
    private SQLiteDatabase db = null;

    LinearLayout btn_positive;

    boolean PriceListIncPPn;
    boolean pkp;
    double PajakPOSRetail;
    boolean HitungUlangDiskon;

    CheckBox chk_ppn_nol;

    Spinner spin_courier;
    EditText edt_total_courier, edt_distance_courier;

    //////////printer/////
    int jml_print;
    Handler handler;
    Print printer;
    String state_print;
    int position_jml_print_ip;

    FungsiKirimACPKonfirmasi4Digit ACP4Digit;
    FungsiKirimAPIEWallet fungsiKirimAPIEWallet;
    InterfaceUmum.interApi interApi;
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

    String kodeVoucherBeforeTax, namaCustomer, namaCustomerMasterPelanggan, bankKredit, noBankKredit, dariActivity, kodeCust,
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
        // delivery ACP and closes with -1.
        if (dariActivity.equals("Meja") && !dariActivity.equals("ActivityMonitor")) {
            new CekMejaDanOutstanding().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Cek_Delivery_Untuk_Kirim_ACP();
            finish(-1);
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

}
