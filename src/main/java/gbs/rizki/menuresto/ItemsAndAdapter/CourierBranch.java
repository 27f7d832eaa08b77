/*
 * Holds one branch's codes, name and letterhead details (company, address, phone, fax, city,
 * email) with plain getters and setters. Its text form is the branch name. Two instances are equal
 * when their names and cabang values match, and every other field is ignored in that comparison.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class CourierBranch {
	/**
	 * The fields have package access, so classes in this package can read and change them without
	 * the accessors.
	 */
	String branch, cabang, NamaCabang, CompanyHeader, AlamatHeader,
			TelpHeader, FaxHeader, KotaHeader, Email;

	public CourierBranch(String branch, String cabang, String NamaCabang,
			String CompanyHeader, String AlamatHeader, String TelpHeader,
			String FaxHeader, String KotaHeader, String Email) {
		this.branch = branch;
		this.cabang = cabang;
		this.NamaCabang = NamaCabang;
		this.CompanyHeader = CompanyHeader;
		this.AlamatHeader = AlamatHeader;
		this.TelpHeader = TelpHeader;
		this.FaxHeader = FaxHeader;
		this.KotaHeader = KotaHeader;
		this.Email = Email;
	}

	/* Get & Set Method */
	public String getCabang() {
		return cabang;
	}

	public void setCabang(String cabang) {
		this.cabang = cabang;
	}

	public String getNamaCabang() {
		return NamaCabang;
	}

	public void setNamaCabang(String NamaCabang) {
		this.NamaCabang = NamaCabang;
	}

	public String getCompanyHeader() {
		return CompanyHeader;
	}

	public void setCompanyHeader(String CompanyHeader) {
		this.CompanyHeader = CompanyHeader;
	}

	public String getAlamatHeader() {
		return AlamatHeader;
	}

	public void setAlamatHeader(String AlamatHeader) {
		this.AlamatHeader = AlamatHeader;
	}

	public String getTelpHeader() {
		return TelpHeader;
	}

	public void setTelpHeader(String TelpHeader) {
		this.TelpHeader = TelpHeader;
	}

	public String getFaxHeader() {
		return FaxHeader;
	}

	public void setFaxHeader(String FaxHeader) {
		this.FaxHeader = FaxHeader;
	}

	public String getKotaHeader() {
		return KotaHeader;
	}

	public void setKotaHeader(String KotaHeader) {
		this.KotaHeader = KotaHeader;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String Email) {
		this.Email = Email;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String Branch) {
		this.branch = Branch;
	}

	/**
	 * Return Nama Cabang
	 * */
	@Override
	public String toString() {
		// Returns null when the name was constructed or set as null.
		return NamaCabang;
	}

	/**
	 * Comparing the Objects
	 * */
	@Override
	public boolean equals(Object o) {
		// Anything that is not a CourierBranch, null included, is unequal.
		if (o instanceof CourierBranch) {
			CourierBranch c = (CourierBranch) o;
			// The name check calls equals on the other object's name, so that name must not be
			// null. cabang is compared null-safely, with two nulls counting as equal. For example,
			// the same name with both cabang values null gives true, and the same name with "A"
			// against "B" gives false.
			if (c.getNamaCabang().equals(NamaCabang)
					&& (cabang == null ? c.getCabang() == null : cabang.equals(c.getCabang()))) {
				return true;
			}
		}
		return false;
	}

}
