/*
 * Holds one order line, sometimes carrying bill-level totals and payment amounts as well. It does
 * no arithmetic and only stores what callers pass in. Many overloaded constructors each fill a
 * different subset of fields. A field a constructor skips keeps its initializer or the Java
 * default: null for strings, 0 for numbers, false for booleans, 1.0 for rasio, "0" for
 * voucher_before_tax, and empty strings for keterangan_pembayaran and voucher. A few setters let
 * callers adjust a line after creation. getDataPesananPOS rebuilds a copy through the 23-argument
 * constructor, so fields outside that argument list fall back to their defaults in the copy.
 */
package gbs.rizki.menuresto;

public class ItemPesanan {

    private String menu;
    /**
     * Held as text, unlike jml_paket and jmlhRevisi, which are doubles; getJumlah reads it,
     * setJumlah replaces it, and no other field is recalculated when it changes.
     */
    private String jmlh;
    private double hrg_paket;
    private double jml_paket;
    /**
     * Starts at 1.0 and keeps that value under every constructor except the 23-argument one, which
     * stores whatever it is given, including 0; setRasio can also replace it.
     */
    private double rasio = 1.0;
    private String nama_paket;
    private String kode_paket;
    private String link;
    private String kode;
    private String hrg;
    private String discitem;
    private int jenis;
    private int noItem;
    /**
     * Any int is accepted; it is written by the constructors that take it and by setSimpan, and
     * the menu-first constructor sets it to 0.
     */
    private int simpan;
    /**
     * No constructor takes color, so it reads 0 until setColor is called.
     */
    private int color;
    private boolean cek;
    private String keterangan;
    private String kategori;
    private String keterangan_ignore;
    /**
     * Stays 0 for constructors that do not take it, such as the 17-argument payment form.
     */
    private int ismodifier;
    /**
     * parentstok, parentnoitem and brgPPN are filled only by the 23-argument constructor and have
     * no setters, so they stay 0 on items built any other way.
     */
    private int parentstok;
    private int parentnoitem;
    private int brgPPN;

    /**
     * The bill-level amounts below are stored as text exactly as passed; nothing in the class
     * parses, adds or formats them.
     */
    private String kodeMeja;
    private String tax;
    private String subtotal;
    private String servicecharge;
    private String servicecharge_persen;
    private String totalsemua;
    private String hrgtotal;
    private String bayar;
    private String kembalian;
    private String nodo;
    private String ppnsblmppn;
    private String ppn_persen;
    /**
     * potonganPiutang and biayaPiutang are set to "0" by the 18-argument bill constructor and
     * taken from the caller by the 20-argument one; every other constructor leaves them null.
     */
    private String potonganPiutang;
    private String biayaPiutang;

    /**
     * No constructor sets disc1 to disc4 or discvaluepost, so they stay 0 until their setters run,
     * and getDataPesananPOS does not carry them into its copy.
     */
    private double disc1;
    private double disc2;
    private double disc3;
    private double disc4;
    private double discvaluepost;
    private double subdisc;
    private double claim;
    private double sisaPiutang;
    private double hargaAsli;

    /**
     * IPPrinter and PrintJmlKitchen are set only by the menu-first constructor and have no
     * setters.
     */
    private String IPPrinter;
    private String PrintJmlKitchen;
    private String satuan;
    private String keteranganKategori;
    private String noWAKategori;

    private String deposit;
    private String debit;
    private String kredit;
    private String tunai;
    private String potongan;

    /**
     * Starts empty and is replaced only by the two constructors that take tunai, kredit, debit and
     * deposit.
     */
    private String keterangan_pembayaran = "";

    private String VoucherBarang;

    private String charge;

    private String urutan;

    private String gudang;

    /**
     * Starts empty; only the 32-argument constructor replaces it.
     */
    private String voucher  = "";

    /**
     * These four fields are set only by the constructor that takes whereQueryPesanan;
     * whereQueryPesanan and jmlhAsliRevisi have no setters, while isCheckRevisi and jmlhRevisi can
     * be changed later.
     */
    private String whereQueryPesanan;
    private boolean isCheckRevisi;
    private double jmlhRevisi;
    private double jmlhAsliRevisi;

    private String kodeKategori;

