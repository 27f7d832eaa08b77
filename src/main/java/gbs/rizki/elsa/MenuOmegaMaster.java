/*
 * Main menu screen for master data. Each tile starts its own entry activity. Some tiles are gated
 * by a FREEMIUM version check, some are shown only for the car-wash business type, and many are
 * hidden for the SALES SHOWROOM role. On creation and on every resume it starts a background
 * connect task that reports through handler_status, and it opens the request-order screen if the
 * login queue holds entries. It also handles Bluetooth printer pairing: the enable-Bluetooth
 * result leads to the device list, the chosen device is connected through service_bluetooth, and
 * mHandler then saves the device's MAC address in the printer table. The static handlers rely on
 * static state set in initOnCreate, mainly ctx and db.
 */
package gbs.rizki.elsa;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiCekPembayaranOmega;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.master.ActivityEntryBank;
import gbs.rizki.master.ActivityEntryJasaKategori;
import gbs.rizki.master.ActivityEntryStatusPrePos;
import gbs.rizki.master.ActivityKategoriBarang;
import gbs.rizki.master.ActivityPreEntryBarang;
import gbs.rizki.master.ActivityPreEntryGudang;
import gbs.rizki.master.ActivityPreEntryHoliday;
import gbs.rizki.master.ActivityPreEntryIngredient;
import gbs.rizki.master.ActivityPreEntryJasaKategoriKapasitas;
import gbs.rizki.master.ActivityPreEntryMasterUnitExclusion;
import gbs.rizki.master.ActivityPreEntryModifier;
import gbs.rizki.master.ActivityPreEntryNomorRangka;
import gbs.rizki.master.ActivityPreEntryPaket;
import gbs.rizki.master.ActivityPreEntryPelanggan;
import gbs.rizki.master.ActivityPreEntryRO;
import gbs.rizki.master.ActivityPreEntrySD;
import gbs.rizki.master.ActivityPreEntrySales;
import gbs.rizki.master.ActivityPreEntryService;
import gbs.rizki.master.ActivityPreEntrySupplier;
import gbs.rizki.master.ActivityPreEntryUnit;
import gbs.rizki.master.ActivityPreEntryUnitBrand;
import gbs.rizki.master.Utility;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.ActivityRequestOrder;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.pos.device_list;
import gbs.rizki.menuresto.pos.service_bluetooth;

/**
 * Implements NewsInfoInterface.Menu through setTotalNotification and onNotificationBtnClick, which
 * drive the notification badge and the news dialog.
 */
public class MenuOmegaMaster extends AbstractAllActivity implements NewsInfoInterface.Menu {
	/**
	 * Static so that the static mHandler can run queries without an activity instance. It is
	 * assigned only in initOnCreate, so a handler message that arrives before then would find it
	 * null.
	 */
	public static Cursor dbCursor;
	public static SQLiteDatabase db;
	/**
	 * Log tag for the Bluetooth flow. It is used only when D is true.
	 */
	private static final String TAG = "Tes Bluetooth";
	/**
	 * Compile-time switch that turns on the debug logs in onActivityResult and mHandler.
	 */
	private static final boolean D = true;
	/**
	 * Request codes used with startActivityForResult and switched on in onActivityResult.
	 * REQUEST_ENABLE_BT leads to a device_list request under REQUEST_CONNECT_DEVICE.
	 */
	public static final int REQUEST_CONNECT_DEVICE = 1;
	public static final int REQUEST_ENABLE_BT = 2;
	public static BluetoothAdapter bluetooth_adapter;
	/**
	 * Built fresh by setup() on each successful device pick. start() and connect() must only run
	 * after setup().
	 */
	private static service_bluetooth service_data_io;
	/**
	 * Values of Message.what that service_bluetooth posts to mHandler. They are a separate
	 * numbering from the request codes above, even though the values overlap.
	 */
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	private static StringBuffer output_string;
	/**
	 * Name sent with MESSAGE_DEVICE_NAME and shown in the "Connected to" toast.
	 */
	private static String namadevice_connect;
	private TextView mTxvAppName;
	/**
	 * Connection progress dialog. It is dismissed when the device pick or Bluetooth enabling is
	 * cancelled, after the address is saved, or on the "Unable to connect device" toast.
	 */
	static ProgressDialog pDialogConnect;
	public static DatabaseHelper dbHelp;
	/**
	 * True while this screen is in the foreground: set in initOnCreate and onResume, cleared in
	 * onPause and onStop. handler_status passes it on so the outstanding-table check knows whether
	 * the menu is visible.
	 */
	static boolean activity_menuomegamaster;
	/**
	 * Static reference to this activity. The static handlers use it as their Context for toasts,
	 * dialogs and the Bluetooth service.
	 */
	static Context ctx;
	ProgressDialog pDialog;
	static Runnable run_disable;
	static Handler handler;
	/**
	 * Set from the picked device just before connect(). It is read later in MESSAGE_DEVICE_NAME,
	 * so the address written to the printer table is the one the user chose.
	 */
	static String MAC_address = "";
	private RelativeLayout mBtnNotification;
	private Button mBtnPayment;
	private TextView mTxvNotification;
	private TextView txt_akan_expired;
	/**
	 * Payment status checker. It is created in initOnCreate, queried on each onResume and flagged
	 * by the payment button.
	 */
	FungsiCekPembayaranOmega fungsiCekPembayaranOmega;

