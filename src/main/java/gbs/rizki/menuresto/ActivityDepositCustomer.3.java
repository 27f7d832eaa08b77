package gbs.rizki.menuresto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.zxing.BarcodeFormat;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiKirimACP;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.pos.AbstractPINGKeCustView;
import gbs.rizki.menuresto.pos.service_bluetooth;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Screen for topping up or refunding a customer's deposit. It shows shortfall or overpayment,
 * mirrors the amounts to a customer-view device and prints a receipt when done.
 */
public class ActivityDepositCustomer extends AbstractPINGKeCustView implements InterfacePrint.InterfacePengirimProsesPrint,
        StatusChangeEventListener, BatteryStatusChangeEventListener
{
    /**
     * Static, so every instance shares it and the most recently created activity overwrites it.
     */
    static Context mContext;
    static String tipe_print;
    TextView txt_judul_kurang_kembalian;
    LinearLayout ll_kurang_kembalian;

    /**
     * "uang kembali" selects refund mode; any other value is treated as a top-up.
     */
    static String operasi="";
    static String nama_printer_usb="";
    static Runnable stopfindaddress;
    static Handler handlerstop;
    static ProgressDialog pDialogCariPrinter;

    static EditText
            edt_cash, edt_kredit, edt_debit, edt_total, edt_deposit,edt_total_deposit,
            edt_sisa_deposit, edt_pelanggan,edt_kurang_kembalian;

    static String address_usb;
    String kodeCust="";
    private static BluetoothAdapter bluetooth_adapter;
    private static SQLiteDatabase db;
    EditText edt_info;


    private static DatabaseHelper dbHelp;

    ProgressDialog pDialogPrintBluetooth;
    private static StringBuffer output_string;
    private static service_bluetooth service_data_io;
    static Print printer;
    Bitmap hasil = null,selectImage=null;

    ImageView btn_clear_cash;
    double totalPayment = 0;
    double totalDeposit = 0;
    double kurangBayar=0;
    double hasilDepositReward=0;
    /**
     * When modeInputDP is true the deposit field is never overwritten from the payment, and a
     * shortfall is accepted as a down payment.
     */
    boolean test = false,prosesPembayaran=false,modeInputDP=false;
    /**
     * Fraction of the payment credited as a bonus, e.g. 0.1 turns a 100,000 top-up into a 110,000
     * deposit.
     */
    double depositReward=0;

    /**
     * Recomputes all totals from the input fields. Every field must hold a number once commas are
     * stripped, because parseDouble throws on empty or non-numeric text.
     */
    void HitungTotal()
    {
        Log.e("proses","hitungtotal");
        double csh = Double.parseDouble(removeComa(edt_sisa_deposit.getText().toString()));
        double cash = Double.parseDouble(removeComa(edt_cash.getText().toString()));
        double kredit = Double.parseDouble(removeComa(edt_kredit.getText().toString()));
        double i = Double.parseDouble(removeComa(edt_debit.getText().toString()));
        double deposit = Double.parseDouble(removeComa(edt_deposit.getText().toString()));
        Double nol=0.0;

        String tipe="";
        // In a refund only cash counts, and only while the cash field has focus. Otherwise the
        // refund is driven from the deposit field.
        if(operasi.equals("uang kembali")){
            if(edt_cash.hasFocus()){
                totalPayment = cash;
            }else{
                totalPayment =0;
            }
            tipe="REFUND";
        }
        else
        {
            totalPayment = cash + kredit + i;
            tipe="TOPUP";
        }

        hasilDepositReward=totalPayment * depositReward;


        // Deposit amount including the bonus, e.g. 100,000 + 10% = 110,000.
        double hsl =totalPayment+hasilDepositReward;
        // While the user is typing the deposit, or in down-payment mode, keep the typed deposit
        // rather than the one derived from payment.
        if(!edt_deposit.hasFocus() && !modeInputDP)
        {
            deposit=hsl;
        }
        // Undoes the bonus to recover the base amount, e.g. 110,000 / (0.1 + 1) = 100,000.
        double dp=((deposit/(depositReward+1)));


        boolean repairDeposit=false;
        if (operasi.equals("uang kembali"))
        {
            totalPayment =  dp;
            // Write the base amount back to cash without its watcher, otherwise the setText would
            // re-enter this method.
            if(edt_deposit.hasFocus())
            {
                edt_cash.removeTextChangedListener(textWatcherCash);
                edt_cash.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(dp)));
                edt_cash.addTextChangedListener(textWatcherCash);
            }
            else
            {
                // A refund larger than the remaining deposit is flagged here and cleared after the
                // fields are updated.
                if(deposit>csh)
                {
                    repairDeposit=true;
                }
            }
            totalDeposit =csh-deposit;
            kurangBayar=0.0;
        } else
        {
            // New balance is the old balance plus payment and bonus, e.g. 50,000 + 100,000 +
            // 10,000 = 160,000.
            totalDeposit = hasilDepositReward + totalPayment+csh;
            kurangBayar=dp-totalPayment;
            // Differences under one unit are treated as zero to absorb floating-point rounding
            // from the division above.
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

            // A negative difference means overpayment; it is shown as a positive amount under the
            // "Overpayment" title.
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

        // Watcher is detached during the update so setting the deposit text does not trigger a
        // recalculation loop.
        if(!edt_deposit.hasFocus() && !modeInputDP) {
            Log.e("edt_deposit2", "removeTextChangedListener");
            edt_deposit.removeTextChangedListener(textWatcherDeposit);
            edt_deposit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(hsl)));
            edt_deposit.addTextChangedListener(textWatcherDeposit);
            Log.e("edt_deposit2", "addTextChangedListener");
        }
        edt_total.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(totalPayment)));
        edt_total_deposit.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(totalDeposit)));

        // The customer-view message is sent only once a customer-view email has been confirmed.
        if(!Setting_variabel_OC.email_CustView.equals(""))
        {
            Setting_variabel_OC.kirimACPOrder.addDataSetHandler(FungsiKirimACP.formatACPPaymentView(
                    tipe,nol, nol, nol, nol, nol, nol,
                    cash, i, kredit, nol, totalPayment, dp, dp, nol,
                    edt_pelanggan.getText().toString(), FungsiUmum.setQRCODECustView(2)) +
                    "#"+ FungsiKirimACP.formatACPItemOrder("",1,Setting_variabel_OC.alamatImage,tipe+ " (" + edt_deposit.getText().toString() + ")","",1,
                    dp, nol,1,0,0,1,"",dp,0,dp), handler_status);
        }
        if(operasi.equals("uang kembali"))
        {
            // Runs last so the clear-cash handler sees the already updated fields.
            if(repairDeposit)
            {
                btn_clear_cash.callOnClick();
            }
        }
    }

    /**
     * Returns only the bonus part, e.g. 200,000 * 0.05 = 10,000.
     */
    double perhitunganDepositReward(double hsl)
    {
        double nol=0;
        nol=hsl*depositReward;
        return nol;

    }

    /**
     * Opens a numeric entry dialog for the given field and copies the raw, ungrouped value back
     * into it on OK.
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
                // Empty input is reset to "0" and selected so the next keystroke replaces it. The
                // resulting re-entry of this watcher sees "0" and stops.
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
     * Closes the screen once printing ends, whether or not it succeeded.
     */
    @Override
    public void initSelesaiCetak(boolean b, String pesan)
    {
        ActivityDepositCustomer.this.finish();
    }


    /**
     * b = true accepts the customer-view device: its email is stored and remembered, and totals
     * are recomputed so the device receives current values. b = false only sends the refusal.
     */
    void sendConfirmCustView(boolean b, String em)
    {
        if (b)
        {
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
     * Both the keyboard search action and the OK button run the same lookup; an empty query is
     * rejected with a toast.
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
                            // The thread-pool executor lets the lookup run without waiting behind
                            // other queued AsyncTasks.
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
                // Returning false leaves the editor action to its default handling as well.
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
        switch (item.getItemId())
        {
            case android.R.id.home: {
                this.finish();
                break;
            }
            case R.id.act_next:
            {
                FungsiUmum.hideKeyboard(mContext);
                // Proceeds only with a customer, a nonzero payment, no save already running, and
                // no shortfall or overpayment. In down-payment mode a shortfall is allowed but an
                // overpayment is not.
                if ((kodeCust == "" && edt_pelanggan.getText().toString().isEmpty()) || prosesPembayaran
                        || totalPayment == 0 || ((kurangBayar!=0 && !modeInputDP) || (modeInputDP && txt_judul_kurang_kembalian.getText().equals("Overpayment"))))
                    {
                        if (modeInputDP && !txt_judul_kurang_kembalian.equals("Overpayment"))
                        Toast.makeText(mContext, "Down Payment cannot more than total", Toast.LENGTH_LONG).show();
                        else  if (!prosesPembayaran)
                        Toast.makeText(mContext, "You must set customer and value first", Toast.LENGTH_LONG).show();
                        else
                        Toast.makeText(mContext, "Please wait until the process is complete", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // Set before the task starts so a second tap is rejected while saving is
                        // in progress.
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
     * Picks the print channel from the configured POS printer and starts printing.
     */
    void cekprint()
    {
        Log.e("proses", "cek print");
        // Test mode forces USB, starts an address search and schedules its stop after 10,000 ms.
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

                    // Only the first configured printer is used; column 2 holds its connection
                    // type. An unrecognised type prints nothing.
                    if (csr.moveToNext())
                    {
                        Log.e("csr.getString(2)", csr.getString(2));
                        if (csr.getString(2).equals("MINIPOSXA10")) // FOR XA-10
                        {
                            tipe_print = "MINIPOSXA10";
                            printStruk();
                        }
                        else if (csr.getString(2).equals("BLUETOOTH"))
                        {
                            tipe_print = "BLUETOOTH";

                            // With Bluetooth off, printing is deferred until the enable request
                            // (request code 2) returns.
                            if (!bluetooth_adapter.isEnabled())
                            {
                                Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                ((Activity) mContext).startActivityForResult(enableBT, 2);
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
                    // Without a configured printer there is no receipt: the form is reset and the
                    // screen closed on the UI thread.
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
            }
            catch (Exception se)
            {
                // A failure on USB drops the printer reference so it is reopened next time.
                if (tipe_print.equals("USB"))
                {
                    Log.e("proses", "masuk catch");
                    printer = null;
                }
            }
        }

    }

    /**
     * tutup = true dismisses the progress dialog if shown; false creates and shows a new
     * non-cancellable one.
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
     * Binds a new Bluetooth service to mHandler and starts an empty output buffer.
     */
    private void setup()
    {
        Log.d("", "setup()");

        service_data_io = new service_bluetooth(mContext, mHandler);
        output_string = new StringBuffer();
    }

    /**
     * Prints a QR code for the customer code on the Epson printer. The image is built once, saved
     * as a PNG, then reused on later calls.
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

                // From API 30 the app-specific external directory is used, since shared external
                // storage is restricted there.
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
                filePath = new File(path, "topup_deposit.png");
                FileOutputStream os = new FileOutputStream(filePath);
                // PNG is lossless, so the quality argument has no effect.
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
            // The first USB printer row supplies the builder's printer name; with none the name
            // stays empty.
            Cursor cur = db.rawQuery("select * from printer where tipe='USB'", null);
            if (cur.moveToNext())
            {
                nama_printer_usb = cur.getString(0);
            }

            getIntent();
            builder = new Builder(nama_printer_usb, 0, getApplicationContext());
            // Image width is capped at 512 dots; taller images are sent at full height.
            int witdh = Math.min(512, selectImage.getWidth());
            builder.addImage(selectImage, 0, 0, witdh, selectImage.getHeight(), 1, 0, 0, 1.0);
            int[] status = new int[1];
            int[] battery = new int[1];
            try
            {
                // Waits up to 10,000 ms for the printer to accept the data.
                printer.sendData(builder, 10000, status, battery);
            }
            catch (EposException e)
            {
                isitext("error send image", e.getMessage());
            }

        }
        catch (Exception e)
        {
            isitext("error send image2", e.getMessage());
            if (printer == null)
            {
                isitext("error send image2 null", e.getMessage());
            }

            // The old printer is closed on the UI thread while a new connection is opened below on
            // this thread.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (printer != null)
                        {
                            printer.closePrinter();
                            printer = null;
                        }
                    }
                    catch (Exception es)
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


            // Retries by calling itself after reopening, so it keeps retrying for as long as
            // sending throws.
            printImage();
            // The buffer was already cleared above, so the final clear is skipped.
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

}
