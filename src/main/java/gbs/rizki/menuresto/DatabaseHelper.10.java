package gbs.rizki.menuresto;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the SQL table definitions for sales details, receivables and the report category table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String JUDUL_TABEL_IPKITCHEN = "IPKITCHEN"; //Kode Tabel untuk update IP Kitchen
    
    /**
     * Because of IF NOT EXISTS, this statement does nothing when KategoriLaporan already exists.
     * Columns added to this list only reach databases where the table is created fresh; an
     * existing table keeps its old column set. The fragments are joined with no separator, so each
     * column line must end with its own comma. New columns go above the PRIMARY KEY clause, which
     * must stay last.
     */
    private static final String KATEGORI_LAPORAN =
    	"CREATE TABLE IF NOT EXISTS KategoriLaporan(" +
    		"Cabang varchar(8) NULL," +
    		"Branch varchar(5) NULL," +
    		"Divisi varchar(2) NULL," +
    		"NamaCabang varchar(100) NULL," +
    		"NamaDivisi varchar(100) NULL," +
    		"NamaPKP varchar(100) NULL," +
    		"AlamatPKP varchar(150) NULL," +
    		"NPWP varchar(50) NULL," +
    		"NPPKP varchar(50) NULL," +
    		"TglPengukuhanPKP datetime NULL," +
    		"Manager varchar(50) NULL," +
    		"KasBesar varchar(20) NULL," +
    		"KasTitipanCollector varchar(20) NULL," +
    		"KasTitipanCanvas varchar(20) NULL," +
    		"KasKecil varchar(20) NULL," +
    		"Kas varchar(20) NULL," +
    		"Bank varchar(20) NULL," +
    		"RugiLaba varchar(20) NULL," +
    		"PiutangUsaha varchar(20) NULL," +
    		"HutangUsaha varchar(20) NULL," +
    		"Penjualan varchar(20) NULL," +
    		"SelisihPembayaran varchar(20) NULL," +
    		"PPNKeluaran varchar(20) NULL," +
    		"PPNKeluaranBelumDifakturkan varchar(20) NULL," +
    		"PPNMasukan varchar(20) NULL," +
    		"PPNMasukanBelumDifakturkan varchar(20) NULL," +
    		"PPH varchar(20) NULL," +
    		"UangMukaPembelian varchar(20) NULL," +
    		"UangMukaPenjualan varchar(20) NULL," +
    		"PotonganPembelian varchar(20) NULL," +
    		"PotonganPenjualan varchar(20) NULL," +
    		"PotonganCash varchar(20) NULL," +
    		"PotonganSeasonal varchar(20) NULL," +
    		"Persediaan varchar(20) NULL," +
    		"PersediaanKanvas varchar(20) NULL," +
    		"PersediaanBrgJadi varchar(20) NULL," +
    		"SelisihPersediaan varchar(20) NULL," +
    		"BiayaPersediaan varchar(20) NULL," +
    		"SaldoThnLalu varchar(20) NULL," +
    		"SaldoPeriodeLalu varchar(20) NULL," +
    		"SaldoPeriodeBerjalan varchar(20) NULL," +
    		"PendapatanLain2 varchar(20) NULL," +
    		"PendapatanMaterai varchar(20) NULL," +
    		"BiayaLain2 varchar(20) NULL," +
    		"ReturJual varchar(20) NULL," +
    		"ReturBeli varchar(20) NULL," +
    		"ICATerima varchar(20) NULL," +
    		"ICABuka varchar(20) NULL," +
    		"BGMundurTerima varchar(20) NULL," +
    		"BGMundurBuka varchar(20) NULL," +
    		"PiutangBGTolakan varchar(20) NULL," +
    		"HutangBGTolakan varchar(20) NULL," +
    		"PendapatanKurs varchar(20) NULL," +
    		"BiayaKurs varchar(20) NULL," +
    		"Aktiva varchar(20) NULL," +
    		"Pasiva varchar(20) NULL," +
    		"Modal varchar(20) NULL," +
    		"Bea varchar(20) NULL," +
    		"WIP varchar(20) NULL," +
    		"Pemakaian varchar(20) NULL," +
    		"Labour varchar(20) NULL," +
    		"FOH varchar(20) NULL," +
    		"HPP varchar(20) NULL," +
    		"ShipToCode varchar(15) NULL," +
    		"CustCode varchar(15) NULL," +
    		"MataUangUtama varchar(5) NULL," +
    		"GudangUtama varchar(11) NULL," +
    		"GudangEtalase varchar(11) NULL," +
    		"GudangBonus varchar(11) NULL," +
    		"GudangTitipan varchar(11) NULL," +
    		"InisialKasMasuk varchar(2) NULL," +
    		"InisialKasKeluar varchar(2) NULL," +
    		"InisialBankMasuk varchar(2) NULL," +
    		"InisialBankKeluar varchar(2) NULL," +
    		"KeteranganPromo varchar(100) NULL," +
    		"TglTransaksi datetime NULL," +
    		"TglSync datetime NULL," +
    		"InisialPajak varchar(20) NULL," +
    		"StartNoPajak int(18) NULL," +
    		"InisialReturPajak varchar(20) NULL," +
    		"StartNoReturPajak int(18) NULL," +
    		"PersonPajak1 varchar(50) NULL," +
    		"KeteranganPersonPajak1 varchar(50) NULL," +
    		"PersonPajak2 varchar(50) NULL," +
    		"KeteranganPersonPajak2 varchar(50) NULL," +
    		"PersonPajak3 varchar(50) NULL," +
    		"KeteranganPersonPajak3 varchar(50) NULL," +
    		"Operator varchar(11) NULL," +
    		"MarginHPP Double NULL," +
    		"BatasCekFaktur int(1) NULL," +
    		"ActivePOSClient varchar(50) NULL," +
    		"InisialPOS varchar(50) NULL," +
    		"CompanyHeader varchar(50) NULL," +
    		"AlamatHeader varchar(150) NULL," +
    		"TelpHeader varchar(50) NULL," +
    		"FaxHeader varchar(50) NULL," +
    		"KotaHeader varchar(50) NULL," +
    		"KotaFaktur varchar(50) NULL," +
    		"isPPN int(1) NULL," +
    		"Languages varchar(2) NULL," +
    		"EditHrgJual int(1) NULL," +
    		"PriceListIncPPn int(1) NULL," +
    		"CostCenter int(1) NULL," +
    		"PO1BPB1 int(1) NULL," +
    		"SO1INV1 int(1) NULL," +
    		"SetTglTransConf int(1) NULL," +
    		"KonversiStokGudang int(1) NULL," +
    		"POSPenjualan int(1) NULL," +
    		"PenjualanBawahHPP int(1) NULL," +
    		"LimitInvoiceItem int(10) NULL," +
    		"PenjualanPOS varchar(20) NULL," +
    		"POSnonPPN int(1) NULL," +
    		"GudangPOS varchar(11) NULL," +
    		"Email varchar(50) NULL," +
    		"KetDetail int(1) NULL," +
    		"CetakDeposit int(1) NULL," +
    		"LabelDeposit varchar(100) NULL," +
    		"BarcodeBeli int(1) NULL," +
    		"JenisPekerjaan varchar(20) NULL," +
    		"JenisUsaha varchar(50) NULL," +
    		"FastFood int(1) NULL," +
    		"CustFastFood varchar(15) NULL," +
    		"SalesFastFood varchar(13) NULL," +
    		"JasaPelayanan int(18) NULL," +
    		"PenjualanJasaPOS varchar(20) NULL," +
    		"KeyboardLog int(1) NULL," +
    		"PenjualanBawahPrice int(1) NULL," +
    		"LogoResto int(1) NULL," +
    		"CetakKategori int(1) NULL," +
    		"FooterResto int(1) NULL," +
    		"TampilDisc int(1) NULL," +
    		"RekalHpp int(1) NULL," +
    		"RegisterPOS int(1) NULL," +
    		"ServiceChargePPN int(1) NULL," +
    		"PB1Resto int(1) NULL," +
    		"PajakPOSRetail int(18) NULL," +
    		"PenjualanEditDisc int(1) NULL," +
    		"ModeBrg int(10) NULL," +
    		"VerifikasiReturJual int(1) NULL," +
    		"IsiPOS varchar(50) NULL," +
    		"SharePelanggan int(1) NULL," +
    		"ShareSupplier int(1) NULL," + 
    		"ServiceChargePOS varchar(20) NULL," +
    		"BiayaPenjualan varchar(20) NULL," +
    		"CekSatuanPOS int(1) NULL," +
    		"VerifikasiPotongan int(1) NULL," +
    		"PenjualanSbgKasir int(1) NULL," +
    		"HargaBeliSupplier int(1) NULL," +
    		"UserEditHari int(1) NULL," +
    		"UserEdit int(1) NULL," +
    		"TR1Trf1 int(1) NULL," +
    		"TransferHrsMelaluiTR int(1) NULL," +
    		"OtorisasiUbahQty int(1) NULL," +
    		"Batas1Hari datetime NULL," +
    		"NonSNPisahDiPenjualan int(1) NULL," +
    		"DefaultQtyPOS int(1) NULL," +
    		"PenjualanStopDiQty int(1) NULL," +
    		"Grup varchar(50) NULL," +
    		"FixedLengthItemCode int(1) NULL," +
    		"Barcode_Enable int(1) NULL," +
    		"Barcode_LenKodeBrg int(1) NULL," +
    		"Barcode_LenQty int(1) NULL," +
    		"Barcode_LenDec int(1) NULL," +
    		"Barcode_Format varchar(20) NULL," +
    		"MaxCetakStrukSementara int(1) NULL," +
    		"HrgSatuanTransfer int(1) NULL," +
    		"FooterRetail varchar(2000) NULL," +
    		"SNPisahDiTransfer int(1) NULL," +
    		"GudangDetailKonversi int(1) NULL," +
    		"EditTglKas int(1) NULL," +
    		"EditTglBank int(1) NULL," +
    		"EditTglPiutang int(1) NULL," +
    		"EditTglHutang int(1) NULL," +
    		"EditTglJurnal int(1) NULL," +
    		"EditLamaKredit int(1) NULL," +
    		"KetDetail1 int(1) NULL," +
    		"BiayaEkspedisi varchar(20) NULL," +
    		"HppStokOpname int(1) NULL," +
    		"CetakKuitansiJual int(1) NULL," +
    		"WarningInputInvoice int(1) NULL," +
    		"FokusTunai int(1) NULL," +
    		"BarangPerCabang int(1) NULL," +
    		"JenisPekerjaanPerCabang int(1) NULL," +
    		"Barcode_MulaiKodeBrg int(1) NULL," +
    		"Barcode_MulaiQty int(1) NULL," +
    		"NonSNPisahDiPembelian int(1) NULL," +
    		"TampilSatuanBonus int(1) NULL," +
    		"GudangTransferStok int(1) NULL," +
    		"SaldoLimitJual int(1) NULL," +
    		"CetakBiaya int(1) NULL," +
    		"CetakPotongan int(1) NULL," +
    		"CetakVoucher int(1) NULL," +
    		"BrgKategoriPerCabang int(1) NULL," +
    		"CetakDuaPO int(1) NULL," +
    		"DetailCetakKasir int(1) NULL," +
    		"LabelNota varchar(100) NULL," +
    		"LabelTgl varchar(100) NULL," +
    		"LabelJam varchar(100) NULL," +
    		"LabelNamaKasir varchar(100) NULL," +
    		"LabelTotalBayar varchar(100) NULL," +
    		"LabelDibayar varchar(100) NULL," +
    		"LabelKembalian varchar(100) NULL," +
    		"LabelHeaderDetail varchar(100) NULL," +
    		"LabelFooterPPN varchar(100) NULL," +
    		"LabelNamaSales varchar(100) NULL," +
    		"CetakNamaSales int(1) NULL," +
    		"LabelPPN varchar(100) NULL," +
    		"LabelSeparator varchar(100) NULL," +
    		"CetakSeparator int(1) NULL," +
    		"LabelTotalItem varchar(100) NULL," +
    		"CetakTotalItem int(1) NULL," +
    		"LabelSubTotal varchar(100) NULL," +
    		"CetakSubTotal int(1) NULL," +
    		"LabelTotalDisc varchar(100) NULL," +
    		"CetakTotalDisc int(1) NULL," +
    		"LabelServiceCharge varchar(100) NULL," +
    		"CetakServiceCharge int(1) NULL," +
    		"LabelBiaya varchar(100) NULL," +
    		"LabelPotongan varchar(100) NULL," +
    		"LabelVoucher varchar(100) NULL," +
    		"LabelKartuDebit varchar(100) NULL," +
    		"CetakKartuDebit int(1) NULL," +
    		"LabelBankKartuKredit varchar(100) NULL," +
    		"CetakBankKartuKredit int(1) NULL," +
    		"LabelKartuKredit varchar(100) NULL," +
    		"CetakKartuKredit int(1) NULL," +
    		"LabelCust varchar(100) NULL," +
    		"CetakCust int(1) NULL," +
    		"LabelKeterangan varchar(100) NULL," +
    		"CetakKeterangan int(1) NULL," +
    		"CetakFooterPOSRetail int(1) NULL," +
    		"CetakFooterPOSResto int(1) NULL," +
    		"KonfirmasiTutupKasir varchar(20) NULL," +
    		"TampilHargaOpname int(1) NULL," +
    		"TampilSelisihOpname int(1) NULL," +
    		"TampilPesanHPP int(1) NULL," +
    		"DiscConf int(1) NULL," +
    		"TransferReqCabang int(1) NULL," +
    		"TglETDSO int(1) NULL," +
    		"HPPKonversi int(1) NULL," +
    		"Desimal4Digit int(1) NULL," +
    		"TampilNPWP int(1) NULL," +
    		"AccEditMutasiBank int(1) NULL," +
    		"ServiceChargeSblmPPN int(1) NULL," +
    		"KetDetail1KejadianStok int(1) NULL," +
    		"POSCetakSptInvoice int(1) NULL," +
    		"RentObjectJenisPekerjaan int(1) NULL," +
    		"CetakDeskripsi int(1) NULL," +
    		"LabelJamMulai varchar(100) NULL," +
    		"CetakJamMulai int(1) NULL," +
    		"LabelJamAkhir varchar(100) NULL," +
    		"CetakJamAkhir int(1) NULL," +
    		"PelangganSimple int(1) NULL," +
    		"OtorisasiBatalFastFood int(1) NULL," +
    		"OtorisasiSimpanPiutangBlmLns int(1) NULL," +
    		"StrkSmtCetakSptInvoice int(1) NULL," +
    		"InputKartuBaru int(1) NULL," +
    		"LabelTotalQty varchar(100) NULL," +
    		"CetakTotalQty int(1) NULL," +
    		"CetakHeader int(1) NULL," +
    		"CetakJam int(1) NULL," +
    		"CetakTotalKategori int(1) NULL," +
    		"CetakNamaBrgBknHint int(1) NULL," +
    		"TampilFavoriteMenu int(1) NULL," +
    		"MaxBebanInternalPiutang int(18) NULL," +
    		"DefaultGudangBeli varchar(11) NULL," +
    		"DefaultGudangJual varchar(11) NULL," +
    		"AccountingBisaTransaksi int(1) NULL," +
    		"TampilIngredientPOS int(1) NULL," +
    		"UserBatalHari int(1) NULL," +
    		"LabelAlamatCust int(1) NULL," +
    		"CetakAlamatCust int(1) NULL," +
    		"LabelTelpCust varchar(100) NULL," +
    		"CetakTelpCust varchar(100) NULL," +
    		"LabelKeterangan1 varchar(100) NULL," +
    		"CetakKeterangan1 int(1) NULL," +
    		"StaffJualButuhLogin int(1) NULL," +
    		"Latitude int(18) NULL," +
    		"Longitude int(18) NULL," +
    		"PesanAntar int(1) NULL," +
    		"Rate int(18) NULL," +
    		"CoverResto varchar(250) NULL," +
    		"Fasilitas varchar(250) NULL," +
    		"JenisResto varchar(100) NULL," +
    		"KeuanganTampilJenisPekerjaan int(1) NULL," +
    		"KeuanganTampilKasKecil int(1) NULL," +
    		"AccountingTampilJnsPekerjaan int(1) NULL," +
    		"AccTampilTrfStokIntransit int(1) NULL," +
    		"AccountingTidakTampilBarang int(1) NULL," +
    		"CetakDibayar int(1) NULL," +
    		"CetakNamaPelayan int(1) NULL," +
    		"LabelNamaPelayan varchar(100) NULL," +
    		"StokBisaMinus int(1) NULL," +
    		"AccountingTampilTransferStokIntransit int(1) NULL," +
    		"Klaim varchar(20) NULL," +
    		"LabelKlaim varchar(100) NULL," +
    		"CetakKlaim int(1) NULL," +
    		"CetakLabelBarcode int(1) NULL," +
    		"WalletAddress varchar(40) NULL," +
    		"TokenAPI varchar(60) NULL," +
    		"FeeBitCoin int(45) NULL," +
    		"PostingBitCoin varchar(20) NULL," +
    		"ConfidenceBitCoin int(18) NULL," +
    		"MarginKursBitCoin int(18) NULL," +
    		"CounterKunjungan int(18) NULL," +
    		"LogoCompany varchar(250) NULL," +
    		"TampilHPP int(1) NULL," +
    		"KasPOS varchar(20) NULL," +
    		"PiutangPOS varchar(20) NULL," +
    		"PrintRestoBrgKatCount varchar(20) NULL," +
    		"POSModifierPopUp int(1) NULL," +
    		"IdeKulinerAlias varchar(100) NULL," +
    		"PrintOrderRestoCount int(1) NULL," +
    		"LogoNamaCompany varchar(250) NULL," +
    		"KasirInvisibleLaporan int(1) NULL," +
    		"OCAndroidVersion varchar(30) NULL," +
    		"TampilBayarTunai int(1) NULL," +
    		"TampilBayarDebit int(1) NULL," +
    		"TampilBayarKredit int(1) NULL," +
    		"TampilBayarVoucher int(1) NULL," +
    		"TampilBayarDeposit int(1) NULL," +
    		"TampilBayarBiaya int(1) NULL," +
    		"TampilBayarPotongan int(1) NULL," +
    		"TampilBayarKlaim int(1) NULL," +
    		"PublishToMarketPlace int(1) NULL," +
    		"AddCustDariPOS int(1) NULL," +
    		"DeliveryServiceIK int(1) NULL," +
    		"TampilMenuPerVariant int(1) NULL," +
    		"IDRTidakPembulatan int(1) NULL," +
    		"ShowDiscCount int NULL," +
    		"ShowDiscValuPre int(1) NULL," +
    		"ShowDiscValuPost int(1) NULL," +
    		"MinDeliveryOrder Double NULL," +
    		"MaxDeliveryRange int(18) NULL," +
    		"OpenTime datetime NULL," +
    		"CloseTime datetime NULL," +
    		"Open24Hours int(1)  NULL," +
    		"Reseller varchar(6) NULL," +
    		"KursPoint Double  NULL," +
    		"LastDeliveryOrder datetime NULL," +
    		"NominalJasaKirim Double NULL," +
    		"PreviewStrukPOS int(1) NULL," +
    		"JenisPekerjaanJasaKirim varchar(100) NULL," +
    		"FilterSearch varchar(255) NULL," +
    		"CoverHomeIdeKuliner varchar(250) NULL," +
    		"IsiNamaTakeAway int(1) NULL," +
    		"OtorisasiSimpanPO int(1) NULL," +
    		"OtorisasiSimpanBeli int(1) NULL," +
    		"KeuanganBatalKasBank int(1)  NULL," +
    		"PakaiPreOrderResto int(1) NULL," +
    		"TampilCycleOrder int(1) NULL," +
    		"IsiHargaJual int(1) NULL," +
    		"RealisasiUbahSales int(1) NULL," +
    		"JualMutasiKasBank int(1)  NULL," +
    		"TargetOmzetBulan int(18) NULL," +
    		"PrintCaptainRestoCount int NULL," + 
    		"DepositReward Double NULL," +
    		"TampilKodenota int(1) NULL," +
    		"TampilTgl int(1) NULL," +
    		"OtomatisGenpos int(1) NULL," +
    		"EndNoPajak int(18) NULL," +
    		"CetakSOSptStruk int(1) NULL," +
    		"CetakInvoiceSptStruk int(1) NULL," +
    		"EndNoReturPajak int(18) NULL," +
    		"UseDePoint int(1) NULL," +
    		"TampilPointDebet int(1) NULL," +
    		"TampilPointKredit int(1) NULL," +
    		"TampilSaldoPoint int(1)  NULL," +
    		"LabelPointDebet varchar(100) NULL," +
    		"LabelPointKredit varchar(100) NULL," +
    		"LabelSaldoPoint varchar(100) NULL," +
    		"TampilKetStrukSementara int(1) NULL," +
    		"KetStrukSementara varchar(2000)  NULL," +
    		"AcceptPaymentGateway int(1)  NULL," +
    		"TakeAwayNameFromCust int(1) NULL," +
    		"FreeTextModifier int(1) NULL," +
    		"CetakJmlTamu int(1) NULL," +
    		"PrintSOCount int NULL," +
    		"BKCetakSelisih int(1) NULL," +
    		"BKCetakServiceCharge int(1) NULL," +
    		"BKCetakPotongan int(1) NULL," +
    		"BKCetakSisaPiutang int(1)  NULL," +
    		"TampilBayarPersenPOS int(1) NULL," +
    		"OtorisasiBukaRegisterPOS int(1)  NULL," +
    		"OriginDeliveryCity int NULL," +
    		"DefaultSegmentCustIK varchar(30) NULL," +
    		"CetakNamaKasir int(1) NULL," +
    		"BKCetakPenjualanAll int(1) NULL," +
    		"BKCetakNomor int(1)  NULL," +
    		"GabungNamaPaket int(1) NULL," +
    		"RegPOSTampilNominal int(1) NULL," +
    		"SalesShowroomBeli int(1) NULL," +
    		"HrgJualTerakhir int(1) NULL," +
    		"BatalStrukSementara int(1) NULL," +
    		"RegisterPOSSatuHari int(1) NULL," +
    		"TakeAwayTanpaSC int(1) NULL," +
    		"SupportOfflineMode int(1) NULL," +
    		"NoPerkiraanTDouble varchar(20) NULL," +
    		"QtyMinusCekStatusCetak int(1)  NULL," +
    		"IpServerOffline varchar(100)  NULL," +
    		"CetakKodeBarang int(1)  NULL," +
    		"MinimumDeposit int(18) NULL," +
    		"KelipatanDeposit int(18) NULL," +
    		"PRIMARY KEY(" +
    			"Cabang" +
    		"));";
    /**
     * A row is keyed by KodeNota, NoItem, Brg and Gudang together. The same NoItem may therefore
     * repeat within one nota when Brg or Gudang differs. An insert that omits these columns gets '
     * ', 1 and the '00001/01' literal from the defaults. A second such insert for the same nota
     * then collides on the key instead of adding a line.
     */
    private static final String DETAIL_JUAL =
    	"CREATE TABLE IF NOT EXISTS DetailJual(" +
    		"KodeNota varchar(30) DEFAULT ' '," +
    		"Brg varchar(100) DEFAULT '00001/01'," +
    		"Gudang varchar(11) DEFAULT '00001/01'," +
    		"Jml int(18) DEFAULT 0," +
    		"Rasio int(18) DEFAULT 1," +
    		"JmlBonus int(18) DEFAULT 0," +
    		"RasioBonus int(18) DEFAULT 1," +
    		"HrgSatuan Double DEFAULT 0," +
    		"Disc Double NULL," +
    		"DiscValuePre Double DEFAULT 0," +
    		"Disc1 int(18) DEFAULT 0," +
    		"Disc2 int(18) DEFAULT 0," +
    		"Disc3 int(18) DEFAULT 0," +
    		"Disc4 int(18) DEFAULT 0," +
    		"DiscValuePost Double DEFAULT 0," +
    		"Invoice varchar(30) NULL," +
    		"StokFisik int(18) NULL," +
    		"AliasKode2 varchar(50) NULL," +
    		"Keterangan varchar(100) NULL," +
    		"NoDO varchar(30) NULL," +
    		"NoItem int(18) DEFAULT 1," +
    		"Paket varchar(20) DEFAULT '_'," +
    		"JmlPaket int(18) DEFAULT '1'," +
    		"NamaBrg varchar(100) NULL," +
    		"SatuanCustom varchar(20) NULL," +
    		"NoPrePos varchar(30) DEFAULT '_'," +
    		"ServiceChargeNol int(1) DEFAULT 0," +
    		"PPNNol int(1) DEFAULT 0," +
    		"Point Double DEFAULT 0," +
    		"ParentStok int(1) NULL," + 
    		"ParentNoItem int(18) NULL," +
    		"HrgSatuanPPN Double NULL," +
    		"DiscPPN Double NULL," +
    		"LastJml int(18) DEFAULT 0," +
    		"LastJmlBonus int(18) DEFAULT 0," +
    		"KetDisc2 varchar(50) DEFAULT ' '," +
    		"KetDisc3 varchar(50) DEFAULT ' '," +
    		"KodeTukar varchar(100) DEFAULT ' '," +
    		"isOffline int(1) NOT NULL DEFAULT 0," +
    		"PRIMARY KEY(" +
    			"KodeNota," +
    			"NoItem," +
    			"Brg," +
    			"Gudang" +
    		"));";
    /**
     * One receivable row per KodeNota and Faktur pair; a second insert with the same pair violates
     * the key. Both key columns are declared NULL, and SQLite allows NULL in such a key without
     * treating NULLs as equal. Rows with a null KodeNota or Faktur are never rejected as
     * duplicates. Jml is stored with REAL affinity. isOffline becomes 0 when omitted and rejects
     * an explicit NULL.
     */
    private static final String DETAIL_PIUTANG =
        	"CREATE TABLE IF NOT EXISTS DetailPiutang(" +
        		"KodeNota varchar(30) NULL," +
        		"Faktur varchar(30) NULL," +
        		"Jml Double NULL," +
        		"Cair int(1) NULL," +
        		"isOffline int(1) NOT NULL DEFAULT 0," +
        		"PRIMARY KEY(" +
        			"KodeNota" +
        		", Faktur" +
        		"));";
    /**
     * The key is KodeNota plus NoItem, so each nota holds numbered lines that must not repeat.
     * NoItem has no default here, unlike DetailJual, where it defaults to 1. An insert that omits
     * NoItem stores NULL, and SQLite does not check such a row against other rows for uniqueness.
     * NoPerkiraan and NoCostCenter are plain nullable text, and the table does not tie them to any
     * other table.
     */
    private static final String DETAIL_PIUTANG_LAIN =
    	"CREATE TABLE IF NOT EXISTS DetailPiutangLain(" +
    		"KodeNota varchar(30) NULL," +
    		"NoItem int(18) NULL," +
    		"NoPerkiraan varchar(20) NULL," +
    		"Keterangan varchar(50) NULL," +
    		"Jml Double NULL," +
    		"Cair int(1) NULL," +
    		"NoCostCenter varchar(12) NULL," +
    		"isOffline int(1) NOT NULL DEFAULT 0," +
    		"PRIMARY KEY(" +
    			"KodeNota" +
    		", NoItem" +
    		"));";
    /**
     * The key is KodeNota plus NoItem only, so in this table a line number is unique per nota
     * regardless of the other columns, unlike the four-column key of DetailJual. NoItem is
     * nullable with no default, so the same NULL rule as in the other detail tables applies to
     * rows that omit it.
     */
    private static final String DETAIL_JUAL_NON_STOK =
    	"CREATE TABLE IF NOT EXISTS DetailJualNonStok(" +
    		"KodeNota varchar(30) NULL," +
    		"NoItem int(18) NULL," +
    		"NoPerkiraan varchar(20) NULL," +
    		"Keterangan varchar(250) NULL," +
    		"Jml int(19) DEFAULT 0," +
    		"Satuan varchar(10) NULL," +
    		"HrgSatuan Double DEFAULT 0," +
    		"Disc1 int(18) NULL," +
    		"Invoice varchar(30) NULL," +
    		"NoCostCenter varchar(12) DEFAULT '00001/01/000'," +
    		"NoDO varchar(30) NULL," +
    		"Paket varchar(20) DEFAULT '_'," +
    		"JmlPaket int(18) DEFAULT 1," +
    		"JenisPekerjaan varchar(100) NULL," +
    		"NoPrePos varchar(30) DEFAULT '_'," +
    		"ServiceChargeNol int(1) DEFAULT 0," +
    		"PPNNol int(1) DEFAULT 0," +
    		"Point Double DEFAULT 0," +
    		"ParentStok int(1) NULL," + 
    		"ParentNoItem int(18) NULL," +
    		"HrgSatuanPPN Double NULL," +
    		"DiscValuePre Double DEFAULT 0," +
    		"Disc2 int(18) DEFAULT 0," +
    		"Disc3 int(18) DEFAULT 0," +
    		"Disc4 int(18) DEFAULT 0," +
    		"DiscValuePost Double DEFAULT 0," +
    		"LastJml int(18) DEFAULT 0," +
    		"Disc Double NULL," +
    		"DiscPPN Double NULL," +
    		"KetDisc2 varchar(50) DEFAULT ' '," +
    		"KetDisc3 varchar(50) DEFAULT ' '," +
    		"KodeTukar varchar(100) DEFAULT ' '," +
    		"isOffline int(1) NOT NULL DEFAULT 0," +
    		"PRIMARY KEY(" +
    			"KodeNota" +
    		",NoItem" +
    		"));";
}
