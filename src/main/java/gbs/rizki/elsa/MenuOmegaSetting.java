/*
 * Serves as the settings menu: each tile on the layout opens another screen, runs a data download,
 * or signs the user out, and several tiles are open only when Login_Activity.jabatan_staff is
 * "ADMINISTRATOR". Every create and resume starts a Login_Activity.connectTask that reports back
 * through handler_status, opens any queued request orders, and refreshes the notification count,
 * app title and payment status. Static fields (ctx, db, MAC_address, simpan_printer,
 * pDialogConnect) are shared between the instance and the static handlers, so initOnCreate must
 * run before any handler message or static helper uses them. Bluetooth printer setup runs as a
 * chain: an enable-Bluetooth result opens device_list, its result creates the service and
 * connects, and mHandler saves the chosen address into the printer table once the device name
 * arrives.
 */
package gbs.rizki.elsa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCekPembayaranOmega;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.master.ActivityEditCompany;
import gbs.rizki.master.ActivityEntryBitcoin;
import gbs.rizki.master.ActivityEntryJenisRestoran;
import gbs.rizki.master.ActivityPreEntryStaff;
import gbs.rizki.master.Utility;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.ActivityRequestOrder;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;
import gbs.rizki.setting.ActivityOption;
import gbs.rizki.setting.ActivitySetPrinter;

import java.sql.ResultSet;

/**
 * Lifecycle methods, tile listeners and the NewsInfoInterface.Menu callbacks all live here; the
 * static handlers reach the current instance only through ctx.
 */
