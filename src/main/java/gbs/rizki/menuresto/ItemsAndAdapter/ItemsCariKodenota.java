/*
 * Holds a nota code and a name as a plain mutable pair with getters and setters.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemsCariKodenota {
    String nama,kodenota;

    /**
     * Takes the code first and the name second, the reverse of the field declaration order.
     */
    public ItemsCariKodenota(String kodenota, String nama) {
        this.nama = nama;
        this.kodenota = kodenota;
    }
    public String getNama(){
        return this.nama;
    }
    public void setNama(String value){
        this.nama = value;
    }
    public String getKodenota(){
        return this.kodenota;
    }
    public void setKodenota(String value){
        this.kodenota = value;
    }
}
