/*
 * Keeps the app's shared settings and runtime state in public static fields, unsynchronized except
 * for the connection helpers at the end. Derived paths are computed once at class initialization,
 * in declaration order. setCustDisc stores the chosen customer's discounts and sales code, and the
 * defaults too for the fast-food customer. Two idle timers on one shared daemon Timer close
 * Login_Activity.conn and Login_Activity.conn_pembayaran after five minutes without a query.
 * Callers clear a timer before a query and set it afterwards, and all these methods lock the class
 * monitor that the timer tasks also lock.
 */
package gbs.rizki.elsa;

import android.os.Environment;
import android.os.Handler;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.printer.harvard.PrinterManager;
import gbs.rizki.master.PreEntryStaffItem;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemJasaKategoriKapasitas;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemList_PriceByQty;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemMenu;

/**
 * Setting dan status bersama aplikasi OC.
 * <p/>
 * Semua isinya static biasa. Nilai setting perusahaan/cabang diisi saat login (dari tabel
 * KategoriSetting di server atau salinannya di SQLite, dan tabel tambahan di SQLite); nilai awal di
 * sini hanya dipakai sebelum itu terjadi. Nilai yang disimpan antar jalan tetap lewat
 * DatabaseHelper dan FungsiSetSharedPreferencesSettingVariabel, bukan lewat class ini.
 */
public class Setting_variabel_OC {

    /* ===================== Alamat server dan layanan luar ===================== */

    /** Server ThumbsTalk: database akun (MasterPengguna, ElsaID) lewat SQLEksekTT dan server ACP (SocketService). */
    public static String alamat_ip = "accounts.example";
    public static int port = 1433;
    public static String nama_db = "ThumbsTalk";
    public static String instance = "";
    public static String userdb = "";
    public static String passdb = "";
    /** Port server ACP ThumbsTalk; SocketService menggantinya dengan port yang diberikan server. */
    public static int serverport = 30000;
    /** Port relay ACP ELSA di perangkat ini (ServiceACP). */
    public static int portACP = 2121;
    /** Alamat server "omega desktop" di LAN (port 9019), dari setting IpServerOffline. */
    public static String ipServerOffline = "desktop.example";
    /** Alamat gambar dan video produk yang diunggah lewat FTP. */
    public static String alamatImage = "http://images.example/images/";
    /**
     * Like alamatImage, this is a base URL ending in a slash, so a file name can be appended to it
     * directly.
     */
    public static String alamatVideo = "http://media-upload.example/video/";
    /** Paket aplikasi ThumbsTalk. */
    public static String packageTT = "gbs.chat.altius";

    /* ===================== Folder dan file lokal ===================== */

    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** Versi "30" relatif terhadap getExternalFilesDir(null) (Android 11 ke atas), yang lain path penuh. */
    public static String alamatNota30 = "OmegaBizCloud/Nota/";
    /**
     * Evaluated once at class initialization, which needs rootDir declared above it; if rootDir
     * came later, this would read null and begin with "null/". Later changes to rootDir or
     * alamatNota30 do not update this path, and the same holds for the other rootDir-based paths
     * below.
     */
    public static String alamatNota = rootDir + "/" + alamatNota30;
    public static String alamatFileDualScreen30 = "OmegaBizCloud/DualScreen/";
    public static String alamatFileDualScreen = rootDir + "/" + alamatFileDualScreen30;
    public static String alamatFileLogoUndian30 = "OmegaBizCloud/Images/LogoUndian/";
    public static String alamatFileLogoUndian = rootDir + "/" + alamatFileLogoUndian30;
    public static String alamatImageLogoPrinter = rootDir + "/OmegaBizCloud/Images/LogoPrinter/";
    public static String namaLogoPrinterBT = "LogoPrinterBT.png";
    /**
     * Concatenated once at class load, so with the defaults it is alamatImageLogoPrinter followed
     * by LogoPrinterBT.png. Reassigning namaLogoPrinterBT or alamatImageLogoPrinter afterwards
     * leaves this path as it was.
     */
    public static String alamatImageLogoPrinterBT = alamatImageLogoPrinter + namaLogoPrinterBT;
    public static String alamatImageQRCodePromoVoucher = rootDir + "/OmegaBizCloud/Image/";
    public static String alamatVideoMenuLocal = rootDir + "/OmegaBizCloud/Video/Product/";
    /**
     * Uses a lower-case video folder, while alamatVideoMenuLocal uses Video; on case-sensitive
     * storage these are two separate directories.
     */
    public static String alamatVideoPromo = rootDir + "/OmegaBizCloud/video/";
    /** Nama file video/gambar layar kedua, "kosong" bila belum ada. */
    public static String namaFileDualScreen = "kosong";

