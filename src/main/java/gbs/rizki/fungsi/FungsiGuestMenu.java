/*
 * Checks in the background whether an order (kodeNota) on a table (kodeMeja) is closed or
 * cancelled and reports the answer through InterfaceCheckKodenota. eksekusiCheck starts a
 * CheckingKodeNota task, and its background step calls cekKodeNotaCloseBatal. That method asks
 * FungsiKirimAPIGuestMenuOffline in offline mode and runs a SQL query otherwise. It stores fungsi
 * and queryGagal in fields, which onPostExecute reads on the UI thread to choose between a retry
 * dialog and the callback.
 */
package gbs.rizki.fungsi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;

import java.sql.ResultSet;
import java.util.ArrayList;

public class FungsiGuestMenu
{
    private Context ctx;
    private String kodeNota,kodeMeja;
    private InterfaceCheckKodenota interfaceCheckKodenota;
    private boolean isShowDialogIfCloseOrCancel;
    private boolean queryGagal;
    FungsiKirimAPIGuestMenuOffline fungsi;
    public interface InterfaceCheckKodenota
    {
        void hasilCek(boolean isClose);
    }
    public FungsiGuestMenu(Context ctx, String kodeNota, String kodeMeja, InterfaceCheckKodenota interfaceCheckKodenota, boolean isShowDialogIfCloseOrCancel)
    {
        this.ctx = ctx;
        this.kodeNota = kodeNota;
        this.kodeMeja = kodeMeja;
        this.interfaceCheckKodenota = interfaceCheckKodenota;
        this.isShowDialogIfCloseOrCancel = isShowDialogIfCloseOrCancel;
    }




    /**
     * From Honeycomb on, the task runs on the shared thread pool rather than being queued behind
     * other AsyncTasks on the default serial executor.
     */
    public void eksekusiCheck()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new CheckingKodeNota().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else
            new CheckingKodeNota().execute();
    }

    private class CheckingKodeNota extends AsyncTask<String,String,String>
    {
        ProgressDialog pDialogPilihMeja;
        boolean isCloseBatal=false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialogPilihMeja = new ProgressDialog(ctx);
            pDialogPilihMeja.setMessage("Please wait...");
            pDialogPilihMeja.setIndeterminate(false);
            pDialogPilihMeja.setCancelable(false);
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            pDialogPilihMeja.show();
        }

        @Override
        protected String doInBackground(String... voids)
        {
            isCloseBatal = cekKodeNotaCloseBatal();
            return null;
        }

        @Override
        protected void onPostExecute(String s)
        {
            pDialogPilihMeja.dismiss();
            Setting_variabel_OC.reload_pesanan_potrait=true;
            // Offline, a failed API call shows the error dialog of fungsi; online, a failed query
            // asks whether to retry. A retry starts a new CheckingKodeNota because an AsyncTask
            // instance can only be executed once. On a failure the callback is not called unless a
            // later retry succeeds.
            if   (Setting_variabel_OC.OFFLINE_MODE &&!fungsi.getSukses()) {
                fungsi.showDialogError(new InterfaceUmum.interfaceDialogYESNO() {
                    @Override
                    public void getAnswer(boolean isYES) {
                        if(isYES)
                        {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                new CheckingKodeNota().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }else
                                new CheckingKodeNota().execute();
                        }
                    }
                });
            }else if (!Setting_variabel_OC.OFFLINE_MODE && queryGagal) {
                new AlertDialog.Builder(ctx)
                        .setMessage("Failed to check the order. Try again?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    new CheckingKodeNota().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }else
                                    new CheckingKodeNota().execute();
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }else
            {
                // Without the dialog option, the callback receives the result at once. With it, a
                // closed or cancelled order first shows a non-cancellable warning, and
                // hasilCek(true) fires only after OK is pressed.
                if(!isShowDialogIfCloseOrCancel)
                    interfaceCheckKodenota.hasilCek(isCloseBatal);
                else
                {
                    if (!isCloseBatal)
                    {
                        interfaceCheckKodenota.hasilCek(false);
                    }else
                    {
                        showDialogCloseBatal(new FungsiDialog.InterfacePesanPeringatan() {
                            @Override
                            public void clickOK() {
                                interfaceCheckKodenota.hasilCek(true);
                            }
                        });
                    }
                }
            }



        }
    }

    /**
     * Returns true for any result other than "mejaada", so an empty offline list, a failed query
     * or an exception all count as closed or cancelled. An online query that fails also sets
     * queryGagal, so onPostExecute offers a retry instead of reporting the order closed.
     */
    public boolean cekKodeNotaCloseBatal()
    {
        String result = "";
        if (Setting_variabel_OC.OFFLINE_MODE )
        {
            // Offline, an empty status list leaves result "" and so counts as closed; a first
            // entry containing "kosong" maps to mejakosong and any other entry to mejaada.
            fungsi = new FungsiKirimAPIGuestMenuOffline(ctx);
            ArrayList<String> hasil = fungsi.cekStatusMeja(kodeNota,kodeMeja);
            if (hasil.size()>0)
            {
                if(hasil.get(0).contains("kosong"))
                    result = "mejakosong";
                else
                    result = "mejaada";
            }
        }else
        {
            // single quotes are doubled so the values stay inside their SQL string literals
            String StrNota = " AND KODENOTA='"+ kodeNota.replace("'", "''") +"' ";
            String query;
            // The query yields 'mejaada' when MasterSO has a row for this table and order whose
            // keterangan contains neither <BATAL> nor <CLOSE> and whose KodeNota does not contain
            // "SO"; otherwise it yields 'mejakosong'.
            query = " if exists(Select KodeNota FROM MasterSO WHERE [NoRentObject]='" + kodeMeja.replace("'", "''") + "' and isnull(keterangan,'') not like '%<BATAL>%' and isnull(keterangan,'') not like '%<CLOSE>%' and charindex('SO',Kodenota)=0 " + StrNota + ")" +
                    "     BEGIN" +
                    "      select 'mejaada' as kode" +
                    "    END" +
                    "    ELSE" +
                    "    BEGIN" +
                    "     select 'mejakosong' as kode" +
                    "    END";
            query = query.replace(":kode", "'"+ kodeMeja.replace("'", "''") +"'");
            ResultSet rest;
            // Reset before each online attempt, so a retry that succeeds clears the failure flag
            // set by an earlier run.
            queryGagal = false;
            try
            {
                rest = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
                int column_count = rest.getMetaData().getColumnCount();
                // The loop keeps the value of the last row read; the IF/ELSE selects exactly one
                // row, so that value is its kode.
                while (rest.next()) {
                    result = rest.getString(1);
                }
            }
            catch (Exception e)
            {
                queryGagal = true;
                Log.e("proses", "gagal ulang lagi");
            }
        }
        return !result.equals("mejaada") ;
    }

    public void showDialogCloseBatal(FungsiDialog.InterfacePesanPeringatan interfacePesanPeringatan)
    {
        // Shows a non-cancellable warning with the pesan_meja_sudah_close_batal_gm string and an
        // empty second argument, and passes interfacePesanPeringatan through so the caller decides
        // what happens after the warning.
        FungsiDialog.pesan_peringatanCancelableFalseWithInterface(ctx.getResources().getString(R.string.pesan_meja_sudah_close_batal_gm),"",ctx,interfacePesanPeringatan);

    }
}
