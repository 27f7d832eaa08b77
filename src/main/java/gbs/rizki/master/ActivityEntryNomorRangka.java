/*
 * Lets the user create or edit an ItemNoRangka record from a form, attach an image, save the
 * record to the database in the background and upload the image over FTP. initOnCreate builds the
 * record from the launching intent, wires the pickers, and starts LoadData, which fills the unit
 * list and, when tipe is "update", copies the record into the form. The next menu action checks
 * plate, customer and unit, copies the form into item and runs SaveUpdate, which picks an insert
 * or update query by tipe, stores the returned key in item, uploads the image when one was chosen,
 * and returns key fields to the caller. Camera or gallery images pass through CropImage, which
 * reports back through the ICropImage.Views callbacks that set the preview, pathImage and
 * mediaFile.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemNoRangka;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemUnit;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ICropImage.Views so that CropImage, handed this instance through setICropImage, can
 * push the preview bitmap, the image path and the cropped file back into this activity.
 */
public class ActivityEntryNomorRangka extends AbstractAllActivity implements ICropImage.Views{
Context ctx;
/**
 * Mode read from the launching intent; "update" makes LoadData fill the form and "new" makes
 * SaveUpdate use the insert query. Both tasks call equals on it, so the extra must be present.
 */
String tipe;
int layout = R.layout.activity_entry_nomor_rangka;
ItemNoRangka item;

TableLayout tl_fields;
TableRow tr_showAll;



Button btn_add_cust,btn_showAll;
/**
 * Both start empty so the save check can tell that no customer has been chosen; they are set by
 * the search dialog, the new-customer result or searchCustUnit.
 */
String namaCustomer = "",kodeCustomer ="";
EditText edt_nopol,edt_cust,edt_unit,edt_nomesin,edt_warna,edt_tgl_stnk,edt_thn_produksi,edt_penghubung,edt_telp_penghubung;
RelativeLayout rl_edt_cust,rl_edt_tgl_stnk,rl_edt_unit;
ImageView iv_preview;
/**
 * Row count of tl_fields, read once in initOnCreate; showOrHideFields toggles rows from index 4 up
 * to this count.
 */
private int tblRowCount = 0;

//spinner
Spinner sp_unit;

//list
List<String> listCust = new ArrayList<>();
/**
 * Customer items are kept here alongside listCust, the list of their display strings.
 */
ArrayList<PreEntryPelangganItem> listCustItem = new ArrayList<PreEntryPelangganItem>();
/**
 * listUnit holds the display strings bound to unitAdapter, while listUnitItem holds the code and
 * description pairs that LoadData loads and the unit search dialog receives.
 */
List<String> listUnit = new ArrayList<>();
ArrayList<ItemUnit> listUnitItem = new ArrayList<>();

ArrayAdapter unitAdapter;
Camera mCamera;

//untuk proses camera
Uri fileUri;	   // file url to store image
int AMBIL_FILE_GAMBAR = 1;


/**
 * Request code for the gallery pick; onActivityResult tests the customer code (3) and the camera
 * code (100) before this one.
 */
int RESULT_LOAD_IMAGE = 1;
final int DIALOG_DOWNLOAD_PROGRESS = 14;
final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
final int MEDIA_TYPE_IMAGE = 1;
final int MEDIA_TYPE_VIDEO = 2;
/**
 * Cropped image file set by CropImage through setMediaFile; SaveUpdate renames and uploads it when
 * the record is marked as having an image.
 */
File mediaFile = null;
/**
 * Non-empty only after CropImage reports a path; the save action turns this into the gambar flag
 * "ada", or empty when no image was chosen.
 */
String pathImage = "";
/**
 * File name the camera writes to, built in getOutputMediaFile and reused in onActivityResult to
 * decode the photo.
 */
String pathImageByCamera = "";

//untuk simpan file
File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
		Environment.DIRECTORY_PICTURES), "MenuRestoApp");

String kodeUnit="",namaUnit="";
/**
 * Plate the record had when the screen opened; SaveUpdate passes it with item to the update query,
 * and the save action compares the new plate against it.
 */
