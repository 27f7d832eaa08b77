/*
 * Immutable holder for one payment option: a display name, a parameter string, a logo address, an
 * integer type and a string named bitmap, all set once in the constructor.
 */
package gbs.rizki.master;

public class EWalletItem {
    private String payName;
    private String payParam;
    private String urlLogo;
    private int payType;
    /**
     * EWalletSpinnerAdapter passes this string to Glide as the image source, so it holds something
     * Glide can load rather than decoded pixels.
     */
    private String bitmap;

    public EWalletItem(String payName, String payParam, String urlLogo, int payType, String bitmap) {
        this.payName = payName;
        this.payParam = payParam;
        this.urlLogo = urlLogo;
        this.payType = payType;
        this.bitmap = bitmap;
    }

    public String getPayName() {
        return payName;
    }

    public String getPayParam() {
        return payParam;
    }

    public String getUrlLogo() {
        return urlLogo;
    }

    public int getPayType() {
        return payType;
    }

    public String getBitmap() {
        return bitmap;
    }
}
