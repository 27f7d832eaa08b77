package gbs.xunigrid;

/**
 * A report column as kept in the local setting_reportlist table: its name, its place and whether
 * it is shown.
 */
public class ColumnModel {
    private final String namaColumn;
    private final int urutan;
    private final boolean show;

    public ColumnModel(String namaColumn, int urutan, boolean show) {
        this.namaColumn = namaColumn;
        this.urutan = urutan;
        this.show = show;
    }

    public String getNamaColumn() {
        return namaColumn;
    }

    public boolean isShow() {
        return show;
    }
}
