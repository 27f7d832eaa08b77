/*
 * Stand-in for SQL Server, for runs and tests: the stored procedures the app runs with EXEC (or as
 * callable statements), worked out from their callers: what they are given and what the caller
 * reads back. Most write their rows into the ## table the caller names and then selects from.
 */
package standin.sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Procs {
    private Procs() { }

    static void exec(TSqlSession s, String name, List<String> names, List<Object> args) throws SQLException {
        switch (name.toLowerCase(Locale.ROOT)) {
            case "strukordernet": strukOrderNet(s, args); return;
            case "strukpesanan2": case "strukpesanan3": strukPesanan(s, args); return;
            case "strukposmasterposnet": strukPosMasterPosNet(s, args); return;
            case "listrentobjectresto": listRentObjectResto(s, args, false); return;
            case "listrentobjectrestonew": listRentObjectResto(s, args, true); return;
            case "genpos": genPos(s, args); return;
            case "sprekapmutasistokbranchpertgl": rekapMutasiStok(s, args); return;
            case "generatetransferterima": generateTransferTerima(s, args); return;
            case "approvepinjaman": approvePinjaman(s, args); return;
            default:
                throw new TSqlSession.TSqlError("Could not find stored procedure '" + name + "'.", 2812, 16);
        }
    }

    private static Object arg(List<Object> a, int i) { return i < a.size() ? a.get(i) : null; }

    private static String lit(List<Object> a, int i) { return TSqlSession.literal(arg(a, i)); }

    /** The ## result table the caller passes (a name, never a value). */
    private static String table(List<Object> a, int i) throws SQLException {
        String t = String.valueOf(arg(a, i));
        if (!t.matches("#{1,2}[A-Za-z0-9_]+")) throw new TSqlSession.TSqlError("Invalid result table name '" + t + "'.", 50000, 16);
        return t;
    }

    /**
     * StrukOrderNet @staff, @uangmuka, @kodenota, @cabang, @resultname, @modeNet: the lines of an open
     * order (stock and service lines) with the bill header, for the temporary bill.
     */
    private static void strukOrderNet(TSqlSession s, List<Object> a) throws SQLException {
        String t = table(a, 4);
        String head = "m.Total total, ISNULL(m.Disc,0) disc, ISNULL(m.xDisc,0) xdisc, ISNULL(m.PPn,0) ppn,"
                + " ISNULL(m.JasaPelayanan,0) JasaPelayanan, ISNULL(m.TotalBayar,0) TotalBayar, m.KodeNota kodenota,"
                + " ISNULL(m.NoRentObject,'') norentobject, CAST(ISNULL(m.HrgSatuanIncludePPn,0) AS VARCHAR(1)) HrgSatuanIncludePPn,"
                + " ISNULL(m.PPn_Persen,0) PPn_Persen, ISNULL(m.NoRentObject,'') NoRentObjectKet,"
                + " ISNULL((SELECT TOP 1 Nama FROM Staff WHERE Kode = " + lit(a, 0) + "),'') Kasir,"
                + " ISNULL(p.Perusahaan,'') NamaPelanggan, ISNULL(m.Keterangan1,'') Keterangan1,"
                + " ISNULL(k.NamaCabang,'') CompanyHeader, ISNULL(k.NPWP,'') NPWP, ISNULL(k.AlamatHeader,'') AlamatHeader,"
                + " ISNULL(k.TelpHeader,'') TelpHeader, ISNULL((SELECT TOP 1 Nama FROM Staff WHERE Kode = m.Operator),'') NamaPelayan,"
                + " ISNULL(m.Potongan,0) PotonganSblmPPN, ISNULL(k.JasaPelayanan,0) ServiceCharge, ISNULL(k.KotaHeader,'') KotaHeader,"
                + " m.Tgl tgl, ISNULL(sp.Nama,'') namaSales, ISNULL(p.Telp,'') telpPelanggan, ISNULL(p.Alamat,'') AlamatPelanggan,"
                + " ISNULL(m.PotonganPiutang,0) PotonganPiutang, ISNULL(m.BiayaPiutang,0) BiayaPiutang, m.NoUrut NoUrut";
        String from = " FROM MasterSO m LEFT JOIN Pelanggan p ON p.Kode = m.Cust LEFT JOIN SalesPerson sp ON sp.Kode = m.Sales"
                + " LEFT JOIN Kategori k ON k.Cabang = " + lit(a, 3);
        String sql = "SELECT * INTO " + t + " FROM ("
                + " SELECT d.NoItem NoItemUrut, d.Jml Jml, ISNULL(NULLIF(d.NamaBrg,''), ISNULL(b.Keterangan,'')) namabarang, d.HrgSatuan HrgSatuan,"
                + " ISNULL(d.Keterangan,'') deskripsi, CASE WHEN ISNULL(d.ParentNoItem,0) <> 0 THEN 1 ELSE 0 END ismodifier,"
                + " ISNULL(d.Disc,0) discitem, d.Brg Brg, ISNULL(mp.Keterangan,'') namapaket, " + head + from
                + " JOIN DetailSO d ON d.KodeNota = m.KodeNota LEFT JOIN Barang b ON b.Kode = d.Brg LEFT JOIN MasterPaket mp ON mp.Kode = d.Paket"
                + " WHERE m.KodeNota = " + lit(a, 2)
                + " UNION ALL SELECT d.NoItem, d.Jml, ISNULL(NULLIF(d.Keterangan,''), ISNULL(j.Keterangan,'')), d.HrgSatuan, '',"
                + " CASE WHEN ISNULL(d.ParentNoItem,0) <> 0 THEN 1 ELSE 0 END, ISNULL(d.Disc,0), d.JenisPekerjaan, ISNULL(mp.Keterangan,''), " + head + from
                + " JOIN DetailSONonStok d ON d.KodeNota = m.KodeNota LEFT JOIN JenisPekerjaan j ON j.Kode = d.JenisPekerjaan"
                + " LEFT JOIN MasterPaket mp ON mp.Kode = d.Paket WHERE m.KodeNota = " + lit(a, 2) + ") x ORDER BY NoItemUrut";
        s.run(sql);
    }

    /**
     * StrukPesanan2/3 @staff, @kategori, @kodenota, @gabungrentobject, @printer, @cabang, @cycle, @resultname:
     * the kitchen ticket lines of an order; @cycle selects one order round (NoItem / 1000), -1 all.
     */
    private static void strukPesanan(TSqlSession s, List<Object> a) throws SQLException {
        String t = table(a, 7);
        Object cyc = arg(a, 6);
        int cycle = cyc == null ? -1 : Integer.parseInt(String.valueOf(cyc).trim());
        String where = "m.KodeNota = " + lit(a, 2) + (cycle < 0 ? "" : " AND d.NoItem >= " + cycle * 1000 + " AND d.NoItem < " + (cycle + 1) * 1000);
        String common = " ISNULL((SELECT TOP 1 Nama FROM Staff WHERE Kode = " + lit(a, 0) + "),'') NamaPelayan,"
                + " ISNULL(sp.Nama,'') NamaSales, m.Jml jmltamu, ISNULL(r.Kapasitas,0) Kapasitas, ISNULL(m.StatusCetak,0) StatusCetak,"
                + " ISNULL(m.NoRentObject,'') NoRentObject, ISNULL(m.GabungRentObject, " + lit(a, 3) + ") GabungRentObject";
        String from = " FROM MasterSO m LEFT JOIN SalesPerson sp ON sp.Kode = m.Sales LEFT JOIN RentObject r ON r.Kode = m.NoRentObject";
        String sql = "SELECT x.*, (SELECT COUNT(*) FROM DetailSO d JOIN MasterSO m ON m.KodeNota = d.KodeNota WHERE " + where + ") JmlStok,"
                + " (SELECT COUNT(*) FROM DetailSONonStok d JOIN MasterSO m ON m.KodeNota = d.KodeNota WHERE " + where + ") JmlNonStok"
                + " INTO " + t + " FROM ("
                + " SELECT d.Brg Brg, d.Jml Jml, ISNULL(NULLIF(d.NamaBrg,''), ISNULL(b.Keterangan,'')) namaBarang, ISNULL(d.Keterangan,'') KetDetail,"
                + " ISNULL(NULLIF(d.SatuanCustom,''), ISNULL((SELECT TOP 1 Satuan FROM Satuan WHERE Brg = d.Brg AND Rasio = d.Rasio),'')) Satuan,"
                + " d.NoItem Urutan, CASE WHEN ISNULL(d.ParentNoItem,0) <> 0 THEN 1 ELSE 0 END Ismodifier, '' IPPrinter,"
                + " ISNULL(b.Kategori,'') kategori, d.NoItem / 1000 + 1 pesananbaru, d.NoItem / 1000 + 1 cycletoday, d.NoItem NoItem,"
                + " ISNULL(d.StatusCetak,0) StatusCetakDetail, ISNULL(d.Paket,'') KodePaket, ISNULL(mp.Keterangan,'') NamaPaket," + common + from
                + " JOIN DetailSO d ON d.KodeNota = m.KodeNota LEFT JOIN Barang b ON b.Kode = d.Brg LEFT JOIN MasterPaket mp ON mp.Kode = d.Paket"
                + " WHERE " + where
                + " UNION ALL SELECT d.JenisPekerjaan, d.Jml, ISNULL(NULLIF(d.Keterangan,''), ISNULL(j.Keterangan,'')), ISNULL(d.Keterangan,''),"
                + " ISNULL(d.Satuan,''), d.NoItem, CASE WHEN ISNULL(d.ParentNoItem,0) <> 0 THEN 1 ELSE 0 END, '', ISNULL(j.Kategori,''),"
                + " d.NoItem / 1000 + 1, d.NoItem / 1000 + 1, d.NoItem, ISNULL(d.StatusCetak,0), ISNULL(d.Paket,''), ISNULL(mp.Keterangan,'')," + common + from
                + " JOIN DetailSONonStok d ON d.KodeNota = m.KodeNota LEFT JOIN JenisPekerjaan j ON j.Kode = d.JenisPekerjaan"
                + " LEFT JOIN MasterPaket mp ON mp.Kode = d.Paket WHERE " + where + ") x ORDER BY x.NoItem";
        s.run(sql);
    }

    /**
     * StrukPOSMasterPOSNet @staff, @uangmuka, @kodenota, @cabang, @resultname, @modeNet: the lines and
     * payment of a settled sale (MasterJual) for a receipt copy.
     */
    private static void strukPosMasterPosNet(TSqlSession s, List<Object> a) throws SQLException {
        String t = table(a, 4);
        // The cash taken (its TUNAI receipt) and the change (that receipt's KEMBALIAN line); the totals are
        // kept by the line triggers (Totals).
        s.run("UPDATE MasterJual m SET Tunai = (SELECT SUM(p.Total) FROM MasterPiutang p WHERE p.Keterangan = m.KodeNota AND p.Status = 'TUNAI')"
                + " WHERE m.KodeNota = " + lit(a, 2) + " AND m.Tunai IS NULL");
        s.run("UPDATE MasterJual m SET Kembalian = (SELECT SUM(d.Jml) FROM DetailPiutangLain d JOIN MasterPiutang p ON p.KodeNota = d.KodeNota"
                + " WHERE p.Keterangan = m.KodeNota AND d.Keterangan = 'KEMBALIAN') WHERE m.KodeNota = " + lit(a, 2) + " AND m.Kembalian IS NULL");
        String head = "m.KodeNota kodenota, ISNULL(m.NoRentObject,'') norentobject, CAST(ISNULL(m.HrgSatuanIncludePPn,0) AS VARCHAR(1)) HrgSatuanIncludePPn,"
                + " ISNULL(m.PPnPersen,0) PPnPersen, ISNULL(m.NoRentObject,'') NoRentObjectKet, m.Total Total, ISNULL(m.xDisc,0) xDisc,"
                + " ISNULL(m.PPN,0) PPN, ISNULL(m.JasaPelayanan,0) JasaPelayanan, ISNULL(m.TotalBayar,0) TotalBayar, ISNULL(m.Potongan,0) Potongan,"
                + " ISNULL(m.Tunai,0) + ISNULL(m.KartuKredit,0) + ISNULL(m.KartuDebit,0) dibayar, ISNULL(m.Kembalian,0) Kembalian,"
                + " ISNULL(m.Tunai,0) Tunai, ISNULL(m.KartuKredit,0) KartuKredit, ISNULL(m.KartuDebit,0) KartuDebit, " + lit(a, 1) + " DepositUangMuka,"
                + " ISNULL(m.Potongan,0) PotonganSblmPPN, ISNULL(m.Keterangan,'') Keterangan,"
                + " ISNULL((SELECT TOP 1 Nama FROM Staff WHERE Kode = " + lit(a, 0) + "),'') Kasir, m.Tgl Tgl,"
                + " ISNULL(k.NamaCabang,'') CompanyHeader, ISNULL(k.AlamatHeader,'') AlamatHeader, ISNULL(k.TelpHeader,'') TelpHeader,"
                + " ISNULL(p.Perusahaan,'') NamaPelanggan, ISNULL(m.Keterangan1,'') Keterangan1, ISNULL(k.KotaHeader,'') KotaHeader,"
                + " ISNULL(m.Cust,'') cust, ISNULL(sp.Nama,'') namaSales, ISNULL(m.Klaim,0) klaim, ISNULL(m.BiayaPenjualan,0) BiayaPenjualan,"
                + " ISNULL(m.Voucher,0) Voucher, ISNULL(m.PenerbitKartuKredit,'') PenerbitKartuKredit, m.CreateDate CreateDate,"
                + " ISNULL(m.KartuKreditSetorKeBank,'') KartuKreditSetorKeBank, ISNULL(p.Telp,'') telpPelanggan, ISNULL(p.Alamat,'') AlamatPelanggan,"
                + " ISNULL(m.PointDebet,0) PointDebet, ISNULL(m.PointKredit,0) PointKredit,"
                + " ISNULL((SELECT SUM(ISNULL(PointKredit,0) - ISNULL(PointDebet,0)) FROM MasterJual WHERE Cust = m.Cust),0) pointbalance,"
                + " ISNULL(m.NoResi,'') NoResi";
        String from = " FROM MasterJual m LEFT JOIN Pelanggan p ON p.Kode = m.Cust LEFT JOIN SalesPerson sp ON sp.Kode = m.Sales"
                + " LEFT JOIN Kategori k ON k.Cabang = " + lit(a, 3);
        String sql = "SELECT * INTO " + t + " FROM ("
                + " SELECT d.NoItem Urutan, d.HrgSatuan HrgSatuan, ISNULL(d.DiscValuePost,0) DiscItem, d.Jml jml,"
                + " ISNULL(NULLIF(d.NamaBrg,''), ISNULL(b.Keterangan,'')) namabarang, ISNULL(d.Keterangan,'') Deskripsi, 0 IsModifier,"
                + " ISNULL(NULLIF(d.SatuanCustom,''), ISNULL((SELECT TOP 1 Satuan FROM Satuan WHERE Brg = d.Brg AND Rasio = d.Rasio),'')) satuan,"
                + " ISNULL(mp.Keterangan,'') namapaket, " + head + from
                + " JOIN DetailJual d ON d.KodeNota = m.KodeNota LEFT JOIN Barang b ON b.Kode = d.Brg LEFT JOIN MasterPaket mp ON mp.Kode = d.Paket"
                + " WHERE m.KodeNota = " + lit(a, 2)
                + " UNION ALL SELECT d.NoItem, d.HrgSatuan, 0, d.Jml, ISNULL(NULLIF(d.Keterangan,''), ISNULL(j.Keterangan,'')), '', 0, ISNULL(d.Satuan,''),"
                + " ISNULL(mp.Keterangan,''), " + head + from
                + " JOIN DetailJualNonStok d ON d.KodeNota = m.KodeNota LEFT JOIN JenisPekerjaan j ON j.Kode = d.JenisPekerjaan"
                + " LEFT JOIN MasterPaket mp ON mp.Kode = d.Paket WHERE m.KodeNota = " + lit(a, 2) + ") x ORDER BY Urutan";
        s.run(sql);
    }

    /**
     * ListRentObjectResto(New) @kategori, @tgl, @cabang, @resultname[, @flag]: the branch's tables with
     * the open order on each (no order: empty order fields) and, in status, the state the table list
     * shows (PilihMejaAdapter): IN USE with an open order, else AVAILABLE.
     */
    private static void listRentObjectResto(TSqlSession s, List<Object> a, boolean isNew) throws SQLException {
        String t = table(a, 3);
        String sql = "SELECT ISNULL(m.GabungRentObject,'') gabungrentobject, r.Kode kode, ISNULL(r.NoRentObject, r.Kode) norentobject,"
                + " ISNULL(m.KodeNota,'') kodenota, ISNULL(CONVERT(VARCHAR(19), m.JamMulai, 120),'') jammulai,"
                + " ISNULL(m.StatusRentObject,0) statusrentobject, ISNULL(CONVERT(VARCHAR(19), m.JamAkhir, 120),'') jamakhir,"
                + " ISNULL(m.Cust,'') cust, ISNULL(m.KodeNota,'') kodenotacust, ISNULL(p.Perusahaan,'') aliaspelanggan,"
                + " ISNULL(m.StatusCetak,0) statuscetak, ISNULL(r.Kapasitas,0) kapasitas, '' kapasitas2, ISNULL(p.PKP,0) pkp,"
                + " ISNULL(m.CustName, ISNULL(p.Perusahaan,'')) namacust, CASE WHEN m.KodeNota IS NULL THEN 'AVAILABLE' ELSE 'IN USE' END status,"
                + " ISNULL(p.Perusahaan,'') pelanggan, ISNULL(m.IsBooking,0) IsBooking, ISNULL(m.IsCustCome,0) IsCustCome,"
                + " ISNULL(m.NoRangka,'') NoRangka, ISNULL(m.NoPol,'') Nopol, '' Brand, '' KeteranganUnit, '' ExclusionUnit,"
                + (isNew ? " '' pelangganloyalty," : "") + " ISNULL(m.NoRefDraftSO,'') NoRefDraftSO"
                + " INTO " + t + " FROM RentObject r"
                + " LEFT JOIN MasterSO m ON m.NoRentObject = r.Kode AND m.KodeNota LIKE " + lit(a, 2) + " + '%'"
                + " AND ISNULL(m.Closed,0) = 0 AND ISNULL(m.Batal,0) = 0 AND ISNULL(m.Dibatalkan,0) = 0"
                + " AND ISNULL(m.Keterangan,'') NOT LIKE '%<CLOSE>%' AND ISNULL(m.Keterangan,'') NOT LIKE '%<BATAL>%'"
                + " LEFT JOIN Pelanggan p ON p.Kode = m.Cust"
                + " WHERE ISNULL(r.Aktif,1) = 1 AND ISNULL(r.grup,'') LIKE " + lit(a, 0)
                + " AND r.Kode LIKE " + lit(a, 2) + " + '%' ORDER BY r.Kode";
        s.run(sql);
    }

    /**
     * GenPOS @tgl, @prepos ('order;table'), @staff, @kodenota, @mode: moves the order's pre-POS lines into
     * the new sale @kodenota: mode 1 the stock lines (DetailPrePOS), mode 2 the service lines.
     */
    private static void genPos(TSqlSession s, List<Object> a) throws SQLException {
        int mode = Integer.parseInt(String.valueOf(arg(a, 4)).trim());
        Map<String, String> set = new LinkedHashMap<>();
        set.put("KodeNota", lit(a, 3));
        String from = mode == 1 ? "DetailPrePOS" : "DetailPrePOSNonStok";
        String to = mode == 1 ? "DetailJual" : "DetailJualNonStok";
        if (!exists(s.conn, from)) return;
        copy(s, from, "KodeNota = " + lit(a, 1), to, set);
    }

    /**
     * SpRekapMutasiStokBranchPerTgl @tglAwal, @tglAkhir, @branch, @cabang, @resultname: per item and
     * warehouse of the branch (and outlet pattern), the stock at the start of @tglAwal, what came in
     * and went out up to the end of @tglAkhir, and the stock then. The stock a period closed with
     * (PeriodeBrg of the last period ended before @tglAwal) is the opening; the movements after it
     * (receipts, transfers out and in, usage and opname, sales, conversions) are added: the same movements the
     * server's trigger (Stock) keeps PeriodeBrg by.
     */
    private static void rekapMutasiStok(TSqlSession s, List<Object> a) throws SQLException {
        String t = table(a, 4);
        String from = "CAST(" + lit(a, 0) + " AS DATETIME)", to = "DATEADD(DAY, 1, CAST(" + lit(a, 1) + " AS DATETIME))";
        String last = "(SELECT MAX(mp.Kode) FROM MstPeriode mp WHERE mp.TglAkhir < " + from + ")";
        String start = "ISNULL((SELECT DATEADD(DAY, 1, mp.TglAkhir) FROM MstPeriode mp WHERE mp.Kode = " + last + "), CAST('1900-01-01' AS DATETIME))";
        String all = "SELECT p.brg brg, p.gudang gudang, p.StokAkhir awal, 0 masuk, 0 keluar FROM PeriodeBrg p WHERE p.Periode = " + last
                + " UNION ALL SELECT brg, gudang, CASE WHEN tgl < " + from + " THEN qty ELSE 0 END,"
                + " CASE WHEN tgl >= " + from + " AND qty > 0 THEN qty ELSE 0 END, CASE WHEN tgl >= " + from + " AND qty < 0 THEN -qty ELSE 0 END"
                + " FROM (" + Stock.MOVES + ") v WHERE tgl >= " + start + " AND tgl < " + to;
        String sql = "SELECT x.brg Brg, x.gudang Gudang, ISNULL(b.Keterangan,'') Keterangan, ISNULL(b.Kategori,'') Kategori,"
                + " SUM(x.awal) StokAwal, SUM(x.masuk) Masuk, SUM(x.keluar) Keluar, SUM(x.awal + x.masuk - x.keluar) StokAkhir,"
                + " SUM(x.awal + x.masuk - x.keluar) Saldo,"
                + " ISNULL((SELECT TOP 1 st.Satuan FROM Satuan st WHERE st.Brg = x.brg AND st.SatuanAktif = 1 ORDER BY st.Rasio DESC),'') SatuanBesar"
                + " INTO " + t + " FROM (" + all + ") x LEFT JOIN Barang b ON b.Kode = x.brg"
                + " WHERE x.gudang LIKE " + lit(a, 2) + " + '%' AND x.gudang LIKE " + lit(a, 3) + " + '%'"
                + " GROUP BY x.brg, x.gudang, b.Keterangan, b.Kategori";
        s.run(sql);
    }

    /**
     * GenerateTransferTerima @kodeTransfer, @prefix, @staff, @keterangan, @ref, @tgl, @gudangAsal, @gudangTujuan,
     * @resultname: records the receipt of an in-transit transfer as a transfer note numbered @prefix + nnnnnn
     * whose NoRef is the sent note (the receive list and its check look for it there), its lines taken from
     * the sent note into the receiving warehouse; the new note number is the result.
     */
    private static void generateTransferTerima(TSqlSession s, List<Object> a) throws SQLException {
        String t = table(a, 8);
        String prefix = String.valueOf(arg(a, 1));
        int next = 1;
        try (PreparedStatement ps = s.conn.prepareStatement("SELECT MAX(KodeNota) FROM MasterTransfer WHERE KodeNota LIKE ?")) {
            ps.setString(1, prefix + "%");
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next() && rs.getString(1) != null) {
                    String last = rs.getString(1);
                    next = Integer.parseInt(last.substring(Math.max(0, last.length() - 6)).replaceAll("\\D", "0")) + 1;
                }
            }
        }
        String kode = prefix + String.format("%06d", next);
        String k = TSqlSession.literal(kode);
        s.run("INSERT INTO MasterTransfer (KodeNota, Tgl, Keterangan, MataUang, Kurs, NoRef, CalonGudangPenerima, NoTR, Operator, TglEntry, CreateBy, CreateDate)"
                + " SELECT " + k + ", " + lit(a, 5) + ", " + lit(a, 3) + ", MataUang, Kurs, " + lit(a, 0) + ", " + lit(a, 7) + ", NULL, "
                + lit(a, 2) + ", GETDATE(), " + lit(a, 2) + ", GETDATE() FROM MasterTransfer WHERE KodeNota = " + lit(a, 0));
        Map<String, String> set = new LinkedHashMap<>();
        set.put("KodeNota", k);
        set.put("TujuanGudang", lit(a, 7));
        copy(s, "DetailTransfer", "KodeNota = " + lit(a, 0), "DetailTransfer", set);
        s.run("SELECT " + k + " KodeNota INTO " + t);
    }

    /** ApprovePinjaman @kodenota, @cust, @cif, @financeProduct, @staff, @branch, @cabang: marks the financed order checked. */
    private static void approvePinjaman(TSqlSession s, List<Object> a) throws SQLException {
        s.run("UPDATE MasterSO SET IsChecked = 1, FinanceProduct = ISNULL(NULLIF(" + lit(a, 3) + ",''), FinanceProduct)"
                + " WHERE KodeNota = " + lit(a, 0));
    }

    // ------------------------------------------------------------ helpers

    private static boolean exists(Connection c, String table) throws SQLException {
        return !columns(c, table).isEmpty();
    }

    private static List<String> columns(Connection c, String table) throws SQLException {
        List<String> out = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS"
                + " WHERE UPPER(TABLE_NAME) = UPPER(?) AND TABLE_SCHEMA = 'dbo' ORDER BY ORDINAL_POSITION")) {
            ps.setString(1, table);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) out.add(rs.getString(1));
            }
        }
        return out;
    }

    /** INSERT INTO to (shared columns) SELECT ... FROM from WHERE where, with some columns set to given expressions. */
    private static void copy(TSqlSession s, String from, String where, String to, Map<String, String> set) throws SQLException {
        List<String> src = columns(s.conn, from);
        List<String> cols = new ArrayList<>();
        List<String> vals = new ArrayList<>();
        for (String c : columns(s.conn, to)) {
            String v = null;
            for (Map.Entry<String, String> e : set.entrySet()) if (e.getKey().equalsIgnoreCase(c)) v = e.getValue();
            if (v == null) for (String sc : src) if (sc.equalsIgnoreCase(c)) v = sc;
            if (v == null) continue;
            cols.add(c);
            vals.add(v);
        }
        s.run("INSERT INTO " + to + " (" + String.join(", ", cols) + ") SELECT " + String.join(", ", vals) + " FROM " + from + " WHERE " + where);
    }
}
