package gbs.rizki.fungsi;

import android.os.Handler;

/**
 * The screen that sends a 4-digit confirmation request through FungsiKirimACPKonfirmasi4Digit.
 */
public interface InterfaceKirimACP4Digit {
    /** Whether the answer received has the REQUESTPAY format. */
    void jikaPesanSesuaiFormatREQUESTPAY(boolean isiPesanSesuai);

    /** The handler of the screen that receives the ACP answers. */
    Handler getHandlerActivity();
}
