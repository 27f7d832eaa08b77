/*
 * Two callback sets: the login outcome, then the payment code for the QR display and whether the
 * payment went through.
 */
package gbs.rizki.fungsi;

/**
 * Callbacks of FungsiPembayaranTMoney.
 */
public interface InterfaceTMoney {

    interface loginTMoney {
        void selesaiLogin(boolean sukses);
    }

    interface pembayaranTMoney {
        void ketikaDapatInvoiceDanShowQRCode(String kodePembayaran);

        void selesaiPembayaranTMoney(boolean statusBayar);
    }
}
