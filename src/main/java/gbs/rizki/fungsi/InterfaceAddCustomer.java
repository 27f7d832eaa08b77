package gbs.rizki.fungsi;

import gbs.rizki.master.PreEntryPelangganItem;

/**
 * Told the customer just saved in the customer entry screen.
 */
public interface InterfaceAddCustomer {
    void getDataPelanggan(PreEntryPelangganItem preEntryPelangganItem);
}
