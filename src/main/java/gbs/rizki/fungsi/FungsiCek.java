/*
 * Collects the yes/no checks and small actions shared across the app. These cover classifying
 * order codes by their text (delivery, dine-in, take-away, table), testing the logged-in staff
 * role held in Login_Activity.jabatan_staff, reading flags from Setting_variabel_OC, and a few
 * database-backed lookups. Most methods are static and read shared static state, so they give
 * meaningful answers only after login and settings have been loaded. Instances keep only the staff
 * fields filled by cek_Staff_administor, which getJabatan later returns. Call-waitress messages
 * write to the local SQLite ActivityMonitor table, then either open ActivityRequestOrder or queue
 * a marker in Login_Activity.antrian.
 */
package gbs.rizki.fungsi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.menuresto.ActivityRequestOrder;
import gbs.rizki.menuresto.DatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Most members are static helpers; an instance is needed only for the staff login check and the
 * date-range check, which use ctx or the instance fields.
 */
public class FungsiCek {
	
	Context ctx;
	String jabatan_staff;
	String kode_staff;
	String nama_staff;
	String kodenota,norentobject,nama,sales,pesan;

	public FungsiCek(Context ctx) {
		this.ctx = ctx;
	}

	public static boolean cekFormatEmail(String email) {
		boolean cek_true = false;
		try {
			Pattern pattern = Pattern.compile(
					"[\\s]*"+
							"[\\w\\W\\s]*"+
							"@"+
							"([\\W\\s\\w]*"+
							"[\\.]"+
							"[\\w\\W]*)"+
							"[\\w\\W\\s]*"+
							"?");
			cek_true = pattern.matcher(email).matches();

		} catch (PatternSyntaxException e) {
		}
		return cek_true;
	}
	/**
	 * Returns 1 when a Staff row matches the email and the password as transformed by
	 * Login_Activity.enkripsidekrip in mode 1. It returns 0 when the query runs but finds no row,
	 * and keeps the initial 2 when any exception occurs, so callers can tell a failed lookup from
	 * a wrong login. Single quotes are doubled so the values stay inside the SQL string literals.
	 */
	public int cek_Staff_administor(String cek_username,String cek_password) {
		int response = 2;

		try {
			String pass = Login_Activity.enkripsidekrip(cek_password, 1);
			SQLEksekPembayaran sql_pembayaran = new SQLEksekPembayaran(ctx);

			String qry = "select Kode, NamaAlias, Jabatan from Staff where Email = '"+cek_username.replaceAll("'", "''")+"' and [Password] = '"+pass.replaceAll("'", "''")+"' ";

			int found = 0;
			ResultSet result = sql_pembayaran.EksekQuery(qry, 0);

			// If several rows match, the fields of the last row are the ones kept; found only
			// records that at least one row existed.
			while (result.next()) {
				kode_staff = result.getString(1);
				nama_staff = result.getString(2);
				jabatan_staff = result.getString(3);
				found = 1;
			}
			response = found;
		} catch (Exception pe) {

			if (pe.getMessage() != null) {

				Log.e("getMessage", pe.getMessage());
			}

			if (pe.getMessage() != null
					&& pe.getMessage().contains("close")) {

			} else if (pe.getMessage() != null
					&& pe.getMessage().contains("socket")) {

			}
		}
		return response;
	}

	public static boolean cekPOSRetailDanSO() {
		return Setting_variabel_OC.modePos == 1 || Setting_variabel_OC.mobile_Pos_as_SO_Only;
	}

	/**
	 * Parses both strings as yyyy-MM-dd and returns true when the start is on or before the end.
	 * Equal days give compareTo 0 and pass. A parse error or null input lands in the catch and
	 * leaves false.
	 */
	public boolean cekTglAwaldanTglAkhir(String tgl_awal, String tgl_akhir) {
		boolean response = false;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

			Date d1 = null;
			Date d2 = null;

			d1 = format.parse(tgl_awal);
			d2 = format.parse(tgl_akhir);
			Log.e("hasil compare", String.valueOf(d1.compareTo(d2)));
			Log.e("hasil compare after", String.valueOf(d1.after(d2)));
			Log.e("hasil compare after", String.valueOf(d2.after(d1)));
			Log.e("hasil compare sama", String.valueOf(d2.compareTo(d2)));
			if(d1.before(d2) || d1.compareTo(d2)==0){
				response = true;
			}

		} catch (Exception e) {
			Log.e("error cek tgl",e.getMessage());
		}

