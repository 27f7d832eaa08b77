package gbs.rizki.menuresto;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.fungsi.FungsiSetSharedPreferencesSettingVariabel;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.model.ItemMessageFirebase;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    static SQLiteDatabase mDb = null;

    private Context ctx;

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
            // Sorting by kode ascending therefore lists the oldest messages first. Two inserts in
            // the same millisecond would get the same kode.
            String query = "insert into MessageFirebase (kode,topik,judul,isiPesan) values (" +
                    "REPLACE(strftime('%Y%m%d%H%M%f', 'now', 'localtime'),'.',''),?,?,?)";
            mDb.execSQL(query, new Object[]{topik, judul, isiPesan});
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

    public interface InterfaceGetDataReport{
        void getDataReportPerBaris(ArrayList<String> dataReport);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }
}
