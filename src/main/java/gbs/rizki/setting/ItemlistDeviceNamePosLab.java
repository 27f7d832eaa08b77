/*
 * Holds a display name, an address string and a UsbDevice, all set once in the constructor and
 * read through getters with no setters.
 */
package gbs.rizki.setting;

import android.hardware.usb.UsbDevice;

public class ItemlistDeviceNamePosLab {
    private String nama, alamat;
    private UsbDevice device;

    public ItemlistDeviceNamePosLab(String nama, UsbDevice device ,String alamat){
        this.nama = nama;
        this.device = device;
        this.alamat = alamat;
    }
    public String getNama(){
        return nama;
    }
    public UsbDevice getDevice(){
        return device;
    }
    public String getAlamat(){
        return alamat;
    }
}
