package gbs.rizki.fungsi;

import android.content.Context;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemHoliday;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemJasaKategoriKapasitas;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemNoRangka;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemUnit;
import gbs.rizki.menuresto.TransferReqItem;
import gbs.rizki.menuresto.pos.PilihMejaItems;
import java.sql.ResultSet;
import java.util.ArrayList;

public class FungsiGetQuery
{
    Context ctx;

    public static String getQueryUpdateUnit(ItemUnit item)
    {
        StringBuilder builder = new StringBuilder(" ")
                .append("declare @kode varchar(50) ")
                .append(" set @kode = '").append(item.getKode().replaceAll("'", "''")).append("' ")
                .append(" update Unit ")
                .append(" set ")
                .append("   Keterangan = '").append(item.getKeterangan().replaceAll("'", "''")).append("', ")
                .append("   Model = '").append(item.getModel().replaceAll("'", "''")).append("', ")
                .append("   Brand = '").append(item.getBrand().replaceAll("'", "''")).append("', ")
                .append("   Class = '").append(item.getKelas().replaceAll("'", "''")).append("', ")
                .append("   TipeKendaraan = '").append(item.getTipeKendaraan().replaceAll("'", "''")).append("', ")
                .append("   ExclusionUnit = ").append(item.getExclusionUnit().equals("NonExclusion") ?
                        "NULL" :
                        "'" + item.getExclusionUnit().replaceAll("'", "''") + "'").append(", ")
                .append("   FlatRate = '").append(item.getFlatRate().replaceAll("'", "''")).append("', ")
                .append("   JenisKendaraan =  '").append(item.getJenisKendaraan().replaceAll("'", "''")).append("', ")
                .append("   Gambar1 = '").append(item.getGambar1().replaceAll("'", "''")).append("', ")
                .append("   Gambar2 = '").append(item.getGambar2().replaceAll("'", "''")).append("', ")
                .append("   Gambar3 = '").append(item.getGambar3().replaceAll("'", "''")).append("', ")
                .append("   Aktif = ").append(item.isAktif() ? "1" : "0").append(", ")
                .append("   Operator = '").append(Login_Activity.kode_staff.replaceAll("'", "''")).append("', ")
                .append("   TglEntry = getdate() ")
                .append(" where ")
                .append("   Kode = @kode ");

        return queryDalamBeginTransCommit(builder.toString());
    }

    public static String getQueryDeleteUnit(String sKode)
    {
        String s = " delete from Unit " +
                " where " +
                " Kode = '" + sKode.replaceAll("'", "''") + "' ";

        return queryDalamBeginTransCommit(s);
    }

    public static String getQueryListNomorRangka(int nAwal, int nAkhir, String sCari)
    {
        sCari = sCari.replaceAll("'", "''");
        String sQuery = getQueryKategori() +
                " if (select object_id('tempdb..#unit')) is not null " +
                " drop table #unit " +

                " SELECT kode,keterangan into #unit FROM Unit WHERE kode like '" + Login_Activity.branch + "%'  " +

                " select * from ( " +

                " Select m.NoRangka, isnull(m.NoPol,'') NoPol, m.Cust, m.Unit, isnull(m.NoMesin,'') NoMesin,  " +
                " isnull(m.Warna,'') Warna, isnull(m.LastNoPol,'') LastNoPol, isnull(m.TglSTNK,'') TglSTNK,  " +
                " isnull(m.ThnProduksi,'') ThnProduksi, isnull(m.Penghubung,'') Penghubung,  " +
                " isnull(m.TelpPenghubung,'') TelpPenghubung, isnull(m.Gambar,'') Gambar,m.tglEntry,p.perusahaan,u.keterangan," +
                " rownum=row_number() over(order by m.TglEntry desc) from NomorRangka m, pelanggan p,#Kategori k, #unit u " +
                " where  m.NoRangka like k.branch+'%' and m.cust=p.kode and m.unit=u.kode" +
                " and (m.NoRangka like '%" + sCari + "%' or isnull(m.NoPol,'') like '%" + sCari + "%' or isnull(u.keterangan,'') like '%" + sCari + "%' or isnull(p.perusahaan,'') like '%" + sCari + "%' ) " +

                " ) as tbl " +

                " where rownum between " + nAwal + " and " + nAkhir + " " +

                " order by  TglEntry desc";

        return sQuery;
    }

