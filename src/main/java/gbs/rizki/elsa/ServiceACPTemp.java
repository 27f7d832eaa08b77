/*
 * Runs a sticky background service that keeps a TCP client on a worker AsyncTask, sends an
 * ACPLOGIN element, acknowledges framed ACPPAK packets and forwards refresh packets to a Handler
 * supplied by a bound client. onStartCommand starts the connectTaskServer task once, together with
 * a timer that sends a fixed GET element every ten seconds. The task's doInBackground calls run,
 * which reconnects after failures on the same thread; when run returns, onPostExecute starts a
 * fresh task. The socket streams, the retry count jml_run, the stop flag servisBerhenti and the
 * packet buffer bufPaket are shared between the worker, the timer thread and the main thread. A
 * marker file checked by cekfileclose makes the retry logic stop the service, and onDestroy sets
 * the stop flag before closing the client so that no new connection follows.
 */
package gbs.rizki.elsa;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ServiceACPTemp extends Service {
	

    /**
     * Parameter types that onCreate uses with reflection to look up startForeground(int,
     * Notification) and stopForeground(boolean).
     */
    private static final Class[] mStartForegroundSignature = new Class[] {
        int.class, Notification.class};
    private static final Class[] mStopForegroundSignature = new Class[] {
        boolean.class};
	
	/**
	 * Holds the text of the chunk that run is handling; being static, it is shared by every
	 * instance, and run sets it back to null once each chunk is handled.
	 */
	public static String serverMessage;
    static final String ACTION_FOREGROUND = "gbs.omegabiz.cloud.FOREGROUND";
    static final String ACTION_BACKGROUND = "gbs.omegabiz.cloud.BACKGROUND";
    
    
    /**
     * Host and port that run reads at the start of each connection attempt, so a change made here
     * takes effect from the next attempt.
     */
    public static String SERVERIP = "127.0.0.1";
    
	public static int SERVERPORT = 2121;
	
	/**
	 * Handler set through setHandler by a bound client; run posts REFRESH messages to it and posts
	 * nothing while it is null.
	 */
	Handler handler;
	
	 // in and out variables
    BufferedReader in;
    /**
     * Writer for the current socket, created in run; sendMessage uses it from the worker, the
     * timer thread and bound clients.
     */
    PrintWriter out;
    
    Socket socket;

    Timer timerCek;

    
    /**
     * Created in onCreate and scheduled in onStartCommand; it is cancelled in onDestroy or when
     * the close marker file is found.
     */
    Timer myTimer;
    
    
	private final IBinder myBinder = new LocalBinder();

	private final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    String decodeUTF8(byte[] bytes) {
        return new String(bytes, UTF8_CHARSET);
    }

   byte[] encodeUTF8(String string) {
        return string.getBytes(UTF8_CHARSET);
    }

	
    
    /**
     * Binder returned from onBind; a client casts it to LocalBinder and calls getService to reach
     * setHandler and sendMessage.
     */
    public class LocalBinder extends Binder {
		public ServiceACPTemp getService() {
			// Return this service instance so clients can call public methods
			System.out.println("I am in Localbinder ");
			return ServiceACPTemp.this;
		}
	}


	@Override
	public IBinder onBind(Intent intent) {
		    System.out.println("I am in Ibinder onBind method");
		    return myBinder;
	}
	
	/**
	 * Holds the current client task; each code path that starts a new task cancels the one held
	 * here first.
	 */
	connectTaskServer taskUpl=new connectTaskServer(); 
	
	/**
	 * Keeps repeated start requests from launching a second task or timer; onDestroy clears it.
	 */
	boolean udaJalanServis=false;
	
	// Set once the service is stopping, so the client no longer reconnects.
	private volatile boolean servisBerhenti = false;
	
	// Chars read from the server that are not yet part of a handled packet.
	private final StringBuilder bufPaket = new StringBuilder();
	
	
	@Override
	public void onCreate() {
	    super.onCreate();
	    
        mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        try {
            // If either method is missing, both references become null and the compat methods fall
            // back to NotificationManager.
            mStartForeground = getClass().getMethod("startForeground",
                    mStartForegroundSignature);
            mStopForeground = getClass().getMethod("stopForeground",
                    mStopForegroundSignature);
        } catch (NoSuchMethodException e) {
            // Running on an older platform.
            mStartForeground = mStopForeground = null;
        }
	    
	    
	    System.out.println("I am in on create");    
	    try{
	    	// The timer is created here because onStartCommand schedules on it.
	    	myTimer = new Timer();
	    }catch(Exception ex){
	    	Log.e("e", ex.toString());
	    }
	}
	@Override
	public void onTaskRemoved(Intent rootIntent) {

	
	    // When the app's task is removed, schedules a one-shot PendingIntent that starts this
	    // service again one second later.
	    Intent restartService = new Intent(getApplicationContext(),
	            this.getClass());
	    restartService.setPackage(getPackageName());


	    
	    PendingIntent restartServicePI=null;
	    // From API 31 a PendingIntent needs an explicit mutability flag, so FLAG_IMMUTABLE is
	    // added there.
	    if (Build.VERSION.SDK_INT >= 31)
		{
	    	restartServicePI = PendingIntent.getService(
		            getApplicationContext(), 1, restartService,
		            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);		
		}
		else
		{
		    restartServicePI = PendingIntent.getService(
		            getApplicationContext(), 1, restartService,
		            PendingIntent.FLAG_ONE_SHOT);
		}

	    
	    //Restart the service once it has been killed android
	    AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
	    // ELAPSED_REALTIME does not wake the device, so the restart fires once the second has
	    // passed and the device is awake.
	    alarmService.set(AlarmManager.ELAPSED_REALTIME,SystemClock.elapsedRealtime()+1000,restartServicePI);

	    
	    super.onTaskRemoved(rootIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    super.onStartCommand(intent, flags, startId);
	    
	    
        // A null intent, as delivered when the system recreates a START_STICKY service, starts
        // neither the task nor the timer.
        if (intent != null) {
        	if (!udaJalanServis) {
		        // The task created at field initialisation was never executed and is cancelled
		        // before a new one starts; from API 11 the thread pool executor is used so the
		        // long run loop does not occupy the serial executor.
		        if (taskUpl != null){taskUpl.cancel(true); }
                if (Build.VERSION.SDK_INT >= 11)
            	 	taskUpl = (connectTaskServer) new connectTaskServer().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            	  else
            	 	taskUpl = (connectTaskServer) new connectTaskServer().execute("");
           
		        udaJalanServis=true;		         
		        // The first send happens ten seconds after start and then every ten seconds;
		        // sendMessage drops it while no connection is open.
		        myTimer.scheduleAtFixedRate(new TimerTask() {
			        @Override
			        public void run() {
			          Log.e("proses acp", "send lic");
			          sendMessage("<GET>(LIC)</GET>");
			        }		        
				}, 10000, 10000);
        	}
        }
        
        return Service.START_STICKY;
	}
    	
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // The flag is set before the socket is closed, so when the blocked read in run fails it
	    // returns instead of retrying, and onPostExecute starts no new task.
	    servisBerhenti = true;
	    if (myTimer != null) myTimer.cancel();
	    if (taskUpl != null){taskUpl.cancel(true); }
	    this.stopClient();
	     udaJalanServis=false;
	}
   
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    
    public Handler getHandler(){
    	return this.handler;
    }

 // while this is true, the client will keep reading from the server
 private boolean mRun = false;
 
 int jml_run=0;
 int jml_run_dalam=0;
 /**
  * Ends the read loop and closes the socket and streams; closing the socket from another thread
  * makes a read blocked in run throw, which reaches run's catch. Errors while closing are ignored.
  */
 public void stopClient() {
     mRun = false;
     try{
	         if (socket != null){
	        	 socket.close();         	
	         }
	         if (in != null){
	         	 in.close();
	         }
	         if (out != null){
	        	 out.close();
	         }
	     }catch(Exception e){ 	}        
 }

    /**
     * Prints without a line end and flushes itself, because PrintWriter's autoflush covers only
     * println, printf and format. When out is null or has recorded an error, the message is
     * dropped without telling the caller.
     */
    public void sendMessage(String message) {
        if (out != null && !out.checkError()) {
     	   Log.e("send", message);
            out.print(message);
            out.flush();
        }
    }
    
	int sesi=0;

	/**
	 * Each pass of the outer do loop is one connection attempt: connect, send the login element,
	 * then read chunks of up to 1024 chars until end of stream or an error. Setting ulang asks for
	 * another attempt on the same thread.
	 */
	public void run() {

		boolean ulang;
		do {
		ulang = false;
        mRun = true;
        // Drops any partial packet left from the previous connection so that it cannot merge with
        // the new stream.
        bufPaket.setLength(0);
        
        try {
            // Lookup and connect failures go to the outer catch and errors during the session go
            // to the inner one; both then fall through to stopClient and the retry logic.
            InetAddress serverAddr = InetAddress.getByName(SERVERIP);

             Log.e("TCP Client", "C: Connecting...");

             //create a socket to make the connection with the server
        		socket = new Socket(serverAddr, SERVERPORT);
            try {

                //sends the message to the server
                out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);


                Log.e("TCP Client", "C: Sent.");

                Log.e("TCP Client", "C: Done.");

                //receives the message which the server sends back
                in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                
            
                sendMessage("<ACPLOGIN><apps>OC</apps></ACPLOGIN>");

                Log.e("mRun", mRun+"");
                //in this while the client listens for the messages sent by the server
                while (mRun) {
                	Log.e("jalan run ku", mRun+"");
                	char[] charsIn = new char[1024];
                	int l;
                	
                    Log.e("proses", "buffer");
                	// Blocks until at least one char arrives; -1 means the server closed the
                	// stream, which ends the session.
                	l = in.read(charsIn,0, 1024);
                    Log.e("proses", "akan charsin");
                	Log.e("charsIn", "'" + l + "'");
                	
                	
                	if (l == -1) {
                		mRun = false;
                		break;
                	}
                    Log.e("proses", "masuk if");

                	// Only this chunk is kept here, so the SES check below sees the current read,
                	// not the joined buffer.
                	serverMessage = new StringBuilder(l).append(charsIn, 0, l).toString();

                	
                	
                	try{
	                	// Reads are collected in bufPaket, so a packet may span several chunks. Text
	                	// before the first <ACPPAK> is dropped, and each complete ACPPAK element is
	                	// handled in order and then removed.
	                	int awal = bufPaket.indexOf("<ACPPAK>");
	                	// With no opening tag, only the last seven chars are kept, one fewer than
	                	// the tag's length, so a tag split across reads survives. Example:
	                	// "xxxxxxxxxx<ACP" has 14 chars, so 14 - 8 + 1 = 7 are deleted, leaving
	                	// "xxx<ACP".
	                	bufPaket.delete(0, awal >= 0 ? awal : Math.max(0, bufPaket.length() - "<ACPPAK>".length() + 1));
	                	bufPaket.append(charsIn, 0, l);
	                	boolean mat=bufPaket.indexOf("</ACPPAK>") >= 0;
	                	if (mat){
	                		// Lazy groups take the first kode after an opening tag as group 1 and
	                		// the text up to the nearest closing tag as group 2;
	                		// "<ACPPAK><kode>7</kode>#REFRESH#</ACPPAK>" gives "7" and
	                		// "#REFRESH#".
	                		Pattern pattern  = Pattern.compile("<ACPPAK>[\\w\\W\\s]*?<kode>([\\w\\W\\s]*?)</kode>([\\w\\W\\s]*?)</ACPPAK>");
	                		Matcher matcher;
	                        matcher = pattern.matcher(bufPaket);
	                        while (matcher.find()) {
	                        	// Each packet is acknowledged, with its kode echoed back, before
	                        	// its content is examined.
	                        	sendMessage("<ACKACPAK><kode>"+matcher.group(1)+"</kode></ACKACPAK>");
	                        	String isiPaket=matcher.group(2);
	                        	// Deletes the packet and everything before it; reset is needed
	                        	// because the matcher's positions refer to the buffer before the
	                        	// delete.
	                        	bufPaket.delete(0, matcher.end());
	                        	matcher.reset();
		            	        // Any received packet zeroes the failure count.
		            	        jml_run=0;
				                if(handler!=null){
				                	// Only content holding #REFRESH# is forwarded, with the full
				                	// packet content under the key "isi".
				                	if (isiPaket.contains("#REFRESH#")){
									    Message msg = handler.obtainMessage();
									    Bundle bundle = new Bundle();
									    bundle.putString("status", "REFRESH");
										bundle.putString("isi", isiPaket);
										msg.setData(bundle);
									    handler.sendMessage(msg);				                		
				                	}
				                } 
	                        		
	                        }                     		                		
	                	}
	            	}catch(PatternSyntaxException ex){
	        			
	        		}
	                
                	if (serverMessage.contains("<ACKACPTT>OK</ACKACPTT>")){

	            	}
                	if (serverMessage.contains("<ACKACPLOGIN>OK</ACKACPLOGIN>")){

	            	}

                	boolean mati=false;
                	try{
                		// Whole-chunk match, true when the chunk contains "#SES", then digits,
                		// then "#"; for "a#SES12#b", sesi becomes 12. If the digit run is empty,
                		// parseInt throws and the inner catch ends this connection.
                		mati=serverMessage.matches("[\\w\\W\\s]*?[\\#]SES([0-9]*)[\\#][\\w\\W\\s]*?");
                	}catch(PatternSyntaxException ex){
	        			
	        		}
                	if (mati){
                		Pattern pattern;
                		Matcher matcher;pattern= Pattern.compile("[\\w\\W\\s]*?[\\#]SES([0-9]*)[\\#][\\w\\W\\s]*?");
                		matcher = pattern.matcher(serverMessage);
                        if (matcher.matches()) {
                        	sesi=Integer.parseInt(matcher.group(1));
                        	Log.i("MATCH", "MATCH sesi:"+sesi);
                        }                		
                	}
                	
                    Log.e("RESPONSE FROM SERVER", "S: Received Message: '" + serverMessage + "'");
                	serverMessage=null;
                    Log.e("proses", "setelah if");

                }

            } catch (Exception e) {

               Log.e("TCP Client", "S: Error", e);
               e.printStackTrace();

           }  


        } catch (Exception e) {

            e.printStackTrace();
            Log.e("TCP", "C: Error", e);

        }
        
        Log.e("proses", "selesai");
      // The client is closed after every attempt, whatever the outcome, before the retry decision.
      this.stopClient();
      if (servisBerhenti) return;
      
      
      
		// Waits in one-second steps until a network is connected and the ping check passes, or
		// until the service is stopping.
		while (!servisBerhenti && !isConnectingToInternet()){
			
			try{
				Thread.sleep(1000);
			}catch(Exception ex){}
			
			Log.e("Eksek Query", "Cek Koneksi Internet");
		}
		
		// Retry rule: failures 1 to 4 reconnect at once by looping again on the same thread.
		// From the fifth on, run waits 10 s and returns, and onPostExecute resets the count and
		// starts a new task.
		jml_run++;

	    // In both branches the marker file, when present, stops the timer and the service instead
	    // of retrying. On the fifth failure jml_run is 5, so run sleeps ten seconds, leaves ulang
	    // false and returns.
	    if (jml_run<5){
	    	if (!cekfileclose()){
	        	ulang = true;
	    	}else{
	    		servisBerhenti = true;
	    		myTimer.cancel();
	    		this.stopSelf();
	    	}
	    }else{
	    	if (!cekfileclose()){
	       		try{
	       			Thread.sleep(10000);    				
	    		}catch(Exception ex){}
	    	}else{
	    		servisBerhenti = true;
	    		myTimer.cancel();
	    		this.stopSelf();	    		
	    	}
	    }

		} while (ulang && !servisBerhenti);
	}
	/**
	 * True only when the .close file exists under Login_Activity.rootDir; any exception counts as
	 * absent.
	 */
	public static boolean cekfileclose(){
		boolean tampung=false;
		try{
			File x=new File(Login_Activity.rootDir+"/OmegaBizCloud/.close");
			tampung=x.exists();
		}catch(Exception ex){}
		return tampung;
	}	  
    
    class connectTaskServer extends AsyncTask<String, String, String> {
    	@Override
        protected String doInBackground(String... message) {
    		
    		// run is skipped only if the task was cancelled before it began.
    		if (!isCancelled()){
    			run();
    		}
    		Log.d("", "thread mati");
    		return null;
        }
    	
    	 @Override
         protected void onProgressUpdate(String... values) {
             super.onProgressUpdate(values);
         }
    	 
    	/**
    	 * Runs on the main thread once run has returned and, unless the service is stopping,
    	 * starts a fresh client task with a zeroed retry count.
    	 */
    	protected void onPostExecute(String result) {
    		Log.d("", "mlaku maneh");
    		if (servisBerhenti) return;
    		jml_run=0;
    		// Uses the same start sequence as onStartCommand, so there is one live client task at
    		// a time.
    		if (taskUpl != null){taskUpl.cancel(true);}
    		if (android.os.Build.VERSION.SDK_INT >= 11)
    			taskUpl = (connectTaskServer) new connectTaskServer().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        	else
        		taskUpl = (connectTaskServer) new connectTaskServer().execute("");

    	}
    
    }
   
	 /**
	  * True when some network reports CONNECTED and a single ping to a fixed host returns
	  * non-empty text; any exception gives false. A Looper is prepared on the calling thread when
	  * it has none.
	  */
	 public boolean isConnectingToInternet() 
	 { 
		boolean adaKoneksi=false;
		try{
			 if (Looper.myLooper() == null) Looper.prepare();
	         ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE); 
	         if (connectivity != null) 
	         {
	              NetworkInfo[] info = connectivity.getAllNetworkInfo(); 
	              if (info != null) 
	                  for (int i = 0; i < info.length; i++) 
	                       if (info[i].getState() == NetworkInfo.State.CONNECTED) 
	                       { 
	                           adaKoneksi=true; 
	                       	   break; 
	                       } 
	                       else{
	                    	   adaKoneksi=false;
	                       }
	          }
	
	         if (adaKoneksi){
	        	 try{
	            	if (ping("www.google.com").equals("")){
	            		adaKoneksi=false;
	            	}else{
	            		adaKoneksi=true;	            		
	            	}
	        	 }catch(Exception ex){
	        		 adaKoneksi=false;
	        	 }
	         }
		}catch(Exception ex){
		}
   		return adaKoneksi;
}

    
    
	 /**
	  * Runs the system ping binary once and reads all of its standard output; an IOException
	  * returns the empty string.
	  */
	 public static String ping(String url)
	 {
	     String str = "";
	     try
	     {
	    	 
	         java.lang.Process process = 
	            Runtime.getRuntime().exec( "/system/bin/ping -c 1 " + url);
	         
	         BufferedReader reader = 
	            new BufferedReader(new InputStreamReader(process.getInputStream()));
	         
	         int i;
	         char[] buffer = new char[4096];
	         
	         StringBuffer output = new StringBuffer();
	         while ((i = reader.read(buffer)) > 0)
	         {
	             output.append(buffer, 0, i);
	         }
	         reader.close();  
	         process.getInputStream().close();
	         process.getOutputStream().close();
	         process.getErrorStream().close();
	         
	         str=output.toString();  
	         try{
	        	 Pattern pattern;
	        	 Matcher matcher;
				 // Matches the packet-loss figure after "received": "1 received, 0% packet loss"
				 // becomes "OK" and "0 received, 100% packet loss" becomes "".
				 pattern = Pattern.compile("[\\w\\W\\s]*received[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				 matcher = pattern.matcher(str);				 
	             if (matcher.matches()) {
	            	 int nilaiKirim=Integer.parseInt(matcher.group(1).trim());
	            	 if (nilaiKirim>0){
	            		 str="";
	            	 }else{
	            		 str="OK";
	            	 }
	             }      	 
	         }catch(PatternSyntaxException ex){
	 			
	 		}
	         
	         try{
	        	 Pattern pattern;
	        	 Matcher matcher;
				 // Runs on the possibly replaced result, so it can act only when the first pattern
				 // did not match, turning raw output with a nonzero percentage after "errors" into
				 // "". Output that neither pattern matches is returned as is and counts as
				 // reachable.
				 pattern = Pattern.compile("[\\w\\W\\s]*errors[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				 matcher = pattern.matcher(str);
				 
	             if (matcher.matches()) {
	            	 int nilaiKirim=Integer.parseInt(matcher.group(1).trim());
	            	 if (nilaiKirim>0){
	            		 str="";
	            	 }
	             }      	 
	         }catch(PatternSyntaxException ex){
	 			
	 		}
	         Log.d("DATA PING:", str);        
	  
	         process.destroy();
	     }
	     catch (IOException e)
	     {
	         e.printStackTrace();
	     }
	  
	     return str;
	 }
	 
	 public void IsBoundable(){
		 
	 }
    
    private NotificationManager mNM;
    private Method mStartForeground;
    private Method mStopForeground;
    /**
     * These argument arrays are reused and refilled before each invoke.
     */
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];
    
    /**
     * Calls startForeground through reflection when onCreate found it; otherwise it only posts the
     * notification under the same id. Reflection errors are swallowed.
     */
    void startForegroundCompat(int id, Notification notification) {
        // If we have the new startForeground API, then use it.
        if (mStartForeground != null) {
            mStartForegroundArgs[0] = Integer.valueOf(id);
            mStartForegroundArgs[1] = notification;
            try {
                mStartForeground.invoke(this, mStartForegroundArgs);
            } catch (InvocationTargetException e) {
                // Should not happen.
            } catch (IllegalAccessException e) {
                // Should not happen.
            }
            return;
        }

        // Fall back on the old API.
        mNM.notify(id, notification);
    }
    
    /**
     * Passing true also removes the notification; the fallback cancels it by id.
     */
    void stopForegroundCompat(int id) {
        // If we have the new stopForeground API, then use it.
        if (mStopForeground != null) {
            mStopForegroundArgs[0] = Boolean.TRUE;
            try {
                mStopForeground.invoke(this, mStopForegroundArgs);
            } catch (InvocationTargetException e) {
                // Should not happen.
            } catch (IllegalAccessException e) {
                // Should not happen.
            }
            return;
        }

        // Fall back on the old API.
        mNM.cancel(id);
    }
    

}
