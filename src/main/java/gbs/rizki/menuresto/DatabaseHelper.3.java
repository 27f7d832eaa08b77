package gbs.rizki.menuresto;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Every statement uses IF NOT EXISTS, so it can run on every start without error. An existing
 * table never gains a column added to these strings later. Sizes such as varchar(50) or int(18)
 * are not enforced by SQLite; they only set type affinity.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Cabang is part of the key but nullable, so rows with a NULL Cabang are not checked against
     * each other for duplicates.
     */
    private static final String CREATE_TABLE_VideoImagePromo = "CREATE TABLE IF NOT EXISTS VideoImagePromo( ID varchar(50) NOT NULL,  NamaFile varchar(100) NOT NULL,  Judul varchar(100) NULL, Urutan int NOT NULL DEFAULT 1, Cabang Varchar(50) NULL, Jenis int NOT NULL, JmlView int NOT NULL DEFAULT 0, PRIMARY KEY (ID,Cabang, Jenis))";
    private static final String CREATE_TABLE_tb_acp = "create table IF NOT EXISTS tb_acp (_id integer primary key autoincrement, source_id text, destination_id text, tipe text, deskripsi text, paket text, status text, create_date text, kode_acp text);";
    /**
     * Scratch table used only inside the discount triggers. It holds one row while a trigger runs
     * and is emptied before the trigger ends.
     */
    private static final String CREATE_TABLE_TempHitungDisc     = " CREATE TABLE IF NOT EXISTS TempHitungDisc  (Hrg Double,  HrgSatuan Double," +
            "   DiscMoneyPrev Double,  DiscMoney Double,  Disc1 Double, xDisc1 Double,  Disc2 Double, xDisc2 Double," +
            "  Disc3 Double, xDisc3 Double,  Disc4 Double, xDisc4 Double,  Disc Double); ";


    /**
     * printer, printerTemp and printerKitchenDivisi have identical column lists. A change to one
     * of these strings does not carry over to the others.
     */
    private static final String CREATE_TABLE_PRINT = "CREATE TABLE IF NOT EXISTS printer(NamaDevice varchar(50) NULL, " +
            " Address varchar(100) NULL, tipe varchar(20) NULL, cek int NULL, Font varchar(50) NOT NULL DEFAULT 'DEFAULT', printLogo int NOT NULL DEFAULT 0, panjangLogo int NOT NULL DEFAULT 0, tinggiLogo int NOT NULL DEFAULT 0, JenisCutPaper varchar(50) NOT NULL DEFAULT 'FULLCUT', SettingPrinter varchar(255) NOT NULL DEFAULT '')";
    private static final String CREATE_TABLE_PRINT_TEMP = "CREATE TABLE IF NOT EXISTS printerTemp(NamaDevice varchar(50) NULL, " +
            " Address varchar(100) NULL, tipe varchar(20) NULL, cek int NULL, Font varchar(50) NOT NULL DEFAULT 'DEFAULT', printLogo int NOT NULL DEFAULT 0, panjangLogo int NOT NULL DEFAULT 0, tinggiLogo int NOT NULL DEFAULT 0, JenisCutPaper varchar(50) NOT NULL DEFAULT 'FULLCUT', SettingPrinter varchar(255) NOT NULL DEFAULT '')";
    private static final String CREATE_TABLE_PRINT_KITCHEN_DIVISI = "CREATE TABLE IF NOT EXISTS printerKitchenDivisi(NamaDevice varchar(50) NULL, " +
            " Address varchar(100) NULL, tipe varchar(20) NULL, cek int NULL, Font varchar(50) NOT NULL DEFAULT 'DEFAULT', printLogo int NOT NULL DEFAULT 0, panjangLogo int NOT NULL DEFAULT 0, tinggiLogo int NOT NULL DEFAULT 0, JenisCutPaper varchar(50) NOT NULL DEFAULT 'FULLCUT', SettingPrinter varchar(255) NOT NULL DEFAULT '')";

    /**
     * A second row with the same KodeMenu, kodeMeja, noItem and Jenis is rejected. These key
     * columns are nullable, and SQLite treats NULLs in such a key as distinct, so rows with a NULL
     * key part can repeat.
     */
    private static final String CREATE_TABLE_POS = "CREATE TABLE IF NOT EXISTS Pesanan(KodeMenu varchar(100) NULL," +
            "kodeMeja varchar(15) NULL,Jumlah double NULL,harga double NULL,status varchar(5),simpan int NULL," +
            "keterangan varchar(250) NULL,noItem int NULL,rasio double NULL,disc double NULL,disc1 double NULL," +
            "disc2 double NULL,disc3 double NULL,discvaluepost double NULL,jenis int NULL,disc4 double NULL" +
            ",KodePaket varchar(20) NULL,NamaPaket varchar(250) NULL,JmlPaket double NULL,HargaPaket double NULL," +
            "WaktuPesan datetime NULL,Gudang varchar(20) NULL,Nama varchar(100) NULL,BrgPPN int NULL," +
            "NoPerkiraan varchar(50) NULL,LinkImage varchar(120) NULL,PictColor int NULL,NoDO varchar(30) NOT NULL DEFAULT '',point double not null default 0," +
            "ParentStok int NOT NULL DEFAULT 0,ParentNoitem int NOT NULL DEFAULT 0,Kategori varchar(50) null," +
            "Satuan varchar(50) NOT NULL DEFAULT '',VoucherBarang varchar(14) NOT NULL DEFAULT ''," +
            "PRIMARY KEY (KodeMenu,kodeMeja, noItem,Jenis) );";

    /**
     * This table has no key, so nothing here limits how many rows it holds. The defaults fill any
     * column an insert leaves out.
     */
    private static final String CREATE_TABLE_TAMBAHAN = "CREATE TABLE IF NOT EXISTS tambahan(JmlPrintKitchenPOS int NULL," +
            "JmlPrintKitchenGuestMenu int NULL," +
            "ip varchar(100) NULL," +
            "PrintKitchenKeUSB int NULL," +
            "PrintKitchenKeBluetooth int NULL,"+
            "printcaptainorder int NOT NULL default 1,"+
            "printkitchentopos int NOT NULL default 1,"+
            "CutPaperPerKategori int NOT NULL default 0,"+
            "MaxChar int NOT NULL default 40,"+
            "SplitMenuPerKategori int NOT NULL default 1,"+
            "emailCustView varchar(100) NOT NULL default '',"+
            "posisiState varchar(100) NOT NULL default '',"+
            "addSpasiBawah int NOT NULL default 6,"+
            "autorisasiGuestMenu int NOT NULL default 1,"+
            "kodeCustDisc varchar(50) NOT NULL default '',"+
            "tglDownloadHarga datetime NULL,"+
            "setSalesTA int NOT NULL default 0,"+
            "setDeteksiLayar varchar(50) NOT NULL default 'AUTO',"+
            "setModeGuestMenu1Meja int NOT NULL DEFAULT 0,"+
            "kodeMejaGuestMenu varchar(30) NOT NULL DEFAULT '',"+
            "isModeOffline int NOT NULL default 0,"+
            "cabangModeOffline Varchar(20) NOT NULL DEFAULT '',"+
            "warningJikaAdaKoneksiDiOfflineMode int NOT NULL default 1,"+
            "addSpasiBawahPrinterKitchenDivisi int NOT NULL default 6,"+
            "ScannerDefault int(1) NOT NULL default 0,"+
            "cetakNotaPDF int(1) NOT NULL DEFAULT 1,"+
            "pageWidth int NOT NULL DEFAULT 330,"+
            "HeightLogoUndian int NOT NULL DEFAULT 100,"+
            "FontSizeTableCycle int NOT NULL DEFAULT 1,"+
            "FontSizeDetail int NOT NULL DEFAULT 1,"+
            "LineSpacingTableCycle int NOT NULL DEFAULT 100,"+
            "LineSpacingDetail int NOT NULL DEFAULT 100)";


    /**
     * Runs after every update of DetailSO and rewrites that row's Disc from its price and discount
     * fields, using TempHitungDisc as scratch space. The insert is positional, so TempHitungDisc's
     * column order must stay Hrg, HrgSatuan, DiscMoneyPrev, DiscMoney, then each DiscN/xDiscN
     * pair, then Disc. HrgSatuan in the scratch row is the price after the money discount taken
     * before percentages (DiscValuePre). Each percentage then applies to what the earlier ones
     * left. Example: price 100, DiscValuePre 10, Disc1 10, Disc2 5, DiscValuePost 2 gives base 90,
     * xDisc1 9, xDisc2 (90-9)*0.05 = 4.05, Disc = 9 + 4.05 + 10 + 2 = 25.05. The final delete
     * keeps the scratch table empty, so the subquery reads only this row. If rows were left behind
     * it would read whichever row SQLite returns first. The inner update of DetailSO does not fire
     * this trigger again while SQLite's recursive triggers stay off, which is the default.
     */
    private static final String CREATE_TRIGGER_Disc_DetailSO     = " CREATE TRIGGER IF NOT EXISTS TriggerUpdateDetailSODisc  AFTER UPDATE ON DetailSO  BEGIN  " +
            "insert into TempHitungDisc   select new.HrgSatuan,new.HrgSatuan-new.DiscValuePre,new.DiscValuePre,new.DiscValuePost," +
            "  new.Disc1,0,  new.Disc2,0,  new.Disc3,0,  new.Disc4,0,  0;  " +
            "update TempHitungDisc set xDisc1=HrgSatuan*(Disc1/100),  xDisc2 =(HrgSatuan-xDisc1) * (Disc2/100)," +
            "  xDisc3 = (HrgSatuan-xDisc1-xDisc2) * (Disc3/100),  xDisc4 = (HrgSatuan-xDisc1-xDisc2-xDisc3) * (Disc4/100);  " +
            "  update DetailSO set Disc = ifnull((select xDisc1+xDisc2+xDisc3+xDisc4+DiscMoneyPrev+DiscMoney from TempHitungDisc),0)" +
            " where kodenota = new.kodenota and brg=new.brg and noitem=new.noitem;  delete from TempHitungDisc;    END ";
    private static final String CREATE_TABLE_PRICEBYQTY = "CREATE TABLE IF NOT EXISTS ListPriceByQty( kodeBrg varchar(50) NOT NULL,  tgl datetime NOT NULL , mataUang varchar(50) NOT NULL,  segment varchar(50) NOT NULL,  kode varchar(50) NOT NULL,  qty Double NOT NULL,  hrgsatuan Double NOT NULL,  disc3 Double NOT NULL,  discValuePost Double NOT NULL,  point Double NOT NULL,  Cabang varchar(50) NOT NULL) ";

    private static final String CREATE_TABLE_NOMOR_PERKIRAAN = "CREATE TABLE IF NOT EXISTS ListNomorPerkiraan( " +
            "NomorPerkiraan varchar(50) NOT NULL, " +
            " keterangan varchar(255) NOT NULL default '', " +
            "Cabang varchar(50) NOT NULL) ";

    /**
     * Only one row per KodeMenu, Cabang and Jenis is allowed. The same NULL rule as in Pesanan
     * applies to the key columns.
     */
    private static final String CREATE_TABLE_MODIFIER = "CREATE TABLE IF NOT EXISTS Modifier(KodeMenu varchar(100) NULL," +
            "LinkImage varchar(120) NULL," +
            "TglUpdate datetime NULL," +
            "Nama varchar(100) NULL," +
            "Harga Double NULL," +
            "PictColor int NULL," +
            "Cabang varchar(30) NULL," +
            "BrgPPN int NULL,"+
            "Gudang varchar(20) NULL,"+
            "Jenis int NULL,"+
            "NoPerkiraan varchar(20) NULL," +
            "GroupModifier varchar(50) NOT NULL DEFAULT '%'," +
            "point double not null default 0," +
            "Satuan varchar(50) NOT NULL DEFAULT ''," +
            "ExcludeRecalculateDisc int(1) NOT NULL DEFAULT 0," +
            "PRIMARY KEY (KodeMenu,Cabang, Jenis));";


    private static final String CREATE_TABLE_THEMES = "CREATE TABLE IF NOT EXISTS themes(Kode varchar(30) NULL," +
            "NamaImage varchar(30) NULL, " +
            " LinkImage varchar(120) NULL," +
            "Cek int NULL)";


    /**
     * Only one row per KodeKat, Cabang and Jenis is allowed, apart from rows where a key column is
     * NULL.
     */
    private static final String CREATE_TABLE_VARIANT = "CREATE TABLE IF NOT EXISTS varian(KodeKat varchar(50) NULL, " +
            " NamaKat varchar(100) NULL, " +
            " Cabang varchar(30) NULL, " +
            "Jenis int NULL, " +
            "urutan double not null default 1, " +
            "IPPrinter varchar(30) not null default '', " +
            "setPrint varchar(50) not null default '', " +
            "PRIMARY KEY (KodeKat,Cabang, Jenis)); ";

    /**
     * PrintJmlKitchen has text affinity, so its numeric default 1 is stored as the text '1'.
     */
    private static final String CREATE_TABLE_LIST_MODIFIER_DARI_SERVER = "CREATE TABLE IF NOT EXISTS ListModifier( " +
            "kode varchar(50) NOT NULL, " +
            " keterangan varchar(255) NOT NULL, " +
            " gambar varchar(50) NOT NULL DEFAULT '', " +
            " jenis varchar(50) NOT NULL, " +
            " HrgSatuan Double NOT NULL, " +
            " noperkiraan varchar(50) NOT NULL, " +
            " IsGroupModifier varchar(50) NOT NULL, " +
            " point Double NOT NULL, " +
            " brgppn int NOT NULL, " +
            " Cabang varchar(50) NOT NULL, " +
            " ExcludeRecalculateDisc int(1) NOT NULL DEFAULT 0," +
            " Satuan varchar(20) NOT NULL DEFAULT '', " +
            " PrintJmlKitchen varchar(1) NOT NULL DEFAULT 1) ";

    private static final String CREATE_TABLE_STAFF_ADA_EMAIL = "CREATE TABLE IF NOT EXISTS ListStaffEmail( " +
            "KodeStaff varchar(50) NOT NULL," +
            " nama varchar(255) NOT NULL default ''," +
            "email varchar(255) NOT NULL default ''," +
            " Cabang varchar(50) NOT NULL) ";

    private static final String CREATE_TABLE_USERNAME = "CREATE TABLE IF NOT EXISTS tb_username(Username varchar(100) NULL," +
            "password varchar(100) NULL Default ''," +
            "pakaiTT int NULL," +
            "LastLoginOnline datetime NULL); ";

    /**
     * Kode is the only key and is nullable, so only non-NULL codes are kept unique.
     */
    private static final String CREATE_TABLE_PELANGGAN = "CREATE TABLE IF NOT EXISTS Pelanggan(" +
            "Kode varchar(15) NULL," +
            "Perusahaan varchar(50) NULL," +
            "BadanHukum varchar(10) NULL," +
            "Penghubung varchar(40) NULL," +
            "Alamat varchar(150) NULL," +
            "Kota varchar(20) NULL," +
            "AreaAR varchar(20) NULL," +
            "TerritoryDelivery varchar(20) NULL," +
            "RayonCollector varchar(20) NULL," +
            "ZoneSales varchar(20) NULL," +
            "Negara varchar(15) NULL," +
            "Telp varchar(50) NULL," +
            "Fax varchar(40) NULL," +
            "NPWP varchar(20) NULL," +
            "NPPKP varchar(50) NULL," +
            "NamaNPWP varchar(50) NULL," +
            "AlamatNPWP varchar(150) NULL," +
            "Keterangan varchar(50) NULL," +
            "Segment varchar(6) NULL," +
            "Sales varchar(13) NULL," +
            "BillTo varchar(15) NULL," +
            "SellTo varchar(15) NULL," +
            "LamaKredit int(18) NULL," +
            "Disc1 int(18) NULL," +
            "Disc4 int(18) NULL," +
            "DayToSubmit int(10) NULL," +
            "DayToCollect int(10) NULL," +
            "Posting varchar(11) NULL," +
            "Gudang varchar(11) NULL," +
            "CustCabang varchar(15) NULL," +
            "PKP int(1) NULL," +
            "Bank varchar(100) NULL," +
            "BlackList int(1) NULL," +
            "IsSales int(1) NULL," +
            "KodeLama varchar(50) NULL," +
            "Operator varchar(11) NULL," +
            "TglEntry datetime NULL," +
            "CreateBy varchar(11) NULL," +
            "CreateDate datetime NULL," +
            "ToleransiPenagihan int(18) NULL," +
            "Komisi varchar(100) NULL," +
            "TglLahir datetime NULL," +
            "Email varchar(50) NULL," +
            "Website varchar(250) NULL," +
            "Provinsi varchar(250) NULL," +
            "BankAccount varchar(255) NULL," +
            "Memo varchar(4000) NULL," +
            "JenisKelamin varchar(10) NULL," +
            "NoKTP varchar(30) NULL," +
            "NoHP varchar(20) NULL," +
            "PinBB varchar(20) NULL," +
            "AliasKode varchar(50) NULL," +
            "Branch varchar(5) NULL," +
            "RefSuppOrigin varchar(15) NULL," +
            "RefSuppCabang varchar(8) NULL," +
            "IDTTNomor varchar(50) NULL," +
            "IDTTEmail varchar(150) NULL," +
            "TempatLahir varchar(20) NULL," +
            "Pekerjaan varchar(30) NULL," +
            "DePointID varchar(100) NULL," +
            "PRIMARY KEY(Kode));";

    private static final String CREATE_TABLE_NOMOR_PERKIRAAN_KLAIM = "CREATE TABLE IF NOT EXISTS ListNomorPerkiraanKlaim( " +
            "NomorPerkiraan varchar(50) NOT NULL, " +
            " keterangan varchar(255) NOT NULL, " +
            " Cabang varchar(50) NOT NULL) ";

    /**
     * Kode is the key, so a message with an existing Kode is rejected on a plain insert.
     */
    private static final String CREATE_TABLE_MESSAGE_FIREBASE =
            "CREATE TABLE IF NOT EXISTS MessageFirebase(" +
                    "Kode varchar(100) NOT NULL," +
                    "topik varchar(30) NOT NULL, " +
                    "judul varchar(120) NOT NULL," +
                    "isiPesan varchar(120) NOT NULL," +
                    "PRIMARY KEY (Kode))";

    /**
     * Email is the key, so each email maps to at most one UserID. A NULL Email can repeat.
     */
    private static final String CREATE_TABLE_LIST_USERID_ACP   =
            "CREATE TABLE IF NOT EXISTS UserIDACP(" +
                    "UserID varchar(50) NULL," +
                    "Email varchar(100) NULL, " +
                    "PRIMARY KEY(Email))";

    private static final String CREATE_TABLE_LIST_STATUS_PREPOS = "CREATE TABLE IF NOT EXISTS ListStatusPrePOS( " +
            "Kode varchar(50) NOT NULL," +
            "  Keterangan varchar(255) NOT NULL," +
            "  Cabang varchar(50) NOT NULL," +
            "  warna varchar(100) NOT NULL DEFAULT '') ";

    /**
     * Recomputes MasterJual.Terbayar and SisaBayar for the invoice named by new.Faktur. It fires
     * only on insert into DetailPiutang, so an update or delete of a payment line leaves both
     * columns as they were. Cheque and giro payments count only once bgstatus is 'SUDAH'; every
     * other status always counts. SisaBayar is Total minus (xDisc+Potongan) minus
     * PointKredit*KursPoint, plus PPn and JasaPelayanan, minus the counted payments. Example: 100
     * - (5+0) - 0 + 10 + 5 - 50 = 60.
     */
    private static final String CREATE_TRIGGER_DetailPiutang = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailPiutang \n" +
            "AFTER INSERT ON DetailPiutang \n" +
            "Begin \n\n" +
            "Update MasterJual \n" +
            "Set Terbayar = ifnull((SELECT SUM(d.jml) FROM \n" +
            "  MasterPiutang m, DetailPiutang d\n" +
            "  WHERE FAKTUR=new.Faktur and m.kodenota=d.kodenota\n" +
            "                and (((m.status<>'CEK')and(m.status<>'BILYET GIRO'))or" +
            "(((m.status='CEK')or(m.status='BILYET GIRO'))and(m.bgstatus='SUDAH')))),0)," +
            "\nSisaBayar = ifnull(((((Total-((xDisc+Potongan)+PointKredit*KursPoint))+PPn)+JasaPelayanan)-(SELECT SUM(d.jml) FROM \n" +
            "  MasterPiutang m, DetailPiutang d\n" +
            "  WHERE FAKTUR=new.Faktur and m.kodenota=d.kodenota\n" +
            "                and (((m.status<>'CEK')and(m.status<>'BILYET GIRO'))" +
            "or(((m.status='CEK')or(m.status='BILYET GIRO'))and(m.bgstatus='SUDAH'))))),0)\n" +
            "WHERE KodeNota = new.Faktur;\n\nEND";

    /**
     * Same cascade as the DetailSO trigger, so a change to the discount formula belongs in both.
     * Rows here are matched on JenisPekerjaan instead of brg.
     */
    private static final String CREATE_TRIGGER_Disc_DetailSONonStok =
            " CREATE TRIGGER IF NOT EXISTS TriggerUpdateDetailSONonStokDisc " +
                    " AFTER UPDATE ON DetailSONonStok " +
                    " BEGIN " +
                    " insert into TempHitungDisc " +
                    "  select new.HrgSatuan,new.HrgSatuan-new.DiscValuePre,new.DiscValuePre,new.DiscValuePost, " +
                    " new.Disc1,0, " +
                    " new.Disc2,0, " +
                    " new.Disc3,0, " +
                    " new.Disc4,0, " +
                    " 0; " +
                    " update TempHitungDisc set xDisc1=HrgSatuan*(Disc1/100), " +
                    " xDisc2 =(HrgSatuan-xDisc1) * (Disc2/100), " +
                    " xDisc3 = (HrgSatuan-xDisc1-xDisc2) * (Disc3/100), " +
                    " xDisc4 = (HrgSatuan-xDisc1-xDisc2-xDisc3) * (Disc4/100); " +
                    "   update DetailSONonStok set Disc = ifnull((select xDisc1+xDisc2+xDisc3+xDisc4+DiscMoneyPrev+DiscMoney from TempHitungDisc),0)" +
                    " where kodenota = new.kodenota and JenisPekerjaan=new.JenisPekerjaan and noitem=new.noitem; " +
                    " delete from TempHitungDisc; " +
                    "   END ";

}
