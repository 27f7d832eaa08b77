package gbs.rizki.elsa;

/**
 * One row of NewsInformation shown in the branch news list: title, text and start date
 * ("yyyy-MM-dd HH:mm:ss").
 */
public class NewsInfo {
    private String mTitle;
    private String mKeterangan;
    private String mTglMulai;

    public NewsInfo(String title, String keterangan, String tglMulai) {
        mTitle = title;
        mKeterangan = keterangan;
        mTglMulai = tglMulai;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmKeterangan() {
        return mKeterangan;
    }

    public String getmTglMulai() {
        return mTglMulai;
    }
}
