package gbs.rizki.menuresto;
import android.database.sqlite.SQLiteOpenHelper;

// SQL statements that create the local database tables.
public class DatabaseHelper extends SQLiteOpenHelper
{

    /**
     * SQLite treats these declared types only as affinity hints. It does not enforce varchar
     * lengths such as (9) or (100). int(18) gives INTEGER affinity and Double gives REAL. Kode is
     * a text key rather than INTEGER PRIMARY KEY, so SQLite still accepts NULL in it, and several
     * rows may hold a NULL Kode.
     */
    private static final String CREATE_TABLE_BARANG = "CREATE TABLE IF NOT EXISTS Barang(Kode varchar(100) NULL,Kategori varchar(9) NULL,Merek varchar(9) NULL,Variant varchar(9) NULL,Spesifikasi varchar(50) NULL,Sizes varchar(5) NULL,SU int(18) NULL,Berat int(18) NULL,Dimensi varchar(100) NULL,CasePerPallet int(18) NULL,CasePerLayer int(18) NULL,LayerPerPallet int(18) NULL,PPn int(1) NULL,PPh int(1) NULL,Bonus int(1) NULL,Keterangan varchar(100) NULL,Hint varchar(100) NULL,AliasKode varchar(100) NULL,AliasKode2 varchar(100) NULL,Aktif int(1) NULL,Deal1 varchar(100) NULL,Deal2 varchar(100) NULL,PLU varchar(50) NULL,Operator varchar(11) NULL,TglEntry datetime  NULL,CreateBy varchar(11) NULL,CreateDate datetime NULL,Posting varchar(11) NULL,Golongan int(18, 0) NULL,AutoKonversi int(1) NULL,TampilMenu int(1) NULL,Gambar varchar(250) NULL,Komisi varchar(100) NULL,HPPStandart Double  NULL,Supplier varchar(15) NULL,Panjang int(18) NULL,Lebar int(18) NULL,Tinggi int(18) NULL,Mode int(5) NULL,Lokasi varchar(250) NULL,Info varchar(250) NULL,GambarThumbnail varchar(250) NULL,PictColor int NULL,UbahHargaJual int(1) NULL,BrgServiceCharge int(1) NULL,BrgPPN int(1) NULL,Konsinyasi int(1) NULL,Country varchar(50) NULL,Area varchar(50) NULL,Recommended int(1) NULL,Tag varchar(250) NULL,GroupModifier varchar(250)  NULL,TglGambar datetime NULL,FontColor int NULL,Publish int(1) NULL,KodeBarangOrigin varchar(100) NULL,IsGroupModifier varchar(250) NULL,AutoFillModifier int(1) NULL,PublishToMarketPlace int(1)  NULL,MaxToppingQty int(18)  NULL,CetakModifier int(1)  NULL,ProductOwner varchar(100)  NULL,CompanyProductOwner varchar(5)  NULL,Section varchar(100)  NULL,Warna varchar(100)  NULL,Number1 varchar(100) NULL,Number2 varchar(100) NULL,Number3 varchar(100) NULL,Parameter int(18) NULL,Extra int(18) NULL,IndividualOrder int(1) NULL,CetakIndividualOrder int(1) NULL,PRIMARY KEY(Kode));";
    /**
     * Each statement here uses IF NOT EXISTS, so it leaves an existing table untouched. Editing a
     * column list has no effect on a device where that table was already created.
     */
    private static final String CREATE_TABLE_BARANG_CABANG = "CREATE TABLE IF NOT EXISTS BarangCabang(Barang varchar(100)  NULL,Cabang varchar(8)  NULL,Operator varchar(11) NULL,TglEntry datetime  NULL,CreateBy varchar(11) NULL,CreateDate datetime  NULL,PRIMARY KEY(Barang, Cabang));";

