/*
 * Carries one list line as fifteen string fields, the numeric-looking ones included. Each field
 * defaults to an empty string, except disc and pictcolor, which start at "0". The two full
 * constructors differ only in pictcolor: the fourteen-argument one keeps its "0" default, while
 * the fifteen-argument one overwrites it. Every field has a setter, so an instance can also be
 * built empty and then filled or changed in place.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemList_daftar_pesanan {

    /**
     * These fields are declared in one multi-name statement. A new field should get a default here
     * and be added to both full constructors; otherwise the constructor that omits it leaves it at
     * the default.
     */
    private String
            kode_barang="",
            noitem="",
            link_gambar="",
            nama_barang="",
            modifier="",
            jumlah_barang="",
            harga_satuan="",
            disc="0",
            jenis_brg="",
            parentnoitem="",
            parentstok="",
            jml_paket="",
            nama_paket="",
            subtotal="";
    /**
     * Declared apart from the group above, and set only by the fifteen-argument constructor or by
     * setPictcolor.
     */
    private String pictcolor="0";

    /**
     * Leaves disc and pictcolor at "0" and every other field at "", so no getter returns null
     * until something stores null.
     */
    public ItemList_daftar_pesanan() {
    }

    /**
     * Passing null for disc replaces its "0" default with null. No checks or conversions run here,
     * so subtotal is stored as given and is not computed from jumlah_barang, harga_satuan or disc.
     */
    public ItemList_daftar_pesanan(String kode_barang, String noitem, String link_gambar, String nama_barang, String modifier, String jumlah_barang, String harga_satuan, String disc, String jenis_brg, String parentnoitem, String parentstok, String jml_paket, String nama_paket, String subtotal) {
        this.kode_barang = kode_barang;
        this.noitem = noitem;
        this.link_gambar = link_gambar;
        this.nama_barang = nama_barang;
        this.modifier = modifier;
        this.jumlah_barang = jumlah_barang;
        this.harga_satuan = harga_satuan;
        this.disc = disc;
        this.jenis_brg = jenis_brg;
        this.parentnoitem = parentnoitem;
        this.parentstok = parentstok;
        this.jml_paket = jml_paket;
        this.nama_paket = nama_paket;
        this.subtotal = subtotal;
    }

    /**
     * Identical to the fourteen-argument form, plus pictcolor as the final argument.
     */
    public ItemList_daftar_pesanan(String kode_barang, String noitem, String link_gambar, String nama_barang, String modifier, String jumlah_barang, String harga_satuan, String disc, String jenis_brg, String parentnoitem, String parentstok, String jml_paket, String nama_paket, String subtotal, String pictcolor) {
        this.kode_barang = kode_barang;
        this.noitem = noitem;
        this.link_gambar = link_gambar;
        this.nama_barang = nama_barang;
        this.modifier = modifier;
        this.jumlah_barang = jumlah_barang;
        this.harga_satuan = harga_satuan;
        this.disc = disc;
        this.jenis_brg = jenis_brg;
        this.parentnoitem = parentnoitem;
        this.parentstok = parentstok;
        this.jml_paket = jml_paket;
        this.nama_paket = nama_paket;
        this.subtotal = subtotal;
        this.pictcolor = pictcolor;
    }

    public String getKode_barang() {
        return kode_barang;
    }

    public void setKode_barang(String kode_barang) {
        this.kode_barang = kode_barang;
    }

    public String getNoitem() {
        return noitem;
    }

    public void setNoitem(String noitem) {
        this.noitem = noitem;
    }

    public String getLink_gambar() {
        return link_gambar;
    }

    public void setLink_gambar(String link_gambar) {
        this.link_gambar = link_gambar;
    }

    public String getNama_barang() {
        return nama_barang;
    }

    public void setNama_barang(String nama_barang) {
        this.nama_barang = nama_barang;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getJumlah_barang() {
        return jumlah_barang;
    }

    public void setJumlah_barang(String jumlah_barang) {
        this.jumlah_barang = jumlah_barang;
    }

    public String getHarga_satuan() {
        return harga_satuan;
    }

    public void setHarga_satuan(String harga_satuan) {
        this.harga_satuan = harga_satuan;
    }

    public String getDisc() {
        return disc;
    }

    public void setDisc(String disc) {
        this.disc = disc;
    }

    public String getJenis_brg() {
        return jenis_brg;
    }

    public void setJenis_brg(String jenis_brg) {
        this.jenis_brg = jenis_brg;
    }

    public String getParentnoitem() {
        return parentnoitem;
    }

    public void setParentnoitem(String parentnoitem) {
        this.parentnoitem = parentnoitem;
    }

    public String getParentstok() {
        return parentstok;
    }

    public void setParentstok(String parentstok) {
        this.parentstok = parentstok;
    }

    public String getJml_paket() {
        return jml_paket;
    }

    public void setJml_paket(String jml_paket) {
        this.jml_paket = jml_paket;
    }

    public String getNama_paket() {
        return nama_paket;
    }

    public void setNama_paket(String nama_paket) {
        this.nama_paket = nama_paket;
    }

    /**
     * Returns only the stored value. Nothing here recomputes it when jumlah_barang, harga_satuan
     * or disc change through their setters.
     */
    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getPictcolor() {
        return pictcolor;
    }

    public void setPictcolor(String pictcolor) {
        this.pictcolor = pictcolor;
    }
}
