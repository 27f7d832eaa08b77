/*
 * A mutable record for one points entry: branch code and branch name, date, currency, nominal,
 * points, minimum nominal, minimum points, flags named for invoice, retail POS and touchscreen
 * POS, and an active flag. Every field except namaCabang has a setter. The fields are
 * package-private, so code in the same package can also assign them directly. The numeric values
 * are boxed Doubles, so any of them can be null.
 */
package gbs.rizki.master;

public class EntryPointItem {
	String branch;
	String tgl;
	String mataUang;
	String cabang;
	/**
	 * The adapter formats the nominal with FungsiUmum.currencyFormat and shows the points through
	 * String.valueOf.
	 */
	Double nominal;
	Double point;
	boolean isInvoice;
	boolean isPosRetail;
	boolean isPosTouchScreen;
	/**
	 * There is no setter; this is set by the constructor or by direct field access only.
	 */
	String namaCabang;
	Double minNominal;
	Double minPoint;
	boolean isActive;
	public EntryPointItem(String branch, String tgl, String mataUang,
			String cabang, Double nominal, Double point, boolean isInvoice,
			boolean isPosRetail, boolean isPosTouchScreen, String namaCabang, Double minNominal,
			Double minPoint, boolean isActive) {
		super();
		this.branch = branch;
		this.tgl = tgl;
		this.mataUang = mataUang;
		this.cabang = cabang;
		this.nominal = nominal;
		this.point = point;
		this.isInvoice = isInvoice;
		this.isPosRetail = isPosRetail;
		this.isPosTouchScreen = isPosTouchScreen;
		this.namaCabang = namaCabang;
		this.minNominal = minNominal;
		this.minPoint = minPoint;
		this.isActive = isActive;
	}
	public String getBranch() {
		return branch;
	}
	public void setBranch(String branch) {
		this.branch = branch;
	}
	public String getTgl() {
		return tgl;
	}
	public void setTgl(String tgl) {
		this.tgl = tgl;
	}
	public String getMataUang() {
		return mataUang;
	}
	public void setMataUang(String mataUang) {
		this.mataUang = mataUang;
	}
	public String getCabang() {
		return cabang;
	}
	public void setCabang(String cabang) {
		this.cabang = cabang;
	}
	public Double getNominal() {
		return nominal;
	}
	public void setNominal(Double nominal) {
		this.nominal = nominal;
	}
	public Double getPoint() {
		return point;
	}
	public void setPoint(Double point) {
		this.point = point;
	}
	/**
	 * The channel flags use the isX/setX naming, while the active flag below uses getIsActive and
	 * setIsActive.
	 */
	public boolean isInvoice() {
		return isInvoice;
	}
	public void setInvoice(boolean isInvoice) {
		this.isInvoice = isInvoice;
	}
	public boolean isPosRetail() {
		return isPosRetail;
	}
	public void setPosRetail(boolean isPosRetail) {
		this.isPosRetail = isPosRetail;
	}
	public boolean isPosTouchScreen() {
		return isPosTouchScreen;
	}
	public void setPosTouchScreen(boolean isPosTouchScreen) {
		this.isPosTouchScreen = isPosTouchScreen;
	}
	public String getNamaCabang() {
		return namaCabang;
	}
	public Double getMinNominal() {
		return minNominal;
	}
	public void setMinNominal(Double minNominal) {
		this.minNominal = minNominal;
	}
	public Double getMinPoint() {
		return minPoint;
	}
	public void setMinPoint(Double minPoint) {
		this.minPoint = minPoint;
	}
	public boolean getIsActive() {
		return isActive;
	}
	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}
	
	
}
