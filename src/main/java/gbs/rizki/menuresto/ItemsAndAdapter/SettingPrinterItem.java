/*
 * Mutable record of one printer setting, holding an ID, a type, an address, an optional name and a
 * selected flag, which SetPrinterKitchenAdapter reads to draw its rows and pick a callback.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class SettingPrinterItem {
    private String IDPrinter,jenisPrinter,namaPrinter,alamatPrinter;
    private boolean pilih;
    /**
     * Leaves namaPrinter null; only the five-argument form sets it.
     */
    public SettingPrinterItem(String IDPrinter, String jenisPrinter, String alamatPrinter, boolean pilih) {
        this.IDPrinter = IDPrinter;
        this.jenisPrinter = jenisPrinter;
        this.alamatPrinter = alamatPrinter;
        this.pilih = pilih;
    }

    public SettingPrinterItem(String IDPrinter, String jenisPrinter, String alamatPrinter, boolean pilih, String namaPrinter) {
        this.IDPrinter = IDPrinter;
        this.jenisPrinter = jenisPrinter;
        this.alamatPrinter = alamatPrinter;
        this.pilih = pilih;
        this.namaPrinter = namaPrinter;
    }
    public String getNamaPrinter() {
        return namaPrinter;
    }

    public void setNamaPrinter(String namaPrinter) {
        this.namaPrinter = namaPrinter;
    }

    public void setIDPrinter(String IDPrinter) {
        this.IDPrinter = IDPrinter;
    }

    public void setJenisPrinter(String jenisPrinter) {
        this.jenisPrinter = jenisPrinter;
    }

    public String getIDPrinter() {
        return IDPrinter;
    }

    public String getJenisPrinter() {
        return jenisPrinter;
    }

    public String getAlamatPrinter() {
        return alamatPrinter;
    }

    public void setAlamatPrinter(String alamatPrinter) {
        this.alamatPrinter = alamatPrinter;
    }

    /**
     * pilih marks the entry the adapter shows with a check icon; nothing here keeps only one entry
     * selected.
     */
    public boolean isPilih() {
        return pilih;
    }

    public void setPilih(boolean pilih) {
        this.pilih = pilih;
    }
}