    public static String getQueryListCustMasterNoRangka()
    {
        return getQueryKategori() +
                " select m.Kode,m.Perusahaan " +
                " from Pelanggan m, #kategori k " +
                " where  m.kode like k.cabang+'%' ";
    }

    public static String getQueryListUnitMasterNoRangka()
    {
        return getQueryKategori() +
                " select m.Kode,m.Keterangan " +
                " from Unit m, #Kategori k " +
                " where  m.kode like k.branch+'%' " +
                " order by m.keterangan ";
    }

    public static String getQueryListDeleteNoRangka(String sNoRangka)
    {
        String s = " delete from NomorRangka " +
                " where " +
                " NoRangka = '" + sNoRangka.replaceAll("'", "''") + "' ";

        return s;
    }

    public static String getQueryInsertNoRangka(ItemNoRangka item)
    {
        StringBuilder builder = new StringBuilder(getQueryKategori())
                .append(" if exists(select nopol from NomorRangka where replace(NOPOL,' ','')=REPLACE('")
                .append(item.getNopol().replaceAll("'","''"))
                .append("',' ','') and NoRangka like '")
                .append(Login_Activity.branch)
                .append("%') begin RAISERROR('License plate already registered',16,1) end  else  begin ")
                .append(" declare @kode varchar(50) ")
                .append(" set @kode = (select branch+'/'+'A'+right('00'+cast(datepart(YYYY, getdate()) as varchar(10)),4)+right('00'+cast(datepart(MM, getdate()) as varchar(10)),2)+right('00'+cast(datepart(DD, getdate()) as varchar(10)),2)+right('00'+cast(datepart(HH, getdate()) as varchar(10)),2)+right('00'+cast(datepart(MI, getdate()) as varchar(10)),2)+right('00'+cast(datepart(SS, getdate()) as varchar(10)),2) from #kategori) ")
                .append(" insert into NomorRangka ")
                .append(" (NoRangka, Cust, Unit, NoMesin, Warna, NoPol, LastNoPol, TglSTNK, ThnProduksi, Penghubung, ")
                .append(" TelpPenghubung, Operator, TglEntry, CreateBy, CreateDate,Gambar) ")
                .append(" values ")
                .append(" (@kode, '").append(item.getCust().replaceAll("'", "''")).append("' , '")
                .append(item.getUnit().replaceAll("'", "''")).append("', '")
                .append(item.getNoMesin().replaceAll("'", "''")).append("', '")
                .append(item.getWarna().replaceAll("'", "''")).append("', '")
                .append(item.getNopol().replaceAll("'", "''")).append("', '")
                .append(item.getLastNoPol().replaceAll("'", "''")).append("', ")
                .append(item.getTglSTNK().equals("") ? "NULL" : "'" + item.getTglSTNK().replaceAll("'", "''") + "'").append(", ")
                .append(item.getThnProduksi().equals("") ? "0" : item.getThnProduksi().replaceAll("'", "''")).append(", '")
                .append(item.getPenghubung().replaceAll("'", "''")).append("', '")
                .append(item.getTelpPenghubung().replaceAll("'", "''")).append("',  '")
                .append(Login_Activity.kode_staff.replaceAll("'", "''")).append("', getdate(), '")
                .append(Login_Activity.kode_staff.replaceAll("'", "''")).append("', getdate(),")
                .append(!item.getGambar().equals("") ? "'OPC_'+REPLACE(@kode,'/','_')+'.jpg'" : "''")
                .append(") ")
                .append(" select @kode ")
                .append(" end ");


        return queryDalamBeginTransCommit(builder.toString());
    }

