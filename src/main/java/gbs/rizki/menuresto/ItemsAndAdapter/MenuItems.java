/*
 * Holds one menu entry: title, price, code, link, status, quantity and info, plus integer values
 * for color, recommended, out of order and type. Price and quantity are kept as strings, exactly
 * as passed.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class MenuItems {
	/**
	 * kategori, jumlahlama and jumlahbaru are not constructor arguments, so they stay null until
	 * their setters run.
	 */
	private String judul ,hrg ,kode,link,status,jumlah,jumlahlama,jumlahbaru,info,kategori;
	/**
	 * Only the constructor and two setters change these integers. color and jenis have no setter,
	 * so they stay fixed after construction.
	 */
	private int color,recommended,jenis,outoforder;
	public MenuItems(String judul ,String hrg , String link ,String kode,String status,String jumlah,int color,int recommended,int outoforder ,String info,int jenis) {
		this.judul=judul;
		this.hrg=hrg;
		this.link=link;
		this.kode=kode;
		this.status=status;
		this.jumlah=jumlah;
		this.color=color;
		this.recommended=recommended;
		this.outoforder=outoforder;
		this.info=info;
		this.jenis=jenis;
	}
	public String getTitle() {
		return judul;
	}
	public String getHarga() {
		return hrg;
	}
	public String getLink() {
		return link;
	}
	public String getStatus() {
		return status;
	}
	public String getKode() {
		return kode;
	}
	public String getJumlah() {
		return jumlah;
	}
	public String getInfo() {
		return info;
	}
	public int getColor() {
		return color;
	}
	public int getRecommended() {
		return recommended;
	}
	public void setRecommended(int recommended) {
		this.recommended = recommended;
	}
	public int getOutOfOrder() {
		return outoforder;
	}
	public void setOutOfOrder(int outoforder) {
		this.outoforder = outoforder;
	}
	public void setStatus(String status) {
		this.status=status;
	}
	public void setJumlah(String jumlah) {
		this.jumlah=jumlah;
	}
	public void setKategori(String kategori) {
		this.kategori=kategori;
	}
	public String getKategori() {
		return this.kategori;
	}
	public void setJumlahLama(String jumlahlama) {
		this.jumlahlama=jumlahlama;
	}
	public String getJumlahLama() {
		return jumlahlama;
	}
	public void setJumlahBaru(String jumlahbaru) {
		this.jumlahbaru=jumlahbaru;
	}
	public String getJumlahBaru() {
		return jumlahbaru;
	}
	public int getJenis(){
		return this.jenis;
	}
}
