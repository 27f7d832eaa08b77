package gbs.rizki.master;

/**
 * One MataUang row (currency code and name). The spinner shows toString, the name.
 */
public class ModelMataUang {
	private String kode, keterangan;

	public ModelMataUang(String kode, String keterangan) {
		this.kode = kode;
		this.keterangan = keterangan;
	}

	public String getKode() {
		return kode;
	}

	public String getKeterangan() {
		return keterangan;
	}

	@Override
	public String toString() {
		return keterangan;
	}
}