    public static String getQueryUpdateNoRangka(ItemNoRangka item,String sNoPolOld)
    {
        StringBuilder builder = new StringBuilder(" ")
                .append(" declare @kode varchar(50) ")
                .append(" set @kode = '").append(item.getNoRangka().replaceAll("'", "''")).append("' ")
                .append(" update NomorRangka ")
                .append(" set ")
                .append("   Cust = '").append(item.getCust().replaceAll("'", "''")).append("', ")
                .append("    Unit = '").append(item.getUnit().replaceAll("'", "''")).append("', ")
                .append("    NoMesin = '").append(item.getNoMesin().replaceAll("'", "''")).append("', ")
                .append("    Warna = '").append(item.getWarna().replaceAll("'", "''")).append("', ")
                .append("    NoPol = '").append(item.getNopol().replaceAll("'", "''")).append("', ")
                .append("    LastNoPol = '").append(item.getLastNoPol().replaceAll("'", "''")).append("', ")
                .append("    TglSTNK = ").append(item.getTglSTNK().equals("") ? "NULL" : "'" + item.getTglSTNK().replaceAll("'", "''") + "'").append(", ")
                .append("    ThnProduksi = ").append(item.getThnProduksi().equals("") ? "0" : item.getThnProduksi().replaceAll("'", "''")).append(", ")
                .append("    Penghubung = '").append(item.getPenghubung().replaceAll("'", "''")).append("', ")
                .append("    TelpPenghubung = '").append(item.getTelpPenghubung().replaceAll("'", "''")).append("', ")
                .append("   Operator = '").append(Login_Activity.kode_staff.replaceAll("'", "''")).append("', ")
                .append("").append(item.getGambar().equals("") ? "" : "  Gambar = 'OPC_'+REPLACE(@kode,'/','_')+'.jpg', ").append(" ")
                .append("    TglEntry = getdate() ")
                .append(" where ")
                .append("   NoRangka = @kode ")
                .append(" select @kode ");


        String trx=builder.toString();

        // a changed plate number must not already be registered in this branch
        if (!item.getNopol().replaceAll(" ","").equalsIgnoreCase(sNoPolOld.replaceAll(" ","") ))
            trx=" if exists(select nopol from NomorRangka where replace(NOPOL,' ','')=REPLACE('"
                    + item.getNopol().replaceAll("'","''")
                    + "',' ','') and NoRangka like '"
                    + Login_Activity.branch
                    + "%') begin RAISERROR('License plate already registered',16,1) end " +
            " else " +
            " begin " +
             trx +
            "end";

        return queryDalamBeginTransCommit(trx);
    }

    public static String getQueryListJasaKategoriKapasitas(int nAwal, int nAkhir, String sCari)
    {
        sCari = sCari.replaceAll("'", "''");
        String sQuery = getQueryKategori() +
                " select * from ( " +

                " Select j.Kode, j.Hari, j.Cabang, j.Kapasitas, jk.keterangan kategori, l.keterangan NamaHari, " +
                " j.CreateDate,j.tglEntry,rownum=row_number() over(order by j.TglEntry desc) from JasaKategoriKapasitas j,JasaKategori jk, #Kategori k,  (select 0 Kode, 'Holiday' Keterangan union all  select 1 Kode, 'Sunday' Keterangan union all  select 2 Kode, 'Monday' Keterangan union all  select 3 Kode, 'Tuesday' Keterangan union all  select 4 Kode, 'Wednesday' Keterangan union all  select 5 Kode, 'Thursday' Keterangan union all  select 6 Kode, 'Friday' Keterangan union all  select 7 Kode, 'Saturday' Keterangan ) l " +
                " where j.hari=l.kode and j.kode = jk.kode and j.Kode like k.Branch+'%' " +
                " and (jk.keterangan like '%" + sCari + "%' " +
                " or l.keterangan like '%" + sCari + "%' " +
                " or j.kapasitas like '%" + sCari + "%')" +

                " ) as tbl " +

                " where rownum between " + nAwal + " and " + nAkhir + " " +

                " order by  TglEntry desc";

        return sQuery;
    }

