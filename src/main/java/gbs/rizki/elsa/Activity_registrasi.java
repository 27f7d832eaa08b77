/*
 * Runs a six-page sign-up wizard in a non-swipeable ViewPager whose pages are views already in the
 * activity layout, and writes the new account, company and staff records through remote queries.
 * The intent extra "pertanyaan", with radio buttons and static fields of Login_Activity, picks the
 * starting page in onCreate. The email page starts cekEmaildariTTdanOC, which runs cek_email and
 * cek_login in the background and then either shows the already-registered dialog or calls
 * setelahDaftarUsernameDanPassword to move to the biodata or company page. The company page, a
 * scanned QR code or a chosen branch starts Simpan, which ends in createKategori or
 * insertStaffdanStaffCabang. The trouble flag, the email and password fields and Login_Activity's
 * static credentials are shared between UI handlers and these background tasks.
 */
package gbs.rizki.elsa;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gc.materialdesign.widgets.SnackBar;

import gbs.omegabiz.cloud.R;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.fungsi.FungsiUmum;
import gbs.rizki.fungsi.InterfaceUmum;
import gbs.rizki.fungsi.TextViewOpenSans;
import gbs.rizki.menuresto.DatabaseHelper;
import gbs.rizki.menuresto.ItemsAndAdapter.ItemListStaffCabang;
import gbs.rizki.menuresto.ItemsAndAdapter.ListItemStaffCabangAdapter;
import gbs.rizki.menuresto.NonSwipeableViewPager;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

import torrivo.reza.elsa.Setting_variabel;

