/*
 * Holds one service line for EntryDetailPOServiceAdapter, as public fields with getters.
 */
package gbs.rizki.master;

public class EntryDetailPOServiceItem {
    public String noItem;
    /**
     * The constructor never sets these, so both stay null unless assigned through the public
     * fields.
     */
    public String jenisPekerjaan, kodeJenisPekerjaan;
    public String satuan;
    public String keterangan;
    public int jml;
    public int hrgsatuan;
    public int disc;
    public int disc1;
    public int terpenuhi;
    public String noPerkiraan;
    /**
     * Parameter order differs from field order: satuan comes between jml and hrgsatuan, and
     * noPerkiraan comes last.
     */
    public EntryDetailPOServiceItem(String noItem, String keterangan, int jml, String satuan, int hrgsatuan, int disc, int disc1, int terpenuhi, String noPerkiraan) {
        this.noItem = noItem;
        this.keterangan = keterangan;
        this.jml = jml;
        this.satuan = satuan;
        this.hrgsatuan = hrgsatuan;
        this.disc = disc;
        this.disc1 = disc1;
        this.terpenuhi = terpenuhi;
        this.noPerkiraan = noPerkiraan;
    }

    /**
     * Named without the get prefix, unlike the other accessors.
     */
    public String noItem(){return noItem; }
    public String getKet(){return keterangan; }
    public int getJml(){return jml; }
    public String getSatuan(){return satuan; }
    public int getHrg(){return hrgsatuan; }
    public int getDisc(){return disc; }
    public int getDisc1(){return disc1; }
    public int getFilled(){return terpenuhi; }
    public String getNoPerkiraan(){return noPerkiraan; }
}
