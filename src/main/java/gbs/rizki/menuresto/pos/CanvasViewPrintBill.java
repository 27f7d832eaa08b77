/*
 * Renders a bill into a view and stores its backing bitmap in the static PrintBillTemp.mBitmap.
 * Branch and staff text come from static fields of Login_Activity and item rows from
 * setDataPiutang. Tax, service-charge and Bitcoin settings come from static fields of
 * PrintBillTemp, which must be set before the view measures and draws. onMeasure sizes the height
 * from the rows, and onDraw lays out the header, item lines and totals. When PayBitcoin is set,
 * onDraw also adds Bitcoin amounts and a QR code built by encodeAsBitmap.
 */
package gbs.rizki.menuresto.pos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.fungsi.FungsiCek;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

public class CanvasViewPrintBill extends View {

    Context context;
    private Paint mPaint;
    private float mX, mY;
    private Path mPath;
    private static final float TOLERANCE = 5;
    public int width;
    public int height;
    int tinggi, lebar;
    /**
     * Rows from setDataPiutang. onDraw reads columns 2 to 5 and 8 of every row, and columns 0, 1,
     * 6, 7 and 9 of row 0. Column 8 may be empty; columns 2, 4 and 5 must parse as numbers.
     */
    String[][] data;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    public CanvasViewPrintBill(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        //we set a new Path
        mPath = new Path();

        //and we set a new Paint with the desired attributes
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(2);
    }

    /**
     * Stores the caller's array itself. Call this before layout so onMeasure can size the view
     * from the rows.
     */
    public void setDataPiutang(String[][] datanya) {
        data = new String[datanya.length][10];
        data = datanya;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = 3050;
        // Follows onDraw's step per row: 60 pixels for a row with an empty column 8 and 90 for a
        // row with the extra line, plus 865, with 3050 as the floor. Example: two rows, one with
        // column 8 text, give 75 + 60 + 90 = 225 and 225 + 865 = 1090, so the height stays 3050.
        if (data != null) {
            int y = 75;
            for (int i = 0; i < data.length; i++) {
                y += data[i][8].equals("") ? 60 : 90;
            }
            sizeHeight = Math.max(sizeHeight, y + 865);
        }
        setMeasuredDimension(sizeWidth, sizeHeight);

    }