    /**
     * Defaults to "0" and is overwritten only by the 32-argument constructor, which stores its
     * argument as is, null included.
     */
    private String voucher_before_tax  = "0";
    private String penerbitKartuKredit;

    /**
     * Fills only jmlh and then menu; the menu-first constructor below takes them in the opposite
     * order, and because both are Strings, a swapped call still compiles.
     */
    public ItemPesanan(String jmlh, String menu) {
        this.menu = menu;
        this.jmlh = jmlh;
    }

    /**
     * Sets only kode, jmlh, noItem, jenis and jml_paket; menu and hrg stay null.
     */
    public ItemPesanan(String kode, String jmlh, int noItem, int jenis, double jml_paket) {
        this.jmlh = jmlh;
        this.kode = kode;
        this.noItem = noItem;
        this.jenis = jenis;
        this.jml_paket = jml_paket;
    }

    /**
     * Konstruktor untuk Item Revisi Pesanan
     */
    public ItemPesanan(String jmlh, String menu, String kode_paket, String nama_paket, double jml_paket,
                       double hrg_paket, double hargaAsli, String hrg, String whereQueryPesanan, boolean isCheckRevisi,
                       double jmlhRevisi, double jmlhAsliRevisi) {
        // The only constructor that records whereQueryPesanan, jmlhRevisi and jmlhAsliRevisi; it
        // leaves kode, noItem and kodeMeja unset.
        this.menu = menu;
        this.jmlh = jmlh;
        this.kode_paket = kode_paket;
        this.nama_paket = nama_paket;
        this.jml_paket = jml_paket;
        this.hrg_paket = hrg_paket;
        this.hargaAsli = hargaAsli;
        this.hrg=hrg;
        this.whereQueryPesanan = whereQueryPesanan;
        this.isCheckRevisi = isCheckRevisi;
        this.jmlhRevisi = jmlhRevisi;
        this.jmlhAsliRevisi = jmlhAsliRevisi;
    }

    /**
     * The only constructor that fills kategori, IPPrinter and PrintJmlKitchen; it takes no price,
     * so hrg stays null until setHrg is called.
     */
    public ItemPesanan(String menu, String jmlh, String keterangan, String kategori, int ismodifier,
                       int noItem, String kode, String satuan, String kode_paket, String nama_paket,
                       double jml_paket, String ipPrinter, String printJmlKitchen) {
        this.menu = menu;
        this.jmlh = jmlh;
        this.keterangan = keterangan;
        this.kategori = kategori;
        this.simpan = 0;
        this.ismodifier = ismodifier;
        this.noItem = noItem;
        this.kode = kode;
        this.satuan = satuan;
        this.kode_paket = kode_paket;
        this.nama_paket = nama_paket;
        this.jml_paket = jml_paket;
        this.IPPrinter = ipPrinter;
        this.PrintJmlKitchen = printJmlKitchen;
    }


    /**
     * Line form with price, link, table code and nodo; satuan, parentstok and subdisc keep their
     * defaults and rasio stays 1.0.
     */
    public ItemPesanan(String kode, String jmlh, String hrg, String link, String menu,
                       int simpan, String keterangan, String kodeMeja,
                       int noItem, int jenis, String kode_paket, String nama_paket,
                       double jml_paket, double hrg_paket, String nodo) {
        this.menu = menu;
        this.jmlh = jmlh;
        this.hrg = hrg;
        this.link = link;
        this.kode = kode;
        this.simpan = simpan;
        this.keterangan = keterangan;
        this.kodeMeja = kodeMeja;
        this.noItem = noItem;
        this.jenis = jenis;
        this.kode_paket = kode_paket;
        this.nama_paket = nama_paket;
        this.jml_paket = jml_paket;
        this.hrg_paket = hrg_paket;
        this.nodo = nodo;

    }

