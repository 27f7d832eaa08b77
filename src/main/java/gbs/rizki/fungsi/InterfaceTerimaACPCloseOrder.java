package gbs.rizki.fungsi;

/**
 * Told the order code when a close-order message arrives (FungsiTerimaACPCloseOrder).
 */
public interface InterfaceTerimaACPCloseOrder {
    void terimaACPCloseOrder(String kodenota);
}