    /**
     * One KodePaket can hold the same noItem once for each jenis and Cabang pair. A NULL in any
     * key column means the row never counts as a duplicate, because NULLs compare as distinct.
     */
    private static final String CREATE_TABLE_DETAIL_PAKET = "CREATE TABLE IF NOT EXISTS DetailPaket(KodePaket varchar(100) NULL,noItem int NULL,KodeMenu varchar(100) NULL,Jumlah double NULL,JumlahBonus double NULL,harga double NULL,disc1 double NULL,disc2 double NULL,disc3 double NULL,disc4 double NULL,discvaluepost double NULL,NamaPaket varchar(250) NULL,TglMulai datetime NULL,TglAkhir datetime NULL,Gudang varchar(50) NULL,Nama varchar(100) NULL,BrgPPN int NULL,NoPerkiraan varchar(50) NULL,LinkImage varchar(250) NULL,PictColor int NULL,jenis int NULL,Cabang varchar(30) NULL,point double NULL,PRIMARY KEY (KodePaket,noItem,jenis,Cabang));";
    /**
     * Defaults fill a column only when an insert leaves it out. An explicit NULL is stored as
     * NULL, except in isOffline, where NOT NULL makes that insert fail. Status defaults to the
     * text '01', which keeps its leading zero because the column has TEXT affinity.
     */
    private static final String CREATE_TABLE_DETAIL_SO = "CREATE TABLE IF NOT EXISTS DetailSO(KodeNota varchar(30) NULL,Brg varchar(100) NULL,Gudang varchar(11) NULL,Keterangan varchar(100) NULL,Jml int(18) DEFAULT 0,Rasio int(18) DEFAULT 1,JmlBonus int(18) DEFAULT 0,RasioBonus int (18) DEFAULT 1,HrgSatuan Double NULL,Disc Double NULL,DiscValuePre Double DEFAULT 0,Disc1 int(18) DEFAULT 0,Disc2 int(18) DEFAULT 0,Disc3 int(18) DEFAULT 0,Disc4 int(18) DEFAULT 0,DiscValuePost Double DEFAULT 0,JmlServed int(18) DEFAULT 0,RasioServed int(18) DEFAULT 0,JmlBonusServed int(18) DEFAULT 0,RasioBonusServed int(18) DEFAULT 1,NoDO varchar(30) NULL,Terpenuhi int(18) DEFAULT 0,NoItem int(18) DEFAULT 1,Paket varchar(20) DEFAULT '_',JmlPaket int(18) DEFAULT 1,NamaBrg varchar(100) NULL,TerpenuhiBonus int(18) DEFAULT 0,SatuanCustom varchar(20) NULL,Status varchar(250) DEFAULT '01',Notifications varchar(50) DEFAULT 'NONE',ServiceChargeNol int(1) DEFAULT 0,PPNNol int(1) DEFAULT 0,WaktuPesan datetime NULL,StatusCetak int(1) DEFAULT 0,Point Double DEFAULT 0,ParentStok int(1) NULL,ParentNoItem int(18) NULL,OperatorPesan varchar(11) NULL,LastJml int(18) DEFAULT 0,LastJmlBonus int(18) DEFAULT 0,KetDisc2 varchar(50) DEFAULT ' ',KetDisc3 varchar(50) DEFAULT ' ',KodeTukar varchar(100) DEFAULT ' ',isOffline int(1) NOT NULL DEFAULT 0,PRIMARY KEY(KodeNota,NoItem,Brg,Gudang));";

    private static final String CREATE_TABLE_DISKON = "CREATE TABLE IF NOT EXISTS ALLDISCOUNT(KodeMenu varchar(100) NULL,Jenis int NULL,discp2 double NOT NULL DEFAULT 0,discn2 double NOT NULL DEFAULT 0,tglawal2 datetime NULL,tglakhir2 datetime NULL,discp3 double NOT NULL DEFAULT 0,discn3 double NOT NULL DEFAULT 0,tglawal3 datetime NULL,tglakhir3 datetime NULL,PRIMARY KEY (KodeMenu,Jenis));";

    /**
     * With no key, rows are told apart only by rowid, so the same bank and Cabang may appear more
     * than once.
     */
    private static final String CREATE_TABLE_KARTU_DEBIT_KREDIT = "CREATE TABLE IF NOT EXISTS ListKartuKreditDebit( bank varchar(50) NOT NULL,  akunedc varchar(50) NOT NULL default '', AkunEDCKreditSettlement int NOT NULL default 0, jenis varchar(50) NOT NULL default '', Cabang varchar(50) NOT NULL) ";

