/*
 * Holds one menu item's name, description, price and image link as read-only strings; the
 * constructor takes the description before the price.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class CircleItems {
	private String menu,hrg,ket,link;

	public CircleItems(String menu, String keterangan, String hrg, String link){
		this.menu = menu;
		this.ket = keterangan;
		this.hrg = hrg;
		this.link = link;
	}

	public String getMenu(){
		return menu;
	}

	public String getKeterangan(){
		return ket;
	}

	public String getHarga(){
		return hrg;
	}

	public String getLink(){
		return link;
	}


}
