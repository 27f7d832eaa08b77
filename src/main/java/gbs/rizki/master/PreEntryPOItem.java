/*
 * Holds one purchase order's code, dates, note text, supplier and integer amounts.
 */
package gbs.rizki.master;

public class PreEntryPOItem {

	private String kode, tgl, keterangan, supplier;
	/**
	 * These are public and not set by the constructor, so they stay null until assigned directly.
	 */
	public String ETA,ETD,tglNota;
	int total,totalMm,disc,ppn;

	/**
	 * ppn comes before disc in the arguments, the reverse of the field order.
	 */
	public PreEntryPOItem(String kode, String tgl, String keterangan,
			int total,int totalMm,int ppn,int disc,
			String supplier) {
		
		this.kode = kode;
		this.tgl = tgl;
		this.keterangan = keterangan;
		this.total = total;
		this.totalMm = totalMm;
		this.ppn = ppn;
		this.disc = disc;
		this.supplier = supplier;
	}

	public String getKodeNota() {
		return kode;
	}

	public String getTglDel() {
		return tgl;
	}

	public String getKet() {
		return keterangan;
	}

	public int getTotal() {
		return total;
	}
	
	public int getTotalMm() {
		return totalMm;
	}

	public int getPpn() {
		return ppn;
	}
	
	public int getDisc() {
		return disc;
	}
	
	public String getSupplier() {
		return supplier;
	}
	
}