public class Activity_registrasi extends Activity implements InterfaceUmum.formatQRCODECustViewKePOSSesuai,InterfaceUmum.prosesSetelahCekStaffCabang {
	/**
	 * Set by cek_login, cek_username, cek_email and sinkron_registrasi when they throw. It is
	 * cleared by cekEmaildariTTdanOC before its checks and by sinkron_registrasi when its call
	 * does not throw. The step buttons and Simpan read it to stop the flow.
	 */
	boolean trouble = false;
	/**
	 * Static so getEmail and getAccount can reach the AccountManager; it holds the last created
	 * instance and is only valid after onCreate has run.
	 */
	static Context ctx;
	Activity activity;
	Button btn_scan_qr,btn_ok_step1,btn_ok_step2,btn_ok_step3,btn_ok_step_email,btn_continue,btn_save_company;
	String kodenegara,notelp,email,password,completename,nickname,negara;
	EditText edittext_kodenegara,edittext_notelp,edittext_email,edittext_confirmemail,edittext_password,edittext_confirmpassword,edittext_completename,edittext_nickname,edt_company,edt_alamat,edt_telp_staff,edt_username,edt_password,edt_kota;
	DatePicker datepicker_birthday;
	RadioGroup radiogroup_birthday;
	Spinner spinner_negara;
	TextViewOpenSans textview_judul,textView_selamat,textView_isi_selamat,textview_judul_registrasi_email1,txt_sign_in,textview_judul_registrasi_email2,txt_setup_manual;
	private List<String> data;
	NonSwipeableViewPager myViewPager;
	/**
	 * Ids passed to showDialog and resolved in onCreateDialog.
	 */
	private static final int DIALOG_SUDAH_DAFTAR_TT = 1;
	private static final int DIALOG_EXIT = 2;
	CheckBox chk_email_device;
	/**
	 * Country names for the spinner; the selection listener compares these exact strings to fill
	 * the dialing code, so a renamed entry falls through to the last branch.
	 */
	String str_neg[]={"INDONESIA", "MALAYSIA","TIMOR - TIMOR","SINGAPORE"};
	String gender;
	DatabaseHelper dbHelp;
	/**
	 * userlogin, passlogin, nohp, namalogin, statusprofil and userid are filled by cek_login from
	 * the matching MasterPengguna row; with several rows the last one wins.
	 */
	String birthday,userlogin,passlogin,nohp,namalogin,statusprofil,userid,mode;
	String pertanyaan;
	InterfaceUmum.prosesSetelahCekStaffCabang interfaceStaffCabang;
	/**
	 * Set by cek_email when the email is in MasterPengguna but has no staff row, and written into
	 * both password fields when the user confirms the already-registered dialog; Cancel clears it.
	 */
	String passwordDariTTJikaSudahDaftar="";
	/**
	 * Request code for the QR scan; onActivityResult only handles results that carry it.
	 */
	int SCAN_QRCODE_EMAIL_CUSTVIEW=1210;
	/**
	 * Email that came with the scanned QR code or chosen branch, saved to the local database by
	 * formatSesuai.
	 */
	String emailPOSuntukDaftarCustView="";
	/**
	 * Binds the views, wires each button to its wizard step and picks the first page. The intent
	 * must carry "pertanyaan", since it is compared with equals in several places; a value that
	 * matches none of the branches below leaves the pager on page 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registrasi);
		if(Login_Activity.keep_screen_on)
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// This activity is the callback that receives the branch list from the manual setup
		// dialog.
		interfaceStaffCabang =	Activity_registrasi.this;
		dbHelp =new DatabaseHelper(this);
		activity=this;
		ctx=this;
		// Permits every operation on this thread under StrictMode, so disk or network calls made
		// on the main thread are neither flagged nor blocked.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		pertanyaan =getIntent().getStringExtra("pertanyaan");
		textview_judul = (TextViewOpenSans)findViewById(R.id.textview_judul);
		textView_selamat = (TextViewOpenSans)findViewById(R.id.textView6);
		textView_isi_selamat = (TextViewOpenSans)findViewById(R.id.TextView01);
		textview_judul_registrasi_email1=(TextViewOpenSans)findViewById(R.id.textview_judul_registrasi_email1);
		txt_sign_in = (TextViewOpenSans)findViewById(R.id.txt_sign_in);
		textview_judul_registrasi_email2=(TextViewOpenSans)findViewById(R.id.textview_judul_registrasi_email2);
		txt_setup_manual  = (TextViewOpenSans)findViewById(R.id.txt_setup_manual);
		edittext_kodenegara=(EditText)findViewById(R.id.edittext_kodenegara);
		edittext_notelp=(EditText)findViewById(R.id.edittext_notelp);
		edittext_email=(EditText)findViewById(R.id.edittext_username);
		edittext_confirmemail=(EditText)findViewById(R.id.edittext_email);
		edittext_password=(EditText)findViewById(R.id.edt_password_daftar_tt);
		edittext_confirmpassword=(EditText)findViewById(R.id.edt_confirm_password_daftar_tt);
		edittext_completename=(EditText)findViewById(R.id.edittext_completename);
		edittext_nickname=(EditText)findViewById(R.id.edittext_nickname);
		edt_company=(EditText)findViewById(R.id.edt_company);
		edt_alamat=(EditText)findViewById(R.id.edt_alamat);
		edt_telp_staff=(EditText)findViewById(R.id.edt_telp_staff);
		edt_username=(EditText)findViewById(R.id.edt_username);
		edt_password=(EditText)findViewById(R.id.edt_password);
		edt_kota=(EditText)findViewById(R.id.edt_kota);
		chk_email_device =(CheckBox)findViewById(R.id.chk_email_device);
		radiogroup_birthday=(RadioGroup)findViewById(R.id.radioGroup1);
		RadioButton radio_male=(RadioButton)findViewById(R.id.radio_male);
		RadioButton radio_female=(RadioButton)findViewById(R.id.radio_female);
		datepicker_birthday=(DatePicker)findViewById(R.id.datePicker_birthday);
		btn_ok_step1=(Button)findViewById(R.id.btn_ok_step1);
		btn_ok_step2=(Button)findViewById(R.id.btn_ok_step2);
		btn_ok_step3=(Button)findViewById(R.id.btn_ok_step3);
		btn_ok_step_email=(Button)findViewById(R.id.btn_ok_step_email);
		btn_continue=(Button)findViewById(R.id.btn_continue);
		btn_save_company=(Button)findViewById(R.id.btn_save_company);
		btn_scan_qr=(Button)findViewById(R.id.btn_scan_qr);
		// Copies one text view's typeface to the fields, buttons and titles so they all share one
		// font.
		edittext_email.setTypeface(textview_judul_registrasi_email1.getTypeface());
		edittext_password.setTypeface(textview_judul_registrasi_email1.getTypeface());
		edittext_confirmpassword.setTypeface(textview_judul_registrasi_email1.getTypeface());
		edt_company.setTypeface(textview_judul_registrasi_email1.getTypeface());
		edt_alamat.setTypeface(textview_judul_registrasi_email1.getTypeface());
		edt_telp_staff.setTypeface(textview_judul_registrasi_email1.getTypeface());
		edt_kota.setTypeface(textview_judul_registrasi_email1.getTypeface());
		btn_ok_step_email.setTypeface(textview_judul_registrasi_email1.getTypeface());
		btn_save_company.setTypeface(textview_judul_registrasi_email1.getTypeface());
		btn_continue.setTypeface(textview_judul_registrasi_email1.getTypeface());
		chk_email_device.setTypeface(textview_judul_registrasi_email1.getTypeface());
		textview_judul.setTypeface(textview_judul_registrasi_email1.getTypeface());
		textView_selamat.setTypeface(textview_judul_registrasi_email1.getTypeface());
		textView_isi_selamat.setTypeface(textview_judul_registrasi_email1.getTypeface());
		// The second heading text depends on modeUnboxing.
		textview_judul_registrasi_email2.setText(Setting_variabel_OC.modeUnboxing?getResources().getString(R.string.judul_registrasi_email_unboxPOS):getResources().getString(R.string.judul_registrasi_email2));
		ScrollView scrollView1=(ScrollView)findViewById(R.id.scrollView1);

		txt_sign_in.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saatFinish();
			}
		});

		//spinner
		spinner_negara=(Spinner)findViewById(R.id.spinner1);
		ArrayAdapter<String> negara_adap = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, str_neg);
		negara_adap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_negara.setAdapter(negara_adap);
		spinner_negara.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Maps the chosen country to its dialing code; any name other than the first
				// three, here only SINGAPORE, gets 65.
				String str=arg0.getItemAtPosition(arg2).toString();
				if(str.equals("INDONESIA"))
					edittext_kodenegara.setText("62");
				else if(str.equals("MALAYSIA"))
					edittext_kodenegara.setText("60");
				else if(str.equals("TIMOR - TIMOR"))
					edittext_kodenegara.setText("670");
				else
					edittext_kodenegara.setText("65");
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});


		chk_email_device.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.e("check", ""+isChecked);
				// Checked restores the device account email and locks the field; unchecked unlocks
				// it, selects the text and opens the keyboard so another address can be typed.
				if(isChecked){
					setEditText_email();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edittext_email.getWindowToken(), 0);
				}
				else{
					setEditText_email_enable(true);
					edittext_email.selectAll();
					edittext_email.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(edittext_email, InputMethodManager.SHOW_IMPLICIT);
				}

			}
		});
		// Six placeholder entries; only the count matters, because MyViewPagerAdapter maps each
		// position to a fixed layout view.
		data = new ArrayList<String>();
		data.add("1");
		data.add("2");
		data.add("3");
		data.add("4");
		data.add("5");
		data.add("6");
		myViewPager=(NonSwipeableViewPager)findViewById(R.id.pager);
		// A limit of 6 with six pages keeps every page attached, so the views taken from the
		// layout are not removed by destroyItem during normal paging.
		myViewPager.setOffscreenPageLimit(6);
		MyViewPagerAdapter adapter=new MyViewPagerAdapter(this, data);
		myViewPager.setAdapter(adapter);
		// Prefills the email from the device's first Google account before the starting page is
		// chosen.
		setEditText_email();
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int arg0) {
				// Keeps the parent from intercepting touches while a page is shown or scrolled.
				myViewPager.getParent().requestDisallowInterceptTouchEvent(true);
				// Pages 0 to 4 set the header title; page 5 instead fills the success message,
				// with an extra line in unboxing mode.
				if(arg0==0){
					textview_judul.setText(getResources().getString(com.reza.torrivo.R.string.app_name)+" Business Registration (Create Your User Account)");
				}
				else if(arg0==1){
					textview_judul.setText(getResources().getString(com.reza.torrivo.R.string.app_name)+" Business Registration (Create Your User Account)");
				}
				else if(arg0==2){
					textview_judul.setText(getResources().getString(com.reza.torrivo.R.string.app_name)+" Business Registration (Verify Your Phone Number)");
				}
				else if(arg0==3){
					textview_judul.setText(getResources().getString(com.reza.torrivo.R.string.app_name)+" Business Registration (Complete Your Biodata)");
				}
				else if(arg0==4){
					textview_judul.setText(getResources().getString(com.reza.torrivo.R.string.app_name)+" Business Registration (Complete Your Company)");
				}
				else if(arg0==5){
					if(Setting_variabel_OC.modeUnboxing){
						textView_isi_selamat.setText(getResources().getString(R.string.judul_sukses_daftar_omega)+getResources().getString(R.string.judul_sukses_daftar_omega_unboxing));
					}
					else{
						textView_isi_selamat.setText(getResources().getString(R.string.judul_sukses_daftar_omega));
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				myViewPager.getParent().requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Starting page: TT with the yes radio, or TT-OC, starts at the email page 0; OC with the
		// yes radio, or OC Only, opens the company page 4 with the stored credentials; OC with the
		// no radio jumps to the success page 5.
		if((Login_Activity.rb_yes_tt.isChecked()&&pertanyaan.equals("TT"))||pertanyaan.equals("TT-OC")){
			myViewPager.setCurrentItem(0);
			textview_judul.setText(getResources().getString(com.reza.torrivo.R.string.app_name)+" Business Registration (Create Your User Account)");
			setEditText_email();

		}
		else if((pertanyaan.equals("OC")&&Login_Activity.rb_yes_oc.isChecked())||pertanyaan.equals("OC Only")){
			myViewPager.setCurrentItem(4);
			edt_username.setText(Login_Activity.username_registrasi);
			edt_password.setText(Login_Activity.password_registrasi);
			// Credentials carried from an earlier step are locked so the company is created for
			// that same account.
			if(!Login_Activity.username_registrasi.equals("")&&!Login_Activity.password_registrasi.equals("")){
				edt_username.setEnabled(false);
				edt_password.setEnabled(false);
			}

		}
		else if(pertanyaan.equals("OC")&&Login_Activity.rb_no_oc.isChecked()){
			myViewPager.setCurrentItem(5);
		}
		//radiogroup

		radiogroup_birthday.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Keeps gender in step with the selected radio button; btn_ok_step3 reads it again
				// on click.
				RadioButton rb = (RadioButton)findViewById(checkedId);
				if(rb != null)
					gender=rb.getText().toString();
			}
		});
		btn_scan_qr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FungsiUmum.scanQRCODE(SCAN_QRCODE_EMAIL_CUSTVIEW, activity);
			}
		});
		btn_ok_step1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Phone step: replaceFirst removes the first 0 wherever it sits, so 0812 becomes
				// 812 and 8102 also becomes 812; Double.parseDouble then checks that the rest is
				// numeric.
				negara=spinner_negara.getSelectedItem().toString();
				notelp=edittext_notelp.getText().toString().replaceFirst("0","");
				kodenegara=edittext_kodenegara.getText().toString();
				try{
					// An empty or non-numeric number throws here, so it gets the format message
					// rather than the incomplete-data message.
					double double_nohp = Double.parseDouble(notelp);
					if(negara.equals("")||notelp.equals("")||kodenegara.equals("")){
						new SnackBar(Activity_registrasi.this, "You must complete the data", "OK", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
					}
					else{
						myViewPager.setCurrentItem(myViewPager.getCurrentItem()+1);
					}
				}catch(Exception e){
					e.printStackTrace();
					new SnackBar(Activity_registrasi.this, "Your entered phone number has incorrect format", "OK", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}
			}
		});
		btn_ok_step_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Email step: after the empty check and FungsiCek.cekFormatEmail, matching
				// passwords start cekEmaildariTTdanOC, which decides the next page; this handler
				// never moves the pager itself.
				email=edittext_email.getText().toString();
				password=edittext_password.getText().toString();
				String confirm_password=edittext_confirmpassword.getText().toString();
				if(email.equals("")||password.equals("")||confirm_password.equals("")){
					new SnackBar(Activity_registrasi.this, "You must complete the data", "OK", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}
				else{
					boolean emailcocok=false;
					try{
						emailcocok=FungsiCek.cekFormatEmail(email);

					}catch(PatternSyntaxException e){
						emailcocok=false;

					}

					if(emailcocok){
						if(password.equals(confirm_password)){
							// On API 11 and later the task runs on the thread pool instead of the
							// default serial executor, so it does not queue behind other
							// AsyncTasks.
							if (Build.VERSION.SDK_INT >= 11) {
			    	    	    new cekEmaildariTTdanOC().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
			    	    	    new cekEmaildariTTdanOC().execute();
							}
						}

						else{
							new SnackBar(Activity_registrasi.this, "Your entered password is not equal with confirm password", "OK", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
							// Both password fields are cleared on mismatch so they are retyped
							// together.
							edittext_password.setText("");
							edittext_confirmpassword.setText("");
						}
					}
					else{
						new SnackBar(Activity_registrasi.this, "Your entered email has incorrect format", "OK", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
						edittext_confirmemail.setText("");
					}
				}
			}
		});

		btn_ok_step2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Second email handler: it checks the format with an inline pattern instead of
				// FungsiCek, refuses while trouble is set, and on matching passwords jumps two
				// pages, for example from 1 to 3, with no remote check.
				email=edittext_email.getText().toString();
				password=edittext_password.getText().toString();
				String confirm_password=edittext_confirmpassword.getText().toString();
				if(email.equals("")||password.equals("")||confirm_password.equals("")){
					new SnackBar(Activity_registrasi.this, "You must complete the data", "OK", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}
				else{
					boolean emailcocok=false;
					try{
						emailcocok=email.matches("[\\s]*[\\w\\W\\s]*@([\\W\\s\\w]*[\\.][\\w\\W]*)[\\w\\W\\s]*?");
					}catch(PatternSyntaxException e){
						emailcocok=false;
					}
					if(emailcocok){
						if(!trouble){
							if(password.equals(confirm_password)){
                                    myViewPager.setCurrentItem(myViewPager.getCurrentItem()+2);
							}
							else{
								new SnackBar(Activity_registrasi.this, "Your entered password is not equal with confirm password", "OK", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
								edittext_password.setText("");
								edittext_confirmpassword.setText("");
							}
						}
						else{
							new SnackBar(Activity_registrasi.this, "Your entered email is already exists", "OK", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
							edittext_confirmemail.setText("");
						}
					}
					else{
						new SnackBar(Activity_registrasi.this, "Your entered email has incorrect format", "OK", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
						edittext_confirmemail.setText("");
					}
				}
			}
		});

		btn_ok_step3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Biodata step: birthday is the year followed by the zero-padded month and day;
				// DatePicker months start at 0, so getMonth 2 and getDayOfMonth 9 give 03 and 09
				// after the year.
				completename=edittext_completename.getText().toString();
				nickname=edittext_nickname.getText().toString();
				int selectedId = radiogroup_birthday.getCheckedRadioButtonId();
				// find the radiobutton by returned id
				RadioButton radioSexButton = (RadioButton) findViewById(selectedId);
				if(radioSexButton != null)
					gender=radioSexButton.getText().toString();
				int day = datepicker_birthday.getDayOfMonth();
				int month = datepicker_birthday.getMonth();
				int year =  datepicker_birthday.getYear();
				birthday=year+pad(month+1)+pad(day);

				if(completename.equals("")||nickname.equals("")||gender.equals("")||birthday.equals("")){
					new SnackBar(Activity_registrasi.this, "You must complete the data", "OK", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
				}
				else{
					// Moves on only when no earlier remote check failed; otherwise the click does
					// nothing.
					if(!trouble){
						menuju_entry_company();
					}
				}
			}
		});

		btn_continue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the credentials to the caller through setResult, with empty strings when
				// both no radio buttons in Login_Activity are checked.
				Intent i=new Intent();
					if(Login_Activity.rb_no_tt.isChecked()&&Login_Activity.rb_no_oc.isChecked()){
						i.putExtra("username","");
						i.putExtra("password","");
					}
					else{
						i.putExtra("username",Login_Activity.username_registrasi);
						i.putExtra("password",Login_Activity.password_registrasi);
			        }
			    i.putExtra("pertanyaan", pertanyaan);
				setResult(RESULT_OK, i);
				saatFinish();
			}
		});
		btn_save_company.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard and clears focus on every company field before validating.
				InputMethodManager imm = (InputMethodManager)getSystemService(Activity_registrasi.this.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edt_telp_staff.getWindowToken(), 0);
				edt_telp_staff.clearFocus();
				imm.hideSoftInputFromWindow(edt_company.getWindowToken(), 0);
				edt_company.clearFocus();
				imm.hideSoftInputFromWindow(edt_alamat.getWindowToken(), 0);
				edt_alamat.clearFocus();
				imm.hideSoftInputFromWindow(edt_username.getWindowToken(), 0);
				edt_username.clearFocus();
				imm.hideSoftInputFromWindow(edt_password.getWindowToken(), 0);
				edt_password.clearFocus();
				imm.hideSoftInputFromWindow(edt_kota.getWindowToken(), 0);
				edt_kota.clearFocus();
				// All six company fields must be non-blank after trimming; Simpan(false) then
				// creates the whole company through createKategori.
				if(!edt_company.getText().toString().trim().equals("")&&!edt_alamat.getText().toString().trim().equals("")&&!edt_telp_staff.getText().toString().trim().equals("")&&
						!edt_username.getText().toString().trim().equals("")&&!edt_password.getText().toString().trim().equals("")&&!edt_kota.getText().toString().trim().equals("")){
					if (Build.VERSION.SDK_INT >= 11) {
						new Simpan(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else{
						new Simpan(false).execute();
					}
				}
				else{
					// Only the message wording depends on the Login_Activity radio; both cases
					// refuse to save.
					if(Login_Activity.rb_yes_tt.isChecked()){
						Toast.makeText(ctx, "Username ThumbsTalk, password ThumbsTalk, company, address and phone number can not be empty", Toast.LENGTH_LONG).show();
					}
					else{
						Toast.makeText(ctx, "Company, address and phone number can not be empty", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		txt_setup_manual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Manual setup: the dialog reports branches back through getListStaffdanCabang on
				// this activity.
				FungsiDialog.tampilDialogLogin2(ctx,getResources().getString(R.string.judul_login_cari_cabang),interfaceStaffCabang);
			}
		});
		// Starts with the keyboard hidden and no focus on the phone field.
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity_registrasi.this.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edittext_notelp.getWindowToken(), 0);
		edittext_notelp.clearFocus();
	}//oncreate

	/**
	 * Hides Login_Activity's splash layer before closing so the previous screen shows again;
	 * onKeyDown in OC Only mode and the Exit button of dialogRetryConfirmCustView call finish
	 * directly and skip this.
	 */
	void saatFinish(){
		Login_Activity.rl_splash_screen.setVisibility(View.GONE);
		finish();
	}



