package gbs.rizki.menuresto;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the table-name constants that the schema check at line 430 passes on. Only those constants
 * and the schema-upgrade method are defined here.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Used with COL_REPORT_WIDTH at line 430 to give this report table a width column, default
	 * 300.
	 */
	static String TABLE_REPORT = "setting_reportlist";
	static String COL_REPORT_WIDTH = "col_width";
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

}
