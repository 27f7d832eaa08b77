/*
 * Value holder for a service category row: code, description, print value and display order.
 */
package gbs.rizki.master;

public class PreEntryJasaKatItem {

	private String kode, keterangan, print;
	private int urutan;

	public PreEntryJasaKatItem(String kode, String keterangan, String print,
			int urutan) {

		this.kode = kode;
		this.keterangan = keterangan;
		this.print = print;
		this.urutan = urutan;
	}
	
	/**
	 * Leaves print null and urutan at 0.
	 */
	public PreEntryJasaKatItem(String kode, String keterangan) {

		this.kode = kode;
		this.keterangan = keterangan;
	}

	public String getKode() {
		return kode;
	}

	public String getKet() {
		return keterangan;
	}

	public String getPrint() {
		return print;
	}

	public int getUrutan() {
		return urutan;
	}
}
