/*
 * Shows a form dialog for creating or editing a package record: a name, start and end dates, a
 * group modifier picked from the branch's Modifier rows, and an optional picture. Tapping the
 * preview starts an image picker. onActivityResult scales the chosen bitmap and hands it to
 * CropImage, and the ICropImage.Views callbacks store the preview, image name and file in static
 * fields. OK runs BackgroundTask, which validates the fields, inserts into or updates MasterPaket,
 * uploads a pending media file over FTP, and after a successful save opens
 * ActivityEntryDetailPaket and reloads the host ActivityPOS. Group-modifier lookups that fail like
 * a lost connection call Login_Activity.reconnecting2, which reports back through handler_status.
 */
package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.master.ActivityEntryDetailPaket;
import gbs.rizki.master.CropImage;
import gbs.rizki.master.ICropImage;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Builds its own AlertDialog in onCreateDialog, so the view must be inflated and wired before the
 * builder receives it.
 */
public class EntryPackageDialog extends DialogFragment implements ICropImage.Views {

	/**
	 * Either "new" or "update"; it picks the INSERT or UPDATE path in BackgroundTask and the
	 * extras onPostExecute sends. initVariable sets it to "new" each time the dialog is created.
	 */
	String operasi;
	EditText edt_kode;
	EditText edt_nama;
	EditText edt_tglMulai;
	EditText edt_tglAkhir;
	EditText edt_gMod;
	Button btn_browseGMod;
	/**
	 * Static so the static handler_status can show toasts; initVariable sets it to the application
	 * context.
	 */
	static Context mContext;
	/**
	 * Used only as the WHERE key of the UPDATE statement.
	 */
	String kodePaket;
	/**
	 * Two-character division prefix that starts every new package code, cut from kodeKat.
	 */
	String divisi;
	private Activity mActivity;
	private View mView;
	private final String mTitle = "ADD NEW PACKAGE";
	private final int mLayout = R.layout.dialog_add_edit_paket;
	ProgressBar mLoading;
	Button btn_setTglMulai;
	Button btn_setTglAkhir;

