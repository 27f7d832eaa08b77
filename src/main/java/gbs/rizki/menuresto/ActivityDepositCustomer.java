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

// Deposit and customer payment screen: constants, fields, message handlers and text watchers.
public class ActivityDepositCustomer extends AbstractPINGKeCustView implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener {

	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;
	/**
	 * Message codes for mHandler; they must match the values the Bluetooth service sends.
	 */
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	private static final String TAG = "Tes Bluetooth";
	/**
	 * Enables the MESSAGE_STATE_CHANGE log line.
	 */
	private static final boolean D = true;

	private static BluetoothAdapter bluetooth_adapter ;
	private static service_bluetooth service_data_io ;
	private static Cursor dbCursor;
	private static SQLiteDatabase db;
	private static DatabaseHelper dbHelp;
	private static StringBuffer output_string;
	private static String namadevice_connect;
	static Context mContext;
	static CariPrinter cp ;
	static EditText edt_total, edt_cash,edt_deposit,
		edt_debit, edt_kredit, edt_sisa_deposit, edt_total_deposit,edt_kurang_kembalian,edt_keterangan,
		edt_pelanggan;
    static String emailTT;
    static String operasi = "";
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
	String isi_print_text ="";
	String state_print ="";
	static BitSet dots;
	static final int IMAGE_WIDTH_MAX = 512;
	static ProgressDialog pDialogCariPrinter;
	ProgressDialog pDialogPrintBluetooth;
	static Handler handlerstop;
	boolean exitActivity = false;
	String CompanyHeader = "";
	String AlamatHeader ="";
	String KotaHeader ="";
	String TelpHeader ="";
	TextViewSerif 	txt_deposit;
	double totalPayment = 0;
	double totalDeposit = 0;
	double kurangBayar = 0;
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
	static ArrayList<String> listBankKredit;
	static ArrayList<String> listAkunEDCKredit;
	static ArrayList<String> listAkunEDCKreditSettlement;
	static ArrayList<String> listAkunEDCDebit;
	static ArrayList<String> listJenisBankKreditDoku;
	static ArrayList<String> listBankDebit;
	String kodeCust = "";
	String noBankKredit = "";
	String noBankDebit = "";
	String bankKredit = "";
	String bankDebit = "";
	static String address;
	static String address_usb;

	String EDCDebit = "";
	String EDCKredit = "";
	String kodenota = "";
	String noMeja = "";
	String kodeMeja = "";
	static String MAC_address = "";
	int sukses = 0;
	Bitmap hasil = null;
	static String tipe_print;
    static boolean userTT;
    static boolean scanDariIK = false;
	static Runnable stopfindaddress;
	static final int SCAN_QR = 222;
	static final int NEW_CUSTOMER = 111;
	static final int REQUEST_CODE = 12345;
	static final int SEND_TIMEOUT = 10000;
	static Runnable run_disable;
	/**
	 * Opaque ARGB white and black.
	 */
	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;
	static Print printer;
    boolean test = false;
    boolean prosesPembayaran = false;