    /**
     * PrintJmlKitchen and Hint are text columns with a numeric default of 1. TEXT affinity stores
     * that default as the text '1'.
     */
    private static final String CREATE_TABLE_KATEGORI = "CREATE TABLE IF NOT EXISTS Kategori(KodeMenu varchar(100) NULL,LinkImage varchar(120) NULL,TglUpdate datetime NULL,Nama varchar(100) NULL,Kategori varchar(50) NULL,Restoran varchar(30) NULL,Harga Double NULL,PictColor int NULL,Recommended int NULL,OutOfOrder int NULL,Info varchar(250) NULL,Cabang varchar(30) NULL,BrgPPN int NULL,Gudang varchar(20) NULL,Jenis int NULL,NoPerkiraan varchar(20) NULL,GroupModifier varchar(50) NOT NULL DEFAULT '%',point double not null default 0,autofillmodifier int not null default 0,maksimumOrder double not null default 0,SatuanBarang varchar(50) NOT NULL DEFAULT '',AlsoAsTemplate int NOT NULL DEFAULT 0,tglMulaiPaket datetime NULL,tglAkhirPaket datetime NULL,bonus int NOT NULL DEFAULT 0,AutoKonversi int(1) NOT NULL DEFAULT 0,IndividualOrder int NOT NULL DEFAULT 0, video varchar(100) NOT NULL DEFAULT '', ExcludeRecalculateDisc int(1) NOT NULL DEFAULT 0,PrintJmlKitchen varchar(1) NOT NULL DEFAULT 1,Hint varchar(100) NOT NULL DEFAULT 1,PRIMARY KEY (KodeMenu,Cabang, Jenis));";

    /**
     * With no key, the same kodeSales may be stored several times for one Cabang.
     */
    private static final String CREATE_TABLE_LISTSALES = "CREATE TABLE IF NOT EXISTS ListSales( kodeSales varchar(50) NOT NULL,  nama varchar(255) NOT NULL default '', Cabang varchar(50) NOT NULL) ";

    /**
     * Every column except namaPelanggan is NOT NULL without a default, so inserts must give all of
     * them. Duplicate kodePelanggan rows are not rejected.
     */
    private static final String CREATE_TABLE_LISTPELANGGAN = "CREATE TABLE IF NOT EXISTS ListPelanggan( kodePelanggan varchar(50) NOT NULL,  namaPelanggan varchar(255) NOT NULL default '', kodeSales varchar(50) NOT NULL,  disc1 Double NOT NULL,  disc4 Double NOT NULL,  pkp int NOT NULL,  Cabang varchar(50) NOT NULL) ";

    /**
     * money contains no recognized type word, so these columns get NUMERIC affinity. The table has
     * no key, so duplicate rows for one KodeNota are allowed.
     */
    private static final String CREATE_TABLE_DetailJualTemp1 = "CREATE TABLE IF NOT EXISTS DetailJualTemp1 (KodeNota varchar(50),Gudang varchar(11), Brg varchar(100), Total money, Bonus money);";

    /**
     * money columns get NUMERIC affinity. With no key, one KodeNota can appear on many rows.
     */
    private static final String CREATE_TABLE_DetailSOTemp1 = "CREATE TABLE IF NOT EXISTS DetailSOTemp1 (KodeNota varchar(50), Total money, Disc money, JasaPelayanan money);";

    /**
     * With no key, the same KodeNota and NoPerkiraan can repeat across rows.
     */
    private static final String CREATE_TABLE_DetailJualNonStokTemp1 = "CREATE TABLE IF NOT EXISTS DetailJualNonStokTemp1(KodeNota varchar(50),NoPerkiraan varchar(20), Keterangan varchar(200), Total money, JenisPekerjaan varchar(20));";
    /**
     * NUMERIC(18,0) and BIT both get NUMERIC affinity, and BIT does not limit values to 0 and 1.
     * With no key, nothing limits this table to one row per Cabang.
     */
    private static final String CREATE_TABLE_DetailJualVar = "CREATE TABLE IF NOT EXISTS DetailJualVar (JasaPelayanan NUMERIC(18,0) NULL, TakeAwayTanpaSC BIT NULL, ServiceChargePPN BIT NULL, Cabang VARCHAR(8) NULL);";

