/*
 * Immutable record of one seasonal discount: item code and name, customer, a nominal and a
 * percentage discount as doubles, creation date and branch, all set by the constructor and read
 * through getters.
 */
package gbs.rizki.master;

public class PreEntrySDItem {


	private String kodeBrg;
	private String brg;
	private String cust;
	private double discN;
	/**
	 * Percentage held as a plain number; PreEntrySDAdapter appends the "%" sign.
	 */
	private double discP;
    private String createDate;
    private String cabang;

	public PreEntrySDItem(String kodeBrg, String brg, String cust, double discN, double discP, String createDate, String cabang) {
		this.kodeBrg = kodeBrg;
		this.brg = brg;
		this.cust = cust;
		this.discN = discN;
		this.discP = discP;
        this.createDate = createDate;
        this.cabang = cabang;
	}

	public String getKodeBrg() {
		return this.kodeBrg;
	}

	public String getBrg() {
		return this.brg;
	}

	public String getCust() {
		return this.cust;
	}

	public double getDiscN() {
		return this.discN;
	}

	public double getDiscP() {
		return this.discP;
	}

    public String getCreateDate() {return createDate;}

    public String getCabang() {return cabang;}
}
