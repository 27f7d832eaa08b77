/*
 * Builds a receipt image from order lines, saves it to storage, and lets the user open a Bluetooth
 * print screen. On create it reads intent extras and then takes one of two paths. For the
 * "CaptainOrder" kind it uses the item list passed in the intent and fills a 6-column table.
 * Otherwise it queries the pesanan and Kategori tables for kodeMeja, totals the lines and fills a
 * 13-column table. Either table goes to a canvas view, which is shown in a scroll view and drawn
 * onto a bitmap 560 pixels wide. All state sits in static fields, so the fill and save methods
 * rely on initOnCreate having set them first.
 */
package gbs.rizki.menuresto.pos;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ScrollView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PrintStruk extends AbstractAllActivity {
	/**
	 * Static fields are shared with the static fill methods, which read them instead of taking
	 * parameters, and they keep their values across launches of this screen.
	 */
	public static String kodeNota, kodeNotaMasterJual, kodeCust, operasi, positionMeja, bayarCash, bayarDebit, bayarKredit, kembalian, noMeja;
	public static String[][] data;
	/**
	 * In the table path each entry is "name;quantity;price;subtotal". In the captain order path
	 * the entries come from the intent and only their first two ';'-separated parts are read.
	 */
	public static ArrayList<String> barang_terjual = new ArrayList<String>();
    /**
     * tinggi keeps the drawn bitmap's height so the print action can pass it on.
     */
    public static int jumlah, harga, subtotal, total, tinggi = 0;
    public static String kodeMeja;
	private static SQLiteDatabase db = null;
	private static Cursor dbCursor = null;
	private static DatabaseHelper dbHelp = null;
	String jenis = "";

	static Context mContext;
	@Override
	public void initOnCreate() {
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		mContext = this;
		kodeNota = getIntent().getStringExtra("kodeNota");
		noMeja = getIntent().getStringExtra("NoMeja");
		jenis = getIntent().getStringExtra("jenis");
		operasi = getIntent().getStringExtra("operasi");
		Log.e("PASS1","PASS1");
        Log.e("ASdASD",operasi);
        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();
		// The list is static and survives earlier launches, so it is emptied here to keep old rows
		// off the new receipt.
		barang_terjual.removeAll(barang_terjual);
		if(jenis.equals("CaptainOrder")){
			Log.e("CaptainOrder","masuk");
			operasi = "CetakLunas";
			positionMeja = "0";
			// Replaces the static list with the intent's list. Each entry must split on ';' into
			// at least two parts, or ambil_data_captainorder throws.
			barang_terjual = getIntent().getStringArrayListExtra("items_cetak");
			data = new String[barang_terjual.size()][6];
			ambil_data_captainorder();
			CanvasViewCaptainOrder canvasView = new CanvasViewCaptainOrder(this, null);
			canvasView.setDataPiutang(data);
			ScrollView scrollView = new ScrollView(this);
			scrollView.addView(canvasView);
			setContentView(scrollView);
			// The bitmap height is taken from the view's own reported height, while the width is
			// fixed at 560.
			tinggi = canvasView.ambilTinggi();
			Bitmap canvasBitmapMeja = Bitmap.createBitmap(560,
					canvasView.ambilTinggi(), Bitmap.Config.ARGB_8888);
			Canvas myCanvasMeja = new Canvas(canvasBitmapMeja);
			canvasView.draw(myCanvasMeja);
			// The same bitmap is written twice, once as LAPORAN.jpg and once as LAPORAN_TMP.jpg.
			simpan_foto_ke_sd(canvasBitmapMeja);
			simpan_foto_ke_sdx(canvasBitmapMeja);
		} else {
			Log.e("PASS1","PASS1");
			dbCursor = db.rawQuery("SELECT p.KodeMenu, p.KodeMeja, p.Jumlah, p.harga, k.Nama, k.LinkImage, p.simpan FROM pesanan p, Kategori k " +
							"WHERE k.KodeMenu=p.KodeMenu and p.kodeMeja=?"
					, new String[]{String.valueOf(kodeMeja)});
			// total is static, so it is reset here before the rows are summed again.
			total = 0;
			while (dbCursor.moveToNext()) {
				jumlah = dbCursor.getInt(2);
				harga = dbCursor.getInt(3);
				// With jumlah 3 and harga 15000 the subtotal is 45000, and the row becomes
				// "name;3;15000;45000". The arithmetic is int, so a product above
				// Integer.MAX_VALUE wraps around.
				subtotal =  jumlah * harga;
				barang_terjual.add(dbCursor.getString(4) + ";" + dbCursor.getString(2) + ";" + dbCursor.getString(3) +  ";" + String.valueOf(subtotal));
				total += subtotal;
				// operasi changes only when at least one row is read. With no rows it keeps the
				// intent's value.
				operasi = "CetakLunas";
			}
			// The cursor and database are closed before drawing, since nothing after this point
			// reads the database.
			dbCursor.close();
			db.close();
			data = new String[barang_terjual.size()][13];
			ambil_data_coba();
			CanvasView canvasView = new CanvasView(this, null);
			canvasView.setDataPiutang(data);
			ScrollView scrollView = new ScrollView(this);
			scrollView.addView(canvasView);
			setContentView(scrollView);
			tinggi = canvasView.ambilTinggi();
			Bitmap canvasBitmapMeja = Bitmap.createBitmap(560,
					canvasView.ambilTinggi(), Bitmap.Config.ARGB_8888);
			Canvas myCanvasMeja = new Canvas(canvasBitmapMeja);
			canvasView.draw(myCanvasMeja);
			simpan_foto_ke_sd(canvasBitmapMeja);
			simpan_foto_ke_sdx(canvasBitmapMeja);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.print, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_print:
				Intent i = new Intent(PrintStruk.this, PrintBluetooth.class);
				Bundle b = new Bundle();
				// The print screen receives the bitmap height under the key "tinggi" and is
				// started with request code 1122.
				b.putInt("tinggi", tinggi);
				i.putExtras(b);
				startActivityForResult(i, 1122);
				return true;
			default:
				return false;
		}
	}

	/**
	 * Fills one 13-column row per list entry. Columns 2 to 5 come from the entry's four ';' parts,
	 * and the date column is a fixed string. The rest repeat the same static values on every row:
	 * note code, total, the three payment amounts, change, operasi and table number.
	 */
	public static void ambil_data_coba(){
		Log.e("PASS1", "AMBIL DATA COBA");
		for(int i=0;i<barang_terjual.size();i++){
			String[] tmp;
			data[i][0]= kodeNota;
			data[i][1]= "11/01/0001";
			tmp = barang_terjual.get(i).split(";");
			data[i][2]= tmp[0];
			data[i][3]= tmp[1];
			data[i][4]= tmp[2];
			data[i][5]= tmp[3];
			data[i][6]= String.valueOf(total);
			data[i][7]= bayarCash;
			data[i][8]= bayarDebit;
			data[i][9]= bayarKredit;
			data[i][10]= kembalian;
			data[i][11]= operasi;
			data[i][12]= noMeja;
		}
	}

	/**
	 * Fills six columns per entry. The first two split parts are swapped, so column 2 gets part 1
	 * and column 3 gets part 0.
	 */
	public static void ambil_data_captainorder(){
		Log.e("PASS1","AMBIL DATA CAPTAIN ORDER");
		for(int i = 0;i<barang_terjual.size();i++){
			String[] tmp;
			data[i][0] = kodeNota;
			data[i][1] = "11/01/0001";
			tmp = barang_terjual.get(i).split(";");
			data[i][2] = tmp[1];
			data[i][3] = tmp[0];
			data[i][4] = operasi;
			Log.e("isi", data[i][0] + ";" + data[i][1] + ";" + data[i][2] + ";" + data[i][3] + ";" +data[i][4]);
			data[i][5] = kodeMeja;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * On API 30 and above the path resolves under the app's external files directory, and below
	 * that under the external storage root. mContext must already be set. The method returns false
	 * only when the folder is missing and mkdirs fails.
	 */
	public static boolean createDirIfNotExists(String path) {
		boolean ret = true;
		File file;
		if (Build.VERSION.SDK_INT >= 30) {
			file = new File(mContext.getExternalFilesDir(null), path);
		} else {
			file = new File(Environment.getExternalStorageDirectory(), path);
		}
		if (!file.exists()) {
			if (!file.mkdirs()) {
				Log.e("TravellerLog :: ", "Problem creating Image folder");
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Writes the bitmap as PNG data, even though the file name ends in .jpg, and the quality value
	 * 100 has no effect for PNG. Each call overwrites the previous file. Any exceptions are
	 * printed and not rethrown.
	 */
	public static void simpan_foto_ke_sd(Bitmap image){
		File file;
		createDirIfNotExists("/SFA/GambarProduct/");
		String nama = "LAPORAN.jpg";
		if (Build.VERSION.SDK_INT >= 30) {
			file = new File(mContext.getExternalFilesDir(null), ("SFA/GambarProduct/" + nama));
		} else {
			Environment.getExternalStorageDirectory();
			file = new File(Environment.getExternalStorageDirectory(), ("/SFA/GambarProduct/" + nama));
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does the same as simpan_foto_ke_sd, but writes to LAPORAN_TMP.jpg in the same folder.
	 */
	public static void simpan_foto_ke_sdx(Bitmap image){
		File file;
		createDirIfNotExists("/SFA/GambarProduct/");
		String nama = "LAPORAN_TMP.jpg";
		if (Build.VERSION.SDK_INT >= 30) {
			file = new File(mContext.getExternalFilesDir(null), ("SFA/GambarProduct/" + nama));
		} else {
			Environment.getExternalStorageDirectory();
			file = new File(Environment.getExternalStorageDirectory(), ("/SFA/GambarProduct/" + nama));
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
