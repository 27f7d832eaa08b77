/*
 * Holds two Strings and a boolean, set once in the constructor and read through getters only; no
 * setters are provided.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemDetailUnitExclusion
{
    String jenisPekerjaan, keteranganJenisPekerjaan;
    /**
     * itemBaru is only ever set by the constructor and read by isItemBaru.
     */
    boolean itemBaru;

    public String getJenisPekerjaan()
    {
        return jenisPekerjaan;
    }

    public String getKeteranganJenisPekerjaan()
    {
        return keteranganJenisPekerjaan;
    }

    public ItemDetailUnitExclusion(String jenisPekerjaan, String keteranganJenisPekerjaan, boolean itemBaru)
    {
        this.jenisPekerjaan = jenisPekerjaan;
        this.keteranganJenisPekerjaan = keteranganJenisPekerjaan;
        this.itemBaru = itemBaru;
    }

    public boolean isItemBaru()
    {
        return itemBaru;
    }
}
