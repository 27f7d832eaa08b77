package gbs.rizki.fungsi;

/**
 * Progress and result of downloading the master data (FungsiDownloadAll).
 */
public interface InterfaceDownloadAll {
    void sukses();

    void gagal(String kodeGagal, String pesan);

    void updateProgress(String... progress);
}
