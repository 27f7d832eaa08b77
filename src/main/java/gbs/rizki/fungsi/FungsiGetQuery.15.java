package gbs.rizki.fungsi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.ImageView;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.CourierBranch;
import gbs.rizki.menuresto.ItemsAndAdapter.EwalletItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenuDiskon;
import gbs.rizki.model.KategoriSetting;
import gbs.rizki.model.OfflineEnum;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EmptyStackException;

public class FungsiGetQuery {
    Context ctx;
    private InterfaceDownloadAll interDownloadOffline;

    public void downloadStaffByKode(DatabaseHelper helper, String p) throws Exception {
        String where = "(SELECT Kode,Nama,Alamat,Telp,Jabatan,Location,Password,OnLine,LoginTime,LogoutTime,MenuSettings,ToolBarSettings,Operator,TglEntry,CreateBy,CreateDate,Languages,ID,TglTutupKasir,Email,Verified,NamaAlias,ActiveModule,QuickOrderCheckInAlert,TempKodenota,MobilePOSasSOOnly,MobilePOSByCust,Komisi,AliasKode,ReportOnly,StatusOn FROM Staff where Kode = '" + Login_Activity.kode_staff + "' ) A";
        String kolomAkses = "Kode,Nama,Alamat,Telp,Jabatan,Location,Password,OnLine,LoginTime,LogoutTime,MenuSettings,ToolBarSettings,Operator,TglEntry,CreateBy,CreateDate,Languages,ID,TglTutupKasir,Email,Verified,NamaAlias,ActiveModule,QuickOrderCheckInAlert,TempKodenota,MobilePOSasSOOnly,MobilePOSByCust,Komisi,AliasKode,ReportOnly,StatusOn";
        String kunci = "Kode";
        String namaTabel = "Staff";

        downloadDataOfflinePartial(kolomAkses, kunci, where, namaTabel, helper, p);
    }

    public void downloadStaffByStaffCabang(DatabaseHelper helper, String p) throws Exception {
        String where = "(SELECT Kode,Nama,Alamat,Telp,Jabatan,Location,Password,OnLine,LoginTime,LogoutTime,MenuSettings,ToolBarSettings,s.Operator,s.TglEntry,s.CreateBy,s.CreateDate,Languages,ID,TglTutupKasir,Email,Verified,NamaAlias,ActiveModule,QuickOrderCheckInAlert,TempKodenota,MobilePOSasSOOnly,MobilePOSByCust,Komisi,AliasKode,ReportOnly,StatusOn FROM Staff s,staffcabang sc where sc.cabang='"+ Login_Activity.kodeKat + "' and s.Kode=sc.staff) A";
        String kolomAkses = "Kode,Nama,Alamat,Telp,Jabatan,Location,Password,OnLine,LoginTime,LogoutTime,MenuSettings,ToolBarSettings,Operator,TglEntry,CreateBy,CreateDate,Languages,ID,TglTutupKasir,Email,Verified,NamaAlias,ActiveModule,QuickOrderCheckInAlert,TempKodenota,MobilePOSasSOOnly,MobilePOSByCust,Komisi,AliasKode,ReportOnly,StatusOn";
        String kunci = "Kode";
        String namaTabel = "Staff";

        downloadDataOfflinePartial(kolomAkses, kunci, where, namaTabel, helper, p);
    }

    public void downloadStaffCabangByCabang(DatabaseHelper helper, String p) throws Exception {
        String where = "StaffCabang WHERE Cabang = '" + Login_Activity.kodeKat + "'";
        String kolomAkses = "Staff,Cabang,Operator,TglEntry,CreateBy,CreateDate";
        String kunci = "TglEntry";
        String namaTabel = "StaffCabang";

        downloadDataOfflinePartial(kolomAkses, kunci, where, namaTabel, helper, p);
    }

    public void downloadStokLimitByGudang(DatabaseHelper helper, String p) throws Exception {
        String where = "StokLimit where Gudang LIKE '" + Login_Activity.branch + "%'";
        String kolomAkses = "Gudang,Brg,StokAktif,StokLimit,TglEntry,Operator,CreateBy,CreateDate,OutOfOrder,StokMaksimum";
        String kunci = "TglEntry";
        String namaTabel = "StokLimit";

        downloadDataOfflinePartial(kolomAkses, kunci, where, namaTabel, helper, p);
    }