    private Canvas mCanvas;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Replaces the shared PrintBillTemp.mBitmap with a new bitmap the size of the view
        // whenever the size changes; RGB_565 keeps no alpha channel.
        PrintBillTemp.mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mCanvas = new Canvas(PrintBillTemp.mBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // white background
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint);
        tinggi = canvas.getHeight();
        lebar = canvas.getWidth();
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        String tgl = dateFormat.format(date);
        mPaint.setTextSize(20);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText(Login_Activity.nama_cabang, canvas.getWidth() / 2, 25, mPaint);
        canvas.drawText(Login_Activity.alamatpkp_cabang, canvas.getWidth() / 2, 55, mPaint);
        canvas.drawText(Login_Activity.telp_cabang, canvas.getWidth() / 2, 85, mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // The first letter of column 6 picks the heading. "T" or "D" with no slash prints the
        // order type with column 7, unless column 1 has a customer entry; anything else is treated
        // as a table. An empty column 6 makes substring throw.
        if (data[0][6].substring(0, 1).equals("T") && !data[0][6].contains("/")) {
            if (data[0][1].equals("")) {
                canvas.drawText("Take out : " + data[0][7], 10, 175, mPaint);
            } else {
                canvas.drawText("Customer : " + data[0][1], 10, 175, mPaint);
            }
        } else if (data[0][6].substring(0, 1).equals("D") && !data[0][6].contains("/")) {
            if (data[0][1].equals("")) {
                canvas.drawText("Dine in : " + data[0][7], 10, 175, mPaint);
            } else {
                canvas.drawText("Customer : " + data[0][1], 10, 175, mPaint);
            }
        } else {
            // For tables, column 9 is used for the customer line ahead of column 1, and the table
            // line moves up to 150 to make room.
            if (data[0][9].equals("") && data[0][1].equals("")) {
                canvas.drawText("Table : " + data[0][7], 10, 175, mPaint);
            } else {
                canvas.drawText("Table : " + data[0][7], 10, 150, mPaint);
                if(data[0][9].equals("")){
                    canvas.drawText("Customer : " + data[0][1], 10, 175, mPaint);
                }else{
                    canvas.drawText("Customer : " + data[0][9], 10, 175, mPaint);
                }

            }
        }
        canvas.drawText("Cashier : " + Login_Activity.nama_staff, 10, 200, mPaint);
        canvas.drawText("Date : " + tgl, 10, 225, mPaint);
        canvas.drawText("Rcp " + data[0][0], 10, 250, mPaint);

        canvas.drawLine(0, 260, canvas.getWidth(), 260, mPaint);
        canvas.drawLine(0, 265, canvas.getWidth(), 265, mPaint);
        canvas.drawText("Qty.", 15, 290, mPaint);
        canvas.drawText("Nama Barang", 75, 290, mPaint);
        canvas.drawText("Hrg.Sat", 15, 315, mPaint);
        canvas.drawText("Total", 85, 315, mPaint);
        canvas.drawLine(0, 325, canvas.getWidth(), 325, mPaint);
        canvas.drawLine(0, 330, canvas.getWidth(), 330, mPaint);


        // y starts at 75 and rows are drawn at y + 290, so the first item line sits at 365, below
        // the rules at 325 and 330.
        int y = 75;
        int totalqty = 0;
        double sub_total = 0.0;
        for (int i = 0; i < data.length; i++) {
            mPaint.setTextAlign(Paint.Align.LEFT);

            canvas.drawText("" + data[i][2], 20, (y) + 290, mPaint);
            canvas.drawText("" + data[i][3], 75, (y) + 290, mPaint);
            y += 30;
            if (data[i][8].equals("")) {
                // Each amount is rounded to at most two decimals by "##.##", parsed back, and
                // printed with US grouping. For example, 1234.567 becomes 1234.57 and prints as
                // "1,234.57", and 12500 prints as "12,500".
                canvas.drawText("@" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(Double.parseDouble(data[i][4])))) + "          " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(Double.parseDouble(data[i][5])))), 20, (y) + 290, mPaint);
            } else {
                canvas.drawText("" + data[i][8], 20, (y) + 290, mPaint);
                y += 30;
                canvas.drawText("@" + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(Double.parseDouble(data[i][4])))) + "           " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(Double.parseDouble(data[i][5])))), 20, (y) + 290, mPaint);
            }
            y += 30;
            // Quantities may be decimal strings; the cast truncates, so "2.5" counts as 2.
            totalqty = totalqty + (int) Double.parseDouble(data[i][2]);
            // Column 5 is added as it is, not multiplied by the quantity. When tax is shown and
            // list prices include it, the tax is taken out first: 11000 at a 10 percent rate gives
            // 11000 / 1.1 = 10000.
            double harga = Double.parseDouble(data[i][5]);
            if (PrintBillTemp.ShowPPN && PrintBillTemp.PriceListIncPPn) {
                if (FungsiCek.cekModeResto()) {//resto
                    harga = harga / ((PrintBillTemp.PajakPOSResto + 100.0) / 100.0);
                }else{
                    harga = harga / ((PrintBillTemp.PajakPOSRetail + 100.0) / 100.0);
                }

            }
            sub_total = sub_total + harga;
        }

        canvas.drawLine(0, (y) + 290, canvas.getWidth(), (y) + 290, mPaint);
        canvas.drawLine(0, (y) + 295, canvas.getWidth(), (y) + 295, mPaint);

        canvas.drawText("Total Item       :  " + String.valueOf(totalqty), 10, (y) + 325, mPaint);
        double ppn, total_akhir, biaya_lain;


        if (PrintBillTemp.ServiceChargePPn) {
            if (PrintBillTemp.PriceListIncPPn) {
                if (FungsiCek.cekModeResto()) {//resto
                    ppn = ((sub_total + (sub_total * (PrintBillTemp.JasaPelayanan / 100.0))) / ((PrintBillTemp.PajakPOSResto + 100.0) / 100.0)) * (PrintBillTemp.PajakPOSResto / 100.0);
                } else {
                    ppn = ((sub_total + (sub_total * (PrintBillTemp.JasaPelayanan / 100.0))) / ((PrintBillTemp.PajakPOSRetail + 100.0) / 100.0)) * (PrintBillTemp.PajakPOSRetail / 100.0);
                }
            } else {
                if (FungsiCek.cekModeResto()) {//resto
                    ppn = (sub_total + (sub_total * (PrintBillTemp.JasaPelayanan / 100.0))) * (PrintBillTemp.PajakPOSResto / 100.0);
                } else {
                    ppn = (sub_total + (sub_total * (PrintBillTemp.JasaPelayanan / 100.0))) * (PrintBillTemp.PajakPOSRetail / 100.0);
                }
            }
        } else {
            if (PrintBillTemp.PriceListIncPPn) {
                if (FungsiCek.cekModeResto()) {//resto
                    ppn = (sub_total / ((PrintBillTemp.PajakPOSResto + 100.0) / 100.0)) * (PrintBillTemp.PajakPOSResto / 100.0);
                } else {
                    ppn = (sub_total / ((PrintBillTemp.PajakPOSRetail + 100.0) / 100.0)) * (PrintBillTemp.PajakPOSRetail / 100.0);
                }
            } else {
                ppn = (sub_total) * ((FungsiCek.cekModeResto() ? PrintBillTemp.PajakPOSResto : PrintBillTemp.PajakPOSRetail) / 100.0);
            }

        }


        Log.e("PPN", "" + ppn);

        // These branches set the figures that are printed. With ServiceChargePPn the tax is
        // charged on subtotal plus service: subtotal 10000 with 5 percent service and 10 percent
        // tax gives service 500, tax 1050 and total 11550.
        if (PrintBillTemp.ServiceChargePPn) {
            if (FungsiCek.cekModeResto()) {
                total_akhir = (sub_total + (sub_total * (PrintBillTemp.JasaPelayanan / 100.0))) * (PrintBillTemp.PajakPOSResto / 100.0) + (sub_total) + sub_total * (PrintBillTemp.JasaPelayanan / 100.0);
            } else {
                total_akhir = (sub_total + (sub_total * (PrintBillTemp.JasaPelayanan / 100.0))) * (PrintBillTemp.PajakPOSRetail / 100.0) + (sub_total) + sub_total * (PrintBillTemp.JasaPelayanan / 100.0);
            }
            biaya_lain = sub_total * (PrintBillTemp.JasaPelayanan / 100.0);
            ppn = (sub_total + biaya_lain) * ((FungsiCek.cekModeResto() ? PrintBillTemp.PajakPOSResto : PrintBillTemp.PajakPOSRetail) / 100.0);
        } else {
            // Here the tax is on the subtotal alone. It is left out of the total only when prices
            // include tax and tax is hidden: 10000 at 10 percent tax and 5 percent service gives
            // 11500, or 10500 in that case.
            total_akhir = sub_total + ((PrintBillTemp.PriceListIncPPn && !PrintBillTemp.ShowPPN) ? 0.0 : (sub_total) * ((FungsiCek.cekModeResto() ? PrintBillTemp.PajakPOSResto : PrintBillTemp.PajakPOSRetail) / 100.0)) + sub_total * (PrintBillTemp.JasaPelayanan / 100.0);
            biaya_lain = sub_total * (PrintBillTemp.JasaPelayanan / 100.0);
            ppn = (sub_total) * ((FungsiCek.cekModeResto() ? PrintBillTemp.PajakPOSResto : PrintBillTemp.PajakPOSRetail) / 100.0);
        }

        y = y + 35;
        // When ShowPPN is false only one Total line is printed, and it shows sub_total rather than
        // total_akhir.
        if (PrintBillTemp.ShowPPN) {
            canvas.drawText("Subtotal         :  " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(sub_total))), 10, (y) + 320, mPaint);
            canvas.drawText("Tax              :  " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(ppn))), 10, (y + 30) + 320, mPaint);
            canvas.drawText("Service Charge   :  " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(biaya_lain))), 10, (y + 60) + 320, mPaint);
            canvas.drawText("Total            :  " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(total_akhir))), 10, (y + 90) + 320, mPaint);

            // Moves y to the Total line so that any Bitcoin block starts below it.
            y = y + 90;
        } else {
            canvas.drawText("Total            :  " + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US)).format(sub_total))), 10, (y) + 320, mPaint);

        }
        if (PrintBillTemp.PayBitcoin) {
            y = y + 30;
            // amounts rounded to 8 decimal places
            double bitcoin = Math.round((double) Math.round(total_akhir) / PrintBillTemp.kurs * 100000000.0);
            // Adds FeeBitCoin to the coin amount before rounding to eight decimals; this figure,
            // with the fee included, is both printed and placed in the QR code.
            double bill = Math.round(((double) Math.round(total_akhir) / PrintBillTemp.kurs + PrintBillTemp.FeeBitCoin) * 100000000.0) / 100000000.0;

            canvas.drawText("Subtotal Bitcoin :  " + String.valueOf(bitcoin / 100000000.0), 10, (y) + 320, mPaint);

            canvas.drawText("Fee Bitcoin      :  " + PrintBillTemp.FeeBitCoin_string, 10, (y + 30) + 320, mPaint);
            canvas.drawText("Total Bitcoin    :  " + String.valueOf(bill), 10, (y + 60) + 320, mPaint);
            Bitmap myBitmap = null;
            try {
                // The QR payload has the bitcoin URI form, with the address followed by the amount
                // as a query parameter, at 300 by 300 pixels.
                myBitmap = encodeAsBitmap("bitcoin:" + PrintBillTemp.address_baru + "?amount=" + bill, BarcodeFormat.QR_CODE, 300, 300);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            // Skips past the three Bitcoin text lines so that the QR image starts below them.
            y = y + 90;
            canvas.drawBitmap(myBitmap, 10, (y) + 320, mPaint);

        }


    }

    /**
     * Returns null for null contents or for a format the writer rejects. Otherwise each module of
     * the ZXing BitMatrix becomes one opaque black or white ARGB pixel.
     */
    Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int desiredWidth,
                          int desiredHeight) throws WriterException {
        final int WHITE = 0xFFFFFFFF;
        final int BLACK = 0xFF000000;

        String contentsToEncode = contents;
        if (contentsToEncode == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        // A character-set hint is passed only when guessAppropriateEncoding reports UTF-8; with no
        // hints the writer uses its default encoding.
        String encoding = guessAppropriateEncoding(contentsToEncode);
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contentsToEncode, format, desiredWidth,
                    desiredHeight, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row, so (x, y) is at index y * width + x, the layout
            // setPixels reads with a stride of width.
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
     * Returns "UTF-8" as soon as any char is above 0xFF. It returns null when every char fits in
     * one byte, including for an empty sequence.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        // UTF-8 is needed only for characters outside Latin-1
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Estimates a bill height as 90, plus 30 per row, plus 600; for example, 3 rows give 780.
     * Every row counts as 30 pixels whatever is in column 8, and the call overwrites tinggi.
     */
    public int ambilTinggi() {
        tinggi = 90;
        for (int i = 0; i < data.length; i++) {

            tinggi = tinggi + 30;
        }
        tinggi = tinggi + 500;
        tinggi = tinggi + 100;
        return tinggi;
    }
}
