package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.api.GoogleApiClient;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCetakanStruk;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.TextViewSerif;
import gbs.rizki.model.DataCourier;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Payment screen for a nota. It saves courier fees, new customers and the payment split to the
 * server database, and keeps a local SQLite copy of order lines.
 */
public class ActivityPembayaranEstimate extends AbstractPINGKeCustView implements InterfacePrint.InterfacePengirimProsesPrint, StatusChangeEventListener, BatteryStatusChangeEventListener,
        InterfaceKirimACP4Digit, InterfaceTMoney.pembayaranTMoney, InterfaceKoperasiPay.pembayaranKoperasiPay, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

	private Activity mActivity;

	String namaCustomerMasterPelanggan;

	Context mContext;
	String kodeMeja;

	String kodeNota;
	private SQLiteDatabase db = null;
	private DatabaseHelper dbHelp = null;

	FungsiCetakanStruk fcs;

	TextViewSerif txt_isi_disc,
			txt_isi_debit, txt_isi_credit, txt_isi_kurang_lebih_bayar, txt_isi_claim;
	EditText edt_tunai, edt_kembalian, edt_destination, edt_origin,edt_distance_courier,
			edt_total_courier,edt_price_courier;


	String  AkunEDCdebit, AkunEDCkredit, kreditSettlementDelay;
	double charge, voucher_before_tax;

	ArrayList<String> listBankDebit;
	ArrayList<String> listBankKredit;
	ArrayList<String> listAkunEDCDebit;
	ArrayList<String> listAkunEDCKredit;
	ArrayList<String> listAkunEDCKreditSettlement;

	TextView txt_no_kartu_debit, txt_no_kartu_credit;
	Spinner sp_bank_debit, sp_bank_kredit,spin_courier;
	LinearLayout btn_skip;
	String bankDebit, bankKredit, kodeCust, dariActivity;
	boolean prosesSimpanPembayaran;
	DataCourier dataCoureir;
	Button btn_save_courier,btn_origin,btn_destination;

	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal. A null becomes the
	 * text "null" through String.valueOf, not SQL NULL.
	 */
	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	private class bayarTagihan implements View.OnClickListener {
		@Override
		public void onClick(View view) {
		}
	}

	/**
	 * Saves the courier fee for kodeNota on the server, then mirrors it in the local pesanan
	 * table. Returns null on success or an error text.
	 */
	class SaveNonStockuntkCourier extends AsyncTask<String, String, String> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog  = new ProgressDialog(mContext);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Saving...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String ... params) {

			SQLEksek sqlEksek = new SQLEksek(mContext);

			try {

				String kodeNotaSql = sqlText(kodeNota);
				String jenisPekerjaanSql = sqlText(dataCoureir.getKodeJenisPekerjaan());
				String jarakSql = sqlText(dataCoureir.getJarak());

				// Upsert keyed on KodeNota plus JenisPekerjaan, so saving the courier again
				// rewrites the one fee line instead of adding another. Jml is always 1 and the fee
				// goes in HrgSatuan.
				String sql = "IF EXISTS (SELECT * FROM DetailSONonStok WHERE KodeNota = '"+ kodeNotaSql +"' and JenisPekerjaan = '"+jenisPekerjaanSql+"') " +
									"\nBEGIN" +
									"\n   update DetailSONonStok set Jml = 1, Keterangan = '"+jarakSql+"', HrgSatuan = "+dataCoureir.getTotalOngkir2()+"" +
									"\n    WHERE KodeNota = '"+kodeNotaSql+"' and JenisPekerjaan = '"+jenisPekerjaanSql+"' " +
									"\nEND" +
									"\nELSE" +
									"\nBEGIN" +
									"\n     insert into detailsononstok " +
									"\n                     (Kodenota, NoItem, NoPerkiraan, Keterangan, Jml, Satuan, HrgSatuan, Disc1, NoCostCenter,JmlPaket, Paket, JenisPekerjaan,WaktuPesan,point,operatorpesan, Disc2, Disc3, Disc4, DiscValuePost) " +
									"\n                     values " +
									"\n                     ('" +kodeNotaSql+"', " +
									"\n                     1, '"+ Setting_variabel_OC.no_perkiraan_detailpiutanglain+"', '"+jarakSql+"', 1, 'KRM', " +
									dataCoureir.getTotalOngkir2()+",0,'"+Setting_variabel_OC.noCostCenterDefault+"', " +
									"1,'_','"+jenisPekerjaanSql+"', GETDATE(), 0,'" +Login_Activity.kode_staff+"',0,0,0,0) " +
									"\nEND";

				sqlEksek.EksekQuery(sql, 1);

				// A non-empty server error stops here, so the local pesanan row is written only
				// after the server statement succeeds.
				if (!sqlEksek.pesan_error().isEmpty()){
					return sqlEksek.pesan_error();
				}

				// The local row mirrors the server fee line with quantity 1 and the same total
				// ongkir.
				db.execSQL("Insert or replace into pesanan (kodemenu , NoPerkiraan, kodemeja, Nama, harga, jumlah) values (?,?,?, " +
						"'Ongkir',"+dataCoureir.getTotalOngkir2()+", 1)",
						new Object[]{String.valueOf(dataCoureir.getKodeJenisPekerjaan()), String.valueOf(Setting_variabel_OC.no_perkiraan_detailpiutanglain), String.valueOf(kodeMeja)});

			} catch (Exception e){
				// Any non-null result counts as a failure in onPostExecute and is shown as a
				// toast.
				return e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			// Success locks the courier inputs so the saved values cannot drift from the screen,
			// and the save button turns into an update action.
			if (s == null){

				edt_origin.setEnabled(false);
				edt_destination.setEnabled(false);
				edt_price_courier.setEnabled(false);
				edt_distance_courier.setEnabled(false);
				edt_total_courier.setEnabled(false);
				spin_courier.setEnabled(false);
				btn_origin.setEnabled(false);
				btn_destination.setEnabled(false);
				btn_save_courier.setText("Update");

				hitung_pembayaran(26);
			} else {
				Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
			}

			// The dialog is dismissed on both the success and the error path.
			progressDialog.dismiss();
		}
	}

	/**
	 * Creates a new Pelanggan row on the server and stores the generated code in kodeCust. A
	 * failure sets pesan so the user is offered a retry.
	 */
	class SavingDataPelanggan extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;

		String pesan;

		String isi_qrcode;
		String nama;
		String alamat;
		String hp;
		String emailTT;
		String userIDTT;
		String gender;
		String tgllahir;

		public SavingDataPelanggan(String isi_qrcode, String nama, String alamat, String hp, String emailTT, String userIDTT, String gender, String tgllahir) {
			this.isi_qrcode      = isi_qrcode;
			this.nama            = nama;
			this.alamat          = alamat;
			this.hp              = hp;
			this.emailTT         = emailTT;
			this.userIDTT        = userIDTT;
			this.gender          = gender;
			this.tgllahir         = tgllahir;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(mActivity);
			pDialog.setMessage("Saving. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

			pesan = "";
		}

		@Override
		protected String doInBackground(String... params) {

			Log.e("hasil", isi_qrcode);
			String[] hasilsplit = isi_qrcode.split("<split>");

			try {

				// SQL literals are kept apart from the raw values so a retry starts from the original input
				String genderSql;
				// An empty gender or birth date is stored as SQL NULL, not as an empty string.
				if(gender.equals("")){
					genderSql = "null";
				}
				else{
					genderSql = "'" +gender.replaceAll("'", "''")+ "'";
				}

				String tglLahirSql;
				if(tgllahir.equals("")){
					tglLahirSql = "null";
				}
				else{
					tglLahirSql = "'"+tgllahir.replaceAll("'", "''")+"'";
				}

				String sqlLanjutan = "";
				// Code generation and insert share one transaction. On error the CATCH block rolls
				// back and re-raises, so the client sees an exception.
				sqlLanjutan += " BEGIN TRY ";
				sqlLanjutan += " BEGIN TRAN ";
				// The temp table is dropped first so a rerun on the same connection does not fail
				// on an existing #Kategori. The new code is Cabang + '/' + dbo.incalfno3 applied
				// to the last six characters of the highest existing code under that Cabang
				// prefix.
				sqlLanjutan+=" if (select object_id('tempdb..#Kategori')) is not null drop table #Kategori " +
						" SELECT * INTO #Kategori FROM Kategori WHERE Cabang='"+ Login_Activity.kodeKat +"' " +
						" declare @kodenota varchar(50) " +
						" declare @lastkodenota varchar(50) " +
						" declare @lastnomornota int " +
						" set @lastkodenota=(Select top 1 x.Kode from( " +
						" select p.* " +
						" from Pelanggan p, " +
						" #Kategori k " +
						" where p.kode like k.Cabang+'%' " +
						" ) x, #kategori k where x.kode like k.cabang+ '%' order by x.Kode desc) " +
						" set @kodenota = (select cabang+'/'+dbo.incalfno3(right(@lastkodenota,6),6,'0',1) from #kategori) ";
				sqlLanjutan += " insert into Pelanggan (Kode, Perusahaan,Penghubung, Alamat, Telp, Segment, Sales, Branch, Email, Posting, Gudang, CustCabang, TglEntry,CreateBy,CreateDate,BillTo,SellTo, disc1, Komisi, PKP, IDTTNomor,IDTTEmail,TglLahir,jeniskelamin) values " +
						" (@kodenota, '"+nama.replaceAll("'" , "''")+"', '"+nama.replaceAll("'" , "''")+"', '"+alamat.replaceAll("'", "''")+"', '"+hp.replaceAll("'", "''")+"', '"+ Setting_variabel_OC.defaultSegmentCustIK+"', " +
						" '"+Login_Activity.kodeKat+"/0001', '"+Login_Activity.branch+"', " +
						" '"+emailTT.replaceAll("'", "''")+"', '"+Login_Activity.branch+"/01/01', '"+Login_Activity.kodeKat+"/01'," +
						"'', getDate(), " +
						" '"+Login_Activity.kode_staff+"', getDate(), @kodenota,@kodenota,0, '"+Login_Activity.branch+"/00001','1','"+userIDTT.replaceAll("'", "''")+"','"+emailTT.replaceAll("'", "''")+"',"+tglLahirSql+","+genderSql+")";

				sqlLanjutan += " COMMIT TRAN " +
						" END TRY " +
						" BEGIN CATCH " +
						" IF (@@TRANCOUNT > 0) ROLLBACK " +
						" DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int " +
						" SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY() " +
						" RAISERROR(@ErrMsg, @ErrSeverity, 1) " +
						" END CATCH ";

				// Returns the generated code as the result row read below.
				sqlLanjutan+=" SELECT @kodenota ";

				String query = sqlLanjutan;

				ResultSet rs = new SQLEksekPembayaran(mContext).EksekQuery(query, 0);
				// Each row overwrites kodeCust. When opened from POS, the code and name are also
				// pushed to the POS screen.
				while(rs.next()){
					kodeCust = rs.getString(1);

					if (dariActivity.equals("POS")){
						ActivityPOS posActivity = (ActivityPOS) ActivityPOS.ctx;
						ActivityPOS.kodeCust = ActivityPembayaranEstimate.this.kodeCust;
						posActivity.namaCustomerMasterPelanggan = nama;
					}
				}
			} catch (Exception e) {
				// Every failure, including a connection failure, is reduced to "error" and handled
				// by the retry dialog.
				pesan = "error";
			}
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			pDialog.dismiss();

			if (pesan.equals("")){
				if (android.os.Build.VERSION.SDK_INT >= 11) {
					// From API 11, executeOnExecutor with THREAD_POOL_EXECUTOR runs the task in
					// parallel instead of queueing it behind other AsyncTasks.
					new GetPelangganUangMukaDanDepositAKhir("PILIH_CUST").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new GetPelangganUangMukaDanDepositAKhir("PILIH_CUST").execute();
				}
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
				alert.setCancelable(false)
						.setTitle("ERROR")
						.setMessage("Connection Error. Do you want to try again?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (android.os.Build.VERSION.SDK_INT >= 11) {
									// An AsyncTask runs only once, so a retry builds a new task
									// from the same raw inputs.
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
						.setIcon(android.R.drawable.ic_dialog_alert).show();
			}
		}
	}

	/**
	 * Writes the payment split (cash, debit, credit, discount, claim, change) into MasterSO for
	 * kodeNota, then continues the flow through btn_skip.
	 */
	class SavingData extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		String pesan;
		boolean vouchermanual;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			FungsiUmum.hideKeyboard(mContext);

			pDialog = new ProgressDialog(mActivity);
			pDialog.setMessage("Saving. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

			pesan = "";

			vouchermanual = false;

			// Created on the UI thread before the background work starts.
			fcs = new FungsiCetakanStruk(mContext, "Activity", db, dbHelp, ActivityPembayaranEstimate.this, kodeMeja);
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				// Bank and EDC account are read only when a debit amount exists and banks are
				// loaded. A spinner or list mismatch blanks both values.
				if (!txt_isi_debit.getText().equals("0") && listBankDebit.size() > 0) {
					try {
						bankDebit = sp_bank_debit.getSelectedItem().toString();
						AkunEDCdebit = listAkunEDCDebit.get(sp_bank_debit.getSelectedItemPosition());
					} catch (Exception e) {
						bankDebit = "";
						AkunEDCdebit = "";
					}

				}

				String expcreditdate = "";
				if (!txt_isi_credit.getText().equals("0") && listBankKredit.size() > 0 ) {
					try {
						bankKredit = sp_bank_kredit.getSelectedItem().toString();
						AkunEDCkredit = listAkunEDCKredit.get(sp_bank_kredit.getSelectedItemPosition());
						// The settlement list is indexed by the same spinner position as the
						// credit account list, so the two lists must stay in step.
						kreditSettlementDelay = listAkunEDCKreditSettlement.get(sp_bank_kredit.getSelectedItemPosition());
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						java.util.Date currentdate = Calendar.getInstance().getTime();
						String nowdate = sdf.format(currentdate);
						// The credit expiry field receives the current time as yyyy-MM-dd
						// HH:mm:ss. It stays empty when no credit is paid.
						expcreditdate = nowdate;
					} catch (Exception e) {
						bankKredit = "";
						AkunEDCkredit = "";
						kreditSettlementDelay = "0";
					}

				}


				// Displayed amounts pass through removeComa before parsing. A parse failure jumps
				// to the catch below, and then no MasterSO update is sent.
				double tunai = Double.parseDouble(removeComa(edt_tunai.getText().toString()));
				double costcharge = charge;
				double disc = Double.parseDouble(removeComa(txt_isi_disc.getText().toString()));
				double debit = Double.parseDouble(removeComa(txt_isi_debit.getText().toString()));
				double credit = Double.parseDouble(removeComa(txt_isi_credit.getText().toString()));
				double kembalian = Double.parseDouble(removeComa(edt_kembalian.getText().toString()));
				double kurangLebihBayar = Double.parseDouble(removeComa(txt_isi_kurang_lebih_bayar.getText().toString()));


				String namaBankBNIDebit  = bankDebit.toUpperCase().replace("'", "''");
				String namaBankBNIKredit = bankKredit.toUpperCase().replace("'", "''");
				String debitCardNo       = txt_no_kartu_debit.getText().toString().replace("'", "''");
				String creditCardNo      = txt_no_kartu_credit.getText().toString().replace("'", "''");
				String debitNoPerk       = sqlText(AkunEDCdebit);
				String creditNoPerk      = sqlText(AkunEDCkredit);


				// Numbers are written as quoted literals, and free-text fields have their quotes
				// doubled.
				String query = "UPDATE MasterSO " +
						"Set TunaiPiutang = '"+tunai+"', " +
						"BiayaPiutang = '"+costcharge+"', " +
						"PotonganPiutang = '"+disc+"', " +
						"DebitPiutang = '"+debit+"', " +
						"CreditPiutang = '"+credit+"', " +
						"KembalianPiutang = '"+kembalian+"', " +
						"SelisihLebihBayarPiutang = '"+kurangLebihBayar+"', " +
						"BankDebitPiutang  = '"+namaBankBNIDebit+"', " +
						"BankKreditPiutang = '"+namaBankBNIKredit+"', " +
						"NoKartuDebitPiutang = '"+debitCardNo+"', " +
						"NoKartuKreditPiutang = '"+creditCardNo+"', " +
						"KartuDebitSetorKeBankPiutang = '"+debitNoPerk+"', " +
						"KartuKreditSetorKeBankPiutang = '"+creditNoPerk+"', " +
						"KartuKreditExpiredDatePiutang = '"+expcreditdate+"', " +
						"KlaimPiutang = '"+Double.parseDouble(removeComa(txt_isi_claim.getText().toString()))+"', "+
						"Potongan = '"+voucher_before_tax+"' "+
						"WHERE KodeNota='"+sqlText(kodeNota)+"'";


				Log.i("Query ", query);
				new SQLEksekPembayaran(mContext).EksekQuery(query, 1);

				// Assigns PPNNol to itself, so column values stay the same while every detail row
				// of the nota is still updated. The same applies to the non-stock lines below.
				query = "UPDATE DetailSO SET PPNNol=PPNNol WHERE Kodenota='"+sqlText(kodeNota)+"' ";
				new SQLEksekPembayaran(mContext).EksekQuery(query, 1);

				query = "UPDATE DetailSONonStok SET PPNNol=PPNNol WHERE Kodenota='"+sqlText(kodeNota)+"' ";
				new SQLEksekPembayaran(mContext).EksekQuery(query, 1);
			} catch (Exception e) {
				// Errors are only logged, and onPostExecute proceeds the same way whether the save
				// worked or not.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String unused) {

			// Skipped while the activity is finishing, so no dialog is dismissed on a window that
			// is going away.
			if (!((Activity) mContext).isFinishing()) {
				if (pDialog != null) {
					pDialog.dismiss();
				}
			}

			// The flag is cleared before the skip click continues the flow.
			prosesSimpanPembayaran = false;
			btn_skip.performClick();
		}
	}

}