    /* ===================== Printer ===================== */

    public static final String query_cek_printer_pos = "select NamaDevice,Address,tipe from printer where cek=1";
    public static final String query_cek_printer_captain = "select NamaDevice,Address,Tipe from PrinterCaptain where Cek=1";
    /**
     * Plain upper-case text, so an equals comparison against it is case-sensitive.
     */
    public static final String tipePrinterBluetooth = "BLUETOOTH";
    public static PrinterManager printerManager;
    public static PrinterManager getprinterManager;
    /** Dari tabel tambahan (SQLite). */
    public static boolean cetakNotaPDF = true;
    public static int pageWidth = 330;
    public static int HeightLogoUndian = 100;
    public static int FontSizeTableCycle = 1;
    public static int FontSizeDetail = 1;
    public static int LineSpacingTableCycle = 100;
    public static int LineSpacingDetail = 100;
    /**
     * Six CR-LF pairs, so appending it adds six line breaks to the end of a printout.
     */
    public static String spasiBawahCetakanPrinterKitchenDivisi = "\r\n\r\n\r\n\r\n\r\n\r\n";
    public static boolean pisahCetakanCaptain = false;
    public static int printCaptainRestoCount = 0;
    public static int jml_print = 1;

    /* ===================== Cetakan struk ===================== */

    public static String companyHeader = "";
    public static String SubCompanyHeader = "";
    public static String alamatHeader = "";
    public static String kotaHeader = "";
    public static String telpHeader = "";
    public static String footer = "";
    public static String pesanCetakanAkhir = "";
    public static String KetStrukSementara = "";
    public static String LabelNamaKasir = "Cashier";
    public static String LabelNamaPelayan = "Waiter";
    public static String LabelNamaSales = "Sales";
    public static boolean cetakNamaKasir = false;
    public static boolean cetakNamaSales = false;
    public static boolean cetakAlamatCust = false;
    public static boolean cetakTelpCust = false;
    public static boolean cetakDeskripsi = false;
    public static boolean cetakJam = false;
    public static boolean cetakSatuanPOS = false;
    public static boolean tampilKodeNota = false;
    public static boolean TampilNPWP = false;
    public static boolean TampilCycleOrder = false;
    public static boolean gabungNamaPaket = false;
    public static boolean modeNetDiCetakanStruk = false;
    public static boolean POSuseQueueNumber = false;
    public static boolean isTampilPointDebet = false;
    public static boolean isTampilPointKredit = false;
    public static boolean isTampilSaldoPoint = false;
    public static String hotSpotProfileName = "";
    public static boolean BKCetakSisaPiutang = false;
    public static boolean DetailCetakKasir = false;
    /** Undian (voucher) di cetakan. */
    public static boolean CetakUndian = false;
    public static double NominalUndian = 0;
    public static String Logo1Undian = "";
    public static String Logo2Undian = "";
    public static String Logo3Undian = "";

    /* ===================== Setting perusahaan dan cabang ===================== */

