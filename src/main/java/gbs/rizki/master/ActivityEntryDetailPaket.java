/*
 * Shows and edits the detail rows stored for one kodePaket, mixing PRODUCT rows from DetailPaket
 * and SERVICE rows from DetailPaketNonStok, with a summed total under the list. LoadingData runs
 * generateDataBrg on a worker thread, and generateDataBrg swaps the new rows into the static
 * itemDetail list on the UI thread. Tapping a row opens an edit dialog that UPDATEs quantity,
 * price and discount. The new-item menu first asks for a type, then opens an add dialog that
 * browses items, rejects duplicates and INSERTs with the next NoItem. Every write is followed by a
 * reload. Database failures toast a message and call Login_Activity.reconnecting2 with
 * handler_status, which reports the reconnect outcome through the static ctx.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One activity owns every dialog it opens. Dialog fields are captured as final locals by the
 * anonymous listeners, while the chosen codes live in the instance fields kodeBrg and kodeService.
 */
public class ActivityEntryDetailPaket extends AbstractAllActivity {
	/**
	 * adapterDetail and itemDetail are static so the static refreshData can reach them. Each
	 * initOnCreate builds a new adapter over the same list object, so rows loaded earlier stay in
	 * the list until the next load replaces them.
	 */
	ListView listviewItem; ProgressBar mLoading; static ArrayAdapter<EntryDetailPaketItem> adapterDetail;
	/**
	 * Only the UI-thread runnable in generateDataBrg clears and refills this list. The adapter
	 * reads it directly, so changing it from another thread would break the list view.
	 */
	static ArrayList<EntryDetailPaketItem> itemDetail = new ArrayList<EntryDetailPaketItem>();
	/**
	 * ctx holds the most recently created activity. The static handler_status and every
	 * SQLEksekPembayaran built here take their Context from it.
	 */
	TextView txt_paket, txt_total; static Context ctx;
	/**
	 * kodeBrg and kodeService hold the code picked in a browse dialog. The add dialogs reset them
	 * to null, and their OK buttons refuse to insert while they are still null. subtotal keeps the
	 * last total shown.
	 */
	String kodePaket; String kodeBrg; String kodeService; int subtotal = 0;
	
