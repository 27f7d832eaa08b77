/*
 * Carries one line, identified by noPO and noItem, for SearchNotaBeliNonStokAdapter, which reads
 * getJml, getFilled, getHrg and getDisc to work out the open quantity and net price. The
 * constructor receives the unit price as hargaSatuan and stores it as hrgsatuan, returned by
 * getHrg; satuan, disc1 and noItem are only exposed through their getters.
 */
package gbs.rizki.master;

public class SearchNotaBeliNonStokItem {
    private String noPO, noItem, keterangan, satuan;
    private int jml, hrgsatuan, disc, disc1, terpenuhi;

    public SearchNotaBeliNonStokItem(String noPO, String noItem, String keterangan, int jml, String satuan, int hargaSatuan, int disc, int disc1, int terpenuhi) {
        this.noPO = noPO;
        this.noItem = noItem;
        this.keterangan = keterangan;
        this.jml = jml;
        this.satuan = satuan;
        this.hrgsatuan = hargaSatuan;
        this.disc = disc;
        this.disc1 = disc1;
        this.terpenuhi = terpenuhi;
    }

    public String getnoPO() {
        return noPO;
    }

    public String getnoItem() {
        return noItem;
    }

    public String getKet() {
        return keterangan;
    }

    public int getJml() {
        return jml;
    }

    public String getSatuan() {
        return satuan;
    }

    public int getHrg() {
        return hrgsatuan;
    }

    public int getDisc() {
        return disc;
    }

    public int getDisc1() {
        return disc1;
    }

    public int getFilled() {
        return terpenuhi;
    }
}
