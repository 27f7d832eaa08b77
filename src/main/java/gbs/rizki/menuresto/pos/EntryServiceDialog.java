/*
 * Collects a new service entry for the POS (name, price, category, modifier group, maximum order
 * and an optional image) and saves it to the remote database. Lookups for modifier groups and
 * categories run synchronously in click and focus handlers through SQLEksekPembayaran, each
 * filling a pick list or auto-filling a field. The chosen category code is held in kodeKJ. On
 * confirm, BackgroundTask builds one SQL batch that generates the next service code and inserts
 * both the service row and its price row, uploads mediaFile over FTP when one is set, then
 * dismisses and reloads the host activity. Images go from the gallery through onActivityResult to
 * CropImage, which reports back through the ICropImage.Views setters at the end of the class.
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
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.master.CropImage;
import gbs.rizki.master.ICropImage;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements ICropImage.Views so CropImage, given this instance in onActivityResult, can hand back
 * the preview bitmap, file name and file through setImagePreview, setImagePath and setMediaFile.
 */
public class EntryServiceDialog extends DialogFragment implements ICropImage.Views{
	/**
	 * Tablet layout by default; onCreateDialog swaps it for the smartphone layout when
	 * FungsiCek.cekIsTab reports false.
	 */
	private int VIEW_ID = R.layout.dialog_flat_addservicepos;
	private Activity mActivity;
	/**
	 * Static and holds the application context, so every instance shares it; it is used for toasts
	 * posted from background and FTP callbacks.
	 */
	private static Context mContext;
	private View mDialogView;
	private LayoutInflater mInflater;
	LinearLayout btn_positive, btn_negative; 
	LinearLayout ll_addNewImage;
	RelativeLayout rl_imgPreview;
	EditText edt_harga, edt_jenis, edt_gMod, edt_maxorder, edt_kategori;
	Button btn_browseGMod, btn_browseKat;
	ImageView img_preview;

	File mediaFile;
	/**
	 * kodeKJ is the JasaKategori code written into the service row; kodeService and mataUang are
	 * the keys the update branch and LoadingData filter on.
	 */
	String kodeService, mataUang, Tgl, operasi, kodeKJ, kodeKatJ, kategori;
	private final int RESULT_LOAD_IMAGE = 1;
	private final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 2;
	private int RESULT_KAT = 3;
	/**
	 * Passed as the inflate root so the dialog view is created without attaching to any parent.
	 */
	private ViewGroup mNullParent = null;

	/**
	 * Image file name stored in the Gambar column; null makes the insert and update leave Gambar
	 * out.
	 */
	String pathImage = "";
	/**
	 * Kitchen codes offered in the print-setting spinner of the new-category dialog; cleared
	 * before each refill.
	 */
	ArrayList<String> listPrint = new ArrayList<String>();
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mActivity = getActivity();
		mInflater = LayoutInflater.from(getActivity());
		mContext = getActivity().getApplicationContext();

		// Picks the layout before inflating, so VIEW_ID must be final by the time inflate runs.
		boolean isTab = FungsiCek.cekIsTab(mContext);
		if(!isTab){
			VIEW_ID = R.layout.smartphone_dialog_flat_addservicepos;
		}

		mDialogView = mInflater.inflate(VIEW_ID, mNullParent, false);

		// initVariable runs first so kodeKJ and operasi are set before any listener from
		// initListener can fire.
		initVariable();
		initWidget(mDialogView);
		initListener();

		Rect rectangle = new Rect();
		Window window = getActivity().getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

		// Minimum width is 60% of the visible window frame, truncated to int; a 1280 px wide frame
		// gives 768 px.
		int minimalWidth = (int) (rectangle.width() * 0.6f);
		mDialogView.setMinimumWidth(minimalWidth);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
		.setView(mDialogView);

