/*
 * Defines the local SQLite schema of thirteen tables and gives callers a handle to it. The public
 * column-name constants let other code build queries against mDb without repeating string
 * literals, while the private table names and CREATE statements are used only by the nested
 * DatabaseHelper. open builds a helper, whose getWritableDatabase runs onCreate on a fresh file or
 * onUpgrade when the stored version differs, and then keeps the resulting handle in mDb. close
 * releases the handle through that same helper, and besides the two open-state checks the class
 * offers one read of Setting and one delete of chat history.
 */
package torrivo.reza.elsa.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Wraps the single SQLite file TORRIVO.db through a private SQLiteOpenHelper. Call open() before
 * anything else. Until then mDb and mDbHelper are null, so isBuka, isTutup, close and every query
 * throw NullPointerException.
 */
public class Database {

    /**
     * Column names for HistoryChat. KodeChat is the primary key, so a second row with the same
     * KodeChat is rejected as a constraint violation unless the insert names a conflict strategy.
     */
    public static final String HistoryChat_KodeChat = "KodeChat", HistoryChat_SourceID = "SourceID", HistoryChat_DestinationID = "DestinationID", HistoryChat_Pesan = "Pesan", HistoryChat_Status = "Status", HistoryChat_DeliveredTime = "DeliveredTime", HistoryChat_ReadTime = "ReadTime", HistoryChat_CreateDate = "CreateDate", HistoryChat_CreateDateText = "CreateDateText", HistoryChat_KodeIMG = "KodeIMG", HistoryChat_Caption = "Caption", HistoryChat_KodeFILE = "KodeFILE",
            HistoryChat_Ekstensi = "Ekstensi", HistoryChat_KodeCompany = "KodeCompany", HistoryChat_KodeGrup = "KodeGrup", HistoryChat_KodePrivat = "KodePrivat", HistoryChat_AksiP2P = "AksiP2P", HistoryChat_Path = "Path", HistoryChat_PathFinal = "PathFinal", HistoryChat_Progress = "Progress", HistoryChat_StatusProgres = "StatusProgres", HistoryChat_IsSenderP2P = "IsSenderP2P", HistoryChat_IsClickedAksi = "IsClickedAksi", HistoryChat_IsFinishedDownload = "IsFinishedDownload", HistoryChat_IsRead = "IsRead", HistoryChat_Tipe = "Tipe";

    /**
     * Column names for MasterTeman. The same nine strings are reused for MasterDaftarPengguna and
     * as the first nine columns of MasterPengguna, so the prefix exists only on the Java side and
     * SQL sees plain names such as UserID.
     */
    public static final String MasterTeman_UserID = "UserID", MasterTeman_Email = "Email", MasterTeman_Nama = "Nama",
            MasterTeman_StatusProfil = "StatusProfil", MasterTeman_Foto = "Foto", MasterTeman_Gender = "Gender", MasterTeman_Alamat = "Alamat", MasterTeman_Latitude = "Latitude", MasterTeman_Longitude = "Longitude";

    public static final String MasterDaftarPengguna_UserID = "UserID", MasterDaftarPengguna_Email = "Email", MasterDaftarPengguna_Nama = "Nama",
            MasterDaftarPengguna_StatusProfil = "StatusProfil", MasterDaftarPengguna_Foto = "Foto", MasterDaftarPengguna_Gender = "Gender", MasterDaftarPengguna_Alamat = "Alamat", MasterDaftarPengguna_Latitude = "Latitude", MasterDaftarPengguna_Longitude = "Longitude";

    /**
     * JumlahCustService is the only integer column in PublicAccount; the other columns are text,
     * with KodeAccount as the key.
     */
    public static final String PublicAccount_KodeAccount = "KodeAccount", PublicAccount_NamaAccount = "NamaAccount", PublicAccount_KodeCompany = "KodeCompany",
            PublicAccount_OwnerID = "OwnerID", PublicAccount_Foto = "Foto", PublicAccount_JumlahCustService = "JumlahCustService";

    /**
     * The table has one column and that column is the key, so each KodeCompany can be stored at
     * most once.
     */
    public static final String PublicAccountCustService_KodeCompany = "KodeCompany";

