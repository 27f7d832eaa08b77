package gbs.rizki.menuresto;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.CariPrinter;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiAsynctask;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.master.ActivityEntryPelanggan;
import gbs.rizki.menuresto.pos.AbstractPINGKeCustView;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Deposit (top-up) screen for a customer's Merchant Pay balance. It also handles refunds when
 * operasi is "uang kembali", and DP input when a kodeNota extra is passed. It also receives
 * printer status and battery callbacks from the Epson Print object created at the end of
 * initOnCreate.
 */
public class ActivityDepositCustomer extends AbstractPINGKeCustView implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener {

    TextViewSerif txt_deposit;
    TextView txt_cash, txt_judul_kurang_kembalian;
    static EditText edt_total, edt_sisa_deposit, edt_deposit, edt_keterangan,
            edt_cash, edt_debit, edt_kredit, edt_pelanggan, edt_kurang_kembalian, edt_total_deposit;
    EditText edt_info;
    RelativeLayout rl_edt_tunai, rl_edt_cust;
    ImageView btn_clear_deposit, btn_clear_cash, btn_clear_debit, btn_clear_kredit, btn_clear_cust;
    LinearLayout ll_debit, ll_kredit, ll_kurang_kembalian,
            ll_merchant_pay, ll_scan_cust, ll_current_merchant_pay, ll_total_merchant_pay, ll_btn, lin_btn_double, lin_btn_quad;
    ArrayAdapter<String> adapterDebit, adapterKredit;


    private static BluetoothAdapter bluetooth_adapter;
    static boolean userTT, scanDariIK;
    static String emailTT;

    String kodeCust = "", noBankKredit = "", noBankDebit = "",
            bankKredit = "", bankDebit = "", EDCDebit = "", EDCKredit = "", kodenota = "",
            noMeja = "", kodeMeja = "";
    static String operasi = "";

    static Handler handlerstop;
    static Runnable stopfindaddress;
    static ProgressDialog pDialogCariPrinter;
    Button btn60, btn120, btn_debit, btn_kredit, btn_addCust, btn_scanQR, btn_titik_getcust,
            btn_q_1, btn_q_2, btn_q_3, btn_q_4;
    static Print printer;
    String isi_print_text = "", state_print = "";
    static String address_usb;
    static String nama_printer_usb = "";
    static Context mContext;
    /**
     * Outstanding amount that is added onto a payment field when that field is touched or
     * prefilled; zero leaves the field unchanged.
     */
    double kurangBayar = 0;
    static ArrayList<String> listAkunEDCDebit, listAkunEDCKredit, listAkunEDCKreditSettlement, listBankKredit, listJenisBankKreditDoku,
            listBankDebit;
    boolean tidakBisaUbahCust = false, modeInputDP = false;
    private static DatabaseHelper dbHelp;
    private static SQLiteDatabase db;
    static CariPrinter cp;
    /**
     * Defaults for the four quick buttons, replaced in initOnCreate when a minimum or step deposit
     * is configured.
     */
    double button3 = 50000, button4 = 100000, button5 = 150000, button6 = 200000;
    /**
     * Defaults for the two-button row; the reward bonus is added to these in initOnCreate.
     */
    double button1 = 50000, button2 = 100000;
    double depositReward = 0d;

