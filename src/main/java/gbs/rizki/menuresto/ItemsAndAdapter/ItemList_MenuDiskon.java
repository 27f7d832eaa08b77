/*
 * Holds a kodeBrg with two parallel sets of values, each a P value, an N value and a start and end
 * date string, with suffixes 2 and 3. Every field has a default of an empty string or 0.0, so an
 * object made with the no-argument constructor returns no null from any getter until a setter or
 * the full constructor stores one. Callers can build it empty and fill it through the setters.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemList_MenuDiskon {

    private String kodeBrg="";
    private String tglawal2="";
    private String tglakhir2="";
    private String tglawal3="";
    private String tglakhir3="";
    /**
     * These are boxed Double rather than double, so the constructor or a setter can store null and
     * a getter will hand it back. Unboxing such a value in arithmetic throws NullPointerException.
     */
    private Double discN2=Double.valueOf(0), discP2=Double.valueOf(0), discN3=Double.valueOf(0), discP3=Double.valueOf(0);

    public ItemList_MenuDiskon(){

    }
    /**
     * Each P value comes before its N value (discP2, discN2, then the 2 dates, then discP3,
     * discN3). Both are Double, so swapping them compiles without complaint.
     */
    public ItemList_MenuDiskon( String kodeBrg,  Double discP2, Double discN2,
                                String tglawal2, String tglakhir2, Double discP3, Double discN3, String tglawal3, String tglakhir3) {
        this.kodeBrg = kodeBrg;
        this.discP2 = discP2;
        this.discN2 = discN2;
        this.tglawal2 = tglawal2;
        this.tglakhir2 = tglakhir2;
        this.discN3 = discN3;
        this.discP3 = discP3;
        this.tglawal3 = tglawal3;
        this.tglakhir3 = tglakhir3;

    }

    public String getKodeBrg() {
        return kodeBrg;
    }

    public Double getDiscN2() {
        return discN2;
    }

    public Double getDiscP2() {
        return discP2;
    }

    public String getTglAwal2() {
        return tglawal2;
    }

    public String getTglAkhir2() {
        return tglakhir2;
    }

    public Double getDiscN3() {
        return discN3;
    }

    public Double getDiscP3() {
        return discP3;
    }

    public String getTglAwal3() {
        return tglawal3;
    }

    public String getTglAkhir3() {
        return tglakhir3;
    }

    /**
     * getTglawal2 and getTglAwal2 read the same field. The same holds for the akhir2, awal3 and
     * akhir3 getter pairs, so either spelling returns identical values.
     */
    public String getTglawal2() {
        return tglawal2;
    }

    public void setTglawal2(String tglawal2) {
        this.tglawal2 = tglawal2;
    }

    public String getTglakhir2() {
        return tglakhir2;
    }

    public void setTglakhir2(String tglakhir2) {
        this.tglakhir2 = tglakhir2;
    }

    public String getTglawal3() {
        return tglawal3;
    }

    public void setTglawal3(String tglawal3) {
        this.tglawal3 = tglawal3;
    }

    public String getTglakhir3() {
        return tglakhir3;
    }

    public void setTglakhir3(String tglakhir3) {
        this.tglakhir3 = tglakhir3;
    }

    public void setKodeBrg(String kodeBrg) {
        this.kodeBrg = kodeBrg;
    }

    public void setDiscN2(Double discN2) {
        this.discN2 = discN2;
    }

    public void setDiscP2(Double discP2) {
        this.discP2 = discP2;
    }

    public void setDiscN3(Double discN3) {
        this.discN3 = discN3;
    }

    public void setDiscP3(Double discP3) {
        this.discP3 = discP3;
    }

}
