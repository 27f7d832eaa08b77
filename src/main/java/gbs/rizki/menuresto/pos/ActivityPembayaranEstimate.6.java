package gbs.rizki.menuresto.pos;
import android.content.Context;
import android.util.Log;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.api.GoogleApiClient;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;
import gbs.rizki.menuresto.ItemPesanan;
import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityPembayaranEstimate extends AbstractPINGKeCustView implements
        InterfacePrint.InterfacePengirimProsesPrint,
        StatusChangeEventListener, BatteryStatusChangeEventListener, InterfaceKirimACP4Digit, InterfaceTMoney.pembayaranTMoney, InterfaceKoperasiPay.pembayaranKoperasiPay,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    Context mContext;

    String kodeNota;
    String noMeja;
    String kodeMeja;

    ArrayList<ItemPesanan> itempesanan_struk;

    boolean PriceListIncPPn;
    double PajakPOSRetail;

    /*
     * Loads the estimate payment data for the current bill: reads the down payment
     * from the related receivable record, runs the summary query and builds the
     * item list used for the printed receipt.
     */
    void ambil_data() {


        // kodeNota must have at least five "/"-separated parts. Fewer makes kd[3] or kd[4] throw
        // ArrayIndexOutOfBoundsException, and this happens before the try block, so the caller
        // gets the exception. Parts after the fifth are dropped.
        String[] kd = kodeNota.split("/");
        String kodenota = kd[0]+"/"+kd[1]+"/";

        // Only the third part is changed. For example, "X/Y/VS/Z/W" becomes "X/Y/VA/Z/W". Any
        // value other than "VS" or "V" leaves that part empty, giving "X/Y//Z/W".
        if (kd[2].equals("VS"))
        {
            kodenota += "VA";
        }
        else if (kd[2].equals("V"))
        {
            kodenota += "VN";
        }

        kodenota += "/"+kd[3]+"/"+kd[4];

        Log.i("kodenota", kodenota);

        ResultSet rs;
        String uangmuka;

        // Doubling single quotes keeps the code inside the SQL string literal.
        String Q = "select total as UangMuka from masterpiutang where kodenota='" + kodenota.replace("'", "''") + "'";

        try{
            rs = new SQLEksekPembayaran(mContext).EksekQuery(Q, 0);

            // Only the first matching row is used. If there is no row, uangmuka stays empty, and
            // that empty text is what goes into :um below.
            if (rs.next()) {
                uangmuka = rs.getString(1);
                Log.e("Pass 1", "====PAS");
            } else {
                uangmuka = "";
            }

            Log.e("Pass 2", "====PAS");

            // The main query is matched on the unchanged kodeNota, not on the rewritten kodenota
            // used for the down payment above. This T-SQL batch reads the local temp table
            // #Kategori, so that table must already exist on the same connection.
            String sql = (" declare @tunai money, @kartuKredit money, @KartuDebit money, @Kembalian money, @Potongan  money, @klaim  money  " +
                    " declare @KartuDebitSetorKeBank varchar(50), @PenerbitKartuDebit varchar(50), @NoKartuDebit varchar(50),   @KartuKreditSetorKeBank varchar(50), @PenerbitKartuKredit varchar(50), @NoKartuKredit varchar(50)  " +
                    " declare @KartuKreditExpiredDate datetime, @KartuKreditSettlementDate datetime    select top 1 @KartuKreditExpiredDate = kartukreditexpireddate from masterjual where kodenota = :kodenota  " +
                    " Set @Tunai = isnull((select top 1 Total from masterpiutang  where keterangan = :kodenota and [Status] = 'TUNAI'),0)  " +
                    " Set @Potongan = isnull((select top 1 Total from masterpiutang  where keterangan = :kodenota and [Status] = 'POTONGAN'),0)  " +
                    " Set @klaim = isnull((select top 1 Total from masterpiutang  where keterangan = :kodenota and [Status] = 'KLAIM' and ((kodenota like '%L%') or (kodenota like '%M%'))),0)  " +
                    " set @Kembalian = isnull((select top 1 d.Jml from DetailPiutangLain d, masterpiutang m where m.kodenota = d.kodenota and m.keterangan = :kodenota and d.Keterangan = 'KEMBALIAN'),0)    select top 1 @KartuDebitSetorKeBank = SetorKeBank, @PenerbitKartuDebit = Bank, @NoKartuDebit = Refno, @KartuDebit = isnull(total,0) from masterpiutang  " +
                    " where keterangan = :kodenota and [Status] = 'TRANSFER'    select top 1 @KartuKreditSetorKeBank = SetorKeBank, @PenerbitKartuKredit = Bank, @NoKartuKredit = Refno, @KartuKredit = isnull(total,0), @KartuKreditSettlementDate = tgl from masterpiutang    where keterangan = :kodenota and [Status] = 'KARTU KREDIT'      " +
                    " select  m.KodeNota, m.Tgl, m.Cust, m.Total, m.xDisc, m.Disc,   m.PPN, m.PPnPersenManual as PPnPersen, m.TotalBayar, m.MataUang, m.Kurs, m.Keterangan,  " +
                    " m.Lain2, m.Catatan, isnull(@tunai,0) as Tunai, isnull(@KartuDebit,0) as KartuDebit, isnull(@KartuKredit,0) as KartuKredit, isnull(@Potongan,0) as Potongan,  " +
                    " 0 as SelisihLebihBayar, isnull(@Kembalian,0) as Kembalian, @KartuDebitSetorKeBank as KartuDebitSetorKeBank, @PenerbitKartuDebit as PenerbitKartuDebit,  " +
                    " @PenerbitKartuDebit as NoKartuDebit, @KartuKreditSetorKeBank as KartuKreditSetorKeBank, @PenerbitKartuKredit as PenerbitKartuKredit, @NoKartuKredit as NoKartuKredit,  " +
                    " @KartuKreditExpiredDate as KartuKreditExpiredDate, @KartuKreditSettlementDate as KartuKreditSettlementDate, m.HrgSatuanIncludePPn,  cast(0 as bit) as PointRecieved, 0 as PointDebet, 0 as PointKredit, 0 as KursPoint, m.Operator, m.TglEntry,  " +
                    " m.CreateBy, m.CreateDate, m.JamMulai, m.JamAkhir, 0 as UangMuka, m.Booking,  m.Sales, m.StatusCetak,m.jasapelayanan, k.jasapelayanan as ServiceCharge  ,d.brg,d.jml, p.badanHukum,p.Perusahaan, p.TotalInvoice,  " +
                    " namabarang=b.keterangan,  hint=b.hint,  HrgSatuan=d.HrgSatuan,  DiscItem=d.Disc,  DiscPersen= " +
                    " case  when (k.pricelistincppn=1) and isnull(d.hrgsatuan,0)<>0 then  ((d.Disc+ (d.Disc* m.ppnPersenManual/100))/(d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)))*100 " +
                    " when (k.pricelistincppn=1) and isnull(d.hrgsatuan,0)=0 then  0  when (k.pricelistincppn=0) and isnull(d.hrgsatuan,0)<>0 then  (d.Disc/d.HrgSatuan)*100  when (k.pricelistincppn=0) and isnull(d.hrgsatuan,0)=0 then  0  end, " +
                    " s.satuan, cast(:printedBy as varchar(100) ) PrintedBy, st.nama as Kasir,  k.KeteranganPromo, " +
                    " cast(isnull(@tunai,0)+isnull(@kartuDebit,0)+isnull(@KartuKredit,0)+ cast(:um as money) as money) as Dibayar, sc.SaldoAktif as PointBalance,  k.CompanyHeader,k.AlamatHeader,k.KotaHeader,TelpHeader,k.NPWP, d.keterangan as deskripsi,  m.BiayaPenjualan, m.Voucher, m.NoVoucher,  (select isnull(Nama,'') from SalesPerson where kode=m.sales) as NamaSales,  " +
                    " NoRentObject= " +
                    " case  when (left(m.NoRentObject,1)='D') and (substring(m.NoRentObject,6,1)<>'/') then 'Delivery ('+m.NoRentObject+')'  when (left(m.NoRentObject,1)='T') and (substring(m.NoRentObject,6,1)<>'/') then 'Take Out ('+m.NoRentObject+')'  else r.NoRentObject  end  , p.Perusahaan NamaPelanggan, p.Telp TelpPelanggan, p.Alamat AlamatPelanggan  , m.Keterangan1,  (select top 1 case when s.NamaAlias = '' then s.Nama else s.NamaAlias end NamaPelayan from MasterSO m, Masterjual m2, DetailJual d, Staff s where d.NoPrePOS = m.kodenota and d.kodenota = m2.kodenota and m2.kodenota = :kodenota and m.createBy = s.kode) NamaPelayan,  isnull(@klaim,0) as Klaim, cast(:um as money) as DepositUangMuka  " +
                    " from detailJual d,barang b, satuan s, SaldoCustPoint sc, #Kategori k,  (    select p.*, x.TotalInvoice    " +
                    " from Pelanggan p LEFT OUTER JOIN    (      select m.Cust, count(m.kodenota) as TotalInvoice      from masterJual m, #kategori k      where (substring(m.kodenota,10,1)<>'R') and m.kodenota like k.branch + '%' " +
                    "     group by m.Cust    ) x ON p.kode = x.Cust  ) p, staff st, masterJual m Left Outer Join RentObject r on m.norentobject = r.kode  where m.kodenota=d.kodenota and d.brg=b.kode and p.Kode=m.Cust  and s.rasio=d.rasio and s.brg=b.kode and s.brg=d.brg  and m.kodenota=:kodenota  and sc.kode=m.Cust and st.kode=:Operator    " +
                    " union all " +
                    " select m.KodeNota, m.Tgl, m.Cust, m.Total, m.xDisc, m.Disc,   " +
                    " m.PPN, m.PPnPersenManual as PPnPersen, m.TotalBayar, m.MataUang, m.Kurs, m.Keterangan,  " +
                    " m.Lain2, m.Catatan, isnull(@tunai,0) as Tunai, isnull(@KartuDebit,0) as KartuDebit, isnull(@KartuKredit,0) as KartuKredit, isnull(@Potongan,0) as Potongan,  " +
                    " 0 as SelisihLebihBayar, isnull(@Kembalian,0) as Kembalian, @KartuDebitSetorKeBank as KartuDebitSetorKeBank, @PenerbitKartuDebit as PenerbitKartuDebit,  " +
                    " @PenerbitKartuDebit as NoKartuDebit, @KartuKreditSetorKeBank as KartuKreditSetorKeBank, @PenerbitKartuKredit as PenerbitKartuKredit, @NoKartuKredit as NoKartuKredit,  " +
                    " @KartuKreditExpiredDate as KartuKreditExpiredDate, @KartuKreditSettlementDate as KartuKreditSettlementDate, m.HrgSatuanIncludePPn,  " +
                    " cast(0 as bit) as PointRecieved, 0 as PointDebet, 0 as PointKredit, 0 as KursPoint, m.Operator, m.TglEntry,   " +
                    " m.CreateBy, m.CreateDate, m.JamMulai, m.JamAkhir, 0 as UangMuka, m.Booking,  " +
                    " m.Sales, m.StatusCetak,m.jasapelayanan, k.jasapelayanan as ServiceCharge " +
                    " ,d.JenisPekerjaan as brg,d.jml, p.badanHukum,p.Perusahaan, p.TotalInvoice,  " +
                    " namabarang=b.JenisPekerjaan,  hint=b.JenisPekerjaan,  HrgSatuan=d.HrgSatuan,  DiscItem=d.Disc,  " +
                    " DiscPersen= " +
                    " case  when (k.pricelistincppn=1) and isnull(d.hrgsatuan,0)<>0 then  ((d.Disc+ (d.Disc* m.ppnPersenManual/100))/(d.HrgSatuan+ (d.HrgSatuan*m.ppnPersenManual/100)))*100  " +
                    " when (k.pricelistincppn=1) and isnull(d.hrgsatuan,0)=0 then  ((d.Disc+ (d.Disc* m.ppnPersenManual/100))/1)*100 " +
                    " when (k.pricelistincppn=0) and isnull(d.hrgsatuan,0)<>0 then  (d.Disc/d.HrgSatuan)*100  " +
                    " when (k.pricelistincppn=0) and isnull(d.hrgsatuan,0)=0 then  (d.Disc/1)*100  end, " +
                    " d.satuan, cast(:printedBy as varchar(100) ) PrintedBy, st.nama as Kasir,  k.KeteranganPromo, " +
                    " cast(isnull(@tunai,0)+isnull(@kartuDebit,0)+isnull(@KartuKredit,0) + cast(:um as money) as money) as Dibayar, sc.SaldoAktif as PointBalance,  " +
                    " k.CompanyHeader,k.AlamatHeader,k.KotaHeader,TelpHeader,k.NPWP, '' as deskripsi,  m.BiayaPenjualan,  m.Voucher, m.NoVoucher,  " +
                    " (select isnull(Nama,'') from SalesPerson where kode=m.sales) as NamaSales,  " +
                    " NoRentObject= " +
                    " case  when (left(m.NoRentObject,1)='D') and (substring(m.NoRentObject,6,1)<>'/') then 'Delivery ('+m.NoRentObject+')'  when (left(m.NoRentObject,1)='T') " +
                    " and (substring(m.NoRentObject,6,1)<>'/') then 'Take Out ('+m.NoRentObject+')'  " +
                    " else r.NoRentObject  end  , p.Perusahaan NamaPelanggan, p.Telp TelpPelanggan, p.Alamat AlamatPelanggan  , m.Keterangan1,  " +
                    " (select top 1 case when s.NamaAlias = '' then s.Nama else s.NamaAlias end NamaPelayan from MasterSO m, Masterjual m2, DetailJualNonStok d, Staff s where d.NoPrePOS = m.kodenota and d.kodenota = m2.kodenota and m2.kodenota = :kodenota and m.createBy = s.kode) NamaPelayan, isnull(@klaim,0) as Klaim, cast(:um as money) as DepositUangMuka  " +
                    " from detailJualnonstok d,jenispekerjaan b, SaldoCustPoint sc, #Kategori k,  " +
                    " (    " +
                    " select p.*, x.TotalInvoice    " +
                    " from Pelanggan p LEFT OUTER JOIN    " +
                    " (      select m.Cust, count(m.kodenota) as TotalInvoice      " +
                    " from masterJual m, #kategori k      " +
                    " where (substring(m.kodenota,10,1)<>'R') and m.kodenota like k.branch + '%' " +
                    "     group by m.Cust    " +
                    " ) x ON p.kode = x.Cust  " +
                    " ) p, staff st, masterJual m Left Outer Join RentObject r on m.norentobject = r.kode  " +
                    " where m.kodenota=d.kodenota and d.jenispekerjaan=b.kode and p.Kode=m.Cust " +
                    " and m.kodenota=:kodenota  and sc.kode=m.Cust and st.kode=:Operator    " +
                    " order by b.hint ").replaceAll(":kodenota", "'" + kodeNota.replace("'", "''") + "'")
                    .replaceAll(":Operator", "'" + String.valueOf(Login_Activity.kode_staff).replace("'", "''") + "'")
                    .replaceAll(":printedBy", "'" + String.valueOf(Login_Activity.kode_staff).replace("'", "''") + "'")
                    .replaceAll(":um", "'" + String.valueOf(uangmuka).replace("'", "''") + "'");
            // The value of replaceAll is a regex replacement, so a "$" or "\" in the substituted
            // values is not copied literally.
            rs = new SQLEksekPembayaran(mContext).EksekQuery(sql, 0);

            Log.e("Pass 3", "====PAS");


            // Each row is one bill line, and the bill-level columns repeat on every row. Positions
            // are 1-based: 8 PPnPersen, 29 HrgSatuanIncludePPn, 47 jml, 51 namabarang, 53
            // HrgSatuan, 54 DiscItem, 60 Dibayar, 67 deskripsi, 72 NoRentObject. Adding a column
            // before any of these in either branch shifts them all.
            while(rs.next()) {

                // Both noMeja and kodeMeja are set from NoRentObject and are overwritten on every
                // row, so the last row's value is kept.
                noMeja = rs.getString(72);

                // The flag comes from m.HrgSatuanIncludePPn and is compared as text to "1". A NULL
                // value throws here, and the catch then ends the loop with only the earlier items
                // added.
                if (rs.getString(29).equals("1")) {
                    PriceListIncPPn = true;
                    Log.e("PriceListIncPPn", rs.getString(29));
                } else {
                    PriceListIncPPn = false;
                }

                PajakPOSRetail = rs.getDouble(8);
                Log.e("Pass 4", "====PAS");


                kodeMeja = rs.getString(72);

                // This is the net unit price. For example, HrgSatuan 10000 minus DiscItem 1000
                // gives 9000. With the PPN flag set and PPnPersen 10, that becomes 9000 × 110 /
                // 100 = 9900.
                double gabres = rs.getDouble(53) - rs.getDouble(54);
                rs.getInt(47);
                if (PriceListIncPPn) {
                    gabres = gabres * ((100 + (PajakPOSRetail)) / 100); }
                // The line total uses jml as a double. For example, 2 × 9900 = 19800. The quantity
                // text below uses getInt, which keeps only the integer part.
                double total = rs.getDouble(47) * gabres;

                Log.w("PAss 5", "====PAS");


                Log.w("PAss 6", "====PAS");


                // The item takes, in order: quantity, namabarang, net unit price, line total,
                // deskripsi (empty for non-stock lines), Total − Disc, PPN, jasapelayanan,
                // TotalBayar, Dibayar, and Dibayar − TotalBayar. For example, if 100000 is paid
                // against 95000, the last of these is 5000.
                ItemPesanan item = new ItemPesanan(
                        String.valueOf(rs.getInt(47)),
                        rs.getString(51),
                        String.valueOf(gabres),
                        String.valueOf(total),
                        rs.getString(67),
                        String.valueOf((rs.getDouble(4) - rs.getDouble(6))),
                        rs.getString(7),
                        rs.getString(44),
                        rs.getString(9),
                        rs.getString(60),
                        String.valueOf(rs.getDouble(60) - rs.getDouble(9)),
                        0
                );
                // itempesanan_struk must be created before this method runs. It is appended to and
                // never cleared, so calling the method again adds the same lines twice.
                itempesanan_struk.add(item
                );
            }

        }
        catch (Exception e) {
            // Any failure here is only logged. Items and fields set before the failure are kept.
            e.printStackTrace();
        }

    }





}
