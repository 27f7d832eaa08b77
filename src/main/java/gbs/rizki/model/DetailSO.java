/*
 * Serializable mutable bean for one line item keyed by kodeNota and noItem. It carries quantities,
 * a unit price, four separate discount fields plus pre and post discount values, bonus and package
 * data, and parent links. It holds state only. No method validates, combines or computes with its
 * values, so any totals or discount arithmetic happens in the code that fills or reads these
 * objects. Every field has a plain getter and setter, and primitives default to 0 or 0.0 until
 * set.
 */
package gbs.rizki.model;

import java.io.Serializable;

/**
 * Serializable lets instances be written out and restored whole. Every field is a String, a boxed
 * Double or a primitive, and all of these serialize without extra handling.
 */
public class DetailSO implements Serializable {
  private String kodeNota;
  private int noItem;
  private String brg;
  private String gudang;
  /**
   * rasio and rasioBonus are ints while the quantities jml, jmlBonus and jmlPaket are doubles. Any
   * product of a ratio and a quantity done by callers is therefore computed in double.
   */
  private int rasio;
  private double jml;
  private double hargaSatuan;
  private double discValuePre;
  private double disc1;
  private double disc2;
  private double disc3;
  private double disc4;
  private double discValuePost;
  private double jmlPaket;
  private String keterangan;
  private String paket;

  private double jmlBonus;
  private int rasioBonus;

  /**
   * waktuPesan is kept as a raw String. No date parsing or format check happens here.
   */
  private String waktuPesan;
  private String noDO;
  /**
   * parentStok and parentNoItem are primitive ints, so a line with no parent reads 0 and cannot be
   * told apart from a real parent numbered 0.
   */
  private int parentStok;
  private int parentNoItem;
  private double point;
  /**
   * disc is the only boxed Double here, so it is the one numeric field that can be null. disc1 to
   * disc4 and the other amounts default to 0.0.
   */
  private Double disc;
  private String operatorPesan;

  /**
   * Returns null until setDisc is called with a value. A caller that assigns the result to a
   * primitive double unboxes it and gets a NullPointerException in that case.
   */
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

  public String getBrg() {
    return brg;
  }

  public void setBrg(String brg) {
    this.brg = brg;
  }

  public String getGudang() {
    return gudang;
  }

  public void setGudang(String gudang) {
    this.gudang = gudang;
  }

  public int getRasio() {
    return rasio;
  }

  public void setRasio(int rasio) {
    this.rasio = rasio;
  }

  public double getJml() {
    return jml;
  }

  public void setJml(double jml) {
    this.jml = jml;
  }

  public double getHargaSatuan() {
    return hargaSatuan;
  }

  public void setHargaSatuan(double hargaSatuan) {
    this.hargaSatuan = hargaSatuan;
  }

  public double getDiscValuePre() {
    return discValuePre;
  }

  public void setDiscValuePre(double discValuePre) {
    this.discValuePre = discValuePre;
  }

  public double getDisc1() {
    return disc1;
  }

  public void setDisc1(double disc1) {
    this.disc1 = disc1;
  }

  public double getDisc2() {
    return disc2;
  }

  public void setDisc2(double disc2) {
    this.disc2 = disc2;
  }

  public double getDisc3() {
    return disc3;
  }

  public void setDisc3(double disc3) {
    this.disc3 = disc3;
  }

  public double getDisc4() {
    return disc4;
  }

  public void setDisc4(double disc4) {
    this.disc4 = disc4;
  }

  public double getDiscValuePost() {
    return discValuePost;
  }

  public void setDiscValuePost(double discValuePost) {
    this.discValuePost = discValuePost;
  }

  public String getKeterangan() {
    return keterangan;
  }

  public void setKeterangan(String keterangan) {
    this.keterangan = keterangan;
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

  public double getJmlBonus() {
    return jmlBonus;
  }

  public void setJmlBonus(double jmlBonus) {
    this.jmlBonus = jmlBonus;
  }

  public int getRasioBonus() {
    return rasioBonus;
  }

  public void setRasioBonus(int rasioBonus) {
    this.rasioBonus = rasioBonus;
  }

  public String getWaktuPesan() {
    return waktuPesan;
  }

  public void setWaktuPesan(String waktuPesan) {
    this.waktuPesan = waktuPesan;
  }

  public String getNoDO() {
    return noDO;
  }

  public void setNoDO(String noDO) {
    this.noDO = noDO;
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
