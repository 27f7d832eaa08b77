package gbs.rizki.menuresto;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Column-name constants and table-creation SQL strings for the local database schema.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Every CREATE string here uses IF NOT EXISTS, so running it on a database that already has
     * the table does nothing. A column added to one of these strings never reaches an existing
     * table unless that table is altered or dropped first. Key columns are declared NULL, and
     * SQLite accepts NULL in a primary key that is not INTEGER PRIMARY KEY, treating each NULL as
     * distinct. Two rows with Kode NULL and the same Cabang therefore both insert.
     */
    private static final String CREATE_KITCHEN = "CREATE TABLE IF NOT EXISTS Kitchen"
            + "("
            + "Kode varchar(30)  NULL,"
            + "Cabang varchar(8)  NULL,"
            + "Gudang varchar(11) NULL,"
            + "PRIMARY KEY(Kode,Cabang)"
            + ");";

    /**
     * Prioritas int(5) has INTEGER affinity with no range limit from the (5). The key spans Branch
     * and Cabang, so the same Bank and Jenis can exist once for each Branch/Cabang pair.
     */
    private static final String CREATE_BANK = "CREATE TABLE IF NOT EXISTS Bank"
            + "("
            + "Bank varchar(100) NULL,"
            + "Jenis varchar(50) NULL,"
            + "Prioritas int(5) NULL,"
            + "AkunEDC varchar(20) NULL,"
            + "Branch varchar(5) NULL,"
            + "Cabang varchar(8) NULL,"
            + "PRIMARY KEY(Bank, Jenis, Branch, Cabang)"
            + ");";

    /**
     * SQLite does not enforce varchar lengths. A 20-character Kode is stored whole in varchar(12),
     * so any length limit has to be checked before the insert.
     */
    private static final String CREATE_COST_CENTER = "CREATE TABLE IF NOT EXISTS CostCenter"
            + "("
            + "Kode varchar(12)  NULL,"
            + "Keterangan varchar(255)  NULL,"
            + "Grup varchar(50) NULL,"
            + "Operator varchar(11)  NULL,"
            + "TglEntry datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "Aktif int(1)  NULL,"
            + "PRIMARY KEY(Kode)"
            + ");";

    /**
     * The key is (Kode, Branch), so one Kode can exist once per Branch. KodeOrigin and
     * BranchOrigin are outside the key and are not checked for uniqueness. Flag columns such as
     * Publish int(1) accept any integer, not only 0 and 1.
     */
    private static final String CREATE_JENIS_PEKERJAAN = "CREATE TABLE IF NOT EXISTS JenisPekerjaan"
            + "("
            + "Kode varchar(100)  NULL,"
            + "JenisPekerjaan varchar(250)  NULL,"
            + "NoPerkiraan varchar(20)  NULL,"
            + "Kelompok varchar(100) NULL,"
            + "Gambar varchar(250) NULL,"
            + "Operator varchar(11)  NULL,"
            + "TglEntry datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "Komisi varchar(100) NULL,"
            + "Kategori varchar(9) NULL,"
            + "TglGambar datetime NULL,"
            + "GroupModifier varchar(250)  NULL,"
            + "Branch varchar(5)  NULL,"
            + "IsGroupModifier varchar(250) NULL,"
            + "CetakModifier int(1)  NULL,"
            + "Publish int(1)  NULL,"
            + "KodeOrigin varchar(100) NULL,"
            + "BranchOrigin varchar(5) NULL,"
            + "ProductOwner varchar(100)  NULL,"
            + "CompanyProductOwner varchar(5)  NULL,"
            + "MaximumOrder int NULL,"
            + "IndividualOrder int(1) NULL,"
            + "CetakIndividualOrder int(1) NULL,"
            + "PRIMARY KEY(Kode,Branch)"
            + ");";

    private static final String CREATE_JASAKATEGORI = "CREATE TABLE IF NOT EXISTS JasaKategori"
            + "("
            + "Kode varchar(9)  NULL,"
            + "Keterangan varchar(100)  NULL,"
            + "Operator varchar(11)  NULL,"
            + "TglEntry datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "SetPrint varchar(50) NULL,"
            + "Aktif int(1) NULL,"
            + "Urutan int  NULL,"
            + "PRIMARY KEY(Kode)"
            + ");";

    /**
     * A row is unique only when all seven key columns match. A row that differs only in Tgl is
     * inserted as a new row and does not overwrite the earlier one.
     */
    private static final String CREATE_BRGCUSTSEGMENT = "CREATE TABLE IF NOT EXISTS BrgCustSegment"
            + "("
            + "Brg varchar(100)  NULL,"
            + "Rasio int(18)  NULL,"
            + "SegCust varchar(6)  NULL,"
            + "Tgl datetime  NULL,"
            + "MataUang varchar(5) NULL,"
            + "HrgSatuan Double  NULL,"
            + "CreateDate datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "TglEntry datetime  NULL,"
            + "Operator varchar(11)  NULL,"
            + "Cabang varchar(50)  NULL,"
            + "Branch varchar(5)  NULL,"
            + "Point Double  NULL,"
            + "PRIMARY KEY(Brg,Rasio,SegCust,Tgl,MataUang,Cabang,Branch)"
            + ");";

    /**
     * Tgl is part of the key, so rows accumulate one per date for the same Brg, Rasio, MataUang
     * and Cabang. Unlike BrgCustSegment, this table has no Branch column.
     */
    private static final String CREATE_BRGPRICE = "CREATE TABLE IF NOT EXISTS BrgPrice"
            + "("
            + "Brg varchar(100) NULL,"
            + "Rasio int(18) NULL,"
            + "MataUang varchar(5) NULL,"
            + "Cabang varchar(50) NULL,"
            + "Tgl datetime NULL,"
            + "HrgJual Double NULL,"
            + "HrgAkhir Double NULL,"
            + "HrgBandrol Double NULL,"
            + "CreateDate datetime NULL,"
            + "CreateBy varchar(11) NULL,"
            + "TglEntry datetime NULL,"
            + "Operator varchar(11) NULL,"
            + "Point Double NULL,"
            + "PRIMARY KEY(Brg,Rasio,MataUang,Cabang,Tgl)"
            + ");";

    /**
     * NoItem is in the key, so the same Brg can appear more than once under one Kode and Branch if
     * each occurrence has its own NoItem.
     */
    private static final String CREATE_DETAIL_PAKET_CLOUD = "CREATE TABLE IF NOT EXISTS DetailPaketCloud"
            + "("
            + "Kode varchar(13)  NULL,"
            + "Brg varchar(100)  NULL,"
            + "NoItem int(18)  NULL,"
            + "Jml int(18)  NULL,"
            + "Rasio int(18)  NULL,"
            + "JmlBonus int(18)  NULL,"
            + "RasioBonus int(18)  NULL,"
            + "HrgSatuan Double  NULL,"
            + "Disc Double NULL,"
            + "DiscValuePre Double  NULL,"
            + "Disc1 int(18)  NULL,"
            + "Disc2 int(18)  NULL,"
            + "Disc3 int(18)  NULL,"
            + "Disc4 int(18)  NULL,"
            + "DiscValuePost Double  NULL,"
            + "Keterangan varchar(100) NULL,"
            + "Branch varchar(5)  NULL,"
            + "Point Double  NULL,"
            + "PRIMARY KEY(Kode,Brg,NoItem,Branch)"
            + ");";

    private static final String CREATE_MASTER_PAKET = "CREATE TABLE IF NOT EXISTS MasterPaket"
            + "("
            + "Kode varchar(13)  NULL,"
            + "Keterangan varchar(50)  NULL,"
            + "TglMulai datetime  NULL,"
            + "TglAkhir datetime  NULL,"
            + "TglEntry datetime  NULL,"
            + "Operator varchar(11)  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "Gambar varchar(250) NULL,"
            + "MataUang varchar(5)  NULL,"
            + "TglGambar datetime NULL,"
            + "GroupModifier varchar(250)  NULL,"
            + "Branch varchar(5)  NULL,"
            + "AlsoAsTemplate int(1)  NULL,"
            + "Aktif int(1)  NULL,"
            + "PRIMARY KEY(Kode,Branch)"
            + ");";

    /**
     * The key includes Tgl and Branch, so each date and Branch holds its own price row for a Kode
     * and MataUang.
     */
    private static final String CREATE_JENIS_PEKERJAAN_PRICE = "CREATE TABLE IF NOT EXISTS JenisPekerjaanPrice"
            + "("
            + "Kode varchar(100)  NULL,"
            + "MataUang varchar(5) NULL,"
            + "Tgl datetime NULL,"
            + "HrgJual Doubl  NULL,"
            + "HrgAkhir Double NULL,"
            + "HrgBandrol Double NULL,"
            + "CreateDate datetime NULL,"
            + "CreateBy varchar(11) NULL,"
            + "TglEntry datetime NULL,"
            + "Operator varchar(11) NULL,"
            + "Branch varchar(5) NULL,"
            + "Point Double NULL,"
            + "PRIMARY KEY(Kode, MataUang, Tgl, Branch)"
            + ");";

    private static final String CREATE_AKUN_EDC = "CREATE TABLE IF NOT EXISTS AkunEDC"
            + "("
            + "NoPerkiraan varchar(20)  NULL,"
            + "Cabang varchar(8)  NULL,"
            + "Prioritas int(5)  NULL,"
            + "Surcharge int(18)  NULL,"
            + "SettlementDelay int(5)  NULL,"
            + "Operator varchar(11)  NULL,"
            + "TglEntry datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "PRIMARY KEY(NoPerkiraan,Cabang)"
            + ");";

    private static final String CREATE_MASTER_PRICE_BY_QTY = "CREATE TABLE IF NOT EXISTS MasterPricebyQty"
            + "("
            + "Kode varchar(50) NULL,"
            + "Brg varchar(100) NULL,"
            + "Tgl datetime NULL,"
            + "Segment varchar(6) NULL,"
            + "MataUang varchar(5) NULL,"
            + "Keterangan varchar(50) NULL,"
            + "Branch varchar(5) NULL,"
            + "PRIMARY KEY(Kode,Brg,Tgl,MataUang)"
            + ");";

    /**
     * SQLite accepts up to two numbers after a type name and ignores them, so "int(18, 3)" is
     * plain INTEGER affinity. A Disc3 value of 2.5 stays REAL 2.5, while 3.0 is stored as the
     * integer 3. The key (Kode, Qty) allows one price row per quantity step of a Kode.
     */
    private static final String CREATE_DETAIL_PRICE_BY_QTY = "CREATE TABLE IF NOT EXISTS DetailPricebyQty"
            + "("
            + "Kode varchar(50)  NULL,"
            + "Qty int(18, 0)  NULL,"
            + "HrgSatuan Double  NULL,"
            + "Disc3 int(18, 3)  NULL,"
            + "DiscValuePost Double  NULL,"
            + "Cabang varchar(50)  NULL,"
            + "Point Double  NULL,"
            + "PRIMARY KEY(Kode,Qty)"
            + ");";

    /**
     * The "(18, 4)" after int is ignored, so Rasio has INTEGER affinity and fractional values stay
     * REAL. MataUang and Cabang are not in the key. Two rows for the same Brg, Rasio, Cust and Tgl
     * in different currencies or Cabang values conflict.
     */
    private static final String CREATE_BRGCUST = "CREATE TABLE IF NOT EXISTS BrgCust"
            + "("
            + "Brg varchar(100)  NULL,"
            + "Rasio int(18, 4)  NULL,"
            + "Cust varchar(15)  NULL,"
            + "Tgl datetime  NULL,"
            + "MataUang varchar(5)  NULL,"
            + "HrgSatuan Double  NULL,"
            + "AliasKode varchar(100) NULL,"
            + "CreateDate datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "TglEntry datetime  NULL,"
            + "Operator varchar(11)  NULL,"
            + "Cabang varchar(50)  NULL,"
            + "PRIMARY KEY(Brg, Rasio, Cust, Tgl)"
            + ");";

    private static final String CREATE_MASTER_PERKIRAAN = "CREATE TABLE IF NOT EXISTS MasterPerkiraan"
            + "("
            + "Nomor varchar(20)  NULL,"
            + "Keterangan varchar(255)  NULL,"
            + "IsDetail int(1)  NULL,"
            + "Sifat int(1) NULL,"
            + "CashFlow int(1) NULL,"
            + "Operator varchar(11)  NULL,"
            + "TglEntry datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "Cabang varchar(8) NULL,"
            + "Kelompok varchar(255) NULL,"
            + "AliasNomor varchar(30) NULL,"
            + "PRIMARY KEY(Nomor)"
            + ");";

    /**
     * Kode's declared type is "int(18)", not exactly INTEGER, so PRIMARY KEY(Kode) does not alias
     * the rowid. Kode is never auto-assigned, and it may hold NULL or a non-numeric text. Status
     * is char(1) with TEXT affinity, so longer strings are stored whole.
     */
    private static final String CREATE_MST_PERIODE = "CREATE TABLE IF NOT EXISTS MstPeriode"
            + "("
            + "Kode int(18)  NULL,"
            + "Keterangan varchar(30) NULL,"
            + "TglMulai datetime  NULL,"
            + "TglAkhir datetime NULL,"
            + "Status char(1) NULL,"
            + "Tranfer int(1)  NULL,"
            + "PRIMARY KEY(Kode)"
            + ");";

    /**
     * The key is (Periode, Branch), so each Periode carries a separate Status per Branch. Status
     * is char(1) with TEXT affinity and no length check.
     */
    private static final String CREATE_PERIODE_BRANCH = "CREATE TABLE IF NOT EXISTS PeriodeBranch"
            + "("
            + "Periode int(18)  NULL,"
            + "Branch varchar(5)  NULL,"
            + "Status char(1) NULL,"
            + "PRIMARY KEY(Periode,Branch)"
            + ");";

    private static final String CREATE_BRGKATEGORI = "CREATE TABLE IF NOT EXISTS BrgKategori"
            + "("
            + "Kode varchar(9) NULL,"
            + "Keterangan varchar(100)  NULL,"
            + "Operator varchar(11)  NULL,"
            + "TglEntry datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "SetPrint varchar(50) NULL,"
            + "Aktif int(1) NULL,"
            + "IPPrinter varchar(20) NULL,"
            + "Urutan int NULL,"
            + "GroupKategori varchar(100) NULL,"
            + "AliasKode varchar(30) NULL,"
            + "PRIMARY KEY(Kode)"
            + ");";

    /**
     * Only Kode is the key, so NoRentObject may repeat across rows. Kapasitas is plain int with no
     * range check.
     */
    private static final String CREATE_RENT_OBJECT = "CREATE TABLE IF NOT EXISTS RentObject"
            + "("
            + "Kode varchar(13)  NULL,"
            + "NoRentObject varchar(12) NULL,"
            + "Keterangan varchar(50)  NULL,"
            + "Unik int(1)  NULL,"
            + "Operator varchar(11)  NULL,"
            + "TglEntry datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "grup varchar(50) NULL,"
            + "CostCenter varchar(50) NULL,"
            + "Kapasitas int  NULL,"
            + "KodeAcakSelfOrder varchar(5) NULL,"
            + "BUILDING varchar(3) NULL,"
            + "BALIAS varchar(20) NULL,"
            + "FLOOR varchar(3) NULL,"
            + "ROOM varchar(5) NULL,"
            + "SUBROOM varchar(1) NULL,"
            + "TYPE varchar(1) NULL,"
            + "PRIMARY KEY(Kode)"
            + ");";

    private static final String CREATE_BRGKATEGORICABANG = "CREATE TABLE IF NOT EXISTS BrgKategoriCabang"
            + "("
            + "Kategori varchar(9)  NULL,"
            + "Cabang varchar(8)  NULL,"
            + "Operator varchar(11)  NULL,"
            + "TglEntry datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "PRIMARY KEY(Kategori, Cabang)"
            + ");";

    private static final String CREATE_MATA_UANG = "CREATE TABLE IF NOT EXISTS MataUang"
            + "("
            + "Kode varchar(5)  NULL,"
            + "Keterangan varchar(30) NULL,"
            + "Kurs Double  NULL,"
            + "Operator varchar(11)  NULL,"
            + "TglEntry datetime NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime NULL,"
            + "PRIMARY KEY(Kode)"
            + ");";

    /**
     * Cust is NOT NULL DEFAULT '%'. An insert that omits Cust stores '%', while an insert that
     * passes NULL explicitly fails with a constraint error. Cust is outside the primary key, so
     * two rows that differ only in Cust conflict on Branch, Tgl, MataUang and Cabang.
     */
    private static final String CREATE_NOMINAL_POINT = "CREATE TABLE IF NOT EXISTS NominalPoint"
            + "("
            + "Branch varchar(5)  NULL,"
            + "Tgl datetime  NULL,"
            + "MataUang varchar(5)  NULL,"
            + "Cabang varchar(50)  NULL,"
            + "Nominal Double  NULL,"
            + "Point Double  NULL,"
            + "TglEntry datetime  NULL,"
            + "Operator varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "IsInvoice int(1)  NULL,"
            + "IsPOSRetail int(1)  NULL,"
            + "IsPOSTouchScreen int(1)  NULL,"
            + "Cust Varchar(15) NOT NULL DEFAULT '%',"
            + "PRIMARY KEY(Branch,Tgl,MataUang,Cabang)"
            + ");";

    private static final String CREATE_SEGMENT_CUST = "CREATE TABLE IF NOT EXISTS SegmentCust"
            + "("
            + "Kode varchar(6)  NULL,"
            + "Description varchar(50)  NULL,"
            + "Condition varchar(50) NULL,"
            + "GroupSegment varchar(50) NULL,"
            + "Hint varchar(50) NULL,"
            + "Operator varchar(11)  NULL,"
            + "TglEntry datetime NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime NULL,"
            + "Branch varchar(5)  NULL,"
            + "PRIMARY KEY(Kode,Branch)"
            + ");";

    private static final String CREATE_BRGMEREK = "CREATE TABLE IF NOT EXISTS BrgMerek"
            + "("
            + "Kode varchar(9) NULL,"
            + "Keterangan varchar(100) NULL,"
            + "Operator varchar(11) NULL,"
            + "TglEntry datetime NULL,"
            + "CreateBy varchar(11) NULL,"
            + "CreateDate datetime NULL,"
            + "Aktif int(1) NULL,"
            + "AliasKode varchar(30) NULL,"
            + "PRIMARY KEY(Kode)"
            + ");";

    private static final String CREATE_BRGVARIANT = "CREATE TABLE IF NOT EXISTS BrgVariant"
            + "("
            + "Kode varchar(9) NULL,"
            + "Keterangan varchar(100) NULL,"
            + "Operator varchar(11) NULL,"
            + "TglEntry datetime NULL,"
            + "CreateBy varchar(11) NULL,"
            + "CreateDate datetime NULL,"
            + "Aktif int(1) NULL,"
            + "AliasKode varchar(30) NULL,"
            + "MinimumOrderLA int(1)  NULL,"
            + "KelipatanOrderLA int(1)  NULL,"
            + "PRIMARY KEY(Kode)"
            + ");";

    private static final String CREATE_SATUAN = "CREATE TABLE IF NOT EXISTS Satuan"
            + "("
            + "Brg varchar(100) NULL,"
            + "Rasio int(18) NULL,"
            + "Satuan varchar(20) NULL,"
            + "SatuanAktif int(1) NULL,"
            + "SatuanBeli int(1) NULL,"
            + "SatuanBesarReport int(1) NULL,"
            + "HargaSatuan Double NULL,"
            + "HargaSatuanLama Double NULL,"
            + "Operator varchar(11) NULL,"
            + "TglEntry datetime  ULL,"
            + "CreateBy varchar(11) NULL,"
            + "CreateDate datetime NULL,"
            + "Prioritas int(5) NULL,"
            + "PrioritasJual int(5) NULL,"
            + "PrioritasBeli int(5) NULL,"
            + "PRIMARY KEY(Brg,Rasio)"
            + ");";

    /**
     * This column list and key are identical to SeasonDiscJasa2. A change to one string does not
     * carry over to the other.
     */
    private static final String CREATE_SEASON_DISC_JASA_3 = "CREATE TABLE IF NOT EXISTS SeasonDiscJasa3"
            + "("
            + "JenisPekerjaan varchar(100)  NULL,"
            + "Branch varchar(5)  NULL,"
            + "Cust varchar(15)  NULL,"
            + "TglMulai datetime  NULL,"
            + "TglAkhir datetime  NULL,"
            + "Prioritas int(18)  NULL,"
            + "Cabang varchar(50)  NULL,"
            + "Disc int(19)  NULL,"
            + "DiscNominal int(19)  NULL,"
            + "Operator varchar(11)  NULL,"
            + "TglEntry datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "Keterangan varchar(50)  NULL,"
            + "AutoCalculate int(1)  NULL,"
            + "PRIMARY KEY(JenisPekerjaan ,Branch,Cust,TglMulai,Prioritas,Cabang)"
            + ");";

    private static final String CREATE_SEASON_DISC_JASA_2 = "CREATE TABLE IF NOT EXISTS SeasonDiscJasa2"
            + "("
            + "JenisPekerjaan varchar(100)  NULL,"
            + "Branch varchar(5)  NULL,"
            + "Cust varchar(15)  NULL,"
            + "TglMulai datetime  NULL,"
            + "TglAkhir datetime  NULL,"
            + "Prioritas int(18)  NULL,"
            + "Cabang varchar(50)  NULL,"
            + "Disc int(19)  NULL,"
            + "DiscNominal int(19)  NULL,"
            + "Operator varchar(11)  NULL,"
            + "TglEntry datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "Keterangan varchar(50)  NULL,"
            + "AutoCalculate int(1)  NULL,"
            + "PRIMARY KEY(JenisPekerjaan ,Branch,Cust,TglMulai,Prioritas,Cabang)"
            + ");";

    private static final String CREATE_SALES_PERSON = "CREATE TABLE IF NOT EXISTS SalesPerson"
            + "("
            + "Kode varchar(13)  NULL,"
            + "Nama varchar(40)  NULL,"
            + "Alamat varchar(75) NULL,"
            + "Kota varchar(20)  NULL,"
            + "Telp varchar(50) NULL,"
            + "Supervisor varchar(13)  NULL,"
            + "Operator varchar(11)  NULL,"
            + "TglEntry datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "AliasKode varchar(30) NULL,"
            + "PRIMARY KEY(Kode)"
            + ");";

    private static final String CREATE_JENIS_PEKERJAAN_CABANG = "CREATE TABLE IF NOT EXISTS JenisPekerjaanCabang"
            + "("
            + "JenisPekerjaan varchar(100)  NULL,"
            + "Cabang varchar(8)  NULL,"
            + "Operator varchar(11)  NULL,"
            + "TglEntry datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "Branch varchar(5)  NULL,"
            + "PRIMARY KEY(JenisPekerjaan, Cabang, Branch)"
            + ");";

    private static final String CREATE_RENT_OBJECT_JENIS_PEKERJAAN = "CREATE TABLE IF NOT EXISTS RentObjectJenisPekerjaan"
            + "("
            + "NoRentObject varchar(13)  NULL,"
            + "JenisPekerjaan varchar(100)  NULL,"
            + "Operator varchar(11)  NULL,"
            + "TglEntry datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "Branch varchar(5)  NULL,"
            + "PRIMARY KEY(NoRentObject,JenisPekerjaan,Branch)"
            + ");";

    /**
     * The key is (ObjectName, Jabatan), not Kode. The same Kode may appear on several rows, and a
     * second row with an existing ObjectName and Jabatan conflicts even when its Kode differs.
     */
    private static final String CREATE_MENU_GRUP = "CREATE TABLE IF NOT EXISTS MenuGrup"
            + "("
            + "Kode int  NULL,"
            + "Parent int  NULL,"
            + "Name varchar(100)  NULL,"
            + "ObjectName varchar(100)  NULL,"
            + "Jabatan varchar(20)  NULL,"
            + "Urutan int  NULL,"
            + "PRIMARY KEY(ObjectName, Jabatan)"
            + ");";

    /**
     * Nilai is a REAL inside the primary key, and keys compare by exact value. A computed
     * 0.30000000000000004 and a literal 0.3 are therefore two separate rows, and a lookup by one
     * misses the other.
     */
    private static final String CREATE_PECAHAN_UANG = "CREATE TABLE IF NOT EXISTS PecahanUang"
            + "("
            + "MataUang varchar(5)  NULL,"
            + "Nilai Double  NULL,"
            + "CreateDate datetime  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "TglEntry datetime  NULL,"
            + "Operator varchar(11)  NULL,"
            + "Branch varchar(5)  NULL,"
            + "PRIMARY KEY(MataUang, Nilai, Branch)"
            + ");";

    private static final String CREATE_SEASON_DISC_3 = "CREATE TABLE IF NOT EXISTS SeasonDisc3"
            + "("
            + "Brg varchar(100)  NULL,"
            + "Cust varchar(15)  NULL,"
            + "TglMulai datetime  NULL,"
            + "TglAkhir datetime  NULL,"
            + "Disc int(19)  NULL,"
            + "TglEntry datetime  NULL,"
            + "Operator varchar(11)  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "Prioritas int(18)  NULL,"
            + "DiscNominal int(19)  NULL,"
            + "Cabang varchar(50)  NULL,"
            + "Keterangan varchar(50)  NULL,"
            + "AutoCalculate int(1)  NULL,"
            + "PRIMARY KEY(Brg,Cust,TglMulai,Prioritas,Cabang)"
            + ");";

    /**
     * AutoCalculate is declared "bit", which gives NUMERIC affinity rather than INTEGER. Like the
     * int(19, 4) columns, it accepts any value and enforces no 0/1 range.
     */
    private static final String CREATE_SEASON_DISC_2 = "CREATE TABLE IF NOT EXISTS SeasonDisc2"
            + "("
            + "Brg varchar(100)  NULL,"
            + "Cust varchar(15)  NULL,"
            + "TglMulai datetime  NULL,"
            + "TglAkhir datetime  NULL,"
            + "Disc int(19, 4)  NULL,"
            + "TglEntry datetime  NULL,"
            + "Operator varchar(11)  NULL,"
            + "CreateBy varchar(11)  NULL,"
            + "CreateDate datetime  NULL,"
            + "Prioritas int(18, 0)  NULL,"
            + "DiscNominal int(19, 4)  NULL,"
            + "Cabang varchar(50)  NULL,"
            + "Keterangan varchar(50)  NULL,"
            + "AutoCalculate bit  NULL,"
            + "PRIMARY KEY(Brg,Cust,TglMulai,Prioritas,Cabang)"
            + ");";

    /**
     * The free-text Keterangan is part of the key. Rows whose text differs only by case or
     * trailing spaces count as distinct.
     */
    private static final String CREATE_MODIFIER = "CREATE TABLE IF NOT EXISTS ModifierCloud"
            + "("
            + "Keterangan varchar(250)  NULL,"
            + "Gambar varchar(250) NULL,"
            + "GroupModifier varchar(250)  NULL,"
            + "Branch varchar(5)  NULL,"
            + "PRIMARY KEY(Keterangan,GroupModifier,Branch)"
            + ");";

    /**
     * The key is (Kode, NoItem, Branch), so a line number can repeat under the same Kode in
     * different Branch values.
     */
    private static final String CREATE_DETAIL_PAKET_NON_STOK = "CREATE TABLE IF NOT EXISTS DetailPaketNonStok"
            + "("
            + "Kode varchar(13)  NULL,"
            + "NoItem int(18)  NULL,"
            + "NoPerkiraan varchar(20)  NULL,"
            + "Keterangan varchar(30) NULL,"
            + "Jml int(19)  NULL,"
            + "Satuan varchar(10) NULL,"
            + "HrgSatuan Double  NULL,"
            + "Disc1 int(18)  NULL,"
            + "Invoice varchar(30) NULL,"
            + "NoCostCenter varchar(12)  NULL,"
            + "JenisPekerjaan varchar(100) NULL,"
            + "Branch varchar(5)  NULL,"
            + "Point Doubl NULL,"
            + "DiscValuePre Double  NULL,"
            + "Disc2 int(18)  NULL,"
            + "Disc3 int(18)  NULL,"
            + "Disc4 int(18)  NULL,"
            + "DiscValuePost Double  NULL,"
            + "Disc Double NULL,"
            + "PRIMARY KEY(Kode,NoItem,Branch)"
            + ");";

    /**
     * These column names must match the table that stores them. Renaming one here alone breaks
     * every query built from it.
     */
    public static final String COL_LIST_IPKITCHEN_kodeKategori = "KodeKat";
    public static final String COL_LIST_IPKITCHEN_ip = "ip";

    public static final String COL_ACP_KEY_TIPE = "tipe";
    public static final String COL_ACP_KEY_STATUS = "status";
    public static final String COL_ACP_KEY_SOURCE_ID = "source_id";
    public static final String COL_ACP_KEY_DESTINATION_ID = "destination_id";
    /**
     * Android's CursorAdapter classes require a column named "_id" in the cursor. Renaming this
     * value breaks any adapter bound to that table.
     */
    public static final String COL_ACP_KEY_ROWID = "_id";
    public static final String COL_ACP_KEY_PAKET = "paket";
    public static final String COL_ACP_KEY_KODE_ACP = "kode_acp";
    public static final String COL_ACP_KEY_CREATE_DATE = "create_date";
    public static final String COL_ACP_KEY_DESKRIPSI = "deskripsi";

    public static final String COL_LIST_EMAILPOS_emailpos = "emailpos";
    /**
     * This holds the same string as COL_LIST_EMAILCUSTVIEW_cek. Changing one constant does not
     * change the other.
     */
    public static final String COL_LIST_EMAILPOS_cek = "cek";

    public static final String COL_LIST_EMAILCUSTVIEW_emailcustview = "emailcustview";
    public static final String COL_LIST_EMAILCUSTVIEW_cek = "cek";

    /**
     * The 2 and 3 suffixes form parallel sets of percent, nominal, start and end columns. Each set
     * is read and written by its own name.
     */
    public static final String COL_LIST_DISKON_KodeMenu = "KodeMenu";
    public static final String COL_LIST_DISKON_Jenis = "Jenis";
    public static final String COL_LIST_DISKON_discp2 = "discp2";
    public static final String COL_LIST_DISKON_discp3 = "discp3";
    public static final String COL_LIST_DISKON_discn2 = "discn2";
    public static final String COL_LIST_DISKON_discn3 = "discn3";
    public static final String COL_LIST_DISKON_tglawal2 = "tglawal2";
    public static final String COL_LIST_DISKON_tglawal3 = "tglawal3";
    public static final String COL_LIST_DISKON_tglakhir2 = "tglakhir2";
    public static final String COL_LIST_DISKON_tglakhir3 = "tglakhir3";

}
