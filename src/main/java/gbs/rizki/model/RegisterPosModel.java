/*
 * Holds one RegisterPosModel record as a mutable set of String and double fields, each with a
 * plain getter and setter. No method validates, converts or derives anything: total, totalBayar,
 * PPN, dpp and the payment amounts are stored exactly as a caller sets them and read back
 * unchanged, so keeping them consistent with each other is the caller's job. Unset text fields
 * read as null and unset numbers as 0.0, and the setters may be called in any order because none
 * depends on another field.
 */
package gbs.rizki.model;

import java.io.Serializable;

/**
 * Java serialization can write the whole object because every field is a String or a primitive
 * double; with no serialVersionUID declared, the runtime derives one from the class shape, so
 * adding, removing or renaming a member changes it and instances serialized earlier will no longer
 * read back.
 */
public class RegisterPosModel implements Serializable {

	/**
	 * Text fields start as null until set; no setter trims, checks or replaces null, so readers
	 * must handle null themselves.
	 */
	private String  date , cust , noRentObject , rentObject , noVoucher , noVoucherSblmPPN , noDo,  refNo , dataCustomer , kota;
	private String 	kartuDebitSetorKeBank , noKartuDebit , kartuKreditSetorKeBank , penerbitKartuKredit , penerbitKartuDebit;
	private String 	noKartuKredit , kartuKreditExpiredDate , kartuKreditSettlementDate;
	private String  keterangan , lain2 , catatan;
	/**
	 * kurs is held as text, unlike the double kursPoint below, so anything that uses it as a
	 * number must parse it outside this class.
	 */
	private String	mataUang , kurs;
    private String  keterangan1;

	/**
	 * Numeric fields start at 0.0, so an amount that was never set reads back the same as an
	 * explicit zero and cannot be told apart from it.
	 */
	private double  total , kembalian , xDisc , disc , PPN , PPnPersen , jasaPelayan , deposit, potongan;
	/**
	 * tunai, kartuDebit and kartuKredit are stored separately from totalBayar; nothing here sums
	 * them, so setting one leaves the others untouched.
	 */
	private double 	tunai , kartuDebit , kartuKredit;
	private double	totalBayar;
	/**
	 * Amounts are doubles and are stored without rounding to any currency unit, so a caller that
	 * sets 0.1 + 0.2 gets back 0.30000000000000004.
	 */
	private double	voucher , voucherSblmPPN , selisihLebihBayar , totalBayarNota , klaim , sisaPiutang;
    private double  hrgSatuanIncludePPn , pointReceived , pointDebit , pointKredit , kursPoint , jmlTamu;
    /**
     * statusCetak is a double, so a status passed as 1 is stored and returned as 1.0.
     */
    private double  dpp , statusCetak;
    /**
     * TglEntry starts with a capital, unlike its neighbours, which is why its setter further down
     * can assign it without this.
     */
    private String  operator , transNo , TglEntry , createBy , createDate , idEmail;

	//set get
	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCust() {
		return cust;
	}

	public void setCust(String cust) {
		this.cust = cust;
	}

	public double getTotal() {
		return total;
	}

	/**
	 * setTotal accepts any double, including negative values and NaN, with no check; every numeric
	 * setter in the class behaves the same way.
	 */
	public void setTotal(double total) {
		this.total = total;
	}

	public double getKembalian() {
		return kembalian;
	}

	/**
	 * kembalian keeps whatever was last set and is not computed from any other field.
	 */
	public void setKembalian(double kembalian) {
		this.kembalian = kembalian;
	}

	public double getxDisc() {
		return xDisc;
	}

	public void setxDisc(double xDisc) {
		this.xDisc = xDisc;
	}

	public double getDisc() {
		return disc;
	}

	public void setDisc(double disc) {
		this.disc = disc;
	}

	public double getPPN() {
		return PPN;
	}

	public void setPPN(double PPN) {
		this.PPN = PPN;
	}

	public double getPPnPersen() {
		return PPnPersen;
	}

	/**
	 * PPnPersen and PPN are independent fields: setting the percentage does not recompute PPN, and
	 * setting PPN does not change the percentage.
	 */
	public void setPPnPersen(double PPnPersen) {
		this.PPnPersen = PPnPersen;
	}

	public double getJasaPelayan() {
		return jasaPelayan;
	}

