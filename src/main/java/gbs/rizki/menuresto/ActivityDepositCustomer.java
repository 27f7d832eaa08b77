package gbs.rizki.menuresto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.pos.AbstractPINGKeCustView;
import gbs.rizki.menuresto.pos.service_bluetooth;
import java.util.ArrayList;
import java.util.BitSet;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiAsynctask;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.master.ActivityEntryPelanggan;
import java.text.NumberFormat;
import java.util.Locale;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import com.epson.eposprint.EposException;
import com.google.zxing.BarcodeFormat;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import android.graphics.Color;
import android.graphics.Matrix;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;
import gbs.rizki.elsa.FungsiRataKanandanKiri;
import gbs.rizki.equalCreator.generate;
import gbs.rizki.setting.PrinterCommands;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.bluetooth.BluetoothDevice;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import gbs.rizki.fungsi.FungsiAksesWebServer;
import gbs.rizki.fungsi.FungsiFormatPrinterUSB;
import gbs.rizki.menuresto.ItemsAndAdapter.ParameterPOSTItems;
import gbs.rizki.menuresto.pos.device_list;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import java.sql.ResultSet;
import android.widget.ListView;
import java.util.Calendar;
import org.json.JSONArray;
import org.json.JSONObject;

// Deposit and customer payment screen: constants, fields, message handlers and text watchers.
public class ActivityDepositCustomer extends AbstractPINGKeCustView implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener {

	/**
	 * Request codes matched in onActivityResult; REQUEST_ENABLE_BT is also the code cekprint uses
	 * when it asks the user to switch Bluetooth on before printing.
	 */
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;
	/**
	 * Message codes that mHandler switches on for the Bluetooth service created in setup;
	 * MESSAGE_DEVICE_NAME triggers printing and MESSAGE_TOAST drives the connection error
	 * handling.
	 */
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	/**
	 * Bundle keys under which mHandler reads the connected device name and the toast text.
	 */
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	private static final String TAG = "Tes Bluetooth";
	/**
	 * Compile-time switch for the state-change log line in mHandler.
	 */
	private static final boolean D = true;

	/**
	 * Bluetooth adapter and service shared by the static image writers (print_image,
	 * senddatatodevice), sendMessage and onActivityResult.
	 */
	private static BluetoothAdapter bluetooth_adapter ;
	private static service_bluetooth service_data_io ;
	private static Cursor dbCursor;
	private static SQLiteDatabase db;
	private static DatabaseHelper dbHelp;
	private static StringBuffer output_string;
	private static String namadevice_connect;
	/**
	 * Set to this activity in initOnCreate; static helpers build toasts, dialogs and FungsiUmum
	 * instances from it, so it must hold a live activity before any of them run.
	 */
	static Context mContext;
	static CariPrinter cp ;
	/**
	 * Static so that the watchers, dialog callbacks and async tasks can all reach them; amounts
	 * are shown with comma grouping and are read back through removeComa before
	 * Double.parseDouble.
	 */
	static EditText edt_total, edt_cash,edt_deposit,
		edt_debit, edt_kredit, edt_sisa_deposit, edt_total_deposit,edt_kurang_kembalian,edt_keterangan,
		edt_pelanggan;
    static String emailTT;
    /**
     * Holds "top up" or "uang kembali" (refund) from the intent; the watchers, HitungTotal, the
     * saving task and the receipt layout each branch on it.
     */
    static String operasi = "";
    /**
     * Name of the first USB row in the local printer table, refreshed by printImage and printText
     * and read by the getBuilder helpers.
     */
    static String nama_printer_usb = "";
    static Handler handler;
    FungsiCetakanStruk fcs;
    EditText edt_info;
	TextView txt_judul_kurang_kembalian;
	LinearLayout ll_kurang_kembalian, lin_btn_quad, lin_btn_double, ll_btn, ll_merchant_pay, ll_total_merchant_pay, ll_current_merchant_pay, ll_kredit, ll_debit, ll_scan_cust;
	RelativeLayout rl_edt_tunai, rl_edt_cust;
    TextView txt_cash;
    Button btn_q_1, btn_q_2, btn_q_3, btn_q_4, btn60, btn120, btn_kredit,	btn_debit;
	ArrayAdapter<String> adapterKredit;
	ArrayAdapter<String> adapterDebit;
	ImageView	btn_clear_cash,btn_clear_deposit,btn_clear_cust, btn_clear_kredit, btn_clear_debit;
	Bitmap selectImage = null;
	/**
	 * isi_print_text is the text printed in the TEKS stage; state_print is the current stage, one
	 * of "STRUK", "QRCODE", "TEKS" or "AKHIR", advanced in PrintStrukUSB.onPostExecute.
	 */
	String isi_print_text ="";
	String state_print ="";
	/**
	 * One bit per pixel in row-major order, set for a dark pixel; filled by convertArgbToGrayscale
	 * and read by print_image.
	 */
	static BitSet dots;
	static final int IMAGE_WIDTH_MAX = 512;
	/**
	 * Spinner shown while cekprint waits for a USB address; dismissed by the ADDRESS message or by
	 * the stopfindaddress timeout.
	 */
	static ProgressDialog pDialogCariPrinter;
	ProgressDialog pDialogPrintBluetooth;
	/**
	 * Posts stopfindaddress ten seconds after cekprint starts a search in test mode; the ADDRESS
	 * branch removes that callback, so a found address cancels the timeout.
	 */
	static Handler handlerstop;
	boolean exitActivity = false;
	/**
	 * Receipt header lines copied from Setting_variabel_OC in GetHeaderAtauGetDP and centred at
	 * the top of every receipt built by printStruk.
	 */
	String CompanyHeader = "";
	String AlamatHeader ="";
	String KotaHeader ="";
	String TelpHeader ="";
	TextViewSerif 	txt_deposit;
	/**
	 * Results of HitungTotal: totalPayment is the money paid by the methods, totalDeposit the
	 * balance after the operation, and kurangBayar the shortfall (positive) or overpayment
	 * (negative) against the requested deposit.
	 */
	double totalPayment = 0;
	double totalDeposit = 0;
	double kurangBayar = 0;
	/**
	 * currentDeposit and beforeDeposit are set by SimpanProsesTransaksi for the receipt lines;
	 * hasilDepositReward is the bonus part of the current payment; totalBayarUntukDP is the order
	 * total loaded in down-payment mode.
	 */
	double currentDeposit = 0;
	double beforeDeposit = 0;
	double hasilDepositReward = 0;
	double totalBayarUntukDP = 0;
	Button btn_addCust, btn_scanQR,btn_titik_getcust;
	String nama ;
	String gender ;
	String tgllahir ;
	String hp ;
	String alamat;
	String userIDTT ;
	/**
	 * Bank names and EDC accounts are index-aligned lists: the spinner position chosen in a card
	 * dialog is used to fetch the EDC account from the matching list, so both lists must keep the
	 * same order and length.
	 */
	static ArrayList<String> listBankKredit;
	static ArrayList<String> listAkunEDCKredit;
	static ArrayList<String> listAkunEDCKreditSettlement;
	static ArrayList<String> listAkunEDCDebit;
	static ArrayList<String> listJenisBankKreditDoku;
	static ArrayList<String> listBankDebit;
	/**
	 * kodeCust is written into every saved receivable row and is empty while no customer is
	 * chosen; the bank and card fields keep the last card choice so the dialogs can preselect it.
	 */
	String kodeCust = "";
	String noBankKredit = "";
	String noBankDebit = "";
	String bankKredit = "";
	String bankDebit = "";
	static String address;
	static String address_usb;

	String EDCDebit = "";
	String EDCKredit = "";
	/**
	 * kodenota is the order code from the intent; a non-empty value switches the screen into
	 * down-payment mode and is stored as NoSO on saved rows. noMeja and kodeMeja are only
	 * forwarded to the bill print.
	 */
	String kodenota = "";
	String noMeja = "";
	String kodeMeja = "";
	static String MAC_address = "";
	/**
	 * Set to 1 when a PrintStrukUSB run finishes without exception, 0 otherwise.
	 */
	int sukses = 0;
	/**
	 * Last generated QR bitmap; recycled before a new one is rendered.
	 */
	Bitmap hasil = null;
	/**
	 * Printer type chosen by cekprint from the local printer table.
	 */
	static String tipe_print;
    /**
     * userTT is true when the selected customer has an IDTT email; it decides whether results are
     * sent to that customer's app, which print stages run and whether sendMessage writes.
     * scanDariIK blocks a second CONFIRMIK request while one is being handled.
     */
    static boolean userTT;
    static boolean scanDariIK = false;
	static Runnable stopfindaddress;
	static final int SCAN_QR = 222;
	static final int NEW_CUSTOMER = 111;
	static final int REQUEST_CODE = 12345;
	static final int SEND_TIMEOUT = 10000;
	static Runnable run_disable;
	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;
	/**
	 * Epson Print shared by all USB paths; it is closed and set to null after each PrintStrukUSB
	 * run and recreated on demand, so users of it check for null first.
	 */
	static Print printer;
    boolean test = false;
    /**
     * prosesPembayaran is true while SimpanProsesTransaksi runs, so the next menu item refuses a
     * second save; the two ulangPrint flags allow exactly one recursive retry in printImage and
     * printText.
     */
    boolean prosesPembayaran = false;
    boolean ulangPrintImage = false;
    boolean ulangPrintText = false;

