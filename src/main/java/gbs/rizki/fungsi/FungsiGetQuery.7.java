package gbs.rizki.fungsi;

import android.content.Context;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemListStaffCabang;
import java.sql.ResultSet;
import java.util.ArrayList;

/*
 * Builds SQL query strings for orders, locks, staff and audit logs, and runs a few of those queries.
 */
public class FungsiGetQuery {
    private String kodeMejaCekKodeNota ,hasilCekKodeNota ;
    public static String hasilDikunci = "KUNCI",hasilTidakKunci = "TIDAK DIKUNCI",hasilTidakAdaKodeNota="TIDAK ADA KODENOTA";

    private static String queryCetakPesanan(String kodeNota, String cabang,  String keteranganOrder, int indexAwalSO, int indexAkhirSO, int indexAwalKN, int indexAkhirKN, boolean statusCetakSemua) {
        String queryBaru = "";
        if (!kodeNota.toUpperCase().equals("@KODENOTA") && !kodeNota.contains("'")) {//kalau mengirim yang bukan kodenota
            kodeNota = "'" + kodeNota + "'";
        }

        queryBaru += " update masterso set Operator = '"+Login_Activity.kode_staff+"',TglEntry = getdate(),keteranganorder = '"+keteranganOrder.replaceAll("'","''")+"' where kodenota ="+kodeNota+" ";

        queryBaru += " if (select object_id('tempdb..#detailso')) is not null drop table #detailso " +
                "  SELECT * INTO #detailso FROM detailso WHERE kodenota="+kodeNota+" ";
        queryBaru += " if (select object_id('tempdb..#detailsononstok')) is not null drop table #detailsononstok " +
                "  SELECT * INTO #detailsononstok FROM detailsononstok WHERE kodenota="+kodeNota+" ";


        queryBaru += " if (select object_id('tempdb..#masterso')) is not null drop table #masterso " +
                "  SELECT * INTO #masterso FROM masterso WHERE kodenota="+kodeNota+" " +
                "select " +
                "(select COUNT(kodenota) from #detailso where kodenota="+kodeNota+" "+(statusCetakSemua?"":"AND Noitem>"+ indexAwalSO +" AND noitem<"+indexAkhirSO+""  )+")," +
                "(select COUNT(kodenota) from #detailsononstok where kodenota="+kodeNota+" "+(statusCetakSemua?"":"AND Noitem>"+ indexAwalKN +" AND noitem<"+indexAkhirKN+""  )+") "+"," +
                kodeNota + "," +
                "IsNull(@Cycle,0) as CycleOrder, " +
                "IsNull(@CycleToday,0) as CycleToday," +
                "(select top 1 statuscetak from #detailso where kodenota="+kodeNota+" AND Noitem>"+ indexAwalSO +" AND noitem<"+indexAkhirSO+" order by statuscetak) as statuscetak, " +
                "(select keterangan1 from #masterso where kodenota="+kodeNota+" ) as keterangan1, " +
                "(select Cust from #masterso where kodenota="+kodeNota+" ) as kodeCust, " +
                "(select tglEntry from #masterso where kodenota="+kodeNota+" ) as tglEntry";
        queryBaru += ", " +
                "(select ISNULL(NoUrut, 0) from #masterso where KodeNota="+kodeNota+") as NoUrut";

        return queryBaru;
    }

    Context ctx;

    public static String queryDalamBeginTransCommit( String yangdiTransaction){
        return " BEGIN TRY " +
                " BEGIN TRANSACTION " +
                yangdiTransaction+" " +
                " COMMIT " +
                " END TRY " +
                " BEGIN CATCH " +
                " IF (@@TRANCOUNT > 0) ROLLBACK " +
                " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
                " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() " +
                " RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
                " END CATCH ";
    }

