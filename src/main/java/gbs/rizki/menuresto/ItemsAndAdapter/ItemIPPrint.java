/*
 * Each of the four constructors fills a different subset of the fields. Fields a constructor
 * leaves out keep their defaults, null for Strings and false for sukses. Callers must therefore
 * know which constructor built an object before trusting a getter.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemIPPrint
{
    private String kodekategori, IPPrint, isi;
    private boolean sukses;

    public ItemIPPrint(String kodekategori, String ipPrint)
    {
        this.kodekategori = kodekategori;
        this.IPPrint = ipPrint;
    }

    /**
     * This is the only constructor that sets sukses. setSukses can change it later, and it is the
     * only setter in the class.
     */
    public ItemIPPrint(String ipPrint, boolean sukses)
    {
        this.sukses = sukses;
        this.IPPrint = ipPrint;
    }

    /**
     * Only isi and IPPrint are stored, so getkodekategori returns null for objects built this way.
     */
    public ItemIPPrint(String kode, String ipPrint, String isi)
    {
        this.isi = isi;
        this.IPPrint = ipPrint;
    }

    /**
     * With this constructor, getIPPrint and getkodekategori both return null and getSukses returns
     * false.
     */
    public ItemIPPrint(String isi)
    {
        this.isi = isi;
    }

    public String getkodekategori()
    {
        return kodekategori;
    }

    public String getIPPrint()
    {
        return IPPrint;
    }

    public boolean getSukses()
    {
        return sukses;
    }

    public void setSukses(boolean sukses)
    {
        this.sukses = sukses;
    }

    public String getIsi()
    {
        return isi;
    }
}
