/*
 * Shows a dialog for adding a table record: the user enters a number, capacity, description and
 * group, and the record is inserted as a new RentObject row on a background task. The browse
 * button runs LoadingDataGrup, which queries distinct groups that start with the typed text. It
 * then either fills the group field directly or shows a pick list. The save button checks two
 * required fields and runs SimpanMeja, which builds one SQL batch that derives the next code,
 * inserts the row and selects the code back. On success, finish closes the dialog and hands the
 * new item to the listener given at construction. Both tasks rely on the widgets and the static
 * context set in onCreateDialog, so they can only start after it has run.
 */
package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemTipeMeja;

import java.sql.ResultSet;
import java.util.ArrayList;

public class EntryMeja extends DialogFragment {
    /**
     * Application context shared by every instance; it is reassigned each time onCreateDialog runs
     * and is used for the SQL sessions and the group ListView.
     */
    private static Context mContext;
    Button btn_browseGrup;
    EditText edt_rentobject, edt_kapasitas, edt_keterangan, edt_grup;
    LinearLayout btn_positive, btn_negative;
    /**
     * Null when the fragment was built through the no-argument constructor; finish checks for this
     * before calling it.
     */
    InterfaceUmum.interfaceAddMeja interfaceAddMeja;

    String mataUang;
    String kodeKatJ, kodeKJ, kodeService, Tgl, kategori;
    private final int VIEW_ID = R.layout.dialog_add_meja;
    private ViewGroup mNullParent = null;
    private View mDialogView;
    private Activity mActivity;
    private LayoutInflater mInflater;

    // The framework makes the fragment again through this constructor when the activity is
    // recreated; the listener of the old activity is not kept, so none is told of the new table.
    public EntryMeja() {
    }

    public EntryMeja(InterfaceUmum.interfaceAddMeja interfaceAddMeja) {
        this.interfaceAddMeja = interfaceAddMeja;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The order matters: the view must be inflated before initWidget can find its children,
        // and initListener needs those widgets to be assigned.
        mActivity = getActivity();
        mInflater = LayoutInflater.from(getActivity());
        mContext = getActivity().getApplicationContext();
        mDialogView = mInflater.inflate(VIEW_ID, mNullParent, false); // Inflate layout

        initWidget(mDialogView);

        initVariable();

        initListener();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(mDialogView);

        AlertDialog dialog = builder.create();
        // Keeps the soft keyboard closed when the dialog first appears, even though it contains
        // text fields.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return dialog;
    }

    private void initVariable() {
        kodeKJ = Login_Activity.branch + "/001";
    }

    private void initWidget(View v) {
        ((TextView) v.findViewById(R.id.txv_headertitle)).setText("Add New Table");
        edt_rentobject = v.findViewById(R.id.edt_rentobject);
        edt_kapasitas = v.findViewById(R.id.edt_kapasitas);
        edt_keterangan = v.findViewById(R.id.edt_keterangan);
        edt_grup = v.findViewById(R.id.edt_grup);
        btn_positive = v.findViewById(R.id.btn_positive);
        btn_negative = v.findViewById(R.id.btn_negative);
        btn_browseGrup = v.findViewById(R.id.btn_browseGrup);
    }