    public static String getQueryListDeleteJasaKategori(String sKode, String sHari, String sCabang)
    {
        String s = " delete from JasaKategoriKapasitas " +
                " where " +
                " Kode = '" + sKode.replaceAll("'", "''") + "' and " +
                " Hari = '" + sHari.replaceAll("'", "''") + "' and " +
                " Cabang = '" + sCabang.replaceAll("'", "''") + "' ";

        return s;
    }

    public static String getQueryInsertJasaKategoriKapasitas(ItemJasaKategoriKapasitas item)
    {
        StringBuilder builder = new StringBuilder(" ")
                .append(" insert into JasaKategoriKapasitas ")
                .append(" (Kode, Hari, Cabang, Kapasitas, Operator, TglEntry, CreateBy, CreateDate) ")
                .append(" values ")
                .append(" ('").append(item.getKode().replaceAll("'", "''")).append("', ")
                .append(item.getHari()).append(", '")
                .append(item.getCabang().replaceAll("'", "''")).append("', ")
                .append(item.getKapasitas()).append(", ")
                .append(" '").append(Login_Activity.kode_staff.replaceAll("'", "''")).append("', getdate(), '")
                .append(Login_Activity.kode_staff.replaceAll("'", "''")).append("', getdate()) ");

        return queryDalamBeginTransCommit(builder.toString());
    }

    public static String getQueryUpdateJasaKategoriKapasitas(ItemJasaKategoriKapasitas oldItem,
                                                             ItemJasaKategoriKapasitas newItem)
    {
        StringBuilder builder = new StringBuilder(" ")
                .append(" update JasaKategoriKapasitas ")
                .append(" set ")
                .append("   Kode = '").append(newItem.getKode().replaceAll("'", "''")).append("', ")
                .append("   Hari = ").append(newItem.getHari()).append(", ")
                .append("   Cabang = '").append(newItem.getCabang().replaceAll("'", "''")).append("', ")
                .append("   Kapasitas = ").append(newItem.getKapasitas()).append(", ")
                .append("   Operator = '").append(Login_Activity.kode_staff.replaceAll("'", "''")).append("', ")
                .append("   TglEntry = getdate() ")
                .append(" where ")
                .append("   Kode = '").append(oldItem.getKode().replaceAll("'", "''")).append("' and ")
                .append("   Hari = ").append(oldItem.getHari()).append(" and ")
                .append("   Cabang = '").append(oldItem.getCabang().replaceAll("'", "''")).append("' ");

        return queryDalamBeginTransCommit(builder.toString());
    }

    public static String getQueryListJasaKategori()
    {
        return getQueryKategori() +
                " select j.Kode, j.Keterangan " +
                " from JasaKategori j, #kategori k " +
                " where j.Kode like k.Branch+'%' " + " and j.Aktif=1 ";
    }

    public static String getQueryListCabang()
    {
        return getQueryKategori() +
                " select '%' Cabang, 'ALL' NamaCabang " +
                " union all " + " select k.cabang, k.namacabang from kategori k, #kategori k2 " +
                " where k.branch=k2.branch ";
    }

    public static String getQueryListHoliday(int nAwal, int nAkhir, String sCari)
    {
        sCari = String.valueOf(sCari).replaceAll("'", "''");
        String sQuery = getQueryKategori() +
                " select * from ( " +

                " Select m.Tgl, m.Keterangan, m.Cabang,m.TglEntry," +
                " rownum=row_number() over(order by m.TglEntry desc) from Holiday m, #Kategori k " +
                " where  m.branch = k.branch and " +
                " ( m.keterangan like '%" + sCari + "%')" +

                " ) as tbl " +

                " where rownum between " + nAwal + " and " + nAkhir + " " +

                " order by  TglEntry desc";

        return sQuery;
    }

