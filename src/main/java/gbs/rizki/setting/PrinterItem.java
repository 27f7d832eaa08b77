/*
 * Holds a printer's name and address, fixed at construction, as the row data that
 * ListPrinterAdapter displays.
 */
package gbs.rizki.setting;

public class PrinterItem {
    private String NamaPrinter;
    private String Address;

    public PrinterItem(String NamaPrinter, String Address){
        this.NamaPrinter = NamaPrinter;
        this.Address = Address;
    }

    public String getNamaPrinter() {
        return NamaPrinter;
    }

    public String getAddress() {
        return Address;
    }
}
