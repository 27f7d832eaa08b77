/*
 * Mutable record of one staff entry with five String fields, filled together by the constructor
 * and each replaceable through its own setter. No value is checked or normalised.
 */
package gbs.rizki.model;

public class ListStaffKurir {
    /**
     * Package-private fields named with capitals, so classes in the same package can read or
     * change them without the setters.
     */
    String Kode, Nama, Email, Telp, NamaAlias;

    /**
     * Parameters come in the same order as the field declaration: kode, nama, email, telp, then
     * namaAlias.
     */
    public ListStaffKurir(String kode, String nama, String email, String telp, String namaAlias) {
        Kode = kode;
        Nama = nama;
        Email = email;
        Telp = telp;
        NamaAlias = namaAlias;
    }

    public String getKode() {
        return Kode;
    }

    public void setKode(String kode) {
        Kode = kode;
    }

    public String getNama() {
        return Nama;
    }

    public void setNama(String nama) {
        Nama = nama;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getTelp() {
        return Telp;
    }

    public void setTelp(String telp) {
        Telp = telp;
    }

    public String getNamaAlias() {
        return NamaAlias;
    }

    public void setNamaAlias(String namaAlias) {
        NamaAlias = namaAlias;
    }
}
