/*
 * Serializable holder for one report row's kode, tgl and cust; asd is left null by the
 * constructor.
 */
package gbs.rizki.report;

import java.io.Serializable;

public class reportlist_IsiReport implements Serializable{
	private static final long serialVersionUID = 38953288945245794L;
	public String kode;
	public String tgl;
	public String cust;
	public String asd;
	
	public reportlist_IsiReport(String kode,String tgl,String cust){
		this.kode=kode;
		this.tgl=tgl;
		this.cust=cust;
	}
}