	/**
	 * Publishes the email and password from the email page to Login_Activity's static fields,
	 * which the company page, btn_continue and Simpan read.
	 */
	void setUsernameDanPassword(){
		Login_Activity.username_registrasi=edittext_email.getText().toString();
		Login_Activity.password_registrasi=edittext_password.getText().toString();
	}

	/**
	 * For TT-OC and OC Only it advances one page and copies the credentials into the company
	 * fields, locking them when both are non-empty; any other mode switches Login_Activity's
	 * panels to the OC section and closes this screen.
	 */
	void menuju_entry_company(){
		setUsernameDanPassword();
		if(pertanyaan.equals("TT-OC")||pertanyaan.equals("OC Only")){
			myViewPager.setCurrentItem(myViewPager.getCurrentItem()+1);
			setKeEdtUsernamePassword();
			if(!Login_Activity.username_registrasi.equals("")&&!Login_Activity.password_registrasi.equals("")){
				edt_username.setEnabled(false);
				edt_password.setEnabled(false);
			}
		}
		else{
			Login_Activity.rl_daftar_tt.setVisibility(View.GONE);
			Login_Activity.rl_daftar_oc.setVisibility(View.VISIBLE);
			Login_Activity.btn_prev_oc.setVisibility(View.GONE);
			saatFinish();
		}
	}

