/*
 * Builds and shows the Android dialogs used around the point-of-sale screens: modifier and number
 * entry, topping quantity, QR codes, warnings and yes/no prompts, staff login and authorization,
 * searches, date and time pickers, voucher selection and a table timer list. Nearly every method
 * inflates a layout, wires listeners onto its views, shows an AlertDialog, and reports the outcome
 * through a callback interface supplied by the caller rather than through a return value. The
 * searches hand the entered text and the dialog itself to FungsiAsynctask, which runs the lookup
 * and closes the dialog. The instance methods share the ctx and pDialog fields. The static methods
 * share showDialogPembayaran, which blocks a second payment screen, and the timer fields that
 * dialogListMejaTimer and mRunnable use together.
 */
package gbs.rizki.fungsi;

import static android.view.View.GONE;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Activity_Close_Restart;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.master.ActivityEntryPelanggan;
import gbs.rizki.master.PreEntryPelangganItem;
import gbs.rizki.master.Utility;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.FrameGuestMenuLandscape;
import gbs.rizki.menuresto.FrameGuestMenuPotrait;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemListStaffCabang;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemUnit;
import gbs.rizki.menuresto.ItemsAndAdapter.ListMejaTimerAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.ListOutstandingBookingAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.ListUnitTanpaDeleteAdapter;
import gbs.rizki.menuresto.ItemsAndAdapter.ModifierItems;
import gbs.rizki.menuresto.MCrypt;
import gbs.rizki.menuresto.pos.ActivityPOS;
import gbs.rizki.menuresto.pos.ActivityPembayaran;
import gbs.rizki.menuresto.pos.ActivityPembayaranEstimate;
import gbs.rizki.menuresto.pos.PilihMejaItems;
import gbs.rizki.menuresto.pos.SelectVoucherItem;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FungsiDialog {
    /**
     * Holds the most recent progress dialog created by setProgressDialog; getProgressDialog
     * returns it, and it is null until the first call.
     */
    ProgressDialog pDialog;
    /**
     * Context for the instance methods, used for inflating layouts, showing toasts and creating
     * FungsiUmum helpers; the constructor sets it once.
     */
    Context ctx ;

    /**
     * Guard flag set just before a payment activity is launched; while it is true, both payment
     * launchers return without doing anything. Nothing in this class sets it back to false, so the
     * code that handles the payment result must clear it before payment can be opened again.
     */
    public static boolean showDialogPembayaran;

    public FungsiDialog(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Adds one free-text modifier to an order line. When the text matches an existing "Keterangan"
     * entry in modifier, that entry's index is selected; otherwise a new zero-priced entry is
     * appended and selected. The text is appended to the comma-joined edt_modifier_asal, and the
     * modifier table is redrawn. For example, with "Less ice" at index 3 and not yet selected,
     * pilih_modifier gains (text, 3, 1.0), and an asal of "Hot" becomes "Hot,Less ice". Invalid
     * input keeps the dialog open.
     */
    public void dialog_add_custom_modifier(final EditText edt_modifier_asal, final ArrayList<ModifierItems> modifier, final ArrayList<ModifierItems> pilih_modifier, final LayoutInflater inflater, final TableLayout tl_modifier,final boolean PriceListIncPPn, final double PajakPOSRetail, final boolean isPPN) {
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_add_modifier_custom, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        TextView txtJudul = promptsView.findViewById(R.id.txt_judul);
        final EditText edt_modifier = promptsView.findViewById(R.id.edt_modifier);
        Button btnOk = promptsView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("pilih_modifier "+pilih_modifier.size(), ""+edt_modifier.getText().toString());
                // Empty text is refused. A comma is also refused because edt_modifier_asal stores
                // the chosen modifiers as one comma-separated string, and an embedded comma would
                // split a single entry into two.
                if (edt_modifier.getText().toString().equals("") || edt_modifier.getText().toString().contains(",")) {
                    if (edt_modifier.getText().toString().equals("")) {
                        Toast.makeText(ctx, "Modifier cannot be empty", Toast.LENGTH_LONG).show();
                    }else if (edt_modifier.getText().toString().contains(",")){
                        Toast.makeText(ctx, "Modifier cannot contain symbol (,)", Toast.LENGTH_LONG).show();
                    }
                }else {
                    boolean ditambahkan = false;
                    boolean ada = false;
                    // Linear scan for the first modifier with the same text whose jenis is
                    // "Keterangan"; entries of other kinds with the same text are ignored, so a
                    // new Keterangan entry is created alongside them.
                    for (int i = 0; i < modifier.size(); i++) {
                        if (edt_modifier.getText().toString().equals(modifier.get(i).getKeterangan()) && modifier.get(i).getJenis().equals("Keterangan")) {
                            ada = true;
                            boolean adapilih = false;
                            // Selections refer to modifiers by their index (getPos), so this
                            // checks whether index i is already chosen; if it is, nothing is added
                            // and the text field is left as it was.
                            for (int j=0; j<pilih_modifier.size(); j++){
                                if (i == pilih_modifier.get(j).getPos()){
                                    adapilih = true;
                                    break;
                                }
                            }
                            if (!adapilih && !ditambahkan){
                                ditambahkan = true;
                                pilih_modifier.add(new ModifierItems(edt_modifier.getText().toString(), i, 1.0));
                                Log.e("pilih_modifier "+i, ""+edt_modifier.getText().toString());
                            }
                            // Stops at the first match, so later duplicates of the same text in
                            // modifier are never examined or selected.
                            break;
                        }
                    }
                    if (!ada){
                        ditambahkan = true;
                        modifier.add(new ModifierItems(edt_modifier.getText().toString(), "", "", "Keterangan", 0.0, "", ""));
                        // The new entry was just appended, so modifier.size()-1 is its index; the
                        // selection must store that position to stay consistent with the lookup
                        // above.
                        pilih_modifier.add(new ModifierItems(edt_modifier.getText().toString(), modifier.size()-1, 1.0));
                        Log.e("pilih_modifier "+pilih_modifier.size(), ""+edt_modifier.getText().toString());
                    }
                    // Appends to the visible list only when a selection was really added, which
                    // keeps edt_modifier_asal in step with pilih_modifier; re-entering an already
                    // selected modifier changes nothing.
                    if (ditambahkan) {
                        if(edt_modifier_asal.getText().toString().trim().equals(""))
                            edt_modifier_asal.setText(edt_modifier.getText().toString());
                        else
                            edt_modifier_asal.setText(edt_modifier_asal.getText().toString()+","+edt_modifier.getText().toString());
                    }
                    // Rebuilds the table from the updated lists on every valid OK, including the
                    // case where nothing was added.
                    new FungsiUmum(ctx).setModifier(modifier, inflater, tl_modifier, edt_modifier_asal, pilih_modifier, "buku",PriceListIncPPn, PajakPOSRetail,isPPN);
                    builder.dismiss();
                }
            }
        });

        builder.setCancelable(true);
        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Opens a number editor for an amount shown in edt. The current text is converted to a double,
     * shown without trailing zeros, previewed live with US grouping, and written back rounded to
     * two decimals when OK is pressed.
     */
    public void dialog_insert_currency(final EditText edt) {
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_insert_currency, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        final TextView txt_price = promptsView.findViewById(R.id.txt_price);
        final EditText edt_value = promptsView.findViewById(R.id.edt_value);
        // stripTrailingZeros().toPlainString() turns 1250.50 into "1250.5" and 1200.0 into "1200";
        // the plain form avoids the exponent notation ("1.2E+3") that stripTrailingZeros alone
        // could produce.
        edt_value.setText("" + BigDecimal.valueOf(new FungsiUmum(ctx).UbahSaparatorMenjadiDouble(edt.getText().toString())).stripTrailingZeros().toPlainString());
        txt_price.setText(edt.getText().toString());
        Button btn_ok = promptsView.findViewById(R.id.btn_ok);
        // Selects the prefilled value so the first keystroke replaces it instead of appending to
        // it.
        edt_value.selectAll();
        edt_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field is reset to "0". setText fires this watcher again, this time
                // down the else branch, so the preview then shows 0.
                if (edt_value.getText().toString().equals("")) {
                    edt_value.setText("0");
                    edt_value.selectAll();
                }else {
                    // Any text Double.parseDouble rejects, such as "." or "1.2.3", is replaced by
                    // "0". This keeps the field parseable, and the OK handler relies on that when
                    // it parses without a try.
                    try {
                        // Preview text: the value is rounded by getRound to 2 places and formatted
                        // with US grouping, so 1234.5 shows as "1,234.5".
                        txt_price.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(edt_value.getText().toString()), 2))));
                    }catch (Exception e){
                        edt_value.setText("0");
                        edt_value.selectAll();
                        txt_price.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(0)));
                    }
                }
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the same rounded, US-grouped form back into edt; the dialog's own input
                // is left unchanged.
                edt.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(edt_value.getText().toString()), 2))));
                builder.dismiss();
            }
        });

        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Same number editor as dialog_insert_currency, but the value is read from and written back to
     * a TextView instead of an EditText.
     */
    public void dialog_insert_currency_textview(final TextView txt) {
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_insert_currency, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        final TextView txt_price = promptsView.findViewById(R.id.txt_price);
        final EditText edt_value = promptsView.findViewById(R.id.edt_value);
        // Starts from the TextView's current text, converted to a plain number without trailing
        // zeros, for example 2000.00 becomes "2000".
        edt_value.setText("" + BigDecimal.valueOf(new FungsiUmum(ctx).UbahSaparatorMenjadiDouble(txt.getText().toString())).stripTrailingZeros().toPlainString());
        txt_price.setText(txt.getText().toString());
        Button btn_ok = promptsView.findViewById(R.id.btn_ok);
        edt_value.selectAll();
        edt_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (edt_value.getText().toString().equals("")) {
                    edt_value.setText("0");
                    edt_value.selectAll();
                }else {
                    try {
                        txt_price.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(edt_value.getText().toString()), 2))));
                    }catch (Exception e){
                        edt_value.setText("0");
                        edt_value.selectAll();
                        txt_price.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(0)));
                    }
                }
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK updates txt; closing the dialog any other way leaves the original text
                // as it was.
                txt.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(new FungsiUmum(ctx).getRound(Double.parseDouble(edt_value.getText().toString()), 2))));
                builder.dismiss();
            }
        });

        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Edits the quantity of a topping line in a guest-menu order. Minus stops at 1, plus has no
     * upper bound, and OK refuses "0". When jenisMenu contains "GuestMenu", OK writes the quantity
     * through the offline API or straight to the order tables, then refreshes the matching
     * landscape or portrait menu. For any other jenisMenu, OK only closes the dialog.
     */
    public void dialog_set_jml_topping(String nama, double jml, final int jenisBrg,
                                       final String kodeNota, final String kodeBrg, final int noitem, final String jenisMenu) {
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_edit_topping, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        TextView txtTopping = promptsView.findViewById(R.id.txt_topping);
        final EditText edt_jumlah = promptsView.findViewById(R.id.edt_jumlah);
        Button btnMinus = promptsView.findViewById(R.id.btn_minus);
        Button btnPlus = promptsView.findViewById(R.id.btn_plus);
        Button btnOk = promptsView.findViewById(R.id.btn_ok);
        txtTopping.setText(nama);

        // Shows the starting quantity with US grouping, so a whole number such as 2.0 appears as
        // "2".
        edt_jumlah.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(jml)));

        edt_jumlah.requestFocus();
        // Keeps the soft keyboard open, together with the focus request above, so the quantity can
        // be typed at once.
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        //add textchangedlistener
        edt_jumlah.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An emptied field is set back to "1" and selected; this keeps the field non-empty
                // for the Integer.parseInt calls in the plus and minus handlers.
                if (edt_jumlah.getText().toString().isEmpty()) {
                    edt_jumlah.setText("1");
                    edt_jumlah.selectAll();
                }
            }
        });

        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus never goes below 1: at 1 the click does nothing.
                int jml = Integer.parseInt(edt_jumlah.getText().toString());
                if (jml>1) {
                    jml--;
                    edt_jumlah.setText(""+jml);
                }
            }
        });

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int jml = Integer.parseInt(edt_jumlah.getText().toString());
                jml++;
                edt_jumlah.setText(""+jml);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact text "0" is refused here; every other value goes on to be saved.
                if (!edt_jumlah.getText().toString().equals("0")) {
                    if (jenisMenu.contains("GuestMenu")) {
                        // In offline mode the change goes through FungsiKirimAPIGuestMenuOffline;
                        // otherwise an UPDATE runs directly through SQLEksek.
                        if (Setting_variabel_OC.OFFLINE_MODE) {
                            new FungsiKirimAPIGuestMenuOffline(ctx).updateJmlModifier(
                                    Double.parseDouble(edt_jumlah.getText().toString()), jenisBrg, kodeNota, kodeBrg, noitem
                            );
                        }else {
                            // jenisBrg picks the table: 1 updates tempdetailso matched on Brg, 2
                            // updates tempdetailsononstok matched on Jenispekerjaan. Any other
                            // value updates nothing, but the menu is still refreshed.
                            if (jenisBrg == 1) {
                                // Single quotes are doubled before each value is placed inside its
                                // SQL string literal, so a code such as O'B becomes O''B and stays
                                // inside the quotes.
                                new SQLEksek(ctx).EksekQuery("update tempdetailso set jml='" + edt_jumlah.getText().toString().replace("'", "''") + "' where Kodenota='" + kodeNota.replace("'", "''") + "' and Brg = '" + kodeBrg.replace("'", "''") + "' AND " +
                                        "NoItem = '" + noitem + "'", 1);
                            }else if (jenisBrg == 2){
                                new SQLEksek(ctx).EksekQuery("update tempdetailsononstok set jml='" + edt_jumlah.getText().toString().replace("'", "''") + "' where Kodenota='" + kodeNota.replace("'", "''") +
                                        "' and Jenispekerjaan = '" + kodeBrg.replace("'", "''") + "' AND " +
                                        "NoItem = '" + noitem + "'", 1);
                            }
                        }

                        // Sets the reload flag, reloads the order and tells the static adapter pa
                        // to redraw, for whichever orientation's menu sent the request; an unknown
                        // guest-menu name skips the refresh.
                        if (jenisMenu.equals("ActivityGuestMenuLandscape")) {
                            Setting_variabel_OC.reload_pesanan_landscape = true;
                            FrameGuestMenuLandscape.ReloadPesanan();
                            FrameGuestMenuLandscape.pa.notifyDataSetChanged();

                        } else if (jenisMenu.equals("ActivityGuestMenuPotrait")) {
                            Setting_variabel_OC.reload_pesanan_potrait = true;
                            FrameGuestMenuPotrait.ReloadPesanan();
                            FrameGuestMenuPotrait.pa.notifyDataSetChanged();
                        }
                    }
                    builder.dismiss();
                }else
                    Toast.makeText(ctx,"Quantity must above 0",Toast.LENGTH_LONG).show();
            }
        });

        builder.setCancelable(true);
        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Builds, but does not show, a dialog with a QR code for the logged-in user. The payload is
     * "emailCustView=" + kodeKat + "<PISAH>" + username_tt, drawn at 100 px in the dialog. A 64 px
     * copy is also passed to displayImageWithTextMKO with the caption "  Scan QR Code". The caller
     * must call show() on the returned dialog.
     */
    public AlertDialog dialog_qrcode_email() {
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_view_qr, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        final TextView txtNama = promptsView.findViewById(R.id.text_nama_email);
        final ImageView imageQr = promptsView.findViewById(R.id.imageview_qrcode);

        try {
            txtNama.setText(Login_Activity.username_tt);

            imageQr.setImageBitmap(new FungsiUmum(ctx).encodeAsBitmap(
                    "emailCustView="+Login_Activity.kodeKat+"<PISAH>"+Login_Activity.username_tt,
                    BarcodeFormat.QR_CODE,
                    new FungsiUmum(ctx).getpixels(100),
                    new FungsiUmum(ctx).getpixels(100)));
            // Nested try: if the 64 px display fails, the trace is printed and the dialog is still
            // returned with its 100 px QR code in place.
            try {
                FungsiUmum fu = new FungsiUmum(ctx);
                fu.displayImageWithTextMKO(
                        fu.encodeAsBitmap("emailCustView="+Login_Activity.kodeKat+"<PISAH>"+Login_Activity.username_tt,
                                BarcodeFormat.QR_CODE,
                                new FungsiUmum(ctx).getpixels(64),
                                new FungsiUmum(ctx).getpixels(64)), "  Scan QR Code", 3);
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception ignored){

        }

        builder.setView(promptsView);
        return builder;
    }

    /**
     * Issues a new staff PIN and returns an unshown dialog with that PIN as a QR code, sized the
     * same two ways as in dialog_qrcode_email. Each call replaces the staff member's stored PIN
     * with a new one, so any QR code shown earlier stops matching.
     */
    public AlertDialog dialog_qrcode_change_cust() {
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_view_qr, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        final TextView txtNama = promptsView.findViewById(R.id.text_nama_email);
        final ImageView imageQr = promptsView.findViewById(R.id.imageview_qrcode);

        try {
            txtNama.setText("Scan this QR with Loyalty Apps");

            //PIN Staff
            String kueri = "DECLARE @PIN VARCHAR(20)\n" +
                    "SELECT @PIN=LEFT('"+Login_Activity.kodeKat+"',5)+RIGHT('00000'+CAST((ABS(CHECKSUM(NewId())) % 100000) AS VARCHAR),5)\n" +
                    "UPDATE Staff SET PINStaff=@PIN WHERE Kode='"+Login_Activity.kode_staff+"'\n" +
                    "SELECT @PIN PIN";
            ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(kueri, 0);
            String PIN = "";
            try {
                // Reads every returned row and keeps the last one; if no rows come back, PIN stays
                // "" and an empty payload is encoded.
                while (rs.next()){
                    PIN = rs.getString(1);
                }
            } finally {
                // The result set is closed even when reading it throws; the outer catch then
                // swallows the error.
                rs.close();
            }

            imageQr.setImageBitmap(new FungsiUmum(ctx).encodeAsBitmap(
                    PIN,
                    BarcodeFormat.QR_CODE,
                    new FungsiUmum(ctx).getpixels(100),
                    new FungsiUmum(ctx).getpixels(100)));
            try {
                FungsiUmum fu = new FungsiUmum(ctx);
                fu.displayImageWithTextMKO(
                        fu.encodeAsBitmap(PIN,
                                BarcodeFormat.QR_CODE,
                                new FungsiUmum(ctx).getpixels(64),
                                new FungsiUmum(ctx).getpixels(64)), "  Scan QR Code", 3);
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception ignored){

        }

        builder.setView(promptsView);
        return builder;
    }

    /**
     * Shows a cancelable warning with an OK button. A blank title becomes "Warning". When exit is
     * true, OK also finishes ctx, which must then be an Activity or the cast fails. Dismissing
     * with back or an outside tap skips the finish.
     */
    public static void pesan_peringatan(String pesan, final boolean exit, String judul, final Context ctx){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
        if(judul.equals(""))
            judul = "Warning";
        builder.setTitle(judul);
        builder.setMessage(pesan);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (exit) {
                    ((Activity) ctx).finish();
                }
            }
        });
        builder.show();
    }

    /**
     * Same as pesan_peringatan, but the dialog cannot be cancelled, so OK is the only way out, and
     * with exit set the activity always finishes.
     */
    public static void pesan_peringatanCancelableFalse(String pesan, final boolean exit, String judul, final Context ctx){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
        if(judul.equals(""))
            judul = "Warning";
        builder.setTitle(judul);
        builder.setMessage(pesan);
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (exit) {
                    ((Activity) ctx).finish();
                }
            }
        });
        builder.show();
    }

    /**
     * Non-cancelable warning that runs clickOK after closing itself. A blank title is replaced
     * with the R.string.judul_warning resource instead of a fixed literal.
     */
    public static void pesan_peringatanCancelableFalseWithInterface(final String pesan, final String judul, final Context context, final InterfacePesanPeringatan interfacePesanPeringatan){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(judul.equals("") ? context.getResources().getString(R.string.judul_warning) : judul);
        builder.setMessage(pesan);
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                interfacePesanPeringatan.clickOK();
            }
        });
        builder.show();
    }

    /**
     * Each call creates and shows a new non-cancelable progress dialog and overwrites pDialog. An
     * earlier one still showing is no longer reachable through getProgressDialog, so it must be
     * dismissed before calling this again.
     */
    public void setProgressDialog(String pesan){
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage(pesan);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public ProgressDialog getProgressDialog(){
        return pDialog;
    }

    /**
     * Shows the about panel: an "OFFLINE MODE" line only in offline mode, the version text from
     * the layout with "-D" appended when Login_Activity.debug is set, and the two SPID values
     * joined by "/".
     */
    public static void dialogAbout(Context ctx){
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_about, null);

        final TextView txtMode = promptsView.findViewById(R.id.txt_mode);
        final TextView txtVersi = promptsView.findViewById(R.id.txt_versi);
        final TextView txtSpid = promptsView.findViewById(R.id.txt_SPID);

        if (Setting_variabel_OC.OFFLINE_MODE) {
            txtMode.setText("OFFLINE MODE");
        }else {
            txtMode.setVisibility(View.GONE);
        }

        txtVersi.setText(txtVersi.getText().toString()+(Login_Activity.debug?"-D":""));
        txtSpid.setText(Login_Activity.SPID1 + "/" + Login_Activity.SPID2);

        // The SPID line is made visible only when its text is non-empty; its default visibility
        // comes from the layout.
        if (!txtSpid.getText().toString().equals("")){
            txtSpid.setVisibility(View.VISIBLE);
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Starts ActivityPembayaran for result with request code, passing the table, note, customer
     * and sales codes as string extras. booking is sent as the string form of getIntFromBoolean's
     * result. The flag check and set make sure only one payment screen is launched until
     * showDialogPembayaran is cleared elsewhere. ctx must be an Activity.
     */
    public static void tampilDialogPembayaran(Context ctx, String dariActivity, String noMeja, String kodeMeja, String kodeNota, String kodeCust,
                                              String kodeSales, InterfaceUmum.interfacePembayaran intef, int code, boolean booking){
            if (!showDialogPembayaran){
                showDialogPembayaran = true;
                Activity ac = (Activity) ctx;
                Intent intent = new Intent(ctx, ActivityPembayaran.class);
                intent.putExtra("dariActivity", dariActivity);
                intent.putExtra("noMeja", noMeja);
                intent.putExtra("kodeMeja", kodeMeja);
                intent.putExtra("kodeNota", kodeNota);
                intent.putExtra("kodeCust", kodeCust);
                intent.putExtra("kodeSales", kodeSales);
                intent.putExtra("booking", ""+ FungsiUmum.getIntFromBoolean(booking));
                ac.startActivityForResult(intent, code);
            }
    }

    /**
     * Same launch and guard as tampilDialogPembayaran, but it opens ActivityPembayaranEstimate
     * with the same set of extras.
     */
    public static void tampilDialogPembayaranEstimasi(Context ctx, String dariActivity, String noMeja, String kodeMeja, String kodeNota, String kodeCust,
                                                      String kodeSales, InterfaceUmum.interfacePembayaran intef, int code, boolean booking, String totalBill,
                                                      String userName){
        if (!showDialogPembayaran){
            showDialogPembayaran = true;
            Activity ac = (Activity) ctx;
            Intent intent = new Intent(ctx, ActivityPembayaranEstimate.class);
            intent.putExtra("dariActivity", dariActivity);
            intent.putExtra("noMeja", noMeja);
            intent.putExtra("kodeMeja", kodeMeja);
            intent.putExtra("kodeNota", kodeNota);
            intent.putExtra("kodeCust", kodeCust);
            intent.putExtra("kodeSales", kodeSales);
            intent.putExtra("booking", ""+ FungsiUmum.getIntFromBoolean(booking));
            ac.startActivityForResult(intent, code);
        }
    }

    static void pesan_peringatan_expired(String pesan, final Context ctx){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
        String judul = "Warning";
        builder.setTitle(judul);
        builder.setMessage(pesan);
        builder.setCancelable(false);

        builder.setPositiveButton(Setting_variabel_OC.statusTrial.equals("4")?"I'd like to get full version":"Pay Online", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    MCrypt mc = new MCrypt(1);
                    MCrypt.bytesToHex(mc.encrypt(Login_Activity.branch));
                    MCrypt.bytesToHex(mc.encrypt(Login_Activity.username));
                    MCrypt.bytesToHex(mc.encrypt(Login_Activity.password_no_enkrip));
                    Uri uri = Uri.parse(Utility.getPaymentUri());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ctx.startActivity(intent);
                }catch (Exception e){

                }
            }
        });

        builder.setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Staff login dialog. Next on the username moves focus to the password. Go on the password, or
     * OK, starts the getStaffCabang task with the typed credentials. That task closes this dialog
     * and hands the staff and branch list to interfaceStaffCabang only when at least one row is
     * found.
     */
    public static void tampilDialogLogin2(final Context ctx, String judul, final InterfaceUmum.prosesSetelahCekStaffCabang interfaceStaffCabang){
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_login2, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        final EditText edt_uname = promptsView.findViewById(R.id.edt_username);
        final EditText edt_pass = promptsView.findViewById(R.id.edt_password);
        TextView txtJudul = promptsView.findViewById(R.id.txt_judul);
        Button btnOk = promptsView.findViewById(R.id.btn_ok);
        txtJudul.setText(judul);

        edt_uname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false after moving focus lets the IME's default handling continue as
                // well.
                if(i == EditorInfo.IME_ACTION_NEXT){
                    edt_pass.setFocusableInTouchMode(true);
                    edt_pass.requestFocus();
                }
                return false;
            }
        });

        edt_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_GO){
                    // From API 11 the task runs on the thread pool, so repeated taps can start
                    // several lookups at once; on older versions execute() is used instead.
                    if (Build.VERSION.SDK_INT >= 11) {
                        new getStaffCabang(edt_uname.getText().toString(), edt_pass.getText().toString(), builder, ctx, interfaceStaffCabang).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new getStaffCabang(edt_uname.getText().toString(), edt_pass.getText().toString(), builder, ctx, interfaceStaffCabang).execute();
                    }
                }
                return false;
            }
        });

        final RelativeLayout btnShowPass = promptsView.findViewById(R.id.bt_show_pass);
        final ImageView iceye = promptsView.findViewById(R.id.iceye);
        final ImageView iceyeslash = promptsView.findViewById(R.id.iceyeslash);

        // Masks the password at the start whatever the layout set, so the field always opens
        // hidden.
        edt_pass.setTransformationMethod(new PasswordTransformationMethod());

        btnShowPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle: when the slash icon shows (password visible), the text is masked again
                // and the plain eye is shown; in every other icon state, including the layout's
                // starting state, the tap reveals the text with a null transformation and shows
                // the slash icon.
                if (iceye.getVisibility() == GONE && iceyeslash.getVisibility() == View.VISIBLE){
                    edt_pass.setTransformationMethod(new PasswordTransformationMethod());
                    //to hide password
                    iceyeslash.setVisibility(GONE);
                    iceye.setVisibility(View.VISIBLE);
                }
                else {
                    edt_pass.setTransformationMethod(null);
                    //to show password
                    iceyeslash.setVisibility(View.VISIBLE);
                    iceye.setVisibility(GONE);
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 11) {
                    new getStaffCabang(edt_uname.getText().toString(), edt_pass.getText().toString(), builder, ctx, interfaceStaffCabang).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new getStaffCabang(edt_uname.getText().toString(), edt_pass.getText().toString(), builder, ctx, interfaceStaffCabang).execute();
                }
            }
        });

        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Callback for pesan_peringatanCancelableFalseWithInterface, run after its OK button has
     * closed the dialog.
     */
    public static interface InterfacePesanPeringatan {
        void clickOK();
    }

    /**
     * Customer dialog for take-away or dine-in. It has three paths: search by name, add a new
     * customer by name and phone, or scan a card, which arrives as an "omega.acp" broadcast. A
     * receiver is registered while the dialog is open. When a customer-view email is configured,
     * the grand total is first pushed to the customer display. Each dismissal unregisters the
     * receiver and calls sendACP.
     */
    public static void dialogSetNamaCustomerSimpanKeMaster(final Context ctx, final InterfaceUmum.interfaceDialogSearchCustAddNewCust interfaceDialog, final InterfaceUmum.interfaceKirimACPPosisiSkrSetCustomer interfaceSendACP, Handler handler, double grandTotalPOS){
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_add_new_cust_ta_di, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();
        builder.setCancelable(true);

        final EditText edt_cari = promptsView.findViewById(R.id.edt_cari);
        final EditText edt_pelanggan = promptsView.findViewById(R.id.edt_pelanggan);
        final EditText edt_telp = promptsView.findViewById(R.id.edt_telp);
        final RelativeLayout rlSearchCust = promptsView.findViewById(R.id.rl_btn_search_cust);
        final RelativeLayout rlOk = promptsView.findViewById(R.id.rl_btn_ok);

        // Result of the phone lookup started by OK. When no customer has that phone, the dialog
        // closes and prosesGetCustomer gets a query string that finds or inserts the customer with
        // that name and phone. When one already exists, the phone is copied into the search field
        // so it can be searched, and a toast says so.
        final InterfaceUmum.interfaceCekPelangganBerdasarkanNoTelp interfaceCekPelanggan = new InterfaceUmum.interfaceCekPelangganBerdasarkanNoTelp() {
            @Override
            public void adaPelanggan(boolean adaPelanggan) {
                if (!adaPelanggan){
                    builder.dismiss();
                    // The apostrophes in the trimmed phone and name are doubled before they are
                    // embedded. The lookup part and the insert part are joined into one string,
                    // and the remaining customer fields are passed empty.
                    interfaceDialog.prosesGetCustomer(null,
                            FungsiGetQuery.getQueryPelangganTambahanWhereUntukPOS(
                                    edt_telp.getText().toString().trim().replaceAll("'", "''"),
                                    FungsiGetQuery.getQueryWherePelangganTelp(true,
                                            edt_telp.getText().toString().trim().replaceAll("'", "''")),
                                    true) +
                            FungsiGetQuery.getQueryInsertMasterPelanggan(
                                    edt_pelanggan.getText().toString().trim().replaceAll("'", "''"),
                                    edt_telp.getText().toString().trim().replaceAll("'", "''"),
                                    "" ,
                                    "" ,
                                    "" ,
                                    "",
                                    "",
                                    false,
                                    false,
                                    true
                            ), "");
                }else {
                    edt_cari.setText(edt_telp.getText().toString());
                    Toast.makeText(ctx, "Customer data already exists", Toast.LENGTH_LONG).show();
                }
            }
        };

        // Result of a card scan. Success closes the dialog and passes a query built from the
        // scanned fields; failure leaves the dialog open with a toast.
        final InterfaceUmum.interfaceGetDataFromIK interfaceGetDataFromIK = new InterfaceUmum.interfaceGetDataFromIK() {
            @Override
            public void getDataIK(boolean adaDataIK, String kode, String nama, String alamat, String telp, String hp, String email, String alamat2) {
                if (adaDataIK) {
                    builder.dismiss();
                    interfaceDialog.prosesGetCustomer(null,
                            FungsiGetQuery.getQueryPelangganDariScanIK(kode, alamat, email, alamat2, nama, hp, telp, true),
                            "");
                } else
                    Toast.makeText(ctx, "Scan failed. Please try again", Toast.LENGTH_LONG).show();
            }
        };

        // Scan Card Receiver
        IntentFilter intentFilter = new IntentFilter("omega.acp");
        BroadcastReceiver bcACPDaftarAkun = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String judul = intent.getStringExtra("judul");
                final String acp = intent.getStringExtra("acp");
                // Only broadcasts whose judul is "SetCustomerNameTA" are handled; their acp value
                // is looked up on the server with "#" as the second argument.
                if (judul.equals("SetCustomerNameTA")) {
                    FungsiAsynctask.getDataIKFromServer(acp , "#" , interfaceGetDataFromIK , ctx);
                }
            }
        };
        // Failures of this unregister attempt and of the registration below are caught and
        // ignored, so the dialog opens even if receiver handling throws.
        try {
            ctx.unregisterReceiver(bcACPDaftarAkun);
        }catch (Exception e){
        }

        try {
            ctx.registerReceiver(bcACPDaftarAkun,intentFilter);
        }catch (Exception e){
        }

        // Only when email_CustView is set: queues a payment-format message for the handler, with
        // grandTotalPOS as both the first and the thirteenth amount, every other amount 0.0, and a
        // QR payload built from type 3 and the same total.
        if (!Setting_variabel_OC.email_CustView.equals(""))
            Setting_variabel_OC.kirimACPOrder.addDataSetHandler(FungsiKirimACP.getFormatKirimKePembayaran(grandTotalPOS,
                    0.0, 0.0,
                    0.0, 0.0, 0.0,
                    0.0, 0.0, 0.0,
                    0.0, 0.0, 0.0,
                    grandTotalPOS, 0.0, "", FungsiUmum.setQRCODECustViewPayment(3, grandTotalPOS, "")), handler);

        rlSearchCust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Name search needs non-blank text; the final false argument marks it as a
                    // name search, while OK passes true for its phone check.
                    if (!edt_cari.getText().toString().trim().equals("")) {
                        FungsiAsynctask.callGetListPelanggan(edt_cari.getText().toString(), builder, ctx, interfaceDialog, interfaceCekPelanggan, false);
                    } else {
                        // This toast uses the static ActivityPOS.ctx rather than the ctx
                        // parameter, so it relies on that field having been set.
                        Toast.makeText(ActivityPOS.ctx, "Customer name cannot be empty", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Log.e("Error", "error takeaway");
                }
            }
        });

        edt_cari.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Search action runs the same check and search as the search
                // button.
                if (actionId==EditorInfo.IME_ACTION_SEARCH) {
                    if (!edt_cari.getText().toString().trim().equals("")) {
                        FungsiAsynctask.callGetListPelanggan(edt_cari.getText().toString(), builder, ctx, interfaceDialog, interfaceCekPelanggan, false);
                    } else {
                        Toast.makeText(ActivityPOS.ctx, "Customer name cannot be empty", Toast.LENGTH_LONG).show();
                    }
                }
                return false;
            }
        });

        rlOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Both the name and the phone must be non-blank. The lookup runs by phone, and
                    // its outcome arrives in interfaceCekPelanggan above.
                    if (!edt_pelanggan.getText().toString().trim().equals("") && !edt_telp.getText().toString().trim().equals("")) {
                        FungsiAsynctask.callGetListPelanggan(edt_telp.getText().toString(), builder, ctx, interfaceDialog, interfaceCekPelanggan, true);
                    } else {
                        Toast.makeText(ctx, "Name and phone number cannot be empty", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Log.e("Error", "error takeaway");
                }
            }
        });

        // Runs on every dismissal, including after a successful selection: the receiver is removed
        // (failures ignored) and sendACP is called once.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("dialog", "onDismiss");
                try {
                    ctx.unregisterReceiver(bcACPDaftarAkun);
                }catch (Exception e){
                }
                interfaceSendACP.sendACP();
            }
        });

        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Generic single-choice list. The caller's adapter draws the rows, and a tap closes the dialog
     * before passing objItem.get(pos) to the callback, so objItem must be in the same order as the
     * adapter's data. Closing first lets the callback open another dialog.
     */
    public static void dialogListItem(Context ctx, String judul, ArrayList<?> objItem, ArrayAdapter<?> adapterItem, final InterfaceUmum.interfaceDialogList interfaceDialog) {
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_list_pilih, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        TextViewOpenSans txtJudul = promptsView.findViewById(R.id.txt_judul);
        ListView listView = promptsView.findViewById(R.id.lv);

        txtJudul.setText(judul);

        listView.setAdapter(adapterItem);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int pos, long id) {
                builder.dismiss();
                interfaceDialog.pilihSalahSatu(objItem.get(pos));
            }
        });

        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Background login check used by tampilDialogLogin2. A non-cancelable progress dialog covers
     * the query. An empty result shows "Wrong username and password" and leaves the login dialog
     * open; a non-empty result closes it and forwards the list.
     */
    static class getStaffCabang extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String email,password;
        AlertDialog builder;
        Context ctx;
        ArrayList<ItemListStaffCabang> item;
        InterfaceUmum.prosesSetelahCekStaffCabang interfaceStaffCabang;

        public getStaffCabang(String email, String password, AlertDialog builder, Context ctx, InterfaceUmum.prosesSetelahCekStaffCabang interfaceStaffCabang) {
            this.email = email;
            this.password = password;
            this.builder = builder;
            this.ctx = ctx;
            this.interfaceStaffCabang = interfaceStaffCabang;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            pDialog.dismiss();
            // A lookup that returns no rows counts as failed credentials.
            if (item.size() > 0) {
                builder.dismiss();
                interfaceStaffCabang.getListStaffdanCabang(item);
            }else {
                Toast.makeText(ctx, "Wrong username and password", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // The list is created on the worker thread before the query; AsyncTask publishes it to
            // onPostExecute, which reads it on the UI thread.
            item = new ArrayList<>();

            item.addAll(FungsiGetQuery.getStaffCabang(ctx, email, password));
            return null;
        }
    }

    /**
     * Customer search with an optional alias field and a default customer code; the add-customer
     * icon is hidden.
     */
    public static void dialogCariCustomerWithNamaAlias(Context ctx,
                                                       final InterfaceUmum.interfaceDialogSearchCustAddNewCust interfaceDialog,
                                                       String namaCust,
                                                       boolean showNamaAlias,
                                                       String namaAlias,
                                                       String kodeCustDefault){
        fungsiDialogCariCustomer(ctx, interfaceDialog, namaCust, false, 0, showNamaAlias, namaAlias, kodeCustDefault);
    }

    /**
     * Customer search with the add-customer icon shown; requestCode is passed through to
     * fungsiDialogCariCustomer.
     */
    public static void dialogCariCustomerWithAddCustomer(Context ctx, final InterfaceUmum.interfaceDialogSearchCustAddNewCust interfaceDialog, String namaCust, int requestCode){
        fungsiDialogCariCustomer(ctx, interfaceDialog, namaCust, true, requestCode, false, "", "");
    }

    /**
     * Plain customer search: no add icon, no alias, no default code.
     */
    public static void dialogCariCustomer(Context ctx, final InterfaceUmum.interfaceDialogSearchCustAddNewCust interfaceDialog, String namaCust){
        fungsiDialogCariCustomer(ctx, interfaceDialog, namaCust, false, 0, false, "", "");
    }

    /**
     * Shared body of the three customer searches. The typed text must be at least 3 characters,
     * and when the alias row is shown the alias must be filled as well. The search runs through
     * callGetListPelangganWithNamaAlias, which closes this dialog. When kodeCustDefault is set and
     * the user has not edited the field, that code is searched in place of the visible text. Every
     * dismissal hides the keyboard.
     */
    private static void fungsiDialogCariCustomer(final Context ctx, final InterfaceUmum.interfaceDialogSearchCustAddNewCust interfaceDialog, String namaCust, final boolean addCustomer, final int requestCode, boolean tampilNamaAlias, String namaAlias, final String kodeCustDefault){
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_search_customer, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        final TableRow trNamaAlias = promptsView.findViewById(R.id.tr_nama_alias);
        ImageView ivAdd = promptsView.findViewById(R.id.iv_add);
        TextView txtJudul = promptsView.findViewById(R.id.txt_judul);
        final EditText edt_search_customer = promptsView.findViewById(R.id.edt_search_customer);
        final EditText edt_nama_alias = promptsView.findViewById(R.id.edt_nama_alias);
        final RelativeLayout rl_clear_nama_alias = promptsView.findViewById(R.id.rl_clear_nama_alias);
        Button btnOk = promptsView.findViewById(R.id.btn_ok);
        final RelativeLayout rl_clear = promptsView.findViewById(R.id.rl_clear);

        Log.e("namaCustsdadas", namaCust);

        // When the alias row is not shown, the alias is forced to "", so the search always
        // receives an empty alias.
        if (tampilNamaAlias){
            trNamaAlias.setVisibility(View.VISIBLE);
            edt_nama_alias.setText(namaAlias);
        }else {
            edt_nama_alias.setText("");
        }

        // Filled before the text watcher is attached, so this initial value does not set the
        // "edited" tag.
        edt_search_customer.setText(namaCust);

        if (!edt_nama_alias.getText().toString().equals("")){
            rl_clear_nama_alias.setVisibility(View.VISIBLE);
        }

        if (!edt_search_customer.getText().toString().equals(""))
            rl_clear.setVisibility(View.VISIBLE);

        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search_customer.setText("");
            }
        });

        edt_search_customer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Besides toggling the clear button, every edit sets the tag to "1". This marks
                // the text as typed by the user, so kodeCustDefault is no longer used.
                if (editable.toString().equals(""))
                    rl_clear.setVisibility(View.GONE);
                else
                    rl_clear.setVisibility(View.VISIBLE);
                edt_search_customer.setTag("1");
            }
        });

        rl_clear_nama_alias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_nama_alias.setText("");
            }
        });

        edt_nama_alias.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals(""))
                    rl_clear_nama_alias.setVisibility(View.GONE);
                else
                    rl_clear_nama_alias.setVisibility(View.VISIBLE);
            }
        });

        edt_search_customer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!edt_search_customer.getText().toString().equals("") && (!tampilNamaAlias
                            || (tampilNamaAlias && !edt_nama_alias.getText().toString().equals("")))) {
                        FungsiUmum.hideKeyboard(ctx);
                        // For example, with kodeCustDefault "C001" and the prefilled name left
                        // untouched, "C001" is searched. Once the user edits the field, the typed
                        // text is searched instead. The 3-character check below always applies to
                        // the visible text.
                        String stringCari = !kodeCustDefault.equals("") && !edt_search_customer.getTag().toString().equals("1") ? kodeCustDefault : edt_search_customer.getText().toString();
                        if (edt_search_customer.getText().toString().length() >= 3) {
                            FungsiAsynctask.callGetListPelangganWithNamaAlias(stringCari, builder, ctx, interfaceDialog, null, false, edt_nama_alias.getText().toString());
                        } else {
                            Toast.makeText(ctx, "Customer must be at least 3 letters", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (edt_search_customer.getText().toString().equals(""))
                            Toast.makeText(ctx, "Customer cannot be empty", Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(ctx, "Alias Name cannot be empty", Toast.LENGTH_LONG).show();
                    }
                }
                return false;
            }
        });

        // The add icon appears only for dialogCariCustomerWithAddCustomer.
        if (addCustomer)
            ivAdd.setVisibility(View.VISIBLE);
        else
            ivAdd.setVisibility(View.GONE);

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ActivityEntryPelanggan.class);
                intent.putExtra("operasi", "new");
                intent.putExtra("activity", "activityLainInterface");
                // Registers a static callback on ActivityEntryPelanggan before starting it. When a
                // customer is saved there, that customer's code is searched with this same dialog,
                // so the new record is selected at once.
                ActivityEntryPelanggan.setInterfaceAddCustomer(new InterfaceAddCustomer() {
                    @Override
                    public void getDataPelanggan(PreEntryPelangganItem preEntryPelangganItem) {
                        FungsiUmum.hideKeyboard(ctx);
                        FungsiAsynctask.callGetListPelanggan(preEntryPelangganItem.getKodePel(), builder, ctx, interfaceDialog, null, false);
                    }
                });
                ctx.startActivity(intent);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_search_customer.getText().toString().equals("") && (!tampilNamaAlias
                        || (tampilNamaAlias && !edt_nama_alias.getText().toString().equals("")))) {
                    FungsiUmum.hideKeyboard(ctx);
                    // Same choice between kodeCustDefault and the typed text as the Search action,
                    // so the button and the keyboard give the same result.
                    String stringCari = !kodeCustDefault.equals("") && !edt_search_customer.getTag().toString().equals("1") ? kodeCustDefault : edt_search_customer.getText().toString();
                    if (edt_search_customer.getText().toString().length()>=3) {
                        FungsiAsynctask.callGetListPelangganWithNamaAlias(stringCari, builder, ctx, interfaceDialog, null, false, edt_nama_alias.getText().toString());
                    }else
                        Toast.makeText(ctx, "Customer must be at least 3 letters", Toast.LENGTH_LONG).show();
                }else {
                    if (edt_search_customer.getText().toString().equals(""))
                        Toast.makeText(ctx, "Customer cannot be empty", Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(ctx, "Alias Name cannot be empty", Toast.LENGTH_LONG).show();

                }
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FungsiUmum.hideKeyboard(ctx);
            }
        });

        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Search dialog for nopol. After spaces are removed the text must be longer than 2 characters,
     * and the search runs through callGetListNopolNoRangka, which receives the dialog. For
     * example, "B 1" becomes "B1" (2 characters) and is refused, while "B 12" becomes "B12" and is
     * searched.
     */
    public static void dialogCariNopolNoRangka(String nopol, Context ctx, final InterfaceUmum.interfaceDialogSearchNopolNoRangka interfaceDialog) {
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_search_nopol, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        final EditText edt_search_nopol = promptsView.findViewById(R.id.edt_search_nopol);
        Button btnOk = promptsView.findViewById(R.id.btn_ok);
        final RelativeLayout rl_clear = promptsView.findViewById(R.id.rl_clear);

        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search_nopol.setText("");
            }
        });

        //Listener EditText
            edt_search_nopol.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals(""))
                        rl_clear.setVisibility(View.GONE);
                    else
                        rl_clear.setVisibility(View.VISIBLE);
                }
            });

        edt_search_nopol.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId== EditorInfo.IME_ACTION_SEARCH) {
                    if (!edt_search_nopol.getText().toString().equals("")) {
                        FungsiUmum.hideKeyboard(ctx);
                        // Spaces are removed only for this length check; the search itself
                        // receives the text with its spaces.
                        if (edt_search_nopol.getText().toString().replaceAll(" ", "").length() > 2) {
                            FungsiAsynctask.callGetListNopolNoRangka(edt_search_nopol.getText().toString(), builder, ctx, interfaceDialog);
                        }else {
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.pesan_jika_nopol_kurang_3_karakter), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ctx, "Customer cannot be empty", Toast.LENGTH_LONG).show();
                    }
                }
                return false;
            }
        });

        // Filled after the watcher is attached, so the clear button's visibility already matches
        // the prefilled value.
        edt_search_nopol.setText(nopol);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_search_nopol.getText().toString().equals("")) {
                    FungsiUmum.hideKeyboard(ctx);
                    if (edt_search_nopol.getText().toString().replaceAll(" ","").length()>2) {
                        FungsiAsynctask.callGetListNopolNoRangka(edt_search_nopol.getText().toString(), builder, ctx, interfaceDialog);
                    }else {
                        Toast.makeText(ctx, ctx.getResources().getString(R.string.pesan_jika_nopol_kurang_3_karakter), Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(ctx, "Customer cannot be empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FungsiUmum.hideKeyboard(ctx);
            }
        });

        builder.setView(promptsView);
        builder.show();
    }

    //dialog yes no
    public static void dialogYESNO(String item, Context ctx, final InterfaceUmum.interfaceDialogYESNO interfaceDialog){

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        String judul = "WARNING";
        builder.setTitle(judul);
        builder.setMessage("Are you sure to delete "+item+"?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                interfaceDialog.getAnswer(true);
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                interfaceDialog.getAnswer(false);
            }
        });
        builder.show();
    }

    /**
     * Yes/no prompt with caller-supplied message and button labels; cancelable decides whether
     * back or an outside tap may close it without an answer.
     */
    public static void dialogYESNOCustomPesanCustomJawaban(String custompesan, String jawabanYES, String jawabanNO, boolean cancelable, Context ctx, final InterfaceUmum.interfaceDialogYESNO interfaceDialog){

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        String judul = "WARNING";
        builder.setTitle(judul);
        builder.setMessage(custompesan);

        builder.setPositiveButton(jawabanYES, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                interfaceDialog.getAnswer(true);
            }
        });

        builder.setNegativeButton(jawabanNO, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                interfaceDialog.getAnswer(false);
            }
        });
        builder.setCancelable(cancelable);
        builder.show();
    }

    /**
     * Yes/no prompt with a custom message and fixed YES and NO labels; it stays cancelable, so it
     * can close without any answer.
     */
    public static void dialogYESNOCustomPesan(String custompesan, Context ctx, final InterfaceUmum.interfaceDialogYESNO interfaceDialog){

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        String judul = "WARNING";
        builder.setTitle(judul);
        builder.setMessage(custompesan);

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                interfaceDialog.getAnswer(true);
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                interfaceDialog.getAnswer(false);
            }
        });
        builder.show();
    }

    /**
     * Same as dialogYESNOCustomPesan but not cancelable, so exactly one of true or false is always
     * reported.
     */
    public static void dialogYESNOCustomPesanCancelableFalse(String custompesan, Context ctx, final InterfaceUmum.interfaceDialogYESNO interfaceDialog){

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        String judul = "WARNING";
        builder.setTitle(judul);
        builder.setMessage(custompesan);

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                interfaceDialog.getAnswer(true);
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                interfaceDialog.getAnswer(false);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Search dialog that passes non-empty text to callGetListJenisPekerjaan along with the dialog
     * itself. Unlike the nopol search there is no minimum length.
     */
    public static void dialogCariJenisPekerjaan(String cari, Context ctx, final InterfaceUmum.interfaceDialogSearchJenisPekerjaan interfaceDialog) {
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_search_jenis_pekerjaan, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        final EditText edt_search_service = promptsView.findViewById(R.id.edt_search_service);
        Button btnOk = promptsView.findViewById(R.id.btn_ok);
        final RelativeLayout rl_clear = promptsView.findViewById(R.id.rl_clear);

        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search_service.setText("");
            }
        });

        //Listener EditText
        edt_search_service.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals(""))
                    rl_clear.setVisibility(View.GONE);
                else
                    rl_clear.setVisibility(View.VISIBLE);
            }
        });

        edt_search_service.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId== EditorInfo.IME_ACTION_SEARCH) {
                    if (!edt_search_service.getText().toString().equals("")) {
                        FungsiUmum.hideKeyboard(ctx);
                        FungsiAsynctask.callGetListJenisPekerjaan(edt_search_service.getText().toString(), builder, ctx, interfaceDialog);
                    } else {
                        Toast.makeText(ctx, "Customer cannot be empty", Toast.LENGTH_LONG).show();
                    }
                }
                return false;
            }
        });

        // Set after the watcher is attached, so the clear button shows at once when cari is
        // non-empty.
        edt_search_service.setText(cari);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_search_service.getText().toString().equals("")) {
                    FungsiUmum.hideKeyboard(ctx);
                    FungsiAsynctask.callGetListJenisPekerjaan(edt_search_service.getText().toString(), builder, ctx, interfaceDialog);
                }else {
                    Toast.makeText(ctx, "Customer cannot be empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FungsiUmum.hideKeyboard(ctx);
            }
        });

        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Date picker that reads and writes ed_tgl as yyyy-MM-dd. An empty field leaves the picker at
     * its default date. OK writes the month as getMonth()+1 because DatePicker months start at 0,
     * and both month and day go through getTglBulanDenganFormatTambah0.
     */
    public static void DialogDateTimeyMd(Context context, final EditText ed_tgl) {
        View promptsView = LayoutInflater.from(context).inflate(R.layout.dialog_datepicker, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(context).create();

        Button btnOk = promptsView.findViewById(R.id.dlg_btn_ok);
        final DatePicker datePicker = promptsView.findViewById(R.id.datePicker1);

        if (!ed_tgl.getText().toString().equals("")) {
            assignDateyMd(datePicker, ed_tgl.getText().toString());
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_tgl.setText(datePicker.getYear() + "-" + FungsiUmum.getTglBulanDenganFormatTambah0(datePicker.getMonth() + 1) + "-" + FungsiUmum.getTglBulanDenganFormatTambah0(datePicker.getDayOfMonth()));
                builder.dismiss();
            }
        });

        builder.setView(promptsView);
        builder.setCancelable(true);
        builder.show();
    }

    // sets the picker to a date written as yyyy-MM-dd
    private static void assignDateyMd(DatePicker datePicker, String tanggal) {
        // A parse failure only prints the trace and leaves the picker on its default date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(tanggal);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH is 0-based, as DatePicker is, so the month passes through unchanged;
            // the null listener means no change callback is attached.
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a reason under the given title. OK with non-empty text passes the text to
     * prosesGetAlasan and then closes the dialog; empty text shows a toast and keeps the dialog
     * open.
     */
    public static void dialogSetAlasanTR(Context ctx, final InterfaceUmum.interfaceDialogSetAlasan interfaceDialog, String judul){
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_set_alasan_batal_tr, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        TextView txtJudul = promptsView.findViewById(R.id.txt_judul);
        final EditText edt_alasan = promptsView.findViewById(R.id.edt_alasan);
        Button btnOk = promptsView.findViewById(R.id.btn_ok);
        final RelativeLayout rl_clear = promptsView.findViewById(R.id.rl_clear);

        txtJudul.setText(judul);

        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_alasan.setText("");
            }
        });

        edt_alasan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals(""))
                    rl_clear.setVisibility(View.GONE);
                else
                    rl_clear.setVisibility(View.VISIBLE);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation, so it also closes when the reason is
                // refused.
                FungsiUmum.hideKeyboard(ctx);
                if (!edt_alasan.getText().toString().equals("")) {
                    interfaceDialog.prosesGetAlasan(edt_alasan.getText().toString());
                    builder.dismiss();
                }else {
                    Toast.makeText(ctx, "Reason cannot be empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FungsiUmum.hideKeyboard(ctx);
            }
        });

        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Search for outstanding bookings by nopol and a start and end date. Both dates are required,
     * and the nopol may be empty. Results replace the search panel with a list whose adapter
     * receives the dialog and the void callback, so a row can act on the booking and close the
     * dialog.
     */
    public static void dialogOutstandingBooking(Context ctx, final InterfaceUmum.interfaceProsesVoid interProsesVoid){
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_outstanding_booking, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        final RelativeLayout rl_search = promptsView.findViewById(R.id.rl_search);
        final RelativeLayout rl_clear = promptsView.findViewById(R.id.rl_clear);
        final RelativeLayout rlTglAwal = promptsView.findViewById(R.id.rl_tgl_awal);
        final RelativeLayout rl_clear_tgl_awal = promptsView.findViewById(R.id.rl_clear_tgl_awal);
        final RelativeLayout rlTglAkhir = promptsView.findViewById(R.id.rl_tgl_akhir);
        final RelativeLayout rl_clear_tgl_akhir = promptsView.findViewById(R.id.rl_clear_tgl_akhir);
        final RelativeLayout rl_hasil = promptsView.findViewById(R.id.rl_hasil);
        final EditText edt_search_nopol = promptsView.findViewById(R.id.edt_search_nopol);
        final EditText edt_tgl_awal = promptsView.findViewById(R.id.edt_tgl_awal);
        final EditText edt_tgl_akhir = promptsView.findViewById(R.id.edt_tgl_akhir);
        Button btnOk = promptsView.findViewById(R.id.btn_ok);
        final ListView lv_hasil = promptsView.findViewById(R.id.lv_hasil);

        // Called by callGetListOutStandingBooking with the results. It builds the list adapter,
        // shows the result panel and hides the search panel, leaving the dialog open.
        final InterfaceUmum.interfaceSearchOutstandingBooking interfaceDialog = new InterfaceUmum.interfaceSearchOutstandingBooking() {
            @Override
            public void prosesGetOutstandingBooking(ArrayList<PilihMejaItems> arrPilihMeja) {
                final ListOutstandingBookingAdapter adapter = new ListOutstandingBookingAdapter(ctx, arrPilihMeja, interProsesVoid, builder);
                lv_hasil.setAdapter(adapter);
                rl_hasil.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
            }
        };

        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search_nopol.setText("");
            }
        });

        rl_clear_tgl_awal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_tgl_awal.setText("");
            }
        });

        rl_clear_tgl_akhir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_tgl_akhir.setText("");
            }
        });

        rlTglAwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dates are filled by DialogDateTime2, which writes an unpadded year-month-day
                // with a trailing space; that exact text is what the search receives.
                DialogDateTime2(ctx, edt_tgl_awal);
            }
        });

        rlTglAkhir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDateTime2(ctx, edt_tgl_akhir);
            }
        });

        //Listener EditText
        edt_search_nopol.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals(""))
                    rl_clear.setVisibility(View.GONE);
                else
                    rl_clear.setVisibility(View.VISIBLE);
            }
        });

        edt_tgl_awal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals(""))
                    rl_clear_tgl_awal.setVisibility(View.GONE);
                else
                    rl_clear_tgl_awal.setVisibility(View.VISIBLE);
            }
        });

        edt_tgl_akhir.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals(""))
                    rl_clear_tgl_akhir.setVisibility(View.GONE);
                else
                    rl_clear_tgl_akhir.setVisibility(View.VISIBLE);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_tgl_awal.getText().toString().equals("") && !edt_tgl_akhir.getText().toString().equals("")) {
                    FungsiUmum.hideKeyboard(ctx);
                    // The three field values go to the search as typed; nothing here trims them.
                    FungsiAsynctask.callGetListOutStandingBooking(
                            edt_search_nopol.getText().toString(),
                                    edt_tgl_awal.getText().toString(),
                                    edt_tgl_akhir.getText().toString(),
                            ctx, interfaceDialog);
                }else {
                    Toast.makeText(ctx, "Date cannot be empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FungsiUmum.hideKeyboard(ctx);
            }
        });

        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Login dialog that requires administrator rights. The check runs synchronously through
     * FungsiCekStaff.cekStaffAdministrator: 1 closes the dialog and calls jikaAdministrator, 0
     * shows "Wrong username or password", and any other value shows "Administrator authorization
     * only".
     */
    public static void tampilDialogLogin2CekAdministrator(final Context ctx, String judul, final InterfaceUmum.interfaceCekIsAdministrator interfaceCekIsAdministrator){
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_login2, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        final EditText edt_uname = promptsView.findViewById(R.id.edt_username);
        final EditText edt_pass = promptsView.findViewById(R.id.edt_password);
        TextView txtJudul = promptsView.findViewById(R.id.txt_judul);
        Button btnOk = promptsView.findViewById(R.id.btn_ok);
        txtJudul.setText(judul);

        edt_uname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_NEXT){
                    edt_pass.setFocusableInTouchMode(true);
                    edt_pass.requestFocus();
                }
                return false;
            }
        });

        edt_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_GO){
                    // The keyboard is hidden three ways, generally and once for each field, before
                    // the check runs on the UI thread.
                    FungsiUmum.hideKeyboard(ctx);
                    FungsiUmum.hideKeyboardEditText(ctx, edt_uname);
                    FungsiUmum.hideKeyboardEditText(ctx, edt_pass);
                    int CekStaffAdministrator = new FungsiCekStaff(ctx).cekStaffAdministrator(edt_uname.getText().toString(), edt_pass.getText().toString());
                    if (CekStaffAdministrator == 1) {
                        builder.dismiss();
                        interfaceCekIsAdministrator.jikaAdministrator();
                    } else {
                        String hasil = "";
                        if (CekStaffAdministrator == 0)
                            hasil = "Wrong username or password";
                        else
                            hasil = "Administrator authorization only";
                        Toast.makeText(ctx, hasil, Toast.LENGTH_LONG).show();
                    }
                }
                return false;
            }
        });

        final RelativeLayout btnShowPass = promptsView.findViewById(R.id.bt_show_pass);
        final ImageView iceye = promptsView.findViewById(R.id.iceye);
        final ImageView iceyeslash = promptsView.findViewById(R.id.iceyeslash);

        edt_pass.setTransformationMethod(new PasswordTransformationMethod());

        btnShowPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iceye.getVisibility() == GONE && iceyeslash.getVisibility() == View.VISIBLE){
                    edt_pass.setTransformationMethod(new PasswordTransformationMethod());
                    //to hide password
                    iceyeslash.setVisibility(GONE);
                    iceye.setVisibility(View.VISIBLE);
                }
                else {
                    edt_pass.setTransformationMethod(null);
                    //to show password
                    iceyeslash.setVisibility(View.VISIBLE);
                    iceye.setVisibility(GONE);
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiUmum.hideKeyboard(ctx);
                FungsiUmum.hideKeyboardEditText(ctx, edt_uname);
                FungsiUmum.hideKeyboardEditText(ctx, edt_pass);
                int CekStaffAdministrator = new FungsiCekStaff(ctx).cekStaffAdministrator(edt_uname.getText().toString(), edt_pass.getText().toString());
                if (CekStaffAdministrator == 1) {
                    builder.dismiss();
                    interfaceCekIsAdministrator.jikaAdministrator();
                } else {
                    String hasil = "";
                    if (CekStaffAdministrator == 0)
                        hasil = "Wrong username or password";
                    else
                        hasil = "Administrator authorization only";
                    Toast.makeText(ctx, hasil, Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FungsiUmum.hideKeyboard(ctx);
                FungsiUmum.hideKeyboardEditText(ctx, edt_uname);
                FungsiUmum.hideKeyboardEditText(ctx, edt_pass);
            }
        });

        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Same login flow as the administrator check, but supervisors are accepted as well;
     * offlinemode and dbHelp are passed to cekStaffAdministratorDanSupervisor so the check can use
     * the local database.
     */
    public static void tampilDialogLogin2CekAdministratorSupervisor(final Context ctx, String judul, final InterfaceUmum.interfaceCekIsAdministrator interfaceCekIsAdministrator, final boolean offlinemode, final DatabaseHelper dbHelp){
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_login2, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        final EditText edt_uname = promptsView.findViewById(R.id.edt_username);
        final EditText edt_pass = promptsView.findViewById(R.id.edt_password);
        TextView txtJudul = promptsView.findViewById(R.id.txt_judul);
        Button btnOk = promptsView.findViewById(R.id.btn_ok);
        txtJudul.setText(judul);

        edt_uname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_NEXT){
                    edt_pass.setFocusableInTouchMode(true);
                    edt_pass.requestFocus();
                }
                return false;
            }
        });

        edt_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_GO){
                    // 1 passes, 0 means wrong credentials, and any other code means the staff
                    // member lacks the required role.
                    int CekStaffAdministrator = new FungsiCekStaff(ctx).cekStaffAdministratorDanSupervisor(edt_uname.getText().toString(), edt_pass.getText().toString(), offlinemode, dbHelp);
                    if (CekStaffAdministrator == 1) {
                        builder.dismiss();
                        interfaceCekIsAdministrator.jikaAdministrator();
                    } else {
                        String hasil = "";
                        if (CekStaffAdministrator == 0)
                            hasil = "Wrong username or password";
                        else
                            hasil = "Administrator or Supervisor authorization only";
                        Toast.makeText(ctx, hasil, Toast.LENGTH_LONG).show();
                    }
                }
                return false;
            }
        });

        final RelativeLayout btnShowPass = promptsView.findViewById(R.id.bt_show_pass);
        final ImageView iceye = promptsView.findViewById(R.id.iceye);
        final ImageView iceyeslash = promptsView.findViewById(R.id.iceyeslash);

        edt_pass.setTransformationMethod(new PasswordTransformationMethod());

        btnShowPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iceye.getVisibility() == GONE && iceyeslash.getVisibility() == View.VISIBLE){
                    edt_pass.setTransformationMethod(new PasswordTransformationMethod());
                    //to hide password
                    iceyeslash.setVisibility(GONE);
                    iceye.setVisibility(View.VISIBLE);
                }
                else {
                    edt_pass.setTransformationMethod(null);
                    //to show password
                    iceyeslash.setVisibility(View.VISIBLE);
                    iceye.setVisibility(GONE);
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int CekStaffAdministrator = new FungsiCekStaff(ctx).cekStaffAdministratorDanSupervisor(edt_uname.getText().toString(), edt_pass.getText().toString(), offlinemode, dbHelp);
                if (CekStaffAdministrator == 1) {
                    builder.dismiss();
                    interfaceCekIsAdministrator.jikaAdministrator();
                } else {
                    String hasil = "";
                    if (CekStaffAdministrator == 0)
                        hasil = "Wrong username or password";
                    else
                        hasil = "Administrator or Supervisor authorization only";
                    Toast.makeText(ctx, hasil, Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Authorization for the POS sales cashier case, built on tampilDialogLoginAutorisasi: the
     * check and the success action are supplied as an InterfaceAutorisasi.
     */
    public static void tampilDialogLogin2CekAdministratorSupervisorPenjualanPOSKasir(final Context ctx, String judul, final InterfaceUmum.interfaceCekIsAdministratorSupervisorPenjualanPOSKasir interfaceCekIsAdministrator){
        tampilDialogLoginAutorisasi(ctx, judul, new InterfaceAutorisasi() {
            @Override
            public int cekAutorisasi(String username, String password) {
                return new FungsiCekStaff(ctx).cekStaffAdministratorSupervisorPenjualanPOSKasir(username, password);
            }

            @Override
            public void jikaAutorisasiBenar() {
                interfaceCekIsAdministrator.jikaAdministratorSupervisorPenjualanPOSKasir();
            }
        });
    }

    /**
     * Generic login-and-authorize dialog. cekAutorisasi decides, with 1 meaning authorized and 0
     * meaning wrong credentials; on success the dialog closes before jikaAutorisasiBenar runs. Any
     * other code shows the fixed administrator or supervisor message whatever the caller's check
     * was.
     */
    static void tampilDialogLoginAutorisasi(final Context ctx, String judul, final InterfaceAutorisasi interfaceAutorisasi){
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_login2, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        final EditText edt_uname = promptsView.findViewById(R.id.edt_username);
        final EditText edt_pass = promptsView.findViewById(R.id.edt_password);
        TextView txtJudul = promptsView.findViewById(R.id.txt_judul);
        Button btnOk = promptsView.findViewById(R.id.btn_ok);
        txtJudul.setText(judul);

        edt_uname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_NEXT){
                    edt_pass.setFocusableInTouchMode(true);
                    edt_pass.requestFocus();
                }
                return false;
            }
        });

        edt_pass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i == EditorInfo.IME_ACTION_GO){
                    int CekStaffAdministrator = interfaceAutorisasi.cekAutorisasi(edt_uname.getText().toString(), edt_pass.getText().toString());
                    if (CekStaffAdministrator == 1) {
                        builder.dismiss();
                        interfaceAutorisasi.jikaAutorisasiBenar();
                    } else {
                        String hasil = "";
                        if (CekStaffAdministrator == 0)
                            hasil = "Wrong username or password";
                        else
                            hasil = "Administrator or Supervisor authorization only";
                        Toast.makeText(ctx, hasil, Toast.LENGTH_LONG).show();
                    }
                }
                return false;
            }
        });

        final RelativeLayout btnShowPass = promptsView.findViewById(R.id.bt_show_pass);
        final ImageView iceye = promptsView.findViewById(R.id.iceye);
        final ImageView iceyeslash = promptsView.findViewById(R.id.iceyeslash);

        edt_pass.setTransformationMethod(new PasswordTransformationMethod());

        btnShowPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iceye.getVisibility() == GONE && iceyeslash.getVisibility() == View.VISIBLE){
                    edt_pass.setTransformationMethod(new PasswordTransformationMethod());
                    //to hide password
                    iceyeslash.setVisibility(GONE);
                    iceye.setVisibility(View.VISIBLE);
                }
                else {
                    edt_pass.setTransformationMethod(null);
                    //to show password
                    iceyeslash.setVisibility(View.VISIBLE);
                    iceye.setVisibility(GONE);
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int CekStaffAdministrator = interfaceAutorisasi.cekAutorisasi(edt_uname.getText().toString(), edt_pass.getText().toString());
                if (CekStaffAdministrator == 1) {
                    builder.dismiss();
                    interfaceAutorisasi.jikaAutorisasiBenar();
                } else {
                    String hasil = "";
                    if (CekStaffAdministrator == 0)
                        hasil = "Wrong username or password";
                    else
                        hasil = "Administrator or Supervisor authorization only";
                    Toast.makeText(ctx, hasil, Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Check and success action for tampilDialogLoginAutorisasi; cekAutorisasi must return 1 to
     * authorize, 0 for wrong credentials, and anything else for a refused role.
     */
    private interface InterfaceAutorisasi {
        int cekAutorisasi(String username, String password);
        void jikaAutorisasiBenar();
    }

    //dialog tanggal atau jam
    public static void DialogDateTime2(Context ctx, final EditText edit){

        // The picker always opens on today's date, whatever edit already contains.
        int Year = Calendar.getInstance().get(Calendar.YEAR);
        int Month = Calendar.getInstance().get(Calendar.MONTH);
        int Day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener callBack =new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // Writes the date unpadded with a trailing space: month index 2 and day 5 give
                // year + "-3-5 ". Callers that read this text must allow for both.
                edit.setText(i + "-" + (i1+1) + "-" + i2 + " ");
            }
        };
        DatePickerDialog datePickerDialog = new  DatePickerDialog(ctx, callBack, Year, Month, Day);
        datePickerDialog.show();
    }


    //dialog tanggal atau jam dari button
    public static void DialogDateTime2Button(Context ctx, final Button btn){

        Calendar calendar = Calendar.getInstance();
        // Starts from the date in the button's text when getStringToDate can read it; on failure
        // the calendar keeps the current date.
        try {
            calendar.setTime(FungsiUmum.getStringToDate(btn.getText().toString()));
        }catch (Exception e){

        }
        int Year = calendar.get(Calendar.YEAR);
        int Month = calendar.get(Calendar.MONTH);
        int Day = calendar.get(Calendar.DAY_OF_MONTH);
        Log.e("day", ""+Day);
        Log.e("year", ""+Year);
        Log.e("month", ""+Month);

        DatePickerDialog.OnDateSetListener callBack =new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // Pads month and day to two digits: month index 8 becomes "09", index 9 becomes
                // "10", and day 7 becomes "07". A trailing space follows the day.
                btn.setText(i + "-" + (i1+1 > 9 ? (i1+1) : ("0"+(i1+1))) + "-" + (i2 > 9 ? i2 : ("0"+i2)) + " ");
            }
        };
        DatePickerDialog datePickerDialog = new  DatePickerDialog(ctx, callBack, Year, Month, Day);
        datePickerDialog.show();
    }

    //dialog tanggal atau jam dari textview
    public static void DialogDateTime2TextView(Context ctx, final TextView txt){

        Calendar calendar = Calendar.getInstance();
        try {
            // Same starting-date logic as the button variant, read from the TextView's text; an
            // unreadable value falls back to today.
            calendar.setTime(FungsiUmum.getStringToDate(txt.getText().toString()));
        }catch (Exception e){

        }
        int Year = calendar.get(Calendar.YEAR);
        int Month = calendar.get(Calendar.MONTH);
        int Day = calendar.get(Calendar.DAY_OF_MONTH);
        Log.e("day", ""+Day);
        Log.e("year", ""+Year);
        Log.e("month", ""+Month);

        DatePickerDialog.OnDateSetListener callBack =new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // Same zero-padded year-month-day with a trailing space as DialogDateTime2Button.
                txt.setText(i + "-" + (i1+1 > 9 ? (i1+1) : ("0"+(i1+1))) + "-" + (i2 > 9 ? i2 : ("0"+i2)) + " ");
            }
        };
        DatePickerDialog datePickerDialog = new  DatePickerDialog(ctx, callBack, Year, Month, Day);
        datePickerDialog.show();
    }

    /**
     * Unit picker that filters listItemUnit locally with no server call. Units whose getKeterangan
     * contains the text, ignoring case, are matches. One match is chosen at once; several open
     * dialogListItem with the ItemUnit list; none shows a toast. A choice calls prosesGetUnit and
     * then closes this dialog.
     */
    public static void dialogCariUnit(Context ctx, final InterfaceUmum.interfaceDialogSearchUnit interfaceDialog, final ArrayList<ItemUnit> listItemUnit, ItemUnit itemUnit) {
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_search, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        TextView txtJudul = promptsView.findViewById(R.id.txt_judul);
        TextView txtJudulEdt = promptsView.findViewById(R.id.txt_judul_edt);
        final EditText edt_search = promptsView.findViewById(R.id.edt_search);
        Button btnOk = promptsView.findViewById(R.id.btn_ok);
        final RelativeLayout rl_clear = promptsView.findViewById(R.id.rl_clear);

        txtJudulEdt.setText("Unit");

        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search.setText("");
            }
        });

        //Listener EditText
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals(""))
                    rl_clear.setVisibility(View.GONE);
                else
                    rl_clear.setVisibility(View.VISIBLE);
            }
        });

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId== EditorInfo.IME_ACTION_SEARCH) {
                    if (!edt_search.getText().toString().equals("")) {
                        FungsiUmum.hideKeyboard(ctx);
                        InterfaceUmum.interfaceDialogList dialog = new InterfaceUmum.interfaceDialogList() {
                            @Override
                            public void pilihSalahSatu(Object obj) {
                                interfaceDialog.prosesGetUnit((ItemUnit) obj);
                                builder.dismiss();
                            }
                        };

                        ArrayList<ItemUnit> listPelangganBaru = new ArrayList<>();

                        for (int i=0; i<listItemUnit.size(); i++){
                            // Case-insensitive substring test, so "kg" matches both "KG" and "Kg
                            // Box".
                            if (listItemUnit.get(i).getKeterangan().toLowerCase().contains(edt_search.getText().toString().toLowerCase())) {
                                listPelangganBaru.add(listItemUnit.get(i));
                            }
                        }

                        if (listPelangganBaru.size()>0) {
                            // With several matches the list dialog closes itself on a tap, and its
                            // callback then closes this dialog, so both disappear after one
                            // choice.
                            if (listPelangganBaru.size()>1) {
                                ListUnitTanpaDeleteAdapter adapter = new ListUnitTanpaDeleteAdapter(ctx, listPelangganBaru);
                                FungsiDialog.dialogListItem(ctx, ctx.getResources().getString(R.string.judul_list_pelanggan_pos), listPelangganBaru,
                                        adapter, dialog);
                            }else {
                                dialog.pilihSalahSatu(listPelangganBaru.get(0));
                            }

                        }else
                        {
                            Toast.makeText(ctx, "There is no unit data", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ctx, "Unit cannot be empty", Toast.LENGTH_LONG).show();
                    }
                }
                return false;
            }
        });

        // Prefills with the current unit's description after the watcher is attached, so the clear
        // button shows at once.
        edt_search.setText(itemUnit.getKeterangan());

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_search.getText().toString().equals("")) {
                    FungsiUmum.hideKeyboard(ctx);
                    InterfaceUmum.interfaceDialogList dialog = new InterfaceUmum.interfaceDialogList() {
                        @Override
                        public void pilihSalahSatu(Object obj) {
                            interfaceDialog.prosesGetUnit((ItemUnit) obj);
                            builder.dismiss();
                        }
                    };

                    ArrayList<ItemUnit> listPelangganBaru = new ArrayList<>();

                    for (int i=0; i<listItemUnit.size(); i++){
                        if (listItemUnit.get(i).getKeterangan().toLowerCase().contains(edt_search.getText().toString().toLowerCase())) {
                            listPelangganBaru.add(listItemUnit.get(i));
                        }
                    }

                    if (listPelangganBaru.size()>0) {
                        if (listPelangganBaru.size()>1) {
                            ListUnitTanpaDeleteAdapter adapter = new ListUnitTanpaDeleteAdapter(ctx, listPelangganBaru);
                            FungsiDialog.dialogListItem(ctx, ctx.getResources().getString(R.string.judul_list_pelanggan_pos), listPelangganBaru,
                                    adapter, dialog);
                        }else {
                            dialog.pilihSalahSatu(listPelangganBaru.get(0));
                        }

                    }else
                    {
                        Toast.makeText(ctx, "There is no unit data", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(ctx, "Unit cannot be empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FungsiUmum.hideKeyboard(ctx);
            }
        });

        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Non-cancelable void confirmation. Cancel closes the dialog. Void requires a non-blank
     * reason, closes the dialog, and passes the trimmed reason to prosesVoid.
     */
    public static void dialog_void(Context ctx, final InterfaceUmum.interfaceDialogVoid inter){
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_void, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        Button btnVoid = promptsView.findViewById(R.id.btn_void);
        Button btnCancel = promptsView.findViewById(R.id.btn_cancel);
        final EditText edt_reason = promptsView.findViewById(R.id.edt_reason);

        builder.setCancelable(false);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        btnVoid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = edt_reason.getText().toString().trim();
                if (reason.equals(""))
                    Toast.makeText(ctx, "You must fill in reason", Toast.LENGTH_LONG).show();
                else {
                    builder.dismiss();
                    inter.prosesVoid(reason);
                }
            }
        });
        builder.setView(promptsView);
        builder.show();
    }

    public static void DialogDateTime3(Context context, final EditText ed_tgl) {
        View promptsView = LayoutInflater.from(context).inflate(R.layout.dialog_datepicker, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(context).create();

        Button btnOk = promptsView.findViewById(R.id.dlg_btn_ok);
        final DatePicker datePicker = promptsView.findViewById(R.id.datePicker1);

        // yyyy-MM-dd parsing also accepts single-digit month and day, so the unpadded text that OK
        // writes below can be read back into the picker.
        java.text.SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date date=null;
        try {
            Log.e("ed_tgl", "" + ed_tgl.getText().toString());
            date = sdf.parse(ed_tgl.getText().toString()); //for converting String to Date as your old date is String type
            Log.e("date.getYear()", "" + DateFormat.format("yyyy", date));
            Log.e("date.getMonth()", "" + DateFormat.format("MM", date));
            Log.e("date.getDay()", "" + DateFormat.format("dd", date));
            // The year, month and day are extracted as text and converted to numbers, with 1
            // subtracted from the month for the 0-based picker. Any failure, including an empty
            // field, is ignored and leaves the picker on its default date.
            datePicker.updateDate(Integer.valueOf(DateFormat.format("yyyy", date)+""), Integer.valueOf(DateFormat.format("MM", date)+"")-1, Integer.valueOf(DateFormat.format("dd", date)+""));
        } catch (Exception e1) {
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes year-month-day without zero padding, so month index 2 and day 5 give year
                // + "-3-5".
                ed_tgl.setText(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
                builder.dismiss();
            }
        });

        builder.setView(promptsView);
        builder.setCancelable(true);
        builder.show();
    }


    /**
     * Start and end date dialog. The fields are prefilled from awal and akhir, and their labels
     * are replaced only when non-empty text is given. Each calendar icon opens DialogDateTime3 for
     * its field. OK requires both fields filled, passes them to getTglAwalAkhir, then closes the
     * dialog.
     */
    public static void DialogPilihTglAwalAkhir(Context ctx, final InterfaceUmum.interfaceDialogSetTglAwalAkhir inter, String awal, String akhir, String txtAwal, String txtAkhir){
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_tgl_awal_akhir, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        Button btnOk = promptsView.findViewById(R.id.dlg_btn_ok);
        final EditText edt_tglawal = promptsView.findViewById(R.id.edt_tglawal);
        final EditText edt_tglakhir = promptsView.findViewById(R.id.edt_tglakhir);
        TextView txtTglAwal = promptsView.findViewById(R.id.txt_tglawal);
        TextView txtTglAkhir = promptsView.findViewById(R.id.txt_tglakhir);
        if (!txtAwal.equals(""))
            txtTglAwal.setText(txtAwal);

        if (!txtAkhir.equals(""))
            txtTglAkhir.setText(txtAkhir);
        RelativeLayout rlCalendarAwal = promptsView.findViewById(R.id.rl_calendar_awal);
        RelativeLayout rlCalendarAkhir = promptsView.findViewById(R.id.rl_calendar_akhir);

        edt_tglawal.setText(awal);
        edt_tglakhir.setText(akhir);

        rlCalendarAwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDateTime3(ctx, edt_tglawal);
            }
        });

        rlCalendarAkhir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDateTime3(ctx, edt_tglakhir);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edt_tglawal.getText().toString().isEmpty() && !edt_tglakhir.getText().toString().isEmpty()) {
                    inter.getTglAwalAkhir(edt_tglawal.getText().toString(), edt_tglakhir.getText().toString());
                    builder.dismiss();
                }else {
                    Toast.makeText(ctx, "You must fill in the start date and end date", Toast.LENGTH_LONG).show();
                }
            }
        });

        builder.setView(promptsView);
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Non-cancelable restart prompt. Yes starts Activity_Close_Restart with tipe "RESTART" and
     * finishes ctx, which must be an Activity; No only closes the prompt.
     */
    public static void dialogRestart(final Context ctx){
        new AlertDialog.Builder(ctx)
                .setCancelable(false)
                .setTitle("WARNING")
                .setMessage("Changes will take effect after restart this application. Restart now?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ctx, Activity_Close_Restart.class);
                        intent.putExtra("tipe","RESTART");
                        ctx.startActivity(intent);
                        ((Activity)ctx).finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }})
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Same as dialogRestart, with pesantambahan placed in front of the standard message and
     * followed by ". ".
     */
    public static void dialogRestartTambahPesan(final Context ctx, String pesantambahan){
        new AlertDialog.Builder(ctx)
                .setCancelable(false)
                .setTitle("WARNING")
                .setMessage(pesantambahan+". Changes will take effect after restart this application. Restart now?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ctx, Activity_Close_Restart.class);
                        intent.putExtra("tipe","RESTART");
                        ctx.startActivity(intent);
                        ((Activity)ctx).finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }})
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Edits an alias name. Blank or whitespace-only text is refused. Otherwise the dialog closes
     * and onClickOK receives the text untrimmed, so leading and trailing spaces are kept.
     */
    public static void dialogSetNamaAliasCust(Context ctx, String namaAlias, final InterfaceUmum.interfaceSetNamaAliasCust inter){
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.cek_in_takeaway, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        final EditText edt_pelanggan = promptsView.findViewById(R.id.edt_pelanggan);
        final RelativeLayout rlBtnOk = promptsView.findViewById(R.id.rl_btn_ok);

        edt_pelanggan.setText(namaAlias);

        rlBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FungsiUmum.hideKeyboard(ctx);
                if (edt_pelanggan.getText().toString().trim().equals(""))
                    Toast.makeText(ctx, "Alias name cannot be empty", Toast.LENGTH_LONG).show();
                else {
                    builder.dismiss();
                    inter.onClickOK(edt_pelanggan.getText().toString());
                }
            }
        });

        builder.setCancelable(true);
        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Receives the time chosen in dialogSetJam as zero-padded "HH:mm" text.
     */
    public interface GetJamMenitTimePickerInterface {
        void getJamMenit(String jamMenit);
    }

    /**
     * Time picker that starts at jamAwal ("H:m") and returns the chosen time as "HH:mm". The text
     * comes from the picker's tag, which the change listener keeps up to date. Text without a
     * colon, or with parts that are not numbers, starts the picker at 00:00.
     */
    public static void dialogSetJam(Context ctx, String jamAwal, final GetJamMenitTimePickerInterface inter) {
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_set_jam, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();
        final TimePicker timePicker = promptsView.findViewById(R.id.timerpicker);
        Button btnOk = promptsView.findViewById(R.id.btn_ok);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                // Pads by prefixing "0" and keeping the last two characters: hour 7 gives "07",
                // hour 13 gives "013" and then "13", minute 5 gives "05".
                String hh = "0"+hour;
                String mm = "0"+minute;
                hh = hh.substring(hh.length()-2);
                mm = mm.substring(mm.length()-2);

                timePicker.setTag(hh + ":" + mm);
            }
        });

        // hour and minute stay 0 if jamAwal cannot be split and parsed; a partial failure after
        // the hour parses keeps that hour and uses minute 0.
        int hour = 0;
        int minute = 0;
        try {
            String[] split = jamAwal.split(":");
            hour = Integer.parseInt(split[0]);
            minute = Integer.parseInt(split[1]);
        }catch (Exception e){
        }

        // The listener is attached before these calls, so when they change the picker's time the
        // tag is filled with the starting value as well as by later user edits.
        timePicker.setCurrentHour(hour);
        //noinspection deprecation
        timePicker.setCurrentMinute(minute);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK returns whatever the tag last held and then closes the picker.
                inter.getJamMenit(timePicker.getTag().toString());
                builder.dismiss();
            }
        });

        builder.setCancelable(true);
        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Shows occupied tables whose timer matters, in a non-cancelable dialog. Tables that are
     * AVAILABLE or DIRTY are skipped. The rest are kept if their loss flag is set, or if their
     * count is at most 15 minutes (900,000 ms). The kept tables share the static mejaItemsbaru,
     * whose adapter mRunnable redraws every second while mCounterActive is true.
     */
    public static void dialogListMejaTimer(final Context context, final ArrayList<PilihMejaItems> pilihMejaItems, final InterfaceUmum.interfaceSelectListMejaTimer intInterfaceSelectList){
        View promptsView = LayoutInflater.from(context).inflate(R.layout.dialog_select_list_meja_timer, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(context).create();

        final ListView listMeja = promptsView.findViewById(R.id.listMeja_timer);
        final ImageView closeDialog = promptsView.findViewById(R.id.closeDialog);
        final TextView totalListMeja = promptsView.findViewById(R.id.txt_totalListMeja);

        // The shared list is emptied first, so each opening shows only the tables from this call.
        mejaItemsbaru.clear();
        for (int o=0; o<pilihMejaItems.size(); o++) {
            if (!pilihMejaItems.get(o).getStatus().equals("AVAILABLE") && !pilihMejaItems.get(o).getStatus().equals("DIRTY")) {
                // setCount ignores its argument: it recomputes count and loss from endTimer and the clock.
                pilihMejaItems.get(o).setCount(0L);
                if (pilihMejaItems.get(o).getLoss()) {
                    mejaItemsbaru.add(pilihMejaItems.get(o));
                } else {
                    // 15 * 60 * 1000 = 900,000 ms; a count of 600,000 (10 minutes) is kept, while
                    // 1,200,000 (20 minutes) is dropped unless loss is set.
                    if (pilihMejaItems.get(o).getCount() <= 15 * 60 * 1000) {
                        mejaItemsbaru.add(pilihMejaItems.get(o));
                    }
                }
            }
        }

        totalListMeja.setText("Total : " + mejaItemsbaru.size());
        // A new Handler is created on each opening on the calling thread, which is normally the UI
        // thread, so the ticks can touch the adapter.
        mHandler = new Handler();

        mejaItemsArrayAdapter = new ListMejaTimerAdapter(context, mejaItemsbaru);
        listMeja.setAdapter(mejaItemsArrayAdapter);

        // Flips the counter flag: starting from false it becomes true and the first tick is
        // posted; starting from true it is only switched off and nothing is posted.
        if (mCounterActive) {
            mCounterActive = false;
        } else {
            mCounterActive = true;
            mHandler.post(mRunnable);
        }
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCounterActive) {
                    mCounterActive = false;
                } else {
                    mCounterActive = true;
                    mHandler.post(mRunnable);
                }
                // Removing every pending tick after the flip means no further refresh is scheduled
                // once the dialog closes, whichever branch ran.
                mHandler.removeCallbacks(mRunnable);
                builder.dismiss();
            }
        });

        builder.setCancelable(false);
        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Shared with mRunnable: while true, each tick redraws and schedules the next one; ticks that
     * run after it turns false stop the loop.
     */
    private static boolean mCounterActive;
    /**
     * Handler used to post and remove the refresh ticks; it is replaced on each opening of
     * dialogListMejaTimer.
     */
    private static Handler mHandler;
    /**
     * Adapter over mejaItemsbaru that each tick tells to redraw.
     */
    private static ArrayAdapter<PilihMejaItems> mejaItemsArrayAdapter;
    /**
     * Tables shown by the timer dialog; static, so it is shared across openings and cleared at the
     * start of each one.
     */
    private static ArrayList<PilihMejaItems> mejaItemsbaru = new ArrayList<>();
    // refreshes the table timer list every second while the counter is active
    private static final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Once mCounterActive is false, the tick neither redraws nor reschedules, which ends
            // the loop.
            if (mCounterActive) {
                if (mejaItemsbaru!=null) {
                    for (int n=0; n<mejaItemsbaru.size(); n++) {
                        PilihMejaItems items = mejaItemsbaru.get(n);
                    }
                    // Redraws the rows so each table's remaining time is drawn again on every
                    // tick.
                    mejaItemsArrayAdapter.notifyDataSetChanged();
                }
                // Reschedules itself one second later, giving a once-per-second refresh until the
                // counter is stopped or its callbacks are removed.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Voucher item picker. The title and the limit come from the first item, so selectVoucherItems
     * must not be empty. The limit shows the maximum quantity when getRedeemByMaxQty is true,
     * otherwise the maximum amount, both with US grouping. OK requires exactly one item to be
     * flagged selected and then passes "YES" with the whole list.
     */
    public static void dialogSelectVoucher(Context ctx, final ArrayList<SelectVoucherItem> selectVoucherItems, final InterfaceUmum.interfaceSelectVoucher interfaceSelectVoucher) {
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_select_voucher, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        TextView txtTitle = promptsView.findViewById(R.id.txt_title_voucher);
        final TextView txtLimit = promptsView.findViewById(R.id.txt_limit);
        final TextView txtTotal = promptsView.findViewById(R.id.txt_total);
        final ListView listVoucher = promptsView.findViewById(R.id.listVoucherBarang);
        final RecyclerView recyclerView = promptsView.findViewById(R.id.recycler_view);
        final RelativeLayout rlBtnOk = promptsView.findViewById(R.id.rl_btn_ok);

        txtTitle.setText(selectVoucherItems.get(0).getTitle());

        if (selectVoucherItems.get(0).getRedeemByMaxQty()) {
            txtLimit.setText("Limit Qty: ");
            // For example, a maximum quantity of 1200 shows as "1,200" after "Limit Qty: ".
            txtTotal.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(
                    (selectVoucherItems.get(0).getMaxQtyRedeem()))));
        } else {
            txtLimit.setText("Limit Price: ");
            txtTotal.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(
                    (selectVoucherItems.get(0).getMaxNominalRedeem()))));
        }

        PilihVoucherBarangRecyclerAdapter pilihVoucherBarangRecyclerAdapter = new PilihVoucherBarangRecyclerAdapter(ctx, selectVoucherItems);

        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        recyclerView.setAdapter(pilihVoucherBarangRecyclerAdapter);

        rlBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts the items whose selected flag is set when OK is pressed; 0 and more than
                // 1 each get their own toast and keep the dialog open.
                double countSelected = 0;
                for (int z=0; z<selectVoucherItems.size(); z++) {
                    if (selectVoucherItems.get(z).getSelected()) {
                        countSelected += 1;
                    }
                }
                if (countSelected == 0) {
                    Toast.makeText(ctx, "No Selected Item", Toast.LENGTH_SHORT).show();
                } else {
                    if (countSelected>1) {
                        Toast.makeText(ctx, "Voucher only selected 1 item", Toast.LENGTH_SHORT).show();
                    }else {
                        // The whole list is returned, not just the chosen item, so the receiver
                        // must look for the one with getSelected() true.
                        interfaceSelectVoucher.onGetData("YES", selectVoucherItems);
                        builder.dismiss();
                    }
                }
            }
        });

        builder.setCancelable(true);
        builder.setView(promptsView);
        builder.show();
    }

    /**
     * Collects QR data for changing the customer, either typed or sent as keystrokes into
     * edt_dataqr and ended with Enter, or scanned with the camera. The OK button is hidden, so
     * Enter in the field is how typed data is submitted.
     */
    public static void dialogGetChangeCustByQR (Context ctx, final InterfaceUmum.interfaceGetChangeCustByQR interfaceGetChangeCustByQR, final Activity activity) {
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_changecust_qr, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        final EditText edt_dataqr = promptsView.findViewById(R.id.edt_dataqr);
        final RelativeLayout rlBtnOk = promptsView.findViewById(R.id.rl_btn_ok);
        final RelativeLayout rlBtnScan = promptsView.findViewById(R.id.rl_btn_scan_pake_kamera);

        rlBtnOk.setVisibility(View.GONE);

        rlBtnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera path starts scanQRCODE with code 6 on the given activity and closes
                // this dialog; devices without a camera get a toast.
                if(ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
                    FungsiUmum.scanQRCODE(6, activity);
                    builder.dismiss();
                }
                else{
                    Toast.makeText(ctx,"Device not support",Toast.LENGTH_SHORT).show();
                }
            }
        });

        edt_dataqr.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both key down and key up so the field does not receive a
                // newline. Only ACTION_DOWN submits, so each press sends once. Blank data is
                // refused with a toast.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (edt_dataqr.getText().toString().trim().equals(""))
                            Toast.makeText(ctx, "QR Data cannot be empty", Toast.LENGTH_LONG).show();
                        else {
                            builder.dismiss();
                            interfaceGetChangeCustByQR.onGetData(edt_dataqr.getText().toString());
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        builder.setCancelable(true);
        builder.setView(promptsView);
        builder.show();
    }


    /**
     * Lets a quantity be lowered but not raised. The original and current quantities are shown
     * through formatDecimal, and OK accepts only a new value no greater than the original,
     * compared as floats. For example, with original 10, entering 12 is refused and 8 closes the
     * dialog and passes "8" to onGetData as typed.
     */
    public static void dialogChangeQty(Context ctx, String kodeBarang, String jumlahOrginal, String jumlah, String satuan, final InterfaceUmum.interfaceEditQty inter) {
        View promptsView = LayoutInflater.from(ctx).inflate(R.layout.dialog_edit_belib2b, null);
        final android.app.AlertDialog builder = new android.app.AlertDialog.Builder(ctx).create();

        EditText edtKodeBarang = promptsView.findViewById(R.id.edt_kode_barang);
        EditText edt_jumlah_asli = promptsView.findViewById(R.id.edt_jumlah_asli);
        EditText edtSatuan = promptsView.findViewById(R.id.edt_satuan);
        EditText edt_jumlah = promptsView.findViewById(R.id.edt_jumlah);
        final Button btnEdit = promptsView.findViewById(R.id.btn_edit);
        final Button btnCancel = promptsView.findViewById(R.id.btn_cancel);

        // Both strings must be valid numbers for Double.parseDouble, or building the dialog throws
        // before it is shown.
        String formatjumlahOrginal = FungsiUmum.formatDecimal(Double.parseDouble(jumlahOrginal));
        String formatjumlah = FungsiUmum.formatDecimal(Double.parseDouble(jumlah));

        edtKodeBarang.setText(kodeBarang);
        edt_jumlah_asli.setText(formatjumlahOrginal);
        edtSatuan.setText(satuan);
        edt_jumlah.setText(formatjumlah);

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FungsiUmum.hideKeyboard(ctx);
                if (edt_jumlah.getText().toString().trim().equals("")){
                    Toast.makeText(ctx, "Edit Quantity cannot be empty", Toast.LENGTH_LONG).show();
                } else {
                    // The comparison parses both fields as floats, so the original is read back
                    // from its formatted display text, not from jumlahOrginal.
                    if (Float.parseFloat(edt_jumlah_asli.getText().toString()) < Float.parseFloat(edt_jumlah.getText().toString())) {
                        Toast.makeText(ctx, "Edit Quantity cannot be greater than Original Quantity", Toast.LENGTH_LONG).show();
                    } else {
                        builder.dismiss();
                        inter.onGetData(edt_jumlah.getText().toString());
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FungsiUmum.hideKeyboard(ctx);
                builder.dismiss();
            }
        });

        // The watcher is attached after the fields are filled, so the prefilled value never
        // triggers the warning. It then warns on each edit that exceeds the original but does not
        // block the input; OK does the actual refusal.
        edt_jumlah.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!edt_jumlah.getText().toString().trim().equals("")) {
                    if (Float.parseFloat(edt_jumlah_asli.getText().toString()) < Float.parseFloat(edt_jumlah.getText().toString())) {
                        Toast.makeText(ctx, "Edit Quantity cannot be greater than Original Quantity", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        builder.setCancelable(true);
        builder.setView(promptsView);
        builder.show();
    }

}
