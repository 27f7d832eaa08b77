/*
 * Runs a QR payment through one gateway endpoint, where a type parameter selects the request: type
 * 1 creates a transaction and returns its invoice, type 2 checks its status and type 3 checks a
 * merchant login. bayarTMoney starts the creation task, and on success it starts three-second
 * polling and shows the invoice as a QR code in a dialog the user cannot dismiss. Each check runs
 * on a worker thread and is applied on the handler's thread, gated by the cekAktif flag that
 * setStartTimer and clearHandler switch. Cancelling sends no request and, like a confirmed
 * payment, ends in selesaiPembayaranTMoney.
 */
package gbs.rizki.fungsi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;

import java.util.ArrayList;

import org.json.JSONObject;

public class FungsiPembayaranTMoney {
    Context ctx;
    final String alamatTransaksi = "https://api.payment-gateway.example/dev-api-e-commerce/t-money/prod/trx.php";
    final String alamatCekTransaksi = "http://qren-development-tmoney-api-gateway.apps.playcourt.id/checktransactionstatus/";
    /**
     * Each constructor sets only one of inter and interLogin, so an instance must serve only the
     * path it was built for.
     */
    InterfaceTMoney.pembayaranTMoney inter;
    InterfaceTMoney.loginTMoney interLogin;
    /**
     * Filled from the create response on a background thread and read by the QR dialog and by
     * every status check.
     */
    String invoice = "";
    AlertDialog builder = null;
    /**
     * Bound to the looper of the constructing thread, so this object must be built on the UI
     * thread.
     */
    Handler handler = new Handler();
    /**
     * True only between setStartTimer and the next clearHandler; results that arrive while it is
     * false are discarded, which is what ends polling after a cancel or a success.
     */
    boolean cekAktif = false;

    public FungsiPembayaranTMoney(Context ctx, InterfaceTMoney.loginTMoney interLogin) {
        this.ctx = ctx;
        this.interLogin = interLogin;
        invoice = "";
    }

    public FungsiPembayaranTMoney(Context ctx, InterfaceTMoney.pembayaranTMoney inter) {
        this.ctx = ctx;
        this.inter = inter;
        invoice = "";
    }

