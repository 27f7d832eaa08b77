/*
 * Activity that lets the user crop a square region of a bitmap, rotate it and save it as a JPEG in
 * a Pictures/MenuRestoApp folder. Callers must call setRawImage and setICropImage before starting
 * it, because initOnCreate loads the static raw image and the save action reports to the static
 * callback. The operasi intent extra picks the save variant, barang, service or paket, which
 * differ in file name prefix, scaling and JPEG quality. After a successful save the callback
 * receives the bitmap, the file name and a File for the image, and the activity finishes.
 */
package gbs.rizki.master;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropImage extends AbstractAllActivity {

	/**
	 * Static, and set to this activity on create; the save action builds storage paths from it.
	 */
	static Context ctx;
	Bitmap cropedImage;
	File mediaFile;
	CropImageView cropImageView;

	String operasi;

	/**
	 * Static hand-off from the caller; it must be set before this activity starts.
	 */
	private static Bitmap rawImage;
	private static ICropImage.Views iCropImage;

	private final int ROTATE_NINETY_DEGREES = 90;

	@Override
	public void initOnCreate() {

		setContentView(R.layout.crop_image);
		ctx = this;

		// load kode operasi
		operasi = getIntent().getStringExtra("operasi");
		
		// set fixed size
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		cropImageView.setImageBitmap(rawImage);

		// The fixed 10:10 ratio keeps the crop box square however the user drags it.
		cropImageView.setFixedAspectRatio(true);
		cropImageView.setAspectRatio(10, 10);

		// From Android 11 (R) the folder is in the app-specific external files directory; earlier
		// versions use the shared external storage root.
		File mediaStorageDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? 
				new File(ctx.getExternalFilesDir(null), "Pictures/MenuRestoApp") :
					new File(Environment.getExternalStorageDirectory()
						+ "/Pictures/MenuRestoApp/");
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.crop_image, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.act_next:
			try {

				// cek folderMaster Jika belum buat
				File mediaStorageDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? 
						new File(ctx.getExternalFilesDir(null), "Pictures/MenuRestoApp") :
							new File(Environment.getExternalStorageDirectory()
								+ "/Pictures/MenuRestoApp/");
				if (!mediaStorageDir.exists()) {
					mediaStorageDir.mkdirs();
				}

				// /simpan ke object file
				String fname = "";
				// Cropped once here. The service and paket branches replace this with a scaled
				// copy, and whichever bitmap is current goes to the callback.
				cropedImage = cropImageView.getCroppedImage();

				Log.e("operasi", operasi);

				if (operasi.equals("barang")) {

					String timestamp = new SimpleDateFormat("ddMMyyyyHHmmss")
							.format(new Date());

					// The name is kodeKat with every slash removed, then the ddMMyyyyHHmmss
					// timestamp and 001.jpg. For example, kodeKat K/01 gives K01, then 14
					// timestamp digits, then 001.jpg. Removing slashes keeps the name from being
					// read as subdirectories.
					fname = Login_Activity.kodeKat.replaceAll("/", "")
							+ timestamp + "001" + ".jpg";

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					cropedImage.compress(Bitmap.CompressFormat.JPEG, 50, baos);

					// /simpan file gambar ke storage
					OutputStream os = null;
					
					try {
						File mediaFile = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? 
								new File(ctx.getExternalFilesDir(null), "Pictures/MenuRestoApp/"+fname) :
									new File(Environment.getExternalStorageDirectory()
										+ "/Pictures/MenuRestoApp/", fname);
						os = new FileOutputStream(mediaFile);
						// barang keeps the cropped size and writes at JPEG quality 50, with no
						// scaling.
						cropedImage.compress(Bitmap.CompressFormat.JPEG, 50, os);

						os.flush();
						os.close();
					} catch (Exception e) {
						// A failed write is logged and passed on, so nothing is handed back
						// below.
						e.printStackTrace();
						throw e;
					}

					// Below R this is the public Pictures/MenuRestoApp folder and from R the app's
					// own Pictures/MenuRestoApp folder, the same place the file was just written,
					// so mediaFile points at it.
					File myDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? 
							new File(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MenuRestoApp") :
								new File(Environment.getExternalStoragePublicDirectory(
						                Environment.DIRECTORY_PICTURES),"MenuRestoApp");
					mediaFile = new File(myDir.getPath() + File.separator
							+ fname);

				} else if (operasi.equals("service")) {

					String timestamp = new SimpleDateFormat("ddMMyyyyHHmmss")
							.format(new Date());

					// Same naming as barang with an SRV_ prefix.
					fname = "SRV_"
							+ Login_Activity.kodeKat.replaceAll("/", "")
							+ timestamp + "001" + ".jpg";

					OutputStream os = null;
					try {
						File mediaStorageDirectory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? 
								new File(ctx.getExternalFilesDir(null), "Pictures/MenuRestoApp/"+fname) :
									new File(Environment.getExternalStorageDirectory()
									+ "/Pictures/MenuRestoApp/", fname);
						os = new FileOutputStream(mediaStorageDirectory);
						// Scaled to exactly 1024 by 1024 without filtering; the crop is square, so
						// proportions hold.
						cropedImage = Bitmap.createScaledBitmap(cropedImage,
								1024, 1024, false);
						// compress ke jpg
						cropedImage.compress(Bitmap.CompressFormat.JPEG, 70,
								os);

						os.flush();
						os.close();
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}

					File myDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? 
							new File(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MenuRestoApp") :
								new File(Environment.getExternalStoragePublicDirectory(
						                Environment.DIRECTORY_PICTURES),"MenuRestoApp");
					mediaFile = new File(myDir.getPath() + File.separator
							+ fname);

					Log.e("Path : ",
							Environment.getExternalStorageDirectory().toString()
									+ "/Pictures/MenuRestoApp/" + fname);

				} else if (operasi.equals("paket")) {

					String timestamp = new SimpleDateFormat("ddMMyyyyHHmmss")
							.format(new Date());

					// paket uses the PAKET_ prefix and a smaller 800 by 800 size at the same
					// quality 70.
					fname = "PAKET_"
							+ Login_Activity.kodeKat.replaceAll("/", "")
							+ timestamp + "001" + ".jpg";

					OutputStream os = null;
					try {
						File mediaStorageDirectory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? 
								new File(ctx.getExternalFilesDir(null), "Pictures/MenuRestoApp/"+fname) :
									new File(Environment.getExternalStorageDirectory()
									+ "/Pictures/MenuRestoApp/", fname);
						os = new FileOutputStream(mediaStorageDirectory);
						cropedImage = Bitmap.createScaledBitmap(cropedImage,
								800, 800, false);
						// compress ke jpg
						cropedImage.compress(Bitmap.CompressFormat.JPEG, 70,
								os);

						os.flush();
						os.close();
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}

					File myDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? 
							new File(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MenuRestoApp") :
								new File(Environment.getExternalStoragePublicDirectory(
						                Environment.DIRECTORY_PICTURES),"MenuRestoApp");
					mediaFile = new File(myDir.getPath() + File.separator
							+ fname);

				}

				// /megirim data dan mengakhiri activity
				iCropImage.setImagePreview(cropedImage);
				iCropImage.setImagePath(fname);
				iCropImage.setMediaFile(mediaFile);

				finish();
			} catch (Exception e) {
				// Any failure, including a failed write, leaves the activity open behind an Error
				// toast so the user can try again.
				Log.e("error crop image", e.getMessage());
				Toast.makeText(CropImage.this, "Error", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.act_rotate:
			// Each tap turns the image a further 90 degrees.
			cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
			break;
		}

		return true;
	}

	/**
	 * Must be called before this activity is started; initOnCreate reads the bitmap from this
	 * static field.
	 */
	public static void setRawImage(Bitmap rawimg) {
		rawImage = rawimg;
	}

	/**
	 * Must also be set beforehand; the save action calls it and then finishes.
	 */
	public static void setICropImage(ICropImage.Views icropImg) {
		iCropImage = icropImg;
	}
}
