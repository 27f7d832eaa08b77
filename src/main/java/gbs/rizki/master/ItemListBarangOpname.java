/*
 * Holds one stock count row: item code, name and display text, a note, a cost code with its name
 * and display text, and the physical stock, computer stock and difference. All ten values are
 * plain strings set by the constructor, and each has a getter and setter that read or replace it
 * alone. The difference is stored as given; nothing here derives it from the two stock values, and
 * no value is parsed or checked.
 */
package gbs.rizki.master;

public class ItemListBarangOpname
{
    String kodeBarang;
    String namaBarang;
    String dispBarang;
    String keterangan;
    String kodeCost;
    String namaCost;
    String dispCost;
    String stokFisik;
    String stokKomputer;
    String selisih;

    /**
     * Takes all ten values positionally, and ket is stored as keterangan. Because every parameter
     * is a String, swapping two arguments still compiles and silently fills the wrong field.
     */
    public ItemListBarangOpname(String kodeBarang, String namaBarang,
                                String dispBarang, String ket, String kodeCost,String
                                    namaCost,String dispCost, String stokFisik,String stokKomputer,String selisih)
    {
        super();
        this.kodeBarang = kodeBarang;
        this.namaBarang = namaBarang;
        this.dispBarang = dispBarang;
        this.keterangan = ket;
        this.kodeCost = kodeCost;
        this.namaCost = namaCost;
        this.dispCost = dispCost;
        this.stokFisik = stokFisik;
        this.stokKomputer = stokKomputer;
        this.selisih = selisih;
    }

    public String getKodeBarang() {
        return kodeBarang;
    }

    public void setKodeBarang(String kodeBarang) {
        this.kodeBarang = kodeBarang;
    }

    public String getNamaBarang() {
        return namaBarang;
    }

    public void setNamaBarang(String namaBarang) {
        this.namaBarang = namaBarang;
    }

    public String getDispBarang() {
        return dispBarang;
    }

    public void setDispBarang(String dispBarang) {
        this.dispBarang = dispBarang;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getKodeCost() {
        return kodeCost;
    }

    public void setKodeCost(String kodeCost) {
        this.kodeCost = kodeCost;
    }

    public String getNamaCost() {
        return namaCost;
    }

    public void setNamaCost(String namaCost) {
        this.namaCost = namaCost;
    }

    public String getDispCost() {
        return dispCost;
    }

    public void setDispCost(String dispCost) {
        this.dispCost = dispCost;
    }

    public String getStokFisik() {
        return stokFisik;
    }

    public void setStokFisik(String stokFisik) {
        this.stokFisik = stokFisik;
    }

    public String getStokKomputer() {
        return stokKomputer;
    }

    public void setStokKomputer(String stokKomputer) {
        this.stokKomputer = stokKomputer;
    }

    public String getSelisih() {
        return selisih;
    }

    public void setSelisih(String selisih) {
        this.selisih = selisih;
    }
}
