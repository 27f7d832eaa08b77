/*
 * Holds one item as used for stock usage. It is built either from just code, description, hint and
 * origin code, or from a fuller set of flags, aliases, size, warehouse and balance. Every field
 * has a getter and a setter. toString and equals work the same way as in ItemsBarangJualB2B, keyed
 * on keterangan and kode.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemsBarangUsage {

    String kode;
    String keterangan;
    String kodeBarangOrigin;
    String aliaskode2;
    String sizes;
    String gudang;
    /**
     * aktif, PPn, mode, bonus, ubahHargaJual, brngServiceCharge and brgPPn are all ints whose
     * allowed values are not checked here.
     */
    int aktif;
    int PPn;
    int mode;
    int bonus;
    int ubahHargaJual;
    int brngServiceCharge;
    int brgPPn;
    double saldo;
    String hint;

    /**
     * Fills only four fields; the int fields and saldo stay 0, and the other Strings, gudang
     * included, stay null.
     */
    public ItemsBarangUsage(String kode, String keterangan, String hint, String kodeBarangOrigin) {
        this.kode = kode;
        this.keterangan = keterangan;
        this.hint = hint;
        this.kodeBarangOrigin = kodeBarangOrigin;
    }

    /**
     * Sets every field except hint, which stays null, so getHint returns null for objects built
     * here while toString and equals are unaffected. The ppn argument goes into the field PPn,
     * which is separate from brgPPn.
     */
    public ItemsBarangUsage(String kode, String keterangan, int aktif, int ppn,String aliaskode2,String sizes,int mode,int bonus,int ubahHargaJual,int brngServiceCharge,int brgPPn, String kodeBarangOrigin,double saldo,String gudang){
        this.kode = kode;
        this.keterangan = keterangan;
        this.kodeBarangOrigin = kodeBarangOrigin;
        this.aliaskode2 = aliaskode2;
        this.sizes = sizes;
        this.gudang = gudang;
        this.aktif = aktif;
        this.PPn = ppn;
        this.mode = mode;
        this.bonus = bonus;
        this.ubahHargaJual = ubahHargaJual;
        this.brngServiceCharge = brngServiceCharge;
        this.brgPPn = brgPPn;
        this.saldo = saldo;

    }

    public String getAliaskode2() {
        return aliaskode2;
    }

    public void setAliaskode2(String aliaskode2) {
        this.aliaskode2 = aliaskode2;
    }

    public String getSizes() {
        return sizes;
    }

    public void setSizes(String sizes) {
        this.sizes = sizes;
    }

    public String getGudang() {
        return gudang;
    }

    public void setGudang(String gudang) {
        this.gudang = gudang;
    }

    public int getAktif() {
        return aktif;
    }

    public void setAktif(int aktif) {
        this.aktif = aktif;
    }

    public int getPPn() {
        return PPn;
    }

    public void setPPn(int ppn) {
        this.PPn = ppn;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getUbahHargaJual() {
        return ubahHargaJual;
    }

    public void setUbahHargaJual(int ubahHargaJual) {
        this.ubahHargaJual = ubahHargaJual;
    }

    public int getBrngServiceCharge() {
        return brngServiceCharge;
    }

    public void setBrngServiceCharge(int brngServiceCharge) {
        this.brngServiceCharge = brngServiceCharge;
    }

    public int getBrgPPn() {
        return brgPPn;
    }

    public void setBrgPPn(int brgPPn) {
        this.brgPPn = brgPPn;
    }

    public double getSaldo() {
        return saldo;
    }

    /**
     * Takes an int and widens it into the double saldo, so this setter can store only whole
     * numbers even though the constructor accepts a fractional saldo.
     */
    public void setSaldo(int saldo) {
        this.saldo = saldo;
    }

    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getKodeBarangOrigin() {
        return kodeBarangOrigin;
    }

    public void setKodeBarangOrigin(String kodeBarangOrigin) {
        this.kodeBarangOrigin = kodeBarangOrigin;
    }

    /**
     * Returns only keterangan, so this object displays as its description text.
     */
    @Override
    public String toString() {
        return keterangan;
    }

    /**
     * Equal when the other object is an ItemsBarangUsage with an equal keterangan and a kode that
     * is the same reference or String-equal. For example, two objects with kode null and the same
     * keterangan are equal, and differences in gudang or saldo are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof ItemsBarangUsage){
            ItemsBarangUsage p=(ItemsBarangUsage)o;
            if(p.getKeterangan().equals(keterangan)&&(p.getKode()==kode||(kode!=null&&kode.equals(p.getKode())))){
                return true;
            }
        }
        return false;
    }
}
