/*
 * Holds one record of three strings and a boolean flag. The strings are fixed once the object is
 * built, and only cek can change afterwards, through setCek.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemListStaffCabang {
    private String email;
    private String kodeCabang;
    private String namaCabang;
    private boolean cek;
    public ItemListStaffCabang(String email,String kodeCabang, String namaCabang,boolean cek) {
        this.email = email;
        this.kodeCabang = kodeCabang;
        this.namaCabang = namaCabang;
        this.cek = cek;
    }

    public boolean isCek() {
        return cek;
    }

    /**
     * This is the only mutator, so code holding a list of these can toggle cek on an element in
     * place without rebuilding it.
     */
    public void setCek(boolean cek) {
        this.cek = cek;
    }

    public String getEmail() {
        return email;
    }

    public String getKodeCabang() {
        return kodeCabang;
    }

    public String getNamaCabang() {
        return namaCabang;
    }


}
