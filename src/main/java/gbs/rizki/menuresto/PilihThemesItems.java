/*
 * A theme entry with kode, nama_image, link_image and a cek flag. Only the flag has a setter,
 * which PilihThemes uses to mark one theme and clear the rest.
 */
package gbs.rizki.menuresto;

public class PilihThemesItems {

    public String kode;
    public String nama_image;
    public String link_image;
    public boolean cek=false;


    public PilihThemesItems(String kode,String nama_image,String link_image,boolean cek){
        this.kode = kode ;
        this.nama_image = nama_image;
        this.link_image = link_image;
        this.cek = cek;
    }


    public String getKode(){
        return kode;
    }
    public String getNamaImage(){
        return nama_image;
    }
    public String getLinkImage(){
        return link_image;
    }
    public boolean getCek(){
        return cek;
    }
    public void setCek(boolean s){
        this.cek = s;
    }
}
