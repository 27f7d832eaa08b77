/*
 * Holds one printable record of a stock transfer with nine values: kodeNota, tgl, gudangAsal,
 * gudangTujuan, keterangan, createBy, jmlSatuan, namaBarang and jml. All of them are set in the
 * constructor and read through getters, and there are no setters.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class itemCetakanTransferStock {
    String kodeNota;
    String tgl;
    String gudangAsal;
    String gudangTujuan;
    String keterangan;
    String createBy;
    /**
     * jmlSatuan is kept as a String while jml below is a double, so the two quantity-related
     * values come in different forms.
     */
    String jmlSatuan;
    String namaBarang;
    double jml;

    public itemCetakanTransferStock(String kodeNota, String tgl, String gudangAsal, String gudangTujuan, String keterangan, String createBy, String jmlSatuan, String namaBarang, double jml) {
        this.kodeNota = kodeNota;
        this.tgl = tgl;
        this.gudangAsal = gudangAsal;
        this.gudangTujuan = gudangTujuan;
        this.keterangan = keterangan;
        this.createBy = createBy;
        this.jmlSatuan = jmlSatuan;
        this.namaBarang = namaBarang;
        this.jml = jml;
    }

    public String getKodeNota() {
        return kodeNota;
    }

    public String getTgl() {
        return tgl;
    }

    public String getGudangAsal() {
        return gudangAsal;
    }

    public String getGudangTujuan() {
        return gudangTujuan;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getJmlSatuan() {
        return jmlSatuan;
    }

    public String getNamaBarang() {
        return namaBarang;
    }

    public double getJml() {
        return jml;
    }


}
