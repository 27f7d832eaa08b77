/*
 * Holds one table type entry as three strings (a code, a name and a capacity), each readable and
 * replaceable through its getter and setter.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemTipeMeja {
    private String kodeMeja;
    private String namaMeja;
    /**
     * kapasitas is kept as a String, so the caller must parse it before any numeric comparison.
     */
    private String kapasitas;

    public ItemTipeMeja(String kodeMeja,String namaMeja,String kapasitas) {
        super();
        this.kodeMeja = kodeMeja;
        this.namaMeja = namaMeja;
        this.kapasitas = kapasitas;
    }

    public String getKodeMeja() {
        return kodeMeja;
    }

    public void setKodeMeja(String kodeMeja) {
        this.kodeMeja = kodeMeja;
    }

    public String getNamaMeja() {
        return namaMeja;
    }

    public String getKapasitas() {
        return kapasitas;
    }

    public void setKapasitas(String kapasitas) {
        this.kapasitas = kapasitas;
    }

    public void setNamaMeja(String namaMeja) {
        this.namaMeja = namaMeja;
    }
}
