/*
 * Screen for adding or editing one row of the Modifier table (description and group) for the
 * branch in Login_Activity.branch. The "operasi" extra chooses "new" or "update". In update mode
 * the original description and group are kept so that the UPDATE can find the row. The group field
 * offers choices in two ways: leaving the field lists the distinct groups that match the typed
 * text, and the browse button lists every group of the branch. Save builds and runs the INSERT or
 * UPDATE. Connection failures call Login_Activity.reconnecting2, whose outcome reaches
 * handler_status, and handler_status shows it through the static mContext.
 */
package gbs.rizki.master;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.SQLEksek;
import gbs.rizki.fungsi.FungsiDialog;
import gbs.rizki.menuresto.AbstractAllActivity;

import java.sql.ResultSet;
import java.util.ArrayList;

public class ActivityEntryModifier extends AbstractAllActivity {
	/**
	 * The field is static so the static handler_status can show toasts. Each initOnCreate
	 * overwrites it with the newest instance.
	 */
	static Context mContext;
	Button btn_browseGrup;
	EditText edt_ket,edt_grup;
	/**
	 * ketMod and grupMod hold the values the screen opened with and are used in the UPDATE's WHERE
	 * clause, so edits to the fields do not change which row is matched. grupMod is only set in
	 * update mode.
	 */
	String operasi,ketMod,grupMod;
	
