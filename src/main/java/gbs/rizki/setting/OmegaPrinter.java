/*
 * Printer abstraction: the builder-style methods return the printer for chaining, connectPrinter
 * handles discovery, and print sends whatever was added.
 */
package gbs.rizki.setting;

import android.graphics.Bitmap;

public interface OmegaPrinter {


    void connectPrinter();
    OmegaPrinter setup();
    OmegaPrinter addText(String data);
    OmegaPrinter addImage(Bitmap data);
    OmegaPrinter addCut();
    OmegaPrinter openDrawer();
    void print();
}