    /**
     * nvarchar gets TEXT affinity, the same as varchar. Several NOT NULL columns have no default,
     * so every insert must supply Jabatan, Operator, CreateBy, Languages, Verified, NamaAlias and
     * the NOT NULL int(1) flags.
     */
    private static final String CREATE_STAFF = "CREATE TABLE IF NOT EXISTS Staff(Kode varchar(11) NOT NULL,Nama varchar(100) NULL,Alamat varchar(30) NULL,Telp varchar(20) NULL,Jabatan varchar(20) NOT NULL,Location varchar(50) NULL,Password varchar(20) NULL,OnLine int(1) NULL,LoginTime datetime NULL,LogoutTime datetime NULL,MenuSettings varchar(15) NULL,ToolBarSettings varchar(15) NULL,Operator varchar(11) NOT NULL,TglEntry datetime NULL,CreateBy varchar(11) NOT NULL,CreateDate datetime NULL,Languages varchar(2) NOT NULL,ID nvarchar(50) NULL,TglTutupKasir datetime NULL,Email varchar(100) NULL,Verified int(1) NOT NULL,NamaAlias varchar(30) NOT NULL,ActiveModule varchar(50) NULL,QuickOrderCheckInAlert int(1) NOT NULL,TempKodenota varchar(30) NULL,MobilePOSasSOOnly int(1) NOT NULL,MobilePOSByCust int(1) NOT NULL,Komisi varchar(100) NULL,AliasKode varchar(200) NULL,ReportOnly int(1) NOT NULL,StatusOn int(1) NOT NULL,PRIMARY KEY(Kode));";
    private static final String CREATE_STAFF_CABANG = "CREATE TABLE IF NOT EXISTS StaffCabang(Staff varchar(11)  NULL,Cabang varchar(8)  NULL,Operator varchar(11)  NULL,TglEntry datetime  NULL,CreateBy varchar(11)  NULL,CreateDate datetime  NULL,PRIMARY KEY(Staff,Cabang));";
    /**
     * INTEGER PRIMARY KEY AUTOINCREMENT makes ID an alias of the rowid. SQLite never reuses an ID,
     * even after the highest row is deleted, and keeps the counter in sqlite_sequence.
     */
    private static final String CREATE_TABLE_ACTIVITY_MONITOR = "CREATE TABLE IF NOT EXISTS ActivityMonitor( ID integer primary key autoincrement,  KodeMeja varchar(20) NULL,  requestor varchar(150) NULL, requestdate datetime NULL, createdate datetime NULL, nama_meja Varchar(150) NULL, nama Varchar(150) NULL, kodenotadraftso Varchar(50) NULL, jenis Varchar(50) NULL, hargainclppn int NULL, ppn double NULL, latitude double NULL, longitude double NULL, kodenotaso Varchar(50) NULL, StatusDelivery int NULL, kodeacak int NULL, status Varchar(150) NULL, kodecust Varchar(50) NULL, deliverydate datetime NULL, noitem varchar(20) NULL, cabang Varchar(20) NULL, alamat Varchar(100) NULL, city Varchar(100) NULL, postalcode Varchar(20) NULL, telp Varchar(100) NULL, keterangan Varchar(100) NULL, isBooking int NOT NULL DEFAULT 0, isCustCome int NOT NULL DEFAULT 1, KeteranganUnit varchar(250) NOT NULL DEFAULT '', Brand varchar(250) NOT NULL DEFAULT '', TipeKendaraan varchar(250) NOT NULL DEFAULT '', KeteranganExclusionUnit varchar(250) NOT NULL DEFAULT '', Nopol varchar(250) NOT NULL DEFAULT '', JamMulai Datetime NULL , JamAkhir Datetime NULL, noRangka varchar(250) NOT NULL DEFAULT '', NamaPengirim Varchar(100) NULL, TelpPengirim Varchar(100) NULL, AlamatPengirim Varchar(100) NULL)";

    private static final String CREATE_TABLE_HISTORY_ACP = "CREATE TABLE IF NOT EXISTS HistoryACP(kodeacp Varchar(50) NULL)";
    private static final String CREATE_STAFF_SALES = "CREATE TABLE IF NOT EXISTS StaffSales(Staff varchar(11)  NULL,Sales varchar(13)  NULL,Operator varchar(11)  NULL,TglEntry datetime  NULL,CreateBy varchar(11)  NULL,CreateDate datetime  NULL,PRIMARY KEY(Staff,Sales));";
    /**
     * int(18, 3) still yields INTEGER affinity. A value such as 2.5 stays REAL because it cannot
     * become an integer without loss, while 3.0 is stored as the integer 3.
     */
    private static final String CREATE_STOK_LIMIT = "CREATE TABLE IF NOT EXISTS StokLimit(Gudang varchar(11)  NULL,Brg varchar(100)  NULL,StokAktif int(18, 3)  NULL,StokLimit int(18, 3)  NULL,TglEntry datetime  NULL,Operator varchar(11)  NULL,CreateBy varchar(11)  NULL,CreateDate datetime  NULL,OutOfOrder int(1)  NULL,StokMaksimum int(18, 3)  NULL,PRIMARY KEY(Gudang,Brg));";


