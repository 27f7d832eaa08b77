package gbs.rizki.menuresto.ItemsAndAdapter;

/**
 * Builds one order line as a JSON object string once, at construction. There are no setters, so
 * the text cannot change afterwards.
 */
public class ItemQueryInsertUpdateOrderGuestMenuOffline {
    private String hasilJson="";
    /**
     * Takes 42 String arguments by position. A swapped pair still compiles, so call sites must
     * keep exactly this order.
     */
    public ItemQueryInsertUpdateOrderGuestMenuOffline(
            String kodenota ,
            String brg ,
            String gudang ,
            String keterangan ,
            String jml ,
            String rasio ,
            String jmlbonus ,
            String rasiobonus ,
            String hrgsatuan ,
            String discvaluepre ,
            String disc1 ,
            String disc2 ,
            String disc3 ,
            String disc4 ,
            String discvaluepost ,
            String jmlserved ,
            String rasioserved ,
            String jmlbonusserved ,
            String rasiobonusserved ,
            String terpenuhi ,
            String noitem ,
            String paket ,
            String jmlpaket ,
            String namabrg ,
            String terpenuhibonus,
            String satuancustom ,
            String status ,
            String notifications ,
            String servicechargenol ,
            String ppnnol ,
            String waktupesan ,
            String nodo ,
            String statuscetak,
            String point,
            String parentstok ,
            String parentnoitem ,
            String operatorpesan ,
            String lastjml ,
            String lastjmlbonus ,
            String ketdisc2 ,
            String ketdisc3 ,
            String disc
    ) {
        // Every value is wrapped in double quotes, so each field reaches the receiver as a JSON
        // string, numbers included. A null argument becomes the text "null" inside quotes, not
        // JSON null. Keys appear in parameter order, from kodenota to disc. For example, jml "2"
        // produces ,"jml": "2".
        hasilJson="{" +
                "\"kodenota\": " + "\"" +kodenota+"\""+
                ",\"brg\": " + "\"" +brg+"\""+
                ",\"gudang\": " + "\"" +gudang+"\""+
                ",\"keterangan\": " + "\"" +keterangan+"\""+
                ",\"jml\": " + "\"" +jml+"\""+
                ",\"rasio\": " + "\"" +rasio+"\""+
                ",\"jmlbonus\": " + "\"" +jmlbonus+"\""+
                ",\"rasiobonus\": " + "\"" +rasiobonus+"\""+
                ",\"hrgsatuan\": " + "\"" +hrgsatuan+"\""+
                ",\"discvaluepre\": " + "\"" +discvaluepre+"\""+
                ",\"disc1\": " + "\"" +disc1+"\""+
                ",\"disc2\": " + "\"" +disc2+"\""+
                ",\"disc3\": " + "\"" +disc3+"\""+
                ",\"disc4\": " + "\"" +disc4+"\""+
                ",\"discvaluepost\": " + "\"" +discvaluepost+"\""+
                ",\"jmlserved\": " + "\"" +jmlserved+"\""+
                ",\"rasioserved\": " + "\"" +rasioserved+"\""+
                ",\"jmlbonusserved\": " + "\"" +jmlbonusserved+"\""+
                ",\"rasiobonusserved\": " + "\"" +rasiobonusserved+"\""+
                ",\"terpenuhi\": " + "\"" +terpenuhi+"\""+
                ",\"noitem\": " + "\"" +noitem+"\""+
                ",\"paket\": " + "\"" +paket+"\""+
                ",\"jmlpaket\": " + "\"" +jmlpaket+"\""+
                ",\"namabrg\": " + "\"" +namabrg+"\""+
                ",\"terpenuhibonus\": " + "\"" +terpenuhibonus+"\""+
                ",\"satuancustom\": " + "\"" +satuancustom+"\""+
                ",\"status\": " + "\"" +status+"\""+
                ",\"notifications\": " + "\"" +notifications+"\""+
                ",\"servicechargenol\": " + "\"" +servicechargenol+"\""+
                ",\"ppnnol\": " + "\"" +ppnnol+"\""+
                ",\"waktupesan\": " + "\"" +waktupesan+"\""+
                ",\"nodo\": " + "\"" +nodo+"\""+
                ",\"statuscetak\": " + "\"" +statuscetak+"\""+
                ",\"point\": " + "\"" +point+"\""+
                ",\"parentstok\": " + "\"" +parentstok+"\""+
                ",\"parentnoitem\": " + "\"" +parentnoitem+"\""+
                ",\"operatorpesan\": " + "\"" +operatorpesan+"\""+
                ",\"lastjml\": " + "\"" +lastjml+"\""+
                ",\"lastjmlbonus\": " + "\"" +lastjmlbonus+"\""+
                ",\"ketdisc2\": " + "\"" +ketdisc2+"\""+
                ",\"ketdisc3\": " + "\"" +ketdisc3+"\""+
                ",\"disc\": " + "\"" +disc+"\""+
                "}";
    }

    /**
     * Returns the text built in the constructor. Each call gives the same string.
     */
    public String getHasilJson() {
        return hasilJson;
    }
}
