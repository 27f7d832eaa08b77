/*
 * Holds one order line for the menu screens: code, name, quantity, price and line total, a status,
 * a note, package data, discounts, points, parent numbers and a warehouse. Quantities and prices
 * are kept as strings exactly as given, and nothing is computed from them. Constructors of
 * different lengths fill different subsets while the rest keep their field defaults, so which
 * getters return null depends on the constructor used. Setters let callers change quantity, price,
 * note, package count, discounts, points, parent data, category and the save and item numbers
 * after creation.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ScrollPesananItem {
    /**
     * The package fields start with defaults, kodepaket "_", namapaket "" and jumlah_paket "1",
     * which survive only in constructors that do not take those values; every other String
     * declared here starts null.
     */
    public String link,menu,jumlah_harga,keterangan,jumlah,harga,kode,status,noperkiraan,kodepaket="_",namapaket="",jumlah_paket="1",harga_paket,jumlah_hargapaket,KodeKategori,satuan;
    private int jenis;
    /**
     * simpan and noitem are package-private, so other classes in this package can read them
     * directly as well as through getSimpan and getnoitem.
     */
    int simpan;
    int noitem = 0;
    /**
     * ismodifier defaults to 0 and is set only by the constructors that take it; no setter changes
     * it afterwards.
     */
    private int ismodifier = 0;
    private double disc1,disc2,disc3,disc4,discvaluepost;
    private int ParentStok;
    private int ParentNoItem;
    private double point;
    /**
     * kodeParent and withModifier start as empty strings rather than null, and only their setters
     * change them.
     */
    private String kodeParent = "";
    private String gudang;
    private String withModifier = "";
    //JIKA BARU
    public ScrollPesananItem(String menu, String jumlah,String keterangan, String KodeKategori){

        // Status is fixed to "BARU" and jenis to 1; code, link, price, line total and unit stay
        // null, and the package fields keep their defaults.
        this.menu=menu;
        this.jumlah=jumlah;
        this.keterangan=keterangan;
        this.KodeKategori=KodeKategori;
        this.status = "BARU";
        this.jenis=1;
    }

    //JIKA DIMODIFIER
    public ScrollPesananItem(String kode, String menu, String jumlah,String keterangan, String KodeKategori,int ismodifier,int noitem, String satuan, String kodepaket, String namapaket){

        // Same fixed status and jenis as the short constructor, plus code, unit, item number,
        // modifier flag and package names from the caller; price stays null and jumlah_paket keeps
        // "1".
        this.kode=kode;
        this.menu=menu;
        this.jumlah=jumlah;
        this.keterangan=keterangan;
        this.KodeKategori=KodeKategori;
        this.ismodifier=ismodifier;
        this.status = "BARU";
        this.jenis=1;
        this.noitem = noitem;
        this.satuan = satuan;
        this.kodepaket = kodepaket;
        this.namapaket = namapaket;

    }


    //JIKA DIMODIFIER
    public ScrollPesananItem(String kode,int noitem,String keterangan, int jenis){

        // Sets only code, item number, note and jenis; status, menu, quantity and price all stay
        // null, so getStatus or getJumlah on such an item returns null.
        this.kode=kode;
        this.noitem = noitem;
        this.keterangan=keterangan;
        this.jenis=jenis;
    }

    public String getSatuan(){
        return satuan;
    }

    /**
     * Takes every display field, the status and the package values from the caller; point stays
     * 0.0, parent stock and parent item number stay 0, and KodeKategori stays null.
     */
    public ScrollPesananItem(String kode, String link, String menu, String jumlah, String harga,
                             String jumlah_harga, String status, String keterangan, int jenis, String noperkiraan,
                             String kodepaket, String namapaket, String jumlah_paket, String harga_paket,
                             String jumlah_hargapaket){

        this.link=link;
        this.menu=menu;
        this.jumlah=jumlah;
        this.kode=kode;
        this.harga=harga;
        this.jumlah_harga=jumlah_harga;
        this.status=status;
        this.keterangan = keterangan;
        this.jenis = jenis;
        this.noperkiraan = noperkiraan;
        this.kodepaket = kodepaket;
        this.namapaket = namapaket;
        this.jumlah_paket = jumlah_paket;
        this.harga_paket = harga_paket;
        this.jumlah_hargapaket = jumlah_hargapaket;
    }

    /**
     * Same as the previous constructor with the point value added.
     */
    public ScrollPesananItem(String kode, String link, String menu, String jumlah, String harga,
                             String jumlah_harga, String status, String keterangan, int jenis, String noperkiraan,
                             String kodepaket, String namapaket, String jumlah_paket, String harga_paket,
                             String jumlah_hargapaket, double point){

        this.link=link;
        this.menu=menu;
        this.jumlah=jumlah;
        this.kode=kode;
        this.harga=harga;
        this.jumlah_harga=jumlah_harga;
        this.status=status;
        this.keterangan = keterangan;
        this.jenis = jenis;
        this.noperkiraan = noperkiraan;
        this.kodepaket = kodepaket;
        this.namapaket = namapaket;
        this.jumlah_paket = jumlah_paket;
        this.harga_paket = harga_paket;
        this.jumlah_hargapaket = jumlah_hargapaket;
        this.point = point;
    }

    /**
     * Adds parent stock and parent item number to the point variant; both are stored as given,
     * with nothing here checking them against another line.
     */
    public ScrollPesananItem(String kode, String link, String menu, String jumlah, String harga,
                             String jumlah_harga, String status, String keterangan, int jenis, String noperkiraan,
                             String kodepaket, String namapaket, String jumlah_paket, String harga_paket,
                             String jumlah_hargapaket, double point, int parentStok, int parentNoItem){

        this.link=link;
        this.menu=menu;
        this.jumlah=jumlah;
        this.kode=kode;
        this.harga=harga;
        this.jumlah_harga=jumlah_harga;
        this.status=status;
        this.keterangan = keterangan;
        this.jenis = jenis;
        this.noperkiraan = noperkiraan;
        this.kodepaket = kodepaket;
        this.namapaket = namapaket;
        this.jumlah_paket = jumlah_paket;
        this.harga_paket = harga_paket;
        this.jumlah_hargapaket = jumlah_hargapaket;
        this.point = point;
        this.ParentStok = parentStok;
        this.ParentNoItem = parentNoItem;
    }

    /**
     * Same as the fifteen-argument constructor but stores the category code instead of a point
     * value.
     */
    public ScrollPesananItem(String kode, String link, String menu, String jumlah, String harga,
                             String jumlah_harga, String status, String keterangan, int jenis, String noperkiraan,
                             String kodepaket, String namapaket, String jumlah_paket, String harga_paket,
                             String jumlah_hargapaket, String KodeKategori){

        this.link=link;
        this.menu=menu;
        this.jumlah=jumlah;
        this.kode=kode;
        this.harga=harga;
        this.jumlah_harga=jumlah_harga;
        this.status=status;
        this.keterangan = keterangan;
        this.jenis = jenis;
        this.noperkiraan = noperkiraan;
        this.kodepaket = kodepaket;
        this.namapaket = namapaket;
        this.jumlah_paket = jumlah_paket;
        this.harga_paket = harga_paket;
        this.jumlah_hargapaket = jumlah_hargapaket;
        this.KodeKategori = KodeKategori;
    }

    /**
     * Carries discounts, warehouse, modifier flag and item number but not link, menu, line total,
     * status or category, which remain null; the four discounts and the post discount are stored
     * as given with no arithmetic on the price strings.
     */
    public ScrollPesananItem(String kode, String jumlah, String harga, String keterangan, int jenis,
                             String noperkiraan, String kodepaket, String namapaket, String jumlah_paket,
                             String harga_paket, String jumlah_hargapaket, double point, int parentStok,
                             int parentNoItem, String gudang, double disc1, double disc2, double disc3,
                             double disc4, double discvaluepost, int ismodifier, int noitem){

        this.jumlah=jumlah;
        this.kode=kode;
        this.harga=harga;
        this.keterangan = keterangan;
        this.jenis = jenis;
        this.noperkiraan = noperkiraan;
        this.kodepaket = kodepaket;
        this.namapaket = namapaket;
        this.jumlah_paket = jumlah_paket;
        this.harga_paket = harga_paket;
        this.jumlah_hargapaket = jumlah_hargapaket;
        this.point = point;
        this.ParentStok = parentStok;
        this.ParentNoItem = parentNoItem;
        this.gudang = gudang;
        this.disc1 = disc1;
        this.disc2 = disc2;
        this.disc3 = disc3;
        this.disc4 = disc4;
        this.discvaluepost = discvaluepost;
        this.ismodifier = ismodifier;
        this.noitem = noitem;
    }

    public void setParentStok(int ParentStok){
        this.ParentStok = ParentStok;
    }

    public void setParentNoItem(int ParentNoItem){
        this.ParentNoItem = ParentNoItem;
    }

    public int getParentStok(){
        return this.ParentStok;
    }

    public int getIsModifier(){
        return this.ismodifier;
    }

    public int getParentNoItem(){
        return this.ParentNoItem;
    }

    public double getPoint(){
        return point;
    }

    public void setnoitem(int inoitem) {
        this.noitem = inoitem;
    }

    public int getnoitem(){
        return noitem;
    }

    public void setSimpan(int isimpan) {
        this.simpan = isimpan;
    }

    public int getSimpan(){
        return simpan;
    }

    public String getKode(){
        return kode;
    }

    public String getLink()
    {
        return link;
    }

    public String getMenu()
    {
        return menu;
    }

    public void setJumlah(String ijumlah)
    {
        this.jumlah = ijumlah;
    }

    public String getJumlah()
    {
        return jumlah;
    }

    public String getHarga()
    {
        return harga;
    }

    public String getJumlahHarga()
    {
        return jumlah_harga;
    }

    public String getStatus(){return status;}

    public String getKeterangan(){return keterangan;}
    /**
     * Returns the same keterangan value as getKeterangan.
     */
    public String getInfo(){
        return keterangan;
    }

    public void setKodeKategori(String iKodeKategori)
    {
        this.KodeKategori = iKodeKategori;
    }

    public String getKodeKategori()
    {
        return KodeKategori;
    }

    public String getNoPerkiraan()
    {
        return noperkiraan;
    }

    public int getJenis()
    {
        return jenis;
    }

    public String getKodePaket()
    {
        return kodepaket;
    }

    public String getNamaPaket()
    {
        return namapaket;
    }

    public String getJumlah_Paket()
    {
        return jumlah_paket;
    }

    /**
     * Discounts are plain doubles with no range check; these setters overwrite the value and leave
     * price and line total untouched.
     */
    public void setDDisc1(double iDisc)
    {
        disc1 = iDisc;
    }

    public double getDDisc1()
    {
        return disc1;
    }

    public void setDDisc2(double iDisc)
    {
        disc2 = iDisc;
    }

    public double getDDisc2()
    {
        return disc2;
    }

    public void setDDisc3(double iDisc)
    {
        disc3 = iDisc;
    }

    public double getDDisc3()
    {
        return disc3;
    }

    public void setDDisc4(double iDisc)
    {
        disc4 = iDisc;
    }

    public double getDDisc4()
    {
        return disc4;
    }

    public void setDDiscvaluepost(double iDisc)
    {
        discvaluepost = iDisc;
    }

    public double getDDiscvaluepost()
    {
        return discvaluepost;
    }

    public String getHargaPaket()
    {
        return harga_paket;
    }

    public String getJumlahHargaPaket()
    {
        return jumlah_hargapaket;
    }

    public String getGudang(){ return gudang;}

    public void setKeterangan(String Keterangan)  {
        this.keterangan = Keterangan;
    }
    public void setHarga(String harga)  {
        this.harga = harga;
    }
    public void setKodeParent(String iKodeParent)  {
        this.kodeParent = iKodeParent;
    }
    public String getKodeParent()  {
        return kodeParent;
    }

    public void setJumlah_paket(String iJumlah_paket)  {
        this.jumlah_paket = iJumlah_paket;
    }

    public void setGudang(String gudang){
        this.gudang = gudang;
    }

    /**
     * withModifier is free text set by callers and is not derived from ismodifier.
     */
    public void setWithModifier(String withModifier){
        this.withModifier = withModifier;
    }

    public String getWithModifier(){
        return withModifier;
    }

    public void setPoint(double point){
        this.point = point;
    }


}