    private static final String CREATE_TABLE_CAPTAIN_PRINTER_DEFAULT = "CREATE TABLE IF NOT EXISTS PrinterCaptain( NamaDevice varchar(50) NULL, Address varchar(100) NULL, Tipe varchar(20) NULL, Cek int NULL);";
    /**
     * The key column defaults to ''. A second insert that omits emailpos collides with the first
     * and fails the uniqueness check.
     */
    private static final String CREATE_TABLE_LIST_EMAILPOS = "CREATE TABLE IF NOT EXISTS ListEmailPOS(emailpos Varchar(100) primary key NOT NULL DEFAULT '',cek int NOT NULL DEFAULT 0)";
    /**
     * This has the same rule as ListEmailPOS: two inserts that omit emailcustview both get '' and
     * the second fails.
     */
    private static final String CREATE_TABLE_LIST_EMAILCUSTVIEW = "CREATE TABLE IF NOT EXISTS ListEmailCustView(emailcustview Varchar(100) primary key NOT NULL DEFAULT '',cek int NOT NULL DEFAULT 0)";

    /**
     * Each KodeKat maps to exactly one ip. Inserting an existing KodeKat again fails unless the
     * insert uses a replacing conflict clause.
     */
    private static final String CREATE_TABLE_IPKITCHEN = "CREATE TABLE IF NOT EXISTS IPKITCHEN(KodeKat Varchar(100) primary key NOT NULL DEFAULT '',ip Varchar(30) NOT NULL DEFAULT '')";

