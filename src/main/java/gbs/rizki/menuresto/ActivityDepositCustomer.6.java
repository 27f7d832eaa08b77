package gbs.rizki.menuresto;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.zxing.BarcodeFormat;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.menuresto.pos.AbstractPINGKeCustView;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.ResultSet;

/**
 * Screen for topping up or refunding a customer deposit. It also receives print-process callbacks
 * and printer status and battery events.
 */
public class ActivityDepositCustomer extends AbstractPINGKeCustView implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener {
    static EditText edt_pelanggan;
    static EditText edt_total_deposit;
    static EditText edt_deposit, edt_cash, edt_debit, edt_kredit, edt_keterangan;
    double beforeDeposit = 0, currentDeposit = 0;
    String kodeCust = "", noBankKredit = "", noBankDebit = "", bankKredit = "", bankDebit = "", EDCDebit = "", EDCKredit = "", kodenota = "", noMeja = "", kodeMeja = "";
    static Context mContext;
    boolean prosesPembayaran = false;
    static boolean userTT;
    static String emailTT;
    static String operasi = ""; //top up atau uang kembali
    boolean modeInputDP = false;
    Bitmap hasil = null;
    Bitmap selectImage = null;
    String state_print = "";

    /**
     * Writes the top up or refund to the database in the background. The error flag and pesanError
     * carry the outcome from doInBackground to onPostExecute on the UI thread.
     */
    class SimpanProsesTransaksi extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        boolean error;
        String pesanError;

        public SimpanProsesTransaksi() {
            pesanError = "";
            error = false;
        }

        /**
         * Doubles single quotes so the value can sit inside a T-SQL string literal. A null
         * argument becomes the text "null".
         */
        private String teksSql(String nilai) {
            return String.valueOf(nilai).replace("'", "''");
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                String query = " declare @tgl datetime " + FungsiGetQuery.getSetVarTgl();
                // Reads the customer's IDR balance for the period containing @tgl. With no
                // matching row beforeDeposit stays 0; with several rows the last one read wins.
                query += " select isnull(pp.depositakhir,0) as depositakhir " +
                        " from pelanggan p left outer join  periodepelanggan pp on p.kode=pp.kode, mstperiode mp " +
                        " where pp.kode='" + teksSql(kodeCust) + "'  and pp.matauang = 'IDR'  and pp.periode = mp.kode " +
                        " and @tgl between mp.tglmulai and mp.tglakhir ";
                ResultSet rs1 = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);

                beforeDeposit = 0;

