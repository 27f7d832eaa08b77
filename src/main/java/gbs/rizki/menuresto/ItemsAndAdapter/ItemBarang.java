/*
 * Holds one goods record: kodeBrg, harga, point, gudang, keterangan, pict, pictColor, satuan and
 * PrintJmlKitchen. The constructor takes every field except point, which stays 0.0 until setPoint
 * is called. Only harga and point can change after construction, through their setters.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemBarang{
	private String kodeBrg;
	private double harga;
	private double point;
	private String gudang;
	private String keterangan;
	private String pict;
	private int pictColor;
	private String satuan;
	private String PrintJmlKitchen;
	
	public String getKeterangan() {
		return keterangan;
	}
	public String getGudang() {
		return gudang;
	}
	public String getKodeBrg() {
		return kodeBrg;
	}
	public double getHarga() {
		return harga;
	}
	public void setHarga(double harga) {
		this.harga = harga;
	}
	public double getPoint() {
		return point;
	}
	public void setPoint(double d) {
		this.point = d;
	}
	
	public ItemBarang(String kodeBrg, double harga,
			String gudang, String keterangan, String pict,int pictColor,String satuan,String PrintJmlKitchen) {
		super();
		this.kodeBrg = kodeBrg;
		this.harga = harga;
		this.gudang = gudang;
		this.keterangan = keterangan;
		this.pict = pict;
		this.pictColor = pictColor;
		this.satuan = satuan;
		this.PrintJmlKitchen = PrintJmlKitchen;
	}

	public String getPict() {
		return pict;
	}
	public String getSatuan() {
		return satuan;
	}
	public int getPictColor() {
		return pictColor;
	}
	
	
}
