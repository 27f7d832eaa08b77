package gbs.rizki.fungsi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;
import java.sql.ResultSet;
import java.util.ArrayList;

public class FungsiGetQuery {
    String pesan = "";
    Context ctx;

    public void getKartuKreditDanDoku(boolean status, ArrayList<String> listBank, ArrayList<String> listAkunEDCKredit, ArrayList<String> listAkunEDCKreditSettlement, ArrayList<String> listJenisBankKreditDoku) {
        getKartuKredit(status, listBank, listAkunEDCKredit, listAkunEDCKreditSettlement, listJenisBankKreditDoku);
        getKartuDoku(status, listBank, listAkunEDCKredit, listAkunEDCKreditSettlement, listJenisBankKreditDoku);
    }

    public void getKartuKredit(boolean RefreshLogin, ArrayList<String> listBank, ArrayList<String> listAkunEDCKredit, ArrayList<String> listAkunEDCKreditSettlement, ArrayList<String> listJenisBankKreditDoku) {
        try {
            pesan = "";


            /*---AMBIL BANK KREDIT--*/
            if (RefreshLogin || ((Setting_variabel_OC.listBankKredit.size() == 0) && (Setting_variabel_OC.listAkunEDCKredit.size() == 0))) {
                //--CLEAR DULU
                Setting_variabel_OC.listBankKredit.clear();
                Setting_variabel_OC.listAkunEDCKredit.clear();
                Setting_variabel_OC.listAkunEDCKreditSettlement.clear();
                Setting_variabel_OC.listJenisBankKreditDoku.clear();

                //--BARU REFRESH
                String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
                        + "  SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "'  "
                        + " select b.Bank,case when a.SettlementDelay is null then k.Branch+'/" + "01/1110201' else AkunEDC end akunedc,isnull(a.SettlementDelay,0) settlementDelay,case when a.SettlementDelay is null then 'kosong' else 'ada' end  status "
                        + "  from Bank b join #kategori k on b.branch=k.branch and k.cabang like b.cabang  "
                        + " left join AkunEDC a on b.AkunEDC=a.NoPerkiraan and a.Cabang=k.Cabang "
                        + " where (b.jenis='Kartu Kredit' or b.jenis='%') "
                        + "  and isnull(AkunEDC,'')<>'' "
                        + "  order by b.prioritas, b.bank ";

                SQLEksekPembayaran ekskr = new SQLEksekPembayaran(this.ctx);
                ResultSet rs = ekskr.EksekQuery(query, 0);
                while (rs.next()) {
                    Setting_variabel_OC.listBankKredit.add(rs.getString(1));
                    Setting_variabel_OC.listAkunEDCKredit.add(rs.getString(2));
                    Setting_variabel_OC.listAkunEDCKreditSettlement.add(rs.getString(3));
                    Setting_variabel_OC.listJenisBankKreditDoku.add("Kartu Kredit");
                }
            }

            listBank.clear();
            listAkunEDCKredit.clear();
            listAkunEDCKreditSettlement.clear();
            listJenisBankKreditDoku.clear();

            listBank.addAll(Setting_variabel_OC.listBankKredit);
            listAkunEDCKredit.addAll(Setting_variabel_OC.listAkunEDCKredit);
            listAkunEDCKreditSettlement.addAll(Setting_variabel_OC.listAkunEDCKreditSettlement);
            listJenisBankKreditDoku.addAll(Setting_variabel_OC.listJenisBankKreditDoku);
        } catch (Exception e) {
            Login_Activity.reconnecting2(null);
            getKartuKredit(RefreshLogin, listBank, listAkunEDCKredit, listAkunEDCKreditSettlement, listJenisBankKreditDoku);
        }
    }