    String address;
    /**
     * Builds the menu. It loads the layout, wires a click listener to each tile, applies the
     * business-type and staff-role visibility rules, opens the shared database, and starts the
     * first background connect task.
     */
    @Override
	public void initOnCreate() {

		// Must be called before setContentView; Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu_omega_master);

		if(Login_Activity.keep_screen_on){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		activity_menuomegamaster = true;

		TextView txt_nama_cabang = (TextView) findViewById(R.id.txt_nama_cabang);
		txt_nama_cabang.setText(Login_Activity.nama_cabang);

		ctx = MenuOmegaMaster.this;

		// Opens a writable database and stores it in the static db field, so mHandler can record
		// the Bluetooth printer address.
		dbHelp = new DatabaseHelper(ctx);
		db = dbHelp.getWritableDatabase();

		mBtnNotification = (RelativeLayout) findViewById(R.id.btn_notification);
		// The badge container starts hidden. setTotalNotification later controls only the count
		// text inside it.
		mBtnNotification.setVisibility(View.GONE);
		mBtnNotification.setOnClickListener(onNotificationBtnClickListener);
		mTxvNotification = (TextView) findViewById(R.id.txv_jumlahnotif);

		mBtnPayment = (Button) findViewById(R.id.btn_payment);
		mBtnPayment.setOnClickListener(onPaymentBtnClickListener);

		mTxvAppName = (TextView) findViewById(R.id.txt_nama);
		txt_akan_expired = (TextView) findViewById(R.id.txt_akan_expired);

		// A statusTrial of exactly "1" shows "Online Payment". Any other value, including an empty
		// string, shows "Get Full Version".
		if (Setting_variabel_OC.statusTrial.equals("1")) {
			mBtnPayment.setText("Online Payment");
		}else{
			mBtnPayment.setText("Get Full Version");
		}

		RelativeLayout rl_holiday = (RelativeLayout) findViewById(R.id.rl_holiday);
		rl_holiday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntryHoliday.class);
				startActivity(i);
			}
		});

				RelativeLayout rl_jasakategorikapasitas = (RelativeLayout) findViewById(R.id.rl_jasakategorikapasitas);
				rl_jasakategorikapasitas.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntryJasaKategoriKapasitas.class);
						startActivity(i);
					}
				});


		RelativeLayout rl_norangka = (RelativeLayout) findViewById(R.id.rl_norangka);
		rl_norangka.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntryNomorRangka.class);
				startActivity(i);
			}
		});

		RelativeLayout rl_unit = (RelativeLayout) findViewById(R.id.rl_unit);
		rl_unit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntryUnit.class);
				startActivity(i);
			}
		});
		RelativeLayout rl_unit_exclusion = (RelativeLayout) findViewById(R.id.rl_unit_exclusion);
		rl_unit_exclusion.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntryMasterUnitExclusion.class);
				startActivity(i);
			}
		});

				RelativeLayout rl_unitbrand = (RelativeLayout) findViewById(R.id.rl_unitbrand);
				rl_unitbrand.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntryUnitBrand.class);
						startActivity(i);
					}
				});

		RelativeLayout rl_pricebyqty = (RelativeLayout) findViewById(R.id.rl_pricebyqty);
				rl_pricebyqty.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});


		RelativeLayout rl_urutankategori = (RelativeLayout) findViewById(R.id.rl_urutankategori);
		rl_urutankategori.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MenuOmegaMaster.this, ActivityKategoriBarang.class);
				startActivity(i);
			}
		});

		RelativeLayout rl_entrystatusprepos = (RelativeLayout) findViewById(R.id.rl_entrystatusprepos);
		rl_entrystatusprepos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MenuOmegaMaster.this, ActivityEntryStatusPrePos.class);
				startActivity(i);
			}
		});

		RelativeLayout rl_rentobjek = (RelativeLayout) findViewById(R.id.rl_rentobjek);
		rl_rentobjek.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntryRO.class);
				startActivity(i);
			}
		});

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		RelativeLayout rl_entry = (RelativeLayout) findViewById(R.id.rl_entry);
		rl_entry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntryBarang.class);
				startActivity(i);
			}
		});
		RelativeLayout rl_modifier = (RelativeLayout) findViewById(R.id.rl_modifier);
		rl_modifier.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntryModifier.class);
				startActivity(i);
			}
		});
		RelativeLayout rl_paket = (RelativeLayout) findViewById(R.id.rl_paket);
		rl_paket.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntryPaket.class);
				startActivity(i);
			}
		});
		RelativeLayout rl_bank = (RelativeLayout) findViewById(R.id.rl_bank);
		rl_bank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MenuOmegaMaster.this, ActivityEntryBank.class);
				startActivity(i);
			}
		});
		RelativeLayout rl_customer = (RelativeLayout) findViewById(R.id.rl_customer);
		rl_customer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntryPelanggan.class);
				// ActivityPreEntryPelanggan receives an empty "operasi" extra from this menu.
				i.putExtra("operasi", "");
				startActivity(i);
			}
		});
		RelativeLayout rl_sd = (RelativeLayout) findViewById(R.id.rl_sd);
		rl_sd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntrySD.class);
				startActivity(i);
			}
		});

		RelativeLayout rl_gudang = (RelativeLayout) findViewById(R.id.rl_gudang);
		rl_gudang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When checkVersion returns true for the FREEMIUM tier, the click ends here and
				// the warehouse screen is not opened. The supplier and ingredient tiles below use
				// the same gate.
				boolean check = Utility.checkVersion(ctx, true, Utility.Version.FREEMIUM);
				if (check) {
					return;
				}
				Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntryGudang.class);
				startActivity(i);
			}
		});

		RelativeLayout rl_sales = (RelativeLayout) findViewById(R.id.rl_sales);
		rl_sales.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntrySales.class);
				startActivity(i);
			}
		});

		RelativeLayout rl_supplier = (RelativeLayout) findViewById(R.id.rl_supplier);
		rl_supplier.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean check = Utility.checkVersion(ctx, true, Utility.Version.FREEMIUM);
				if (check) {
					return;
				}
				Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntrySupplier.class);
				startActivity(i);
			}
		});
		RelativeLayout rl_ingredient = (RelativeLayout) findViewById(R.id.rl_ingredient);
		rl_ingredient.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean check = Utility.checkVersion(ctx, true, Utility.Version.FREEMIUM);
				if (check) {
					return;
				}
				Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntryIngredient.class);
				startActivity(i);
			}
		});
		RelativeLayout rl_service = (RelativeLayout) findViewById(R.id.rl_service);
		rl_service.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MenuOmegaMaster.this, ActivityPreEntryService.class);
				startActivity(i);
			}
		});
		RelativeLayout rl_jasakategori = (RelativeLayout) findViewById(R.id.rl_jasakategori);
		rl_jasakategori.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MenuOmegaMaster.this, ActivityEntryJasaKategori.class);
				startActivity(i);
			}
		});

		// The car-wash-only tiles (unit brand, unit exclusion, unit, chassis number, capacity and
		// holiday) are shown only when the business type is car wash, and hidden otherwise.
		if(FungsiCek.isJenisUsahaCarWash()){
			rl_unitbrand.setVisibility(View.VISIBLE);
			rl_unit_exclusion.setVisibility(View.VISIBLE);
			rl_unit.setVisibility(View.VISIBLE);
			rl_norangka.setVisibility(View.VISIBLE);
			rl_jasakategorikapasitas.setVisibility(View.VISIBLE);
			rl_holiday.setVisibility(View.VISIBLE);
		}else{
			rl_unitbrand.setVisibility(View.GONE);
			rl_unit_exclusion.setVisibility(View.GONE);
			rl_unit.setVisibility(View.GONE);
			rl_norangka.setVisibility(View.GONE);
			rl_jasakategorikapasitas.setVisibility(View.GONE);
			rl_holiday.setVisibility(View.GONE);
		}

		RelativeLayout rl_center_icon = (RelativeLayout) findViewById(R.id.rl_center_icon);
		rl_center_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FungsiDialog.dialogAbout(ctx);
			}
		});

		fungsiCekPembayaranOmega = new FungsiCekPembayaranOmega(ctx);
		// getDefaultAdapter returns null on devices without Bluetooth. onActivityResult uses this
		// adapter to resolve the picked address.
		bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
		activity_menuomegamaster = true;

		// From API 11, executeOnExecutor with THREAD_POOL_EXECUTOR lets the task run alongside
		// other AsyncTasks instead of waiting on the serial default executor. Older APIs lack that
		// method and use execute().
		if (Build.VERSION.SDK_INT >= 11) {
			new Login_Activity.connectTask("", "", "", "", handler_status, "TERIMA", "OC").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new Login_Activity.connectTask("", "", "", "", handler_status, "TERIMA", "OC").execute();
		}

        // Queued incoming orders from Login_Activity open ActivityRequestOrder once. The queue is
        // then cleared, so the same entries do not reopen the screen on the next resume.
        if (Login_Activity.antrian.size() > 0) {
            Intent intent = new Intent(ctx, ActivityRequestOrder.class);
            ((Activity) ctx).startActivityForResult(intent, 1);
            Login_Activity.antrian.clear();
        }

		// cek akses menu berdasarkan jabatan staff
		if (Login_Activity.jabatan_staff.equals("SALES SHOWROOM")) {
			rl_rentobjek.setVisibility(View.GONE);
			rl_entry.setVisibility(View.GONE);
			rl_modifier.setVisibility(View.GONE);
			rl_bank.setVisibility(View.GONE);
			rl_sd.setVisibility(View.GONE);
			rl_gudang.setVisibility(View.GONE);
			rl_sales.setVisibility(View.GONE);
			rl_ingredient.setVisibility(View.GONE);
			rl_paket.setVisibility(View.GONE);
			rl_service.setVisibility(View.GONE);
			rl_jasakategori.setVisibility(View.GONE);
			rl_entrystatusprepos.setVisibility(View.GONE);
			rl_urutankategori.setVisibility(View.GONE);
		}

		//cek akan expired di header atas
		FungsiUmum.cekExpiredAtauFree(ctx, txt_akan_expired, false);

	}

	/**
	 * Runs each time the menu returns to the foreground. It marks the screen active, restarts the
	 * connect task, handles queued orders, refreshes the badge and title, and rechecks payment
	 * status.
	 */
	public void onResume() {
		super.onResume();
		Log.e("resume menuomega", "" + Login_Activity.exit);
		activity_menuomegamaster = true;

		// finish() only schedules the close. The rest of onResume still runs, including the
		// connect task and payment check.
		if (Login_Activity.exit) {
			finish();
		}

		if (Build.VERSION.SDK_INT >= 11) {
			new Login_Activity.connectTask("", "", "", "", handler_status, "TERIMA", "OC").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new Login_Activity.connectTask("", "", "", "", handler_status, "TERIMA", "OC").execute();
		}

        if (Login_Activity.antrian.size() > 0) {
            Intent intent = new Intent(ctx, ActivityRequestOrder.class);
            ((Activity) ctx).startActivityForResult(intent, 1);
            Login_Activity.antrian.clear();
        }

		// Login_Activity.listNewsInfoCount supplies the badge count. For example, 0 hides the
		// number and 4 shows "4".
		setTotalNotification(Login_Activity.listNewsInfoCount);
		checkOmegaVersionTitle();
		fungsiCekPembayaranOmega.cekStatusBayar();
	}

	/**
	 * Clearing the flag tells later REFRESH/CONFIRM handling that the menu is not in front.
	 */
	protected void onPause() {
		Log.e("onPause", "onPause menuomega");
		activity_menuomegamaster = false;
		super.onPause();
	}

	protected void onStop() {
		Log.e("onStop", "onStop menuomega");
		activity_menuomegamaster = false;
		super.onStop();
	}

	/**
	 * Receives status updates from Login_Activity.connectTask under the "status" bundle key. A
	 * missing key is ignored, and unknown status values do nothing.
	 */
	static final Handler handler_status = new Handler() {
		public void handleMessage(Message msg) {
			String status = msg.getData().getString("status");

			if (status != null) {
				if (status.equals("OK")) {
					Log.e("berhasil", "reconnect");
					Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
				} else if (status.equals("ERR")) {
					Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				} else if (status.equals("IMAGE_DONE")) {
					Log.e("berhasil", "IMAGEDONE");
				} else if (status.equals("REFRESH")||status.equals("CONFIRM")) {
					// Both REFRESH and CONFIRM hand the whole message and the foreground flag to
					// FungsiCek, which decides what to show.
					FungsiCek.cekACPListOutstandingMejaCallWaitress(ctx,msg,activity_menuomegamaster);
				}
			}
		}
	};



	/**
	 * Drives the two-step Bluetooth flow. An enable-Bluetooth result opens device_list, and a
	 * device pick from that list sets up the service and connects. The outcome then arrives
	 * asynchronously in mHandler.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (D)
			Log.d(TAG, "onActivityResult " + resultCode);

		switch (requestCode) {

			case REQUEST_CONNECT_DEVICE:
				if (resultCode == Activity.RESULT_OK) {

					// setting
					setup();

					// start
					service_data_io.start();

					// get data
					address = data.getExtras().getString(device_list.EXTRA_DEVICE_ADDRESS);
					// Resolves the MAC string from device_list.EXTRA_DEVICE_ADDRESS into a
					// BluetoothDevice using the default adapter.
					BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);

					Log.d(TAG, "Alamat: " + address);

					// Kept in a static field because mHandler, which is static, writes it to the
					// database once the device name message arrives.
					MAC_address = address;

					// connect bluetooth
					service_data_io.connect(device);

				} else {
					// If the pick is cancelled, the connect dialog is closed only when it exists.
					if(pDialogConnect!=null)
					pDialogConnect.dismiss();
				}

				break;

			case REQUEST_ENABLE_BT:
				// When the request to enable Bluetooth returns
				Log.e("enable bt", "oke");
				if (resultCode == Activity.RESULT_OK) {
					// Bluetooth is now enabled, so let the user pick a device
					Intent intent = new Intent(this, device_list.class);
					// Only a successful enable leads to the device list. A refusal just dismisses
					// the dialog.
					startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
				} else {

					if(pDialogConnect!=null)
						pDialogConnect.dismiss();
				}
		}

	}

	// setting up
	public static void setup() {
		// Replaces any earlier service with a new service_bluetooth that posts its events to
		// mHandler, and resets output_string. Call it before every start() and connect().
		Log.d(TAG, "setup()");

		// Initialize the bluetooth service that handles the connection
		service_data_io = new service_bluetooth(ctx, mHandler);

		// output string
		output_string = new StringBuffer("");

	}

	// communication handler
	public static final Handler mHandler = new Handler() {
		// Handles service_bluetooth events on the main thread. Only MESSAGE_DEVICE_NAME and
		// MESSAGE_TOAST change state; state-change messages are only logged.
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case MESSAGE_STATE_CHANGE:

					if (D)
						Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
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

				case MESSAGE_DEVICE_NAME:

					// The device name is read from the bundle under DEVICE_NAME.
					namadevice_connect = msg.getData().getString(DEVICE_NAME);

					Toast.makeText(ctx, "Connected to " + namadevice_connect, Toast.LENGTH_SHORT).show();

					// The BLUETOOTH rows are counted by walking the cursor. Without one a row is
					// inserted, and otherwise its Address is overwritten. Either way, the stored
					// address ends up as the one just connected.
					Cursor c = db.rawQuery("SELECT * FROM printer where tipe='BLUETOOTH'", null);
					// The cursor is fully walked and closed before the write. For example, zero
					// BLUETOOTH rows leads to an insert, and one or more leads to an update of all
					// of them.
					int num = 0;
					while (c.moveToNext()) {
						num++;
					}
					c.close();
					if (num == 0) {
						db.execSQL("INSERT INTO printer (NamaDevice,Address,tipe) VALUES('',?,'BLUETOOTH')", new Object[] { MAC_address });
					} else {
						db.execSQL("UPDATE printer SET Address=? where tipe='BLUETOOTH'", new Object[] { MAC_address });
					}
					// The service is stopped right after the address is saved, so this screen does
					// not keep the Bluetooth link open after pairing. Then the progress dialog
					// closes.
					service_data_io.stop();
					pDialogConnect.dismiss();

					break;

				case MESSAGE_TOAST:

					Toast.makeText(ctx, msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
					// Only the exact text "Unable to connect device" closes the connect dialog.
					// Other toast texts leave it showing.
					if (msg.getData().getString(TOAST).equals("Unable to connect device")) {
						pDialogConnect.dismiss();
					}


					break;

			}

		}
	};

	/**
	 * Creates a FungsiUmum and lets it rewrite the app name label. It is called on every resume.
	 */
	private void checkOmegaVersionTitle() {
		FungsiUmum fungsiUmum = new FungsiUmum(ctx);
		fungsiUmum.ubahNamaAppDiMenu(mTxvAppName);
	}

	@Override
	public void setTotalNotification(int total) {
		mTxvNotification.setText("" + total);
		if (total != 0) {
			mTxvNotification.setVisibility(View.VISIBLE);
		} else {
			mTxvNotification.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onNotificationBtnClick() {
		FragmentManager fm = getFragmentManager();
		NewsInfoFragment newsInfoDialog = new NewsInfoFragment();
		newsInfoDialog.show(fm, "");
	}

	private OnClickListener onNotificationBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onNotificationBtnClick();
		}
	};

	/**
	 * When Setting_variabel_OC.bisaBayarOnline is true, the payment URI opens in an external
	 * viewer and the payment checker is flagged that the user went to the payment web page.
	 * onResume later calls cekStatusBayar on that same checker. Otherwise a warning dialog tells
	 * the user online payment is unavailable.
	 */
	private OnClickListener onPaymentBtnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			boolean bisaBayarOnline = Setting_variabel_OC.bisaBayarOnline;
			if (bisaBayarOnline) {
				String paymentUri = Utility.getPaymentUri();
				Uri uri = Uri.parse(paymentUri);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				fungsiCekPembayaranOmega.setDariWebPembayaran(true);
			} else {
				String pesan = "You cannot use this online payment feature. Please contact our customer service.";
				FungsiDialog.pesan_peringatan(pesan, false, "", ctx);
			}
		}
	};

}
