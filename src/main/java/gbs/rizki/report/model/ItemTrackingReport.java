/*
 * Holds the header data of one item tracking report as ten strings, fixed by the constructor and
 * exposed only through getters. Nothing here parses or checks tgl and tgl2, so they carry whatever
 * text the caller passed.
 */
package gbs.rizki.report.model;

public class ItemTrackingReport
{
    private String namaCabang;
    private String alamatCabang;
    private String kodeNota;
    private String tgl;
    private String tgl2;
    private String noResi;
    private String namaTerima;
    private String alamatTerima;
    private String branch;
    private String status;

    /**
     * All ten parameters are Strings, so arguments given in the wrong order still compile. Callers
     * must follow this order, which differs from the getter order: branch and status come last
     * here but first among the getters.
     */
    public ItemTrackingReport(String namaCabang, String alamatCabang, String kodeNota, String tgl, String tgl2, String noResi, String namaTerima, String alamatTerima, String branch, String status) {
        this.namaCabang = namaCabang;
        this.alamatCabang = alamatCabang;
        this.kodeNota = kodeNota;
        this.tgl = tgl;
        this.tgl2 = tgl2;
        this.noResi = noResi;
        this.namaTerima = namaTerima;
        this.alamatTerima = alamatTerima;
        this.branch = branch;
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public String getBranch() {
        return branch;
    }

    public String getNamaCabang() {
        return namaCabang;
    }

    public String getAlamatCabang() {
        return alamatCabang;
    }

    public String getKodeNota() {
        return kodeNota;
    }

    public String getTgl() {
        return tgl;
    }

    public String getTgl2() {
        return tgl2;
    }

    public String getNoResi() {
        return noResi;
    }

    public String getNamaTerima() {
        return namaTerima;
    }

    public String getAlamatTerima() {
        return alamatTerima;
    }
}
