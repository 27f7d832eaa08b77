package gbs.rizki.menuresto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import java.sql.Connection;
import java.util.Date;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * This runs once, during class initialization, so dfComplete must already hold a value by
	 * then. The resulting text is pasted into the DEFAULT clauses below, so every defaulted date
	 * column gets the moment the class loaded, not the moment a row is inserted.
	 */
	private static String date = DatabaseHelper.dfComplete.format(new Date());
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

}
