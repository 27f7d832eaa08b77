package gbs.rizki.menuresto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.common.base.Splitter;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekOrderHub;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceCekPeriode;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemRequestOrder;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ActivityRequestOrder extends AbstractAllActivity implements InterfaceCekPeriode,InterfacePrint.InterfacePengirimProsesPrint,
        StatusChangeEventListener, BatteryStatusChangeEventListener, InterfaceUmum.interfacePembayaran {
    static RelativeLayout rl_background;
    private static DatabaseHelper dbHelp;
    public static SQLiteDatabase db;

    static int pos;
    static String kodenota_ik;
    public static String nama_cust;

    static Context ctx;
    static ArrayList<ItemRequestOrder> itemrequestorder;
    public static Handler handler;
    public static boolean status_query_berhenti;
    public static String jenisTakeAway = "TAKE OUT";
    public static Runnable run_cek;

    class CheckOutstanding extends AsyncTask<String, String, String> {
        int pos;
        Context ctx;
        String kodenotadraftso;
        ProgressDialog pDialog;
        String hasil;
        String pesan;

        public CheckOutstanding(Context ctx, int pos, String kodenota) {
            this.ctx = ctx;
            this.pos = pos;
            if (kodenota.isEmpty()) {
                this.kodenotadraftso = itemrequestorder.get(pos).getKodenota();
            } else {
                this.kodenotadraftso = kodenota;
            }
            pesan = "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Checking data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            handler.removeCallbacks(run_cek);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                hasil = cekoutstandingstatusdelivery(kodenotadraftso, ctx);
            } catch (Exception e) {
                pesan = "error";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            String str = "";

            if (pesan.equals("") && !hasil.equals("")) {
                Log.i("iniiiii", String.valueOf(itemrequestorder.get(pos).getIsFeedbackSent()));
                // the status record comes back as '#'-separated fields
                List<String> items = Splitter.on("#").splitToList(hasil);
                if (items.get(0).equals("0") && items.get(1).equals("0") && (items.get(3).equals("1") || items.get(3).equals("0") && items.get(4).equals("1")) &&
                        !items.get(2).equals("3") && items.get(2).equals(itemrequestorder.get(pos).getbutton_status()+"")) {
                    Intent i = new Intent(ctx, ActivityDetailDelivery.class);
                    i.putExtra("nama_cust", itemrequestorder.get(pos).getNama());
                    i.putExtra("kodenota", itemrequestorder.get(pos).getKodenota());
                    i.putExtra("requestor", itemrequestorder.get(pos).getRequestor());
                    i.putExtra("hargainclppn", itemrequestorder.get(pos).gethargainclppn()+"");
                    i.putExtra("ppn", itemrequestorder.get(pos).getppn()+"");
                    i.putExtra("latitude", itemrequestorder.get(pos).getlaltitude()+"");
                    i.putExtra("longitude", itemrequestorder.get(pos).getlongitude()+"");
                    i.putExtra("statusdelivery", itemrequestorder.get(pos).getbutton_status()+"");
                    i.putExtra("norentobject", itemrequestorder.get(pos).getNorentobject());
                    i.putExtra("kodecust", itemrequestorder.get(pos).getKodeCust());
                    i.putExtra("kodenotaSO", itemrequestorder.get(pos).getKodenotaso());
                    i.putExtra("alamat", itemrequestorder.get(pos).getalamat());
                    i.putExtra("city", itemrequestorder.get(pos).getcity());
                    i.putExtra("postalcode", itemrequestorder.get(pos).getpostalcode());
                    i.putExtra("id", itemrequestorder.get(pos).getid());
                    i.putExtra("kodeResultSet", Setting_variabel_OC.kodeResultSetDeliveryOH +"");

                    i.putExtra("brand", itemrequestorder.get(pos).getBrand());
                    i.putExtra("tipeKendaraan", itemrequestorder.get(pos).getTipeKendaraan());
                    i.putExtra("keteranganUnit", itemrequestorder.get(pos).getKeteranganUnit());
                    i.putExtra("kodeExclusionUnit", itemrequestorder.get(pos).getKodeExclusionUnit());
                    i.putExtra("booking", FungsiUmum.getIntFromBoolean(itemrequestorder.get(pos).isBooking())+"");
                    i.putExtra("custCome", FungsiUmum.getIntFromBoolean(itemrequestorder.get(pos).isCustCome())+"");
                    i.putExtra("nopol", itemrequestorder.get(pos).getNopol());
                    i.putExtra("jamMulai", itemrequestorder.get(pos).getJamMulai());
                    i.putExtra("noRangka", itemrequestorder.get(pos).getNoRangka());
                    i.putExtra("jenis", itemrequestorder.get(pos).getJenis());
                    i.putExtra("telp", itemrequestorder.get(pos).gettelp());
                    i.putExtra("isfeedbacksent", ""+itemrequestorder.get(pos).getIsFeedbackSent());
                    i.putExtra("pos", ""+pos);
                    i.putExtra("NamaPengirim", itemrequestorder.get(pos).getNamaPengirim());
                    i.putExtra("TelpPengirim", itemrequestorder.get(pos).getTelpPengirim());
                    i.putExtra("AlamatPengirim", itemrequestorder.get(pos).getAlamatPengirim());
                    status_query_berhenti = true;
                    ((Activity)ctx).startActivityForResult(i, 0);
                } else {
                    handler.removeCallbacks(run_cek);
                    if (items.get(2).equals("-1")) {
                        if (items.get(1).equals("1")) {
                            db.execSQL("update ActivityMonitor set StatusDelivery=?" +
                                    ",Status='REJECT'" + " where requestor=? and kodenotadraftso=?" +
                                    " and cabang=?",
                                    new Object[]{items.get(2), String.valueOf(itemrequestorder.get(pos).getRequestor()),
                                            String.valueOf(itemrequestorder.get(pos).getKodenota()), String.valueOf(Login_Activity.kodeKat)});
                        } else if (items.get(0).equals("0") && items.get(1).equals("0") && items.get(3).equals("0")) {
                            db.execSQL("update ActivityMonitor set StatusDelivery=?" +
                                    ",Status='FEEDBACK'" + " where requestor=? and kodenotadraftso=?" +
                                    " and cabang=?",
                                    new Object[]{items.get(2), String.valueOf(itemrequestorder.get(pos).getRequestor()),
                                            String.valueOf(itemrequestorder.get(pos).getKodenota()), String.valueOf(Login_Activity.kodeKat)});
                        }
                    }
                    if (items.get(2).equals("-2")) {
                        db.execSQL("delete from ActivityMonitor where requestor=?" +
                                " and kodenotadraftso=? and cabang=?",
                                new Object[]{String.valueOf(itemrequestorder.get(pos).getRequestor()),
                                        String.valueOf(itemrequestorder.get(pos).getKodenota()), String.valueOf(Login_Activity.kodeKat)});
                    } else if (items.get(1).equals("1")) {
                        db.execSQL("update ActivityMonitor set StatusDelivery=?" +
                                ",Status='REJECT'" + " where requestor=? and kodenotadraftso=?" +
                                " and cabang=?",
                                new Object[]{items.get(2), String.valueOf(itemrequestorder.get(pos).getRequestor()),
                                        String.valueOf(itemrequestorder.get(pos).getKodenota()), String.valueOf(Login_Activity.kodeKat)});
                    } else {
                        db.execSQL("update ActivityMonitor set StatusDelivery=?" +
                                ",Status=?" + " where requestor=? and kodenotadraftso=?" +
                                " and cabang=?",
                                new Object[]{items.get(2), (itemrequestorder.get(pos).getJenis().equals(jenisTakeAway) ? "DONE" : str),
                                        String.valueOf(itemrequestorder.get(pos).getRequestor()),
                                        String.valueOf(itemrequestorder.get(pos).getKodenota()), String.valueOf(Login_Activity.kodeKat)});
                    }
                    reload();
                }
            }else {
                reload();
            }
        }
    }

public class ConfirmRequest extends AsyncTask<String, String, String> {
        int tipe;
        String email;
        int pos;
        String LabelNamaPelayan = "";
        String LabelNamaSales = "";
        String kodeNotaDraftSO;
        ProgressDialog pDialog;
        String kodecust;
        String pesan;

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            rl_background.clearAnimation();
            rl_background.setVisibility(View.GONE);
            if (pesan.equals("")) {
                if (tipe == 1 || tipe == 2) {
                    FungsiKirimACP.kirimKeKitchenView(handler_status);
                    printkitchen(kodenota_ik, "", itemrequestorder.get(pos).getNorentobject(), LabelNamaPelayan, LabelNamaSales);
                    Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(itemrequestorder.get(pos).getRequestor(),
                            "PESAN MEJA", "#"+Login_Activity.branch+"#ListOutstandingTableOrderFm#YES#"+kodenota_ik+"#", FungsiKirimFirebase.TujuanApp.IK);

                } else {
                    Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(itemrequestorder.get(pos).getRequestor(),
                            "PESAN MEJA", "#"+Login_Activity.branch+"#ListOutstandingTableOrderFm#NO#KodeNota#REJECT", FungsiKirimFirebase.TujuanApp.IK);

                    reload();
                    Toast.makeText(ctx, "Success", Toast.LENGTH_LONG).show();
                }
            } else if (pesan.equals("refresh")) {
                reload();
            }else if(pesan.equals("There are transactions that have not paid off. Do you still want to continue?")){
                new AlertDialog.Builder(ctx)
                        .setTitle("Warning!")
                        .setMessage(pesan)
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (Build.VERSION.SDK_INT >= 11) {
                                    new ConfirmRequest(tipe, email, pos, kodeNotaDraftSO, kodecust,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    new ConfirmRequest(tipe, email, pos, kodeNotaDraftSO, kodecust,true).execute();
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                Toast.makeText(ctx, pesan+"", Toast.LENGTH_LONG).show();
            }

        }
    }

public class ChoosePOS extends AsyncTask<String, String, String> {
        String norentobject;
        String kodeNotaSO;
        ProgressDialog pDialog;
        String kodecust,nama_cust;
        Context ctx;
        String pesan = "", noRangka, nopol, namaSales = "";
        boolean booking;
        public ChoosePOS(String norentobject, String kodeNotaSO, String kodecust, String nama_cust, Context ctx,
                         String noRangka, String nopol, boolean booking) {
            this.norentobject = norentobject;
            this.kodeNotaSO = kodeNotaSO;
            this.kodecust = kodecust;
            this.nama_cust = nama_cust;
            this.ctx = ctx;
            this.noRangka = noRangka;
            this.nopol = nopol;
            this.booking = booking;
        }
        int hslcek = 0;
        String tglEntry = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Loading data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Cursor cursor = null;
            String sql;
            try {
                ResultSet data;
                data = new SQLEksek(ctx).EksekQueryWithGetCountColumn(
                        "select isnull(s.nama,'') as 'nama' from salesperson s, MasterSO m" +
                                " where s.kode=m.sales and m.kodenota='"+kodeNotaSO+"'", 0,1,"nama", "nama");
                while (data.next()) {
                    namaSales = data.getString(1);
                }
                cursor = db.rawQuery("SELECT namakat FROM " + "varian" + " where Cabang=?" +
                        " and jenis=1", new String[]{String.valueOf(Login_Activity.kodeKat)});
                if (cursor.moveToNext()) {
                    dbHelp.clearPesanan(db);
                    Log.i("db", "exist then clear");
                } else {
                    Log.i("db", "create");
                    pesan = FungsiGetQuery.downloadAll(dbHelp, ctx, null, "", "", "", "", true);
                }

                data = new SQLEksekPembayaran(ctx).EksekQuery("select TglEntry from masterso where kodenota ='" + kodeNotaSO + "' ", 0);
                while (data.next()) {
                    tglEntry = data.getString(1);
                }

                generatePesanan(norentobject, kodeNotaSO);
                String query_getcekquerylock = "";
                String query_createtable = "";
                query_getcekquerylock = FungsiGetQuery.getCekQueryLock(2,
                        kodeNotaSO+";"+norentobject, true, norentobject );
                query_createtable = FungsiGetQuery.getQueryCreateTableLock(Login_Activity.kode_staff, 2,
                        kodeNotaSO+";"+norentobject, true );
                sql = query_getcekquerylock + " BEGIN select '1' END ELSE BEGIN " + query_createtable + " SELECT '0' END";
            } catch (Exception e) {
                Log.i("db", "fail then create");
                dbHelp.clearData(db);
                dbHelp.createTable(db);
                pesan = FungsiGetQuery.downloadAll(dbHelp, ctx, null, "", "", "", "", true);
                return null;
            }

            try {
                ResultSet data;
                data = new SQLEksekOrderHub(ctx).EksekQuery(sql, 0);
                if (data.next()) {
                    hslcek = data.getInt(1);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            if (pesan.equals("")) {
                if (hslcek == 1) {
                    Toast.makeText(ctx, "This table still in progress.\n Please try again later.", Toast.LENGTH_SHORT).show();
                } else {
                    FungsiUmum.menujuActivityPOS(ctx, 0, nama_cust, (nopol.equals("") ? norentobject : nopol), norentobject, kodeNotaSO,
                            kodecust, "", false, "", "", namaSales, "Order Hub", noRangka,
                            nopol, booking, "", "", "", tglEntry);
                }
            } else {
                if (pesan.equals("ERROR")) {
                    Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                    Login_Activity.reconnecting2(handler_status);
                } else {
                    String[] error = pesan.split(":");
                    if (error[1].contains("null")) {
                        Log.e("getmessage null", "null");
                        Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }
                    if (error[1].contains("Reconnecting")) {
                        Toast.makeText(ctx, "Connection error. Reconnecting..", Toast.LENGTH_SHORT).show();
                        Login_Activity.reconnecting2(handler_status);
                    }
                }
            }
        }
    }

}
