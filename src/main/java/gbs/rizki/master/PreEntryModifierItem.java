/*
 * Holds one modifier's description, group name and image file, set once in the constructor and
 * read through getters.
 */
package gbs.rizki.master;

public class PreEntryModifierItem {

	private String keterangan, grupMod, imgFile;

	public PreEntryModifierItem(String keterangan, String grupMod, String imgFile) {
		this.keterangan = keterangan;
		this.grupMod = grupMod;
		this.imgFile = imgFile;
	}

	public String getKet() {
		return keterangan;
	}

	public String getGrupMod() {
		return grupMod;
	}

	public String getImg() {
		return imgFile;
	}
}
