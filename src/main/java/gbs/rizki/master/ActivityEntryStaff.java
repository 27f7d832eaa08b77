/*
 * Creates or edits one staff record and the set of branches that staff may use, choosing the mode
 * from the launching intent's "operasi" extra. On start, LoadingData reads the roles and branch
 * list on a background thread and builds a checkbox per branch, whose ticks are written back into
 * listStaffCabang. The next action validates input and runs ProsesData, which checks or registers
 * the email with a remote account service before running one T-SQL batch. That batch writes Staff
 * and StaffCabang. onPostExecute then decides from the message text whether to close, restart or
 * stay.
 */
package gbs.rizki.master;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Activity_Close_Restart;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.elsa.SQLEksekPembayaran;
import gbs.rizki.fungsi.FungsiAksesWebServer;
import gbs.rizki.fungsi.FungsiCek;
import gbs.rizki.fungsi.FungsiGetQuery;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityEntryStaff extends AbstractAllActivity{
	
	/**
	 * Either "new" or "update"; it picks the validation, the branch query, the SQL shape and which
	 * fields are locked.
	 */
	String operasi;
	
	Switch chk_asposso,chk_asposbycust;
	ProgressBar mLoading;
	LinearLayout ll_list_cabang;
	static Context mContext;
	EditText edt_username,edt_pass,edt_nama,edt_telp;
	Spinner spin_jabatan;
	/**
	 * Guard against double submission: set when the save starts, cleared when validation fails or
	 * ProsesData finishes.
	 */
	boolean prosesQuery = false;
	
	ArrayList<String> list_jabatan=new ArrayList<String>();
	ArrayAdapter<String> adapter_jabatan;
	
	ArrayList<ItemStaffCabang> listStaffCabang;
	
	/**
	 * Defaults used in "new" mode; in "update" mode they are overwritten from intent extras, so
	 * asPOSSO and asPOSByCust are expected as "1" or "0" strings.
	 */
	String kodeStaff="", jabatan="", asPOSSO = "0", asPOSByCust = "0", namaAlias = "", telepon = "";
	
	/**
	 * Shows a toast through the static mContext for a status of "" or "ERR"; a null or any other
	 * status is ignored.
	 */
	static final Handler handler_status = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String status = msg.getData().getString("status");
			if(status != null){
				if(status.equals("")){
					Log.e("berhasil", "reconnect");
					Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
				}else if(status.equals("ERR")){
					Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	
	@SuppressLint("NewApi")
	@Override
	public void initOnCreate(){
		if(Login_Activity.keep_screen_on){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		setContentView(R.layout.activity_entry_staff);
		
		mContext = this;
		
		chk_asposso				= (Switch) findViewById(R.id.chk_asPOSSO);
		chk_asposbycust			= (Switch) findViewById(R.id.chk_asPOSByCust);
		edt_username			= (EditText) findViewById(R.id.edt_username);
		edt_nama				= (EditText) findViewById(R.id.edt_nama);
		edt_telp				= (EditText) findViewById(R.id.edt_telp);
		edt_pass				= (EditText) findViewById(R.id.edt_password);
		spin_jabatan			= (Spinner) findViewById(R.id.spin_jabatan);

		mLoading				= (ProgressBar) findViewById(R.id.mLoading);
		ll_list_cabang			= (LinearLayout) findViewById(R.id.ll_list_cabang);

		// The intent must carry "operasi"; without it this call fails on null.
		operasi = getIntent().getStringExtra("operasi");
		if(operasi.equals("update")){
			jabatan 			= getIntent().getStringExtra("jabatan");
			asPOSSO 			= getIntent().getStringExtra("asposso");
			asPOSByCust 		= getIntent().getStringExtra("asposbycust");
			kodeStaff			= getIntent().getStringExtra("kodeStaff");
			namaAlias			= getIntent().getStringExtra("namaAlias");
			telepon 			= getIntent().getStringExtra("telepon");
		}
		
		// Filled before loading so both modes start with these values; in "new" mode they are
		// empty.
		edt_nama.setText(namaAlias);
		edt_telp.setText(telepon);

		listStaffCabang			= new ArrayList<ItemStaffCabang>();
		// From API 11 tasks run serially by default, so the thread pool executor is named
		// explicitly to keep the old parallel behaviour.
		if (android.os.Build.VERSION.SDK_INT >= 11)
			new LoadingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new LoadingData().execute();
		
	}
	
	/**
	 * Collects every distinct role found in either Staff or MenuGrup. Exceptions are swallowed, so
	 * on failure the spinner simply shows fewer or no roles.
	 */
	private void generateJabatan(){
		try {
			SQLEksek Q = new SQLEksek(mContext);
			String a = "select distinct Jabatan from ( select distinct Jabatan from Staff union select distinct Jabatan from MenuGrup) x";
			ResultSet T = Q.EksekQueryWithGetCountColumn(a, 0, 1, "Jabatan", "Jabatan");
			
			while(T.next()){
				list_jabatan.add(T.getString(1));
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Fills listStaffCabang with every branch of the logged-in branch. In "update" mode it marks
	 * those already assigned to kodeStaff.
	 */
	private void generateStaffCabang(){		
		try {
			listStaffCabang.clear();
			
			String query = "";
			if(operasi.equals("update")){
				// Each branch appears once with cek '0', and again with '1' if assigned. max(cek)
				// per branch collapses them; for an assigned branch A, rows ('A','1') and
				// ('A','0') group to ('A','1').
				query = "if (select object_id('tempdb..#Ktg')) is not null drop table #Ktg " +
				"SELECT * INTO #Ktg FROM Kategori where branch='"+Login_Activity.branch+"' " +
				" " +
				"select k.cabang,k.namacabang,max(cek) cek from " +
				"( " +
				" select s.cabang as cabang,k.namacabang as namacabang,'1' cek from staffcabang s, #Ktg k where s.staff='"+kodeStaff+"' and s.cabang=k.cabang " +
				"and k.branch='"+Login_Activity.branch+"' " +
				" union " +
				" select k.cabang as cabang,k.namacabang as namacabang,'0' cek from #Ktg k where k.branch='"+Login_Activity.branch+"' " +
				" ) k group by cabang,namacabang ";
			}else{
				query = "if (select object_id('tempdb..#Ktg')) is not null drop table #Ktg " +
						"SELECT * INTO #Ktg FROM Kategori where branch='"+Login_Activity.branch+"' " +
						" " +
						"select k.cabang as cabang,k.namacabang as namacabang,'0' cek from #Ktg k where k.branch='"+Login_Activity.branch+"' ";
			}
			
			
			SQLEksek Q = new SQLEksek(mContext);
			ResultSet T = Q.EksekQueryWithGetCountColumn(query, 0, 3, "cabang", "cek");
			
			while(T.next()){
				// The third column is read as an int; only 1 marks the branch ticked.
				listStaffCabang.add(new ItemStaffCabang(T.getString(1), T.getString(2), (T.getInt(3)==1?true:false)));
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Rebuilds the checkbox list from listStaffCabang, so it must run on the UI thread after the
	 * list is filled.
	 */
	void setListStaffCabang(){
		ll_list_cabang.removeAllViews();
		
		LayoutInflater inflater = LayoutInflater.from(this);
		
		for(int i=0;i<listStaffCabang.size();i++){
			View view = inflater.inflate(R.layout.frag_list_staff_cabang_cek, null);
			CheckBox chk = (CheckBox) view.findViewById(R.id.chk);
			if(listStaffCabang.get(i).getCek()){
				// The state is set before the listener is attached, so this initial tick does not
				// write back into the list.
				chk.setChecked(true);
				chk.setTag(i);
			}else{
				chk.setChecked(false);
				chk.setTag(i);
			}
			chk.setText(listStaffCabang.get(i).getNamaCabang());
			chk.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The tag holds the row index, which maps the checkbox back to its item. The
					// list, not the views, is what the save reads.
					int pos = Integer.parseInt(buttonView.getTag().toString());
					listStaffCabang.get(pos).setCek(isChecked);
				}
			});
			
			ll_list_cabang.addView(view);			
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.kitchen_order, menu);
        getActionBar().setDisplayHomeAsUpEnabled(true);
	    return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
        	finish();
            break;  
        // Only "new" mode is validated here: email and password must be non-empty and the email
        // well-formed. "update" goes straight to ProsesData.
        case R.id.act_next:
        	if(!prosesQuery){
        		prosesQuery = true;
        		
		        boolean siapproses = true;
		        
		        for(int i=0;i<listStaffCabang.size();i++){
		        	Log.e("listStaffCabang "+i, listStaffCabang.get(i).getCabang()+"="+listStaffCabang.get(i).getCek());
		        }
		        
		        if(operasi.equals("new")){
		        	if(!edt_username.getText().toString().trim().equals("") && !edt_pass.getText().toString().trim().equals("")){
		        		if(FungsiCek.cekFormatEmail(edt_username.getText().toString().trim())){
		        			siapproses = true;	
		        		}else{
		        			siapproses = false;
		        			Toast.makeText(mContext, "Your entered email has incorrect format", Toast.LENGTH_LONG).show();
		        		}	        		
		        	}else{
		        		siapproses = false;
		        		Toast.makeText(mContext, "Email and password cannot be empty", Toast.LENGTH_LONG).show();
		        	}
		        }
		        
		        if(siapproses){
		        	if (android.os.Build.VERSION.SDK_INT >= 11)
						new ProsesData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					else
						new ProsesData().execute();
		        }else{
		        	// Releases the guard so the user can correct the input and press again.
		        	prosesQuery = false;
		        }
        	}
            break;  
        default:  
              
        }  
          
        // Returns true for every item, including ones not handled here.
        return true;  
    }
	
	/**
	 * True as soon as one branch is ticked; an empty list yields false, which blocks the save.
	 */
	boolean cekCabangYangDipilih(){
		boolean ada = false;
		
		for(int i=0;i<listStaffCabang.size();i++){
			if(listStaffCabang.get(i).getCek()){
				ada = true;
				break;
			}
		}
		
		return ada;
	}
	
	/**
	 * Saves in the background and reports through pesan. onPostExecute matches pesan against the
	 * constants below, so changing a constant's text changes navigation too.
	 */
	class ProsesData extends AsyncTask<String, String, String> {
     
       String pesan = "";
       final String pesanSuksesInsert 			= "Data has been added";
       final String pesanUpdateInsert 			= "Data has been updated";
       final String pesanPasswordSalah 			= "Incorect password.";
       final String pesanHarusPiliCabang 		= "You must select at least one branch";
       
       ProgressDialog pDialog;
         
       @Override
       protected void onPreExecute() {
           super.onPreExecute();
           pDialog = new ProgressDialog(mContext);
           pDialog.setMessage("Saving data. Please wait...");
           pDialog.setIndeterminate(false);
           pDialog.setCancelable(false);
           pDialog.show();
       }
     
       @SuppressLint("NewApi")
       @Override
       protected String doInBackground(String... arg0) {
       try{
    	   // An exception anywhere below is swallowed and pesan stays "", so an empty toast shows
    	   // and the screen stays open.
    	   if(cekCabangYangDipilih()){    		   
	           if(operasi.equals("new")){
	        	   String hasiltransaksitt = cekTT(edt_username.getText().toString(), 1);
	        	   Log.i("", hasiltransaksitt);
	        	   // The first check sends only the email. A reply containing "11" or "10" leads
	        	   // to a local duplicate check by Nama or Email before the password is checked.
	        	   if(hasiltransaksitt.contains("11") || hasiltransaksitt.contains("10")){
	        		   Log.i("halo", hasiltransaksitt);
	        		   String query = "select Nama,email from Staff where Nama = '" + edt_username.getText().toString().replaceAll("'", "''") + "' OR Email = '" + edt_username.getText().toString().replaceAll("'", "''") + "'";
	        		   SQLEksekPembayaran QC = new SQLEksekPembayaran(
							   mContext);
	        		   ResultSet RC = QC.EksekQuery(query, 0);
	        		   if(RC.next()){	        			   
	        			   pesan = "This account already used.";
	        		   }else{
	        			   // The second check includes the password. "10" is tested before "11",
	        			   // so a reply such as "110" counts as a wrong password.
	        			   hasiltransaksitt = cekTT(edt_username.getText().toString(), 0);
	        			   
	        			   if(hasiltransaksitt.contains("10")){
	        				   pesan = pesanPasswordSalah;
	        			   }else if(hasiltransaksitt.contains("11")){	        				   
	        				   //simpan user disini
	        				   SQLEksekPembayaran Q = new SQLEksekPembayaran(mContext);
						       Q.EksekQuery(queryInsertUpdateStaff(true), 1);
						       pesan = pesanSuksesInsert;
	        				   // A database error message replaces the success text, which keeps
	        				   // the screen open because it matches no constant.
	        				   if (!Q.pesan_error().equals("")) {
						    	   pesan=Q.pesan_error();
						       }
	        			   }
	        		   }	        		   
	        	   }else if(hasiltransaksitt.contains("00")){
	        		   //tambahkan user ke layanan akun dulu
	        		   hasiltransaksitt = regTT(edt_username.getText().toString(), edt_pass.getText().toString());
	        		   Log.i("gagal", hasiltransaksitt);
	        		   if(hasiltransaksitt.contains("00")){
	        			   pesan = "Failed to create new account";
	        		   }else if(hasiltransaksitt.contains("10")){
	        			   pesan = "This account already exist";
	        		   }else if(hasiltransaksitt.contains("01")){
	        			   pesan = pesanSuksesInsert;
	        			   
	        			   SQLEksekPembayaran Q = new SQLEksekPembayaran(mContext);
						   Q.EksekQuery(queryInsertUpdateStaff(true), 1);
	        		   }
	        	   }        	   
	           }else if(operasi.equals("update")){
		    	   // "update" changes only role, flags, alias, phone and branches; the email and
		    	   // password stay as they were.
		    	   SQLEksekPembayaran Q = new SQLEksekPembayaran(mContext);
		    	   Q.EksekQuery(queryInsertUpdateStaff(false), 1);
		    	   	    		   
		    	   pesan = pesanUpdateInsert;
	           }
    	   }else{
    		   pesan = pesanHarusPiliCabang;
    	   }
	       
       }catch(Exception e){
    	   
       }
    	   
           return null;
       }

		@Override
       protected void onPostExecute(String result) {
           pDialog.dismiss();
           // Cleared before any navigation so another save is possible if the screen stays open.
           prosesQuery = false;

           Toast.makeText(ActivityEntryStaff.this, pesan, Toast.LENGTH_LONG).show();
      		 
          if(pesan.equals(pesanUpdateInsert)){
          	// Editing the logged-in user's own record offers a restart through
          	// Activity_Close_Restart, because the change is applied only after a restart.
          	if(kodeStaff.equals(Login_Activity.kode_staff)){
          		AlertDialog.Builder adb=new AlertDialog.Builder(mContext);
					adb.setCancelable(false);
            		        adb.setTitle("WARNING");
            		        adb.setMessage("Changes will take effect after restart this application. Restart now?");
            		        adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            		        public void onClick(DialogInterface dialog, int which) {
            		        	
            		        	Intent intent = new Intent(mContext,Activity_Close_Restart.class);
            		        	intent.putExtra("tipe", "RESTART");
            		
            		        	startActivity(intent);
            		        	
            		        	finish();
            		        }});
            		        adb.setNegativeButton("", new DialogInterface.OnClickListener() {
            		        public void onClick(DialogInterface dialog, int which) {
           		        	setResult(Activity.RESULT_OK);    	
           		        	((Activity)mContext).finish();
            		        dialog.cancel();
            		        }});
    
					adb.setIcon(android.R.drawable.ic_dialog_alert);
            		        adb.show();
          	}else{
          		setResult(Activity.RESULT_OK);
		        finish();
          	}
          }else if(pesan.equals(pesanSuksesInsert)){
          	setResult(Activity.RESULT_OK);
		        finish();
          }else if(pesan.equals(pesanPasswordSalah)){
          	// Only a wrong-password reply clears the password field; other failures keep the input
          	// for another try.
          	edt_pass.setText("");
			      edt_pass.setFocusable(true);
          }                       
           
       }
   } 
	
	/**
	 * Loads roles and branches off the UI thread, then binds them and, in "update" mode, fills and
	 * locks the form.
	 */
	class LoadingData extends AsyncTask<String, String, String> {
	     
	     ProgressDialog pDialog;
	       
	     @Override
	     protected void onPreExecute() {
	         super.onPreExecute();
	         pDialog = new ProgressDialog(mContext);
	         pDialog.setMessage("Checking data. Please wait...");
	         pDialog.setIndeterminate(false);
	         pDialog.setCancelable(false);
	         pDialog.show();
	         
	         runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mLoading.setVisibility(View.VISIBLE);
				}
			});
	     }
	   
	     @Override
	     protected String doInBackground(String... arg0) {
	         	        
	    	 generateJabatan();
	         
	         // Roles load before branches; both lists fill here and are first shown on the UI
	         // thread.
	         generateStaffCabang();
	         
	         runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					setListStaffCabang();
				}
			});
	         
	         return null;
	     }

	       @Override
	     protected void onPostExecute(String result) {
	         pDialog.dismiss();
	         runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mLoading.setVisibility(View.INVISIBLE);
					
					adapter_jabatan = new ArrayAdapter<String>(ActivityEntryStaff.this,android.R.layout.simple_list_item_1, list_jabatan);
					spin_jabatan.setAdapter(adapter_jabatan);
					
			         // Intent values are applied only after the spinner has its adapter, because
			         // setSelection needs the loaded roles.
			         if(operasi.equals("update")){
			        	edt_username.setText(getIntent().getStringExtra("email"));
			         	if(asPOSSO.equals("1")){
			         		chk_asposso.setChecked(true);
			         	}else{
			         		chk_asposso.setChecked(false);
			         	}
			         	
			         	if(asPOSByCust.equals("1")){
			         		chk_asposbycust.setChecked(true);
			         	}else{
			         		chk_asposbycust.setChecked(false);
			         	}
			         	Log.e("", kodeStaff+" "+list_jabatan.size());
			         	// Selects the first role equal to jabatan; if none matches, the spinner
			         	// keeps its first entry.
			         	for(int i=0;i<list_jabatan.size();i++){
			         		if(list_jabatan.get(i).toString().equals(jabatan)){
			         			spin_jabatan.setSelection(i);
			         			break;
			         		}
			         	}
			         	
			         	// Email and password are locked in "update" mode, with a placeholder shown
			         	// in the password field.
			         	edt_pass.setEnabled(false);
			         	edt_pass.setBackgroundResource(R.drawable.garis_corner_kotak_transparant_disable);
		        	edt_pass.setText("---------");
		        	
		        	edt_username.setEnabled(false);
		        	edt_username.setBackgroundResource(R.drawable.garis_corner_kotak_transparant_disable);
			         }
				}
			});
	         
	     }
	 }
	
	/**
	 * One branch row: its code, display name and the tick state the user changes.
	 */
	public class ItemStaffCabang{
		private String cabang;
		private String namaCabang;
		private boolean cek;
		
		public ItemStaffCabang(String cabang, String namaCabang, boolean cek) {
			this.cabang=cabang;
			this.namaCabang=namaCabang;
			this.cek=cek;
		}
		
		public String getCabang(){
			return this.cabang;
		}
		
		public String getNamaCabang(){
			return this.namaCabang;
		}
		
		public boolean getCek(){
			return this.cek;
		}
		
		public void setCek(boolean c){
			this.cek=c;
		}
	}
	
	/**
	 * Builds one T-SQL batch. For a new user it inserts Staff and its branches; otherwise it
	 * updates Staff and syncs StaffCabang with the ticks.
	 */
	String queryInsertUpdateStaff(boolean newUser){
		String hasil="", asPOSSO="1", asPOSByCust="1";
		
		// The switches become unquoted numeric literals 1 or 0 for the bit-like columns.
		if(chk_asposso.isChecked())
			asPOSSO="1";
		else
			asPOSSO="0";
		
		if(chk_asposbycust.isChecked())
			asPOSByCust="1";
		else
			asPOSByCust="0";
		
		String q ="";
        for(int i=0;i<listStaffCabang.size();i++){
        	if(listStaffCabang.get(i).getCek()){
        		if(newUser){
        			// Uses @val, the new staff code declared later in the same batch, so q must be
        			// appended after that declaration.
        			q +="  INSERT INTO StaffCabang VALUES(@val, '"+listStaffCabang.get(i).getCabang()+"', '"+Login_Activity.kode_staff+"', getdate(), '"+Login_Activity.kode_staff+"', getdate()) ";
        		}else{
        			// Existing staff: a ticked branch is inserted only if missing and an unticked
        			// one is deleted. In "new" mode unticked branches add nothing.
        			q +=" if not exists(select staff from staffcabang where staff='"+kodeStaff+"' and cabang='"+listStaffCabang.get(i).getCabang()+"') " +
        				"BEGIN INSERT INTO StaffCabang VALUES('"+kodeStaff+"', '"+listStaffCabang.get(i).getCabang()+"', '"+Login_Activity.kode_staff+"', getdate(), '"+Login_Activity.kode_staff+"', getdate()) END ";
        		}
        		
        	}else if(!listStaffCabang.get(i).getCek()){
        		if(!newUser){
        			q +=" DELETE FROM STAFFCABANG WHERE STAFF='"+kodeStaff+"' AND cabang='"+listStaffCabang.get(i).getCabang()+"' ";
        		}
        	}
        }
		
        if(newUser){
		// Takes the highest Kode starting with kodeKat and increments its last two characters via
		// dbo.IncAlfNo2, or starts at '01'. With kodeKat "K1" and no match, the code is "K1/01".
		// Any error rolls back and is re-raised with its severity.
		hasil = " BEGIN TRY  BEGIN TRANSACTION   declare @val varchar (15) declare @val2 varchar (5) set @val =   (Select top 1 x.Kode from   (select p.Kode from Staff p where p.kode like '"+Login_Activity.kodeKat+"%' ) x order by x.Kode Desc )  if @val is null begin set @val2 = '01' end else   begin set @val2 = (select dbo.IncAlfNo2( right(@val,2),2)) end   set @val = '"+Login_Activity.kodeKat+"/'+@val2   insert into Staff (Kode,Nama, Jabatan, Location, TglEntry, CreateDate, Password, Email,MobilePOSasSOOnly, " +
					"NamaAlias,MobilePOSByCust,Telp) values   " +
					"(@val,'"+edt_username.getText().toString().replaceAll("'", "''")+"', '"+spin_jabatan.getSelectedItem().toString()+"', 'ROOT USER', getDate(), " +
					"getDate(), '"+enkripsidekrip(edt_pass.getText().toString(),1).replaceAll("'", "''")+"','"+edt_username.getText().toString().replaceAll("'", "''")+"'," +
							""+asPOSSO+",'"+edt_nama.getText().toString().replaceAll("'", "''")+"',"+asPOSByCust+",'"+edt_telp.getText().toString().replaceAll("'", "''")+"')"+q+" COMMIT  END TRY  BEGIN CATCH  IF (@@TRANCOUNT > 0) ROLLBACK  " +
						"DECLARE @ErrMsg nvarchar(4000), @ErrSeverity int  SELECT @ErrMsg = ERROR_MESSAGE(), @ErrSeverity = ERROR_SEVERITY()  RAISERROR(@ErrMsg, @ErrSeverity, 1)  END CATCH";
        }else{
		// This branch's UPDATE and branch statements are passed to queryDalamBeginTransCommit as
		// one string.
		hasil = FungsiGetQuery.queryDalamBeginTransCommit(" UPDATE Staff " +
				"SET Jabatan = '"+spin_jabatan.getSelectedItem().toString()+"'" +
						", MobilePOSasSOOnly=" +asPOSSO+", " +
						"NamaAlias='"+edt_nama.getText().toString().replaceAll("'", "''")+"',MobilePOSByCust="+asPOSByCust+",Telp='"+edt_telp.getText().toString().replaceAll("'", "''")+"' WHERE Kode='"+kodeStaff+"' "+q+" ");
        }
		return hasil;
	}
	
