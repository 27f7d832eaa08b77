/*
 * Holds one entry's five text values (menu, harga, link, kode, status), set by the constructor.
 * The fields are public, so callers can change any of them directly, although only status has a
 * setter.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class GridItems {
	public String menu;
	public String harga;
	public String link;
	public String kode;
	public String status;
	
	public GridItems(String menu,String harga,String link, String kode, String status){
		this.menu=menu;
		this.harga=harga;
		this.link=link;
		this.kode=kode;
		this.status=status;
	}
	
	public String getMenu(){
		return this.menu;
	}
	public String getHarga(){
		return this.harga;
	}
	public String getLink(){
		return this.link;
	}
	public String getKode(){
		return this.kode;
	}
	public String getStatus(){
		return this.status;
	}
	public void setStatus(String status){
		this.status=status;
	}

}
