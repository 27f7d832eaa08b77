package gbs.rizki.menuresto;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiExportDatabaseSqlite;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.pos.PilihMejaItems;
import gbs.rizki.model.KategoriSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Menangani Akses Database SQLite
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // lokasi file database yang akan di-import
    public static String DB_FILEPATH = Login_Activity.rootDir + "/OmegaBizCloud/Database/Import/IdeKuliner";
    static SQLiteDatabase mDb = null;

    public void updateIsDownloadDataOffline(boolean IsDownloadDataOffline) {
        try {

            FungsiUmum.showLog("proses update", "updateIsDownloadDataOffline");
            //set baru pakai cabang yang baru, sekalian set off data yang lain
            mDb.execSQL("update TAMBAHANPERCABANG set IsDownloadDataOffline=0 where cabang<>'" + Login_Activity.kodeKat + "'");
            mDb.execSQL("update TAMBAHANPERCABANG set IsDownloadDataOffline="
                    + (IsDownloadDataOffline?"1":"0")
                    + " where cabang='" + Login_Activity.kodeKat + "'");
        } catch (Exception e) {
            Log.e("error updateIsDownloadDataOffline", e.getMessage());
        }
    }

    public void updateIsDownloadDataOfflineAll(boolean IsDownloadDataOffline) {
        try {

            FungsiUmum.showLog("proses update", "updateIsDownloadDataOfflineAll");
            //set off semua cabang
            mDb.execSQL("update TAMBAHANPERCABANG set IsDownloadDataOffline=0 ");
        } catch (Exception e) {
            Log.e("error updateIsDownloadDataOffline", e.getMessage());
        }
    }

    public boolean isDownloadDataOffline() {

        boolean ok = false;
        Cursor cursor;

        try {
            cursor = mDb.rawQuery("select IsDownloadDataOffline from tambahanpercabang t where cabang=(select cabangModeOffline from tambahan limit 1) ", null);
            while (cursor.moveToNext()) {
				ok = FungsiUmum.getBooleanFromBit(cursor.getInt(0));
            }
        } catch (Exception ex) {
            Log.e("error query isDownloadDataOffline", ex.getMessage());
        }
        return ok;
    }

    public void insertTb_username(String Username, String password) {
        if (Username != null && !Username.trim().equals("")) {
            Cursor cUser;
            try {
                cUser = mDb.rawQuery("select * from tb_username", null);
                int hitungUser = 0;
                while (cUser.moveToNext()) {
                    hitungUser++;
                    cUser.getString(0);
                }
                int pakaiTT = Login_Activity.ada_tt ? 1 : 0;
                if (hitungUser == 0) {//belum ada user yang tersimpan
                    //ditambah tanda petik satu karena kalau ada karakter ini, akan tidak bisa tersimpan
                    Log.e("simpan user", Username);
                    mDb.execSQL("INSERT INTO tb_username (Username,password,pakaiTT) VALUES ('" + Username.replaceAll("'","''") + "','" + password.replaceAll("'","''") + "'," + pakaiTT + ")");
                } else {
                    //Update
                    Log.e("update user", Username);
                    mDb.execSQL("UPDATE tb_username SET username='" + Username.replaceAll("'","''") + "',password='" + password.replaceAll("'","''") + "',pakaiTT=" + pakaiTT);
                }
            } catch (Exception ex) {
            }
        }
    }

    public void insertELSAIDSETTING(String id, String Email, String Branch, String status,
                                    String TanggalJthTempo, int JenisProduk, int Aktif, int isOwner, int isInternal, String memo, int unbox, int modeUnbox) {
        Cursor cursor;
        try {
            cursor = mDb.rawQuery("select * from ELSAIDSETTING where ID=?", new String[]{id});
            if (cursor.getCount() > 0) {
                mDb.execSQL("delete from ELSAIDSETTING where ID=?", new Object[]{id});
            }
            mDb.execSQL("insert into ELSAIDSETTING (ID ,Email,Branch,status,TanggalJthTempo,JenisProduk,Aktif,isOwner,isInternal,memo,unbox,modeUnbox) values (?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{id, Email, Branch, status, TanggalJthTempo, JenisProduk, Aktif, isOwner, isInternal, memo, unbox, modeUnbox});
            cursor.close();
        } catch (Exception ex) {
        }
    }

    public ArrayList<String> getELSAIDSETTING(String id, String Email, String password) {
        ArrayList<String> listELSAID = new ArrayList<>();
        Cursor cursor;
        try {
            String filterID = id.equals("")
                    ? " upper(e.Email)=upper(s.Email) "
                    : " upper(e.ID) = upper('" + id.replaceAll("'","''") + "') ";

            cursor = mDb.rawQuery("select s.kode,(Case WHEN ifnull(s.NamaAlias,'') = '' THEN s.Email ELSE s.NamaAlias END) Nama,s.jabatan,branch,status,'ELSAID',"
                    + "TanggalJthTempo," + formatGetDateSQLite()
                    + ",s.Email,'1',MobilePOSasSOOnly,JenisProduk,mobilePOSByCust,Aktif,e.ID,isOwner,isInternal,memo,unbox,'0' modeUnbox"
                    + " from ELSAIDSETTING e, Staff s where " + filterID
                    + " and upper(s.Email) = upper('" + Email.replaceAll("'","''") + "')" 
                    + " and [Password] = '" + password.replaceAll("'","''") + "'"//login nya udah bisa pakai email staff
                    + " and upper(e.branch)=upper(substr(s.Kode,1,5)) "//hrs sama demi keamanan, jd kalau daftar dluan kasir di A, lalu yg lain spy tdk bs masuk kasir A, tp msk kasir B
                    + "  order by TanggalJthTempo desc ", null);
            Log.e("query getElsaID","select s.kode,(Case WHEN ifnull(s.NamaAlias,'') = '' THEN s.Email ELSE s.NamaAlias END) Nama,s.jabatan,branch,status,'ELSAID',"
                    + "TanggalJthTempo," + formatGetDateSQLite()
                    + ",s.Email,'1',MobilePOSasSOOnly,JenisProduk,mobilePOSByCust,Aktif,e.ID,isOwner,isInternal,memo,unbox,'0' modeUnbox"
                    + " from ELSAIDSETTING e, Staff s where upper(e.ID) = upper('" + id + "')"
                    + " and upper(s.Email) = upper('" + Email.replaceAll("'","''") + "')" 
                    + " and [Password] = '***'"
                    + " and upper(e.branch)=upper(substr(s.Kode,1,5)) "
                    + "  order by TanggalJthTempo desc ");
            while (cursor.moveToNext()) {
                for (int i=0; i<cursor.getColumnCount(); i++){
                    listELSAID.add(cursor.getString(i));
                }
            }
        } catch (Exception ex) {
            Log.e("error getELSAIDSETTING",ex.getMessage());
        }
        return listELSAID;
    }

    //daftar cabang milik staff yang sedang login, untuk setting awal
    public ArrayList<ArrayList<String>> getListCabang() {
        ArrayList<ArrayList<String>> listCabang = new ArrayList<ArrayList<String>>();
        ArrayList<String> arrayDetail = new ArrayList<String>();
        Cursor cursor;
        try {
            cursor = mDb.rawQuery(
					"select s.Staff,k.Cabang,ifnull(k.NamaCabang,''),ifnull(k.NPWP,''),ifnull(k.AlamatHeader,''),k.FastFood,ifnull(k.TelpHeader,''),k.Branch,ifnull(k.CoverResto,'') as 'CoverResto', ifnull(k.jenisUsaha,''), ifnull(k.stokbisaminus,'') as 'stokbisaminus'" +
                            " from StaffCabang s, kategoriSetting k " +
                            " where s.Staff = '" + Login_Activity.kode_staff + "' and s.cabang=k.cabang",
                    null);
            while (cursor.moveToNext()) {
                arrayDetail = new ArrayList<String>();
                for (int i=0; i<cursor.getColumnCount(); i++){
                    arrayDetail.add(cursor.getString(i));
                }
                listCabang.add(arrayDetail);
            }
        } catch (Exception ex) {
        }
        return listCabang;
    }

    //cek apakah email dan password ini punya cabang untuk dibuka di offline mode
    public boolean isAdaCabangOffline(String Email, String password) {
        Cursor cursor;
        boolean adaCabang = false;
        try {
        	cursor = mDb.rawQuery(
					"select s.Staff,k.Cabang,ifnull(k.NamaCabang,''),ifnull(k.NPWP,''),ifnull(k.AlamatHeader,''),k.FastFood,ifnull(k.TelpHeader,''),k.Branch,ifnull(k.CoverResto,'') as 'CoverResto', ifnull(k.jenisUsaha,''), ifnull(k.stokbisaminus,'') as 'stokbisaminus'" +
                            " from StaffCabang s, kategoriSetting k,staff st " +
                            " where upper(st.email)=upper('" + Email.replaceAll("'","''") + "') " +
                            "and st.password='" + password.replaceAll("'","''") + "'" +
                            " and s.Staff = st.kode and s.cabang=k.cabang",
                    null);
            if (cursor.getCount() > 0) {
                adaCabang = true;
            }
        } catch (Exception ex) {
        }
        return adaCabang;
    }

    public ArrayList<String> getVariabelKategoriUntukSetAwal(){
        ArrayList<String> listHasil = new ArrayList<>();
        try{

            KategoriSetting setting = getKategoriSetting();
            //update tanggal transaksi di kategori biar ada tanggalnya
            mDb.execSQL("update kategoriSetting set TglTransaksi='" + FungsiUmum.getTransDateOffline(setting) + "' where cabang='"  + Login_Activity.kodeKat + "'");

            Cursor cursor = mDb.rawQuery("Select ifnull(p.perusahaan,'') from kategoriSetting k, pelanggan p where k.cabang='" + Login_Activity.kodeKat + "' and p.kode=k.custfastfood" , null);
            String Perusahaan = "";
            String namaSales = "";
            String costCenter = "";
            while (cursor.moveToNext()) {
                Perusahaan = cursor.getString(0);
            }
            cursor.close();
            cursor = mDb.rawQuery("Select ifnull(s.nama,'') from kategoriSetting k, SalesPerson s where s.kode=k.salesfastfood" , null);
            while (cursor.moveToNext()) {
                namaSales = cursor.getString(0);
            }
            cursor.close();
            cursor = mDb.rawQuery("Select Kode from CostCenter where kode like '" + Login_Activity.kodeKat + "%' order by kode limit 1" , null);
            while (cursor.moveToNext()) {
                costCenter = cursor.getString(0);
            }
            cursor.close();
            String adaMeja = "0";
            cursor = mDb.rawQuery("Select * from RentObject where kode like '" + Login_Activity.kodeKat + "%' order by kode limit 1" , null);
            while (cursor.moveToNext()) {
                adaMeja = "1";
            }
            cursor.close();

            cursor = mDb.rawQuery(
                    "SELECT PajakPOSRetail,isPPN,PriceListIncPPn,ServiceChargePPn,JasaPelayanan," +
                            "TampilBayarTunai,TampilBayarDebit,TampilBayarKredit,TampilBayarVoucher,TampilBayarDeposit,TampilBayarBiaya,TampilBayarPotongan,TampilBayarKlaim,AddCustDariPOS" +
                            ",KursPoint,PrintRestoBrgKatCount,ifnull(CetakFooterPOSResto,0),ifnull(FooterResto,''),IsiNamaTakeAway,TampilFavoriteMenu,CetakSatuanPOS," +
                            "custfastfood,salesfastfood,'" + namaSales + "',ifnull(printCaptainRestoCount,0) printCaptainRestoCount,ifnull(LabelNamaPelayan,''),ifnull(LabelNamaSales,'')" +
                            ",'" + costCenter + "'," +
                            "sharepelanggan,ifnull(DepositReward,0) DepositReward,takeAwayNameFromCust,freeTextModifier,PrintSOCount,tgltransaksi,ifnull([OCAndroidVersion],'0')" +
                            ",PenjualanEditDisc,POSModifierPopUp,ifnull(kasPOS,''),gabungNamaPaket,'" + Perusahaan+"'" +
                            ",useredithari,useredit,tglETDSO,OtorisasiSimpanPiutangBlmLns,companyHeader,alamatHeader,telpHeader,kotaHeader,cetakNamaSales,verifikasiPotongan,ifnull(NoPerkiraanTMoney,'') NoPerkiraanTMoney,editHrgJual,CetakJam,konfirmasiTutupKasir,kasirInvisibleLaporan," +
                            "minimumDeposit,kelipatanDeposit,(Case WHEN ifnull(DefaultSegmentCustIK,'') = '' THEN (select kode from segmentcust where Branch='" + Login_Activity.branch + "' order by Kode asc limit 1) ELSE DefaultSegmentCustIK END) DefaultSegmentCustIK," + adaMeja + " adaMeja" +
                            ",SupportOfflineMode,TampilKodenota,OtomatisGenpos,serviceChargeSblmPPN,fixedlengthitemcode,HotSpotProfileName,BKcetaknomor, BKCetakSisaPiutang" +
                            ",ifnull(jenisPekerjaanJasaKirim,''),ifnull(IpServerOffline,''),TampilKetStrukSementara,ifnull(KetStrukSementara,''),BatalStrukSementara" +
                            ", ifnull(tampilJamTutupKasir,0),publishToMarketPlace,cetakAlamatCust,cetakTelpCust" +
                            ", TutupKasirMutasiKas, IFNULL(KasPOS, KasKecil), PenjualanSbgKasir,TampilPointDebet,TampilPointKredit,TampilSaldoPoint" +
                            ",RegisterPOSSatuHari, MataUangUtama, (select keterangan FROM matauang where kode = k.MataUangUtama limit 1) ketMatauang,otorisasiDPLoyalty" +
                            ",IFNULL(Latitude,'0') lat,IFNULL(Longitude,'0') lon,QtyMinusCekStatusCetak, OtorisasiCetakUlangKitchen, Batas1Hari, NoPerkiraanFinanceProduct, CetakDeskripsi, CetakNamaKasir" +
                            ", ifnull(LabelNamaKasir,''), k.PajakPOSResto, k.NotifJamAkhir, k.BiayaPenjualan, k.TampilBayarPoint, k.BrgKategoriPerCabang, k.DirtyAfterCheckout" +
                            ", k.PenjualanTdkDptUbahCust, k.TampilCycleOrder, k.PembelianLihatLaporan, k.GudangLihatLaporan, k.POSuseQueueNumber" +
                            ",SubCompanyHeader,TampilNPWP, TaxTampilR9002, TaxTampilR9017, DetailCetakKasir, NoKlaim" +
                            " FROM KategoriSetting k WHERE Cabang='" + Login_Activity.kodeKat + "' ",
                    null);
            while (cursor.moveToNext()) {
                for (int i=0; i<cursor.getColumnCount(); i++){
                    listHasil.add(FungsiUmum.getCekNull(cursor.getString(i)));
                }
            }
            cursor.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return listHasil;
    }

    public ArrayList<String> getVariabelKategoriUntukSetAwalGuestmenu(String kode){
        ArrayList<String> listHasil = new ArrayList<>();
        try{
            String pkp = "";
            Cursor cursor = mDb.rawQuery("select pkp from pelanggan where kode=?", new String[]{kode});
            while (cursor.moveToNext()) {
                pkp = cursor.getString(0);
            }
            cursor.close();

            cursor = mDb.rawQuery(
                    "SELECT PajakPOSRetail,?,PriceListIncPPn,ServiceChargePPn,JasaPelayanan" +
                            ",ifnull(LabelNamaPelayan,''),ifnull(LabelNamaSales,''), PajakPOSResto  FROM KategoriSetting WHERE Cabang=? ",
                    new String[]{pkp == null ? "" : pkp, String.valueOf(Login_Activity.kodeKat)});
            while (cursor.moveToNext()) {
                for (int i=0; i<cursor.getColumnCount(); i++){
                    listHasil.add(FungsiUmum.getCekNull(cursor.getString(i)));
                }
            }
            cursor.close();
        }catch (Exception ex){
        }
        return listHasil;
    }

    //mendapatkan kode Pelayan
    public ArrayList<String> getHasilListCekUserAdministratorAtauSupervisor(String Email, String password) {
        Cursor cursor;
        ArrayList<String> listPelayan = new ArrayList<>();
        try {
            cursor = mDb.rawQuery("select s.Kode, s.NamaAlias, s.Jabatan from staff s,StaffCabang sc"
                            + " where sc.Cabang='"+Login_Activity.kodeKat+"' and sc.Staff=s.Kode and "
                            + " s.Email = '" + Email.replaceAll("'","''") + "' "
                            + "and s.Password = '" + password.replaceAll("'","''") + "'  "
                    , null);

            while (cursor.moveToNext()) {
				listPelayan.add(cursor.getString(0));
				listPelayan.add(cursor.getString(1));
				listPelayan.add(cursor.getString(2));
            }
            cursor.close();
        } catch (Exception ex) {
        }
        return listPelayan;
    }
    
    public boolean getCheckingInternetLoginOfflineMode() {
        Cursor cursor;
        boolean cariInternet = false;
        try {
        	cursor = mDb.rawQuery("select warningJikaAdaKoneksiDiOfflineMode from tambahan ",null);
        	while (cursor.moveToNext()) {
        		cariInternet = FungsiUmum.getBooleanFromBit(cursor.getInt(0));
            }
            cursor.close();
        } catch (Exception ex) {}
        return cariInternet;
    }
    
    public void setCheckingInternetLoginOfflineMode(boolean statusDiSet) {
        try {
        	mDb.execSQL("update tambahan set warningJikaAdaKoneksiDiOfflineMode="+FungsiUmum.getIntFromBoolean(statusDiSet));
        } catch (Exception ex) {}
    }

    public boolean importDatabase(Context context) throws IOException {
        //close the db
        close();
        File newDb = new File(DB_FILEPATH);
        File oldDb = new File(context.getDatabasePath("IdeKuliner").getPath());
        if (newDb.exists()) {
            // backup dahulu database
            FungsiExportDatabaseSqlite fungsiExportDatabaseSqlite = new FungsiExportDatabaseSqlite(context);
            fungsiExportDatabaseSqlite.eksekusiExportDatabase();
            //copy the imported db file over the app's db file
            FungsiUmum.copyFile(new FileInputStream(newDb), new FileOutputStream(oldDb));
            //open the db if can copy the file
            getWritableDatabase().close();
            return true;
        } else {
            return false;
        }
    }

    public boolean isDataOfflineBelumSync(){
        boolean ok = false;
        try{
            Cursor cursor = mDb.rawQuery("SELECT * FROM MasterSO WHERE (Batal = '1' OR Closed = '1') AND IsOffline = 0 Limit 1", null);
            if (cursor.getCount() > 0){
                ok = true;
            }
        }catch (Exception ex){}
        return ok;
    }

    public ArrayList<PilihMejaItems> getListMejaOffline() {

        ArrayList<PilihMejaItems> arrayList = new ArrayList<>();
        Cursor cursor;
        try {
            // ambil daftar meja dari tabel rentobject
            cursor = mDb.rawQuery("select kode,norentobject from rentobject where kode like '" + Login_Activity.kodeKat + "%'", null);
            while (cursor.moveToNext()) {
                arrayList.add(new PilihMejaItems(cursor.getString(0), cursor.getString(1)));
            }
        } catch (Exception ex) {
        }
        return arrayList;
    }

    public boolean isRecommended(String kodeMenu, int jenis){
        boolean isRecommended = false;
        Cursor cursor;
        try{
            cursor = mDb.rawQuery("select Recommended from kategori where kodemenu = ? and jenis=" + jenis, new String[]{kodeMenu});
            while (cursor.moveToNext()) {
                isRecommended = FungsiUmum.getBooleanFromBit(cursor.getInt(0));
            }
        }catch (Exception ex){}
        return isRecommended;
    }

    private String querySearch(String keyword, String kodeMenu){
        //escape tanda petik agar keyword aman dipakai di query
        keyword = keyword.replaceAll("'","''");
        kodeMenu = kodeMenu.replaceAll("'","''");
        return "SELECT k.KodeMenu, k.LinkImage,k.TglUpdate," +
                "k.Nama,k.Kategori,k.Restoran,k.Harga,k.PictColor,k.OutOfOrder,k.BrgPPN,k.jenis,k.cabang" +
                " FROM Kategori k WHERE (k.Nama like '%" + keyword + "%'" +
                " OR k.KodeMenu like '%" + keyword + "%') AND Cabang='" + Login_Activity.kodeKat + "' and jenis <>2 "
                + (kodeMenu.equals("") ? "" : " and kodemenu='" + kodeMenu + "' ")
                + " union SELECT k.KodeMenu, k.LinkImage,k.TglUpdate," +
                "k.Nama,k.Kategori,k.Restoran,k.Harga,k.PictColor,k.OutOfOrder,k.BrgPPN,k.jenis,k.cabang" +
                " FROM Kategori k WHERE (k.Nama like '%" + keyword + "%'" +
                " OR k.KodeMenu like '%" + keyword + "%') AND Cabang='" + Login_Activity.kodeKat + "' and jenis =2 "
                + (kodeMenu.equals("") ? "" : " and kodemenu='" + kodeMenu + "' ")
                + (Setting_variabel_OC.listJenisPekerjaanExclusionUnit.equals("") ? "" : " and k.kodemenu not in (" + Setting_variabel_OC.listJenisPekerjaanExclusionUnit + ")");
    }

    public Cursor getCursorSearchPOS(String keyword){
        return mDb.rawQuery(querySearch(keyword, ""), null);
    }

    public boolean isAdaItemDiSearchPOS(String keyword, String kodeMenu){
        boolean ada = false;
        Cursor cursor;
        try{
            cursor = mDb.rawQuery(querySearch(keyword, kodeMenu), null);
            ada = cursor.moveToNext();
        }catch (Exception ex){

        }
        return ada;
    }

    public void updateQueryKeDBLokal(String query){
        try{
            mDb.execSQL(query);
        }catch (Exception ex){}
    }

    public String cekFreeItem(){
        String hasil = "";
        int jumlahItem = 0;
        try{
            Cursor cursor = mDb.rawQuery("select p.kodemenu,p.Jumlah,k.Nama,p.keterangan"
                    +" from pesanan p,kategori k where p.kodemenu=k.kodemenu and k.bonus=0 and p.harga=0 and p.kodepaket='_' and p.parentnoitem=0 " +
                    "and p.simpan=0 and p.jenis = k.jenis and (p.jenis = 1 or (p.jenis = 2 and p.satuan <> 'KRM') ) and p.VoucherBarang = ''", null);
            jumlahItem = cursor.getCount();
            int jumlah = 0;
            while (cursor.moveToNext()) {
                jumlah++;
                hasil = hasil
                        + (hasil.equals("")
                            ? ""
                            : jumlah == jumlahItem ? " and " : ", ")
                        + "("+FungsiUmum.setSaparatorUang(cursor.getDouble(1))+") " + cursor.getString(2);
            }
        }catch (Exception ex){
            Log.e("error", ex.getMessage());
        }
        return (hasil.equals("") ? "" :
                hasil + (jumlahItem > 1 ? " are " : " is ") + "not free item. So the price cannot be 0");
    }

    public List<String[]> getListUserID(List<String> emailList){
        List<String[]> hasil = new ArrayList<>();
        String select = "";
        List<String> args = new ArrayList<>();
        try{
            for (int i=0;i<emailList.size();i++){
                select = select + (select.equals("") ? "" : " UNION ") + " SELECT 'KOSONG' USERID, ? EMAIL ";
                args.add(emailList.get(i).toUpperCase());
            }
            Cursor cursor = mDb.rawQuery(" select ui2.Email,ifnull(ui1.USERID,ui2.USERID) USERID"
                    +" from ("+select+") ui2 LEFT JOIN UserIDACP ui1 ON ui2.email=ui1.email ", args.toArray(new String[0]));
            while(cursor.moveToNext()){
                String[] value = {cursor.getString(0), cursor.getString(1)};
                hasil.add(value);
            }
            cursor.close();
        }catch (Exception ex){
            Log.e("error", ex.getMessage());
        }
        return hasil;
    }
}