/**
 * Runs a rolling XOR over the default-charset bytes of data. Mode 1 feeds each input byte into the
 * next state; other modes feed each output byte. Reversing mode 1 output with another mode
 * therefore rebuilds the same state.
 */
public static String enkripsidekrip(String data,int kodenum){
		
		int[] kunci = new int[] { 0, 0, 0 };
		
		char[] a = data.toCharArray();
		
		byte[] b =null;
		try {
			b = new String(a).getBytes(java.nio.charset.Charset.defaultCharset().name());
		} catch (UnsupportedEncodingException e1) {
			b = null;
			e1.printStackTrace();
		}
		
		byte[] c = null;
		int[] d = new int[b.length];
		
		c = new byte[d.length];	
		
		for (int i = 0; i < a.length; i++) {
			
            // Because & binds tighter than ^, each byte is XORed with bits 8 to 15 of the running
            // state kunci[2].
            c[i] = (byte) (b[i] ^ (kunci[2] >> 8) & 0xff);
            
            if(kodenum==1){
            // The next state is (byte)(previous byte + state), masked to 0–255, times kunci[0]
            // plus kunci[1].
            kunci[2] = (((byte) (b[i] + kunci[2]) & 0xff)
                    * kunci[0] + kunci[1]);
            }else{kunci[2] = (((byte) (c[i] + kunci[2]) & 0xff) * kunci[0]
                    + kunci[1]);}
        }
		String f =null;	
		try {
			f = new String(c, java.nio.charset.Charset.defaultCharset().name());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return f;
	}

/**
 * Digests the bytes of s and appends one formatted piece per digest byte, lowercased. Any
 * exception returns an empty string, which regTT sends as its key.
 */
public static final String md5(final String s) {
    final String MD5 = "";
    try {
        MessageDigest digest = java.security.MessageDigest
                .getInstance(MD5);
        digest.update(s.getBytes());
        byte messageDigest[] = digest.digest();

        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < messageDigest.length; i++) {
            hexString.append(String.format("", messageDigest[i]));
        }
        return hexString.toString().toLowerCase();

    } catch (Exception e) {
    }
    return "";
}

