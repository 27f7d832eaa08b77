/*
 * Draws a bill onto a canvas from a String[][] of rows and from many static fields of
 * PrintBillUlang, and uses the bottom of the drawing as the view's measured height. onDraw fills
 * the background, then runs drawHeader, drawInfo, drawMenuTitle, drawMenu, two count lines and
 * drawFooter in that order. Each step takes a y position and returns the y for the next line.
 * drawMenu leaves the quantity, item and shipping totals in fields, and the later lines read them.
 * onSizeChanged replaces the shared PrintBillUlang.mBitmap. Because every step reads data,
 * setDataPiutang has to be called before the view draws or ambilTinggi is called.
 */
package gbs.rizki.menuresto.pos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.DatabaseHelper;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

public class CanvasViewPrintBillUlang extends View {
    /**
     * The locals named width and height in resize and encodeAsBitmap hide these fields, so those
     * methods never read or write them.
     */
    public int width;  public int height;

    /**
     * One Paint is shared by all the draw steps, and each step changes its color, text size or
     * alignment in place. Later steps inherit those settings, so the call order in onDraw matters:
     * drawHeader restores BLACK after the white background fill, and drawInfo switches to LEFT
     * alignment for everything drawn after it.
     */
    private Paint mPaint;
    private float mX, mY;
    private Path mPath;
    private Canvas mCanvas;
    private static final float TOLERANCE = 5;
    /**
     * These are opaque ARGB colors, used for the background fill and the text, and as the dark and
     * light pixels of the barcode bitmap.
     */
    private static final int WHITE = 0xffffffff;
    private static final int BLACK = 0xff000000;

    /**
     * Static, so one font size is shared by every instance and survives redraws. drawHeader
     * applies it to mPaint on each draw.
     */
    public static float TextSize = 20;
    /**
     * Extra pixels added to nearly every line step, so line spacing can grow along with the font.
     * The two count lines in onDraw and the 5-pixel gaps between double rules do not add it.
     */
    public static int SumbuYPlus = 0;

    /**
     * The bound is checked before the addition, so the size can end above 30. For example, 28 plus
     * 4 gives 32, and after that every later call changes nothing.
     */
    public void PlusSize(float tambahTeks, int tambahSumbuY){
        if(TextSize < 30){
            TextSize += tambahTeks;
            SumbuYPlus += tambahSumbuY;
        }
    }

    /**
     * The argument is added, not subtracted, so shrinking needs negative values. The guard only
     * requires TextSize to be above 20 before the addition, so 22 plus -4 ends at 18.
     */
    public void MinusSize(float tambahTeks, int tambahSumbuY){
        if(TextSize > 20){
            TextSize += tambahTeks;
            SumbuYPlus += tambahSumbuY;
        }
    }

    /**
     * Sets both values directly, with none of the bounds that PlusSize and MinusSize check.
     */
    public void setSizeDefault(float tambahTeks, int tambahSumbuY){
        TextSize = tambahTeks;
        SumbuYPlus = tambahSumbuY;
    }

    /**
     * drawMenu writes these three fields at the end of its loop. onDraw reads the first two for
     * the Total QTY and Total Item lines, and drawFooter reads ongkir, so drawMenu must run before
     * either of them.
     */
    private double jumlahItem;
    private double totalItem;
    private double ongkir;

    /**
     * Per-item columns 2, 3, 4, 5, 8, 16, 17 and 19 are read from every row. Columns 0, 1, 6, 7,
     * 10 to 15, 18 and 20 are read only from row 0, so each row needs at least 21 entries, and at
     * least one row must exist.
     */
    String[][] data;

    /**
     * The field ends up holding the caller's own array, because the freshly allocated array is
     * replaced straight away, so later changes by the caller show up on the next draw. A null
     * argument throws at datanya.length.
     */
    public void setDataPiutang(String[][] datanya){
        data = new String[datanya.length][21];
        this.data = datanya;
    }

    Context context;
    /**
     * This is the constructor used when the view is inflated from a layout. It only prepares the
     * paint and the database helper. No data is set here, so setDataPiutang must follow before the
     * first draw.
     */
    public CanvasViewPrintBillUlang(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(BLACK); //BLACK
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(2f);

        dbHelp = new DatabaseHelper(context);

    }

