/*
 * Runs the courier's side of a delivery order. A broadcast receiver takes status packets, and an
 * incoming request packet becomes an ItemRequestDeliveryCourier plus line items through two
 * chained database tasks, with each stage reported to the ConfirmDeliveryFromOCInterface callback.
 * Accepting a request sends a reply, shows a waiting dialog and starts a two-minute timer; the
 * wait ends on a confirm, reject or taken-by-other broadcast, or when the timer runs out and a
 * masterso lookup decides. Status changes write detailtracking and mastertracking rows.
 * prosesGetLastDelivery restores an open delivery, or else replays stored and login-time request
 * packets, before the receiver is registered.
 */
package gbs.rizki.fungsi;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Splitter;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.model.ItemDetailOrderCourier;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Every task here is an AsyncTask, and AsyncTask instances must be created and executed on the
 * main thread, so the public methods that start them are called from there.
 */
public class FungsiKurir {
    /**
     * Action string of the status broadcasts; a sender must use exactly this action for onReceive
     * to see its packet.
     */
    public static final String intentFilterCouirer = "acp.statusdelivery.kurir";
    private IntentFilter intentFilter = new IntentFilter(intentFilterCouirer);
    /**
     * Replaced by a new receiver on every inisialisasiBroadcast call, and stays null until the
     * first one.
     */
    private BroadcastReceiver broadcast;

    private Context ctx;
    /**
     * One dialog reused across every accept attempt; it is created lazily by
     * showDialogWaitingConfirmation.
     */
    private ProgressDialog progressDialogConfirmation;
    private ConfirmDeliveryFromOCInterface inter;
    /**
     * Holds the courier availability flag and the queue of incoming request packets that
     * GetLastDelivery replays.
     */
    private FungsiSharedPreferencesNotifikasiCourier fungsiSharedPreferencesNotifikasiCourier;

    /**
     * Armed by acceptRequestDelivery, and cancelled when any of the three reply broadcasts
     * arrives, so its onFinish lookup runs only when no reply came.
     */
    private CountDownTimer countDownTimerWaitingConfirmationFromOrigin;
    public static final String captionIsiACP = "#DeliveryOC#CONFIRM#";

    /**
     * Tracking codes written to detailtracking.status and mastertracking.LastStatus.
     * GetLastDelivery treats any LastStatus other than statusTrackingDelivered as a delivery still
     * in progress.
     */
    public static final String statusTrackingGoToOrigin = "01-GoToOrigin";
    public static final String statusTrackingPickUp = "02-PickUp";
    public static final String statusTrackingDeliverToDest = "03-DeliverToDestination";
    public static final String statusTrackingDelivered = "04-Delivered";

    private final int STATUS_DELIVERING_ATAU_DI_ORIGIN = 1;
    private final int STATUS_DELIVERED = 3;

    /**
     * 2 * 60 * 1000 = 120000 ms, passed as the timer's total duration.
     */
    private final int waktuWaitingConfirmation = 2*60 * 1000;//2 MENIT
    /**
     * Nota code of the request being waited on, or "" when no wait is active; the timer's onFinish
     * reads it when it fires.
     */
    private String kodeNotaWaiting = "";

    /**
     * Request packet passed in at construction. It is consumed at most once by GetLastDelivery,
     * and only when that task ends with no item and no queued packets.
     */
    private String isiPaketDariLogin;

    /**
     * Callbacks roughly in flow order: a request arrives, the origin confirms it or it is lost
     * (taken by another courier or expired), then pickup, delivering and delivered. Each one fires
     * on the main thread, from a task's onPostExecute, the receiver or a dialog's OK button.
     */
    public interface ConfirmDeliveryFromOCInterface {
        void receiveRequestDelivery(ItemRequestDeliveryCourier item, ArrayList<ItemDetailOrderCourier> listDetailOrder);
        void acceptedRequestDelivery(String noResi);
        void alreadyGotOtherDeliver();
        void timeOut();
        void pickUp();
        void delivering();
        void delivered();
    }

    /**
     * The constructor does not register the receiver. Listening starts only when a
     * GetListDetailOrder task or an item-less GetLastDelivery finishes, so the owner starts the
     * flow with prosesGetLastDelivery.
     */
    public FungsiKurir(Context ctx, ConfirmDeliveryFromOCInterface inter, String isiPaketDariLogin) {
        this.ctx = ctx;
        this.inter = inter;
        this.isiPaketDariLogin = isiPaketDariLogin;
        fungsiSharedPreferencesNotifikasiCourier = new FungsiSharedPreferencesNotifikasiCourier(ctx);
    }

    /**
     * Always called right after a new receiver object is assigned, so each registration uses the
     * current instance.
     */
    private void regBroadCast() {
        ctx.registerReceiver(broadcast, intentFilter);
    }

