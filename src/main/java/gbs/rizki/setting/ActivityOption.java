/*
 * Loads, edits and saves point-of-sale settings held in local SQLite tables and in the server's
 * Kategori row where Cabang equals Login_Activity.kodeKat. initOnCreate binds views and listeners,
 * then CekModifierPopUp reads both stores in the background and fills the controls on the UI
 * thread. The save menu item writes the local tables at once and hands a server UPDATE plus a
 * change-logging batch to SavingOption, which then refreshes in-memory settings and offers a
 * restart. Saving depends on state the load sets: kodeCust, kodeSales, tglBatas1Hari,
 * ada_POSModifierPopUp and the item-code field's tag.
 */
package gbs.rizki.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Activity_Close_Restart;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.CurrencyFormatter;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.TextViewSerif;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ActivityOption extends AbstractAllActivity {
	/**
	 * Tax and service-charge values that CekModifierPopUp copies from result columns 3, 62 and 7
	 * of the Kategori row. They are public static, so they keep the last loaded values after this
	 * screen closes, and onPostExecute writes them into the three numeric fields with
	 * String.valueOf, e.g. 10.0 is shown as "10.0".
	 */
	public static double PajakPOSRetail,JasaPelayanan, PajakPOSResto;
	/**
	 * Set from result columns 4, 5 and 6 only when the column holds exactly 0 or 1; any other
	 * integer leaves the flag at whatever an earlier load stored, because the fields are static
	 * and never reset before a load.
	 */
	public static boolean isPPN , PriceListIncPPn,ServiceChargePPn;
	/**
	 * Context, database and helper are static and are reassigned on every initOnCreate, so the
	 * inner tasks, dialogs and listeners reach whichever instance of this screen was created most
	 * recently.
	 */
	static Context ctx;
	static SQLiteDatabase db;
	static DatabaseHelper dbHelp;
	static EditText edt_timepicker, edt_company_header, edt_alamat_header,
			edt_telp_header, edt_kota_header, edt_pajakposretail, edt_pajakposresto,
			edt_jasapelayanan, edt_footer, edt_copy_payment,
			edt_label_nama_pelayan, edt_label_nama_sales, edt_max_char,
			edt_copy_captain_order, edt_deposit_reward,edt_spasi_bawah,edt_copy_so,
			 edt_multiple_price,edt_hotSpotProfileName;
	
	static EditText edt_ketstruksementara,edt_min_price, edt_max_length_item_code;

	static Spinner sp_customer, sp_waitress;
	Spinner sp_input_type_customer_name;
	Switch chk_isppn, chk_pricelistincppn, chk_servicechargeppn, chk_editdisc,
			chk_showfooter, chk_addcust, chk_modifierpopup, chk_printcaptainorder,
			chk_printkitchentopos, chk_cutpapereachcategory, chk_setshowfavorite,
			chk_setcustnametakeout, chk_cetaksatuanPOS, chk_stokbisaminus,
			chk_sharepelanggan,chk_splitmenuperkategori, chk_gabungnamapaket, chk_editnota,
			chk_editnotahari, chk_freetextmodifier, chk_autorisasiguestmenu, chk_otorisasidployalty;
	
	/**
	 * True when the server's Kategori table has a POSModifierPopUp column. onPostExecute sets it,
	 * and it decides whether the saved UPDATE includes that column and whether
	 * Login_Activity.setting_modifier is refreshed after saving.
	 */
	static boolean ada_POSModifierPopUp;

	/**
	 * Two pairs of parallel lists: entry i of plynList is shown for the salesperson whose code is
	 * kodeSalesList entry i, and the same holds for plgnList and kodePlgList. Index 0 of each pair
	 * is a placeholder whose code is "0", which the save path reads as nothing chosen.
	 */
	static List<String> plynList, plgnList, kodePlgList, kodeSalesList;
	
	/**
	 * Codes currently picked in the waitress, customer and font spinners. kodeCust and kodeSales
	 * go into CustFastFood and SalesFastFood on save; kodeFont is written to the TCPIP row of the
	 * local printer table.
	 */
	static String kodeCust, kodeSales, kodeFont;
	/**
	 * Printer font codes matched to the font spinner's labels by index, so the label at position i
	 * saves the code at position i of this list.
	 */
	static ArrayList<String> kodeFontList;
	static ArrayAdapter<String> plgnAdapter, plynAdapter;

	static LinearLayout ll_administrator,ll_bukan_administrator,ll_stokbisaminus;
	
	static Button btn_disconnect;
	static TextView txt_email_custview;
	EditText searchText;
	TextViewSerif set_screen,transaction_limit,set_maximum_length_product_code,set_hotspot_profile_name;
	TextViewSerif support_offline_mode,txt_check_internet_login_offline_mode,authorization_for_reprint_cashier_report;
	TextViewSerif tax,taxposresto,service_charge,active_ppn,price_list_include_ppn,ppn_with_service_charge,allow_sales_change_cust;
    TextViewSerif must_fill_customername_for_takeout,set_input_type_custname,allow_edit_price,allow_edit_discount;
    TextViewSerif allow_free_text_modifier,show_modifier_popup,allow_void_transaction_before_bill,allow_to_choose_sales_in_transaction;
    TextViewSerif allow_add_customer_at_pos,allow_claim_method_payment,set_verify_when_filling_in_discount,share_customer_data_toallbranch;
    TextViewSerif set_main_customer,set_main_waitress,set_guest_menu_authentication,customer_display_account,authorization_appears_in_the_loyalty;
    TextViewSerif set_minimum_deposit,set_unit_of_deposit,set_must_fill_eta_and_etd,set_authorization_if_transaction_payoff,set_merchant_pay_reward;
    TextViewSerif allow_edit_any_date,allow_edit_this_day_only;
    TableRow tr_setmodifier;
	Spinner sp_screen,sp_font_ip,sp_konfirmasi_tutup_kasir;
    Switch chk_scanner_default,chk_offline_mode,chk_checking_internet_login_offline_mode;
    Switch chk_urutanservicechargesblmppn,chk_tglETDSO,chk_otorisasiSimpanPiutangBlmLns,
            chk_setSalesTA,chk_cetaklabelsales,chk_tampil_klaim,chk_cetakjam,chk_tampilpointdebit, chk_registerpossatuhari;
	Switch chk_tampilpointkredit, chk_tampilpointsaldo, chk_kasirinvisiblelaporan;
	List<String> screenList;
    
    Switch chk_setVerivication,chk_edit_price, chk_shownota,
            chk_ketstruksementara,chk_batalStrukSementara,chk_batalcetakstruk, chk_waktu_tutup_kasir,
			chk_cetakalamatcust,chk_cetaktelpcust,
            chk_setPenjualanTdkDptUbahCust;
    RelativeLayout btn_search;
    ImageView btn_del;
    ScrollView wrapper_text;
    
	/**
	 * Adapter built over listSpInputCustTakeOut; because it holds that same list object, the
	 * option sets are swapped by clearing and refilling the list rather than by assigning a new
	 * list.
	 */
	ArrayAdapter<String> sp_setcustnametakeoutAdapter;
	/**
	 * The first list holds one placeholder shown while the take-out name switch is off; the second
	 * holds the two real choices, where position 0 means free text and position 1 means customer
	 * master data; the third is the list the spinner actually shows.
	 */
	List<String> listSpUncentangInputCustTakeOut = new ArrayList<>(), listSpCentangInputCustTakeOut = new ArrayList<>(),
    listSpInputCustTakeOut = new ArrayList<>();

    /**
     * batas1hari as read from the server and its text before the first space. The save path
     * rebuilds the column as tglBatas1Hari, a space and the time picked in edt_timepicker, so only
     * the time part is editable here.
     */
    String dateTimeBatas1Hari = "", tglBatas1Hari = "";
	/**
	 * Lives on the activity rather than in the load task, so CekModifierPopUp resets it before
	 * each load and then sets it from result column 28; it picks spinner position 1 when true and
	 * 0 when false whenever the take-out switch is on.
	 */
	boolean takeAwayNameFromCust = false;

	/**
	 * Builds the screen: binds every view, wires the search box, text watchers and spinners, then
	 * starts CekModifierPopUp, directly or after a confirmation when offline mode is active. Until
	 * that task finishes, the controls hold layout defaults and the save path's codes and tag are
	 * not yet set.
	 */
	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_option);
		// Keeps the display awake while this screen is open when the login screen's keep_screen_on
		// flag is set.
		if (Login_Activity.keep_screen_on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// Opens a writable local database and stores it in the static db, which the load task and
		// the save path both use.
		dbHelp = new DatabaseHelper(this);
		db = dbHelp.getWritableDatabase();
		ctx = this;

		// Cleared before each load so a value left true by an earlier screen can't affect saving;
		// onPostExecute sets the real value once the server has answered.
		ada_POSModifierPopUp = false;
		txt_check_internet_login_offline_mode = findViewById(R.id.txt_check_internet_login_offline_mode);
		tr_setmodifier = findViewById(R.id.tr_setmodifier);
		ll_bukan_administrator = findViewById(R.id.ll_bukan_administrator);
		ll_administrator = findViewById(R.id.ll_administrator);
		ll_stokbisaminus = findViewById(R.id.ll_stokbisaminus);

		txt_email_custview = findViewById(R.id.txt_email_custview);
		btn_disconnect = findViewById(R.id.btn_disconnect);

		chk_shownota = findViewById(R.id.chk_shownota);
        chk_setVerivication = findViewById(R.id.chk_setVerivication);
		chk_splitmenuperkategori = findViewById(R.id.chk_splitmenuperkategori);
		chk_editdisc = findViewById(R.id.chk_editdisc);
		chk_modifierpopup = findViewById(R.id.chk_modifierpopup);
		chk_setPenjualanTdkDptUbahCust = findViewById(R.id.chk_setPenjualanTdkDptUbahCust);
		chk_setcustnametakeout = findViewById(R.id.chk_setcustnametakeout);
		chk_cetaksatuanPOS = findViewById(R.id.chk_cetaksatuanPOS);
		chk_stokbisaminus = findViewById(R.id.chk_stokbisaminus);
		chk_sharepelanggan = findViewById(R.id.chk_sharepelanggan);

		chk_gabungnamapaket = findViewById(R.id.chk_gabungnamapaket);
		// This field is bound to the chk_cetakjam_tutup_kasir switch; its state is loaded from and
		// saved to the tampilJamTutupKasir column and copied to
		// Setting_variabel_OC.tampilJamTutupKasir after a successful save.
		chk_waktu_tutup_kasir = findViewById(R.id.chk_cetakjam_tutup_kasir);
        chk_cetakalamatcust = findViewById(R.id.chk_cetakalamatcust);
        chk_cetaktelpcust = findViewById(R.id.chk_cetaktelpcust);
		chk_checking_internet_login_offline_mode = findViewById(R.id.chk_checking_internet_login_offline_mode);
		chk_ketstruksementara = findViewById(R.id.chk_ketstruksementara);
		chk_batalcetakstruk = findViewById(R.id.chk_batalcetakstruk);
        chk_scanner_default = (Switch) findViewById(R.id.chk_scanner_default);
		chk_offline_mode = (Switch) findViewById(R.id.chk_offline_mode);
		chk_freetextmodifier = findViewById(R.id.chk_freetextmodifier);
		chk_autorisasiguestmenu = findViewById(R.id.chk_autorisasiguestmenu);
		chk_editnota = findViewById(R.id.chk_editnota);
		chk_editnotahari = findViewById(R.id.chk_editnotahari);

		chk_edit_price = (Switch) findViewById(R.id.chk_edit_price);
        
        chk_urutanservicechargesblmppn = (Switch)findViewById(R.id.chk_urutanservicechargesblmppn);
        chk_tglETDSO = (Switch)findViewById(R.id.chk_tglETDSO);
        chk_otorisasiSimpanPiutangBlmLns = (Switch)findViewById(R.id.chk_otorisasiSimpanPiutangBlmLns);
        chk_setSalesTA = (Switch)findViewById(R.id.chk_setSalesTA);
        chk_cetaklabelsales = (Switch)findViewById(R.id.chk_cetaklabelsales);
        chk_tampil_klaim = (Switch)findViewById(R.id.chk_tampil_klaim);
        chk_cetakjam = (Switch)findViewById(R.id.chk_cetakjam);

		chk_tampilpointdebit = (Switch) findViewById(R.id.chk_tampilpointdebit);
		chk_tampilpointkredit = (Switch) findViewById(R.id.chk_tampilpointkredit);
		chk_tampilpointsaldo = (Switch) findViewById(R.id.chk_tampilpointsaldo);

		chk_kasirinvisiblelaporan = (Switch) findViewById(R.id.chk_kasirinvisiblelaporan);
		chk_registerpossatuhari = (Switch) findViewById(R.id.chk_registerpossatuhari);
		chk_otorisasidployalty = (Switch) findViewById(R.id.chk_otorisasidployalty);

		edt_timepicker = (EditText) findViewById(R.id.edt_timepicker);
		edt_company_header = (EditText) findViewById(R.id.edt_company_header);
		edt_alamat_header = (EditText) findViewById(R.id.edt_alamat_header);
		edt_telp_header = (EditText) findViewById(R.id.edt_telp_header);
		edt_kota_header = (EditText) findViewById(R.id.edt_kota_header);
		edt_pajakposretail = (EditText) findViewById(R.id.edt_pajakposretail);
		edt_pajakposresto = (EditText) findViewById(R.id.edt_pajakposresto);
		edt_jasapelayanan = (EditText) findViewById(R.id.edt_jasapelayanan);
		edt_footer = (EditText) findViewById(R.id.edt_footer);
		edt_copy_payment = (EditText) findViewById(R.id.edt_copy_payment);
		edt_label_nama_pelayan = (EditText) findViewById(R.id.edt_label_nama_pelayan);
		edt_label_nama_sales = (EditText) findViewById(R.id.edt_label_nama_sales);
		edt_max_char = (EditText) findViewById(R.id.edt_max_char);
		edt_copy_captain_order = (EditText) findViewById(R.id.edt_copy_captain_order);
		edt_deposit_reward = (EditText) findViewById(R.id.edt_deposit_reward);
		edt_spasi_bawah = (EditText) findViewById(R.id.edt_spasi_bawah);
		edt_copy_so = (EditText) findViewById(R.id.edt_copy_so);
		edt_ketstruksementara = (EditText) findViewById(R.id.edt_ketstruksementara);
		
		edt_min_price = (EditText) findViewById(R.id.edt_min_price);
		edt_max_length_item_code = (EditText) findViewById(R.id.edt_max_length_item_code);
		edt_hotSpotProfileName = (EditText) findViewById(R.id.edt_hotSpotProfileName);

        // Search box whose text the search button matches against the setting labels listed below.
        searchText = findViewById(R.id.simpleSearchView);

        btn_search = findViewById(R.id.btn_search);
        btn_del = (ImageView) findViewById(R.id.img_del);

        wrapper_text = (ScrollView) findViewById(R.id.wrapper_text);

        // Setting labels scanned by the search button; each one gets a highlight span when the
        // query matches its text.
        set_screen = (TextViewSerif) findViewById(R.id.set_screen);

        transaction_limit = (TextViewSerif) findViewById(R.id.set_transaction_time_limit);
        set_maximum_length_product_code = (TextViewSerif) findViewById(R.id.set_maximum_length_product_code);
        set_hotspot_profile_name = (TextViewSerif) findViewById(R.id.set_hotspot_profile_name);
        support_offline_mode = (TextViewSerif) findViewById(R.id.support_offline_mode);

        authorization_for_reprint_cashier_report = (TextViewSerif) findViewById(R.id.authorization_for_reprint_cashier_report);

        tax = (TextViewSerif) findViewById(R.id.tax);
		taxposresto = (TextViewSerif) findViewById(R.id.taxposresto);
		service_charge = (TextViewSerif) findViewById(R.id.service_charge);
		active_ppn = (TextViewSerif) findViewById(R.id.active_ppn);
        price_list_include_ppn = (TextViewSerif) findViewById(R.id.price_list_include_ppn);
        ppn_with_service_charge = (TextViewSerif) findViewById(R.id.ppn_with_service_charge);

        allow_sales_change_cust = (TextViewSerif) findViewById(R.id.allow_sales_change_cust);

        must_fill_customername_for_takeout = (TextViewSerif) findViewById(R.id.must_fill_customername_for_takeout);
        set_input_type_custname = (TextViewSerif) findViewById(R.id.set_input_type_customername);
        allow_edit_price = (TextViewSerif) findViewById(R.id.allow_edit_price);

        allow_edit_discount = (TextViewSerif) findViewById(R.id.allow_edit_discount);
        allow_free_text_modifier = (TextViewSerif) findViewById(R.id.allow_free_text_modifier);
        show_modifier_popup = (TextViewSerif) findViewById(R.id.show_modifier_popup);

        allow_void_transaction_before_bill = (TextViewSerif) findViewById(R.id.allow_void_transcation_before_bill);
        allow_to_choose_sales_in_transaction = (TextViewSerif) findViewById(R.id.allow_to_choose_sales_in_transaction);
        allow_add_customer_at_pos = (TextViewSerif) findViewById(R.id.allow_add_customer_at_pos);
        allow_claim_method_payment = (TextViewSerif) findViewById(R.id.allow_claim_method_for_payment);

        set_verify_when_filling_in_discount = (TextViewSerif) findViewById(R.id.set_verify_when_filling_in_discount);
        share_customer_data_toallbranch = (TextViewSerif) findViewById(R.id.share_customer_data_to_allbranch);

        set_main_customer = (TextViewSerif) findViewById(R.id.set_main_customer);
        set_main_waitress = (TextViewSerif) findViewById(R.id.set_main_waitress);
        set_guest_menu_authentication = (TextViewSerif) findViewById(R.id.set_guest_menu_authentication);
        customer_display_account = (TextViewSerif) findViewById(R.id.customer_display_account);
        authorization_appears_in_the_loyalty = (TextViewSerif) findViewById(R.id.authorization_appreas_in_the_loyalty);

        set_minimum_deposit = (TextViewSerif) findViewById(R.id.set_minimum_deposit_for_merchantpay);
        set_unit_of_deposit = (TextViewSerif) findViewById(R.id.set_unit_of_deposit);
        set_must_fill_eta_and_etd = (TextViewSerif) findViewById(R.id.set_must_fill_eta_and_etd);
        set_authorization_if_transaction_payoff = (TextViewSerif) findViewById(R.id.set_authorization_if_transaction_notpaidoff);
        set_merchant_pay_reward = (TextViewSerif) findViewById(R.id.set_merchantpay_reward);

        allow_edit_any_date = (TextViewSerif) findViewById(R.id.allow_edit_any_date);
        allow_edit_this_day_only = (TextViewSerif) findViewById(R.id.allow_edit_this_day_only);

        // Search runs only when the button is pressed. Each of the 38 labels is checked in a fixed
        // order, the first match in a label is highlighted yellow, and every matching label asks
        // its parent to bring it into view, so the view settles on the last matching label in that
        // order.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the labels are rewritten and scrolled.
                hideKeyboard();
                String query = searchText.getText().toString();
                String txt1 = set_screen.getText().toString();
                String txt2 = transaction_limit.getText().toString();
                String txt3 = set_maximum_length_product_code.getText().toString();
                String txt4 = set_hotspot_profile_name.getText().toString();
                String txt5 = support_offline_mode.getText().toString();
                String txt6 = txt_check_internet_login_offline_mode.getText().toString();
                String txt7 = authorization_for_reprint_cashier_report.getText().toString();
                String txt8 = tax.getText().toString();
                String txt9 = taxposresto.getText().toString();
                String txt10 = service_charge.getText().toString();
                String txt11 = active_ppn.getText().toString();
                String txt12 = price_list_include_ppn.getText().toString();
                String txt13 = ppn_with_service_charge.getText().toString();
                String txt14 = allow_sales_change_cust.getText().toString();
                String txt15 = must_fill_customername_for_takeout.getText().toString();
                String txt16 = set_input_type_custname.getText().toString();
                String txt17 = allow_edit_price.getText().toString();
                String txt18 = allow_edit_discount.getText().toString();
                String txt19 = allow_free_text_modifier.getText().toString();
                String txt20 = show_modifier_popup.getText().toString();
                String txt21 = allow_void_transaction_before_bill.getText().toString();
                String txt22 = allow_to_choose_sales_in_transaction.getText().toString();
                String txt23 = allow_add_customer_at_pos.getText().toString();
                String txt24 = allow_claim_method_payment.getText().toString();
                String txt25 = set_verify_when_filling_in_discount.getText().toString();
                String txt26 = share_customer_data_toallbranch.getText().toString();
                String txt27 = set_main_customer.getText().toString();
                String txt28 = set_main_waitress.getText().toString();
                String txt29 = set_guest_menu_authentication.getText().toString();
                String txt30 = customer_display_account.getText().toString();
                String txt31 = authorization_appears_in_the_loyalty.getText().toString();
                String txt32 = set_minimum_deposit.getText().toString();
                String txt33 = set_unit_of_deposit.getText().toString();
                String txt34 = set_must_fill_eta_and_etd.getText().toString();
                String txt35 = set_authorization_if_transaction_payoff.getText().toString();
                String txt36 = set_merchant_pay_reward.getText().toString();
                String txt37 = allow_edit_any_date.getText().toString();
                String txt38 = allow_edit_this_day_only.getText().toString();
                Pattern pattern;
                // The query is first treated as a regular expression, case-insensitive, so a query
                // like tax|ppn matches either word; text that isn't a valid pattern, such as an
                // unbalanced "(", is compiled again as a literal string instead of throwing.
                try {
                    pattern = Pattern.compile(searchText.getText().toString(), Pattern.CASE_INSENSITIVE);
                } catch (PatternSyntaxException e) {
                    pattern = Pattern.compile(searchText.getText().toString(), Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
                }
                // Each block does nothing for an empty query, so clearing the box leaves every
                // label's current highlight as it is.
                if (!query.isEmpty()) {
                    // The builder starts from the label's plain text, so any yellow span from an
                    // earlier search is dropped when this label is set again.
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt1);
                    Matcher matcher = pattern.matcher(txt1);
                    try {
                        // Only the first match is marked. For a label reading Set Tax Rate and the
                        // query tax, find() returns start 4 and end 7, so characters 4 to 6 get
                        // the yellow background.
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_screen.setText(sb);
                            // Asking the parent to focus this child scrolls the enclosing view to
                            // the label; later blocks issue their own requests, so an earlier
                            // match is only the final position when no later label matches.
                            set_screen.getParent().requestChildFocus(set_screen, set_screen);
                        } else {
                            // No match: a transparent span over the whole text, set on a builder
                            // made from the plain string, shows the label without any earlier
                            // highlight.
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_screen.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        set_screen.setText(sb);
                    }
                }
                // The remaining blocks repeat the same steps for the next label in order, each
                // with its own text, matcher and builder.
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt2);
                    Matcher matcher = pattern.matcher(txt2);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            transaction_limit.setText(sb);
                            transaction_limit.getParent().requestChildFocus(transaction_limit, transaction_limit);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            transaction_limit.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        transaction_limit.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt3);
                    Matcher matcher = pattern.matcher(txt3);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_maximum_length_product_code.setText(sb);
                            set_maximum_length_product_code.getParent().requestChildFocus(set_maximum_length_product_code, set_maximum_length_product_code);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_maximum_length_product_code.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        set_maximum_length_product_code.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt4);
                    Matcher matcher = pattern.matcher(txt4);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_hotspot_profile_name.setText(sb);
                            set_hotspot_profile_name.getParent().requestChildFocus(set_hotspot_profile_name, set_hotspot_profile_name);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt4.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_hotspot_profile_name.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt4.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        set_hotspot_profile_name.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt5);
                    Matcher matcher = pattern.matcher(txt5);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            support_offline_mode.setText(sb);
                            support_offline_mode.getParent().requestChildFocus(support_offline_mode, support_offline_mode);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt5.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            support_offline_mode.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt5.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        support_offline_mode.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt6);
                    Matcher matcher = pattern.matcher(txt6);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            txt_check_internet_login_offline_mode.setText(sb);
                            txt_check_internet_login_offline_mode.getParent().requestChildFocus(txt_check_internet_login_offline_mode, txt_check_internet_login_offline_mode);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt6.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            txt_check_internet_login_offline_mode.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt6.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        txt_check_internet_login_offline_mode.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt7);
                    Matcher matcher = pattern.matcher(txt7);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            authorization_for_reprint_cashier_report.setText(sb);
                            authorization_for_reprint_cashier_report.getParent().requestChildFocus(authorization_for_reprint_cashier_report, authorization_for_reprint_cashier_report);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt7.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            authorization_for_reprint_cashier_report.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt7.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        authorization_for_reprint_cashier_report.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt8);
                    Matcher matcher = pattern.matcher(txt8);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            tax.setText(sb);
                            tax.getParent().requestChildFocus(tax, tax);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt8.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            tax.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt8.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tax.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt9);
                    Matcher matcher = pattern.matcher(txt9);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            taxposresto.setText(sb);
                            taxposresto.getParent().requestChildFocus(taxposresto, taxposresto);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt9.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            taxposresto.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt9.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        taxposresto.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt10);
                    Matcher matcher = pattern.matcher(txt10);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            service_charge.setText(sb);
                            service_charge.getParent().requestChildFocus(service_charge, service_charge);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt10.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            service_charge.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt10.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        service_charge.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt11);
                    Matcher matcher = pattern.matcher(txt11);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            active_ppn.setText(sb);
                            // For this label the focus request goes to the grandparent rather than
                            // the parent, naming this label as the child to bring into view.
                            active_ppn.getParent().getParent().requestChildFocus(active_ppn, active_ppn);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt11.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            active_ppn.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt11.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        active_ppn.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt12);
                    Matcher matcher = pattern.matcher(txt12);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            price_list_include_ppn.setText(sb);
                            price_list_include_ppn.getParent().requestChildFocus(price_list_include_ppn, price_list_include_ppn);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt12.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            price_list_include_ppn.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt12.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        price_list_include_ppn.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt13);
                    Matcher matcher = pattern.matcher(txt13);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            ppn_with_service_charge.setText(sb);
                            ppn_with_service_charge.getParent().requestChildFocus(ppn_with_service_charge, ppn_with_service_charge);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt13.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            ppn_with_service_charge.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt13.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        ppn_with_service_charge.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt14);
                    Matcher matcher = pattern.matcher(txt14);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_sales_change_cust.setText(sb);
                            allow_sales_change_cust.getParent().requestChildFocus(allow_sales_change_cust, allow_sales_change_cust);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt14.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_sales_change_cust.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt14.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        allow_sales_change_cust.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt15);
                    Matcher matcher = pattern.matcher(txt15);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            must_fill_customername_for_takeout.setText(sb);
                            must_fill_customername_for_takeout.getParent().requestChildFocus(must_fill_customername_for_takeout, must_fill_customername_for_takeout);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt15.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            must_fill_customername_for_takeout.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt15.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        must_fill_customername_for_takeout.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt16);
                    Matcher matcher = pattern.matcher(txt16);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_input_type_custname.setText(sb);
                            set_input_type_custname.getParent().requestChildFocus(set_input_type_custname, set_input_type_custname);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt16.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_input_type_custname.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt16.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        set_input_type_custname.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt17);
                    Matcher matcher = pattern.matcher(txt17);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_edit_price.setText(sb);
                            allow_edit_price.getParent().requestChildFocus(allow_edit_price, allow_edit_price);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt17.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_edit_price.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt17.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        allow_edit_price.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt18);
                    Matcher matcher = pattern.matcher(txt18);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_edit_discount.setText(sb);
                            allow_edit_discount.getParent().requestChildFocus(allow_edit_discount, allow_edit_discount);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt18.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_edit_discount.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt18.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        allow_edit_discount.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt19);
                    Matcher matcher = pattern.matcher(txt19);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_free_text_modifier.setText(sb);
                            allow_free_text_modifier.getParent().requestChildFocus(allow_free_text_modifier, allow_free_text_modifier);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt19.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_free_text_modifier.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt19.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        allow_free_text_modifier.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt20);
                    Matcher matcher = pattern.matcher(txt20);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            show_modifier_popup.setText(sb);
                            show_modifier_popup.getParent().requestChildFocus(show_modifier_popup, show_modifier_popup);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt20.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            show_modifier_popup.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt20.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        show_modifier_popup.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt21);
                    Matcher matcher = pattern.matcher(txt21);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_void_transaction_before_bill.setText(sb);
                            allow_void_transaction_before_bill.getParent().requestChildFocus(allow_void_transaction_before_bill, allow_void_transaction_before_bill);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt21.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_void_transaction_before_bill.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt21.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        allow_void_transaction_before_bill.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt22);
                    Matcher matcher = pattern.matcher(txt22);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_to_choose_sales_in_transaction.setText(sb);
                            allow_to_choose_sales_in_transaction.getParent().requestChildFocus(allow_to_choose_sales_in_transaction, allow_to_choose_sales_in_transaction);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt22.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_to_choose_sales_in_transaction.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt22.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        allow_to_choose_sales_in_transaction.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt23);
                    Matcher matcher = pattern.matcher(txt23);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_add_customer_at_pos.setText(sb);
                            allow_add_customer_at_pos.getParent().requestChildFocus(allow_add_customer_at_pos, allow_add_customer_at_pos);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt23.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_add_customer_at_pos.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt23.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        allow_add_customer_at_pos.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt24);
                    Matcher matcher = pattern.matcher(txt24);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_claim_method_payment.setText(sb);
                            allow_claim_method_payment.getParent().requestChildFocus(allow_claim_method_payment, allow_claim_method_payment);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt24.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_claim_method_payment.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt24.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        allow_claim_method_payment.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt25);
                    Matcher matcher = pattern.matcher(txt25);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_verify_when_filling_in_discount.setText(sb);
                            set_verify_when_filling_in_discount.getParent().requestChildFocus(set_verify_when_filling_in_discount, set_verify_when_filling_in_discount);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt25.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_verify_when_filling_in_discount.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt25.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        set_verify_when_filling_in_discount.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt26);
                    Matcher matcher = pattern.matcher(txt26);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            share_customer_data_toallbranch.setText(sb);
                            share_customer_data_toallbranch.getParent().requestChildFocus(share_customer_data_toallbranch, share_customer_data_toallbranch);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt26.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            share_customer_data_toallbranch.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt26.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        share_customer_data_toallbranch.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt27);
                    Matcher matcher = pattern.matcher(txt27);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_main_customer.setText(sb);
                            set_main_customer.getParent().requestChildFocus(set_main_customer, set_main_customer);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt27.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_main_customer.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt27.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        set_main_customer.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt28);
                    Matcher matcher = pattern.matcher(txt28);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_main_waitress.setText(sb);
                            set_main_waitress.getParent().requestChildFocus(set_main_waitress, set_main_waitress);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt28.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_main_waitress.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt28.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        set_main_waitress.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt29);
                    Matcher matcher = pattern.matcher(txt29);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_guest_menu_authentication.setText(sb);
                            set_guest_menu_authentication.getParent().requestChildFocus(set_guest_menu_authentication, set_guest_menu_authentication);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt29.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_guest_menu_authentication.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt29.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        set_guest_menu_authentication.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt30);
                    Matcher matcher = pattern.matcher(txt30);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            customer_display_account.setText(sb);
                            customer_display_account.getParent().requestChildFocus(customer_display_account, customer_display_account);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt30.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            customer_display_account.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt30.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        customer_display_account.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt31);
                    Matcher matcher = pattern.matcher(txt31);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            authorization_appears_in_the_loyalty.setText(sb);
                            authorization_appears_in_the_loyalty.getParent().requestChildFocus(authorization_appears_in_the_loyalty, authorization_appears_in_the_loyalty);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt31.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            authorization_appears_in_the_loyalty.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt31.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        authorization_appears_in_the_loyalty.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt32);
                    Matcher matcher = pattern.matcher(txt32);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_minimum_deposit.setText(sb);
                            set_minimum_deposit.getParent().requestChildFocus(set_minimum_deposit, set_minimum_deposit);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt32.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_minimum_deposit.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt32.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        set_minimum_deposit.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt33);
                    Matcher matcher = pattern.matcher(txt33);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_unit_of_deposit.setText(sb);
                            set_unit_of_deposit.getParent().requestChildFocus(set_unit_of_deposit, set_unit_of_deposit);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt33.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_unit_of_deposit.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt33.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        set_unit_of_deposit.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt34);
                    Matcher matcher = pattern.matcher(txt34);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_must_fill_eta_and_etd.setText(sb);
                            set_must_fill_eta_and_etd.getParent().requestChildFocus(set_must_fill_eta_and_etd, set_must_fill_eta_and_etd);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt34.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_must_fill_eta_and_etd.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt34.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        set_must_fill_eta_and_etd.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt35);
                    Matcher matcher = pattern.matcher(txt35);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_authorization_if_transaction_payoff.setText(sb);
                            set_authorization_if_transaction_payoff.getParent().requestChildFocus(set_authorization_if_transaction_payoff, set_authorization_if_transaction_payoff);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt35.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_authorization_if_transaction_payoff.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt35.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        set_authorization_if_transaction_payoff.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt36);
                    Matcher matcher = pattern.matcher(txt36);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_merchant_pay_reward.setText(sb);
                            set_merchant_pay_reward.getParent().requestChildFocus(set_merchant_pay_reward, set_merchant_pay_reward);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt36.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            set_merchant_pay_reward.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt36.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        set_merchant_pay_reward.setText(sb);
                    }
                }
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt37);
                    Matcher matcher = pattern.matcher(txt37);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_edit_any_date.setText(sb);
                            allow_edit_any_date.getParent().requestChildFocus(allow_edit_any_date, allow_edit_any_date);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt37.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_edit_any_date.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt37.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        allow_edit_any_date.setText(sb);
                    }
                }
                // Last block in the order, so a match here decides where the view finally scrolls
                // even if earlier labels matched too.
                if (!query.isEmpty()) {
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt38);
                    Matcher matcher = pattern.matcher(txt38);
                    try {
                        if (matcher.find()) {
                            sb.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_edit_this_day_only.setText(sb);
                            allow_edit_this_day_only.getParent().requestChildFocus(allow_edit_this_day_only, allow_edit_this_day_only);
                        } else {
                            sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt38.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            allow_edit_this_day_only.setText(sb);
                        }
                    } catch (Exception e) {
                        sb.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, txt38.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        allow_edit_this_day_only.setText(sb);
                    }
                }
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text in the box shows the clear button and keeps the keyboard up; deleting
                // the last character hides both.
                if (searchText.length() > 0) {
                    btn_del.setVisibility(View.VISIBLE);
                    showKeyboard();
                } else {
                    btn_del.setVisibility(View.INVISIBLE);
                    hideKeyboard();
                }
            }
        });

        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which hides this button and the
                // keyboard; the labels keep whatever spans the last search gave them.
                searchText.setText("");
            }
        });

		// Registered first, so this formatter handles each change before the watcher below reads
		// the text.
		edt_max_length_item_code.addTextChangedListener(new CurrencyFormatter(edt_max_length_item_code));
		edt_max_length_item_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is never stored: the field is reset to "0", which fires this watcher
				// again and takes the branch below with value 0.
				if (!edt_max_length_item_code.getText().toString().isEmpty()) {
					int value = 0;
					try {
						// Strips separators through FungsiUmum.removeComa, parses as a double and
						// truncates, so text like "12" gives 12.
						value = (int) Double.parseDouble(FungsiUmum.removeComa(ctx, edt_max_length_item_code.getText().toString()));
						// Zero is kept as zero; any other length has the branch code and one
						// separator character added, because the field shows only the part after
						// the branch prefix. With branch "A01" and 12 typed, the tag becomes "16".
						if (value != 0) {
							value += Login_Activity.branch.length() + 1;
						}
					} catch (Exception e) {
						// On a parse failure the value stays 0, so the tag below becomes "0".
						Log.e("error", e.getMessage());
					}
					// The save path reads this tag, not the text, for fixedLengthItemCode; the
					// load sets the text, which runs this watcher and so sets the tag before any
					// save.
					edt_max_length_item_code.setTag(value + "");
				} else {
					// selectAll makes the next keystroke replace the default instead of appending
					// to it.
					edt_max_length_item_code.setText("0");
					edt_max_length_item_code.selectAll();
				}
			}
		});

		// Both deposit fields get the same formatter; the save path strips commas from them, so
		// "25,000" is written as '25000'.
		edt_min_price.addTextChangedListener(new CurrencyFormatter(edt_min_price));
		edt_multiple_price =findViewById(R.id.edt_multiple_price);
		edt_multiple_price.addTextChangedListener(new CurrencyFormatter(edt_multiple_price));
		
		sp_screen = (Spinner) findViewById(R.id.sp_screen);
		sp_font_ip = (Spinner) findViewById(R.id.sp_font_ip);
		sp_konfirmasi_tutup_kasir = (Spinner) findViewById(R.id.sp_konfirmasi_tutup_kasir);
	
		// Opens the hour-and-minute dialog from FungsiDialog seeded with the field's current text;
		// the chosen time replaces the field text, and saving joins it to the date part kept in
		// tglBatas1Hari.
		edt_timepicker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FungsiDialog.dialogSetJam(ctx, edt_timepicker.getText().toString(), new FungsiDialog.GetJamMenitTimePickerInterface() {
					
					@Override
					public void getJamMenit(String dateresult) {
						edt_timepicker.setText(dateresult);
						
					}
				});
				 
			}
		});
		
		// The order matters: the load selects position 0 only for the stored text "KASIR" and
		// position 1 for anything else, and saving writes the selected item's text to
		// konfirmasiTutupKasir.
		List<String> listsp = new ArrayList<String>();
		listsp.add("KASIR");
		listsp.add("SUPERVISOR");

		ArrayAdapter<String> arraysp = new ArrayAdapter<String>(ctx,R.layout.custom_spinner_dropdown_item,listsp);
		arraysp.setDropDownViewResource(R.layout.custom_list_item);
		sp_konfirmasi_tutup_kasir.setAdapter(arraysp);

		// Display labels for the font spinner; they line up by index with kodeFontList below,
		// which holds the codes actually stored.
		List<String> listsp_font = new ArrayList<String>();
		listsp_font.add("DEFAULT");
		listsp_font.add("FONT A");
		listsp_font.add("FONT B");
		listsp_font.add("FONT C");
		listsp_font.add("FONT A2");
		listsp_font.add("FONT B2");
		listsp_font.add("FONT C2");
		
		// Position 0 holds "DEFAULT" in both lists, which is also what the load falls back to when
		// the printer table has no font.
		kodeFontList = new ArrayList<String>();
		kodeFontList.add("DEFAULT");
		kodeFontList.add("0");
		kodeFontList.add("1");
		kodeFontList.add("2");
		kodeFontList.add("48");
		kodeFontList.add("49");
		kodeFontList.add("50");

		ArrayAdapter<String> arrayspfont = new ArrayAdapter<String>(ctx,R.layout.custom_spinner_dropdown_item,listsp_font);
		arrayspfont.setDropDownViewResource(R.layout.custom_list_item);
		sp_font_ip.setAdapter(arrayspfont);
		
		// Screen-type choices; the load selects the entry whose text equals the stored value and
		// saving passes the selected text to setDeteksiLayarTambahan.
		screenList = new ArrayList<String>();
		screenList.add("AUTO");
		screenList.add("TABLET");
		screenList.add("5 INCH");
		
		ArrayAdapter<String> arrsp_screen = new ArrayAdapter<String>(ctx,R.layout.custom_spinner_dropdown_item,screenList);
		arrsp_screen.setDropDownViewResource(R.layout.custom_list_item);
		sp_screen.setAdapter(arrsp_screen);
		
		// The internet-check switch depends on offline support: turning offline support off greys
		// its label, disables it and unchecks it, so a saved check can't stay on without offline
		// support.
		chk_offline_mode.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chk_checking_internet_login_offline_mode.setEnabled(true);
                    txt_check_internet_login_offline_mode.setTextColor(getResources().getColor(R.color.BLACK));
                } else {
                    txt_check_internet_login_offline_mode.setTextColor(getResources().getColor(R.color.light_grey));
                    chk_checking_internet_login_offline_mode.setEnabled(false);
                    chk_checking_internet_login_offline_mode.setChecked(false);
                }
            }
        });
		
		edt_deposit_reward.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {


			}

			@Override
			public void afterTextChanged(Editable s) {
				 // Keeps the field a number from 0 to 100: empty becomes "0" and anything above
				 // 100, such as "150", becomes "100". Setting the text fires the watcher again,
				 // which stops since "100" is not above 100; non-numeric text is left as is and
				 // later makes the save fail to parse.
				 if(edt_deposit_reward.getText().toString().isEmpty()){
					 edt_deposit_reward.setText("0");
					 edt_deposit_reward.selectAll();
				 }else{
					 try {
						 if(Double.parseDouble(edt_deposit_reward.getText().toString())>100){
							 edt_deposit_reward.setText("100");
						 }
					 } catch (NumberFormatException e) {
					 }
				 }
				
			}
		});
		
		edt_copy_payment.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {


			}

			@Override
			public void afterTextChanged(Editable s) {
				 // An empty payment copy count becomes "1". An explicit "0" is still accepted here
				 // but rejected by the save path with its own message.
				 if(edt_copy_payment.getText().toString().isEmpty()){
					 edt_copy_payment.setText("1");
					 edt_copy_payment.selectAll();
				 }	
			}
		});
		
		edt_copy_captain_order.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {


			}

			@Override
			public void afterTextChanged(Editable s) {
				 // Empty captain-order copy count becomes "1" so the save path's Integer.parseInt
				 // always has a number to read.
				 if(edt_copy_captain_order.getText().toString().isEmpty()){
					 edt_copy_captain_order.setText("1");
					 edt_copy_captain_order.selectAll();
				 }	
			}
		});
		
		edt_copy_so.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {


			}

			@Override
			public void afterTextChanged(Editable s) {
				 // Same default of "1" for the sales-order copy count written to PrintSOCount.
				 if(edt_copy_so.getText().toString().isEmpty()){
					 edt_copy_so.setText("1");
					 edt_copy_so.selectAll();
				 }	
			}
		});
		
		
		chk_isppn = (Switch) findViewById(R.id.chk_isppn);
		chk_pricelistincppn = (Switch) findViewById(R.id.chk_pricelistincppn);
		chk_servicechargeppn = (Switch) findViewById(R.id.chk_servicechargeppn);
		chk_printcaptainorder = (Switch) findViewById(R.id.chk_printcaptainorder);
		chk_printkitchentopos = (Switch) findViewById(R.id.chk_printkitchentopos);
		chk_cutpapereachcategory = (Switch) findViewById(R.id.chk_cutpapereachcategory);
		chk_showfooter = (Switch) findViewById(R.id.chk_showfooter);
		chk_setshowfavorite = (Switch) findViewById(R.id.chk_setshowfavorite);
		chk_addcust = (Switch) findViewById(R.id.chk_addcust);
		sp_customer = (Spinner) findViewById(R.id.sp_customer);
		sp_waitress = (Spinner) findViewById(R.id.sp_waitress);
		sp_input_type_customer_name = (Spinner) findViewById(R.id.sp_input_type_customer_name);
		
		// Lists are created empty here and filled later by the load task; the adapters below wrap
		// these same objects, so notifyDataSetChanged in onPostExecute is enough to show the new
		// entries.
		kodeSalesList = new ArrayList<>();
		plynList = new ArrayList<>();
		kodePlgList = new ArrayList<>();
		plgnList = new ArrayList<>();
		
		plgnAdapter = new ArrayAdapter<String>(ctx,R.layout.custom_spinner_dropdown_item,plgnList);
		plynAdapter = new ArrayAdapter<String>(ctx,R.layout.custom_spinner_dropdown_item,plynList);
		plgnAdapter.setDropDownViewResource(R.layout.custom_list_item);
		plynAdapter.setDropDownViewResource(R.layout.custom_list_item);
		sp_customer.setAdapter(plgnAdapter);
		sp_waitress.setAdapter(plynAdapter);

        // The single placeholder entry shown while the take-out name switch is off.
        listSpUncentangInputCustTakeOut.add("Choose input type for set Customer");

        listSpCentangInputCustTakeOut.add("With Free Text");
        listSpCentangInputCustTakeOut.add("From the customer's master data");

        // The spinner starts with the two real choices but is disabled until the load finds the
        // take-out name switch on.
        listSpInputCustTakeOut.addAll(listSpCentangInputCustTakeOut);

		sp_setcustnametakeoutAdapter = new ArrayAdapter<String>(ctx,R.layout.custom_spinner_dropdown_item,listSpInputCustTakeOut);
		sp_setcustnametakeoutAdapter.setDropDownViewResource(R.layout.custom_list_item);
		sp_input_type_customer_name.setAdapter(sp_setcustnametakeoutAdapter);
        // Greyed background and label, plus the disabled spinner, make the input-type choice look
        // and act inactive until the switch is on.
        sp_input_type_customer_name.setBackgroundResource(R.drawable.spinner_bg_disable);
        set_input_type_custname.setTextColor(getResources().getColor(R.color.light_grey));
        setEnableSPInputTypeCustomerName(false);
		
		if(Setting_variabel_OC.jenisProduk==3){
			ll_stokbisaminus.setVisibility(View.GONE);
		} else{
			ll_stokbisaminus.setVisibility(View.VISIBLE);
		}

		ll_stokbisaminus.setVisibility(View.GONE);
	
		// An empty Setting_variabel_OC.email_CustView means no customer display is linked: the
		// disconnect button and the non-administrator section are hidden and a fixed message is
		// shown instead of an address.
		if(Setting_variabel_OC.email_CustView.equals("")){
			btn_disconnect.setVisibility(View.GONE);
			ll_bukan_administrator.setVisibility(View.GONE);
			txt_email_custview.setText("No Customer display connected");
		} else{
			btn_disconnect.setVisibility(View.VISIBLE);
			ll_bukan_administrator.setVisibility(View.VISIBLE);
			txt_email_custview.setText(Setting_variabel_OC.email_CustView);
		}
		btn_disconnect.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disconnecting clears the in-memory address and calls
				// updateKolomCekEmailCustView(false, "") on the local helper, then hides the
				// button and shows the no-display message.
				Setting_variabel_OC.email_CustView = "";
				dbHelp.updateKolomCekEmailCustView(false,"");
				btn_disconnect.setVisibility(View.GONE);
				txt_email_custview.setText("No Customer display connected");
			}
		});
		
		// The administrator section is visible only when the logged-in staff role is exactly
		// "ADMINISTRATOR"; the same test decides whether the save menu item saves anything.
		if(Login_Activity.jabatan_staff.equals("ADMINISTRATOR")){
			ll_administrator.setVisibility(View.VISIBLE);
		} else{
			ll_administrator.setVisibility(View.GONE);
		}
		
		sp_waitress.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View v, int pos,
					long arg3) {
				// Position maps to a code through the parallel list, so choosing the placeholder
				// at position 0 sets kodeSales to "0".
				kodeSales = kodeSalesList.get(pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});

		sp_customer.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View v, int pos,
					long arg3) {
				// Same mapping for customers; position 0 sets kodeCust to "0", which the save path
				// rejects.
				kodeCust = kodePlgList.get(pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		 
		edt_pajakposretail.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {


			}

			@Override
			public void afterTextChanged(Editable s) {
				 // The save path parses this with Double.parseDouble, so an empty field is
				 // replaced by "0" to keep that parse from failing.
				 if(edt_pajakposretail.getText().toString().isEmpty()){
					 edt_pajakposretail.setText("0");
					 edt_pajakposretail.selectAll();
				 }	
			}
		});

		 
		edt_pajakposresto.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {


			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same empty-to-"0" rule for the resto tax written to PajakPOSResto.
				if(edt_pajakposresto.getText().toString().isEmpty()){
					edt_pajakposresto.setText("0");
					edt_pajakposresto.selectAll();
				}
			}
		});
		edt_jasapelayanan.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {


			}

			@Override
			public void afterTextChanged(Editable s) {
				 // Same rule for the service charge written to JasaPelayanan.
				 if(edt_jasapelayanan.getText().toString().isEmpty()){
					 edt_jasapelayanan.setText("0");
					 edt_jasapelayanan.selectAll();
				 }	
			}
		});
		
		edt_max_char.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {


			}

			@Override
			public void afterTextChanged(Editable s) {
				 // Max characters is parsed with Integer.parseInt on save, so empty becomes "0"; a
				 // decimal like "32.5" would still fail that parse.
				 if(edt_max_char.getText().toString().isEmpty()){
					 edt_max_char.setText("0");
					 edt_max_char.selectAll();
				 }	
			}
		});
		
		edt_spasi_bawah.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {


			}

			@Override
			public void afterTextChanged(Editable s) {
				 // Bottom spacing follows the same empty-to-"0" rule and is saved to addspasibawah
				 // in the local tambahan table.
				 if(edt_spasi_bawah.getText().toString().isEmpty()){
					 edt_spasi_bawah.setText("0");
					 edt_spasi_bawah.selectAll();
				 }	
			}
		});
		// The load needs the server, so in offline mode the user must confirm first; answering No
		// closes the screen without loading anything.
		if (Setting_variabel_OC.OFFLINE_MODE) {
			new AlertDialog.Builder(ctx)
					.setMessage("This menu require Online mode, Continue?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							new CekModifierPopUp().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							dialogInterface.dismiss();
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							finish();
						}
					}).show();
		}else{
			new CekModifierPopUp().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Adds the screen's menu, including the save item, and shows the up arrow in the action bar;
	 * returns true so the menu is displayed.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.option, menu);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	/**
	 * Handles the save item and the up arrow. Any exception while building or starting the save,
	 * such as a number field that doesn't parse, is caught and shown as a "Failed to save options"
	 * toast. Any other item is also reported as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.act_next:
			try {
				// Non-administrators save nothing: pressing save only shows the restart dialog.
				if (Login_Activity.jabatan_staff.equals("ADMINISTRATOR")) {
					// Parsed first because the validation below needs it; text like "1.5" throws
					// and ends in the failure toast.
					int copyPayment = Integer.parseInt(edt_copy_payment.getText().toString());
					// Saving needs a real customer, a real waitress and at least one payment copy.
					// With a customer chosen but the count at 0, the copy-count toast is shown;
					// with the count at 1 and the waitress left on the placeholder, the
					// customer-and-waitress toast is shown.
					if (!kodeCust.equals("0") && !kodeSales.equals("0") && copyPayment > 0) {
						int setshowfavorite = chk_setshowfavorite.isChecked() ? 1 : 0;
						int setcustnametakeout = chk_setcustnametakeout.isChecked() ? 1 : 0;
						int isppn = chk_isppn.isChecked() ? 1 : 0;
						int pricelistincppn = chk_pricelistincppn.isChecked() ? 1 : 0;
						int servicechargeppn = chk_servicechargeppn.isChecked() ? 1 : 0;
						int editdisc = chk_editdisc.isChecked() ? 1 : 0;
						int showfooter = chk_showfooter.isChecked() ? 1 : 0;
						int AddCustDariPOS = chk_addcust.isChecked() ? 1 : 0;
						int cetakSatuanPOS = chk_cetaksatuanPOS.isChecked() ? 1 : 0;
						int stokBisaMinus = chk_stokbisaminus.isChecked() ? 1 : 0;
						int sharePelanggan = chk_sharepelanggan.isChecked() ? 1 : 0;
						int freetextmodifier = chk_freetextmodifier.isChecked() ? 1 : 0;
						int autorisasiGuestmenu = chk_autorisasiguestmenu.isChecked() ? 1 : 0;
						int tampilBayarKlaim = chk_tampil_klaim.isChecked() ? 1 : 0;
						int tampilJamTutupKasir = chk_waktu_tutup_kasir.isChecked() ? 1 : 0;
						// When jenisProduk is 3 the StokBisaMinus column is left out of the UPDATE
						// entirely; otherwise ",StokBisaMinus=0" or "=1" is spliced in near the
						// end.
						String stokminus = Setting_variabel_OC.jenisProduk == 3 ? "" : ",StokBisaMinus=" + stokBisaMinus;

						String query;
						// Two versions of the same UPDATE; this one also sets POSModifierPopUp and
						// is used only when the load found that column on the server.
						if(ada_POSModifierPopUp) {
							int setmodifierpopup = chk_modifierpopup.isChecked() ? 1 : 0;
							// With the take-out switch off takeAwayNameFromCust is saved as 0;
							// with it on, spinner position 0 (free text) saves 0 and position 1
							// (master data) saves 1. Text fields have each single quote doubled so
							// the text stays inside its SQL string literal.
							query = " UPDATE Kategori set  "+(setcustnametakeout == 0 ? " takeAwayNameFromCust = 0, " : "takeAwayNameFromCust = "+(sp_input_type_customer_name.getSelectedItemPosition() == 0 ? "0" : "1")+",")+
									" otorisasidployalty = "
									+ (chk_otorisasidployalty.isChecked() ? "1" : "0") 
									+ ",cetakTelpCust="+ (chk_cetaktelpcust.isChecked() ? "1" : "0")
									+ ", cetakAlamatCust="+ (chk_cetakalamatcust.isChecked() ? "1" : "0")
									+ ", BatalStrukSementara="+ (chk_batalcetakstruk.isChecked() ? "1" : "0")
									+ ",TampilKetStrukSementara="+ (chk_ketstruksementara.isChecked() ? "1" : "0")
									+ ",KetStrukSementara='"+ edt_ketstruksementara.getText().toString().replaceAll("'","''")+ "'"
									+ ",SupportOfflineMode ="+ (chk_offline_mode.isChecked() ? "1" : "0")
									+ ",fixedLengthItemCode="+ edt_max_length_item_code.getTag().toString()
									+ ",hotSpotProfileName='"+ edt_hotSpotProfileName.getText().toString().replaceAll("'","''")+ "'"
									+ ",serviceChargeSblmPPN="+ (chk_urutanservicechargesblmppn.isChecked() ? "1" : "0")
									+ ",tampilKodeNota="+ (chk_shownota.isChecked() ? "1" : "0")
									+ ",konfirmasiTutupKasir='"+ sp_konfirmasi_tutup_kasir.getSelectedItem().toString()+ "'"
									+ ", cetakJam= "+ (chk_cetakjam.isChecked() ? "1" : "0")
									+ ",editHrgJual="+ (chk_edit_price.isChecked() ? "1" : "0")
									+ ",VerifikasiPotongan="+ (chk_setVerivication.isChecked() ? "1" : "0")
									+ ",cetakNamaSales="+ (chk_cetaklabelsales.isChecked() ? "1" : "0")
									+ ",tglETDSO="+ (chk_tglETDSO.isChecked() ? "1" : "0")
									+ ",OtorisasiSimpanPiutangBlmLns="+ (chk_otorisasiSimpanPiutangBlmLns.isChecked() ? "1" : "0")
									+ ",useredit="+ (chk_editnota.isChecked() ? "1" : "0")
									+ ",useredithari="+ (chk_editnotahari.isChecked() ? "1" : "0")
									+ ",gabungnamapaket=" + (chk_gabungnamapaket.isChecked() ? "1" : "0")
									+ ",batas1hari='" + (tglBatas1Hari + " " + edt_timepicker.getText().toString()).replaceAll("'","''") + "'"
									+ ", printCaptainRestoCount="+ Integer.parseInt(edt_copy_captain_order.getText().toString())
									+ ",AddCustDariPOS='"+ AddCustDariPOS+ "'"
									+ ",CetakFooterPOSResto="+ (showfooter)
									+ ",FooterResto='"+ edt_footer.getText().toString().trim().replaceAll("'","''") + "'"
									+ ",PrintRestoBrgKatCount="+ Integer.parseInt(edt_copy_payment.getText().toString())
									+ ",PajakPOSRetail="+ Double.parseDouble(edt_pajakposretail.getText().toString())
									+ ",isPPN="+ (isppn)
									+ ",PriceListIncPPn="+ (pricelistincppn)
									+ ",ServiceChargePPn="+(servicechargeppn)
									+ ",JasaPelayanan ="+ Double.parseDouble(edt_jasapelayanan.getText().toString())
									+ ",PenjualanEditDisc="+ (editdisc)
									+ ",POSModifierPopUp="+ (setmodifierpopup)
									+ ",CustFastFood='"+ kodeCust
									+ "',SalesFastFood='"+ kodeSales
									+ "',IsiNamaTakeAway='"+ (setcustnametakeout)
									+ "',TampilFavoriteMenu='"+ (setshowfavorite)
									+ "',CompanyHeader='"+ edt_company_header.getText().toString().trim()
											.replaceAll("'","''")
									+ "',AlamatHeader='"+ edt_alamat_header.getText().toString().trim().replaceAll("'","''")
									+ "',TelpHeader='"+ edt_telp_header.getText().toString().trim().replaceAll("'","''")
									+ "',KotaHeader='"+ edt_kota_header.getText().toString().trim().replaceAll("'","''")
									+ "',LabelNamaPelayan='"+ edt_label_nama_pelayan.getText().toString().trim().replaceAll("'","''")
									+ "',LabelNamaSales='"+ edt_label_nama_sales.getText().toString().trim().replaceAll("'","''")
									+ "',depositReward="+ Double.parseDouble(edt_deposit_reward.getText().toString())
									+ ",cetaksatuanPOS="+ (cetakSatuanPOS)
									+ ",freeTextModifier="+ (freetextmodifier)
									+ ",PrintSOCount="+ Integer.parseInt(edt_copy_so.getText().toString())
									+ ",tampilBayarKlaim="+ (tampilBayarKlaim)
									+ " "+stokminus
									+ ", minimumDeposit = '" + edt_min_price.getText().toString().replaceAll(",", "").replaceAll("'","''") + "'"
									+ ", kelipatanDeposit='" + edt_multiple_price.getText().toString().replaceAll(",", "").replaceAll("'","''") + "'"
									+ ", tampilJamTutupKasir=" + (tampilJamTutupKasir)+ ", PajakPOSResto="+ Double.parseDouble(edt_pajakposresto.getText().toString())
									+ ", PenjualanTdkDptUbahCust=" + (chk_setPenjualanTdkDptUbahCust.isChecked() ? "1" : "0")
									+ " WHERE Cabang='"+ Login_Activity.kodeKat + "' ";
						} else{
							// Same statement without POSModifierPopUp, for servers whose Kategori
							// table lacks that column.
							query = " UPDATE Kategori set  "+(setcustnametakeout == 0 ? " takeAwayNameFromCust = 0, " : "takeAwayNameFromCust = "+(sp_input_type_customer_name.getSelectedItemPosition() == 0 ? "0" : "1")+",")+
									" otorisasidployalty = "+ (chk_otorisasidployalty.isChecked() ? "1" : "0") 
									+ ",cetakTelpCust="+ (chk_cetaktelpcust.isChecked() ? "1" : "0")
									+ ", cetakAlamatCust="+ (chk_cetakalamatcust.isChecked() ? "1" : "0")
									+ ", BatalStrukSementara="+ (chk_batalcetakstruk.isChecked() ? "1" : "0")
									+ ",TampilKetStrukSementara="+ (chk_ketstruksementara.isChecked() ? "1" : "0")
									+ ",KetStrukSementara='"+ edt_ketstruksementara.getText().toString().replaceAll("'","''")+ "'"
									+ ",SupportOfflineMode ="+ (chk_offline_mode.isChecked() ? "1" : "0")
									+ ",fixedLengthItemCode="+ edt_max_length_item_code.getTag().toString()
									+ ",hotSpotProfileName='"+ edt_hotSpotProfileName.getText().toString().replaceAll("'","''")+ "'"
									+ ",serviceChargeSblmPPN="+ (chk_urutanservicechargesblmppn.isChecked() ? "1" : "0")
									+ ",tampilKodeNota="+ (chk_shownota.isChecked() ? "1" : "0")
									+ ",konfirmasiTutupKasir='"+ sp_konfirmasi_tutup_kasir.getSelectedItem().toString()+ "'"
									+ ",cetakJam= "+ (chk_cetakjam.isChecked() ? "1" : "0")
									+ ",editHrgJual="+ (chk_edit_price.isChecked() ? "1" : "0")
									+ ", VerifikasiPotongan="+ (chk_setVerivication.isChecked() ? "1" : "0")
									+ ",cetakNamaSales="+ (chk_cetaklabelsales.isChecked() ? "1" : "0")
									+ ",tglETDSO="+ (chk_tglETDSO.isChecked() ? "1" : "0")
									+ ",OtorisasiSimpanPiutangBlmLns="+ (chk_otorisasiSimpanPiutangBlmLns.isChecked() ? "1" : "0")
									+ ",useredit="+ (chk_editnota.isChecked() ? "1" : "0")
									+ ",useredithari="+ (chk_editnotahari.isChecked() ? "1" : "0")
									+ ",gabungnamapaket=" + (chk_gabungnamapaket.isChecked() ? "1" : "0")
									+ ",batas1hari='" + (tglBatas1Hari + " " + edt_timepicker.getText().toString()).replaceAll("'","''") + "'"
									+ ", printCaptainRestoCount="+ Integer.parseInt(edt_copy_captain_order.getText().toString())
									+ ", AddCustDariPOS='"+ AddCustDariPOS + "'"
									+ ",CetakFooterPOSResto=" + (showfooter)
									+ ",FooterResto='"+ edt_footer.getText().toString().trim().replaceAll("'","''") + "'"
									+ ",PrintRestoBrgKatCount="+ Integer.parseInt(edt_copy_payment.getText().toString())
									+ ",PajakPOSRetail="+ Double.parseDouble(edt_pajakposretail.getText().toString())
									+ ",isPPN="+ (isppn)
									+ ",PriceListIncPPn="+ (pricelistincppn)
									+ ",ServiceChargePPn="+ (servicechargeppn)
									+ ",JasaPelayanan ="+ Double.parseDouble(edt_jasapelayanan.getText().toString())
									+ ",PenjualanEditDisc="+ (editdisc)
									+ ",CustFastFood='"+ kodeCust
									+ "',SalesFastFood='"+ kodeSales
									+ "',IsiNamaTakeAway='"+ (setcustnametakeout)
									+ "',TampilFavoriteMenu='"+ (setshowfavorite)
									+ "',CompanyHeader='"+ edt_company_header.getText().toString().trim()
											.replaceAll("'","''")
									+ "',AlamatHeader='"+ edt_alamat_header.getText().toString().trim().replaceAll("'","''")
									+ "',TelpHeader='"+ edt_telp_header.getText().toString().trim().replaceAll("'","''")
									+ "',KotaHeader='"+ edt_kota_header.getText().toString().trim().replaceAll("'","''")
									+ "',LabelNamaPelayan='"+ edt_label_nama_pelayan.getText().toString().trim().replaceAll("'","''")
									+ "',LabelNamaSales='"+ edt_label_nama_sales.getText().toString().trim().replaceAll("'","''")
									+ "',depositReward="+ Double.parseDouble(edt_deposit_reward.getText().toString())
									+ ",cetaksatuanPOS="+ (cetakSatuanPOS)
									+ ",freeTextModifier="+ (freetextmodifier)
									+ ",PrintSOCount="+ Integer.parseInt(edt_copy_so.getText().toString())
									+ ",tampilBayarKlaim="+ (tampilBayarKlaim)
									+ " "+stokminus
									+ ",minimumDeposit = '" + edt_min_price.getText().toString().replaceAll(",", "").replaceAll("'","''") + "'"
									+ ", kelipatanDeposit='" + edt_multiple_price.getText().toString().replaceAll(",", "").replaceAll("'","''") + "'"
									+ ", tampilJamTutupKasir=" + (tampilJamTutupKasir)
									+ ", PajakPOSResto="+ Double.parseDouble(edt_pajakposresto.getText().toString())
									+ ", PenjualanTdkDptUbahCust=" + (chk_setPenjualanTdkDptUbahCust.isChecked() ? "1" : "0")
									+ " WHERE Cabang='"+ Login_Activity.kodeKat + "' ";
						}

						// Local tables are written here, before the server save starts, so these
						// values change even if SavingOption later reports an error.
						int scannerDefault = chk_scanner_default.isChecked() ? 1 : 0;
						db.execSQL("UPDATE tambahan set ScannerDefault = "+scannerDefault);
						int setcaptainorder, setkitchentopos, setcutpaperperkategori, setsplitkategori;
						setcaptainorder = chk_printcaptainorder.isChecked() ? 1 : 0;
						setkitchentopos = chk_printkitchentopos.isChecked() ? 1 : 0;
						setcutpaperperkategori = chk_cutpapereachcategory.isChecked() ? 1 : 0;
						setsplitkategori = chk_splitmenuperkategori.isChecked() ? 1 : 0;
						
						// Sales option, screen type and the internet-check flag are written
						// through DatabaseHelper rather than by direct SQL.
						dbHelp.setSalesTATabelTambahan(chk_setSalesTA.isChecked());
						dbHelp.setDeteksiLayarTambahan(sp_screen.getSelectedItem().toString());
						dbHelp.setCheckingInternetLoginOfflineMode(chk_checking_internet_login_offline_mode.isChecked());
					
						// The TCPIP printer row is updated when one exists; otherwise a new TCPIP
						// row is inserted with Address '-' and cek 0, so afterwards a row holding
						// kodeFont exists.
						Cursor cInsert = db.rawQuery("select * from printer where tipe='TCPIP'", null);
						if(cInsert.getCount()>0){
							Log.e("update font", "UPDATE printer set font='"+kodeFont+"',NamaDevice='TCPIP' where tipe='TCPIP'");
							db.execSQL("UPDATE printer set font='"+kodeFont+"',NamaDevice='TCPIP' where tipe='TCPIP'");
						}else{
							Log.e("insert font", "insert into printer (NamaDevice,Address,tipe,cek,font) values ('TCPIP','-','TCPIP',0,'"+kodeFont+"')");
							db.execSQL("insert into printer (NamaDevice,Address,tipe,cek,font) values ('TCPIP','-','TCPIP',0,'"+kodeFont+"')");
						} 

						cInsert.close();
						// Number fields go through Integer.parseInt here; a failure throws into
						// the catch below, but the earlier local writes above have already run by
						// then.
						db.execSQL("update tambahan set addspasibawah="+Integer.parseInt(edt_spasi_bawah.getText().toString())
								+",maxchar="+Integer.parseInt(edt_max_char.getText().toString())
								+",cutpaperperkategori="+setcutpaperperkategori
								+", printcaptainorder="+setcaptainorder
								+",printkitchentopos="+setkitchentopos
								+",splitmenuperkategori="+setsplitkategori
								+",autorisasiGuestmenu="+(autorisasiGuestmenu));
						
						// Logs every changed Kategori column into LogKategori by comparing against the #Kategori snapshot
						String querykategori = query
								+ "\nDECLARE @name VARCHAR(200), @tempSQL VARCHAR(MAX), @Urutan NUMERIC(15,0), @MaxRecord NUMERIC(18,0)"
								+ "\nSET @MaxRecord=(SELECT COUNT(*) FROM sys.columns c INNER JOIN sys.types t ON c.user_type_id = t.user_type_id "
								+ "WHERE c.object_id=object_id('kategori') AND NOT(t.Name='varchar' AND c.max_length=-1))"
								+ "\n--SET @MaxRecord=10"
								+ "\nSET @tempSQL=''"
								+ "\nDECLARE cursorWew_ CURSOR FOR  "
								+ "\n\tSELECT c.Name, ROW_NUMBER() OVER(ORDER BY c.column_id) Urutan"
								+ "\n\tFROM sys.columns c INNER JOIN sys.types t ON c.user_type_id = t.user_type_id"
								+ "\n\tWHERE c.object_id=object_id('kategori')"
								+ "\n\tAND NOT(t.Name='varchar' AND c.max_length=-1)"
								+ "\n"
								+ "\nOPEN cursorWew_"
								+ "\nFETCH NEXT FROM cursorWew_"
								+ "\nINTO @name, @Urutan"
								+ "\n"
								+ "\nWHILE @@FETCH_STATUS = 0 "
								+ "\nBEGIN"
								+ "\n  IF @Urutan=1"
								+ "\n  BEGIN"
								+ "\n    SET @tempSQL='INSERT INTO LogKategori(LoginName, Tanggal, Deskripsi, MachineName, OldValue, NewValue)'"
								+ "\n    SET @tempSQL=@tempSQL+char(13)+char(10)+' SELECT '''+'"
								+ Login_Activity.kode_staff + "'+''', GETDATE(), '''+@name+''', '''+'Android ("
								+ Build.MANUFACTURER + " " + Build.MODEL + ")'+''', tk.'+@name+', k.'+@name+' FROM kategori k, #Kategori tk WHERE"
								+ " k.'+@name+'<>tk.'+@name+' AND k.Cabang=tk.Cabang'"
								+ "\n  END"
								+ "\n  ELSE"
								+ "\n  BEGIN"
								+ "\n    IF CHARINDEX('SELECT', @tempSQL)>0"
								+ "\n    BEGIN"
								+ "\n\t  SET @tempSQL=@tempSQL+char(13)+char(10)+' UNION ALL SELECT '''+ '"
								+ Login_Activity.kode_staff + "' +''', GETDATE(), '''+@name+''', '''+'Android ("
								+ Build.MANUFACTURER + " " + Build.MODEL + ")'+''', tk.'+@name+', k.'+@name+' FROM kategori k, #Kategori tk WHERE"
								+ " k.'+@name+'<>tk.'+@name+' AND k.Cabang=tk.Cabang'"
								+ "\n\tEND"
								+ "\n\tELSE"
								+ "\n\tBEGIN"
								+ "\n\t  SET @tempSQL=@tempSQL+char(13)+char(10)+' SELECT '''+ '"
								+ Login_Activity.kode_staff + "' +''', GETDATE(), '''+@name+''', '''+'Android ("
								+ Build.MANUFACTURER + " " + Build.MODEL + ")'+''', tk.'+@name+', k.'+@name+' FROM kategori k, #Kategori tk WHERE"
								+ " k.'+@name+'<>tk.'+@name+' AND k.Cabang=tk.Cabang'"
								+ "\n\tEND  "
								+ "\n  END"
								+ "\n  "
								+ "\n  IF (@Urutan%100=0) OR (@Urutan=@MaxRecord)"
								+ "\n  BEGIN"
								+ "\n    EXEC(@tempSQL)"
								+ "\n    "
								+ "\n    SET @tempSQL='INSERT INTO LogKategori(LoginName, Tanggal, Deskripsi, MachineName, OldValue, NewValue)'"
								+ "\n  END"
								+ "\n"
								+ "\n  FETCH NEXT FROM cursorWew_"
								+ "\n  INTO @name, @Urutan"
								+ "\nEND"
								+ "\n"
								+ "\nCLOSE cursorWew_"
								+ "\nDEALLOCATE cursorWew_"
								+ "\n";

						// Updates sharepelanggan on every Kategori row whose branch column equals
						// Login_Activity.branch, while the main UPDATE only touches the row whose
						// Cabang equals kodeKat.
						String query2 = " UPDATE Kategori set sharepelanggan="+ sharePelanggan
								+" WHERE branch='"+ Login_Activity.branch + "' ";
						
						// querykategori is the UPDATE followed by a T-SQL batch that walks the
						// kategori columns, skipping varchar(max), and inserts one LogKategori row
						// for each column whose value differs between kategori and the #Kategori
						// temp table, recording the staff code, the server time, the column name,
						// "Android (" plus device maker and model + ")", the old and the new
						// value. A column where either side is NULL yields no log row, since <>
						// against NULL is not true.
						new SavingOption(querykategori, query2).execute();
					} else if (copyPayment <= 0) {
						Toast.makeText(ctx, "You must set Copy for Payment at least 1", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ctx, "You must set customer and waitress", Toast.LENGTH_LONG).show();
					}
				} else{
					// Offers a restart and closes this screen whichever answer is chosen.
					dialogRestart();
				}
			} catch (Exception e) {
				Toast.makeText(ctx, "Failed to save options: " + e.getMessage(), Toast.LENGTH_LONG).show();

			}
			return true;
		// The up arrow closes the screen without saving.
		case android.R.id.home:
			finish();
			return true;
		}
		return true;
	}

	/**
	 * Shows a non-cancelable warning. Yes starts Activity_Close_Restart with tipe "RESTART" and
	 * finishes this screen; No just finishes it. Used for non-administrators pressing save and
	 * after a successful save.
	 */
	void dialogRestart(){
		new AlertDialog.Builder(ctx)
				.setCancelable(false)
				.setTitle("WARNING")
				.setMessage(getResources().getString(R.string.pesan_restart_aplikasi))
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The "tipe" extra tells Activity_Close_Restart which action to perform;
						// here it is "RESTART".
						Intent i = new Intent(ctx, Activity_Close_Restart.class);
						i.putExtra("tipe", "RESTART");
						startActivity(i);
						finish();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						((Activity)ctx).finish();
						dialog.cancel();
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
	}

	/**
	 * Background loader. onPreExecute shows a blocking progress dialog, doInBackground reads the
	 * local tables and the server into this task's fields and the shared static lists, and
	 * onPostExecute copies everything into the controls. Any exception in the background sets
	 * sukses to 0 and leads to a retry dialog instead.
	 */
	class CekModifierPopUp extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		/**
		 * posModifierState ends as "tidak ada" when the server lacks the POSModifierPopUp column,
		 * or as that column's value when it exists; editDiscState holds PenjualanEditDisc as text
		 * and is compared to "1".
		 */
		String posModifierState="", pesan = "",editDiscState="";
		String footer;
		String ketStrukSementara;

		/**
		 * Spinner positions of the stored waitress and customer codes; they stay 0, the
		 * placeholder, when the stored code is empty or not found.
		 */
		int pos_sales=0,pos_cust=0;
		String CompanyHeader="",NPWP="",AlamatHeader ="",TelpHeader ="", KotaHeader="",
				LabelTotalItem="",LabelSubTotal="",LabelTotalDisc ="",LabelPPN="",LabelServiceCharge="",
				LabelTotalBayar="",LabelTgl="",LabelJam="",LabelCust="",LabelNamaSales="",LabelNamaPelayan="";
		boolean showfooter,AddCustDariPOS,cetakSatuan, tampilKetStrukSementara,
				stokBisaMinus, sharePelanggan,TampilFavoriteMenu,
				printcaptainorder, printkitchentopos,CutPaperPerKategori,IsiNamaTakeAway,SplitMenuPerKategori,
				gabungnamapaket, autorisasiGuestmenu, freeTextModifier, editNotaHariGoodReceive, editNotaGoodReceive,
				tglETDSO, OtorisasiSimpanPiutangBlmLns, supportOfflineMode, checkingInternetLoginOfflineMode;
		/**
		 * jml_print is the payment copy count from PrintRestoBrgKatCount, shown in
		 * edt_copy_payment; sukses is 1 only when the whole background step finished without an
		 * exception.
		 */
		int jml_print=0, printCaptainRestoCount = 0, spasiBawah = 0, maxChar = 0, sukses=0, jmlPrintSO=0;
		boolean setSalesTA=false, cetakNamaSales=false, verifikasiPotongan=false,
				tampilKodeNota=false, tampilBayarKlaim=false,editHargaJual=false, cetakJam=false, serviceChargeSblmPPN=false,
				batalCetakStruk=false, cetakJamTutupKasir=false, cetakAlamatCust=false, cetakTelpCust=false,
				tampilPointDebet=false, tampilPointKredit=false, tampilSaldoPoint=false, kasirinvisiblelaporan=false,
				RegisterPOSSatuHari=false, otorisasiDployalty=false;
		double depositReward=0, minimumDeposit=0, kelipatanDeposit=0;

		/**
		 * Item-code length as shown to the user, already reduced by the branch prefix length plus
		 * one.
		 */
		int fixedLengthItemCode=0;
        String deteksiLayar="", hotSpotProfileName="", konfirmasiTutupKasir="";
		boolean ScannerDefault=false;

		/**
		 * The dialog can't be cancelled, so the controls can't be used until the load finishes
		 * either way.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Checking data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

			posModifierState = "";
			editDiscState = "";
			pos_sales=0;
			pos_cust=0;
			printcaptainorder=false;
			printkitchentopos = false;
			CutPaperPerKategori=false;
			IsiNamaTakeAway=false;
			SplitMenuPerKategori=false;
			// takeAwayNameFromCust is an activity field, so it has to be cleared here; the task's
			// own fields already start at these values on a new instance.
			takeAwayNameFromCust=false; gabungnamapaket=false;
			jml_print = 0;
		}

		@Override
		protected String doInBackground(String... aurl) {
			try {
				
				// ScannerDefault becomes true if any row of tambahan holds 1.
				Cursor cAddCust= db.rawQuery("SELECT ScannerDefault FROM tambahan",null);
				while(cAddCust.moveToNext()){
					if(cAddCust.getInt(0)==1){ScannerDefault=true;}
				}cAddCust.close();
				
				// Reset before reading so an empty printer table leaves kodeFont empty, which
				// onPostExecute turns into "DEFAULT"; with several TCPIP rows the last one read
				// wins.
				kodeFont ="";
				Cursor cInsert = db.rawQuery("select Font from printer where tipe='TCPIP'", null);
				while(cInsert.moveToNext()){
					kodeFont= cInsert.getString(0);
				}
				Log.e("kodefont isi", kodeFont);
				cInsert.close();
				
				// Flags become true if any row holds 1, while the numeric settings come from the
				// last row read.
				Cursor cek = db.rawQuery("select printcaptainorder,printkitchentopos,CutPaperPerKategori,SplitMenuPerKategori,MaxChar,addspasibawah,autorisasiGuestmenu from tambahan",
						null);
				while (cek.moveToNext()) {
					if(cek.getInt(0)==1)printcaptainorder=true;
					if(cek.getInt(1)==1)printkitchentopos=true;
					if(cek.getInt(2)==1)CutPaperPerKategori=true;
					if(cek.getInt(3)==1)SplitMenuPerKategori=true;
					maxChar = cek.getInt(4);
					spasiBawah = cek.getInt(5);
					autorisasiGuestmenu = FungsiUmum.getBooleanFromBit(cek.getInt(6));
				}	cek.close();

				setSalesTA = dbHelp.getSalesTATabelTambahan();
                deteksiLayar = dbHelp.getDeteksiLayarTambahan();
				
				// One server round trip returns the whole Kategori row. The IF NOT EXISTS test on
				// syscolumns only changes the first result column, 'tidak ada' when
				// POSModifierPopUp is absent and 'ada' when present; both branches list the same
				// 62 columns in the same order, so the index reads below hold either way.
				ResultSet res = new SQLEksekPembayaran(ctx).EksekQuery(
						" IF NOT EXISTS(SELECT * FROM syscolumns WHERE id in(SELECT id FROM sysobjects WHERE "
								+ " NAME='Kategori') and NAME='POSModifierPopUp') "
								+ " BEGIN "
								+ " select 'tidak ada' as stats,PenjualanEditDisc,PajakPOSRetail,isPPN,PriceListIncPPn,"
								+ "ServiceChargePPn,JasaPelayanan,isnull(CustFastFood,''), isnull(SalesFastFood,''),"
								+ "isnull(PrintRestoBrgKatCount,1),isnull(CetakFooterPOSResto,0),isnull(FooterResto,''),"
								+ "AddCustDariPOS,IsiNamaTakeAway,TampilFavoriteMenu,CompanyHeader,NPWP,AlamatHeader,"
								+ "TelpHeader,KotaHeader,LabelNamaPelayan,LabelNamaSales,cetakSatuanPOS,stokbisaminus,"
								+ "sharepelanggan,depositReward,printCaptainRestoCount,takeAwayNameFromCust,freeTextModifier,"
								+ "PrintSOCount,isnull(batas1hari,'') batas1hari,gabungnamapaket,useredithari,useredit,tglETDSO,"
								+ "OtorisasiSimpanPiutangBlmLns,cetakNamaSales,VerifikasiPotongan,tampilBayarKlaim,editHrgJual,"
								+ "cetakJam,konfirmasiTutupKasir, minimumDeposit, kelipatanDeposit,SupportOfflineMode,tampilKodeNota,"
								+ "serviceChargeSblmPPN,fixedLengthItemCode,hotSpotProfileName,TampilKetStrukSementara,KetStrukSementara,"
								+ "BatalStrukSementara, tampilJamTutupKasir, cetakAlamatCust,cetakTelpCust,TampilPointDebet,"
								+ "TampilPointKredit,TampilSaldoPoint,kasirinvisiblelaporan,RegisterPOSSatuHari,otorisasidployalty,"
								+ " PajakPOSResto from Kategori where cabang ='"
								+ Login_Activity.kodeKat
								+ "' "
								+ " END "
								+ " ELSE "
								+ " BEGIN "
								+ " select 'ada' as stats ,PenjualanEditDisc,PajakPOSRetail,isPPN,PriceListIncPPn,"
								+ "ServiceChargePPn,JasaPelayanan,isnull(CustFastFood,''), isnull(SalesFastFood,''),"
								+ "isnull(PrintRestoBrgKatCount,1),isnull(CetakFooterPOSResto,0),isnull(FooterResto,''),"
								+ "AddCustDariPOS,IsiNamaTakeAway,TampilFavoriteMenu,CompanyHeader,NPWP,AlamatHeader,"
								+ "TelpHeader,KotaHeader,LabelNamaPelayan,LabelNamaSales,cetakSatuanPOS,stokbisaminus,"
								+ "sharepelanggan,depositReward,printCaptainRestoCount,takeAwayNameFromCust,freeTextModifier,"
								+ "PrintSOCount,isnull(batas1hari,'') batas1hari,gabungnamapaket,useredithari,useredit,tglETDSO,"
								+ "OtorisasiSimpanPiutangBlmLns,cetakNamaSales,VerifikasiPotongan,tampilBayarKlaim,editHrgJual,"
								+ "cetakJam,konfirmasiTutupKasir, minimumDeposit, kelipatanDeposit,SupportOfflineMode,tampilKodeNota,"
								+ "serviceChargeSblmPPN,fixedLengthItemCode,hotSpotProfileName,TampilKetStrukSementara,KetStrukSementara,"
								+ "BatalStrukSementara, tampilJamTutupKasir, cetakAlamatCust,cetakTelpCust,TampilPointDebet,"
								+ "TampilPointKredit,TampilSaldoPoint,kasirinvisiblelaporan,RegisterPOSSatuHari,otorisasidployalty,"
								+ " PajakPOSResto from Kategori where cabang ='"
								+ Login_Activity.kodeKat + "' " + " END ", 0);
				// Stay empty when the row has no stored codes or no row comes back, which later
				// leaves both spinners on their placeholders.
				String salesfastfood="",CustFastFood = "";
				while (res.next()) {
					// Column 1 is the stats text; with no rows it stays the empty string set in
					// onPreExecute.
					posModifierState = res.getString(1);
					// PenjualanEditDisc is read as text; onPostExecute checks the switch only when
					// it equals "1".
					editDiscState = res.getString(2);
					PajakPOSRetail = res.getDouble(3);
					PajakPOSResto = res.getDouble(62);
					// Columns 4 to 6 only change the flags on exactly 1 or 0, keeping the earlier
					// static value for anything else.
					if(res.getInt(4) == 1){
						isPPN	= true;
					}else if(res.getInt(4) == 0){
						isPPN	= false;
					}
					if(res.getInt(5) == 1){
						PriceListIncPPn	= true;
					}else if(res.getInt(5) == 0) {
						PriceListIncPPn	= false;
					}

					if(res.getInt(6) == 1){
						ServiceChargePPn	= true;
					}else if(res.getInt(6) == 0){
						ServiceChargePPn	= false;
					}

					JasaPelayanan = res.getDouble(7);
                    CustFastFood = res.getString(8);
                    salesfastfood = res.getString(9);
                    // isnull in the query gives 1 when PrintRestoBrgKatCount is NULL, so the
                    // payment copy field shows at least that default.
                    jml_print = res.getInt(10);
                    if(res.getInt(11) == 1){
                        showfooter = true;
                    }else if(res.getInt(11) == 0){
                        showfooter = false;
                    }
                    footer = res.getString(12);
                    if(res.getInt(13) == 1){
                        AddCustDariPOS = true;
                    }else if(res.getInt(13) == 0){
                        AddCustDariPOS = false;
                    }
                    if(res.getInt(14) == 1){
                        IsiNamaTakeAway = true;
                    }else if(res.getInt(14) == 0) {
                        IsiNamaTakeAway = false;
                    }
                    if(res.getInt(15) == 1){
                        TampilFavoriteMenu = true;
                    }else if(res.getInt(15) == 0){
                        TampilFavoriteMenu = false;
                    }
					// Header and label texts pass through getCekNull from FungsiUmum before they
					// are shown.
					CompanyHeader = new FungsiUmum(ctx).getCekNull(res.getString(16));
					NPWP = new FungsiUmum(ctx).getCekNull(res.getString(17));
					AlamatHeader = new FungsiUmum(ctx).getCekNull(res.getString(18));
					TelpHeader = new FungsiUmum(ctx).getCekNull(res.getString(19));
					KotaHeader = new FungsiUmum(ctx).getCekNull(res.getString(20));
					LabelNamaPelayan = new FungsiUmum(ctx).getCekNull(res.getString(21));
					LabelNamaSales = new FungsiUmum(ctx).getCekNull(res.getString(22));
					cetakSatuan = res.getInt(23) == 1;
					stokBisaMinus = res.getInt(24) == 1;

					sharePelanggan = res.getInt(25) == 1;
					
					depositReward = res.getDouble(26);
					printCaptainRestoCount = res.getInt(27);
					// Bit-valued columns are turned into booleans with
					// FungsiUmum.getBooleanFromBit.
					takeAwayNameFromCust = FungsiUmum.getBooleanFromBit(res.getInt(28));
					freeTextModifier = FungsiUmum.getBooleanFromBit(res.getInt(29));
					jmlPrintSO = res.getInt(30);
					dateTimeBatas1Hari = res.getString(31);
					// isnull in the query turns a NULL batas1hari into an empty string, so split
					// always yields an element 0; for "" that element is "" and the saved value
					// becomes a space followed by the picked time.
					tglBatas1Hari = dateTimeBatas1Hari.split(" ")[0];
					gabungnamapaket = FungsiUmum.getBooleanFromBit(res.getInt(32));
					editNotaHariGoodReceive = FungsiUmum.getBooleanFromBit(res.getInt(33));
					editNotaGoodReceive = FungsiUmum.getBooleanFromBit(res.getInt(34));
					tglETDSO = FungsiUmum.getBooleanFromBit(res.getInt(35));
					OtorisasiSimpanPiutangBlmLns = FungsiUmum.getBooleanFromBit(res.getInt(36));
					cetakNamaSales = FungsiUmum.getBooleanFromBit(res.getInt(37));
					verifikasiPotongan = FungsiUmum.getBooleanFromBit(res.getInt(38));
					tampilBayarKlaim = FungsiUmum.getBooleanFromBit(res.getInt(39));
					editHargaJual = FungsiUmum.getBooleanFromBit(res.getInt(40));
					cetakJam = FungsiUmum.getBooleanFromBit(res.getInt(41));
					konfirmasiTutupKasir = new FungsiUmum(ctx).getCekNull(res.getString(42));

					minimumDeposit = res.getDouble(43);
					kelipatanDeposit = res.getDouble(44);
					supportOfflineMode = res.getInt(45) == 1;
					tampilKodeNota = res.getInt(46) == 1;
					serviceChargeSblmPPN = FungsiUmum.getBooleanFromBit(res.getInt(47));
					// A stored 0 counts as 15. With branch "A01" (length 3) that shows 15 - 4 =
					// 11, and a stored 20 shows 16. Saving adds the 4 back, so an untouched
					// default of 11 is saved as 15.
					fixedLengthItemCode = (res.getInt(48)==0 ? 15 : res.getInt(48)) - (Login_Activity.branch.length()+1);
                    hotSpotProfileName = res.getString(49);
					tampilKetStrukSementara = FungsiUmum.getBooleanFromBit(res.getInt(50));
					ketStrukSementara = res.getString(51);
					batalCetakStruk = FungsiUmum.getBooleanFromBit(res.getInt(52));
					cetakJamTutupKasir = FungsiUmum.getBooleanFromBit(res.getInt(53));
					cetakAlamatCust = FungsiUmum.getBooleanFromBit(res.getInt(54));
					cetakTelpCust = FungsiUmum.getBooleanFromBit(res.getInt(55));

					tampilPointDebet = FungsiUmum.getBooleanFromBit(res.getInt(56));
					tampilPointKredit = FungsiUmum.getBooleanFromBit(res.getInt(57));
					tampilSaldoPoint = FungsiUmum.getBooleanFromBit(res.getInt(58));
					kasirinvisiblelaporan = FungsiUmum.getBooleanFromBit(res.getInt(59));
					RegisterPOSSatuHari = FungsiUmum.getBooleanFromBit(res.getInt(60));
					otorisasiDployalty = FungsiUmum.getBooleanFromBit(res.getInt(61));
				}

				// The local internet-check flag is used only when the server allows offline mode;
				// otherwise it is forced to false.
				if (supportOfflineMode) {
					checkingInternetLoginOfflineMode = dbHelp.getCheckingInternetLoginOfflineMode();
				}else {
					checkingInternetLoginOfflineMode = false;
				}

				// When the column exists a second query replaces "ada" with the stored
				// POSModifierPopUp value; if that query returns no row the state stays "ada",
				// which shows the switch unchecked.
				if (posModifierState.equals("ada")) {
					res = new SQLEksekPembayaran(ctx).EksekQuery(
							"select POSModifierPopUp from Kategori where cabang ='"
							+ Login_Activity.kodeKat + "' ", 0);
					while (res.next()) {
						posModifierState = res.getString(1);
					}
				}

				// Recreates the #kategori temp table from this Cabang's Kategori row, then lists
				// salespersons whose code starts with the row's cabang and whose code or name
				// contains kodeKat, ordered by code.
				String qres = " if (select object_id('tempdb..#kategori')) is not null "
						+ "drop table #kategori "
						+ " SELECT * INTO #kategori FROM Kategori "
						+ "WHERE Cabang='"
						+ Login_Activity.kodeKat
						+ "' "
						+ " select s.kode as kode,s.nama as nama "
						+ "From salesperson s, #kategori k "
						+ " where s.kode like k.cabang+'%' "
						+ "and ((s.kode like '%' + '"
						+ Login_Activity.kodeKat
						+ "' + '%') or (s.Nama like '%' + '"
						+ Login_Activity.kodeKat
						+ "' + '%')) "
						+ " order by s.kode ";
				res = new SQLEksekPembayaran(ctx).EksekQuery(qres, 0);
				// The shared lists are cleared before refilling so repeated loads don't append
				// duplicates; the placeholder entry with code "0" is added first so it always sits
				// at index 0.
				plynList.clear();
				kodeSalesList.clear();
				plynList.add("Choose waitress");
				kodeSalesList.add("0");
				while (res.next()) {
					plynList.add(res.getString(2));
					kodeSalesList.add(res.getString(1));
				}
				// Finds the stored waitress code in the list and remembers its position; if it
				// isn't there pos_sales stays 0 and kodeSales keeps its previous value.
				if (!salesfastfood.equals("")) {
					for (int i=0;i<kodeSalesList.size(); i++) {	
						if (salesfastfood.equals(kodeSalesList.get(i))) {
							pos_sales = i;
							kodeSales = kodeSalesList.get(i);
							break;
						}
					}
				}else {
					// No stored code: kodeSales becomes "0", the placeholder, so saving will ask
					// for a waitress.
					kodeSales = kodeSalesList.get(0);
				}

				// Customer rows come from the query built by FungsiGetQuery.getQueryPelanggan,
				// reading the code from column 2 and the display name from column 3.
				String qres1 = FungsiGetQuery.getQueryPelanggan("", false);
				res = new SQLEksekPembayaran(ctx).EksekQuery(qres1, 0);
				plgnList.clear();
				kodePlgList.clear();
				plgnList.add("Choose customer");
				kodePlgList.add("0");
				while (res.next()) {
					plgnList.add(res.getString(3));
					kodePlgList.add(res.getString(2));
				}
				// Same position lookup for the stored customer code, falling back to the
				// placeholder's "0" when none is stored.
				if (!CustFastFood.equals("")) {
					for (int i=0;i<kodePlgList.size(); i++) {	
						if (CustFastFood.equals(kodePlgList.get(i))) {
							pos_cust = i;
							kodeCust = kodePlgList.get(i);
							break;
						}
					}
				}else {
					kodeCust = kodePlgList.get(0);
				}
				// Reached only when every step above succeeded; any exception lands in the catch
				// and leaves sukses at 0.
				sukses=1;
			} catch (Exception e) {
				sukses=0;
			}
			return null;
		}

		/**
		 * Dismisses the dialog, then either fills the controls or offers a retry. Setting texts
		 * and checked states here also fires the watchers and listeners registered in
		 * initOnCreate, such as the item-code watcher that sets the tag the save path needs.
		 */
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if (sukses==1) {
				// This switch is filled from Setting_variabel_OC, not from the server row read
				// above, though saving writes it to PenjualanTdkDptUbahCust.
				chk_setPenjualanTdkDptUbahCust.setChecked(Setting_variabel_OC.PenjualanTdkDptUbahCust);
				chk_scanner_default.setChecked(ScannerDefault);
				chk_otorisasidployalty.setChecked(otorisasiDployalty);
				chk_registerpossatuhari.setChecked(RegisterPOSSatuHari);
				chk_kasirinvisiblelaporan.setChecked(kasirinvisiblelaporan);
				chk_batalcetakstruk.setChecked(batalCetakStruk);
				edt_ketstruksementara.setText(ketStrukSementara);
				chk_ketstruksementara.setChecked(tampilKetStrukSementara);
				// Setting the text runs the item-code watcher, which converts it back to the full
				// stored length in the field's tag.
				edt_max_length_item_code.setText(fixedLengthItemCode+"");
                edt_hotSpotProfileName.setText(hotSpotProfileName);
				// Only "KASIR" selects position 0; any other stored value, including an empty one,
				// selects "SUPERVISOR".
				sp_konfirmasi_tutup_kasir.setSelection(konfirmasiTutupKasir.equals("KASIR") ? 0: 1);
				chk_urutanservicechargesblmppn.setChecked(serviceChargeSblmPPN);
				chk_cetakjam.setChecked(cetakJam);

				chk_waktu_tutup_kasir.setChecked(cetakJamTutupKasir);
				chk_cetakalamatcust.setChecked(cetakAlamatCust);
				chk_cetaktelpcust.setChecked(cetakTelpCust);

				chk_edit_price.setChecked(editHargaJual);
				chk_tampil_klaim.setChecked(tampilBayarKlaim);
				chk_shownota.setChecked(tampilKodeNota);
				chk_setVerivication.setChecked(verifikasiPotongan);
				chk_cetaklabelsales.setChecked(cetakNamaSales);
				chk_setSalesTA.setChecked(setSalesTA);
				chk_tglETDSO.setChecked(tglETDSO);
				chk_otorisasiSimpanPiutangBlmLns.setChecked(OtorisasiSimpanPiutangBlmLns);
				chk_editnota.setChecked(editNotaGoodReceive);
				chk_editnotahari.setChecked(editNotaHariGoodReceive);
				chk_gabungnamapaket.setChecked(gabungnamapaket);

				chk_tampilpointdebit.setChecked(tampilPointDebet);
				chk_tampilpointkredit.setChecked(tampilPointKredit);
				chk_tampilpointsaldo.setChecked(tampilSaldoPoint);

				try{
					// Expects the stored text to start like yyyy-MM-dd HH:mm, taking characters
					// 11-12 as hours and 14-15 as minutes. A shorter value, such as the empty
					// string, throws and the picker keeps its layout text.
					edt_timepicker.setText(dateTimeBatas1Hari.substring(11,13)+":"+dateTimeBatas1Hari.substring(14,16));
				}catch (Exception e){

				}

                // The stored screen type is matched by exact text; a value not in screenList
                // leaves the spinner where it was.
                if(!deteksiLayar.equals("")){
                    for(int i=0; i< screenList.size(); i++){
                        if(screenList.get(i).equals(deteksiLayar)){
                            sp_screen.setSelection(i);
                            break;
                        }
                    }
                }else{
                	sp_screen.setSelection(0);
                }
                
                // A stored code not in kodeFontList leaves the spinner where it was and kodeFont
                // holding that stored code; an empty code selects "DEFAULT".
                if(!kodeFont.equals("")){
                    for(int i=0; i< kodeFontList.size(); i++){
                        if(kodeFont.equals(kodeFontList.get(i))){
                        	sp_font_ip.setSelection(i);
                        	kodeFont=kodeFontList.get(i);
							break;
                        }
                    }
                }else{
                	sp_font_ip.setSelection(0);
                	kodeFont="DEFAULT";
                }

                // From here on each reported selection replaces kodeFont with the code at the same
                // index, e.g. position 4, "FONT A2", gives "48".
                sp_font_ip.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View v, int pos,
							long arg3) {
						kodeFont = kodeFontList.get(pos);
						Log.e("kodefont", "'"+kodeFont+"'");
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
				// These texts pass through the watchers above, so a value of 0 copies is shown as
				// "0" and only changed to "1" if the field is emptied.
				edt_spasi_bawah.setText(spasiBawah+"");
				edt_copy_captain_order.setText(printCaptainRestoCount+"");
				edt_max_char.setText(maxChar+"");
				edt_label_nama_pelayan.setText(LabelNamaPelayan);
				edt_label_nama_sales.setText(LabelNamaSales);
				edt_copy_payment.setText(jml_print+"");
				edt_footer.setText(footer);
				edt_deposit_reward.setText(""+depositReward);
				edt_copy_so.setText(""+jmlPrintSO);

				chk_splitmenuperkategori.setChecked(SplitMenuPerKategori);
				chk_addcust.setChecked(AddCustDariPOS);
                chk_showfooter.setChecked(showfooter);
				chk_printcaptainorder.setChecked(printcaptainorder);
				chk_printkitchentopos.setChecked(printkitchentopos);
				chk_cutpapereachcategory.setChecked(CutPaperPerKategori);
				chk_setshowfavorite.setChecked(TampilFavoriteMenu);
				chk_cetaksatuanPOS.setChecked(cetakSatuan);
				chk_stokbisaminus.setChecked(stokBisaMinus);
				chk_sharepelanggan.setChecked(sharePelanggan);
				chk_freetextmodifier.setChecked(freeTextModifier);
				chk_autorisasiguestmenu.setChecked(autorisasiGuestmenu);

				// The lists were refilled in the background; notifying the adapters before
				// setSelection makes the stored positions exist in the spinners.
				plynAdapter.notifyDataSetChanged();
				plgnAdapter.notifyDataSetChanged();			
				sp_waitress.setSelection(pos_sales);
				sp_customer.setSelection(pos_cust);
				edt_company_header.setText(CompanyHeader);
				edt_alamat_header.setText(AlamatHeader);
				edt_telp_header.setText(TelpHeader);
				edt_kota_header.setText(KotaHeader);
				// The three numeric fields are filled from the static fields the background step
				// set.
				edt_pajakposretail.setText(String.valueOf(PajakPOSRetail));
				edt_pajakposresto.setText(String.valueOf(PajakPOSResto));
				edt_jasapelayanan.setText(String.valueOf(JasaPelayanan));

				chk_isppn.setChecked(isPPN);
				chk_pricelistincppn.setChecked(PriceListIncPPn);
				chk_servicechargeppn.setChecked(ServiceChargePPn);
				
				// Checked before the listener below is attached, so this call doesn't rebuild the
				// spinner list; the if-block does that work directly for the on case.
				chk_setcustnametakeout.setChecked(IsiNamaTakeAway);
				// Switch on: show the two real choices, select the stored choice and enable the
				// spinner. With the switch off, the spinner keeps the initial two-option list but
				// stays disabled.
				if (IsiNamaTakeAway) {
				    listSpInputCustTakeOut.clear();
                    sp_setcustnametakeoutAdapter.notifyDataSetChanged();

                    listSpInputCustTakeOut.addAll(listSpCentangInputCustTakeOut);
                    sp_setcustnametakeoutAdapter.notifyDataSetChanged();
                    sp_input_type_customer_name.setSelection(takeAwayNameFromCust ? 1 : 0);
                    setEnableSPInputTypeCustomerName(true);
                    set_input_type_custname.setTextColor(getResources().getColor(R.color.BLACK));
                    sp_input_type_customer_name.setBackgroundResource(R.drawable.spinner_bg);
                }

				// Each toggle swaps the spinner list in place: off shows the single placeholder,
				// selects it and disables the spinner; on restores the two choices and selects
				// position 1 if the loaded takeAwayNameFromCust was true, else 0.
				chk_setcustnametakeout.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					    if (!isChecked) {
                            listSpInputCustTakeOut.clear();
                            sp_setcustnametakeoutAdapter.notifyDataSetChanged();

                            listSpInputCustTakeOut.addAll(listSpUncentangInputCustTakeOut);
                            sp_setcustnametakeoutAdapter.notifyDataSetChanged();
                            sp_input_type_customer_name.setSelection(0);
                            setEnableSPInputTypeCustomerName(false);
                            set_input_type_custname.setTextColor(getResources().getColor(R.color.light_grey));
                            sp_input_type_customer_name.setBackgroundResource(R.drawable.spinner_bg_disable);
                        } else {
                            listSpInputCustTakeOut.clear();
                            sp_setcustnametakeoutAdapter.notifyDataSetChanged();

                            listSpInputCustTakeOut.addAll(listSpCentangInputCustTakeOut);
                            sp_setcustnametakeoutAdapter.notifyDataSetChanged();
                            sp_input_type_customer_name.setSelection(takeAwayNameFromCust ? 1 : 0);
                            setEnableSPInputTypeCustomerName(true);
                            set_input_type_custname.setTextColor(getResources().getColor(R.color.BLACK));
                            sp_input_type_customer_name.setBackgroundResource(R.drawable.spinner_bg);
                        }
					}
				});

				// The edit-discount switch is on only for the exact text "1".
				if(editDiscState.equals("1")){
					chk_editdisc.setChecked(true);
				}else{
					chk_editdisc.setChecked(false);
				}

				// Without the POSModifierPopUp column the switch's row is hidden and the flag is
				// false, so the UPDATE without that column is used; any other state shows the row
				// and checks the switch only for "1".
				if (posModifierState.equals("tidak ada")) {
					tr_setmodifier.setVisibility(View.GONE);
					ada_POSModifierPopUp = false;
					chk_modifierpopup.setChecked(false);
				} else {
					ada_POSModifierPopUp = true;
					tr_setmodifier.setVisibility(View.VISIBLE);
					if (posModifierState.equals("1")) {
						chk_modifierpopup.setChecked(true);
					} else {
						chk_modifierpopup.setChecked(false);
					}
				}

				// Deposit amounts are shown through FungsiUmum.setSaparatorUang; the save path
				// removes commas again before writing them.
				edt_min_price.setText(FungsiUmum.setSaparatorUang(minimumDeposit));
				edt_multiple_price.setText(FungsiUmum.setSaparatorUang(kelipatanDeposit));

				// A checked-state change fires the offline listener, but the switch starts
				// unchecked, so loading false fires nothing; the block below therefore sets the
				// dependent switch's enabled state and colour explicitly.
				chk_offline_mode.setChecked(supportOfflineMode);
				chk_checking_internet_login_offline_mode.setChecked(checkingInternetLoginOfflineMode);

				if(supportOfflineMode){
                    chk_checking_internet_login_offline_mode.setEnabled(true);
                    txt_check_internet_login_offline_mode.setTextColor(getResources().getColor(R.color.BLACK));
                }else{
                    txt_check_internet_login_offline_mode.setTextColor(getResources().getColor(R.color.light_grey));
                    chk_checking_internet_login_offline_mode.setEnabled(false);
                }
			} else{
				// Load failure: the non-cancelable dialog either retries with a fresh task or
				// closes the screen.
				new AlertDialog.Builder(ctx).setCancelable(false)
				.setTitle("ERROR")
				.setMessage("Connection Error. Do you want to try again?")
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
                                // SetNullConnection2 on SQLEksek is called before the new attempt
                                // starts.
                                new SQLEksek(ctx).SetNullConnection2();
                                // On API level 11 and above the retry uses the thread-pool
                                // executor, as the first load does; older levels use plain
                                // execute().
                                if (Build.VERSION.SDK_INT >= 11)
                                    new CekModifierPopUp().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                else {
                                    new CekModifierPopUp().execute();
                                }

							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								((Activity)ctx).finish();
								dialog.cancel();
							}
						})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();
			}
		}
	}

	/**
	 * Runs the two server statements off the UI thread behind a non-cancelable progress dialog. On
	 * success it updates in-memory settings from the controls and shows the restart dialog; on
	 * failure it shows the error message and changes nothing in memory.
	 */
	public class SavingOption extends AsyncTask<String, String, String> {
		String querykategori, query2;
		ProgressDialog pDialog;

		/**
		 * querykategori is the Kategori UPDATE with its logging batch; query2 is the separate
		 * sharepelanggan UPDATE.
		 */
		public SavingOption(String querykategori, String query2) {
			this.querykategori = querykategori;
			this.query2 = query2;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Saving, Please Wait...");
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.show();
		}

		/**
		 * Returns null on success or the exception's message on failure; onPostExecute uses that
		 * to decide between the toast and the in-memory update.
		 */
		@Override
		protected String doInBackground(String... strings) {
			try {

				// The text from FungsiGetQuery.getQueryKategori() is put in front of
				// querykategori. The logging batch joins each column's SELECT with UNION ALL and
				// runs the INSERT every 100 columns and at the last one; with 130 columns it runs
				// at column 100 and at 130, and since the reset text has no SELECT, column 101
				// starts a fresh SELECT instead of a UNION ALL.
				new SQLEksekPembayaran(ctx).EksekQuery(FungsiGetQuery.getQueryKategori()+querykategori, 1);
				// Runs only if the first statement didn't throw; if this one fails, the first has
				// already been sent.
				new SQLEksekPembayaran(ctx).EksekQuery(query2, 1);
				return null;

			} catch (Exception e) {
				return e.getMessage();
			}
		}

		/**
		 * Dismisses the dialog before either outcome so the toast or the restart dialog is not
		 * hidden behind it.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			if (result != null) {
				Toast.makeText(ctx, result, Toast.LENGTH_LONG).show();
				return;
			} else {
				// In-memory settings change only after the server accepted both statements.
				Setting_variabel_OC.IsiNamaTakeAway = chk_setcustnametakeout.isChecked();
				// With PPN off the in-memory taxes are set to 0 even though the typed rates were
				// sent to the server; for example, typing 10 with PPN off stores 10.0 in Kategori
				// but 0 in Setting_variabel_OC.PajakPOSRetail.
				if(chk_isppn.isChecked()){
					Setting_variabel_OC.isPPN = true;
					Setting_variabel_OC.PajakPOSRetail = Double.parseDouble(edt_pajakposretail.getText().toString());
					Setting_variabel_OC.PajakPOSResto = Double.parseDouble(edt_pajakposresto.getText().toString());
				}else{
					Setting_variabel_OC.isPPN = false;
					Setting_variabel_OC.PajakPOSRetail = 0;
					Setting_variabel_OC.PajakPOSResto = 0;
				}
				// The edit-discount flag is copied to Login_Activity.setting_editdisc.
				Login_Activity.setting_editdisc = chk_editdisc.isChecked();
				// The modifier flag is copied only when the column exists; otherwise
				// Login_Activity.setting_modifier keeps its current value.
				if(ada_POSModifierPopUp){
					Login_Activity.setting_modifier = chk_modifierpopup.isChecked();
				}
				Setting_variabel_OC.TampilFavoriteMenu=chk_setshowfavorite.isChecked();
				Setting_variabel_OC.cetakSatuanPOS=chk_cetaksatuanPOS.isChecked();
				Setting_variabel_OC.tampilJamTutupKasir=chk_waktu_tutup_kasir.isChecked();
				// After a successful save the user is asked to restart; either answer closes this
				// screen.
				dialogRestart();
			}
		}
	}

    /**
     * Sets both enabled and clickable on the input-type spinner; callers also change its
     * background and label colour to match.
     */
    private void setEnableSPInputTypeCustomerName(boolean isEnable) {
	    sp_input_type_customer_name.setEnabled(isEnable);
	    sp_input_type_customer_name.setClickable(isEnable);
    }

    /**
     * Does nothing when no view has focus, since there is no window token to hide the keyboard
     * from.
     */
    private void hideKeyboard(){
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Requests the keyboard for the focused view only; without a focused view nothing happens.
     */
    private void showKeyboard(){
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