    public void downloadStaffSalesByStaff(DatabaseHelper helper, String p) throws Exception {
        String where = "StaffSales where Staff LIKE '" + Login_Activity.branch + "%'";
        String kolomAkses = "Staff,Sales,Operator,TglEntry,CreateBy,CreateDate";
        String kunci = "TglEntry";
        String namaTabel = "StaffSales";

        downloadDataOfflinePartial(kolomAkses, kunci, where, namaTabel, helper, p);
    }
    public void downloadPeriodeHrgPokokByCabang(DatabaseHelper helper, String p) throws Exception {
        String where = "PeriodeHrgPokok where Cabang LIKE '" + Login_Activity.branch + "%'";
        String kolomAkses = "Periode,Brg,Cabang,MataUang,NilaiPersediaanAwal,Pembelian" +
                ",HasilProduksi,ReturJual,Lain2Masuk,Penjualan,PemakaianBahan" +
                ",ReturBeli,Lain2Keluar,Penyesuaian,NilaiPersediaanAkhir" +
                ",HrgPokokAwal,HrgPokokAkhir,StandartCost,Operator,TglEntry,CreateBy,CreateDate";
        String kunci = "TglEntry";
        String namaTabel = "PeriodeHrgPokok";

        downloadDataOfflinePartial(kolomAkses, kunci, where, namaTabel, helper, p);
    }

    public void downloadeWallet(DatabaseHelper helper, String p) throws Exception {
        if (!Setting_variabel_OC.OFFLINE_MODE) {
            Login_Activity.ewalletItems.clear();
            Login_Activity.courierBranches.clear();

            String query = "if (select object_id('tempdb..#kategori')) is not null drop table #kategori\n" +
                    "SELECT * INTO #kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "'\n" +
                    "select a.NoPerkiraan, a.Cabang, a.Prioritas, a.Surcharge, a.SettlementDelay, a.Operator, a.TglEntry, a.CreateBy, a.CreateDate, a.PayType, a.PayParam, a.PayName, b.UID, m.keterangan, k.TerminalIDTADA, k.PassIDTADA, k.ProgramIDTADA, k.MidTADA\n" +
                    "from AkunEDC a, MasterPerkiraan m, #kategori k, BranchUID b\n" +
                    "where m.Nomor = a.NoPerkiraan\n" +
                    "and a.cabang = k.cabang\n" +
                    "and m.nomor like k.branch+'%'\n" +
                    "and isnull(a.PayName,'') <> ''\n" +
                    "and b.Branch = k.Branch\n" +
                    "order by a.Prioritas";

            ResultSet rs1 = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);

            while (rs1.next()) {
                Login_Activity.ewalletItems.add(new EwalletItems(
                        rs1.getString(1), // NoPerkiraan
                        rs1.getString(2), // Cabang
                        rs1.getInt(3),   // Prioritas
                        rs1.getDouble(4), // Surcharge
                        rs1.getInt(5),   // SettlementDelay
                        rs1.getString(6), // Operator
                        rs1.getInt(10),  // PayType
                        rs1.getString(11), // PayParam
                        rs1.getString(12), // PayName
                        rs1.getString(13), // UID
                        rs1.getString(14), // Keterangan
                        rs1.getString(15), // TerminalIDTADA
                        rs1.getString(16), // PassIDTADA
                        rs1.getString(17), // ProgramIDTADA
                        rs1.getString(18)  // MidTADA
                ));

            }
            rs1.close();

            query = getQueryKategori() +
                    " select k.branch, k.Cabang, k.NamaCabang, k.CompanyHeader, k.AlamatHeader, k.TelpHeader, k.FaxHeader, k.KotaHeader, k.Email\n" +
                    "from kategori k\n" +
                    "where k.cabang in(\n" +
                    "  select s.refcustcabang \n" +
                    "  from supplier s, #kategori k2 \n" +
                    "  where s.kode like k2.cabang+'%' \n" +
                    "  and isnull(s.refcustcabang,'')<>'' \n" +
                    "  group by s.refcustcabang\n" +
                    ")";
            ResultSet rs2 = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);

