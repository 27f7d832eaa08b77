package gbs.rizki.fungsi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.master.PreEntryStaffItem;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;
import java.sql.ResultSet;
import java.util.ArrayList;

public class FungsiGetQuery {
    Context ctx;

    private InterfaceDownloadAll interDownloadOffline;
    String pesan = "";

    
    public void getModifierFromServer(DatabaseHelper mDBHelperStaff, boolean statusOnline){
        ArrayList<ModifierItems> arlist = new ArrayList<>();
        try{
            pesan = "";
            if(statusOnline){
                Login_Activity.itemmodifier = new ArrayList<>();

                // Each temp table is dropped before it is created because a reused connection may
                // still hold it from an earlier call, and SELECT INTO fails if the table already
                // exists.
                String skrip = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori \n "+
                " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+ teksSql(Login_Activity.kodeKat) +"' \n " +
                " declare @tgl datetime, @segment varchar(20),@cust varchar(50),@tglnow datetime\n " +
                " set @tglnow=CAST(FLOOR(CAST(GETDATE() AS FLOAT)) AS DATETIME)\n " +
                " set @tgl=dbo.GetTransDate('"+ teksSql(Login_Activity.kodeKat) +"')\n " +
                " select @cust=custfastfood from #kategori where Cabang='"+teksSql(Login_Activity.kodeKat)+"'\n " +
                " select @segment=segment from Pelanggan where kode =:Cust\n " +
                " if (select object_id('tempdb..#tempmaxperiode')) is not null drop table #tempmaxperiode\n " +
                " if (select object_id('tempdb..#TempHrgbrgOptimasi')) is not null drop table #TempHrgbrgOptimasi\n " +
                " if (select object_id('tempdb..#TempHrgCabang')) is not null drop table #TempHrgCabang\n " +
                " if (select object_id('tempdb..#THrgJasa')) is not null drop table #THrgJasa\n " +
                " \n " +
                " SELECT cabang, priority=1 INTO #TempHrgCabang from #kategori \n " +
                " union \n " +
                " SELECT grup as cabang, priority=2 from #kategori\n " +
                " union\n " +
                " SELECT top 1 k.grup as cabang, priority=3 from kategori k, #kategori kk where k.grup='%' and kk.branch=kk.branch\n " +
                " \n " +
                " select max(Kode) as Periode into #tempmaxperiode from mstperiode mp\n " +
                " \n " +
                " SELECT Priority=3, b.Brg, b.Tgl, HrgSatuan=b.HrgJual, k.priority as urutan, b.Point into #TempHrgbrgOptimasi\n " +
                "   FROM BrgPrice b, #TempHrgCabang k, #kategori kk, barang b2\n " +
                " WHERE b.Brg like kk.branch+'%' AND b.Tgl<=:Tgl and b.brg = b2.kode and b2.TampilMenu = 1 and IsNull(b2.IsGroupModifier,'') <> ''\n " +
                "       AND b.MataUang=:MataUang AND b.Rasio=:Rasio and b.Cabang=k.cabang and b.brg like kk.branch+'%'\n " +
                " UNION ALL\n " +
                " SELECT Priority=2, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan, k.priority, b.Point\n " +
                "   FROM dbo.BrgCustSegment b, #TempHrgCabang k, #kategori kk, barang b2\n " +
                " WHERE b.Brg like kk.branch+'%' AND b.SegCust=:Segment AND b.Tgl<=:Tgl and b.brg = b2.kode and b2.TampilMenu = 1 and IsNull(b2.IsGroupModifier,'') <> ''\n " +
                "       AND b.MataUang=:MataUang AND b.Rasio=:Rasio and b.Cabang=k.cabang and b.brg like kk.branch+'%' and b.branch=kk.branch\n " +
                " UNION ALL\n " +
                " SELECT Priority=1, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan, k.priority, 0 as Point\n " +
                " FROM dbo.BrgCust b, #TempHrgCabang k, #Kategori kk, barang b2\n " +
                " WHERE b.Brg like kk.branch+'%'  AND b.Cust=:Cust  AND b.Tgl<=:Tgl and b.brg = b2.kode and b2.TampilMenu = 1 and IsNull(b2.IsGroupModifier,'') <> ''\n " +
                "       AND b.MataUang=:MataUang AND b.Rasio=:Rasio and b.Cabang=k.cabang and b.brg like kk.branch+'%'\n " +
                " \n " +
                " select j.Kode as Brg, j.MataUang, j.tgl, j.HrgJual, j.Point into  #THrgJasa\n " +
                " from jenispekerjaanprice j, #kategori k\n " +
                " where j.kode >''\n " +
                " and j.matauang = :MataUang\n " +
                " and j.Tgl<=:Tgl\n " +
                " and j.branch=k.branch\n " +
                " ORDER BY j.Tgl desc\n " +
                " \n " +
                " select keterangan, gambar, cast('' as varchar(100)) Kode, cast('' as varchar(30)) Gudang, 'Keterangan' as Jenis , cast(0 as numeric(18,4)) HrgSatuan, cast('' as varchar(30)) NoPerkiraan,b.GroupModifier IsGroupModifier,'0' as 'point','0' BrgPPN,@tglnow tgl, CAST(0 AS BIT) ExcludeRecalculateDisc, '1' as PrintJmlKitchen \n" +
                " , '' as Satuan from Modifier b, #kategori k \n" +
                "   where b.Keterangan > ''  \n" +
                "   and GroupModifier like '%' \n" +
                "   and b.branch = k.branch \n" +
                "   union \n" +
                "   select b.JenisPekerjaan, b.gambar, b.Kode, cast('' as varchar(30)) Gudang, 'NonStok' as Jenis, \n" +
                "   (SELECT top 1 x.Hrgjual FROM #THrgJasa x WHERE x.brg=b.kode ORDER BY x.Tgl desc) HrgSatuan, b.NoPerkiraan,b.IsGroupModifier, (SELECT top 1 x.point FROM #THrgJasa x WHERE x.brg=b.kode ORDER BY x.Tgl desc) point,'0' BrgPPN,@tglnow tgl, CAST(0 AS BIT) ExcludeRecalculateDisc, '1' as PrintJmlKitchen\n" +
                " , '' as Satuan  from JenisPekerjaan b, #kategori k \n" +
                "   where b.JenisPekerjaan > ''  \n" +
                "   and IsGroupModifier like '%' \n" +
                "   and b.Branch = k.branch \n" +
                "   and isnull(IsGroupModifier,'') <> ''\n" +
                "   union\n" +
                "   select b.Keterangan, '' gambar, b.Kode, cast('' as varchar(30)) Gudang, cast('Stok' as varchar(15)) Jenis, cast(0 as numeric(18,4)) HrgSatuan, cast('' as varchar(30)) NoPerkiraan,b.IsGroupModifier,0 point ,BrgPPN,@tglnow tgl, b.ExcludeRecalculateDisc, bk.PrintJmlKitchen, s.Satuan \n" +
                "   from Barang b, #kategori k, BrgKategori bk, Satuan s \n" +
                "   where b.Kode like k.Branch+'%' \n" +
                "   and isnull(b.IsGroupModifier,'')<>'' " +
                "   and bk.Kode=B.Kategori and s.Brg=b.Kode and s.Rasio = '1.0' \n" +
                "  union\n" +
                "   select '' Keterangan, '' gambar, '' Kode, '' Gudang, '' Jenis, 0 HrgSatuan, '' NoPerkiraan,'' IsGroupModifier,0 point ,0 BrgPPN,@tglnow tgl, CAST(0 AS BIT) ExcludeRecalculateDisc, '1' as PrintJmlKitchen, '' as Satuan \n" +
                "   order by IsGroupModifier \n"+
                "  if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori \n"+
                "  if (select object_id('tempdb..#tempmaxperiode')) is not null drop table #tempmaxperiode\n" +
                "  if (select object_id('tempdb..#TempHrgbrgOptimasi')) is not null drop table #TempHrgbrgOptimasi\n" +
                "  if (select object_id('tempdb..#TempHrgCabang')) is not null drop table #TempHrgCabang\n" +
                "  if (select object_id('tempdb..#THrgJasa')) is not null drop table #THrgJasa ";
                // The :name placeholders are filled by text substitution before the script is
                // sent. :Cust, :Tgl and :Segment become the T-SQL variables declared in the
                // script, so they must run after those declarations are written.
                skrip = skrip.replaceAll(":Rasio", "1");
                skrip = skrip.replaceAll(":MataUang", "'IDR'");
                skrip = skrip.replaceAll(":Cust", "@cust");
                skrip = skrip.replaceAll(":Tgl", "@tgl");
                skrip = skrip.replaceAll(":Segment", "@segment");
                skrip = skrip.replaceAll(":Keterangan", "''");
                skrip = skrip.replaceAll(":grup", "'%'");

                ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(skrip, 0);

                Login_Activity.itemmodifier.clear();
                boolean isTglDownloadSet = false;
                // Every branch of the union returns @tglnow, the server date with the time cut off
                // (14:30 becomes midnight of the same day), as column 11, so the first row is
                // enough for the download date. The constant blank row in the union makes sure at
                // least one row always comes back.
                while(rs.next()){
                    if(!isTglDownloadSet){
                        mDBHelperStaff.updateTglDownload("tglDownloadModifier",rs.getString(11));
                        isTglDownloadSet = true;
                    }

                    // Stok rows take name, warehouse, price, picture and point from the matching
                    // entry in Login_Activity.itembarang, which must already be loaded. A code
                    // with no match there is dropped, and a code listed twice there is added
                    // twice.
                    if(rs.getString(5).equalsIgnoreCase("Stok")){
                        for(int i =0; i < Login_Activity.itembarang.size(); i++){
                            if(Login_Activity.itembarang.get(i).getKodeBrg().equals(rs.getString(3))){
                                arlist.add(new ModifierItems(Login_Activity.itembarang.get(i).getKeterangan(),
                                        rs.getString(3), Login_Activity.itembarang.get(i).getGudang(),
                                        rs.getString(5), Login_Activity.itembarang.get(i).getHarga(), "", rs.getString(8),
                                        Login_Activity.itembarang.get(i).getPict(),
                                        Login_Activity.itembarang.get(i).getPictColor(), Login_Activity.itembarang.get(i).getPoint(), rs.getInt(10),
                                        rs.getInt("ExcludeRecalculateDisc"), rs.getString(13), rs.getString(14)));
                            }
                        }
                    }else if(!rs.getString(5).equalsIgnoreCase("")){
                        // HrgSatuan and point come from a subquery and may be SQL NULL, which
                        // getDouble reads as 0.
                        arlist.add(new ModifierItems(rs.getString(1), rs.getString(3), rs.getString(4), rs.getString(5),
                                rs.getDouble(6),rs.getString(7), rs.getString(8), rs.getString(2), 0,
                                rs.getDouble(9), 1, rs.getInt("ExcludeRecalculateDisc"), rs.getString(13), ""));
                    }
                }

                // The list is published only after the whole result is read. On an exception
                // itemmodifier stays empty, the local copy is not rewritten and pesan is "error".
                Login_Activity.itemmodifier.addAll(arlist);

                mDBHelperStaff.insertListModifier();
            }else{
                // When offline, modifiers are loaded from the local SQLite copy instead.
                mDBHelperStaff.setListModifier();
            }
        }catch (Exception ex){
            Log.e("error", ex.getMessage());
            pesan = "error";
        }
    }

