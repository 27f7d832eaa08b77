/*
 * Holds one kitchen order line as values passed in once through the constructor. Every field
 * except the checked flag is read-only after that; setCheck flips the flag and getCheck reads it
 * back.
 */
package gbs.rizki.kitchenorder;

public class KitchenViewItem {
    private double jumlah;
    private String menu, status, kode, kodenota, kodebrg, paket, jenis, noRO, modifier, noItem;
    private boolean checked;

    /**
     * Parameter order differs from field order: kode and status come before menu, and checked sits
     * between jenis and noRO. Callers must take care to pass each argument in the right position.
     */
    public KitchenViewItem(double jumlah, String kode, String status, String menu, String kodenota, String kodebrg, String paket, String jenis, boolean checked, String noRO, String modifier, String noItem) {
        this.jumlah = jumlah;
        this.menu = menu;
        this.status = status;
        this.kode = kode;
        this.kodenota = kodenota;
        this.kodebrg = kodebrg;
        this.paket = paket;
        this.jenis = jenis;
        this.checked = checked;
        this.noRO = noRO;
        this.modifier = modifier;
        this.noItem = noItem;
    }

    public double getJumlah() {
        return jumlah;
    }

    public String getMenu() {
        return menu;
    }

    public String getStatus() {
        return status;
    }

    public String getKode() {
        return kode;
    }

    public String getKodeNota() { return kodenota; }

    public String getKodeBrg() { return kodebrg; }

    public String getPaket() {
        return paket;
    }

    public String getJenis() {
        return jenis;
    }

    public boolean getCheck() { return checked; }

    public void setCheck(boolean check) { checked = check; }

    public String getNoRO() {
        return noRO;
    }

    public String getMod() {
        return modifier;
    }

    public String getNoItem() {
        return noItem;
    }
}
