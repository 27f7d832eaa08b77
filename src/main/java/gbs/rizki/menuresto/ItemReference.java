/*
 * Holds a kodebrg, keterangan and reference together with two independent boolean flags, pilih and
 * edited, each readable and writable through plain accessors.
 */
package gbs.rizki.menuresto;

public class ItemReference {

    private String kodebrg;
    private String keterangan;
    private String reference;
    private boolean pilih;
    private boolean edited;

    /**
     * Leaves pilih and edited false.
     */
    public ItemReference(String kodebrg, String keterangan, String reference) {

        this.kodebrg = kodebrg;
        this.keterangan = keterangan;
        this.reference = reference;

    }

    /**
     * Sets both flags directly, for example when a row is rebuilt with its existing pilih and
     * edited state.
     */
    public ItemReference(String kodebrg, String keterangan, String reference, boolean pilih, boolean edited) {

        this.kodebrg = kodebrg;
        this.keterangan = keterangan;
        this.reference = reference;
        this.pilih = pilih;
        this.edited = edited;
    }

    public String getKodebrg() {
        return kodebrg;
    }

    public void setKodebrg(String kodebrg) {
        this.kodebrg = kodebrg;
    }

    public String getKeterangan() {
        return keterangan;
    }

    /**
     * Does not set edited; callers track changes separately through setEdited.
     */
    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public boolean isPilih() {
        return pilih;
    }

    public void setPilih(boolean pilih) {
        this.pilih = pilih;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }
}