    public static final String MasterGrup_KodeGrup = "KodeGrup", MasterGrup_NamaGrup = "NamaGrup",
            MasterGrup_Deskripsi = "Deskripsi", MasterGrup_Foto = "Foto", MasterGrup_OwnerID = "OwnerID";

    /**
     * MasterPengguna adds Password, Pendidikan and Pekerjaan to the nine shared user columns, but
     * its CREATE statement places Password third rather than after the shared ones.
     */
    public static final String MasterPengguna_UserID = "UserID", MasterPengguna_Email = "Email", MasterPengguna_Nama = "Nama",
            MasterPengguna_StatusProfil = "StatusProfil", MasterPengguna_Foto = "Foto", MasterPengguna_Gender = "Gender", MasterPengguna_Alamat = "Alamat", MasterPengguna_Latitude = "Latitude", MasterPengguna_Longitude = "Longitude",
            MasterPengguna_Password = "Password", MasterPengguna_Pendidikan = "Pendidikan", MasterPengguna_Pekerjaan = "Pekerjaan";

    public static final String DaftarLangganan_Langganan = "Langganan";

    /**
     * Aksi is declared varchar and so has TEXT affinity; an integer written to it, such as 2, is
     * stored as the text '2'.
     */
    public static final String ACP_KodeACP = "KodeACP", ACP_SourceID = "SourceID", ACP_DestinationID = "DestinationID",
            ACP_Tipe = "Tipe", ACP_Deskripsi = "Deskripsi", ACP_Paket = "Paket", ACP_Status = "Status",
            ACP_CreateDateText = "CreateDateText",
            ACP_Aksi = "Aksi";

    /**
     * IsUpdate is declared BOOLEAN, which SQLite gives NUMERIC affinity, so true and false are
     * kept as the numbers 1 and 0.
     */
    public static final String Approval_KodeApproval = "KodeApproval", Approval_Kodenota = "Kodenota", Approval_SourceID = "SourceID",
            Approval_DestinationID = "DestinationID", Approval_Modul = "Modul", Approval_Message = "Message", Approval_GroupToAuthorize = "GroupToAuthorize",
            Approval_AuthorizedBy = "AuthorizedBy", Approval_AuthorizedDate = "AuthorizedDate", Approval_CreateDateText = "CreateDateText",
            Approval_CreateBy = "CreateBy", Approval_Keterangan = "Keterangan",
            Approval_Aksi = "Aksi", Approval_IsUpdate = "IsUpdate";

    /**
     * ELSASetting and Setting have no primary key, so nothing stops several rows from piling up,
     * and each reader must decide which row counts.
     */
    public static final String ELSASetting_User = "User", ELSASetting_Network = "Network", ELSASetting_Instance = "Instance",
            ELSASetting_Database = "Database", ELSASetting_UserLogin = "UserLogin", ELSASetting_PassLogin = "PassLogin";
    public static final String Setting_IP = "IP", Setting_Port = "Port", Setting_DB = "DB", Setting_Instance = "Instance", Setting_User = "User", Setting_Password = "Password";

    /**
     * Draft also has no key, so a draft for the same UserID, KodeCompany and KodeGrup can appear
     * more than once unless callers delete the old one first.
     */
    public static final String Draft_UserID = "UserID", Draft_KodeCompany = "KodeCompany", Draft_KodeGrup = "KodeGrup", Draft_IsiDraft = "IsiDraft";

    /**
     * Log tag for the helper's create and upgrade messages.
     */
    private static final String TAG = "DatabaseREZA";
    /**
     * A new helper is made on each open call. close goes through this helper, so it must be the
     * one that produced the current mDb.
     */
    private DatabaseHelper mDbHelper;
    /**
     * A public handle that callers may query directly. It is null until open and keeps pointing at
     * the closed database after close.
     */
    public SQLiteDatabase mDb;

