package gbs.rizki.menuresto.pos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.api.GoogleApiClient;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenuDiskon;
import gbs.rizki.model.OfflineEnum;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.EmptyStackException;

public class ActivityPembayaranEstimate extends AbstractPINGKeCustView implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener,
        BatteryStatusChangeEventListener, InterfaceKirimACP4Digit, InterfaceTMoney.pembayaranTMoney, InterfaceKoperasiPay.pembayaranKoperasiPay,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    Context mContext;
    String dariActivity;
    String kodeMeja;
    String kodeCust;
    boolean booking;
    String kodeNota;

    boolean loadAwalKirimCustView;
    boolean prosesPertamaKali;

    boolean PriceListIncPPn;
    boolean pkp;
    boolean isPPN;
    double PajakPOSRetail;
    boolean HitungUlangDiskon;
    double potonganVoucherIK; String noVoucherIK, namaVoucherIK; double sisadeposit; private SQLiteDatabase db = null; private DatabaseHelper dbHelp = null;
    double depositakhir;

    String alamat_cust;
    String email_user;

    /**
     * Wraps a value as a quoted T-SQL literal and doubles any embedded single quote, e.g. O'Brien
     * becomes 'O''Brien'. A null value becomes the text 'null'.
     */
    private static String literalSql(Object value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Loads the customer, the delivery address and the discount list for an order, optionally
     * rewrites the order lines, and then fetches the customer deposit and voucher, or the SO down
     * payments in SO-only mode. Results are left in fields of this task and of the outer activity.
     */
    class GetPelangganUangMukaDanDepositAKhir extends AsyncTask<String, String, String> {
        boolean reloadQueryPesanan, tidakSearchPelanggan;
        String jenis;
        double tunaiDPSO, kreditDPSO, potonganDPSO, debitDPSO; String noKartuKredit, namaBankKredit, noKartuDebit, namaBankDebit; double uangmuka;
        String nama_pelanggan;
        ArrayList<ItemMenuDiskon> itemdiskon;


        @Override
        protected String doInBackground(String... strings) {

            try{



                FungsiUmum.showLog("langkah","3");

                GetVariabelKategori(jenis.equals("PILIH_CUST"), jenis);


                FungsiUmum.showLog("langkah","4");

                if(FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking)){
                    if(Setting_variabel_OC.OFFLINE_MODE) {
                        // If several rows match, the last one wins. With no rows the reference
                        // stays "" and the address comes from MasterSO's own delivery fields.
                        Cursor c = db.rawQuery("SELECT noRefDraftSO FROM MasterSO WHERE KodeNota = ?", new String[]{String.valueOf(kodeNota)});
                        String noRefDraftSO = "";
                        while (c.moveToNext()) {
                            noRefDraftSO = c.getString(0);
                        }

                        Cursor cCust;
                        if (noRefDraftSO == null || noRefDraftSO.equals("")) {
                            cCust = db.rawQuery("SELECT IFNULL(NamaKirim, ''), IFNULL(AlamatKirim, ''), IFNULL(TelpKirim,'') FROM MasterSO WHERE KodeNota = ?", new String[]{String.valueOf(kodeNota)});
                        } else {
                            // The second column is a constant '', so a draft-linked order always
                            // sets alamat_cust to "". IFNULL keeps both queries from returning
                            // null strings.
                            cCust = db.rawQuery("SELECT IFNULL(p.Telp,''),'' FROM Pelanggan p, MasterSO m WHERE m.Cust = p.Kode AND m.KodeNota = ?", new String[]{String.valueOf(kodeNota)});
                        }


                        // With no rows, alamat_cust keeps whatever value it had before.
                        while (cCust.moveToNext()) {
                            alamat_cust = cCust.getString(1);
                        }
                        c.close();
                        cCust.close();

                    }
                }




                // Cleared before the refill below so repeated runs do not stack items. Only
                // PILIH_CUST refills it, so other kinds leave it empty.
                itemdiskon.clear();

                FungsiUmum.showLog("langkah","5");

                if(Setting_variabel_OC.OFFLINE_MODE){
                    Cursor cPrint = db.rawQuery(FungsiGetQuery.getQueryPelanggan(kodeCust, true), null);
                    while (cPrint.moveToNext()) {

                        // Only the row whose first column equals kodeCust is used. Column 17 goes
                        // to the e-mail and the bit in column 8 to pkp.
                        if(cPrint.getString(0).equals(kodeCust)){
                            nama_pelanggan = cPrint.getString(1);
                            email_user = cPrint.getString(17);
                            pkp = FungsiUmum.getBooleanFromBit(cPrint.getInt(8));
                        }

                    }
                }

                if (jenis.equals("PILIH_CUST")) {

                    FungsiGetQuery fungsiGetQuery = new FungsiGetQuery(mContext);

                    FungsiUmum.showLog("langkah","5.1");

                    FungsiUmum.showLog("langkah","5.2.0");


                    // The online customer search is skipped when tidakSearchPelanggan is set.
                    // getPesan is then checked without a new search.
                    if (!Setting_variabel_OC.OFFLINE_MODE && !tidakSearchPelanggan) {
                        fungsiGetQuery.getPelangganPilihMeja(dbHelp,true, false, kodeCust);
                    }

                    FungsiUmum.showLog("langkah","5.2");

                    // A non-empty message aborts the rest of the task. The exception is caught
                    // below, which skips the order update, the regeneration and the deposit
                    // lookup. Fields set before this point keep their values.
                    if (!fungsiGetQuery.getPesan().equals("")) {
                        throw new EmptyStackException();
                    }

                    FungsiUmum.showLog("langkah","5.3");

                    Log.e("kodecust", kodeCust);

                    // In POS retail or SO mode prices are not reloaded, but the discount list is
                    // still copied from Login_Activity.
                    if(!FungsiCek.cekModePOSRetailAtauSO()) {
                        if (Setting_variabel_OC.OFFLINE_MODE) {
                            fungsiGetQuery.getHargaDanDisc(kodeCust, dbHelp, "", OfflineEnum.RELOAD_OFFLINE);
                        } else {

                            boolean statusDiskon = fungsiGetQuery.isDiskonHarga();

                            // When price discounts are off, only the customer code is remembered
                            // for later discount lookups, and prices are left as they are.
                            if (statusDiskon) {
                                fungsiGetQuery.getHargaDanDisc(kodeCust, dbHelp, "", OfflineEnum.RELOAD_ONLINE);
                            } else {
                                Setting_variabel_OC.kodecust_disc = kodeCust;
                            }


                        }

                        String pesan = fungsiGetQuery.getPesan();
                        if (!pesan.equals("")) {
                            throw new EmptyStackException();
                        }
                    }

                    itemdiskon.addAll(Login_Activity.itemdiskon);

                    FungsiUmum.showLog("langkah","5.4");



                    //region UPDATE PESANAN
                    FungsiGetQuery.getQueryUpdatePesananUbahCust(dbHelp, kodeMeja, mContext, HitungUlangDiskon, kodeNota, itemdiskon, PriceListIncPPn, PajakPOSRetail, isPPN);
                    //endregion

                    FungsiUmum.showLog("langkah","6");

                    // The customer view is resent only when a customer view e-mail is configured
                    // and discounts were recalculated.
                    if (!Setting_variabel_OC.email_CustView.equals("")) {
                        if(HitungUlangDiskon){
                            loadAwalKirimCustView = true;
                        }
                    }
                }

                // && binds before ||. Orders are regenerated when the caller is neither POS nor
                // Meja, or when a discount recalculation or a reload is requested.
                if(!dariActivity.equals("POS") && !dariActivity.equals("Meja") || HitungUlangDiskon || reloadQueryPesanan){
                    generatePesanan(kodeMeja, kodeNota);
                }

                // Reset after use so the next run does not recalculate discounts unless the flag
                // is set again. It is not reached if an exception is thrown above.
                HitungUlangDiskon = false;

                //region GET UANG MUKA
                uangmuka = 0;
                //endregion


                //region GET DEPOSIT AKHIR
                depositakhir = 0;
                potonganVoucherIK = 0; noVoucherIK = ""; namaVoucherIK = "";

                //endregion

                FungsiUmum.showLog("langkah","7");

                if (!Setting_variabel_OC.OFFLINE_MODE) {
                    if (!FungsiCek.cekMobile_Pos_as_SO_Only()) {

                        sisadeposit = 0;

                        // Temp tables are dropped first if present, so running this again on the
                        // same connection does not fail on SELECT INTO. @SisaVoucher is the
                        // unfulfilled value of this customer's SOs whose deposit covers
                        // TotalBayar. For example, Jml 3, Rasio 1, Terpenuhi 1, HrgSatuan 10000,
                        // Disc 1000 and PPN 10 give 2*9000 = 18000, plus 1800, for 19800. A
                        // voucher whose sixth character is '/' takes its title from
                        // MasterPromoVoucher, any other from PromoVoucherGlobal.
                        String query ="" +
                                " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori   " +
                                "SELECT * INTO #Kategori FROM Kategori  " +
                                "WHERE Cabang="+literalSql(Login_Activity.kodeKat)+"  " +
                                "declare @tgl datetime  set @tgl=dbo.GetTransDate("+literalSql(Login_Activity.kodeKat)+")  " +
                                "if (select object_id('tempdb..#tempPiutang')) is not null drop table #tempPiutang  " +
                                "select (case when isnull(m.NoSO,'')<>'' then isnull(m.NoSO,'') else m.Keterangan end) KodenotaSO, sum(m.Deposit) Deposit  " +
                                "into #tempPiutang  from MasterPiutang m WITH(NOLOCK)  where m.Keterangan not like '%<BATAL>%'  and m.Kodenota like :Branch +'%'  " +
                                "and (isnull(m.Keterangan,'') like '%/SO/%' or isnull(m.NoSO,'')<>'')  " +
                                "group by isnull(m.NoSO,''), m.Keterangan    " +
                                "DECLARE @SisaVoucher numeric(18,4), @DepositAkhirPoint numeric(18,4)  " +
                                "SET @SisaVoucher=0  " +
                                "set @DepositAkhirPoint = (select isnull(pp.SaldoAkhir,0) as DepositAkhirPoint  " +
                                "from pelanggan p  left outer join  periodepelangganPoint pp  on p.kode=pp.kode, mstperiode mp , PeriodeBranch pb   " +
                                "where pp.kode=:cust  " +
                                "and pp.periode = mp.kode  " +
                                "and :tgl between mp.tglmulai and mp.tglakhir  " +
                                "and (mp.kode = pb.Periode) and (pb.branch = :Branch )  )    " +
                                "select @SisaVoucher=sum(x.Sisa)  " +
                                "from (    " +
                                "select sum( (((d.Jml*d.Rasio)-d.Terpenuhi)*(d.HrgSatuan-d.Disc)) + ((((d.Jml*d.Rasio)-d.Terpenuhi)*(d.HrgSatuan-d.Disc))*m.PPNPersenManual/100) ) Sisa    " +
                                "from MasterSO m , DetailSO d , Pelanggan p WITH(NOLOCK), Barang b WITH(NOLOCK), #tempPiutang t    " +
                                "where m.Kodenota=d.Kodenota    " +
                                "and m.Cust=p.Kode    " +
                                "and p.kode=:cust    " +
                                "and m.Kodenota like :Branch + '%'    " +
                                "and m.Kodenota like '%/SO/%'    " +
                                "and m.Keterangan not like '%<BATAL>%'    " +
                                "and ((d.Jml*d.Rasio)+(d.JmlBonus*d.RasioBonus))-(d.Terpenuhi+d.TerpenuhiBonus)>0    " +
                                "and d.Brg=b.Kode    " +
                                "and m.Kodenota=t.KodenotaSO    " +
                                "and t.Deposit>=m.TotalBayar    " +
                                "union all    " +
                                "select sum( ((d.Jml-d.Terpenuhi)*(d.HrgSatuan-d.Disc)) + (((d.Jml-d.Terpenuhi)*(d.HrgSatuan-d.Disc))*m.PPNPersenManual/100) ) Sisa    " +
                                "from MasterSO m , DetailSONonStok d , Pelanggan p WITH(NOLOCK), JenisPekerjaan b WITH(NOLOCK), #tempPiutang t    " +
                                "where m.Kodenota=d.Kodenota    " +
                                "and m.Cust=p.Kode    " +
                                "and p.kode=:cust    " +
                                "and m.Kodenota like :Branch + '%'    " +
                                "and m.Kodenota like '%/SO/%'    " +
                                "and m.Keterangan not like '%<BATAL>%'    " +
                                "and (d.Jml-d.Terpenuhi)>0    " +
                                "and d.JenisPekerjaan=b.Kode    " +
                                "and b.Branch=:Branch    " +
                                "and m.Kodenota=t.KodenotaSO    " +
                                "and t.Deposit>=m.TotalBayar  " +
                                ") x    " +
                                "DECLARE @HrgJualDeposit money  " +
                                "select @HrgJualDeposit=sum(x.HrgJualDeposit) from  " +
                                "(  " +
                                "select HrgJualDeposit = (sum(((d.HrgSatuan-d.disc)+((d.HrgSatuan-d.disc)*(m.PPNPersenManual/100))) * d.Jml))  " +
                                "from masterso m , detailso d   " +
                                "where m.kodenota = :kodenota and m.kodenota = d.kodenota and isnull(d.NoDO,'') <> ''  " +
                                "union all  " +
                                "select HrgJualDeposit = (sum(((d.HrgSatuan-d.disc)+((d.HrgSatuan-d.disc)*(m.PPNPersenManual/100))) * d.Jml))  " +
                                "from masterso m , detailsoNonStok d   " +
                                "where m.kodenota = :kodenota and m.kodenota = d.kodenota and isnull(d.NoDO,'') <> '') x   \n" +
                                " DECLARE @Potongan NUMERIC(18,4), @NoVoucher VARCHAR(250), @NamaVoucher VARCHAR(250)\n" +
                                " SELECT @Potongan=Potongan, @NoVoucher=ISNULL(NoVoucher,'') \n" +
                                " , @NamaVoucher=CASE WHEN (NoVoucher<>'') AND (SUBSTRING(NoVoucher,6,1)='/') THEN (SELECT TOP 1 Title FROM MasterPromoVoucher  WHERE Kode=NoVoucher)\n" +
                                "                     WHEN (NoVoucher<>'') AND (SUBSTRING(NoVoucher,6,1)<>'/') THEN (SELECT TOP 1 Title FROM PromoVoucherGlobal  WHERE Kode=NoVoucher)\n" +
                                "                     ELSE '' END \n" +
                                " FROM MasterSO  \n" +
                                " WHERE KodeNota=:kodenota\n"+
                                " \n"+
                                " if :NonDeposit = 1   " +
                                "begin \n"+
                                "  select  case when (isnull(pp.depositakhir,0)-isnull(@SisaVoucher,0) < 0) then 0 else (isnull(pp.depositakhir,0)-isnull(@SisaVoucher,0)) end as depositakhir, cast('1' as varchar) Tipe, isnull(@HrgJualDeposit,0) HrgJualDeposit, @Potongan Potongan, @NoVoucher NoVoucher, @NamaVoucher NamaVoucher \n" +
                                "  from pelanggan p  left outer join   periodepelanggan pp  on p.kode=pp.kode, mstperiode mp, (select top 1 * from kategori k  where k.branch=:Branch) k, PeriodeBranch pb    where p.kode=:cust   and p.Kode like k.branch+'%'   and pp.matauang = k.MataUangUtama   and pp.periode = mp.kode   and :tgl between mp.tglmulai and mp.tglakhir   and (mp.kode = pb.Periode) and (pb.branch = k.branch)   union all   select isnull(@DepositAkhirPoint,0) as DepositAkhirPoint, cast('2' as varchar) Tipe, isnull(@HrgJualDeposit,0) HrgJualDeposit, @Potongan Potongan, @NoVoucher NoVoucher, @NamaVoucher NamaVoucher \n" +
                                " end else \n" +
                                " begin \n" +
                                "  select isnull(@SisaVoucher,0) as depositakhir, cast('1' as varchar) Tipe, isnull(@HrgJualDeposit,0) HrgJualDeposit, @Potongan Potongan, @NoVoucher NoVoucher, @NamaVoucher NamaVoucher \n" +
                                "  union all \n" +
                                "  select isnull(@DepositAkhirPoint,0) as DepositAkhirPoint, cast('2' as varchar) Tipe, isnull(@HrgJualDeposit,0) HrgJualDeposit, @Potongan Potongan, @NoVoucher NoVoucher, @NamaVoucher NamaVoucher  " +
                                "end ";

                        // Placeholders are filled by plain text substitution. Branch, customer and
                        // nota values go through literalSql, so each is inserted as one quoted
                        // literal.
                        query = query.replace(":Branch", literalSql(Login_Activity.branch));
                        query = query.replace(":cust", literalSql(kodeCust));
                        query = query.replaceAll(":tgl", "@tgl");
                        // NonDeposit is always 1 here, so only the first branch of the IF runs.
                        // The deposit is then the period deposit minus the open voucher value,
                        // floored at 0.
                        query = query.replaceAll(":NonDeposit", "1");
                        query = query.replace(":kodenota", literalSql(kodeNota));



                        SQLEksekPembayaran slh = new SQLEksekPembayaran(mContext);

                        ResultSet rs = slh.EksekQuery(query, 0);

                        // A Tipe 1 row always wins, in either row order. Reading stops at it, and
                        // if a Tipe 2 row came first, Tipe 1 overwrites it. The point balance is
                        // kept only when no Tipe 1 row comes back, for example when there is no
                        // period deposit row for the current date.
                        while (rs.next()) {

                            // Tipe 1 is the deposit row, Tipe 2 the point balance row
                            int tipe = rs.getInt(2);

                            if(tipe == 1){
                                depositakhir = rs.getDouble(1);
                                potonganVoucherIK = rs.getDouble("Potongan");
                                noVoucherIK = rs.getString("NoVoucher");
                                namaVoucherIK = rs.getString("NamaVoucher");
                                break;
                            }else{
                                // NoVoucher is not read from a Tipe 2 row, so noVoucherIK keeps
                                // the "" set before the query.
                                depositakhir = rs.getDouble(1);
                                potonganVoucherIK = rs.getDouble("Potongan");
                                namaVoucherIK = rs.getString("NamaVoucher");
                            }
                        }


                    }else{

                        SQLEksekPembayaran slh = new SQLEksekPembayaran(mContext);
                        // The columns are read by position: 2 is Status, 3 is Bank, 5 is RefNo and
                        // 6 is Total. Status is matched case-insensitively. A later row with the
                        // same status overwrites an earlier one.
                        ResultSet rs = slh.EksekQuery(" select KodeNota,Status,Bank,SetorKeBank,RefNo,Total from MasterPiutang  " +
                                "where Keterangan="+literalSql(kodeNota)+" ", 0);

                        // The amounts are not zeroed here, so a status with no row keeps the value
                        // it had before this run.
                        while (rs.next()) {
                            if (rs.getString(2).equalsIgnoreCase("TUNAI")) {
                                tunaiDPSO = rs.getDouble(6);
                            }
                            if (rs.getString(2).equalsIgnoreCase("KARTU KREDIT")) {
                                kreditDPSO = rs.getDouble(6);
                                noKartuKredit = rs.getString(5);
                                namaBankKredit = rs.getString(3);
                            }
                            if (rs.getString(2).equalsIgnoreCase("TRANSFER")) {
                                debitDPSO = rs.getDouble(6);
                                noKartuDebit = rs.getString(5);
                                namaBankDebit = rs.getString(3);
                            }
                            if (rs.getString(2).equalsIgnoreCase("POTONGAN")) {
                                potonganDPSO = rs.getDouble(6);
                            }
                        }

                        // Finding any down payment clears the first-run flag.
                        if(tunaiDPSO != 0 || kreditDPSO != 0 || debitDPSO != 0 || potonganDPSO != 0){
                            if(prosesPertamaKali){
                                prosesPertamaKali = false;
                            }

                        }
                    }
                }

                FungsiUmum.showLog("langkah","8");

            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }
    }


}
