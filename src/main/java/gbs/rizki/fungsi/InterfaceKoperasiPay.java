/*
 * Two callback sets: the login result, then the payment code to show as a QR code and the final
 * paid status.
 */
package gbs.rizki.fungsi;

/**
 * Callbacks of FungsiPembayaranKoperasiPay.
 */
public interface InterfaceKoperasiPay {

    interface loginKoperasiPay {
        void selesaiLogin(boolean sukses);
    }

    interface pembayaranKoperasiPay {
        void ketikaDapatInvoiceDanShowQRCodeKoperasiPay(String kodePembayaran);

        void selesaiPembayaranKoperasiPay(boolean statusBayar);
    }
}
