/*
 * Holds one report row with namabarang, jumlahjual and gross_sales. All three are private, set
 * once in the constructor and only read through getters afterwards.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class GrossItemReportItem {

	private String namabarang;
	private int jumlahjual;
	private int gross_sales;
	
	public GrossItemReportItem(String namabarang, int jumlahjual,
			int gross_sales) {
		super();
		this.namabarang = namabarang;
		this.jumlahjual = jumlahjual;
		this.gross_sales = gross_sales;
	}
	
	public String getnamabarang(){
		return namabarang;
	}

	public int getjumlahjual(){
		return jumlahjual;
	}
	
	public int getgross_sales(){
		return gross_sales;
	}
}
