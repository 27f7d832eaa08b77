/*
 * Carries one modifier: description, code, warehouse, kind, account number, group, picture, unit,
 * price, points, quantity, a selection flag and several integer settings. Each of its nine
 * constructors fills a different subset of fields, and any field a constructor skips keeps its
 * declared default. Only keterangan, pilih, jumlah and pos can change after construction.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ModifierItems {
	/**
	 * tglUpdate starts as an empty string and PrintJmlKitchen as "1". The other strings start
	 * null.
	 */
	String Kode,Keterangan,Gudang,Jenis,noperkiraan,GroupModifier,pict,satuan,tglUpdate="",PrintJmlKitchen="1";
	double harga,point,jumlah;
	boolean pilih ;
	/**
	 * excludeRecalculateDisc defaults to 0. The other numbers default to 0 and pilih to false.
	 */
	int pos,noitem,pictColor,brgPPN,excludeRecalculateDisc=0;
	public ModifierItems(String keterangan){
		this.Keterangan=keterangan;
	}
	public ModifierItems(String keterangan,boolean pilih){
		this.Keterangan=keterangan;
		this.pilih=pilih;		
	}
	/**
	 * Sets only code, price and points. Keterangan stays null, so getKeterangan returns null for
	 * these items.
	 */
	public ModifierItems(String Kode,double harga,double point){
		this.Kode=Kode;
		this.harga=harga;
		this.point=point;
	}
	/**
	 * Java picks this overload over the boolean one by argument type. For example, new
	 * ModifierItems("x", 2) sets pos to 2 and leaves pilih false.
	 */
	public ModifierItems(String keterangan,int pos){
		this.Keterangan=keterangan;
		this.pos=pos;
		
	}
	public ModifierItems(String keterangan,int pos,double jumlah){
		this.Keterangan=keterangan;
		this.pos=pos;
		this.jumlah=jumlah;
		
	}
	public ModifierItems(String Kode,String Jenis,double jumlah,int noitem){
		this.Kode=Kode;
		this.Jenis=Jenis;
		this.jumlah=jumlah;
		this.noitem=noitem;
		
	}
	public ModifierItems(String keterangan, String Kode, String Gudang , String Jenis , double harga , String noperkiraan ,String GroupModifier){
		this.Kode=Kode;
		this.Gudang=Gudang;
		this.Keterangan=keterangan;
		this.Jenis=Jenis;
		this.harga=harga;
		this.noperkiraan=noperkiraan;
		this.GroupModifier=GroupModifier;
	}
	/**
	 * Sets PrintJmlKitchen from its argument but does not set tglUpdate, which keeps "".
	 */
	public ModifierItems(String keterangan, String Kode, String Gudang , String Jenis , double harga , String noperkiraan ,String GroupModifier , String pict , int pictColor , double point , int brgPPN,int excludeRecalculateDisc,String PrintJmlKitchen,String satuan){
		this.Kode=Kode;
		this.Gudang=Gudang;
		this.Keterangan=keterangan;
		this.Jenis=Jenis;
		this.harga=harga;
		this.noperkiraan=noperkiraan;
		this.GroupModifier=GroupModifier;
		this.pict=pict;
		this.pictColor=pictColor;
		this.point=point;
		this.brgPPN=brgPPN;
		this.excludeRecalculateDisc=excludeRecalculateDisc;
		this.PrintJmlKitchen=PrintJmlKitchen;
		this.satuan=satuan;
	}
	/**
	 * Sets tglUpdate but not PrintJmlKitchen, which keeps "1". The argument order also differs
	 * from the previous constructor: satuan comes before tglupdate, and excludeRecalculateDisc is
	 * last.
	 */
	public ModifierItems(String keterangan, String Kode, String Gudang , String Jenis , double harga , String noperkiraan ,String GroupModifier , String pict , int pictColor , double point , int brgPPN,String satuan,String tglupdate,
			int excludeRecalculateDisc){
		this.Kode=Kode;
		this.Gudang=Gudang;
		this.Keterangan=keterangan;
		this.Jenis=Jenis;
		this.harga=harga;
		this.noperkiraan=noperkiraan;
		this.GroupModifier=GroupModifier;
		this.pict=pict;
		this.pictColor=pictColor;
		this.point=point;
		this.brgPPN=brgPPN;	
		this.satuan=satuan;
		this.tglUpdate=tglupdate;
		this.excludeRecalculateDisc=excludeRecalculateDisc;

	}
	public String getTglUpdate(){
		return this.tglUpdate;
	}
	public String getGroupModifier(){
		return this.GroupModifier;
	}
	public void setKeterangan(String keterangan) {
		this.Keterangan=keterangan;
	}
	public String getKeterangan() {
		return Keterangan;
	}
	/**
	 * ModifierPopupAdapter uses pilih to choose the row's background color.
	 */
	public void setPilih(boolean pilih) {
		this.pilih=pilih;
	}
	public boolean getPilih() {
		return pilih;
	}
	public String getKode() {
		return Kode;
	}
	public String getGudang() {
		return Gudang;
	}
	public String getJenis() {
		return Jenis;
	}
	public double getHarga() {
		return harga;
	}
	public String getNoPerkiraan(){
		return this.noperkiraan;
	}
	public int getPos(){
		return this.pos;
	}
	public double getJumlah() {
		return this.jumlah;
	}
	public void setJumlah(double jumlah) {
		this.jumlah=jumlah;
	}
	public String getPict() {
		return this.pict;
	}
	public int getPictColor() {
		return this.pictColor;
	}
	public int getNoItem() {
		return this.noitem;
	}
	public void setPos(int pos) {
		this.pos=pos;
	}
	public double getPoint() {
		return this.point;
	}
	public int getBrgPPN(){
		return this.brgPPN;
	}
	public String getSatuan(){
		return this.satuan;
	}
	public int getExcludeRecalculateDisc(){
		return this.excludeRecalculateDisc;
	}
	public String getPrintJmlKitchen(){
		return this.PrintJmlKitchen;
	}
}
