/*
 * Pairs a restaurant-type code with its name. Both are set in the constructor and read only
 * through getters.
 */
package gbs.rizki.master;

public class EntryJenisRestoItem {
	private String kodejenisresto;
	private String namajenisresto;
	
	public EntryJenisRestoItem(String kodejenisresto, String namajenisresto){
		this.kodejenisresto = kodejenisresto;
		this.namajenisresto = namajenisresto;
	}
	
	public String getKodeJenisResto(){
		return kodejenisresto;
	}
	
	public String getNamaJenisResto(){
		return namajenisresto;
	}
}
