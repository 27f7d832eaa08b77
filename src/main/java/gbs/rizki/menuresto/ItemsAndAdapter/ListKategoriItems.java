/*
 * Holds one category record. Which fields are filled depends on the constructor used, and every
 * field a constructor skips keeps its Java default: null for the strings, 0 for jenis, false for
 * pilih and 0.0 for urutan.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ListKategoriItems {
	private String kodeKat;
	private String kategori;
	private int jenis;
	private boolean pilih;
	private double urutan;
	private String setPrint;

	public ListKategoriItems(String kodeKat, String kategori, int jenis, boolean pilih){
		this.kodeKat = kodeKat;
		this.kategori = kategori;
		this.jenis = jenis;
		this.pilih = pilih;
	}

	public ListKategoriItems(String kodeKat, String kategori, int jenis, double urutan, String setPrint){
		this.kodeKat = kodeKat;
		this.kategori = kategori;
		this.jenis = jenis;
		this.urutan = urutan;
		this.setPrint = setPrint;
	}
	/**
	 * Only the code and setPrint are set here, so getKat returns null and getJenis returns 0 for
	 * an entry built this way.
	 */
	public ListKategoriItems(String kodeKat, String setPrint){
		this.kodeKat = kodeKat;
		this.setPrint = setPrint;
	}
	
	public String getKodeKat(){
		return kodeKat;
	}
	
	public String getKat(){
		return kategori;
	}
	public int getJenis(){
		return jenis;
	}	
	
	/**
	 * pilih is the only field with a setter, so it is the only value that can change after
	 * construction.
	 */
	public void setPilih(boolean pilih){
		this.pilih = pilih;
	}
	
	public boolean getPilih(){
		return pilih;
	}

	public double getUrutan() {
		return urutan;
	}

	public String getSetPrint() {
		return setPrint;
	}
}
