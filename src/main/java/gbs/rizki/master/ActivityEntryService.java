/*
 * Adds or edits one service record in a SQL Server database through SQLEksekPembayaran, together
 * with its selling price and an optional picture. In update mode, initOnCreate starts LoadingData
 * to fill the form. Lookup dialogs on the group-modifier and category fields fill those fields and
 * set kodeKJ, the category code written to the record; a category with no match can be created in
 * place. The act_next menu item checks the input and runs BackgroundTask, which sends one T-SQL
 * batch to insert or update, then uploads any picked image over FTP. The picked image goes to
 * CropImage, which returns the preview, path and file through the ICropImage.Views callbacks into
 * the static fields read by BackgroundTask.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements ICropImage.Views so that CropImage, started from onActivityResult, can hand back the
 * cropped bitmap, the stored file name and the local file.
 */
public class ActivityEntryService extends AbstractAllActivity implements
		ICropImage.Views {
	EditText edt_jenis, edt_harga, edt_kategori, edt_gMod, edt_maxorder;
	Button btn_browseGMod, btn_browseKat;
	/**
	 * These fields are static so the CropImage callbacks and BackgroundTask share them;
	 * initOnCreate resets mediaFile and pathImage to null so a new screen starts without a
	 * picture.
	 */
	static Context mContext;
	static ImageView  img_service;
	/**
	 * Once initOnCreate runs, null means no new picture was chosen, and BackgroundTask then leaves
	 * the Gambar column out of its insert or update.
	 */
	static String pathImage = "";
	static File mediaFile;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 2;
	/**
	 * operasi must be "new" or "update"; kodeKJ is the category code stored in the Kategori
	 * column, and act_next rejects it when shorter than nine characters.
	 */
	String operasi, kodeKatJ, kategori;
	String kodeService, kodeKJ, Tgl, mataUang;
	private static int RESULT_LOAD_IMAGE = 1, RESULT_KAT = 3;

	ProgressBar mLoading;
	ProgressDialog ringProgressDialog;
	/**
	 * Kitchen codes offered in the print spinner of the add-category dialog; cleared before each
	 * refill.
	 */
	ArrayList<String> listPrint = new ArrayList<>();

	/**
	 * Sets up the views, installs the lookup listeners and, in update mode, starts loading the
	 * existing record; the intent must carry "operasi", or the equals call throws.
	 */
	@Override
	public void initOnCreate() {
		mContext = this;
		if (Login_Activity.keep_screen_on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		setContentView(R.layout.activity_entry_service);
		getActionBar().setTitle("Master Service");
		// Default category code is the branch plus "/001"; a five-character branch gives nine
		// characters and passes the act_next check, while a shorter branch does not.
		kodeKJ = Login_Activity.branch + "/001";
		mediaFile = null;
		pathImage = null;
		edt_jenis = (EditText) findViewById(R.id.edt_nama);
		edt_harga = (EditText) findViewById(R.id.edt_harga);
		edt_kategori = (EditText) findViewById(R.id.edt_kategori);
		edt_gMod = (EditText) findViewById(R.id.edt_gMod);
		edt_maxorder = (EditText) findViewById(R.id.edt_maxorder);

		btn_browseGMod = (Button) findViewById(R.id.btn_browseGMod);
		btn_browseKat = (Button) findViewById(R.id.btn_browseKat);

		img_service = (ImageView) findViewById(R.id.img_service);

		mLoading = (ProgressBar) findViewById(R.id.mainSpinner1);

		// The price field is formatted as currency while typing; removeComa strips it back to
		// digits before it goes into SQL.
		edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));

		// Any change to the category text clears kodeKJ, so a typed name not picked from a list
		// fails the act_next check; code that sets the text must assign kodeKJ afterwards.
		edt_kategori.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				kodeKJ = "";
			}
		});

		operasi = getIntent().getStringExtra("operasi");
		// Only update mode needs kodeService, the key used by LoadingData and by the update
		// statements.
		if (operasi.equals("update")) {
			kodeService = getIntent().getStringExtra("kodeService");
            kategori = getIntent().getStringExtra("kategori");
			// From API 11 on, executeOnExecutor runs the task in parallel instead of on the
			// default serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new LoadingData().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new LoadingData().execute();
			}
		}

		// Tapping the picture opens a picker; the chosen image comes back in onActivityResult
		// under RESULT_LOAD_IMAGE.
		img_service.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = FungsiUmum.getIntentAmbilGambar();
				startActivityForResult(in, RESULT_LOAD_IMAGE);
			}
		});

		// When the field loses focus it lists every distinct group modifier of the branch, without
		// filtering by the typed text; the query runs on the UI thread.
		edt_gMod.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					Dialog diapil = new Dialog(ActivityEntryService.this);
					final AlertDialog alert = new AlertDialog.Builder(
							ActivityEntryService.this).create();
					alert.setCancelable(true);
					alert.setTitle("Selection..");
					// Cancelling the list with the field still empty returns focus to it, so the
					// user is prompted again.
					alert.setOnCancelListener(new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if (edt_gMod.length() == 0) {
								edt_gMod.requestFocus();
							}
						}
					});

					ListView lv = new ListView(ActivityEntryService.this);
					final ArrayList<String> listNama = new ArrayList<String>();
					// jv counts returned rows and picks the outcome: one row fills the field at
					// once, several show the list, none shows a toast and refocuses.
					int jv = 0;
					try {
						ResultSet hasilnya = new SQLEksekPembayaran(mContext)
								.EksekQuery(
										"select DISTINCT GroupModifier from Modifier where Branch = '"
												+ Login_Activity.branch + "'",
										0);
						while (hasilnya.next()) {
							listNama.add(hasilnya.getString(1));
							jv++;
						}
					} catch (Exception e) {
						// A failed query leaves listNama empty, so jv stays 0 and the "No match
						// found." branch also runs; a null message or one containing "close" or
						// "socket" adds a reconnect toast.
						Toast.makeText(mContext, "Connection error",
								Toast.LENGTH_SHORT).show();
						if(e.getMessage()==null){
							Log.e("getmessage null", "null");
							Toast.makeText(mContext, "Reconnecting",
									Toast.LENGTH_SHORT).show();
						}else if(e.getMessage()!=null){
							if(e.getMessage().toString().contains("close")||e.getMessage().toString().contains("socket")){
								Toast.makeText(mContext, "Reconnecting",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
					lv.setAdapter(new ArrayAdapter<String>(
							ActivityEntryService.this,
							android.R.layout.simple_list_item_1,
							android.R.id.text1, listNama));
					// For example, with exactly one group modifier the field is filled without any
					// dialog; with three a dialog lists them.
					if (jv == 1) {
						edt_gMod.setText(listNama.get(0).toString());
					} else if (jv > 1) {
						lv.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								edt_gMod.setText(listNama.get(position).toString());
								alert.dismiss();
							}
						});
						alert.setView(lv);
						alert.show();
					} else if (jv == 0) {
						Toast.makeText(mContext, "No match found.",
								Toast.LENGTH_LONG).show();
						edt_gMod.requestFocus();
					}
				}
			}
		});

		// Unlike the focus lookup, this one filters by prefix: the typed text with quotes doubled
		// plus "%", so an empty field matches every group.
		btn_browseGMod.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog diapil = new Dialog(ActivityEntryService.this);
				final AlertDialog alert = new AlertDialog.Builder(
						ActivityEntryService.this).create();
				alert.setCancelable(true);
				alert.setTitle("Selection..");
				ListView lv = new ListView(ActivityEntryService.this);
				final ArrayList<String> listNama = new ArrayList<String>();
				try {
					ResultSet hasilnya = new SQLEksekPembayaran(mContext)
							.EksekQuery(
									"select DISTINCT GroupModifier from Modifier where Branch = '"
											+ Login_Activity.branch
											+ "' AND GroupModifier LIKE '"
											+ edt_gMod.getText().toString()
													.replaceAll("'", "''")
											+ "%'", 0);
					while (hasilnya.next()) {
						listNama.add(hasilnya.getString(1));
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "Connection error",
							Toast.LENGTH_SHORT).show();
					if(e.getMessage()==null){
						Log.e("getmessage null", "null");
						Toast.makeText(mContext, "Reconnecting",
								Toast.LENGTH_SHORT).show();
					}else if(e.getMessage()!=null){
						if(e.getMessage().toString().contains("close")||e.getMessage().toString().contains("socket")){
							Toast.makeText(mContext, "Reconnecting",
									Toast.LENGTH_SHORT).show();
						}
					}

				}
				lv.setAdapter(new ArrayAdapter<String>(
						ActivityEntryService.this,
						android.R.layout.simple_list_item_1,
						android.R.id.text1, listNama));
				// The clicked position indexes listNama directly, since the adapter shows that
				// same list.
				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						edt_gMod.setText(listNama.get(position).toString());
						alert.dismiss();

					}
				});
				alert.setView(lv);
				alert.show();
			}
		});

		// The batch first rebuilds the temp table #Kategori from the Kategori rows whose Cabang
		// equals Login_Activity.kodeKat, then lists JasaKategori rows whose Kode begins with that
		// Branch and whose Keterangan starts with the typed text.
		btn_browseKat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog diapil = new Dialog(ActivityEntryService.this);
				final AlertDialog alert = new AlertDialog.Builder(
						ActivityEntryService.this).create();
				alert.setCancelable(true);
				alert.setTitle("Selection..");
				ListView lv = new ListView(ActivityEntryService.this);
				final ArrayList<String> listNama = new ArrayList<String>();
				// hrg holds the category code at the same index as its name in listNama; both are
				// filled from the same row.
				final ArrayList<String> hrg = new ArrayList<String>();
				try {									
					String q ="if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
                                            " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+							
					" select kt.Kode, kt.Keterangan from JasaKategori kt, #Kategori k "+
					" where kt.kode like k.Branch+'%' AND Keterangan Like '"
							+ edt_kategori.getText().toString()
									.replaceAll("'", "''") + "%' ";
					ResultSet hasilnya = new SQLEksekPembayaran(mContext)
							.EksekQuery(q, 0);
					while (hasilnya.next()) {
						listNama.add(hasilnya.getString(2));
						hrg.add(hasilnya.getString(1));

					}
				} catch (Exception e) {
					Toast.makeText(mContext, "Connection error",
							Toast.LENGTH_SHORT).show();

				}
				lv.setAdapter(new ArrayAdapter<String>(
						ActivityEntryService.this,
						android.R.layout.simple_list_item_1,
						android.R.id.text1, listNama));
				lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The text is set before kodeKJ because setText fires the watcher that
						// clears kodeKJ.
						edt_kategori.setText(listNama.get(position).toString());
						kodeKJ = hrg.get(position).toString();
						alert.dismiss();

					}
				});
				alert.setView(lv);
				alert.show();
			}
		});

		// Same category lookup on focus loss, but a single match is taken at once and no match
		// opens a dialog to create the category.
		edt_kategori.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (!hasFocus) {
					Dialog diapil = new Dialog(ActivityEntryService.this);
					final AlertDialog alert = new AlertDialog.Builder(
							ActivityEntryService.this).create();
					alert.setCancelable(true);
					alert.setTitle("Selection..");
					alert.setOnCancelListener(new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if (edt_kategori.length() == 0) {
								edt_kategori.requestFocus();
							}
						}
					});

					// jk counts matches the same way jv does for group modifiers.
					int jk = 0;
					ListView lv = new ListView(ActivityEntryService.this);
					final ArrayList<String> listNama = new ArrayList<String>();
					final ArrayList<String> kodekat = new ArrayList<String>();
					try {
						
						String q ="if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
	                                                " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+
						" select kt.Kode, kt.Keterangan from JasaKategori kt, #Kategori k "+
						" where kt.kode like k.Branch+'%' AND Keterangan Like '"
								+ edt_kategori.getText().toString()
										.replaceAll("'", "''") + "%' ";
						ResultSet hasilnya = new SQLEksekPembayaran(mContext)
								.EksekQuery(q, 0);
						while (hasilnya.next()) {
							listNama.add(hasilnya.getString(2));
							kodekat.add(hasilnya.getString(1));
							jk++;
						}
					} catch (Exception e) {
						Toast.makeText(mContext, "Connection error",
								Toast.LENGTH_SHORT).show();

					}
					lv.setAdapter(new ArrayAdapter<String>(
							ActivityEntryService.this,
							android.R.layout.simple_list_item_1,
							android.R.id.text1, listNama));
					// With one match the name and code are taken directly, again setting the text
					// before kodeKJ.
					if (jk == 1) {
						edt_kategori.setText(listNama.get(0).toString());
						kodeKJ = kodekat.get(0).toString();
					} else if (jk > 1) {
						lv.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View itemView, int position, long id) {
								edt_kategori.setText(listNama.get(position)
										.toString());
								kodeKJ = kodekat.get(position).toString();
								alert.dismiss();
							}
						});
						alert.setView(lv);
						alert.show();
					} else if (jk == 0) {
						// no category matches: offer to add a new service category
						final View addView = LayoutInflater.from(
								ActivityEntryService.this).inflate(
								R.layout.activity_add_edit_jasakat, null);
						// Dialog to add a new JasaKategori row, prefilled with the typed name and
						// offering kitchen codes for SetPrint.
						final AlertDialog addStockDialog = new AlertDialog.Builder(
								ActivityEntryService.this).create();
						final EditText edt_ket = (EditText) addView
								.findViewById(R.id.edt_ket);
						final Spinner spin_print = (Spinner) addView
								.findViewById(R.id.spin_print);
						Button btn_ok = (Button) addView
								.findViewById(R.id.btn_ok);

						edt_ket.setText(edt_kategori.getText().toString());
						String que = "";
						try {
							// Removing all items empties the list so repeated openings don't pile
							// up codes.
							listPrint.removeAll(listPrint);
							// Kitchen codes are those whose Cabang matches the Cabang of the
							// #Kategori rows.
							que ="if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "
                                                            +" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "
							+  "select Kc.kode as SettingPrint from #Kategori k,Kitchen Kc Where Kc.Cabang=K.Cabang";
							ResultSet hsl = new SQLEksekPembayaran(mContext)
									.EksekQuery(que, 0);
							while (hsl.next()) {
								listPrint.add(hsl.getString(1));

							}
						} catch (Exception e) {
							Toast.makeText(mContext, "Connection error",
									Toast.LENGTH_SHORT).show();
							// If the kitchen list can't be loaded the add dialog is not shown at
							// all.
							return;
						}
						spin_print.setAdapter(new ArrayAdapter<String>(
								mContext, android.R.layout.simple_list_item_1,
								listPrint));
						btn_ok.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								String q = "";
								// An empty name shows a toast and nothing is written.
								if (!edt_ket.getText().toString().isEmpty()) {
									try {
										q = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
			                                                            " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+ 
										"select kt.Keterangan from JasaKategori kt, #Kategori k"
												+ " where kt.kode like k.Branch+'%' AND kt.Keterangan = '"
												+ edt_ket
														.getText()
														.toString()
														.replaceAll(
																"'",
																"''")
												+ "'";
										// Exact-name lookup inside the branch's categories; any
										// row found means the name already exists and the insert
										// is skipped.
										ResultSet hasilquery = new SQLEksekPembayaran(
												mContext).EksekQuery(q,
												0);
										// cek jika seandainya jasa kategori
										// sudah diinsert, biarpun hanya 1 row
										if (!hasilquery.next()) {
											// @kode is the highest existing category code under
											// the branch; @kode2 is the Branch, "/", and
											// dbo.incalfno3 applied to characters 7 to 9 of @kode.
											q = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
			                                                                                " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+ 
											" declare @kode varchar (9) "
													+ " declare @kode2 varchar (9) "
													+ " set @kode = (Select top 1 x.kode from (select kt.Kode "
													+ " from JasaKategori kt, #Kategori k "
													+ " where kt.kode like k.Branch+'%') x, #kategori k "
													+ " order by x.kode Desc) "
													+ " set @kode2 = (select Branch+'/'+dbo.incalfno3(substring(@kode,7,3),3,'0',1) from #kategori) ";

											// The declarations run once with "select @kode2" so
											// the new code can be read into kodeKJ; the insert
											// batch below recomputes @kode2 itself.
											ResultSet kodeka = new SQLEksekPembayaran(
													mContext).EksekQuery(q
													+ " select @kode2 ",
													0);
											String hasil = "";
											while (kodeka.next()) {
												hasil = kodeka.getString(1);
											}
											kodeKJ = hasil;
											// SetPrint comes from the spinner; with an empty
											// spinner getSelectedItem returns null and the
											// exception goes to the outer catch.
											q = q
													+ " insert into JasaKategori (Kode, Keterangan, Operator, "
													+ "TglEntry, CreateBy, CreateDate,SetPrint, Aktif) values "
													+ " (@kode2, "
													+ "'"
													+ edt_ket
															.getText()
															.toString()
															.replaceAll(
																	"'",
																	"''")
													+ "', "
													+ "'"
													+ Login_Activity.kode_staff
													+ "', "
													+ "getdate(), "
													+ "'"
													+ Login_Activity.kode_staff
													+ "', "
													+ "getdate(), '"
													+ spin_print
															.getSelectedItem()
															.toString() + "', 1)";
											try {
												SQLEksekPembayaran simpan = new SQLEksekPembayaran(mContext);
												simpan.EksekQuery(q,
																1);
												// A non-empty pesan_error is turned into an
												// exception so the catch below clears kodeKJ.
												if (!simpan.pesan_error().equals("")) {
													throw new Exception(simpan.pesan_error());
												}
											} catch (Exception e) {
												kodeKJ = "";
												if (e.getMessage()==null) {
													Toast.makeText(
															ActivityEntryService.this,
															"Connection error. Reconnecting",
															Toast.LENGTH_LONG)
															.show();
												} else {
													Log.e("Error",
															e.getMessage());
													if(e.getMessage()!=null){
														if(e.getMessage().toString().contains("close")||e.getMessage().toString().contains("socket")){
															Toast.makeText(
																	ActivityEntryService.this,
																	"Connection error. Reconnecting",
																	Toast.LENGTH_LONG)
																	.show();
														}else{
															Toast.makeText(
																	ActivityEntryService.this,
																	"Connection error. Reconnecting",
																	Toast.LENGTH_LONG)
																	.show();
														}
													}
												}
											}

											// An empty kodeKJ marks a failed save; returning keeps
											// the dialog open for another try.
											if (kodeKJ.equals("")) {
												return;
											}
											Toast.makeText(
													ActivityEntryService.this,
													"Data has been added",
													Toast.LENGTH_LONG).show();
											// LoadingData runs again with kodeService, the key of
											// the record being edited.
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
												new LoadingData()
														.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
											} else {
												new LoadingData().execute();
											}

											addStockDialog.dismiss();
										} else {
											Toast.makeText(
													ActivityEntryService.this,
													"This data already exist",
													Toast.LENGTH_LONG).show();
										}
									} catch (Exception e) {
										if (e
												.getMessage()==null) {
											Toast.makeText(
													ActivityEntryService.this,
													"Connection error. Reconnecting",
													Toast.LENGTH_LONG).show();
										} else {
											Log.e("Error",
													e.getMessage());
											if(e.getMessage()!=null){
												if(e.getMessage().toString().contains("close")||e.getMessage().toString().contains("socket")){
													Toast.makeText(
															ActivityEntryService.this,
															"Connection error. Reconnecting",
															Toast.LENGTH_LONG)
															.show();
												}else{
													Toast.makeText(
															ActivityEntryService.this,
															"Connection error. Reconnecting",
															Toast.LENGTH_LONG)
															.show();
												}
											}
										}
									}
								} else {
									Toast
											.makeText(
													ActivityEntryService.this,
													"Insert fail, please fill the blank field",
													Toast.LENGTH_SHORT).show();
								}
							}
						});
						addStockDialog.setCancelable(true);
						addStockDialog.setView(addView);
						addStockDialog.show();
					}
				}
			}
		});
		
	}

	/**
	 * Inflates the menu that holds act_next and turns on the Up button handled in
	 * onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.kitchen_order, menu);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				finish();
				break;
			// Saving needs a category code of at least nine characters and a non-blank name;
			// BackgroundTask checks the price.
			case R.id.act_next:
					if (kodeKJ.length() < 9) {
						Toast.makeText(mContext,
								"Please insert service category.", Toast.LENGTH_LONG).show();
						// Focus moves to the group-modifier field, whose focus loss starts its own
						// lookup.
						edt_gMod.requestFocus();
					} else {

						if (!edt_jenis.getText().toString().trim().equals("")) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new BackgroundTask(ActivityEntryService.this)
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								new BackgroundTask(ActivityEntryService.this).execute();
							}
						} else {
							Toast.makeText(mContext,
									"Please fill data completely.",
									Toast.LENGTH_LONG).show();
						}
					}
				break;
		}
		return true;
	}

	/**
	 * Runs the save off the UI thread behind a non-cancellable progress dialog; gagal decides
	 * whether the screen closes afterwards.
	 */
	private class BackgroundTask extends AsyncTask<Void, Void, Void> {
		boolean gagal = false;

		public BackgroundTask(ActivityEntryService ActivityEntryService) {
			// Assigns the activity's dialog field, which onPreExecute and onPostExecute then use.
			dialog = new ProgressDialog(ActivityEntryService);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Upload File, please wait...");
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing())
				dialog.dismiss();
			// On failure the activity stays open with its input; otherwise it returns RESULT_OK to
			// its caller and closes.
			if (gagal)
				return;
			setResult(RESULT_OK);
			finish();
		}

		/** The entry is not saved: the screen stays open and asks for the missing data. */
		private void kurangLengkap() {
			// Set on the worker thread; AsyncTask makes it visible to onPostExecute, which runs
			// after doInBackground returns.
			gagal = true;
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(mContext,
							"Please fill data completely.",
							Toast.LENGTH_LONG).show();
				}
			});
		}

		/**
		 * Builds one T-SQL batch for the chosen operation, runs it with mode 1, and uploads the
		 * image file when mediaFile is set.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			if (operasi.equals("new")) {
				Log.i("new", "new Insert");
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
				String sourceDate = dateformat.format(cal.getTime());

				String gMod = edt_gMod.getText().toString();
				// An empty group modifier is stored as "%", and the field is updated on the UI
				// thread to match.
				if (gMod.isEmpty()) {
					gMod = "%";
					runOnUiThread(new Runnable() {
						public void run() {
							edt_gMod.setText("%");
						}
					});
				}

				// Both name and raw price text must be non-empty; the single & evaluates both
				// sides, which gives the same result here.
				if (!edt_harga.getText().toString().isEmpty() & !edt_jenis
						.getText().toString().isEmpty()) {
					String que = "";

					// @kode is the highest nine-character jenispekerjaan code starting with the
					// division; @kode2 is Divisi, "/", and dbo.incalfno3 of characters 4 to 9 of
					// @kode; @komisiS is the lowest komisi code for the branch; @matauang is the
					// main currency.
					que = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
                                        " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+ 
					" declare @kode varchar (9) "
							+ " declare @kode2 varchar (9) "
							+ " declare @komisiS varchar (9) "
							+ " declare @kategoriJasa varchar(12) "
							+ " declare @matauang varchar (10) "
							+ " set @kode = (Select top 1 x.Kode from( "
							+ " select j.* from jenispekerjaan j, #Kategori k "
							+ " where j.kode like k.divisi+'%' "
							+ " and j.branch=k.branch "
							+ " ) x, #kategori k where x.kode like k.divisi + '%' and len(kode)=9 order by x.Kode Desc) "
							+" set @kode2 = (select Divisi+'/'+dbo.incalfno3(substring(@kode,4,6),6,'0',1) from #kategori) "
							+ " set @komisiS = (select top 1 j.kode from komisi j, #Kategori k "
							+ " where j.kode like k.branch + '%' order by kode asc) "
							+ " set @matauang = (select k.matauangutama from #kategori k)";

					String query;

					// Without a new picture the insert omits Gambar; otherwise Gambar gets the
					// file name from onActivityResult or CropImage.
					if (pathImage == null) {
						// NoPerkiraan is the branch followed by a fixed account suffix;
						// MaximumOrder comes from maxOrderValue as a bare integer.
						query = que

								+ "insert into jenispekerjaan (Kode, JenisPekerjaan, NoPerkiraan, "
								+ "Komisi, Branch, Kategori, Operator, CreateBy, TglEntry, CreateDate, GroupModifier,MaximumOrder) values "
								+ " (@Kode2, "
								+ "'"
								+ edt_jenis.getText().toString()
										.replaceAll("'", "''")
								+ "', "
								+ "'"
								+ Login_Activity.branch
								+ "/01/4110101', "
								+ "@komisiS, "
								+ "'"
								+ Login_Activity.branch
								+ "'"
								+ ","
								+ "'"+kodeKJ+"', "
								+ "'"
								+ Login_Activity.kode_staff
								+ "', "
								+ "'"
								+ Login_Activity.kode_staff
								+ "', "
								+ "getDate(), getDate(),"
								+ "'"
								+ gMod
										.replaceAll("'", "''")
								+ "'"
								+ ","
								+ maxOrderValue()
								+ " )";
					} else {
						query = que
								+ "insert into jenispekerjaan (Kode, JenisPekerjaan, NoPerkiraan, "
								+ "Gambar, Komisi, Branch, Kategori, Operator, CreateBy, TglEntry, CreateDate, GroupModifier,MaximumOrder) values "
								+ " (@Kode2, "
								+ "'"
								+ edt_jenis.getText().toString()
										.replaceAll("'", "''") + "', " + "'"
								+ Login_Activity.branch + "/01/4110101', " 
								+ "'"+pathImage+"', "
								+ "@komisiS, "
								+ "'"+ Login_Activity.branch+"'"
								+","+ "'"+kodeKJ+"', "
								+ "'" + Login_Activity.kode_staff + "', "
								+ "'" + Login_Activity.kode_staff + "', "
								+ "getDate(), getDate(),"
								+ "'"
								+ gMod
										.replaceAll("'", "''")
								+ "'"
								+ ","
								+ maxOrderValue()
								+ " )";
					}
					// The price row is appended to the same batch so it can use @kode2 and
					// @matauang; @tgl is set by the text from FungsiGetQuery.getSetVarTgl. For
					// example, a price shown as "12,500" is sent as 12500.
					query +=" declare @tgl datetime " + FungsiGetQuery.getSetVarTgl()+ "insert into JenisPekerjaanPrice (Kode, MataUang, Tgl, HrgJual, "
							+ " Branch, CreateBy, Operator, TglEntry, CreateDate) values "
							+ " (@kode2, "
							+ "@matauang, @tgl, "
							+ removeComa(edt_harga.getText().toString())
							+ ", '" + Login_Activity.branch
							+ "', " + "'" + Login_Activity.kode_staff
							+ "', " + "'" + Login_Activity.kode_staff
							+ "', " + "getDate(), "
							+ "getDate())";
					Log.i("q", query);
					new SQLEksekPembayaran(mContext).EksekQuery(query,
							1);

					// Toasts and view changes have to be posted to the UI thread from
					// doInBackground.
					runOnUiThread(new Runnable() {
						public void run() {
							mLoading.setVisibility(View.INVISIBLE);
							Toast.makeText(mContext, "Data has been added",
									Toast.LENGTH_LONG).show();
						}
					});
				} else {
					kurangLengkap();
				}
				// The upload runs on this worker thread after the insert batch.
				if (mediaFile != null) {
					final File destination = new File(mediaFile.toString());
					uploadFile(destination);
				}
			} else if (operasi.equals("update")) {
				// Update needs at least one digit in the price, or the screen stays open.
				if (removeComa(edt_harga.getText().toString()).isEmpty()) {
					kurangLengkap();
					return null;
				}
				String que = "";
					// Same declarations as in insert mode; the update statements below use only
					// @komisiS and @matauang.
					que = "if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
                                        " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+ 
					
					" declare @kode varchar (9) "
							+ " declare @kode2 varchar (9) "
							+ " declare @komisiS varchar (9) "
							+ " declare @kategoriJasa varchar(12) "
							+ " declare @matauang varchar (10) "
							+ " set @kode = (Select top 1 x.Kode from( "
							+ " select j.* from jenispekerjaan j, #Kategori k "
							+ " where j.kode like k.divisi+'%' "
							+ " and j.branch=k.branch "
							+ " ) x, #kategori k where x.kode like k.divisi + '%' and len(kode)=9 order by x.Kode Desc) "
							+" set @kode2 = (select Divisi+'/'+dbo.incalfno3(substring(@kode,4,6),6,'0',1) from #kategori) "
							+ " set @komisiS = (select top 1 j.kode from komisi j, #Kategori k "
							+ " where j.kode like k.branch + '%' order by kode asc) "
							+ " set @matauang = (select k.matauangutama from #kategori k)";
				
				String query;
				try {
					Log.i("pathImage", pathImage);
				} catch (Exception e) {
					Log.e("pathImage", "no image");
				}
				// Gambar is rewritten only when a new picture was picked, so an existing picture
				// is kept otherwise.
				if (pathImage == null) {
					query =que

							+ " update jenispekerjaan set JenisPekerjaan = "
							+ "'"
							+ edt_jenis.getText().toString()
									.replaceAll("'", "''")
							+ "', TglEntry = getDate(), "
							+ "Komisi = @komisiS, "
							+ "Branch = '"
							+ Login_Activity.branch
							+ "'"
							+ ", Kategori='"+kodeKJ+"'"
							+ ", GroupModifier = '"
							+ edt_gMod.getText()
									.toString()
									.replaceAll("'",
											"''")
							+ "'"
							+ " ,MaximumOrder="+maxOrderValue()
							+" " +
							" where Kode = '"
							+ kodeService
							+ "' and Branch = '" + Login_Activity.branch + "'";
				} else {
					query = que
							+ " update jenispekerjaan set JenisPekerjaan = "
							+ "'"
							+ edt_jenis.getText().toString()
									.replaceAll("'", "''")
							+ "', TglEntry = getDate(), "
							+ "Gambar = '"+pathImage+"', "
							+ "Komisi = @komisiS, "
							+ "Branch = '"
							+ Login_Activity.branch
							+ "'"
							+ ", Kategori='"+kodeKJ+"'"
							+ ", GroupModifier = '"
							+ edt_gMod.getText()
									.toString()
									.replaceAll("'",
											"''")
							+ "'"
							+ ",MaximumOrder="+maxOrderValue()
							+ " " +
							" where Kode = '"
							+ kodeService
							+ "' and Branch = '" + Login_Activity.branch + "'";
				}

				// The price row is found by kodeService, the currency LoadingData read into
				// mataUang, and the branch; its MataUang is then reset to @matauang.
				query +=" declare @tgl datetime " + FungsiGetQuery.getSetVarTgl()+ " update JenisPekerjaanPrice set MataUang = @matauang, "
						+ "Tgl = @tgl, HrgJual = "
						+ removeComa(edt_harga.getText().toString())
						+ ", TglEntry = getDate(), "
						+ "Branch = '" + Login_Activity.branch + "'"
						+ " where  Kode = '" + kodeService + "' and MataUang = '"
						+ mataUang + "' and Branch = '"
						+ Login_Activity.branch + "'";

				try {
					Log.i("q", query);
					SQLEksekPembayaran simpan = new SQLEksekPembayaran(mContext);
					simpan.EksekQuery(query,
							1);
					// A non-empty pesan_error is raised as an exception so the catch marks the
					// save as failed.
					if (!simpan.pesan_error().equals("")) {
						throw new Exception(simpan.pesan_error());
					}
					// In update mode the picture is uploaded only after the batch reports no
					// error.
					if (mediaFile != null) {
						final File destination = new File(mediaFile.toString());
						Log.i("mediaFile", mediaFile.toString());
						uploadFile(destination);
					}
					Log.i("pass?", "nggih");
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(mContext, "Data has been updated",
									Toast.LENGTH_LONG).show();
						}
					});
				} catch (final Exception e) {
					// gagal keeps the activity open; the error is logged and shown on the UI
					// thread.
					gagal = true;
					runOnUiThread(new Runnable() {
						public void run() {
							Log.e("e", e.toString());
							Toast.makeText(mContext, "Connection error",
									Toast.LENGTH_LONG).show();
						}
					});

				}

			}
			return null;
		}
	}

	/**
	 * Results from the camera request code are ignored; a gallery pick is scaled and sent to
	 * CropImage.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
		} else if ((requestCode == RESULT_LOAD_IMAGE)
				&& resultCode == RESULT_OK && data != null) {

			String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss")
					.format(new Date());
			// Names the stored picture after kodeKat without slashes, a fourteen-digit timestamp
			// and "001.jpg", e.g. "AB/01" gives "AB01" + 14 digits + "001.jpg"; CropImage can
			// replace it through setImagePath.
			pathImage = Login_Activity.kodeKat.replaceAll("/", "") + timeStamp
					+ "001.jpg";
			Log.e("masuk onactivity", "betul");
			Uri selectedImage = data.getData();
			// The resolved path is only printed; the bitmap is read from the Uri itself.
			String picturePath = getPath(selectedImage);
			System.out.println("Image Path : " + picturePath);
			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						getContentResolver(), selectedImage);
				// The bitmap goes through FungsiUmum.scaleDown with 800F and true before cropping.
				bitmap = (new FungsiUmum(mContext)).scaleDown(bitmap, 800F,
						true);
				Intent passData = new Intent(this, CropImage.class);
				passData.putExtra("operasi", "service");
				// CropImage gets this activity and the bitmap through static setters before it
				// starts, and calls back the three ICropImage.Views methods.
				CropImage.setICropImage(this); // dari CropImage
				CropImage.setRawImage(bitmap);
				startActivity(passData);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Reads the DATA column for the Uri; a provider without that column makes
	 * getColumnIndexOrThrow throw, and an empty cursor makes getString fail.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Progress dialog shared with BackgroundTask, which creates it in its constructor.
	 */
	private ProgressDialog dialog;

	/**
	 * Connects, logs in, uploads and disconnects in that order; any failure prints the trace and
	 * tries to disconnect, so the caller never sees an error.
	 */
	public void uploadFile(File fileName) {

		// ===========upload

		FTPClient client = new FTPClient();

		try {

			client.connect("ftp.imagehost.example", 21); // Edit this FTP
														// address
			client.login("FTP_USER", "FTP_PASSWORD");
			// MyTransferListener reports the result as a toast, since this runs on a worker
			// thread.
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
	 * ftp4j callbacks arrive on the uploading thread, so each toast is posted with runOnUiThread.
	 */
	public class MyTransferListener implements FTPDataTransferListener {

		public void started() {

			// Transfer started
		}

		/**
		 * Byte progress is not tracked; the progress dialog stays indeterminate.
		 */
		public void transferred(int length) {

			// Yet other length bytes has been transferred since the last time
			// this
			// method was called

		}

		public void completed() {

			runOnUiThread(new Runnable() {

				public void run() {
					Toast.makeText(getBaseContext(), " Upload Image Success ...",
							Toast.LENGTH_SHORT).show();
				}

			});

		}

		public void aborted() {

			runOnUiThread(new Runnable() {

				public void run() {
					Toast.makeText(getBaseContext(), " Failed upload image ",
							Toast.LENGTH_SHORT).show();
				}
			});

		}

		public void failed() {

			// Transfer failed

			System.out.println(" Failed Upload Image ...");

			runOnUiThread(new Runnable() {

				public void run() {
					Toast.makeText(getBaseContext(), " Failed upload image ",
							Toast.LENGTH_SHORT).show();
				}
			});

		}

	}

	// returns the max order field as an integer literal, "0" when empty
	private String maxOrderValue() {
		// Trimmed text parsed as an int: "12" gives "12", " 7 " gives "7", while empty,
		// non-numeric or out-of-range input gives "0", so the SQL always gets a number.
		String s = edt_maxorder.getText().toString().trim();
		if (s.equals("")) {
			return "0";
		}
		try {
			return String.valueOf(Integer.parseInt(s));
		} catch (NumberFormatException e) {
			return "0";
		}
	}

	// keeps only the digit characters of s
	public String removeComa(String s) {
		// Tries to parse each character as a digit and drops the ones that fail; "1,250.00"
		// becomes "125000", so decimals become digits and a minus sign is dropped.
		int length = s.length(), i = 0;
		String hasil = "";
		while (i < length) {
			try {
				hasil += String.valueOf(Integer.parseInt(s.substring(i, i + 1)));
			} catch (Exception e) {
			}
			i++;
		}
		return hasil;
	}

	/**
	 * Loads the record for kodeService and fills the form, showing the loading bar while it runs.
	 */
	class LoadingData extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... args0) {

						// Reads the record with its latest price by Tgl and its category name;
						// joining JenisPekerjaanPrice can return several rows, and only the first
						// is used.
						String q=" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori "+
                                                " SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' "+ 							
						" select j.Kode,j.JenisPekerjaan,j.Gambar, (select top 1 jp.HrgJual from JenisPekerjaanPrice jp " +
								"where jp.kode = j.kode and jp.branch=k.branch order by jp.Tgl desc) as HrgJual, jpp.Tgl, " +
								"jpp.MataUang, (SELECT Keterangan FROM JasaKategori WHERE Kode = j.kategori), j.Kategori, j.groupmodifier," +
								"j.MaximumOrder"+
								"   from JenisPekerjaanPrice jpp,jenispekerjaan j, #Kategori k where j.kode = '"
								+ kodeService + "' and j.branch=k.branch" +
										" and jpp.Branch=k.Branch and jpp.Kode=j.Kode ";
						Log.i("q", q);
						ResultSet hasilnya = new SQLEksekPembayaran(mContext)
								.EksekQuery(q, 0);
						try {
							if (hasilnya.next()) {
								// getInt returns 0 for a SQL NULL and drops any fraction, so the
								// price and max order always show as whole numbers.
								final String harga = String.valueOf(hasilnya
										.getInt(4));
								final String jenis = hasilnya.getString(2);
								final String namaKat = hasilnya.getString(7);
								final String gMod = hasilnya.getString(9);
								final String gambar = hasilnya.getString(3);
								final String kodeKat = hasilnya.getString(8);
								final String uang = hasilnya.getString(6);
								final String tgl = hasilnya.getString(5);
								final String maxOrder = String.valueOf(hasilnya.getInt(10));
								// The views are filled on the UI thread; kodeKJ is set after
								// edt_kategori because that setText clears it through the watcher.
								runOnUiThread(new Runnable() {
									public void run() {
								edt_harga.setText(harga);
								edt_jenis.setText(jenis);
								edt_kategori.setText(namaKat);
								edt_gMod.setText(gMod);
								// The picture is shown from Setting_variabel_OC.alamatImage joined
								// with the stored Gambar name.
								Login_Activity.imgLoaderCB.DisplayImage(
										Setting_variabel_OC.alamatImage
												+ gambar,
												img_service);
								
								kodeKJ = kodeKat;
								mataUang = uang;
								Tgl = tgl;
								edt_maxorder.setText(maxOrder);
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

			return null;
		}

		@Override
		protected void onPostExecute(String newSize) {
			mLoading.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setImagePreview(Bitmap gambar) {
		// Called by CropImage with the cropped bitmap for the preview.
		img_service.setImageBitmap(gambar);
	}

	@Override
	public void setImagePath(String path) {
		// Writes the shared static field; BackgroundTask then stores this name in Gambar.
		this.pathImage = path;
	}

	@Override
	public void setMediaFile(File objFile) {
		// The file set here is what BackgroundTask uploads after saving.
		mediaFile = objFile;
	}

}
