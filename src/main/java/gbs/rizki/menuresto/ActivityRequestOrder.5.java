package gbs.rizki.menuresto;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekOrderHub;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceCekPeriode;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemRequestOrder;
import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityRequestOrder extends AbstractAllActivity implements InterfaceCekPeriode,
        InterfacePrint.InterfacePengirimProsesPrint,
        StatusChangeEventListener,
        BatteryStatusChangeEventListener,
        InterfaceUmum.interfacePembayaran
{
    public static String jenisTakeAway =  "TAKE OUT";
    public static SQLiteDatabase db;
    static Context ctx;
    public static boolean status_query;
    static boolean status_exit;

    public static double latitude_resto = 0.0,longitude_resto=0.0;
    static ArrayList<ItemRequestOrder> itemrequestorder;


    class LoadingData extends AsyncTask<String, String, String> {

        boolean sekali;
        boolean proses_query_cek;

        @Override
        protected String doInBackground(String... params) {


                Log.e("proses", "mulai " + sekali);
                if (!status_query && status_exit == false) {
                    try {

                        proses_query_cek = true;
                        status_query = true;
                        SQLEksekOrderHub sql = new SQLEksekOrderHub(ctx);

                        String selectcabang = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"+ Login_Activity.kodeKat +"' " +

                                "select isnull([Latitude],'0'),isnull([Longitude],'0') from #kategori ";

                        ResultSet rscab = sql.EksekQuery(selectcabang,0);

                        while (rscab.next()) {

                            latitude_resto = rscab.getDouble(1);
                            longitude_resto = rscab.getDouble(2);

                        }
                        String query_nota=" if (select object_id('tempdb..#kategori')) is not null drop table #kategori " +
                                "   SELECT * INTO #kategori FROM Kategori WHERE Cabang='"+ Login_Activity.kodeKat +"' " +
                                /*1*/" select md.Kodenota, md.Tgl, m.Cust, md.ShipTo, md.MataUang, md.CreateDate," +
                                "md.Total, md.XDisc, md.Potongan, md.Disc, md.PPN, md.PPN_Persen, md.TotalBayar, md.HrgSatuanincludeppn, " +
                                /*15*/"md.Dibatalkan, md.SOvia, md.PPNPersenManual, md.StatusCetak,m.TglEntry,m.norentobject,  " +
                                /*21*/"p.perusahaan, p.email, p.IDTTEmail, s.Nama as Sales_ , md.Keterangan KeteranganNota,md.Latitude,md.Longitude," +
                                /*28*/" m.StatusDelivery,m.Kodenota,'LAMA', md.Keterangan1,m.DeliveryDate,isnull(md.AlamatKirim,''),isnull(md.kota,'')," +
                                /*35*/"isnull(md.KodePOS,''),isnull(md.Keterangan,''),'DELIVERY',m.isBooking,m.isCustCome," +
                                "ISNULL(u.Kode,'') KodeUnit, ISNULL(u.Keterangan,'') keteranganUnit, " +
                                "ISNULL(u.Brand,'') BRAND, ISNULL(u.TipeKendaraan,'') TipeKendaraan, ISNULL(u.ExclusionUnit,'') KodeExclusionUnit," +
                                " ISNULL(mue.Keterangan,'') KeteranganExclusionUnit, isnull(md.nopol,'') nopol, " +
                                "isnull(md.jamMulai,getdate()) jamMulai, isnull(md.jamAkhir,getdate()) jamAkhir, isnull(md.noRangka,'') noRangka, " +
                                "CASE WHEN m.closed = 1 then 'HAVE BEEN PAID' WHEN m.batal = 1 then 'ALREADY VOIDED' ELSE 'ACCEPTED' END statusOrder,  " +
                                "isnull(md.notelpik,'') notelpik, md.IsFeedbackSent ," +
                                " p.Telp as TelpPengirim, p.Alamat as AlamatPengirim " +


                                "from MasterSO m, #kategori k, Pelanggan p, SalesPerson s, MasterDraftSO md " +
                                " left outer join NomorRangka nr on md.nopol = nr.nopol and md.NoRangka = nr.NoRangka and nr.NoRangka like '"+Login_Activity.branch+"'+'%' " +
                                " left outer join Unit u on nr.Unit = u.Kode and u.kode like '"+Login_Activity.branch+"'+'%' " +
                                " left outer join MasterUnitExclusion mue on u.ExclusionUnit = mue.Kode and mue.kode like '"+Login_Activity.branch+"'+'%' " +
                                " where m.Kodenota like k.cabang+'%'  and m.NoRefDraftSO=md.Kodenota  and m.Kodenota like '%/"+ new FungsiGetQuery
                                (ctx).getInisialKodeNota("K","") +"/%' " +
                                " and md.Closed=1  and md.MakeMyOrder=1  and m.Cust=p.Kode  and m.Sales=s.Kode  and m.batal=0  and m.closed=0  " +
                                "and m.StatusDelivery<>3  and substring(m.norentobject,6,1) <> '/'  and substring(md.norentobject,6,1) <> '/'  and LEFT(md.NoRentObject,1)='D'" +
                                " \n" +
                                " AND (EXISTS(SELECT ds.KodeNota FROM DetailDraftSO ds WITH(NOLOCK) WHERE ds.KodeNota=md.KodeNota AND ds.KodeNota LIKE k.Cabang+'%') \n" +
                                "     OR EXISTS(SELECT dn.KodeNota FROM DetailDraftSONonStok dn WITH(NOLOCK) WHERE dn.KodeNota=md.KodeNota AND dn.KodeNota LIKE k.Cabang+'%')) \n" +
                                " AND SUBSTRING(md.norentobject,2,1)<>'N'"+
                                " union all  select " +
                                /*1*/"md.Kodenota, md.Tgl, md.Cust, md.ShipTo, md.MataUang, md.TglEntry, md.Total, md.XDisc, md.Potongan, md.Disc, md.PPN, md.PPN_Persen, md.TotalBayar, md.HrgSatuanincludeppn," +
                                /*15*/" md.Dibatalkan, md.SOvia, md.PPNPersenManual, md.StatusCetak,md.TglEntry,md.norentobject, " +
                                /*21*/"p.perusahaan, p.email, p.IDTTEmail, s.Nama as Sales_ , md.Keterangan KeteranganNota,md.Latitude,md.Longitude," +
                                /*28*/" -1 StatusDelivery,'','BARU', md.Keterangan1, md.createdate, isnull(md.AlamatKirim,''), isnull(md.kota,''), " +
                                /*35*/"isnull(md.KodePOS,''), isnull(md.Keterangan,''), ro.norentobject, md.isBooking,'0' isCustCome, " +
                                "ISNULL(u.Kode,'') KodeUnit, ISNULL(u.Keterangan,'') keteranganUnit," +
                                "ISNULL(u.Brand,'') BRAND," +
                                "ISNULL(u.TipeKendaraan,'') TipeKendaraan," +
                                "ISNULL(u.ExclusionUnit,'') KodeExclusionUnit,ISNULL(mue.Keterangan,'') KeteranganExclusionUnit, " +
                                "isnull(md.nopol,'') nopol,isnull(md.jamMulai,getdate()) jamMulai," +
                                "isnull(md.jamAkhir,getdate()) jamAkhir, isnull(md.noRangka,'') noRangka," +
                                " 'BARU' statusOrder, isnull(md.notelpik,'') notelpik, md.IsFeedbackSent , " +
                                "p.Telp as TelpPengirim, p.Alamat as AlamatPengirim " +

                                "from MasterDraftSO md LEFT OUTER JOIN RentObject ro ON substring(md.norentobject,6,1) = '/'  and md.norentobject=ro.kode and ro.kode like '"+Login_Activity.branch+"'+'%'  " +
                                "left outer join NomorRangka nr on mD.nopol = nr.nopol and mD.NoRangka = nr.NoRangka and nr.NoRangka like '"+Login_Activity.branch+"'+'%' " +
                                " left outer join Unit u on nr.Unit = u.Kode and u.kode like '"+Login_Activity.branch+"'+'%' " +
                                " left outer join MasterUnitExclusion mue on u.ExclusionUnit = mue.Kode and mue.kode like '"+Login_Activity.branch+"'+'%'," +
                                " #kategori k, Pelanggan p, SalesPerson s " +

                                " where md.Kodenota like k.Cabang+'%'  and md.Batal=0  and md.Closed=0  and ((md.MakeMyorder=1) OR " +
                                "(md.MakeMyOrder=0 AND md.IsFeedbackSent=1))  and md.Cust=p.Kode  and md.Sales=s.Kode" +
                                " \n" +
                                " AND (EXISTS(SELECT ds.KodeNota FROM DetailDraftSO ds WITH(NOLOCK) WHERE ds.KodeNota=md.KodeNota AND ds.KodeNota LIKE k.Cabang+'%') \n" +
                                "     OR EXISTS(SELECT dn.KodeNota FROM DetailDraftSONonStok dn WITH(NOLOCK) WHERE dn.KodeNota=md.KodeNota AND dn.KodeNota LIKE k.Cabang+'%')) \n " +
                                "UNION ALL\n" +
                                " SELECT md.Kodenota, md.Tgl, md.Cust, md.ShipTo, md.MataUang, md.TglEntry, md.Total, md.XDisc, md.Potongan, md.Disc,\n" +
                                " md.PPN, md.PPN_Persen, md.TotalBayar, md.HrgSatuanincludeppn, md.Dibatalkan, md.SOvia, md.PPNPersenManual, md.StatusCetak,md.TglEntry,md.norentobject,\n" +
                                " p.perusahaan, p.email, p.IDTTEmail, s.Nama as Sales_ , md.Keterangan KeteranganNota,md.Latitude,md.Longitude, -1 StatusDelivery,'','CANCELFROMCUST',\n" +
                                " md.Keterangan1, md.createdate, isnull(md.AlamatKirim,''), isnull(md.kota,''), isnull(md.KodePOS,''), isnull(md.Keterangan,''), 'DELIVERY', md.isBooking,'0' isCustCome, ISNULL(u.Kode,'') KodeUnit,\n" +
                                " ISNULL(u.Keterangan,'') keteranganUnit,ISNULL(u.Brand,'') BRAND,ISNULL(u.TipeKendaraan,'') TipeKendaraan,ISNULL(u.ExclusionUnit,'') KodeExclusionUnit,ISNULL(mue.Keterangan,'') KeteranganExclusionUnit, " +
                                "isnull(md.nopol,'') nopol,isnull(md.jamMulai,getdate()) jamMulai,isnull(md.jamAkhir,getdate()) jamAkhir, isnull(md.noRangka,'') noRangka, 'LAMA' statusOrder,\n" +
                                " isnull(md.notelpik,'') notelpik, md.IsFeedbackSent , p.Telp as TelpPengirim, p.Alamat as AlamatPengirim\n" +
                                " FROM MasterDraftSO md LEFT JOIN NomorRangka nr ON md.NoPol = nr.NoPol AND md.NoRangka = nr.NoRangka AND nr.NoRangka LIKE '"+Login_Activity.branch+"'+'%' \n" +
                                " LEFT JOIN Unit u ON nr.Unit = u.Kode AND u.kode LIKE '"+Login_Activity.branch+"'+'%' \n" +
                                " LEFT JOIN MasterUnitExclusion mue ON u.ExclusionUnit = mue.Kode AND mue.Kode LIKE '"+Login_Activity.branch+"'+'%', #kategori k, Pelanggan p, SalesPerson s \n" +
                                " WHERE md.Kodenota LIKE k.Cabang+'%' \n" +
                                " AND md.Batal=1 \n" +
                                " AND md.Closed=0 \n" +
                                " AND md.MakeMyOrder=0 \n" +
                                " AND md.IsFeedbackSent=1\n" +
                                " AND md.Cust=p.Kode\n" +
                                " AND md.Sales=s.Kode\n" +
                                " AND LEFT(md.NoRentObject,1)='D' \n" +
                                " AND SUBSTRING(md.NoRentObject,6,1) <> '/' \n" +
                                " AND DATEDIFF(d, md.Tgl, CAST(FLOOR(CAST(GETDATE() AS FLOAT)) AS DATETIME))<2 \n" +
                                " AND (EXISTS(SELECT ds.KodeNota FROM DetailDraftSO ds WITH(NOLOCK) WHERE ds.KodeNota=md.KodeNota AND ds.KodeNota LIKE k.Cabang+'%') \n" +
                                "     OR EXISTS(SELECT dn.KodeNota FROM DetailDraftSONonStok dn WITH(NOLOCK) WHERE dn.KodeNota=md.KodeNota AND dn.KodeNota LIKE k.Cabang+'%')) AND SUBSTRING(md.norentobject,2,1)<>'N'";

                        ResultSet rs_delivery = new SQLEksekOrderHub(ctx).EksekQuery(query_nota,0);

                        String insertrowquery="";
                        String updaterowquery="";

                        db.execSQL("delete from ActivityMonitor");

                        while (rs_delivery.next()) {

                            String jenis_data="";



                            if (rs_delivery.getString(20).contains("/")){
                                jenis_data = "QUICK ORDER";
                            } else  if (FungsiCek.CekDelivery(rs_delivery.getString(20))) {
                                jenis_data="DELIVERY";
                            } else  if (FungsiCek.cekTA(rs_delivery.getString(20))) {
                                jenis_data = "TAKE OUT";
                            } else if (FungsiCek.cekDineIn(rs_delivery.getString(20))) {
                                jenis_data="DINE IN";
                            } else {
                                jenis_data="CALL WAITRESS";
                            }

                            String requestdate = "";

                            if (jenis_data.equals(jenisTakeAway)) {
                                requestdate = rs_delivery.getString(50);
                            } else {
                                requestdate = rs_delivery.getString(30);
                            }

                            Cursor cekrow = db.rawQuery("select * from ActivityMonitor where kodenotadraftso=? and  jenis=? and requestor=? and cabang=?",
                                    new String[]{String.valueOf(rs_delivery.getString(1)), jenis_data,
                                            String.valueOf(rs_delivery.getString(16)), String.valueOf(Login_Activity.kodeKat)});


                            if (cekrow.getCount() == 0) {
                                Log.e("rs_delivery.getString(20)", rs_delivery.getString(20)+";"+rs_delivery.getString(37));
                                insertrowquery = "insert into ActivityMonitor (KodeMeja, requestor, requestdate, createdate, nama_meja," +
                                        "nama, kodenotadraftso, jenis, hargainclppn, ppn,latitude, longitude, StatusDelivery, kodenotaso, kodecust," +
                                        "status, deliverydate, cabang, alamat, city," +
                                        "postalcode, telp, keterangan, isbooking, isCustCome," +
                                        "keteranganUnit, BRAND, TipeKendaraan, KeteranganExclusionUnit, KodeExclusionUnit," +
                                        "nopol, jamMulai, jamAkhir, noRangka, IsFeedbackSent," +
                                        "NamaPengirim,TelpPengirim,AlamatPengirim) values" +
                                        " (?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?,?,?,?,?,?,?,?," +
                                        "?,?,?,?,?,?,?,?)";
                                Object[] insertargs = new Object[]{
                                        String.valueOf(rs_delivery.getString(20)),
                                        String.valueOf(rs_delivery.getString(16)),
                                        String.valueOf(rs_delivery.getString(19)),
                                        String.valueOf(rs_delivery.getString(6)),
                                        String.valueOf(rs_delivery.getString(20).contains("/")?rs_delivery.getString(37):rs_delivery.getString(20)),
                                        rs_delivery.getString(31),
                                        String.valueOf(rs_delivery.getString(1)),
                                        jenis_data,
                                        String.valueOf(rs_delivery.getInt(14)),
                                        String.valueOf(rs_delivery.getDouble(17)),
                                        String.valueOf(rs_delivery.getDouble(26)),
                                        String.valueOf(rs_delivery.getDouble(27)),
                                        String.valueOf(rs_delivery.getInt(28)),
                                        String.valueOf(rs_delivery.getString(29)),
                                        String.valueOf(rs_delivery.getString(3)),
                                        String.valueOf(requestdate),
                                        String.valueOf(rs_delivery.getString(32)),
                                        String.valueOf(Login_Activity.kodeKat),
                                        String.valueOf(rs_delivery.getString(33)),
                                        String.valueOf(rs_delivery.getString(34)),
                                        String.valueOf(rs_delivery.getString(35)),
                                        String.valueOf(rs_delivery.getString(51)),
                                        rs_delivery.getString(36),
                                        rs_delivery.getInt(38),
                                        rs_delivery.getInt(39),
                                        rs_delivery.getString(41),
                                        rs_delivery.getString(42),
                                        rs_delivery.getString(43),
                                        rs_delivery.getString(44),
                                        rs_delivery.getString(45),
                                        rs_delivery.getString(46),
                                        rs_delivery.getString(47),
                                        rs_delivery.getString(48),
                                        rs_delivery.getString(49),
                                        String.valueOf(rs_delivery.getInt(52)),
                                        String.valueOf(rs_delivery.getString(21)),
                                        String.valueOf(rs_delivery.getString(53)),
                                        String.valueOf(rs_delivery.getString(54))};
                                db.execSQL(insertrowquery, insertargs);

                            } else {
                                updaterowquery = "update ActivityMonitor set keterangan=?,KodeMeja=?,DeliveryDate=?, requestdate=?,kodenotaso=?"
                                        +",StatusDelivery=?"
                                        +",Status=?"
                                        +",latitude=?,longitude=?"
                                        +",kodecust=?,isCustCome=?"
                                        +",jamMulai=?,jamAkhir=?"
                                        +",isFeedbackSent=? where requestor=?"
                                        + " and jenis=? and kodenotadraftso=? and cabang=?";
                                Object[] updateargs = new Object[]{
                                        rs_delivery.getString(36),
                                        String.valueOf(rs_delivery.getString(20)),
                                        String.valueOf(rs_delivery.getString(32)),
                                        String.valueOf(rs_delivery.getString(19)),
                                        String.valueOf(rs_delivery.getString(29)),
                                        String.valueOf(rs_delivery.getInt(28)),
                                        String.valueOf(requestdate),
                                        String.valueOf(rs_delivery.getDouble(26)),
                                        String.valueOf(rs_delivery.getDouble(27)),
                                        String.valueOf(rs_delivery.getString(3)),
                                        rs_delivery.getInt(39),
                                        rs_delivery.getString(47),
                                        rs_delivery.getString(48),
                                        String.valueOf(rs_delivery.getInt(52)),
                                        String.valueOf(rs_delivery.getString(16)),
                                        jenis_data,
                                        String.valueOf(rs_delivery.getString(1)),
                                        String.valueOf(Login_Activity.kodeKat)};
                                db.execSQL(updaterowquery, updateargs);

                            }
                            cekrow.close();

                        }
                        Cursor cek_data = db.rawQuery("select  ID,KodeMeja,requestor,requestdate,createdate,nama_meja," +
                                "nama,kodenotadraftso,jenis,hargainclppn,ppn," +
                                " latitude,longitude,kodenotaso,StatusDelivery,kodeacak,status,kodecust," +
                                "noitem,deliverydate,alamat,city,postalcode,telp,keterangan,isbooking,isCustCome," +
                                "keteranganUnit,BRAND,TipeKendaraan,KeteranganExclusionUnit,KodeExclusionUnit,nopol,jamMulai,jamAkhir,noRangka," +
                                " IsFeedbackSent,NamaPengirim,TelpPengirim,AlamatPengirim from " +

                                "(select  ID,KodeMeja,requestor,requestdate,createdate,nama_meja," +
                                "nama,kodenotadraftso,jenis,hargainclppn,ppn," +
                                " latitude,longitude,kodenotaso,StatusDelivery,kodeacak,status,kodecust," +
                                "noitem,deliverydate,alamat,city,postalcode,telp,keterangan,isbooking,isCustCome," +
                                "keteranganUnit,BRAND,TipeKendaraan,KeteranganExclusionUnit,KodeExclusionUnit,nopol,jamMulai,jamAkhir,noRangka, " +
                                "CASE WHEN status='BARU' THEN 1 " +
                                "WHEN status='LAMA' THEN 2 " +
                                "ELSE 3 END Urutan, " +
                                "IsFeedbackSent,NamaPengirim,TelpPengirim,AlamatPengirim from ActivityMonitor where cabang=? ) x" +

                                " order by Urutan, StatusDelivery, requestdate desc", new String[]{String.valueOf(Login_Activity.kodeKat)});

                        itemrequestorder.clear();

                        while (cek_data.moveToNext()) {

                            if (cek_data.getString(8).equals("DELIVERY")) {

                                itemrequestorder.add(new ItemRequestOrder(cek_data.getString(1), cek_data.getString(2),

                                        cek_data.getString(3), cek_data.getString(4), cek_data.getString(5), cek_data.getString(6),
                                        cek_data.getString(7), "DELIVERY", cek_data.getInt(9), cek_data.getDouble(10),
                                        cek_data.getDouble(11), cek_data.getDouble(12), cek_data.getInt(14), cek_data.getString(13),
                                        cek_data.getString(17), cek_data.getString(16), cek_data.getString(19), cek_data.getString(0),
                                        cek_data.getString(20), cek_data.getString(21), cek_data.getString(22), cek_data.getString(23),
                                        cek_data.getString(24), FungsiUmum.getBooleanFromBit(cek_data.getInt(25)), FungsiUmum.getBooleanFromBit(cek_data.getInt(26)),cek_data.getString(27),
                                        cek_data.getString(28),cek_data.getString(29),cek_data.getString(30),cek_data.getString(31),
                                        cek_data.getString(32),cek_data.getString(33),cek_data.getString(34),cek_data.getString(35),cek_data.getInt(36),
                                        cek_data.getString(37), cek_data.getString(38),cek_data.getString(39)));
                            } else if (cek_data.getString(8).equals("QUICK ORDER")) {

                                itemrequestorder.add(new ItemRequestOrder(cek_data.getString(1), cek_data.getString(2),

                                        cek_data.getString(3), cek_data.getString(4), cek_data.getString(5), cek_data.getString(6),
                                        cek_data.getString(7), "QUICK ORDER", cek_data.getInt(9), cek_data.getDouble(10),
                                        cek_data.getDouble(11), cek_data.getDouble(12), cek_data.getInt(14), cek_data.getString(13),
                                        cek_data.getString(17), cek_data.getString(16), cek_data.getString(19), cek_data.getString(0),
                                        cek_data.getString(20), cek_data.getString(21), cek_data.getString(22),cek_data.getString(23),
                                        cek_data.getString(24), FungsiUmum.getBooleanFromBit(cek_data.getInt(25)), FungsiUmum.getBooleanFromBit(cek_data.getInt(26)),cek_data.getString(27),
                                        cek_data.getString(28),cek_data.getString(29),cek_data.getString(30),cek_data.getString(31),
                                        cek_data.getString(32),cek_data.getString(33),cek_data.getString(34),cek_data.getString(35),cek_data.getInt(36),
                                        cek_data.getString(37), cek_data.getString(38),cek_data.getString(39)));

                            } else if (cek_data.getString(8).equals("TAKE OUT")) {
                                itemrequestorder.add(new ItemRequestOrder(cek_data.getString(1), cek_data.getString(2),

                                        cek_data.getString(3), cek_data.getString(4), cek_data.getString(5), cek_data.getString(6),
                                        cek_data.getString(7), cek_data.getString(8), cek_data.getInt(9), cek_data.getDouble(10),
                                        cek_data.getDouble(11), cek_data.getDouble(12), cek_data.getInt(14), cek_data.getString(13),
                                        cek_data.getString(17), cek_data.getString(16), cek_data.getString(19), cek_data.getString(0),
                                        cek_data.getString(20), cek_data.getString(21), cek_data.getString(22),cek_data.getString(23),
                                        cek_data.getString(24), FungsiUmum.getBooleanFromBit(cek_data.getInt(25)), FungsiUmum.getBooleanFromBit(cek_data.getInt(26)),cek_data.getString(27),
                                        cek_data.getString(28),cek_data.getString(29),cek_data.getString(30),cek_data.getString(31),
                                        cek_data.getString(32),cek_data.getString(33),cek_data.getString(34),cek_data.getString(35),cek_data.getInt(36),
                                        cek_data.getString(37), cek_data.getString(38),cek_data.getString(39)));
                            } else if (cek_data.getString(8).equals("DINE IN")){
                                itemrequestorder.add(new ItemRequestOrder(cek_data.getString(1), cek_data.getString(2),

                                        cek_data.getString(3), cek_data.getString(4), cek_data.getString(5), cek_data.getString(6),
                                        cek_data.getString(7), cek_data.getString(8), cek_data.getInt(9), cek_data.getDouble(10),
                                        cek_data.getDouble(11), cek_data.getDouble(12), cek_data.getInt(14), cek_data.getString(13),
                                        cek_data.getString(17), cek_data.getString(16), cek_data.getString(19), cek_data.getString(0),
                                        cek_data.getString(20), cek_data.getString(21), cek_data.getString(22),cek_data.getString(23),
                                        cek_data.getString(24), FungsiUmum.getBooleanFromBit(cek_data.getInt(25)), FungsiUmum.getBooleanFromBit(cek_data.getInt(26)),cek_data.getString(27),
                                        cek_data.getString(28),cek_data.getString(29),cek_data.getString(30),cek_data.getString(31),
                                        cek_data.getString(32),cek_data.getString(33),cek_data.getString(34),cek_data.getString(35),cek_data.getInt(36),
                                        cek_data.getString(37), cek_data.getString(38),cek_data.getString(39)));
                            } else {

                                itemrequestorder.add(new ItemRequestOrder(cek_data.getString(1), cek_data.getString(2),

                                        cek_data.getString(3), cek_data.getString(4), cek_data.getString(5), cek_data.getString(6),
                                        cek_data.getString(7), cek_data.getString(8), cek_data.getInt(9), cek_data.getDouble(10),
                                        cek_data.getDouble(11), cek_data.getDouble(12), cek_data.getInt(14), cek_data.getString(13),
                                        cek_data.getString(17), cek_data.getString(16), cek_data.getString(19), cek_data.getString(0),
                                        cek_data.getString(20), cek_data.getString(21), cek_data.getString(22),cek_data.getString(23),
                                        cek_data.getString(24), FungsiUmum.getBooleanFromBit(cek_data.getInt(25)), FungsiUmum.getBooleanFromBit(cek_data.getInt(26)),cek_data.getString(27),
                                        cek_data.getString(28),cek_data.getString(29),cek_data.getString(30),cek_data.getString(31),
                                        cek_data.getString(32),cek_data.getString(33),cek_data.getString(34),cek_data.getString(35),
                                        cek_data.getString(15), cek_data.getInt(36), cek_data.getString(37), cek_data.getString(38),cek_data.getString(39)));

                            }

                        }

                    } catch (Exception sqle) {

                        Log.e("error", String.valueOf(sqle.getMessage()));
                        sqle.printStackTrace();

                    }
                }


            return null;
        }

    }
}
