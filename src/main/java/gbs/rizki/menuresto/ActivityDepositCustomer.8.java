package gbs.rizki.menuresto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.StatusChangeEventListener;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.master.ActivityEntryPelanggan;
import gbs.rizki.menuresto.pos.AbstractPINGKeCustView;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityDepositCustomer extends AbstractPINGKeCustView implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener {

    static EditText edt_deposit;
    static EditText edt_cash, edt_kredit, edt_debit;
    static EditText edt_sisa_deposit;
    static Context mContext;
    static boolean scanDariIK = false;
    static String operasi = "";
    static boolean userTT;
    static String emailTT;
    static EditText edt_pelanggan;
    RelativeLayout rl_edt_cust;
    Button btn_titik_getcust, btn_addCust, btn_scanQR;
    String nama, alamat, hp, userIDTT, gender, tgllahir;
    String kodeCust = "";
    String noBankKredit = "";
    String noBankDebit = "";
    String bankKredit = "";
    String bankDebit = "";
    String EDCDebit = "";
    String EDCKredit = "";
    String kodenota = "";
    int sukses = 0;
    String CompanyHeader = "";
    String AlamatHeader = "";
    String KotaHeader = "";
    String TelpHeader = "";
    double totalPayment = 0d;
    double totalBayarUntukDP = 0d;
    boolean modeInputDP = false;

    private static String escapeSqlString(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    class GetPelanggan extends AsyncTask<String, String, String> {

        String nama_pelanggan;
        String dari;
        AlertDialog builder;
        ProgressDialog pDialog;
        ArrayList<String> kodeplgnList, plgnList, IDTTEmail, tampilanListPelanggan;
        String qSel;
        boolean ada_pelanggan;
        String pesan_error = "";
        int depositakhir, uangmuka;
        String queryupdate;
        String nama = "", alamat = "", hp = "", emailTT = "", userIDTT = "", gender = "", tgllahir = "";

        public GetPelanggan(String plgn, AlertDialog builder, String dari) {
            this.nama_pelanggan = plgn;
            this.builder = builder;
            this.dari = dari;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            queryupdate = qSel = "";
            ada_pelanggan = false;
            kodeplgnList = new ArrayList<>();
            plgnList = new ArrayList<>();
            IDTTEmail = new ArrayList<>();
            tampilanListPelanggan = new ArrayList<>();
            nama = alamat = hp = emailTT = userIDTT = gender = tgllahir = "";
            userTT = false;

        }

        @Override
        protected String doInBackground(String... v) {
            try {
                String split = "<split>";
                plgnList.clear();
                kodeplgnList.clear();
                if (dari.equals("CARI")) {
                    SQLEksekPembayaran ek = new SQLEksekPembayaran(mContext);
                    qSel = FungsiGetQuery.getQueryPelangganTambahanWhereUntukPOS(nama_pelanggan,"",false);

                    ResultSet rs = ek.EksekQuery(qSel,0);
                    while(rs.next()){
                        plgnList.add(rs.getString(3));
                        kodeplgnList.add(rs.getString(2));
                        IDTTEmail.add(rs.getString(19));
                        tampilanListPelanggan.add("\n"+rs.getString(3)+"\n"+rs.getString(19)+"\n"+rs.getString(7)+"\n");
                    }
                } else {
                    qSel = "";
                    nama = alamat = hp = emailTT = userIDTT = gender = "";
                    if (!nama_pelanggan.contains(split) && !nama_pelanggan.contains("#")){
                        String plgnQR = nama_pelanggan.split("value=")[1];
                        qSel = FungsiGetQuery.getQueryPelanggan(plgnQR,false);
                    }
                    else{
                        if (dari.equals("CARI_QR_SCAN_DARI_IK"))
                            split = "#";
                        String[] plgnQR = nama_pelanggan.split(split);
                        String emailQR = plgnQR[0];

                        String IDTTNomor = plgnQR[1];

                        Login_Activity.kirim_acp_ke_customer_close_qrcode(emailQR,plgnQR[plgnQR.length-1],mContext);

                        MCrypt mcrypt = new MCrypt(2);

                        SimpleDateFormat dfTgl = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar now = Calendar.getInstance();
                        String sdate_kirim = dfTgl.format(now.getTime());

                        String hasilget = postHttpResponse("http://member-api.example/e_memberOC.php",MCrypt.bytesToHex( mcrypt.encrypt(Login_Activity.branch)),MCrypt.bytesToHex( mcrypt.encrypt(plgnQR[plgnQR.length-1])),MCrypt.bytesToHex( mcrypt.encrypt(sdate_kirim)),MCrypt.bytesToHex( mcrypt.encrypt(Login_Activity.s_nama)));

                        Log.e("response","'"+hasilget+"'");
                        JSONObject obj = new JSONObject(hasilget);
                        try {
                            JSONArray data = obj.getJSONArray("datamember");

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject c = data.getJSONObject(i);

                                nama = c.getString("NamaLengkap");
                                alamat = c.getString("Alamat");
                                hp = c.getString("NoHp");
                                emailTT = c.getString("Email");
                                userIDTT = c.getString("UserID");
                                gender = c.getString("Gender");
                                tgllahir = c.getString("TglLahir");
                            }
                            if (data.length() > 0){
                                qSel = FungsiGetQuery.getQueryPelangganTambahanWhere("", " and IDTTEmail = '"+escapeSqlString(emailQR)+"' and IDTTNomor = '" + escapeSqlString(IDTTNomor) + "'", false);
                            }
                        } catch (Exception e) {Log.e("error",e.getMessage());
                            qSel = "";
                        }

                    }
                    if (!qSel.equals("")) {
                        SQLEksekPembayaran ek = new SQLEksekPembayaran(mContext);
                        ResultSet rs = ek.EksekQuery(qSel,0);
                        if (rs.next()) {
                            plgnList.add(rs.getString(3));
                            kodeplgnList.add(rs.getString(2));
                            IDTTEmail.add(rs.getString(19));

                            ada_pelanggan = true; Log.e("ada_pelanggan",ada_pelanggan+"");
                        }
                        if (kodeplgnList.size()==0){

                            if (nama_pelanggan.contains(split)){
                                pesan_error = "";
                            }
                            else {
                                scanDariIK = false;
                                pesan_error = "Invalid QR Code";
                            }
                            ada_pelanggan = false; Log.e("ada_pelanggan2",ada_pelanggan+"");
                        }
                    }
                    else{
                        pesan_error = "Invalid QR Code";
                    }



                }
            }
            catch (Exception e){
            }
            return null;
        }

        @Override
        protected void onPostExecute(String service) {
            pDialog.dismiss();
            if ((dari.equals("CARI") && plgnList.size() > 0)
                    || ((dari.equals("CARI_QR") || dari.equals("CARI_QR_SCAN_DARI_IK")) && ada_pelanggan)) {
                final AlertDialog alertDialog;
                Log.e("plgnList size", plgnList.size() + "");

                if (plgnList.size() == 1) {
                    edt_pelanggan.setText(plgnList.get(0));
                    kodeCust = kodeplgnList.get(0);

                    if (!IDTTEmail.get(0).equals("")) {
                        userTT = true;
                        ActivityDepositCustomer.emailTT = IDTTEmail.get(0);
                    } else {
                        userTT = false;
                    }
                    Log.e("IDTTEmail.get(0) "+userTT,IDTTEmail.get(0));

                    if (Build.VERSION.SDK_INT >= 11) {//if running android 3.0 or more, run in parallel thread
                        new GetDeposit(kodeCust).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else
                    {
                        new GetDeposit(kodeCust).execute();
                    }

                    if (builder != null)
                        builder.dismiss();
                } else {
                    alertDialog = new AlertDialog.Builder(mContext).create();
                    alertDialog.setCancelable(true);
                    alertDialog.setTitle("Selection..");
                    ArrayAdapter<String> adapter_cust = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, android.R.id.text1, tampilanListPelanggan);

                    ListView lw_Pelanngan = new ListView(mContext);
                    lw_Pelanngan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            edt_pelanggan.setText(plgnList.get(position));
                            kodeCust = kodeplgnList.get(position);
                            if (!IDTTEmail.get(position).equals("")) {
                                ActivityDepositCustomer.emailTT = IDTTEmail.get(position);
                                userTT = true;
                            } else {
                                userTT = false;
                            }
                            alertDialog.dismiss();
                            if (builder != null)
                                builder.dismiss();

                            if (Build.VERSION.SDK_INT >= 11) //if running android 3.0 or more, run in parallel thread
                                new GetDeposit(kodeCust).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                new GetDeposit(kodeCust).execute();
                        }
                    });
                    lw_Pelanngan.setAdapter(adapter_cust);

                    alertDialog.setView(lw_Pelanngan);
                    alertDialog.show();
                }
            }
            else {
                String str_pesan = pesan_error;
                if ( operasi.equals("top up") && pesan_error.equals("")) {
                    str_pesan = "There is no customer data. Add new customer ?";
                }
                else if (pesan_error.equals("")) {
                    str_pesan = "There is no customer data";
                }


                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                builder1.setTitle("Warning");
                builder1.setMessage(str_pesan)
                        .setCancelable(false);

                if (operasi.equals("top up") && pesan_error.equals("")) {
                    builder1.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (dari.equals("CARI")) {
                                        Intent intent = new Intent(ActivityDepositCustomer.this, ActivityEntryPelanggan.class);
                                        intent.putExtra("operasi", "new");
                                        intent.putExtra("activity", "deposit");
                                        startActivityForResult(intent, 111);
                                        builder.dismiss();
                                    }
                                    else if (dari.equals("CARI_QR") || dari.equals("CARI_QR_SCAN_DARI_IK")) {
                                        if (Build.VERSION.SDK_INT >= 11)//if running android 3.0 or more, run in parallel thread
                                            new SavingDataPelanggan(nama_pelanggan,nama,alamat,hp,emailTT,userIDTT,gender,tgllahir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        else
                                            new SavingDataPelanggan(nama_pelanggan,nama,alamat,hp,emailTT,userIDTT,gender,tgllahir).execute();
                                    }
                                }
                            });

                    builder1.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    scanDariIK = false;
                                    dialog.cancel();
                                }
                            });
                } else {
                    builder1.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    scanDariIK = false;
                                    dialog.cancel();
                                }
                            });
                }
                AlertDialog alert11 = builder1.create();

                alert11.show();
            }
        }
    }
    class GetDeposit extends AsyncTask<String, String, String> {
        Double deposit;
        String kodepelanggan;
        ProgressDialog pDialog;

        public GetDeposit(String pelanggan) {
            kodepelanggan = pelanggan;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... v) {
            try {
                deposit = 0d;
                ResultSet rs = new SQLEksekPembayaran(mContext).EksekQuery(" select DepositAktif  from SaldoCust " +
                        " where (Cust='" + escapeSqlString(kodepelanggan) + "') and (MataUang='IDR') ",0);
                while (rs.next())

                    deposit = rs.getDouble(1);



            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String service) {
            pDialog.dismiss();
            edt_sisa_deposit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(deposit)));
            HitungTotal();

        }
    }

    class GetHeaderAtauGetDP extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String pesan = "";
        double totalTunai = 0d;
        double totalKredit = 0d;
        double totalDebit = 0d;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... v) {
            String text = "";

            try {
                CompanyHeader = Setting_variabel_OC.companyHeader;
                AlamatHeader = Setting_variabel_OC.alamatHeader;
                KotaHeader = Setting_variabel_OC.kotaHeader;
                TelpHeader = Setting_variabel_OC.telpHeader;


                if (modeInputDP) {
                    text = "declare @totalBayar money set @totalBayar=(select TotalBayar from masterso where kodenota = '" + kodenota + "') if exists(select Total,status,setorKeBank,bank,refno,@totalBayar totalBayar from MasterPiutang where kodenota like '" + Login_Activity.kodeKat + "%' and NoSO='" + kodenota + "') begin  select 'ada' sts,@totalBayar totalBayar,Total,status,setorKeBank,bank,refno from MasterPiutang where kodenota like '" + Login_Activity.kodeKat + "%' and NoSO='" + kodenota + "' end else begin  select 'tidak ada' sts, @totalBayar totalBayar end ";
                    ResultSet rs = new SQLEksekPembayaran(mContext).EksekQuery(text,0);
                    while (rs.next()) {
                        totalBayarUntukDP = rs.getDouble(2);

                        if (rs.getString(1).equals("ada")){
                            if (rs.getString(4).equalsIgnoreCase("TUNAI"))
                                totalTunai = rs.getDouble(3);
                            else if  (rs.getString(4).equalsIgnoreCase("TRANSFER")){
                                totalDebit = rs.getDouble(3);
                                EDCDebit = rs.getString(5);
                                bankDebit = rs.getString(6);
                                noBankDebit = rs.getString(7);
                            }
                            else {
                                totalKredit = rs.getDouble(3);
                                EDCKredit = rs.getString(5);
                                bankKredit = rs.getString(6);
                                noBankKredit = rs.getString(7);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                sukses = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String service) {
            pDialog.dismiss();
            Setting_variabel_OC.fungsiKirimFirebase.setHandlerReceiver(handler_status);
            if (modeInputDP){
                edt_deposit.setText(FungsiUmum.setSaparatorUang(totalBayarUntukDP)+"");
                if (totalTunai>0)
                    edt_cash.setText(FungsiUmum.setSaparatorUang(totalTunai)+"");
                if (totalDebit>0)
                    edt_debit.setText(FungsiUmum.setSaparatorUang(totalDebit)+"");
                if (totalKredit>0)
                    edt_kredit.setText(FungsiUmum.setSaparatorUang(totalKredit)+"");
            }

            HitungTotal();

            if (!Setting_variabel_OC.email_CustView.equals(""))
                Setting_variabel_OC.kirimACPOrder.addDataSetHandler(FungsiKirimACP.formatACPPaymentView("CLEARALL",0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,totalPayment,totalPayment,totalPayment,0d,edt_pelanggan.getText().toString(),FungsiUmum.setQRCODECustView(2)),handler_status);

            if (!kodeCust.equals("")) {
                btn_titik_getcust.setEnabled(false);
                btn_titik_getcust.setBackgroundResource(R.color.abu_abu);
                btn_scanQR.setBackgroundResource(R.color.abu_abu);
                btn_addCust.setBackgroundResource(R.color.abu_abu);
                rl_edt_cust.setEnabled(false);
                btn_scanQR.setEnabled(false);
                btn_addCust.setEnabled(false);
                if (Build.VERSION.SDK_INT >= 11) //if running android 3.0 or more, run in parallel thread
                    new GetDeposit(kodeCust).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new GetDeposit(kodeCust).execute();
            }
        }
    }

}
