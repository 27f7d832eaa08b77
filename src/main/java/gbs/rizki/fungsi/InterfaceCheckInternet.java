package gbs.rizki.fungsi;

/**
 * Result of the internet check of FungsiCekInternet.
 */
public interface InterfaceCheckInternet {
    void isInternetConnection(boolean isInternet);
}
