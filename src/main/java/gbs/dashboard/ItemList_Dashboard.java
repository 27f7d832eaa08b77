package gbs.dashboard;

/**
 * One row of a dashboard result (Q001-Q015, CABANG): a code, a caption and up to three values;
 * prosentase is value1 scaled against the other rows of its table (setDataLenght), and aktif is
 * the on/off state of the staff-online rows.
 */
public class ItemList_Dashboard {
    private final String kode;
    private final String keterangan;
    private Double value1 = 0.0;
    private Double value2 = 0.0;
    private Double value3 = 0.0;
    private Double prosentase = 0.0;
    private boolean aktif;

    public ItemList_Dashboard(String kode, String keterangan, double value1) {
        this.kode = kode;
        this.keterangan = keterangan;
        this.value1 = value1;
    }

    public ItemList_Dashboard(String kode, String keterangan, boolean aktif) {
        this.kode = kode;
        this.keterangan = keterangan;
        this.aktif = aktif;
    }

    public String getKode() {
        return kode;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public Double getValue1() {
        return value1;
    }

    public void setValue1(Double value1) {
        this.value1 = value1;
    }

    public Double getValue2() {
        return value2;
    }

    public void setValue2(Double value2) {
        this.value2 = value2;
    }

    public Double getValue3() {
        return value3;
    }

    public Double getProsentase() {
        return prosentase;
    }

    public void setProsentase(Double prosentase) {
        this.prosentase = prosentase;
    }

    public boolean isAktif() {
        return aktif;
    }
}