    public static String getQueryDeleteListHoliday(String sTgl, String sCabang)
    {
        String s = " delete from Holiday " +
                " where " +
                " Tgl = '" + sTgl.replaceAll("'", "''") +
                "' and " + " Cabang = '" + sCabang.replaceAll("'", "''") +
                "' and " + " Branch = '" + Login_Activity.branch + "' ";

        return s;
    }

    public static String getQueryInsertHoliday(ItemHoliday item)
    {
        StringBuilder builder = new StringBuilder(" ")
                .append(" insert into Holiday ")
                .append(" (Tgl, Keterangan, Cabang, Branch, Operator, TglEntry, CreateBy, CreateDate) ")
                .append(" values ")
                .append(" ('").append(item.getTgl().replaceAll("'", "''")).append("', ")
                .append("'").append(item.getKeterangan().replaceAll("'", "''")).append("', ")
                .append("'").append(item.getCabang().replaceAll("'", "''")).append("', ")
                .append("'").append(Login_Activity.branch.replaceAll("'", "''")).append("', ")
                .append("'").append(Login_Activity.kode_staff.replaceAll("'", "''")).append("', ")
                .append("getdate(), '")
                .append(Login_Activity.kode_staff.replaceAll("'", "''"))
                .append("', getdate()) ");

        return queryDalamBeginTransCommit(builder.toString());
    }

    public static String getQueryUpdateHoliday(ItemHoliday oldItem, ItemHoliday newItem)
    {
        StringBuilder builder = new StringBuilder(" ")
                .append(" update Holiday ")
                .append(" set ")
                .append("   Tgl = '").append(newItem.getTgl().replaceAll("'", "''")).append("', ")
                .append("   Keterangan = '").append(newItem.getKeterangan().replaceAll("'", "''")).append("', ")
                .append("   Cabang = '").append(newItem.getCabang().replaceAll("'", "''")).append("', ")
                .append("   Operator = '").append(Login_Activity.kode_staff.replaceAll("'", "''")).append("', ")
                .append("   TglEntry = getdate() ")
                .append(" where ")
                .append("   Tgl = '").append(oldItem.getTgl().replaceAll("'", "''")).append("' and ")
                .append("   Cabang = '").append(oldItem.getCabang().replaceAll("'", "''")).append("' and ")
                .append("   Branch = '").append(Login_Activity.branch.replaceAll("'", "''")).append("' ");

        return queryDalamBeginTransCommit(builder.toString());
    }

    ArrayList<PilihMejaItems> listOutstandingBooking;
    public String getDataFromQueryOutstandingBooking(String sNoPol, String sTglAwal, String sTglAkhir)
    {
        listOutstandingBooking = new ArrayList<PilihMejaItems>();

        try{
            String sQuery=
                    getQueryKategori()
                            +" select ms.KodeNota,ms.Tgl, p.Perusahaan [NamaCustomer],ms.NoPol,ms.norentobject "
                            +"  from  MasterSO ms, Pelanggan p, #kategori k " +
                            " where ms.Kodenota like k.Cabang +'%' " +
                            " and ms.Cust = p.Kode " +
                            " and ms.IsBooking = 1 " +
                            " and ms.batal = 0 " +
                            " and ms.IsCustCome = 0 " +
                            " and ms.nopol like '%"+String.valueOf(sNoPol).replaceAll("'", "''")+"%' " +
                            " and ms.Tgl between '"+String.valueOf(sTglAwal).replaceAll("'", "''")+"' and '"+String.valueOf(sTglAkhir).replaceAll("'", "''")+"' ";

            SQLEksekPembayaran rs = new SQLEksekPembayaran(ctx);
            ResultSet rs2=rs.EksekQuery(sQuery,0);

            while (rs2.next())
            {
                listOutstandingBooking.add(new PilihMejaItems(
                        rs2.getString(1),
                        rs2.getString(3),
                        rs2.getString(4),
                        rs2.getString(2),
                        rs2.getString(5)

                ));
            }

        } catch (Exception e){

        }
        return "";
    }