    /**
     * The file name inside the app's databases directory. Changing it starts a fresh, empty
     * database and leaves the old file in place.
     */
    private static final String DATABASE_NAME = "TORRIVO.db";
    /**
     * The schema version recorded in the file. Raising it makes the next open run onUpgrade, which
     * wipes every table. Lowering it below the stored value makes the default onDowngrade of
     * SQLiteOpenHelper throw.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Kept only so open can build the helper.
     */
    private final Context mCtx;

    /**
     * Table names and their creation sql statements
     */
    private static final String _1_TABLE_HistoryChat = "HistoryChat";
    /**
     * The numeric prefixes follow the order in which onCreate and onUpgrade walk the tables; the
     * SQL names carry no prefix.
     */
    private static final String _2_TABLE_MasterTeman = "MasterTeman";
    private static final String _3_TABLE_MasterDaftarPengguna = "MasterDaftarPengguna";
    private static final String _4_TABLE_PublicAccount = "PublicAccount";
    private static final String _5_TABLE_PublicAccountCustService = "PublicAccountCustService";
    private static final String _6_TABLE_MasterGrup = "MasterGrup";
    private static final String _7_TABLE_MasterPengguna = "MasterPengguna";
    private static final String _8_TABLE_DaftarLangganan = "DaftarLangganan";
    private static final String _9_TABLE_ACP = "ACP";
    private static final String _10_TABLE_Approval = "Approval";
    private static final String _11_TABLE_ELSASetting = "ELSASetting";
    private static final String _12_TABLE_Setting = "Setting";
    private static final String _13_TABLE_Draft = "Draft";
    /**
     * IF NOT EXISTS turns each statement into a no-op when its table already exists. varchar gets
     * TEXT affinity, while datetime and BOOLEAN get NUMERIC, so DeliveredTime, ReadTime and
     * CreateDate keep whatever form is inserted, text or number.
     */
    private static final String CREATE_TABLE_HistoryChat =
            "create table IF NOT EXISTS " + _1_TABLE_HistoryChat + " (" +
                    HistoryChat_KodeChat + " varchar primary key, " +
                    HistoryChat_SourceID + " varchar, " +
                    HistoryChat_DestinationID + " varchar, " +
                    HistoryChat_Pesan + " varchar, " +
                    HistoryChat_Status + " varchar, " +
                    HistoryChat_DeliveredTime + " datetime, " +
                    HistoryChat_ReadTime + " datetime, " +
                    HistoryChat_CreateDate + " datetime, " +
                    HistoryChat_CreateDateText + " varchar, " +
                    HistoryChat_KodeIMG + " varchar, " +
                    HistoryChat_Caption + " varchar, " +
                    HistoryChat_KodeFILE + " varchar," +
                    HistoryChat_Ekstensi + " varchar," +
                    HistoryChat_KodeCompany + " varchar," +
                    HistoryChat_KodeGrup + " varchar," +
                    HistoryChat_KodePrivat + " varchar," +
                    HistoryChat_AksiP2P + " varchar," +
                    HistoryChat_Path + " varchar," +
                    HistoryChat_PathFinal + " varchar," +
                    HistoryChat_Progress + " integer," +
                    HistoryChat_StatusProgres + " varchar," +
                    HistoryChat_IsSenderP2P + " BOOLEAN," +
                    HistoryChat_IsClickedAksi + " BOOLEAN," +
                    HistoryChat_IsFinishedDownload + " BOOLEAN," +
                    HistoryChat_IsRead + " BOOLEAN," +
                    HistoryChat_Tipe + " varchar" +
                    ");";
    /**
     * float maps to REAL affinity, so Latitude and Longitude come back as doubles through
     * Cursor.getDouble.
     */
    private static final String CREATE_TABLE_MasterTeman =
            "create table IF NOT EXISTS " + _2_TABLE_MasterTeman + " (" +
                    MasterTeman_UserID + " varchar primary key, " +
                    MasterTeman_Email + " varchar, " +
                    MasterTeman_Nama + " varchar, " +
                    MasterTeman_StatusProfil + " varchar, " +
                    MasterTeman_Foto + " varchar, " +
                    MasterTeman_Gender + " varchar, " +
                    MasterTeman_Alamat + " varchar, " +
                    MasterTeman_Latitude + " float, " +
                    MasterTeman_Longitude + " float" +
                    ");";

