package gbs.rizki.fungsi;

import android.content.Context;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.master.EntryDetailNotaBeliItem;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsStatusOrder;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Builds SQL query strings for purchase notes, claim account lists, status lists and cash
 * closing.
 */
public class FungsiGetQuery {

    public static String insertDetailNotaBeli(EntryDetailNotaBeliItem item, String kodeNota, String noPO){
        String isi = "";
        if(item.getJenis().equals("PRODUCT")){
            isi += "insert into " +
                    "DetailBeli " +
                    "(KodeNota, Brg, Gudang, Jml, Rasio, " +
                    "HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, " +
                    "DiscValuePost, Keterangan, NoItem, NoPO,disc4)" +
                    " values " +
                    " (" +
                    (kodeNota.equals("@nota") ? kodeNota : "'"+kodeNota+"'") + ", " +
                    "'"+item.getKodeItem()+"', " +
                    "'"+Login_Activity.kodeKat+"/01', " +
                    ""+String.valueOf(item.getFilled())+", " +
                    item.getRasio() + ", " +
                    ""+String.valueOf(item.getHrg())+", " +
                    ""+String.valueOf(item.getDiscPre())+", " +
                    ""+String.valueOf(item.getDisc1())+", " +
                    ""+String.valueOf(item.getDisc2())+", " +
                    ""+String.valueOf(item.getDisc3())+", " +
                    ""+String.valueOf(item.getDiscPost())+", " +
                    "'', " +
                    (noPO.equals("WITHOUT PO") ? "@noitem" : item.getnoItem()) + ", " +
                    "'"+noPO+"'," +
                    item.getDisc4()+
                    ");  set @noitem=@noitem+1 ";
        }else if(item.getJenis().equals("SERVICE")){
            isi += "INSERT INTO " +
                    "DetailBeliNonStok " +
                    "(KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, " +
                    "Satuan, HrgSatuan, Disc1, NoPO,jenispekerjaan)" +
                    " VALUES " +
                    " (" +
                    (kodeNota.equals("@nota") ? kodeNota : "'"+kodeNota+"'") + ", " +
                    (noPO.equals("WITHOUT PO") ? "@noitemnonstok" : item.getnoItem()) + ", " +
                    "'"+item.getNoPerkiraan()+"', " +
                    "'', " +
                    "'"+ String.valueOf(item.getFilled()) +"', " +
                    "'"+item.getSatuan()+"', " +
                    ""+String.valueOf(item.getHrg())+", " +
                    ""+String.valueOf(item.getDisc1())+", " +
                    " '"+noPO+"', "+
                    "'"+item.getKodeItem()+"'" +
                        ");" +
                    " set @noitemnonstok=@noitemnonstok+1 ";
        }

        return isi;
    }
    public static String insertDetailNotaBeliOutStanding(EntryDetailNotaBeliItem item, String kodeNota, String noPO){
        String isi = "";
        if(item.getJenis().equals("PRODUCT")){
            isi += "insert into " +
                    "DetailBeli " +
                    "(KodeNota, Brg, Gudang, Jml, Rasio, " +
                    "HrgSatuan, DiscValuePre, Disc1, Disc2, Disc3, " +
                    "DiscValuePost, Keterangan, NoItem, NoPO,disc4)" +
                    " values " +
                    " (" +
                    (kodeNota.equals("@nota") ? kodeNota : "'"+kodeNota+"'") + ", " +
                    "'"+item.getKodeItem()+"', " +
                    "'"+Login_Activity.kodeKat+"/01', " +
                    ""+String.valueOf(item.getJmlh())+", " +
                    item.getRasio() + ", " +
                    ""+String.valueOf(item.getHrg())+", " +
                    ""+String.valueOf(item.getDiscPre())+", " +
                    ""+String.valueOf(item.getDisc1())+", " +
                    ""+String.valueOf(item.getDisc2())+", " +
                    ""+String.valueOf(item.getDisc3())+", " +
                    ""+String.valueOf(item.getDiscPost())+", " +
                    "'', " +
                    (noPO.equals("WITHOUT PO") ? "@noitem" : item.getnoItem()) + ", " +
                    "'"+noPO+"'," +
                    item.getDisc4()+
                    ");  set @noitem=@noitem+1 ";
        }else if(item.getJenis().equals("SERVICE")){
            isi += "INSERT INTO " +
                    "DetailBeliNonStok " +
                    "(KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, " +
                    "Satuan, HrgSatuan, Disc1, NoPO,jenispekerjaan)" +
                    " VALUES " +
                    " (" +
                    (kodeNota.equals("@nota") ? kodeNota : "'"+kodeNota+"'") + ", " +
                    (noPO.equals("WITHOUT PO") ? "@noitemnonstok" : item.getnoItem()) + ", " +
                    "'"+item.getNoPerkiraan()+"', " +
                    "'', " +
                    "'"+ String.valueOf(item.getFilled()) +"', " +
                    "'"+item.getSatuan()+"', " +
                    ""+String.valueOf(item.getHrg())+", " +
                    ""+String.valueOf(item.getDisc1())+", " +
                    " '"+noPO+"', "+
                    "'"+item.getKodeItem()+"'" +
                        ");" +
                    " set @noitemnonstok=@noitemnonstok+1 ";
        }

        return isi;
    }