	double button1 = 50000;
	double button2 = 100000;
	double button3 = 50000;
	double button4 = 100000;
	double button5 = 150000;
	double button6 = 200000;
	boolean tidakBisaUbahCust = false;
	boolean modeInputDP = false;
	double depositReward = 0;
	/**
	 * Dispatches on the "status" string in the message data; "isi" carries the payload for each
	 * case.
	 */
	Handler handler_status = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {

			String valueString = msg.getData().getString("status");
			if (valueString != null) {
				if (valueString.equals("ADDRESS")) {
					pDialogCariPrinter.dismiss();
					try {
						// Both branches cancel the pending stopfindaddress runnable so it cannot
						// fire after an address has arrived; only the non-test branch also stops
						// the search.
						if(test) {

							handlerstop.removeCallbacks(stopfindaddress);
							address_usb = msg.getData().getString("isi");
							// From Honeycomb on, plain execute() runs AsyncTasks one at a time, so
							// the thread pool executor is used to let the print run alongside
							// other tasks.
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
					final String isi = msg.getData().getString("isi");
					// Expects at least four '#'-separated fields; paket[3] identifies the
					// requesting customer view in the lookup and in the reply.
					final String[] paket = isi.split("#");
					// Messages containing "#RESEND#" get no reply here.
					if(!isi.contains("#RESEND#")){
						Cursor cursor = dbHelp.cekEmailCustView(paket[3]);
						// A customer view already found by cekEmailCustView is accepted at once;
						// an unknown one needs the user's confirmation first.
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
						// Closing here is possible because the dialog buttons use only paket[3],
						// not the cursor.
						cursor.close();

					}
				} else if (valueString.equals("CUSTVIEW")) {

					final String isi_pesan = msg.getData().getString("isi");
					// A ping counts only if field 4 matches the configured customer view and field
					// 5 is "YES"; a short packet throws and is ignored by the empty catch.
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
						// The static flag lets only the first CONFIRMIK message start a lookup;
						// later ones are dropped until something sets it back to false.
						if(!scanDariIK) {
							// The 11 skips the length of "#CONFIRMIK#", so "ab#CONFIRMIK#Q7" gives
							// indexOf 2, start 13, and passes "Q7" to GetPelanggan.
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
					Log.e("berhasil", "reconnect");
					Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
				} else if (valueString.equals("ERR")) {
					Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};



	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// These cases use the MESSAGE_* codes declared above; the READ and WRITE buffers are
			// decoded but not used further.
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
					// Printing starts as soon as a device connects, and sudah_print marks that
					// this connection has already printed.
					printStruk();
					Login_Activity.sudah_print = true;
					break;
				case MESSAGE_TOAST:
					if (msg.getData().getString(TOAST).equals("Device connection was lost")) {
						// A lost connection after a print is expected and only clears the flag;
						// before a print it reopens the printer dialog.
						if (!Login_Activity.sudah_print) {
							dialogPrinterBluetooth(true);
							Toast.makeText(mContext, msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
						} else {
							Login_Activity.sudah_print = false;
						}
					} else {
						Toast.makeText(mContext, msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
						dialogPrinterBluetooth(true);
						// Failing to connect ends this screen and still returns RESULT_OK to the
						// caller.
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
	 * The two-button row adds button1 or button2 to the current deposit text; the four-button row
	 * below uses button3 to button6.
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

	private TextWatcher textWatcherCash = new TextWatcher() {

		private String delimiter = ",";
		private String comma = ".";

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {


			String str = s.toString();
			Log.e("onTextChanged", "edtcash");
			if(!str.equals("")) {
				// The listener is removed before setText because setText fires this watcher again,
				// which would recurse without end; it is re-added once the text is rewritten.
				edt_cash.removeTextChangedListener(this);
				String cleanString = replaceString(str,delimiter, comma);
				edt_cash.setText(cleanString);
				// Puts the caret at the end, since setText otherwise moves it to the start and the
				// next keystroke would land in front of the number.
				edt_cash.setSelection(cleanString.length());
				edt_cash.addTextChangedListener(this);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.e("afterTextChanged", "edtcash");

			if(operasi.equals("uang kembali")){
				if (edt_cash.getText().toString().isEmpty()) {
					// This setText runs with the watcher attached, so afterTextChanged runs again
					// on "0" and, in this branch, reaches HitungTotal through that nested call.
					edt_cash.setText("0");
					edt_cash.selectAll();
				} else {

					// In "uang kembali" mode the cash may not exceed the value shown in
					// edt_sisa_deposit; a larger entry is reset to "0". Both parses expect
					// removeComa to leave plain numeric text.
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

			if(operasi.equals("uang kembali")){
				if (edt_deposit.getText().toString().isEmpty()) {
					edt_deposit.setText("0");
					edt_deposit.selectAll();
				} else {
					// The same upper limit as the cash field applies to the deposit field in "uang
					// kembali" mode.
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
				// Outside "uang kembali" mode an empty field becomes "0" without selecting it, and
				// any other value is recomputed with no upper limit.
				if (edt_deposit.getText().toString().equals("")) {
					edt_deposit.setText("0");
				} else {
					HitungTotal();
				}
			}
		}
	};

}
