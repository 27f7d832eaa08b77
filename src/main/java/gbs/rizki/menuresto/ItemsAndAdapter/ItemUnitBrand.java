/*
 * Pairs a brand with a vehicle type as two strings, set once in the constructor and never changed
 * because there are no setters.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

public class ItemUnitBrand {
    String brand;
    String tipeKendaraan;

    public ItemUnitBrand(String brand, String tipeKendaraan) {
        this.brand = brand;
        this.tipeKendaraan = tipeKendaraan;
    }

    public String getBrand() {
        return brand;
    }

    public String getTipeKendaraan() {
        return tipeKendaraan;
    }
}