	@Override
	public void initOnCreate() {
		// The screen stays awake while this global login setting is on.
		if(Login_Activity.keep_screen_on==true) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		setContentView(R.layout.activity_entry_modifier);
		
		mContext = this;
		btn_browseGrup = (Button) findViewById(R.id.btn_browseGrup);
		edt_ket = (EditText) findViewById(R.id.edt_ketMod);
		edt_grup = (EditText) findViewById(R.id.edt_grupMod);
		
		operasi = getIntent().getStringExtra("operasi");
		ketMod = getIntent().getStringExtra("ketMod");
		
		// Only update mode prefills the fields; new mode starts empty.
		if(operasi.equals("update")) {
			edt_ket.setText(ketMod);
			edt_grup.setText(getIntent().getStringExtra("grupMod"));
			grupMod = getIntent().getStringExtra("grupMod");
		}
		
		edt_grup.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// arg1 is false when the field loses focus, so the lookup runs as the user leaves
				// the field. It queries synchronously inside the listener.
				if(!arg1){
			        Dialog d;
					d = new Dialog(ActivityEntryModifier.this);
					final AlertDialog alert = new AlertDialog.Builder(ActivityEntryModifier.this).create();
					alert.setCancelable(true);
					alert.setTitle("Selection..");	
					
					alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling while the group is still empty sends focus back to the
							// field.
							if (edt_grup.length()==0) {
								edt_grup.requestFocus();
							}
							
						}
					});
		            ListView listItem = new ListView(ActivityEntryModifier.this);

		            final ArrayList<String> listNama = new ArrayList<String>();
					// banyak counts the returned rows and decides below whether a dialog is
					// needed.
					int banyak=0;
					try {
						StringBuilder q = new StringBuilder();
						q.append("SELECT DISTINCT GroupModifier FROM Modifier ");
						q.append("WHERE Branch = '"+ Login_Activity.branch +"' ");
						// quotes in the typed text are doubled so they stay inside the literal
						q.append("and GroupModifier like '%"+edt_grup.getText().toString().replace("'", "''")+"%'");
				    	String query = q.toString();

						SQLEksek o = new SQLEksek(mContext);
						ResultSet rs = o.EksekQuery(query, 0);
						while (rs.next()){
							listNama.add(rs.getString(1));
							banyak++;
						} 
					} catch (final Exception e) {
						// All three branches show the same toast and start a reconnect; the
						// message only decides whether it is logged.
						if(e.getMessage()==null){
							Toast.makeText(ActivityEntryModifier.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							Login_Activity.reconnecting2(handler_status);
						}else{
							Log.e("Error", e.getMessage());
							if(e.getMessage()!=null&&(e.getMessage().toString().contains("close")||e.getMessage().toString().contains("socket"))){
								Toast.makeText(ActivityEntryModifier.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
								Login_Activity.reconnecting2(handler_status);
							}else{
								Toast.makeText(ActivityEntryModifier.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
								Login_Activity.reconnecting2(handler_status);
							}
						}
					}
		            
					listItem.setAdapter(new ArrayAdapter<String>(ActivityEntryModifier.this, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
					// With exactly one match the field is filled without a dialog. With zero
					// matches the typed text stays and no dialog appears. With two or more matches
					// a list opens and a tap fills the field.
					if(banyak==1){
						edt_grup.setText(listNama.get(0).toString());
					}else if(banyak>1){
						listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override public void onItemClick(AdapterView<?> parent, View view, int position,long id)
							{
								edt_grup.setText(listNama.get(position).toString());
								alert.dismiss();
							}
						});
						alert.setView(listItem);
						alert.show();
		            }	
	            
				}
				
			}
		});
		
		// Unlike the focus lookup, this lists every group of the branch with no text filter and
		// always shows the dialog, even when the list is empty.
		btn_browseGrup.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Dialog d;
				d = new Dialog(ActivityEntryModifier.this);
				final AlertDialog alert = new AlertDialog.Builder(ActivityEntryModifier.this).create();
				alert.setCancelable(true);
				alert.setTitle("Selection..");	
				
				
	            ListView listItem = new ListView(ActivityEntryModifier.this);

	            final ArrayList<String> listNama = new ArrayList<String>();
				try {
					StringBuilder q = new StringBuilder();
					q.append("SELECT DISTINCT GroupModifier FROM Modifier ");
					q.append("WHERE Branch = '"+ Login_Activity.branch +"'");
			    	String query = q.toString();

					SQLEksek o = new SQLEksek(mContext);
					ResultSet rs = o.EksekQuery(query, 0);
					while (rs.next()){
						listNama.add(rs.getString(1));
					} 
				} catch (final Exception e) {
					if(e.getMessage()==null){
						Toast.makeText(ActivityEntryModifier.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						Login_Activity.reconnecting2(handler_status);
					}else{
						Log.e("Error", e.getMessage());
						if(e.getMessage()!=null&&(e.getMessage().toString().contains("close")||e.getMessage().toString().contains("socket"))){
							Toast.makeText(ActivityEntryModifier.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							Login_Activity.reconnecting2(handler_status);
						}else{
							Toast.makeText(ActivityEntryModifier.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
							Login_Activity.reconnecting2(handler_status);
						}
					}
				}
	            
				listItem.setAdapter(new ArrayAdapter<String>(ActivityEntryModifier.this, android.R.layout.simple_list_item_1, android.R.id.text1, listNama));
				listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override public void onItemClick(AdapterView<?> parent, View view, int position,long id)
					{
						edt_grup.setText(listNama.get(position).toString());
						alert.dismiss();
					}
				});
				alert.setView(listItem);
				alert.show();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
	    MenuInflater inflater = getMenuInflater();
	    // The kitchen_order menu resource provides the act_next item handled below.
	    inflater.inflate(R.menu.kitchen_order, menu);
	    getActionBar().setDisplayHomeAsUpEnabled(true);
	    
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	        case android.R.id.home:
	        	finish();
	            break;
	            
	        case R.id.act_next:
	        	// Save starts whatever the fields hold; the only check is the non-empty
	        	// description in new mode inside doInBackground.
	        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
        			new Save().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        	    } else {
        	    	new Save().execute();
        	    }
	            break;         
	        }
		
		return true;
	}
	
	private class Save extends AsyncTask<String, String, String> {
		ProgressDialog progressDialog;
		String error = "";
	
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("Saving...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		protected String doInBackground(String... params) {
			String query="";
			// Resetting here makes a repeated save start without the last run's message.
			error = "";
			
			// quotes in the entered values are doubled so they stay inside the literals
			if(operasi.equals("new")) {
				if(!edt_ket.getText().toString().equals("")) {
					query = "INSERT INTO Modifier (Keterangan,GroupModifier,Branch) VALUES('"+edt_ket.getText().toString().replace("'", "''")+"','"+edt_grup.getText().toString().replace("'", "''")+"','"+Login_Activity.branch+"')";
				} else {
					// shown by onPostExecute; nothing is saved
					error = "Please insert Modifier";
					return null;
				}
			} else if(operasi.equals("update")) {
				query = "UPDATE Modifier " +
						"SET Keterangan = '"+edt_ket.getText().toString().replace("'", "''")+"', " +
						"GroupModifier='"+edt_grup.getText().toString().replace("'", "''")+"' " +
						"WHERE Branch = '"+ Login_Activity.branch +"' " +
						"and Keterangan = '"+(ketMod == null ? null : ketMod.replace("'", "''"))+"' " +
						"and GroupModifier = '"+(grupMod == null ? null : grupMod.replace("'", "''"))+"'";
			}
			
			try {
				Log.i("TAG", "onOptionsItemSelected: " + query);
				SQLEksek o = new SQLEksek(mContext);
				o.EksekQuery(query, 1);
				// An empty pesan_error result means the statement succeeded, and onPostExecute
				// keys on that.
				error = o.pesan_error();
			} catch (Exception e) {
				Log.e("Error Ins", e.toString());
				if(e.getMessage()==null){
					Toast.makeText(ActivityEntryModifier.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
					Login_Activity.reconnecting2(handler_status);
				}else{
					Log.e("Error", e.getMessage());
					if(e.getMessage()!=null&&(e.getMessage().toString().contains("close")||e.getMessage().toString().contains("socket"))){
						Toast.makeText(ActivityEntryModifier.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						Login_Activity.reconnecting2(handler_status);
					}else{
						Toast.makeText(ActivityEntryModifier.this, "Connection error. Reconnecting", Toast.LENGTH_LONG).show();
						Login_Activity.reconnecting2(handler_status);
					}
				}
			}
			return null;
		}
		
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			
			// After an insert the user can choose OK to clear the fields and add another, or
			// Cancel to return RESULT_OK. After an update a toast is shown and the screen closes
			// at once.
			if(error.equals("")) {
				if(operasi.equals("new")) {
					Dialog d;
					d = new Dialog(ActivityEntryModifier.this);
					
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEntryModifier.this);
					builder.setCancelable(true);
					builder.setMessage("New data has been added. Would you like to add new again ?");
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							edt_grup.setText("");
							edt_ket.setText("");
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setResult(RESULT_OK);
							finish();
						}
					});
					builder.show();
				} else if(operasi.equals("update")) {
					Toast.makeText(ActivityEntryModifier.this, "Data has been updated", Toast.LENGTH_LONG).show();
					
					setResult(RESULT_OK);
					finish();
				}
			} else {
				// The error dialog is shown with an empty title.
				FungsiDialog.pesan_peringatan(error, false, "", mContext);
			}
		}
	}
	
	/**
	 * Reads the "status" entry from the message bundle: "OK" and "ERR" each show a toast through
	 * mContext, and any other value or a missing value is ignored.
	 */
	static final Handler handler_status = new Handler() {
	    public void handleMessage(Message msg) {
	    	Bundle bd=msg.getData();
	    	String s=bd.getString("status");
	    	if(s!=null){
	    		if(s.equals("OK")){
	    			Log.e("berhasil", "reconnect");
	    			Toast.makeText(mContext, "Reconnecting Success", Toast.LENGTH_LONG).show();
	    		}else if(s.equals("ERR")){
	    			Toast.makeText(mContext, "Reconnecting Failed", Toast.LENGTH_LONG).show();
	    		}
	    	}
	    }
	};
}
