package gbs.rizki.fungsi;

/**
 * Told when the answer to a "washing done" confirmation arrives.
 */
public interface InterfaceFungsiKirimACPKonfirmasiCucianSelesai {
    void dapatBalesanDariACP();
}
