/*
 * Lets the user pick a USB receipt printer and returns the choice to the calling screen. On
 * creation the list is filled from the USB rows of the local `printer` table. The search button
 * restarts Epson discovery and schedules `run()` every 500 ms on a single background thread. Each
 * poll reads the found devices and posts the list update to the main thread. Tapping a row opens a
 * dialog of model names, and picking one returns the row's address and the model name through
 * `setResult` before finishing. `onDestroy` cancels the poll, shuts the scheduler and stops
 * discovery.
 */
package gbs.rizki.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.epson.epsonio.DeviceInfo;
import com.epson.epsonio.EpsonIoException;
import com.epson.epsonio.Finder;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.menuresto.AbstractAllActivity;
import gbs.rizki.menuresto.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Implements `Runnable` so the activity itself is the scheduled poll task. It also implements the
 * Epson status and battery listener interfaces, whose events are shown through `ShowMsg`.
 */
public class ActivitySetPrinterUSB extends AbstractAllActivity
		          			implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, Runnable,
									   StatusChangeEventListener, BatteryStatusChangeEventListener{
		    
	/**
	 * In milliseconds. It is both the delay between polls and the sleep step while waiting for a
	 * cancelled poll to end.
	 */
	static final int DISCOVERY_INTERVAL = 500;
	/**
	 * These static fields are set in `initOnCreate`; `ctx` is the context the model-choice dialog
	 * is built on.
	 */
	static SQLiteDatabase db;
	static DatabaseHelper dbHelp;
	static Cursor dbCursor;
	static Context ctx;
	/**
	 * Created once in `initOnCreate` and set to null in `onDestroy`; `findStart` returns early
	 * once it is null.
	 */
	ScheduledExecutorService scheduler;
	/**
	 * The currently scheduled poll, or null when none is running.
	 */
	ScheduledFuture<?>       future;
	/**
	 * Backs `printerListAdapter`. It is changed only on the main thread: here, in `findStart` (a
	 * button click) and in the update posted through `handler`.
	 */
	ArrayList<PrinterItem>   printerList        = null;
	ListPrinterAdapter	     printerListAdapter = null;
	/**
	 * Built while the activity is constructed, so posts made from the scheduler thread run on the
	 * main thread.
	 */
	Handler handler = new Handler();
	
	@Override
	public void initOnCreate() {
		
			setContentView(R.layout.activity_set_printer_usb);
			
			if(Login_Activity.keep_screen_on){
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		  

			dbHelp = new DatabaseHelper(this);
			db 	   = dbHelp.getWritableDatabase();
			ctx	=  this;
			
		    printerList = new ArrayList<PrinterItem>();
	        printerListAdapter = new ListPrinterAdapter(this, printerList);
	        ListView printerListView = (ListView) findViewById(R.id.listView_printerlist);
	        printerListView.setAdapter(printerListAdapter);
	        
	        //baca data printer dari database
	        String sql	  = "SELECT * FROM printer where tipe='USB'";
	        // `SELECT *` column order matters: column 0 becomes the printer name and column 1 its
	        // address, matching `PrinterItem(name, address)` as used in `run()`.
	        Cursor cur 	  = db.rawQuery(sql, null);
	        
	        while (cur.moveToNext()) {	        	
	        	printerList.add(new PrinterItem(cur.getString(0), cur.getString(1)));
	        }
	        // Only the cursor is closed; `db` stays open for the activity's lifetime.
	        cur.close();
	          
	        printerListView.setOnItemClickListener(this);
	          
	        Button bt_search = (Button) findViewById(R.id.bt_search);
	        bt_search.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {					
						findStart();
						}
					});
	        
	        // A single thread means two polls never run at once; `run()` is also synchronized.
	        scheduler = Executors.newSingleThreadScheduledExecutor();
			
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		if (future != null) {
			// `cancel(false)` does not interrupt a poll already under way. An exception while
			// sleeping ends the wait instead of blocking destruction.
			future.cancel(false);
	            
			while (future.isDone() == false) {
				try {
					Thread.sleep(DISCOVERY_INTERVAL);
					} catch(Exception e) {
						break;
						}
				}
	            
			future = null;
			}
		if (scheduler != null) {
			// `shutdown` lets a running task finish but stops later fixed-delay runs.
			scheduler.shutdown();
			scheduler = null;
			}
		
		// retry stopping the finder while it reports status 7
 		while (true) {
 			try {
 				Finder.stop();
				break;
 				} 
 			catch (EpsonIoException e) {
				if (e.getStatus() != 7) {
					break;
					}
				}
 			}
		
	}
		
	/**
	 * Required by `RadioGroup.OnCheckedChangeListener`; it does nothing.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	
		}

	@Override
	public void onItemClick(AdapterView<?> parent, android.view.View v, int position, long id) {
	
		// Captured by the dialog's listener below, so the returned address is the one of the row
		// tapped here.
		String address = printerList.get(position).getAddress();
		
		ArrayList<String> listNama = new ArrayList<String>();
        
		// The dialog shows these names in this order, and its click position indexes the same
		// list, so the name returned is exactly the displayed text.
		listNama.add(getString(R.string.printername_m10));
		listNama.add(getString(R.string.printername_p20));
		listNama.add(getString(R.string.printername_p60));
		listNama.add(getString(R.string.printername_p60ii));
		listNama.add(getString(R.string.printername_p80));
		listNama.add(getString(R.string.printername_t20));
		listNama.add(getString(R.string.printername_t20ii));
		listNama.add(getString(R.string.printername_t70));
		listNama.add(getString(R.string.printername_t70ii));
		listNama.add(getString(R.string.printername_t81ii));
		listNama.add(getString(R.string.printername_t82));
		listNama.add(getString(R.string.printername_t82ii));
		listNama.add(getString(R.string.printername_t83ii));
		listNama.add(getString(R.string.printername_t88v));
		listNama.add(getString(R.string.printername_t90ii));
		listNama.add(getString(R.string.printername_u220));
		listNama.add(getString(R.string.printername_u330));
		
    	final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
    	// A cancelled dialog leaves the activity open with no result set.
    	dialog.setCancelable(true);
    	dialog.setTitle("Selection..");
    	final ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
    																  android.R.layout.simple_list_item_1, 
    																  android.R.id.text1, 
    																  listNama);
    	ListView lv = new ListView(ctx);
    	lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
    							  {
    	                          @Override
    	                          public void onItemClick(AdapterView<?> parent, View view,
    	                                                  int position, long id) {
    	                                  dialog.dismiss();
    	                                  Intent rv = new Intent();
    	                                  rv.putExtra("devtype", 2);
    	                                  // The device path or stored address goes under the key
    	                                  // "ipaddress" even for USB, so the caller reads all
    	                                  // printer types from one key.
    	                                  rv.putExtra("ipaddress",address);
    	                                  rv.putExtra("printerrawname", listNama.get(position));
    	                                  // RESULT_FIRST_USER is used, not RESULT_OK, so the caller
    	                                  // must test for it.
    	                                  setResult(RESULT_FIRST_USER, rv);
    	                                  finish();
    	                          }
    	                  });

    	lv.setAdapter(adapter);
    	dialog.setView(lv);
    	dialog.show();
}	
	@Override
	 public synchronized void run()
	 {
		try {
			 final DeviceInfo[] deviceInfoList = Finder.getDeviceInfoList(-2);
             // Although it extends `Thread`, it is never started; it is only posted to `handler`,
             // so its `run()` executes on the main thread where the list and adapter may be
             // changed.
             class UpdateListThread extends Thread
	    	 	{
            	private DeviceInfo[] list;
            
            	public UpdateListThread(DeviceInfo[] list_) 
            	{
                super();
                list = list_;
           		}
            
               @Override
               public void run() 
               {               	
            	   // A null result empties the list, notifying the adapter only if there was
            	   // something to remove.
            	   if (list == null) 
            	   {
            		if (printerList.size() > 0) 
            		{
            			printerList.clear();
            			printerListAdapter.notifyDataSetChanged();
            		}
            		return;
            	   }
            	   
            	   // The list is rebuilt only when the device count differs from what is shown. A
            	   // poll returning the same number of devices leaves the rows unchanged.
            	   if (list.length != printerList.size())
            	   {
            		   printerList.clear();
               
            		   for (int i = 0; i < list.length; i++) 
            		   {
            			   String pname = list[i].getPrinterName();
            			   String path = list[i].getDeviceName();
            			   HashMap<String, String> item = new HashMap<String, String>();
            			   item.put("PrinterName", pname);
            			   item.put("Address", path);
            			   boolean found = false;
                   
            			   if (printerList.size() == 0) 
            			   {                 	   
            				   printerList.add(new PrinterItem(pname, path));
            			   	   continue;
            			   }

            			   // Devices are deduplicated by address. For example, two devices both
            			   // reporting the same path yield one row, keeping the first name seen.
            			   for (int j = 0; j < printerList.size(); j++) 
            			   {
            				   if (printerList.get(j).getAddress().equals(path)) 
            				   {
                        	    	found = true;
                        	    	break;
            				   	   }
            			   		}
            			   if (found == false) 
            			   {
            				   printerList.add(new PrinterItem(pname, path));
            			   }	
            			}

            		   printerListAdapter.notifyDataSetChanged();
            		}
	               }
            	}
			// The array is read once on the poll thread and handed over, so the list is never
			// touched off the main thread.
			handler.post(new UpdateListThread(deviceInfoList));
		    }
		catch(Exception e) {	}   
	  }
	
	/**
	 * Runs on the main thread from the search button. It stops any earlier discovery and poll
	 * before starting fresh ones.
	 */
	private void findStart()
	{
        if (scheduler == null) {
            return;
	 	}

		// retry stopping the finder while it reports status 7
 		while (true) {
 			try {
 				Finder.stop();
				break;
 				} 
 			catch (EpsonIoException e) {
				if (e.getStatus() != 7) {
					break;
					}
				}
 			}
         
        if (future != null) {
        	future.cancel(false);
            	  
            while (future.isDone() == false) 
            {
            	try {
                        Thread.sleep(DISCOVERY_INTERVAL);
            	} catch(Exception e) 
            	{
            		break;
            	}
            }  
            future = null;
        }
        
	        
        // This also drops the rows loaded from the database, so after a search only discovered
        // devices are listed.
        printerList.clear();
        printerListAdapter.notifyDataSetChanged();    	
        
        try {
        	// A failed start is ignored; polling is still scheduled, and errors from the device
        	// query are then swallowed in `run()`.
        	Finder.start(this, 
        			     259,
        			     null);
        } catch (Exception e){;}
        
        // The first poll runs at once. Each later one starts 500 ms after the previous one ends,
        // not on a fixed clock.
        future = scheduler.scheduleWithFixedDelay(this, 
        		                                  0, 
        		                                  DISCOVERY_INTERVAL, 
        		                                  TimeUnit.MILLISECONDS);
	}

		
	/**
	 * Hands the event to the main thread through `runOnUiThread`, whatever thread delivers it.
	 */
	public void onStatusChangeEvent(final String deviceName, final int eventType) 
	{
        runOnUiThread(new Runnable() 
        			  {
                		public synchronized void run() 
                		{ ShowMsg.showStatusChangeEvent(deviceName, eventType, ActivitySetPrinterUSB.this);
        				}
        			  });
	}

	/**
	 * Handled the same way as status events, via `runOnUiThread`.
	 */
	public void onBatteryStatusChangeEvent(final String deviceName, final int eventType) 
	{
        runOnUiThread(new Runnable() 
               		 {
                 	  public synchronized void run() 
                 	  {
                 		  ShowMsg.showBatteryStatusChangeEvent(deviceName, eventType, ActivitySetPrinterUSB.this);
                 	  }
               		 });
	}
	    
}