    /**
     * Same layout as MasterTeman but a separate table, so rows in one table never show up in the
     * other.
     */
    private static final String CREATE_TABLE_MasterDaftarPengguna =
            "create table IF NOT EXISTS " + _3_TABLE_MasterDaftarPengguna + " (" +
                    MasterDaftarPengguna_UserID + " varchar primary key, " +
                    MasterDaftarPengguna_Email + " varchar, " +
                    MasterDaftarPengguna_Nama + " varchar, " +
                    MasterDaftarPengguna_StatusProfil + " varchar, " +
                    MasterDaftarPengguna_Foto + " varchar, " +
                    MasterDaftarPengguna_Gender + " varchar, " +
                    MasterDaftarPengguna_Alamat + " varchar, " +
                    MasterDaftarPengguna_Latitude + " float, " +
                    MasterDaftarPengguna_Longitude + " float" +
                    ");";

    /**
     * KodeAccount is the key, so each public account appears at most once.
     */
    private static final String CREATE_TABLE_PublicAccount =
            "create table IF NOT EXISTS " + _4_TABLE_PublicAccount + " (" +
                    PublicAccount_KodeAccount + " varchar primary key, " +
                    PublicAccount_NamaAccount + " varchar, " +
                    PublicAccount_KodeCompany + " varchar, " +
                    PublicAccount_OwnerID + " varchar, " +
                    PublicAccount_Foto + " varchar, " +
                    PublicAccount_JumlahCustService + " integer" +
                    ");";

    /**
     * The trailing space after the semicolon does not affect execSQL.
     */
    private static final String CREATE_TABLE_PublicAccountCustService =
            "create table IF NOT EXISTS " + _5_TABLE_PublicAccountCustService + " (" +
                    PublicAccountCustService_KodeCompany + " varchar primary key" +
                    "); ";

    private static final String CREATE_TABLE_MasterGrup =
            "create table IF NOT EXISTS " + _6_TABLE_MasterGrup + " (" +
                    MasterGrup_KodeGrup + " varchar primary key, " +
                    MasterGrup_NamaGrup + " varchar, " +
                    MasterGrup_Deskripsi + " varchar, " +
                    MasterGrup_Foto + " varchar, " +
                    MasterGrup_OwnerID + " varchar" +
                    ");";

    /**
     * The column order here differs from the constant list. Password is at index 2, so an
     * index-based read such as getString(2) returns Password, not Nama.
     */
    private static final String CREATE_TABLE_MasterPengguna =
            "create table IF NOT EXISTS " + _7_TABLE_MasterPengguna + " (" +
                    MasterPengguna_UserID + " varchar primary key, " +
                    MasterPengguna_Email + " varchar, " +
                    MasterPengguna_Password + " varchar, " +
                    MasterPengguna_Nama + " varchar, " +
                    MasterPengguna_StatusProfil + " varchar, " +
                    MasterPengguna_Foto + " varchar, " +
                    MasterPengguna_Gender + " varchar, " +
                    MasterPengguna_Alamat + " varchar, " +
                    MasterPengguna_Latitude + " float, " +
                    MasterPengguna_Longitude + " float, " +
                    MasterPengguna_Pendidikan + " varchar, " +
                    MasterPengguna_Pekerjaan + " varchar" +
                    ");";

    /**
     * A single key column, so each Langganan value is stored at most once.
     */
    private static final String CREATE_TABLE_DaftarLangganan =
            "create table IF NOT EXISTS " + _8_TABLE_DaftarLangganan + " (" +
                    DaftarLangganan_Langganan + " varchar primary key" +
                    "); ";

    /**
     * KodeACP is the key. Status, Paket and Aksi are all text columns.
     */
    private static final String CREATE_TABLE_ACP =
            "create table IF NOT EXISTS " + _9_TABLE_ACP + " (" +
                    ACP_KodeACP + " varchar primary key, " +
                    ACP_SourceID + " varchar, " +
                    ACP_DestinationID + " varchar, " +
                    ACP_Tipe + " varchar, " +
                    ACP_Deskripsi + " varchar, " +
                    ACP_Paket + " varchar, " +
                    ACP_Status + " varchar, " +
                    ACP_CreateDateText + " varchar, " +
                    ACP_Aksi + " varchar" +
                    ");";

