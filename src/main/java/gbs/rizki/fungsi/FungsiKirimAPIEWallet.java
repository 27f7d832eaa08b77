/*
 * Setters fill the request fields first; eksekusiTransaksi then builds the POST fields for typeApi
 * on the calling thread and sends them through FungsiAksesWebServer on a pool thread, and the
 * reply comes back to the listener on the main thread. The QR dialog and its status polling share
 * the dialogQRCode and runCekStatus fields with setDialogQRCodeDismiss, so each instance has at
 * most one dialog and one poll loop. The main-looper handler runs every poll, and each callback
 * compares its own dialog against dialogQRCode so that replies arriving after a dismissal or a
 * newer dialog are dropped.
 */
package gbs.rizki.fungsi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.menuresto.ItemsAndAdapter.EwalletItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;

/**
 * Calls the e-wallet payment gateway for the chosen e-wallet (EwalletItems: UID, PayParam,
 * PayName) and shows the payment QR code.
 * <p>
 * eksekusiTransaksi posts the request of typeApi in the background and gives the JSON reply to
 * interApi.onResponse(reply, typeApi, reply received), or interApi.onError when nothing came back:
 * TYPE_TRANSAKSI (0) opens a transaction for amount (reply data.transaction_code, data.url_qrcode),
 * TYPE_CEK_STATUS (1) asks the status of transactionCode (reply data.transaction_status, e.g.
 * "settlement", data.transaction_code, data.additional_information), TYPE_REFUND (3) refunds the
 * payment payParamPiutang of kodenota. Every reply carries status_code (200 = done).
 * While the QR dialog is open with an interApi, the status is asked every POLL_MS.
 */
public class FungsiKirimAPIEWallet {
    /**
     * These values are passed back as the type argument of onResponse, so a shared listener can
     * tell which request a reply belongs to.
     */
    public static final int TYPE_TRANSAKSI = 0;
    public static final int TYPE_CEK_STATUS = 1;
    public static final int TYPE_REFUND = 3;

    public static final String URL_API_EWALLET = "https://ewallet-gateway.example/api/";
    /**
     * The interval is counted from each reply or error, not at a fixed rate, because the next poll
     * is posted only after the previous one has answered, so polls never overlap.
     */
    private static final long POLL_MS = 5000;

    /** Told when the QR dialog is cancelled. */
    public interface Inteface_dialog_show_barcode_e_wallet {
        void onCancel();
    }

    private final Context ctx;
    /**
     * Bound to the main looper, so polling runs and the dialog state is changed on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read when eksekusiTransaksi creates its task; changing it later does not affect a request
     * already started.
     */
    private InterfaceUmum.interApi interApi;
    private int typeApi = TYPE_TRANSAKSI;
    private double amount = 0;
    private String kodenota = "";
    private String payParamPiutang = "";
    private String url = "";
    private String transactionCode = "";
    private boolean barcode = false;
    private EwalletItems ewalletItems;
    /**
     * Non-null only while a QR dialog opened by this instance is showing; the poll callbacks use
     * it as their stop signal.
     */
    private AlertDialog dialogQRCode;
    /**
     * The pending status poll, kept so that setDialogQRCodeDismiss can remove it from the handler.
     */
    private Runnable runCekStatus;

    public FungsiKirimAPIEWallet(InterfaceUmum.interApi interApi, Context ctx) {
        this.interApi = interApi;
        this.ctx = ctx;
    }

    public void setInterApi(InterfaceUmum.interApi interApi) {
        this.interApi = interApi;
    }

