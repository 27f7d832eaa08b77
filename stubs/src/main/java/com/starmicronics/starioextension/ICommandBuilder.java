/*
 * Stand-in for the Star StarIO Extension SDK (com.starmicronics.starioextension.ICommandBuilder),
 * written from the app's callers: builds the bytes of a receipt for the printer.
 */
package com.starmicronics.starioextension;

import android.graphics.Bitmap;

public interface ICommandBuilder {
    enum FontStyleType { A, B }

    /**
     * The Star SDK also has Right.
     */
    enum AlignmentPosition { Left, Center }

    enum QrCodeModel { No1, No2 }

    enum QrCodeLevel { L }

    enum CutPaperAction { FullCut, PartialCut }

    enum PeripheralChannel { No1 }

    /**
     * Only Rotate180 exists here, while the Star SDK also has Normal and 90-degree turns.
     */
    enum BitmapConverterRotation { Rotate180 }

    void beginDocument();

    void endDocument();

    void append(byte[] data);

    void appendFontStyle(FontStyleType type);

    void appendAlignment(AlignmentPosition position);

    void appendAlignment(byte[] data, AlignmentPosition position);

    void appendQrCode(byte[] data, QrCodeModel model, QrCodeLevel level, int cell);

    void appendUnitFeed(int dots);

    void appendBitmap(Bitmap bitmap, boolean diffusion);

    void appendBitmap(Bitmap bitmap, boolean diffusion, int width, boolean bothScale);

    void appendBitmap(Bitmap bitmap, boolean diffusion, BitmapConverterRotation rotation);

    void appendCutPaper(CutPaperAction action);

    void appendPeripheral(PeripheralChannel channel);

    byte[] getCommands();
}
