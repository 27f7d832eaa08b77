package gbs.xunigrid;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of a report grid: its values by column name. A summary row (isSummary) groups the rows
 * that share its value in the group column and holds the sums of their numeric columns; with no
 * group column it totals every row it is given (the footer).
 */
public class IsiItemReport {
    public boolean isSummary = false;
    public final LinkedHashMap<String, Object> isi = new LinkedHashMap<String, Object>();

    /** True when item has this summary's value in the group column kode. */
    public boolean cekItemSummary(String kode, IsiItemReport item) {
        Object nilai = isi.get(kode);
        Object nilaiItem = item.isi.get(kode);
        return nilai == null ? nilaiItem == null : nilai.equals(nilaiItem);
    }

    /**
     * Makes this a summary row and adds item to it: the group column kode takes item's value, and
     * each numeric column of item is added to this row's sum of that column.
     */
    public void setIsiItemSummary(String kode, IsiItemReport item) {
        isSummary = true;
        if (!kode.equals(""))
            isi.put(kode, item.isi.get(kode));
        for (Map.Entry<String, Object> kolom : item.isi.entrySet()) {
            if (kolom.getKey().equals(kode) || !(kolom.getValue() instanceof Number))
                continue;
            Object jumlah = isi.get(kolom.getKey());
            double sebelum = jumlah instanceof Number ? ((Number) jumlah).doubleValue() : 0;
            isi.put(kolom.getKey(), sebelum + ((Number) kolom.getValue()).doubleValue());
        }
    }
}
