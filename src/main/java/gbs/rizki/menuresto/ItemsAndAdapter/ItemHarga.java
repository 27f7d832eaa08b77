/*
 * Pairs kodeBrg with a double harga, both fixed at construction since the class has no setters.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemHarga
{
    private String kodeBrg;
    private double harga;

    public ItemHarga(String kodeBrg, double harga)
    {
        this.kodeBrg = kodeBrg;
        this.harga = harga;
    }

    public String getKodeBrg()
    {
        return kodeBrg;
    }

    public double getHarga()
    {
        return harga;
    }
}