                // Commas are removed before parsing. A blank or non-numeric total throws, and the
                // catch below turns that into a failed save.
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
                    if (modeInputDP) {
                        query += " delete from masterpiutang where kodenota like @cabang+'%' and NoSO='" + teksSql(kodenota) + "' ";
                    }
                    // Numbers the receipt as the next one after the highest code under this
                    // branch's "/P/<year>/" prefix. It takes the last 6 characters of that code,
                    // adds 1 and zero-pads to 6 digits, so "…/000041" is followed by "…/000042".
                    // Zero padding keeps the descending text sort in numeric order.
                    query += " declare @kodenota varchar(50)   " +
                            " declare @lastkodenota varchar(50)   " +
                            " declare @lastnomornota int   " +
                            " declare @tgl date     " +
                            " select top 1 @lastkodenota=kodenota from MasterPiutang where kodenota like @cabang+'/'+'P/'+cast(year(dbo.GetTransDate(@cabang)) as varchar(5))+'/' + '%' order by kodenota desc     " +
                            " set @lastnomornota=isnull(cast(substring(@lastkodenota,len(@lastkodenota)-5,6) as int),0)   " +
                            " set @lastnomornota=@lastnomornota+1   " +
                            " set @kodenota=@cabang+'/'+'P/'+cast(year(getDate()) as varchar(5))+'/' + right('0000000000'+cast(@lastnomornota as varchar),6) ";
                    // Must come after the declare of @tgl, as in the balance query above.
                    query += FungsiGetQuery.getSetVarTgl();
                    // All payment methods are saved in one transaction. On any failure the CATCH
                    // block rolls everything back and re-raises the message, so it comes back as
                    // the executor's error text.
                    query += "BEGIN TRY BEGIN TRAN";
                    // A method is skipped only when its field reads exactly "0".
                    if (!edt_cash.getText().toString().equals("0")) {
                        // With r as the reward for amount a: Total = a, Deposit = a + r, Lain2 =
                        // -r. For a = 100000 and r = 5000 this stores 100000, 105000 and -5000, so
                        // the balance grows by the payment plus the reward.
                        double total = perhitunganDepositReward(Double.parseDouble(removeComa(edt_cash.getText().toString()))) + Double.parseDouble(removeComa(edt_cash.getText().toString()));
                        double deposit = -perhitunganDepositReward(Double.parseDouble(removeComa(edt_cash.getText().toString()))); //uang dari diskon di perhitungkan ke deposit
                        query += " insert into MasterPiutang " +
                                " (KodeNota, Tgl, Cust, MataUang, Keterangan, Total, Deposit, Lain2,Kurs, Status, NoCekBG, BGStatus, TglCair, SetorKeBank, RefNo, Operator, TglEntry, CreateBy, CreateDate,NoSO) " +
                                " values " +
                                " (@KodeNota, @tgl, '" + teksSql(kodeCust) + "', 'IDR', '" + edt_keterangan.getText().toString().replace("'", "''") + "', " + (total + deposit) + ", " + total + "," + deposit + ", 1, 'TUNAI', '', 'SUDAH', @tgl, '', '', '" + Login_Activity.kode_staff + "', getDate(), '" + Login_Activity.kode_staff + "', getDate(),'" + teksSql(kodenota) + "'); ";

                        // The single detail line books the reward to account /01/6111101 with the
                        // same amount as Lain2.
                        query += " insert into DetailPiutangLain " +
                                " (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, NoCostCenter) " +
                                " values " +
                                " (@KodeNota, 1, '" + Login_Activity.branch + "/01/6111101', 'Deposit Reward', " + deposit + ", '" + Setting_variabel_OC.noCostCenterDefault + "'); ";
                        // Advances the counter and rebuilds @kodenota so the next payment method
                        // gets its own receipt number. The debit block is last, so it does not
                        // advance.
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
                    query += " COMMIT TRAN  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ";
                } else {
                    // Refund uses only the cash field, with the top-up signs reversed. For a =
                    // 100000 and r = 5000: Total = -100000, Deposit = -105000, Lain2 = 5000.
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
                    // Books the refund reward to the same account as a top-up reward, with the
                    // opposite sign.
                    query += " insert into DetailPiutangLain   " +
                            " (KodeNota, NoItem, NoPerkiraan, Keterangan, Jml, Cair, NoCostCenter) " +
                            " values   " +
                            " (@KodeNota, 1, '" + Login_Activity.branch + "/01/6111101', 'refund', " + deposit + ", NULL, '" + Setting_variabel_OC.noCostCenterDefault + "') ";
                    query += " COMMIT TRAN  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH ";
                }
                update_dsb.EksekQuery(query, 1);
                pesanError = update_dsb.pesan_error();
                if (!pesanError.equals("")) {
                    error = true;
                } else if (operasi.equals("top up")) {
                    // state_print selects the receipt style for the print step: STRUK after a top
                    // up, TEKS after a refund.
                    state_print = "STRUK";
                    Log.e("userTT1", userTT + ";" + emailTT);
                    // This branch is reached only for a top up. The block therefore runs only for
                    // a non-TT customer whose top up is not tied to an order.
                    if (!userTT && kodenota.equals("") && operasi.equals("top up") || operasi.equals("uang kembali")) {
                        // Frees the native memory of the previous bitmaps before they are
                        // replaced.
                        if (hasil != null)
                            hasil.recycle();
                        if (selectImage != null)
                            selectImage.recycle();
                        // A 150x150 QR code holding "value=" followed by the customer code.
                        hasil = encodeAsBitmap("value=" + kodeCust, BarcodeFormat.QR_CODE, 150, 150);
                        File directory = null;
                        // From API 30 the app-specific external folder is used, which needs no
                        // storage permission. Older versions write to /OBC at the root of shared
                        // storage.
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
                        // The same file name is overwritten on every top up. PNG is lossless, so
                        // the quality value of 85 has no effect.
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
                // getMessage() may be null, in which case the dialog shows "failed: null".
                error = true;
                pesanError = theException.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            // Clears the busy flag so another payment can be started even after a failure.
            pDialog.dismiss();
            prosesPembayaran = false;
            if (error) {
                if (operasi.equals("top up")) {
                    FungsiDialog.pesan_peringatan("Top up failed: " + pesanError, false, "ERROR", mContext);
                } else {
                    FungsiDialog.pesan_peringatan("Refund failed: " + pesanError, false, "ERROR", mContext);
                }
            } else {
                // Tells the customer-facing display that payment is finished, only when a display
                // email is configured.
                if (!Setting_variabel_OC.email_CustView.equals("")) {
                    String cmd = "#" + Login_Activity.kodeKat + "#PaymentView#FINISH#" + Login_Activity.username;
                    Setting_variabel_OC.kirimACPOrder.addDataSetHandler(cmd, handler_status);
                }
                if (operasi.equals("top up")) {
                    // In down-payment mode only a generic success message is shown and nothing is
                    // sent to the customer.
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
                // When the deposit belongs to an order, the screen closes and the temporary bill
                // print opens. Otherwise the normal receipt print check runs.
                if (!kodenota.equals("")) {
                    finish();
                    FungsiUmum.menujuPrintBillTemp(mContext, noMeja, kodeMeja, kodenota, kodeCust, edt_pelanggan.getText().toString(), 0, "CetakSementara", "", false, true);
                } else
                    cekprint();
            }
        }
    }
}
