/*
 * Carries one line for SearchNotaBeliStokAdapter: the kodePO and kodeBrg codes, the menu text, the
 * jml and terpenuhi quantities, the hrg price and several disc-named int fields. The constructor
 * takes all thirteen values in one call, in the order kodePO, kodeBrg, menu, jml, hrg, disc,
 * disc1, disc2, disc3, terpenuhi, noItem, discPre, discPost, and callers must keep that order,
 * because swapping two of the many int arguments raises no type error. getNoPO returns kodePO.
 */
package gbs.rizki.master;

public class SearchNotaBeliStokItem {
    private String kodePO, kodeBrg, menu, noItem;
    private int jml, hrg, disc, disc1, disc2, disc3, terpenuhi;
    private int discPre;
    private int discPost;

    public SearchNotaBeliStokItem(String kodePO, String kodeBrg, String menu, int jml, int hrg, int disc, int disc1, int disc2, int disc3, int terpenuhi, String noItem, int discPre, int discPost) {
        this.kodePO = kodePO;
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

    public String getNoPO() {
        return kodePO;
    }

    public String getKode() {
        return kodeBrg;
    }

    public String getMenu() {
        return menu;
    }

    public int getJmlh() {
        return jml;
    }

    public int getHrg() {
        return hrg;
    }

    public int getDisc() {
        return disc;
    }

    public int getDisc1() {
        return disc1;
    }

    public int getDisc2() {
        return disc2;
    }

    public int getDisc3() {
        return disc3;
    }

    public int getDiscPre() {
        return discPre;
    }

    public int getDiscPost() {
        return discPost;
    }

    public int getFilled() {
        return terpenuhi;
    }

    public String getnoItem() {
        return noItem;
    }
}
