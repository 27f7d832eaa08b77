package gbs.rizki.menuresto;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite uses the declared type names below only to pick a column affinity. A name containing INT
 * gives INTEGER; CHAR or TEXT gives TEXT; DOUB gives REAL; anything else, such as datetime, money,
 * bit or NUMERIC(18,0), gives NUMERIC. Length and precision arguments like varchar(15) or int(19,
 * 4) are parsed and ignored, so a 40-character string is stored whole in a varchar(15) column and
 * nothing is truncated or rejected.
 */
public class DatabaseHelper extends SQLiteOpenHelper  {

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
}