	void setKeEdtUsernamePassword(){
		edt_username.setText(Login_Activity.username_registrasi);
		edt_password.setText(Login_Activity.password_registrasi);
	}

	/**
	 * With a device account email the field is filled and locked, focus moves to the password and
	 * the checkbox that unlocks it is shown. With no account the field stays empty and editable
	 * and the checkbox is hidden.
	 */
	void setEditText_email(){
		String email_fix=getEmail();
		if(email_fix.equals("")){
			edittext_email.setText(email_fix);
			setEditText_email_enable(true);
			chk_email_device.setVisibility(View.GONE);
			edittext_email.requestFocus();
		}
		else{
			edittext_email.setText(email_fix);
			setEditText_email_enable(false);
			edittext_password.requestFocus();
			chk_email_device.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * true styles the email field as editable, false as locked; the colours change together with
	 * setEnabled.
	 */
	void setEditText_email_enable(boolean a){
		if(!a){
			edittext_email.setEnabled(false);
			edittext_email.setBackgroundColor(Color.parseColor("#a0a0a0"));
			edittext_email.setTextColor(Color.parseColor("#ffffff"));
		}
		else{
			edittext_email.setEnabled(true);
			edittext_email.setBackgroundColor(Color.parseColor("#ffffff"));
			edittext_email.setTextColor(Color.parseColor("#000000"));
		}
	}

	// doubles single quotes so the value can be placed inside an SQL string literal
	private static String escapeSql(String value){
		return value==null?null:value.replace("'","''");
	}

	public boolean cek_login(String email,String password){
		// Returns true when MasterPengguna has a row with this email and a password that matches
		// case-sensitively through the collation; that row's name, phone, profile status and user
		// id go into fields. Any failure, including an unparsable response, sets trouble and
		// returns false.
		boolean username_password_bener=false;
		try{
			String formatSELECTPOST = Setting_variabel.getFormatSELECTPOST("select NamaLengkap,NoHP,StatusProfil,userid from ["+Setting_variabel_OC.nama_db+"].[dbo].[MasterPengguna] where (Email='"+escapeSql(email)+"') and Password COLLATE Latin1_General_CS_AS='"+escapeSql(password)+"'");
			JSONArray json;
			JSONObject jsn_her;
			json = new JSONArray(formatSELECTPOST);
			for(int i=0;i<json.length();i++){
				jsn_her=json.getJSONObject(i);
				userlogin=email;
				passlogin=password;
				namalogin=jsn_her.getString("NamaLengkap");
				nohp=jsn_her.getString("NoHP");
				statusprofil=jsn_her.getString("StatusProfil");
				userid=jsn_her.getString("userid");
				username_password_bener=true;
			}
		}catch(Exception ex){
			ex.printStackTrace();
			trouble=true;
		}
		return username_password_bener;
	}

	private static String pad(int c) {
		// Zero-pads to two digits: 5 gives 05, 12 stays 12, and values above 99 are left as they
		// are.
		return c >= 10 ? "" + c : "0" + c;
	}

	public boolean cek_username(String username){
		// True when a userid matches case-sensitively; any exception sets trouble and returns
		// false.
		boolean ada=false;
		try{
			String formatSELECTPOST = Setting_variabel.getFormatSELECTPOST("select userid from ["+Setting_variabel_OC.nama_db+"].[dbo].[MasterPengguna] where userid COLLATE Latin1_General_CS_AS='"+escapeSql(username)+"' ");
			Log.i("cek_username", formatSELECTPOST);
			JSONArray json;
			JSONObject jsn_her;
			json = new JSONArray(formatSELECTPOST);
			for(int i=0;i<json.length();i++){
				jsn_her=json.getJSONObject(i);
				ada=true;
			}
		}catch(Exception ex){
			ex.printStackTrace();
			trouble=true;
		}
		return ada;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	// returns "<registered in MasterPengguna>;<already has a staff account>", each as 1 or 0
	public String cek_email(String email){
		// Runs two checks: MasterPengguna by email, then, only when found there, the local staff
		// table through SQLEksek. Found in the first but not the second yields "1;0" and saves the
		// typed password for the already-registered dialog. An exception sets trouble and returns
		// what was known so far, for example "0;0".
		boolean ada=false;
		boolean udah_daftar=false;
		String passwordDariTT="";
		try{
			String formatSELECTPOST = Setting_variabel.getFormatSELECTPOST("select Email from ["+Setting_variabel_OC.nama_db+"].[dbo].[MasterPengguna] where Email ='"+escapeSql(email)+"'");
			JSONArray json;
			JSONObject jsn_her;
			json = new JSONArray(formatSELECTPOST);
			for(int i=0;i<json.length();i++){
				jsn_her=json.getJSONObject(i);
				// Copies the password typed on the email page, not a value from the response.
				passwordDariTT=password;
				ada=true;
			}
			if(ada){
				ResultSet rs = new SQLEksek(ctx).EksekQuery("Select kode from staff where email ='"+escapeSql(email)+"'",0);
				while(rs.next()){
					udah_daftar=true;
				}
				if(!udah_daftar){
					passwordDariTTJikaSudahDaftar=passwordDariTT;
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
			trouble=true;
		}
		return (ada?"1":"0")+";"+(udah_daftar?"1":"0");
	}

	public void sinkron_registrasi(){
		try{
			// Passes an insert built from the email and password fields to
			// getFormatINSERTUPDATEPOST and logs the returned string; name, nickname and phone go
			// in empty. trouble becomes false unless that call throws.
			String formatINSERTUPDATEPOST = Setting_variabel.getFormatINSERTUPDATEPOST("insert into ["+Setting_variabel_OC.nama_db+"].[dbo].[MasterPengguna](Password,Email,NamaLengkap,NamaPanggil,NoHP,RegisteredFrom) values ('"+escapeSql(password)+"','"+escapeSql(email)+"','','','','OC')");
			Log.i("sinkron_registrasi", formatINSERTUPDATEPOST);
			trouble=false;
		}
		catch(Exception ex){
			ex.printStackTrace();
			trouble=true;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than the two constants give null.
		switch (id) {
		case DIALOG_SUDAH_DAFTAR_TT:
			return createDialogSudahDaftar();
		case DIALOG_EXIT:
			return createDialogExit();
		}
		return null;
	}

	/**
	 * Yes sets the static Login_Activity.exit flag and closes through saatFinish; No only
	 * dismisses.
	 */
	private Dialog createDialogExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to exit application?");
		builder.setTitle("EXIT APPLICATION");

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Login_Activity.exit=true;
				saatFinish();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		return builder.create();
	}


	/**
	 * Not cancelable, so the user must choose: OK copies the saved password into both fields and
	 * continues as for a new email, Cancel clears it and stays on the email page.
	 */
	private Dialog createDialogSudahDaftar() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Your email has been registered in ThumbsTalk. Your password will be the same as your ThumbsTalk account.");
		builder.setCancelable(false);
		builder.setTitle("Warning");

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				edittext_password.setText(passwordDariTTJikaSudahDaftar);
				edittext_confirmpassword.setText(passwordDariTTJikaSudahDaftar);
				setelahDaftarUsernameDanPassword();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				passwordDariTTJikaSudahDaftar="";
			}
		});

		return builder.create();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: page 0 asks to exit, pages 3 and 4 close in OC Only mode or
		// return to page 0, and the other pages ignore it.
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			if(myViewPager.getCurrentItem()==0)
				showDialog(DIALOG_EXIT);
			else if(myViewPager.getCurrentItem()==4||myViewPager.getCurrentItem()==3){
				if(pertanyaan.equals("OC Only"))
					finish();
				else
					myViewPager.setCurrentItem(0);
			}
		}
		else
			return super.onKeyDown(keyCode, event);


		return true;
	}


