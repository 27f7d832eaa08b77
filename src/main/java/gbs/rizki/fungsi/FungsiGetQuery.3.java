package gbs.rizki.fungsi;

import android.content.Context;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemBarang;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemBarangJasa;
import gbs.rizki.menuresto.ItemsAndAdapter.ListKategoriItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;
import gbs.rizki.model.OfflineEnum;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * Loads the menu items, both stock (Barang) and non-stock (JenisPekerjaan), from the server into
 * Login_Activity.itembarang and the local SQLite tables. It falls back to the local copy when
 * nothing new comes back.
 */
public class FungsiGetQuery {
    Context ctx;
    String pesan = "";

    /**
     * Returns true only if the server sent at least one row. It returns false when the data is
     * unchanged, when jenis is RELOAD_OFFLINE, or when a failure happens before the first row. In
     * every case where the download part does not throw, Login_Activity.itembarang ends up filled
     * from the server or from the local database.
     */
    public boolean GetBarang(DatabaseHelper db,String refNumber, OfflineEnum jenis){
        boolean isSuccess = false;
        //jika dari reload offline, tidak perlu mengambil data barang
        if(jenis!=OfflineEnum.RELOAD_OFFLINE){
            try {
                pesan = "";
                // The list is cleared before the query so that the fallback below can tell whether
                // any server rows arrived.
                Login_Activity.itembarang.clear();
                // The local count and latest entry time for each kind (1 stock, 2 non-stock) are
                // sent to the server so it can decide whether to resend anything.
                int jumlahbrg =  db.getJumlahDataBarangDanJenisPekerjaan(1);
                int jumlahnonstock =  db.getJumlahDataBarangDanJenisPekerjaan(2);
                String tglmaxbarang =  db.getTglBarangDanJenisPekerjaan(1);
                String tglmaxjasa =  db.getTglBarangDanJenisPekerjaan(2);
                FungsiUmum.showLog("cektgldownloadbarang",jumlahbrg + ";"+jumlahnonstock+ ";"+tglmaxbarang+ ";"+tglmaxjasa);
                // The server only returns rows when the local copy is stale. #FinalBrg2 is filled
                // only if the STOK or NONSTOK row count, or the latest entry time, differs from
                // the values read above. Otherwise the final SELECT yields no rows and the local
                // tables are left untouched. Any difference resends the full list of both kinds,
                // not just the changed rows.
                String ambilquery = " /*CACHE=0*/ " +
                        " if (select object_id('tempdb..#Kategori')) is not null " +
                        " drop table #Kategori " +
                        "   SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+sqlString(Login_Activity.kodeKat)+"' " +
                        " if (select object_id('tempdb..#tempkodebrg')) is not null " +
                        " drop table #tempkodebrg " +
                        " if (select object_id('tempdb..#FinalBrg')) is not null " +
                        " drop table #FinalBrg " +
                        " if (select object_id('tempdb..#FinalBrg2')) is not null " +
                        " drop table #FinalBrg2 " +
                        "   create table #FinalBrg(Kode VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, Variant VARCHAR(9) COLLATE SQL_Latin1_General_CP1_CI_AS, Keterangan VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, PictColor INT, Gambar VARCHAR(250) COLLATE SQL_Latin1_General_CP1_CI_AS, GambarThumbnail VARCHAR(250) COLLATE SQL_Latin1_General_CP1_CI_AS, TglGambar DATETIME, NamaVariant VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, Gudang VARCHAR(11) COLLATE SQL_Latin1_General_CP1_CI_AS, BrgServiceCharge BIT , BrgPPN BIT, FontColor INT, GroupModifier VARCHAR(250) COLLATE SQL_Latin1_General_CP1_CI_AS, OutOfOrder BIT, Kategori VARCHAR(9) COLLATE SQL_Latin1_General_CP1_CI_AS, AutoFillModifier BIT, IsGroupModifier VARCHAR(250) COLLATE SQL_Latin1_General_CP1_CI_AS, Bonus BIT, Hint VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, Satuan VARCHAR(20) COLLATE SQL_Latin1_General_CP1_CI_AS "+
                        " , NamaKategori VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, SetPrint VARCHAR(50) COLLATE SQL_Latin1_General_CP1_CI_AS, IPPrinter VARCHAR(20) COLLATE SQL_Latin1_General_CP1_CI_AS, TglEntry DATETIME, KodeJasa VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, JenisPekerjaanJasa VARCHAR(250) COLLATE SQL_Latin1_General_CP1_CI_AS, NoPerkiraanJasa VARCHAR(20) COLLATE SQL_Latin1_General_CP1_CI_AS, GambarJasa VARCHAR(250) COLLATE SQL_Latin1_General_CP1_CI_AS, KategoriJasa VARCHAR(9) COLLATE SQL_Latin1_General_CP1_CI_AS, TglGambarJasa DATETIME "+
                        " , RentObjectJasa VARCHAR(13) COLLATE SQL_Latin1_General_CP1_CI_AS, TglEntryJasa DATETIME, JenisItem VARCHAR(10) COLLATE SQL_Latin1_General_CP1_CI_AS, urutan int,KeteranganKategoriJasa VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, MaximumOrder int,Recommended bit,info VARCHAR(250) COLLATE SQL_Latin1_General_CP1_CI_AS,autoKonversi int, IndividualOrder bit "+
                        " , Video varchar(250), ExcludeRecalculateDisc bit, PrintJmlKitchen bit) "+

                        "   create table #FinalBrg2(Kode VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, Variant VARCHAR(9) COLLATE SQL_Latin1_General_CP1_CI_AS, Keterangan VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, PictColor INT, Gambar VARCHAR(250) COLLATE SQL_Latin1_General_CP1_CI_AS, GambarThumbnail VARCHAR(250) COLLATE SQL_Latin1_General_CP1_CI_AS, TglGambar DATETIME, NamaVariant VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, Gudang VARCHAR(11) COLLATE SQL_Latin1_General_CP1_CI_AS, BrgServiceCharge BIT , BrgPPN BIT, FontColor INT, GroupModifier VARCHAR(250) COLLATE SQL_Latin1_General_CP1_CI_AS, OutOfOrder BIT, Kategori VARCHAR(9) COLLATE SQL_Latin1_General_CP1_CI_AS, AutoFillModifier BIT, IsGroupModifier VARCHAR(250) COLLATE SQL_Latin1_General_CP1_CI_AS, Bonus BIT, Hint VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, Satuan VARCHAR(20) COLLATE SQL_Latin1_General_CP1_CI_AS "+
                        " , NamaKategori VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, SetPrint VARCHAR(50) COLLATE SQL_Latin1_General_CP1_CI_AS, IPPrinter VARCHAR(20) COLLATE SQL_Latin1_General_CP1_CI_AS, TglEntry DATETIME, KodeJasa VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, JenisPekerjaanJasa VARCHAR(250) COLLATE SQL_Latin1_General_CP1_CI_AS, NoPerkiraanJasa VARCHAR(20) COLLATE SQL_Latin1_General_CP1_CI_AS, GambarJasa VARCHAR(250) COLLATE SQL_Latin1_General_CP1_CI_AS, KategoriJasa VARCHAR(9) COLLATE SQL_Latin1_General_CP1_CI_AS, TglGambarJasa DATETIME "+
                        " , RentObjectJasa VARCHAR(13) COLLATE SQL_Latin1_General_CP1_CI_AS, TglEntryJasa DATETIME, JenisItem VARCHAR(10) COLLATE SQL_Latin1_General_CP1_CI_AS, urutan int,KeteranganKategoriJasa VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, MaximumOrder int,Recommended bit,info VARCHAR(250) COLLATE SQL_Latin1_General_CP1_CI_AS,autoKonversi int, IndividualOrder bit "+
                        " , Video varchar(250), ExcludeRecalculateDisc bit, PrintJmlKitchen bit) "+

                        "   select b.kode, k.GudangPOS, isnull(kc.Gudang,k.GudangPOS) Gudang, b.kategori, b.variant,bk.urutan, b.IndividualOrder, bk.PrintJmlKitchen "+
                        " into #tempkodebrg "+
                        " from barang b , #kategori k, BrgKategori bk, Kitchen kc "+
                        " where b.kategori like '%' and b.kode like k.branch + '%' "+
                        " and golongan>=1 and tampilmenu=1 and autokonversi=1 "+

                        " and b.kode like '%'+ :Kodebrg +'%' AND b.Aktif=1 "+
                        " and b.kategori=bk.kode and bk.setprint*=kc.kode and k.cabang*=kc.cabang and bk.aktif=1 "+

                        " UNION ALL "+

                        " select b.kode, k.GudangPOS, isnull(kc.Gudang,k.GudangPOS) Gudang, b.kategori, b.variant,bk.urutan, b.IndividualOrder, bk.PrintJmlKitchen "+
                        " from barang b,(select s.* from Stok s, #kategori k where s.brg like k.branch +'%') s,brgkategori bk , #kategori k, kitchen kc "+
                        " where b.kategori like '%' "+
                        " and golongan>=1 and tampilmenu=1 and autokonversi=0 "+
                        " and s.brg=b.kode and ((s.stokaktif>0 and k.StokBisaMinus=0) or (k.StokBisaMinus=1)) "+
                        " and s.Gudang=kc.gudang and s.gudang = k.gudangpos "+
                        " and b.kategori=bk.kode and bk.setprint*=kc.kode and k.cabang*=kc.Cabang and b.kode like k.branch + '%' and bk.aktif=1 "+

                        " and b.kode like '%'+ :Kodebrg +'%' AND b.Aktif=1 "+
                        "   "+
                        " IF (SELECT BarangPerCabang from #kategori)=0 "+
                        " begin "+
                        "   INSERT INTO #FinalBrg(Kode, Variant, Keterangan, PictColor, Gambar, GambarThumbnail, TglGambar, NamaVariant, Gudang, BrgServiceCharge, BrgPPN, FontColor, GroupModifier, OutOfOrder, Kategori, AutoFillModifier, IsGroupModifier, Bonus, Hint, Satuan, NamaKategori, SetPrint, IPPrinter, TglEntry, KodeJasa, JenisPekerjaanJasa, NoPerkiraanJasa, GambarJasa, KategoriJasa, TglGambarJasa, RentObjectJasa, TglEntryJasa, JenisItem, urutan,KeteranganKategoriJasa, MaximumOrder,Recommended,info,autoKonversi,IndividualOrder,Video, ExcludeRecalculateDisc, PrintJmlKitchen) "+
                        "   select distinct b.kode,b.variant, b.keterangan,b.PictColor,b.Gambar,b.gambarThumbnail,b.TglGambar,bv.keterangan as namavariant,isnull(x.Gudang,'') as Gudang, b.BrgServiceCharge, b.BrgPPN, b.FontColor, b.GroupModifier, sl.OutOfOrder, x.Kategori "+
                        "     , b.AutoFillModifier, isnull(b.IsGroupModifier,'') IsGroupModifier, b.Bonus, isnull(b.Hint,'') Hint "+
                        "     , s.Satuan, (select isnull(keterangan,'') from BrgKategori where kode = x.kategori) NamaKategori "+
                        "     , (select isnull(SetPrint,'') from BrgKategori where kode = x.kategori) SetPrint "+
                        "     , (select isnull(IPPrinter,'') from BrgKategori where kode = x.kategori) IPPrinter, b.TglEntry "+
                        "     , '' KodeJasa, '' JenisPekerjaanJasa, '' NoPerkiraanJasa, '' GambarJasa, '' KategoriJasa, getdate() TglGambarJasa, '' RentObjectJasa, GETDATE() TglEntryJasa, 'STOK' JenisItem,x.urutan,'' KeteranganKategoriJasa, '0' MaximumOrder,b.recommended,b.info,b.autokonversi, b.IndividualOrder, isnull(b.Video,'') Video, b.ExcludeRecalculateDisc, x.PrintJmlKitchen "+
                        "   from #tempkodebrg x, barang b, #kategori k, brgvariant bv, StokLimit sl, Satuan s "+
                        "   where x.kode=b.kode and b.kode like k.branch + '%' "+

                        "   and b.kode>:kode and b.variant=bv.kode and b.mode=0  "+
                        "    and b.kode like '%'+ :Kodebrg +'%' and sl.brg = b.kode and sl.gudang = x.gudangPOS "+
                        "   and b.kode=s.brg "+
                        "   and s.rasio=1 "+
                        "   order by b.variant, b.kode "+
                        " end else begin "+
                        "   INSERT INTO #FinalBrg(Kode, Variant, Keterangan, PictColor, Gambar, GambarThumbnail, TglGambar, NamaVariant, Gudang, BrgServiceCharge, BrgPPN, FontColor, GroupModifier, OutOfOrder, Kategori, AutoFillModifier, IsGroupModifier, Bonus, Hint, Satuan, NamaKategori, SetPrint, IPPrinter, TglEntry, KodeJasa, JenisPekerjaanJasa, NoPerkiraanJasa, GambarJasa, KategoriJasa, TglGambarJasa, RentObjectJasa, TglEntryJasa, JenisItem,urutan,KeteranganKategoriJasa,  MaximumOrder,Recommended,info,autokonversi,IndividualOrder,Video,ExcludeRecalculateDisc,PrintJmlKitchen) "+
                        "   select distinct b.kode,b.variant, b.keterangan,b.PictColor,b.Gambar,b.gambarThumbnail,b.TglGambar,bv.keterangan as namavariant,isnull(x.Gudang,'') as Gudang, b.BrgServiceCharge, b.BrgPPN, b.FontColor, b.GroupModifier, sl.OutOfOrder, x.Kategori "+
                        "     , b.AutoFillModifier, isnull(b.IsGroupModifier,'') IsGroupModifier, b.Bonus, isnull(b.Hint,'') Hint "+
                        "     , s.Satuan, (select isnull(keterangan,'') from BrgKategori where kode = x.kategori) NamaKategori "+
                        "     , (select isnull(SetPrint,'') from BrgKategori where kode = x.kategori) SetPrint "+
                        "     , (select isnull(IPPrinter,'') from BrgKategori where kode = x.kategori) IPPrinter, b.TglEntry "+
                        "     , '' KodeJasa, '' JenisPekerjaanJasa, '' NoPerkiraanJasa, '' GambarJasa, '' KategoriJasa, getdate() TglGambarJasa, '' RentObjectJasa, GETDATE() TglEntryJasa, 'STOK' JenisItem,x.urutan,'' KeteranganKategoriJasa, '0' MaximumOrder,b.recommended,b.info,b.autokonversi, b.IndividualOrder, isnull(b.Video,'') Video, b.ExcludeRecalculateDisc, x.PrintJmlKitchen "+
                        "   from #tempkodebrg x, barang b, #kategori k, brgvariant bv, BarangCabang bc , StokLimit sl, Satuan s "+
                        "   where x.kode=b.kode and b.kode like k.branch + '%' "+
                        "   and b.kode>:kode and b.variant=bv.kode and b.mode=0 "+
                        "   and b.kode like '%'+ :Kodebrg +'%' and sl.brg = b.kode and sl.gudang = x.gudangPOS "+
                        "   and bc.barang=b.kode and bc.cabang=k.cabang "+
                        "   and b.kode=s.brg "+
                        "   and s.rasio=1 "+
                        "   order by b.variant, b.kode "+
                        " end "+

                        " if (select object_id('tempdb..#tempkodebrg')) is not null " +
                        " drop table #tempkodebrg " +
                        "   "+
                        " IF (SELECT JenisPekerjaanPerCabang from #kategori)=0 "+
                        " begin "+
                        "   IF (select RentObjectJenisPekerjaan from #kategori)=0 "+
                        "   begin "+
                        "     INSERT INTO #FinalBrg(Kode, Variant, Keterangan, PictColor, Gambar, GambarThumbnail, TglGambar, NamaVariant, Gudang, BrgServiceCharge, BrgPPN, FontColor, GroupModifier, OutOfOrder, Kategori, AutoFillModifier, IsGroupModifier, Bonus, Hint, Satuan, NamaKategori, SetPrint, IPPrinter, TglEntry, KodeJasa, JenisPekerjaanJasa, NoPerkiraanJasa, GambarJasa, KategoriJasa, TglGambarJasa, RentObjectJasa, TglEntryJasa, JenisItem,urutan,KeteranganKategoriJasa, MaximumOrder,Recommended,info,autokonversi,IndividualOrder,Video,ExcludeRecalculateDisc) "+
                        "     select  '' Kode, '' Variant, '' Keterangan, 0 PictColor, '' Gambar, '' GambarThumbnail, getdate() TglGambar, '' NamaVariant, '' Gudang, cast(0 as bit) BrgServiceCharge, cast(0 as bit) BrgPPN, 0 FontColor, '' GroupModifier, cast(0 as bit) OutOfOrder, '' Kategori, cast(0 as bit) AutoFillModifier, '' IsGroupModifier, cast(0 as bit) Bonus, '' Hint, '' Satuan, '' NamaKategori, '' SetPrint, '' IPPrinter, getdate() TglEntry "+
                        "     , j.Kode,j.JenisPekerjaan,j.NoPerkiraan,j.Gambar,j.kategori, J.TglGambar, cast('' as varchar(13)) RentObject, j.TglEntry TglEntryJasa "+
                        "     , 'NONSTOK' JenisItem,jk.urutan,jk.keterangan KeteranganKategoriJasa,j.MaximumOrder,'0' recommended,'' info,0 autokonversi, j.IndividualOrder,'' Video, 0 ExcludeRecalculateDisc "+
                        "     from JenisPekerjaan j, #kategori k,JasaKategori jk "+
                        "     where j.kode> :Kode "+
                        "     and j.kode like :divisi +'%' "+
                        "     and j.kategori *= jk.kode "+
                        "     and j.branch = k.branch "+
                        "     and IsNull(j.IsGroupModifier,'') = '' "+
                        "     and not exists(select d.Kode from DetailUnitExclusionNonStok d, #kategori k2 where d.Kode=:KodeExclusionUnit "+
                        "     and d.Kode like k2.Branch+'%' and d.Branch=k2.Branch and d.JenisPekerjaan=j.Kode and d.Branch=j.Branch) "+
                        "                                                                                 "+
                        "   end else begin "+
                        "     INSERT INTO #FinalBrg(Kode, Variant, Keterangan, PictColor, Gambar, GambarThumbnail, TglGambar, NamaVariant, Gudang, BrgServiceCharge, BrgPPN, FontColor, GroupModifier, OutOfOrder, Kategori, AutoFillModifier, IsGroupModifier, Bonus, Hint, Satuan, NamaKategori, SetPrint, IPPrinter, TglEntry, KodeJasa, JenisPekerjaanJasa, NoPerkiraanJasa, GambarJasa, KategoriJasa, TglGambarJasa, RentObjectJasa, TglEntryJasa, JenisItem,urutan,KeteranganKategoriJasa, MaximumOrder,Recommended,info,autokonversi,IndividualOrder,Video,ExcludeRecalculateDisc) "+
                        "     select  '' Kode, '' Variant, '' Keterangan, 0 PictColor, '' Gambar, '' GambarThumbnail, getdate() TglGambar, '' NamaVariant, '' Gudang, cast(0 as bit) BrgServiceCharge, cast(0 as bit) BrgPPN, 0 FontColor, '' GroupModifier, cast(0 as bit) OutOfOrder, '' Kategori, cast(0 as bit) AutoFillModifier, '' IsGroupModifier, cast(0 as bit) Bonus, '' Hint, '' Satuan, '' NamaKategori, '' SetPrint, '' IPPrinter, getdate() TglEntry "+
                        "     , j.Kode,j.JenisPekerjaan,j.NoPerkiraan,j.Gambar,j.kategori, J.TglGambar, rj.NoRentObject as RentObject, j.TglEntry TglEntryJasa "+
                        "     , 'NONSTOK' JenisItem,jk.urutan,jk.keterangan KeteranganKategoriJasa,j.MaximumOrder,'0' recommended,'' info,0 autokonversi, j.IndividualOrder,'' Video, 0 ExcludeRecalculateDisc "+
                        "     from JenisPekerjaan j, rentobjectjenispekerjaan rj, #kategori k,JasaKategori jk "+
                        "     where j.kode> :Kode "+
                        "     and j.kode like :divisi +'%' "+
                        "     and j.kode=rj.jenispekerjaan "+
                        "     and j.kategori *= jk.kode "+
                        "     and j.branch = k.branch "+
                        "     and rj.branch=k.branch "+
                        "     and IsNull(j.IsGroupModifier,'') = '' "+
                        "     and not exists(select d.Kode from DetailUnitExclusionNonStok d, #kategori k2 where d.Kode=:KodeExclusionUnit "+
                        "     and d.Kode like k2.Branch+'%' and d.Branch=k2.Branch and d.JenisPekerjaan=j.Kode and d.Branch=j.Branch) "+
                        "   end "+
                        " end "+

                        " else begin "+
                        "   IF (select RentObjectJenisPekerjaan from #kategori)=0 "+
                        "   begin "+
                        "       INSERT INTO #FinalBrg(Kode, Variant, Keterangan, PictColor, Gambar, GambarThumbnail, TglGambar, NamaVariant, Gudang, BrgServiceCharge, BrgPPN, FontColor, GroupModifier, OutOfOrder, Kategori, AutoFillModifier, IsGroupModifier, Bonus, Hint, Satuan, NamaKategori, SetPrint, IPPrinter, TglEntry, KodeJasa, JenisPekerjaanJasa, NoPerkiraanJasa, GambarJasa, KategoriJasa, TglGambarJasa, RentObjectJasa, TglEntryJasa, JenisItem,urutan,KeteranganKategoriJasa, MaximumOrder,Recommended,info,autokonversi,IndividualOrder,Video,ExcludeRecalculateDisc) "+
                        "       select  '' Kode, '' Variant, '' Keterangan, 0 PictColor, '' Gambar, '' GambarThumbnail, getdate() TglGambar, '' NamaVariant, '' Gudang, cast(0 as bit) BrgServiceCharge, cast(0 as bit) BrgPPN, 0 FontColor, '' GroupModifier, cast(0 as bit) OutOfOrder, '' Kategori, cast(0 as bit) AutoFillModifier, '' IsGroupModifier, cast(0 as bit) Bonus, '' Hint, '' Satuan, '' NamaKategori, '' SetPrint, '' IPPrinter, getdate() TglEntry "+
                        "       , j.Kode,j.JenisPekerjaan,j.NoPerkiraan,j.Gambar,j.kategori, J.TglGambar, cast('' as varchar(13)) RentObject, j.TglEntry TglEntryJasa "+
                        "       , 'NONSTOK' JenisItem,jk.urutan,jk.keterangan KeteranganKategoriJasa,j.MaximumOrder,'0' recommended,'' info,0 autokonversi, j.IndividualOrder,'' Video, 0 ExcludeRecalculateDisc "+
                        "       from JenisPekerjaan j, #kategori k, JenisPekerjaanCabang jc,JasaKategori jk "+
                        "       where j.kode> :Kode "+
                        "       and j.kode like :divisi +'%' "+
                        "       and jc.JenisPekerjaan=j.Kode "+
                        "       and jc.Cabang=k.cabang "+
                        "       and j.kategori *=jk.kode "+
                        "       and j.branch = k.branch "+
                        "       and jc.branch=k.branch "+
                        "     and IsNull(j.IsGroupModifier,'') = '' "+
                        "     and not exists(select d.Kode from DetailUnitExclusionNonStok d, #kategori k2 where d.Kode=:KodeExclusionUnit "+
                        "     and d.Kode like k2.Branch+'%' and d.Branch=k2.Branch and d.JenisPekerjaan=j.Kode and d.Branch=j.Branch) "+
                        "       end else begin "+
                        "       INSERT INTO #FinalBrg(Kode, Variant, Keterangan, PictColor, Gambar, GambarThumbnail, TglGambar, NamaVariant, Gudang, BrgServiceCharge, BrgPPN, FontColor, GroupModifier, OutOfOrder, Kategori, AutoFillModifier, IsGroupModifier, Bonus, Hint, Satuan, NamaKategori, SetPrint, IPPrinter, TglEntry, KodeJasa, JenisPekerjaanJasa, NoPerkiraanJasa, GambarJasa, KategoriJasa, TglGambarJasa, RentObjectJasa, TglEntryJasa, JenisItem,urutan,KeteranganKategoriJasa,MaximumOrder,Recommended,info,autokonversi, IndividualOrder, Video,ExcludeRecalculateDisc) "+
                        "       select  '' Kode, '' Variant, '' Keterangan, 0 PictColor, '' Gambar, '' GambarThumbnail, getdate() TglGambar, '' NamaVariant, '' Gudang, cast(0 as bit) BrgServiceCharge, cast(0 as bit) BrgPPN, 0 FontColor, '' GroupModifier, cast(0 as bit) OutOfOrder, '' Kategori, cast(0 as bit) AutoFillModifier, '' IsGroupModifier, cast(0 as bit) Bonus, '' Hint, '' Satuan, '' NamaKategori, '' SetPrint, '' IPPrinter, getdate() TglEntry "+
                        "       , j.Kode,j.JenisPekerjaan,j.NoPerkiraan,j.Gambar,j.kategori, J.TglGambar, rj.NoRentObject as RentObject, j.TglEntry TglEntryJasa "+
                        "       , 'NONSTOK' JenisItem,jk.urutan,jk.keterangan KeteranganKategoriJasa,j.MaximumOrder,'0' recommended,'' info,0 autokonversi, j.IndividualOrder,'' Video, 0 ExcludeRecalculateDisc "+
                        "       from JenisPekerjaan j, #kategori k, JenisPekerjaanCabang jc, RentObjectJenisPekerjaan rj,JasaKategori jk "+
                        "       where j.kode> :Kode "+
                        "       and j.kode like :divisi +'%' "+
                        "       and jc.JenisPekerjaan=j.Kode and jc.Cabang=k.cabang "+
                        "       and j.kode=rj.jenispekerjaan "+
                        "       and j.kategori *=jk.kode "+
                        "     and isnull(j.kategori,'') like :kategori "+
                        "       and j.branch = k.branch "+
                        "       and rj.branch=k.branch "+
                        "       and jc.branch=k.branch "+
                        "   and IsNull(j.IsGroupModifier,'') = '' "+
                        "     and not exists(select d.Kode from DetailUnitExclusionNonStok d, #kategori k2 where d.Kode=:KodeExclusionUnit "+
                        "     and d.Kode like k2.Branch+'%' and d.Branch=k2.Branch and d.JenisPekerjaan=j.Kode and d.Branch=j.Branch) "+
                        "     end "+
                        "  end "+

                        " IF ((SELECT MAX(TglEntry) TglEntry FROM #FinalBrg WHERE JenisItem='STOK')<>:TglEntryBrg) OR ((SELECT COUNT(*) FROM #FinalBrg WHERE JenisItem='STOK')<>"+jumlahbrg+") "+
                        " OR ((SELECT MAX(TglEntryJasa) TglEntry FROM #FinalBrg WHERE JenisItem='NONSTOK')<>:TglEntryJasa) OR ((SELECT COUNT(*) FROM #FinalBrg WHERE JenisItem='NONSTOK')<>"+jumlahnonstock+") "+
                        "  BEGIN "+
                        "   INSERT INTO #FinalBrg2(Kode, Variant, Keterangan, PictColor, Gambar, GambarThumbnail, TglGambar, NamaVariant, Gudang, BrgServiceCharge, BrgPPN, FontColor, GroupModifier, OutOfOrder, Kategori, AutoFillModifier, IsGroupModifier, Bonus, Hint, Satuan, NamaKategori, SetPrint, IPPrinter, TglEntry, KodeJasa, JenisPekerjaanJasa, NoPerkiraanJasa, GambarJasa, KategoriJasa, TglGambarJasa, RentObjectJasa, TglEntryJasa, JenisItem,urutan,KeteranganKategoriJasa,MaximumOrder,Recommended,info,autokonversi, IndividualOrder,Video,ExcludeRecalculateDisc,PrintJmlKitchen) "+
                        "   SELECT Kode, Variant, Keterangan, PictColor, Gambar, GambarThumbnail, TglGambar, NamaVariant, Gudang, BrgServiceCharge, BrgPPN, FontColor, GroupModifier, OutOfOrder, Kategori, AutoFillModifier, IsGroupModifier, Bonus, Hint, Satuan, NamaKategori, SetPrint, IPPrinter, TglEntry, KodeJasa, JenisPekerjaanJasa, NoPerkiraanJasa, GambarJasa, KategoriJasa, TglGambarJasa, RentObjectJasa, TglEntryJasa, JenisItem,urutan,KeteranganKategoriJasa,MaximumOrder,Recommended,info,autokonversi, IndividualOrder, isnull(Video,'') Video, ExcludeRecalculateDisc,PrintJmlKitchen "+
                        "   FROM #FinalBrg "+
                        "   WHERE JenisItem='STOK' "+
                        "   INSERT INTO #FinalBrg2(Kode, Variant, Keterangan, PictColor, Gambar, GambarThumbnail, TglGambar, NamaVariant, Gudang, BrgServiceCharge, BrgPPN, FontColor, GroupModifier, OutOfOrder, Kategori, AutoFillModifier, IsGroupModifier, Bonus, Hint, Satuan, NamaKategori, SetPrint, IPPrinter, TglEntry, KodeJasa, JenisPekerjaanJasa, NoPerkiraanJasa, GambarJasa, KategoriJasa, TglGambarJasa, RentObjectJasa, TglEntryJasa, JenisItem,urutan,KeteranganKategoriJasa,MaximumOrder,Recommended,info,autokonversi, IndividualOrder,Video,ExcludeRecalculateDisc,PrintJmlKitchen) "+
                        "   SELECT Kode, Variant, Keterangan, PictColor, Gambar, GambarThumbnail, TglGambar, NamaVariant, Gudang, BrgServiceCharge, BrgPPN, FontColor, GroupModifier, OutOfOrder, Kategori, AutoFillModifier, IsGroupModifier, Bonus, Hint, Satuan, NamaKategori, SetPrint, IPPrinter, TglEntry, KodeJasa, JenisPekerjaanJasa, NoPerkiraanJasa, GambarJasa, KategoriJasa, TglGambarJasa, RentObjectJasa, TglEntryJasa, JenisItem,urutan,KeteranganKategoriJasa,MaximumOrder,Recommended,info,autokonversi, IndividualOrder, isnull(Video,'') Video, ExcludeRecalculateDisc,PrintJmlKitchen "+
                        "   FROM #FinalBrg "+
                        "   WHERE JenisItem='NONSTOK' "+
                        " END "+
                        "   "+
                        " SELECT * FROM #FinalBrg2 "+
                        "   " +

                        " if (select object_id('tempdb..#tempkodebrg')) is not null " +
                        " drop table #tempkodebrg " +
                        " if (select object_id('tempdb..#FinalBrg')) is not null " +
                        " drop table #FinalBrg " +
                        " if (select object_id('tempdb..#FinalBrg2')) is not null " +
                        " drop table #FinalBrg2 ";

                // ":Kodebrg" and ":KodeExclusionUnit" must be replaced before ":Kode", because
                // ":Kode" is a prefix of both. Done the other way round, ":Kodebrg" would become
                // "''brg" and the batch would no longer parse. ":kode" is a separate placeholder
                // because replaceAll is case-sensitive.
                ambilquery = ambilquery.replaceAll(":Kodebrg","''");
                ambilquery = ambilquery.replaceAll(":KodeExclusionUnit","''");
                // The empty-string values make the filters match everything. b.kode > '' accepts
                // every non-empty code, and '%' + '' + '%' matches any code.
                ambilquery = ambilquery.replaceAll(":Kode","''");
                ambilquery = ambilquery.replaceAll(":kode","''");
                // This inserts a column reference, not a literal, so the non-stock code prefix
                // filter becomes the branch's own divisi from #Kategori.
                ambilquery = ambilquery.replaceAll(":divisi","k.divisi");
                ambilquery = ambilquery.replaceAll(":kategori","'%'");
                // An empty local date becomes GETDATE(), which will not equal the server's latest
                // entry time, so a full download is forced. quoteReplacement is needed because
                // replaceAll reads "$" and "\" in the replacement as group references and escapes.
                ambilquery = ambilquery.replaceAll(":TglEntryBrg",tglmaxbarang.equals("")?"GETDATE()":Matcher.quoteReplacement("CAST('"+sqlString(tglmaxbarang)+"' as datetime)"));
                ambilquery = ambilquery.replaceAll(":JumlahBrg",""+jumlahbrg);
                // Same rule as the stock date: no local non-stock date means GETDATE() is
                // compared, forcing the data to be resent.
                ambilquery = ambilquery.replaceAll(":TglEntryJasa",!tglmaxjasa.equals("")?Matcher.quoteReplacement("CAST('"+sqlString(tglmaxjasa)+"' as datetime)"):"GETDATE()");
                ambilquery = ambilquery.replaceAll(":JumlahJasa",""+jumlahnonstock);
                SQLEksekPembayaran eksekquery = new SQLEksekPembayaran(ctx);
                ResultSet ambildata = eksekquery.EksekQuery(ambilquery,0);

                ArrayList<ModifierItems> listvarmodifier = new ArrayList<ModifierItems>();
                ArrayList<ItemBarangJasa> listvarjasa = new ArrayList<ItemBarangJasa>();
                ArrayList<ListKategoriItems> listvarkategori = new ArrayList<ListKategoriItems>();
                //proses menyimpan data barang jasa dan koneksi
                int udahhapus = 0,preparetime = 0;
                // Column indexes are 1-based positions in the #FinalBrg2 column list (1 Kode … 43
                // PrintJmlKitchen). Adding, removing or reordering a column in any CREATE or
                // INSERT above shifts every getX call in this loop.
                while (ambildata.next()) {
                    isSuccess = true;
                    //proses menghapus data barang dan kategori di database lokal jika data sudah ada di query;

                    if (preparetime == 0) {
                        preparetime = 1;
                    }
                    // The local tables are wiped only once a first row has arrived. An empty
                    // result, meaning nothing changed, therefore never erases the offline data.
                    // Clearing happens before any insert, so the inserts below always start from
                    // empty tables.
                    if (udahhapus == 0) {
                        //database lokal dibersihkan dulu, baru diisi query yang baru.
                        db.clearAllData();
                        db.updateIsDownloadDataOffline(false);
                        Setting_variabel_OC.getStatusSudahDownloadOffline(db);
                        Log.e("status", "download barang");
                        udahhapus = 1;
                    }
                    // Every row goes into the in-memory list, NONSTOK ones included. For those
                    // rows the query fills Kode, Gambar, Satuan and the other stock columns with
                    // empty strings.
                    Login_Activity.itembarang.add(new ItemBarang(ambildata.getString(1), 0.00, ambildata.getString(9),
                            ambildata.getString(3), ambildata.getString(5), ambildata.getInt(4),
                            ambildata.getString(20), ambildata.getString(43)));
                    // IsGroupModifier is wrapped in isnull for STOK rows and is the literal '' for
                    // NONSTOK rows, so it is never null here. Only stock rows with a non-empty
                    // value become modifiers.
                    if(!ambildata.getString(17).equals("")){
                        listvarmodifier.add(new ModifierItems(ambildata.getString(3),
                                ambildata.getString(1), ambildata.getString(9), "Stok",0.00,
                                "", ambildata.getString(17),ambildata.getString(5),
                                ambildata.getInt(4), 0.00, ambildata.getInt(11), ambildata.getString(20), ambildata.getString(24),
                                ambildata.getInt(42)));

                    }
                    // JenisItem is always the literal 'STOK' or 'NONSTOK' set in the query, so it
                    // is never null.
                    if(ambildata.getString(33).toUpperCase().equals("NONSTOK")){
                        // Categories are de-duplicated by the pair (code, jenis), with 1 used for
                        // stock and 2 for non-stock. A stock and a non-stock category sharing one
                        // code are both kept. The size check only skips the scan for the first
                        // entry.
                        boolean adavariabel = listvarkategori.size() == 0?true:!cekAdaDiVariabelArrayKategori(ambildata.getString(29),2,listvarkategori);
                        if(adavariabel){
                            //jika kategori tidak ada di variabel maka lalukan entry ke variabel
                            if(ambildata.getString(29)!=null&&ambildata.getString(35)!=null){
                                FungsiUmum.showLog("isi kategori non",ambildata.getString(29)+";"+ambildata.getString(35));
                                listvarkategori.add(new ListKategoriItems(ambildata.getString(29),
                                        ambildata.getString(35), 2,ambildata.getDouble(34),""));
                            }
                        }
                        String foto="";
                        if(ambildata.getString(28)!=null) {
                            // The text "null" is treated like an empty value, leaving foto as "".
                            if(!ambildata.getString(28).equals("null")&&!ambildata.getString(28).equals("")) {
                                // The regex "\\\\" matches one backslash, so only the file name
                                // after the last backslash is kept, with spaces encoded for use in
                                // a URL. For example, "D:\menu\nasi goreng.jpg" becomes
                                // "nasi%20goreng.jpg". A value with no backslash is used whole.
                                String[] tipegambar = ambildata.getString(28).split("\\\\");
                                foto = tipegambar.length==1?ambildata.getString(28).replace(" ","%20"):tipegambar[tipegambar.length - 1].replace(" ", "%20");
                            }
                        }
                        //itembarang versi item jasa
                        listvarjasa.add(new ItemBarangJasa(ambildata.getString(25), 0.00, 0.00,
                                foto, ambildata.getString(32), ambildata.getString(26),
                                ambildata.getString(29), 0, 0, 0, "", 1,
                                ambildata.getString(9),ambildata.getString(27),ambildata.getString(13),
                                ambildata.getDouble(36),2,"", FungsiUmum.getCekNull(ambildata.getString(17)),
                                FungsiUmum.getBooleanFromBit(ambildata.getInt(18)),
                                ambildata.getInt(39),ambildata.getInt(40),ambildata.getString(41),0,"",
                                ambildata.getString(16),ambildata.getString(19)));
                    } else {
                        boolean adavariabel = listvarkategori.size() == 0?true:!cekAdaDiVariabelArrayKategori(ambildata.getString(15),1,listvarkategori);
                        if(adavariabel){
                            //jika kategori tidak ada di variabel maka lalukan entry ke variabel
                            if(ambildata.getString(1)!=null&&ambildata.getString(15)!=null) {
                                FungsiUmum.showLog("isi kategori ",ambildata.getString(1)+";"+ambildata.getString(15)+";"+ambildata.getString(21));
                                listvarkategori.add(new ListKategoriItems(ambildata.getString(15),
                                        ambildata.getString(21), 1, ambildata.getDouble(34), FungsiUmum.getCekNull(ambildata.getString(22))));

                            }
                        }
                        // Column 38 in the column order is info. A null value is turned into an
                        // empty string.
                        String thumbnail = ambildata.getString(38)==null?"":ambildata.getString(38);
                        String foto="";
                        String tempFoto = ambildata.getString(5);
                        // A null or empty Gambar, or the text "null", leaves foto empty. Otherwise
                        // the same last-path-segment rule as for non-stock images applies.
                        if(tempFoto!=null) {
                            if(tempFoto.equals("null")||tempFoto.equals("")){
                                tempFoto = "";
                            }else{
                                Log.e("isi",tempFoto);
                                String[] tipegambar = tempFoto.split("\\\\");
                                foto = tipegambar.length==1?tempFoto.replace(" ","%20"):tipegambar[tipegambar.length - 1].replace(" ", "%20");
                            }
                        }
                        String kodejasaStok = ambildata.getString(20);
                        ItemBarangJasa jasa = new ItemBarangJasa(ambildata.getString(1), 0.00, 0.00,
                                foto, ambildata.getString(24), ambildata.getString(3),
                                ambildata.getString(15), ambildata.getString(4)==null?0:ambildata.getInt(4),
                                ambildata.getInt(37), ambildata.getInt(14), thumbnail,
                                ambildata.getInt(11), ambildata.getString(9),
                                "", ambildata.getString(13), ambildata.getDouble(36),
                                1,kodejasaStok, FungsiUmum.getCekNull(ambildata.getString(17)),
                                FungsiUmum.getBooleanFromBit(ambildata.getInt(18)),
                                ambildata.getInt(39),ambildata.getInt(40),ambildata.getString(41),
                                ambildata.getInt(42),ambildata.getString(43),
                                ambildata.getString(16),ambildata.getString(19));
                        listvarjasa.add(jasa);
                    }
                }
                //masukkan ke sqlite db local.
                if(listvarkategori.size()>0){db.insertKategoriBarangJasa(listvarkategori);}
                if(listvarjasa.size()>0){db.insertBarangJasa(listvarjasa);}
                if(listvarmodifier.size()>0){db.insertModifier(listvarmodifier);}
                // This runs whether or not any rows came back from the server.
                downloadBrgKategoriCabangByBranch(db,"Category Product by Branch");
            } catch (Exception ex) {
                // pesan is the only signal of a failure besides the return value. It is reset to
                // "" at the start of every download.
                pesan = "error";
                FungsiUmum.createFileStackTraceError(ex,"errorGetBarang");
                Log.e("error get data", ex.getMessage());
                // Returning here skips the local fallback below. The result is true if at least
                // one row was read before the failure, and by then the local tables may already
                // have been cleared.
                return isSuccess;
            }
        }
        try {
            // The list was cleared at the start unless jenis is RELOAD_OFFLINE. It is empty here
            // when the server sent nothing, so the locally stored items are used instead. A
            // non-empty list from a previous load is kept as is under RELOAD_OFFLINE.
            if(Login_Activity.itembarang.size()==0){
                Log.e("status","ambil dari lokal barang "+isSuccess);
                //ambil dari local db;
                ArrayList<ItemBarang> itembarancangi = db.getDataBarangJenisPekerjaan(1);
                Login_Activity.itembarang.addAll(itembarancangi);
            }
        } catch (Exception ex) {
            pesan = "error";
            FungsiUmum.createFileStackTraceError(ex,"errorGetBarang");
            Log.e("error get data", ex.getMessage());
        }
        return isSuccess;
    }

    /**
     * Doubles single quotes so that a value can sit inside a quoted SQL literal; for example, it's
     * becomes it''s. A null argument becomes the four-letter text null through String.valueOf.
     */
    private static String sqlString(String value){
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Returns true on the first entry whose code and jenis both match. An empty list returns
     * false. A null kodeKat never matches, because equals(null) is false.
     */
    boolean cekAdaDiVariabelArrayKategori(String kodeKat,int jenis,ArrayList<ListKategoriItems> listvariabel){
        boolean hasil = false;
        for(int j=0; j<listvariabel.size(); j++){
            if(listvariabel.get(j).getKodeKat().equals(kodeKat) && listvariabel.get(j).getJenis() == jenis){
                //kode dan jenis kategori sudah ada di list
                hasil = true;
                break;
            }
        }
        return hasil;
    }
}
