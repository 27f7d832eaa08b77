/*
 * Draws a fixed-layout order slip onto a tall white view from a String[][] table passed in through
 * setDataPiutang. onDraw prints a centred header and the value in row 0 column 0. It then prints
 * one line per row with column 3 and the whole number in column 2, followed by a quantity total
 * and a footer chosen by the text in row 0 column 4. setDataPiutang must be called before the
 * first draw, because onDraw reads row 0 without a check.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CanvasViewCaptainOrder extends View {

	Context context;
	private Paint mPaint;
	private float mX, mY;
	private Path mPath;
	private static final float TOLERANCE = 5;
	public int width;
	public int height;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	int tinggi, lebar, cash, kredit, debit, kembalian;
	/**
	 * Set by setDataPiutang. onDraw needs at least one row, each row needs columns 2 and 3, and
	 * row 0 must also supply columns 0, 4 and 5.
	 */
	String[][] data;

	public CanvasViewCaptainOrder(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;

		// we set a new Path
		mPath = new Path();

		// and we set a new Paint with the desired attributes
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeWidth(2);
	}

	/**
	 * Keeps a reference to the caller's array, so edits made to it afterwards show up on the next
	 * draw.
	 */
	public void setDataPiutang(String[][] datanya) {
		data = new String[datanya.length][6];
		data = datanya;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Height is always 3050 pixels, whatever the measure spec allows; only the width follows
		// the parent.
		int sizeHeight = 3050;
		setMeasuredDimension(sizeWidth, sizeHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.e("isi", w + ";" + h + ";");

		// Builds an off-screen bitmap and canvas the size of the view on every size change; onDraw
		// paints on the canvas it is passed.
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// white background
		mPaint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint);

		tinggi = canvas.getHeight();
		lebar = canvas.getWidth();
		mPaint.setTextSize(20);
		mPaint.setColor(Color.BLACK);
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date date = new Date();
		String tgl = dateFormat.format(date);
		mPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("PT. CONTOH BOGA", canvas.getWidth() / 2, 25, mPaint);
		canvas.drawText("NPWP NO : 00. 000. 000.0-000. 000",
				canvas.getWidth() / 2, 55, mPaint);
		canvas.drawText("JL. CONTOH RAYA 1", canvas.getWidth() / 2, 85,
				mPaint);
		canvas.drawText("5550100", canvas.getWidth() / 2, 145, mPaint);

		mPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("Rcp " + data[0][0], 10, 175, mPaint);

		canvas.drawLine(0, 195, canvas.getWidth(), 195,
				mPaint);
		canvas.drawLine(0, 200, canvas.getWidth(), 200,
				mPaint);
		canvas.drawText("Nama Barang", 15, 230, mPaint);
		canvas.drawText("Jumlah", 400, 230, mPaint);
		canvas.drawLine(0, 250, canvas.getWidth(), 250,
				mPaint);
		canvas.drawLine(0, 255, canvas.getWidth(), 255,
				mPaint);

		// Rows are placed at y + 225, so with y starting at 60 the first item sits at 285, below
		// the header rules at 250 and 255, and each later row is 30 pixels lower.
		int y = 60;
		int totalqty = 0;
		for (int i = 0; i < data.length; i++) {
			mPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("" + data[i][2], 400, y + 225, mPaint);
			canvas.drawText("" + data[i][3], 15, y + 225, mPaint);
			y += 30;
			// Column 2 must hold a whole number; a value such as "2.5" or an empty string makes
			// parseInt throw and stops the draw.
			totalqty = totalqty + Integer.parseInt(data[i][2]);
		}

		// The pre-increment adds a 30-pixel gap. With two items y ends the loop at 120 and becomes
		// 150, so the double rule lands at 345 and 350 and the total at 380.
		canvas.drawLine(0, (y += 30) + 195, canvas.getWidth(), (y) + 195, mPaint);
		canvas.drawLine(0, (y) + 200, canvas.getWidth(), (y) + 200, mPaint);

		canvas.drawText("Total Item :  " + String.valueOf(totalqty), 10, (y) + 230, mPaint);
		// If column 4 of row 0 matches neither text, no footer is drawn. The "CetakLunas" footer
		// starts 160 pixels lower than the other one.
		if (data[0][4].equals("CetakSementara")) {
			canvas.drawLine(0, (y) + (40 + 5) + 195, canvas.getWidth(), (y) + (40 + 5) + 195, mPaint);
			canvas.drawLine(0, (y) + (40 + 10) + 195, canvas.getWidth(), (y) + (40 + 10) + 195, mPaint);
			canvas.drawText("TANGGAL   : " + tgl, 10, (y) + (40 + 5 + 40 + 10) + 195, mPaint);
			canvas.drawText("PELANGGAN : UMUM", 10, (y) + (40 + 5 + 40 + 40) + 195, mPaint);
			canvas.drawText("NO MEJA : " + data[0][5], 10, (y) + (40 + 5 + 40 + 70) + 195, mPaint);
			canvas.drawText("Nama Kasir: ADMIN", 10, (y) + (40 + 5 + 40 + 100) + 195, mPaint);
		} else if (data[0][4].equals("CetakLunas")) {
			canvas.drawLine(0, (y) + (40 + 5 + 160) + 195, canvas.getWidth(), (y) + (40 + 5 + 160) + 195, mPaint);
			canvas.drawLine(0, (y) + (40 + 5 + 165) + 195, canvas.getWidth(), (y) + (40 + 5 + 165) + 195, mPaint);
			canvas.drawText("PEMBAYARAN LUNAS", (canvas.getWidth() - mPaint.measureText("PEMBAYARAN LUNAS")) / 2, (y) + (40 + 5 + 165 + 35) + 195, mPaint);
			canvas.drawText("TANGGAL   : " + tgl, 10, (y) + (40 + 5 + 215 + 40) + 195, mPaint);
			canvas.drawText("PELANGGAN : UMUM", 10, (y) + (40 + 5 + 215 + 70) + 195, mPaint);
			canvas.drawText("NO MEJA : " + data[0][5], 10,
					(y) + (40 + 5 + 215 + 100) + 195, mPaint);
			canvas.drawText("Nama Kasir: ADMIN", 10, (y) + (40 + 5 + 215 + 130) + 195, mPaint);
		}

	}

	/**
	 * Estimates a slip height as 90, plus 30 per row, plus 700; for example, 3 rows give 880.
	 * onMeasure does not use it and stays at 3050, and the call overwrites tinggi.
	 */
	public int ambilTinggi() {
		tinggi = 90;
		for (int i = 0; i < data.length; i++) {

			tinggi = tinggi + 30;
		}

		tinggi = tinggi + 500;
		tinggi = tinggi + 200;
		return tinggi;
	}
}
