/*
 * Lets staff record attendance: creating the object starts a background load of staff names and
 * shifts, and the dialog is shown only when both lists load without error and are non-empty. In
 * the dialog the user picks IN or OUT, a shift, a staff name and a password. Process starts a
 * second background task that checks the password against Staff for the current branch, then
 * inserts an Absensi row. A Handler refreshes the date label every second until Cancel or a
 * successful save dismisses the dialog. The two item lists are filled by the loader and then read
 * directly by the spinner adapters.
 */
package gbs.rizki.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsShift;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemsUsername;

import java.sql.ResultSet;
import java.util.ArrayList;

public class DialogAbsensi {
    android.app.AlertDialog.Builder dialog;
    android.app.AlertDialog OptionDialog;
    Button btn_in, btn_out, btn_process, btn_cancel;
    Spinner spin_shift, spin_username;
    TextView txt_tgl, txt_status;
    /**
     * Shared by the clock Runnable and by both dismiss paths, which call
     * removeCallbacksAndMessages(null) on it to stop the refresh loop.
     */
    Handler handler = new Handler();
    EditText edt_password;
    /**
     * Used both as the first refresh delay and as the interval between refreshes.
     */
    int delay = 1000; //milliseconds
    Context ctx;
    /**
     * Both lists are filled in the background by initAwal and then wrapped by the spinner
     * adapters, so spinner position i maps to list index i.
     */
    ArrayList<ItemsShift> itemsShift;
    ArrayList<ItemsUsername> itemsUsername;

    public DialogAbsensi(Context ctx){
        this.ctx = ctx;
        itemsShift = new ArrayList<>();
        itemsUsername = new ArrayList<>();
        // The dialog is not shown here; initAwal's onPostExecute calls showDialogAbsensi only
        // after both lists have loaded.
        new initAwal().execute();
    }

    public void showDialogAbsensi(){
        dialog = new android.app.AlertDialog.Builder(ctx);
        View dialogView = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_absensi, null);
        dialog.setView(dialogView);
        // Back and outside touches cannot close the dialog, so only Cancel or a successful save
        // dismisses it, and both also stop the clock.
        dialog.setCancelable(false);
        OptionDialog = dialog.create();

