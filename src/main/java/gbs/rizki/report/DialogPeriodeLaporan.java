/*
 * Asks for a report period and hands it to the caller. tampil shows a dialog with two date fields
 * preset to today; tapping either calendar area opens pilihTanggal, which writes the picked date
 * back into that field. OK passes both strings to the InterfacePeriode callback after closing the
 * dialog. koneksi gives the SQL connection a report task should use.
 */
package gbs.rizki.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;

/**
 * The start and end date dialog of ActivityRegisterPOSReport and ActivityCustomerReport
 * (dialog_tgl_awal_akhir, each date picked with dialog_datepicker). Both dates start at today
 * and are given as yyyy-MM-dd.
 */
class DialogPeriodeLaporan {

    interface InterfacePeriode {
        void onPeriodeDipilih(String tglAwal, String tglAkhir);
    }

    static void tampil(final Activity act, final InterfacePeriode inter) {
        final View alertLayout = LayoutInflater.from(act).inflate(R.layout.dialog_tgl_awal_akhir, null);
        final AlertDialog dialog = new AlertDialog.Builder(act).create();
        final EditText edt_tglawal = alertLayout.findViewById(R.id.edt_tglawal);
        final EditText edt_tglakhir = alertLayout.findViewById(R.id.edt_tglakhir);
        // Today is formatted as yyyy-MM-dd, the same form pilihTanggal writes, so both fields
        // always hold that format unless edited.
        String hariIni = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        edt_tglawal.setText(hariIni);
        edt_tglakhir.setText(hariIni);

        alertLayout.findViewById(R.id.rl_calendar_awal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pilihTanggal(act, edt_tglawal);
            }
        });
        alertLayout.findViewById(R.id.rl_calendar_akhir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pilihTanggal(act, edt_tglakhir);
            }
        });
        alertLayout.findViewById(R.id.dlg_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String awal = edt_tglawal.getText().toString();
                String akhir = edt_tglakhir.getText().toString();
                // Only emptiness is checked; the order of the two dates and their format pass on
                // unchecked.
                if (awal.isEmpty() || akhir.isEmpty()) {
                    Toast.makeText(act, "You must fill in the start date and end date", Toast.LENGTH_LONG).show();
                    return;
                }
                dialog.dismiss();
                inter.onPeriodeDipilih(awal, akhir);
            }
        });
        dialog.setView(alertLayout);
        // Cancelling calls no callback, so no report is loaded.
        dialog.setCancelable(true);
        dialog.show();
    }

    private static void pilihTanggal(Activity act, final EditText ed_tgl) {
        final View alertLayout = LayoutInflater.from(act).inflate(R.layout.dialog_datepicker, null);
        final AlertDialog dialog = new AlertDialog.Builder(act).create();
        final DatePicker dp = alertLayout.findViewById(R.id.datePicker1);
        Button dlg_btn_ok = alertLayout.findViewById(R.id.dlg_btn_ok);
        dlg_btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                // DatePicker's getMonth is zero-based like Calendar's month, so it passes straight
                // through; the time of day stays at now, and the yyyy-MM-dd format drops it.
                cal.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
                ed_tgl.setText(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
                dialog.dismiss();
            }
        });
        dialog.setView(alertLayout);
        dialog.setCancelable(true);
        dialog.show();
    }

    /** The open SQL Server connection: SQLEksek's, or else the one opened at login. */
    static Connection koneksi() {
        // Login_Activity.conn wins when set; koneksiku is null-checked before its conn is read,
        // and null comes back when neither holds one.
        if (Login_Activity.conn != null)
            return Login_Activity.conn;
        return Login_Activity.koneksiku == null ? null : Login_Activity.koneksiku.conn;
    }
}
