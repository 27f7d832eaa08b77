/*
 * Mutable holder for four strings, each with a getter and setter. The shown adapters display only
 * namaCabang, so after changing it the adapter must be notified to refresh the row.
 */
package gbs.rizki.master;

public class CabangItem {
	String cabang;
	String branch;
	String divisi;
	String namaCabang;
	
	/**
	 * Argument order is cabang, branch, divisi, namaCabang; all are strings, so swapped arguments
	 * still compile.
	 */
	public CabangItem(String cabang, String branch, String divisi,
			String namaCabang) {
		this.cabang = cabang;
		this.branch = branch;
		this.divisi = divisi;
		this.namaCabang = namaCabang;
	}
	
	public String getCabang() {
		return cabang;
	}
	
	public void setCabang(String cabang) {
		this.cabang = cabang;
	}
	
	public String getBranch() {
		return branch;
	}
	
	public void setBranch(String branch) {
		this.branch = branch;
	}
	
	public String getDivisi() {
		return divisi;
	}
	
	public void setDivisi(String divisi) {
		this.divisi = divisi;
	}
	
	public String getNamaCabang() {
		return namaCabang;
	}
	
	public void setNamaCabang(String namaCabang) {
		this.namaCabang = namaCabang;
	}

}
