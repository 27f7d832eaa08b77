/*
 * Immutable holder for five strings, set once in the constructor and read through getters.
 * CabangEWalletAdapter shows namaCabang and uses status to pick the text colour.
 */
package gbs.rizki.master;

public class CabangEWalletItem {
	private String kodeCabang;
	private String namaCabang;
	private String status;
	private String payParam;
	private String noPerkiraan;
	
	
	/**
	 * No argument is checked, so nulls are stored as given.
	 */
	public CabangEWalletItem(String kodeCabang, String namaCabang,
			String status, String payParam, String noPerkiraan) {
		this.kodeCabang = kodeCabang;
		this.namaCabang = namaCabang;
		this.status = status;
		this.payParam = payParam;
		this.noPerkiraan = noPerkiraan;
	}
	
	public String getKodeCabang() {
		return kodeCabang;
	}
	
	public String getNamaCabang() {
		return namaCabang;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getPayParam() {
		return payParam;
	}
	
	public String getNoPerkiraan() {
		return noPerkiraan;
	}
}
