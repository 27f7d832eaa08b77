/*
 * Uploads closed or cancelled MasterSO rows that still have IsOffline = 0 in the local SQLite
 * database to a remote SQL server, with their linked DetailSO, DetailSONonStok, MasterJual,
 * DetailJual, DetailJualNonStok, MasterPiutang, DetailPiutang and DetailPiutangLain rows, and then
 * flags the uploaded rows locally. The constructor counts the pending notes, and onPreExecute
 * opens a progress dialog or a notification. doInBackground walks each note and its linked rows
 * and appends one guarded INSERT per row to a growing SQL script. Every thirty notes, and once
 * more at the end, executeAndUpdate sends the script in one transaction, reads back which codes
 * exist on the server and flags those rows. onPostExecute reports the outcome and may schedule the
 * next automatic run.
 */
package gbs.rizki.fungsi;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.MenuOmega;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.service.ProcessTimerReceiver;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Parameters are unused Strings, progress values are (done, total) string pairs, and the result is
 * the comma-joined error text, empty when nothing failed. An AsyncTask instance can be executed
 * only once, so a retry always builds a fresh task.
 */
public class OfflineDataSyncTask extends AsyncTask<String, String, String> {
    /**
     * Used for dialogs, notifications, resources, the alarm and the retry task; when isNotif is
     * false it builds ProgressDialog and AlertDialog windows, so it has to be able to host
     * dialogs.
     */
    private Context context;
    /**
     * Created only in dialog mode by onPreExecute and null in notification mode, which is why
     * every use sits behind a !isNotif check.
     */
    private ProgressDialog progressDialog;
    /**
     * Optional callback; onPostExecute calls prosesSukses on it inside the scheduling block, and
     * the retry path passes null.
     */
    InterfaceUmum.interfaceUpdateIsCustCome inter;
    NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    Intent intent;
    PendingIntent pendingIntent;
    AlarmManager processTimer;
    /**
     * syncSukses sums the counts returned by executeAndUpdate, which are notes confirmed on the
     * server and flagged locally; syncProgress counts notes walked so far and feeds the progress
     * display.
     */
    int syncSukses = 0, syncProgress = 0;
    /**
     * Collects every failure text: exception messages, the offline message, server errors and the
     * list of codes the server did not confirm. It is created in onPreExecute, so it exists before
     * doInBackground adds to it.
     */
    private ArrayList<String> errMessage;
    /**
     * total holds the pending count as text from the constructor's COUNT query; it is both the
     * progress maximum and the figure compared with syncSukses to decide success. listKodenota is
     * a comma-separated list of quoted KodeNota values for the current batch only, filled by
     * setListKodenota and cleared by executeAndUpdate.
     */
    String total = "0", listKodenota="";
    SQLEksekPembayaran se;
    DatabaseHelper databaseHelper;
    SQLiteDatabase sqLiteDatabase;
    /**
     * When true, progress goes to notification id 1 instead of a dialog, failures show no dialog,
     * and only notes created more than five minutes ago are taken.
     */
    boolean isNotif=false;
    int repeatTime=2*60;
    /**
     * jmlData is reset in the constructor and raised by one for each note passed to
     * setListKodenota.
     */
    private int maxUlangProses = 3, jmlData=0;


    /**
     * Does its setup on the calling thread: builds the helpers, opens the writable database, calls
     * Login_Activity.cancelAlarmManagerAutoSyncOffline before counting, and counts the pending
     * notes so total is known before execution starts. The COUNT uses the same filter as the row
     * query in doInBackground, so total and the number of rows walked agree as long as the local
     * data does not change in between.
     */
    public OfflineDataSyncTask(Context con, boolean isNotifikasi, InterfaceUmum.interfaceUpdateIsCustCome interfaceMetode) {
        context = con;
        se = new SQLEksekPembayaran(con);
        databaseHelper = new DatabaseHelper(context);
        // This one writable handle is shared by the count, the upload walk and the flagging in
        // executeAndUpdate.
        sqLiteDatabase = databaseHelper.getWritableDatabase();
        isNotif = isNotifikasi;
        inter = interfaceMetode;
        jmlData = 0;

        //matikan dulu alarmmanager auto sink offline
        Login_Activity.cancelAlarmManagerAutoSyncOffline(con);

        // Pending means Batal or Closed equal to '1' with IsOffline still 0; in notification mode
        // the extra Createdate bound from getdateOffline(-5) skips notes created in the last five
        // minutes. The bound is a "yyyy-MM-dd HH:mm:ss" string, so the comparison is textual and
        // depends on Createdate using the same layout.
        Cursor cursorCount = sqLiteDatabase.rawQuery("SELECT COUNT(*) FROM MasterSO WHERE (Batal = '1' OR Closed = '1') AND IsOffline = 0 " + (isNotifikasi?" AND Createdate < '"+getdateOffline(-5)+"'":"")+" order by createdate asc", null);
        // A COUNT(*) query yields exactly one row, so the loop reads it once and total ends up as
        // that number in text form, for example "42".
        while (cursorCount.moveToNext())
            total = cursorCount.getString(0);
        cursorCount.close();

        mNotificationManager =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        // Integer.valueOf(total) sets the progress maximum, so total must stay a plain decimal
        // string; in notification mode onPreExecute replaces this builder with its own.
        builder = new NotificationCompat.Builder(context)
                .setAutoCancel(false)
                .setProgress(Integer.valueOf(total), 0, false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shared flag raised on the UI thread before the work starts and lowered at the end of
        // onPostExecute on both the success and the failure path.
        Setting_variabel_OC.isSync= true;
        // Dialog mode shows a progress dialog the user cannot cancel; notification mode posts
        // notification id 1, which onProgressUpdate and onPostExecute later overwrite.
        if(!isNotif) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Synchronize...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }else{
            builder = new NotificationCompat.Builder(context)
                    .setContentText("Preparing to synchronize")
                    .setContentTitle("Synchronizing")
                    .setSmallIcon(R.drawable.ic_stat_sync);
            // Every update in this class posts with id 1, so one notification entry is replaced
            // rather than new ones being stacked.
            mNotificationManager.notify(1, builder.build());
        }
        // Created here, before doInBackground runs, so both the background loop and
        // executeAndUpdate can add to it.
        errMessage = new ArrayList<>();
    }

