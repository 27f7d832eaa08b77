/*
 * Holds a kodeBrg, two sets of P and N values with start and end date strings, and an int jenis.
 * Every value is fixed at construction, because no setters exist. The values are primitive double,
 * so unlike boxed Double fields they can never be null.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemMenuDiskon {

    private String kodeBrg;
    private double discP2, discN2;
    private String tglawal2;
    private String tglakhir2;
    private double discN3, discP3;
    private String tglawal3;
    private String tglakhir3;
    /**
     * jenis is package-private rather than private, so other classes in this package can read or
     * change it directly without going through the constructor or getJenis.
     */
    int jenis;

    public ItemMenuDiskon(String kodeBrg, double discP2, double discN2,
                          String tglawal2, String tglakhir2,
                          double discP3, double discN3,
                          String tglawal3, String tglakhir3, int jenis) {
        this.kodeBrg = kodeBrg;
        this.discP2 = discP2;
        this.discN2 = discN2;
        this.tglawal2 = tglawal2;
        this.tglakhir2 = tglakhir2;
        this.discN3 = discN3;
        this.discP3 = discP3;
        this.tglawal3 = tglawal3;
        this.tglakhir3 = tglakhir3;
        this.jenis=jenis;
    }

    public int getJenis() {
        return jenis;
    }

    public String getKodeBrg() {
        return kodeBrg;
    }

    public double getDiscN2() {
        return discN2;
    }

    public double getDiscP2() {
        return discP2;
    }

    public String getTglAwal2() {
        return tglawal2;
    }

    public String getTglAkhir2() {
        return tglakhir2;
    }

    public double getDiscN3() {
        return discN3;
    }

    public double getDiscP3() {
        return discP3;
    }

    public String getTglAwal3() {
        return tglawal3;
    }

    public String getTglAkhir3() {
        return tglakhir3;
    }

}
