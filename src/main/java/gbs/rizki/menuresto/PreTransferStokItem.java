package gbs.rizki.menuresto;

public class PreTransferStokItem {

    private String kodeNota;
    private String ketApp;

    /**
     * Dari object item-item tersebut diakses dan diisi ke private
     */
    public PreTransferStokItem(String noTR, String ketApp) {
        // The noTR argument becomes the value returned by getKodeNota.
        this.kodeNota = noTR;
        this.ketApp = ketApp;
    }

    public String getKodeNota() {
        return kodeNota;
    }

    public String getKetApp() {
        return ketApp;
    }

}
