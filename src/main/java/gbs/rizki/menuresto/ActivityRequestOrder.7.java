package gbs.rizki.menuresto;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekOrderHub;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceCekPeriode;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemRequestOrder;
import java.sql.ResultSet;
import java.util.Random;

public class ActivityRequestOrder extends AbstractAllActivity implements InterfaceCekPeriode, InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener, InterfaceUmum.interfacePembayaran {


    static Context ctx;
    public static Handler handler = null;
    public static Runnable run_cek = null;
    public static SQLiteDatabase db = null;
    static String kodeCust, kodeMeja, sales, cust;
    static int pos;

    public class ConfirmRequest extends AsyncTask<String, String, String> {
        int pos, tipe;
        String email,
                pesan, kodeNotaDraftSO, kodecust, nama, alamat, hp, emailTT, userIDTT, gender, tgllahir, LabelNamaPelayan = "", LabelNamaSales = "";
        ItemRequestOrder iro;
        ProgressDialog pDialog;
        String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
        boolean lanjutPelangganJatuhTempoSO = false;

        public ConfirmRequest(int tipe, String email, int pos, String kodeNotaDraftSO, String kodecust) {
            this.tipe = tipe;
            this.email = email;
            this.pos = pos;
            this.kodeNotaDraftSO = kodeNotaDraftSO;
            this.kodecust = kodecust;
        }

        public ConfirmRequest(int tipe, String email, int pos, String kodeNotaDraftSO, String kodecust, boolean lanjutPelangganJatuhTempoSO) {
            this.tipe = tipe;
            this.email = email;
            this.pos = pos;
            this.kodeNotaDraftSO = kodeNotaDraftSO;
            this.kodecust = kodecust;
            this.lanjutPelangganJatuhTempoSO = lanjutPelangganJatuhTempoSO;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ActivityRequestOrder.ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
            nama = "";
            alamat = "";
            hp = "";
            emailTT = "";
            userIDTT = "";
            gender = "";
            tgllahir = "";
        }
    }

    class ConfirmRequestDelivery extends AsyncTask<String, String, String> {
        int tipe;
        String email, pesan, kodeNota, alasan, notelp, pesanWA, appName, namaCust, sales,
                cust;
        ItemRequestOrder iro;
        ProgressDialog pDialog;
        String kodeMeja;
        String LabelNamaPelayan, LabelNamaSales, emailCancelNotif;
        boolean booking;


