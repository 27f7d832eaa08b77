/*
 * Holds one menu entry for the restaurant-type screen: code, name, image path, a selected flag and
 * a price. Only the selected flag and the price have setters, and these are what the adapter
 * updates from the checkbox and price field.
 */
package gbs.rizki.master;

public class EntryJenisRestoMenuItem {
	private String kodemenu;
	private String namamenu;
	private String gambar;
	private boolean cek;
	/**
	 * The price is kept as text; the adapter stores only digits here, or "0" when the box is
	 * unchecked or the field is emptied.
	 */
	private String harga;
	
	public EntryJenisRestoMenuItem(String kodemenu, String namamenu, String gambar, boolean cek, String harga){
		this.kodemenu = kodemenu;
		this.namamenu = namamenu;
		this.gambar = gambar;
		this.cek = cek;
		this.harga = harga;
	}
	
	public String getKodeMenu(){
		return kodemenu;
	}
	
	public String getNamaMenu(){
		return namamenu;
	}
	
	public String getGambar(){
		return gambar;
	}
	
	public void setCek(boolean cek){
		this.cek = cek;
	}
	
	public boolean getCek(){
		return cek;
	}
	
	public void setHarga(String harga){
		this.harga = harga;
	}
	
	public String getHarga(){
		return harga;
	}
}
