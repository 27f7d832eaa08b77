/*
 * Stand-in for the Epson ePOS-Print SDK (com.epson.eposprint.Builder), written from the app's
 * callers. It collects what a print job holds (text, image sizes, feeds, cuts, drawer pulses) for
 * Print.sendData, which records it in the printer log.
 */
package com.epson.eposprint;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The setters addTextFont, addTextLineSpace, addTextLang, addTextStyle and addTextPosition record
 * nothing in this stub, unlike the Epson SDK, where each adds a command to the buffer that
 * sendData prints; addImage records only sizes instead of the image data.
 */
public class Builder {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;

    private final String printerModel;
    private final List<String[]> commands = new ArrayList<String[]>();

    public Builder(String printerModel, int lang) throws EposException {
        this(printerModel, lang, null);
    }

    public Builder(String printerModel, int lang, Context context) throws EposException {
        if (printerModel == null) {
            throw new EposException("printer model is null");
        }
        this.printerModel = printerModel;
    }

    String getPrinterModel() {
        return printerModel;
    }

    List<String[]> getCommands() {
        return commands;
    }

    private void add(String kind, String detail) {
        commands.add(new String[]{kind, detail});
    }

    public void addText(String data) throws EposException {
        if (data == null) {
            throw new EposException("text is null");
        }
        add("text", data);
    }

    public void addTextFont(int font) throws EposException {
    }

    public void addTextAlign(int align) throws EposException {
        add("align", align == ALIGN_CENTER ? "center" : align == ALIGN_LEFT ? "left" : String.valueOf(align));
    }

    public void addTextLineSpace(int lineSpace) throws EposException {
    }

    public void addTextLang(int lang) throws EposException {
    }

    public void addTextSize(int width, int height) throws EposException {
        add("size", width + "x" + height);
    }

    public void addTextStyle(int reverse, int underline, int bold, int color) throws EposException {
    }

    public void addTextPosition(int x) throws EposException {
    }

    public void addFeedUnit(int unit) throws EposException {
        add("feed", unit + " dots");
    }

    public void addCut(int type) throws EposException {
        add("cut", String.valueOf(type));
    }

    public void addPulse(int drawer, int time) throws EposException {
        add("pulse", "drawer " + drawer + " time " + time);
    }

    public void addImage(Bitmap data, int x, int y, int width, int height, int color, int mode,
                         int halftone, double brightness) throws EposException {
        if (data == null) {
            throw new EposException("image is null");
        }
        add("image", width + "x" + height + " of " + data.getWidth() + "x" + data.getHeight());
    }

    public void clearCommandBuffer() {
        commands.clear();
    }
}
