package gbs.rizki.master;

/**
 * One MasterKonversiStok row of the stock conversion list: note number, date, quantity, note text
 * (holds "<BATAL>" once voided) and the product name.
 */
public class PreEntrySCItem {
	private String kodeNota, tanggal, keterangan, namaBarang;
	private long jumlah;

	public PreEntrySCItem(String kodeNota, String tanggal, long jumlah, String keterangan, String namaBarang) {
		this.kodeNota = kodeNota;
		this.tanggal = tanggal;
		this.jumlah = jumlah;
		this.keterangan = keterangan == null ? "" : keterangan;
		this.namaBarang = namaBarang;
	}

	public String getKodeNota() {
		return kodeNota;
	}

	public String getTanggal() {
		return tanggal;
	}

	public long getJumlah() {
		return jumlah;
	}

	public String getKeterangan() {
		return keterangan;
	}

	public String getNamaBarang() {
		return namaBarang;
	}
}