    /** 1 langganan, 3 demo, 4 gratis; diisi saat login. */
    public static String statusTrial = "";
    /**
     * Starts null, like batas1Hari, until code assigns it, so readers must handle null.
     */
    public static Date tanggalJthTempo;
    public static String ELSA_enable = "0";
    public static String ELSA_nama_db = "";
    public static String ELSAUser = "";
    public static int jenisProduk = 0;
    public static String jenisUsaha = "";
    /**
     * Fixed upper-case texts with spaces and an ampersand; String.equals against jenisUsaha
     * matches only the exact same text.
     */
    public static final String jenisUsahaRestoCafe = "RESTO & CAFE";
    public static final String jenisUsahaALLYOUCANEAT = "ALL YOU CAN EAT";
    public static final String jenisUsahaHotel = "HOTEL";
    public static final String jenisUsahaLaundry = "LAUNDRY";
    public static final String jenisUsahaLaundryCoin = "LAUNDRY COIN";
    public static final String jenisUsahaCarWash = "CAR WASH";
    public static String jenisUsahaKatCabangUtama = "0";
    /** 1 = POS retail. */
    public static int modePos = 0;
    /** The table code of a retail or SO order's lines in pesanan; ActivityRealisasiNotaSO reads them under 'POSRETAIL'. */
    public static String posretail_noMeja = "POSRETAIL";
    public static boolean mobile_Pos_as_SO_Only = false;
    public static boolean mobile_POS_By_Cust = false;
    public static boolean fastfood = false;
    public static String custFastFood = "";
    public static String namaCustFastFood = "";
    public static String salesFastFood = "";
    public static String namaSalesFastFood = "";
    public static boolean isPPN = false;
    public static double PajakPOSRetail = 0;
    public static double PajakPOSResto = 0;
    public static double JasaPelayanan = 0;
    public static boolean ServiceChargePPn = false;
    public static boolean serviceChargeSblmPPN = false;
    public static boolean AddCustDariPOS = false;
    public static boolean IsiNamaTakeAway = false;
    public static boolean takeAwayNameFromCust = false;
    public static boolean TampilFavoriteMenu = false;
    public static boolean freeTextModifier = false;
    public static boolean editHrgJual = false;
    public static boolean verifikasiPotongan = false;
    public static boolean userEdit = false;
    public static boolean userEditHari = false;
    public static boolean sharePelanggan = false;
    public static boolean publishToMarketPlace = false;
    public static boolean tampilBayarKlaim = false;
    public static boolean kasirInvisibleLaporan = false;
    public static boolean isRegisterPOSSatuHari = false;
    public static String konfirmasiTutupKasir = "";
    public static boolean tampilJamTutupKasir = false;
    public static boolean TutupKasirMutasiKas = false;
    public static boolean PenjualanTdkDptUbahCust = false;
    public static boolean QtyMinusCekStatusCetak = false;
    public static boolean NotifJamAkhir = false;
    public static boolean PembelianLihatLaporan = true;
    public static boolean GudangLihatLaporan = true;
    public static boolean GudangTransferStok = false;
    public static boolean TaxTampilR9002 = false;
    public static boolean TaxTampilR9017 = false;
    /** 1 = stok boleh minus. */
    public static int isStok_Minus = 0;
    public static int fixedLengthItemCode = 100;
    public static String KasPos = "";
    public static String NoKlaim = "";
    public static String no_perkiraan_detailpiutanglain = "";
    public static String noCostCenterDefault = "";
    public static String defaultSegmentCustIK = "";
    public static String defaultMataUang = "IDR";
    public static String defaultKeteranganMataUang = "";
    public static double kursPoint = 1;
    public static double depositReward = 0;
    public static double minimumDeposit = 0;
    public static double kelipatanDeposit = 0;
    public static String jenisPekerjaanJasaKirim = "";
    public static double latitudeResto = 0;
    public static double longitudeResto = 0;
    public static String tglTransaksi = "";
    public static Date batas1Hari;
    public static String namaKolomNamaCustAlias = "Keterangan1";
    public static String listJenisPekerjaanExclusionUnit = "";
    public static boolean bisaBayarOnline = false;
    public static boolean setelahBayarOnline = false;
    public static boolean settingFiturPromoBroadcast = false;
    public static boolean settingFiturTMoney = false;
    public static String bankTMoney = "T-Money";
    public static String tokenTMoney = "";
    public static String merchantKeyTMoney = "";
    public static final String[] listJenisBankAll = {"Kartu Debit", "Kartu Kredit", "%"};
    public static int maxLengthRefNoMasterPiutang = 50;

    /* ===================== Setting perangkat (tabel tambahan) ===================== */

    public static boolean setSalesTA = false;
    /** "AUTO", "5 INCH", ... */
    public static String settingDeteksiLayarSekarang = "AUTO";
    public static boolean modeGuestMenuSatuMeja = false;
    public static String kodeMejaGuestMenuSatuMeja = "";
    public static boolean autorisasiGuestMenu = false;
    public static String kodecust_disc = "";
    public static boolean modeUnboxing = false;
    public static boolean modeUnboxingCustomerView = false;
    /**
     * Read once at class load through System.getProperty, with an empty fallback for when os.arch
     * is not set.
     */
    public static String aristekturCPU = System.getProperty("os.arch", "");
    public static String deviceID = "";
    public static String userID_TT = "";

