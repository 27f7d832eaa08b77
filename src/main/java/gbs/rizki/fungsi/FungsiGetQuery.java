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
    public String getQueryInsertMasterSOOnly(String total, String diskon, String potongan, String subPajak, String pajak, String totalBayar, String cust, String namaCust,
                                             String kota, String alamat, String noTelp, String tipeTransaksi, String tipeTaxing,
                                             String tukarPoint, String totalPoint, int meja, boolean bayarSekarang, boolean... bln){
        boolean blackLis = bln.length > 0 ? bln[0] : false;

        return  getQueryInsertMasterSOWithInsertPelangganAndGetKodeNotaOffline(total, diskon, potongan, subPajak, pajak, totalBayar,
                cust, namaCust, kota, alamat, noTelp, tipeTransaksi,
                tipeTaxing, tukarPoint, totalPoint, meja, bayarSekarang, "", false, 0.0, false, "", "", "", "", "", "",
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
}
