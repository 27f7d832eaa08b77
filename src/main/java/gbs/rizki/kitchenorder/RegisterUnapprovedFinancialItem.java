/*
 * Holds one unapproved financing register entry as values fixed at construction. There are getters
 * but no setters, so an entry cannot change once built.
 */
package gbs.rizki.kitchenorder;

public class RegisterUnapprovedFinancialItem {
    private String KodeNota;
    private String Tgl;
    /**
     * Total is the only numeric field, and RegisterUnapprovedFinancialAdapter formats it with
     * grouping. All other values, Tenor and Bunga included, are kept and shown as text.
     */
    private double Total;
    private String KodePelanggan;
    private String CIF;
    private String Pelanggan;
    private String Rank;
    private String KodeFinanceProduct;
    private String FinanceProduct;
    private String Sifat;
    private String Tenor;
    private String Bunga;
    private String TglJatuhTempo;
    private String NoPerkiraan;
    /**
     * IsChecked has no setter, so the orange highlight that RegisterUnapprovedFinancialAdapter
     * draws for a checked entry is decided when the entry is built.
     */
    private boolean IsChecked;

    /**
     * Parameters follow the field declaration order one to one, with Total as a double in third
     * place and IsChecked last.
     */
    public RegisterUnapprovedFinancialItem (String KodeNota, String Tgl, double Total, String KodePelanggan, String CIF, String Pelanggan,
                                            String Rank, String KodeFinanceProduct, String FinanceProduct, String Sifat, String Tenor,
                                            String Bunga, String TglJatuhTempo, String NoPerkiraan, boolean IsChecked) {
        this.KodeNota = KodeNota;
        this.Tgl = Tgl;
        this.Total = Total;
        this.KodePelanggan = KodePelanggan;
        this.CIF = CIF;
        this.Pelanggan = Pelanggan;
        this.Rank = Rank;
        this.KodeFinanceProduct = KodeFinanceProduct;
        this.FinanceProduct = FinanceProduct;
        this.Sifat = Sifat;
        this.Tenor = Tenor;
        this.Bunga = Bunga;
        this.TglJatuhTempo = TglJatuhTempo;
        this.NoPerkiraan = NoPerkiraan;
        this.IsChecked = IsChecked;
    }

    public String getKodeNota(){
        return KodeNota;
    }

    public String getTgl(){
        return Tgl;
    }

    public double getTotal(){
        return Total;
    }

    public String getKodePelanggan(){
        return KodePelanggan;
    }

    public String getCIF(){
        return CIF;
    }

    public String getPelanggan(){
        return Pelanggan;
    }

    public String getRank(){
        return Rank;
    }

    public String getKodeFinanceProduct(){
        return KodeFinanceProduct;
    }

    public String getFinanceProduct(){
        return FinanceProduct;
    }

    public String getSifat(){
        return Sifat;
    }

    public String getTenor(){
        return Tenor;
    }

    public String getBunga(){
        return Bunga;
    }

    /**
     * Returned as stored. The adapter puts its label in front of it and does not parse it as a
     * date.
     */
    public String getTglJatuhTempo(){
        return TglJatuhTempo;
    }

    public String getNoPerkiraan(){
        return NoPerkiraan;
    }

    public boolean getIsChecked() { return IsChecked; }
}
