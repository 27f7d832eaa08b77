package gbs.rizki.fungsi;

/**
 * Told when FungsiVideoGuestMenu has finished checking the promo videos and images.
 */
public interface InterfaceVideoImagePromo {
    void setelahPengecekanVideoImagePromo();
}
