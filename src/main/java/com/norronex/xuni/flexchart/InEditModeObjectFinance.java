package com.norronex.xuni.flexchart;

/**
 * Placeholder item for a finance chart shown in a layout editor: a name and its high, low, open
 * and close values, read through the "high,low,open,close" binding.
 */
class InEditModeObjectFinance {

    public String name;

    public double high;
    public double low;
    public double open;
    public double close;

    public InEditModeObjectFinance(String iName, double iHigh, double iLow, double iOpen, double iClose) {
        name = iName;
        high = iHigh;
        low = iLow;
        open = iOpen;
        close = iClose;
    }
}
