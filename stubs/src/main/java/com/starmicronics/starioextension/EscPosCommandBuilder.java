/*
 * Part of the stand-in for the Star StarIO Extension SDK: the ICommandBuilder that
 * StarIoExt.createCommandBuilder returns, writing standard ESC/POS commands (initialize, font,
 * justification, QR code, feed, raster image, cut, drawer pulse).
 */
package com.starmicronics.starioextension;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

class EscPosCommandBuilder implements ICommandBuilder {
    private static final int ESC = 0x1B;
    private static final int GS = 0x1D;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void put(int... bytes) {
        for (int b : bytes) {
            out.write(b);
        }
    }

    @Override
    public void beginDocument() {
        put(ESC, '@');
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void append(byte[] data) {
        if (data != null) {
            out.write(data, 0, data.length);
        }
    }

    @Override
    public void appendFontStyle(FontStyleType type) {
        put(ESC, 'M', type == FontStyleType.B ? 1 : 0);
    }

    @Override
    public void appendAlignment(AlignmentPosition position) {
        put(ESC, 'a', position == AlignmentPosition.Center ? 1 : 0);
    }

    @Override
    public void appendAlignment(byte[] data, AlignmentPosition position) {
        appendAlignment(position);
        append(data);
        appendAlignment(AlignmentPosition.Left);
    }

    @Override
    public void appendQrCode(byte[] data, QrCodeModel model, QrCodeLevel level, int cell) {
        // GS ( k: select model, module size, error correction level, store the data, print.
        put(GS, '(', 'k', 4, 0, 49, 65, model == QrCodeModel.No1 ? 49 : 50, 0);
        put(GS, '(', 'k', 3, 0, 49, 67, Math.max(1, Math.min(16, cell)));
        put(GS, '(', 'k', 3, 0, 49, 69, 48);
        int len = (data == null ? 0 : data.length) + 3;
        put(GS, '(', 'k', len & 0xFF, (len >> 8) & 0xFF, 49, 80, 48);
        append(data);
        put(GS, '(', 'k', 3, 0, 49, 81, 48);
    }

    @Override
    public void appendUnitFeed(int dots) {
        int left = Math.max(0, dots);
        while (left > 0) {
            int n = Math.min(255, left);
            put(ESC, 'J', n);
            left -= n;
        }
    }

    /**
     * The diffusion flag is ignored in all three overloads, and each dot comes from a fixed
     * darkness threshold in raster, whereas the Star SDK dithers by error diffusion when the flag
     * is true.
     */
    @Override
    public void appendBitmap(Bitmap bitmap, boolean diffusion) {
        raster(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
    }

    @Override
    public void appendBitmap(Bitmap bitmap, boolean diffusion, int width, boolean bothScale) {
        int height = bothScale
                ? Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())))
                : bitmap.getHeight();
        raster(bitmap, width, height, false);
    }

    @Override
    public void appendBitmap(Bitmap bitmap, boolean diffusion, BitmapConverterRotation rotation) {
        raster(bitmap, bitmap.getWidth(), bitmap.getHeight(), rotation == BitmapConverterRotation.Rotate180);
    }

    /** GS v 0: one bit per dot, a set bit prints; a dot prints when its pixel is dark. */
    private void raster(Bitmap bitmap, int width, int height, boolean rotate180) {
        Bitmap src = (width == bitmap.getWidth() && height == bitmap.getHeight())
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        int bytesPerRow = (width + 7) / 8;
        put(GS, 'v', '0', 0, bytesPerRow & 0xFF, (bytesPerRow >> 8) & 0xFF, height & 0xFF, (height >> 8) & 0xFF);
        for (int row = 0; row < height; row++) {
            int y = rotate180 ? height - 1 - row : row;
            for (int bx = 0; bx < bytesPerRow; bx++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int col = bx * 8 + bit;
                    if (col >= width) {
                        break;
                    }
                    int x = rotate180 ? width - 1 - col : col;
                    int p = src.getPixel(x, y);
                    int lum = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                    if (Color.alpha(p) > 127 && lum < 128) {
                        b |= 0x80 >> bit;
                    }
                }
                out.write(b);
            }
        }
    }

    @Override
    public void appendCutPaper(CutPaperAction action) {
        put(GS, 'V', action == CutPaperAction.PartialCut ? 1 : 0);
    }

    @Override
    public void appendPeripheral(PeripheralChannel channel) {
        put(ESC, 'p', 0, 25, 250);
    }

    @Override
    public byte[] getCommands() {
        return out.toByteArray();
    }
}