/**
 * Queries the account service for email. f of 1 sends only the email, f of 0 also sends the
 * current password field, and the raw reply string is returned for the substring checks.
 */
public String cekTT(String email ,int f) throws Exception{
	String balike = new String("");
	FungsiAksesWebServer X = new FungsiAksesWebServer();
	String alamat="";
	if(f==1){
		// Values are URL-encoded as UTF-8 so characters such as '+' or '&' in an address survive
		// the query string.
		alamat="https://accounts.example/reg_tt.php?email="+URLEncoder.encode(email, "UTF-8");
	}else if(f==0){
		alamat="https://accounts.example/reg_tt.php?email="+URLEncoder.encode(email, "UTF-8")+"&password="+URLEncoder.encode(edt_pass.getText().toString(), "UTF-8");
	}
	
	balike = X.kirimKeWebService(alamat,
					new ArrayList<>(), null, 0, "GET");

	return balike;
}


/**
 * Registers email and password with the account service, using the email also as the full name and
 * md5(email) as the key. The raw reply is returned.
 */
public String regTT(String email, String password) throws Exception{
	String balike = new String("");
	FungsiAksesWebServer X = new FungsiAksesWebServer();
	String alamat="";
	alamat="https://accounts.example/reg_tt.php?email="+URLEncoder.encode(email, "UTF-8")+"&password="+URLEncoder.encode(password, "UTF-8")+"&namalengkap="+URLEncoder.encode(email, "UTF-8")+"&key="+md5(email);
	
	balike = X.kirimKeWebService(alamat,
					new ArrayList<>(), null, 0, "GET");

	return balike;
}
}