    /**
     * Public so the owner can stop listening on teardown; any exception from unregistering, for
     * example when nothing is registered yet, is swallowed.
     */
    public void unRegBroadCast() {
        try {
            ctx.unregisterReceiver(broadcast);
        } catch (Exception e) {
        }
    }


    /**
     * Unregistering first matters because this runs again at the end of every request chain and
     * every restore. Without it, earlier receivers would stay registered and handle each packet
     * more than once.
     */
    private void inisialisasiBroadcast() {
        unRegBroadCast();
        try {
            broadcast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The "status" extra selects the branch and the "isi" extra carries the
                    // '#'-separated packet; an intent without a status is ignored.
                    String statusData = intent.getStringExtra("status");
                    Log.e("data ", statusData + "");
                    if (statusData != null) {
                        String isiPaket = intent.getStringExtra("isi");
                        if (statusData.equals("REQUESTDELIVERYCOURIERFROMOC")) {
                            onReceiveOrder(isiPaket);
                            // The live packet has already been handled, so the stored queue is
                            // emptied to keep GetLastDelivery from replaying those packets later.
                            fungsiSharedPreferencesNotifikasiCourier.clearACPIncomingORder();
                        } else if (statusData.equals("CONFIRMEDDELIVERYCOURIERFROMOC")) {
                            // Each of the three reply branches ends the wait the same way: it
                            // dismisses the dialog, cancels the timer so its lookup never runs,
                            // and clears kodeNotaWaiting.
                            dismissDialogWaitingConfirmation();
                            removeCountDownTimerWaitingConfirmationFromOrigin();
                            kodeNotaWaiting = "";
                            // Splitter keeps empty fields, so positions count every '#'. In
                            // "a#b#c#d#e#f#g#h#i#R1", index 9 is "R1". A packet with fewer than
                            // ten fields throws IndexOutOfBoundsException here.
                            List<String> listIsiPaket = Splitter.on("#").splitToList(isiPaket);
                            onConfirmedOrder(listIsiPaket.get(9));
                        } else if (statusData.equals("REQUESTDELIVERYREJECTEDCOURIERFROMOC")) {
                            dismissDialogWaitingConfirmation();
                            removeCountDownTimerWaitingConfirmationFromOrigin();
                            kodeNotaWaiting = "";
                            // A rejection from the origin shows the same "expired" warning as a
                            // timer-decided timeout and ends in inter.timeOut once OK is pressed.
                            dialogTimeOut();
                        } else if (statusData.equals("REQUESTDELIVERYACCEPTBYOTHERCOURIERFROMOC")) {
                            dismissDialogWaitingConfirmation();
                            removeCountDownTimerWaitingConfirmationFromOrigin();
                            kodeNotaWaiting = "";
                            dialogPickUpByOther();
                        }
                    }
                }
            };
        } catch (Exception e) {
        }
        regBroadCast();
    }

    /**
     * Marks the courier unavailable before notifying the callback. The dismiss is repeated here
     * because this is also reached from GetDeliveryBy and from a restored GoToOrigin delivery.
     */
    private void onConfirmedOrder(String noResi) {
        fungsiSharedPreferencesNotifikasiCourier.setStatusAvailableCourier(false);
        dismissDialogWaitingConfirmation();
        inter.acceptedRequestDelivery(noResi);
    }

    /**
     * The amount fields (indices 9 to 15) go through Double.parseDouble before being formatted
     * with separators, so a non-numeric amount throws NumberFormatException before any task
     * starts. Distance and shipping cost set here are later overwritten from the KRM line in
     * GetListDetailOrder.
     */
    private void onReceiveOrder(String isiPaket) {
        List<String> listIsiPaket = Splitter.on("#").splitToList(isiPaket);
        new GetDetailOrder(
                listIsiPaket.get(8),//kodeNota
                listIsiPaket.get(6),//branch
                listIsiPaket.get(7),//namaCabang
                FungsiUmum.setSaparatorUang(Double.parseDouble(listIsiPaket.get(9))), //jarak
                FungsiUmum.setSaparatorUang(Double.parseDouble(listIsiPaket.get(10))), //ongkir
                listIsiPaket.get(5),//email
                listIsiPaket.get(16), //kodeacak
                FungsiUmum.setSaparatorUang(Double.parseDouble(listIsiPaket.get(11))), //subtotal
                FungsiUmum.setSaparatorUang(Double.parseDouble(listIsiPaket.get(12))), //tax
                FungsiUmum.setSaparatorUang(Double.parseDouble(listIsiPaket.get(13))), //serviceCharge
                FungsiUmum.setSaparatorUang(Double.parseDouble(listIsiPaket.get(14))), //disc
                FungsiUmum.setSaparatorUang(Double.parseDouble(listIsiPaket.get(15))) //total

        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * kodeNotaWaiting is set before the timer starts because onFinish reads it. The dialog and
     * timer are set up before the reply goes out, so a fast confirmation finds them ready to
     * dismiss and cancel.
     */
    public void acceptRequestDelivery(ItemRequestDeliveryCourier item) {
        kodeNotaWaiting = item.getKodeNota();
        showDialogWaitingConfirmation();
        setCountDownTimerWaitingConfirmationFromOrigin();
        FungsiKirimACP.kirim_acp_dari_courier_ke_OC(
                item.getKodeCabang(),
                item.getEmailOC(),
                item.getKodeAcak(),
                item.getKodeNota(),
                true
        );
    }

    /**
     * The three status changers share UpdateStatusDelivery and differ only in the tracking code;
     * the receipt number fills the task's kodenota field, which its SQL matches against noresi.
     */
    public void changeStatusToPickUp(String noResi) {
        new UpdateStatusDelivery(noResi, statusTrackingPickUp).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void changeStatusToDelivering(String noResi) {
        new UpdateStatusDelivery(noResi, statusTrackingDeliverToDest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void changeStatusToDelivered(String noResi) {
        new UpdateStatusDelivery(noResi, statusTrackingDelivered).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showDialogRequest() {
        FungsiDialog.dialogYESNOCustomPesanCancelableFalse("adaRequest", ctx, new InterfaceUmum.interfaceDialogYESNO() {
            @Override
            public void getAnswer(boolean YESNO) {
            }
        });
    }

    /**
     * Entry point after construction; a successful run ends by registering the status receiver,
     * through either branch of its onPostExecute.
     */
    public void prosesGetLastDelivery() {
        new GetLastDelivery().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Doubles each single quote so it is read as a literal quote inside the '...' SQL literal,
     * e.g. it's becomes it''s. Null stays null, which string concatenation then writes as the text
     * null.
     */
    private static String literalSql(String nilai) {
        return nilai == null ? null : nilai.replace("'", "''");
    }

    /**
     * Writes one tracking stage, then maps the stage to its callback. doInBackground returns null
     * on success or the error text, which onPostExecute checks first.
     */
    class UpdateStatusDelivery extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        boolean isSukses = false;
        String kodenota, status;

        public UpdateStatusDelivery(String kodenota, String status) {
            this.kodenota = kodenota;
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Updating data...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
//          insert into detailtracking kodenota, noresi, tgl, status, statusby
            String query = "  insert into detailtracking (kodenota, noresi, tgl, status, statusby) " +
                    " select top 1 kodenota, noresi, getdate(), '" + literalSql(status) + "', '" + literalSql(Login_Activity.kode_staff) + "' from detailtracking where noresi = '" + literalSql(kodenota) + "' " +
                    "  update mastertracking set LastStatus='" + literalSql(status) + "',LastStatusBy='" + literalSql(Login_Activity.kode_staff) + "' where noresi = '" + literalSql(kodenota) + "' ";


            SQLEksekPembayaran eks = new SQLEksekPembayaran(ctx);

            try {
                // The batch is wrapped by queryDalamBeginTransCommit. An error reported through
                // pesan_error and a thrown exception are both returned as the task's result text.
                eks.EksekQuery(FungsiGetQuery.queryDalamBeginTransCommit(query), 1);
                if (!eks.pesan_error().equals(""))
                    return eks.pesan_error();
            } catch (Exception e) {
                return e.getMessage();
            } finally {
                // The finally block closes the connection on every path, including the two early
                // returns above.
                eks.closeConnectionAndResultSet();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();

            // A failed update shows the message without a retry and fires no callback, so the UI
            // stays at its previous stage.
            if (s != null) {
                dialogError(s, false);
                return;
            }

            if (status.equals(statusTrackingPickUp)) {
                inter.pickUp();
            } else if (status.equals(statusTrackingDeliverToDest)) {
                inter.delivering();
            } else {
                setDeliveredStatus();
            }

            super.onPostExecute(s);
        }


    }

    /**
     * Frees the courier before the callback, so the flag is already true when the UI reacts to the
     * delivery.
     */
    private void setDeliveredStatus() {
        fungsiSharedPreferencesNotifikasiCourier.setStatusAvailableCourier(true);
        inter.delivered();
    }

    /**
     * Resets the availability flag to its default; GetLastDelivery does the same when it ends with
     * no open delivery.
     */
    public void setDefaultStatusAvailableCourier() {
        fungsiSharedPreferencesNotifikasiCourier.setDefaultStatusAvailableCourier();
    }

    /**
     * Non-static inner class carrying one delivery request. noResi, distance, shipping cost and
     * subtotal have setters because later queries fill or correct them; noResi stays "" unless
     * GetLastDelivery sets it.
     */
    public class ItemRequestDeliveryCourier {
        private String noResi = "";
        private LatLng latLngOrigin, latLngDestination;
        private String alamatOrigin, alamatDestination;
        private String jarak, ongkir;
        private String namaPelanggan, namaCabang, kodeNota, kodeCabang, emailOC, kodeAcak;
        private String subtotal, tax, serviceCharge, disc, total;
        private String ideKulinerWA, ideKulinerWACustomer;

        public ItemRequestDeliveryCourier(LatLng latLngOrigin, LatLng latLngDestination, String alamatOrigin, String alamatDestination, String jarak, String ongkir, String namaPelanggan, String namaCabang, String kodeNota, String kodeCabang, String emailOC, String kodeAcak
                , String subtotal, String tax, String serviceCharge, String disc, String total, String ideKulinerWA, String ideKulinerWACustomer
        ) {
            this.latLngOrigin = latLngOrigin;
            this.latLngDestination = latLngDestination;
            this.alamatOrigin = alamatOrigin;
            this.alamatDestination = alamatDestination;
            this.jarak = jarak;
            this.ongkir = ongkir;
            this.namaPelanggan = namaPelanggan;
            this.namaCabang = namaCabang;
            this.kodeNota = kodeNota;
            this.kodeCabang = kodeCabang;
            this.emailOC = emailOC;
            this.kodeAcak = kodeAcak;
            this.subtotal = subtotal;
            this.tax = tax;
            this.serviceCharge = serviceCharge;
            this.disc = disc;
            this.total = total;
            this.ideKulinerWA = ideKulinerWA;
            this.ideKulinerWACustomer = ideKulinerWACustomer;
        }

        public String getNoResi() {
            return noResi;
        }

        public void setNoResi(String noResi) {
            this.noResi = noResi;
        }

        public void setJarak(String jarak) {
            this.jarak = jarak;
        }

        public void setOngkir(String ongkir) {
            this.ongkir = ongkir;
        }

        public String getKodeAcak() {
            return kodeAcak;
        }

        public String getKodeNota() {
            return kodeNota;
        }

        public String getNamaCabang() {
            return namaCabang;
        }

        public LatLng getLatLngOrigin() {
            return latLngOrigin;
        }

        public LatLng getLatLngDestination() {
            return latLngDestination;
        }

        public String getAlamatOrigin() {
            return alamatOrigin;
        }

        public String getAlamatDestination() {
            return alamatDestination;
        }

        public String getJarak() {
            return jarak;
        }

        public String getOngkir() {
            return ongkir;
        }

        public String getNamaPelanggan() {
            return namaPelanggan;
        }

        public String getKodeCabang() {
            return kodeCabang;
        }

        public String getEmailOC() {
            return emailOC;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }

        public String getTax() {
            return tax;
        }

        public String getServiceCharge() {
            return serviceCharge;
        }

        public String getDisc() {
            return disc;
        }

        public String getTotal() {
            return total;
        }

        public String getIdeKulinerWA() {
            return ideKulinerWA;
        }

        public String getIdeKulinerWACustomer() {
            return ideKulinerWACustomer;
        }
    }

    /**
     * First stage of a new request: it takes the packet fields already formatted, reads
     * coordinates, addresses and names for the nota, builds the item, and hands it to
     * GetListDetailOrder.
     */
    class GetDetailOrder extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String kodenota, cabang, namaCabang, jarak, ongkir, emailOC, kodeAcak, branch, namaCabang2, alamatOrigin, alamatDestination, namaPelanggan, ideKulinerWA, ideKulinerWACustomer;
        LatLng latLngOrigin, latLngDestination;
        ItemRequestDeliveryCourier item;

        private String subtotal, tax, serviceCharge, disc, total;

        public GetDetailOrder(String kodenota, String cabang, String namaCabang, String jarak, String ongkir, String emailOC, String kodeAcak
                , String subtotal, String tax, String serviceCharge, String disc, String total
        ) {
            this.kodenota = kodenota;
            this.cabang = cabang;
            this.namaCabang = namaCabang;
            this.jarak = jarak;
            this.ongkir = ongkir;
            this.emailOC = emailOC;
            this.kodeAcak = kodeAcak;
            this.subtotal = subtotal;
            this.tax = tax;
            this.serviceCharge = serviceCharge;
            this.disc = disc;
            this.total = total;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Getting Order");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The select joins #kategori, so it depends on the text prepended from
            // getQueryKategori for this branch. Missing coordinates become 0, the branch row is
            // the one whose code prefixes the nota, and an empty NamaKirim falls back to the
            // customer's company.
            String query = FungsiGetQuery.getQueryKategori(literalSql(cabang)) +
                    " select isnull(k.Latitude,0),isnull(k.Longitude,0),isnull(m.Latitude,0), isnull(m.Longitude,0), alamatkirim, k.alamatHeader, CASE WHEN m.NamaKirim='' THEN p.perusahaan ELSE m.NamaKirim END Perusahaan,k.branch," +
                    " k.IdeKulinerWA, m.TelpKirim, k.CompanyHeader, m.Disc " +
                    " from masterso m, #kategori k, pelanggan p " +
                    " where m.kodenota = '" + literalSql(kodenota) + "' and m.kodenota like k.cabang+'%' and p.kode = m.cust";


            SQLEksekPembayaran eks = new SQLEksekPembayaran(ctx);
            ResultSet rsResult = eks.EksekQuery(query, 0);

            try {
                // Only the last returned row survives; with no rows, item stays null and the next
                // stage delivers nothing to the callback.
                while (rsResult.next()) {
                    latLngOrigin = new LatLng(rsResult.getDouble(1), rsResult.getDouble(2));
                    latLngDestination = new LatLng(rsResult.getDouble(3), rsResult.getDouble(4));
                    alamatOrigin = rsResult.getString(6);
                    alamatDestination = rsResult.getString(5);
                    namaPelanggan = rsResult.getString(7);

                    branch = rsResult.getString(8);
                    ideKulinerWA = rsResult.getString("IdeKulinerWA");
                    ideKulinerWACustomer = rsResult.getString("TelpKirim");
                    // The item's branch name comes from CompanyHeader and its discount from
                    // masterso.Disc, not from the packet values stored in namaCabang and disc.
                    namaCabang2 = rsResult.getString("CompanyHeader");
                    disc = rsResult.getString("Disc");
                    item = new ItemRequestDeliveryCourier(latLngOrigin, latLngDestination, alamatOrigin, alamatDestination, jarak, ongkir, namaPelanggan, namaCabang2, kodenota, cabang, emailOC, kodeAcak
                            , subtotal, tax, serviceCharge, disc, total, ideKulinerWA, ideKulinerWACustomer
                    );
                }

            } catch (Exception e) {
                return e.getMessage();
            } finally {
                try {
                    rsResult.close();
                } catch (Exception e) {
                }
                eks.closeConnectionAndResultSet();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // Chains with an empty status, so the next stage only registers the receiver and
            // delivers the item, skipping the restore branch.
            new GetListDetailOrder(kodenota, branch, item, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Final stage of both the new-request and the restore chains. It loads the order's line items,
     * then registers the receiver and passes the item and lines to the callback.
     */
    class GetListDetailOrder extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String kodeNota, branch, jarak = "", shippingCost = "", dpp = "", ppn = "", potongan = "", jasaPelayanan = "", totalBayar = "";
        ItemRequestDeliveryCourier item;
        ArrayList<ItemDetailOrderCourier> listDetailOrder = new ArrayList<>();

        String status;

        int maxCharJml = 0;
        String isiJml = "";

        public GetListDetailOrder(String kodeNota, String branch, ItemRequestDeliveryCourier item, String status) {
            this.kodeNota = kodeNota;
            this.branch = branch;
            this.item = item;
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Getting Data");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Stock lines use quantity times rasio and price minus line discount. For example, jml
            // 2, rasio 12, hrgsatuan 1000 and disc 500 give jml 24 and total 23500. Their satuan
            // column is '', so only non-stock lines can carry a unit such as KRM.
            String query = "select (jml*rasio) jml, b.keterangan nama, d.keterangan,((jml*rasio)*hrgsatuan)-disc total,'' satuan,'STOK' jenis,0 dpp,0 ppn,0 potongan,0 JasaPelayanan,0 totalbayar from detailSO d, barang b where kodenota = '" + literalSql(kodeNota) + "' and b.kode = d.brg\n" +
                    "UNION ALL\n" +
                    "select jml,j.jenispekerjaan nama, d.keterangan,(jml*hrgsatuan)-disc total, satuan,'NONSTOK' jenis,0 dpp,0 ppn,0 potongan,0 JasaPelayanan,0 totalbayar  from DetailSONonStok d, JenisPekerjaan j where kodenota = '" + literalSql(kodeNota) + "' and j.kode = d.jenispekerjaan and j.branch = '" + literalSql(branch) + "'";


            SQLEksekPembayaran eks = new SQLEksekPembayaran(ctx);
            ResultSet rsResult = eks.EksekQuery(query, 0);

            try {
                while (rsResult.next()) {
                    // the KRM row carries the delivery distance and shipping cost
                    if (rsResult.getString(5).equals("KRM")) {
                        jarak = FungsiUmum.setSaparatorUang(rsResult.getDouble(1));
                        shippingCost = FungsiUmum.setSaparatorUang(rsResult.getDouble(4));

                        item.setJarak(jarak);
                        item.setOngkir(shippingCost);
                    } else {
                        // Arguments are name, description, unit, quantity, line total and the
                        // STOK/NONSTOK kind, taken by column position from the union.
                        listDetailOrder.add(new ItemDetailOrderCourier(
                                rsResult.getString(2), rsResult.getString(3), rsResult.getString(5), rsResult.getDouble(1), rsResult.getDouble(4), rsResult.getString(6)
                        ));
                        isiJml = FungsiUmum.setSaparatorUang(rsResult.getDouble(1));
                        // Keeps the length of the longest formatted quantity seen among the line
                        // rows.
                        maxCharJml = maxCharJml < isiJml.length() ? isiJml.length() : maxCharJml;
                    }
                }
            } catch (Exception e) {
                return e.getMessage();
            }  finally {
                try {
                    rsResult.close();
                } catch (Exception e) {
                }
                eks.closeConnectionAndResultSet();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Registers before delivering the item, so a packet that arrives while the UI handles
            // receiveRequestDelivery is not missed.
            inisialisasiBroadcast();

            progressDialog.dismiss();
            if (item != null) {
                inter.receiveRequestDelivery(item, listDetailOrder);

                // A non-empty status comes only from GetLastDelivery, and it replays the stored
                // stage. GoToOrigin means the origin had already confirmed, so the stored receipt
                // number goes to onConfirmedOrder.
                if (!status.equals("")) {
                    fungsiSharedPreferencesNotifikasiCourier.setStatusAvailableCourier(false);

                    if (status.equals(statusTrackingGoToOrigin)) {
                        onConfirmedOrder(item.getNoResi());
                    } else if (status.equals(statusTrackingPickUp)) {
                        inter.pickUp();
                    } else if (status.equals(statusTrackingDeliverToDest)) {
                        inter.delivering();
                    } else if (status.equals(statusTrackingDelivered)) {
                        setDeliveredStatus();
                    }
                }
            }
        }
    }

    /**
     * cabang starts as the logged-in category code and is overwritten by the branch returned with
     * the delivery row.
     */
    class GetLastDelivery extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        LatLng latLngOrigin, latLngDestination;
        ItemRequestDeliveryCourier item;
        String cabang = Login_Activity.kodeKat, namaCabang, jarak, ongkir, emailOC, kodeAcak, namaPelanggan, status = "",
                alamatDestination, alamatOrigin, kodenota, branch = "",
                dpp, ppn, potongan, jasaPelayanan, totalBayar,
                ideKulinerWA, ideKulinerWACustomer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Getting Order");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The T-SQL batch picks one unfinished tracking row for this staff member and takes
            // the branch as the first eight characters of its nota, e.g. "ABCDEFGH-0001" gives
            // "ABCDEFGH". It then rebuilds #kategori for that branch. dpp has the KRM shipping
            // line subtracted, and when no row matches, the batch selects only the status text.
            String query = " declare @kodenota varchar(100) \n" +
                    " declare @lastStatus varchar(50) \n" +
                    " declare @Cabang varchar(10) \n" +
                    "  \n" +
                    " set @lastStatus = '' \n" +
                    " set @kodenota = '' \n" +
                    " select top 1 @kodenota=isnull(kodenota,''),@lastStatus=isnull(LastStatus,'') from MasterTracking where LastStatusBy = '" + literalSql(Login_Activity.kode_staff) + "' and LastStatus <> '" + statusTrackingDelivered + "' \n" +
                    " if @kodenota <> '' \n" +
                    " begin  \n" +
                    " set @cabang = left(@kodenota,8) " +
                    " if (select object_id('tempdb..#kategori')) is not null drop table #kategori " +
                    " SELECT * INTO #kategori FROM Kategori WHERE Cabang=@cabang  " +
                    "  select 'ada' status," +
                    "isnull(k.Latitude,0),isnull(k.Longitude,0),isnull(m.Latitude,0), isnull(m.Longitude,0), alamatkirim, " + FungsiUmum.getAlamatOriginColumn("k") + ", CASE WHEN m.NamaKirim='' THEN p.perusahaan ELSE m.NamaKirim END Perusahaan," +
                    "@lastStatus laststatus, @kodenota kodenota, k.branch, mj.dpp-(ISNULL((select top 1 (dns.jml*dns.hrgsatuan)-dns.disc from DetailJualNonStok dns where dns.kodenota = mj.kodenota and satuan = 'KRM'),0)) dpp," +
                    "mj.ppn,mj.potongan,mj.JasaPelayanan,mj.totalbayar," +
                    "isnull(m.noresi,'') nores,@cabang cabang," + FungsiUmum.getNamaOriginColumn("k") + " companyHeader, k.IdeKulinerWA, m.TelpKirim " +
                    "from masterso m, #kategori k, pelanggan p, masterjual mj " +
                    "where m.kodenota = @kodenota and p.kode = m.cust and mj.refno = m.kodenota and k.cabang = @cabang \n" +
                    " end \n else \n begin \n   select 'tidak ada' status \n end \n";


            SQLEksekPembayaran eks = new SQLEksekPembayaran(ctx);
            ResultSet rsResult = eks.EksekQuery(query, 0);


            try {
                // A reported execution error is returned before any rows are read, which leads to
                // the retrying error dialog.
                if (!eks.pesan_error().equals(""))
                    return eks.pesan_error();
                while (rsResult.next()) {
                    latLngOrigin = new LatLng(rsResult.getDouble(2), rsResult.getDouble(3));
                    latLngDestination = new LatLng(rsResult.getDouble(4), rsResult.getDouble(5));
                    alamatOrigin = rsResult.getString(7);
                    alamatDestination = rsResult.getString(6);
                    namaPelanggan = rsResult.getString(8);
                    status = rsResult.getString(9);
                    kodenota = rsResult.getString(10);
                    branch = rsResult.getString(11);
                    dpp = FungsiUmum.setSaparatorUang(rsResult.getDouble(12));
                    ppn = FungsiUmum.setSaparatorUang(rsResult.getDouble(13));
                    potongan = FungsiUmum.setSaparatorUang(rsResult.getDouble(14));
                    jasaPelayanan = FungsiUmum.setSaparatorUang(rsResult.getDouble(15));
                    totalBayar = FungsiUmum.setSaparatorUang(rsResult.getDouble(16));
                    cabang = rsResult.getString(18);
                    namaCabang = rsResult.getString(19);
                    ideKulinerWA = rsResult.getString("IdeKulinerWA");
                    ideKulinerWACustomer = rsResult.getString("TelpKirim");

                    // The sales amounts fill the item's subtotal, tax, service charge, discount
                    // and total slots in that order. Distance, shipping cost, email and kodeAcak
                    // are not filled by this query.
                    item = new ItemRequestDeliveryCourier(latLngOrigin, latLngDestination, alamatOrigin, alamatDestination, jarak, ongkir, namaPelanggan, namaCabang, kodenota, cabang, emailOC, kodeAcak,
                            dpp, ppn, jasaPelayanan, potongan, totalBayar,ideKulinerWA, ideKulinerWACustomer );
                    // Column 17 is masterso.noresi, or "" when it is null; the GoToOrigin restore
                    // path passes it to onConfirmedOrder.
                    item.setNoResi(rsResult.getString(17));
                }
            } catch (Exception e) {
                return e.getMessage();
            } finally {
                try {
                    rsResult.close();
                } catch (Exception e) {
                }
                eks.closeConnectionAndResultSet();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();
            if (s != null) {
                dialogError(s, true);
                return;
            }
            // With an item, the stored status is replayed through GetListDetailOrder. Without one,
            // availability is reset, waiting packets are replayed and the receiver is registered.
            if (item != null) {
                new GetListDetailOrder(kodenota, branch, item, status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                fungsiSharedPreferencesNotifikasiCourier.setDefaultStatusAvailableCourier();

                List<String> listIncomingOrders = fungsiSharedPreferencesNotifikasiCourier.getListACPIncomingOrders();
                if (listIncomingOrders.size() > 0) {
                    for (String isiOrder : listIncomingOrders) {
                        // Each queued packet starts its own GetDetailOrder chain, and each chain
                        // re-registers the receiver when it ends, which inisialisasiBroadcast
                        // allows for by unregistering first.
                        onReceiveOrder(isiOrder);
                    }
                    fungsiSharedPreferencesNotifikasiCourier.clearACPIncomingORder();
                } else if (!isiPaketDariLogin.equals("")) { //ada ketika fitur notif jalan waktu login
                    String isiPaket = isiPaketDariLogin;
                    // Cleared before use, so a later run of this task cannot replay the same login
                    // packet.
                    isiPaketDariLogin = "";
                    onReceiveOrder(isiPaket);
                }


                inisialisasiBroadcast();
            }
        }
    }

    /**
     * Non-cancelable warning; the callback fires only when OK is pressed.
     */
    private void dialogPickUpByOther() {
        FungsiDialog.pesan_peringatanCancelableFalseWithInterface("The order has been picked up by another courier", ctx.getResources().getString(R.string.judul_warning), ctx,
                new FungsiDialog.InterfacePesanPeringatan() {
                    @Override
                    public void clickOK() {
                        inter.alreadyGotOtherDeliver();
                    }
                });
    }

    private void dialogError(String pesan, final boolean ulangiGetLastDelivery) {
        FungsiDialog.pesan_peringatanCancelableFalseWithInterface(pesan, ctx.getResources().getString(R.string.judul_warning), ctx,
                new FungsiDialog.InterfacePesanPeringatan() {
                    @Override
                    public void clickOK() {
                        // The ongoing delivery is asked again; only its answer registers the receiver.
                        if (ulangiGetLastDelivery)
                            prosesGetLastDelivery();
                    }
                });
    }

    private void dialogTimeOut() {
        FungsiDialog.pesan_peringatanCancelableFalseWithInterface("The order has been expired", ctx.getResources().getString(R.string.judul_warning), ctx,
                new FungsiDialog.InterfacePesanPeringatan() {
                    @Override
                    public void clickOK() {
                        inter.timeOut();
                    }
                });
    }


    /**
     * The same dialog object is reused, and its style, message and cancelable flag are set again
     * on each show.
     */
    private void showDialogWaitingConfirmation() {
        if (progressDialogConfirmation == null) {
            progressDialogConfirmation = new ProgressDialog(ctx);
        }

        progressDialogConfirmation.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialogConfirmation.setMessage("Waiting for confirmation..");
        progressDialogConfirmation.setCancelable(false);
        progressDialogConfirmation.show();
    }

    /**
     * Checks both null and isShowing, so every reply path and the timer can call it whether or not
     * the dialog is up.
     */
    private void dismissDialogWaitingConfirmation() {
        if (progressDialogConfirmation != null && progressDialogConfirmation.isShowing()) {
            progressDialogConfirmation.dismiss();
        }
    }

    /**
     * Ticks every 1000 ms but onTick does nothing; after 120000 ms onFinish closes the dialog and
     * asks masterso who took the order.
     */
    private void setCountDownTimerWaitingConfirmationFromOrigin() {
        countDownTimerWaitingConfirmationFromOrigin = new CountDownTimer(waktuWaitingConfirmation, 1 * 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                dismissDialogWaitingConfirmation();
                // kodeNotaWaiting is read when the timer fires, not when it is armed.
                new GetDeliveryBy(kodeNotaWaiting).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        };
        countDownTimerWaitingConfirmationFromOrigin.start();
    }

    /**
     * A cancelled CountDownTimer does not call onFinish; the field keeps the old timer, so a later
     * cancel acts on that same object.
     */
    private void removeCountDownTimerWaitingConfirmationFromOrigin() {
        if(countDownTimerWaitingConfirmationFromOrigin != null){
            countDownTimerWaitingConfirmationFromOrigin.cancel();
        }
    }

    /**
     * Settles a wait that got no reply by reading deliverby and noresi for the nota from masterso.
     */
    class GetDeliveryBy extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String deliverBy = "";
        String kodenota, noResi = "";

        public GetDeliveryBy(String kodenota) {
            this.kodenota = kodenota;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Getting data...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // isnull turns null columns into "", so the equalsIgnoreCase checks below never see
            // null from a returned row.
            String query = " select isnull(deliverby,''),isnull(noresi,'') from masterso where kodenota ='" + literalSql(kodenota) + "' ";
            SQLEksekPembayaran eks = new SQLEksekPembayaran(ctx);
            ResultSet rsHasil = null;

            try {
                rsHasil = eks.EksekQuery(FungsiGetQuery.queryDalamBeginTransCommit(query), 0);
                while (rsHasil.next()) {
                    deliverBy = rsHasil.getString(1);
                    noResi = rsHasil.getString(2);
                }
            } catch (Exception e) {
                return e.getMessage();
            }  finally {
                try {
                    rsHasil.close();
                } catch (Exception e) {
                }
                eks.closeConnectionAndResultSet();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // The wait is over whatever the outcome, so the nota is cleared before branching.
            kodeNotaWaiting = "";

            // Three outcomes. A deliverby equal to this staff code, ignoring case, counts as
            // confirmed with the read receipt number. "BC" gives the expiry warning. Any other
            // value, including "" when no row was read, gives the taken-by-another warning.
            if (deliverBy.equalsIgnoreCase(Login_Activity.kode_staff)) {
                onConfirmedOrder(noResi);
            } else if (deliverBy.equalsIgnoreCase("BC")) {
                dialogTimeOut();
            } else {
                dialogPickUpByOther();
            }

            super.onPostExecute(s);
        }
    }

}
