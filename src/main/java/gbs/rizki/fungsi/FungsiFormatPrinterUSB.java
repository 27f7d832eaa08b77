/*
 * Builds an Epson ePOS-Print Builder for a USB printer. GetBuilder2 creates the builder from the
 * stored printer name and context, applies a fixed text setup taken from the private getters, and
 * then appends a cut, a cut plus a pulse, or the stored text isi, depending on the print kind.
 * Only the font depends on object state (font_print and the printer name); each other getter
 * returns a constant. The constructors differ only in which of tipe_print and font_print they set.
 */
package gbs.rizki.fungsi;

import android.content.Context;

import com.epson.eposprint.Builder;

public class FungsiFormatPrinterUSB {
    String nama_printer_usb, isi,tipe_print,font_print;
    Context ctx;
    public FungsiFormatPrinterUSB(String nama_printer_usb, String isi, Context ctx) {
        this.nama_printer_usb = nama_printer_usb;
        this.isi = isi;
        this.ctx = ctx;
        this.tipe_print = "";
        this.font_print = "";
    }

    public FungsiFormatPrinterUSB(String nama_printer_usb, String isi, Context ctx,String font_print) {
        this.nama_printer_usb = nama_printer_usb;
        this.isi = isi;
        this.ctx = ctx;
        this.font_print = font_print;
    }

    public FungsiFormatPrinterUSB(String nama_printer_usb, String isi, Context ctx, String tipe_print, String font_print) {
        this.nama_printer_usb = nama_printer_usb;
        this.isi = isi;
        this.ctx = ctx;
        this.tipe_print = tipe_print;
        this.font_print = font_print;
    }

    /**
     * Picks the index passed to addTextFont. An empty or "DEFAULT" font_print gives 0 on a TM-T82
     * or TM-T82II and 1 on any other printer. Otherwise font_print is parsed as an integer: "2"
     * gives 2, values 0 to 4 map to themselves, and other numbers such as "7" fall back to 0. A
     * non-numeric value makes Integer.valueOf throw NumberFormatException out of this method.
     */
    private int getBuilderFont() {
        int font;
        if(font_print.equals("") || font_print.equals("DEFAULT"))
        {
            if(nama_printer_usb.equals("TM-T82")||nama_printer_usb.equals("TM-T82II"))
            {
                font = 0;
            }else
            {
                font = 1;
            }
        }else
        {
            if(font_print.equals("DEFAULT"))
            {
                if(nama_printer_usb.equals("TM-T82")||nama_printer_usb.equals("TM-T82II"))
                {
                    font = 0;
                }else
                {
                    font = 1;
                }
            }else
            {
                FungsiUmum.showLog("font",font_print);
                if(0==Integer.valueOf(font_print))
                {
                    font = 0;
                }else if(1==Integer.valueOf(font_print))
                {
                    font = 1;
                }else if(2==Integer.valueOf(font_print))
                {
                    font = 2;
                }else if(3==Integer.valueOf(font_print))
                {
                    font = 3;
                }else if(4==Integer.valueOf(font_print))
                {
                    font = 4;
                }else
                {
                    font = 0;
                }
            }

        }

        return font;
    }

    private int getBuilderAlign() {
        return 0;
    }

    private int getBuilderLineSpace() {
        return 20;
    }

    private int getBuilderLanguage() {
        return 0;
    }

    private int getBuilderStyleUnderline() {
        return 0;
    }

    private int getBuilderStyleBold() {
        return 0;
    }

    private int getBuilderSizeW() {
        return 1;
    }

    private int getBuilderSizeH() {
        return 1;
    }

    private int getBuilderXPosition() {
        return 0;
    }

    private int getBuilderFeedUnit() {
        return 30;
    }


    public Builder GetBuilder2(String jenisCetak)
    {
        Builder builder = null;
        // Any exception is swallowed, including a font parse failure or a null jenisCetak. The
        // method then returns the builder as far as it got, or null if the Builder constructor
        // itself threw, so callers must cope with a null or partly built builder.
        try
        {
            builder = new Builder(nama_printer_usb, 0, ctx);
            builder.addTextFont(getBuilderFont());
            builder.addTextAlign(getBuilderAlign());
            builder.addTextLineSpace(getBuilderLineSpace());
            builder.addTextLang(getBuilderLanguage());
            builder.addTextSize(getBuilderSizeW(), getBuilderSizeH());
            builder.addTextStyle(0, getBuilderStyleUnderline(), getBuilderStyleBold(), 1);
            builder.addTextPosition(getBuilderXPosition());
            builder.addFeedUnit(getBuilderFeedUnit());

            //check jenis pencetakan
            if (jenisCetak.equals("AKHIR"))
            {
                // "AKHIR" and "PEMBAYARAN" only add a cut, plus a pulse for PEMBAYARAN, and never
                // print isi; any other value prints isi with no cut.
                builder.addCut(0);
            }else if (jenisCetak.equals("PEMBAYARAN"))
            {
                builder.addCut(0);
                builder.addPulse(0, 0);
            }else
            {
                builder.addText(isi);
            }
        }catch(Exception e)
        {
        }
        return builder;
    }

}
