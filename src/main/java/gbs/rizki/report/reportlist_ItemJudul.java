/*
 * Pairs a report title with its number; the adapter shows both and uses the number as the report
 * ID.
 */
package gbs.rizki.report;

public class reportlist_ItemJudul {

	private String judul;
	private String no;
	
	public reportlist_ItemJudul(String judul,String no){
		this.judul = judul;
		this.no= no;
	}
	
	public String getTitle(){
		return judul;
	}
	
	public String getDescription(){
		return no;
	}
}
