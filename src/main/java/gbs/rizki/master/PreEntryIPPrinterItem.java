/*
 * One category-to-printer entry with a code, category and printer IP, passed to
 * ActivityEntryIPPrint when tapped in the list.
 */
package gbs.rizki.master;

public class PreEntryIPPrinterItem
{
    private String kode, kategori, ipprint;

    public PreEntryIPPrinterItem(String kode, String kategori, String ipprint)
    {
        super();
        this.kode = kode;
        this.kategori = kategori;
        this.ipprint= ipprint;
    }

    public String getKode() {return kode;}

    public String getKategori()
    {
        return kategori;
    }

    /**
     * The printer IP is the only field that can change after construction.
     */
    public void setIpprint(String ipprint){this.ipprint = ipprint;}

    public String getIpprint()
    {
        return ipprint;
    }

}
