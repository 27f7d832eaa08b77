/*
 * Holds a name and a code, both set only in the constructor; PilihCabangAdapter displays them.
 */
package gbs.rizki.fungsi;

public class itemCabang {
    private String namaCabang;
    private String kodeCabang;

    public itemCabang(String nama, String kode) {
        namaCabang = nama;
        kodeCabang = kode;
    }

    public String getKodeCabang() {
        return kodeCabang;
    }

    public String getNamaCabang() {
        return namaCabang;
    }
}