    void getKartuDoku(boolean RefreshLogin, ArrayList<String> listBank, ArrayList<String> listAkunEDCKredit, ArrayList<String> listAkunEDCKreditSettlement, ArrayList<String> listJenisBankKreditDoku) {
        try {
            pesan = "";


            listBank.clear();
            listAkunEDCKredit.clear();
            listAkunEDCKreditSettlement.clear();
            listJenisBankKreditDoku.clear();

            listBank.addAll(Setting_variabel_OC.listBankKredit);
            listAkunEDCKredit.addAll(Setting_variabel_OC.listAkunEDCKredit);
            listAkunEDCKreditSettlement.addAll(Setting_variabel_OC.listAkunEDCKreditSettlement);
            listJenisBankKreditDoku.addAll(Setting_variabel_OC.listJenisBankKreditDoku);
        } catch (Exception e) {
            Login_Activity.reconnecting2(null);
            getKartuDoku(RefreshLogin, listBank, listAkunEDCKredit, listAkunEDCKreditSettlement, listJenisBankKreditDoku);
        }
    }

    // jenis => 1:barang, 2:nonstok, 3:paket
    public ArrayList<ModifierItems> GetModifier(String kode, int jenis, String pel) {
        ArrayList<ModifierItems> listModifier = new ArrayList<>();
        try {
            ResultSet re;
            String grupModifier = "";
            String strCommand = "";


            if (jenis == 1) {
                strCommand = "select groupmodifier from barang where kode='" + sqlString(kode) + "' and isnull(IsGroupModifier,'')='' ";
            } else if (jenis == 2) {
                strCommand = "select groupmodifier from JenisPekerjaan where kode='" + sqlString(kode) + "' and isnull(IsGroupModifier,'')='' and branch='" + Login_Activity.branch + "'";
            } else {
                strCommand = "select groupmodifier from MasterPaket where kode='" + sqlString(kode) + "' and branch='" + Login_Activity.branch + "'";
            }
            SQLEksek ekskr = new SQLEksek(this.ctx);
            re = ekskr.EksekQuery(strCommand, 0);
            while (re.next()) {
                grupModifier = re.getString(1);
            }

            String cmd = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
                    + "  SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "'  "
                    + " declare @tgl datetime, @segment varchar(20) " + getSetVarTgl()
                    + " select @segment=segment from Pelanggan where kode =:Cust "
                    + " if (select object_id('tempdb..#tempmaxperiode')) is not null drop table #tempmaxperiode "
                    + " if (select object_id('tempdb..#TempHrgbrgOptimasi')) is not null drop table #TempHrgbrgOptimasi "
                    + " if (select object_id('tempdb..#TempHrgCabang')) is not null drop table #TempHrgCabang "
                    + " if (select object_id('tempdb..#THrgJasa')) is not null drop table #THrgJasa "
                    + "   SELECT cabang, priority=1 INTO #TempHrgCabang from #kategori "
                    + "  union "
                    + "  SELECT grup as cabang, priority=2 from #kategori "
                    + " union "
                    + " SELECT top 1 k.grup as cabang, priority=3 from kategori k, #kategori kk where k.grup='%' and kk.branch=kk.branch "
                    + "   select max(Kode) as Periode into #tempmaxperiode from mstperiode mp "
                    + "   SELECT Priority=3, b.Brg, b.Tgl, HrgSatuan=b.HrgJual, k.priority as urutan, b.Point into #TempHrgbrgOptimasi "
                    + "   FROM BrgPrice b, #TempHrgCabang k, #kategori kk, barang b2 "
                    + " WHERE b.Brg like kk.branch+'%' AND b.Tgl<=:Tgl and b.brg = b2.kode and b2.TampilMenu = 1 and IsNull(b2.IsGroupModifier,'') <> '' "
                    + "       AND b.MataUang=:MataUang AND b.Rasio=:Rasio and b.Cabang=k.cabang and b.brg like kk.branch+'%' "
                    + " UNION ALL "
                    + " SELECT Priority=2, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan, k.priority, b.Point "
                    + "   FROM dbo.BrgCustSegment b, #TempHrgCabang k, #kategori kk, barang b2 "
                    + " WHERE b.Brg like kk.branch+'%' AND b.SegCust=:Segment AND b.Tgl<=:Tgl and b.brg = b2.kode and b2.TampilMenu = 1 and IsNull(b2.IsGroupModifier,'') <> '' "
                    + "       AND b.MataUang=:MataUang AND b.Rasio=:Rasio and b.Cabang=k.cabang and b.brg like kk.branch+'%' and b.branch=kk.branch "
                    + " UNION ALL "
                    + " SELECT Priority=1, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan, k.priority, 0 as Point "
                    + " FROM dbo.BrgCust b, #TempHrgCabang k, #Kategori kk, barang b2 "
                    + " WHERE b.Brg like kk.branch+'%' "
                    + " AND b.Cust=:Cust "
                    + " AND b.Tgl<=:Tgl and b.brg = b2.kode and b2.TampilMenu = 1 and IsNull(b2.IsGroupModifier,'') <> '' "
                    + "       AND b.MataUang=:MataUang AND b.Rasio=:Rasio and b.Cabang=k.cabang and b.brg like kk.branch+'%' "
                    + "   select j.Kode as Brg, j.MataUang, j.tgl, j.HrgJual, j.Point into  #THrgJasa "
                    + " from jenispekerjaanprice j, #kategori k "
                    + " where j.kode >''  and j.matauang = :MataUang  and j.Tgl<=:Tgl  and j.branch=k.branch "
                    + " ORDER BY j.Tgl desc "

                    + "   select keterangan, gambar, cast('' as varchar(100)) Kode, cast('' as varchar(30)) Gudang, 'Keterangan' as Jenis , cast(0 as numeric(18,4)) HrgSatuan, cast('' as varchar(30)) NoPerkiraan "
                    + " from Modifier b, #kategori k "
                    + " where b.Keterangan > :Keterangan "
                    + "  and GroupModifier like :grup "
                    + " and b.branch = k.branch "
                    + " union "
                    + " select b.keterangan, b.gambar, b.Kode, k.GudangPOS, 'Stok' as Jenis ,  (SELECT top 1 x.HrgSatuan FROM #TempHrgbrgOptimasi x WHERE x.brg=b.kode ORDER BY x.Priority,x.Tgl desc,x.urutan) HrgSatuan, cast('' as varchar(30)) NoPerkiraan "
                    + " from Barang b, #kategori k "
                    + " where b.Keterangan > :Keterangan "
                    + "  and IsGroupModifier like :grup "
                    + " and b.kode like k.branch+'%' "
                    + " and isnull(IsGroupModifier,'') <> '' "
                    + " union "
                    + " select b.JenisPekerjaan, b.gambar, b.Kode, cast('' as varchar(30)) Gudang, 'NonStok' as Jenis,  (SELECT top 1 x.Hrgjual FROM #THrgJasa x WHERE x.brg=b.kode ORDER BY x.Tgl desc) HrgSatuan, b.NoPerkiraan "
                    + " from JenisPekerjaan b, #kategori k "
                    + " where b.JenisPekerjaan > :Keterangan "
                    + "  and IsGroupModifier like :grup "
                    + " and b.Branch = k.branch "
                    + " and isnull(IsGroupModifier,'') <> '' "
                    + " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  "
                    + " if (select object_id('tempdb..#tempmaxperiode')) is not null drop table #tempmaxperiode "
                    + " if (select object_id('tempdb..#TempHrgbrgOptimasi')) is not null drop table #TempHrgbrgOptimasi "
                    + " if (select object_id('tempdb..#TempHrgCabang')) is not null drop table #TempHrgCabang "
                    + " if (select object_id('tempdb..#THrgJasa')) is not null drop table #THrgJasa ";

            cmd = cmd.replaceAll(":Rasio", "1");
            cmd = cmd.replaceAll(":MataUang", "'IDR'");
            cmd = cmd.replace(":Cust", "'" + sqlString(pel) + "'");
            cmd = cmd.replaceAll(":Tgl", "@tgl");
            cmd = cmd.replaceAll(":Segment", "@segment");
            cmd = cmd.replaceAll(":Keterangan", "''");
            cmd = cmd.replace(":grup", "'" + sqlString(grupModifier) + "'");


            ResultSet rsPrice = new SQLEksek(this.ctx).EksekQuery(cmd, 0);

            while (rsPrice.next()) {
                if (jenis == 3 && rsPrice.getString(5).equals("Keterangan"))
                    continue;
            }
        } catch (Exception e) {
        }

        return listModifier;
    }

