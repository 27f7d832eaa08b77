/*
 * Finds couriers free to take a delivery order and asks them, through ACP messages, to accept it.
 * getStaffCourir stores the order's location and amounts, then a background query lists active
 * couriers in the branch who have no open delivery. If any are found, it saves the destination on
 * the order and shows a waiting dialog. After a 7-second window in which the user can still
 * cancel, one request goes out to every listed courier. Broadcast replies are then matched against
 * the request's random code: the first matching ACCEPT wins and goes to the callback, and later
 * accepters are told the job has expired or was taken. A 180-second timer ends the wait if nobody
 * accepts.
 */
package gbs.rizki.fungsi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.google.common.base.Splitter;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.menuresto.TextViewSerif;
import gbs.rizki.model.ListStaffKurir;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class FungsiKirimACPKonfirmasiDeliveryDariKeKurir {

    private final int maxKirim = 1;
    private int pos = 0;
    public static final String captionIsiACP = "#DeliveryOC#";
    public static final String judulIsiACP = "DeliveryOC";
    private Context ctx;
    private InterfaceKirimKonfirmasiDelivery inter;
    private CountDownTimer countDownTimerCancel, countDownTimerWaitingConfirm;
    private Button btn_cancel;
    private AlertDialog pDialog;
    private Handler handlerKirimBalik = new Handler();
    private boolean tungguKonfirmasi = false;
    /**
     * Fills with the field at index 4 of each non-ACCEPT reply; nothing in this class reads it
     * back.
     */
    private ArrayList<String> listStaffStatusReject = new ArrayList<>();
    private ArrayList<ListStaffKurir> listKurir = new ArrayList<>();
    /**
     * Courier emails joined with "~#", built by setListEmailTujuan and sent as one target list by
     * the kirimACP runnable.
     */
    private String listTujuanEmail = "";
    /**
     * acpAccepted and emailAccept stay empty until a matching ACCEPT arrives, and the receiver
     * uses that to tell a late reply to an open request from one to a request already taken.
     * kodeAcak is the random code of the request now pending.
     */
    private String acpAccepted = "", emailAccept = "", kodeAcak = "", namaOrigin = "";

    private IntentFilter intentFilter;
    private BroadcastReceiver broadcast;
    public static final String intentFilterDelivery = "acp.statusdelivery.oc";
    private String kodeNota, cabangKurir, alamatKirim;
    private double latitudeDestination, longtitudeDestination;
    private double jarak, ongkir, subtotal, tax, serviceCharge, disc, total;

    public FungsiKirimACPKonfirmasiDeliveryDariKeKurir(Context ctx, InterfaceKirimKonfirmasiDelivery inter){
        this.ctx = ctx;
        this.inter = inter;
    }

    /**
     * Clearing these makes any later ACCEPT for an old request take the expired branch in the
     * receiver, because no acceptance is recorded any more.
     */
    public void resetAll(){
        acpAccepted = "";
        emailAccept = "";
        kodeAcak="";
    }

    public void kirimACPConfirmed(String cabangKurir, String email, String kodeAcakSukses, String kodeNota){
        FungsiKirimACP.kirim_acp_confirmed_ke_courier(cabangKurir, email, kodeAcakSukses, kodeNota);
    }

    /**
     * Re-registers the receiver first so replies are caught from the moment the dialog opens. The
     * dialog and button are created once and reused on later calls.
     */
    private void showDialogLoading(){
        StartBroadcast();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        final View view = inflater.inflate(R.layout.dialog_loading_cancel_custom, null);

        if(pDialog==null) pDialog = new AlertDialog.Builder(ctx).create();
        pDialog.setCancelable(false);

        TextViewSerif txt_pesan = (TextViewSerif) view.findViewById(R.id.txt_pesan);

        if(btn_cancel==null) btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setVisibility(View.VISIBLE);

        txt_pesan.setText(ctx.getString(R.string.judul_pesan_kirim_konfirmasi_delivery_kurir));

        setTimerCountdownCancel(btn_cancel);

        // Cancel only works during the 7-second countdown, because the button is hidden when it
        // ends, so no request has been sent yet when this runs.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimerCancel.cancel();
                setDismissDialogWaiting();
                tungguKonfirmasi = false;
            }
        });

        pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        pDialog.setView(view);
        pDialog.show();
    }

    /**
     * The 7-second window before anything is sent. When it ends, the request goes out and the
     * 180-second wait begins, in that order.
     */
    private void setTimerCountdownCancel(final Button btn_cancel){
        countDownTimerCancel = new CountDownTimer(7000, 1000) {
            @Override
            public void onTick(long l) {
                // Shows one second less than remains. The first tick at about 7000 ms reads
                // "Cancel (6)", and the last, at about 1000 ms, reads "Cancel (0)".
                btn_cancel.setText("Cancel ("+(l-1000)/1000+")");
            }

            @Override
            public void onFinish() {
                btn_cancel.setText("Cancel (0)");
                btn_cancel.setVisibility(View.GONE);

                startKirimACP();
                setTimerCountdownWaitingConfirm();
            }
        }.start();
    }

    private void setTimerCountdownWaitingConfirm(){
        countDownTimerWaitingConfirm = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long l) {
                Log.e("timerWait", "("+l/1000+")");
            }

            @Override
            public void onFinish() {
                Log.e("timerWai", "Done");
                setDismissDialogWaiting();
                // Runs only if no matching ACCEPT cancelled this timer first. The accept path in
                // the receiver cancels it before dismissing the dialog.
                FungsiDialog.pesan_peringatanCancelableFalse(ctx.getString(R.string.pesan_peringatan_jika_tidak_ada_kurir), false, ctx.getString(R.string.judul_warning), ctx);
            }
        }.start();
    }

    /**
     * Posted once by startKirimACP and never re-posted, so each wait sends exactly one request. A
     * fresh 4-digit code is made per send, and the receiver only accepts replies that carry it.
     */
    private Runnable kirimACP = new Runnable() {
        @Override
        public void run() {

            if(tungguKonfirmasi){
                kodeAcak = FungsiUmum.angkaAcak(4);
                FungsiKirimACP.kirim_acp_ke_courier(cabangKurir, listTujuanEmail, kodeAcak, kodeNota, jarak, ongkir, subtotal, tax, serviceCharge, disc, total, namaOrigin);
            }
            else removeTimerKirimACP();
        }
    };

    /**
     * Loads the couriers, writes the destination to the order, and gathers the email list off the
     * main thread, then either opens the waiting dialog or warns in onPostExecute.
     */
    class GetKurirAvailableUpdateLatLongAlamatMasterSO extends AsyncTask<String,String,String>{
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Getting Courier...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Both lists are shared fields, cleared here so a repeat lookup does not add to the
            // couriers of the last one.
            listKurir.clear();
            listStaffStatusReject.clear();
            SQLEksekPembayaran ekskPem = new SQLEksekPembayaran(ctx);
            // Temp tables are dropped before and after use so a second run on the same connection
            // does not fail on existing names. A courier counts as free when none of the branch's
            // open orders with StatusDelivery=1 name them in DeliverBy. Latitude, longitude and
            // address are written only when at least one courier is free. Quotes in text values
            // are doubled before they go into the SQL.
            ResultSet rsStaffAvailable = ekskPem.EksekQuery(FungsiGetQuery.queryDalamBeginTransCommit("IF (SELECT OBJECT_ID('tempdb..#tempStaffAntar')) IS NOT NULL DROP TABLE #tempStaffAntar\n" +
                    " IF (SELECT OBJECT_ID('tempdb..#tempAvailableCourier')) IS NOT NULL DROP TABLE #tempAvailableCourier \n" +
                    " IF (SELECT OBJECT_ID('tempdb..#kategori')) IS NOT NULL DROP TABLE #kategori\n" +
                    " \n" +
                    " select * into #kategori from Kategori where cabang = '"+String.valueOf(cabangKurir).replace("'", "''")+"'\n " +
                    "\n" +
                    " DECLARE @Branch VARCHAR(5), @Cabang VARCHAR(8), @namaOrigin varchar(250), @alamatOrigin varchar(250)\n" +
                    "  SELECT @Branch=Branch, @Cabang=Cabang, @namaOrigin="+FungsiUmum.getNamaOriginColumn("")+", @alamatOrigin="+FungsiUmum.getAlamatOriginColumn("")+" FROM #kategori\n" +
                    " \n" +
                    " SELECT DeliverBy\n" +
                    " INTO #tempStaffAntar\n" +
                    " FROM MasterSO\n" +
                    " WHERE KodeNota LIKE @Cabang+'%'\n" +
                    " AND Keterangan NOT LIKE '%<BATAL>%'\n" +
                    " AND Keterangan NOT LIKE '%<CLOSE>%'\n" +
                    " AND StatusDelivery=1\n" +
                    " GROUP BY DeliverBy\n" +
                    " \n" +
                    " SELECT s.Kode, s.Nama, s.Jabatan, ISNULL(s.Email,'') Email, s.NamaAlias\n" +
                    " into #tempAvailableCourier FROM Staff s\n" +
                    " WHERE s.Kode LIKE @Branch+'%'\n" +
                    " AND s.Aktif = 1\n" +
                    " AND s.Jabatan='COURIER'\n" +
                    " AND NOT EXISTS(SELECT t.DeliverBy FROM #tempStaffAntar t WHERE t.DeliverBy=s.Kode)\n" +
                    " if (select count (*) from #tempAvailableCourier) > 0 \n "+
                    " begin \n " +
                    "  update masterso set latitude = '"+latitudeDestination+"', longitude = '"+longtitudeDestination+"', alamatkirim = "+ DatabaseUtils.sqlEscapeString(alamatKirim) +" where kodenota = '"+String.valueOf(kodeNota).replace("'", "''")+"' \n " +
                    " end \n" +
                    " select *,@namaOrigin,@alamatOrigin from #tempAvailableCourier \n" +
                    " IF (SELECT OBJECT_ID('tempdb..#tempStaffAntar')) IS NOT NULL DROP TABLE #tempStaffAntar\n" +
                    " IF (SELECT OBJECT_ID('tempdb..#tempAvailableCourier')) IS NOT NULL DROP TABLE #tempAvailableCourier \n" +
                    " IF (SELECT OBJECT_ID('tempdb..#kategori')) IS NOT NULL DROP TABLE #kategori\n"),0);
            try {
                // The result columns are Kode, Nama, Jabatan, Email, NamaAlias, then the two
                // origin values, so column 6 is the origin name. That name is the same on every
                // row.
                while (rsStaffAvailable.next()) {
                    namaOrigin = rsStaffAvailable.getString(6);
                    listKurir.add(new ListStaffKurir(rsStaffAvailable.getString(1), rsStaffAvailable.getString(2), rsStaffAvailable.getString(4), "", rsStaffAvailable.getString(5)));
                }
            }catch (Exception e){
                setListEmailTujuan();
                return e.getMessage();
            } finally {
                try{
                    rsStaffAvailable.close();
                }catch (Exception e){}
                ekskPem.closeConnectionAndResultSet();
            }
            setListEmailTujuan();
            return null;
        }

        private void setListEmailTujuan(){
            listTujuanEmail = "";
            for (ListStaffKurir kur: listKurir) listTujuanEmail = listTujuanEmail + (!listTujuanEmail.equals("")? "~#" : "") + kur.getEmail();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Decides only on whether any courier was found, so an empty branch and a failed query
            // both end in the same warning.
            if(listKurir.size()>0) showDialogLoading();
            else FungsiDialog.pesan_peringatanCancelableFalse(ctx.getString(R.string.pesan_peringatan_jika_tidak_ada_kurir), false, ctx.getString(R.string.judul_warning), ctx);
            progressDialog.dismiss();
        }
    }

    private void inisialisasiBroadcast() {
        try{
            broadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    // The reply in "isi" is split on '#'. Index 4 holds ACCEPT or a rejection,
                    // index 5 the courier's email, and the last field the request code. For
                    // example, a reply whose last field differs from kodeAcak cannot win, even
                    // while the dialog is open.
                    String data = arg1.getStringExtra("status");
                    Log.e("data ", String.valueOf(data));
                    if(data!=null&&data.equals("REQUESTDELIVERYFROMCOURIER")) {
                        String kodeReq = arg1.getStringExtra("isi");
                        List<String> list = Splitter.on("#").splitToList(kodeReq);
                        String kodeAcakCurrent = list.get(list.size()-1);
                        String emailReq = list.get(5);
                        if(list.get(4).equals("ACCEPT")){
                            // The winning reply must arrive while the dialog is still open and
                            // carry the current code. It then stops the runnable and the wait
                            // timer before dismissing, so the no-courier warning cannot follow an
                            // accept.
                            if(isDialogWaitingShowing() && kodeAcak.equals(kodeAcakCurrent)) {
                                acpAccepted = kodeReq;
                                emailAccept = list.get(5);
                                tungguKonfirmasi = false;
                                removeTimerKirimACP();
                                if(countDownTimerWaitingConfirm!=null) countDownTimerWaitingConfirm.cancel();
                                setDismissDialogWaiting();
                                inter.yesFeedback(list.get(7), list.get(5));
                            }
                            else if(acpAccepted.equals("")&&emailAccept.equals("")) {
                                FungsiUmum.showLog("acp kirim_acp_expired_ke_courier", acpAccepted+";"+kodeReq);
                                FungsiKirimACP.kirim_acp_expired_ke_courier(list.get(1), list.get(5), list.get(8));
                            }
                            else if(!emailAccept.equals(emailReq)){
                                FungsiUmum.showLog("acp kirim_acp_accpted_by_other_ke_courier", emailAccept+";"+emailReq);
                                FungsiKirimACP.kirim_acp_accpted_by_other_ke_courier(list.get(1), list.get(5), list.get(8));
                            }
                        }
                        else {
                            listStaffStatusReject.add(list.get(4));
                        }
                    }
                }
            };
            intentFilter = new IntentFilter(intentFilterDelivery);
        }catch (Exception e){}
    }

    private void regBroadcast(){
        try{
            // From API 33 (TIRAMISU), receivers registered at runtime must say whether they are
            // exported. This one is marked not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ctx.registerReceiver(broadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ctx.registerReceiver(broadcast, intentFilter);
            }
        }catch (Exception e){}
    }

    /**
     * Unregistering first keeps repeated dialogs from leaving several receivers handling the same
     * reply.
     */
    private void StartBroadcast(){
        unregBroadcast();
        inisialisasiBroadcast();
        regBroadcast();
    }

    private void unregBroadcast(){
        try{
            if(broadcast!=null)ctx.unregisterReceiver(broadcast);
        }catch (Exception e){}
    }

    private boolean isDialogWaitingShowing(){
        boolean isShowing = false;
        if(pDialog != null) isShowing = pDialog.isShowing();
        return isShowing;
    }

    /**
     * Does nothing if the dialog is already closed. Otherwise it also stops any pending send and
     * passes the activity's Handler to FungsiKirimACP.setHandlerTerimaACP.
     */
    void setDismissDialogWaiting() {
        if(pDialog != null){
            if(pDialog.isShowing()) {
                pDialog.dismiss();
                removeTimerKirimACP();
                FungsiKirimACP.setHandlerTerimaACP(inter.getHandlerActivity());
            }
        }
    }

    private void removeTimerKirimACP(){
        handlerKirimBalik.removeCallbacks(kirimACP);
    }

    /**
     * Clears any earlier post before setting the flag and posting again, so only one send is
     * queued.
     */
    private void startKirimACP(){
        removeTimerKirimACP();
        tungguKonfirmasi = true;
        handlerKirimBalik.post(kirimACP);
    }

    public interface InterfaceKirimKonfirmasiDelivery {
        void yesFeedback(String kode, String email);
        void noFeedback();
        Handler getHandlerActivity();
    }

    /**
     * Entry point: it stores every value the query and the request will need, then starts the
     * lookup on the thread pool so it does not wait behind other AsyncTasks.
     */
    public void getStaffCourir(double latitudeDestination, double longtitudeDestination, String alamatDestination, String kodeNota, String cabangKurir,
                               double jarak, double ongkir, double subtotal, double tax, double serviceCharge, double disc, double total){
        this.latitudeDestination = latitudeDestination;
        this.longtitudeDestination = longtitudeDestination;
        this.alamatKirim = alamatDestination;
        this.kodeNota = kodeNota;
        this.cabangKurir = cabangKurir;
        this.jarak = jarak;
        this.ongkir = ongkir;
        this.subtotal = subtotal;
        this.tax = tax;
        this.serviceCharge = serviceCharge;
        this.disc = disc;
        this.total = total;
        GetKurirAvailableUpdateLatLongAlamatMasterSO getKurir = new GetKurirAvailableUpdateLatLongAlamatMasterSO();
        getKurir.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
