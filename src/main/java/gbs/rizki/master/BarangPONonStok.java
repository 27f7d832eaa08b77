/*
 * Holds three public string fields and has no behaviour of its own.
 */
package gbs.rizki.master;

public class BarangPONonStok {
	public String kode, jenisPerkerjaan, noPerkiraan;

}
