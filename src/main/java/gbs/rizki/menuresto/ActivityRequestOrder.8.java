package gbs.rizki.menuresto;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekOrderHub;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceCekPeriode;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemRequestOrder;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityRequestOrder extends AbstractAllActivity implements InterfaceCekPeriode, InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener,
        BatteryStatusChangeEventListener,InterfaceUmum.interfacePembayaran{

    static Context ctx;
    static String cust;
    public static SQLiteDatabase db;
    static ArrayList<ItemRequestOrder> itemrequestorder;
    static String kodenota_ik;
    static int pos;
    static String sales;
    public static boolean status_query;

    public class ConfirmRequest extends AsyncTask<String,String,String> {
        String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
        String pesan,kodecust,nama,alamat,hp,emailTT,userIDTT,tgllahir,gender,email,kodeNotaDraftSO;
        int tipe,pos;
        String LabelNamaPelayan="";
        String LabelNamaSales="";
        boolean lanjutPelangganJatuhTempoSO;
        @Override
        protected String doInBackground(String... params) {

            try{
                // wait until no other query is running
                while(status_query==true){
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                if(tipe==1) {
                    status_query=true;
                    String kategori = Login_Activity.kodeKat;
                    cust = Setting_variabel_OC.custFastFood;
                    sales = Setting_variabel_OC.salesFastFood;

                    if(cust.equals("") || sales.equals("")){
                            pesan="You must set customer and waitress first";
                    }else {

                        String email2="";
                        cust="";
                            if(!email.matches(emailPattern)){
                               String query ="select IDTTEmail from Pelanggan where Kode = '" +kodecust.replaceAll("'", "''")+"' and Branch = '"+Login_Activity.branch+"'";
                                SQLEksekOrderHub sq = new SQLEksekOrderHub(ctx);
                                ResultSet res = sq.EksekQuery(query,0);
                                while(res.next()){
                                    email2 = res.getString(1);
                                }
                                email = email2;
                            }

                        String query;
                        ResultSet res;
                        SQLEksekOrderHub sq;

                        query = FungsiGetQuery.getQueryPelangganTambahanWhere("", " and IDTTEmail = '" + email.replaceAll("'", "''") + "' ", false);
                        sq = new SQLEksekOrderHub(ctx);
                        res = sq.EksekQuery(query, 0);
                        if (!res.next()) {
                            MCrypt mcrypt = new MCrypt(2);
                            Calendar calendar2 = Calendar.getInstance();
                            SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-MM-dd");

                            String response = postHttpResponse("https://member-api.example/e_memberOC.php",
                                    MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.branch)), MCrypt.bytesToHex(mcrypt.encrypt(email)),
                                    MCrypt.bytesToHex(mcrypt.encrypt(formatdate.format(calendar2.getTime()))), MCrypt.bytesToHex(mcrypt.encrypt(Login_Activity.s_nama)));
                            Log.e("response", response);
                            Log.d("responseemail", email);
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray dataMember;
                            dataMember = jsonObj.getJSONArray("datamember");

                            for (int i = 0; i < dataMember.length(); i++) {
                                JSONObject onlyData = dataMember.getJSONObject(i);
                                nama = onlyData.getString("NamaLengkap");
                                alamat = onlyData.getString("Alamat");
                                hp = onlyData.getString("NoHp");
                                emailTT = onlyData.getString("Email");
                                userIDTT = onlyData.getString("UserID");
                                gender = onlyData.getString("Gender");
                                tgllahir = onlyData.getString("TglLahir");
                            }

                            if (!(gender.equals(""))) {
                                gender = "'" + gender.replaceAll("'", "''") + "'";
                            } else {
                                gender = "null";
                            }

                            if (!(tgllahir.equals(""))) {
                                tgllahir = "'" + tgllahir.replaceAll("'", "''") + "'";
                            } else {
                                tgllahir = "null";
                            }

                            /*untuk Tambah Pelanggan*/
                            query = " BEGIN TRY BEGIN TRAN " +
                                    " if (select object_id('tempdb..#Kategori')) is not null" +
                                    " drop table #Kategori " +
                                    " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " +
                                    " declare @kodenota varchar(50) " +
                                    " declare @lastkodenota varchar(50) " +
                                    " declare @lastnomornota int " +
                                    " set @lastkodenota=(Select top 1 x.Kode" +
                                    " from( " +
                                    " select p.* " +
                                    " from Pelanggan p, " +
                                    " #Kategori k " +
                                    " where p.kode like k.Cabang+'%' " +
                                    " ) x, #kategori k where x.kode like k.cabang+ '%' order by x.Kode desc) " +
                                    " set @kodenota = (select cabang+'/'+dbo.incalfno3(right(@lastkodenota,6),6,'0',1) from #kategori) ";

                            query = query +
                            " insert into Pelanggan (Kode, Perusahaan,Penghubung, Alamat, Telp, Segment, Sales, Branch, Email, Posting, Gudang, CustCabang, TglEntry," +
                                    "CreateBy,CreateDate,BillTo,SellTo, disc1, Komisi, PKP, IDTTNomor,IDTTEmail,TglLahir,jeniskelamin) values  " +
                                    "(@kodenota, '" + nama.replaceAll("'", "''") + "'," +
                                    "'" + nama.replaceAll("'", "''") + "', '" + alamat.replaceAll("'", "''") + "', '" + hp.replaceAll("'", "''") + "', " +
                                    "'" + Setting_variabel_OC.defaultSegmentCustIK + "', '" + Login_Activity.kodeKat + "/0001', '" + Login_Activity.branch + "', " +
                                    "'" + emailTT.replaceAll("'", "''") + "', '" + Login_Activity.branch + "/01/01', '" + Login_Activity.kodeKat + "/01','', getDate(), " +
                                    "'" + Login_Activity.kode_staff + "', getDate(), @kodenota,@kodenota,0, '" + Login_Activity.branch + "/00001','1','"+userIDTT.replaceAll("'", "''")+"','"+emailTT.replaceAll("'", "''")+"'," +
                                    tgllahir + "," + gender + ")";

                            query = query +
                                    " COMMIT TRAN " +
                                    " END TRY " +
                                    " BEGIN CATCH " +
                                    " IF (@@TRANCOUNT > 0) ROLLBACK " +
                                    " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
                                    " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() " +
                                    " RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
                                    " END CATCH ";


                            query = query + " SELECT @kodenota ";
                            Log.e("",query);
                            sq = new SQLEksekOrderHub(ctx);
                            res = sq.EksekQuery(query, 0);
                            while (res.next()) {
                                cust = res.getString(1);
                            }
                        } else {
                            cust = res.getString(2);
                        }
                        Calendar cal = Calendar.getInstance();
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH);
                        int day = cal.get(Calendar.DAY_OF_MONTH);
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int minute = cal.get(Calendar.MINUTE);
                        String tglpesan = (year + "-" + (month + 1) + "-" + day);
                        String waktu = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());

                        year = Calendar.getInstance().get(Calendar.YEAR);
                        String kodenota = "SO";
                        if(Setting_variabel_OC.jenisUsaha.equals(Setting_variabel_OC.jenisUsahaALLYOUCANEAT)
                                || Setting_variabel_OC.jenisUsaha.equals(Setting_variabel_OC.jenisUsahaRestoCafe)){
                            kodenota = "K";
                        }
                        /*menyimpan data order*/
                        String query_simpan_Nota_order = new FungsiGetQuery(ctx).getQueryInsertMasterSOOnly(cust, itemrequestorder.get(pos).getNama(),
                                tglpesan + " " + String.valueOf(hour) + ":" + String.valueOf(minute), tglpesan + " " + String.valueOf(hour) + ":" + String.valueOf(minute),
                                "1", sales, kodenota, itemrequestorder.get(pos).getNorentobject(),
                                "", "", "", itemrequestorder.get(pos).getRequestor(), itemrequestorder.get(pos).getKodeAcak(),kodeNotaDraftSO,
                                "",2, false,lanjutPelangganJatuhTempoSO);

                        query = query_simpan_Nota_order + " delete from OutstandingTOrder where NoItem="+itemrequestorder.get(pos).getNoitem()+" ";
                        query = query + queryInsertDetailSOdanSONonStok(kodeNotaDraftSO);
                            query = query + "  UPDATE MasterDraftSO set closed=1 where kodenota='" + kodeNotaDraftSO + "' ";

                        query = query + FungsiGetQuery.getQueryUpdateMasterSONominalDanPointDebet("@kodenota");
                        query = query + " select @kodenota,count(kodenota),isnull(k.LabelNamaPelayan,''),isnull(k.LabelNamaSales,'') from masterso m,#kategori k where m.kodenota=@kodenota and m.kodenota like k.cabang+'%' group by m.kodenota,k.LabelNamaPelayan,k.LabelNamaSales ";

                        sq = new SQLEksekOrderHub(ctx);
                        res = sq.EksekQuery("/*CACHE=0*/ "+
                                " BEGIN TRY "+
                                " BEGIN TRANSACTION "+
                                query+
                                " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH",0);

                        if (sq.pesan_error().equals("")) {
                            int hasil = 0;
                            while (res.next()) {
                                kodenota_ik = res.getString(1);
                                hasil = res.getInt(2);
                                LabelNamaPelayan=res.getString(3);
                                LabelNamaSales=res.getString(4);
                            }
                            if (hasil == 1) {
                                db.execSQL("update Activitymonitor set status='CHECKIN' where id='"+itemrequestorder.get(pos).getid()+"'");
                            }else {
                                pesan="error";
                            }
                        }else{
                            pesan=sq.pesan_error();
                        }
                        status_query=false;
                    }
                }else if(tipe==2){
                    Log.i("Tes Bluetooth", "doInBackground: insert notaSO lama "+itemrequestorder.get(pos).getKodenotaso());
                    //get max NoItem stok dan nonStok
                    String query = "select floor((MAX(NoItem) / 1000) + 1) as maxNoItem, 'stok' as jenis from DetailSO where KodeNota = '"
                            + itemrequestorder.get(pos).getKodenotaso()
                            + "'\nunion all\nselect floor((MAX(NoItem) / 1000) + 1) as maxNoItem, 'nonstok' as jenis from DetailSONonStok where KodeNota = '"
                            + itemrequestorder.get(pos).getKodenotaso() + "'";
                    SQLEksekOrderHub sq = new SQLEksekOrderHub(ctx);
                    ResultSet res = sq.EksekQuery(query, 0);

                    int noItemStok =1;
                    int noItemNonStok =1;
                    while (res.next()){
                        if(res.getString(2).equals("stok")){
                            noItemStok = res.getInt(1);
                        }else if(res.getString(2).equals("nonstok")){
                            noItemNonStok = res.getInt(1);
                        }
                    }

                    Log.i("Tes Bluetooth", "doInBackground: noitemstoknonstok "+noItemStok+";"+noItemNonStok);

                    String queryStok = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                            "SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"'" +
                            "\n INSERT INTO DETAILSO (KodeNota," +
                            "Brg," +
                            "Gudang," +
                            "Keterangan," +
                            "Jml," +
                            "Rasio," +
                            "JmlBonus," +
                            "RasioBonus," +
                            "HrgSatuan," +
                            "DiscValuePre," +
                            "Disc1," +
                            "Disc2," +
                            "Disc3," +
                            "Disc4," +
                            "DiscValuePost," +
                            "Terpenuhi," +
                            "NoItem," +
                            "Paket," +
                            "JmlPaket," +
                            "NamaBrg," +
                            "TerpenuhiBonus," +
                            "SatuanCustom," +
                            "Status," +
                            "Notifications," +
                            "WaktuPesan," +
                            "StatusCetak," +
                            "Point," +
                            "ParentStok," +
                            "ParentNoItem," +
                            "OperatorPesan) " +
                            "\n select '"+itemrequestorder.get(pos).getKodenotaso()+"' as kodenota,Brg,Gudang,Keterangan,Jml,Rasio,JmlBonus," +
                            "\nRasioBonus,HrgSatuan,DiscValuePre,Disc1,Disc2,Disc3,Disc4,DiscValuePost,Terpenuhi,NoItem + ("+noItemStok+"*1000) as NoItem,Paket," +
                            "\nJmlPaket,NamaBrg,TerpenuhiBonus,SatuanCustom,Status,Notifications,WaktuPesan," +
                            "\nStatusCetak,Point,ParentStok,ParentNoItem + ("+noItemStok+"*1000) as ParentNoItem,'"+Login_Activity.kode_staff+"' " +
                            "\nfrom DetailDraftSO where KodeNota = '"+itemrequestorder.get(pos).getKodenota()+"'\n";

                    String queryNonStok = queryStok + " insert into DetailSONonStok (KodeNota,NoItem,NoPerkiraan,Keterangan," +
                            "Jml,Satuan,HrgSatuan,DiscValuePre,Disc1,Disc2,Disc3,Disc4,DiscValuePost,Terpenuhi,Paket,JmlPaket,JenisPekerjaan," +
                            "NoCostCenter,Status,WaktuPesan,StatusCetak,Point,ParentStok,ParentNoItem,OperatorPesan)" +
                            "\nselect '"+itemrequestorder.get(pos).getKodenotaso()+"' as kodenota, NoItem + ("+noItemNonStok+"*1000) as NoItem, NoPerkiraan," +
                            "Keterangan,Jml,Satuan,HrgSatuan,DiscValuePre,Disc1,Disc2,Disc3,Disc4,DiscValuePost,Terpenuhi,Paket," +
                            "JmlPaket,JenisPekerjaan,NoCostCenter,Status,WaktuPesan,StatusCetak,Point,ParentStok,ParentNoItem + ("+noItemNonStok+"*1000) as ParentNoItem," +
                            "'"+Login_Activity.kode_staff+"' from DetailDraftSONonStok where KodeNota = '"+itemrequestorder.get(pos).getKodenota()+"' ";

                    String queryUpdate = queryNonStok + " UPDATE MasterDraftSO set closed=1 where kodenota='"+kodeNotaDraftSO+"' ";
                    queryUpdate = queryUpdate + FungsiGetQuery.getQueryUpdateMasterSONominalDanPointDebet(itemrequestorder.get(pos).getKodenotaso());

                    queryUpdate = queryUpdate + " select '"+itemrequestorder.get(pos).getKodenotaso()+"',count(kodenota),isnull(k.LabelNamaPelayan,''),isnull(k.LabelNamaSales,'') from masterso m,#kategori k where m.kodenota='"+ itemrequestorder.get(pos).getKodenotaso() +"' and m.kodenota like k.cabang+'%' group by m.kodenota,k.LabelNamaPelayan,k.LabelNamaSales ";
                    Log.i("Tes Bluetooth", "doInBackground: query "+queryUpdate);
                    sq = new SQLEksekOrderHub(ctx);
                    res = sq.EksekQuery("/*CACHE=0*/ " +
                            " BEGIN TRY " +
                            " BEGIN TRANSACTION " +
                            queryUpdate +
                            " COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH",0);
                    if (sq.pesan_error().equals("")) {
                        int hasil = 0;
                        while (res.next()) {
                            kodenota_ik = res.getString(1);
                            hasil = res.getInt(2);
                            LabelNamaPelayan=res.getString(3);
                            LabelNamaSales=res.getString(4);
                        }
                        if (hasil == 1) {
                            db.execSQL("update Activitymonitor set status='CHECKIN' where id='"+itemrequestorder.get(pos).getid()+"'");
                        }else {
                            pesan="error";
                        }
                    }else{
                        pesan=sq.pesan_error();
                    }

                }else{
                    status_query=true;
                    SQLEksekOrderHub sq = new SQLEksekOrderHub(ctx);
                    sq.EksekQuery("update MasterDraftSO set Keterangan='<BATAL> REJECT BY " + Login_Activity.kode_staff + " ON '+CONVERT(VARCHAR(10),GETDATE(),103),batal=1 where kodenota='" + kodeNotaDraftSO + "'", 1);
                    db.execSQL("update Activitymonitor set status='REJECT' where id='"+itemrequestorder.get(pos).getid()+"'");
                    status_query=false;
                }
            }
            catch(Exception ex){
                pesan="error";
                ex.printStackTrace();
                FungsiUmum.CetakErrorLog(ex,"ActivityRequestOrderConfirmRequest");
            }
            return null;
        }
    }

}