	/**
	 * Sets up the screen, wires the row-tap editor and starts the first background load. ctx and
	 * kodePaket must be set before that load, because generateDataBrg reads both.
	 */
	@Override
	public void initOnCreate() {
		//keep screen on
		if(Login_Activity.keep_screen_on){
			// The keep-screen-on setting is read from Login_Activity each time the activity is
			// created, so a change only takes effect on the next open.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		setContentView(R.layout.activity_list_detail_paket);
		getActionBar().setTitle("Detail Package");
		// This assignment must come before any query or reconnect, because those use ctx rather
		// than this.
		ctx = this;
		
		listviewItem = (ListView)findViewById(R.id.listviewitem);
		mLoading = (ProgressBar)findViewById(R.id.pb_loading);
		txt_paket = (TextView)findViewById(R.id.txt_paket);
		txt_total = (TextView)findViewById(R.id.txt_total);
		
		txt_paket.setText(getIntent().getStringExtra("nama"));
		// kodePaket keys every read and write in the activity. If the intent carries no such
		// extra, sqlText turns the null into the text "null" in the queries.
		kodePaket = getIntent().getStringExtra("kodePaket");
		
		// The adapter is built over the shared list itself, so notifyDataSetChanged is enough to
		// show new rows after generateDataBrg refills it.
		adapterDetail = new EntryDetailPaketAdapter(this, itemDetail);
		listviewItem.setAdapter(adapterDetail);
		
		// The editor chosen depends on the row's type text, which comes from column 18 of the
		// generateDataBrg query. Only "PRODUCT" and "SERVICE" open a dialog; any other value is
		// ignored.
		listviewItem.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				if(itemDetail.get(position).getJenis().equals("PRODUCT")){
					LayoutInflater layout = LayoutInflater.from(ActivityEntryDetailPaket.this);
					View detailView = layout.inflate(R.layout.dialog_add_edit_detailpaket, null);
					AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntryDetailPaket.this).create();
					
					final EditText edt_brg = (EditText) detailView.findViewById(R.id.edt_barang);
					final EditText edt_jumlah = (EditText) detailView.findViewById(R.id.edt_jumlah);
					final EditText edt_harga = (EditText) detailView.findViewById(R.id.edt_harga);
					final EditText edt_disc = (EditText) detailView.findViewById(R.id.edt_disc);
					Button btn_browse = (Button) detailView.findViewById(R.id.btn_browseBrg); 
					Button btn_ok = (Button) detailView.findViewById(R.id.btn_ok);
					ImageView btn_close = (ImageView) detailView.findViewById(R.id.btn_close);
					// The price field shows formatted text, so every write later passes it through
					// removeComa to keep only its digits.
					edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
					// The item is the key of the UPDATE below, so the edit dialog hides browse and
					// locks the name; only quantity, price and discount can change.
					btn_browse.setVisibility(View.INVISIBLE);
					edt_brg.setEnabled(false);
					
					// An emptied quantity field is reset to "0" at once. This means the text
					// handed to sqlNumber on OK is not empty, since BigDecimal throws on an empty
					// string. Setting "0" fires this watcher again, but the text is no longer
					// empty, so it stops there.
					edt_jumlah.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(edt_jumlah.getText().toString().isEmpty()){
								edt_jumlah.setText("0");
							}
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							
						}
					});
					
					// Selecting all on focus lets a typed value replace the current price instead
					// of being inserted into the formatted digits.
					edt_harga.setOnFocusChangeListener(new OnFocusChangeListener() {
	                    @Override
	                    public void onFocusChange(View v, boolean hasFocus) {
	                        if (hasFocus) {
	                            edt_harga.selectAll();
	                        }
	                    }
	                });
					
					edt_harga.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(edt_harga.getText().toString().isEmpty()){
								edt_harga.setText("0");
							}
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							
						}
					});
					
					// The discount gets the same empty-to-"0" guard as quantity, for the same
					// sqlNumber reason.
					edt_disc.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(edt_disc.getText().toString().isEmpty()){
								edt_disc.setText("0");
							}
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							
						}
					});
					
					// The description lookup runs on the UI thread, so the dialog does not appear
					// until the query returns. If no Barang row matches, the name field stays
					// empty.
					try {
						mLoading.setVisibility(View.VISIBLE);
						SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
	    				ResultSet rs = sql.EksekQuery("SELECT Keterangan FROM Barang WHERE Kode = '"+ sqlText(itemDetail.get(position).getKodeItem()) +"'", 0);
	    				if(rs.next()){
	    					edt_brg.setText(rs.getString(1));
	    				}
	    				mLoading.setVisibility(View.INVISIBLE);
					} catch (final Exception e) {
						mLoading.setVisibility(View.INVISIBLE);
						if(e.getMessage() == null){
							Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
		    				Login_Activity.reconnecting2(handler_status);
		    			}else{
		    				Log.e("Error", e.getMessage());
		    				if(e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
		    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
		    					Login_Activity.reconnecting2(handler_status);
		    				}else{
		    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
		    					Login_Activity.reconnecting2(handler_status);
		    				}
		    			}
					}
					
					// These setText calls fire the watchers and the CurrencyFormatter above, so
					// the price appears already formatted.
					edt_jumlah.setText(itemDetail.get(position).getJumlah());
					edt_harga.setText(String.valueOf(itemDetail.get(position).getHarga()));
					edt_disc.setText(String.valueOf(itemDetail.get(position).getDisc1()));
					
					// The two lists stay index-aligned: position i in listBrg shows the name whose
					// code is at position i in listKodeBrg. Each browse click empties and refills
					// them.
					final ArrayList<String> listBrg = new ArrayList<>();
					final ArrayList<String> listKodeBrg = new ArrayList<>();
					
					btn_browse.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final Dialog browse = new Dialog(ActivityEntryDetailPaket.this);
							final AlertDialog dl = new AlertDialog.Builder(ActivityEntryDetailPaket.this).create();
							dl.setCancelable(true);
							dl.setTitle("Selection..");
							ListView listDl = new ListView(ActivityEntryDetailPaket.this);

							try{
								listKodeBrg.removeAll(listKodeBrg); listBrg.removeAll(listBrg);
								SQLEksekPembayaran db = new SQLEksekPembayaran(ctx);
								// The search keeps items whose code starts with the branch and a
								// slash, whose tampilmenu is 1, and whose name starts with the
								// typed text. For example, branch "B1" and typed "Te" give kode
								// like 'B1/%' and keterangan like 'Te%'. A quote typed in the
								// field is doubled first.
								ResultSet rs = db.EksekQuery("select kode,keterangan from barang where kode like '"+Login_Activity.branch+"/%' and tampilmenu=1 and keterangan like '"+edt_brg.getText().toString().replace("'", "''")+"%'", 0);
								int itemKode = 0;
								while (rs.next()) {
									listKodeBrg.add(rs.getString(1));
									listBrg.add(rs.getString(2));
									itemKode +=1;
								}
								
								listDl.setAdapter(new ArrayAdapter<String>(ActivityEntryDetailPaket.this, android.R.layout.simple_list_item_1,android.R.id.text1, listBrg));
								// A single match is filled in without a picker. Several matches
								// open the picker. No match changes nothing, so kodeBrg keeps its
								// earlier value.
								if(itemKode==1){
									edt_brg.setText(listBrg.get(0).toString());
									kodeBrg = listKodeBrg.get(0).toString();
								}else if(itemKode>1){
									listDl.setOnItemClickListener(new OnItemClickListener() {
										public void onItemClick(AdapterView<?> parent,View view,int pos, long id){
											edt_brg.setText(listBrg.get(pos).toString());
											kodeBrg = listKodeBrg.get(pos).toString();
											dl.dismiss();
										}
									});
									dl.setView(listDl);
									dl.show();
								}
							} catch (Exception e) {
								if(e.getMessage() == null){
					    			Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
				    				Login_Activity.reconnecting2(handler_status);
				    			}else{
				    				Log.e("Error", e.getMessage());
				    				if(e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
				    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
				    					Login_Activity.reconnecting2(handler_status);
				    				}else{
				    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
				    					Login_Activity.reconnecting2(handler_status);
				    				}
				    			}
							}
						}
					});
					
					// The UPDATE is keyed on the row's kodePaket, item code and the login branch.
					// The price is quoted here, while quantity and discount go in as plain
					// numbers. For example, "12,500" becomes '12500'.
					btn_ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								String query = "UPDATE DetailPaket SET Jml = "+sqlNumber(edt_jumlah.getText().toString())+", " +
										"Disc1 = "+sqlNumber(edt_disc.getText().toString())+", " +
										"HrgSatuan = '"+removeComa(edt_harga.getText().toString())+"' " +
										"WHERE Kode = '"+sqlText(itemDetail.get(position).getKodePaket())+"' and " +
										"Brg = '"+sqlText(itemDetail.get(position).getKodeItem())+"' and " +
										"branch = '"+Login_Activity.branch+"'";
								
								Log.i("q",query);
								// Across this activity, flag 1 is passed for every INSERT or
								// UPDATE and flag 0 for every SELECT whose ResultSet is read.
								new SQLEksekPembayaran(ctx).EksekQuery(query,1);
								Toast.makeText(ctx, "Data has been updated.", Toast.LENGTH_LONG).show();
								// The reload runs here, on the UI thread. Its runOnUiThread body
								// therefore executes at once, so the list is already refreshed
								// before the dialog is dismissed.
								generateDataBrg(kodePaket);
								adapterDetail.notifyDataSetChanged();
								alertDialog.dismiss();
							} catch (final Exception e) {
								// Any failure lands here, including a quantity or discount that
								// sqlNumber cannot parse. The generic toast is followed by the
								// same reconnect path as a connection loss, and the dialog stays
								// open.
								Toast.makeText(ctx, "Error Data Invalid", Toast.LENGTH_LONG).show();
								if(e.getMessage() == null){
					    			Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
				    				Login_Activity.reconnecting2(handler_status);
				    			}else{
				    				Log.e("Error", e.getMessage());
				    				if(e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
				    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
				    					Login_Activity.reconnecting2(handler_status);
				    				}else{
				    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
				    					Login_Activity.reconnecting2(handler_status);
				    				}
				    			}
							}
						}
					});
					
					btn_close.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
					
					// The dialog cannot be cancelled by touching outside it or by back; only the
					// close icon or a successful OK dismisses it.
					alertDialog.setCancelable(false);
					alertDialog.setView(detailView);
					alertDialog.show();
				}else if(itemDetail.get(position).getJenis().equals("SERVICE")){
					LayoutInflater layout = LayoutInflater.from(ActivityEntryDetailPaket.this);
					View detailView = layout.inflate(R.layout.dialog_add_edit_paketservice, null);
					AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntryDetailPaket.this).create();
					
					final EditText edt_brg = (EditText) detailView.findViewById(R.id.edt_service);
					final EditText edt_jumlah = (EditText) detailView.findViewById(R.id.edt_jumlah);
					final EditText edt_harga = (EditText) detailView.findViewById(R.id.edt_harga);
					final EditText edt_disc = (EditText) detailView.findViewById(R.id.edt_disc);
					Button btn_browse = (Button) detailView.findViewById(R.id.btn_browseServ); 
					Button btn_ok = (Button) detailView.findViewById(R.id.btn_ok);
					ImageView btn_close = (ImageView) detailView.findViewById(R.id.btn_close);
					edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
					
					final ArrayList<String> listBrg = new ArrayList<>();
					final ArrayList<String> listKodeBrg = new ArrayList<>();
					
					// The service name is locked, but this dialog leaves browse visible. The
					// UPDATE on OK still keys on the row's own item code.
					edt_brg.setEnabled(false);
					
					edt_jumlah.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if(edt_jumlah.getText().toString().isEmpty()){
								edt_jumlah.setText("0");
							}
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							
						}
					});
					
					edt_harga.setOnFocusChangeListener(new OnFocusChangeListener() {
	                    @Override
	                    public void onFocusChange(View v, boolean hasFocus) {
	                        if (hasFocus) {
	                            edt_harga.selectAll();
	                        }
	                    }
	                });
					
					edt_harga.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							if(edt_harga.getText().toString().isEmpty()){
								edt_harga.setText("0");
							}
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							
						}
					});
					
					edt_disc.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							if(edt_disc.getText().toString().isEmpty()){
								edt_disc.setText("0");
							}
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							
						}
					});
					
					try {
						mLoading.setVisibility(View.VISIBLE);
						SQLEksekPembayaran sql = new SQLEksekPembayaran(ctx);
	    				// Service names are looked up per branch, unlike product names, which are
	    				// looked up by code alone.
	    				ResultSet rs = sql.EksekQuery("SELECT JenisPekerjaan FROM JenisPekerjaan WHERE Branch = '"+Login_Activity.branch+"' AND Kode = '"+ sqlText(itemDetail.get(position).getKodeItem()) +"'", 0);
	    				if(rs.next()){
	    					edt_brg.setText(rs.getString(1));
	    				}
	    				mLoading.setVisibility(View.INVISIBLE);
					} catch (final Exception e) {
						mLoading.setVisibility(View.INVISIBLE);
						if(e.getMessage() == null){
							Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
		    				Login_Activity.reconnecting2(handler_status);
		    			}else{
		    				Log.e("Error", e.getMessage());
		    				if(e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
		    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
		    					Login_Activity.reconnecting2(handler_status);
		    				}else{
		    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
		    					Login_Activity.reconnecting2(handler_status);
		    				}
		    			}
					}
					
					edt_jumlah.setText(String.valueOf(itemDetail.get(position).getJumlah()));
					edt_harga.setText(String.valueOf(itemDetail.get(position).getHarga()));
					edt_disc.setText(String.valueOf(itemDetail.get(position).getDisc1()));
					
					// This search joins #Kategori, the temporary table created by the query in
					// generateDataBrg. SQL Server keeps a local temporary table only in the
					// session that created it. It keeps services whose code starts with the
					// category's divisi.
					btn_browse.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try{
								final Dialog browse = new Dialog(ActivityEntryDetailPaket.this);
								final AlertDialog dl = new AlertDialog.Builder(ActivityEntryDetailPaket.this).create();
								dl.setCancelable(true);
								dl.setTitle("Selection..");
								ListView listDl = new ListView(ActivityEntryDetailPaket.this);
								
								int itemKode=0;
								try{
									listKodeBrg.removeAll(listKodeBrg); listBrg.removeAll(listBrg);
									SQLEksekPembayaran db = new SQLEksekPembayaran(ctx);
									// In T-SQL, k.divisi+'%' builds the LIKE pattern per category
									// row. A divisi "S" therefore matches codes beginning with
									// "S".
									ResultSet rs = db.EksekQuery("select j.Kode,j.JenisPekerjaan from jenispekerjaan j, #Kategori k where j.kode like k.divisi+'%' and j.branch=k.branch  and j.jenispekerjaan like '"+edt_brg.getText().toString().replace("'", "''")+"%'", 0);
									while (rs.next()){
										listKodeBrg.add(rs.getString(1));
										listBrg.add(rs.getString(2));
										itemKode +=1;
									}
								} catch (final Exception e) {
									if(e.getMessage() == null){
										Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					    				Login_Activity.reconnecting2(handler_status);
					    			}else{
					    				Log.e("Error", e.getMessage());
					    				if(e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
					    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					    					Login_Activity.reconnecting2(handler_status);
					    				}else{
					    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					    					Login_Activity.reconnecting2(handler_status);
					    				}
					    			}
								}
								
								// The adapter is set even when the inner query failed. In that
								// case the lists are empty and itemKode stays 0, so no picker
								// opens.
								listDl.setAdapter(new ArrayAdapter<String>(ActivityEntryDetailPaket.this, android.R.layout.simple_list_item_1,android.R.id.text1, listBrg));
								
								if(itemKode==1){
									edt_brg.setText(listBrg.get(0).toString());
									kodeService = listKodeBrg.get(0).toString();
								}else if(itemKode>1){
									listDl.setOnItemClickListener(new OnItemClickListener() {
										public void onItemClick(AdapterView<?> parent,View view,int pos, long id){
											edt_brg.setText(listBrg.get(pos).toString());
											kodeService = listKodeBrg.get(pos).toString();
											dl.dismiss();
										}
									});
									dl.setView(listDl);
									dl.show();
								}
							}catch (Exception e) {
								Log.e("er", e.toString());
								if(e.getMessage() == null){
									Log.e("getmessage null", "null");
									Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
									Login_Activity.reconnecting2(handler_status);
								}
								if(e.getMessage() != null && (e.getMessage().toString().contains("close") || (e.getMessage().toString().contains("socket")))){
									Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
									Login_Activity.reconnecting2(handler_status);
								}
							}	
						}
					});
					
					// Here the price goes into the UPDATE unquoted. The reload runs through
					// LoadingData instead of a direct generateDataBrg call, so the toast and
					// dismiss happen before the new rows arrive.
					btn_ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								String q = "UPDATE DetailPaketNonStok " +
										"SET " +
										"HrgSatuan = "+removeComa(edt_harga.getText().toString())+", " +
										"Disc1 = "+sqlNumber(edt_disc.getText().toString())+", " +
										"Jml = "+sqlNumber(edt_jumlah.getText().toString())+" " +
										"WHERE JenisPekerjaan = '"+sqlText(itemDetail.get(position).getKodeItem())+"' " +
										"AND Kode = '"+sqlText(itemDetail.get(position).getKodePaket())+"'" +
										" and branch = '"+Login_Activity.branch+"'";
								
								Log.i("q Insert",q);
								new SQLEksekPembayaran(ctx).EksekQuery(q,1);
								// From API 11, plain execute() runs tasks one at a time on a
								// single thread. The thread-pool executor lets this load start
								// even if another task is still running.
								if (Build.VERSION.SDK_INT >= 11) {
									new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}else{
									new LoadingData().execute();
								}
								Toast.makeText(ActivityEntryDetailPaket.this, "Data has been updated", Toast.LENGTH_LONG).show();
								alertDialog.dismiss();
							} catch (Exception e) {
								// A failed service update only shows the exception text. Unlike
								// the product editor, it does not start a reconnect.
								Toast.makeText(ctx, "Insert Failed : "+e.toString(), Toast.LENGTH_LONG).show();
							}
						}
					});
					
					btn_close.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
					
					alertDialog.setCancelable(false);
					alertDialog.setView(detailView);
					alertDialog.show();
				}
			}
		});
		
		// The first load starts at the end of setup, after the list, adapter and kodePaket are
		// ready, because LoadingData touches all three.
		if (Build.VERSION.SDK_INT >= 11) {
			new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			new LoadingData().execute();
		}
	}
		
	/**
	 * Runs one SQL batch and turns each result row into an EntryDetailPaketItem, summing column 17
	 * into the total. It may be called from the UI thread after a product edit, or from
	 * LoadingData's worker thread. In both cases the list swap and total update are posted with
	 * runOnUiThread. It returns the shared itemDetail list, not the local rows.
	 */
	private ArrayList<EntryDetailPaketItem> generateDataBrg(String kodePaket){
		// read into a list of its own: the shown list changes on the UI thread, together with its adapter
		final ArrayList<EntryDetailPaketItem> rows = new ArrayList<EntryDetailPaketItem>();
		// The total is summed as int from each row's subtotal. It is only published to the UI
		// after the whole ResultSet has been read.
		int total = 0;
		
		// The batch first drops #Kategori if it exists, so repeated loads do not fail on SELECT
		// INTO. It then rebuilds the table for Login_Activity.kodeKat. Service subtotal is
		// (hrgsatuan-disc)*jml, so price 10000, disc 500, quantity 2 give 19000. Product subtotal
		// also subtracts discvaluepre and discvaluepost. UNION drops rows that are identical in
		// every column. Service rows pad the columns they lack with zeros or empty strings, so
		// both halves line up column for column.
		String q = " if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori"+
				"  SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+Login_Activity.kodeKat+"' " +
				" select d.Kode, d.JenisPekerjaan,d.NoItem,d.Jml,'0' as JmlBonus,d.HrgSatuan, " +
				" d.Keterangan,d.Satuan, d.Disc1,0 as Disc2,0 as Disc3," +
				"0 as Disc4,0 as DiscValuePre,0 as DiscValuePost,d.disc, jp.JenisPekerjaan, " +
				" ((d.hrgsatuan-d.disc)*d.jml) as subtotal, 'SERVICE' AS JenisPaket " +
				" from detailpaketnonstok d, #kategori k, jenispekerjaan jp " +
				" where d.kode='"+sqlText(kodePaket)+"' and d.branch=k.branch and d.Branch = k.Branch and d.JenisPekerjaan=jp.Kode " +
				" and jp.Branch=k.Branch " +
				" UNION "+
				" select d.Kode,d.Brg,d.NoItem,d.Jml,d.JmlBonus,d.HrgSatuan,d.Keterangan,'' as Satuan, " +
				" d.Disc1,d.Disc2,d.Disc3,d.Disc4,d.DiscValuePre,d.DiscValuePost,d.disc,b.keterangan as Deskripsi, " +
				" cast(d.jml *(d.hrgsatuan-(d.discvaluepre+d.Disc+d.discvaluepost)) as money) SubTotal, " +
				" 'PRODUCT' AS JenisPaket"+
				" from detailpaket d, barang b, #kategori k "+
				" where d.brg=b.kode and d.kode='"+sqlText(kodePaket)+"' and d.branch=k.branch "; 
		try {
			SQLEksekPembayaran db = new SQLEksekPembayaran(ctx);
			ResultSet rs = db.EksekQuery(q, 0);
			while (rs.next()) {
				// Columns are read by position and must match the SELECT order. Quantity is read
				// as a double, so 2 becomes "2.0". Price, discounts and subtotal are read as int.
				rows.add(new EntryDetailPaketItem(rs.getString(1),rs.getString(2),rs.getString(3),String.valueOf(rs.getDouble(4)),
						String.valueOf(rs.getInt(5)), rs.getInt(6),rs.getString(7),rs.getString(8), rs.getInt(9), rs.getInt(10),
		        		rs.getInt(11), rs.getInt(12), rs.getInt(13), rs.getInt(14), rs.getInt(15), rs.getString(16), rs.getInt(17),rs.getString(18)));
				total += rs.getInt(17);
			}
			// A final copy is needed because the anonymous Runnable cannot capture the
			// loop-modified total.
			final int shownTotal = total;
			
			// The clear, refill and notify happen in one UI-thread step, so the adapter never sees
			// a half-filled list.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					itemDetail.clear();
					itemDetail.addAll(rows);
					adapterDetail.notifyDataSetChanged();
					subtotal = shownTotal;
					// Locale.US grouping formats a total of 19000 as "19,000" whatever the device
					// locale.
					txt_total.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(subtotal)));
				}
			});
		} catch (final Exception e) {
			Log.e("generateDataBrg", e.toString());
			if(e.getMessage() == null){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					}
				});
    			Login_Activity.reconnecting2(handler_status);
			}else{
				Log.e("Error", e.getMessage());
				if(e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});
					Login_Activity.reconnecting2(handler_status);
				}
			}
		}
		
		return itemDetail;
	}
	
	/**
	 * Adds the new-item action to the action bar and turns on the up arrow that
	 * onOptionsItemSelected handles as home.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.search_entry_barang, menu);
		
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}
	
	/**
	 * Home always returns RESULT_OK and closes the screen. act_new opens the PRODUCT/SERVICE type
	 * picker. The method returns true for every item, including ones not handled here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home : 
				setResult(RESULT_OK);
				FungsiUmum.hideKeyboard2(ctx);
				finish();
				break; 
			case R.id.act_new :
				final Dialog browse = new Dialog(ActivityEntryDetailPaket.this);
				final AlertDialog dl = new AlertDialog.Builder(ActivityEntryDetailPaket.this).create();
				dl.setCancelable(true);
				dl.setTitle("Selection..");
				ListView listDl = new ListView(ActivityEntryDetailPaket.this);
				
				final ArrayList<String> listItem = new ArrayList<>();
				// The picker position decides the branch below: 0 opens the product add dialog and
				// 1 the service one, so this order must match those checks.
				listItem.add("PRODUCT"); listItem.add("SERVICE");
				listDl.setAdapter(new ArrayAdapter<String>(ActivityEntryDetailPaket.this, android.R.layout.simple_list_item_1,android.R.id.text1, listItem));
				listDl.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
						if(pos == 0){
							// Clearing kodeBrg means a code picked in an earlier dialog cannot be
							// inserted unless the user browses again in this one.
							kodeBrg = null;
							LayoutInflater layout = LayoutInflater.from(ActivityEntryDetailPaket.this);
							View detailView = layout.inflate(R.layout.dialog_add_edit_detailpaket, null);
							AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntryDetailPaket.this).create();
							
							final EditText edt_brg = (EditText) detailView.findViewById(R.id.edt_barang);
							final EditText edt_jumlah = (EditText) detailView.findViewById(R.id.edt_jumlah);
							final EditText edt_harga = (EditText) detailView.findViewById(R.id.edt_harga);
							final EditText edt_disc = (EditText) detailView.findViewById(R.id.edt_disc);
							Button btn_browse = (Button) detailView.findViewById(R.id.btn_browseBrg); 
							Button btn_ok = (Button) detailView.findViewById(R.id.btn_ok);
							ImageView btn_close = (ImageView) detailView.findViewById(R.id.btn_close);
							edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
							
							final ArrayList<String> listBrg = new ArrayList<>();
							final ArrayList<String> listKodeBrg = new ArrayList<>();
								
							// Here the quantity guard also runs in afterTextChanged, so a cleared
							// field is reset to "0" by both callbacks.
							edt_jumlah.addTextChangedListener(new TextWatcher() {
								@Override
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									if(edt_jumlah.getText().toString().isEmpty()){
										edt_jumlah.setText("0");
									}
								}
								
								@Override
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
									
								}
								
								@Override
								public void afterTextChanged(Editable s) {
									if(edt_jumlah.length()==0){
										edt_jumlah.setText("0");
									}
								}
							});
							
							edt_harga.setOnFocusChangeListener(new OnFocusChangeListener() {
			                    @Override
			                    public void onFocusChange(View v, boolean hasFocus) {
			                        if (hasFocus) {
			                            edt_harga.selectAll();
			                        }
			                    }
			                });
							
							edt_harga.addTextChangedListener(new TextWatcher() {
								@Override
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									if(edt_harga.getText().toString().isEmpty()){
										edt_harga.setText("0");
									}
								}
								
								@Override
								public void beforeTextChanged(CharSequence s, int start, int count,
										int after) {
									
								}
								
								@Override
								public void afterTextChanged(Editable s) {
									if(edt_harga.length()==0){
										edt_harga.setText("0");
									}
								}
							});
							
							edt_disc.addTextChangedListener(new TextWatcher() {
								@Override
								public void onTextChanged(CharSequence s, int start,int before, int count) {
									if(edt_disc.getText().toString().isEmpty()){
										edt_disc.setText("0");
									}
								}
								
								@Override
								public void beforeTextChanged(CharSequence s, int start,int count, int after) {
									
								}
								
								@Override
								public void afterTextChanged(Editable s) {
								}
							});
							
							// In the add dialog the name field is editable, so its text becomes
							// the prefix of the Barang search. An empty field lists every matching
							// item in the branch.
							btn_browse.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try{
										final Dialog browse = new Dialog(ActivityEntryDetailPaket.this);
										final AlertDialog dl = new AlertDialog.Builder(ActivityEntryDetailPaket.this).create();
										dl.setCancelable(true);
										dl.setTitle("Selection..");
										ListView listDl = new ListView(ActivityEntryDetailPaket.this);

										int itemKode=  0;
										try{
											listKodeBrg.removeAll(listKodeBrg); listBrg.removeAll(listBrg);
											SQLEksekPembayaran db = new SQLEksekPembayaran(ctx);
											// This is the same item search as in the product edit
											// dialog: branch-prefixed codes, tampilmenu=1, and a
											// name prefix with quotes doubled.
											ResultSet rs = db.EksekQuery("select kode,keterangan from barang where kode like '"+Login_Activity.branch+"/%' and tampilmenu=1 and keterangan like '"+edt_brg.getText().toString().replace("'", "''")+"%'", 0);
											while (rs.next()) {
												listKodeBrg.add(rs.getString(1));
												listBrg.add(rs.getString(2));
												itemKode +=1;
											}
										} catch (final Exception e) {
											if(e.getMessage() == null){
								    			Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							    				Login_Activity.reconnecting2(handler_status);
							    			}else{
							    				Log.e("Error", e.getMessage());
							    				if(e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
							    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							    					Login_Activity.reconnecting2(handler_status);
							    				}else{
							    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							    					Login_Activity.reconnecting2(handler_status);
							    				}
							    			}
										}
										
										listDl.setAdapter(new ArrayAdapter<String>(ActivityEntryDetailPaket.this, android.R.layout.simple_list_item_1,android.R.id.text1, listBrg));
										if(itemKode==1){
											edt_brg.setText(listBrg.get(0).toString());
											kodeBrg = listKodeBrg.get(0).toString();
										}else if(itemKode>1){
											listDl.setOnItemClickListener(new OnItemClickListener() {
												public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
													edt_brg.setText(listBrg.get(pos).toString());
													kodeBrg = listKodeBrg.get(pos).toString();
													dl.dismiss();
												}
											});
											dl.setView(listDl);
											dl.show();
										}
									}catch (Exception e) {
										Log.e("er", e.toString());
										if(e.getMessage() == null){
											Log.e("getmessage null", "null");
											Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
											Login_Activity.reconnecting2(handler_status);
										}
										if(e.getMessage() != null && (e.getMessage().toString().contains("close") || (e.getMessage().toString().contains("socket")))){
											Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
											Login_Activity.reconnecting2(handler_status);
										}
									}	
								}
							});
							
							// Adding a product happens in two steps. A SELECT first checks whether
							// this kodePaket already has the item in this branch, and a match only
							// shows a toast. Otherwise the row is INSERTed with NoItem from
							// getLastNoItem(kodePaket, 1), and the list is reloaded in the
							// background.
							btn_ok.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if(kodeBrg == null){
										Toast.makeText(ActivityEntryDetailPaket.this, "Please select a product", Toast.LENGTH_LONG).show();
										return;
									}
									String query = "select Kode,Brg from DetailPaket WHERE Kode = '"+sqlText(kodePaket)+"' and Brg = '"+sqlText(kodeBrg)+"' and branch = '"+Login_Activity.branch+"'";
									try{
										SQLEksekPembayaran db = new SQLEksekPembayaran(ctx);
										ResultSet rs = db.EksekQuery(query, 0);
										
										if(rs.next()){
											Toast.makeText(ActivityEntryDetailPaket.this, "This item already exist", Toast.LENGTH_LONG).show();
										} else{
											try{
												// NoItem is written as a quoted string, while
												// quantity, price and discount are unquoted numbers.
												// For example, a last NoItem of 3 gives '4'.
												query = "INSERT INTO DetailPaket " +
													"(Kode,Brg,NoItem,Jml,HrgSatuan,Branch,Disc1) " +
													"VALUES " +
													"('"+sqlText(kodePaket)+"','"+sqlText(kodeBrg)+"','"+getLastNoItem(kodePaket,1)+"',"+sqlNumber(edt_jumlah.getText().toString())+"," +
													removeComa(edt_harga.getText().toString())+",'"+Login_Activity.branch+"',"+sqlNumber(edt_disc.getText().toString())+")";
												
												Log.i("q Insert",query);
												
												new SQLEksekPembayaran(ctx).EksekQuery(query,1);
												if (Build.VERSION.SDK_INT >= 11) {
													new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
												}else{
													new LoadingData().execute();
												}
												Toast.makeText(ActivityEntryDetailPaket.this, "Data has been added", Toast.LENGTH_LONG).show();
												alertDialog.dismiss();
												dl.dismiss();
											}catch(Exception e){
												// An insert failure only shows the exception text
												// and keeps both dialogs as they are. Only the outer
												// catch starts a reconnect.
												Toast.makeText(ActivityEntryDetailPaket.ctx, "Insert gagal : "+e.toString(), Toast.LENGTH_LONG).show();
											}
										}
									}catch(Exception e){
										e.printStackTrace();
										if(e.getMessage() == null){
							    			Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						    				Login_Activity.reconnecting2(handler_status);
						    			}else{
						    				Log.e("Error", e.getMessage());
						    				if(e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
						    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						    					Login_Activity.reconnecting2(handler_status);
						    				}else{
						    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						    					Login_Activity.reconnecting2(handler_status);
						    				}
						    			}
										
									}
								}
							});
							
							btn_close.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
								}
							});
							
							alertDialog.setCancelable(false);
							alertDialog.setView(detailView);
							// The type picker closes as soon as the add dialog opens, so
							// dismissing it again after an insert has no further effect.
							dl.dismiss();
							alertDialog.show();
							
						}else if(pos == 1){
							// Clearing kodeService means the service OK refuses to insert until a
							// service is picked in this dialog.
							kodeService = null;
							LayoutInflater layout = LayoutInflater.from(ActivityEntryDetailPaket.this);
							View detailView = layout.inflate(R.layout.dialog_add_edit_paketservice, null);
							AlertDialog alertDialog = new AlertDialog.Builder(ActivityEntryDetailPaket.this).create();
							
							final EditText edt_brg = (EditText) detailView.findViewById(R.id.edt_service);
							final EditText edt_jumlah = (EditText) detailView.findViewById(R.id.edt_jumlah);
							final EditText edt_harga = (EditText) detailView.findViewById(R.id.edt_harga);
							final EditText edt_disc = (EditText) detailView.findViewById(R.id.edt_disc);
							Button btn_browse = (Button) detailView.findViewById(R.id.btn_browseServ); 
							Button btn_ok = (Button) detailView.findViewById(R.id.btn_ok);
							ImageView btn_close = (ImageView) detailView.findViewById(R.id.btn_close);
							edt_harga.addTextChangedListener(new CurrencyFormatter(edt_harga));
							
							// Unlike the product dialog, quantity and discount get no empty-to-"0"
							// watcher here. An emptied field reaches sqlNumber on OK and ends in
							// the inner catch's "Insert Failed" toast.
							final ArrayList<String> listBrg = new ArrayList<>();
							final ArrayList<String> listKodeBrg = new ArrayList<>();
							
							edt_harga.setOnFocusChangeListener(new OnFocusChangeListener() {
			                    @Override
			                    public void onFocusChange(View v, boolean hasFocus) {
			                        if (hasFocus) {
			                            edt_harga.selectAll();
			                        }
			                    }
			                });
							
							edt_harga.addTextChangedListener(new TextWatcher() {
								@Override
								public void onTextChanged(CharSequence s, int start,
										int before, int count) {
									if(edt_harga.getText().toString().isEmpty()){
										edt_harga.setText("0");
									}
								}
								
								@Override
								public void beforeTextChanged(CharSequence s, int start,
										int count, int after) {
									
								}
								
								@Override
								public void afterTextChanged(Editable s) {
									
								}
							});
							
							// This service search is the same #Kategori join as in the service
							// edit dialog. A single match is filled in directly, and several
							// matches open a picker.
							btn_browse.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try{
										final Dialog browse = new Dialog(ActivityEntryDetailPaket.this);
										final AlertDialog dl = new AlertDialog.Builder(ActivityEntryDetailPaket.this).create();
										dl.setCancelable(true);
										dl.setTitle("Selection..");
										ListView listDl = new ListView(ActivityEntryDetailPaket.this);
										
										int itemKode=0;
										try{
											listKodeBrg.removeAll(listKodeBrg); listBrg.removeAll(listBrg);
											SQLEksekPembayaran db = new SQLEksekPembayaran(ctx);
											ResultSet rs = db.EksekQuery("select j.Kode,j.JenisPekerjaan from jenispekerjaan j, #Kategori k where j.kode like k.divisi+'%' and j.branch=k.branch  and j.jenispekerjaan like '"+edt_brg.getText().toString().replace("'", "''")+"%'", 0);
											while (rs.next()){
												listKodeBrg.add(rs.getString(1));
												listBrg.add(rs.getString(2));
												itemKode +=1;
											}
										} catch (final Exception e) {
											if(e.getMessage() == null){
								    			Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							    				Login_Activity.reconnecting2(handler_status);
							    			}else{
							    				Log.e("Error", e.getMessage());
							    				if(e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
							    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							    					Login_Activity.reconnecting2(handler_status);
							    				}else{
							    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							    					Login_Activity.reconnecting2(handler_status);
							    				}
							    			}
										}
										
										listDl.setAdapter(new ArrayAdapter<String>(ActivityEntryDetailPaket.this, android.R.layout.simple_list_item_1,android.R.id.text1, listBrg));
										
										if(itemKode==1){
											edt_brg.setText(listBrg.get(0).toString());
											kodeService = listKodeBrg.get(0).toString();
										}else if(itemKode>1){
											listDl.setOnItemClickListener(new OnItemClickListener() {
												public void onItemClick(AdapterView<?> parent,View view,int pos, long id){
													edt_brg.setText(listBrg.get(pos).toString());
													kodeService = listKodeBrg.get(pos).toString();
													dl.dismiss();
												}
											});
											dl.setView(listDl);
											dl.show();
										}
									}catch (Exception e) {
										Log.e("er", e.toString());
										if(e.getMessage() == null){
											Log.e("getmessage null", "null");
											Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
											Login_Activity.reconnecting2(handler_status);
										}
										if(e.getMessage() != null && (e.getMessage().toString().contains("close") || (e.getMessage().toString().contains("socket")))){
											Toast.makeText(ctx, "Reconnecting", Toast.LENGTH_SHORT).show();
											Login_Activity.reconnecting2(handler_status);
										}
									}	
								}
							});
							
							// Adding a service follows the same order as adding a product: a
							// duplicate check on kodePaket, service code and branch comes first,
							// then an INSERT with NoItem from getLastNoItem(kodePaket, 0).
							btn_ok.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if(kodeService == null){
										Toast.makeText(ActivityEntryDetailPaket.this, "Please select a service", Toast.LENGTH_LONG).show();
										return;
									}
									String query = "select Kode,JenisPekerjaan from DetailPaketNonStok WHERE Kode = '"+sqlText(kodePaket)+"' and JenisPekerjaan = '"+sqlText(kodeService)+"' and branch = '"+Login_Activity.branch+"' ";
									try{
										SQLEksekPembayaran db = new SQLEksekPembayaran(ctx);
										ResultSet rs = db.EksekQuery(query, 0);
										
										if(rs.next()){
											Toast.makeText(ActivityEntryDetailPaket.this, "This item already exist", Toast.LENGTH_LONG).show();
										} else{
											try{
												// NoPerkiraan is the branch followed by a fixed
												// suffix, and Keterangan and Satuan are written as
												// empty strings. Price, discount and quantity are
												// unquoted.
												query = "insert into detailpaketnonstok(Kode, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, " +
													"HrgSatuan, Disc1, " +
													" JenisPekerjaan, Branch) " +
													"values " +
													" ('"+sqlText(kodePaket)+"', '"+getLastNoItem(kodePaket,0)+"', '"+Login_Activity.branch+"/01/4110101', '', "+sqlNumber(edt_jumlah.getText().toString())+", '', " +
													""+removeComa(edt_harga.getText().toString())+", "+sqlNumber(edt_disc.getText().toString())+", " +
													"'"+sqlText(kodeService)+"', '"+Login_Activity.branch+"')";
												
												Log.i("q Insert",query);
												
												new SQLEksekPembayaran(ctx).EksekQuery(query,1);
												if (Build.VERSION.SDK_INT >= 11) {
													new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
												}else{
													new LoadingData().execute();
												}
												Toast.makeText(ActivityEntryDetailPaket.this, "Data has been added", Toast.LENGTH_LONG).show();
												alertDialog.dismiss();
												dl.dismiss();
											}catch(Exception e){
												Toast.makeText(ActivityEntryDetailPaket.ctx, "Insert Failed : "+e.toString(), Toast.LENGTH_LONG).show();
											}
										}
									}catch(Exception e){
										// Failures of the duplicate check, or anything outside the
										// inner insert try, log a stack trace and start the usual
										// reconnect.
										e.printStackTrace();
										if(e.getMessage() == null){
							    			Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						    				Login_Activity.reconnecting2(handler_status);
						    			}else{
						    				Log.e("Error", e.getMessage());
						    				if(e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
						    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						    					Login_Activity.reconnecting2(handler_status);
						    				}else{
						    					Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						    					Login_Activity.reconnecting2(handler_status);
						    				}
						    			}
									}
								}
							});
							
							btn_close.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									alertDialog.dismiss();
								}
							});
							
							alertDialog.setCancelable(false);
							alertDialog.setView(detailView);
							dl.dismiss();
							alertDialog.show();
						}
					}
				});
				dl.setView(listDl);
				dl.show();
		      break;
		    }
		  return true;
	}
	
	/**
	 * Returns the first HrgJual as text. It returns "0" when the query finds no row, and "" when
	 * the query throws, after the usual toast and reconnect.
	 */
	private String getHrgJual(String kodeBrg){
		SQLEksekPembayaran sql; ResultSet rs; String hasil = "";
		String query = "select HrgJual from HrgBrg where brg = 'kodeBrg'";
		
		try{ 
			sql = new SQLEksekPembayaran(ctx);
			rs = sql.EksekQuery(query, 0);
			if(rs.next()){
				hasil = rs.getString(1);
			}else{
				hasil = "0";
			}
		}catch(Exception e){
			Log.e("error noItem", e.toString());
			if(e.getMessage() == null){
    			Toast.makeText(this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
				Login_Activity.reconnecting2(handler_status);
			}else{
				Log.e("Error", e.getMessage());
				if(e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
					Toast.makeText(this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					Login_Activity.reconnecting2(handler_status);
				}else{
					Toast.makeText(this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					Login_Activity.reconnecting2(handler_status);
				}
			}
			hasil = "";
		}
		
		return hasil;
	}
	
	/**
	 * Computes the next item number for a code: the highest NoItem plus 1. jenis 1 reads
	 * DetailPaket, and any other value reads DetailPaketNonStok. With rows numbered 1, 2 and 5 it
	 * returns 6. With no rows it returns 1. On error it returns 0 after the reconnect toast.
	 * Callers pass kodePaket as the first argument.
	 */
	public int getLastNoItem(String kodeCabang, int jenis){
		SQLEksekPembayaran sql;
		ResultSet rs;
		int hasil = 0;
		String query = "";
		if(jenis == 1){
			query = "SELECT TOP(1) NoItem FROM DetailPaket WHERE Kode='"+sqlText(kodeCabang)+"' and branch = '"+Login_Activity.branch+"' ORDER BY NoItem DESC";
		}else{
			query = "SELECT TOP(1) NoItem FROM DetailPaketNonStok WHERE Kode='"+sqlText(kodeCabang)+"' and branch = '"+Login_Activity.branch+"' ORDER BY NoItem DESC";
		}
		
		try{
			sql = new SQLEksekPembayaran(ctx);
			rs = sql.EksekQuery(query, 0);
			if(rs.next()){
				// getInt reads NoItem as a number, so the DESC ordering and the +1 assume NoItem
				// holds numeric values.
				hasil = rs.getInt(1);
				hasil = hasil + 1;
			}else{
				hasil = 1;
			}
		}catch(Exception e){
			Log.e("error noItem", e.toString());
			if(e.getMessage() == null){
    			Toast.makeText(this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
				Login_Activity.reconnecting2(handler_status);
			}else{
				Log.e("Error", e.getMessage());
				if(e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
					Toast.makeText(this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					Login_Activity.reconnecting2(handler_status);
				}else{
					Toast.makeText(this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					Login_Activity.reconnecting2(handler_status);
				}
			}
		}
		
		return hasil;
	}
	
	/**
	 * Notifies the shared adapter from static code. adapterDetail is only assigned in
	 * initOnCreate, so calling this before any activity instance has been created throws a
	 * NullPointerException.
	 */
	public static void refreshData(){
		adapterDetail.notifyDataSetChanged();
	}
	
	/**
	 * String.valueOf turns null into the text "null", and every single quote is doubled. For
	 * example, a'b becomes a''b inside the surrounding quotes.
	 */
	private static String sqlText(Object value){
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Parses the trimmed text as a BigDecimal and prints it without exponent, so " 1.5E2 " becomes
	 * "150" and "2.0" stays "2.0". Empty or non-numeric text throws NumberFormatException, and
	 * null throws NullPointerException.
	 */
	private static String sqlNumber(String value){
		return new BigDecimal(value.trim()).toPlainString();
	}
	
	/**
	 * Keeps only the digit characters, one at a time, and silently skips every other character.
	 * For example, "Rp 12,500" becomes "12500" and a leading minus is lost. Text with no digits
	 * gives "".
	 */
	public String removeComa(String angka){
		int size = angka.length();
		String hasil = "";
		
		for(int i = 0; i < size; i++){
			try { 
				int c = Integer.parseInt(angka.substring(i,i+1)); 
				hasil += String.valueOf(c); 
			} catch(NumberFormatException nfe) {;}
		}
		
		return hasil; 
	}
	
	/**
	 * The keyboard is hidden after super.onBackPressed has started finishing the activity, using
	 * the static ctx.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		FungsiUmum.hideKeyboard2(ctx);
	}
	
	/**
	 * Receives the reconnect result sent to handler_status by Login_Activity.reconnecting2 and
	 * reads the "status" string from the message bundle. "OK" and "ERR" each show a toast on ctx;
	 * a missing or other status shows nothing.
	 */
	final static  Handler handler_status = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String status	= msg.getData().getString("status");
			if(status != null){
				if(status.equals("OK")){
					Log.e("berhasil", "reconnect");
					Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
				}else if(status.equals("ERR")){
					Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	/**
	 * Reloads the rows off the UI thread and blocks taps on the list while the load runs, so a row
	 * cannot be opened while itemDetail is being replaced.
	 */
	public class LoadingData extends AsyncTask<String, String, String>{
		/**
		 * The spinner is shown and the list disabled before the worker starts. onPreExecute
		 * already runs on the UI thread, so the runOnUiThread body executes immediately.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLoading.setVisibility(View.VISIBLE);		
				}
			});
			listviewItem.setEnabled(false);
		}
		
		/**
		 * Runs generateDataBrg on the worker thread. That method handles its own query errors, so
		 * this catch only sees exceptions that escape it.
		 */
		@Override
		protected String doInBackground(String... params) {
			try{
				generateDataBrg(kodePaket);
			}catch (final Exception e) {
				if(e.getMessage() == null){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						}
					});
	    			Login_Activity.reconnecting2(handler_status);
    			}else{
    				Log.e("Error", e.getMessage());
    				if(e.getMessage() != null && (e.getMessage().toString().contains("close") || e.getMessage().toString().contains("socket"))){
    					runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							}
						});
    					Login_Activity.reconnecting2(handler_status);
    				}else{
    					runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ActivityEntryDetailPaket.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							}
						});
    					Login_Activity.reconnecting2(handler_status);
    				}
    			}
			}
			
			// This notify is queued after the list swap that generateDataBrg posted, so it runs
			// once the new rows are in place.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapterDetail.notifyDataSetChanged();
				}
			});
			return null;
		}
		
		/**
		 * Runs on the UI thread after doInBackground returns, even when the load failed. It hides
		 * the spinner and re-enables taps on the list.
		 */
		@Override
		protected void onPostExecute(String result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLoading.setVisibility(View.INVISIBLE);	
				}
			});
			listviewItem.setEnabled(true);
		}
	}
}
