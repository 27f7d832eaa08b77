package gbs.rizki.menuresto;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    /*
     * Rebuilds the temporary receipt (struk) tables for one sale and fills the printable
     * receipt table named by StrukPOS from them.
     */
    public void procedureStrukPOSMasterPOSNet(SQLiteDatabase db, String operator, String TotalDeposit, String kodenota, String CurrentBranch, String StrukPOS, int copy)
    {
        // These defaults apply when KategoriSetting has no row for CurrentBranch. Branch ''
        // matches only package and JenisPekerjaan rows whose branch is '', and PriceListIncPPN 0
        // prints prices without PPN.
        String Branch = ""; int PriceListIncPPN = 0;
        // No transaction is opened here, so unless the caller holds one, each statement takes
        // effect on its own. A failure part way through leaves the temp tables and a partly filled
        // StrukPOS table as they stood, and the catch below skips the closing drops.
        try {

            String rawhBranch = "SELECT PriceListIncPPN, Branch FROM KategoriSetting WHERE Cabang=? Limit 1;";
            Cursor cBranch = db.rawQuery(rawhBranch, new String[]{CurrentBranch});
            if ( cBranch != null )
                try {
                    if(cBranch.moveToFirst())
                    {
                        PriceListIncPPN = cBranch.getInt(0);
                        Branch = cBranch.getString(1);
                    }
                }finally {
                    cBranch.close();
                }

            String ExpiredDate = "";
            Cursor cExpiredDate = db.rawQuery("select kartukreditexpireddate from masterjual where kodenota = ? LIMIT 1", new String[]{kodenota});
            if ( cExpiredDate != null )
                try {
                    if(cExpiredDate.moveToFirst())
                        ExpiredDate = cExpiredDate.getString(0);
                }finally {
                    cExpiredDate.close();
                }


            // The payment amounts stay null when no masterpiutang row of that status exists for
            // the sale. valueLiteral then emits NULL, and the receipt's ifnull prints 0.
            String rawInputTunai = "select ifnull(Total,0) from masterpiutang  where keterangan = ? and Status = 'TUNAI' LIMIT 1";
            String Tunai = null;
            Cursor mPiutangDebit = db.rawQuery(rawInputTunai, new String[]{kodenota});
            if ( mPiutangDebit != null )
                try {
                    if(mPiutangDebit.moveToFirst()) {
                        Tunai = mPiutangDebit.getString(0);
                    }
                }finally {
                    mPiutangDebit.close();
                }

            String rawInputPotongan = "select ifnull(Total,0) from masterpiutang  where keterangan = ? and Status = 'POTONGAN' LIMIT 1";
            String Potongan = null;
            Cursor mPiutangPotongan = db.rawQuery(rawInputPotongan, new String[]{kodenota});
            if ( mPiutangPotongan != null )
                try {
                    if(mPiutangPotongan.moveToFirst())
                        Potongan = mPiutangPotongan.getString(0);
                }finally {
                    mPiutangPotongan.close();
                }

            // Only claim rows whose own kodenota contains L or M count as Klaim here. Voucher
            // claims are read separately in the receipt query.
            String rawInputKlaim = "select ifnull(Total,0) from masterpiutang  where keterangan = ? and Status = 'KLAIM' and ((kodenota like '%L%') or (kodenota like '%M%')) LIMIT 1";
            String Klaim = null;
            Cursor mPiutangKlaim = db.rawQuery(rawInputKlaim, new String[]{kodenota});
            if ( mPiutangKlaim != null )
                try {
                    if(mPiutangKlaim.moveToFirst())
                        Klaim = mPiutangKlaim.getString(0);
                }finally {
                    mPiutangKlaim.close();
                }

            // Change is read from the KEMBALIAN detail of the receivable whose keterangan is this
            // sale's kodenota.
            String rawInputKembalian = "select ifnull(d.Jml,0) from DetailPiutangLain d, masterpiutang m where m.kodenota = d.kodenota and m.keterangan = ? and d.Keterangan = 'KEMBALIAN' LIMIT 1";
            String Kembalian = null;
            Cursor mPiutangKembalian = db.rawQuery(rawInputKembalian, new String[]{kodenota});
            if ( mPiutangKembalian != null )
                try {
                    if(mPiutangKembalian.moveToFirst())
                        Kembalian = mPiutangKembalian.getString(0);
                }finally {
                    mPiutangKembalian.close();
                }

            String rawInputTransfer = "select SetorKeBank, Bank, Refno, ifnull(total,0) from masterpiutang  where keterangan = ? and Status = 'TRANSFER' LIMIT 1";
            String SetorKeBank = ""; String Bank = ""; String RefNoBCA = ""; String total = null;
            Cursor mPiutangTransfer = db.rawQuery(rawInputTransfer, new String[]{kodenota});
            if ( mPiutangTransfer != null )
                try {
                    if(mPiutangTransfer.moveToFirst()) {
                        // These text fields start as "", so a missing TRANSFER row prints empty
                        // text. A NULL column read here arrives as null and is printed as the text
                        // 'null'.
                        SetorKeBank = mPiutangTransfer.getString(0);
                        Bank = mPiutangTransfer.getString(1);
                        RefNoBCA = mPiutangTransfer.getString(2);
                        total = mPiutangTransfer.getString(3);
                    }
                }finally {
                    mPiutangTransfer.close();
                }

            String rawInputKartuKredit = "select SetorKeBank, Bank, Refno, ifnull(total,0), tgl from masterpiutang" +
                    "\nwhere keterangan = ? and Status = 'KARTU KREDIT' LIMIT 1";
            String SetorKeBankMasterPiutang = ""; String BankMasterPiutang = ""; String RefNoVisa = ""; String totalMasterPiutang = null; String SettlementDate = "";
            Cursor mPiutangKartuKredit = db.rawQuery(rawInputKartuKredit, new String[]{kodenota});
            if ( mPiutangKartuKredit != null )
                try {
                    if(mPiutangKartuKredit.moveToFirst()) {
                        SetorKeBankMasterPiutang = mPiutangKartuKredit.getString(0);
                        BankMasterPiutang = mPiutangKartuKredit.getString(1);
                        RefNoVisa = mPiutangKartuKredit.getString(2);
                        totalMasterPiutang = mPiutangKartuKredit.getString(3);
                        SettlementDate = mPiutangKartuKredit.getString(4);
                    }
                }finally {
                    mPiutangKartuKredit.close();
                }

            // The drops must run before any CREATE. TempUnionPaketSetting is created without IF
            // NOT EXISTS, so a copy left by a failed earlier run would make its CREATE throw. The
            // other tables would keep stale rows, because CREATE IF NOT EXISTS would not replace
            // them.
            db.execSQL("DROP TABLE IF EXISTS TempStokPaket");
            db.execSQL("DROP TABLE IF EXISTS TempNonStokPaket");
            db.execSQL("DROP TABLE IF EXISTS TempUnionPaket");
            db.execSQL("DROP TABLE IF EXISTS TempNonPaketStok");
            db.execSQL("DROP TABLE IF EXISTS TempNonPaketNonStok");
            db.execSQL("DROP TABLE IF EXISTS TempUnionPaket1");
            db.execSQL("DROP TABLE IF EXISTS StrukPOSMasterPOS");
            db.execSQL("DROP TABLE IF EXISTS TempDetailCetakanPOS");
            db.execSQL("DROP TABLE IF EXISTS TempUnionPaketSetting");
            db.execSQL("DROP TABLE IF EXISTS TempPaketStokModifier");
            db.execSQL("DROP TABLE IF EXISTS TempPaketNonStokModifier");
            db.execSQL("DROP TABLE IF EXISTS TempPaketModifierFinal");
            db.execSQL("DROP TABLE IF EXISTS TempNonPaketNonStokModifier");
            db.execSQL("DROP TABLE IF EXISTS TempNonPaketStokModifier");
            // The output table named by StrukPOS is dropped and rebuilt on every call, so it only
            // ever holds the receipt of the latest kodenota built under that name.
            db.execSQL("DROP TABLE IF EXISTS " + quoteIdentifier(StrukPOS));

            db.execSQL("CREATE TABLE IF NOT EXISTS TempStokPaket(kodenota varchar(50),brg varchar(100),jml Double,DiscItemppn Double," +
                    "HrgSatuanppn Double,DiscItem Double,HrgSatuan Double,Total Double,Disc Double,JasaPelayanan Double,PPN Double," +
                    "NamaBarang varchar(50),Deskripsi varchar(100),NamaPelayan varchar(50),Urutan varchar(50),IsModifier varchar(30)" +
                    ",IsBrgBonus varchar(50),JenisPekerjaan varchar(50),NamaPaket varchar(50),Satuan varchar(30),NoItem NUMERIC(18,0)" +
                    ",ParentNoItem NUMERIC(18,0),ParentStok BIT,JmlPaket int(18))");

            db.execSQL("CREATE TABLE IF NOT EXISTS TempNonStokPaket (kodenota varchar (50),kode varchar(100),Jml Double,DiscItemppn Double," +
                    "HrgSatuanPPN Double,DiscItem Double,HrgSatuan Double,Total Double,Disc Double,JasaPelayanan Double,PPN Double," +
                    "NamaBarang varchar(50),Deskripsi varchar(100),NamaPelayan varchar (100),Urutan varchar(50),IsModifier varchar(30)" +
                    ",IsBrgBonus varchar(30),JenisPekerjaan varchar(30),NamaPaket varchar(50),Satuan varchar(50), NoItem Numeric(18,0)" +
                    ",ParentNoItem Numeric(18,0),ParentStok BIT,JmlPaket int(18))");

            db.execSQL("CREATE TABLE IF NOT EXISTS TempUnionPaket (kodenota varchar(50),brg varchar(100),Jml Double,DiscItem Double," +
                    "HrgSatuan Double,NamaBarang varchar(50),DiscItemPPN Double,HrgSatuanPPN Double,Total Double,Disc Double" +
                    ",JasaPelayanan Double,PPN Double,DiscPersen Double,DiscPersenppn Double," +
                    "Deskripsi varchar(100),NamaPelayanan varchar(100),Urutan varchar (30),IsModifier varchar(5),IsBrgBonus varchar(5)" +
                    ",JenisPekerjaan varchar(50),NamaPaket varchar(50),Satuan varchar(50),JmlPaket int(18))");

            // NOCASE collation makes the text comparisons and the grouping on these columns ignore
            // ASCII case.
            db.execSQL("CREATE TABLE TempUnionPaketSetting (Kodenota VARCHAR(50) COLLATE NOCASE, Brg VARCHAR(100) COLLATE NOCASE\n" +
                    ", Jml NUMERIC(18,4), DiscItem NUMERIC(18,4), HrgSatuan NUMERIC(18,4), NamaBarang VARCHAR(250) COLLATE NOCASE\n" +
                    ", DiscItemPPN NUMERIC(18,4), HrgSatuanPPN NUMERIC(18,4), Total NUMERIC(18,4), Disc NUMERIC(18,4), JasaPelayanan NUMERIC(18,4), PPN NUMERIC(18,4)\n" +
                    ", DiscPersen NUMERIC(18,4), DiscPersenPPN NUMERIC(18,4), Deskripsi VARCHAR(250) COLLATE NOCASE\n" +
                    ", NamaPelayan VARCHAR(100) COLLATE NOCASE, Urutan VARCHAR(100) COLLATE NOCASE\n" +
                    ", IsModifier VARCHAR(10) COLLATE NOCASE, IsBrgBonus VARCHAR(10) COLLATE NOCASE\n" +
                    ", JenisPekerjaan VARCHAR(100) COLLATE NOCASE, NamaPaket VARCHAR(200) COLLATE NOCASE\n" +
                    ", Satuan VARCHAR(100) COLLATE NOCASE\n" +
                    ")");

            // These columns match TempStokPaket exactly, so the SELECT * copy below lines up.
            db.execSQL("CREATE TABLE IF NOT EXISTS TempPaketStokModifier(kodenota varchar(50),brg varchar(100),jml Double,DiscItemppn Double," +
                    "HrgSatuanppn Double,DiscItem Double,HrgSatuan Double,Total Double,Disc Double,JasaPelayanan Double,PPN Double," +
                    "NamaBarang varchar(50),Deskripsi varchar(100),NamaPelayan varchar(50),Urutan varchar(50),IsModifier varchar(30)" +
                    ",IsBrgBonus varchar(50),JenisPekerjaan varchar(50),NamaPaket varchar(50),Satuan varchar(30),NoItem NUMERIC(18,0)" +
                    ",ParentNoItem NUMERIC(18,0),ParentStok BIT,JmlPaket int(18))");

            db.execSQL("CREATE TABLE IF NOT EXISTS TempPaketNonStokModifier (kodenota varchar (50),kode varchar(100),Jml Double,DiscItemppn Double," +
                    "HrgSatuanPPN Double,DiscItem Double,HrgSatuan Double,Total Double,Disc Double,JasaPelayanan Double,PPN Double," +
                    "NamaBarang varchar(50),Deskripsi varchar(100),NamaPelayan varchar (100),Urutan varchar(50),IsModifier varchar(30)" +
                    ",IsBrgBonus varchar(30),JenisPekerjaan varchar(30),NamaPaket varchar(50),Satuan varchar(50), NoItem Numeric(18,0)" +
                    ",ParentNoItem Numeric(18,0),ParentStok BIT,JmlPaket int(18))");

            db.execSQL("CREATE TABLE IF NOT EXISTS TempPaketModifierFinal (kodenota varchar(50),brg varchar(100),Jml Double,DiscItem Double," +
                    "HrgSatuan Double,NamaBarang varchar(50),DiscItemPPN Double,HrgSatuanPPN Double,Total Double,Disc Double" +
                    ",JasaPelayanan Double,PPN Double,DiscPersen Double,DiscPersenppn Double," +
                    "Deskripsi varchar(100),NamaPelayanan varchar(100),Urutan varchar (30),IsModifier varchar(5),IsBrgBonus varchar(5)" +
                    ",JenisPekerjaan varchar(50),NamaPaket varchar(50),Satuan varchar(50),JmlPaket int(18))");

            // This table shares its 19-column layout with TempNonPaketStok, TempNonPaketNonStok
            // and TempDetailCetakanPOS, because they are combined by position.
            db.execSQL("CREATE TABLE IF NOT EXISTS TempUnionPaket1 (NoItem int(18),ParentNoItem int(18),KodeNota varchar(50),Brg varchar(50),Jml int(18)," +
                    "JmlBonus numeric(18,0),NamaBarang varchar(50),Hint varchar (100),HrgSatuan Double,DiscItem Double,DiscPersen Double,Satuan varchar(50)," +
                    "Deskripsi varchar(100),NamaPelayan varchar(100),Urutan varchar(50),IsModifier varchar(5),IsBrgBonus varchar(5)," +
                    "JenisPekerjaan varchar(50),NamaPaket varchar(50))");

            db.execSQL("CREATE TABLE IF NOT EXISTS TempNonPaketStok(NoItem int(18),ParentNoItem int(18),KodeNota varchar(50),Brg varchar(50),Jml int(18)," +
                    "JmlBonus numeric(18,0),NamaBarang varchar(50),Hint varchar (100),HrgSatuan Double,DiscItem Double,DiscPersen Double,Satuan varchar(50)," +
                    "Deskripsi varchar(100),NamaPelayan varchar(100),Urutan varchar(50),IsModifier varchar(5),IsBrgBonus varchar(5)" +
                    ",JenisPekerjaan varchar(50),NamaPaket varchar(50))");

            db.execSQL("CREATE TABLE IF NOT EXISTS TempNonPaketNonStok(NoItem int(18),ParentNoItem int(18),KodeNota varchar(50),NoPerkiraan varchar(100)," +
                    "Jml int(19),JmlBonus numeric(18,0),NamaBarang varchar(50),Hint varchar (100),HrgSatuan Double,DiscItem Double,DiscPersen Double,Satuan varchar(50)," +
                    "Deskripsi varchar(100),NamaPelayan varchar(100),Urutan varchar(50),IsModifier varchar(5),IsBrgBonus varchar(5)" +
                    ",JenisPekerjaan varchar(50),NamaPaket varchar(50))");

            db.execSQL("CREATE TABLE IF NOT EXISTS TempNonPaketStokModifier(NoItem int(18),ParentNoItem int(18),KodeNota varchar(50),Brg varchar(50),Jml int(18)," +
                    "JmlBonus numeric(18,0),NamaBarang varchar(50),Hint varchar (100),HrgSatuan Double,DiscItem Double,DiscPersen Double,Satuan varchar(50)," +
                    "Deskripsi varchar(100),NamaPelayan varchar(100),Urutan varchar(50),IsModifier varchar(5),IsBrgBonus varchar(5)" +
                    ",JenisPekerjaan varchar(50),NamaPaket varchar(50))");

            db.execSQL("CREATE TABLE IF NOT EXISTS TempNonPaketNonStokModifier(NoItem int(18),ParentNoItem int(18),KodeNota varchar(50),NoPerkiraan varchar(100)," +
                    "Jml int(19),JmlBonus numeric(18,0),NamaBarang varchar(50),Hint varchar (100),HrgSatuan Double,DiscItem Double,DiscPersen Double,Satuan varchar(50)," +
                    "Deskripsi varchar(100),NamaPelayan varchar(100),Urutan varchar(50),IsModifier varchar(5),IsBrgBonus varchar(5)" +
                    ",JenisPekerjaan varchar(50),NamaPaket varchar(50))");

            db.execSQL("CREATE TABLE IF NOT EXISTS TempDetailCetakanPOS (NoItem int(18),ParentNoItem int(18),KodeNota varchar(50),Brg varchar(50),Jml int(18)," +
                    "JmlBonus numeric(18,0),NamaBarang varchar(50),Hint varchar (100),HrgSatuan Double,DiscItem Double,DiscPersen Double,Satuan varchar(50)," +
                    "Deskripsi varchar(100),NamaPelayan varchar(100),Urutan varchar(50),IsModifier varchar(5),IsBrgBonus varchar(5)" +
                    ",JenisPekerjaan varchar(50),NamaPaket varchar(50))");

            // This is the staging copy of the receipt, with one row per detail line before
            // duplicates are merged into StrukPOS.
            db.execSQL("CREATE TABLE IF NOT EXISTS StrukPOSMasterPOS(Brg varchar(100),Jml int(18),JmlBonus int(18),NoRentObject varchar(100),KodeNota varchar(50),Tgl datetime,Cust varchar(50),Total Double,xDisc Double,Disc Double" +
                    ",PPN Double,PPnPersen Double,MataUang varchar(50),Kurs Double,Keterangan varchar(50),Lain2 varchar(100),Catatan varchar(100)" +
                    ",Tunai money,KartuDebit money,KartuKredit money,Potongan money,SelisihLebihBayar Double,KartuDebitSetorKeBank varchar(50)" +
                    ",PenerbitKartuDebit varchar(50),NoKartuDebit varchar(50),KartukreditSetorKeBank varchar(50),PenerbitKartuKredit varchar(50)" +
                    ",NoKartuKredit varchar(50), KartuKreditExpiredDate datetime, KartuKreditSettlementDate datetime" +
                    ", HrgSatuanIncludePPn Double, PointReceived int(1), PointDebet int(19), PointKredit int(19), KursPoint Double" +
                    ", Operator varchar(11), TglEntry datetime, CreateBy datetime, CreateDate datetime, StatusCetak int(19), UangMuka Double" +
                    ", Booking varchar(50), JamMulai datetime, JamAkhir datetime, NoRentObjectKet varchar(100)" +
                    ",JmlTamu int(1), Sales varchar(13), JasaPelayanan Double, BiayaPenjualan Double, TotalBayar Double" +
                    ",Voucher Double,NoVoucher varchar(50),Kembalian int(10), Keterangan1 varchar(50)" +
                    ",BadanHukum varchar(50), Perusahaan varchar(50),Namabarang varchar(50),Hint varchar (100),HrgSatuan Double" +
                    ",DiscItem Double,DiscPersen Double,Satuan varchar(50), PrintedBy varchar(100)" +
                    ",Kasir varchar(50),NamaSales varchar(50),KeteranganPromo varchar(100), PointBalance int(18), Dibayar money" +
                    ",CompanyHeader varchar(50),AlamatHeader  varchar(50),KotaHeader  varchar(50),TelpHeader  varchar(50),NPWP  varchar(50), ServiceCharge  varchar(50), Deskripsi varchar(100)" +
                    ",NamaPelanggan  varchar(50), Klaim int(19), Telp  varchar(50), AlamatPelanggan  varchar(50), NamaPelayan  varchar(50)" +
                    ",DepositUangMuka money, Urutan  varchar(50), IsModifier varchar(5), PotonganSblmPPN Double, IsBrgBonus varchar(5)" +
                    ", JenisPekerjaan varchar(50), NamaPaket varchar(50),KeteranganUnit varchar(50), Brand varchar(50), NoPol varchar(50)" +
                    ", CustName varchar(50), Memo varchar(50)" +
                    ", Email varchar(50),KetPelanggan varchar(50),Website varchar(50))");

            // The StrukPOS table repeats the StrukPOSMasterPOS schema column for column. The
            // insert below copies by position, so both definitions must change together.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + quoteIdentifier(StrukPOS) + "(Brg varchar(100),Jml int(18),JmlBonus int(18),NoRentObject varchar(100),KodeNota varchar(50),Tgl datetime,Cust varchar(50),Total Double,xDisc Double,Disc Double" +
                    ",PPN Double,PPnPersen Double,MataUang varchar(50),Kurs Double,Keterangan varchar(50),Lain2 varchar(100),Catatan varchar(100)" +
                    ",Tunai money,KartuDebit money,KartuKredit money,Potongan money,SelisihLebihBayar Double,KartuDebitSetorKeBank varchar(50)" +
                    ",PenerbitKartuDebit varchar(50),NoKartuDebit varchar(50),KartukreditSetorKeBank varchar(50),PenerbitKartuKredit varchar(50)" +
                    ",NoKartuKredit varchar(50), KartuKreditExpiredDate datetime, KartuKreditSettlementDate datetime" +
                    ", HrgSatuanIncludePPn Double, PointReceived int(1), PointDebet int(19), PointKredit int(19), KursPoint Double" +
                    ", Operator varchar(11), TglEntry datetime, CreateBy datetime, CreateDate datetime, StatusCetak int(19), UangMuka Double" +
                    ", Booking varchar(50), JamMulai datetime, JamAkhir datetime, NoRentObjectKet varchar(100)" +
                    ",JmlTamu int(1), Sales varchar(13), JasaPelayanan Double, BiayaPenjualan Double, TotalBayar Double" +
                    ",Voucher Double,NoVoucher varchar(50),Kembalian int(10), Keterangan1 varchar(50)" +
                    ",BadanHukum varchar(50), Perusahaan varchar(50),Namabarang varchar(50),Hint varchar (100),HrgSatuan Double" +
                    ",DiscItem Double,DiscPersen Double,Satuan varchar(50), PrintedBy varchar(100)" +
                    ",Kasir varchar(50),NamaSales varchar(50),KeteranganPromo varchar(100), PointBalance int(18), Dibayar money" +
                    ",CompanyHeader varchar(50),AlamatHeader  varchar(50),KotaHeader  varchar(50),TelpHeader  varchar(50),NPWP  varchar(50), ServiceCharge  varchar(50), Deskripsi varchar(100)" +
                    ",NamaPelanggan  varchar(50), Klaim int(19), Telp  varchar(50), AlamatPelanggan  varchar(50), NamaPelayan  varchar(50)" +
                    ",DepositUangMuka money, Urutan  varchar(50), IsModifier varchar(5), PotonganSblmPPN Double, IsBrgBonus varchar(5)" +
                    ", JenisPekerjaan varchar(50), NamaPaket varchar(50),KeteranganUnit varchar(50), Brand varchar(50), NoPol varchar(50)" +
                    ", CustName varchar(50), Memo varchar(50)" +
                    ", Email varchar(50),KetPelanggan varchar(50),Website varchar(50))");

            // Each package stock line is scaled by JmlPaket and by the component quantity dp.jml.
            // With jmlpaket 1, dp.jml 2, price 10000 and discount 1000: Total = 20000 and Disc =
            // 2000. The service share is 2*9000*jasapelayanan/(total-disc), so 5000 over 90000
            // gives 1000. PPN at 10% is 2*9000*10/100 = 1800. When total-disc is 0, the divisor
            // falls back to 1 to avoid dividing by zero.
            db.execSQL("INSERT INTO TempStokPaket " +
                    "select m.kodenota, mp.kode,d.Jml,\n(d.Disc+ (d.Disc* m.ppnPersenManual/100)), " +
                    "((d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100))),\nd.Disc, d.HrgSatuan,\n" +
                    "d.jmlpaket*(dp.jml*d.hrgsatuan), d.jmlpaket*(dp.jml*d.Disc),\n" +
                    "d.jmlpaket*(dp.jml*(d.hrgsatuan-d.disc)*m.jasapelayanan/ (case when (m.total-m.disc)=0 then 1 else (m.total-m.disc) end) ),\n" +
                    "d.jmlpaket*(dp.jml*(d.hrgsatuan-d.disc)*m.ppnpersenManual/100), b.keterangan, d.keterangan,\n" +
                    "(select case when s.NamaAlias = '' then s.Nama else s.NamaAlias end NamaPelayan from MasterSO m, MasterJual m2, DetailJual d, Staff s " +
                    "where d.NoPrePOS = m.kodenota and d.kodenota = m2.kodenota and m2.kodenota = " + textLiteral(kodenota) + " and m.createBy = s.kode LIMIT 1)\n, " +
                    "'Cycle' || case when ifnull(d.ParentNoItem,0) = 0 \n" +
                    "                then "+fill("d.NoItem",6,"0",1)+" || "+fill("d.ParentNoItem",6,"0",1)+" \n" +
                    "                else "+fill("d.ParentNoItem",6,"0",1)+" || "+fill("d.NoItem",6,"0",1)+" \n" +
                    "                end, case when ifnull(d.ParentNoItem,0) = 0 then '0' else '1' end\n, '0', d.brg, mp.Keterangan, s.Satuan, d.NoItem, d.ParentNoItem, d.ParentStok, d.JmlPaket\n" +
                    "from masterpaket mp, detailpaketCloud dp, masterJual m, detailJual d, barang b, satuan s \n" +
                    "where m.kodenota = " + textLiteral(kodenota) + " and d.brg = b.kode\n" +
                    "and mp.kode=dp.kode and dp.brg=d.brg and d.paket=mp.kode and m.kodenota=d.kodenota and d.rasio=dp.rasio and d.rasiobonus=dp.rasiobonus and mp.branch = "+textLiteral(Branch)+" " +
                    "and s.rasio = d.rasio and s.brg = d.brg");

            db.execSQL("INSERT INTO TempNonStokPaket " +
                    "SELECT m.kodenota, mp.kode, d.Jml,\n" +
                    "(d.Disc+ (d.Disc* m.ppnPersenManual/100)), ((d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100))),\n" +
                    "d.Disc, d.HrgSatuan,\n" +
                    "d.jmlpaket*(dp.jml*d.hrgsatuan), d.jmlpaket*(dp.jml*d.Disc),\n" +
                    "d.jmlpaket*(dp.jml*(d.hrgsatuan-d.disc)*m.jasapelayanan/ (case when (m.total-m.disc)=0 then 1 else (m.total-m.disc) end) ),\n" +
                    "d.jmlpaket*(dp.jml*(d.hrgsatuan-d.disc)*m.ppnpersenManual/100), b.JenisPekerjaan, d.keterangan,\n" +
                    "(select case when s.NamaAlias = '' then s.Nama else s.NamaAlias end NamaPelayan from MasterSO m, MasterJual m2, DetailJualNonStok d, Staff s " +
                    "where d.NoPrePOS = m.kodenota and d.kodenota = m2.kodenota and m2.kodenota =" + textLiteral(kodenota) + " and m.createBy = s.kode LIMIT 1)\n" +
                    ", 'Cycle' || case when ifnull(d.ParentNoItem,0) = 0 \n" +
                    "                then ('000000'||d.NoItem) || ('000000'||d.ParentNoItem) \n" +
                    "                else ('000000'||d.ParentNoItem) || ('000000'||d.NoItem) \n" +
                    "                end, case when ifnull(d.ParentNoItem,0) = 0 then '0' else '1' end\n" +
                    ", '0', d.JenisPekerjaan, mp.Keterangan, d.Satuan, d.NoItem, d.ParentNoItem, d.ParentStok, d.JmlPaket \n" +
                    "From masterpaket mp, detailpaketnonstok dp, masterJual m, detailjualnonstok d, JenisPekerjaan b \n" +
                    "where m.kodenota =  " + textLiteral(kodenota) + " and mp.branch = "+textLiteral(Branch)+" \n" +
                    "and mp.kode=dp.kode and dp.noperkiraan=d.noperkiraan and dp.jenispekerjaan=d.jenispekerjaan /*and d.disc = dp.disc*/ and d.paket=mp.kode and m.kodenota=d.kodenota and d.JenisPekerjaan = b.kode and b.branch = "+textLiteral(CurrentBranch));

            // UNION ALL of SELECT * pairs the two package tables by position, not by name. Both
            // must keep the same 24 columns in the same order. The percentages read 0 when the
            // price is 0 or NULL, otherwise discitem/hrgsatuan*100, so 1000 over 10000 gives 10.
            db.execSQL("INSERT INTO TempUnionPaket " +
                    "SELECT x.kodenota, x.brg, x.jml," +
                    "x.DiscItem, x.HrgSatuan, \n" +
                    "x.namabarang, x.DiscItemPPN, x.HrgSatuanPPN,\n" +
                    "x.total,x.Disc,x.JasaPelayanan,x.PPN,\n" +
                    "case when ifnull(x.hrgsatuan,0)=0 then 0 else ((x.discitem/x.hrgsatuan)*100) end,\n" +
                    "case when ifnull(x.hrgsatuanppn,0)=0 then 0 else ((x.discitemppn/x.hrgsatuanppn)*100) end, \n" +
                    "x.Deskripsi, x.NamaPelayan, x.Urutan, x.IsModifier, x.IsBrgBonus, x.JenisPekerjaan, x.NamaPaket, x.Satuan, x.JmlPaket from\n" +
                    "(\n" +
                    "SELECT * FROM TempStokPaket\n" +
                    "UNION ALL\n" +
                    "SELECT * FROM TempNonStokPaket\n" +
                    ") x");

            // GabungNamaPaket 0 keeps every package component as its own line. Any other value
            // collapses each package into one line named after NamaPaket. If KategoriSetting has
            // no row for CurrentBranch, neither insert runs, and no package line reaches the
            // receipt.
            String rawGabungNamaPaket = "select GabungNamaPaket from KategoriSetting where Cabang=? LIMIT 1";
            Cursor cGabungNamaPaket = db.rawQuery(rawGabungNamaPaket, new String[]{CurrentBranch});
            if (cGabungNamaPaket != null)
                try {
                    if(cGabungNamaPaket.moveToFirst())
                    {
                        // The ungrouped copy blanks NULL Deskripsi and NamaPelayanan to '' so
                        // later grouping treats them as equal values.
                        if(cGabungNamaPaket.getInt(0)==0)
                            db.execSQL("INSERT INTO TempUnionPaketSetting (Kodenota, Brg, Jml, DiscItem, HrgSatuan, NamaBarang, DiscItemPPN, HrgSatuanPPN, Total, Disc, JasaPelayanan, PPN\n" +
                                    "      , DiscPersen, DiscPersenPPN, Deskripsi, NamaPelayan, Urutan, IsModifier, IsBrgBonus, JenisPekerjaan, NamaPaket, Satuan) \n" +
                                    "  select Kodenota, Brg, Jml, DiscItem, HrgSatuan, NamaBarang, DiscItemPPN, HrgSatuanPPN, Total, Disc, JasaPelayanan, PPN\n" +
                                    "      , DiscPersen, DiscPersenPPN, IFNULL(Deskripsi,''), IFNULL(NamaPelayanan,''), Urutan, IsModifier, IsBrgBonus, JenisPekerjaan, NamaPaket, Satuan\n" +
                                    "  from tempunionpaket");
                        else db.execSQL("INSERT INTO TempUnionPaketSetting (Kodenota, Brg, Jml, DiscItem, HrgSatuan, NamaBarang, DiscItemPPN, HrgSatuanPPN, Total, Disc, JasaPelayanan, PPN\n" +
                                "      , DiscPersen, DiscPersenPPN, Deskripsi, NamaPelayan, Urutan, IsModifier, IsBrgBonus, JenisPekerjaan, NamaPaket, Satuan) \n" +
                                "  select kodenota, Brg, JmlPaket, SUM((Jml/JmlPaket)*DiscItem) DiscItem, SUM((Jml/JmlPaket)*HrgSatuan) HrgSatuan, NamaPaket NamaBarang\n" +
                                "  , SUM((Jml/JmlPaket)*DiscItemPPN) DiscItemPPN, SUM((Jml/JmlPaket)*HrgSatuanPPN) HrgSatuanPPN\n" +
                                "  , SUM(Total) Total, SUM(Disc) Disc, SUM(JasaPelayanan) JasaPelayanan, SUM(PPN) PPN\n" +
                                "  , CASE WHEN SUM((Jml/JmlPaket)*HrgSatuan)<>0 THEN ( SUM((Jml/JmlPaket)*DiscItem)/SUM((Jml/JmlPaket)*HrgSatuan) ) * 100 ELSE 0 END DiscPersen\n" +
                                "  , CASE WHEN SUM((Jml/JmlPaket)*HrgSatuanPPN)<>0 THEN ( SUM((Jml/JmlPaket)*DiscItemPPN)/SUM((Jml/JmlPaket)*HrgSatuanPPN) ) * 100 ELSE 0 END DiscPersenPPN\n" +
                                "  , '' Deskripsi, MAX(IFNULL(NamaPelayanan,'')) NamaPelayan, MIN(Urutan) Urutan, '0' IsModifier, '0' IsBrgBonus, Brg JenisPekerjaan, NamaPaket, MAX(Satuan) Satuan\n" +
                                "  from tempunionpaket\n" +
                                "  group by  KodeNota, brg, jmlPaket, NamaPaket, substr(Urutan,6,3)");
                    }
                }finally {
                    cGabungNamaPaket.close();
                }

            //Modifier
            db.execSQL("INSERT INTO TempPaketStokModifier SELECT * FROM TempStokPaket");
            db.execSQL("INSERT INTO TempPaketNonStokModifier SELECT * FROM TempNonStokPaket");
            // The first branch picks stock modifiers whose parent is a package stock line. The
            // second picks non-stock modifiers with such a parent. The percent divisors fall back
            // to 1 when the price is 0. Modifier totals are Jml*HrgSatuan, with no JmlPaket
            // scaling, and they use ppnpersen rather than ppnPersenManual.
            db.execSQL("INSERT INTO TempPaketModifierFinal SELECT x.* FROM (" +
                    //Stok
                    "select m.kodenota, d.Brg, d.Jml, d.Disc DiscItem, d.HrgSatuan, b.Keterangan NamaBarang\n" +
                    ", d.DiscPPN DiscItemPPN, d.HrgSatuanPPN, (d.Jml*d.HrgSatuan) Total, (d.Jml*d.Disc) Disc\n" +
                    ", (d.hrgsatuan-d.disc)*m.jasapelayanan/ (case when (m.total-m.disc)=0 then 1 else (m.total-m.disc) end)" +
                    "\n, (d.hrgsatuan-d.disc)*m.ppnpersen/100" +
                    "\n, (d.Disc/(case when d.HrgSatuan=0 then 1 else d.HrgSatuan end))*100" +
                    "\n, (d.DiscPPN/(case when d.HrgSatuanPPN=0 then 1 else d.HrgSatuanPPN end))*100" +
                    "\n, '', ''" +
                    "\n, 'Cycle'|| case when ifnull(d.ParentNoItem,0) = 0 \n" +
                    "                then "+fill("d.noItem",6,"0",1)+" || "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" \n" +
                    "                else "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" || "+fill("d.noItem",6,"0",1)+" \n" +
                    "                end\n" +
                    ", '1', '0', d.Brg, '', s.Satuan, d.JmlPaket\n" +
                    "from masterJual m, detailJual d, barang b, satuan s, TempPaketStokModifier p\n" +
                    "where m.kodenota=d.kodenota and m.kodenota=" + textLiteral(kodenota) + " and d.paket='_' \n" +
                    "and d.brg=b.kode and s.rasio=d.rasio\n" +
                    "and s.brg=b.kode and s.brg=d.brg\n" +
                    "and ifnull(d.ParentNoItem,0)=p.NoItem and (b.CetakModifier = 1 or (b.CetakModifier = 0 and d.HrgSatuan <> 0))" +
                    "\nUNION ALL\n" +
                    //Non Stok
                    "select m.kodenota, d.JenisPekerjaan, d.Jml, d.Disc DiscItem, d.HrgSatuan, b.JenisPekerjaan" +
                    "\n, d.DiscPPN, d.HrgSatuanPPN, d.Jml*d.HrgSatuan, d.Jml*d.Disc" +
                    "\n, (d.hrgsatuan-d.disc)*m.jasapelayanan/ (case when (m.total-m.disc)=0 then 1 else (m.total-m.disc) end)" +
                    "\n, (d.hrgsatuan-d.disc)*m.ppnpersen/100" +
                    "\n, (d.Disc/(case when d.HrgSatuan=0 then 1 else d.HrgSatuan end))*100" +
                    "\n, (d.DiscPPN/(case when d.HrgSatuanPPN=0 then 1 else d.HrgSatuanPPN end))*100" +
                    "\n, '', ''" +
                    "\n, 'Cycle'|| case when ifnull(d.ParentNoItem,0) = 0 \n" +
                    "                then "+fill("d.noItem",6,"0",1)+" || "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" \n" +
                    "                else "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" || "+fill("d.noItem",6,"0",1)+" \n" +
                    "                end\n" +
                    ", '1', '0', d.JenisPekerjaan, '', '', d.JmlPaket\n" +
                    "from masterjual m, detailJualnonstok d, jenispekerjaan b, TempPaketStokModifier p\n" +
                    "where m.kodenota=d.kodenota and m.kodenota=" + textLiteral(kodenota) + " and b.branch = "+textLiteral(Branch)+"\n" +
                    "and d.paket='_'  and d.jenispekerjaan=b.kode\n" +
                    "and ifnull(d.ParentNoItem,0)=p.NoItem\n" +
                    "and (b.CetakModifier = 1 or (b.CetakModifier = 0 and d.HrgSatuan <> 0)))x ");

            // The same modifier rows are built again for parents that are package non-stock lines.
            db.execSQL("insert into TempPaketModifierFinal Select x.* FROM (select m.kodenota, d.JenisPekerjaan, d.Jml, d.Disc, d.HrgSatuan, b.JenisPekerjaan" +
                    "\n, d.DiscPPN, d.HrgSatuanPPN, d.Jml*d.HrgSatuan, d.Jml*d.Disc" +
                    "\n, (d.hrgsatuan-d.disc)*m.jasapelayanan/ (case when (m.total-m.disc)=0 then 1 else (m.total-m.disc) end)" +
                    "\n, (d.hrgsatuan-d.disc)*m.ppnpersen/100" +
                    "\n, (d.Disc/(case when d.HrgSatuan=0 then 1 else d.HrgSatuan end))*100" +
                    "\n, (d.DiscPPN/(case when d.HrgSatuanPPN=0 then 1 else d.HrgSatuanPPN end))*100" +
                    "\n, '', ''" +
                    "\n, 'Cycle'|| case when ifnull(d.ParentNoItem,0) = 0 \n" +
                    "                then "+fill("d.noItem",6,"0",1)+" || "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" \n" +
                    "                else "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" || "+fill("d.noItem",6,"0",1)+" \n" +
                    "                end\n" +
                    ", '1', '0', d.JenisPekerjaan, '', '', d.JmlPaket\n" +
                    "from masterjual m, detailJualnonstok d,jenispekerjaan b, TempPaketNonStokModifier p\n" +
                    "where m.kodenota=d.kodenota and m.kodenota=" + textLiteral(kodenota) + " and b.branch = "+textLiteral(Branch)+"\n" +
                    "and d.paket='_'  and d.jenispekerjaan=b.kode\n" +
                    "and ifnull(d.ParentNoItem,0)=p.NoItem\n" +
                    "and (b.CetakModifier = 1 or (b.CetakModifier = 0 and d.HrgSatuan <> 0))" +
                    "\nUNION ALL\n" +
                    "--Cari Barang Stok Modifier dengan parent DetailJualNonStok\n" +
                    "select m.kodenota, d.Brg, d.Jml, d.Disc DiscItem, d.HrgSatuan, b.Keterangan NamaBarang\n" +
                    ", d.DiscPPN DiscItemPPN, d.HrgSatuanPPN, (d.Jml*d.HrgSatuan) Total, (d.Jml*d.Disc) Disc\n" +
                    ", (d.hrgsatuan-d.disc)*m.jasapelayanan/ (case when (m.total-m.disc)=0 then 1 else (m.total-m.disc) end) JasaPelayanan\n" +
                    ", (d.hrgsatuan-d.disc)*m.ppnpersen/100 PPN\n" +
                    ", (d.Disc/(case when d.HrgSatuan=0 then 1 else d.HrgSatuan end))*100 DiscPersen\n" +
                    ", (d.DiscPPN/(case when d.HrgSatuanPPN=0 then 1 else d.HrgSatuanPPN end))*100 DiscPersenPPN\n" +
                    ", '' Deskripsi, '' NamaPelayan\n" +
                    ", 'Cycle'|| case when ifnull(d.ParentNoItem,0) = 0 \n" +
                    "                then "+fill("d.noItem",6,"0",1)+" || "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" \n" +
                    "                else "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" || "+fill("d.noItem",6,"0",1)+" \n" +
                    "                end\n" +
                    ", '1', '0', d.Brg, '', s.Satuan, d.JmlPaket\n" +
                    "from masterJual m, detailJual d,barang b, satuan s, TempPaketNonStokModifier p\n" +
                    "where m.kodenota=d.kodenota and m.kodenota=" + textLiteral(kodenota) + " and d.paket='_' \n" +
                    "and d.brg=b.kode and s.rasio=d.rasio\n" +
                    "and s.brg=b.kode and s.brg=d.brg\n" +
                    "and ifnull(d.ParentNoItem,0)=p.NoItem and (b.CetakModifier = 1 or (b.CetakModifier = 0 and d.HrgSatuan <> 0)))x ");

            // PriceListIncPPN is spliced in as a number. Only 1 selects the PPN-inclusive columns
            // and only 0 the plain ones. Any other value leaves HrgSatuan, DiscItem and DiscPersen
            // NULL. Package rows carry NoItem and ParentNoItem 0.
            String rawCetakanPOS = "INSERT INTO TempUnionPaket1 " +
                    "Select z.* " +
                    "FROM (" +
                    "select 0,0, y.kodenota,y.brg,y.jml,0, y.namabarang, '',\n" +
                    "case\nwhen "+PriceListIncPPN+"=1 then  y.hrgsatuanppn\nwhen "+PriceListIncPPN+"=0 then  y.hrgsatuan\nend,\n" +
                    "case\nwhen "+PriceListIncPPN+"=1 then  y.discitemppn\nwhen "+PriceListIncPPN+"=0 then  y.discitem\nend,\n" +
                    "case\nwhen "+PriceListIncPPN+"=1 then  y.discpersenppn\nwhen "+PriceListIncPPN+"=0 then  y.discpersen\nend, " +
                    "y.satuan, y.Deskripsi, y.NamaPelayan, y.Urutan, y.IsModifier, y.IsBrgBonus, y.JenisPekerjaan, y.NamaPaket \n" +
                    "from TempUnionPaketSetting y\n" +
                    "where y.kodenota=" + textLiteral(kodenota) + "\n" +
                    "UNION ALL\n" +
                    "select 0,0, x.kodenota,x .brg, x.jml, 0, x.namabarang, '',\n" +
                    "case\nwhen "+PriceListIncPPN+"=1 then  x.hrgsatuanppn\nwhen "+PriceListIncPPN+"=0 then  x.hrgsatuan\nend,\n" +
                    "case\nwhen "+PriceListIncPPN+"=1 then  x.discitemppn\nwhen "+PriceListIncPPN+"=0 then  x.discitem\nend,\n" +
                    "case\nwhen "+PriceListIncPPN+"=1 then  x.discpersenppn\nwhen "+PriceListIncPPN+"=0 then  x.discpersen\nend, " +
                    "x.satuan, x.Deskripsi, x.NamaPelayanan, x.Urutan, x.IsModifier, x.IsBrgBonus, x.JenisPekerjaan, x.NamaPaket \n" +
                    "FROM TempPaketModifierFinal x where x.KodeNota=" + textLiteral(kodenota) + ")z";

            db.execSQL(rawCetakanPOS);

            // Top-level stock lines are split into two branches. Priced lines keep their prices.
            // Zero-priced lines print 0 for price, discount and percent, with IsBrgBonus '1'. A
            // line whose HrgSatuan is NULL matches neither `<> 0` nor `= 0`, so it is left out.
            String rawTempJual2 =
                    "INSERT INTO TempNonPaketStok " +
                            "Select x.* " +
                            "FROM(" +
                            "select d.NoItem, d.ParentNoItem,  d.kodenota,d.brg,d.jml, d.JmlBonus,\n" +
                            "b.keterangan,\n" +
                            "CAST (b.hint AS Text),\n" +
                            "case  \nwhen "+ PriceListIncPPN+"=1 then  d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)\n" +
                            "when "+ PriceListIncPPN+"=0 then  d.HrgSatuan\nend,\n" +
                            "case\nwhen "+ PriceListIncPPN+"=1 then  d.Disc+ (d.Disc* m.ppnPersenManual/100)\n" +
                            "when "+ PriceListIncPPN+"=0 then  d.Disc\nend,\n" +
                            "case\n" +
                            "when ("+ PriceListIncPPN+"=1) and ifnull(d.hrgsatuan,0)<>0 then ((d.Disc+ (d.Disc* m.ppnPersenManual/100))/(d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)))*100\n" +
                            "when ("+ PriceListIncPPN+"=1) and ifnull(d.hrgsatuan,0)=0 then 0\n" +
                            "when ("+ PriceListIncPPN+"=0) and ifnull(d.hrgsatuan,0)<>0 then (d.Disc/d.HrgSatuan)*100\n" +
                            "when ("+ PriceListIncPPN+"=0) and ifnull(d.hrgsatuan,0)=0 then 0\n" +
                            "end,s.satuan, d.keterangan,\n" +
                            "(select case when s.NamaAlias = '' then s.Nama else s.NamaAlias end NamaPelayan from MasterSO m, MasterJual m2, Detailjual d, Staff s " +
                            "where d.NoPrePOS = m.kodenota and d.kodenota = m2.kodenota and m2.kodenota = " + textLiteral(kodenota) + " and m.createBy = s.kode LIMIT 1)\n" +
                            ", 'Cycle'|| case when ifnull(d.ParentNoItem,0) = 0 \n" +
                            "                then "+fill("d.noItem",6,"0",1)+" || "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" \n" +
                            "                else "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" || "+fill("d.noItem",6,"0",1)+" \n" +
                            "                end\n" +
                            ", case when ifnull(d.ParentNoItem,0) = 0 then '0' else '1' end, case when ifnull(d.HrgSatuan,0) = 0 then '1' else '0' end, d.brg, ''\n" +
                            "from masterJual m, detailJual d,barang b, satuan s\n" +
                            "where m.kodenota=d.kodenota and m.kodenota=" + textLiteral(kodenota) + " and d.paket='_' \n" +
                            "and d.brg=b.kode and s.rasio=d.rasio and d.HrgSatuan <> 0\n" +
                            "and s.brg=b.kode and s.brg=d.brg\n" +
                            "and ifnull(d.ParentNoItem,0)=0\n" +
                            "\nUNION ALL \n" +
                            "select  d.NoItem, d.ParentNoItem, d.kodenota,d.brg,d.jml, d.JmlBonus,\n" +
                            "b.keterangan,\n" +
                            "CAST (b.hint AS text),\n" +
                            "0,\n" +
                            "0,\n" +
                            "0,\n" +
                            "s.satuan, d.keterangan,\n" +
                            "(select case when s.NamaAlias = '' then s.Nama else s.NamaAlias end NamaPelayan from MasterSO m, MasterJual m2, Detailjual d, Staff s " +
                            "where d.NoPrePOS = m.kodenota and d.kodenota = m2.kodenota and m2.kodenota = " + textLiteral(kodenota) + " and m.createBy = s.kode LIMIT 1)\n" +
                            ", 'Cycle'|| case when ifnull(d.ParentNoItem,0) = 0 \n" +
                            "                then "+fill("d.noItem",6,"0",1)+" || "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" \n" +
                            "                else "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" || "+fill("d.noItem",6,"0",1)+" \n" +
                            "                end\n" +
                            ", case when ifnull(d.ParentNoItem,0) = 0 then '0' else '1' end, case when d.HrgSatuan = 0 then '1' else '0' end, d.brg,''\n" +
                            "from masterJual m, detailJual d,barang b, satuan s\n" +
                            "where m.kodenota=d.kodenota and m.kodenota=" + textLiteral(kodenota) + " and d.paket='_' \n" +
                            "and d.brg=b.kode and s.rasio=d.rasio\n" +
                            "and s.brg=b.kode and s.brg=d.brg and d.HrgSatuan = 0\n" +
                            "and ifnull(d.ParentNoItem,0)=0)x";

            db.execSQL(rawTempJual2);

            // The first branch names a non-stock line from JenisPekerjaan for the Branch read
            // above. The second names lines with jenispekerjaan 'NonJasa' from MasterPerkiraan.
            // Both store NoPerkiraan as text in the Brg position.
            String rawTempSales =
                    "INSERT INTO TempNonPaketNonStok " +
                            "SELECT x.* " +
                            "FROM (" +
                            "select d.NoItem, d.ParentNoItem, d.kodenota,cast(d.noperkiraan as text),d.jml,0,\n" +
                            "b.jenispekerjaan,\n" +
                            "'',\n" +
                            "case\n" +
                            "when "+ PriceListIncPPN+"=1 then d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)\n" +
                            "when "+ PriceListIncPPN+"=0 then  d.HrgSatuan\n" +
                            "end,\n" +
                            "case\nwhen "+ PriceListIncPPN+"=1 then  d.Disc+ (d.Disc* m.ppnPersenManual/100)\n" +
                            "when "+ PriceListIncPPN+"=0 then  d.Disc\nend,\n" +
                            "case\n" +
                            "when ("+ PriceListIncPPN+"=1) and (ifnull(d.hrgsatuan,0)<>0) then ((d.Disc+ (d.Disc* m.ppnPersenManual/100))/(d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)))*100\n" +
                            "when ("+ PriceListIncPPN+"=0) and (ifnull(d.hrgsatuan,0)<>0) then  (d.Disc/d.HrgSatuan)*100\n" +
                            "when ("+ PriceListIncPPN+"=1) and (ifnull(d.hrgsatuan,0)=0) then  0\n" +
                            "when ("+ PriceListIncPPN+"=0) and (ifnull(d.hrgsatuan,0)=0) then  0\n" +
                            "end, d.satuan, d.keterangan,\n" +
                            "(select case when s.NamaAlias = '' then s.Nama else s.NamaAlias end NamaPelayan from MasterSO m, MasterJual m2, DetailJualNonStok d, Staff s " +
                            "where d.NoPrePOS = m.kodenota and d.kodenota = m2.kodenota and m2.kodenota = " + textLiteral(kodenota) + " and m.createBy = s.kode)\n" +
                            ", 'Cycle'|| case when ifnull(d.ParentNoItem,0) = 0 \n" +
                            "                then "+fill("d.noItem",6,"0",1)+" || "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" \n" +
                            "                else "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" || "+fill("d.noItem",6,"0",1)+" \n" +
                            "                end\n" +
                            ", case when ifnull(d.ParentNoItem,0) = 0 then '0' else '1' end, case when ifnull(d.HrgSatuan,0) = 0 then '1' else '0' end\n" +
                            ", b.kode,''\n" +
                            "from masterjual m, detailJualnonstok d,jenispekerjaan b\n" +
                            "where m.kodenota=d.kodenota and m.kodenota=" + textLiteral(kodenota) + " and b.branch = "+textLiteral(Branch)+"\n" +
                            "and d.paket='_'  and d.jenispekerjaan=b.kode\n" +
                            "and ifnull(d.ParentNoItem,0)=0\n" +
                            "\nUNION ALL \n" +
                            "select  d.NoItem, d.ParentNoItem, d.kodenota,cast(d.noperkiraan as text),d.jml,0,\n" +
                            "mp.Keterangan,\n" +
                            "'',\n" +
                            "case\n" +
                            "when "+ PriceListIncPPN+"=1 then d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)\n" +
                            "when "+ PriceListIncPPN+"=0 then  d.HrgSatuan\nend,\n" +
                            "case\nwhen "+ PriceListIncPPN+"=1 then d.Disc+ (d.Disc* m.ppnPersenManual/100)\n" +
                            "when "+ PriceListIncPPN+"=0 then  d.Disc\nend,\n" +
                            "case\n" +
                            "when ("+ PriceListIncPPN+"=1) and (ifnull(d.hrgsatuan,0)<>0) then  ((d.Disc+ (d.Disc* m.ppnPersenManual/100))/(d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)))*100\n" +
                            "when ("+ PriceListIncPPN+"=0) and (ifnull(d.hrgsatuan,0)<>0) then  (d.Disc/d.HrgSatuan)*100\n" +
                            "when ("+ PriceListIncPPN+"=1) and (ifnull(d.hrgsatuan,0)=0) then  0\n" +
                            "when ("+ PriceListIncPPN+"=0) and (ifnull(d.hrgsatuan,0)=0) then  0\n" +
                            "end, d.satuan, d.keterangan,\n" +
                            "(select case when s.NamaAlias = '' then s.Nama else s.NamaAlias end NamaPelayan from MasterSO m, MasterJual m2, DetailJualNonStok d, Staff s " +
                            "where d.NoPrePOS = m.kodenota and d.kodenota = m2.kodenota and m2.kodenota = " + textLiteral(kodenota) + " and m.createBy = s.kode LIMIT 1)\n" +
                            ", 'Cycle'|| case when ifnull(d.ParentNoItem,0) = 0 \n" +
                            "                then "+fill("d.noItem",6,"0",1)+" || "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" \n" +
                            "                else "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" || "+fill("d.noItem",6,"0",1)+" \n" +
                            "                end\n" +
                            ", case when ifnull(d.ParentNoItem,0) = 0 then '0' else '1' end, case when ifnull(d.HrgSatuan,0) = 0 then '1' else '0' end\n" +
                            ", mp.Nomor, ''\n" +
                            "from masterjual m, detailJualnonstok d, MasterPerkiraan mp\n" +
                            "where m.kodenota=d.kodenota and m.kodenota=" + textLiteral(kodenota) + "\n" +
                            "and d.paket='_'  and d.jenispekerjaan='NonJasa' and d.NoPerkiraan=mp.Nomor\n" +
                            "and ifnull(d.ParentNoItem,0)=0)x";

            db.execSQL(rawTempSales);
            //Modifier
            db.execSQL("INSERT INTO TempNonPaketStokModifier SELECT * FROM TempNonPaketStok");
            db.execSQL("INSERT INTO TempNonPaketNonStokModifier SELECT * FROM TempNonPaketNonStok");

            // This holds the modifiers of top-level stock lines, both stock and non-stock ones. A
            // modifier prints when CetakModifier is 1, or when it is 0 and the modifier carries a
            // price. A parent that matches several snapshot rows yields one modifier row per
            // match.
            db.execSQL("INSERT INTO TempNonPaketStok select  d.NoItem, d.ParentNoItem, d.kodenota,d.brg,d.jml, d.JmlBonus,\n" +
                    "b.keterangan,\n" +
                    "CAST (b.hint AS TEXT),\n" +
                    "case  \n" +
                    "when "+ PriceListIncPPN+"=1 then  d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)\n" +
                    "when "+ PriceListIncPPN+"=0 then  d.HrgSatuan\n" +
                    "end,\n" +
                    "case\n" +
                    "when "+ PriceListIncPPN+"=1 then  d.Disc+ (d.Disc* m.ppnPersenManual/100)\n" +
                    "when "+ PriceListIncPPN+"=0 then  d.Disc\nend,\n" +
                    "case\n" +
                    "when ("+ PriceListIncPPN+"=1) and ifnull(d.hrgsatuan,0)<>0 then ((d.Disc+ (d.Disc* m.ppnPersenManual/100))/(d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)))*100\n" +
                    "when ("+ PriceListIncPPN+"=1) and ifnull(d.hrgsatuan,0)=0 then 0\n" +
                    "when ("+ PriceListIncPPN+"=0) and ifnull(d.hrgsatuan,0)<>0 then (d.Disc/d.HrgSatuan)*100\n" +
                    "when ("+ PriceListIncPPN+"=0) and ifnull(d.hrgsatuan,0)=0 then 0\n" +
                    "end,s.satuan, d.keterangan,\n" +
                    "(select case when s.NamaAlias = '' then s.Nama else s.NamaAlias end NamaPelayan from MasterSO m, MasterJual m2, Detailjual d, Staff s " +
                    "where d.NoPrePOS = m.kodenota and d.kodenota = m2.kodenota and m2.kodenota = " + textLiteral(kodenota) + " and m.createBy = s.kode)\n" +
                    ", 'Cycle'|| case when ifnull(d.ParentNoItem,0) = 0 \n" +
                    "                then "+fill("d.noItem",6,"0",1)+" || "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" \n" +
                    "                else "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" || "+fill("d.noItem",6,"0",1)+" \n" +
                    "                end\n" +
                    ", case when ifnull(d.ParentNoItem,0) = 0 then '0' else '1' end, case when ifnull(d.HrgSatuan,0) = 0 then '1' else '0' end, d.brg, ''\n" +
                    "from masterJual m, detailJual d,barang b, satuan s, TempNonPaketStokModifier p\n" +
                    "where m.kodenota=d.kodenota and m.kodenota=" + textLiteral(kodenota) + " and d.paket='_' \n" +
                    "and d.brg=b.kode and s.rasio=d.rasio\n" +
                    "and s.brg=b.kode and s.brg=d.brg\n" +
                    "and ifnull(d.ParentNoItem,0)=p.NoItem and (b.CetakModifier = 1 or (b.CetakModifier = 0 and d.HrgSatuan <> 0))\n" +
                    "UNION ALL\n" +
                    "select  d.NoItem, d.ParentNoItem, d.kodenota,cast(d.noperkiraan as TEXT),d.jml,0,\n" +
                    "b.jenispekerjaan,\n" +
                    "'',\n" +
                    "case\n" +
                    "when "+ PriceListIncPPN+"=1 then d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)\n" +
                    "when "+ PriceListIncPPN+"=0 then  d.HrgSatuan\n" +
                    "end,\n" +
                    "case\n" +
                    "when "+ PriceListIncPPN+"=1 then  d.Disc+ (d.Disc* m.ppnPersenManual/100)\n" +
                    "when "+ PriceListIncPPN+"=0 then  d.Disc\n" +
                    "end,\n" +
                    "case\n" +
                    "when ("+ PriceListIncPPN+"=1) and (ifnull(d.hrgsatuan,0)<>0) then  ((d.Disc+ (d.Disc* m.ppnPersenManual/100))/(d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)))*100\n" +
                    "when ("+ PriceListIncPPN+"=0) and (ifnull(d.hrgsatuan,0)<>0) then  (d.Disc/d.HrgSatuan)*100\n" +
                    "when ("+ PriceListIncPPN+"=1) and (ifnull(d.hrgsatuan,0)=0) then  0\n" +
                    "when ("+ PriceListIncPPN+"=0) and (ifnull(d.hrgsatuan,0)=0) then  0\n" +
                    "end, d.satuan, d.keterangan Deskripsi,\n" +
                    "(select case when s.NamaAlias = '' then s.Nama else s.NamaAlias end NamaPelayan from MasterSO m, MasterJual m2, DetailJualNonStok d, Staff s " +
                    "where d.NoPrePOS = m.kodenota and d.kodenota = m2.kodenota and m2.kodenota = " + textLiteral(kodenota) + " and m.createBy = s.kode LIMIT 1) NamaPelayan\n" +
                    ", 'Cycle'|| case when ifnull(d.ParentNoItem,0) = 0 \n" +
                    "                then "+fill("d.noItem",6,"0",1)+" || "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" \n" +
                    "                else "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" || "+fill("d.noItem",6,"0",1)+" \n" +
                    "                end\n" +
                    ", case when ifnull(d.ParentNoItem,0) = 0 then '0' else '1' end, case when ifnull(d.HrgSatuan,0) = 0 then '1' else '0' end\n" +
                    ", b.kode, ''\n" +
                    "from masterjual m, detailjualnonstok d,jenispekerjaan b, TempNonPaketStokModifier p\n" +
                    "where m.kodenota=d.kodenota and m.kodenota=" + textLiteral(kodenota) + " and b.branch = "+textLiteral(Branch)+"\n" +
                    "and d.paket='_'  and d.jenispekerjaan=b.kode\n" +
                    "and ifnull(d.ParentNoItem,0)=p.NoItem\n" +
                    "and (b.CetakModifier = 1 or (b.CetakModifier = 0 and d.HrgSatuan <> 0))");

            // This holds the modifiers of top-level non-stock lines, both non-stock and stock
            // ones. The CetakModifier rule is the same as for the stock parents above.
            db.execSQL("insert into TempNonPaketNonStok select  d.NoItem, d.ParentNoItem, d.kodenota,cast(d.noperkiraan as text) noperkiraan,d.jml,0,\n" +
                    "b.jenispekerjaan,\n" +
                    "'',\n" +
                    "case\n" +
                    "when "+ PriceListIncPPN+"=1 then d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)\n" +
                    "when "+ PriceListIncPPN+"=0 then  d.HrgSatuan\n" +
                    "end,\n" +
                    "case\n" +
                    "when "+ PriceListIncPPN+"=1 then d.Disc+ (d.Disc* m.ppnPersenManual/100)\n" +
                    "when "+ PriceListIncPPN+"=0 then  d.Disc\n" +
                    "end,\n" +
                    "case\n" +
                    "when ("+ PriceListIncPPN+"=1) and (ifnull(d.hrgsatuan,0)<>0) then ((d.Disc+ (d.Disc* m.ppnPersenManual/100))/(d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)))*100\n" +
                    "when ("+ PriceListIncPPN+"=0) and (ifnull(d.hrgsatuan,0)<>0) then (d.Disc/d.HrgSatuan)*100\n" +
                    "when ("+ PriceListIncPPN+"=1) and (ifnull(d.hrgsatuan,0)=0) then  0\n" +
                    "when ("+ PriceListIncPPN+"=0) and (ifnull(d.hrgsatuan,0)=0) then  0\n" +
                    "end, d.satuan, d.keterangan,\n" +
                    "(select case when s.NamaAlias = '' then s.Nama else s.NamaAlias end NamaPelayan from MasterSO m, MasterJual m2, DetailJualNonStok d, Staff s " +
                    "where d.NoPrePOS = m.kodenota and d.kodenota = m2.kodenota and m2.kodenota = " + textLiteral(kodenota) + " and m.createBy = s.kode LIMIT 1)\n" +
                    ", 'Cycle'|| case when ifnull(d.ParentNoItem,0) = 0 \n" +
                    "                then "+fill("d.noItem",6,"0",1)+" || "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" \n" +
                    "                else "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" || "+fill("d.noItem",6,"0",1)+" \n" +
                    "                end\n" +
                    ", case when ifnull(d.ParentNoItem,0) = 0 then '0' else '1' end, case when ifnull(d.HrgSatuan,0) = 0 then '1' else '0' end\n" +
                    ", b.kode,''\n" +
                    "from masterjual m, detailJualnonstok d,jenispekerjaan b, TempNonPaketNonStokModifier p\n" +
                    "where m.kodenota=d.kodenota and m.kodenota=" + textLiteral(kodenota) + " and b.branch = "+textLiteral(Branch)+"\n" +
                    "and d.paket='_'  and d.jenispekerjaan=b.kode\n" +
                    "and ifnull(d.ParentNoItem,0)=p.NoItem\n" +
                    "and (b.CetakModifier = 1 or (b.CetakModifier = 0 and d.HrgSatuan <> 0))\n" +
                    "UNION ALL\n" +
                    "select  d.NoItem, d.ParentNoItem, d.kodenota,d.brg,d.jml, d.JmlBonus,\n" +
                    "b.keterangan,\n" +
                    "CAST (b.hint AS TEXT),\n" +
                    "case  \n" +
                    "when "+ PriceListIncPPN+"=1 then d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)\n" +
                    "when "+ PriceListIncPPN+"=0 then  d.HrgSatuan\n" +
                    "end,\n" +
                    "case\n" +
                    "when "+ PriceListIncPPN+"=1 then  d.Disc+ (d.Disc* m.ppnPersenManual/100)\n" +
                    "when "+ PriceListIncPPN+"=0 then  d.Disc\n" +
                    "end,\n" +
                    "case\n" +
                    "when ("+ PriceListIncPPN+"=1) and ifnull(d.hrgsatuan,0)<>0 then  ((d.Disc+ (d.Disc* m.ppnPersenManual/100))/(d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)))*100\n" +
                    "when ("+ PriceListIncPPN+"=1) and ifnull(d.hrgsatuan,0)=0 then 0\n" +
                    "when ("+ PriceListIncPPN+"=0) and ifnull(d.hrgsatuan,0)<>0 then  (d.Disc/d.HrgSatuan)*100\n" +
                    "when ("+ PriceListIncPPN+"=0) and ifnull(d.hrgsatuan,0)=0 then 0\n" +
                    "end,s.satuan, d.keterangan,\n" +
                    "(select case when s.NamaAlias = '' then s.Nama else s.NamaAlias end NamaPelayan from MasterSO m, MasterJual m2, Detailjual d, Staff s " +
                    "where d.NoPrePOS = m.kodenota and d.kodenota = m2.kodenota and m2.kodenota = " + textLiteral(kodenota) + " and m.createBy = s.kode LIMIT 1)\n" +
                    ", 'Cycle'|| case when ifnull(d.ParentNoItem,0) = 0 \n" +
                    "                then "+fill("d.noItem",6,"0",1)+" || "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" \n" +
                    "                else "+fill("ifnull(d.ParentNoItem,'0')",6,"0",1)+" || "+fill("d.noItem",6,"0",1)+" \n" +
                    "                end\n" +
                    ", case when ifnull(d.ParentNoItem,0) = 0 then '0' else '1' end, case when ifnull(d.HrgSatuan,0) = 0 then '1' else '0' end, d.brg,''\n" +
                    "from masterJual m, detailJual d,barang b, satuan s, TempNonPaketNonStokModifier p\n" +
                    "where m.kodenota=d.kodenota and m.kodenota=" + textLiteral(kodenota) + " and d.paket='_' \n" +
                    "and d.brg=b.kode and s.rasio=d.rasio\n" +
                    "and s.brg=b.kode and s.brg=d.brg\n" +
                    "and ifnull(d.ParentNoItem,0)=p.NoItem and (b.CetakModifier = 1 or (b.CetakModifier = 0 and d.HrgSatuan <> 0))");

            // All three tables share the same 19-column layout and are unioned by position. This
            // is why a non-stock NoPerkiraan lands in the Brg column.
            db.execSQL("INSERT INTO TempDetailCetakanPOS  " +
                    "SELECT x.* " +
                    "FROM (" +
                    "SELECT * from TempNonPaketStok\n" +
                    "union all\n" +
                    "select * from TempNonPaketNonStok\n" +
                    "union all\n" +
                    "select * from TempUnionPaket1)x ");

            // The select list must match the 113 columns of StrukPOSMasterPOS by position, since
            // x.* is inserted without a column list.
            String rawTempJual0 =  "INSERT INTO StrukPOSMasterPOS " +
                    "SELECT x.* " +
                    "FROM(" +
                    "select\n" +
                    "cast(d.brg as varchar(100)) brg,d.jml, d.JmlBonus,\n" +
                    "case\n" +
                    "when (substr(m.NoRentObject,1,2)='DN') and (substr(m.NoRentObject,9,1)<>'/') then 'Dine In (' || m.NoRentObject || ')'" +
                    "-- Dine In Perlu ditaruh paling diatas karena lebih spesifik dari delivery (D)\n" +
                    "when (substr(m.NoRentObject,1,1)='D') and (substr(m.NoRentObject,9,1)<>'/') then 'Delivery (' || m.NoRentObject || ')'\n" +
                    "when (substr(m.NoRentObject,1,1)='T') and (substr(m.NoRentObject,9,1)<>'/') then 'Take Away (' || m.NoRentObject || ')'\n" +
                    "else r.NoRentObject\n" +
                    "end, " +
                    "m.kodenota, m.Tgl, m.Cust, m.Total, " +
                    "m.xDisc, m.Disc, m.PPN, m.PPnPersen, m.MataUang, m.Kurs, m.Keterangan" +
                    ", cast('' as Text) as Lain2, cast('' as Text) as Catatan, ifnull(" + valueLiteral(Tunai) + ",0) as Tunai, \n" +
                    "ifnull(" + valueLiteral(total) + ",0) as KartuDebit, ifnull(" + valueLiteral(totalMasterPiutang) + ",0) as KartuKredit," +
                    " ifnull(" + valueLiteral(Potongan) + ",0) as Potongan, 0 as SelisihLebihBayar, " + textLiteral(SetorKeBank) + " as KartuDebitSetorKeBank," +
                    " " + textLiteral(Bank) + " as PenerbitKartuDebit, " + textLiteral(RefNoBCA) + " as NoKartuDebit, " + textLiteral(SetorKeBankMasterPiutang) + " as KartuKreditSetorKeBank," +
                    " " + textLiteral(BankMasterPiutang) + " as PenerbitKartuKredit, " + textLiteral(RefNoVisa) + " as NoKartuKredit, " + textLiteral(ExpiredDate) + " as KartuKreditExpiredDate, " + textLiteral(SettlementDate) + " as KartuKreditSettlementDate" +
                    ", m.HrgSatuanIncludePPn, 0, m.PointDebet, m.PointKredit, m.KursPoint, m.Operator, m.TglEntry, m.CreateBy, m.CreateDate, m.StatusCetak" +
                    ", 0 as UangMuka, m.Booking, m.JamMulai, m.JamAkhir, m.NoRentObject as NoRentObjectKet,"
                    + " m.Jml as JmlTamu, m.Sales, m.JasaPelayanan, m.BiayaPenjualan, m.TotalBayar\n" +
                    ",Voucher = ifnull((select mp.total from MasterPiutang mp where mp.Keterangan = m.kodenota and mp.Status = 'KLAIM' and ((kodenota like '%NV%') or (kodenota like '%NW%') or (kodenota like '%VV%') or (kodenota like '%VW%'))LIMIT 1),0)\n" +
                    ",NoVoucher = ifnull((select mp.RefNo from MasterPiutang mp where mp.Keterangan = m.kodenota and mp.Status = 'KLAIM' and ((kodenota like '%NV%') or (kodenota like '%NW%') or (kodenota like '%VV%') or (kodenota like '%VW%'))LIMIT 1),'')\n" +
                    ",ifnull(" + valueLiteral(Kembalian) + ",0) as Kembalian, m.Keterangan1" +
                    " ,p.badanHukum,p.Perusahaan,\n" +
                    "d.namabarang,\n" +
                    "hint=CAST (d.hint AS TEXT),\n" +
                    "d.HrgSatuan,\n" +
                    "d.DiscItem,\n" +
                    "d.DiscPersen,\n" +
                    "d.satuan, cast(" + textLiteral(operator) + " as Text ) PrintedBy,\n" +
                    "(select case when ifnull(NamaAlias,'') = '' then Nama else NamaAlias end Kasir from staff where kode= " + textLiteral(operator) + ") as Kasir ,\n" +
                    "(select ifnull(Nama,'') from salesperson where kode= m.sales) as NamaSales ,\n" +
                    "k.KeteranganPromo, 0,ifnull(" + valueLiteral(Tunai) + ",0)+ifnull(" + valueLiteral(totalMasterPiutang) + ",0)+ifnull(" + valueLiteral(total) + ",0)+ifnull(" + valueLiteral(TotalDeposit) + ",0),\n" +
                    "k.CompanyHeader,k.AlamatHeader,k.KotaHeader,TelpHeader,k.NPWP, k.JasaPelayanan as ServiceCharge, d.Deskripsi\n" +
                    ", p.Perusahaan NamaPelanggan, ifnull(" + valueLiteral(Klaim) + ",0) as Klaim, p.Telp TelpPelanggan, p.Alamat AlamatPelanggan, d.NamaPelayan, cast(" + valueLiteral(TotalDeposit) + " as TEXT) as DepositUangMuka, Urutan, d.IsModifier, m.Potongan as PotonganSblmPPN, d.IsBrgBonus, d.JenisPekerjaan, d.NamaPaket\n" +
                    ", '', '', '', IFNULL(m.CustName,'') CustName, p.Memo, p.Email\n" +
                    ",p.Keterangan KetPelanggan,p.Website\n" +
                    "from masterJual m LEFT OUTER JOIN RentObject r ON m.NoRentObject=r.Kode\n" +
                    ", TempDetailCetakanPOS d, KategoriSetting k, pelanggan p\n" +
                    "where m.kodenota=d.kodenota and m.cust=p.kode\n" +
                    "and m.kodenota=" + textLiteral(kodenota) + " and k.cabang = " + textLiteral(CurrentBranch) + "\n" +
                    "and k.cabang=substr(m.kodenota,1,8))x";

            db.execSQL(rawTempJual0);
            // Rows that differ only in quantity, bonus or Urutan merge into one line. For example,
            // two rows of the same item with Jml 1 and 2 print as one row with Jml 3 at the
            // smaller Urutan. Lines whose summed Jml and JmlBonus are both 0 are dropped, and rows
            // go in by Urutan, then IsBrgBonus.
            db.execSQL("Insert into " + quoteIdentifier(StrukPOS) + " " +
                    "select brg, SUM(jml) Jml, SUM(JmlBonus) JmlBonus, NoRentObject, kodenota, Tgl, Cust, Total, xDisc, Disc, PPN, PPnPersen, MataUang, Kurs, Keterangan, Lain2\n" +
                    ", Catatan, Tunai, KartuDebit, KartuKredit, Potongan, SelisihLebihBayar, KartuDebitSetorKeBank, PenerbitKartuDebit, NoKartuDebit, KartuKreditSetorKeBank\n" +
                    ", PenerbitKartuKredit, NoKartuKredit, KartuKreditExpiredDate, KartuKreditSettlementDate, HrgSatuanIncludePPn, PointReceived, PointDebet, PointKredit, KursPoint\n" +
                    ", Operator, TglEntry, CreateBy, CreateDate, StatusCetak, UangMuka, Booking, JamMulai, JamAkhir, NoRentObjectKet, JmlTamu, Sales, JasaPelayanan, BiayaPenjualan\n" +
                    ", TotalBayar, Voucher, NoVoucher, Kembalian, Keterangan1, badanHukum, Perusahaan, namabarang, hint, HrgSatuan, DiscItem, DiscPersen, satuan, PrintedBy, Kasir\n" +
                    ", NamaSales, KeteranganPromo, PointBalance, dibayar, CompanyHeader, AlamatHeader, KotaHeader, TelpHeader, NPWP, ServiceCharge, Deskripsi, NamaPelanggan, Klaim\n" +
                    ", Telp, AlamatPelanggan, NamaPelayan, DepositUangMuka, MIN(Urutan), IsModifier, PotonganSblmPPN, IsBrgBonus, JenisPekerjaan, NamaPaket\n" +
                    ", KeteranganUnit, Brand, NoPol, CustName, Memo, Email, KetPelanggan, Website\n" +
                    "from StrukPOSMasterPOS \n" +
                    "group by brg, NoRentObject, kodenota, Tgl, Cust, Total, xDisc, Disc, PPN, PPnPersen, MataUang, Kurs, Keterangan, Lain2, Catatan, Tunai, KartuDebit, KartuKredit\n" +
                    ", Potongan, SelisihLebihBayar, KartuDebitSetorKeBank, PenerbitKartuDebit, NoKartuDebit, KartuKreditSetorKeBank, PenerbitKartuKredit, NoKartuKredit\n" +
                    ", KartuKreditExpiredDate, KartuKreditSettlementDate, HrgSatuanIncludePPn, PointReceived, PointDebet, PointKredit, KursPoint, Operator, TglEntry, CreateBy\n" +
                    ", CreateDate, StatusCetak, UangMuka, Booking, JamMulai, JamAkhir, NoRentObjectKet, JmlTamu, Sales, JasaPelayanan, BiayaPenjualan, TotalBayar, Voucher, NoVoucher\n" +
                    ", Kembalian, Keterangan1, badanHukum, Perusahaan, namabarang, hint, HrgSatuan, DiscItem, DiscPersen, satuan, PrintedBy, Kasir, NamaSales, KeteranganPromo\n" +
                    ", PointBalance, dibayar, CompanyHeader, AlamatHeader, KotaHeader, TelpHeader, NPWP, ServiceCharge, Deskripsi, NamaPelanggan, Klaim, Telp, AlamatPelanggan\n" +
                    ", NamaPelayan,  DepositUangMuka, IsModifier, PotonganSblmPPN, IsBrgBonus, JenisPekerjaan, NamaPaket, KeteranganUnit, Brand, NoPol, CustName, Memo, Email\n" +
                    ", KetPelanggan, Website\n" +
                    "having SUM(Jml)<>0 or SUM(JmlBonus)<>0\n" +
                    "order by Urutan, IsBrgBonus");

            //drop table
            db.execSQL("DROP TABLE IF EXISTS TempStokPaket");
            db.execSQL("DROP TABLE IF EXISTS TempNonStokPaket");
            db.execSQL("DROP TABLE IF EXISTS TempUnionPaket");
            db.execSQL("DROP TABLE IF EXISTS TempNonPaketStok");
            db.execSQL("DROP TABLE IF EXISTS TempNonPaketNonStok");
            db.execSQL("DROP TABLE IF EXISTS TempUnionPaket1");
            db.execSQL("DROP TABLE IF EXISTS StrukPOSMasterPOS");
            db.execSQL("DROP TABLE IF EXISTS TempDetailCetakanPOS");
            db.execSQL("DROP TABLE IF EXISTS TempUnionPaketSetting");
            db.execSQL("DROP TABLE IF EXISTS TempPaketStokModifier");
            db.execSQL("DROP TABLE IF EXISTS TempPaketNonStokModifier");
            db.execSQL("DROP TABLE IF EXISTS TempPaketModifierFinal");
            db.execSQL("DROP TABLE IF EXISTS TempNonPaketNonStokModifier");
            db.execSQL("DROP TABLE IF EXISTS TempNonPaketStokModifier");

        }
        catch (Exception e)
        {
            // Any SQL or cursor failure ends the build here, and nothing is reported back to the
            // caller.
            Log.e("StrukPOSMasterPOSNet", e.getMessage());
        }
    }

    /**
     * Wraps the name in double quotes and doubles any embedded double quote, so the caller's table
     * name is always read as a single identifier. For example, my"tab becomes "my""tab". A null
     * name throws a NullPointerException, which the caller's catch logs.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Wraps the text in single quotes and doubles embedded single quotes, so O'Neil becomes
     * 'O''Neil'. Because String.valueOf(null) is the word "null", a null value becomes the text
     * 'null', not SQL NULL.
     */
    private static String textLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Unlike textLiteral, null becomes a bare NULL. The ifnull(...,0) wrappers around these values
     * then print 0 for a payment kind with no row.
     */
    private static String valueLiteral(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

}