    /**
     * The key has the same four columns as DetailSO, so a row can be matched one to one with its
     * DetailSO counterpart.
     */
    private static final String CREATE_TABLE_DetailJualTempTrigger = "CREATE TABLE IF NOT EXISTS DetailJualTempTrigger(KodeNota varchar(30) NULL,Brg varchar(100) NULL,Gudang varchar(11) NULL,Jml int(18) NULL,Rasio int(18) NULL,JmlBonus int(18) NULL,RasioBonus int(18) NULL,HrgSatuan Double NULL,Disc Double NULL,DiscValuePre Double NULL,Disc1 int(18) NULL,Disc2 int(18) NULL,Disc3 int(18) NULL,Disc4 int(18) NULL,DiscValuePost Double NULL,Invoice varchar(30) NULL,StokFisik int(18) NULL,AliasKode2 varchar(50) NULL,Keterangan varchar(100) NULL,NoDO varchar(30) NULL,NoItem int(18) NULL,Paket varchar(20) NULL,JmlPaket int(18) NULL,NamaBrg varchar(100) NULL,SatuanCustom varchar(20) NULL,NoPrePos varchar(30) NULL,ServiceChargeNol int(1) NULL,PPNNol int(1) NULL,Point Double NULL,ParentStok int(1) NULL,ParentNoItem int(18) NULL,HrgSatuanPPN Double NULL,DiscPPN Double NULL,LastJml int(18) NULL,LastJmlBonus int(18) NULL,KetDisc2 varchar(50) NULL,KetDisc3 varchar(50) NULL,KodeTukar varchar(100) NULL,PRIMARY KEY(KodeNota,NoItem,Brg,Gudang));";
    private static final String CREATE_TABLE_DetailJualNonStokTempTrigger = "CREATE TABLE IF NOT EXISTS DetailJualNonStokTempTrigger(KodeNota varchar(30) NULL,NoItem int(18) NULL,NoPerkiraan varchar(20) NULL,Keterangan varchar(250) NULL,Jml int(19) NULL,Satuan varchar(10) NULL,HrgSatuan Double NULL,Disc1 int(18) NULL,Invoice varchar(30) NULL,NoCostCenter varchar(12) NULL,NoDO varchar(30) NULL,Paket varchar(20) NULL,JmlPaket int(18) NULL,JenisPekerjaan varchar(100) NULL,NoPrePos varchar(30) NULL,ServiceChargeNol int(1) NULL,PPNNol int(1) NULL,Point Double NULL,ParentStok int(1) NULL,ParentNoItem int(18) NULL,HrgSatuanPPN Double NULL,DiscValuePre Double NULL,Disc2 int(18) NULL,Disc3 int(18) NULL,Disc4 int(18) NULL,DiscValuePost Double NULL,LastJml int(18) NULL,Disc Double NULL,DiscPPN Double NULL,KetDisc2 varchar(50) NULL,KetDisc3 varchar(50) NULL,KodeTukar varchar(100) NULL,PRIMARY KEY(KodeNota,NoItem));";
    private static final String CREATE_TABLE_DetailSOTempTrigger = "CREATE TABLE IF NOT EXISTS DetailSOTempTrigger(KodeNota varchar(30) NULL,Brg varchar(100) NULL,Gudang varchar(11) NULL,Keterangan varchar(100) NULL,Jml int(18) NULL,Rasio int(18) NULL,JmlBonus int(18) NULL,RasioBonus int (18) NULL,HrgSatuan Double NULL,Disc Double NULL,DiscValuePre Double NULL,Disc1 int(18) NULL,Disc2 int(18) NULL,Disc3 int(18) NULL,Disc4 int(18) NULL,DiscValuePost Double NULL,JmlServed int(18) NULL,RasioServed int(18) NULL,JmlBonusServed int(18) NULL,RasioBonusServed int(18) NULL,NoDO varchar(30) NULL,Terpenuhi int(18) NULL,NoItem int(18) NULL,Paket varchar(20) NULL,JmlPaket int(18) NULL,NamaBrg varchar(100) NULL,TerpenuhiBonus numeric(18) NULL,SatuanCustom varchar(20) NULL,Status varchar(250) NULL,Notifications varchar(50) NULL,ServiceChargeNol int(1) NULL,PPNNol int(1) NULL,WaktuPesan datetime NULL,StatusCetak int(1) NULL,Point Double NULL,ParentStok int(1) NULL,ParentNoItem int(18) NULL,OperatorPesan varchar(11) NULL,LastJml int(18) NULL,LastJmlBonus int(18) NULL,KetDisc2 varchar(50) NULL,KetDisc3 varchar(50) NULL,KodeTukar varchar(100) NULL,PRIMARY KEY(KodeNota,NoItem,Brg,Gudang))";
    private static final String CREATE_TABLE_DetailSONonStokTempTrigger = "CREATE TABLE IF NOT EXISTS DetailSONonStokTempTrigger(KodeNota varchar(30) NULL,NoItem int(18) NULL,NoPerkiraan varchar(20) NULL,Keterangan varchar(250) NULL,Jml int(19) NULL,Satuan varchar(10) NULL,HrgSatuan Double NULL,Disc1 int(18) NULL,NoCostCenter varchar(12) NULL,NoDO varchar(30) NULL,Terpenuhi int(18) NULL,Paket varchar(20) NULL,JmlPaket int(18) NULL,JenisPekerjaan varchar(100) NULL,Status varchar(9) NULL,ServiceChargeNol int(1) NULL,PPNNol int(1) NULL,WaktuPesan datetime NULL,StatusCetak int(1) NULL,Point Double NULL,ParentStok int(1) NULL,zParentNoItem int(18) NULL,OperatorPesan varchar(11) NULL,DiscValuePre Double NULL,Disc2 int(18) NULL,Disc3 int(18) NULL,Disc4 int(18) NULL,DiscValuePost Double NULL,LastJml int(100) NULL,Disc Double NULL,KetDisc2 varchar(50) NULL,KetDisc3 varchar(50) NULL,PRIMARY KEY(KodeNota,NoItem));";


    /**
     * ID is declared not null, unlike the other text keys here, so a NULL ID is rejected.
     */
    private static final String CREATE_TABLE_ELSAIDSETTING = "CREATE TABLE IF NOT EXISTS ELSAIDSETTING(ID varchar(100) not null,Email varchar(100) null,Branch varchar(20) null, status int NULL,TanggalJthTempo DATETIME NULL,JenisProduk int NULL,Aktif INT NULL,isOwner INT NULL,isInternal int null,memo varchar(255),unbox int null,modeUnbox int NULL,PRIMARY KEY(ID)) ";

    /**
     * judulVideo is not part of the key, so two titles cannot share one urutan within a Cabang.
     */
    private static final String CREATE_TABLE_COUNT_VIEW_GM_OFFLINE = "CREATE TABLE IF NOT EXISTS CountViewVideoGMOffline(Cabang varchar(50) NOT NULL, judulVideo varchar(100) NOT NULL, view int NOT NULL DEFAULT 0,urutan int NOT NULL, PRIMARY KEY (Cabang,urutan))";
    private static final String CREATE_TABLE_CHECKLIST = "CREATE TABLE IF NOT EXISTS checklist(ppnservicecharge int NULL)";
}
