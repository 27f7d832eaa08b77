/*
 * Value holder for a purchase note: code, date, supplier, reference, and the gross total, discount
 * and tax as doubles.
 */
package gbs.rizki.master;

public class PreEntryNotaBeliItem {

	private String kodeNota, tgl, ref, supplier;
	double total, disc, ppn;

	/**
	 * The argument order puts supplier third and ref last, unlike the field declaration.
	 */
	public PreEntryNotaBeliItem(String kodeNota, String tgl, String supplier,
			double total, double disc, double ppn, String ref) {
		this.kodeNota = kodeNota;
		this.tgl = tgl;
		this.supplier = supplier;
		this.total = total;
		this.disc = disc;
		this.ppn = ppn;
		this.ref = ref;
	}

	public String getKodeNota() {
		return kodeNota;
	}

	public String getTglDel() {
		return tgl;
	}

	public double getTotal() {
		return total;
	}
	
	public double getPpn() {
		return ppn;
	}
	
	public double getDisc() {
		return disc;
	}
	
	public String getSupp() {
		return supplier;
	}
	
	public String getRef() {
		return ref;
	}
}
