package gbs.rizki.menuresto;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.ImageView;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.master.PreEntryIPPrinterItem;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class DatabaseHelper extends SQLiteOpenHelper{
    /**
     * A single connection shared by all instances and by the static methods. It must be open
     * before any method runs. While it is null, the calls below throw and their catch blocks
     * return the default values.
     */
    static SQLiteDatabase mDb=null;

    /**
     * These fields hold the result of the last getDataSisaKapasitas call and are only meaningful
     * right after it.
     */
    double sisaKapasitas=0;
    boolean adaSisaKapasitas=false;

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
                mDb.execSQL( "INSERT into varian (Kodekat,namakat,cabang,jenis,urutan,IPPrinter) VALUES(?,?," +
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

}
