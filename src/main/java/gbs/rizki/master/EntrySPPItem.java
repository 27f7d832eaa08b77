/*
 * Holds one row's kode and keterangan, which are fixed at construction, plus a warna value that
 * can be replaced later.
 */
package gbs.rizki.master;

public class EntrySPPItem {
	
	private String kode;
	private String keterangan;
	private String warna;
	
	 public EntrySPPItem(String kd, String ket,String col) {
		 kode = kd;
		 keterangan = ket;
		 warna = col;
	 }
	 
	 public String getKode() {
			return kode;
		}
		
		
		public String getKeterangan() {
			return keterangan;
		}
		
		public void setWarna(String col) {
			warna = col;
			
		}
		
		public String getWarna() {
			return warna;
		}

}