    /**
     * Extends the 15-argument form with parent stock and item numbers, unit, brgPPN, subdisc,
     * hargaAsli, VoucherBarang and rasio; getDataPesananPOS copies an item through this
     * constructor.
     */
    public ItemPesanan(String kode, String jmlh, String hrg, String link, String menu,
                       int simpan, String keterangan, String kodeMeja,
                       int noItem, int jenis, String kode_paket, String nama_paket, double jml_paket,
                       double hrg_paket, String nodo, int parentstok, int parentnoitem, String satuan,
                       int brgPPN, double subdisc, double hargaAsli, String VoucherBarang, double rasio) {
        this.menu = menu;
        this.jmlh = jmlh;
        this.hrg = hrg;
        this.link = link;
        this.kode = kode;
        this.simpan = simpan;
        this.keterangan = keterangan;
        this.kodeMeja = kodeMeja;
        this.noItem = noItem;
        this.jenis = jenis;
        this.kode_paket = kode_paket;
        this.nama_paket = nama_paket;
        this.jml_paket = jml_paket;
        this.hrg_paket = hrg_paket;
        this.nodo = nodo;
        this.parentstok = parentstok;
        this.parentnoitem = parentnoitem;
        this.satuan = satuan;
        this.brgPPN = brgPPN;
        this.subdisc = subdisc;
        this.hargaAsli = hargaAsli;
        this.VoucherBarang = VoucherBarang;
        this.rasio = rasio;
    }

    /**
     * Also records cek, keterangan_ignore, discitem and gudang, but takes no nodo, so getNoDO
     * returns null for items built here.
     */
    public ItemPesanan(String kode, String jmlh, String hrg, String link, String menu,
                       int simpan, String keterangan, String kodeMeja,
                       int noItem, int jenis, String kode_paket, String nama_paket,
                       double jml_paket, double hrg_paket, boolean cek,
                       String keterangan_ignore, String discitem, String gudang) {
        this.menu = menu;
        this.jmlh = jmlh;
        this.hrg = hrg;
        this.link = link;
        this.kode = kode;
        this.simpan = simpan;
        this.keterangan = keterangan;
        this.kodeMeja = kodeMeja;
        this.noItem = noItem;
        this.jenis = jenis;
        this.kode_paket = kode_paket;
        this.nama_paket = nama_paket;
        this.jml_paket = jml_paket;
        this.hrg_paket = hrg_paket;

        this.cek = cek;
        this.keterangan_ignore = keterangan_ignore;
        this.discitem = discitem;
        this.gudang = gudang;
    }

    /**
     * Bill-row form in which every amount is a String. The 14-, 17-, 18-, 20- and 32-argument
     * constructors begin with the same eleven parameters, so the argument count alone decides
     * which one runs.
     */
    public ItemPesanan(String jmlh, String menu, String hrg, String hrgtotal,
                       String keterangan, String subtotal, String tax,
                       String servicecharge, String totalsemua, String bayar,
                       String kembalian, int ismodifier) {
        this.jmlh = jmlh;
        this.menu = menu;
        this.hrg = hrg;
        this.hrgtotal = hrgtotal;
        this.keterangan = keterangan;
        this.subtotal = subtotal;
        this.tax = tax;
        this.servicecharge = servicecharge;
        this.totalsemua = totalsemua;
        this.bayar = bayar;
        this.kembalian = kembalian;

        this.ismodifier = ismodifier;
    }

    /**
     * Fixes both piutang fields to "0", so their getters return "0" rather than null for items
     * built here.
     */
    public ItemPesanan(String jmlh, String menu, String hrg, String hrgtotal,
                       String keterangan, String subtotal, String tax,
                       String servicecharge, String totalsemua, String bayar,
                       String kembalian, int ismodifier, String kode, String discitem,
                       String ppnsblmppn, String ppn_persen, String servicecharge_persen,
                       String nama_paket) {
        this.jmlh = jmlh;
        this.menu = menu;
        this.hrg = hrg;
        this.hrgtotal = hrgtotal;
        this.keterangan = keterangan;
        this.subtotal = subtotal;
        this.tax = tax;
        this.servicecharge = servicecharge;
        this.totalsemua = totalsemua;
        this.bayar = bayar;
        this.kembalian = kembalian;

        this.ismodifier = ismodifier;

        this.kode = kode;
        this.discitem = discitem;

        this.ppn_persen = ppn_persen;
        this.ppnsblmppn = ppnsblmppn;
        this.servicecharge_persen = servicecharge_persen;

        this.nama_paket = nama_paket;

        this.potonganPiutang = "0";
        this.biayaPiutang = "0";
    }

