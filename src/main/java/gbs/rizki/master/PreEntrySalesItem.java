package gbs.rizki.master;

/**
 * One SalesPerson row of the sales person list: code, name, address, city and phone.
 */
public class PreEntrySalesItem {
	private String kode, nama, alamat, kota, noTel;

	public PreEntrySalesItem(String kode, String nama, String alamat, String kota, String noTel) {
		this.kode = kode;
		this.nama = nama;
		this.alamat = alamat;
		this.kota = kota;
		this.noTel = noTel;
	}

	public String getKode() {
		return kode;
	}

	public String getNama() {
		return nama;
	}

	public String getAlamat() {
		return alamat;
	}

	public String getKota() {
		return kota;
	}

	public String getNoTel() {
		return noTel;
	}
}