	/**
	 * Creates the account and company in the background. insertCustomerDisplay true, used by
	 * formatSesuai, adds staff rows for an existing branch; false, used by the save button,
	 * creates a whole company with createKategori.
	 */
	class Simpan extends AsyncTask<String, String, String> {
		boolean sukses=false;
		boolean sudah_buat_account=false,account_ada=false;
		ProgressDialog pDialog;
		boolean insertCustomerDisplay=false;

		public Simpan(boolean insertCustomerDisplay) {
			 this.insertCustomerDisplay=insertCustomerDisplay;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Flags are reset here; doInBackground sets sukses again on each path.
			sukses=false;
			sudah_buat_account=false;
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Saving data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... args) {
			// A Staff row for this email means a company already exists for it, and then nothing
			// else is written.
			String query = 	"select * from Staff where Email='"+escapeSql(edt_username.getText().toString())+"'";
			try{
				ResultSet rs = new SQLEksekPembayaran(ctx).EksekQuery(query, 0);
				while(rs.next()){
					sudah_buat_account=true;
				}
				sukses=true;
				Log.e("proses", sudah_buat_account+"");
				if(!sudah_buat_account){//jika belum buat account
					Login_Activity.username_registrasi=edt_username.getText().toString();
					Login_Activity.password_registrasi=edt_password.getText().toString();
					// sinkron_registrasi writes the account from email and password
					email=edt_username.getText().toString();
					password=edt_password.getText().toString();
					// Checks MasterPengguna for this email and password; with no matching row a
					// new account is inserted through sinkron_registrasi, and a failure there ends
					// the task with sukses false.
					String formatSELECTPOST = Setting_variabel.getFormatSELECTPOST("select Email from ["+Setting_variabel_OC.nama_db+"].[dbo].[MasterPengguna] where Email ='"+escapeSql(edt_username.getText().toString())+"' and Password='"+escapeSql(edt_password.getText().toString())+"'");
					Log.i("Simpan", formatSELECTPOST);
					JSONArray json_ = new JSONArray(formatSELECTPOST);
					JSONObject jsn_= null;
					for(int i = 0; i< json_.length(); i++) {
						jsn_=json_.getJSONObject(i);
						account_ada=true;
					}
					sukses=true;
					if(!account_ada){
						//jk blm punya, id elsa blm dibuatkan
						sinkron_registrasi();
						if(!trouble){
							account_ada=true;
							sukses=true;
						}
						else{
							sukses=false;
							return null;
						}

					}
					// Success means the chosen insert helper returned an empty error string.
					if(insertCustomerDisplay)
						sukses=insertStaffdanStaffCabang().equals("");
					else
						sukses=createKategori().equals("");
				}
			}catch (Exception e){
				Log.e("error",String.valueOf(e.getMessage()));
				sukses=false;
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// Failure toasts a retry message, an existing staff row toasts that the company
			// exists, and otherwise the pager moves on: from page 3 it moves two pages to 5, from
			// page 4 one page to 5.
			pDialog.dismiss();
			if(!sukses){
				Toast.makeText(ctx, "Failed. Please try again", Toast.LENGTH_LONG).show();
			}
			else{
				if(sudah_buat_account){
					Toast.makeText(getApplicationContext(), "Your username already registered company", Toast.LENGTH_SHORT).show();
				}
				else{
					if(!account_ada){
						Toast.makeText(getApplicationContext(), "Wrong username or password thumbstalk account. Please check again", Toast.LENGTH_SHORT).show();
					}
					else{
						int next = myViewPager.getCurrentItem()==3?2:1;
						myViewPager.setCurrentItem(myViewPager.getCurrentItem()+next);
					}
				}
			}
		}
	}