    private View.OnClickListener onBtn60Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // button1 already includes the reward bonus, so each press adds the bonus-inclusive
            // amount to whatever is typed.
            edt_deposit.setText(addTwoStringNumber("" + button1, edt_deposit.getText().toString()));
        }
    };
    private View.OnClickListener onBtn120Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            edt_deposit.setText(addTwoStringNumber("" + button2, edt_deposit.getText().toString()));
        }
    };

    // Reads the intent extras, binds the views and wires the payment inputs.
    @Override
    public void initOnCreate() {
        setContentView(R.layout.activity_deposit_pelanggan);

        // Static, so dialogs and async tasks created later use the most recently opened instance
        // of this screen.
        mContext = this;
        if (Login_Activity.keep_screen_on)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Used as a fraction, so 0.1 adds 10% (50,000 becomes 55,000 at line 297).
        depositReward = Setting_variabel_OC.depositReward;
        // These statics outlive the activity instance, so they are reset here to avoid carrying
        // state from a previous visit.
        scanDariIK = false;
        userTT = false;
        operasi = "";
        kodeCust = FungsiUmum.getCekNull(getIntent().getStringExtra("kodeCust"));
        kodenota = FungsiUmum.getCekNull(getIntent().getStringExtra("kodeNota"));
        kodeMeja = FungsiUmum.getCekNull(getIntent().getStringExtra("kodeMeja"));
        noMeja = FungsiUmum.getCekNull(getIntent().getStringExtra("noMeja"));
        // A kodeNota turns the screen into DP input: the amount is fixed and the reward and top-up
        // controls are hidden.
        modeInputDP = !kodenota.equals("") ? true : false;
        // A customer passed in by the caller cannot be cleared here; line 324 keeps the clear icon
        // hidden for it.
        tidakBisaUbahCust = !kodeCust.equals("") ? true : false;
        // Unlike the extras above, operasi is taken without getCekNull, so every caller has to
        // supply it because it is compared with equals below.
        operasi = getIntent().getStringExtra("operasi");

        dbHelp = new DatabaseHelper(this);
        db = dbHelp.getWritableDatabase();


        nama_printer_usb = "";
        isi_print_text = "";
        state_print = "";

        handlerstop = new Handler();
        // Ends a printer search: closes the progress dialog, stops the finder, drops pending print
        // text and closes this screen.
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
        // These are the same list objects held in Setting_variabel_OC, not copies, so any change
        // made through them is visible there as well.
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


        // With neither a minimum nor a step configured, all quick-amount rows are hidden.
        if (Setting_variabel_OC.minimumDeposit == 0 && Setting_variabel_OC.kelipatanDeposit == 0) {
            lin_btn_quad.setVisibility(View.GONE);
            lin_btn_double.setVisibility(View.GONE);
            ll_merchant_pay.setVisibility(View.GONE);
        } else {
            lin_btn_quad.setVisibility(View.VISIBLE);
            lin_btn_double.setVisibility(View.GONE);
            ll_merchant_pay.setVisibility(View.GONE);
            // Step only: the buttons are multiples of the step. For example, 20,000 gives 20,000,
            // 40,000, 60,000 and 80,000.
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
        if (modeInputDP) {
            // Removing the key listener makes the DP amount read-only while it stays visible.
            edt_deposit.setKeyListener(null);
            // Must stay ahead of line 297 so that DP mode never adds a reward bonus to the quick
            // buttons.
            depositReward = 0;
            btn_clear_deposit.setVisibility(View.GONE);
            ll_total_merchant_pay.setVisibility(View.GONE);
            ll_scan_cust.setVisibility(View.GONE);
            ll_current_merchant_pay.setVisibility(View.GONE);
            ll_btn.setVisibility(View.GONE);
            txt_deposit.setText("Total");
            setTitle("Input DP");

        }
        edt_pelanggan.setText(FungsiUmum.getCekNull(getIntent().getStringExtra("namaCust")));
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

        // Tapping the cash field adds the outstanding amount to the cash already entered. For
        // example, 20,000 cash with 30,000 outstanding becomes 50,000.
        edt_cash.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!modeInputDP) {
                            Log.e("edt_cash", "touch");
                            // Grouping commas are stripped first because Double.parseDouble
                            // rejects "20,000". An unparsable value falls into the empty catch and
                            // leaves the field unchanged.
                            double edit_deposit = Double.parseDouble(removeComa(edt_cash.getText().toString()));
                            double kb = kurangBayar;
                            if (kb != 0) {
                                edt_cash.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(edit_deposit + kb)));
                            }
                        }
                    }
                } catch (Exception e) {

                }
                // Returning false lets the EditText still take focus and place the cursor.
                return false;
            }
        });

        edt_total.addTextChangedListener(new CurrencyFormatter(edt_total));
        edt_kredit.addTextChangedListener(new CurrencyFormatter(edt_kredit));
        edt_debit.addTextChangedListener(new CurrencyFormatter(edt_debit));
        edt_kurang_kembalian.addTextChangedListener(new CurrencyFormatter(edt_kurang_kembalian));


        btn60 = (Button) findViewById(R.id.btn60);
        btn120 = (Button) findViewById(R.id.btn120);

        btn60.setOnClickListener(onBtn60Click);
        btn120.setOnClickListener(onBtn120Click);


        btn_q_1 = (Button) findViewById(R.id.btn_q_1);
        btn_q_1.setOnClickListener(onQuadClick);
        // The quad buttons are labelled before the reward is applied, so their amounts carry no
        // bonus.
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

        // The bonus is applied only to the two-button row. For example, a reward of 0.1 turns
        // 50,000 and 100,000 into 55,000 and 110,000.
        button1 += button1 * depositReward;
        button2 += button2 * depositReward;

        btn60.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(button1)));
        btn120.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(button2)));
        // In refund mode only the cash field, relabelled "Refund", remains; card payments and
        // adding customers are hidden.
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
                // The clear icon is shown only when a name is present and the customer was not
                // fixed by the caller.
                btn_clear_cust.setVisibility(!edt_pelanggan.getText().toString().equals("") && !tidakBisaUbahCust ? View.VISIBLE : View.GONE);
            }
        });

        btn_scanQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If no app handles the scan intent, startActivityForResult throws. The catch
                    // shows the error instead of crashing.
                    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    intent.putExtra("SCAN_MODE", "QR_CODE_MODE,PRODUCT_MODE");
                    // Request code 222 identifies the scan result when it comes back to this
                    // activity.
                    startActivityForResult(intent, 222);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "ERROR:" + e, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_addCust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityDepositCustomer.this, ActivityEntryPelanggan.class);
                intent.putExtra("operasi", "new");
                intent.putExtra("activity", "activityLainTanpaInterface");
                // Request code 111 identifies the result from the new-customer screen.
                startActivityForResult(intent, 111);
            }
        });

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
                // The quick-amount row is hidden, so the 60,000 and 120,000 handlers below run
                // only if that row is shown again.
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
                // The adapter is backed directly by listBankDebit, so the spinner shows whatever
                // that shared list holds when it is redrawn.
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
                rl_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // executeOnExecutor exists only from API 11; older devices fall back to
                        // execute().
                        if (Build.VERSION.SDK_INT >= 11) {
                            new FungsiAsynctask(mContext).new GetKartuKreditDebit(listBankDebit, listAkunEDCDebit, listBankKredit, listAkunEDCKredit, adapterDebit, true, listAkunEDCKreditSettlement, listJenisBankKreditDoku)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                        } else {
                            new FungsiAsynctask(mContext).new GetKartuKreditDebit(listBankDebit, listAkunEDCDebit, listBankKredit, listAkunEDCKredit, adapterDebit, true, listAkunEDCKreditSettlement, listJenisBankKreditDoku)
                                    .execute(new String[0]);
                        }

                    }
                });
                // Reopening the dialog restores the bank chosen last time.
                if (!bankDebit.equals(""))
                    spin_bank.setSelection(adapterDebit.getPosition(bankDebit));
                edt_nominal_debit.addTextChangedListener(new CurrencyFormatter(edt_nominal_debit));
                // The dialog is prefilled with the current debit amount plus the outstanding
                // amount, except in DP mode. For example, 0 debit with 75,000 outstanding opens at
                // 75,000.
                edt_nominal_debit.setText(edt_debit.getText().toString());
                try {
                    double edit_debit = Double.parseDouble(removeComa(edt_nominal_debit.getText().toString()));
                    double kb = kurangBayar;
                    if (kb != 0 && !modeInputDP) {
                        edt_nominal_debit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(edit_debit + kb)));
                    }
                } catch (Exception e) {

                }
                edt_nominal_debit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An emptied field is reset to "0" and selected, so the next keystroke
                        // replaces the zero instead of appending to it.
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
                alertDialogBuilderUbahPass.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // A card number is required. Without one only a toast appears, and the
                            // dialog still closes because AlertDialog buttons always dismiss it.
                            if (!edt_no_kartu.getText().toString().equals("")) {
                                edt_debit.setText(edt_nominal_debit.getText().toString());
                                bankDebit = spin_bank.getSelectedItem().toString();
                                // listAkunEDCDebit is indexed by the spinner position, so it must
                                // stay in the same order and length as listBankDebit. A mismatch
                                // throws and ends in the "Error" toast.
                                EDCDebit = listAkunEDCDebit.get(spin_bank.getSelectedItemPosition());
                                noBankDebit = edt_no_kartu.getText().toString();
                                // Recalculate only after the amount and the bank fields have all
                                // been stored.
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
                // Backed directly by listBankKredit, like the debit adapter.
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
                // Reopening the dialog restores the bank chosen last time.
                if (!bankKredit.equals(""))
                    spin_bank.setSelection(adapterKredit.getPosition(bankKredit));
                edt_nominal_kredit.addTextChangedListener(new CurrencyFormatter(edt_nominal_kredit));
                // Prefill works as in the debit dialog: the current credit amount plus the
                // outstanding amount, except in DP mode.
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
                        // Same empty-to-"0" rule as the debit dialog.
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
                alertDialogBuilderUbahPass.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            if (!edt_no_kartu.getText().toString().equals("")) {
                                edt_kredit.setText(edt_nominal_kredit.getText().toString());
                                bankKredit = spin_bank.getSelectedItem().toString();
                                // listAkunEDCKredit must stay aligned by position with
                                // listBankKredit for this lookup.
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
        btn_clear_kredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank, EDC and card number are cleared together with the amount, so no bank
                // detail stays attached to a zero payment.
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
        btn_clear_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In refund mode the amount is entered in the deposit field, so that field is the
                // one reset.
                if (operasi.equals("uang kembali")) {
                    edt_deposit.setText("0");
                } else {
                    edt_cash.setText("0");
                }
            }
        });


        btn_clear_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the customer also drops the balance shown and every payment entered.
                kodeCust = "";
                edt_pelanggan.setText("");
                userTT = false;
                emailTT = "";
                edt_sisa_deposit.setText("0");
                // Calling the other clear handlers reuses their resets, including the
                // recalculation in the debit and credit ones.
                btn_clear_cash.callOnClick();
                btn_clear_debit.callOnClick();
                btn_clear_kredit.callOnClick();

            }
        });
        btn_clear_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payments are cleared together with the deposit amount.
                edt_deposit.setText("0");
                btn_clear_cash.callOnClick();
                btn_clear_debit.callOnClick();
                btn_clear_kredit.callOnClick();
            }
        });
        // Attached only after the fields are filled in above, so that setup does not fire these
        // watchers.
        edt_deposit.addTextChangedListener(textWatcherDeposit);
        edt_cash.addTextChangedListener(textWatcherCash);
        printer = new Print(getApplicationContext());
        // This activity receives the printer's status and battery events through the interfaces it
        // implements.
        printer.setStatusChangeEventCallback(this);
        printer.setBatteryStatusChangeEventCallback(this);
        bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
        // Started last, so every view and watcher is bound before the task runs.
        new GetHeaderAtauGetDP().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


}
