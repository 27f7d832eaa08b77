/*
 * Immutable warehouse entry holding a code, description and address, which PreEntryGudangAdapter
 * reads for its rows.
 */
package gbs.rizki.master;

public class PreEntryGudangItem
{
    String kodeGudang, keterangan, alamat;


    public PreEntryGudangItem(String kode, String ket, String alamat)
    {
        super();
        this.kodeGudang = kode;
        this.keterangan = ket;
        this.alamat = alamat;

    }

    public String getKode() {return kodeGudang;}

    public String getKet()
    {
        return keterangan;
    }

    public String getAlamat()
    {
        return alamat;
    }

}