public class MenuOmegaSetting extends AbstractAllActivity implements
		NewsInfoInterface.Menu {
	ImageView iv_gambar_download;
	/**
	 * Assigned to the activity in initOnCreate; the static handlers, pesan_peringatan and
	 * dialog_setmodifierpopup all show dialogs or toasts on it.
	 */
	static Context ctx;
	
	String address;
	
	/**
	 * True while this screen is in the foreground: set in initOnCreate and onResume, cleared in
	 * onPause and onStop, and passed to FungsiCek on REFRESH and CONFIRM messages.
	 */
	static boolean activity_menuomegasetting; 
	/**
	 * Opened writable in initOnCreate and shared with mHandler (printer table) and the sign-out
	 * dialog (tb_username).
	 */
	public static DatabaseHelper dbHelp;
	public static Cursor dbCursor;
	public static SQLiteDatabase db;
	
	static ProgressDialog pDialogConnect;
	
	static int jml_image;
	
	/**
	 * Reset to false on create and set to true once the printer address is written, so the
	 * "connection was lost" toast caused by stopping the service afterwards is not shown.
	 */
	static boolean simpan_printer;
	
	// Debugging
	private static final String TAG = "Tes Bluetooth";
	private static final boolean D = true;

	// Message types sent from the BluetoothService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	// Key names received from the BluetoothService Handler
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

	// Intent request codes
	public static final int REQUEST_CONNECT_DEVICE = 1;
	public static final int REQUEST_ENABLE_BT = 2;

	/**
	 * Filled from the MESSAGE_DEVICE_NAME bundle and used only in the "Connected to" toast.
	 */
	private static String namadevice_connect;
	
	// Linker Bluetooth
	private static service_bluetooth service_data_io;
	public static BluetoothAdapter bluetooth_adapter;
	
	// String buffer for outgoing messages
	private static StringBuffer output_string;
	/**
	 * Reads the "status" string from each message bundle; messages without it are ignored, OK and
	 * ERR show reconnect toasts, and REFRESH and CONFIRM go to the same FungsiCek call.
	 */
	static final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message pesan) {
			Bundle data_status = pesan.getData();
			String status = data_status.getString("status");
			if (status != null) {
				if (status.equals("OK")) {
					Log.e("berhasil", "reconnect");
					
					Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
				} else if (status.equals("ERR")) {
					Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				} else if (status.equals("IMAGE_DONE")) {
					Log.e("berhasil", "IMAGEDONE");

				} else if (status.equals("REFRESH")) {//cek ada customer call waiter
					FungsiCek.cekACPListOutstandingMejaCallWaitress(ctx, pesan, activity_menuomegasetting);
				} else if (status.equals("CONFIRM")) {//confirm quick menu
					FungsiCek.cekACPListOutstandingMejaCallWaitress(ctx, pesan, activity_menuomegasetting);
				}
			}
		}
	};

	// Handler printer
	public static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only MESSAGE_DEVICE_NAME and MESSAGE_TOAST have visible effects; state changes are
			// logged while D is true.
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				if (D)
					Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
				switch (msg.arg1) {
				case service_bluetooth.STATE_CONNECTED:
					break;
				case service_bluetooth.STATE_CONNECTING:
					break;
				case service_bluetooth.STATE_LISTEN:
				case service_bluetooth.STATE_NONE:
					break;
				}
				break;
			case MESSAGE_WRITE:
				byte[] writeBuf = (byte[]) msg.obj;
				// construct a string from the buffer
				String writeMessage = new String(writeBuf);
				break;
			case MESSAGE_READ:
				byte[] readBuf = (byte[]) msg.obj;
				// construct a string from the valid bytes in the buffer
				String readMessage = new String(readBuf, 0, msg.arg1);
				break;

			// The device connected, so the address chosen in onActivityResult (MAC_address) is
			// persisted before the service is stopped.
			case MESSAGE_DEVICE_NAME:
				namadevice_connect = msg.getData().getString(DEVICE_NAME);
				Toast.makeText(ctx,
						"Connected to " + namadevice_connect,
						Toast.LENGTH_SHORT).show();
				// Counts printer rows to pick the write: 0 rows inserts a BLUETOOTH row; exactly 1
				// row is updated with no WHERE, so a row of any type becomes BLUETOOTH with the
				// new address; 2 or more rows update only those whose tipe is already BLUETOOTH.
				int jmldata = 0;
				Cursor cr = db.rawQuery("SELECT * FROM printer", null);
				while (cr.moveToNext()) {
					jmldata++;
				}
				cr.close();
				if (jmldata == 0) {
					db.execSQL("INSERT INTO printer (NamaDevice,Address,tipe) VALUES ('',"
							+ "?,'BLUETOOTH')", new Object[] { MAC_address });
				} else if (jmldata == 1) {
					db.execSQL("UPDATE printer SET Address=?"
							+ ", tipe='BLUETOOTH'", new Object[] { MAC_address });
				} else {
					db.execSQL("UPDATE printer SET Address=?"
							+ " where tipe='BLUETOOTH'", new Object[] { MAC_address });
				}

				// The flag must be set before stop(), because stopping produces the
				// connection-lost toast that the MESSAGE_TOAST branch checks against it.
				simpan_printer = true;
				service_data_io.stop();
				pDialogConnect.dismiss();
				break;
			case MESSAGE_TOAST:
				// The toast text must be non-null here. A lost connection is reported only while
				// no printer has been saved; every other text is shown, and "Unable to connect
				// device" also closes the connect progress dialog.
				if (msg.getData().getString(TOAST)
						.equals("Device connection was lost")) {
					if (simpan_printer == false) {
						Toast.makeText(ctx, msg.getData().getString(TOAST),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ctx, msg.getData().getString(TOAST),
							Toast.LENGTH_SHORT).show();
					if (msg.getData().getString(TOAST)
							.equals("Unable to connect device")) {
						pDialogConnect.dismiss();
					}
				}
				break;
			}
		}
	};
	static Runnable run_disable;
	static Handler handler;
	/**
	 * Set in onActivityResult just before connect() so that mHandler can store it when the device
	 * name message arrives.
	 */
	static String MAC_address = "";

	/**
	 * Progress dialog owned by LoadDataSync: shown in onPreExecute and dismissed in onPostExecute.
	 */
	ProgressDialog pDialog;
	
	private RelativeLayout mBtnNotification;
	private TextView mTxvNotification;
	private TextView mTxvAppName;
	private Button mBtnPayment;
	private TextView txt_akan_expired;

	@Override
	public void initOnCreate() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_omega_setting);
		
		if (Login_Activity.keep_screen_on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);			
		}
		
		activity_menuomegasetting = true;
		
		TextView txt_nama_cabang = (TextView) findViewById(R.id.txt_nama_cabang);
		txt_nama_cabang.setText(Login_Activity.nama_cabang);
		
		// Assigned before any listener is built, because the listeners, the payment checker and
		// the static helpers all use ctx.
		ctx = this;
		
		simpan_printer = false;
		dbHelp = new DatabaseHelper(this);
		db = dbHelp.getWritableDatabase();

		iv_gambar_download = (ImageView) findViewById(R.id.iv_gambar_download);
        mBtnNotification = (RelativeLayout) findViewById(R.id.btn_notification);
        mBtnNotification.setVisibility(View.GONE);
        mBtnNotification.setOnClickListener(onNotificationBtnClickListener);
        mTxvNotification = (TextView) findViewById(R.id.txv_jumlahnotif);
		mBtnPayment = (Button) findViewById(R.id.btn_payment);
		mBtnPayment.setOnClickListener(onPaymentBtnClickListener);
		mTxvAppName = (TextView) findViewById(R.id.txt_nama);
		txt_akan_expired = (TextView) findViewById(R.id.txt_akan_expired);

		// A statusTrial of "1" labels the payment button for online payment; any other value
		// offers the full version.
		if (Setting_variabel_OC.statusTrial.equals("1")) {
			mBtnPayment.setText("Online Payment");
		} else {
			mBtnPayment.setText("Get Full Version");
		}

		RelativeLayout rl_updateoc = (RelativeLayout) findViewById(R.id.rl_updateoc);
		rl_updateoc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// From API 11 AsyncTask.execute() runs tasks one after another, so
				// executeOnExecutor with the thread pool keeps this check from waiting behind
				// other tasks; older APIs only have execute().
				if (android.os.Build.VERSION.SDK_INT >= 11) {
					Login_Activity.CheckingVersi cv = new Login_Activity.CheckingVersi(ctx);
					cv.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					Login_Activity.CheckingVersi cv = new Login_Activity.CheckingVersi(ctx);
					cv.execute();
				}	
			}
		});
		
		RelativeLayout rl_staff = (RelativeLayout) findViewById(R.id.rl_staff);
		rl_staff.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A true result from the FREEMIUM version check ends the click before the
				// administrator check.
				if(Utility.checkVersion(ctx, true, Utility.Version.FREEMIUM)) {
					return;
				}
				
				// Staff entry is for administrators only; others get a warning dialog.
				if (Login_Activity.jabatan_staff.equals("ADMINISTRATOR")) {
					Intent i = new Intent(MenuOmegaSetting.this,
							ActivityPreEntryStaff.class);
					MenuOmegaSetting.this.startActivity(i);
				} else {
					pesan_peringatan("Administrator authorization only");
				}
			}
		});
		
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		RelativeLayout rl_companyprofile = (RelativeLayout) findViewById(R.id.rl_companyprofile);
		rl_companyprofile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Login_Activity.jabatan_staff.equals("ADMINISTRATOR")) {
                    Intent ie = new Intent(MenuOmegaSetting.this, ActivityEditCompany.class);
                    MenuOmegaSetting.this.startActivity(ie);
                } else {
                    pesan_peringatan("Administrator authorization only");
                }
            }
        });

		RelativeLayout rl_printer = (RelativeLayout) findViewById(R.id.rl_printer);
		rl_printer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuOmegaSetting.this, ActivitySetPrinter.class);
                startActivity(intent);
            }
        });

		RelativeLayout rl_downloaddata = (RelativeLayout) findViewById(R.id.rl_downloaddata);
		rl_downloaddata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (android.os.Build.VERSION.SDK_INT >= 11) {
					LoadDataSync lds = new LoadDataSync();
					lds.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					LoadDataSync lds = new LoadDataSync();
					lds.execute();
				}
			}
		});

		RelativeLayout rl_yumyum = (RelativeLayout) findViewById(R.id.rl_BitCoin);
		rl_yumyum.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if (Login_Activity.jabatan_staff.equals("ADMINISTRATOR")) {
					Intent ie = new Intent(MenuOmegaSetting.this,
							ActivityEntryBitcoin.class);
					MenuOmegaSetting.this.startActivity(ie);
				} else {
					pesan_peringatan("Administrator authorization only");
				}
			}
		});

		RelativeLayout rl_jenisresto = (RelativeLayout) findViewById(R.id.rl_jenisresto);
		rl_jenisresto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// The remote query keeps the JenisResto of the last returned row; an empty
					// value (including no rows) opens the entry screen, and any other value means
					// a type is already set.
					if (Login_Activity.jabatan_staff.equals("ADMINISTRATOR")) {
						String query = "Select JenisResto FROM Kategori WHERE Cabang='"
								+ Login_Activity.kodeKat + "'";
						String jenisResto = "";
						ResultSet rs = new SQLEksek(ctx).EksekQuery(query, 0);
						while (rs.next()) {
							jenisResto = rs.getString(1);
						}

						if (jenisResto.equals("")) {
							Intent i = new Intent(MenuOmegaSetting.this,
									ActivityEntryJenisRestoran.class);
							MenuOmegaSetting.this.startActivity(i);
						} else {
							Toast.makeText(MenuOmegaSetting.this,
									"You already have the type of restaurant",
									Toast.LENGTH_LONG).show();
						}
					} else {
						pesan_peringatan("Administrator authorization only");
					}
				} catch (Exception e) {
					Toast.makeText(MenuOmegaSetting.this,
							"Connection error. Reconnecting",
							Toast.LENGTH_LONG).show();
					Login_Activity.reconnecting2(handler_status);
				}
			}
		});
		
		RelativeLayout rl_option = (RelativeLayout) findViewById(R.id.rl_option);
		rl_option.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MenuOmegaSetting.this, ActivityOption.class);
				startActivity(i);
			}
		});
		
		RelativeLayout rl_center_icon = (RelativeLayout) findViewById(R.id.rl_center_icon);
		rl_center_icon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FungsiDialog.dialogAbout(ctx);
			}
		});		
		RelativeLayout rl_signout = (RelativeLayout) findViewById(R.id.rl_signout);

		// The sign-out tile appears only when Login_Activity.ada_tt is false.
		if (!Login_Activity.ada_tt) {
			rl_signout.setVisibility(View.VISIBLE);
		} else {
			rl_signout.setVisibility(View.GONE);
		}

		rl_signout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
				alert.setTitle("SIGN OUT");
				alert.setMessage("Are you sure you want to sign out?");
				alert.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Deletes the stored user rows, then finishes with RESULT_OK and
								// sets Login_Activity.exit, which onResume checks to finish this
								// screen if it comes back.
								db.execSQL("delete from tb_username");
								setResult(RESULT_OK);
								finish();

								Login_Activity.exit = true;

							}
						});

				alert.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();

							}
						});
				
				alert.show();
			}
		});

		// Created here because onResume calls cekStatusBayar on it and the payment listener sets
		// its web flag.
		fungsiCekPembayaranOmega = new FungsiCekPembayaranOmega(ctx);

		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();

		activity_menuomegasetting = true;

		// Same API 11 split as the version check; the task reports through handler_status.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			Login_Activity.connectTask ct = new Login_Activity.connectTask(
					"", "", "", "", handler_status, "TERIMA", "OC");
			ct.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Login_Activity.connectTask ct = new Login_Activity.connectTask(
					"", "", "", "", handler_status, "TERIMA", "OC");
			ct.execute();
		}

		// Queued request orders open ActivityRequestOrder once, then the queue is cleared so the
		// next create or resume does not open it again.
		if (Login_Activity.antrian.size() > 0) {
			Intent i = new Intent(ctx, ActivityRequestOrder.class);
			((Activity) ctx).startActivityForResult(i, 1);

			Login_Activity.antrian.clear();
		}

		FungsiUmum.cekExpiredAtauFree(ctx, txt_akan_expired, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("resume menuomega", "" + Login_Activity.exit);

		activity_menuomegasetting = true;

		if (android.os.Build.VERSION.SDK_INT >= 11) {
			Login_Activity.connectTask ct = new Login_Activity.connectTask(
					"", "", "", "", handler_status, "TERIMA", "OC");
			ct.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			Login_Activity.connectTask ct = new Login_Activity.connectTask(
					"", "", "", "", handler_status, "TERIMA", "OC");
			ct.execute();
		}

		if (Login_Activity.antrian.size() > 0) {
			Intent i = new Intent(ctx, ActivityRequestOrder.class);
			((Activity) ctx).startActivityForResult(i, 1);

			Login_Activity.antrian.clear();
		}

		if (Login_Activity.exit) {
		    finish();
		}
		setTotalNotification(Login_Activity.listNewsInfoCount);
		checkOmegaVersionTitle();

        fungsiCekPembayaranOmega.cekStatusBayar();
	}

	@Override
	protected void onPause() {
		Log.e("onPause", "onPause menuomega");
		activity_menuomegasetting = false;
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.e("onStop", "onStop menuomega");
		activity_menuomegasetting = false;

		super.onStop();
	}

	/**
	 * Re-downloads all data in the background behind a non-cancelable progress dialog.
	 */
	class LoadDataSync extends AsyncTask<String, String, String> {
		boolean error_reconnecting = false;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Reset so that an error left over from an earlier run cannot trigger a reconnect.
			error_reconnecting = false;

			pDialog = new ProgressDialog(MenuOmegaSetting.this);
			pDialog.setMessage("Download Data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

			// Stored images are cleared on the UI thread before the download starts.
			FungsiUmum.clearAllGambar();
		}

		/**
		 * Clears the local category data and downloads all data again
		 * */
		protected String doInBackground(String... args) {
			// Local category and variant data are cleared first, then refilled by downloadAll; an
			// "ERROR" response only sets a flag, because toasts and the reconnect must run on the
			// UI thread in onPostExecute.
			dbHelp.clearDataKategoriVarian(db);

			String respon = FungsiGetQuery.downloadAll(dbHelp, ctx, null, "", "", "", "", true);

			if (respon.equals("ERROR")) {
				error_reconnecting = true;
			}
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the download
			pDialog.dismiss();

			// On error a reconnect is started through handler_status and the flag is cleared;
			// otherwise a completion toast is shown.
			if (error_reconnecting) {
				Toast.makeText(
						ctx,
						"Connection error. Reconnecting..",
						Toast.LENGTH_SHORT)
						.show();
				Login_Activity.reconnecting2(handler_status);

				error_reconnecting = false;
			} else {
				Toast.makeText(ctx, "Download data done", Toast.LENGTH_SHORT)
						.show();
			}

		}

	}

	FungsiCekPembayaranOmega fungsiCekPembayaranOmega;

    /**
     * Shows a checkbox set to the current popup setting; OK writes 1 (checked) or 0 to
     * POSModifierPopUp for the branch Login_Activity.kodeKat.
     */
    private static void dialog_setmodifierpopup(boolean setpopup) {
		// get the modifier popup dialog view
		View promptsView = LayoutInflater.from(ctx).inflate(
				R.layout.dialog_setpopupmodifier, null);
		AlertDialog dialog = new AlertDialog.Builder(ctx).create();

		final CheckBox chk_setmodifierpopup = (CheckBox) promptsView
				.findViewById(R.id.chk_setmodifierpopup);
		chk_setmodifierpopup.setChecked(setpopup);
		
		dialog.setButton("OK", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog,int whichButton) {
		                
		        int modifier_popup=0;
		        if (chk_setmodifierpopup.isChecked()) {
		        	modifier_popup=1;
                }
		        
		        String query="UPDATE KATEGORI SET POSModifierPopUp=" + modifier_popup + " WHERE Cabang='" + Login_Activity.kodeKat + "'";
		                
		        // Exceptions from the update are caught and nothing is shown, so the dialog simply
		        // closes.
		        try {
		        		new SQLEksek(ctx).EksekQuery(query, 1);
				} catch (Exception e) {
				}
		                
		 }
		 });
		
				dialog.setView(promptsView);
				dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (D)
			Log.d(TAG, "onActivityResult " + resultCode);
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				// Get the device MAC address
				setup();
				// setup() must come first: it creates the service bound to mHandler, which start()
				// and connect() then use.
				service_data_io.start();
				address = data.getExtras().getString(
						device_list.EXTRA_DEVICE_ADDRESS);
				// Get the BLuetoothDevice object
				BluetoothDevice device = bluetooth_adapter
						.getRemoteDevice(address);
				Log.d(TAG, "Alamat: " + address);
				// Stored statically before connect(), because mHandler saves it only after the
				// device name message arrives.
				MAC_address = address;
				service_data_io.connect(device);
			} else {
				if (pDialogConnect != null) {
					pDialogConnect.dismiss();
				}
			}
			break;
		// A successful enable opens device_list, whose result comes back here as
		// REQUEST_CONNECT_DEVICE.
		case REQUEST_ENABLE_BT:
			Log.e("enable bt", "oke");
			// When the request to enable Bluetooth returns
			if (resultCode == Activity.RESULT_OK) {
				// Bluetooth is now enabled, so set up a session
				Intent getDptServiceData = new Intent(this,
						device_list.class);
				startActivityForResult(getDptServiceData, REQUEST_CONNECT_DEVICE);
			} else {
				// User did not enable Bluetooth or an error occurred
				if (pDialogConnect != null) {
					pDialogConnect.dismiss();
				}
			}
		}
	}

	/**
	 * Each call replaces the earlier service with a new one bound to mHandler and resets the
	 * outgoing buffer.
	 */
	public static void setup() {
		Log.d(TAG, "setup()");
		service_data_io = new service_bluetooth(ctx,
				mHandler);
		// Initialize the buffer for outgoing messages

		output_string = new StringBuffer("");
	}

	/**
	 * Single-button warning used for the administrator-only checks.
	 */
	private static void pesan_peringatan(String pesan) {
		AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
		alert.setTitle("Warning");
		alert.setMessage(pesan);
		alert.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.cancel();
					}
				});

		alert.show();
	}
	
	/**
	 * Sets the app name in the title text through FungsiUmum.
	 */
	private void checkOmegaVersionTitle() {
		FungsiUmum fu = new FungsiUmum(ctx);
	    fu.ubahNamaAppDiMenu(mTxvAppName);
    }

    @Override
    public void setTotalNotification(int totalNotif) {
        mTxvNotification.setText(totalNotif + "");
        if (totalNotif != 0) {
            mTxvNotification.setVisibility(View.VISIBLE);
        } else {
            mTxvNotification.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onNotificationBtnClick() {
        FragmentManager fm = getFragmentManager();
        NewsInfoFragment newsInfoFragment = new NewsInfoFragment();
        newsInfoFragment.show(fm, "");
    }

    private View.OnClickListener onNotificationBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onNotificationBtnClick();
        }
    };

    private View.OnClickListener onPaymentBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When online payment is allowed, the payment URI opens in a viewer and the checker is
            // flagged, so the cekStatusBayar call in the next onResume runs with that flag set;
            // otherwise a warning is shown.
            if (Setting_variabel_OC.bisaBayarOnline == true) {
                String url = Utility.getPaymentUri();
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                fungsiCekPembayaranOmega.setDariWebPembayaran(true);
            } else {
                FungsiDialog.pesan_peringatan("You cannot use this online payment feature. Please contact our customer service.", false, "", ctx);
            }
        }
    };
}
