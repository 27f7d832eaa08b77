/*
 * Holds one vehicle unit's catalogue data: code and description, model, brand, class, vehicle
 * type, exclusion unit, flat rate, vehicle kind, three picture strings and an active flag. The
 * fields have no access modifier, so classes in this package can read and write them directly as
 * well as through the getters and setters. One constructor fills every field; the short one fills
 * only the code and description.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemUnit {
   String Kode;
   String Keterangan;
   String Model;
   String Brand;
   String kelas;
   String TipeKendaraan;
   String ExclusionUnit;
   /**
    * FlatRate is stored as a String, so any arithmetic on it needs parsing by the caller.
    */
   String FlatRate;
   String JenisKendaraan;
   /**
    * Gambar1 to Gambar3 are three independent slots; nothing here requires them to be filled in
    * order or to be non-null.
    */
   String Gambar1;
   String Gambar2;
   String Gambar3;
   boolean Aktif;

    public ItemUnit(String kode,String keterangan,String model,String brand, String kelas, String tipeKendaraan, String exclusionUnit, String flatRate, String jenisKendaraan, String gambar1,String gambar2, String gambar3, boolean aktif) {
        Kode = kode;
        Keterangan = keterangan;
        Model = model;
        Brand = brand;
        this.kelas = kelas;
        TipeKendaraan = tipeKendaraan;
        ExclusionUnit = exclusionUnit;
        FlatRate = flatRate;
        JenisKendaraan = jenisKendaraan;
        Gambar1 = gambar1;
        Gambar2 = gambar2;
        Gambar3 = gambar3;
        Aktif = aktif;
    }

    /**
     * Leaves every other String field null and Aktif false, so an object made here reports itself
     * inactive through isAktif.
     */
    public ItemUnit(String kode, String keterangan){
        Kode=kode;
        Keterangan=keterangan;
    }

    public String getKode() {
        return Kode;
    }

    public String getKeterangan() {
        return Keterangan;
    }

    public String getModel() {
        return Model;
    }

    public String getBrand() {
        return Brand;
    }

    public String getKelas() {
        return kelas;
    }

    public String getTipeKendaraan() {
        return TipeKendaraan;
    }

    public String getExclusionUnit() {
        return ExclusionUnit;
    }

    public String getFlatRate() {
        return FlatRate;
    }

    public String getJenisKendaraan() {
        return JenisKendaraan;
    }

    public String getGambar1() {
        return Gambar1;
    }

    public String getGambar2() {
        return Gambar2;
    }

    public String getGambar3() {
        return Gambar3;
    }

    public boolean isAktif() {
        return Aktif;
    }

    public void setKode(String kode) {
        Kode = kode;
    }

    public void setKeterangan(String keterangan) {
        Keterangan = keterangan;
    }

    public void setModel(String model) {
        Model = model;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public void setKelas(String kelas) {
        this.kelas = kelas;
    }

    public void setTipeKendaraan(String tipeKendaraan) {
        TipeKendaraan = tipeKendaraan;
    }

    public void setExclusionUnit(String exclusionUnit) {
        ExclusionUnit = exclusionUnit;
    }

    public void setFlatRate(String flatRate) {
        FlatRate = flatRate;
    }

    public void setJenisKendaraan(String jenisKendaraan) {
        JenisKendaraan = jenisKendaraan;
    }

    public void setGambar1(String gambar1) {
        Gambar1 = gambar1;
    }

    public void setGambar2(String gambar2) {
        Gambar2 = gambar2;
    }

    public void setGambar3(String gambar3) {
        Gambar3 = gambar3;
    }

    public void setAktif(boolean aktif) {
        Aktif = aktif;
    }
}