    public static String updateMasterNotaBeli(String lamaKredit, String keterangan, String kodeNota, String noPo, ArrayList<EntryDetailNotaBeliItem> listDetail, String queryTransaksiSaldo,String tglFaktur){
        String isi = "update MasterBeli " +
                "set TglFakturSupplier='"+isiLiteral(tglFaktur)+"',   LamaKredit = '"+isiLiteral(lamaKredit)+"',  Keterangan = '"+isiLiteral(keterangan)+"', Operator = '"+Login_Activity.kode_staff+"', TglEntry = getDate() ";
        isi += " where KodeNota = '"+kodeNota+"'";
        if(listDetail.size() > 0){
            isi += " declare @noitem int " +
            " declare @noitemnonstok int "+
            " set @noitem=isnull((select max(noitem) from  DetailBeli where kodenota ='"+kodeNota+"'),0)+1 " +
            " set @noitemnonstok=isnull((select max(noitem) from  DetailBeliNonStok where kodenota ='"+kodeNota+"'),0)+1 ";
            for(int i=0; i<listDetail.size(); i++){
                if(listDetail.get(i).isInsertNew()){
                    isi += " "+insertDetailNotaBeli(listDetail.get(i), kodeNota, noPo);
                }else{
                    isi += listDetail.get(i).getQueryUpdate().equals("") ? "" : " "+listDetail.get(i).getQueryUpdate();
                }
            }
        }
        return queryDalamBeginTransCommit(getQueryKategori() +
                isi +
                queryTransaksiSaldo+  getQueryCekStok(kodeNota));
    }

    private static String isiLiteral(String nilai){
        return nilai == null ? null : nilai.replace("'", "''");
    }