    public void getListEmailStaff(DatabaseHelper mDBHelperStaff, boolean statusOnline){
        try{
            if(Setting_variabel_OC.listEmailStaff == null){
                Setting_variabel_OC.listEmailStaff = new ArrayList<>();
            }else{
                Setting_variabel_OC.listEmailStaff.clear();
            }

            // The download date comes from column 4 of the first row.
            if(statusOnline){
                ResultSet rs1 = new SQLEksekPembayaran(ctx).EksekQuery(getListStaff(), 0);

                while(rs1.next()){
                    // tanggal download diambil dari record pertama
                    if(Setting_variabel_OC.listEmailStaff.size() == 0){
                        mDBHelperStaff.updateTglDownload("tglDownloadListStaff",rs1.getString(4));
                    }

                    Setting_variabel_OC.listEmailStaff.add(rs1.getString(3));
                    Setting_variabel_OC.listStaffinYourBranch.add(new PreEntryStaffItem(rs1.getString(1), rs1.getString(2), rs1.getString(3)));
                    Setting_variabel_OC.listNamaEmailStaff.add(rs1.getString(2));
                }

                mDBHelperStaff.insertListStaffEmail(Setting_variabel_OC.listStaffinYourBranch);
            }else{
                mDBHelperStaff.setListStaffEmail();
            }

            FungsiUmum.showLog("Setting_variabel_OC.listEmailStaff size", Setting_variabel_OC.listEmailStaff.size()+"");
        }catch (Exception ex){

        }
    }