String nopolOld="";
private final int requestCodeActCustomer = 3;

	@Override
	public void initOnCreate() {
		setContentView(layout);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		edt_nopol = findViewById(R.id.edt_nopol);
		edt_nomesin = findViewById(R.id.edt_nomesin);
		edt_warna = findViewById(R.id.edt_warna);
		edt_tgl_stnk = findViewById(R.id.edt_tgl_stnk);
		edt_thn_produksi = findViewById(R.id.edt_thn_produksi);
		edt_penghubung = findViewById(R.id.edt_penghubung);
		edt_telp_penghubung = findViewById(R.id.edt_telp_penghubung);
		edt_cust = findViewById(R.id.edt_cust);
		edt_unit = findViewById(R.id.edt_unit);

		sp_unit = findViewById(R.id.sp_unit);

		rl_edt_tgl_stnk = findViewById(R.id.rl_edt_tgl_stnk);
		rl_edt_unit = findViewById(R.id.rl_edt_unit);
		rl_edt_cust = findViewById(R.id.rl_edt_cust);

		iv_preview = findViewById(R.id.iv_preview);

		tl_fields = findViewById(R.id.tl_fields);
		tr_showAll = findViewById(R.id.tr_showAll);
		btn_showAll = findViewById(R.id.btn_showAll);
		btn_add_cust = findViewById(R.id.btn_add_cust);

		// The count must be read before showOrHideFields runs, because the loop uses it as its
		// bound; with tr_showAll visible this first call hides rows 4 and above.
		tblRowCount = tl_fields.getChildCount();
		showOrHideFields();

		ctx = this;
		tipe = getIntent().getStringExtra("tipe");
		nopolOld = getIntent().getStringExtra("nopol");

		// The record is rebuilt from intent extras. For a new entry most extras can be absent, but
		// the unit code and name still reach the form through searchCustUnit in LoadData.
		item = new ItemNoRangka(getIntent().getStringExtra("noRangka"),nopolOld,getIntent().getStringExtra("cust"),
				getIntent().getStringExtra("unit"),getIntent().getStringExtra("noMesin"),getIntent().getStringExtra("warna"),
				getIntent().getStringExtra("lastNopol"),getIntent().getStringExtra("tglSTNK"),getIntent().getStringExtra("thnProduksi"),
				getIntent().getStringExtra("penghubung"),getIntent().getStringExtra("telpPenghubung"),
				getIntent().getStringExtra("gambar"),getIntent().getStringExtra("namaCust"),
				getIntent().getStringExtra("namaUnit"));
		// Taking the unit code from the intent lets the save check pass without the user picking
		// the unit again.
		kodeUnit = getIntent().getStringExtra("unit");
		// The adapter is bound to listUnit while that list is still empty; LoadData fills it later
		// and notifies the adapter.
		unitAdapter = new ArrayAdapter(ctx,(android.R.layout.simple_list_item_1),listUnit);
		sp_unit.setAdapter(unitAdapter);

		//dialog form entry pelanggan
		btn_add_cust.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ctx,ActivityEntryPelanggan.class);
				// These extras open ActivityEntryPelanggan to create a customer; its result comes
				// back under requestCodeActCustomer, and onActivityResult reads kodeCust and
				// namaCust from it.
				i.putExtra("operasi","new");
				i.putExtra("activity","activityLainTanpaInterface");
				startActivityForResult(i,requestCodeActCustomer);
			}
		});

		btn_showAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is hidden first because showOrHideFields reads tr_showAll's visibility
				// and reveals the extra rows only when it is no longer VISIBLE.
				tr_showAll.setVisibility(View.GONE);
				showOrHideFields();
			}
		});

		//preview
		iv_preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater inf = LayoutInflater.from(ctx);
				View view = inf.inflate(R.layout.dialog_entry_pic, null);
				final AlertDialog builder = new AlertDialog.Builder(ctx).create();
				Button btn_camera = view.findViewById(R.id.btn_camera);
				Button btn_browse = view.findViewById(R.id.btn_browse);
				Button btn_picColor = view.findViewById(R.id.btn_picColor);
				btn_picColor.setVisibility(View.GONE);
				btn_camera.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						// Building the URI also sets pathImageByCamera, which onActivityResult
						// later uses to find and decode the photo.
						fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); // create a file to save the image

						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
						startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
						builder.dismiss();
					}
				});

				btn_browse.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(
								Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

						startActivityForResult(i, RESULT_LOAD_IMAGE);
						builder.dismiss();
					}
				});

				builder.setView(view);
				builder.show();
			}
		});

		//pilih customer
		rl_edt_cust.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InterfaceUmum.interfaceDialogSearchCustAddNewCust searchCust = new InterfaceUmum.interfaceDialogSearchCustAddNewCust() {
					@Override
					public void prosesGetCustomer(PreEntryPelangganItem item, String namaAyahandaIbu, String AlamatKargo) {
						// Besides filling the form, the chosen customer's discounts and sales code
						// are written to static fields of Setting_variabel_OC, so they outlive
						// this screen.
						kodeCustomer = item.getKodePel();
						namaCustomer = item.getPer();
						Setting_variabel_OC.disc1_cust = item.getDisc1();
						Setting_variabel_OC.disc4_cust = item.getDisc4();
						Setting_variabel_OC.kodeSales_cust = item.getSales();

						edt_cust.setText(namaCustomer);
					}
				};
				// The current customer name is passed in as the dialog's starting value.
				FungsiDialog.dialogCariCustomer(ctx,searchCust,namaCustomer);
			}
		});

		rl_edt_tgl_stnk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FungsiDialog.DialogDateTimeyMd(ctx,edt_tgl_stnk);
			}
		});

		//pilih unit
		rl_edt_unit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InterfaceUmum.interfaceDialogSearchUnit searchUnit = new InterfaceUmum.interfaceDialogSearchUnit() {
					@Override
					public void prosesGetUnit(ItemUnit unit) {
						kodeUnit = unit.getKode();
						namaUnit = unit.getKeterangan();
						edt_unit.setText(namaUnit);
					}
				};
				// The dialog gets the units loaded by LoadData and the current selection built
				// from kodeUnit and the text shown.
				FungsiDialog.dialogCariUnit(ctx,searchUnit,listUnitItem,new ItemUnit(kodeUnit,edt_unit.getText().toString()));
			}
		});

		// From Honeycomb onward, executeOnExecutor with the thread pool lets LoadData run
		// alongside other tasks rather than waiting in the serial queue.
		if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB) {
			new LoadData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new LoadData().execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.norangka_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Going back still reports RESULT_OK, but with no extras.
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.act_next:
				// Plate, customer code, unit text and unit code must all be non-empty; a name
				// typed with no code chosen still fails here.
				if(edt_nopol.getText().toString().equals("") || kodeCustomer.equals("") || edt_unit.getText().toString().equals("") || kodeUnit.equals("")){
					Toast.makeText(ctx,"License plate, customer and unit cannot be empty", Toast.LENGTH_LONG).show();
				} else{
					this.item.setCust(kodeCustomer);
					// For an update whose plate changed, with spaces and case ignored, the old
					// plate is kept as lastNopol; otherwise it is empty. Example: old "B 1234 XY"
					// and new "b1234xy" compare equal, so lastNopol becomes "". This must run
					// before setNopol overwrites the old plate.
					this.item.setLastNoPol(tipe.equals("update") && !edt_nopol.getText().toString().replaceAll(" ","").equalsIgnoreCase(this.item.getNopol().replaceAll(" ","")) ? this.item.getNopol():"");
					this.item.setNoMesin(edt_nomesin.getText().toString());
					this.item.setNopol(edt_nopol.getText().toString());
					this.item.setPenghubung(edt_penghubung.getText().toString());
					this.item.setTelpPenghubung(edt_telp_penghubung.getText().toString());
					this.item.setTglSTNK(edt_tgl_stnk.getText().toString());
					this.item.setThnProduksi(edt_thn_produksi.getText().toString());
					this.item.setUnit(kodeUnit);
					this.item.setWarna(edt_warna.getText().toString());
					// "ada" only marks that an image was chosen; SaveUpdate later swaps it for the
					// saved record's key before uploading.
					this.item.setGambar(!pathImage.equals("") ? "ada": "");
					this.item.setNamaCust(namaCustomer);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new SaveUpdate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new SaveUpdate().execute();
					}
				}
				break;
		}
		return true;
	}

	/**
	 * Converts dp to pixels with rounding to nearest; at density 2.0, 300 dp gives (int)(600.5) =
	 * 600.
	 */
	int getpixels(int dp){
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Sets code, name and field text together, so the save check sees the codes that match what is
	 * displayed.
	 */
	void searchCustUnit(String kodeCust,String namaCust,String kodeUnit,String namaUnit){
		this.kodeCustomer = kodeCust;
		this.namaCustomer = namaCust;
		edt_cust.setText(namaCustomer);

		this.kodeUnit = kodeUnit;
		this.namaUnit = namaUnit;
		edt_unit.setText(namaUnit);
	}

	/** Create a file Uri for saving an image or video */
	private Uri getOutputMediaFileUri(int type){
		// The authority string must match a FileProvider declared for the app, or getUriForFile
		// throws.
		return FileProvider.getUriForFile(this, "gbs.omegabiz.cloud.provider",getOutputMediaFile(type));
	}

	/** Create a File for saving an image or video */
	private File getOutputMediaFile(int type){

		// From Android 11 (API 30) the app-specific Pictures directory is used; before that, the
		// shared public Pictures directory.
		File mediaStorageDir;
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			//Android 11
			mediaStorageDir = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES),"MenuRestoApp");
		} else {
			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"MenuRestoApp");
		}
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()){
			// If the directory cannot be created, null is returned and no file name is recorded.
			if (!mediaStorageDir.mkdirs()){
				Log.d("MenuRestoApp", "failed to create directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
		File mediaFile;
		// Slashes are stripped from kodeKat so the name has no path separators; the timestamp has
		// one-second resolution, so two captures within the same second get the same name.
		pathImageByCamera = Login_Activity.kodeKat.replaceAll("/", "")+timeStamp+"001.jpg";
		Log.i("image", pathImageByCamera);
		// Only the image type uses pathImageByCamera; the video type builds its own name, and any
		// other type returns null.
		if (type == MEDIA_TYPE_IMAGE){
			mediaFile = new File(mediaStorageDir.getPath() + File.separator +pathImageByCamera);
		}  else if(type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator +
					"VID_"+ timeStamp + ".mp4");
		} else {
			return null;
		}


		return mediaFile;
	}

	/**
	 * Reads the DATA column of the first row for the URI; onActivityResult only prints this path
	 * and loads the bitmap from the URI itself.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The camera is released on every pause so it is not held while the activity is in the
		// background.
		releaseCamera();
	}

	private void releaseCamera(){
		if (mCamera != null){
			mCamera.release();        // release the camera for other applications
			mCamera = null;
		}
	}

	/**
	 * Called on SaveUpdate's background thread: connects, logs in, renames the given file to OPC_
	 * plus item's gambar with slashes replaced, then uploads it with a MyTransferListener. Errors
	 * are only printed and the connection closed, so SaveUpdate's result does not depend on the
	 * upload.
	 */
	public void uploadFile(File fileName) {
		FTPClient client = new FTPClient();
		try {
			client.connect("ftp.imagehost.example", 21 );
			client.login("FTP_USERNAME", "FTP_PASSWORD");
			File file = null;
			// The directory follows the same Android 11 split as getOutputMediaFile, so the
			// renamed file stays beside the original.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				//Android 11
				file = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES),"MenuRestoApp/OPC_"+item.getGambar().replaceAll("/","_")+ ".jpg");
			} else {
				file = new File(mediaStorageDir.getPath() + File.separator + "OPC_"
						+ item.getGambar().replaceAll("/","_") + ".jpg");
			}
			// ftp4j names the remote file after the local one, so renaming before upload gives the
			// server file the record's key.
			fileName.renameTo(file);
			client.upload(file,new MyTransferListener());
			client.disconnect( true );

		}catch( Exception e ){
			e.printStackTrace();
			try{
				client.disconnect( true );
			} catch ( Exception e2 ){
				e2.printStackTrace();

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on request code: new customer from ActivityEntryPelanggan, camera photo, or
		// gallery pick.
		if(requestCode == requestCodeActCustomer) {
			if (resultCode == RESULT_OK) {
				kodeCustomer = data.getStringExtra("kodeCust");
				namaCustomer = data.getStringExtra("namaCust");

				edt_cust.setText(namaCustomer);
			}
		} else if(requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE ){
			if(resultCode == RESULT_OK){
				Bitmap rawImage;
				// This path matches the one getOutputMediaFile used, since
				// getExternalFilesDir(null) plus "/Pictures/MenuRestoApp/" is the same place as
				// the Pictures directory with "MenuRestoApp".
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					//Android 11
					rawImage = BitmapFactory.decodeFile(ctx.getExternalFilesDir(null)
							.getPath() + "/Pictures/MenuRestoApp/" +pathImageByCamera);
				} else {
					rawImage = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/Pictures/MenuRestoApp/"+pathImageByCamera);

				}

				FungsiUmum fu = new FungsiUmum(ctx);
				// The scaled bitmap reaches CropImage through static setters instead of the
				// intent.
				rawImage = fu.scaleDown(rawImage, 800,true);
				Intent i = new Intent(ctx,CropImage.class);
				i.putExtra("operasi","barang");
				// Registering this activity first means CropImage's results come back to
				// setImagePreview, setImagePath and setMediaFile.
				CropImage.setICropImage(this);
				CropImage.setRawImage(rawImage);
				startActivity(i);
			}
		} else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data){
			Uri selectedImage = data.getData();
			String picturePath = getPath(selectedImage);
			System.out.println("Image Path : " + picturePath);

			Bitmap rawImage = null;
			try {
				rawImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
				FungsiUmum fu = new FungsiUmum(ctx);
				rawImage = fu.scaleDown(rawImage, 800,true);
				Intent i = new Intent(ctx,CropImage.class);
				i.putExtra("operasi","barang");
				CropImage.setICropImage(this);
				CropImage.setRawImage(rawImage);
				startActivity(i);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void setImagePreview(Bitmap bmp) {
		iv_preview.setImageBitmap(bmp);
	}

	@Override
	public void setImagePath(String path) {
		pathImage = path;
	}

	@Override
	public void setMediaFile(File file) {
		mediaFile = file;
	}

	/**
	 * Rows 0 to 3 are left alone. While tr_showAll is visible, the rows after them are hidden;
	 * otherwise each is shown at alpha 0, then faded in while it moves down by its own height.
	 */
	private void showOrHideFields() {
		int visibility = tr_showAll.getVisibility();
		for (int i = 4; i < tblRowCount; i++) {
			View child = tl_fields.getChildAt(i);
			if(visibility == View.VISIBLE) {
				child.setVisibility(View.GONE);
			} else {
				child.setVisibility(View.VISIBLE);
				child.setAlpha(0f);
				child.animate().translationY(child.getHeight()).alpha(1f);
			}
		}
	}

	/**
	 * Loads the unit list off the UI thread, then fills the spinner list and the form on the UI
	 * thread.
	 */
	class LoadData extends AsyncTask<String, String, String> {
		ProgressDialog pDialogBasMaster;
		String pesan="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialogBasMaster = new ProgressDialog(ctx);
			pDialogBasMaster.setMessage("Please wait...");
			pDialogBasMaster.setIndeterminate(false);
			pDialogBasMaster.setCancelable(false);
			pDialogBasMaster.show();
		}

		@Override
		protected String doInBackground(String... kata_kata) {
			try {
				// The list is cleared first so a rerun does not duplicate units.
				listUnitItem.clear();
				String getQuery = FungsiGetQuery.getQueryListUnitMasterNoRangka();
				SQLEksekPembayaran pembayaran = new SQLEksekPembayaran(ctx);
				ResultSet rsListUnit = pembayaran.EksekQuery(getQuery, 0);

				while (rsListUnit.next()) {
					listUnitItem.add(new ItemUnit(rsListUnit.getString(1),rsListUnit.getString(2)));
				}
			} catch (Exception er) {
				// The error is kept in pesan and shown in onPostExecute, because doInBackground
				// cannot touch views.
				pesan = er.toString();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialogBasMaster.dismiss();
			if(!pesan.equals("")){
				FungsiDialog.pesan_peringatan(pesan,false,"ERROR",ctx);
			}
			// With no units loaded, one blank entry is added.
			if(listUnitItem.size()==0){
				listUnit.add("");
			} else {
				//list adap
				for(int i=0;i<listUnitItem.size();i++){
					listUnit.add(listUnitItem.get(i).getKeterangan());
					unitAdapter.notifyDataSetChanged();
				}
			}

			// In update mode the form is filled from the intent values, and customer and unit go
			// through searchCustUnit so their codes are set too.
			if(tipe.equals("update")){
				edt_nopol.setText(item.getNopol());
				edt_nomesin.setText(item.getNoMesin());
				edt_warna.setText(item.getWarna());
				edt_tgl_stnk.setText(item.getTglSTNK());
				FungsiUmum.showLog("thn",item.getThnProduksi());
				edt_thn_produksi.setText(item.getThnProduksi());
				edt_penghubung.setText(item.getPenghubung());
				edt_telp_penghubung.setText(item.getTelpPenghubung());
				searchCustUnit(item.getCust(), item.getNamaCust(), item.getUnit(), item.getNamaUnit());
				Login_Activity.imgLoaderCB.DisplayImage(Setting_variabel_OC.alamatImage + item.getGambar(), iv_preview);
				// The cached entry is invalidated and the load skips memory and network caches, so
				// an image replaced on the server under the same name is fetched again.
				Picasso.with(ctx).invalidate(Setting_variabel_OC.alamatImage + item.getGambar());
				Picasso.with(ctx)
						.load(Setting_variabel_OC.alamatImage + item.getGambar())
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.networkPolicy(NetworkPolicy.NO_CACHE)
						.placeholder(R.drawable.selectionimage)
						.centerInside()
						.resize(getpixels(300),getpixels(300))
						.into(iv_preview);
			} else {
				// A new record starts with the default customer from Setting_variabel_OC and the
				// unit passed in the intent.
				searchCustUnit(Setting_variabel_OC.custFastFood,Setting_variabel_OC.namaCustFastFood,item.getUnit(),item.getNamaUnit());
			}
		}
	}

	class SaveUpdate extends AsyncTask<String, String, String> {
		ProgressDialog pDialogBasMaster;
		/**
		 * Every path through doInBackground assigns this before onPostExecute reads it.
		 */
		String pesan;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialogBasMaster = new ProgressDialog(ctx);
			pDialogBasMaster.setMessage("Please wait...");
			pDialogBasMaster.setIndeterminate(false);
			pDialogBasMaster.setCancelable(false);
			pDialogBasMaster.show();
		}

		@Override
		protected String doInBackground(String... kata_kata) {
			try {
				// "new" selects the insert query; any other tipe updates the row, with nopolOld
				// passed as well.
				String getQuery = tipe.equals("new") ? FungsiGetQuery.getQueryInsertNoRangka(item) : FungsiGetQuery.getQueryUpdateNoRangka(item,nopolOld);
				SQLEksekPembayaran pembayaran = new SQLEksekPembayaran(ctx);
				ResultSet rsListUnit = pembayaran.EksekQuery(getQuery, 0);
				pesan = pembayaran.pesan_error();

				if(pesan.equals("")){
					// Each returned row overwrites the key, so the last row's first column wins.
					while (rsListUnit.next()) {
						item.setNoRangka(rsListUnit.getString(1));
					}
					if(!item.getGambar().equals("")) {
						// The key, with slashes turned into underscores, becomes the image name,
						// so uploadFile stores it as OPC_<key>.jpg.
						item.setGambar(item.getNoRangka().replaceAll("/", "_"));
						File uploadedFile = new File(mediaFile.toString());
						uploadFile(uploadedFile);
					}
				}
			} catch (Exception er) {
				pesan = er.toString();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialogBasMaster.dismiss();
			// On success the caller receives plate, key and customer fields; on failure the screen
			// stays open and shows the error.
			if(pesan.equals("")) {
				Intent i = new Intent();
				i.putExtra("nopol",item.getNopol());
				i.putExtra("noRangka",item.getNoRangka());
				i.putExtra("cust",item.getCust());
				i.putExtra("namaCust",item.getNamaCust());
				setResult(RESULT_OK,i);
				ActivityEntryNomorRangka.this.finish();
			} else {
				FungsiDialog.pesan_peringatan(pesan,false,"ERROR",ctx);
			}
		}
	}

	/**
	 * Called from the uploading background thread, so each message is posted with runOnUiThread
	 * before showing a Toast.
	 */
	public class MyTransferListener implements FTPDataTransferListener {

		public void started() {
		}

		public void transferred(int length) {

		}

		public void completed() {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getBaseContext(), " Upload Image Success ...", Toast.LENGTH_SHORT) .show();
				}
			});

		}

		public void aborted() {
			// Transfer aborted
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getBaseContext()," Failed upload image ", Toast.LENGTH_SHORT).show();
				}
			});
		}

		public void failed() {
			System.out.println(" Failed Upload Image ...");
			// Transfer failed
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getBaseContext()," Failed upload image ", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}
}