	/**
	 * button1 and button2 are the fixed amounts of the two-button row and grow by depositReward in
	 * initOnCreate; button3 to button6 are defaults for the four-button row that initOnCreate
	 * replaces from the minimum and multiple settings.
	 */
	double button1 = 50000;
	double button2 = 100000;
	double button3 = 50000;
	double button4 = 100000;
	double button5 = 150000;
	double button6 = 200000;
	/**
	 * True when the caller passed a customer code; the customer cannot be cleared or changed then.
	 */
	boolean tidakBisaUbahCust = false;
	boolean modeInputDP = false;
	/**
	 * Bonus rate as a fraction of the paid amount: at 0.1, paying 100,000 credits 110,000. Zeroed
	 * in down-payment mode.
	 */
	double depositReward = 0;
	/**
	 * Receives bundles with a "status" key from the printer search, Firebase messages and the
	 * customer-view link; getHandlerACP exposes it to the base class, and GetHeaderAtauGetDP
	 * registers it as the Firebase receiver.
	 */
	Handler handler_status = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {

			String valueString = msg.getData().getString("status");
			if (valueString != null) {
				// ADDRESS carries the USB printer address in "isi"; it is kept in address_usb so
				// the retry paths in printImage and printText can reopen the same device.
				if (valueString.equals("ADDRESS")) {
					pDialogCariPrinter.dismiss();
					try {
						// Both branches cancel the pending stopfindaddress so the activity is not
						// closed once an address arrives; the non-test branch also calls
						// cp.stopfind().
						if(test) {

							handlerstop.removeCallbacks(stopfindaddress);
							address_usb = msg.getData().getString("isi");
							// executeOnExecutor lets the task run alongside other AsyncTasks from
							// API 11 on; older versions only offer execute().
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new PrintStrukUSB(msg.getData().getString("isi")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								new PrintStrukUSB(msg.getData().getString("isi")).execute();
							}

						}else{
							cp.stopfind();
							handlerstop.removeCallbacks(stopfindaddress);
							address_usb = msg.getData().getString("isi");
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new PrintStrukUSB(msg.getData().getString("isi")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								new PrintStrukUSB(msg.getData().getString("isi")).execute();
							}

						}
					} catch (Exception e) {
						Toast.makeText(mContext, "print struk error " + e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else if (valueString.equals("ConfirmCustomerView")) {
					// A pairing request from a customer-view device; its fourth '#'-separated
					// field is used as that device's email throughout the handling below.
					final String isi = msg.getData().getString("isi");
					final String[] paket = isi.split("#");
					// RESEND requests are ignored here.
					if(!isi.contains("#RESEND#")){
						// Emails accepted earlier are kept in the local table, so a known device
						// is confirmed immediately without showing a dialog.
						Cursor cursor = dbHelp.cekEmailCustView(paket[3]);
						if(cursor.getCount() > 0){
							sendConfirmCustView(true, paket[3]);
						}else{
							new AlertDialog.Builder(mContext).setCancelable(false).setTitle("CONFIRMATION")
									.setMessage("Do you want to accept request from " + paket[3] + "?")
									.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											sendConfirmCustView(true, paket[3]);
											dialog.cancel();
										}
									})
									.setNegativeButton("No", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											sendConfirmCustView(false, paket[3]);
											dialog.cancel();
										}
									})
									.setIcon(android.R.drawable.ic_dialog_alert)
									.show();
						}
						// The dialog callbacks only use paket, so closing the cursor right after
						// show() does not affect them.
						cursor.close();

					}
				} else if (valueString.equals("CUSTVIEW")) {

					final String isi_pesan = msg.getData().getString("isi");
					// PING replies from the customer view: field 4 must equal the paired email and
					// field 5 be YES to reset the base-class timer; a message with too few fields
					// throws and is ignored.
					if (isi_pesan.contains("#PING#")) {
						String[] paket = isi_pesan.split("#");
						try {
							if (paket[4].equals(Setting_variabel_OC.email_CustView) && paket[5].equals("YES")) {
								Log.i("ping acp", "diterima");
								resetTimerPINGkeCustView();
							}
						} catch (Exception e) {
						}
					}else if(isi_pesan.contains("#CONFIRMIK#")){
						Log.i("isi_pesan1 " + scanDariIK, isi_pesan);
						// Only the first CONFIRMIK is acted on; scanDariIK is cleared again by
						// GetPelanggan when the lookup fails or its warning is dismissed. The text
						// after the 11-character marker is the QR content, resolved with no search
						// dialog.
						if(!scanDariIK) {
							Log.i("isi_pesan", isi_pesan.substring(isi_pesan.indexOf("#CONFIRMIK#") + 11));
							scanDariIK = true;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								new GetPelanggan(isi_pesan.substring(isi_pesan.indexOf("#CONFIRMIK#") + 11), null,"CARI_QR_SCAN_DARI_IK").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								new GetPelanggan(isi_pesan.substring(isi_pesan.indexOf("#CONFIRMIK#") + 11), null,"CARI_QR_SCAN_DARI_IK").execute();
							}
						}

					}

				} else if (valueString.equals("OK")) {
					// OK and ERR report the result of a reconnect attempt.
					Log.e("berhasil", "reconnect");
					Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
				} else if (valueString.equals("ERR")) {
					Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};



	/**
	 * Callback from service_bluetooth. A device-name message means the connection is up, so the
	 * receipt is printed right away and Login_Activity.sudah_print records that printing happened.
	 */
	private final Handler mHandler = new Handler() {
		@Override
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
					// save the connected device's name
					namadevice_connect = msg.getData().getString(DEVICE_NAME);
					Toast.makeText(mContext, "Connected to "
							+ namadevice_connect, Toast.LENGTH_SHORT).show();
					printStruk();
					Login_Activity.sudah_print = true;
					break;
				// A lost connection after printing is the normal end and only clears sudah_print;
				// before printing it closes the wait dialog and shows the message. Any other toast
				// also closes the dialog, and a failed connection closes the screen with
				// RESULT_OK.
				case MESSAGE_TOAST:
					if (msg.getData().getString(TOAST).equals("Device connection was lost")) {
						if (!Login_Activity.sudah_print) {
							dialogPrinterBluetooth(true);
							Toast.makeText(mContext, msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
						} else {
							Login_Activity.sudah_print = false;
						}
					} else {
						Toast.makeText(mContext, msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
						dialogPrinterBluetooth(true);
						if (msg.getData().getString(TOAST).equals("Unable to connect device")) {
							((Activity)mContext).setResult(RESULT_OK);//close tersebut dan kirim RESULT ke activity pemanggil
							((Activity)mContext).finish();
						}

					}
					break;
			}
		}
	};

	/**
	 * Quick-amount buttons add their value to the deposit field; the text change runs
	 * textWatcherDeposit and so HitungTotal.
	 */
	private View.OnClickListener onBtn60Click = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			edt_deposit.setText(addTwoStringNumber(""+button1,edt_deposit.getText().toString()));
		}
	};

	private View.OnClickListener onBtn120Click = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			edt_deposit.setText(addTwoStringNumber(""+button2,edt_deposit.getText().toString()));
		}
	};

	/**
	 * The four quick buttons add button3 to button6, which initOnCreate computes from the deposit
	 * settings.
	 */
	private View.OnClickListener onQuadClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			switch (view.getId()) {
				case R.id.btn_q_1:
					edt_deposit.setText(addTwoStringNumber(""+button3,edt_deposit.getText().toString()));
					break;
				case R.id.btn_q_2:
					edt_deposit.setText(addTwoStringNumber(""+button4,edt_deposit.getText().toString()));
					break;
				case R.id.btn_q_3:
					edt_deposit.setText(addTwoStringNumber(""+button5,edt_deposit.getText().toString()));
					break;
				case R.id.btn_q_4:
					edt_deposit.setText(addTwoStringNumber(""+button6,edt_deposit.getText().toString()));
					break;
			}
		}
	};

	/**
	 * Keeps edt_cash grouped with commas and recalculates after each edit. The watcher removes
	 * itself before setText so reformatting does not call back into it, then moves the cursor to
	 * the end.
	 */
	private TextWatcher textWatcherCash = new TextWatcher() {

		private String delimiter = ",";
		private String comma = ".";

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {


			// Typing 1234567 is shown as "1,234,567" through replaceString; an empty field is left
			// to afterTextChanged.
			String str = s.toString();
			Log.e("onTextChanged", "edtcash");
			if(!str.equals("")) {
				edt_cash.removeTextChangedListener(this);
				String cleanString = replaceString(str,delimiter, comma);
				edt_cash.setText(cleanString);
				edt_cash.setSelection(cleanString.length());
				edt_cash.addTextChangedListener(this);
			}
		}

		// An empty field becomes "0" so later parsing always sees a number; in refund mode the
		// cash cannot exceed the remaining balance.
		@Override
		public void afterTextChanged(Editable s) {
			Log.e("afterTextChanged", "edtcash");

			if(operasi.equals("uang kembali")){
				if (edt_cash.getText().toString().isEmpty()) {
					edt_cash.setText("0");
					edt_cash.selectAll();
				} else {

					// Balance 50,000 and refund 60,000 resets the field to 0; a refund of 40,000
					// goes on to HitungTotal.
					double batas = Double.parseDouble(removeComa(edt_sisa_deposit.getText().toString()));
					String cs = edt_cash.getText().toString();
					String jml = removeComa(cs);
					double jml1 = Double.parseDouble(jml);
					if (jml1 > batas) {
						edt_cash.setText("0");
						edt_cash.selectAll();
					} else {
						HitungTotal();
					}
				}
			}else {
				if (edt_cash.getText().toString().length() == 0) {
					edt_cash.setText("0");
				} else {
					HitungTotal();
				}
			}
		}
	};

	/**
	 * Same grouping as textWatcherCash for the deposit field; in refund mode the deposit taken out
	 * is capped by the remaining balance the same way.
	 */
	private TextWatcher textWatcherDeposit = new TextWatcher() {

		private String delimiter = ",";
		private String comma = ".";

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {


			String str = s.toString();
			if(!str.equals("")) {
				edt_deposit.removeTextChangedListener(this);
				Log.e("edt_deposit1", "removeTextChangedListener");
				String cleanString = replaceString(str,delimiter, comma);
				edt_deposit.setText(cleanString);
				edt_deposit.setSelection(cleanString.length());
				edt_deposit.addTextChangedListener(this);
				Log.e("edt_deposit1", "addTextChangedListener");
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

			// With balance 30,000, typing a deposit of 35,000 in refund mode resets it to 0 and
			// selects it for retyping.
			if(operasi.equals("uang kembali")){
				if (edt_deposit.getText().toString().isEmpty()) {
					edt_deposit.setText("0");
					edt_deposit.selectAll();
				} else {
					double batas = Double.parseDouble(removeComa(edt_sisa_deposit.getText().toString()));
					String cs = edt_deposit.getText().toString();
					double jml = Double.parseDouble(removeComa(cs));
					if (jml > batas) {
						edt_deposit.setText("0");
						edt_deposit.selectAll();
					} else {
						HitungTotal();
					}
				}

			}else {
				if (edt_deposit.getText().toString().equals("")) {
					edt_deposit.setText("0");
				} else {
					HitungTotal();
				}
			}
		}
	};


    // Reads the intent extras, binds the views and wires the payment inputs.
    @Override
    public void initOnCreate() {
        setContentView(R.layout.activity_deposit_pelanggan);

        // Set before any wiring below because removeComa, toasts and dialogs created by the
        // listeners use it.
        mContext = this;
        // Keeps the display awake while this screen is open when the login setting asks for it.
        if (Login_Activity.keep_screen_on)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The reward rate is copied per visit, so down-payment mode can zero it without touching
        // the global setting.
        depositReward = Setting_variabel_OC.depositReward;
        // Static flags survive between visits of this screen, so they are reset here.
        scanDariIK = false;
        userTT = false;
        operasi = "";
        // Extras go through FungsiUmum.getCekNull before they are compared with "".
        kodeCust = FungsiUmum.getCekNull(getIntent().getStringExtra("kodeCust"));
        kodenota = FungsiUmum.getCekNull(getIntent().getStringExtra("kodeNota"));
        kodeMeja = FungsiUmum.getCekNull(getIntent().getStringExtra("kodeMeja"));
        noMeja = FungsiUmum.getCekNull(getIntent().getStringExtra("noMeja"));
        // A non-empty kodeNota means down-payment mode; a non-empty kodeCust locks the customer.
        modeInputDP = !kodenota.equals("") ? true : false;
        tidakBisaUbahCust = !kodeCust.equals("") ? true : false;
        // Read without getCekNull; later code calls operasi.equals, so callers must pass this
        // extra.
        operasi = getIntent().getStringExtra("operasi");

        // Local SQLite database holding the printer configuration and the remembered customer-view
        // emails.
        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();


        nama_printer_usb = "";
        isi_print_text = "";
        state_print = "";

        handlerstop = new Handler();
        // Timeout for the USB printer search in test mode: if no ADDRESS message arrives in time
        // it dismisses the dialog, calls cp.stopfind(), clears the print stage and closes the
        // screen.
        stopfindaddress = new Runnable() {
            @Override
            public void run() {
                Log.e("proses", "stopfindaddress");
                pDialogCariPrinter.dismiss();
                cp.stopfind();
                isi_print_text = "";
                state_print = "";
                finish();
            }
        };
        address_usb = "";
        // These fields refer to the global lists, so a refresh through GetKartuKreditDebit changes
        // the lists the card spinners show.
        listBankDebit = Setting_variabel_OC.listBankDebit;
        listAkunEDCDebit = Setting_variabel_OC.listAkunEDCDebit;
        listBankKredit = Setting_variabel_OC.listBankKredit;
        listAkunEDCKredit = Setting_variabel_OC.listAkunEDCKredit;
        listAkunEDCKreditSettlement = Setting_variabel_OC.listAkunEDCKreditSettlement;
        listJenisBankKreditDoku = Setting_variabel_OC.listJenisBankKreditDoku;

        txt_cash = (TextView) findViewById(R.id.txt_cash);
        txt_judul_kurang_kembalian = (TextView) findViewById(R.id.txt_judul_kurang_kembalian);

        ll_debit = (LinearLayout) findViewById(R.id.ll_debit);
        ll_kredit = (LinearLayout) findViewById(R.id.ll_kredit);
        ll_kurang_kembalian = (LinearLayout) findViewById(R.id.ll_kurang_kembalian);
        lin_btn_double = (LinearLayout) findViewById(R.id.lin_btn_double);
        lin_btn_quad = (LinearLayout) findViewById(R.id.lin_btn_quad);
        ll_total_merchant_pay = (LinearLayout) findViewById(R.id.ll_total_merchant_pay);
        ll_scan_cust = (LinearLayout) findViewById(R.id.ll_scan_cust);
        ll_current_merchant_pay = (LinearLayout) findViewById(R.id.ll_current_merchant_pay);
        ll_merchant_pay = (LinearLayout) findViewById(R.id.ll_merchant_pay);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        txt_deposit = (TextViewSerif) findViewById(R.id.txt_deposit);


        // Both settings zero hides every quick-amount row. Otherwise only the four-button row
        // shows: minimum 20,000 with multiple 10,000 gives 20,000, 30,000, 40,000, 50,000;
        // multiple 25,000 alone gives 25,000, 50,000, 75,000, 100,000; minimum 50,000 alone gives
        // 50,000, 100,000, 150,000, 200,000.
        if (Setting_variabel_OC.minimumDeposit == 0 && Setting_variabel_OC.kelipatanDeposit == 0) {
            lin_btn_quad.setVisibility(View.GONE);
            lin_btn_double.setVisibility(View.GONE);
            ll_merchant_pay.setVisibility(View.GONE);
        } else {
            lin_btn_quad.setVisibility(View.VISIBLE);
            lin_btn_double.setVisibility(View.GONE);
            ll_merchant_pay.setVisibility(View.GONE);
            if (Setting_variabel_OC.minimumDeposit == 0 && Setting_variabel_OC.kelipatanDeposit != 0) {
                button3 = Setting_variabel_OC.kelipatanDeposit;
                button4 = button3 + Setting_variabel_OC.kelipatanDeposit;
                button5 = button4 + Setting_variabel_OC.kelipatanDeposit;
                button6 = button5 + Setting_variabel_OC.kelipatanDeposit;
            } else if (Setting_variabel_OC.minimumDeposit != 0 && Setting_variabel_OC.kelipatanDeposit == 0) {
                button3 = Setting_variabel_OC.minimumDeposit;
                button4 = button3 + Setting_variabel_OC.minimumDeposit;
                button5 = button4 + Setting_variabel_OC.minimumDeposit;
                button6 = button5 + Setting_variabel_OC.minimumDeposit;
            } else if (Setting_variabel_OC.minimumDeposit != 0 && Setting_variabel_OC.kelipatanDeposit != 0) {
                button3 = Setting_variabel_OC.minimumDeposit;
                button4 = button3 + Setting_variabel_OC.kelipatanDeposit;
                button5 = button4 + Setting_variabel_OC.kelipatanDeposit;
                button6 = button5 + Setting_variabel_OC.kelipatanDeposit;
            }
        }

        rl_edt_tunai = (RelativeLayout) findViewById(R.id.rl_edt_tunai);
        rl_edt_cust = (RelativeLayout) findViewById(R.id.rl_edt_cust);

        edt_deposit = (EditText) findViewById(R.id.edt_deposit);
        edt_sisa_deposit = (EditText) findViewById(R.id.edt_sisa_deposit);
        edt_cash = (EditText) findViewById(R.id.edt_tunai);
        edt_debit = (EditText) findViewById(R.id.edt_kartu_debit);
        edt_kredit = (EditText) findViewById(R.id.edt_kartu_kredit);
        edt_pelanggan = (EditText) findViewById(R.id.edt_cust);
        edt_info = (EditText) findViewById(R.id.edt_info);
        edt_total = (EditText) findViewById(R.id.edt_total);
        edt_total_deposit = (EditText) findViewById(R.id.edt_total_deposit);
        edt_kurang_kembalian = (EditText) findViewById(R.id.edt_kurang_kembalian);
        edt_keterangan = (EditText) findViewById(R.id.edt_keterangan);

        btn_debit = (Button) findViewById(R.id.btn_debit);
        btn_kredit = (Button) findViewById(R.id.btn_kredit);

        btn_scanQR = (Button) findViewById(R.id.btn_scanQR);


        btn_addCust = (Button) findViewById(R.id.btn_addCust);
        btn_titik_getcust = (Button) findViewById(R.id.btn_titik_getcust);
        btn_clear_deposit = (ImageView) findViewById(R.id.iv_clear_deposit);
        btn_clear_cash = (ImageView) findViewById(R.id.iv_clear_cash);
        btn_clear_debit = (ImageView) findViewById(R.id.iv_clear_debit);
        btn_clear_kredit = (ImageView) findViewById(R.id.iv_clear_kredit);
        btn_clear_cust = (ImageView) findViewById(R.id.iv_clear_cust);
        // In down-payment mode the deposit field holds the order total and accepts no typing; a
        // zero reward makes HitungTotal compare payments against that total one to one. Balance,
        // scan and quick-amount controls are hidden.
        if (modeInputDP) {
            edt_deposit.setKeyListener(null);
            depositReward = 0;
            btn_clear_deposit.setVisibility(View.GONE);
            ll_total_merchant_pay.setVisibility(View.GONE);
            ll_scan_cust.setVisibility(View.GONE);
            ll_current_merchant_pay.setVisibility(View.GONE);
            ll_btn.setVisibility(View.GONE);
            txt_deposit.setText("Total");
            setTitle("Input DP");

        }
        // The caller's customer name is shown before the clear-icon watcher is attached below.
        edt_pelanggan.setText(FungsiUmum.getCekNull(getIntent().getStringExtra("namaCust")));
        // Tapping the customer box or the dots button opens the search dialog.
        rl_edt_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_search_customer();
            }
        });
        btn_titik_getcust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_search_customer();
            }
        });

        // Tapping the cash field adds the current shortfall to it: cash 50,000 with kurangBayar
        // 20,000 becomes 70,000, and an overpayment of 5,000 (kurangBayar -5,000) lowers 50,000 to
        // 45,000. Returning false keeps normal focus and keyboard handling; parse errors are
        // ignored.
        edt_cash.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!modeInputDP) {
                            Log.e("edt_cash", "touch");
                            double edit_deposit = Double.parseDouble(removeComa(edt_cash.getText().toString()));
                            double kb = kurangBayar;
                            if (kb != 0) {
                                edt_cash.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(edit_deposit + kb)));
                            }
                        }
                    }
                } catch (Exception e) {

                }
                return false;
            }
        });

        // Derived and card fields use CurrencyFormatter; cash and deposit use the watchers above
        // because they also have to trigger HitungTotal.
        edt_total.addTextChangedListener(new CurrencyFormatter(edt_total));
        edt_kredit.addTextChangedListener(new CurrencyFormatter(edt_kredit));
        edt_debit.addTextChangedListener(new CurrencyFormatter(edt_debit));
        edt_kurang_kembalian.addTextChangedListener(new CurrencyFormatter(edt_kurang_kembalian));


        btn60 = (Button) findViewById(R.id.btn60);
        btn120 = (Button) findViewById(R.id.btn120);

        btn60.setOnClickListener(onBtn60Click);
        btn120.setOnClickListener(onBtn120Click);


        // Quad buttons are labelled before the reward is applied below, so each shows and adds its
        // base amount.
        btn_q_1 = (Button) findViewById(R.id.btn_q_1);
        btn_q_1.setOnClickListener(onQuadClick);
        btn_q_1.setText(FungsiUmum.setSaparatorUang(button3));
        btn_q_2 = (Button) findViewById(R.id.btn_q_2);
        btn_q_2.setOnClickListener(onQuadClick);
        btn_q_2.setText(FungsiUmum.setSaparatorUang(button4));
        btn_q_3 = (Button) findViewById(R.id.btn_q_3);
        btn_q_3.setOnClickListener(onQuadClick);
        btn_q_3.setText(FungsiUmum.setSaparatorUang(button5));
        btn_q_4 = (Button) findViewById(R.id.btn_q_4);
        btn_q_4.setOnClickListener(onQuadClick);
        btn_q_4.setText(FungsiUmum.setSaparatorUang(button6));

        // The two-button amounts include the bonus: at rate 0.1, 50,000 becomes 55,000.
        button1 += button1 * depositReward;
        button2 += button2 * depositReward;

        btn60.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(button1)));
        btn120.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(button2)));
        // A refund is paid only in cash, so the card rows, the shortfall row and the new-customer
        // button are hidden.
        if (operasi.equals("uang kembali")) {
            ll_debit.setVisibility(View.GONE);
            ll_kredit.setVisibility(View.GONE);
            ll_kurang_kembalian.setVisibility(View.GONE);
            btn_addCust.setVisibility(View.GONE);
            txt_cash.setText("Refund");
            setTitle("Refund Merchant Pay");
        } else if (!modeInputDP) {
            setTitle("Top Up Merchant Pay");
        }
        edt_pelanggan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon appears only when a name is shown and the customer is not locked.
                btn_clear_cust.setVisibility(!edt_pelanggan.getText().toString().equals("") && !tidakBisaUbahCust ? View.VISIBLE : View.GONE);
            }
        });

        btn_scanQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Scanning is handed to an external scanner app by intent; the result arrives
                    // under SCAN_QR with the content in SCAN_RESULT. If no app handles the intent
                    // the exception text is shown as a toast.
                    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
                    // Request code SCAN_QR identifies the scan result when it comes back to this
                    // activity.
                    startActivityForResult(intent, SCAN_QR);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "ERROR:" + e, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The entry screen returns the new customer's code and name as extras, handled in the
        // NEW_CUSTOMER case of onActivityResult.
        btn_addCust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityDepositCustomer.this, ActivityEntryPelanggan.class);
                intent.putExtra("operasi", "new");
                intent.putExtra("activity", "activityLainTanpaInterface");
                // Request code NEW_CUSTOMER identifies the result from the new-customer screen.
                startActivityForResult(intent, NEW_CUSTOMER);
            }
        });

        // Builds a new debit dialog on each tap. The nominal starts from the current debit amount
        // plus any shortfall, so pressing OK alone settles the rest of the payment; the previous
        // card number and bank are preselected.
        btn_debit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(mContext);
                final View dialog_bank_debit = layoutInflaterAndroid.inflate(R.layout.dialog_bank_debit2, null);
                AlertDialog.Builder alertDialogBuilderUbahPass = new AlertDialog.Builder(mContext);
                alertDialogBuilderUbahPass.setTitle("Debit Card");
                alertDialogBuilderUbahPass.setCancelable(false);

                final RelativeLayout rl_clear = (RelativeLayout) dialog_bank_debit.findViewById(R.id.rl_clear_nominal);

                final LinearLayout ll_btn = (LinearLayout) dialog_bank_debit.findViewById(R.id.ll_button_uang);
                ll_btn.setVisibility(View.GONE);
                final Button btn60 = (Button) dialog_bank_debit.findViewById(R.id.btn60);
                final Button btn120 = (Button) dialog_bank_debit.findViewById(R.id.btn120);
                final EditText edt_nominal_debit = (EditText) dialog_bank_debit.findViewById(R.id.edt_nominal_debit);
                final EditText edt_no_kartu = (EditText) dialog_bank_debit.findViewById(R.id.edt_no_kartu);

                final Spinner spin_bank = (Spinner) dialog_bank_debit.findViewById(R.id.spin_bank);

                final RelativeLayout rl_refresh = (RelativeLayout) dialog_bank_debit.findViewById(R.id.rl_refresh);

                rl_clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edt_nominal_debit.setText("0");
                    }
                });

                btn60.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edt_nominal_debit.setText(addTwoStringNumber("60000", edt_nominal_debit.getText().toString()));
                    }
                });

                btn120.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edt_nominal_debit.setText(addTwoStringNumber("120000", edt_nominal_debit.getText().toString()));
                    }
                });
                edt_nominal_debit.addTextChangedListener(new CurrencyFormatter(edt_nominal_debit));
                edt_no_kartu.setText(noBankDebit);
                // The spinner shows listBankDebit; its selected position later indexes
                // listAkunEDCDebit.
                adapterDebit = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, listBankDebit);
                adapterDebit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_bank.setAdapter(adapterDebit);
                spin_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // Refresh reloads the bank and EDC lists in the background into this adapter.
                rl_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= 11) {
                            new FungsiAsynctask(mContext).new GetKartuKreditDebit(listBankDebit, listAkunEDCDebit, listBankKredit, listAkunEDCKredit, adapterDebit, true, listAkunEDCKreditSettlement, listJenisBankKreditDoku)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        } else {
                            new FungsiAsynctask(mContext).new GetKartuKreditDebit(listBankDebit, listAkunEDCDebit, listBankKredit, listAkunEDCKredit, adapterDebit, true, listAkunEDCKreditSettlement, listJenisBankKreditDoku)
                                    .execute(new String[0]);
                        }

                    }
                });
                // Restores the last chosen bank; ArrayAdapter.getPosition gives -1 when the name
                // is no longer in the list.
                if (!bankDebit.equals(""))
                    spin_bank.setSelection(adapterDebit.getPosition(bankDebit));
                edt_nominal_debit.addTextChangedListener(new CurrencyFormatter(edt_nominal_debit));
                edt_nominal_debit.setText(edt_debit.getText().toString());
                // Debit 0 with a shortfall of 30,000 prefills 30,000; down-payment mode skips this
                // because a partial payment is allowed there.
                try {
                    double edit_debit = Double.parseDouble(removeComa(edt_nominal_debit.getText().toString()));
                    double kb = kurangBayar;
                    if (kb != 0 && !modeInputDP) {
                        edt_nominal_debit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(edit_debit + kb)));
                    }
                } catch (Exception e) {

                }
                // An emptied nominal becomes "0" and is selected so the next digit replaces it.
                edt_nominal_debit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (edt_nominal_debit.getText().toString().isEmpty()) {
                            edt_nominal_debit.setText("0");
                            edt_nominal_debit.selectAll();
                        }
                    }
                });
                edt_nominal_debit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            edt_nominal_debit.selectAll();
                        }
                    }
                });
                alertDialogBuilderUbahPass.setView(dialog_bank_debit);
                // OK is accepted only with a card number: it copies the amount to edt_debit,
                // stores the bank name, the EDC account at the same spinner position and the card
                // number, then recalculates. Without a number nothing changes; any exception, such
                // as no bank being selected, shows "Error".
                alertDialogBuilderUbahPass.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            if (!edt_no_kartu.getText().toString().equals("")) {
                                edt_debit.setText(edt_nominal_debit.getText().toString());
                                bankDebit = spin_bank.getSelectedItem().toString();
                                EDCDebit = listAkunEDCDebit.get(spin_bank.getSelectedItemPosition());
                                noBankDebit = edt_no_kartu.getText().toString();
                                HitungTotal();
                            } else {
                                Toast.makeText(mContext, "Number Credit Card cannot be empty", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext, "Error", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                alertDialogBuilderUbahPass.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilderUbahPass.show();

            }
        });

        // Credit-card dialog built like the debit one, using listBankKredit and listAkunEDCKredit
        // and keeping its own bank, EDC and number fields.
        btn_kredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(mContext);
                final View dialog_bank_kredit = layoutInflaterAndroid.inflate(R.layout.dialog_bank_kredit2, null);
                AlertDialog.Builder alertDialogBuilderUbahPass = new AlertDialog.Builder(mContext);
                alertDialogBuilderUbahPass.setTitle("Credit Card");
                alertDialogBuilderUbahPass.setCancelable(false);

                final RelativeLayout rl_clear = (RelativeLayout) dialog_bank_kredit.findViewById(R.id.rl_clear_nominal);
                final LinearLayout ll_btn = (LinearLayout) dialog_bank_kredit.findViewById(R.id.ll_button_uang);
                ll_btn.setVisibility(View.GONE);
                final Button btn60 = (Button) dialog_bank_kredit.findViewById(R.id.btn60);
                final Button btn120 = (Button) dialog_bank_kredit.findViewById(R.id.btn120);
                final EditText edt_nominal_kredit = (EditText) dialog_bank_kredit.findViewById(R.id.edt_nominal_kredit);
                final EditText edt_no_kartu = (EditText) dialog_bank_kredit.findViewById(R.id.edt_no_kartu);

                final Spinner spin_bank = (Spinner) dialog_bank_kredit.findViewById(R.id.spin_bank);

                final RelativeLayout rl_refresh = (RelativeLayout) dialog_bank_kredit.findViewById(R.id.rl_refresh);

                rl_clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edt_nominal_kredit.setText("0");
                    }
                });

                btn60.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edt_nominal_kredit.setText(addTwoStringNumber(String.valueOf("60000"), edt_nominal_kredit.getText().toString()));
                    }
                });
                btn120.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edt_nominal_kredit.setText(addTwoStringNumber(String.valueOf("120000"), edt_nominal_kredit.getText().toString()));
                    }
                });

                edt_no_kartu.setText(noBankKredit);
                adapterKredit = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, listBankKredit);
                adapterKredit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spin_bank.setAdapter(adapterKredit);
                spin_bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                rl_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= 11) {
                            new FungsiAsynctask(mContext).new GetKartuKreditDebit(listBankDebit, listAkunEDCDebit, listBankKredit, listAkunEDCKredit, adapterKredit, true, listAkunEDCKreditSettlement, listJenisBankKreditDoku)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        } else {
                            new FungsiAsynctask(mContext).new GetKartuKreditDebit(listBankDebit, listAkunEDCDebit, listBankKredit, listAkunEDCKredit, adapterKredit, true, listAkunEDCKreditSettlement, listJenisBankKreditDoku)
                                    .execute(new String[0]);
                        }

                    }
                });
                if (!bankKredit.equals(""))
                    spin_bank.setSelection(adapterKredit.getPosition(bankKredit));
                edt_nominal_kredit.addTextChangedListener(new CurrencyFormatter(edt_nominal_kredit));
                // Prefilled from the current credit amount plus the shortfall, except in
                // down-payment mode.
                edt_nominal_kredit.setText(edt_kredit.getText().toString());
                try {
                    double edit_deposit = Double.parseDouble(removeComa(edt_nominal_kredit.getText().toString()));
                    double kb = kurangBayar;
                    if (kb != 0 && !modeInputDP) {
                        edt_nominal_kredit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(edit_deposit + kb)));
                    }
                } catch (Exception e) {

                }
                edt_nominal_kredit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (edt_nominal_kredit.getText().toString().isEmpty()) {
                            edt_nominal_kredit.setText("0");
                            edt_nominal_kredit.selectAll();
                        }
                    }
                });
                edt_nominal_kredit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                    }
                });
                alertDialogBuilderUbahPass.setView(dialog_bank_kredit);
                // Same acceptance rule as debit: without a card number the credit values stay
                // unchanged.
                alertDialogBuilderUbahPass.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            if (!edt_no_kartu.getText().toString().equals("")) {
                                edt_kredit.setText(edt_nominal_kredit.getText().toString());
                                bankKredit = spin_bank.getSelectedItem().toString();
                                EDCKredit = listAkunEDCKredit.get(spin_bank.getSelectedItemPosition());
                                noBankKredit = edt_no_kartu.getText().toString();
                                HitungTotal();
                            } else {
                                Toast.makeText(mContext, "Number Credit Card cannot be empty", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext, "Error", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                alertDialogBuilderUbahPass.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilderUbahPass.show();

            }
        });
        // Clearing a card payment also clears bank, EDC account and card number, so the next
        // dialog opens without a preselected bank or number.
        btn_clear_kredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_kredit.setText("0");
                bankKredit = "";
                EDCKredit = "";
                noBankKredit = "";
                HitungTotal();
            }
        });
        btn_clear_debit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_debit.setText("0");
                bankDebit = "";
                EDCDebit = "";
                noBankDebit = "";
                HitungTotal();
            }
        });
        // In refund mode the deposit field drives the amount, so this icon zeros it instead of
        // cash; HitungTotal also clicks it to undo a refund larger than the balance.
        btn_clear_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operasi.equals("uang kembali")) {
                    edt_deposit.setText("0");
                } else {
                    edt_cash.setText("0");
                }
            }
        });


        // Removes the customer and balance, then zeros every payment through the other clear
        // buttons so the totals are recomputed without a customer.
        btn_clear_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kodeCust = "";
                edt_pelanggan.setText("");
                userTT = false;
                emailTT = "";
                edt_sisa_deposit.setText("0");
                btn_clear_cash.callOnClick();
                btn_clear_debit.callOnClick();
                btn_clear_kredit.callOnClick();

            }
        });
        // Zeroing the deposit resets all payment inputs as well.
        btn_clear_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_deposit.setText("0");
                btn_clear_cash.callOnClick();
                btn_clear_debit.callOnClick();
                btn_clear_kredit.callOnClick();
            }
        });
        // From here on, any edit to the deposit or cash field recalculates the totals.
        edt_deposit.addTextChangedListener(textWatcherDeposit);
        edt_cash.addTextChangedListener(textWatcherCash);
        // Epson Print object for USB output; its status and battery callbacks are this activity's
        // empty handlers.
        printer = new Print(getApplicationContext());
        printer.setStatusChangeEventCallback(this);
        printer.setBatteryStatusChangeEventCallback(this);
        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
        // Loads receipt headers and, in down-payment mode, the saved payments, then recalculates
        // and fetches the preset customer's balance.
        new GetHeaderAtauGetDP().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Recomputes the derived amounts from the input fields and mirrors them to a paired customer
     * view. It is called by the watchers, the card dialogs, task completions and customer-view
     * confirmation. For a top-up, payment is cash + credit + debit, the reward is payment × rate,
     * and unless the deposit field has focus it becomes payment + reward. For a refund, the
     * deposit field or the refund cash drives the amount taken from the balance.
     */
    void HitungTotal()
    {
        Log.e("proses","hitungtotal");
        // All five fields must hold parseable numbers; this is why the watchers put "0" into
        // emptied fields.
        double sisaDeposit = Double.parseDouble(removeComa(edt_sisa_deposit.getText().toString()));
        double cash = Double.parseDouble(removeComa(edt_cash.getText().toString()));
        double kredit = Double.parseDouble(removeComa(edt_kredit.getText().toString()));
        double debit = Double.parseDouble(removeComa(edt_debit.getText().toString()));
        double deposit = Double.parseDouble(removeComa(edt_deposit.getText().toString()));
        // nol fills the amount slots of the customer-view message that do not apply here.
        Double nol=0.0;

        String tipe="";
        if(operasi.equals("uang kembali")){
            // For refunds the cash figure counts only while the user is editing cash; otherwise it
            // is derived from the deposit below.
            if(edt_cash.hasFocus()){
                totalPayment = cash;
            }else{
                totalPayment =0;
            }
            tipe="REFUND";
        }
        else
        {
            totalPayment = cash + kredit + debit;
            tipe="TOPUP";
        }

        // Payment 100,000 at rate 0.1 gives a reward of 10,000 and hsl of 110,000.
        hasilDepositReward=totalPayment * depositReward;


        double hsl =totalPayment+hasilDepositReward;
        // While the deposit field has focus its typed value is kept, and the payment needed is
        // derived from it instead.
        if(!edt_deposit.hasFocus() && !modeInputDP)
        {
            deposit=hsl;
        }
        // dp is the payment needed for the deposit, deposit / (1 + rate): a typed deposit of
        // 220,000 at rate 0.1 needs 200,000.
        double dp=((deposit/(depositReward+1)));


        boolean repairDeposit=false;
        if (operasi.equals("uang kembali"))
        {
            // For refunds the payment shown equals dp; when the user types the deposit, cash is
            // rewritten to match without its watcher, so at rate 0 a deposit of 20,000 puts 20,000
            // in cash.
            totalPayment =  dp;
            if(edt_deposit.hasFocus())
            {
                edt_cash.removeTextChangedListener(textWatcherCash);
                edt_cash.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(dp)));
                edt_cash.addTextChangedListener(textWatcherCash);
            }
            else
            {
                // A derived deposit larger than the balance is undone at the end through
                // btn_clear_cash.
                if(deposit>sisaDeposit)
                {
                    repairDeposit=true;
                }
            }
            // Refund: a balance of 50,000 minus a deposit of 20,000 leaves 30,000, and no
            // shortfall is shown.
            totalDeposit =sisaDeposit-deposit;
            kurangBayar=0.0;
        } else
        {
            // Top-up: a balance of 20,000 plus a payment of 100,000 plus a reward of 10,000 gives
            // 130,000.
            totalDeposit = hasilDepositReward + totalPayment+sisaDeposit;
            // Positive means the payments fall short of the deposit, negative that they exceed it:
            // cash 100,000 with a typed deposit of 220,000 at rate 0.1 leaves 100,000
            // "Insufficient".
            kurangBayar=dp-totalPayment;
            // Differences under one unit, such as rounding left by the division, count as settled
            // and hide the row.
            if(kurangBayar<1.0 && kurangBayar >-1.0)
            {
                kurangBayar=0;
            }
            if (kurangBayar == 0)
            {
                ll_kurang_kembalian.setVisibility(View.GONE);
            }
            else
            {
                ll_kurang_kembalian.setVisibility(View.VISIBLE);
            }

            // Overpayment is shown as a positive number under its own title; onOptionsItemSelected
            // checks this title text in down-payment mode.
            if(kurangBayar<0)
            {
                txt_judul_kurang_kembalian.setText("Overpayment");
                edt_kurang_kembalian.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(kurangBayar * -1)));
            }
            else
            {
                txt_judul_kurang_kembalian.setText("Insufficient");
                edt_kurang_kembalian.setText((String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(kurangBayar))));
            }
        }

        // The derived deposit is written back without textWatcherDeposit, which would otherwise
        // call this method again.
        if(!edt_deposit.hasFocus() && !modeInputDP) {
            Log.e("edt_deposit2", "removeTextChangedListener");
            edt_deposit.removeTextChangedListener(textWatcherDeposit);
            edt_deposit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(hsl)));
            edt_deposit.addTextChangedListener(textWatcherDeposit);
            Log.e("edt_deposit2", "addTextChangedListener");
        }
        edt_total.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(totalPayment)));
        edt_total_deposit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(totalDeposit)));

        // With a paired customer-view device, its payment screen gets the method amounts, the
        // totals and a single item naming the operation with the deposit text.
        if(!Setting_variabel_OC.email_CustView.equals(""))
        {
            Setting_variabel_OC.kirimACPOrder.addDataSetHandler(FungsiKirimACP.formatACPPaymentView(
                    tipe,nol, nol, nol, nol, nol, nol,
                    cash, debit, kredit, nol, totalPayment, dp, dp, nol,
                    edt_pelanggan.getText().toString(), FungsiUmum.setQRCODECustView(2)) +
                    "#"+ FungsiKirimACP.formatACPItemOrder("",1,Setting_variabel_OC.alamatImage,tipe+ " (" + edt_deposit.getText().toString() + ")","",1.0,
                    dp, nol,1,0,0,1.0,"",dp,0,dp), handler_status);
        }
        // Clicking clear-cash in refund mode sets the deposit to 0, which runs the watcher and
        // this method again.
        if(operasi.equals("uang kembali"))
        {
            if(repairDeposit)
            {
                btn_clear_cash.callOnClick();
            }
        }
    }

    /**
     * Reward earned by a paid amount at the current rate, 100,000 at 0.1 giving 10,000; the saving
     * task uses it per payment method.
     */
    double perhitunganDepositReward(double hsl)
    {
        return hsl*depositReward;

    }

    /**
     * Opens a dialog for typing a raw number for edt, previewing it grouped as "#,###";
     * unparseable text resets to 0, and OK writes the raw text back to edt, whose own watcher then
     * formats it.
     */
    private void dialog_insert_currency(final EditText edt)
    {
        View content_add_note = (LayoutInflater.from(mContext)).inflate(R.layout.dialog_insert_currency, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        final TextView txt_price = (TextView) content_add_note.findViewById(R.id.txt_price);
        final EditText edt_value = (EditText) content_add_note.findViewById(R.id.edt_value);
        edt_value.setText(removeComa(edt.getText().toString()));
        txt_price.setText(edt.getText().toString());
        Button button = (Button) content_add_note.findViewById(R.id.btn_ok);
        edt_value.selectAll();

        edt_value.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                if (edt_value.getText().toString().equals(""))
                {
                    edt_value.setText("0");
                    edt_value.selectAll();
                }
                else
                {
                    try
                    {
                        txt_price.setText(String.valueOf(new DecimalFormat("#,###").format(Double.parseDouble(edt_value.getText().toString()))));
                    }
                    catch (Exception e)
                    {
                        edt_value.setText("0");
                        edt_value.selectAll();
                        txt_price.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(0)));
                    }
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                edt.setText(edt_value.getText().toString());
                dialog.dismiss();
            }
        });

        dialog.setView(content_add_note);
        dialog.show();
    }

    /**
     * Callback of the print-sender interface; fcs is built with this activity as sender, and any
     * report closes the screen whatever b and pesan say.
     */
    @Override
    public void initSelesaiCetak(boolean b, String pesan)
    {
        ActivityDepositCustomer.this.finish();
    }


    /**
     * Answers a customer-view pairing request over Firebase. Accepting makes em the paired device,
     * records it locally so later requests from it are accepted without asking, and sends the
     * current totals through HitungTotal; rejecting only sends NO.
     */
    void sendConfirmCustView(boolean b, String em)
    {
        if (b)
        {
            // Must be set before HitungTotal, which sends to the customer view only when this
            // email is non-empty.
            Setting_variabel_OC.email_CustView = em;
            Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(em, "ConfirmCustomerView",
                    "#" + Login_Activity.kodeKat + "#ConfirmCustomerView#" + Login_Activity.username + "#YES", FungsiKirimFirebase.TujuanApp.OC);
            dbHelp.insertListEmailCustView(em);
            HitungTotal();
        }
        else
        {
            Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(em, "ConfirmCustomerView",
                    "#" + Login_Activity.kodeKat + "#ConfirmCustomerView#" + Login_Activity.username + "#NO", FungsiKirimFirebase.TujuanApp.OC);
        }
    }

    /**
     * Adds the next action and an up arrow that onOptionsItemSelected handles as home.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.customer_deposit, menu);
        android.app.ActionBar bar = ActivityDepositCustomer.this.getActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        return true;
    }

    /**
     * Search dialog: the keyboard search action and the OK button both start GetPelanggan in
     * "CARI" mode with this dialog, which the task dismisses once a customer is picked. An empty
     * search only shows a toast.
     */
    private void dialog_search_customer()
    {
        View content_add_note = (LayoutInflater.from(mContext)).inflate(R.layout.dialog_search_customer, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        TextView txt_judul = (TextView) content_add_note.findViewById(R.id.txt_judul);
        final EditText edt_search_customer = (EditText) content_add_note.findViewById(R.id.edt_search_customer);
        Button button = (Button) content_add_note.findViewById(R.id.btn_ok);

        edt_search_customer.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent)
            {
                if (id == EditorInfo.IME_ACTION_SEARCH)
                {
                    FungsiUmum.hideKeyboardEditText(mContext, edt_search_customer);
                    if (!edt_search_customer.getText().toString().equals(""))
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        {
                            new GetPelanggan(edt_search_customer.getText().toString(), dialog, "CARI").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        else
                        {
                            new GetPelanggan(edt_search_customer.getText().toString(), dialog, "CARI").execute();
                        }
                    }
                    else
                    {
                        Toast.makeText(mContext, "Customer cannot be empty", Toast.LENGTH_LONG).show();
                    }
                }
                // Returning false leaves the default editor-action handling in place.
                return false;
            }
        });

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FungsiUmum.hideKeyboardEditText(mContext, edt_search_customer);
                if (!edt_search_customer.getText().toString().equals(""))
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        new GetPelanggan(edt_search_customer.getText().toString(), dialog, "CARI").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else
                    {
                        new GetPelanggan(edt_search_customer.getText().toString(), dialog, "CARI").execute();
                    }
                }
                else
                {
                    Toast.makeText(mContext, "Customer cannot be empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        dialog.setView(content_add_note);
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home closes the screen; act_next validates the input and starts the save.
        switch (item.getItemId())
        {
            case android.R.id.home: {
                this.finish();
                break;
            }
            case R.id.act_next:
            {
                FungsiUmum.hideKeyboard(mContext);
                // Refused when no customer is set, a save is running, nothing is paid, any
                // shortfall or overpayment remains outside down-payment mode, or the down payment
                // exceeds the order total. In down-payment mode an insufficient amount passes, so
                // a partial down payment can be saved.
                if ((kodeCust == "" && edt_pelanggan.getText().toString().isEmpty()) || prosesPembayaran
                        || totalPayment == 0 || ((kurangBayar!=0 && !modeInputDP) || (modeInputDP && txt_judul_kurang_kembalian.getText().equals("Overpayment"))))
                    {
                        if (modeInputDP && txt_judul_kurang_kembalian.getText().toString().equals("Overpayment"))
                        Toast.makeText(mContext, "Down Payment cannot more than total", Toast.LENGTH_LONG).show();
                        else  if (!prosesPembayaran)
                        Toast.makeText(mContext, "You must set customer and value first", Toast.LENGTH_LONG).show();
                        else
                        Toast.makeText(mContext, "Please wait until the process is complete", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // Set before the task starts so repeated taps see it; the task's
                        // onPostExecute clears it.
                        prosesPembayaran = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        {
                            new SimpanProsesTransaksi().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        else
                        {
                            new SimpanProsesTransaksi().execute();
                        }
                    }
                    break;
                }
        }
        return true;
    }

    /**
     * Chooses how to print after a save. In test mode it arms the ten-second timeout and posts an
     * ADDRESS message to handler_status itself, which starts PrintStrukUSB. Otherwise it reads the
     * first row of the local printer query, whose third column is the printer type, and prints
     * directly; with no printer row it clears the form and closes the screen.
     */
    void cekprint()
    {
        Log.e("proses", "cek print");
        if (test)
        {
            tipe_print = "USB";
            handlerstop.postDelayed(stopfindaddress, 10000);
            pDialogCariPrinter = new ProgressDialog(mContext);
            // Set progressdialog message
            pDialogCariPrinter.setMessage("Searching Printer. Please wait...");
            pDialogCariPrinter.setIndeterminate(false);
            pDialogCariPrinter.setCancelable(false);
            pDialogCariPrinter.show();

            Message msg_about = handler_status.obtainMessage();
            Bundle bundle_about = new Bundle();
            bundle_about.putString("status", "ADDRESS");
            bundle_about.putString("isi", "address");
            msg_about.setData(bundle_about);
            handler_status.sendMessage(msg_about);
        }
        else
        {
            try
            {
                Cursor csr = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
                int yangdicari = csr.getCount();
                Log.e("query insert", "berhasil");
                if (yangdicari > 0)
                {

                    if (csr.moveToNext())
                    {
                        Log.e("csr.getString(2)", csr.getString(2));
                        // Each recognised type records tipe_print and prints at once through
                        // printStruk, except Bluetooth while the adapter is off: the enable prompt
                        // is shown and printing continues in onActivityResult if the user agrees.
                        // An unrecognised type prints nothing.
                        if (csr.getString(2).equals("MINIPOSXA10")) // FOR XA-10
                        {
                            tipe_print = "MINIPOSXA10";
                            printStruk();
                        }
                        else if (csr.getString(2).equals("BLUETOOTH"))
                        {
                            tipe_print = "BLUETOOTH";

                            // With Bluetooth off, printing is deferred until the enable request
                            // (REQUEST_ENABLE_BT) returns.
                            if (!bluetooth_adapter.isEnabled())
                            {
                                Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                ((Activity) mContext).startActivityForResult(enableBT, REQUEST_ENABLE_BT);
                            }
                            else
                            {
                                printStruk();
                            }

                        }
                        else if (csr.getString(2).equals("USB"))
                        {
                            tipe_print = "USB";
                            printStruk();
                        }
                        else if (csr.getString(2).equals("TCPIP"))
                        {
                            tipe_print = "TCPIP";
                            printStruk();
                        }
                        else if (csr.getString(2).equals("POSLAB"))
                        {
                            tipe_print = "POSLAB";
                            printStruk();
                        }
                        else if (csr.getString(2).equals("MKO"))
                        {
                            tipe_print = "MKO";
                            printStruk();
                        }
                        else if (csr.getString(2).equals("HARVARD"))
                        {
                            tipe_print = "HARVARD";
                            printStruk();
                        }
                        else if (csr.getString(2).equals("KASSEN"))
                        {
                            tipe_print = "KASSEN";
                            printStruk();
                        }
                    }
                }
                else
                {
                    // Runs on the UI thread; with no printer configured, the form is reset and the
                    // screen closes without printing.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            edt_cash.setText("0");
                            edt_debit.setText("0");
                            edt_info.setText("");
                            edt_kredit.setText("0");
                            edt_pelanggan.setText("");
                            edt_total.setText("0");
                            edt_sisa_deposit.setText("0");
                            kodeCust = "";
                            totalDeposit = 0;
                            totalPayment = 0;

                            ((Activity) mContext).finish();
                        }
                    });
                }
                csr.close();
            }
            catch (Exception se)
            {
                // When tipe_print is USB, a failure drops the shared printer so the next attempt
                // creates a new one.
                if (tipe_print.equals("USB"))
                {
                    Log.e("proses", "masuk catch");
                    printer = null;
                }
            }
        }

    }

    /**
     * true closes the Bluetooth wait dialog if it is showing, false opens a new one; closing
     * before any dialog exists does nothing.
     */
    void dialogPrinterBluetooth(boolean tutup)
    {
        if (!tutup)
        {
            pDialogPrintBluetooth = new ProgressDialog(mContext);
            pDialogPrintBluetooth.setMessage("Please wait...");
            pDialogPrintBluetooth.setIndeterminate(false);
            pDialogPrintBluetooth.setCancelable(false);
            pDialogPrintBluetooth.show();
        }
        else
        {
            if (pDialogPrintBluetooth != null)
            {
                if (pDialogPrintBluetooth.isShowing())
                {
                    pDialogPrintBluetooth.dismiss();
                }

            }
        }
    }

    /**
     * Creates the Bluetooth service reporting to mHandler and a new output buffer; service_data_io
     * must exist before sendMessage or the image writers run.
     */
    private void setup()
    {
        Log.d("", "setup()");

        service_data_io = new service_bluetooth(mContext, mHandler);
        output_string = new StringBuffer();
    }

    /**
     * Prints the customer QR on the USB printer. With no cached image it renders "value=" plus
     * kodeCust as a 150×150 QR, saves it as a PNG and caches it in selectImage. The image goes
     * through an Epson Builder and printer.sendData with a ten-second timeout; on any other
     * failure the printer is closed and reopened and the print retried once.
     */
    private void printImage()
    {
        if (selectImage == null)
        {
            try
            {
                if (hasil != null)
                {
                    hasil.recycle();
                }
                if (selectImage != null)
                {
                    selectImage.recycle();
                }
                hasil = encodeAsBitmap("value=" + kodeCust, BarcodeFormat.QR_CODE, 150, 150);

                File path;
                File filePath;

                // API 30 and later use the app-specific external files directory; older versions
                // write under the external storage root.
                if (Build.VERSION.SDK_INT >= 30)
                {
                    path = new File(mContext.getExternalFilesDir(null), "OBC");
                }
                else
                {
                    String root;
                    root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OBC";
                    Log.e("", root);
                    path = new File(root);
                }
                if (!path.exists())
                {
                    path.mkdirs();
                }
                // Saved as topup_deposit.png and overwritten on each run.
                filePath = new File(path, "topup_deposit.png");
                FileOutputStream os = new FileOutputStream(filePath);
                hasil.compress(Bitmap.CompressFormat.PNG, 85, os);
                selectImage = hasil;
                os.flush();
                os.close();
            }
            catch (Exception e)
            {
                isitext("error set image", e.getMessage());
            }
        }
        Builder builder = null;
        try
        {
            nama_printer_usb = "";
            // Only the first USB row's name is used; it also steers the getBuilder font and size
            // helpers.
            Cursor cur = db.rawQuery("select * from printer where tipe='USB'", null);
            if (cur.moveToNext())
            {
                nama_printer_usb = cur.getString(0);
            }
            cur.close();

            getIntent();
            builder = new Builder(nama_printer_usb, 0, getApplicationContext());
            // Width capped at 512 dots, the value of IMAGE_WIDTH_MAX.
            int witdh = Math.min(512, selectImage.getWidth());
            builder.addImage(selectImage, 0, 0, witdh, selectImage.getHeight(), 1, 0, 0, 1.0);
            int[] status = new int[1];
            int[] battery = new int[1];
            try
            {
                // status and battery are one-element arrays that receive the values reported by
                // the printer.
                printer.sendData(builder, 10000, status, battery);
            }
            catch (EposException e)
            {
                isitext("error send image", e.getMessage());
            }

        }
        catch (Exception e)
        {
            // Failures other than EposException end up here, including a null printer or a missing
            // image.
            isitext("error send image2", e.getMessage());
            if (printer == null)
            {
                isitext("error send image2 null", e.getMessage());
            }

            // The old printer is closed later on the UI thread; comparing with printerLama keeps
            // that runnable from discarding the new printer opened below.
            final Print printerLama = printer;
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (printerLama != null)
                        {
                            printerLama.closePrinter();
                        }
                    }
                    catch (Exception es)
                    {
                    }
                    if (printer == printerLama)
                    {
                        printer = null;
                    }
                }
            });

            // reopen the USB printer and retry
            try
            {
                printer = new Print(mContext);
                printer.openPrinter(2, address_usb, 0, 1000);
            }
            catch (Exception e2)
            {

            }

            if (builder != null)
            {
                try
                {
                    builder.clearCommandBuffer();
                }
                catch (Exception e2)
                {
                    isitext("error send image builder", e2.getMessage());
                }
            }


            // Retries once by calling itself after reopening.
            if (!ulangPrintImage)
            {
                ulangPrintImage = true;
                printImage();
                ulangPrintImage = false;
            }
            // Nulled so the block below does not clear the buffer a second time.
            builder = null;
        }
        if (builder != null)
        {
            try
            {
                builder.clearCommandBuffer();
            }
            catch (Exception e)
            {
                isitext("error send image builder", e.getMessage());
            }
        }


    }


    /**
     * Builds the receipt text and sends it through fcs according to the method stored in the local
     * printer table. fcs is created in SimpanProsesTransaksi.onPreExecute, so this needs a save to
     * have started first. If the printer query fails, metode stays empty and nothing is printed.
     */
    private void printStruk(){
        String address="",metode="",nama_customer="";
        try {
            Cursor Sinquiry = db.rawQuery(Setting_variabel_OC.query_cek_printer_pos, null);
            if (Sinquiry.moveToNext()) {
                nama_customer = Sinquiry.getString(0);
                address = Sinquiry.getString(1);
                metode = Sinquiry.getString(2);
            }
            Sinquiry.close();
        }catch (Exception e){

        }
        // Date and time come from the device clock, as day/month/year and 24-hour time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

        String waktu = sdf2.format(new Date());
        String date = sdf.format(new Date());


        String isi_deposit = "";
        isi_deposit = isi_deposit + FungsiUmum.setTeksRataTengah(CompanyHeader);
        isi_deposit = isi_deposit + FungsiUmum.setTeksRataTengah(AlamatHeader);
        isi_deposit = isi_deposit + FungsiUmum.setTeksRataTengah(KotaHeader);
        isi_deposit = isi_deposit + FungsiUmum.setTeksRataTengah(TelpHeader);
        isi_deposit = isi_deposit + "\r\n";
        if (operasi.equals("top up")){
            // Centres the title by padding: with maxchar 32, (32 - 6) / 2 = 13 spaces precede "TOP
            // UP". Checking operasi's length gives the same result because "top up" and "TOP UP"
            // both have six characters.
            if (operasi.length() < generate.maxchar) {
                int spasi = (generate.maxchar - "TOP UP".length()) / 2;
                for (int n = 0; n < spasi; n++) {
                    isi_deposit = isi_deposit + " ";
                }
                isi_deposit = isi_deposit +"TOP UP"+ "\r\n";
            } else {
                isi_deposit = isi_deposit +"TOP UP"+ "\r\n";
            }
        }else{
            if ("REFUND".length() < generate.maxchar) {
                int spasi = (generate.maxchar - "REFUND".length()) / 2;
                for (int n = 0; n < spasi; n++) {
                    isi_deposit = isi_deposit + " ";
                }
                isi_deposit = isi_deposit +"REFUND"+ "\r\n";
            } else {
                isi_deposit = isi_deposit +"REFUND"+ "\r\n";
            }
        }
        // Customer, note, cashier and date lines each start with one space; the note text comes
        // from edt_keterangan.
        isi_deposit = isi_deposit + " "+"Customer    : "+ edt_pelanggan.getText().toString() + "\r\n";
        isi_deposit = isi_deposit + " "+"Keterangan  : "+ edt_keterangan.getText().toString() + "\r\n";
        isi_deposit = isi_deposit + " "+"Cashier     : "+ Login_Activity.nama_staff + "\r\n";
        isi_deposit = isi_deposit + " "+"Date        : "+ date + "\r\n";
        // A top-up lists the three methods as shown on screen, then total, balance before, deposit
        // added and balance after, each rounded to two decimals and grouped.
        if (operasi.equals("top up")) {

            isi_deposit = isi_deposit + generate.equal;

            String pCash = new FungsiRataKanandanKiri().untukstrukdepositcos(" ", "Cash       :", edt_cash.getText().toString(), generate.maxchar);
            isi_deposit = isi_deposit + pCash + "\r\n";

            String pDebit = new FungsiRataKanandanKiri().untukstrukdepositcos(" ", "Debit      :", edt_debit.getText().toString(), generate.maxchar);
            isi_deposit = isi_deposit + pDebit + "\r\n";

            String pKredit = new FungsiRataKanandanKiri().untukstrukdepositcos(" ", "Credit     :", edt_kredit.getText().toString(), generate.maxchar);
            isi_deposit = isi_deposit + pKredit + "\r\n";

            isi_deposit = isi_deposit + generate.equal;

            String pEqualTotal = new FungsiRataKanandanKiri().untukstrukdepositcos(" ", "Total            :",
                    String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(
                            new FungsiUmum(mContext).getRound(totalPayment, 2))), generate.maxchar);
            isi_deposit = isi_deposit + pEqualTotal + "\r\n";

            String pBeforemerchantpay = new FungsiRataKanandanKiri().untukstrukdepositcos(" ", "Bfre Merchant Pay:",
                    String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(
                            new FungsiUmum(mContext).getRound(beforeDeposit, 2))), generate.maxchar);
            isi_deposit = isi_deposit + pBeforemerchantpay + "\r\n";

            // The deposit is re-read from the field, so this line shows the amount including the
            // reward.
            String penambahandeposit = new FungsiRataKanandanKiri().untukstrukdepositcos(" ", "Merchant Pay     :",
                    String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(
                            new FungsiUmum(mContext).getRound(Double.parseDouble(removeComa(edt_deposit.getText().toString())), 2))), generate.maxchar);
            isi_deposit = isi_deposit + penambahandeposit + "\r\n";

            String current_deposit = new FungsiRataKanandanKiri().untukstrukdepositcos(" ", "Crnt Merchant Pay:",
                    String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(
                            new FungsiUmum(mContext).getRound(currentDeposit, 2))), generate.maxchar);
            isi_deposit = isi_deposit + current_deposit + "\r\n";

            isi_deposit = isi_deposit + FungsiUmum.setTeksRataTengah(waktu) + "\r\n";
            isi_deposit = isi_deposit + FungsiUmum.setTeksRataTengah(" ")+ "\r\n";

        }else{

            // A refund lists the refunded cash, balance before, deposit taken out and balance
            // after, aligned with untukstruk instead of untukstrukdepositcos.
            isi_deposit = isi_deposit + generate.equal;
            String refund = new FungsiRataKanandanKiri().untukstruk(" ", "Refund        : ", edt_cash.getText().toString(), generate.maxchar);
            isi_deposit = isi_deposit + refund + "\r\n";

            isi_deposit = isi_deposit + generate.equal;

            String beforeDeposit_send = new FungsiRataKanandanKiri().untukstruk(" ", "Before Merchant Pay  : ",
                    String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(
                            new FungsiUmum(mContext).getRound(beforeDeposit, 2))), generate.maxchar);
            isi_deposit = isi_deposit + beforeDeposit_send + "\r\n";

            String penambahandeposit = new FungsiRataKanandanKiri().untukstruk(" ", "Merchant Pay         : ", edt_deposit.getText().toString(), generate.maxchar);
            isi_deposit = isi_deposit + penambahandeposit + "\r\n";

            String current_deposit = new FungsiRataKanandanKiri().untukstruk(" ", "Current Merchant Pay : ",
                    String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(
                            new FungsiUmum(mContext).getRound(currentDeposit, 2))), generate.maxchar);
            isi_deposit = isi_deposit + current_deposit + "\r\n";

        }
        // The closing message is appended here for refunds, IDTT customers and TCP/IP or MiniPOS
        // printers; Bluetooth, MKO and Kassen receive it instead at the end of their trailing
        // block below.
        if (operasi.equals("uang kembali") || userTT || metode.equals("TCPIP") || metode.equals("MINIPOSXA10")) {
            isi_deposit = isi_deposit + Setting_variabel_OC.pesanCetakanAkhir;
        }
        Log.e("isi print", isi_deposit);

        // Dispatch by method; Bluetooth, MKO and Kassen also get a trailing block with the
        // customer ID and name, and Bluetooth additionally gets the QR content "value=" plus
        // kodeCust.
        if (metode.equals("MINIPOSXA10")){
            fcs.sendKePrinterStringMiniPOSXA10(isi_deposit, true);
        }
        else if (metode.equals("TCPIP")){
            fcs.sendKePrinterJenis(address, isi_deposit, "PEMBAYARAN");
        }else if (metode.equals("USB")){
            fcs.sendKePrinterUSBPOS(isi_deposit, true);
        }else if (metode.equals("BLUETOOTH")){
            fcs.sendKePrinterBluetoothPOSWithQRCode(isi_deposit+"\r\n","value="+kodeCust,"\r\n ID Customer : "+kodeCust+"\r\n Customer    : "+edt_pelanggan.getText().toString()+Setting_variabel_OC.pesanCetakanAkhir,true);
        }else if (metode.equals("POSLAB")){
            fcs.sendKePrinterStringPOSLAB(isi_deposit, true);
        }else if (metode.equals("MKO")){
            fcs.sendKePrinterStringMKO(isi_deposit,"\r\n ID Customer : "+kodeCust+"\r\n Customer    : "+edt_pelanggan.getText().toString()+Setting_variabel_OC.pesanCetakanAkhir, true);
        }else if (metode.equals("HARVARD")){
            fcs.sendKePrinterHarvard(isi_deposit, true);
        }else if (metode.equals("KASSEN")){
            fcs.sendKePrinterStringKassen(isi_deposit,"\r\n ID Customer : "+kodeCust+"\r\n Customer    : "+edt_pelanggan.getText().toString()+Setting_variabel_OC.pesanCetakanAkhir, true);
        }

    }

    /* Print bitmap image
     *
     * @param bitmap - bitmap image
     * */
    public static void print_image(Bitmap bitmap) {
        // Needs service_data_io connected; dots is refilled from the bitmap below. A null bitmap
        // only shows a toast.
        if(bitmap ==null){
            Toast.makeText(mContext, "file doesn't exists", Toast.LENGTH_SHORT).show();
        }else {
            convertBitmap(bitmap);
            // A 24-dot line spacing matches the 24-row bands sent below.
            service_data_io.write(PrinterCommands.SET_LINE_SPACING_24);
            // Each band covers 24 rows; for every column three bytes are sent, each holding 8 rows
            // with the top row in the most significant bit. With j=24, k=1 and b=3, y = (3 + 1) ×
            // 8 + 3 = 35.
            for (int j = 0; j < bitmap.getHeight(); j += 24) {
                service_data_io.write(PrinterCommands.SELECT_BIT_IMAGE_MODE);

                for (int x = 0; x < bitmap.getWidth(); ++x) {

                    // for each stripe
                    for (int k = 0; k < 3; ++k) {

                        // Set a single byte
                        byte slice = 0;
                        for (int b = 0; b < 8; ++b) {
                            // Calculate the y position that we're currently
                            // trying to draw
                            int y = (((j / 8) + k) * 8) + b;

                            // Index of the pixel in the row-major bit set
                            int i = y * bitmap.getWidth() + x;

                            boolean v = false;
                            try {
                                // BitSet.get returns false beyond its highest set bit, so rows
                                // past the bitmap's bottom print white in the last band.
                                v = dots.get(i);
                            } catch (IndexOutOfBoundsException ioobe) {
                                continue;
                            }

                            slice |= (byte) ((v ? 1 : 0) << (7 - b));
                        }

                        // write the byte and continue the loop,
                        // repeating for each stripe
                        byte[] bsStr = new byte[1];
                        bsStr[0] = slice;
                        service_data_io.write(bsStr);
                    }
                }

                // Once we've reached the end of the stripe,
                // send the line feeds
                service_data_io.write(PrinterCommands.FEED_LINE);
                service_data_io.write(PrinterCommands.FEED_LINE);
                service_data_io.write(PrinterCommands.FEED_LINE);
                service_data_io.write(PrinterCommands.FEED_LINE);
                service_data_io.write(PrinterCommands.FEED_LINE);
                service_data_io.write(PrinterCommands.FEED_LINE);
            }

            // Restores the 30-dot line spacing after the image.
            service_data_io.write(PrinterCommands.SET_LINE_SPACING_30);
        }

    }

    /*----------------------------------------------------------------------------*
     * Bitmap pixels (ARGB) converted to Grayscale Pixels *
     * Grayscaled pixels set to BitSet object *
     * set bit - dark pixel *
     * Grayscale conversion formulae used: *
     * (Red * 0.299) + (Green * 0.587) + (Blue * 0.114) *
     *----------------------------------------------------------------------------*/
    public static String convertBitmap(Bitmap inputBitmap) {

        // Fills dots as a side effect; the returned "ok" does not depend on the bitmap.
        int mWidth = inputBitmap.getWidth();
        int mHeight = inputBitmap.getHeight();

        convertArgbToGrayscale(inputBitmap, mWidth, mHeight);

        return "ok";
    }

    /*----------------------------------------------------------------------------*
     * ARGB to Grayscale conversion and converted grayscale values are stored in *
     * dots(BitSet) object *
     *----------------------------------------------------------------------------*/
    private static void convertArgbToGrayscale(Bitmap bmpOriginal, int width, int height) {

        // Fills a new dots set row by row with one index per pixel, so pixel (x, y) lands at y ×
        // width + x, as print_image reads it.
        int pixel;
        int gray;
        int index = 0;

        dots = new BitSet();

        try {

            //scan through all pixels
            for (int y = 0; y < height; ++y) {

                for (int x = 0; x < width; ++x) {
                    // get pixel color
                    pixel = bmpOriginal.getPixel(x, y);
                    int red = Color.red(pixel);
                    int green = Color.green(pixel);
                    int blue = Color.blue(pixel);

                    // use 55 as threshold, at or above -> white, below -> black
                    gray = (int) ((red * 0.299) + (green * 0.587) + (blue * 0.114));
                    // Pure red (255, 0, 0) gives 76 and stays white; dark blue (0, 0, 150) gives
                    // 17 and is set black.
                    if (gray >= 55) {
                        index++;
                        continue;

                    } else {
                        // set pixel is black.
                        dots.set(index++);
                    }

                }
            }
        } catch (Exception e) {
            // An exception stops the scan, leaving dots filled only up to that pixel.
            Log.e("Tes Bluetooth", e.toString());
        }
    }

    /**
     * Writes text to the Bluetooth service only while connected; bytes are sent only for IDTT
     * customers or refunds, and the output buffer is cleared either way once the text is
     * non-empty.
     */
    private void sendMessage(String teks) {
        // Check that we're actually connected (state 3) before trying anything
        if (service_data_io.getState() != 3) {
            Toast.makeText(mContext, "Can't print, device not connected.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Check that there's actually something to send
        if (teks.length() > 0) {
            // Get the message bytes and tell the BluetoothService to write
            byte[] send = teks.getBytes();
            if(userTT || operasi.equals("uang kembali")){
                service_data_io.write(send);
            }
            // Reset out string buffer to zero
            output_string.setLength(0);
        }
    }

    /**
     * Star command data for a standalone QR of "value=" plus kodeCust: model 1, error level L,
     * cell size 4, a unit feed, all inside begin and end document commands.
     */
    byte[] createData(StarIoExt.Emulation emulation){
        byte[] codeData = ("value="+kodeCust).getBytes();
        byte[] commands;
        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        builder.beginDocument();
        ICommandBuilder.QrCodeModel qrCodeModel = ICommandBuilder.QrCodeModel.No1;

        builder.appendQrCode(codeData, qrCodeModel, ICommandBuilder.QrCodeLevel.L, 4 );
        builder.appendUnitFeed(32);
        builder.endDocument();
        commands = builder.getCommands();
        return commands;
    }

    /**
     * Star commands in font B: the text di1, a QR of the customer code (model 2, level L, cell 6)
     * and the text di2, with no begin or end document commands added.
     */
    byte[] buatByteIsiStrukFontB(StarIoExt.Emulation emulation,String di1,String di2){
        byte[] before_dashes = di1.getBytes();
        byte[] dashes = di2.getBytes();
        byte[] codeData = ("value="+kodeCust).getBytes();
        byte[] commands;

        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        ICommandBuilder.FontStyleType fontStyleType = ICommandBuilder.FontStyleType.B;
        builder.appendFontStyle(fontStyleType);
        builder.append(before_dashes);
        ICommandBuilder.QrCodeModel qrCodeModel = ICommandBuilder.QrCodeModel.No2;

        builder.appendQrCode(codeData, qrCodeModel, ICommandBuilder.QrCodeLevel.L, 6 );
        builder.append(dashes);
        commands = builder.getCommands();
        return commands;
    }

    /**
     * Same layout as the font-B version, in font A.
     */
    byte[] buatByteIsiStrukFontA(StarIoExt.Emulation emulation,String di1,String di2){
        byte[] before_dashes = di1.getBytes();
        byte[] dashes = di2.getBytes();
        byte[] codeData = ("value="+kodeCust).getBytes();
        byte[] commands;
        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        ICommandBuilder.FontStyleType fontStyleType = ICommandBuilder.FontStyleType.A;
        builder.appendFontStyle(fontStyleType);
        builder.append(before_dashes);
        ICommandBuilder.QrCodeModel qrCodeModel = ICommandBuilder.QrCodeModel.No2;

        builder.appendQrCode(codeData, qrCodeModel, ICommandBuilder.QrCodeLevel.L, 6 );
        builder.append(dashes);
        commands = builder.getCommands();
        return commands;
    }

    /**
     * Model 2 QR with cell size 6 inside begin and end document commands, with no feed.
     */
    byte[] createData2(StarIoExt.Emulation emulation){
        byte[] codeData = ("value="+kodeCust).getBytes();
        byte[] commands;

        ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);
        builder.beginDocument();
        ICommandBuilder.QrCodeModel qrCodeModel = ICommandBuilder.QrCodeModel.No2;

        builder.appendQrCode(codeData, qrCodeModel, ICommandBuilder.QrCodeLevel.L, 6 );
        builder.endDocument();
        commands = builder.getCommands();
        return commands;
    }

    /**
     * Appends the 100×100 customer QR four times, each after a caption: plain, scaled to the given
     * width keeping proportions, scaled without keeping them, and rotated 180 degrees; any error
     * returns null.
     */
    byte[] createDataBitmap(StarIoExt.Emulation emulation, int width, Context context){
        try {
            Bitmap bitmap = encodeAsBitmap("value="+kodeCust, BarcodeFormat.QR_CODE,100, 100);
            byte[] commands;
            ICommandBuilder builder = StarIoExt.createCommandBuilder(emulation);

            builder.beginDocument();

            builder.append("\n*Normal*\n".getBytes());
            builder.appendBitmap(bitmap, true);

            builder.append("\n*width:Full, bothScale:true*\n".getBytes());
            builder.appendBitmap(bitmap, true, width, true);

            builder.append("\n*width:Full, bothScale:false*\n".getBytes());
            builder.appendBitmap(bitmap, true, width, false);

            builder.append("\n*Rotate180*\n".getBytes());
            builder.appendBitmap(bitmap, true, ICommandBuilder.BitmapConverterRotation.Rotate180);

            builder.endDocument();
            commands = builder.getCommands();
            return commands;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Converts the bitmap into raster rows and writes them to the Bluetooth service; exceptions
     * are printed and nothing further is sent.
     */
    private static void senddatatodevice(Bitmap bitmap) {
        try {
            byte[] sendData = StartBmpToPrintCode(bitmap, 0);
            service_data_io.write(sendData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales both axes by w / width, keeping proportions: 200×100 with w 100 gives 100×50.
     */
    public static Bitmap resizeImage(Bitmap bitmap,int w, int h) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;

        // calculate the scale
        float scaleWidth = ((float) newWidth) / width;
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the Bitmap
        matrix.postScale(scaleWidth, scaleWidth);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height,matrix, true);
        return resizedBitmap;
    }

    /**
     * Turns a bitmap into rows of a 4-byte header plus image bytes. Pixels become 0 or 1 through
     * encodeYUV420SP and are packed eight per byte, first pixel in the top bit, with the height
     * padded toward a multiple of 24. For 384×100: 4,800 bytes, 100 % 24 = 4 so 20 blank rows (960
     * bytes), then 120 rows of 52 bytes, 6,240 in all. A height already divisible by 24 still
     * gains 24 blank rows; a null bitmap returns null.
     */
    private static byte[] StartBmpToPrintCode(Bitmap bitmap, int imgAlign) {
        if (bitmap == null) {

            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelsSize = width * height;
        int []pixels = new int[pixelsSize];
        byte []dataBuffer = new byte[pixelsSize];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        encodeYUV420SP(dataBuffer, pixels, width, height, imgAlign);

        int byteobjsize = pixelsSize / 8 ;
        byte[] byteobj = new byte[byteobjsize];
        int k = 7, add = 0;
        byte temp = 0x00;
        for (int j = 0; j < pixelsSize; j++) {
            temp += (byte) (dataBuffer[j] << k);
            k--;

            if (k < 0) {
                k = 7;
            }

            // After every eighth pixel the byte is stored and reset; k wraps back to 7 at the same
            // step.
            if (j % 8 == 7) {
                byteobj[add++] = temp;
                temp = 0x00;
            }
        }

        // Stores a final partial byte when the pixel count is not a multiple of 8.
        if (k != 7) {
            byteobj[add++] = temp;
        }

        // pad the height up to the next multiple of 24 with blank 48-byte rows
        int heightbyte = height % 24;

        heightbyte = (24 - heightbyte);
        int size = heightbyte * 48;

        byte[] byteobjcmd = new byte[byteobjsize + size];
        System.arraycopy(byteobj, 0, byteobjcmd, 0, byteobjsize);

        byte[] nbyt = new byte[size];
        System.arraycopy(nbyt, 0, byteobjcmd, byteobjsize, size);


        int nbytelen = width / 8;
        int h1 = height + heightbyte;
        byte[] byteobjend = new byte[(4 + nbytelen) * h1];
        byte[] printPictureHeader = new byte[]{0x1F, 0x10, (byte) nbytelen, 0x00};
        // each output row: 4-byte header followed by a fixed 48 bytes of image data
        for (int i=0;i<h1;i++){
            int pos = i * 52;
            System.arraycopy(printPictureHeader, 0, byteobjend, pos, 4);
            System.arraycopy(byteobjcmd, i*48, byteobjend, pos + 4, 48);
        }

        return byteobjend;
    }

    /**
     * Writes one 0 or 1 byte per ARGB pixel into yuv420sp, computing Y from the shifted alpha, red
     * and green values and clamping it to 0 to 255. The test is on the signed byte, so Y from 1 to
     * 127 counts as positive while 0 and 128 to 255 do not; type 0 writes 1 for the former, and
     * any other type inverts that.
     */
    public static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height, int type) {
        final int frameSize = width * height;
        int Y;
        int[] Cbb = new int[frameSize];
        int[] Crr = new int[frameSize];
        int halfWidth = width / 2;
        int j;
        int yIndex = 0;

        for (j = 0; j < height; j++) {
            int index = width * j;
            for (int i = 0; i < width; i++) {
                int color = argb[index++];

                int A = ((color & 0xFF000000)) >> 24;
                int R = ((color & 0x00FF0000)) >> 16;
                int G = ((color & 0x0000FF00)) >> 8;

                Y = (66 * A + 129 * R + 25 * G + 128 >> 8) + 16;

                if (Y < 0) {
                    Y = 0;
                } else if (Y > 255) {
                    Y = 255;
                }

                byte yByte = (byte) Y;
                if(type==0){
                    yuv420sp[yIndex]=(byte)(yByte>0?1:0);
                }else{
                    yuv420sp[yIndex]=(byte)(yByte>0?0:1);
                }

                yIndex++;

            }
        }
    }

    /**
     * Font and size for the Epson builder: two particular USB model names get font 0 and size 1,
     * every other name font 1 and size 2; the helpers below return fixed values.
     */
    private static int getBuilderFont()
    {
        return nama_printer_usb.equals("TM-T82") || nama_printer_usb.equals("TM-T82II") ? 0 : 1;
    }
    private static int getBuilderStyleBold()
    {
        return 0;
    }
    private static int getBuilderStyleUnderline()
    {
        return 0;
    }
    private static int getBuilderSizeW()
    {
        return nama_printer_usb.equals("TM-T82") || nama_printer_usb.equals("TM-T82II") ? 1 : 2;
    }
    private static int getBuilderSizeH()
    {
        return nama_printer_usb.equals("TM-T82") || nama_printer_usb.equals("TM-T82II") ? 1 : 2;
    }
    private static int getBuilderAlign()
    {
        return 0;
    }
    private static int getBuilderXPosition()
    {
        return 0;
    }
    private static int getBuilderLineSpace()
    {
        return 20;
    }
    private static int getBuilderLanguage()
    {
        return 0;
    }
    private static int getBuilderFeedUnit()
    {
        return 30;
    }

    /**
     * Base-class hook for an accepted PING; nothing extra happens on this screen.
     */
    @Override
    public void initPINGDiterima()
    {

    }

    /**
     * Supplies handler_status to the base class, so its customer-view replies are handled by the
     * CUSTVIEW branch there.
     */
    @Override
    public Handler getHandlerACP() {
        return handler_status;
    }

    /**
     * Supplies the local database helper to the base class.
     */
    @Override
    public DatabaseHelper getDBHelperPING() {
        return dbHelp;
    }




    /**
     * Prints printStr on the USB printer through a builder from FungsiFormatPrinterUSB, using the
     * "PEMBAYARAN" format for the AKHIR stage and the stage name otherwise. Returns "" on success
     * or a short error tag; after a non-Epos failure it reopens the printer and retries once, but
     * the returned tag still describes the first attempt.
     */
    private String printText(String printStr)
    {
        String state_proses = "";
        Builder builder = null;
        try
        {
            nama_printer_usb = "";
            Cursor pst = db.rawQuery("select * from printer where tipe='USB'",null);
            if(pst.moveToNext())
            {
                nama_printer_usb = pst.getString(0);
            }
            pst.close();

            FungsiFormatPrinterUSB tmFormat = new FungsiFormatPrinterUSB(nama_printer_usb, printStr, mContext);

            builder = tmFormat.GetBuilder2(state_print.equals("AKHIR") ? "PEMBAYARAN" : state_print);

            int[] status2 = new int[1];
            int[] battery2 = new int[1];

            try
            {
                printer.sendData(builder, 10 * 1000, status2, battery2);

                state_proses = "";
            }
            catch (EposException e)
            {
                isitext("error send text", e.getMessage());
                state_proses = "error printer text";
            }
        }
        catch(Exception ex)
        {
            isitext("error send text2", ex.getMessage());

            if(printer == null)
            {
                isitext("error send text2 null", ex.getMessage());
            }

            // Same close-on-UI-thread pattern as printImage: printer is nulled only if it still
            // refers to the old object.
            final Print printerLama = printer;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (printerLama != null) {
                            printerLama.closePrinter();
                        }
                    } catch (Exception e) {
                    }
                    if (printer == printerLama) {
                        printer = null;
                    }
                }
            });

            try
            {
                printer = new Print(mContext);

                // device type 2: USB
                printer.openPrinter(2, address_usb, 0, 1000);
            }
            catch (Exception exc)
            {
            }

            state_proses = "error printer2 text";
            if(builder != null)
            {
                try
                {
                    builder.clearCommandBuffer();
                }
                catch(Exception ex2)
                {
                    isitext("error send text builder", ex2.getMessage());
                    state_proses = "error builder text";
                }
            }

            //coba ulang print
            if (!ulangPrintText)
            {
                ulangPrintText = true;
                printText(printStr);
                ulangPrintText = false;
            }

            // buffer already cleared above
            builder = null;
        }

        if(builder != null)
        {
            try
            {
                builder.clearCommandBuffer();
            } catch (Exception e) {
                isitext("error send text builder", e.getMessage());
                state_proses = "error builder text";
            }
        }

        return state_proses;
    }

    /**
     * Sends isi to a network printer at ip, port 9100, through Cetak_Struk in the background;
     * doInBackground returns null, so no result object reaches the caller.
     */
    class connectTaskPrint extends AsyncTask<String,String,Cetak_Struk> {

        String ip;
        String isi;
        public connectTaskPrint(String ip, String isi)
        {
            this.ip = ip;
            this.isi = isi;
        }

        @Override
        protected Cetak_Struk doInBackground(String... message) {

            final Cetak_Struk mTcpClient = new Cetak_Struk(ip,9100, db);

            Log.e("tcpclient","run");
            mTcpClient.run(isi);

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }

    /**
     * Saves the operation on the server and then starts printing. onPreExecute creates fcs, which
     * printStruk needs later; doInBackground reads the balance before, builds one T-SQL batch and
     * runs it; onPostExecute reports the outcome and continues.
     */
    class SimpanProsesTransaksi extends AsyncTask<String, String, String> {

        boolean error = false;
        String pesanError = "";
        ProgressDialog pDialog;
        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

            fcs = new FungsiCetakanStruk(mContext, "Activity", db, dbHelp, ActivityDepositCustomer.this, "");
        }


        public SimpanProsesTransaksi() {
            pesanError = "";
            error = false;
        }

        /**
         * Doubles single quotes for use inside a SQL string literal; a null value becomes "null"
         * through String.valueOf.
         */
        private String teksSql(String nilai) {
            return String.valueOf(nilai).replace("'", "''");
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Balance before the operation, for the receipt: the customer's IDR period row
                // whose period covers @tgl; it stays 0 with no row, and with several rows the last
                // one wins.
                String query = " declare @tgl datetime " + FungsiGetQuery.getSetVarTgl();
                query += " select isnull(pp.depositakhir,0) as depositakhir " +
                        " from pelanggan p left outer join  periodepelanggan pp on p.kode=pp.kode, mstperiode mp " +
                        " where pp.kode='" + teksSql(kodeCust) + "'  and pp.matauang = 'IDR'  and pp.periode = mp.kode " +
                        " and @tgl between mp.tglmulai and mp.tglakhir ";
                ResultSet rs1 = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);

                beforeDeposit = 0;

                // The balance after is taken from the displayed total that HitungTotal computed.
                if (operasi.equals("top up")) {
                    currentDeposit = Double.parseDouble(removeComa(edt_total_deposit.getText().toString()));
                } else if (operasi.equals("uang kembali")) {
                    currentDeposit = Double.parseDouble(removeComa(edt_total_deposit.getText().toString()));
                }
                while (rs1.next()) {
                    beforeDeposit = rs1.getDouble(1);
                }
                SQLEksekPembayaran update_dsb = new SQLEksekPembayaran(mContext);
                if (operasi.equals("top up")) {
                    query = " declare @cabang varchar(10)  set @cabang = '" + Login_Activity.kodeKat + "' ";
                    // A down-payment re-entry first deletes this branch's rows for the order, so
                    // the new rows replace those GetHeaderAtauGetDP loaded.
                    if (modeInputDP) {
                        query += " delete from masterpiutang where kodenota like @cabang+'%' and NoSO='" + teksSql(kodenota) + "' ";
                    }
                    // Next receipt code: the last code of this branch and year, its last six
                    // characters plus one, zero-padded to six; a last code ending in 000123 gives
                    // one ending in 000124, and no previous code gives 000001.
                    query += " declare @kodenota varchar(50)   " +
                            " declare @lastkodenota varchar(50)   " +
                            " declare @lastnomornota int   " +
                            " declare @tgl date     " +
                            " select top 1 @lastkodenota=kodenota from MasterPiutang where kodenota like @cabang+'/'+'P/'+cast(year(dbo.GetTransDate(@cabang)) as varchar(5))+'/' + '%' order by kodenota desc     " +
                            " set @lastnomornota=isnull(cast(substring(@lastkodenota,len(@lastkodenota)-5,6) as int),0)   " +
                            " set @lastnomornota=@lastnomornota+1   " +
                            " set @kodenota=@cabang+'/'+'P/'+cast(year(getDate()) as varchar(5))+'/' + right('0000000000'+cast(@lastnomornota as varchar),6) ";
                    query += FungsiGetQuery.getSetVarTgl();
                    query += "BEGIN TRY BEGIN TRAN";
                    // One MasterPiutang row per non-zero method; a field showing exactly "0" is
                    // skipped.
                    if (!edt_cash.getText().toString().equals("0")) {
                        // Columns written: Total = payment, Deposit = payment + reward, Lain2 =
                        // -reward. Cash 100,000 at rate 0.1 writes 100,000, 110,000 and -10,000,
                        // plus a detail line of -10,000 on the reward account.
                        double total = perhitunganDepositReward(Double.parseDouble(removeComa(edt_cash.getText().toString()))) + Double.parseDouble(removeComa(edt_cash.getText().toString()));
                        double deposit = -perhitunganDepositReward(Double.parseDouble(removeComa(edt_cash.getText().toString()))); //uang dari diskon di perhitungkan ke deposit
                        query += " insert into MasterPiutang " +
                                " (KodeNota, Tgl, Cust, MataUang, Keterangan, Total, Deposit, Lain2,Kurs, Status, NoCekBG, BGStatus, TglCair, SetorKeBank, RefNo, Operator, TglEntry, CreateBy, CreateDate,NoSO) " +
                                " values " +
                                " (@KodeNota, @tgl, '" + teksSql(kodeCust) + "', 'IDR', '" + edt_keterangan.getText().toString().replace("'", "''") + "', " + (total + deposit) + ", " + total + "," + deposit + ", 1, 'TUNAI', '', 'SUDAH', @tgl, '', '', '" + Login_Activity.kode_staff + "', getDate(), '" + Login_Activity.kode_staff + "', getDate(),'" + teksSql(kodenota) + "'); ";

                        query += " insert into DetailPiutangLain " +
                                " (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, NoCostCenter) " +
                                " values " +
                                " (@KodeNota, 1, '" + Login_Activity.branch + "/01/6111101', 'Deposit Reward', " + deposit + ", '" + Setting_variabel_OC.noCostCenterDefault + "'); ";
                        // Advances the code so the next method's row gets its own number inside
                        // the same batch.
                        query += " set @lastnomornota=@lastnomornota+1;  set @kodenota='" + Login_Activity.kodeKat + "'+'/'+'P/'+cast(year(getDate()) as varchar(5))+'/' + right('0000000000'+cast(@lastnomornota as varchar),6); ";
                    }
                    if (!edt_kredit.getText().toString().equals("0")) {
                        double total = perhitunganDepositReward(Double.parseDouble(removeComa(edt_kredit.getText().toString()))) + Double.parseDouble(removeComa(edt_kredit.getText().toString()));
                        double deposit = -perhitunganDepositReward(Double.parseDouble(removeComa(edt_kredit.getText().toString()))); //uang dari diskon di perhitungkan ke deposit
                        query += " insert into MasterPiutang   " +
                                " (KodeNota, Tgl, Cust, MataUang, Keterangan, Total, Deposit, Lain2, Kurs, Status, Bank, BGStatus, TglCair, SetorKeBank, RefNo, Operator, TglEntry, CreateBy, CreateDate,NoSO) " +
                                " values   " +
                                " (@KodeNota, @tgl, '" + teksSql(kodeCust) + "', 'IDR', '', " + (total + deposit) + ", " + total + "," + deposit + ", 1, 'KARTU KREDIT', '" + teksSql(bankKredit) + "', 'SUDAH', @tgl, '" + teksSql(EDCKredit) + "', '" + teksSql(noBankKredit) + "', '" + Login_Activity.kode_staff + "', getDate(), '" + Login_Activity.kode_staff + "', getDate(),'" + teksSql(kodenota) + "'); ";

                        query += " insert into DetailPiutangLain " +
                                " (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, NoCostCenter) " +
                                " values " +
                                " (@KodeNota, 1, '" + Login_Activity.branch + "/01/6111101', 'Deposit Reward', " + deposit + ", '" + Setting_variabel_OC.noCostCenterDefault + "'); ";

                        query += " set @lastnomornota=@lastnomornota+1;  set @kodenota='" + Login_Activity.kodeKat + "'+'/'+'P/'+cast(year(getDate()) as varchar(5))+'/' + right('0000000000'+cast(@lastnomornota as varchar),6); ";

                    }
                    if (!edt_debit.getText().toString().equals("0")) {
                        double total = perhitunganDepositReward(Double.parseDouble(removeComa(edt_debit.getText().toString()))) + Double.parseDouble(removeComa(edt_debit.getText().toString()));
                        double deposit = -perhitunganDepositReward(Double.parseDouble(removeComa(edt_debit.getText().toString()))); //uang dari diskon di perhitungkan ke deposit
                        query += " insert into MasterPiutang   " +
                                " (KodeNota, Tgl, Cust, MataUang, Keterangan, Total, Deposit,  Lain2, Kurs, Status, Bank, BGStatus, TglCair, SetorKeBank, RefNo, Operator, TglEntry, CreateBy, CreateDate,NoSO) " +
                                " values   " +
                                " (@KodeNota, @tgl, '" + teksSql(kodeCust) + "', 'IDR', '', " + (total + deposit) + ", " + total + "," + deposit + ", 1, 'TRANSFER', '" + teksSql(bankDebit) + "',  'SUDAH', @tgl, '" + teksSql(EDCDebit) + "', '" + teksSql(noBankDebit) + "', '" + Login_Activity.kode_staff + "', getDate(), '" + Login_Activity.kode_staff + "', getDate(),'" + teksSql(kodenota) + "'); ";

                        query += " insert into DetailPiutangLain " +
                                " (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, NoCostCenter) " +
                                " values " +
                                " (@KodeNota, 1, '" + Login_Activity.branch + "/01/6111101', 'Deposit Reward', " + deposit + ", '" + Setting_variabel_OC.noCostCenterDefault + "'); ";
                    }
                    // The inserts run in one transaction; on error it rolls back and re-raises the
                    // message so pesan_error() can report it.
                    query += " COMMIT TRAN  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ";
                } else {
                    // A refund writes one cash row with negative figures: a refund of 20,000 at
                    // rate 0 gives Total -20,000, Deposit -20,000, Lain2 0 and no order code.
                    double total = -(perhitunganDepositReward(Double.parseDouble(removeComa(edt_cash.getText().toString()))) + Double.parseDouble(removeComa(edt_cash.getText().toString())));
                    double deposit = perhitunganDepositReward(Double.parseDouble(removeComa(edt_cash.getText().toString())));
                    query = " declare @cabang varchar(10)  set @cabang = '" + Login_Activity.kodeKat + "'  ";
                    query += "  declare @kodenota varchar(50)   " +
                            " declare @lastkodenota varchar(50)   " +
                            " declare @lastnomornota int   " +
                            " declare @tgl date   " +
                            " declare @kaspos varchar(50)     " +
                            " select top 1 @lastkodenota=kodenota from MasterPiutang where kodenota like @cabang+'/'+'P/'+cast(year(dbo.GetTransDate(@cabang)) as varchar(5))+'/' + '%' order by kodenota desc     " +
                            " set @lastnomornota=isnull(cast(substring(@lastkodenota,len(@lastkodenota)-5,6) as int),0)   " +
                            " set @lastnomornota=@lastnomornota+1   " +
                            " set @kodenota=@cabang+'/'+'P/'+cast(year(getDate()) as varchar(5))+'/' + right('0000000000'+cast(@lastnomornota as varchar),6) ";
                    query += FungsiGetQuery.getSetVarTgl();
                    query += " set @kaspos = '" + Setting_variabel_OC.no_perkiraan_detailpiutanglain + "' ";
                    query += "BEGIN TRY BEGIN TRAN";
                    query += " insert into MasterPiutang " +
                            " (KodeNota, Tgl, Cust, MataUang, Keterangan, Total, Deposit, Lain2,Kurs, Status, NoCekBG, BGStatus, TglCair, SetorKeBank, RefNo, Operator, TglEntry, CreateBy, CreateDate,NoSO) " +
                            " values " +
                            " (@KodeNota, @tgl, '" + teksSql(kodeCust) + "', 'IDR', '', " + (total + deposit) + ", " + total + "," + deposit + ", 1, 'TUNAI', '', 'SUDAH', @tgl, '', '', '" + Login_Activity.kode_staff + "', getDate(), '" + Login_Activity.kode_staff + "', getDate(),''); ";
                    query += " insert into DetailPiutangLain   " +
                            " (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Cair, NoCostCenter) " +
                            " values   " +
                            " (@KodeNota, 1, '" + Login_Activity.branch + "/01/6111101', 'refund', " + deposit + ", NULL, '" + Setting_variabel_OC.noCostCenterDefault + "') ";
                    query += " COMMIT TRAN  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ";
                }
                // Runs the batch; any message from pesan_error() marks the task failed.
                update_dsb.EksekQuery(query, 1);
                pesanError = update_dsb.pesan_error();
                if (!pesanError.equals("")) {
                    error = true;
                } else if (operasi.equals("top up")) {
                    // A successful top-up starts the print sequence at STRUK; for a customer
                    // without IDTT email and with no order code, the QR image is rendered and
                    // saved now, as printImage does. A refund starts at TEKS.
                    state_print = "STRUK";
                    Log.e("userTT1", userTT + ";" + emailTT);
                    if (!userTT && kodenota.equals("") && operasi.equals("top up") || operasi.equals("uang kembali")) {
                        if (hasil != null)
                            hasil.recycle();
                        if (selectImage != null)
                            selectImage.recycle();
                        hasil = encodeAsBitmap("value=" + kodeCust, BarcodeFormat.QR_CODE, 150, 150);
                        File directory = null;
                        if (Build.VERSION.SDK_INT >= 30) {
                            directory = new File(mContext.getExternalFilesDir(null), "OBC");
                        } else {
                            String direktori = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OBC";
                            Log.e("", direktori);
                            directory = new File(direktori);
                        }
                        if (!directory.exists()) {
                            directory.mkdirs();
                        }
                        File file = new File(directory, "topup_deposit.png");
                        FileOutputStream fOut = new FileOutputStream(file);
                        hasil.compress(Bitmap.CompressFormat.PNG, 85, fOut);
                        selectImage = hasil;
                        fOut.flush();
                        fOut.close();
                    }
                } else {
                    state_print = "TEKS";
                }
            } catch (Exception theException) {
                // Connection and query exceptions are reported the same way as server messages.
                error = true;
                pesanError = theException.getMessage();
            }
            return null;
        }

        /**
         * Clears prosesPembayaran and reports failure under the operation's name. On success it
         * tells the customer view the payment is finished and sends the amount and new balance to
         * an IDTT customer's app; down payments close the screen and open the temporary bill print
         * for the order, everything else continues in cekprint.
         */
        @Override
        protected void onPostExecute(String file_url) {

            pDialog.dismiss();
            prosesPembayaran = false;
            if (error) {
                if (operasi.equals("top up")) {
                    FungsiDialog.pesan_peringatan("Top up failed: " + pesanError, false, "ERROR", mContext);
                } else {
                    FungsiDialog.pesan_peringatan("Refund failed: " + pesanError, false, "ERROR", mContext);
                }
            } else {
                if (!Setting_variabel_OC.email_CustView.equals("")) {
                    String cmd = "#" + Login_Activity.kodeKat + "#PaymentView#FINISH#" + Login_Activity.username;
                    Setting_variabel_OC.kirimACPOrder.addDataSetHandler(cmd, handler_status);
                }
                if (operasi.equals("top up")) {
                    if (modeInputDP) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.pesan_sukses), Toast.LENGTH_LONG).show();
                    } else {
                        if (userTT) {
                            Login_Activity.kirim_acp_ke_customer_topup_qrcode(emailTT, edt_deposit.getText().toString(), mContext, "TOPUP", edt_total_deposit.getText().toString());
                        }
                        Toast.makeText(mContext, "Top up success", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (userTT) {
                        Login_Activity.kirim_acp_ke_customer_topup_qrcode(emailTT, edt_cash.getText().toString(), mContext, "REFUND", edt_total_deposit.getText().toString());
                    }
                    Toast.makeText(mContext, "Refund success", Toast.LENGTH_LONG).show();
                }
                if (!kodenota.equals("")) {
                    finish();
                    FungsiUmum.menujuPrintBillTemp(mContext, noMeja, kodeMeja, kodenota, kodeCust, edt_pelanggan.getText().toString(), 0, "CetakSementara", "", false, true);
                } else
                    cekprint();
            }
        }
    }

    /**
     * Posts five form fields to url: act fixed to "OC", branch, then the db argument as "date",
     * dbGLobalPIN as "PIN" and state as "db". GetPelanggan passes the QR's last field, today's
     * date and the login name, so they go out as PIN, date and db respectively.
     */
    public String postHttpResponse(String url, String branch, String dbGLobalPIN, String db, String state)
    {
        FungsiAksesWebServer fungsiAksesWebServer = new FungsiAksesWebServer();

        ArrayList<ParameterPOSTItems> kumpulanParameter = new ArrayList<>();
        ParameterPOSTItems ParameterPOSTItems;

        ParameterPOSTItems = new ParameterPOSTItems("act", "OC");
        kumpulanParameter.add(ParameterPOSTItems);
        ParameterPOSTItems = new ParameterPOSTItems("branch", branch);
        kumpulanParameter.add(ParameterPOSTItems);
        ParameterPOSTItems = new ParameterPOSTItems("date", db);
        kumpulanParameter.add(ParameterPOSTItems);
        ParameterPOSTItems = new ParameterPOSTItems("PIN", dbGLobalPIN);
        kumpulanParameter.add(ParameterPOSTItems);
        ParameterPOSTItems = new ParameterPOSTItems("db", state);
        kumpulanParameter.add(ParameterPOSTItems);

        return fungsiAksesWebServer.postHttpResponse(url, kumpulanParameter, 0, 80);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Codes: NEW_CUSTOMER is a picked customer, SCAN_QR a scanned code, REQUEST_CONNECT_DEVICE a
        // chosen Bluetooth device, REQUEST_ENABLE_BT the Bluetooth enable prompt.
        switch (requestCode)
        {
            case NEW_CUSTOMER:
                // A customer from the entry screen is not treated as an IDTT user; its balance is
                // fetched next.
                if (resultCode == Activity.RESULT_OK) {
                    kodeCust = data.getStringExtra("kodeCust");
                    edt_pelanggan.setText(data.getStringExtra("namaCust"));
                    userTT = false;

                    if(Build.VERSION.SDK_INT >= 11)
                    {
                        GetDeposit getDepositTask = new GetDeposit(kodeCust);
                        getDepositTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else
                    {
                        new GetDeposit(kodeCust).execute();
                    }
                }

                break;

            case SCAN_QR:
                // The scanned content is resolved by GetPelanggan in CARI_QR mode.
                if (resultCode == Activity.RESULT_OK)
                {
                    String contents = data.getStringExtra("SCAN_RESULT");

                    if(Build.VERSION.SDK_INT >= 11)
                    {
                        GetPelanggan getPelangganTask = new GetPelanggan(contents, null, "CARI_QR");
                        getPelangganTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
                    }
                    else
                    {
                        new GetPelanggan(contents, null, "CARI_QR").execute();
                    }
                }
                break;

            // connect to a Bluetooth device
            case REQUEST_CONNECT_DEVICE:
                // Connects the Bluetooth service to the chosen device; cancelling closes the
                // screen with RESULT_OK.
                if (resultCode == Activity.RESULT_OK)
                {
                    address = data.getExtras().getString(device_list.EXTRA_DEVICE_ADDRESS);
                    BluetoothDevice device = bluetooth_adapter.getRemoteDevice(address);
                    Log.d("Tes Bluetooth", "Alamat: " + address);

                    MAC_address = address;

                    service_data_io.connect(device);
                }
                else
                {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

            // enable Bluetooth
            case REQUEST_ENABLE_BT:
                // Bluetooth switched on means the receipt prints now; a refusal shows a toast and
                // closes the screen with RESULT_OK.
                if (resultCode == Activity.RESULT_OK)
                {
                    printStruk();
                }
                else
                {
                    Log.d("Tes Bluetooth", "BT not enabled");

                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();

                    setResult(RESULT_OK);
                    finish();
                }
                break;

        }
    }

    /**
     * Renders contents as a ZXing code of the given format and size into an ARGB bitmap, black for
     * set modules and white otherwise. Null contents or an unsupported format return null; text
     * with any character above 0xFF is encoded as UTF-8.
     */
    static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight) throws WriterException {
        Bitmap image;
        BitMatrix result;
        if(contents == null)
        {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null)
        {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        try
        {
            result = writer.encode(contents, format, desiredWidth,
                    desiredHeight, hints);
        }
        catch (IllegalArgumentException iae)
        {
            // Unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
        {
            int offset = y * width;
            for (int x = 0; x < width; x++)
            {
                pixels[offset + x] = result.get(x, y) ? 0xFF000000:0xFFFFFFFF;
            }
        }

        image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.setPixels(pixels, 0, width, 0, 0, width, height);
        return image;
    }

    /**
     * Returns null for text whose characters all fit in 0x00 to 0xFF, so ZXing keeps its default
     * character set.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        // Very crude at the moment
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Epson callbacks registered in initOnCreate; status and battery changes are ignored.
     */
    @Override
    public void onStatusChangeEvent(String deviceName, int status) {
    }

    @Override
    public void onBatteryStatusChangeEvent(String deviceName, int battery) {
    }

    /**
     * Rebuilds alamat with the given port, keeping scheme, user info, host, path, query and
     * fragment; invalid syntax returns null.
     */
    public URI setUriPort(String alamat, int port)  {
        URI uri = null;
        try {
            // Initial uri
            uri = new URI(alamat);

            // set port
            uri = new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), port, uri.getPath(), uri.getQuery(), uri.getFragment());
        }
        catch (URISyntaxException ex1)
        {
        }

        return uri;
    }

    /**
     * Writes content to a text file named after file_name in a fixed subfolder, overwriting
     * earlier content; the print routines use it as an error log. createNewFile does not create
     * the folder, and any failure is swallowed.
     */
    public static void isitext(String file_name, String content)
    {
        try
        {
            File dir_file = null;

            if(Build.VERSION.SDK_INT >= 30)
            {
                dir_file = new File(mContext.getExternalFilesDir(null), "OmegaBizCloud/" + file_name + ".txt");
            }
            else
            {
                dir_file = new File(gbs.rizki.elsa.Login_Activity.rootDir + "/OmegaBizCloud/" + file_name + ".txt");
            }

            dir_file.createNewFile();

            FileOutputStream fos = new FileOutputStream(dir_file);

            // write data
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.append(content);
            osw.close();

            fos.close();
        } catch (Exception ex)
        {
        }
    }



    /**
     * Sums two displayed amounts after CurrencyFormatter.parse and returns the sum with US
     * grouping, so a sum of 70000 comes back as "70,000".
     */
    private String addTwoStringNumber(String num1, String num2)
    {
        num1 = CurrencyFormatter.parse(num1);
        num2 = CurrencyFormatter.parse(num2);

        Double number1 = Double.parseDouble(num1);
        Double number2 = Double.parseDouble(num2);

        Double sum = number1 + number2;

        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);

        return String.valueOf(formatter.format(sum));
    }

    /**
     * Closes the shared printer and, when a customer-view device is paired, tells it to clear its
     * screen.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(printer != null)
        {
            try
            {
                printer.closePrinter();
                printer = null;
            }
            catch (Exception e2)
            {
                printer = null;
            }
        }

        if(!Setting_variabel_OC.email_CustView.equals(""))
        {
            FungsiKirimFirebase.TujuanApp tujuanApp = FungsiKirimFirebase.TujuanApp.OC;
            Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(Setting_variabel_OC.email_CustView, "CustomerView", "#" + Login_Activity.kodeKat + "#CustomerView#CLEAR#" + Login_Activity.username, tujuanApp);
        }
    }

    /**
     * Inserts separator every three digits of the integer part and keeps the part after el_titik:
     * "1234567.5" splits into "1234567" and ".5" and becomes "1,234,567.5". A trailing point, as
     * in "12.", is kept so typing can continue.
     */
    public String replaceString(String inputStr, String separator, String el_titik)
    {
        String number = parse(inputStr, separator);
        String[] arr = Pattern.compile("\\" + el_titik).split(number);
        String intNum = "";
        String decNum= "";
        String result2 = "";
        boolean proses = true;
        for(String ss : arr)
        {
            if(proses)
            {
                intNum = ss;
                proses = false;
            }
            else
            {
                decNum = ss;
            }
        }

        // Puts the point back only when the input contained one.
        if(number.contains(el_titik)){decNum = el_titik + decNum;}

        // Walks the integer digits from the right, adding separator after each third digit unless
        // it is the first digit of the number.
        int counter = 0;
        for(int k = intNum.length() - 1; k >= 0; k--)
        {
            char c = number.charAt(k);

            result2 = c + result2;
            counter++;
            if(counter == 3 && k != 0) {
                result2 = separator + result2;
                counter = 0;
            }
        }

        return result2 + decNum;
    }

    /**
     * Converts a displayed amount into the string form of a double through FungsiUmum, so
     * Double.parseDouble can read it; needs mContext.
     */
    public static String removeComa(String input)
    {
        FungsiUmum fungsiUmum = new FungsiUmum(mContext);

        return fungsiUmum.UbahSaparatorMenjadiDouble(input) + "";
    }

    /**
     * Removes every occurrence of separator.
     */
    public String parse(String value, String separator) {
        return value.replace(separator, "");
    }



    class SavingDataPelanggan extends AsyncTask<String, String, String>{
        String isi_qrcode, nama, alamat, hp;
        String gender, tgllahir;
        String emailTT, userIDTT;
        ProgressDialog pDialog;
        String pesan;
        public SavingDataPelanggan(String isi_qrcode, String nama, String alamat, String hp, String emailTT, String userIDTT, String gender, String tgllahir) {
            this.isi_qrcode = isi_qrcode;
            this.nama = nama;
            this.alamat = alamat;
            this.hp = hp;
            this.emailTT = emailTT;
            this.userIDTT = userIDTT;
            this.gender = gender;
            this.tgllahir = tgllahir;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Saving. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... params) {

            Log.e("hasil", isi_qrcode);

            String[] item_seluruh =  isi_qrcode.split("<split>");

            try {
                // quoted SQL values kept apart so a retry gets the original gender and date
                String genderSql;
                if (gender.equals("")){
                    genderSql = "null";
                }else{
                    genderSql = "'" + gender.replaceAll("'","''")+"'";
                }

                String tgllahirSql;
                if (tgllahir.equals("")){
                    tgllahirSql = "null";
                }else{
                    tgllahirSql = "'" + tgllahir.replaceAll("'","''")+"'";
                }

                // Branch categories are copied to a temp table, dropping any earlier copy in the
                // session first.
                String query = " BEGIN TRY" +
                        " BEGIN TRAN" +
                        "" +
                        "  if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori" +
                        "" +
                        "  SELECT * INTO #Kategori FROM Kategori" +
                        " WHERE Cabang='"+ Login_Activity.kodeKat +"'" +
                        "" +
                        "  declare @kodenota varchar(50)" +
                        "  declare @lastkodenota varchar(50)" +
                        "  declare @lastnomornota int" +
                        "  set @lastkodenota=(Select top 1 x.Kode from(" +
                        " " +
                        " select p.* " +
                        " from Pelanggan p, " +
                        " #Kategori k " +
                        " where p.kode like k.Cabang+'%'" +
                        " " +
                        " ) x, #kategori k where x.kode like k.cabang+ '%' order by x.Kode desc)" +
                        "" +
                        "  set @kodenota = (select cabang+'/'+dbo.incalfno3(right(@lastkodenota,6),6,'0',1) from #kategori) " +
                        "";


                query = query + " insert into Pelanggan (Kode, Perusahaan,Penghubung, Alamat, Telp, Segment, Sales, Branch, Email, Posting, Gudang, CustCabang, TglEntry,CreateBy,CreateDate,BillTo,SellTo, disc1, Komisi, PKP, IDTTNomor,IDTTEmail,TglLahir,jeniskelamin)" +
                        " values " +
                        " (@kodenota, '" + nama.replaceAll("'","''") + "', '"+nama.replaceAll("'","''")+"', '" + alamat.replaceAll("'","''") + "', '" + hp.replaceAll("'","''") + "', '" + Setting_variabel_OC.defaultSegmentCustIK +"', '" + Login_Activity.kodeKat + "/0001', '" + Login_Activity.branch + "'," +
                        " '" + emailTT.replaceAll("'","''")+"', '"+Login_Activity.branch+"/01/01', '"+Login_Activity.kodeKat+"/01','', getDate(), '" + Login_Activity.kode_staff + "', getDate(), @kodenota,@kodenota,0, '" + Login_Activity.branch+"/00001','1','" + userIDTT.replaceAll("'","''") + "','" + emailTT.replaceAll("'","''") + "'," + tgllahirSql + ","+genderSql+")";


                query = query + " COMMIT TRAN " +
                        " END TRY " +
                        " BEGIN CATCH " +
                        " IF (@@TRANCOUNT > 0) ROLLBACK " +
                        " DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
                        " SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() " +
                        " RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
                        " END CATCH ";

                query = query + " SELECT @kodenota ";


                // The selected value sets kodeCust to the code the batch generated.
                ResultSet result = new SQLEksekPembayaran(mContext).EksekQuery(query,0);
                while(result.next()){
                    kodeCust = result.getString(1);
                }

            } catch (Exception e) {
                Log.e("error", e.getMessage());
                pesan = "error";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            pDialog.dismiss();

            // pesan stays empty only when no exception occurred in the background step.
            if (pesan.equals("")){

                edt_pelanggan.setText(nama);
                userTT = true;
                ActivityDepositCustomer.emailTT = emailTT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new GetDeposit(kodeCust).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new GetDeposit(kodeCust).execute();
                }
            }else{

                new AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setTitle("ERROR")
                        .setMessage("Connection Error. Do you want to try again?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    new SavingDataPelanggan(isi_qrcode, nama, alamat, hp, emailTT, userIDTT, gender, tgllahir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    new SavingDataPelanggan(isi_qrcode, nama, alamat, hp, emailTT, userIDTT, gender, tgllahir).execute();
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        }
    }


    /**
     * Runs one USB print stage in the background and chooses the next in onPostExecute.
     * doInBackground opens the USB printer at address, or only logs in test mode; onPostExecute
     * closes it and calls cekprint for the next stage or closes the screen.
     */
    class PrintStrukUSB extends AsyncTask<String, String, String>{
        String address, pesan="";
        ProgressDialog pDialog;
        public PrintStrukUSB(String address) {
            this.address = address;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Printing. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... params) {

            try{

                if (test){ //MODE TEST
                    if (state_print.equals("STRUK")){
                        Log.e("print "+userTT, state_print);
                    }else if (state_print.equals("QRCODE")){
                        Log.e("print "+userTT, state_print);
                    }else if (state_print.equals("TEKS")){
                        Log.e("print "+userTT, state_print);
                    }else if (state_print.equals("AKHIR")){
                        Log.e("print "+userTT, state_print);
                    }
                }else{

                    if (printer == null) {
                        printer = new Print(mContext);
                    }
                    printer.openPrinter(2,address,0, 1000);

                    // Top-up stages: STRUK is the receipt, QRCODE the QR image, TEKS the customer
                    // ID text, AKHIR a blank line; a refund prints its receipt at TEKS and a blank
                    // line at AKHIR.
                    if (operasi.equals("top up")){

                        if (state_print.equals("STRUK")){
                            printStruk();
                        }else if (state_print.equals("QRCODE")){
                            printImage();
                        }else if (state_print.equals("TEKS")){
                            printText(isi_print_text);
                        }else if (state_print.equals("AKHIR")){
                            printText("\r\n");
                        }

                    }else{
                        if (state_print.equals("TEKS")){
                            printStruk();
                        }else if (state_print.equals("AKHIR")){
                            printText("\r\n");
                        }
                    }
                }

                // An exception leaves sukses at 0, but the stage still advances below.
                sukses = 1;

            }catch (Exception e){
                sukses = 0;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // Closed after every stage and opened again in the next, so each stage uses a new
            // connection.
            try{
                printer.closePrinter();
                printer = null;
            }catch (Exception e){
                printer = null;
            }

            pDialog.dismiss();

            // Without IDTT email: STRUK, QRCODE, TEKS, AKHIR, then the screen closes; with IDTT
            // email: STRUK, AKHIR, then close. A refund starting at TEKS goes to AKHIR and then
            // closes.
            if (state_print.equals("STRUK")){
                if (userTT == false){
                    state_print = "QRCODE";
                    cekprint();
                }else{
                    state_print = "AKHIR";
                    cekprint();
                }
            }else if (state_print.equals("QRCODE")){
                if (userTT == false){
                    state_print = "TEKS";
                    // The text stage prints the customer ID, name and closing message.
                    isi_print_text = "\r\n ID Customer : "+kodeCust+""+"\r\n Customer    : " + edt_pelanggan.getText().toString()+ Setting_variabel_OC.pesanCetakanAkhir;
                    cekprint();
                }else{
                    finish();
                }
            }else if (state_print.equals("TEKS")){
                state_print = "AKHIR";
                cekprint();
            }else if (state_print.equals("AKHIR")){
                finish();
            }
        }
    }


    /**
     * Null becomes "", and single quotes are doubled for use inside a SQL literal.
     */
    private static String escapeSqlString(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    /**
     * Finds a customer by name ("CARI"), by scanned QR ("CARI_QR") or by QR content from the
     * customer view ("CARI_QR_SCAN_DARI_IK"). A single match becomes current and its balance
     * loads; several matches from a name search open a pick list; no match offers to add a new
     * customer on top-ups.
     */
    class GetPelanggan extends AsyncTask<String, String, String> {

        String nama_pelanggan;
        String dari;
        AlertDialog builder;
        ProgressDialog pDialog;
        ArrayList<String> kodeplgnList, plgnList, IDTTEmail, tampilanListPelanggan;
        String qSel;
        boolean ada_pelanggan;
        String pesan_error = "";
        int depositakhir, uangmuka;
        String queryupdate;
        String nama = "", alamat = "", hp = "", emailTT = "", userIDTT = "", gender = "", tgllahir = "";

        public GetPelanggan(String plgn, AlertDialog builder, String dari) {
            this.nama_pelanggan = plgn;
            this.builder = builder;
            this.dari = dari;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            queryupdate = qSel = "";
            ada_pelanggan = false;
            kodeplgnList = new ArrayList<>();
            plgnList = new ArrayList<>();
            IDTTEmail = new ArrayList<>();
            tampilanListPelanggan = new ArrayList<>();
            nama = alamat = hp = emailTT = userIDTT = gender = tgllahir = "";
            // userTT is cleared before the lookup, so a failed lookup leaves the previous customer
            // marked as non-IDTT.
            userTT = false;

        }

        @Override
        protected String doInBackground(String... v) {
            try {
                String split = "<split>";
                plgnList.clear();
                kodeplgnList.clear();
                // A name search collects, for each match, the code (column 2), name (column 3),
                // IDTT email (column 19) and a three-line display text that also shows column 7.
                if (dari.equals("CARI")) {
                    SQLEksekPembayaran ek = new SQLEksekPembayaran(mContext);
                    qSel = FungsiGetQuery.getQueryPelangganTambahanWhereUntukPOS(nama_pelanggan,"",false);

                    ResultSet rs = ek.EksekQuery(qSel,0);
                    while(rs.next()){
                        plgnList.add(rs.getString(3));
                        kodeplgnList.add(rs.getString(2));
                        IDTTEmail.add(rs.getString(19));
                        tampilanListPelanggan.add("\n"+rs.getString(3)+"\n"+rs.getString(19)+"\n"+rs.getString(7)+"\n");
                    }
                } else {
                    qSel = "";
                    nama = alamat = hp = emailTT = userIDTT = gender = "";
                    // Plain QR "value=<code>": looks up the code after "value="; content without
                    // "value=" throws and is reported through pesan_error.
                    if (!nama_pelanggan.contains(split) && !nama_pelanggan.contains("#")){
                        String plgnQR = nama_pelanggan.split("value=")[1];
                        qSel = FungsiGetQuery.getQueryPelanggan(plgnQR,false);
                    }
                    else{
                        // Member QR: fields are split by "<split>", or by "#" when the content
                        // came from the customer view; the first is the email, the second the IDTT
                        // number, and the last is sent to the member service.
                        if (dari.equals("CARI_QR_SCAN_DARI_IK"))
                            split = "#";
                        String[] plgnQR = nama_pelanggan.split(split);
                        String emailQR = plgnQR[0];

                        String IDTTNomor = plgnQR[1];

                        // Tells the customer's app that its QR has been read.
                        Login_Activity.kirim_acp_ke_customer_close_qrcode(emailQR,plgnQR[plgnQR.length-1],mContext);

                        MCrypt mcrypt = new MCrypt(2);

                        SimpleDateFormat dfTgl = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar now = Calendar.getInstance();
                        String sdate_kirim = dfTgl.format(now.getTime());

                        // Branch, the QR's last field, today's date and the login name each pass
                        // through mcrypt.encrypt and MCrypt.bytesToHex before posting.
                        String hasilget = postHttpResponse("http://member-api.example/e_memberOC.php",MCrypt.bytesToHex( mcrypt.encrypt(Login_Activity.branch)),MCrypt.bytesToHex( mcrypt.encrypt(plgnQR[plgnQR.length-1])),MCrypt.bytesToHex( mcrypt.encrypt(sdate_kirim)),MCrypt.bytesToHex( mcrypt.encrypt(Login_Activity.s_nama)));

                        Log.e("response","'"+hasilget+"'");
                        JSONObject obj = new JSONObject(hasilget);
                        try {
                            JSONArray data = obj.getJSONArray("datamember");

                            // When several members come back, the last one's data is kept for a
                            // possible new customer.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject c = data.getJSONObject(i);

                                nama = c.getString("NamaLengkap");
                                alamat = c.getString("Alamat");
                                hp = c.getString("NoHp");
                                emailTT = c.getString("Email");
                                userIDTT = c.getString("UserID");
                                gender = c.getString("Gender");
                                tgllahir = c.getString("TglLahir");
                            }
                            // Local lookup by both IDTT email and number; with no member data qSel
                            // stays empty and the QR is reported invalid.
                            if (data.length() > 0){
                                qSel = FungsiGetQuery.getQueryPelangganTambahanWhere("", " and IDTTEmail = '"+escapeSqlString(emailQR)+"' and IDTTNomor = '" + escapeSqlString(IDTTNomor) + "'", false);
                            }
                        } catch (Exception e) {Log.e("error",e.getMessage());
                            qSel = "";
                        }

                    }
                    if (!qSel.equals("")) {
                        SQLEksekPembayaran ek = new SQLEksekPembayaran(mContext);
                        ResultSet rs = ek.EksekQuery(qSel,0);
                        // Only the first matching row is used.
                        if (rs.next()) {
                            plgnList.add(rs.getString(3));
                            kodeplgnList.add(rs.getString(2));
                            IDTTEmail.add(rs.getString(19));

                            ada_pelanggan = true; Log.e("ada_pelanggan",ada_pelanggan+"");
                        }
                        // No local customer: a member QR leaves pesan_error empty so onPostExecute
                        // can offer to create the customer from member data; other content is
                        // reported invalid and allows customer-view requests again.
                        if (kodeplgnList.size()==0){

                            // split holds "#" here when the content came from the customer view.
                            if (nama_pelanggan.contains(split)){
                                pesan_error = "";
                            }
                            else {
                                scanDariIK = false;
                                pesan_error = "Invalid QR Code";
                            }
                            ada_pelanggan = false; Log.e("ada_pelanggan2",ada_pelanggan+"");
                        }
                    }
                    else{
                        pesan_error = "Invalid QR Code";
                    }



                }
            }
            catch (Exception e){
                pesan_error = "Error: " + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String service) {
            pDialog.dismiss();
            // A name search succeeds with any row; the QR modes need ada_pelanggan.
            if ((dari.equals("CARI") && plgnList.size() > 0)
                    || ((dari.equals("CARI_QR") || dari.equals("CARI_QR_SCAN_DARI_IK")) && ada_pelanggan)) {
                final AlertDialog alertDialog;
                Log.e("plgnList size", plgnList.size() + "");

                if (plgnList.size() == 1) {
                    edt_pelanggan.setText(plgnList.get(0));
                    kodeCust = kodeplgnList.get(0);

                    // A non-empty IDTT email marks an IDTT customer and is kept in the static
                    // emailTT for the messages sent after saving.
                    if (!IDTTEmail.get(0).equals("")) {
                        userTT = true;
                        ActivityDepositCustomer.emailTT = IDTTEmail.get(0);
                    } else {
                        userTT = false;
                    }
                    Log.e("IDTTEmail.get(0) "+userTT,IDTTEmail.get(0));

                    if (Build.VERSION.SDK_INT >= 11) {//if running android 3.0 or more, run in parallel thread
                        new GetDeposit(kodeCust).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else
                    {
                        new GetDeposit(kodeCust).execute();
                    }

                    if (builder != null)
                        builder.dismiss();
                } else {
                    // Several matches: picking a row applies the same steps as a single match and
                    // closes both dialogs.
                    alertDialog = new AlertDialog.Builder(mContext).create();
                    alertDialog.setCancelable(true);
                    alertDialog.setTitle("Selection..");
                    ArrayAdapter<String> adapter_cust = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, android.R.id.text1, tampilanListPelanggan);

                    ListView lw_Pelanngan = new ListView(mContext);
                    lw_Pelanngan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            edt_pelanggan.setText(plgnList.get(position));
                            kodeCust = kodeplgnList.get(position);
                            if (!IDTTEmail.get(position).equals("")) {
                                ActivityDepositCustomer.emailTT = IDTTEmail.get(position);
                                userTT = true;
                            } else {
                                userTT = false;
                            }
                            alertDialog.dismiss();
                            if (builder != null)
                                builder.dismiss();

                            if (Build.VERSION.SDK_INT >= 11) //if running android 3.0 or more, run in parallel thread
                                new GetDeposit(kodeCust).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                new GetDeposit(kodeCust).execute();
                        }
                    });
                    lw_Pelanngan.setAdapter(adapter_cust);

                    alertDialog.setView(lw_Pelanngan);
                    alertDialog.show();
                }
            }
            else {
                // No match: on a top-up with no error the user is offered a new customer;
                // otherwise the error or "no customer" notice shows with an OK button.
                String str_pesan = pesan_error;
                if ( operasi.equals("top up") && pesan_error.equals("")) {
                    str_pesan = "There is no customer data. Add new customer ?";
                }
                else if (pesan_error.equals("")) {
                    str_pesan = "There is no customer data";
                }


                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                builder1.setTitle("Warning");
                builder1.setMessage(str_pesan)
                        .setCancelable(false);

                if (operasi.equals("top up") && pesan_error.equals("")) {
                    builder1.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // A name search opens the entry screen and closes the search
                                    // dialog; a QR search creates the customer from member data
                                    // through SavingDataPelanggan.
                                    if (dari.equals("CARI")) {
                                        Intent intent = new Intent(ActivityDepositCustomer.this, ActivityEntryPelanggan.class);
                                        intent.putExtra("operasi", "new");
                                        intent.putExtra("activity", "deposit");
                                        startActivityForResult(intent, NEW_CUSTOMER);
                                        builder.dismiss();
                                    }
                                    else if (dari.equals("CARI_QR") || dari.equals("CARI_QR_SCAN_DARI_IK")) {
                                        if (Build.VERSION.SDK_INT >= 11)//if running android 3.0 or more, run in parallel thread
                                            new SavingDataPelanggan(nama_pelanggan,nama,alamat,hp,emailTT,userIDTT,gender,tgllahir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        else
                                            new SavingDataPelanggan(nama_pelanggan,nama,alamat,hp,emailTT,userIDTT,gender,tgllahir).execute();
                                    }
                                }
                            });

                    builder1.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    scanDariIK = false;
                                    dialog.cancel();
                                }
                            });
                } else {
                    builder1.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    scanDariIK = false;
                                    dialog.cancel();
                                }
                            });
                }
                AlertDialog alert11 = builder1.create();

                alert11.show();
            }
        }
    }
    /**
     * Loads the customer's active IDR balance from SaldoCust; no row gives 0, several rows keep
     * the last, and an exception gives null.
     */
    class GetDeposit extends AsyncTask<String, String, String> {
        Double deposit;
        String kodepelanggan;
        ProgressDialog pDialog;

        public GetDeposit(String pelanggan) {
            kodepelanggan = pelanggan;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... v) {
            try {
                deposit = 0d;
                ResultSet rs = new SQLEksekPembayaran(mContext).EksekQuery(" select DepositAktif  from SaldoCust " +
                        " where (Cust='" + escapeSqlString(kodepelanggan) + "') and (MataUang='IDR') ",0);
                while (rs.next())

                    deposit = rs.getDouble(1);



            } catch (Exception e) {
                deposit = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String service) {
            pDialog.dismiss();
            // On failure an error shows and, unless the customer is locked, the customer and all
            // amounts are cleared; the save check then refuses for lack of a customer.
            if (deposit == null) {
                FungsiDialog.pesan_peringatan("Failed to load Merchant Pay balance", false, "ERROR", mContext);
                if (!tidakBisaUbahCust) btn_clear_cust.callOnClick();
                return;
            }
            // Shows the balance grouped and recalculates, since the resulting balance depends on
            // it.
            edt_sisa_deposit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(deposit)));
            HitungTotal();

        }
    }

    /**
     * Started from initOnCreate: copies the receipt headers and, in down-payment mode, loads the
     * order total and existing down-payment rows. onPostExecute registers handler_status for
     * Firebase, fills the fields, recalculates, clears the customer view and locks a preset
     * customer before loading its balance.
     */
    class GetHeaderAtauGetDP extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String pesan = "";
        double totalTunai = 0d;
        double totalKredit = 0d;
        double totalDebit = 0d;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            pesan = "";
        }

        @Override
        protected String doInBackground(String... v) {
            String text = "";

            try {
                CompanyHeader = Setting_variabel_OC.companyHeader;
                AlamatHeader = Setting_variabel_OC.alamatHeader;
                KotaHeader = Setting_variabel_OC.kotaHeader;
                TelpHeader = Setting_variabel_OC.telpHeader;


                if (modeInputDP) {
                    // Returns either 'ada' rows (order total, amount, status, EDC account, bank
                    // and card number per saved payment) or one 'tidak ada' row carrying only the
                    // order total.
                    text = "declare @totalBayar money set @totalBayar=(select TotalBayar from masterso where kodenota = '" + kodenota + "') if exists(select Total,status,setorKeBank,bank,refno,@totalBayar totalBayar from MasterPiutang where kodenota like '" + Login_Activity.kodeKat + "%' and NoSO='" + kodenota + "') begin  select 'ada' sts,@totalBayar totalBayar,Total,status,setorKeBank,bank,refno from MasterPiutang where kodenota like '" + Login_Activity.kodeKat + "%' and NoSO='" + kodenota + "' end else begin  select 'tidak ada' sts, @totalBayar totalBayar end ";
                    ResultSet rs = new SQLEksekPembayaran(mContext).EksekQuery(text,0);
                    while (rs.next()) {
                        totalBayarUntukDP = rs.getDouble(2);

                        // The status picks the method: TUNAI is cash, TRANSFER debit, anything
                        // else credit; with several rows of one kind the last wins.
                        if (rs.getString(1).equals("ada")){
                            if (rs.getString(4).equalsIgnoreCase("TUNAI"))
                                totalTunai = rs.getDouble(3);
                            else if  (rs.getString(4).equalsIgnoreCase("TRANSFER")){
                                totalDebit = rs.getDouble(3);
                                EDCDebit = rs.getString(5);
                                bankDebit = rs.getString(6);
                                noBankDebit = rs.getString(7);
                            }
                            else {
                                totalKredit = rs.getDouble(3);
                                EDCKredit = rs.getString(5);
                                bankKredit = rs.getString(6);
                                noBankKredit = rs.getString(7);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                sukses = 0;
                pesan = "" + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String service) {
            pDialog.dismiss();
            if (!pesan.equals(""))
                FungsiDialog.pesan_peringatan("Failed to load down payment: " + pesan, false, "ERROR", mContext);
            // From here on, Firebase messages for this screen reach handler_status.
            Setting_variabel_OC.fungsiKirimFirebase.setHandlerReceiver(handler_status);
            // Setting the deposit and cash fields runs their watchers; the deposit holds the order
            // total, so the shortfall shown is the unpaid rest, and HitungTotal below also covers
            // the card amounts.
            if (modeInputDP){
                edt_deposit.setText(FungsiUmum.setSaparatorUang(totalBayarUntukDP)+"");
                if (totalTunai>0)
                    edt_cash.setText(FungsiUmum.setSaparatorUang(totalTunai)+"");
                if (totalDebit>0)
                    edt_debit.setText(FungsiUmum.setSaparatorUang(totalDebit)+"");
                if (totalKredit>0)
                    edt_kredit.setText(FungsiUmum.setSaparatorUang(totalKredit)+"");
            }

            HitungTotal();

            // Resets the customer-view payment screen with the current total.
            if (!Setting_variabel_OC.email_CustView.equals(""))
                Setting_variabel_OC.kirimACPOrder.addDataSetHandler(FungsiKirimACP.formatACPPaymentView("CLEARALL",0d,0d,0d,0d,0d,0d,0d,0d,0d,0d,totalPayment,totalPayment,totalPayment,0d,edt_pelanggan.getText().toString(),FungsiUmum.setQRCODECustView(2)),handler_status);

            // A customer passed by the caller cannot be changed: search, scan and add controls are
            // greyed out and disabled before its balance loads.
            if (!kodeCust.equals("")) {
                btn_titik_getcust.setEnabled(false);
                btn_titik_getcust.setBackgroundResource(R.color.abu_abu);
                btn_scanQR.setBackgroundResource(R.color.abu_abu);
                btn_addCust.setBackgroundResource(R.color.abu_abu);
                rl_edt_cust.setEnabled(false);
                btn_scanQR.setEnabled(false);
                btn_addCust.setEnabled(false);
                if (Build.VERSION.SDK_INT >= 11) //if running android 3.0 or more, run in parallel thread
                    new GetDeposit(kodeCust).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new GetDeposit(kodeCust).execute();
            }
        }
    }
}