    public ResultSet getListKodeNotaOutstandingPosRetail(boolean sudahDevnotifikasi, String PakaiAlatOutputBarcode) {
        String query ;
        String questionQ="",questionSeg="";

        if(Setting_variabel_OC.mobile_Pos_as_SO_Only){
            questionQ+=" and m.kodenota like '%/SO/%' ";
            questionSeg+=" and SUBSTRING(m.Kodenota,10,1)<>'K' ";
        }else {
            questionQ+=" and m.kodenota like '%/KN/%' ";
            questionSeg+=" and SUBSTRING(m.Kodenota,10,1)<>'S' ";
        }

        query= "  if (select object_id('tempdb..#matauang')) is not null drop table #matauang " +
                " SELECT * INTO #matauang FROM matauang " +
                "  if (select object_id('tempdb..#kategori')) is not null drop table #kategori " +
                " SELECT * INTO #kategori FROM Kategori Where Cabang = '" + Login_Activity.kodeKat + "' " +
                " " +
                " declare @cabang varchar(50), @tgl1 datetime, @tgl2 datetime " +
                " DECLARE @PageNumber AS INT, @RowspPage AS INT " +
                " " +
                " SET @PageNumber = '1'  " +
                "  " +
                " set @cabang='"+ Login_Activity.kodeKat +"' " +
                " " +
                " IF (select SO1INV1 from #kategori )=0 " +
                " BEGIN  " +
                "  select distinct x.* from   " +
                "  (     " +
                "     select distinct m.Kodenota,m.Tgl,m.Cust,p.perusahaan,m.ShipTo,m.MataUang,m.DeliveryDate,m.Total,m.sales,m.XDisc,m.Potongan,m.Disc,m.PPN,m.PPN_Persen,m.TotalBayar,m.HrgSatuanincludeppn,m.Dibatalkan,m.NopoReq,m.SOvia,m.PPNPersenManual,m.StatusCetak,s.Nama as Sales_     " +
                "    , m.Keterangan KeteranganNota     " +
                "    , sc.Description SegmentDescription, m.ETA, m.ETD,m.createdate,m.lamaKredit,(select keterangan from #matauang where kode=m.MataUang) keteranganMataUang    " +
                "    from masterso m, detailso d , pelanggan p , salesperson s, segmentcust sc, #kategori k   " +
                "     where m.kodenota=d.kodenota and  m.dibatalkan=0 and (isnull(m.keterangan,'') not like '%<Close>%')     " +
                "     and (((d.jml*d.rasio)>d.terpenuhi) or ((d.jmlBonus*d.rasioBonus)>d.terpenuhiBonus)) and (m.Kodenota like k.cabang+'%') and (m.Kodenota like '%'+'"+ PakaiAlatOutputBarcode +"' +'%') and (p.kode=m.shipto) and (m.Sales=s.Kode)     " +
                "     and p.segment=sc.kode     " +
                questionSeg+
                "    and sc.branch=k.branch and m.kodenota like k.branch+'%'     " +
                "    and isnull(p.RefSuppOrigin,'')='' " +
                questionQ+
                "    union all     " +
                "     select distinct m.Kodenota,m.Tgl,m.Cust,p.perusahaan,m.ShipTo,m.MataUang,m.DeliveryDate,m.Total,m.sales,m.XDisc,m.Potongan,m.Disc,m.PPN,m.PPN_Persen,m.TotalBayar,m.HrgSatuanincludeppn,m.Dibatalkan,m.NopoReq,m.SOvia,m.PPNPersenManual,m.StatusCetak,s.Nama as Sales_     " +
                "    , m.Keterangan KeteranganNota     " +
                "    , sc.Description SegmentDescription, m.ETA, m.ETD,m.createdate ,m.lamaKredit,(select keterangan from #matauang where kode=m.MataUang) keteranganMataUang   " +
                "    from masterso m, detailsononstok d , pelanggan p , salesperson s, segmentcust sc, #kategori k  " +
                "    where m.kodenota=d.kodenota and  m.dibatalkan=0 and (isnull(m.keterangan,'') not like '%<Close>%')     " +
                "    and ((d.jml)>d.terpenuhi) and (m.Kodenota like k.cabang+'%') and (m.Kodenota like '%'+'"+ PakaiAlatOutputBarcode +"' +'%')  and (p.kode=m.shipto) and (m.Sales=s.Kode)   " +
                "    and p.segment=sc.kode " +
                questionSeg+
                "    and sc.branch=k.branch and m.kodenota like k.branch+'%'     " +
                "    and isnull(p.RefSuppOrigin,'')='' " +
                questionQ+
                "    ) x    " +
                "   order by  x.createdate desc  " +
                " END " +
                " ELSE IF (select SO1INV1 from #kategori )=1 " +
                " BEGIN  " +
                "  select distinct x.* from   " +
                "  (      " +
                "    select distinct m.Kodenota,m.Tgl,m.Cust,p.perusahaan,m.ShipTo,m.MataUang,m.DeliveryDate,m.Total,m.sales,m.XDisc,m.Potongan,m.Disc,m.PPN,m.PPN_Persen,m.TotalBayar,m.HrgSatuanincludeppn,m.Dibatalkan,m.NopoReq,m.SOvia,m.PPNPersenManual,m.StatusCetak,s.Nama as Sales_      " +
                "     , m.Keterangan KeteranganNota      " +
                "     , sc.Description SegmentDescription,''  ETA,'' ETD,m.createdate,m.lamaKredit,(select keterangan from #matauang where kode=m.MataUang) keteranganMataUang   " +
                "     from masterso m, pelanggan p , salesperson s, segmentcust sc, #kategori k      " +
                "     where  m.dibatalkan=0 and (isnull(m.keterangan,'') not like '%<Close>%')     " +
                "     and not exists(select isnull(m1.refno,'') from masterjual m1  where isnull(m1.keterangan,'') not like '%<BATAL>%' and m1.refno=m.kodenota) " +
                "     and (m.Kodenota like k.cabang+'%') and (m.Kodenota like '%'+'"+ PakaiAlatOutputBarcode +"' +'%') and (p.kode=m.shipto) and (m.Sales=s.Kode)   " +
                "     and p.segment=sc.kode     " +
                questionSeg+
                "    and sc.branch=k.branch and m.kodenota like k.branch+'%'     " +
                "    and isnull(p.RefSuppOrigin,'')='' " +
                questionQ+
                "    )x    " +
                "   order by  x.createdate desc  " +
                " END ";

        return new SQLEksek(ctx).EksekQueryWithGetCountColumn(query, 0, 29,"Kodenota","keteranganMataUang");
    }