        txt_tgl = dialogView.findViewById(R.id.txt_date);
        txt_status = dialogView.findViewById(R.id.txt_status);
        btn_in = dialogView.findViewById(R.id.btn_in);
        btn_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text also stores the chosen state: it is passed to absen as Cek, and
                // an empty label means nothing has been chosen yet.
                txt_status.setText("IN");
                txt_status.setTextColor(Color.GREEN);
            }
        });
        btn_out = dialogView.findViewById(R.id.btn_out);
        btn_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_status.setText("OUT");
                txt_status.setTextColor(Color.RED);
            }
        });
        btn_process = dialogView.findViewById(R.id.btn_proses);
        btn_cancel = dialogView.findViewById(R.id.btn_cancel);

        spin_shift = dialogView.findViewById(R.id.spin_shift);
        ArrayAdapter adapterShift = new ArrayAdapter(ctx, android.R.layout.simple_spinner_dropdown_item, itemsShift);
        spin_shift.setAdapter(adapterShift);

        spin_username = dialogView.findViewById(R.id.spin_username);
        ArrayAdapter adapterUsername = new ArrayAdapter(ctx, android.R.layout.simple_spinner_dropdown_item, itemsUsername);
        spin_username.setAdapter(adapterUsername);

        edt_password = dialogView.findViewById(R.id.edt_password);

        btn_process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no IN/OUT chosen, nothing is submitted and only a toast is shown.
                if (!txt_status.getText().toString().isEmpty()){
                    // Each spinner position indexes the same list its adapter wraps, which gives
                    // the shift and staff codes; the password is sent as typed.
                    new absen(itemsShift.get(spin_shift.getSelectedItemPosition()).getKode(), txt_status.getText().toString(),
                            itemsUsername.get(spin_username.getSelectedItemPosition()).getKode(), edt_password.getText().toString())
                            .execute();
                } else {
                    Toast.makeText(ctx,"Select status IN/OUT first",Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the callbacks first stops the self-reposting clock from updating a
                // dismissed view.
                handler.removeCallbacksAndMessages(null);
                OptionDialog.dismiss();
            }
        });

        OptionDialog.show();

        //refresh the displayed date every second
        handler.postDelayed( new Runnable() {
            public void run() {
                txt_tgl.setText(FungsiUmum.getDateTglTimeDeviceStringDynamic(FungsiUmum.formatTglServer));
                // Posting itself again keeps the label updating every delay milliseconds until the
                // callbacks are removed.
                handler.postDelayed(this, delay);
            }
        }, delay);
    }

    /**
     * Loads the staff and shift lists off the UI thread and reports failure as a message string,
     * with null meaning success.
     */
    public class initAwal extends AsyncTask<String, String, String>{
        ProgressDialog progressDialog;
        public initAwal(){
            // Clearing first means a second load replaces entries instead of appending duplicates.
            if (itemsShift != null){
                itemsShift.clear();
            }
            if (itemsUsername != null){
                itemsUsername.clear();
            }

            progressDialog = new ProgressDialog(ctx);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Loading, Please Wait ....");
        }

        @Override
        protected String doInBackground(String... voids) {
            String query = null;
            try {
                // The getQueryKategori prefix is placed before a select that reads #kategori. It
                // keeps staff whose code starts with that row's Branch, who are linked through
                // StaffCabang to its Cabang and have a non-empty alias.
                query = FungsiGetQuery.getQueryKategori() +
                        "select s.NamaAlias, s.Kode\n" +
                        "from Staff s, StaffCabang sc, #kategori k\n" +
                        "where s.Kode like k.Branch+'%'\n" +
                        "and sc.Cabang=k.Cabang\n" +
                        "and sc.Staff=s.Kode\n" +
                        "and isnull(s.NamaAlias,'')<>''";
                ResultSet rsUsername = new SQLEksek(ctx).EksekQuery(query, 0);
                while (rsUsername.next()){
                    // Column 1 (NamaAlias) is the display name and column 2 (Kode) the code that
                    // getKode later returns.
                    itemsUsername.add(new ItemsUsername(rsUsername.getString(1), rsUsername.getString(2)));
                }
                try{
                    rsUsername.close();
                } catch (Exception ex){
                    ex.printStackTrace();
                }
                // An empty staff list stops the load before the shift query runs, and the message
                // is shown as a toast.
                if (itemsUsername.size() <= 0){
                    return "This menu cannot be used";
                }

                // Keeps only shifts whose Kode starts with the category's Cabang.
                String querySHift = FungsiGetQuery.getQueryKategori() +
                        "select Kode, Keterangan\n" +
                        "from MasterShift m, #Kategori k\n" +
                        "where m.Kode like k.Cabang+'%'";
                ResultSet rsShift = new SQLEksek(ctx).EksekQuery(querySHift, 0);
                while (rsShift.next()){
                    itemsShift.add(new ItemsShift(rsShift.getString(1), rsShift.getString(2)));
                }
                try{
                    rsShift.close();
                } catch (Exception ex){
                    ex.printStackTrace();
                }
                if (itemsShift.size() <= 0){
                    return "Shift hasn't been created yet";
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a SQL error, becomes the toast text, so the dialog is not
                // shown.
                return e.toString();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Because doInBackground returns null only when both lists are non-empty, null here
            // leads to showing the dialog.
            if (s != null || itemsShift.size() <= 0){
                Toast.makeText(ctx,s,Toast.LENGTH_LONG).show();
            } else {
                showDialogAbsensi();
            }

        }
    }

    /**
     * Checks the staff password and, if it is correct, inserts one attendance row. It returns null
     * on success or an error message otherwise.
     */
    public class absen extends AsyncTask<String, String, String>{
        String shift;
        String cek;
        String staff;
        String pass;
        ProgressDialog progressDialog;


        /**
         * Values are captured when Process is clicked, so later changes to the spinners do not
         * affect this save.
         */
        public absen(String shift, String cek, String staff, String pass){
            this.shift = shift;
            this.cek = cek;
            this.staff = staff;
            this.pass = pass;
            progressDialog = new ProgressDialog(ctx);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Saving, Please Wait ....");
        }

        @Override
        protected String doInBackground(String... voids) {
            SQLEksek eksek = new SQLEksek(ctx);
            try {
                // The typed password goes through Login_Activity.enkripsidekrip with mode 1 before
                // being compared with s.Password.
                String password = Login_Activity.enkripsidekrip(pass, 1);
                // Single quotes are doubled so the values stay inside the SQL string literals. For
                // example, ab'c becomes ab''c.
                String querysTAFF = "select s.Kode, s.NamaAlias, s.Jabatan " +
                        "from staff s,StaffCabang sc where sc.Cabang='"+Login_Activity.kodeKat+"' and sc.Staff=s.Kode and  s.Kode = '" + staff.replaceAll("'", "''") + "' and s.Password = '" + password.replaceAll("'", "''")+"'  ";

                ResultSet rsStaff = eksek.EksekQueryWithGetCountColumn(querysTAFF, 0, 3, "Kode", "Jabatan");
                boolean isStaff = false;
                // Only whether any row matched matters; the loop just sets the flag.
                while (rsStaff.next()){
                    isStaff = true;
                }
                try{
                    rsStaff.close();
                } catch (Exception ex){
                    ex.printStackTrace();
                }
                if (isStaff){
                    String queryAbsen = "insert into Absensi(Tgl, Staff, Shift, Cek, Status, TipeStart, StatusAbsensi, Cabang)\n" +
                            "values(getdate(), '"+staff.replaceAll("'", "''")+"', '"+shift.replaceAll("'", "''")+"', '"+cek+"', '', 1, '', '" + Login_Activity.kodeKat + "')";

                    eksek.EksekQuery(queryAbsen,1);

                    // Errors from the insert are read from pesan_error on the same SQLEksek
                    // instance. A non-empty value is returned as the failure message, and an empty
                    // one counts as success.
                    return !eksek.pesan_error().isEmpty() ? eksek.pesan_error() : null;
                } else {
                    // No matching row covers both a wrong password and a staff member who is not
                    // in this branch.
                    return "Wrong password";
                }


            } catch (Exception e) {
                e.printStackTrace();
                return e.getMessage();
            }

        }

        @Override
        protected void onPostExecute(String pesan) {
            super.onPostExecute(pesan);

            // On success the clock stops and the dialog closes. On failure the dialog stays open
            // so the user can retry.
            if (pesan == null){
                Toast.makeText(ctx, "Success", Toast.LENGTH_LONG).show();
                if (OptionDialog != null){
                    handler.removeCallbacksAndMessages(null);
                    OptionDialog.dismiss();
                }
            } else {
                Toast.makeText(ctx, pesan, Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();
        }
    }
}
