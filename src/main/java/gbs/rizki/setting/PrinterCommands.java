package gbs.rizki.setting;

/**
 * ESC/POS command bytes written to a Bluetooth receipt printer around a raster logo
 * (ProsesPrinter.Print_image, ActivityDepositCustomer). The logo goes out in bands of 24 dots: the
 * line spacing is set to 24 so the bands join, each band starts with SELECT_BIT_IMAGE_MODE and is
 * followed by line feeds, and the spacing is set back to 30 afterwards.
 */
public class PrinterCommands {
    /** LF: prints the buffer and feeds one line. */
    public static final byte[] FEED_LINE = {10};

    /** ESC 3 n: line spacing of 24 dots, the height of one image band. */
    public static final byte[] SET_LINE_SPACING_24 = {0x1B, 0x33, 24};

    /** ESC 3 n: line spacing of 30 dots, the spacing used for text. */
    public static final byte[] SET_LINE_SPACING_30 = {0x1B, 0x33, 30};

    /**
     * ESC * m nL nH: 24-dot double-density bit image (m = 33, 3 bytes per column) of nL + nH * 256
     * columns. The callers send one band of 384 columns, the width of a 58 mm head, so
     * nL = 384 % 256 = 128 and nH = 384 / 256 = 1.
     */
    public static final byte[] SELECT_BIT_IMAGE_MODE = {0x1B, 0x2A, 33, (byte) 128, 1};
}
