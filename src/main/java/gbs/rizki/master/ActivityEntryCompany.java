/*
 * Registers a new business for the logged-in user from a form of company, address and staff phone
 * fields. Confirming from the options menu checks that three fields are filled, then runs Simpan
 * in the background. Simpan first looks up a Staff row by the login username. If there is none,
 * createKategori sends one T-SQL batch that inserts Kategori, CompanyID, Staff and StaffCabang
 * rows inside a single transaction. The static ctx and Login_Activity's static fields (username,
 * password, uname view and the klik_entry flag) are shared with the background task and the static
 * handler, so initOnCreate must run before any of them.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityEntryCompany extends AbstractAllActivity{

	Connection conn;
	EditText edt_nama_staff, edt_alamat_staff, edt_telp_staff, edt_kota, edt_company, 
	edt_alamat, edt_telp, edt_email;
	ProgressDialog pDialog;
	/**
	 * Static so that handler_status and the background code can reach it; it is set in
	 * initOnCreate and always refers to the latest instance created.
	 */
	static Context ctx;

	@Override
	public void initOnCreate() {
		
		if(Login_Activity.keep_screen_on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		setContentView(R.layout.activity_entry_company);

		ctx = this;

		edt_nama_staff = (EditText) findViewById(R.id.edt_nama_staff);
		edt_alamat_staff = (EditText) findViewById(R.id.edt_alamat_staff);
		edt_telp_staff = (EditText) findViewById(R.id.edt_telp_staff);
		edt_kota = (EditText) findViewById(R.id.edt_kota);
		edt_company = (EditText) findViewById(R.id.edt_company);
		edt_alamat = (EditText) findViewById(R.id.edt_alamat);
		edt_telp = (EditText) findViewById(R.id.edt_telp);
		edt_email = (EditText) findViewById(R.id.edt_email);
		edt_kota = (EditText) findViewById(R.id.edt_kota);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the Login_Activity.klik_entry flag when the user leaves with Back; a successful
		// registration in onPostExecute clears the same flag.
		Login_Activity.klik_entry = false;
	}
	
	private String generateBranch() {
		String kode = "error";
		try {
			SQLEksek sqleksek = new SQLEksek(ctx);
			ResultSet RSGetKode;
			
			String SQLGetKode ="select [dbo].[incalfno2]((select top 1 branch from kategori order by branch desc),'5') AS Branch";
			RSGetKode = sqleksek.EksekQuery(SQLGetKode, 0);
			if (RSGetKode.next()) {
				kode = RSGetKode.getString(1);
			} else {
				kode="";
			}
		} catch (Exception e) {
			kode = "error";
		}
		return kode;
	}
	
	private boolean createKategori() {
		boolean sukses = false;
		try {
			
			// Telepon is taken from edt_telp_staff and Email from the Login_Activity.uname field.
			// getDate()+13 adds 13 days to the current server date. Single quotes are doubled so
			// the text stays inside its T-SQL literal.
			String temp_query = "insert INTO CompanyID (Account, Branch, Aktif, Perusahaan, Alamat, "
					+" Telepon, Email, TanggalJthTempo, Status, JenisProduk, JenisTrial) " 
					+" VALUES (@companyid, @branchasli, 1, '"+edt_company.getText().toString().replaceAll("'", "''")+"', '"+edt_alamat.getText().toString().replaceAll("'", "''")+"', "
					+"'"+edt_telp_staff.getText().toString().trim().replaceAll("'", "''")+"','"+Login_Activity.uname.getText().toString().replaceAll("'", "''")+"', getDate()+13, 3, 3, '3')";
			
			// Reads @branch back from the CompanyID row whose email matches uname, so this must
			// run after temp_query in the same batch. The new Kode is @branch+'/01/'+suffix. The
			// suffix is '01' when no Staff Kode starts with @branch+'/01'; otherwise it is
			// IncAlfNo2 applied to the last two characters of the highest one.
			String query_staff =
					" declare @branch varchar(5) "
							+" set @branch = (select top 1 branch from companyID where email = '"+Login_Activity.uname.getText().toString().replaceAll("'", "''")+"') " 
							+" declare @val varchar (20) "
							+" declare @val2 varchar (2) "
							+" set @val =  (  Select top 1 x.Kode from  (select p.Kode from Staff p where p.kode like @branch+'/01%' ) x order by x.Kode Desc  ) "

							+" if @val is null begin "
							+" set @val2 = '01' "
							+" end else "
							+" begin "
							+" set @val2 = (select dbo.IncAlfNo2( right(@val,2),2)) "
							+" end "
							+" set @val = @branch+'/01/'+@val2 "

							+" insert into Staff " 
							+" (Kode, Nama, Alamat, Telp, Jabatan, Location, TglEntry, CreateDate, Password, Email,Verified) "  
							+" values " 
							+" (@val, :Nama, :Alamat, :Telp, 'ADMINISTRATOR', 'ROOT USER', getdate(), getdate(), '"+Login_Activity.password_tt.replaceAll("'", "''")+"','"+Login_Activity.username_tt.replaceAll("'", "''")+"',1) "
							+" INSERT INTO StaffCabang VALUES(@val, @branch+'/01', '99/99/SA', getdate(), '99/99/SA', getdate()) ";
			
			// Trimmed values are cut to 30, 30 and 20 characters. For example, a 35-character
			// username keeps only its first 30 characters for Nama.
			String nama = (Login_Activity.uname
							.getText().toString().trim())
							.length() > 30 ? (Login_Activity.uname
							.getText().toString().trim())
							.substring(0, 30) : (Login_Activity.uname.getText()
							.toString().trim());
			String alamat = (edt_alamat.getText().toString().trim())
					.length() > 30 ? (edt_alamat.getText().toString().trim())
					.substring(0, 30) : (edt_alamat.getText().toString().trim());
			String telp = (edt_telp_staff.getText().toString().trim())
							.length() > 20 ? (edt_telp_staff.getText().toString().trim())
							.substring(0, 20) : (edt_telp_staff.getText().toString().trim());
			
			// Pattern.quote makes each placeholder match literally. Matcher.quoteReplacement stops
			// a '$' or '\' in user text from being read as a group reference.
			query_staff = query_staff
			        .replaceAll(Pattern.quote(":Nama"), Matcher.quoteReplacement("'"+nama.replaceAll("'", "''")+"'"))
			        .replaceAll(Pattern.quote(":Alamat"), Matcher.quoteReplacement("'"+alamat.replaceAll("'", "''")+"'"))
			        .replaceAll(Pattern.quote(":Telp"), Matcher.quoteReplacement("'"+telp.replaceAll("'", "''")+"'"));
			
			// @branchasli is computed once, so Branch, Cabang (@branchasli+'/01'), ActivePosClient
			// and GudangPOS all share the same value.
			String Query_insert = " BEGIN TRY "
					+" BEGIN TRANSACTION "
					+" declare @companyid varchar(100) "
					+" SELECT @companyid=[dbo].[GenerateAccountCompany]() "
					+" declare @branchasli varchar(10) "
					+" select @branchasli=[dbo].[incalfno2]((select top 1 branch from kategori order by branch desc),'5') "

					+" insert into Kategori"
					+" (Cabang, Branch, Divisi, NamaCabang, ActivePosClient, GudangPOS, grup,FixedLengthItemCode,JenisUsaha,PublishToMarketPlace) "
					+" values (@branchasli+'/01', @branchasli, '01', '"+edt_company.getText().toString().replaceAll("'", "''")+"', @branchasli+'/01', @branchasli+'/01', '%',15,'RESTO & CAFE',1) ";
			// The order Kategori, CompanyID, Staff matters because query_staff reads the CompanyID
			// row inserted just before it. Wrapping all three in one transaction means a failure
			// in any of them leaves no partial company.
			Query_insert = Query_insert + temp_query + query_staff +
					" COMMIT " +
					" END " +
					" TRY BEGIN CATCH " +
					"   ROLLBACK " +
					" DECLARE " +
					" @ErrSeverity int " +
					" SELECT " +
					" @ErrSeverity = ERROR_SEVERITY() " +
					" RAISERROR('ERROR', @ErrSeverity, 1) " +
					" END CATCH";
						
			SQLEksekPembayaran sqleksek = new SQLEksekPembayaran(ctx);
			sqleksek.EksekQuery(Query_insert, 1);
			// Success is judged only by pesan_error being an empty string after the call.
			if (sqleksek.pesan_error().equals("")) {
				sukses = true;
			} else {
				sukses = false;
			}
		} catch (Exception e) {
			sukses = false;
		}
		return sukses;

	}
	
	/**
	 * Same pattern as generateBranch: the first column of GenerateAccountCompany(), "" when no row
	 * comes back, and "error" on any exception.
	 */
	private String generateCompanyID() {
		String kode = "error";
		try {
			SQLEksek sqleksek = new SQLEksek(ctx);
			ResultSet RSGetKode;
			
			String SQLGetKode ="SELECT [dbo].[GenerateAccountCompany]()";
			RSGetKode = sqleksek.EksekQuery(SQLGetKode, 0);
			if (RSGetKode.next()) {
				kode = RSGetKode.getString(1);
			} else {
				kode="";
			}
		} catch (Exception e) {
			kode = "error";
		}
		return kode;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.kitchen_order, menu);
		// Shows the Up arrow; its click arrives as android.R.id.home, which finishes the activity.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case R.id.act_next:
			new AlertDialog.Builder(this)
				.setMessage("Confirm ?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
						
						// Validation runs only after the user answers Yes. An empty company,
						// address or staff phone shows a toast and starts no task.
						if(edt_company.getText().toString().trim().equals("") 
								|| edt_alamat.getText().toString().trim().equals("") 
								|| edt_telp_staff.getText().toString().trim().equals("")) {
							
							Toast.makeText(ctx, "Company, address and phone number can not be empty", Toast.LENGTH_LONG).show();
						
						} else {

							// On Honeycomb and later the task runs on the thread pool; older
							// versions use plain execute().
							if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
				
								new Simpan().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							
							} else {
								new Simpan().execute();
							}
						}
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// do nothing
					}
				})
				.show();
			break;

		case android.R.id.home:
			finish();
			break;

		default:
			// do nothing
		}
		return true;
	}

	/**
	 * Both flags are reset in onPreExecute, set on the worker thread in doInBackground and read on
	 * the UI thread in onPostExecute.
	 */
	class Simpan extends AsyncTask<String, String, String> {
		
		boolean sukses=false;
		boolean sudah_buat_account = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			sukses=false;
			sudah_buat_account = false;
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Saving data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			
			// cek apakah account username dan password sudah didaftarkan untuk bisnis
			String QueryMaxNo = "select * from Staff where Email='"+String.valueOf(Login_Activity.username_tt).replaceAll("'", "''")+"'";
			
			// String.valueOf turns a null username_tt into the text "null" rather than throwing.
			try {
				SQLEksek SQLEksek = new SQLEksek(ctx);
				ResultSet rsx = SQLEksek.EksekQuery(QueryMaxNo, 0);
				// An existing Staff row with this email counts as an existing account: the task
				// reports success and inserts nothing.
				if(rsx.next()) { // sudah buat account berbisnis
					sudah_buat_account = true;
					sukses = true;
				} else {
					sudah_buat_account = false;
				}
			} catch (Exception e) {
				// If this lookup throws, nothing is created and the save reports failure.
				sukses = false;
				return null;
			}
			
			if(!sudah_buat_account) {
				if(createKategori()){
					sukses=true;
				} else {
					sukses=false;
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String s){
			// The progress dialog is dismissed before any toast, whichever path the save took.
			pDialog.dismiss();
			if (sukses==false){
				Toast.makeText(ctx,"Failed",Toast.LENGTH_LONG).show();
			}else
			{
				// When the account already exists the screen stays open. A new registration clears
				// klik_entry and closes the activity.
				if(sudah_buat_account) {
					Toast.makeText(getApplicationContext(), "Your username already registered company", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "New account has been registered", Toast.LENGTH_SHORT).show();
					Login_Activity.klik_entry = false;
					finish();
				}
			}
		}
	}
	
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that initialises the class. It toasts only for a "status" of "OK" or "ERR"; null and other
	 * values are ignored. It uses the static ctx, so an instance must already have been created.
	 */
	static final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
				// bundle must match key param in Message object
				Bundle bundle = msg.getData();
				String status = bundle.getString("status");
	
				if (status != null) {
					if (status.equals("OK")) {
						Log.e("berhasil", "reconnect");
						Toast.makeText(ctx, "Reconnecting Success", Toast.LENGTH_LONG).show();
	
					} else if (status.equals("ERR")) {
						Toast.makeText(ctx, "Reconnecting Failed", Toast.LENGTH_LONG).show();
					}
				}
		}
	};

}
