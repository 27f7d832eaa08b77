/*
 * Holds one order or request record as a flat set of values: identifiers and note codes, table and
 * customer names, price and tax amounts, coordinates, delivery contact and address, booking flags,
 * vehicle unit details, a time range, a feedback flag and sender contact. Two constructors take
 * every value positionally and differ only in whether kodeacak is supplied. Neither constructor
 * sets noitem. Most fields have getters only, so they cannot change after construction. A smaller
 * group (brand, unit descriptions, booking flags, kodenotaso, norentobject, requestor,
 * requestdate, nama_meja, noitem, kodeacak) also has setters.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemRequestOrder {
    private String norentobject;
    private String requestor, requestdate, createdate;
    /**
     * noitem is declared here, but neither constructor assigns it, so it stays null until
     * setNoitem is called.
     */
    private String nama_meja, nama, kodenota, jenis,noitem;
    /**
     * hargainclppn is an int while ppn is a double, so a caller holding a fractional price must
     * convert it to int before construction, but the tax value keeps its fraction.
     */
    private int hargainclppn;
    private double ppn;
    private double latitude;
    private double longitude;
    /**
     * button_status is a plain int with no range check here; getbutton_status returns whatever the
     * caller passed, unchanged.
     */
    private int button_status;
    private String kodenotaso;
    private String kodecust;
    private String status;
    private String deliverydate;
    private String id;
    private String alamat;
    private String city;
    private String postalcode;
    private String telp;
    private String keterangan;

    /**
     * booking and custCome are the only booleans; they take the constructor values and can be
     * toggled later through their setters.
     */
    private boolean booking;
    private boolean custCome;

    private String keteranganUnit;
    private String brand;
    private String tipeKendaraan;
    private String keteranganExclusionUnit;
    private String kodeExclusionUnit;

    private String nopol;
    private String jamMulai;
    private String jamAkhir;
    private String noRangka;

    /**
     * isFeedbackSent is stored as an int rather than a boolean and has only a getter, so its value
     * is fixed at construction.
     */
    private int isFeedbackSent;

    /**
     * These three sender fields start with a capital letter, so the constructors can assign them
     * without this. because the parameter names differ only by case.
     */
    private String NamaPengirim;
    private String TelpPengirim;
    private String AlamatPengirim;

    /**
     * Only the second constructor or setKodeAcak sets kodeacak; an object built with the first
     * constructor returns null from getKodeAcak until then.
     */
    private String kodeacak;

    /**
     * Takes 38 positional values. Both constructors share most parameter types in the same order,
     * so a call with 38 arguments resolves here and one with 39 resolves to the overload below.
     * Adding a field means updating both parameter lists and both bodies at the same position.
     */
    public ItemRequestOrder(String norentobject, String requestor, String requestdate, String createdate, String nama_meja, String nama, String kodenota, String jenis, int hargainclppn, double ppn, double latitude, double longitude, int button_status, String kodenotaso, String kodecust, String status, String deliverydate, String id, String alamat, String city, String postalcode, String telp, String keterangan, boolean booking, boolean custCome,String keteranganUnit,String brand, String tipeKendaraan, String keteranganExclusionUnit,String kodeExclusionUnit,String nopol,String jamMulai,String jamAkhir,String noRangka,int isFeedbackSent,String namaPengirim,String telpPengirim,String alamatPengirim) {
        this.norentobject = norentobject;
        this.requestor = requestor;
        this.requestdate = requestdate;
        this.createdate = createdate;
        this.nama_meja = nama_meja;
        this.nama = nama;
        this.kodenota = kodenota;
        this.jenis = jenis;
        this.hargainclppn = hargainclppn;
        this.ppn = ppn;
        this.latitude = latitude;
        this.longitude = longitude;
        this.button_status = button_status;
        this.kodenotaso = kodenotaso;
        this.kodecust = kodecust;
        this.status = status;
        this.deliverydate = deliverydate;
        this.id = id;
        this.alamat = alamat;
        this.city = city;
        this.postalcode = postalcode;
        this.telp = telp;
        this.keterangan = keterangan;

        this.booking = booking;
        this.custCome = custCome;

        this.keteranganUnit = keteranganUnit;
        this.brand = brand;
        this.tipeKendaraan = tipeKendaraan;
        this.keteranganExclusionUnit = keteranganExclusionUnit;
        this.kodeExclusionUnit = kodeExclusionUnit;

        this.nopol = nopol;
        this.jamMulai = jamMulai;
        this.jamAkhir = jamAkhir;
        this.noRangka = noRangka;

        this.isFeedbackSent = isFeedbackSent;

        NamaPengirim=namaPengirim;
        TelpPengirim=telpPengirim;
        AlamatPengirim=alamatPengirim;
    }

    /**
     * Same as the constructor above, plus kodeacak inserted between noRangka and isFeedbackSent.
     * Swapping that String with a neighbouring String argument still compiles but stores the
     * values in the wrong fields.
     */
    public ItemRequestOrder(String norentobject, String requestor, String requestdate, String createdate, String nama_meja, String nama, String kodenota, String jenis, int hargainclppn, double ppn, double latitude, double longitude, int button_status, String kodenotaso, String kodecust, String status, String deliverydate, String id, String alamat, String city, String postalcode, String telp, String keterangan, boolean booking, boolean custCome,String keteranganUnit,String brand, String tipeKendaraan, String keteranganExclusionUnit,String kodeExclusionUnit,String nopol,String jamMulai,String jamAkhir,String noRangka,String kodeacak,int isFeedbackSent,String namaPengirim,String telpPengirim,String alamatPengirim) {
        this.norentobject = norentobject;
        this.requestor = requestor;
        this.requestdate = requestdate;
        this.createdate = createdate;
        this.nama_meja = nama_meja;
        this.nama = nama;
        this.kodenota = kodenota;
        this.jenis = jenis;
        this.hargainclppn = hargainclppn;
        this.ppn = ppn;
        this.latitude = latitude;
        this.longitude = longitude;
        this.button_status = button_status;
        this.kodenotaso = kodenotaso;
        this.kodecust = kodecust;
        this.status = status;
        this.deliverydate = deliverydate;
        this.id = id;
        this.alamat = alamat;
        this.city = city;
        this.postalcode = postalcode;
        this.telp = telp;
        this.keterangan = keterangan;

        this.booking = booking;
        this.custCome = custCome;

        this.keteranganUnit = keteranganUnit;
        this.brand = brand;
        this.tipeKendaraan = tipeKendaraan;
        this.keteranganExclusionUnit = keteranganExclusionUnit;
        this.kodeExclusionUnit = kodeExclusionUnit;

        this.nopol = nopol;
        this.jamMulai = jamMulai;
        this.jamAkhir = jamAkhir;
        this.noRangka = noRangka;
        this.kodeacak = kodeacak;

        this.isFeedbackSent = isFeedbackSent;

        NamaPengirim=namaPengirim;
        TelpPengirim=telpPengirim;
        AlamatPengirim=alamatPengirim;
    }

    public String getNoRangka() {
        return noRangka;
    }

    public String getNopol() {
        return nopol;
    }

    public String getJamMulai() {
        return jamMulai;
    }

    public String getJamAkhir() {
        return jamAkhir;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getTipeKendaraan() {
        return tipeKendaraan;
    }

    public void setTipeKendaraan(String tipeKendaraan) {
        this.tipeKendaraan = tipeKendaraan;
    }

    public String getKeteranganExclusionUnit() {
        return keteranganExclusionUnit;
    }

    public void setKeteranganExclusionUnit(String keteranganExclusionUnit) {
        this.keteranganExclusionUnit = keteranganExclusionUnit;
    }

    public String getKeteranganUnit() {
        return keteranganUnit;
    }

    public void setKeteranganUnit(String keteranganUnit) {
        this.keteranganUnit = keteranganUnit;
    }

    public String getKodeExclusionUnit() {
        return kodeExclusionUnit;
    }

    public void setKodeExclusionUnit(String kodeExclusionUnit) {
        this.kodeExclusionUnit = kodeExclusionUnit;
    }

    public boolean isCustCome() {
        return custCome;
    }

    public void setCustCome(boolean custCome) {
        this.custCome = custCome;
    }

    public boolean isBooking() {
        return booking;
    }

    public void setBooking(boolean booking) {
        this.booking = booking;
    }

    public String getketerangan() {
        return keterangan;
    }

    public String gettelp() {
        return telp;
    }

    public String getalamat() {
        return alamat;
    }

    public String getNamaPengirim(){return NamaPengirim;}
    public String getTelpPengirim(){return TelpPengirim;}
    public String getAlamatPengirim(){return AlamatPengirim;}

    public String getpostalcode() {
        return postalcode;
    }

    public String getcity() {
        return city;
    }

    public String getid() {
        return id;
    }

    public String getdeliverydate() {
        return deliverydate;
    }

    /**
     * status, id, deliverydate, city, address and phone have no setters, so a different status
     * needs a new ItemRequestOrder.
     */
    public String getStatus() {
        return status;
    }

    public String getKodeCust() {
        return kodecust;
    }

    public String getKodenotaso() {
        return kodenotaso;
    }

    public void setKodenotaso(String kodenotaso) {
        this.kodenotaso = kodenotaso;
    }

    public int getbutton_status() {
        return button_status;
    }

    public double getlongitude() {
        return longitude;
    }

    /**
     * Returns the latitude field, which is the eleventh constructor argument.
     */
    public double getlaltitude() {
        return latitude;
    }

    public double getppn() {
        return ppn;
    }

    public int gethargainclppn() {
        return hargainclppn;
    }

    public String getKodenota() {
        return kodenota;
    }

    public String getJenis() {
        return jenis;
    }

    public String getNorentobject() {
        return norentobject;
    }

    public void setNorentobject(String norentobject) {
        this.norentobject = norentobject;
    }

    public String getRequestor() {
        return requestor;
    }

    public void setRequestor(String requestor) {
        this.requestor = requestor;
    }

    public String getRequestdate() {
        return requestdate;
    }

    /**
     * createdate has a getter but, unlike requestdate, no setter, so it keeps its constructor
     * value.
     */
    public String getCreatedate() {
        return createdate;
    }

    public void setRequestdate(String requestdate) {
        this.requestdate = requestdate;
    }

    /**
     * Returns null unless setNoitem has been called, because no constructor fills noitem.
     */
    public String getNoitem() {
        return noitem;
    }

    public void setNoitem(String noitem) {
        this.noitem = noitem;
    }

    public String getNama_meja() {
        return nama_meja;
    }

    public void setNama_meja(String nama_meja) {
        this.nama_meja = nama_meja;
    }

    public String getNama() {
        return nama;
    }

    public String getKodeAcak() {
        return kodeacak;
    }

    public void setKodeAcak(String kodeacak) {
        this.kodeacak = kodeacak;
    }

    /**
     * Returns the raw int flag; nothing here limits which values it may hold.
     */
    public int getIsFeedbackSent(){return isFeedbackSent;}

}