            while (rs2.next()) {
                CourierBranch item = new CourierBranch(
                        rs2.getString(1), // Branch
                        rs2.getString(2), // Cabang
                        rs2.getString(3), // NamaCabang
                        rs2.getString(4), // CompanyHeader
                        rs2.getString(5), // AlamatHeader
                        rs2.getString(6), // TelpHeader
                        rs2.getString(7), // FaxHeader
                        rs2.getString(8), // KotaHeader
                        rs2.getString(9) // Email
                        );
                Login_Activity.courierBranches.add(item);
            }

            if(interDownloadOffline != null)interDownloadOffline.updateProgress(p, "", "");

        }
    }

    private String fungsiSetQueryPerBarisDikurangi1RM(ResultSet rsBrg, ResultSetMetaData rsmBrg){
        return prosesSetQueryPerBarisRM(rsBrg, rsmBrg,true);
    }

    private String fungsiSetQueryPerBarisDikurangi1(ResultSet rsBrg){
        return prosesSetQueryPerBaris(rsBrg,true);
    }

    private String fungsiSetQueryPerBaris(ResultSet rsBrg){
        return prosesSetQueryPerBaris(rsBrg,false);
    }

    // Joins the current row's values as quoted SQL literals; the opening quote of the first
    // value and the closing quote of the last one are left to the caller.
    private String prosesSetQueryPerBaris(ResultSet rsBrg, boolean dikurangi1){
        int startColumn=1;
        String query="";
        try{
            ResultSetMetaData rsm1=rsBrg.getMetaData();
            int JumlahColumn1=rsm1.getColumnCount() - (dikurangi1?1:0);
            query="";

            for (int i=startColumn; i<=JumlahColumn1; i++) {
                if(rsBrg.getString(i)==null || rsBrg.getString(i).equals("")) {
                    if (i == startColumn) {
                        query += "'";
                    } else if (i == JumlahColumn1) {
                        query += ",'";
                    } else {
                        query += ",''";
                    }
                }else if(i==startColumn){
                    query+=rsBrg.getString(i).replaceAll("'", "''") + "'";
                }else if(i==JumlahColumn1){
                    query+=",'"+ rsBrg.getString(i).replaceAll("'", "''");
                }else{
                    query+=",'" + rsBrg.getString(i).replaceAll("'", "''") + "'";
                }
            }
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        return query;
    }

    private static String sqlString(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private String prosesSetQueryPerBarisRM(ResultSet rsBrg, ResultSetMetaData rsm, boolean dikurangi1){
        int startColumn=1;
        String query="";
        try{
            int JumlahColumn1=rsm.getColumnCount() - (dikurangi1?1:0);
            query="";

            for (int i=startColumn; i<=JumlahColumn1; i++) {
                if(rsBrg.getString(i)==null || rsBrg.getString(i).equals("")) {
                    if (i == startColumn) {
                        query += "'";
                    } else if (i == JumlahColumn1) {
                        query += ",'";
                    } else {
                        query += ",''";
                    }
                }else if(i==startColumn){
                    query+=rsBrg.getString(i).replaceAll("'", "''") + "'";
                }else if(i==JumlahColumn1){
                    query+=",'"+ rsBrg.getString(i).replaceAll("'", "''");
                }else{
                    query+=",'" + rsBrg.getString(i).replaceAll("'", "''") + "'";
                }
            }
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        return query;
    }

    public static String downloadAll(DatabaseHelper helper, Context context, ImageView imageView, String message, String kodeDisc,
            String kodeBarang, String kodeHarga, boolean clearAllData) {
        if (clearAllData) {
            helper.clearAllData();
        }
        FungsiGetQuery query = new FungsiGetQuery(context);
        boolean isReload = query.GetBarang(helper, kodeBarang, OfflineEnum.RELOAD_ONLINE);
        if (!query.getPesan().equals("")) {
            throw new EmptyStackException();
        }
        if (isReload) {
            ArrayList<String> listVideoMenu = helper.getListVideoMenu();
            new FungsiDownloadVideoMenu(context, listVideoMenu).downloadVideo();
        }
        query.getHargaDanDisc(kodeHarga, helper, kodeDisc, OfflineEnum.RELOAD_ONLINE);
        if (!query.getPesan().equals("")) {
            throw new EmptyStackException();
        }
        if (isReload) {
            helper.downloadDataPaket(context);
        }
        new FungsiGetQuery(context).getModifierFromServer(helper, true);
        new FungsiGetQuery(context).getPriceByQty(helper, true);
        new FungsiGetQuery(context).getPelangganPilihMeja(helper, true, false, Setting_variabel_OC.kodecust_disc);
        new FungsiGetQuery(context).getSales(helper, true);
        Log.e("Setting_variabel.kodecust_disc", Setting_variabel_OC.kodecust_disc);
        new FungsiGetQuery(context).getKartuDebitKredit(helper, true);
        new FungsiGetQuery(context).getListEmailStaff(helper, true);
        getListNoPerkiraanClaim(context, helper, true);
        return "";
    }

    public static String downloadBarangJasaHarga(DatabaseHelper helper, Context context, ImageView imageView, String message,
            String kodeBarang, OfflineEnum mode) {
        if (mode == OfflineEnum.RELOAD_ONLINE) {
            helper.clearAllDataBarangJasaModifier();
        }
        FungsiGetQuery query = new FungsiGetQuery(context);
        OfflineEnum modeHarga;
        if (query.GetBarang(helper, kodeBarang, mode)) {
            modeHarga = OfflineEnum.RELOAD_ONLINE;
        } else if (Setting_variabel_OC.OFFLINE_MODE) {
            modeHarga = OfflineEnum.RELOAD_OFFLINE;
        } else {
            modeHarga = OfflineEnum.NORELOAD_ONLINE;
        }
        if (!query.getPesan().equals("")) {
            throw new EmptyStackException();
        }
        query.getHargaDanDisc("", helper, "", modeHarga);
        if (!query.getPesan().equals("")) {
            throw new EmptyStackException();
        }
        if (modeHarga == OfflineEnum.RELOAD_ONLINE) {
            ArrayList<String> listVideoMenu = helper.getListVideoMenu();
            new FungsiDownloadVideoMenu(context, listVideoMenu).downloadVideo();
        }
        return "";
    }

    public static void getJenisPekerjaanExclusionUnit(Context context, String kode) {
        try {
            Setting_variabel_OC.listJenisPekerjaanExclusionUnit = "";
            if (!Setting_variabel_OC.OFFLINE_MODE) {
                String query = "select jenispekerjaan from DetailUnitExclusionNonStok where Kode='" + sqlString(kode) + "' and Branch ='" + sqlString(Login_Activity.branch) + "'";

                ResultSet rs = new SQLEksekPembayaran(context).EksekQuery(query, 0);
                while (rs.next()) {
                    Setting_variabel_OC.listJenisPekerjaanExclusionUnit += (Setting_variabel_OC.listJenisPekerjaanExclusionUnit.equals("") ? "" : ",") +
                            "'" + sqlString(rs.getString(1)) + "'";
                }
            }
        }catch (Exception e){
            Log.e("error getExclusionUnit", e.getMessage() == null ? "null" : e.getMessage());
        }

    }

    public static void updateMasterSOSetCust(Context context, String cust, String kodeNota, String namaCust) {
        try {
            if (!Setting_variabel_OC.OFFLINE_MODE) {
                new SQLEksekPembayaran(context).EksekQuery("update masterso set " + Setting_variabel_OC.namaKolomNamaCustAlias + "='" + sqlString(namaCust) + "', cust='" + sqlString(cust) + "', sellto='" + sqlString(cust) + "',shipto='" + sqlString(cust) + "' where kodenota='" + sqlString(kodeNota) + "'",1);
            } else {
                SQLiteDatabase sqLiteDatabase = new DatabaseHelper(context).getWritableDatabase();
                sqLiteDatabase.execSQL("Update MasterSO Set "+Setting_variabel_OC.namaKolomNamaCustAlias+"=?, Cust = ?, SellTo = ?,ShipTo=? WHERE KodeNota=?",
                        new Object[]{namaCust, cust, cust, cust, kodeNota});

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getQueryUpdatePesananUbahCust(DatabaseHelper helper,String kodeNota, Context context, boolean isUpdateNamaCust, String cust, ArrayList<ItemMenuDiskon> itemMenuDiskonArrayList, boolean updateMaxDisc, double maxDisc, boolean checkEmail) {
        String query = helper.getQueryUpdatePesananUbahCust(kodeNota, context, isUpdateNamaCust, cust, itemMenuDiskonArrayList, updateMaxDisc, maxDisc, checkEmail);

        if (!Setting_variabel_OC.OFFLINE_MODE) {
            try {
                if (!query.equals("")) {
                    new SQLEksekPembayaran(context).EksekQuery(query,1);
                }
            } catch (Exception e) {

            }

        }
    }

    public boolean queryCekAdaPeriode(String tanggallast) {
        boolean result=false;
        try {
            if (!Setting_variabel_OC.OFFLINE_MODE) {
                String query = " if (select object_id('tempdb..#kategori')) is not null drop table #kategori " +
                        " SELECT * INTO #kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " +
                        " declare @tgl datetime " +
                        " set @tgl= " + (tanggallast.equals("") ? ("dbo.GetTransDate('" + Login_Activity.kodeKat + "') ") : ("'" + sqlString(tanggallast) + "' "));
                query += " select m.kode, m.tranfer, pb.status " +
                        " from MstPeriode m, PeriodeBranch pb, #kategori k " +
                        " where @tgl between m.tglmulai and m.tglakhir " +
                        " and pb.periode = m.kode and pb.branch = k.branch ";

                ResultSet rs1 = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
                String status="";
                while (rs1.next()) {
                     status=rs1.getString(3);
                }
                result=status.equals("B");
            }else{
                DatabaseHelper helper = new DatabaseHelper(ctx);
                SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
                KategoriSetting kategoriSetting = helper.getKategoriSetting();
                String tanggallastOfflineMode = tanggallast.equals("") ? ("'" + FungsiUmum.getTransDateOffline(kategoriSetting) + "' ") : ("'" + sqlString(tanggallast) + "' ");

                String query=" select m.kode, m.tranfer, pb.status " +
                        " from MstPeriode m, PeriodeBranch pb, KategoriSetting k " +
                        " where k.Cabang='"+ Login_Activity.kodeKat +"' and date(" + tanggallastOfflineMode + ") between date(m.tglmulai) and date(m.tglakhir) " +
                        " and pb.periode = m.kode and pb.branch = k.branch ";

                Cursor cursor=sqLiteDatabase.rawQuery(query, null);

                String status="";
                while (cursor.moveToNext()){
                    status=cursor.getString(2);
                }
                result=status.equals("B");
            }
        }
        catch (Exception e){

        }
        return result;
    }

    public static String getQueryListPO(String kodenota,String supplier) {
        supplier = sqlString(supplier);
        kodenota = sqlString(kodenota);

        return getQueryKategori() +
                " if (select po1bpb1 from #kategori )=0 " +
                " begin " +
                " select NoSP=x.KodeNota,x.Tgl " +
                " from " +
                " ( " +
                " ( " +
                " select d.KodeNota,m.Tgl " +
                " from MasterPO m, DetailPO d,#Kategori k " +
                " where " +
                " (m.Supplier='" + supplier + "') and " +
                " (m.Dibatalkan=0)   " +
                " and (d.KodeNota=m.KodeNota)   " +
                " and (( (d.jml*d.rasio)>d.terpenuhi ) or ( (d.jmlbonus*d.rasiobonus)>d.terpenuhibonus ))   " +
                " and (m.Kodenota like k.Cabang +'%') and isnull(m.keterangan,'') not like '%<CLOSE>%'   " +
                " and m.tgl<=k.tgltransaksi and m.kodenota like k.branch+'%' " + (kodenota.equals("") ? "" : " and m.kodeNota='" + kodenota + "' ") +
                " ) " +
                " union " +
                " ( " +
                " select d.KodeNota,m.Tgl " +
                " from MasterPO m, DetailPONonStok d, #Kategori k " +
                " where " +
                " (m.Supplier='" + supplier + "') and " +
                " (m.Dibatalkan=0)   " +
                " and (d.KodeNota=m.KodeNota) and (d.noperkiraan<>'0')   " +
                " and (m.Kodenota like k.Cabang +'%')   " +
                " and ( d.jml>d.terpenuhi )   " +
                " and isnull(m.keterangan,'') not like '%<CLOSE>%'   " +
                " and m.tgl<=k.tgltransaksi and m.kodenota like k.branch+'%' " + (kodenota.equals("") ? "" : " and m.kodeNota='" + kodenota + "' ") +
                " ) " +
                " union " +
                " ( " +
                " SELECT m.Kodenota,m.Tgl FROM MasterRekapPackingList m, #kategori k " +
                " WHERE NOT EXISTS( SELECT db.NoPO FROM DetailBelinonstok db, MasterBeli mb where db.NoPO=m.Kodenota and mb.KodeNota=db.kodenota and mb.Keterangan NOT like '%BATAL%') " +
                " and isnull(m.keterangan,'') NOT LIKE '%BATAL%' " +
                " and m.Supplier= '" + supplier + "' " +
                " and (m.Kodenota like k.Cabang +'%') " +
                " and m.tgl<=k.tgltransaksi " +
                " ) " +
                " union " +
                " ( " +
                " select 'WITHOUT PO',getdate() " +
                " ) " +
                " ) x " +
                " where substring(x.kodenota,10,1)='P' group by x.KodeNota,x.Tgl   " +
                " end   " +
                " else if (select po1bpb1 " +
                " from #kategori) =1 " +
                " begin   " +
                " select NoSP=x.KodeNota,x.Tgl " +
                " from " +
                " ( " +
                " ( " +
                " select d.KodeNota,m.Tgl " +
                " from MasterPO m, DetailPO d,#Kategori k " +
                " where   " +
                " (m.Supplier='" + supplier + "') and    " +
                " (m.Dibatalkan=0)   " +
                " and (d.KodeNota=m.KodeNota)   " +
                " and (m.Kodenota like k.Cabang +'%')   " +
                " and m.kodenota not in(   " +
                " select distinct(isnull(d1.nopo,'WITHOUT PO')) from detailbeli d1, masterbeli m1, #kategori k2 " +
                " where m1.kodenota=d1.kodenota and isnull(m1.keterangan,'') not like '%<BATAL>%' and m.kodenota like k2.branch+'%'   " +
                " union   " +
                " select distinct(isnull(d1.nopo,'WITHOUT PO')) from detailbelinonstok d1, masterbeli m1, #kategori k2 " +
                " where m1.kodenota=d1.kodenota and isnull(m1.keterangan,'') not like '%<BATAL>%' and m.kodenota like k2.branch+'%'   " +
                " )   " +
                " and m.tgl<=k.tgltransaksi and m.kodenota like k.branch+'%' " + (!kodenota.equals("") ? (" and m.kodeNota='" + kodenota + "' ") : "") +
                " ) " +
                " union " +
                " ( " +
                " SELECT m.Kodenota,m.Tgl FROM MasterRekapPackingList m, #kategori k " +
                " WHERE NOT EXISTS( SELECT db.NoPO FROM DetailBelinonstok db, MasterBeli mb where db.NoPO=m.Kodenota and mb.KodeNota=db.kodenota and mb.Keterangan NOT like '%BATAL%') " +
                " and isnull(m.keterangan,'') NOT LIKE '%BATAL%' " +
                " and m.Supplier= '" + supplier + "' " +
                " and (m.Kodenota like k.Cabang +'%') " +
                " and m.tgl<=k.tgltransaksi " +
                " ) " +
                " union " +
                " ( " +
                " select 'WITHOUT PO',getdate() " +
                " ) " +
                " ) x " +
                " where substring(x.kodenota,10,1)='P' group by x.KodeNota,x.Tgl   " +
                " end ";
    }
}
