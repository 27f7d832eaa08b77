/*
 * Stores one ingredient entry: its code, amount, menu and ingredient name. There are no setters,
 * so the constructor fixes every value.
 */
package gbs.rizki.master;

public class EntryIngredientItem {
	private String kodeIng;
	/**
	 * A boxed Double, so the amount can be null.
	 */
	private Double jumlah;
	private String menu;
	private String bahan;
	
	public EntryIngredientItem(String kodeIng, Double jumlah, String menu, String bahan){
		this.kodeIng = kodeIng;
		this.jumlah= jumlah;
		this.menu = menu;
		this.bahan = bahan;
	}
	
	public String getKode(){
		return kodeIng;
	}
	
	public Double getJumlah(){
		return jumlah;
	}
	
	public String getMenu(){
		return menu;
	}
	
	public String getBahan(){
		return bahan;
	}
}
