package gbs.rizki.fungsi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.DatabaseHelper;
import java.sql.ResultSet;

/**
 * Copies one branch's settings rows from the remote Kategori table into the local KategoriSetting
 * table. It also refreshes Setting_variabel_OC.GudangTransferStok from those rows.
 */
public class FungsiGetQuery {
    /**
     * Context handed to SQLEksekPembayaran when the remote query runs; this class only reads it.
     */
    Context ctx;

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

}
