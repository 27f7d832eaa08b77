/*
 * Mutable bean for one line item that has an account number (noPerkiraan), a free-text satuan and
 * a cost center instead of the brg and gudang fields of DetailSO. It shares the kodeNota and
 * noItem key, the four discounts, package, parent and point fields. It only stores values and does
 * no arithmetic or validation. Unset primitives read as 0 or 0.0 and unset references read as
 * null.
 */
package gbs.rizki.model;

/**
 * Unlike DetailSO this class does not implement Serializable, so Java serialization of an instance
 * fails with NotSerializableException.
 */
public class DetailSONonStok {
  /**
   * The boxed Double may be null, while disc1 to disc4 and discValuePost are primitives defaulting
   * to 0.0. Unboxing getDisc() when it is null throws NullPointerException.
   */
  private Double disc;
  private String kodeNota;
  private int noItem;
  private String noPerkiraan;
  private String keterangan;
  private double jml;
  private String satuan;
  /**
   * The unit price is named hrgSatuan here but hargaSatuan in DetailSO. Code copying between the
   * two by property name must map it explicitly.
   */
  private double hrgSatuan;
  private double disc1;
  private double disc2;
  private double disc3;
  private double disc4;
  private double discValuePost;
  private double jmlPaket;
  private String paket;
  private String jenisPekerjaan;
  private String waktuPesan;
  /**
   * The accessors are getNoDo and setNoDo, giving bean property noDo, while DetailSO uses getNoDO
   * and property noDO. Reflection- or name-based mapping treats them as different properties.
   */
  private String noDo;
  /**
   * Primitive int, so a missing parent reads 0, the same as parent number 0.
   */
  private int parentStok;
  private int parentNoItem;
  private double point;
  private String noCostCenter;
  private String operatorPesan;

  public Double getDisc() {
    return disc;
  }

  public void setDisc(Double disc) {
    this.disc = disc;
  }

  public String getKodeNota() {
    return kodeNota;
  }

  public void setKodeNota(String kodeNota) {
    this.kodeNota = kodeNota;
  }

  public int getNoItem() {
    return noItem;
  }

  public void setNoItem(int noItem) {
    this.noItem = noItem;
  }

  public String getNoPerkiraan() {
    return noPerkiraan;
  }

  public void setNoPerkiraan(String noPerkiraan) {
    this.noPerkiraan = noPerkiraan;
  }

  public String getKeterangan() {
    return keterangan;
  }

  public void setKeterangan(String keterangan) {
    this.keterangan = keterangan;
  }

  public double getJml() {
    return jml;
  }

  public void setJml(double jml) {
    this.jml = jml;
  }

  public String getSatuan() {
    return satuan;
  }

  public void setSatuan(String satuan) {
    this.satuan = satuan;
  }

  public double getHrgSatuan() {
    return hrgSatuan;
  }

  public void setHrgSatuan(double hrgSatuan) {
    this.hrgSatuan = hrgSatuan;
  }

  public double getDisc1() {
    return disc1;
  }

  public double getDisc2() {
    return disc2;
  }

  public double getDisc3() {
    return disc3;
  }

  public double getDisc4() {
    return disc4;
  }

  public double getDiscValuePost() {
    return discValuePost;
  }

  public void setDisc1(double disc1) {
    this.disc1 = disc1;
  }

  public void setDisc2(double disc2) {
    this.disc2 = disc2;
  }

  public void setDisc3(double disc3) {
    this.disc3 = disc3;
  }

  public void setDisc4(double disc4) {
    this.disc4 = disc4;
  }

  public void setDiscValuePost(double discValuePost) {
    this.discValuePost = discValuePost;
  }

  public String getNoCostCenter() {
    return noCostCenter;
  }

  public void setNoCostCenter(String noCostCenter) {
    this.noCostCenter = noCostCenter;
  }

  public double getJmlPaket() {
    return jmlPaket;
  }

  public void setJmlPaket(double jmlPaket) {
    this.jmlPaket = jmlPaket;
  }

  public String getPaket() {
    return paket;
  }

  public void setPaket(String paket) {
    this.paket = paket;
  }

  public String getJenisPekerjaan() {
    return jenisPekerjaan;
  }

  public void setJenisPekerjaan(String jenisPekerjaan) {
    this.jenisPekerjaan = jenisPekerjaan;
  }

  public String getWaktuPesan() {
    return waktuPesan;
  }

  public void setWaktuPesan(String waktuPesan) {
    this.waktuPesan = waktuPesan;
  }

  public String getNoDo() {
    return noDo;
  }

  public void setNoDo(String noDo) {
    this.noDo = noDo;
  }

  public int getParentStok() {
    return parentStok;
  }

  public void setParentStok(int parentStok) {
    this.parentStok = parentStok;
  }

  public int getParentNoItem() {
    return parentNoItem;
  }

  public void setParentNoItem(int parentNoItem) {
    this.parentNoItem = parentNoItem;
  }

  public double getPoint() {
    return point;
  }

  public void setPoint(double point) {
    this.point = point;
  }

  public String getOperatorPesan() {
    return operatorPesan;
  }

  public void setOperatorPesan(String operatorPesan) {
    this.operatorPesan = operatorPesan;
  }
}
