/*
 * Immutable record of one bank entry: key, bank, jenis, kodeedc and edc, all set in the
 * constructor and read through getters.
 */
package gbs.rizki.master;

public class EntryBankItem {

    private String key;
    private String bank;
    private String jenis;
    private String kodeedc;
    private String edc;


    public EntryBankItem(String key, String bank, String jenis, String kodeedc, String edc) {
        this.key = key;
        this.bank = bank;
        this.jenis = jenis;
        this.kodeedc = kodeedc;
        this.edc = edc;
    }

    public String getKey() {
        return key;
    }

    public String getBank() {
        return bank;
    }

    public String getJenis() {
        return jenis;
    }

    /**
     * kodeedc and edc are separate values; EntryBankAdapter shows only edc, through getEDC.
     */
    public String getKodeEDC() {
        return kodeedc;
    }

    public String getEDC() {
        return edc;
    }
}