    /**
     * Same as the 18-argument form except that the two piutang values come from the caller and are
     * stored unchecked, null included.
     */
    public ItemPesanan(String jmlh, String menu, String hrg,
                       String hrgtotal,String keterangan, String subtotal,
                       String tax,String servicecharge, String totalsemua, String bayar,
                       String kembalian, int ismodifier, String kode, String discitem,
                       String ppnsblmppn, String ppn_persen, String servicecharge_persen,
                       String nama_paket,String potonganPiutang, String biayaPiutang) {

        this.jmlh = jmlh;
        this.menu = menu;
        this.hrg = hrg;
        this.hrgtotal = hrgtotal;
        this.keterangan = keterangan;
        this.subtotal = subtotal;
        this.tax = tax;
        this.servicecharge = servicecharge;
        this.totalsemua = totalsemua;
        this.bayar = bayar;
        this.kembalian = kembalian;

        this.ismodifier = ismodifier;

        this.kode = kode;
        this.discitem = discitem;

        this.ppn_persen = ppn_persen;
        this.ppnsblmppn = ppnsblmppn;
        this.servicecharge_persen = servicecharge_persen;

        this.nama_paket = nama_paket;

        this.potonganPiutang = potonganPiutang;
        this.biayaPiutang = biayaPiutang;
    }

    /**
     * Adds urutan and kode. Here ismodifier sits after urutan, but in the 12-argument form it
     * comes directly after kembalian, so argument positions differ between these overloads.
     */
    public ItemPesanan(String jmlh, String menu, String hrg,
                       String hrgtotal,String keterangan, String subtotal,
                       String tax,String servicecharge, String totalsemua,
                       String bayar,String kembalian, String urutan, int ismodifier, String kode) {

        this.jmlh = jmlh;
        this.menu = menu;
        this.hrg = hrg;
        this.hrgtotal = hrgtotal;
        this.keterangan = keterangan;
        this.subtotal = subtotal;
        this.tax = tax;
        this.servicecharge = servicecharge;
        this.totalsemua = totalsemua;
        this.bayar = bayar;
        this.kembalian = kembalian;

        this.urutan = urutan;

        this.ismodifier = ismodifier;
        this.kode = kode;

    }

    /**
     * Records the payment split but not ismodifier, kode or urutan, which keep 0 or null.
     */
    public ItemPesanan(String jmlh, String menu, String hrg,
                       String hrgtotal,String keterangan, String subtotal,
                       String tax,String servicecharge, String totalsemua,
                       String bayar,String kembalian, String tunai,
                       String kredit, String debit,  String deposit,
                       String potongan, String keterangan_pembayaran) {

        this.jmlh = jmlh;
        this.menu = menu;
        this.hrg = hrg;
        this.hrgtotal = hrgtotal;
        this.keterangan = keterangan;
        this.subtotal = subtotal;
        this.tax = tax;
        this.servicecharge = servicecharge;
        this.totalsemua = totalsemua;
        this.bayar = bayar;
        this.kembalian = kembalian;

        this.tunai = tunai;
        this.kredit = kredit;
        this.debit = debit;
        this.deposit = deposit;
        this.potongan = potongan;

        this.keterangan_pembayaran = keterangan_pembayaran;
    }

    /**
     * The fullest bill form and the only one that sets claim, sisaPiutang, penerbitKartuKredit,
     * charge and the three category fields; it overwrites the voucher and voucher_before_tax
     * defaults even when given null.
     */
    public ItemPesanan(String jmlh, String menu, String hrg,
                       String hrgtotal,String keterangan, String subtotal,
                       String tax,String servicecharge, String totalsemua,
                       String bayar,String kembalian, String tunai,
                       String kredit, String debit,  String deposit,
                       String potongan, String urutan, int ismodifier,
                       String voucher_before_tax, String keterangan_pembayaran,
                       String kode, String satuan,String nama_paket, double subdisc,
                       double claim, double sisaPiutang, String penerbitKartuKredit,
                       String charge, String kodeKategori, String keteranganKategori,
                       String noWAKategori, String voucher) {

        this.jmlh = jmlh;
        this.menu = menu;
        this.hrg = hrg;
        this.hrgtotal = hrgtotal;
        this.keterangan = keterangan;
        this.subtotal = subtotal;
        this.tax = tax;
        this.servicecharge = servicecharge;
        this.totalsemua = totalsemua;
        this.bayar = bayar;
        this.kembalian = kembalian;

        this.tunai = tunai;
        this.kredit = kredit;
        this.debit = debit;
        this.deposit = deposit;
        this.potongan = potongan;

        this.urutan = urutan;
        this.ismodifier = ismodifier;
        this.voucher_before_tax = voucher_before_tax;
        this.keterangan_pembayaran = keterangan_pembayaran;

        this.kode = kode;
        this.satuan = satuan;

        this.nama_paket = nama_paket;

        this.subdisc = subdisc;
        this.claim = claim;

        this.sisaPiutang = sisaPiutang;
        this.penerbitKartuKredit = penerbitKartuKredit;

        this.charge = charge;

        this.kodeKategori = kodeKategori;
        this.keteranganKategori = keteranganKategori;
        this.noWAKategori = noWAKategori;

        this.voucher = voucher;
    }