		return response;
	}

	/**
	 * A delivery code starts with "D", has no '/', and has no "DN". "DINEIN" must be excluded by
	 * name because it does not contain the substring "DN". For example, "D001" is delivery, while
	 * "DN01" and "A/1" are not. cekKodeDelivery applies the identical test.
	 */
	public static boolean CekDelivery(String kode){
		return kode.startsWith("D") && !kode.contains("/") && !kode.contains("DN") && !kode.equals("DINEIN");
	}

	public static boolean cekKodeDelivery(String kode){
		return kode.startsWith("D") && !kode.contains("/") && !kode.contains("DN") && !kode.equals("DINEIN");
	}

	/**
	 * True for dine-in codes (as in cekDineIn) or take-away codes (as in cekTA), so it is exactly
	 * cekDineIn OR cekTA. A code containing '/' never passes except the literal "TAKEAWAY", which
	 * has none anyway.
	 */
	public static boolean cekDineInTA(String kode){
		return (kode.startsWith("D") && (!kode.contains("/")) && (kode.contains("DN") || (kode.equals("DINEIN")))) ||
				(kode.startsWith("T") && (!kode.contains("/"))) || (kode.equals("TAKEAWAY"));
	}

	public static boolean cekTA(String kode){
		return (kode.startsWith("T") && (!kode.contains("/"))) || (kode.equals("TAKEAWAY"));
	}

	public static boolean cekDineIn(String kode){
		return kode.startsWith("D") && !kode.contains("/") && (kode.contains("DN") || (kode.equals("DINEIN")));
	}

	/**
	 * Any '/' marks a table code. Every other classifier here rejects codes with '/', so a table
	 * code is never also delivery, dine-in or take-away.
	 */
	public static boolean cekMeja(String kode){
		return kode.contains("/");
	}

	/**
	 * Reacts to a message whose "isi" text carries one of four markers. Only the CALLWAITRESS
	 * marker is matched case-sensitively; the other three are matched after lowercasing. A
	 * CALLWAITRESS message is acted on only when its branch field equals Login_Activity.kodeKat.
	 * The other three markers go straight to the open-or-queue step. Any exception, such as a
	 * missing "isi", a split with fewer than eight fields, or a context that is not an Activity,
	 * is swallowed.
	 */
	public static void cekACPListOutstandingMejaCallWaitress(Context context, Message msg, boolean linked_ma_callwaitress){
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		try{
			if(msg.getData().getString("isi").contains("ListOutstandingTableOrderFm#CALLWAITRESS#")
					|| msg.getData().getString("isi").toLowerCase().contains("listoutstandingtableorderfm#refresh")
					|| msg.getData().getString("isi").toLowerCase().contains("delivery#confirm")
					|| msg.getData().getString("isi").toLowerCase().contains("listoutstandingtableorderfm#cancel")
			) {

				boolean bisa = false;
				Log.e("pilih meja","terima acp");
				if (msg.getData().getString("isi").contains("ListOutstandingTableOrderFm#CALLWAITRESS#")) {
					// data[1] cabang, data[4] requestor, data[5] nama, data[6] meja, data[7] kodenota draft SO
					String[] data = msg.getData().getString("isi").split("#");
					if (data[1].equals(Login_Activity.kodeKat)) {
						// This lookup makes repeated messages for the same draft SO, requestor and
						// branch produce a single ActivityMonitor row.
						Cursor kursor = db.rawQuery("select * from ActivityMonitor where kodenotadraftso=? and  jenis='CALL WAITRESS' and requestor=? and cabang=?",
								new String[]{data[7], data[4], Login_Activity.kodeKat});
						if (kursor.getCount() == 0) {

							// KodeMeja and nama_meja both take the table field data[6]. The
							// numeric and coordinate columns are the text '0', status is 'BARU',
							// and the three timestamps come from SQLite local time with fractional
							// seconds.
							db.execSQL("insert into ActivityMonitor (KodeMeja,requestor,requestdate,createdate,nama_meja,nama,kodenotadraftso,jenis,hargainclppn,ppn,latitude,longitude,StatusDelivery,kodenotaso,kodecust,status,deliverydate,cabang,alamat,city,postalcode,telp,keterangan) " +
									" values (?,?,strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime'),strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime'),?,?,?,'CALL WAITRESS','0','0','0','0','0','','','BARU',strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime'),?,'','','','','')",
									new Object[]{data[6], data[4], data[6], data[5], data[7], Login_Activity.kodeKat});
						}
						kursor.close();
						bisa = true;
					}
				}else{
					bisa = true;
				}

				// With linking on, the request screen is opened and the pending queue cleared.
				// Otherwise one "ada" entry is appended, so the queue length counts unshown
				// notifications.
				if (bisa) {
					if (linked_ma_callwaitress) {
						Intent i = new Intent(context, ActivityRequestOrder.class);
						((Activity) context).startActivityForResult(i, 1);
						Login_Activity.antrian.clear();
					}else {
						Login_Activity.antrian.add("ada");
					}
				}
			}
		}catch (Exception ignored){
			ignored.getMessage();
		}
	}

	/**
	 * Performs the same open-or-queue step as cekACPListOutstandingMejaCallWaitress without any
	 * message parsing. The context must be an Activity when linked_ma_callwaitress is true.
	 */
	public static void dariClickUmum(Context context,boolean linked_ma_callwaitress){
		if (linked_ma_callwaitress) {
			Intent i = new Intent(context, ActivityRequestOrder.class);
			((Activity) context).startActivityForResult(i, 1);
			Login_Activity.antrian.clear();
		}else {
			Login_Activity.antrian.add("ada");
		}
	}

	/**
	 * Null until cek_Staff_administor has found a matching row on this same instance.
	 */
	public String getJabatan(){
		return jabatan_staff;
	}

	/**
	 * First makes sure the marker file run.oc exists under rootDir/Thumbstalk. createNewFile fails
	 * with an IOException, which is only printed, if that directory is missing. Then it either
	 * launches the installed app or opens its Play Store page. Both branches finish the calling
	 * Activity, so context must be an Activity.
	 */
	public static void cekTT(Context context){

		String file_run = Login_Activity.rootDir+"/Thumbstalk/run.oc";
		final File file = new File(file_run);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if(isPackageInstalled(Setting_variabel_OC.packageTT, context)) {
			Intent LaunchIntent = null;
			LaunchIntent = isPackageInstalled(Setting_variabel_OC.packageTT, context) ? context.getPackageManager().getLaunchIntentForPackage("gbs.chat.altius")
					: null;
			context.startActivity(LaunchIntent);
			((Activity) context).finish();
		}else{
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+Setting_variabel_OC.packageTT+"&hl=en");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(goToMarket);
			((Activity) context).finish();
		}
	}

	/**
	 * Uses the fact that getPackageInfo throws NameNotFoundException for a package that is not
	 * installed.
	 */
	public static boolean isPackageInstalled(String packageName, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Role checks compare exact uppercase strings and throw if Login_Activity.jabatan_staff is
	 * still null; isJabatanAdministrator performs the same test.
	 */
	public static boolean checkJabatanAdministrator(){
		return Login_Activity.jabatan_staff.equals("ADMINISTRATOR");
	}

	public static boolean cekMobile_Pos_as_SO_Only() {
		return Setting_variabel_OC.mobile_Pos_as_SO_Only;
	}

	public static boolean cekModePOSRetail() {
		return Setting_variabel_OC.modePos == 1;
	}

	public static boolean cekDeliveryDanBukanBooking(String kode, boolean BOOKING){
		return (CekDelivery(kode) && !BOOKING);
	}

	public static boolean cekKodeMejaTermasukJenisMeja(String kode){
		return kode.contains("/");
	}

	public static boolean isJenisUsahaRestoCafe(){
		return Setting_variabel_OC.jenisUsaha.equals(Setting_variabel_OC.jenisUsahaRestoCafe);
	}

	public static boolean isJenisUsahaAllYouCanEat(){
		return Setting_variabel_OC.jenisUsaha.equals(Setting_variabel_OC.jenisUsahaALLYOUCANEAT);
	}

	public static boolean isJenisUsahaHotel(){
		return Setting_variabel_OC.jenisUsaha.equals(Setting_variabel_OC.jenisUsahaHotel);
	}

	public static boolean isJenisUsahaLaundryCoin(){
		return Setting_variabel_OC.jenisUsaha.equals(Setting_variabel_OC.jenisUsahaLaundryCoin);
	}

	public static boolean isJenisUsahaLaundry(){
		return Setting_variabel_OC.jenisUsaha.equals(Setting_variabel_OC.jenisUsahaLaundry);
	}

	public static boolean isJenisUsahaCarWash(){
		return Setting_variabel_OC.jenisUsaha.equals(Setting_variabel_OC.jenisUsahaCarWash);
	}

	public static boolean isJenisUsahaLaundryorCoin(){
		return Setting_variabel_OC.jenisUsaha.equals(Setting_variabel_OC.jenisUsahaLaundryCoin)
				|| Setting_variabel_OC.jenisUsaha.equals(Setting_variabel_OC.jenisUsahaLaundry);
	}

	/**
	 * True for dine-in codes (unless the business is a car wash), take-away codes, table codes, or
	 * delivery codes when not booking. For example, at a car wash "DN01" is dine-in but is ignored
	 * there, has no '/' and is not delivery, so it gives false.
	 */
	public static boolean isBukanBookingDanOrderCarWash(String kode, boolean BOOKING){
		return ((!isJenisUsahaCarWash() && cekDineIn(kode)) || cekTA(kode)) || cekKodeMejaTermasukJenisMeja(kode)
				|| cekDeliveryDanBukanBooking(kode, BOOKING);
	}

	public static boolean isJabatanAdministrator(){
		return Login_Activity.jabatan_staff.equals("ADMINISTRATOR");
	}

	public static boolean isJabatanAdministratorAtauAdminEntry(){
		return Login_Activity.jabatan_staff.equals("ADMINISTRATOR") || Login_Activity.jabatan_staff.equals("ADMIN ENTRY");
	}

	public static boolean isJabatanAdministratorAtauSupervisor(){
		return Login_Activity.jabatan_staff.equals("ADMINISTRATOR") || Login_Activity.jabatan_staff.equals("SUPERVISOR");
	}

	public static boolean isBranchShowChangeStatus(){
		return Login_Activity.branch.equals("00121");
	}

	/**
	 * Rejected roles see a blocking warning dialog before false is returned, so this must run
	 * where a dialog can be shown.
	 */
	public static boolean isJabatanAdministratorAtauPenjualanAtauKasirAtauPOSWithMessage(Context context){
		if(!Login_Activity.jabatan_staff.equals("ADMINISTRATOR") && !Login_Activity.jabatan_staff.equals("PENJUALAN")
				&& !Login_Activity.jabatan_staff.equals("KASIR") && !Login_Activity.jabatan_staff.equals("POS")){
			showSimpleDialog("WARNING","Administrator or Penjualan or Kasir or POS authorization only", context);
			return false;
		}else{
			return true;
		}
	}

	public static boolean isJabatanAdministratorAtauMarketing(){
		return Login_Activity.jabatan_staff.equals("ADMINISTRATOR") || Login_Activity.jabatan_staff.equals("MARKETING");
	}

	public static boolean isJabatanAdministratorWithMessage(Context context){
		if(Login_Activity.jabatan_staff.equals("ADMINISTRATOR")){
			return true;
		}else{
			showSimpleDialog("WARNING","Administrator authorization only", context);
			return false;
		}
	}

	/**
	 * The dialog cannot be dismissed by back or outside taps; only OK closes it. The context must
	 * be able to host a window, such as an Activity.
	 */
	static void showSimpleDialog(String informasi, String message, Context context) {

		new AlertDialog.Builder(context).setTitle(informasi)
				.setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
					}
				}).show();
	}

	public static boolean isKodeNotaSO(String kodenota){
		return kodenota.contains("/SO/");
	}

	public static boolean cekModePOSRetailAtauSO(){
		return cekModePOSRetail() || cekMobile_Pos_as_SO_Only();
	}

	/**
	 * Resto mode is exactly the complement of cekModePOSRetailAtauSO.
	 */
	public static boolean cekModeResto(){
		return !cekModePOSRetail() && !cekMobile_Pos_as_SO_Only();
	}

	public static boolean checkJabatanStoreManager(){
		return Login_Activity.jabatan_staff.equals("STORE MANAGER");
	}

	public static boolean isSetSalesTA(){
		return Setting_variabel_OC.setSalesTA;
	}

	/**
	 * In AUTO mode the answer is the negation of FungsiUmum.getBooleanFromBit applied to the
	 * current orientation value. Otherwise the device counts as a tablet unless the setting is "5
	 * INCH". Any exception, such as a null setting, leaves the default true.
	 */
	public static boolean cekIsTab(Context context){
		boolean bisa = true;
		try{
			bisa = !(Setting_variabel_OC.settingDeteksiLayarSekarang.equals("AUTO") ?
					(FungsiUmum.getBooleanFromBit(context.getResources().getConfiguration().orientation))
					: Setting_variabel_OC.settingDeteksiLayarSekarang.equals("5 INCH"));
		}catch (Exception ignored){
		}
		return bisa;
	}

	/**
	 * Reads the isTab boolean resource, which can differ per resource qualifier, and falls back to
	 * true if reading fails.
	 */
	public static boolean cekIsTabAuto(Context context){
		boolean bisa = true;
		try{
			bisa =  (context.getResources().getBoolean(R.bool.isTab));
		}catch (Exception ignored){
		}
		return bisa;
	}

	public static boolean cekSettingEditDiscDanJabatanAdmin(){
		return cekSettingEditDisc() || Login_Activity.jabatan_staff.equals("ADMINISTRATOR");
	}

	public static boolean cekSettingEditDisc(){
		return Login_Activity.setting_editdisc;
	}

	/**
	 * Single-table guest mode counts as on only when a table code has also been set; an empty code
	 * disables it.
	 */
	public static boolean cekSettingModeGuestMenuSatuMeja(){
		return Setting_variabel_OC.modeGuestMenuSatuMeja && !Setting_variabel_OC.kodeMejaGuestMenuSatuMeja.equals("");
	}

	public static boolean isTampilBayarKlaim(){
		return Setting_variabel_OC.tampilBayarKlaim;
	}

	public static boolean isVersiOmegaAccounting(){
		return (Setting_variabel_OC.jenisProduk == 3);
	}

	public static boolean cekCetakanPakaiTMoney(String cetakan){
		return cetakan.equals(Setting_variabel_OC.bankTMoney);
	}

	public static boolean isEditHarga(){
		return Setting_variabel_OC.editHrgJual;
	}

	public static boolean isCetakJam(){
		return Setting_variabel_OC.cetakJam;
	}

	public static boolean isKonfirmasiTutupKasirAdalahKasir(){
		return Setting_variabel_OC.konfirmasiTutupKasir.equals("KASIR");
	}

	public static boolean cekSupportOfflineDanSudahDownloadDataPosisiLogin(){
		return (Setting_variabel_OC.SUPPORT_OFFLINE_MODE && Setting_variabel_OC.isDownloadDataOffline);
	}

	public static boolean cekOfflineModeDanSudahDownloadData(){
		return (Setting_variabel_OC.OFFLINE_MODE && Setting_variabel_OC.isDownloadDataOffline);
	}

	/**
	 * Both role and setting must hold; administrators are never hidden from reports by this check.
	 */
	public static boolean isKasirPenjualanInvisibleLaporan(){
		return (FungsiCek.isJabatanKasir() ||
				FungsiCek.isJabatanPenjualan()) &&
				Setting_variabel_OC.kasirInvisibleLaporan;
	}

	public static boolean isRegisterPOSSatuHari(){
		return (FungsiCek.isJabatanKasir()
				|| FungsiCek.isJabatanPenjualan()
				|| FungsiCek.isJabatanPOS()) &&
				Setting_variabel_OC.isRegisterPOSSatuHari;
	}

	public static boolean isJabatanKasir(){
		return Login_Activity.jabatan_staff.equals("KASIR");
	}

	public static boolean isJabatanPenjualan(){
		return Login_Activity.jabatan_staff.equals("PENJUALAN");
	}

	public static boolean isJabatanPOS(){
		// Unlike the other role checks, this one uppercases first, so "pos" also matches.
		return Login_Activity.jabatan_staff.toUpperCase().equals("POS");
	}

	public static boolean isArsitekturX86(){
		return Setting_variabel_OC.aristekturCPU.equalsIgnoreCase("i686");
	}


	/**
	 * Asks for a take-away name only for non-table codes, outside retail POS mode, and when the
	 * name is not taken from the customer.
	 */
	public static boolean isIsiKeterangan1(String kode){
		return (Setting_variabel_OC.IsiNamaTakeAway
				&& !kode.contains("/") && Setting_variabel_OC.modePos != 1 && !Setting_variabel_OC.takeAwayNameFromCust);
	}

	/**
	 * Scans Login_Activity.ewalletItems linearly and stops at the first matching account number.
	 * An empty list gives false.
	 */
	public static boolean cekEWalletKartuKredit(String nope){
		boolean cocok = false;
		for(int i = 0 ; i<Login_Activity.ewalletItems.size(); i++){
			if(nope.equals(Login_Activity.ewalletItems.get(i).getNoPerkiraan())){
				cocok = true;
				break;
			}
		}
		return cocok;
	}

	/**
	 * Null-tolerant: either argument being null gives false. jenis is uppercased and status
	 * compared ignoring case.
	 */
	public static boolean isPesananAdalahOngkir(String jenis, String status){
		return (jenis != null && status != null &&
				jenis.toUpperCase().equals("KRM") && status.equalsIgnoreCase("kirim"));
	}

	public static boolean isPublishToMarketplace(){
		return Setting_variabel_OC.publishToMarketPlace;
	}

	public static boolean  isDeliveryBranchCourier(String kodenotaso){
		return kodenotaso.equalsIgnoreCase("BC");
	}
	
	/**
	 * Branch-courier delivery needs both restaurant coordinates to be nonzero and at least one
	 * courier branch loaded.
	 */
	public static boolean isSupportDeliveryBranchCourier(){
		return (Setting_variabel_OC.latitudeResto != 0 && Setting_variabel_OC.longitudeResto != 0 &&  Login_Activity.courierBranches.size() > 0);
	}

	public static boolean cekFiturTMoney(){
		return Setting_variabel_OC.settingFiturTMoney;
	}

	/**
	 * Returns false without querying when offline mode is set or there is no connection. The SQL
	 * Server batch drops any #kategori temp table left on the connection, copies this branch's
	 * Kategori rows into it, and then looks for one open (not cancelled, not closed) MakeMyOrder
	 * draft SO. That draft SO must have at least one stock or non-stock detail row. TOP 1 limits
	 * the result to one row, and any row means true. Query errors leave false.
	 */
	public static boolean cekAdaOutstandingOrderHub(Context ctx){
		boolean ada = false;
		if(!Setting_variabel_OC.OFFLINE_MODE && FungsiCekInternet.isConnectingToInternet(ctx)){
			try{
				String qri = " IF (SELECT OBJECT_ID('tempdb..#kategori')) IS NOT NULL DROP TABLE #kategori  \n" +
						" SELECT * INTO #kategori FROM Kategori WHERE Cabang='"+ Login_Activity.kodeKat +"' \n" +
						" SELECT TOP 1 md.Kodenota \n" +
						" FROM MasterDraftSO md, #kategori k \n" +
						" WHERE md.KodeNota LIKE k.Cabang+'%' \n" +
						" AND md.Batal=0 \n" +
						" AND md.Closed=0 \n" +
						" AND (md.MakeMyOrder=1) \n"+
						" AND (EXISTS(SELECT ds.KodeNota FROM DetailDraftSO ds WITH(NOLOCK) WHERE ds.KodeNota=md.KodeNota AND ds.KodeNota LIKE k.Cabang+'%') \n"+
						"   OR EXISTS(SELECT dn.KodeNota FROM DetailDraftSONonStok dn WITH(NOLOCK) WHERE dn.KodeNota=md.KodeNota AND dn.KodeNota LIKE k.Cabang+'%')) ";

				SQLEksekPembayaran sql_pembayaran = new SQLEksekPembayaran(ctx);
				ResultSet result = sql_pembayaran.EksekQuery(qri, 0);
				while (result.next()) {
					ada = true;
				}
			}catch (Exception ignored){}
		}
		return ada;
	}
}
