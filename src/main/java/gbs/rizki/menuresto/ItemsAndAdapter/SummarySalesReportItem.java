/*
 * Holds one sales summary: four Double amounts and an int transaction count. All are set once in
 * the constructor and only read back through getters, by SummarySalesReportAdapter among others.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class SummarySalesReportItem {
    /**
     * The amounts are boxed Doubles and can therefore hold null, while numbertrans is a primitive
     * int.
     */
    private Double gross_sales;
    private Double netsales;
    private int numbertrans;
    private Double avgsales;
    private Double grandtotalsales;


    public SummarySalesReportItem(Double gross_sales, Double netsales, int numbertrans, Double avgsales, Double grandtotalsales) {
        this.gross_sales = gross_sales;
        this.netsales = netsales;
        this.numbertrans = numbertrans;
        this.avgsales = avgsales;
        this.grandtotalsales = grandtotalsales;
    }

    public Double getgross_sales() {
        return gross_sales;
    }

    public Double getnetsales() {
        return netsales;
    }

    public int getnumbertrans() {
        return numbertrans;
    }

    public Double getavgsales() {
        return avgsales;
    }

    public Double getGrandtotalsales() {
        return grandtotalsales;
    }

}