    /* ===================== Mode offline ===================== */

    public static boolean OFFLINE_MODE = false;
    public static boolean SUPPORT_OFFLINE_MODE = false;
    public static boolean isDownloadDataOffline = false;
    public static boolean isSync = false;
    public static boolean startAutoSyncOffline = true;
    /** Detik sampai sinkron otomatis berikutnya. */
    public static int waktuSinkron = 300;

    /* ===================== Pelanggan, sales, diskon ===================== */

    public static double disc1_cust = 0;
    public static double disc4_cust = 0;
    public static String kodeSales_cust = "";
    public static double disc1_cust_default = 0;
    public static double disc4_cust_default = 0;
    public static String kodeSales_cust_default = "";
    public static double disc1PerPelanggan = 0;
    public static double disc4PerPelanggan = 0;
    public static boolean cekAdaPerubahanDiskon = false;
    public static boolean cekHargaDanDiskonVoucherBarang = false;

    /* ===================== Daftar yang dimuat saat login ===================== */

    public static ArrayList<String> kodeSalesList = new ArrayList<>();
    public static ArrayList<String> namaSalesList = new ArrayList<>();
    public static ArrayList<String> listBankDebit = new ArrayList<>();
    public static ArrayList<String> listAkunEDCDebit = new ArrayList<>();
    public static ArrayList<String> listBankKredit = new ArrayList<>();
    public static ArrayList<String> listAkunEDCKredit = new ArrayList<>();
    public static ArrayList<String> listAkunEDCKreditSettlement = new ArrayList<>();
    public static ArrayList<String> listJenisBankKreditDoku = new ArrayList<>();
    public static ArrayList<String> listKodeNoPerkiraanClaim = new ArrayList<>();
    public static ArrayList<String> listKeteranganNoPerkiraanClaim = new ArrayList<>();
    public static ArrayList<String> listSpinnerStatusPrePOSKeterangan = new ArrayList<>();
    public static ArrayList<String> listEmailStaff = new ArrayList<>();
    public static ArrayList<String> listNamaEmailStaff = new ArrayList<>();
    public static ArrayList<PreEntryStaffItem> listStaffinYourBranch = new ArrayList<>();
    public static ArrayList<ItemList_PriceByQty> item_pricebyQty = new ArrayList<>();
    public static ArrayList<ItemJasaKategoriKapasitas> listKapasitasJasa = new ArrayList<>();

    /* ===================== Status aplikasi ===================== */

    public static boolean activityAktif = false;
    public static boolean activityMenuOmegaPernahDibuka = false;
    public static boolean activityOrderHub = false;
    public static ItemMenu ItemMenuMenuOmega;
    public static String DariMenu = "";
    public static boolean showDialogPesanKeluar = false;
    public static String pesanLogoutDariTTAtauLoginSama = "";
    public static boolean clearMemory = false;
    public static boolean isTTDown = false;
    public static boolean reload_menu_landscape = false;
    public static boolean reload_menu_potrait = false;
    public static boolean reload_pesanan_landscape = false;
    public static boolean reload_pesanan_potrait = false;
    public static String email_CustView = "";
    public static String email_POS = "";
    /** resultCode ActivityDetailDelivery ke order hub. */
    public static final int kodeResultSetDeliveryOH = 100;
    /**
     * Notification IDs 101 to 106 are all different, so each kind of notification has its own ID
     * and posting one does not reuse another kind's ID.
     */
    public static final int idNotifOrderMasuk = 101;
    public static final int idNotifApprovalOnline = 102;
    public static final int idNotifStokLimit = 103;
    public static final int idNotifIOT = 104;
    public static final int idNotifOrderCourier = 105;
    public static final int idNotifDownloadVideoMenu = 106;
    /** Data tetap DashBoard saat debug chart. */
    public static boolean setDebugCekChartTodayVSWeekendVSGrossSalesAmount = false;
    public static double setDebugJmlCekChartTodayVSWeekendVSGrossSalesAmount1 = 0;
    public static double setDebugJmlCekChartTodayVSWeekendVSGrossSalesAmount2 = 0;
    public static double setDebugJmlCekChartTodayVSWeekendVSGrossSalesAmount3 = 0;

