package gbs.rizki.menuresto;

import android.database.sqlite.SQLiteOpenHelper;
import gbs.rizki.elsa.Login_Activity;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import gbs.rizki.elsa.Setting_variabel_OC;
import java.sql.Connection;
import android.database.DatabaseUtils;
import android.database.SQLException;
import java.util.ArrayList;
import java.util.List;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenuDiskon;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;
import android.widget.ImageView;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.master.PreEntryIPPrinterItem;
import java.sql.ResultSet;
import java.util.regex.Pattern;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemBarang;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemBarangJasa;
import gbs.rizki.menuresto.ItemsAndAdapter.ListKategoriItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;
import android.os.StrictMode;
import gbs.rizki.report.model.Cell;
import java.util.Arrays;
import gbs.rizki.menuresto.ItemsAndAdapter.VideoImagePromoItems;
import java.io.File;
import gbs.rizki.menuresto.pos.ActivityPOS;
import gbs.rizki.master.PreEntryStaffItem;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemList_PriceByQty;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsStatusOrder;
import gbs.rizki.model.KategoriSetting;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import gbs.rizki.fungsi.FungsiExportDatabaseSqlite;
import gbs.rizki.menuresto.pos.PilihMejaItems;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import gbs.rizki.fungsi.FungsiSetSharedPreferencesSettingVariabel;
import gbs.rizki.model.ItemMessageFirebase;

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

    // SQL statements that create the local database tables.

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

    /**
     * Every statement uses IF NOT EXISTS, so it can run on every start without error. An existing
     * table never gains a column added to these strings later. Sizes such as varchar(50) or int(18)
     * are not enforced by SQLite; they only set type affinity.
     */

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

    // SQL text for two triggers that run after rows are deleted from the sales detail tables.
    private static final String CREATE_TRIGGER_TriggerDeleteDetailJual = "CREATE TRIGGER IF NOT EXISTS TriggerDeleteDetailJual\n" + "AFTER DELETE ON DetailJual\n" + "BEGIN\n"
            + "INSERT INTO DetailJualTempTrigger SELECT \n"
            + "old.KodeNota,\n"
            + "old.Brg,\n"
            + "old.Gudang,\n"
            + "old.Jml,\n"
            + "old.Rasio,\n"
            + "old.JmlBonus,\n"
            + "old.RasioBonus,\n"
            + "old.HrgSatuan,\n"
            + "old.Disc,\n"
            + "old.DiscValuePre,\n"
            + "old.Disc1,\n"
            + "old.Disc2,\n"
            + "old.Disc3,\n"
            + "old.Disc4,\n"
            + "old.DiscValuePost,\n"
            + "old.Invoice,\n"
            + "old.StokFisik,\n"
            + "old.AliasKode2,\n"
            + "old.Keterangan,\n"
            + "old.NoDO,\n"
            + "old.NoItem,\n"
            + "old.Paket,\n"
            + "old.JmlPaket,\n"
            + "old.NamaBrg,\n"
            + "old.SatuanCustom,\n"
            + "old.NoPrePos,\n"
            + "old.ServiceChargeNol,\n"
            + "old.PPNNol,\n"
            + "old.Point,\n"
            + "old.ParentStok,\n"
            + "old.ParentNoItem,\n"
            + "old.HrgSatuanPPN,\n"
            + "old.DiscPPN,\n"
            + "old.LastJml,\n"
            + "old.LastJmlBonus,\n"
            + "old.KetDisc2,\n"
            + "old.KetDisc3,\n"
            + "old.KodeTukar;\n\n"
            + "/*\nINSERT INTO DetailJualEditedTemp SELECT x.kodenota, x.Gudang, x.Brg, x.Jual, x.Retur\n"
            + "FROM (\n" +
            "\tselect i.KodeNota, i.Gudang, i.Brg, (-1)*SUM((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)) as Jual, cast(0 as money) as Retur\n" +
            "\tfrom DetailJualTempTrigger i\n" +
            "\twhere ((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)>0)\n" +
            "\tgroup by i.KodeNota, i.Gudang, i.Brg\n" +
            "\tunion all\n" +
            "\tselect i.KodeNota, i.Gudang, i.Brg, cast(0 as money) as Jual, SUM((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)) as Retur\n" +
            "\tfrom DetailJualTempTrigger i\n" +
            "\twhere ((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)<0) \n" +
            "\tgroup by i.KodeNota, i.Gudang, i.Brg\n" +
            ") x;\n" +
            "INSERT INTO DetailJualResultTemp SELECT p.Kode as Periode, i.Gudang, i.Brg, SUM(CAST(i.Jual as Numeric(18,4))) as Jual, SUM(CAST(i.Retur as Numeric(18,4))) as Retur \n" +
            "FROM DetailJualResultTemp i, MasterJual m, MstPeriode p \n" +
            "WHERE (i.kodenota=m.kodenota) and (m.Tgl between p.TglMulai and p.TglAkhir)\n" +
            "GROUP BY p.Kode, i.Gudang, i.Brg;*/\n\n" +

            "INSERT Into DetailJualVar SELECT y.JasaPelayanan, y.TakeAwayTanpaSC, y.ServiceChargePPn, y.Cabang\n" +
            "From (SELECT JasaPelayanan, TakeAwayTanpaSC, ServiceChargePPn, Cabang\n"
            + "FROM KategoriSetting\n"
            + "WHERE CABANG = \n" + " (SELECT x.KODE \n" +
            "\t   FROM (SELECT substr(KodeNota,1,8) AS KODE\n" +
            "\t\t\t FROM DetailJualTempTrigger\n" +
            "\t\t\t GROUP BY substr(KodeNota,1,8)) X LIMIT 1)) y;\n\n" +
            "INSERT INTO DetailSOTemp1 SELECT x.Kodenota, SUM(x.Total), SUM(x.Disc), SUM(x.JasaPelayanan) \n" +
            "FROM (\n" +
            "--selain take away\n" +
            "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*\n" +
            "((SELECT DetailJualVar.JasaPelayanan FROM DetailJualVar LIMIT 1)/100.0)) JasaPelayanan \n" +
            "FROM DetailJualTempTrigger i, MasterJual m, Barang b\n" +
            "WHERE (i.kodenota=m.kodenota) \n" +
            "AND (substr(m.Kodenota,1,8)=\n" +
            "\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1))\n" +
            "AND (i.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (SUBSTR(m.Kodenota,10,1)='V')\n" +
            "AND (i.ServiceChargeNol = 0)\n" +
            "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (SUBSTR(IFNULL(m.NoRentObject,''),6,1)='/') )\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "--untuk take away\n" +
            "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc\n" +
            ", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*\n" +
            "((case \n" +
            "(SELECT DetailJualVar.TakeAwayTanpaSC from DetailJualVar LIMIT 1)\n" +
            "when 0 then \n" +
            "(SELECT DetailJualVar.JasaPelayanan FROM DetailJualVar LIMIT 1)\n" +
            "else 0 end)/100.0)) JasaPelayanan \n" +
            "FROM DetailJualTempTrigger i, MasterJual m, Barang b\n" +
            "WHERE (i.kodenota=m.kodenota) \n" +
            "AND \n" +
            "(substr(m.Kodenota,1,8)=\n" +
            "(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) \n" +
            "AND (i.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (SUBSTR(m.Kodenota,10,1)='V')\n" +
            "AND (i.ServiceChargeNol = 0)\n" +
            "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan \n" +
            "FROM DetailJualTempTrigger i, MasterJual m, Barang b\n" +
            "WHERE (i.kodenota=m.kodenota) \n" +
            "AND \n" +
            "(substr(m.Kodenota,1,8)=\n" +
            "(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1))\n" +
            "AND (i.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (SUBSTR(m.Kodenota,10,1)<>'V'))\n" +
            "AND (i.ServiceChargeNol = 0)\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan \n" +
            "FROM DetailJualTempTrigger i, MasterJual m, Barang b\n" +
            "WHERE (i.kodenota=m.kodenota) AND \n" +
            "(substr(m.Kodenota,1,8)=\n" +
            "(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) \n" +
            "AND (i.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 1)\n" +
            "GROUP BY m.KodeNota\n" +
            ") x\n" +
            "GROUP BY x.Kodenota;\n\n" +

            "UPDATE MasterJual\n" +
            "SET Total = ifnull(Total,0) - ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) - ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) - ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0)\n" +
            "WHERE kodenota=old.kodenota;\n\n" +

            "UPDATE MasterJual\n" +
            "SET PPN = \n" +
            "CASE\n" +
            "\tWHEN \n" +
            "\t((SELECT DetailJualVar.ServiceChargePPN FROM DetailJualVar LIMIT 1) =0)\n" +
            "\tAND \n" +
            "\t((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =\n" +
            "\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)LIMIT 1)=0)\n" +
            "\tTHEN ifnull((Total - Disc)*(PPNPersenManual/100.0),0)\n" +
            "\tWHEN \n" +
            "\t((SELECT DetailJualVar.ServiceChargePPN FROM DetailJualVar LIMIT 1) =1)\n" +
            "\tAND \n" +
            "\t((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =\n" +
            "\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1) LIMIT 1)=0)\n" +
            "\tTHEN ifnull(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100.0),0)\n" +
            "\tWHEN ((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =\n" +
            "\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1) LIMIT 1)=1)\n" +
            "\tTHEN 0\n" +
            "END\n" +
            "WHERE KodeNota = old.KodeNota;\n\n" +

            "INSERT INTO DetailJualTemp1 SELECT MasterJual.refno, i.Gudang, i.Brg, SUM(i.Jml*i.Rasio), SUM(i.JmlBonus*i.RasioBonus)\n" +
            "FROM DetailJualTempTrigger i, MasterJual\n" +
            "WHERE(i.kodenota=MasterJual.kodenota) \n" +
            "GROUP BY MasterJual.refno, i.Gudang, i.Brg;\n\n" +

            "UPDATE DetailSO\n" +
            "SET Terpenuhi= ifnull(Terpenuhi,0)-(SELECT SUM(DetailJualTemp1.Total) FROM DetailJualTemp1), TerpenuhiBonus=ifnull(TerpenuhiBonus,0)-(SELECT SUM(DetailJualTemp1.Bonus) FROM DetailJualTemp1)\n" +
            "WHERE kodenota=(SELECT kodenota FROM DetailJualTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualTemp1 LIMIT 1);\n\n" +

            "DELETE FROM DetailJualTemp1;\n\n" +

            "INSERT INTO DetailJualTemp1\n" +
            "SELECT d.NoDO, i.Gudang, i.Brg, SUM(i.Jml*i.Rasio), SUM(i.JmlBonus*i.RasioBonus)\n" +
            "FROM DetailJualTempTrigger i, MasterJual m, DetailSO d\n" +
            "WHERE(i.kodenota=m.kodenota) and m.RefNo = d.kodenota \n" +
            "and ifnull(d.NoDO,'') <> '' and i.brg = d.brg and i.paket = d.paket\n" +
            "and ifnull(i.NoDO,'') <> '' and ifnull(i.NoDO,'') = ifnull(d.NoDO,'')\n" +
            "GROUP BY m.refno, i.Gudang, i.Brg, i.NoDO, d.Paket, d.NoDO;\n\n" +

            "UPDATE DetailSO\n" +
            "SET Terpenuhi= ifnull(Terpenuhi,0)- ifnull((SELECT SUM(DetailJualTemp1.Total) FROM DetailJualTemp1),0), TerpenuhiBonus=ifnull(TerpenuhiBonus,0)-ifnull((SELECT SUM(DetailJualTemp1.Bonus) FROM DetailJualTemp1),0)\n" +
            "WHERE kodenota=(SELECT kodenota FROM DetailJualTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualTemp1 LIMIT 1);\n" +

            "DELETE From DetailSOTemp1;\n" +
            "DELETE From DetailJualVar;\n" +
            "DELETE From DetailJualTemp1;\n" +
            "DELETE From DetailJualTempTrigger;\n" +
            "END";


    private static final String CREATE_TRIGGER_TriggerDeleteDetailJualNonStok = "CREATE TRIGGER IF NOT EXISTS TriggerDeleteDetailJualNonStok\n" + "AFTER DELETE ON DetailJualNonStok\n" + "BEGIN\n"
            + "INSERT INTO DetailJualNonStokTempTrigger SELECT\n" +
            "old.KodeNota,\n" +
            "old.NoItem,\n" +
            "old.NoPerkiraan,\n" +
            "old.Keterangan,\n" +
            "old.Jml,\n" +
            "old.Satuan,\n" +
            "old.HrgSatuan,\n" +
            "old.Disc1,\n" +
            "old.Invoice,\n" +
            "old.NoCostCenter,\n" +
            "old.NoDO,\n" +
            "old.Paket,\n" +
            "old.JmlPaket,\n" +
            "old.JenisPekerjaan,\n" +
            "old.NoPrePos,\n" +
            "old.ServiceChargeNol,\n" +
            "old.PPNNol,\n" +
            "old.Point,\n" +
            "old.ParentStok,\n" +
            "old.ParentNoItem,\n" +
            "old.HrgSatuanPPN,\n" +
            "old.DiscValuePre,\n" +
            "old.Disc2,\n" +
            "old.Disc3,\n" +
            "old.Disc4,\n" +
            "old.DiscValuePost,\n" +
            "old.LastJml,\n" +
            "old.Disc,\n" +
            "old.DiscPPN,\n" +
            "old.KetDisc2,\n" +
            "old.KetDisc3,\n" +
            "old.KodeTukar;\n\n" +

            "INSERT INTO DetailSOTemp1 SELECT x.Kodenota, SUM(x.Total), SUM(x.Disc), SUM(x.JasaPelayanan)\n" +
            "FROM (\n" +
            "--selain take away\n" +
            "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan\n" +
            "FROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k\n" +
            "WHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 0)\n" +
            "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "--untuk take away\n" +
            "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc\n" +
            ", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan\n" +
            "FROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k\n" +
            "WHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 0)\n" +
            "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n" +
            "FROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k\n" +
            "WHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)<>'V') AND (i.ServiceChargeNol = 0)\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n" +
            "FROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k\n" +
            "WHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 1)\n" +
            "GROUP BY m.KodeNota\n" +
            ") x\n" +
            "GROUP BY x.Kodenota;\n\n" +


            "UPDATE MasterJual\n" +
            "SET Total = ifnull(Total,0) - IFNULL((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) - IFNULL((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = IFNULL(JasaPelayanan,0) - IFNULL((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0)\n" +
            "WHERE kodenota=old.kodenota;\n" +

            "\n" +

            "UPDATE MasterJual\n" +
            "SET PPN = \n" +
            "CASE\n" +
            "\tWHEN \n" +
            "\t((SELECT k.ServiceChargePPN FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1) =0)\n" +
            "\tAND \n" +
            "\t((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=0)\n" +
            "\tTHEN IFNULL((Total - Disc)*(PPNPersenManual/100.0),0)\n" +
            "\tWHEN \n" +
            "\t((SELECT k.ServiceChargePPN FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1) =1)\n" +
            "\tAND \n" +
            "\t((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=0)\n" +
            "\tTHEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100.0),0)\n" +
            "\tWHEN ((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=1)\n" +
            "\tTHEN 0\n" +
            "END\n" +
            "WHERE KodeNota = old.KodeNota;\n\n" +

            "INSERT INTO DetailJualNonStokTemp1 SELECT \n" +
            "m.refno, i.NoPerkiraan, i.Keterangan, SUM(i.Jml), i.JenisPekerjaan\n" +
            "FROM DetailJualNonStokTempTrigger i, MasterJual m \n" +
            "WHERE(i.kodenota=m.kodenota) \n" +
            "GROUP BY m.refno, i.NoPerkiraan, i.Keterangan, i.JenisPekerjaan;\n\n" +

            "UPDATE DetailSONonStok\n" +
            "SET Terpenuhi=IFNULL(Terpenuhi,0)-IFNULL((SELECT SUM(Total) FROM DetailJualNonStokTemp1),0)\n" +
            "WHERE kodenota=(SELECT kodenota FROM DetailJualNonStokTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualNonStokTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualNonStokTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualNonStokTemp1 LIMIT 1);\n\n" +

            "DELETE FROM DetailJualNonStokTemp1;\n" +
            "\n" +
            "INSERT INTO DetailJualNonStokTemp1\n" +
            "SELECT d.NoDO, i.NoPerkiraan, i.Keterangan, SUM(i.Jml), i.JenisPekerjaan\n" +
            "FROM DetailJualNonStokTempTrigger i, MasterJual m , DetailSONonStok d\n" +
            "WHERE(i.kodenota=m.kodenota)  and m.RefNo = d.kodenota \n" +
            "and ifnull(d.NoDO,'') <> '' and i.JenisPekerjaan = d.JenisPekerjaan and i.paket = d.paket\n" +
            "and ifnull(i.NoDO,'') <> '' and ifnull(i.NoDO,'') = ifnull(d.NoDO,'')\n" +
            "GROUP BY m.refno, i.NoPerkiraan, i.Keterangan, i.JenisPekerjaan, i.NoDO, d.Paket, d.NoDO;\n\n" +

            "UPDATE DetailSONonStok\n" +
            "SET Terpenuhi=IFNULL(Terpenuhi,0)-IFNULL((SELECT SUM(Total) FROM DetailJualNonStokTemp1),0)\n" +
            "WHERE kodenota=(SELECT kodenota FROM DetailJualNonStokTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualNonStokTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualNonStokTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualNonStokTemp1 LIMIT 1);\n\n" +

            "DELETE FROM DetailJualNonStokTemp1;\n" +
            "DELETE FROM DetailSOTemp1;\n" +
            "DELETE FROM DetailJualNonStokTempTrigger;\n" +
            "\n" +
            "END";

    /**
     * Every deleted DetailSO row copies itself into DetailSOTempTrigger, its sums are staged in
     * DetailSOTemp1, the MasterSO header is adjusted, and both staging tables are emptied at the end.
     * SQLite triggers fire once per row, so each run starts with empty staging tables.
     */

    /**
     * SQL for a trigger that runs after rows are deleted from the sales order detail table
     * (DetailSO). It takes the deleted rows' totals, discounts and service charge off the
     * MasterSO header and recomputes its PPN.
     */
    private static final String CREATE_TRIGGER_TriggerDeleteDetailSO = "CREATE TRIGGER IF NOT EXISTS TriggerDeleteDetailSO \n" +
            "AFTER delete ON DetailSO\n" +
            "BEGIN\n" +
            "insert into DetailSOTempTrigger  \n" +
            "select old.KodeNota,\n" +
            "old.Brg,\n" +
            "old.Gudang,\n" +
            "old.Keterangan,\n" +
            "old.Jml,\n" +
            "old.Rasio,\n" +
            "old.JmlBonus,\n" +
            "old.RasioBonus,\n" +
            "old.HrgSatuan,\n" +
            "old.Disc,\n" +
            "old.DiscValuePre,\n" +
            "old.Disc1,\n" +
            "old.Disc2,\n" +
            "old.Disc3,\n" +
            "old.Disc4,\n" +
            "old.DiscValuePost,\n" +
            "old.JmlServed,\n" +
            "old.RasioServed,\n" +
            "old.JmlBonusServed,\n" +
            "old.RasioBonusServed,\n" +
            "old.NoDO,\n" +
            "old.Terpenuhi,\n" +
            "old.NoItem,\n" +
            "old.Paket,\n" +
            "old.JmlPaket,\n" +
            "old.NamaBrg,\n" +
            "old.TerpenuhiBonus,\n" +
            "old.SatuanCustom,\n" +
            "old.Status,\n" +
            "old.Notifications,\n" +
            "old.ServiceChargeNol,\n" +
            "old.PPNNol,\n" +
            "old.WaktuPesan,\n" +
            "old.StatusCetak,\n" +
            "old.Point,\n" +
            "old.ParentStok,\n" +
            "old.ParentNoItem,\n" +
            "old.OperatorPesan,\n" +
            "old.LastJml,\n" +
            "old.LastJmlBonus,\n" +
            "old.KetDisc2,\n" +
            "old.KetDisc3,\n" +
            "old.KodeTukar;\n" +
            "\n" +
            "INSERT INTO DetailSOTemp1 (KodeNota, Total, Disc, JasaPelayanan) \n" +
            "VALUES \n" +
            "(old.KodeNota, \n" +
            "\n" +
            "(SELECT SUM(X.Total)\n" +
            "FROM (\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan\n" +
            "FROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')\n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IfNULL(m.NoRentObject,''),6,1)='/') )\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "--untuk take away \n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc\n" +
            ", SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan\n" +
            "FROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')\n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan\n" +
            "FROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) \n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan\n" +
            "FROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (substr(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)\n" +
            "GROUP BY m.KodeNota\n" +
            ") x\n" +
            "GROUP BY x.Kodenota),\n" +
            "\n" +
            "(SELECT SUM(x.Disc)\n" +
            "FROM (\n" +
            "--selain take away\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100)) JasaPelayanan\n" +
            "FROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')\n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "--untuk take away\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc\n" +
            ", SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan\n" +
            "FROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')\n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan\n" +
            "FROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) \n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan\n" +
            "FROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)\n" +
            "GROUP BY m.KodeNota\n" +
            ") x\n" +
            "GROUP BY x.Kodenota),\n" +
            "\n" +
            "(SELECT SUM(x.JasaPelayanan) \n" +
            "FROM (\n" +
            "--selain take away\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100)) JasaPelayanan\n" +
            "FROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')\n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "--untuk take away\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc\n" +
            ", SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan\n" +
            "FROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')\n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan\n" +
            "FROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) \n" +
            "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" +
            "GROUP BY m.KodeNota\n" +
            "UNION ALL\n" +
            "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan\n" +
            "FROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b\n" +
            "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)\n" +
            "GROUP BY m.KodeNota\n" +
            ") x\n" +
            "GROUP BY x.Kodenota));\n" +
            "\n" +
            "UPDATE MasterSO\n" +
            "SET Total = ifnull(Total,0) - ifnull((SELECT SUM(DetailSOTemp1.Total)  From DetailSOTemp1),0), \n" +
            "xDisc = ifnull(xDisc,0) - ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), \n" +
            "JasaPelayanan = ifnull(JasaPelayanan,0) - ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0) \n" +
            "WHERE MasterSO.kodenota=old.kodenota;\n" +
            "\n" +
            "UPDATE MasterSO \n" +
            "SET PPN = \n" +
            "CASE\n" +
            "\tWHEN \n" +
            "\tIFNULL((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 0 \n" +
            "\tAND \n" +
            "\tifnull((SELECT d.PPNNol FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 0\n" +
            "\tTHEN ifnull((Total - Disc)*(PPNPersenManual/100),0) \n" +
            "\tWHEN \n" +
            "\tifnull((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 1\n" +
            "\tand \n" +
            "\tifnull((SELECT d.PPNNol FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 0\n" +
            "\tTHEN ifnull(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100),0)\n" +
            "\tWHEN ifnull((SELECT d.PPNNol FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 1 \n" +
            "\tTHEN 0\n" +
            "END\n" +
            "WHERE kodenota=old.kodenota;\n" +
            "\n" +
            "DELETE FROM DetailSOTempTrigger;\n" +
            "DELETE FROM DetailSOTemp1;\n" +
            "END";

    /**
     * Holds the SQL for the trigger that keeps MasterSO header totals in step when detail lines are
     * deleted.
     */
    /**
     * Fires once per row deleted from DetailSONonStokTempTrigger's source table DetailSONonStok.
     * It copies the deleted row into DetailSONonStokTempTrigger, takes that row's totals back out
     * of its MasterSO header, then recomputes PPN. The steps run in this order so that PPN is
     * computed from the already reduced Total, Disc and JasaPelayanan.
     */
    private static final String CREATE_TRIGGER_TriggerDeleteDetailSONonStok =
            "CREATE TRIGGER IF NOT EXISTS TriggerDeleteDetailSONonStok \n" +
                    "AFTER DELETE ON DetailSONonStok\n" +
                    "BEGIN\n" +
                    "INSERT INTO DetailSONonStokTempTrigger SELECT\n" +
                    "old.KodeNota,\n" +
                    "old.NoItem,\n" +
                    "old.NoPerkiraan,\n" +
                    "old.Keterangan,\n" +
                    "old.Jml,\n" +
                    "old.Satuan,\n" +
                    "old.HrgSatuan,\n" +
                    "old.Disc1,\n" +
                    "old.NoCostCenter,\n" +
                    "old.NoDO,\n" +
                    "old.Terpenuhi,\n" +
                    "old.Paket,\n" +
                    "old.JmlPaket,\n" +
                    "old.JenisPekerjaan,\n" +
                    "old.Status,\n" +
                    "old.ServiceChargeNol,\n" +
                    "old.PPNNol,\n" +
                    "old.WaktuPesan,\n" +
                    "old.StatusCetak,\n" +
                    "old.Point,\n" +
                    "old.ParentStok,\n" +
                    "old.ParentNoItem,\n" +
                    "old.OperatorPesan,\n" +
                    "old.DiscValuePre,\n" +
                    "old.Disc2,\n" +
                    "old.Disc3,\n" +
                    "old.Disc4,\n" +
                    "old.DiscValuePost,\n" +
                    "old.LastJml,\n" +
                    "old.Disc,\n" +
                    "old.KetDisc2,\n" +
                    "old.KetDisc3;\n\n" +
                    "Insert into DetailSOTemp1 (KodeNota, Total, Disc, JasaPelayanan) \n" +
                    "VALUES \n" +
                    "(old.KodeNota, (SELECT SUM(x.Total) FROM (\n" +
                    "--selain take away\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n" +
                    "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (SUBSTR(IFNULL(m.NoRentObject,''),6,1)='/') )\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "--untuk take away\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc\n" +
                    ", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n" +
                    "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)\n" +
                    "GROUP BY m.KodeNota\n" +
                    ") x\n" +
                    "GROUP BY x.Kodenota), \n" +
                    "(SELECT SUM(x.Disc) FROM (\n" +
                    "--selain take away\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n" +
                    "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (SUBSTR(IFNULL(m.NoRentObject,''),6,1)='/') )\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "--untuk take away\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc\n" +
                    ", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n" +
                    "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)\n" +
                    "GROUP BY m.KodeNota\n" +
                    ") x\n" +
                    "GROUP BY x.Kodenota), \n" +
                    "(SELECT SUM(x.JasaPelayanan) FROM (\n" +
                    "--selain take away\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n" +
                    "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (SUBSTR(IFNULL(m.NoRentObject,''),6,1)='/') )\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "--untuk take away\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc\n" +
                    ", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n" +
                    "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)\n" +
                    "GROUP BY m.KodeNota\n" +
                    "UNION ALL\n" +
                    "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n" +
                    "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n" +
                    "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)\n" +
                    "GROUP BY m.KodeNota\n" +
                    ") x\n" +
                    "GROUP BY x.Kodenota));\n\n" +
                    "UPDATE Masterso\n" +
                    "SET Total = ifnull(Total,0) - ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) - ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) - ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0)\n" +
                    "WHERE kodenota=old.kodenota;\n\n" +
                    "UPDATE MasterSO \n" +
                    "SET PPN = \n" +
                    "CASE\n" +
                    "\tWHEN \n" +
                    "\tifnull((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0\n" +
                    "\tAND ifnull((SELECT d.PPNNol FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0\n" +
                    "\tTHEN ifnull((Total - Disc)*(PPNPersenManual/100),0)\n" +
                    "\tWHEN \n" +
                    "\tifnull((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1\n" +
                    "\tAND ifnull((SELECT d.PPNNol FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang Limit 1),0)=0\n" +
                    "\tTHEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100),0)\n" +
                    "\tWHEN ifnull((SELECT d.PPNNol FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1\n" +
                    "\tTHEN 0\n" +
                    "END\n" +
                    "WHERE kodenota=old.kodenota;\n\n" +
                    "DELETE From DetailSOTemp1;\n" +
                    "DELETE FROM DetailSOTempTrigger;\nEND";

	// SQL text of the triggers that run after rows are inserted into DetailJual and DetailJualNonStok.
	// The "--" SQL comments inside them must end with a line break, or they would swallow the rest of the statement.
	private static final String CREATE_TRIGGER_TriggerInsertDetailJual = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailJual " +
	"AFTER INSERT ON DetailJual " +
	"BEGIN " +
	
	"INSERT INTO DetailJualTempTrigger SELECT " +
	"new.KodeNota," +
	"new.Brg," +
	"new.Gudang," +
	"new.Jml," +
	"new.Rasio," +
	"new.JmlBonus," +
	"new.RasioBonus," +
	"new.HrgSatuan," +
	"new.Disc," +
	"new.DiscValuePre," +
	"new.Disc1," +
	"new.Disc2," +
	"new.Disc3," +
	"new.Disc4," +
	"new.DiscValuePost," +
	"new.Invoice," +
	"new.StokFisik," +
	"new.AliasKode2," +
	"new.Keterangan," +
	"new.NoDO," +
	"new.NoItem," +
	"new.Paket," +
	"new.JmlPaket," +
	"new.NamaBrg," +
	"new.SatuanCustom," +
	"new.NoPrePos," +
	"new.ServiceChargeNol," +
	"new.PPNNol," +
	"new.Point," +
	"new.ParentStok," +
	"new.ParentNoItem," +
	"new.HrgSatuanPPN," +
	"new.DiscPPN," +
	"new.LastJml," +
	"new.LastJmlBonus," +
	"new.KetDisc2," +
	"new.KetDisc3," +
	"new.KodeTukar;" +
	
	"INSERT Into DetailJualVar SELECT y.JasaPelayanan, y.TakeAwayTanpaSC, y.ServiceChargePPn, y.Cabang " +
	"From (SELECT JasaPelayanan, TakeAwayTanpaSC, ServiceChargePPn, Cabang " +
	"FROM KategoriSetting " +
	"WHERE CABANG = " +
	"(SELECT x.KODE " +
	   "FROM (SELECT substr(KodeNota,1,8) AS KODE " +
			 "FROM DetailJualTempTrigger " +
			 "GROUP BY substr(KodeNota,1,8)) X LIMIT 1)) y;" +

	"INSERT INTO DetailSOTemp1 SELECT x.Kodenota, SUM(x.Total), SUM(x.Disc), SUM(x.JasaPelayanan) " +
	"FROM ( " +
	"--selain take away\n" +
	"SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((SELECT DetailJualVar.JasaPelayanan FROM DetailJualVar LIMIT 1)/100.0)) JasaPelayanan " +
	"FROM DetailJualTempTrigger i, MasterJual m, Barang b " +
	"WHERE (i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) AND (i.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='V') " +
	"AND (ServiceChargeNol = 0) " +
	"AND ( (substr(ifnull(m.NoRentObject,''),1,1)<>'T') OR (substr(ifnull(m.NoRentObject,''),6,1)='/') ) " +
	"GROUP BY m.KodeNota " +
	"UNION ALL " +
	"--untuk take away\n" +
	"SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc " +
	", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case (SELECT DetailJualVar.TakeAwayTanpaSC from DetailJualVar LIMIT 1) when 0 then (SELECT DetailJualVar.JasaPelayanan FROM DetailJualVar LIMIT 1) else 0 end)/100.0)) JasaPelayanan " +
	"FROM DetailJualTempTrigger i, MasterJual m, Barang b " +
	"WHERE (i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) AND (i.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='V') " +
	"AND (ServiceChargeNol = 0) " +
	"AND (substr(ifnull(m.NoRentObject,''),1,1)='T') AND (substr(ifnull(m.NoRentObject,''),6,1)<>'/') " +
	"GROUP BY m.KodeNota " +
	"UNION ALL " +
	"SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan " +
	"FROM DetailJualTempTrigger i, MasterJual m, Barang b " +
	"WHERE (i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) AND (i.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'V')) " +
	"AND (ServiceChargeNol = 0) " +
	"GROUP BY m.KodeNota " +
	"UNION ALL " +
	"SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan " +
	"FROM DetailJualTempTrigger i, MasterJual m, Barang b " +
	"WHERE (i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) AND (i.Brg=b.Kode) AND (substr(m.Kodenota,10,1)='V') " +
	"AND (ServiceChargeNol = 1) " +
	"GROUP BY m.KodeNota " +
	") x " +
	"GROUP BY x.Kodenota; " +

	"UPDATE MasterJual " +
	"SET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) +  ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0) WHERE kodenota=new.kodenota; " +
	"UPDATE MasterJual " +
	"SET Disc = (ifnull(xDisc,0) + ifnull(Potongan,0) + ifnull(PointKredit,0) * ifnull(KursPoint,0)) WHERE kodenota=new.kodenota; " +

	"UPDATE MasterJual " +
	"SET PPN = " +
	"CASE " +
	"	WHEN " +
	"	((SELECT DetailJualVar.ServiceChargePPN FROM DetailJualVar LIMIT 1) =0) " +
	"	AND " +
	"	((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) = " +
	"	(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)LIMIT 1)=0) " +
	"	THEN ifnull((Total - Disc)*(PPNPersenManual/100.0),0) " +
	"	WHEN " +
	"	((SELECT DetailJualVar.ServiceChargePPN FROM DetailJualVar LIMIT 1) =1) " +
	"	AND " +
	"	((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) = " +
	"	(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1) LIMIT 1)=0) " +
	"	THEN ifnull(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100.0),0) " +
	"	WHEN ((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) = " +
	"	(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1) LIMIT 1)=1) " +
	"	THEN 0 " +
	"END " +
	"WHERE KodeNota = new.KodeNota; " +
	" " +
	"UPDATE MasterJual " +
	"SET PPnPersen = case when (ifnull(Total,0)-ifnull(Disc,0))=0 then 0 else ROUND((ifnull(PPn,0)/(ifnull(Total,0)-ifnull(Disc,0)) )*100.0 ,1) end,  " +
	"TotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0), Dpp = (ifnull(Total,0) - (ifnull(xDisc,0) + ifnull(Potongan,0) + ifnull(PointKredit,0) * ifnull(KursPoint,0))) WHERE kodenota=new.kodenota; " +

	
	"INSERT INTO DetailJualTemp1 SELECT MasterJual.refno, i.Gudang, i.Brg, SUM(i.Jml*i.Rasio), SUM(i.JmlBonus*i.RasioBonus) " +
	"FROM DetailJualTempTrigger i, MasterJual " +
	"WHERE(i.kodenota=MasterJual.kodenota) " +
	"GROUP BY MasterJual.refno, i.Gudang, i.Brg; " +
	
	"UPDATE DetailSO " +
	"SET Terpenuhi= ifnull(Terpenuhi,0)+ifnull((SELECT SUM(DetailJualTemp1.Total) FROM DetailJualTemp1),0), TerpenuhiBonus=ifnull(TerpenuhiBonus,0)+ifnull((SELECT SUM(DetailJualTemp1.Bonus) FROM DetailJualTemp1),0) " +
	"WHERE kodenota=new.kodenota and new.brg = Brg and Gudang = new.Gudang; " +
	
	"DELETE FROM DetailJualTemp1; " +
	
	"INSERT INTO DetailJualTemp1 " +
	"SELECT d.NoDO, i.Gudang, i.Brg, SUM(i.Jml*i.Rasio), SUM(i.JmlBonus*i.RasioBonus) " +
	"FROM DetailJualTempTrigger i, MasterJual m, DetailSO d " +
	"WHERE(i.kodenota=m.kodenota) and m.RefNo = d.kodenota " +
	"and ifnull(d.NoDO,'') <> '' and i.brg = d.brg and i.paket = d.paket " +
	"and ifnull(i.NoDO,'') <> '' and ifnull(i.NoDO,'') = ifnull(d.NoDO,'') " +
	"GROUP BY m.refno, i.Gudang, i.Brg, i.NoDO, d.Paket, d.NoDO; " +
	
	"UPDATE DetailSO " +
	"SET Terpenuhi= ifnull(Terpenuhi,0)+ifnull((SELECT SUM(DetailJualTemp1.Total) FROM DetailJualTemp1),0), TerpenuhiBonus=ifnull(TerpenuhiBonus,0)+ifnull((SELECT SUM(DetailJualTemp1.Bonus) FROM DetailJualTemp1),0) " +
	"WHERE kodenota=new.kodenota and new.brg = Brg and Gudang = new.Gudang; " +
	
	"DELETE FROM DetailSOTemp1; " +
	"DELETE From DetailJualVar; "+
	"DELETE From DetailJualTemp1; "+
	"DELETE From DetailJualTempTrigger; "+

	"END";
	/**
	 * This is the non-stock counterpart. It joins KategoriSetting by branch in each query and
	 * keeps no DetailJualVar row. Quantities are plain Jml, with no ratio. With no Barang join,
	 * every line on a 'V' nota with ServiceChargeNol = 0 takes service charge, and every line on
	 * any other nota takes none. DetailSONonStok is matched on KodeNota, NoPerkiraan, Keterangan
	 * and JenisPekerjaan taken from the first staged row. The update order and the staging-table
	 * cleanup follow the same rules as the DetailJual trigger.
	 */
	private static final String CREATE_TRIGGER_TriggerInsertDetailJualNonStok = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailJualNonStok " +
	
	"AFTER INSERT ON DetailJualNonStok " +
	"BEGIN " +

	"INSERT INTO DetailJualNonStokTempTrigger SELECT " +
	"new.KodeNota, " +
	"new.NoItem, " +
	"new.NoPerkiraan, " +
	"new.Keterangan, " +
	"new.Jml, " +
	"new.Satuan, " +
	"new.HrgSatuan, " +
	"new.Disc1, " +
	"new.Invoice, " +
	"new.NoCostCenter, " +
	"new.NoDO, " +
	"new.Paket, " +
	"new.JmlPaket, " +
	"new.JenisPekerjaan, " +
	"new.NoPrePos, " +
	"new.ServiceChargeNol, " +
	"new.PPNNol, " +
	"new.Point, " +
	"new.ParentStok, " +
	"new.ParentNoItem, " +
	"new.HrgSatuanPPN, " +
	"new.DiscValuePre, " +
	"new.Disc2, " +
	"new.Disc3, " +
	"new.Disc4, " +
	"new.DiscValuePost, " +
	"new.LastJml," +
	"new.Disc, " +
	"new.DiscPPN, " +
	"new.KetDisc2, " +
	"new.KetDisc3, " +
	"new.KodeTukar;" +
	
	"INSERT INTO DetailSOTemp1 SELECT x.Kodenota, SUM(x.Total), SUM(x.Disc), SUM(x.JasaPelayanan) " +
	"FROM ( " +
	"--selain take away\n" +
	"SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan " +
	"FROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k " +
	"WHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 0) " +
	"AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') ) " +
	"GROUP BY m.KodeNota " +
	"UNION ALL " +
	"--untuk take away\n" +
	"SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc " +
	", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan " +
	"FROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k " +
	"WHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 0) " +
	"AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/') " +
	"GROUP BY m.KodeNota " +
	"UNION ALL " +
	"SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan " +
	"FROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k " +
	"WHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)<>'V') AND (i.ServiceChargeNol = 0) " +
	"GROUP BY m.KodeNota " +
	"UNION ALL " +
	"SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan " +
	"FROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k " +
	"WHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 1) " +
	"GROUP BY m.KodeNota " +
	") x " +
	"GROUP BY x.Kodenota; " +
	
	
	"UPDATE MasterJual " +
	"SET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) +  ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0)WHERE kodenota=new.kodenota; " +
	" UPDATE MasterJual " +
	" SET  Disc = (ifnull(xDisc,0) + ifnull(Potongan,0) + ifnull(PointKredit,0) * ifnull(KursPoint,0))  WHERE kodenota=new.kodenota; " +
	
	"UPDATE MasterJual " +
	"SET PPN = " +
	"CASE " +
	"	WHEN " +
	"	((SELECT k.ServiceChargePPN FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1) =0) " +
	"	AND " +
	"	((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=0) " +
	"	THEN IFNULL((Total - Disc)*(PPNPersenManual/100.0),0) " +
	"	WHEN " +
	"	((SELECT k.ServiceChargePPN FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1) =1) " +
	"	AND " +
	"	((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=0) " +
	"	THEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100.0),0) " +
	"	WHEN ((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=1) " +
	"	THEN 0 " +
	"END " +
	"WHERE KodeNota = new.KodeNota; " +
	
	"UPDATE MasterJual " +
	"SET PPnPersen = case when (ifnull(Total,0)-ifnull(Disc,0))=0 then 0 else ROUND((ifnull(PPn,0)/(ifnull(Total,0)-ifnull(Disc,0)) )*100.0 ,1) end,  " +
	"TotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0), Dpp = (ifnull(Total,0) - (ifnull(xDisc,0) + ifnull(Potongan,0) + ifnull(PointKredit,0) * ifnull(KursPoint,0))) WHERE kodenota=new.kodenota; " +

	"INSERT INTO DetailJualNonStokTemp1 SELECT " +
	"m.refno, i.NoPerkiraan, i.Keterangan, SUM(i.Jml), i.JenisPekerjaan " +
	"FROM DetailJualNonStokTempTrigger i, MasterJual m " +
	"WHERE(i.kodenota=m.kodenota) " +
	"GROUP BY m.refno, i.NoPerkiraan, i.Keterangan, i.JenisPekerjaan; " +
	
	"UPDATE DetailSONonStok " +
	"SET Terpenuhi=IFNULL(Terpenuhi,0)+ifnull((SELECT SUM(Total) FROM DetailJualNonStokTemp1),0) " +
	"WHERE kodenota=(SELECT kodenota FROM DetailJualNonStokTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualNonStokTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualNonStokTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualNonStokTemp1 LIMIT 1); " +
	
	"DELETE FROM DetailJualNonStokTemp1; " +
	
	"INSERT INTO DetailJualNonStokTemp1 " +
	"SELECT d.NoDO, i.NoPerkiraan, i.Keterangan, SUM(i.Jml), i.JenisPekerjaan " +
	"FROM DetailJualNonStokTempTrigger i, MasterJual m , DetailSONonStok d " +
	"WHERE(i.kodenota=m.kodenota)  and m.RefNo = d.kodenota " +
	"and ifnull(d.NoDO,'') <> '' and i.JenisPekerjaan = d.JenisPekerjaan and i.paket = d.paket " +
	"and ifnull(i.NoDO,'') <> '' and ifnull(i.NoDO,'') = ifnull(d.NoDO,'') " +
	"GROUP BY m.refno, i.NoPerkiraan, i.Keterangan, i.JenisPekerjaan, i.NoDO, d.Paket, d.NoDO; " +
	
	"UPDATE DetailSONonStok " +
	"SET Terpenuhi=IFNULL(Terpenuhi,0)+ifnull((SELECT SUM(Total) FROM DetailJualNonStokTemp1),0) " +
	"WHERE kodenota=(SELECT kodenota FROM DetailJualNonStokTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualNonStokTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualNonStokTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualNonStokTemp1 LIMIT 1); " +
	
	"DELETE FROM DetailJualNonStokTemp1; " +
	"DELETE FROM DetailSOTemp1; "+
	"DELETE FROM DetailJualNonStokTempTrigger; "+
	
	"END";

    /**
     * Holds the SQL for the AFTER INSERT triggers that keep the MasterSO header totals in step with
     * its detail rows. Each trigger copies the new row into a staging table, sums that staging table
     * into DetailSOTemp1, and adds those sums to the matching MasterSO row. It then recomputes Disc,
     * PPN and TotalBayar and clears both staging tables. The sums read the whole staging table, not
     * just the new row, so both staging tables must be empty when the trigger starts. The closing
     * DELETEs keep them empty; a leftover row would be counted again on the next insert.
     */

    // SQL trigger definitions for sales order detail inserts, one for stocked items and one for non-stock items.
    private static final String CREATE_TRIGGER_TriggerInsertDetailSONonStok = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailSONonStok \n"
            + "AFTER INSERT ON DetailSONonStok\n"
            + "BEGIN\n"
            + "INSERT INTO DetailSONonStokTempTrigger SELECT\n"
            + "new.KodeNota,\n" + "new.NoItem,\n" + "new.NoPerkiraan,\n" + "new.Keterangan,\n" + "new.Jml,\n" + "new.Satuan,\n" + "new.HrgSatuan,\n" + "new.Disc1,\n" + "new.NoCostCenter,\n" + "new.NoDO,\n" + "new.Terpenuhi,\n" + "new.Paket,\n" + "new.JmlPaket,\n" + "new.JenisPekerjaan,\n"
            + "new.Status,\n" + "new.ServiceChargeNol,\n" + "new.PPNNol,\n" + "new.WaktuPesan,\n" + "new.StatusCetak,\n" + "new.Point,\n" + "new.ParentStok,\n" + "new.ParentNoItem,\n" + "new.OperatorPesan,\n" + "new.DiscValuePre,\n" + "new.Disc2,\n" + "new.Disc3,\n" + "new.Disc4,\n"
            + "new.DiscValuePost,\n" + "new.LastJml,\n" + "new.Disc,\n" + "new.KetDisc2,\n" + "new.KetDisc3;\n\n"
            + "Insert into DetailSOTemp1 (KodeNota, Total, Disc, JasaPelayanan) \n"
            + "VALUES \n" + "(new.KodeNota, \n"
            + "(SELECT SUM(x.Total) FROM (\n"
            + "--selain take away\n"
            + "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan\n"
            + "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n"
            + "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n"
            + "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )\n"
            + "GROUP BY m.KodeNota\n"
            + "UNION ALL\n"
            + "--untuk take away\n"
            + "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc\n"
            + ", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan\n"
            + "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n"
            + "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n"
            + "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')\n"
            + "GROUP BY m.KodeNota\n"
            + "UNION ALL\n"
            + "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n"
            + "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n"
            + "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)\n"
            + "GROUP BY m.KodeNota\n"
            + "UNION ALL\n"
            + "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n"
            + "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n"
            + "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)\n"
            + "GROUP BY m.KodeNota\n" + ") x\n" + "GROUP BY x.Kodenota), \n"

            + "(SELECT SUM(x.Disc) FROM (\n"
            + "--selain take away\n"
            + "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan\n"
            + "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n"
            + "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n"
            + "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )\n"
            + "GROUP BY m.KodeNota\n"
            + "UNION ALL\n"
            + "--untuk take away\n"
            + "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc\n"
            + ", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan\n"
            + "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n"
            + "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n"
            + "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')\n"
            + "GROUP BY m.KodeNota\n"
            + "UNION ALL\n"
            + "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n"
            + "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n"
            + "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)\n"
            + "GROUP BY m.KodeNota\n"
            + "UNION ALL\n"
            + "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n"
            + "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n"
            + "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)\n"
            + "GROUP BY m.KodeNota\n" + ") x\n" + "GROUP BY x.Kodenota), \n"

            + "(SELECT SUM(x.JasaPelayanan) FROM (\n"
            + "--selain take away\n"
            + "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan\n"
            + "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n"
            + "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n"
            + "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )\n"
            + "GROUP BY m.KodeNota\n"
            + "UNION ALL\n"
            + "--untuk take away\n"
            + "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc\n"
            + ", SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan\n"
            + "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n"
            + "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)\n"
            + "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')\n"
            + "GROUP BY m.KodeNota\n"
            + "UNION ALL\n"
            + "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n"
            + "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n"
            + "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)\n"
            + "GROUP BY m.KodeNota\n"
            + "UNION ALL\n"
            + "SELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan\n"
            + "FROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k\n"
            + "WHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)\n"
            + "GROUP BY m.KodeNota\n" + ") x\n" + "GROUP BY x.Kodenota));\n\n"
            + "UPDATE MasterSO\n"
            + "SET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) + ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) From DetailSOTemp1),0), \n"
            + "Disc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;\n\n\n"
            + "UPDATE MasterSO\n"
            + "SET Disc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;\n\n"
            + "UPDATE MasterSO\n"
            + "  SET PPN = \n"
            + "  CASE\n"
            + "\tWHEN \n"
            + "\t(IFNULL((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)\n"
            + "\tAND (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)\n"
            + "\tTHEN IFNULL((Total - Disc)*(PPNPersenManual/100),0)\n"
            + "\tWHEN\n"
            + "\t(IFNULL((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang Limit 1),0)=1)\n"
            + "\tAND (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)\n"
            + "\tTHEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100),0)\n"
            + "\tWHEN (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1)\n"
            + "\tTHEN 0\n"
            + "  END\n"
            + "  WHERE kodenota=new.kodenota;\n\n"
            + "UPDATE MasterSO\n"
            + "SET TotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0) WHERE kodenota=new.kodenota;\n\n"
            + "DELETE From DetailSOTemp1;\n"
            + "DELETE FROM DetailSONonStokTempTrigger;\n"
            + "END";
    /**
     * Each DetailSO row lands in one of four disjoint union branches. The first is a note whose
     * 10th character is 'K', with a Barang row where BrgServiceCharge = 1, that is not take-away.
     * The second is the same but take-away. The third is an item without service charge or a note
     * that is not 'K'. The fourth is a 'K' note with ServiceChargeNol = 1. Only the first two
     * carry a service charge.
     */
    private static final String CREATE_TRIGGER_TriggerInsertDetailSO = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailSO \n"
            + "AFTER INSERT ON DetailSO\n" + "BEGIN\n" + "insert into DetailSOTempTrigger  \n"
            + "select new.KodeNota,\n" + "new.Brg,\n" + "new.Gudang,\n" + "new.Keterangan,\n" + "new.Jml,\n" + "new.Rasio,\n" + "new.JmlBonus,\n" + "new.RasioBonus,\n" + "new.HrgSatuan,\n" + "new.Disc,\n" + "new.DiscValuePre,\n" + "new.Disc1,\n" + "new.Disc2,\n" + "new.Disc3,\n"
            + "new.Disc4,\n" + "new.DiscValuePost,\n" + "new.JmlServed,\n" + "new.RasioServed,\n" + "new.JmlBonusServed,\n" + "new.RasioBonusServed,\n" + "new.NoDO,\n" + "new.Terpenuhi,\n" + "new.NoItem,\n" + "new.Paket,\n" + "new.JmlPaket,\n" + "new.NamaBrg,\n" + "new.TerpenuhiBonus,\n"
            + "new.SatuanCustom,\n" + "new.Status,\n" + "new.Notifications,\n" + "new.ServiceChargeNol,\n" + "new.PPNNol,\n" + "new.WaktuPesan,\n" + "new.StatusCetak,\n" + "new.Point,\n" + "new.ParentStok,\n" + "new.ParentNoItem,\n" + "new.OperatorPesan,\n" + "new.LastJml,\n"
            + "new.LastJmlBonus,\n" + "new.KetDisc2,\n" + "new.KetDisc3,\n" + "new.KodeTukar;\n\n" + "INSERT INTO DetailSOTemp1 SELECT x.KodeNota, SUM(X.Total), SUM(x.Disc) ,SUM(x.JasaPelayanan) \n"
            + "FROM (\n" + "--selain take away\n"
            + "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan\n"
            + "FROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b\n"
            + "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')\n"
            + "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n"
            + "AND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )\n"
            + "GROUP BY m.KodeNota\n" + "UNION ALL\n" + "--untuk take away\n"
            + "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc\n"
            + ", SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan\n"
            + "FROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b\n"
            + "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')\n"
            + "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" + "AND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')\n"
            + "GROUP BY m.KodeNota\n" + "UNION ALL\n"
            + "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan\n"
            + "FROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b\n"
            + "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) \n"
            + "AND (DetailSOTempTrigger.ServiceChargeNol = 0)\n" + "GROUP BY m.KodeNota\n" + "UNION ALL\n"
            + "SELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan\n"
            + "FROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b\n"
            + "WHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)\n"
            + "GROUP BY m.KodeNota) x\n" + "GROUP BY x.Kodenota;\n" + " \n" + "UPDATE MasterSO\n"
            + "SET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) From DetailSOTemp1),0), xDisc = ifnull(xDisc,0) + ifnull((SELECT SUM(DetailSOTemp1.Disc) From DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) From DetailSOTemp1),0)\n"
            + "WHERE kodenota=new.kodenota;\n" + "\n" + " \n"
            + "UPDATE MasterSO\n"
            + "SET Disc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;\n" + "\n"
            + "UPDATE MasterSO\n" + "  SET PPN = \n" + "  CASE\n"
            + "\t  WHEN \n"
            + "\t  (IFNULL((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)\n"
            + "\t  AND \n"
            + "\t  (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)\n"
            + "\t  THEN ifnull((Total - Disc)*(PPNPersenManual/100),0)\n"
            + "\t  WHEN\n"
            + "\t  (IFNULL((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1)\n"
            + "\t  AND \n"
            + "\t  (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)\n"
            + "\t  THEN ifnull(((Total - Disc)+ JasaPelayanan)*(PPNPersenManual/100),0)\n"
            + "\t  WHEN (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang Limit 1),0)=1)\n"
            + "\t  THEN 0  \n" + "  END\n" + "where kodenota=new.kodenota;\n" + " \n"
            + "UPDATE MasterSO\n"
            + "SET TotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0) WHERE kodenota=new.kodenota;\n"
            + "\n" + "DELETE FROM DetailSOTempTrigger;\n" + "DELETE FROM DetailSOTemp1;\n" + "END";

    /**
     * Each "--selain take away" and "--untuk take away" marker inside the trigger SQL is an SQL line
     * comment, and only the "\n" that starts the next fragment ends it. Joining fragments without that
     * newline would comment out the SELECT that follows.
     */

    // Database Version
    private static final int DATABASE_VERSION = 34;

    // Database Name
    private static final String DATABASE_NAME = "IdeKuliner";


    //Trigger Update
    private static final String CREATE_TRIGGER_TriggerUpdateDetailSO = "CREATE TRIGGER IF NOT EXISTS TriggerUpdateDetailSO " +
            "\nAFTER UPDATE ON DetailSO" +
            "\nBEGIN" +
            "\ninsert into DetailSOTempTrigger  " +
            "\nselect new.KodeNota," +
            "\nnew.Brg," +
            "\nnew.Gudang," +
            "\nnew.Keterangan," +
            "\nnew.Jml," +
            "\nnew.Rasio," +
            "\nnew.JmlBonus," +
            "\nnew.RasioBonus," +
            "\nnew.HrgSatuan," +
            "\nnew.Disc," +
            "\nnew.DiscValuePre," +
            "\nnew.Disc1," +
            "\nnew.Disc2," +
            "\nnew.Disc3," +
            "\nnew.Disc4," +
            "\nnew.DiscValuePost," +
            "\nnew.JmlServed," +
            "\nnew.RasioServed," +
            "\nnew.JmlBonusServed," +
            "\nnew.RasioBonusServed," +
            "\nnew.NoDO," +
            "\nnew.Terpenuhi," +
            "\nnew.NoItem," +
            "\nnew.Paket," +
            "\nnew.JmlPaket," +
            "\nnew.NamaBrg," +
            "\nnew.TerpenuhiBonus," +
            "\nnew.SatuanCustom," +
            "\nnew.Status," +
            "\nnew.Notifications," +
            "\nnew.ServiceChargeNol," +
            "\nnew.PPNNol," +
            "\nnew.WaktuPesan," +
            "\nnew.StatusCetak," +
            "\nnew.Point," +
            "\nnew.ParentStok," +
            "\nnew.ParentNoItem," +
            "\nnew.OperatorPesan," +
            "\nnew.LastJml," +
            "\nnew.LastJmlBonus," +
            "\nnew.KetDisc2," +
            "\nnew.KetDisc3," +
            "\nnew.KodeTukar;" +
            "\n" +
            "\nINSERT INTO DetailSOTemp1 SELECT x.KodeNota, SUM(X.Total), SUM(x.Disc) ,SUM(x.JasaPelayanan) " +
            "\nFROM (" +
            "\n--selain take away" +
            "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
            "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
            "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
            "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
            "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
            "\nGROUP BY m.KodeNota" +
            "\nUNION ALL" +
            "\n--untuk take away" +
            "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc" +
            "\n, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
            "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
            "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
            "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
            "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
            "\nGROUP BY m.KodeNota" +
            "\nUNION ALL" +
            "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
            "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
            "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) " +
            "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
            "\nGROUP BY m.KodeNota" +
            "\nUNION ALL" +
            "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
            "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
            "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)" +
            "\nGROUP BY m.KodeNota) x" +
            "\nGROUP BY x.Kodenota;" +
            "\n " +
            "\nUPDATE MasterSO" +
            "\nSET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) From DetailSOTemp1),0), xDisc = ifnull(xDisc,0) + ifnull((SELECT SUM(DetailSOTemp1.Disc) From DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) From DetailSOTemp1),0)" +
            "\nWHERE kodenota=new.kodenota;" +
            "\n" +
            "\n " +
            "\nUPDATE MasterSO" +
            "\nSET Disc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;" +
            "\n" +
            "\nUPDATE MasterSO" +
            "\n  SET PPN = " +
            "\n  CASE" +
            "\n\t  WHEN " +
            "\n\t  (IFNULL((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
            "\n\t  AND " +
            "\n\t  (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
            "\n\t  THEN ifnull((Total - Disc)*(PPNPersenManual/100),0)" +
            "\n\t  WHEN" +
            "\n\t  (IFNULL((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1)" +
            "\n\t  AND " +
            "\n\t  (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
            "\n\t  THEN ifnull(((Total - Disc)+ JasaPelayanan)*(PPNPersenManual/100),0)" +
            "\n\t  WHEN (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang Limit 1),0)=1)" +
            "\n\t  THEN 0  " +
            "\n  END" +
            "\nwhere kodenota=new.kodenota;" +
            "\n " +
            "\nUPDATE MasterSO" +
            "\nSET TotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0) WHERE kodenota=new.kodenota;" +
            "\n" +
            "\nDELETE FROM DetailSOTempTrigger;" +
            "\nDELETE FROM DetailSOTemp1;" +
            "\nEND";

    // Trigger after insert on DetailSONonStok
    private static final String CREATE_TRIGGER_TriggerUpdateDetailSONonStok = "CREATE TRIGGER IF NOT EXISTS TriggerUpdateDetailSONonStok " +
            "\nAFTER INSERT ON DetailSONonStok" +
            "\nBEGIN" +
            "\nINSERT INTO DetailSONonStokTempTrigger SELECT" +
            "\nnew.KodeNota," +
            "\nnew.NoItem," +
            "\nnew.NoPerkiraan," +
            "\nnew.Keterangan," +
            "\nnew.Jml," +
            "\nnew.Satuan," +
            "\nnew.HrgSatuan," +
            "\nnew.Disc1," +
            "\nnew.NoCostCenter," +
            "\nnew.NoDO," +
            "\nnew.Terpenuhi," +
            "\nnew.Paket," +
            "\nnew.JmlPaket," +
            "\nnew.JenisPekerjaan," +
            "\nnew.Status," +
            "\nnew.ServiceChargeNol," +
            "\nnew.PPNNol," +
            "\nnew.WaktuPesan," +
            "\nnew.StatusCetak," +
            "\nnew.Point," +
            "\nnew.ParentStok," +
            "\nnew.ParentNoItem," +
            "\nnew.OperatorPesan," +
            "\nnew.DiscValuePre," +
            "\nnew.Disc2," +
            "\nnew.Disc3," +
            "\nnew.Disc4," +
            "\nnew.DiscValuePost," +
            "\nnew.LastJml," +
            "\nnew.Disc," +
            "\nnew.KetDisc2," +
            "\nnew.KetDisc3;" +
            "\n" +
            "\nInsert into DetailSOTemp1 (KodeNota, Total, Disc, JasaPelayanan) " +
            "\nVALUES " +
            "\n(new.KodeNota, " +
            "\n(SELECT SUM(x.Total) FROM (" +
            "\n--selain take away" +
            "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
            "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
            "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
            "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
            "\nGROUP BY m.KodeNota" +
            "\nUNION ALL" +
            "\n--untuk take away" +
            "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
            "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
            "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
            "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
            "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
            "\nGROUP BY m.KodeNota" +
            "\nUNION ALL" +
            "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
            "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
            "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
            "\nGROUP BY m.KodeNota" +
            "\nUNION ALL" +
            "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
            "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
            "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
            "\nGROUP BY m.KodeNota" +
            "\n) x" +
            "\nGROUP BY x.Kodenota), " +
            "\n(SELECT SUM(x.Disc) FROM (" +
            "\n--selain take away" +
            "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
            "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
            "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
            "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
            "\nGROUP BY m.KodeNota" +
            "\nUNION ALL" +
            "\n--untuk take away" +
            "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
            "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
            "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
            "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
            "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
            "\nGROUP BY m.KodeNota" +
            "\nUNION ALL" +
            "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
            "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
            "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
            "\nGROUP BY m.KodeNota" +
            "\nUNION ALL" +
            "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
            "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
            "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
            "\nGROUP BY m.KodeNota" +
            "\n) x" +
            "\nGROUP BY x.Kodenota), " +
            "\n(SELECT SUM(x.JasaPelayanan) FROM (" +
            "\n--selain take away" +
            "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
            "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
            "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
            "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
            "\nGROUP BY m.KodeNota" +
            "\nUNION ALL" +
            "\n--untuk take away" +
            "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
            "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan" +
            "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
            "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
            "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
            "\nGROUP BY m.KodeNota" +
            "\nUNION ALL" +
            "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
            "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
            "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
            "\nGROUP BY m.KodeNota" +
            "\nUNION ALL" +
            "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
            "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
            "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
            "\nGROUP BY m.KodeNota" +
            "\n) x" +
            "\nGROUP BY x.Kodenota));" +
            "\n" +
            "\nUPDATE MasterSO" +
            "\nSET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) + ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) From DetailSOTemp1),0), " +
            "\nDisc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;" +
            "\n" +
            "\n" +
            "\nUPDATE MasterSO" +
            "\nSET Disc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;" +
            "\n" +
            "\nUPDATE MasterSO" +
            "\n  SET PPN = " +
            "\n  CASE" +
            "\n\tWHEN " +
            "\n\t(IFNULL((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
            "\n\tAND (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
            "\n\tTHEN IFNULL((Total - Disc)*(PPNPersenManual/100),0)" +
            "\n\tWHEN" +
            "\n\t(IFNULL((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang Limit 1),0)=1)" +
            "\n\tAND (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
            "\n\tTHEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100),0)" +
            "\n\tWHEN (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1)" +
            "\n\tTHEN 0" +
            "\n  END" +
            "\n  WHERE kodenota=new.kodenota;" +
            "\n" +
            "\nUPDATE MasterSO" +
            "\nSET TotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0) WHERE kodenota=new.kodenota;" +
            "\n" +
            "\nDELETE From DetailSOTemp1;" +
            "\nDELETE FROM DetailSONonStokTempTrigger;" +
            "\nEND";

    /**
     * Holds the SQL table definitions for sales details, receivables and the report category table.
     */
    public static final String JUDUL_TABEL_IPKITCHEN = "IPKITCHEN"; //Kode Tabel untuk update IP Kitchen
    
    /**
     * Because of IF NOT EXISTS, this statement does nothing when KategoriLaporan already exists.
     * Columns added to this list only reach databases where the table is created fresh; an
     * existing table keeps its old column set. The fragments are joined with no separator, so each
     * column line must end with its own comma. New columns go above the PRIMARY KEY clause, which
     * must stay last.
     */
    private static final String KATEGORI_LAPORAN =
    	"CREATE TABLE IF NOT EXISTS KategoriLaporan(" +
    		"Cabang varchar(8) NULL," +
    		"Branch varchar(5) NULL," +
    		"Divisi varchar(2) NULL," +
    		"NamaCabang varchar(100) NULL," +
    		"NamaDivisi varchar(100) NULL," +
    		"NamaPKP varchar(100) NULL," +
    		"AlamatPKP varchar(150) NULL," +
    		"NPWP varchar(50) NULL," +
    		"NPPKP varchar(50) NULL," +
    		"TglPengukuhanPKP datetime NULL," +
    		"Manager varchar(50) NULL," +
    		"KasBesar varchar(20) NULL," +
    		"KasTitipanCollector varchar(20) NULL," +
    		"KasTitipanCanvas varchar(20) NULL," +
    		"KasKecil varchar(20) NULL," +
    		"Kas varchar(20) NULL," +
    		"Bank varchar(20) NULL," +
    		"RugiLaba varchar(20) NULL," +
    		"PiutangUsaha varchar(20) NULL," +
    		"HutangUsaha varchar(20) NULL," +
    		"Penjualan varchar(20) NULL," +
    		"SelisihPembayaran varchar(20) NULL," +
    		"PPNKeluaran varchar(20) NULL," +
    		"PPNKeluaranBelumDifakturkan varchar(20) NULL," +
    		"PPNMasukan varchar(20) NULL," +
    		"PPNMasukanBelumDifakturkan varchar(20) NULL," +
    		"PPH varchar(20) NULL," +
    		"UangMukaPembelian varchar(20) NULL," +
    		"UangMukaPenjualan varchar(20) NULL," +
    		"PotonganPembelian varchar(20) NULL," +
    		"PotonganPenjualan varchar(20) NULL," +
    		"PotonganCash varchar(20) NULL," +
    		"PotonganSeasonal varchar(20) NULL," +
    		"Persediaan varchar(20) NULL," +
    		"PersediaanKanvas varchar(20) NULL," +
    		"PersediaanBrgJadi varchar(20) NULL," +
    		"SelisihPersediaan varchar(20) NULL," +
    		"BiayaPersediaan varchar(20) NULL," +
    		"SaldoThnLalu varchar(20) NULL," +
    		"SaldoPeriodeLalu varchar(20) NULL," +
    		"SaldoPeriodeBerjalan varchar(20) NULL," +
    		"PendapatanLain2 varchar(20) NULL," +
    		"PendapatanMaterai varchar(20) NULL," +
    		"BiayaLain2 varchar(20) NULL," +
    		"ReturJual varchar(20) NULL," +
    		"ReturBeli varchar(20) NULL," +
    		"ICATerima varchar(20) NULL," +
    		"ICABuka varchar(20) NULL," +
    		"BGMundurTerima varchar(20) NULL," +
    		"BGMundurBuka varchar(20) NULL," +
    		"PiutangBGTolakan varchar(20) NULL," +
    		"HutangBGTolakan varchar(20) NULL," +
    		"PendapatanKurs varchar(20) NULL," +
    		"BiayaKurs varchar(20) NULL," +
    		"Aktiva varchar(20) NULL," +
    		"Pasiva varchar(20) NULL," +
    		"Modal varchar(20) NULL," +
    		"Bea varchar(20) NULL," +
    		"WIP varchar(20) NULL," +
    		"Pemakaian varchar(20) NULL," +
    		"Labour varchar(20) NULL," +
    		"FOH varchar(20) NULL," +
    		"HPP varchar(20) NULL," +
    		"ShipToCode varchar(15) NULL," +
    		"CustCode varchar(15) NULL," +
    		"MataUangUtama varchar(5) NULL," +
    		"GudangUtama varchar(11) NULL," +
    		"GudangEtalase varchar(11) NULL," +
    		"GudangBonus varchar(11) NULL," +
    		"GudangTitipan varchar(11) NULL," +
    		"InisialKasMasuk varchar(2) NULL," +
    		"InisialKasKeluar varchar(2) NULL," +
    		"InisialBankMasuk varchar(2) NULL," +
    		"InisialBankKeluar varchar(2) NULL," +
    		"KeteranganPromo varchar(100) NULL," +
    		"TglTransaksi datetime NULL," +
    		"TglSync datetime NULL," +
    		"InisialPajak varchar(20) NULL," +
    		"StartNoPajak int(18) NULL," +
    		"InisialReturPajak varchar(20) NULL," +
    		"StartNoReturPajak int(18) NULL," +
    		"PersonPajak1 varchar(50) NULL," +
    		"KeteranganPersonPajak1 varchar(50) NULL," +
    		"PersonPajak2 varchar(50) NULL," +
    		"KeteranganPersonPajak2 varchar(50) NULL," +
    		"PersonPajak3 varchar(50) NULL," +
    		"KeteranganPersonPajak3 varchar(50) NULL," +
    		"Operator varchar(11) NULL," +
    		"MarginHPP Double NULL," +
    		"BatasCekFaktur int(1) NULL," +
    		"ActivePOSClient varchar(50) NULL," +
    		"InisialPOS varchar(50) NULL," +
    		"CompanyHeader varchar(50) NULL," +
    		"AlamatHeader varchar(150) NULL," +
    		"TelpHeader varchar(50) NULL," +
    		"FaxHeader varchar(50) NULL," +
    		"KotaHeader varchar(50) NULL," +
    		"KotaFaktur varchar(50) NULL," +
    		"isPPN int(1) NULL," +
    		"Languages varchar(2) NULL," +
    		"EditHrgJual int(1) NULL," +
    		"PriceListIncPPn int(1) NULL," +
    		"CostCenter int(1) NULL," +
    		"PO1BPB1 int(1) NULL," +
    		"SO1INV1 int(1) NULL," +
    		"SetTglTransConf int(1) NULL," +
    		"KonversiStokGudang int(1) NULL," +
    		"POSPenjualan int(1) NULL," +
    		"PenjualanBawahHPP int(1) NULL," +
    		"LimitInvoiceItem int(10) NULL," +
    		"PenjualanPOS varchar(20) NULL," +
    		"POSnonPPN int(1) NULL," +
    		"GudangPOS varchar(11) NULL," +
    		"Email varchar(50) NULL," +
    		"KetDetail int(1) NULL," +
    		"CetakDeposit int(1) NULL," +
    		"LabelDeposit varchar(100) NULL," +
    		"BarcodeBeli int(1) NULL," +
    		"JenisPekerjaan varchar(20) NULL," +
    		"JenisUsaha varchar(50) NULL," +
    		"FastFood int(1) NULL," +
    		"CustFastFood varchar(15) NULL," +
    		"SalesFastFood varchar(13) NULL," +
    		"JasaPelayanan int(18) NULL," +
    		"PenjualanJasaPOS varchar(20) NULL," +
    		"KeyboardLog int(1) NULL," +
    		"PenjualanBawahPrice int(1) NULL," +
    		"LogoResto int(1) NULL," +
    		"CetakKategori int(1) NULL," +
    		"FooterResto int(1) NULL," +
    		"TampilDisc int(1) NULL," +
    		"RekalHpp int(1) NULL," +
    		"RegisterPOS int(1) NULL," +
    		"ServiceChargePPN int(1) NULL," +
    		"PB1Resto int(1) NULL," +
    		"PajakPOSRetail int(18) NULL," +
    		"PenjualanEditDisc int(1) NULL," +
    		"ModeBrg int(10) NULL," +
    		"VerifikasiReturJual int(1) NULL," +
    		"IsiPOS varchar(50) NULL," +
    		"SharePelanggan int(1) NULL," +
    		"ShareSupplier int(1) NULL," + 
    		"ServiceChargePOS varchar(20) NULL," +
    		"BiayaPenjualan varchar(20) NULL," +
    		"CekSatuanPOS int(1) NULL," +
    		"VerifikasiPotongan int(1) NULL," +
    		"PenjualanSbgKasir int(1) NULL," +
    		"HargaBeliSupplier int(1) NULL," +
    		"UserEditHari int(1) NULL," +
    		"UserEdit int(1) NULL," +
    		"TR1Trf1 int(1) NULL," +
    		"TransferHrsMelaluiTR int(1) NULL," +
    		"OtorisasiUbahQty int(1) NULL," +
    		"Batas1Hari datetime NULL," +
    		"NonSNPisahDiPenjualan int(1) NULL," +
    		"DefaultQtyPOS int(1) NULL," +
    		"PenjualanStopDiQty int(1) NULL," +
    		"Grup varchar(50) NULL," +
    		"FixedLengthItemCode int(1) NULL," +
    		"Barcode_Enable int(1) NULL," +
    		"Barcode_LenKodeBrg int(1) NULL," +
    		"Barcode_LenQty int(1) NULL," +
    		"Barcode_LenDec int(1) NULL," +
    		"Barcode_Format varchar(20) NULL," +
    		"MaxCetakStrukSementara int(1) NULL," +
    		"HrgSatuanTransfer int(1) NULL," +
    		"FooterRetail varchar(2000) NULL," +
    		"SNPisahDiTransfer int(1) NULL," +
    		"GudangDetailKonversi int(1) NULL," +
    		"EditTglKas int(1) NULL," +
    		"EditTglBank int(1) NULL," +
    		"EditTglPiutang int(1) NULL," +
    		"EditTglHutang int(1) NULL," +
    		"EditTglJurnal int(1) NULL," +
    		"EditLamaKredit int(1) NULL," +
    		"KetDetail1 int(1) NULL," +
    		"BiayaEkspedisi varchar(20) NULL," +
    		"HppStokOpname int(1) NULL," +
    		"CetakKuitansiJual int(1) NULL," +
    		"WarningInputInvoice int(1) NULL," +
    		"FokusTunai int(1) NULL," +
    		"BarangPerCabang int(1) NULL," +
    		"JenisPekerjaanPerCabang int(1) NULL," +
    		"Barcode_MulaiKodeBrg int(1) NULL," +
    		"Barcode_MulaiQty int(1) NULL," +
    		"NonSNPisahDiPembelian int(1) NULL," +
    		"TampilSatuanBonus int(1) NULL," +
    		"GudangTransferStok int(1) NULL," +
    		"SaldoLimitJual int(1) NULL," +
    		"CetakBiaya int(1) NULL," +
    		"CetakPotongan int(1) NULL," +
    		"CetakVoucher int(1) NULL," +
    		"BrgKategoriPerCabang int(1) NULL," +
    		"CetakDuaPO int(1) NULL," +
    		"DetailCetakKasir int(1) NULL," +
    		"LabelNota varchar(100) NULL," +
    		"LabelTgl varchar(100) NULL," +
    		"LabelJam varchar(100) NULL," +
    		"LabelNamaKasir varchar(100) NULL," +
    		"LabelTotalBayar varchar(100) NULL," +
    		"LabelDibayar varchar(100) NULL," +
    		"LabelKembalian varchar(100) NULL," +
    		"LabelHeaderDetail varchar(100) NULL," +
    		"LabelFooterPPN varchar(100) NULL," +
    		"LabelNamaSales varchar(100) NULL," +
    		"CetakNamaSales int(1) NULL," +
    		"LabelPPN varchar(100) NULL," +
    		"LabelSeparator varchar(100) NULL," +
    		"CetakSeparator int(1) NULL," +
    		"LabelTotalItem varchar(100) NULL," +
    		"CetakTotalItem int(1) NULL," +
    		"LabelSubTotal varchar(100) NULL," +
    		"CetakSubTotal int(1) NULL," +
    		"LabelTotalDisc varchar(100) NULL," +
    		"CetakTotalDisc int(1) NULL," +
    		"LabelServiceCharge varchar(100) NULL," +
    		"CetakServiceCharge int(1) NULL," +
    		"LabelBiaya varchar(100) NULL," +
    		"LabelPotongan varchar(100) NULL," +
    		"LabelVoucher varchar(100) NULL," +
    		"LabelKartuDebit varchar(100) NULL," +
    		"CetakKartuDebit int(1) NULL," +
    		"LabelBankKartuKredit varchar(100) NULL," +
    		"CetakBankKartuKredit int(1) NULL," +
    		"LabelKartuKredit varchar(100) NULL," +
    		"CetakKartuKredit int(1) NULL," +
    		"LabelCust varchar(100) NULL," +
    		"CetakCust int(1) NULL," +
    		"LabelKeterangan varchar(100) NULL," +
    		"CetakKeterangan int(1) NULL," +
    		"CetakFooterPOSRetail int(1) NULL," +
    		"CetakFooterPOSResto int(1) NULL," +
    		"KonfirmasiTutupKasir varchar(20) NULL," +
    		"TampilHargaOpname int(1) NULL," +
    		"TampilSelisihOpname int(1) NULL," +
    		"TampilPesanHPP int(1) NULL," +
    		"DiscConf int(1) NULL," +
    		"TransferReqCabang int(1) NULL," +
    		"TglETDSO int(1) NULL," +
    		"HPPKonversi int(1) NULL," +
    		"Desimal4Digit int(1) NULL," +
    		"TampilNPWP int(1) NULL," +
    		"AccEditMutasiBank int(1) NULL," +
    		"ServiceChargeSblmPPN int(1) NULL," +
    		"KetDetail1KejadianStok int(1) NULL," +
    		"POSCetakSptInvoice int(1) NULL," +
    		"RentObjectJenisPekerjaan int(1) NULL," +
    		"CetakDeskripsi int(1) NULL," +
    		"LabelJamMulai varchar(100) NULL," +
    		"CetakJamMulai int(1) NULL," +
    		"LabelJamAkhir varchar(100) NULL," +
    		"CetakJamAkhir int(1) NULL," +
    		"PelangganSimple int(1) NULL," +
    		"OtorisasiBatalFastFood int(1) NULL," +
    		"OtorisasiSimpanPiutangBlmLns int(1) NULL," +
    		"StrkSmtCetakSptInvoice int(1) NULL," +
    		"InputKartuBaru int(1) NULL," +
    		"LabelTotalQty varchar(100) NULL," +
    		"CetakTotalQty int(1) NULL," +
    		"CetakHeader int(1) NULL," +
    		"CetakJam int(1) NULL," +
    		"CetakTotalKategori int(1) NULL," +
    		"CetakNamaBrgBknHint int(1) NULL," +
    		"TampilFavoriteMenu int(1) NULL," +
    		"MaxBebanInternalPiutang int(18) NULL," +
    		"DefaultGudangBeli varchar(11) NULL," +
    		"DefaultGudangJual varchar(11) NULL," +
    		"AccountingBisaTransaksi int(1) NULL," +
    		"TampilIngredientPOS int(1) NULL," +
    		"UserBatalHari int(1) NULL," +
    		"LabelAlamatCust int(1) NULL," +
    		"CetakAlamatCust int(1) NULL," +
    		"LabelTelpCust varchar(100) NULL," +
    		"CetakTelpCust varchar(100) NULL," +
    		"LabelKeterangan1 varchar(100) NULL," +
    		"CetakKeterangan1 int(1) NULL," +
    		"StaffJualButuhLogin int(1) NULL," +
    		"Latitude int(18) NULL," +
    		"Longitude int(18) NULL," +
    		"PesanAntar int(1) NULL," +
    		"Rate int(18) NULL," +
    		"CoverResto varchar(250) NULL," +
    		"Fasilitas varchar(250) NULL," +
    		"JenisResto varchar(100) NULL," +
    		"KeuanganTampilJenisPekerjaan int(1) NULL," +
    		"KeuanganTampilKasKecil int(1) NULL," +
    		"AccountingTampilJnsPekerjaan int(1) NULL," +
    		"AccTampilTrfStokIntransit int(1) NULL," +
    		"AccountingTidakTampilBarang int(1) NULL," +
    		"CetakDibayar int(1) NULL," +
    		"CetakNamaPelayan int(1) NULL," +
    		"LabelNamaPelayan varchar(100) NULL," +
    		"StokBisaMinus int(1) NULL," +
    		"AccountingTampilTransferStokIntransit int(1) NULL," +
    		"Klaim varchar(20) NULL," +
    		"LabelKlaim varchar(100) NULL," +
    		"CetakKlaim int(1) NULL," +
    		"CetakLabelBarcode int(1) NULL," +
    		"WalletAddress varchar(40) NULL," +
    		"TokenAPI varchar(60) NULL," +
    		"FeeBitCoin int(45) NULL," +
    		"PostingBitCoin varchar(20) NULL," +
    		"ConfidenceBitCoin int(18) NULL," +
    		"MarginKursBitCoin int(18) NULL," +
    		"CounterKunjungan int(18) NULL," +
    		"LogoCompany varchar(250) NULL," +
    		"TampilHPP int(1) NULL," +
    		"KasPOS varchar(20) NULL," +
    		"PiutangPOS varchar(20) NULL," +
    		"PrintRestoBrgKatCount varchar(20) NULL," +
    		"POSModifierPopUp int(1) NULL," +
    		"IdeKulinerAlias varchar(100) NULL," +
    		"PrintOrderRestoCount int(1) NULL," +
    		"LogoNamaCompany varchar(250) NULL," +
    		"KasirInvisibleLaporan int(1) NULL," +
    		"OCAndroidVersion varchar(30) NULL," +
    		"TampilBayarTunai int(1) NULL," +
    		"TampilBayarDebit int(1) NULL," +
    		"TampilBayarKredit int(1) NULL," +
    		"TampilBayarVoucher int(1) NULL," +
    		"TampilBayarDeposit int(1) NULL," +
    		"TampilBayarBiaya int(1) NULL," +
    		"TampilBayarPotongan int(1) NULL," +
    		"TampilBayarKlaim int(1) NULL," +
    		"PublishToMarketPlace int(1) NULL," +
    		"AddCustDariPOS int(1) NULL," +
    		"DeliveryServiceIK int(1) NULL," +
    		"TampilMenuPerVariant int(1) NULL," +
    		"IDRTidakPembulatan int(1) NULL," +
    		"ShowDiscCount int NULL," +
    		"ShowDiscValuPre int(1) NULL," +
    		"ShowDiscValuPost int(1) NULL," +
    		"MinDeliveryOrder Double NULL," +
    		"MaxDeliveryRange int(18) NULL," +
    		"OpenTime datetime NULL," +
    		"CloseTime datetime NULL," +
    		"Open24Hours int(1)  NULL," +
    		"Reseller varchar(6) NULL," +
    		"KursPoint Double  NULL," +
    		"LastDeliveryOrder datetime NULL," +
    		"NominalJasaKirim Double NULL," +
    		"PreviewStrukPOS int(1) NULL," +
    		"JenisPekerjaanJasaKirim varchar(100) NULL," +
    		"FilterSearch varchar(255) NULL," +
    		"CoverHomeIdeKuliner varchar(250) NULL," +
    		"IsiNamaTakeAway int(1) NULL," +
    		"OtorisasiSimpanPO int(1) NULL," +
    		"OtorisasiSimpanBeli int(1) NULL," +
    		"KeuanganBatalKasBank int(1)  NULL," +
    		"PakaiPreOrderResto int(1) NULL," +
    		"TampilCycleOrder int(1) NULL," +
    		"IsiHargaJual int(1) NULL," +
    		"RealisasiUbahSales int(1) NULL," +
    		"JualMutasiKasBank int(1)  NULL," +
    		"TargetOmzetBulan int(18) NULL," +
    		"PrintCaptainRestoCount int NULL," + 
    		"DepositReward Double NULL," +
    		"TampilKodenota int(1) NULL," +
    		"TampilTgl int(1) NULL," +
    		"OtomatisGenpos int(1) NULL," +
    		"EndNoPajak int(18) NULL," +
    		"CetakSOSptStruk int(1) NULL," +
    		"CetakInvoiceSptStruk int(1) NULL," +
    		"EndNoReturPajak int(18) NULL," +
    		"UseDePoint int(1) NULL," +
    		"TampilPointDebet int(1) NULL," +
    		"TampilPointKredit int(1) NULL," +
    		"TampilSaldoPoint int(1)  NULL," +
    		"LabelPointDebet varchar(100) NULL," +
    		"LabelPointKredit varchar(100) NULL," +
    		"LabelSaldoPoint varchar(100) NULL," +
    		"TampilKetStrukSementara int(1) NULL," +
    		"KetStrukSementara varchar(2000)  NULL," +
    		"AcceptPaymentGateway int(1)  NULL," +
    		"TakeAwayNameFromCust int(1) NULL," +
    		"FreeTextModifier int(1) NULL," +
    		"CetakJmlTamu int(1) NULL," +
    		"PrintSOCount int NULL," +
    		"BKCetakSelisih int(1) NULL," +
    		"BKCetakServiceCharge int(1) NULL," +
    		"BKCetakPotongan int(1) NULL," +
    		"BKCetakSisaPiutang int(1)  NULL," +
    		"TampilBayarPersenPOS int(1) NULL," +
    		"OtorisasiBukaRegisterPOS int(1)  NULL," +
    		"OriginDeliveryCity int NULL," +
    		"DefaultSegmentCustIK varchar(30) NULL," +
    		"CetakNamaKasir int(1) NULL," +
    		"BKCetakPenjualanAll int(1) NULL," +
    		"BKCetakNomor int(1)  NULL," +
    		"GabungNamaPaket int(1) NULL," +
    		"RegPOSTampilNominal int(1) NULL," +
    		"SalesShowroomBeli int(1) NULL," +
    		"HrgJualTerakhir int(1) NULL," +
    		"BatalStrukSementara int(1) NULL," +
    		"RegisterPOSSatuHari int(1) NULL," +
    		"TakeAwayTanpaSC int(1) NULL," +
    		"SupportOfflineMode int(1) NULL," +
    		"NoPerkiraanTDouble varchar(20) NULL," +
    		"QtyMinusCekStatusCetak int(1)  NULL," +
    		"IpServerOffline varchar(100)  NULL," +
    		"CetakKodeBarang int(1)  NULL," +
    		"MinimumDeposit int(18) NULL," +
    		"KelipatanDeposit int(18) NULL," +
    		"PRIMARY KEY(" +
    			"Cabang" +
    		"));";
    /**
     * A row is keyed by KodeNota, NoItem, Brg and Gudang together. The same NoItem may therefore
     * repeat within one nota when Brg or Gudang differs. An insert that omits these columns gets '
     * ', 1 and the '00001/01' literal from the defaults. A second such insert for the same nota
     * then collides on the key instead of adding a line.
     */
    private static final String DETAIL_JUAL =
    	"CREATE TABLE IF NOT EXISTS DetailJual(" +
    		"KodeNota varchar(30) DEFAULT ' '," +
    		"Brg varchar(100) DEFAULT '00001/01'," +
    		"Gudang varchar(11) DEFAULT '00001/01'," +
    		"Jml int(18) DEFAULT 0," +
    		"Rasio int(18) DEFAULT 1," +
    		"JmlBonus int(18) DEFAULT 0," +
    		"RasioBonus int(18) DEFAULT 1," +
    		"HrgSatuan Double DEFAULT 0," +
    		"Disc Double NULL," +
    		"DiscValuePre Double DEFAULT 0," +
    		"Disc1 int(18) DEFAULT 0," +
    		"Disc2 int(18) DEFAULT 0," +
    		"Disc3 int(18) DEFAULT 0," +
    		"Disc4 int(18) DEFAULT 0," +
    		"DiscValuePost Double DEFAULT 0," +
    		"Invoice varchar(30) NULL," +
    		"StokFisik int(18) NULL," +
    		"AliasKode2 varchar(50) NULL," +
    		"Keterangan varchar(100) NULL," +
    		"NoDO varchar(30) NULL," +
    		"NoItem int(18) DEFAULT 1," +
    		"Paket varchar(20) DEFAULT '_'," +
    		"JmlPaket int(18) DEFAULT '1'," +
    		"NamaBrg varchar(100) NULL," +
    		"SatuanCustom varchar(20) NULL," +
    		"NoPrePos varchar(30) DEFAULT '_'," +
    		"ServiceChargeNol int(1) DEFAULT 0," +
    		"PPNNol int(1) DEFAULT 0," +
    		"Point Double DEFAULT 0," +
    		"ParentStok int(1) NULL," + 
    		"ParentNoItem int(18) NULL," +
    		"HrgSatuanPPN Double NULL," +
    		"DiscPPN Double NULL," +
    		"LastJml int(18) DEFAULT 0," +
    		"LastJmlBonus int(18) DEFAULT 0," +
    		"KetDisc2 varchar(50) DEFAULT ' '," +
    		"KetDisc3 varchar(50) DEFAULT ' '," +
    		"KodeTukar varchar(100) DEFAULT ' '," +
    		"isOffline int(1) NOT NULL DEFAULT 0," +
    		"PRIMARY KEY(" +
    			"KodeNota," +
    			"NoItem," +
    			"Brg," +
    			"Gudang" +
    		"));";
    /**
     * One receivable row per KodeNota and Faktur pair; a second insert with the same pair violates
     * the key. Both key columns are declared NULL, and SQLite allows NULL in such a key without
     * treating NULLs as equal. Rows with a null KodeNota or Faktur are never rejected as
     * duplicates. Jml is stored with REAL affinity. isOffline becomes 0 when omitted and rejects
     * an explicit NULL.
     */
    private static final String DETAIL_PIUTANG =
        	"CREATE TABLE IF NOT EXISTS DetailPiutang(" +
        		"KodeNota varchar(30) NULL," +
        		"Faktur varchar(30) NULL," +
        		"Jml Double NULL," +
        		"Cair int(1) NULL," +
        		"isOffline int(1) NOT NULL DEFAULT 0," +
        		"PRIMARY KEY(" +
        			"KodeNota" +
        		", Faktur" +
        		"));";
    /**
     * The key is KodeNota plus NoItem, so each nota holds numbered lines that must not repeat.
     * NoItem has no default here, unlike DetailJual, where it defaults to 1. An insert that omits
     * NoItem stores NULL, and SQLite does not check such a row against other rows for uniqueness.
     * NoPerkiraan and NoCostCenter are plain nullable text, and the table does not tie them to any
     * other table.
     */
    private static final String DETAIL_PIUTANG_LAIN =
    	"CREATE TABLE IF NOT EXISTS DetailPiutangLain(" +
    		"KodeNota varchar(30) NULL," +
    		"NoItem int(18) NULL," +
    		"NoPerkiraan varchar(20) NULL," +
    		"Keterangan varchar(50) NULL," +
    		"Jml Double NULL," +
    		"Cair int(1) NULL," +
    		"NoCostCenter varchar(12) NULL," +
    		"isOffline int(1) NOT NULL DEFAULT 0," +
    		"PRIMARY KEY(" +
    			"KodeNota" +
    		", NoItem" +
    		"));";
    /**
     * The key is KodeNota plus NoItem only, so in this table a line number is unique per nota
     * regardless of the other columns, unlike the four-column key of DetailJual. NoItem is
     * nullable with no default, so the same NULL rule as in the other detail tables applies to
     * rows that omit it.
     */
    private static final String DETAIL_JUAL_NON_STOK =
    	"CREATE TABLE IF NOT EXISTS DetailJualNonStok(" +
    		"KodeNota varchar(30) NULL," +
    		"NoItem int(18) NULL," +
    		"NoPerkiraan varchar(20) NULL," +
    		"Keterangan varchar(250) NULL," +
    		"Jml int(19) DEFAULT 0," +
    		"Satuan varchar(10) NULL," +
    		"HrgSatuan Double DEFAULT 0," +
    		"Disc1 int(18) NULL," +
    		"Invoice varchar(30) NULL," +
    		"NoCostCenter varchar(12) DEFAULT '00001/01/000'," +
    		"NoDO varchar(30) NULL," +
    		"Paket varchar(20) DEFAULT '_'," +
    		"JmlPaket int(18) DEFAULT 1," +
    		"JenisPekerjaan varchar(100) NULL," +
    		"NoPrePos varchar(30) DEFAULT '_'," +
    		"ServiceChargeNol int(1) DEFAULT 0," +
    		"PPNNol int(1) DEFAULT 0," +
    		"Point Double DEFAULT 0," +
    		"ParentStok int(1) NULL," + 
    		"ParentNoItem int(18) NULL," +
    		"HrgSatuanPPN Double NULL," +
    		"DiscValuePre Double DEFAULT 0," +
    		"Disc2 int(18) DEFAULT 0," +
    		"Disc3 int(18) DEFAULT 0," +
    		"Disc4 int(18) DEFAULT 0," +
    		"DiscValuePost Double DEFAULT 0," +
    		"LastJml int(18) DEFAULT 0," +
    		"Disc Double NULL," +
    		"DiscPPN Double NULL," +
    		"KetDisc2 varchar(50) DEFAULT ' '," +
    		"KetDisc3 varchar(50) DEFAULT ' '," +
    		"KodeTukar varchar(100) DEFAULT ' '," +
    		"isOffline int(1) NOT NULL DEFAULT 0," +
    		"PRIMARY KEY(" +
    			"KodeNota" +
    		",NoItem" +
    		"));";

    /**
     * Holds the SQLite table definitions and shared constants for the local database. Every field is
     * static, so all of it is set up once, when the class is first initialized.
     */

    /**
     * Because of IF NOT EXISTS, running this against a database that already has KategoriSetting
     * leaves the old table and its columns untouched. A column added here only appears in
     * databases created after the change.
     */
    private static final String KATEGORI_SETTING = "CREATE TABLE IF NOT EXISTS KategoriSetting(" +
            "Cabang varchar(8) NULL," +
            "Branch varchar(5) NULL," +
            "Divisi varchar(2) NULL," +
            "NamaCabang varchar(100) NULL," +
            "NamaDivisi varchar(100) NULL," +
            "NamaPKP varchar(100) NULL," +
            "AlamatPKP varchar(150) NULL," +
            "NPWP varchar(50) NULL," +
            "NPPKP varchar(50) NULL," +
            "TglPengukuhanPKP datetime NULL," +
            "Manager varchar(50) NULL," +
            "KasBesar varchar(20) NULL," +
            "KasTitipanCollector varchar(20) NULL," +
            "KasTitipanKanvas varchar(20) NULL," +
            "KasKecil varchar(20) NULL," +
            "Kas varchar(20) NULL," +
            "Bank varchar(20) NULL," +
            "RugiLaba varchar(20) NULL," +
            "PiutangUsaha varchar(20) NULL," +
            "HutangUsaha varchar(20) NULL," +
            "Penjualan varchar(20) NULL," +
            "SelisihPembayaran varchar(20) NULL," +
            "PPNKeluaran varchar(20) NULL," +
            "PPNKeluaranBelumDifakturkan varchar(20) NULL," +
            "PPNMasukan varchar(20) NULL," +
            "PPNMasukanBelumDifakturkan varchar(20) NULL," +
            "PPH varchar(20) NULL," +
            "UangMukaPembelian varchar(20) NULL," +
            "UangMukaPenjualan varchar(20) NULL," +
            "PotonganPembelian varchar(20) NULL," +
            "PotonganPenjualan varchar(20) NULL," +
            "PotonganCash varchar(20) NULL," +
            "PotonganSeasonal varchar(20) NULL," +
            "Persediaan varchar(20) NULL," +
            "PersediaanKanvas varchar(20) NULL," +
            "PersediaanBrgJadi varchar(20) NULL," +
            "SelisihPersediaan varchar(20) NULL," +
            "BiayaPersediaan varchar(20) NULL," +
            "SaldoThnLalu varchar(20) NULL," +
            "SaldoPeriodeLalu varchar(20) NULL," +
            "SaldoPeriodeBerjalan varchar(20) NULL," +
            "PendapatanLain2 varchar(20) NULL," +
            "PendapatanMaterai varchar(20) NULL," +
            "BiayaLain2 varchar(20) NULL," +
            "ReturJual varchar(20) NULL," +
            "ReturBeli varchar(20) NULL," +
            "ICATerima varchar(20) NULL," +
            "ICABuka varchar(20) NULL," +
            "BGMundurTerima varchar(20) NULL," +
            "BGMundurBuka varchar(20) NULL," +
            "PiutangBGTolakan varchar(20) NULL," +
            "HutangBGTolakan varchar(20) NULL," +
            "PendapatanKurs varchar(20) NULL," +
            "BiayaKurs varchar(20) NULL," +
            "Aktiva varchar(20) NULL," +
            "Pasiva varchar(20) NULL," +
            "Modal varchar(20) NULL," +
            "Bea varchar(20) NULL," +
            "WIP varchar(20) NULL," +
            "Pemakaian varchar(20) NULL," +
            "Labour varchar(20) NULL," +
            "FOH varchar(20) NULL," +
            "HPP varchar(20) NULL," +
            "ShipToCode varchar(15) NULL," +
            "CustCode varchar(15) NULL," +
            "MataUangUtama varchar(5) NULL," +
            "GudangUtama varchar(11) NULL," +
            "GudangEtalase varchar(11) NULL," +
            "GudangBonus varchar(11) NULL," +
            "GudangTitipan varchar(11) NULL," +
            "InisialKasMasuk varchar(2) NULL," +
            "InisialKasKeluar varchar(2) NULL," +
            "InisialBankMasuk varchar(2) NULL," +
            "InisialBankKeluar varchar(2) NULL," +
            "KeteranganPromo varchar(100) NULL," +
            "TglTransaksi datetime NULL," +
            "TglSync datetime NULL," +
            "InisialPajak varchar(20) NULL," +
            "StartNoPajak int(18) NULL," +
            "InisialReturPajak varchar(20) NULL," +
            "StartNoReturPajak int(18) NULL," +
            "PersonPajak1 varchar(50) NULL," +
            "KeteranganPersonPajak1 varchar(50) NULL," +
            "PersonPajak2 varchar(50) NULL," +
            "KeteranganPersonPajak2 varchar(50) NULL," +
            "PersonPajak3 varchar(50) NULL," +
            "KeteranganPersonPajak3 varchar(50) NULL," +
            "Operator varchar(11) NULL," +
            "MarginHPP Double NULL," +
            "BatasCekFaktur int(1) NULL," +
            "ActivePOSClient varchar(50) NULL," +
            "InisialPOS varchar(50) NULL," +
            "CompanyHeader varchar(50) NULL," +
            "SubCompanyHeader varchar(50) NULL," +
            "AlamatHeader varchar(150) NULL," +
            "TelpHeader varchar(50) NULL," +
            "FaxHeader varchar(50) NULL," +
            "KotaHeader varchar(50) NULL," +
            "KotaFaktur varchar(50) NULL," +
            "isPPN int(1) NULL," +
            "Languages varchar(2) NULL," +
            "EditHrgJual int(1) NULL," +
            "PriceListIncPPn int(1) NULL," +
            "CostCenter int(1) NULL," +
            "PO1BPB1 int(1) NULL," +
            "SO1INV1 int(1) NULL," +
            "SetTglTransConf int(1) NULL," +
            "KonversiStokGudang int(1) NULL," +
            "POSPenjualan int(1) NULL," +
            "PenjualanBawahHPP int(1) NULL," +
            "LimitInvoiceItem int(10) NULL," +
            "PenjualanPOS varchar(20) NULL," +
            "POSnonPPN int(1) NULL," +
            "GudangPOS varchar(11) NULL," +
            "Email varchar(50) NULL," +
            "KetDetail int(1) NULL," +
            "CetakDeposit int(1) NULL," +
            "LabelDeposit varchar(100) NULL," +
            "BarcodeBeli int(1) NULL," +
            "JenisPekerjaan varchar(20) NULL," +
            "JenisUsaha varchar(50) NULL," +
            "FastFood int(1) NULL," +
            "CustFastFood varchar(15) NULL," +
            "SalesFastFood varchar(13) NULL," +
            "JasaPelayanan int(18) NULL," +
            "PenjualanJasaPOS varchar(20) NULL," +
            "KeyboardLog int(1) NULL," +
            "PenjualanBawahPrice int(1) NULL," +
            "LogoResto int(1) NULL," +
            "CetakKategori int(1) NULL," +
            "FooterResto int(1) NULL," +
            "TampilDisc int(1) NULL," +
            "RekalHpp int(1) NULL," +
            "RegisterPOS int(1) NULL," +
            "ServiceChargePPN int(1) NULL," +
            "PB1Resto int(1) NULL," +
            "PajakPOSRetail int(18) NULL," +
            "PenjualanEditDisc int(1) NULL," +
            "ModeBrg int(10) NULL," +
            "VerifikasiReturJual int(1) NULL," +
            "IsiPOS varchar(50) NULL," +
            "SharePelanggan int(1) NULL," +
            "ShareSupplier int(1) NULL," +
            "ServiceChargePOS varchar(20) NULL," +
            "BiayaPenjualan varchar(20) NULL," +
            "CetakSatuanPOS int(1) NULL," +
            "VerifikasiPotongan int(1) NULL," +
            "PenjualanSbgKasir int(1) NULL," +
            "HargaBeliSupplier int(1) NULL," +
            "UserEditHari int(1) NULL," +
            "UserEdit int(1) NULL," +
            "TR1Trf1 int(1) NULL," +
            "TransferHrsMelaluiTR int(1) NULL," +
            "OtorisasiUbahQty int(1) NULL," +
            "Batas1Hari datetime NULL," +
            "NonSNPisahDiPenjualan int(1) NULL," +
            "DefaultQtyPOS int(1) NULL," +
            "PenjualanStopDiQty int(1) NULL," +
            "Grup varchar(50) NULL," +
            "FixedLengthItemCode int(1) NULL," +
            "Barcode_Enable int(1) NULL," +
            "Barcode_LenKodeBrg int(1) NULL," +
            "Barcode_LenQty int(1) NULL," +
            "Barcode_LenDec int(1) NULL," +
            "Barcode_Format varchar(20) NULL," +
            "MaxCetakStrukSementara int(1) NULL," +
            "HrgSatuanTransfer int(1) NULL," +
            "FooterRetail varchar(2000) NULL," +
            "SNPisahDiTransfer int(1) NULL," +
            "GudangDetailKonversi int(1) NULL," +
            "EditTglKas int(1) NULL," +
            "EditTglBank int(1) NULL," +
            "EditTglPiutang int(1) NULL," +
            "EditTglHutang int(1) NULL," +
            "EditTglJurnal int(1) NULL," +
            "EditLamaKredit int(1) NULL," +
            "KetDetail1 int(1) NULL," +
            "BiayaEkspedisi varchar(20) NULL," +
            "HppStokOpname int(1) NULL," +
            "CetakKuitansiJual int(1) NULL," +
            "WarningInputInvoice int(1) NULL," +
            "FokusTunai int(1) NULL," +
            "BarangPerCabang int(1) NULL," +
            "JenisPekerjaanPerCabang int(1) NULL," +
            "Barcode_MulaiKodeBrg int(1) NULL," +
            "Barcode_MulaiQty int(1) NULL," +
            "NonSNPisahDiPembelian int(1) NULL," +
            "TampilSatuanBonus int(1) NULL," +
            "GudangTransferStok int(1) NULL," +
            "SaldoLimitJual int(1) NULL," +
            "CetakBiaya int(1) NULL," +
            "CetakPotongan int(1) NULL," +
            "CetakVoucher int(1) NULL," +
            "BrgKategoriPerCabang int(1) NULL," +
            "CetakDuaPO int(1) NULL," +
            "DetailCetakKasir int(1) NULL," +
            "LabelNota varchar(100) NULL," +
            "LabelTgl varchar(100) NULL," +
            "LabelJam varchar(100) NULL," +
            "LabelNamaKasir varchar(100) NULL," +
            "LabelTotalBayar varchar(100) NULL," +
            "LabelDibayar varchar(100) NULL," +
            "LabelKembalian varchar(100) NULL," +
            "LabelHeaderDetail varchar(100) NULL," +
            "LabelFooterPPN varchar(100) NULL," +
            "LabelNamaSales varchar(100) NULL," +
            "CetakNamaSales int(1) NULL," +
            "LabelPPN varchar(100) NULL," +
            "LabelSeparator varchar(100) NULL," +
            "CetakSeparator int(1) NULL," +
            "LabelTotalItem varchar(100) NULL," +
            "CetakTotalItem int(1) NULL," +
            "LabelSubTotal varchar(100) NULL," +
            "CetakSubTotal int(1) NULL," +
            "LabelTotalDisc varchar(100) NULL," +
            "CetakTotalDisc int(1) NULL," +
            "LabelServiceCharge varchar(100) NULL," +
            "CetakServiceCharge int(1) NULL," +
            "LabelBiaya varchar(100) NULL," +
            "LabelPotongan varchar(100) NULL," +
            "LabelVoucher varchar(100) NULL," +
            "LabelKartuDebit varchar(100) NULL," +
            "CetakKartuDebit int(1) NULL," +
            "LabelBankKartuKredit varchar(100) NULL," +
            "CetakBankKartuKredit int(1) NULL," +
            "LabelKartuKredit varchar(100) NULL," +
            "CetakKartuKredit int(1) NULL," +
            "LabelCust varchar(100) NULL," +
            "CetakCust int(1) NULL," +
            "LabelKeterangan varchar(100) NULL," +
            "CetakKeterangan int(1) NULL," +
            "CetakFooterPOSRetail int(1) NULL," +
            "CetakFooterPOSResto int(1) NULL," +
            "KonfirmasiTutupKasir varchar(20) NULL," +
            "TampilHargaOpname int(1) NULL," +
            "TampilSelisihOpname int(1) NULL," +
            "TampilPesanHPP int(1) NULL," +
            "DiscConf int(1) NULL," +
            "TransferReqCabang int(1) NULL," +
            "TglETDSO int(1) NULL," +
            "HPPKonversi int(1) NULL," +
            "Desimal4Digit int(1) NULL," +
            "TampilNPWP int(1) NULL," +
            "AccEditMutasiBank int(1) NULL," +
            "ServiceChargeSblmPPN int(1) NULL," +
            "KetDetail1KejadianStok int(1) NULL," +
            "POSCetakSptInvoice int(1) NULL," +
            "RentObjectJenisPekerjaan int(1) NULL," +
            "CetakDeskripsi int(1) NULL," +
            "LabelJamMulai varchar(100) NULL," +
            "CetakJamMulai int(1) NULL," +
            "LabelJamAkhir varchar(100) NULL," +
            "CetakJamAkhir int(1) NULL," +
            "PelangganSimple int(1) NULL," +
            "OtorisasiBatalFastFood int(1) NULL," +
            "OtorisasiSimpanPiutangBlmLns int(1) NULL," +
            "StrkSmtCetakSptInvoice int(1) NULL," +
            "InputKartuBaru int(1) NULL," +
            "LabelTotalQty varchar(100) NULL," +
            "CetakTotalQty int(1) NULL," +
            "CetakHeader int(1) NULL," +
            "CetakJam int(1) NULL," +
            "CetakTotalKategori int(1) NULL," +
            "CetakNamaBrgBknHint int(1) NULL," +
            "TampilFavoriteMenu int(1) NULL," +
            "MaxBebanInternalPiutang int(18) NULL," +
            "DefaultGudangBeli varchar(11) NULL," +
            "DefaultGudangJual varchar(11) NULL," +
            "AccountingBisaTransaksi int(1) NULL," +
            "TampilIngredientPOS int(1) NULL," +
            "UserBatalHari int(1) NULL," +
            "LabelAlamatCust int(1) NULL," +
            "CetakAlamatCust int(1) NULL," +
            "LabelTelpCust varchar(100) NULL," +
            "CetakTelpCust varchar(100) NULL," +
            "LabelKeterangan1 varchar(100) NULL," +
            "CetakKeterangan1 int(1) NULL," +
            "StaffJualButuhLogin int(1) NULL," +
            "Latitude int(18) NULL," +
            "Longitude int(18) NULL," +
            "PesanAntar int(1) NULL," +
            "Rate int(18) NULL," +
            "CoverResto varchar(250) NULL," +
            "Fasilitas varchar(250) NULL," +
            "JenisResto varchar(100) NULL," +
            "KeuanganTampilJenisPekerjaan int(1) NULL," +
            "KeuanganTampilKasKecil int(1) NULL," +
            "AccountingTampilJnsPekerjaan int(1) NULL," +
            "AccTampilTrfStokIntransit int(1) NULL," +
            "AccountingTidakTampilBarang int(1) NULL," +
            "CetakDibayar int(1) NULL," +
            "CetakNamaPelayan int(1) NULL," +
            "LabelNamaPelayan varchar(100) NULL," +
            "StokBisaMinus int(1) NULL," +
            "AccountingTampilTransferStokIntransit int(1) NULL," +
            "Klaim varchar(20) NULL," +
            "LabelKlaim varchar(100) NULL," +
            "CetakKlaim int(1) NULL," +
            "CetakLabelBarcode int(1) NULL," +
            "WalletAddress varchar(40) NULL," +
            "TokenAPI varchar(60) NULL," +
            "FeeBitCoin int(45) NULL," +
            "PostingBitCoin varchar(20) NULL," +
            "ConfidenceBitCoin int(18) NULL," +
            "MarginKursBitCoin int(18) NULL," +
            "CounterKunjungan int(18) NULL," +
            "LogoCompany varchar(250) NULL," +
            "TampilHPP int(1) NULL," +
            "KasPOS varchar(20) NULL," +
            "PiutangPOS varchar(20) NULL," +
            "PrintRestoBrgKatCount varchar(20) NULL," +
            "POSModifierPopUp int(1) NULL," +
            "IdeKulinerAlias varchar(100) NULL," +
            "PrintOrderRestoCount int(1) NULL," +
            "LogoNamaCompany varchar(250) NULL," +
            "KasirInvisibleLaporan int(1) NULL," +
            "OCAndroidVersion varchar(30) NULL," +
            "TampilBayarTunai int(1) NULL," +
            "TampilBayarDebit int(1) NULL," +
            "TampilBayarKredit int(1) NULL," +
            "TampilBayarVoucher int(1) NULL," +
            "TampilBayarDeposit int(1) NULL," +
            "TampilBayarBiaya int(1) NULL," +
            "TampilBayarPotongan int(1) NULL," +
            "TampilBayarKlaim int(1) NULL," +
            "PublishToMarketPlace int(1) NULL," +
            "AddCustDariPOS int(1) NULL," +
            "DeliveryServiceIK int(1) NULL," +
            "TampilMenuPerVariant int(1) NULL," +
            "IDRTidakPembulatan int(1) NULL," +
            "ShowDiscCount int NULL," +
            "ShowDiscValuPre int(1) NULL," +
            "ShowDiscValuPost int(1) NULL," +
            "MinDeliveryOrder Double NULL," +
            "MaxDeliveryRange int(18) NULL," +
            "OpenTime datetime NULL," +
            "CloseTime datetime NULL," +
            "Open24Hours int(1)  NULL," +
            "Reseller varchar(6) NULL," +
            "KursPoint Double  NULL," +
            "LastDeliveryOrder datetime NULL," +
            "NominalJasaKirim Double NULL," +
            "PreviewStrukPOS int(1) NULL," +
            "JenisPekerjaanJasaKirim varchar(100) NULL," +
            "FilterSearch varchar(255) NULL," +
            "CoverHomeIdeKuliner varchar(250) NULL," +
            "IsiNamaTakeAway int(1) NULL," +
            "OtorisasiSimpanPO int(1) NULL," +
            "OtorisasiSimpanBeli int(1) NULL," +
            "KeuanganBatalKasBank int(1)  NULL," +
            "PakaiPreOrderResto int(1) NULL," +
            "TampilCycleOrder int(1) NULL," +
            "IsiHargaJual int(1) NULL," +
            "RealisasiUbahSales int(1) NULL," +
            "JualMutasiKasBank int(1)  NULL," +
            "TargetOmzetBulan int(18) NULL," +
            "PrintCaptainRestoCount int NULL," +
            "DepositReward Double NULL," +
            "TampilKodenota int(1) NULL," +
            "TampilTgl int(1) NULL," +
            "OtomatisGenpos int(1) NULL," +
            "EndNoPajak int(18) NULL," +
            "CetakSOSptStruk int(1) NULL," +
            "CetakInvoiceSptStruk int(1) NULL," +
            "EndNoReturPajak int(18) NULL," +
            "UseDePoint int(1) NULL," +
            "TampilPointDebet int(1) NULL," +
            "TampilPointKredit int(1) NULL," +
            "TampilSaldoPoint int(1)  NULL," +
            "LabelPointDebet varchar(100) NULL," +
            "LabelPointKredit varchar(100) NULL," +
            "LabelSaldoPoint varchar(100) NULL," +
            "TampilKetStrukSementara int(1) NULL," +
            "KetStrukSementara varchar(2000)  NULL," +
            "AcceptPaymentGateway int(1)  NULL," +
            "TakeAwayNameFromCust int(1) NULL," +
            "FreeTextModifier int(1) NULL," +
            "CetakJmlTamu int(1) NULL," +
            "PrintSOCount int NULL," +
            "BKCetakSelisih int(1) NULL," +
            "BKCetakServiceCharge int(1) NULL," +
            "BKCetakPotongan int(1) NULL," +
            "BKCetakSisaPiutang int(1)  NULL," +
            "TampilBayarPersenPOS int(1) NULL," +
            "OtorisasiBukaRegisterPOS int(1)  NULL," +
            "OriginDeliveryCity int NULL," +
            "DefaultSegmentCustIK varchar(30) NULL," +
            "CetakNamaKasir int(1) NULL," +
            "BKCetakPenjualanAll int(1) NULL," +
            "BKCetakNomor int(1)  NULL," +
            "GabungNamaPaket int(1) NULL," +
            "RegPOSTampilNominal int(1) NULL," +
            "SalesShowroomBeli int(1) NULL," +
            "HrgJualTerakhir int(1) NULL," +
            "BatalStrukSementara int(1) NULL," +
            "RegisterPOSSatuHari int(1) NULL," +
            "TakeAwayTanpaSC int(1) NULL," +
            "SupportOfflineMode int(1) NULL," +
            "NoPerkiraanTMoney varchar(20) NULL," +
            "QtyMinusCekStatusCetak int(1)  NULL," +
            "IpServerOffline varchar(100)  NULL," +
            "CetakKodeBarang int(1)  NULL," +
            "MinimumDeposit int(18) NULL," +
            "KelipatanDeposit int(18) NULL," +
            "HotSpotProfileName varchar(50) NOT NULL," +
            "tampilJamTutupKasir int(1) NOT NULL," +
            "TutupKasirMutasiKas int(1) NOT NULL," +
            "otorisasiDPLoyalty int(1) NULL," +
            "OtorisasiCetakUlangKitchen int(1) NOT NULL," +
            "NoPerkiraanFinanceProduct varchar(30) NULL," +
            "PajakPOSResto int(18) NULL," +
            "NotifJamAkhir int(1) NULL," +
            "TampilBayarPoint int(1) NULL," +
            "DirtyAfterCheckout int(1) NULL," +
            "PenjualanTdkDptUbahCust int(1) NULL," +
            "PembelianLihatLaporan int(1) NOT NULL DEFAULT 1," +
            "GudangLihatLaporan int(1) NOT NULL DEFAULT 1," +
            "POSuseQueueNumber int(1) NOT NULL DEFAULT 0," +
            "TaxTampilR9002 int(1) NOT NULL DEFAULT 0," +
            "TaxTampilR9017 int(1) NOT NULL DEFAULT 0," +
            "NoKlaim varchar(20) NULL," +
            "PRIMARY KEY(Cabang));";

    /**
     * As with KategoriSetting, IF NOT EXISTS means schema edits here never reach a MasterPiutang
     * table that already exists on the device.
     */
    private static final String MASTER_PIUTANG = "CREATE TABLE IF NOT EXISTS MasterPiutang(" +
            "KodeNota varchar(30) NULL," +
            "Tgl datetime NULL," +
            "NoPenagihan varchar(30) NULL," +
            "NoCollector varchar(30) NULL," +
            "Cust varchar(15) NULL," +
            "MataUang varchar(5) NULL," +
            "Keterangan varchar(100) NULL," +
            "Total Double NULL," +
            "Deposit Double NULL," +
            "Lain2 Double NULL," +
            "Kurs Double NULL," +
            "Status varchar(15) NULL," +
            "Bank varchar(50) NULL," +
            "NoCekBG varchar(20) NULL," +
            "TglJatuhTempo datetime NULL," +
            "BGStatus varchar(5) NULL," +
            "TglCair datetime NULL," +
            "SetorKeBank varchar(20) NULL," +
            "NoKlaim varchar(20) NULL," +
            "NoBuktiBank varchar(15) NULL," +
            "RefNo varchar(50) NULL," +
            "StatusCetak int(18) NULL," +
            "Operator varchar(11) NULL," +
            "TglEntry datetime NULL," +
            "CreateBy varchar(11) NULL," +
            "CreateDate datetime NULL," +
            "NoSO varchar(30) NULL," +
            "StatusCetakBG int(18) NULL," +
            "HashBitCoin varchar(100) NULL," +
            "BitCoinSblmFee int(35) NULL," +
            "FeeBitCoin int(35) NULL," +
            "NoVoucherManual varchar(100) NULL," +
            "TotalPointKredit Double NULL," +
            "KursPoint Double NULL," +
            "RefDoku varchar(100) NULL," +
            "isOffline int(1) NOT NULL DEFAULT 0," +
            "PRIMARY KEY(KodeNota)" +
            ");";

    /**
     * These constants are text keys named tglDownload*. The string value, not the field name, is
     * the key text, so two constants must never share a value.
     */
    public static final String tglDownloadKartuDebitKredit = "tglDownloadKartuDebitKredit";
    public static final String tglDownloadStatusPrePOS = "tglDownloadStatusPrePOS";
    public static final String tglDownloadSales = "tglDownloadSales";
    public static final String tglDownloadNomorPerkiraanKlaim = "tglDownloadNomorPerkiraanKlaim";
    public static final String tglDownloadPriceByQty = "tglDownloadPriceByQty";
    public static final String tglDownloadPaket = "tglDownloadPaket";
    public static final String tglDownloadModifier = "tglDownloadModifier";
    /**
     * The value here is "tglDownloadListStaff", which does not match the field name. Search by
     * this string when tracing where the key is read or written.
     */
    public static final String tglDownloadStaff = "tglDownloadListStaff";
    public static final String tglDownloadPelanggan = "tglDownloadPelanggan";

    /**
     * Pattern "yyyy-MM-dd HH:mm:ss" is zero-padded with the largest unit first. Strings in this
     * format therefore sort in the same order as the instants they represent, as long as the
     * digits come out as ASCII.
     */
    private static DateFormat dfComplete = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Formatted once, at class initialization, from the clock at that moment. Later reads return
     * that same moment, not the current time, unless the field is reassigned.
     */
    private static String date = dfComplete.format(new Date());

    /**
     * Codes 1 and 2 must stay distinct so that video and image promos can be told apart. Any other
     * value matches neither constant.
     */
    public static final int jenisVideoPromo = 1;
    public static final int jenisImagePromo = 2;

    /**
     * Built from Login_Activity.rootDir as it stands when this class is first initialized. Later
     * changes to rootDir do not update this path unless DB_FILEPATH is reassigned.
     */
    public static String DB_FILEPATH = Login_Activity.rootDir + "/OmegaBizCloud/Database/Import/IdeKuliner";

	/**
	 * IF NOT EXISTS leaves an existing table unchanged, so edits to this column list reach only
	 * new databases. SQLite accepts names like Double and varchar(100) but does not enforce the
	 * lengths.
	 */
	private static final String CREATE_TABLE_MASTER_SO = "CREATE TABLE IF NOT EXISTS MasterSO("
			+ "KodeNota varchar(100) NULL,"
			+ "Tgl datetime NULL,"
			+ "Cust varchar(15) NULL,"
			+ "ShipTo varchar(15) NULL,"
			+ "SellTo varchar(15) NULL,"
			+ "Sales varchar(13) NULL,"
			+ "LamaKredit int(3) NOT NULL DEFAULT 0,"
			+ "MataUang varchar(5) NULL,"
			+ "DeliveryDate datetime NULL," + "Total Double DEFAULT 0,"
			+ "xDisc Double DEFAULT 0," + "Potongan Double NOT NULL DEFAULT 0,"
			+ "Disc Double NULL," + "PPn Double NOT NULL DEFAULT 0,"
			+ "PPn_Persen Double NULL,"
			+ "HrgSatuanIncludePPn int(3) NOT NULL DEFAULT 1,"
			+ "Keterangan varchar(100) NULL," + "Dibatalkan int(3) NULL,"
			+ "NoPOReq varchar(50) NULL," + "SOVia varchar(3) NULL,"
			+ "Operator varchar(3) DEFAULT '99/99/SA',"
			+ "TglEntry datettime NULL,"
			+ "CreateBy varchar(11) DEFAULT '99/99/SA',"
			+ "CreateDate datetime DEFAULT '" + date + "',"
			+ "PPNPersenManual Double DEFAULT 10,"
			+ "StatusCetak int(18) DEFAULT 0,"
			+ "UangKembalian Double DEFAULT 0,"
			+ "ExpDate datetime NULL,"
			+ "ExpDate2 datetime NULL,"
			+ "ETA datetime NULL,"
			+ "ETD datetime NULL,"
			+ "MasterSOText1 varchar(255) NULL,"
			+ "MasterSOText2 varchar(255) NULL,"
			+ "MasterSOText3 varchar(255) NULL,"
			+ "MasterSOText4 varchar(255) NULL,"
			+ "MasterSOText5 varchar(255) NULL,"
			+ "MasterSOText6 varchar(255) NULL,"
			+ "MasterSOText7 varchar(255) NULL,"
			+ "MasterSOText8 varchar(255) NULL,"
			+ "MasterSOText9 varchar(255) NULL,"
			+ "MasterSOText10 varchar(255) NULL,"
			+ "MasterSOTgl1 datetime NULL,"
			+ "MasterSOTgl2 datetime NULL,"
			+ "MasterSOTgl3 datetime NULL,"
			+ "MasterSOTgl4 datetime NULL,"
			+ "MasterSOTgl5 datetime NULL,"
			+ "MasterSOTgl6 datetime NULL,"
			+ "MasterSOTgl7 datetime NULL,"
			+ "MasterSOTgl8 datetime NULL,"
			+ "MasterSOTgl9 datetime NULL,"
			+ "MasterSOTgl10 datetime NULL,"
			+ "MasterSONumber1 Double NULL,"
			+ "MasterSONumber2 Double NULL,"
			+ "MasterSONumber3 Double NULL,"
			+ "MasterSONumber4 Double NULL,"
			+ "MasterSONumber5 Double NULL,"
			+ "MasterSONumber6 Double NULL,"
			+ "MasterSONumber7 Double NULL,"
			+ "MasterSONumber8 Double NULL,"
			+ "MasterSONumber9 Double NULL,"
			+ "MasterSONumber10 Double NULL," + "JamMulai datetime NULL,"
			+ "kurs Double DEFAULT 1," + "JamAkhir datetime NULL,"
			+ "NoRentObject varchar(13) DEFAULT ' ',"
			+ "Jml int NULL,"
			+ "GabungRentObject varchar(50) NULL,"
			+ "JasaPelayanan Double DEFAULT 0,"
			+ "Voucher Double  DEFAULT 0," + "NoVoucher varchar(50) NULL,"
			+ "StatusRentObject int(1) DEFAULT 0,"
			+ "Keterangan1 varchar(4000) NULL,"
			+ "AsalCust int(1) DEFAULT 0," + "Booking varchar(50) NULL,"
			+ "TotalBayar Double NULL," + "KodeAcak varchar(50) NULL,"
			+ "NoRefPO varchar(23) NULL," + "Closed int(1) DEFAULT 0,"
			+ "Batal int(1) DEFAULT 0," + "NoRefDraftSO varchar(50) NULL,"
			+ "TglExpired datetime NULL,"
			+ "StatusDelivery int NULL,"
			+ "DeliverBy varchar(11) DEFAULT ' ',"
			+ "CustSatisfy int DEFAULT 5," + "CustFeedBack varchar(4000) NULL,"
			+ "TotalPointDebet Double DEFAULT 0,"
			+ "NamaKirim varchar(50) NULL," + "AlamatKirim varchar(150) NULL,"
			+ "TelpKirim varchar(50) NULL,"
			+ "KeteranganOrder varchar(4000) NULL,"
			+ "PointKredit int(19) DEFAULT 0,"
			+ "PointDebet int(19) DEFAULT 0,"
			+ "KursPoint Double DEFAULT 1," + "NoRangka varchar(50) NULL,"
			+ "NoPol varchar(30) NULL," + "IsBooking int(1) DEFAULT 0,"
			+ "IsCustCome int(1) DEFAULT 1,"
			+ "NoResi varchar(200) DEFAULT ' ',"
			+ "CustName varchar(100) DEFAULT ' ',"
			+ "NoTelpIK varchar(50) DEFAULT ' ',"
			+ "EmailIK varchar(200) DEFAULT ' ',"
			+ "isOffline int(1) NOT NULL DEFAULT 0," + "PRIMARY KEY(KodeNota)"
			+ ");";
	/**
	 * The composite key allows one row for each NoItem within a KodeNota.
	 */
	private static final String CREATE_DETAIL_SO_NON_STOK = "CREATE TABLE IF NOT EXISTS DetailSONonStok("
			+ "KodeNota varchar(30) NULL,"
			+ "NoItem int(18) NULL,"
			+ "NoPerkiraan varchar(20) NULL,"
			+ "Keterangan varchar(250) NULL,"
			+ "Jml int(19) DEFAULT 0,"
			+ "Satuan varchar(10) NULL,"
			+ "HrgSatuan Double DEFAULT 0,"
			+ "Disc1 int(18) NULL,"
			+ "NoCostCenter varchar(12) DEFAULT '00001/01/000',"
			+ "NoDO varchar(30) NULL,"
			+ "Terpenuhi int(18) DEFAULT 0,"
			+ "Paket varchar(20) DEFAULT '_',"
			+ "JmlPaket int(18) DEFAULT 1,"
			+ "JenisPekerjaan varchar(100) NULL,"
			+ "Status varchar(9) DEFAULT '01',"
			+ "ServiceChargeNol int(1) DEFAULT 0,"
			+ "PPNNol int(1) DEFAULT 0,"
			+ "WaktuPesan datetime DEFAULT '"
			+ date
			+ "',"
			+ "StatusCetak int(1) DEFAULT 0,"
			+ "Point Double DEFAULT 0,"
			+ "ParentStok int(1) NULL,"
			+ "ParentNoItem int(18) NULL,"
			+ "OperatorPesan varchar(11) NULL,"
			+ "DiscValuePre Double DEFAULT 0,"
			+ "Disc2 int(18) NOT NULL DEFAULT 0,"
			+ "Disc3 int(18) NOT NULL DEFAULT 0,"
			+ "Disc4 int(18) NOT NULL DEFAULT 0,"
			+ "DiscValuePost Double NOT NULL DEFAULT 0,"
			+ "LastJml int(100) DEFAULT 0,"
			+ "Disc Double NULL,"
			+ "KetDisc2 varchar(50) DEFAULT ' ',"
			+ "KetDisc3 varchar(50) DEFAULT ' ',"
			+ "KodeTukar varchar(100) DEFAULT ' ',"
			+ "isOffline int(1) NOT NULL DEFAULT 0," + "PRIMARY KEY(KodeNota,NoItem)"
			+ ");";
	private static final String MASTER_JUAL = "CREATE TABLE IF NOT EXISTS MasterJual("
			+ "KodeNota varchar(30) NULL,"
			+ "Tgl datetime NULL,"
			+ "Cust varchar(15) NULL,"
			+ "ShipTo varchar(15) NULL,"
			+ "SellTo varchar(15) NULL,"
			+ "Sales varchar(13) NULL,"
			+ "LamaKredit int(3) DEFAULT 0,"
			+ "Total Double DEFAULT 0,"
			+ "xDisc Double NOT NULL DEFAULT 0,"
			+ "Potongan Double DEFAULT 0,"
			+ "Disc Double NULL,"
			+ "DPP Double NULL,"
			+ "PPN Double NOT NULL DEFAULT 0,"
			+ "PPnPersen Double NULL,"
			+ "RefSource varchar(50) NULL,"
			+ "RefNo varchar(50) NULL,"
			+ "PeriodePajak int(18) NULL,"
			+ "TglFakturPajak datetime NULL,"
			+ "NoFakturPajak varchar(50) NULL,"
			+ "MataUang var char(5) DEFAULT 'IDR',"
			+ "Kurs Double DEFAULT 1,"
			+ "Keterangan varchar(100) NULL,"
			+ "Lain2 varchar(50) NULL,"
			+ "Catatan varchar(50) NULL,"
			+ "HrgSatuanIncludePPn int(1) DEFAULT 0,"
			+ "PointReceived int(1) DEFAULT 1,"
			+ "PointKredit int(19) DEFAULT 0,"
			+ "KursPoint Double DEFAULT 1,"
			+ "NoPickList varchar(25) NULL,"
			+ "TglPickList datetime NULL,"
			+ "StatusCetak int(18) DEFAULT 0,"
			+ "StatusCetakPL int(18) DEFAULT 0,"
			+ "StatusCetakFP int(18) DEFAULT 0,"
			+ "StatusKirim int(1) DEFAULT 0," + "Retur int(1) DEFAULT 0,"
			+ "DeliveryDate datetime NULL,"
			+ "TglKembali datetime NULL,"
			+ "StatusTT int(1) DEFAULT 0,"
			+ "Operator varchar(11) DEFAULT '99/99/SA',"
			+ "TglEntry datetime DEFAULT '" + date + "',"
			+ "CreateBy varchar(11) DEFAULT '99/99/SA',"
			+ "CreateDate datetime DEFAULT '" + date + "',"
			+ "PPNPersenManual Double DEFAULT 10,"
			+ "KartuKreditExpiredDate datetime NULL,"
			+ "KartuKredit2ExpiredDate datetime NULL,"
			+ "MasterJualText1 varchar(255) NULL,"
			+ "MasterJualText2 varchar(255) NULL,"
			+ "MasterJualText3 varchar(255) NULL,"
			+ "MasterJualText4 varchar(255) NULL,"
			+ "MasterJualText5 varchar(255) NULL,"
			+ "MasterJualText6 varchar(255) NULL,"
			+ "MasterJualText7 varchar(255) NULL,"
			+ "MasterJualText8 varchar(255) NULL,"
			+ "MasterJualText9 varchar(255) NULL,"
			+ "MasterJualText10 varchar(255) NULL,"
			+ "MasterJualTgl1 datetime NULL,"
			+ "MasterJualTgl2 datetime NULL,"
			+ "MasterJualTgl3 datetime NULL,"
			+ "MasterJualTgl4 datetime NULL,"
			+ "MasterJualTgl5 datetime NULL,"
			+ "MasterJualTgl6 datetime NULL,"
			+ "MasterJualTgl7 datetime NULL,"
			+ "MasterJualTgl8 datetime NULL,"
			+ "MasterJualTgl9 datetime NULL,"
			+ "MasterJualTgl10 datetime NULL,"
			+ "MasterJualNumber1 Double NULL,"
			+ "MasterJualNumber2 Double NULL,"
			+ "MasterJualNumber3 Double NULL,"
			+ "MasterJualNumber4 Double NULL,"
			+ "MasterJualNumber5 Double NULL,"
			+ "MasterJualNumber6 Double NULL,"
			+ "MasterJualNumber7 Double NULL,"
			+ "MasterJualNumber8 Double NULL,"
			+ "MasterJualNumber9 Double NULL,"
			+ "MasterJualNumber10 Double NULL,"
			+ "Booking varchar(50) NULL,"
			+ "JamMulai datetime NULL,"
			+ "JamAkhir datetime NULL,"
			+ "NoRentObject varchar(13) NULL,"
			+ "jml int(1) NULL,"
			+ "JasaPelayanan Double DEFAULT 0,"
			+ "BiayaPenjualan Double DEFAULT 0,"
			+ "Voucher Double DEFAULT 0,"
			+ "NoVoucher varchar(50) NULL,"
			+ "Keterangan1 varchar(255) NULL,"
			+ "TotalBayar Double NULL,"
			+ "TotalPointDebet Double DEFAULT 0,"
			+ "Terbayar Double NULL,"
			+ "SisaBayar Double NULL,"
			+ "PointDebet int(19) DEFAULT 0,"
			+ "NoRangka varchar(50) NULL,"
			+ "NoPol varchar(30) NULL,"
			+ "StatusCetakSJ int(1) DEFAULT 0,"
			+ "CustName varchar(100) DEFAULT ' ',"
			+ "NoTelpIK varchar(50) DEFAULT ' ',"
			+ "EmailIK varchar(200) DEFAULT ' ',"
			+ "NoRefBeli varchar(30) NULL,"
			+ "isOffline int(1) NOT NULL DEFAULT 0," + "PRIMARY KEY(KodeNota)"
			+ ");";

	/**
	 * Only printer rows flagged with cek = 1 are returned.
	 */
	final private String queryGetPrinterKitchenDivisi = "select * from printerKitchenDivisi where cek = 1";

	private Context ctx;

	/**
	 * Each row is identified by period, item, branch and currency together.
	 */
	private static final String CREATE_PERIODE_HRG_POKOK = "CREATE TABLE IF NOT EXISTS PeriodeHrgPokok("
			+ "Periode int(18) DEFAULT '00001/01/000',"
			+ "Brg varchar(100)  NULL,"
			+ "Cabang varchar(5)  DEFAULT '00001',"
			+ "MataUang varchar(5)  DEFAULT 'IDR',"
			+ "NilaiPersediaanAwal Double  DEFAULT 0,"
			+ "Pembelian Double  DEFAULT 0,"
			+ "HasilProduksi Double  DEFAULT 0,"
			+ "ReturJual Double  DEFAULT 0,"
			+ "Lain2Masuk Double  DEFAULT 0,"
			+ "Penjualan Double  DEFAULT 0,"
			+ "PemakaianBahan Double  DEFAULT 0,"
			+ "ReturBeli Double  DEFAULT 0,"
			+ "Lain2Keluar Double  DEFAULT 0,"
			+ "Penyesuaian Double  DEFAULT 0,"
			+ "NilaiPersediaanAkhir Double NULL,"
			+ "HrgPokokAwal Double  DEFAULT 0,"
			+ "HrgPokokAkhir Double  DEFAULT 0,"
			+ "StandartCost Double  DEFAULT 1,"
			+ "Operator varchar(11)  DEFAULT '99/99/SA',"
			+ "TglEntry datetime  DEFAULT '" + date + "',"
			+ "CreateBy varchar(11)  DEFAULT '99/99/SA',"
			+ "CreateDate datetime  DEFAULT '" + date + "',"
			+ "PRIMARY KEY(Periode,Brg,Cabang,MataUang));";

	/**
	 * Opening the writable database here makes SQLiteOpenHelper create or upgrade "IdeKuliner"
	 * right away, using version 34; raising that number runs onUpgrade on the next construction.
	 * The connection is stored in the static mDb, so the helper constructed last supplies it for
	 * every instance.
	 */
	public DatabaseHelper(Context ctx) {
		super(ctx, "IdeKuliner", null, 34);
		this.ctx = ctx;
		mDb = getWritableDatabase();
	}

	static String TABLE_REPORT = "setting_reportlist";
	static String COL_REPORT_KODEREPORT = "kodereport";
	static String COL_REPORT_NAMACOLUMN = "namacolumn";
	static String COL_REPORT_ISSHOW = "isshow";
	static String COL_REPORT_URUTAN = "urutan";
	static String COL_REPORT_DELETED = "isdeleted";
	static String COL_REPORT_WIDTH= "col_width";

	private static final String CREATE_TABLE_SETTING_REPORTLIST = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_REPORT
			+ "( "
			+ "ID integer primary key autoincrement, "
			+ COL_REPORT_KODEREPORT
			+ " varchar(50) NULL, "
			+ COL_REPORT_NAMACOLUMN
			+ " varchar(150) NULL, "
			+ COL_REPORT_ISSHOW
			+ " varchar(1) NULL, "
			+ COL_REPORT_URUTAN
			+ " int NULL,  " + COL_REPORT_DELETED + " int NULL); ";

	/**
	 * Passes width 0, so the width column is never touched, and this overload always returns 0
	 * whatever the insert did.
	 */
	public long setData_SETTINGREPORT( String kodeReport, String namaColumn, String isShow, String urutan, int withShowUrutan)
	{
		setData_SETTINGREPORT(kodeReport, namaColumn, isShow, urutan, 0, withShowUrutan);
		return 0;
	}
    // witshowurutan = 1, dapat update is show dan urutan
	public long setData_SETTINGREPORT( String kodeReport, String namaColumn, String isShow, String urutan, int width, int withShowUrutan)
	{
		Cursor data_SETTINGREPORT = getData_SETTINGREPORT(kodeReport,
				namaColumn);

		ContentValues initialValues = new ContentValues();
		initialValues.put(COL_REPORT_KODEREPORT, kodeReport);
		initialValues.put(COL_REPORT_NAMACOLUMN, namaColumn);
		if (width > 0)
		{
			initialValues.put(COL_REPORT_WIDTH, width);
		}
		// Existence is decided by this lookup, not by a unique constraint, so the check and the
		// insert are two separate steps.
		if (data_SETTINGREPORT.getCount() == 0) {
			Log.e("Action", "Insert Data " + namaColumn);
			if (withShowUrutan == 1)
			{
				initialValues.put(COL_REPORT_ISSHOW, isShow);
				initialValues.put(COL_REPORT_URUTAN, urutan);
			}
			else
			{
				// New columns added without an explicit order get isshow 1 and urutan 1000, so the
				// ORDER BY urutan ASC read places them after any column with a smaller urutan.
				initialValues.put(COL_REPORT_ISSHOW, 1);
				initialValues.put(COL_REPORT_URUTAN, 1000);
			}
			initialValues.put(COL_REPORT_DELETED, 0);
			return mDb.insert(TABLE_REPORT, null, initialValues);
		} else {
			if (withShowUrutan == 1)
			{
				Log.e("Action", "Update Data " + namaColumn);
				initialValues.put(COL_REPORT_ISSHOW, isShow);
				initialValues.put(COL_REPORT_URUTAN, urutan);
				// This updates every row that has the same kodereport and namacolumn, not just
				// one.
				mDb.update(TABLE_REPORT, initialValues,
						COL_REPORT_KODEREPORT + " = ? and "
								+ COL_REPORT_NAMACOLUMN + " = ?  ",
						new String[] { kodeReport, namaColumn });
			}
		}
		data_SETTINGREPORT.close();

		return 0;
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor getData_SETTINGREPORT(String kodeReport, String namaColumn) {

		Cursor mCursor = mDb.query(TABLE_REPORT, new String[] {
				COL_REPORT_KODEREPORT, COL_REPORT_NAMACOLUMN,
				COL_REPORT_ISSHOW, COL_REPORT_URUTAN, COL_REPORT_WIDTH }, COL_REPORT_KODEREPORT
				+ " = ? and " + COL_REPORT_NAMACOLUMN + " = ?  ",
				new String[] { kodeReport, namaColumn }, null, null, null);

		return mCursor;

	}
	public Cursor getData_SETTINGREPORT(String kodeReport) {

		String query = "SELECT kodereport, namacolumn, isshow, urutan FROM "
				+ TABLE_REPORT + " WHERE kodereport = ? "
				+ " ORDER BY urutan ASC";
		// A null kodeReport becomes the text "null" here, so it matches only rows stored with that
		// literal.
		return mDb.rawQuery(query, new String[] { String.valueOf(kodeReport) });

	}

	public void insert_SETTINGREPORT(SQLiteDatabase db, String kodereport, String namaColumn, int urutan, String isShow)
	{
		// The NOT EXISTS guard matches kodereport, namacolumn and urutan together, so the same
		// column under a different urutan becomes a second row. This uses the db argument rather
		// than mDb, so it also works before mDb is set.
		String sql =  "INSERT INTO setting_reportlist (kodereport, namacolumn, urutan, isshow) \n" +
                "SELECT ?, ?, ?, ? \nWHERE NOT EXISTS(SELECT 1 FROM setting_reportlist WHERE kodereport = ?" +
                " AND namacolumn = ? AND urutan = ?);";
		// String.valueOf turns a null String into the text "null", so a null argument is stored
		// and matched as that literal.
		db.execSQL(sql, new Object[] { String.valueOf(kodereport), String.valueOf(namaColumn), urutan,
				String.valueOf(isShow), String.valueOf(kodereport), String.valueOf(namaColumn), urutan });
	}
	public void update_SETTINGREPORT(SQLiteDatabase db, String kodereport, String isShow, int urutan)
	{
		// Rows are picked by kodereport and position (urutan), not by column name.
		String sql = "update setting_reportlist set isshow = ? WHERE kodereport = ? AND urutan = ?;";
		db.execSQL(sql, new Object[] { String.valueOf(isShow), String.valueOf(kodereport), urutan });
	}

	/**
	 * A single connection shared by all instances and used by the setting_reportlist methods.
	 */
	static SQLiteDatabase mDb = null;
	Connection conn;

	String font = "", namaDevice = "", address = "", tipe = "";
	String JenisCutPaper = "";
	String settingPrinter = "";

	/**
	 * The result keeps only the text after the last backslash, e.g. "C:\img\a.jpg" gives
	 * alamatImage + "a.jpg". With no backslash lastIndexOf returns -1, so the whole path is kept,
	 * and a null path yields alamatImage + "null".
	 */
	private static String getImageEx(String path) {
		if(path == null) path = "null";
		String img = path.substring(path.lastIndexOf("\\") + 1);
		return Setting_variabel_OC.alamatImage + img;

	}

	/**
	 * Precondition: text must contain a '.'. "12.50" gives "12", while text with no dot makes
	 * substring(0, -1) throw StringIndexOutOfBoundsException.
	 */
	private String removeDecimal(String text) {
		return text.substring(0, text.indexOf("."));
	}

	double sisaKapasitas = 0;
	boolean adaSisaKapasitas = false;

	/**
	 * Returns 0 unless both tables have jenis=1 rows for the branch in Login_Activity.kodeKat;
	 * otherwise it returns their sum, e.g. 3 varian and 5 kategori give 8, while 0 varian and 5
	 * kategori give 0.
	 */
	public int CekJumlahIsiBarangDanKategori(SQLiteDatabase db) {
		Cursor curVarian = db
				.rawQuery("SELECT COUNT(*) FROM varian where cabang = ? and jenis=1",
						new String[] { String.valueOf(Login_Activity.kodeKat) });

		int jumlahVarian = 0, jumlahKategori = 0;

		// COUNT(*) always yields exactly one row, so this loop reads that single value.
		while (curVarian.moveToNext()) {
			jumlahVarian = curVarian.getInt(0);
		}

		Cursor curKategori = db.rawQuery(
				"SELECT COUNT(*) FROM Kategori where cabang = ? and jenis=1",
				new String[] { String.valueOf(Login_Activity.kodeKat) });

		while (curKategori.moveToNext()) {
			jumlahKategori = curKategori.getInt(0);
		}

		if (jumlahVarian == 0 || jumlahKategori == 0)
			return 0;
		else
			return jumlahKategori + jumlahVarian;
	}

    /**
     * SQLite uses the declared type names below only to pick a column affinity. A name containing INT
     * gives INTEGER; CHAR or TEXT gives TEXT; DOUB gives REAL; anything else, such as datetime, money,
     * bit or NUMERIC(18,0), gives NUMERIC. Length and precision arguments like varchar(15) or int(19,
     * 4) are parsed and ignored, so a 40-character string is stored whole in a varchar(15) column and
     * nothing is truncated or rejected.
     */

    /**
     * Creates every local table with CREATE TABLE IF NOT EXISTS. Calling it again on a populated
     * database therefore leaves existing tables and their rows untouched and only creates tables
     * that are absent. The same clause means an edited column list here never reaches a table that
     * already exists on a device; a new column there needs its own ALTER TABLE ADD COLUMN. Each
     * CREATE has its own execSQL call because execSQL runs a single statement, so two statements
     * must never be joined into one string. An SQLException from any statement propagates out of
     * this method, and the tables after it are not created in that call.
     */
    public void createTable(SQLiteDatabase db) {
        // Every key column here is declared NULL. SQLite allows NULL in a composite primary key
        // that is not an INTEGER PRIMARY KEY and treats each NULL as distinct. Two rows that
        // differ only by having NULL in Cabang therefore both insert without a constraint error.
        // Uniqueness on (KodePaket, noItem, jenis, Cabang) holds only when all four are filled,
        // and the same rule applies to every nullable key column further down.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                "DetailPaket(KodePaket varchar(100) NULL," +
                "noItem int NULL," +
                "KodeMenu varchar(100) NULL," +
                "Jumlah double NULL," +
                "JumlahBonus double NULL," +
                "harga double NULL," +
                "disc1 double NULL," +
                "disc2 double NULL," +
                "disc3 double NULL," +
                "disc4 double NULL," +
                "discvaluepost double NULL," +
                "NamaPaket varchar(250) NULL," +
                "TglMulai datetime NULL," +
                "TglAkhir datetime NULL," +
                "Gudang varchar(50) NULL," +
                "Nama varchar(100) NULL," +
                "BrgPPN int NULL," +
                "NoPerkiraan varchar(50) NULL," +
                "LinkImage varchar(250) NULL," +
                "PictColor int NULL," +
                "jenis int NULL," +
                "Cabang varchar(30) NULL," +
                "point double NULL," +
                "PRIMARY KEY (KodePaket,noItem,jenis,Cabang));");

        // The key names Jenis while the column is declared jenis. SQLite identifiers are
        // case-insensitive, so both refer to the same column. All four key columns are nullable,
        // so a row with any of them NULL escapes the uniqueness check. NoDO, point, ParentStok,
        // ParentNoitem, Satuan and VoucherBarang are NOT NULL with defaults: leaving them out of
        // an insert is fine, but binding an explicit null to one of them makes the insert fail.
        db.execSQL("CREATE TABLE IF NOT EXISTS Pesanan(KodeMenu varchar(100) NULL," +
                "kodeMeja varchar(15) NULL,Jumlah double NULL," +
                "harga double NULL,status varchar(5)," +
                "simpan int NULL,keterangan varchar(250) NULL," +
                "noItem int NULL,rasio double NULL,disc double NULL,disc1 double NULL," +
                "disc2 double NULL,disc3 double NULL," +
                "discvaluepost double NULL," +
                "jenis int NULL,disc4 double NULL,KodePaket varchar(20) NULL," +
                "NamaPaket varchar(250) NULL,JmlPaket double NULL," +
                "HargaPaket double NULL,WaktuPesan datetime NULL," +
                "Gudang varchar(20) NULL,Nama varchar(100) NULL," +
                "BrgPPN int NULL,NoPerkiraan varchar(50) NULL," +
                "LinkImage varchar(120) NULL,PictColor int NULL,NoDO varchar(30) NOT NULL DEFAULT '',point double not null default 0," +
                "ParentStok int NOT NULL DEFAULT 0,ParentNoitem int NOT NULL DEFAULT 0," +
                "Kategori varchar(50) null,Satuan varchar(50) NOT NULL DEFAULT ''," +
                "VoucherBarang varchar(14) NOT NULL DEFAULT ''," +
                "PRIMARY KEY (KodeMenu,kodeMeja, noItem,Jenis) );"
        );

        // GroupModifier defaults to '%', the SQL LIKE wildcard. Used as a LIKE pattern it matches
        // every value; compared with = it matches only the literal '%'. PrintJmlKitchen has TEXT
        // affinity, so its integer default is stored as the text '1'. The key (KodeMenu, Cabang,
        // Jenis) is fully nullable, with the same NULL rule as DetailPaket.
        db.execSQL("CREATE TABLE IF NOT EXISTS Kategori(KodeMenu varchar(100) NULL," +
                "LinkImage varchar(120) NULL," +
                "TglUpdate datetime NULL," +
                "Nama varchar(100) NULL," +
                "Kategori varchar(50) NULL," +
                "Restoran varchar(30) NULL," +
                "Harga Double NULL," +
                "PictColor int NULL," +
                "Recommended int NULL," +
                "OutOfOrder int NULL," +
                "Info varchar(250) NULL," +
                "Cabang varchar(30) NULL," +
                "BrgPPN int NULL," +
                "Gudang varchar(20) NULL," +
                "Jenis int NULL," +
                "NoPerkiraan varchar(20) NULL," +
                "GroupModifier varchar(50) NOT NULL DEFAULT '%'," +
                "point double not null default 0," +
                "autofillmodifier int not null default 0," +
                "maksimumOrder double not null default 0," +
                "SatuanBarang varchar(50) NOT NULL DEFAULT ''," +
                "AlsoAsTemplate int NOT NULL DEFAULT 0," +
                "tglMulaiPaket datetime NULL," +
                "tglAkhirPaket datetime NULL," +
                "bonus int NOT NULL DEFAULT 0," +
                "AutoKonversi int(1) NOT NULL DEFAULT 0," +
                "IndividualOrder int NOT NULL DEFAULT 0, " +
                "video varchar(100) NOT NULL DEFAULT '', " +
                "ExcludeRecalculateDisc int(1) NOT NULL DEFAULT 0," +
                "PrintJmlKitchen varchar(1) NOT NULL DEFAULT 1," +
                "Hint varchar(100) NOT NULL DEFAULT 1," +
                "PRIMARY KEY (KodeMenu,Cabang, Jenis));");

        // urutan is REAL with default 1. IPPrinter and setPrint are NOT NULL with default '', so
        // they read back as '' rather than null when never set.
        db.execSQL("CREATE TABLE IF NOT EXISTS varian(KodeKat varchar(50) NULL, " +
                " NamaKat varchar(100) NULL, " +
                " Cabang varchar(30) NULL, Jenis int NULL, urutan double not null default 1, IPPrinter varchar(30) not null default '', setPrint varchar(50) not null default '', PRIMARY KEY (KodeKat,Cabang, Jenis)); ");

        // No key, so inserting the same Kode twice keeps both rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS themes(Kode varchar(30) NULL," +
                "NamaImage varchar(30) NULL, " +
                " LinkImage varchar(120) NULL,Cek int NULL)");

        // All four columns are NOT NULL with no default, so every insert must supply them. Kode is
        // the key, so storing the same Kode twice fails unless the insert uses a conflict clause
        // such as INSERT OR REPLACE.
        db.execSQL("CREATE TABLE IF NOT EXISTS MessageFirebase(Kode varchar(100) NOT NULL," +
                "topik varchar(30) NOT NULL, " +
                "judul varchar(120) NOT NULL,isiPesan varchar(120) NOT NULL,PRIMARY KEY (Kode))");

        // No key, so more than one row per Username can exist. password falls back to '' only when
        // the column is omitted; an explicit null is still stored because the column allows NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_username(Username varchar(100) NULL," +
                "password varchar(100) NULL Default ''," +
                "pakaiTT int NULL,LastLoginOnline datetime NULL); ");

        // Font, printLogo, panjangLogo, tinggiLogo, JenisCutPaper and SettingPrinter are NOT NULL
        // with defaults. An insert naming only NamaDevice, Address, tipe and cek still succeeds,
        // with 'DEFAULT', 0, 0, 0, 'FULLCUT' and ''. There is no key, so the same device can be
        // stored more than once.
        db.execSQL("CREATE TABLE IF NOT EXISTS printer(NamaDevice varchar(50) NULL, " +
                " Address varchar(100) NULL, tipe varchar(20) NULL, cek int NULL, Font varchar(50) NOT NULL DEFAULT 'DEFAULT'," +
                " printLogo int NOT NULL DEFAULT 0, panjangLogo int NOT NULL DEFAULT 0, tinggiLogo int NOT NULL DEFAULT 0," +
                " JenisCutPaper varchar(50) NOT NULL DEFAULT 'FULLCUT', SettingPrinter varchar(255) NOT NULL DEFAULT '')");

        // Same columns in the same order as printer. That is what lets rows move between the two
        // with INSERT INTO ... SELECT *; a column added to only one of them breaks such a copy.
        db.execSQL("CREATE TABLE IF NOT EXISTS printerTemp(NamaDevice varchar(50) NULL, " +
                " Address varchar(100) NULL, tipe varchar(20) NULL, cek int NULL, Font varchar(50) NOT NULL DEFAULT 'DEFAULT'," +
                " printLogo int NOT NULL DEFAULT 0, panjangLogo int NOT NULL DEFAULT 0, tinggiLogo int NOT NULL DEFAULT 0," +
                " JenisCutPaper varchar(50) NOT NULL DEFAULT 'FULLCUT', SettingPrinter varchar(255) NOT NULL DEFAULT '')");

        // Also column for column identical to printer, so the same SELECT * copy rule holds. The
        // three printer tables have to change together.
        db.execSQL("CREATE TABLE IF NOT EXISTS printerKitchenDivisi(NamaDevice varchar(50) NULL, " +
                " Address varchar(100) NULL, tipe varchar(20) NULL, cek int NULL, Font varchar(50) NOT NULL DEFAULT 'DEFAULT'," +
                " printLogo int NOT NULL DEFAULT 0, panjangLogo int NOT NULL DEFAULT 0, tinggiLogo int NOT NULL DEFAULT 0," +
                " JenisCutPaper varchar(50) NOT NULL DEFAULT 'FULLCUT', SettingPrinter varchar(255) NOT NULL DEFAULT '')");

        // Holds only the four basic device columns, with none of printer's Font, logo or cut
        // settings, so it cannot be filled with SELECT * from printer.
        db.execSQL("CREATE TABLE IF NOT EXISTS PrinterCaptain( NamaDevice varchar(50) NULL, " +
                "Address varchar(100) NULL, Tipe varchar(20) NULL, Cek int NULL);");

        // A single nullable column with no key; nothing limits the table to one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS checklist(" +
                "ppnservicecharge int NULL)");

        // BitCoinSblmFee, FeeBitCoin and Confidence have TEXT affinity, so an amount keeps the
        // exact text written, e.g. '0.50' stays '0.50'. MasterPiutang declares BitCoinSblmFee and
        // FeeBitCoin as int(35), where the same text is converted to REAL 0.5. Reading the two
        // back as strings therefore gives different text for the same amount, while a direct SQL
        // comparison between the columns still finds them equal.
        db.execSQL("CREATE TABLE IF NOT EXISTS PayWithBitCoin(KodeMeja varchar(50) NULL, " +
                " KodeNota varchar(50) NULL, NoPenagihan varchar(100) NULL, HashBitCoin " +
                "Varchar(100) NULL, BitCoinSblmFee Varchar(15) NULL, FeeBitCoin Varchar(15) NULL, " +
                "Confidence Varchar(15) NULL, PostingBitCoin varchar(50) NULL)");


        // Has no key, so nothing limits it to one row. Every column except the first five and
        // tglDownloadHarga is NOT NULL with a default. INSERT INTO tambahan DEFAULT VALUES
        // therefore produces a complete row, e.g. MaxChar 40, addSpasiBawah 6 and pageWidth 330,
        // with the nullable columns null.
        db.execSQL("CREATE TABLE IF NOT EXISTS tambahan(JmlPrintKitchenPOS int NULL," +
                "JmlPrintKitchenGuestMenu int NULL,ip varchar(100) NULL," +
                "PrintKitchenKeUSB int NULL,PrintKitchenKeBluetooth int NULL," +
                "printcaptainorder int NOT NULL default 1," +
                "printkitchentopos int NOT NULL default 1,CutPaperPerKategori int NOT NULL default 0," +
                "MaxChar int NOT NULL default 40,SplitMenuPerKategori int NOT NULL default 1," +
                "emailCustView varchar(100) NOT NULL default '',posisiState varchar(100) NOT NULL default ''," +
                "addSpasiBawah int NOT NULL default 6,autorisasiGuestMenu int NOT NULL default 1," +
                "kodeCustDisc varchar(50) NOT NULL default ''," +
                "tglDownloadHarga datetime NULL," +
                "setSalesTA int NOT NULL default 0," +
                "setDeteksiLayar varchar(50) NOT NULL default 'AUTO'," +
                "setModeGuestMenu1Meja int NOT NULL DEFAULT 0," +
                "kodeMejaGuestMenu varchar(30) NOT NULL DEFAULT ''," +
                "isModeOffline int NOT NULL default 0," +
                "cabangModeOffline Varchar(20) NOT NULL DEFAULT ''," +
                "warningJikaAdaKoneksiDiOfflineMode int NOT NULL default 1," +
                "addSpasiBawahPrinterKitchenDivisi int NOT NULL default 6," +
                "ScannerDefault int(1) NOT NULL default 0," +
                "cetakNotaPDF int(1) NOT NULL DEFAULT 1," +
                "pageWidth int NOT NULL DEFAULT 330," +
                "HeightLogoUndian int NOT NULL DEFAULT 100," +
                "FontSizeTableCycle int NOT NULL DEFAULT 1," +
                "FontSizeDetail int NOT NULL DEFAULT 1," +
                "LineSpacingTableCycle int NOT NULL DEFAULT 100," +
                "LineSpacingDetail int NOT NULL DEFAULT 100)");

        // One nullable column and no key, so the same kodeacp can be recorded repeatedly.
        db.execSQL("CREATE TABLE IF NOT EXISTS HistoryACP(kodeacp Varchar(50) NULL)");

        // ID is INTEGER PRIMARY KEY AUTOINCREMENT, so it aliases the rowid and is assigned when
        // omitted. It never reuses a value, even after the row with the highest ID is deleted,
        // because the last value used is kept in sqlite_sequence. noitem has TEXT affinity here,
        // so ORDER BY noitem sorts as text: '10' comes before '9'. isCustCome defaults to 1 while
        // isBooking defaults to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS ActivityMonitor( ID integer primary key autoincrement, " +
                        " KodeMeja varchar(20) NULL, " +
                        " requestor varchar(150) NULL, " +
                        "requestdate datetime NULL, " +
                        "createdate datetime NULL, " +
                        "nama_meja Varchar(150) NULL, " +
                        "nama Varchar(150) NULL, " +
                        "kodenotadraftso Varchar(50) NULL, " +
                        "jenis Varchar(50) NULL, " +
                        "hargainclppn int NULL, " +
                        "ppn double NULL, " +
                        "latitude double NULL, " +
                        "longitude double NULL, " +
                        "kodenotaso Varchar(50) NULL, " +
                        "StatusDelivery int NULL, " +
                        "kodeacak int NULL, " +
                        "status Varchar(150) NULL, " +
                        "kodecust Varchar(50) NULL, " +
                        "deliverydate datetime NULL, " +
                        "noitem varchar(20) NULL, "+
                        "cabang Varchar(20) NULL, "+
                        "alamat Varchar(100) NULL, "+
                        "city Varchar(100) NULL, "+
                        "postalcode Varchar(20) NULL, "+
                        "telp Varchar(100) NULL, "+
                        "keterangan Varchar(100) NULL, " +
                        "isBooking int NOT NULL DEFAULT 0, " +
                        "isCustCome int NOT NULL DEFAULT 1, " +
                        "KeteranganUnit varchar(250) NOT NULL DEFAULT '', " +
                        "Brand varchar(250) NOT NULL DEFAULT '', " +
                        "TipeKendaraan varchar(250) NOT NULL DEFAULT '', " +
                        "KeteranganExclusionUnit varchar(250) NOT NULL DEFAULT '', " +
                        "Nopol varchar(250) NOT NULL DEFAULT '', " +
                        "JamMulai Datetime NULL , JamAkhir Datetime NULL, " +
                        "noRangka varchar(250) NOT NULL DEFAULT '', " +
                        "NamaPengirim Varchar(100) NULL, " +
                        "TelpPengirim Varchar(100) NULL, " +
                        "AlamatPengirim Varchar(100) NULL" +")");

        db.execSQL(CREATE_TABLE_SETTING_REPORTLIST);

        // _id INTEGER PRIMARY KEY AUTOINCREMENT aliases the rowid, and _id is the column name
        // Android's CursorAdapter requires in a cursor. Every other column has TEXT affinity, so
        // create_date keeps whatever string is written and sorts as text.
        db.execSQL("create table IF NOT EXISTS tb_acp (_id integer primary key autoincrement, source_id text, destination_id text, tipe text, deskripsi text, paket text, status text," +
                " create_date text, kode_acp text);");

        // emailpos is the key and is NOT NULL with default '', so a second row with the same
        // address fails. At most one row can be inserted without naming the address. Comparison
        // uses the default BINARY collation, so addresses differing only in letter case count as
        // separate keys.
        db.execSQL("CREATE TABLE IF NOT EXISTS ListEmailPOS(emailpos Varchar(100) primary key NOT NULL DEFAULT '',cek int NOT NULL DEFAULT 0)");


        // Same key rules as ListEmailPOS: one row per exact address, and at most one row with the
        // '' default.
        db.execSQL("CREATE TABLE IF NOT EXISTS ListEmailCustView(emailcustview Varchar(100) primary key NOT NULL DEFAULT '',cek int NOT NULL DEFAULT 0)");


        // The discount values are NOT NULL with default 0, so an omitted level reads back as 0
        // rather than null, while the date bounds stay nullable. The key (KodeMenu, Jenis) is
        // nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS ALLDISCOUNT(KodeMenu varchar(100) NULL,Jenis int NULL," +
                "discp2 double NOT NULL DEFAULT 0," +
                "discn2 double NOT NULL DEFAULT 0," +
                "tglawal2 datetime NULL," +
                "tglakhir2 datetime NULL," +
                "discp3 double NOT NULL DEFAULT 0," +
                "discn3 double NOT NULL DEFAULT 0," +
                "tglawal3 datetime NULL," +
                "tglakhir3 datetime NULL," +
                "PRIMARY KEY (KodeMenu,Jenis));");

        // Same key shape as Kategori, with the same '%' default on GroupModifier.
        db.execSQL("CREATE TABLE IF NOT EXISTS Modifier(KodeMenu varchar(100) NULL," +
                "LinkImage varchar(120) NULL," +
                "TglUpdate datetime NULL," +
                "Nama varchar(100) NULL," +
                "Harga Double NULL," +
                "PictColor int NULL," +
                "Cabang varchar(30) NULL," +
                "BrgPPN int NULL," +
                "Gudang varchar(20) NULL," +
                "Jenis int NULL," +
                "NoPerkiraan varchar(20) NULL," +
                "GroupModifier varchar(50) NOT NULL DEFAULT '%'," +
                "point double not null default 0," +
                "Satuan varchar(50) NOT NULL DEFAULT ''," +
                "ExcludeRecalculateDisc int(1) NOT NULL DEFAULT 0," +
                "PRIMARY KEY (KodeMenu,Cabang, Jenis));");

        // KodeKat is the key, so each category holds one ip. A second insert for the same KodeKat
        // fails unless it uses INSERT OR REPLACE or is done as an UPDATE.
        db.execSQL("CREATE TABLE IF NOT EXISTS IPKITCHEN(KodeKat Varchar(100) primary key NOT NULL DEFAULT ''," +
                "ip Varchar(30) NOT NULL DEFAULT '')");




        // ID and Jenis are NOT NULL but Cabang is not. Rows with NULL Cabang are never treated as
        // duplicates of each other, even with equal ID and Jenis.
        db.execSQL("CREATE TABLE IF NOT EXISTS VideoImagePromo( " +
                        "ID varchar(50) NOT NULL, " +
                        " NamaFile varchar(100) NOT NULL, " +
                        " Judul varchar(100) NULL," +
                        " Urutan int NOT NULL DEFAULT 1," +
                        " Cabang Varchar(50) NULL," +
                        " Jenis int NOT NULL," +
                        " JmlView int NOT NULL DEFAULT 0," +
                        " PRIMARY KEY (ID,Cabang, Jenis))");

        // Cabang is NOT NULL and the sole key, so there is at most one row per Cabang.
        // isDownloadDataOffline defaults to 0 but remains nullable, so an explicit null is stored
        // as null. The tglDownload columns stay null until written.
        db.execSQL("CREATE TABLE IF NOT EXISTS TambahanPerCabang( " +
                        "Cabang varchar(50) NOT NULL, " +
                        "tglDownloadVideoPromo datetime NULL," +
                        "tglDownloadImagePromo datetime NULL," +
                        "isDownloadDataOffline int default 0," +
                        "tglDownloadListStaff datetime NULL," +
                        "tglDownloadKartuDebitKredit datetime NULL," +
                        "tglDownloadSales datetime NULL," +
                        "tglDownloadPelanggan datetime NULL," +
                        "tglDownloadPriceByQty datetime NULL," +
                        "tglDownloadModifier datetime NULL," +
                        "tglDownloadNomorPerkiraanKlaim datetime NULL," +
                        "tglDownloadStatusPrePOS datetime NULL," +
                        "kodeMejaSatuMejaSatuGuestmenu varchar(50) NOT NULL DEFAULT '', " +
                        "tglDownloadPaket datetime NULL," +
                        " PRIMARY KEY (Cabang))");

        // No key. Inserting the same staff entry again adds a second row, so reloading the list
        // needs a delete first. nama and email default to ''.
        db.execSQL("CREATE TABLE IF NOT EXISTS ListStaffEmail( KodeStaff varchar(50) NOT NULL," +
                        " nama varchar(255) NOT NULL default ''," +
                        "email varchar(255) NOT NULL default ''," +
                        " Cabang varchar(50) NOT NULL) ");

        // No key; duplicate account rows are kept. keterangan defaults to ''.
        db.execSQL("CREATE TABLE IF NOT EXISTS ListNomorPerkiraan( NomorPerkiraan varchar(50) NOT NULL, " +
                " keterangan varchar(255) NOT NULL default '', Cabang varchar(50) NOT NULL) ");

        // No key. akunedc and jenis default to '' and AkunEDCKreditSettlement to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS ListKartuKreditDebit( bank varchar(50) NOT NULL, " +
                " akunedc varchar(50) NOT NULL default '', AkunEDCKreditSettlement int NOT NULL default 0, " +
                "jenis varchar(50) NOT NULL default '', Cabang varchar(50) NOT NULL) ");

        // No key; nama defaults to ''.
        db.execSQL("CREATE TABLE IF NOT EXISTS ListSales( kodeSales varchar(50) NOT NULL, " +
                " nama varchar(255) NOT NULL default '', Cabang varchar(50) NOT NULL) ");

        // kodeSales, disc1, disc4 and pkp are NOT NULL without a default. An insert must supply
        // them along with kodePelanggan and Cabang, or it fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS ListPelanggan( kodePelanggan varchar(50) NOT NULL, " +
                " namaPelanggan varchar(255) NOT NULL default ''," +
                " kodeSales varchar(50) NOT NULL, "+
                " disc1 Double NOT NULL, "+
                " disc4 Double NOT NULL, "+
                " pkp int NOT NULL, "+
                " Cabang varchar(50) NOT NULL) ");

        // Every column is NOT NULL and none has a default, so an insert must name all eleven.
        // There is no key, so identical rows are kept.
        db.execSQL("CREATE TABLE IF NOT EXISTS ListPriceByQty( kodeBrg varchar(50) NOT NULL, " +
                " tgl datetime NOT NULL , "+
                "mataUang varchar(50) NOT NULL, " +
                " segment varchar(50) NOT NULL, " +
                " kode varchar(50) NOT NULL, "+
                " qty Double NOT NULL, "+
                " hrgsatuan Double NOT NULL, "+
                " disc3 Double NOT NULL, "+
                " discValuePost Double NOT NULL, "+
                " point Double NOT NULL, "+
                " Cabang varchar(50) NOT NULL) ");

        // Only gambar, ExcludeRecalculateDisc, Satuan and PrintJmlKitchen have defaults; the
        // remaining NOT NULL columns must be supplied. PrintJmlKitchen has TEXT affinity, so its
        // default is stored as '1'.
        db.execSQL("CREATE TABLE IF NOT EXISTS ListModifier( kode varchar(50) NOT NULL, " +
                " keterangan varchar(255) NOT NULL, "+
                " gambar varchar(50) NOT NULL DEFAULT '', " +
                " jenis varchar(50) NOT NULL, " +
                " HrgSatuan Double NOT NULL, "+
                " noperkiraan varchar(50) NOT NULL, "+
                " IsGroupModifier varchar(50) NOT NULL, "+
                " point Double NOT NULL, "+
                " brgppn int NOT NULL, "+
                " Cabang varchar(50) NOT NULL, "+
                " ExcludeRecalculateDisc int(1) NOT NULL DEFAULT 0,"+
                " Satuan varchar(20) NOT NULL DEFAULT '', " +
                " PrintJmlKitchen varchar(1) NOT NULL DEFAULT 1) ");

        // No key, and all three columns must be supplied.
        db.execSQL("CREATE TABLE IF NOT EXISTS ListNomorPerkiraanKlaim( NomorPerkiraan varchar(50) NOT NULL, " +
                " keterangan varchar(255) NOT NULL, "+
                " Cabang varchar(50) NOT NULL) ");

        // No key. warna defaults to '' and the other three columns are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS ListStatusPrePOS( Kode varchar(50) NOT NULL, " +
                " Keterangan varchar(255) NOT NULL, " +
                " Cabang varchar(50) NOT NULL, " +
                " warna varchar(100) NOT NULL DEFAULT '') ");

        db.execSQL(CREATE_TABLE_MASTER_SO);
        // Disc1 to Disc4 are declared int(18), but INTEGER affinity does not truncate. A
        // fractional value such as 7.5 is stored as REAL 7.5, and only a value with no fractional
        // part, such as 10.0, is turned into integer 10. Status has TEXT affinity, so its default
        // '01' keeps the leading zero; the same default in a numeric column would become 1. A row
        // inserted without KetDisc2, KetDisc3 or KodeTukar holds a single space, not an empty
        // string, so a test for = '' does not match it. NoItem defaults to 1, so two lines of one
        // KodeNota inserted without NoItem collide on the key when Brg and Gudang also match.
        db.execSQL("CREATE TABLE IF NOT EXISTS DetailSO(KodeNota varchar(30) NULL," +
                "Brg varchar(100) NULL,Gudang varchar(11) NULL,Keterangan varchar(100) NULL," +
                "Jml int(18) DEFAULT 0,Rasio int(18) DEFAULT 1,JmlBonus int(18) DEFAULT 0," +
                "RasioBonus int (18) DEFAULT 1,HrgSatuan Double NULL,Disc Double NULL,DiscValuePre Double DEFAULT 0,Disc1 int(18) DEFAULT 0,Disc2 int(18) " +
                "DEFAULT 0,Disc3 int(18) DEFAULT 0,Disc4 int(18) DEFAULT 0,DiscValuePost Double DEFAULT 0," +
                "JmlServed int(18) DEFAULT 0,RasioServed int(18) DEFAULT 0,JmlBonusServed int(18) DEFAULT 0,RasioBonusServed int(18) DEFAULT 1," +
                "NoDO varchar(30) NULL,Terpenuhi int(18) DEFAULT 0,NoItem int(18) DEFAULT 1,Paket varchar(20) DEFAULT '_',JmlPaket int(18) " +
                "DEFAULT 1,NamaBrg varchar(100) NULL,TerpenuhiBonus int(18) DEFAULT 0,SatuanCustom varchar(20) NULL," +
                "Status varchar(250) DEFAULT '01',Notifications varchar(50) DEFAULT 'NONE',ServiceChargeNol int(1) DEFAULT 0," +
                "PPNNol int(1) DEFAULT 0,WaktuPesan datetime NULL,StatusCetak int(1) DEFAULT 0,Point Double DEFAULT 0," +
                "ParentStok int(1) NULL,ParentNoItem int(18) NULL,OperatorPesan varchar(11) NULL,LastJml int(18) DEFAULT 0," +
                "LastJmlBonus int(18) DEFAULT 0,KetDisc2 varchar(50) DEFAULT ' ',KetDisc3 varchar(50) DEFAULT ' ',KodeTukar varchar(100) DEFAULT ' ',isOffline int(1) NOT NULL DEFAULT 0," +
                "PRIMARY KEY(KodeNota,NoItem,Brg,Gudang));");

        db.execSQL(CREATE_DETAIL_SO_NON_STOK);

        db.execSQL(MASTER_JUAL);

        // Brg and Gudang default to '00001/01', so rows inserted without them share that value and
        // can collide on the key. JmlPaket's quoted default '1' is turned into integer 1 by the
        // column's INTEGER affinity. Disc is nullable with no default while the other discount
        // columns default to 0, so arithmetic involving Disc yields null for rows that never set
        // it. KetDisc2, KetDisc3 and KodeTukar default to a single space, not ''.
        db.execSQL("CREATE TABLE IF NOT EXISTS DetailJual(KodeNota varchar(30) DEFAULT ' '," +
                "Brg varchar(100) DEFAULT '00001/01',Gudang varchar(11) DEFAULT '00001/01'," +
                "Jml int(18) DEFAULT 0,Rasio int(18) DEFAULT 1,JmlBonus int(18) DEFAULT 0,RasioBonus int(18) DEFAULT 1,HrgSatuan Double DEFAULT 0," +
                "Disc Double NULL,DiscValuePre Double DEFAULT 0,Disc1 int(18) DEFAULT 0,Disc2 int(18) DEFAULT 0," +
                "Disc3 int(18) DEFAULT 0,Disc4 int(18) DEFAULT 0,DiscValuePost Double DEFAULT 0,Invoice varchar(30) NULL,StokFisik int(18) NULL," +
                "AliasKode2 varchar(50) NULL,Keterangan varchar(100) NULL,NoDO varchar(30) NULL,NoItem int(18) DEFAULT 1,Paket varchar(20) DEFAULT " +
                "'_',JmlPaket int(18) DEFAULT '1',NamaBrg varchar(100) NULL,SatuanCustom varchar(20) NULL,NoPrePos varchar(30) DEFAULT '_'," +
                "ServiceChargeNol int(1) DEFAULT 0,PPNNol int(1) DEFAULT 0,Point Double DEFAULT 0,ParentStok int(1) NULL,ParentNoItem int(18) NULL,HrgSatuanPPN Double NULL," +
                "DiscPPN Double NULL,LastJml int(18) DEFAULT 0,LastJmlBonus int(18) DEFAULT 0,KetDisc2 varchar(50) DEFAULT ' ',KetDisc3 varchar(50) DEFAULT " +
                "' ',KodeTukar varchar(100) DEFAULT ' ',isOffline int(1) NOT NULL DEFAULT 0,PRIMARY KEY(KodeNota,NoItem,Brg,Gudang));");

        // The key is (KodeNota, NoItem) only, so each item number appears once per nota whatever
        // NoPerkiraan it carries. NoCostCenter defaults to '00001/01/000' and Paket to '_'. Disc
        // and DiscPPN are nullable with no default.
        db.execSQL("CREATE TABLE IF NOT EXISTS DetailJualNonStok(KodeNota varchar(30) NULL," +
                "NoItem int(18) NULL,NoPerkiraan varchar(20) NULL,Keterangan varchar(250) NULL,Jml int(19) DEFAULT 0,Satuan varchar(10) NULL," +
                "HrgSatuan Double DEFAULT 0,Disc1 int(18) NULL,Invoice varchar(30) NULL,NoCostCenter varchar(12) DEFAULT '00001/01/000',NoDO varchar(30) NULL," +
                "Paket varchar(20) DEFAULT '_',JmlPaket int(18) DEFAULT 1,JenisPekerjaan varchar(100) NULL,NoPrePos varchar(30) DEFAULT '_'," +
                "ServiceChargeNol int(1) DEFAULT 0,PPNNol int(1) DEFAULT 0,Point Double DEFAULT 0,ParentStok int(1) NULL,ParentNoItem int(18) NULL,HrgSatuanPPN Double NULL," +
                "DiscValuePre Double DEFAULT 0,Disc2 int(18) DEFAULT 0,Disc3 int(18) DEFAULT 0,Disc4 int(18) DEFAULT 0,DiscValuePost Double DEFAULT 0,LastJml int(18) DEFAULT 0," +
                "Disc Double NULL,DiscPPN Double NULL,KetDisc2 varchar(50) DEFAULT ' ',KetDisc3 varchar(50) DEFAULT ' ',KodeTukar varchar(100) DEFAULT ' ',isOffline int(1) NOT NULL DEFAULT 0,PRIMARY KEY(KodeNota,NoItem));");


        // KodeNota is the key but nullable, so several rows with NULL KodeNota can coexist.
        // isOffline is the only NOT NULL column.
        db.execSQL("CREATE TABLE IF NOT EXISTS MasterPiutang(KodeNota varchar(30) NULL,Tgl datetime NULL," +
                "NoPenagihan varchar(30) NULL,NoCollector varchar(30) NULL,Cust varchar(15) NULL,MataUang varchar(5) NULL,Keterangan varchar(100) NULL," +
                "Total Double NULL,Deposit Double NULL,Lain2 Double NULL,Kurs Double NULL,Status varchar(15) NULL," +
                "Bank varchar(50) NULL,NoCekBG varchar(20) NULL,TglJatuhTempo datetime NULL,BGStatus varchar(5) NULL," +
                "TglCair datetime NULL,SetorKeBank varchar(20) NULL,NoKlaim varchar(20) NULL,NoBuktiBank varchar(15) NULL," +
                "RefNo varchar(50) NULL,StatusCetak int(18) NULL,Operator varchar(11) NULL,TglEntry datetime NULL," +
                "CreateBy varchar(11) NULL,CreateDate datetime NULL,NoSO varchar(30) NULL,StatusCetakBG int(18) NULL" +
                ",HashBitCoin varchar(100) NULL,BitCoinSblmFee int(35) NULL,FeeBitCoin int(35) NULL,NoVoucherManual varchar(100) NULL" +
                ",TotalPointKredit Double NULL,KursPoint Double NULL,RefDoku varchar(100) NULL,isOffline int(1) NOT NULL DEFAULT 0,PRIMARY KEY(KodeNota));");


        // One row per (KodeNota, Faktur) when both are filled.
        db.execSQL("CREATE TABLE IF NOT EXISTS DetailPiutang(KodeNota varchar(30) NULL," +
                "Faktur varchar(30) NULL,Jml Double NULL,Cair int(1) NULL,isOffline int(1) NOT NULL DEFAULT 0," +
                "PRIMARY KEY(KodeNota, Faktur));");

        // One row per (KodeNota, NoItem) when both are filled.
        db.execSQL("CREATE TABLE IF NOT EXISTS DetailPiutangLain(KodeNota varchar(30) NULL," +
                "NoItem int(18) NULL,NoPerkiraan varchar(20) NULL,Keterangan varchar(50) NULL," +
                "Jml Double NULL,Cair int(1) NULL,NoCostCenter varchar(12) NULL,isOffline int(1) NOT NULL DEFAULT 0," +
                "PRIMARY KEY(KodeNota, NoItem));");

        // Cabang is the only key column, so there is one row per Cabang when it is filled.
        // HotSpotProfileName, tampilJamTutupKasir, TutupKasirMutasiKas and
        // OtorisasiCetakUlangKitchen are NOT NULL without defaults, so an insert that leaves any
        // of them out fails; every other column is nullable or defaulted. Latitude and Longitude
        // are int(18), yet INTEGER affinity keeps a fractional value such as 1.25 as REAL rather
        // than truncating it.
        db.execSQL("CREATE TABLE IF NOT EXISTS KategoriSetting(Cabang varchar(8) NULL,Branch varchar(5) NULL," +
                "Divisi varchar(2) NULL,NamaCabang varchar(100) NULL,NamaDivisi varchar(100) NULL,NamaPKP varchar(100) NULL," +
                "AlamatPKP varchar(150) NULL,NPWP varchar(50) NULL,NPPKP varchar(50) NULL,TglPengukuhanPKP datetime NULL," +
                "Manager varchar(50) NULL,KasBesar varchar(20) NULL,KasTitipanCollector varchar(20) NULL,KasTitipanKanvas varchar(20) NULL," +
                "KasKecil varchar(20) NULL,Kas varchar(20) NULL,Bank varchar(20) NULL,RugiLaba varchar(20) NULL,PiutangUsaha varchar(20) NULL,HutangUsaha varchar(20) NULL," +
                "Penjualan varchar(20) NULL,SelisihPembayaran varchar(20) NULL,PPNKeluaran varchar(20) NULL,PPNKeluaranBelumDifakturkan varchar(20) NULL,PPNMasukan varchar(20) NULL," +
                "PPNMasukanBelumDifakturkan varchar(20) NULL,PPH varchar(20) NULL,UangMukaPembelian varchar(20) NULL,UangMukaPenjualan varchar(20) NULL," +
                "PotonganPembelian varchar(20) NULL,PotonganPenjualan varchar(20) NULL,PotonganCash varchar(20) NULL,PotonganSeasonal varchar(20) NULL," +
                "Persediaan varchar(20) NULL,PersediaanKanvas varchar(20) NULL,PersediaanBrgJadi varchar(20) NULL," +
                "SelisihPersediaan varchar(20) NULL,BiayaPersediaan varchar(20) NULL,SaldoThnLalu varchar(20) NULL,SaldoPeriodeLalu varchar(20) NULL," +
                "SaldoPeriodeBerjalan varchar(20) NULL,PendapatanLain2 varchar(20) NULL,PendapatanMaterai varchar(20) NULL,BiayaLain2 varchar(20) NULL," +
                "ReturJual varchar(20) NULL,ReturBeli varchar(20) NULL,ICATerima varchar(20) NULL,ICABuka varchar(20) NULL," +
                "BGMundurTerima varchar(20) NULL,BGMundurBuka varchar(20) NULL,PiutangBGTolakan varchar(20) NULL,HutangBGTolakan varchar(20) NULL," +
                "PendapatanKurs varchar(20) NULL,BiayaKurs varchar(20) NULL,Aktiva varchar(20) NULL,Pasiva varchar(20) NULL,Modal varchar(20) NULL,Bea varchar(20) NULL," +
                "WIP varchar(20) NULL,Pemakaian varchar(20) NULL,Labour varchar(20) NULL,FOH varchar(20) NULL,HPP varchar(20) NULL,ShipToCode varchar(15) NULL," +
                "CustCode varchar(15) NULL,MataUangUtama varchar(5) NULL,GudangUtama varchar(11) NULL," +
                "GudangEtalase varchar(11) NULL,GudangBonus varchar(11) NULL,GudangTitipan varchar(11) NULL,InisialKasMasuk varchar(2) NULL,InisialKasKeluar varchar(2) NULL," +
                "InisialBankMasuk varchar(2) NULL,InisialBankKeluar varchar(2) NULL,KeteranganPromo varchar(100) NULL," +
                "TglTransaksi datetime NULL,TglSync datetime NULL,InisialPajak varchar(20) NULL,StartNoPajak int(18) NULL,InisialReturPajak varchar(20) NULL,StartNoReturPajak int(18) NULL," +
                "PersonPajak1 varchar(50) NULL,KeteranganPersonPajak1 varchar(50) NULL,PersonPajak2 varchar(50) NULL,KeteranganPersonPajak2 varchar(50) NULL," +
                "PersonPajak3 varchar(50) NULL,KeteranganPersonPajak3 varchar(50) NULL,Operator varchar(11) NULL,MarginHPP Double NULL,BatasCekFaktur int(1) NULL,ActivePOSClient varchar(50) NULL," +
                "InisialPOS varchar(50) NULL,CompanyHeader varchar(50) NULL,SubCompanyHeader varchar(50) NULL,AlamatHeader varchar(150) NULL," +
                "TelpHeader varchar(50) NULL,FaxHeader varchar(50) NULL,KotaHeader varchar(50) NULL,KotaFaktur varchar(50) NULL,isPPN int(1) NULL,Languages varchar(2) NULL," +
                "EditHrgJual int(1) NULL,PriceListIncPPn int(1) NULL,CostCenter int(1) NULL,PO1BPB1 int(1) NULL," +
                "SO1INV1 int(1) NULL,SetTglTransConf int(1) NULL,KonversiStokGudang int(1) NULL,POSPenjualan int(1) NULL,PenjualanBawahHPP int(1) NULL,LimitInvoiceItem int(10) NULL," +
                "PenjualanPOS varchar(20) NULL,POSnonPPN int(1) NULL,GudangPOS varchar(11) NULL,Email varchar(50) NULL,KetDetail int(1) NULL,CetakDeposit int(1) NULL,LabelDeposit varchar(100) NULL," +
                "BarcodeBeli int(1) NULL,JenisPekerjaan varchar(20) NULL,JenisUsaha varchar(50) NULL,FastFood int(1) NULL,CustFastFood varchar(15) NULL,SalesFastFood varchar(13) NULL," +
                "JasaPelayanan int(18) NULL,PenjualanJasaPOS varchar(20) NULL,KeyboardLog int(1) NULL,PenjualanBawahPrice int(1) NULL," +
                "LogoResto int(1) NULL,CetakKategori int(1) NULL,FooterResto int(1) NULL,TampilDisc int(1) NULL,RekalHpp int(1) NULL,RegisterPOS int(1) NULL,ServiceChargePPN int(1) NULL," +
                "PB1Resto int(1) NULL,PajakPOSRetail int(18) NULL,PenjualanEditDisc int(1) NULL,ModeBrg int(10) NULL,VerifikasiReturJual int(1) NULL,IsiPOS varchar(50) NULL," +
                "SharePelanggan int(1) NULL,ShareSupplier int(1) NULL,ServiceChargePOS varchar(20) NULL,BiayaPenjualan varchar(20) NULL," +
                "CetakSatuanPOS int(1) NULL,VerifikasiPotongan int(1) NULL,PenjualanSbgKasir int(1) NULL,HargaBeliSupplier int(1) NULL,UserEditHari int(1) NULL,UserEdit int(1) NULL,TR1Trf1 int(1) NULL," +
                "TransferHrsMelaluiTR int(1) NULL,OtorisasiUbahQty int(1) NULL,Batas1Hari datetime NULL," +
                "NonSNPisahDiPenjualan int(1) NULL,DefaultQtyPOS int(1) NULL,PenjualanStopDiQty int(1) NULL,Grup varchar(50) NULL,FixedLengthItemCode int(1) NULL,Barcode_Enable int(1) NULL,Barcode_LenKodeBrg int(1) NULL," +
                "Barcode_LenQty int(1) NULL,Barcode_LenDec int(1) NULL,Barcode_Format varchar(20) NULL,MaxCetakStrukSementara int(1) NULL,HrgSatuanTransfer int(1) NULL," +
                "FooterRetail varchar(2000) NULL,SNPisahDiTransfer int(1) NULL,GudangDetailKonversi int(1) NULL,EditTglKas int(1) NULL,EditTglBank int(1) NULL,EditTglPiutang int(1) NULL," +
                "EditTglHutang int(1) NULL,EditTglJurnal int(1) NULL,EditLamaKredit int(1) NULL,KetDetail1 int(1) NULL,BiayaEkspedisi varchar(20) NULL," +
                "HppStokOpname int(1) NULL,CetakKuitansiJual int(1) NULL,WarningInputInvoice int(1) NULL,FokusTunai int(1) NULL," +
                "BarangPerCabang int(1) NULL,JenisPekerjaanPerCabang int(1) NULL,Barcode_MulaiKodeBrg int(1) NULL,Barcode_MulaiQty int(1) NULL," +
                "NonSNPisahDiPembelian int(1) NULL,TampilSatuanBonus int(1) NULL,GudangTransferStok int(1) NULL,SaldoLimitJual int(1) NULL," +
                "CetakBiaya int(1) NULL,CetakPotongan int(1) NULL,CetakVoucher int(1) NULL,BrgKategoriPerCabang int(1) NULL,CetakDuaPO int(1) NULL,DetailCetakKasir int(1) NULL," +
                "LabelNota varchar(100) NULL,LabelTgl varchar(100) NULL,LabelJam varchar(100) NULL,LabelNamaKasir varchar(100) NULL,LabelTotalBayar varchar(100) NULL,LabelDibayar varchar(100) NULL," +
                "LabelKembalian varchar(100) NULL,LabelHeaderDetail varchar(100) NULL,LabelFooterPPN varchar(100) NULL,LabelNamaSales varchar(100) NULL," +
                "CetakNamaSales int(1) NULL,LabelPPN varchar(100) NULL,LabelSeparator varchar(100) NULL,CetakSeparator int(1) NULL," +
                "LabelTotalItem varchar(100) NULL,CetakTotalItem int(1) NULL,LabelSubTotal varchar(100) NULL,CetakSubTotal int(1) NULL,LabelTotalDisc varchar(100) NULL,CetakTotalDisc int(1) NULL," +
                "LabelServiceCharge varchar(100) NULL,CetakServiceCharge int(1) NULL,LabelBiaya varchar(100) NULL,LabelPotongan varchar(100) NULL,LabelVoucher varchar(100) NULL,LabelKartuDebit varchar(100) NULL,CetakKartuDebit int(1) NULL," +
                "LabelBankKartuKredit varchar(100) NULL,CetakBankKartuKredit int(1) NULL,LabelKartuKredit varchar(100) NULL,CetakKartuKredit int(1) NULL," +
                "LabelCust varchar(100) NULL,CetakCust int(1) NULL,LabelKeterangan varchar(100) NULL,CetakKeterangan int(1) NULL,CetakFooterPOSRetail int(1) NULL,CetakFooterPOSResto int(1) NULL," +
                "KonfirmasiTutupKasir varchar(20) NULL,TampilHargaOpname int(1) NULL,TampilSelisihOpname int(1) NULL,TampilPesanHPP int(1) NULL," +
                "DiscConf int(1) NULL,TransferReqCabang int(1) NULL,TglETDSO int(1) NULL,HPPKonversi int(1) NULL,Desimal4Digit int(1) NULL,TampilNPWP int(1) NULL," +
                "AccEditMutasiBank int(1) NULL,ServiceChargeSblmPPN int(1) NULL,KetDetail1KejadianStok int(1) NULL,POSCetakSptInvoice int(1) NULL," +
                "RentObjectJenisPekerjaan int(1) NULL,CetakDeskripsi int(1) NULL,LabelJamMulai varchar(100) NULL,CetakJamMulai int(1) NULL," +
                "LabelJamAkhir varchar(100) NULL,CetakJamAkhir int(1) NULL,PelangganSimple int(1) NULL,OtorisasiBatalFastFood int(1) NULL,OtorisasiSimpanPiutangBlmLns int(1) NULL," +
                "StrkSmtCetakSptInvoice int(1) NULL,InputKartuBaru int(1) NULL,LabelTotalQty varchar(100) NULL,CetakTotalQty int(1) NULL,CetakHeader int(1) NULL,CetakJam int(1) NULL,CetakTotalKategori int(1) NULL,CetakNamaBrgBknHint int(1) NULL," +
                "TampilFavoriteMenu int(1) NULL,MaxBebanInternalPiutang int(18) NULL,DefaultGudangBeli varchar(11) NULL,DefaultGudangJual varchar(11) NULL,AccountingBisaTransaksi int(1) NULL," +
                "TampilIngredientPOS int(1) NULL,UserBatalHari int(1) NULL,LabelAlamatCust int(1) NULL,CetakAlamatCust int(1) NULL,LabelTelpCust varchar(100) NULL," +
                "CetakTelpCust varchar(100) NULL,LabelKeterangan1 varchar(100) NULL,CetakKeterangan1 int(1) NULL,StaffJualButuhLogin int(1) NULL,Latitude int(18) NULL,Longitude int(18) NULL," +
                "PesanAntar int(1) NULL,Rate int(18) NULL,CoverResto varchar(250) NULL,Fasilitas varchar(250) NULL,JenisResto varchar(100) NULL," +
                "KeuanganTampilJenisPekerjaan int(1) NULL,KeuanganTampilKasKecil int(1) NULL,AccountingTampilJnsPekerjaan int(1) NULL,AccTampilTrfStokIntransit int(1) NULL," +
                "AccountingTidakTampilBarang int(1) NULL,CetakDibayar int(1) NULL,CetakNamaPelayan int(1) NULL,LabelNamaPelayan varchar(100) NULL,StokBisaMinus int(1) NULL," +
                "AccountingTampilTransferStokIntransit int(1) NULL,Klaim varchar(20) NULL,LabelKlaim varchar(100) NULL,CetakKlaim int(1) NULL,CetakLabelBarcode int(1) NULL," +
                "WalletAddress varchar(40) NULL,TokenAPI varchar(60) NULL,FeeBitCoin int(45) NULL,PostingBitCoin varchar(20) NULL,ConfidenceBitCoin int(18) NULL,MarginKursBitCoin int(18) NULL," +
                "CounterKunjungan int(18) NULL,LogoCompany varchar(250) NULL,TampilHPP int(1) NULL,KasPOS varchar(20) NULL,PiutangPOS varchar(20) NULL,PrintRestoBrgKatCount varchar(20) NULL,POSModifierPopUp int(1) NULL," +
                "IdeKulinerAlias varchar(100) NULL,PrintOrderRestoCount int(1) NULL,LogoNamaCompany varchar(250) NULL,KasirInvisibleLaporan int(1) NULL,OCAndroidVersion varchar(30) NULL," +
                "TampilBayarTunai int(1) NULL,TampilBayarDebit int(1) NULL,TampilBayarKredit int(1) NULL,TampilBayarVoucher int(1) NULL,TampilBayarDeposit int(1) NULL,TampilBayarBiaya int(1) NULL," +
                "TampilBayarPotongan int(1) NULL,TampilBayarKlaim int(1) NULL,PublishToMarketPlace int(1) NULL,AddCustDariPOS int(1) NULL,DeliveryServiceIK int(1) NULL," +
                "TampilMenuPerVariant int(1) NULL,IDRTidakPembulatan int(1) NULL,ShowDiscCount int NULL,ShowDiscValuPre int(1) NULL,ShowDiscValuPost int(1) NULL," +
                "MinDeliveryOrder Double NULL,MaxDeliveryRange int(18) NULL,OpenTime datetime NULL,CloseTime datetime NULL," +
                "Open24Hours int(1)  NULL,Reseller varchar(6) NULL,KursPoint Double  NULL,LastDeliveryOrder datetime NULL,NominalJasaKirim Double NULL,PreviewStrukPOS int(1) NULL," +
                "JenisPekerjaanJasaKirim varchar(100) NULL,FilterSearch varchar(255) NULL,CoverHomeIdeKuliner varchar(250) NULL,IsiNamaTakeAway int(1) NULL,OtorisasiSimpanPO int(1) NULL," +
                "OtorisasiSimpanBeli int(1) NULL,KeuanganBatalKasBank int(1)  NULL,PakaiPreOrderResto int(1) NULL,TampilCycleOrder int(1) NULL,IsiHargaJual int(1) NULL," +
                "RealisasiUbahSales int(1) NULL,JualMutasiKasBank int(1)  NULL,TargetOmzetBulan int(18) NULL,PrintCaptainRestoCount int NULL,DepositReward Double NULL," +
                "TampilKodenota int(1) NULL,TampilTgl int(1) NULL,OtomatisGenpos int(1) NULL,EndNoPajak int(18) NULL,CetakSOSptStruk int(1) NULL,CetakInvoiceSptStruk int(1) NULL," +
                "EndNoReturPajak int(18) NULL,UseDePoint int(1) NULL,TampilPointDebet int(1) NULL,TampilPointKredit int(1) NULL,TampilSaldoPoint int(1)  NULL,LabelPointDebet varchar(100) NULL," +
                "LabelPointKredit varchar(100) NULL,LabelSaldoPoint varchar(100) NULL,TampilKetStrukSementara int(1) NULL,KetStrukSementara varchar(2000)  NULL,AcceptPaymentGateway int(1)  NULL," +
                "TakeAwayNameFromCust int(1) NULL,FreeTextModifier int(1) NULL,CetakJmlTamu int(1) NULL,PrintSOCount int NULL,BKCetakSelisih int(1) NULL,BKCetakServiceCharge int(1) NULL,BKCetakPotongan int(1) NULL," +
                "BKCetakSisaPiutang int(1)  NULL,TampilBayarPersenPOS int(1) NULL,OtorisasiBukaRegisterPOS int(1)  NULL,OriginDeliveryCity int NULL,DefaultSegmentCustIK varchar(30) NULL,CetakNamaKasir int(1) NULL," +
                "BKCetakPenjualanAll int(1) NULL,BKCetakNomor int(1)  NULL,GabungNamaPaket int(1) NULL,RegPOSTampilNominal int(1) NULL,SalesShowroomBeli int(1) NULL," +
                "HrgJualTerakhir int(1) NULL,BatalStrukSementara int(1) NULL,RegisterPOSSatuHari int(1) NULL,TakeAwayTanpaSC int(1) NULL," +
                "SupportOfflineMode int(1) NULL,NoPerkiraanTMoney varchar(20) NULL,QtyMinusCekStatusCetak int(1)  NULL,IpServerOffline varchar(100)  NULL,CetakKodeBarang int(1)  NULL,MinimumDeposit int(18) NULL,KelipatanDeposit int(18) NULL,HotSpotProfileName varchar(50) NOT NULL,"+
                "tampilJamTutupKasir int(1) NOT NULL,TutupKasirMutasiKas int(1) NOT NULL," +
                "otorisasiDPLoyalty int(1) NULL," +
                "OtorisasiCetakUlangKitchen int(1) NOT NULL,NoPerkiraanFinanceProduct varchar(30) NULL," +
                "PajakPOSResto int(18) NULL," +
                "NotifJamAkhir int(1) NULL," +
                "TampilBayarPoint int(1) NULL," +
                "DirtyAfterCheckout int(1) NULL," +
                "PenjualanTdkDptUbahCust int(1) NULL," +
                "PembelianLihatLaporan int(1) NOT NULL DEFAULT 1," +
                "GudangLihatLaporan int(1) NOT NULL DEFAULT 1," +
                "POSuseQueueNumber int(1) NOT NULL DEFAULT 0," +
                "TaxTampilR9002 int(1) NOT NULL DEFAULT 0," +
                "TaxTampilR9017 int(1) NOT NULL DEFAULT 0," +
                "NoKlaim varchar(20) NULL," +
                "PRIMARY KEY(Cabang));");

        // Disc1 and Disc4 are int(18) here but Double in ListPelanggan. Both keep fractional
        // values, since INTEGER affinity does not truncate. Kode is the key but nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS Pelanggan(Kode varchar(15) NULL,Perusahaan varchar(50) NULL,BadanHukum varchar(10) NULL,Penghubung varchar(40) NULL," +
                "Alamat varchar(150) NULL,Kota varchar(20) NULL,AreaAR varchar(20) NULL,TerritoryDelivery varchar(20) NULL,RayonCollector varchar(20) NULL,ZoneSales varchar(20) NULL," +
                "Negara varchar(15) NULL,Telp varchar(50) NULL,Fax varchar(40) NULL,NPWP varchar(20) NULL,NPPKP varchar(50) NULL,NamaNPWP varchar(50) NULL,AlamatNPWP varchar(150) NULL," +
                "Keterangan varchar(50) NULL,Segment varchar(6) NULL,Sales varchar(13) NULL,BillTo varchar(15) NULL,SellTo varchar(15) NULL,LamaKredit int(18) NULL,Disc1 int(18) NULL,Disc4 int(18) NULL," +
                "DayToSubmit int(10) NULL,DayToCollect int(10) NULL,Posting varchar(11) NULL,Gudang varchar(11) NULL,CustCabang varchar(15) NULL,PKP int(1) NULL,Bank varchar(100) NULL," +
                "BlackList int(1) NULL,IsSales int(1) NULL,KodeLama varchar(50) NULL,Operator varchar(11) NULL,TglEntry datetime NULL,CreateBy varchar(11) NULL,CreateDate datetime NULL," +
                "ToleransiPenagihan int(18) NULL,Komisi varchar(100) NULL,TglLahir datetime NULL,Email varchar(50) NULL,Website varchar(250) NULL,Provinsi varchar(250) NULL," +
                "BankAccount varchar(255) NULL,Memo varchar(4000) NULL,JenisKelamin varchar(10) NULL,NoKTP varchar(30) NULL,NoHP varchar(20) NULL,PinBB varchar(20) NULL,AliasKode varchar(50) NULL," +
                "Branch varchar(5) NULL,RefSuppOrigin varchar(15) NULL,RefSuppCabang varchar(8) NULL,IDTTNomor varchar(50) NULL,IDTTEmail varchar(150) NULL,TempatLahir varchar(20) NULL," +
                "Pekerjaan varchar(30) NULL,DePointID varchar(100) NULL,PRIMARY KEY(Kode));");

        // Kode is the only key, so there is one row per code regardless of Cabang. Golongan
        // int(18, 0) is stored with INTEGER affinity; the arguments are ignored.
        db.execSQL("CREATE TABLE IF NOT EXISTS Barang(Kode varchar(100) NULL,Kategori varchar(9) NULL,Merek varchar(9) NULL,Variant varchar(9) NULL,Spesifikasi varchar(50) NULL," +
                "Sizes varchar(5) NULL,SU int(18) NULL,Berat int(18) NULL,Dimensi varchar(100) NULL,CasePerPallet int(18) NULL,CasePerLayer int(18) NULL,LayerPerPallet int(18) NULL," +
                "PPn int(1) NULL,PPh int(1) NULL,Bonus int(1) NULL,Keterangan varchar(100) NULL,Hint varchar(100) NULL,AliasKode varchar(100) NULL,AliasKode2 varchar(100) NULL,Aktif int(1) NULL," +
                "Deal1 varchar(100) NULL,Deal2 varchar(100) NULL,PLU varchar(50) NULL,Operator varchar(11) NULL,TglEntry datetime  NULL,CreateBy varchar(11) NULL,CreateDate datetime NULL," +
                "Posting varchar(11) NULL,Golongan int(18, 0) NULL,AutoKonversi int(1) NULL,TampilMenu int(1) NULL,Gambar varchar(250) NULL,Komisi varchar(100) NULL,HPPStandart Double  NULL," +
                "Supplier varchar(15) NULL,Panjang int(18) NULL,Lebar int(18) NULL,Tinggi int(18) NULL,Mode int(5) NULL,Lokasi varchar(250) NULL,Info varchar(250) NULL,GambarThumbnail varchar(250) NULL," +
                "PictColor int NULL,UbahHargaJual int(1) NULL,BrgServiceCharge int(1) NULL,BrgPPN int(1) NULL,Konsinyasi int(1) NULL,Country varchar(50) NULL,Area varchar(50) NULL," +
                "Recommended int(1) NULL,Tag varchar(250) NULL,GroupModifier varchar(250)  NULL,TglGambar datetime NULL,FontColor int NULL,Publish int(1) NULL,KodeBarangOrigin varchar(100) NULL," +
                "IsGroupModifier varchar(250) NULL,AutoFillModifier int(1) NULL,PublishToMarketPlace int(1)  NULL,MaxToppingQty int(18)  NULL,CetakModifier int(1)  NULL," +
                "ProductOwner varchar(100)  NULL,CompanyProductOwner varchar(5)  NULL,Section varchar(100)  NULL,Warna varchar(100)  NULL,Number1 varchar(100) NULL,Number2 varchar(100) NULL," +
                "Number3 varchar(100) NULL,Parameter int(18) NULL,Extra int(18) NULL,IndividualOrder int(1) NULL,CetakIndividualOrder int(1) NULL,PRIMARY KEY(Kode));");

        // One row per (Barang, Cabang) pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS BarangCabang(Barang varchar(100)  NULL,Cabang varchar(8)  NULL,Operator varchar(11) NULL,TglEntry datetime  NULL," +
                "CreateBy varchar(11) NULL,CreateDate datetime  NULL,PRIMARY KEY(Barang, Cabang));");

        // Tgl is part of the key, so one product, Rasio, MataUang and Cabang can hold one price
        // row per Tgl value. datetime has NUMERIC affinity, so date text that is not a number
        // stays text and is compared as text. Ordering and range checks are only correct when
        // every row uses the same fixed-width format.
        db.execSQL("CREATE TABLE IF NOT EXISTS BrgPrice(Brg varchar(100) NULL,Rasio int(18) NULL,MataUang varchar(5) NULL,Cabang varchar(50) NULL,Tgl datetime NULL," +
                "HrgJual Double NULL,HrgAkhir Double NULL,HrgBandrol Double NULL,CreateDate datetime NULL,CreateBy varchar(11) NULL,TglEntry datetime NULL,Operator varchar(11) NULL," +
                "Point Double NULL,PRIMARY KEY(Brg,Rasio,MataUang,Cabang,Tgl));");

        db.execSQL("CREATE TABLE IF NOT EXISTS BrgVariant(Kode varchar(9) NULL,Keterangan varchar(100) NULL,Operator varchar(11) NULL,TglEntry datetime NULL,CreateBy varchar(11) NULL," +
                "CreateDate datetime NULL,Aktif int(1) NULL,AliasKode varchar(30) NULL,MinimumOrderLA int(1)  NULL,KelipatanOrderLA int(1)  NULL,PRIMARY KEY(Kode));");

        db.execSQL("CREATE TABLE IF NOT EXISTS BrgMerek(Kode varchar(9) NULL,Keterangan varchar(100) NULL,Operator varchar(11) NULL,TglEntry datetime NULL,CreateBy varchar(11) NULL," +
                "CreateDate datetime NULL,Aktif int(1) NULL,AliasKode varchar(30) NULL,PRIMARY KEY(Kode));");

        // Rasio is part of the key with INTEGER affinity. 2.0 is stored as integer 2 and matches a
        // later 2, while 2.5 stays REAL and is a distinct key value.
        db.execSQL("CREATE TABLE IF NOT EXISTS BrgCust(Brg varchar(100)  NULL,Rasio int(18, 4)  NULL,Cust varchar(15)  NULL,Tgl datetime  NULL,MataUang varchar(5)  NULL," +
                "HrgSatuan Double  NULL,AliasKode varchar(100) NULL,CreateDate datetime  NULL,CreateBy varchar(11)  NULL,TglEntry datetime  NULL,Operator varchar(11)  NULL," +
                "Cabang varchar(50)  NULL,PRIMARY KEY(Brg, Rasio, Cust, Tgl));");

        // Seven-column key, all nullable. Any NULL among them, such as Branch, disables the
        // duplicate check for that row.
        db.execSQL("CREATE TABLE IF NOT EXISTS BrgCustSegment(Brg varchar(100)  NULL,Rasio int(18)  NULL,SegCust varchar(6)  NULL,Tgl datetime  NULL,MataUang varchar(5) NULL," +
                "HrgSatuan Double  NULL,CreateDate datetime  NULL,CreateBy varchar(11)  NULL,TglEntry datetime  NULL,Operator varchar(11)  NULL,Cabang varchar(50)  NULL," +
                "Branch varchar(5)  NULL,Point Double  NULL,PRIMARY KEY(Brg,Rasio,SegCust,Tgl,MataUang,Cabang,Branch));");

        db.execSQL("CREATE TABLE IF NOT EXISTS BrgKategori(Kode varchar(9) NULL,Keterangan varchar(100)  NULL,Operator varchar(11)  NULL,TglEntry datetime  NULL," +
                "CreateBy varchar(11)  NULL,CreateDate datetime  NULL,SetPrint varchar(50) NULL,Aktif int(1) NULL,IPPrinter varchar(20) NULL,Urutan int NULL," +
                "GroupKategori varchar(100) NULL,AliasKode varchar(30) NULL,PRIMARY KEY(Kode));");

        // One row per (Kategori, Cabang) pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS BrgKategoriCabang(Kategori varchar(9)  NULL,Cabang varchar(8)  NULL,Operator varchar(11)  NULL,TglEntry datetime  NULL," +
                "CreateBy varchar(11)  NULL,CreateDate datetime  NULL,PRIMARY KEY(Kategori, Cabang));");

        db.execSQL("CREATE TABLE IF NOT EXISTS JasaKategori(Kode varchar(9)  NULL,Keterangan varchar(100)  NULL,Operator varchar(11)  NULL,TglEntry datetime  NULL," +
                "CreateBy varchar(11)  NULL,CreateDate datetime  NULL,SetPrint varchar(50) NULL,Aktif int(1) NULL,Urutan int  NULL,PRIMARY KEY(Kode));");

        // The key is (Kode, Branch), so the same Kode may exist once per Branch.
        db.execSQL("CREATE TABLE IF NOT EXISTS JenisPekerjaan(Kode varchar(100)  NULL,JenisPekerjaan varchar(250)  NULL,NoPerkiraan varchar(20)  NULL,Kelompok varchar(100) NULL," +
                "Gambar varchar(250) NULL,Operator varchar(11)  NULL,TglEntry datetime  NULL,CreateBy varchar(11)  NULL,CreateDate datetime  NULL,Komisi varchar(100) NULL," +
                "Kategori varchar(9) NULL,TglGambar datetime NULL,GroupModifier varchar(250)  NULL,Branch varchar(5)  NULL,IsGroupModifier varchar(250) NULL,CetakModifier int(1)  NULL," +
                "Publish int(1)  NULL,KodeOrigin varchar(100) NULL,BranchOrigin varchar(5) NULL,ProductOwner varchar(100)  NULL,CompanyProductOwner varchar(5)  NULL," +
                "MaximumOrder int NULL,IndividualOrder int(1) NULL,CetakIndividualOrder int(1) NULL,PRIMARY KEY(Kode,Branch));");

        // One row per (JenisPekerjaan, Cabang, Branch).
        db.execSQL("CREATE TABLE IF NOT EXISTS JenisPekerjaanCabang(JenisPekerjaan varchar(100)  NULL,Cabang varchar(8)  NULL,Operator varchar(11)  NULL,TglEntry datetime  NULL," +
                "CreateBy varchar(11)  NULL,CreateDate datetime  NULL,Branch varchar(5)  NULL,PRIMARY KEY(JenisPekerjaan, Cabang, Branch));");

        db.execSQL("CREATE TABLE IF NOT EXISTS JenisPekerjaanPrice(Kode varchar(100)  NULL,MataUang varchar(5) NULL,Tgl datetime NULL,HrgJual Doubl  NULL,HrgAkhir Double NULL," +
                "HrgBandrol Double NULL,CreateDate datetime NULL,CreateBy varchar(11) NULL,TglEntry datetime NULL,Operator varchar(11) NULL,Branch varchar(5) NULL,Point Double NULL," +
                "PRIMARY KEY(Kode, MataUang, Tgl, Branch));");

        // The key spans Bank, Jenis, Branch and Cabang, so a bank appears once per Jenis per
        // branch.
        db.execSQL("CREATE TABLE IF NOT EXISTS Bank(Bank varchar(100) NULL,Jenis varchar(50) NULL,Prioritas int(5) NULL,AkunEDC varchar(20) NULL,Branch varchar(5) NULL," +
                "Cabang varchar(8) NULL,PRIMARY KEY(Bank, Jenis, Branch, Cabang));");

        db.execSQL("CREATE TABLE IF NOT EXISTS MataUang(Kode varchar(5)  NULL,Keterangan varchar(30) NULL,Kurs Double  NULL,Operator varchar(11)  NULL,TglEntry datetime NULL," +
                "CreateBy varchar(11)  NULL,CreateDate datetime NULL,PRIMARY KEY(Kode));");

        // Segment and Branch are not in the key. Two rows with the same Kode, Brg, Tgl and
        // MataUang but different Segment cannot both be stored; the second insert fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS MasterPricebyQty(Kode varchar(50) NULL,Brg varchar(100) NULL,Tgl datetime NULL,Segment varchar(6) NULL,MataUang varchar(5) NULL," +
                "Keterangan varchar(50) NULL,Branch varchar(5) NULL,PRIMARY KEY(Kode,Brg,Tgl,MataUang));");

        // The key is (Kode, Branch).
        db.execSQL("CREATE TABLE IF NOT EXISTS MasterPaket(Kode varchar(13)  NULL,Keterangan varchar(50)  NULL,TglMulai datetime  NULL,TglAkhir datetime  NULL,TglEntry datetime  NULL," +
                "Operator varchar(11)  NULL,CreateBy varchar(11)  NULL,CreateDate datetime  NULL,Gambar varchar(250) NULL,MataUang varchar(5)  NULL,TglGambar datetime NULL," +
                "GroupModifier varchar(250)  NULL,Branch varchar(5)  NULL,AlsoAsTemplate int(1)  NULL,Aktif int(1)  NULL,PRIMARY KEY(Kode,Branch));");

        // Nomor alone is the key; Cabang is not part of it.
        db.execSQL("CREATE TABLE IF NOT EXISTS MasterPerkiraan(Nomor varchar(20)  NULL,Keterangan varchar(255)  NULL,IsDetail int(1)  NULL,Sifat int(1) NULL,CashFlow int(1) NULL," +
                "Operator varchar(11)  NULL,TglEntry datetime  NULL,CreateBy varchar(11)  NULL,CreateDate datetime  NULL,Cabang varchar(8) NULL,Kelompok varchar(255) NULL," +
                "AliasNomor varchar(30) NULL,PRIMARY KEY(Nomor));");

        db.execSQL("CREATE TABLE IF NOT EXISTS Satuan(Brg varchar(100) NULL,Rasio int(18) NULL,Satuan varchar(20) NULL,SatuanAktif int(1) NULL,SatuanBeli int(1) NULL," +
                "SatuanBesarReport int(1) NULL,HargaSatuan Double NULL,HargaSatuanLama Double NULL,Operator varchar(11) NULL,TglEntry datetime  ULL,CreateBy varchar(11) NULL," +
                "CreateDate datetime NULL,Prioritas int(5) NULL,PrioritasJual int(5) NULL,PrioritasBeli int(5) NULL,PRIMARY KEY(Brg,Rasio));");

        db.execSQL("CREATE TABLE IF NOT EXISTS SalesPerson(Kode varchar(13)  NULL,Nama varchar(40)  NULL,Alamat varchar(75) NULL,Kota varchar(20)  NULL,Telp varchar(50) NULL," +
                "Supervisor varchar(13)  NULL,Operator varchar(11)  NULL,TglEntry datetime  NULL,CreateBy varchar(11)  NULL,CreateDate datetime  NULL,AliasKode varchar(30) NULL," +
                "PRIMARY KEY(Kode));");

        // The key is (Kode, Qty), so each Kode holds one row per quantity. Cabang is not in the
        // key. Disc3 int(18, 3) still stores fractions.
        db.execSQL("CREATE TABLE IF NOT EXISTS DetailPricebyQty(Kode varchar(50)  NULL,Qty int(18, 0)  NULL,HrgSatuan Double  NULL,Disc3 int(18, 3)  NULL,DiscValuePost Double  NULL," +
                "Cabang varchar(50)  NULL,Point Double  NULL,PRIMARY KEY(Kode,Qty));");

        // The key is (Kode, Brg, NoItem, Branch).
        db.execSQL("CREATE TABLE IF NOT EXISTS DetailPaketCloud(Kode varchar(13)  NULL,Brg varchar(100)  NULL,NoItem int(18)  NULL,Jml int(18)  NULL,Rasio int(18)  NULL," +
                "JmlBonus int(18)  NULL,RasioBonus int(18)  NULL,HrgSatuan Double  NULL,Disc Double NULL,DiscValuePre Double  NULL,Disc1 int(18)  NULL,Disc2 int(18)  NULL," +
                "Disc3 int(18)  NULL,Disc4 int(18)  NULL,DiscValuePost Double  NULL,Keterangan varchar(100) NULL,Branch varchar(5)  NULL,Point Double  NULL," +
                "PRIMARY KEY(Kode,Brg,NoItem,Branch));");

        db.execSQL("CREATE TABLE IF NOT EXISTS DetailPaketNonStok(Kode varchar(13)  NULL,NoItem int(18)  NULL,NoPerkiraan varchar(20)  NULL,Keterangan varchar(30) NULL," +
                "Jml int(19)  NULL,Satuan varchar(10) NULL,HrgSatuan Double  NULL,Disc1 int(18)  NULL,Invoice varchar(30) NULL,NoCostCenter varchar(12)  NULL," +
                "JenisPekerjaan varchar(100) NULL,Branch varchar(5)  NULL,Point Doubl NULL,DiscValuePre Double  NULL,Disc2 int(18)  NULL,Disc3 int(18)  NULL,Disc4 int(18)  NULL," +
                "DiscValuePost Double  NULL,Disc Double NULL,PRIMARY KEY(Kode,NoItem,Branch));");

        // The key is (ObjectName, Jabatan), so Kode is not unique on its own.
        db.execSQL("CREATE TABLE IF NOT EXISTS MenuGrup(Kode int  NULL,Parent int  NULL,Name varchar(100)  NULL,ObjectName varchar(100)  NULL,Jabatan varchar(20)  NULL," +
                "Urutan int  NULL,PRIMARY KEY(ObjectName, Jabatan));");

        // Nilai has REAL affinity and is part of the key. An integer 1000 is stored as REAL 1000.0
        // and still compares equal to 1000, so re-inserting the same value under either form hits
        // the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS PecahanUang(MataUang varchar(5)  NULL,Nilai Double  NULL,CreateDate datetime  NULL,CreateBy varchar(11)  NULL,TglEntry datetime  NULL," +
                "Operator varchar(11)  NULL,Branch varchar(5)  NULL,PRIMARY KEY(MataUang, Nilai, Branch));");

        // Status is char(1), which gets TEXT affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS PeriodeBranch(Periode int(18)  NULL,Branch varchar(5)  NULL,Status char(1) NULL,PRIMARY KEY(Periode,Branch));");

        db.execSQL("CREATE TABLE IF NOT EXISTS RentObject(Kode varchar(13)  NULL,NoRentObject varchar(12) NULL,Keterangan varchar(50)  NULL,Unik int(1)  NULL,Operator varchar(11)  NULL," +
                "TglEntry datetime  NULL,CreateBy varchar(11)  NULL,CreateDate datetime  NULL,grup varchar(50) NULL,CostCenter varchar(50) NULL,Kapasitas int  NULL," +
                "KodeAcakSelfOrder varchar(5) NULL,BUILDING varchar(3) NULL,BALIAS varchar(20) NULL,FLOOR varchar(3) NULL,ROOM varchar(5) NULL,SUBROOM varchar(1) NULL," +
                "TYPE varchar(1) NULL,PRIMARY KEY(Kode));");

        // One row per (NoRentObject, JenisPekerjaan, Branch).
        db.execSQL("CREATE TABLE IF NOT EXISTS RentObjectJenisPekerjaan(NoRentObject varchar(13)  NULL,JenisPekerjaan varchar(100)  NULL,Operator varchar(11)  NULL," +
                "TglEntry datetime  NULL,CreateBy varchar(11)  NULL,CreateDate datetime  NULL,Branch varchar(5)  NULL,PRIMARY KEY(NoRentObject,JenisPekerjaan,Branch));");

        // The key is (Kode, Branch).
        db.execSQL("CREATE TABLE IF NOT EXISTS SegmentCust(Kode varchar(6)  NULL,Description varchar(50)  NULL,Condition varchar(50) NULL,GroupSegment varchar(50) NULL," +
                "Hint varchar(50) NULL,Operator varchar(11)  NULL,TglEntry datetime NULL,CreateBy varchar(11)  NULL,CreateDate datetime NULL,Branch varchar(5)  NULL," +
                "PRIMARY KEY(Kode,Branch));");

        // AutoCalculate is declared bit (NUMERIC affinity) here but int(1) in SeasonDisc3; both
        // store 0 and 1 as integers. Disc and DiscNominal are int(19, 4), and INTEGER affinity
        // keeps fractional values such as 12.5 unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS SeasonDisc2(Brg varchar(100)  NULL,Cust varchar(15)  NULL,TglMulai datetime  NULL,TglAkhir datetime  NULL,Disc int(19, 4)  NULL," +
                "TglEntry datetime  NULL,Operator varchar(11)  NULL,CreateBy varchar(11)  NULL,CreateDate datetime  NULL,Prioritas int(18, 0)  NULL,DiscNominal int(19, 4)  NULL," +
                "Cabang varchar(50)  NULL,Keterangan varchar(50)  NULL,AutoCalculate bit  NULL,PRIMARY KEY(Brg,Cust,TglMulai,Prioritas,Cabang));");

        // The key matches SeasonDisc2. Disc and DiscNominal are int(19) and likewise keep
        // fractions as REAL.
        db.execSQL("CREATE TABLE IF NOT EXISTS SeasonDisc3(Brg varchar(100)  NULL,Cust varchar(15)  NULL,TglMulai datetime  NULL,TglAkhir datetime  NULL,Disc int(19)  NULL," +
                "TglEntry datetime  NULL,Operator varchar(11)  NULL,CreateBy varchar(11)  NULL,CreateDate datetime  NULL,Prioritas int(18)  NULL,DiscNominal int(19)  NULL," +
                "Cabang varchar(50)  NULL,Keterangan varchar(50)  NULL,AutoCalculate int(1)  NULL,PRIMARY KEY(Brg,Cust,TglMulai,Prioritas,Cabang));");

        // Six-column key, all nullable. A row with NULL in Branch, Cust or Cabang is never a
        // duplicate of another.
        db.execSQL("CREATE TABLE IF NOT EXISTS SeasonDiscJasa2(JenisPekerjaan varchar(100)  NULL,Branch varchar(5)  NULL,Cust varchar(15)  NULL,TglMulai datetime  NULL," +
                "TglAkhir datetime  NULL,Prioritas int(18)  NULL,Cabang varchar(50)  NULL,Disc int(19)  NULL,DiscNominal int(19)  NULL,Operator varchar(11)  NULL," +
                "TglEntry datetime  NULL,CreateBy varchar(11)  NULL,CreateDate datetime  NULL,Keterangan varchar(50)  NULL,AutoCalculate int(1)  NULL," +
                "PRIMARY KEY(JenisPekerjaan ,Branch,Cust,TglMulai,Prioritas,Cabang));");

        // Same columns and key as SeasonDiscJasa2.
        db.execSQL("CREATE TABLE IF NOT EXISTS SeasonDiscJasa3(JenisPekerjaan varchar(100)  NULL,Branch varchar(5)  NULL,Cust varchar(15)  NULL,TglMulai datetime  NULL," +
                "TglAkhir datetime  NULL,Prioritas int(18)  NULL,Cabang varchar(50)  NULL,Disc int(19)  NULL,DiscNominal int(19)  NULL,Operator varchar(11)  NULL," +
                "TglEntry datetime  NULL,CreateBy varchar(11)  NULL,CreateDate datetime  NULL,Keterangan varchar(50)  NULL,AutoCalculate int(1)  NULL," +
                "PRIMARY KEY(JenisPekerjaan ,Branch,Cust,TglMulai,Prioritas,Cabang));");

        // The key is (Kode, Cabang), so one Gudang per kitchen code and Cabang.
        db.execSQL("CREATE TABLE IF NOT EXISTS Kitchen(Kode varchar(30)  NULL,Cabang varchar(8)  NULL,Gudang varchar(11) NULL,PRIMARY KEY(Kode,Cabang));");

        // One row per (NoPerkiraan, Cabang).
        db.execSQL("CREATE TABLE IF NOT EXISTS AkunEDC(NoPerkiraan varchar(20)  NULL,Cabang varchar(8)  NULL,Prioritas int(5)  NULL,Surcharge int(18)  NULL," +
                "SettlementDelay int(5)  NULL,Operator varchar(11)  NULL,TglEntry datetime  NULL,CreateBy varchar(11)  NULL,CreateDate datetime  NULL," +
                "PRIMARY KEY(NoPerkiraan,Cabang));");

        db.execSQL("CREATE TABLE IF NOT EXISTS CostCenter(Kode varchar(12)  NULL,Keterangan varchar(255)  NULL,Grup varchar(50) NULL,Operator varchar(11)  NULL," +
                "TglEntry datetime  NULL,CreateBy varchar(11)  NULL,CreateDate datetime  NULL,Aktif int(1)  NULL,PRIMARY KEY(Kode));");

        db.execSQL("CREATE TABLE IF NOT EXISTS ModifierCloud(Keterangan varchar(250)  NULL,Gambar varchar(250) NULL,GroupModifier varchar(250)  NULL,Branch varchar(5)  NULL," +
                "PRIMARY KEY(Keterangan,GroupModifier,Branch));");

        // Cust defaults to '%', the LIKE wildcard, and is not part of the key. Only one Cust value
        // can exist per (Branch, Tgl, MataUang, Cabang).
        db.execSQL("CREATE TABLE IF NOT EXISTS NominalPoint(Branch varchar(5)  NULL,Tgl datetime  NULL,MataUang varchar(5)  NULL,Cabang varchar(50)  NULL,Nominal Double  NULL," +
                "Point Double  NULL,TglEntry datetime  NULL,Operator varchar(11)  NULL,CreateDate datetime  NULL,CreateBy varchar(11)  NULL,IsInvoice int(1)  NULL," +
                "IsPOSRetail int(1)  NULL,IsPOSTouchScreen int(1)  NULL,Cust Varchar(15) NOT NULL DEFAULT '%',PRIMARY KEY(Branch,Tgl,MataUang,Cabang));");

        db.execSQL("CREATE TABLE IF NOT EXISTS MstPeriode(Kode int(18)  NULL,Keterangan varchar(30) NULL,TglMulai datetime  NULL,TglAkhir datetime NULL,Status char(1) NULL," +
                "Tranfer int(1)  NULL,PRIMARY KEY(Kode));");

        // Kode, Jabatan, Operator, CreateBy, Languages, Verified, NamaAlias,
        // QuickOrderCheckInAlert, MobilePOSasSOOnly, MobilePOSByCust, ReportOnly and StatusOn are
        // NOT NULL without defaults. An insert must supply all twelve or it fails. ID is nvarchar,
        // which gets TEXT affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS Staff(Kode varchar(11) NOT NULL,Nama varchar(100) NULL,Alamat varchar(30) NULL,Telp varchar(20) NULL,Jabatan varchar(20) NOT NULL," +
                "Location varchar(50) NULL,Password varchar(20) NULL,OnLine int(1) NULL,LoginTime datetime NULL,LogoutTime datetime NULL,MenuSettings varchar(15) NULL," +
                "ToolBarSettings varchar(15) NULL,Operator varchar(11) NOT NULL,TglEntry datetime NULL,CreateBy varchar(11) NOT NULL,CreateDate datetime NULL,Languages varchar(2) NOT NULL," +
                "ID nvarchar(50) NULL,TglTutupKasir datetime NULL,Email varchar(100) NULL,Verified int(1) NOT NULL,NamaAlias varchar(30) NOT NULL,ActiveModule varchar(50) NULL," +
                "QuickOrderCheckInAlert int(1) NOT NULL,TempKodenota varchar(30) NULL,MobilePOSasSOOnly int(1) NOT NULL,MobilePOSByCust int(1) NOT NULL,Komisi varchar(100) NULL," +
                "AliasKode varchar(200) NULL,ReportOnly int(1) NOT NULL,StatusOn int(1) NOT NULL,PRIMARY KEY(Kode));");

        // One row per (Staff, Cabang) pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS StaffCabang(Staff varchar(11)  NULL,Cabang varchar(8)  NULL,Operator varchar(11)  NULL,TglEntry datetime  NULL," +
                "CreateBy varchar(11)  NULL,CreateDate datetime  NULL,PRIMARY KEY(Staff,Cabang));");

        // StokAktif, StokLimit and StokMaksimum are int(18, 3). INTEGER affinity keeps a quantity
        // such as 2.75 as REAL, so fractional stock is not rounded. One row per (Gudang, Brg).
        db.execSQL("CREATE TABLE IF NOT EXISTS StokLimit(Gudang varchar(11)  NULL,Brg varchar(100)  NULL,StokAktif int(18, 3)  NULL,StokLimit int(18, 3)  NULL," +
                "TglEntry datetime  NULL,Operator varchar(11)  NULL,CreateBy varchar(11)  NULL,CreateDate datetime  NULL,OutOfOrder int(1)  NULL,StokMaksimum int(18, 3)  NULL," +
                "PRIMARY KEY(Gudang,Brg));");

        // One row per (Staff, Sales) pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS StaffSales(Staff varchar(11)  NULL,Sales varchar(13)  NULL,Operator varchar(11)  NULL,TglEntry datetime  NULL," +
                "CreateBy varchar(11)  NULL,CreateDate datetime  NULL,PRIMARY KEY(Staff,Sales));");

        db.execSQL(CREATE_PERIODE_HRG_POKOK);

        // ID is NOT NULL and the key, so unlike most tables here a row cannot escape the duplicate
        // check through a null ID.
        db.execSQL("CREATE TABLE IF NOT EXISTS ELSAIDSETTING(ID varchar(100) not null,Email varchar(100) null,Branch varchar(20) null, status int NULL,TanggalJthTempo DATETIME NULL," +
                "JenisProduk int NULL,Aktif INT NULL,isOwner INT NULL,isInternal int null,memo varchar(255),unbox int null,modeUnbox int NULL,PRIMARY KEY(ID)) ");

        // The columns largely follow KategoriSetting but differ in some names, in order, and in
        // the trailing columns; none of KategoriSetting's NOT NULL additions appear here. Rows
        // cannot be copied between the two tables with SELECT *, only by naming columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS KategoriLaporan(Cabang varchar(8) NULL,Branch varchar(5) NULL," +
                "Divisi varchar(2) NULL,NamaCabang varchar(100) NULL,NamaDivisi varchar(100) NULL,NamaPKP varchar(100) NULL," +
                "AlamatPKP varchar(150) NULL,NPWP varchar(50) NULL,NPPKP varchar(50) NULL,TglPengukuhanPKP datetime NULL," +
                "Manager varchar(50) NULL,KasBesar varchar(20) NULL,KasTitipanCollector varchar(20) NULL,KasTitipanCanvas varchar(20) NULL," +
                "KasKecil varchar(20) NULL,Kas varchar(20) NULL,Bank varchar(20) NULL,RugiLaba varchar(20) NULL,PiutangUsaha varchar(20) NULL,HutangUsaha varchar(20) NULL," +
                "Penjualan varchar(20) NULL,SelisihPembayaran varchar(20) NULL,PPNKeluaran varchar(20) NULL,PPNKeluaranBelumDifakturkan varchar(20) NULL,PPNMasukan varchar(20) NULL," +
                "PPNMasukanBelumDifakturkan varchar(20) NULL,PPH varchar(20) NULL,UangMukaPembelian varchar(20) NULL,UangMukaPenjualan varchar(20) NULL," +
                "PotonganPembelian varchar(20) NULL,PotonganPenjualan varchar(20) NULL,PotonganCash varchar(20) NULL,PotonganSeasonal varchar(20) NULL," +
                "Persediaan varchar(20) NULL,PersediaanKanvas varchar(20) NULL,PersediaanBrgJadi varchar(20) NULL," +
                "SelisihPersediaan varchar(20) NULL,BiayaPersediaan varchar(20) NULL,SaldoThnLalu varchar(20) NULL,SaldoPeriodeLalu varchar(20) NULL," +
                "SaldoPeriodeBerjalan varchar(20) NULL,PendapatanLain2 varchar(20) NULL,PendapatanMaterai varchar(20) NULL,BiayaLain2 varchar(20) NULL," +
                "ReturJual varchar(20) NULL,ReturBeli varchar(20) NULL,ICATerima varchar(20) NULL,ICABuka varchar(20) NULL," +
                "BGMundurTerima varchar(20) NULL,BGMundurBuka varchar(20) NULL,PiutangBGTolakan varchar(20) NULL,HutangBGTolakan varchar(20) NULL," +
                "PendapatanKurs varchar(20) NULL,BiayaKurs varchar(20) NULL,Aktiva varchar(20) NULL,Pasiva varchar(20) NULL,Modal varchar(20) NULL,Bea varchar(20) NULL," +
                "WIP varchar(20) NULL,Pemakaian varchar(20) NULL,Labour varchar(20) NULL,FOH varchar(20) NULL,HPP varchar(20) NULL,ShipToCode varchar(15) NULL," +
                "CustCode varchar(15) NULL,MataUangUtama varchar(5) NULL,GudangUtama varchar(11) NULL," +
                "GudangEtalase varchar(11) NULL,GudangBonus varchar(11) NULL,GudangTitipan varchar(11) NULL,InisialKasMasuk varchar(2) NULL,InisialKasKeluar varchar(2) NULL," +
                "InisialBankMasuk varchar(2) NULL,InisialBankKeluar varchar(2) NULL,KeteranganPromo varchar(100) NULL," +
                "TglTransaksi datetime NULL,TglSync datetime NULL,InisialPajak varchar(20) NULL,StartNoPajak int(18) NULL,InisialReturPajak varchar(20) NULL,StartNoReturPajak int(18) NULL," +
                "PersonPajak1 varchar(50) NULL,KeteranganPersonPajak1 varchar(50) NULL,PersonPajak2 varchar(50) NULL,KeteranganPersonPajak2 varchar(50) NULL," +
                "PersonPajak3 varchar(50) NULL,KeteranganPersonPajak3 varchar(50) NULL,Operator varchar(11) NULL,MarginHPP Double NULL,BatasCekFaktur int(1) NULL,ActivePOSClient varchar(50) NULL," +
                "InisialPOS varchar(50) NULL,CompanyHeader varchar(50) NULL,AlamatHeader varchar(150) NULL," +
                "TelpHeader varchar(50) NULL,FaxHeader varchar(50) NULL,KotaHeader varchar(50) NULL,KotaFaktur varchar(50) NULL,isPPN int(1) NULL,Languages varchar(2) NULL," +
                "EditHrgJual int(1) NULL,PriceListIncPPn int(1) NULL,CostCenter int(1) NULL,PO1BPB1 int(1) NULL," +
                "SO1INV1 int(1) NULL,SetTglTransConf int(1) NULL,KonversiStokGudang int(1) NULL,POSPenjualan int(1) NULL,PenjualanBawahHPP int(1) NULL,LimitInvoiceItem int(10) NULL," +
                "PenjualanPOS varchar(20) NULL,POSnonPPN int(1) NULL,GudangPOS varchar(11) NULL,Email varchar(50) NULL,KetDetail int(1) NULL,CetakDeposit int(1) NULL,LabelDeposit varchar(100) NULL," +
                "BarcodeBeli int(1) NULL,JenisPekerjaan varchar(20) NULL,JenisUsaha varchar(50) NULL,FastFood int(1) NULL,CustFastFood varchar(15) NULL,SalesFastFood varchar(13) NULL," +
                "JasaPelayanan int(18) NULL,PenjualanJasaPOS varchar(20) NULL,KeyboardLog int(1) NULL,PenjualanBawahPrice int(1) NULL," +
                "LogoResto int(1) NULL,CetakKategori int(1) NULL,FooterResto int(1) NULL,TampilDisc int(1) NULL,RekalHpp int(1) NULL,RegisterPOS int(1) NULL,ServiceChargePPN int(1) NULL," +
                "PB1Resto int(1) NULL,PajakPOSRetail int(18) NULL,PenjualanEditDisc int(1) NULL,ModeBrg int(10) NULL,VerifikasiReturJual int(1) NULL,IsiPOS varchar(50) NULL," +
                "SharePelanggan int(1) NULL,ShareSupplier int(1) NULL,ServiceChargePOS varchar(20) NULL,BiayaPenjualan varchar(20) NULL," +
                "CekSatuanPOS int(1) NULL,VerifikasiPotongan int(1) NULL,PenjualanSbgKasir int(1) NULL,HargaBeliSupplier int(1) NULL,UserEditHari int(1) NULL,UserEdit int(1) NULL,TR1Trf1 int(1) NULL," +
                "TransferHrsMelaluiTR int(1) NULL,OtorisasiUbahQty int(1) NULL,Batas1Hari datetime NULL," +
                "NonSNPisahDiPenjualan int(1) NULL,DefaultQtyPOS int(1) NULL,PenjualanStopDiQty int(1) NULL,Grup varchar(50) NULL,FixedLengthItemCode int(1) NULL,Barcode_Enable int(1) NULL,Barcode_LenKodeBrg int(1) NULL," +
                "Barcode_LenQty int(1) NULL,Barcode_LenDec int(1) NULL,Barcode_Format varchar(20) NULL,MaxCetakStrukSementara int(1) NULL,HrgSatuanTransfer int(1) NULL," +
                "FooterRetail varchar(2000) NULL,SNPisahDiTransfer int(1) NULL,GudangDetailKonversi int(1) NULL,EditTglKas int(1) NULL,EditTglBank int(1) NULL,EditTglPiutang int(1) NULL," +
                "EditTglHutang int(1) NULL,EditTglJurnal int(1) NULL,EditLamaKredit int(1) NULL,KetDetail1 int(1) NULL,BiayaEkspedisi varchar(20) NULL," +
                "HppStokOpname int(1) NULL,CetakKuitansiJual int(1) NULL,WarningInputInvoice int(1) NULL,FokusTunai int(1) NULL," +
                "BarangPerCabang int(1) NULL,JenisPekerjaanPerCabang int(1) NULL,Barcode_MulaiKodeBrg int(1) NULL,Barcode_MulaiQty int(1) NULL," +
                "NonSNPisahDiPembelian int(1) NULL,TampilSatuanBonus int(1) NULL,GudangTransferStok int(1) NULL,SaldoLimitJual int(1) NULL," +
                "CetakBiaya int(1) NULL,CetakPotongan int(1) NULL,CetakVoucher int(1) NULL,BrgKategoriPerCabang int(1) NULL,CetakDuaPO int(1) NULL,DetailCetakKasir int(1) NULL," +
                "LabelNota varchar(100) NULL,LabelTgl varchar(100) NULL,LabelJam varchar(100) NULL,LabelNamaKasir varchar(100) NULL,LabelTotalBayar varchar(100) NULL,LabelDibayar varchar(100) NULL," +
                "LabelKembalian varchar(100) NULL,LabelHeaderDetail varchar(100) NULL,LabelFooterPPN varchar(100) NULL,LabelNamaSales varchar(100) NULL," +
                "CetakNamaSales int(1) NULL,LabelPPN varchar(100) NULL,LabelSeparator varchar(100) NULL,CetakSeparator int(1) NULL," +
                "LabelTotalItem varchar(100) NULL,CetakTotalItem int(1) NULL,LabelSubTotal varchar(100) NULL,CetakSubTotal int(1) NULL,LabelTotalDisc varchar(100) NULL,CetakTotalDisc int(1) NULL," +
                "LabelServiceCharge varchar(100) NULL,CetakServiceCharge int(1) NULL,LabelBiaya varchar(100) NULL,LabelPotongan varchar(100) NULL,LabelVoucher varchar(100) NULL,LabelKartuDebit varchar(100) NULL,CetakKartuDebit int(1) NULL," +
                "LabelBankKartuKredit varchar(100) NULL,CetakBankKartuKredit int(1) NULL,LabelKartuKredit varchar(100) NULL,CetakKartuKredit int(1) NULL," +
                "LabelCust varchar(100) NULL,CetakCust int(1) NULL,LabelKeterangan varchar(100) NULL,CetakKeterangan int(1) NULL,CetakFooterPOSRetail int(1) NULL,CetakFooterPOSResto int(1) NULL," +
                "KonfirmasiTutupKasir varchar(20) NULL,TampilHargaOpname int(1) NULL,TampilSelisihOpname int(1) NULL,TampilPesanHPP int(1) NULL," +
                "DiscConf int(1) NULL,TransferReqCabang int(1) NULL,TglETDSO int(1) NULL,HPPKonversi int(1) NULL,Desimal4Digit int(1) NULL,TampilNPWP int(1) NULL," +
                "AccEditMutasiBank int(1) NULL,ServiceChargeSblmPPN int(1) NULL,KetDetail1KejadianStok int(1) NULL,POSCetakSptInvoice int(1) NULL," +
                "RentObjectJenisPekerjaan int(1) NULL,CetakDeskripsi int(1) NULL,LabelJamMulai varchar(100) NULL,CetakJamMulai int(1) NULL," +
                "LabelJamAkhir varchar(100) NULL,CetakJamAkhir int(1) NULL,PelangganSimple int(1) NULL,OtorisasiBatalFastFood int(1) NULL,OtorisasiSimpanPiutangBlmLns int(1) NULL," +
                "StrkSmtCetakSptInvoice int(1) NULL,InputKartuBaru int(1) NULL,LabelTotalQty varchar(100) NULL,CetakTotalQty int(1) NULL,CetakHeader int(1) NULL,CetakJam int(1) NULL,CetakTotalKategori int(1) NULL,CetakNamaBrgBknHint int(1) NULL," +
                "TampilFavoriteMenu int(1) NULL,MaxBebanInternalPiutang int(18) NULL,DefaultGudangBeli varchar(11) NULL,DefaultGudangJual varchar(11) NULL,AccountingBisaTransaksi int(1) NULL," +
                "TampilIngredientPOS int(1) NULL,UserBatalHari int(1) NULL,LabelAlamatCust int(1) NULL,CetakAlamatCust int(1) NULL,LabelTelpCust varchar(100) NULL," +
                "CetakTelpCust varchar(100) NULL,LabelKeterangan1 varchar(100) NULL,CetakKeterangan1 int(1) NULL,StaffJualButuhLogin int(1) NULL,Latitude int(18) NULL,Longitude int(18) NULL," +
                "PesanAntar int(1) NULL,Rate int(18) NULL,CoverResto varchar(250) NULL,Fasilitas varchar(250) NULL,JenisResto varchar(100) NULL," +
                "KeuanganTampilJenisPekerjaan int(1) NULL,KeuanganTampilKasKecil int(1) NULL,AccountingTampilJnsPekerjaan int(1) NULL,AccTampilTrfStokIntransit int(1) NULL," +
                "AccountingTidakTampilBarang int(1) NULL,CetakDibayar int(1) NULL,CetakNamaPelayan int(1) NULL,LabelNamaPelayan varchar(100) NULL,StokBisaMinus int(1) NULL," +
                "AccountingTampilTransferStokIntransit int(1) NULL,Klaim varchar(20) NULL,LabelKlaim varchar(100) NULL,CetakKlaim int(1) NULL,CetakLabelBarcode int(1) NULL," +
                "WalletAddress varchar(40) NULL,TokenAPI varchar(60) NULL,FeeBitCoin int(45) NULL,PostingBitCoin varchar(20) NULL,ConfidenceBitCoin int(18) NULL,MarginKursBitCoin int(18) NULL," +
                "CounterKunjungan int(18) NULL,LogoCompany varchar(250) NULL,TampilHPP int(1) NULL,KasPOS varchar(20) NULL,PiutangPOS varchar(20) NULL,PrintRestoBrgKatCount varchar(20) NULL,POSModifierPopUp int(1) NULL," +
                "IdeKulinerAlias varchar(100) NULL,PrintOrderRestoCount int(1) NULL,LogoNamaCompany varchar(250) NULL,KasirInvisibleLaporan int(1) NULL,OCAndroidVersion varchar(30) NULL," +
                "TampilBayarTunai int(1) NULL,TampilBayarDebit int(1) NULL,TampilBayarKredit int(1) NULL,TampilBayarVoucher int(1) NULL,TampilBayarDeposit int(1) NULL,TampilBayarBiaya int(1) NULL," +
                "TampilBayarPotongan int(1) NULL,TampilBayarKlaim int(1) NULL,PublishToMarketPlace int(1) NULL,AddCustDariPOS int(1) NULL,DeliveryServiceIK int(1) NULL," +
                "TampilMenuPerVariant int(1) NULL,IDRTidakPembulatan int(1) NULL,ShowDiscCount int NULL,ShowDiscValuPre int(1) NULL,ShowDiscValuPost int(1) NULL," +
                "MinDeliveryOrder Double NULL,MaxDeliveryRange int(18) NULL,OpenTime datetime NULL,CloseTime datetime NULL," +
                "Open24Hours int(1)  NULL,Reseller varchar(6) NULL,KursPoint Double  NULL,LastDeliveryOrder datetime NULL,NominalJasaKirim Double NULL,PreviewStrukPOS int(1) NULL," +
                "JenisPekerjaanJasaKirim varchar(100) NULL,FilterSearch varchar(255) NULL,CoverHomeIdeKuliner varchar(250) NULL,IsiNamaTakeAway int(1) NULL,OtorisasiSimpanPO int(1) NULL," +
                "OtorisasiSimpanBeli int(1) NULL,KeuanganBatalKasBank int(1)  NULL,PakaiPreOrderResto int(1) NULL,TampilCycleOrder int(1) NULL,IsiHargaJual int(1) NULL," +
                "RealisasiUbahSales int(1) NULL,JualMutasiKasBank int(1)  NULL,TargetOmzetBulan int(18) NULL,PrintCaptainRestoCount int NULL,DepositReward Double NULL," +
                "TampilKodenota int(1) NULL,TampilTgl int(1) NULL,OtomatisGenpos int(1) NULL,EndNoPajak int(18) NULL,CetakSOSptStruk int(1) NULL,CetakInvoiceSptStruk int(1) NULL," +
                "EndNoReturPajak int(18) NULL,UseDePoint int(1) NULL,TampilPointDebet int(1) NULL,TampilPointKredit int(1) NULL,TampilSaldoPoint int(1)  NULL,LabelPointDebet varchar(100) NULL," +
                "LabelPointKredit varchar(100) NULL,LabelSaldoPoint varchar(100) NULL,TampilKetStrukSementara int(1) NULL,KetStrukSementara varchar(2000)  NULL,AcceptPaymentGateway int(1)  NULL," +
                "TakeAwayNameFromCust int(1) NULL,FreeTextModifier int(1) NULL,CetakJmlTamu int(1) NULL,PrintSOCount int NULL,BKCetakSelisih int(1) NULL,BKCetakServiceCharge int(1) NULL,BKCetakPotongan int(1) NULL," +
                "BKCetakSisaPiutang int(1)  NULL,TampilBayarPersenPOS int(1) NULL,OtorisasiBukaRegisterPOS int(1)  NULL,OriginDeliveryCity int NULL,DefaultSegmentCustIK varchar(30) NULL,CetakNamaKasir int(1) NULL," +
                "BKCetakPenjualanAll int(1) NULL,BKCetakNomor int(1)  NULL,GabungNamaPaket int(1) NULL,RegPOSTampilNominal int(1) NULL,SalesShowroomBeli int(1) NULL," +
                "HrgJualTerakhir int(1) NULL,BatalStrukSementara int(1) NULL,RegisterPOSSatuHari int(1) NULL,TakeAwayTanpaSC int(1) NULL," +
                "SupportOfflineMode int(1) NULL,NoPerkiraanTDouble varchar(20) NULL,QtyMinusCekStatusCetak int(1)  NULL,IpServerOffline varchar(100)  NULL,CetakKodeBarang int(1)  NULL," +
                "MinimumDeposit int(18) NULL,KelipatanDeposit int(18) NULL,PRIMARY KEY(Cabang));");

        // Same columns in the same order as DetailSO, except that isOffline is absent and no
        // column has a default or NOT NULL. A column left out of an insert stays null here where
        // DetailSO would fill its default. A SELECT * copy between the two does not line up
        // because of the extra isOffline column; copies have to name the columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS DetailSOTempTrigger(KodeNota varchar(30) NULL," +
                "Brg varchar(100) NULL,Gudang varchar(11) NULL,Keterangan varchar(100) NULL,Jml int(18) NULL,Rasio int(18) NULL,JmlBonus int(18) NULL," +
                "RasioBonus int (18) NULL,HrgSatuan Double NULL,Disc Double NULL,DiscValuePre Double NULL,Disc1 int(18) NULL,Disc2 int(18) NULL,Disc3 int(18) NULL,Disc4 int(18) NULL,DiscValuePost Double NULL," +
                "JmlServed int(18) NULL,RasioServed int(18) NULL,JmlBonusServed int(18) NULL,RasioBonusServed int(18) NULL,NoDO varchar(30) NULL,Terpenuhi int(18) NULL," +
                "NoItem int(18) NULL,Paket varchar(20) NULL,JmlPaket int(18) NULL,NamaBrg varchar(100) NULL,TerpenuhiBonus numeric(18) NULL,SatuanCustom varchar(20) NULL,Status varchar(250) NULL" +
                ",Notifications varchar(50) NULL,ServiceChargeNol int(1) NULL,PPNNol int(1) NULL,WaktuPesan datetime NULL" +
                ",StatusCetak int(1) NULL,Point Double NULL,ParentStok int(1) NULL,ParentNoItem int(18) NULL,OperatorPesan varchar(11) NULL,LastJml int(18) NULL" +
                ",LastJmlBonus int(18) NULL,KetDisc2 varchar(50) NULL,KetDisc3 varchar(50) NULL,KodeTukar varchar(100) NULL,PRIMARY KEY(KodeNota,NoItem,Brg,Gudang))");

        // money has NUMERIC affinity: a total written as 10.0 is stored as integer 10, and 10.5 as
        // REAL 10.5. There is no key, so rows for one KodeNota accumulate until deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS DetailSOTemp1 (KodeNota varchar(50), Total money, Disc money, JasaPelayanan money);");

        // Has no defaults or NOT NULL constraints, so every column not written stays null. The key
        // is (KodeNota, NoItem), the same pair that keys the non-stock detail tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS DetailSONonStokTempTrigger(KodeNota varchar(30) NULL,NoItem int(18) NULL,NoPerkiraan varchar(20) NULL,Keterangan varchar(250) NULL,Jml int(19) NULL,Satuan varchar(10) NULL" +
                ",HrgSatuan Double NULL,Disc1 int(18) NULL,NoCostCenter varchar(12) NULL" +
                ",NoDO varchar(30) NULL," +
                "Terpenuhi int(18) NULL,Paket varchar(20) NULL,JmlPaket int(18) NULL,JenisPekerjaan varchar(100) NULL," +
                "Status varchar(9) NULL,ServiceChargeNol int(1) NULL,PPNNol int(1) NULL,WaktuPesan datetime NULL,StatusCetak int(1) NULL," +
                "Point Double NULL,ParentStok int(1) NULL,zParentNoItem int(18) NULL," +
                "OperatorPesan varchar(11) NULL,DiscValuePre Double NULL,Disc2 int(18) NULL,Disc3 int(18) NULL,Disc4 int(18) NULL," +
                "DiscValuePost Double NULL,LastJml int(100) NULL,Disc Double NULL,KetDisc2 varchar(50) NULL,KetDisc3 varchar(50) NULL," +
                "PRIMARY KEY(KodeNota,NoItem));");

        db.execSQL("CREATE TABLE IF NOT EXISTS DetailJualTemp1 (KodeNota varchar(50),Gudang varchar(11), Brg varchar(100), Total money, Bonus money);");

        // Same columns in the same order as DetailJual minus isOffline, with no defaults.
        // Unwritten columns stay null here instead of taking DetailJual's '00001/01', '_' or 0.
        // Moving rows between the two needs an explicit column list.
        db.execSQL("CREATE TABLE IF NOT EXISTS DetailJualTempTrigger(KodeNota varchar(30) NULL," +
                "Brg varchar(100) NULL,Gudang varchar(11) NULL,Jml int(18) NULL,Rasio int(18) NULL,JmlBonus int(18) NULL,RasioBonus int(18) NULL,HrgSatuan Double NULL,Disc Double NULL" +
                ",DiscValuePre Double NULL,Disc1 int(18) NULL,Disc2 int(18) NULL,Disc3 int(18) NULL,Disc4 int(18) NULL,DiscValuePost Double NULL,Invoice varchar(30) NULL" +
                ",StokFisik int(18) NULL,AliasKode2 varchar(50) NULL,Keterangan varchar(100) NULL,NoDO varchar(30) NULL,NoItem int(18) NULL," +
                "Paket varchar(20) NULL,JmlPaket int(18) NULL,NamaBrg varchar(100) NULL,SatuanCustom varchar(20) NULL,NoPrePos varchar(30) NULL," +
                "ServiceChargeNol int(1) NULL,PPNNol int(1) NULL,Point Double NULL,ParentStok int(1) NULL,ParentNoItem int(18) NULL,HrgSatuanPPN Double NULL," +
                "DiscPPN Double NULL,LastJml int(18) NULL,LastJmlBonus int(18) NULL,KetDisc2 varchar(50) NULL,KetDisc3 varchar(50) NULL,KodeTukar varchar(100) NULL" +
                ",PRIMARY KEY(KodeNota,NoItem,Brg,Gudang));");

        // No key. TakeAwayTanpaSC and ServiceChargePPN are declared bit, which gets NUMERIC
        // affinity, so 0 and 1 are stored as integers. NUMERIC(18,0) does not round, so a
        // JasaPelayanan of 2.5 stays 2.5.
        db.execSQL("CREATE TABLE IF NOT EXISTS DetailJualVar (JasaPelayanan NUMERIC(18,0) NULL, TakeAwayTanpaSC BIT NULL, ServiceChargePPN BIT NULL, Cabang VARCHAR(8) NULL);");

        db.execSQL("CREATE TABLE IF NOT EXISTS DetailJualNonStokTemp1(KodeNota varchar(50),NoPerkiraan varchar(20), Keterangan varchar(200), Total money, JenisPekerjaan varchar(20));");

        // Every column has REAL affinity and no key. An integer written here comes back as REAL,
        // e.g. 100 reads as 100.0, and nothing limits the table to one row.
        db.execSQL(" CREATE TABLE IF NOT EXISTS TempHitungDisc  (Hrg Double, " +
                " HrgSatuan Double,  " +
                " DiscMoneyPrev Double, "+
                " DiscMoney Double, "+
                " Disc1 Double,"+
                " xDisc1 Double, " +
                " Disc2 Double,"+
                " xDisc2 Double, " +
                " Disc3 Double,"+
                " xDisc3 Double, " +
                " Disc4 Double,"+
                " xDisc4 Double, " +
                " Disc Double); ");


        // Mirrors DetailJualNonStok column for column except isOffline, and has no defaults.
        // NoCostCenter, for example, stays null here when omitted instead of becoming
        // '00001/01/000'.
        db.execSQL("CREATE TABLE IF NOT EXISTS DetailJualNonStokTempTrigger(KodeNota varchar(30) NULL,NoItem int(18) NULL,NoPerkiraan varchar(20) NULL,Keterangan varchar(250) NULL" +
                ",Jml int(19) NULL,Satuan varchar(10) NULL," +
                "HrgSatuan Double NULL,Disc1 int(18) NULL,Invoice varchar(30) NULL" +
                ",NoCostCenter varchar(12) NULL,NoDO varchar(30) NULL,Paket varchar(20) NULL" +
                ",JmlPaket int(18) NULL,JenisPekerjaan varchar(100) NULL,NoPrePos varchar(30) NULL,ServiceChargeNol int(1) NULL" +
                ",PPNNol int(1) NULL,Point Double NULL,ParentStok int(1) NULL" +
                ",ParentNoItem int(18) NULL,HrgSatuanPPN Double NULL,DiscValuePre Double NULL" +
                ",Disc2 int(18) NULL,Disc3 int(18) NULL,Disc4 int(18) NULL,DiscValuePost Double NULL" +
                ",LastJml int(18) NULL,Disc Double NULL,DiscPPN Double NULL,KetDisc2 varchar(50) NULL," +
                "KetDisc3 varchar(50) NULL,KodeTukar varchar(100) NULL,PRIMARY KEY(KodeNota,NoItem));");

        // Email is the key but nullable, so rows without an Email are not checked for duplicates.
        // UserID is not unique.
        db.execSQL("CREATE TABLE IF NOT EXISTS UserIDACP(UserID varchar(50) NULL,Email varchar(100) NULL, PRIMARY KEY(Email))");
    }

    /**
     * Installs SQLite triggers that keep header totals in MasterSO and MasterJual, and fulfilled
     * quantities on order lines, in step with their detail rows. Every trigger follows the same
     * pattern: copy the affected row into a staging table, aggregate from it into a scratch table,
     * apply the result to the header, and delete all scratch rows before END. SQLite fires each
     * trigger once per row. The unfiltered SUM(...) FROM DetailSOTemp1 reads and the LIMIT 1 lookups
     * therefore rely on every staging and scratch table being empty when a body starts, so that it
     * holds only the current row (an order line update stages it as it is now and as it was).
     * DetailSOTemp1 is shared by the order and the sales triggers, so any
     * new trigger that writes to it must also empty it. If a statement inside a body fails, SQLite
     * undoes the whole triggering statement, scratch rows included, so a failed firing leaves no rows
     * behind.
     */

    // Drops the old triggers and creates the ones that keep order and sales totals up to date.
    public void createTrigger(SQLiteDatabase db) {
        // SQLiteDatabase.execSQL runs a single statement, so each DROP and each CREATE gets its
        // own call. A CREATE TRIGGER still counts as one statement however many statements sit
        // between BEGIN and END, which is why a whole body fits in one string.
        String sql = "";

        // Each name is dropped first because every CREATE below uses IF NOT EXISTS, which keeps an
        // existing trigger of the same name unchanged. Without the drop, a changed body would
        // never reach a database that already has the trigger. IF EXISTS keeps the drop harmless
        // on a fresh database.
        sql = "Drop Trigger IF EXISTS TriggerDeleteDetailSO";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS TriggerInsertDetailSO";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS TriggerUpdateDetailSO";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS TriggerDeleteDetailSONonStok";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS TriggerInsertDetailSONonStok";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS TriggerUpdateDetailSONonStok";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS TriggerDeleteDetailJual";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS TriggerInsertDetailJual";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS TriggerDeleteDetailJualNonStok";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS TriggerInsertDetailJualNonStok";
        db.execSQL(sql);

        sql = "Drop Trigger IF EXISTS DetailPiutang";
        db.execSQL(sql);

        sql = "CREATE TRIGGER IF NOT EXISTS TriggerDeleteDetailSO " +
                "\nAFTER delete ON DetailSO" +
                "\nBEGIN" +
                "\ninsert into DetailSOTempTrigger  " +
                "\nselect old.KodeNota," +
                "\nold.Brg," +
                "\nold.Gudang," +
                "\nold.Keterangan," +
                "\nold.Jml," +
                "\nold.Rasio," +
                "\nold.JmlBonus," +
                "\nold.RasioBonus," +
                "\nold.HrgSatuan," +
                "\nold.Disc," +
                "\nold.DiscValuePre," +
                "\nold.Disc1," +
                "\nold.Disc2," +
                "\nold.Disc3," +
                "\nold.Disc4," +
                "\nold.DiscValuePost," +
                "\nold.JmlServed," +
                "\nold.RasioServed," +
                "\nold.JmlBonusServed," +
                "\nold.RasioBonusServed," +
                "\nold.NoDO," +
                "\nold.Terpenuhi," +
                "\nold.NoItem," +
                "\nold.Paket," +
                "\nold.JmlPaket," +
                "\nold.NamaBrg," +
                "\nold.TerpenuhiBonus," +
                "\nold.SatuanCustom," +
                "\nold.Status," +
                "\nold.Notifications," +
                "\nold.ServiceChargeNol," +
                "\nold.PPNNol," +
                "\nold.WaktuPesan," +
                "\nold.StatusCetak," +
                "\nold.Point," +
                "\nold.ParentStok," +
                "\nold.ParentNoItem," +
                "\nold.OperatorPesan," +
                "\nold.LastJml," +
                "\nold.LastJmlBonus," +
                "\nold.KetDisc2," +
                "\nold.KetDisc3," +
                "\nold.KodeTukar;" +
                "\n\nINSERT INTO DetailSOTemp1 (KodeNota, Total, Disc, JasaPelayanan) " +
                "\nVALUES " +
                "\n(old.KodeNota, " +
                "\n\n(SELECT SUM(X.Total)" +
                "\nFROM (" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IfNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away " +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc" +
                "\n, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) " +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (substr(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota)," +
                "\n" +
                "\n(SELECT SUM(x.Disc)" +
                "\nFROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100)) JasaPelayanan" +
                "\nFROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc" +
                "\n, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan" +
                "\nFROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM  DetailSOTempTrigger DetailSOTempTrigger,MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) " +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota)," +
                "\n" +
                "\n(SELECT SUM(x.JasaPelayanan) " +
                "\nFROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100)) JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc" +
                "\n, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) " +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota));" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\nSET Total = ifnull(Total,0) - ifnull((SELECT SUM(DetailSOTemp1.Total)  From DetailSOTemp1),0), " +
                "\nxDisc = ifnull(xDisc,0) - ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), " +
                "\nJasaPelayanan = ifnull(JasaPelayanan,0) - ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0) " +
                "\nWHERE MasterSO.kodenota=old.kodenota;" +
                "\n" +
                "\nUPDATE MasterSO " +
                "\nSET PPN = " +
                "\nCASE" +
                "\n\tWHEN " +
                "\n\tIFNULL((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 0 " +
                "\n\tAND " +
                "\n\tifnull((SELECT d.PPNNol FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 0" +
                "\n\tTHEN ifnull((Total - Disc)*(PPNPersenManual/100),0) " +
                "\n\tWHEN " +
                "\n\tifnull((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 1" +
                "\n\tand " +
                "\n\tifnull((SELECT d.PPNNol FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 0" +
                "\n\tTHEN ifnull(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100),0)" +
                "\n\tWHEN ifnull((SELECT d.PPNNol FROM DetailSOTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0) = 1 " +
                "\n\tTHEN 0" +
                "\nEND" +
                "\nWHERE kodenota=old.kodenota;" +
                "\n" +
                "\nDELETE FROM DetailSOTempTrigger;" +
                "\nDELETE FROM DetailSOTemp1;" +
                "\nEND";

        db.execSQL(sql);

        sql = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailSO " +
                "\nAFTER INSERT ON DetailSO" +
                "\nBEGIN" +
                "\ninsert into DetailSOTempTrigger  " +
                "\nselect new.KodeNota," +
                "\nnew.Brg," +
                "\nnew.Gudang," +
                "\nnew.Keterangan," +
                "\nnew.Jml," +
                "\nnew.Rasio," +
                "\nnew.JmlBonus," +
                "\nnew.RasioBonus," +
                "\nnew.HrgSatuan," +
                "\nnew.Disc," +
                "\nnew.DiscValuePre," +
                "\nnew.Disc1," +
                "\nnew.Disc2," +
                "\nnew.Disc3," +
                "\nnew.Disc4," +
                "\nnew.DiscValuePost," +
                "\nnew.JmlServed," +
                "\nnew.RasioServed," +
                "\nnew.JmlBonusServed," +
                "\nnew.RasioBonusServed," +
                "\nnew.NoDO," +
                "\nnew.Terpenuhi," +
                "\nnew.NoItem," +
                "\nnew.Paket," +
                "\nnew.JmlPaket," +
                "\nnew.NamaBrg," +
                "\nnew.TerpenuhiBonus," +
                "\nnew.SatuanCustom," +
                "\nnew.Status," +
                "\nnew.Notifications," +
                "\nnew.ServiceChargeNol," +
                "\nnew.PPNNol," +
                "\nnew.WaktuPesan," +
                "\nnew.StatusCetak," +
                "\nnew.Point," +
                "\nnew.ParentStok," +
                "\nnew.ParentNoItem," +
                "\nnew.OperatorPesan," +
                "\nnew.LastJml," +
                "\nnew.LastJmlBonus," +
                "\nnew.KetDisc2," +
                "\nnew.KetDisc3," +
                "\nnew.KodeTukar;" +
                "\n" +
                "\nINSERT INTO DetailSOTemp1 SELECT x.KodeNota, SUM(X.Total), SUM(x.Disc) ,SUM(x.JasaPelayanan) " +
                "\nFROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc" +
                "\n, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) " +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota) x" +
                "\nGROUP BY x.Kodenota;" +
                "\n " +
                "\nUPDATE MasterSO" +
                "\nSET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) From DetailSOTemp1),0), xDisc = ifnull(xDisc,0) + ifnull((SELECT SUM(DetailSOTemp1.Disc) From DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) From DetailSOTemp1),0)" +
                "\nWHERE kodenota=new.kodenota;" +
                "\n" +
                "\n " +
                "\nUPDATE MasterSO" +
                "\nSET Disc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\n  SET PPN = " +
                "\n  CASE" +
                "\n\t  WHEN " +
                "\n\t  (IFNULL((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\t  AND " +
                "\n\t  (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\t  THEN ifnull((Total - Disc)*(PPNPersenManual/100),0)" +
                "\n\t  WHEN" +
                "\n\t  (IFNULL((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1)" +
                "\n\t  AND " +
                "\n\t  (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\t  THEN ifnull(((Total - Disc)+ JasaPelayanan)*(PPNPersenManual/100),0)" +
                "\n\t  WHEN (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang Limit 1),0)=1)" +
                "\n\t  THEN 0  " +
                "\n  END" +
                "\nwhere kodenota=new.kodenota;" +
                "\n " +
                "\nUPDATE MasterSO" +
                "\nSET TotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nDELETE FROM DetailSOTempTrigger;" +
                "\nDELETE FROM DetailSOTemp1;" +
                "\nEND";

        db.execSQL(sql);

        // This trigger fires after every UPDATE on DetailSO, whatever columns changed. It repeats
        // TriggerInsertDetailSO's steps, including the Disc, PPN and TotalBayar refresh, on the row
        // as it is now and, staged after it, the row as it was with its Jml negated, so the old
        // amounts are taken back as the new ones are added and the LIMIT 1 lookups read the new row.
        sql = "CREATE TRIGGER IF NOT EXISTS TriggerUpdateDetailSO " +
                "\nAFTER UPDATE ON DetailSO" +
                "\nBEGIN" +
                "\ninsert into DetailSOTempTrigger  " +
                "\nselect new.KodeNota," +
                "\nnew.Brg," +
                "\nnew.Gudang," +
                "\nnew.Keterangan," +
                "\nnew.Jml," +
                "\nnew.Rasio," +
                "\nnew.JmlBonus," +
                "\nnew.RasioBonus," +
                "\nnew.HrgSatuan," +
                "\nnew.Disc," +
                "\nnew.DiscValuePre," +
                "\nnew.Disc1," +
                "\nnew.Disc2," +
                "\nnew.Disc3," +
                "\nnew.Disc4," +
                "\nnew.DiscValuePost," +
                "\nnew.JmlServed," +
                "\nnew.RasioServed," +
                "\nnew.JmlBonusServed," +
                "\nnew.RasioBonusServed," +
                "\nnew.NoDO," +
                "\nnew.Terpenuhi," +
                "\nnew.NoItem," +
                "\nnew.Paket," +
                "\nnew.JmlPaket," +
                "\nnew.NamaBrg," +
                "\nnew.TerpenuhiBonus," +
                "\nnew.SatuanCustom," +
                "\nnew.Status," +
                "\nnew.Notifications," +
                "\nnew.ServiceChargeNol," +
                "\nnew.PPNNol," +
                "\nnew.WaktuPesan," +
                "\nnew.StatusCetak," +
                "\nnew.Point," +
                "\nnew.ParentStok," +
                "\nnew.ParentNoItem," +
                "\nnew.OperatorPesan," +
                "\nnew.LastJml," +
                "\nnew.LastJmlBonus," +
                "\nnew.KetDisc2," +
                "\nnew.KetDisc3," +
                "\nnew.KodeTukar" +
                "\n--the line as it was, taken back: its Jml negated, and no NoItem so that it can sit beside the line as it is now" +
                "\nUNION ALL SELECT old.KodeNota, old.Brg, old.Gudang, old.Keterangan, -old.Jml, old.Rasio, old.JmlBonus, old.RasioBonus, old.HrgSatuan, old.Disc, old.DiscValuePre," +
                "\nold.Disc1, old.Disc2, old.Disc3, old.Disc4, old.DiscValuePost, old.JmlServed, old.RasioServed, old.JmlBonusServed, old.RasioBonusServed, old.NoDO, old.Terpenuhi," +
                "\nNULL, old.Paket, old.JmlPaket, old.NamaBrg, old.TerpenuhiBonus, old.SatuanCustom, old.Status, old.Notifications, old.ServiceChargeNol, old.PPNNol, old.WaktuPesan," +
                "\nold.StatusCetak, old.Point, old.ParentStok, old.ParentNoItem, old.OperatorPesan, old.LastJml, old.LastJmlBonus, old.KetDisc2, old.KetDisc3, old.KodeTukar;" +
                "\n" +
                "\nINSERT INTO DetailSOTemp1 SELECT x.KodeNota, SUM(X.Total), SUM(x.Disc) ,SUM(x.JasaPelayanan) " +
                "\nFROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc" +
                "\n, SUM(((DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan)-(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='K')" +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'K')) " +
                "\nAND (DetailSOTempTrigger.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.HrgSatuan) Total, SUM(DetailSOTempTrigger.Jml*DetailSOTempTrigger.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSOTempTrigger DetailSOTempTrigger, MasterSO m, KategoriSetting k, Barang b" +
                "\nWHERE(DetailSOTempTrigger.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (DetailSOTempTrigger.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='K') AND (DetailSOTempTrigger.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota) x" +
                "\nGROUP BY x.Kodenota;" +
                "\n " +
                "\nUPDATE MasterSO" +
                "\nSET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) From DetailSOTemp1),0), xDisc = ifnull(xDisc,0) + ifnull((SELECT SUM(DetailSOTemp1.Disc) From DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) From DetailSOTemp1),0)" +
                "\nWHERE kodenota=new.kodenota;" +
                "\n" +
                "\n " +
                "\nUPDATE MasterSO" +
                "\nSET Disc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\n  SET PPN = " +
                "\n  CASE" +
                "\n\t  WHEN " +
                "\n\t  (IFNULL((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\t  AND " +
                "\n\t  (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\t  THEN ifnull((Total - Disc)*(PPNPersenManual/100),0)" +
                "\n\t  WHEN" +
                "\n\t  (IFNULL((SELECT k.ServiceChargePPN FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1)" +
                "\n\t  AND " +
                "\n\t  (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\t  THEN ifnull(((Total - Disc)+ JasaPelayanan)*(PPNPersenManual/100),0)" +
                "\n\t  WHEN (IFNULL((SELECT i.PPNNol FROM DetailSOTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang Limit 1),0)=1)" +
                "\n\t  THEN 0  " +
                "\n  END" +
                "\nwhere kodenota=new.kodenota;" +
                "\n " +
                "\nUPDATE MasterSO" +
                "\nSET TotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nDELETE FROM DetailSOTempTrigger;" +
                "\nDELETE FROM DetailSOTemp1;" +
                "\nEND";

        db.execSQL(sql);

        // This trigger keeps MasterSO in step when a DetailSONonStok line changes. It stages the
        // line as it is now and, after it, the line as it was with its Jml negated, so the sums
        // below add the new amounts and take the old ones back, and the LIMIT 1 lookups read the
        // new line. Both are staged by position in DetailSONonStokTempTrigger, so the lists here
        // must follow that table's column order. There is no Barang join, unlike the DetailSO triggers. Every line on a 'K' note with
        // ServiceChargeNol = 0 carries a service charge, subject to the take-away rule, and only
        // notes not marked 'K' fall into the no-charge branch. The first header UPDATE sets Disc
        // in the same statement that raises xDisc, where it still sees the old xDisc. The separate
        // Disc UPDATE after it brings Disc up to date before PPN and TotalBayar read it.
        sql = "CREATE TRIGGER IF NOT EXISTS TriggerUpdateDetailSONonStok " +
                "\nAFTER UPDATE ON DetailSONonStok" +
                "\nBEGIN" +
                "\nINSERT INTO DetailSONonStokTempTrigger SELECT" +
                "\nnew.KodeNota," +
                "\nnew.NoItem," +
                "\nnew.NoPerkiraan," +
                "\nnew.Keterangan," +
                "\nnew.Jml," +
                "\nnew.Satuan," +
                "\nnew.HrgSatuan," +
                "\nnew.Disc1," +
                "\nnew.NoCostCenter," +
                "\nnew.NoDO," +
                "\nnew.Terpenuhi," +
                "\nnew.Paket," +
                "\nnew.JmlPaket," +
                "\nnew.JenisPekerjaan," +
                "\nnew.Status," +
                "\nnew.ServiceChargeNol," +
                "\nnew.PPNNol," +
                "\nnew.WaktuPesan," +
                "\nnew.StatusCetak," +
                "\nnew.Point," +
                "\nnew.ParentStok," +
                "\nnew.ParentNoItem," +
                "\nnew.OperatorPesan," +
                "\nnew.DiscValuePre," +
                "\nnew.Disc2," +
                "\nnew.Disc3," +
                "\nnew.Disc4," +
                "\nnew.DiscValuePost," +
                "\nnew.LastJml," +
                "\nnew.Disc," +
                "\nnew.KetDisc2," +
                "\nnew.KetDisc3" +
                "\n--the line as it was, taken back: its Jml negated, and no NoItem so that it can sit beside the line as it is now" +
                "\nUNION ALL SELECT old.KodeNota, NULL, old.NoPerkiraan, old.Keterangan, -old.Jml, old.Satuan, old.HrgSatuan, old.Disc1, old.NoCostCenter, old.NoDO, old.Terpenuhi," +
                "\nold.Paket, old.JmlPaket, old.JenisPekerjaan, old.Status, old.ServiceChargeNol, old.PPNNol, old.WaktuPesan, old.StatusCetak, old.Point, old.ParentStok," +
                "\nold.ParentNoItem, old.OperatorPesan, old.DiscValuePre, old.Disc2, old.Disc3, old.Disc4, old.DiscValuePost, old.LastJml, old.Disc, old.KetDisc2, old.KetDisc3;" +
                "\n" +
                "\nInsert into DetailSOTemp1 (KodeNota, Total, Disc, JasaPelayanan) " +
                "\nVALUES " +
                "\n(new.KodeNota, " +
                "\n(SELECT SUM(x.Total) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota), " +
                "\n(SELECT SUM(x.Disc) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota), " +
                "\n(SELECT SUM(x.JasaPelayanan) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota));" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\nSET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) + ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) From DetailSOTemp1),0), " +
                "\nDisc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\nSET Disc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\n  SET PPN = " +
                "\n  CASE" +
                "\n\tWHEN " +
                "\n\t(IFNULL((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\tAND (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\tTHEN IFNULL((Total - Disc)*(PPNPersenManual/100),0)" +
                "\n\tWHEN" +
                "\n\t(IFNULL((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang Limit 1),0)=1)" +
                "\n\tAND (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\tTHEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100),0)" +
                "\n\tWHEN (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1)" +
                "\n\tTHEN 0" +
                "\n  END" +
                "\n  WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\nSET TotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nDELETE From DetailSOTemp1;" +
                "\nDELETE FROM DetailSONonStokTempTrigger;" +
                "\nEND";

        db.execSQL(sql);

        // This trigger is the reverse of the non-stock insert. It subtracts the deleted line's
        // Total, xDisc and JasaPelayanan from MasterSO and recomputes PPN from the header as it
        // now stands. Its staging copy must keep the same positional column list as the insert
        // side.
        sql = "CREATE TRIGGER IF NOT EXISTS TriggerDeleteDetailSONonStok " +
                "\nAFTER DELETE ON DetailSONonStok" +
                "\nBEGIN" +
                "\nINSERT INTO DetailSONonStokTempTrigger SELECT" +
                "\nold.KodeNota," +
                "\nold.NoItem," +
                "\nold.NoPerkiraan," +
                "\nold.Keterangan," +
                "\nold.Jml," +
                "\nold.Satuan," +
                "\nold.HrgSatuan," +
                "\nold.Disc1," +
                "\nold.NoCostCenter," +
                "\nold.NoDO," +
                "\nold.Terpenuhi," +
                "\nold.Paket," +
                "\nold.JmlPaket," +
                "\nold.JenisPekerjaan," +
                "\nold.Status," +
                "\nold.ServiceChargeNol," +
                "\nold.PPNNol," +
                "\nold.WaktuPesan," +
                "\nold.StatusCetak," +
                "\nold.Point," +
                "\nold.ParentStok," +
                "\nold.ParentNoItem," +
                "\nold.OperatorPesan," +
                "\nold.DiscValuePre," +
                "\nold.Disc2," +
                "\nold.Disc3," +
                "\nold.Disc4," +
                "\nold.DiscValuePost," +
                "\nold.LastJml," +
                "\nold.Disc," +
                "\nold.KetDisc2," +
                "\nold.KetDisc3;" +
                "\n" +
                "\nInsert into DetailSOTemp1 (KodeNota, Total, Disc, JasaPelayanan) " +
                "\nVALUES " +
                "\n(old.KodeNota, (SELECT SUM(x.Total) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (SUBSTR(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota), " +
                "\n(SELECT SUM(x.Disc) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (SUBSTR(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota), " +
                "\n(SELECT SUM(x.JasaPelayanan) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (SUBSTR(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (SUBSTR(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota));" +
                "\n" +
                "\nUPDATE Masterso" +
                "\nSET Total = ifnull(Total,0) - ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) - ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) - ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0)" +
                "\nWHERE kodenota=old.kodenota;" +
                "\n" +
                "\nUPDATE MasterSO " +
                "\nSET PPN = " +
                "\nCASE" +
                "\n\tWHEN " +
                "\n\tifnull((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0" +
                "\n\tAND ifnull((SELECT d.PPNNol FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0" +
                "\n\tTHEN ifnull((Total - Disc)*(PPNPersenManual/100),0)" +
                "\n\tWHEN " +
                "\n\tifnull((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1" +
                "\n\tAND ifnull((SELECT d.PPNNol FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang Limit 1),0)=0" +
                "\n\tTHEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100),0)" +
                "\n\tWHEN ifnull((SELECT d.PPNNol FROM DetailSONonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1" +
                "\n\tTHEN 0" +
                "\nEND" +
                "\nWHERE kodenota=old.kodenota;" +
                "\n" +
                "\nDELETE From DetailSOTemp1;" +
                "\nDELETE FROM DetailSONonStokTempTrigger;" +
                "\nEND";

        db.execSQL(sql);

        // This trigger adds a DetailSONonStok line to MasterSO with the same branch rules and
        // update order described above for the non-stock lines. Both scratch tables are emptied at
        // END so the next line starts from empty tables.
        sql = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailSONonStok " +
                "\nAFTER INSERT ON DetailSONonStok" +
                "\nBEGIN" +
                "\nINSERT INTO DetailSONonStokTempTrigger SELECT" +
                "\nnew.KodeNota," +
                "\nnew.NoItem," +
                "\nnew.NoPerkiraan," +
                "\nnew.Keterangan," +
                "\nnew.Jml," +
                "\nnew.Satuan," +
                "\nnew.HrgSatuan," +
                "\nnew.Disc1," +
                "\nnew.NoCostCenter," +
                "\nnew.NoDO," +
                "\nnew.Terpenuhi," +
                "\nnew.Paket," +
                "\nnew.JmlPaket," +
                "\nnew.JenisPekerjaan," +
                "\nnew.Status," +
                "\nnew.ServiceChargeNol," +
                "\nnew.PPNNol," +
                "\nnew.WaktuPesan," +
                "\nnew.StatusCetak," +
                "\nnew.Point," +
                "\nnew.ParentStok," +
                "\nnew.ParentNoItem," +
                "\nnew.OperatorPesan," +
                "\nnew.DiscValuePre," +
                "\nnew.Disc2," +
                "\nnew.Disc3," +
                "\nnew.Disc4," +
                "\nnew.DiscValuePost," +
                "\nnew.LastJml," +
                "\nnew.Disc," +
                "\nnew.KetDisc2," +
                "\nnew.KetDisc3;" +
                "\n" +
                "\nInsert into DetailSOTemp1 (KodeNota, Total, Disc, JasaPelayanan) " +
                "\nVALUES " +
                "\n(new.KodeNota, " +
                "\n(SELECT SUM(x.Total) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota), " +
                "\n(SELECT SUM(x.Disc) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota), " +
                "\n(SELECT SUM(x.JasaPelayanan) FROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100)) JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)<>'K') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailSONonStokTempTrigger i, MasterSO m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=k.Cabang) AND (substr(m.Kodenota,10,1)='K') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota));" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\nSET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) + ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) From DetailSOTemp1),0), " +
                "\nDisc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\nSET Disc = IFNULL(xDisc, 0) + IFNULL(Potongan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\n  SET PPN = " +
                "\n  CASE" +
                "\n\tWHEN " +
                "\n\t(IFNULL((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\tAND (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\tTHEN IFNULL((Total - Disc)*(PPNPersenManual/100),0)" +
                "\n\tWHEN" +
                "\n\t(IFNULL((SELECT k.ServiceChargePPN FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang Limit 1),0)=1)" +
                "\n\tAND (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=0)" +
                "\n\tTHEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100),0)" +
                "\n\tWHEN (IFNULL((SELECT i.PPNNol FROM DetailSONonStokTempTrigger i, KategoriSetting k WHERE substr(i.Kodenota,1,8)=k.Cabang LIMIT 1),0)=1)" +
                "\n\tTHEN 0" +
                "\n  END" +
                "\n  WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nUPDATE MasterSO" +
                "\nSET TotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nDELETE From DetailSOTemp1;" +
                "\nDELETE FROM DetailSONonStokTempTrigger;" +
                "\nEND";

        db.execSQL(sql);

        sql = "CREATE TRIGGER IF NOT EXISTS TriggerDeleteDetailJual" +
                "\nAFTER DELETE ON DetailJual" +
                "\nBEGIN" +
                "\nINSERT INTO DetailJualTempTrigger SELECT " +
                "\nold.KodeNota," +
                "\nold.Brg," +
                "\nold.Gudang," +
                "\nold.Jml," +
                "\nold.Rasio," +
                "\nold.JmlBonus," +
                "\nold.RasioBonus," +
                "\nold.HrgSatuan," +
                "\nold.Disc," +
                "\nold.DiscValuePre," +
                "\nold.Disc1," +
                "\nold.Disc2," +
                "\nold.Disc3," +
                "\nold.Disc4," +
                "\nold.DiscValuePost," +
                "\nold.Invoice," +
                "\nold.StokFisik," +
                "\nold.AliasKode2," +
                "\nold.Keterangan," +
                "\nold.NoDO," +
                "\nold.NoItem," +
                "\nold.Paket," +
                "\nold.JmlPaket," +
                "\nold.NamaBrg," +
                "\nold.SatuanCustom," +
                "\nold.NoPrePos," +
                "\nold.ServiceChargeNol," +
                "\nold.PPNNol," +
                "\nold.Point," +
                "\nold.ParentStok," +
                "\nold.ParentNoItem," +
                "\nold.HrgSatuanPPN," +
                "\nold.DiscPPN," +
                "\nold.LastJml," +
                "\nold.LastJmlBonus," +
                "\nold.KetDisc2," +
                "\nold.KetDisc3," +
                "\nold.KodeTukar;" +
                "\n" +
                "\n/*" +
                "\nINSERT INTO DetailJualEditedTemp SELECT x.kodenota, x.Gudang, x.Brg, x.Jual, x.Retur" +
                "\nFROM (" +
                "\n\tselect i.KodeNota, i.Gudang, i.Brg, (-1)*SUM((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)) as Jual, cast(0 as money) as Retur" +
                "\n\tfrom DetailJualTempTrigger i" +
                "\n\twhere ((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)>0)" +
                "\n\tgroup by i.KodeNota, i.Gudang, i.Brg" +
                "\n\tunion all" +
                "\n\tselect i.KodeNota, i.Gudang, i.Brg, cast(0 as money) as Jual, SUM((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)) as Retur" +
                "\n\tfrom DetailJualTempTrigger i" +
                "\n\twhere ((i.Jml*i.Rasio)+(i.JmlBonus*i.RasioBonus)<0) " +
                "\n\tgroup by i.KodeNota, i.Gudang, i.Brg" +
                "\n) x;" +
                "\nINSERT INTO DetailJualResultTemp SELECT p.Kode as Periode, i.Gudang, i.Brg, SUM(CAST(i.Jual as Numeric(18,4))) as Jual, SUM(CAST(i.Retur as Numeric(18,4))) as Retur " +
                "\nFROM DetailJualResultTemp i, MasterJual m, MstPeriode p " +
                "\nWHERE (i.kodenota=m.kodenota) and (m.Tgl between p.TglMulai and p.TglAkhir)" +
                "\nGROUP BY p.Kode, i.Gudang, i.Brg;*/" +
                "\n" +
                "\nINSERT Into DetailJualVar SELECT y.JasaPelayanan, y.TakeAwayTanpaSC, y.ServiceChargePPn, y.Cabang" +
                "\nFrom (SELECT JasaPelayanan, TakeAwayTanpaSC, ServiceChargePPn, Cabang" +
                "\nFROM KategoriSetting" +
                "\nWHERE CABANG = " +
                "\n (SELECT x.KODE " +
                "\n\t   FROM (SELECT substr(KodeNota,1,8) AS KODE" +
                "\n\t\t\t FROM DetailJualTempTrigger" +
                "\n\t\t\t GROUP BY substr(KodeNota,1,8)) X LIMIT 1)) y;" +
                "\n" +
                "\nINSERT INTO DetailSOTemp1 SELECT x.Kodenota, SUM(x.Total), SUM(x.Disc), SUM(x.JasaPelayanan) " +
                "\nFROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*" +
                "\n((SELECT DetailJualVar.JasaPelayanan FROM DetailJualVar LIMIT 1)/100.0)) JasaPelayanan " +
                "\nFROM DetailJualTempTrigger i, MasterJual m, Barang b" +
                "\nWHERE (i.kodenota=m.kodenota) " +
                "\nAND (substr(m.Kodenota,1,8)=" +
                "\n\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1))" +
                "\nAND (i.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (SUBSTR(m.Kodenota,10,1)='V')" +
                "\nAND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (SUBSTR(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*" +
                "\n((case " +
                "\n(SELECT DetailJualVar.TakeAwayTanpaSC from DetailJualVar LIMIT 1)" +
                "\nwhen 0 then " +
                "\n(SELECT DetailJualVar.JasaPelayanan FROM DetailJualVar LIMIT 1)" +
                "\nelse 0 end)/100.0)) JasaPelayanan " +
                "\nFROM DetailJualTempTrigger i, MasterJual m, Barang b" +
                "\nWHERE (i.kodenota=m.kodenota) " +
                "\nAND " +
                "\n(substr(m.Kodenota,1,8)=" +
                "\n(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) " +
                "\nAND (i.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (SUBSTR(m.Kodenota,10,1)='V')" +
                "\nAND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (SUBSTR(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan " +
                "\nFROM DetailJualTempTrigger i, MasterJual m, Barang b" +
                "\nWHERE (i.kodenota=m.kodenota) " +
                "\nAND " +
                "\n(substr(m.Kodenota,1,8)=" +
                "\n(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1))" +
                "\nAND (i.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (SUBSTR(m.Kodenota,10,1)<>'V'))" +
                "\nAND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan " +
                "\nFROM DetailJualTempTrigger i, MasterJual m, Barang b" +
                "\nWHERE (i.kodenota=m.kodenota) AND " +
                "\n(substr(m.Kodenota,1,8)=" +
                "\n(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) " +
                "\nAND (i.Brg=b.Kode) AND (SUBSTR(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota;" +
                "\n" +
                "\nUPDATE MasterJual" +
                "\nSET Total = ifnull(Total,0) - ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) - ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) - ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0)" +
                "\nWHERE kodenota=old.kodenota;" +
                "\n" +
                "\nUPDATE MasterJual" +
                "\nSET PPN = " +
                "\nCASE" +
                "\n\tWHEN " +
                "\n\t((SELECT DetailJualVar.ServiceChargePPN FROM DetailJualVar LIMIT 1) =0)" +
                "\n\tAND " +
                "\n\t((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =" +
                "\n\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)LIMIT 1)=0)" +
                "\n\tTHEN ifnull((Total - Disc)*(PPNPersenManual/100.0),0)" +
                "\n\tWHEN " +
                "\n\t((SELECT DetailJualVar.ServiceChargePPN FROM DetailJualVar LIMIT 1) =1)" +
                "\n\tAND " +
                "\n\t((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =" +
                "\n\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1) LIMIT 1)=0)" +
                "\n\tTHEN ifnull(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100.0),0)" +
                "\n\tWHEN ((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =" +
                "\n\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1) LIMIT 1)=1)" +
                "\n\tTHEN 0" +
                "\nEND" +
                "\nWHERE KodeNota = old.KodeNota;" +
                "\n" +
                "\nINSERT INTO DetailJualTemp1 SELECT MasterJual.refno, i.Gudang, i.Brg, SUM(i.Jml*i.Rasio), SUM(i.JmlBonus*i.RasioBonus)" +
                "\nFROM DetailJualTempTrigger i, MasterJual" +
                "\nWHERE(i.kodenota=MasterJual.kodenota) " +
                "\nGROUP BY MasterJual.refno, i.Gudang, i.Brg;" +
                "\n" +
                "\nUPDATE DetailSO" +
                "\nSET Terpenuhi= ifnull(Terpenuhi,0)-(SELECT SUM(DetailJualTemp1.Total) FROM DetailJualTemp1), TerpenuhiBonus=ifnull(TerpenuhiBonus,0)-(SELECT SUM(DetailJualTemp1.Bonus) FROM DetailJualTemp1)" +
                "\nWHERE kodenota=(SELECT kodenota FROM DetailJualTemp1 LIMIT 1) and old.brg = Brg and Gudang = old.Gudang;" +
                "\n" +
                "\nDELETE FROM DetailJualTemp1;" +
                "\n" +
                "\nINSERT INTO DetailJualTemp1" +
                "\nSELECT d.NoDO, i.Gudang, i.Brg, SUM(i.Jml*i.Rasio), SUM(i.JmlBonus*i.RasioBonus)" +
                "\nFROM DetailJualTempTrigger i, MasterJual m, DetailSO d" +
                "\nWHERE(i.kodenota=m.kodenota) and m.RefNo = d.kodenota " +
                "\nand ifnull(d.NoDO,'') <> '' and i.brg = d.brg and i.paket = d.paket" +
                "\nand ifnull(i.NoDO,'') <> '' and ifnull(i.NoDO,'') = ifnull(d.NoDO,'')" +
                "\nGROUP BY m.refno, i.Gudang, i.Brg, i.NoDO, d.Paket, d.NoDO;" +
                "\n" +
                "\nUPDATE DetailSO" +
                "\nSET Terpenuhi= ifnull(Terpenuhi,0)- ifnull((SELECT SUM(DetailJualTemp1.Total) FROM DetailJualTemp1),0), TerpenuhiBonus=ifnull(TerpenuhiBonus,0)-ifnull((SELECT SUM(DetailJualTemp1.Bonus) FROM DetailJualTemp1),0)" +
                "\nWHERE kodenota=(SELECT kodenota FROM DetailJualTemp1 LIMIT 1) and old.brg = Brg and Gudang = old.Gudang;" +
                "\nDELETE From DetailSOTemp1;" +
                "\nDELETE From DetailJualVar;" +
                "\nDELETE From DetailJualTemp1;" +
                "\nDELETE From DetailJualTempTrigger;" +
                "\nEND";

        db.execSQL(sql);

        sql = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailJual" +
                "\nAFTER INSERT ON DetailJual" +
                "\nBEGIN" +
                "\nINSERT INTO DetailJualTempTrigger SELECT " +
                "\nnew.KodeNota," +
                "\nnew.Brg," +
                "\nnew.Gudang," +
                "\nnew.Jml," +
                "\nnew.Rasio," +
                "\nnew.JmlBonus," +
                "\nnew.RasioBonus," +
                "\nnew.HrgSatuan," +
                "\nnew.Disc," +
                "\nnew.DiscValuePre," +
                "\nnew.Disc1," +
                "\nnew.Disc2," +
                "\nnew.Disc3," +
                "\nnew.Disc4," +
                "\nnew.DiscValuePost," +
                "\nnew.Invoice," +
                "\nnew.StokFisik," +
                "\nnew.AliasKode2," +
                "\nnew.Keterangan," +
                "\nnew.NoDO," +
                "\nnew.NoItem," +
                "\nnew.Paket," +
                "\nnew.JmlPaket," +
                "\nnew.NamaBrg," +
                "\nnew.SatuanCustom," +
                "\nnew.NoPrePos," +
                "\nnew.ServiceChargeNol," +
                "\nnew.PPNNol," +
                "\nnew.Point," +
                "\nnew.ParentStok," +
                "\nnew.ParentNoItem," +
                "\nnew.HrgSatuanPPN," +
                "\nnew.DiscPPN," +
                "\nnew.LastJml," +
                "\nnew.LastJmlBonus," +
                "\nnew.KetDisc2," +
                "\nnew.KetDisc3," +
                "\nnew.KodeTukar;" +
                "\n" +
                "\nINSERT Into DetailJualVar SELECT y.JasaPelayanan, y.TakeAwayTanpaSC, y.ServiceChargePPn, y.Cabang" +
                "\nFrom (SELECT JasaPelayanan, TakeAwayTanpaSC, ServiceChargePPn, Cabang" +
                "\nFROM KategoriSetting" +
                "\nWHERE CABANG = " +
                "\n (SELECT x.KODE " +
                "\n\t   FROM (SELECT substr(KodeNota,1,8) AS KODE" +
                "\n\t\t\t FROM DetailJualTempTrigger" +
                "\n\t\t\t GROUP BY substr(KodeNota,1,8)) X LIMIT 1)) y;" +
                "\n" +
                "\nINSERT INTO DetailSOTemp1 SELECT x.Kodenota, SUM(x.Total), SUM(x.Disc), SUM(x.JasaPelayanan) " +
                "\nFROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((SELECT DetailJualVar.JasaPelayanan FROM DetailJualVar LIMIT 1)/100.0)) JasaPelayanan" +
                "\nFROM DetailJualTempTrigger i, MasterJual m, Barang b" +
                "\nWHERE (i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) AND (i.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='V')" +
                "\nAND (ServiceChargeNol = 0)" +
                "\nAND ( (substr(ifnull(m.NoRentObject,''),1,1)<>'T') OR (substr(ifnull(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case (SELECT DetailJualVar.TakeAwayTanpaSC from DetailJualVar LIMIT 1) when 0 then (SELECT DetailJualVar.JasaPelayanan FROM DetailJualVar LIMIT 1) else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailJualTempTrigger i, MasterJual m, Barang b" +
                "\nWHERE (i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) AND (i.Brg=b.Kode) AND (b.BrgServiceCharge=1) AND (substr(m.Kodenota,10,1)='V')" +
                "\nAND (ServiceChargeNol = 0)" +
                "\nAND (substr(ifnull(m.NoRentObject,''),1,1)='T') AND (substr(ifnull(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailJualTempTrigger i, MasterJual m, Barang b" +
                "\nWHERE (i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) AND (i.Brg=b.Kode) AND ((b.BrgServiceCharge=0) OR (substr(m.Kodenota,10,1)<>'V'))" +
                "\nAND (ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailJualTempTrigger i, MasterJual m, Barang b" +
                "\nWHERE (i.kodenota=m.kodenota) AND (substr(m.Kodenota,1,8)=(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)) AND (i.Brg=b.Kode) AND (substr(m.Kodenota,10,1)='V')" +
                "\nAND (ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota;" +
                "\n" +
                "\nUPDATE MasterJual" +
                "\nSET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) +  ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0) WHERE kodenota=new.kodenota;" +
                "\nUPDATE MasterJual" +
                "\nSET Disc = (ifnull(xDisc,0) + ifnull(Potongan,0) + ifnull(PointKredit,0) * ifnull(KursPoint,0)) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nUPDATE MasterJual" +
                "\nSET PPN = " +
                "\nCASE" +
                "\n\tWHEN " +
                "\n\t((SELECT DetailJualVar.ServiceChargePPN FROM DetailJualVar LIMIT 1) =0)" +
                "\n\tAND " +
                "\n\t((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =" +
                "\n\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1)LIMIT 1)=0)" +
                "\n\tTHEN ifnull((Total - Disc)*(PPNPersenManual/100.0),0)" +
                "\n\tWHEN " +
                "\n\t((SELECT DetailJualVar.ServiceChargePPN FROM DetailJualVar LIMIT 1) =1)" +
                "\n\tAND " +
                "\n\t((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =" +
                "\n\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1) LIMIT 1)=0)" +
                "\n\tTHEN ifnull(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100.0),0)" +
                "\n\tWHEN ((SELECT d.PPNNol FROM DetailJualTempTrigger d WHERE substr(d.Kodenota,1,8) =" +
                "\n\t(SELECT DetailJualVar.cabang FROM DetailJualVar LIMIT 1) LIMIT 1)=1)" +
                "\n\tTHEN 0" +
                "\nEND" +
                "\nWHERE KodeNota = new.KodeNota;" +
                "\n " +
                "\nUPDATE MasterJual" +
                "\nSET PPnPersen = case when (ifnull(Total,0)-ifnull(Disc,0))=0 then 0 else ROUND((ifnull(PPn,0)/(ifnull(Total,0)-ifnull(Disc,0)) )*100.0 ,1) end,  " +
                "\nTotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0), Dpp = (ifnull(Total,0) - (ifnull(xDisc,0) + ifnull(Potongan,0) + ifnull(PointKredit,0) * ifnull(KursPoint,0))) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\n" +
                "\nINSERT INTO DetailJualTemp1 SELECT MasterJual.refno, i.Gudang, i.Brg, SUM(i.Jml*i.Rasio), SUM(i.JmlBonus*i.RasioBonus)" +
                "\nFROM DetailJualTempTrigger i, MasterJual" +
                "\nWHERE(i.kodenota=MasterJual.kodenota) " +
                "\nGROUP BY MasterJual.refno, i.Gudang, i.Brg;" +
                "\n" +
                "\nUPDATE DetailSO" +
                "\nSET Terpenuhi= ifnull(Terpenuhi,0)+ifnull((SELECT SUM(DetailJualTemp1.Total) FROM DetailJualTemp1),0), TerpenuhiBonus=ifnull(TerpenuhiBonus,0)+ifnull((SELECT SUM(DetailJualTemp1.Bonus) FROM DetailJualTemp1),0)" +
                "\nWHERE kodenota=(SELECT kodenota FROM DetailJualTemp1 LIMIT 1) and new.brg = Brg and Gudang = new.Gudang;" +
                "\n" +
                "\nDELETE FROM DetailJualTemp1;" +
                "\n" +
                "\nINSERT INTO DetailJualTemp1" +
                "\nSELECT d.NoDO, i.Gudang, i.Brg, SUM(i.Jml*i.Rasio), SUM(i.JmlBonus*i.RasioBonus)" +
                "\nFROM DetailJualTempTrigger i, MasterJual m, DetailSO d" +
                "\nWHERE(i.kodenota=m.kodenota) and m.RefNo = d.kodenota " +
                "\nand ifnull(d.NoDO,'') <> '' and i.brg = d.brg and i.paket = d.paket" +
                "\nand ifnull(i.NoDO,'') <> '' and ifnull(i.NoDO,'') = ifnull(d.NoDO,'')" +
                "\nGROUP BY m.refno, i.Gudang, i.Brg, i.NoDO, d.Paket, d.NoDO;" +
                "\n" +
                "\nUPDATE DetailSO" +
                "\nSET Terpenuhi= ifnull(Terpenuhi,0)+ifnull((SELECT SUM(DetailJualTemp1.Total) FROM DetailJualTemp1),0), TerpenuhiBonus=ifnull(TerpenuhiBonus,0)+ifnull((SELECT SUM(DetailJualTemp1.Bonus) FROM DetailJualTemp1),0)" +
                "\nWHERE kodenota=(SELECT kodenota FROM DetailJualTemp1 LIMIT 1) and new.brg = Brg and Gudang = new.Gudang;" +
                "\n" +
                "\nDELETE FROM DetailSOTemp1;" +
                "\nDELETE From DetailJualVar;" +
                "\nDELETE From DetailJualTemp1;" +
                "\nDELETE From DetailJualTempTrigger;" +
                "\n" +
                "\nEND";

        db.execSQL(sql);

        // This trigger reverses a DetailJualNonStok line. It subtracts the line from MasterJual,
        // recomputes PPN, then lowers Terpenuhi on DetailSONonStok. The first column of
        // DetailJualNonStokTemp1 is filled from MasterJual.RefNo and is compared with
        // DetailSONonStok.kodenota, together with NoPerkiraan, Keterangan and JenisPekerjaan, each
        // read with LIMIT 1. That picks the right line only because each firing stages exactly one
        // row. Quantities here are plain SUM(Jml), with no ratio, unlike the stock side. The NoDO
        // pass needs equal JenisPekerjaan and Paket and equal non-empty NoDO values. Settings come
        // from KategoriSetting joined by branch, not from DetailJualVar.
        sql = "CREATE TRIGGER IF NOT EXISTS TriggerDeleteDetailJualNonStok" +
                "\nAFTER DELETE ON DetailJualNonStok" +
                "\nBEGIN" +
                "\nINSERT INTO DetailJualNonStokTempTrigger SELECT" +
                "\nold.KodeNota," +
                "\nold.NoItem," +
                "\nold.NoPerkiraan," +
                "\nold.Keterangan," +
                "\nold.Jml," +
                "\nold.Satuan," +
                "\nold.HrgSatuan," +
                "\nold.Disc1," +
                "\nold.Invoice," +
                "\nold.NoCostCenter," +
                "\nold.NoDO," +
                "\nold.Paket," +
                "\nold.JmlPaket," +
                "\nold.JenisPekerjaan," +
                "\nold.NoPrePos," +
                "\nold.ServiceChargeNol," +
                "\nold.PPNNol," +
                "\nold.Point," +
                "\nold.ParentStok," +
                "\nold.ParentNoItem," +
                "\nold.HrgSatuanPPN," +
                "\nold.DiscValuePre," +
                "\nold.Disc2," +
                "\nold.Disc3," +
                "\nold.Disc4," +
                "\nold.DiscValuePost," +
                "\nold.LastJml," +
                "\nold.Disc," +
                "\nold.DiscPPN," +
                "\nold.KetDisc2," +
                "\nold.KetDisc3," +
                "\nold.KodeTukar;" +
                "\n" +
                "\nINSERT INTO DetailSOTemp1 SELECT x.Kodenota, SUM(x.Total), SUM(x.Disc), SUM(x.JasaPelayanan)" +
                "\nFROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)<>'V') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota;" +
                "\n" +
                "\n" +
                "\nUPDATE MasterJual" +
                "\nSET Total = ifnull(Total,0) - IFNULL((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) - IFNULL((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = IFNULL(JasaPelayanan,0) - IFNULL((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0)" +
                "\nWHERE kodenota=old.kodenota;" +
                "\n" +
                "\nUPDATE MasterJual" +
                "\nSET PPN = " +
                "\nCASE" +
                "\n\tWHEN " +
                "\n\t((SELECT k.ServiceChargePPN FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1) =0)" +
                "\n\tAND " +
                "\n\t((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=0)" +
                "\n\tTHEN IFNULL((Total - Disc)*(PPNPersenManual/100.0),0)" +
                "\n\tWHEN " +
                "\n\t((SELECT k.ServiceChargePPN FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1) =1)" +
                "\n\tAND " +
                "\n\t((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=0)" +
                "\n\tTHEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100.0),0)" +
                "\n\tWHEN ((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=1)" +
                "\n\tTHEN 0" +
                "\nEND" +
                "\nWHERE KodeNota = old.KodeNota;" +
                "\n" +
                "\nINSERT INTO DetailJualNonStokTemp1 SELECT " +
                "\nm.refno, i.NoPerkiraan, i.Keterangan, SUM(i.Jml), i.JenisPekerjaan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m " +
                "\nWHERE(i.kodenota=m.kodenota) " +
                "\nGROUP BY m.refno, i.NoPerkiraan, i.Keterangan, i.JenisPekerjaan;" +
                "\n" +
                "\nUPDATE DetailSONonStok" +
                "\nSET Terpenuhi=IFNULL(Terpenuhi,0)-IFNULL((SELECT SUM(Total) FROM DetailJualNonStokTemp1),0)" +
                "\nWHERE kodenota=(SELECT kodenota FROM DetailJualNonStokTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualNonStokTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualNonStokTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualNonStokTemp1 LIMIT 1);" +
                "\n" +
                "\nDELETE FROM DetailJualNonStokTemp1;" +
                "\n" +
                "\nINSERT INTO DetailJualNonStokTemp1" +
                "\nSELECT d.NoDO, i.NoPerkiraan, i.Keterangan, SUM(i.Jml), i.JenisPekerjaan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m , DetailSONonStok d" +
                "\nWHERE(i.kodenota=m.kodenota)  and m.RefNo = d.kodenota " +
                "\nand ifnull(d.NoDO,'') <> '' and i.JenisPekerjaan = d.JenisPekerjaan and i.paket = d.paket" +
                "\nand ifnull(i.NoDO,'') <> '' and ifnull(i.NoDO,'') = ifnull(d.NoDO,'')" +
                "\nGROUP BY m.refno, i.NoPerkiraan, i.Keterangan, i.JenisPekerjaan, i.NoDO, d.Paket, d.NoDO;" +
                "\n" +
                "\nUPDATE DetailSONonStok" +
                "\nSET Terpenuhi=IFNULL(Terpenuhi,0)-IFNULL((SELECT SUM(Total) FROM DetailJualNonStokTemp1),0)" +
                "\nWHERE kodenota=(SELECT kodenota FROM DetailJualNonStokTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualNonStokTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualNonStokTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualNonStokTemp1 LIMIT 1);" +
                "\n" +
                "\nDELETE FROM DetailJualNonStokTemp1;" +
                "\nDELETE FROM DetailSOTemp1;" +
                "\nDELETE FROM DetailJualNonStokTempTrigger;" +
                "\n" +
                "\nEND";

        db.execSQL(sql);


        // This trigger mirrors the non-stock delete with each subtraction turned into an addition,
        // plus the Disc, PPnPersen, TotalBayar and Dpp refresh described for
        // TriggerInsertDetailJual. The PPN flags come from KategoriSetting joined to the staged
        // line without IFNULL, so an unmatched branch yields NULL flags and a NULL PPN.
        sql = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailJualNonStok" +
                "\nAFTER INSERT ON DetailJualNonStok" +
                "\nBEGIN" +
                "\nINSERT INTO DetailJualNonStokTempTrigger SELECT" +
                "\nnew.KodeNota," +
                "\nnew.NoItem," +
                "\nnew.NoPerkiraan," +
                "\nnew.Keterangan," +
                "\nnew.Jml," +
                "\nnew.Satuan," +
                "\nnew.HrgSatuan," +
                "\nnew.Disc1," +
                "\nnew.Invoice," +
                "\nnew.NoCostCenter," +
                "\nnew.NoDO," +
                "\nnew.Paket," +
                "\nnew.JmlPaket," +
                "\nnew.JenisPekerjaan," +
                "\nnew.NoPrePos," +
                "\nnew.ServiceChargeNol," +
                "\nnew.PPNNol," +
                "\nnew.Point," +
                "\nnew.ParentStok," +
                "\nnew.ParentNoItem," +
                "\nnew.HrgSatuanPPN," +
                "\nnew.DiscValuePre," +
                "\nnew.Disc2," +
                "\nnew.Disc3," +
                "\nnew.Disc4," +
                "\nnew.DiscValuePost," +
                "\nnew.LastJml," +
                "\nnew.Disc," +
                "\nnew.DiscPPN," +
                "\nnew.KetDisc2," +
                "\nnew.KetDisc3," +
                "\nnew.KodeTukar;" +
                "\n" +
                "\nINSERT INTO DetailSOTemp1 SELECT x.Kodenota, SUM(x.Total), SUM(x.Disc), SUM(x.JasaPelayanan)" +
                "\nFROM (" +
                "\n--selain take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*(k.JasaPelayanan/100.0)) JasaPelayanan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 0)" +
                "\nAND ( (substr(IFNULL(m.NoRentObject,''),1,1)<>'T') OR (substr(IFNULL(m.NoRentObject,''),6,1)='/') )" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\n--untuk take away" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc" +
                "\n, SUM(((i.Jml*i.HrgSatuan)-(i.Jml*i.Disc))*((case k.TakeAwayTanpaSC when 0 then k.JasaPelayanan else 0 end)/100.0)) JasaPelayanan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 0)" +
                "\nAND (substr(IFNULL(m.NoRentObject,''),1,1)='T') AND (substr(IFNULL(m.NoRentObject,''),6,1)<>'/')" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)<>'V') AND (i.ServiceChargeNol = 0)" +
                "\nGROUP BY m.KodeNota" +
                "\nUNION ALL" +
                "\nSELECT m.KodeNota, SUM(i.Jml*i.HrgSatuan) Total, SUM(i.Jml*i.Disc) Disc, 0 JasaPelayanan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m, KategoriSetting k" +
                "\nWHERE(i.kodenota=m.kodenota) AND substr(m.Kodenota,1,8)=k.Cabang AND (substr(m.Kodenota,10,1)='V') AND (i.ServiceChargeNol = 1)" +
                "\nGROUP BY m.KodeNota" +
                "\n) x" +
                "\nGROUP BY x.Kodenota;" +
                "\n" +
                "\n" +
                "\nUPDATE MasterJual" +
                "\nSET Total = ifnull(Total,0) + ifnull((SELECT SUM(DetailSOTemp1.Total) FROM DetailSOTemp1),0), xDisc = ifnull(xDisc,0) +  ifnull((SELECT SUM(DetailSOTemp1.Disc) FROM DetailSOTemp1),0), JasaPelayanan = ifnull(JasaPelayanan,0) + ifnull((SELECT SUM(DetailSOTemp1.JasaPelayanan) FROM DetailSOTemp1),0)WHERE kodenota=new.kodenota;" +
                "\n UPDATE MasterJual" +
                "\n SET  Disc = (ifnull(xDisc,0) + ifnull(Potongan,0) + ifnull(PointKredit,0) * ifnull(KursPoint,0))  WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nUPDATE MasterJual " +
                "\nSET PPN = " +
                "\nCASE" +
                "\n\tWHEN " +
                "\n\t((SELECT k.ServiceChargePPN FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1) =0)" +
                "\n\tAND " +
                "\n\t((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=0)" +
                "\n\tTHEN IFNULL((Total - Disc)*(PPNPersenManual/100.0),0)" +
                "\n\tWHEN " +
                "\n\t((SELECT k.ServiceChargePPN FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1) =1)" +
                "\n\tAND " +
                "\n\t((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=0)" +
                "\n\tTHEN IFNULL(((Total - Disc)+JasaPelayanan)*(PPNPersenManual/100.0),0)" +
                "\n\tWHEN ((SELECT d.PPNNol FROM DetailJualNonStokTempTrigger d, KategoriSetting k WHERE substr(d.Kodenota,1,8)=k.Cabang LIMIT 1)=1)" +
                "\n\tTHEN 0" +
                "\nEND" +
                "\nWHERE KodeNota = new.KodeNota;" +
                "\n" +
                "\nUPDATE MasterJual" +
                "\nSET PPnPersen = case when (ifnull(Total,0)-ifnull(Disc,0))=0 then 0 else ROUND((ifnull(PPn,0)/(ifnull(Total,0)-ifnull(Disc,0)) )*100.0 ,1) end,  " +
                "\nTotalBayar = ((Total - (IFNULL(xDisc, 0) + IFNULL(Potongan, 0))) + IFNULL(PPn, 0)) + IFNULL(JasaPelayanan, 0), Dpp = (ifnull(Total,0) - (ifnull(xDisc,0) + ifnull(Potongan,0) + ifnull(PointKredit,0) * ifnull(KursPoint,0))) WHERE kodenota=new.kodenota;" +
                "\n" +
                "\nINSERT INTO DetailJualNonStokTemp1 SELECT " +
                "\nm.refno, i.NoPerkiraan, i.Keterangan, SUM(i.Jml), i.JenisPekerjaan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m " +
                "\nWHERE(i.kodenota=m.kodenota) " +
                "\nGROUP BY m.refno, i.NoPerkiraan, i.Keterangan, i.JenisPekerjaan;" +
                "\n" +
                "\nUPDATE DetailSONonStok" +
                "\nSET Terpenuhi=IFNULL(Terpenuhi,0)+ifnull((SELECT SUM(Total) FROM DetailJualNonStokTemp1),0)" +
                "\nWHERE kodenota=(SELECT kodenota FROM DetailJualNonStokTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualNonStokTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualNonStokTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualNonStokTemp1 LIMIT 1);" +
                "\n" +
                "\nDELETE FROM DetailJualNonStokTemp1;" +
                "\n" +
                "\nINSERT INTO DetailJualNonStokTemp1" +
                "\nSELECT d.NoDO, i.NoPerkiraan, i.Keterangan, SUM(i.Jml), i.JenisPekerjaan" +
                "\nFROM DetailJualNonStokTempTrigger i, MasterJual m , DetailSONonStok d" +
                "\nWHERE(i.kodenota=m.kodenota)  and m.RefNo = d.kodenota " +
                "\nand ifnull(d.NoDO,'') <> '' and i.JenisPekerjaan = d.JenisPekerjaan and i.paket = d.paket" +
                "\nand ifnull(i.NoDO,'') <> '' and ifnull(i.NoDO,'') = ifnull(d.NoDO,'')" +
                "\nGROUP BY m.refno, i.NoPerkiraan, i.Keterangan, i.JenisPekerjaan, i.NoDO, d.Paket, d.NoDO;" +
                "\n" +
                "\nUPDATE DetailSONonStok" +
                "\nSET Terpenuhi=IFNULL(Terpenuhi,0)+ifnull((SELECT SUM(Total) FROM DetailJualNonStokTemp1),0)" +
                "\nWHERE kodenota=(SELECT kodenota FROM DetailJualNonStokTemp1 LIMIT 1) and (SELECT NoPerkiraan FROM DetailJualNonStokTemp1 LIMIT 1) = NoPerkiraan and Keterangan = (SELECT keterangan FROM DetailJualNonStokTemp1 LIMIT 1) and JenisPekerjaan=(SELECT JenisPekerjaan FROM DetailJualNonStokTemp1 LIMIT 1);" +
                "\n" +
                "\nDELETE FROM DetailJualNonStokTemp1;" +
                "\nDELETE FROM DetailSOTemp1;" +
                "\nDELETE FROM DetailJualNonStokTempTrigger;" +
                "\n" +
                "\nEND";

        db.execSQL(sql);

        // Terbayar is recomputed from scratch as the sum of every DetailPiutang amount booked
        // against this invoice, rather than incremented, so it does not depend on earlier firings.
        // A payment counts when its MasterPiutang status is neither 'CEK' nor 'BILYET GIRO'. A
        // payment with one of those two statuses counts only once bgstatus is 'SUDAH'. A NULL
        // status fails both tests and is left out. SisaBayar is the invoice amount less that sum.
        // For example, 100000 - (10000 + 5000 + 20 * 100) + 8300 + 0 = 91300 is due, and a payment
        // of 50000 leaves 41300. The header amounts are used here without IFNULL, so they must all
        // be non-NULL for the subtraction to yield a value.
        sql = "CREATE TRIGGER IF NOT EXISTS TriggerInsertDetailPiutang " +
                "\nAFTER INSERT ON DetailPiutang " +
                "\nBegin " +
                "\n" +
                "\nUpdate MasterJual " +
                "\nSet Terbayar = ifnull((SELECT SUM(d.jml) FROM " +
                "\n  MasterPiutang m, DetailPiutang d" +
                "\n  WHERE FAKTUR=new.Faktur and m.kodenota=d.kodenota" +
                "\n                and (((m.status<>'CEK')and(m.status<>'BILYET GIRO'))or(((m.status='CEK')or(m.status='BILYET GIRO'))and(m.bgstatus='SUDAH')))),0)," +
                "\nSisaBayar = ifnull(((((Total-((xDisc+Potongan)+PointKredit*KursPoint))+PPn)+JasaPelayanan)-(SELECT SUM(d.jml) FROM " +
                "\n  MasterPiutang m, DetailPiutang d" +
                "\n  WHERE FAKTUR=new.Faktur and m.kodenota=d.kodenota" +
                "\n                and (((m.status<>'CEK')and(m.status<>'BILYET GIRO'))or(((m.status='CEK')or(m.status='BILYET GIRO'))and(m.bgstatus='SUDAH'))))),0)" +
                "\nWHERE KodeNota = new.Faktur;" +
                "\n" +
                "\nEND";

        db.execSQL(sql);

        // After any update of a DetailSO row, this trigger recomputes the row's per-unit Disc from
        // HrgSatuan, DiscValuePre, DiscValuePost and the percentages Disc1 to Disc4, using
        // TempHitungDisc as scratch. The SELECT fills TempHitungDisc by position, so its thirteen
        // values must follow that table's column order. The write-back finds the line by kodenota,
        // brg and noitem. Those must identify a single line, or every match gets the same Disc.
        // The stored value is per unit, and the order triggers multiply it by Jml. A NULL in any
        // part of the sum makes ifnull write 0. TempHitungDisc is emptied at END so the scalar
        // subquery sees exactly one row on the next firing.
        sql = " CREATE TRIGGER IF NOT EXISTS TriggerUpdateDetailSODisc " +
                " AFTER UPDATE ON DetailSO " +
                " BEGIN " +
                " insert into TempHitungDisc  " +
                " select new.HrgSatuan,new.HrgSatuan-new.DiscValuePre,new.DiscValuePre,new.DiscValuePost, " +
                " new.Disc1,0, " +
                " new.Disc2,0, " +
                " new.Disc3,0, " +
                " new.Disc4,0, " +
                " 0; " +
                " update TempHitungDisc set xDisc1=HrgSatuan*(Disc1/100), " +
                " xDisc2 =(HrgSatuan-xDisc1) * (Disc2/100), " +
                " xDisc3 = (HrgSatuan-xDisc1-xDisc2) * (Disc3/100), " +
                " xDisc4 = (HrgSatuan-xDisc1-xDisc2-xDisc3) * (Disc4/100);   " +
                " update DetailSO set Disc = ifnull((select xDisc1+xDisc2+xDisc3+xDisc4+DiscMoneyPrev+DiscMoney from TempHitungDisc),0) where kodenota = new.kodenota and brg=new.brg and noitem=new.noitem; " +
                " delete from TempHitungDisc;   " +
                " END ";

        db.execSQL(sql);

        // This trigger runs the same discount calculation for DetailSONonStok. Its write-back key
        // uses JenisPekerjaan where the stock version uses brg, and kodenota and noitem must still
        // single out one line.
        sql = " CREATE TRIGGER IF NOT EXISTS TriggerUpdateDetailSONonStokDisc " +
                " AFTER UPDATE ON DetailSONonStok " +
                " BEGIN " +
                " insert into TempHitungDisc  " +
                " select new.HrgSatuan,new.HrgSatuan-new.DiscValuePre,new.DiscValuePre,new.DiscValuePost, " +
                " new.Disc1,0, " +
                " new.Disc2,0, " +
                " new.Disc3,0, " +
                " new.Disc4,0, " +
                " 0; " +
                " update TempHitungDisc set xDisc1=HrgSatuan*(Disc1/100), " +
                " xDisc2 =(HrgSatuan-xDisc1) * (Disc2/100), " +
                " xDisc3 = (HrgSatuan-xDisc1-xDisc2) * (Disc3/100), " +
                " xDisc4 = (HrgSatuan-xDisc1-xDisc2-xDisc3) * (Disc4/100);   " +
                " update DetailSONonStok set Disc = ifnull((select xDisc1+xDisc2+xDisc3+xDisc4+DiscMoneyPrev+DiscMoney from TempHitungDisc),0) where kodenota = new.kodenota and JenisPekerjaan=new.JenisPekerjaan and noitem=new.noitem; " +
                " delete from TempHitungDisc;   " +
                " END ";

        db.execSQL(sql);

    }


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
                    ",ifnull((select mp.total from MasterPiutang mp where mp.Keterangan = m.kodenota and mp.Status = 'KLAIM' and ((kodenota like '%NV%') or (kodenota like '%NW%') or (kodenota like '%VV%') or (kodenota like '%VW%'))LIMIT 1),0) as Voucher\n" +
                    ",ifnull((select mp.RefNo from MasterPiutang mp where mp.Keterangan = m.kodenota and mp.Status = 'KLAIM' and ((kodenota like '%NV%') or (kodenota like '%NW%') or (kodenota like '%VV%') or (kodenota like '%VW%'))LIMIT 1),'') as NoVoucher\n" +
                    ",ifnull(" + valueLiteral(Kembalian) + ",0) as Kembalian, m.Keterangan1" +
                    " ,p.badanHukum,p.Perusahaan,\n" +
                    "d.namabarang,\n" +
                    "CAST (d.hint AS TEXT) as hint,\n" +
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


    /**
     * Returns the total discount amount for one unit, not the net price. Disc1 to Disc4 are
     * percentages, each applied to what is left after the previous ones. For example, price 100,
     * pre 10, Disc1 10, Disc2 10, Disc3 0, Disc4 0 and post 5 give 9 + 8.1 + 10 + 5 = 32.1. A null
     * argument fails on unboxing with NullPointerException.
     */
    public Double discFormulaProcedure(
            Double hrgSatuan,
            Double Disc1, Double Disc2, Double Disc3,
            Double Disc4, Double DiscValuePre, Double DiscValuePost) {

        Double vHarga = hrgSatuan - DiscValuePre;

        Double vDisc1 = (vHarga) * (Disc1 / 100);
        Double vDisc2 = (vHarga - vDisc1) * (Disc2 / 100);
        Double vDisc3 = (vHarga - vDisc1 - vDisc2) * (Disc3 / 100);
        Double vDisc4 = (vHarga - vDisc1 - vDisc2 - vDisc3) * (Disc4 / 100);

        Double vTotalDisc = vDisc1 + vDisc2 + vDisc3 + vDisc4 + DiscValuePre + DiscValuePost;

        return vTotalDisc;
    }

    /**
     * Builds SQL expression text, not a padded value. It is meant for inclusion in a query, with
     * pString used as a column or expression. pDigit of 0 or less gives an empty pad. pCol 1 puts
     * the pad before pString.
     */
    private String fill(String pString, int pDigit, String pChar, int pCol) {
        String vText = "";
        for (int i = 0; i < pDigit; i++) {
            vText += pChar;
        }

        if (pCol == 1)
            return "('" + vText + "'||" + pString + ")";
        else
            return "(" + pString + "+'||" + vText + "')";

    }

    /**
     * pTable and vValue go into the SQL text, and only pKodeNota is bound. pTable must name a
     * table that has IsOffline and KodeNota columns.
     */
    public void procedureUpdateOffline(SQLiteDatabase pDB, String pKodeNota, String pTable, int vValue) {
        String sql = "";
        try {

            sql = "Update " + pTable + " SET IsOffline = " + vValue + " Where KodeNota = ?";

            pDB.execSQL(sql, new Object[]{pKodeNota});

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the sales order kodenota into a sale under nofaktur and writes one
     * MasterPiutang/DetailPiutang pair for each nonzero payment amount. Each pair uses its own
     * kodenota, e.g. kodenotaP for potongan and kodenotaTN for tunai.
     */
    public void procedureSavePos3(
            SQLiteDatabase pDB,
            String kodenota, String nofaktur, String kodenotaP, String kodenotaKK, String kodenotaBG,
            String kodenotaH, String kodenotaTF, String kodenotaTN, String kodenotaK,
            String kodenotaK2, double ppnman, String noklaim, double nilaiklaimhari2, double kembalian,
            double patpotongan,
            double potongan, double biayajual, double patvoucher, double sisatagihan, double pauangmuka, double patransfer,
            double patunai, double patklaim, String customer, String user, String tanggal,
            String matauang, String novoucher, String refnoklaim, String totalPointKredit, String ket1, String ket2,
            String ket3, double referenceobject, double statuscetak, double deliver, String noklaimhari2,
            String setorkebanktf, String banktf, String refnotf, String jatuhtempo, String bankkk,
            String bankjatuhtempo, String refnokk, String tglexpiredkk, final int ServiceChargeNol,
            final int PPnNol, final int closed, final int batal, final String vnoperkKMH, final int incPPn, final String vLoadKodeCabang,
            final String vnoperkBiaya, double vTotalPointKredit, String vnoklaim, String vbankklaim, String vrefnoklaim, double vPointKredit, double vPointDebet, double vKursPoint
    ) {

        final int vJenisProduk = Setting_variabel_OC.jenisProduk;


        int vCostCenter = 0;
        double vhutangC = 0;
        String vKodeSetoran = "";

        Cursor vCheck = pDB.rawQuery("select SelisihPembayaran from KategoriSetting where Cabang = ? Limit 1;", new String[]{vLoadKodeCabang});
        if (vCheck != null) {
            try {
                if (vCheck.moveToFirst()) {
                    vCheck.getString(0);
                }
            } finally {
                vCheck.close();
            }
        }

        try {


            // Values in the bind array fill the ? marks strictly in text order: novoucher, ket3,
            // customer three times, ket2, user, kodenota. Adding a ? means inserting its value at
            // the matching position. Numeric fields are concatenated as Java double text, e.g.
            // 5000.0.
            pDB.execSQL("update masterSO\n" +
                    "set  Potongan = '" + potongan + "', StatusCetak = '" + statuscetak + "', " +
                    "Voucher = '" + patvoucher + "', NoVoucher = ?, Keterangan = ?, " +
                    "StatusRentObject = '" + referenceobject + "', Cust = ?, \n" +
                    "  ShipTo = ?, SellTo = ?, StatusDelivery = '" + deliver + "', " +
                    "Keterangan1 = ?, Closed = " + closed + ", Batal = " + batal + ", " +
                    "PPNPersenManual = " + ppnman + ",\n" +
                    "  TglEntry = (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), " +
                    "Operator = ?\n  , PointKredit = " + vPointKredit + ", " +
                    "PointDebet = " + vPointDebet + ", " +
                    "KursPoint = " + vKursPoint + "\n" +
                    "where\n" +
                    "  KodeNota = ?",
                    new Object[]{novoucher, ket3, customer, customer, customer, ket2, user, kodenota});

            // The update below runs only if at least one row of the nota differs from the
            // requested flags. When it runs, it rewrites the flags on every row of that nota.
            Cursor vCekDetailSONonStok = pDB.rawQuery("select Kodenota from DetailSONonStok where KodeNota=? and (ServiceChargeNol<>" + ServiceChargeNol + " or PPNNol<>" + PPnNol + ")", new String[]{kodenota});
            if (vCekDetailSONonStok != null) {
                try {
                    if (vCekDetailSONonStok.moveToFirst()) {
                        pDB.execSQL("update detailSOnonstok\n" +
                                "  set ServiceChargeNol = " + ServiceChargeNol + ", PPnNol = " + PPnNol + "\n" +
                                "  where\n" +
                                "    Kodenota = ?", new Object[]{kodenota});

                    }
                } finally {
                    vCekDetailSONonStok.close();
                }
            }

            Cursor vCekDetailSO = pDB.rawQuery("select Kodenota from DetailSO where KodeNota=? and (ServiceChargeNol<>" + ServiceChargeNol + " or PPNNol<>" + PPnNol + ")", new String[]{kodenota});
            if (vCekDetailSO != null) {
                try {
                    if (vCekDetailSO.moveToFirst()) {
                        pDB.execSQL("update detailSO\n" +
                                "  set ServiceChargeNol = " + ServiceChargeNol + ", PPnNol = " + PPnNol + "\n" +
                                "  where\n" +
                                "    Kodenota = ?", new Object[]{kodenota});

                    }
                } finally {
                    vCekDetailSO.close();
                }
            }


            // This must follow the masterSO update above, because Potongan, Voucher, NoVoucher,
            // PointKredit and the other copied columns are read back from masterso. Swapping the
            // order would copy the values from before the save.
            pDB.execSQL("insert into MasterJual (KodeNota, Tgl, Cust, ShipTo, SellTo, Sales, \n" +
                    "RefSource, RefNo, MataUang, Kurs, Keterangan, Lain2, \n" +
                    "HrgSatuanIncludePPn, PPNPersenManual,  StatusCetak, StatusKirim, \n" +
                    "Operator, TglEntry, CreateBy, CreateDate,KartuKreditExpiredDate, JamMulai, \n" +
                    "JamAkhir, NoRentObject, Jml, JasaPelayanan, BiayaPenjualan,  Voucher, NoVoucher,  " +
                    "Keterangan1, Potongan, PointKredit, PointDebet, KursPoint, \n" +
                    "NoRangka, NoPol, CustName)  \n\n" +

                    "select ?, ?, Cust, Shipto, SellTo, Sales, 'Penjualan Langsung', \n" +
                    "Kodenota, MataUang, Kurs, ?, SoVia, HrgSatuanIncludePPN, \n" +
                    "PPnPersenManual, 0, 0, ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), ? , (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')) , ? , JamMulai, JamAkhir, NoRentObject, \n" +
                    "Jml, 0, " + biayajual + ",  Voucher, NoVoucher,  ?, Potongan, PointKredit, PointDebet, KursPoint, \n" +
                    "NoRangka, NoPol, CustName\n" +
                    "from masterso where kodenota = ?",
                    new Object[]{nofaktur, tanggal, ket1, user, user, tglexpiredkk, ket2, kodenota});

            // This runs after the DetailSO flag update, so the copied ServiceChargeNol and PPNNol
            // hold the new values. The SO KodeNota is kept in NoPrePOS as the link back to the
            // order.
            pDB.execSQL("insert into DetailJual   (KodeNota, Brg, Gudang, Jml, Rasio, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4, \n" +
                    "DiscValuePost, Invoice, AliasKode2,Keterangan, NoItem, Paket, JmlPaket, JmlBonus, " +
                    "RasioBonus, NamaBrg, SatuanCustom, \n" +
                    "NoPrePOS, ServiceChargeNol, PPNNol, NoDO, Point, ParentStok, ParentNoItem, " +
                    "KetDisc2, KetDisc3, KodeTukar, Disc) " +
                    "\n\n" +
                    "select ? , Brg, Gudang, Jml, Rasio, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4, \n" +
                    "DiscValuePost, '', '', Keterangan, NoItem, Paket, JmlPaket, JmlBonus, RasioBonus, NamaBrg, SatuanCustom, Kodenota, ServiceChargeNol, PPnNol, NoDO, Point, ParentStok, ParentNoItem, " +
                    "KetDisc2, KetDisc3, KodeTukar, Disc\n" +
                    "from DetailSO where kodenota = ?", new Object[]{nofaktur, kodenota});

            pDB.execSQL("insert into DetailJualNonStok (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, " +
                    "DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, \n" +
                    "Paket, JmlPaket, JenisPekerjaan," +
                    "NoPrePos, ServiceChargeNol, PPNNol, NoDO, Point, ParentStok, ParentNoItem, KetDisc2, KetDisc3, KodeTukar, Disc) \n" +
                    "\n" +
                    "select ?, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, " +
                    "DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, \n" +
                    "Paket, JmlPaket, JenisPekerjaan, " +
                    "Kodenota, ServiceChargeNol, PPNNol, NoDO, Point, ParentStok, ParentNoItem, KetDisc2, KetDisc3, KodeTukar, Disc\n" +
                    "from DetailSONonStok where kodenota = ?", new Object[]{nofaktur, kodenota});

            // Potongan
            Cursor vCekPTGN = pDB.rawQuery("select * from MasterPiutang where KodeNota=?", new String[]{kodenotaP});
            if (vCekPTGN != null) {
                try {
                    pDB.execSQL("delete from masterpiutang where kodenota=?", new Object[]{kodenotaP});
                } finally {
                    vCekPTGN.close();
                }
            }

            // The potongan header is stored with status 'POTONGAN' and 'SUDAH', and KursPoint is
            // fixed at 1.
            if (patpotongan != 0) {
                pDB.execSQL("Insert into MasterPiutang (kodenota, tgl, cust, matauang, total, status, tglcair, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus, TotalPointKredit, KursPoint) \n" +
                        "values (?, ?, ?, ?, " + patpotongan + ", 'POTONGAN', ?, ?, ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')),?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), 'SUDAH', ?, 1)",
                        new Object[]{kodenotaP, tanggal, customer, matauang, tanggal, nofaktur, user, user, totalPointKredit});
                pDB.execSQL("insert into DetailPiutang (kodenota, faktur, jml) \n" +
                        "values (?, ?, '" + patpotongan + "')", new Object[]{kodenotaP, nofaktur});
            }

            // Kartu Kredit
            Cursor vCekKK = pDB.rawQuery("select * from MasterPiutang where KodeNota=?", new String[]{kodenotaKK});
            if (vCekKK != null) {
                try {
                    pDB.execSQL("delete from masterpiutang where kodenota=?", new Object[]{kodenotaKK});
                } finally {
                    vCekKK.close();
                }
            }

            // selling cost still to be charged to the following payments
            double vSisaBiaya;
            // biayajual is charged against the payments in a fixed order: credit card here, then
            // uang muka, transfer and tunai. vSisaBiaya carries what is still unassigned. For
            // example, sisatagihan 100 and biayajual 30 give vhutangC 70, vSisaBiaya 0 and a total
            // of 70+30=100. With biayajual 120, the result is vhutangC 0, biayajual capped at 100
            // and vSisaBiaya 20 passed on.
            if (sisatagihan != 0) {
                if (biayajual != 0) {
                    if (biayajual >= sisatagihan) {
                        vSisaBiaya = biayajual - sisatagihan;
                        vhutangC = 0;
                        biayajual = sisatagihan;
                    } else {
                        vSisaBiaya = 0;
                        vhutangC = sisatagihan - biayajual;
                    }
                } else {
                    vSisaBiaya = biayajual;
                    biayajual = 0;
                    vhutangC = sisatagihan;
                }

                pDB.execSQL("Insert into MasterPiutang (kodenota, tgl, cust, matauang, total, [status] , tglcair, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus, NoCekBG, SetorKeBank, Bank, Refno) \n" +
                        " values ( ?, ?, ?, ?, " + vhutangC + "+" + biayajual + ", 'KARTU KREDIT', ?, ?, ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')),\n" +
                        " ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), 'SUDAH', '', ?, ?, ?)",
                        new Object[]{kodenotaKK, jatuhtempo, customer, matauang, jatuhtempo, nofaktur, user, user, bankkk, bankjatuhtempo, refnokk});
                pDB.execSQL("insert into DetailPiutang(kodenota, faktur, jml)\n" +
                        " values ( ?, ?, " + vhutangC + ")", new Object[]{kodenotaKK, nofaktur});

            } else {
                // With no credit card amount, the whole biayajual moves into vSisaBiaya and
                // biayajual is reset to 0 for the later payments.
                vSisaBiaya = biayajual;
                biayajual = 0;
            }

            // Cek BG

            Cursor vCekBG = pDB.rawQuery("select * from MasterPiutang where KodeNota=?", new String[]{kodenotaBG});
            if (vCekBG != null) {
                try {
                    pDB.execSQL("delete from masterpiutang where kodenota=?", new Object[]{kodenotaBG});
                } finally {
                    vCekBG.close();
                }
            }


            Cursor vCekH = pDB.rawQuery("select * from MasterPiutang where KodeNota=?", new String[]{kodenotaH});
            if (vCekH != null) {
                try {
                    pDB.execSQL("delete from masterpiutang where kodenota=?", new Object[]{kodenotaH});
                } finally {
                    vCekH.close();
                }
            }
            // Uang Muka
            if (pauangmuka != 0) {
                // Uang muka takes the next share of vSisaBiaya. For example, vSisaBiaya 20 and
                // pauangmuka 50 give biayajual 20, vhutangC 30, a total of 50 and vSisaBiaya 0.
                // The cost line goes to DetailPiutangLain with the cost center found below.
                if (vSisaBiaya != 0) {
                    if (vSisaBiaya >= pauangmuka) {
                        // vKodeSetoran stays "" when no costcenter row matches, and the
                        // DetailPiutangLain row is still written with that value.
                        Cursor vCek = pDB.rawQuery("select c.kode from costcenter c, kategorisetting k where c.kode like k.cabang+'%' and k.cabang = ? LIMIT 1", new String[]{vLoadKodeCabang});
                        if (vCek != null) {
                            try {
                                if (vCek.moveToFirst()) {
                                    vKodeSetoran = vCek.getString(0);
                                }
                            } finally {
                                vCek.close();
                            }
                        }
                        vSisaBiaya -= pauangmuka;
                        vhutangC = 0;
                        vCostCenter = 1;
                        biayajual = pauangmuka;
                    } else {

                        Cursor vCek = pDB.rawQuery("select c.kode from costcenter c, kategorisetting k where c.kode like k.cabang+'%' and k.cabang = ? LIMIT 1", new String[]{vLoadKodeCabang});
                        if (vCek != null) {
                            try {
                                if (vCek.moveToFirst()) {
                                    vKodeSetoran = vCek.getString(0);
                                }
                            } finally {
                                vCek.close();
                            }
                        }

                        biayajual = vSisaBiaya;
                        vhutangC = pauangmuka - vSisaBiaya;
                        vCostCenter = 1;
                        vSisaBiaya = 0;

                    }
                } else {
                    vCostCenter = 0;
                    vhutangC = pauangmuka;
                }

                pDB.execSQL("Insert into MasterPiutang (kodenota, tgl, cust, matauang, total, status, tglcair, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus)\n" +
                        "values (?, ?, ?, ?, " + vhutangC + "+" + biayajual + ", 'UANG MUKA', ?, ?, ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), 'SUDAH')",
                        new Object[]{kodenotaH, tanggal, customer, matauang, tanggal, nofaktur, user, user});
                pDB.execSQL("insert into DetailPiutang(kodenota, faktur, jml)\n" +
                        "values ( ?, ?, " + vhutangC + ")", new Object[]{kodenotaH, nofaktur});
                if (vCostCenter == 1) {
                    pDB.execSQL("insert into DetailPiutangLain (kodenota, noitem, noperkiraan, keterangan, jml, nocostcenter)\n" +
                            "  values (?, 1, ?, 'BIAYA PENJUALAN', " + biayajual + ", ?)",
                            new Object[]{kodenotaH, vnoperkBiaya, vKodeSetoran});

                }
            } else {
                vCostCenter = 0;
            }

            // Transfer
            Cursor vCekTF = pDB.rawQuery("select * from MasterPiutang where KodeNota=?", new String[]{kodenotaTF});
            if (vCekTF != null) {
                try {
                    pDB.execSQL("delete from masterpiutang where kodenota=?", new Object[]{kodenotaTF});
                } finally {
                    vCekTF.close();
                }
            }
            if (patransfer != 0) {
                // This splits the same way as uang muka. For example, vSisaBiaya 10 and patransfer
                // 40 give vhutangC 30 and biayajual 10.
                if (vSisaBiaya != 0) {
                    if (vSisaBiaya >= patransfer) {
                        vhutangC = 0;
                        biayajual = patransfer;
                        vSisaBiaya -= patransfer;
                        vCostCenter = 1;
                    } else {
                        vhutangC = patransfer - vSisaBiaya;
                        biayajual = vSisaBiaya;
                        vCostCenter = 1;
                        vSisaBiaya = 0;
                    }
                } else {
                    vCostCenter = 0;
                    vhutangC = patransfer;
                }

                pDB.execSQL("Insert into MasterPiutang (kodenota, tgl, cust, matauang, total, status, tglcair, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus, NoCekBG, SetorKeBank, Bank, Refno)\n" +
                        " values (?, ?, ?, ?, " + vhutangC + " + " + biayajual + ", 'TRANSFER', ?, ?, ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), 'SUDAH', '', \n" +
                        " ?, ?, ?)",
                        new Object[]{kodenotaTF, tanggal, customer, matauang, tanggal, nofaktur, user, user, setorkebanktf, banktf, refnotf});
                pDB.execSQL("insert into DetailPiutang(kodenota, faktur, jml) values ( ?, ?, " + vhutangC + ")", new Object[]{kodenotaTF, nofaktur});
                if (vCostCenter == 1) {
                    pDB.execSQL("insert into DetailPiutangLain (kodenota, noitem, noperkiraan, keterangan, jml)\n" +
                            "   values (?, 1, ?, 'BIAYA PENJUALAN', " + biayajual + ")", new Object[]{kodenotaTF, vnoperkBiaya});
                }

            }


            // Tunai

            Cursor vCekTunai = pDB.rawQuery("select * from MasterPiutang where KodeNota=?", new String[]{kodenotaTN});
            if (vCekTunai != null) {
                try {
                    pDB.execSQL("delete from masterpiutang where kodenota=?", new Object[]{kodenotaTN});
                } finally {
                    vCekTunai.close();
                }
            }

            if (patunai != 0) {
                if (vSisaBiaya != 0) {
                    if (vSisaBiaya >= patunai) {
                        vSisaBiaya = (vSisaBiaya - patunai);
                        vhutangC = 0;
                        vCostCenter = 1;
                        biayajual = patunai;
                    } else {
                        vhutangC = patunai - vSisaBiaya;
                        biayajual = vSisaBiaya;
                        vCostCenter = 1;
                        vSisaBiaya = 0;
                    }
                } else {
                    vhutangC = patunai;
                    vCostCenter = 0;
                }
            } else {
                vhutangC = patunai;
            }

            int vKembalianCTF;
            double vNilaiKembalian;

            // Change is taken off the cash receivable but added back into the MasterPiutang total,
            // so the header holds the tendered amount and DetailPiutang holds the net. For
            // example, patunai 100, kembalian 20 and biayajual 0 give a DetailPiutang of 80 and a
            // total of 80+0+20=100.
            if (kembalian != 0) {
                vhutangC = vhutangC - kembalian;
                vKembalianCTF = 1;
                vNilaiKembalian = kembalian;
                kembalian = 0;
            } else {
                vNilaiKembalian = 0;
                vKembalianCTF = 0;
            }
            // A cash row is written even when patunai is 0 if change or leftover cost remains.
            if (vhutangC != 0 || kembalian != 0 || vSisaBiaya != 0) {
                pDB.execSQL("Insert into MasterPiutang (kodenota, tgl, cust, matauang, total, status, tglcair, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus)\n" +
                        "    values (?, ?, ?, ?, " + vhutangC + "+" + biayajual + "+" + vNilaiKembalian + ", 'TUNAI', ?, ?, ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), 'SUDAH')\n",
                        new Object[]{kodenotaTN, tanggal, customer, matauang, tanggal, nofaktur, user, user});
                pDB.execSQL("insert into DetailPiutang(kodenota, faktur, jml)\n" +
                        "    values (?, ?, " + vhutangC + ")", new Object[]{kodenotaTN, nofaktur});

                if (vCostCenter == 1) {
                    pDB.execSQL(" insert into DetailPiutangLain (kodenota, noitem, noperkiraan, keterangan, jml)\n" +
                            "      values (?, 2, ?, 'BIAYA PENJUALAN', " + biayajual + ")", new Object[]{kodenotaTN, vnoperkBiaya});
                }

                // The change line is noitem 1 and the cost line is noitem 2, so the two
                // DetailPiutangLain rows under kodenotaTN stay distinct.
                if (vKembalianCTF == 1) {
                    pDB.execSQL(" insert into DetailPiutangLain (kodenota, noitem, noperkiraan, keterangan, jml)\n" +
                            "      values (?, 1, ?, 'KEMBALIAN', " + vNilaiKembalian + ")", new Object[]{kodenotaTN, vnoperkKMH});
                }
            }


            // Klaim
            Cursor vCekK = pDB.rawQuery("select * from MasterPiutang where KodeNota=?", new String[]{kodenotaK});
            if (vCekK != null) {
                try {
                    pDB.execSQL("delete from masterpiutang where kodenota=?", new Object[]{kodenotaK});
                } finally {
                    vCekK.close();
                }
            }
            if (patklaim != 0) {

                pDB.execSQL("Insert into MasterPiutang (kodenota, tgl, cust, matauang, total, status, tglcair, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus,RefNo, NoKlaim)\n    " +
                        "values (?, ?, ?, ?, " + patklaim + ", 'KLAIM', ?, ?, ?, " +
                        "(select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), ?,(select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), 'SUDAH', ?,?)",
                        new Object[]{kodenotaK, tanggal, customer, matauang, tanggal, nofaktur, user, user, refnoklaim, noklaim});

                pDB.execSQL("insert into DetailPiutang(kodenota, faktur, jml) values (?, ?, " + patklaim + ")", new Object[]{kodenotaK, nofaktur});

            }

            // The second claim is written under kodenotaK2, separate from the kodenotaK claim
            // above. Both can be present in one save.
            if (nilaiklaimhari2 != 0) {

                pDB.execSQL("Insert into MasterPiutang (kodenota, tgl, cust, matauang, total, status, tglcair, noklaim, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus)\n" +
                        " values (?, ?, ?, ?, " + nilaiklaimhari2 + ",'KLAIM', ?, ?, ?, ?, " +
                        "(select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')) ,'SUDAH')\n",
                        new Object[]{kodenotaK2, tanggal, customer, matauang, tanggal, noklaimhari2, nofaktur, user, user});
                pDB.execSQL("insert into DetailPiutang(kodenota, faktur, jml)\n" +
                        " values (?, ?, " + nilaiklaimhari2 + ")", new Object[]{kodenotaK2, nofaktur});

            }


            Cursor vCekSisaBayar = pDB.rawQuery("select sisabayar from masterjual where kodenota = ?", new String[]{nofaktur});
            if (vCekSisaBayar != null) {
                try {
                    if (vCekSisaBayar.moveToFirst()) {
                        vCekSisaBayar.getDouble(0);
                    }
                } finally {
                    vCekSisaBayar.close();
                }
            }

        } catch (Exception e) {
            Log.e("ProcedureSavePos3", e.getMessage());
        }

    }

    /**
     * Pads text to digit characters with ket and upper-cases the result. For example, "7", 3, "0",
     * 1 gives "007". Text already at or over digit length is returned unpadded but still
     * upper-cased. A ket longer than one character is added once per missing character.
     */
    public String procedureFill(String text, int digit, String ket, int posisi) {
        // posisi = 1: pad on the left, otherwise on the right
        int i;
        int j;

        i = digit - text.length();
        for (j = i; j >= 1; j--) {

            if (posisi == 1) {
                text = ket + text;
            } else {
                text = text + ket;
            }

        }
        return text.toUpperCase();
    }


    /**
     * Drops these tables without recreating them. IF EXISTS makes a repeat call or a missing table
     * harmless.
     */
    public void clearData(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS Kategori");
        db.execSQL("DROP TABLE IF EXISTS DetailPaket");
        db.execSQL("DROP TABLE IF EXISTS varian");

        db.execSQL("DROP TABLE IF EXISTS MODIFIER");
    }

/**
 * Holds the table-name constants that the schema check at line 430 passes on. Only those constants
 * and the schema-upgrade method are defined here.
 */
// Checks the existing tables and columns of the local SQLite database, rebuilds tables whose
// layout is out of date, and adds any missing columns.
public void cekkolomtabel(SQLiteDatabase db) {
	//	Cursor is the object for storing the result information
     Cursor cursor = db.rawQuery("PRAGMA table_info(Pesanan)", null);
    try {
        
         /*           TODO Columns in SQLite are userdefined so check the    */
        /*                documentation for all possible types...     */
        int indexName = cursor.getColumnIndexOrThrow("name");
        int indexType = cursor.getColumnIndexOrThrow("type");
        cursor.getColumnIndexOrThrow("notnull");
        cursor.getColumnIndexOrThrow("dflt_value");
        
         List<String> integerDefault1NotNullList = new ArrayList<String>();
        while (cursor.moveToNext()) {
            // Despite its name, this variable holds the declared type read from the "type" column,
            // not the column name.
            String name = cursor.getString(indexType);
             // Both comparisons are exact and case-sensitive. The table is rebuilt only if "harga"
             // or "discvaluepost" is declared exactly "INTEGER". The new definition declares them
             // in lowercase as "double", so a rebuilt table no longer matches here.
             if (("INTEGER".equals(name ) && cursor.getString(indexName).equals("harga")) || ("INTEGER".equals(name ) && cursor.getString(indexName).equals("discvaluepost"))) {
                 // SQLite table names are case-insensitive, so "PESANAN" drops the table created
                 // as "Pesanan". All existing rows are lost, and the new table starts empty.
                 db.execSQL("DROP TABLE IF EXISTS PESANAN");
         		// This definition is repeated at line 358, so both must be edited together. SQLite
         		// allows NULL in a composite non-INTEGER primary key, so the NULL key columns do
         		// not violate it. There is no break after the rebuild, so if both columns match,
         		// the loop keeps reading the rows fetched before the drop and rebuilds a second
         		// time.
         		db.execSQL("CREATE TABLE IF NOT EXISTS Pesanan(KodeMenu varchar(100) NULL,"+
	                   "kodeMeja varchar(15) NULL,"+
	                   "Jumlah double NULL,"+
	                   "harga double NULL,"+
	                   "status varchar(5),"+
	                   "simpan int NULL,"+
	                   "keterangan varchar(250) NULL,"+
	                   "noItem int NULL,"+
	                   "rasio double NULL," +
	                   "disc double NULL,"+
	                   "disc1 double NULL,"+
	                   "disc2 double NULL,"+
	                   "disc3 double NULL,"+
	                   "discvaluepost double NULL,"+
	                   "jenis int NULL,"+
	                   "disc4 double NULL,"+
	                   "KodePaket varchar(20) NULL,"+
	                   "NamaPaket varchar(250) NULL,"+
	                   "JmlPaket double NULL,"+
	                   "HargaPaket double NULL,"+
	                   "WaktuPesan datetime NULL,"+
	                   "Gudang varchar(20) NULL,"+
	                   "Nama varchar(100) NULL,"+
	                   "BrgPPN int NULL,"+
	                   "NoPerkiraan varchar(50) NULL,"+
	                   "LinkImage varchar(120) NULL,"+
	                   "PictColor int NULL,"+
	                   "NoDO varchar(30) NOT NULL DEFAULT ''," +
	                   "point double not null default 0," +
	                   "ParentStok int NOT NULL DEFAULT 0," +
	                   "ParentNoitem int NOT NULL DEFAULT 0," +
	                   "Kategori varchar(50) null,"+
	                   "Satuan varchar(50) NOT NULL DEFAULT ''," +
	                   "VoucherBarang varchar(14) NOT NULL DEFAULT '',"+
	                   "PRIMARY KEY (KodeMenu,kodeMeja, noItem,Jenis) );");
             }
        }
        System.out.println("integerDefault1NotNull now contains a list of all columns  defined as INTEGER NOT NULL DEFAULT 1, " + integerDefault1NotNullList);
    } finally {
        cursor.close();
    }
    
    // Rebuilds PayWithBitCoin when KodeNota is declared exactly "varchar(20)". SQLite does not
    // enforce varchar lengths, so the rebuild changes the declared type to varchar(50). Because of
    // that, this check stops matching on later runs.
    Cursor cursor1 = db.rawQuery("PRAGMA table_info(PayWithBitCoin)", null);
    try {
        
         /*           TODO Columns in SQLite are userdefined so check the    */
        /*                documentation for all possible types...     */
        int indexName = cursor1.getColumnIndexOrThrow("name");
        int indexType = cursor1.getColumnIndexOrThrow("type");
        cursor1.getColumnIndexOrThrow("notnull");
        cursor1.getColumnIndexOrThrow("dflt_value");
        
         while (cursor1.moveToNext()) {
            String name = cursor1.getString(indexType);
            // Logs every column type of the table at error level on each run.
            Log.e("isi paywithbitcoin",""+name);
             if (("varchar(20)".equals(name ) && cursor1.getString(indexName).equals("KodeNota")) ) {
                 db.execSQL("DROP TABLE IF EXISTS PayWithBitCoin");
                 db.execSQL("CREATE TABLE IF NOT EXISTS PayWithBitCoin(KodeMeja varchar(50) NULL, "+ 
                         " KodeNota varchar(50) NULL,"+
                         " NoPenagihan varchar(100) NULL,"+
                         " HashBitCoin Varchar(100) NULL," +
                         " BitCoinSblmFee Varchar(15) NULL," +
                         " FeeBitCoin Varchar(15) NULL," +
                         " Confidence Varchar(15) NULL," +
                         " PostingBitCoin varchar(50) NULL)");
                 Log.e("proses","drop paywithbitcoin");
                 break;
              }
        }
         
    } finally {
        cursor1.close();
    }
    
    // Reuses the variable for a new cursor. The Pesanan cursor was already closed in the finally
    // block above.
    cursor = db.rawQuery("PRAGMA table_info(Kategori)", null);
    try {
        
         /*           TODO Columns in SQLite are userdefined so check the    */
        /*                documentation for all possible types...     */
        int indexName = cursor.getColumnIndexOrThrow("name");
        int indexType = cursor.getColumnIndexOrThrow("type");
        cursor.getColumnIndexOrThrow("notnull");
        cursor.getColumnIndexOrThrow("dflt_value");
        
         List<String> integerDefault1NotNullList = new ArrayList<String>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(indexType);
             // The match requires the lowercase name "harga" declared as "INTEGER". The rebuilt
             // table declares "Harga Double", which fails both tests, so the rebuild happens at
             // most once.
             if (("INTEGER".equals(name ) && cursor.getString(indexName).equals("harga"))  ) {
                
                     db.execSQL("DROP TABLE IF EXISTS KATEGORI");
	                // The same Kategori definition appears again at lines 265 and 317, so all
	                // three copies must stay identical.
	                db.execSQL("CREATE TABLE IF NOT EXISTS Kategori(KodeMenu varchar(100) NULL,"+
		                   "LinkImage varchar(120) NULL,"+
		                   "TglUpdate datetime NULL,"+
		                   "Nama varchar(100) NULL,"+
		                   "Kategori varchar(50) NULL,"+
		                   "Restoran varchar(30) NULL,"+
		                   "Harga Double NULL,"+
		                   "PictColor int NULL,"+
		                   "Recommended int NULL,"+
		                   "OutOfOrder int NULL,"+
		                   "Info varchar(250) NULL,"+
		                   "Cabang varchar(30) NULL,"+
		                   "BrgPPN int NULL,"+
		                   "Gudang varchar(20) NULL," +
		                   "Jenis int NULL," +
		                   "NoPerkiraan varchar(20) NULL," +
		                   "GroupModifier varchar(50) NOT NULL DEFAULT '%'," +
		                   "point double not null default 0," +
		                   "autofillmodifier int not null default 0," +
		                   "maksimumOrder double not null default 0," +
		                   "SatuanBarang varchar(50) NOT NULL DEFAULT '',"+
		                   "AlsoAsTemplate int NOT NULL DEFAULT 0,"+
		                   "tglMulaiPaket datetime NULL,"+
		                   "tglAkhirPaket datetime NULL,"+
		                   "bonus int NOT NULL DEFAULT 0,"+
		                   "AutoKonversi int(1) NOT NULL DEFAULT 0,"+
		                   "IndividualOrder int NOT NULL DEFAULT 0," +
		                   " video varchar(100) NOT NULL DEFAULT ''," +
                                   " ExcludeRecalculateDisc int(1) NOT NULL DEFAULT 0,"+
		                   "PrintJmlKitchen varchar(1) NOT NULL DEFAULT 1,"+
		                   "Hint varchar(100) NOT NULL DEFAULT 1,"+
	                    "PRIMARY KEY (KodeMenu,Cabang, Jenis));");
	                
	                break;
             }  
        }
        System.out.println("integerDefault1NotNull now contains a list of all columns  defined as INTEGER NOT NULL DEFAULT 1, " + integerDefault1NotNullList);
    } finally {
        cursor.close();
    }
    
    // Each probe selects the column. If the column is missing, rawQuery throws "no such column",
    // and the catch adds it with ALTER TABLE. If tambahan itself is missing, the ALTER throws as
    // well, and that exception leaves this method.
    try {
        Log.e("proses", "cek ip tambahan");
        cursor = db.rawQuery("select ip from tambahan", null);
        // Stepping through the rows runs the query in full, so any failure surfaces inside the
        // try.
        while(cursor.moveToNext()){
        }
        Log.e("proses", "cek ip tambahan ada");
    } catch (Exception e) {
        Log.e("proses", "cek ip tambahan tidak ada");
        db.execSQL("ALTER TABLE tambahan ADD COLUMN ip varchar(100);");                        
        Log.e("proses", "cek ip tambahan tidak ada create");
    }

    try {
        Log.e("proses", "cek ip tambahan");
        cursor = db.rawQuery("select PrintKitchenKeUSB from tambahan", null);
        while(cursor.moveToNext()){
        }
        Log.e("proses", "cek ip tambahan ada");
    } catch (Exception e) {
        Log.e("proses", "cek ip tambahan tidak ada");
        db.execSQL("ALTER TABLE tambahan ADD COLUMN PrintKitchenKeUSB int NULL default 0;");                        
        Log.e("proses", "cek ip tambahan tidak ada create");
    }

    try {
        Log.e("proses", "cek ip tambahan");
        cursor = db.rawQuery("select PrintKitchenKeBluetooth from tambahan", null);
        while(cursor.moveToNext()){
        }
        Log.e("proses", "cek ip tambahan ada");
    } catch (Exception e) {
        Log.e("proses", "cek ip tambahan tidak ada");
        db.execSQL("ALTER TABLE tambahan ADD COLUMN PrintKitchenKeBluetooth int NULL default 0;");                        
        Log.e("proses", "cek ip tambahan tidak ada create");
    }
    
    // Both columns are probed together, so if either is missing, both ALTERs run. If only one was
    // missing, the ALTER for the other fails with "duplicate column name". That failure happens
    // inside the catch and leaves this method.
    try {
        Log.e("proses", "cek printcaptainorder,printkitchentopos tambahan");
        cursor = db.rawQuery("select printcaptainorder,printkitchentopos from tambahan", null);
        while(cursor.moveToNext()){
        }
        Log.e("proses", "cek printcaptainorder,printkitchentopos tambahan ada");
    } catch (Exception e) {
        Log.e("proses", "cek printcaptainorder,printkitchentopos tambahan tidak ada");
        // SQLite's ADD COLUMN requires a non-NULL default for a NOT NULL column. Existing rows
        // receive 1 here.
        db.execSQL("ALTER TABLE tambahan ADD COLUMN printcaptainorder int NOT NULL default 1;");                        
        db.execSQL("ALTER TABLE tambahan ADD COLUMN printkitchentopos int NOT NULL default 1;");  
        Log.e("proses", "cek printcaptainorder,printkitchentopos tambahan tidak ada create");
    }
    
    try {
        Log.e("proses", "cek CutPaperPerKategori tambahan");
        cursor = db.rawQuery("select CutPaperPerKategori from tambahan", null);
        while(cursor.moveToNext()){
        }
        Log.e("proses", "cek CutPaperPerKategori tambahan ada");
    } catch (Exception e) {
        Log.e("proses", "cek CutPaperPerKategori tambahan tidak ada");
        db.execSQL("ALTER TABLE tambahan ADD COLUMN CutPaperPerKategori int NOT NULL default 0;");                        
        Log.e("proses", "cek PrintKePOSCaptainOrder,CutPaperPerKategori tambahan tidak ada create");
    }
    
    try {
        Log.e("proses", "cek SplitMenuPerKategori tambahan");
        cursor = db.rawQuery("select SplitMenuPerKategori from tambahan", null);
        while(cursor.moveToNext()){
        }
        Log.e("proses", "cek SplitMenuPerKategori tambahan ada");
    } catch (Exception e) {
        Log.e("proses", "cek SplitMenuPerKategori tambahan tidak ada");
        db.execSQL("ALTER TABLE tambahan ADD COLUMN SplitMenuPerKategori int NOT NULL default 1;");                        
        Log.e("proses", "cek SplitMenuPerKategori tambahan tidak ada create");
    }
    
    try {
        Log.e("proses", "cek maxchar tambahan");
        cursor = db.rawQuery("select maxchar from tambahan", null);
        while(cursor.moveToNext()){
        }
        Log.e("proses", "cek maxchar tambahan ada");
    } catch (Exception e) {
        Log.e("proses", "cek maxchar tambahan tidak ada");
        // Existing rows of tambahan receive 40 for maxchar.
        db.execSQL("ALTER TABLE tambahan ADD COLUMN maxchar int NOT NULL default 40;");                        
        Log.e("proses", "cek maxchar tambahan tidak ada create");
    }
    
    // If any of these Kategori columns is missing, both varian and Kategori are dropped and
    // recreated empty. varian is rebuilt even when only Kategori was out of date.
    try {
        cursor = db.rawQuery("select info,cabang,gudang,BrgPPN,jenis,NoPerkiraan from Kategori ", null);
        while(cursor.moveToNext()){
        }
    } catch (Exception e) {
        db.execSQL("DROP TABLE IF EXISTS varian");
    		db.execSQL("CREATE TABLE IF NOT EXISTS varian(KodeKat varchar(50) NULL, "+ 
            " NamaKat varchar(100) NULL, "+ 
            " Cabang varchar(30) NULL,"+
            " Jenis int NULL,"+
            " urutan double not null default 1,"+
            " IPPrinter varchar(30) not null default '',"+
            " setPrint varchar(50) not null default '',"+
            " PRIMARY KEY (KodeKat,Cabang, Jenis)); "); 
        
        // The varian table is rebuilt before Kategori, so a failure in the Kategori statements
        // leaves varian already recreated.
        db.execSQL("DROP TABLE IF EXISTS Kategori");
        db.execSQL("CREATE TABLE IF NOT EXISTS Kategori(KodeMenu varchar(100) NULL,"+
                   "LinkImage varchar(120) NULL,"+
                   "TglUpdate datetime NULL,"+
                   "Nama varchar(100) NULL,"+
                   "Kategori varchar(50) NULL,"+
                   "Restoran varchar(30) NULL,"+
                   "Harga Double NULL,"+
                   "PictColor int NULL,"+
                   "Recommended int NULL,"+
                   "OutOfOrder int NULL,"+
                   "Info varchar(250) NULL,"+
                   "Cabang varchar(30) NULL,"+
                   "BrgPPN int NULL,"+
                   "Gudang varchar(20) NULL," +
                   "Jenis int NULL," +
                   "NoPerkiraan varchar(20) NULL," +
                   "GroupModifier varchar(50) NOT NULL DEFAULT '%'," +
                   "point double not null default 0," +
                   "autofillmodifier int not null default 0," +
                   "maksimumOrder double not null default 0," +
                   "SatuanBarang varchar(50) NOT NULL DEFAULT '',"+
                   "AlsoAsTemplate int NOT NULL DEFAULT 0,"+
                   "tglMulaiPaket datetime NULL,"+
                   "tglAkhirPaket datetime NULL,"+
                   "bonus int NOT NULL DEFAULT 0,"+
                   "AutoKonversi int(1) NOT NULL DEFAULT 0,"+
                   "IndividualOrder int NOT NULL DEFAULT 0," +
                   " video varchar(100) NOT NULL DEFAULT ''," +
                   " ExcludeRecalculateDisc int(1) NOT NULL DEFAULT 0,"+
                   "PrintJmlKitchen varchar(1) NOT NULL DEFAULT 1,"+
		   "Hint varchar(100) NOT NULL DEFAULT 1,"+
                    "PRIMARY KEY (KodeMenu,Cabang, Jenis));");
    }
    
    
    // A varian table missing cabang or jenis also causes Kategori to be dropped, so Kategori rows
    // are lost even when Kategori itself was complete.
    try {
        cursor = db.rawQuery("select cabang,jenis from varian ", null);
        while(cursor.moveToNext()){
        }
    } catch (Exception e) {
        Log.e("dbq cek varian", "drop n create");
        db.execSQL("DROP TABLE IF EXISTS varian");
            db.execSQL("CREATE TABLE IF NOT EXISTS varian(KodeKat varchar(50) NULL, "+ 
      " NamaKat varchar(100) NULL, "+ 
      " Cabang varchar(30) NULL,"+
      " Jenis int NULL,"+
      " urutan double not null default 1,"+
      " IPPrinter varchar(30) not null default '',"+
      " setPrint varchar(50) not null default '',"+
      " PRIMARY KEY (KodeKat,Cabang, Jenis)); "); 
        
        db.execSQL("DROP TABLE IF EXISTS Kategori");
        db.execSQL("CREATE TABLE IF NOT EXISTS Kategori(KodeMenu varchar(100) NULL,"+
                   "LinkImage varchar(120) NULL,"+
                   "TglUpdate datetime NULL,"+
                   "Nama varchar(100) NULL,"+
                   "Kategori varchar(50) NULL,"+
                   "Restoran varchar(30) NULL,"+
                   "Harga Double NULL,"+
                   "PictColor int NULL,"+
                   "Recommended int NULL,"+
                   "OutOfOrder int NULL,"+
                   "Info varchar(250) NULL,"+
                   "Cabang varchar(30) NULL,"+
                   "BrgPPN int NULL,"+
                   "Gudang varchar(20) NULL," +
                   "Jenis int NULL," +
                   "NoPerkiraan varchar(20) NULL," +
                   "GroupModifier varchar(50) NOT NULL DEFAULT '%'," +
                   "point double not null default 0," +
                   "autofillmodifier int not null default 0," +
                   "maksimumOrder double not null default 0," +
                   "SatuanBarang varchar(50) NOT NULL DEFAULT '',"+
                   "AlsoAsTemplate int NOT NULL DEFAULT 0,"+
                   "tglMulaiPaket datetime NULL,"+
                   "tglAkhirPaket datetime NULL,"+
                   "bonus int NOT NULL DEFAULT 0,"+
                   "AutoKonversi int(1) NOT NULL DEFAULT 0,"+
                   "IndividualOrder int NOT NULL DEFAULT 0," +
                   " video varchar(100) NOT NULL DEFAULT ''," +
                   " ExcludeRecalculateDisc int(1) NOT NULL DEFAULT 0,"+
                   "PrintJmlKitchen varchar(1) NOT NULL DEFAULT 1,"+
                   "Hint varchar(100) NOT NULL DEFAULT 1,"+
                    "PRIMARY KEY (KodeMenu,Cabang, Jenis));");
    }
    
    
    // Only these columns are probed. A Pesanan table missing any of them is rebuilt empty, while
    // columns outside this list are handled by the calls near line 514.
    try {
        cursor = db.rawQuery("select keterangan,noitem,disc1,disc2,disc3,discvaluepost,jenis,disc4,KodePaket,NamaPaket,JmlPaket,HargaPaket,WaktuPesan,gudang,nama,brgppn,noperkiraan,LinkImage,PictColor,NoDO from Pesanan ", null);
        while(cursor.moveToNext()){
        }
    } catch (Exception e) {
        db.execSQL("DROP TABLE IF EXISTS pesanan");
        db.execSQL("CREATE TABLE IF NOT EXISTS Pesanan(KodeMenu varchar(100) NULL,"+
                   "kodeMeja varchar(15) NULL,"+
                   "Jumlah double NULL,"+
                   "harga double NULL,"+
                   "status varchar(5),"+
                   "simpan int NULL,"+
                   "keterangan varchar(250) NULL,"+
                   "noItem int NULL,"+
                   "rasio double NULL," +
                   "disc double NULL,"+
                   "disc1 double NULL,"+
                   "disc2 double NULL,"+
                   "disc3 double NULL,"+
                   "discvaluepost double NULL,"+
                   "jenis int NULL,"+
                   "disc4 double NULL,"+
                   "KodePaket varchar(20) NULL,"+
                   "NamaPaket varchar(250) NULL,"+
                   "JmlPaket double NULL,"+
                   "HargaPaket double NULL,"+
                   "WaktuPesan datetime NULL,"+
                   "Gudang varchar(20) NULL,"+
                   "Nama varchar(100) NULL,"+
                   "BrgPPN int NULL,"+
                   "NoPerkiraan varchar(50) NULL,"+
                   "LinkImage varchar(120) NULL,"+
                   "PictColor int NULL,"+
                   "NoDO varchar(30) NOT NULL DEFAULT ''," +
                   "point double not null default 0," +
                   "ParentStok int NOT NULL DEFAULT 0," +
                   "ParentNoitem int NOT NULL DEFAULT 0," +
                   "Kategori varchar(50) null,"+
                   "Satuan varchar(50) NOT NULL DEFAULT ''," +
                   "VoucherBarang varchar(14) NOT NULL DEFAULT '',"+
                   "PRIMARY KEY (KodeMenu,kodeMeja, noItem,Jenis) );");
    }
    
    
    // A printer table without tipe or cek is recreated with every column, so the checks at lines
    // 414 to 419 then find nothing to add.
    try {
        cursor = db.rawQuery("select tipe,cek from printer ", null);
        while(cursor.moveToNext()){
        }
    } catch (Exception e) {
        db.execSQL("DROP TABLE IF EXISTS printer");
    		db.execSQL("CREATE TABLE IF NOT EXISTS printer(NamaDevice varchar(50) NULL, "+ 
                       " Address varchar(100) NULL,"+
                       " tipe varchar(20) NULL,"+
                       " cek int NULL,"+
                       " Font varchar(50) NOT NULL DEFAULT 'DEFAULT',"+
                       " printLogo int NOT NULL DEFAULT 0,"+
                       " panjangLogo int NOT NULL DEFAULT 0,"+
                       " tinggiLogo int NOT NULL DEFAULT 0,"+
        			   " JenisCutPaper varchar(50) NOT NULL DEFAULT 'FULLCUT',"+
				       " SettingPrinter varchar(255) NOT NULL DEFAULT '')"); 
    }
    
    // These run after the rebuild blocks, so freshly recreated tables already carry the columns
    // named here. Defaults are passed as SQL literal text: quoted for strings, bare for numbers,
    // and an empty string where no default is given.
    cekAvailableColumn(db,"printer","printLogo","int","0","NOT NULL");
    cekAvailableColumn(db,"printer","panjangLogo","int","0","NOT NULL");
    cekAvailableColumn(db,"printer","tinggiLogo","int","0","NOT NULL");
    cekAvailableColumn(db,"printer","Font","varchar(50)","'DEFAULT'","NOT NULL");
    cekAvailableColumn(db,"printer","JenisCutPaper","varchar(50)","'FULLCUT'","NOT NULL");
    cekAvailableColumn(db,"printer","SettingPrinter","varchar(255)","''","NOT NULL");
    
    // The last argument is the nullability clause. tb_username columns are declared NULL here,
    // unlike most columns below.
    cekAvailableColumn(db,"tb_username","password","varchar(100)","''","NULL");
    cekAvailableColumn(db,"tb_username","pakaiTT","int","0","NULL");
    cekAvailableColumn(db,"tb_username","LastLoginOnline","datetime","","NULL");
    
    cekAvailableColumn(db,"tambahan","warningJikaAdaKoneksiDiOfflineMode","int","1","NOT NULL");
    cekAvailableColumn(db,"tambahan","cabangModeOffline","varchar(20)","''","NOT NULL");
    cekAvailableColumn(db,"tambahan","isModeOffline","int","0","NOT NULL");
    cekAvailableColumn(db,"tambahan","emailCustView","varchar(100)","''","NOT NULL");
    cekAvailableColumn(db,"tambahan","posisiState","varchar(100)","''","NOT NULL");
    // The width column is nullable, with default 300.
    cekAvailableColumn(db,TABLE_REPORT,COL_REPORT_WIDTH,"int","300","NULL");
    cekAvailableColumn(db,"tambahan","addSpasiBawah","int","6","NOT NULL");
    cekAvailableColumn(db,"tambahan","addSpasiBawahPrinterKitchenDivisi","int","6","NOT NULL");
    cekAvailableColumn(db,"tambahan","autorisasiGuestMenu","int","1","NOT NULL");
    cekAvailableColumn(db,"tambahan","kodeCustDisc","varchar(50)","''","NOT NULL");
    cekAvailableColumn(db,"tambahan","tglDownloadHarga","datetime","","NULL");
    
    cekAvailableColumn(db,"ActivityMonitor","isBooking","int","0","NOT NULL");
    cekAvailableColumn(db,"ActivityMonitor","isCustCome","int","1","NOT NULL");
    cekAvailableColumn(db,"ActivityMonitor","KeteranganUnit","varchar(250)","''","NOT NULL");
    cekAvailableColumn(db,"ActivityMonitor","Brand","varchar(250)","''","NOT NULL");
    cekAvailableColumn(db,"ActivityMonitor","TipeKendaraan","varchar(250)","''","NOT NULL");
    cekAvailableColumn(db,"ActivityMonitor","KeteranganExclusionUnit","varchar(250)","''","NOT NULL");
    cekAvailableColumn(db,"ActivityMonitor","KodeExclusionUnit","varchar(250)","''","NOT NULL");
    cekAvailableColumn(db,"ActivityMonitor","Nopol","varchar(250)","''","NOT NULL");
    cekAvailableColumn(db,"ActivityMonitor","JamMulai","Datetime","","NULL");
    cekAvailableColumn(db,"ActivityMonitor","JamAkhir","Datetime","","NULL");
    cekAvailableColumn(db,"ActivityMonitor","noRangka","varchar(250)","''","NOT NULL");
    cekAvailableColumn(db,"ActivityMonitor","IsFeedbackSent","int","0","NOT NULL");
    cekAvailableColumn(db,"ActivityMonitor","NamaPengirim","Varchar(100)","","NULL");
    cekAvailableColumn(db,"ActivityMonitor","TelpPengirim","Varchar(100)","","NULL");
    cekAvailableColumn(db,"ActivityMonitor","AlamatPengirim","Varchar(100)","","NULL");
    // These Kategori and Pesanan checks cover tables that were not rebuilt above. A rebuilt table
    // already declares these columns.
    cekAvailableColumn(db,"Kategori","maksimumOrder","double","0","NOT NULL");
    cekAvailableColumn(db,"Kategori","bonus","int","0","NOT NULL");
    cekAvailableColumn(db,"Kategori","AutoKonversi","int(1)","0","NOT NULL");
    cekAvailableColumn(db,"Kategori","Video","Varchar(100)","''","NOT NULL");
    cekAvailableColumn(db,"Kategori","ExcludeRecalculateDisc","int(1)","0","NOT NULL");
    cekAvailableColumn(db,"Modifier","ExcludeRecalculateDisc","int(1)","0","NOT NULL");
    cekAvailableColumn(db,"ListModifier","ExcludeRecalculateDisc","int(1)","0","NOT NULL");
    cekAvailableColumn(db,"ListModifier","PrintJmlKitchen","varchar(1)","1","NOT NULL");
    cekAvailableColumn(db,"ListModifier","Satuan","varchar(20)","''","NOT NULL");
    
    cekAvailableColumn(db,"tambahan","setSalesTA","int","0","NOT NULL");
    cekAvailableColumn(db,"tambahan","setDeteksiLayar","varchar(50)","'AUTO'","NOT NULL");
    
    cekAvailableColumn(db,"tambahan","setDeteksiLayar","varchar(50)","'AUTO'","NOT NULL");
    cekAvailableColumn(db,"tambahan","setModeGuestMenu1Meja","int","0","NOT NULL");
    cekAvailableColumn(db,"tambahan","ScannerDefault","int","0","NOT NULL");
    cekAvailableColumn(db,"tambahan","cetakNotaPDF","int(1)","1","NOT NULL");
    
    cekAvailableColumn(db,"tambahan","pageWidth","int","330","NOT NULL");
    cekAvailableColumn(db,"tambahan","HeightLogoUndian","int","100","NOT NULL");
    cekAvailableColumn(db,"tambahan","FontSizeTableCycle","int","1","NOT NULL");
    cekAvailableColumn(db,"tambahan","FontSizeDetail","int","1","NOT NULL");
    cekAvailableColumn(db,"tambahan","LineSpacingTableCycle","int","100","NOT NULL");
    cekAvailableColumn(db,"tambahan","LineSpacingDetail","int","100","NOT NULL");
    
    // SQLite treats "tambahanpercabang" and "TambahanPerCabang" as the same table.
    cekAvailableColumn(db,"tambahanpercabang","isDownloadDataOffline","int","0","NOT NULL");
    // The datetime download columns are given the quoted empty string as their default, while the
    // column stays nullable.
    cekAvailableColumn(db,"TambahanPerCabang","tglDownloadListStaff","datetime","''","NULL");
    cekAvailableColumn(db,"TambahanPerCabang","tglDownloadKartuDebitKredit","datetime","''","NULL");
    cekAvailableColumn(db,"TambahanPerCabang","tglDownloadSales","datetime","''","NULL");
    cekAvailableColumn(db,"TambahanPerCabang","tglDownloadPelanggan","datetime","''","NULL");
    cekAvailableColumn(db,"TambahanPerCabang","tglDownloadPriceByQty","datetime","''","NULL");
    cekAvailableColumn(db,"TambahanPerCabang","tglDownloadModifier","datetime","''","NULL");
    cekAvailableColumn(db,"TambahanPerCabang","tglDownloadNomorPerkiraanKlaim","datetime","''","NULL");
    cekAvailableColumn(db,"TambahanPerCabang","tglDownloadStatusPrePOS","datetime","''","NULL");
    cekAvailableColumn(db,"TambahanPerCabang","tglDownloadPaket","datetime","''","NULL");
    cekAvailableColumn(db,"TambahanPerCabang","kodeMejaSatuMejaSatuGuestmenu","varchar(50)","''","NOT NULL");
    cekAvailableColumn(db,"KategoriSetting","hotSpotProfileName","varchar(50)","''","NOT NULL");
    cekAvailableColumn(db,"KategoriSetting","tampilJamTutupKasir","int","0","NOT NULL");
    cekAvailableColumn(db,"KategoriSetting","TutupKasirMutasiKas","int","0","NOT NULL");
    cekAvailableColumn(db,"KategoriSetting","otorisasiDPLoyalty","int","1","NOT NULL"); 
    cekAvailableColumn(db,"KategoriSetting","OtorisasiCetakUlangKitchen","int","0","NOT NULL"); 
    cekAvailableColumn(db,"KategoriSetting","NoPerkiraanFinanceProduct","varchar(30)","''","NULL");
    cekAvailableColumn(db,"KategoriSetting","PajakPOSResto","int","0","NULL");
    cekAvailableColumn(db,"KategoriSetting","NotifJamAkhir","int","0","NULL");
    cekAvailableColumn(db,"KategoriSetting","TampilBayarPoint","int","1","NULL");
    cekAvailableColumn(db,"KategoriSetting","DirtyAfterCheckout","int","0","NULL");
    cekAvailableColumn(db,"KategoriSetting","PenjualanTdkDptUbahCust","int","0","NULL");
    cekAvailableColumn(db,"KategoriSetting","TampilCycleOrder","int","0","NULL");
    cekAvailableColumn(db,"KategoriSetting","PembelianLihatLaporan","int","1","NOT NULL");
    cekAvailableColumn(db,"KategoriSetting","GudangLihatLaporan","int","1","NOT NULL");
    cekAvailableColumn(db,"KategoriSetting","POSuseQueueNumber","int","0","NOT NULL");
    cekAvailableColumn(db,"KategoriSetting","SubCompanyHeader","varchar(50)","''","NULL");
    cekAvailableColumn(db,"KategoriSetting","TaxTampilR9002","int","0","NOT NULL");
    cekAvailableColumn(db,"KategoriSetting","TaxTampilR9017","int","0","NOT NULL");
    cekAvailableColumn(db,"KategoriSetting","NoKlaim","varchar(20)","''","NULL");
    
    cekAvailableColumn(db,"VideoImagePromo","JmlView","int","0","NOT NULL");
    
    cekAvailableColumn(db,"ListStatusPrePOS","warna","varchar(100)","''","NOT NULL");
    
    cekAvailableColumn(db,"Kategori","PrintJmlKitchen","varchar(1)","1","NOT NULL");
    
    // Covers a Pesanan table that passed the probe at line 352 but predates these columns.
    cekAvailableColumn(db,"Pesanan","VoucherBarang","varchar(14)","''","NOT NULL");
    cekAvailableColumn(db,"Pesanan","Disc","double","0","NULL");
    cekAvailableColumn(db,"Pesanan","rasio","double","0","NULL");
    // Tables created by the CREATE statements above declare Hint with default 1. A Hint column
    // added by this call is given the default ''.
    cekAvailableColumn(db,"Kategori","Hint","varchar(100)","''","NOT NULL");
}




    /**
     * Keeps printer and printerTemp in step, so both always get the same added column.
     */
    private void cekAvailableColumnPrinter(String kolom,String tipe,String defaultValue,String isNull){
        cekAvailableColumn(mDb,"printer",kolom,tipe,defaultValue,isNull);
        cekAvailableColumn(mDb,"printerTemp",kolom,tipe,defaultValue,isNull);
    }

    public void cekAvailableColumn(SQLiteDatabase db,String namaTable,String kolom,String tipe,String defaultValue,String isNull){
        try{
            Log.e("proses","cek "+kolom+" ");
            String query="select "+kolom+" from "+namaTable;
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()){

            }
            Log.e("proses","cek "+kolom+"  ada");
        }catch (Exception ex){
            // the column is missing, so add it
            Log.e("proses","cek "+kolom+"  tidak ada");
            // The probe query above throws when the column is missing, so that is the only path
            // that alters the table. With isNull "NULL" no default clause is added; otherwise, for
            // example, ("printer", "x", "INTEGER", "0", "NOT NULL") gives "ALTER TABLE printer ADD
            // COLUMN x INTEGER NOT NULL default 0;". SQLite needs a non-null default when adding a
            // NOT NULL column. If the table itself is missing, this statement throws out of the
            // method.
            db.execSQL("ALTER TABLE "+namaTable+" ADD COLUMN "
                    +kolom+" "+tipe+" "+isNull
                    +(isNull.equalsIgnoreCase("NULL")?"":" default "+ defaultValue)+";");

            Log.e("proses","Column " + kolom + " was create");
        }
    }

    /**
     * Counts Varian rows for the branch in Login_Activity.kodeKat. It returns 0 on any error.
     */
    public int cekdatatabelvarian(SQLiteDatabase mDb){
        String sql = "";
        int count = 0;
        try {
            sql = "select * from Varian where cabang = ? ";
            Log.e("dbq GenerateVarian", "!");
            Log.e("query Varian", sql);
            Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(Login_Activity.kodeKat)});
            count = cursor.getCount();
        } catch (Exception ex) {

        }
        return count;
    }

    public void cekthemes(SQLiteDatabase mDb){
		int cek=0;
        String sql="";
        try {
            sql = "select * from themes ";
            Log.e("query themes", sql);
            Cursor cursor = mDb.rawQuery(sql, null);
            while (cursor.moveToNext()){
                cek++;
            }
        } catch (Exception e) {

        }
		// Downloads only when themes has no rows or could not be read. If parsing fails partway,
		// the rows already inserted stop any later download.
		if(cek==0){
			HashMap<String, String> params = new HashMap<String, String>();
			String url="https://themes.example/themes_resto/index.php";
			String response = new HttpRequestApi(url, params, HttpRequestApi.Method.GET).sendRequest();

			try {
				JSONArray jsonarray = new JSONArray(response);
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject = (JSONObject) jsonarray.get(i);

					String kodethemes=jsonobject.getString("kode");
					String ket=jsonobject.getString("keterangan");
					String dir=jsonobject.getString("image");
					// the first theme is the active one
					if(i==0){
						// The insert is positional, so it relies on themes having exactly these
						// four columns in this order. The fourth column is 1 only for the first
						// entry.
						mDb.execSQL("INSERT INTO themes VALUES(?,?,?,1)",new Object[]{kodethemes,ket,dir});
					}else {
						mDb.execSQL("INSERT INTO themes VALUES(?,?,?,0)",new Object[]{kodethemes,ket,dir});
					}

				}


			} catch (Exception ex) {
				Log.e("error insert themes", ex.getMessage());
			}
		}

    }

    public void clearDataKategoriVarian(SQLiteDatabase db){
        db.execSQL("DELETE FROM DetailPaket");
        db.execSQL("DELETE FROM Kategori");
        db.execSQL("DELETE FROM varian");
        db.execSQL("DELETE FROM modifier");
    }

    public void clearPesanan(SQLiteDatabase db){
        db.execSQL("Delete from Pesanan");
    }

    public void clearPesananLama(SQLiteDatabase db){
        // Only saved orders (simpan=1) are removed.
        db.execSQL("Delete from Pesanan where simpan="+1);
    }

    public void clearTb_username(){
        mDb.execSQL("Delete from tb_username");
    }


    /**
     * Drops the downloaded data tables, marks the offline data for a new download
     * and creates the tables and triggers again.
     *
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Kategori");
        db.execSQL("DROP TABLE IF EXISTS pesanan");
        db.execSQL("DROP TABLE IF EXISTS varian");
        db.execSQL("DROP TABLE IF EXISTS pesanan");
        db.execSQL("DROP TABLE IF EXISTS DetailPaket");
        db.execSQL("DROP TABLE IF EXISTS ALLDISCOUNT");
        db.execSQL("DROP TABLE IF EXISTS MODIFIER");
        // TAMBAHANPERCABANG is not dropped, so it must already exist here. Resetting the flag
        // makes the offline data download again into the recreated tables.
        db.execSQL("update TAMBAHANPERCABANG set IsDownloadDataOffline=0 ");

        // The tables must be created before the triggers that refer to them.
        createTable(db);
        createTrigger(db);
    }

    public Cursor cekEmailCustView(String emailCustView){
        return mDb.rawQuery("select emailcustview from listemailcustview where emailcustview=?",new String[]{emailCustView});
    }

    public void updateKolomCekEmailCustView(boolean tambahmaupunkurang,String emailCustView){
        if(tambahmaupunkurang){
            mDb.execSQL("update listemailcustview set cek=1 where emailcustview=?",new Object[]{emailCustView});
        }else{
            // The address is ignored here; every row is cleared.
            mDb.execSQL("update listemailcustview set cek=0 ");

        }
    }

    public void insertListEmailCustView(String emailCustView){
        try {
            // All flags are cleared first, so after a successful call only this address has cek=1.
            // A repeated address is re-flagged rather than inserted twice.
            updateKolomCekEmailCustView(false,emailCustView);

            Cursor c=cekEmailCustView(emailCustView);
            if(c.getCount()==0){
                mDb.execSQL("insert into listemailcustview (emailcustview,cek) " +
                                                        "values (?,1)", new Object[]{emailCustView} );
            }else{
                updateKolomCekEmailCustView(true,emailCustView);
            }
            c.close();
        } catch (Exception e) {

        }
    }

    /**
     * Returns the last flagged row, or an empty string when none is flagged.
     */
    public String getEmailCustViewYangSudahDiCek(){
        String listEmailCustViewYangTerchek="";
        Cursor c=null;
        try {
            c=mDb.rawQuery("select emailcustview from listemailcustview where cek=1",null);
            while (c.moveToNext()){
                listEmailCustViewYangTerchek=c.getString(0);
            }
        } catch (Exception e) {

        }
        c.close();

        return  listEmailCustViewYangTerchek;
    }

    public Cursor cekEmailPOS(String emailPOS){
        return mDb.rawQuery("select emailpos from listemailpos where emailpos=?",new String[]{emailPOS});
    }

    public void updateKolomCekEmailPOS(boolean tambahmaupunkurang,String emailPOS){
        if(tambahmaupunkurang){
            mDb.execSQL("update listemailpos set cek=1 where emailpos=?",new Object[]{emailPOS});
        }else{
            mDb.execSQL("update listemailpos set cek=0 ");

        }
    }

    public void insertListEmailPOS(String s){
        try {
            // Same order as for listemailcustview: clear every flag, then flag only this address.
            updateKolomCekEmailPOS(false,s);

            Cursor c=cekEmailPOS(s);
            if(c.getCount()==0){
                Log.e("insertListEmailPOS","insert");
                mDb.execSQL("insert into listemailpos (emailpos,cek) " +
                        "values (?,1)", new Object[]{s} );
            }else{
                Log.e("insertListEmailPOS","update");
                updateKolomCekEmailPOS(true,s);
            }
            c.close();
        } catch (Exception e) {
            Log.e("error insertListEmailPOS",e.getMessage());
        }
    }

    public String getEmailPOSYangSudahDiCek(){
        String listEmailPOSYangTerchek="";
        Cursor c=null;
        try {
            c=mDb.rawQuery("select emailpos from listemailpos where cek=1",null);
            Log.e("getEmailPOSYangSudahDiCek","" +c.getCount() );
            while (c.moveToNext()){
                listEmailPOSYangTerchek=c.getString(0);
            }
        } catch (Exception e) {

        }
        c.close();

        return  listEmailPOSYangTerchek;
    }

    public void clearAllDiscount(){
        mDb.execSQL("delete from AllDiscount ");
    }
    public void insertListAllDiscount(ArrayList<ItemMenuDiskon> al_diskon){
        try {

            if(al_diskon.size()>0){
                // rows are inserted in batches of at most 200
                int baris=200;
                double butuhLineIni=al_diskon.size();
                int bataslineIni=1;
                if(butuhLineIni<=baris){
                    baris=al_diskon.size();
                }else{
                    butuhLineIni/=baris;
                    bataslineIni=(int)Math.ceil(butuhLineIni);
                    baris=200;

                }
                for(int a=0;a<bataslineIni;a++){
                    int barisDiIf=0;
                    if(a>0){
                        barisDiIf+=(al_diskon.size()-baris);
                        if(barisDiIf>200){
                            barisDiIf=200;
                        }
                        baris+=barisDiIf;

                    }


                    String query="insert into AllDiscount (KodeMenu,Jenis,discp2,discn2,tglawal2,tglakhir2,discp3,discn3,tglawal3,tglakhir3) values (?,?,?,?,?,?,?,?,?,?)";
                    if(Login_Activity.debug){
                        Log.e("query insert",query);
                    }
                    for(int i=(a*200);i<baris;i++){

                        mDb.execSQL(query,new Object[]{al_diskon.get(i).getKodeBrg(),al_diskon.get(i).getJenis(),
                                al_diskon.get(i).getDiscP2(),
                                al_diskon.get(i).getDiscN2(),
                                al_diskon.get(i).getTglAwal2(),al_diskon.get(i).getTglAkhir2(),
                                al_diskon.get(i).getDiscP3(),
                                al_diskon.get(i).getDiscN3(),
                                al_diskon.get(i).getTglAwal3(),
                                al_diskon.get(i).getTglAkhir3()});

                    }
                }


            }

        } catch (Exception e) {
            Log.e("error insertListAllDiscount",e.getMessage());
        }
    }

    /**
     * jenisNota is an int, so it is joined into the SQL directly. The caller closes the cursor.
     */
    public Cursor getDiscount(String KodeMenu,int jenisNota){
        return mDb.rawQuery("select discp2,discn2,tglawal2,tglakhir2,discp3,discn3,tglawal3,tglakhir3 from AllDiscount " +
                "where KodeMenu=? and Jenis="+jenisNota,new String[]{KodeMenu});
    }

    public void setIsModeOffline(boolean isModeOffline){
        try{
            // tambahan is used as a one-row settings table. Each update hits every row and does
            // nothing when the table is empty.
            mDb.execSQL("update tambahan set isModeOffline="+FungsiUmum.getIntFromBoolean(isModeOffline));
        }catch(Exception ex){

        }
    }

    public void updateJmlPrintKitchenPOS(int jml){
        try{
            mDb.execSQL("update tambahan set JmlPrintKitchenPOS="+jml);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public int getJmlPrintKitchenPOS(){
        int jml=0;
        try{
            Cursor c=mDb.rawQuery("select JmlPrintKitchenPOS from tambahan",null);
            while(c.moveToNext()){
                // A NULL count is treated as 1 and written back, so later reads see 1. No row
                // gives 0.
                if(c.getString(0)==null){
                    jml=1;
                    mDb.execSQL("update tambahan set JmlPrintKitchenPOS=1");
                }else{
                    jml=c.getInt(0);
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return jml;
    }

    public String getCabangModeOffline(){
        String cabang="";
        try{
            Cursor c=mDb.rawQuery("select cabangModeOffline from tambahan",null);
            // If tambahan has several rows, the last one wins. No rows or an error give an empty
            // string.
            while(c.moveToNext()){
                cabang= FungsiUmum.getCekNull( c.getString(0));
            }
            c.close();
        }
        catch (Exception ex){

        }
        return cabang;
    }
    public void setIsModeOfflineDanCabang(boolean isModeOffline,String cabang){
        try{
            // Mode and branch are written in one statement, so they change together.
            mDb.execSQL("update tambahan set isModeOffline="+FungsiUmum.getIntFromBoolean(isModeOffline)+",cabangModeOffline=?",new Object[]{cabang});
        }catch(Exception ex){
        }
    }
    public boolean getIsModeOffline(){
        boolean isModeOffline=false;
        try{
            Cursor c=mDb.rawQuery("select isModeOffline from tambahan",null);
            while(c.moveToNext()){
                isModeOffline= FungsiUmum.getBooleanFromBit(c.getInt(0));
            }
            c.close();
        }catch(Exception ex){
        }
        return isModeOffline;
    }

    /**
     * Makes sure tambahan has a row. An existing non-empty ip is kept, and only an empty one is
     * replaced.
     */
    public void initawalIPTabelTambahan(String newIP){
        try{
            String IP="";
            Cursor c=mDb.rawQuery("select ip from tambahan",null);
            if(c.getCount()==0){
                Log.e("proses","insert");
                mDb.execSQL("INSERT INTO tambahan (ip) values (?)",new Object[]{newIP});

            }else{
                Log.e("proses","update");
                while(c.moveToNext()){
                    IP=c.getString(0);
                }
                if(IP.equals("")){
                    Log.e("query","update ip");
                    mDb.execSQL("UPDATE tambahan SET ip=?",new Object[]{newIP});
                }
            }
            // The USB kitchen-print flag is reset on every call.
            mDb.execSQL("update tambahan set PrintKitchenKeUSB=0");
        }catch(Exception ex){}
    }

    public void updateStateTabelTambahan(String posisiState){
        try{
            mDb.execSQL("update tambahan set posisistate=?",new Object[]{posisiState});
        }catch(Exception ex){

        }
    }

    public String cekPosisiStateTabelTambahan(){
        Cursor c;
        String posisistate="";
        try {

            c = mDb.rawQuery("select posisistate from tambahan ", null);
            while (c.moveToNext()) {
                posisistate = c.getString(0);

            }
            c.close();
        }catch(Exception ex){}
        return posisistate;
    }

    public int getJumlahBarang(){
        Cursor c;
        int jumlahBarang=0;
        try {
            // Counts kategori rows for the same branch; 0 on error.
            c=mDb.rawQuery("select * from kategori where cabang = ?",new String[]{String.valueOf(Login_Activity.kodeKat)});
            jumlahBarang = c.getCount();
            c.close();
        } catch (Exception e) {

        }
        return jumlahBarang;
    }

    public void clearTbUsername(){
        mDb.execSQL("delete from tb_username");
    }

    public String getSpasiBawah(){
        Cursor c;
        int jumlahSpasi = 0;
        String spasi = "";
        try {
            c=mDb.rawQuery("select addSpasiBawah from tambahan ",null);
            while (c.moveToNext()){
                jumlahSpasi = c.getInt(0);
            }
            // The stored count becomes that many CRLF pairs; for example 3 gives "\r\n\r\n\r\n".
            // Zero or a negative value gives an empty string.
            for (int i=0;i<jumlahSpasi;i++){
                spasi += "\r\n";
            }
        } catch (Exception e) {

        }
        return spasi;
    }

    public String getSpasiBawahPrinterKitchenDivisi(){
        Cursor c=null;
        int jumlahSpasi = 0;
        String spasi = "";
        try {
            c=mDb.rawQuery("select addSpasiBawahPrinterKitchenDivisi from tambahan ",null);
            while (c.moveToNext()){
                jumlahSpasi = c.getInt(0);
            }
            for (int i=0;i<jumlahSpasi;i++){
                spasi += "\r\n";
            }
        } catch (Exception e) {
        }finally {
            try {
                c.close();
            }
            catch (Exception ex){}
        }
        return spasi;
    }

    /**
     * Returns the same setting as a number in text, such as "3". It is empty when there is no row.
     */
    public String getBawahPrinterKitchenDivisi(){
        Cursor c=null;
        String Spasi = "";
        try {
            c=mDb.rawQuery("select addSpasiBawahPrinterKitchenDivisi from tambahan ",null);
            while (c.moveToNext()){
                Spasi = String.valueOf(c.getInt(0));
            }
        } catch (Exception e) {
        }finally {
            try {
                c.close();
            }
            catch (Exception ex){}
        }
        return Spasi;
    }

    public boolean isUseKitchenDivisi(){
        Cursor c=null;
        boolean isUseKitchenDivisi = false;
        try {
            c=mDb.rawQuery("select cek from printerKitchenDivisi ",null);
            while (c.moveToNext()){
                // The last row decides. A value other than 0 or 1 leaves the previous result.
                switch (c.getInt(0)){
                    case 0 :{
                        isUseKitchenDivisi = false;
                        break;
                    }
                    case 1 : {
                        isUseKitchenDivisi = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }finally {
            try {
                c.close();
            }
            catch (Exception ex){}
        }
        return isUseKitchenDivisi;
    }

    public boolean getAutorisasiGuestMenu(){
        Cursor c=null;
        boolean isAuth = false;
        try {
            c=mDb.rawQuery("select AutorisasiGuestMenu from tambahan ",null);
            while (c.moveToNext()){
                isAuth = FungsiUmum.getBooleanFromBit(c.getInt(0));
            }
            c.close();
        } catch (Exception e) {

        }

        return isAuth;
    }

    /**
     * Fills the fields from rows with cek=1, and the last such row wins. With no match the fields
     * keep their earlier values.
     */
    public void getPrinter(){
        try{
            Cursor c=mDb.rawQuery("select NamaDevice,Address,tipe,Font,JenisCutPaper,settingPrinter from printer where cek=1",null);
            while(c.moveToNext()){
                namaDevice=c.getString(0);
                address=c.getString(1);
                tipe=c.getString(2);
                font=c.getString(3);
                this.JenisCutPaper=c.getString(4);
                this.settingPrinter=c.getString(5);
            }
        }catch(Exception ex){}
    }

    public Cursor getPrinterByTipe(String tipe){
        Cursor c=null;
        try{
            // Logo sizes default to '0' when NULL. The result is null if the query throws, and the
            // caller closes it.
            String query="select NamaDevice,Font,address,JenisCutPaper,printLogo,ifnull(panjangLogo,'0'),ifnull(tinggiLogo,'0'),SettingPrinter" +
                    " from printer where tipe=?";
            c=mDb.rawQuery(query,new String[]{tipe});


        }catch(Exception ex){
            ex.printStackTrace();
            ex.getMessage();
        }
        return c;
    }

    public String getSettingPrinter() {
        return settingPrinter;
    }

    public String getFont() {
        return font;
    }

    public String getJenisCutPaper() {
        return JenisCutPaper;
    }

    /**
     * Does nothing unless isPakaiPPN is true. Each order line is recomputed from its stored Harga
     * and discvaluepost and written back. A zero ppnValue uses the resto or retail tax rate,
     * depending on the mode, with final argument 1. Any other value passes ppnValue with final
     * argument 2.
     */
    public void updateHargaSatuan(String kodemeja, double ppnValue, boolean isPakaiPPN, Context c){
        if(isPakaiPPN){
            try{
                Cursor cPesanan=mDb.rawQuery("select Harga,noItem,discvaluepost from pesanan where kodemeja=?",new String[]{kodemeja});
                while(cPesanan.moveToNext()){
                    FungsiUmum fUmum=new FungsiUmum(c);
                    if(ppnValue==0){
                        if(FungsiCek.cekModeResto()){
                            fUmum.hitungDiskon(cPesanan.getDouble(0),0,0,0,0,cPesanan.getDouble(2), isPakaiPPN,
                                    Setting_variabel_OC.PajakPOSResto, 1,Setting_variabel_OC.isPPN,1);

                        }else{
                            fUmum.hitungDiskon(cPesanan.getDouble(0),0,0,0,0,cPesanan.getDouble(2), isPakaiPPN,
                                    Setting_variabel_OC.PajakPOSRetail, 1,Setting_variabel_OC.isPPN,1);
                        }
                    }else{
                        fUmum.hitungDiskon(cPesanan.getDouble(0),0,0,0,0,cPesanan.getDouble(2), isPakaiPPN,
                                ppnValue, 1,Setting_variabel_OC.isPPN,2);
                    }
                    // Writes back the recomputed values, so calling again starts from the updated
                    // price.
                    mDb.execSQL("update pesanan set harga ="+fUmum.getHargaAsli()+",discvaluepost="+fUmum.getDiscValue()+" " +
                            "where noItem='"+cPesanan.getInt(1)+"'");
                }
                cPesanan.close();
            }catch(Exception ex){

            }
        }
    }


    public void getDataJenisPekerjaan(Context con, ImageView imgTes, String vJoin) {
        try {
            // Every jenis=2 row is deleted before the server is queried. If the query or the loop
            // throws, the outer catch swallows it and the local jenis=2 data stays empty or only
            // partly reloaded.
            clearAllDataService();
            String sQuery = "";
            // Single quotes are doubled so the value stays inside its T-SQL string literal. For
            // example, O'K becomes O''K.
            sQuery = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
                    + "SELECT * INTO #Kategori FROM Kategori where cabang='"
                    + String.valueOf(Login_Activity.kodeKat).replace("'", "''") + "' "
                    + " declare @tgl datetime "
                    + " declare @kodeExclusionUnit varchar(50) ";
            // An empty vJoin means no exclusion unit. Otherwise the unit comes from the order
            // whose kodenota equals vJoin, falling back to '' when there is none.
            if (vJoin.equals(""))
                sQuery +=  " set @kodeExclusionUnit='' ";
            else
                sQuery += " select @kodeExclusionUnit=isnull(u.ExclusionUnit,'') from masterso m" +
                        " left outer join NomorRangka nr on m.nopol = nr.nopol and m.NoRangka = nr.NoRangka " +
                        " left outer join Unit u on nr.Unit = u.Kode where kodenota='" + vJoin.replace("'", "''") + "'";
            sQuery += FungsiGetQuery.getSetVarTgl();
            // All four branches must select the same twelve columns in the same order, because the
            // loop below reads them by position: 1 Kode, 2 JenisPekerjaan, 3 NoPerkiraan, 4
            // Gambar, 5 kategori, 6 Keterangan, 7 HrgJual, 8 gudangpos, 9 groupmodifier, 10 Point,
            // 11 Urutan, 12 MaximumOrder. The two flags in #kategori decide which branch runs.
            // Ordering by jp.Tgl descending puts the newest price dated on or before @tgl first.
            sQuery += "  IF (SELECT JenisPekerjaanPerCabang from #kategori)=0 " +
                    "   begin " +
                    "     IF (select RentObjectJenisPekerjaan from #kategori)=0 " +
                    "     begin " +
                    "       select j.Kode, j.JenisPekerjaan, j.NoPerkiraan, isnull(j.Gambar,'') Gambar " +
                    "      , isnull(j.kategori,'ALL SERVICE') kategori, ISNULL(jk.Keterangan,'ALL SERVICE') Keterangan, ISNULL(jp.HrgJual,0) HrgJual " +
                    "      , k.gudangpos, isnull(groupmodifier,'') groupmodifier, ISNULL(jp.point,0) Point, ISNULL(jk.urutan,1) Urutan,ISNULL(j.MaximumOrder,0) " +
                    "      from JenisPekerjaan j INNER JOIN #kategori k ON j.Kode like k.Divisi+'%' and j.Branch=k.Branch and j.Kode> '' and isnull(j.kategori,'') like '%' and isnull(j.IsGroupModifier,'')='' and not exists(select d.Kode from DetailUnitExclusionNonStok d, #kategori k2 where d.Kode=:KodeExclusionUnit " +
                    "                         and d.Kode like k2.Branch+'%' and d.Branch=k2.Branch and d.JenisPekerjaan=j.Kode and d.Branch=j.Branch) " +
                    "           LEFT OUTER JOIN JasaKategori jk ON j.Kategori=jk.Kode and jk.Aktif=1 " +
                    "           LEFT OUTER JOIN JenisPekerjaanPrice jp ON j.Kode=jp.Kode and j.Branch=jp.Branch and jp.MataUang=:matauang and jp.Tgl<=@tgl " +
                    "       order by jp.Tgl desc " +
                    "       end else begin " +
                    "       select j.Kode, j.JenisPekerjaan, j.NoPerkiraan, isnull(j.Gambar,'') Gambar " +
                    "      , isnull(j.kategori,'ALL SERVICE') kategori, ISNULL(jk.Keterangan,'ALL SERVICE') Keterangan, ISNULL(jp.HrgJual,0) HrgJual " +
                    "      , k.gudangpos, isnull(groupmodifier,'') groupmodifier, ISNULL(jp.point,0) Point, ISNULL(jk.urutan,1) Urutan,ISNULL(j.MaximumOrder,0) " +
                    "      from JenisPekerjaan j INNER JOIN #kategori k ON j.Kode like k.Divisi+'%' and j.Branch=k.Branch and j.Kode> '' and isnull(j.kategori,'') like '%' and isnull(j.IsGroupModifier,'')='' and not exists(select d.Kode from DetailUnitExclusionNonStok d, #kategori k2 where d.Kode=:KodeExclusionUnit " +
                    "                         and d.Kode like k2.Branch+'%' and d.Branch=k2.Branch and d.JenisPekerjaan=j.Kode and d.Branch=j.Branch) " +
                    "           INNER JOIN RentObjectJenisPekerjaan rj ON j.Kode=rj.JenisPekerjaan and rj.NoRentObject='' and j.Branch=rj.Branch " +
                    "           LEFT OUTER JOIN JasaKategori jk ON j.Kategori=jk.Kode and jk.Aktif=1 " +
                    "           LEFT OUTER JOIN JenisPekerjaanPrice jp ON j.Kode=jp.Kode and j.Branch=jp.Branch and jp.MataUang=:matauang and jp.Tgl<=@tgl " +
                    "       order by jp.Tgl desc " +
                    "     end " +
                    "   END ELSE BEGIN " +
                    "    IF (select RentObjectJenisPekerjaan from #kategori)=0 " +
                    "     begin " +
                    "       select j.Kode, j.JenisPekerjaan, j.NoPerkiraan, isnull(j.Gambar,'') Gambar " +
                    "      , isnull(j.kategori,'ALL SERVICE') kategori, ISNULL(jk.Keterangan,'ALL SERVICE') Keterangan, ISNULL(jp.HrgJual,0) HrgJual " +
                    "      , k.gudangpos, isnull(groupmodifier,'') groupmodifier, ISNULL(jp.point,0) Point, ISNULL(jk.urutan,1) Urutan,ISNULL(j.MaximumOrder,0) " +
                    "      from JenisPekerjaan j INNER JOIN #kategori k ON j.Kode like k.Divisi+'%' and j.Branch=k.Branch and j.Kode> '' and isnull(j.kategori,'') like '%' and isnull(j.IsGroupModifier,'')='' and not exists(select d.Kode from DetailUnitExclusionNonStok d, #kategori k2 where d.Kode=:KodeExclusionUnit " +
                    "                         and d.Kode like k2.Branch+'%' and d.Branch=k2.Branch and d.JenisPekerjaan=j.Kode and d.Branch=j.Branch) " +
                    "           INNER JOIN JenisPekerjaanCabang jc ON j.Kode=jc.JenisPekerjaan and k.Cabang=jc.Cabang and j.Branch=jc.Branch " +
                    "           LEFT OUTER JOIN JasaKategori jk ON j.Kategori=jk.Kode and jk.Aktif=1 " +
                    "           LEFT OUTER JOIN JenisPekerjaanPrice jp ON j.Kode=jp.Kode and j.Branch=jp.Branch and jp.MataUang=:matauang and jp.Tgl<=@tgl " +
                    "       order by jp.Tgl desc " +
                    "     end else begin " +
                    "       select j.Kode, j.JenisPekerjaan, j.NoPerkiraan, isnull(j.Gambar,'') Gambar " +
                    "      , isnull(j.kategori,'ALL SERVICE') kategori, ISNULL(jk.Keterangan,'ALL SERVICE') Keterangan, ISNULL(jp.HrgJual,0) HrgJual " +
                    "      , k.gudangpos, isnull(groupmodifier,'') groupmodifier, ISNULL(jp.point,0) Point, ISNULL(jk.urutan,1) Urutan,ISNULL(j.MaximumOrder,0) " +
                    "      from JenisPekerjaan j INNER JOIN #kategori k ON j.Kode like k.Divisi+'%' and j.Branch=k.Branch and j.Kode> '' and isnull(j.kategori,'') like '%' and isnull(j.IsGroupModifier,'')='' and not exists(select d.Kode from DetailUnitExclusionNonStok d, #kategori k2 where d.Kode=:KodeExclusionUnit " +
                    "                         and d.Kode like k2.Branch+'%' and d.Branch=k2.Branch and d.JenisPekerjaan=j.Kode and d.Branch=j.Branch) " +
                    "           INNER JOIN JenisPekerjaanCabang jc ON j.Kode=jc.JenisPekerjaan and k.Cabang=jc.Cabang and j.Branch=jc.Branch " +
                    "           INNER JOIN RentObjectJenisPekerjaan rj ON j.Kode=rj.JenisPekerjaan and rj.NoRentObject='' and j.Branch=rj.Branch " +
                    "           LEFT OUTER JOIN JasaKategori jk ON j.Kategori=jk.Kode and jk.Aktif=1 " +
                    "           LEFT OUTER JOIN JenisPekerjaanPrice jp ON j.Kode=jp.Kode and j.Branch=jp.Branch and jp.MataUang=:matauang and jp.Tgl<=@tgl " +
                    "       order by jp.Tgl desc " +
                    "     end " +
                    "   END ";

            // The placeholders are filled in as text, not bound as parameters. Pattern.quote makes
            // the colon a literal, and the replacement strings contain no $ or backslash, so
            // replaceAll inserts them verbatim. The currency is always 'IDR'.
            sQuery = sQuery.replaceAll(Pattern.quote(":KodeExclusionUnit"), "@kodeExclusionUnit")
                    .replaceAll(Pattern.quote(":norentobject"), "''")
                    .replaceAll(Pattern.quote(":matauang"), "'IDR'");

            SQLEksekPembayaran sql = new SQLEksekPembayaran(con);
            ResultSet rst = sql.EksekQuery(sQuery, 0);
            while (rst.next()){
                // A price that is NULL, or the literal text "null", is stored as "0".
                String nilai_harga = "0";
                if (rst.getString(7) != null){
                    if (!rst.getString(7).equals("null")){
                        nilai_harga = rst.getString(7);
                    }
                }
                // Many items share a category, so the category row is inserted only once for each
                // code, jenis=2 and branch. Urutan is stored as the text of a double, for example
                // 1 becomes "1.0".
                String cekSQL = "select * from varian where kodekat=? and jenis=2"
                        + " and cabang = ?";
                Cursor cStok = mDb.rawQuery(cekSQL, new String[]{String.valueOf(rst.getString(5)), String.valueOf(Login_Activity.kodeKat)});
                if (cStok.getCount()==0){
                    mDb.execSQL( "INSERT into varian (Kodekat,namakat,cabang,jenis,urutan) VALUES(?,?,?,2,?)",
                            new Object[]{String.valueOf(rst.getString(5)), rst.getString(6), String.valueOf(Login_Activity.kodeKat), String.valueOf(rst.getDouble(11))});
                }

                //file gambar
                String namagambar = "";

                if (rst.getString(4) == null){
                    namagambar = "";
                } else if (rst.getString(4).equals("null") && rst.getString(4).equals("")){
                    namagambar="";
                }else {
                    Log.e("isi", rst.getString(4));
                    String hasil_gambar = rst.getString(4);
                    // The regex "\\\\" matches one backslash, so only the last path segment is
                    // kept. For example, C:\img\nasi goreng.jpg becomes nasi%20goreng.jpg.
                    String[] arr_gambar = hasil_gambar.split("\\\\");
                    //jika tidak ada tanda slash
                    if (arr_gambar.length==1)
                        namagambar = rst.getString(4).replace(" ", "%20");
                    else //jika ada tanda slah
                        namagambar = arr_gambar[arr_gambar.length-1].replace(" ", "%20");
                }
                if (imgTes!=null){
                    // A failure while loading an image is ignored so it cannot stop the data load.
                    try{
                        Login_Activity.imgLoader.DisplayImage(getImageEx(namagambar), imgTes);
                    }catch (Exception ex){
                    }
                }
                Log.e("id nama", rst.getString(1).trim()+";"+rst.getString(2));
                try{
                    // Each item has its own try, so one failing insert is logged and the loop
                    // moves on to the next row. The fixed values are jenis 2, BrgPPN 1,
                    // Recommended 0, OutOfOrder 0 and PictColor '0'. The code is trimmed before it
                    // is stored.
                    mDb.execSQL( "INSERT into Kategori (KodeMenu,LinkImage ,TglUpdate,Nama,Kategori,Restoran,Harga,PictColor,Recommended," +
                            "OutOfOrder,info,cabang,BrgPPN,Gudang,jenis,NoPerkiraan," +
                            "groupmodifier,point,maksimumOrder)  " +
                            "VALUES(?,?,DateTime('now'),?," +
                            "?,'',?,'0',"+0+"," +
                            "0,'',?,"+1+",?,2," +
                            "?,?,?," +
                            "?)",
                            new Object[]{rst.getString(1).trim(), namagambar, rst.getString(2),
                                    String.valueOf(rst.getString(5)), nilai_harga,
                                    String.valueOf(Login_Activity.kodeKat), String.valueOf(rst.getString(8)),
                                    String.valueOf(rst.getString(3)), rst.getString(9), rst.getDouble(10),
                                    rst.getDouble(12)});
                }catch(Exception ex){
                    Log.e("error insert jasa", ex.getMessage());
                }
            }
        } catch (Exception ex){}
    }

    /**
     * Only jenis=2 rows are removed, and any error is ignored.
     */
    void clearAllDataService(){
        try{
            mDb.execSQL("delete from kategori where jenis=2");
            mDb.execSQL( "delete from varian where jenis=2");
        }catch(Exception e){

        }
    }


    /*
     Funtion untuk mengambil nilai maksimum order dari suatu item berdasarkan kode menu dan jenis
     */
    public double getMaksimumOrder(String kode, int jenis){
        // Returns 0 when the item is missing or the query fails. Callers treat 0 as no limit. If
        // several rows match, the last one read wins.
        double hasil=0;
        try{
            String cekSQL = "select maksimumorder from kategori where " +
                    "kodemenu=? and jenis="+jenis;
            Cursor c = mDb.rawQuery(cekSQL, new String[]{kode});
            while (c.moveToNext()){
                hasil = c.getDouble(0);
            }
            c.close();
        } catch (Exception ex){

        }
        return hasil;
    }


    /*
    Method untuk mengembalikan nilai jumlah berdasarkan kode meja, kode menu dan jenis
     */
    public double getJumlahData(String kodemeja, String kodemenu, int jenis){
        double hasil=0;
        try{
            // With no matching rows, SUM gives NULL, which the cursor reads as 0.
            String cekSQL = "select sum(jumlah) from pesanan where " +
                    "kodemeja=? and kodemenu=? and jenis="+jenis;
            Cursor c = mDb.rawQuery(cekSQL, new String[]{kodemeja, kodemenu});
            while (c.moveToNext()){
                hasil = c.getDouble(0);
            }
            c.close();
        } catch (Exception ex){

        }
        return hasil;
    }


    /*
    Method untuk pengecekan apakah masih bisa diorder atau sudah maksimum order
     */
    public boolean isJumlahKurangMaksimumOrder(String kodemeja, String kodemenu, int jenis, double jumlahBaru){
        // Returns false only when a limit is set and the quantity already ordered plus the new
        // quantity would go over it. A limit of 0 means no limit. For example, with a limit of 5
        // and 3 already ordered, adding 2 gives 5 and is allowed, while adding 3 gives 6 and is
        // refused.
        boolean hasil=true;

        double maksimumorder = getMaksimumOrder(kodemenu, jenis);
        double jumlahlama = getJumlahData(kodemeja, kodemenu, jenis);
        if (maksimumorder!=0 && (jumlahlama+jumlahBaru>maksimumorder))
            hasil=false;
        else if (maksimumorder==0)
            hasil=true;
        Log.e("hasil", hasil+"");
        return hasil;
    }

    /**
     * Returns "" when the item is not found for this branch. If several rows match, the last one
     * read wins.
     */
    public String getKodeKategoriItem(String kodeitem, int jenis){
        String hasil="";
        try{
            String cekSQL = "select kategori from kategori where " +
                    "kodemenu=? and jenis="+jenis+" and cabang=?";
            Cursor c = mDb.rawQuery(cekSQL, new String[]{kodeitem, String.valueOf(Login_Activity.kodeKat)});
            while (c.moveToNext()){
                hasil = c.getString(0);
            }
            c.close();
        } catch (Exception ex){

        }
        return hasil;
    }

    void getDataSisaKapasitas(String namakategori){
        // Both fields are reset first, so a category with no match reads as no capacity entry
        // rather than keeping a previous result. The first matching entry wins.
        sisaKapasitas=0;
        adaSisaKapasitas=false;
        for (int i=0; i< Setting_variabel_OC.listKapasitasJasa.size(); i++){
            if (namakategori.equals(Setting_variabel_OC.listKapasitasJasa.get(i).getKode())){
                adaSisaKapasitas=true;
                sisaKapasitas = Setting_variabel_OC.listKapasitasJasa.get(i).getSisa();
                break;
            }

        }
    }

    public double getSisaKapasitas(){
        return sisaKapasitas;
    }

    public boolean isDataSisaKapasitas(){
        return adaSisaKapasitas;
    }

    double getJumlahDataBerdasarkanKategori(String kodemeja, int jenis, String namakategori){
        double hasil=0;
        try{
            // Sums quantities across all items of the category on this table. The item is matched
            // to kategori by kodemenu and by the same jenis on both sides.
            String cekSQL = "select sum(jumlah) from pesanan p, kategori k where " +
                    "kodemeja=? and p.kodemenu=k.kodemenu and k.jenis=" +jenis+ " " +
                    "and p.jenis=k.jenis and k.kategori=?";
            Cursor c = mDb.rawQuery(cekSQL, new String[]{kodemeja, namakategori});
            while (c.moveToNext()){
                hasil = c.getDouble(0);
            }
            c.close();
        } catch (Exception ex){

        }
        return hasil;
    }


    /*
    Method untuk mengukur apakah sudah maksimum order atau masih ada sisa kapasitas
     */
    public boolean isMasihAdaSisaKapasitas(String kodemeja, String kodeitem, int jenis, double jumlahBaru){
        // Returns true when no capacity list is loaded or the item's category is not in it.
        // Otherwise the remaining capacity must cover the quantity already ordered in that
        // category plus the new quantity. For example, remaining 10 with 7 ordered: adding 3
        // leaves 0 and is allowed, adding 4 leaves -1 and is refused. This call overwrites
        // sisaKapasitas and adaSisaKapasitas.
        boolean hasil=true;
        if (Setting_variabel_OC.listKapasitasJasa.size()!=0){
            String namakategori = getKodeKategoriItem(kodeitem, jenis);
            getDataSisaKapasitas(namakategori);
            if (isDataSisaKapasitas()){
                double sisakapasitas=getSisaKapasitas();
                Log.e("sisa kapasitas", sisakapasitas+"");
                double jumlahlama = getJumlahDataBerdasarkanKategori(kodemeja, jenis, namakategori);
                if (sisakapasitas-(jumlahlama+jumlahBaru) < 0)
                    hasil=false;
                else
                    hasil=true;
            }
        }
        Log.e("hasil kapsitas", hasil+"");
        return hasil;
    }

    /**
     * Each name is prefixed with a newline and "- ", so a non-empty result starts with a newline.
     * No orders gives "".
     */
    public static String getListOrder(String kodemeja){
        String hasil1="";
        try{
            String sql="select Nama from pesanan where kodemeja=? ";
            Cursor c = mDb.rawQuery(sql,new String[]{kodemeja});
            while (c.moveToNext()){
                hasil1 += "\n- "+c.getString(0);
            }
            c.close();
        }catch (Exception e){}
        return hasil1;
    }


    public ArrayList<PreEntryIPPrinterItem> getIPKitchen(){
        ArrayList<PreEntryIPPrinterItem> newItems = new ArrayList<PreEntryIPPrinterItem>();
        try {
            String sql="select k.kodekat,k.namaKat,k.IPPrinter from varian k " +
                    " where  cabang=? and jenis=1 ";
            Cursor c = mDb.rawQuery(sql,new String[]{String.valueOf(Login_Activity.kodeKat)});
            while (c.moveToNext()){
                newItems.add(new PreEntryIPPrinterItem(c.getString(0), c.getString(1), c.getString(2) ));
            }
            c.close();
        } catch (Exception e){
            Log.e("error getIPKitchen", e.getMessage());
        }
        return newItems;
    }

    /**
     * Upserts the IP into IPKITCHEN by category code, then copies it to the jenis=1 varian rows so
     * getIPKitchen returns the new value.
     */
    public void insertIPKitchen(PreEntryIPPrinterItem pItem){
        try{
            String sql = "select ip from IPKITCHEN where KodeKat=? ";
            Cursor c = mDb.rawQuery(sql,new String[]{pItem.getKode()});
            if (c.getCount()>0){
                mDb.execSQL("update IPKITCHEN set ip=? where KodeKat=? ", new Object[]{pItem.getIpprint(), pItem.getKode()});
            }else{
                mDb.execSQL("insert into IPKITCHEN (KodeKat,ip) values (?,?) ", new Object[]{pItem.getKode(), pItem.getIpprint()});
            }
            mDb.execSQL("update varian set IPPrinter=? where kodekat=? and jenis=1 ", new Object[]{pItem.getIpprint(), pItem.getKode()});
            c.close();
        }catch(Exception e){
            Log.e("error insertIPKitchen",e.getMessage());
        }
    }

    /**
     * Item categories always use jenis=1.
     */
    public void insertKategoriBarang(String kode, String nama,double urutan,String info)
    {
        insertKategoriBarangJasa(kode,nama,urutan,1, info);
    }


    /**
     * Inserts only when no varian row exists for this code, jenis and branch. An existing row is
     * left as it is, so its name and order are not updated.
     */
    void insertKategoriBarangJasa(String kode, String nama,double urutan,int jenis, String info){
        try{
            String cekSQL = "select * from varian where kodekat=? and jenis="+jenis
                    + " and cabang = ?";
            Cursor cStok = mDb.rawQuery(cekSQL, new String[]{kode, String.valueOf(Login_Activity.kodeKat)});
            if (cStok.getCount()==0){
                mDb.execSQL( "INSERT into varian (Kodekat,namakat,cabang,jenis,urutan,IPPrinter,setPrint) VALUES(?,?," +
                        "?,"+jenis+",?,?,?)",
                        new Object[]{kode, nama, String.valueOf(Login_Activity.kodeKat), urutan, getIPDariTabelIP(kode), info});
            }
        }catch(Exception ex){}
    }

    /**
     * Returns "" when the category has no IP or the query fails. If several rows match, the last
     * one read wins.
     */
    public static String getIPDariTabelIP(String kodekat){
        String hasil="";
        try{
            String sql = "select ip from IPKITCHEN where KodeKat=? ";
            Cursor c = mDb.rawQuery(sql,new String[]{kodekat});
            while(c.moveToNext()){
                hasil = c.getString(0);
            }
            c.close();
        } catch(Exception ex){}
        return hasil;
    }


    /**
     * Rows come in noItem order. Each stored price and its four discounts plus the post value go
     * through hitungDiskon with the package's tax flags. The item is then built from the price it
     * returns, not from the stored one.
     */
    public ArrayList<ItemPesanan> getDetailPaket(Context con,String kodePaket,boolean isInclusive,double persen, boolean isTaxed)
    {
        ArrayList<ItemPesanan> newItems = new ArrayList<ItemPesanan>();
        try {
            String sql="select KodePaket,noItem,KodeMenu,Jumlah,JumlahBonus,harga,disc1,disc2,disc3,disc4," +
                    "discvaluepost,NamaPaket,TglMulai,TglAkhir,Gudang,Nama," +
                    "BrgPPN,noperkiraan,LinkImage,PictColor,jenis " +
                    "from detailpaket where kodepaket=? and Cabang=? " +
                    "ORDER BY noitem ASC";

            Cursor c = mDb.rawQuery(sql, new String[]{kodePaket, String.valueOf(Login_Activity.kodeKat)});
            while (c.moveToNext()){

                //sebelum dihitung diskon nya maka cari harga dasarnya dulu
                double harga_asli=c.getDouble(5);
                Log.e("harga_asli SETELAH PPN", ""+harga_asli);

                double discValue = c.getDouble(10);
                FungsiUmum fu = new FungsiUmum(con);
                fu.hitungDiskon(harga_asli, c.getDouble(6),c.getDouble(7), c.getDouble(8), c.getDouble(9),
                        discValue,isInclusive, persen, 1, isTaxed, 2);
                harga_asli = fu.getHargaAsli();
                discValue = fu.getDiscValue();
                ItemPesanan p=new ItemPesanan(c.getString(2),""+c.getDouble(3),""+harga_asli,"",c.getString(15),
                        0,"","", 0, c.getInt(20),c.getString(0),c.getString(11), 1,0,"",0
                        ,0,"",c.getInt(16),0,harga_asli,"", 1);
                p.setDisc1(fu.getDisc());
                p.setDisc2(fu.getDisc2());
                p.setDisc3(fu.getDisc3());
                p.setDisc4(fu.getDisc4());
                p.setDiscValuePost(fu.getDiscValue());
                newItems.add(p);
            }
        } catch (Exception e){
            Log.e("Error getdetailpaket", e.getMessage());
        }
        return newItems;
    }

    /**
     * Printer settings are looked up by tipe. If several rows match, the last one read wins.
     * Returns false when none is found.
     */
    public boolean isPrintLogo(String namaprinter){
        boolean hasil=false;
        try{
            String strSQL = "select printLogo from printer where tipe=?";
            Cursor c = mDb.rawQuery(strSQL,new String[]{namaprinter});
            while (c.moveToNext()){
                hasil = FungsiUmum.getBooleanFromBit(c.getInt(0));
            }
            c.close();
        } catch (Exception e){
        }
        return hasil;
    }

    public int getPanjangLogo(String namaprinter){
        int hasil=0;
        try{
            String strSQL = "select panjangLogo from printer where tipe=?";
            Cursor c = mDb.rawQuery(strSQL,new String[]{namaprinter});
            while (c.moveToNext()){
                hasil = c.getInt(0);
            }
            c.close();
        } catch (Exception e){
        }
        return hasil;
    }

    public int getTinggiLogo(String namaprinter){
        int hasil=0;
        try{
            String strSQL = "select tinggiLogo from printer where tipe=?";
            Cursor c = mDb.rawQuery(strSQL,new String[]{namaprinter});
            while (c.moveToNext()){
                hasil = c.getInt(0);
            }
            c.close();
        } catch (Exception e){
        }
        return hasil;
    }

    public String getNamaDevicePrinter(String namaprinter){
        String hasil="";
        try{
            String strSQL = "select NamaDevice from printer where tipe=?";
            Cursor c = mDb.rawQuery(strSQL,new String[]{namaprinter});
            while (c.moveToNext()){
                hasil = c.getString(0);
            }
            c.close();
        } catch (Exception e){
        }
        return hasil;
    }

    public String getAddressPrinter(String namaprinter){
        String hasil="";
        try{
            String strSQL = "select Address from printer where tipe=?";
            Cursor c = mDb.rawQuery(strSQL,new String[]{namaprinter});
            while (c.moveToNext()){
                hasil = c.getString(0);
            }
            c.close();
        } catch (Exception e){
        }
        return hasil;
    }

    public String getFontPrinter(String namaprinter){
        String hasil="";
        try{
            String strSQL = "select Font from printer where tipe=?";
            Cursor c = mDb.rawQuery(strSQL,new String[]{namaprinter});
            while (c.moveToNext()){
                hasil = c.getString(0);
            }
            c.close();
        } catch (Exception e){
        }
        return hasil;
    }

    /**
     * Returns an open cursor that the caller must close, or null if the query throws.
     */
    public Cursor getListPrinter(){
        Cursor c=null;
        try{
            // TCPIP printers are listed by Address, all others by NamaDevice.
            String strSQL = "select case tipe when 'TCPIP' then Address else NamaDevice end NamaDevicePrinter, Address, tipe, cek from printer";
            c = mDb.rawQuery(strSQL,null);
        } catch (Exception ex){}
        return c;
    }


	public interface InterfaceGetDataReport{
		public void getDataReportPerBaris(ArrayList<String> data);
	}

	private static String sqlText(Object value){
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Each batch is one multi-row INSERT; an exception stops the remaining batches, and batches
	 * already executed stay in the table.
	 */
	public void insertModifier(ArrayList<ModifierItems> data){
		try {
			if(data.size()>0){
				String qry="";
				int max=0;
				int min=0;
				// rows are inserted in batches of at most 200 per statement
				int liner=200;
				if(data.size()<=liner){
					max=1;
					min=data.size();
				}else{
					double jmlBrg=data.size();
					double maxLiner=liner;
					// The division is done in doubles so that ceil rounds up a partial batch. For
					// example, 450 rows give max=3.
					max=(int)Math.ceil(jmlBrg/maxLiner);
					min=liner;
				}

				for(int iterasi=0;iterasi<max;iterasi++){
					if(iterasi>0){
						// min is the exclusive end of the current batch. It advances by 200, or by
						// the remainder on the last batch: 200, then 400, then 450.
						min=min+((data.size()-min)>liner?liner:(data.size()-min));
					}

					qry="INSERT INTO MODIFIER"
							+ " (KodeMenu,"
							+ " LinkImage,"
							+ "Nama,"
							+ "Harga,"
							+ "PictColor,"
							+ "Cabang,"
							+ "BrgPPN,"
							+ "Gudang,"
							+ "Jenis,"
							+ "NoPerkiraan,"
							+ "GroupModifier,"
							+ "point, "
							+ "tglUpdate, "
							+ "ExcludeRecalculateDisc"
							+ ") ";
					qry+=" VALUES ";

					// The batch starts at iterasi*200, so the first row of each batch gets no
					// leading comma.
					for(int i=(iterasi*liner);i<min;i++){
						qry+=(i==(iterasi*liner)?"":",") + " ("+
								sqlText(data.get(i).getKode())+","+
								sqlText(data.get(i).getPict())+","+
								sqlText(data.get(i).getKeterangan())+","+
								data.get(i).getHarga()+","+
								sqlText(data.get(i).getPictColor())+","+
								sqlText(Login_Activity.kodeKat)+","+
								sqlText(data.get(i).getBrgPPN())+","+
								sqlText(data.get(i).getGudang())+","+
								sqlText(data.get(i).getJenis())+","+
								sqlText(data.get(i).getNoPerkiraan())+","+
								sqlText(data.get(i).getGroupModifier())+"," +
								data.get(i).getPoint()+", "+
								sqlText(data.get(i).getTglUpdate())+", " +
								sqlText(data.get(i).getExcludeRecalculateDisc()) + ")";
					}
					if(Login_Activity.debug){
						Log.e("query insert",qry);
					}

					mDb.execSQL(qry);

				}
			}
		}catch (Exception e) {
			FungsiUmum.showLog("error insert modifier", FungsiUmum.getCekNull(e.getMessage()));
		}
	}

	/**
	 * Only rows of the current branch (Login_Activity.kodeKat) are read. Any exception returns
	 * whatever rows were collected so far.
	 */
	public ArrayList<ModifierItems> getModifier(){
		ArrayList<ModifierItems> items = new ArrayList<ModifierItems>();
		try{
			String qry="";
			Cursor row;
			qry="select KodeMenu, LinkImage,Nama,Harga,PictColor,Cabang,BrgPPN,Gudang,Jenis,NoPerkiraan,GroupModifier,point,satuan,tglUpdate, excludeRecalculateDisc" +
					" from modifier where cabang ="+sqlText(Login_Activity.kodeKat)+" ";
			row = mDb.rawQuery(qry, null);
			while (row.moveToNext())
			{
				items.add(new ModifierItems(
						row.getString(2),
						row.getString(0),
						row.getString(7),
						row.getString(8),
						row.getDouble(3),
						row.getString(9),
						row.getString(10),
						row.getString(1),
						row.getInt(4),
						row.getDouble(10),
						row.getInt(6),
						row.getString(11),
						row.getString(12),
						row.getInt(14)
				));
			}
			row.close();
		}catch(Exception e){
		}

		return items;
	}

	/**
	 * All rows are changed by one UPDATE that uses a CASE per column. The IN list limits it to the
	 * given codes, so the CASE expressions, which have no ELSE, always find a matching WHEN. If a
	 * code appears twice, its first WHEN wins.
	 */
	public void updateHargaDanPointModifier(ArrayList<ModifierItems> data){
		try{
			if(data.size()>0){
				String qryHarga = "";
				String qryPoint = "";
				String qryIn = "";

				for(int i=0;i<data.size();i++){
					qryHarga += " when kodeMenu="+sqlText(data.get(i).getKode())+" then "+data.get(i).getHarga()+" ";
					qryPoint += " when kodeMenu="+sqlText(data.get(i).getKode())+" then "+data.get(i).getPoint()+" ";
					qryIn += (i==0?"":",")+sqlText(data.get(i).getKode());
				}

				mDb.execSQL("update Modifier set Harga=( case "+qryHarga+" end )"
					+ ",point=( case "+qryPoint+" end )"
				+"where kodeMenu in ("+qryIn+") and cabang="+sqlText(Login_Activity.kodeKat)+" ");
			}
		}catch(Exception e){

		}
	}

	/**
	 * Returns the kategori count plus the modifier count for the branch. jenis 1 matches modifier
	 * rows of type 'Stok'; any other value matches 'NONSTOK'. Returns 0 on error.
	 */
	public int getJumlahDataBarangDanJenisPekerjaan(int jenis){
		int ada = 0;

		try{
			String qry="";
			Cursor row;
			qry="select (select count(*) " +
					" from kategori where cabang ="+sqlText(Login_Activity.kodeKat)+" and jenis="+jenis+" )+ " +
					" (select count(*) " +
					" from modifier where cabang ="+sqlText(Login_Activity.kodeKat)+" and jenis='"+(jenis==1?"Stok":"NONSTOK")+"') ";
			row = mDb.rawQuery(qry, null);
			while (row.moveToNext())
			{
			  ada=row.getInt(0);
			}
			row.close();
		}catch(Exception e){
		}

		return ada;
	}

	public String getTglBarangDanJenisPekerjaan(int jenis){
		String tgl = "";
		try{
			String qry="";
			Cursor row;
			// Any jenis other than 1 or 2 matches modifier rows whose jenis is empty.
			String jenisTblModifier = (jenis==1?"Stok":(jenis==2?"NonStok":""));
			// Returns the newest TglUpdate across both tables, or "" when no row matches.
			qry="select ifnull(a.TglUpdate,'') tgl from (" +
					"SELECT TglUpdate " +
					"from kategori where cabang ="+sqlText(Login_Activity.kodeKat)+" and jenis="+jenis+" " +
					"union " +
					"SELECT  TglUpdate " +
					"from modifier where cabang ="+sqlText(Login_Activity.kodeKat)+" and jenis='"+jenisTblModifier+"' " +
					") a order by a.tglupdate desc limit 1 ";
			row = mDb.rawQuery(qry, null);
			while (row.moveToNext())
			{
				tgl=row.getString(0);
			}
			row.close();
			if(Login_Activity.debug)
				Log.e("tgl"+jenis,tgl);
		}catch(Exception e){
			Log.e("error get tgl"+jenis,e.getMessage());
		}
		return tgl;
	}

	public ArrayList<ItemBarang> getDataBarangJenisPekerjaan(int jenis){
		ArrayList<ItemBarang> items = new ArrayList<ItemBarang>();

		try{
			String qry="";
			Cursor row;
			// UNION drops rows that are identical in both tables.
			qry="select kodeMenu,Harga,Gudang,Nama,LinkImage,pictColor,SatuanBarang " +
					" from kategori where cabang ="+sqlText(Login_Activity.kodeKat)+" and jenis="+jenis+" " +
					" union " +
					" select kodeMenu,Harga,Gudang,Nama,LinkImage,pictColor,Satuan " +
					" from modifier where cabang ="+sqlText(Login_Activity.kodeKat)+" and jenis='"+(jenis==1?"Stok":"NONSTOK")+"' ";
			row = mDb.rawQuery(qry, null);
			while (row.moveToNext())
			{
				items.add(new ItemBarang(
						row.getString(0),
						row.getDouble(1),
						row.getString(2),
						row.getString(3),
						row.getString(4),
						row.getInt(5),
						row.getString(6),
						""
				));
			}
			row.close();
		}catch(Exception ex)
		{
			Log.e("error ",ex.getMessage());
		}
		return items;
	}

	public void insertKategoriBarangJasa(ArrayList<ListKategoriItems> data){
		try {
			if(data.size()>0){
				String qry="";
				int max=0;
				int min=0;
				// rows are inserted in batches of at most 200 per statement
				int liner=200;
				if(data.size()<=liner){
					max=1;
					min=data.size();
				}else{
					double jmlBrg=data.size();
					double maxLiner=liner;
					max=(int)Math.ceil(jmlBrg/maxLiner);
					min=liner;
				}
				for(int iterasi=0;iterasi<max;iterasi++){

					if(iterasi>0){
						min=min+((data.size()-min)>liner?liner:(data.size()-min));
					}

					qry="INSERT into varian"
							+" (Kodekat,"
							+"namakat,"
							+"cabang,"
							+"jenis,"
							+"urutan,"
							+"IPPrinter,"
							+"setPrint"
							+") VALUES ";

					for(int i=(iterasi*liner);i<min;i++){
						qry+=(i==(iterasi*liner)?"":",") + "("+
								sqlText(data.get(i).getKodeKat())+","+
								sqlText(data.get(i).getKat())+","+
								sqlText(Login_Activity.kodeKat)+","+
								  data.get(i).getJenis()+","+
								  data.get(i).getUrutan()+","+
								  sqlText(data.get(i).getJenis()==1? getIPDariTabelIP(data.get(i).getKodeKat()):"")+","+
								sqlText(data.get(i).getSetPrint())+
								")";
					}

					if(Login_Activity.debug){
						Log.e("query insert",qry);
					}

					mDb.execSQL(qry);

				}
			}
		}catch(Exception e) {
			Log.e("error insert kategori", e.getMessage());
		}
	}

	/**
	 * Rows with a non-empty group modifier are left out of Kategori. Because of that, a batch can
	 * end up with no rows at all.
	 */
	public void insertBarangJasa(ArrayList<ItemBarangJasa> data){
		try {
			if(data.size()>0){
				String qry="";
				int max=0;
				int min=0;
				// rows are inserted in batches of at most 200 per statement
				int liner=200;
				if(data.size()<=liner){
					max=1;
					min=data.size();
				}else{
					double jmlBrg=data.size();
					double maxLiner=liner;
					double whileMax=jmlBrg/maxLiner;
					max=(int)Math.ceil(whileMax);
					if(Login_Activity.debug)
						Log.e("max",(data.size())+";"+Math.ceil(whileMax)+";"+max+";"+whileMax);
					min=liner;
				}
				for(int iterasi=0;iterasi<max;iterasi++){

					if(iterasi>0){
						min=min+((data.size()-min)>liner?liner:(data.size()-min));
					}

					qry="";

					for(int i=(iterasi*liner);i<min;i++){

						// items belonging to a modifier group are not stored in Kategori
						if(!data.get(i).getIsgroupmodifier().equals("")){
							continue;
						}

						if(Login_Activity.debug)
							Log.e("query insert ke-"+i,"('"+
									data.get(i).getKode()+"'" +data.get(i).getNama());

						// The separator depends on whether the text is still empty, not on the
						// index, because leading rows of the batch may have been skipped.
						qry+=(qry.equals("")?"":",") + "("+
								sqlText(data.get(i).getKode())+","+
								sqlText(data.get(i).getLinkImage())+","+
								sqlText(data.get(i).getTglUpdate())+","+
								sqlText(data.get(i).getNama())+","+
								sqlText(data.get(i).getKodeKategori())+",'"+
								("")+"',"+
								data.get(i).getHarga()+","+
								data.get(i).getPictColor()+","+
								data.get(i).getRecommended()+","+
								data.get(i).getOutOfOrder()+","+
								sqlText(data.get(i).getInfo())+","+
								sqlText(Login_Activity.kodeKat)+","+
								data.get(i).getBrgPPN()+","+
								sqlText(data.get(i).getGudang())+","+
								data.get(i).getJenis()+","+
								sqlText(data.get(i).getNoPerkiraan())+","+
								sqlText(data.get(i).getGroupmodifier())+","+
								data.get(i).getPoint()+","+
								data.get(i).getMaksimumOrder()+","+
								sqlText(data.get(i).getSatuan())+","+
								(FungsiUmum.getIntFromBoolean(data.get(i).isBonus()))+","+
								data.get(i).getAutoKonversi()+","+
								sqlText(data.get(i).getIndividualOrder()) + "," +
								sqlText(data.get(i).getVideo()) + "," +
								sqlText(data.get(i).getExcludeRecalculateDisc()) + ", " +
								sqlText(data.get(i).getPrintJmlKitchen()) + ", " +
								sqlText(data.get(i).getAutoFillModifier()) + ", " +
								sqlText(data.get(i).getHint()) +
								")";
					}

					String qryInsert="INSERT into Kategori"
							+" (KodeMenu,"
							+"LinkImage ,"
							+"TglUpdate,"
							+"Nama,"
							+"Kategori,"
							+"Restoran,"
							+"Harga,"
							+"PictColor,"
							+"Recommended,"
							+"OutOfOrder,"
							+"info,"
							+"cabang,"
							+"BrgPPN,"
							+"Gudang,"
							+"jenis,"
							+"NoPerkiraan,"
							+"groupmodifier,"
							+"point,"
							+"maksimumOrder,"
							+"satuanbarang,"
							+"bonus,"
							+"autokonversi,"
							+"individualOrder,"
							+"video,"
							+"excludeRecalculateDisc, "
							+"PrintJmlKitchen, "
							+"autofillmodifier, "
							+"Hint"
							+") VALUES "+qry;

					if(Login_Activity.debug){
						Log.e("query insert", qryInsert);
					}

					// Skips the statement when every row of the batch was filtered out. Otherwise
					// "VALUES" would have nothing after it.
					if(!qry.equals("")) {
						mDb.execSQL(qryInsert);
					}
				}
			}
		}catch(Exception e){
			Log.e("error insert jasa",e.getMessage());
		}
	}

	/**
	 * column is used verbatim as the column definitions. An existing ReportTemp keeps its old
	 * columns.
	 */
	public void createDataLocally(String column){
		mDb.execSQL("CREATE TABLE IF NOT EXISTS ReportTemp(" + column + ");");
	}

	/**
	 * Sends rows to gettingData one list at a time. Without grouping, each list holds only the
	 * column values. With grouping, each group is sent as a title list tagged "JENIS_JUDUL_GRUP",
	 * then its rows tagged "JENIS_DATA", then a totals list tagged "JENIS_SUMMARY_GRUP". tipeDatas
	 * needs one entry per ReportTemp column: 0 means text, 1 means a summed number.
	 * columnIndexForGroup must point to the group-by column. An empty table sends nothing.
	 */
	public void getDataReportTemp(String cari, String columnGroupBy, String kolomDefault, boolean asc, InterfaceGetDataReport gettingData
			, int columnIndexForGroup, ArrayList<Integer> tipeDatas){
		try{
		try{
			// This form is used as a bracketed identifier. The escaped literal on the next line
			// only serves to test whether grouping is requested.
			String columnGroupByBaru = columnGroupBy.replaceAll("\\'","''");
			columnGroupBy = (!columnGroupBy.equals("")?DatabaseUtils.sqlEscapeString(columnGroupBy):"");
			kolomDefault = (!kolomDefault.equals("")?"["+kolomDefault.replaceAll("\\'","''")+"]":"");
			boolean adaGrupBy = !columnGroupBy.equals("");
			String clauseCari = "";
			ArrayList<String> grup = new ArrayList<>();
			if(!cari.equals("")) {
				// search the keyword in every column of the report table
				Cursor guide = mDb.rawQuery("select * from ReportTemp limit 1", null);
				try{
					for (int i=0;i<guide.getColumnCount();i++) {
						// Every ReportTemp column is matched against the keyword with LIKE
						// '%keyword%', joined by OR.
						clauseCari += (clauseCari.equals("") ?"":" OR ")+guide.getColumnName(i)+" like '%'||"+(DatabaseUtils.sqlEscapeString(cari))+"||'%'";
					}
				}catch(Exception e){}finally {
					guide.close();
				}

				if(!clauseCari.equals("")) {
					clauseCari = "WHERE " + clauseCari;
				}
			}
			String orderbyQry;
			if(adaGrupBy){
				// The titles come back in the same ascending order as the main query, so hitung2
				// steps through them once per group change. Example title: "Kota: A (3)" for three
				// rows with value A.
				Cursor cursor = mDb.rawQuery("select ["+columnGroupByBaru+"], count(*) jml from ReportTemp group by ["+columnGroupByBaru+"]" +
						" order by ["+columnGroupByBaru+"] asc ", null);
				while (cursor.moveToNext()){
					grup.add(columnGroupByBaru+": "+cursor.getString(0)+" ("+FungsiUmum.setSaparatorUang(cursor.getDouble(1))+")");
				}
				cursor.close();
			}

			orderbyQry= (adaGrupBy?"["+columnGroupByBaru+"] ":"")+""+(!columnGroupBy.equals("")?" asc "+(!kolomDefault.equals("")?",":""):"")
					+(!kolomDefault.equals("")?kolomDefault+(!asc?" desc ":" asc "):"");
			Cursor row;
			row = mDb.rawQuery("select * from ReportTemp "+clauseCari+
					" "+(orderbyQry.equals("")?"":" order by "+orderbyQry), null);
			int countColumn = row.getColumnCount();
			int hitung=0;
			String previous="";
			int countGroup = 0;
			ArrayList<String> summaryGroup = new ArrayList<>();
			int maxHitung = row.getCount();
			int hitung2 = 0;
			while (row.moveToNext())
			{
				if(adaGrupBy){
					if(hitung==0 || !previous.equalsIgnoreCase(row.getString(columnIndexForGroup))){
						if(countGroup>0){
							summaryGroup.add("JENIS_SUMMARY_GRUP");
							gettingData.getDataReportPerBaris(summaryGroup);
							summaryGroup = new ArrayList<>();
							countGroup = 0;
						}
						previous=row.getString(columnIndexForGroup);
						if(countGroup==0){
							ArrayList<String> judulGrup = new ArrayList<>();
							// This relies on the order of the main query matching the group list;
							// a group that is detected but has no title would go past the end of
							// grup.
							judulGrup.add(grup.get(hitung2));
							judulGrup.add("JENIS_JUDUL_GRUP");
							gettingData.getDataReportPerBaris(judulGrup);
							hitung2+=1;
						}
					}
				}
				ArrayList<String> temp = new ArrayList<>();
				for(int i=0;i<countColumn;i++){
					temp.add((tipeDatas.get(i)==0?row.getString(i):(row.getDouble(i)+"")));
					if(adaGrupBy){
						// The first row of a group fills one slot per column. Later rows add to
						// the numeric slots.
						if(summaryGroup.size()<tipeDatas.size()) {
							// Totals are kept as formatted text, so separators are removed before
							// parsing and re-applied after adding.
							summaryGroup.add(((tipeDatas.get(i)==1?FungsiUmum.setSaparatorUang(Double.parseDouble(FungsiUmum.removeComa(ctx,row.getString(i)))):"")));
						}else{
							if(tipeDatas.get(i)==1) {
								summaryGroup.set(i, FungsiUmum.setSaparatorUang(Double.parseDouble(FungsiUmum.removeComa(ctx,summaryGroup.get(i))) + Double.parseDouble(FungsiUmum.removeComa(ctx,row.getString(i)))));
							}
						}
					}
				}
				hitung+=1;
				countGroup+=1;
				if(adaGrupBy){
					temp.add("JENIS_DATA");
				}
				gettingData.getDataReportPerBaris(temp);
				// The last group's totals are sent after the final row, because no group change
				// follows it.
				if(hitung==maxHitung){
					if(adaGrupBy) {
						summaryGroup.add("JENIS_SUMMARY_GRUP");
						gettingData.getDataReportPerBaris(summaryGroup);
						countGroup = 0;
					}
				}
			}
			row.close();
		}catch (Exception e){
            e.printStackTrace();
            Log.e("error",e.getMessage());
        }
		}catch (Throwable thrown){
			throw rethrow$(thrown);
		}
	}

	/** Throws any Throwable unchecked, for the catch above that hands on what the report read threw. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public void deleteDataReportLocal(){
		mDb.execSQL("DROP TABLE IF EXISTS ReportTemp");
	}


    /**
     * Doubles single quotes so the value can sit inside a '...' literal. A null argument becomes
     * the text "null".
     */
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Method berfungsi untuk insert custom report into local table
     */
    public void insertDataReportLocally(List<Cell> listCell,
                                        StringBuilder headerList) {
        try {
            int size = listCell.size();
            int maxSize = 200;
            int maxData = 1;
            int limitLooping = size;

            if (size > maxSize) {
                double max = size;
                double length = maxSize;
                // Rows are written in batches of at most 200 per INSERT. For example, 450 cells
                // give maxData = ceil(450/200) = 3, and the passes cover rows 0-199, 200-399 and
                // 400-449.
                maxData = (int) Math.ceil(max / length);
                if (Login_Activity.debug)
                    Log.e("max", size + ";" + Math.ceil(max / length)
                            + ";" + maxData + ";" + (max / length));
                limitLooping = maxSize;
            }

            for (int i = 0; i < maxData; i++) {
                if (i > 0) {
                    // From the second pass on, the upper bound grows by another 200 or by whatever
                    // remains. For 450 rows it goes 200, then 400, then 450, and each pass starts
                    // at i * 200.
                    int gap = size-limitLooping;
                    int addLimit = gap > maxSize ? maxSize : gap;
                    limitLooping = limitLooping + addLimit;
                }

                // An empty list still makes one pass with no tuples after VALUES. The SQL error
                // that follows is caught and printed below.
                String headerTable = "INSERT into ReportTemp (" + headerList + ") VALUES ";
                StringBuilder values = new StringBuilder();
                for (int l = i * maxSize; l < limitLooping; l++) {
                    Log.e("Element", "Element ke " + l + " : " + listCell.get(l).getContent());
                    List<String> datas = (List<String>) listCell.get(l).getContent();

                    for (int k = 0; k < datas.size(); k++) {
                        // Single quotes are doubled because every value is written as a quoted
                        // text literal. Numbers are therefore stored as text unless the column's
                        // affinity converts them.
                        String getData = FungsiUmum.getCekNull(datas.get(k)).replaceAll("'", "''");
                        Log.e("datas.get(v)", k + " : " + getData);

                        // Each cell's content is one row. The first value opens the tuple and only
                        // the last index closes it, so each content list is expected to hold at
                        // least two values.
                        if (k == 0) {
                            if (values.toString().equals(""))
                                values.append("('").append(getData).append("','");
                            else values.append(",").append("('").append(getData).append("','");
                        } else if (k == datas.size() - 1) {
                            values.append(getData).append("')");
                        } else {
                            values.append(getData).append("','");
                        }
                    }
                }
                String lastTable = headerTable+values.toString();
                Log.e("values comp",lastTable);
                mDb.execSQL(lastTable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void updateHargaDanPointBarangJenisPekerjaan(ArrayList<ItemBarangJasa> list) {
        try {
            // An empty list issues no statement. Any failure is swallowed, so the caller cannot
            // tell whether prices changed.
            if (list.size() > 0) {
                String values = "";
                String kodeIn = "";

                String valuePoint = "";

                List<Object> hargaArgs = new ArrayList<>();
                List<Object> pointArgs = new ArrayList<>();
                List<Object> kodeArgs = new ArrayList<>();

                for (int i = 0; i < list.size(); i++) {
                    values = values+" when kodeMenu=? and jenis=?" +
                            " then ? ";
                    hargaArgs.add(String.valueOf(list.get(i).getKode()));
                    hargaArgs.add(String.valueOf(list.get(i).getJenis()));
                    hargaArgs.add(list.get(i).getHarga());

                    valuePoint = valuePoint+" when kodeMenu=? and jenis=?" +
                            " then ? ";
                    pointArgs.add(String.valueOf(list.get(i).getKode()));
                    pointArgs.add(String.valueOf(list.get(i).getJenis()));
                    pointArgs.add(list.get(i).getPoint());

                    kodeIn = kodeIn + (i == 0 ? "" : ",") + "?";
                    kodeArgs.add(String.valueOf(list.get(i).getKode()));
                }

                // Argument order must follow placeholder order: all Harga triplets, then all point
                // triplets, then the codes for IN, then the branch. Two items give 6 + 6 + 2 + 1 =
                // 15 arguments.
                List<Object> args = new ArrayList<>();
                args.addAll(hargaArgs);
                args.addAll(pointArgs);
                args.addAll(kodeArgs);
                args.add(String.valueOf(Login_Activity.kodeKat));

                // A row whose kodeMenu is in the list but whose jenis matches no WHEN gets NULL
                // for both Harga and point, because neither CASE has an ELSE.
                String qTemp =  "update kategori set Harga=( " +
                        "case "+values+" end )," +
                        "point=( " +
                        "case "+valuePoint+" end )" +
                        "where kodeMenu in ("+kodeIn+") and cabang=? ";
                Log.e("query update harga",qTemp);

                mDb.execSQL(qTemp, args.toArray());
            }
        } catch (Exception ignored) {
        }
    }

    public String getTglHargaDiTambahan() {
        String lastTgl = "";
        try {
            // The aggregate always yields one row, and ifnull turns an empty table or an all-null
            // column into "".
            String query = "select ifnull(max(tglDownloadHarga),'')  " +
                    "from tambahan ";
            Cursor cursor = mDb.rawQuery(query, null);
            while (cursor.moveToNext()) {
                lastTgl = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
        }
        return lastTgl;
    }

    public void updateMaxCharDanFeed(int maxChar, int spasiBawahCetakan) {
        try {
            // Both values are ints, so concatenation needs no quoting. Every row of tambahan is
            // updated.
            String query = "update tambahan set MaxChar = " + maxChar + ", addspasibawah = " + spasiBawahCetakan;
            mDb.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getMaxChar() {
        int maxChar = 0;
        Cursor rsMaxChar = null;
        try {
            String query = "select MaxChar from tambahan";
            rsMaxChar = mDb.rawQuery(query, null);
            // If tambahan has several rows, the last one read wins. The result is 0 with no rows
            // or on error.
            while (rsMaxChar.moveToNext()) {
                maxChar = rsMaxChar.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (rsMaxChar != null)
                rsMaxChar.close();
        }
        return maxChar;
    }

    public int getSpasiBawahCetakan() {
        int spasiBawahCetakan = 0;
        Cursor rsMaxChar = null;
        try {
            String query = "select addspasibawah from tambahan";
            rsMaxChar = mDb.rawQuery(query, null);
            // If tambahan has several rows, the last one read wins. The result is 0 with no rows
            // or on error.
            while (rsMaxChar.moveToNext()) {
                spasiBawahCetakan = rsMaxChar.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (rsMaxChar != null)
                rsMaxChar.close();
        }
        return spasiBawahCetakan;
    }

    public String getKodeCustDisc() {
        String kodeCustDisc = "";
        try {
            String query = "select ifnull(kodeCustDisc,'')  " +
                    "from tambahan ";
            Cursor cursor = mDb.rawQuery(query, null);
            // If tambahan has several rows, the last one read wins. The result is "" with no rows
            // or on error.
            while (cursor.moveToNext()) {
                kodeCustDisc = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
        }
        return kodeCustDisc;
    }

    public void insertKodeCustDisc(String kodeCustDisc) {
        try {
            // This updates existing rows only. On an empty tambahan table nothing is stored and no
            // error is raised.
            mDb.execSQL("update tambahan set kodeCustDisc=?", new Object[]{kodeCustDisc});
        } catch (Exception e) {
        }
    }

    public void inserttglDownloadHarga(String tglDownloadHarga) {
        try {
            // This updates existing rows only. On an empty tambahan table nothing is stored and no
            // error is raised.
            mDb.execSQL("update tambahan set tglDownloadHarga=?", new Object[]{tglDownloadHarga});
        } catch (Exception e) {
        }
    }

    public ArrayList<ItemMenuDiskon> getDiskon() {
        ArrayList<ItemMenuDiskon> aresult = new ArrayList<>();
        try {
            // Jenis is selected twice. Only index 10 reaches the constructor, read as an int.
            String query = "select KodeMenu,Jenis,discp2," +
                    "discn2,tglawal2,tglakhir2," +
                    "discp3,discn3,tglawal3," +
                    "tglakhir3,Jenis from ALLDISCOUNT ";
            Cursor rs = mDb.rawQuery(query, null);
            while (rs.moveToNext()) {
                aresult.add(new ItemMenuDiskon(rs.getString(0), rs.getDouble(2),
                        rs.getDouble(3), rs.getString(4), rs.getString(5),
                        rs.getDouble(6), rs.getDouble(7), rs.getString(8),
                        rs.getString(9), rs.getInt(10)));
            }
            rs.close();
        } catch (Exception ignored) {
        }
        return aresult;
    }

    public String downloadDataPaket(final Context context) {

        // The remote queries below run synchronously on the calling thread. Permitting everything
        // stops StrictMode from rejecting network or disk access there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {

            SQLEksekPembayaran on = new SQLEksekPembayaran(context);
            String query;

            // Pass 0 loads packages whose date range contains @tgl. Pass 1 loads packages flagged
            // AlsoAsTemplate, whatever their dates, so a package matching both is returned twice.
            for (int m = 0; m < 2; m++) {

                query = " declare @tgl datetime \n" +
                        FungsiGetQuery.getSetVarTgl() +
                        " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori \n " +
                        "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + escapeLiteral(Login_Activity.kodeKat) + "' \n " +
                        "select m.kode,m.keterangan,m.tglmulai,m.tglakhir, \n" +
                        " isnull((SELECT SUM((dp.HrgSatuan-dp.Disc)*dp.Jml) from DetailPaket dp where dp.branch = k.branch and kode = m.Kode),0)+" +
                        "isnull((SELECT SUM((HrgSatuan-Disc)*Jml) FROM DetailPaketNonStok WHERE Branch = k.branch  and kode = m.Kode),0), " +
                        "isnull(m.Gambar,''),gudangpos,isnull(groupmodifier,''),AlsoAsTemplate, m.TglEntry \n" +
                        " from masterpaket m, #kategori k \n" +
                        " where " + (m == 0 ?

                        //Looping 1 query nya ini
                        " (@tgl between m.TglMulai and  m.TglAkhir) and" :

                        //looping 2 query nya ini
                        " m.AlsoAsTemplate=1 and ") +
                        " m.branch=k.branch and m.kode like k.Divisi +'%' and aktif=1 order by m.tglEntry desc";

                ResultSet rsPaket = on.EksekQuery(query, 0);
                boolean doOnlyOneTime = false;

                while (rsPaket.next()) {
                    // Rows arrive ordered by TglEntry descending, so the first row holds the
                    // newest entry date. It is recorded once per pass, and a non-empty second pass
                    // records it again.
                    if (!doOnlyOneTime) {
                        String lastTglDownload = "";
                        try {
                            lastTglDownload = rsPaket.getString(10);
                        } catch (Exception e) {
                            throw e;
                        }
                        updateTglDownload("tglDownloadPaket", lastTglDownload);

                        doOnlyOneTime = true;
                    }

                    // A missing price, whether SQL NULL or the text "null", is stored as "0".
                    String hargaMenu = rsPaket.getString(5) != null && !rsPaket.getString(5).equals("null") ? rsPaket.getString(5) : "0";

                    String linkImage = "";
                    if (rsPaket.getString(6) != null) {
                        if (!rsPaket.getString(6).equals("null") || !rsPaket.getString(6).equals("")) {
                            Log.e("isi", rsPaket.getString(6));
                            // Gambar may be a backslash-separated path. Only the last segment is
                            // kept, and spaces become %20, so "a\b\c d.jpg" yields "c%20d.jpg".
                            String[] urlList = rsPaket.getString(6).split("\\\\");
                            linkImage = urlList.length == 1 ? rsPaket.getString(6).replace(" ", "%20") : urlList[urlList.length - 1].replace(" ", "%20");
                        }
                    }

                    // Packages are stored in Kategori with jenis 3 and category 'PAKET'. A row
                    // that fails to insert is skipped and the loop continues.
                    try {
                        mDb.execSQL("INSERT into Kategori (KodeMenu," +
                                "LinkImage ," +
                                "TglUpdate," +
                                "Nama," +
                                "Kategori," +
                                "Restoran," +
                                "Harga," +
                                "PictColor," +
                                "Recommended," +
                                "OutOfOrder," +
                                "info," +
                                "cabang," +
                                "BrgPPN," +
                                "gudang," +
                                "jenis," +
                                "NoPerkiraan," +
                                "groupmodifier," +
                                "AlsoAsTemplate," +
                                "tglMulaiPaket," +
                                "tglAkhirPaket)  " +
                                "VALUES(?," +
                                "?," +
                                "DateTime('now')" + "," +
                                "?," +
                                "'PAKET'," +
                                "''," +
                                "?," +
                                "'0'," +
                                "0," +
                                "0," +
                                "''," +
                                "?," +
                                "1," +
                                "?," +
                                "3," +
                                "''," +
                                "?," +
                                "?," +
                                "?," +
                                "?" +
                                ")",
                                new Object[]{rsPaket.getString(1).trim(),
                                        linkImage,
                                        rsPaket.getString(2).toString(),
                                        hargaMenu,
                                        String.valueOf(Login_Activity.kodeKat),
                                        String.valueOf(rsPaket.getString(7)),
                                        String.valueOf(rsPaket.getString(8)),
                                        String.valueOf(rsPaket.getInt(9)),
                                        String.valueOf(rsPaket.getString(3)),
                                        String.valueOf(rsPaket.getString(4))}
                        );
                    } catch (Exception ignored) {
                    }
                }
            }

            // Codes of packages now stored locally for this branch are joined as quoted literals.
            // For example, A and B'1 give 'A','B''1'.
            Cursor rsExist = mDb.rawQuery("select kodemenu from kategori where jenis=3 and cabang = ?",
                    new String[]{String.valueOf(Login_Activity.kodeKat)});
            String listKodePaket = "";
            while (rsExist.moveToNext()) {
                listKodePaket = listKodePaket + (listKodePaket.equals("") ? "'" + escapeLiteral(rsExist.getString(0)) + "'" :
                        ",'" + escapeLiteral(rsExist.getString(0)) + "'");
            }
            FungsiUmum.showLog("list kodePaket", listKodePaket);


            query = " declare @tgl datetime \n" + FungsiGetQuery.getSetVarTgl() +
                    " if (select object_id('tempdb..#MasterPaket')) is not null drop table #MasterPaket  \n "+
                    "SELECT * \n" +
                    " INTO #masterpaket \n" +
                    " FROM masterpaket \n" +
                    " WHERE Branch = '" + escapeLiteral(Login_Activity.branch) + "' \n";

            // With no local packages the IN filter is left out, so details for every package of
            // the branch are fetched.
            if(!listKodePaket.equals("")) {
                query = query+" AND kode in ("+listKodePaket+") \n";
            }

            // The first half returns stock items as jenis 1 and the second half returns services
            // as jenis 2. The *= and =* operators are Transact-SQL outer joins, so an item without
            // a kitchen falls back to @gudangpos.
            query = query+
                    " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                    "SELECT * INTO #Kategori FROM Kategori where cabang='"+escapeLiteral(Login_Activity.kodeKat)+"'  \n" +
                    "  declare @gudangpos varchar(50)  \n" +
                            "  select @gudangpos=gudangpos from #kategori k  \n" +
                            "  select m.Kode,d.noitem,d.Brg,d.Jml,d.JmlBonus,d.HrgSatuan,d.Disc1," +
                            "d.Disc2,d.Disc3,d.Disc4,d.DiscValuePost, m.Keterangan ,m.tglmulai,m.tglakhir," +
                            "isnull(kc.Gudang,@gudangpos) as Gudang,b.Keterangan,b.BrgPPN,isnull(b.Gambar,''),isnull(b.PictColor,0) PictColor,1 jenis,''," +
                            "d.point From #masterpaket m, detailpaket d, #kategori k, Barang b, brgkategori bk," +
                            "kitchen kc" +
                            "  \n" +
                            "  where m.kode=d.kode  and b.Kode=d.Brg and b.kategori=bk.kode and" +
                            " bk.setprint*=kc.kode" +
                            " and kc.cabang=*k.cabang and m.branch=d.branch" +
                            " and d.branch=k.branch and m.kode like k.Divisi +'%'   \n" +
                            " union all \n" +
                            "  select m.Kode ,d.noitem,d.JenisPekerjaan,d.Jml,0,d.HrgSatuan,d.Disc1," +
                            "0,0,0,0," +
                            " m.Keterangan ,m.tglmulai,m.tglakhir, " +
                            "'',j.jenispekerjaan  as KetJenisPekerjaan,1,isnull(j.gambar,''),0,2 " +
                            "jenis,D.NoPerkiraan," +
                            "d.point \n" +
                            "  from #masterpaket m, detailpaketnonstok d, JenisPekerjaan j,#Kategori k  \n" +
                            "  where m.kode=d.kode   \n" +
                            "  and d.jenispekerjaan=j.kode and j.Branch=m.Branch and m.branch=d.branch" +
                            " and m.branch=k.branch and m.kode like k.Divisi +'%'  ";


            ResultSet rsDetail = on.EksekQuery(query, 0);
            while (rsDetail.next()) {
                // A missing unit price is stored as 0.
                double hrgSatuan = rsDetail.getString(6) != null && !rsDetail.getString(6).equals("null") ? rsDetail.getDouble(6) : 0;
                // No column list is given, so the 23 arguments must follow DetailPaket's physical
                // column order. That is why index 21 comes before index 18.
                String insertDetail = "INSERT into DetailPaket  " +
                        "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                Object[] detailArgs = new Object[]{
                        rsDetail.getString(1).trim(),
                        String.valueOf(rsDetail.getInt(2)),
                        String.valueOf(rsDetail.getString(3)),
                        rsDetail.getDouble(4),
                        rsDetail.getDouble(5),
                        String.valueOf(hrgSatuan),
                        rsDetail.getDouble(7),
                        rsDetail.getDouble(8),
                        rsDetail.getDouble(9),
                        rsDetail.getDouble(10),
                        rsDetail.getDouble(11),
                        rsDetail.getString(12).toString(),
                        String.valueOf(rsDetail.getString(13)),
                        String.valueOf(rsDetail.getString(14)),
                        String.valueOf(rsDetail.getString(15)),
                        String.valueOf(rsDetail.getString(16)),
                        rsDetail.getInt(17),
                        String.valueOf(rsDetail.getString(21)),//norperkiraan
                        String.valueOf(rsDetail.getString(18)),
                        rsDetail.getInt(19),
                        rsDetail.getInt(20),
                        String.valueOf(Login_Activity.kodeKat),
                        rsDetail.getDouble(22) // point
                };
                mDb.execSQL(insertDetail, detailArgs);

                Log.e("detail paket",
                        insertDetail + " " + Arrays.toString(detailArgs));

            }
        } catch (Exception ex) {
            // Any failure aborts the whole download and returns "ERROR". Rows inserted before the
            // failure stay, because no transaction wraps the inserts. Success returns "".
            if (ex.getMessage() != null) {
                Log.e("error getbarang", ex.getMessage());
            }
            return "ERROR";
        }
        return "";
    }

    public void clearDataPaket() {
        try {
            // Removes only this branch's packages (jenis 3) and their details. Errors are ignored.
            mDb.execSQL("delete from Kategori where cabang = ? and jenis = 3 ",
                    new Object[]{String.valueOf(Login_Activity.kodeKat)});
            mDb.execSQL("delete from Detailpaket where cabang = ? ",
                    new Object[]{String.valueOf(Login_Activity.kodeKat)});
        } catch (Exception e) {
        }
    }

    public void clearAllData() {
        // There is no exception handling here. A failing statement propagates and leaves the later
        // tables untouched.
        mDb.execSQL("DELETE FROM DetailPaket");
        mDb.execSQL("DELETE FROM Kategori");
        mDb.execSQL("DELETE FROM varian");
        mDb.execSQL("DELETE FROM modifier");
    }

    public void clearAllDataBarangJasaModifier() {
        // Packages (jenis 3) are kept. Only items, services, variants and modifiers are cleared.
        mDb.execSQL("DELETE FROM Kategori where jenis <> 3");
        mDb.execSQL("DELETE FROM varian");
        mDb.execSQL("DELETE FROM modifier");
    }

    public void clearOfflineData() {
        // The deletes run one by one without a transaction. An exception stops at that table and
        // leaves the rest filled.
        mDb.execSQL("DELETE FROM KategoriSetting");
        mDb.execSQL("DELETE FROM Pelanggan");
        mDb.execSQL("DELETE FROM Barang");
        mDb.execSQL("DELETE FROM BarangCabang");
        mDb.execSQL("DELETE FROM BrgPrice");
        mDb.execSQL("DELETE FROM BrgVariant");
        mDb.execSQL("DELETE FROM BrgMerek");
        mDb.execSQL("DELETE FROM BrgCust");
        mDb.execSQL("DELETE FROM BrgCustSegment");
        mDb.execSQL("DELETE FROM BrgKategori");
        mDb.execSQL("DELETE FROM BrgKategoriCabang");
        mDb.execSQL("DELETE FROM JasaKategori");
        mDb.execSQL("DELETE FROM JenisPekerjaan");
        mDb.execSQL("DELETE FROM JenisPekerjaanCabang");
        mDb.execSQL("DELETE FROM JenisPekerjaanPrice");
        mDb.execSQL("DELETE FROM Bank");
        mDb.execSQL("DELETE FROM MataUang");
        mDb.execSQL("DELETE FROM MasterPricebyQty");
        mDb.execSQL("DELETE FROM MasterPaket");
        mDb.execSQL("DELETE FROM MasterPerkiraan");
        mDb.execSQL("DELETE FROM Satuan");
        mDb.execSQL("DELETE FROM SalesPerson");
        mDb.execSQL("DELETE FROM DetailPriceByQty");
        mDb.execSQL("DELETE FROM DetailPaketCloud");
        mDb.execSQL("DELETE FROM DetailPaketNonStok");
        mDb.execSQL("DELETE FROM DetailPaketNonStok");
        mDb.execSQL("DELETE FROM DetailPiutang");
        mDb.execSQL("DELETE FROM DetailPiutangLain");
        mDb.execSQL("DELETE FROM MenuGrup");
        mDb.execSQL("DELETE FROM PecahanUang");
        mDb.execSQL("DELETE FROM PeriodeBranch");
        mDb.execSQL("DELETE FROM RentObject");
        mDb.execSQL("DELETE FROM RentObjectJenisPekerjaan");
        mDb.execSQL("DELETE FROM SegmentCust");
        mDb.execSQL("DELETE FROM SeasonDisc2");
        mDb.execSQL("DELETE FROM SeasonDisc3");
        mDb.execSQL("DELETE FROM SeasonDiscJasa2");
        mDb.execSQL("DELETE FROM SeasonDiscJasa3");
        mDb.execSQL("DELETE FROM Kitchen");
        mDb.execSQL("DELETE FROM AkunEDC");
        mDb.execSQL("DELETE FROM CostCenter");
        mDb.execSQL("DELETE FROM ModifierCloud");
        mDb.execSQL("DELETE FROM NominalPoint");
        mDb.execSQL("DELETE FROM MstPeriode");
        mDb.execSQL("DELETE FROM Staff");
        mDb.execSQL("DELETE FROM StaffCabang");
        mDb.execSQL("DELETE FROM StokLimit");
        mDb.execSQL("DELETE FROM StaffSales");
        mDb.execSQL("DELETE FROM PeriodeHrgPokok");
        mDb.execSQL("DELETE FROM KategoriLaporan");
    }


	/**
	 * String.valueOf turns a null into the text "null", so a null code becomes the literal 'null',
	 * never SQL NULL. Embedded quotes are doubled, e.g. O'Brien becomes 'O''Brien'.
	 */
	private static String quote(String value){
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}


	/**
	 * Recalculates Harga, Disc1-4 and discvaluepost in pesanan for table kode. It returns the
	 * detailso and detailsononstok update statements it built. In offline mode these have already
	 * run, so the result is empty.
	 */
	public String getQueryUpdatePesananUbahCust(String kode,Context context,boolean cariDisc,String kodeNota,ArrayList<ItemMenuDiskon> listDiskon,boolean modeBarang,double pajak,boolean isInclude){
		/*
		0:KodeMenu
		1:BrgPPN
		2:jenis
		3:KodePaket
		4:harga
		5:noItem
		6:discvaluepost
		7:stat simpan
		8:ExcludeRecalculateDisc
		 */
		String queryUpdateDetail="", queryCaseUpdate ="",selKodeMenu="";
		String queryDisc1="",queryDisc2 ="",
				queryDisc3="",queryDisc4 ="",
				queryDiscValue="";
		// Any voucher row at all triggers the delete, but the delete removes only this table's
		// voucher rows. The queries below skip rows that have a VoucherBarang.
		Cursor csr=mDb.rawQuery("SELECT VoucherBarang FROM pesanan WHERE VoucherBarang !=''",null);
		boolean adaTransVoucher=false;
		while(csr.moveToNext()){
			adaTransVoucher=true;
		}
		if(adaTransVoucher){
			mDb.execSQL("DELETE FROM pesanan WHERE VoucherBarang != '' AND kodeMeja =?", new Object[]{kode});
			Log.i("TAG", "getQueryUpdatePesananUbahCust: voucher deleted");
		}
		/*  query utama untuk di update  */
		csr=mDb.rawQuery(" SELECT p.KodeMenu,p.BrgPPN,p.jenis,p.KodePaket,k.Harga,p.noitem,p.discvaluepost,p.simpan, k.ExcludeRecalculateDisc " +
				" FROM pesanan p,kategori k " +
				" WHERE p.kodeMeja=? and KodePaket='_' and p.kodeMenu=k.kodeMenu and p.jenis=k.jenis and p.VoucherBarang = '' " +
				" UNION ALL " +
				" SELECT p.KodeMenu,p.BrgPPN,p.jenis,p.KodePaket,k.Harga,p.noitem,p.discvaluepost,p.simpan, k.ExcludeRecalculateDisc " +
				" FROM pesanan p, Modifier k " +
				" WHERE p.kodeMeja=? and KodePaket='_' and p.kodeMenu=k.kodeMenu and p.VoucherBarang = ''",new String[]{kode, kode});
		FungsiUmum fungsiUmum=new FungsiUmum(context);
		fungsiUmum.showLog("csr.count",""+csr.getCount());
		while(csr.moveToNext()){
			// Rows flagged ExcludeRecalculateDisc are left out of selKodeMenu and of every CASE,
			// so the final update never touches them.
			if(csr.getInt(8) != 0){
				//tidak di proses
			} else {
				String kodeMenu = quote(csr.getString(0));
				if(cariDisc) { /*cari diskon*/

					if (FungsiCek.cekModeResto()) {
						// When pajak is 0, the tax setting for the current mode is used and mode 1
						// is passed. Otherwise the given pajak is used with mode 2.
						fungsiUmum.cariDiskon(csr.getString(0), csr.getDouble(4), listDiskon, modeBarang, pajak == 0 ? Setting_variabel_OC.PajakPOSResto : pajak, csr.getInt(1), isInclude, pajak == 0 ? 1 : 2, csr.getInt(2));
					} else {
						fungsiUmum.cariDiskon(csr.getString(0), csr.getDouble(4), listDiskon, modeBarang, pajak == 0 ? Setting_variabel_OC.PajakPOSRetail : pajak, csr.getInt(1), isInclude, pajak == 0 ? 1 : 2, csr.getInt(2));
					}
					double disc = fungsiUmum.getDisc();
					double disc2 = fungsiUmum.getDisc2();
					double disc3 = fungsiUmum.getDisc3();
					double disc4 = fungsiUmum.getDisc4();
					double discValue = fungsiUmum.getDiscValue();


					// Only rows whose column 7 (stat simpan) is 1 get detail-table updates. Column
					// 2 picks detailso for jenis 1 and detailsononstok for anything else.
					if (csr.getInt(7) == 1) {
						if (csr.getInt(2) == 1) {
							//update diskon pada detailso
							queryUpdateDetail += " update detailso set disc1=" + disc + ",disc2=" + disc2 + ",disc3=" + disc3 + ",disc4=" + disc4 + ",discvaluepost=" + discValue + " where kodenota=" + quote(kodeNota) + " and Brg=" + kodeMenu + " and paket='_' ";
						} else {
							queryUpdateDetail += " update detailsononstok set disc1=" + disc + ",disc2=" + disc2 + ",disc3=" + disc3 + ",disc4=" + disc4 + ",discvaluepost=" + discValue + " where kodenota=" + quote(kodeNota) + " and jenispekerjaan=" + kodeMenu + " and paket='_' ";
						}
						// In offline mode each statement runs at once and the buffer is cleared.
						// Otherwise statements accumulate with no separator and go back to the
						// caller.
						if (Setting_variabel_OC.OFFLINE_MODE) {
							mDb.execSQL(queryUpdateDetail);
							queryUpdateDetail = "";
						}
					}

					// Each CASE branch matches on both kodeMenu and jenis, so the same code can
					// carry different values for jenis 1 and other jenis.
					if (csr.getInt(2) == 1) {

						queryDisc1 += " when kodeMenu=" + kodeMenu + " and jenis=1 then " + disc + " ";
						queryDisc2 += " when kodeMenu=" + kodeMenu + " and jenis=1 then " + disc2 + " ";
						queryDisc3 += " when kodeMenu=" + kodeMenu + " and jenis=1 then " + disc3 + " ";
						queryDisc4 += " when kodeMenu=" + kodeMenu + " and jenis=1 then " + disc4 + " ";
						queryDiscValue += " when kodeMenu=" + kodeMenu + " and jenis=1 then " + discValue + " ";
					} else {
						queryDisc1 += " when kodeMenu=" + kodeMenu + " and jenis=2 then " + disc + " ";
						queryDisc2 += " when kodeMenu=" + kodeMenu + " and jenis=2 then " + disc2 + " ";
						queryDisc3 += " when kodeMenu=" + kodeMenu + " and jenis=2 then " + disc3 + " ";
						queryDisc4 += " when kodeMenu=" + kodeMenu + " and jenis=2 then " + disc4 + " ";
						queryDiscValue += " when kodeMenu=" + kodeMenu + " and jenis=2 then " + discValue + " ";
					}
					//update di detail yang sudah melingkupi kembali harga barang.
					if (csr.getInt(7) == 1) {
						if (csr.getInt(2) == 1) {
							//update harga pada detailso
							queryUpdateDetail += " update detailso set hrgSatuan=" + fungsiUmum.getHargaAsli() + ",discvaluepost=" + discValue + " where kodenota=" + quote(kodeNota) + " and Brg=" + kodeMenu + " and noitem='" + csr.getInt(5) + "' ";
						} else {
							queryUpdateDetail += " update detailsononstok set hrgSatuan=" + fungsiUmum.getHargaAsli() + ",discvaluepost=" + discValue + " where kodenota=" + quote(kodeNota) + " and jenispekerjaan=" + kodeMenu + " and noitem='" + csr.getInt(5) + "' ";
						}
						if (Setting_variabel_OC.OFFLINE_MODE) {
							mDb.execSQL(queryUpdateDetail);
							queryUpdateDetail = "";
						}
					}
					if (csr.getInt(2) == 1) {
						queryCaseUpdate += " when kodeMenu=" + kodeMenu + " and jenis=1 then " + fungsiUmum.getHargaAsli() + " ";
					} else {
						queryCaseUpdate += " when kodeMenu=" + kodeMenu + " and jenis=2 then " + fungsiUmum.getHargaAsli() + " ";
					}

				}else{
					if (FungsiCek.cekModeResto()) {
						fungsiUmum.hitungDiskon(csr.getDouble(4),0,0,0,0, csr.getDouble(6),modeBarang, pajak==0?Setting_variabel_OC.PajakPOSResto:pajak,csr.getInt(1),isInclude,pajak==0?1:2);
					}else{
						fungsiUmum.hitungDiskon(csr.getDouble(4),0,0,0,0, csr.getDouble(6),modeBarang, pajak==0?Setting_variabel_OC.PajakPOSRetail:pajak,csr.getInt(1),isInclude,pajak==0?1:2);
					}
					// Without a discount search, only discvaluepost is recomputed, and only for
					// jenis 1. Harga keeps its current value through "then Harga".
					double discValue=fungsiUmum.getDiscValue();
					if(csr.getInt(2)==1){
						queryDiscValue +=" when kodeMenu="+kodeMenu+" and jenis=1 then "+discValue+" ";
						queryCaseUpdate +=" when kodeMenu="+kodeMenu+" and jenis=1 then Harga ";
					}else{
						queryCaseUpdate +=" when kodeMenu="+kodeMenu+" and jenis=2 then Harga ";

					}
				}
				// Holds the already-quoted codes for the IN list. A code that appears twice simply
				// repeats.
				selKodeMenu +=(selKodeMenu.equals("")?"":",")+kodeMenu;
			}
		}
		csr.close();
		fungsiUmum.showLog("isi query update","update pesanan set Harga=( case "+queryCaseUpdate+" end )"+(queryDisc1.equals("")?"":",Disc1=( case "+queryDisc1+" end )")+
				(queryDisc2.equals("")?"":",Disc2=( case "+queryDisc2+" end )")+
				(queryDisc3.equals("")?"":",Disc3=( case "+queryDisc3+" end )")+
				(queryDisc4.equals("")?"":",Disc4=( case "+queryDisc4+" end )")+
				(queryDiscValue.equals("")?"":",discvaluepost=( case "+queryDiscValue+" end )")+" where kodeMenu in ("+selKodeMenu+")  and KodePaket='_' ");
		// If every row was skipped or none matched, no update runs, because an empty CASE and an
		// empty IN list cannot form a valid statement.
		if(!queryCaseUpdate.equals("")) {
			mDb.execSQL("update pesanan set Harga=( case " + queryCaseUpdate + " end )" + (queryDisc1.equals("") ? "" : ",Disc1=( case " + queryDisc1 + " end )") +
					(queryDisc2.equals("") ? "" : ",Disc2=( case " + queryDisc2 + " end )") +
					(queryDisc3.equals("") ? "" : ",Disc3=( case " + queryDisc3 + " end )") +
					(queryDisc4.equals("") ? "" : ",Disc4=( case " + queryDisc4 + " end )") +
					(queryDiscValue.equals("") ? "" : ",discvaluepost=( case " + queryDiscValue + " end )") + " where kodeMenu in (" + selKodeMenu + ")  and KodePaket='_' and VoucherBarang = ''");
			Log.i("TAG", "getQueryUpdatePesananUbahCust: updatepesanan harga");
		}
		return  queryUpdateDetail;
	}




	//  ------------------   Bagian Tabel Fungsi
	public boolean getSalesTATabelTambahan(){
		Cursor cr;
		int num=0;
		try{
			cr=mDb.rawQuery("select setSalesTA from tambahan ",null);
			while(cr.moveToNext()){
				num=cr.getInt(0);
			}
			cr.close();
		}catch(Exception e){

		}
		// With no row or on any error, num stays 0 and the result is false. With several rows, the
		// last one wins.
		return FungsiUmum.getBooleanFromBit(num);
	}
	public void setSalesTATabelTambahan(boolean modeSales){
		try{
			mDb.execSQL("update tambahan set setSalesTA="+ FungsiUmum.getIntFromBoolean(modeSales));
		}catch(Exception e){

		}
	}
	public String getDeteksiLayarTambahan(){
		Cursor cr;
		String stat="";
		try{
			cr=mDb.rawQuery("select setDeteksiLayar from tambahan ",null);
			while(cr.moveToNext()){
				stat=cr.getString(0);
			}
			cr.close();
		}catch(Exception e){

		}
		// Empty string when the table has no row or the query fails.
		return stat;
	}
	public void setDeteksiLayarTambahan(String stat){
		try{
			mDb.execSQL("update tambahan set setDeteksiLayar=?", new Object[]{stat});
		}catch(Exception e){

		}
	}



	//  --------------- Bagian Bargain Tabel
	/*  ------ Bagian Bargain Detail Paket ------   */
	public String getQueryDetailPaket(String kodePaket){
		// Rows come back in noitem order. The last column is '' when no kategori row matches for
		// the branch Login_Activity.kodeKat.
		return "select d.KodePaket,d.noItem,d.KodeMenu,d.Jumlah,d.JumlahBonus,d.harga,d.disc1,d.disc2,d.disc3,d.disc4,d.discvaluepost," +
				"d.NamaPaket,d.TglMulai,d.TglAkhir,d.Gudang,d.Nama,d.BrgPPN,d.noperkiraan,d.LinkImage,d.PictColor,d.jenis,ifnull(k.kategori,'') " +
				"from detailpaket d left join kategori k on d.kodemenu=k.kodemenu and d.cabang=k.cabang and d.jenis=k.jenis " +
				"where kodepaket="+quote(kodePaket)+" and d.Cabang='" + Login_Activity.kodeKat+"' ORDER BY noitem ASC";
	}
	/*  ---- akhir bagian bargain detail paket   ------    */

	/*  ----- Bagian NEWS  -------   */
	public void settglDownloadVideoPromoTabelTambahan(String tgl){
		Cursor cr;
		try{
			cr=mDb.rawQuery("select * from tambahanPerCabang where cabang='"+ Login_Activity.kodeKat+"'",null);
			// Exactly one row for the branch means an update. Zero rows, or more than one, means a
			// new row is inserted.
			if(cr.getCount()==1){
				mDb.execSQL("update tambahanPercabang set tglDownloadVideoPromo=? where cabang=?", new Object[]{tgl, Login_Activity.kodeKat});
			}else{
				mDb.execSQL("insert into tambahanPercabang (cabang,tglDownloadVideoPromo) values (?,?)", new Object[]{Login_Activity.kodeKat, tgl});
			}
			cr.close();
		}catch(Exception e){
			FungsiUmum.showLog("error update tgl",e.getMessage());
		}
	}
	public void settglDownloadImagePromoTabelTambahan(String tgl){
		Cursor cr;
		try{
			cr=mDb.rawQuery("select * from tambahanPerCabang where cabang='"+ Login_Activity.kodeKat+"'",null);
			if(cr.getCount()==1){
				mDb.execSQL("update tambahanPercabang set tglDownloadImagePromo=? where cabang=?", new Object[]{tgl, Login_Activity.kodeKat});
			}else{
				mDb.execSQL("insert into tambahanPercabang (cabang,tglDownloadImagePromo) values (?,?)", new Object[]{Login_Activity.kodeKat, tgl});
			}
			cr.close();
		}catch(Exception e){

		}
	}
	public String gettglDownloadVideoPromoTabelTambahan(){
		Cursor cr;
		// Returns "0" when there is no row or the query fails. A stored NULL comes back as null.
		String tgl="0";
		try{
			cr=mDb.rawQuery("select tglDownloadVideoPromo from tambahanPerCabang where cabang='"+ Login_Activity.kodeKat+"'",null);
			while(cr.moveToNext()){
				tgl=cr.getString(0);
			}
			cr.close();
		}catch(Exception e){

		}
		return tgl;
	}
	public String gettglDownloadImagePromoTabelTambahan(){
		Cursor cr;
		String tgl="0";
		try{
			cr=mDb.rawQuery("select tglDownloadImagePromo from tambahanPerCabang where cabang='"+ Login_Activity.kodeKat+"'",null);
			while(cr.moveToNext()){
				tgl=cr.getString(0);
			}
			cr.close();
		}catch(Exception e){

		}
		return tgl;
	}

	public void resetAllJmlViewVideoImagePromo(){
		try{
			mDb.execSQL("update VideoImagePromo set jmlView=0 where cabang ='"+ Login_Activity.kodeKat+"'");
		}catch(Exception e){

		}
	}
	/**
	 * Drops inactive items from the caller's list itself. Items whose ID already exists as jenis 1
	 * get their Urutan replaced and JmlView increased by the incoming count. All other items are
	 * inserted.
	 */
	public void insertUpdateVideoImagePromo(ArrayList<VideoImagePromoItems> list){
		Cursor cr;
		String selID="";
		String caseUpdateUrutan="",caseUpdateView="";
		try {
			// Iterating backwards keeps removals from shifting indexes that are still to be
			// visited.
			for(int i=list.size()-1;i>=0;i--){
				if(!list.get(i).isAktif()){
					list.remove(i);
				}
			}
			for(int i=0;i<list.size();i++){
				selID +=(i==0?"":",")+quote(list.get(i).getID());
			}
			if(!selID.equals("")){
				ArrayList<VideoImagePromoItems> listUpdate=new ArrayList<>();
				// Only jenis 1 rows count as existing. An ID stored under another jenis will be
				// inserted again.
				String selBerdasarkanJenis=" and jenis=1";
				String query="select id,jmlView from VideoImagePromo where id in("+selID+") and cabang='"+ Login_Activity.kodeKat+"'"+selBerdasarkanJenis;
				cr=mDb.rawQuery(query,null);
				String selNew="";
				while(cr.moveToNext()){
					// Matched items are removed so they are not inserted afterwards.
					for(int i=list.size()-1;i>=0;i--){
						if(list.get(i).getID().equals(cr.getString(0))){
							listUpdate.add(list.get(i));
							caseUpdateView+=" when id="+quote(list.get(i).getID())+"  then "+(cr.getInt(1)+ list.get(i).getJmlView())+" ";
							caseUpdateUrutan+=" when id="+quote(list.get(i).getID())+"  then "+ list.get(i).getUrutan()+" ";
							selNew +=(selNew.equals("")?"":",")+quote(list.get(i).getID());
							list.remove(i);
						}
					}
				}
				cr.close();

				if(!caseUpdateUrutan.equals("")){
					String queryUpdate="update VideoImagePromo " +
							"set Urutan=( case "+ caseUpdateUrutan +" end ), JmlView=(case "+caseUpdateView+" end) where id in ("+selNew+") and cabang='"+ Login_Activity.kodeKat+"'"+selBerdasarkanJenis;
					FungsiUmum.showLog("queryUpdateUrutan",queryUpdate);
					mDb.execSQL(queryUpdate);
				}
			}
			// Each insert takes at most 200 rows. For example, 450 items give loop = ceil(2.25) =
			// 3 and the ranges [0,200), [200,400) and [400,450). Exactly 200 items give a single
			// pass.
			if(list.size()>0){
				// insert in batches of at most 200 rows
				int batas=200;
				int banyakData=0;
				int awalSisa=0;
				int jmlDataMasukan=list.size();
				double row=jmlDataMasukan;
				int loop=1;
				// Below 200 rows there is one pass covering the whole list.
				if(row < 200){
					batas=jmlDataMasukan;
				}else{
					double banyakLoopDouble=Math.ceil(row/200);
					int banyakLoopInt=(int) banyakLoopDouble;
					loop=banyakLoopInt;
				}
				for(int j=0;j<loop;j++){
					// From the second pass on, awalSisa starts at the previous end, and batas
					// moves forward by up to 200.
					if(j>0){
						banyakData=jmlDataMasukan-batas;
						if(banyakData >200){
							awalSisa=batas;
							banyakData=200;
							batas+=banyakData;
						}else{
							awalSisa=batas;
							banyakData=jmlDataMasukan-awalSisa;
							batas+=banyakData;
						}
					}

					String tabelTambahan=" (ID,NamaFile,Judul,Urutan,Cabang,Jenis) ";
					String query="insert into VideoImagePromo "+tabelTambahan+" VALUES ";
					int awal=awalSisa;
					int akhir=batas;
					for(int i=awal;i <akhir ;i++){
						query +=(i==awal?"":",")+"("+quote(list.get(i).getID())+","+quote(list.get(i).getNamaFile())+","+quote(list.get(i).getJudul())+","+list.get(i).getUrutan()+","+quote(Login_Activity.kodeKat)+","+list.get(i).getJenis()+")";
					}
					if(Login_Activity.debug) {
						Log.e("query insert", query);
					}
					mDb.execSQL(query);
				}
			}
		}catch (Exception e){
			Log.e("error insertUpdateVideoImagePromo",e.getMessage());
		}
	}
	public ArrayList<VideoImagePromoItems> getListVideoImagePromoOrderByUrutan(){
		ArrayList<VideoImagePromoItems> list=new ArrayList<>();
		Cursor cr;
		try {
			cr=mDb.rawQuery("select ID,NamaFile,Judul,Urutan,Jenis from VideoImagePromo " +
					"where cabang='"+ Login_Activity.kodeKat+"' and jenis=1 order by urutan asc",null);
			while (cr.moveToNext()){
				list.add(new VideoImagePromoItems(cr.getString(0),cr.getString(1),cr.getString(2),
						cr.getInt(3),cr.getInt(4),"",true));
			}
			cr.close();
		}catch (Exception e){
			Log.e("error getListVideo",e.getMessage());
		}
		return list;
	}
	public String getJSONVideoImagePromo(){
		Cursor cr;
		String isi="";
		try{
			cr=mDb.rawQuery("select ID,JmlView from VideoImagePromo where cabang='"+ Login_Activity.kodeKat+"' and jenis=1",null);
			while(cr.moveToNext()){
				isi+=(isi.equals("")?"":",") + setJSONVideoImagePromoUpdateView(cr.getString(0),cr.getInt(1));
			}
			cr.close();
		}catch (Exception e){

		}
		return isi;
	}
	/**
	 * jmlview is written as a quoted string, e.g. { "id":"A1", "jmlview":"5"}. The ID is inserted
	 * as is.
	 */
	private String setJSONVideoImagePromoUpdateView(String id,int jmlView){
		return " { " +
				"\"id\":\""+id+"\", " +
				"\"jmlview\":\""+jmlView+"\"" +
				"}";
	}

	public void deleteAllVideoImagePromo(){
		try {
			String queryHapus="delete from VideoImagePromo WHERE cabang ='"+ Login_Activity.kodeKat+"' and jenis=1";
			FungsiUmum.showLog("query delete video",queryHapus);
			mDb.execSQL(queryHapus);
		}catch (Exception e){

		}
	}
	/**
	 * Works on a copy, so the caller's list is not changed. Only inactive items lose their video
	 * file and their jenis 1 row for this branch.
	 */
	public void deleteVideoImagePromo(ArrayList<VideoImagePromoItems> list){
		try {
			ArrayList<VideoImagePromoItems> listHapus=new ArrayList<>();
			listHapus.addAll(list);
			for(int i=listHapus.size()-1;i>=0;i--){
				if(listHapus.get(i).isAktif()){
					listHapus.remove(i);
				}

			}
			for(int i=listHapus.size()-1;i>=0;i--){
				if(!listHapus.get(i).isAktif()) {
					File fileVideo = new File(Setting_variabel_OC.alamatVideoPromo + listHapus.get(i).getNamaFile());
					if (fileVideo.exists()) {
						fileVideo.delete();
					}
				}
			}
			if(listHapus.size()>0) {
				String selID = "";
				for (int i = 0; i < listHapus.size(); i++) {
					selID += (i == 0 ? "" : ",") + quote(listHapus.get(i).getID());
				}
				String queryHapus = "delete from VideoImagePromo WHERE ID in (" + selID + ") and cabang ='" + Login_Activity.kodeKat + "' and jenis=1";
				FungsiUmum.showLog("query delete video",queryHapus);
				mDb.execSQL(queryHapus);
			}
		}catch (Exception e){

		}
	}

	/**
	 * Lists only files that exist under alamatVideoPromo, in urutan order. Returns an empty array
	 * when none exist and null when the query fails.
	 */
	public File[] getFileVideoPromoBerdasarkanUrutan(){
		Cursor cr;
		File[] fileVideo=null;
		ArrayList<File> listFileVideo=new ArrayList<>();
		try {
			cr=mDb.rawQuery("select namaFile,urutan from VideoImagePromo where cabang = '"+ Login_Activity.kodeKat+"' and jenis=1 order by urutan asc",null);
			while(cr.moveToNext()){
				FungsiUmum.showLog("namaFile",cr.getString(0)+";"+cr.getString(1));
				File file=new File(Setting_variabel_OC.alamatVideoPromo+cr.getString(0));
				if(file.exists()){
					listFileVideo.add(file);
				}
			}
			cr.close();
			fileVideo=new File[listFileVideo.size()];
			for(int i=0;i<listFileVideo.size();i++){
				fileVideo[i]=listFileVideo.get(i);
			}
		}catch (Exception e){

		}
		return fileVideo;
	}


	// fungsi get tambahan per cabang
	public String getKodeMejaGuestMenu1MejaTabelTambahanPerCabang() {
		// With several rows for the branch, the last one wins. The result is "" when there are
		// none or on error.
		String kodemeja = "";
		try {
			Cursor c = mDb
					.rawQuery(
							"select kodeMejaSatuMejaSatuGuestmenu from TambahanPerCabang where cabang=?",
							new String[] { String.valueOf(Login_Activity.kodeKat) });
			while (c.moveToNext()) {
				kodemeja = c.getString(0);
			}
			c.close();
		} catch (Exception oe) {

		}
		return kodemeja;
	}

	// fungsi update tambahan per cabang
	public void setKodeMejaGuestMenu1MejaTabelTambahanPerCabang(String kodemeja) {
		try {
			// Only the current branch's row is changed. When none exists, nothing is inserted.
			mDb.execSQL("update TambahanPerCabang set kodeMejaSatuMejaSatuGuestmenu=?"
					+ " where cabang=?",
					new Object[] { kodemeja, String.valueOf(Login_Activity.kodeKat) });
		} catch (Exception oe) {

		}
	}

	// fungsi get tambahan
	public boolean getModeGuestMenu1MejaTabelTambahan() {
		int mode = 0;
		try {
			Cursor c = mDb.rawQuery(
					"select setModeGuestMenu1Meja from tambahan", null);
			while (c.moveToNext()) {
				mode = c.getInt(0);
			}
			c.close();
		} catch (Exception oe) {

		}
		// With no row the mode stays 0 and maps to false.
		return FungsiUmum.getBooleanFromBit(mode);
	}

	// fungsi update tambahan
	public void setModeGuestMenu1MejaTabelTambahan(boolean kondisimode) {
		try {
			// This has no where clause, so every row of tambahan gets the same mode.
			mDb.execSQL("update tambahan set setModeGuestMenu1Meja="
					+ FungsiUmum.getIntFromBoolean(kondisimode));
		} catch (Exception e) {
			FungsiUmum.showLog("error update setModeGuestMenu1Meja", e.getMessage());
		}
	}

	// fungsi untuk get List pesanan yang akan di revisi
	public ArrayList<ItemPesanan> getListPesananUntukRevisi(String meja) {

		String Queryrevisi = "";
		String QueryWhere = "";
		ArrayList<ItemPesanan> itemRevisi = new ArrayList<ItemPesanan>();

		// ambil data untuk di tampilkan
		try {

			// Only saved rows (simpan=1) with a nonzero quantity and no parent are grouped. Column
			// 19 is the saved total for the same KodeMenu on this table, taken from the correlated
			// subquery.
			Queryrevisi = "select KodeMenu,Nama,sum(Jumlah),harga,disc1,disc2,disc3,discvaluepost,jenis,disc4,KodePaket,NamaPaket,JmlPaket,HargaPaket,Gudang,"
					+ "BrgPPN,NoPerkiraan,Kategori,Satuan,(select sum(Jumlah) from pesanan where kodemeja=?"
					+ " and simpan=1 and kodemenu=p.kodemenu group by KodeMenu,disc1,disc2,disc3,discvaluepost,jenis,disc4,KodePaket,NamaPaket,JmlPaket,HargaPaket,Gudang,"
					+ "BrgPPN,NoPerkiraan,Kategori,Satuan,Nama)" + " from pesanan p where kodemeja=?"
					+ " and simpan = 1 and jumlah<>0"
					+ " and ParentNoitem = 0 "
					+ "group by KodeMenu,disc1,disc2,disc3,discvaluepost,jenis,disc4,KodePaket,NamaPaket,JmlPaket,"
					+ "HargaPaket,Gudang,BrgPPN,NoPerkiraan,Kategori,Satuan,Nama";

			// The first meja binds the subquery's placeholder and the second binds the outer one,
			// because placeholders are bound in text order.
			Cursor cursorRevisi = mDb.rawQuery(Queryrevisi, new String[] { meja, meja });
			while (cursorRevisi.moveToNext()) {

				// Rebuilds an exact match on every grouping column so later statements hit the
				// same pending rows. Kategori is left out when null because "= NULL" never matches
				// in SQL; a null in the other text columns becomes the text 'null'.
				QueryWhere = " KodeMenu = '"
						+ escapeLiteral(cursorRevisi.getString(0))
						+ "' "
						+ " and disc1 = "
						+ cursorRevisi.getDouble(4)
						+ "  and disc2 = "
						+ cursorRevisi.getDouble(5)
						+ "  and disc3 = "
						+ cursorRevisi.getDouble(6)
						+ "  and discvaluepost = "
						+ cursorRevisi.getDouble(7)
						+ "  and jenis = "
						+ cursorRevisi.getInt(8)
						+ "  and disc4 = "
						+ cursorRevisi.getDouble(9)
						+ "  and KodePaket = '"
						+ escapeLiteral(cursorRevisi.getString(10))
						+ "' "
						+ " and NamaPaket = '"
						+ escapeLiteral(cursorRevisi.getString(11))
						+ "' "
						+ " and JmlPaket = "
						+ cursorRevisi.getDouble(12)
						+ "  and HargaPaket = "
						+ cursorRevisi.getDouble(13)
						+ "  and Gudang = '"
						+ escapeLiteral(cursorRevisi.getString(14))
						+ "' "
						+ " and BrgPPN = "
						+ cursorRevisi.getInt(15)
						+ "  and NoPerkiraan = '"
						+ escapeLiteral(cursorRevisi.getString(16))
						+ "' "
						+ (cursorRevisi.getString(17) == null?"":" and Kategori = '" + escapeLiteral(cursorRevisi.getString(17)) + "' ")
						+ " and Satuan = '"
						+ escapeLiteral(cursorRevisi.getString(18))
						+ "' "
						+ " and Nama = '"
						+ escapeLiteral(cursorRevisi.getString(1))
						+ "' ";
				FungsiUmum.showLog("queryWhere", QueryWhere);

				// yang dimasukan hanya qty yang lebih dari nol
				if (cursorRevisi.getDouble(19) > 0) {
					itemRevisi.add(new ItemPesanan(cursorRevisi.getString(2),
							cursorRevisi.getString(1), cursorRevisi
									.getString(10),
							cursorRevisi.getString(11), cursorRevisi
									.getDouble(12), cursorRevisi.getDouble(13),
							cursorRevisi.getDouble(3), cursorRevisi
									.getString(3), QueryWhere, false,
							cursorRevisi.getDouble(2), cursorRevisi
									.getDouble(19)));
				}
			}
		} catch (Exception ex) {
			Log.e("error getPesananRevisi", ex.getMessage());
		}

		return itemRevisi;

	}

	/**
	 * Doubles single quotes for use inside a SQL literal. A null value turns into the text "null".
	 */
	private static String escapeLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	// fungsi untuk menyimpan revisi -
	public void insertUpdateMinusRevisi(ArrayList<ItemPesanan> itemRevisi,
			int simpan) {

		String query = "";
		for (int a = 0; a < itemRevisi.size(); a++) {
			// This is revised minus original: original 5 and revised 3 give -2, while 5 and 7 give
			// +2.
			double hasil =-1* (itemRevisi.get(a).getJmlhAsliRevisi() - itemRevisi
					.get(a).getJmlhRevisi());
			if (hasil != 0) {
				// cek apakah pesanan revisi sudah pernah di lakukan
				String querycek = " select jumlah from pesanan"
						+ " where "
						+ itemRevisi.get(a).getWhereQueryPesanan()
						+ " and simpan=0 and jumlah<0";

				// Failures in these check queries are not caught here and reach the caller; only
				// the final statement's errors are logged.
				Cursor cur = mDb.rawQuery(querycek, null);

				while (cur.moveToNext()) {
					cur.getDouble(0);
				}

				// tambah revisi (SISA)
				if (cur.getCount() > 0) {
					query = "update pesanan set jumlah = " + hasil + " where "
							+ itemRevisi.get(a).getWhereQueryPesanan()
							+ " and simpan=0 and jumlah<0";

				} else {
					// The insert has no column list, so this select list must follow the column
					// order of pesanan exactly. The new quantity replaces Jumlah and a literal 0
					// fills the sixth column.
					querycek = " select KodeMenu,kodeMeja," + hasil
							+ ",harga,status," + "0" + ",keterangan,"
							+ ActivityPOS.noitempesanan
							+ ",rasio,disc,disc1,disc2,disc3,discvaluepost,jenis,disc4,KodePaket,NamaPaket,JmlPaket,HargaPaket,"
							+ "strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')"
							+ ",Gudang,Nama,BrgPPN,NoPerkiraan,LinkImage,PictColor,NoDO,point"
							+ ",ParentStok,ParentNoitem"
							+ ",Kategori,Satuan,VoucherBarang"
							+ " from pesanan "
							+ " where "
							+ itemRevisi.get(a).getWhereQueryPesanan();

					// The new row takes the current item number and the counter moves on, so the
					// next copy gets a fresh one.
					ActivityPOS.noitempesanan++;

					cur = mDb.rawQuery(querycek, null);
					FungsiUmum.showLog("hasilcount", cur.getCount() + "");

					// Limit 1 copies a single row even when several rows match the where clause.
					query = "insert into pesanan " + querycek + " Limit 1 ";

				}

				try {
					FungsiUmum.showLog("query", query);
					mDb.execSQL(query);
				} catch (Exception e) {
					Log.e("error insertupdate revisi", e.getMessage());
					FungsiUmum.CetakErrorLog(e, "DatabaseHelper insertUpdateMinusRevisi");
				}
			} else {
				try {
					// No change from the original removes any pending reduction for this item.
					query = "delete from pesanan"
							+ " where "
							+ itemRevisi.get(a).getWhereQueryPesanan()
							+ " and simpan=0 and jumlah<0";

					FungsiUmum.showLog("query", query);
					mDb.execSQL(query);
				} catch (Exception e) {
					Log.e("error insertupdate revisi", e.getMessage());
					FungsiUmum.CetakErrorLog(e, "DatabaseHelper insertUpdateMinusRevisi");
				}
			}
		}

	}

	// fungsi untuk update dan insert data database printer
	 
	public void updateInsertDataPrinter(String tipe, String namadevice,
			String address, String font, String jmlCetakLogo, String panjangLogo, String tinggiLogo,
			String jenisCutPaper)
	{
		try
		{
			// Every printer is cleared first, so afterwards only the row of this tipe has cek=1.
			mDb.execSQL("UPDATE printer set cek=0");
			Cursor c = mDb.rawQuery("select * from printer where tipe=?",new String[] { tipe });
			if (c.getCount()<=0) {
				// On insert, the logo fields store 1 or 0 for whether the input was non-empty, and
				// any non-empty cut type becomes FULLCUT. On update, the given values are stored,
				// or "0" in place of an empty logo value.
				mDb.execSQL("Insert into printer (NamaDevice, Address ,tipe"
				+",cek,Font,printLogo,panjangLogo,tinggiLogo,JenisCutPaper) values  (?,?,?,1,?,"
				+(jmlCetakLogo.equals("") ? "0":"1")+","+(panjangLogo.equals("") ? "0":"1")+","+(tinggiLogo.equals("") ? "0":"1")+",?)",
				new Object[] { namadevice, address, tipe, font, (jenisCutPaper.equals("") ? "":"FULLCUT") });
			}
			else {
				mDb.execSQL("UPDATE printer SET font=?,NamaDevice=?,Address=?,"
				+ "cek=1,JenisCutPaper=?,printLogo=?,panjangLogo=?"
				+",tinggiLogo=? where tipe=?",
				new Object[] { font, namadevice, address, jenisCutPaper, (jmlCetakLogo.equals("") ? "0":jmlCetakLogo),
						(panjangLogo.equals("") ? "0":panjangLogo), (tinggiLogo.equals("") ? "0":tinggiLogo), tipe });
			}
			
			c.close();
		} catch (Exception oe) {
			FungsiUmum.showLog("error update cek", oe.getMessage());
		}
	}
	
	public void updateInsertDataCaptainPrinterDefault(String tipe, 
			String namadevice,
			String address){
		try {
			mDb.execSQL("UPDATE PrinterCaptain set Cek = 0");
			Cursor c = mDb.rawQuery ("select * from PrinterCaptain where tipe =?",new String[] { tipe });
			if (c.getCount()>0) {
				String query = "UPDATE PrinterCaptain set NamaDevice=?, Address =?, cek=1 where tipe=?";
				mDb.execSQL(query, new Object[] { namadevice, address, tipe });
			} else {
				String query = "INSERT INTO PrinterCaptain " +
								"(NamaDevice, Address, Tipe, Cek) " +
								"VALUES " +
								"(?, ?,?, 1)";
				mDb.execSQL(query, new Object[] { namadevice, address, tipe });
			}
			c.close();
		} catch (Exception e) {
			FungsiUmum.CetakErrorLog(e, "updateInsertDataCaptainPrinterDefault");
		}
	}
	public void updateInsertDataPrinter(String tipe, String namadevice,
			String address, String font ,String jmlCetakLogo, String panjangLogo, String tinggiLogo,
			String jenisCutPaper,String TanyaPrintLagi ) {
		try {
			mDb.execSQL("UPDATE printer set cek=0");
			Cursor c = mDb.rawQuery("select * from printer where tipe=?",new String[] { tipe });
			if (c.getCount()<=0) {
				mDb.execSQL("Insert into printer (NamaDevice, Address ,tipe,cek,Font,printLogo,panjangLogo,tinggiLogo,JenisCutPaper) " +
						"values  " +
						"(?,?,?,1,?,"+(jmlCetakLogo.equals("") ? "0":"1")+","+(panjangLogo.equals("") ? "0":"1")+","+(tinggiLogo.equals("") ? "0":"1")+",?)",
						new Object[] { namadevice, address, tipe, font, (jenisCutPaper.equals("") ? "":"FULLCUT") });
			}else {
				mDb.execSQL("UPDATE printer SET font=?,NamaDevice=?,Address=?," +
						"cek=1,JenisCutPaper=?,printLogo=?,panjangLogo=?" +
						",tinggiLogo=? where tipe=?",
						new Object[] { font, namadevice, address, jenisCutPaper, (jmlCetakLogo.equals("") ? "0":jmlCetakLogo),
								(panjangLogo.equals("") ? "0":panjangLogo), (tinggiLogo.equals("") ? "0":tinggiLogo), tipe });
			}
			c.close();
		} catch (Exception oe) {
			FungsiUmum.showLog("error update cek", oe.getMessage());
		}
	}
	
	public void insertOrUpdatePrinterTCPIPKitchenDivisi(SQLiteDatabase mDb, String font, String address) {
 		String query = "select * from printerKitchenDivisi where tipe='TCPIP'";
 		// The row count is taken before the reset so the choice between update and insert is
 		// unaffected by it. Only one TCPIP row is expected, since the update changes every row of
 		// that tipe.
 		Cursor cursor = mDb.rawQuery(query, null); 
 		int count = cursor.getCount();
 		mDb.execSQL("UPDATE printerKitchenDivisi set cek=0");
 		if(count > 0) { 
 			query = "UPDATE printerKitchenDivisi set font=?,cek=1,NamaDevice='TCPIP', address=? where tipe='TCPIP'";
 			mDb.execSQL(query, new Object[] { font, address });
 		}
 		else {
 			query = "insert into printerKitchenDivisi (NamaDevice,Address,tipe,cek,font) values ('TCPIP',?,'TCPIP',1,?)";
 			mDb.execSQL(query, new Object[] { address, font });
 		}
 	}
	
	public void insertOrUpdatePrinterBluetoothKitchenDivisi(SQLiteDatabase mDb, String font, String namadevice, String address, 
			String JenisCutPaper, int printLogo, String tinggiLogo, String panjangLogo) {
 		Cursor cursor = mDb.rawQuery("SELECT * FROM printerKitchenDivisi where tipe='BLUETOOTH'", null);
 		int count = 0;
          while (cursor.moveToNext()) {
         	 count = count + 1;
          } 

          mDb.execSQL("UPDATE printerKitchenDivisi SET cek=0 ");
          if (count == 0) {
          	// printLogo is an int, so it is joined into the text directly instead of being bound.
          	String Query = "INSERT INTO printerKitchenDivisi (NamaDevice,Address,tipe,cek,font,JenisCutPaper,printLogo,panjangLogo,tinggiLogo) "
          					+"VALUES (?,?,'BLUETOOTH',1,?,?,"+printLogo+",?,?)";
          	mDb.execSQL(Query, new Object[] { namadevice, address, font, JenisCutPaper, panjangLogo, tinggiLogo }); 
          }
          else {
          	String Query = "UPDATE printerKitchenDivisi SET font=?,NamaDevice=?,Address=?," 
          					+"cek=1,JenisCutPaper=?,printLogo="+printLogo+",panjangLogo=?"
          					+",tinggiLogo=? where tipe='BLUETOOTH'";
          	mDb.execSQL(Query, new Object[] { font, namadevice, address, JenisCutPaper, panjangLogo, tinggiLogo });
          }
 	}
	
	public void insertOrUpdatePrinterUSBKitchenDivisi(SQLiteDatabase mDb, int font, String namadevice, String address) {
 		String query = "select * from printerKitchenDivisi where tipe='USB'";
 		Cursor cursor = mDb.rawQuery(query, null);
 		int count = cursor.getCount();
 		mDb.execSQL("UPDATE printerKitchenDivisi set cek=0");
 		if(count > 0) {
 			query = "UPDATE printerKitchenDivisi set cek=1,NamaDevice=?, address=?,font=? where tipe='USB'";
 			// The font is stored as text.
 			mDb.execSQL(query, new Object[] { namadevice, address, String.valueOf(font) });
 		}
 		else {
 			query = "insert into printerKitchenDivisi (NamaDevice,Address,tipe,cek,font) values (?,?,'USB',1,?)";
 			mDb.execSQL(query, new Object[] { namadevice, address, String.valueOf(font) }); 
 		}
 	}
	
	public void insertOrUpdatePrinterPoslabKitchenDivisi(SQLiteDatabase mDb, String settingprinter, String namadevice, String address) {
 		Cursor cursor = mDb.rawQuery("SELECT * FROM printerKitchenDivisi where tipe='POSLAB'", null);
 		int count = 0;
          while (cursor.moveToNext()) {
         	 count = count + 1;
          } 

          mDb.execSQL("UPDATE printerKitchenDivisi SET cek=0 ");
          if (count == 0) {
          	String Query = "INSERT INTO printerKitchenDivisi (NamaDevice,Address,tipe,SettingPrinter,cek) "
          					+"VALUES (?,?,'POSLAB',?,1)";
          	mDb.execSQL(Query, new Object[] { namadevice, address, settingprinter }); 
          }
          else {
          	String Query = "UPDATE printerKitchenDivisi SET NamaDevice=?,Address=?,SettingPrinter=?,cek=1 where tipe='POSLAB'";
          	mDb.execSQL(Query, new Object[] { namadevice, address, settingprinter });
          }
 	}

	// fungsi untuk update dan insert data database printer
	public void updatePrinterCek(String tipe, String namadevice,
			String address, String font, String jmlCetakLogo, String panjangLogo, String tinggiLogo,
			String jenisCutPaper) {
		try {
			mDb.execSQL("UPDATE printer set cek=0");
			Cursor c = mDb.rawQuery("select * from printer where tipe=?",new String[] { tipe });

			if (c.getCount()>0) {
				mDb
						.execSQL("UPDATE printer set cek=1 where tipe=?", new Object[] { tipe });
			} else {
				mDb.execSQL("Insert into printer (NamaDevice, Address ,tipe"+",cek,Font,printLogo,panjangLogo,tinggiLogo,JenisCutPaper) values  (?,"
						+"?,?,1,?,?,?,?,?)",
						new Object[] { namadevice, address, tipe, font, jmlCetakLogo, panjangLogo, tinggiLogo, jenisCutPaper });
			}
			c.close();
		} catch (Exception e) {
			FungsiUmum.showLog("error update cek", e.getMessage());

		}
	}

	// fungsi untuk update dan insert data database printer
	public void updatePrinterCek2(String tipe, boolean cek) {
		try {
			mDb.execSQL("UPDATE printer set cek=0");
			Cursor cursor = mDb.rawQuery("select * from printer where tipe = ?", new String[] { tipe });
			if (cursor.getCount()>0) {

				// With cek false, the reset above leaves every printer inactive.
				if (cek) {
					mDb
							.execSQL("UPDATE printer set cek=1 where tipe=?", new Object[] { tipe });
				}

			} else {
				// An unknown tipe is created with tipe as device name and address and empty
				// settings. That path always marks it active, whatever cek is.
				updateInsertDataPrinter(tipe, tipe, tipe, "", "", "","", "");
			}

		} catch (Exception e) {
			FungsiUmum.showLog("error update cek", e.getMessage());

		}
	}
	
	//Printer Captain >>
	public void updatePrinterCaptain(String tipe, boolean cek){
		try {
			mDb.execSQL("UPDATE PrinterCaptain set cek = 0");
			Cursor cursor = mDb.rawQuery("SELECT * FROM PrinterCaptain where tipe =?", new String[] { tipe });
			// This follows the same rule as updatePrinterCek2: with cek false no captain printer
			// stays active, and a new tipe is inserted as active.
			if (cursor.getCount()>0){
				if (cek) {
					mDb.execSQL("UPDATE PrinterCaptain set cek = 1 WHERE tipe=?", new Object[] { tipe });
				}
			} else {
				updateInsertDataCaptainPrinterDefault(tipe, tipe, tipe);
			}
		} catch (Exception e) {
			e.printStackTrace();
			FungsiUmum.CetakErrorLog(e, "DatabaseHelper.updatePrinterCaptain");
		}
	}
	
	
	//Printer Captain <<

	// fungsi untuk update dan insert data database printer
	public void updatePrinterFont(String tipe, String font) {
		try {
			// This changes only the font and leaves cek alone. A missing tipe is added as inactive
			// with '-' as its address.
			Cursor c =  mDb.rawQuery("select * from printer where tipe=?",new String[] { tipe });
			if (c.getCount()>0) {
				mDb.execSQL("UPDATE printer set font=? where tipe=?", new Object[] { font, tipe });
			} else {
				mDb
						.execSQL("Insert into printer (NamaDevice,Address,tipe,cek,font)"
								+ " values  (?,'-',?,0,?)",
								new Object[] { tipe, tipe, font });
			}
			c.close();

		} catch (Exception e) {
			FungsiUmum.showLog("error update cek", e.getMessage());
		}
	}

	// fungsi untuk update dan insert data database printer
	public void updatePrinterKitchenDivisiCek(String tipe, String namadevice,
			String address, String font, String jmlCetakLogo, String panjangLogo, String tinggiLogo,
			String jenisCutPaper, boolean cek) {
		try {
			mDb.execSQL("UPDATE printerKitchenDivisi set cek=0");
			// After the reset every row has cek=0. An existing row of this tipe is re-marked
			// active only when cek is false.
			Cursor cursor = mDb.rawQuery("select * from printerKitchenDivisi where tipe=? AND cek=0", new String[] { tipe });
			if (cursor.getCount() > 0) {
				if (!cek) {
					mDb.execSQL("UPDATE printerKitchenDivisi set cek=1 where tipe=?", new Object[] { tipe });
				}
			} else {
				if (mDb.rawQuery("select * from printerKitchenDivisi where tipe=? AND cek=1", new String[] { tipe }).getCount()>0) {
					mDb.execSQL("UPDATE printerKitchenDivisi set cek=0 where tipe=?", new Object[] { tipe });
				} else {
					mDb.execSQL("Insert into printerKitchenDivisi (NamaDevice, Address ,tipe"
							+ ",cek,Font,printLogo,panjangLogo,tinggiLogo,JenisCutPaper) "
							+ "values  (?,?"
							+ ",?,1,?,?,?"
							+ ",?,?)",
							new Object[] { namadevice, address, tipe, font, jmlCetakLogo, panjangLogo, tinggiLogo, jenisCutPaper });
				}
			}
			cursor.close();
		} catch (Exception e) {
			FungsiUmum.showLog("error update cek", e.getMessage());
		}
	}

	// fungsi untuk update harga pesanan menjadi harga asli
	public void updateHargaPesanan(ItemPesanan itemPesanan) {
		try {
			// Price, item number and jenis are numbers joined into the SQL. Only the menu code is
			// bound.
			mDb.execSQL("UPDATE pesanan set harga="
					+ itemPesanan.getHargaAsli() + " where kodeMenu=?"
					+ " and noitem="
					+ itemPesanan.getNoItem() + " and jenis="
					+ itemPesanan.getJenis() + "",
					new Object[] { itemPesanan.getKode() });

		} catch (Exception e) {
			FungsiUmum.showLog("error update harga", e.getMessage());
		}
	}

	public void updateRasioSatuan(ItemPesanan temp, double rasio, String hrg, String hrgTotal) {
		try {
			// hrgTotal is stored in discvaluepost, not in a total column.
			mDb.execSQL("UPDATE pesanan SET satuan=?"
					+ ", rasio=" + rasio + ", harga =?" 
					+ ", discvaluepost = ?"
					+ " WHERE kodeMenu=? AND noitem="
					+ temp.getNoItem() + " AND jenis =" + temp.getJenis() + "",
					new Object[] { temp.getSatuan(), hrg, hrgTotal, temp.getKode() });
 
		} catch (Exception e) {
 			FungsiUmum.showLog("Error Update Rasio Satuan", e.getMessage()); 
		}

	}
	
	public boolean isAdaPrinter() {
		boolean result = false;
		try {
			// Any row from the shared printer check query counts as a printer. An error yields
			// false.
			Cursor cursor = mDb.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
			int count = cursor.getCount();
			Log.e("query insert", "berhasil");
			if(count > 0) {
				result = true;
			}
			cursor.close();
		} catch(Exception ex) {
		}
		return result;
	}
	
	public String getTipePrinterAktif() {
		String result = "";
		try {
			// Column 2 of the same query is read, and with several rows the last one wins. The
			// result is "" on no rows or on error.
			Cursor cursor = mDb.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
			while(cursor.moveToNext()) {
				result = cursor.getString(2);
			}
			cursor.close();
		} catch(Exception ex) {
		}
		return result;
	}
	
	public void insertListSales(List<String> kodesales, List<String> namasales ) {

		// harus melakukan clear listsales terlebih dahulu.
		mDb.execSQL("Delete from ListSales where cabang=?", new Object[] { String.valueOf(Login_Activity.kodeKat) });

		// susun nilai insert untuk setiap sales
		String query = "INSERT INTO ListSales (KodeSales,nama,Cabang)  VALUES (?,?,?) ";
		try {
			// namasales must be at least as long as kodesales. An error stops the loop, but the
			// delete and earlier inserts stay.
			for (int i = 0; i < kodesales.size(); i++) {
				mDb.execSQL(query, new Object[] { kodesales.get(i),
						namasales.get(i), String.valueOf(Login_Activity.kodeKat) });
			}
		} catch (Exception oe) {
			Log.e("error update tgldownload", oe.getMessage());

		}

	}


    public void insertListStaffEmail(ArrayList<PreEntryStaffItem> list) {
        mDb.execSQL("Delete from ListStaffEmail where cabang='"+Login_Activity.kodeKat+"'");
        try {
            mDb.beginTransaction();
            try {
                for (int i = 0; i < list.size(); i++) {
                    mDb.execSQL("INSERT INTO ListStaffEmail (KodeStaff,nama,email,Cabang) VALUES (?,?,?,?)",
                            new Object[]{String.valueOf(list.get(i).getKode()),
                                    String.valueOf(list.get(i).getNamaStaff()),
                                    String.valueOf(list.get(i).getEmailStaff()),
                                    String.valueOf(Login_Activity.kodeKat)});
                }
                mDb.setTransactionSuccessful();
            } finally {
                mDb.endTransaction();
            }
        } catch (Exception e) {
            Log.e("error update tgldownload", e.getMessage());
        }
    }

    public void insertListKartuKreditDebit() {
        mDb.execSQL("Delete from ListKartuKreditDebit where cabang='"+Login_Activity.kodeKat+"'");
        try {
            mDb.beginTransaction();
            try {
                for (int i = 0; i < Setting_variabel_OC.listBankDebit.size(); i++) {
                    mDb.execSQL("INSERT INTO listKartuKreditDebit (bank,akunedc,AkunEDCKreditSettlement,jenis,Cabang) " +
                            " VALUES (?,?,0,'DEBIT',?)",
                            new Object[]{String.valueOf(Setting_variabel_OC.listBankDebit.get(i)),
                                    String.valueOf(Setting_variabel_OC.listAkunEDCDebit.get(i)),
                                    String.valueOf(Login_Activity.kodeKat)});
                }
                for (int i = 0; i < Setting_variabel_OC.listBankKredit.size(); i++) {
                    mDb.execSQL("INSERT INTO listKartuKreditDebit (bank,akunedc,AkunEDCKreditSettlement,jenis,Cabang) " +
                            " VALUES (?,?,?,'KREDIT',?)",
                            new Object[]{String.valueOf(Setting_variabel_OC.listBankKredit.get(i)),
                                    String.valueOf(Setting_variabel_OC.listAkunEDCKredit.get(i)),
                                    Setting_variabel_OC.listAkunEDCKreditSettlement.get(i),
                                    String.valueOf(Login_Activity.kodeKat)});
                }
                mDb.setTransactionSuccessful();
            } finally {
                mDb.endTransaction();
            }
        } catch (Exception e) {
            Log.e("error update tgldownload", e.getMessage());
        }
    }

    public void insertListPriceByQty() {
        mDb.execSQL("Delete from ListPriceByQty where cabang='"+Login_Activity.kodeKat+"'");
        try {
            mDb.beginTransaction();
            try {
                for (int i = 0; i < Setting_variabel_OC.item_pricebyQty.size(); i++) {
                    mDb.execSQL("INSERT INTO ListPriceByQty (kodeBrg,tgl,mataUang,segment,kode,qty,hrgsatuan" +
                            ",disc3,discValuePost,point,Cabang) " +
                            " VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{String.valueOf(Setting_variabel_OC.item_pricebyQty.get(i).getBrg()),
                                    String.valueOf(Setting_variabel_OC.item_pricebyQty.get(i).getTgl()),
                                    String.valueOf(Setting_variabel_OC.item_pricebyQty.get(i).getMataUang()),
                                    String.valueOf(Setting_variabel_OC.item_pricebyQty.get(i).getSegment()),
                                    String.valueOf(Setting_variabel_OC.item_pricebyQty.get(i).getKode()),
                                    Setting_variabel_OC.item_pricebyQty.get(i).getQty(),
                                    Setting_variabel_OC.item_pricebyQty.get(i).getHrgsatuan(),
                                    Setting_variabel_OC.item_pricebyQty.get(i).getDisc3(),
                                    Setting_variabel_OC.item_pricebyQty.get(i).getDiscValuePost(),
                                    Setting_variabel_OC.item_pricebyQty.get(i).getPoint(),
                                    String.valueOf(Login_Activity.kodeKat)});
                }
                mDb.setTransactionSuccessful();
            } finally {
                mDb.endTransaction();
            }
        } catch (Exception e) {
            Log.e("error insertListPelanggan", e.getMessage());
        }
    }

    public void insertListModifier() {
        mDb.execSQL("Delete from ListModifier where cabang='"+Login_Activity.kodeKat+"'");
        try {
            mDb.beginTransaction();
            try {
                for (int i = 0; i < Login_Activity.itemmodifier.size(); i++) {
                    mDb.execSQL("INSERT INTO ListModifier (kode,keterangan,gambar,jenis," +
                            "HrgSatuan,noperkiraan,IsGroupModifier,point,brgppn,Cabang, ExcludeRecalculateDisc, PrintJmlKitchen, Satuan) " +
                            " VALUES (?,?,'',?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{String.valueOf(Login_Activity.itemmodifier.get(i).getKode()),
                                    String.valueOf(Login_Activity.itemmodifier.get(i).getKeterangan()),
                                    String.valueOf(Login_Activity.itemmodifier.get(i).getJenis()),
                                    String.valueOf(Login_Activity.itemmodifier.get(i).getHarga()),
                                    String.valueOf(Login_Activity.itemmodifier.get(i).getNoPerkiraan()),
                                    String.valueOf(Login_Activity.itemmodifier.get(i).getGroupModifier()),
                                    Login_Activity.itemmodifier.get(i).getPoint(),
                                    Login_Activity.itemmodifier.get(i).getBrgPPN(),
                                    String.valueOf(Login_Activity.kodeKat),
                                    Login_Activity.itemmodifier.get(i).getExcludeRecalculateDisc(),
                                    Login_Activity.itemmodifier.get(i).getPrintJmlKitchen(),
                                    String.valueOf(Login_Activity.itemmodifier.get(i).getSatuan())});
                }
                mDb.setTransactionSuccessful();
            } finally {
                mDb.endTransaction();
            }
        } catch (Exception e) {
            Log.e("error insertListModifier", e.getMessage());
        }
    }

    public void insertListNomorPerkiraan() {
        mDb.execSQL("Delete from ListNomorPerkiraanKlaim where cabang='"+Login_Activity.kodeKat+"'");
        try {
            String sql = "INSERT INTO ListNomorPerkiraanKlaim (NomorPerkiraan,keterangan,Cabang) " +
                    " VALUES (?,?,?)";
            mDb.beginTransaction();
            try {
                for (int i = 0; i < Setting_variabel_OC.listKodeNoPerkiraanClaim.size(); i++) {
                    mDb.execSQL(sql, new Object[]{String.valueOf(Setting_variabel_OC.listKodeNoPerkiraanClaim.get(i)),
                            String.valueOf(Setting_variabel_OC.listKeteranganNoPerkiraanClaim.get(i)),
                            String.valueOf(Login_Activity.kodeKat)});
                }
                mDb.setTransactionSuccessful();
            } finally {
                mDb.endTransaction();
            }
            if(Setting_variabel_OC.listKodeNoPerkiraanClaim.size()>0){
                FungsiUmum.showLog("query insert klaim", sql);
            }
        } catch (Exception e) {
            Log.e("error insertListNomorPerkiraan", e.getMessage());
        }
    }

    public void insertListStatusPrePOS() {
        mDb.execSQL("Delete from ListStatusPrePOS where cabang='"+Login_Activity.kodeKat+"'");
        try {
            String sql = "INSERT INTO ListStatusPrePOS (kode,keterangan,Cabang,warna) " +
                    " VALUES (?,?,?,?)";
            mDb.beginTransaction();
            try {
                for (int i = 0; i < Login_Activity.itemsStatusPrePOS.size(); i++) {
                    mDb.execSQL(sql, new Object[]{String.valueOf(Login_Activity.itemsStatusPrePOS.get(i).getKode()),
                            String.valueOf(Login_Activity.itemsStatusPrePOS.get(i).getKeterangan()),
                            String.valueOf(Login_Activity.kodeKat),
                            String.valueOf(Login_Activity.itemsStatusPrePOS.get(i).getWarna())});
                }
                mDb.setTransactionSuccessful();
            } finally {
                mDb.endTransaction();
            }
            if(Login_Activity.itemsStatusPrePOS.size()>0){
                FungsiUmum.showLog("query insert klaim", sql);
            }
        } catch (Exception e) {
            Log.e("error insertListStatusPrePOS", e.getMessage());
        }
    }


    public void updateTglDownload(String field, String value) {
        try {
            mDb.execSQL("update TAMBAHANPERCABANG set " + field + "='" + value + "' where cabang='" + Login_Activity.kodeKat + "'");
        } catch (Exception e) {
            Log.e("error update tgldownload", e.getMessage());
        }
    }

    public String getTglDownload(String field) {
        Cursor cursor = null;
        String date = "1900-01-01";
        try {
            cursor = mDb.rawQuery("select ifnull("+field+",'1900-01-01') from tambahanpercabang where cabang='" + Login_Activity.kodeKat + "'", null);
            while (cursor.moveToNext()) {
                date = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception ignored) {
        }
        return date;
    }

    public boolean cekReloadListStaffEmail() {
        Cursor cursor = null;
        String ketemu = "";
        try {
            cursor = mDb.rawQuery("select KodeStaff from liststaffemail where cabang='" + Login_Activity.kodeKat + "' and kodeStaff <> '' limit 1 ", null);
            while (cursor.moveToNext()) {
                ketemu = cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e("error setListStaffEmail", e.getMessage());
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {

            }
        }
        return ketemu.equals("");
    }

    public void setListStaffEmail() {
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select kodestaff, nama, email from liststaffemail where cabang='" + Login_Activity.kodeKat + "'", null);
            while (cursor.moveToNext()) {
                Setting_variabel_OC.listEmailStaff.add(cursor.getString(2));
                Setting_variabel_OC.listStaffinYourBranch.add(new PreEntryStaffItem(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
                Setting_variabel_OC.listNamaEmailStaff.add(cursor.getString(1));
            }
        } catch (Exception e) {
            Log.e("error setListStaffEmail", e.getMessage());
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {

            }
        }
    }

    public void setListSales() {
        try {
            Cursor csrListSales = mDb.rawQuery("select kodeSales,nama from listsales where cabang='" + Login_Activity.kodeKat + "' order by kodeSales asc", null);
            while (csrListSales.moveToNext()) {
                Setting_variabel_OC.kodeSalesList.add(csrListSales.getString(0));
                Setting_variabel_OC.namaSalesList.add(csrListSales.getString(1));
            }
            csrListSales.close();
        } catch (Exception e) {
            Log.e("error setListSales", e.getMessage());
        }
    }

    public void setListKartuKreditDebit() {
        try {
            Cursor csrListSales = mDb.rawQuery("select bank,akunedc,AkunEDCKreditSettlement,jenis from listKartuKreditDebit where cabang='" + Login_Activity.kodeKat + "'", null);
            while (csrListSales.moveToNext()) {
                if(csrListSales.getString(3).equals("DEBIT")){
                    Setting_variabel_OC.listBankDebit.add(csrListSales.getString(0));
                    Setting_variabel_OC.listAkunEDCDebit.add(csrListSales.getString(1));
                }else{
                    Setting_variabel_OC.listBankKredit.add(csrListSales.getString(0));
                    Setting_variabel_OC.listAkunEDCKredit.add(csrListSales.getString(1));
                    Setting_variabel_OC.listAkunEDCKreditSettlement.add(csrListSales.getString(2));
                    Setting_variabel_OC.listJenisBankKreditDoku.add("Kartu Kredit");
                }

            }
            csrListSales.close();
        } catch (Exception e) {
            Log.e("error setListSales", e.getMessage());
        }
    }

    public void setListPriceByQty() {
        try {
            Cursor csrItem_PriceByQty = mDb.rawQuery("select kodeBrg,tgl,mataUang,segment,kode,qty,hrgsatuan" +
                    ",disc3,discValuePost,point from ListPriceByQty where cabang='" + Login_Activity.kodeKat + "'", null);
            while (csrItem_PriceByQty.moveToNext()) {
                Setting_variabel_OC.item_pricebyQty.add(new ItemList_PriceByQty(csrItem_PriceByQty.getString(0),
                        csrItem_PriceByQty.getString(1),
                        csrItem_PriceByQty.getString(2),
                        csrItem_PriceByQty.getString(3),
                        csrItem_PriceByQty.getString(4),
                        csrItem_PriceByQty.getString(5),
                        csrItem_PriceByQty.getString(6),
                        csrItem_PriceByQty.getString(7),
                        csrItem_PriceByQty.getString(8),
                        csrItem_PriceByQty.getString(9),
                        csrItem_PriceByQty.getString(10)));
            }
            csrItem_PriceByQty.close();
        } catch (Exception e) {
            Log.e("error ListPriceByQty", e.getMessage());
        }
    }

    public void setListModifier() {
        try {
            Login_Activity.itemmodifier.clear();
            Cursor csrListSales = mDb.rawQuery("select kode,keterangan,gambar,jenis,HrgSatuan,noperkiraan,IsGroupModifier,point,brgppn," +
                    "ExcludeRecalculateDisc, PrintJmlKitchen, Satuan from ListModifier where cabang='" + Login_Activity.kodeKat + "'", null);
            while (csrListSales.moveToNext()) {
                if (csrListSales.getString(3).equalsIgnoreCase("Stok")) {
                    for (int i = 0; i < Login_Activity.itembarang.size(); i++) {
                        if (Login_Activity.itembarang.get(i).getKodeBrg().equals(csrListSales.getString(0))) {
                            Login_Activity.itemmodifier.add(new ModifierItems(Login_Activity.itembarang.get(i).getKeterangan(),
                                    csrListSales.getString(0),
                                    Login_Activity.itembarang.get(i).getGudang(),
                                    csrListSales.getString(3),
                                    Login_Activity.itembarang.get(i).getHarga(),
                                    "",csrListSales.getString(6),
                                    Login_Activity.itembarang.get(i).getPict(),
                                    Login_Activity.itembarang.get(i).getPictColor(),
                                    Login_Activity.itembarang.get(i).getPoint(),
                                    csrListSales.getInt(8),
                                    csrListSales.getInt(9),
                                    csrListSales.getString(10),
                                    csrListSales.getString(11)));
                        }
                    }
                } else {
                    Login_Activity.itemmodifier.add(new ModifierItems(csrListSales.getString(1),csrListSales.getString(0),"",csrListSales.getString(3),csrListSales.getDouble(4),
                            csrListSales.getString(5),
                            csrListSales.getString(6),"",0,
                            csrListSales.getDouble(7),
                            1,
                            csrListSales.getInt(9),
                            csrListSales.getString(10),""));
                }
            }
            csrListSales.close();
            FungsiUmum.showLog("Login_Activity.itemmodifier",""+Login_Activity.itemmodifier.size());

        } catch (Exception e) {
            Log.e("error ListModifier", e.getMessage());
        }
    }

    public void setListNomorPerkiraanKlaim() {
        try {
            String nomorPerkiraanDefaultClaim=Login_Activity.branch+"/01/7120101";
            Cursor csrListSales = mDb.rawQuery("select NomorPerkiraan,keterangan from ListNomorPerkiraanKlaim where cabang='" + Login_Activity.kodeKat + "'", null);
            FungsiUmum.showLog("setListNomorPerkiraanKlaim csr.count()",csrListSales.getCount()+"");
            while (csrListSales.moveToNext()) {
                if(nomorPerkiraanDefaultClaim.equals(csrListSales.getString(0))){
                    Setting_variabel_OC.listKodeNoPerkiraanClaim.add(0,csrListSales.getString(0));
                    Setting_variabel_OC.listKeteranganNoPerkiraanClaim.add(0,csrListSales.getString(1) + " ("+csrListSales.getString(0)+")");
                }else{
                    Setting_variabel_OC.listKodeNoPerkiraanClaim.add(csrListSales.getString(0));
                    Setting_variabel_OC.listKeteranganNoPerkiraanClaim.add(csrListSales.getString(1) + " ("+csrListSales.getString(0)+")");
                }
            }
            csrListSales.close();
        } catch (Exception e) {
            Log.e("error NomorPerkiraanKlaim", e.getMessage());
        }
    }

    public void setListStatusPrePOS() {
        Login_Activity.itemsStatusPrePOS.clear();
        try {
            Cursor csrListSales = mDb.rawQuery("select kode,keterangan,warna from ListStatusPrePOS where cabang='" + Login_Activity.kodeKat + "'", null);
            while (csrListSales.moveToNext()) {
                Login_Activity.itemsStatusPrePOS.add(new ItemsStatusOrder(csrListSales.getString(0),csrListSales.getString(1),csrListSales.getString(2)));
                Setting_variabel_OC.listSpinnerStatusPrePOSKeterangan.add(csrListSales.getString(1));
            }
            csrListSales.close();
        } catch (Exception e) {
            Log.e("error ListStatusPrePOSMaster", e.getMessage());
        }
    }

    public void setTambahanPerCabang(){
        try {
            Cursor csr = mDb.rawQuery("select cabang from tambahanpercabang where cabang='" + Login_Activity.kodeKat + "'", null);
            if (csr.getCount() == 0) {
                mDb.execSQL("insert into tambahanpercabang (cabang) values ('" + Login_Activity.kodeKat + "')");
            }
        } catch (Exception e) {
            Log.e("error update tgldownload", e.getMessage());
        }
    }

    public void getTambahan(){
        try {
            Cursor cursor = mDb.rawQuery("SELECT cetakNotaPDF, pageWidth, " +
                    "HeightLogoUndian, FontSizeTableCycle, FontSizeDetail, " +
                    "LineSpacingTableCycle, LineSpacingDetail " +
                    "FROM tambahan", null);
            while (cursor.moveToNext()) {
                Setting_variabel_OC.cetakNotaPDF = FungsiUmum.getBooleanFromBit(cursor.getInt(0));
                Setting_variabel_OC.pageWidth = cursor.getInt(1);
                Setting_variabel_OC.HeightLogoUndian = cursor.getInt(2);
                Setting_variabel_OC.FontSizeTableCycle = cursor.getInt(3);
                Setting_variabel_OC.FontSizeDetail = cursor.getInt(4);
                Setting_variabel_OC.LineSpacingTableCycle = cursor.getInt(5);
                Setting_variabel_OC.LineSpacingDetail = cursor.getInt(6);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public KategoriSetting getKategoriSetting() throws ParseException {
        Cursor cursor = mDb.rawQuery("SELECT COALESCE(STRFTIME('%Y-%m-%d', TglTransaksi), DATE('now')) TglTransaksi, PajakPOSRetail, PriceListIncPPn\n"
                + ", COALESCE(STRFTIME('%Y-%m-%d %H:%M:%S', Batas1Hari), '1900-01-01 00:00:00') Batas1Hari, PajakPOSResto FROM KategoriSetting", null);
        KategoriSetting setting = new KategoriSetting();

        String tgl = "";
        Date tglParsed = null;
        Date batas1hari = null;
        DateFormat txtDFDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        DateFormat txtDFTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        while (cursor.moveToNext()) {
            // get the value from the database in the first column
            tgl = cursor.getString(0);

            try {
                tglParsed = txtDFDate.parse(tgl);
                batas1hari = txtDFTime.parse(cursor.getString(3));
                setting.setTglTransaksi(tglParsed);
                setting.setBatas1Hari(batas1hari);
            } catch (ParseException e) {
                e.printStackTrace();
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                FungsiUmum.createFileAppend("ErrorGetKategoriParse", "\n=======ERROR getKategoriSetting "
                    + FungsiUmum.getDateTglDeviceString() +" "+ FungsiUmum.getCurrentTime() +"==========\n" + errors.toString());
            }

            setting.setPajakPOSRetail(cursor.getInt(1));
            setting.setPriceListIncPPn(cursor.getInt(2));
            setting.setPajakPOSResto(cursor.getInt(4));
        }
        cursor.close();
        return setting;
    }

    public String getLastKodeNota(String tableTrx, String kode) {
        String kodeNota = null;
        try{
            getKategoriSetting();

            String selectLastKodeNota = "SELECT KodeNota FROM "+tableTrx+" where kodenota like '"+kode+"%' " +
                    "ORDER By createdate DESC LIMIT 1";
            Cursor cursorLast = mDb.rawQuery(selectLastKodeNota  ,null);
            while (cursorLast.moveToNext()) {
                if (cursorLast.getString(0) != null && !cursorLast.getString(0).equals("")){
                    kodeNota = cursorLast.getString(0);
                }else{
                    kodeNota = "";
                }
            }
            cursorLast.close();
        }catch (Exception e){
        }
        return kodeNota;
    }

    /**
     * Menangani Akses Database SQLite
     */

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


    // inserts the rows in batches of at most 200 per statement
    public void addUserIDEmailACP(List<String[]> email){
        try {
            if (email.size() <= 0){
                return;
            }
            int size = email.size(), batch = 1;
            int start = 0, end = size;
            int count = 200;
            if (size > count){
                // Worked example: 450 rows give ceil(450/200) = 3 batches covering rows 0-199,
                // 200-399 and 400-449.
                double dres = (double)(size)/(double)count;
                batch = (int)Math.ceil(dres);
                end = count;
            }

            for (int i = 0; i < batch; i++) {
                if (i > 0){
                    // After the first batch, end grows by whatever is left, capped at 200, so the
                    // last batch can be shorter.
                    int hsl = size - end;
                    if (hsl > count){
                        hsl = count;
                    }
                    end = end + hsl;
                }
                start = i * count;
                String query = "INSERT into UserIDACP (USERID,Email) VALUES ";
                List<Object> args = new ArrayList<>();
                for (int j = start; j < end; j++) {
                    String[] item = email.get(j);
                    // Each row adds one "(?,?)" tuple, with a comma before every tuple except the
                    // first.
                    query += (j == start ? "" : ",") + "(?,?)";
                    // Both the user ID and the email are stored upper-cased.
                    args.add(item[0].toUpperCase());
                    args.add(item[1].toUpperCase());
                }
                if (Login_Activity.debug){
                    Log.e("query insert", query);
                }
                // Each batch is its own statement, so batches that ran before a failure stay
                // inserted.
                mDb.execSQL(query, args.toArray());
            }
        } catch (Exception e) {
            Log.e("error insert UserIDACP", e.getMessage());
        }
    }

    public SQLiteDatabase getmDb() {
        return mDb;
    }

    public ArrayList<String> getListVideoMenu() {
        ArrayList<String> hsl = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only non-empty videos for the branch in Login_Activity.kodeKat are listed. On error,
            // whatever was read so far is returned.
            cursor = mDb.rawQuery("select video from kategori where video <> '' and cabang = ? ",
                    new String[]{String.valueOf(Login_Activity.kodeKat)});
            while (cursor.moveToNext()) {
                hsl.add(cursor.getString(0));
            }
        } catch (Exception ex) {
        } finally {
            try {
                cursor.close();
            } catch (Exception e1) {
            }
        }
        return hsl;
    }

    /**
     * True when at least one printerKitchenDivisi row has cek = 1.
     */
    public boolean adaSettinganPrinterKitchenDivisi(){
        boolean ada = false;
        Cursor c = null;
        try{
            c = mDb.rawQuery("select * from printerKitchenDivisi where cek = 1",null);
            int count = c.getCount();
            if (count > 0){
                ada = true;
            }
        }catch (Exception e){
        }finally {
            try{
                c.close();
            }catch (Exception e){
            }
        }
        return ada;
    }

    public String getTipePrinterKitchenDivisi(){
        String hsl = "";
        Cursor c = null;
        try{
            c = mDb.rawQuery("select * from printerKitchenDivisi where cek = 1",null);
            // If several rows match, the last one wins. Returns "" when none match or the query
            // fails.
            while (c.moveToNext()){
                hsl = c.getString(2);
            }
        }catch (Exception e){
        }finally {
            try{
                c.close();
            }catch (Exception e){
            }
        }
        return hsl;
    }

    public String getAlamatPrinterKitchenDivisi(){
        String hsl = "";
        Cursor c = null;
        try{
            c = mDb.rawQuery("select * from printerKitchenDivisi where cek = 1",null);
            while (c.moveToNext()){
                hsl = c.getString(1);
            }
        }catch (Exception e){
        }finally {
            try{
                c.close();
            }catch (Exception e){
            }
        }
        return hsl;
    }

    /**
     * Restores the printer table from the backup made by setInitTablePrinter, but only while the
     * flag is set. The flag is cleared before the copy runs.
     */
    public void recovTablePrinter(){
        FungsiSetSharedPreferencesSettingVariabel var = new FungsiSetSharedPreferencesSettingVariabel(ctx);
        if (var.isUbahSettingPrinterPOS()){
            var.setIsUbahSettingPrinterPOS(false);
            mDb.execSQL("delete from printer");
            mDb.execSQL("insert into printer select * from printerTemp");
            mDb.execSQL("delete from printerTemp");
        }
    }

    public void recovTablePrinterAwal(){
    }

    public enum NamaTablePrinter{
        PRINTER_KITCHEN_DIVISI
    }

    /**
     * Backs up printer into printerTemp and sets the flag first, so recovTablePrinter can put the
     * original rows back.
     */
    public void setInitTablePrinter(String alamat, NamaTablePrinter printer){
        FungsiSetSharedPreferencesSettingVariabel var = new FungsiSetSharedPreferencesSettingVariabel(ctx);
        var.setIsUbahSettingPrinterPOS(true);
        mDb.execSQL("delete from printerTemp");
        mDb.execSQL("insert into printerTemp select * from printer");

        if (printer == NamaTablePrinter.PRINTER_KITCHEN_DIVISI){
            mDb.execSQL("delete from printer");
            // The select * copy needs printer and printerKitchenDivisi to have the same column
            // layout.
            mDb.execSQL("insert into printer select * from printerKitchenDivisi");
        }
    }

    public void setInitTablePrinterKichenDivisiTesting(){
        Cursor c = null;
        int cekPrinterDefaultSetKitchenDivisi = 0;
        try{
            c=mDb.rawQuery("select * from printerKitchenDivisi",null);
            cekPrinterDefaultSetKitchenDivisi = c.getCount();
        }catch (Exception e){
        }finally {
            try{
                c.close();
            }catch (Exception e){
            }
        }
        if (cekPrinterDefaultSetKitchenDivisi > 0){
            mDb.execSQL("delete from printerKitchenDivisi");
        }

        // printerKitchenDivisi ends up as an exact copy of the current printer table.
        mDb.execSQL("insert into printerKitchenDivisi select * from printer");
    }

    public boolean isWarningBelomSetMejaModeGuestMenu1Meja(){
        return false;
    }

    public void insertApprovalOnlineClaimError(String requestor,String kode){
        try{
            String query = "select * from ActivityMonitor where jenis='CLAIM ERROR' and requestor=?";
            Cursor c = mDb.rawQuery(query ,new String[]{String.valueOf(requestor)});
            // Inserts at most one CLAIM ERROR row per requestor. Later calls with the same
            // requestor do nothing.
            if (c.getCount() == 0){
                query = "insert into ActivityMonitor (kodeacak,KodeMeja,requestor,requestdate,createdate," +
                        "nama_meja,nama,kodenotadraftso,jenis,hargainclppn,ppn,latitude,longitude," +
                        "StatusDelivery,kodenotaso,kodecust,status,deliverydate,cabang,alamat,city," +
                        "postalcode,telp,keterangan) values (?,'',?," + formatGetDateSQLite() + "," + formatGetDateSQLite() +
                        ",'',?,'','CLAIM ERROR','0','0','0','0'," +
                        "'0','','','BARU'," + formatGetDateSQLite() + "," +
                        "?,'','','','','')";
                // The requestor is bound twice, as requestor and as nama. The dates are not bound;
                // they are SQL expressions evaluated by SQLite.
                mDb.execSQL(query, new Object[]{String.valueOf(kode), String.valueOf(requestor),
                        String.valueOf(requestor), String.valueOf(Login_Activity.kodeKat)});
            }
            c.close();
        }catch (Exception e){
            Log.e("Error insert",e.getMessage());
        }
    }

    /**
     * Returns an SQL expression, not a date, so it must be concatenated into the statement. It
     * gives local time with fractional seconds.
     */
    public String formatGetDateSQLite(){
        return "strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')";
    }


    public void insertMessageFirebase(String topik,String judul,String isiPesan){
        try{
            // kode is the local timestamp as digits, down to milliseconds, with the dot removed.
            // Sorting by kode ascending therefore lists the oldest messages first. An insert in
            // the same millisecond as the one before gets the same kode, so it is tried again a
            // millisecond on.
            String query = "insert into MessageFirebase (kode,topik,judul,isiPesan) values (" +
                    "REPLACE(strftime('%Y%m%d%H%M%f', 'now', 'localtime'),'.',''),?,?,?)";
            for (int i = 0; ; i++) {
                try {
                    mDb.execSQL(query, new Object[]{topik, judul, isiPesan});
                    break;
                } catch (android.database.sqlite.SQLiteConstraintException e) {
                    if (i == 9) throw e;
                    Thread.sleep(1);
                }
            }
        }catch (Exception e){
            Log.e("Error insert",e.getMessage());
        }
    }

    public ArrayList<ItemMessageFirebase> selectMessageFirebase(){
        ArrayList<ItemMessageFirebase> hsl = new ArrayList<>();
        try{
            String query = "select kode,topik,judul,isiPesan from MessageFirebase order by kode asc ";
            // Reads through Login_Activity.db, not mDb.
            Cursor c = Login_Activity.db.rawQuery(query,null);
            while (c.moveToNext()){
                hsl.add(new ItemMessageFirebase(c.getString(0),c.getString(1),c.getString(2),c.getString(3)));
            }
            c.close();
        }catch (Exception e){
            Log.e("Error insert",e.getMessage());
        }
        return hsl;
    }



    public void deleteMessageFirebase(ItemMessageFirebase itemMessage){
        String kodeItem = String.valueOf(itemMessage.getKode());
        Login_Activity.db.execSQL("delete from MessageFirebase where kode = ?", new Object[]{kodeItem});
    }


    public int getCountFirebase(){
        int count = 0;
        // The count(*) query always returns exactly one row, so count is read once. The cursor is
        // opened outside the try.
        Cursor cursor = Login_Activity.db.rawQuery("select count (*), isiPesan from MessageFirebase ",null);
        String isiPesan = "";
        try {
            while (cursor.moveToNext()){
                count = cursor.getInt(0);
                isiPesan = isiPesan + "; " + cursor.getString(1);
            }
        } catch (Exception e) {
            Log.e("Error insert",e.getMessage());
        } finally {
            if (cursor != null){
                cursor.close();
                if(count>0)
                    Log.i("TAG", "getCountFirebase: " + count + " " + isiPesan);
            }
            else
                Log.i("TAG", "getCountFirebase: cek csr kosong");
        }

        return count;
    }

    public SQLiteDatabase getmDB() {
        return mDb;
    }

    public void insertTempDataReport(ArrayList<String> dataFieldUtama, ArrayList<String> dataFieldTambahan){
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }
}
