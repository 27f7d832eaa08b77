/*
 * Mutable record of one service discount: the service type code and name, customer, nominal and
 * percentage discounts, branch, start and end dates with their times, entry date, operator,
 * creator, creation date, priority and a code. The constructor sets all sixteen fields together,
 * and each field has a getter and a setter.
 */
package gbs.rizki.master;

public class PreEntrySDJasaItem {

	private String jenisPekerjaan;
	private String namaJenisPekerjaan;
	private String cust;
    /**
     * Boxed Double so the value can be null, unlike the primitive discounts in PreEntrySDItem.
     */
    private Double discNominal;
    private Double disc;
    private String cabang;
    /**
     * Dates and times are kept as separate strings with no parsing or checking here, so their
     * format is whatever the caller supplies.
     */
    private String tglMulai;
    private String jamMulai;
    private String tglAkhir;
    private String jamAkhir;
    private String tglEntry;
    private String operator;
    private String createBy;
    private String createDate;
    private String prioritas;
    private String kode;


    /**
     * All sixteen arguments are positional and most are strings, so swapping two of them still
     * compiles and only shows up as wrong data; keep call sites in this exact order.
     */
    public PreEntrySDJasaItem(String jenisPekerjaan, String namaJenisPekerjaan, String cust, Double discNominal, Double disc,
                              String cabang, String tglMulai, String jamMulai, String tglAkhir, String jamAkhir, String tglEntry,
                              String operator, String createBy, String createDate, String prioritas, String kode) {
        this.jenisPekerjaan = jenisPekerjaan;
        this.namaJenisPekerjaan = namaJenisPekerjaan;
        this.cust = cust;
        this.discNominal = discNominal;
        this.disc = disc;
        this.cabang = cabang;
        this.tglMulai = tglMulai;
        this.jamMulai = jamMulai;
        this.tglAkhir = tglAkhir;
        this.jamAkhir = jamAkhir;
        this.tglEntry = tglEntry;
        this.operator = operator;
        this.createBy = createBy;
        this.createDate = createDate;
        this.prioritas = prioritas;
        this.kode = kode;
    }

    public String getJenisPekerjaan() {
        return jenisPekerjaan;
    }

    public void setJenisPekerjaan(String jenisPekerjaan) {
        this.jenisPekerjaan = jenisPekerjaan;
    }

    public String getNamaJenisPekerjaan() {
        return namaJenisPekerjaan;
    }

    public void setNamaJenisPekerjaan(String namaJenisPekerjaan) {
        this.namaJenisPekerjaan = namaJenisPekerjaan;
    }

    public String getCust() {
        return cust;
    }

    public void setCust(String cust) {
        this.cust = cust;
    }

    public Double getDiscNominal() {
        return discNominal;
    }

    /**
     * Setters change the item in place; a list showing it picks up the change only when its
     * adapter redraws, for example after notifyDataSetChanged.
     */
    public void setDiscNominal(Double discNominal) {
        this.discNominal = discNominal;
    }

    public Double getDisc() {
        return disc;
    }

    /**
     * The type allows a null disc; check for it before unboxing in arithmetic, which would throw
     * NullPointerException.
     */
    public void setDisc(Double disc) {
        this.disc = disc;
    }

    public String getCabang() {
        return cabang;
    }

    public void setCabang(String cabang) {
        this.cabang = cabang;
    }

    public String getTglMulai() {
        return tglMulai;
    }

    public void setTglMulai(String tglMulai) {
        this.tglMulai = tglMulai;
    }

    public String getJamMulai() {
        return jamMulai;
    }

    public void setJamMulai(String jamMulai) {
        this.jamMulai = jamMulai;
    }

    public String getTglAkhir() {
        return tglAkhir;
    }

    public void setTglAkhir(String tglAkhir) {
        this.tglAkhir = tglAkhir;
    }

    public String getJamAkhir() {
        return jamAkhir;
    }

    public void setJamAkhir(String jamAkhir) {
        this.jamAkhir = jamAkhir;
    }

    public String getTglEntry() {
        return tglEntry;
    }

    public void setTglEntry(String tglEntry) {
        this.tglEntry = tglEntry;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPrioritas() {
        return prioritas;
    }

    public void setPrioritas(String prioritas) {
        this.prioritas = prioritas;
    }

    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }
}