    public void GetPesananInsertSQLite(DatabaseHelper dbHelper, SQLiteDatabase mainADB, String KodeNota, String kodemeja, boolean showDeposit) {
        Cursor rs;
        //----bersihkan dulu pada table pesanan--
        if (showDeposit) {
            dbHelper.clearPesanan(mainADB);
        } else {
            dbHelper.clearPesananLama(mainADB); //clear pesanan lama
        }
        try {
            if (Setting_variabel_OC.OFFLINE_MODE) {
                rs = mainADB.rawQuery("SELECT d.Brg,d.Jml,d.HrgSatuan,d.Keterangan,d.noitem,d.Disc1, d.Disc2, d.Disc3, d.DiscValuePost,1,d.Disc4,Paket,IFNULL(m.Keterangan,'')" +
                        ",JmlPaket,IFNULL((SELECT SUM((dp.HrgSatuan - dp.Disc)*dp.Jml)" +
                        " from DetailPaketCloud dp WHERE dp.Branch = '" + Login_Activity.branch + "' AND Kode = m.Kode),0)" +
                        "+IFNULL((SELECT SUM((HrgSatuan-Disc)*Jml) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'" +
                        "  AND Kode = m.Kode),0),WaktuPesan,d.Gudang,b.Keterangan,b.BrgPPN,'',b.Gambar,b.PictColor,IFNULL(d.NoDO,'')," +
                        "IFNULL(ParentStok,0),IFNULL(ParentNoItem,0),'' " +
                        "FROM DetailSO d join Barang b on d.Brg=b.Kode " +
                        "LEFT OUTER JOIN MasterPaket m on m.Kode=d.Paket AND m.Branch='" + Login_Activity.branch + "'" +
                        " WHERE KodeNota = ? UNION ALL " +
                        "SELECT d.JenisPekerjaan,d.Jml,d.HrgSatuan,d.Keterangan,NoItem,Disc1, Disc2, Disc3, DiscValuePost,2,Disc4,Paket,IFNULL(m.Keterangan,'')," +
                        "JmlPaket,IFNULL((SELECT SUM((dp.HrgSatuan-dp.Disc)*dp.Jml)" +
                        " FROM DetailPaketCloud dp WHERE dp.Branch = '" + Login_Activity.branch + "'" +
                        " AND Kode = m.Kode),0)" +
                        "+IFNULL((SELECT SUM((HrgSatuan-Disc)*Jml)" +
                        " FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'" +
                        "  AND kode = m.Kode),0),WaktuPesan,'',j.JenisPekerjaan,'1',d.NoPerkiraan,j.Gambar,'0',IFNULL(d.NoDO,'')," +
                        "IFNULL(ParentStok,0),IFNULL(ParentNoItem,0),d.satuan " +
                        "FROM DetailSONonStok d " +
                        "JOIN JenisPekerjaan j ON d.JenisPekerjaan=j.kode " +
                        "LEFT OUTER JOIN MasterPaket m on m.Kode=d.Paket AND m.Branch='" + Login_Activity.branch + "' " +
                        "WHERE KodeNota = ? AND j.branch='" + Login_Activity.branch + "'" +
                        " ORDER BY WaktuPesan Desc", new String[]{KodeNota.trim(), KodeNota.trim()});

                while (rs.moveToNext()) {
                    mainADB.execSQL("INSERT INTO pesanan(KodeMenu,kodeMeja,Jumlah,harga,status,simpan,keterangan,noItem,disc1,disc2,disc3,discvaluepost,jenis,disc4,KodePaket,NamaPaket" +
                            ",JmlPaket,HargaPaket,WaktuPesan,Gudang,Nama,BrgPPN,NoPerkiraan,LinkImage" +
                            ",PictColor,NoDO,ParentStok,ParentNoItem,satuan)" +
                            " VALUES ('" + rs.getString(0) + "','" + kodemeja + "','" + rs.getDouble(1) + "','" + rs.getString(2) + "','ADA',1" +
                            ",'" + rs.getString(3).replaceAll("'", "''") + "'," + rs.getInt(4) + "," + rs.getDouble(5) + "," + rs.getDouble(6) + "," + rs.getDouble(7) + "," + rs.getDouble(8) + "," + rs.getInt(9) + "," + rs.getDouble(10) + ",'" + rs.getString(11) + "'," +
                            "'" + rs.getString(12).replaceAll("'", "''") + "'," + rs.getInt(13) + "," + rs.getInt(14) + ",'" + rs.getString(15) + "','" + rs.getString(16) + "','" + rs.getString(17).replaceAll("'", "''") + "','" + rs.getInt(18) + "',"
                            + "'" + rs.getString(19) + "','" + rs.getString(20) + "','" + rs.getInt(21) + "','" + rs.getString(22) + "','" + rs.getString(23) + "','" + rs.getString(24) + "','" + rs.getString(25) + ""
                            + "') ");
                }
                rs.close();
            } else {
                SQLEksekPembayaran ekskr = new SQLEksekPembayaran(this.ctx);

                ResultSet re = ekskr.EksekQuery(" SELECT d.Brg,d.Jml,d.HrgSatuan,d.Keterangan,d.noitem,d.Disc1, d.Disc2, d.Disc3, d.DiscValuePost,1,d.Disc4,Paket,isnull(m.Keterangan,'')" +
                        ",JmlPaket,isnull((SELECT SUM((dp.HrgSatuan-dp.Disc)*dp.Jml)" +
                        " from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)" +
                        "+isnull((SELECT SUM((HrgSatuan-Disc)*Jml) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'" +
                        "  and kode = m.Kode),0),WaktuPesan,d.Gudang,b.Keterangan,b.BrgPPN,'',b.Gambar,b.PictColor,isnull(d.NoDO,'')," +
                        "ISNULL(ParentStok,0),ISNULL(ParentNoItem,0),s.Satuan, ISNULL(VoucherBarang, '') as VoucherBarang, Disc, d.rasio " +
                        "FROM DetailSO d join Barang b on d.Brg=b.Kode " +
                        "left outer join MasterPaket m on m.Kode=d.Paket AND m.Branch='" + Login_Activity.branch + "', Satuan s " +
                        "WHERE kodeNota = '" + sqlString(KodeNota) + "' and s.Brg=d.Brg and d.Rasio=s.Rasio " +
                        "UNION ALL  " +
                        "SELECT d.JenisPekerjaan,d.Jml,d.HrgSatuan,d.Keterangan,noitem,Disc1, d.Disc2, d.Disc3, d.DiscValuePost,2,d.Disc4,Paket,isnull(m.Keterangan,'')" +
                        ",JmlPaket,isnull((SELECT SUM((dp.HrgSatuan-dp.Disc)*dp.Jml)" +
                        " from DetailPaket dp where dp.branch = '" + Login_Activity.branch + "' and kode = m.Kode),0)" +
                        "+isnull((SELECT SUM((HrgSatuan-Disc)*Jml) FROM DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'" +
                        "  and kode = m.Kode),0),WaktuPesan,'',j.JenisPekerjaan,'1',d.NoPerkiraan,j.Gambar,'0',isnull(d.NoDO,'')," +
                        "ISNULL(ParentStok,0),ISNULL(ParentNoItem,0),d.satuan,'', Disc, 0 " +
                        "FROM DetailSONonStok d join JenisPekerjaan j on d.JenisPekerjaan=j.kode " +
                        "left outer join MasterPaket m on m.Kode=d.Paket AND m.Branch='" + Login_Activity.branch + "' " +
                        "WHERE kodeNota = '" + sqlString(KodeNota) + "' and j.branch='" + Login_Activity.branch + "'" +
                        " ORDER BY WaktuPesan Desc", 0);

                while (re.next()) {
                    mainADB.execSQL("INSERT INTO pesanan(KodeMenu,kodeMeja,Jumlah,harga,status,simpan,keterangan,noItem,disc1,disc2,disc3,discvaluepost,jenis,disc4,KodePaket,NamaPaket" +
                            ",JmlPaket,HargaPaket,WaktuPesan,Gudang,Nama,BrgPPN,NoPerkiraan,LinkImage" +
                            ",PictColor,NoDO,ParentStok,ParentNoItem,satuan,VoucherBarang,disc,rasio)" +
                            " VALUES ('" + re.getString(1) + "','" + kodemeja + "','" + re.getDouble(2) + "','" + re.getString(3) + "','ADA',1" +
                            ",'" + re.getString(4).replaceAll("'", "''") + "'," + re.getInt(5) + "," + re.getDouble(6) + "," + re.getDouble(7) + "," + re.getDouble(8) + "," + re.getDouble(9) + "," + re.getInt(10) + "," + re.getDouble(11) + ",'" + re.getString(12) + "'," +
                            "'" + re.getString(13).replaceAll("'", "''") + "'," + re.getInt(14) + "," + re.getInt(15) + ",'" + re.getString(16) + "','" + re.getString(17) + "','" + re.getString(18).replaceAll("'", "''") + "','" + re.getInt(19) + "',"
                            + "'" + re.getString(20) + "','" + re.getString(21) + "','" + re.getInt(22) + "','" + re.getString(23) + "','" + re.getString(24) + "','" + re.getString(25) + "','" + re.getString(26) + "',"
                            + " '" + re.getString(27) + "', '" + re.getString(28) + "', '" + re.getDouble(29) + "') ");
                }
                re.close();

            }
        } catch (Exception e) {

           Log.e("error" ,e.getMessage());

            GetPesananInsertSQLite(dbHelper, mainADB, KodeNota, kodemeja, showDeposit);
        }
    }