    private void initListener() {
        btn_browseGrup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From HONEYCOMB on, executeOnExecutor with THREAD_POOL_EXECUTOR lets this task
                // run alongside other AsyncTasks instead of queueing behind them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new LoadingDataGrup().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                } else {
                    new LoadingDataGrup().execute();
                }


            }
        });

        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the number and capacity are required after trimming; description and group
                // may be blank. For example, a capacity of "  " is rejected with a toast and no
                // task starts.
                if (!edt_rentobject.getText().toString().trim().equals("") && !edt_kapasitas.getText().toString().trim().equals("")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new SimpanMeja().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    } else {
                        new SimpanMeja().execute();
                    }
                } else {
                    Toast.makeText(mActivity, "No Rent Object and Capacity cannot be empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EntryMeja.this.dismiss();
            }
        });
    }

    public String removeComa(String from) {
        return CurrencyFormatter.parse(from);
    }

    // Doubles single quotes so user text stays inside its SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Dismisses before notifying, so the listener receives the item after the dialog is gone. The
     * item carries the generated code plus the number and capacity exactly as typed, without
     * trimming.
     */
    private void finish(String kodeMeja, String noRentObject, String kapasitas) {
        dismiss();
        Toast.makeText(mActivity, "Table has been added successfully", Toast.LENGTH_LONG).show();
        if (interfaceAddMeja != null) interfaceAddMeja.initSuksesAddMeja(new ItemTipeMeja(kodeMeja, noRentObject, kapasitas));
    }

    /**
     * Inserts the table on a worker thread. pesan stays empty on success and otherwise holds the
     * error text, and onPostExecute chooses its outcome from it.
     */
    class SimpanMeja extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        String pesan = "", kodeMeja = "";

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mActivity);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // The progress dialog cannot be cancelled, which stops a second save from being
            // started while this one runs.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... params) {
            try {
                // Takes the highest Kode that starts with Login_Activity.kodeKat, reads its last
                // four characters as a number, adds one and pads the result back to four digits
                // after the prefix and a slash. For prefix P, a max of "P/0007" gives 8 and then
                // "P/0008". With no matching rows, max is null, isnull gives 0, and the first code
                // ends in "/0001".
                String deklarasi = "declare @kodemeja varchar(20), @lastkode varchar(20), @lastnomornota int " +
                        " select @lastkode=max(kode) from RentObject g where kode like '" + Login_Activity.kodeKat + "%' " +
                        " set @lastnomornota=isnull(cast(substring(@lastkode,len(@lastkode)-3,4) as int),0) " +
                        " set @lastnomornota=@lastnomornota+1 " +
                        " set @kodemeja='" + Login_Activity.kodeKat + "/'+right('0000000000'+cast(@lastnomornota as varchar),4) ",
                        insert;
                // A blank group is stored as the literal '%'; otherwise the trimmed group text is
                // stored.
                if (edt_grup.getText().toString().trim().equals("")) {
                    insert = "insert into RentObject (Kode, NoRentObject, Keterangan, Unik, Operator, TglEntry, CreateBy, CreateDate, grup, Kapasitas)" +
                            " values (@kodemeja, '" + escapeSql(edt_rentobject.getText().toString()) + "', '" + escapeSql(edt_keterangan.getText().toString()) + "', 0" +
                            ", '" + Login_Activity.kode_staff + "', " + "getDate(), '" + Login_Activity.kode_staff + "', getDate(), '%'" +
                            ", '" + escapeSql(edt_kapasitas.getText().toString()) + "')";
                } else {
                    insert = "insert into RentObject (Kode, NoRentObject, Keterangan, Unik, Operator, TglEntry, CreateBy, CreateDate, grup, Kapasitas)" +
                            " values (@kodemeja, '" + escapeSql(edt_rentobject.getText().toString()) + "', '" + escapeSql(edt_keterangan.getText().toString()) + "', 0" +
                            ", '" + Login_Activity.kode_staff + "', " + "getDate(), '" + Login_Activity.kode_staff + "', getDate(), '" + escapeSql(edt_grup.getText().toString().trim()) + "'" +
                            ", '" + escapeSql(edt_kapasitas.getText().toString()) + "')";
                }

                SQLEksekPembayaran sesi = new SQLEksekPembayaran(mContext);
                // The declaration, insert and final select are sent as one batch through
                // queryDalamBeginTransCommit. The closing "select @kodemeja" returns the generated
                // code as the first column.
                ResultSet hasil = sesi.EksekQuery(FungsiGetQuery.queryDalamBeginTransCommit(deklarasi + insert + " select @kodemeja "), 0);

                // An empty error string from the session is the success signal; only then is the
                // result set read.
                pesan = sesi.pesan_error();
                if (pesan.equals("")) {
                    // If several rows came back, the last row's value wins.
                    while (hasil.next()) {
                        kodeMeja = hasil.getString(1);
                    }
                }
            } catch (Exception e) {
                // Any exception, including a null result set, is turned into its text so
                // onPostExecute shows the warning instead of finishing.
                pesan = e.toString();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if (pesan.equals("")) {
                // The field texts are read again here on the UI thread, so they reflect the fields
                // at completion time.
                finish(kodeMeja, edt_rentobject.getText().toString(), edt_kapasitas.getText().toString());
            } else {
                FungsiDialog.pesan_peringatan(pesan, false, "Error", mActivity);
            }
        }
    }


    /**
     * Loads the existing groups for the browse button. x counts the rows read and listGrup holds
     * their values in query order.
     */
    class LoadingDataGrup extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        /**
         * Built when the task is created in the click handler, so it is built on the UI thread.
         */
        ListView modeList = new ListView(mContext);
        int x = 0;
        String pesan = "";
        ArrayList<String> listGrup = new ArrayList<String>();

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mActivity);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... params) {
            try {
                SQLEksek sesi = new SQLEksek(mContext);
                ResultSet hasil;

                // The group text already typed acts as a prefix filter, and rows are limited to
                // codes under Login_Activity.kodeKat. An empty field therefore lists every group
                // for that prefix.
                hasil = sesi.EksekQueryWithGetCountColumn("select distinct grup from RentObject where kode like '" + Login_Activity.kodeKat + "%' and grup like '" + escapeSql(edt_grup.getText().toString()) + "%'", 0, 1, "grup", "grup");

                while (hasil.next()) {
                    listGrup.add(hasil.getString(1));
                    x++;
                }
            } catch (Exception e) {
                pesan = e.toString();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if (!pesan.equals("")) {
                FungsiDialog.pesan_peringatan(pesan, false, "Error", mActivity);
                return;
            }

            new Dialog(mActivity);
            final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            dialog.setCancelable(true);
            dialog.setTitle("Selection..");
            // When the list is dismissed without a choice and the field is still empty, focus
            // moves back to the field so the user can type a group.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                public void onCancel(DialogInterface dialog) {
                    if (edt_grup.length() == 0) {
                        edt_grup.requestFocus();
                    }
                }
            });

            ArrayAdapter adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, android.R.id.text1, listGrup);
            modeList.setAdapter(adapter);
            // Exactly one match fills the field without showing a list, more than one opens the
            // pick list, and zero matches leaves the field unchanged and shows nothing.
            if (x == 1) {
                edt_grup.setText((listGrup.get(0)).toString());
                edt_grup.setText((listGrup.get(0)).toString());
            } else if (x > 1) {
                modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                        edt_grup.setText((listGrup.get(position)).toString());

                        dialog.dismiss();
                    }
                });
                dialog.setView(modeList);
                dialog.show();
            }

        }
    }
}
