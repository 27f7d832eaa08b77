/*
 * Holds one sellable item for business sales: code, description, hint, origin item code, service
 * charge and tax flags as ints, price, balance, ratio and unit. Every field has a getter and a
 * setter. toString and equals make the object usable as a displayed, comparable list entry.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemsBarangJualB2B {
    String kode;
    String keterangan;
    String hint;
    String kodeBarangOrigin;
    int brgServiceCharge;
    int brgPPN;
    double harga;
    double saldo;
    double rasio;
    String satuan;


    public ItemsBarangJualB2B(String kode, String keterangan, String hint, String kodeBarangOrigin, int brgServiceCharge, int brgPPN, double harga, double saldo,double rasio,String satuan){
        this.kode = kode;
        this.keterangan = keterangan;
        this.hint = hint;
        this.kodeBarangOrigin = kodeBarangOrigin;
        this.brgServiceCharge = brgServiceCharge;
        this.brgPPN = brgPPN;
        this.harga = harga;
        this.saldo=saldo;
        this.rasio=rasio;
        this.satuan=satuan;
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

    public int getBrgServiceCharge() {
        return brgServiceCharge;
    }

    public void setBrgServiceCharge(int brgServiceCharge) {
        this.brgServiceCharge = brgServiceCharge;
    }

    public int getBrgPPN() {
        return brgPPN;
    }

    public void setBrgPPN(int brgPPN) {
        this.brgPPN = brgPPN;
    }

    public double getHarga() {
        return harga;
    }

    public void setHarga(double harga) {
        this.harga = harga;
    }
    public double getSaldo(){
        return saldo;
    }
    public void setSaldo(double saldo){
        this.saldo=saldo;
    }

    public double getRasio() {
        return rasio;
    }

    public void setRasio(double rasio) {
        this.rasio = rasio;
    }

    public String getSatuan() {
        return satuan;
    }

    public void setSatuan(String satuan) {
        this.satuan = satuan;
    }

    /**
     * Returns only keterangan, so any code that shows this object as text shows the description,
     * or null when keterangan is null.
     */
    @Override
    public String toString() {
        return keterangan;
    }

    /**
     * Matches only another ItemsBarangJualB2B whose keterangan equals this one and whose kode is
     * either the same reference (both null included) or equal by String.equals; harga, saldo and
     * the other fields are ignored. For example, kode "A1" with keterangan "Teh" against a copy
     * built with a different price returns true. A null this.kode against another object's kode
     * "A1" returns false.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof ItemsBarangJualB2B){
            ItemsBarangJualB2B p=(ItemsBarangJualB2B)o;
            if(p.getKeterangan().equals(keterangan)&&(p.getKode()==kode||(kode!=null&&kode.equals(p.getKode())))){
                return true;
            }
        }
        return false;
    }
}
