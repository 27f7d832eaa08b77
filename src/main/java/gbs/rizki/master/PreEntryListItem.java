/*
 * Value holder for one item row: name, barcode, image file, integer price, category, group, and
 * the show-on-menu and recommended flags stored as strings.
 */
package gbs.rizki.master;

public class PreEntryListItem {

	private String menu, barcode, imgFile, kategori,golongan,recommended,showMenu;
	private int harga;

	/**
	 * The argument order differs from the field order: the price comes fourth, and showmenu comes
	 * before recommend.
	 */
	public PreEntryListItem(String menu, String barcode, String imgFile,
			int harga, String kategori,String golongan,String showmenu,String recommend) {
		this.menu = menu;
		this.barcode = barcode;
		this.imgFile = imgFile;
		this.harga = harga;
		this.kategori = kategori;
		this.golongan = golongan;
		this.showMenu = showmenu;
		this.recommended = recommend;
	}

	/**
	 * @return the menu
	 */
	public String getMenu() {
		return menu;
	}

	/**
	 * @return the barcode
	 */
	public String getBarcode() {
		return barcode;
	}

	/**
	 * @return the img
	 */
	public String getImg() {
		return imgFile;
	}

	/**
	 * @return the harga
	 */
	public int getHrg() {
		return harga;
	}

	/**
	 * @return the kategori
	 */
	public String getKtg() {
		return kategori;
	}
	
	public String getGol() {
		return golongan;
	}
	
	/**
	 * The adapters compare this with "1" to mark the item as shown, so it must not be null.
	 */
	public String getShow() {
		return showMenu;
	}
	
	public String getRec() {
		return recommended;
	}

}
