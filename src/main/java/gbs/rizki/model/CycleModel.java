/*
 * Mutable holder for two independent int counters, cycle and cycleToday, each zero until its
 * setter is called.
 */
package gbs.rizki.model;

public class CycleModel {
  private int cycle;
  private int cycleToday;

  public int getCycle() {
    return cycle;
  }

  public void setCycle(int cycle) {
    this.cycle = cycle;
  }


  public int getCycleToday() {
    return cycleToday;
  }

  public void setCycleToday(int cycleToday) {
    this.cycleToday = cycleToday;
  }


}
