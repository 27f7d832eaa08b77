/*
 * Stores the strings for one Bluetooth print: a body text plus either a QR-code text and a Bawah
 * text, or the list isiCetakUndian. Each constructor fills one of these two shapes, and getters
 * read them back.
 */
package gbs.rizki.menuresto.ItemsAndAdapter;

import java.util.ArrayList;

public class ItemCetakanBluetooth {

    private String isi, isiPesanStrukBluetoothQRCode, isiPesanStrukBluetoothBawah;
    private ArrayList<String> isiCetakUndian;

    /**
     * Leaves isiCetakUndian null, so callers of getIsiCetakUndian must handle null for objects
     * built here.
     */
    public ItemCetakanBluetooth(String isi, String isiPesanStrukBluetoothQRCode, String isiPesanStrukBluetoothBawah) {
        this.isi = isi;
        this.isiPesanStrukBluetoothQRCode = isiPesanStrukBluetoothQRCode;
        this.isiPesanStrukBluetoothBawah = isiPesanStrukBluetoothBawah;
    }

    /**
     * Sets the QR-code and Bawah texts to empty strings rather than null. It keeps the caller's
     * list object itself, so later changes to that list show through getIsiCetakUndian.
     */
    public ItemCetakanBluetooth(String isi, ArrayList<String> isiCetakUndian) {
        this.isi = isi;
        this.isiCetakUndian = isiCetakUndian;
        this.isiPesanStrukBluetoothQRCode = "";
        this.isiPesanStrukBluetoothBawah = "";
    }

    public String getIsi() {
        return isi;
    }

    public String getIsiPesanStrukBluetoothQRCode() {
        return isiPesanStrukBluetoothQRCode;
    }

    public String getIsiPesanStrukBluetoothBawah() {
        return isiPesanStrukBluetoothBawah;
    }

    public ArrayList<String> getIsiCetakUndian() {
        return isiCetakUndian;
    }

}