		AlertDialog dialog = builder.create();
		// Keeps the soft keyboard hidden when the dialog opens even though it contains edit
		// fields.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		return dialog;
	}

	private void initVariable() {
			// Default category code is the branch plus "/001"; the confirm check needs at least 9
			// characters, so a 5-character branch passes with this default while a shorter one
			// forces the user to pick a category.
			kodeKJ = Login_Activity.branch+"/001";
			mediaFile = null;
			// Starts with no image, so a save without cropping inserts the row without Gambar.
			pathImage = null;
			// This class never reassigns operasi, so doInBackground takes the insert branch unless
			// it is changed elsewhere.
			operasi = "new";
		
	}

	private void initWidget(View v) {
		btn_positive = (LinearLayout) v.findViewById(R.id.btn_positive);
		btn_negative = (LinearLayout) v.findViewById(R.id.btn_negative);
		((TextView)v.findViewById(R.id.txv_headertitle)).setText("Add New Service");

		ll_addNewImage = (LinearLayout) v.findViewById(R.id.ll_addNewImage);
		rl_imgPreview = (RelativeLayout) v.findViewById(R.id.rl_imgPreview);
		edt_jenis = (EditText) v.findViewById(R.id.edt_nama);
		edt_harga = (EditText) v.findViewById(R.id.edt_harga);
		edt_kategori = (EditText) v.findViewById(R.id.edt_kategori);
		edt_gMod = (EditText) v.findViewById(R.id.edt_gMod);
		edt_maxorder = (EditText) v.findViewById(R.id.edt_maxorder);
		btn_browseGMod = (Button) v.findViewById(R.id.btn_browseGMod);
		btn_browseKat = (Button) v.findViewById(R.id.btn_browseKat);
		img_preview = (ImageView) v.findViewById(R.id.img_preview);

	}
	
	/**
	 * Whitespace-only text counts as empty because the text is trimmed first.
	 */
	private boolean isEdtEmpty(EditText edt){
		return (edt.getText().toString().trim().length() == 0);
	}

	/**
	 * Validates in order: category code length, then service name, then a blank price is
	 * defaulted, and only then the save task starts.
	 */
	View.OnClickListener positiveBtnClick = new View.OnClickListener() {

		public void onClick(View v) {
			if(kodeKJ.length()<9){
				Toast.makeText(mContext, "Please insert service category.", Toast.LENGTH_LONG).show();
				edt_gMod.requestFocus();
			}else if(edt_jenis.getText().toString().trim().equals("")){
				Toast.makeText(mActivity, "Please fill data completely.", Toast.LENGTH_LONG).show();
			}else{
				if(isEdtEmpty(edt_harga)){
					// Writing "0" keeps the price from being blank, so the empty-field check in
					// doInBackground passes and the price row gets zero.
					edt_harga.setText("0");
				}
				// From API 11 the task goes to the thread pool instead of the default serial
				// executor, so it does not wait behind other AsyncTasks.
				if (Build.VERSION.SDK_INT >= 11) new BackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else  new BackgroundTask().execute();
			}



		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The capture request code is ignored; only a successful gallery pick with data continues.
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {

		}  else if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
			String date = new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date());
			// File name is the category branch code with slashes removed, then a 14-digit
			// ddMMyyyyHHmmss stamp, then "001.jpg"; removing slashes keeps it a single path
			// segment. setImagePath can replace it later.
			pathImage = Login_Activity.kodeKat.replaceAll("/", "")+date+"001.jpg";
			Log.e("masuk onactivity", "betul");
			// Get the Image from data

			Uri selectedImage = data.getData();
			// The resolved path is only printed; the bitmap is read from the content URI itself.
			String imgDecodableString = getPath(selectedImage);
			System.out.println("Image Path : " + imgDecodableString);

			try {
				// The full bitmap is loaded, then passed with 800 to FungsiUmum.scaleDown before
				// cropping.
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), selectedImage);
				FungsiUmum fu = new FungsiUmum(mContext);
				Bitmap new_bitmap = fu.scaleDown(bitmap, 800, true);
				Intent intent = new Intent(mActivity, CropImage.class);
				intent.putExtra("operasi", "service");
				// Both static setters must run before startActivity so the crop screen finds the
				// image and this fragment as its callback target.
				CropImage.setICropImage(this);
				CropImage.setRawImage(new_bitmap);
				startActivity(intent);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Returns the MediaStore DATA column of the first row for the URI, or null when the query
	 * gives no cursor, the column is absent or there are no rows.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = mActivity.managedQuery(uri, projection, null, null, null);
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

	private void initListener() {
		// editText amount handling (autoformat)
		edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
		btn_positive.setOnClickListener(positiveBtnClick);
		btn_negative.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		rl_imgPreview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = FungsiUmum.getIntentAmbilGambar();
				startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		});

		// Runs the lookup on the UI thread and shows whatever rows came back; on a connection
		// error the list is simply empty.
		btn_browseGMod.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
				builder.setCancelable(true);
				builder.setTitle("Selection..");
				final ListView listView = new ListView(mActivity);
				final ArrayList<String> itemPilihan = new ArrayList<String>();
				String query = "";
				try {
					// Prefix match on the current text with single quotes doubled, so typing
					// O'Brien searches LIKE 'O''Brien%', and an empty field lists every group for
					// the branch.
					query = "select DISTINCT GroupModifier from Modifier where Branch = '"+Login_Activity.branch+"' AND GroupModifier LIKE '"+edt_gMod.getText().toString().replaceAll("'", "''") +"%'";
					SQLEksekPembayaran sql = new SQLEksekPembayaran(mContext);
					ResultSet rs = sql.EksekQuery(query, 0);
					while (rs.next()) {						
						itemPilihan.add(rs.getString(1));
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
					String msg = e.getMessage();
					if(msg==null){
						Log.e("getmessage null", "null");
						Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
					}
					if(msg!=null){
						// Messages containing "close" or "socket" get an extra "Reconnecting"
						// toast after the generic error toast.
						if(msg.toString().contains("close")||msg.toString().contains("socket")){
							Toast.makeText(mContext, "Reconnecting", Toast.LENGTH_SHORT).show();
						}
					}
				}

				ArrayAdapter<String> itemListAdapter = new ArrayAdapter<String>(mActivity,android.R.layout.simple_list_item_1,android.R.id.text1,itemPilihan);
				listView.setAdapter(itemListAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String name = itemPilihan.get(position).toString();
						// Picking a group only sets the field text; doInBackground reads that text
						// when saving.
						edt_gMod.setText(name);
						builder.dismiss();
					}
				});

				builder.setView(listView);
				builder.show();
			}
		});

		// itemPilihan (descriptions) and hrg (codes) are filled in the same loop, so a list
		// position indexes both; selecting sets the visible text and kodeKJ together.
		btn_browseKat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
				builder.setCancelable(true);
				builder.setTitle("Selection..");
				final ListView listView = new ListView(mActivity);
				final ArrayList<String> itemPilihan = new ArrayList<String>();
				final ArrayList<String> hrg = new ArrayList<String>();
				String query = "";
				try {
					// The batch drops any existing #Kategori first, so running the same lookup
					// twice on one connection does not fail on an existing temp table, then
					// matches categories whose code starts with the branch of the kodeKat row.
					query ="if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " + 
							" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " + 
							" select kt.Kode, kt.Keterangan from JasaKategori kt, #Kategori k " + 
							" where kt.kode like k.Branch+'%' AND Keterangan Like '"+edt_kategori.getText().toString().replaceAll("'", "''")+"%' ";
					SQLEksekPembayaran sql = new SQLEksekPembayaran(mContext);
					ResultSet rs = sql.EksekQuery(query, 0);
					while (rs.next()) {						
						itemPilihan.add(rs.getString(2));
						hrg.add(rs.getString(1));
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
				}

				ArrayAdapter<String> itemListAdapter = new ArrayAdapter<String>(mActivity,android.R.layout.simple_list_item_1,android.R.id.text1,itemPilihan);
				listView.setAdapter(itemListAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String name = itemPilihan.get(position).toString();
						edt_kategori.setText(name);
						String nama_jenis = hrg.get(position).toString();
						kodeKJ = nama_jenis;
						builder.dismiss();
					}
				});

				builder.setView(listView);
				builder.show();
			}
		});

		// When the category field loses focus, the typed prefix is looked up: one match fills the
		// field and kodeKJ silently, several show a pick list, and none opens a dialog for
		// creating the category.
		edt_kategori.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(arg1==false){

					final Dialog dialogInput = new Dialog(mActivity);

					final AlertDialog builder = new AlertDialog.Builder(mActivity).create();
					builder.setCancelable(true);
					builder.setTitle("Selection..");
					// Cancelling the pick list with an empty field puts focus back, so the next
					// focus loss runs the lookup again.
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							if(edt_kategori.length()==0){
								edt_kategori.requestFocus();
							}
						}
					});
					final ListView listView = new ListView(mActivity);
					final ArrayList<String> itemPilihan = new ArrayList<String>();
					final ArrayList<String> kodekat = new ArrayList<String>();
					String query = "";
					int i=0;
					try {
						query ="if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " + 
								" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " + 
								" select kt.Kode, kt.Keterangan from JasaKategori kt, #Kategori k " + 
								" where kt.kode like k.Branch+'%' AND Keterangan Like '"+edt_kategori.getText().toString().replaceAll("'", "''")+"%' ";
						SQLEksekPembayaran sql = new SQLEksekPembayaran(mContext);
						ResultSet rs = sql.EksekQuery(query, 0);
						while (rs.next()) {						
							itemPilihan.add(rs.getString(2));
							kodekat.add(rs.getString(1));
							// i counts rows so the branch below can tell zero, one or many matches
							// apart.
							i++;
						}
					} catch (Exception e) {
						Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
					}

					ArrayAdapter<String> itemListAdapter = new ArrayAdapter<String>(mActivity,android.R.layout.simple_list_item_1,android.R.id.text1,itemPilihan);
					listView.setAdapter(itemListAdapter);
					if(i==1){
						String name = itemPilihan.get(0).toString();
						edt_kategori.setText(name);
						String nama_jenis = kodekat.get(0).toString();
						kodeKJ = nama_jenis;
					} else if(i>1){
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								String name = itemPilihan.get(position).toString();
								edt_kategori.setText(name);
								String nama_jenis = kodekat.get(position).toString();
								kodeKJ = nama_jenis;
								builder.dismiss();
							}
						});

						builder.setView(listView);
						builder.show();
					} else if(i==0){
						// no matching category: offer to create a new one
						LayoutInflater inflater = LayoutInflater.from(mActivity);
						final View dialogView = inflater.inflate(R.layout.activity_add_edit_jasakat, null);
						final AlertDialog create = new AlertDialog.Builder(mActivity).create();
						final EditText edt_ket = (EditText) dialogView.findViewById(R.id.edt_ket);
						final Spinner spin_print = (Spinner) dialogView.findViewById(R.id.spin_print);
						Button button = (Button) dialogView.findViewById(R.id.btn_ok);
						// The new-category description starts from what the user typed.
						edt_ket.setText(edt_kategori.getText().toString());
						try {
							// Cleared first so reopening this dialog does not duplicate the
							// kitchen codes.
							listPrint.removeAll(listPrint);
							// Lists Kitchen codes for the same Cabang as the kodeKat category row,
							// for the print-setting spinner.
							String q = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " + 
									" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " + 
									"select Kc.kode as SettingPrint from #Kategori k,Kitchen Kc Where Kc.Cabang=K.Cabang";
							SQLEksekPembayaran sql = new SQLEksekPembayaran(mContext);
							ResultSet rs = sql.EksekQuery(q, 0);
							while (rs.next()) {						
								listPrint.add(rs.getString(1));

							}
						} catch (Exception e) {
							Toast.makeText(mContext, "Connection error", Toast.LENGTH_SHORT).show();
						}
						ArrayAdapter<String> Adapter_lokasi = new ArrayAdapter<String>(mContext,android.R.layout.simple_list_item_1,listPrint);
						spin_print.setAdapter(Adapter_lokasi);
						button.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if(!edt_ket.getText().toString().isEmpty()){
									try {
										// Exact-match check against existing descriptions for the
										// branch, with quotes doubled, so a duplicate stops before
										// any code is generated.
										String query = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " + 
												" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " + 
												"select kt.Keterangan from JasaKategori kt, #Kategori k " + 
												"where kt.kode like k.Branch+'%' AND kt.Keterangan = '"+edt_ket.getText().toString().replaceAll("'", "''")+"'";
										SQLEksekPembayaran sql = new SQLEksekPembayaran(mContext);
										ResultSet rs = sql.EksekQuery(query, 0);
										if(rs.next()){
											Toast.makeText(mActivity, "This data already exist", Toast.LENGTH_LONG).show();
										}else{
											// Finds the highest existing category code for the
											// branch, takes 3 characters starting at position 7
											// (SQL substring is 1-based), passes them to
											// dbo.incalfno3 with width 3 and pad '0', and prefixes
											// Branch and '/'.
											String query2 = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " + 
													" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " + 
													" declare @kode varchar (9) " + 
													" declare @kode2 varchar (9) " + 
													" set @kode = (Select top 1 x.kode from (select kt.Kode  from JasaKategori kt, #Kategori k " + 
													" where kt.kode like k.Branch+'%') x, #kategori k  order by x.kode Desc) " + 
													" set @kode2 = (select Branch+'/'+dbo.incalfno3(substring(@kode,7,3),3,'0',1) from #kategori) ";
											String query3 = "";
											// Runs the code-generation part alone and selects
											// @kode2, so the new code is known in Java before the
											// insert.
											ResultSet rs2 = new SQLEksekPembayaran(mContext).EksekQuery(query2+" select @kode2 ", 0);
											while(rs2.next()){
												query3 = rs2.getString(1);
											}
											// The insert batch repeats the declarations and
											// recomputes @kode2 server-side, then uses it as the
											// key along with the selected kitchen code.
											String query4 = query2 + " insert into JasaKategori (Kode, Keterangan, Operator, TglEntry, CreateBy, CreateDate,SetPrint, Aktif) values " + 
													" (@kode2, '"+edt_ket.getText().toString().replaceAll("'", "''")+"', '"+Login_Activity.kode_staff+"', getdate(), '"+Login_Activity.kode_staff+"', getdate(), '"+spin_print.getSelectedItem().toString()+"', 1)";
											try {
												SQLEksekPembayaran sql2 = new SQLEksekPembayaran(mContext);
												sql2.EksekQuery(query4, 1);
												// This query mode reports failure through
												// pesan_error rather than throwing, so a non-empty
												// message is turned into an exception for the catch
												// below.
												if (!sql2.pesan_error().equals("")) throw new Exception(sql2.pesan_error());
												// kodeKJ only takes the new code after the insert
												// reported no error.
												kodeKJ = query3;
											} catch (Exception e3) {
												String msg = e3.getMessage();
												if(msg==null){
													Toast.makeText(mActivity, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
												}else{
													Log.e("Error", e3.getMessage());
													if(msg!=null){
														if(msg.toString().contains("close")||msg.toString().contains("socket")){
															Toast.makeText(mActivity, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
														} else {
															Toast.makeText(mActivity, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
														}
													}
												}
												// Returning here leaves the create dialog open so
												// the user can retry.
												return;
											}
											Toast.makeText(mActivity, "Data has been added", Toast.LENGTH_LONG).show();
											// Reloads the fields from the database after the
											// category is added.
											if (Build.VERSION.SDK_INT >= 11) new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											else  new LoadingData().execute();
											create.dismiss();
										}
									} catch (Exception e) {
										String msg = e.getMessage();
										if(msg==null){
											Toast.makeText(mActivity, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
										}else{
											Log.e("Error", e.getMessage());
											if(msg!=null){
												if(msg.toString().contains("close")||msg.toString().contains("socket")){
													Toast.makeText(mActivity, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
												} else {
													Toast.makeText(mActivity, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
												}
											}
										}
									}

								}else{
									Toast.makeText(mActivity, "Insert fail, please fill the blank field", Toast.LENGTH_SHORT).show();
								}
							}
						});
						create.setCancelable(true);
						create.setView(dialogView);
						create.show();
					}
				}
			}
		});
	}
	
	/**
	 * Connects on port 21, logs in, uploads and disconnects on the calling thread, which is
	 * BackgroundTask's worker; on any exception it still tries to disconnect, and both failures
	 * are only printed.
	 */
	public void uploadFile(File fileName) {
		FTPClient client = new FTPClient();
		try {

			client.connect("ftp.images.example", 21);
			client.login("FTP_USER", "FTP_PASSWORD");

			client.upload(fileName, new MyTransferListener());
			client.disconnect(true);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				client.disconnect(true);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Strips the CurrencyFormatter display formatting so the price text can be parsed as a number.
	 */
	public String removeComa(String value){
		String result;
		result = CurrencyFormatter.parse(value);
		return result;
	}

	/**
	 * Returns a plain decimal string or "NULL", so only a parsed number is spliced unquoted into
	 * SQL: " 25 " gives "25", "1.5E3" gives "1500", and "abc" or null gives "NULL".
	 */
	private static String numericLiteral(String value){
		if (value == null) {
			return "NULL";
		}
		try {
			return new BigDecimal(value.trim()).toPlainString();
		} catch (NumberFormatException e) {
			return "NULL";
		}
	}


	/**
	 * ftp4j calls these from its own thread, so the completed and aborted toasts are posted to the
	 * UI thread; failed only prints.
	 */
	public class MyTransferListener implements FTPDataTransferListener {

		public void started() {
		}

		public void transferred(int length) {
		}

		public void completed() {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Toast.makeText(mContext, " Upload Image Success ...",  Toast.LENGTH_SHORT).show();

				}
			});
		}

		public void aborted() {

			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Toast.makeText(mContext, " Failed upload image ",  Toast.LENGTH_SHORT).show();

				}
			});

		}

		public void failed() {
			System.out.println(" Failed Upload Image ...");
		}

	}

		/**
		 * The host activity must be an ActivityPOS, otherwise the cast throws after the dialog is
		 * dismissed.
		 */
		private void finish(){
			dismiss();
			((ActivityPOS)mActivity).loadData();
		}

		/**
		 * The non-cancelable progress dialog blocks input while saving; onPostExecute sets
		 * RESULT_OK and closes the dialog whatever the database outcome was.
		 */
		private class BackgroundTask extends AsyncTask<Void, Void, Void> {
			ProgressDialog dialog;
			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(mActivity);
				dialog.setMessage("Upload File, please wait...");
				dialog.setCancelable(false);
				dialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				mActivity.setResult(Activity.RESULT_OK);
				finish();
			}

			@Override
			protected Void doInBackground(Void... params) {
				if (operasi.equals("new")) {
					Log.i("new", "new Insert");
					Calendar c = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					String formattedDate = df.format(c.getTime());
					String query = "";
					// An empty modifier group is saved as "%", and the field is updated through
					// runOnUiThread because views must only be changed on the UI thread.
					String gModValue = edt_gMod.getText().toString().isEmpty() ? "%" : edt_gMod.getText().toString();
					if (edt_gMod.getText().toString().isEmpty()) {
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								edt_gMod.setText("%");
							}
						});
					}
					
					// Uses non-short-circuit |, so both fields are read; since the confirm handler
					// already wrote "0" into a blank price, this mainly catches a blank name.
					if (edt_harga.getText().toString().isEmpty() | edt_jenis.getText().toString().isEmpty()) {
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(mContext, "Please fill data completely.", Toast.LENGTH_LONG).show();
							}
						});
						
					}else{
						// The batch rebuilds #Kategori, takes the highest 9-character
						// jenispekerjaan code starting with the divisi, increments 6 characters
						// from position 4 via dbo.incalfno3 into @kode2, picks the lowest komisi
						// code for the branch and the category's main currency.
						query="if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " + 
								" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " + 
								" declare @kode varchar (9) "+
								" declare @kode2 varchar (9) "+
								" declare @komisiS varchar (15) "+
								" declare @kategoriJasa varchar(12) "+
								" declare @matauang varchar (10) "+
								" set @kode = (Select top 1 x.Kode from( " + 
								" select j.* from jenispekerjaan j, #Kategori k " + 
								" where j.kode like k.divisi+'%' " + 
								" and j.branch=k.branch " + 
								" ) x, #kategori k where x.kode like k.divisi + '%' and len(kode)=9 order by x.Kode Desc) " + 
								" set @kode2 = (select Divisi+'/'+dbo.incalfno3(substring(@kode,4,6),6,'0',1) from #kategori) " +
								" set @komisiS = (select top 1 j.kode from komisi j, #Kategori k " + 
								" where j.kode like k.branch + '%' order by kode asc) "+
								" set @matauang = (select k.matauangutama from #kategori k)";
						// The two inserts differ only in whether Gambar is written; pathImage is
						// null unless an image was picked or set by CropImage.
						if (pathImage==null) {
							query += "insert into jenispekerjaan (Kode, JenisPekerjaan, NoPerkiraan, Komisi, Branch, Kategori, Operator, CreateBy, TglEntry, CreateDate, GroupModifier,MaximumOrder) values " +
									" (@Kode2, '"+edt_jenis.getText().toString().replaceAll("'", "''")+"', '"+Login_Activity.branch+"/01/4110101', @komisiS, '"+Login_Activity.branch+"','"+kodeKJ+"', '"+Login_Activity.kode_staff+"', '"+Login_Activity.kode_staff+"', getDate(), getDate(),'"+gModValue.replaceAll("'", "''")+"',"+(!edt_maxorder.getText().toString().equals("")?numericLiteral(edt_maxorder.getText().toString()):"0")+" )";
						} else {
							query += "insert into jenispekerjaan (Kode, JenisPekerjaan, NoPerkiraan, Gambar, Komisi, Branch, Kategori, Operator, CreateBy, TglEntry, CreateDate, GroupModifier,MaximumOrder) values " +
									" (@Kode2, '"+edt_jenis.getText().toString().replaceAll("'", "''")+"', '"+Login_Activity.branch+"/01/4110101', '"+pathImage+"', @komisiS, '"+Login_Activity.branch+"','"+kodeKJ+"', '"+Login_Activity.kode_staff+"', '"+Login_Activity.kode_staff+"', getDate(), getDate(),'"+gModValue.replaceAll("'", "''")+"',"+(!edt_maxorder.getText().toString().equals("")?numericLiteral(edt_maxorder.getText().toString()):"0")+" )";
						}
						
						// The price row reuses @kode2 from the same batch, so service and price
						// share the generated code; the price is unformatted, then converted by
						// numericLiteral.
						query += " declare @tgl datetime " + FungsiGetQuery.getSetVarTgl() +
								"insert into JenisPekerjaanPrice (Kode, MataUang, Tgl, HrgJual,  Branch, CreateBy, Operator, TglEntry, CreateDate) values " + 
								" (@kode2, @matauang, @tgl, "+numericLiteral(removeComa(edt_harga.getText().toString()))+", '"+Login_Activity.branch+"', '"+Login_Activity.kode_staff+"', '"+Login_Activity.kode_staff+"', getDate(), getDate())";
						Log.i("q", query);
						SQLEksekPembayaran sql;

						sql = new SQLEksekPembayaran(mContext);

						// All statements go in one call so the generated code from @kode2 exists
						// for both inserts.
						sql.EksekQuery(query, 1);
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(mContext, "Data has been added", Toast.LENGTH_LONG).show();
							}
						});
					}

					// Upload happens after the insert and only when CropImage supplied a file.
					if (mediaFile!=null) {
						File file = new File(mediaFile.toString());
						uploadFile(file);
					}
				} else if (operasi.equals("update")) {
					// Same declarations as the insert branch, though only @komisiS and @matauang
					// are used by the updates below.
					String query = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " + 
							" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " + 
							" declare @kode varchar (9) "+
							" declare @kode2 varchar (9) "+
							" declare @komisiS varchar (15) "+
							" declare @kategoriJasa varchar(12) "+
							" declare @matauang varchar (10) "+
							" set @kode = (Select top 1 x.Kode from( " + 
							" select j.* from jenispekerjaan j, #Kategori k " + 
							" where j.kode like k.divisi+'%' " + 
							" and j.branch=k.branch " + 
							" ) x, #kategori k where x.kode like k.divisi + '%' and len(kode)=9 order by x.Kode Desc) " + 
							" set @kode2 = (select Divisi+'/'+dbo.incalfno3(substring(@kode,4,6),6,'0',1) from #kategori) " +
							" set @komisiS = (select j.kode from komisi j, #Kategori k " + 
							" where j.kode like k.branch + '%') "+
							" set @matauang = (select k.matauangutama from #kategori k)";
					// Logging a null message throws, so a null pathImage ends up in the catch and
					// logs "no image" instead.
					try {
						Log.i("pathImage", pathImage);
					} catch (Exception e) {
						Log.e("pathImage", "no image");
					}
					if (pathImage==null) {

						query += " update jenispekerjaan set JenisPekerjaan = '"+edt_jenis.getText().toString().replaceAll("'", "''")+"', TglEntry = getDate(), Komisi = @komisiS, Branch = '"+Login_Activity.branch+"', Kategori='"+kodeKJ+"', GroupModifier = '"+edt_gMod.getText().toString().replaceAll("'", "''")+"' "+ 
								" where Kode = '"+kodeService+"' and Branch = '"+Login_Activity.branch+"'";
					} else {
						// Both update variants match on kodeService and branch; Gambar is only
						// overwritten when a new image name exists.
						query += " update jenispekerjaan set JenisPekerjaan = '"+edt_jenis.getText().toString().replaceAll("'", "''")+"', TglEntry = getDate(), Gambar = '"+pathImage+"', Komisi = @komisiS, Branch = '"+Login_Activity.branch+"', Kategori='"+kodeKJ+"', GroupModifier = '"+edt_gMod.getText().toString().replaceAll("'", "''")+"' "+ 
								" where Kode = '"+kodeService+"' and Branch = '"+Login_Activity.branch+"'";
					}
					// The price row is matched on kodeService, the stored mataUang and branch,
					// then moved to the branch's main currency.
					query += " declare @tgl datetime " + FungsiGetQuery.getSetVarTgl() +
							" update JenisPekerjaanPrice set MataUang = @matauang, Tgl = @tgl, HrgJual = "+numericLiteral(removeComa(edt_harga.getText().toString()))+", TglEntry = getDate(), Branch = '"+Login_Activity.branch+"'"+ 
							" where  Kode = '"+kodeService+"' and MataUang = '"+mataUang+"' and Branch = '"+ Login_Activity.branch+"'";

					try {
						Log.i("q", query);
						SQLEksekPembayaran sql = new SQLEksekPembayaran(mContext);
						sql.EksekQuery(query, 1);

						// A null mediaFile throws here after the query has already run, which
						// skips the upload and the success toast and only logs the error.
						File file = new File(mediaFile.toString());
						Log.i("mediaFile", mediaFile.toString());
						uploadFile(file);
						Log.i("pass?", "nggih");
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(mContext, "Data has been updated", Toast.LENGTH_LONG).show();
							}
						});
					} catch (final Exception e) {
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Log.e("e", e.toString());
							}
						});
					}
				}

				return null;
			}

		}

		/**
		 * Reloads the service identified by kodeService through SQLEksek and fills the form from
		 * the first row; the rows are read inside runOnUiThread because the views are touched
		 * there.
		 */
		class LoadingData extends AsyncTask<String, String, String> {

			ProgressDialog dialog;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = new ProgressDialog(mActivity);
				dialog.setMessage("Please wait...");
				dialog.setCancelable(false);
				dialog.show();
			}
			@Override
			protected String doInBackground(String... arg0) {
				String q;
				// Columns read back: 2 name, 3 image file, 4 price, 5 date, 6 currency, 7 category
				// description, 8 category code, 9 modifier group.
				q = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " + 
						" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+
						" select j.Kode,j.JenisPekerjaan,j.Gambar, (select jp.HrgJual from JenisPekerjaanPrice jp where jp.kode = j.kode  and jp.branch=k.branch) as HrgJual, jpp.Tgl, jpp.MataUang, " + 
						"(SELECT Keterangan FROM JasaKategori WHERE Kode = j.kategori), j.Kategori, j.groupmodifier  " + 
						" from JenisPekerjaanPrice jpp,jenispekerjaan j, #Kategori k where j.kode = '"+kodeService+"' and j.branch=k.branch and jpp.Branch=k.Branch and jpp.Kode=j.Kode ";
				Log.i("q",q);
				final ResultSet rs = new SQLEksek(mContext).EksekQuery(q, 0);
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try{
							if (rs.next()) {
							// The price is read as an int, so any fractional part is dropped
							// before it is shown.
							edt_harga.setText(String.valueOf(rs.getInt(4)));
							edt_jenis.setText(rs.getString(2));
							edt_kategori.setText(rs.getString(7));
							edt_gMod.setText(rs.getString(9));
							// The image URL is Setting_variabel_OC.alamatImage followed by the
							// stored Gambar value.
							Login_Activity.imgLoaderCB.DisplayImage(Setting_variabel_OC.alamatImage+rs.getString(3), img_preview);
							// kodeKJ, mataUang and Tgl are refreshed so a later save uses the
							// loaded category and currency.
							kodeKJ = rs.getString(8);
							mataUang = rs.getString(6);
							Tgl = rs.getString(5);
							}
						} catch(Exception e){
							e.printStackTrace();
						}
					}
				});
				return null;
			}

			@Override
			protected void onPostExecute(String file_url) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	
	/**
	 * Hides the add-image placeholder once a cropped bitmap is shown.
	 */
	public void setImagePreview(Bitmap bm){
		img_preview.setImageBitmap(bm);
		ll_addNewImage.setVisibility(View.GONE);
	}
	/**
	 * Replaces the timestamp name set in onActivityResult, and decides whether Gambar is written
	 * on save.
	 */
	public void setImagePath(String pathFile){
		pathImage = pathFile;
	}
	
	/**
	 * The file BackgroundTask uploads after saving; while null, the insert branch skips the
	 * upload.
	 */
	public void setMediaFile(File f){
		mediaFile = f;
	}

}
