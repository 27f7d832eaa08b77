/*
 * Shows the logistics menu, where each tile opens a purchasing, receiving or stock-transfer
 * activity and the back tile closes the screen. On create and on every resume it starts a
 * background connect task that reports back through handler_status, opens any queued request
 * orders, refreshes the notification badge and checks the payment status. It also reopens the
 * shared static SQLite database and runs a Bluetooth printer pairing flow: onActivityResult starts
 * the service once a device is picked, and mHandler saves that device's address in the printer
 * table. The static ctx, db and activity_menuomegalogistik fields are read by the static handlers,
 * so they hold whatever the latest instance set.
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCekPembayaranOmega;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.master.ActivityPreEntryNotaBeli;
import gbs.rizki.master.ActivityPreEntryPO;
import gbs.rizki.master.Utility;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.ActivityDirectTransferStok;
import gbs.rizki.menuresto.ActivityPengirimanIntransit;
import gbs.rizki.menuresto.ActivityPreEntryTransReq;
import gbs.rizki.menuresto.ActivityPrePenerimaanIntransit;
import gbs.rizki.menuresto.ActivityRequestOrder;
import gbs.rizki.menuresto.ActivitySearchOutstandingPembelian;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class MenuOmegaLogistik extends AbstractAllActivity implements NewsInfoInterface.Menu {

	ImageView iv_master;
	RelativeLayout rl_cashier_report, rl_register_pos, rl_sales_report, Button01;
	/**
	 * Resolved once per instance, when the object is constructed.
	 */
	File SDCardRoot = Environment.getExternalStorageDirectory();
	File file;
	private RelativeLayout mBtnNotification;
	private TextView mTxvNotification, txt_akan_expired;
	private Button mBtnPayment;
	private TextView mTxvAppName;
	FungsiCekPembayaranOmega fungsiCekPembayaranOmega;

	int pos = 0;
	public static ArrayList<String> gambar = new ArrayList<String>();

	/**
	 * Static so the static handlers can query it; initOnCreate replaces both db and dbHelp each
	 * time the screen is created.
	 */
	public static SQLiteDatabase db = null;
	public static Cursor dbCursor = null;
	public static DatabaseHelper dbHelp = null;

	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

	public static final int REQUEST_CONNECT_DEVICE = 1;
	public static final int REQUEST_ENABLE_BT = 2;
	private static final String TAG = "Tes Bluetooth";
	/**
	 * A constant true, so every debug log guarded by D always runs.
	 */
	private static final boolean D = true;
	private static String namadevice_connect = null;
	private static StringBuffer output_string;
	public static BluetoothAdapter bluetooth_adapter = null;
	private static service_bluetooth service_data_io = null;
	String address;
	/**
	 * Holds the address picked in the device list until mHandler writes it to the printer table on
	 * connect.
	 */
	static String MAC_address = "";
	/**
	 * Points to the most recently created instance; the static handlers and dialogs use it for
	 * Toasts, dialogs and activity starts.
	 */
	static Context ctx;
	/**
	 * True while the screen is resumed and false after onPause or onStop; handler_status passes it
	 * to FungsiCek with REFRESH and CONFIRM messages.
	 */
	static boolean activity_menuomegalogistik;
	/**
	 * These are the msg.what codes that mHandler switches on.
	 */
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public ProgressDialog dialog;

	@Override
	public void initOnCreate() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_omega_logistik);
		// Keeps the display awake on this screen when the login setting asks for it.
		if (Login_Activity.keep_screen_on == true) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		activity_menuomegalogistik = true;

		ctx = this;

		((TextView) findViewById(R.id.txt_nama_cabang)).setText(Login_Activity.nama_cabang);

		iv_master = (ImageView) findViewById(R.id.iv_master);

		mBtnNotification = (RelativeLayout) findViewById(R.id.btn_notification);
		// The notification button starts hidden, but its listener is attached anyway.
		mBtnNotification.setVisibility(View.GONE);
		mBtnNotification.setOnClickListener(onNotificationBtnClickListener);

		mTxvNotification = (TextView) findViewById(R.id.txv_jumlahnotif);

		mBtnPayment = (Button) findViewById(R.id.btn_payment);
		mBtnPayment.setOnClickListener(onPaymentBtnClickListener);
		mTxvAppName = (TextView) findViewById(R.id.txt_nama);

		txt_akan_expired = (TextView) findViewById(R.id.txt_akan_expired);
		// A trial status of "1" gives the label "Online Payment"; any other value gives "Get Full
		// Version".
		if (Setting_variabel_OC.statusTrial.equals("1")) {
			mBtnPayment.setText("Online Payment");
		} else {
			mBtnPayment.setText("Get Full Version");
		}

		RelativeLayout Button05 = (RelativeLayout) findViewById(R.id.rl_good_receive);
		Button05.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent inte = new Intent(MenuOmegaLogistik.this, ActivityPreEntryNotaBeli.class);
				startActivity(inte);
			}
		});

		RelativeLayout Button05_polling = (RelativeLayout) findViewById(R.id.rl_purchase_order);
		Button05_polling.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent inte = new Intent(MenuOmegaLogistik.this, ActivityPreEntryPO.class);
				startActivity(inte);
			}
		});

		RelativeLayout Button18 = (RelativeLayout) findViewById(R.id.rl_outstandingpembelian);
		Button18.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inte = new Intent(MenuOmegaLogistik.this, ActivitySearchOutstandingPembelian.class);
				startActivity(inte);
			}
		});

		RelativeLayout RLTransferReq = (RelativeLayout) findViewById(R.id.rl_transferrequest);
		RLTransferReq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent inte = new Intent(MenuOmegaLogistik.this, ActivityPreEntryTransReq.class);
				startActivity(inte);
			}
		});

		RelativeLayout rl_directtransfer = (RelativeLayout) findViewById(R.id.rl_directtransfer);
		rl_directtransfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent inte = new Intent(MenuOmegaLogistik.this, ActivityDirectTransferStok.class);
				startActivity(inte);
			}
		});

		RelativeLayout rl_sendstockviaintransit = (RelativeLayout) findViewById(R.id.rl_sendstockviaintransit);
		rl_sendstockviaintransit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent inte = new Intent(MenuOmegaLogistik.this, ActivityPengirimanIntransit.class);
				startActivity(inte);
			}
		});

		RelativeLayout rl_receivestockviaintransit = (RelativeLayout) findViewById(R.id.rl_receivestockviaintransit);
		rl_receivestockviaintransit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent inte = new Intent(MenuOmegaLogistik.this, ActivityPrePenerimaanIntransit.class);
				startActivity(inte);
			}
		});

		RelativeLayout back = (RelativeLayout) findViewById(R.id.rl_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The helper is static and can outlive an earlier instance, so the old one is closed
		// before it is replaced.
		if (dbHelp != null) {
			dbHelp.close();
		}
		dbHelp = new DatabaseHelper(this);
		db = dbHelp.getWritableDatabase();
		// Tables are created right after opening, so the printer queries in mHandler find the
		// table.
		dbHelp.createTable(db);

		((RelativeLayout) findViewById(R.id.rl_center_icon)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FungsiDialog.dialogAbout(ctx);
			}
		});

		fungsiCekPembayaranOmega = new FungsiCekPembayaranOmega(ctx);

		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();

		activity_menuomegalogistik = true;
		// On API 11 and later the task runs on the thread pool rather than the default serial
		// executor, so it does not queue behind other AsyncTasks.
		if (Build.VERSION.SDK_INT >= 11) {
			new Login_Activity.connectTask("", "", "", "", handler_status, "TERIMA", "OC").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new Login_Activity.connectTask("", "", "", "", handler_status, "TERIMA", "OC").execute();
		}

		// Queued orders are opened once and then the queue is cleared, so a later resume does not
		// open them again.
		if (Login_Activity.antrian.size() > 0) {
			Intent inte = new Intent(ctx, ActivityRequestOrder.class);
			((Activity) ctx).startActivityForResult(inte, 1);
			Login_Activity.antrian.clear();
		}

		// Staff with this role lose the purchase-order and goods-receipt tiles.
		if (Login_Activity.jabatan_staff.equals("SALES SHOWROOM")) {
			Button05_polling.setVisibility(View.GONE);
			Button05.setVisibility(View.GONE);
		}

		// Writes any expiry or free-version notice into txt_akan_expired.
		FungsiUmum.cekExpiredAtauFree(ctx, txt_akan_expired, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("resume menuomega", Login_Activity.exit + "");
		// The connect task and the queue check run here as well as in initOnCreate, so they repeat
		// on every return to this screen.
		activity_menuomegalogistik = true;

		if (Build.VERSION.SDK_INT >= 11) {
			new Login_Activity.connectTask("", "", "", "", handler_status, "TERIMA", "OC").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new Login_Activity.connectTask("", "", "", "", handler_status, "TERIMA", "OC").execute();
		}

		if (Login_Activity.antrian.size() > 0) {
			Intent inte = new Intent(ctx, ActivityRequestOrder.class);
			((Activity) ctx).startActivityForResult(inte, 1);
			Login_Activity.antrian.clear();
		}

		// The exit flag is checked only after the queue is handled, so queued orders are still
		// opened before the screen finishes.
		if (Login_Activity.exit == true) {
			finish();
		}

		// Login_Activity holds the count, so the badge reflects it on each resume.
		setTotalNotification(Login_Activity.listNewsInfoCount);
		checkOmegaVersionTitle();

		// After the payment button opens the browser, this call runs again when the user returns
		// to the screen.
		fungsiCekPembayaranOmega.cekStatusBayar();
	}

	@Override
	protected void onPause() {
		Log.e("onPause", "onPause menuomega");
		activity_menuomegalogistik = false;
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.e("onStop", "onStop menuomega");
		activity_menuomegalogistik = false;
		super.onStop();
	}

	/**
	 * Reads the "status" string from the message bundle and ignores messages without one; any
	 * value other than the four listed does nothing.
	 */
	static final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String paramStatus = msg.getData().getString("status");

			if (paramStatus != null) {
				if (paramStatus.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
				} else if (paramStatus.equals("ERR")) {
					Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				} else if (paramStatus.equals("IMAGE_DONE")) {
					Log.e("berhasil", "IMAGEDONE");
				} else if (paramStatus.equals("REFRESH") || paramStatus.equals("CONFIRM")) {
					// The current foreground flag goes with the message so FungsiCek can tell
					// whether this screen is showing.
					FungsiCek.cekACPListOutstandingMejaCallWaitress(ctx, msg, activity_menuomegalogistik);
				}
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (D)
			Log.d(TAG, "onActivityResult " + resultCode);
		switch (requestCode) {

			case REQUEST_CONNECT_DEVICE:
				if (resultCode == RESULT_OK) {
					// setup must run first because it creates service_data_io, which start and
					// connect then use.
					setup();
					service_data_io.start();

					// The picked address comes back as an extra from device_list and is turned
					// into a BluetoothDevice before connecting.
					address = data.getExtras().getString(device_list.EXTRA_DEVICE_ADDRESS);
					BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);

					if (D)
						Log.d(TAG, "Alamat: " + address);

					MAC_address = address;
					service_data_io.connect(device);
				} else {
					// If the device picker is cancelled, the connect progress dialog is closed
					// when it exists.
					if (MenuOmegaLogistik.pDialogConnect != null)
						MenuOmegaLogistik.pDialogConnect.dismiss();
				}
				break;

			case REQUEST_ENABLE_BT:
				Log.e("enable bt", "oke");

				if (resultCode == RESULT_OK) {
					// Once Bluetooth is on, the device list opens with REQUEST_CONNECT_DEVICE, and
					// its result comes back into the first case.
					startActivityForResult(new Intent(this, device_list.class), REQUEST_CONNECT_DEVICE);
				} else {
					if (MenuOmegaLogistik.pDialogConnect != null)
						MenuOmegaLogistik.pDialogConnect.dismiss();
				}
				break;
		}
	}

	/**
	 * Each call replaces the service and the output buffer; it uses the static ctx and mHandler,
	 * so ctx must already be set.
	 */
	public static void setup() {
		if (D)
			Log.d(TAG, "setup()");

		service_data_io = new service_bluetooth(ctx, mHandler);
		output_string = new StringBuffer("");
	}

	// Receives Bluetooth service events; on connect, stores the printer address
	public final static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				// State changes are only logged.
				case MESSAGE_STATE_CHANGE:
					if (D)
						Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
					break;
				case MESSAGE_WRITE:
					byte[] writeBuf = (byte[]) msg.obj;
					String writeMessage = new String(writeBuf);
					break;

				case MESSAGE_READ:
					byte[] readBuf = (byte[]) msg.obj;
					String readMessage = new String(readBuf, 0, msg.arg1);
					break;

				case MESSAGE_DEVICE_NAME:
					namadevice_connect = msg.getData().getString(DEVICE_NAME);
					Toast.makeText(ctx, "Connected to " + namadevice_connect, Toast.LENGTH_SHORT).show();

					// Counts the BLUETOOTH printer rows by stepping through the cursor; for
					// example, 0 rows leads to an insert with an empty device name, while 1 or
					// more rows leads to an update that sets the new address on all of them.
					Cursor x = db.rawQuery("SELECT * FROM printer where tipe='BLUETOOTH'", null);
					int y = 0;

					while (x.moveToNext()) {
						y++;
					}
					x.close();

					if (y == 0) {
						db.execSQL("INSERT INTO printer (NamaDevice,Address,tipe) VALUES ('',?,'BLUETOOTH')", new Object[] { MAC_address });
					} else {
						db.execSQL("UPDATE printer SET Address=? where tipe='BLUETOOTH'", new Object[] { MAC_address });
					}

					// The connection is closed as soon as the address is saved, so this screen
					// keeps only the stored address.
					service_data_io.stop();

					MenuOmegaLogistik.pDialogConnect.dismiss();
					break;

				case MESSAGE_TOAST:
					Toast.makeText(ctx, msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();

					// Only this exact message text closes the progress dialog; any other toast
					// text leaves it showing.
					if (msg.getData().getString(TOAST).equals("Unable to connect device")) {
						MenuOmegaLogistik.pDialogConnect.dismiss();
					}
					break;
			}
		}
	};

	/**
	 * The progress dialog for the pairing flow; it is closed on cancel in onActivityResult and on
	 * connect or connect failure in mHandler.
	 */
	static ProgressDialog pDialogConnect;

	/**
	 * These fields are declared for the class, and no method in the class reads or sets them.
	 */
	static Runnable run_disable;

	static Handler handler;

	/**
	 * Builds a dialog that cannot be cancelled: the positive button opens the browser at a payment
	 * page with the branch, the typed email and an MD5 of the typed password as query parameters,
	 * and the negative button just closes it.
	 */
	private static void pesan_peringatan(String pesan) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);

		// set title
		alertDialogBuilder.setTitle("Warning");

		// set dialog message
		alertDialogBuilder.setMessage(pesan).setCancelable(false).setPositiveButton("I'd like to get full version", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Log.e("pesan_peringatan", "https://payment.vendor.example/test_payment/privatelog?branch=" + Login_Activity.branch);
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://payment.vendor.example/test_payment/privatelog?branch=" + Login_Activity.branch + "&email=" + Login_Activity.uname.getText().toString()
						+ "&pass=" + md5(Login_Activity.pass.getText().toString())));
				((Activity) ctx).startActivity(i);
			}
		}).setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// if this button is clicked, just close
				// the dialog box and do nothing
				dialog.cancel();
			}
		});

		AlertDialog alert = alertDialogBuilder.create();

		alert.show();
	}

	private View.OnClickListener onNotificationBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onNotificationBtnClick();
		}
	};

	/**
	 * The app title text in the menu header is set by FungsiUmum.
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
		// Opens the news list as a dialog fragment using the framework FragmentManager.
		FragmentManager fm = getFragmentManager();
		NewsInfoFragment alert = new NewsInfoFragment();
		alert.show(fm, "");
	}

	private View.OnClickListener onPaymentBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When online payment is allowed, the browser opens the payment URI and
			// fungsiCekPembayaranOmega is marked as coming from web payment before onResume calls
			// cekStatusBayar on return; otherwise a warning dialog is shown.
			if (Setting_variabel_OC.bisaBayarOnline) {
				String uri = Utility.getPaymentUri();
				Uri web_payment = Uri.parse(uri);
				Intent i = new Intent(Intent.ACTION_VIEW, web_payment);
				startActivity(i);
				fungsiCekPembayaranOmega.setDariWebPembayaran(true);
			} else {
				FungsiDialog.pesan_peringatan("You cannot use this online payment feature. Please contact our customer service.", false, "", ctx);
			}
		}
	};

	/**
	 * Hashes the string's bytes in the platform default charset and returns a hex string, or "" if
	 * the MD5 algorithm is unavailable.
	 */
	public static String md5(String s) {
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF turns a signed byte into 0 to 255 before conversion; for
				// example, byte -1 becomes 255 and is appended as "ff".
				hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
}