    public ArrayList<PilihMejaItems> getListOutstandingBooking()
    {
        return listOutstandingBooking;
    }


    public static String getQueryDeleteBarangTR(String sKodenota,TransferReqItem item){
        return " delete from DetailTransferRequest " +
                " where " +
                " KodeNota = '"+String.valueOf(sKodenota).replaceAll("'", "''")+"' and " +
                " brg = '"+String.valueOf(item.getKodeBrg()).replaceAll("'", "''")+"' and " +
                " noitem = '"+String.valueOf(item.getNoItem()).replaceAll("'", "''")+"'";
    }

    public static String getQueryUpdateBarangTR(String sKodenota,
                                                TransferReqItem item,
                                                String sCalGudangPenerima,
                                                String sGudangAsal){
        return " update DetailTransferRequest " +
                "set Jml = "+item.getJumlah()+"," +
                "Keterangan = ''" +
                " where KodeNota = '"+String.valueOf(sKodenota).replaceAll("'", "''")+"' and NoItem = '"+String.valueOf(item.getNoItem()).replaceAll("'", "''")+"' and Brg = '"+String.valueOf(item.getKodeBrg()).replaceAll("'", "''")+"'" +
                " and  TujuanGudang = '"+String.valueOf(sCalGudangPenerima).replaceAll("'", "''")+"' and AsalGudang = '"+String.valueOf(sGudangAsal).replaceAll("'", "''")+"' ";
    }

    // sKodenota is inserted as an SQL expression (e.g. a variable such as @nota), not as a quoted literal
    public static String getQueryInsertBarangTR(String sKodenota,
                                                TransferReqItem item,
                                                String sCalGudangPenerima,
                                                String sGudangAsal
    ){
        return " insert into DetailTransferRequest (KodeNota, Brg, TujuanGudang, AsalGudang, Jml, Rasio, Keterangan,NoItem,HrgSatuan)" +
                " values   " +
                "  ("+ sKodenota+", '"+String.valueOf(item.getKodeBrg()).replaceAll("'", "''")+"', " +
                "'"+ String.valueOf(sCalGudangPenerima).replaceAll("'", "''") +"', '" + String.valueOf(sGudangAsal).replaceAll("'", "''")+"', "+item.getJumlah()+", " +
                "(select top 1  s.Rasio from Satuan s where  s.satuanaktif=1 and s.brg = '"+String.valueOf(item.getKodeBrg()).replaceAll("'", "''")+"' and s.brg like '"+Login_Activity.branch+"'+'%' order by s.Rasio asc), " +
                "'',isnull((select MAX(noitem) from DetailTransferRequest where kodenota="+ sKodenota+"),0)+1,0) ";
    }