    /**
     * Fourteen columns, with KodeApproval as the key. AuthorizedDate and CreateDateText are plain
     * text, so any ordering on them is lexical rather than by date.
     */
    private static final String CREATE_TABLE_Approval =
            "create table IF NOT EXISTS " + _10_TABLE_Approval + " (" +
                    Approval_KodeApproval + " varchar primary key, " +
                    Approval_Kodenota + " varchar, " +
                    Approval_SourceID + " varchar, " +
                    Approval_DestinationID + " varchar, " +
                    Approval_Modul + " varchar, " +
                    Approval_Message + " varchar, " +
                    Approval_GroupToAuthorize + " varchar, " +
                    Approval_AuthorizedBy + " varchar, " +
                    Approval_AuthorizedDate + " varchar, " +
                    Approval_CreateDateText + " varchar, " +
                    Approval_CreateBy + " varchar, " +
                    Approval_Keterangan + " varchar, " +
                    Approval_Aksi + " varchar, " +
                    Approval_IsUpdate + " BOOLEAN" +
                    ");";

    /**
     * Six text columns with no key, in the order User, Network, Instance, Database, UserLogin,
     * PassLogin; this order fixes any index-based Cursor read.
     */
    private static final String CREATE_TABLE_ELSASetting =
            "create table IF NOT EXISTS " + _11_TABLE_ELSASetting + " (" +
                    ELSASetting_User + " varchar, " +
                    ELSASetting_Network + " varchar, " +
                    ELSASetting_Instance + " varchar, " +
                    ELSASetting_Database + " varchar, " +
                    ELSASetting_UserLogin + " varchar, " +
                    ELSASetting_PassLogin + " varchar" +
                    ");";

    /**
     * The column order fixes the indices: index 0 is IP and index 1 is Port, the column that
     * tes_select reads.
     */
    private static final String CREATE_TABLE_Setting =
            "create table IF NOT EXISTS " + _12_TABLE_Setting + " (" +
                    Setting_IP + " varchar, " +
                    Setting_Port + " varchar, " +
                    Setting_DB + " varchar, " +
                    Setting_Instance + " varchar, " +
                    Setting_User + " varchar, " +
                    Setting_Password + " varchar" +
                    ");";

    /**
     * Four text columns with no key; see the Draft constants about duplicates.
     */
    private static final String CREATE_TABLE_Draft =
            "create table IF NOT EXISTS " + _13_TABLE_Draft + " (" +
                    Draft_UserID + " varchar, " +
                    Draft_KodeCompany + " varchar, " +
                    Draft_KodeGrup + " varchar, " +
                    Draft_IsiDraft + " varchar" +
                    ");";

    /**
     * Scans every Setting row and returns column 1, which is Port. With Port values '80' then '81'
     * it returns '81'. An empty table returns the empty string, and a NULL Port comes back as
     * null.
     */
    public String tes_select() {
        String hasil = "";
        Cursor mCursor = mDb.rawQuery("select * from " + _12_TABLE_Setting, null);
        if (mCursor != null) {
            // The cursor starts before the first row, so the first moveToNext lands on row one.
            // Each pass overwrites hasil, leaving the last row's value.
            while (mCursor.moveToNext()) {
                hasil = mCursor.getString(1);
            }
        }
        return hasil;
    }

    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     *
     * @param ctx the Context within which to work
     */
    public Database(Context ctx) {
        // Only stores the context; nothing touches the database until open.
        this.mCtx = ctx;
    }

