package gbs.rizki.menuresto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.StatusChangeEventListener;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekOrderHub;
import gbs.rizki.fungsi.InterfaceCekPeriode;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemRequestOrder;
import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityRequestOrder extends AbstractAllActivity implements InterfaceCekPeriode, InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener, InterfaceUmum.interfacePembayaran {
    public static Handler handler;
    public static Runnable run_cek;
    public static SQLiteDatabase db;
    static boolean status_exit;
    static Context ctx;
    static int pos;
    public static String jenisTakeAway = "TAKE OUT";
    public static boolean status_query = false;
    static ArrayList<ItemRequestOrder> itemrequestorder;
    public static boolean status_query_cek=false;

    // Checks whether a request is still an open draft order and whether the customer already has an open order on the table
    public class CekMasterDraftSODineIn extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String kodeNota ,hasil="";
        boolean cekAdaMasterSO = false;
        /**
         * Shadows the static pos, so the dialog callbacks use the position this task was created
         * with.
         */
        int pos;
        int batal=0;
        int closed=0;
        public CekMasterDraftSODineIn(String kodeNota,int pos) {
            this.kodeNota = kodeNota;
            this.pos = pos;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before the query starts and cleared in onPostExecute.
            status_query_cek =true;
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the list cannot be acted on while the check runs.
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            // Returns early while another query holds status_query or the screen is exiting.
            // onPostExecute still runs afterwards, with hasil left empty.
            if (status_query || status_exit)
                return null;
            try {
                status_query =true;
                ResultSet rs = new SQLEksekOrderHub(ctx).EksekQuery(
                        "select batal,closed,makemyorder from masterdraftso where kodenota ='" + quoteLiteral(kodeNota) + "'", 0);
                while (rs.next()) {
                    // A draft counts as open only when batal=0, closed=0 and makemyorder=1. Any
                    // other row keeps its batal and closed values for the status update; with
                    // several such rows, the last one read wins.
                    if (rs.getInt(1) == 0 && rs.getInt(2) == 0 && rs.getInt(3) == 1) {
                        hasil = "ada";
                    }else{
                        batal = rs.getInt(1);
                        closed = rs.getInt(2);
                    }
                }

                // Takes the first 10 characters of the create date to match against MasterSO.Tgl.
                // A shorter string throws, and the catch below leaves cekAdaMasterSO false.
                String datetrasansi = itemrequestorder.get(pos).getCreatedate().substring(0,10);
                System.out.println(datetrasansi);
                cekAdaMasterSO=false;
                // Only notes whose KodeNota starts with Login_Activity.kodeKat, on the same date,
                // table and customer, are considered. Every open row overwrites kodenotaso, so the
                // last open row read is kept.
                ResultSet rs2 = new SQLEksekOrderHub(ctx).EksekQuery("select Closed,Batal,Cust,NoRentObject,KodeNota from MasterSO where KodeNota like '"+Login_Activity.kodeKat+"%' and Tgl = '" + quoteLiteral(datetrasansi) + "' and NoRentObject = '" + quoteLiteral(itemrequestorder.get(pos).getNorentobject()) + "' and Cust = '" + quoteLiteral(itemrequestorder.get(pos).getKodeCust()) + "'", 0);
                while (rs2.next()) {
                    if (rs2.getInt("Closed") == 0 && rs2.getInt("Batal") == 0) {
                        cekAdaMasterSO=true;
                        itemrequestorder.get(pos).setKodenotaso(rs2.getString("KodeNota"));
                    }
                }
            } catch (Exception e) {
                Log.e("error", e.getMessage());
            }
            return null;
        }

        /**
         * Doubles single quotes so a value can sit inside a quoted SQL literal, so O'Neil becomes
         * O''Neil. A null input returns null, which string concatenation writes as the text null.
         */
        private String quoteLiteral(String value) {
            return value == null ? null : value.replace("'", "''");
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            status_query_cek =false;
            status_query = false;
            if (hasil.equals("ada")) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
                dialog.setCancelable(true);
                if (cekAdaMasterSO == true) {
                    dialog.setMessage("There are already orders on the table with the same customer, want to add an order?");
                } else {
                    if (itemrequestorder.get(pos).getJenis().equals(jenisTakeAway)) {
                        dialog.setMessage("Do you want to accept take away request from " + itemrequestorder.get(pos).getRequestor() + "?");
                    }else if (itemrequestorder.get(pos).getJenis().equals("DINE IN")){
                        dialog.setMessage("Do you want to accept Dine In request from " + itemrequestorder.get(pos).getRequestor() + "?");
                    }else{
                        dialog.setMessage("Do you want to accept quick order request from "+itemrequestorder.get(pos).getRequestor()+" table "+itemrequestorder.get(pos).getNama_meja()+"?");
                    }
                }
                dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Log.e("email","" + itemrequestorder.get(pos).getRequestor());
                        // ConfirmRequest mode 1 accepts the request when the customer has no open
                        // order on the table. Mode 2 adds to the existing one, and the No button
                        // below sends mode 0.
                        if (cekAdaMasterSO==false) {
                            // From Honeycomb on, plain execute() runs tasks one at a time, so the
                            // thread pool keeps this from waiting behind other AsyncTasks.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                                new ConfirmRequest(1,itemrequestorder.get(pos).getRequestor(),pos,itemrequestorder.get(pos).getKodenota(),itemrequestorder.get(pos).getKodeCust()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                new ConfirmRequest(1,itemrequestorder.get(pos).getRequestor(),pos,itemrequestorder.get(pos).getKodenota(),itemrequestorder.get(pos).getKodeCust()).execute();
                            }else {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                                new ConfirmRequest(2,itemrequestorder.get(pos).getRequestor(),pos,itemrequestorder.get(pos).getKodenota(),itemrequestorder.get(pos).getKodeCust()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                new ConfirmRequest(2,itemrequestorder.get(pos).getRequestor(),pos,itemrequestorder.get(pos).getKodenota(),itemrequestorder.get(pos).getKodeCust()).execute();
                        }
                    }
                });

                dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            new ConfirmRequest(0,itemrequestorder.get(pos).getRequestor(),pos,itemrequestorder.get(pos).getKodenota(),itemrequestorder.get(pos).getKodeCust()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }else {
                            new ConfirmRequest(0,itemrequestorder.get(pos).getRequestor(),pos,itemrequestorder.get(pos).getKodenota(),itemrequestorder.get(pos).getKodeCust()).execute();
                        }
                    }
                });
                dialog.show();
            }else{
                // Stops the periodic check before the request's status changes and the list
                // reloads.
                handler.removeCallbacks(run_cek);
                // Closed takes precedence over batal. A draft that is neither closed nor
                // cancelled, but not an open makemyorder draft, is marked LAMA.
                if (closed==1) {
                    db.execSQL("update Activitymonitor set status='CHECKIN' where id=?", new Object[]{itemrequestorder.get(pos).getid()});
                    // canceled
                }else if (batal==1) {
                    db.execSQL("update Activitymonitor set status='REJECT' where id=?", new Object[]{itemrequestorder.get(pos).getid()});
                }else{
                    db.execSQL("update Activitymonitor set status='LAMA' where id=?", new Object[]{itemrequestorder.get(pos).getid()});
                }
                reload();
            }
        }
    }

}
