/*
 * Mutable settings holder with one transaction date, a Batas1Hari date, and three int values. Each
 * is read and written only through its getter and setter.
 */
package gbs.rizki.model;

import java.util.Date;

public class KategoriSetting {
  /**
   * Fields start with capitals, but the accessors use normal bean names such as getTglTransaksi.
   */
  private Date TglTransaksi;
  private int PajakPOSRetail;
  private int PriceListIncPPn;
  private int PajakPOSResto;
  private Date Batas1Hari;

  public Date getTglTransaksi() {
    return TglTransaksi;
  }

  /**
   * Stores the caller's Date reference as is, and the getter returns that same object. Changing
   * the Date afterwards changes what this holder reports.
   */
  public void setTglTransaksi(Date tglTransaksi) {
    TglTransaksi = tglTransaksi;
  }

  public int getPajakPOSRetail() {
    return PajakPOSRetail;
  }

  public void setPajakPOSRetail(int pajakPOSRetail) {
    PajakPOSRetail = pajakPOSRetail;
  }

  public int getPriceListIncPPn() {
    return PriceListIncPPn;
  }

  public void setPriceListIncPPn(int priceListIncPPn) {
    PriceListIncPPn = priceListIncPPn;
  }

  public Date getBatas1Hari() {
    return Batas1Hari;
  }

  public void setBatas1Hari(Date batas1Hari) {
    Batas1Hari = batas1Hari;
  }

  public int getPajakPOSResto() {
    return PajakPOSResto;
  }

  public void setPajakPOSResto(int pajakPOSResto) {
    PajakPOSResto = pajakPOSResto;
  }
}
