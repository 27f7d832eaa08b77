/*
 * Draws a receipt from the rows given to setDataPiutang, which must be called before the first
 * draw because onDraw reads data[0] directly. onDraw paints a white background and a centered
 * header, then one line per row under the Qty., Nama Barang, Hrg.Sat and Total headings, then a
 * summed item count and subtotal. Column 11 of row 0 picks the footer: "CetakSementara" adds date,
 * customer, table and cashier lines. "CetakLunas" first adds the cash, debit, kredit and kembalian
 * amounts from row 1. Any other value leaves only the totals. ambilTinggi gives callers a height
 * derived from the row count.
 */
package gbs.rizki.menuresto.pos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CanvasView extends View {
    Context context;
    private Paint mPaint;
    /**
     * cash, debit, kredit and kembalian are filled only in the "CetakLunas" branch of onDraw.
     * tinggi is written both by onDraw (canvas height) and by ambilTinggi.
     */
    int cash, debit, kredit, kembalian, tinggi, lebar;
    private static final float TOLERANCE = 5;
    private Bitmap mBitmap;
    public int width;
    public int height;
    private Canvas mCanvas;
    private Path mPath;
    private float mX, mY;
    String[][] data;


    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(2f);
    }

    public void setDataPiutang (String[][] data) {
        this.data = new String[data.length][9];
        // The view keeps the caller's array itself, so later changes to it show on the next draw.
        this.data = data;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Height is always 3050 px whatever the row count; width takes the spec size in every
        // measure mode.
        setMeasuredDimension(widthSize, 3050);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This is rebuilt at each size change. At 600 x 3050 with ARGB_8888 (4 bytes per pixel) it
        // holds about 7.3 MB.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint);
        tinggi=canvas.getHeight();
        lebar=canvas.getWidth();

        // The date is the device's current date at draw time, formatted with the default locale,
        // not a value from data.
        String txtTanggal = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        mPaint.setTextSize(20);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Draw HEADER TOKO
        canvas.drawText("PT. SAMPLE DINING", canvas.getWidth() / 2, 25, mPaint);
        canvas.drawText("NPWP NO : 01. 123. 456.7-123. 456", canvas.getWidth() / 2, 55, mPaint);
        canvas.drawText("JL. CONTOH RAYA 1", canvas.getWidth() / 2, 85, mPaint);
        // Draw PEMILIK
        canvas.drawText("5550100", canvas.getWidth() / 2, 145, mPaint);
        // Draw NO STRUK

        mPaint.setTextAlign(Paint.Align.LEFT);
        // Row 0 must have at least 12 columns, since column 0 is read here and column 11 further
        // down.
        canvas.drawText("Rcp " + data[0][0], 10, 175, mPaint);
        // Draw GARIS ATAS
        canvas.drawLine(0, 195, canvas.getWidth(), 195, mPaint);
        canvas.drawLine(0, 200, canvas.getWidth(), 200, mPaint);
        // HEADER
        canvas.drawText("Qty.", 15, 230, mPaint);
        canvas.drawText("Nama Barang", 75, 230, mPaint);
        canvas.drawText("Hrg.Sat", 385, 230, mPaint);
        canvas.drawText("Total", 505, 230, mPaint);
        // Draw GARIS BAWAH HEADER

        canvas.drawLine(0, 250, canvas.getWidth(), 250, mPaint);
        canvas.drawLine(0, 255, canvas.getWidth(), 255, mPaint);
        // Row baselines sit at y + 225, so the first row lands at 285 and each following row 30 px
        // lower.
        int y = 60;
        // Data Orderan
        int hargahitung = 0;
        int itemhitung = 0;
        for (int i = 0; i <data.length; i++){
            mPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText( data[i][3] + "", 20, y + 225, mPaint);
            canvas.drawText( data[i][2] + "", 75, y + 225, mPaint);
            // Columns 4 and 5 must parse as int, or parseInt throws during drawing. With Locale.US
            // grouping, 15000 is shown as "15,000".
            canvas.drawText("@" +NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(data[i][4])), 385, y + 225, mPaint);
            canvas.drawText(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(data[i][5])), 505, y + 225, mPaint);

            y = y + 30;
            // Column 3 (drawn as Qty.) is summed into itemhitung and column 5 into hargahitung.
            // Both are int sums. Example: rows with qty 2 and 1 and totals 30000 and 12000 give 3
            // items and 42000.
            itemhitung = itemhitung + Integer.parseInt(data[i][3]);
            hargahitung = hargahitung + Integer.parseInt(data[i][5]);
        }
        // GARIS BAWAH DATA ORDERAN
        canvas.drawLine(0, y + 225, canvas.getWidth(), y + 225, mPaint);
        canvas.drawLine(0, y + 230, canvas.getWidth(), y + 230, mPaint);
        // SUBTOTAL TOTAL
        canvas.drawText("Total Item :  " + String.valueOf(itemhitung), 10, y + 260, mPaint);
        // The text align is still LEFT from the loop, so the subtotal starts at two-thirds of the
        // width rather than centering there.
        canvas.drawText("Subtotal :  " + NumberFormat.getNumberInstance(Locale.US).format(hargahitung), canvas.getWidth() * 2 / 3, y + 290, mPaint);
        // GARIS BAWAH SUBTOTAL TOTAL
        if (data[0][11].equals("CetakSementara")) {
            // draw GARIS BAWAH SUBTOTAL TOTAL
            canvas.drawLine(0, (y + 225) + 85, canvas.getWidth(), (y + 225) + 85, mPaint);
            canvas.drawLine(0, (y + 225) + 90, canvas.getWidth(), (y + 225) + 90, mPaint);

            //OPERATOR
            canvas.drawText("TANGGAL   : " + txtTanggal, 10, (y + 225) + 125, mPaint);
            canvas.drawText("PELANGGAN : UMUM", 10, (y + 225) + 155, mPaint);
            canvas.drawText("NO MEJA : ", 10, (y + 225) + 185, mPaint);
            canvas.drawText("Nama Kasir: ADMIN", 10, (y + 225) + 215, mPaint);
        } else if (data[0][11].equals("CetakLunas")) {
            try {
                // The catch also covers a missing row 1, which throws
                // ArrayIndexOutOfBoundsException. A single-row receipt therefore prints all four
                // amounts as 0, as does any non-numeric value.
                cash = Integer.parseInt(data[1][7]);
            } catch (Exception e) {
                cash = 0;
            }
            try {
                debit = Integer.parseInt(data[1][8]);
            } catch (Exception e) {
                debit = 0;
            }
            try {
                kredit = Integer.parseInt(data[1][9]);
            } catch (Exception e) {
                kredit = 0;
            }
            try {
                kembalian = Integer.parseInt(data[1][10]);
            } catch (Exception e) {
                kembalian = 0;
            }

            // These four lines sit 30 px apart, from y + 320 to y + 410, just below the subtotal
            // at y + 290.
            canvas.drawText("Bayar Cash :  " + NumberFormat.getNumberInstance(Locale.US).format(cash), canvas.getWidth() * 2 / 3, y + 320, mPaint);
            canvas.drawText("Bayar Debit :  " + NumberFormat.getNumberInstance(Locale.US).format(debit), canvas.getWidth() * 2 / 3, y + 350, mPaint);
            canvas.drawText("Bayar Kredit :  " + NumberFormat.getNumberInstance(Locale.US).format(kredit), canvas.getWidth() * 2 / 3, y + 380, mPaint);
            canvas.drawText("Kembalian :  " + NumberFormat.getNumberInstance(Locale.US).format(kembalian), canvas.getWidth() * 2 / 3, y + 410, mPaint);

            // GARIS BAWAH PEMBAYARAN
            canvas.drawLine(0, (y + 225) + (5 + 200), canvas.getWidth(), (y + 225) + (5 + 200), mPaint);
            canvas.drawLine(0, (y + 225) + (10 + 200), canvas.getWidth(), (y + 225) + (10 + 200), mPaint);

            // IDENTITAS BONG
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("PEMBAYARAN LUNAS", canvas.getWidth() / 2, (y + 225) + (40 + 200), mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("TANGGAL   : " + txtTanggal, 10, (y + 225) + (95 + 200), mPaint);
            canvas.drawText("PELANGGAN : UMUM", 10, (y + 225) + (125 + 200), mPaint);
            canvas.drawText("NO MEJA : ", 10, (y + 225) + (155 + 200), mPaint);
            canvas.drawText("Nama Kasir: ADMIN", 10, (y + 225) + (190 + 200), mPaint);
        }


    }

    public int ambilTinggi () {
        int T = 90;
        for (int i = 0; i < data.length; i++) {
            // Each row adds 30, matching the row spacing in onDraw.
            T = T + 30;
        }
        if (data[0][11].equals("CetakSementara")) {
            T = T + 500;
            tinggi = T + 100;
        }else {
            T = T + 500;
            // Either branch gives 90 + 30n + 500 + 100 = 690 + 30n, so 3 rows give 780. This
            // result is independent of the fixed 3050 used in onMeasure.
            tinggi = T + 100;
        }
        return tinggi;
    }
}
