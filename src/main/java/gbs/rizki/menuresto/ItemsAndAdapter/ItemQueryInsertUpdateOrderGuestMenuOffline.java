/*
 * Turns forty-two string arguments into one JSON object text at construction and exposes it
 * through getHasilJson. The constructor does all the work: it escapes each argument with Gson and
 * joins the pieces under fixed keys. No setter exists, so the text cannot change afterwards, and
 * different values need a new instance.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ItemQueryInsertUpdateOrderGuestMenuOffline {
    /**
     * The field starts empty, but the only constructor always overwrites it, so getHasilJson never
     * returns an empty string.
     */
    private String hasilJson="";
    /**
     * Every parameter is a String, so swapped arguments compile without error. Each key is bound
     * to its parameter position, so a swapped argument lands under the wrong key. Callers must
     * pass all forty-two in order, kodenota first and disc last.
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
        // Every value is written as a JSON string, numbers included, with its quotes, backslashes
        // and control characters escaped, so a note holding a quote or a line break stays one
        // value. A null argument becomes the text "null" inside quotes, not JSON null. Keys
        // appear in parameter order, from kodenota to disc. For example, jml "2" produces
        // ,"jml": "2".
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Only the first key has no leading comma. A new key must be added as ,"name": followed by
        // gson.toJson(String.valueOf(value)), placed before the closing brace, to keep the text
        // valid JSON. disableHtmlEscaping leaves characters such as <, >, & and = unchanged
        // instead of writing the unicode escapes Gson produces by default, and JSON parsers read
        // either form the same way. Each key is followed by a colon and one space, so the text
        // begins like {"kodenota": "K1","brg": ...
        hasilJson="{" +
                "\"kodenota\": " + gson.toJson(String.valueOf(kodenota))+
                ",\"brg\": " + gson.toJson(String.valueOf(brg))+
                ",\"gudang\": " + gson.toJson(String.valueOf(gudang))+
                ",\"keterangan\": " + gson.toJson(String.valueOf(keterangan))+
                ",\"jml\": " + gson.toJson(String.valueOf(jml))+
                ",\"rasio\": " + gson.toJson(String.valueOf(rasio))+
                ",\"jmlbonus\": " + gson.toJson(String.valueOf(jmlbonus))+
                ",\"rasiobonus\": " + gson.toJson(String.valueOf(rasiobonus))+
                ",\"hrgsatuan\": " + gson.toJson(String.valueOf(hrgsatuan))+
                ",\"discvaluepre\": " + gson.toJson(String.valueOf(discvaluepre))+
                ",\"disc1\": " + gson.toJson(String.valueOf(disc1))+
                ",\"disc2\": " + gson.toJson(String.valueOf(disc2))+
                ",\"disc3\": " + gson.toJson(String.valueOf(disc3))+
                ",\"disc4\": " + gson.toJson(String.valueOf(disc4))+
                ",\"discvaluepost\": " + gson.toJson(String.valueOf(discvaluepost))+
                ",\"jmlserved\": " + gson.toJson(String.valueOf(jmlserved))+
                ",\"rasioserved\": " + gson.toJson(String.valueOf(rasioserved))+
                ",\"jmlbonusserved\": " + gson.toJson(String.valueOf(jmlbonusserved))+
                ",\"rasiobonusserved\": " + gson.toJson(String.valueOf(rasiobonusserved))+
                ",\"terpenuhi\": " + gson.toJson(String.valueOf(terpenuhi))+
                ",\"noitem\": " + gson.toJson(String.valueOf(noitem))+
                ",\"paket\": " + gson.toJson(String.valueOf(paket))+
                ",\"jmlpaket\": " + gson.toJson(String.valueOf(jmlpaket))+
                ",\"namabrg\": " + gson.toJson(String.valueOf(namabrg))+
                ",\"terpenuhibonus\": " + gson.toJson(String.valueOf(terpenuhibonus))+
                ",\"satuancustom\": " + gson.toJson(String.valueOf(satuancustom))+
                ",\"status\": " + gson.toJson(String.valueOf(status))+
                ",\"notifications\": " + gson.toJson(String.valueOf(notifications))+
                ",\"servicechargenol\": " + gson.toJson(String.valueOf(servicechargenol))+
                ",\"ppnnol\": " + gson.toJson(String.valueOf(ppnnol))+
                ",\"waktupesan\": " + gson.toJson(String.valueOf(waktupesan))+
                ",\"nodo\": " + gson.toJson(String.valueOf(nodo))+
                ",\"statuscetak\": " + gson.toJson(String.valueOf(statuscetak))+
                ",\"point\": " + gson.toJson(String.valueOf(point))+
                ",\"parentstok\": " + gson.toJson(String.valueOf(parentstok))+
                ",\"parentnoitem\": " + gson.toJson(String.valueOf(parentnoitem))+
                ",\"operatorpesan\": " + gson.toJson(String.valueOf(operatorpesan))+
                ",\"lastjml\": " + gson.toJson(String.valueOf(lastjml))+
                ",\"lastjmlbonus\": " + gson.toJson(String.valueOf(lastjmlbonus))+
                ",\"ketdisc2\": " + gson.toJson(String.valueOf(ketdisc2))+
                ",\"ketdisc3\": " + gson.toJson(String.valueOf(ketdisc3))+
                ",\"disc\": " + gson.toJson(String.valueOf(disc))+
                "}";
    }

    /**
     * Returns the text built once in the constructor. Every call returns the same String object
     * and recomputes nothing.
     */
    public String getHasilJson() {
        return hasilJson;
    }
}
