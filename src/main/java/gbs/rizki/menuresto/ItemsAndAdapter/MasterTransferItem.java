/*
 * Holds one stock transfer header: note code, date, warehouse codes and names, and a remark. The
 * seven-argument constructor stores every value as given. The four-argument one keeps only the
 * code, the date and the warehouse names, and it reformats the date.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import gbs.rizki.fungsi.FungsiUmum;

public class MasterTransferItem {

	 	private String kodeNota,tgl,GudangAsal,GudangTujuan,ket1,namaGudAsal,namaGudTujuan,ket2;
	    public MasterTransferItem(String kodeNota , String tgl ,String GudangAsal ,String GudangTujuan , String ket1 ,String namaGudAsal,String namaGudTujuan) {
	    	this.kodeNota=kodeNota;
	    	this.tgl=tgl;
	    	this.GudangAsal=GudangAsal;
	    	this.GudangTujuan=GudangTujuan;
	    	this.ket1=ket1;
	    	this.namaGudAsal=namaGudAsal;
	    	this.namaGudTujuan=namaGudTujuan;
	    }
	    /**
	     * Leaves GudangAsal, GudangTujuan and ket1 null, so their getters return null for items
	     * built this way.
	     */
	    public MasterTransferItem(String kodeNota , String tgl  ,String namaGudAsal,String namaGudTujuan) {
	    	this.kodeNota=kodeNota;
	    	// Passes the raw date with the full timestamp pattern and the date-only pattern to
	    	// FungsiUmum.gantiFormatTanggal, and stores the result.
	    	this.tgl=FungsiUmum.gantiFormatTanggal(tgl, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
	    	this.namaGudAsal=namaGudAsal;
	    	this.namaGudTujuan=namaGudTujuan;
	    }
	    public String getKodeNota(){
	    	return kodeNota;
	    }
	   public String getTgl(){
		   return tgl;
	   }
	   public String getGudangAsal(){
	    	return GudangAsal;
	    }
	   
	   public String getGudangTujuan(){
		   return GudangTujuan;
	   }
	   public String getKet1(){
		return ket1;
	   }
	  
	   public String getNamaGudAsal(){
		   return namaGudAsal;
	   }
	   public String getNamaGudTujuan(){
		   return namaGudTujuan;
	   }
}