    private static String sqlString(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private String queryInsertPesanan(ArrayList<String> itemPesanan, String KodeMeja) {
        String kd = "";

        kd = "INSERT INTO pesanan(KodeMenu,kodeMeja,Jumlah,harga,status,simpan,keterangan,noItem,disc1,disc2,disc3,discvaluepost,jenis,disc4,KodePaket,NamaPaket"
                + ",JmlPaket,HargaPaket,WaktuPesan,Gudang,Nama,BrgPPN,NoPerkiraan,LinkImage"
                + ",PictColor,NoDO,ParentStok,ParentNoItem,satuan)"
                + " VALUES ('" + itemPesanan.get(0) + "','" + KodeMeja + "','" + itemPesanan.get(1) + "','" + itemPesanan.get(2) + "','ADA',1"
                + ",'" + itemPesanan.get(3).replaceAll("'", "''") + "'," + itemPesanan.get(4) + "," + itemPesanan.get(5) + "," + itemPesanan.get(6) + "," + itemPesanan.get(7) + "," + itemPesanan.get(8) + "," + itemPesanan.get(9) + "," + itemPesanan.get(10) + ",'" + itemPesanan.get(11) + "'"
                + ",'" + itemPesanan.get(12).replaceAll("'", "''") + "'," + itemPesanan.get(13) + "," + itemPesanan.get(14) + ",'" + itemPesanan.get(15) + "','" + itemPesanan.get(16) + "','" + itemPesanan.get(17).replaceAll("'", "''") + "','" + itemPesanan.get(18) + "',"
                + "'" + itemPesanan.get(19) + "','" + itemPesanan.get(20) + "','" + itemPesanan.get(21) + "','" + itemPesanan.get(22) + "','" + itemPesanan.get(23) + "','" + itemPesanan.get(24) + "','" + itemPesanan.get(25)
                + "') ";


        return kd;
    }
}
