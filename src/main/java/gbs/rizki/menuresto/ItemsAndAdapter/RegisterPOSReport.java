/*
 * Holds one sales note of a register report, with every amount and attribute kept as a public
 * String exactly as passed in, plus an int print that starts at 1. The numbered trailing comments
 * give each field's position, which matches the constructor's parameter order; since all 28
 * parameters are Strings, the compiler cannot catch two arguments passed in swapped positions.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class RegisterPOSReport {
    public String kodenota;//1
    public String tgl;//2
    public String customer;//3
    public String total;//4
    public String disc;//5
    public String ppnpersen;//6
    public String totalbayar;//7
    public String tunai;//8
    public String kartudebit;//9
    public String kartukredit;//10
    public String potongan;//11
    public String selisihlebihbayar;//12
    public String kembalian;//13
    public String kartudebitsetorkebank;//14
    public String penerbitkartudebit;//15
    public String nokartudebit;//16
    public String kartukreditsetorkebank;//17
    public String penerbitkartukredit;//18
    public String nokartukredit;//19
    public String statuscetak;//20
    public String dpp;//21
    public String biayapenjualan;//22
    public String norentobject;//23
    public String voucher;//24
    public String novoucher;//25
    public String totalbayarnota;//26
    public String createdate;//27
    public String refno;//28
    /**
     * Not a constructor argument: always 1 after construction and, being public, changeable later.
     */
    public int print;

    /**
     * Each parameter is copied to the field of the same name with no parsing or checks, so null or
     * empty values pass through unchanged.
     */
    public RegisterPOSReport(String kodenota, String tgl, String customer, String total, String disc, String ppnpersen,
                             String totalbayar, String tunai, String kartudebit, String kartukredit, String potongan,
                             String selisihlebihbayar, String kembalian, String kartudebitsetorkebank,
                             String penerbitkartudebit, String nokartudebit, String kartukreditsetorkebank,
                             String penerbitkartukredit, String nokartukredit, String statuscetak, String dpp,
                             String biayapenjualan, String norentobject, String voucher, String novoucher,
                             String totalbayarnota, String createdate, String refno
    ) {
        this.kodenota = kodenota;
        this.tgl = tgl;
        this.customer = customer;
        this.total = total;
        this.disc = disc;
        this.ppnpersen = ppnpersen;
        this.totalbayar = totalbayar;
        this.tunai = tunai;
        this.kartudebit = kartudebit;
        this.kartukredit = kartukredit;
        this.potongan = potongan;
        this.selisihlebihbayar = selisihlebihbayar;
        this.kembalian = kembalian;
        this.kartudebitsetorkebank = kartudebitsetorkebank;
        this.penerbitkartudebit = penerbitkartudebit;
        this.nokartudebit = nokartudebit;
        this.kartukreditsetorkebank = kartukreditsetorkebank;
        this.penerbitkartukredit = penerbitkartukredit;
        this.nokartukredit = nokartukredit;
        this.statuscetak = statuscetak;
        this.dpp = dpp;
        this.biayapenjualan = biayapenjualan;
        this.norentobject = norentobject;
        this.voucher = voucher;
        this.novoucher = novoucher;
        this.totalbayarnota = totalbayarnota;
        this.createdate = createdate;
        this.refno = refno;
        this.print = 1;
    }

    /**
     * The only accessor; every other field is read directly.
     */
    public String getKodeNota(){
        return this.kodenota;
    }
}
