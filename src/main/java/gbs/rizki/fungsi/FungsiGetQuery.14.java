package gbs.rizki.fungsi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.menuresto.DatabaseHelper;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FungsiGetQuery {

    Context ctx;

    public void downloadKategoriLaporanByBranch(DatabaseHelper vMyDBHelper) throws Exception {
        ResultSet resultSet;
        String query = "SELECT * FROM Kategori WHERE Branch ='" + Login_Activity.branch + "'";
        SQLEksekPembayaran eksekQuery = new SQLEksekPembayaran(ctx);

        resultSet = eksekQuery.EksekQuery(query, 0);
        SQLiteDatabase db = vMyDBHelper.getWritableDatabase();

        // kosongkan tabel KategoriLaporan di sqlite
        db.execSQL("DELETE FROM KategoriLaporan");

        int i = 0;
        String str = "";
        while (resultSet.next()) {
            String string = "('" + fungsiSetQueryPerBaris(resultSet) + "')";
            str = str + (str.equals("") ? "" : ",") + string;
            i++;

            if (i == 20) {
                // sisipkan per 20 baris
                db.execSQL("INSERT INTO KategoriLaporan VALUES " + str);
                str = "";
                i = 0;
            }
        }

        if (!str.equals(""))
            db.execSQL("INSERT INTO KategoriLaporan VALUES " + str);
    }

    public void downloadPelangganByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Perusahaan,BadanHukum,Penghubung,Alamat,Kota,AreaAR,TerritoryDelivery,RayonCollector,ZoneSales,Negara," +
                "Telp,Fax,NPWP,NPPKP,NamaNPWP,AlamatNPWP,Keterangan,Segment,Sales,BillTo,SellTo,LamaKredit,Disc1,Disc4,DayToSubmit,DayToCollect," +
                "Posting,Gudang,CustCabang,PKP,Bank,BlackList,IsSales,KodeLama,Operator,TglEntry,CreateBy,CreateDate,ToleransiPenagihan,Komisi,TglLahir," +
                "Email,Website,Provinsi,BankAccount,Memo,JenisKelamin,NoKTP,NoHP,PinBB,AliasKode,Branch,RefSuppOrigin,RefSuppCabang," +
                "IDTTNomor,IDTTEmail,TempatLahir,Pekerjaan,DePointID";
        this.downloadDataOfflinePartial(daftarKolom, "kode", "Pelanggan WHERE Branch ='" + Login_Activity.branch + "'", "Pelanggan", vMyDBHelper, latestValue);
    }

    public void downloadBarangByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String columns = "Kode,Kategori,Merek,Variant,Spesifikasi,Sizes,SU,Berat,Dimensi,CasePerPallet,CasePerLayer," +
                "LayerPerPallet,PPn,PPh,Bonus,Keterangan,Hint,AliasKode,AliasKode2,Aktif,Deal1,Deal2,PLU,Operator,TglEntry," +
                "CreateBy,CreateDate,Posting,Golongan,AutoKonversi,TampilMenu,Gambar,Komisi,HPPStandart,Supplier,Panjang,Lebar,Tinggi," +
                "Mode,Lokasi,Info,GambarThumbnail,PictColor,UbahHargaJual,BrgServiceCharge,BrgPPN,Konsinyasi,Country,Area,Recommended,Tag," +
                "GroupModifier,TglGambar,FontColor,Publish,KodeBarangOrigin,IsGroupModifier,AutoFillModifier,PublishToMarketPlace,MaxToppingQty,CetakModifier," +
                "ProductOwner,CompanyProductOwner,Section,Warna,Number1,Number2,Number3,Parameter,Extra,IndividualOrder,CetakIndividualOrder";
        this.downloadDataOfflinePartial(columns, "kode", "Barang WHERE Kode LIKE '" + Login_Activity.branch + "%'", "Barang", vMyDBHelper, latestValue);
    }

    public void downloadBarangCabangByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String columnNames = "Barang,Cabang,Operator,TglEntry,CreateBy,CreateDate";
        this.downloadDataOfflinePartial(columnNames, "TglEntry", "BarangCabang WHERE Cabang = '" + Login_Activity.kodeKat + "'", "BarangCabang", vMyDBHelper, latestValue);
    }

    public void downloadBrgPriceByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String columnNames = "Brg,Rasio,MataUang,Cabang,Tgl,HrgJual,HrgAkhir,HrgBandrol,CreateDate,CreateBy,TglEntry,Operator,Point";
        this.downloadDataOfflinePartial(columnNames, "CreateDate", "BrgPrice WHERE (cabang='" + Login_Activity.kodeKat + "' or cabang ='%') and Brg like '" + Login_Activity.branch + "%' ", "BrgPrice", vMyDBHelper, latestValue);
    }

    public void downloadBrgVariantByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String columnNames = "Kode,Keterangan,Operator,TglEntry,CreateBy,CreateDate,Aktif,AliasKode,MinimumOrderLA,KelipatanOrderLA";
        this.downloadDataOfflinePartial(columnNames, "TglEntry", "BrgVariant WHERE Kode LIKE '" + Login_Activity.branch + "%'", "BrgVariant", vMyDBHelper, latestValue);
    }

    public void downloadBrgMerekByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Keterangan,Operator,TglEntry,CreateBy,CreateDate,Aktif,AliasKode";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "BrgMerek WHERE Kode LIKE '" + Login_Activity.branch + "%'", "BrgMerek", vMyDBHelper, latestValue);
    }

    public void downloadBrgCustByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Brg,Rasio,Cust,Tgl,MataUang,HrgSatuan,AliasKode,CreateDate,CreateBy,TglEntry,Operator,Cabang";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "BrgCust WHERE Cabang = '" + Login_Activity.kodeKat + "'", "BrgCust", vMyDBHelper, latestValue);
    }

    public void downloadBrgCustSegmentByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Brg,Rasio,SegCust,Tgl,MataUang,HrgSatuan,CreateDate,CreateBy,TglEntry,Operator,cabang,Branch,Point";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "BrgCustSegment WHERE branch = '" + Login_Activity.branch + "' and (cabang = '%' or cabang='" + Login_Activity.kodeKat + "')", "BrgCustSegment", vMyDBHelper, latestValue);
    }

    public void downloadBrgKategoriByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Keterangan,Operator,TglEntry,CreateBy,CreateDate,SetPrint,Aktif,IPPrinter,Urutan,GroupKategori,AliasKode";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "BrgKategori WHERE Kode LIKE '" + Login_Activity.branch + "%'", "BrgKategori", vMyDBHelper, latestValue);
    }

    public void downloadBrgKategoriCabangByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kategori,Cabang,Operator,TglEntry,CreateBy,CreateDate";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "BrgKategoriCabang WHERE Cabang = '" + Login_Activity.kodeKat + "'", "BrgKategoriCabang", vMyDBHelper, latestValue);
    }

    public void downloadJasaKategoriByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Keterangan,Operator,TglEntry,CreateBy,CreateDate,SetPrint,Aktif,Urutan";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "JasaKategori WHERE Kode LIKE '" + Login_Activity.branch + "%'", "JasaKategori", vMyDBHelper, latestValue);
    }

    public void downloadJenisPekerjaanByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,JenisPekerjaan,NoPerkiraan,Kelompok,Gambar,Operator,TglEntry," +
                "CreateBy,CreateDate,Komisi,Kategori,TglGambar,GroupModifier,Branch,IsGroupModifier,CetakModifier,Publish,KodeOrigin,BranchOrigin,ProductOwner,CompanyProductOwner," +
                "MaximumOrder,IndividualOrder,CetakIndividualOrder";
        this.downloadDataOfflinePartial(daftarKolom, "Kode", "JenisPekerjaan WHERE Branch = '" + Login_Activity.branch + "'", "JenisPekerjaan", vMyDBHelper, latestValue);
    }

    public void downloadJenisPekerjaanCabangByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "JenisPekerjaan,Cabang,Operator,TglEntry,CreateBy,CreateDate,Branch";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "JenisPekerjaanCabang WHERE Cabang = '" + Login_Activity.kodeKat + "'", "JenisPekerjaanCabang", vMyDBHelper, latestValue);
    }

    public void downloadJenisPekerjaanPriceByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,MataUang,Tgl,HrgJual,HrgAkhir,HrgBandrol,CreateDate,CreateBy,TglEntry,Operator,Branch,Point";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "JenisPekerjaanPrice WHERE Branch = '" + Login_Activity.branch + "'", "JenisPekerjaanPrice", vMyDBHelper, latestValue);
    }

    public void downloadBankByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Bank,Jenis,Prioritas,AkunEDC,Branch,Cabang";
        this.downloadDataOfflinePartial(daftarKolom, "Prioritas", "Bank WHERE Branch = '" + Login_Activity.branch + "'", "Bank", vMyDBHelper, latestValue);
    }

    public void downloadMataUang(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Keterangan,Kurs,Operator,TglEntry,CreateBy,CreateDate";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "MataUang", "MataUang", vMyDBHelper, latestValue);
    }

    public void downloadMasterPricebyQtyByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Brg,Tgl,Segment,MataUang,Keterangan,Branch";
        this.downloadDataOfflinePartial(daftarKolom, "Tgl", "MasterPricebyQty WHERE Kode LIKE '" + Login_Activity.branch + "%'", "MasterPricebyQty", vMyDBHelper, latestValue);
    }

    public void downloadMasterPaketByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Keterangan,TglMulai,TglAkhir,TglEntry,Operator,CreateBy,CreateDate,Gambar,MataUang,TglGambar,GroupModifier,Branch,AlsoAsTemplate,Aktif";
        this.downloadDataOfflinePartial(daftarKolom, "kode", "MasterPaket WHERE Branch = '" + Login_Activity.branch + "'", "MasterPaket", vMyDBHelper, latestValue);
    }

    public void downloadMasterPerkiraanByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Nomor,Keterangan,IsDetail,Sifat,CashFlow,Operator," +
                "TglEntry,CreateBy,CreateDate,Cabang,Kelompok,AliasNomor";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "MasterPerkiraan WHERE Nomor LIKE '" + Login_Activity.branch + "%'", "MasterPerkiraan", vMyDBHelper, latestValue);
    }

    public void downloadSatuanByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Brg,Rasio,Satuan,SatuanAktif,SatuanBeli,SatuanBesarReport,HargaSatuan,HargaSatuanLama,Operator,TglEntry,CreateBy,CreateDate,Prioritas,PrioritasJual,PrioritasBeli";
        String security = "Satuan WHERE Brg LIKE '" + Login_Activity.branch + "%'";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", security, "Satuan", vMyDBHelper, latestValue);
    }

    public void downloadSalesPersonByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Nama,Alamat,Kota,Telp,Supervisor,Operator,TglEntry,CreateBy,CreateDate,AliasKode";
        this.downloadDataOfflinePartial(daftarKolom, "kode", "SalesPerson WHERE Kode LIKE '" + Login_Activity.branch + "%'", "SalesPerson", vMyDBHelper, latestValue);
    }

    public void downloadDetailPriceByQtyByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Qty,HrgSatuan,Disc3,DiscValuePost,Cabang,Point";
        this.downloadDataOfflinePartial(daftarKolom, "kode", "DetailPriceByQty WHERE Kode LIKE '" + Login_Activity.branch + "%'", "DetailPriceByQty", vMyDBHelper, latestValue);
    }

    public void downloadDetailPaketCloudByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Brg,NoItem,Jml,Rasio,JmlBonus,RasioBonus,HrgSatuan,Disc,DiscValuePre" +
                ",Disc1,Disc2,Disc3,Disc4,DiscValuePost,Keterangan,Branch,Point";
        this.downloadDataOfflinePartial(daftarKolom, "kode", "DetailPaket WHERE Branch = '" + Login_Activity.branch + "'", "DetailPaketCloud", vMyDBHelper, latestValue);
    }

    public void downloadDetailPaketNonStokByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,NoItem,NoPerkiraan,Keterangan,Jml,Satuan,HrgSatuan,Disc1,Invoice,NoCostCenter,JenisPekerjaan,Branch,Point,DiscValuePre,Disc2,Disc3,Disc4,DiscValuePost,Disc";
        this.downloadDataOfflinePartial(daftarKolom, "kode", "DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'", "DetailPaketNonStok", vMyDBHelper, latestValue);
    }

    // Metode untuk mendapatkan data DetailPiutang
    public void downloadDetailPiutangByKodeNota(DatabaseHelper vMyDBHelper) throws SQLException {
        ResultSet resultSet;
        String query = "SELECT * FROM DetailPiutang where KodeNota LIKE '%" + Login_Activity.branch + "%'";
        SQLEksekPembayaran eksekQuery = new SQLEksekPembayaran(ctx);

        resultSet = eksekQuery.EksekQuery(query, 0);
        SQLiteDatabase db = vMyDBHelper.getWritableDatabase();

        int i = 0;
        String str = "";
        while (resultSet.next()) {
            String string = "('" + fungsiSetQueryPerBaris(resultSet) + "')";
            str = str + (str.equals("") ? "" : ",") + string;
            i++;

            if (i == 20) {
                // sisipkan per 20 baris
                db.execSQL("INSERT INTO DetailPiutang VALUES " + str);
                str = "";
                i = 0;
            }
        }

        if (!str.equals(""))
            db.execSQL("INSERT INTO DetailPiutang VALUES " + str);
    }

    // Metode untuk mendapatkan data DetailPiutangLain
    public void downloadDetailPiutangLainByKodeNota(DatabaseHelper vMyDBHelper) throws SQLException {
        ResultSet resultSet;
        String query = "SELECT * FROM DetailPiutangLain where KodeNota LIKE '%" + Login_Activity.branch + "%'";
        SQLEksekPembayaran eksekQuery = new SQLEksekPembayaran(ctx);

        resultSet = eksekQuery.EksekQuery(query, 0);
        SQLiteDatabase db = vMyDBHelper.getWritableDatabase();

        int i = 0;
        String str = "";
        while (resultSet.next()) {
            String string = "('" + fungsiSetQueryPerBaris(resultSet) + "')";
            str = str + (str.equals("") ? "" : ",") + string;
            i++;

            if (i == 20) {
                // sisipkan per 20 baris
                db.execSQL("INSERT INTO DetailPiutangLain VALUES " + str);
                str = "";
                i = 0;
            }
        }

        if (!str.equals(""))
            db.execSQL("INSERT INTO DetailPiutangLain VALUES " + str);
    }

    // Metode untuk mendapatkan data MenuGrup
    public void downloadAllMenuGrup(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Parent,Name,ObjectName,Jabatan,Urutan";
        this.downloadDataOfflinePartial(daftarKolom, "urutan", "MenuGrup", "MenuGrup", vMyDBHelper, latestValue);
    }

    public void downloadPecahanUangByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "MataUang,Nilai,CreateDate,CreateBy,TglEntry,Operator,Branch";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "PecahanUang WHERE Branch = '" + Login_Activity.branch + "'", "PecahanUang", vMyDBHelper, latestValue);
    }

    public void downloadPeriodeBranchByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Periode,Branch,Status";
        this.downloadDataOfflinePartial(daftarKolom, "periode", "PeriodeBranch WHERE Branch = '" + Login_Activity.branch + "'", "PeriodeBranch", vMyDBHelper, latestValue);
    }

    // Metode untuk mendapatkan data rentobjek
    public void downloadRentObjectByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,NoRentObject,Keterangan,Unik,Operator,TglEntry,CreateBy,CreateDate" +
                ",grup,CostCenter,Kapasitas,KodeAcakSelfOrder,BUILDING,BALIAS,FLOOR,ROOM,SUBROOM,TYPE";
        this.downloadDataOfflinePartial(daftarKolom, "kode", "RentObject where Kode LIKE '" + Login_Activity.branch + "%'", "RentObject", vMyDBHelper, latestValue);
    }

    // Metode untuk mendapatkan data rentObjectJenisPekerjaan
    public void downloadRentObjectJenisPekerjaanByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "NoRentObject,JenisPekerjaan,Operator,TglEntry,CreateBy,CreateDate,Branch";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "RentObjectJenisPekerjaan WHERE Branch = '" + Login_Activity.branch + "'", "RentObjectJenisPekerjaan", vMyDBHelper, latestValue);
    }

    // Metode untuk mendapatkan data SegmentCust
    public void downloadSegmentCustByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Description,Condition,GroupSegment,Hint,Operator,TglEntry,CreateBy,CreateDate,Branch";
        this.downloadDataOfflinePartial(daftarKolom, "Kode", "SegmentCust WHERE Branch = '" + Login_Activity.branch + "'", "SegmentCust", vMyDBHelper, latestValue);
    }

    public void downloadSeasonDisc2ByCabang(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Brg,Cust,TglMulai,TglAkhir,Disc,TglEntry,Operator,CreateBy,CreateDate,Prioritas,DiscNominal,cabang,Keterangan,AutoCalculate";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "SeasonDisc2 WHERE brg like '" + Login_Activity.branch + "%' and (Cabang = '" + Login_Activity.kodeKat + "' or Cabang = '%')", "SeasonDisc2", vMyDBHelper, latestValue);
    }

    public void downloadSeasonDisc3ByCabang(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Brg,Cust,TglMulai,TglAkhir,Disc,TglEntry,Operator,CreateBy,CreateDate,Prioritas,DiscNominal,cabang,Keterangan,AutoCalculate";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "SeasonDisc3 WHERE brg like '" + Login_Activity.branch + "%' and (Cabang = '" + Login_Activity.kodeKat + "' or Cabang = '%')", "SeasonDisc3", vMyDBHelper, latestValue);
    }

    public void downloadSeasonDiscJasa2ByCabang(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "JenisPekerjaan,Branch,Cust,TglMulai,TglAkhir,Prioritas,cabang,Disc,DiscNominal,Operator,TglEntry,CreateBy,CreateDate,Keterangan,AutoCalculate";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "SeasonDiscJasa2 WHERE branch='" + Login_Activity.branch + "'", "SeasonDiscJasa2", vMyDBHelper, latestValue);
    }

    public void downloadSeasonDiscJasa3ByCabang(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "JenisPekerjaan,Branch,Cust,TglMulai,TglAkhir,Prioritas,cabang,Disc,DiscNominal,Operator,TglEntry,CreateBy,CreateDate,Keterangan,AutoCalculate";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "SeasonDiscJasa3 WHERE branch='" + Login_Activity.branch + "'", "SeasonDiscJasa3", vMyDBHelper, latestValue);
    }

    public void downloadKitchenByCabang(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Cabang,Gudang";
        this.downloadDataOfflinePartial(daftarKolom, "Kode", "Kitchen WHERE Cabang = '" + Login_Activity.kodeKat + "'", "Kitchen", vMyDBHelper, latestValue);
    }

    public void downloadAkunEDCByCabang(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "NoPerkiraan,Cabang,Prioritas,Surcharge,SettlementDelay,Operator,TglEntry,CreateBy,CreateDate";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "AkunEDC WHERE Cabang = '" + Login_Activity.kodeKat + "'", "AkunEDC", vMyDBHelper, latestValue);
    }

    public void downloadCostCenterByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Keterangan,Grup,Operator,TglEntry,CreateBy,CreateDate,Aktif";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "CostCenter where Kode LIKE '" + Login_Activity.branch + "%'", "CostCenter", vMyDBHelper, latestValue);
    }

    public void downloadModifierByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Keterangan,Gambar,GroupModifier,Branch";
        this.downloadDataOfflinePartial(daftarKolom, "Keterangan", "Modifier WHERE Branch = '" + Login_Activity.branch + "'", "ModifierCloud", vMyDBHelper, latestValue);
    }

    public void downloadNominalPointByCabang(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Branch,Tgl,MataUang,Cabang,Nominal,Point,TglEntry,Operator,CreateDate,CreateBy,IsInvoice,IsPOSRetail,IsPOSTouchScreen,Cust";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "NominalPoint WHERE Cabang = '" + Login_Activity.kodeKat + "'", "NominalPoint", vMyDBHelper, latestValue);
    }

    public void downloadMstPeriodeByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Keterangan,TglMulai,TglAkhir,Status,Tranfer";
        this.downloadDataOfflinePartial(daftarKolom, "Kode", "MstPeriode", "MstPeriode", vMyDBHelper, latestValue);
    }
}
