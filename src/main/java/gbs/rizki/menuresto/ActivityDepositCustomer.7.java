package gbs.rizki.menuresto;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.EditText;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.pos.AbstractPINGKeCustView;
import java.sql.ResultSet;

public class ActivityDepositCustomer extends AbstractPINGKeCustView implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener {
    static String address; //ini address printer
    static EditText edt_pelanggan;
    static String emailTT;
    static Context mContext;
    static String operasi = "";
    static Print printer;
    static boolean userTT;
    String userIDTT;
    String nama, gender, tgllahir, alamat, hp;
    String kodeCust = "";
    int sukses = 0;
    String isi_print_text = "";
    String state_print = "";
    boolean test = false;//Merupakan mode untuk tes saja


    class SavingDataPelanggan extends AsyncTask<String, String, String>{
        String isi_qrcode, nama, alamat, hp;
        String gender, tgllahir;
        String emailTT, userIDTT;
        ProgressDialog pDialog;
        String pesan;
        public SavingDataPelanggan(String isi_qrcode, String nama, String alamat, String hp, String emailTT, String userIDTT, String gender, String tgllahir) {
            this.isi_qrcode = isi_qrcode;
            this.nama = nama;
            this.alamat = alamat;
            this.hp = hp;
            this.emailTT = emailTT;
            this.userIDTT = userIDTT;
            this.gender = gender;
            this.tgllahir = tgllahir;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Saving. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... params) {

            Log.e("hasil", isi_qrcode);

            String[] item_seluruh =  isi_qrcode.split("<split>");

            try {
                // quoted SQL values kept apart so a retry gets the original gender and date
                String genderSql;
                if (gender.equals("")){
                    genderSql = "null";
                }else{
                    genderSql = "'" + gender.replaceAll("'","''")+"'";
                }

                String tgllahirSql;
                if (tgllahir.equals("")){
                    tgllahirSql = "null";
                }else{
                    tgllahirSql = "'" + tgllahir.replaceAll("'","''")+"'";
                }

                String query = " BEGIN TRY" +
                        " BEGIN TRAN" +
                        "" +
                        "  if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori" +
                        "" +
                        "  SELECT * INTO #Kategori FROM Kategori" +
                        " WHERE Cabang='"+ Login_Activity.kodeKat +"'" +
                        "" +
                        "  declare @kodenota varchar(50)" +
                        "  declare @lastkodenota varchar(50)" +
                        "  declare @lastnomornota int" +
                        "  set @lastkodenota=(Select top 1 x.Kode from(" +
                        " " +
                        " select p.* " +
                        " from Pelanggan p, " +
                        " #Kategori k " +
                        " where p.kode like k.Cabang+'%'" +
                        " " +
                        " ) x, #kategori k where x.kode like k.cabang+ '%' order by x.Kode desc)" +
                        "" +
                        "  set @kodenota = (select cabang+'/'+dbo.incalfno3(right(@lastkodenota,6),6,'0',1) from #kategori) " +
                        "";


                query = query + " insert into Pelanggan (Kode, Perusahaan,Penghubung, Alamat, Telp, Segment, Sales, Branch, Email, Posting, Gudang, CustCabang, TglEntry,CreateBy,CreateDate,BillTo,SellTo, disc1, Komisi, PKP, IDTTNomor,IDTTEmail,TglLahir,jeniskelamin)" +
                        " values " +
                        " (@kodenota, '" + nama.replaceAll("'","''") + "', '"+nama.replaceAll("'","''")+"', '" + alamat.replaceAll("'","''") + "', '" + hp.replaceAll("'","''") + "', '" + Setting_variabel_OC.defaultSegmentCustIK +"', '" + Login_Activity.kodeKat + "/0001', '" + Login_Activity.branch + "'," +
                        " '" + emailTT.replaceAll("'","''")+"', '"+Login_Activity.branch+"/01/01', '"+Login_Activity.kodeKat+"/01','', getDate(), '" + Login_Activity.kode_staff + "', getDate(), @kodenota,@kodenota,0, '" + Login_Activity.branch+"/00001','1','" + userIDTT.replaceAll("'","''") + "','" + emailTT.replaceAll("'","''") + "'," + tgllahirSql + ","+genderSql+")";


                query = query + " COMMIT TRAN " +
                        " END TRY " +
                        " BEGIN CATCH " +
                        " IF (@@TRANCOUNT > 0) ROLLBACK " +
                        " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
                        " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() " +
                        " RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
                        " END CATCH ";

                query = query + " SELECT @kodenota ";


                ResultSet result = new SQLEksekPembayaran(mContext).EksekQuery(query,0);
                while(result.next()){
                    kodeCust = result.getString(1);
                }

            } catch (Exception e) {
                Log.e("error", e.getMessage());
                pesan = "error";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            pDialog.dismiss();

            if (pesan.equals("")){

                edt_pelanggan.setText(nama);
                userTT = true;
                ActivityDepositCustomer.emailTT = emailTT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new GetDeposit(kodeCust).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new GetDeposit(kodeCust).execute();
                }
            }else{

                new AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setTitle("ERROR")
                        .setMessage("Connection Error. Do you want to try again?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    new SavingDataPelanggan(isi_qrcode, nama, alamat, hp, emailTT, userIDTT, gender, tgllahir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    new SavingDataPelanggan(isi_qrcode, nama, alamat, hp, emailTT, userIDTT, gender, tgllahir).execute();
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        }
    }


    class PrintStrukUSB extends AsyncTask<String, String, String>{
        String address, pesan="";
        ProgressDialog pDialog;
        public PrintStrukUSB(String address) {
            this.address = address;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Printing. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... params) {

            try{

                if (test){ //MODE TEST
                    if (state_print.equals("STRUK")){
                        Log.e("print "+userTT, state_print);
                    }else if (state_print.equals("QRCODE")){
                        Log.e("print "+userTT, state_print);
                    }else if (state_print.equals("TEKS")){
                        Log.e("print "+userTT, state_print);
                    }else if (state_print.equals("AKHIR")){
                        Log.e("print "+userTT, state_print);
                    }
                }else{

                    if (printer == null) {
                        printer = new Print(mContext);
                    }
                    printer.openPrinter(2,address,0, 1000);

                    if (operasi.equals("top up")){

                        if (state_print.equals("STRUK")){
                            printStruk();
                        }else if (state_print.equals("QRCODE")){
                            printImage();
                        }else if (state_print.equals("TEKS")){
                            printText(isi_print_text);
                        }else if (state_print.equals("AKHIR")){
                            printText("\r\n");
                        }

                    }else{
                        if (state_print.equals("TEKS")){
                            printStruk();
                        }else if (state_print.equals("AKHIR")){
                            printText("\r\n");
                        }
                    }
                }

                sukses = 1;

            }catch (Exception e){
                sukses = 0;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            try{
                printer.closePrinter();
                printer = null;
            }catch (Exception e){
                printer = null;
            }

            pDialog.dismiss();

            if (state_print.equals("STRUK")){
                if (userTT == false){
                    state_print = "QRCODE";
                    cekprint();
                }else{
                    state_print = "AKHIR";
                    cekprint();
                }
            }else if (state_print.equals("QRCODE")){
                if (userTT == false){
                    state_print = "TEKS";
                    isi_print_text = "\r\n ID Customer : "+kodeCust+""+"\r\n Customer    : " + edt_pelanggan.getText().toString()+ Setting_variabel_OC.pesanCetakanAkhir;
                    cekprint();
                }else{
                    finish();
                }
            }else if (state_print.equals("TEKS")){
                state_print = "AKHIR";
                cekprint();
            }else if (state_print.equals("AKHIR")){
                finish();
            }
        }
    }

}
