package gbs.rizki.master;

/**
 * One MasterShift row: code, name, start and end time (as the server sends them,
 * "yyyy-MM-dd HH:mm:ss").
 */
public class EntryShiftItem {
	String kode, keterangan, jamMulai, jamAkhir;

	public EntryShiftItem(String kode, String keterangan, String jamMulai, String jamAkhir) {
		this.kode = kode;
		this.keterangan = keterangan;
		this.jamMulai = jamMulai;
		this.jamAkhir = jamAkhir;
	}

	public String getKode() {
		return kode;
	}

	public String getKeterangan() {
		return keterangan;
	}

	public String getJamMulai() {
		return jamMulai;
	}

	public String getJamAkhir() {
		return jamAkhir;
	}
}
