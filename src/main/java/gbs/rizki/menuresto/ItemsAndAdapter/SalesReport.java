/*
 * Holds one line of a sales report as 24 public String fields, copied unchanged from the
 * constructor with no parsing or checks, so null or empty values pass through as given.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class SalesReport {
    public String kunci;
    public String kodenota;
    public String kodebrg;
    public String namabrg;
    public String golongan;
    public String hppstandart;
    public String kodegudang;
    public String namagudang;
    public String jml;
    public String rasio;
    public String hargasatuan;
    public String paket;
    public String noprepos;
    public String jmlpaket;
    public String noitem;
    public String satuancustom;
    public String tgl;
    public String disc1;
    public String disc2;
    public String disc3;
    public String disc4;
    public String discvaluepost;
    public String disc;
    public String total;

    /**
     * The constructor takes disc before disc1 to disc4, while the fields declare it after
     * discvaluepost, so callers must follow the parameter order, not the field order.
     */
    public SalesReport(String kunci, String kodenota, String kodebrg, String namabrg, String golongan, String hppstandart, String kodegudang,
                       String namagudang, String jml, String rasio, String hargasatuan, String paket, String noprepos,
                       String jmlpaket, String noitem, String satuancustom, String tgl, String disc, String disc1,
                       String disc2, String disc3, String disc4, String discvaluepost, String total
    ) {
        this.kunci = kunci;
        this.kodenota = kodenota;
        this.kodebrg = kodebrg;
        this.namabrg = namabrg;
        this.golongan = golongan;
        this.hppstandart = hppstandart;
        this.kodegudang = kodegudang;
        this.namagudang = namagudang;
        this.jml = jml;
        this.rasio = rasio;
        this.hargasatuan = hargasatuan;
        this.paket = paket;
        this.noprepos = noprepos;
        this.jmlpaket = jmlpaket;
        this.noitem = noitem;
        this.satuancustom = satuancustom;
        this.tgl = tgl;
        this.disc1 = disc1;
        this.disc2 = disc2;
        this.disc3 = disc3;
        this.disc4 = disc4;
        this.discvaluepost = discvaluepost;
        this.disc = disc;
        this.total = total;
    }
}
