/*
 * Holds one customer record for the pre-entry screens. Five constructors each fill a different
 * subset of the fields, and any field a constructor does not set keeps its Java default: null for
 * strings, 0 for disc1, disc4 and kredit, and false for pkp. Only pkp, sales and kredit can be
 * changed after construction.
 */
package gbs.rizki.master;

public class PreEntryPelangganItem {

    private String kodePelanggan;
    private String badan;
    private String unit;
    private String perusahaan;
    private double disc1;
    private double disc4;
    private boolean pkp;
    private String telp;
    private String emailTT;
    private String alamat;
    private String kota;
    private String sales;
    private int kredit;

    /**
     * Fills code, company, pkp, both discounts, emailTT and sales; telp, kredit and the address
     * fields stay unset.
     */
    public PreEntryPelangganItem(String kodePelanggan, String perusahaan, boolean pkp, double disc1, double disc4, String emailTT , String sales) {
        this.kodePelanggan = kodePelanggan;
        this.perusahaan = perusahaan;
        this.pkp = pkp;
        this.disc1 = disc1;
        this.disc4 = disc4;
        this.emailTT = emailTT;
        this.sales = sales;
    }

    /**
     * The only constructor that sets badan, alamat, kota and unit, which PreEntryPelangganAdapter
     * displays.
     */
    public PreEntryPelangganItem(String kodePelanggan, String perusahaan, String badan, String alamat, String kota, String unit) {
        this.kodePelanggan = kodePelanggan;
        this.perusahaan = perusahaan;
        this.badan = badan;
        this.alamat = alamat;
        this.kota = kota;
        this.unit = unit;
    }

    /**
     * Discount-only form: the company name is left null, so getPer returns null for these items.
     */
    public PreEntryPelangganItem(String kodePelanggan, double disc1, double disc4, boolean pkp) {
        this.kodePelanggan = kodePelanggan;
        this.disc1 = disc1;
        this.disc4 = disc4;
        this.pkp = pkp;
    }

    /**
     * Fullest form, and the only one that sets telp and kredit.
     */
    public PreEntryPelangganItem(String kodePelanggan, String perusahaan, String telp, double disc1, double disc4, boolean pkp, String emailTT , String sales ,int kredit) {
        this.kodePelanggan = kodePelanggan;
        this.perusahaan = perusahaan;
        this.telp = telp;
        this.disc1 = disc1;
        this.disc4 = disc4;
        this.pkp = pkp;
        this.emailTT = emailTT;
        this.sales = sales;
        this.kredit = kredit;
    }


    /**
     * Code and company only; both discounts stay 0 and pkp stays false.
     */
    public PreEntryPelangganItem(String kodePelanggan, String perusahaan) {
        this.kodePelanggan = kodePelanggan;
        this.perusahaan = perusahaan;
    }

    public String getKodePel() {
        return kodePelanggan;
    }

    public String getPer() {
        return perusahaan;
    }

    public String getUnit() {
        return unit;
    }

    public String getBadan() {
        return badan;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getKota() {
        return kota;
    }

    public String getTelp() {
        return telp;
    }

    public String getEmailTT() {
        return emailTT;
    }

    public double getDisc1() {
        return disc1;
    }

    public double getDisc4() {
        return disc4;
    }

    public boolean isPkp() {
        return pkp;
    }

    public void setPkp(boolean pkp) {
        this.pkp = pkp;
    }

    public String getSales() {return sales;}

    public void setSales(String sales) {this.sales = sales;}

    public int getKredit() {
        return kredit;
    }

    public void setKredit(int kredit) {
        this.kredit = kredit;
    }
}
