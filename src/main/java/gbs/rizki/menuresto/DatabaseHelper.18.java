package gbs.rizki.menuresto;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenuDiskon;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {
    static SQLiteDatabase mDb = null;
    String namaDevice = "", address = "", tipe = "";

    String font = "";

    String JenisCutPaper = "";
    String settingPrinter = "";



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

    public Cursor cekEmailPOS(String emailCustView){
        return mDb.rawQuery("select emailpos from listemailpos where emailpos=?",new String[]{emailCustView});
    }

    public void updateKolomCekEmailPOS(boolean tambahmaupunkurang,String emailCustView){
        if(tambahmaupunkurang){
            mDb.execSQL("update listemailpos set cek=1 where emailpos=?",new Object[]{emailCustView});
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
     * and discvaluepost and written back. A zero newDisc uses the resto or retail tax rate,
     * depending on the mode, with final argument 1. Any other value passes newDisc with final
     * argument 2.
     */
    public void updateHargaSatuan(String kodemeja, double newDisc, boolean isPakaiPPN, Context c){
        if(isPakaiPPN){
            try{
                Cursor cPesanan=mDb.rawQuery("select Harga,noItem,discvaluepost from pesanan where kodemeja=?",new String[]{kodemeja});
                while(cPesanan.moveToNext()){
                    FungsiUmum fUmum=new FungsiUmum(c);
                    if(newDisc==0){
                        if(FungsiCek.cekModeResto()){
                            fUmum.hitungDiskon(cPesanan.getDouble(0),0,0,0,0,cPesanan.getDouble(2), isPakaiPPN,
                                    Setting_variabel_OC.PajakPOSResto, 1,Setting_variabel_OC.isPPN,1);

                        }else{
                            fUmum.hitungDiskon(cPesanan.getDouble(0),0,0,0,0,cPesanan.getDouble(2), isPakaiPPN,
                                    Setting_variabel_OC.PajakPOSRetail, 1,Setting_variabel_OC.isPPN,1);
                        }
                    }else{
                        fUmum.hitungDiskon(cPesanan.getDouble(0),0,0,0,0,cPesanan.getDouble(2), isPakaiPPN,
                                newDisc, 1,Setting_variabel_OC.isPPN,2);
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

}