    /**
     * Receives the (done, total) pair published by doInBackground; values[1] is parsed as the
     * progress maximum and values[0] as the current value, so both must be integer strings.
     */
    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        if(!isNotif) {
            // In dialog mode only the message changes, for example "Synchronize (30/65)".
            progressDialog.setMessage("Synchronize ("+values[0]+"/"+values[1]+")");
        }else{
            builder.setContentText("Synchronize ("+values[0]+"/"+values[1]+")")
                    .setProgress(Integer.valueOf(values[1]), Integer.valueOf(values[0]), false);
            mNotificationManager.notify(1, builder.build());
        }
    }

    /**
     * Builds and sends the SQL in batches on the worker thread and returns the joined error text.
     * Without a connection nothing is read and the only error is the offline message. An exception
     * stops the walk where it happens and adds its message; batches already committed stay on the
     * server, while notes appended to query but not yet sent are not sent in this run.
     */
    @Override
    protected String doInBackground(String... args) {
        // The connection check comes first, so with no network no local cursor is opened and no
        // SQL is built.
        boolean isConnected = new SQLEksek(context).isConnectingToInternet();
        if(isConnected) {
            // Cleared so the IN list sent to the server holds only codes from this run.
            listKodenota = "";
            String query = "";
            try {
                // With zero pending notes the block is skipped, the result is empty, and
                // onPostExecute takes the success branch with nothing to report.
                if(!total.equals("0")){
                    // Publishes 0 of total so the display shows the count before the first batch
                    // is sent.
                    publishProgress(String.valueOf(syncProgress), total);
                    // Counts the notes appended since the last send, from 0 up to 29.
                    int batch = 0;
                    Cursor cursorSO, cursorJual, cursorDetail, cursorDetailNon, cursorPiutang, cursorDetailPiutang, cursorDetailPiutangLain;

                    // Same filter as the constructor's COUNT, ordered by creation time so older
                    // notes go into earlier batches.
                    cursorSO = sqLiteDatabase.rawQuery("SELECT * FROM MasterSO WHERE (Batal = '1' OR Closed = '1') AND IsOffline = 0 "+(isNotif?" AND Createdate < '"+getdateOffline(-5)+"'":"")+ " order by createdate asc", null);
                    if(cursorSO.getCount()!=0) {
                        // One pass per MasterSO note; all of its linked rows are appended to query
                        // before the batch check at the end of the pass.
                        while (cursorSO.moveToNext()) {
                            Log.e("masterSOCursor", cursorSO.getString(0));

                            // Each note first puts its code into the temporary #MasterSODariLokal
                            // table outside any guard, so a note already on the server is still
                            // listed and can come back with STATUS '1'. The row itself is inserted
                            // only when its KodeNota is absent, so resending a batch does not
                            // duplicate rows. Values pair with the column list by position, and
                            // each cursor index is a column position in the local SELECT *, so
                            // adding or reordering local columns shifts these indexes. Total,
                            // xDisc and PPn go as '0'; an empty Operator or CreateBy gets a fixed
                            // placeholder text.
                            query = query + " insert into #MasterSODariLokal values ('"+sqlText(cursorSO.getString(0))+"') "+
                                    " IF NOT EXISTS(SELECT KodeNota FROM MasterSO WHERE KodeNota = '"+sqlText(cursorSO.getString(0))+"') BEGIN "+ //SO
                                    " Insert into MasterSO (KodeNota, Tgl, Cust, ShipTo, SellTo, Sales, " +
                                    "LamaKredit, MataUang, DeliveryDate, Total, xDisc, Potongan, PPn, HrgSatuanIncludePPn, " +
                                    "Keterangan, Dibatalkan, Operator, TglEntry, CreateBy, CreateDate, PPNPersenManual, StatusCetak, UangKembalian, " +
                                    "JamMulai, Kurs, JamAkhir, NoRentObject, Jml, GabungRentObject, JasaPelayanan, " +
                                    "Voucher, NoVoucher, StatusRentObject, Keterangan1, AsalCust, KodeAcak, " +
                                    "Closed, Batal, NoRefDraftSo, StatusDelivery, DeliverBy, CustSatisfy, TotalPointDebet, " +
                                    "NamaKirim, AlamatKirim, TelpKirim, KeteranganOrder, " +
                                    "PointKredit, PointDebet, KursPoint, " +
                                    "IsBooking, IsCustCome, NoResi, CustName, NoTelpIk, EmailIk) " +
                                    "values (" +
                                    "'" + sqlText(cursorSO.getString(0)) + "', " +
                                    "'" + sqlText(cursorSO.getString(1)) + "', " +
                                    "'" + sqlText(cursorSO.getString(2)) + "', " +
                                    "'" + sqlText(cursorSO.getString(3)) + "', " +
                                    "'" + sqlText(cursorSO.getString(4)) + "', " +
                                    "'" + sqlText(cursorSO.getString(5)) + "', " +
                                    "'" + sqlText(cursorSO.getString(6)) + "', " +
                                    "'" + sqlText(cursorSO.getString(7)) + "', " +
                                    "'" + sqlText(cursorSO.getString(8)) + "', " +
                                    "'" + 0 + "', " +
                                    "'" + 0 + "', " +
                                    "'" + cursorSO.getInt(11) + "', " +
                                    "'" + 0 + "', " +
                                    "'" + cursorSO.getInt(15) + "', " +
                                    "'" + sqlText(cursorSO.getString(16)) + "', " +
                                    "'" + cursorSO.getInt(17) + "', " +
                                    "'"+ sqlText(cursorSO.getString(20).equals("")?"99/99/SA":cursorSO.getString(20)) + "', " +
                                    "'" + sqlText(cursorSO.getString(21)) + "', " +
                                    "'"+ sqlText(cursorSO.getString(22).equals("")?"99/99/SA":cursorSO.getString(22)) + "', " +
                                    "'" + sqlText(cursorSO.getString(23)) + "', " +
                                    "'" + cursorSO.getInt(24) + "', " +
                                    "'" + cursorSO.getInt(25) + "', " +
                                    "'" + cursorSO.getInt(26) + "', " +
                                    "'" + sqlText(cursorSO.getString(61)) + "', " +
                                    "'" + cursorSO.getInt(62) + "', " +
                                    "'" + sqlText(cursorSO.getString(63)) + "', " +
                                    "'" + sqlText(cursorSO.getString(64)) + "', " +
                                    "" + cursorSO.getDouble(65) + ", " +
                                    "'" + sqlText(cursorSO.getString(66)) + "', " +

                                    "'" + 0 + "', " +
                                    "'" + cursorSO.getInt(68) + "', " +
                                    "'" + sqlText(cursorSO.getString(69)) + "', " +
                                    "'" + cursorSO.getInt(70) + "', " +
                                    "'" + FungsiUmum.cekInputQueryString(cursorSO.getString(71)) + "', " +
                                    "'" + cursorSO.getInt(72) + "', " +
                                    "'" + sqlText(cursorSO.getString(75)) + "', " +
                                    "'" + cursorSO.getInt(77) + "', " +
                                    "'" + cursorSO.getInt(78) + "', " +
                                    "'" + sqlText(cursorSO.getString(79)) + "', " +
                                    "'" + cursorSO.getInt(81) + "', " +
                                    "'" + sqlText(cursorSO.getString(82)) + "', " +
                                    "'" + cursorSO.getInt(83) + "', " +
                                    "'" + cursorSO.getInt(85) + "', " +
                                    "'" + sqlText(cursorSO.getString(86)) + "', " +
                                    "'" + sqlText(cursorSO.getString(87)) + "', " +
                                    "'" + sqlText(cursorSO.getString(88)) + "', " +
                                    "'" + FungsiUmum.cekInputQueryString(cursorSO.getString(89)) + "', " +
                                    "'" + cursorSO.getInt(90) + "', " +
                                    "'" + cursorSO.getInt(91) + "', " +
                                    "'" + cursorSO.getInt(92) + "', " +
                                    "'" + cursorSO.getInt(95) + "', " +
                                    "'" + cursorSO.getInt(96) + "', " +
                                    "'" + sqlText(cursorSO.getString(97)) + "', " +
                                    "'" + sqlText(cursorSO.getString(98)) + "', " +
                                    "'" + sqlText(cursorSO.getString(99)) + "', " +
                                    "'" + sqlText(cursorSO.getString(100)) + "') " +
                                    " END ";

                            // DetailSO rows of this note that are still unsent; the existence
                            // check keys on KodeNota plus the NoItem read from column 22.
                            cursorDetail = sqLiteDatabase.rawQuery("SELECT * FROM DetailSO WHERE KodeNota = '"+cursorSO.getString(0)+"' AND IsOffline = 0", null);
                            while (cursorDetail.moveToNext()) {
                                Log.e("DetailSO", cursorDetail.getString(0));

                                // Most numeric columns are read with getInt, which drops any
                                // fractional part, and sent as quoted text; Jml is read with
                                // getDouble and sent unquoted, keeping its fraction.
                                query = query+ "IF NOT EXISTS(SELECT KodeNota, NoItem FROM DetailSO WHERE KodeNota = '"+sqlText(cursorDetail.getString(0))+"' AND NoItem = '"+sqlText(cursorDetail.getString(22))+"') BEGIN "+
                                        " Insert into DetailSO (KodeNota, Brg, Gudang, Keterangan, Jml, Rasio, JmlBonus, RasioBonus, HrgSatuan " +
                                        ", DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, JmlServed, RasioServed, JmlBonusServed, RasioBonusServed " +
                                        ", NoDo, Terpenuhi, NoItem, Paket, JmlPaket, TerpenuhiBonus, Status, Notifications, ServiceChargeNol, " +
                                        "PPNNol, WaktuPesan, StatusCetak, Point, ParentStok, ParentNoItem, OperatorPesan, LastJml, LastJmlBonus, " +
                                        "KetDisc2, KetDisc3, KodeTukar) " +
                                        "Values (" +
                                        "'"+sqlText(cursorDetail.getString(0))+"', " +
                                        "'"+sqlText(cursorDetail.getString(1))+"', " +
                                        "'"+sqlText(cursorDetail.getString(2))+"', " +
                                        "'"+FungsiUmum.cekInputQueryString(cursorDetail.getString(3))+"', " +
                                        ""+cursorDetail.getDouble(4)+", " +
                                        "'"+cursorDetail.getInt(5)+"', " +
                                        "'"+cursorDetail.getInt(6)+"', " +
                                        "'"+cursorDetail.getInt(7)+"', " +
                                        "'"+cursorDetail.getInt(8)+"'," +
                                        "'"+cursorDetail.getInt(10)+"', " +
                                        "'"+cursorDetail.getInt(11)+"', " +
                                        "'"+cursorDetail.getInt(12)+"', " +
                                        "'"+cursorDetail.getInt(13)+"', " +
                                        "'"+cursorDetail.getInt(14)+"', " +
                                        "'"+cursorDetail.getInt(15)+"', " +
                                        "'"+cursorDetail.getInt(16)+"', " +
                                        "'"+cursorDetail.getInt(17)+"', " + //RasioServed
                                        "'"+cursorDetail.getInt(18)+"', " +
                                        "'"+cursorDetail.getInt(19)+"', " +

                                        "'"+sqlText(cursorDetail.getString(20))+"', " +  //NoDo
                                        "'"+cursorDetail.getInt(21)+"', " +
                                        "'"+cursorDetail.getInt(22)+"', " +
                                        "'"+sqlText(cursorDetail.getString(23))+"', " + //Paket
                                        "'"+cursorDetail.getInt(24)+"', " +
                                        "'"+cursorDetail.getInt(26)+"', " +
                                        "'"+sqlText(cursorDetail.getString(28))+"', " +
                                        "'"+sqlText(cursorDetail.getString(29))+"', " +
                                        "'"+cursorDetail.getInt(30)+"', " +
                                        "'"+cursorDetail.getInt(31)+"', " +

                                        "'"+sqlText(cursorDetail.getString(32))+"', " +  //WaktuPesan
                                        "'"+cursorDetail.getInt(33)+"', " +
                                        "'"+sqlText(cursorDetail.getString(34))+"', " + //Point
                                        "'"+cursorDetail.getInt(35)+"', " +
                                        "'"+cursorDetail.getInt(36)+"', " +
                                        "'"+sqlText(cursorDetail.getString(37))+"', " +
                                        "'"+cursorDetail.getInt(38)+"', " +
                                        "'"+cursorDetail.getInt(39)+"', " +
                                        "'"+sqlText(cursorDetail.getString(40))+"', " +
                                        "'"+sqlText(cursorDetail.getString(41))+"', "+
                                        "'"+sqlText(cursorDetail.getString(42))+"') "+
                                        " END ";
                            }
                            // Each cursor is closed before its variable is reused for the next
                            // query.
                            cursorDetail.close();

                            //DetailSO NonStok
                            cursorDetailNon = sqLiteDatabase.rawQuery("SELECT * FROM DetailSONonStok WHERE KodeNota = '"+cursorSO.getString(0)+"' AND IsOffline = 0", null);
                            // DetailSONonStok rows follow the same guarded pattern as DetailSO,
                            // keyed on KodeNota and the NoItem in column 1.
                            while (cursorDetailNon.moveToNext()) {
                                query = query+ "IF NOT EXISTS(SELECT KodeNota, NoItem FROM DetailSONonStok WHERE KodeNota = '"+sqlText(cursorDetailNon.getString(0))+"' AND NoItem = '"+sqlText(cursorDetailNon.getString(1))+"') BEGIN "+
                                        " Insert into DetailSONonStok (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan," +
                                        " HrgSatuan, Disc1, " +
                                        "NoCostCenter, NoDo, Terpenuhi, Paket, JmlPaket, JenisPekerjaan, Status, " +
                                        "ServiceChargeNol, PPNNol, WaktuPesan, StatusCetak, Point, ParentStok, ParentNoItem," +
                                        "OperatorPesan, DiscValuePre, Disc2, Disc3, Disc4, DiscValuePost, LastJml, KetDisc2, KetDisc3, KodeTukar) Values " +
                                        "('"+sqlText(cursorDetailNon.getString(0))+"', " +
                                        "'"+sqlText(cursorDetailNon.getString(1))+"', " +
                                        "'"+sqlText(cursorDetailNon.getString(2))+"', " +
                                        "'"+FungsiUmum.cekInputQueryString(cursorDetailNon.getString(3))+"', " +
                                        ""+cursorDetailNon.getDouble(4)+", " +
                                        "'"+sqlText(cursorDetailNon.getString(5))+"', " +
                                        "'"+cursorDetailNon.getInt(6)+"', " +
                                        "'"+cursorDetailNon.getInt(7)+"', " +
                                        "'"+sqlText(cursorDetailNon.getString(8))+"', " +
                                        "'"+sqlText(cursorDetailNon.getString(9))+"', " +

                                        "'"+cursorDetailNon.getInt(10)+"', " +
                                        "'"+sqlText(cursorDetailNon.getString(11))+"', " +//paket
                                        "'"+cursorDetailNon.getInt(12)+"', " + //jmlpaket
                                        "'"+sqlText(cursorDetailNon.getString(13))+"', " +
                                        "'"+sqlText(cursorDetailNon.getString(14))+"', " + //Status

                                        "'"+cursorDetailNon.getInt(15)+"', " +
                                        "'"+cursorDetailNon.getInt(16)+"', " + //PPNNol
                                        "'"+sqlText(cursorDetailNon.getString(17))+"', " + //WaktuPesan
                                        "'"+cursorDetailNon.getInt(18)+"', " + //StatusCetak
                                        "'"+cursorDetailNon.getInt(19)+"', " +

                                        "'"+cursorDetailNon.getInt(20)+"', " + //ParentStok
                                        "'"+cursorDetailNon.getInt(21)+"', " + //ParentNoItem
                                        "'"+sqlText(cursorDetailNon.getString(22))+"', " +

                                        "'"+cursorDetailNon.getInt(23)+"', " +
                                        "'"+cursorDetailNon.getInt(24)+"', " +
                                        "'"+cursorDetailNon.getInt(25)+"', " +
                                        "'"+cursorDetailNon.getInt(26)+"', " +
                                        "'"+cursorDetailNon.getInt(27)+"', " +
                                        "'"+cursorDetailNon.getInt(28)+"', " +
                                        "'"+sqlText(cursorDetailNon.getString(30))+"', " +
                                        "'"+sqlText(cursorDetailNon.getString(31))+"', " +
                                        "'"+sqlText(cursorDetailNon.getString(32))+"') " +
                                        " END ";
                            }
                            // Closed before cursorDetailNon is reassigned for DetailJualNonStok
                            // further down.
                            cursorDetailNon.close();

                            //MasterJual
                            cursorJual = sqLiteDatabase.rawQuery("SELECT * FROM MasterJual WHERE RefNo = '"+cursorSO.getString(0)+"' AND IsOffline = 0", null);
                            // MasterJual rows are found through RefNo matching the MasterSO
                            // KodeNota; a note with no such row adds nothing beyond this point.
                            while (cursorJual.moveToNext()) {
                                // Guarded on the MasterJual row's own KodeNota; as with MasterSO,
                                // an empty Operator or CreateBy gets the placeholder, and Total,
                                // xDisc and PPN are sent as zero.
                                query = query+ "IF NOT EXISTS(SELECT KodeNota FROM MasterJual WHERE KodeNota = '"+sqlText(cursorJual.getString(0))+"') BEGIN "+
                                        " Insert into MasterJual (KodeNota, Tgl, Cust, ShipTo, SellTo, Sales, " +
                                        "LamaKredit, Total, xDisc, Potongan, PPN, RefSource, RefNo, MataUang " +
                                        ",Kurs, Keterangan, HrgSatuanIncludePPn, PointRecieved, PointKredit, KursPoint, StatusCetak," +
                                        " StatusCetakPL, StatusCetakFP, StatusKirim, Retur, StatusTT, Operator, " +
                                        "TglEntry,CreateBy, CreateDate, " +
                                        "PPNPersenManual, KartuKreditExpiredDate, JamMulai, JamAkhir, NoRentObject, jml, " +
                                        "JasaPelayanan, BiayaPenjualan, Voucher, NoVoucher, Keterangan1, TotalPointDebet, " +
                                        "PointDebet, StatusCetakSJ, CustName, NoTelpIK, EmailIK) values (" +
                                        "'" + sqlText(cursorJual.getString(0)) + "', " +
                                        "'" + sqlText(cursorJual.getString(1)) + "'," +
                                        "'" + sqlText(cursorJual.getString(2)) + "'," +
                                        "'" + sqlText(cursorJual.getString(3)) + "'," +
                                        "'" + sqlText(cursorJual.getString(4)) + "'," + //sellTo
                                        "'" + sqlText(cursorJual.getString(5)) + "', " + //sales
                                        "'" + cursorJual.getInt(6) + "'," + //lama kredit
                                        "'" + 0 + "'," + //total
                                        "'" + 0 + "'," + //xDisc
                                        "'" + cursorJual.getInt(9) + "'," +
                                        "'" + 0 + "', " +
                                        "'" + sqlText(cursorJual.getString(14)) + "'," +    //refSource
                                        "'" + sqlText(cursorJual.getString(15)) + "'," +    //refno
                                        "'" + sqlText(cursorJual.getString(19)) + "'," +
                                        "'" + cursorJual.getInt(20) + "'," +
                                        "'" + FungsiUmum.cekInputQueryString(cursorJual.getString(21)) + "'," +
                                        "'" + cursorJual.getInt(24) + "'," +
                                        "'" + cursorJual.getInt(25) + "'," +
                                        "'" + cursorJual.getInt(26) + "' , " + //pointkredit
                                        "'" + cursorJual.getInt(27) + "'," +
                                        "'" + cursorJual.getInt(30) + "'," +
                                        "'" + cursorJual.getInt(31) + "'," +
                                        "'" + cursorJual.getInt(32) + "'," +
                                        "'" + cursorJual.getInt(33) + "'," +
                                        "'" + cursorJual.getInt(34) + "'," +
                                        "'" + cursorJual.getInt(37) + "'," +
                                        "'"+sqlText(cursorJual.getString(38).equals("")?"99/99/SA":cursorJual.getString(38))+"', " +
                                        "'" + sqlText(cursorJual.getString(39)) + "'," +
                                        "'"+sqlText(cursorJual.getString(40).equals("")?"99/99/SA":cursorJual.getString(40))+"'," +
                                        "'" + sqlText(cursorJual.getString(41)) + "'," +
                                        "'" + cursorJual.getInt(42) + "'," +
                                        "'" + sqlText(cursorJual.getString(43)) + "'," +
                                        "'" + sqlText(cursorJual.getString(76)) + "'," +
                                        "'" + sqlText(cursorJual.getString(77)) + "'," +
                                        "'" + sqlText(cursorJual.getString(78)) + "'," +
                                        "" + cursorJual.getDouble(79) + "," +
                                        "'0'," +
                                        "'" + cursorJual.getInt(81) + "'," +
                                        "'" + cursorJual.getInt(82) + "'," +
                                        "'" + sqlText(cursorJual.getString(83)) + "'," +
                                        "'" + FungsiUmum.cekInputQueryString(cursorJual.getString(84)) + "' ," +
                                        "'" + cursorJual.getInt(86) + "'," +
                                        "'" + cursorJual.getInt(89) + "'," +
                                        "'" + cursorJual.getInt(92) + "'," +
                                        "'" + sqlText(cursorJual.getString(93)) + "'," +
                                        "'" + sqlText(cursorJual.getString(94)) + "'," +
                                        "'" + sqlText(cursorJual.getString(95)) + "') " +
                                        " END ";

                                // DetailJual rows of this MasterJual row, keyed on KodeNota and
                                // the NoItem in column 20.
                                cursorDetail = sqLiteDatabase.rawQuery("SELECT * FROM DetailJual WHERE KodeNota = '"+cursorJual.getString(0)+"' AND IsOffline = 0", null);
                                while (cursorDetail.moveToNext()) {

                                    query = query+"IF NOT EXISTS(SELECT KodeNota, NoItem FROM DetailJual WHERE KodeNota = '"+sqlText(cursorDetail.getString(0))+"' AND NoItem = '"+sqlText(cursorDetail.getString(20))+"') BEGIN "+
                                            " Insert into DetailJual (KodeNota, Brg, Gudang, Jml, Rasio, JmlBonus, RasioBonus, HrgSatuan, " +
                                            "DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, " +
                                            "Invoice, AliasKode2, Keterangan, NoDo, NoItem, Paket, JmlPaket, NoPrePos, " +
                                            "ServiceChargeNol, PPNNol, Point, ParentStok, ParentNoItem, LastJml, LastJmlBonus," +
                                            " KetDisc2, KetDisc3, KodeTukar) Values (" +
                                            "'"+sqlText(cursorDetail.getString(0))+"', " +   //KodeNota
                                            "'"+sqlText(cursorDetail.getString(1))+"'," +//brg
                                            "'"+sqlText(cursorDetail.getString(2))+"', " +
                                            ""+cursorDetail.getDouble(3)+"," +
                                            "'"+cursorDetail.getInt(4)+"'," +
                                            "'"+cursorDetail.getInt(5)+"'," +
                                            "'"+cursorDetail.getInt(6)+"'," + //rasiobonus
                                            "'"+cursorDetail.getInt(7)+"', " +
                                            "'"+cursorDetail.getInt(9)+"'," +
                                            "'"+cursorDetail.getInt(10)+"'," +
                                            "'"+cursorDetail.getInt(11)+"'," +
                                            "'"+cursorDetail.getInt(12)+"'," +
                                            "'"+cursorDetail.getInt(13)+"'," +
                                            "'"+cursorDetail.getInt(14)+"'," +
                                            "'"+sqlText(cursorDetail.getString(15))+"', " +
                                            "'"+sqlText(cursorDetail.getString(17))+"'," + //AliasKode2
                                            "'"+FungsiUmum.cekInputQueryString(cursorDetail.getString(18))+"'," +
                                            "'"+sqlText(cursorDetail.getString(19))+"'," +
                                            "'"+cursorDetail.getInt(20)+"'," +
                                            "'"+sqlText(cursorDetail.getString(21))+"'," +
                                            "'"+cursorDetail.getInt(22)+"'," +
                                            "'"+sqlText(cursorDetail.getString(25))+"'," +   //nopos
                                            "'"+cursorDetail.getInt(26)+"'," +
                                            "'"+cursorDetail.getInt(27)+"', " +
                                            "'"+cursorDetail.getInt(28)+"'," +
                                            "'"+cursorDetail.getInt(29)+"'," +
                                            "'"+cursorDetail.getInt(30)+"'," +
                                            "'"+cursorDetail.getInt(33)+"'," +
                                            "'"+cursorDetail.getInt(34)+"'," +
                                            "'"+sqlText(cursorDetail.getString(35))+"'," +
                                            "'"+sqlText(cursorDetail.getString(36))+"'," +
                                            "'"+sqlText(cursorDetail.getString(37))+"') " +
                                            " END ";
                                }
                                cursorDetail.close();

                                //DetailJualNonStok
                                cursorDetailNon = sqLiteDatabase.rawQuery("SELECT * FROM DetailJualNonStok WHERE KodeNota = '"+cursorJual.getString(0)+"' AND IsOffline = 0", null);
                                // DetailJualNonStok rows, keyed on KodeNota and the NoItem in
                                // column 1, with the same mix of quoted getInt values and an
                                // unquoted getDouble Jml.
                                while (cursorDetailNon.moveToNext()) {

                                    query = query+ "IF NOT EXISTS(SELECT KodeNota, NoItem FROM DetailJualNonStok WHERE KodeNota = '"+sqlText(cursorDetailNon.getString(0))+"' AND NoItem = '"+sqlText(cursorDetailNon.getString(1))+"') BEGIN "+
                                            " Insert into DetailJualNonStok (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, " +
                                            "HrgSatuan, Disc1, NoCostCenter, NoDO, Paket, JmlPaket, JenisPekerjaan, NoPrePos, ServiceChargeNol, " +
                                            "PPNNol, Point, ParentStok, ParentNoItem, " +
                                            "DiscValuePre, Disc2, Disc3, Disc4, DiscValuePost, " +
                                            "LastJml, KetDisc2, KetDisc3, KodeTukar) " +
                                            "Values " +
                                            "(" +
                                            "'"+sqlText(cursorDetailNon.getString(0))+"'," +
                                            "'"+cursorDetailNon.getInt(1)+"'," +
                                            "'"+sqlText(cursorDetailNon.getString(2))+"'," +
                                            "'"+FungsiUmum.cekInputQueryString(cursorDetailNon.getString(3))+"'," +
                                            ""+cursorDetailNon.getDouble(4)+"," +
                                            "'"+sqlText(cursorDetailNon.getString(5))+"', " +
                                            "'"+cursorDetailNon.getInt(6)+"'," +
                                            "'"+cursorDetailNon.getInt(7)+"'," +
                                            "'"+sqlText(cursorDetailNon.getString(9))+"'," +
                                            "'"+sqlText(cursorDetailNon.getString(10))+"'," +

                                            "'"+sqlText(cursorDetailNon.getString(11))+"'," +
                                            "'"+cursorDetailNon.getInt(12)+"'," +
                                            "'"+sqlText(cursorDetailNon.getString(13))+"'," +
                                            "'"+sqlText(cursorDetailNon.getString(14))+"', " +
                                            "'"+cursorDetailNon.getInt(15)+"',"

                                            +"'"+cursorDetailNon.getInt(16)+"'," +
                                            "'"+cursorDetailNon.getInt(17)+"'," +
                                            "'"+cursorDetailNon.getInt(18)+"'," +
                                            "'"+cursorDetailNon.getInt(19)+"'," +
                                            "'"+cursorDetailNon.getInt(21)+"'," +

                                            "'"+cursorDetailNon.getInt(22)+"'," +
                                            "'"+cursorDetailNon.getInt(23)+"', " +
                                            "'"+sqlText(cursorDetailNon.getString(24))+"'," +
                                            "'"+cursorDetailNon.getInt(25)+"'," +
                                            "'"+cursorDetailNon.getInt(26)+"'," +
                                            "'"+sqlText(cursorDetailNon.getString(29))+"'," +
                                            "'"+sqlText(cursorDetailNon.getString(30))+"'," +
                                            "'"+sqlText(cursorDetailNon.getString(31))+"') " +
                                            " END ";
                                }
                                cursorDetailNon.close();

                                //Masterpiutang
                                cursorPiutang = sqLiteDatabase.rawQuery("SELECT * FROM MasterPiutang WHERE Keterangan = '"+cursorJual.getString(0)+"' AND IsOffline = 0", null);
                                // MasterPiutang rows are linked through their Keterangan column,
                                // which is matched against the MasterJual KodeNota.
                                while (cursorPiutang.moveToNext()) {

                                    // Bank, SetorKeBank, NoKlaim and RefNo become SQL NULL when
                                    // the local value is null instead of a quoted string; RefNo is
                                    // also passed through FungsiUmum.cekMaxLengthQuery with
                                    // Setting_variabel_OC.maxLengthRefNoMasterPiutang before
                                    // quoting.
                                    query = query+"IF NOT EXISTS(SELECT KodeNota FROM MasterPiutang WHERE KodeNota = '"+sqlText(cursorPiutang.getString(0))+"') BEGIN "+
                                            " Insert into MasterPiutang (KodeNota, Tgl, Cust, MataUang, Keterangan, Total, " +
                                            "Status, BGStatus, TglCair, Operator, TglEntry, CreateBy, CreateDate, Bank, " +
                                            "SetorKeBank, NoKlaim, RefNo) Values (" +
                                            "'"+sqlText(cursorPiutang.getString(0))+"'," +
                                            "'"+sqlText(cursorPiutang.getString(1))+"'," +
                                            "'"+sqlText(cursorPiutang.getString(4))+"'," +
                                            "'"+sqlText(cursorPiutang.getString(5))+"'," +
                                            "'"+sqlText(cursorPiutang.getString(6))+"'," +
                                            ""+cursorPiutang.getDouble(7)+", " +
                                            "'"+sqlText(cursorPiutang.getString(11))+"'," +  //status
                                            "'"+sqlText(cursorPiutang.getString(15))+"'," +
                                            "'"+sqlText(cursorPiutang.getString(16))+"'," +  //TglCair
                                            "'"+sqlText(cursorPiutang.getString(22).equals("")?"99/99/SA":cursorPiutang.getString(22))+"'," +//operator
                                            "'"+sqlText(cursorPiutang.getString(23))+"',"+  //TglEntry
                                            "'"+sqlText(cursorPiutang.getString(24).equals("")?"99/99/SA":cursorPiutang.getString(24))+"'," +
                                            "'"+sqlText(cursorPiutang.getString(25))+"' ," +  //Createdate
                                            (cursorPiutang.getString(12) != null ? "'"+sqlText(cursorPiutang.getString(12))+"'" : "NULL") + "," +
                                            (cursorPiutang.getString(17) != null ? "'"+sqlText(cursorPiutang.getString(17))+"'" : "NULL") + "," +  // SetorKeBank
                                            (cursorPiutang.getString(18) != null ? "'"+sqlText(cursorPiutang.getString(18))+"'" : "NULL") + "," +
                                            (cursorPiutang.getString(20) != null ? "'"+sqlText(FungsiUmum.cekMaxLengthQuery(cursorPiutang.getString(20), Setting_variabel_OC.maxLengthRefNoMasterPiutang))+"'" : "NULL") +
                                            ") " +
                                            " END ";

                                    //DetailPiutang
                                    cursorDetailPiutang = sqLiteDatabase.rawQuery("SELECT * FROM DetailPiutang WHERE KodeNota = '"+cursorPiutang.getString(0)+"' AND IsOffline = 0", null);
                                    // DetailPiutang rows of this MasterPiutang row; each carries a
                                    // Faktur text and a Jml read with getDouble.
                                    while (cursorDetailPiutang.moveToNext()) {

                                        query = query+"IF NOT EXISTS(SELECT KodeNota FROM DetailPiutang WHERE KodeNota = '"+sqlText(cursorDetailPiutang.getString(0))+"') BEGIN "+
                                                " Insert into DetailPiutang (KodeNota, Faktur, Jml) Values ('"+sqlText(cursorDetailPiutang.getString(0))+"','"+sqlText(cursorDetailPiutang.getString(1))+"',"+cursorDetailPiutang.getDouble(2)+") " +
                                                " END ";
                                    }
                                    cursorDetailPiutang.close();


                                    //DetailPiutangLain
                                    cursorDetailPiutangLain = sqLiteDatabase.rawQuery("SELECT * FROM DetailPiutangLain WHERE KodeNota = '"+cursorPiutang.getString(0)+"' AND IsOffline = 0", null);
                                    // DetailPiutangLain rows, keyed on KodeNota and NoItem, with
                                    // Jml sent unquoted from getDouble.
                                    while (cursorDetailPiutangLain.moveToNext()) {

                                        query = query+"IF NOT EXISTS(SELECT KodeNota, NoItem FROM DetailPiutangLain WHERE KodeNota = '"+sqlText(cursorDetailPiutangLain.getString(0))+"' AND NoItem = '"+sqlText(cursorDetailPiutangLain.getString(1))+"') BEGIN "+
                                                " Insert into DetailPiutangLain (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml) Values" +
                                                "('"+sqlText(cursorDetailPiutangLain.getString(0))+"','"+cursorDetailPiutangLain.getInt(1)+"','"+sqlText(cursorDetailPiutangLain.getString(2))+"','"+sqlText(cursorDetailPiutangLain.getString(3))+"',"+cursorDetailPiutangLain.getDouble(4)+") " +
                                                " END ";
                                    }
                                    cursorDetailPiutangLain.close();
                                }
                                cursorPiutang.close();
                            }
                            cursorJual.close();

                            // Records the code after all of the note's rows are in query, so the
                            // IN list and the script of a batch always cover the same notes.
                            setListKodenota(cursorSO.getString(0));
                            // every 30 notes are sent to the server in one batch
                            if (batch == 29) {
                                // With 65 notes, batch reaches 29 on notes 30 and 60, so two full
                                // batches are sent inside the loop and the last 5 are sent after
                                // it. The number of notes flagged by executeAndUpdate is added to
                                // syncSukses, and query and batch are reset so the next batch
                                // starts empty.
                                syncSukses = syncSukses + executeAndUpdate(query);
                                syncProgress++;
                                query = "";
                                batch = 0;
                            } else {
                                // syncProgress rises by one per note on both branches, so the
                                // display moves even while nothing has been sent yet.
                                batch++;
                                syncProgress++;
                            }
                            // Published after every note, for example "31" of "65" right after the
                            // first batch.
                            publishProgress(String.valueOf(syncProgress), total);
                        }

                        // Sends the trailing partial batch; when the note count is an exact
                        // multiple of 30, query is already empty here and nothing more is sent.
                        if(!query.equals("")) {
                            syncSukses = syncSukses + executeAndUpdate(query);
                            // After the last send the display switches from notes walked to notes
                            // confirmed, so its final figure is the flagged count.
                            syncProgress = syncSukses;
                            publishProgress(String.valueOf(syncProgress), total);
                        }
                    }
                    cursorSO.close();
                }

            } catch (Exception e) {
                // Any exception ends the whole walk, including the remaining notes and any unsent
                // part of query.
                e.printStackTrace();
                // The message becomes part of the result string, which sends onPostExecute into
                // the failure branch.
                errMessage.add(e.getMessage());
            }
        }
        else{
            // With no connection total stays as counted and syncSukses stays 0, so the failure
            // dialog reports every pending note as failed.
            errMessage.add("Connection Error, You must be online to access this feature");
        }

        // Joins the messages with commas, so ["A", "B"] gives "A,B" and no messages give "", which
        // onPostExecute reads as no error.
        String gabungPesan= "";
        if(errMessage.size()>0) {
            for (int a = 0; a < errMessage.size(); a++) {
                gabungPesan =
                        gabungPesan +
                                (gabungPesan.equals("") ? "":",") +
                                errMessage.get(a);

            }
        }
        return gabungPesan;
    }

    /**
     * Runs on the UI thread. A run fails when the result is non-empty or fewer notes were flagged
     * than total; with total "10" and syncSukses 7 the message starts "3 of 10 data failed to
     * synchronize, " followed by the error text. In notification mode a failure shows nothing on
     * screen. The scheduling block after the branches runs whenever isNotif or OFFLINE_MODE holds,
     * whatever the outcome, and isSync is cleared last.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Integer.valueOf(total) needs total to parse, which holds as long as it came from the
        // constructor's COUNT query.
        if(result==null || (!result.equals("") || (Integer.valueOf(total)!=syncSukses))) {
            if (!isNotif) {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
                dlgAlert.setTitle("Error");
                dlgAlert.setMessage((Integer.parseInt(total)-syncSukses) + " of " + total + " data failed to synchronize, "+result).setCancelable(false)
                        .setPositiveButton("Try Again?", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The retry builds a new task in dialog mode with no callback;
                                // THREAD_POOL_EXECUTOR runs it in parallel instead of queuing it
                                // behind other tasks on the serial executor.
                                new OfflineDataSyncTask(context, false, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel leaves the error dialog by starting MenuOmega from this
                                // context.
                                Intent inte = new Intent(context, MenuOmega.class);
                                context.startActivity(inte);
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = dlgAlert.create();
                alert.setCancelable(false);
                alert.show();
                // Dismissed after the alert is shown; progressDialog exists here because this
                // branch runs only when isNotif is false.
                progressDialog.dismiss();
            }
        } else {
            if (!isNotif) {
                // A successful run with nothing flagged, such as one with no pending notes, closes
                // the progress dialog without a message.
                if(syncSukses!=0) {
                    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
                    dlgAlert.setTitle("Information");
                    dlgAlert.setMessage(syncSukses + " transactions have been successfully synchronized").setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dlgAlert.create().show();
                }
                progressDialog.dismiss();
            }
        }

        // Schedules the next automatic run as a one-shot RTC_WAKEUP alarm that fires
        // ProcessTimerReceiver Setting_variabel_OC.waktuSinkron seconds from now.
        if(isNotif || Setting_variabel_OC.OFFLINE_MODE) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, ProcessTimerReceiver.class);
            PendingIntent pIntent;
            if (Build.VERSION.SDK_INT >= 31) {
                // From API level 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE
                // is added; FLAG_CANCEL_CURRENT cancels any earlier pending intent for this
                // receiver and request code 0, so an alarm built that way earlier no longer
                // delivers.
                pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            }else{
                pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // If waktuSinkron were 300 and this ran at 10:00:00, the alarm would be due at
            // 10:05:00.
            calendar.add(Calendar.SECOND, Setting_variabel_OC.waktuSinkron);
            // On newer Android versions set is inexact, so the system may deliver the alarm
            // somewhat later than the computed time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);

            // Turns notification id 1 into a status line and removes the progress bar by passing a
            // maximum of 0; in dialog mode with OFFLINE_MODE on, this is the builder made in the
            // constructor.
            builder.setContentText("Automatic synchronization every 5 minutes when offline mode is active")
                    .setContentTitle("OmegaPos automatic synchronous")
                    .setProgress(0, 0, false);
            // Any exception while posting is swallowed so the callback and the isSync reset below
            // still run.
            try {
                mNotificationManager.notify(1, builder.build());
            } catch (Exception e) {
            }
            // The callback runs only inside this block, that is in notification mode or offline
            // mode, and on success and failure alike.
            if (inter != null) {
                inter.prosesSukses();
            }
        }
        // Lowered on every path through onPostExecute, after the dialogs and the scheduling.
        Setting_variabel_OC.isSync= false;
    }

    /**
     * Appends one code in quotes with a comma separator, so A1 then B2 gives "'A1','B2'"; the list
     * feeds the IN clause built in executeAndUpdate.
     */
    private void setListKodenota(String kodenota) {
        listKodenota = listKodenota+(listKodenota.equals("")?"":",")+"'"+sqlText(kodenota)+"'";
        jmlData++;

    }

    /**
     * Escapes text for a single-quoted SQL literal by doubling each apostrophe, so it's becomes
     * it''s; a null input is returned as null.
     */
    private static String sqlText(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Sends one batch and flags the confirmed notes locally, returning how many MasterSO notes
     * were flagged. It reads the current listKodenota, so setListKodenota must have run for every
     * note in query, and it clears the list before returning. On a server error nothing is
     * flagged, 0 is returned, and the error text and the script are written out through
     * FungsiUmum.createFileErrorSyncKeCloud.
     */
    private int executeAndUpdate(String query){
        // The script runs in one transaction: it drops and recreates the two temporary tables,
        // runs the batch's inserts, copies the batch codes that now exist in MasterSO into
        // #MasterSODiCloud, and returns one row per local code with STATUS '1' if found and '0' if
        // not. Any error rolls everything back and is raised again with its message and severity,
        // so a failed batch leaves none of its rows behind. The temporary tables are dropped again
        // before COMMIT.
        query = "BEGIN TRY  BEGIN TRANSACTION  if (select object_id('tempdb..#MasterSODariLokal')) is not null drop table #MasterSODariLokal  if (select object_id('tempdb..#MasterSODiCloud')) is not null drop table #MasterSODiCloud  create table #MasterSODariLokal (kodenota varchar(100))  create table #MasterSODiCloud (kodenota varchar(100)) " +query+" insert into #MasterSODiCloud  select kodenota from MasterSO where KodeNota in ("+listKodenota+")  select l.kodenota,CASE WHEN (ISNULL(c.kodenota,''))<>'' then '1' ELSE '0' END STATUS from #MasterSODariLokal l left join #MasterSODiCloud c on l.kodenota=c.kodenota  if (select object_id('tempdb..#MasterSODariLokal')) is not null drop table #MasterSODariLokal  if (select object_id('tempdb..#MasterSODiCloud')) is not null drop table #MasterSODiCloud  COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1) END CATCH ";
        // The result set is read only further down, after pesan_error has been checked as empty.
        ResultSet crs = se.EksekQuery(query, 0);
        // A non-empty error text is added to errMessage, which marks the run as failed in
        // onPostExecute.
        if(!se.pesan_error().equals("")) {
            errMessage.add(se.pesan_error());
        }
        // In debug mode the error text, empty or not, is also written to a file.
        if (Login_Activity.debug)
            FungsiUmum.createFile("pesan_error_sync",se.pesan_error());
        int proses=0;
        String kodeActive = "",listKodenotaFail="";
        // Reading the result and flagging local rows happen only when the error text is empty.
        if(se.pesan_error()!=null && se.pesan_error().equals("")) {
            try {
                while (crs.next()) {
                    // ResultSet columns start at 1, so column 1 is the code and column 2 the
                    // STATUS. Codes with '1' collect into a quoted list for flagging and the
                    // others into kodeActive; rows (A1, 1) and (B2, 0) give "'A1'" and "B2".
                    if(crs.getString(2).equals("1")) {
                        listKodenotaFail = listKodenotaFail+(listKodenotaFail.equals("")?"":", ")+
                                "'"+sqlText(crs.getString(1))+"'";
                    }else{
                        kodeActive = kodeActive+(kodeActive.equals("")?"":", ")+
                                crs.getString(1);
                    }
                }
            } catch (Exception e) {
            }
            // Codes the server did not report after the insert go into an error message built from
            // a string resource, so onPostExecute shows a failure even though the batch committed.
            if(!kodeActive.equals("")) {
                errMessage.add(context.getResources().getString(R.string.pesan_error_nota_belum_sync)+" ("+kodeActive+")");
            }
            Cursor cursorSO, cursorJual, cursorDetail, cursorDetailNon, cursorPiutang, cursorDetailPiutang, cursorDetailPiutangLain;
            // Re-reads only the confirmed notes that are still unflagged locally, with the same
            // Batal or Closed filter used for the upload.
            cursorSO = sqLiteDatabase.rawQuery("SELECT * FROM MasterSO WHERE (Batal = '1' OR Closed = '1') AND IsOffline = 0 and kodenota in ("+listKodenotaFail+")", null);
            while (cursorSO.moveToNext()) {
                // Each note and every unsent linked row below are passed to
                // databaseHelper.procedureUpdateOffline with their key, table name and the value
                // 1, walking the same links as the upload: detail tables by KodeNota, MasterJual
                // by RefNo, MasterPiutang by Keterangan.
                databaseHelper.procedureUpdateOffline(sqLiteDatabase,cursorSO.getString(0),"MasterSO",1);

                cursorDetail = sqLiteDatabase.rawQuery("SELECT * FROM DetailSO WHERE KodeNota = '"+cursorSO.getString(0)+"' AND IsOffline = 0", null);
                while (cursorDetail.moveToNext()) {
                    Log.e("DetailSO", cursorDetail.getString(0));

                    databaseHelper.procedureUpdateOffline(sqLiteDatabase,cursorDetail.getString(0),"DetailSO",1);
                }
                cursorDetail.close();

                //DetailSO NonStok
                cursorDetailNon = sqLiteDatabase.rawQuery("SELECT * FROM DetailSONonStok WHERE KodeNota = '"+cursorSO.getString(0)+"' AND IsOffline = 0", null);
                while (cursorDetailNon.moveToNext()) {
                    databaseHelper.procedureUpdateOffline(sqLiteDatabase,cursorDetailNon.getString(0),"DetailSONonStok",1);
                }
                cursorDetailNon.close();

                //MasterJual
                cursorJual = sqLiteDatabase.rawQuery("SELECT * FROM MasterJual WHERE RefNo = '"+cursorSO.getString(0)+"' AND IsOffline = 0", null);
                while (cursorJual.moveToNext()) {
                    databaseHelper.procedureUpdateOffline(sqLiteDatabase,cursorJual.getString(0),"MasterJual",1);

                    cursorDetail = sqLiteDatabase.rawQuery("SELECT * FROM DetailJual WHERE KodeNota = '"+cursorJual.getString(0)+"' AND IsOffline = 0", null);
                    while (cursorDetail.moveToNext()) {
                        databaseHelper.procedureUpdateOffline(sqLiteDatabase,cursorDetail.getString(0),"DetailJual",1);
                    }
                    cursorDetail.close();

                    //DetailJualNonStok
                    cursorDetailNon = sqLiteDatabase.rawQuery("SELECT * FROM DetailJualNonStok WHERE KodeNota = '"+cursorJual.getString(0)+"' AND IsOffline = 0", null);
                    while (cursorDetailNon.moveToNext()) {
                        databaseHelper.procedureUpdateOffline(sqLiteDatabase,cursorDetailNon.getString(0),"DetailJualNonStok",1);
                    }
                    cursorDetailNon.close();

                    //Masterpiutang
                    cursorPiutang = sqLiteDatabase.rawQuery("SELECT * FROM MasterPiutang WHERE Keterangan = '"+cursorJual.getString(0)+"' AND IsOffline = 0", null);
                    while (cursorPiutang.moveToNext()) {
                        databaseHelper.procedureUpdateOffline(sqLiteDatabase,cursorPiutang.getString(0),"MasterPiutang",1);

                        //DetailPiutang
                        cursorDetailPiutang = sqLiteDatabase.rawQuery("SELECT * FROM DetailPiutang WHERE KodeNota = '"+cursorPiutang.getString(0)+"' AND IsOffline = 0", null);
                        while (cursorDetailPiutang.moveToNext()) {
                            databaseHelper.procedureUpdateOffline(sqLiteDatabase,cursorDetailPiutang.getString(0),"DetailPiutang",1);
                        }
                        cursorDetailPiutang.close();


                        //DetailPiutangLain
                        cursorDetailPiutangLain = sqLiteDatabase.rawQuery("SELECT * FROM DetailPiutangLain WHERE KodeNota = '"+cursorPiutang.getString(0)+"' AND IsOffline = 0", null);
                        while (cursorDetailPiutangLain.moveToNext()) {
                            databaseHelper.procedureUpdateOffline(sqLiteDatabase,cursorDetailPiutangLain.getString(0),"DetailPiutangLain",1);
                        }
                        cursorDetailPiutangLain.close();
                    }
                    cursorPiutang.close();
                }
                cursorJual.close();

                // One count per flagged MasterSO note, so the return value is measured in notes,
                // the same unit as total.
                proses++;
            }
            cursorSO.close();
        }
        else{
            // Writes the latest error message and this batch's full script to a file.
            FungsiUmum.createFileErrorSyncKeCloud(errMessage.get(errMessage.size()-1)+
                    "\n\n"+query+"\n\n\n");
        }
        // Cleared so the next batch's IN list starts empty; doInBackground depends on this because
        // it clears the list only once, at the start of the run.
        listKodenota="";
        // Stays 0 when the server reported an error or no confirmed notes were found locally.
        return proses;
    }

    /**
     * Returns the local time shifted by min minutes in "yyyy-MM-dd HH:mm:ss" form; at 10:07:30,
     * getdateOffline(-5) gives the same day with 10:02:30.
     */
    public String getdateOffline(int min) {
        Calendar cal = Calendar.getInstance(); //creates calendar
        cal.add(Calendar.MINUTE, min);
        // Calendar.getInstance and this formatter both use the device's default time zone, so the
        // text is local time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(cal.getTime());
    }
}