    /**
     * Open the database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     *
     * @return this (self reference, allowing this to be chained in an
     * initialisation call)
     * @throws SQLException if the database could be neither opened or created
     */
    public Database open() throws SQLException {
        // Makes a new helper on each call. If the file does not exist, getWritableDatabase creates
        // it through onCreate; if its stored version differs, onUpgrade runs first.
        mDbHelper = new DatabaseHelper(mCtx);
        // The handle returned here is writable and stays usable until close, and it is what isBuka
        // and isTutup inspect.
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * True while the handle from open is usable; after close it returns false.
     */
    public boolean isBuka() {
        return mDb.isOpen();
    }

    /**
     * Always the exact negation of isBuka.
     */
    public boolean isTutup() {
        return mDb.isOpen() == false;
    }

    /**
     * Closing the helper closes mDb too, but mDb keeps its reference, so isBuka then reports false
     * instead of throwing. Calling open again makes the object usable once more.
     */
    public void close() {
        mDbHelper.close();
    }

    /**
     * Removes every row from HistoryChat and leaves the table itself in place.
     */
    public void delete_AllTabelSetting() {
        // rawQuery only prepares the DELETE; it does not run it yet.
        Cursor mCursor = mDb.rawQuery("delete from HistoryChat", null);
        // Stepping the cursor is what actually runs the DELETE; without this call the rows would
        // stay.
        mCursor.moveToFirst();
        // Releases the compiled statement behind the cursor.
        mCursor.close();
    }

    /**
     * Owns creation and versioning of TORRIVO.db. getWritableDatabase invokes onCreate or onUpgrade
     * as needed.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // A null CursorFactory selects the default cursor. The version passed here is compared
            // with the one stored in the file on each getWritableDatabase.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Only the HistoryChat statement is logged, although all thirteen are run.
            Log.i(TAG, "Creating DataBase: " + CREATE_TABLE_HistoryChat);
            // No table declares a foreign key, so the creation order carries no dependency. A
            // malformed statement makes execSQL throw SQLException, which aborts creation.
            db.execSQL(CREATE_TABLE_HistoryChat);
            db.execSQL(CREATE_TABLE_MasterTeman);
            db.execSQL(CREATE_TABLE_MasterDaftarPengguna);
            db.execSQL(CREATE_TABLE_PublicAccount);
            db.execSQL(CREATE_TABLE_PublicAccountCustService);
            db.execSQL(CREATE_TABLE_MasterGrup);
            db.execSQL(CREATE_TABLE_MasterPengguna);
            db.execSQL(CREATE_TABLE_DaftarLangganan);
            db.execSQL(CREATE_TABLE_ACP);
            db.execSQL(CREATE_TABLE_Approval);
            db.execSQL(CREATE_TABLE_ELSASetting);
            db.execSQL(CREATE_TABLE_Setting);
            db.execSQL(CREATE_TABLE_Draft);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change takes this path, for example from 1 to 2, and every stored chat,
            // contact, setting and draft is lost.
            Log.w(TAG, "Upgrading database from version " + oldVersion
                    + " to " + newVersion);

            // IF EXISTS lets each drop succeed even for a table that an older schema never had.
            db.execSQL("DROP TABLE IF EXISTS " + _1_TABLE_HistoryChat);
            db.execSQL("DROP TABLE IF EXISTS " + _2_TABLE_MasterTeman);
            db.execSQL("DROP TABLE IF EXISTS " + _3_TABLE_MasterDaftarPengguna);
            db.execSQL("DROP TABLE IF EXISTS " + _4_TABLE_PublicAccount);
            db.execSQL("DROP TABLE IF EXISTS " + _5_TABLE_PublicAccountCustService);
            db.execSQL("DROP TABLE IF EXISTS " + _6_TABLE_MasterGrup);
            db.execSQL("DROP TABLE IF EXISTS " + _7_TABLE_MasterPengguna);
            db.execSQL("DROP TABLE IF EXISTS " + _8_TABLE_DaftarLangganan);
            db.execSQL("DROP TABLE IF EXISTS " + _9_TABLE_ACP);
            db.execSQL("DROP TABLE IF EXISTS " + _10_TABLE_Approval);
            db.execSQL("DROP TABLE IF EXISTS " + _11_TABLE_ELSASetting);
            db.execSQL("DROP TABLE IF EXISTS " + _12_TABLE_Setting);
            db.execSQL("DROP TABLE IF EXISTS " + _13_TABLE_Draft);
            // Recreates every table empty under the current schema; the helper then records
            // newVersion in the file.
            onCreate(db);
        }
    }
}