	public void setJasaPelayan(double jasaPelayan) {
		this.jasaPelayan = jasaPelayan;
	}

	public double getTotalBayar() {
		return totalBayar;
	}

	/**
	 * totalBayar is not derived from tunai, kartuDebit, kartuKredit, voucher or deposit, so
	 * changing any payment amount needs a matching call here.
	 */
	public void setTotalBayar(double totalBayar) {
		this.totalBayar = totalBayar;
	}

	public String getMataUang() {
		return mataUang;
	}

	public void setMataUang(String mataUang) {
		this.mataUang = mataUang;
	}

	public String getKurs() {
		return kurs;
	}

	public void setKurs(String kurs) {
		this.kurs = kurs;
	}

	public String getKeterangan() {
		return keterangan;
	}

	public void setKeterangan(String keterangan) {
		this.keterangan = keterangan;
	}

	public String getLain2() {
		return lain2;
	}

	public void setLain2(String lain2) {
		this.lain2 = lain2;
	}

	public String getCatatan() {
		return catatan;
	}

	public void setCatatan(String catatan) {
		this.catatan = catatan;
	}

	public double getTunai() {
		return tunai;
	}

	public void setTunai(double tunai) {
		this.tunai = tunai;
	}

	public double getKartuDebit() {
		return kartuDebit;
	}

	public void setKartuDebit(double kartuDebit) {
		this.kartuDebit = kartuDebit;
	}

	public double getKartuKredit() {
		return kartuKredit;
	}

	public void setKartuKredit(double kartuKredit) {
		this.kartuKredit = kartuKredit;
	}

	public double getDeposit() {
		return deposit;
	}

	public void setDeposit(double deposit) {
		this.deposit = deposit;
	}

	public double getPotongan() {
		return potongan;
	}

	public void setPotongan(double potongan) {
		this.potongan = potongan;
	}

	public double getVoucherSblmPPN() {
		return voucherSblmPPN;
	}

	public void setVoucherSblmPPN(double voucherSblmPPN) {
		this.voucherSblmPPN = voucherSblmPPN;
	}

	public String getNoVoucherSblmPPN() {
		return noVoucherSblmPPN;
	}

	public void setNoVoucherSblmPPN(String noVoucherSblmPPN) {
		this.noVoucherSblmPPN = noVoucherSblmPPN;
	}

	public double getSelisihLebihBayar() {
		return selisihLebihBayar;
	}

	public void setSelisihLebihBayar(double selisihLebihBayar) {
		this.selisihLebihBayar = selisihLebihBayar;
	}

	public String getKartuDebitSetorKeBank() {
		return kartuDebitSetorKeBank;
	}

	public void setKartuDebitSetorKeBank(String kartuDebitSetorKeBank) {
		this.kartuDebitSetorKeBank = kartuDebitSetorKeBank;
	}

	public String getNoKartuDebit() {
		return noKartuDebit;
	}

	public void setNoKartuDebit(String noKartuDebit) {
		this.noKartuDebit = noKartuDebit;
	}

	public String getKartuKreditSetorKeBank() {
		return kartuKreditSetorKeBank;
	}

	public void setKartuKreditSetorKeBank(String kartuKreditSetorKeBank) {
		this.kartuKreditSetorKeBank = kartuKreditSetorKeBank;
	}

	public String getPenerbitKartuKredit() {
		return penerbitKartuKredit;
	}

	public void setPenerbitKartuKredit(String penerbitKartuKredit) {
		this.penerbitKartuKredit = penerbitKartuKredit;
	}

	public String getPenerbitKartuDebit() {
		return penerbitKartuDebit;
	}

	public void setPenerbitKartuDebit(String penerbitKartuDebit) {
		this.penerbitKartuDebit = penerbitKartuDebit;
	}

	public String getNoKartuKredit() {
		return noKartuKredit;
	}

	public void setNoKartuKredit(String noKartuKredit) {
		this.noKartuKredit = noKartuKredit;
	}

	public String getKartuKreditExpiredDate() {
		return kartuKreditExpiredDate;
	}

	public void setKartuKreditExpiredDate(String kartuKreditExpiredDate) {
		this.kartuKreditExpiredDate = kartuKreditExpiredDate;
	}

	public String getKartuKreditSettlementDate() {
		return kartuKreditSettlementDate;
	}