    /**
     * Null unless the item was built by the constructor that takes whereQueryPesanan.
     */
    public String getWhereQueryPesanan() {
        return whereQueryPesanan;
    }

    public boolean isCheckRevisi() {
        return isCheckRevisi;
    }

    /**
     * Besides the constructor that takes whereQueryPesanan, only this setter changes the flag that
     * isCheckRevisi reports.
     */
    public void setCheckRevisi(boolean checkRevisi) {
        isCheckRevisi = checkRevisi;
    }

    public double getJmlhRevisi() {
        return jmlhRevisi;
    }

    public void setJmlhRevisi(double jmlhRevisi) {
        this.jmlhRevisi = jmlhRevisi;
    }

    public double getJmlhAsliRevisi() {
        return jmlhAsliRevisi;
    }

    public double getHargaAsli() {
        return hargaAsli;
    }

    public int getBrgPPN() {
        return brgPPN;
    }

    public String getSatuan() {
        return satuan;
    }

    public String getDiscitem() {
        return discitem;
    }

    public String getPpnsblmppn() {
        return ppnsblmppn;
    }

    public String getPpn_persen() {
        return ppn_persen;
    }

    public String getServicecharge_persen() {
        return servicecharge_persen;
    }

    /**
     * Returns "0" unless the 32-argument constructor supplied another value.
     */
    public String getvoucher_before_tax() {
        return voucher_before_tax;
    }

    /**
     * Non-null only after the menu-first constructor or setKategori has set it.
     */
    public String getkategori() {
        return kategori;
    }

    public void setKategori(String kategori) {
        this.kategori = kategori;
    }

    public String getketerangan_pembayaran(){
        return keterangan_pembayaran;
    }

    public String getpotongan() {
        return potongan;
    }

    public String getCharge() {
        return charge;
    }

    public String getVoucher() {
        return voucher;
    }

    public String getKodeKategori() {
        return kodeKategori;
    }

    public String getKeteranganKategori() {
        return keteranganKategori;
    }

    public String getNoWAKategori() {
        return noWAKategori;
    }

    public String getdeposit() {
        return deposit;
    }

    public String getdebit() {
        return debit;
    }

    public String getkredit() {
        return kredit;
    }

    public String gettunai() {
        return tunai;
    }

    public String getkembalian(){
        return kembalian;
    }

    public String getbayar(){
        return bayar;
    }

    public String gettotalsemua(){
        return totalsemua;
    }

    public String getservicecharge(){
        return servicecharge;
    }

    public String gettax(){
        return tax;
    }

    public String getsubtotal(){
        return subtotal;
    }

    /**
     * Reads the same field as getKet, so setKet changes what both report.
     */
    public String getketerangan(){
        return keterangan;
    }

    public String gethrgtotal(){
        return hrgtotal;
    }

    public String getpotonganpiutang() {
        return potonganPiutang;
    }

    public String getbiayapiutang() {
        return biayaPiutang;
    }

    /**
     * Set only by the 15- and 23-argument constructors; null otherwise.
     */
    public String getNoDO() {
        return nodo;
    }

    public String getMenu() {
        return menu;
    }

    public String getJumlah() {
        return jmlh;
    }

    public String getHrg() {
        return hrg;
    }

    /**
     * Replaces only hrg; hrgtotal, subtotal and the other totals keep their old text.
     */
    public void setHrg(String hrg) {
        this.hrg = hrg;
    }

