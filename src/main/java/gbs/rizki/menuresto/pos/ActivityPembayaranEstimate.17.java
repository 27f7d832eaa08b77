package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.google.android.gms.common.api.GoogleApiClient;

import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceKirimACP4Digit;
import gbs.rizki.fungsi.InterfaceKoperasiPay;
import gbs.rizki.fungsi.InterfacePrint;
import gbs.rizki.fungsi.InterfaceTMoney;
import gbs.rizki.master.PreEntryPelangganItem;
import gbs.rizki.menuresto.MCrypt;
import java.sql.ResultSet;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityPembayaranEstimate extends AbstractPINGKeCustView implements
		InterfacePrint.InterfacePengirimProsesPrint,StatusChangeEventListener, BatteryStatusChangeEventListener, InterfaceKirimACP4Digit,
		InterfaceTMoney.pembayaranTMoney, InterfaceKoperasiPay.pembayaranKoperasiPay,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private SQLiteDatabase db = null;
	Context mContext;
	EditText edt_customer;
	String namaCustomerMasterPelanggan;
	String  dariActivity;
	boolean AddCustDariPOS;
	RelativeLayout rl_btn_credit,rl_btn_customer;
	Spinner sp_bank_kredit;
	RelativeLayout rl_clear_kredit,rl_area_no_kartu_credit, rl_clear_debit, rl_clear_deposit,rl_clear_cash,rl_refresh_kredit;
	TextView txt_credit;

	TextView txt_dipilih;
	double total_bayar;
	String idDoku;
	private Activity mActivity;
	private boolean setelahScanKeLoyality;
	boolean kirimAcpCustview;
	String kodeCust;
	class GetPelanggan extends AsyncTask<String, String, String> {

		String nama="",alamat="",hp="", nama_pelanggan,emailTT="",userIDTT="",gender="",tgllahir="";
		boolean ada_pelanggan;
		AlertDialog builder;
		ProgressDialog pDialog;
		String queryupdate, qSel;
		ArrayList<String> kodeplgnList, plgnList,tampilanListPelanggan;
		ArrayList<PreEntryPelangganItem> listPelanggan = new ArrayList<>();
		String dari, isiIDDoku = "";
		int posBankDoku;
		int uangmuka, depositakhir;

		public GetPelanggan(String nama_pelanggan, AlertDialog builder, String dari,int posBankDoku) {
			super();
			this.nama_pelanggan = nama_pelanggan;
			this.builder = builder;
			this.dari = dari;
			this.posBankDoku = posBankDoku;
		}

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(mActivity);
			pDialog.setMessage("Gettting Customer Data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

			queryupdate = "";
			qSel = "";

			ada_pelanggan = false;
			kodeplgnList = new ArrayList<>();
			plgnList = new ArrayList<>();
			tampilanListPelanggan = new ArrayList<>();
			nama = "";
			alamat = "";
			hp = "";
			emailTT = "";
			userIDTT = "";
			gender = "";
			tgllahir = "";
			kirimAcpCustview = false;
			setelahScanKeLoyality = false;
		}

		/**
		 * Looks up customer data in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {

			try {
				String _splitIDQR;
				String splitVersion2 = "<split>";
				plgnList.clear();
				kodeplgnList.clear();
				if (dari.equals("CARI")) {
					if (Setting_variabel_OC.OFFLINE_MODE == true) {
						new FungsiGetQuery(mContext);
						Cursor c2 = db.rawQuery(FungsiGetQuery.getQueryPelangganTambahanWhereUntukPOS(nama_pelanggan,"",false), null);
						while (c2.moveToNext()) {
							plgnList.add(c2.getString(1));
							kodeplgnList.add(c2.getString(0));
							tampilanListPelanggan.add("\n" + c2.getString(1) + "\n" + c2.getString(17)
									+ "\n" + c2.getString(5) + "\n");
							listPelanggan.add(new PreEntryPelangganItem(c2.getString(0), c2.getString(1), FungsiUmum.getBooleanFromBit(c2.getInt(8)), c2.getDouble(10), c2.getDouble(11), c2.getString(17),c2.getString(2)));

						}

						c2.close();
					} else {
						SQLEksekPembayaran eksPembayaran = new SQLEksekPembayaran(
								mContext);
						new FungsiGetQuery(mContext);

						ResultSet rs2 = eksPembayaran.EksekQuery(FungsiGetQuery.getQueryPelangganTambahanWhereUntukPOS(nama_pelanggan,"",false), 0);
						while (rs2.next()) {
							plgnList.add(rs2.getString(3));
							kodeplgnList.add(rs2.getString(2));
							tampilanListPelanggan.add("\n" + rs2.getString(3) + "\n" + rs2.getString(19)
									+ "\n" + rs2.getString(7) + "\n");
							listPelanggan.add(new PreEntryPelangganItem(rs2.getString(2), rs2.getString(3), FungsiUmum.getBooleanFromBit(rs2.getInt(10)), rs2.getDouble(12), rs2.getDouble(13), rs2.getString(19),rs2.getString(4)));
						}

					}
				} else {

					if (!Setting_variabel_OC.OFFLINE_MODE) {
						qSel = "";
						nama = "";
						alamat = "";
						hp = "";
						emailTT = "";
						userIDTT = "";
						gender = "";
						if (nama_pelanggan.contains("<split>")||nama_pelanggan.contains("#")){
							if (dari.equals("CARI_QR_SCAN_DARI_IK")){
								_splitIDQR = "#";
							}else{
								_splitIDQR = splitVersion2;
							}

							String[] spl = nama_pelanggan.split(_splitIDQR);
							emailTT = spl[0];
							String idTTNomor = spl[1];
							idDoku = "";
							if (dari.equals("CARI_QR_SCAN_DARI_IK")){
								if (spl[2].equals("DOKU")){
									isiIDDoku = spl[3];
								}
							}

							/**
							 * Mengirimkan pesan, jika Pin QR Code telah di close.
							 */
							Login_Activity.kirim_acp_ke_customer_close_qrcode(emailTT,spl[spl.length-1],mContext);

							MCrypt mCrypt = new MCrypt(2);
							Calendar cl = Calendar.getInstance();
							String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(cl.getTime());
							String hasilDecrip = postHttpResponse("http://member-service.example/e_memberOC.php", MCrypt.bytesToHex(mCrypt.encrypt(Login_Activity.branch)),
									MCrypt.bytesToHex(mCrypt.encrypt(spl[spl.length-1])),MCrypt.bytesToHex(mCrypt.encrypt(todayDate)), MCrypt.bytesToHex(mCrypt.encrypt(Login_Activity.s_nama)));

							JSONObject jsonObjE_stamp = new JSONObject(hasilDecrip);

							try {
								JSONArray arr = jsonObjE_stamp.getJSONArray("datamember");
								for (int i = 0; i < arr.length(); i++) {
									JSONObject obElement = arr.getJSONObject(i);
									nama = obElement.getString("NamaLengkap");
									alamat = obElement.getString("Alamat");
									hp = obElement.getString("NoHp");
									emailTT = obElement.getString("Email");
									userIDTT = obElement.getString("UserID");
									gender = obElement.getString("Gender");
									tgllahir = obElement.getString("TglLahir");
								}

								if (arr.length() > 0) {
									// quotes are doubled so the values cannot break out of the SQL literals
									qSel=FungsiGetQuery.getQueryPelangganTambahanWhere( "", " and IDTTEmail = '" + emailTT.replace("'", "''") + "' and IDTTNomor = '" + idTTNomor.replace("'", "''") + "' ",false);
									if (dari.equals("CARI_QR")) {
										setelahScanKeLoyality = true;
									}
								}
							}catch (Exception e){
								Log.e("error",e.getMessage());
								qSel = "";
							}
						}else {
							qSel=FungsiGetQuery.getQueryPelanggan(nama_pelanggan.split("value=")[1], false);
						}
						Log.e("query",qSel);
						if (!qSel.equals("")) {
							SQLEksekPembayaran eksPembayaran2 = new SQLEksekPembayaran(
									mContext);

							ResultSet rs3 = eksPembayaran2.EksekQuery(qSel, 0);
							if (rs3.next()) {
								plgnList.add(rs3.getString(3));
								kodeplgnList.add(rs3.getString(2));
								ada_pelanggan = true;
								tampilanListPelanggan.add("\n" + rs3.getString(3) + "\n" + rs3.getString(19)
										+ "\n");
								listPelanggan.add(new PreEntryPelangganItem(rs3.getString(2), rs3.getString(3), FungsiUmum.getBooleanFromBit(rs3.getInt(10)), rs3.getDouble(12), rs3.getDouble(13), rs3.getString(19),rs3.getString(4)));
							} else {
								if (dari.equals("CARI_QR")) {
									setelahScanKeLoyality = false;
								}
								ada_pelanggan = false;
							}
						}
					}

				}
			} catch (Exception e) {

			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog **
		 * */
		@Override
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();

			if (!isiIDDoku.equals("")){

				sp_bank_kredit.setSelection(posBankDoku);
				sp_bank_kredit.setEnabled(false);

				rl_btn_credit.performClick();
				rl_clear_cash.performClick();
				rl_clear_debit.performClick();
				rl_clear_kredit.performClick();
				rl_clear_deposit.performClick();
				rl_btn_customer.performClick();

				rl_clear_kredit .setVisibility(View.GONE);

				rl_refresh_kredit.setVisibility(View.GONE);
				rl_area_no_kartu_credit.setVisibility(View.INVISIBLE);

				idDoku = isiIDDoku;

				txt_credit.setText(String
						.valueOf(NumberFormat.getNumberInstance(Locale.US)
								.format(total_bayar)));
				txt_dipilih = null;
			}

			FungsiUmum.showLog("langkah","1");
			if (!Setting_variabel_OC.email_CustView.equals("")){
				kirimAcpCustview=true;
			}

			FungsiUmum.showLog("langkah","2");
			if (!dari.equals("CARI") && (!(dari.equals("CARI_QR") || dari.equals("CARI_QR_SCAN_DARI_IK"))
					|| !ada_pelanggan)) {

				if ((!AddCustDariPOS && !bayarDoku())
						|| qSel.equals("")) {
					if (qSel.equals("")) {
						if (dari.equals("CARI_QR_SCAN_DARI_IK")){
							kirimACPPesanKeIK(emailTT,"Please try again",true);
						}

						setDismissShowQRCodeMerchantPay();
						pesan_peringatan("QRCode has expired");
					} else {
						if (dari.equals("CARI_QR_SCAN_DARI_IK")){
							kirimACPPesanKeIK(emailTT,"Sorry, you do not have enough Merchant Pay",true);
						}

						pesan_peringatan("There is no customer data");
					}
				} else {
					if (bayarDoku()) {
						if (Build.VERSION.SDK_INT >= 11) {
							new SavingDataPelanggan(nama_pelanggan, nama, alamat, hp, emailTT, userIDTT, gender, tgllahir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} else {

							new SavingDataPelanggan(nama_pelanggan, nama, alamat, hp, emailTT, userIDTT, gender, tgllahir).execute();
						}
					} else {
						AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
						adb.setTitle("New Customer");
						adb.setMessage("Add new customer ?")
								.setCancelable(false)
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												if (Build.VERSION.SDK_INT >= 11) {
													new SavingDataPelanggan(nama_pelanggan, nama, alamat, hp, emailTT, userIDTT, gender, tgllahir).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
												} else {
													new SavingDataPelanggan(nama_pelanggan, nama, alamat, hp, emailTT, userIDTT, gender, tgllahir).execute();
												}
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
											}
										});

						AlertDialog alertDialog = adb.create();
						alertDialog.show();
					}
				}
			} else {

				if (plgnList.size() == 1) {
					edt_customer.setText(plgnList.get(0));
					kodeCust = kodeplgnList.get(0);
					if (dariActivity.equals("POS")) {
						((ActivityPOS) ActivityPOS.ctx).kodeCust=kodeCust;
						((ActivityPOS) ActivityPOS.ctx).namaCustomerMasterPelanggan=plgnList.get(0);
					}

					if (builder != null) {
						builder.dismiss();
					}
					Setting_variabel_OC.setCustDisc(listPelanggan.get(0).getKodePel(),listPelanggan.get(0).getDisc1(),listPelanggan.get(0).getDisc4(),listPelanggan.get(0).getSales());

					new GetPelangganUangMukaDanDepositAKhir("PILIH_CUST",listPelanggan.get(0).getPer(),listPelanggan.get(0).getEmailTT(),listPelanggan.get(0).isPkp()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				} else {
					final AlertDialog alertDialog2 = new AlertDialog.Builder(mContext).create();
					alertDialog2.setCancelable(true);
					alertDialog2.setTitle("Selection..");

					final ArrayAdapter<String> itemsAdapter2 =
							new ArrayAdapter<>(mContext,
									android.R.layout.simple_list_item_1,
									android.R.id.text1, tampilanListPelanggan);

					ListView listView2 = new ListView(mContext);
					listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {

							edt_customer.setText(plgnList.get(
									position));
							kodeCust = kodeplgnList.get(position);
							if (dariActivity.equals("POS")) {
								((ActivityPOS) ActivityPOS.ctx).kodeCust=kodeCust;
								((ActivityPOS) ActivityPOS.ctx).namaCustomerMasterPelanggan=plgnList.get(position);
							}

							alertDialog2.dismiss();
							if(builder!=null){
								builder.dismiss();
							}

							Setting_variabel_OC.setCustDisc(listPelanggan.get(position).getKodePel(),listPelanggan.get(position).getDisc1(),listPelanggan.get(position).getDisc4(),listPelanggan.get(position).getSales());

							new GetPelangganUangMukaDanDepositAKhir("PILIH_CUST",listPelanggan.get(position).getPer(),listPelanggan.get(position).getEmailTT(),listPelanggan.get(position).isPkp()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

						}
					});

					listView2.setAdapter(itemsAdapter2);
					alertDialog2.setView(listView2);
					alertDialog2.show();
				}
			}
		}
	}
}
