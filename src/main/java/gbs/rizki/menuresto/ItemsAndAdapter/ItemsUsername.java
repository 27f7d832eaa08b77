/*
 * Pairs a display alias with a user code; toString gives the alias as display text, and equals
 * treats two entries as equal only when both the alias and the code match.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import android.text.TextUtils;

public class ItemsUsername {
    String namaAlias;
    String kode;
    public ItemsUsername(String namaAlias, String kode){
        this.namaAlias = namaAlias;
        this.kode = kode;
    }

    public String getNamaAlias() {
        return namaAlias;
    }

    public void setNamaAlias(String namaAlias) {
        this.namaAlias = namaAlias;
    }

    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    public String toString() {
        return this.namaAlias;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof ItemsUsername){
            ItemsUsername itemsUsername = (ItemsUsername) o;
            // The alias goes through String.equals, so the other object's alias must not be null;
            // codes go through TextUtils.equals, which accepts nulls.
            if(itemsUsername.getNamaAlias().equals(this.namaAlias) && TextUtils.equals(itemsUsername.getKode(), this.kode))
                return true;
        }
        return false;
    }
}
