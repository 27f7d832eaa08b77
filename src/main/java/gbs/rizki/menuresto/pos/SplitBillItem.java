/*
 * Holds one split-bill line: item code and name, quantity, package code and quantity, and strings
 * for result, operation, item number, kind, parent stock, parent item number and topping. Only
 * operasi, jmlItem and topping have setters. All fields are package-private, so code in the same
 * package can also change them directly.
 */
package gbs.rizki.menuresto.pos;

public class SplitBillItem
{
	double jmlItem;
	String kodeItem,namaItem, kodePaket, hasil, operasi, noItem, jenis, parentStok, parentNoItem, topping;
	double jmlPaket;

	/**
	 * Arguments are positional, and eight of them after jmlPaket are Strings, so their order must
	 * match the field order written here.
	 */
	public SplitBillItem(String kodeItem, String namaItem, double jmlItem, double jmlPaket, String kodePaket, String hasil, String operasi, String noItem, String jenis, String parentStok, String parentNoItem, String topping)
	{
		this.kodeItem = kodeItem;
		this.namaItem = namaItem;
		this.jmlItem = jmlItem;
		this.jmlPaket = jmlPaket;
		this.kodePaket = kodePaket;
		this.hasil = hasil;
		this.operasi = operasi;
		this.noItem = noItem;
		this.jenis = jenis;
		this.parentStok = parentStok;
		this.parentNoItem = parentNoItem;
		this.topping = topping;
	}

	public String getKodeItem() {
		return kodeItem;
	}
	
	public String getNamaItem() {
		return namaItem;
	}

	public double getJmlItem() {
		return jmlItem;
	}

	public double getJmlPaket() {
		return jmlPaket;
	}

	public String getKodePaket() {
		return kodePaket;
	}

	public String getHasil(){
		return hasil;
	}

	public String getOperasi(){
		return operasi;
	}

	public void setOperasi(String operasi){
		this.operasi = operasi;
	}

	public void setJmlItem(double jmlItem){
		this.jmlItem = jmlItem;
	}

	public String getNoItem(){
		return noItem;
	}

	public String getJenis(){
		return jenis;
	}

	public String getParentStok(){
		return parentStok;
	}

	public String getParentNoItem(){
		return parentNoItem;
	}

	public String getTopping(){
		return topping;
	}

	public void setTopping(String topping){
		this.topping = topping;
	}
}