    public static String formatGabungRentObjectLock(String text){
        return text.replaceAll("/","_").replaceAll(";","_");
    }

    public static String getQueryLock(int cashierOrMenu, String noRentObject, boolean finish){
        if(finish){
            noRentObject = formatGabungRentObjectLock(noRentObject);
        }
        if(cashierOrMenu==1){
            return "##lock_menu_"+noRentObject;
        }else {
            return "##lock_cashier_"+noRentObject;
        }
    }

    public static String getQueryLockDrop(int cashierOrMenu, String norentobject){
        norentobject = norentobject.replaceAll("/","_").replaceAll(";","_");
        return "if (select object_id('tempdb.."+getQueryLock(cashierOrMenu,norentobject,true)+"')) is not null drop table "+getQueryLock(cashierOrMenu, norentobject, true);
    }

    public static String getQueryCreateTableLock(String staffDinamis, int cashierOrMenu, String norentobject, boolean staffStaticDanobjectDinamis){
        String lastQ = "";
        String addDeclare="";
        if(!staffStaticDanobjectDinamis){
            addDeclare =  " Declare @namatabel varchar(100) set @namatabel = "+norentobject;
            staffDinamis = "'"+staffDinamis+"'";
            norentobject = "'+@namatabel+'";
        }
        if(cashierOrMenu==1){
            lastQ = " create table  "+getQueryLock(1,norentobject,staffStaticDanobjectDinamis)+" (KodeStaff varchar(20))  insert into   "+getQueryLock(1,norentobject,staffStaticDanobjectDinamis)+" (KodeStaff) values ('"+staffDinamis+"') ";
        }else if(cashierOrMenu==2){
            lastQ = " create table  "+getQueryLock(2,norentobject,staffStaticDanobjectDinamis)+" (KodeStaff varchar(20))  insert into   "+getQueryLock(2,norentobject,staffStaticDanobjectDinamis)+" (KodeStaff) values ('"+staffDinamis+"') ";
        }
        return !staffStaticDanobjectDinamis?addDeclare+ " EXEC(' " +lastQ+ " ') " : lastQ;
    }

    public void createTempLock(String staffDinamis, int cashierOrMenu, String norentobject){
        String createLock = getQueryCreateTableLock(staffDinamis, cashierOrMenu, norentobject, true);
        try {
            new SQLEksekPembayaran(ctx).EksekQuery(createLock, 1);
            Log.i("qLock","sukses");
        }catch (Exception e){
            Log.e("qLock","gagal");
        }
    }