    /**
     * Starts at 0 and is set at the end of each onDraw. onDraw does not call requestLayout, so
     * onMeasure only picks up the new height on a later measure pass.
     */
    private int ordinatY;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec whatever its mode, so the view fills any width it is
        // offered.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // tinggi view mengikuti posisi akhir struk yang terakhir digambar
        setMeasuredDimension(widthSize, ordinatY);

    }

    private DatabaseHelper dbHelp = null;
    private float maxChar = 0.0f;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        String catatanError = "";
        boolean adaError = false;
        // Bitmap.createBitmap rejects zero or negative sizes, so each bad dimension is replaced
        // with 1024 and noted. For example, w = 0 and h = 600 gives the note "W nya 0" and a 1024
        // × 600 bitmap.
        if (w <= 0) { catatanError += "W nya " + w + " \n"; w = 1024; adaError =true; }
        if (h <= 0) { catatanError += "H nya " + h + " \n"; h = 1024; adaError = true; }

        // The note is passed to FungsiUmum.createFileAppend only when a dimension was replaced,
        // framed by marker lines and the device date and time.
        if(adaError){
            FungsiUmum.createFileAppend("ErrorPrintBillUlangLog ",
                    "\n======ERROR "+FungsiUmum.getDateTglDeviceString()+" "+
                            FungsiUmum.getCurrentTime()+
                            "======\n" + catatanError.toString()+ " \n"+
                            "====== ======\n");
        }

        Log.i("TAG", "onSizeChanged C: width "+w+" heigth "+h+" "+oldw+" "+oldh);

        // A new ARGB_8888 bitmap, at four bytes per pixel, replaces the shared one on every size
        // change. A 576 × 3000 view costs about 6.9 MB.
        PrintBillUlang.mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        // mCanvas draws into PrintBillUlang.mBitmap, while onDraw paints only on the canvas the
        // framework passes in.
        mCanvas = new Canvas(PrintBillUlang.mBitmap);

    }

    /**
     * onDraw sets these to the canvas size, and ambilTinggi later overwrites tinggi with its
     * estimate.
     */
    int lebar; int tinggi;
    /**
     * Centers each line at half the canvas width. The branch name is always drawn, while address,
     * city and phone are drawn only when they are not empty. With y = 25, SumbuYPlus = 0 and all
     * four lines present, the text sits at 25, 55, 85 and 115, and 145 is returned.
     */
    private int drawHeader(Canvas canvas, int ordinatY) {
        mPaint.setTextSize(TextSize);
        mPaint.setColor(BLACK);
        mPaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText(PrintBillUlang.nama_cabang, canvas.getWidth() / 2, ordinatY, mPaint);
        ordinatY = ordinatY + 30 + SumbuYPlus;
        if (!PrintBillUlang.alamat_cabang.equals("")) {
            canvas.drawText(PrintBillUlang.alamat_cabang, canvas.getWidth() / 2, ordinatY, mPaint);
            ordinatY = ordinatY + 30 + SumbuYPlus;
        }
        if (!PrintBillUlang.kota_cabang.equals("")) {
            canvas.drawText(PrintBillUlang.kota_cabang, canvas.getWidth() / 2, ordinatY, mPaint);
            ordinatY = ordinatY + 30 + SumbuYPlus;
        }
        if (!PrintBillUlang.telp_cabang.equals("")) {
            canvas.drawText(PrintBillUlang.telp_cabang, canvas.getWidth() / 2, ordinatY, mPaint);
            ordinatY = ordinatY + 30 + SumbuYPlus;
        }
        return ordinatY;
    }

    /**
     * Left-aligns the text and reads the character limit from DatabaseHelper.getMaxChar on every
     * draw. The address wrapping below and the customer truncation count characters against that
     * limit.
     */
    private int drawInfo(Canvas canvas, int ordinatY) {

        mPaint.setTextAlign(Paint.Align.LEFT);
        maxChar = dbHelp.getMaxChar();

        // Any exception in the table and customer lines, such as an empty data array or a short
        // row, is logged. Lines already drawn stay, and the cashier, date and later lines still
        // print.
        try {
            // Mode 1 prints no table or car line. Otherwise the first letter of column 6 picks the
            // label: T or D without "/" prints column 7 alone, and anything else (an empty column
            // too) prints "Table : ".
            if (Setting_variabel_OC.modePos != 1) {
                // When this check fails, the table label is replaced by "Car : " followed by
                // column 7.
                if (FungsiCek.isBukanBookingDanOrderCarWash(PrintBillUlang.kodeMeja, PrintBillUlang.booking)) {
                    if(data[0][6].startsWith("T") && !data[0][6].contains("/")){
                        canvas.drawText("" + data[0][7], 10, ordinatY, mPaint);
                        ordinatY = ordinatY + 25 + SumbuYPlus;
                    }else if(data[0][6].startsWith("D") && !data[0][6].contains("/") && !data[0][6].contains("DN")){
                        if (data[0][1].equals("")) {
                            canvas.drawText("" + data[0][7], 10, ordinatY, mPaint);
                            ordinatY = ordinatY + 25 + SumbuYPlus;
                        } else {
                            canvas.drawText("" + data[0][7], 10, ordinatY, mPaint);
                            ordinatY = ordinatY + 25 + SumbuYPlus;
                        }
                    }else if(data[0][6].startsWith("D") && !data[0][6].contains("/") && data[0][6].contains("DN")){
                        canvas.drawText("" + data[0][7], 10, ordinatY, mPaint);
                        ordinatY = ordinatY + 25 + SumbuYPlus;
                    }else{
                        canvas.drawText("Table : " + data[0][7], 10, ordinatY, mPaint);
                        ordinatY = ordinatY + 25 + SumbuYPlus;
                    }
                }

                else {
                    canvas.drawText("Car : " + data[0][7], 10, ordinatY, mPaint);
                    ordinatY = ordinatY + 25 + SumbuYPlus;
                }
            }
            // The 11 is the length of "Customer : ". When the label plus the name exceeds maxChar,
            // only maxChar - 15 characters are kept and "..." is added. With maxChar 32 and a
            // 25-character name, 36 > 32, so 17 characters print.
            if (data[0][1].length() + 11 > maxChar) {
                int jlh = (int) maxChar;
                // Math.max keeps the end index at zero or above when maxChar is below 15. Because
                // the branch needs a length above maxChar - 11, the end index never passes the
                // name's length.
                canvas.drawText("Customer : " + data[0][1].substring(0, Math.max(0, jlh - 15)) + "...", 10, ordinatY, mPaint);
                ordinatY = ordinatY + 25 + SumbuYPlus;
            } else {
                canvas.drawText("Customer : " + data[0][1], 10, ordinatY, mPaint);
                ordinatY = ordinatY + 25 + SumbuYPlus;
            }
        } catch (Exception e) {
            Log.e("CanvasViewPrintBillUlang", "drawInfo table/customer line not printed", e);
        }

        if(Setting_variabel_OC.cetakNamaKasir){
            canvas.drawText(Setting_variabel_OC.LabelNamaKasir +" : " + PrintBillUlang.nama_pelayan, 10, ordinatY, mPaint);
            ordinatY = ordinatY + 25 + SumbuYPlus;
        }

        if(Setting_variabel_OC.cetakNamaSales){
            canvas.drawText(Setting_variabel_OC.LabelNamaSales+" : " + PrintBillUlang.namaSales, 10, ordinatY, mPaint);
            ordinatY = ordinatY + 25 + SumbuYPlus;
        }

        // The time is appended only when FungsiCek.isCetakJam() is true. Otherwise the line ends
        // with a space after the date.
        canvas.drawText("Date : " + PrintBillUlang.tgltransaksi+" "+
                (FungsiCek.isCetakJam() ? PrintBillUlang.jamCreateDate : ""), 10, ordinatY, mPaint);
        ordinatY = ordinatY + 25 + SumbuYPlus;
        // Column 0 of the first row is printed after "Rcp " only when the tampilKodeNota setting
        // is on.
        if(Setting_variabel_OC.tampilKodeNota){
            canvas.drawText("Rcp " + data[0][0], 10, ordinatY, mPaint);
            ordinatY = ordinatY + 25 + SumbuYPlus;
        }

        // In this branch the delivery address always prints, even when empty. Lines are picked by
        // r = length / maxChar, a float: r ≥ 3 gives three lines with the last cut short, r in (2,
        // 3) gives three full lines, and r in (1, 2] gives two lines. Anything else, including
        // length exactly equal to maxChar, gives one line.
        if (FungsiCek.cekDeliveryDanBukanBooking(PrintBillUlang.kodeMeja, PrintBillUlang.booking)
                && !FungsiCek.isJenisUsahaLaundryorCoin()) {
            // tampilkan ketika mode delivery dan bukan booking


            if (PrintBillUlang.alamat_cust.length() >= maxChar &&
                    PrintBillUlang.alamat_cust.length() / maxChar >= 3) {
                int jlh = (int) maxChar;
                // The first line keeps jlh - 10 characters because the "Address : " label takes
                // 10. With maxChar 32, a 100-character address prints 22 characters, then
                // characters 22 to 53, then 54 to 80 followed by "...".
                canvas.drawText("Address : " + PrintBillUlang.alamat_cust.substring(0, jlh - 10), 10, ordinatY, mPaint);
                ordinatY = ordinatY + 25 + SumbuYPlus;
                canvas.drawText(PrintBillUlang.alamat_cust.substring(jlh - 10, jlh * 2 - 10), 10, ordinatY, mPaint);
                ordinatY = ordinatY + 25 + SumbuYPlus;
                canvas.drawText(PrintBillUlang.alamat_cust.substring(jlh * 2 - 10, jlh * 2 + 17) + "...", 10, ordinatY, mPaint);
                ordinatY = ordinatY + 25 + SumbuYPlus;
            } else if (PrintBillUlang.alamat_cust.length() >= maxChar &&
                    PrintBillUlang.alamat_cust.length() / maxChar > 2 &&
                    PrintBillUlang.alamat_cust.length() / maxChar <= 3) {
                int jlh = (int) maxChar;
                canvas.drawText("Address : " + PrintBillUlang.alamat_cust.substring(0, jlh - 10), 10, ordinatY, mPaint);
                ordinatY = ordinatY + 25 + SumbuYPlus;
                canvas.drawText(PrintBillUlang.alamat_cust.substring(jlh - 10, jlh * 2 - 10), 10, ordinatY, mPaint);
                ordinatY = ordinatY + 25 + SumbuYPlus;
                canvas.drawText(PrintBillUlang.alamat_cust.substring(jlh * 2 - 10), 10, ordinatY, mPaint);
                ordinatY = ordinatY + 25 + SumbuYPlus;
            } else if (PrintBillUlang.alamat_cust.length() >= maxChar &&
                    PrintBillUlang.alamat_cust.length() / maxChar > 1 &&
                    PrintBillUlang.alamat_cust.length() / maxChar <= 2) {
                // With maxChar 32 and a 50-character address, r is about 1.56, so 22 characters go
                // on the first line and the other 28 on the second.
                int jlh = (int) maxChar;
                canvas.drawText("Address : " + PrintBillUlang.alamat_cust.substring(0, jlh - 10), 10, ordinatY, mPaint);
                ordinatY = ordinatY + 25 + SumbuYPlus;
                canvas.drawText(PrintBillUlang.alamat_cust.substring(jlh - 10), 10, ordinatY, mPaint);
                ordinatY = ordinatY + 25 + SumbuYPlus;
            } else {
                canvas.drawText("Address : " + PrintBillUlang.alamat_cust, 10, ordinatY, mPaint);
                ordinatY = ordinatY + 25 + SumbuYPlus;
            }

        } else {
            // The customer's own address uses the same wrapping, but only when the cetakAlamatCust
            // setting is on and the address is not empty.
            if (Setting_variabel_OC.cetakAlamatCust && !PrintBillUlang.alamatPelanggan.equals("")) {
                if (PrintBillUlang.alamatPelanggan.length() >= maxChar &&
                        PrintBillUlang.alamatPelanggan.length() / maxChar >= 3) {
                    int jlh = (int) maxChar;
                    canvas.drawText("Address : " + PrintBillUlang.alamatPelanggan.substring(0, jlh - 10), 10, ordinatY, mPaint);
                    ordinatY = ordinatY + 25 + SumbuYPlus;
                    canvas.drawText(PrintBillUlang.alamatPelanggan.substring(jlh - 10, jlh * 2 - 10), 10, ordinatY, mPaint);
                    ordinatY = ordinatY + 25 + SumbuYPlus;
                    canvas.drawText(PrintBillUlang.alamatPelanggan.substring(jlh * 2 - 10, jlh * 2 + 17) + "...", 10, ordinatY, mPaint);
                    ordinatY = ordinatY + 25 + SumbuYPlus;
                } else if (PrintBillUlang.alamatPelanggan.length() >= maxChar &&
                        PrintBillUlang.alamatPelanggan.length() / maxChar > 2 &&
                        PrintBillUlang.alamatPelanggan.length() / maxChar <= 3) {
                    int jlh = (int) maxChar;
                    canvas.drawText("Address : " + PrintBillUlang.alamatPelanggan.substring(0, jlh - 10), 10, ordinatY, mPaint);
                    ordinatY = ordinatY + 25 + SumbuYPlus;
                    canvas.drawText(PrintBillUlang.alamatPelanggan.substring(jlh - 10, jlh * 2 - 10), 10, ordinatY, mPaint);
                    ordinatY = ordinatY + 25 + SumbuYPlus;
                    canvas.drawText(PrintBillUlang.alamatPelanggan.substring(jlh * 2 - 10), 10, ordinatY, mPaint);
                    ordinatY = ordinatY + 25 + SumbuYPlus;
                } else if (PrintBillUlang.alamatPelanggan.length() >= maxChar &&
                        PrintBillUlang.alamatPelanggan.length() / maxChar > 1 &&
                        PrintBillUlang.alamatPelanggan.length() / maxChar <= 2) {
                    int jlh = (int) maxChar;
                    canvas.drawText("Address : " + PrintBillUlang.alamatPelanggan.substring(0, jlh - 10), 10, ordinatY, mPaint);
                    ordinatY = ordinatY + 25 + SumbuYPlus;
                    canvas.drawText(PrintBillUlang.alamatPelanggan.substring(jlh - 10), 10, ordinatY, mPaint);
                    ordinatY = ordinatY + 25 + SumbuYPlus;
                } else {
                    canvas.drawText("Address : " + PrintBillUlang.alamatPelanggan, 10, ordinatY, mPaint);
                    ordinatY = ordinatY + 25 + SumbuYPlus;
                }

            }
        }

        // The phone line needs both the cetakTelpCust setting and a non-empty number.
        if (Setting_variabel_OC.cetakTelpCust && !PrintBillUlang.telpPelanggan.equals("")) {
            canvas.drawText("Phone : " + PrintBillUlang.telpPelanggan, 10, ordinatY, mPaint);
            ordinatY = ordinatY + 25 + SumbuYPlus;
        }

        return ordinatY;
    }

    /**
     * Draws a double rule, the two column-heading rows and another double rule. The text stays
     * left-aligned from drawInfo. Altogether y moves by 95 + 4 × SumbuYPlus, for example from 300
     * to 395 when SumbuYPlus is 0.
     */
    private int drawMenuTitle(Canvas canvas, int ordinatY) {
        canvas.drawLine(0, ordinatY, canvas.getWidth(), ordinatY, mPaint);
        ordinatY = ordinatY + 5;
        canvas.drawLine(0, ordinatY, canvas.getWidth(), ordinatY, mPaint);
        ordinatY = ordinatY + 25 + SumbuYPlus;
        canvas.drawText("Qty.", 15, ordinatY, mPaint);
        canvas.drawText("Product", 95, ordinatY, mPaint);
        ordinatY = ordinatY + 25 + SumbuYPlus;
        canvas.drawText("Price", 15, ordinatY, mPaint);
        canvas.drawText("Total", 105, ordinatY, mPaint);
        ordinatY = ordinatY + 10 + SumbuYPlus;
        canvas.drawLine(0, ordinatY, canvas.getWidth(), ordinatY, mPaint);
        ordinatY = ordinatY + 5;
        canvas.drawLine(0, ordinatY, canvas.getWidth(), ordinatY, mPaint);
        ordinatY += 25 + SumbuYPlus;
        return ordinatY;
    }

    /**
     * Prints every row and sums the quantities and item counts that onDraw shows. Columns 2, 4, 5
     * and 19 must parse as numbers. A NumberFormatException from Double.parseDouble is not caught
     * here and leaves onDraw.
     */
    private int drawMenu(Canvas canvas, int ordinatY) {

        double jumlah = 0;
        double totalItem2 = 0;
        double jmlOngkir = 0;

        for (int i = 0; i < data.length; i++) {
            mPaint.setTextAlign(Paint.Align.LEFT);

            // Shipping rows are not printed. Their column 5 is assigned, not added, so when there
            // are several the last one is the shipping cost drawFooter uses.
            if (data[i][17].equals("KRM") && data[i][8].equals("Kirim") &&
                    FungsiCek.cekDeliveryDanBukanBooking(PrintBillUlang.kodeMeja, PrintBillUlang.booking)) {
                // baris ongkos kirim pada mode delivery yang bukan booking
                jmlOngkir = Double.parseDouble(data[i][5]);
            } else {

                // Only rows with "0" in column 16 add their column 2 quantity to the totals and
                // count as one item. Other rows print with a " * " prefix and add nothing.
                if (data[i][16].equals("0")) {
                    canvas.drawText(""+ NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(data[i][2]))+"   " +data[i][3], 20, ordinatY, mPaint);
                    ordinatY = ordinatY + 30 + SumbuYPlus;
                    // A non-empty column 8 adds its own " * " line before the price line. A row of
                    // "2", "Tea", "5000", column 19 "0" and column 5 "10000" prints "2   Tea" and
                    // then "@5,000", spaces and "10,000".
                    if (data[i][8].equals("")) {
                        canvas.drawText("@" + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[i][4]), 2)) + "          "
                                + (Double.parseDouble(data[i][19]) > 0 ? "("+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[i][19]), 2))+")" + "          " : "")
                                +NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[i][5]), 2)), 20, ordinatY, mPaint);
                        ordinatY = ordinatY + 30 + SumbuYPlus;
                    } else {
                        canvas.drawText(" * " + data[i][8], 20, ordinatY, mPaint);
                        ordinatY = ordinatY + 30 + SumbuYPlus;
                        canvas.drawText("@" + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[i][4]), 2)) + "           "
                                + (Double.parseDouble(data[i][19]) > 0 ? "("+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[i][19]), 2)) +")"+ "          " : "")
                                +NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[i][5]), 2)), 20, ordinatY, mPaint);
                        ordinatY = ordinatY + 30 + SumbuYPlus;
                    }
                    // The quantity is summed as a double, so a fractional quantity such as 1.5
                    // keeps its fraction in Total QTY.
                    jumlah = jumlah + Double.parseDouble(data[i][2]);
                    totalItem2 = totalItem2 + 1;
                } else {
                    canvas.drawText(" * " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(data[i][2]))+"   " +data[i][3], 20, ordinatY, mPaint);
                    ordinatY = ordinatY + 30 + SumbuYPlus;
                    if (data[i][8].equals("")) {
                        canvas.drawText("@" + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[i][4]), 2)) + "          "
                                + (Double.parseDouble(data[i][19]) > 0 ? "("+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[i][19]), 2))+")" + "          " : "")
                                +NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[i][5]), 2)), 20, ordinatY, mPaint);
                        ordinatY = ordinatY + 30 + SumbuYPlus;
                    } else {
                        canvas.drawText(" * " + data[i][8], 20, ordinatY, mPaint);
                        ordinatY = ordinatY + 30 + SumbuYPlus;
                        canvas.drawText("@" + NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[i][4]), 2)) + "           "
                                + (Double.parseDouble(data[i][19]) > 0 ? "("+ NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[i][19]), 2))+")"  + "          " : "")
                                +NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[i][5]), 2)), 20, ordinatY, mPaint);
                        ordinatY = ordinatY + 30 + SumbuYPlus;
                    }
                }
            }

            Double totalPPnItem = Double.parseDouble(data[i][5]);

            if (PrintBillUlang.ShowPPN) {
                if (PrintBillUlang.PriceListIncPPn) {
                    if (FungsiCek.cekModeResto()) {
                        totalPPnItem = Double.parseDouble(data[i][5]) * 100 / (100 + PrintBillUlang.PajakPOSResto);
                    } else {
                        totalPPnItem = Double.parseDouble(data[i][5]) * 100 / (100 + PrintBillUlang.PajakPOSRetail);
                    }
                }
            }

        }

        // The totals are copied into fields only after the loop, so onDraw and drawFooter always
        // see the figures from the latest pass.
        jumlahItem = jumlah;
        totalItem = totalItem2;
        ongkir = jmlOngkir;

        return ordinatY;
    }

    /**
     * Writes the caption at x 10, the colon at 280 and the value at 300, using the current
     * alignment. It does not move y, so every caller adds its own step.
     */
    private void drawFooterHelper(Canvas canvas, int ordinatY, String caption, String value) {
        canvas.drawText(caption, 10, ordinatY, mPaint);
        canvas.drawText(" : ", 280, ordinatY, mPaint);
        canvas.drawText(value, 300, ordinatY, mPaint);
    }

    /**
     * When ShowPPN is on, prints the full breakdown of subtotal, discounts, charges, total,
     * payments, change and points. Otherwise prints only the subtotal. Either way it then draws
     * the footer text, the device date and the logo, and returns the y below the logo.
     */
    private int drawFooter(Canvas canvas, int ordinatY) {
        if (PrintBillUlang.ShowPPN) {

            // Column 10 includes the shipping cost found by drawMenu, so it is taken out of the
            // subtotal and shown on its own line. Column 10 of 55000 with shipping 5000 prints
            // Subtotal 50,000 and Shipping Cost 5,000.
            if (FungsiCek.cekDeliveryDanBukanBooking(PrintBillUlang.kodeMeja, PrintBillUlang.booking)) {
                // tampilkan ketika mode delivery dan bukan booking
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Subtotal",
                        NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound((Double.parseDouble(data[0][10]) - ongkir), 2))
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Shipping Cost",
                        NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(ongkir, 2))
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
            } else {
                // tampilkan ketika bukan mode delivery atau saat booking
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Subtotal",
                        NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[0][10]), 2))
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
            }


            if (PrintBillUlang.DiscBeforeTax > 0) {
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Disc Before Tax",
                        NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(PrintBillUlang.DiscBeforeTax, 2))
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
            }

            // Each line appears only when its value is above zero. When serviceChargeSblmPPN is
            // true the service charge comes before the tax, and when it is false the tax comes
            // first.
            if (Setting_variabel_OC.serviceChargeSblmPPN) {
                if (Double.parseDouble(data[0][12]) > 0) {
                    drawFooterHelper(
                            canvas,
                            ordinatY,
                            "Service Charge",
                            NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[0][12]), 2))
                    );
                    ordinatY = ordinatY + 30 + SumbuYPlus;
                }
                if (Double.parseDouble(data[0][11]) > 0) {
                    drawFooterHelper(
                            canvas,
                            ordinatY,
                            "Tax",
                            NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[0][11]), 2))
                    );
                    ordinatY = ordinatY + 30 + SumbuYPlus;
                }
            } else {
                if (Double.parseDouble(data[0][11]) > 0) {
                    drawFooterHelper(
                            canvas,
                            ordinatY,
                            "Tax",
                            NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[0][11]), 2))
                    );
                    ordinatY = ordinatY + 30 + SumbuYPlus;
                }
                if (Double.parseDouble(data[0][12]) > 0) {
                    drawFooterHelper(
                            canvas,
                            ordinatY,
                            "Service Charge",
                            NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[0][12]), 2))
                    );
                    ordinatY = ordinatY + 30 + SumbuYPlus;
                }
            }
            if (PrintBillUlang.potongan > 0) {
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Disc",
                        NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(PrintBillUlang.potongan,2))
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
            }
            if (Double.parseDouble(data[0][20]) > 0) {
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Charge",
                        NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[0][20]), 2))
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
            }
            drawFooterHelper(
                    canvas,
                    ordinatY,
                    "Total",
                    NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[0][13]), 2))
            );
            ordinatY = ordinatY + 30 + SumbuYPlus;

            // Counts the payment lines that are printed. The Pay line from column 14 only appears
            // when more than one method was used, for example cash 50000 and debit 20000 give a
            // count of 2.
            int hitung = 0;

            if (PrintBillUlang.deposit > 0) {
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Deposit",
                        NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(PrintBillUlang.deposit, 2))
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
                hitung++;
            }

            // The label is "T-Money" when the issuer check passes, otherwise the issuer name when
            // the bill was paid by e-wallet, otherwise "Credit".
            if (PrintBillUlang.kredit > 0) {
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        (FungsiCek.cekCetakanPakaiTMoney(PrintBillUlang.penerbitKartuKredit) ? "T-Money" : PrintBillUlang.bayarPakaiEWallet ? PrintBillUlang.penerbitKartuKredit : "Credit"),
                        NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(PrintBillUlang.kredit, 2))
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
                hitung++;
            }

            if (PrintBillUlang.debit > 0) {
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Debit",
                        NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(PrintBillUlang.debit, 2))
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
                hitung++;
            }

            if (PrintBillUlang.tunai > 0) {
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Cash",
                        NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(PrintBillUlang.tunai, 2))
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
                hitung++;
            }

            if (PrintBillUlang.claim > 0) {
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Claim",
                        NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(PrintBillUlang.claim, 2))
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
                hitung++;
            }

            if (hitung > 1) {
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Pay",
                        NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[0][14]), 2))
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
            }

            // Change from column 15 is always printed, even when it is zero.
            drawFooterHelper(
                    canvas,
                    ordinatY,
                    "Changes",
                    NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[0][15]), 2))
            );
            ordinatY = ordinatY + 30 + SumbuYPlus;

            if (PrintBillUlang.sisaPiutang > 0) {
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Remaining Pay",
                        NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(PrintBillUlang.sisaPiutang, 2))
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
            }

            // Uses the same deposit > 0 condition as the Deposit line, so both deposit lines
            // appear together.
            if (PrintBillUlang.deposit > 0) {
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Current Deposit",
                        NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(PrintBillUlang.currentDeposit, 2))
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
            }

            // The debit point line is skipped only when its value is empty and isTampilPointDebet
            // is off. An empty value that is still shown prints as "0", the same rule as the
            // credit point line below.
            if (PrintBillUlang.pointDebitCetakan.equals("") && !Setting_variabel_OC.isTampilPointDebet) {

            } else {
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Debit Point",
                        PrintBillUlang.pointDebitCetakan.equals("") ? "0" : PrintBillUlang.pointDebitCetakan
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
            }

            if (!PrintBillUlang.pointKreditCetakan.equals("") || Setting_variabel_OC.isTampilPointKredit) {
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Credit Point",
                        !PrintBillUlang.pointKreditCetakan.equals("") ? PrintBillUlang.pointKreditCetakan : "0"
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
            }

            // Unlike the two point lines above, the balance needs both a non-empty value and the
            // isTampilSaldoPoint setting.
            if (!PrintBillUlang.pointBalanceCetakan.equals("") && Setting_variabel_OC.isTampilSaldoPoint) {
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Current Point",
                        PrintBillUlang.pointBalanceCetakan
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
            }

            if(!PrintBillUlang.noResiCetakan.equals("")){
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "ID Delivery",
                        PrintBillUlang.noResiCetakan
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
            }

            // The note from column 18 of the first row is printed only when it is not empty.
            if(!data[0][18].equals("")){
                drawFooterHelper(
                        canvas,
                        ordinatY,
                        "Note",
                        data[0][18]
                );
                ordinatY = ordinatY + 30 + SumbuYPlus;
            }

            Log.e("CANVAS", "PASS");
        } else {
            // Without ShowPPN, the subtotal from column 10 is the only amount line and shipping is
            // not subtracted.
            drawFooterHelper(
                    canvas,
                    ordinatY,
                    "Subtotal",
                    NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(PrintBillUlang.ctx).getRound(Double.parseDouble(data[0][10]), 2))
            );
            ordinatY = ordinatY + 30 + SumbuYPlus;
        }
        // The footer text is not wrapped, so any part beyond the canvas width is clipped.
        canvas.drawText(PrintBillUlang.footer, 10, ordinatY, mPaint);
        ordinatY = ordinatY + 30 + SumbuYPlus;

        // Prints the device's current date in the default locale, not the transaction date shown
        // in drawInfo.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        canvas.drawText(format.format(new Date()), 10, ordinatY, mPaint);
        ordinatY = ordinatY + 30 + SumbuYPlus;

        // Any failure while loading or scaling the logo is logged, and y is left where it was, so
        // the measured height does not include a logo.
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.smartcashier_icon
            );
            // Scaled to fit within 200 × 200 while keeping its shape, then right-aligned 10 pixels
            // from the edge.
            bitmap = resize(bitmap, 200, 200);
            canvas.drawBitmap(bitmap, canvas.getWidth() - bitmap.getWidth() - 10, ordinatY, mPaint);
            ordinatY += bitmap.getHeight() + SumbuYPlus;
        } catch (Exception e) {
            Log.e("error bitmap", e.getMessage());
        }

        return ordinatY;
    }

    /**
     * Fits the image inside maxWidth × maxHeight while keeping its aspect ratio, and scales small
     * images up as well as large ones down. A 400 × 200 image with a 200 × 200 limit has ratio 2
     * against 1, so the height becomes 200 / 2 = 100. A limit of zero or less returns the image
     * unchanged.
     */
    Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;
            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // A box that is relatively wider than the image means the height is the binding side,
            // so the width is derived from it. Otherwise the width binds and the height is
            // derived.
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }

    /**
     * Redraws the whole bill from the start on each call, starting at y 25. The last y returned by
     * drawFooter is kept in ordinatY for onMeasure.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The background uses the shared paint set to WHITE. drawHeader must run next because it
        // sets the paint back to BLACK for the text.
        mPaint.setColor(WHITE);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint);

        tinggi = canvas.getHeight();
        lebar = canvas.getWidth();

        int y = 25;
        y = drawHeader(canvas, y);
        y = drawInfo(canvas, y);
        y = drawMenuTitle(canvas, y);
        y = drawMenu(canvas, y);
        canvas.drawLine(0, y, canvas.getWidth(), y, mPaint);
        y = y + 5;
        canvas.drawLine(0, y, canvas.getWidth(), y, mPaint);
        y = y + 25;
        drawFooterHelper(
                canvas,
                y,
                "Total QTY",
                NumberFormat.getNumberInstance(Locale.US).format(jumlahItem)
        );
        // The two count lines step by 30 without SumbuYPlus, unlike the lines drawn by the helper
        // methods.
        y = y + 30;
        drawFooterHelper(
            canvas,
            y,
            "Total Item",
            NumberFormat.getNumberInstance(Locale.US).format(totalItem)
        );
        y = y + 30;
        ordinatY = drawFooter(canvas, y);
    }

    /**
     * Renders a string as a ZXing barcode bitmap of black and white pixels. A null string, or an
     * IllegalArgumentException from the writer, gives null, while a WriterException goes to the
     * caller.
     */
    Bitmap encodeAsBitmap(String str, BarcodeFormat format, int img_width, int img_height) throws WriterException {
        if (str == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        // A character-set hint is added only when the text has a character above 0xFF. Otherwise
        // the writer uses its own default.
        String encoding = guessAppropriateEncoding(str);
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(str, format, img_width, img_height, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        // The bitmap takes the matrix's own dimensions, which can differ from the requested size.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        // Pixels are stored row by row, so (x, y) sits at index y × width + x. On a 100-pixel-wide
        // matrix, (3, 2) goes to 203.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    /**
     * Returns "UTF-8" as soon as any character lies above 0xFF, otherwise null. "Café" stays null
     * because "é" is 0xE9.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Estimates the bill height from the row count alone, without drawing: 90, plus 30 per row,
     * plus 500 and 100. Four rows give 810. The result is also stored in tinggi, and the method
     * needs data to be set first.
     */
    public int ambilTinggi() {
        int cTinggi = 90;


        for(int x = 0; x < data.length; x++){
            cTinggi = cTinggi + 30;
        }
        cTinggi = cTinggi + 500;
        tinggi = cTinggi + 100;
        return tinggi;
    }

}