	public EntryPackageDialog() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mActivity = getActivity();
		// Order matters: initWidget looks up views in mView, and initListener attaches to the
		// widgets initWidget found.
		setDialogView();
		initVariable();
		initWidget();
		initListener();
		final AlertDialog alert = new AlertDialog.Builder(getActivity()).setTitle(mTitle)
				.setView(mView).setPositiveButton("OK", onClickOK)
				.setNegativeButton("Cancel", onClickCancel).create();
		// AlertDialog dismisses itself after its own positive-button handling. Replacing the
		// button's click listener once it is shown keeps the dialog open after a validation or
		// save failure, so it closes only through finish() after a successful save.
		alert.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickOK.onClick(alert, AlertDialog.BUTTON_POSITIVE);
							}
						});
			}
		});
		return alert;
	}

	private void setDialogView() {
		// Inflated with a null parent because AlertDialog.setView attaches the view later.
		mView = mActivity.getLayoutInflater().inflate(mLayout, null, false);
	}

	private void initVariable() {
		// mediaFile and pathImage are static and outlive instances, so resetting them here keeps
		// an earlier dialog's picture from being saved with a new package.
		mContext = mActivity.getApplicationContext();
		mediaFile = null;
		pathImage = "";
		operasi = "new";
		
		 Log.e("", Login_Activity.kodeKat);
		// kodeKat must have at least 8 characters: substring(6, 8) takes the characters at indexes
		// 6 and 7, and a shorter value throws StringIndexOutOfBoundsException before the dialog is
		// built.
		divisi = Login_Activity.kodeKat.substring(6, 8);

		 Log.e("divisi", divisi);
	}

	private void initWidget() {
		mLoading = (ProgressBar) mView.findViewById(R.id.mainSpinner1);
		img_preview = (ImageView) mView.findViewById(R.id.img_preview);
		edt_kode = (EditText) mView.findViewById(R.id.edt_kodePaket);
		edt_nama = (EditText) mView.findViewById(R.id.edt_nama);
		edt_tglMulai = (EditText) mView.findViewById(R.id.edt_tglMulai);
		edt_tglAkhir = (EditText) mView.findViewById(R.id.edt_tglAkhir);
		edt_gMod = (EditText) mView.findViewById(R.id.edt_gMod);
		// The default "%" makes the first browse query use LIKE '%%', which lists every group
		// modifier of the branch.
		edt_gMod.setText("%");
		btn_browseGMod = (Button) mView.findViewById(R.id.btn_browseGMod);
		btn_setTglMulai = (Button) mView.findViewById(R.id.btn_set_tglMulai);
		btn_setTglAkhir = (Button) mView.findViewById(R.id.btn_set_tglAkhir);

		mLoading.setVisibility(View.VISIBLE);
		mLoading.setVisibility(View.INVISIBLE);
	}

	private void initListener() {
		edt_gMod.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs when focus leaves the field. The query ignores the typed text and lists all
				// distinct group modifiers of the branch. The row count i picks the outcome: one
				// row fills the field directly, several open a picker, and none shows a toast and
				// pulls focus back.
				if (hasFocus == false) {

					Dialog d = new Dialog(mActivity);
					final AlertDialog builder = new AlertDialog.Builder(
							mActivity).create();
					builder.setCancelable(true);
					builder.setTitle("Selection..");
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the picker while the field is still empty returns focus
							// to it, so leaving it again reopens the selection.
							if (edt_gMod.length() == 0) {
								edt_gMod.requestFocus();
							}
						}
					});

					ListView listView = new ListView(mActivity);
					int i = 0;
					final ArrayList<String> listNama = new ArrayList<String>();
					try {

						String sql = "select DISTINCT GroupModifier from Modifier where Branch = '"
								+ Login_Activity.branch + "'";

						// Mode 0 is the form whose ResultSet is read row by row here.
						ResultSet rs = new SQLEksek(mContext)
								.EksekQuery(sql, 0);

						while (rs.next()) {
							listNama.add(rs.getString(1));

							i++;
						}
					} catch (Exception e) {
						Toast.makeText(mContext, "Connection error",
								Toast.LENGTH_SHORT).show();

						// A null message, or one containing "close" or "socket", counts as a
						// dropped connection and starts a reconnect whose result handler_status
						// reports. Any other error only shows the "Connection error" toast.
						if (e.getMessage() == null) {
							Log.e("getmessage null", "null");
							Toast.makeText(mContext, "Reconnecting",
									Toast.LENGTH_SHORT).show();
							Login_Activity.reconnecting2(handler_status);
						}

						if (e.getMessage() != null) {
							if (e.getMessage().toString().contains("close")
									|| e.getMessage().toString()
											.contains("socket")) {
								Toast.makeText(mContext, "Reconnecting",
										Toast.LENGTH_SHORT).show();
								Login_Activity.reconnecting2(handler_status);
							}
						}
					}

					// i counts only the rows read before any exception, so it always equals
					// listNama's size when the branches below run.
					listView.setAdapter(new ArrayAdapter<String>(mActivity,
							android.R.layout.simple_list_item_1, android.R.id.text1,
							listNama));

					if (i == 1) {
						edt_gMod.setText(listNama.get(0)
								.toString());
					} else if (i > 1) {

						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								edt_gMod.setText(listNama.get(position)
										.toString());
								builder.dismiss();
							}
						});

						builder.setView(listView);
						builder.show();
					} else if (i == 0) {
						Toast.makeText(mContext, "No match found.",
								Toast.LENGTH_LONG).show();
						edt_gMod.requestFocus();
					}
				}
			}
		});
		btn_browseGMod.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog d = new Dialog(mActivity);
				final AlertDialog builder = new AlertDialog.Builder(
						mActivity).create();
				builder.setCancelable(true);
				builder.setTitle("Selection..");
				ListView listView = new ListView(mActivity);
				final ArrayList<String> listNama = new ArrayList<String>();

				try {
					// Unlike the focus handler, this filters by prefix: typed text "DR" gives LIKE
					// 'DR%'. escapeSql doubles quotes only, so % and _ typed by the user keep
					// their wildcard meaning.
					String sql = "select DISTINCT GroupModifier from Modifier where Branch = '"
							+ Login_Activity.branch
							+ "' AND GroupModifier LIKE '"
							+ escapeSql(edt_gMod.getText().toString()) + "%'";

					ResultSet rs = new SQLEksek(mContext).EksekQuery(sql, 0);

					while (rs.next()) {
						listNama.add(rs.getString(1));

					}
				} catch (Exception e) {
					Toast.makeText(mContext, "Connection error",
							Toast.LENGTH_SHORT).show();

					if (e.getMessage() == null) {
						Log.e("getmessage null", "null");
						Toast.makeText(mContext, "Reconnecting",
								Toast.LENGTH_SHORT).show();
						Login_Activity.reconnecting2(handler_status);
					}

					if (e.getMessage() != null) {
						if (e.getMessage().toString().contains("close")
								|| e.getMessage().toString().contains("socket")) {
							Toast.makeText(mContext, "Reconnecting",
									Toast.LENGTH_SHORT).show();
							Login_Activity.reconnecting2(handler_status);
						}
					}
				}

				listView.setAdapter(new ArrayAdapter<String>(mActivity,
						android.R.layout.simple_list_item_1, android.R.id.text1,
						listNama));

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						edt_gMod.setText(listNama.get(position).toString());
						builder.dismiss();
					}
				});

				// The picker opens even with no matches, as an empty list.
				builder.setView(listView);
				builder.show();
			}
		});
		img_preview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// RESULT_LOAD_IMAGE tags the request so onActivityResult can recognise the picked
				// image.
				Intent i = FungsiUmum.getIntentAmbilGambar();
				i.putExtra("operasi", "paket");
				startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		});
		btn_setTglMulai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater factory = LayoutInflater.from(mActivity);
				final View dialogView = factory.inflate(R.layout.dialog_pilih_tanggal, null);
				final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
				final DatePicker c_date = (DatePicker) dialogView.findViewById(R.id.dp_tgl);
				Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
				ImageView btn_close = (ImageView) dialogView.findViewById(R.id.btn_close);
				btn_close.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
				btn_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// DatePicker months are zero-based, hence the +1. The parts are not
						// zero-padded: day 5 of the third month of year Y gives "Y-3-5", and that
						// text is later stored as TglMulai.
						int sel_date=c_date.getDayOfMonth();
						int sel_month=c_date.getMonth()+1;
						int sel_year=c_date.getYear();
						try {
							
							String get_date=String.valueOf(sel_year)+"-"+String.valueOf(sel_month)+"-"+String.valueOf(sel_date);
							
							edt_tglMulai.setText(get_date);
							builder.dismiss();
						} catch (Exception e) {
							Log.e("Pilih Tgl", e.toString());
						}
					}
				});
				builder.setCancelable(true);
				builder.setView(dialogView);
				builder.show();
			}
		});
		btn_setTglAkhir.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LayoutInflater factory = LayoutInflater.from(mActivity);
				final View dialogView = factory.inflate(R.layout.dialog_pilih_tanggal, null);
				final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
				final DatePicker c_date = (DatePicker) dialogView.findViewById(R.id.dp_tgl);
				Button btn_ok = (Button) dialogView.findViewById(R.id.btn_ok);
				ImageView btn_close = (ImageView) dialogView.findViewById(R.id.btn_close);
				btn_close.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
				btn_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same construction as the start date, written into the end-date field and
						// stored as TglAkhir.
						int sel_date=c_date.getDayOfMonth();
						int sel_month=c_date.getMonth()+1;
						int sel_year=c_date.getYear();
						try {
							
							String get_date=String.valueOf(sel_year)+"-"+String.valueOf(sel_month)+"-"+String.valueOf(sel_date);
							
							edt_tglAkhir.setText(get_date);
							builder.dismiss();
						} catch (Exception e) {
							Log.e("Pilih Tgl", e.toString());
						}
					}
				});
				builder.setCancelable(true);
				builder.setView(dialogView);
				builder.show();
			}
		});
	}
	/**
	 * Request code of the image picker. onActivityResult ignores replies that carry any other
	 * code, including CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode != CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE
				&& requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
				&& null != data) {
			// The stored image name is "PAKET_", then kodeKat with every slash removed, then a
			// 14-digit day-month-year-hour-minute-second stamp, then "001.jpg". For example,
			// kodeKat "AB/CD" gives "PAKET_ABCD" followed by 14 digits and "001.jpg".
			SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmmss");
			Date time = new Date();
			String tgl = sdf.format(time);
			String newPathImage = "PAKET_" + Login_Activity.kodeKat.replaceAll("/", "")
					+ tgl + "001.jpg";
			 Log.e("masuk onactivity", "betul");
			Uri selectedImage = data.getData();
			// The resolved path is only printed; the bitmap is read from the Uri itself.
			String picturePath = getPath(selectedImage);
			System.out.println("Image Path : " + picturePath);
			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						mActivity.getContentResolver(), selectedImage);

				FungsiUmum fungsi = new FungsiUmum(mContext);
				// The bitmap passes through scaleDown with 800 and true before it reaches the crop
				// screen.
				bitmap = fungsi.scaleDown(bitmap, 800, true);
				// This generated name stays unless a later setImagePath call replaces it.
				pathImage = newPathImage;

				Intent crop = new Intent(mActivity, CropImage.class);
				crop.putExtra("operasi", "paket");
				// CropImage gets this dialog and the bitmap through static setters, not intent
				// extras. The ICropImage.Views methods at the end of this class are how the
				// cropped result can come back.
				CropImage.setICropImage(this);
				CropImage.setRawImage(bitmap);
				startActivity(crop);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String getPath(Uri uri) {
		// managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = mActivity.managedQuery(uri, projection, null, null,
				null);
		// Returns null when there is no cursor, no DATA column or no row; only the first row is
		// read.
		if (cursor == null) {
			return null;
		}
		int column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index < 0 || !cursor.moveToFirst()) {
			return null;
		}
		return cursor.getString(column_index);
	}

	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 2;

	/**
	 * Owned by BackgroundTask: onPreExecute shows it and onPostExecute dismisses it.
	 */
	private ProgressDialog dialog;
	/**
	 * Shared with the crop callbacks. mediaFile is the file to upload after saving, and pathImage
	 * is the image name written to MasterPaket. initVariable resets both.
	 */
	static File mediaFile = null;

	static String pathImage = "";

	/**
	 * Called from doInBackground, so the whole connect, login and upload sequence blocks the
	 * worker thread, and toasts go through runOnUiThread. Any exception shows a failure toast and
	 * then tries to disconnect; an error from that disconnect is only printed.
	 */
	public void uploadFile(File mediaFile) {
		FTPClient client = null;
		client = new FTPClient();
		try {

			client.connect("ftp.files.example", 21);
			client.login("FTP_USER", "FTP_PASSWORD");

			client.upload(mediaFile, new MyTransferListener());
			client.disconnect(true);
		} catch (Exception e) {

			e.printStackTrace();
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(mContext, " Failed upload image ",
							Toast.LENGTH_SHORT).show();
				}
			});
			try {
				client.disconnect(true);
			} catch (Exception e2) {

				e2.printStackTrace();
			}
		}

	}

	// Doubles single quotes so typed text cannot break out of an SQL literal
	private static String escapeSql(String value) {
		// "Chef's Set" becomes "Chef''s Set", and a null value stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Receives ftp4j transfer events during client.upload. started and transferred do nothing,
	 * completed and aborted post toasts to the UI thread, and failed only prints.
	 */
	public class MyTransferListener implements FTPDataTransferListener {

		@Override
		public void started() {

		}

		@Override
		public void transferred(int length) {

		}

		@Override
		public void completed() {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(mContext, " Upload Image Success ...",
							Toast.LENGTH_SHORT).show();

				}
			});
		}

		@Override
		public void aborted() {

			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(mContext, " Failed upload image ",
							Toast.LENGTH_SHORT).show();

				}
			});

		}

		@Override
		public void failed() {
			System.out.println(" Failed Upload Image ...");
		}

	}

	/**
	 * Runs the save off the UI thread. From Honeycomb on, AsyncTask.execute runs tasks one at a
	 * time, so executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run beside others; older
	 * versions use execute.
	 */
	private DialogInterface.OnClickListener onClickOK = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface arg0, int arg1) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new BackgroundTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				new BackgroundTask().execute(new Void[0]);
			}

		}
	};
	private DialogInterface.OnClickListener onClickCancel = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface self, int which) {
			// cancel closes the dialog; unlike OK, the negative button keeps AlertDialog's default
			// handling.
			self.cancel();
		}
	};

	private class BackgroundTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Becomes true only after the SQL ran with an empty pesan_error. onPostExecute reads it to
		 * decide whether to leave the dialog.
		 */
		private boolean saved = false;

		@Override
		protected void onPreExecute() {
			// Not cancelable, so the form cannot be used while the save and upload run.
			dialog = new ProgressDialog(mActivity);
			dialog.setMessage("Upload File, please wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * This runs after every doInBackground, including the early return on empty fields and
		 * after a failed insert or update; the detail screen opens and the dialog closes only
		 * when the insert or update succeeded.
		 */
		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (!saved) {
				return;
			}
			// A new package passes only its name, because its code is generated inside the SQL
			// batch and never read back. An update also passes the text of edt_kode.
			if (operasi.equals("new")) {
				Intent i = new Intent(mActivity,
						ActivityEntryDetailPaket.class);
				i.putExtra("nama", edt_nama.getText().toString());
				startActivity(i);
			} else if (operasi.equals("update")) {
				Intent i = new Intent(mActivity,
						ActivityEntryDetailPaket.class);
				i.putExtra("kodePaket", edt_kode.getText().toString());
				i.putExtra("nama", edt_nama.getText().toString());
				startActivity(i);
			}
			finish();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Name, start date and end date must all be non-empty; the group modifier and the
			// picture are optional.
			if (edt_nama.getText().toString().isEmpty()
					|| edt_tglAkhir.getText().toString().isEmpty()
					|| edt_tglMulai.getText().toString().isEmpty()) {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(mActivity,
								"Please insert data completly",
								Toast.LENGTH_LONG).show();

					}
				});
				return null;
			}
			if (operasi.equals("new")) {
				// Finds the last package code of this division so the insert can derive the next one
				String sql = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori"
						+ "  SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"
						+ Login_Activity.kodeKat
						+ "'"
						+ "  declare @kode varchar (100)"
						+ "  declare @branch integer"
						+ "  set @branch = (select len(branch) from #kategori)"
						+ "  set @kode = isnull(substring ((Select top 1 x.kode from (Select m.* from MasterPaket m, #Kategori k "
						+ " where m.kode<>'_'"
						+ "  and m.kode like k.divisi+'%'"
						+ "  and m.branch=k.branch"
						+ "  and kode<>'01/9999' and kode<>'01/1000' ) x order by x.Kode Desc), @branch+2, 10),'') ";
				try {

					// The INSERT is appended to the same batch because #Kategori and @kode exist
					// only inside it. @kode is the textually highest code of the division with its
					// first @branch+1 characters dropped: with a two-character branch and top code
					// '01/0042' it becomes '0042', and with no match it becomes ''. The new code
					// is divisi, a slash, then dbo.IncAlfNo3 applied to @kode. Gambar is written
					// only when pathImage is non-empty.
					if (pathImage != null && !pathImage.isEmpty()) {
						sql = sql
								+ " INSERT INTO MasterPaket (Kode,Keterangan, TglMulai, "
								+ "TglAkhir, TglEntry, Operator, "
								+ "CreateBy, CreateDate,Gambar,MataUang,Branch, TglGambar,GroupModifier) VALUES "
								+ "('"
								+ divisi
								+ "/'+(select dbo.IncAlfNo3(@kode,10,'0',1)),'"
								+ escapeSql(edt_nama.getText().toString())
								+ "','"
								+ escapeSql(edt_tglMulai.getText().toString())
								+ "','"
								+ escapeSql(edt_tglAkhir.getText().toString())
								+ "', getDate(), '"
								+ Login_Activity.kode_staff
								+ "','"
								+ Login_Activity.kode_staff
								+ "',getDate(),'"
								+ pathImage
								+ "','IDR','"
								+ Login_Activity.branch
								+ "',getDate(), '"
								+ escapeSql(edt_gMod.getText().toString()) + "')";
					} else {
						sql = sql
								+ " INSERT INTO MasterPaket (Kode,Keterangan, TglMulai, "
								+ "TglAkhir, TglEntry, Operator, "
								+ "CreateBy, CreateDate,MataUang,Branch, TglGambar,GroupModifier) VALUES "
								+ "('"
								+ divisi
								+ "/'+(select dbo.IncAlfNo3(@kode,10,'0',1)),'"
								+ escapeSql(edt_nama.getText().toString())
								+ "','"
								+ escapeSql(edt_tglMulai.getText().toString())
								+ "','"
								+ escapeSql(edt_tglAkhir.getText().toString())
								+ "', getDate(), '"
								+ Login_Activity.kode_staff
								+ "','"
								+ Login_Activity.kode_staff
								+ "',getDate(),'IDR','"
								+ Login_Activity.branch
								+ "',getDate(), '"
								+ escapeSql(edt_gMod.getText().toString()) + "')";
					}

					Log.i("query", sql);

					SQLEksek sesi = new SQLEksek(mContext);
					sesi.EksekQuery(sql, 1);
					// Any non-empty pesan_error text is rethrown, so the catch below shows it and
					// saved stays false.
					if (!sesi.pesan_error().equals("")) throw new Exception(sesi.pesan_error());
					saved = true;
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(mActivity, "Data has been added",
									Toast.LENGTH_LONG).show();
						}
					});
				} catch (final Exception e) {
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(mActivity, "Error : " + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					});
				}

				// Runs after the insert attempt whether or not it succeeded, while the update path
				// uploads only after a successful update.
				if (mediaFile != null) {
					File f = new File(mediaFile.toString());
					uploadFile(f);
				}
			} else if (operasi.equals("update")) {
				
				try{
					Log.i("pathImage", pathImage);
				}catch(final Exception e){
					Log.e("pathImage", "no image");
				}
				String sql = "";
				// Gambar is written whenever pathImage is non-null, and that includes the empty
				// string set by initVariable.
				if(pathImage != null)
				{
					sql = "UPDATE MasterPaket SET Keterangan = '"
							+ escapeSql(edt_nama.getText().toString()) + "', TglMulai = '"
							+ escapeSql(edt_tglMulai.getText().toString()) + "', TglAkhir = '"
							+ escapeSql(edt_tglAkhir.getText().toString()) + "', Gambar = '"
							+ pathImage + "', GroupModifier = '"
							+ escapeSql(edt_gMod.getText().toString()) + "' WHERE Kode = '"
							+ kodePaket + "'";
				}else
				{
					sql = "UPDATE MasterPaket SET Keterangan = '"
							+ escapeSql(edt_nama.getText().toString()) + "', TglMulai = '"
							+ escapeSql(edt_tglMulai.getText().toString()) + "', TglAkhir = '"
							+ escapeSql(edt_tglAkhir.getText().toString()) + "', GroupModifier = '"
							+ escapeSql(edt_gMod.getText().toString()) + "' WHERE Kode = '"
							+ kodePaket + "'";
				}
				
				try {
					SQLEksek sesi = new SQLEksek(mContext);
					sesi.EksekQuery(sql, 1);
					if (!sesi.pesan_error().equals("")) throw new Exception(sesi.pesan_error());
					saved = true;

					if (mediaFile != null) {
						File f = new File(mediaFile.toString());
						uploadFile(f);
					}

				} catch (final Exception e) {
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(mActivity, "Error : " + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
			return null;
		}

	}
	/**
	 * Called only from onPostExecute after a successful save. The cast means the host activity
	 * must be an ActivityPOS, or it throws ClassCastException.
	 */
	private void finish() {
		dismiss();
		((ActivityPOS) mActivity).loadData();
	}
	
	/**
	 * Given to Login_Activity.reconnecting2. It reads the "status" string from the message bundle,
	 * shows a toast for "OK" or "ERR", and ignores any other or missing value.
	 */
	static final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			
			String status = data.getString("status");
			if (status != null) {
				if (status.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Toast.makeText(mContext, "Reconnecting Success",
							Toast.LENGTH_LONG).show();
				} else if (status.equals("ERR")) {
					Toast.makeText(mContext, "Reconnecting Failed",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	/**
	 * Static so the static-setter crop flow can reach the view. onDestroyView clears it so that a
	 * late setImagePreview does not touch a destroyed layout.
	 */
	static ImageView img_preview;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		img_preview = null;
	}
	
	@Override
	public void setImagePreview(Bitmap p_bitmap) {
		// Null after onDestroyView, so a bitmap that arrives then is dropped.
		if (img_preview != null) {
			img_preview.setImageBitmap(p_bitmap);
		}
	}

	@Override
	public void setImagePath(String p_imagePath) {
		// Replaces the name generated in onActivityResult; both SQL paths in BackgroundTask read
		// it.
		pathImage = p_imagePath;
	}

	@Override
	public void setMediaFile(File p_mediaFile) {
		// BackgroundTask uploads a non-null file after the save runs.
		mediaFile = p_mediaFile;
	}
}