    // salin tabel server ke tabel sqlite lokal per halaman 50 baris
    public void downloadDataOfflinePartial(String field, String fieldOrder, String tabelServer, String tabelLocal, DatabaseHelper mDBHelper, String keyNameLabel)  throws Exception {
        int rp = 50;
        // A '#' name is a session-local temp table on the server. Slashes are stripped from the
        // staff code so the unquoted name stays a valid identifier.
        String nmTabel = "#"+tabelLocal+"Offline"+Login_Activity.kode_staff.replaceAll("/","");

        // Rows are numbered once when the temp table is filled, so every page reads from a fixed
        // numbering. For example, page 3 covers rownum 101 to 150.
        String fieldAll = field+",rownum=row_number() over(order by "+fieldOrder+")";
        String skrip = " SELECT "+fieldAll+" INTO "+nmTabel+" FROM "+tabelServer+" ";

        //insert ke sqlite
        int jmlItem2 = 0;int page = 1; int baris = 0;int indx = 0;boolean loop = true;
        int j = 0;String list = "";
        SQLiteDatabase dbSqlite = mDBHelper.getWritableDatabase();
        // The local table is emptied before any rows arrive. If the download fails partway, it
        // keeps only the pages already inserted.
        dbSqlite.execSQL("DELETE FROM "+tabelLocal);
        while(loop){
            int r1 = ((page-1) * rp) + 1;
            int r2 = (page) * rp;

            //cari jumlah total
            if(page == 1){
                // Page 1 always rebuilds the temp table so the count and the pages come from the
                // same snapshot.
                String skripCount = " if (select object_id('tempdb.."+nmTabel+"')) is not null drop table "+nmTabel+" "+skrip+" select count(*) from "+nmTabel;
                ResultSet rs2 = new SQLEksekPembayaran(ctx).EksekQuery(skripCount, 0);
                while(rs2.next()){
                    jmlItem2 = rs2.getInt(1);
                }

                if (interDownloadOffline != null) {
                    interDownloadOffline.updateProgress(keyNameLabel, baris + "", jmlItem2 + "");
                }
            }

            // Later pages rebuild the temp table only when it is missing, such as when the server
            // session changed between calls.
            String skripPaging = " if (select object_id('tempdb.." + nmTabel + "')) is null " + skrip + " " +
                    " SELECT * FROM " + nmTabel + " a where a.rownum between " + r1 + " and " + r2;
            ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(skripPaging, 0);

            indx = 0; j= 0; list = "";
            while(rs.next()){
                // Each server row becomes one parenthesised value tuple, so the local table's
                // columns must line up with the rows this produces.
                list += (list.equals("") ? "" : ",") +
                        "('" + fungsiSetQueryPerBarisDikurangi1(rs) + "')";
                j++;
                //bagi 20
                if(j == 20){
                    String skripInsert = "INSERT INTO " + tabelLocal + " VALUES " + list;
                    dbSqlite.execSQL(skripInsert);
                    list = "";
                    j = 0;
                }

                baris++;
                if (interDownloadOffline != null) {
                    interDownloadOffline.updateProgress(keyNameLabel, baris + "", jmlItem2 + "");
                }

                indx++;
            }
            //untuk sisanya
            if (!list.equals("")) {
                String skripInsert = "INSERT INTO " + tabelLocal + " VALUES " + list;
                dbSqlite.execSQL(skripInsert);
            }

            //cek apakah sudah di looping semua
            if(indx == 0 || baris == jmlItem2){
                loop = false;
            }

            page++;
        }

        //drop table server
        String skrip2 = " if (select object_id('tempdb.." + nmTabel + "')) is not null drop table " + nmTabel + " ";
        new SQLEksekPembayaran(ctx).EksekQuery(skrip2, 1);
    }

