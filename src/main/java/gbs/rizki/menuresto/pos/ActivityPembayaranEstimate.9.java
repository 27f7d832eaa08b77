package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.api.GoogleApiClient;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiKirimFirebase;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;
import gbs.rizki.menuresto.DatabaseHelper;
import java.sql.ResultSet;

/**
 * Payment screen for an estimate order. It loads tax, service-charge and customer settings for
 * kodeNota, from the server SQL database when online or the local SQLite database when offline. It
 * also handles printing, customer-view confirmation and delivery-location picking.
 */
public class ActivityPembayaranEstimate extends AbstractPINGKeCustView implements
		InterfacePrint.InterfacePengirimProsesPrint,
		StatusChangeEventListener, BatteryStatusChangeEventListener,
		InterfaceKirimACP4Digit,
		InterfaceTMoney.pembayaranTMoney,
		InterfaceKoperasiPay.pembayaranKoperasiPay,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Static, so the buffer and the Bluetooth service are shared by every instance of this
	 * activity.
	 */
	private static StringBuffer output_string;
	private static service_bluetooth service_data_io;
	private SQLiteDatabase db = null;
	private DatabaseHelper dbHelp = null;
	private Activity mActivity;
	Context mContext;
	String alamat_cust;
	Button btn_origin;
	String deliverBy;
	String gabungRentObjectLock;
	String kodeCust, kodeMeja, kodeNota;
	boolean AddCustDariPOS, ServiceChargePPn, PriceListIncPPn, booking;
	double JasaPelayanan, PajakPOSRetail;

	int jml_print;
	String namaCustomer, namaCustomerMasterPelanggan;
	boolean isPPN;
	String email_user, kode_ongkos_kirim;
	String footer;
	double latitudeOrigin, longtitudeOrigin, latitudeDestination, longtitudeDestination;
	String alamatKirim;
	boolean pkp;
	boolean isPakaiNamaAlias;
	private String noRefDraftSO, cabangCourierIdeKuliner, namaCabangCourierIdeKuliner, branchCourierIdeKuliner, kodeJenisPekerjaanCourierIdeKuliner, jenisPekerjaanCourierIdeKuliner;
	private double hargaOngkirCourierIdeKuliner;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Tes Bluetooth", "onActivityResult " + resultCode);
		switch (requestCode) {
			case 0: // QR code scan
				if (resultCode == Activity.RESULT_OK) {
					String result = data.getStringExtra("SCAN_RESULT");
					Log.e("hasil", result);
					try {
						showDialogUbahDiskon(result, null, "CARI_QR", 0, true);
					} catch (Exception e) {
						Toast.makeText(mActivity, "QRCode Error", Toast.LENGTH_SHORT)
								.show();
					}
				} else if (resultCode == Activity.RESULT_CANCELED) {
					Toast.makeText(mActivity, "Proses is canceled", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					// The print request succeeded, so the receipt is printed. On failure the
					// temporary lock on the table is released when online and the screen closes
					// with -1.
					printStruk();
				} else {
					if (!Setting_variabel_OC.OFFLINE_MODE)
						Login_Activity.releaseTempLock(mContext, gabungRentObjectLock, kodeMeja);
					finish(-1);
				}
				break;
			case 2:
				if (resultCode == Activity.RESULT_OK) {
					printStruk();
				} else {
					// Even when printing is declined, the transaction is still reported as
					// successful.
					dialogTransaksiSukses();
				}
				break;
			// If either coordinate fails to parse, the exception is only logged and the values set
			// before it stay.
			case 1231: // origin location picked
				if (resultCode == Activity.RESULT_OK) {
					try {
						latitudeOrigin = Double.parseDouble(data.getStringExtra("lat"));
						longtitudeOrigin = Double.parseDouble(data.getStringExtra("lon"));
						btn_origin.setBackgroundColor(mContext.getResources().getColor(R.color.green));
						btn_origin.setText(getString(R.string.judul_change_origin_destination));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 1232: // destination location picked
				if (resultCode == Activity.RESULT_OK) {
					try {
						latitudeDestination = Double.parseDouble(data.getStringExtra("lat"));
						longtitudeDestination = Double.parseDouble(data.getStringExtra("lon"));
						// Distance has to be computed before the delivery charge, which depends on
						// it.
						setBackgroundBtnDestionation();
						getJarakLatLon();
						setHitungPembayaranDeliveryCourier();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}

	void sendConfirmCustView(boolean ok, String emailNya) {
		if (ok) {
			Setting_variabel_OC.email_CustView = emailNya;
			// Sends the YES reply first. The email is then stored and the ping reset before the
			// order is pushed to the customer view.
			Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailNya, "ConfirmCustomerView", "#" + Login_Activity.kodeKat + "#ConfirmCustomerView#" + Login_Activity.username + "#YES", FungsiKirimFirebase.TujuanApp.OC);
			dbHelp.insertListEmailCustView(emailNya);
			setAwalPing();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// On HONEYCOMB and later, AsyncTasks run serially by default; the pool executor
				// lets this send run alongside other tasks.
				new Kirim_ACP_Order().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new Kirim_ACP_Order().execute();
			}
		} else {
			Setting_variabel_OC.fungsiKirimFirebase.kirimMessage(emailNya, "ConfirmCustomerView", "#" + Login_Activity.kodeKat + "#ConfirmCustomerView#" + Login_Activity.username + "#NO", FungsiKirimFirebase.TujuanApp.OC);
		}
	}

	void dialogResendACP(){
		// Not cancelable, so the only way out of the dialog is to resend.
		new AlertDialog.Builder(mContext).setCancelable(false).setTitle("WARNING").setMessage("Data is not sent to a customer view").setPositiveButton("Resend", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new Kirim_ACP_Order().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new Kirim_ACP_Order().execute();
				}
			}
		}).show();
	}

	/**
	 * Scales by the physical xdpi rather than the logical density. For example, with xdpi 320 the
	 * factor is 2, so 10 dp gives 20 px.
	 */
	int dpToPx(int dp) {
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

	/**
	 * Checks the printer connection and clears the output buffer
	 *
	 * @param message A string of text meant for the printer
	 */
	private void sendMessage(String message) {
		// Check that we're actually connected before trying printing (state 3)
		if (service_data_io.getState() != 3) {
			Toast.makeText(mContext,
					"Can't print, device not connected.",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Check that there's actually something to send
		if (message.length() > 0) {
			output_string.setLength(0);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Doubles single quotes so the value stays one T-SQL string literal, e.g. a'b becomes a''b. A
	 * null input returns null.
	 */
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Loads payment variables into fields. When discon is true, the tax rate and, for Dari
	 * "PILIH_CUST", the customer are also written to MasterSO. Any exception is only logged, and
	 * fields keep their earlier values.
	 */
	void GetVariabelKategori(boolean discon, String Dari) {
		try {
			if (!Setting_variabel_OC.OFFLINE_MODE) {
				final String getKategori = " " +
						"declare @pkp bit " +
						" declare @pajakposRetail numeric(18, 4) " +
						" declare @HrgSatuanIncludePPn bit " +
						" declare @namaCustomerMasterPelanggan varchar(250)  " +
						" declare @namaCustAlias varchar(250)  " +
						" declare @alamatKirim varchar(150)  " +
						" declare @IDTTEmail varchar(150) " +
						" declare @DeliverBy varchar(11) " +
						" declare @norefdraftso varchar(50) " +
						" declare @latitude numeric(18, 12) " +
						" declare @longitude numeric(18, 12) " +

						" select @pkp=pkp,@namaCustomerMasterPelanggan=perusahaan,@IDTTEmail=isnull(IDTTEmail,'') " +
						"from pelanggan where kode='" + escapeSqlLiteral(kodeCust) + "' " +
						" select @deliverBy = isnull(DeliverBy,''), @norefdraftso = isnull(NoRefDraftSO,'') from Masterso where kodenota = '" + escapeSqlLiteral(kodeNota) + "' " +

						" declare @cabangCourierDraftNonStok varchar(10)\n" +
						" declare @namaCabangCourier varchar(50)\n" +
						" declare @branchCourierDraftNonStok varchar(5)\n" +
						" declare @kodeJenisPekerjaanCourierDraftNonStok varchar(50)\n" +
						" declare @jenisPekerjaanCourierDraftNonStok varchar(50)\n" +
						" declare @hargaCourierDraftNonStok money\n" +
						" declare @branch varchar(50)\n" +

						" set @cabangCourierDraftNonStok = ''\n" +
						" set @namaCabangCourier = ''\n" +
						" set @branchCourierDraftNonStok = ''\n" +
						" set @kodeJenisPekerjaanCourierDraftNonStok = ''\n" +
						" set @jenisPekerjaanCourierDraftNonStok = ''\n" +
						" set @hargaCourierDraftNonStok = 0\n" +
						" set @branch = '" + Login_Activity.branch + "'\n" +

						" select @norefdraftso = isnull(NoRefDraftSO,'') from Masterso where kodenota = '" + escapeSqlLiteral(kodeNota) + "'\n" +
						" if(@norefdraftso<>'')\n" +
						" begin\n" +
						"  if exists (select top 1 * from DetailDraftSONonStok where KodeNota = @norefdraftso and Satuan = 'KRM' )\n" +
						"  begin\n" +
						"   SELECT @cabangCourierDraftNonStok= case when (isnull(j.branchorigin,'') <> '') " +
						"then j.branchorigin+'/'+left(j.kodeOrigin,2) else '' end, " +
						"@branchCourierDraftNonStok= case when (@cabangCourierDraftNonStok <> '') " +
						"then left(@cabangCourierDraftNonStok,5) else '' end," +
						"@kodeJenisPekerjaanCourierDraftNonStok = j.kode, " +
						"@jenisPekerjaanCourierDraftNonStok=j.jenispekerjaan " +
						", @hargaCourierDraftNonStok = d.hrgsatuan " +
						" FROM JENISPEKERJAAN j, (select top 1 JenisPekerjaan,hrgSatuan from DetailDraftSONonStok where KodeNota = @norefdraftso and Satuan = 'KRM') d" +
						" where j.Kode = d.JenisPekerjaan and j.Branch = @branch\n" +
						"   if(@cabangCourierDraftNonStok <> '')" +
						" SELECT @namaCabangCourier = namaCabang from kategori where cabang = @cabangCourierDraftNonStok \n" +
						"   else set @namaCabangCourier = '' \n" +
						" end\n" +
						" end " +

						" if (select object_id('tempdb..#Kategori')) is null begin " +
						"SELECT * INTO #Kategori FROM Kategori where cabang='" + Login_Activity.kodeKat + "' end ";

				final String update_Mastersonya;
				if (discon) {
					// Used only for "PILIH_CUST". The alias column is written when aliases are on
					// or the name is non-empty, and it is blanked when aliases are off. cust,
					// sellto and shipto all take kodeCust.
					final String tampung_tambahan_nama_cust = Dari.equals("PILIH_CUST") ? ((isPakaiNamaAlias) || (!isPakaiNamaAlias && !namaCustomer.equals("")) ? "," + Setting_variabel_OC.namaKolomNamaCustAlias + "='" + (isPakaiNamaAlias ? (namaCustomer == null ? null : namaCustomer.replace("'", "''")) : "") + "' " : "") + ",cust='" + escapeSqlLiteral(kodeCust) + "', sellto='" + escapeSqlLiteral(kodeCust) + "',shipto='" + escapeSqlLiteral(kodeCust) + "'" : "";
					// Tax applies when the customer is PKP or the global PPN flag is set. The
					// resto or retail rate is chosen by mode; otherwise the rate is 0.
					update_Mastersonya = " if @pkp=1 OR " + (Setting_variabel_OC.isPPN ? "1" : "0") + "=1 " +
							" begin " +
							"  set @pajakposretail=" + (FungsiCek.cekModeResto() ? Setting_variabel_OC.PajakPOSResto : Setting_variabel_OC.PajakPOSRetail) + " " +
							" end " +
							" else " +
							" begin " +
							"  set @pajakposretail=0 " +
							" end " +
							" SELECT @HrgSatuanIncludePPn=HrgSatuanIncludePPn,@alamatKirim=" + (!FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking) ? "''" : "isnull(alamatkirim,'')") + ",@latitude = isnull(latitude,'0'), @longitude = isnull(longitude,'0') from masterso where kodenota='" + escapeSqlLiteral(kodeNota) + "' " +
							" Update MasterSO set PPnPersenManual=@pajakposRetail,HrgSatuanIncludePPn=@HrgSatuanIncludePPn" + tampung_tambahan_nama_cust + " where KodeNota='" + escapeSqlLiteral(kodeNota) + "' " +
							" set @namaCustAlias=(select isnull(" + Setting_variabel_OC.namaKolomNamaCustAlias + ",'') from masterso where kodenota='" + escapeSqlLiteral(kodeNota) + "') ";
				} else {
					// Here discon is false, so this always reads the stored PPNPersenManual.
					update_Mastersonya = " SELECT @pajakposRetail=" + (discon ? PajakPOSRetail : "PPNPersenManual") + ",@HrgSatuanIncludePPn=HrgSatuanIncludePPn,@namaCustAlias=isnull(" + Setting_variabel_OC.namaKolomNamaCustAlias + ",'')," +
							"@alamatKirim=" + (!FungsiCek.cekDeliveryDanBukanBooking(kodeMeja, booking) ? "''" : "isnull(alamatkirim,'')") + ",@latitude = isnull(latitude,'0'), @longitude = isnull(longitude,'0') from masterso where kodenota='" + escapeSqlLiteral(kodeNota) + "' ";
				}

				// The column order of this SELECT fixes the rs indexes read below: 1 tax, 2 pkp, 3
				// price-includes-PPN, 4 alias, 5 delivery address, 6 email, 7 customer name, 8
				// DeliverBy, 9/10 lat/lon, 12 draft ref, 13–18 courier data. Reordering breaks
				// every read.
				final String querynya = getKategori + update_Mastersonya + " SELECT @pajakposRetail,@pkp,@HrgSatuanIncludePPn,@namaCustAlias,@alamatKirim,@IDTTEmail,@namaCustomerMasterPelanggan,@DeliverBy,@latitude,@longitude,@alamatkirim," +
						"@norefdraftso,@cabangCourierDraftNonStok, @branchCourierDraftNonStok, @kodeJenisPekerjaanCourierDraftNonStok, @jenisPekerjaanCourierDraftNonStok, @hargaCourierDraftNonStok, @namaCabangCourier ";
				final ResultSet rs = (new SQLEksekPembayaran(mContext)).EksekQuery(querynya, 0);
				while (rs.next()) {
					isPPN = Setting_variabel_OC.isPPN;
					PajakPOSRetail = rs.getDouble(1);
					namaCustomer = rs.getString(4);
					JasaPelayanan = (FungsiCek.cekMobile_Pos_as_SO_Only() ? 0 : Setting_variabel_OC.JasaPelayanan);
					// Only 1 and 0 change PriceListIncPPn; any other value keeps the previous one.
					if (rs.getInt(3) == 1) {
						PriceListIncPPn = true;
					} else if (rs.getInt(3) == 0) {
						PriceListIncPPn = false;
					}
					ServiceChargePPn = Setting_variabel_OC.ServiceChargePPn;
					AddCustDariPOS = Setting_variabel_OC.AddCustDariPOS;
					jml_print = Setting_variabel_OC.jml_print;
					footer = Setting_variabel_OC.footer;
					kode_ongkos_kirim = Setting_variabel_OC.jenisPekerjaanJasaKirim;
					// Column 5 is '' unless FungsiCek.cekDeliveryDanBukanBooking(kodeMeja,
					// booking) is true.
					alamat_cust = rs.getString(5);
					email_user = rs.getString(6);
					pkp = FungsiUmum.getBooleanFromBit(rs.getInt(2));
					namaCustomerMasterPelanggan = rs.getString(7);
					deliverBy = rs.getString(8);
					latitudeDestination = rs.getDouble(9);
					longtitudeDestination = rs.getDouble(10);
					alamatKirim = rs.getString(5);
					// Resets the origin to the restaurant on every load, replacing any origin
					// picked earlier.
					latitudeOrigin = Setting_variabel_OC.latitudeResto;
					longtitudeOrigin = Setting_variabel_OC.longitudeResto;

					noRefDraftSO = rs.getString(12);
					// The SQL wraps NoRefDraftSO in isnull, so this is never null. Courier fields
					// are only refreshed when a draft reference exists; otherwise they keep their
					// old values.
					if (!noRefDraftSO.equals("")){//kalau NON STOK
						cabangCourierIdeKuliner = rs.getString(13);//Branch courier
						branchCourierIdeKuliner = rs.getString(14);
						kodeJenisPekerjaanCourierIdeKuliner = rs.getString(15);
						jenisPekerjaanCourierIdeKuliner = rs.getString(16);
						hargaOngkirCourierIdeKuliner = rs.getDouble(17);
						namaCabangCourierIdeKuliner = rs.getString(18);
					}
				}
			} else {
				Cursor pelanggan = db.rawQuery("SELECT PKP,perusahaan FROM Pelanggan WHERE Kode = ?", new String[]{kodeCust});
				Cursor mastersonya = db.rawQuery("SELECT HrgSatuanIncludePPn, PPNPersenManual, ifnull(" + Setting_variabel_OC.namaKolomNamaCustAlias + ",'')," +
						"ifnull(DeliverBy,'') FROM MasterSO WHERE KodeNota=?", new String[]{kodeNota});

				int flag_pkp = 0;
				while (pelanggan.moveToNext()) {
					flag_pkp = pelanggan.getInt(0);
				}
				double pajakposRetail = 0;
				int include = 0;
				if (discon) {
					// Same rule as the online query: a PKP customer or the global PPN flag applies
					// the mode's rate, otherwise 0.
					if ((flag_pkp == 1) || (Setting_variabel_OC.isPPN)) {
						if (FungsiCek.cekModeResto()) {
							pajakposRetail = Setting_variabel_OC.PajakPOSResto;
						} else {
							pajakposRetail = Setting_variabel_OC.PajakPOSRetail;
						}
					}
					while (mastersonya.moveToNext()) {
						include = mastersonya.getInt(0);
						deliverBy = mastersonya.getString(3);
					}
					String tampung_tambahan_nama_cust = (isPakaiNamaAlias ? Setting_variabel_OC.namaKolomNamaCustAlias + "='" + (namaCustomer == null ? null : namaCustomer.replace("'", "''")) + "', " : "");
					// The tax rate is inlined as a number. Customer and note codes are bound as
					// parameters.
					String update_Mastersonya = "UPDATE MasterSO SET " + tampung_tambahan_nama_cust + "PPnPersenManual=" + pajakposRetail + "" +
							",Cust = ?, SellTo = ?, ShipTo = ? " +
							"WHERE KodeNota = ?";
					db.execSQL(update_Mastersonya, new Object[]{kodeCust, kodeCust, kodeCust, kodeNota});
				} else {
					while (mastersonya.moveToNext()) {
						pajakposRetail = mastersonya.getInt(1);
						include = mastersonya.getInt(0);
						namaCustomer = mastersonya.getString(2);
					}
				}

				Cursor kategori = db.rawQuery("SELECT ServiceChargePPn,JasaPelayanan,TampilBayarTunai,TampilBayarDebit," +
						"TampilBayarKredit,TampilBayarVoucher,TampilBayarDeposit,TampilBayarBiaya,TampilBayarPotongan," +
						"TampilBayarKlaim,AddCustDariPOS,KursPoint,PrintRestoBrgKatCount,IFNULL(CetakFooterPOSResto,0),IFNULL(FooterResto,''),IFNULL(JenisPekerjaanJasaKirim,'') FROM KategoriSetting", null);
				while (kategori.moveToNext()) {
					isPPN = Setting_variabel_OC.isPPN;
					PajakPOSRetail = pajakposRetail;
					JasaPelayanan = (FungsiCek.cekMobile_Pos_as_SO_Only() ? 0 : kategori.getDouble(1));
					String ab = "";
					// Writes the rate and price-includes-PPN flag back to MasterSO, so the stored
					// note matches what this screen uses.
					if (include == 1) {
						PriceListIncPPn = true;
						ab = "Update MasterSO set PPnPersenManual=" + PajakPOSRetail + ",HrgSatuanIncludePPn=1 where KodeNota=?";
					} else if (include == 0) {
						PriceListIncPPn = false;
						ab = "Update MasterSO set PPnPersenManual=" + PajakPOSRetail + ",HrgSatuanIncludePPn=0 where KodeNota=?";
					}
					db.execSQL(ab, new Object[]{kodeNota});

					if (kategori.getInt(0) == 1) {
						ServiceChargePPn = true;
					} else if (kategori.getInt(0) == 0) {
						ServiceChargePPn = false;
					}

					if (kategori.getInt(10) == 1) {
						AddCustDariPOS = true;
					} else if (kategori.getInt(10) == 0) {
						AddCustDariPOS = false;
					}

					jml_print = kategori.getInt(12);
					// The footer is printed only when CetakFooterPOSResto is 1; NULL counts as 0.
					if (kategori.getInt(13) == 1) {
						footer = kategori.getString(14);
					} else {
						footer = "";
					}
					Log.e("jml_print", "" + jml_print);

					kode_ongkos_kirim = kategori.getString(15);
					pelanggan.close();
					mastersonya.close();
					kategori.close();
				}
			}
		} catch (Exception e) {
			Log.e("error", e.getMessage());
		}
	}

	void Cek_Delivery_Untuk_Kirim_ACP() {
		// A table code containing "D", but neither "DN" nor "/", sends CLOSE: "D5" gives CLOSE,
		// while "DN2" or "D/1" give CHECKOUT.
		if (kodeMeja.contains("D") && !kodeMeja.contains("DN") && !kodeMeja.contains("/")) {
			Login_Activity.kirim_acp_ke_customer_tanpa_pengecekan(kodeNota, "CLOSE", mContext, email_user, kodeMeja);
		} else {
			Login_Activity.kirim_acp_ke_customer_tanpa_pengecekan(kodeNota, "CHECKOUT", mContext, email_user, kodeMeja);
		}
	}
}
