/*
 * Holds a category's code, name, image link and numeric type as public fields that are also
 * readable through getters; KategoriAdapter displays only the name.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class KategoriItems {
    
    public String kode, nama, link_gambar;
    public int jenis;
    
    public KategoriItems(String kode, String nama, String link_gambar, int jenis){
    	this.kode = kode;
    	this.nama = nama;
    	this.link_gambar = link_gambar;
    	this.jenis = jenis;
    }
    
    public String getKode()
    {
    	return kode;
    }
    
    public String getNama()
    {
    	return nama;
    }
    
    public String getlink_gambar()
    {
    	return link_gambar;
    }
    
    public int getjenis()
    {
    	return jenis;
    }
}
