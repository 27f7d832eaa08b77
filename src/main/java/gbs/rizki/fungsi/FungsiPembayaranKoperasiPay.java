/*
 * Runs a QR payment whose status lives in a ListQR database table. bayarKoperasiPay starts a
 * background task that builds an invoice code from the clock and inserts it as a PENDING row. On
 * success it starts polling and shows the invoice as a QR code in a dialog the user cannot
 * dismiss. Every three seconds the shared handler starts a check on a worker thread for whether
 * the row has become PAID, and the result comes back on the handler's thread. The cancel button
 * marks the row CANCEL before closing, and both outcomes end in selesaiPembayaranKoperasiPay,
 * while loginKoperasiPay is a separate path that posts to the gateway and answers through
 * selesaiLogin.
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
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class FungsiPembayaranKoperasiPay {
    Context ctx;
    final String alamatTransaksi = "https://api.payment-gateway.example/dev-api-e-commerce/t-money/prod/trx.php";
    final String alamatCekTransaksi = "http://qren-development-tmoney-api-gateway.apps.playcourt.id/checktransactionstatus/";
    /**
     * Each constructor sets only one of inter and interLogin, so an instance must be used only for
     * the path it was built for: the payment path calls inter and the login path calls interLogin.
     */
    InterfaceKoperasiPay.pembayaranKoperasiPay inter;
    InterfaceKoperasiPay.loginKoperasiPay interLogin;
    /**
     * Shared by the creation task, the QR dialog, the status query and the cancel update; each new
     * payment attempt rewrites it on a background thread.
     */
    String invoice = "";
    /**
     * Created once and reused across attempts; whether it is showing is what the polling and
     * cancel callbacks check before acting.
     */
    AlertDialog builder = null;
    /**
     * A no-argument Handler posts to the looper of the constructing thread, so this object must be
     * built on the UI thread for worker results to reach the UI there.
     */
    Handler handler = new Handler();

    public FungsiPembayaranKoperasiPay(Context ctx, InterfaceKoperasiPay.loginKoperasiPay interLogin) {
        this.ctx = ctx;
        this.interLogin = interLogin;
        invoice = "";
    }

    public FungsiPembayaranKoperasiPay(Context ctx, InterfaceKoperasiPay.pembayaranKoperasiPay inter) {
        this.ctx = ctx;
        this.inter = inter;
        invoice = "";
    }

    /**
     * Needs invoice to be set already, which onPostExecute ensures by calling this only after a
     * successful insert.
     */
    public void dialog_qrcode() {
        LayoutInflater layoutinflater = LayoutInflater.from(ctx);
        final View vl = layoutinflater.inflate(R.layout.dialog_view_qr_koperasipay, null);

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
                        // The CANCEL update blocks, so it runs on a worker thread, and the dialog
                        // closes only after the update reports no error.
                        if (jawab) {
                            final SQLEksek eksek = new SQLEksek(ctx);
                            final String sql = "UPDATE ListQR SET StatusQR = 'CANCEL' \n" +
                                    "WHERE Kode = '" + invoice + "'";
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean berhasil = true;
                                    try {
                                        eksek.EksekQuery(sql, 1);
                                        // Success is judged by an empty error message from
                                        // SQLEksek, not only by the absence of an exception.
                                        berhasil = eksek.pesan_error().equals("");
                                    } catch (Exception e) {
                                        berhasil = false;
                                        Log.e("error", "" + e.getMessage());
                                    }
                                    final boolean batalBerhasil = berhasil;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If the dialog already closed, for example because a
                                            // check found the payment PAID meanwhile, the cancel
                                            // result is dropped so completion is not reported
                                            // twice.
                                            if (builder == null || !builder.isShowing()) {
                                                return;
                                            }
                                            // On failure the dialog stays open and polling keeps
                                            // running, so the user can try again or the payment
                                            // can still complete.
                                            if (!batalBerhasil) {
                                                Toast.makeText(ctx, "Failed to cancel the transaction, please try again", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            // Pending checks are removed here; a check already
                                            // running on its worker thread is dropped by its own
                                            // isShowing guard once the dismiss below has run.
                                            clearHandler();
                                            inter.selesaiPembayaranKoperasiPay(false);
                                            builder.dismiss();
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                };

                FungsiDialog.dialogYESNOCustomPesan("Are you sure to cancel this process?", ctx, o);
            }
        });

        try {
            text_namaemail.setText("SCAN HERE");
            // Both sides use getpixels(100); any encoding failure is swallowed, so the dialog
            // still appears, with an empty image.
            Bitmap bitmap = new FungsiUmum(ctx).encodeAsBitmap(invoice, BarcodeFormat.QR_CODE,
                    new FungsiUmum(ctx).getpixels(100), new FungsiUmum(ctx).getpixels(100));

            imgqr.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
        builder.setView(vl);
        // Back and outside taps cannot close it; it ends only through the cancel button or a PAID
        // result.
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * One polling step. The query blocks, so each step runs it on a new thread and hands the
     * result back to the handler's thread. An unpaid result schedules the next step three seconds
     * later, so checks never overlap, and a closed dialog ends the chain because nothing is
     * rescheduled.
     */
    Runnable runCekStatusPembayaran = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean lunas = cekPembayaran();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (builder == null || !builder.isShowing()) {
                                return;
                            }
                            if (!lunas) {
                                setStartTimer();
                            } else {
                                clearHandler();
                                builder.dismiss();
                                Toast.makeText(ctx, "Transactions using Koperasi Pay have been successful", Toast.LENGTH_LONG).show();
                                inter.selesaiPembayaranKoperasiPay(true);
                            }
                        }
                    });
                }
            }).start();
        }
    };

    /**
     * Removes only queued steps; a step whose worker thread has started still delivers its result.
     */
    void clearHandler() {
        handler.removeCallbacks(runCekStatusPembayaran);
    }

    /**
     * Clearing first keeps at most one step queued, however often this is called.
     */
    void setStartTimer() {
        clearHandler();
        handler.postDelayed(runCekStatusPembayaran, 3000);
    }

    /**
     * Runs on a worker thread. Returns true if any ListQR row for the current invoice has StatusQR
     * exactly PAID; no rows, any other status, or an exception while reading gives false.
     */
    boolean cekPembayaran() {
        boolean suc = false;
        SQLEksek eksek = new SQLEksek(ctx);
        String sql = "SELECT StatusQR FROM ListQR WHERE Kode = '" + invoice + "'";
        ResultSet rs = eksek.EksekQuery(sql, 0);
        try {
            while (rs.next()) {
                if (rs.getString(1).equals("PAID")) {
                    suc = true;
                }
            }
            rs.close();
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
        return suc;
    }

    /**
     * From API 11 the thread pool executor is used so the task does not wait behind other
     * AsyncTasks on the serial default executor.
     */
    public void bayarKoperasiPay(Double nominal,String kodeNota) {
        if (Build.VERSION.SDK_INT >= 11) {
            new GetCekQRCode(nominal,kodeNota).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new GetCekQRCode(nominal,kodeNota).execute();
        }

    }

    public void loginKoperasiPay(String telp) {
        if (Build.VERSION.SDK_INT >= 11) {
            new LoginKoperasiPay(telp).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new LoginKoperasiPay(telp).execute();
        }
    }

    /**
     * Creates the invoice row, then either starts polling and the QR dialog or offers a retry.
     * Each run generates a fresh invoice code, so a retry inserts a new row instead of reusing the
     * failed one.
     */
    class GetCekQRCode extends AsyncTask<String, String, String> {
        Double nominal;
        String trxId;
        String pesanError;
        boolean sukses = false;
        ProgressDialog pDialog;

        public GetCekQRCode(Double nominal,String trxId) {
            this.nominal = nominal;
            this.trxId=trxId;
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
            SQLEksek eksek = new SQLEksek(ctx);
            invoice = "";
            // Two-digit year, month, day, hour in the 1–24 range, minute and second come first,
            // then a time zone name. The zone text is cut below when it renders as a GMT offset or
            // as WIB, which leaves twelve digits; a zone shown under any other name stays in the
            // code.
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddkkmmsszz");
            invoice = sdf.format(new Date());
            int pos = invoice.indexOf("GMT");
            if (pos > -1) {
                invoice = invoice.substring(0, pos);
            }
            int pos2 = invoice.indexOf("WIB");
            if (pos2 > -1) {
                invoice = invoice.substring(0, pos2);
            }

            // The prefix is added before the slashes are removed, so slashes in either part are
            // dropped.
            invoice = Login_Activity.kodeKat +invoice;
            invoice = invoice.replace("/", "");
            Log.e("invoicekoperasipay", invoice);

            try {
                // single quotes in the transaction id are doubled so it stays inside its SQL literal
                String sql = "INSERT INTO ListQR (Kode, Nominal, StatusQR, Kodenota, TglCreate) \n" +
                        "SELECT '" + invoice + "', " + nominal + ", 'PENDING', '"
                        + (trxId == null ? null : trxId.replace("'", "''")) + "' , GETDATE() ";
                // The Double is concatenated as text, so a nominal of 15000 is written as 15000.0,
                // and a null trxId is written as the quoted text null. GETDATE() takes the
                // creation time from the database server.
                eksek.EksekQuery(sql, 1);

                // Here only an exception marks failure, unlike the cancel path, which also checks
                // pesan_error().
                sukses = true;
            } catch (Exception e) {
                sukses = false;
                pesanError = e.getMessage();
                Log.e("error listqr", e.getMessage());
                return  e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if (sukses) {
                // Polling starts before the dialog is shown; the first check fires three seconds
                // later, when the dialog is visible and its isShowing guard passes.
                setStartTimer();
                inter.ketikaDapatInvoiceDanShowQRCodeKoperasiPay(invoice);
                dialog_qrcode();
            } else {
                InterfaceUmum.interfaceDialogYESNO o = new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean jawab) {
                        if (jawab) {
                            // A retry starts a new task and so a new invoice code; declining
                            // reports the payment as not completed.
                            bayarKoperasiPay(nominal,trxId);
                        } else {
                            inter.selesaiPembayaranKoperasiPay(false);
                        }
                    }
                };

                FungsiDialog.dialogYESNOCustomPesan(pesanError + ". Do you want to try again?", ctx, o);
            }

        }
    }

    /**
     * Checks a merchant user name against the gateway and passes the outcome to interLogin.
     */
    class LoginKoperasiPay extends AsyncTask<String, String, String> {
        Double nominal;
        String telp;
        String pesanError;
        boolean sukses = false;
        ProgressDialog pDialog;

        public LoginKoperasiPay(String telp) {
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
            // The gateway is contacted only when this setting check passes; otherwise the login
            // counts as successful and no request is sent.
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
                    // resultCode is parsed as an int and converted by
                    // FungsiUmum.getBooleanFromBit0True; a non-numeric code, a missing field or an
                    // unparseable body goes to the catch and counts as failure.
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
            // Only the boolean reaches the caller; resultDesc stays in pesanError.
            interLogin.selesaiLogin(sukses);

        }
    }
}