    /**
     * Must run after a successful create request has filled invoice.
     */
    public void dialog_qrcode() {
        LayoutInflater layoutinflater = LayoutInflater.from(ctx);
        final View vl = layoutinflater.inflate(R.layout.dialog_view_qr_tmoney, null);

        if (builder == null) {
            builder = new AlertDialog.Builder(
                    ctx).create();
        }
        if (builder.isShowing())
            builder.dismiss();

        TextView text_namaemail = (TextView) vl.findViewById(R.id.text_nama_email);
        ImageView imgqr = (ImageView) vl.findViewById(R.id.imageview_qrcode);
        Button btn_cancel=(Button)vl.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterfaceUmum.interfaceDialogYESNO o = new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean jawab) {
                        // Cancelling only stops polling and closes the dialog. A check already in
                        // flight is ignored, because clearHandler has turned cekAktif off.
                        if (jawab) {
                            clearHandler();
                            inter.selesaiPembayaranTMoney(false);
                            builder.dismiss();
                        }
                    }
                };

                FungsiDialog.dialogYESNOCustomPesan("Are you sure to cancel this process?", ctx, o);
            }
        });

        try {
            text_namaemail.setText("SCAN HERE");
            // Both sides use getpixels(100); encoding failures are swallowed and the dialog still
            // shows.
            Bitmap bitmap = new FungsiUmum(ctx).encodeAsBitmap(invoice, BarcodeFormat.QR_CODE,
                    new FungsiUmum(ctx).getpixels(100), new FungsiUmum(ctx).getpixels(100));

            imgqr.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
        builder.setView(vl);
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * One polling step: the blocking check runs on a new thread and its result returns to the
     * handler's thread. An unpaid result re-arms the three-second delay, so checks never overlap.
     */
    Runnable runCekStatusPembayaran = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean sudahBayar = cekPembayaran();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A step that finishes after clearHandler neither reschedules nor
                            // reports, so a cancelled payment cannot later be reported as
                            // successful.
                            if (!cekAktif) {
                                return;
                            }
                            if (!sudahBayar) {
                                setStartTimer();
                            } else {
                                clearHandler();
                                builder.dismiss();
                                Toast.makeText(ctx, "Transactions using T-Money have been successful", Toast.LENGTH_LONG).show();
                                inter.selesaiPembayaranTMoney(true);
                            }
                        }
                    });
                }
            }).start();
        }
    };

    void clearHandler() {
        cekAktif = false;
        handler.removeCallbacks(runCekStatusPembayaran);
    }

    /**
     * Clears first so at most one step is queued, then re-arms cekAktif, which clearHandler has
     * just turned off.
     */
    void setStartTimer() {
        clearHandler();
        cekAktif = true;
        handler.postDelayed(runCekStatusPembayaran, 3000);
    }

    /**
     * Runs on a worker thread and returns the converted resultCode for the current invoice; an
     * unparseable response or a missing resultCode gives false.
     */
    boolean cekPembayaran() {
        boolean suc = false;
        FungsiAksesWebServer server = new FungsiAksesWebServer();

        final ArrayList<ParameterPOSTItems> cp = new ArrayList<ParameterPOSTItems>();
        cp.add(new ParameterPOSTItems("invoice", invoice));
        cp.add(new ParameterPOSTItems("token", Setting_variabel_OC.tokenTMoney));
        cp.add(new ParameterPOSTItems("type", "2"));

        String result = server.postHttpResponse(alamatTransaksi, cp, 0, 80);
        FungsiUmum.showLog("hasil", result);
        try {
            JSONObject json = new JSONObject(result);
            suc = FungsiUmum.getBooleanFromBit0True(Integer.parseInt(json.getString("resultCode")));
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
        return suc;
    }

    /**
     * From API 11 the thread pool executor keeps this task from queueing behind other AsyncTasks.
     */
    public void bayarTMoney(Double nominal, String trxId) {
        if (Build.VERSION.SDK_INT >= 11) {
            new GetCekQRCode(nominal, trxId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new GetCekQRCode(nominal, trxId).execute();
        }
    }

    public void loginTMoney(String telp) {
        if (Build.VERSION.SDK_INT >= 11) {
            new LoginTMoney(telp).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new LoginTMoney(telp).execute();
        }
    }

    class GetCekQRCode extends AsyncTask<String, String, String> {
        Double nominal;
        String trxId;
        String pesanError;
        boolean sukses = false;
        ProgressDialog pDialog;

        public GetCekQRCode(Double nominal, String trxId) {
            this.nominal = nominal;
            this.trxId = trxId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            FungsiAksesWebServer server = new FungsiAksesWebServer();

            final ArrayList<ParameterPOSTItems> cp = new ArrayList<ParameterPOSTItems>();
            cp.add(new ParameterPOSTItems("merchantApiKey", Setting_variabel_OC.merchantKeyTMoney));
            cp.add(new ParameterPOSTItems("trxId", trxId));
            cp.add(new ParameterPOSTItems("token", Setting_variabel_OC.tokenTMoney));
            // Appending to an empty string sends the Double's text form, so 15000 goes out as
            // 15000.0.
            cp.add(new ParameterPOSTItems("nominal", nominal + ""));
            cp.add(new ParameterPOSTItems("type", "1"));

            String result = server.postHttpResponse(alamatTransaksi, cp, 0, 80);
            FungsiUmum.showLog("hasil", result);

            try {
                JSONObject json = new JSONObject(result);
                sukses = FungsiUmum.getBooleanFromBit0True(Integer.parseInt(json.getString("resultCode")));
                pesanError = json.getString("resultDesc");
                // If resultCode or resultDesc is missing, the catch runs before this line and
                // invoice keeps its previous value, so success needs all three fields.
                invoice = json.getString("invoice");
            } catch (Exception e) {
                Log.e("error", e.getMessage());
                sukses = false;
                // Kept non-null so the retry prompt shows an empty reason rather than the text
                // null.
                pesanError = e.getMessage() != null ? e.getMessage() : "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if (sukses) {
                // Arms cekAktif and the first check before the dialog appears; that check runs
                // three seconds later, against the invoice just received.
                setStartTimer();
                inter.ketikaDapatInvoiceDanShowQRCode(invoice);
                dialog_qrcode();
            } else {
                InterfaceUmum.interfaceDialogYESNO o = new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean jawab) {
                        if (jawab) {
                            // A retry sends a new create request with the same trxId and nominal;
                            // declining reports the payment as not completed.
                            bayarTMoney(nominal, trxId);
                        } else {
                            inter.selesaiPembayaranTMoney(false);
                        }
                    }
                };

                FungsiDialog.dialogYESNOCustomPesan(pesanError + ". Do you want to try again?", ctx, o);
            }

        }
    }

    /**
     * Checks a merchant user name against the gateway and passes only the boolean outcome to
     * interLogin.
     */
    class LoginTMoney extends AsyncTask<String, String, String> {
        Double nominal;
        String telp;
        String pesanError;
        boolean sukses = false;
        ProgressDialog pDialog;

        public LoginTMoney(String telp) {
            this.telp = telp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Only when this setting check passes is a request sent; otherwise the login counts as
            // successful.
            if (FungsiCek.cekSettingModeGuestMenuSatuMeja()) {
                FungsiAksesWebServer server = new FungsiAksesWebServer();

                final ArrayList<ParameterPOSTItems> cp = new ArrayList<ParameterPOSTItems>();
                cp.add(new ParameterPOSTItems("token", Setting_variabel_OC.tokenTMoney));
                cp.add(new ParameterPOSTItems("merchantUserName", telp));
                cp.add(new ParameterPOSTItems("type", "3"));

                String result = server.postHttpResponse(alamatTransaksi, cp, 0, 80);
                FungsiUmum.showLog("hasil", result);
                try {
                    JSONObject json = new JSONObject(result);
                    // A non-numeric or missing resultCode, or an unparseable body, goes to the
                    // catch and counts as failure.
                    sukses = FungsiUmum.getBooleanFromBit0True(Integer.parseInt(json.getString("resultCode")));
                    pesanError = json.getString("resultDesc");
                } catch (Exception e) {
                    Log.e("error", e.getMessage());
                    sukses = false;
                }
            } else {
                sukses = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            interLogin.selesaiLogin(sukses);

        }
    }

}