    public static String getQueryInsertMasterTR(ArrayList<TransferReqItem> arrayList,
                                                String sCalGudangPenerima,
                                                String sGudangAsal,
                                                String sKeteranganMaster)
    {
        String s = " if (select object_id('tempdb..#Kategori')) is not null " +
                " drop table #Kategori " +

                " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " +

                " declare @kode varchar (22) " +
                " declare @kode2 varchar (22) " +
                " declare @nota varchar (22) " +
                " declare @inc integer " +
                " declare @sales varchar (20) " +
                " declare @tgl datetime " +

                         " " + getSetVarTgl() +

                          " set @kode = " +
                          "(case when   (select top 1 m.KodeNota  from MasterTransferRequest m, #kategori k where m.KodeNota like '" + Login_Activity.kodeKat+ "%'   and m.kodenota like k.branch " +
                          "+ '%'  order by m.KodeNota desc) is null then '0' else (select top 1 m.KodeNota as Kodenota  from MasterTransferRequest m, #kategori k  where m.KodeNota like '"+  Login_Activity.kodeKat
                          +"%'   and m.kodenota like k.branch + '%'  order by m.KodeNota desc) end) " +
                        " " +
                        " set @inc = cast (substring(@kode,18,6) as integer)+1 " +
                " set @nota = " +
                       "(select Cabang+'/'+'TR'+'/'+cast(year(" + getFungsiUntukTglTransaksi() + ") as varchar(5))+'/'+dbo.fill(@inc,5,'0',1) from #kategori)" +
                      " set @sales = " +
                        "(select top 1 kode from salesperson s, #kategori k where s.kode like k.cabang+'%') " +
                        " insert into MasterTransferRequest " +
                        " (KodeNota, Tgl, Sales, Keterangan, MataUang, HrgSatuanIncludePPn,  " +
                        " Operator, CreateBy, NoRef, CalonGudangPenerima, StatusCetak) values " +
                        " (@nota, @tgl, @sales, '" + sKeteranganMaster.replaceAll("'","''") + "', 'IDR', 'false',  " +
                        " '" + Login_Activity.kode_staff + "', '" + Login_Activity.kode_staff + "', '', '',  0) ";

        for (int i=0; i<arrayList.size(); i++){
            if(arrayList.get(i).isItemBaru()) {
                s = s + getQueryInsertBarangTR("@nota",
                        arrayList.get(i),
                        sCalGudangPenerima,
                        sGudangAsal);
            }
        }

        return s ;
    }

    public static String getQueryUpdateMasterTR(
            String sKodenota,
            ArrayList<TransferReqItem> arrayList,
            String sCalGudangPenerima,
            String sGudangAsal)
    {
        String s = " declare @nota varchar (22) "+
                " set @nota = '"+String.valueOf(sKodenota).replaceAll("'", "''")+"'" +
                " update MasterTransferRequest " +

                " set    Operator = '" + Login_Activity.kode_staff + "', " +
                "   TglEntry = getDate() " +

                " where    KodeNota = @nota ";

        for (int i=0; i<arrayList.size(); i++){
            if(arrayList.get(i).isItemBaru() || !arrayList.get(i).getQuery().equals("")) {
                if(arrayList.get(i).isItemBaru()){
                    s = s + getQueryInsertBarangTR("@nota",
                            arrayList.get(i),
                            sCalGudangPenerima,
                            sGudangAsal);
                }else{
                    s = s + arrayList.get(i).getQuery();
                }
            }
        }

        return s;
    }

    public static String getQueryBatalTR(String sKodenota,String sKeterangan)
    {
        sKodenota = String.valueOf(sKodenota).replaceAll("'", "''");
        String s=" if (select object_id('tempdb..#Kategori')) is not null "+
                "drop table #Kategori "+

                " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' "+

                "  if exists(select m.kodenota  from mastertransfer m, #kategori kk  where m.NoTR= '"+sKodenota+"' and m.kodenota like kk.branch + '%'  and ISNULL(m.keterangan,'') NOT LIKE '%<BATAL>%') "+
                "  or " +
                "  exists( " +
                " select m.keterangan " +
                "  from mastertransferrequest m " +
                " where m.kodenota='"+sKodenota+"' " +
                " and isNULL(m.keterangan,'') like '%<BATAL>%' " +
                " ) "+
                " begin" +
                " select '0' "+
                " end " +
                " else " +
                " begin "+
                " update MasterTransferRequest" +
                " set " +
                "    Keterangan = '<BATAL> '+'"+String.valueOf(sKeterangan).replaceAll("'", "''")+"'+' '+Keterangan," +
                "    Total = 0," +
                "    Disc = 0," +
                "    PPn = 0," +
                "    Operator = '" + Login_Activity.kode_staff + "', " +
                "    TglEntry = getdate() " +
                " where " +
                "    KodeNota = '"+sKodenota+"' " +

                //DETAILNYA JD 0
                "    update DetailTransferRequest set Jml=0 " +
                " where Kodenota='"+sKodenota+"' " +


                " select '1' "+
                " end ";

        return queryDalamBeginTransCommit(s);

    }


}
