/*
 * Holds one line of the detail list shown by EntryDetailPOAdapter, as public fields with matching
 * getters.
 */
package gbs.rizki.master;

public class EntryDetailPOItem {
    public String kodeBrg;
    public String menu;
    public int jml;
    public int hrg;
    public int disc;
    public int disc1;
    public int disc2;
    public int disc3;
    public int terpenuhi;
    /**
     * The constructor does not set this, so it stays 0.0 unless assigned through the public field.
     */
    public double rasio;
    public String noItem;
    /**
     * The constructor does not set this, so it stays null unless assigned directly.
     */
    public String satuan;
    public int discPre,discPost;

    /**
     * Arguments follow field order except that rasio and satuan are skipped. disc comes before
     * disc1 to disc3, and discPre and discPost come last.
     */
    public EntryDetailPOItem(String kodeBrg, String menu, int jml, int hrg, int disc, int disc1, int disc2, int disc3, int terpenuhi, String noItem, int discPre, int discPost) {
        this.kodeBrg = kodeBrg;
        this.menu = menu;
        this.jml = jml;
        this.hrg = hrg;
        this.disc = disc;
        this.disc1 = disc1;
        this.disc2 = disc2;
        this.disc3 = disc3;
        this.terpenuhi = terpenuhi;
        this.noItem = noItem;
        this.discPre = discPre;
        this.discPost = discPost;
    }
    public String getKode(){return kodeBrg; }
    public String getMenu(){return menu; }
    public int getJmlh(){return jml; }
    public int getHrg(){return hrg; }
    public int getDisc(){return disc; }
    public int getDisc1(){return disc1; }
    public int getDisc2(){return disc2; }
    public int getDisc3(){return disc3; }
    public int getDiscPre(){return discPre; }
    public int getDiscPost(){return discPost; }
    public int getFilled(){return terpenuhi; }
    public String getnoItem(){return noItem; }
}