    /* ===================== Koneksi ThumbsTalk (SocketService) ===================== */

    public static boolean KonekInternet = false;
    public static boolean Konekserver = false;
    public static boolean tmp_Konekserver = false;
    public static boolean dapatKodeUnik = false;
    public static int incremental_kodepesan = 0;

    /* ===================== Pengirim pesan ===================== */

    /** Dibuat saat login: new FungsiKirimFirebase(context). */
    public static FungsiKirimFirebase fungsiKirimFirebase;
    /**
     * One instance is created at class load. KirimACPOrder has no fields, so every call works on
     * the static fungsiKirimFirebase and email_CustView.
     */
    public static KirimACPOrder kirimACPOrder = new KirimACPOrder();

    /**
     * Mengirim pesan ke layar pelanggan (email_CustView). Balasannya diterima handler.
     */
    public static class KirimACPOrder {
        /**
         * fungsiKirimFirebase is dereferenced without a check, so it must have been created at
         * login first. The handler is set on it before kirimMessage is called, and the message
         * goes to the current email_CustView with the fixed label CustomerView and target
         * TujuanApp.OC.
         */
        public void addDataSetHandler(String isi, Handler handler) {
            fungsiKirimFirebase.setHandlerReceiver(handler);
            fungsiKirimFirebase.kirimMessage(email_CustView, "CustomerView", isi, FungsiKirimFirebase.TujuanApp.OC);
        }
    }

    /* ===================== Fungsi ===================== */

    public static void getStatusSudahDownloadOffline(DatabaseHelper db) {
        // Copies the flag from the given helper. db must be non-null, and if the call throws,
        // isDownloadDataOffline keeps its previous value.
        isDownloadDataOffline = db.isDownloadDataOffline();
    }

    /** Diskon dan sales pelanggan yang dipilih; untuk pelanggan fast food juga nilai default-nya. */
    public static void setCustDisc(String kodePelanggan, double disc1, double disc4, String sales) {
        disc1_cust = disc1;
        disc4_cust = disc4;
        kodeSales_cust = sales;
        // The null check comes first, so a null code updates only the current values. Example:
        // with custFastFood set to C01, setCustDisc("C01", 10, 5, "S1") sets disc1, disc4 and
        // sales to 10, 5 and S1 in both the current and the default fields. setCustDisc("C02", 10,
        // 5, "S1") changes only disc1_cust, disc4_cust and kodeSales_cust.
        if (kodePelanggan != null && kodePelanggan.equals(custFastFood)) {
            disc1_cust_default = disc1;
            disc4_cust_default = disc4;
            kodeSales_cust_default = sales;
        }
    }

    /** Koneksi yang tidak dipakai selama ini ditutup, lalu dibuka lagi oleh query berikutnya. */
    private static final long JEDA_CLEAR_KONEKSI = 5 * 60 * 1000L;
    private static Timer timerClearKoneksi;
    /**
     * Each field holds only the latest scheduled task of its kind, or null once cleared; the tasks
     * compare themselves with it to learn whether they have been superseded.
     */
    private static TimerTask tugasClearKoneksiELSA;
    private static TimerTask tugasClearKoneksiLangsung;

    /**
     * Created lazily on first use. Its four callers are all static synchronized, so two threads
     * cannot each create a Timer. The true flag makes the timer thread a daemon that does not keep
     * the process alive, and both kinds of task run one after another on that single thread.
     */
    private static Timer getTimerClearKoneksi() {
        if (timerClearKoneksi == null) {
            // The thread takes the name ClearKoneksi, so it shows under that name in thread dumps.
            timerClearKoneksi = new Timer("ClearKoneksi", true);
        }
        return timerClearKoneksi;
    }

