/*
 * Immutable record for one RO entry: group, code, name, description, an integer capacity and an
 * active flag, set by the constructor and exposed through getters.
 */
package gbs.rizki.master;

public class PreEntryROItem  {

    private String grup;
    private String kodeRO;
    private String namaRO;
    private String ketRO;
    private int capacity;
    /**
     * Boxed Boolean, so getAktif can return null as well as true or false.
     */
    private Boolean aktif;

    public PreEntryROItem(String grup, String kodeRO, String namaRO, String ketRO, int capacity, Boolean aktif) {
        this.grup = grup;
        this.kodeRO = kodeRO;
        this.namaRO = namaRO;
        this.ketRO = ketRO;
        this.capacity = capacity;
        this.aktif = aktif;
    }

    public String getGrup() {
        return grup;
    }

    public String getKodeRO() {
        return kodeRO;
    }

    public String getNamaRO() {
        return namaRO;
    }

    public String getKetRO() {
        return ketRO;
    }

    public int getCapacity() {
        return capacity;
    }

    public Boolean getAktif() {
        return aktif;
    }
}
