package gbs.rizki.master;

import android.graphics.Typeface;

//class yang digunakan untuk menampung data berupa nama font dan Typeface-nya

public class FontItem {
    private String judul;
    private Typeface font;
 
    /**
     * Pairs a display name with the typeface used to draw it; both are set only here.
     */
    public FontItem(String judul, Typeface font) {
        this.judul = judul;
        this.font = font;
    }
    public String getJudul() {
        return judul;
    }
    public Typeface getFont() {
        return font;
    }
}
