package gbs.rizki.fungsi;

import android.content.Context;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.master.PreEntryPelangganItem;
import gbs.rizki.master.PreEntryServiceItem;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemList_PriceByQty;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemNoRangka;
import gbs.rizki.menuresto.pos.PilihMejaItems;
import java.sql.ResultSet;
import java.util.ArrayList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemBarang;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemBarangJasa;
import gbs.rizki.menuresto.ItemsAndAdapter.ListKategoriItems;
import gbs.rizki.model.OfflineEnum;
import java.util.regex.Matcher;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenuDiskon;
import gbs.rizki.menuresto.pos.ActivityPOS;
import gbs.rizki.model.KategoriSetting;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.widget.TextView;
import android.widget.Toast;
import gbs.rizki.menuresto.ItemsAndAdapter.ScrollPesananItem;
import gbs.rizki.menuresto.TextViewSerif;
import java.sql.ResultSetMetaData;
import java.text.NumberFormat;
import gbs.rizki.model.CycleModel;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemListStaffCabang;
import android.os.Handler;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemUntukJoinTable;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import gbs.rizki.menuresto.ItemPesanan;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemDetailUnitExclusion;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemUnit;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemUnitBrand;
import java.util.regex.Pattern;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemHoliday;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemJasaKategoriKapasitas;
import gbs.rizki.menuresto.TransferReqItem;
import torrivo.reza.elsa.Setting_variabel;
import android.widget.ImageView;
import gbs.rizki.menuresto.ItemsAndAdapter.CourierBranch;
import gbs.rizki.menuresto.ItemsAndAdapter.EwalletItems;
import java.util.EmptyStackException;
import gbs.rizki.master.EntryDetailNotaBeliItem;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsStatusOrder;
import gbs.rizki.master.PreEntryStaffItem;

public class FungsiGetQuery
{
    public static String hasilDikunci = "KUNCI";
    public static String hasilTidakAdaKodeNota = "TIDAK ADA KODENOTA";
    public static String hasilTidakKunci = "TIDAK DIKUNCI";
    private String hasilCekKodeNota;
    private String kodeMejaCekKodeNota;
    ArrayList<PreEntryServiceItem> listItemJenisPekerjaan;
    ArrayList<ItemNoRangka> listItemNoRangka;
    ArrayList<PilihMejaItems> listOutstandingBooking;
    PilihMejaItems meja;
    private ArrayList<PreEntryPelangganItem> pelangganItemNamaTelpAlamat;
    String pesan = "";
    private String convertValue = "";
    private InterfaceDownloadAll interDownloadOffline;

    Context ctx;
    String kodenota, nama, sales, norentobject;

    public FungsiGetQuery(Context ctx) {
        this.ctx = ctx;
    }

    public FungsiGetQuery(Context ctx, InterfaceDownloadAll interDownloadOffline) {
        this.ctx = ctx;
        this.interDownloadOffline = interDownloadOffline;
    }

    public static final String tipePOS = "POS";
    public static final String tipeGUESTMENU = "GUESTMENU";
    static final String kodeCustInsert = "@kodecust";
    static final String keterangan1Insert = "@keterangan1cust";

    String hasilJam(String kodeTransaksi)
    {
        String Hasil = kodeTransaksi.equals("GETDATE()") ? kodeTransaksi : "'"+kodeTransaksi+"'";
        return Hasil;
    }

    //region getQueryPelanggan
    public static String getQueryPelanggan(String txt_cari, boolean cari){
        String query = "";
        query = getQueryPelangganTambahanWhere(txt_cari, "", cari);
        return query;
    }

    public static String getQueryPelangganMasterDraftSO(String kodeNota){
        String query = "";
        if (!Setting_variabel_OC.OFFLINE_MODE)
            query = " SELECT '' as kosong,p.Kode, p.Perusahaan " +
                    " FROM Pelanggan p, MasterDraftSO m" +
                    " WHERE m.kodenota = '"+quoteLiteral(kodeNota)+"' and p.kode = m.Cust  " ;

        return query;
    }

    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public static String getQueryPelangganTambahanWhere(String txt_cari, String tambahan, boolean cari){
        String query = "";
        String kode="";
        txt_cari = quoteLiteral(txt_cari);

        if (Setting_variabel_OC.OFFLINE_MODE && cari){
            if (!Setting_variabel_OC.sharePelanggan)
                kode = Login_Activity.kodeKat; //dipakai jika data pelanggan tidak share
            else
                kode = Login_Activity.branch;  //dipakai jika data pelanggan di share


            String RefSuppOrigin2 = "";
            String RefSuppOrigin = " AND (('' = 'internal' and IFNULL(RefSuppOrigin,'')<>'') or ('"+RefSuppOrigin2+"' = '' and IFNULL(RefSuppOrigin,'')=''))";

            query = "SELECT Kode, Perusahaan, Sales, Kota, Alamat, "
                    + "IFNULL(Telp,'') Telp, BillTo, SellTo, PKP, Segment, "
                    + "Disc1, Disc4, Blacklist, Gudang, LamaKredit, IsSales, AliasKode,IFNULL(IDTTEmail,'') IDTTEmail "
                    + "FROM Pelanggan "
                    + "WHERE ((Telp LIKE '%"+txt_cari+"%') OR (Perusahaan  LIKE '%"+txt_cari+"%') " +
                    "OR (IDTTEmail LIKE '%"+txt_cari+"%') OR (Kode LIKE '%"+txt_cari+"%'))"+tambahan +
                    RefSuppOrigin;


        }
        else {
            if (!Setting_variabel_OC.sharePelanggan)
                kode = "k.cabang"; //dipakai jika data pelanggan tidak share
            else
                kode = "k.branch";  //dipakai jika data pelanggan di share

            String RefSuppOrigin = " and (('' = 'internal' and isnull(p.RefSuppOrigin,'')<>'') or ('' = '' and isnull(p.RefSuppOrigin,'')=''))";

            query = " if (select object_id('tempdb..#tempkategoripelanggan')) is not null drop table #tempkategoripelanggan " +
                    " SELECT * INTO #tempkategoripelanggan FROM Kategori WITH(NOLOCK) WHERE Cabang='" + Login_Activity.kodeKat + "' " +
                    " declare @tglEntry datetime " +
                    " set @tglEntry=(select top 1 p.TglEntry  " +
                    " from pelanggan p WITH(NOLOCK), #tempkategoripelanggan k, settingpostingcust s WITH(NOLOCK)  " +
                    " where p.kode like " + kode + "+'%' " +
                    " and p.posting=s.kode order by p.TglEntry desc) " +
                    " select '' as kosong,p.Kode, Perusahaan, Sales, " +
                    "Kota, Alamat, isnull(Telp,'') Telp, BillTo, SellTo, PKP, " +
                    "Segment, Disc1, Disc4, Blacklist, Gudang, LamaKredit, " +
                    "IsSales, AliasKode,isnull(IDTTEmail,'') IDTTEmail,@tglEntry tglEntry "
                    + " from pelanggan p WITH(NOLOCK), #tempkategoripelanggan k, settingpostingcust s WITH(NOLOCK) " +
                    " where ((p.kode like '%' + '" + txt_cari + "' + '%' )" +
                    "or (perusahaan like '%' + '" + txt_cari + "' + '%')  ) " + tambahan
                    + " and p.kode like " + kode + "+'%' " + " and p.posting=s.kode "
                    + RefSuppOrigin + " order by p.kode asc";

        }
        return query;

    }
    //endregion

    //region getQuerySales()
    public String getQuerySales(){
        return " if (select object_id('tempdb..#kategori')) is not null drop table #kategori " +
                " SELECT * INTO #kategori FROM Kategori WITH(NOLOCK) WHERE Cabang='" + Login_Activity.kodeKat + "' " +
                " declare @tglEntry datetime " +
                " set @tglEntry=(select top 1 TglEntry from salesperson s WITH(NOLOCK), #kategori k " +
                " where s.kode like k.cabang+'%' order by TglEntry desc) " +
                " select s.kode,s.nama,@tglEntry tglentry From salesperson s WITH(NOLOCK), #kategori k " +
                " where s.kode like k.cabang+'%' and ((s.kode like '%' + '" + Login_Activity.kodeKat + "' + '%') " +
                "or (s.Nama like '%' + '" + Login_Activity.kodeKat + "' + '%')) and s.aktif=1 " +
                " order by s.kode ";
    }
    //endregion

    //region getPriceByQty
    public void getPriceByQty(DatabaseHelper dbh, boolean mDownload){
        try {
            ResultSet set = null;
            Setting_variabel_OC.item_pricebyQty = new ArrayList<>();
            ItemList_PriceByQty item = null;

            if (mDownload){
                String query = " if (select object_id('tempdb..#kategori')) is not null drop table #kategori " +
                        " if (select object_id('tempdb..#TempHrgCabang')) is not null drop table #TempHrgCabang " +
                        " if (select object_id('tempdb..#TempBrg')) is not null drop table #TempBrg " +
                        "  " +
                        " SELECT * INTO #kategori FROM Kategori Where Cabang = '"+Login_Activity.kodeKat+"' " +
                        "    " +
                        " select b.Kode, k.MataUangUtama into #tempBrg " +
                        " from Barang b, #kategori k " +
                        " where b.Kode like k.Branch+'%' and b.Aktif=1 and b.TampilMenu=1 and b.Golongan>=1 " +
                        "  " +
                        " SELECT cabang, priority=1 INTO #TempHrgCabang from #kategori " +
                        "  union " +
                        " SELECT grup as cabang, priority=2 from #kategori " +
                        "  union " +
                        " SELECT top 1 k.grup as cabang, priority=3 from kategori k, #kategori k2 where k.grup='%' and k.branch=k2.branch " +
                        "  " +
                        " SELECT al.* FROM (   " +
                        "   SELECT m.Brg as 'Brg', m.Tgl, m.MataUang, m.Segment, d.Kode,d.Qty,d.HrgSatuan,d.Disc3,d.DiscValuePost,d.Cabang,d.Point,k.priority as 'priority'   " +
                        "   from MasterPricebyQty m, DetailPricebyQty d, #TempHrgCabang k, #kategori kk, #tempBrg t   " +
                        "   WHERE m.Kode=d.Kode and d.cabang=k.cabang and m.kode like kk.branch+'%' and m.Brg=t.Kode " +
                        " ) al ORDER BY al.brg desc,al.qty desc , al.priority desc";

                set = new SQLEksek(ctx).EksekQueryWithGetCountColumn(query, 0, 12, "Brg","priority");
                try {
                    while (set.next()) {
                        try {
                            item = new ItemList_PriceByQty(set.getString(1), set.getString(2), set.getString(3), set.getString(4), set.getString(5), set.getString(6), set.getString(7), set.getString(8), set.getString(9),set.getString(10), set.getString(11));
                            Setting_variabel_OC.item_pricebyQty.add(item);
                        } catch (Exception e) {
                            Log.e("RetailPOS", "" + e.getMessage());
                        }
                    }
                    dbh.insertListPriceByQty();
                }catch (Exception e){}
            }
            else{
                dbh.setListPriceByQty();
            }
            FungsiUmum.showLog("Setting_variabel_OC.item_pricebyQty",""+Setting_variabel_OC.item_pricebyQty.size());
        } catch (Exception ex) {

        }
        Log.e("jumlah item_pricebyQty", "" + Setting_variabel_OC.item_pricebyQty.size());
    }
    //endregion

    //region getQueryInsertMasterSOOnly
    public String getQueryInsertMasterSOOnly(String idcust, String namacust, String jamMulai, String jamAkhir, String jumlahMeja, String salesPromoter, String kodeTipe, String NoRentObject,
                                             String namakirim, String alamatKirim, String telpKirim, String soVia, String kodeAcak,
                                             String noRefDraftSO, String NoRangka, int jumlahakun, boolean limitAkun, boolean... bln){
        boolean blackLis = bln.length > 0 ? bln[0] : false;

        return  getQueryInsertMasterSOWithInsertPelangganAndGetKodeNotaOffline(idcust, namacust, jamMulai, jamAkhir, jumlahMeja, salesPromoter,
                kodeTipe, NoRentObject, namakirim, alamatKirim, telpKirim, soVia,
                kodeAcak, noRefDraftSO, NoRangka, jumlahakun, limitAkun, "", false, 0.0, false, "", "", "", "", "", "",
                blackLis, "0")
                + (Setting_variabel_OC.OFFLINE_MODE ? "" : " end") ;
    }

    public static String getQueryUpdateMasterSONominalDanPointDebet(String kodenota){
        return getQueryNominalDanPointDebet(kodenota, true, -1.0);
    }

    public static String getQueryTidakUpdateMasterSONominalDanPointDebet(String kodenota, Double potongan){
        return getQueryNominalDanPointDebet(kodenota, false, potongan);
    }

    private static String getQueryNominalDanPointDebet(String kodenota, boolean update, Double potongan) {
        String queryNomDanPoint="";
        boolean bukanKodenota = kodenota.startsWith("@"); //berarti variable
        kodenota = !bukanKodenota ?
                "'"+kodenota+"'"
                : kodenota;

        queryNomDanPoint = "DECLARE @nominalPointDebet MONEY, @pointDebet MONEY, @MinNominal MONEY, @MinPoint MONEY, @Cust VARCHAR(15), @Segment VARCHAR(15), @kodenotaMasterSOPoint VARCHAR(100), @DPP MONEY, @IsPointPersen BIT, @PointPersen MONEY\n";

        if (potongan == -1) {
            queryNomDanPoint = queryNomDanPoint + "SELECT @kodenotaMasterSOPoint=KodeNota, @DPP=Total-xDisc-Potongan, @Cust=Cust FROM MasterSO WHERE KodeNota = "+kodenota+"\n";
        }
        else {
            queryNomDanPoint = queryNomDanPoint + "SELECT @kodenotaMasterSOPoint=KodeNota, @DPP=Total-xDisc-"+potongan+", @Cust=Cust FROM MasterSO WHERE KodeNota = "+kodenota+"\n";
        }

        queryNomDanPoint = queryNomDanPoint +
        "SET @Segment=(SELECT TOP 1 Segment FROM Pelanggan WITH(NOLOCK) WHERE Kode=@Cust)\n" +
        "\n" +
        "SELECT top 1 @nominalPointDebet=x.Nominal, @pointDebet=x.Point, @MinNominal=x.MinNominal, @MinPoint=x.MinPoint, @IsPointPersen=x.IsPointPersen, @PointPersen=x.PointPersen\n" +
        "FROM \n" +
        "(\n" +
        "SELECT n.Nominal, n.Point, n.MinNominal, n.MinPoint, n.Tgl, 1 Urutan, 1 Priority, n.IsPointPersen, n.PointPersen\n" +
        "FROM NominalPoint n, #kategori k\n" +
        "WHERE n.Branch=k.Branch\n" +
        "AND n.Tgl<=k.tglTransaksi\n" +
        "AND n.MataUang='" + Setting_variabel_OC.defaultMataUang + "'\n" +
        "AND n.Cabang=k.Cabang\n" +
        "AND n.IsPOSTouchScreen=1\n" +
        "AND n.Cust=@Cust\n" +
        "AND n.Aktif=1\n" +
        "UNION ALL\n" +
        "SELECT n.Nominal, n.Point, n.MinNominal, n.MinPoint, n.Tgl, 1 Urutan, 2 Priority, n.IsPointPersen, n.PointPersen\n" +
        "FROM NominalPoint n, #kategori k\n" +
        "WHERE n.Branch=k.Branch\n" +
        "AND n.Tgl<=k.tglTransaksi\n" +
        "AND n.MataUang='" + Setting_variabel_OC.defaultMataUang + "'\n" +
        "AND n.Cabang=k.Cabang\n" +
        "AND n.IsPOSTouchScreen=1\n" +
        "AND n.Cust=@Segment\n" +
        "AND n.Aktif=1\n" +
        "UNION ALL\n" +
        "SELECT n.Nominal, n.Point, n.MinNominal, n.MinPoint, n.Tgl, 1 Urutan, 3 Priority, n.IsPointPersen, n.PointPersen\n" +
        "FROM NominalPoint n, #kategori k\n" +
        "WHERE n.Branch=k.Branch\n" +
        "AND n.Tgl<=k.tglTransaksi\n" +
        "AND n.MataUang='" + Setting_variabel_OC.defaultMataUang + "'\n" +
        "AND n.Cabang=k.Cabang\n" +
        "AND n.IsPOSTouchScreen=1\n" +
        "AND n.Cust='%'\n" +
        "AND n.Aktif=1\n" +
        "UNION ALL\n" +
        "SELECT n.Nominal, n.Point, n.MinNominal, n.MinPoint, n.Tgl, 2 Urutan, 1 Priority, n.IsPointPersen, n.PointPersen\n" +
        "FROM NominalPoint n, #kategori k\n" +
        "WHERE n.Branch=k.Branch\n" +
        "AND n.Tgl<=k.tglTransaksi\n" +
        "AND n.MataUang='" + Setting_variabel_OC.defaultMataUang + "'\n" +
        "AND n.Cabang='%'\n" +
        "AND n.IsPOSTouchScreen=1\n" +
        "AND n.Cust=@Cust\n" +
        "AND n.Aktif=1\n" +
        "UNION ALL\n" +
        "SELECT n.Nominal, n.Point, n.MinNominal, n.MinPoint, n.Tgl, 2 Urutan, 2 Priority, n.IsPointPersen, n.PointPersen\n" +
        "FROM NominalPoint n, #kategori k\n" +
        "WHERE n.Branch=k.Branch\n" +
        "AND n.Tgl<=k.tglTransaksi\n" +
        "AND n.MataUang='" + Setting_variabel_OC.defaultMataUang + "'\n" +
        "AND n.Cabang='%'\n" +
        "AND n.IsPOSTouchScreen=1\n" +
        "AND n.Cust=@Segment\n" +
        "AND n.Aktif=1\n" +
        "UNION ALL\n" +
        "SELECT n.Nominal, n.Point, n.MinNominal, n.MinPoint, n.Tgl, 2 Urutan, 3 Priority, n.IsPointPersen, n.PointPersen\n" +
        "FROM NominalPoint n, #kategori k\n" +
        "WHERE n.Branch=k.Branch\n" +
        "AND n.Tgl<=k.tglTransaksi\n" +
        "AND n.MataUang='" + Setting_variabel_OC.defaultMataUang + "'\n" +
        "AND n.Cabang='%'\n" +
        "AND n.IsPOSTouchScreen=1\n" +
        "AND n.Cust='%'\n" +
        "AND n.Aktif=1\n" +
        ") x\n" +
        "ORDER BY x.Priority, x.Tgl DESC, x.Urutan\n" +
        "\n" +
        "SET @nominalPointDebet = ISNULL(@nominalPointDebet,0)\n" +
        "SET @pointDebet = ISNULL(@pointDebet,0) \n" +
        "DECLARE @hitungPoint MONEY, @totalDPP MONEY, @tempPoint MONEY\n" +
        "IF(@nominalPointDebet >= 0 AND (@pointDebet > 0 OR @PointPersen > 0))BEGIN \n" +
        "      SET @totalDPP = isnull(@DPP,0)\n" +
        "      SET @tempPoint = 0\n" +
        "      IF (@MinNominal>0)\n" +
        "      BEGIN\n" +
        "        IF (@MinNominal<=@totalDPP)\n" +
        "        BEGIN\n" +
        "          IF (@IsPointPersen=0)\n" +
        "          BEGIN\n" +
        "            SET @tempPoint=@MinPoint\n" +
        "            SET @totalDPP=@totalDPP-@MinNominal\n" +
        "          \n" +
        "            IF(@nominalPointDebet <= @totalDPP) \n" +
        "            BEGIN \n" +
        "              SET @tempPoint = @tempPoint + (ROUND (@totalDPP/@nominalPointDebet , 0 , 1 ) * @pointdebet)\n" +
        "            END\n" +
        "          END\n" +
        "          ELSE --elsenya kalau IsPointPersen=1\n" +
        "          BEGIN\n" +
        "            SET @tempPoint = ROUND(@totalDPP * @PointPersen / 100, 0, 1)\n" +
        "          END\n" +
        "        END\n" +
        "      END\n" +
        "      ELSE\n" +
        "      BEGIN\n" +
        "        IF (@IsPointPersen=0)\n" +
        "        BEGIN\n" +
        "          IF(@nominalPointDebet <= @totalDPP) \n" +
        "          BEGIN \n" +
        "\t\t    SET @tempPoint = @tempPoint + (ROUND (@totalDPP/@nominalPointDebet , 0 , 1 ) * @pointdebet)\n" +
        "\t\t  END\n" +
        "\t\t  ELSE\n" +
        "\t\t  BEGIN\n" +
        "\t\t    SET @tempPoint = 0\n" +
        "\t\t  END\n" +
        "\t\tEND\n" +
        "\t\tELSE --elsenya kalau IsPointPersen=1\n" +
        "\t\tBEGIN\n" +
        "\t\t  IF (@MinNominal<=@totalDPP)\n" +
        "\t\t  BEGIN\n" +
        "\t\t    SET @tempPoint = ROUND(@totalDPP * @PointPersen / 100, 0, 1)\n" +
        "\t\t  END\n" +
        "        END\n" +
        "      END \n" +
        "    END \n" +
        "    ELSE  \n" +
        "    BEGIN  \n" +
        "      SET @tempPoint = 0  \n" +
        "    END\n" +
        "    SET @hitungPoint=@tempPoint" + (update ? (" update masterso set PointDebet=@hitungPoint where kodenota="+kodenota+" ") : "");

        return queryNomDanPoint;
    }

    public double getSisaDeposit(String custID){
        double Hasil =0;
        try{
            ResultSet set = new SQLEksekPembayaran(ctx).EksekQuery(" select DepositAktif  from SaldoCust  where (Cust='"+quoteLiteral(custID)+"') and (MataUang='IDR') ",0);
            double dt=0;
            while (set.next()) {
                dt = set.getDouble(1);
            }
            Hasil = dt;
        }catch (Exception e){

        }
        return Hasil;
    }

    private String getNullOrNot(String kodenota) {
        if (kodenota.equals(""))
            return "NULL";
        else return "'" + kodenota.replaceAll("'","''") + "'";
    }

    //region insert/getKartuKreditDebet

    public void getKartuDebitKredit(DatabaseHelper dbh, boolean mDownload){
        String akunEDC="";
        String bank="";String debit_kredit="";
        String settlementDelay="";
        try {

            ResultSet set = null;
            Setting_variabel_OC.listBankDebit = new ArrayList<>();
            Setting_variabel_OC.listAkunEDCDebit = new ArrayList<>();
            Setting_variabel_OC.listBankKredit = new ArrayList<>();
            Setting_variabel_OC.listAkunEDCKredit = new ArrayList<>();
            Setting_variabel_OC.listAkunEDCKreditSettlement = new ArrayList<>();

            if (mDownload){

                    String query =  " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                            " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " +
                            "  " +
                            " select * from (  " +
                            " select b.Bank,case when a.SettlementDelay is null then k.Branch+'/01/1110201' else AkunEDC end akunedc,isnull(a.SettlementDelay,0) settlementDelay,case when a.SettlementDelay is null then 'kosong' else 'ada' end  status,b.prioritas,'KREDIT' JENIS,CAST(FLOOR(CAST(GETDATE() AS FLOAT)) AS DATETIME) tgl  " +
                            " from Bank b join #kategori k on b.branch=k.branch and k.cabang like b.cabang  " +
                            "   left join AkunEDC a on b.AkunEDC=a.NoPerkiraan and a.Cabang=k.Cabang   " +
                            " where (b.jenis='Kartu Kredit' or b.jenis='%')    " +
                            " and isnull(AkunEDC,'')<>'' " +
                            "     " +
                            " union  " +
                            " select b.Bank,AkunEDC, 0 settlementDelay, '' status, b.prioritas, 'DEBIT' jenis,CAST(FLOOR(CAST(GETDATE() AS FLOAT)) AS DATETIME) tgl from Bank b, #kategori k  " +
                            " where (b.jenis='Kartu Debit' or b.jenis='%')  " +
                            " and b.branch=k.branch and isnull(AkunEDC,'')<>''  " +
                            " and k.cabang like b.cabang ) b " +
                            " order by b.prioritas, b.bank ";

                    set = new SQLEksekPembayaran(ctx).EksekQuery(query,0);
                    int i=0;
                    while (set.next()){
                        if (i==0){
                            dbh.updateTglDownload("tglDownloadKartuDebitKredit", set.getString(7));
                            i=1;
                        }

                        debit_kredit = set.getString(6);
                        if (debit_kredit.equals("DEBIT")){
                            bank = set.getString(1);
                            akunEDC = set.getString(2);
                            Setting_variabel_OC.listBankDebit.add(bank);
                            Setting_variabel_OC.listAkunEDCDebit.add(akunEDC);
                        }
                        else {
                            bank = set.getString(1);
                            akunEDC = set.getString(2);
                            settlementDelay = set.getString(3);
                            Setting_variabel_OC.listBankKredit.add(bank);
                            Setting_variabel_OC.listAkunEDCKredit.add(akunEDC);
                            Setting_variabel_OC.listAkunEDCKreditSettlement.add(settlementDelay);
                            Setting_variabel_OC.listJenisBankKreditDoku.add("Kartu Kredit");
                        }
                    }

                    dbh.insertListKartuKreditDebit();
            }
            else{
                dbh.setListKartuKreditDebit();
            }

            FungsiUmum.showLog("Setting_variabel_OC.listBankDebit",""+Setting_variabel_OC.listBankDebit.size());
            FungsiUmum.showLog("Setting_variabel_OC.listBankKredit",""+Setting_variabel_OC.listBankKredit.size());
        }catch (Exception e){}
    }

    public void getKartuDebit(boolean mDownload, ArrayList<String> listBankDebit,ArrayList<String> listAkunEDCDebit){
        String akunEDC="";
        String bank="";
        try {
            pesan = "";
            if ((mDownload || (Setting_variabel_OC.listBankDebit.size() == 0 && Setting_variabel_OC.listAkunEDCDebit.size() == 0))) {
                Setting_variabel_OC.listBankDebit.clear();
                Setting_variabel_OC.listAkunEDCDebit.clear();
                ResultSet set = null;

                    String query = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                            " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " +
                            " select b.Bank,AkunEDC from Bank b, #kategori k " +
                            " where (b.jenis='Kartu Debit' or b.jenis='%') " +
                            " and b.branch=k.branch and isnull(AkunEDC,'')<>'' " +
                            " and k.cabang like b.cabang " +
                            " order by b.prioritas, b.bank ";
                    set = new SQLEksekPembayaran(ctx).EksekQuery(query,0);
                    while (set.next()) {
                        bank = set.getString(1);
                        akunEDC = set.getString(2);

                        Setting_variabel_OC.listBankDebit.add(bank);
                        Setting_variabel_OC.listAkunEDCDebit.add(akunEDC);
                    }

            }

            listBankDebit.clear();
            listAkunEDCDebit.clear();
            listBankDebit.addAll(Setting_variabel_OC.listBankDebit);
            listAkunEDCDebit.addAll(Setting_variabel_OC.listAkunEDCDebit);
        } catch (Exception e) {
            Login_Activity.reconnecting2(null);
            getKartuDebit(mDownload, listBankDebit, listAkunEDCDebit);
        }
    }
    //endregion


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

    /**
     * Loads the menu items, both stock (Barang) and non-stock (JenisPekerjaan), from the server into
     * Login_Activity.itembarang and the local SQLite tables. It falls back to the local copy when
     * nothing new comes back.
     */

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
                Login_Activity.itembarang.addAll(db.getDataBarangJenisPekerjaan(1));
            }
        } catch (Exception ex) {
            pesan = "error";
            FungsiUmum.createFileStackTraceError(ex,"errorGetBarang");
            Log.e("error get data", ex.getMessage());
        }
        return isSuccess;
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

	/**
	 * Loads prices, points and season discounts for menu items and services, either from the server or
	 * from the local SQLite copy. ctx must be set before getHargaDanDisc runs, since both branches use
	 * it for the server executor or the local database.
	 */

	/**
	 * Doubles each single quote so the value can sit inside a '...' SQL literal: O'Neil becomes
	 * O''Neil. Null is returned as null.
	 */
	private static String literalSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Fills Login_Activity.itemdiskon, the local discount, price and point tables, and
	 * Login_Activity.itembarang for one customer. RELOAD_ONLINE always downloads. NORELOAD_ONLINE
	 * downloads only when the stored price date is not the server's today. RELOAD_OFFLINE rebuilds
	 * everything from local tables. Any other value does nothing after reading the stored date. An
	 * empty custCode selects a default customer, and an empty tglMulaiProgramDisc uses the current
	 * date and time.
	 */
	public void getHargaDanDisc(String custCode, DatabaseHelper dbHelper, String tglMulaiProgramDisc, OfflineEnum enu) {

		try {
			// Used only when tglMulaiProgramDisc is empty. @tglDisc then becomes @tgl's date in
			// style 112 (eight digits, yyyymmdd), a space, and the device time, e.g. 14:05.
			SimpleDateFormat sdfs = new SimpleDateFormat("HH:mm");
			pesan = "";
			// The date prices were last stored locally, or the device date when none is stored.
			// The server compares it with GETDATE() truncated to midnight, and any day other than
			// the server's today leads to a reload.
			String tglSkr = dbHelper.getTglHargaDiTambahan().equals("") ? FungsiUmum.getStringTglDevice() : dbHelper.getTglHargaDiTambahan();
			if (enu == OfflineEnum.RELOAD_ONLINE || enu == OfflineEnum.NORELOAD_ONLINE){
				Log.e("getHargaDanDisc","proses query");
				// Server temp tables live for the whole session, so any left by an earlier run are
				// dropped before reuse; creating #FinalHrgBrg while it still exists would fail the
				// batch. The columns carry an explicit collation so they do not take tempdb's
				// default when compared with the source tables. The SQL from getSetVarTgl() must
				// assign @tgl, because @tglDisc reads it right after.
				String queryUtama = " /*CACHE=0*/  if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori SELECT * INTO #Kategori FROM Kategori where cabang='"+Login_Activity.kodeKat+"' "
						+ " if (select object_id('tempdb..#TempHrgbrgOptimasi')) is not null drop table #TempHrgbrgOptimasi "
						+ " if (select object_id('tempdb..#TempHrgCabang')) is not null drop table #TempHrgCabang "
						+ " if (select object_id('tempdb..#TempBrg')) is not null drop table #TempBrg "
						+ " if (select object_id('tempdb..#tempSeasonDisc2')) is not null drop table #tempSeasonDisc2 "
						+ " if (select object_id('tempdb..#tempSeasonDisc3')) is not null drop table #tempSeasonDisc3 "
						+ "   if (select object_id('tempdb..#FinalHrgBrg')) is not null drop table #FinalHrgBrg "
						+ " if (select object_id('tempdb..#FinalHrgBrg2')) is not null drop table #FinalHrgBrg2 "
						+ "   create table #FinalHrgBrg(Kode VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, Cust VARCHAR(20) COLLATE SQL_Latin1_General_CP1_CI_AS, Segment VARCHAR(20) COLLATE SQL_Latin1_General_CP1_CI_AS, "
						+ "HrgAkhir NUMERIC(18,4), HrgBrg NUMERIC(18,4), Point NUMERIC(18,4), Disc2 NUMERIC(18,4), DiscValuePost2 NUMERIC(18,4), TglMulai2 DATETIME, TglAkhir2 DATETIME, "
						+ "Disc3 NUMERIC(18,4), DiscValuePost3 NUMERIC(18,4), TglMulai3 DATETIME, TglAkhir3 DATETIME  "
						+ ", JenisItem VARCHAR(10) COLLATE SQL_Latin1_General_CP1_CI_AS)  "
						+ "  create table #FinalHrgBrg2(Kode VARCHAR(100) COLLATE SQL_Latin1_General_CP1_CI_AS, Cust VARCHAR(20) COLLATE SQL_Latin1_General_CP1_CI_AS, Segment VARCHAR(20) COLLATE SQL_Latin1_General_CP1_CI_AS, "
						+ "HrgAkhir NUMERIC(18,4), HrgBrg NUMERIC(18,4), Point NUMERIC(18,4), Disc2 NUMERIC(18,4), DiscValuePost2 NUMERIC(18,4), TglMulai2 DATETIME, TglAkhir2 DATETIME, "
						+ "Disc3 NUMERIC(18,4), DiscValuePost3 NUMERIC(18,4), TglMulai3 DATETIME, TglAkhir3 DATETIME  "
						+ ", JenisItem VARCHAR(10) COLLATE SQL_Latin1_General_CP1_CI_AS)  "
						+ "DECLARE @Cust VARCHAR(20) "
						+ " DECLARE @Segment VARCHAR(20)  "
						+ "DECLARE @tgl datetime "
						+ " DECLARE @tglDisc datetime "
						+ " DECLARE @tglSkr datetime  "
						+ "set @tglSkr='"+tglSkr+"' "
						+ getSetVarTgl()
						+ " set @tglDisc= cast("+(tglMulaiProgramDisc.equals("") ? "(convert(varchar(30), @tgl, 112)+' '+'"+sdfs.format(new Date())+"')" : "'"+tglMulaiProgramDisc+"'")+"  as datetime) " ;
				
				String queryCust="";
				// When no customer is given, outside fast-food mode the lowest Pelanggan code
				// starting with the branch's Cabang is taken, falling back to CustFastFood when
				// none exists. Fast-food mode always uses CustFastFood.
				if (custCode.equals("")){
					queryCust= queryUtama
							+ " IF (select FastFood from #kategori)=0  BEGIN "
							+ "   SET @Cust=ISNULL((select top 1 p.Kode from Pelanggan p  WITH(NOLOCK), #kategori k where p.Kode like k.Cabang+'%' order by p.Kode), (select k.CustFastFood from #kategori k)) "
							+ " END ELSE  BEGIN    SET @Cust=(select k.CustFastFood from #kategori k) "
							+ " END ";
				}
				else{
					// custCode goes into a quoted literal, so its single quotes are doubled first.
					queryCust= queryUtama
							+ "SET @Cust='"+literalSql(custCode)+"' " ;
				}
				
				// STOK rows come from Barang and NONSTOK rows from JenisPekerjaan. Both land in
				// #FinalHrgBrg, but they reach #FinalHrgBrg2, the only table returned, only when
				// the server's today differs from @tglSkr, or, for RELOAD_ONLINE, whenever that
				// item type has rows. A NORELOAD_ONLINE batch on an unchanged date therefore
				// returns nothing. For each item the price row is chosen by source (customer list
				// 1, segment list 2, general list 3), then the newest Tgl not after @tgl, then
				// branch rank (own cabang 1, grup 2, '%' 3). Season discounts are chosen by branch
				// tier, then by the discount's own Prioritas. Missing values become 0.
				String fullQuery= queryCust 
						+" SET @Segment=(select p.Segment from Pelanggan p WITH(NOLOCK) where p.Kode=@Cust) "
						+"  "
						+" select b.Kode, k.MataUangUtama, b.bonus "
						+ " into #tempBrg "
						+ " from Barang b WITH(NOLOCK), #kategori k "
						+ " where b.Kode like k.Branch+'%' "
						+ " and b.Aktif=1 "
						+ " and b.TampilMenu=1 "
						+ " and b.Golongan>=1 "
						+"  "
						+" SELECT cabang, priority=1"
						+" INTO #TempHrgCabang"
						+" from #kategori  " 
						+" union  " 
						+" SELECT grup as cabang, priority=2"
						+" from #kategori "
						+" union "
						+" SELECT '%' as cabang, priority=3"
						+"   "
						+" SELECT Priority=3, b.Brg, b.Tgl, HrgSatuan=b.HrgJual, k.priority as urutan, b.Point"
						+" into #TempHrgbrgOptimasi " 
						+" FROM BrgPrice b WITH(NOLOCK), #TempHrgCabang k, #kategori kk, #tempBrg t "
						+" WHERE b.Tgl<=@tgl"
						+" AND b.MataUang=kk.MataUangUtama"
						+ " AND b.Rasio=1"
						+ " and b.Cabang=k.cabang"
						+ " and b.brg like kk.branch+'%' "
						+ " and t.Kode like b.Brg "
						+" UNION ALL "
						+" SELECT Priority=2, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan, k.priority, b.Point "
						+" FROM dbo.BrgCustSegment b WITH(NOLOCK), #TempHrgCabang k, #kategori kk, #tempBrg t "
						+" WHERE b.SegCust=@Segment"
						+" AND b.Tgl<=@tgl"
						+" AND b.MataUang=kk.MataUangUtama"
						+" AND b.Rasio=1"
						+ " and b.Cabang=k.cabang"
						+ " and b.brg like kk.branch+'%'"
						+ " and b.branch=kk.branch "
						+" and t.Kode like b.Brg "
						+" UNION ALL "
						+" SELECT Priority=1, b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan, k.priority, 0 as Point "
						+" FROM dbo.BrgCust b WITH(NOLOCK), #TempHrgCabang k, #Kategori kk, #tempBrg t "
						+" WHERE b.Cust=@Cust"
						+" AND b.Tgl<=@tgl"
						+" AND b.MataUang=kk.MataUangUtama"
						+" AND b.Rasio=1"
						+" and b.Cabang=k.cabang"
						+ " and b.brg like kk.branch+'%' "
						+" and t.Kode like b.Brg "
						+"  "
						+" select b.Kode KodeBarang, s.*, priority=1 "
						+" into #tempSeasonDisc2 "
						+" from SeasonDisc2 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempBrg b, #kategori k "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and " 
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.cabang)       "
						+" and b.kode like k.branch + '%' and p.kode like k.branch + '%' and s.brg like k.branch + '%' and s.AutoCalculate=1 "
						+" UNION ALL "
						+" select b.Kode KodeBarang, s.*, priority=2 "
						+" from SeasonDisc2 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempBrg b, #kategori k "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and " 
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.grup)       "
						+" and b.kode like k.branch + '%' and p.kode like k.branch + '%' and s.brg like k.branch + '%' and s.AutoCalculate=1 "
						+" UNION ALL "
						+" select b.Kode KodeBarang, s.*, priority=3 "
						+" from SeasonDisc2 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempBrg b, kategori k, #kategori kk "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and " 
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.grup) and ( k.grup='%')       "
						+" and b.kode like k.branch + '%' and p.kode like k.branch + '%' and k.branch = kk.branch and s.brg like kk.branch + '%' and s.AutoCalculate=1 "
						+ "    "
						+ " select b.Kode KodeBarang, s.*, priority=1 "
						+" into #tempSeasonDisc3 "
						+" from SeasonDisc3 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempBrg b, #kategori k "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and " 
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.cabang)        "
						+"   and b.kode like k.branch + '%' and p.kode like k.branch + '%' and s.brg like k.branch + '%' and s.AutoCalculate=1 "
						+" UNION ALL "
						+" select b.Kode KodeBarang, s.*, priority=2 "
						+" from SeasonDisc3 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempBrg b, #kategori k "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and " 
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.grup)       "
						+" and b.kode like k.branch + '%' and p.kode like k.branch + '%' and s.brg like k.branch + '%' and s.AutoCalculate=1 "
						+" UNION ALL "
						+" select b.Kode KodeBarang, s.*, priority=3 "
						+" from SeasonDisc3 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempBrg b, kategori k, #kategori kk "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and " 
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.grup) and ( k.grup='%')       "
						+" and b.kode like k.branch + '%' and p.kode like k.branch + '%' and k.branch = kk.branch and s.brg like kk.branch + '%' and s.AutoCalculate=1 "
						+"    "
						+" DECLARE @Periode VARCHAR(10) "
						+" SET @Periode=(select max(Kode) as Periode from mstperiode mp) "
						+"  "
						+" INSERT INTO #FinalHrgBrg(Kode, Cust, Segment, HrgAkhir, HrgBrg, Point, Disc2, DiscValuePost2, TglMulai2, TglAkhir2, Disc3, DiscValuePost3, TglMulai3, TglAkhir3, JenisItem) "
						+" select b.Kode, @Cust Cust, @Segment Segment, isnull(p.HrgPokokAkhir,0) HrgAkhir,         "
						+"isnull((SELECT top 1 x.HrgSatuan FROM #TempHrgbrgOptimasi x WHERE x.brg=b.kode ORDER BY x.Priority,x.Tgl desc,x.urutan),0) HrgBrg,         "
						+"isnull((SELECT top 1 x.Point FROM #TempHrgbrgOptimasi x WHERE x.brg=b.kode ORDER BY x.Priority,x.Tgl desc,x.urutan),0) Point,         "
						+"isnull((SELECT top 1 x.Disc FROM #tempSeasonDisc2 x WHERE x.KodeBarang=b.Kode ORDER BY x.Priority, x.Prioritas),0) Disc2,         "
						+"isnull((SELECT top 1 x.DiscNominal FROM #tempSeasonDisc2 x WHERE x.KodeBarang=b.Kode ORDER BY x.Priority, x.Prioritas),0) DiscValuePost2,         "
						+"isnull((SELECT top 1 x.TglMulai FROM #tempSeasonDisc2 x WHERE x.KodeBarang=b.Kode ORDER BY x.Priority, x.Prioritas),0) TglMulai2,         "
						+"isnull((SELECT top 1 x.TglAkhir FROM #tempSeasonDisc2 x WHERE x.KodeBarang=b.Kode ORDER BY x.Priority, x.Prioritas),0) TglAkhir2,         "
						+"isnull((SELECT top 1 x.Disc FROM #tempSeasonDisc3 x WHERE x.KodeBarang=b.Kode ORDER BY x.Priority, x.Prioritas),0) Disc3,         "
						+"isnull((SELECT top 1 x.DiscNominal FROM #tempSeasonDisc3 x WHERE x.KodeBarang=b.Kode ORDER BY x.Priority, x.Prioritas),0) DiscValuePost3,         "
						+"isnull((SELECT top 1 x.TglMulai FROM #tempSeasonDisc3 x WHERE x.KodeBarang=b.Kode ORDER BY x.Priority, x.Prioritas),0) TglMulai3,         "
						+"isnull((SELECT top 1 x.TglAkhir FROM #tempSeasonDisc3 x WHERE x.KodeBarang=b.Kode ORDER BY x.Priority, x.Prioritas),0) TglAkhir3         "
						+", 'STOK' JenisItem "
						+" from #tempBrg b left outer join PeriodeHrgPokok p WITH(NOLOCK) on p.Brg=b.Kode and p.Periode=@Periode and p.MataUang=b.MataUangUtama   "
						
						+" if (select object_id('tempdb..#TempHrgbrgOptimasi')) is not null drop table #TempHrgbrgOptimasi "
						+" if (select object_id('tempdb..#TempHrgCabang')) is not null drop table #TempHrgCabang "
						+" if (select object_id('tempdb..#TempBrg')) is not null drop table #TempBrg "
						+" if (select object_id('tempdb..#tempSeasonDisc2')) is not null drop table #tempSeasonDisc2 "
						+" if (select object_id('tempdb..#tempSeasonDisc3')) is not null drop table #tempSeasonDisc3 "
						
						
						+"      "
						+"      "
						+" if (select object_id('tempdb..#TempHrgOptimasi')) is not null drop table #TempHrgOptimasi "
						+" if (select object_id('tempdb..#TempJasa')) is not null drop table #TempJasa "
						+" if (select object_id('tempdb..#tempSeasonDiscJasa2')) is not null drop table #tempSeasonDiscJasa2 "
						+" if (select object_id('tempdb..#tempSeasonDiscJasa3')) is not null drop table #tempSeasonDiscJasa3 "
						+"  "
						+" select j.Kode, k.Branch "
						+" into #TempJasa "
						+" from JenisPekerjaan j WITH(NOLOCK), #kategori k "
						+" where j.kode like k.Divisi +'%' "
						+" and isnull(j.kategori,'') like '%' "
						+" and j.branch = k.branch "
						+"  "
						+" select j.*  "
						+" into #TempHrgOptimasi "
						+" from jenispekerjaanprice j WITH(NOLOCK), #kategori k, #TempJasa t "
						+" where j.matauang = 'IDR' "
						+" and j.Tgl<=@tgl "
						+" and j.branch=k.branch "
						+" and j.Kode like k.Divisi+'%' "
						+" and t.Kode=j.Kode "
						+" and t.Branch=j.Branch "
						+" ORDER BY j.Tgl desc "
						+ "  "
						+" select b.Kode KodeJasa, s.*, priority=1 "
						+" into #tempSeasonDiscJasa2 "
						+" from SeasonDiscJasa2 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempJasa b, #kategori k "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and "
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.cabang) "
						+"       and b.kode like k.divisi + '%' and p.kode like k.branch + '%' and s.jenispekerjaan like k.divisi + '%' and s.AutoCalculate=1 "
						+" UNION ALL "
						+" select b.Kode KodeJasa, s.*, priority=2 "
						+" from SeasonDiscJasa2 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempJasa b, #kategori k "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and "
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.grup) "
						+"       and b.kode like k.divisi + '%' and p.kode like k.branch + '%' and s.jenispekerjaan like k.divisi + '%' and s.AutoCalculate=1 "
						+" UNION ALL "
						+" select b.Kode KodeJasa, s.*, priority=3 "
						+" from SeasonDiscJasa2 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempJasa b, #kategori kk "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=kk.Branch) and "
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang='%') "
						+"        and b.kode like kk.divisi + '%' and p.kode like kk.branch + '%' and s.jenispekerjaan like kk.divisi + '%' and s.AutoCalculate=1 "
						
						+"    "
						+" select b.Kode KodeJasa, s.*, priority=1 "
						+" into #tempSeasonDiscJasa3 "
						+" from SeasonDiscJasa3 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempJasa b, #kategori k "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and "
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.cabang)    "
						+"       and b.kode like k.divisi + '%' and p.kode like k.branch + '%' and s.jenispekerjaan like k.divisi + '%' and s.AutoCalculate=1 "
						+" UNION ALL "
						+" select b.Kode KodeJasa, s.*, priority=2 "
						+" from SeasonDiscJasa3 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempJasa b, #kategori k "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and "
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang=k.grup) "
						+"       and b.kode like k.divisi + '%' and p.kode like k.branch + '%' and s.jenispekerjaan like k.divisi + '%' and s.AutoCalculate=1 "
						+" UNION ALL "
						+" select b.Kode KodeJasa, s.*, priority=3 "
						+" from SeasonDiscJasa3 s WITH(NOLOCK), Pelanggan p WITH(NOLOCK), #tempJasa b, #kategori kk "
						+" where (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=kk.Branch) and " 
						+"       (p.kode=@Cust) and (@tglDisc between s.TglMulai and s.TglAkhir) and (s.cabang='%') "
						+"       and b.kode like kk.divisi + '%' and p.kode like kk.branch + '%' and s.jenispekerjaan like kk.divisi + '%' and s.AutoCalculate=1 "
						+"    "
						+" INSERT INTO #FinalHrgBrg(Kode, Cust, Segment, HrgAkhir, HrgBrg, Point, Disc2, DiscValuePost2, TglMulai2, TglAkhir2, Disc3, DiscValuePost3, TglMulai3, TglAkhir3, JenisItem) "
						+" select b.Kode, @Cust Cust, @Segment Segment, 0 HrgAkhir, "
						+"        isnull((SELECT top 1 x.HrgJual FROM #TempHrgOptimasi x WHERE x.Kode=b.kode AND x.Branch=b.Branch ORDER BY x.Tgl desc),0) HrgJual, "
						+"        isnull((SELECT top 1 x.Point FROM #TempHrgOptimasi x WHERE x.Kode=b.kode AND x.Branch=b.Branch ORDER BY x.Tgl desc),0) Point, "
						+"        isnull((SELECT top 1 x.Disc FROM #tempSeasonDiscJasa2 x WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch ORDER BY x.Priority, x.Prioritas),0) Disc2, "
						+"        isnull((SELECT top 1 x.DiscNominal FROM #tempSeasonDiscJasa2 x WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch ORDER BY x.Priority, x.Prioritas),0) DiscValuePost2, " 
						+"        isnull((SELECT top 1 x.TglMulai FROM #tempSeasonDiscJasa2 x WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch ORDER BY x.Priority, x.Prioritas),0) TglMulai2, " 
						+"        isnull((SELECT top 1 x.TglAkhir FROM #tempSeasonDiscJasa2 x WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch ORDER BY x.Priority, x.Prioritas),0) TglAkhir2, " 
						+"        isnull((SELECT top 1 x.Disc FROM #tempSeasonDiscJasa3 x WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch ORDER BY x.Priority, x.Prioritas),0) Disc3, "
						+"        isnull((SELECT top 1 x.DiscNominal FROM #tempSeasonDiscJasa3 x WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch ORDER BY x.Priority, x.Prioritas),0) DiscValuePost3, "
						+"        isnull((SELECT top 1 x.TglMulai FROM #tempSeasonDiscJasa3 x WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch ORDER BY x.Priority, x.Prioritas),0) TglMulai3, "
						+"        isnull((SELECT top 1 x.TglAkhir FROM #tempSeasonDiscJasa3 x WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch ORDER BY x.Priority, x.Prioritas),0) TglAkhir3 "
						+ "        , 'NONSTOK' JenisItem "
						+" from #tempJasa b "
						+"  "
						+" if (select object_id('tempdb..#TempHrgOptimasi')) is not null drop table #TempHrgOptimasi "
						+" if (select object_id('tempdb..#TempJasa')) is not null drop table #TempJasa "
						+" if (select object_id('tempdb..#tempSeasonDiscJasa2')) is not null drop table #tempSeasonDiscJasa2 "
						+" if (select object_id('tempdb..#tempSeasonDiscJasa3')) is not null drop table #tempSeasonDiscJasa3 "
						
						+ "    "
						+ " IF ((SELECT CAST(FLOOR(CAST(GETDATE() AS FLOAT)) AS DATETIME) )<>@tglSkr) "+
						(enu==OfflineEnum.RELOAD_ONLINE ? "OR ((SELECT COUNT(*) FROM #FinalHrgBrg WHERE JenisItem='STOK')<>0) " : "")+
						" BEGIN "
						+ "   INSERT INTO #FinalHrgBrg2(Kode, Cust, Segment, HrgAkhir, HrgBrg, Point, Disc2, DiscValuePost2, TglMulai2, "
						+ "TglAkhir2, Disc3, DiscValuePost3, TglMulai3, TglAkhir3, JenisItem) "
						+ "   SELECT Kode, Cust, Segment, HrgAkhir, HrgBrg, Point, Disc2, DiscValuePost2, TglMulai2, TglAkhir2, Disc3, "
						+ "DiscValuePost3, TglMulai3, TglAkhir3, JenisItem "
						+ "   FROM #FinalHrgBrg "
						+ "   WHERE JenisItem='STOK' "
						+ " END "
						+ "  "
						+ " IF ((SELECT CAST(FLOOR(CAST(GETDATE() AS FLOAT)) AS DATETIME) )<>@tglSkr) "+
						(enu==OfflineEnum.RELOAD_ONLINE ? "OR ((SELECT COUNT(*) FROM #FinalHrgBrg WHERE JenisItem='NONSTOK')<>0) " : "")+
						" BEGIN "
						+ "   INSERT INTO #FinalHrgBrg2(Kode, Cust, Segment, HrgAkhir, HrgBrg, Point, Disc2, "
						+ "DiscValuePost2, TglMulai2, TglAkhir2, Disc3, DiscValuePost3, TglMulai3, TglAkhir3, JenisItem) "
						+ "   SELECT Kode, Cust, Segment, HrgAkhir, HrgBrg, Point, Disc2, DiscValuePost2, TglMulai2, TglAkhir2, "
						+ "Disc3, DiscValuePost3, TglMulai3, TglAkhir3, JenisItem "
						+ "   FROM #FinalHrgBrg "
						+ "   WHERE JenisItem='NONSTOK' "
						+ " END "
						+ "  "
						+ " SELECT * FROM #FinalHrgBrg2 "
						+ "  "
						+ " if (select object_id('tempdb..#tempkodebrg')) is not null drop table #tempkodebrg "
						+ " if (select object_id('tempdb..#FinalBrg')) is not null drop table #FinalBrg "
						+ " if (select object_id('tempdb..#FinalBrg2')) is not null drop table #FinalBrg2 ";
				
				// Cleared before the download so that, if nothing comes back, the size check after
				// the loop falls back to the stored discounts.
				Login_Activity.itemdiskon.clear();
				Setting_variabel_OC.kodecust_disc = "";
				ArrayList<ModifierItems> listModScan= new ArrayList<ModifierItems>();
				ArrayList<ItemBarangJasa> listScan = new ArrayList<>();
				// RELOAD_ONLINE keeps this true and always runs the full query.
				boolean reloadData = true;
				if (enu==OfflineEnum.NORELOAD_ONLINE){
					// ask the server whether the stored price date is outdated
					ResultSet rsCekHrg = new SQLEksekPembayaran(ctx).EksekQuery(" DECLARE @tglSkr datetime  "
							+ "set @tglSkr='"+tglSkr+"' "
							+" IF ((SELECT CAST(FLOOR(CAST(GETDATE() AS FLOAT)) AS DATETIME) )<>@tglSkr) "
							+" BEGIN "
							+" SELECT 'RELOAD' "
							+" END "
							+" ELSE "
							+" BEGIN "
							+" SELECT 'NORELOAD' "
							+" END ",0);
					// Starts false so that an empty result means no reload; only a row reading
					// RELOAD turns it on.
					reloadData = false;
					while (rsCekHrg.next()){ 
						reloadData = rsCekHrg.getString(1).equals("RELOAD") ? true : false;
					}
				}
				
				if (reloadData){
					
					// The batch ends with SELECT * FROM #FinalHrgBrg2, so the 1-based indexes read
					// below follow that table's column order: Kode 1, Cust 2, HrgBrg 5, Point 6,
					// Disc2 through TglAkhir3 7 to 14, JenisItem 15. Reordering its columns shifts
					// every getter.
					ResultSet mainCursor = new SQLEksekPembayaran(ctx).EksekQuery(fullQuery,0);
					boolean download = false;
					int loopCounter=0;
					
					while (mainCursor.next()){
						if (loopCounter==0){
							loopCounter=1;
						}
						
						// Runs only on the first row and outside voucher mode. Local discounts are
						// wiped only once fresh ones exist to replace them, so an empty download
						// leaves the stored discounts intact. Every row carries the same @Cust, so
						// the first row's Cust is enough.
						if (download==false && Setting_variabel_OC.cekHargaDanDiskonVoucherBarang==false){
							
							dbHelper.clearAllDiscount();
							
							// A null Cust becomes "", so the check after the loop reads the saved
							// code instead.
							if (mainCursor.getString(2)==null){
								Setting_variabel_OC.kodecust_disc="";
							}
							else{
								Setting_variabel_OC.kodecust_disc=mainCursor.getString(2);
							}
							dbHelper.inserttglDownloadHarga(FungsiUmum.getStringTglDevice());
							Log.e("status","download harga");
							download=true;
						}
						
						// In normal mode every row feeds itemdiskon and the local price and point
						// updates. JenisItem STOK maps to 1 and anything else to 2.
						if (Setting_variabel_OC.cekHargaDanDiskonVoucherBarang ==false){
							ItemMenuDiskon item = new ItemMenuDiskon(
									mainCursor.getString(1),
									mainCursor.getDouble(7),
									mainCursor.getDouble(8),
									mainCursor.getString(9),
									mainCursor.getString(10),
									mainCursor.getDouble(11),
									mainCursor.getDouble(12),
									mainCursor.getString(13),
									mainCursor.getString(14),
									mainCursor.getString(15).toUpperCase().equals("STOK") ? 1 : 2);
									
							Login_Activity.itemdiskon.add(item);
							// ModifierItems and ItemBarangJasa take HrgBrg (5) and Point (6);
							// HrgAkhir, the cost price at 4, is not passed on.
							listModScan.add(new ModifierItems(
									mainCursor.getString(1),
									mainCursor.getDouble(5),
									mainCursor.getDouble(6)));
							listScan.add(new ItemBarangJasa(mainCursor.getString(1), mainCursor.getString(15).toUpperCase().equals("STOK") ? 1 : 2, mainCursor.getDouble(5), mainCursor.getDouble(6)));						
						}
						else{
							// Voucher mode sends rows only to ActivityPOS's voucher lists and
							// leaves local tables untouched. When either list is null the row is
							// dropped. Because itemdiskon stays empty, the check after the loop
							// reloads it from the local database.
							if (ActivityPOS.itemDiskonVoucherBarang!=null && ActivityPOS.listBarangVoucherBarang!=null){
								ItemMenuDiskon itemTemp = new ItemMenuDiskon(
										mainCursor.getString(1),
										mainCursor.getDouble(7),
										mainCursor.getDouble(8),
										mainCursor.getString(9),
										mainCursor.getString(10),
										mainCursor.getDouble(11),
										mainCursor.getDouble(12),
										mainCursor.getString(13),
										mainCursor.getString(14),
										mainCursor.getString(15).toUpperCase().equals("STOK") ? 1 : 2);
										
								ActivityPOS.itemDiskonVoucherBarang.add(itemTemp);	
								ActivityPOS.listBarangVoucherBarang.add(new ItemBarangJasa(
										mainCursor.getString(1), 
										mainCursor.getString(15).toUpperCase().equals("STOK") ? 1 : 2, 
										mainCursor.getDouble(5), 
										mainCursor.getDouble(6)));
							}
							
						}
						
					}
				}
				// An empty list means no download happened (no reload, no rows, or voucher mode),
				// so the stored discounts are loaded; otherwise the fresh list is saved.
				if (Login_Activity.itemdiskon.size()==0){
					Login_Activity.itemdiskon.addAll(dbHelper.getDiskon());						
				}
				else{
					dbHelper.insertListAllDiscount(Login_Activity.itemdiskon);
				}
				if (listScan.size()>0){
					dbHelper.updateHargaDanPointBarangJenisPekerjaan(listScan);
				}
				if (listModScan.size()>0){
					dbHelper.updateHargaDanPointModifier(listModScan);
				}
				// An empty code is replaced by the saved one; a downloaded code is saved.
				if (Setting_variabel_OC.kodecust_disc.equals("")){
					Setting_variabel_OC.kodecust_disc=dbHelper.getKodeCustDisc();
				}
				else{
					dbHelper.insertKodeCustDisc(Setting_variabel_OC.kodecust_disc);
				}
				
				// Rebuilt after the price and point updates above, so the list reflects them.
				Login_Activity.itembarang.clear();
				Login_Activity.itembarang.addAll(dbHelper.getDataBarangJenisPekerjaan(1));
			}
			else if(enu==OfflineEnum.RELOAD_OFFLINE){
				Log.e("OFFLINE","OFFLINE");
				// SQLite temp tables belong to one connection, so every temp table below is
				// created, filled and read through this same db handle. KategoriSetting is joined
				// without a condition throughout, so these queries expect it to hold a single row;
				// more rows would multiply the results.
				SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
				// Used as the discount reference when tglMulaiProgramDisc is empty. It is compared
				// as text with TglMulai and TglAkhir through BETWEEN, so those columns must use
				// the same yyyy-MM-dd HH:mm:ss layout for the comparison to hold.
				String tglSkrOffline = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
				
				int FastFood =0;
				String cust=custCode; String Segment="";
				
				// Picks the default customer the same way as the server, but without the
				// CustFastFood fallback: if no Pelanggan code starts with the branch, cust stays
				// "". Each loop keeps the last row read.
				if (cust.equals("")){
					Cursor dataCursor = db.rawQuery("SELECT FastFood from KategoriSetting", null);
					while (dataCursor.moveToNext()) {
						FastFood=dataCursor.getInt(0);
					}
					
					if (FastFood==0){
						dataCursor = db.rawQuery("SELECT Kode FROM Pelanggan WHERE Kode LIKE '" + Login_Activity.branch
								+ "%' ORDER BY Kode LIMIT 1", null);
						while (dataCursor.moveToNext()) {
							cust=dataCursor.getString(0);
						}
					}
					else{
						dataCursor = db.rawQuery("SELECT CustFastFood FROM KategoriSetting", null);
						while (dataCursor.moveToNext()) {
							cust=dataCursor.getString(0);
						}
					}
				}
				
				
				// cust and Segment are placed inside quoted literals in every query below, so
				// their quotes are doubled here. Segment stays "" when the customer has no
				// Pelanggan row.
				cust = literalSql(cust);
				Cursor dataCursor = db.rawQuery("SELECT Segment FROM Pelanggan WHERE Kode = '"+cust+"'", null);
				while (dataCursor.moveToNext()) {
					Segment=dataCursor.getString(0);
				}
				
				Segment = literalSql(Segment);
				// The highest period code, read as an integer and quoted again when matched
				// against PeriodeHrgPokok.Periode to get the cost price.
				dataCursor = db.rawQuery("SELECT MAX(Kode) as Periode from MstPeriode mp", null);
				int periode=0;
				while (dataCursor.moveToNext()) {
					periode=dataCursor.getInt(0);
				}
				
				// Temp tables outlive a call on this connection, so each one is dropped before
				// CREATE; CREATE on an existing name would throw.
				db.execSQL("DROP TABLE IF EXISTS temp.TempBrg");
				db.execSQL("CREATE TEMPORARY TABLE TempBrg AS " + "SELECT b.Kode, k.MataUangUtama FROM Barang b, KategoriSetting k "
						+ "WHERE b.Kode LIKE'" + Login_Activity.branch + "%' " + "AND b.Aktif = 1 AND b.TampilMenu = 1 and b.Golongan>=1 ");
				
				
				KategoriSetting kat = dbHelper.getKategoriSetting();
				FungsiUmum.getTransDateOffline(kat);
				
				db.execSQL("DROP TABLE IF EXISTS temp.TempHrgCabang");

				// Branch rank breaks ties between price rows: own cabang 1, grup 2, the '%' row 3.
				db.execSQL(" create temporary table TempHrgCabang as " + " SELECT cabang, 1 as priority from KategoriSetting " + " union "
						+ " SELECT grup as cabang, 2 as priority from KategoriSetting " + " union " + " SELECT '%' as cabang, 3 as priority ");

				db.execSQL("DROP TABLE IF EXISTS temp.TempHrgbrgOptimasi");

				// Source rank is stored as text: '1' customer, '2' segment, '3' general. Single
				// digits sort the same as text or as numbers. The UNION takes its column names
				// from the first SELECT, so the price column is HrgJual for all three sources.
				// date() on both sides compares whole days only.
				db.execSQL("CREATE TEMPORARY TABLE TempHrgbrgOptimasi AS "

						+ "SELECT '3' prioritas,b.Brg, b.Tgl, b.HrgJual,k.priority as urutan ,b.Point "
						+ "FROM BrgPrice b,TempHrgCabang k, KategoriSetting kk, TempBrg t " + "WHERE date(b.Tgl) <= date('"
						+ (tglMulaiProgramDisc.equals("") ? FungsiUmum.getTransDateOffline(kat) : tglMulaiProgramDisc) + "') "
						+ "AND b.MataUang = kk.MataUangUtama " + "AND b.Rasio = 1  " + "AND b.Brg LIKE '" + Login_Activity.branch + "%' "
						+ "AND b.Cabang=k.Cabang " + "AND t.Kode LIKE b.Brg " + "UNION ALL "

						+ "SELECT '2' prioritas, b.Brg, b.Tgl, b.HrgSatuan,k.priority as urutan, b.Point "
						+ "FROM BrgCustSegment b,TempHrgCabang k, KategoriSetting kk, TempBrg t " + "WHERE b.SegCust = '" + Segment
						+ "' " + "AND date(b.Tgl) <= date('"
						+ (tglMulaiProgramDisc.equals("") ? FungsiUmum.getTransDateOffline(kat) : tglMulaiProgramDisc) + "') "
						+ "AND b.MataUang = kk.MataUangUtama " + "AND b.Rasio = 1 " + "AND b.Cabang=k.Cabang "
						+ "AND b.Brg LIKE '" + Login_Activity.branch + "%' " + "AND b.branch=kk.branch " + "AND t.Kode LIKE b.Brg "
						+ "UNION ALL " + "SELECT '1' prioritas,b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan,k.priority as urutan, 0 as Point "
						+ "FROM BrgCust b,TempHrgCabang k, KategoriSetting kk, TempBrg t " + "WHERE b.Cust = '" + cust + "' "
						+ "AND date(b.Tgl) <= date('"
						+ (tglMulaiProgramDisc.equals("") ? FungsiUmum.getTransDateOffline(kat) : tglMulaiProgramDisc) + "') "
						+ "and b.MataUang = kk.MataUangUtama " + "AND b.Rasio = 1 " + "and b.Cabang = k.Cabang "
						+ "and b.brg like '" + Login_Activity.branch + "%'");

				Log.e("temphrgBrg", "CREATE TEMPORARY TABLE TempHrgbrgOptimasi AS " + "SELECT b.Brg, b.Tgl, b.HrgJual ,b.Point "
						+ "FROM BrgPrice b, KategoriSetting k, TempBrg t " + "WHERE b.Tgl <= '"
						+ (tglMulaiProgramDisc.equals("") ? FungsiUmum.getTransDateOffline(kat) : tglMulaiProgramDisc) + "' "
						+ "AND b.MataUang = k.MataUangUtama " + "AND b.Rasio = 1 " + "AND b.Brg LIKE '" + Login_Activity.branch + "%' "
						+ "AND t.Kode LIKE '%' || b.Brg ||'%'" + "UNION ALL " + "SELECT b.Brg, b.Tgl, b.HrgSatuan, b.Point "
						+ "FROM BrgCustSegment b, KategoriSetting k, TempBrg t " + "WHERE b.SegCust = '" + Segment + "' "
						+ "AND b.Tgl<='"
						+ (tglMulaiProgramDisc.equals("") ? FungsiUmum.getTransDateOffline(kat) : tglMulaiProgramDisc) + "' "
						+ "AND b.MataUang = k.MataUangUtama " + "AND b.Rasio = 1 "
						+ "AND ( b.Cabang=k.Cabang OR b.cabang = '%') " + "AND b.Brg LIKE '" + Login_Activity.branch + "%' "
						+ "AND b.branch=k.branch " + "AND t.Kode LIKE b.Brg " + "UNION ALL "
						+ "SELECT b.Brg, b.Tgl, HrgSatuan=b.HrgSatuan, 0 as Point "
						+ "FROM BrgCust b, KategoriSetting k, TempBrg t " + "WHERE b.Cust = '" + cust + "' " + "AND b.Tgl <= '"
						+ (tglMulaiProgramDisc.equals("") ? FungsiUmum.getTransDateOffline(kat) : tglMulaiProgramDisc) + "' "
						+ "and b.MataUang = k.MataUangUtama " + "AND b.Rasio = 1 " + "and b.Cabang = k.Cabang "
						+ "and b.brg like '" + Login_Activity.branch + "%'");
				// Unlike on the server, these rows carry no branch tier column, so the pick below
				// orders only by the discount's own Prioritas.
				db.execSQL("DROP TABLE IF EXISTS temp.TempSeasonDisc2");
				db.execSQL("CREATE TEMPORARY TABLE TempSeasonDisc2 AS "
						+ "SELECT b.Kode, s.* FROM SeasonDisc2 s, Pelanggan p, TempBrg b, KategoriSetting k "
						+ "WHERE (p.Kode = s.Cust OR p.Segment LIKE s.Cust ) AND (b.Kode like s.Brg) AND (p.kode='"+cust+"' ) "
						+ "AND ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "AND b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%' and s.brg like '"+Login_Activity.branch+"%' "
						+ "and s.AutoCalculate=1 "
						+ "UNION ALL " + "SELECT b.Kode, s.* from SeasonDisc2 s, Pelanggan p,TempBrg b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.brg) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup)  and b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%'  and s.brg like '"+Login_Activity.branch+"%'  and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "SELECT b.Kode, s.* from SeasonDisc2 s, Pelanggan p, TempBrg b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.brg) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup) and ( k.grup='%') and b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%' and s.brg like '"+Login_Activity.branch+"%' and s.AutoCalculate=1"
						);
				
				Log.e("TempSeasonDisc2", "CREATE TEMPORARY TABLE TempSeasonDisc2 AS "
						+ "SELECT b.Kode, s.* FROM SeasonDisc2 s, Pelanggan p, TempBrg b, KategoriSetting k "
						+ "WHERE (p.Kode = s.Cust OR p.Segment LIKE s.Cust) AND (b.Kode like s.Brg) AND (p.kode='"+cust+"') "
						+ "AND ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "AND b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%' "
						+ "and s.brg like '"+Login_Activity.branch+"%' and s.AutoCalculate=1 "
						+ "UNION ALL " + "SELECT b.Kode, s.* from SeasonDisc2 s, Pelanggan p,TempBrg b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and (p.kode='"+cust+"') "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup)  and b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%'  and s.brg like '"+Login_Activity.branch+"%'  and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "SELECT b.Kode, s.* from SeasonDisc2 s, Pelanggan p, TempBrg b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and (p.kode='"+cust+"') "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup) and ( k.grup='%') and b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%' and s.brg like '"+Login_Activity.branch+"%' "
						+ "and s.AutoCalculate=1"
						);
				db.execSQL("DROP TABLE IF EXISTS temp.TempSeasonDisc3");
				db.execSQL("CREATE TEMPORARY TABLE TempSeasonDisc3 AS "
						+ "SELECT b.Kode, s.* FROM SeasonDisc3 s, Pelanggan p, TempBrg b, KategoriSetting k "
						+ "WHERE (p.Kode = s.Cust OR p.Segment LIKE s.Cust ) AND (b.Kode like s.Brg) AND (p.kode='"+cust+"' ) "
						+ "AND ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "AND b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%' and s.brg like '"+Login_Activity.branch+"%' "
						+ "and s.AutoCalculate=1 "
						+ "UNION ALL " + "SELECT b.Kode, s.* from SeasonDisc3 s, Pelanggan p,TempBrg b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.brg) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup)  and b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%'  and s.brg like '"+Login_Activity.branch+"%'  and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "SELECT b.Kode, s.* from SeasonDisc3 s, Pelanggan p, TempBrg b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.brg) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup) and ( k.grup='%') and b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%' and s.brg like '"+Login_Activity.branch+"%' "
						+ "and s.AutoCalculate=1"
						);
				Log.e("TempSeasonDisc3", "CREATE TEMPORARY TABLE TempSeasonDisc3 AS "
						+ "SELECT b.Kode, s.* FROM SeasonDisc3 s, Pelanggan p, TempBrg b, KategoriSetting k "
						+ "WHERE (p.Kode = s.Cust OR p.Segment LIKE s.Cust) AND (b.Kode like s.Brg) AND (p.kode='"+cust+"') "
						+ "AND ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "AND b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%' and s.brg like '"+Login_Activity.branch+"%' "
						+ "and s.AutoCalculate=1 "
						+ "UNION ALL " + "SELECT b.Kode, s.* from SeasonDisc3 s, Pelanggan p,TempBrg b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and (p.kode='"+cust+"') "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup)  and b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%'  and s.brg like '"+Login_Activity.branch+"%'  and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "SELECT b.Kode, s.* from SeasonDisc3 s, Pelanggan p, TempBrg b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust) and (b.kode like s.brg) and (p.kode='"+cust+"') "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"'  between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup) and ( k.grup='%') and b.kode like '"+Login_Activity.branch+"%' and p.kode like '"+Login_Activity.branch+"%' and s.brg like '"+Login_Activity.branch+"%' "
						+ "and s.AutoCalculate=1"
						);
				// Same column order as the server's result table. SQLite ignores the sizes, and
				// INT only gives integer affinity, which keeps fractional prices and discounts as
				// REAL, so nothing is rounded on insert.
				db.execSQL("DROP TABLE IF EXISTS temp.FinalHrgBrg");
						db.execSQL("CREATE TEMPORARY TABLE FinalHrgBrg(Kode Varchar(100), "
								+ "Cust VARCHAR(20), Segment VARCHAR(20), HrgAkhir INT(18) , HrgBrg INT(4), Point INT(4), "
								+ "Disc2 INT(4), DiscValuePost2 INT(4), TglMulai2 DATETIME, TglAkhir2 DATETIME, "
								+ "Disc3 INT(4), DiscValuePost3 INT(4), TglMulai3 DATETIME, TglAkhir3 DATETIME, "
								+ "JenisItem VARCHAR(10)"
								+ ")");
				
					// Each item's price is picked by source rank, then the newest Tgl, then branch
					// rank. The cost price comes from the highest period in the item's currency
					// and is 0 when absent. Missing discount dates get a fixed placeholder text
					// rather than 0, so the date columns always hold date text.
					db.execSQL("INSERT INTO temp.FinalHrgBrg "
								+ "SELECT b.Kode,'"+cust+"','"+Segment+"',"
										+ "IFNULL(p.HrgPokokAkhir, 0),"
										+ "IFNULL((SELECT x.HrgJual FROM TempHrgbrgOptimasi x WHERE x.brg=b.kode ORDER BY x.Prioritas asc,x.Tgl desc, urutan LIMIT 1), 0),"
										+ "IFNULL((SELECT x.Point FROM TempHrgbrgOptimasi x WHERE x.brg=b.kode ORDER BY x.Prioritas asc,x.Tgl desc, urutan LIMIT 1), 0),"
										+ "IFNULL((SELECT x.Disc FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
										+ "IFNULL((SELECT x.DiscNominal FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
										+ "IFNULL((SELECT x.TglMulai FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), '1900-01-01 00:00:00.0'),"
										+ "IFNULL((SELECT x.TglAkhir FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), '1900-01-01 00:00:00.0'),"
										+ "IFNULL((SELECT x.Disc FROM TempSeasonDisc3 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
										+ "IFNULL((SELECT x.DiscNominal FROM TempSeasonDisc3 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
										+ "IFNULL((SELECT x.TglMulai FROM TempSeasonDisc3 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), '1900-01-01 00:00:00.0'),"
										+ "IFNULL((SELECT x.Tglakhir FROM TempSeasonDisc3 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), '1900-01-01 00:00:00.0'),"
										+ "'STOK' "
								+ "FROM TempBrg b left outer join PeriodeHrgPokok p on p.Brg=b.Kode and p.Periode='"+periode+"' and p.MataUang=b.MataUangUtama");
				Log.e("FinalHrgBrg","INSERT INTO temp.FinalHrgBrg "
						+ "SELECT b.Kode,'"+cust+"','"+Segment+"',"
								+ "IFNULL(p.HrgPokokAkhir, 0),"
								+ "IFNULL((SELECT x.HrgJual FROM TempHrgbrgOptimasi x WHERE x.brg=b.kode ORDER BY x.Tgl desc), 0),"
								+ "IFNULL((SELECT x.Point FROM TempHrgbrgOptimasi x WHERE x.brg=b.kode ORDER BY x.Tgl desc), 0),"
								+ "IFNULL((SELECT x.Disc FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.DiscNominal FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.TglMulai FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.TglAkhir FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.Disc FROM TempSeasonDisc3 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.DiscNominal FROM TempSeasonDisc3 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.TglMulai FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.Tglakhir FROM TempSeasonDisc2 x WHERE x.Kode=b.Kode ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "'STOK' "
						+ "FROM TempBrg b left outer join PeriodeHrgPokok p on p.Brg=b.Kode and p.Periode='"+periode+"' and p.MataUang=b.MataUangUtama");
					
				// Item temp tables are dropped once FinalHrgBrg is filled. FinalHrgBrg and
				// TempHrgCabang remain until the next call drops them.
				db.execSQL("DROP TABLE IF EXISTS temp.TempBrg");
				db.execSQL("DROP TABLE IF EXISTS temp.TempHrgbrgOptimasi");
				db.execSQL("DROP TABLE IF EXISTS temp.TempSeasonDisc2");
				db.execSQL("DROP TABLE IF EXISTS temp.TempSeasonDisc3");
				
				db.execSQL("DROP TABLE IF EXISTS temp.TempJasa");
				// IFNULL turns a null Kategori into '' so that LIKE '%' keeps every service of the
				// division.
				db.execSQL("CREATE TEMPORARY TABLE TempJasa AS "
						+ "SELECT j.Kode, k.Branch FROM JenisPekerjaan j, KategoriSetting k "
						+ "WHERE j.Kode LIKE k.Divisi || '%' AND "
						+ "IFNULL(j.Kategori,'') LIKE '%' AND j.Branch LIKE k.Branch");

				db.execSQL("DROP TABLE IF EXISTS temp.TempHrgOptimasi");
				// Only IDR prices are taken, with the same day-level cutoff as the items. The
				// ORDER BY here does not decide the pick, since each lookup orders by Tgl again
				// and takes one row.
				db.execSQL("CREATE temporary TABLE TempHrgOptimasi AS "
						+ "SELECT j.* FROM JenisPekerjaanPrice j, KategoriSetting k, TempJasa t WHERE "
						+ "j.MataUang = 'IDR' AND date(j.Tgl)<=date('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"') "
						+ "AND j.Branch = k.Branch and j.Kode LIKE k.Divisi || '%' "
						+ "and t.Kode = j.Kode AND t.Branch = j.Branch ORDER BY j.Tgl DESC");
				
				// Service discounts come in three tiers: the branch's own cabang, its grup, then
				// rows with cabang '%'. s.* brings Branch along, and the final pick matches it
				// against the service's branch.
				db.execSQL("DROP TABLE IF EXISTS temp.TempSeasonDiscJasa2");
				db.execSQL("CREATE temporary TABLE TempSeasonDiscJasa2 AS "
						+ "SELECT b.Kode KodeJasa, s.* FROM SeasonDiscJasa2 s, Pelanggan p, TempJasa b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir)"
						+ "AND (s.cabang=k.cabang) and b.kode like k.divisi || '%' and p.kode like k.branch || '%' and s.jenispekerjaan like k.divisi || '%' and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "select b.Kode KodeJasa, s.* FROM SeasonDiscJasa2 s, Pelanggan p, TempJasa b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup)  and b.kode like k.divisi + '%' and p.kode like k.branch || '%' and s.jenispekerjaan like k.divisi ||'%' and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "SELECT b.Kode KodeJasa, s.* FROM SeasonDiscJasa2 s, Pelanggan p, TempJasa b, KategoriSetting kk "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=kk.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang='%')  and b.kode like kk.divisi || '%' and p.kode like kk.branch || '%' and s.jenispekerjaan like kk.divisi || '%' and s.AutoCalculate=1");			
				
				// Same three tiers as above, for SeasonDiscJasa3.
				db.execSQL("DROP TABLE IF EXISTS temp.TempSeasonDiscJasa3");
				db.execSQL("CREATE temporary TABLE TempSeasonDiscJasa3 AS "
						+ "SELECT b.Kode KodeJasa, s.* FROM SeasonDiscJasa3 s, Pelanggan p, TempJasa b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir)"
						+ "AND (s.cabang=k.cabang) and b.kode like k.divisi || '%' and p.kode like k.branch || '%' and s.jenispekerjaan like k.divisi || '%' and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "select b.Kode KodeJasa, s.* FROM SeasonDiscJasa3 s, Pelanggan p, TempJasa b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup)  and b.kode like k.divisi + '%' and p.kode like k.branch || '%' and s.jenispekerjaan like k.divisi ||'%' and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "SELECT b.Kode KodeJasa, s.* FROM SeasonDiscJasa3 s, Pelanggan p, TempJasa b, KategoriSetting kk "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=kk.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang='%')  and b.kode like kk.divisi || '%' and p.kode like kk.branch || '%' and s.jenispekerjaan like kk.divisi || '%' and s.AutoCalculate=1");
				FungsiUmum.showLog("query lokal jasa2","SELECT b.Kode KodeJasa, s.* FROM SeasonDiscJasa2 s, Pelanggan p, TempJasa b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir)"
						+ "AND (s.cabang=k.cabang) and b.kode like k.divisi || '%' and p.kode like k.branch || '%' and s.jenispekerjaan like k.divisi || '%' and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "select b.Kode KodeJasa, s.* FROM SeasonDiscJasa2 s, Pelanggan p, TempJasa b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup)  and b.kode like k.divisi + '%' and p.kode like k.branch || '%' and s.jenispekerjaan like k.divisi ||'%' and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "SELECT b.Kode KodeJasa, s.* FROM SeasonDiscJasa2 s, Pelanggan p, TempJasa b, KategoriSetting kk "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=kk.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang='%')  and b.kode like kk.divisi || '%' and p.kode like kk.branch || '%' and s.jenispekerjaan like kk.divisi || '%' and s.AutoCalculate=1");
				FungsiUmum.showLog("query lokal jasa3","SELECT b.Kode KodeJasa, s.* FROM SeasonDiscJasa3 s, Pelanggan p, TempJasa b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir)"
						+ "AND (s.cabang=k.cabang) and b.kode like k.divisi || '%' and p.kode like k.branch || '%' and s.jenispekerjaan like k.divisi || '%' and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "select b.Kode KodeJasa, s.* FROM SeasonDiscJasa3 s, Pelanggan p, TempJasa b, KategoriSetting k "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=k.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang=k.grup)  and b.kode like k.divisi + '%' and p.kode like k.branch || '%' and s.jenispekerjaan like k.divisi ||'%' and s.AutoCalculate=1 "
						+ "UNION ALL "
						+ "SELECT b.Kode KodeJasa, s.* FROM SeasonDiscJasa3 s, Pelanggan p, TempJasa b, KategoriSetting kk "
						+ "WHERE (p.kode=s.cust or p.segment like s.cust ) and (b.kode like s.jenispekerjaan) and (b.Branch=s.Branch) and (b.Branch=kk.Branch) and (p.kode='"+cust+"' ) "
						+ "and ('"+(tglMulaiProgramDisc.equals("") ? tglSkrOffline : tglMulaiProgramDisc)+"' between s.TglMulai and s.TglAkhir) "
						+ "and (s.cabang='%')  and b.kode like kk.divisi || '%' and p.kode like kk.branch || '%' and s.jenispekerjaan like kk.divisi || '%' and s.AutoCalculate=1");
				
				// For service rows HrgAkhir is the text '0'. Price and point come from the newest
				// row for the same code and branch, and discount dates default to the same
				// placeholder as items.
				db.execSQL("INSERT INTO temp.FinalHrgBrg "
						+ "SELECT b.Kode,'"+cust+"','"+Segment+"','0',"
								+ "IFNULL((SELECT x.HrgJual FROM TempHrgOptimasi x WHERE " + "x.Kode=b.Kode AND x.Branch = b.Branch "
								+ "ORDER BY x.Tgl DESC LIMIT 1 ), 0),"
								+ "IFNULL((SELECT x.Point FROM TempHrgOptimasi x WHERE " + "x.Kode=b.Kode AND x.Branch = b.Branch "
								+ "ORDER BY x.Tgl DESC LIMIT 1), 0),"
								+ "IFNULL((SELECT x.Disc FROM TempSeasonDiscJasa2 x WHERE " + "x.KodeJasa=b.Kode AND x.Branch=b.Branch "
								+ "ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.DiscNominal FROM TempSeasonDiscJasa2 x WHERE "
								+ "x.KodeJasa=b.Kode AND x.Branch=b.Branch " + "ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.TglMulai FROM TempSeasonDiscJasa2 x WHERE "
								+ "x.KodeJasa=b.Kode AND x.Branch=b.Branch " + "ORDER BY x.Prioritas LIMIT 1), '1900-01-01 00:00:00.0'),"
								+ "IFNULL((SELECT x.TglAkhir FROM TempSeasonDiscJasa2 x WHERE "
								+ "x.KodeJasa=b.Kode AND x.Branch=b.Branch " + "ORDER BY x.Prioritas LIMIT 1), '1900-01-01 00:00:00.0'),"
								+ "IFNULL((SELECT x.Disc FROM TempSeasonDiscJasa3 x " + " WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch "
								+ "ORDER BY x.Prioritas LIMIT 1), 0)," + "IFNULL((SELECT x.DiscNominal FROM TempSeasonDiscJasa3 x "
								+ " WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch " + "ORDER BY x.Prioritas LIMIT 1), 0),"
								+ "IFNULL((SELECT x.TglMulai FROM TempSeasonDiscJasa3 x " + " WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch "
								+ "ORDER BY x.Prioritas LIMIT 1), '1900-01-01 00:00:00.0'),"
								+ "IFNULL((SELECT x.Tglakhir FROM TempSeasonDiscJasa3 x " + " WHERE x.KodeJasa=b.Kode AND x.Branch=b.Branch "
								+ "ORDER BY x.Prioritas LIMIT 1), '1900-01-01 00:00:00.0'),"
								+ "'NONSTOK' "
								+ "FROM TempJasa b");
				
				boolean download = false;

				Login_Activity.itemdiskon.clear();
				Setting_variabel_OC.kodecust_disc = "";
				ArrayList<ModifierItems> listModScan = new ArrayList<ModifierItems>();
				ArrayList<ItemBarangJasa> listScan = new ArrayList<>();

				Cursor mainCursor = db.rawQuery(
						"SELECT Kode, Cust, Segment, HrgAkhir, HrgBrg, Point, Disc2, DiscValuePost2, TglMulai2, "
								+ "TglAkhir2, Disc3, DiscValuePost3, TglMulai3, TglAkhir3, JenisItem "
								+ " FROM temp.FinalHrgBrg ", null);
				Log.e("main COUNT", String.valueOf(mainCursor.getCount()));
				while (mainCursor.moveToNext()) {
					// Same first-row step as online. There is no voucher mode here, so every row
					// feeds itemdiskon and the local updates.
					if (download == false) {

						dbHelper.clearAllDiscount();

						if (mainCursor.getString(1) == null) {
							Setting_variabel_OC.kodecust_disc = "";
						} else {
							Setting_variabel_OC.kodecust_disc = mainCursor.getString(1);
						}
						dbHelper.inserttglDownloadHarga(FungsiUmum.getStringTglDevice());
						Log.e("status offline", "download harga ");

						download = true;
					}

					// Android Cursor columns start at 0 and the JDBC ResultSet in the online loop
					// starts at 1, so each index here is one lower for the same column: Kode 0,
					// Cust 1, HrgBrg 4, Point 5, JenisItem 14.
					ItemMenuDiskon item = new ItemMenuDiskon(mainCursor.getString(0),
							mainCursor.getDouble(6),
							mainCursor.getDouble(7),
							mainCursor.getString(8),
							mainCursor.getString(9),
							mainCursor.getDouble(10),
							mainCursor.getDouble(11),
							mainCursor.getString(12),
							mainCursor.getString(13),
							mainCursor.getString(14).toUpperCase().equals("STOK") ? 1 : 2);
					Login_Activity.itemdiskon.add(item);
					FungsiUmum.showLog("mainCursor.getDouble(7), mainCursor.getString(8)",
							mainCursor.getString(8) + ";" + mainCursor.getString(9));
					listModScan.add(new ModifierItems(mainCursor.getString(0),
							mainCursor.getDouble(4),
							mainCursor.getDouble(5)));
					listScan.add(new ItemBarangJasa(mainCursor.getString(0),
							mainCursor.getString(14).toUpperCase().equals("STOK") ? 1 : 2,
							mainCursor.getDouble(4),
							mainCursor.getDouble(5)));
				}

				// Same fallback as the online branch: when no row was read, the stored discounts
				// are loaded instead.
				if (Login_Activity.itemdiskon.size() == 0) {
					Login_Activity.itemdiskon.addAll(dbHelper.getDiskon());
				} else {
					dbHelper.insertListAllDiscount(Login_Activity.itemdiskon);
				}
				if (listScan.size() > 0) {
					dbHelper.updateHargaDanPointBarangJenisPekerjaan(listScan);
				}
				if (listModScan.size() > 0) {
					dbHelper.updateHargaDanPointModifier(listModScan);
				}
				if (Setting_variabel_OC.kodecust_disc.equals("")) {
					Setting_variabel_OC.kodecust_disc = dbHelper.getKodeCustDisc();
				} else {
					dbHelper.insertKodeCustDisc(Setting_variabel_OC.kodecust_disc);
				}

				Login_Activity.itembarang.clear();
				Login_Activity.itembarang.addAll(dbHelper.getDataBarangJenisPekerjaan(1));
			}
		}
		catch (Exception e){
			// Any failure in either branch ends here. By then itemdiskon and kodecust_disc may
			// already be cleared, and temp tables created so far stay until the next call drops
			// them.
			FungsiUmum.createFileStackTraceError(e,"errorGetHarga");
			Log.e("error harga",e.getMessage());
			pesan="error";
		}
		
	}

    /**
     * Query helpers that read from the server through SQLEksekPembayaran, or from local data when
     * working offline.
     */
    
    /**
     * Clears and refills the given list and returns that same list, then writes the bill total and
     * the quantity into the two views.
     */
    public ArrayList<ScrollPesananItem> getPesananGuestMenu(ArrayList<ScrollPesananItem> pesananItem,boolean ppn, double valppn, String output_value, TextView textView
            ,TextViewSerif textViewSerifQty, String title_list){
        pesananItem.clear();
        ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
        double totPrice = 0;
        double totQty = 0;
        try {
            //0 kode item
            //1 jumlah
            //2 harga satuan
            //3 keterangan
            //4 status
            //5 nama item
            //6 gambar
            //7 noitem
            //8 jenis
            //9 no perkiraan
            //10 disc
            //11 paket
            //12 nama paket
            //13 jml paket
            //14 hrg paket
            //15 waktu pesan
            //16 point
            //17 parentstok
            //18 parentnoitem
            if (!Setting_variabel_OC.OFFLINE_MODE) {
                // Columns must stay in the 0 to 18 order listed above, since rows are read by
                // index. Column 14 is the package price: the sum of Jml*HrgSatuan-Disc over
                // DetailPaket and DetailPaketNonStok for the branch, or 0 when the row has no
                // package. UNION also drops rows that are identical in every column.
                String query = " select t.Brg,t.Jml,t.HrgSatuan as Harga,t.Keterangan,'BARU' STATUS,b.Keterangan,b.Gambar,t.NoItem,1 jenis,'' NoPerkiraan,Disc,Paket,isnull(m.Keterangan,'')," +
                        "JmlPaket,isnull((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp WITH(NOLOCK) where dp.branch = '"+ Login_Activity.branch+"' and kode = m.Kode),0)" +
                        "+isnull((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WITH(NOLOCK) WHERE Branch = '"+ Login_Activity.branch+"'  and kode = m.Kode),0),WaktuPesan,point,isnull(parentstok,0),isnull(parentnoitem,0)" +
                        " FROM TempDetailSO t WITH(NOLOCK) left outer join MasterPaket m WITH(NOLOCK) on m.Kode=t.Paket and m.branch='"+ Login_Activity.branch+"'" +
                        ", Barang b WITH(NOLOCK) WHERE t.Brg=b.Kode AND t.KodeNota = '" + sqlLiteral(output_value) + "' " +
                        "" +
                        " UNION " +
                        " select d.Brg,d.Jml,d.HrgSatuan as Harga,d.Keterangan,'LAMA' STATUS,b.Keterangan,b.Gambar,d.NoItem,1 jenis,'' NoPerkiraan,Disc,Paket,isnull(m.Keterangan,''),JmlPaket," +
                        "isnull((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp WITH(NOLOCK) where dp.branch = '"+ Login_Activity.branch+"' and kode = m.Kode),0)" +
                        "+isnull((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WITH(NOLOCK) WHERE Branch = '"+ Login_Activity.branch+"'  and kode = m.Kode),0),WaktuPesan,point,isnull(parentstok,0),isnull(parentnoitem,0) FROM DetailSO d WITH(NOLOCK) left outer join MasterPaket m WITH(NOLOCK) on m.Kode=d.Paket and " +
                        "m.branch='"+ Login_Activity.branch+"', Barang b WITH(NOLOCK) WHERE d.Brg=b.Kode AND d.KodeNota = '" + sqlLiteral(output_value) + "' " +
                        " UNION " +
                        " select t.JenisPekerjaan,Jml,t.HrgSatuan as Harga,t.Keterangan,'BARU' STATUS,j.JenisPekerjaan,j.Gambar,t.NoItem,2 jenis,j.NoPerkiraan,Disc,Paket,isnull(m.Keterangan,''),JmlPaket,isnull((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) from DetailPaket dp WITH(NOLOCK) where dp.branch = '"+ Login_Activity.branch+"' and kode = m.Kode),0)" +
                        "+isnull((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WITH(NOLOCK) WHERE Branch = '"+ Login_Activity.branch+"'  and kode = m.Kode),0),WaktuPesan,point,isnull(parentstok,0),isnull(parentnoitem,0) FROM TempDetailSONonStok t WITH(NOLOCK) join JenisPekerjaan j WITH(NOLOCK) on t.JenisPekerjaan=j.Kode AND j.Branch='"+ Login_Activity.branch+"' " +
                        " left outer join MasterPaket m WITH(NOLOCK) on m.Kode=t.Paket and m.Branch=j.Branch WHERE  t.KodeNota = '" + sqlLiteral(output_value) + "' " +
                        " UNION " +
                        " select d.JenisPekerjaan,Jml,d.HrgSatuan as Harga,d.Keterangan,'LAMA' STATUS,j.JenisPekerjaan,j.Gambar,d.NoItem,2 jenis,j.NoPerkiraan,Disc,Paket,isnull(m.Keterangan,''),JmlPaket,isnull((SELECT SUM((dp.Jml*dp.HrgSatuan)-dp.Disc) " +
                        "from DetailPaket dp WITH(NOLOCK) where dp.branch = '"+ Login_Activity.branch+"' and kode = m.Kode),0)" +
                        "+isnull((SELECT SUM((Jml*HrgSatuan)-Disc) FROM DetailPaketNonStok WITH(NOLOCK) WHERE Branch = '"+ Login_Activity.branch+"'  and kode = m.Kode),0),WaktuPesan,point,isnull(parentstok,0),isnull(parentnoitem,0) FROM DetailSONonStok d WITH(NOLOCK) join JenisPekerjaan j WITH(NOLOCK) on d.JenisPekerjaan=j.Kode AND j.Branch='"+ Login_Activity.branch+"' " +
                        " left outer join MasterPaket m WITH(NOLOCK) on m.Kode=d.Paket and m.Branch=j.Branch WHERE  d.KodeNota = '" + sqlLiteral(output_value) + "' " +
                        " ORDER BY WaktuPesan DESC";
                SQLEksekPembayaran eksek = new SQLEksekPembayaran(ctx);
                ResultSet rs = eksek.EksekQuery(query,0);
                ResultSetMetaData resultSetMetaData = rs.getMetaData();
                while (rs.next()) {
                    ArrayList<String> record = new ArrayList<String>();
                    // Every column is read as text. Numeric ones are parsed below, and a null or
                    // non-numeric value there throws into the catch, so later rows are left out.
                    for (int a = 1; a <= resultSetMetaData.getColumnCount(); a++) {
                        record.add(rs.getString(a));
                    }
                    result.add(record);
                }
            }else {
                // Offline rows must follow the same 19-column layout as the server query.
                FungsiKirimAPIGuestMenuOffline kirim = new FungsiKirimAPIGuestMenuOffline(ctx);
                result.addAll(kirim.getListPesananGuestMenu(output_value));
            }



            for (int a = 0; a < result.size(); a++) {

                // The unit price is net of discount and, with ppn, is scaled by (100+valppn)/100.
                // Example: price 10000, disc 1000 and valppn 10 give 9000*1.1 = 9900, and qty 2
                // makes the total 19800.
                double hargaSatuan = Double.parseDouble(result.get(a).get(2));
                double diskon = Double.parseDouble(result.get(a).get(10));
                hargaSatuan = hargaSatuan - diskon;
                Log.e("harga", "" + 0.0);
                if(ppn){
                    double t1 = 100+valppn;
                    double t2 = t1/100;
                    hargaSatuan = hargaSatuan * t2;
                    Log.e("harga ppn", hargaSatuan + "");
                }
                double total = Double.parseDouble(result.get(a).get(1)) * hargaSatuan;
                String namaitem = result.get(a).get(0);
                String gambar = result.get(a).get(6);
                String item = result.get(a).get(5);
                String qty = result.get(a).get(1);
                String harga = String.valueOf(hargaSatuan);
                String status = result.get(a).get(4);
                String keterangan = result.get(a).get(3);
                int jenis = Integer.parseInt(result.get(a).get(8));
                String noPerkiraan = result.get(a).get(9);
                // These take columns 11 to 14 of the layout above. Column 10 is used only in the
                // price.
                String disc = result.get(a).get(11);
                String paket = result.get(a).get(12);
                String jmlPaket = Double.parseDouble(result.get(a).get(13)) + "";
                String hrgPaket = Double.parseDouble(result.get(a).get(14)) + "";
                // Package quantity times package price, e.g. 2 * 25000 = 50000.
                String totHrgPaket = (Double.parseDouble(result.get(a).get(13)) * Double.parseDouble(result.get(a).get(14)) + "");

                double point = Double.parseDouble(result.get(a).get(16));
                int parentstok = Integer.parseInt(result.get(a).get(17));
                int parentnoitem = Integer.parseInt((result.get(a).get(18)));

                ScrollPesananItem item1 = new ScrollPesananItem(namaitem, gambar, item,
                        qty, harga, String.valueOf(total), status, keterangan, jenis, noPerkiraan, disc,
                        paket, jmlPaket, hrgPaket, totHrgPaket,point,parentstok,parentnoitem);
                // Child rows point at this noitem through parentnoitem in the grouping below.
                item1.setnoitem(Integer.parseInt(result.get(a).get(7)));
                Log.e("noitem", item1.getnoitem() + "");
                pesananItem.add(item1);
                totPrice += Double.parseDouble(result.get(a).get(1)) * hargaSatuan;
                totQty += Double.parseDouble(result.get(a).get(1));
            }

            //untuk handle paket
            ArrayList<ScrollPesananItem> pesananItemTemp1 = new ArrayList<>();
            ArrayList<ScrollPesananItem> pesananItemTemp2 = new ArrayList<>();

            // Rebuilds package order. Each top-level row (parentnoitem 0) is followed by the rows
            // whose parentnoitem is its noitem and whose parentstok matches its kind. Children
            // keep the WaktuPesan DESC order of the query.
            for(int i = 0; i < pesananItem.size(); i++){
                
                // parentstok is 1 for stock items and 0 for non-stock items
                int jenis = pesananItem.get(i).getJenis() == 1 ? 1 : 0;
                if(pesananItem.get(i).getParentNoItem() == 0){
                    pesananItemTemp2.add(pesananItem.get(i));

                    for(int a = 0; a < pesananItem.size(); a++){
                        if(pesananItem.get(a).getParentNoItem() == pesananItem.get(i).getnoitem()
                           && pesananItem.get(a).getParentStok() == jenis ){
                            pesananItemTemp2.add(pesananItem.get(a));
                        }
                    }

                }
            }

            // Removes from pesananItem one copy of every grouped entry, matched on noitem, kode
            // and jenis, searching from the end. Only rows whose parent is not in the list remain,
            // and they end up ahead of the grouped block.
            for(int i = 0; i < pesananItemTemp2.size(); i++){

                for(int w = pesananItem.size()-1; w >= 0; w--){

                    if(pesananItem.get(w).getnoitem() == pesananItemTemp2.get(i).getnoitem()
                           && pesananItem.get(w).getKode().equals(pesananItemTemp2.get(i).getKode())
                           && pesananItem.get(w).getJenis() == pesananItemTemp2.get(i).getJenis()  ){

                        Log.e("remove ", pesananItem.get(w).getKode());
                        pesananItem.remove(w);
                        break;
                    }
                }
            }

            if(pesananItem.size() > 0){

                // Copy the leftovers before the clear below empties pesananItem, which is also the
                // list returned.
                pesananItemTemp1.addAll(pesananItem);
            }

            pesananItem.clear();

            if(pesananItemTemp1.size() > 0){

                pesananItem.addAll(pesananItemTemp1);
            }

            pesananItem.addAll(pesananItemTemp2);

            //untuk handle paket sampe sini
        }catch (Exception e){

            // Every failure, including a parse error, shows the same two toasts. Nothing is
            // retried here.
            Toast.makeText(ctx, "Connection error", Toast.LENGTH_SHORT).show();
            if(e.getMessage() == null){
                Log.e("getmessage null","null");
                Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
            }else {
                Log.e("error pesanan", e.getMessage());
                if(e.getMessage() != null){
                    if(e.getMessage().contains("close") ||
                            e.getMessage().contains("socket")){
                        Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // Totals include only rows processed before any exception. US grouping shows 19800 as
        // "19,800".
        textView.setText("Bill: " + NumberFormat.getNumberInstance(Locale.US).format(totPrice));
        textViewSerifQty.setText(title_list + " (Qty:" + NumberFormat.getNumberInstance(Locale.US).format(totQty) + ")");

        return pesananItem;
    }
    
    
    /**
     * Doubles single quotes so the value can sit inside a '...' SQL literal: O'Neil becomes
     * O''Neil. A null becomes the text "null".
     */
    private static String sqlLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    public boolean cekAdaPeriode(){

        return queryCekAdaPeriode("");
    
    }
    
    /**
     * Loads customer discounts and the sales code into Setting_variabel_OC statics, online also the
     * walk-in customer's name (the login's local customer copy holds customers only for offline mode). If no row
     * matches, the earlier values stay. Any exception is swallowed, so fields may be half-updated
     * and cariDiskonPerPelanggan skipped.
     */
    public void getPelangganPilihMeja(DatabaseHelper db, boolean customer, boolean customer_default, String val_customer){
        //jika ada input customer
        try{
        if(customer_default){
	        if (!Setting_variabel_OC.OFFLINE_MODE) {
	            String query = " select kode, perusahaan,Disc1,Disc4,sales from Pelanggan WITH(NOLOCK) where Kode = '" + sqlLiteral(Setting_variabel_OC.custFastFood) + "'";
	            SQLEksekPembayaran eksek = new SQLEksekPembayaran(ctx);
	            ResultSet rs = eksek.EksekQuery(query,0);
	            while (rs.next()) {
	            	Setting_variabel_OC.namaCustFastFood = rs.getString(2);
	            	
	            	Setting_variabel_OC.disc1_cust_default = rs.getDouble(3);
	            	Setting_variabel_OC.disc4_cust_default = rs.getDouble(4);
	            	Setting_variabel_OC.kodeSales_cust_default = rs.getString(5);
	                
	                
	            }
	        }else {
	            SQLiteDatabase sql = db.getWritableDatabase();
	            String query = " select kode, perusahaan,Disc1,Disc4,sales from Pelanggan where Kode = ?";
	            Cursor cursor = sql.rawQuery(query, new String[]{String.valueOf(Setting_variabel_OC.custFastFood)});
	            // Cursor indexes start at 0 while ResultSet indexes start at 1, so the same
	            // columns are 2..4 here and 3..5 in the server branch.
	            while (cursor.moveToNext()) {
	            	Setting_variabel_OC.disc1_cust_default = cursor.getDouble(2);
	            	Setting_variabel_OC.disc4_cust_default = cursor.getDouble(3);
	            	Setting_variabel_OC.kodeSales_cust_default = cursor.getString(4);
	                
	            }
	        }
    	}
    	
        if(customer){

        // An empty code leaves the customer fields as they were.
        if (val_customer.isEmpty()) {

            
        } else {

            if (!Setting_variabel_OC.OFFLINE_MODE) {
                String query = " select kode, perusahaan,Disc1,Disc4,sales from Pelanggan WITH(NOLOCK) where Kode = '" + sqlLiteral(val_customer) + "'";
                SQLEksekPembayaran eksek = new SQLEksekPembayaran(ctx);
                ResultSet rs = eksek.EksekQuery(query,0);
                while (rs.next()) {
                    
                    Setting_variabel_OC.disc1_cust = rs.getDouble(3);
                    Setting_variabel_OC.disc4_cust = rs.getDouble(4);
                    Setting_variabel_OC.kodeSales_cust = rs.getString(5);
                    //untuk handle customer default
                    if(val_customer.equals(Setting_variabel_OC.custFastFood)) {
	                    Setting_variabel_OC.disc1_cust_default = rs.getDouble(3);
		            	Setting_variabel_OC.disc4_cust_default = rs.getDouble(4);
		            	Setting_variabel_OC.kodeSales_cust_default = rs.getString(5);
	                }
                }
            }else {
                SQLiteDatabase sql = db.getWritableDatabase();
                String query = " select kode, perusahaan,Disc1,Disc4,sales from Pelanggan where Kode = ?";
                Cursor cursor = sql.rawQuery(query, new String[]{val_customer});
                while (cursor.moveToNext()) {
                    Setting_variabel_OC.disc1_cust = cursor.getDouble(2);
                    Setting_variabel_OC.disc4_cust = cursor.getDouble(3);
                    Setting_variabel_OC.kodeSales_cust = cursor.getString(4);

                  //untuk handle customer default
                    if(val_customer.equals(Setting_variabel_OC.custFastFood)) {
	                    Setting_variabel_OC.disc1_cust_default = cursor.getDouble(2);
		            	Setting_variabel_OC.disc4_cust_default = cursor.getDouble(3);
		            	Setting_variabel_OC.kodeSales_cust_default = cursor.getString(4);
	                }
                }
            }
        }
        }
       //cari diskon per pelanggan
       FungsiUmum fu = new FungsiUmum(ctx);
       fu.cariDiskonPerPelanggan(true);
        }catch (Exception e){
        }
        
    }
    
    /**
     * Both lists are replaced before loading, so after a failure they are empty or partial.
     * Exceptions are swallowed.
     */
    public void getSales(DatabaseHelper db, boolean getFromServer){

        try {
	        Setting_variabel_OC.namaSalesList = new ArrayList<>();
	        Setting_variabel_OC.kodeSalesList = new ArrayList<>();
	        if(getFromServer){
	            String query = getQuerySales();
	            SQLEksekPembayaran eksek = new SQLEksekPembayaran(ctx);
	            ResultSet rs = eksek.EksekQuery(query,0);
	            while (rs.next()){
	                // Only the first row's third column is stored as the sales download time.
	                if(Setting_variabel_OC.kodeSalesList.size() == 0){
	                    db.updateTglDownload("tglDownloadSales", rs.getString(3));
	                }
	                Setting_variabel_OC.namaSalesList.add(rs.getString(2));
	                Setting_variabel_OC.kodeSalesList.add(rs.getString(1));
	            }
	            // The two lists are filled in step, so index i in one matches index i in the
	            // other.
	            db.insertListSales(Setting_variabel_OC.kodeSalesList,Setting_variabel_OC.namaSalesList);
	        }else {
	            db.setListSales();
	        }
	    	}catch (Exception e) {
	
	    }

    }
    
    /**
     * Maps a prefix to a nota code prefix. When cekTanggalUbahKodenota is true, an N is inserted:
     * K becomes KN, VA becomes VNA and VN becomes VNN.
     */
    public String getInisialKodeNota(String inisial, String tglTrans){
    	
    	if(inisial.equals("K")){
			
			if(new FungsiUmum(ctx).cekTanggalUbahKodenota(tglTrans)){
				inisial = inisial + "N" ;
			}
			
		}
		else if(inisial.equals("VSN") || inisial.equals("VSF") || inisial.equals("VS")){
			
			inisial = "VA";
			
			if(new FungsiUmum(ctx).cekTanggalUbahKodenota(tglTrans)){

				try {
					// "VA" becomes "V"+"N"+"A" = "VNA".
					inisial = "" + inisial.charAt(0) + "N" + inisial.charAt(1);

				}catch (Exception e){

				}

			}
		}
		else if(inisial.equals("VN") || inisial.equals("VF") || inisial.equals("V")){
			
			inisial = "VN";
			
			if(new FungsiUmum(ctx).cekTanggalUbahKodenota(tglTrans)){
				
				try {
					inisial = "" + inisial.charAt(0) + "N" + inisial.charAt(1);
				}catch (Exception e){

				}
			}
		}else {
			// Any other prefix returns an empty string, because charAt on it throws and the catch
			// leaves it empty.
			inisial = "";
			
			if(new FungsiUmum(ctx).cekTanggalUbahKodenota(tglTrans)){
				
				try {
					inisial = "" + inisial.charAt(0) + "N" + inisial.charAt(1);
				}catch (Exception e){

				}
			}
		}
		
		return inisial;
    	
    }


    public String getQueryKodeNota(String inisial, String tabel, String field,boolean declare, boolean isEqual, String variabelTgl){
        String var = "";
        if(Setting_variabel_OC.OFFLINE_MODE){
            DatabaseHelper db = new DatabaseHelper(ctx);
            String nomorUnit = "";
            if(Login_Activity.kode_staff.length() >= 5)
                nomorUnit = Login_Activity.kode_staff.substring(Login_Activity.kode_staff.length() -5);
            DateFormat formatTgl = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
            DateFormat formatBulan = new SimpleDateFormat("yyMM", Locale.getDefault());
            Date date = null;
            Log.e("variabelTgl",String.valueOf(variabelTgl));
            try {
                date = formatTgl.parse(variabelTgl);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int hari = 0;
            if(date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                hari = calendar.get(Calendar.DAY_OF_MONTH);
            }
            String tanggal = formatBulan.format(date);
            // the day of month is encoded as two letters, one per digit
            int puluhanHari = hari / 10;
            String hurufPuluhan = getCharForNumber(puluhanHari);
            int satuanHari = hari % 10;
            String hurufSatuan = getCharForNumber(satuanHari);
            String source = Login_Activity.kodeKat + "/" + inisial + "F/"+nomorUnit.replaceAll("/","") +"/"+tanggal+"/"+hurufPuluhan+hurufSatuan ;
            if(Login_Activity.debug) FungsiUmum.createFile("formatKodenota",variabelTgl+";"+hari+";"+puluhanHari+";"+satuanHari+";"+hurufPuluhan+";"+hurufSatuan+";"+source);
            String kodenota = db.getLastKodeNota(tabel,source);
            if(Login_Activity.debug) FungsiUmum.createFile("rawLastKodeNota",kodenota);
            String counter;
            try {
                int lengthLastKodeNota = kodenota.length();
                if (lengthLastKodeNota >= 5) {
                    counter = kodenota.substring(kodenota.length() - 4);
                } else {
                    counter = "";
                }
            } catch(Exception e){
                counter = "";
            }
            String incrementedCounter;
            if(counter.equals("")){
                incrementedCounter="0001";
            } else {
                incrementedCounter="000"+String.valueOf(Integer.parseInt(counter.substring(counter.length()-4))+1);
            }
            var= source +incrementedCounter.substring(incrementedCounter.length() - 4);
            if(Login_Activity.debug){
                FungsiUmum.createFile("hasilkodenota",var);
            }
        } else {
            String kodenota = inisial;
            String queryString1 = (declare ? " DECLARE @kodedepan VARCHAR(30),@cabang VARCHAR(15), @staff VARCHAR(15), @kode_tanggal VARCHAR(5), @inisial VARCHAR(5) " : "");

            if(isEqual){
                if (new FungsiUmum(ctx).cekTanggalUbahKodenota("")==true && !field.equals("@kodenotaso") && !kodenota.equals("SO") ){
                    String newsign = "";
                    try {
                        char sign1 = kodenota.charAt(0);
                        char sign2 = kodenota.charAt(1);
                        String s = Character.toString(sign1);
                        String s2 = Character.toString(sign2);
                        newsign=s+"N"+s2;
                    } catch (Exception e){
                        newsign=kodenota;
                    }
                    var ="left("+field+",9)+'"+newsign+"'+RIGHT("+field+",17) ";
                } else {
                    var ="left("+field+",9)+'"+kodenota+"'+RIGHT("+field+",12) ";
                }
            } else {
                String kondisi = "";
                if (new FungsiUmum(ctx).cekTanggalUbahKodenota("")==true && !field.equals("@kodenotaso") && !kodenota.equals("SO") ){
                    kondisi =" SET @cabang = '"+Login_Activity.kodeKat+"' " ;
                    kondisi += " SET @staff = '"+Login_Activity.kode_staff+"' " ;
                    kondisi += " SET @inisial = '"+kodenota+"N' " ;
                    kondisi += " SET @staff = replace(right(@staff,5),'/','') " ;
                    kondisi += " SET @kode_tanggal = right('00'+cast(datepart(dd, "+variabelTgl+") as varchar(10)),2) " ;
                    kondisi += " SET @kode_tanggal = REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(@kode_tanggal, '0', 'X'), '1', 'A'), '2', 'B'), '3', 'C'), '4', 'D'), '5', 'E'), '6', 'F'), '7', 'G'), '8', 'H'), '9', 'I') " ;
                    kondisi += " SET @kodedepan = @cabang+'/'+@inisial+'/'+@staff+'/'+right('00'+cast(datepart(yy, "+variabelTgl+") as varchar(10)),2)+" +
                             "right('00'+cast(datepart(mm, "+variabelTgl+") as varchar(10)),2)+'/'+@kode_tanggal " ;
                } else {
                    kondisi = " SET @kodedepan = '" + Login_Activity.kodeKat + "'+'/'+'" + kodenota + "'+'/'+CONVERT(varchar(10), YEAR(" + variabelTgl + "))+'/'";
                }
                String querylast = queryString1+kondisi + " select @lastkodenota=max(kodenota) from " + tabel + " where kodenota like @kodedepan + '%' ";

                if (new FungsiUmum(ctx).cekTanggalUbahKodenota("")==true && !field.equals("@kodenotaso")  && !kodenota.equals("SO")){
                    querylast += " set @lastnomornota=isnull(cast(right(@lastkodenota,4) as int),0) ";
                } else {
                    querylast += " set @lastnomornota=isnull(cast(substring(@lastkodenota,len(@lastkodenota)-5,6) as int),0) ";
                }
                querylast += " set @lastnomornota=@lastnomornota+1 ";

                if (new FungsiUmum(ctx).cekTanggalUbahKodenota("")==true && !field.equals("@kodenotaso") && !kodenota.equals("SO") ){
                    var=querylast + " set "+field+"=@kodedepan + right('0000000000'+cast(@lastnomornota as varchar),4) ";
                } else {
                    var=querylast + " set "+field+"=@kodedepan + right('0000000000'+cast(@lastnomornota as varchar),6) ";
                }
            }
        }
        return var;
    }

    // 0 -> "X", 1..26 -> "A".."Z", anything else -> ""
    private String getCharForNumber(int i) {
        return i == 0 ? "X" : i > 0 && i < 27 ? String.valueOf((char)(i + 65 -1)) : "";
    }


    public boolean cekQueryMejaOutstanding() {
        boolean cek = false;
        if(Setting_variabel_OC.OFFLINE_MODE){
            DatabaseHelper db = new DatabaseHelper(ctx);
            SQLiteDatabase sq = db.getWritableDatabase();
            String query = "SELECT Kode FROM RentObject WHERE Kode LIKE '"+Login_Activity.kodeKat+"%'"
                    + "UNION ALL "
                    + "SELECT KodeNota FROM MasterSO WHERE SUBSTR(KodeNota, 10,1) = 'K' AND KodeNota LIKE '"+Login_Activity.kodeKat+"%' AND Closed = 0 AND Batal = 0 LIMIT 1";
            Cursor c = sq.rawQuery(query,null);
            while(c.moveToNext()){
                if(c.getCount() > 0){
                    cek=true;
                }
            }
            c.close();
        } else {
            try {
                String query = " SELECT CASE WHEN EXISTS("
                        + "    SELECT TOP 1 r.Kode FROM RentObject r WHERE r.Kode LIKE '" + Login_Activity.kodeKat + "'+'%' AND r.Aktif=1"
                        + "    UNION ALL"
                        + "    SELECT TOP 1 m.KodeNota FROM MasterSO m WHERE SUBSTRING(m.KodeNota,10,1)='K'"
                        + "    AND m.KodeNota like '" + Login_Activity.kodeKat + "'+'%' AND m.Closed=0 AND m.Batal=0"
                        + "  ) THEN CAST(1 AS BIT) ELSE CAST(0 AS BIT) END Ada ";
                ResultSet rs = new SQLEksek(ctx).EksekQueryWithGetCountColumn(query, 0, 1, "Ada", "Ada");
                while (rs.next()) {
                    if (rs.getInt(1)==1) {
                        cek = true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return cek;
    }

    public boolean cekMeja(){
        boolean cek = false;
        try {
            String query="select top 1 Kode,NoRentObject,Keterangan,grup from RentObject where Kode like '"+Login_Activity.kodeKat+"%' ";
            ResultSet rs = new SQLEksek(ctx).EksekQueryWithGetCountColumn(query,0,4,"Kode","grup");
            while (rs.next()) {
                cek=true;
            }
        } catch (Exception e){

        }
        return cek;
    }

    public boolean cekOutstanding() {
        boolean cek = false;
        try {
            String query = "select top 1 KodeNota from MasterSO where KodeNota like '" + Login_Activity.kodeKat + "%' and KodeNota like '%/K%' and isnull(keterangan,'') not like '%<BATAL>%' and isnull(keterangan,'') not like '%<CLOSE>%' and closed=0 and batal=0  ";
            ResultSet rs = new SQLEksek(ctx).EksekQueryWithGetCountColumn(query, 0, 1, "KodeNota", "KodeNota");
            while (rs.next()) {
                cek = true;
            }
        } catch (Exception e){

        }
        return cek;
    }

    public String querySPMeja(boolean isExistTemp) {
        String temp = (isExistTemp == true ?
                " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori  " +
                        "SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' "
                : " ");
        String query = temp
                + "  declare @tgl datetime    "
                + getSetVarTgl()
                + " DECLARE @resultname varchar(100)  "
                + "SET @resultname=replace('##ListRentObjectResto'+cast(newid() as varchar(100)), '-', '_')  "
                + "EXEC ListRentObjectResto '%', @tgl, '" + Login_Activity.kodeKat + "', @resultname  "
                + "EXEC ('select gabungrentobject,kode,norentobject,kodenota,jammulai,statusrentobject,jamakhir,cust,kodenotacust,aliaspelanggan,statuscetak,kapasitas,kapasitas2,pkp,namacust,status,pelanggan,IsBooking,IsCustCome,NoRangka,Nopol,Brand,KeteranganUnit,ExclusionUnit,NoRefDraftSO from '+@resultname)  "
                + "EXEC ('DROP TABLE '+@resultname) ";
        return query;
    }

    public boolean cekAdaOutstandingDanMeja(){
        return cekQueryMejaOutstanding();
    }

    public String getPesan() {
        return pesan;
    }

    public static String queryCycle(String kodeNota,String gabung, boolean isLokal) {
        if(!kodeNota.toUpperCase().equals("@KODENOTA") && !kodeNota.contains("'")){
            kodeNota = "'"+kodeNota+"'";
        }
        if(gabung != null){
            gabung = gabung.replace("'", "''");
        }
        String temp = (isLokal == true ? " if (select object_id('tempdb..#Kategori')) is null "
                + " SELECT * INTO #Kategori FROM Kategori WITH(NOLOCK) WHERE Cabang='"
                + Login_Activity.kodeKat +"'"
                : "");
        String statusCekStok = ""
                + " DECLARE @BrgCekStok Varchar(100)  "
                + " DECLARE @CekStok Varchar(100)  "
                + "Select @BrgCekStok=x.brg, @CekStok=x.kurang from ( "
                + "SELECT d.Brg, Kurang=    "
                + "case when p.stokakhir = 0 then sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus)) else sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))-(sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))+p.stokakhir) end,b.keterangan "
                + "FROM barang b WITH(NOLOCK), PeriodeBrg p WITH(NOLOCK), MstPeriode mp WITH(NOLOCK), PeriodeBranch pb WITH(NOLOCK), #kategori k, "
                + "(select kodenota,brg,gudang,Jml,rasio,JmlBonus,RasioBonus from DetailPrePOS WITH(NOLOCK) where " + kodeNota + "+';'+'"+gabung+"' like kodenota+'%') d, MasterPrePOS m WITH(NOLOCK)  "
                + "WHERE b.kode=d.brg and b.golongan>=1 and b.autokonversi=0 and p.Brg=d.Brg and p.Gudang=d.Gudang and p.Periode>=mp.Kode "
                + "   and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<=0 and m.KodeNota=d.KodeNota "
                + "   and m.gabungrentobject="+kodeNota+"+';'+'"+gabung+"'"
                + " and (mp.kode = pb.periode) and (pb.branch = k.branch) group by d.brg,p.stokakhir,b.keterangan "
                + "   UNION  "
                + "SELECT d.Brg, Kurang=sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))-(sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))+p.stokakhir),b.keterangan "
                + "FROM barang b WITH(NOLOCK), PeriodeBrg p WITH(NOLOCK), MstPeriode mp WITH(NOLOCK), PeriodeBranch pb WITH(NOLOCK), #kategori k, "
                + "(select kodenota,brg,gudang,Jml,rasio,JmlBonus,RasioBonus from DetailPOS WITH(NOLOCK) where kodenota="+kodeNota+"+';'+'"+gabung+"') d, MasterPOS m WITH(NOLOCK)  "
                + "WHERE b.kode=d.brg and b.golongan>=1 and b.autokonversi=0 and p.Brg=d.Brg and p.Gudang=d.Gudang and p.Periode>=mp.Kode "
                + "   and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<0 and m.KodeNota=d.KodeNota "
                + "   and m.Kodenota="+kodeNota+"+';'+'"+gabung+"'"
                + " and (mp.kode = pb.periode) and (pb.branch = k.branch) group by d.brg,p.stokakhir,b.keterangan "
                + "   UNION  "
                + "SELECT d.Brg, Kurang=  "
                + "case when p.stokakhir = 0 then sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus)) else sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))-(sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))+p.stokakhir) end,b.keterangan  "
                + "FROM barang b WITH(NOLOCK), PeriodeBrg p WITH(NOLOCK), MstPeriode mp WITH(NOLOCK), "
                + "(select kodenota,brg,gudang,Jml,rasio,JmlBonus,RasioBonus from DetailSO WITH(NOLOCK) where kodenota="+kodeNota+") d, MasterSO m WITH(NOLOCK), PeriodeBranch pb WITH(NOLOCK), #kategori k  "
                + "WHERE b.kode=d.brg and b.golongan>=1 and b.autokonversi=0 and p.Brg=d.Brg and p.Gudang=d.Gudang and p.Periode>=mp.Kode "
                + "   and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<=0 and m.KodeNota=d.KodeNota  "
                + "and m.gabungrentobject="+kodeNota+"+';'+'"+gabung+"' and (mp.kode = pb.periode) and (pb.branch = k.branch) group by d.brg,p.stokakhir,b.keterangan "
                + "   UNION  "
                + "SELECT d.Brg, Kurang=sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))-(sum((d.jml*d.rasio)+(d.jmlbonus*d.rasiobonus))+p.stokakhir),b.keterangan  "
                + "FROM barang b WITH(NOLOCK), PeriodeBrg p WITH(NOLOCK), MstPeriode mp WITH(NOLOCK), "
                + "(select kodenota,brg,gudang,Jml,rasio,JmlBonus,RasioBonus from DetailJual WITH(NOLOCK) where kodenota="+kodeNota+"+';'+'"+gabung+"') d, MasterJual m  WITH(NOLOCK), PeriodeBranch pb WITH(NOLOCK), #kategori k "
                + "WHERE b.kode=d.brg and b.golongan>=1 and b.autokonversi=0 and p.Brg=d.Brg and p.Gudang=d.Gudang and p.Periode>=mp.Kode "
                + "   and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<0 and m.KodeNota=d.KodeNota  "
                + "and m.Kodenota="+kodeNota+"+';'+'"+gabung+"' and (mp.kode = pb.periode) and (pb.branch = k.branch) group by d.brg,p.stokakhir,b.keterangan) x    "
                + "IF (select @BrgCekStok ) is not NULL and (select cast(@CekStok as float) ) > 0 RAISERROR('Stok barang %s kurang ( %s ). tidak mencukupi / sudah pernah ada ',16,1,@BrgCekStok,@CekStok) ";

        String queryCycle = " declare @Cycle int, @CycleToday int, @TglTransDate DATETIME \n "
                + "SET @TglTransDate=dbo.GetTransDate('"+Login_Activity.kodeKat +"')   " +
                " IF ((SELECT TampilCycleOrder FROM #kategori)=1) \n " +
                "BEGIN \n " +
                "select top 1 @cycle = cast (d1.NoItem/1000 as numeric(18,0)) from detailso d1 WITH(NOLOCK) where d1.kodenota = "+kodeNota+" order by d1.NoItem desc " +
                " select @CycleToday = count(Cycle) from ( \n" +
                "select Cycle = cast (d1.NoItem/1000 as numeric(18,0)), m.KodeNota \n" +
                "from masterso m WITH(NOLOCK) JOIN #kategori k ON m.KodeNota LIKE k.cabang+'/K%' and m.Tgl=@TglTransDate \n                JOIN DetailSO d1 WITH(NOLOCK) ON m.KodeNota=d1.KodeNota and d1.WaktuPesan <= (select top 1 d2.waktuPesan from detailso d2 WITH(NOLOCK) where d2.kodenota = "+kodeNota+" and cast(d2.NoItem/1000 as numeric(18,0)) = 0 order by d2.WaktuPesan desc)  \n" +
                "group by m.kodenota, cast (d1.NoItem/1000 as numeric(18,0))  \n " +
                ") x \n " +
                "END \n " +
                "ELSE \n " +
                "BEGIN \n " +
                "  SET @Cycle=0 \n " +
                "  SET @CycleToday=0 \n " +
                "END \n";


        return temp + " " + (Setting_variabel_OC.isStok_Minus == 1 ? "" : statusCekStok) + queryCycle;
    }

    public static CycleModel queryCycleOffline(Context context, String kodeNota){
        CycleModel cycleModel = new CycleModel();
        DatabaseHelper db = new DatabaseHelper(context);
        SQLiteDatabase sq = db.getWritableDatabase();
        try{
            KategoriSetting ks = db.getKategoriSetting();
            Cursor cCek = sq.rawQuery("SELECT * From DetailSO",null);
            if(cCek.getCount() != 0){
                String noItemTerakhir = "SELECT NoItem From DetailSO WHERE KodeNota=?  ORDER BY NoItem DESC LIMIT 1";
                Cursor cNoItemTerakhir = sq.rawQuery(noItemTerakhir,new String[]{kodeNota.trim()});
                String waktuTerakhir="";
                int noItemTerakhirInt = 0;
                while (cNoItemTerakhir.moveToNext()){
                    int cycleTemp = cNoItemTerakhir.getInt(0)/1000;
                    noItemTerakhirInt = cNoItemTerakhir.getInt(0);
                    cycleModel.setCycle(cycleTemp);
                }

                String waktuPesanQuery = "SELECT WaktuPesan From DetailSO WHERE KodeNota=? AND NoItem=? "+
                        "ORDER BY WaktuPesan DESC LIMIT 1";
                Cursor cWaktuPesan = sq.rawQuery(waktuPesanQuery,new String[]{kodeNota, String.valueOf(noItemTerakhirInt)});
                while (cWaktuPesan.moveToNext()){
                    waktuTerakhir = cWaktuPesan.getString(0);
                }

                String cariHari="SELECT dl.NoItem/1000, m.KodeNota from MasterSO m, DetailSO dl, Kategori k WHERE" +
                        " dl.KodeNota = m.KodeNota AND m.Tgl = ?"+
                        " AND substr(m.KodeNota, 10, 1) = 'K'"+
                        " AND dl.WaktuPesan <= ?"+
                        " AND m.KodeNota LIKE ?"+
                        " GROUP BY m.KodeNota, dl.NoItem/1000";
                Cursor cHari = sq.rawQuery(cariHari,new String[]{String.valueOf(FungsiUmum.getTransDateOffline(ks)), waktuTerakhir, Login_Activity.kodeKat+"%"});
                while(cHari.moveToNext()){
                    cycleModel.setCycleToday(cHari.getCount());
                }

                cNoItemTerakhir.close();
                cWaktuPesan.close();
                cHari.close();
            }
            cCek.close();
        } catch (Exception e){
            e.printStackTrace();
        }
        return cycleModel;
    }

    public static String queryCetak(String kodeNota, String kodeMeja, String keteranganOrder, int indexAwalSO, int indexAkhirSO, int indexAwalKN, int indexAkhirKN) {
        return queryCetakPesanan(kodeNota, kodeMeja, keteranganOrder, indexAwalSO, indexAkhirSO, indexAwalKN, indexAkhirKN, false);
    }

    public static String queryCetakSelectAllCountDetail(String kodeNota, String kodeMeja, String keteranganOrder, int indexAwalSO, int indexAkhirSO, int indexAwalKN, int indexAkhirKN) {
        return queryCetakPesanan(kodeNota, kodeMeja, keteranganOrder, indexAwalSO, indexAkhirSO, indexAwalKN, indexAkhirKN, true);
    }

    /*
     * Builds SQL query strings for orders, locks, staff and audit logs, and runs a few of those queries.
     */

    private static String queryCetakPesanan(String kodeNota, String kodeMeja,  String keteranganOrder, int indexAwalSO, int indexAkhirSO, int indexAwalKN, int indexAkhirKN, boolean statusCetakSemua) {
        String queryBaru = "";
        if (!kodeNota.toUpperCase().equals("@KODENOTA") && !kodeNota.contains("'")) {//kalau mengirim yang bukan kodenota
            kodeNota = "'" + kodeNota + "'";
        }

        queryBaru += " update masterso set Operator = '"+Login_Activity.kode_staff+"',TglEntry = getdate(),keteranganorder = '"+keteranganOrder.replaceAll("'","''")+"' where kodenota ="+kodeNota+" ";

        queryBaru += " if (select object_id('tempdb..#detailso')) is not null drop table #detailso " +
                "  SELECT * INTO #detailso FROM detailso WHERE kodenota="+kodeNota+" ";
        queryBaru += " if (select object_id('tempdb..#detailsononstok')) is not null drop table #detailsononstok " +
                "  SELECT * INTO #detailsononstok FROM detailsononstok WHERE kodenota="+kodeNota+" ";


        queryBaru += " if (select object_id('tempdb..#masterso')) is not null drop table #masterso " +
                "  SELECT * INTO #masterso FROM masterso WHERE kodenota="+kodeNota+" " +
                "select " +
                "(select COUNT(kodenota) from #detailso where kodenota="+kodeNota+" "+(statusCetakSemua?"":"AND Noitem>"+ indexAwalSO +" AND noitem<"+indexAkhirSO+""  )+")," +
                "(select COUNT(kodenota) from #detailsononstok where kodenota="+kodeNota+" "+(statusCetakSemua?"":"AND Noitem>"+ indexAwalKN +" AND noitem<"+indexAkhirKN+""  )+") "+"," +
                kodeNota + "," +
                "IsNull(@Cycle,0) as CycleOrder, " +
                "IsNull(@CycleToday,0) as CycleToday," +
                "(select top 1 statuscetak from #detailso where kodenota="+kodeNota+" AND Noitem>"+ indexAwalSO +" AND noitem<"+indexAkhirSO+" order by statuscetak) as statuscetak, " +
                "(select keterangan1 from #masterso where kodenota="+kodeNota+" ) as keterangan1, " +
                "(select Cust from #masterso where kodenota="+kodeNota+" ) as kodeCust, " +
                "(select tglEntry from #masterso where kodenota="+kodeNota+" ) as tglEntry";
        queryBaru += ", " +
                "(select ISNULL(NoUrut, 0) from #masterso where KodeNota="+kodeNota+") as NoUrut";

        return queryBaru;
    }

    public static String queryDalamBeginTransCommit( String yangdiTransaction){
        return " BEGIN TRY " +
                " BEGIN TRANSACTION " +
                yangdiTransaction+" " +
                " COMMIT " +
                " END TRY " +
                " BEGIN CATCH " +
                " IF (@@TRANCOUNT > 0) ROLLBACK " +
                " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
                " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() " +
                " RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
                " END CATCH ";
    }

    public ResultSet getListKodeNotaOutstandingPosRetail(boolean sudahDevnotifikasi, String PakaiAlatOutputBarcode) {
        String query ;
        String questionQ="",questionSeg="";

        if(Setting_variabel_OC.mobile_Pos_as_SO_Only){
            questionQ+=" and m.kodenota like '%/SO/%' ";
            questionSeg+=" and SUBSTRING(m.Kodenota,10,1)<>'K' ";
        }else {
            questionQ+=" and m.kodenota like '%/KN/%' ";
            questionSeg+=" and SUBSTRING(m.Kodenota,10,1)<>'S' ";
        }

        query= "  if (select object_id('tempdb..#matauang')) is not null drop table #matauang " +
                " SELECT * INTO #matauang FROM matauang " +
                "  if (select object_id('tempdb..#kategori')) is not null drop table #kategori " +
                " SELECT * INTO #kategori FROM Kategori Where Cabang = '" + Login_Activity.kodeKat + "' " +
                " " +
                " declare @cabang varchar(50), @tgl1 datetime, @tgl2 datetime " +
                " DECLARE @PageNumber AS INT, @RowspPage AS INT " +
                " " +
                " SET @PageNumber = '1'  " +
                "  " +
                " set @cabang='"+ Login_Activity.kodeKat +"' " +
                " " +
                " IF (select SO1INV1 from #kategori )=0 " +
                " BEGIN  " +
                "  select distinct x.* from   " +
                "  (     " +
                "     select distinct m.Kodenota,m.Tgl,m.Cust,p.perusahaan,m.ShipTo,m.MataUang,m.DeliveryDate,m.Total,m.sales,m.XDisc,m.Potongan,m.Disc,m.PPN,m.PPN_Persen,m.TotalBayar,m.HrgSatuanincludeppn,m.Dibatalkan,m.NopoReq,m.SOvia,m.PPNPersenManual,m.StatusCetak,s.Nama as Sales_     " +
                "    , m.Keterangan KeteranganNota     " +
                "    , sc.Description SegmentDescription, m.ETA, m.ETD,m.createdate,m.lamaKredit,(select keterangan from #matauang where kode=m.MataUang) keteranganMataUang    " +
                "    from masterso m, detailso d , pelanggan p , salesperson s, segmentcust sc, #kategori k   " +
                "     where m.kodenota=d.kodenota and  m.dibatalkan=0 and (isnull(m.keterangan,'') not like '%<Close>%')     " +
                "     and (((d.jml*d.rasio)>d.terpenuhi) or ((d.jmlBonus*d.rasioBonus)>d.terpenuhiBonus)) and (m.Kodenota like k.cabang+'%') and (m.Kodenota like '%'+'"+ PakaiAlatOutputBarcode +"' +'%') and (p.kode=m.shipto) and (m.Sales=s.Kode)     " +
                "     and p.segment=sc.kode     " +
                questionSeg+
                "    and sc.branch=k.branch and m.kodenota like k.branch+'%'     " +
                "    and isnull(p.RefSuppOrigin,'')='' " +
                questionQ+
                "    union all     " +
                "     select distinct m.Kodenota,m.Tgl,m.Cust,p.perusahaan,m.ShipTo,m.MataUang,m.DeliveryDate,m.Total,m.sales,m.XDisc,m.Potongan,m.Disc,m.PPN,m.PPN_Persen,m.TotalBayar,m.HrgSatuanincludeppn,m.Dibatalkan,m.NopoReq,m.SOvia,m.PPNPersenManual,m.StatusCetak,s.Nama as Sales_     " +
                "    , m.Keterangan KeteranganNota     " +
                "    , sc.Description SegmentDescription, m.ETA, m.ETD,m.createdate ,m.lamaKredit,(select keterangan from #matauang where kode=m.MataUang) keteranganMataUang   " +
                "    from masterso m, detailsononstok d , pelanggan p , salesperson s, segmentcust sc, #kategori k  " +
                "    where m.kodenota=d.kodenota and  m.dibatalkan=0 and (isnull(m.keterangan,'') not like '%<Close>%')     " +
                "    and ((d.jml)>d.terpenuhi) and (m.Kodenota like k.cabang+'%') and (m.Kodenota like '%'+'"+ PakaiAlatOutputBarcode +"' +'%')  and (p.kode=m.shipto) and (m.Sales=s.Kode)   " +
                "    and p.segment=sc.kode " +
                questionSeg+
                "    and sc.branch=k.branch and m.kodenota like k.branch+'%'     " +
                "    and isnull(p.RefSuppOrigin,'')='' " +
                questionQ+
                "    ) x    " +
                "   order by  x.createdate desc  " +
                " END " +
                " ELSE IF (select SO1INV1 from #kategori )=1 " +
                " BEGIN  " +
                "  select distinct x.* from   " +
                "  (      " +
                "    select distinct m.Kodenota,m.Tgl,m.Cust,p.perusahaan,m.ShipTo,m.MataUang,m.DeliveryDate,m.Total,m.sales,m.XDisc,m.Potongan,m.Disc,m.PPN,m.PPN_Persen,m.TotalBayar,m.HrgSatuanincludeppn,m.Dibatalkan,m.NopoReq,m.SOvia,m.PPNPersenManual,m.StatusCetak,s.Nama as Sales_      " +
                "     , m.Keterangan KeteranganNota      " +
                "     , sc.Description SegmentDescription,''  ETA,'' ETD,m.createdate,m.lamaKredit,(select keterangan from #matauang where kode=m.MataUang) keteranganMataUang   " +
                "     from masterso m, pelanggan p , salesperson s, segmentcust sc, #kategori k      " +
                "     where  m.dibatalkan=0 and (isnull(m.keterangan,'') not like '%<Close>%')     " +
                "     and not exists(select isnull(m1.refno,'') from masterjual m1  where isnull(m1.keterangan,'') not like '%<BATAL>%' and m1.refno=m.kodenota) " +
                "     and (m.Kodenota like k.cabang+'%') and (m.Kodenota like '%'+'"+ PakaiAlatOutputBarcode +"' +'%') and (p.kode=m.shipto) and (m.Sales=s.Kode)   " +
                "     and p.segment=sc.kode     " +
                questionSeg+
                "    and sc.branch=k.branch and m.kodenota like k.branch+'%'     " +
                "    and isnull(p.RefSuppOrigin,'')='' " +
                questionQ+
                "    )x    " +
                "   order by  x.createdate desc  " +
                " END ";

        return new SQLEksek(ctx).EksekQueryWithGetCountColumn(query, 0, 29,"Kodenota","keteranganMataUang");
    }

    public static String formatGabungRentObjectLock(String text){
        return text.replaceAll("/","_").replaceAll(";","_");
    }

    public static String getQueryLock(int cashierOrMenu, String noRentObject, boolean finish){
        if(finish){
            noRentObject = formatGabungRentObjectLock(noRentObject);
        }
        if(cashierOrMenu==1){
            return "##lock_menu_"+noRentObject;
        }else {
            return "##lock_cashier_"+noRentObject;
        }
    }

    public static String getQueryLockDrop(int cashierOrMenu, String norentobject){
        norentobject = norentobject.replaceAll("/","_").replaceAll(";","_");
        return "if (select object_id('tempdb.."+getQueryLock(cashierOrMenu,norentobject,true)+"')) is not null drop table "+getQueryLock(cashierOrMenu, norentobject, true);
    }

    public static String getQueryCreateTableLock(String staffDinamis, int cashierOrMenu, String norentobject, boolean staffStaticDanobjectDinamis){
        String lastQ = "";
        String addDeclare="";
        if(!staffStaticDanobjectDinamis){
            addDeclare =  " Declare @namatabel varchar(100) set @namatabel = "+norentobject;
            staffDinamis = "'"+staffDinamis+"'";
            norentobject = "'+@namatabel+'";
        }
        if(cashierOrMenu==1){
            lastQ = " create table  "+getQueryLock(1,norentobject,staffStaticDanobjectDinamis)+" (KodeStaff varchar(20))  insert into   "+getQueryLock(1,norentobject,staffStaticDanobjectDinamis)+" (KodeStaff) values ('"+staffDinamis+"') ";
        }else if(cashierOrMenu==2){
            lastQ = " create table  "+getQueryLock(2,norentobject,staffStaticDanobjectDinamis)+" (KodeStaff varchar(20))  insert into   "+getQueryLock(2,norentobject,staffStaticDanobjectDinamis)+" (KodeStaff) values ('"+staffDinamis+"') ";
        }
        return !staffStaticDanobjectDinamis?addDeclare+ " EXEC(' " +lastQ+ " ') " : lastQ;
    }

    public void createTempLock(String staffDinamis, int cashierOrMenu, String norentobject){
        String createLock = getQueryCreateTableLock(staffDinamis, cashierOrMenu, norentobject, true);
        try {
            new SQLEksekPembayaran(ctx).EksekQuery(createLock, 1);
            Log.i("qLock","sukses");
        }catch (Exception e){
            Log.e("qLock","gagal");
        }
    }

    public static String getCekQueryLock(int cashierOrMenu, String lock1, boolean finish ,String lock2){
        if(cashierOrMenu==1){
                return "if (select object_id('tempdb.."+getQueryLock(1,lock1 , finish)+"')) is not null OR (select object_id('tempdb.."+getQueryLock(2,lock1 , finish)+"')) is not null OR (select object_id('tempdb.."+getQueryLock(2,lock2 , finish)+"')) is not null ";
        }else {
           return "if (select object_id('tempdb.."+getQueryLock(1,lock1 , finish)+"')) is not null OR (select object_id('tempdb.."+getQueryLock(2,lock1 , finish)+"')) is not null OR (select object_id('tempdb.."+getQueryLock(2,lock2 , finish)+"')) is not null ";
        }
    }

    public static String getCekSudahBuatDiMasterSO(boolean pakaiIf,String norentobject){
        return (pakaiIf?" if ":"")+" exists(Select KodeNota FROM MasterSO WHERE [NoRentObject]='"+norentobject+"' and isnull(keterangan,'') not like '%<BATAL>%' and isnull(keterangan,'') not like '%<CLOSE>%' and charindex('SO',Kodenota)=0 and kodenota like '"+Login_Activity.kodeKat+"%') ";
    }

    public static String getFungsiUntukTglTransaksi(){
        return " dbo.GetTransDate('"+Login_Activity.kodeKat+"') ";
    }

    public static String getSetVarTgl(){
        return " set @tgl="+getFungsiUntukTglTransaksi();
    }

    public static String getListStaff()    {
        String query= "" +
                " if (select object_id('tempdb..#kategori')) is not null drop table #kategori " +
                " SELECT * INTO #kategori FROM Kategori Where Cabang = '" + Login_Activity.kodeKat + "' " +
                " " +
                " select s.Kode, case ISNULL(namaAlias,'') when '' then ISNULL(Nama,'') else ISNULL(NamaAlias,'') end Nama, isnull(s.Email,'') email,s.tglEntry  from staff s, #kategori k " +
                " where s.kode like k.branch+'%' " +
                " order by tglentry desc";
        return query;
    }

    public static String getQueryInsertStaff(boolean addDeclare, String kodeCabang, String nama, String password, String alamat, String telp, String jabatan, int MobilePOSasSOOnly){
        String query= "";

            query+=" insert into Staff  " +
                    " (Kode, Nama, Alamat, Telp, Jabatan, Location, TglEntry, CreateDate, Password, Email,Verified,MobilePOSasSOOnly" + ")  " +
                    " values  " +
                    " (@val, " +
                    "'"+nama.replaceAll("'","''")+"', " +
                    "'"+alamat.replaceAll("'","''")+"', " +
                    "'"+telp.replaceAll("'","''")+"', " +
                    "'"+jabatan.replaceAll("'","''")+"', " +
                    "'ROOT USER', " +
                    "getdate(), " +
                    "getdate(), " +
                    "'"+Login_Activity.enkripsidekrip(password,1).replaceAll("'","''")+"'," +
                    "'"+nama.replaceAll("'","''")+"'," +
                    "1," +
                    MobilePOSasSOOnly
                    + ") ";


        return (addDeclare? " "+
                " declare @val varchar (15) " +
                " declare @val2 varchar (5) " +
                " set @val = " +
                "  (Select top 1 x.Kode from " +
                "  (select p.Kode from Staff p where p.kode like '"+kodeCabang+"%' ) x order by x.Kode Desc )" +
                " " +
                " if @val is null begin set @val2 = '01' end else  " +
                " begin set @val2 = (select dbo.IncAlfNo2( right(@val,2),2)) end  " +
                " set @val = '"+kodeCabang+"/'+@val2 ":"")+query;
    }

    public static String getQueryInsertStaffCabang(String noObjectOperator, String cabang, boolean pakeStringSekolah){
        String query = "";
        query += "  INSERT INTO StaffCabang (" + "staff,"+
                "cabang"+ (noObjectOperator.equals("") ? "" : ",operator,createby") +") " +
                "VALUES(" + "@val,"+ (!pakeStringSekolah?("'" + cabang + "'"):(cabang))+(noObjectOperator.equals("") ? "" : ",'"+noObjectOperator+"','"+noObjectOperator+"'")+") ";
        return query;
    }

    public static String getQueryInsertAuditLogUnbox(String emailTidakDipakaiTapiHarusIsi, String branch, boolean pakaiDeklarasi, String modul, boolean pakaiQuoteModulNya){
        return "if not exists("+getQuerySelectAuditLogUnbox("deskripsi",emailTidakDipakaiTapiHarusIsi, branch, pakaiDeklarasi, modul, pakaiQuoteModulNya)+
                ") BEGIN " +
                "INSERT INTO AUDITLOG (LoginName,Tanggal,Deskripsi,Modul,Status) values ('Android',getdate(),'email:"+emailTidakDipakaiTapiHarusIsi+"<PISAH>branch:'+"+branch+"+'<PISAH>"+(pakaiDeklarasi?"INSERT":"EDIT")+"<PISAH>deviceid:"+Setting_variabel_OC.deviceID+"',"+(pakaiQuoteModulNya?"'"+modul+"'":modul)+",'UNBOX') " +
                " END ";
    }

    public static String getQuerySelectAuditLogUnbox(String kolom, String emailTidakDipakaiTapiHarusIsi, String branch, boolean pakaiDeklarasi, String modul, boolean pakaiQuoteModulNya){
        return "select "+kolom+" from auditlog where LoginName='Android' and deskripsi like '%<PISAH>branch:'+"+branch+"+'<PISAH>"+(pakaiDeklarasi?"INSERT":"EDIT")+"<PISAH>deviceid:"+Setting_variabel_OC.deviceID+"' and modul="+(pakaiQuoteModulNya?"'"+modul+"'":modul)+" and Status='UNBOX'";
    }

    public static  ArrayList<ItemListStaffCabang> getStaffCabang(Context ctx, String email, String password){
        ArrayList<ItemListStaffCabang> listHasil=new ArrayList<>();
        try{
            String encrypted = Login_Activity.enkripsidekrip(password,1);
            ResultSet hasil = new SQLEksek(ctx).EksekQueryWithGetCountColumn("select sc.staff,sc.cabang,k.namacabang from Staff s, StaffCabang sc, kategori k where s.kode=sc.staff and k.cabang=sc.cabang and s.email='"+String.valueOf(email).replaceAll("'","''")+"' and s.password='"+encrypted.replaceAll("'","''")+"'",0,3,"staff","namacabang");
            while (hasil.next()){
                listHasil.add(new ItemListStaffCabang(hasil.getString(1),hasil.getString(2),hasil.getString(3),false));
            }
        }catch (Exception z){

        }
        return listHasil;
    }

    String queryKodeNotaDipakaiAtauTidak(String kodeNota){
        kodeNota = String.valueOf(kodeNota).replaceAll("'","''");
        String query = "";
        query += " declare @kodenotarentobject varchar(100), @namatabel varchar(100), @norentobject varchar(100) " +
                " if (select object_id('tempdb..#kategori')) is not null drop table #kategori " +
                " SELECT * INTO #kategori FROM Kategori Where Cabang = '" + Login_Activity.kodeKat + "' " +
                " if exists (select kodeNota from masterso m, #kategori k where SUBSTRING(m.KodeNota,10,1)='K' and kodenota like k.cabang+'%' and kodenota ='"+kodeNota+"' and closed=0 and batal=0) " +
                " begin " +
                " select @norentobject=norentobject,@kodenotarentobject=REPLACE(REPLACE(kodenota+';'+norentobject,'/','_'),';','_'),@namatabel='tempdb..#'+@kodenotarentobject from masterso m, #kategori k where SUBSTRING(m.KodeNota,10,1)='K' and kodenota like k.cabang+'%' and kodenota ='"+kodeNota+"' and closed=0 and batal=0 " +
                " exec ('if (select object_id('''+@namatabel+''')) is not null begin select ''"+hasilDikunci+"'' ket, '''+@norentobject+''' norentobject end else begin select ''"+hasilTidakKunci+"'' ket,'''+@norentobject+''' norentobject end ') " +
                " end " +
                " else " +
                " begin " +
                " select '"+hasilTidakAdaKodeNota+"' ket,'' norentobject " +
                " end ";
        return query;
    }


    public void cekKodeNotaDipakaiAtauTidak(String kodeNota){
        String query = queryKodeNotaDipakaiAtauTidak(kodeNota);
        ResultSet hasil ;
        hasilCekKodeNota ="";
        try {
            hasil = new SQLEksek(ctx).EksekQueryWithGetCountColumn(query,0,2,"ket","norentobject");
            while (hasil.next()) {
                hasilCekKodeNota = hasil.getString(1);
                kodeMejaCekKodeNota = hasil.getString(2);
            }
        } catch (Exception ex) {

        }
    }

    public String getHasilCekKodeNota() {
        return hasilCekKodeNota;
    }
    public String getKodeMejaCekKodeNota() {
        return kodeMejaCekKodeNota;
    }



    public static String joinTable(final Context ctx, String kodeMeja, String kodeNotaBaru, String kodeNotaLama, Handler h){
        ResultSet hasil;
        ResultSet hasilStok;
        ResultSet hasilNonStok;
        ArrayList<ItemUntukJoinTable> itemStok;
        ArrayList<ItemUntukJoinTable> itemNonStok;

        int NoItemStok = 1;
        int NoItemNonStok = 1;
        String query="";
        String queryBatal="";
        int noStok = 0;
        int noNonStok = 0;

        try{
            String tanggal = "", tanggalJamSekarang = "";
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            tanggalJamSekarang = df.format(c.getTime());




            String kodeNoItem =   ("" +
                    " declare @NoItemStok int, @NoItemNonStok int  " +
                    "set @NoItemStok = (select top 1 NoItem from detailSO where kodenota = :kodenota order by NoItem desc   " +
                    "union  select top 1 NoItem from detailPrepOS where kodenota = :kodenota order by NoItem desc)  " +
                    "set @NoItemNonStok = (select top 1 NoItem from detailSONonStok where kodenota = :kodenota order by NoItem desc  " +
                    "union  select top 1 NoItem from detailPrePOSNonStok where kodenota = :kodenota order by NoItem desc)  " +
                    "select isnull(@NoItemStok,0) as NoItemStok, isnull(@NoItemNonStok,0) as NoItemNonStok ").replace(":kodenota", "'"+sqlText(kodeNotaBaru)+"'");

            hasil = new SQLEksekPembayaran(ctx).EksekQuery(kodeNoItem, 0);

            while (hasil.next()){
                NoItemStok = hasil.getInt(1);
                NoItemNonStok = hasil.getInt(2);
            }

            // new numbering starts at the first three digits of (last NoItem + 1000) followed by "1"
            if(NoItemNonStok == 0){
                noNonStok = 1;
            }
            else{
                    NoItemNonStok+=1000;
                    String substring = String.valueOf(NoItemNonStok).substring(0,3);
                    String Akhir = "1";
                    String hasilconcat = substring+Akhir;
                    Log.e("NOitem", hasilconcat);
                    int urutanAkhirNonStok = Integer.parseInt(hasilconcat);
                    noNonStok = urutanAkhirNonStok;
            }
            if(NoItemStok == 0){
                noStok = 1;
            }
            else{
                NoItemStok+=1000;
                String substring = String.valueOf(NoItemStok).substring(0,3);
                String Akhir = "1";
                String hasilconcat = substring+Akhir;
                Log.e("NOitem", hasilconcat);
                int urutanAkhirStok = Integer.parseInt(hasilconcat);
                noStok = urutanAkhirStok;
            }


            tanggal = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori   " +
                    "SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"'   " +
                    "select d.kodenota, d.NoItem, d.Brg, d.gudang, d.Jml, d.Rasio, d.Hrgsatuan, d.Disc, d.DiscValuePre, d.Disc1,  " +
                    "d.Disc2, d.Disc3, d.Disc4, d.DiscValuePost, d.Keterangan, d.Paket, d.JmlPaket,d.point,ISNULL(d.parentstok,'0'),ISNULL(d.parentnoitem,'0'), d.JmlBonus, d.RasioBonus,  " +
                    "d.[Status],b.Keterangan as NamaBarang, b.hint, s.satuan,  " +
                    "DiscItem =  " +
                    "case  " +
                    "when k.pricelistincppn=1 then  " +
                    "d.Disc+ (d.Disc* m.ppnPersenManual/100)  " +
                    "when k.pricelistincppn=0 then  " +
                    "d.Disc  " +
                    "end,  " +
                    "DiscPersen =  " +
                    "case  " +
                    "when (k.pricelistincppn=1) and isnull(d.hrgsatuan,0)<>0 then  " +
                    "((d.Disc+ (d.Disc* m.ppnPersenManual/100))/(d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)))*100  " +
                    "when (k.pricelistincppn=1) and isnull(d.hrgsatuan,0)=0 then 0  " +
                    "when (k.pricelistincppn=0) and isnull(d.hrgsatuan,0)<>0 then  " +
                    "(d.Disc/d.HrgSatuan)*100  " +
                    "when (k.pricelistincppn=0) and isnull(d.hrgsatuan,0)=0 then 0  " +
                    "end  " +
                    ", cast(1 as bit) BrgServiceCharge, cast(1 as bit) BrgPPN, cast(1 as bit) PesananLama  " +
                    "From detailSO d, barang b, satuan s, #kategori k, masterSO m   " +
                    "where d.kodenota='"+sqlText(kodeNotaLama)+"' " +
                    "and m.kodenota=d.kodenota " +
                    "   and d.brg=b.kode and  d.rasio=s.rasio and d.brg=s.brg   " +
                    "and m.kodenota like '%/K%' ";

            itemStok = new ArrayList<>();
            hasilStok = new SQLEksekPembayaran(ctx).EksekQuery(tanggal, 0);
            String parentStok1 = "";
            String parentNoItem1 = "";
            String queryInsert="";
            int update = 0;
            while (hasilStok.next()){
                parentStok1 = hasilStok.getString(19);
                parentNoItem1 = hasilStok.getString(20);
                itemStok.add(new ItemUntukJoinTable(hasilStok.getString(3),hasilStok.getInt(2), noStok, Integer.parseInt(parentStok1), Integer.parseInt(parentNoItem1)));
                if (parentNoItem1.equals("0"))
                    parentStok1 = "null";
                else if (itemStok.get(itemStok.size()-1).getParentStok()==1){
                    //find parentNoItemStok
                    if(itemStok.size()>0){
                        for (int i=0;i<itemStok.size();i++){
                            if (itemStok.get(i).getNoItemSebelum()==itemStok.get(itemStok.size()-1).getParentNoItem()){
                                itemStok.get(itemStok.size()-1).setParentNoItem(itemStok.get(i).getNoItemSetelah());
                                break;
                            }
                        }
                    }
                }

                queryInsert = "INSERT INTO DetailSO (Kodenota, noitem, brg, gudang, jml, rasio, hrgsatuan, discValuePre, Disc1,Disc2,Disc3,Disc4, DiscValuePost, Keterangan, Paket, JmlPaket,Point,ParentStok, ParentNoItem,operatorpesan) VALUES " +
                        "('" + sqlText(kodeNotaBaru) + "','" + noStok + "','" +
                        sqlText(hasilStok.getString(3))+"','" + sqlText(hasilStok.getString(4))+"','" + hasilStok.getDouble(5)+"','" + sqlText(hasilStok.getString(6))+"','" +
                        hasilStok.getDouble(7)+"','" +sqlText(hasilStok.getString(9))+"', '" +
                        sqlText(hasilStok.getString(10))+"','" +sqlText(hasilStok.getString(11))+"','" +
                        sqlText(hasilStok.getString(12))+"','" +sqlText(hasilStok.getString(13))+"','" +
                        hasilStok.getDouble(14)+"','" +sqlText(hasilStok.getString(15))+"','" +
                        sqlText(hasilStok.getString(16))+"','" +hasilStok.getDouble(17)+"','" +
                        sqlText(hasilStok.getString(18))+"',"+parentStok1
                        +",'"+Login_Activity.kode_staff+"'"
                        ;



                // items whose parent is not a stock item are completed once the non-stock numbering is known
                if (itemStok.get(itemStok.size()-1).getParentStok()!=1 && (itemStok.get(itemStok.size()-1).getParentStok()!=0 || itemStok.get(itemStok.size()-1).getParentNoItem()!=0))
                {
                    itemStok.get(itemStok.size()-1).setQuery(queryInsert);
                    update = 1;
                }
                else {
                    if(itemStok.get(itemStok.size()-1).getParentNoItem()==0){
                        query += queryInsert + ",NULL);";
                    }
                    else query += queryInsert + "," + itemStok.get(itemStok.size()-1).getParentNoItem() + ");";
                }
                noStok += 1;
            }



            tanggal = " select d.Kodenota, d.NoItem, d.NoPerkiraan, d.Keterangan, d.jml, d.Satuan, d.HrgSatuan, d.Disc,  " +
                    "d.Disc1, d.NoCostCenter, d.Paket, d.JmlPaket, d.JenisPekerjaan, d.[Status],d.point,isnull(d.parentstok,'0'),isnull(d.parentnoitem,'0'), b.Keterangan as KeteranganNonStok, j.jenispekerjaan as KetJenisPekerjaan, '' Hint,  " +
                    "DiscItem =  " +
                    "case  " +
                    "when k.pricelistincppn=1 then  " +
                    "d.Disc+ (d.Disc* m.ppnPersenManual/100)  " +
                    "when k.pricelistincppn=0 then  " +
                    "d.Disc  " +
                    "end,  " +
                    "DiscPersen =  " +
                    "case  " +
                    "when (k.pricelistincppn=1) and (isnull(d.hrgsatuan,0)<>0) then  " +
                    "((d.Disc+ (d.Disc* m.ppnPersenManual/100))/(d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)))*100  " +
                    "when (k.pricelistincppn=0) and (isnull(d.hrgsatuan,0)<>0) then  " +
                    "(d.Disc/d.HrgSatuan)*100  " +
                    "when (k.pricelistincppn=1) and (isnull(d.hrgsatuan,0)=0) then  " +
                    "0  " +
                    "when (k.pricelistincppn=0) and (isnull(d.hrgsatuan,0)=0) then  " +
                    "0  " +
                    "end, cast(1 as bit) as PesananLama,d.DiscValuePre, d.Disc2, d.Disc3, d.Disc4, d.DiscValuePost  " +
                    "From detailSOnonstok d, masterperkiraan b, JenisPekerjaan j, masterSO m, #kategori k  " +
                    "where d.kodenota='"+sqlText(kodeNotaLama)+"' " +
                    "and m.kodenota=d.kodenota   " +
                    "and d.noperkiraan=b.nomor  " +
                    "and d.jenispekerjaan =j.kode  " +
                    "and j.branch=k.branch  " +
                    "and m.kodenota like '%/K%' ";

            itemNonStok = new ArrayList<>();
            hasilNonStok = new SQLEksekPembayaran(ctx).EksekQuery(tanggal, 0);
            String parentStokStr="", parentNoItemStr="";

            while (hasilNonStok.next()){
                parentStokStr = hasilNonStok.getString(16);
                parentNoItemStr = hasilNonStok.getString(17);

                itemNonStok.add(new ItemUntukJoinTable(hasilNonStok.getString(13), hasilNonStok.getInt(2), noNonStok
                        , Integer.parseInt(parentStokStr), Integer.parseInt(parentNoItemStr)));

                if(parentNoItemStr.equals("0")){
                    parentStokStr = "null";
                }

                else if (itemNonStok.get(itemNonStok.size()-1).getParentStok()==0 && itemNonStok.get(itemNonStok.size()-1).getParentNoItem()>0){
                    //find parentNoItemNonStok
                    if(itemNonStok.size()>0){
                        for (int i=0;i<itemNonStok.size();i++){
                            if (itemNonStok.get(i).getNoItemSebelum()==itemNonStok.get(itemNonStok.size()-1).getParentNoItem()){
                                itemNonStok.get(itemNonStok.size()-1).setParentNoItem(itemNonStok.get(i).getNoItemSetelah());
                                break;
                            }
                        }
                    }
                }
                else if (itemNonStok.get(itemNonStok.size()-1).getParentStok()==1){
                    //find parentNoItemStok
                    if(itemStok.size()>0){
                        for (int i=0;i<itemStok.size();i++){
                            if (itemStok.get(i).getNoItemSebelum()==itemNonStok.get(itemNonStok.size()-1).getParentNoItem()){
                                itemNonStok.get(itemNonStok.size()-1).setParentNoItem(itemStok.get(i).getNoItemSetelah());
                                break;
                            }
                        }
                    }
                }

                String parentItem = itemNonStok.get(itemNonStok.size()-1).getParentNoItem() == 0 ? "null" : itemNonStok.get(itemNonStok.size()-1).getParentNoItem()+"";

                query += "INSERT INTO DetailSONonStok (Kodenota, noitem, noperkiraan, keterangan, jml, satuan, hrgsatuan, Disc1," +
                        "NoCostCenter,Paket, JmlPaket,JenisPekerjaan,Status,point,parentstok,parentnoitem,operatorpesan,DiscValuePre, d.Disc2, d.Disc3, d.Disc4, d.DiscValuePost) VALUES " +
                        "('" + sqlText(kodeNotaBaru) + "','" + noNonStok + "','" +
                        sqlText(hasilNonStok.getString(3))+"','" + sqlText(hasilNonStok.getString(4))+"','" + hasilNonStok.getDouble(5)+"','" + sqlText(hasilNonStok.getString(6))+"','" +
                        hasilNonStok.getDouble(7)+"','" +sqlText(hasilNonStok.getString(9))+"', '" +
                        sqlText(hasilNonStok.getString(10))+"','" +sqlText(hasilNonStok.getString(11))+"','" +
                        hasilNonStok.getDouble(12)+"','" +sqlText(hasilNonStok.getString(13))+"','" +
                        sqlText(hasilNonStok.getString(14))+"','"+sqlText(hasilNonStok.getString(15))
                        +"',"+ parentStokStr + ","+parentItem +",'"+Login_Activity.kode_staff+"',"+hasilNonStok.getString(24) +"," +hasilNonStok.getString(25)+","+hasilNonStok.getString(26)+","+hasilNonStok.getString(27)+","+hasilNonStok.getString(28)+");";
                noNonStok++;
            }


            if(update != 0){
                for(int i = 0; i < itemStok.size(); i++){
                    if (itemStok.get(i).getParentStok()==0 && itemStok.get(i).getParentNoItem()>0){
                        for(int j = 0; j < itemNonStok.size(); j++){
                            if(itemStok.get(i).getParentNoItem() == itemNonStok.get(j).getNoItemSebelum()){
                                itemStok.get(i).setQuery(itemStok.get(i).getQuery()+","+itemNonStok.get(j).getNoItemSetelah()+");");
                                break;
                            }
                        }
                        query += itemStok.get(i).getQuery();
                    }
                }
            }

            String queryQuery = query;
            String kodeNotaLock = kodeNotaLama+ ";" + kodeMeja;



            queryBatal = queryQuery+
                    " update masterso " +
                    " set " +
                    "   PPN = 0, " +
                    "BATAL=1,  " +
                    " Keterangan = '<BATAL> BY "+Login_Activity.kode_staff+" ON "+tanggalJamSekarang+"', " +
                    "   tglEntry = getdate(), " +
                    "   Potongan = 0 " +
                    " where " +
                    "   KodeNota = '" + sqlText(kodeNotaLama) + "' " +
                    "   and Kodenota like '%/K%'  " +
                    "   " +
                    "update DetailSO " +
                    " set  " +
                    "    Jml = 0, " +
                    "   JmlBonus = 0 " +
                    " where  " +
                    "    Kodenota = '" + sqlText(kodeNotaLama) + "' " +
                    "   and KodeNota like '%/K%'  " +
                    "   " +
                    " update DetailSONonStok " +
                    " set " +
                    "   Jml = 0 " +
                    " where " +
                    "   Kodenota = '" + sqlText(kodeNotaLama) + "' " +
                    "   and KodeNota like '%/K%';"+
                    getQueryLockDrop(1,kodeNotaLock)+" "+
                    getQueryLockDrop(2,kodeNotaLock)+" "+
                    getQueryLockDrop(2,kodeMeja);
            Log.w("q", queryBatal);
            new SQLEksekPembayaran(ctx).EksekQuery(queryBatal, 1);
            FungsiKirimACP.kirimKeKitchenView(h);
            return "";
        }
        catch (Exception ex){
            return ex.getMessage();
        }
    }

    private static String sqlText(String nilai) {
        return nilai == null ? null : nilai.replace("'", "''");
    }

    public static void releaseTempLockAll(Context ctx, String kodeNotaLama, String kodeMeja){
        String query = getQueryLockDrop(1,kodeNotaLama)+" "+
                getQueryLockDrop(2,kodeNotaLama)+" "+
                getQueryLockDrop(2,kodeMeja);
        try{
            new SQLEksekPembayaran(ctx).EksekQuery(query, 1);
            Log.i("qRelease", "sukses");
        }catch (Exception e){
            Log.i("qRelease", "gagal");
        }
    }

    public void getInfoMeja(String kodeNota){
        try{
            ResultSet hasil = new SQLEksek(ctx).EksekQueryWithGetCountColumn("select case left(m.norentobject,1) when 'T' then 'Take Away' when 'D' then case left(m.norentobject,2) when 'DN' then 'DINE IN' else 'Delivery' end else r.norentobject end KetRentObject,m.NoRentObject,m.KodeNota,m.Cust, isnull(p.Perusahaan,'') pelanggan, ISNULL(r.Kapasitas,0) kapasitas,m.Jml,s.Nama sales,ISNULL(m.keteranganorder,'') ketorder,m.tglEntry " +
                    " from MasterSO m, rentobject r, Pelanggan p,SalesPerson s where SUBSTRING(m.KodeNota,10,1)='K' and kodenota like '"+Login_Activity.kodeKat+"%' and Closed=0 and Batal=0 and KodeNota='"+sqlText(kodeNota)+"' and m.NoRentObject*=r.Kode and p.Kode=m.Cust and s.Kode=m.Sales order by m.createdate desc", 0,10,"KetRentObject","tglEntry");
            while (hasil.next()){
                meja = new PilihMejaItems(hasil.getString(1),hasil.getString(3),"","",hasil.getString(2),"", hasil.getString(5), hasil.getString(4), hasil.getString(7),hasil.getString(6), hasil.getString(8), hasil.getString(9),hasil.getString(10));
            }
        }catch (Exception e){}
    }

    public PilihMejaItems getInfoMeja(){
        return meja;
    }

    public static String getQueryInsertMasterPelanggan(String namaPerusahaan, String noTelp, String jenisKelamin, String tanggalLahir, String alamat,
                                                       String idttNomor, String email, boolean isSelectKodeCust, boolean isPakaiKategoriJual, boolean isPakaiMotor) {
        String clearJenisKelamin = jenisKelamin.equals("") ? "null" : "'"+sqlText(jenisKelamin)+"'";
        String clearTanggalLahir = !tanggalLahir.equals("") ? "'"+sqlText(tanggalLahir)+"'" : "null";

        String query = isPakaiKategoriJual ? " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
                " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " : "";



            query += isPakaiMotor ?
                    " declare @keterangan1cust varchar(50) " +
                            " declare @kodecust varchar(50) " : "";

            query += " declare @lastkodecust varchar(50) " +
                    " declare @lastnomornotacust int " +
                    " set @lastkodecust=(Select top 1 x.Kode from(" +
                    "  select p.* " +
                    " from Pelanggan p, " +
                    " #Kategori k " +
                    " where p.kode like k.Cabang+'%' " +
                    " ) x, " +
                    "#kategori k where x.kode like k.cabang+ '%' " +
                    "order by x.Kode desc) ";

            query += " set @kodecust = (select cabang+'/'+dbo.incalfno3(right(@lastkodecust,6),6,'0',1) from #kategori) " +
                    " set @keterangan1cust = '" + namaPerusahaan.replaceAll("'","''") + "' ";

            query += " insert into Pelanggan (Kode, Perusahaan,Penghubung, Alamat, Telp, Segment, Sales, Branch, Email, Posting, Gudang, CustCabang, " +
                    "TglEntry,CreateBy,CreateDate,BillTo,SellTo, disc1, Komisi, PKP, IDTTNomor,IDTTEmail,TglLahir,jeniskelamin) values ";

            query += " (@kodecust, '" + namaPerusahaan.replaceAll("'","''") + "'";
            query += ", '" + namaPerusahaan.replaceAll("'","''") + "', '" + alamat.replaceAll("'","''") + "', '" + sqlText(noTelp) + "', " +
                    "'01/001', '" + Login_Activity.kodeKat + "/0001', '" + Login_Activity.branch + "', '" + sqlText(email) + "', " +
                    "'" + Login_Activity.branch + "/01/01', '" + Login_Activity.kodeKat + "/01','', getDate(), '" + Login_Activity.kode_staff + "', " +
                    "getDate(), @kodecust,@kodecust,0, '" + Login_Activity.branch + "/00001','1','"+sqlText(idttNomor)+"','"+sqlText(email)+"',"+(clearTanggalLahir)+","+(clearJenisKelamin)+")";

        return query + (isSelectKodeCust ? " SELECT @kodecust " : "");
    }

    public String getDataFromQueryPelanggan(String filter, String jenisFilter){
        pelangganItemNamaTelpAlamat = new ArrayList<>();
        try {
            if (Setting_variabel_OC.OFFLINE_MODE) {
                SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
                Cursor cursor = db.rawQuery(getQueryPelangganTambahanWhereUntukPOS(filter,jenisFilter,false), null);
                while (cursor.moveToNext()) {
                    pelangganItemNamaTelpAlamat.add(new PreEntryPelangganItem(cursor.getString(0), cursor.getString(1), cursor.getString(5), cursor.getDouble(10),
                            cursor.getDouble(11), FungsiUmum.getBooleanFromBit(cursor.getInt(9)), cursor.getString(16), cursor.getString(2),cursor.getInt(14)));
                }
                cursor.close();
            } else {
                ResultSet set = new SQLEksek(ctx).EksekQueryWithGetCountColumn(getQueryPelangganTambahanWhereUntukPOS(filter,jenisFilter,false), 0, 19, "kosong","IDTTEmail");
                while (set.next()) {
                    pelangganItemNamaTelpAlamat.add(new PreEntryPelangganItem(set.getString(2), set.getString(3), set.getString(7), set.getDouble(12),
                            set.getDouble(13), FungsiUmum.getBooleanFromBit(set.getInt(10)), set.getString(19), set.getString(4),set.getInt(16)));
                }
            }
        }catch (Exception e){
            e.printStackTrace();

        }
        return "";
    }



    public ArrayList<PreEntryPelangganItem> getDataPelangganItemNamaTelpAlamat() {
        return pelangganItemNamaTelpAlamat;
    }



    public static String queryCekTempoPelanggan(String codePelanggan){
        String query = " if exists (select m.kodenota as Kodenota,p.kode as Kode,m.tgl as Tgl,  " +
                "m.tgl+m.lamakredit as TglJthTempo,m.totalbayar as TotalBayar,m.sisabayar as SisaBayar  " +
                "from masterjual m,pelanggan p  " +
                "where m.cust=p.kode  " +
                "and abs(m.sisabayar)>0  " +
                "and m.cust='"+sqlText(codePelanggan)+"'  " +
                "and m.tgl+m.lamakredit+p.toleransiPenagihan<=@tgl  " +
                "union all  " +
                "select 'Piutang Giro Mundur' as Kodenota ,p.kode as Kode,max(dp.tgljatuhtempo) as Tgl,  " +
                "max(dp.tgljatuhtempo) as TglJthTempo,sum(dp.jml) as TotalBayar,sum(dp.jml) as SisaBayar  " +
                "from detailpiutangkredit dp,masterpiutang mp,pelanggan p,#kategori k  " +
                "where mp.kodenota=dp.kodenota  " +
                "and dp.noperkiraan=k.bgmundurterima  " +
                "and dp.bgstatus='BELUM'  " +
                "and mp.cust=p.kode  " +
                "and mp.cust='"+sqlText(codePelanggan)+"'  " +
                "and dp.tgljatuhtempo+p.toleransiPenagihan<=@tgl  " +
                "group by p.kode,p.perusahaan )" +
                "begin " +
                "RAISERROR('There are transactions that have not paid off. Do you still want to continue?',16,1) " +
                "end ";

        Log.e("query queryCekTempoPelanggan", query);
        return query;
    }


    public String getQueryInsertMasterSOWithInsertPelangganAndGetKodeNotaOffline(String idcust, String namacust, String jamMulai, String jamAkhir,
                                                                                 String jumlahMeja, String salesPromoter,  String kodeTipe,
                                                                                 String NoRentObject, String namakirim, String alamatKirim, String telpKirim,
                                                                                 String soVia, String kodeAcak, String noRefDraftSO, String NoRangka,
                                                                                 int jumlahakun, boolean limitAkun, String tambahanJSON, boolean usePajakManual,
                                                                                 double pajakManual, boolean isBooking, String tglManual,
                                                                                 String longitude, String latitude, String ETA, String ETD, String tglKirimPreOrder, boolean skipCekTempo, String lamaKredit){
        String varKodeNota_TanpaShipTo="";
        String hasil;
        jamMulai = hasilJam(jamMulai);
        jamAkhir = hasilJam(jamAkhir);
        String varTgl_awal_queryfull;
        //=hanlde for offline mode
        if (Setting_variabel_OC.OFFLINE_MODE){
            String salin = "";
            try {
                DatabaseHelper DGV = new DatabaseHelper(ctx);
                KategoriSetting kategoriSetting;
                kategoriSetting = DGV.getKategoriSetting();
                String tgl;
                varTgl_awal_queryfull = FungsiUmum.getTransDateOffline(kategoriSetting);

                hasil = new FungsiGetQuery(ctx).getQueryKodeNota( kodeTipe, "MasterSO","", false,false,varTgl_awal_queryfull);
                String dateString;
                SimpleDateFormat shortTG = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
                SimpleDateFormat longTG = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());

                tgl = shortTG.format(new Date());
                dateString = longTG.format(new Date());
                if(NoRentObject.equals(Setting_variabel_OC.posretail_noMeja) || NoRentObject.toUpperCase().equals("TAKE AWAY")){
                    NoRentObject="T000001";
                }
                else if(NoRentObject.equals("Dine In") || NoRentObject.toUpperCase().equals("DINE IN")){
                    NoRentObject="DN000001";
                }
                else if(NoRentObject.equals("Delivery") || NoRentObject.toUpperCase().equals("DELIVERY")){
                    NoRentObject="D000001";
                }
                final SQLiteDatabase db = DGV.getWritableDatabase();
                String queryPkp = "SELECT PKP FROM Pelanggan WHERE Kode = '"+idcust+"'";
                Cursor D;
                int ipkp = 0;
                D = db.rawQuery(queryPkp, null);
                while (D.moveToNext()) {
                    ipkp = D.getInt(0);
                }
                D.close();
                double persen = 0;
                if (ipkp==1 || Setting_variabel_OC.isPPN){
                    boolean iscekModeResto = FungsiCek.cekModeResto();
                    if (iscekModeResto){
                        persen = Setting_variabel_OC.PajakPOSResto;
                    }else {
                        persen = Setting_variabel_OC.PajakPOSRetail;
                    }
                }
                salin = "INSERT INTO MasterSO(KodeNota, Tgl, " +
                        "Cust, Shipto, SellTo, " +
                        "PPnPersenManual, MataUang, DeliveryDate, Keterangan," +
                        "Potongan, Dibatalkan, HrgSatuanIncludePPn, Operator, TglEntry, CreateBy, CreateDate, StatusCetak," +
                        "JamMulai, JamAkhir, NoRentObject, jml, Sales, GabungRentObject, StatusRentObject, AsalCust, Keterangan1," +
                        "NamaKirim, AlamatKirim, TelpKirim, KodeAcak,NoRefDraftSO,StatusDelivery,isBooking, isCustCome, lamaKredit)" +
                        " VALUES ('"+hasil+"', '"+varTgl_awal_queryfull+"', '"+idcust+"', '"+idcust+"', '"+idcust+"', '"+persen+"', 'IDR', '"+tgl+"', '', " +
                        "'0', '0','"+kategoriSetting.getPriceListIncPPn()+"', '"+ Login_Activity.kode_staff+"'," +
                        " '"+tgl+"','"+ Login_Activity.kode_staff+"', '"+dateString+"', '0',"+(jamMulai.equals("GETDATE()") ? "'"+dateString+"'" : jamMulai)+","+
                        ( (!jamAkhir.equals("GETDATE()" )? jamAkhir : "'"+dateString+"'"))+",'"+NoRentObject+"','"+jumlahMeja+"'," +
                        "'"+salesPromoter+"','"+hasil+";"+NoRentObject+"','0', '0','"+FungsiUmum.cekInputQueryString(namacust)+"'," +
                        "'"+namakirim+"',"+
                        "'"+alamatKirim+
                        "','"+telpKirim+"'," +
                        "'"+kodeAcak+"','"+noRefDraftSO+"','"+
                        (NoRangka.equals("") ? "NULL" : NoRangka)+
                        "','"+(isBooking?"1":"0")+"','1', '"+lamaKredit+"')";
                db.execSQL(salin);
            }catch(Exception e){
                e.printStackTrace();
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                FungsiUmum.createFileAppend("ErrorLogSaveOrderPOS","\n=======ERROR getQueryInsertMasterSOWithInsertPelangganAndGetKodeNotaOffline "+FungsiUmum.getDateTglDeviceString()+" "+FungsiUmum.getCurrentTime()+"==========\n" +
                        "query:\n"+
                        salin+"\n\n" +
                        sw.toString());
                hasil = null;
            }

        }
        else {
            //hanlde online mode
            SQLEksekPembayaran SQL = new SQLEksekPembayaran(ctx);
            String queryget = "select GETDATE()";
            ResultSet rs = SQL.EksekQuery(queryget,0);
            String querygetkodenota;
            String tgl_awal_queryfull="";
            try{
                while (rs.next()) {
                    tgl_awal_queryfull = rs.getString(1);
                }}catch (SQLException e) {e.printStackTrace();}

            querygetkodenota = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori" +
                    " SELECT * INTO #Kategori FROM Kategori where cabang='"+ Login_Activity.kodeKat + "' " +
                    " declare @tgl datetime, @pajakposretail money " +
                    " declare @kodenota varchar(50) declare @lastkodenota varchar(50) " +
                    " declare @lastnomornota int " +
                    " declare @HrgSatuanIncludePPn bit " +
                    " declare @isCustCome bit ";

            String vartgl = "";
            //cek jikalo managementdatetime yang diatur baik

            vartgl += (tglManual.equals("") ? getSetVarTgl() : " set @tgl=cast('" + tglManual + "' AS DATETIME) ");
            querygetkodenota += vartgl;
            String awalTGL = FungsiUmum.getStringTglDevice()+" 00:00:00.000";
            Log.i("TAG","getQueryInsertMasterSOWithInsertPelangganAndGetKodeNotaOffline: tglmanual "+awalTGL);
            querygetkodenota +=" declare @nourut int" +
                    "\n if(select POSuseQueueNumber from #Kategori) = 1" +
                    "\n\tbegin" +
                    "\n\t\tset @nourut = (select MAX(ISNULL(m.NoUrut, 0)) NoUrut " +
                    "\t\tfrom MasterSO m, #Kategori k " +
                    "\t\twhere m.isbooking = 0 " +
                    "\t\tand m.tgl = '"+awalTGL+"' " +
                    "\t\tand m.kodenota like k.cabang+'%') + 1" +
                    "\n\tend" +
                    "\n else" +
                    "\n\tbegin" +
                    "\n\t\tset @nourut = null;" +
                    "\n\tend\n";

            querygetkodenota +=new FungsiGetQuery(ctx).getQueryKodeNota(kodeTipe, "MasterSO","@kodenota",true,false,"@tgl");


            String namacustINSERT,alamatINSERT,teleponINSERT,kodecustInsertAtauNotaKust,namacustInsertAtauNotaKust;

            //NoRentObject
            String NoRentobjectInsertOrTakAway;
            //setorder
            if(kodeTipe.equals("SO")){
                querygetkodenota+="  declare @norentobject varchar(50)    set @norentobject='' ";
                if (!ETA.equals("") && !ETD.equals("")){
                    querygetkodenota+=" declare @tglETA datetime, @tglETD datetime " +
                            " set @tglETA=CAST('"+ETA+"' AS datetime) " +
                            " set @tglETD=CAST('"+ETD+"' AS datetime) " +
                            " if(@tgl>@tglETA) or (@tgl>@tglETD) " +
                            " begin " +
                            " declare @pesan varchar(100) " +
                            " set @pesan='ETD or ETA can not be less than '+ convert(varchar(30), @tgl, 120) " +
                            " RAISERROR(@pesan,16,1) " +
                            " end ";
                }
                querygetkodenota+=(skipCekTempo ? "" : queryCekTempoPelanggan(idcust));

                NoRentobjectInsertOrTakAway= "NULL";

                varKodeNota_TanpaShipTo = "";

                jamMulai="NULL";
                jamAkhir="NULL";
                jumlahMeja="NULL";
            }else{
                //Take Away atau Delivery

                //NO RENTOBJECT
                querygetkodenota+="  declare @norentobject varchar(50)  "
                        +((NoRentObject.equals("Take Away")
                        || NoRentObject.equals(Setting_variabel_OC.posretail_noMeja) || NoRentObject.toUpperCase().equals("TAKE AWAY") )? "  set @norentobject='T000001' " :
                        ((NoRentObject.equals("Dine In") || NoRentObject.toUpperCase().equals("DINE IN"))? "  set @norentobject='DN000001' " : ((NoRentObject.equals("Delivery") || NoRentObject.toUpperCase().equals("DELIVERY"))? "  set @norentobject='D000001' " :
                                "  set @norentobject='"+NoRentObject+"' " ))) ;

                NoRentobjectInsertOrTakAway= "@kodenota+';'+@norentobject";
                varKodeNota_TanpaShipTo = "REPLACE(REPLACE(@kodenota+';'+@norentobject,'/','_'),';','_')";
            }

            namacustINSERT=getNullOrNot(namakirim);
            alamatINSERT=getNullOrNot(alamatKirim);
            teleponINSERT=getNullOrNot(telpKirim);

            if(!tambahanJSON.equals("")){
                querygetkodenota+=tambahanJSON;
                kodecustInsertAtauNotaKust =
                        "@kodecust";
                namacustInsertAtauNotaKust =
                        "@keterangan1cust";
            }
            else
            {
                kodecustInsertAtauNotaKust =
                        "'"+idcust+"'";
                namacustInsertAtauNotaKust =
                        "'"+namacust.replaceAll("'","''")+"'";
            }

            querygetkodenota += (noRefDraftSO.equals("") ? (!usePajakManual
                    ? " if (select pkp from pelanggan where kode="+kodecustInsertAtauNotaKust+")=1 OR (select isPPN from #kategori )=1  begin   select @pajakposretail=(CASE WHEN JenisUsaha IN('RESTO & CAFE', 'ALL YOU CAN EAT', 'HOTEL', 'MASSAGE', 'LAUNDRY', 'LAUNDRY COIN', 'CAR WASH', 'JASA', 'SALON', 'OTOMOTIF') THEN PajakPOSResto ELSE PajakPOSRetail END) from #kategori where cabang='"+ Login_Activity.kodeKat + "'" +
                    "  end  else  begin   set @pajakposretail=0  end " : " set @pajakposretail="+ pajakManual +" " ) +
                    "  select @HrgSatuanIncludePPn=PriceListIncPPn from #kategori where cabang='"+ Login_Activity.kodeKat + "'" +
                    "  set @isCustCome = " + (isBooking ? "0" : "1")+" ":
                    "  if (select isBooking from masterdraftso where kodenota = '"+noRefDraftSO+"')=1 " +
                            " begin " +
                            " select @tgl=tgl from masterdraftso where kodenota = '"+noRefDraftSO+"' " +
                            " set @isCustCome = 0 " +
                            " end " +
                            " else " +
                            " begin " +
                            " set @isCustCome = 1 " +
                            " end ");

            querygetkodenota += " declare @getnow datetime\n" +
                    "set @getnow = '"+tgl_awal_queryfull+"'\n";

            //jam untuk SO
            querygetkodenota +=(noRefDraftSO.equals("") ? "" : "Declare @JamMulai DATETIME\n" +
                    "Declare @jamAkhir DATETIME\n" +
                    "SET @JamMulai = (select JamMulai from MasterDraftSO where KodeNota = '"+noRefDraftSO+"')\n" +
                    "set @jamAkhir = (select JamAkhir from MasterDraftSO where KodeNota = '"+noRefDraftSO+"')\n\n" +

                    "IF @JamMulai = '1900-01-01 00:00:00.000'\n" +
                    "    SET @JamMulai = '"+tgl_awal_queryfull+"'\n" +
                    "IF @jamAkhir = '1900-01-01 00:00:00.000'\n" +
                    "    SET @jamAkhir = '"+tgl_awal_queryfull+"'\n\n");

            querygetkodenota +="if not exists(select kodenota from MasterSO where KodeNota like '"+Login_Activity.kodeKat+"%' AND kodenota like '%/K%' AND CreateBy = '"+Login_Activity.kode_staff+"' AND CreateDate = @getnow) \n" +
                    "begin " +
                    "insert into MasterSO (KodeNota, Tgl, Cust,ShipTo,Sellto, PPnPersenManual, MataUang," +
                    "deliverydate,Keterangan,  Potongan,Dibatalkan,HrgSatuanIncludePPn,Operator, TglEntry, CreateBy, CreateDate, StatusCetak, " +
                    " JamMulai, JamAKhir, NoRentObject, jml, Sales, GabungRentObject, " +
                    " StatusRentObject,AsalCust,Keterangan1,NamaKirim,AlamatKirim,TelpKirim, NoTelpIK," +
                    "SOVia,KodeAcak,NoRefDraftSO,StatusDelivery,isBooking,NoRangka,NoPol,isCustCome,eta,etd,lamaKredit,latitude,longitude, TglKirimPreOrder, KodePOS, NoVoucher, CustName, NoUrut) ";


            //-- YG PAKE DRAFTNYA
            querygetkodenota+=(noRefDraftSO.equals("") ?
                    " values (@kodenota, @tgl, "
                            + kodecustInsertAtauNotaKust + ", "
                            +kodecustInsertAtauNotaKust+", "
                            +kodecustInsertAtauNotaKust
                            +", @pajakposretail, " +
                            "'IDR', cast(convert(varchar(30), getdate(), 112) as datetime)," +
                            (kodeTipe.equals("SO")?
                                    namacustInsertAtauNotaKust:"''")+
                            ", " +
                            "'0', 0 ,  @HrgSatuanIncludePPn, '"+ Login_Activity.kode_staff+"', GETDATE()," +
                            " '"+ Login_Activity.kode_staff+"', @getnow, '0', "+jamMulai+", " +
                            " "+jamAkhir+", @norentobject, "+jumlahMeja+", '"+salesPromoter+"', "+ NoRentobjectInsertOrTakAway +", '0',  '0'," +
                            (kodeTipe.equals("SO")?
                                    "''":namacustInsertAtauNotaKust)
                            + "," +namacustINSERT+","+ alamatINSERT+","+ teleponINSERT+",ISNULL("+teleponINSERT+",''),'" +
                            soVia+"','"+kodeAcak+"','"+noRefDraftSO+"',"
                            +(NoRangka.equals("") ? "NULL" : NoRangka)+","
                            +(isBooking? "1" : "0")+","
                            + (latitude.equals("") ? "NULL" : "'" + latitude + "'") +","
                            + (longitude.equals("") ? "NULL" : "'" + longitude + "'") +","
                            +"@isCustCome,"+(ETA.equals("") ? "NULL" : "'"+ETA+"'")+","+(!ETD.equals("") ? "'"+ETD+"'" : "NULL")+","+lamaKredit+",NULL, NULL, NULL, NULL, '', "+ namacustInsertAtauNotaKust + ", @nourut) "
                    :
                    "select @kodenota,@tgl, "
                            + kodecustInsertAtauNotaKust+", "
                            +kodecustInsertAtauNotaKust+", "
                            +kodecustInsertAtauNotaKust+","
                            +"PPnPersenManual,MataUang,@tgl,Keterangan,Potongan,Dibatalkan,HrgSatuanIncludePPn, '"
                            + Login_Activity.kode_staff+"', GETDATE(), '"+ Login_Activity.kode_staff+"', @getnow,0,@JamMulai, @jamAkhir," +
                            "@norentobject,1,Sales,"+ NoRentobjectInsertOrTakAway +","+
                            "StatusRentObject,'0',keterangan1,Custname,AlamatKirim,NoTelpIK"+
                            ",ISNULL(NoTelpIK,''), '"+soVia+"','"+kodeAcak+"',"
                            +"'"+noRefDraftSO+"',"
                            +(NoRangka.equals("") ? "NULL" : NoRangka)+","
                            +"isBooking,NoRangka,NoPol,@isCustCome,NULL,NULL,0,latitude,longitude, TglKirimPreOrder, KodePOS, NoVoucher, Custname , @nourut from masterdraftso where kodenota='"+noRefDraftSO+"' " );

            querygetkodenota += " ";
            if(kodeTipe.equals("K") && limitAkun){
                querygetkodenota += getQueryCreateTableLock(Login_Activity.kode_staff,jumlahakun,varKodeNota_TanpaShipTo,false);
            }
            hasil = querygetkodenota;
        }
        return hasil == null ? null : hasil.trim();

    }

    private static String escapeQuote(String value){
        return value == null ? null : value.replace("'", "''");
    }

    public static String getQueryPelangganTambahanWhereUntukPOS(String varPencarian,String tambahanBenefitPrice , boolean ingincekduplicate){
        varPencarian = escapeQuote(varPencarian);
        if(Setting_variabel_OC.OFFLINE_MODE){
            return "SELECT Kode, Perusahaan, Sales, Kota, Alamat, IFNULL(Telp,'') Telp, BillTo, SellTo, PKP, Segment, Disc1, Disc4, Blacklist, Gudang, LamaKredit, IsSales, AliasKode,IFNULL(IDTTEmail,'') IDTTEmail FROM Pelanggan WHERE ((Telp LIKE '%"+varPencarian+"%') OR (KODE='"+varPencarian+"') OR (Perusahaan  LIKE '%"+varPencarian+"%') OR (IDTTEmail LIKE '%"+varPencarian+"%') OR (telp LIKE '%"+varPencarian+"%'))"+
                    tambahanBenefitPrice+" AND Kode LIKE '"+
                    (Setting_variabel_OC.sharePelanggan? Login_Activity.branch : Login_Activity.kodeKat)+"%' and BlackList=0  AND (('' = 'internal' " +
                    "and IFNULL(RefSuppOrigin,'')<>'') or ('' = '' and IFNULL(RefSuppOrigin,'')=''))";
        }else {
            String kodecabangatauBranch = (!Setting_variabel_OC.sharePelanggan ? "k.cabang" : "k.branch");
            return /*using cabang kategori*/
                    " if (select object_id('tempdb..#tempkategoripelanggan')) is not null drop table #tempkategoripelanggan" +
                            " " +
                            " SELECT * INTO #tempkategoripelanggan FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " +
                            "" +
                            (ingincekduplicate ? " if exists ( " : "") +
                            " select '' as kosong,p.Kode, Perusahaan, Sales, Kota, Alamat, isnull(Telp,'') Telp, BillTo, SellTo, PKP," +
                            " Segment, Disc1, Disc4, Blacklist, Gudang, LamaKredit, IsSales, AliasKode,isnull(IDTTEmail,'') IDTTEmail " +
                            " from pelanggan p, #tempkategoripelanggan k, settingpostingcust s " +
                            " where ((p.telp like '%' + '" + varPencarian + "' + '%' ) OR (p.KODE='" + varPencarian + "')" +
                            " or (perusahaan like '%' + '" + varPencarian + "' + '%') or (IDTTEmail like '%' + '" + varPencarian + "' + '%') or (telp like '%' + '" + varPencarian + "' + '%')  ) "
                            + tambahanBenefitPrice +
                            " and p.kode like " + kodecabangatauBranch + "+'%' " +
                            " and p.posting=s.kode " +
                            " and p.BlackList=0 " +
                            " and (('" + "" + "' = 'internal' and isnull(p.RefSuppOrigin,'')<>'') or ('" + "" + "' = '' and isnull(p.RefSuppOrigin,'')=''))  " +
                            (ingincekduplicate ? " ) RAISERROR('Customer data already exists',16,1) " : " ");
        }
    }

    public static String getQueryPelangganDariScanIK(String kode_scan_Optional, String nama_scan,
                                                     String kota_scan, String alamat_scan,
                                                     String telponscan, String IDTTNomor,String IDTTEmail, boolean IngincekDuplicate){
        String kolomKategori= (!Setting_variabel_OC.sharePelanggan ? "k.cabang" : "k.branch");
        String emailCari = escapeQuote(IDTTEmail);
        String nomorCari = escapeQuote(IDTTNomor);
        String keterangan1="@keterangan1cust";
        String kodecustvar = "@kodecust";
        //cek pelanggan sudah ada?
        return /*using cabang kategori*/
                " if (select object_id('tempdb..#tempkategoripelanggan')) is not null drop table #tempkategoripelanggan" +
                        " " +
                        " SELECT * INTO #tempkategoripelanggan FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " +
                        "" +
                        " declare " + keterangan1 + " varchar(50) " +
                        " declare " + kodecustvar + " varchar(50) " +

                        (IngincekDuplicate ? " if exists ( " : "") +
                        " select '' as kosong,p.Kode, Perusahaan, Sales, Kota, Alamat, Telp, BillTo, SellTo, PKP," +
                        " Segment, Disc1, Disc4, Blacklist, Gudang, LamaKredit, IsSales, AliasKode,isnull(IDTTEmail,'') IDTTEmail " +
                        " from pelanggan p, #tempkategoripelanggan k, settingpostingcust s " +
                        " where p.idTTEmail = '" + emailCari + "' and p.idTTNomor = '" + nomorCari + "' " +
                        "  and p.kode like " + kolomKategori + "+'%' " +
                        " and p.posting=s.kode " +
                        " and (('" + "" + "' = 'internal' and isnull(p.RefSuppOrigin,'')<>'') or ('" + "" + "' = '' and isnull(p.RefSuppOrigin,'')=''))  " +
                        (IngincekDuplicate ? " )" +
                                " BEGIN " +
                                " select " + kodecustvar + "=p.kode, " + keterangan1 + "=p.perusahaan from pelanggan p, #tempkategoripelanggan k, " +
                                "settingpostingcust s  where p.idTTEmail = '" + emailCari + "' and p.idTTNomor = '" + nomorCari + "' " +
                                "  and p.kode like " + kolomKategori + "+'%' " +
                                " and p.posting=s.kode " +
                                " and (('" + "" + "' = 'internal' and isnull(p.RefSuppOrigin,'')<>'') or ('" + "" + "' = '' and isnull(p.RefSuppOrigin,'')=''))  " +
                                " END" +
                                " ELSE" +
                                " BEGIN " +
                                getQueryInsertMasterPelanggan(kode_scan_Optional, nama_scan, kota_scan, alamat_scan, telponscan, IDTTNomor, IDTTEmail,false,false,false) +
                                " END " : " ");
    }

    public static String getQueryWherePelangganTelp(boolean usebenefitPrice, String phoneNumberPelanggan){
        return (usebenefitPrice? " AND " : " OR ") + "telp ='"+escapeQuote(phoneNumberPelanggan)+"'";
    }

	
	public static String queryStrukBillSementara (String kodenota, String kolomTambahan) {
		return " DECLARE @resultname varchar(100) "
				+" SET @resultname=replace('##StrukOrder'+cast(newid() as varchar(100)), '-', '_') "
				+" EXEC StrukOrderNet '"+Login_Activity.kode_staff+"', 0, "+kodenota+", '"+Login_Activity.kodeKat+"', @resultname , "+FungsiUmum.getIntFromBoolean(Setting_variabel_OC.modeNetDiCetakanStruk)
				+" "
				+" EXEC ('select "+((kolomTambahan.equals("")) ? "" : kolomTambahan+",")+"Jml,namabarang,HrgSatuan,deskripsi,total,disc,ppn,JasaPelayanan"
				+",TotalBayar,ismodifier,kodenota,norentobject,HrgSatuanIncludePPn,PPn_Persen,discitem"
				+",NoRentObjectKet,Kasir,Brg,NamaPelanggan,Keterangan1,CompanyHeader,NPWP,AlamatHeader"
				+",TelpHeader,Kasir,NamaPelayan,PotonganSblmPPN,PPN_Persen,ServiceCharge,KotaHeader,namapaket from '+@resultname) "
				+" "
				+" EXEC ('DROP TABLE '+@resultname) ";
	}
	
	public static ItemPesanan getDataSatu2DariQueryStrukBillSementara (ResultSet rs, int urutanAwal) {
		String ket2 = "";
		try {
			return new ItemPesanan (
					String.valueOf(rs.getDouble(urutanAwal+1)) //jml
					
					, rs.getString(urutanAwal+2) //namabarang
					+((rs.getString(urutanAwal+31).equals("")) ? ket2 : " ("+rs.getString(urutanAwal+31)+")")
					
					, String.valueOf(rs.getDouble(urutanAwal+3)) //HrgSatuan
					
					,String.valueOf((rs.getDouble(urutanAwal+3)+ 0 - (rs.getDouble(urutanAwal+15)+0)) * rs.getDouble(urutanAwal+1)) //(HrgSatuan - discitem) * jml
					
					, rs.getString(urutanAwal+4) //deskripsi
					
					,String.valueOf(
							(rs.getDouble(urutanAwal+5)-rs.getDouble(urutanAwal+6))
							)
					
					,String.valueOf(rs.getDouble(urutanAwal+7))
					
					,String.valueOf(rs.getDouble(urutanAwal+8))
					
					, String.valueOf(
							rs.getDouble(urutanAwal+9)
							)
					
					,String.valueOf(0)
					
					,String.valueOf(0)
					
					,rs.getInt(urutanAwal+10)
					
					,rs.getString(urutanAwal+18)
					
					,String.valueOf(rs.getDouble(urutanAwal+15)) //discitem
					
					,String.valueOf(rs.getDouble(urutanAwal+27))
					
					,String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(rs.getDouble(urutanAwal+28)))
				
					,String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(rs.getDouble(urutanAwal+29)))
					
					,rs.getString(urutanAwal+31)
					);
			
		} catch (Exception e) {
			Log.e("error getDataSatu2DariQueryStrukBillSementarae", e.getMessage());
			return null;
		}
	}
	
	public static String getQueryCekDeposit (String cabang, String pelanggan, String nota) {
		return " if (select object_id('tempdb..#kategori')) is not null drop table #kategori "
				+ " SELECT * INTO #kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' "
				+ " declare @tgl datetime " + getSetVarTgl()
				+ " if (select object_id('tempdb..#tempPiutang')) is not null drop table #tempPiutang "
				+ " select (case when isnull(m.NoSO,'')<>'' then isnull(m.NoSO,'') else m.Keterangan end) KodenotaSO, sum(m.Deposit) Deposit "
				+ " into #tempPiutang "
				+ " from MasterPiutang m "
				+ " where m.Keterangan not like '%<BATAL>%' "
				+ " and m.Kodenota like :Branch +'%' "
				+ " and (isnull(m.Keterangan,'') like '%/SO/%' or isnull(m.NoSO,'')<>'') "
				+ " group by isnull(m.NoSO,''), m.Keterangan "
				+ "  "
				+ " DECLARE @SisaVoucher numeric(18,4), @DepositAkhirPoint numeric(18,4) "
				+ " SET @SisaVoucher=0 "
				+ " set @DepositAkhirPoint = (select isnull(pp.SaldoAkhir,0) as DepositAkhirPoint "
				+ " from pelanggan p left outer join "
				+ " periodepelangganPoint pp on p.kode=pp.kode, mstperiode mp, PeriodeBranch pb, #kategori k "
				+ " where pp.kode=:cust "
				+ " and pp.periode = mp.kode "
				+ " and :tgl between mp.tglmulai and mp.tglakhir "
				+ " and (mp.kode = pb.Periode) and (pb.branch = k.branch) "
				+ " ) "
				+ "  "
				+ " declare @tipe1Deposit money, @tipe2Deposit money "
				+ " select @SisaVoucher=sum(x.Sisa) "
				+ " from ( "
				+ "   select sum( (((d.Jml*d.Rasio)-d.Terpenuhi)*(d.HrgSatuan-d.Disc)) + ((((d.Jml*d.Rasio)-d.Terpenuhi)*(d.HrgSatuan-d.Disc))*m.PPNPersenManual/100) ) Sisa "
				+ "   from MasterSO m, DetailSO d, Pelanggan p, Barang b, #tempPiutang t "
				+ "   where m.Kodenota=d.Kodenota "
				+ "   and m.Cust=p.Kode "
				+ "   and p.kode=:cust "
				+ "   and m.Kodenota like :Branch + '%' "
				+ "   and m.Kodenota like '%/SO/%' "
				+ "   and m.Keterangan not like '%<BATAL>%' "
				+ "   and ((d.Jml*d.Rasio)+(d.JmlBonus*d.RasioBonus))-(d.Terpenuhi+d.TerpenuhiBonus)>0 "
				+ "   and d.Brg=b.Kode "
				+ "   and m.Kodenota=t.KodenotaSO "
				+ "   and t.Deposit>=m.TotalBayar "
				+ "   union all "
				+ "   select sum( ((d.Jml-d.Terpenuhi)*(d.HrgSatuan-d.Disc)) + (((d.Jml-d.Terpenuhi)*(d.HrgSatuan-d.Disc))*m.PPNPersenManual/100) ) Sisa "
				+ "   from MasterSO m, DetailSONonStok d, Pelanggan p, JenisPekerjaan b, #tempPiutang t "
				+ "   where m.Kodenota=d.Kodenota "
				+ "   and m.Cust=p.Kode "
				+ "   and p.kode=:cust "
				+ "   and m.Kodenota like :Branch + '%' "
				+ "   and m.Kodenota like '%/SO/%' "
				+ "   and m.Keterangan not like '%<BATAL>%' "
				+ "   and (d.Jml-d.Terpenuhi)>0 "
				+ "   and d.JenisPekerjaan=b.Kode "
				+ "   and b.Branch=:Branch "
				+ "   and m.Kodenota=t.KodenotaSO "
				+ "   and t.Deposit>=m.TotalBayar "
				+ " ) x "
				+ "  "
				+ " DECLARE @HrgJualDeposit money "
				+ " select @HrgJualDeposit=sum(x.HrgJualDeposit) from "
				+ " ( "
				+ " select HrgJualDeposit = (sum(((d.HrgSatuan-d.disc)+((d.HrgSatuan-d.disc)*(m.PPNPersenManual/100))) * d.Jml)) "
				+ " from masterso m, detailso d "
				+ " where m.kodenota = :kodenota and m.kodenota = d.kodenota and isnull(d.NoDO,'') <> '' "
				+ " union all "
				+ " select HrgJualDeposit = (sum(((d.HrgSatuan-d.disc)+((d.HrgSatuan-d.disc)*(m.PPNPersenManual/100))) * d.Jml)) "
				+ " from masterso m, detailsoNonStok d "
				+ " where m.kodenota = :kodenota and m.kodenota = d.kodenota and isnull(d.NoDO,'') <> ''"
				+ ") x "
				+ "  "
				+ " if :NonDeposit = 1 "
				+ "  begin "
				+ "  select  case when (isnull(pp.depositakhir,0)-isnull(@SisaVoucher,0) < 0) then 0 else (isnull(pp.depositakhir,0)-isnull(@SisaVoucher,0)) end as depositakhir, cast('1' as varchar) Tipe, isnull(@HrgJualDeposit,0) HrgJualDeposit "
				+ "  from pelanggan p left outer join "
				+ "  periodepelanggan pp on p.kode=pp.kode, mstperiode mp, (select top 1 * from kategori k where k.branch=:Branch) k, PeriodeBranch pb "
				+ "  where p.kode=:cust "
				+ "  and p.Kode like k.branch+'%' "
				+ "  and pp.matauang = k.MataUangUtama "
				+ "  and pp.periode = mp.kode "
				+ "  and :tgl between mp.tglmulai and mp.tglakhir "
				+ "  and (mp.kode = pb.Periode) and (pb.branch = k.branch) "
				+ "  union all "
				+ "  select isnull(@DepositAkhirPoint,0) as DepositAkhirPoint, cast('2' as varchar) Tipe, isnull(@HrgJualDeposit,0) HrgJualDeposit "
				+ " end else "
				+ " begin "
				+ "  select isnull(@SisaVoucher,0) as depositakhir, cast('1' as varchar) Tipe, isnull(@HrgJualDeposit,0) HrgJualDeposit "
				+ "  union all "
				+ "  select isnull(@DepositAkhirPoint,0) as DepositAkhirPoint, cast('2' as varchar) Tipe, isnull(@HrgJualDeposit,0) HrgJualDeposit "
				+ " end "

				.replaceAll(Pattern.quote(":Branch"), "'" + Login_Activity.branch + "'")
				.replaceAll(Pattern.quote(":cust"), "'" + pelanggan + "'")
				.replaceAll(Pattern.quote(":kodenota"), "'" + nota + "'")
				.replaceAll(Pattern.quote(":tgl"), "@tgl");
	}
	
	///DATA PELANGGAN NO RANGKA///
	public String getDataFromQueryNoRangka (String kode) {
		String query = "";
		listItemNoRangka = new ArrayList<>();

		query =
			"select n.nopol,n.NoRangka,n.Cust,p.perusahaan,u.keterangan "
				+ "from NomorRangka n WITH(NOLOCK), Pelanggan p WITH(NOLOCK), unit u WITH(NOLOCK) "
				+ "where NoRangka like '" + Login_Activity.branch + "%' "
				+ "and Replace(nopol, ' ', '') like '%" + kode.replaceAll(" ", "").replaceAll("'", "''") + "%' "
				+ "and n.cust=p.kode "
				+ "and n.unit=u.kode ";
		
		try {
			SQLEksekPembayaran sql = new SQLEksekPembayaran (ctx);
			ResultSet rs = sql.EksekQuery(query, 0);

			while (rs.next()) {
				listItemNoRangka.add(new ItemNoRangka(
					 rs.getString(1) // no polisi
					,rs.getString(2) // no rangka
					,rs.getString(3) // kode pelanggan
					,rs.getString(4) // nama pelanggan
					,rs.getString(5) // keterangan unit
				));
			}

		}
		catch (Exception e) {
		}
		return "";
	}

	public ArrayList<ItemNoRangka> getListItemNoRangka() {
		return listItemNoRangka;
	}
	
	public static String getQueryListUnitBrandPerPageMaster(int awal, int akhir, String kata) {
		return getQueryKategori()
			+" select * from (select u.Brand, u.TipeKendaraan, u.Branch, u.Operator, u.TglEntry, u.CreateBy, u.CreateDate,rownum=row_number() over(order by u.TglEntry desc) "
			+" from UnitBrand u, #kategori k "
			+" where u.Branch=k.Branch"
			+" and (u.brand like '%"+kata.replaceAll("'", "''")+"%' or u.TipeKendaraan like '%"+kata.replaceAll("'", "''")+"%')) as tbl "
			+" where rownum between "+awal+" and "+akhir+" "
			+" order by TglEntry desc ";
	}
	
	public static String getQueryKategori () {
		return queryKategori(Login_Activity.kodeKat);
	}
	
	public static String getQueryKategori (String kodeKategori) {
		return queryKategori(kodeKategori);
	}
	
	private static String queryKategori (String kategori) {
		return " if (select object_id('tempdb..#kategori')) is not null drop table #kategori "
				+" SELECT * INTO #kategori FROM Kategori WHERE Cabang='"+kategori+"' ";
	}
	
	public static String getQueryInsertUnitBrand (ItemUnitBrand itemBrand) {
		return " insert into UnitBrand "
				+" (Brand, TipeKendaraan, Branch, Operator, TglEntry, CreateBy, CreateDate) "
				+" values "
				+" ("
					+"'"+itemBrand.getBrand().replaceAll("'", "''")+"', "
					+"'"+itemBrand.getTipeKendaraan().replaceAll("'", "''")+"', "
					+"'"+Login_Activity.branch+"', "
					+"'"+Login_Activity.kode_staff+"', "
					+"GETDATE(), "
					+"'"+Login_Activity.kode_staff+"', "
					+"GETDATE()"
				+")";
	}
	
	public static String getQueryUpdateUnitBrand (ItemUnitBrand itemBrandLama, ItemUnitBrand itemBrandBaru) {
		return " update UnitBrand "
				+" set "
					+"   Brand = '"+itemBrandBaru.getBrand().replaceAll("'", "''")+"', "
					+"   TipeKendaraan = '"+itemBrandBaru.getTipeKendaraan().replaceAll("'", "''")+"', "
					+"   Operator = '"+Login_Activity.kode_staff+"', "
					+"   TglEntry = GETDATE() "
				+" where "
					+"   Brand = '"+itemBrandLama.getBrand().replaceAll("'", "''")+"' and "
					+"   TipeKendaraan = '"+itemBrandLama.getTipeKendaraan().replaceAll("'", "''")+"' and "
					+"   Branch = '"+Login_Activity.branch+"' ";
	}
	
	public static String getQueryDeleteUnitBrand (ItemUnitBrand itemBrand) {
		return " delete from UnitBrand "
				+" where "
					+"   Brand = '"+itemBrand.getBrand().replaceAll("'", "''")+"' and "
					+"   TipeKendaraan = '"+itemBrand.getTipeKendaraan().replaceAll("'", "''")+"' and "
					+"   Branch = '"+Login_Activity.branch+"' ";
	}
	
	public static String getQueryListMasterUnitExclusion(int awal, int akhir, String kata) {
		return getQueryKategori()
				+" select * from ("
				+"  Select m.Kode,m.Keterangan,m.TglEntry,rownum=row_number() over(order by m.TglEntry desc)"
				+" from MasterUnitExclusion m, #Kategori k "
				+" where  m.kode like k.branch+'%'"
				+" and (m.kode like '%"+kata.replaceAll("'", "''")+"%' or m.keterangan like '%"+kata.replaceAll("'", "''")+"%')) as tbl "
				+" where rownum between "+awal+" and "+akhir+" "
				+" order by  TglEntry desc";
	}
	
	public static String getQueryListDetailUnitExclusion(String kode) {
		return getQueryKategori()
				+" select d.jenispekerjaan, j.jenispekerjaan Deskripsi  "
				+" from DetailUnitExclusionNonStok d,jenispekerjaan j, #kategori k "
				+" where d.jenispekerjaan=j.kode "
				+" and j.branch=k.branch "
				+" and d.branch=k.branch "
				+" and d.kode='"+kode.replaceAll("'", "''")+"' ";
	}
	
	public static String getQueryInsertMasterDetailUnitExclusion(String keterangan, ArrayList<ItemDetailUnitExclusion> listDetail) {
		String query = getQueryKategori()
				+" declare @kode varchar(50) "
				+" declare @lastkodenota varchar(50) "
				+" set @lastkodenota=(Select top 1 x.Kode from( "
				+" select m.kode "
				+" from MasterUnitExclusion m, "
				+" #Kategori k "
				+" where m.kode like k.Branch+'%' "
				+" ) x, #kategori k where x.kode like k.branch+ '%' order by x.Kode desc) "
				+" set @kode = (select branch+'/'+dbo.incalfno3(right(@lastkodenota,6),6,'0',1) from #kategori) "
				+" insert into MasterUnitExclusion "
				+"   (Kode, Keterangan, Operator, TglEntry, CreateBy, CreateDate) "
				+" values "
				+"   (@kode, "
				+"'"+keterangan.replaceAll("'", "''")+"', '"+Login_Activity.kode_staff+"', GETDATE(), '"+Login_Activity.kode_staff+"', GETDATE()) ";
		
		if (listDetail.size() > 0) {
			for (int i=0; i<listDetail.size(); ++i) {
				if (listDetail.get(i).isItemBaru()) {
					query = query + getQueryInsertDetailUnitExclusion(listDetail.get(i));
				}
			}
		}
		
		return queryDalamBeginTransCommit(query);
	}
	
	public static String getQueryUpdateMasterDetailUnitExclusion(String kode, String keterangan, String query
			, ArrayList<ItemDetailUnitExclusion> listDetail) {
		String q2 = getQueryKategori()
				+" declare @kode varchar(50) "
				+" set @kode='"+kode.replaceAll("'", "''")+"' "
				+" update MasterUnitExclusion "
				+" set "
					+"   Keterangan = '"+keterangan.replaceAll("'", "''")+"', "
					+"   Operator = '"+Login_Activity.kode_staff+"', "
					+"   TglEntry = GETDATE() "
				+" where "
					+"   Kode = @kode "
				+query;
		
		if (listDetail.size() > 0) {
			for (int i=0; i<listDetail.size(); ++i) {
				if (listDetail.get(i).isItemBaru()) {
					q2 = q2 + getQueryInsertDetailUnitExclusion(listDetail.get(i));
				}
			}
		}
		
		return queryDalamBeginTransCommit(q2);
	}
	
	public static String getQueryInsertDetailUnitExclusion (ItemDetailUnitExclusion item) {
		return " insert into DetailUnitExclusionNonStok "
				+"   (Kode, JenisPekerjaan, Branch) "
				+" values "
				+"   (@kode, '"+item.getJenisPekerjaan().replaceAll("'", "''")+"', '"+Login_Activity.branch+"') ";
	}
	
	public static String getQueryDeleteDetailUnitExclusion(String kode, ItemDetailUnitExclusion item) {
		return " delete from DetailUnitExclusionNonStok "
				+" where "
					+" Kode = '"+kode.replaceAll("'", "''")+"' and "
					+" JenisPekerjaan = '"+item.getJenisPekerjaan().replaceAll("'", "''")+"' and "
					+" Branch = '"+Login_Activity.branch+"'";
	}
	
	public static String getQueryDeleteMasterUnitExclusion(String kode) {
		return " delete from MasterUnitExclusion "
				+" where "
				+" Kode = '"+kode.replaceAll("'", "''")+"' ";
	}
	
	///DATA JENIS PEKERJAAN///
	public String getDataFromQueryJenisPekerjaan (String kata) {
		String query = "";
		listItemJenisPekerjaan = new ArrayList<>();

		query = getQueryKategori()
			+" select j.kode,j.jenispekerjaan,j.gambar,0,j.kategori  "
			+" from jenispekerjaan j, #kategori k "
			+" where j.branch = k.branch "
			+" and (j.kode like '%"+kata.replaceAll("'", "''")+"%' or j.jenispekerjaan like '%"+kata.replaceAll("'", "''")+"%')";
		
		try {
			SQLEksekPembayaran sql = new SQLEksekPembayaran (ctx);
			ResultSet rs = sql.EksekQuery(query, 0);
			if (!sql.pesan_error().equals("")) return sql.pesan_error();

			while (rs.next()) {
				listItemJenisPekerjaan.add(new PreEntryServiceItem(
					 rs.getString(1) // kode jenis pekerjaan
					,rs.getString(2) // nama jenis pekerjaan
					,rs.getString(3) // gambar
					,rs.getInt(4)
					,rs.getString(5) // kategori
				));
			}

		}
		catch (Exception e) {
		}
		return "";
	}

	public ArrayList<PreEntryServiceItem> getListItemJenisPekerjaan() {
		return listItemJenisPekerjaan;
	}
	
	public static String getQueryListMasterUnit(int awal, int akhir, String kata) {
		String newWord = kata.replaceAll("'", "''");
		
		return getQueryKategori()
			+" select * from ("
			+"  Select m.Kode, m.Keterangan,isnull(m.Model,'') Model,isnull(m.Brand,'') Brand,isnull(m.Class,'') Class,isnull(m.TipeKendaraan,'') TipeKendaraan"
			+",isnull(m.ExclusionUnit,'NonExclusion') ExclusionUnit,isnull(m.FlatRate,'') FlatRate,isnull( m.JenisKendaraan,'') JenisKendaraan, m.Gambar1"
			+",m. Gambar2,m. Gambar3, m.Aktif,m.tglEntry,rownum=row_number() over(order by m.TglEntry desc)"
			+" from Unit m, #Kategori k "
			+" where  m.kode like k.branch+'%'"
			+" and (m.kode like '%"+newWord+"%' or m.keterangan like '%"+newWord+"%' or m.brand like '%"+newWord+"%' or m.class like '%"+newWord+"%'"
			+" or m.tipekendaraan like '%"+newWord+"%' or m.flatrate like '%"+newWord+"%' or m.jeniskendaraan like '%"+newWord+"%')) as tbl "
			+" where rownum between "+awal+" and "+akhir+" "
			+" order by  TglEntry desc";
	}
	
	public static String getQueryListUnitBrand () {
		return getQueryKategori()
				+" select m.Brand,m.TipeKendaraan from UnitBrand m, #Kategori k "
				+" where  m.branch = k.branch ";
	}
	
	public static String getQueryListUnitExclusion () {
		return getQueryKategori()
				+" select 'NonExclusion' Kode ,'Without Exclusion'[Keterangan] "
				+" union "
				+" select m.Kode,m.Keterangan  from MasterUnitExclusion m, #Kategori k "
				+" where  m.kode like k.branch+'%' ";
	}
	
	public static String getQueryInsertUnit (ItemUnit unit) {
		return queryDalamBeginTransCommit (getQueryKategori()
				+" declare @kode varchar(50) "
				+" declare @lastkodenota varchar(50) "
				+" set @lastkodenota= (select MAX(Kode) from unit) "
				+" set @kode = (select branch+'/'+dbo.incalfno3(right(@lastkodenota,6),6,'0',1) from #kategori) "
				+" insert into Unit "
				+"   (Kode, Keterangan, Model, Brand, Class, TipeKendaraan, ExclusionUnit, FlatRate, JenisKendaraan, Gambar1, Gambar2, Gambar3, Aktif, Operator, TglEntry, CreateBy, CreateDate) "
				+" values "
				+"   (@kode, '"+unit.getKeterangan().replaceAll("'", "''")+"', '"+unit.getModel().replaceAll("'", "''")+"', '"+unit.getBrand().replaceAll("'", "''")+"', '"+unit.getKelas().replaceAll("'", "''")+"', '"+unit.getTipeKendaraan().replaceAll("'", "''")+"', "
				+ (unit.getExclusionUnit().equals("NonExclusion") ? "NULL" : "'"+unit.getExclusionUnit().replaceAll("'", "''")+"'") +", "
				+"'"+unit.getFlatRate().replaceAll("'", "''")+"', '"+unit.getJenisKendaraan().replaceAll("'", "''")+"', '"+unit.getGambar1().replaceAll("'", "''")+"', '"+unit.getGambar2().replaceAll("'", "''")+"', '"
				+ unit.getGambar3().replaceAll("'", "''") +"', "+ (unit.isAktif() ? "1" : "0") +",  '"+ Login_Activity.kode_staff.replaceAll("'", "''") +"', getdate(), '"+Login_Activity.kode_staff.replaceAll("'", "''")+"', getdate()) ");
	}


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
            if (!rs.pesan_error().equals("")) return rs.pesan_error();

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

	// Builds SQL query strings.

	/**
	 * Returns a single row: '0' when a non-cancelled transfer or PO in the #kategori branches
	 * already references this TR, so nothing changes; otherwise '1' after resetting approval.
	 */
	public static String getQueryUnapprovedTR(String kodeNotaTR) {
		return queryDalamBeginTransCommit(getQueryKategori() +
			" if exists ( "+
			" select m.kodenota from mastertransfer m, #kategori kk  "+
			"where m.NoTR = '" + teksSql(kodeNotaTR) + "' and m.kodenota like kk.branch + '%'  and m.keterangan not like '%<BATAL>%'  "+
			"union all  "+
			"select m.kodenota from MasterPO m, #kategori kk  "+
			"where m.NoTR = '" + teksSql(kodeNotaTR) + "' and m.Kodenota like kk.branch + '%'  and m.Keterangan not like '%<BATAL>%'"+
			") "+
			"select '0' "+
			"else  "+
			"begin  "+
				"update MasterTransferRequest  "+
				"set "+
					"   Keterangan = '', "+
					"   approve = 0, "+
					"   Operator = '" + teksSql(Login_Activity.kode_staff) + "', "+
					"   TglEntry = getdate() "+
				" where "+
					"   KodeNota = '" + teksSql(kodeNotaTR) + "'  "+
					"    "+
				"select '1'  "+
			"end "
		);
	}

	public static String getQueryUpdateIsOCAktif(boolean nilaiIsOCAktif) {
		return "update masterpengguna set isOCAktif="+( nilaiIsOCAktif ? "1" : "0")+" where email='"+ teksSql(Setting_variabel.UserLogin) +"'";
	}

	/**
	 * Throws on null, unlike teksSql.
	 */
	public static String getKeteranganAdaPetik(String keteranganOld) {
		return keteranganOld.replaceAll("'","''");
	}

	/**
	 * Doubles single quotes so a value stays inside its SQL string literal, e.g. O'Hara becomes
	 * O''Hara; null becomes the text "null".
	 */
	private static String teksSql(Object nilai) {
		return String.valueOf(nilai).replace("'", "''");
	}

	/**
	 * When false, rows with a null Email also drop out, since "<> value" on null is not true.
	 */
	public static String getQueryStaffBerdasarkanCabang(boolean harusAdaEmail) {
		return	" SELECT 'email' as 'kode',s.Email as 'Email',s.kode kodeStaff,(Case WHEN isnull(s.NamaAlias,'') = '' THEN s.Nama ELSE s.NamaAlias END) Nama "+
					" from Staff s, StaffCabang scb "+
					" where s.kode = scb.staff and  scb.Cabang = '" + teksSql(Login_Activity.kodeKat) + "' " +
						( harusAdaEmail ? " and isnull(s.Email,'') <> ''  " :
						" and s.Email <> '"+ teksSql(Login_Activity.username) +"' ");
	}

	/**
	 * UNION drops staff rows that both queries return.
	 */
	public static String getQueryStaff(boolean harusAdaEmail) {
		return getQueryStaffBerdasarkanCabang(harusAdaEmail) +
		" UNION SELECT 'email' as 'kode',s.EMail as 'Email',s.kode kodeStaff,(Case WHEN isnull(s.NamaAlias,'') = '' THEN s.Nama ELSE s.NamaAlias END) Nama"+
		" FROM Staff s "+
		" WHERE s.kode like '" + teksSql(Login_Activity.branch) + "%' "+
		( harusAdaEmail ? " and isnull(s.Email,'') <> '' and s.Email <> '"+ teksSql(Login_Activity.username) +"' " : " ");
	}

	/**
	 * Columns match the staff query so the UNION lines up; 'Email' carries the image path. Falls
	 * back to the top recommended thumbnail when the cover is empty or contains ":\".
	 */
	public static String tambahGambarKategoriDiQueryStaff() {
		return " UNION SELECT  'image' as 'kode', "+
		"isnull((CASE WHEN isnull(k.CoverResto,'') = '' "+
		"OR k.CoverResto like  '%:\\%' "+
		"THEN (SELECT TOP 1 gambarThumbnail from barang where kode like k.branch+'%' and isnull(gambarThumbnail,'')<>'' ORDER BY Recommended DESC) "+
		" ELSE k.CoverResto END),'') as 'Email', '' kodeStaff, '' Nama "+
		"  FROM Kategori k WHERE Cabang = '" + teksSql(Login_Activity.kodeKat) + "' ";
	}

	public static String getQueryStaffdanGambarKategori() {
		return getQueryStaff(true) + tambahGambarKategoriDiQueryStaff();
	}

    /**
     * Copies one branch's settings rows from the remote Kategori table into the local KategoriSetting
     * table. It also refreshes Setting_variabel_OC.GudangTransferStok from those rows.
     */

    /**
     * Replaces the whole local KategoriSetting table with the rows of Kategori whose Cabang equals
     * Login_Activity.kodeKat. Rows are written as multi-row INSERTs of at most 21 tuples, followed
     * by one INSERT for whatever is left over. With no matching rows the table ends up empty and
     * GudangTransferStok keeps its previous value. Any failure in the remote query, a row read or
     * an insert is thrown to the caller.
     */
    public void downloadKategoriSetting(DatabaseHelper dbH) throws Exception {
        // The branch code goes through kutipSql so a quote inside it stays within the string
        // literal. If kodeKat is null, Java string concatenation puts the text null between the
        // quotes, so the filter becomes Cabang ='null', not a null test. Each column selected here
        // has a counterpart in both INSERT column lists below, so adding or removing one means
        // editing all three lists.
        String sql = "SELECT Cabang,Branch,Divisi,NamaCabang,NamaDivisi,NamaPKP,AlamatPKP,NPWP,NPPKP,TglPengukuhanPKP," +
                "Manager,KasBesar,KasTitipanCollector,KasTitipanKanvas,KasKecil,Kas,Bank,RugiLaba,PiutangUsaha,HutangUsaha," +
                "Penjualan,SelisihPembayaran,PPNKeluaran,PPNKeluaranBelumDifakturkan,PPNMasukan,PPNMasukanBelumDifakturkan,PPH,UangMukaPembelian,UangMukaPenjualan,PotonganPembelian," +
                "PotonganPenjualan,PotonganCash,PotonganSeasonal,Persediaan,PersediaanKanvas,PersediaanBrgJadi,SelisihPersediaan,BiayaPersediaan,SaldoThnLalu,SaldoPeriodeLalu," +
                "SaldoPeriodeBerjalan,PendapatanLain2,PendapatanMaterai,BiayaLain2,ReturJual,ReturBeli,ICATerima,ICABuka,BGMundurTerima,BGMundurBuka," +
                "PiutangBGTolakan,HutangBGTolakan,PendapatanKurs,BiayaKurs,Aktiva,Pasiva,Modal,Bea,WIP,Pemakaian," +
                "Labour,FOH,HPP,ShipToCode,CustCode,MataUangUtama,GudangUtama,GudangEtalase,GudangBonus,GudangTitipan," +
                "InisialKasMasuk,InisialKasKeluar,InisialBankMasuk,InisialBankKeluar,KeteranganPromo,TglTransaksi,TglSync,InisialPajak,StartNoPajak,InisialReturPajak," +
                "StartNoReturPajak,PersonPajak1,KeteranganPersonPajak1,PersonPajak2,KeteranganPersonPajak2,PersonPajak3,KeteranganPersonPajak3,Operator,MarginHPP,BatasCekFaktur," +
                "ActivePOSClient,InisialPOS,CompanyHeader,AlamatHeader,TelpHeader,FaxHeader,KotaHeader,KotaFaktur,isPPN,Languages," +
                "EditHrgJual,PriceListIncPPn,CostCenter,PO1BPB1,SO1INV1,SetTglTransConf,KonversiStokGudang,POSPenjualan,PenjualanBawahHPP,LimitInvoiceItem," +
                "PenjualanPOS,POSnonPPN,GudangPOS,Email,KetDetail,CetakDeposit,LabelDeposit,BarcodeBeli,JenisPekerjaan,JenisUsaha," +
                "FastFood,CustFastFood,SalesFastFood,JasaPelayanan,PenjualanJasaPOS,KeyboardLog,PenjualanBawahPrice,LogoResto,CetakKategori,FooterResto," +
                "TampilDisc,RekalHpp,RegisterPOS,ServiceChargePPN,PB1Resto,PajakPOSRetail,PenjualanEditDisc,ModeBrg,VerifikasiReturJual,IsiPOS," +
                "SharePelanggan,ShareSupplier,ServiceChargePOS,BiayaPenjualan,CetakSatuanPOS,VerifikasiPotongan,PenjualanSbgKasir,HargaBeliSupplier,UserEditHari,UserEdit," +
                "TR1Trf1,TransferHrsMelaluiTR,OtorisasiUbahQty,Batas1Hari,NonSNPisahDiPenjualan,DefaultQtyPOS,PenjualanStopDiQty,Grup,FixedLengthItemCode,Barcode_Enable," +
                "Barcode_LenKodeBrg,Barcode_LenQty,Barcode_LenDec,Barcode_Format,MaxCetakStrukSementara,HrgSatuanTransfer,FooterRetail,SNPisahDiTransfer,GudangDetailKonversi,EditTglKas," +
                "EditTglBank,EditTglPiutang,EditTglHutang,EditTglJurnal,EditLamaKredit,KetDetail1,BiayaEkspedisi,HppStokOpname,CetakKuitansiJual,WarningInputInvoice," +
                "FokusTunai,BarangPerCabang,JenisPekerjaanPerCabang,Barcode_MulaiKodeBrg,Barcode_MulaiQty,NonSNPisahDiPembelian,TampilSatuanBonus,GudangTransferStok,SaldoLimitJual,CetakBiaya," +
                "CetakPotongan,CetakVoucher,BrgKategoriPerCabang,CetakDuaPO,DetailCetakKasir,LabelNota,LabelTgl,LabelJam,LabelNamaKasir,LabelTotalBayar," +
                "LabelDibayar,LabelKembalian,LabelHeaderDetail,LabelFooterPPN,LabelNamaSales,CetakNamaSales,LabelPPN,LabelSeparator,CetakSeparator,LabelTotalItem," +
                "CetakTotalItem,LabelSubTotal,CetakSubTotal,LabelTotalDisc,CetakTotalDisc,LabelServiceCharge,CetakServiceCharge,LabelBiaya,LabelPotongan,LabelVoucher," +
                "LabelKartuDebit,CetakKartuDebit,LabelBankKartuKredit,CetakBankKartuKredit,LabelKartuKredit,CetakKartuKredit,LabelCust,CetakCust,LabelKeterangan,CetakKeterangan," +
                "CetakFooterPOSRetail,CetakFooterPOSResto,KonfirmasiTutupKasir,TampilHargaOpname,TampilSelisihOpname,TampilPesanHPP,DiscConf,TransferReqCabang,TglETDSO,HPPKonversi," +
                "Desimal4Digit,TampilNPWP,AccEditMutasiBank,ServiceChargeSblmPPN,KetDetail1KejadianStok,POSCetakSptInvoice,RentObjectJenisPekerjaan,CetakDeskripsi,LabelJamMulai,CetakJamMulai," +
                "LabelJamAkhir,CetakJamAkhir,PelangganSimple,OtorisasiBatalFastFood,OtorisasiSimpanPiutangBlmLns,StrkSmtCetakSptInvoice,InputKartuBaru,LabelTotalQty,CetakTotalQty,CetakHeader," +
                "CetakJam,CetakTotalKategori,CetakNamaBrgBknHint,TampilFavoriteMenu,MaxBebanInternalPiutang,DefaultGudangBeli,DefaultGudangJual,AccountingBisaTransaksi,TampilIngredientPOS,UserBatalHari," +
                "LabelAlamatCust,CetakAlamatCust,LabelTelpCust,CetakTelpCust,LabelKeterangan1,CetakKeterangan1,StaffJualButuhLogin,Latitude,Longitude,PesanAntar," +
                "Rate,CoverResto,Fasilitas,JenisResto,KeuanganTampilJenisPekerjaan,KeuanganTampilKasKecil,AccountingTampilJnsPekerjaan,AccTampilTrfStokIntransit,AccountingTidakTampilBarang,CetakDibayar," +
                "CetakNamaPelayan,LabelNamaPelayan,StokBisaMinus,AccountingTampilTransferStokIntransit,Klaim,LabelKlaim,CetakKlaim,CetakLabelBarcode,WalletAddress,TokenAPI," +
                "FeeBitCoin,PostingBitCoin,ConfidenceBitCoin,MarginKursBitCoin,CounterKunjungan,LogoCompany,TampilHPP,KasPOS,PiutangPOS,PrintRestoBrgKatCount," +
                "POSModifierPopUp,IdeKulinerAlias,PrintOrderRestoCount,LogoNamaCompany,KasirInvisibleLaporan,OCAndroidVersion,TampilBayarTunai,TampilBayarDebit,TampilBayarKredit,TampilBayarVoucher," +
                "TampilBayarDeposit,TampilBayarBiaya,TampilBayarPotongan,TampilBayarKlaim,PublishToMarketPlace,AddCustDariPOS,DeliveryServiceIK,TampilMenuPerVariant,IDRTidakPembulatan,ShowDiscCount," +
                "ShowDiscValuPre,ShowDiscValuPost,MinDeliveryOrder,MaxDeliveryRange,OpenTime,CloseTime,Open24Hours,Reseller,KursPoint,LastDeliveryOrder," +
                "NominalJasaKirim,PreviewStrukPOS,JenisPekerjaanJasaKirim,FilterSearch,CoverHomeIdeKuliner,IsiNamaTakeAway,OtorisasiSimpanPO,OtorisasiSimpanBeli,KeuanganBatalKasBank,PakaiPreOrderResto," +
                "TampilCycleOrder,IsiHargaJual,RealisasiUbahSales,JualMutasiKasBank,TargetOmzetBulan,PrintCaptainRestoCount,DepositReward,TampilKodenota,TampilTgl,OtomatisGenpos," +
                "EndNoPajak,CetakSOSptStruk,CetakInvoiceSptStruk,EndNoReturPajak,UseDePoint,TampilPointDebet,TampilPointKredit,TampilSaldoPoint,LabelPointDebet,LabelPointKredit," +
                "LabelSaldoPoint,TampilKetStrukSementara,KetStrukSementara,AcceptPaymentGateway,TakeAwayNameFromCust,FreeTextModifier,CetakJmlTamu,PrintSOCount,BKCetakSelisih,BKCetakServiceCharge," +
                "BKCetakPotongan,BKCetakSisaPiutang,TampilBayarPersenPOS,OtorisasiBukaRegisterPOS,OriginDeliveryCity,DefaultSegmentCustIK,CetakNamaKasir,BKCetakPenjualanAll,BKCetakNomor,GabungNamaPaket," +
                "RegPOSTampilNominal,SalesShowroomBeli,HrgJualTerakhir,BatalStrukSementara,RegisterPOSSatuHari,TakeAwayTanpaSC,SupportOfflineMode,NoPerkiraanTMoney,QtyMinusCekStatusCetak,IpServerOffline," +
                "CetakKodeBarang,MinimumDeposit,KelipatanDeposit,HotSpotProfileName, tampilJamTutupKasir,TutupKasirMutasiKas, otorisasiDPLoyalty, OtorisasiCetakUlangKitchen, NoPerkiraanFinanceProduct, PajakPOSResto, NotifJamAkhir,TampilBayarPoint,DirtyAfterCheckout,PenjualanTdkDptUbahCust,PembelianLihatLaporan,GudangLihatLaporan,POSuseQueueNumber,SubCompanyHeader,TaxTampilR9002,TaxTampilR9017,DetailCetakKasir,NoKlaim " +
                "FROM Kategori WHERE Cabang ='" + kutipSql(Login_Activity.kodeKat) + "'";
        // The remote query runs before the local table is touched, so if it throws,
        // KategoriSetting keeps its old rows.
        ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(sql, 0);
        SQLiteDatabase dbW = dbH.getWritableDatabase();
        String sqlbikinTabel = "";
        int baris = 0;
        // Emptied once, before the first row is read, so rows from an earlier download never mix
        // with the new ones. Unless the caller already holds a transaction on this database, each
        // execSQL from here on commits on its own. A failure partway through then leaves an empty
        // table or only the batches written so far.
        dbW.execSQL("DELETE FROM KategoriSetting");
        while(rs.next()){
            // Assigned for every row, so after the loop it holds the value from the last row the
            // server returned.
            Setting_variabel_OC.GudangTransferStok = rs.getBoolean("GudangTransferStok");

            // The result is wrapped in a single ('...') below, so it has to carry every value of
            // the row in the order of the INSERT column list, including the quoting between
            // values.
            String dValue = fungsiSetQueryPerBaris(rs);
            // Appends one tuple, with a comma only before the second and later ones: two rows give
            // ('r1'),('r2').
            sqlbikinTabel = sqlbikinTabel + (sqlbikinTabel.equals("") ? "" : ",") + "('" + dValue + "')";
            baris++;
            // rows are inserted in batches of 21
            if (baris == 21) {
                // Both INSERT statements name the same columns in the same order, and a change to
                // one has to be made to the other as well. The newlines inside the list are only
                // whitespace to SQLite.
                String query = "INSERT INTO KategoriSetting" + "(Cabang,Branch,Divisi,NamaCabang,NamaDivisi,NamaPKP,AlamatPKP,NPWP,NPPKP,TglPengukuhanPKP,\n" +
                        "Manager,KasBesar,KasTitipanCollector,KasTitipanKanvas,KasKecil,Kas,Bank,RugiLaba,PiutangUsaha,HutangUsaha,\n" +
                        "Penjualan,SelisihPembayaran,PPNKeluaran,PPNKeluaranBelumDifakturkan,PPNMasukan,PPNMasukanBelumDifakturkan,PPH,UangMukaPembelian,UangMukaPenjualan,PotonganPembelian,\n" +
                        "PotonganPenjualan,PotonganCash,PotonganSeasonal,Persediaan,PersediaanKanvas,PersediaanBrgJadi,SelisihPersediaan,BiayaPersediaan,SaldoThnLalu,SaldoPeriodeLalu,\n" +
                        "SaldoPeriodeBerjalan,PendapatanLain2,PendapatanMaterai,BiayaLain2,ReturJual,ReturBeli,ICATerima,ICABuka,BGMundurTerima,BGMundurBuka,\n" +
                        "PiutangBGTolakan,HutangBGTolakan,PendapatanKurs,BiayaKurs,Aktiva,Pasiva,Modal,Bea,WIP,Pemakaian,\n" +
                        "Labour,FOH,HPP,ShipToCode,CustCode,MataUangUtama,GudangUtama,GudangEtalase,GudangBonus,GudangTitipan,\n" +
                        "InisialKasMasuk,InisialKasKeluar,InisialBankMasuk,InisialBankKeluar,KeteranganPromo,TglTransaksi,TglSync,InisialPajak,StartNoPajak,InisialReturPajak,\n" +
                        "StartNoReturPajak,PersonPajak1,KeteranganPersonPajak1,PersonPajak2,KeteranganPersonPajak2,PersonPajak3,KeteranganPersonPajak3,Operator,MarginHPP,BatasCekFaktur,\n" +
                        "ActivePOSClient,InisialPOS,CompanyHeader,AlamatHeader,TelpHeader,FaxHeader,KotaHeader,KotaFaktur,isPPN,Languages,\n" +
                        "EditHrgJual,PriceListIncPPn,CostCenter,PO1BPB1,SO1INV1,SetTglTransConf,KonversiStokGudang,POSPenjualan,PenjualanBawahHPP,LimitInvoiceItem,\n" +
                        "PenjualanPOS,POSnonPPN,GudangPOS,Email,KetDetail,CetakDeposit,LabelDeposit,BarcodeBeli,JenisPekerjaan,JenisUsaha,\n" +
                        "FastFood,CustFastFood,SalesFastFood,JasaPelayanan,PenjualanJasaPOS,KeyboardLog,PenjualanBawahPrice,LogoResto,CetakKategori,FooterResto,\n" +
                        "TampilDisc,RekalHpp,RegisterPOS,ServiceChargePPN,PB1Resto,PajakPOSRetail,PenjualanEditDisc,ModeBrg,VerifikasiReturJual,IsiPOS,\n" +
                        "SharePelanggan,ShareSupplier,ServiceChargePOS,BiayaPenjualan,CetakSatuanPOS,VerifikasiPotongan,PenjualanSbgKasir,HargaBeliSupplier,UserEditHari,UserEdit,\n" +
                        "TR1Trf1,TransferHrsMelaluiTR,OtorisasiUbahQty,Batas1Hari,NonSNPisahDiPenjualan,DefaultQtyPOS,PenjualanStopDiQty,Grup,FixedLengthItemCode,Barcode_Enable,\n" +
                        "Barcode_LenKodeBrg,Barcode_LenQty,Barcode_LenDec,Barcode_Format,MaxCetakStrukSementara,HrgSatuanTransfer,FooterRetail,SNPisahDiTransfer,GudangDetailKonversi,EditTglKas,\n" +
                        "EditTglBank,EditTglPiutang,EditTglHutang,EditTglJurnal,EditLamaKredit,KetDetail1,BiayaEkspedisi,HppStokOpname,CetakKuitansiJual,WarningInputInvoice,\n" +
                        "FokusTunai,BarangPerCabang,JenisPekerjaanPerCabang,Barcode_MulaiKodeBrg,Barcode_MulaiQty,NonSNPisahDiPembelian,TampilSatuanBonus,GudangTransferStok,SaldoLimitJual,CetakBiaya,\n" +
                        "CetakPotongan,CetakVoucher,BrgKategoriPerCabang,CetakDuaPO,DetailCetakKasir,LabelNota,LabelTgl,LabelJam,LabelNamaKasir,LabelTotalBayar,\n" +
                        "LabelDibayar,LabelKembalian,LabelHeaderDetail,LabelFooterPPN,LabelNamaSales,CetakNamaSales,LabelPPN,LabelSeparator,CetakSeparator,LabelTotalItem,\n" +
                        "CetakTotalItem,LabelSubTotal,CetakSubTotal,LabelTotalDisc,CetakTotalDisc,LabelServiceCharge,CetakServiceCharge,LabelBiaya,LabelPotongan,LabelVoucher,\n" +
                        "LabelKartuDebit,CetakKartuDebit,LabelBankKartuKredit,CetakBankKartuKredit,LabelKartuKredit,CetakKartuKredit,LabelCust,CetakCust,LabelKeterangan,CetakKeterangan,\n" +
                        "CetakFooterPOSRetail,CetakFooterPOSResto,KonfirmasiTutupKasir,TampilHargaOpname,TampilSelisihOpname,TampilPesanHPP,DiscConf,TransferReqCabang,TglETDSO,HPPKonversi,\n" +
                        "Desimal4Digit,TampilNPWP,AccEditMutasiBank,ServiceChargeSblmPPN,KetDetail1KejadianStok,POSCetakSptInvoice,RentObjectJenisPekerjaan,CetakDeskripsi,LabelJamMulai,CetakJamMulai,\n" +
                        "LabelJamAkhir,CetakJamAkhir,PelangganSimple,OtorisasiBatalFastFood,OtorisasiSimpanPiutangBlmLns,StrkSmtCetakSptInvoice,InputKartuBaru,LabelTotalQty,CetakTotalQty,CetakHeader,\n" +
                        "CetakJam,CetakTotalKategori,CetakNamaBrgBknHint,TampilFavoriteMenu,MaxBebanInternalPiutang,DefaultGudangBeli,DefaultGudangJual,AccountingBisaTransaksi,TampilIngredientPOS,UserBatalHari,\n" +
                        "LabelAlamatCust,CetakAlamatCust,LabelTelpCust,CetakTelpCust,LabelKeterangan1,CetakKeterangan1,StaffJualButuhLogin,Latitude,Longitude,PesanAntar,\n" +
                        "Rate,CoverResto,Fasilitas,JenisResto,KeuanganTampilJenisPekerjaan,KeuanganTampilKasKecil,AccountingTampilJnsPekerjaan,AccTampilTrfStokIntransit,AccountingTidakTampilBarang,CetakDibayar,\n" +
                        "CetakNamaPelayan,LabelNamaPelayan,StokBisaMinus,AccountingTampilTransferStokIntransit,Klaim,LabelKlaim,CetakKlaim,CetakLabelBarcode,WalletAddress,TokenAPI,\n" +
                        "FeeBitCoin,PostingBitCoin,ConfidenceBitCoin,MarginKursBitCoin,CounterKunjungan,LogoCompany,TampilHPP,KasPOS,PiutangPOS,PrintRestoBrgKatCount,\n" +
                        "POSModifierPopUp,IdeKulinerAlias,PrintOrderRestoCount,LogoNamaCompany,KasirInvisibleLaporan,OCAndroidVersion,TampilBayarTunai,TampilBayarDebit,TampilBayarKredit,TampilBayarVoucher,\n" +
                        "TampilBayarDeposit,TampilBayarBiaya,TampilBayarPotongan,TampilBayarKlaim,PublishToMarketPlace,AddCustDariPOS,DeliveryServiceIK,TampilMenuPerVariant,IDRTidakPembulatan,ShowDiscCount,\n" +
                        "ShowDiscValuPre,ShowDiscValuPost,MinDeliveryOrder,MaxDeliveryRange,OpenTime,CloseTime,Open24Hours,Reseller,KursPoint,LastDeliveryOrder,\n" +
                        "NominalJasaKirim,PreviewStrukPOS,JenisPekerjaanJasaKirim,FilterSearch,CoverHomeIdeKuliner,IsiNamaTakeAway,OtorisasiSimpanPO,OtorisasiSimpanBeli,KeuanganBatalKasBank,PakaiPreOrderResto,\n" +
                        "TampilCycleOrder,IsiHargaJual,RealisasiUbahSales,JualMutasiKasBank,TargetOmzetBulan,PrintCaptainRestoCount,DepositReward,TampilKodenota,TampilTgl,OtomatisGenpos,\n" +
                        "EndNoPajak,CetakSOSptStruk,CetakInvoiceSptStruk,EndNoReturPajak,UseDePoint,TampilPointDebet,TampilPointKredit,TampilSaldoPoint,LabelPointDebet,LabelPointKredit,\n" +
                        "LabelSaldoPoint,TampilKetStrukSementara,KetStrukSementara,AcceptPaymentGateway,TakeAwayNameFromCust,FreeTextModifier,CetakJmlTamu,PrintSOCount,BKCetakSelisih,BKCetakServiceCharge,\n" +
                        "BKCetakPotongan,BKCetakSisaPiutang,TampilBayarPersenPOS,OtorisasiBukaRegisterPOS,OriginDeliveryCity,DefaultSegmentCustIK,CetakNamaKasir,BKCetakPenjualanAll,BKCetakNomor,GabungNamaPaket,\n" +
                        "RegPOSTampilNominal,SalesShowroomBeli,HrgJualTerakhir,BatalStrukSementara,RegisterPOSSatuHari,TakeAwayTanpaSC,SupportOfflineMode,NoPerkiraanTMoney,QtyMinusCekStatusCetak,IpServerOffline,\n" +
                        "CetakKodeBarang,MinimumDeposit,KelipatanDeposit,HotSpotProfileName,tampilJamTutupKasir,TutupKasirMutasiKas,otorisasiDPLoyalty,OtorisasiCetakUlangKitchen, NoPerkiraanFinanceProduct,PajakPOSResto,\n" +
                        "NotifJamAkhir, TampilBayarPoint, DirtyAfterCheckout, PenjualanTdkDptUbahCust, PembelianLihatLaporan, GudangLihatLaporan, POSuseQueueNumber, SubCompanyHeader, TaxTampilR9002, TaxTampilR9017, DetailCetakKasir, NoKlaim)" +
                        "\n VALUES " + sqlbikinTabel;
                dbW.execSQL(query);
                // Resetting both the counter and the buffer keeps a flushed batch from being
                // inserted again with the next one. For example, 45 rows give inserts of 21, 21
                // and then 3 in the tail insert below.
                baris = 0;
                sqlbikinTabel = "";
            }
        }
        // Logs the tuples still waiting after the loop; the string is empty when the row count is
        // 0 or a multiple of 21.
        Log.e("testingini", sqlbikinTabel);
        // Writes the rows that never filled a batch of 21. It is skipped when the buffer is empty,
        // since VALUES with nothing after it is not valid SQL.
        if(!sqlbikinTabel.equals("")){
            String query = "INSERT INTO KategoriSetting" + "(Cabang,Branch,Divisi,NamaCabang,NamaDivisi,NamaPKP,AlamatPKP,NPWP,NPPKP,TglPengukuhanPKP,\n" +
                    "Manager,KasBesar,KasTitipanCollector,KasTitipanKanvas,KasKecil,Kas,Bank,RugiLaba,PiutangUsaha,HutangUsaha,\n" +
                    "Penjualan,SelisihPembayaran,PPNKeluaran,PPNKeluaranBelumDifakturkan,PPNMasukan,PPNMasukanBelumDifakturkan,PPH,UangMukaPembelian,UangMukaPenjualan,PotonganPembelian,\n" +
                    "PotonganPenjualan,PotonganCash,PotonganSeasonal,Persediaan,PersediaanKanvas,PersediaanBrgJadi,SelisihPersediaan,BiayaPersediaan,SaldoThnLalu,SaldoPeriodeLalu,\n" +
                    "SaldoPeriodeBerjalan,PendapatanLain2,PendapatanMaterai,BiayaLain2,ReturJual,ReturBeli,ICATerima,ICABuka,BGMundurTerima,BGMundurBuka,\n" +
                    "PiutangBGTolakan,HutangBGTolakan,PendapatanKurs,BiayaKurs,Aktiva,Pasiva,Modal,Bea,WIP,Pemakaian,\n" +
                    "Labour,FOH,HPP,ShipToCode,CustCode,MataUangUtama,GudangUtama,GudangEtalase,GudangBonus,GudangTitipan,\n" +
                    "InisialKasMasuk,InisialKasKeluar,InisialBankMasuk,InisialBankKeluar,KeteranganPromo,TglTransaksi,TglSync,InisialPajak,StartNoPajak,InisialReturPajak,\n" +
                    "StartNoReturPajak,PersonPajak1,KeteranganPersonPajak1,PersonPajak2,KeteranganPersonPajak2,PersonPajak3,KeteranganPersonPajak3,Operator,MarginHPP,BatasCekFaktur,\n" +
                    "ActivePOSClient,InisialPOS,CompanyHeader,AlamatHeader,TelpHeader,FaxHeader,KotaHeader,KotaFaktur,isPPN,Languages,\n" +
                    "EditHrgJual,PriceListIncPPn,CostCenter,PO1BPB1,SO1INV1,SetTglTransConf,KonversiStokGudang,POSPenjualan,PenjualanBawahHPP,LimitInvoiceItem,\n" +
                    "PenjualanPOS,POSnonPPN,GudangPOS,Email,KetDetail,CetakDeposit,LabelDeposit,BarcodeBeli,JenisPekerjaan,JenisUsaha,\n" +
                    "FastFood,CustFastFood,SalesFastFood,JasaPelayanan,PenjualanJasaPOS,KeyboardLog,PenjualanBawahPrice,LogoResto,CetakKategori,FooterResto,\n" +
                    "TampilDisc,RekalHpp,RegisterPOS,ServiceChargePPN,PB1Resto,PajakPOSRetail,PenjualanEditDisc,ModeBrg,VerifikasiReturJual,IsiPOS,\n" +
                    "SharePelanggan,ShareSupplier,ServiceChargePOS,BiayaPenjualan,CetakSatuanPOS,VerifikasiPotongan,PenjualanSbgKasir,HargaBeliSupplier,UserEditHari,UserEdit,\n" +
                    "TR1Trf1,TransferHrsMelaluiTR,OtorisasiUbahQty,Batas1Hari,NonSNPisahDiPenjualan,DefaultQtyPOS,PenjualanStopDiQty,Grup,FixedLengthItemCode,Barcode_Enable,\n" +
                    "Barcode_LenKodeBrg,Barcode_LenQty,Barcode_LenDec,Barcode_Format,MaxCetakStrukSementara,HrgSatuanTransfer,FooterRetail,SNPisahDiTransfer,GudangDetailKonversi,EditTglKas,\n" +
                    "EditTglBank,EditTglPiutang,EditTglHutang,EditTglJurnal,EditLamaKredit,KetDetail1,BiayaEkspedisi,HppStokOpname,CetakKuitansiJual,WarningInputInvoice,\n" +
                    "FokusTunai,BarangPerCabang,JenisPekerjaanPerCabang,Barcode_MulaiKodeBrg,Barcode_MulaiQty,NonSNPisahDiPembelian,TampilSatuanBonus,GudangTransferStok,SaldoLimitJual,CetakBiaya,\n" +
                    "CetakPotongan,CetakVoucher,BrgKategoriPerCabang,CetakDuaPO,DetailCetakKasir,LabelNota,LabelTgl,LabelJam,LabelNamaKasir,LabelTotalBayar,\n" +
                    "LabelDibayar,LabelKembalian,LabelHeaderDetail,LabelFooterPPN,LabelNamaSales,CetakNamaSales,LabelPPN,LabelSeparator,CetakSeparator,LabelTotalItem,\n" +
                    "CetakTotalItem,LabelSubTotal,CetakSubTotal,LabelTotalDisc,CetakTotalDisc,LabelServiceCharge,CetakServiceCharge,LabelBiaya,LabelPotongan,LabelVoucher,\n" +
                    "LabelKartuDebit,CetakKartuDebit,LabelBankKartuKredit,CetakBankKartuKredit,LabelKartuKredit,CetakKartuKredit,LabelCust,CetakCust,LabelKeterangan,CetakKeterangan,\n" +
                    "CetakFooterPOSRetail,CetakFooterPOSResto,KonfirmasiTutupKasir,TampilHargaOpname,TampilSelisihOpname,TampilPesanHPP,DiscConf,TransferReqCabang,TglETDSO,HPPKonversi,\n" +
                    "Desimal4Digit,TampilNPWP,AccEditMutasiBank,ServiceChargeSblmPPN,KetDetail1KejadianStok,POSCetakSptInvoice,RentObjectJenisPekerjaan,CetakDeskripsi,LabelJamMulai,CetakJamMulai,\n" +
                    "LabelJamAkhir,CetakJamAkhir,PelangganSimple,OtorisasiBatalFastFood,OtorisasiSimpanPiutangBlmLns,StrkSmtCetakSptInvoice,InputKartuBaru,LabelTotalQty,CetakTotalQty,CetakHeader,\n" +
                    "CetakJam,CetakTotalKategori,CetakNamaBrgBknHint,TampilFavoriteMenu,MaxBebanInternalPiutang,DefaultGudangBeli,DefaultGudangJual,AccountingBisaTransaksi,TampilIngredientPOS,UserBatalHari,\n" +
                    "LabelAlamatCust,CetakAlamatCust,LabelTelpCust,CetakTelpCust,LabelKeterangan1,CetakKeterangan1,StaffJualButuhLogin,Latitude,Longitude,PesanAntar,\n" +
                    "Rate,CoverResto,Fasilitas,JenisResto,KeuanganTampilJenisPekerjaan,KeuanganTampilKasKecil,AccountingTampilJnsPekerjaan,AccTampilTrfStokIntransit,AccountingTidakTampilBarang,CetakDibayar,\n" +
                    "CetakNamaPelayan,LabelNamaPelayan,StokBisaMinus,AccountingTampilTransferStokIntransit,Klaim,LabelKlaim,CetakKlaim,CetakLabelBarcode,WalletAddress,TokenAPI,\n" +
                    "FeeBitCoin,PostingBitCoin,ConfidenceBitCoin,MarginKursBitCoin,CounterKunjungan,LogoCompany,TampilHPP,KasPOS,PiutangPOS,PrintRestoBrgKatCount,\n" +
                    "POSModifierPopUp,IdeKulinerAlias,PrintOrderRestoCount,LogoNamaCompany,KasirInvisibleLaporan,OCAndroidVersion,TampilBayarTunai,TampilBayarDebit,TampilBayarKredit,TampilBayarVoucher,\n" +
                    "TampilBayarDeposit,TampilBayarBiaya,TampilBayarPotongan,TampilBayarKlaim,PublishToMarketPlace,AddCustDariPOS,DeliveryServiceIK,TampilMenuPerVariant,IDRTidakPembulatan,ShowDiscCount,\n" +
                    "ShowDiscValuPre,ShowDiscValuPost,MinDeliveryOrder,MaxDeliveryRange,OpenTime,CloseTime,Open24Hours,Reseller,KursPoint,LastDeliveryOrder,\n" +
                    "NominalJasaKirim,PreviewStrukPOS,JenisPekerjaanJasaKirim,FilterSearch,CoverHomeIdeKuliner,IsiNamaTakeAway,OtorisasiSimpanPO,OtorisasiSimpanBeli,KeuanganBatalKasBank,PakaiPreOrderResto,\n" +
                    "TampilCycleOrder,IsiHargaJual,RealisasiUbahSales,JualMutasiKasBank,TargetOmzetBulan,PrintCaptainRestoCount,DepositReward,TampilKodenota,TampilTgl,OtomatisGenpos,\n" +
                    "EndNoPajak,CetakSOSptStruk,CetakInvoiceSptStruk,EndNoReturPajak,UseDePoint,TampilPointDebet,TampilPointKredit,TampilSaldoPoint,LabelPointDebet,LabelPointKredit,\n" +
                    "LabelSaldoPoint,TampilKetStrukSementara,KetStrukSementara,AcceptPaymentGateway,TakeAwayNameFromCust,FreeTextModifier,CetakJmlTamu,PrintSOCount,BKCetakSelisih,BKCetakServiceCharge,\n" +
                    "BKCetakPotongan,BKCetakSisaPiutang,TampilBayarPersenPOS,OtorisasiBukaRegisterPOS,OriginDeliveryCity,DefaultSegmentCustIK,CetakNamaKasir,BKCetakPenjualanAll,BKCetakNomor,GabungNamaPaket,\n" +
                    "RegPOSTampilNominal,SalesShowroomBeli,HrgJualTerakhir,BatalStrukSementara,RegisterPOSSatuHari,TakeAwayTanpaSC,SupportOfflineMode,NoPerkiraanTMoney,QtyMinusCekStatusCetak,IpServerOffline,\n" +
                    "CetakKodeBarang,MinimumDeposit,KelipatanDeposit,HotSpotProfileName,tampilJamTutupKasir,TutupKasirMutasiKas,otorisasiDPLoyalty,OtorisasiCetakUlangKitchen, NoPerkiraanFinanceProduct,PajakPOSResto,\n" +
                    "NotifJamAkhir, TampilBayarPoint, DirtyAfterCheckout, PenjualanTdkDptUbahCust, PembelianLihatLaporan, GudangLihatLaporan, POSuseQueueNumber, SubCompanyHeader, TaxTampilR9002, TaxTampilR9017, DetailCetakKasir, NoKlaim) " +
                    "\n VALUES " + sqlbikinTabel;
            dbW.execSQL(query);
        }
    }

    /**
     * Doubles every single quote so the value can sit inside a '...' SQL literal: A'1 becomes
     * A''1. A null argument is returned as null.
     */
    private static String kutipSql(String nilai) {
        return nilai == null ? null : nilai.replace("'", "''");
    }


    public void downloadKategoriLaporanByBranch(DatabaseHelper vMyDBHelper) throws Exception {
        ResultSet resultSet;
        String query = "SELECT * FROM Kategori WHERE Branch ='" + Login_Activity.branch + "'";
        SQLEksekPembayaran eksekQuery = new SQLEksekPembayaran(ctx);

        resultSet = eksekQuery.EksekQuery(query, 0);
        SQLiteDatabase db = vMyDBHelper.getWritableDatabase();

        // kosongkan tabel KategoriLaporan di sqlite
        db.execSQL("DELETE FROM KategoriLaporan");

        int i = 0;
        String str = "";
        while (resultSet.next()) {
            String string = "('" + fungsiSetQueryPerBaris(resultSet) + "')";
            str = str + (str.equals("") ? "" : ",") + string;
            i++;

            if (i == 20) {
                // sisipkan per 20 baris
                db.execSQL("INSERT INTO KategoriLaporan VALUES " + str);
                str = "";
                i = 0;
            }
        }

        if (!str.equals(""))
            db.execSQL("INSERT INTO KategoriLaporan VALUES " + str);
    }

    public void downloadPelangganByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Perusahaan,BadanHukum,Penghubung,Alamat,Kota,AreaAR,TerritoryDelivery,RayonCollector,ZoneSales,Negara," +
                "Telp,Fax,NPWP,NPPKP,NamaNPWP,AlamatNPWP,Keterangan,Segment,Sales,BillTo,SellTo,LamaKredit,Disc1,Disc4,DayToSubmit,DayToCollect," +
                "Posting,Gudang,CustCabang,PKP,Bank,BlackList,IsSales,KodeLama,Operator,TglEntry,CreateBy,CreateDate,ToleransiPenagihan,Komisi,TglLahir," +
                "Email,Website,Provinsi,BankAccount,Memo,JenisKelamin,NoKTP,NoHP,PinBB,AliasKode,Branch,RefSuppOrigin,RefSuppCabang," +
                "IDTTNomor,IDTTEmail,TempatLahir,Pekerjaan,DePointID";
        this.downloadDataOfflinePartial(daftarKolom, "kode", "Pelanggan WHERE Branch ='" + Login_Activity.branch + "'", "Pelanggan", vMyDBHelper, latestValue);
    }

    public void downloadBarangByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String columns = "Kode,Kategori,Merek,Variant,Spesifikasi,Sizes,SU,Berat,Dimensi,CasePerPallet,CasePerLayer," +
                "LayerPerPallet,PPn,PPh,Bonus,Keterangan,Hint,AliasKode,AliasKode2,Aktif,Deal1,Deal2,PLU,Operator,TglEntry," +
                "CreateBy,CreateDate,Posting,Golongan,AutoKonversi,TampilMenu,Gambar,Komisi,HPPStandart,Supplier,Panjang,Lebar,Tinggi," +
                "Mode,Lokasi,Info,GambarThumbnail,PictColor,UbahHargaJual,BrgServiceCharge,BrgPPN,Konsinyasi,Country,Area,Recommended,Tag," +
                "GroupModifier,TglGambar,FontColor,Publish,KodeBarangOrigin,IsGroupModifier,AutoFillModifier,PublishToMarketPlace,MaxToppingQty,CetakModifier," +
                "ProductOwner,CompanyProductOwner,Section,Warna,Number1,Number2,Number3,Parameter,Extra,IndividualOrder,CetakIndividualOrder";
        this.downloadDataOfflinePartial(columns, "kode", "Barang WHERE Kode LIKE '" + Login_Activity.branch + "%'", "Barang", vMyDBHelper, latestValue);
    }

    public void downloadBarangCabangByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String columnNames = "Barang,Cabang,Operator,TglEntry,CreateBy,CreateDate";
        this.downloadDataOfflinePartial(columnNames, "TglEntry", "BarangCabang WHERE Cabang = '" + Login_Activity.kodeKat + "'", "BarangCabang", vMyDBHelper, latestValue);
    }

    public void downloadBrgPriceByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String columnNames = "Brg,Rasio,MataUang,Cabang,Tgl,HrgJual,HrgAkhir,HrgBandrol,CreateDate,CreateBy,TglEntry,Operator,Point";
        this.downloadDataOfflinePartial(columnNames, "CreateDate", "BrgPrice WHERE (cabang='" + Login_Activity.kodeKat + "' or cabang ='%') and Brg like '" + Login_Activity.branch + "%' ", "BrgPrice", vMyDBHelper, latestValue);
    }

    public void downloadBrgVariantByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String columnNames = "Kode,Keterangan,Operator,TglEntry,CreateBy,CreateDate,Aktif,AliasKode,MinimumOrderLA,KelipatanOrderLA";
        this.downloadDataOfflinePartial(columnNames, "TglEntry", "BrgVariant WHERE Kode LIKE '" + Login_Activity.branch + "%'", "BrgVariant", vMyDBHelper, latestValue);
    }

    public void downloadBrgMerekByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Keterangan,Operator,TglEntry,CreateBy,CreateDate,Aktif,AliasKode";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "BrgMerek WHERE Kode LIKE '" + Login_Activity.branch + "%'", "BrgMerek", vMyDBHelper, latestValue);
    }

    public void downloadBrgCustByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Brg,Rasio,Cust,Tgl,MataUang,HrgSatuan,AliasKode,CreateDate,CreateBy,TglEntry,Operator,Cabang";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "BrgCust WHERE Cabang = '" + Login_Activity.kodeKat + "'", "BrgCust", vMyDBHelper, latestValue);
    }

    public void downloadBrgCustSegmentByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Brg,Rasio,SegCust,Tgl,MataUang,HrgSatuan,CreateDate,CreateBy,TglEntry,Operator,cabang,Branch,Point";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "BrgCustSegment WHERE branch = '" + Login_Activity.branch + "' and (cabang = '%' or cabang='" + Login_Activity.kodeKat + "')", "BrgCustSegment", vMyDBHelper, latestValue);
    }

    public void downloadBrgKategoriByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Keterangan,Operator,TglEntry,CreateBy,CreateDate,SetPrint,Aktif,IPPrinter,Urutan,GroupKategori,AliasKode";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "BrgKategori WHERE Kode LIKE '" + Login_Activity.branch + "%'", "BrgKategori", vMyDBHelper, latestValue);
    }

    public void downloadBrgKategoriCabangByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kategori,Cabang,Operator,TglEntry,CreateBy,CreateDate";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "BrgKategoriCabang WHERE Cabang = '" + Login_Activity.kodeKat + "'", "BrgKategoriCabang", vMyDBHelper, latestValue);
    }

    public void downloadJasaKategoriByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Keterangan,Operator,TglEntry,CreateBy,CreateDate,SetPrint,Aktif,Urutan";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "JasaKategori WHERE Kode LIKE '" + Login_Activity.branch + "%'", "JasaKategori", vMyDBHelper, latestValue);
    }

    public void downloadJenisPekerjaanByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,JenisPekerjaan,NoPerkiraan,Kelompok,Gambar,Operator,TglEntry," +
                "CreateBy,CreateDate,Komisi,Kategori,TglGambar,GroupModifier,Branch,IsGroupModifier,CetakModifier,Publish,KodeOrigin,BranchOrigin,ProductOwner,CompanyProductOwner," +
                "MaximumOrder,IndividualOrder,CetakIndividualOrder";
        this.downloadDataOfflinePartial(daftarKolom, "Kode", "JenisPekerjaan WHERE Branch = '" + Login_Activity.branch + "'", "JenisPekerjaan", vMyDBHelper, latestValue);
    }

    public void downloadJenisPekerjaanCabangByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "JenisPekerjaan,Cabang,Operator,TglEntry,CreateBy,CreateDate,Branch";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "JenisPekerjaanCabang WHERE Cabang = '" + Login_Activity.kodeKat + "'", "JenisPekerjaanCabang", vMyDBHelper, latestValue);
    }

    public void downloadJenisPekerjaanPriceByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,MataUang,Tgl,HrgJual,HrgAkhir,HrgBandrol,CreateDate,CreateBy,TglEntry,Operator,Branch,Point";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "JenisPekerjaanPrice WHERE Branch = '" + Login_Activity.branch + "'", "JenisPekerjaanPrice", vMyDBHelper, latestValue);
    }

    public void downloadBankByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Bank,Jenis,Prioritas,AkunEDC,Branch,Cabang";
        this.downloadDataOfflinePartial(daftarKolom, "Prioritas", "Bank WHERE Branch = '" + Login_Activity.branch + "'", "Bank", vMyDBHelper, latestValue);
    }

    public void downloadMataUang(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Keterangan,Kurs,Operator,TglEntry,CreateBy,CreateDate";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "MataUang", "MataUang", vMyDBHelper, latestValue);
    }

    public void downloadMasterPricebyQtyByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Brg,Tgl,Segment,MataUang,Keterangan,Branch";
        this.downloadDataOfflinePartial(daftarKolom, "Tgl", "MasterPricebyQty WHERE Kode LIKE '" + Login_Activity.branch + "%'", "MasterPricebyQty", vMyDBHelper, latestValue);
    }

    public void downloadMasterPaketByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Keterangan,TglMulai,TglAkhir,TglEntry,Operator,CreateBy,CreateDate,Gambar,MataUang,TglGambar,GroupModifier,Branch,AlsoAsTemplate,Aktif";
        this.downloadDataOfflinePartial(daftarKolom, "kode", "MasterPaket WHERE Branch = '" + Login_Activity.branch + "'", "MasterPaket", vMyDBHelper, latestValue);
    }

    public void downloadMasterPerkiraanByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Nomor,Keterangan,IsDetail,Sifat,CashFlow,Operator," +
                "TglEntry,CreateBy,CreateDate,Cabang,Kelompok,AliasNomor";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "MasterPerkiraan WHERE Nomor LIKE '" + Login_Activity.branch + "%'", "MasterPerkiraan", vMyDBHelper, latestValue);
    }

    public void downloadSatuanByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Brg,Rasio,Satuan,SatuanAktif,SatuanBeli,SatuanBesarReport,HargaSatuan,HargaSatuanLama,Operator,TglEntry,CreateBy,CreateDate,Prioritas,PrioritasJual,PrioritasBeli";
        String security = "Satuan WHERE Brg LIKE '" + Login_Activity.branch + "%'";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", security, "Satuan", vMyDBHelper, latestValue);
    }

    public void downloadSalesPersonByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Nama,Alamat,Kota,Telp,Supervisor,Operator,TglEntry,CreateBy,CreateDate,AliasKode";
        this.downloadDataOfflinePartial(daftarKolom, "kode", "SalesPerson WHERE Kode LIKE '" + Login_Activity.branch + "%'", "SalesPerson", vMyDBHelper, latestValue);
    }

    public void downloadDetailPriceByQtyByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Qty,HrgSatuan,Disc3,DiscValuePost,Cabang,Point";
        this.downloadDataOfflinePartial(daftarKolom, "kode", "DetailPriceByQty WHERE Kode LIKE '" + Login_Activity.branch + "%'", "DetailPriceByQty", vMyDBHelper, latestValue);
    }

    public void downloadDetailPaketCloudByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Brg,NoItem,Jml,Rasio,JmlBonus,RasioBonus,HrgSatuan,Disc,DiscValuePre" +
                ",Disc1,Disc2,Disc3,Disc4,DiscValuePost,Keterangan,Branch,Point";
        this.downloadDataOfflinePartial(daftarKolom, "kode", "DetailPaket WHERE Branch = '" + Login_Activity.branch + "'", "DetailPaketCloud", vMyDBHelper, latestValue);
    }

    public void downloadDetailPaketNonStokByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,NoItem,NoPerkiraan,Keterangan,Jml,Satuan,HrgSatuan,Disc1,Invoice,NoCostCenter,JenisPekerjaan,Branch,Point,DiscValuePre,Disc2,Disc3,Disc4,DiscValuePost,Disc";
        this.downloadDataOfflinePartial(daftarKolom, "kode", "DetailPaketNonStok WHERE Branch = '" + Login_Activity.branch + "'", "DetailPaketNonStok", vMyDBHelper, latestValue);
    }

    // Metode untuk mendapatkan data DetailPiutang
    public void downloadDetailPiutangByKodeNota(DatabaseHelper vMyDBHelper) throws SQLException {
        ResultSet resultSet;
        String query = "SELECT * FROM DetailPiutang where KodeNota LIKE '%" + Login_Activity.branch + "%'";
        SQLEksekPembayaran eksekQuery = new SQLEksekPembayaran(ctx);

        resultSet = eksekQuery.EksekQuery(query, 0);
        SQLiteDatabase db = vMyDBHelper.getWritableDatabase();

        int i = 0;
        String str = "";
        while (resultSet.next()) {
            String string = "('" + fungsiSetQueryPerBaris(resultSet) + "')";
            str = str + (str.equals("") ? "" : ",") + string;
            i++;

            if (i == 20) {
                // sisipkan per 20 baris
                db.execSQL("INSERT INTO DetailPiutang VALUES " + str);
                str = "";
                i = 0;
            }
        }

        if (!str.equals(""))
            db.execSQL("INSERT INTO DetailPiutang VALUES " + str);
    }

    // Metode untuk mendapatkan data DetailPiutangLain
    public void downloadDetailPiutangLainByKodeNota(DatabaseHelper vMyDBHelper) throws SQLException {
        ResultSet resultSet;
        String query = "SELECT * FROM DetailPiutangLain where KodeNota LIKE '%" + Login_Activity.branch + "%'";
        SQLEksekPembayaran eksekQuery = new SQLEksekPembayaran(ctx);

        resultSet = eksekQuery.EksekQuery(query, 0);
        SQLiteDatabase db = vMyDBHelper.getWritableDatabase();

        int i = 0;
        String str = "";
        while (resultSet.next()) {
            String string = "('" + fungsiSetQueryPerBaris(resultSet) + "')";
            str = str + (str.equals("") ? "" : ",") + string;
            i++;

            if (i == 20) {
                // sisipkan per 20 baris
                db.execSQL("INSERT INTO DetailPiutangLain VALUES " + str);
                str = "";
                i = 0;
            }
        }

        if (!str.equals(""))
            db.execSQL("INSERT INTO DetailPiutangLain VALUES " + str);
    }

    // Metode untuk mendapatkan data MenuGrup
    public void downloadAllMenuGrup(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Parent,Name,ObjectName,Jabatan,Urutan";
        this.downloadDataOfflinePartial(daftarKolom, "urutan", "MenuGrup", "MenuGrup", vMyDBHelper, latestValue);
    }

    public void downloadPecahanUangByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "MataUang,Nilai,CreateDate,CreateBy,TglEntry,Operator,Branch";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "PecahanUang WHERE Branch = '" + Login_Activity.branch + "'", "PecahanUang", vMyDBHelper, latestValue);
    }

    public void downloadPeriodeBranchByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Periode,Branch,Status";
        this.downloadDataOfflinePartial(daftarKolom, "periode", "PeriodeBranch WHERE Branch = '" + Login_Activity.branch + "'", "PeriodeBranch", vMyDBHelper, latestValue);
    }

    // Metode untuk mendapatkan data rentobjek
    public void downloadRentObjectByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,NoRentObject,Keterangan,Unik,Operator,TglEntry,CreateBy,CreateDate" +
                ",grup,CostCenter,Kapasitas,KodeAcakSelfOrder,BUILDING,BALIAS,FLOOR,ROOM,SUBROOM,TYPE";
        this.downloadDataOfflinePartial(daftarKolom, "kode", "RentObject where Kode LIKE '" + Login_Activity.branch + "%'", "RentObject", vMyDBHelper, latestValue);
    }

    // Metode untuk mendapatkan data rentObjectJenisPekerjaan
    public void downloadRentObjectJenisPekerjaanByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "NoRentObject,JenisPekerjaan,Operator,TglEntry,CreateBy,CreateDate,Branch";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "RentObjectJenisPekerjaan WHERE Branch = '" + Login_Activity.branch + "'", "RentObjectJenisPekerjaan", vMyDBHelper, latestValue);
    }

    // Metode untuk mendapatkan data SegmentCust
    public void downloadSegmentCustByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Description,Condition,GroupSegment,Hint,Operator,TglEntry,CreateBy,CreateDate,Branch";
        this.downloadDataOfflinePartial(daftarKolom, "Kode", "SegmentCust WHERE Branch = '" + Login_Activity.branch + "'", "SegmentCust", vMyDBHelper, latestValue);
    }

    public void downloadSeasonDisc2ByCabang(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Brg,Cust,TglMulai,TglAkhir,Disc,TglEntry,Operator,CreateBy,CreateDate,Prioritas,DiscNominal,cabang,Keterangan,AutoCalculate";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "SeasonDisc2 WHERE brg like '" + Login_Activity.branch + "%' and (Cabang = '" + Login_Activity.kodeKat + "' or Cabang = '%')", "SeasonDisc2", vMyDBHelper, latestValue);
    }

    public void downloadSeasonDisc3ByCabang(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Brg,Cust,TglMulai,TglAkhir,Disc,TglEntry,Operator,CreateBy,CreateDate,Prioritas,DiscNominal,cabang,Keterangan,AutoCalculate";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "SeasonDisc3 WHERE brg like '" + Login_Activity.branch + "%' and (Cabang = '" + Login_Activity.kodeKat + "' or Cabang = '%')", "SeasonDisc3", vMyDBHelper, latestValue);
    }

    public void downloadSeasonDiscJasa2ByCabang(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "JenisPekerjaan,Branch,Cust,TglMulai,TglAkhir,Prioritas,cabang,Disc,DiscNominal,Operator,TglEntry,CreateBy,CreateDate,Keterangan,AutoCalculate";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "SeasonDiscJasa2 WHERE branch='" + Login_Activity.branch + "'", "SeasonDiscJasa2", vMyDBHelper, latestValue);
    }

    public void downloadSeasonDiscJasa3ByCabang(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "JenisPekerjaan,Branch,Cust,TglMulai,TglAkhir,Prioritas,cabang,Disc,DiscNominal,Operator,TglEntry,CreateBy,CreateDate,Keterangan,AutoCalculate";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "SeasonDiscJasa3 WHERE branch='" + Login_Activity.branch + "'", "SeasonDiscJasa3", vMyDBHelper, latestValue);
    }

    public void downloadKitchenByCabang(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Cabang,Gudang";
        this.downloadDataOfflinePartial(daftarKolom, "Kode", "Kitchen WHERE Cabang = '" + Login_Activity.kodeKat + "'", "Kitchen", vMyDBHelper, latestValue);
    }

    public void downloadAkunEDCByCabang(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "NoPerkiraan,Cabang,Prioritas,Surcharge,SettlementDelay,Operator,TglEntry,CreateBy,CreateDate";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "AkunEDC WHERE Cabang = '" + Login_Activity.kodeKat + "'", "AkunEDC", vMyDBHelper, latestValue);
    }

    public void downloadCostCenterByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Keterangan,Grup,Operator,TglEntry,CreateBy,CreateDate,Aktif";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "CostCenter where Kode LIKE '" + Login_Activity.branch + "%'", "CostCenter", vMyDBHelper, latestValue);
    }

    public void downloadModifierByBranch(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Keterangan,Gambar,GroupModifier,Branch";
        this.downloadDataOfflinePartial(daftarKolom, "Keterangan", "Modifier WHERE Branch = '" + Login_Activity.branch + "'", "ModifierCloud", vMyDBHelper, latestValue);
    }

    public void downloadNominalPointByCabang(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Branch,Tgl,MataUang,Cabang,Nominal,Point,TglEntry,Operator,CreateDate,CreateBy,IsInvoice,IsPOSRetail,IsPOSTouchScreen,Cust";
        this.downloadDataOfflinePartial(daftarKolom, "TglEntry", "NominalPoint WHERE Cabang = '" + Login_Activity.kodeKat + "'", "NominalPoint", vMyDBHelper, latestValue);
    }

    public void downloadMstPeriodeByKode(DatabaseHelper vMyDBHelper, String latestValue) throws Exception {
        String daftarKolom = "Kode,Keterangan,TglMulai,TglAkhir,Status,Tranfer";
        this.downloadDataOfflinePartial(daftarKolom, "Kode", "MstPeriode", "MstPeriode", vMyDBHelper, latestValue);
    }


    public void downloadStaffByKode(DatabaseHelper helper, String p) throws Exception {
        String where = "(SELECT Kode,Nama,Alamat,Telp,Jabatan,Location,Password,OnLine,LoginTime,LogoutTime,MenuSettings,ToolBarSettings,Operator,TglEntry,CreateBy,CreateDate,Languages,ID,TglTutupKasir,Email,Verified,NamaAlias,ActiveModule,QuickOrderCheckInAlert,TempKodenota,MobilePOSasSOOnly,MobilePOSByCust,Komisi,AliasKode,ReportOnly,StatusOn FROM Staff where Kode = '" + Login_Activity.kode_staff + "' ) A";
        String kolomAkses = "Kode,Nama,Alamat,Telp,Jabatan,Location,Password,OnLine,LoginTime,LogoutTime,MenuSettings,ToolBarSettings,Operator,TglEntry,CreateBy,CreateDate,Languages,ID,TglTutupKasir,Email,Verified,NamaAlias,ActiveModule,QuickOrderCheckInAlert,TempKodenota,MobilePOSasSOOnly,MobilePOSByCust,Komisi,AliasKode,ReportOnly,StatusOn";
        String kunci = "Kode";
        String namaTabel = "Staff";

        downloadDataOfflinePartial(kolomAkses, kunci, where, namaTabel, helper, p);
    }

    public void downloadStaffByStaffCabang(DatabaseHelper helper, String p) throws Exception {
        String where = "(SELECT Kode,Nama,Alamat,Telp,Jabatan,Location,Password,OnLine,LoginTime,LogoutTime,MenuSettings,ToolBarSettings,s.Operator,s.TglEntry,s.CreateBy,s.CreateDate,Languages,ID,TglTutupKasir,Email,Verified,NamaAlias,ActiveModule,QuickOrderCheckInAlert,TempKodenota,MobilePOSasSOOnly,MobilePOSByCust,Komisi,AliasKode,ReportOnly,StatusOn FROM Staff s,staffcabang sc where sc.cabang='"+ Login_Activity.kodeKat + "' and s.Kode=sc.staff) A";
        String kolomAkses = "Kode,Nama,Alamat,Telp,Jabatan,Location,Password,OnLine,LoginTime,LogoutTime,MenuSettings,ToolBarSettings,Operator,TglEntry,CreateBy,CreateDate,Languages,ID,TglTutupKasir,Email,Verified,NamaAlias,ActiveModule,QuickOrderCheckInAlert,TempKodenota,MobilePOSasSOOnly,MobilePOSByCust,Komisi,AliasKode,ReportOnly,StatusOn";
        String kunci = "Kode";
        String namaTabel = "Staff";

        downloadDataOfflinePartial(kolomAkses, kunci, where, namaTabel, helper, p);
    }

    public void downloadStaffCabangByCabang(DatabaseHelper helper, String p) throws Exception {
        String where = "StaffCabang WHERE Cabang = '" + Login_Activity.kodeKat + "'";
        String kolomAkses = "Staff,Cabang,Operator,TglEntry,CreateBy,CreateDate";
        String kunci = "TglEntry";
        String namaTabel = "StaffCabang";

        downloadDataOfflinePartial(kolomAkses, kunci, where, namaTabel, helper, p);
    }

    public void downloadStokLimitByGudang(DatabaseHelper helper, String p) throws Exception {
        String where = "StokLimit where Gudang LIKE '" + Login_Activity.branch + "%'";
        String kolomAkses = "Gudang,Brg,StokAktif,StokLimit,TglEntry,Operator,CreateBy,CreateDate,OutOfOrder,StokMaksimum";
        String kunci = "TglEntry";
        String namaTabel = "StokLimit";

        downloadDataOfflinePartial(kolomAkses, kunci, where, namaTabel, helper, p);
    }

    public void downloadStaffSalesByStaff(DatabaseHelper helper, String p) throws Exception {
        String where = "StaffSales where Staff LIKE '" + Login_Activity.branch + "%'";
        String kolomAkses = "Staff,Sales,Operator,TglEntry,CreateBy,CreateDate";
        String kunci = "TglEntry";
        String namaTabel = "StaffSales";

        downloadDataOfflinePartial(kolomAkses, kunci, where, namaTabel, helper, p);
    }
    public void downloadPeriodeHrgPokokByCabang(DatabaseHelper helper, String p) throws Exception {
        String where = "PeriodeHrgPokok where Cabang LIKE '" + Login_Activity.branch + "%'";
        String kolomAkses = "Periode,Brg,Cabang,MataUang,NilaiPersediaanAwal,Pembelian" +
                ",HasilProduksi,ReturJual,Lain2Masuk,Penjualan,PemakaianBahan" +
                ",ReturBeli,Lain2Keluar,Penyesuaian,NilaiPersediaanAkhir" +
                ",HrgPokokAwal,HrgPokokAkhir,StandartCost,Operator,TglEntry,CreateBy,CreateDate";
        String kunci = "TglEntry";
        String namaTabel = "PeriodeHrgPokok";

        downloadDataOfflinePartial(kolomAkses, kunci, where, namaTabel, helper, p);
    }

    public void downloadeWallet(DatabaseHelper helper, String p) throws Exception {
        if (!Setting_variabel_OC.OFFLINE_MODE) {
            Login_Activity.ewalletItems.clear();
            Login_Activity.courierBranches.clear();

            String query = "if (select object_id('tempdb..#kategori')) is not null drop table #kategori\n" +
                    "SELECT * INTO #kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "'\n" +
                    "select a.NoPerkiraan, a.Cabang, a.Prioritas, a.Surcharge, a.SettlementDelay, a.Operator, a.TglEntry, a.CreateBy, a.CreateDate, a.PayType, a.PayParam, a.PayName, b.UID, m.keterangan, k.TerminalIDTADA, k.PassIDTADA, k.ProgramIDTADA, k.MidTADA\n" +
                    "from AkunEDC a, MasterPerkiraan m, #kategori k, BranchUID b\n" +
                    "where m.Nomor = a.NoPerkiraan\n" +
                    "and a.cabang = k.cabang\n" +
                    "and m.nomor like k.branch+'%'\n" +
                    "and isnull(a.PayName,'') <> ''\n" +
                    "and b.Branch = k.Branch\n" +
                    "order by a.Prioritas";

            ResultSet rs1 = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);

            while (rs1.next()) {
                Login_Activity.ewalletItems.add(new EwalletItems(
                        rs1.getString(1), // NoPerkiraan
                        rs1.getString(2), // Cabang
                        rs1.getInt(3),   // Prioritas
                        rs1.getDouble(4), // Surcharge
                        rs1.getInt(5),   // SettlementDelay
                        rs1.getString(6), // Operator
                        rs1.getInt(10),  // PayType
                        rs1.getString(11), // PayParam
                        rs1.getString(12), // PayName
                        rs1.getString(13), // UID
                        rs1.getString(14), // Keterangan
                        rs1.getString(15), // TerminalIDTADA
                        rs1.getString(16), // PassIDTADA
                        rs1.getString(17), // ProgramIDTADA
                        rs1.getString(18)  // MidTADA
                ));

            }
            rs1.close();

            query = getQueryKategori() +
                    " select k.branch, k.Cabang, k.NamaCabang, k.CompanyHeader, k.AlamatHeader, k.TelpHeader, k.FaxHeader, k.KotaHeader, k.Email\n" +
                    "from kategori k\n" +
                    "where k.cabang in(\n" +
                    "  select s.refcustcabang \n" +
                    "  from supplier s, #kategori k2 \n" +
                    "  where s.kode like k2.cabang+'%' \n" +
                    "  and isnull(s.refcustcabang,'')<>'' \n" +
                    "  group by s.refcustcabang\n" +
                    ")";
            ResultSet rs2 = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);

            while (rs2.next()) {
                CourierBranch item = new CourierBranch(
                        rs2.getString(1), // Branch
                        rs2.getString(2), // Cabang
                        rs2.getString(3), // NamaCabang
                        rs2.getString(4), // CompanyHeader
                        rs2.getString(5), // AlamatHeader
                        rs2.getString(6), // TelpHeader
                        rs2.getString(7), // FaxHeader
                        rs2.getString(8), // KotaHeader
                        rs2.getString(9) // Email
                        );
                Login_Activity.courierBranches.add(item);
            }

            if(interDownloadOffline != null)interDownloadOffline.updateProgress(p, "", "");

        }
    }

    private String fungsiSetQueryPerBarisDikurangi1RM(ResultSet rsBrg, ResultSetMetaData rsmBrg){
        return prosesSetQueryPerBarisRM(rsBrg, rsmBrg,true);
    }

    private String fungsiSetQueryPerBarisDikurangi1(ResultSet rsBrg){
        return prosesSetQueryPerBaris(rsBrg,true);
    }

    private String fungsiSetQueryPerBaris(ResultSet rsBrg){
        return prosesSetQueryPerBaris(rsBrg,false);
    }

    // Joins the current row's values as quoted SQL literals; the opening quote of the first
    // value and the closing quote of the last one are left to the caller.
    private String prosesSetQueryPerBaris(ResultSet rsBrg, boolean dikurangi1){
        int startColumn=1;
        String query="";
        try{
            ResultSetMetaData rsm1=rsBrg.getMetaData();
            int JumlahColumn1=rsm1.getColumnCount() - (dikurangi1?1:0);
            query="";

            for (int i=startColumn; i<=JumlahColumn1; i++) {
                if(rsBrg.getString(i)==null || rsBrg.getString(i).equals("")) {
                    if (i == startColumn) {
                        query += "'";
                    } else if (i == JumlahColumn1) {
                        query += ",'";
                    } else {
                        query += ",''";
                    }
                }else if(i==startColumn){
                    query+=rsBrg.getString(i).replaceAll("'", "''") + "'";
                }else if(i==JumlahColumn1){
                    query+=",'"+ rsBrg.getString(i).replaceAll("'", "''");
                }else{
                    query+=",'" + rsBrg.getString(i).replaceAll("'", "''") + "'";
                }
            }
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        return query;
    }

    private String prosesSetQueryPerBarisRM(ResultSet rsBrg, ResultSetMetaData rsm, boolean dikurangi1){
        int startColumn=1;
        String query="";
        try{
            int JumlahColumn1=rsm.getColumnCount() - (dikurangi1?1:0);
            query="";

            for (int i=startColumn; i<=JumlahColumn1; i++) {
                if(rsBrg.getString(i)==null || rsBrg.getString(i).equals("")) {
                    if (i == startColumn) {
                        query += "'";
                    } else if (i == JumlahColumn1) {
                        query += ",'";
                    } else {
                        query += ",''";
                    }
                }else if(i==startColumn){
                    query+=rsBrg.getString(i).replaceAll("'", "''") + "'";
                }else if(i==JumlahColumn1){
                    query+=",'"+ rsBrg.getString(i).replaceAll("'", "''");
                }else{
                    query+=",'" + rsBrg.getString(i).replaceAll("'", "''") + "'";
                }
            }
        }catch(SQLException ex){
            ex.printStackTrace();
        }
        return query;
    }

    public static String downloadAll(DatabaseHelper helper, Context context, ImageView imageView, String message, String kodeDisc,
            String kodeBarang, String kodeHarga, boolean clearAllData) {
        if (clearAllData) {
            helper.clearAllData();
        }
        FungsiGetQuery query = new FungsiGetQuery(context);
        boolean isReload = query.GetBarang(helper, kodeBarang, OfflineEnum.RELOAD_ONLINE);
        if (!query.getPesan().equals("")) {
            throw new EmptyStackException();
        }
        if (isReload) {
            ArrayList<String> listVideoMenu = helper.getListVideoMenu();
            new FungsiDownloadVideoMenu(context, listVideoMenu).downloadVideo();
        }
        query.getHargaDanDisc(kodeHarga, helper, kodeDisc, OfflineEnum.RELOAD_ONLINE);
        if (!query.getPesan().equals("")) {
            throw new EmptyStackException();
        }
        if (isReload) {
            helper.downloadDataPaket(context);
        }
        new FungsiGetQuery(context).getModifierFromServer(helper, true);
        new FungsiGetQuery(context).getPriceByQty(helper, true);
        new FungsiGetQuery(context).getPelangganPilihMeja(helper, true, false, Setting_variabel_OC.kodecust_disc);
        new FungsiGetQuery(context).getSales(helper, true);
        Log.e("Setting_variabel.kodecust_disc", Setting_variabel_OC.kodecust_disc);
        new FungsiGetQuery(context).getKartuDebitKredit(helper, true);
        new FungsiGetQuery(context).getListEmailStaff(helper, true);
        getListNoPerkiraanClaim(context, helper, true);
        return "";
    }

    public static String downloadBarangJasaHarga(DatabaseHelper helper, Context context, ImageView imageView, String message,
            String kodeBarang, OfflineEnum mode) {
        if (mode == OfflineEnum.RELOAD_ONLINE) {
            helper.clearAllDataBarangJasaModifier();
        }
        FungsiGetQuery query = new FungsiGetQuery(context);
        OfflineEnum modeHarga;
        if (query.GetBarang(helper, kodeBarang, mode)) {
            modeHarga = OfflineEnum.RELOAD_ONLINE;
        } else if (Setting_variabel_OC.OFFLINE_MODE) {
            modeHarga = OfflineEnum.RELOAD_OFFLINE;
        } else {
            modeHarga = OfflineEnum.NORELOAD_ONLINE;
        }
        if (!query.getPesan().equals("")) {
            throw new EmptyStackException();
        }
        query.getHargaDanDisc("", helper, "", modeHarga);
        if (!query.getPesan().equals("")) {
            throw new EmptyStackException();
        }
        if (modeHarga == OfflineEnum.RELOAD_ONLINE) {
            ArrayList<String> listVideoMenu = helper.getListVideoMenu();
            new FungsiDownloadVideoMenu(context, listVideoMenu).downloadVideo();
        }
        return "";
    }

    public static void getJenisPekerjaanExclusionUnit(Context context, String kode) {
        try {
            Setting_variabel_OC.listJenisPekerjaanExclusionUnit = "";
            if (!Setting_variabel_OC.OFFLINE_MODE) {
                String query = "select jenispekerjaan from DetailUnitExclusionNonStok where Kode='" + sqlString(kode) + "' and Branch ='" + sqlString(Login_Activity.branch) + "'";

                ResultSet rs = new SQLEksekPembayaran(context).EksekQuery(query, 0);
                while (rs.next()) {
                    Setting_variabel_OC.listJenisPekerjaanExclusionUnit += (Setting_variabel_OC.listJenisPekerjaanExclusionUnit.equals("") ? "" : ",") +
                            "'" + sqlString(rs.getString(1)) + "'";
                }
            }
        }catch (Exception e){
            Log.e("error getExclusionUnit", e.getMessage() == null ? "null" : e.getMessage());
        }

    }

    public static void updateMasterSOSetCust(Context context, String cust, String kodeNota, String namaCust) {
        try {
            if (!Setting_variabel_OC.OFFLINE_MODE) {
                new SQLEksekPembayaran(context).EksekQuery("update masterso set " + Setting_variabel_OC.namaKolomNamaCustAlias + "='" + sqlString(namaCust) + "', cust='" + sqlString(cust) + "', sellto='" + sqlString(cust) + "',shipto='" + sqlString(cust) + "' where kodenota='" + sqlString(kodeNota) + "'",1);
            } else {
                SQLiteDatabase sqLiteDatabase = new DatabaseHelper(context).getWritableDatabase();
                sqLiteDatabase.execSQL("Update MasterSO Set "+Setting_variabel_OC.namaKolomNamaCustAlias+"=?, Cust = ?, SellTo = ?,ShipTo=? WHERE KodeNota=?",
                        new Object[]{namaCust, cust, cust, cust, kodeNota});

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getQueryUpdatePesananUbahCust(DatabaseHelper helper,String kodeNota, Context context, boolean isUpdateNamaCust, String cust, ArrayList<ItemMenuDiskon> itemMenuDiskonArrayList, boolean updateMaxDisc, double maxDisc, boolean checkEmail) {
        String query = helper.getQueryUpdatePesananUbahCust(kodeNota, context, isUpdateNamaCust, cust, itemMenuDiskonArrayList, updateMaxDisc, maxDisc, checkEmail);

        if (!Setting_variabel_OC.OFFLINE_MODE) {
            try {
                if (!query.equals("")) {
                    new SQLEksekPembayaran(context).EksekQuery(query,1);
                }
            } catch (Exception e) {

            }

        }
    }

    public boolean queryCekAdaPeriode(String tanggallast) {
        boolean result=false;
        try {
            if (!Setting_variabel_OC.OFFLINE_MODE) {
                String query = " if (select object_id('tempdb..#kategori')) is not null drop table #kategori " +
                        " SELECT * INTO #kategori FROM Kategori WHERE Cabang='" + Login_Activity.kodeKat + "' " +
                        " declare @tgl datetime " +
                        " set @tgl= " + (tanggallast.equals("") ? ("dbo.GetTransDate('" + Login_Activity.kodeKat + "') ") : ("'" + sqlString(tanggallast) + "' "));
                query += " select m.kode, m.tranfer, pb.status " +
                        " from MstPeriode m, PeriodeBranch pb, #kategori k " +
                        " where @tgl between m.tglmulai and m.tglakhir " +
                        " and pb.periode = m.kode and pb.branch = k.branch ";

                ResultSet rs1 = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
                String status="";
                while (rs1.next()) {
                     status=rs1.getString(3);
                }
                result=status.equals("B");
            }else{
                DatabaseHelper helper = new DatabaseHelper(ctx);
                SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
                KategoriSetting kategoriSetting = helper.getKategoriSetting();
                String tanggallastOfflineMode = tanggallast.equals("") ? ("'" + FungsiUmum.getTransDateOffline(kategoriSetting) + "' ") : ("'" + sqlString(tanggallast) + "' ");

                String query=" select m.kode, m.tranfer, pb.status " +
                        " from MstPeriode m, PeriodeBranch pb, KategoriSetting k " +
                        " where k.Cabang='"+ Login_Activity.kodeKat +"' and date(" + tanggallastOfflineMode + ") between date(m.tglmulai) and date(m.tglakhir) " +
                        " and pb.periode = m.kode and pb.branch = k.branch ";

                Cursor cursor=sqLiteDatabase.rawQuery(query, null);

                String status="";
                while (cursor.moveToNext()){
                    status=cursor.getString(2);
                }
                result=status.equals("B");
            }
        }
        catch (Exception e){

        }
        return result;
    }

    public static String getQueryListPO(String kodenota,String supplier) {
        supplier = sqlString(supplier);
        kodenota = sqlString(kodenota);

        return getQueryKategori() +
                " if (select po1bpb1 from #kategori )=0 " +
                " begin " +
                " select NoSP=x.KodeNota,x.Tgl " +
                " from " +
                " ( " +
                " ( " +
                " select d.KodeNota,m.Tgl " +
                " from MasterPO m, DetailPO d,#Kategori k " +
                " where " +
                " (m.Supplier='" + supplier + "') and " +
                " (m.Dibatalkan=0)   " +
                " and (d.KodeNota=m.KodeNota)   " +
                " and (( (d.jml*d.rasio)>d.terpenuhi ) or ( (d.jmlbonus*d.rasiobonus)>d.terpenuhibonus ))   " +
                " and (m.Kodenota like k.Cabang +'%') and isnull(m.keterangan,'') not like '%<CLOSE>%'   " +
                " and m.tgl<=k.tgltransaksi and m.kodenota like k.branch+'%' " + (kodenota.equals("") ? "" : " and m.kodeNota='" + kodenota + "' ") +
                " ) " +
                " union " +
                " ( " +
                " select d.KodeNota,m.Tgl " +
                " from MasterPO m, DetailPONonStok d, #Kategori k " +
                " where " +
                " (m.Supplier='" + supplier + "') and " +
                " (m.Dibatalkan=0)   " +
                " and (d.KodeNota=m.KodeNota) and (d.noperkiraan<>'0')   " +
                " and (m.Kodenota like k.Cabang +'%')   " +
                " and ( d.jml>d.terpenuhi )   " +
                " and isnull(m.keterangan,'') not like '%<CLOSE>%'   " +
                " and m.tgl<=k.tgltransaksi and m.kodenota like k.branch+'%' " + (kodenota.equals("") ? "" : " and m.kodeNota='" + kodenota + "' ") +
                " ) " +
                " union " +
                " ( " +
                " SELECT m.Kodenota,m.Tgl FROM MasterRekapPackingList m, #kategori k " +
                " WHERE NOT EXISTS( SELECT db.NoPO FROM DetailBelinonstok db, MasterBeli mb where db.NoPO=m.Kodenota and mb.KodeNota=db.kodenota and mb.Keterangan NOT like '%BATAL%') " +
                " and isnull(m.keterangan,'') NOT LIKE '%BATAL%' " +
                " and m.Supplier= '" + supplier + "' " +
                " and (m.Kodenota like k.Cabang +'%') " +
                " and m.tgl<=k.tgltransaksi " +
                " ) " +
                " union " +
                " ( " +
                " select 'WITHOUT PO',getdate() " +
                " ) " +
                " ) x " +
                " where substring(x.kodenota,10,1)='P' group by x.KodeNota,x.Tgl   " +
                " end   " +
                " else if (select po1bpb1 " +
                " from #kategori) =1 " +
                " begin   " +
                " select NoSP=x.KodeNota,x.Tgl " +
                " from " +
                " ( " +
                " ( " +
                " select d.KodeNota,m.Tgl " +
                " from MasterPO m, DetailPO d,#Kategori k " +
                " where   " +
                " (m.Supplier='" + supplier + "') and    " +
                " (m.Dibatalkan=0)   " +
                " and (d.KodeNota=m.KodeNota)   " +
                " and (m.Kodenota like k.Cabang +'%')   " +
                " and m.kodenota not in(   " +
                " select distinct(isnull(d1.nopo,'WITHOUT PO')) from detailbeli d1, masterbeli m1, #kategori k2 " +
                " where m1.kodenota=d1.kodenota and isnull(m1.keterangan,'') not like '%<BATAL>%' and m.kodenota like k2.branch+'%'   " +
                " union   " +
                " select distinct(isnull(d1.nopo,'WITHOUT PO')) from detailbelinonstok d1, masterbeli m1, #kategori k2 " +
                " where m1.kodenota=d1.kodenota and isnull(m1.keterangan,'') not like '%<BATAL>%' and m.kodenota like k2.branch+'%'   " +
                " )   " +
                " and m.tgl<=k.tgltransaksi and m.kodenota like k.branch+'%' " + (!kodenota.equals("") ? (" and m.kodeNota='" + kodenota + "' ") : "") +
                " ) " +
                " union " +
                " ( " +
                " SELECT m.Kodenota,m.Tgl FROM MasterRekapPackingList m, #kategori k " +
                " WHERE NOT EXISTS( SELECT db.NoPO FROM DetailBelinonstok db, MasterBeli mb where db.NoPO=m.Kodenota and mb.KodeNota=db.kodenota and mb.Keterangan NOT like '%BATAL%') " +
                " and isnull(m.keterangan,'') NOT LIKE '%BATAL%' " +
                " and m.Supplier= '" + supplier + "' " +
                " and (m.Kodenota like k.Cabang +'%') " +
                " and m.tgl<=k.tgltransaksi " +
                " ) " +
                " union " +
                " ( " +
                " select 'WITHOUT PO',getdate() " +
                " ) " +
                " ) x " +
                " where substring(x.kodenota,10,1)='P' group by x.KodeNota,x.Tgl   " +
                " end ";
    }

	public static String updateDetailNotaBeli (EntryDetailNotaBeliItem item, String kodeNota, String noPO)
	{
		String query="";
		if(item.getJenis().equals("PRODUCT"))
			query=" UPDATE DetailBeli" +
				  " SET Jml = "+item.getFilled()+
				  ", Disc1 = "+item.getDisc1()+""+
				  ", Disc2 = "+item.getDisc2()+""+
				  ",Disc3 = "+item.getDisc3()+
				  ",Disc4 = "+item.getDisc4()+
				  ",DiscValuePre = "+item.getDiscPre()+
				  ",DiscValuePost = "+item.getDiscPost()+
				  ", HrgSatuan = "+item.getHrg()+", Rasio="+item.getRasio()+
				  "  WHERE KodeNota = '"+kodeNota+"'" +
				  "AND Brg = '"+item.getKodeItem()+"'" +
				  " AND NoItem = '"+item.getnoItem()+"' AND NoPO = '"+noPO+"' ";
		else if(item.getJenis().equals("SERVICE"))
			query=" UPDATE DetailBeliNonStok SET Jml = "+item.getFilled()+","+
				  " Satuan = "+item.getSatuan()+", HrgSatuan = "+item.getHrg()+"" +
				  ", Disc1 = "+item.getDisc1()+
				  " WHERE KodeNota = '"+kodeNota+"' " +
				  "AND NoItem = "+item.getnoItem()+" AND NoPO = '"+noPO+"' ";
		return query;
	}
	
	public static String getQueryCekRealisasiPO(String kodeNota)
	{
		return getQueryKategori() + " select isnull(case (SELECT PO1BPB1 FROM #kategori)"+
				" when 0 then "+

				"  (SELECT top 1 cast(0 AS bit) from detailpo d1"+
				" where d1.kodenota=m.kodenota and ((d1.jml*d1.rasio)>d1.terpenuhi or (d1.jmlBonus*d1.rasioBonus)>d1.terpenuhiBonus )  "+
				 " union  "+
				 " select top 1 cast(0 AS bit) from detailpononstok d2 where d2.kodenota=m.kodenota and (d2.jml)>d2.terpenuhi) "+

				 " else " +
				 
				 "  (SELECT distinct(CAST(0 as bit)) FROM masterpo m3 "+
				 "   where NOT EXISTS(select m4.kodenota from detailbeli d2, masterbeli m4 where m3.kodenota=d2.NoPO AND m4.kodenota=d2.kodenota "+
				 "    AND ISNULL(m4.keterangan,'') NOT like '%<BATAL>%' "+
				 "    UNION all "+
				 "    SELECT m4.kodenota FROM detailbelinonstok d2, masterbeli m4 WHERE m3.kodenota=d2.nopo AND m4.kodenota=d2.kodenota "+
				 "    AND ISNULL(m4.keterangan,'') NOT LIKE '%<BATAL>%') "+
				 "   AND m3.kodenota=m.kodenota) "+
				 " END,CAST(1 as bit)) Realisasi "+
				 " from MasterPO m "+
				 " where m.kodenota='"+kodeNota+"' ";
	}
	
	public static String getQueryCekStokPO (String kodeNota, ArrayList<EntryDetailNotaBeliItem> listLama, ArrayList<EntryDetailNotaBeliItem> listPO)
	{
		if(!insertTableCekStok(listPO, kodeNota, "#CekPO171117153500").equals("") || !insertTableCekStok(listLama, kodeNota, "##JmlLama171117153454").equals(""))
		{
			return getQueryKategori()+" if (select object_id('tempdb..##JmlLama171117153454')) is not null"+
				" drop table ##JmlLama171117153454"+
				" create table ##JmlLama171117153454(kodenota varchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS,brg varchar(250) COLLATE SQL_Latin1_General_CP1_CI_AS,deskripsi varchar(250) COLLATE SQL_Latin1_General_CP1_CI_AS,jml float, bonus float) "+
				insertTableCekStok(listLama, kodeNota, "##JmlLama171117153454") + 
						   
				" if (select object_id('tempdb..#CekPO171117153500')) is not null"+
				" drop table #CekPO171117153500"+
				" create table #CekPO171117153500(kodenota varchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS,brg varchar(250) COLLATE SQL_Latin1_General_CP1_CI_AS,deskripsi varchar(250) COLLATE SQL_Latin1_General_CP1_CI_AS,jml float, bonus float) "+
				insertTableCekStok(listPO, kodeNota, "#CekPO171117153500")+

				"   if (select object_id('tempdb..#tempjmlskr')) is not null drop table #tempjmlskr "+
				" if (select object_id('tempdb..#tempjmlpo')) is not null drop table #tempjmlpo "+
				" if (select object_id('tempdb..#tempjmllama')) is not null drop table #tempjmllama "+

				"  select kodenota, brg, sum(jml) jml, sum(bonus) bonus, deskripsi into #tempjmllama from ##JmlLama171117153454 group by kodenota, brg,deskripsi "+

				"  select t.kodenota, t.brg, sum(t.jml-isnull(tl.jml,0)) jml, sum(t.bonus-isnull(tl.bonus,0)) bonus, t.deskripsi into #tempjmlskr "+
				"  from #CekPO171117153500 t, #tempjmllama tl, #kategori kk where t.brg*=tl.brg and t.kodenota*=tl.kodenota and t.deskripsi*=tl.deskripsi and t.brg like kk.branch + '%' "+
				"  group by t.kodenota, t.brg, t.deskripsi "+

				"  select d.kodenota, d.brg, sum(((d.jml*d.rasio)-d.terpenuhi)) as Jml, "+
				"  sum(((d.jmlbonus*d.rasiobonus)-d.terpenuhibonus)) as Bonus, d.keterangan as deskripsi "+
				" into #tempjmlpo from detailpo d, #tempjmlskr d1 where d.kodenota=d1.kodenota and d.brg=d1.brg and d.keterangan=d1.deskripsi "+
				"  and (((d.jml*d.rasio)>d.terpenuhi) or ((d.jmlbonus*d.rasiobonus)>d.terpenuhibonus)) "+
				" group by d.kodenota,d.brg,d.keterangan "+

				"  SELECT b.brg, KurangJml=isnull(a.jml,0)-isnull(b.jml,0), "+
				"  KurangBonus=isnull(a.bonus,0)-isnull(b.bonus,0) "+
				"  from #tempjmlpo a, #tempjmlskr b, #kategori kk "+
				"  where a.brg=*b.brg and a.deskripsi=*b.deskripsi and a.kodenota=*b.kodenota and b.kodenota like kk.branch + '%' "+
				"  ORDER BY KurangJml, KurangBonus   "+
		
				"  if (select object_id('tempdb..#tempjmllama')) is not null drop table #tempjmllama "+
				" if (select object_id('tempdb..#tempjmlskr')) is not null drop table #tempjmlskr "+
				" if (select object_id('tempdb..#tempjmlpo')) is not null drop table #tempjmlpo "+
				" if (select object_id('tempdb..#CekPO171117153500')) is not null drop table #CekPO171117153500 ";
		}
		else
			return "";
	}

	public static String getQueryCekNonStokPO (String kodeNota, ArrayList<EntryDetailNotaBeliItem> listLama, ArrayList<EntryDetailNotaBeliItem> listPO)
	{
		if(!insertTableCekNonStok(listPO, kodeNota, "#CekPONonStok171117153500").equals("") || !insertTableCekNonStok(listLama, kodeNota, "##JmlLamaNonStok171117153454").equals(""))
		{
			return getQueryKategori()+" if (select object_id('tempdb..##JmlLamaNonStok171117153454')) is not null"+
			" drop table ##JmlLamaNonStok171117153454"+
			" create table ##JmlLamaNonStok171117153454(kodenota varchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS,noperkiraan varchar(250) COLLATE SQL_Latin1_General_CP1_CI_AS,deskripsi varchar(250) COLLATE SQL_Latin1_General_CP1_CI_AS,jml float, bonus float) "+
			insertTableCekNonStok(listLama, kodeNota, "##JmlLamaNonStok171117153454") + 

			" if (select object_id('tempdb..#CekPONonStok171117153500')) is not null"+
			" drop table #CekPONonStok171117153500"+
			" create table #CekPONonStok171117153500(kodenota varchar(50) COLLATE SQL_Latin1_General_CP1_CI_AS,noperkiraan varchar(250) COLLATE SQL_Latin1_General_CP1_CI_AS,deskripsi varchar(250) COLLATE SQL_Latin1_General_CP1_CI_AS,jml float) "+
			insertTableCekNonStok(listPO, kodeNota, "#CekPONonStok171117153500")+

			"   if (select object_id('tempdb..#tempjmlskrnonstok')) is not null drop table #tempjmlskrnonstok "+
			" if (select object_id('tempdb..#tempjmlpononstok')) is not null drop table #tempjmlpononstok "+
			" if (select object_id('tempdb..#tempjmllamanonstok')) is not null drop table #tempjmllamanonstok "+

			" select kodenota, noperkiraan, sum(jml) jml, deskripsi into #tempjmllamanonstok from ##JmlLamaNonStok171117153454 group by kodenota, noperkiraan, deskripsi "+

			" select t.kodenota, t.noperkiraan, t.deskripsi, sum(t.jml-ISNULL(tl.jml,0)) jml into #tempjmlskrnonstok "+
			" from #CekPONonStok171117153500 t, #tempjmllamanonstok tl, #kategori kk where t.noperkiraan*=tl.noperkiraan and t.kodenota=tl.kodenota and t.deskripsi=tl.deskripsi and t.kodenota like kk.branch + '%'  "+
			" group by t.kodenota, t.noperkiraan, t.deskripsi "+

			" select d.kodenota, d.noperkiraan, d.keterangan as deskripsi, sum((d.jml-(d.terpenuhi))) as Jml  "+
			" into #tempjmlpononstok from detailpononstok d, #tempjmlskrnonstok d1 where d.kodenota=d1.kodenota and d.noperkiraan=d1.noperkiraan and d.keterangan=d1.deskripsi "+
			"  and (d.jml>(d.terpenuhi)) "+
			" group by d.kodenota,d.noperkiraan,d.keterangan  "+

			" SELECT b.noperkiraan, KurangJml=isnull(a.jml,0)-isnull(b.jml,0)  "+
			" from #tempjmlpononstok a, #tempjmlskrnonstok b, #kategori kk  "+
			" where a.noperkiraan=*b.noperkiraan and a.deskripsi=*b.deskripsi and a.kodenota=*b.kodenota and b.kodenota like kk.branch + '%'  "+
			" ORDER BY KurangJml  "+
			" if (select object_id('tempdb..#tempjmlskrnonstok')) is not null drop table #tempjmlskrnonstok "+
			" if (select object_id('tempdb..#tempjmlpononstok')) is not null drop table #tempjmlpononstok "+
			" if (select object_id('tempdb..#CekPONonStok171117153500')) is not null drop table #CekPONonStok171117153500 ";
					
		}
		else
			return "";
	}
	
	static String insertTableCekStok (ArrayList<EntryDetailNotaBeliItem> list, String kodeNota, String tableName)
	{
		String result="";
		for(int i=0;i <list.size();i++)
		{
			if(list.get(i).getJenis().equals("PRODUCT"))
				result+=" insert into "+tableName+"(kodenota,brg,deskripsi,jml,bonus) values('"+kodeNota+"','"+list.get(i).getKodeItem()+"',''," + list.get(i).getFilled() + ",0) ";
		}
		return result;
	}
		
	static String insertTableCekNonStok (ArrayList<EntryDetailNotaBeliItem> list, String kodeNota, String tableName)
	{
		String result="";
		for(int i=0;i <list.size();i++)
		{
			if(list.get(i).getJenis().equals("SERVICE"))
				result+=" insert into "+tableName+"(kodenota,noperkiraan,deskripsi,jml) values('"+kodeNota+"','"+list.get(i).getNoPerkiraan()+"',''," + list.get(i).getFilled() + ") ";
		}
		return result;
	}
	
	public static String insertMasterBeli (String supplier, String lamaKredit, String refSource, String mataUang,
			Double ppnPersenManual, String tglFaktur, String noPO,
			ArrayList<EntryDetailNotaBeliItem> list, String keterangan)
	{
		// The new note number continues the last MasterBeli number of this branch and year
		String query=" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
			"  declare @tgl datetime "+getSetVarTgl()+" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+
			"  declare @kode varchar (23) "+
			"  declare @kode2 varchar (23) "+
			"  declare @nota varchar (23) "+
			"  declare @inc integer "+
		
			" set @kode = "+
			"  (case when (select top 1 m.KodeNota from MasterBeli m, #kategori k "+
			"  where m.KodeNota like '"+Login_Activity.kodeKat+"/B/'+cast(year(@tgl) as varchar(5))+'/%' and m.kodenota like k.branch + '%' "+
			"  order by m.KodeNota desc) is null "+
			"  then '0' else (select top 1 m.KodeNota as Kodenota "+
			"  from MasterBeli m, #kategori k "+
			"  where m.KodeNota like '"+Login_Activity.kodeKat+"/B/'+cast(year(@tgl) as varchar(5))+'/%' "+
			" and m.kodenota like k.branch + '%' "+
			"  order by m.KodeNota desc) "+
			"  end)  "+
			" "+
			"  set @inc = cast (substring(@kode,18,6) as integer)+1 "+
				
			"  set @nota = (select Cabang+'/'+'B'+'/'+cast(year(@tgl) as varchar(5))+'/'+dbo.fill(@inc,6,'0',1) from #kategori) "+
			"  insert into MasterBeli (KodeNota, Tgl, Supplier, ShipFrom, SellFrom, LamaKredit, "+
			"RefSource, MataUang, Kurs, Keterangan, Operator, "+
			" CreateBy, PPNPersenManual, TglFakturSupplier) values "+
			" (@nota, @tgl, '" + supplier + "', '"+ supplier +"', '"+ supplier +"', "+lamaKredit+", '"+refSource+"', "+
						"'"+mataUang+"',1,'"+keterangan+"', '"+Login_Activity.kode_staff+"', '"+Login_Activity.kode_staff+"', "+ppnPersenManual+",'"+tglFaktur+"') ";
						
					
		if(list.size()>0)
		{
			query+=" declare @noitem int "+
					" declare @noitemnonstok int "+
					" set @noitem=1 "+
					" set @noitemnonstok=1 ";
									
			for(int i=0;i<list.size();i++ )
			{
				query+=" "+insertDetailNotaBeli(list.get(i), "@nota", noPO);
			}
				
		}
					
		query+=FungsiGetQuery.getQueryCekStok("@nota");
		return queryDalamBeginTransCommit(query);
	}
	public static String insertMasterBeliOutStanding (String supplier, String lamaKredit, String refSource, String mataUang,
			Double ppnPersenManual, String tglFaktur, String noPO,
			ArrayList<EntryDetailNotaBeliItem> list, String keterangan)
	{
		String query=" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
			"  declare @tgl datetime "+getSetVarTgl()+" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+
			"  declare @kode varchar (23) "+
			"  declare @kode2 varchar (23) "+
			"  declare @nota varchar (23) "+
			"  declare @inc integer "+
		
			" set @kode = "+
			"  (case when (select top 1 m.KodeNota from MasterBeli m, #kategori k "+
			"  where m.KodeNota like '"+Login_Activity.kodeKat+"/B/'+cast(year(@tgl) as varchar(5))+'/%' and m.kodenota like k.branch + '%' "+
			"  order by m.KodeNota desc) is null "+
			"  then '0' else (select top 1 m.KodeNota as Kodenota "+
			"  from MasterBeli m, #kategori k "+
			"  where m.KodeNota like '"+Login_Activity.kodeKat+"/B/'+cast(year(@tgl) as varchar(5))+'/%' "+
			" and m.kodenota like k.branch + '%' "+
			"  order by m.KodeNota desc) "+
			"  end)  "+
			" "+
			"  set @inc = cast (substring(@kode,18,6) as integer)+1 "+
				
			"  set @nota = (select Cabang+'/'+'B'+'/'+cast(year(@tgl) as varchar(5))+'/'+dbo.fill(@inc,6,'0',1) from #kategori) "+
			"  insert into MasterBeli (KodeNota, Tgl, Supplier, ShipFrom, SellFrom, LamaKredit, "+
			"RefSource, MataUang, Kurs, Keterangan, Operator, "+
			" CreateBy, PPNPersenManual, TglFakturSupplier) values "+
			" (@nota, @tgl, '" + supplier + "', '"+ supplier +"', '"+ supplier +"', "+lamaKredit+", '"+refSource+"', "+
						"'"+mataUang+"',1,'"+keterangan+"', '"+Login_Activity.kode_staff+"', '"+Login_Activity.kode_staff+"', "+ppnPersenManual+",'"+tglFaktur+"') ";
						
					
		if(list.size()>0)
		{
			query+=" declare @noitem int "+
					" declare @noitemnonstok int "+
					" set @noitem=1 "+
					" set @noitemnonstok=1 ";
					
			for(int i=0;i<list.size();i++ )
				query+=" "+insertDetailNotaBeliOutStanding(list.get(i), "@nota", noPO);
		}
					
		query+=FungsiGetQuery.getQueryCekStok("@nota");
		return queryDalamBeginTransCommit(query);
	}
	
	// Wraps body so it only runs when no stock opname exists for the items since today
	public static String getQueryCekOpname(String gudang, String brgList, String body, int mode)
	{
		String bodyData="";
		if(mode==0)
			bodyData="--Pengecekan opname\n" +
					" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
					"  SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+
					" IF Exists (select top 1 m.kodenota, m.tgl, m.gudang, d.brg, d.batchsn\n"+
					"from \n"+
					"(\n"+
					"select d.kodenota, d.brg, '' as batchSN from detailkejadianstok d, #kategori k where d.kodenota like k.branch+'%'\n"+
					") d, masterkejadianstok m\n"+
					"where m.kodenota = d.kodenota and gudang='" + gudang + "' and d.brg in (" + brgList + ") and m.tgl >= '" +
					FungsiUmum.getCurrentDate("yyyy/MM/dd") + "'  and m.keterangan not like '%<BATAL>%' \n" +
					"and substring(d.KodeNota,10,1)='F' and m.updatestok=1) "+
					"\nBegin \n\tselect 'Error',m.kodenota, m.tgl, m.gudang, d.brg, d.batchsn, d.Keterangan  \n" +
					"\tfrom \n\t(\n\tselect d.kodenota, d.brg, '' as batchSN, b.Keterangan from detailkejadianstok d, #kategori k, Barang b where d.kodenota like k.branch+'%' and d.brg = b.kode\n\t) d, masterkejadianstok m\n\t" +
					"where m.kodenota = d.kodenota and gudang='" + gudang + "' and d.brg in (" + brgList + ") and m.tgl >= '" +
					FungsiUmum.getCurrentDate("yyyy/MM/dd")+"'  and m.keterangan not like '%<BATAL>%' \n\t" +
					"and substring(d.KodeNota,10,1)='F' and m.updatestok=1 " +
					"\nend \n else \n Begin \n";
		else if(mode==1)
			bodyData="--Pengecekan opname\n" +
					"IF Exists (select top 1 m.kodenota, m.tgl, m.gudang, d.brg, d.batchsn\n"+
					"from \n"+
					"(\n"+
					"select d.kodenota, d.brg, '' as batchSN from detailkejadianstok d, #kategori k where d.kodenota like k.branch+'%'\n"+
					") d, masterkejadianstok m\n"+
					"where m.kodenota = d.kodenota and gudang='" + gudang + "' and d.brg in (" + brgList + ") and m.tgl >= '" +
					FungsiUmum.getCurrentDate("yyyy/MM/dd") + "'  and m.keterangan not like '%<BATAL>%' \n" +
					"and substring(d.KodeNota,10,1)='F' and m.updatestok=1) "+
					"\nBegin \n\tset @countOpname = @countOpname +1\n\tset @namabarang = @namabarang + (select top 1 d.Keterangan  \n\t"+
					"\tfrom \n\t\t(\n\t\tselect d.kodenota, d.brg, '' as batchSN, b.Keterangan from detailkejadianstok d, #kategori k, Barang b where d.kodenota like k.branch+'%' and d.brg = b.kode\n\t\t) d, masterkejadianstok m\n\t" +
					"where m.kodenota = d.kodenota and gudang='" + gudang + "' and d.brg in (" + brgList + ") and m.tgl >= '" +
					FungsiUmum.getCurrentDate("yyyy/MM/dd")+"'  and m.keterangan not like '%<BATAL>%' \n\t" +
					"and substring(d.KodeNota,10,1)='F' and m.updatestok=1  ) +', '"+
					"\nend \n else \n Begin \n";
		return bodyData+body+" \nend";
	}
	// Raises an error when the purchase leaves negative stock or a duplicated serial number
	public static String getQueryCekStok(String kodeNota)
	{
		return " DECLARE @BrgCekStok Varchar(100)   DECLARE @SNCekStok Varchar(100)  Select @BrgCekStok=x.brg, @SNCekStok=x.batchsn from (  SELECT TOP 1 d.Brg, '' as batchsn FROM PeriodeBrg p, MstPeriode mp, (Select * from DetailBeli where kodenota="+(kodeNota.equals("@nota")?kodeNota:"'"+kodeNota+"'")+") d, MasterBeli m, PeriodeBranch pb, #kategori k  WHERE p.Brg=d.Brg and p.Gudang=d.Gudang and p.Periode>=mp.Kode "+
				"   and m.Tgl between mp.TglMulai and mp.TglAkhir and p.StokAkhir<0 and m.KodeNota=d.KodeNota "+
				"   and m.Kodenota="+(kodeNota.equals("@nota")?kodeNota:"'"+kodeNota+"'")+
				" and (mp.kode = pb.periode) and (pb.branch = k.branch) "+
				" union  SELECT TOP 1 s.Brg, s.batchsn FROM StokSN s,(Select * from DetailBelisn where kodenota="+(kodeNota.equals("@nota")?kodeNota:"'"+kodeNota+"'")+") d, detailBeli m  WHERE s.batchsn=d.batchsn and s.gudang=d.gudang and s.brg=d.brg and d.kodenota=m.kodenota "+
				"   and ((s.Stok<0) or (s.stok>1)) "+
				"   and m.Kodenota="+(kodeNota.equals("@nota")?kodeNota:"'"+kodeNota+"'")+" "+
				"  union  SELECT TOP 1 s.Brg, s.batchsn FROM StokSN s,(Select * from DetailBeliBatch where kodenota="+(kodeNota.equals("@nota")?kodeNota:"'" + kodeNota + "'") +
				") d, detailBeli m  WHERE s.batchsn=d.batch and s.gudang=d.gudang and s.brg=d.brg and d.kodenota=m.kodenota "+
					"   and (s.Stok<0) "+
				"   and m.Kodenota="+(!kodeNota.equals("@nota")?"'"+kodeNota+"'":kodeNota)+" "+
				" ) x " +
				"   IF (select @BrgCekStok ) is not NULL " +
				"RAISERROR('Stok barang %s ( %s ) tidak mencukupi / sudah pernah ada ',16,1,@BrgCekStok,@SNCekStok) ";
	}

    /**
     * Builds SQL query strings for purchase notes, claim account lists, status lists and cash
     * closing.
     */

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

    public static String updateTglTutupKasir(Context context){
        try {
            SQLEksekPembayaran sqlEksekPembayaran = new SQLEksekPembayaran(context);
            sqlEksekPembayaran.EksekQuery("update staff set tgltutupkasir='" + FungsiUmum.getDateTglDeviceString() +
                    "' where kode ='"+  Login_Activity.kode_staff+"'",1);
            return sqlEksekPembayaran.pesan_error();
        }catch (Exception e){return String.valueOf(e.getMessage());}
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