    /** Dipanggil setelah query SQLEksek selesai. */
    public static synchronized void setTimerClearKoneksiELSA() {
        // Cancelling any pending task first keeps at most one close pending for this connection
        // and restarts the five-minute wait from the latest query. For example, queries at minute
        // 0 and minute 4 push the close to minute 9.
        clearTimerKoneksiELSA();
        tugasClearKoneksiELSA = new TimerTask() {
            @Override
            public void run() {
                // Tugas yang sudah dibatalkan query baru tidak boleh menutup koneksinya.
                synchronized (Setting_variabel_OC.class) {
                    // cancel cannot stop a run that has already started and is waiting for this
                    // lock, so the field is checked instead. If setTimerClearKoneksiELSA replaced
                    // the task or clearTimerKoneksiELSA set the field to null in the meantime, the
                    // check fails and the connection stays open.
                    if (tugasClearKoneksiELSA == this) {
                        // setNullConnectionSQLEksek clears tugasClearKoneksiELSA, which cancels
                        // this same task; that only stops future runs and does not affect this
                        // one.
                        setNullConnectionSQLEksek();
                    }
                }
            }
        };
        // This is a one-shot schedule, not a repeating one: after it fires, no further close
        // happens until the next set call.
        getTimerClearKoneksi().schedule(tugasClearKoneksiELSA, JEDA_CLEAR_KONEKSI);
    }

    /** Dipanggil sebelum query SQLEksek, supaya koneksinya tidak ditutup saat dipakai. */
    public static synchronized void clearTimerKoneksiELSA() {
        // With no pending task this does nothing, so it can be called twice, or before any set
        // call.
        if (tugasClearKoneksiELSA != null) {
            tugasClearKoneksiELSA.cancel();
            tugasClearKoneksiELSA = null;
            // purge removes cancelled tasks from the timer queue, so they are not held until their
            // due time.
            getTimerClearKoneksi().purge();
        }
    }

    /** Dipanggil setelah query SQLEksekPembayaran selesai. */
    public static synchronized void setTimerClearKoneksiLangsung() {
        // Same steps as setTimerClearKoneksiELSA, but for Login_Activity.conn_pembayaran. Its
        // separate task field means that setting or clearing one connection's timer never touches
        // the other's.
        clearTimerKoneksiLangsung();
        tugasClearKoneksiLangsung = new TimerTask() {
            @Override
            public void run() {
                // Tugas yang sudah dibatalkan query baru tidak boleh menutup koneksinya.
                synchronized (Setting_variabel_OC.class) {
                    // Same superseded check as the ELSA task, this time against
                    // tugasClearKoneksiLangsung.
                    if (tugasClearKoneksiLangsung == this) {
                        setNullConnectionSQLEksekPembayaran();
                    }
                }
            }
        };
        // Also a one-shot 300000 ms delay on the same shared timer thread.
        getTimerClearKoneksi().schedule(tugasClearKoneksiLangsung, JEDA_CLEAR_KONEKSI);
    }

    /** Dipanggil sebelum query SQLEksekPembayaran. */
    public static synchronized void clearTimerKoneksiLangsung() {
        // Does nothing without a pending task; otherwise it cancels, forgets and purges the task
        // exactly like clearTimerKoneksiELSA.
        if (tugasClearKoneksiLangsung != null) {
            tugasClearKoneksiLangsung.cancel();
            tugasClearKoneksiLangsung = null;
            getTimerClearKoneksi().purge();
        }
    }

    /** Menutup koneksi SQLEksek (Login_Activity.conn); SQLEksek berikutnya membuat yang baru. */
    public static synchronized void setNullConnectionSQLEksek() {
        // Clearing the pending task first stops it from later closing a connection opened after
        // this call. The method is reached both from the timer task and from direct callers, and
        // the class lock keeps a query's clear or set from interleaving with it.
        clearTimerKoneksiELSA();
        tutupKoneksi(Login_Activity.conn);
        Login_Activity.conn = null;
    }

    /** Menutup koneksi SQLEksekPembayaran (Login_Activity.conn_pembayaran). */
    public static synchronized void setNullConnectionSQLEksekPembayaran() {
        // Same order as setNullConnectionSQLEksek: cancel the pending task, close the connection,
        // then null Login_Activity.conn_pembayaran.
        clearTimerKoneksiLangsung();
        tutupKoneksi(Login_Activity.conn_pembayaran);
        Login_Activity.conn_pembayaran = null;
    }

    /**
     * Skips a null or already-closed connection and swallows any Exception from isClosed or close,
     * so the caller still sets the field to null afterwards.
     */
    private static void tutupKoneksi(Connection conn) {
        try {
            if (conn != null && !conn.isClosed()) {
                conn.close();
            }
        } catch (Exception e) {
        }
    }
}