    public static String getCekQueryLock(int cashierOrMenu, String lock1, boolean finish ,String lock2){
        if(cashierOrMenu==1){
                return "if (select object_id('tempdb.."+getQueryLock(1,lock1 , finish)+"')) is not null OR (select object_id('tempdb.."+getQueryLock(2,lock1 , finish)+"')) is not null OR (select object_id('tempdb.."+getQueryLock(2,lock2 , finish)+"')) is not null ";
        }else {
           return "if (select object_id('tempdb.."+getQueryLock(1,lock1 , finish)+"')) is not null OR (select object_id('tempdb.."+getQueryLock(2,lock1 , finish)+"')) is not null OR (select object_id('tempdb.."+getQueryLock(2,lock2 , finish)+"')) is not null ";
        }
    }

    public static String getCekSudahBuatDiMasterSO(boolean pakaiIf,String norentobject){
        return (pakaiIf?" if ":"")+" exists(Select KodeNota FROM MasterSO WHERE [NoRentObject]='"+norentobject+"' and isnull(keterangan,'') not like '%<BATAL>%' and isnull(keterangan,'') not like '%<CLOSE>%' and charindex('SO',Kodenota)=0 and kodenota like '"+Login_Activity.kodeKat+"%') ";
    }

    public static String getFungsiUntukTglTransaksi(){
        return " dbo.GetTransDate('"+Login_Activity.kodeKat+"') ";
    }

    public static String getSetVarTgl(){
        return " set @tgl="+getFungsiUntukTglTransaksi();
    }

    public static String getListStaff()    {
        String query= "" +
                " if (select object_id('tempdb..#kategori')) is not null drop table #kategori " +
                " SELECT * INTO #kategori FROM Kategori Where Cabang = '" + Login_Activity.kodeKat + "' " +
                " " +
                " select s.Kode, case ISNULL(namaAlias,'') when '' then ISNULL(Nama,'') else ISNULL(NamaAlias,'') end Nama, isnull(s.Email,'') email,s.tglEntry  from staff s, #kategori k " +
                " where s.kode like k.branch+'%' " +
                " order by tglentry desc";
        return query;
    }

    public static String getQueryInsertStaff(boolean addDeclare, String kodeCabang, String nama, String password, String alamat, String telp, String jabatan, int MobilePOSasSOOnly){
        String query= "";

            query+=" insert into Staff  " +
                    " (Kode, Nama, Alamat, Telp, Jabatan, Location, TglEntry, CreateDate, Password, Email,Verified,MobilePOSasSOOnly" + ")  " +
                    " values  " +
                    " (@val, " +
                    "'"+nama.replaceAll("'","''")+"', " +
                    "'"+alamat.replaceAll("'","''")+"', " +
                    "'"+telp.replaceAll("'","''")+"', " +
                    "'"+jabatan.replaceAll("'","''")+"', " +
                    "'ROOT USER', " +
                    "getdate(), " +
                    "getdate(), " +
                    "'"+Login_Activity.enkripsidekrip(password,1).replaceAll("'","''")+"'," +
                    "'"+nama.replaceAll("'","''")+"'," +
                    "1," +
                    MobilePOSasSOOnly
                    + ") ";


        return (addDeclare? " "+
                " declare @val varchar (15) " +
                " declare @val2 varchar (5) " +
                " set @val = " +
                "  (Select top 1 x.Kode from " +
                "  (select p.Kode from Staff p where p.kode like '"+kodeCabang+"%' ) x order by x.Kode Desc )" +
                " " +
                " if @val is null begin set @val2 = '01' end else  " +
                " begin set @val2 = (select dbo.IncAlfNo2( right(@val,2),2)) end  " +
                " set @val = '"+kodeCabang+"/'+@val2 ":"")+query;
    }

    public static String getQueryInsertStaffCabang(String noObjectOperator, String cabang, boolean pakeStringSekolah){
        String query = "";
        query += "  INSERT INTO StaffCabang (" + "staff,"+
                "cabang"+ (noObjectOperator.equals("") ? "" : ",operator,createby") +") " +
                "VALUES(" + "@val,"+ (!pakeStringSekolah?("'" + cabang + "'"):(cabang))+(noObjectOperator.equals("") ? "" : ",'"+noObjectOperator+"','"+noObjectOperator+"'")+") ";
        return query;
    }

