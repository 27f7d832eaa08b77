package gbs.rizki.master;

/**
 * Read-only category data, all stored as strings. The adapter treats only an aktif value of "1" as
 * shown.
 */
public class EntryKategoriBarangItem {
	private String kode;
	private String keterangan;
	private String setPrint;
	private String aktif;
	private String ip;
	private String urutan;
	
	public EntryKategoriBarangItem(String kode, String keterangan, String setPrint, String aktif, String ip, String urutan){
		this.kode = kode;
		this.keterangan = keterangan;
		this.setPrint = setPrint;
		this.aktif = aktif;
		this.ip = ip;
		this.urutan = urutan;
	}
	
	public String getKode(){
		return kode;
	}
	
	public String getKeterangan(){
		return keterangan;
	}
	
	public String getPrint(){
		return setPrint;
	}
	
	public String getAktif(){
		return aktif;
	}
	
	public String getIP(){
		return ip;
	}
	
	public String getUrutan(){
		return urutan;
	}
}