        public ConfirmRequestDelivery(int tipe, Context ctx, String email, String kodeNota, String namaCust, int booking, String kodeMeja, String namaPelayan, String namaSales, String cust, String sales) {
            this.tipe = tipe;
            this.email = email;
            this.kodeNota = kodeNota;
            this.namaCust = namaCust;
            this.booking = FungsiUmum.getBooleanFromBit(booking);
            this.kodeMeja = kodeMeja;
            this.LabelNamaPelayan = namaPelayan;
            this.LabelNamaSales = namaSales;
            this.cust = cust;
            this.sales = sales;
        }
        public ConfirmRequestDelivery(int tipe, String alasan, Context ctx, String email, String kodeNota) {
            this.tipe = tipe;
            this.alasan = alasan;
            this.email = email;
            this.kodeNota = kodeNota;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(ActivityRequestOrder.ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
            LabelNamaPelayan = "";
            LabelNamaSales = "";
            emailCancelNotif = "";
        }

        private String sqlString(Object value) {
            return String.valueOf(value).replace("'", "''");
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                notelp = "";
                SQLEksekOrderHub sqleoh = null;
                sqleoh = new SQLEksekOrderHub(ctx);

                ResultSet rs = null;
                rs = sqleoh.EksekQuery("SELECT TOP 1 NoTelpIK, ISNULL((SELECT TOP 1 LoyaltyName FROM ListLoyalty WITH(NOLOCK) WHERE Branch='" + Login_Activity.branch + "'),'') AppName FROM MasterSO WITH(NOLOCK) WHERE KodeNota='" + sqlString(kodeNota) + "' \n" +
                        "UNION ALL SELECT TOP 1 NoTelpIK, ISNULL((SELECT TOP 1 LoyaltyName FROM ListLoyalty WITH(NOLOCK) WHERE Branch='" + Login_Activity.branch + "'),'') AppName FROM MasterDraftSO WITH(NOLOCK) WHERE KodeNota='" + sqlString(kodeNota) + "' ", 0);
                while (rs.next()) {
                    notelp = rs.getString("NoTelpIK");
                    appName = rs.getString("AppName");
                }
                Log.e("notelp awal", notelp + "");
                rs = new SQLEksekOrderHub(ctx).EksekQuery("SELECT s.Email FROM StaffCabang stc WITH(NOLOCK), Staff s WITH(NOLOCK) WHERE stc.Staff=s.Kode and stc.Cabang='" + Login_Activity.branch + "/01' and  s.Email like '%@%' and  s.Jabatan IN ('ADMINISTRATOR', 'KASIR') and s.Aktif=1", 0);
                while (rs.next()) {
                    if (emailCancelNotif.equals("")) {
                        emailCancelNotif = rs.getString("Email");
                    } else {
                        emailCancelNotif += "~#" + rs.getString("Email");
                    }
                }
                if (tipe == 1) {
                    if (cust.equals("") || sales.equals("")) {
                        pesan = "You must set customer and waitress";
                    } else {
                        cust = kodeCust;
                    }
                } else if (tipe == 2) {

                    sqleoh = new SQLEksekOrderHub(ctx);
                    sqleoh.EksekQuery("if((select batal from MasterDraftSO where kodenota = '" + sqlString(kodeNota) + "')=0)\n" +
                            "Begin update MasterDraftSO set Keterangan='<BATAL> " + alasan.replaceAll("'", "''") + " BY " + sqlString(Login_Activity.kode_staff) + " ON '+CONVERT(VARCHAR(10),GETDATE(),103),batal=1 where kodenota='" + sqlString(kodeNota) + "' end ELSE  BEGIN RAISERROR('Order Canceled', 16, 1) END", 1);
                    pesan = sqleoh.pesan_error();

                } else if (tipe == 3) {
                    // Ignored items may be skipped by the customer unless the reason is one of the fixed replies
                    String ubahQuery = "";
                    for (int i = 0; i < ActivityDetailDelivery.itempesanan.size(); i++) {
                        if (ActivityDetailDelivery.itempesanan.get(i).getJenis() == 1 && ActivityDetailDelivery.itempesanan.get(i).getCek()) {
                            if (ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''").toLowerCase().equals("unavailable") ||
                                    ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''").toLowerCase().equals("we''re close") ||
                                    ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''").toLowerCase().equals("dine in only") ||
                                    ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''").toLowerCase().equals("sold out")) {
                                ubahQuery += " update DetailDraftSO set ignored=1, FeedbackCanSkipped=0, catatan='" + ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''") + "' where kodenota='" + sqlString(kodeNota) + "' and Brg='" + sqlString(ActivityDetailDelivery.itempesanan.get(i).getKode()) + "' and noitem='" + sqlString(ActivityDetailDelivery.itempesanan.get(i).getNoItem()) + "' ";
                            } else {
                                ubahQuery += " update DetailDraftSO set ignored=1, FeedbackCanSkipped=1, catatan='" + ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''") + "' where kodenota='" + sqlString(kodeNota) + "' and Brg='" + sqlString(ActivityDetailDelivery.itempesanan.get(i).getKode()) + "' and noitem='" + sqlString(ActivityDetailDelivery.itempesanan.get(i).getNoItem()) + "' ";
                            }

                        } else if (ActivityDetailDelivery.itempesanan.get(i).getJenis() == 2 && ActivityDetailDelivery.itempesanan.get(i).getCek()) {
                            if (ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''").toLowerCase().equals("unavailable") ||
                                    ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''").toLowerCase().equals("we''re close") ||
                                    ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''").toLowerCase().equals("dine in only") ||
                                    ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''").toLowerCase().equals("sold out")) {
                                ubahQuery += " update DetailDraftSONonStok set ignored=1, FeedbackCanSkipped=0,catatan='" + ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''") + "' where kodenota='" + sqlString(kodeNota) + "' and JenisPekerjaan='" + sqlString(ActivityDetailDelivery.itempesanan.get(i).getKode()) + "' and noitem='" + sqlString(ActivityDetailDelivery.itempesanan.get(i).getNoItem()) + "' ";
                            } else {
                                ubahQuery += " update DetailDraftSONonStok set ignored=1, FeedbackCanSkipped=1,catatan='" + ActivityDetailDelivery.itempesanan.get(i).getKeteranganIgnore().replaceAll("'", "''") + "' where kodenota='" + sqlString(kodeNota) + "' and JenisPekerjaan='" + sqlString(ActivityDetailDelivery.itempesanan.get(i).getKode()) + "' and noitem='" + sqlString(ActivityDetailDelivery.itempesanan.get(i).getNoItem()) + "' ";
                            }
                        }
                    }
                    if (!ubahQuery.equals("")) {
                        sqleoh = new SQLEksekOrderHub(ctx);
                        sqleoh.EksekQuery("/*CACHE=0*/  BEGIN TRY  BEGIN TRANSACTION if((select batal from MasterDraftSO where kodenota = '" + sqlString(kodeNota) + "')=0)\n" +
                                "BEGIN " + ubahQuery + " update MasterDraftSO set MakeMyorder=0, IsFeedbackSent=1 where kodenota ='" + sqlString(kodeNota) + "' END ELSE  BEGIN RAISERROR('Order Canceled', 16, 1) END COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH", 1);
                        pesan = sqleoh.pesan_error();
                    }
                }


            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            if (pesan.equals("")) {
                if (tipe == 1) {
                    FungsiKirimACP.kirimKeKitchenView(handler_status);
                    Random random = new Random();
                    int aklkj = random.nextInt(100000);
                    Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email, "ACCEPT", "#" + Login_Activity.branch + "#Delivery#ACCEPT#" + kodeNota + "#" + aklkj, FungsiKirimFirebase.TujuanApp.IK);


                    pesanWA = "Your order has been received and processed.\npowered by SampleResto.example";
                    sendWA(notelp, pesanWA);
                    if (!emailCancelNotif.equals("")) {
                        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailCancelNotif, "CANCELNOTIF", "#" + Login_Activity.branch + "#LISTOUTSTANDINGTABLEORDERFM#CANCELNOTIFONLY#", FungsiKirimFirebase.TujuanApp.OC);
                    }
                    if (!booking) {
                        printkitchen(kodeNota, namaCust, kodeMeja, LabelNamaPelayan, LabelNamaSales);
                    } else {
                        handler.post(run_cek);
                    }
                } else if (tipe == 2) {
                    Random random = new Random();
                    int aklkj = random.nextInt(100000);
                    Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email, "REJECT", "#" + Login_Activity.branch + "#Delivery#REJECT#" + kodeNota + "#" + alasan + "#" + aklkj, FungsiKirimFirebase.TujuanApp.IK);
                    db.execSQL("update ActivityMonitor set status='REJECT' where requestor=? and kodenotadraftso=? ", new Object[]{email, kodeNota});

                    pesanWA = "Sorry we were unable to process your order.\n" + alasan + "\npowered by SampleResto.example";
                    sendWA(notelp, pesanWA);
                    if (!emailCancelNotif.equals("")) {
                        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailCancelNotif, "CANCELNOTIF", "#" + Login_Activity.branch + "#LISTOUTSTANDINGTABLEORDERFM#CANCELNOTIFONLY#", FungsiKirimFirebase.TujuanApp.OC);
                    }
                    reload();

                } else if (tipe == 3) {


                    Random random = new Random();
                    int aklkj = random.nextInt(100000);
                    Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(email, "FEEDBACK", "#" + Login_Activity.branch + "#Delivery#FEEDBACK#" + kodeNota + "#" + aklkj, FungsiKirimFirebase.TujuanApp.IK);

                    db.execSQL("update ActivityMonitor set status='FEEDBACK' where requestor=? and kodenotadraftso=? ", new Object[]{email, kodeNota});
                    pesanWA = "Please check your order " + (appName.equals("") ? "in apps" : appName + " apps") + ".\nWe need your confirmation.\npowered by SampleResto.example";
                    sendWA(notelp, pesanWA);
                    if (!emailCancelNotif.equals("")) {
                        Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailCancelNotif, "CANCELNOTIF", "#" + Login_Activity.branch + "#LISTOUTSTANDINGTABLEORDERFM#CANCELNOTIFONLY#", FungsiKirimFirebase.TujuanApp.OC);
                    }
                    reload();

                }
                Toast.makeText(ctx, "Success", Toast.LENGTH_LONG).show();
            }   else if (!pesan.equals("refresh")) {
                Toast.makeText(ctx, pesan, Toast.LENGTH_LONG).show();
                if (pesan.equals("Order Canceled")) {
                    if (Build.VERSION.SDK_INT >= 11)
                        new CheckOutstanding(ctx, pos, kodeNota).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new CheckOutstanding(ctx, pos, kodeNota).execute();
                }
            }
        }
    }
}