    public static String getQueryInsertAuditLogUnbox(String emailTidakDipakaiTapiHarusIsi, String branch, boolean pakaiDeklarasi, String modul, boolean pakaiQuoteModulNya){
        return "if not exists("+getQuerySelectAuditLogUnbox("deskripsi",emailTidakDipakaiTapiHarusIsi, branch, pakaiDeklarasi, modul, pakaiQuoteModulNya)+
                ") BEGIN " +
                "INSERT INTO AUDITLOG (LoginName,Tanggal,Deskripsi,Modul,Status) values ('Android',getdate(),'email:"+emailTidakDipakaiTapiHarusIsi+"<PISAH>branch:'+"+branch+"+'<PISAH>"+(pakaiDeklarasi?"INSERT":"EDIT")+"<PISAH>deviceid:"+Setting_variabel_OC.deviceID+"',"+(pakaiQuoteModulNya?"'"+modul+"'":modul)+",'UNBOX') " +
                " END ";
    }

    public static String getQuerySelectAuditLogUnbox(String kolom, String emailTidakDipakaiTapiHarusIsi, String branch, boolean pakaiDeklarasi, String modul, boolean pakaiQuoteModulNya){
        return "select "+kolom+" from auditlog where LoginName='Android' and deskripsi like '%<PISAH>branch:'+"+branch+"+'<PISAH>"+(pakaiDeklarasi?"INSERT":"EDIT")+"<PISAH>deviceid:"+Setting_variabel_OC.deviceID+"' and modul="+(pakaiQuoteModulNya?"'"+modul+"'":modul)+" and Status='UNBOX'";
    }

    public static  ArrayList<ItemListStaffCabang> getStaffCabang(Context ctx, String email, String password){
        ArrayList<ItemListStaffCabang> listHasil=new ArrayList<>();
        try{
            String encrypted = Login_Activity.enkripsidekrip(password,1);
            ResultSet hasil = new SQLEksek(ctx).EksekQueryWithGetCountColumn("select sc.staff,sc.cabang,k.namacabang from Staff s, StaffCabang sc, kategori k where s.kode=sc.staff and k.cabang=sc.cabang and s.email='"+String.valueOf(email).replaceAll("'","''")+"' and s.password='"+encrypted.replaceAll("'","''")+"'",0,3,"staff","namacabang");
            while (hasil.next()){
                listHasil.add(new ItemListStaffCabang(hasil.getString(1),hasil.getString(2),hasil.getString(3),false));
            }
        }catch (Exception z){

        }
        return listHasil;
    }

    String queryKodeNotaDipakaiAtauTidak(String kodeNota){
        kodeNota = String.valueOf(kodeNota).replaceAll("'","''");
        String query = "";
        query += " declare @kodenotarentobject varchar(100), @namatabel varchar(100), @norentobject varchar(100) " +
                " if (select object_id('tempdb..#kategori')) is not null drop table #kategori " +
                " SELECT * INTO #kategori FROM Kategori Where Cabang = '" + Login_Activity.kodeKat + "' " +
                " if exists (select kodeNota from masterso m, #kategori k where SUBSTRING(m.KodeNota,10,1)='K' and kodenota like k.cabang+'%' and kodenota ='"+kodeNota+"' and closed=0 and batal=0) " +
                " begin " +
                " select @norentobject=norentobject,@kodenotarentobject=REPLACE(REPLACE(kodenota+';'+norentobject,'/','_'),';','_'),@namatabel='tempdb..#'+@kodenotarentobject from masterso m, #kategori k where SUBSTRING(m.KodeNota,10,1)='K' and kodenota like k.cabang+'%' and kodenota ='"+kodeNota+"' and closed=0 and batal=0 " +
                " exec ('if (select object_id('''+@namatabel+''')) is not null begin select ''"+hasilDikunci+"'' ket, '''+@norentobject+''' norentobject end else begin select ''"+hasilTidakKunci+"'' ket,'''+@norentobject+''' norentobject end ') " +
                " end " +
                " else " +
                " begin " +
                " select '"+hasilTidakAdaKodeNota+"' ket,'' norentobject " +
                " end ";
        return query;
    }


    public void cekKodeNotaDipakaiAtauTidak(String kodeNota){
        String query = queryKodeNotaDipakaiAtauTidak(kodeNota);
        ResultSet hasil ;
        hasilCekKodeNota ="";
        try {
            hasil = new SQLEksek(ctx).EksekQueryWithGetCountColumn(query,0,2,"ket","norentobject");
            while (hasil.next()) {
                hasilCekKodeNota = hasil.getString(1);
                kodeMejaCekKodeNota = hasil.getString(2);
            }
        } catch (Exception ex) {

        }
    }

    public String getHasilCekKodeNota() {
        return hasilCekKodeNota;
    }
    public String getKodeMejaCekKodeNota() {
        return kodeMejaCekKodeNota;
    }
}
