/*
 * Plain mutable holder with public fields only: six strings, the double rasioBarang and the long
 * jumlah, with no behaviour.
 */
package gbs.rizki.master;

public class BarangSCStok {
	
	public String golongan;
	public String kodeBarang;
	public String namaBarang;
	public String deskripsi;
	public String kodeGudang;
	public String satuanBarang;
	public double rasioBarang;
	public long jumlah;
	
}
