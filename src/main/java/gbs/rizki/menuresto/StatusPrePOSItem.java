/*
 * Holds one row of StatusPrePOSAdapter: identifiers and names as strings, a boxed quantity, and a
 * mutable select flag that the adapter's checkbox reads and writes. Most fields are fixed at
 * construction; select, namaOP, OP and noRenObject also have setters.
 */
package gbs.rizki.menuresto;

public class StatusPrePOSItem {

    private String kodeNota;
    private String namaBrg;
    private String OP;
    /**
     * A boxed Double, so it can be null; the nine-argument constructor never sets it.
     */
    private Double jml;
    private String namaOP;
    private String noItem;
    private String kodeBrg;
    private String noRenObject;
    private String kodeGudang;
    private String mode;
    private boolean select;
    /**
     * Defaults to an empty string, which the nine-argument constructor keeps; only the
     * thirteen-argument one replaces it.
     */
    private String namaCust = "";
    private boolean isSavedPrepos;


    /**
     * Dari object item-item tersebut diakses dan diisi ke private
     */
    public StatusPrePOSItem(String kodeNota, String namaBrg, String OP, String noItem, String kodeBrg, String kodeGudang, String mode, boolean select, String namaOP) {
        // This shorter form leaves noRenObject and jml null and isSavedPrepos false, so getJml and
        // getNoRenObject return null for items built with it.
        this.kodeNota = kodeNota;
        this.namaBrg = namaBrg;
        this.OP = OP;
        this.noItem = noItem;
        this.kodeBrg = kodeBrg;
        this.kodeGudang = kodeGudang;
        this.mode = mode;
        this.select = select;
        this.namaOP = namaOP;
    }

    public StatusPrePOSItem(String kodeNota, String namaBrg, String OP, String noItem, String kodeBrg, String kodeGudang, String mode
            , boolean select, String namaOP, String noRenObject, boolean isSavedPrepos, Double jml, String namaCust) {
        // The first nine arguments match the shorter constructor in the same order, and
        // noRenObject, isSavedPrepos, jml and namaCust follow them.
        this.kodeNota = kodeNota;
        this.namaBrg = namaBrg;
        this.OP = OP;
        this.noItem = noItem;
        this.kodeBrg = kodeBrg;
        this.kodeGudang = kodeGudang;
        this.mode = mode;
        this.select = select;
        this.namaOP = namaOP;
        this.noRenObject = noRenObject;
        this.isSavedPrepos = isSavedPrepos;
        this.jml = jml;
        this.namaCust = namaCust;
    }

    public String getKodeNota() {
        return kodeNota;
    }

    public String getOP() {
        return OP;
    }

    public String getKodeBrg() {
        return kodeBrg;
    }

    public String getBrg() {
        return namaBrg;
    }

    public String getNoItem() {
        return noItem;
    }

    public String getKodeGudang() {
        return kodeGudang;
    }

    public String getMode() {
        return mode;
    }

    /**
     * StatusPrePOSAdapter reads this to set the checkbox and to decide which way a row tap flips
     * it.
     */
    public boolean getSel() {
        return select;
    }

    public void setSel(boolean sel) {
        this.select = sel;
    }

    public String getNamaOP() {
        return namaOP;
    }

    public void setNamaOP(String namaOP) {
        this.namaOP = namaOP;
    }

    public void setOP(String OP) {
        this.OP = OP;
    }

    public String getNoRenObject() {
        return noRenObject;
    }

    public void setNoRenObject(String noRenObject) {
        this.noRenObject = noRenObject;
    }

    public boolean isSavedPrepos() {
        return isSavedPrepos;
    }

    public Double getJml() {
        return jml;
    }

    public String getNamaCust() {
        return namaCust;
    }
}
