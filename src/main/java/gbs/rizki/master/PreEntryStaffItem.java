/*
 * Holds one staff entry in several shapes, one per constructor, so which getters return data
 * depends on the constructor that built it. The two-argument form sets only kode and namaTT; the
 * seven- and eight-argument forms add user, jabatan, kodeTT, asPOSSO and asPOSbyCust, and the
 * eight-argument form also sets telp; the three-argument form sets kode, namaStaff and emailStaff.
 * Fields a constructor skips stay null, except namaStaff and emailStaff.
 */
package gbs.rizki.master;

public class PreEntryStaffItem {
    String kode, user, jabatan, kodeTT, namaTT, asPOSSO, asPOSbyCust, telp;
    /**
     * Initialised here, so getNamaStaff and getEmailStaff return an empty string rather than null
     * for items built by the other three constructors.
     */
    private String namaStaff = "", emailStaff = "";

    public PreEntryStaffItem(String kode, String namaTT) {
        this.kode = kode;
        this.namaTT = namaTT;
    }

    public PreEntryStaffItem(String kode, String user, String jabatan, String kodeTT, String namaTT, String asPOSSO, String asPOSbyCust) {
        this.kode = kode;
        this.user = user;
        this.jabatan = jabatan;
        this.kodeTT = kodeTT;
        this.namaTT = namaTT;
        this.asPOSSO = asPOSSO;
        this.asPOSbyCust = asPOSbyCust;
    }

    public PreEntryStaffItem(String kode, String user, String jabatan, String kodeTT, String namaTT, String asPOSSO, String asPOSbyCust, String telp) {
        this.kode = kode;
        this.user = user;
        this.jabatan = jabatan;
        this.kodeTT = kodeTT;
        this.namaTT = namaTT;
        this.asPOSSO = asPOSSO;
        this.asPOSbyCust = asPOSbyCust;
        this.telp = telp;
    }

    public PreEntryStaffItem(String kode, String namaStaff, String emailStaff) {
        this.kode = kode;
        this.namaStaff = namaStaff;
        this.emailStaff = emailStaff;
    }

    public String getNamaStaff() {
        return namaStaff;
    }

    public String getEmailStaff() {
        return emailStaff;
    }

    public void setKodeTT(String kodeTT) {
        this.kodeTT = kodeTT;
    }

    public void setNamaTT(String namaTT) {
        this.namaTT = namaTT;
    }

    public String getAsPOSSO() {
        return asPOSSO;
    }

    public String getKode() {
        return kode;
    }

    public String getUser() {
        return user;
    }

    public String getJabatan() {
        return jabatan;
    }

    public String getKodeTT() {
        return kodeTT;
    }

    public String getNamaTT() {
        return namaTT;
    }

    public String getAsPOSbyCust() {
        return asPOSbyCust;
    }

    public String getTelp() {
        return telp;
    }
}