    public static String getDetailNotaPO(String kodeNota){
        return getQueryKategori() +
                " select " +
                "  d.KodeNota, d.brg, d.keterangan, d.HrgSatuan, d.Jml, d.Rasio, d.Terpenuhi, d.JmlBonus, d.RasioBonus, d.TerpenuhiBonus,   "+
                "d.Disc1, d.Disc2, d.Disc3, d.Disc4, d.DiscValuePost, d.DiscValuePre," +
                "b.UbahHargaJual, b.Mode, m.Total, m.Disc,   "+
                "m.PPn, m.matauang, s.Satuan," +
                "m.PPh, isnull(d.SatuanCustom,'') NamaSatuanCustom, namaBarang=case when (b.UbahHargaJual=0) OR (isnull(d.namabrg,'')='') then b.Keterangan else d.NamaBrg end," +
                "d.NoItem," +
                "'','','','',"+
                "'PRODUCT' jenis " +
                " from DetailPO d, barang b, MasterPO m, satuan s  "+
                "where (d.KodeNota='"+kodeNota+"') and "+
                " ( " +
                " ((d.jml*d.rasio)>d.Terpenuhi) or  " +
                "((d.jmlbonus*d.rasiobonus)>d.TerpenuhiBonus) " +
                " )   "+
                " and (b.Kode=d.Brg) and (m.KodeNota=d.KodeNota)   "+
                " and (s.Brg=d.Brg) and (s.Rasio=1) and (b.aktif = 1) "+
                " union all "+
                " select d.Kodenota, d.JenisPekerjaan, d.Keterangan, d.HrgSatuan, d.Jml,"+
                "1, d.Terpenuhi,0,1,0, "+
                " d.Disc, d.Disc1,0,0,0,0,0,0, m.Total, m.Disc,  "+
                " m.PPn, m.matauang,'',0,'',"+
                "ISNULL(j.JenisPekerjaan,d.JenisPekerjaan), d.NoItem, d.NoPerkiraan, d.Satuan, d.NoCostCenter, d.Asset,"+
                "'SERVICE' jenis    from DetailPONonStok d left join JenisPekerjaan j on d.JenisPekerjaan=j.Kode and j.Branch='0000J', MasterPO m "+
                " where (d.KodeNota='"+kodeNota+"') and (m.KodeNota=d.KodeNota) and (d.jml>d.terpenuhi) " +
                " union all " +
                " SELECT m.Kodenota, 'NonJasa' JenisPekerjaan,m.NoResi as Keterangan, m.HrgSatuan,m.Jml,1,0 Terpenuhi,0,1,0, "+
                "  m.DiscRp Disc, 0 Disc1,0,0,0,0,0,0, m.Jml*m.HrgSatuan Total,0 Disc,  "+
                "  0 PPn, k.MataUangUtama MataUang,'',0,'','NonJasa' JenisPekerjaan, row_number()over( PARTITION by m.kodenota order by m.kodenota) NoItem, k.BiayaEkspedisi NoPerkiraan,   "+
                "  '' Satuan , '' NoCostCenter,   '' Asset,'SERVICE' jenis "+
                " FROM MasterRekapPackingList m, #kategori k "+
                " WHERE m.kodenota= '"+kodeNota+"' ";
    }
    public static String getQueryDeleteDetailNotaBeli(EntryDetailNotaBeliItem item, String kodeNota){
        String isi = "";
        if(item.getJenis().equals("PRODUCT")){
            isi = "DELETE FROM DetailBeli WHERE KodeNota = '"+kodeNota+"' and Brg = '"+item.getKodeItem()+"' and noItem = '"+item.getnoItem()+"'";
        }else{
            isi = "DELETE FROM DetailBeliNonStok WHERE KodeNota = '"+kodeNota+"' and noItem = '"+item.getnoItem()+"' and jenisPekerjaan='"+item.getKodeItem()+"' ";
        }
        return isi;
    }

    private static  String queryFromClaimDefault() {

        return "from MasterPerkiraan m WITH(NOLOCK) where (m.IsDetail=1) and m.nomor like '"+ Login_Activity.branch +"'+'%' ";
    }

    private static  String queryGetListClaim() {
        String isi = "";
        if(!FungsiCek.isVersiOmegaAccounting()){
            isi = "select Nomor NomorPerkiraan, Keterangan,@tgl tglEntry " +
                    getQueryFromNoPerkiraanClaimCabang("%") +
                    "order by Nomorperkiraan ";
        }else{
            isi = "select Nomor NomorPerkiraan, Keterangan,@tgl tglEntry " +
                    getQueryFromNoPerkiraanClaimCabang("%") +
                    "UNION ALL " +
                    "select m.Nomor NomorPerkiraan, m.Keterangan,@tgl tglEntry " +
                    getQueryFromNoPerkiraanClaimCabang(Login_Activity.kodeKat) +
                    "order by Nomorperkiraan ";
        }

        return isi;
    }

