/*
 * Holds one pre-POS status entry with its nota, item, warehouse, mode and operator fields, plus a
 * select flag. The flag is the only value that setSel can change after construction, so it is able
 * to follow a selection made in the UI.
 */
package gbs.rizki.menuresto;

public class EditStatusPrePOSItem {

    private String kodeNota;
    private String namaBrg;
    private String noItem;
    private String kodeBrg;
    private String kodeGudang;
    private String mode;
    boolean select;
    private String OP;
    private String namaOP;

    /**
     * The operator code comes third in the arguments and the operator name comes last; getOP
     * returns the code and getNamaOP returns the name.
     */
    public EditStatusPrePOSItem(String kodeNota, String namaBrg, String op, String noItem, String kodeBrg, String kodeGudang, String mode, boolean select, String namaOP) {
        this.kodeNota=kodeNota;
        this.namaBrg=namaBrg;
        this.OP=op;
        this.noItem=noItem;
        this.kodeBrg=kodeBrg;
        this.kodeGudang=kodeGudang;
        this.mode=mode;
        this.select=select;
        this.namaOP=namaOP;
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

    /**
     * Returns the item name, not the item code, which is what getKodeBrg returns.
     */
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

    public boolean getSel() {
        return select;
    }

    public void setSel(boolean select) {
        this.select=select;
    }

    public String getNamaOP() {
        return namaOP;
    }
}
