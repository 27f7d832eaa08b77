/*
 * Plain mutable holder with public fields kodeBarang, namaBarang, rasioBarang and satuanBarang,
 * and no behaviour.
 */
package gbs.rizki.master;

public class BarangPOStok {
	
	public String kodeBarang;
	public String namaBarang;
	public double rasioBarang;
	public String satuanBarang;
	
}