    public void convertValueDB(int j, ResultSet rs){

    }

    /**
     * Offline, nothing is done, so the local package data stays as it was.
     */
    public static void getDataPaket(Context ctx, DatabaseHelper mDBHelperStaff, boolean statusOnline) {
        if(statusOnline){
            //clear tbl paket
            mDBHelperStaff.clearDataPaket();

            mDBHelperStaff.downloadDataPaket(ctx);
        }
    }

    /**
     * Returns true if any discount source has at least one row for this branch. TOP 1 per branch
     * is enough for that. Rows whose Cust is the '%' wildcard do not count. Any error gives false.
     */
    public boolean isDiskonHarga(){
        boolean adaDiskon = false;
        try{
            String branch = teksSql(Login_Activity.branch);
            String skrip = "declare @tglDisc datetime " +
                        "set @tglDisc = GETDATE() " +
                        "select TOP 1 Brg from BrgCustSegment where Brg like '"+branch+"%' " +
                        "UNION ALL select TOP 1 Brg from SeasonDisc2 where Brg like '"+branch+"%' AND @TglDisc BETWEEN TglMulai AND TglAkhir AND Cust<>'%' " +
                        "UNION ALL select TOP 1 Brg from SeasonDisc3 where Brg like '"+branch+"%' AND @TglDisc BETWEEN TglMulai AND TglAkhir AND Cust<>'%' " +
                        "UNION ALL select TOP 1 JenisPekerjaan from SeasonDiscJasa2 where Branch like '"+branch+"%' AND @TglDisc BETWEEN TglMulai AND TglAkhir AND Cust<>'%' " +
                        "UNION ALL select TOP 1 JenisPekerjaan from SeasonDiscJasa3 where Branch like '"+branch+"%' AND @TglDisc BETWEEN TglMulai AND TglAkhir AND Cust<>'%'";

            ResultSet rsDisc = new SQLEksekPembayaran(ctx).EksekQuery(skrip, 0);
            while(rsDisc.next()){
                adaDiskon = true;
            }
        }catch (Exception ex){
            Log.e("error isDiskonHarga", ex.getMessage());
        }
        return adaDiskon;
    }

    private static String teksSql(String nilai) {
        // Doubles single quotes so the value stays inside a T-SQL string literal, for example
        // O'Neil becomes O''Neil. A null stays null and is concatenated into the script as the
        // text "null".
        return nilai == null ? null : nilai.replace("'", "''");
    }
}
