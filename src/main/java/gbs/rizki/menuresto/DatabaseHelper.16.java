package gbs.rizki.menuresto;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import gbs.rizki.elsa.Setting_variabel_OC;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Returns the total discount amount for one unit, not the net price. Disc1 to Disc4 are
     * percentages, each applied to what is left after the previous ones. For example, price 100,
     * pre 10, Disc1 10, Disc2 10, Disc3 0, Disc4 0 and post 5 give 9 + 8.1 + 10 + 5 = 32.1. A null
     * argument fails on unboxing with NullPointerException.
     */
    public Double discFormulaProcedure(
            Double hrgSatuan,
            Double Disc1, Double Disc2, Double Disc3,
            Double Disc4, Double DiscValuePre, Double DiscValuePost) {

        Double vHarga = hrgSatuan - DiscValuePre;

        Double vDisc1 = (vHarga) * (Disc1 / 100);
        Double vDisc2 = (vHarga - vDisc1) * (Disc2 / 100);
        Double vDisc3 = (vHarga - vDisc1 - vDisc2) * (Disc3 / 100);
        Double vDisc4 = (vHarga - vDisc1 - vDisc2 - vDisc3) * (Disc4 / 100);

        Double vTotalDisc = vDisc1 + vDisc2 + vDisc3 + vDisc4 + DiscValuePre + DiscValuePost;

        return vTotalDisc;
    }

    /**
     * Builds SQL expression text, not a padded value. It is meant for inclusion in a query, with
     * pString used as a column or expression. pDigit of 0 or less gives an empty pad. pCol 1 puts
     * the pad before pString.
     */
    private String fill(String pString, int pDigit, String pChar, int pCol) {
        String vText = "";
        for (int i = 0; i < pDigit; i++) {
            vText += pChar;
        }

        if (pCol == 1)
            return "('" + vText + "'||" + pString + ")";
        else
            return "(" + pString + "+'||" + vText + "')";

    }

    /**
     * pTable and vValue go into the SQL text, and only pKodeNota is bound. pTable must name a
     * table that has IsOffline and KodeNota columns.
     */
    public void procedureUpdateOffline(SQLiteDatabase pDB, String pKodeNota, String pTable, int vValue) {
        String sql = "";
        try {

            sql = "Update " + pTable + " SET IsOffline = " + vValue + " Where KodeNota = ?";

            pDB.execSQL(sql, new Object[]{pKodeNota});

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the sales order kodenota into a sale under nofaktur and writes one
     * MasterPiutang/DetailPiutang pair for each nonzero payment amount. Each pair uses its own
     * kodenota, e.g. kodenotaP for potongan and kodenotaTN for tunai.
     */
    public void procedureSavePos3(
            SQLiteDatabase pDB,
            String kodenota, String nofaktur, String kodenotaP, String kodenotaKK, String kodenotaBG,
            String kodenotaH, String kodenotaTF, String kodenotaTN, String kodenotaK,
            String kodenotaK2, double ppnman, String noklaim, double nilaiklaimhari2, double kembalian,
            double patpotongan,
            double potongan, double biayajual, double patvoucher, double sisatagihan, double pauangmuka, double patransfer,
            double patunai, double patklaim, String customer, String user, String tanggal,
            String matauang, String novoucher, String refnoklaim, String totalPointKredit, String ket1, String ket2,
            String ket3, double referenceobject, double statuscetak, double deliver, String noklaimhari2,
            String setorkebanktf, String banktf, String refnotf, String jatuhtempo, String bankkk,
            String bankjatuhtempo, String refnokk, String tglexpiredkk, final int ServiceChargeNol,
            final int PPnNol, final int closed, final int batal, final String vnoperkKMH, final int incPPn, final String vLoadKodeCabang,
            final String vnoperkBiaya, double vTotalPointKredit, String vnoklaim, String vbankklaim, String vrefnoklaim, double vPointKredit, double vPointDebet, double vKursPoint
    ) {

        final int vJenisProduk = Setting_variabel_OC.jenisProduk;


        int vCostCenter = 0;
        double vhutangC = 0;
        String vKodeSetoran = "";

        Cursor vCheck = pDB.rawQuery("select SelisihPembayaran from KategoriSetting where Cabang = ? Limit 1;", new String[]{vLoadKodeCabang});
        if (vCheck != null) {
            try {
                if (vCheck.moveToFirst()) {
                    vCheck.getString(0);
                }
            } finally {
                vCheck.close();
            }
        }

        try {


            // Values in the bind array fill the ? marks strictly in text order: novoucher, ket3,
            // customer three times, ket2, user, kodenota. Adding a ? means inserting its value at
            // the matching position. Numeric fields are concatenated as Java double text, e.g.
            // 5000.0.
            pDB.execSQL("update masterSO\n" +
                    "set  Potongan = '" + potongan + "', StatusCetak = '" + statuscetak + "', " +
                    "Voucher = '" + patvoucher + "', NoVoucher = ?, Keterangan = ?, " +
                    "StatusRentObject = '" + referenceobject + "', Cust = ?, \n" +
                    "  ShipTo = ?, SellTo = ?, StatusDelivery = '" + deliver + "', " +
                    "Keterangan1 = ?, Closed = " + closed + ", Batal = " + batal + ", " +
                    "PPNPersenManual = " + ppnman + ",\n" +
                    "  TglEntry = (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), " +
                    "Operator = ?\n  , PointKredit = " + vPointKredit + ", " +
                    "PointDebet = " + vPointDebet + ", " +
                    "KursPoint = " + vKursPoint + "\n" +
                    "where\n" +
                    "  KodeNota = ?",
                    new Object[]{novoucher, ket3, customer, customer, customer, ket2, user, kodenota});

            // The update below runs only if at least one row of the nota differs from the
            // requested flags. When it runs, it rewrites the flags on every row of that nota.
            Cursor vCekDetailSONonStok = pDB.rawQuery("select Kodenota from DetailSONonStok where KodeNota=? and (ServiceChargeNol<>" + ServiceChargeNol + " or PPNNol<>" + PPnNol + ")", new String[]{kodenota});
            if (vCekDetailSONonStok != null) {
                try {
                    if (vCekDetailSONonStok.moveToFirst()) {
                        pDB.execSQL("update detailSOnonstok\n" +
                                "  set ServiceChargeNol = " + ServiceChargeNol + ", PPnNol = " + PPnNol + "\n" +
                                "  where\n" +
                                "    Kodenota = ?", new Object[]{kodenota});

                    }
                } finally {
                    vCekDetailSONonStok.close();
                }
            }

            Cursor vCekDetailSO = pDB.rawQuery("select Kodenota from DetailSO where KodeNota=? and (ServiceChargeNol<>" + ServiceChargeNol + " or PPNNol<>" + PPnNol + ")", new String[]{kodenota});
            if (vCekDetailSO != null) {
                try {
                    if (vCekDetailSO.moveToFirst()) {
                        pDB.execSQL("update detailSO\n" +
                                "  set ServiceChargeNol = " + ServiceChargeNol + ", PPnNol = " + PPnNol + "\n" +
                                "  where\n" +
                                "    Kodenota = ?", new Object[]{kodenota});

                    }
                } finally {
                    vCekDetailSO.close();
                }
            }


            // This must follow the masterSO update above, because Potongan, Voucher, NoVoucher,
            // PointKredit and the other copied columns are read back from masterso. Swapping the
            // order would copy the values from before the save.
            pDB.execSQL("insert into MasterJual (KodeNota, Tgl, Cust, ShipTo, SellTo, Sales, \n" +
                    "RefSource, RefNo, MataUang, Kurs, Keterangan, Lain2, \n" +
                    "HrgSatuanIncludePPn, PPNPersenManual,  StatusCetak, StatusKirim, \n" +
                    "Operator, TglEntry, CreateBy, CreateDate,KartuKreditExpiredDate, JamMulai, \n" +
                    "JamAkhir, NoRentObject, Jml, JasaPelayanan, BiayaPenjualan,  Voucher, NoVoucher,  " +
                    "Keterangan1, Potongan, PointKredit, PointDebet, KursPoint, \n" +
                    "NoRangka, NoPol, CustName)  \n\n" +

                    "select ?, ?, Cust, Shipto, SellTo, Sales, 'Penjualan Langsung', \n" +
                    "Kodenota, MataUang, Kurs, ?, SoVia, HrgSatuanIncludePPN, \n" +
                    "PPnPersenManual, 0, 0, ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), ? , (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')) , ? , JamMulai, JamAkhir, NoRentObject, \n" +
                    "Jml, 0, " + biayajual + ",  Voucher, NoVoucher,  ?, Potongan, PointKredit, PointDebet, KursPoint, \n" +
                    "NoRangka, NoPol, CustName\n" +
                    "from masterso where kodenota = ?",
                    new Object[]{nofaktur, tanggal, ket1, user, user, tglexpiredkk, ket2, kodenota});

            // This runs after the DetailSO flag update, so the copied ServiceChargeNol and PPNNol
            // hold the new values. The SO KodeNota is kept in NoPrePOS as the link back to the
            // order.
            pDB.execSQL("insert into DetailJual   (KodeNota, Brg, Gudang, Jml, Rasio, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4, \n" +
                    "DiscValuePost, Invoice, AliasKode2,Keterangan, NoItem, Paket, JmlPaket, JmlBonus, " +
                    "RasioBonus, NamaBrg, SatuanCustom, \n" +
                    "NoPrePOS, ServiceChargeNol, PPNNol, NoDO, Point, ParentStok, ParentNoItem, " +
                    "KetDisc2, KetDisc3, KodeTukar, Disc) " +
                    "\n\n" +
                    "select ? , Brg, Gudang, Jml, Rasio, HrgSatuan,  DiscValuePre, Disc1, Disc2, Disc3, Disc4, \n" +
                    "DiscValuePost, '', '', Keterangan, NoItem, Paket, JmlPaket, JmlBonus, RasioBonus, NamaBrg, SatuanCustom, Kodenota, ServiceChargeNol, PPnNol, NoDO, Point, ParentStok, ParentNoItem, " +
                    "KetDisc2, KetDisc3, KodeTukar, Disc\n" +
                    "from DetailSO where kodenota = ?", new Object[]{nofaktur, kodenota});

            pDB.execSQL("insert into DetailJualNonStok (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, " +
                    "DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, \n" +
                    "Paket, JmlPaket, JenisPekerjaan," +
                    "NoPrePos, ServiceChargeNol, PPNNol, NoDO, Point, ParentStok, ParentNoItem, KetDisc2, KetDisc3, KodeTukar, Disc) \n" +
                    "\n" +
                    "select ?, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, " +
                    "DiscValuePre, Disc1, Disc2, Disc3, Disc4, DiscValuePost, \n" +
                    "Paket, JmlPaket, JenisPekerjaan, " +
                    "Kodenota, ServiceChargeNol, PPNNol, NoDO, Point, ParentStok, ParentNoItem, KetDisc2, KetDisc3, KodeTukar, Disc\n" +
                    "from DetailSONonStok where kodenota = ?", new Object[]{nofaktur, kodenota});

            // Potongan
            Cursor vCekPTGN = pDB.rawQuery("select * from MasterPiutang where KodeNota=?", new String[]{kodenotaP});
            if (vCekPTGN != null) {
                try {
                    pDB.execSQL("delete from masterpiutang where kodenota=?", new Object[]{kodenotaP});
                } finally {
                    vCekPTGN.close();
                }
            }

            // The potongan header is stored with status 'POTONGAN' and 'SUDAH', and KursPoint is
            // fixed at 1.
            if (patpotongan != 0) {
                pDB.execSQL("Insert into MasterPiutang (kodenota, tgl, cust, matauang, total, status, tglcair, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus, TotalPointKredit, KursPoint) \n" +
                        "values (?, ?, ?, ?, " + patpotongan + ", 'POTONGAN', ?, ?, ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')),?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), 'SUDAH', ?, 1)",
                        new Object[]{kodenotaP, tanggal, customer, matauang, tanggal, nofaktur, user, user, totalPointKredit});
                pDB.execSQL("insert into DetailPiutang (kodenota, faktur, jml) \n" +
                        "values (?, ?, '" + patpotongan + "')", new Object[]{kodenotaP, nofaktur});
            }

            // Kartu Kredit
            Cursor vCekKK = pDB.rawQuery("select * from MasterPiutang where KodeNota=?", new String[]{kodenotaKK});
            if (vCekKK != null) {
                try {
                    pDB.execSQL("delete from masterpiutang where kodenota=?", new Object[]{kodenotaKK});
                } finally {
                    vCekKK.close();
                }
            }

            // selling cost still to be charged to the following payments
            double vSisaBiaya;
            // biayajual is charged against the payments in a fixed order: credit card here, then
            // uang muka, transfer and tunai. vSisaBiaya carries what is still unassigned. For
            // example, sisatagihan 100 and biayajual 30 give vhutangC 70, vSisaBiaya 0 and a total
            // of 70+30=100. With biayajual 120, the result is vhutangC 0, biayajual capped at 100
            // and vSisaBiaya 20 passed on.
            if (sisatagihan != 0) {
                if (biayajual != 0) {
                    if (biayajual >= sisatagihan) {
                        vSisaBiaya = biayajual - sisatagihan;
                        vhutangC = 0;
                        biayajual = sisatagihan;
                    } else {
                        vSisaBiaya = 0;
                        vhutangC = sisatagihan - biayajual;
                    }
                } else {
                    vSisaBiaya = biayajual;
                    biayajual = 0;
                    vhutangC = sisatagihan;
                }

                pDB.execSQL("Insert into MasterPiutang (kodenota, tgl, cust, matauang, total, [status] , tglcair, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus, NoCekBG, SetorKeBank, Bank, Refno) \n" +
                        " values ( ?, ?, ?, ?, " + vhutangC + "+" + biayajual + ", 'KARTU KREDIT', ?, ?, ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')),\n" +
                        " ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), 'SUDAH', '', ?, ?, ?)",
                        new Object[]{kodenotaKK, jatuhtempo, customer, matauang, jatuhtempo, nofaktur, user, user, bankkk, bankjatuhtempo, refnokk});
                pDB.execSQL("insert into DetailPiutang(kodenota, faktur, jml)\n" +
                        " values ( ?, ?, " + vhutangC + ")", new Object[]{kodenotaKK, nofaktur});

            } else {
                // With no credit card amount, the whole biayajual moves into vSisaBiaya and
                // biayajual is reset to 0 for the later payments.
                vSisaBiaya = biayajual;
                biayajual = 0;
            }

            // Cek BG

            Cursor vCekBG = pDB.rawQuery("select * from MasterPiutang where KodeNota=?", new String[]{kodenotaBG});
            if (vCekBG != null) {
                try {
                    pDB.execSQL("delete from masterpiutang where kodenota=?", new Object[]{kodenotaBG});
                } finally {
                    vCekBG.close();
                }
            }


            Cursor vCekH = pDB.rawQuery("select * from MasterPiutang where KodeNota=?", new String[]{kodenotaH});
            if (vCekH != null) {
                try {
                    pDB.execSQL("delete from masterpiutang where kodenota=?", new Object[]{kodenotaH});
                } finally {
                    vCekH.close();
                }
            }
            // Uang Muka
            if (pauangmuka != 0) {
                // Uang muka takes the next share of vSisaBiaya. For example, vSisaBiaya 20 and
                // pauangmuka 50 give biayajual 20, vhutangC 30, a total of 50 and vSisaBiaya 0.
                // The cost line goes to DetailPiutangLain with the cost center found below.
                if (vSisaBiaya != 0) {
                    if (vSisaBiaya >= pauangmuka) {
                        // vKodeSetoran stays "" when no costcenter row matches, and the
                        // DetailPiutangLain row is still written with that value.
                        Cursor vCek = pDB.rawQuery("select c.kode from costcenter c, kategorisetting k where c.kode like k.cabang+'%' and k.cabang = ? LIMIT 1", new String[]{vLoadKodeCabang});
                        if (vCek != null) {
                            try {
                                if (vCek.moveToFirst()) {
                                    vKodeSetoran = vCek.getString(0);
                                }
                            } finally {
                                vCek.close();
                            }
                        }
                        vSisaBiaya -= pauangmuka;
                        vhutangC = 0;
                        vCostCenter = 1;
                        biayajual = pauangmuka;
                    } else {

                        Cursor vCek = pDB.rawQuery("select c.kode from costcenter c, kategorisetting k where c.kode like k.cabang+'%' and k.cabang = ? LIMIT 1", new String[]{vLoadKodeCabang});
                        if (vCek != null) {
                            try {
                                if (vCek.moveToFirst()) {
                                    vKodeSetoran = vCek.getString(0);
                                }
                            } finally {
                                vCek.close();
                            }
                        }

                        biayajual = vSisaBiaya;
                        vhutangC = pauangmuka - vSisaBiaya;
                        vCostCenter = 1;
                        vSisaBiaya = 0;

                    }
                } else {
                    vCostCenter = 0;
                    vhutangC = pauangmuka;
                }

                pDB.execSQL("Insert into MasterPiutang (kodenota, tgl, cust, matauang, total, status, tglcair, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus)\n" +
                        "values (?, ?, ?, ?, " + vhutangC + "+" + biayajual + ", 'UANG MUKA', ?, ?, ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), 'SUDAH')",
                        new Object[]{kodenotaH, tanggal, customer, matauang, tanggal, nofaktur, user, user});
                pDB.execSQL("insert into DetailPiutang(kodenota, faktur, jml)\n" +
                        "values ( ?, ?, " + vhutangC + ")", new Object[]{kodenotaH, nofaktur});
                if (vCostCenter == 1) {
                    pDB.execSQL("insert into DetailPiutangLain (kodenota, noitem, noperkiraan, keterangan, jml, nocostcenter)\n" +
                            "  values (?, 1, ?, 'BIAYA PENJUALAN', " + biayajual + ", ?)",
                            new Object[]{kodenotaH, vnoperkBiaya, vKodeSetoran});

                }
            } else {
                vCostCenter = 0;
            }

            // Transfer
            Cursor vCekTF = pDB.rawQuery("select * from MasterPiutang where KodeNota=?", new String[]{kodenotaTF});
            if (vCekTF != null) {
                try {
                    pDB.execSQL("delete from masterpiutang where kodenota=?", new Object[]{kodenotaTF});
                } finally {
                    vCekTF.close();
                }
            }
            if (patransfer != 0) {
                // This splits the same way as uang muka. For example, vSisaBiaya 10 and patransfer
                // 40 give vhutangC 30 and biayajual 10.
                if (vSisaBiaya != 0) {
                    if (vSisaBiaya >= patransfer) {
                        vhutangC = 0;
                        biayajual = patransfer;
                        vSisaBiaya -= patransfer;
                        vCostCenter = 1;
                    } else {
                        vhutangC = patransfer - vSisaBiaya;
                        biayajual = vSisaBiaya;
                        vCostCenter = 1;
                        vSisaBiaya = 0;
                    }
                } else {
                    vCostCenter = 0;
                    vhutangC = patransfer;
                }

                pDB.execSQL("Insert into MasterPiutang (kodenota, tgl, cust, matauang, total, status, tglcair, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus, NoCekBG, SetorKeBank, Bank, Refno)\n" +
                        " values (?, ?, ?, ?, " + vhutangC + " + " + biayajual + ", 'TRANSFER', ?, ?, ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), 'SUDAH', '', \n" +
                        " ?, ?, ?)",
                        new Object[]{kodenotaTF, tanggal, customer, matauang, tanggal, nofaktur, user, user, setorkebanktf, banktf, refnotf});
                pDB.execSQL("insert into DetailPiutang(kodenota, faktur, jml) values ( ?, ?, " + vhutangC + ")", new Object[]{kodenotaTF, nofaktur});
                if (vCostCenter == 1) {
                    pDB.execSQL("insert into DetailPiutangLain (kodenota, noitem, noperkiraan, keterangan, jml)\n" +
                            "   values (?, 1, ?, 'BIAYA PENJUALAN', " + biayajual + ")", new Object[]{kodenotaTF, vnoperkBiaya});
                }

            }


            // Tunai

            Cursor vCekTunai = pDB.rawQuery("select * from MasterPiutang where KodeNota=?", new String[]{kodenotaTN});
            if (vCekTunai != null) {
                try {
                    pDB.execSQL("delete from masterpiutang where kodenota=?", new Object[]{kodenotaTN});
                } finally {
                    vCekTunai.close();
                }
            }

            if (patunai != 0) {
                if (vSisaBiaya != 0) {
                    if (vSisaBiaya >= patunai) {
                        vSisaBiaya = (vSisaBiaya - patunai);
                        vhutangC = 0;
                        vCostCenter = 1;
                        biayajual = patunai;
                    } else {
                        vhutangC = patunai - vSisaBiaya;
                        biayajual = vSisaBiaya;
                        vCostCenter = 1;
                        vSisaBiaya = 0;
                    }
                } else {
                    vhutangC = patunai;
                    vCostCenter = 0;
                }
            } else {
                vhutangC = patunai;
            }

            int vKembalianCTF;
            double vNilaiKembalian;

            // Change is taken off the cash receivable but added back into the MasterPiutang total,
            // so the header holds the tendered amount and DetailPiutang holds the net. For
            // example, patunai 100, kembalian 20 and biayajual 0 give a DetailPiutang of 80 and a
            // total of 80+0+20=100.
            if (kembalian != 0) {
                vhutangC = vhutangC - kembalian;
                vKembalianCTF = 1;
                vNilaiKembalian = kembalian;
                kembalian = 0;
            } else {
                vNilaiKembalian = 0;
                vKembalianCTF = 0;
            }
            // A cash row is written even when patunai is 0 if change or leftover cost remains.
            if (vhutangC != 0 || kembalian != 0 || vSisaBiaya != 0) {
                pDB.execSQL("Insert into MasterPiutang (kodenota, tgl, cust, matauang, total, status, tglcair, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus)\n" +
                        "    values (?, ?, ?, ?, " + vhutangC + "+" + biayajual + "+" + vNilaiKembalian + ", 'TUNAI', ?, ?, ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), 'SUDAH')\n",
                        new Object[]{kodenotaTN, tanggal, customer, matauang, tanggal, nofaktur, user, user});
                pDB.execSQL("insert into DetailPiutang(kodenota, faktur, jml)\n" +
                        "    values (?, ?, " + vhutangC + ")", new Object[]{kodenotaTN, nofaktur});

                if (vCostCenter == 1) {
                    pDB.execSQL(" insert into DetailPiutangLain (kodenota, noitem, noperkiraan, keterangan, jml)\n" +
                            "      values (?, 2, ?, 'BIAYA PENJUALAN', " + biayajual + ")", new Object[]{kodenotaTN, vnoperkBiaya});
                }

                // The change line is noitem 1 and the cost line is noitem 2, so the two
                // DetailPiutangLain rows under kodenotaTN stay distinct.
                if (vKembalianCTF == 1) {
                    pDB.execSQL(" insert into DetailPiutangLain (kodenota, noitem, noperkiraan, keterangan, jml)\n" +
                            "      values (?, 1, ?, 'KEMBALIAN', " + vNilaiKembalian + ")", new Object[]{kodenotaTN, vnoperkKMH});
                }
            }


            // Klaim
            Cursor vCekK = pDB.rawQuery("select * from MasterPiutang where KodeNota=?", new String[]{kodenotaK});
            if (vCekK != null) {
                try {
                    pDB.execSQL("delete from masterpiutang where kodenota=?", new Object[]{kodenotaK});
                } finally {
                    vCekK.close();
                }
            }
            if (patklaim != 0) {

                pDB.execSQL("Insert into MasterPiutang (kodenota, tgl, cust, matauang, total, status, tglcair, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus,RefNo, NoKlaim)\n    " +
                        "values (?, ?, ?, ?, " + patklaim + ", 'KLAIM', ?, ?, ?, " +
                        "(select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), ?,(select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), 'SUDAH', ?,?)",
                        new Object[]{kodenotaK, tanggal, customer, matauang, tanggal, nofaktur, user, user, refnoklaim, noklaim});

                pDB.execSQL("insert into DetailPiutang(kodenota, faktur, jml) values (?, ?, " + patklaim + ")", new Object[]{kodenotaK, nofaktur});

            }

            // The second claim is written under kodenotaK2, separate from the kodenotaK claim
            // above. Both can be present in one save.
            if (nilaiklaimhari2 != 0) {

                pDB.execSQL("Insert into MasterPiutang (kodenota, tgl, cust, matauang, total, status, tglcair, noklaim, keterangan, Operator, TglEntry, CreateBy, CreateDate, BGStatus)\n" +
                        " values (?, ?, ?, ?, " + nilaiklaimhari2 + ",'KLAIM', ?, ?, ?, ?, " +
                        "(select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')), ?, (select strftime('%Y-%m-%d %H:%M:%S', 'now', 'localtime')) ,'SUDAH')\n",
                        new Object[]{kodenotaK2, tanggal, customer, matauang, tanggal, noklaimhari2, nofaktur, user, user});
                pDB.execSQL("insert into DetailPiutang(kodenota, faktur, jml)\n" +
                        " values (?, ?, " + nilaiklaimhari2 + ")", new Object[]{kodenotaK2, nofaktur});

            }


            Cursor vCekSisaBayar = pDB.rawQuery("select sisabayar from masterjual where kodenota = ?", new String[]{nofaktur});
            if (vCekSisaBayar != null) {
                try {
                    if (vCekSisaBayar.moveToFirst()) {
                        vCekSisaBayar.getDouble(0);
                    }
                } finally {
                    vCekSisaBayar.close();
                }
            }

        } catch (Exception e) {
            Log.e("ProcedureSavePos3", e.getMessage());
        }

    }

    /**
     * Pads text to digit characters with ket and upper-cases the result. For example, "7", 3, "0",
     * 1 gives "007". Text already at or over digit length is returned unpadded but still
     * upper-cased. A ket longer than one character is added once per missing character.
     */
    public String procedureFill(String text, int digit, String ket, int posisi) {
        // posisi = 1: pad on the left, otherwise on the right
        int i;
        int j;

        i = digit - text.length();
        for (j = i; j >= 1; j--) {

            if (posisi == 1) {
                text = ket + text;
            } else {
                text = text + ket;
            }

        }
        return text.toUpperCase();
    }


    /**
     * Drops these tables without recreating them. IF EXISTS makes a repeat call or a missing table
     * harmless.
     */
    public void clearData(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS Kategori");
        db.execSQL("DROP TABLE IF EXISTS DetailPaket");
        db.execSQL("DROP TABLE IF EXISTS varian");

        db.execSQL("DROP TABLE IF EXISTS MODIFIER");
    }

}