    public static void getListNoPerkiraanClaim(Context context, DatabaseHelper databaseHelper,boolean ambildariSQLServer){
        try{
            Setting_variabel_OC.listKodeNoPerkiraanClaim = new ArrayList<>();
            Setting_variabel_OC.listKeteranganNoPerkiraanClaim = new ArrayList<>();
            Log.e("Setting_variabel_OC.listKeteranganNoPerkiraanClaim start", ""+Setting_variabel_OC.listKeteranganNoPerkiraanClaim.size());
            String noDefaultClaim = Login_Activity.branch +"/01/7120101";
            if(ambildariSQLServer){
                String getNomorUtama;

                getNomorUtama = "declare @tgl datetime " +
                        getQueryTglEntryNoPerkiraanClaim("@tgl",false);
                if(FungsiCek.isVersiOmegaAccounting()){
                    getNomorUtama +="if @tgl is null begin select top 1 m.Nomor NomorPerkiraan, m.Keterangan,tglEntry " +
                            getQueryFromNoPerkiraanClaimKodeOmegaAccounting() +
                            "end else begin "
                            + queryGetListClaim() + "end ";
                }else{
                    getNomorUtama += queryGetListClaim();
                }
                SQLEksekPembayaran mConn = new SQLEksekPembayaran(context);
                ResultSet resultSet = mConn.EksekQuery(getNomorUtama,0);
                Setting_variabel_OC.listKodeNoPerkiraanClaim.add(0,Setting_variabel_OC.NoKlaim);
                Setting_variabel_OC.listKeteranganNoPerkiraanClaim.add(0,"--DEFAULT-- ("+Setting_variabel_OC.NoKlaim+")");

                boolean insertTglDownload = false;
                while (resultSet.next()) {
                    if(!insertTglDownload){
                        databaseHelper.updateTglDownload("tglDownloadNomorPerkiraanKlaim", resultSet.getString(3));
                        insertTglDownload = true;
                    }
                    if(noDefaultClaim.equals(resultSet.getString(1))){
                        // the branch's default claim account goes to the top of the list
                        if(FungsiCek.isVersiOmegaAccounting()){
                            Setting_variabel_OC.listKodeNoPerkiraanClaim.add(0,resultSet.getString(1));
                            Setting_variabel_OC.listKeteranganNoPerkiraanClaim.add(0,resultSet.getString(2)+" ("+resultSet.getString(1)+")");
                        }
                    }else{
                        Setting_variabel_OC.listKodeNoPerkiraanClaim.add(resultSet.getString(1));
                        Setting_variabel_OC.listKeteranganNoPerkiraanClaim.add(resultSet.getString(2)+" ("+resultSet.getString(1)+")");
                    }
                }
                databaseHelper.insertListNomorPerkiraan();
            }else{
                databaseHelper.setListNomorPerkiraanKlaim();
            }
            Log.e("Setting_variabel_OC.listKeteranganNoPerkiraanClaim", ""+Setting_variabel_OC.listKeteranganNoPerkiraanClaim.size());
        }
        catch (Exception e){
            Log.e("Setting_variabel_OC.listKeteranganNoPerkiraanClaim error", ""+e.getMessage());
        }
    }

