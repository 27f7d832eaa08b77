/*
 * Holds one detail line: note code, item code and name, warehouse code, unit, a whole-number
 * quantity, a description and an item number. It also holds a ratio that the constructor does not
 * set, so it stays 0.0 until setRasio is called. The adapter reads the name, unit, quantity and
 * description for display.
 */
package gbs.rizki.master;

public class EntryDetailSCItem {
	public String kodeBarang;
	public String namaBarang;
	public String kodeGudang;
	public String satuan;
	public String kodeNota;
	
	/**
	 * A long, so the quantity is always whole; the adapter formats it with US digit grouping.
	 */
	long jumlah;
	public String deskripsi;
	/**
	 * Stays 0.0 unless setRasio is called.
	 */
	double rasio;
	public String noItem;
	
	public EntryDetailSCItem(String kodeNota, String kodeBarang, String namaBarang, String kodeGudang, String satuan, long jumlah, String deskripsi, String noItem){
		this.kodeNota = kodeNota;
		this.kodeBarang = kodeBarang;
		this.namaBarang = namaBarang;
		this.kodeGudang = kodeGudang;
		this.satuan = satuan;
		this.jumlah = jumlah;
		this.deskripsi = deskripsi;
		this.noItem = noItem;
	}
	
	
	/**
	 * noItem has no setter; besides the constructor, it can only change through the public field.
	 */
	public String getNoItem(){
		return this.noItem;
	}
	public String getKodeBarang(){
		return this.kodeBarang;
	}
	public void setKodeBarang(String kodeBarang){
		this.kodeBarang = kodeBarang;
	}
	
	public String getKodeGudang(){
		return this.kodeGudang;
	}
	
	public void setKodeGudang(String kodeGudang){
		this.kodeGudang = kodeGudang;
	}
	
	public double getRasio(){
		return this.rasio;
	}
	
	/**
	 * Takes a long that is widened to double, so only whole-number ratios can be stored through
	 * this setter.
	 */
	public void setRasio(long rasio){
		this.rasio = rasio;
	}

	public String getKodeNota() {
		return kodeNota;
	}
	
	public void setKodeNota(String kodeNota){
		this.kodeNota = kodeNota;
	}
	
	public String getNamaBarang() {
		return namaBarang;
	}

	public void setNamaBarang(String namaBarang) {
		this.namaBarang = namaBarang;
	}

	public String getDeskripsi() {
		return deskripsi;
	}

	public void setDeskripsi(String deskripsi) {
		this.deskripsi = deskripsi;
	}

	public String getSatuan() {
		return satuan;
	}

	public void setSatuan(String satuan) {
		this.satuan = satuan;
	}

	public long getJumlah() {
		return jumlah;
	}

	public void setJumlah(long jumlah) {
		this.jumlah = jumlah;
	}

	
}
