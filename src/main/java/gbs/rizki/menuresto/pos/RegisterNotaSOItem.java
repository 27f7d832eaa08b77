/*
 * Holds one sales order note for the register list: codes and names for customer, warehouse and
 * salesperson, amounts as doubles, and text for date, arrival and departure values, credit length
 * and currency. All values are set in the constructor and only getters are offered. The double
 * fields are package-private, though, so code in the same package can still change them directly.
 */
package gbs.rizki.menuresto.pos;

public class RegisterNotaSOItem
{
	private String kodeNota, tgl, kodeCust, customer, kodeGudang, gudang, kodeSales, sales, info, eta, etd, lamaKredit, keteranganMataUang, mataUang;
	double total, disc, ppn, jumlahItem;
	 
	/**
	 * Arguments are positional and many share a type. total, disc, ppn and jumlahItem come in the
	 * middle, and mataUang comes before keteranganMataUang, so a swap compiles without complaint.
	 */
	public RegisterNotaSOItem(String kodeNota, String tgl, String kodeCust, String customer, String kodeGudang,
							  String gudang, double total, double disc, double ppn, double jumlahItem, String kodeSales,
							  String sales, String info, String eta, String etd, String lamaKredit, String mataUang, String keteranganMataUang)
	{
		this.kodeNota = kodeNota;
		this.tgl = tgl;
		this.kodeCust = kodeCust;
		this.customer = customer;
		this.kodeGudang = kodeGudang;
		this.gudang = gudang;
		this.total = total;
		this.disc = disc;
		this.ppn = ppn;
		this.jumlahItem = jumlahItem;
		this.kodeSales = kodeSales;
		this.sales = sales;
		this.info = info;
		this.eta = eta;
		this.etd = etd;
		this.lamaKredit = lamaKredit;
		this.keteranganMataUang = keteranganMataUang;
		this.mataUang = mataUang;
	}

	public String getMataUang() {
		return mataUang;
	}

	public String getKeteranganMataUang() {
		return keteranganMataUang;
	}

	public String getLamaKredit() {
		return lamaKredit;
	}

	public String getSales() {
		return sales;
	}

	public String getInfo() {
		return info;
	}

	public String getEta() {
		return eta;
	}

	public String getEtd() {
		return etd;
	}

	public String getKodeNota() {
		return kodeNota;
	}
	
	/**
	 * Despite its name, this returns the tgl value passed to the constructor.
	 */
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

	public String getKodeCust() {
		return kodeCust;
	}

	public String getCust() {
		return customer;
	}
	
	public String getKodeGudang() {
		return kodeGudang;
	}

	public String getGudang() {
		return gudang;
	}
	
	public double getJumlahItem() {
		return jumlahItem;
	}
	
	public String getKodeSales() {
		return kodeSales;
	}
	
}