    public void setTypeApi(int typeApi) {
        this.typeApi = typeApi;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getKodenota() {
        return kodenota;
    }

    public void setKodenota(String kodenota) {
        this.kodenota = kodenota;
    }

    public void setPayParamPiutang(String payParamPiutang) {
        this.payParamPiutang = payParamPiutang;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTransactionCode() {
        return transactionCode;
    }

    public void setTransactionCode(String transactionCode) {
        this.transactionCode = transactionCode;
    }

    public void setBarcode(boolean barcode) {
        this.barcode = barcode;
    }

    public EwalletItems getEwalletItems() {
        return ewalletItems;
    }

    public void setEwalletItems(EwalletItems ewalletItems) {
        this.ewalletItems = ewalletItems;
    }

    /** Laundromat (laundry and coin laundry) payments carry the order code. */
    public boolean isEWalletLaundromat() {
        return FungsiCek.isJenisUsahaLaundryorCoin();
    }

    /**
     * Each call starts a new, independent task. Because the parameters are captured in the
     * ProsesApi constructor, setters called after this line do not change the request already
     * sent.
     */
    public void eksekusiTransaksi() {
        new ProsesApi(typeApi, interApi).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Falls back to the first e-wallet loaded at login when none has been chosen here, and to an
     * empty uid when neither exists.
     */
    private String getUid() {
        if (ewalletItems != null)
            return nonNull(ewalletItems.getUid());
        if (Login_Activity.ewalletItems != null && Login_Activity.ewalletItems.size() > 0)
            return nonNull(Login_Activity.ewalletItems.get(0).getUid());
        return "";
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * uid and cabang go with every type, and each type adds its own fields; any other type sends
     * only those two. Example: an amount of 15000.75 is sent as "15000" because the cast to long
     * drops the fraction.
     */
    private ArrayList<ParameterPOSTItems> getParameter(int type) {
        ArrayList<ParameterPOSTItems> params = new ArrayList<>();
        params.add(new ParameterPOSTItems("uid", getUid()));
        params.add(new ParameterPOSTItems("cabang", nonNull(Login_Activity.kodeKat)));
        if (type == TYPE_TRANSAKSI) {
            params.add(new ParameterPOSTItems("payparam", ewalletItems == null ? "" : nonNull(ewalletItems.getPayParam())));
            params.add(new ParameterPOSTItems("payname", ewalletItems == null ? "" : nonNull(ewalletItems.getPayName())));
            params.add(new ParameterPOSTItems("noperkiraan", ewalletItems == null ? "" : nonNull(ewalletItems.getNoPerkiraan())));
            params.add(new ParameterPOSTItems("amount", String.valueOf((long) amount)));
            params.add(new ParameterPOSTItems("kodenota", nonNull(kodenota)));
            params.add(new ParameterPOSTItems("barcode", barcode ? "1" : "0"));
        } else if (type == TYPE_CEK_STATUS) {
            params.add(new ParameterPOSTItems("transaction_code", nonNull(transactionCode)));
        } else if (type == TYPE_REFUND) {
            params.add(new ParameterPOSTItems("payparam", nonNull(payParamPiutang)));
            params.add(new ParameterPOSTItems("kodenota", nonNull(kodenota)));
            params.add(new ParameterPOSTItems("amount", String.valueOf((long) amount)));
        }
        return params;
    }

    /**
     * Any type other than status or refund goes to the transaction endpoint.
     */
    private static String getAlamatApi(int type) {
        if (type == TYPE_CEK_STATUS)
            return URL_API_EWALLET + "status";
        if (type == TYPE_REFUND)
            return URL_API_EWALLET + "refund";
        return URL_API_EWALLET + "transaction";
    }

    private class ProsesApi extends AsyncTask<String, String, String> {
        private final int type;
        private final InterfaceUmum.interApi inter;
        private final ArrayList<ParameterPOSTItems> params;

        ProsesApi(int type, InterfaceUmum.interApi inter) {
            this.type = type;
            this.inter = inter;
            this.params = getParameter(type);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The reply is trimmed, so a reply of only whitespace counts as no response in
            // onPostExecute.
            return new FungsiAksesWebServer().kirimKeWebService(getAlamatApi(type), params, null, 1,
                    FungsiAksesWebServer.POST).trim();
        }

        @Override
        protected void onPostExecute(String hasil) {
            // With no listener the reply is simply dropped.
            if (inter == null)
                return;
            // Any non-empty reply counts as received, even one whose status_code is not 200;
            // reading the JSON is left to the listener.
            if (hasil.equals(""))
                inter.onError("No response from the e-wallet server");
            else
                inter.onResponse(hasil, type, true);
        }
    }

    public void dialog_show_error(String pesan) {
        new AlertDialog.Builder(ctx)
                .setTitle("E-Wallet")
                .setMessage(pesan)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Shows the QR code of url (an image address, or the text to encode) under the e-wallet name.
     * With an interApi the payment status of transactionID is asked until it is settled; a
     * settled payment closes the dialog before interApi hears of it.
     */
    public void dialog_show_barcode_e_wallet(String transactionID, String payName, final InterfaceUmum.interApi interApiStatus,
                                             Context context, final Inteface_dialog_show_barcode_e_wallet inter) {
        // Closing any earlier dialog and its poll first keeps at most one QR dialog and one poll
        // loop for this instance.
        setDialogQRCodeDismiss();
        // A null ID keeps the transactionCode set earlier, which is the code the status polls
        // send.
        if (transactionID != null)
            this.transactionCode = transactionID;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = new FungsiUmum(context).getpixels(16);
        layout.setPadding(padding, padding, padding, padding);
        TextView txtNama = new TextView(context);
        txtNama.setText(payName);
        txtNama.setGravity(Gravity.CENTER);
        layout.addView(txtNama);
        final ImageView imgQRCode = new ImageView(context);
        final int ukuran = new FungsiUmum(context).getpixels(250);
        layout.addView(imgQRCode, new LinearLayout.LayoutParams(ukuran, ukuran));

        // Not cancelable, so it closes only through the Cancel button or setDialogQRCodeDismiss.
        dialogQRCode = new AlertDialog.Builder(context)
                .setTitle("Scan to pay")
                .setView(layout)
                .setCancelable(false)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Polling stops and the dialog closes before inter is told, so onCancel
                        // never overlaps with a pending poll.
                        setDialogQRCodeDismiss();
                        if (inter != null)
                            inter.onCancel();
                    }
                }).create();
        dialogQRCode.show();
        // The QR source is the url field, not a parameter, so setUrl must be called first; the
        // image stays blank until the background load finishes, or stays blank if it fails.
        new TampilQRCode(url, imgQRCode, ukuran, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (interApiStatus != null) {
            // Captures this dialog so the callbacks can tell whether it is still the current one;
            // after a dismissal or a newer dialog, dialogQRCode no longer matches and late replies
            // are ignored.
            final AlertDialog dialogIni = dialogQRCode;
            final InterfaceUmum.interApi interCek = new InterfaceUmum.interApi() {
                @Override
                public void onResponse(String response, int type, boolean sukses) {
                    if (dialogQRCode != dialogIni)
                        return;
                    try {
                        JSONObject json = new JSONObject(response);
                        // A settled payment closes the dialog before the listener is told, so the
                        // check after the forward sees a different dialog and polling ends. A
                        // reply that cannot be parsed is only logged; it is still forwarded and
                        // polling goes on.
                        if (json.getInt("status_code") == 200 && json.getJSONObject("data")
                                .getString("transaction_status").equals("settlement"))
                            setDialogQRCodeDismiss();
                    } catch (Exception e) {
                        Log.e("cek status e-wallet", "" + e.getMessage());
                    }
                    // Forwarded whatever the status, so the listener also sees pending and failed
                    // states.
                    interApiStatus.onResponse(response, type, sukses);
                    // Checked again because the settlement above, or the listener itself, may have
                    // closed the dialog.
                    if (dialogQRCode == dialogIni)
                        handler.postDelayed(runCekStatus, POLL_MS);
                }

                @Override
                public void onError(String error) {
                    if (dialogQRCode != dialogIni)
                        return;
                    // An error does not end polling; the next status request still follows after
                    // POLL_MS.
                    interApiStatus.onError(error);
                    if (dialogQRCode == dialogIni)
                        handler.postDelayed(runCekStatus, POLL_MS);
                }
            };
            runCekStatus = new Runnable() {
                @Override
                public void run() {
                    // Reads the current dialog at run time, so a poll that was already queued when
                    // the dialog closed sends nothing.
                    if (dialogQRCode != null)
                        new ProsesApi(TYPE_CEK_STATUS, interCek).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            };
            // The first status request goes out one interval after the dialog appears, not at
            // once.
            handler.postDelayed(runCekStatus, POLL_MS);
        }
    }

    /**
     * Can be called with no dialog open, in which case it only clears the fields. The fields are
     * cleared even if dismiss throws, so later callbacks treat the dialog as closed.
     */
    public void setDialogQRCodeDismiss() {
        if (runCekStatus != null)
            handler.removeCallbacks(runCekStatus);
        runCekStatus = null;
        if (dialogQRCode != null) {
            try {
                dialogQRCode.dismiss();
            } catch (Exception e) {
                Log.e("dismiss QR e-wallet", "" + e.getMessage());
            }
        }
        dialogQRCode = null;
    }

    private static class TampilQRCode extends AsyncTask<String, String, Bitmap> {
        private final String isi;
        private final ImageView imageView;
        private final int ukuran;
        private final Context context;

        TampilQRCode(String isi, ImageView imageView, int ukuran, Context context) {
            this.isi = isi == null ? "" : isi;
            this.imageView = imageView;
            this.ukuran = ukuran;
            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                if (isi.startsWith("http://") || isi.startsWith("https://")) {
                    HttpURLConnection conn = (HttpURLConnection) new URL(isi).openConnection();
                    try {
                        // Each of the connect and read steps gives up after 10 seconds, so a slow
                        // server leaves the QR image blank rather than hanging the task.
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        InputStream in = conn.getInputStream();
                        try {
                            return BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                }
                if (!isi.equals(""))
                    return new FungsiUmum(context).encodeAsBitmap(isi, BarcodeFormat.QR_CODE, ukuran, ukuran);
            } catch (Exception e) {
                Log.e("QR e-wallet", "" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // On null the view is left empty, and the user sees no error message.
            if (bitmap != null)
                imageView.setImageBitmap(bitmap);
        }
    }
}