    public String getKodeMeja() {
        return kodeMeja;
    }

    public String getLink() {
        return link;
    }

    public String getKode() {
        return kode;
    }

    public int getSimpan() {
        return simpan;
    }

    public String getKet() {
        return keterangan;
    }

    public int getNoItem() {
        return noItem;
    }

    public void setKet(String keterangan) {
        this.keterangan = keterangan;
    }

    public void setSimpan(int simpan) {
        this.simpan = simpan;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDisc1(double disc1) {
        this.disc1 = disc1;
    }

    public double getDisc1() {
        return disc1;
    }

    public void setDisc2(double disc2) {
        this.disc2 = disc2;
    }

    public double getDisc2() {
        return disc2;
    }

    public void setDisc3(double disc3) {
        this.disc3 = disc3;
    }

    public double getDisc3() {
        return disc3;
    }

    public void setDisc4(double disc4) {
        this.disc4 = disc4;
    }

    public double getDisc4() {
        return disc4;
    }

    public void setDiscValuePost(double discvaluepost) {
        this.discvaluepost = discvaluepost;
    }

    public double getDiscValuePost() {
        return discvaluepost;
    }

    public int getJenis() {
        return jenis;
    }

    public String getKodePaket() {
        return kode_paket;
    }

    public String getNamaPaket() {
        return nama_paket;
    }

    public double getJmlPaket() {
        return jml_paket;
    }

    public double getHargaPaket() {
        return hrg_paket;
    }

    public void setKeteranganIgnore(String keteranganIgnore) {
        this.keterangan_ignore = keteranganIgnore;
    }

    public String getKeteranganIgnore() {
        return keterangan_ignore;
    }

    public void setCek(boolean cek) {
        this.cek = cek;
    }

    public boolean getCek() {
        return cek;
    }

    public int getismodifier() {
        return ismodifier;
    }

    public int getparentstok() {
        return parentstok;
    }

    public int getparentnoitem() {
        return parentnoitem;
    }

    /**
     * Replaces jmlh alone; no price or total is recomputed.
     */
    public void setJumlah(String jmlh) {
        this.jmlh = jmlh;
    }

    /**
     * Comes from the 23- or 32-argument constructor and is 0 for any other item.
     */
    public double getSubDisc() {
        return subdisc;
    }

    /**
     * Returns a new item built from this one's current values, so later setters on either object
     * do not change the other's fields. Fields not passed take their defaults in the copy: cek,
     * color, the discounts, gudang, kategori, ismodifier, the jmlhRevisi group, and every bill and
     * payment field. For example, after setColor(5) and setDisc1(10), the copy's getColor and
     * getDisc1 both return 0.
     */
    public ItemPesanan getDataPesananPOS() {
        ItemPesanan v_DataPesananPOS= new ItemPesanan(kode, jmlh, hrg, link, menu, simpan, keterangan, kodeMeja, noItem, jenis,
        kode_paket, nama_paket, jml_paket, hrg_paket, nodo, parentstok, parentnoitem, satuan, brgPPN, subdisc, hargaAsli, VoucherBarang, rasio);
        return v_DataPesananPOS;
    }

    public String getVoucherBarang() {
        return VoucherBarang;
    }

    public String getIPPrinter() {
        return IPPrinter;
    }

    public String getPrintJmlKitchen() {
        return PrintJmlKitchen;
    }

    public double getClaim() {
        return claim;
    }

    public double getSisaPiutang() {
        return sisaPiutang;
    }

    public String getPenerbitKartuKredit() {
        return penerbitKartuKredit;
    }

    public void setHargaAsli(double hargaasli) {
        this.hargaAsli = hargaasli;
    }

    public void setSatuan(String satuan) {
        this.satuan = satuan;
    }

    /**
     * Returns 1.0 for any item not built by the 23-argument constructor and never passed to
     * setRasio.
     */
    public double getRasio() {
        return rasio;
    }

    /**
     * Accepts any double, including 0 or negative values.
     */
    public void setRasio(double rasio) {
        this.rasio = rasio;
    }

    /**
     * Set only by the constructor that takes cek, or by setGudang; null otherwise.
     */
    public String getGudang() {
        return gudang;
    }

    public void setGudang(String gudang) {
        this.gudang = gudang;
    }
}
