/*
 * Holds one payment record as fields that the constructor fills and plain getters and setters
 * expose: noPerkiraan, cabang, operator, payName, uid, keterangan, prioritas, settlementDelay,
 * payType, surcharge, payParam and the four TADA strings. toString yields payName, so any widget
 * that labels items through toString shows that text. equals matches two records on payName
 * together with noPerkiraan.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class EwalletItems {
	String noPerkiraan;
	String cabang;
	String operator;
	String payName;
	String uid;
	String keterangan;
	int prioritas;
	int settlementDelay;
	int payType;
	double surcharge;
	String payParam;
	String TerminalIDTADA;
	String PassIDTADA;
	String ProgramIDTADA;
	String MidTADA;
	
	/**
	 * The parameter order differs from the field order: prioritas and surcharge come before
	 * settlementDelay, and payParam and payName follow payType. Many neighbouring parameters are
	 * Strings, so callers must match this signature position by position, because a swap of two of
	 * them still compiles.
	 */
	public EwalletItems(String noPerkiraan, String cabang, int prioritas,double surcharge, int settlementDelay, String operator, int payType, String payParam, String payName, String uid, String keterangan,String TerminalIDTADA,String PassIDTADA,String ProgramIDTADA,String MidTADA) {
		super();
		this.noPerkiraan = noPerkiraan;
		this.cabang = cabang;
		this.operator = operator;
		this.payName = payName;
		this.uid = uid;
		this.keterangan = keterangan;
		this.prioritas = prioritas;
		this.settlementDelay = settlementDelay;
		this.payType = payType;
		this.surcharge = surcharge;
		this.payParam=payParam;
		this.TerminalIDTADA=TerminalIDTADA;
		this.PassIDTADA=PassIDTADA;
		this.ProgramIDTADA=ProgramIDTADA;
		this.MidTADA=MidTADA;
	}

	public String getNoPerkiraan() {
		return noPerkiraan;
	}

	public void setNoPerkiraan(String noPerkiraan) {
		this.noPerkiraan = noPerkiraan;
	}

	public String getCabang() {
		return cabang;
	}

	public void setCabang(String cabang) {
		this.cabang = cabang;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getPayParam() {
		return payParam;
	}

	public void setPayParam(String payParam) {
		this.payParam = payParam;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getKeterangan() {
		return keterangan;
	}

	public void setKeterangan(String keterangan) {
		this.keterangan = keterangan;
	}

	public int getPrioritas() {
		return prioritas;
	}

	public void setPrioritas(int prioritas) {
		this.prioritas = prioritas;
	}

	public int getSettlementDelay() {
		return settlementDelay;
	}

	public void setSettlementDelay(int settlementDelay) {
		this.settlementDelay = settlementDelay;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public double getSurcharge() {
		return surcharge;
	}

	public void setSurcharge(double surcharge) {
		this.surcharge = surcharge;
	}
	public String getTerminalIDTADA() {
		return TerminalIDTADA;
	}
	public void setTerminalIDTADA(String terminalIDTADA) {
		TerminalIDTADA = terminalIDTADA;
	}
	public String getPassIDTADA() {
		return PassIDTADA;
	}
	public void setPassIDTADA(String passIDTADA) {
		PassIDTADA = passIDTADA;
	}
	public String getProgramIDTADA() {
		return ProgramIDTADA;
	}
	public void setProgramIDTADA(String programIDTADA) {
		ProgramIDTADA = programIDTADA;
	}
	public String getMidTADA() {
		return MidTADA;
	}
	public void setMidTADA(String midTADA) {
		MidTADA = midTADA;
	}

	/**
	 * Returns payName unchanged, so a null payName gives null here.
	 */
	@Override
    public String toString(){
		return payName;  
	}
	/**
	 * Two records are equal only when payName and noPerkiraan both match. Any object that is not
	 * an EwalletItems gives false.
	 */
	@Override
	public boolean equals(Object object)
	{
	    boolean sameSame = false;

	    if (object != null && object instanceof EwalletItems) {
	        EwalletItems temp_object=(EwalletItems)object;
	        String otherNoPerkiraan = temp_object.getNoPerkiraan();
	        // noPerkiraan is compared in a null-safe way. Example: records with noPerkiraan "1.1"
	        // and null give false, and two nulls give true.
	        boolean sameNoPerkiraan = noPerkiraan == null ? otherNoPerkiraan == null : noPerkiraan.equals(otherNoPerkiraan);
	        // payName is compared by calling equals on the argument's name, so a null payName on
	        // the argument object throws NullPointerException instead of returning false.
	        if ((temp_object.getPayName().equals(payName))&&sameNoPerkiraan) {
	        	sameSame = true;
	        }
	    }

	    return sameSame;
	}
}