    public static void getStatusPrePOS(Context mContext,DatabaseHelper databaseHelper,boolean ambildariSQLServer){
        Login_Activity.itemsStatusPrePOS.clear();
        Setting_variabel_OC.listSpinnerStatusPrePOSKeterangan.clear();
        if(!Setting_variabel_OC.OFFLINE_MODE) {
            if(ambildariSQLServer){
                String query = " declare @tgl datetime " +
                        " set @tgl = (select top 1 tglEntry FROM StatusPrePOS where Branch = '" + Login_Activity.branch + "' order by tglEntry desc)" +
                        " SELECT Kode\n" +
                        "      ,Keterangan,@tgl tgl, isnull(warna,'') warna \n" +
                        "  FROM StatusPrePOS where Branch = '" + Login_Activity.branch + "'";
                SQLEksekPembayaran mConn = new SQLEksekPembayaran(mContext);
                ResultSet resultSet = mConn.EksekQuery(query,0);
                boolean isDownloadSummary = false;
                try {
                    while (resultSet.next()){
                        if(!isDownloadSummary){
                            databaseHelper.updateTglDownload("tglDownloadStatusPrePOS", resultSet.getString(3));
                            isDownloadSummary = true;
                        }
                        Login_Activity.itemsStatusPrePOS.add(new ItemsStatusOrder(resultSet.getString(1), resultSet.getString(2),resultSet.getString(4)));
                        Setting_variabel_OC.listSpinnerStatusPrePOSKeterangan.add(resultSet.getString(2));
                    }
                    databaseHelper.insertListStatusPrePOS();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                databaseHelper.setListStatusPrePOS();
            }

            Login_Activity.itemsStatusPrePOS.add(0,new ItemsStatusOrder("0","Select Order Status",""));

            Setting_variabel_OC.listSpinnerStatusPrePOSKeterangan.add(0,"Select Order Status");
        }else{
            databaseHelper.setListStatusPrePOS();
        }
    }

    public static String getQueryTglEntryNoPerkiraanClaim(String namavariabel, boolean pilihOmega){
        String tglEntry = " set "+namavariabel+" = (select MAX(tglEntry) tglEntry from (select m.tglEntry " +
                getQueryFromNoPerkiraanClaimCabang("%") +
                 "UNION ALL " +
                "select m.tglEntry " +
                getQueryFromNoPerkiraanClaimCabang(Login_Activity.kodeKat) +
                ") A) ";
        if(FungsiCek.isVersiOmegaAccounting() && pilihOmega){
            tglEntry += " if "+namavariabel+" is null " +
                    " begin " +
                    " set "+namavariabel+" = (select top 1 tglEntry from ( select m.tglEntry "
                    + getQueryFromNoPerkiraanClaimKodeOmegaAccounting() +
                    ") A order by A.tglEntry desc ) " +
                    "end ";
        }
        return tglEntry;
    }


    private static String getQueryFromNoPerkiraanClaimCabang(String kodeKat){
        String noDefaultClaim = Login_Activity.branch +"/01/7120101";
        String isi = queryFromClaimDefault() ;
        if(!FungsiCek.isVersiOmegaAccounting()){
            isi += "and nomor='"+noDefaultClaim+"' ";
        }else{
            isi += "and (m.cabang = '"+kodeKat+"') ";
        }
        isi += "\n";
        return isi;
    }

    private static String getQueryFromNoPerkiraanClaimKodeOmegaAccounting() {
        String kodeNomor = Login_Activity.branch +"/01/4110102";
        String isi = queryFromClaimDefault() +
                "and nomor='"+kodeNomor+"' ";
        return isi;
    }

    public static void updateTglTutupKasir(Context context){
        try {
            SQLEksekPembayaran sqlEksekPembayaran = new SQLEksekPembayaran(context);
            sqlEksekPembayaran.EksekQuery("update staff set tgltutupkasir='" + FungsiUmum.getDateTglDeviceString() +
                    "' where kode ='"+  Login_Activity.kode_staff+"'",1);
        }catch (Exception e){}
    }

    public static String getTglTutupKasir(Context context){
        String tglTutupKasir = "";
        try {
            SQLEksekPembayaran sqlEksekPembayaran = new SQLEksekPembayaran(context);
            ResultSet resultSet = sqlEksekPembayaran.EksekQuery("select isnull(tgltutupkasir,'') from staff where kode ='"+  Login_Activity.kode_staff+"'",0);
            while (resultSet.next()){
                tglTutupKasir = FungsiUmum.getTglBulanTahunDariDatabase(resultSet.getString(1));
            }
        }catch (Exception e){}
        return tglTutupKasir;
    }

    public static String cekBK(String kodeStaff){
        String isi =
                "select top 1 n.Kodenota\n" +
                        "from NomorBK n, kategori k\n" +
                        "where n.Branch=k.Branch\n" +
                        "and n.Tgl=("+getFungsiUntukTglTransaksi()+")\n" +
                        "and n.Staff like '"+kodeStaff+"'\n" +
                        "and n.Kodenota like k.Cabang+'%'\n" +
                        "order by n.Kodenota desc";
        return isi;
    }

    public static String insertBK(String kodeNota,String saldoAwalKas, String saldoAkhirKas, String uangIncome){
        String isi =
                "insert into NomorBK(Kodenota, Staff, Tgl, TglEntry, Branch, SaldoAwal, SaldoAkhir, TotalTunai)\n" +
                        "select '"+kodeNota+"', '"+Login_Activity.kode_staff+"', ("+getFungsiUntukTglTransaksi()+"), getdate(), '"+Login_Activity.branch+"', "+saldoAwalKas+", "+saldoAkhirKas+", "+uangIncome;
        return isi;
    }

    public static String updateBK(String kodeNota,String saldoAwalKas, String saldoAkhirKas, String uangIncome){
        String isi =
                "update NomorBK\n" +
                        "set SaldoAwal= "+saldoAwalKas+",\n" +
                        "SaldoAkhir="+saldoAkhirKas+",\n" +
                        "TglEntry= getdate(),\n" +
                        "TotalTunai = "+uangIncome+"\n" +
                        "where kodenota = "+kodeNota+"\n";
        return isi;
    }
}
