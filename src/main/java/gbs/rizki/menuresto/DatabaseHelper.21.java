package gbs.rizki.menuresto;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.StrictMode;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemBarangJasa;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenuDiskon;
import gbs.rizki.report.model.Cell;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared by every instance. It must be open before any method here runs, since each one uses
     * it directly.
     */
    static SQLiteDatabase mDb = null;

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

}