	public void setKartuKreditSettlementDate(String kartuKreditSettlementDate) {
		this.kartuKreditSettlementDate = kartuKreditSettlementDate;
	}

	public double getHrgSatuanIncludePPn() {
		return hrgSatuanIncludePPn;
	}

	public void setHrgSatuanIncludePPn(double hrgSatuanIncludePPn) {
		this.hrgSatuanIncludePPn = hrgSatuanIncludePPn;
	}
	
	public double getPointReceived() {
		return pointReceived;
	}

	public void setPointReceived(double pointReceived) {
		this.pointReceived = pointReceived;
	}

	public double getPointDebit() {
		return pointDebit;
	}

	public void setPointDebit(double pointDebit) {
		this.pointDebit = pointDebit;
	}

	public double getPointKredit() {
		return pointKredit;
	}

	public void setPointKredit(double pointKredit) {
		this.pointKredit = pointKredit;
	}

	public double getKursPoint() {
		return kursPoint;
	}

	public void setKursPoint(double kursPoint) {
		this.kursPoint = kursPoint;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getTglEntry() {
		return TglEntry;
	}

	/**
	 * The parameter tglEntry differs from the field TglEntry only in case, so the unqualified
	 * assignment resolves to the field; renaming the parameter to TglEntry would make the line
	 * assign the parameter to itself and leave the field unchanged.
	 */
	public void setTglEntry(String tglEntry) {
		TglEntry = tglEntry;
	}

	public double getJmlTamu() {
		return jmlTamu;
	}

	public void setJmlTamu(double jmlTamu) {
		this.jmlTamu = jmlTamu;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public double getStatusCetak() {
		return statusCetak;
	}

	public void setStatusCetak(double statusCetak) {
		this.statusCetak = statusCetak;
	}

	public double getDpp() {
		return dpp;
	}

	public void setDpp(double dpp) {
		this.dpp = dpp;
	}

	public String getDataCustomer() {
		return dataCustomer;
	}

	public void setDataCustomer(String dataCustomer) {
		this.dataCustomer = dataCustomer;
	}

	public String getKota() {
		return kota;
	}

	public void setKota(String kota) {
		this.kota = kota;
	}

	public double getBiayaPenjualan() {
		return biayaPenjualan;
	}

	public void setBiayaPenjualan(double biayaPenjualan) {
		this.biayaPenjualan = biayaPenjualan;
	}

	/**
	 * The field is declared after its accessors, which Java allows because a field's scope covers
	 * the whole class body; moving it changes neither behaviour nor its default of 0.0.
	 */
	private double biayaPenjualan;

	public String getNoRentObject() {
		return noRentObject;
	}

	public void setNoRentObject(String noRentObject) {
		this.noRentObject = noRentObject;
	}

	public String getRentObject() {
		return rentObject;
	}

	public void setRentObject(String rentObject) {
		this.rentObject = rentObject;
	}

	public double getVoucher() {
		return voucher;
	}

	public void setVoucher(double voucher) {
		this.voucher = voucher;
	}

	public String getNoVoucher() {
		return noVoucher;
	}

	public void setNoVoucher(String noVoucher) {
		this.noVoucher = noVoucher;
	}

	public double getTotalBayarNota() {
		return totalBayarNota;
	}

	public void setTotalBayarNota(double totalBayarNota) {
		this.totalBayarNota = totalBayarNota;
	}

	public double getKlaim() {
		return klaim;
	}

	public void setKlaim(double klaim) {
		this.klaim = klaim;
	}

	public String getNoDo() {
		return noDo;
	}

	public void setNoDo(String noDo) {
		this.noDo = noDo;
	}

	public String getRefNo() {
		return refNo;
	}

	public void setRefNo(String refNo) {
		this.refNo = refNo;
	}

	public double getSisaPiutang() {
		return sisaPiutang;
	}

	public void setSisaPiutang(double sisaPiutang) {
		this.sisaPiutang = sisaPiutang;
	}

    /**
     * keterangan1 is a separate field from keterangan; their setters write different fields, and
     * neither copies into the other.
     */
    public String getKeterangan1() {
        return keterangan1;
    }

    public void setKeterangan1(String keterangan1) {
        this.keterangan1 = keterangan1;
    }

    public String getIdEmail() {
        return idEmail;
    }

    public void setIdEmail(String idEmail) {
        this.idEmail = idEmail;
    }
}
