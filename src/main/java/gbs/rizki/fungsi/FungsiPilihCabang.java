/*
 * Lets the logged-in staff member switch the active branch. A background task loads every branch
 * linked to the staff code from the server, then a spinner dialog opens with the current branch
 * preselected. A confirmation dialog stores the chosen branch, opens Activity_Close_Restart with a
 * RESTART flag and finishes the current screen. The code lists filled by the task are
 * index-aligned, so a spinner position maps straight back to a branch code. All dialogs use the
 * constructor's context, which must be an Activity for the final step.
 */
package gbs.rizki.fungsi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Activity_Close_Restart;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class FungsiPilihCabang {
    private Context ctx;
    private String kode_staff;
    private FungsiSetSharedPreferencesSettingVariabel fungsiSetSharedPreferencesSettingVariabel;

    public FungsiPilihCabang(Context ctx){
        this.ctx = ctx;
        // The staff code is read once here, so queryGetCabang keeps using the value present at
        // construction even if the login static changes later.
        this.kode_staff = Login_Activity.kode_staff;
        this.fungsiSetSharedPreferencesSettingVariabel = new FungsiSetSharedPreferencesSettingVariabel(ctx);
    }

    public void showPilihCabang(){
        // Each call builds a new task, since an AsyncTask instance can run only once. The
        // thread-pool executor lets it run alongside other background tasks instead of queuing
        // behind them.
        new getDataCabangFromStaffCabang().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public String queryGetCabang(){
        // Single quotes are doubled, so A'B becomes A''B and stays inside the SQL string literal.
        // Column 2 is the branch code and column 3 the branch name with null turned into an empty
        // string, which is what doInBackground reads.
        String staff = kode_staff == null ? null : kode_staff.replace("'", "''");
        return "select s.Staff,k.Cabang,isnull(k.NamaCabang,''),isnull(k.NPWP,''),isnull(k.AlamatHeader,''),k.FastFood,isnull(k.TelpHeader,''),k.Branch,isnull(k.CoverResto,'') as 'CoverResto', isnull(k.jenisUsaha,''), isnull(k.stokbisaminus,'') as 'stokbisaminus' from StaffCabang s, kategori k  where s.Staff = '"+staff+"' and s.cabang=k.cabang ";
    }

    class getDataCabangFromStaffCabang extends AsyncTask<String,String, String> {
        ProgressDialog pDialog;
        String pesan;
        /**
         * Filled in the same order as listNamaCabang and itemCabangs, so index i in every list
         * refers to the same branch row.
         */
        List<String> listKodeCabang = new ArrayList<>();
        List<String> listNamaCabang = new ArrayList<>();
        ArrayList<itemCabang> itemCabangs = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Getting Branch Data...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            // Cleared before each run; onPostExecute checks it for the error marker set in
            // doInBackground.
            pesan = "";
        }
        @Override
        protected String doInBackground(String... args) {
            try {
                SQLEksekPembayaran conn = new SQLEksekPembayaran(ctx);
                ResultSet rs      = conn.EksekQuery(queryGetCabang(), 0);
                while (rs.next()){
                    listKodeCabang.add(rs.getString(2));
                    listNamaCabang.add(rs.getString(3));
                    // itemCabang takes the name first and the code second, the reverse of the
                    // column order read above.
                    itemCabangs.add(new itemCabang(rs.getString(3),rs.getString(2)));
                }
            }catch (Exception e){
                // Any failure, including one partway through the rows, marks the run as failed.
                // Rows already added stay in the lists, but no dialog is shown.
                pesan = "error";
                Log.e("error",String.valueOf(e.getMessage()),e);
            }
            return null;
        }
        @Override
        protected void onPostExecute(String nothing) {
            pDialog.dismiss();
            // On failure only a toast appears. With zero rows the dialog still opens, with an
            // empty spinner.
            if (pesan.equals("error")) {
                Toast.makeText(ctx, "Failed to get branch data", Toast.LENGTH_SHORT).show();
                return;
            }
            showDialog();
        }

        private void showDialog(){
            View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_pilih_cabang, null);
            final AlertDialog builder = new AlertDialog.Builder(ctx).create();

            final Spinner sp_cabang = (Spinner) dialogView.findViewById(R.id.sp_cabang);
            Button btn_cancel       = (Button) dialogView.findViewById(R.id.btn_cancel);
            Button btn_ok           = (Button) dialogView.findViewById(R.id.btn_ok);

            sp_cabang.setAdapter(new PilihCabangAdapter(ctx,itemCabangs));

            // Preselects the branch matching the current login category code; if none matches or
            // the code is empty, position 0 is used. Example: codes [A, B, C] with current code B
            // gives position 1.
            String posisiCabang = Login_Activity.kodeKat;
            int posisiKodeCadangan = 0;
            if(!posisiCabang.equals("")) {
                for (int i = 0; i < listKodeCabang.size(); i++) {
                    if (listKodeCabang.get(i).equals(posisiCabang)) {
                        posisiKodeCadangan = i;
                        break;
                    }
                }
            }

            sp_cabang.setSelection(posisiKodeCadangan);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.dismiss();
                    // getSelectedItemPosition returns -1 when nothing is selected, as with an
                    // empty branch list, so the bounds check ends the click without opening the
                    // confirmation.
                    int posisi = sp_cabang.getSelectedItemPosition();
                    if (posisi < 0 || posisi >= listKodeCabang.size()) {
                        return;
                    }
                    dialogRestart(listKodeCabang.get(posisi));
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.dismiss();
                }
            });

            // Not cancelable, so the back key does not close it; only the two buttons dismiss it.
            builder.setCancelable(false);
            builder.setView(dialogView);
            builder.show();
        }

        private void dialogRestart(final String kodeCabang){
            new AlertDialog.Builder(ctx).setCancelable(false)
                    .setTitle(ctx.getResources().getString(R.string.judul_warning))
                    .setMessage(ctx.getResources().getString(R.string.pesan_ketika_ubah_cabang))
                    .setPositiveButton(ctx.getResources().getString(R.string.pesan_ya), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The branch is stored before navigating away, so it is already saved
                            // when Activity_Close_Restart starts.
                            fungsiSetSharedPreferencesSettingVariabel.setCabang(kodeCabang);
                            Intent intent = new Intent(ctx, Activity_Close_Restart.class);
                            intent.putExtra("tipe","RESTART");
                            // The context is cast to Activity below to finish the current screen,
                            // so this class must be built with an Activity context or that cast
                            // throws ClassCastException.
                            ctx.startActivity(intent);
                            ((Activity) ctx).finish();
                        }
                    })
                    .setNegativeButton(ctx.getResources().getString(R.string.pesan_tidak), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining only closes the prompt; the stored branch is left
                            // unchanged.
                            dialog.cancel();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        }

    }
}
