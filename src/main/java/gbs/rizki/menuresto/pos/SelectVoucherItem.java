/*
 * Holds one item offered for a voucher: item and voucher codes, title, description and quantity,
 * plus limits, price and discount settings. It also carries selected and stock-checked flags. The
 * short constructor sets price, limits, batasjml and discount value to zero, with redemption by
 * maximum quantity and percent discount turned on. The full constructor takes those values and
 * copies the starting quantity into batasjml. Most fields are public, so the getters and setters
 * are not the only way they change.
 */
package gbs.rizki.menuresto.pos;

public class SelectVoucherItem {
	private String kodeBrg, kodeVoucher;
	public String title, keterangan;
	public double jml, harga, batasjml, MaxQtyRedeem, MaxNominalRedeem, DiscValue;
	public boolean selected, RedeemByMaxQty, CheckedStock, IsDiscPercent;
	/**
	 * Leaves batasjml at 0 rather than jml, and leaves CheckedStock and selected false.
	 */
	public SelectVoucherItem(String kodeBrg, String keterangan, double jml, String title, String kodeVoucher) {
		this.batasjml = 0;
		this.harga = 0;
		this.MaxQtyRedeem = 0;
		this.MaxNominalRedeem = 0;
		this.RedeemByMaxQty = true;
		this.CheckedStock = false;
		this.IsDiscPercent = true;
		this.DiscValue = 0;
		this.kodeBrg = kodeBrg;
		this.keterangan = keterangan;
		this.jml = jml;
		this.title = title;
		this.selected = false;
		this.kodeVoucher = kodeVoucher;
	}

	public SelectVoucherItem(String kodeBrg, String keterangan, double jml, String title, String kodeVoucher, double harga, double MaxQtyRedeem, double MaxNominalRedeem, boolean RedeemByMaxQty, boolean IsDiscPercent, double DiscValue) {
		this.selected = false;
		this.kodeBrg = kodeBrg;
		this.keterangan = keterangan;
		this.jml = jml;
		// batasjml keeps the starting quantity; setJml later changes only jml.
		this.batasjml = jml;
		this.title = title;
		this.kodeVoucher = kodeVoucher;
		this.harga = harga;
		this.MaxQtyRedeem = MaxQtyRedeem;
		this.MaxNominalRedeem = MaxNominalRedeem;
		this.RedeemByMaxQty = RedeemByMaxQty;
		this.CheckedStock = false;
		this.IsDiscPercent = IsDiscPercent;
		this.DiscValue = DiscValue;
	}

	public String getKodeVoucher(){
		return kodeVoucher;
	}

	public String getKodeBrg(){
		return kodeBrg;
	}
	
	/**
	 * Returns a boxed Double built from the primitive field.
	 */
	public Double getJml(){
		return jml;
	}

	public void setJml(double jml){
		this.jml = jml;
	}

	public double getBatasjml(){
		return batasjml;
	}

	public double getHarga(){
		return harga;
	}

	public void setHarga(double harga){
		this.harga = harga;
	}
	
	public String getTitle() {
		return title;
	}

	public String getKeterangan() {
		return keterangan;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public boolean getSelected() {
		return selected;
	}

	public double getMaxQtyRedeem(){
		return MaxQtyRedeem;
	}

	public double getMaxNominalRedeem(){
		return MaxNominalRedeem;
	}

	public boolean getRedeemByMaxQty(){
		return RedeemByMaxQty;
	}

	public boolean getCheckedStock(){
		return CheckedStock;
	}

	public void setCheckedStock(boolean CheckedStock) {
		this.CheckedStock = CheckedStock;
	}

	public boolean getIsDiscPercent(){
		return IsDiscPercent;
	}

	public void setIsDiscPercent(boolean IsDiscPercent) {
		this.IsDiscPercent = IsDiscPercent;
	}

	public double getDiscValue(){
		return DiscValue;
	}

	public void setDiscValue(double DiscValue) {
		this.DiscValue = DiscValue;
	}
	
}