	class cekEmaildariTTdanOC extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		String []pisah_hasil;
		/**
		 * pesan holds the message shown when sukses stays false.
		 */
		boolean sukses = false;
		String pesan ="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... arg0) {
			try{
				//cek dengan thumbstalk
				trouble=false;
				pisah_hasil =cek_email(email).split(";");
				// Decision on cek_email's "a;b": 1;1 is rejected as existing; 1 with a failed
				// login is rejected, naming a retry when trouble is set; every other result
				// succeeds unless trouble is set. For example an exception inside cek_email gives
				// 0;0 with trouble, which shows the already-exists message.
				if(pisah_hasil[0].equals("1")&&pisah_hasil[1].equals("1")){
					pesan="Your entered email is already exists";
				}
				else if(pisah_hasil[0].equals("1")&&!cek_login(email,password)){
					pesan=trouble?"Please try again.":"Your entered password does not match your existing account";
				}
				else{
					if(!trouble){
						sukses=true;
					}
					else{
						pesan="Your entered email is already exists";
					}
				}
			}catch (Exception e){
				pesan="Please try again.";
				sukses=false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if(!sukses){
				new SnackBar(Activity_registrasi.this, pesan, "OK", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
			else{
				// An existing account whose password matched but has no staff row (1;0) is
				// confirmed through DIALOG_SUDAH_DAFTAR_TT; 0;0 goes straight on.
				if(pisah_hasil[0].equals("1")&&pisah_hasil[1].equals("0")){
					((Activity) ctx).showDialog(DIALOG_SUDAH_DAFTAR_TT);
				}
				else{
					setelahDaftarUsernameDanPassword();
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_registrasi, menu);
		return true;
	}

	private String generateBranch(){
		// Returns the first column of the query, "" when no row comes back, or "error" when the
		// query throws.
		String hasil="error";
		try{
			SQLEksek eksek = new SQLEksek(ctx);
			String query = "select [dbo].[incalfno2]((select top 1 branch from kategori order by branch desc),'5') AS Branch";
			ResultSet getCabangTerakhir = eksek.EksekQuery(query, 0);
			if(getCabangTerakhir.next()){
				hasil=getCabangTerakhir.getString(1);
			}
			else{
				hasil="";
			}
		}catch(Exception e){

		}
		return hasil;
	}

	String insertStaffdanStaffCabang(){
		// Joins the staff insert, staff-branch insert and audit log queries for
		// Login_Activity.kodeKat into one statement wrapped by queryDalamBeginTransCommit; the
		// audit log gets the part of kodeKat before the first slash. Returns the executor's error
		// text or the exception text, empty meaning success.
		String pesan_error_query ="";
			try{
				SQLEksekPembayaran eksek = new SQLEksekPembayaran(ctx);
				String query = 	FungsiGetQuery.getQueryInsertStaff(true,Login_Activity.kodeKat,Login_Activity.username_registrasi,Login_Activity.password_registrasi,"","","CUSTOMER DISPLAY",0)+" "+
						FungsiGetQuery.getQueryInsertStaffCabang("",Login_Activity.kodeKat,false)+" "+
						FungsiGetQuery.getQueryInsertAuditLogUnbox(
								edt_username.getText().toString().replaceAll("'","''"),"'"+escapeSql(Login_Activity.kodeKat.split("/")[0])+"'",
								true,"OMEGABIZ",true);
					eksek.EksekQuery(FungsiGetQuery.queryDalamBeginTransCommit(query),1);
					if(!eksek.pesan_error().equals(""))
						pesan_error_query=eksek.pesan_error();
				}

			catch(Exception e){
				pesan_error_query=e.toString();
			}

		return pesan_error_query;
	}

	private String createKategori(){
		// Builds and runs one T-SQL batch under TRY and TRANSACTION, so the Kategori, CompanyID,
		// Staff, StaffCabang and ElsaID rows, plus the audit log in unboxing mode, are all written
		// or all rolled back. The CATCH re-raises an error that the executor reports through
		// pesan_error. Returns that text or the exception text, empty meaning success.
		String pesan_error_query ="";
			try{
				// @companyid and @branchasli are declared in query_final ahead of this text, so
				// these pieces only work when concatenated in that order.
				String insertCompanyID = "insert INTO CompanyID (Account, Branch, Aktif, Perusahaan, Alamat,  Telepon, Email, TanggalJthTempo, Status, JenisProduk, JenisTrial,Kota)  " +
						"VALUES (@companyid, @branchasli, 1, '"+edt_company.getText().toString().replaceAll("'","''")+"', '"+edt_alamat.getText().toString().replaceAll("'","''")+"', '"+
						edt_telp_staff.getText().toString().trim().replaceAll("'","''")+"','"+edt_username.getText().toString().replaceAll("'","''")+"', cast(convert(varchar(30), getdate(), 112) as datetime)+14, 4, 2, '3','"+edt_kota.getText().toString().replaceAll("'","''")+"')";

				// The staff code is the branch, then /01/, then a two-character suffix: with no
				// existing code under that branch the suffix is 01, otherwise IncAlfNo2 is applied
				// to the last two characters of the highest code.
				String insertstaff =" declare @branch varchar(5) " +
						" set @branch = (select top 1 branch from companyID where email = '"+edt_username.getText().toString().replaceAll("'","''")+"') " +
						" declare @val varchar (20) " +
						" declare @val2 varchar (2) " +
						" set @val =  ( " +
						" Select top 1 x.Kode from " +
						" (select p.Kode from Staff p where p.kode like @branch+'/01%' ) x order by x.Kode Desc " +
						" ) " +
						" if @val is null begin " +
						" set @val2 = '01' " +
						" end else " +
						" begin " +
						" set @val2 = (select dbo.IncAlfNo2( right(@val,2),2)) " +
						" end " +
						" set @val = @branch+'/01/'+@val2 " +
						" insert into Staff " +
						" (Kode, Nama, Alamat, Telp, Jabatan, Location, TglEntry, CreateDate, Password, Email,Verified) " +
						" values " +
						" (@val, :Nama, :Alamat, :Telp, 'ADMINISTRATOR', 'ROOT USER', getdate(), getdate(), '"+Login_Activity.enkripsidekrip(edt_password.getText().toString(),1).replaceAll("'","''")+"','"+
						edt_username.getText().toString().replaceAll("'","''")+"',1) " +
						" INSERT INTO StaffCabang VALUES(@val, @branch+'/01', '99/99/SA', getdate(), '99/99/SA', getdate()) ";
				String query_omegabiz="";
				String insert_elsaid="";
				String masaExpire="";
				String jenis_status="";
				String aktifUnbox="";
				String memo="";
				String staticKeterangan="";
				// Unboxing mode: expiry one year from today, status 1, unbox 0 and an audit log
				// insert; otherwise expiry today plus 14 days, status 4, unbox 1 and no audit log.
				if(Setting_variabel_OC.modeUnboxing){
					//AUDIT LOG UNBOX UNTUK POS
					query_omegabiz=FungsiGetQuery.getQueryInsertAuditLogUnbox(edt_username.getText().toString().replaceAll("'","''"),"@branchasli",false,"OMEGABIZ",true);
					masaExpire="DATEADD(YEAR,1,cast(convert(varchar(30), getdate(), 112) as datetime))";
					jenis_status="1";
					aktifUnbox="0";
					memo="unboxing";
				}
				else{
					staticKeterangan="tambahan freemium";
					masaExpire="cast(convert(varchar(30), getdate(), 112) as datetime)+14";
					jenis_status="4";
					aktifUnbox="1";
					memo="tambahan dari freemium";
				}
				String insertElsaid= " INSERT INTO ElsaID (ID,Email,Branch,Status,KeteranganStatus,JenisProduk,Aktif,TanggalAktif,TanggalJthTempo,Android,Reseller,Perusahaan,Memo,Harga,Disc,CreateDate,TglEntry,unbox,Alamat,Telepon,Kota) VALUES ('new_"+edt_username.getText().toString().replaceAll("'","''")+"','"+edt_username.getText().toString().replaceAll("'","''")+"',@branchasli,"+jenis_status+",'"+staticKeterangan+"',2,1,"+
						"cast(convert(varchar(30), getdate(), 112) as datetime),"+masaExpire+",1,'','"+edt_company.getText().toString().replaceAll("'","''")+"','"+memo+"',0,0,getdate(),getdate(),"+aktifUnbox+",'"+edt_alamat.getText().toString().replaceAll("'","''")+"','"+edt_telp_staff.getText().toString().replaceAll("'","''")+"','"+edt_kota.getText().toString().replaceAll("'","''")+"')";
				insert_elsaid=insertElsaid;
				// staff name, address and phone are trimmed and cut to the column lengths
				String nama=edt_username.getText().toString().trim().length()>30?edt_username.getText().toString().trim().substring(0,30):edt_username.getText().toString().trim();
				String alamat=edt_alamat.getText().toString().trim().length()>30?edt_alamat.getText().toString().trim().substring(0,30):edt_alamat.getText().toString().trim();
				String telp=edt_telp_staff.getText().toString().trim().length()>20?edt_telp_staff.getText().toString().trim().substring(0,20):edt_telp_staff.getText().toString().trim();
				// Placeholders are replaced with quoted values; Pattern.quote and
				// Matcher.quoteReplacement keep a $ or backslash in user text from being read as
				// regex syntax. A 35-character name, for example, arrives here as its first 30
				// characters.
				insertstaff=insertstaff.replaceAll(Pattern.quote(":Nama"), Matcher.quoteReplacement("'"+nama.replaceAll("'","''")+"'"));
				insertstaff=insertstaff.replaceAll(Pattern.quote(":Alamat"), Matcher.quoteReplacement("'"+alamat.replaceAll("'","''")+"'"));
				insertstaff=insertstaff.replaceAll(Pattern.quote(":Telp"), Matcher.quoteReplacement("'"+telp.replaceAll("'","''")+"'"));
				// Order matters: @companyid and @branchasli are set before any insert uses them,
				// Kategori is inserted and then its header fields updated, and CompanyID comes
				// before the staff text because that part reads the branch back from CompanyID by
				// email.
				String query_final=
						" BEGIN TRY " +
						" BEGIN TRANSACTION " +
						" declare @companyid varchar(100) " +
						" SELECT @companyid=[dbo].[GenerateAccountCompany]() " +
						" declare @branchasli varchar(10) " +
						" select @branchasli=[dbo].[incalfno2]((select top 1 branch from kategori order by branch desc),'5') " +
						" insert into Kategori (Cabang, Branch, Divisi, NamaCabang, ActivePosClient, GudangPOS, grup,FixedLengthItemCode,JenisUsaha,PublishToMarketPlace,CompanyHeader,AlamatHeader,TelpHeader,KotaHeader) "+
						" values (@branchasli+'/01', @branchasli, '01', '"+edt_company.getText().toString().replaceAll("'","''")+"', @branchasli+'/01', @branchasli+'/01', '%',15,'RESTO & CAFE',0,'"+edt_company.getText().toString().replaceAll("'","''")+"','"+edt_alamat.getText().toString().replaceAll("'","''")+"','"+edt_telp_staff.getText().toString().replaceAll("'","''")+"','"+edt_kota.getText().toString().replaceAll("'","''")+"') " +
						" update kategori set CompanyHeader='"+edt_company.getText().toString().replaceAll("'","''")+"',AlamatHeader='"+edt_alamat.getText().toString().replaceAll("'","''")+"',TelpHeader='"+edt_telp_staff.getText().toString().replaceAll("'","''")+"',KotaHeader='"+edt_kota.getText().toString().replaceAll("'","''")+"',stokbisaminus=1 where cabang =@branchasli+'/01' "+
						insertCompanyID +
						insertstaff +
						insert_elsaid +
						query_omegabiz +
						" COMMIT " +
						" END " +
						" TRY BEGIN CATCH" +
						"    ROLLBACK" +
						"  DECLARE" +
						"  @ErrSeverity int" +
						"  SELECT" +
						"  @ErrSeverity = ERROR_SEVERITY()" +
						"  RAISERROR('ERROR', @ErrSeverity, 1)" +
						"  END CATCH";
				SQLEksekPembayaran eksek = new SQLEksekPembayaran(ctx);
				// A longer timeout for this multi-insert batch.
				eksek.setTimeout(60);
				eksek.EksekQuery(query_final,1);

					pesan_error_query =eksek.pesan_error();
					if(!pesan_error_query.equals(""))
					{
					}

			}catch (Exception e) {
				pesan_error_query=e.toString();
			}

		return pesan_error_query;
	}

	static String getEmail() {
	    // Reads the static ctx, so onCreate must have run; returns the name of the first account
	    // of type com.google, or "" when there is none.
	    AccountManager accountManager = AccountManager.get(ctx);
	    Account account = getAccount(accountManager);

	    if (account == null) {
	      return "";
	    } else {
	      return account.name;
	    }
	  }

	  static private Account getAccount(AccountManager accountManager) {
	    Account[] accounts = accountManager.getAccountsByType("com.google");
	    Account account;
	    if (accounts.length > 0) {
	      account = accounts[0];
	    } else {
	      account = null;
	    }
	    return account;
	  }

	  private String generateCompanyID(){
			// Returns the generated value, "" when no row comes back, or "error" when the query
			// throws.
			String hasil="error";
			try{
				SQLEksek eksek = new SQLEksek(ctx);
				String query = "SELECT [dbo].[GenerateAccountCompany]()";
				ResultSet getCompanyID = eksek.EksekQuery(query, 0);
				if(getCompanyID.next()){
					hasil=getCompanyID.getString(1);
				}
				else{
					hasil="";
				}
			}catch(Exception e){

			}
			return hasil;
		}


	  /**
	   * Serves pages that already exist in the activity layout instead of inflating new ones.
	   * Positions 0 to 5 map to the email page, linear_page2, linear_page1, linear_page3,
	   * rl_akun_omega and linear_page4, and onPageSelected, onKeyDown and the step buttons rely on
	   * these indices.
	   */
	  private class MyViewPagerAdapter extends PagerAdapter{

			private Context ctx;
			private List<String> data;

			public MyViewPagerAdapter(Context ctx, List<String> data) {
				this.ctx = ctx;
				this.data = data;
			}

			@Override
			public int getCount() {
				return data.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view==object;
			}

			@Override
			public Object instantiateItem(View container, final int position) {
				int pos=0;
				switch(position){
				case 0:
					pos=R.id.linear_page_email;
					break;
				case 1:
					pos=R.id.linear_page2;
					break;
				case 2:
					pos=R.id.linear_page1;
					break;
				case 3:
					pos=R.id.linear_page3;
					break;
				case 4:
					pos=R.id.rl_akun_omega;
					break;
				case 5:
					pos=R.id.linear_page4;
					break;
				}

				return Activity_registrasi.this.findViewById(pos);
			}

			@Override
			public void destroyItem(View view, int position, Object object) {
				// Remove the page from view
				((ViewPager) view).removeView((View) object);
			}

			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1) {
			}

			@Override
			public Parcelable saveState() {
				return null;
			}

			@Override
			public void startUpdate(View arg0) {
			}

			@Override
			public void finishUpdate(View arg0) {
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes ViewPager treat every page as changed on
				// notifyDataSetChanged.
				return POSITION_NONE;
			}
		}

	void setelahDaftarUsernameDanPassword(){
		// Jumps to page 3 first; in customer-view unboxing mode it only copies the credentials
		// into the company fields, otherwise menuju_entry_company may move on to page 4 or close
		// the screen.
		myViewPager.setCurrentItem(3);
		if(Setting_variabel_OC.modeUnboxingCustomerView){
			setUsernameDanPassword();
			setKeEdtUsernamePassword();
		}
		else
			menuju_entry_company();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored; FungsiUmum.cekFormatQRCODECustView gets this activity
		// as its callback, whose formatSesuai starts Simpan(true).
		if (requestCode == SCAN_QRCODE_EMAIL_CUSTVIEW) {
			FungsiUmum.cekFormatQRCODECustView(resultCode,this,data,this);
		}
	}
	//jika sesuai format
	@Override
	public void formatSesuai(String kodeKat, String emailPOS) {
		// Stores the branch code statically for insertStaffdanStaffCabang, saves the POS email in
		// the local database, then runs Simpan(true).
		Login_Activity.kodeKat=kodeKat;
		this.emailPOSuntukDaftarCustView=emailPOS;

		dbHelp.insertListEmailPOS(emailPOSuntukDaftarCustView);
		if (Build.VERSION.SDK_INT >= 11) {
			new Simpan(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			new Simpan(true).execute();
		}
	}
	void dialogRetryConfirmCustView(boolean datareject) {
		// Built on Login_Activity's static context; Retry rescans with the same request code, Exit
		// closes without saatFinish.
		AlertDialog.Builder alert = new AlertDialog.Builder(Login_Activity.contextstatic);
		alert.setTitle("WARNING");
		alert.setMessage(datareject?"Your request has been rejected. Retry?":"Your request does not get a reply. Retry?");
		alert.setCancelable(false);
		alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				FungsiUmum.scanQRCODE(SCAN_QRCODE_EMAIL_CUSTVIEW, activity);
			}
		});
		alert.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				finish();
			}
		});
		alert.show();
	}

	@Override
	public void getListStaffdanCabang(ArrayList<ItemListStaffCabang> listStaffCabang) {
		// More than one branch asks the user to pick; exactly one is used directly, so the list
		// must hold at least one entry.
		if(listStaffCabang.size()>1){
			dialogListCabang(listStaffCabang);
		}
		else
		{
			//langsung akses
			formatSesuai(listStaffCabang.get(0).getKodeCabang(),listStaffCabang.get(0).getEmail());
		}
	}

	void dialogListCabang(final ArrayList<ItemListStaffCabang> listStaffCabang){
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View penampakan = inflater.inflate(R.layout.dialog_list_pilih_cabang, null);
		final AlertDialog builder = new AlertDialog.Builder(ctx).create();
		ListView lv = (ListView)penampakan.findViewById(R.id.lv_cabang);
		ListAdapter customAdapter = new ListItemStaffCabangAdapter(ctx,listStaffCabang);
		lv.setAdapter(customAdapter);
		// Tapping a row dismisses the dialog and continues with that branch through formatSesuai.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				builder.dismiss();
				formatSesuai(listStaffCabang.get(arg2).getKodeCabang(),listStaffCabang.get(arg2).getEmail());
			}
		});
		builder.setView(penampakan);
		builder.show();
	}
}
