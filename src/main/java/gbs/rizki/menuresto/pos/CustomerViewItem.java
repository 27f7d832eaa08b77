package gbs.rizki.menuresto.pos;

/**
 * Holds one item's name, modifier, image reference, quantity text and integer price, discount and
 * subtotal figures; only the quantity can change after construction.
 */
public class CustomerViewItem {
    private String nama, modifier;
    private String gambar;
    private String jumlah;
    private int harga, discValue, disc1, disc2, disc3, disc4, discValuePost, subtotal;

    /**
     * Eight int parameters follow the strings in a fixed order: harga, discValue, disc1 to disc4,
     * discValuePost, subtotal. Swapping two of them still compiles, so callers must keep this
     * order.
     */
    public CustomerViewItem(String nama, String modifier, String gambar, String jumlah, int harga, int discValue, int disc1, int disc2, int disc3, int disc4, int discValuePost, int subtotal) {
        this.nama = nama;
        this.modifier = modifier;
        this.gambar = gambar;
        this.jumlah = jumlah;
        this.harga = harga;
        this.discValue = discValue;
        this.disc1 = disc1;
        this.disc2 = disc2;
        this.disc3 = disc3;
        this.disc4 = disc4;
        this.discValuePost = discValuePost;
        this.subtotal = subtotal;
    }

    public String getNama() {
        return nama;
    }
    public String getModifier() {
        return modifier;
    }

    public String getGambar() {
        return gambar;
    }

    /**
     * The quantity stays a String, and nothing here recalculates subtotal when it changes.
     */
    public void setJumlah(String jumlah) {
        this.jumlah=jumlah;
    }
    public String getJumlah() {
        return jumlah;
    }

    public int getHarga() {
        return harga;
    }

    public int getDiscValue() {
        return discValue;
    }

    public int getDisc1() {
        return disc1;
    }

    public int getDisc2() {
        return disc2;
    }

    public int getDisc3() {
        return disc3;
    }

    public int getDisc4() {
        return disc4;
    }

    public int getDiscValuePost() {
        return discValuePost;
    }

    public int getSubtotal() {
        return subtotal;
    }
}
