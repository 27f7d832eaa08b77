/*
 * Sends print jobs to a network printer over a raw TCP socket, wrapping each message in ESC/POS
 * control bytes for the font, the paper cut and the cash drawer. run() reads the font from the
 * local printer table and may append the message to a per-IP text file. It then connects with a
 * 4-second timeout and writes the queued strings and then the message through sendMessage. The
 * outcome goes to the optional Handler as a Bundle with status "PRINT_WIFI" and isi "selesai" or
 * "error". A failed attempt sleeps 2 seconds and calls run again, up to three attempts counted in
 * jml_run, while stopClient has not cleared mRun.
 */
package gbs.rizki.menuresto;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import gbs.rizki.elsa.Login_Activity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

public class Cetak_Struk {
	public interface OnMessageReceived {
		  public void messageReceived(String message);
		}
	 /**
	  * Set to true by run and cleared by stopClient; a retry starts only while it is still true,
	  * so stopClient prevents further attempts but does not interrupt one already connecting or
	  * writing.
	  */
	 private boolean mRun = false;
	    Socket socket ;
	    private PrintWriter out;
	    private BufferedReader in;
	    private String SERVERIP;
	    private String serverMessage;
	    private int  SERVERPORT;
	    private Handler handler;
	    private int sesi = 0;
	    /**
	     * Counts failed attempts in the current retry chain, and zero also marks the first
	     * attempt. It is reset only in the constructors, so a second run on the same object starts
	     * with whatever count the first left.
	     */
	    private int jml_run = 0;
	    private SQLiteDatabase db;
		/**
		 * Strings sent before the main message in run, in list order, with empty entries skipped;
		 * only the constructor that takes a Handler fills it.
		 */
		ArrayList<String> isi_print_kitchen_order_tidak_ada_ip = new ArrayList<String>();
		/**
		 * "NO_CUTTER" leaves out the cut command and "PEMBAYARAN" also opens the cash drawer; any
		 * other value, including the empty default, only cuts.
		 */
		private String jenis;	    
	    public Cetak_Struk(String TCPIP,int port,SQLiteDatabase db){
	    	SERVERIP = TCPIP;
	    	SERVERPORT = port;
	    	jml_run = 0;
	    	jenis = "";
	    	this.db = db;
	    }
	    /**
	     * The only constructor that sets a Handler, so only objects built here report success or
	     * failure; the others just log.
	     */
	    public Cetak_Struk(String TCPIP,int port,Handler handler1,SQLiteDatabase db,String jen,ArrayList<String> isi_send){
	    	jenis = jen;
	    	SERVERIP = TCPIP;
	    	SERVERPORT = port;
	    	handler = handler1;
	    	jml_run = 0;
	    	this.db = db;
	    	isi_print_kitchen_order_tidak_ada_ip.addAll(isi_send);
	    }
	    public Cetak_Struk(String TCPIP,int port,String jenisx,SQLiteDatabase dbx){
	    	jenis = jenisx;
	    	SERVERIP = TCPIP;
	    	SERVERPORT = port;
	    	jml_run = 0;
	    	db = dbx;
	    }
	    //Method to send the messages from client to the server
	    public void sendMessage(String message,String font){
	    	// Writes nothing when no connection is open or the writer has already failed, so run
	    	// learns of a failed write only through checkError after flush.
	    	if(out!=null){
	            if (!out.checkError()) {
	            	// ESC M n: select printer font
	            	if(!font.equals("DEFAULT")){
		            	out.write(0x1B);
		            	out.write('M');
		            	// font must be a decimal byte string such as "0"; any other text throws
		            	// NumberFormatException, which run treats as a failed attempt and retries.
		            	out.write((byte) Byte.valueOf(font));
	            	}else{
		            	out.write(0x1B);
		            	out.write('M');
		            	out.write((byte) 1);
	            	}
	            	out.print(message);
	            	if(!jenis.equals("NO_CUTTER")){
		            	Log.e("pproses print", "potong");
	            		out.write(29);out.write('V');out.write(0x0);//potongan

	            	}else{
		            	Log.e("pproses print", "no potong");
	            	}
	            	// Payment receipts open the drawer after the cut, so the drawer pulse and the
	            	// two newlines come after the cut on the same connection.
	            	if(jenis.equals("PEMBAYARAN")){
		            	out.write(27);out.write('p');out.write(0);//cash drawer ke 1
	            		out.write('\n');
	            		out.write('\n');
	            	}
		            	Log.e("sudah send",message);
	            }

	    	}
	    }

	    public void stopClient(){
	        mRun = false;
	    }

	    /**
	     * Blocks its caller for the connect (up to 4 s) and for each 2 s wait between retries;
	     * retries are recursive calls, and each call sends its own report.
	     */
	    public void run(String message_send){

	        mRun = true;
	        String name = SERVERIP; //dest IP address
	        int port = SERVERPORT; //port the server is listening on
	        Log.e("TCP ip", "C: Connecting..." + name);
	        String fontx = "DEFAULT";
	        
	        try{
	        	// If several TCPIP printer rows exist, the last row read sets the font; if the
	        	// query fails the font stays DEFAULT.
	        	Cursor c = db.rawQuery("select font from printer where tipe='TCPIP'", null);
	        	while(c.moveToNext()){
	        		fontx = c.getString(0);
	        	}
	        	c.close();
	        }catch(Exception es){}
	        
	        // Only the first attempt appends the message to the text file named after the printer
	        // IP, and only when the kitchen-print flag is set, so retries do not write it twice.
	        if(Login_Activity.cek_print_kitchen && jml_run==0){
	 	    	try
	 	    	{
	 	    		StringBuilder text = new StringBuilder();
	 	    		File file = new File(Login_Activity.rootDir+"/OmegaBizCloud/"+SERVERIP+".txt");

	 	    		//Read text from file
	 	    		if(file.exists()){
		 	    	    BufferedReader br = new BufferedReader(new FileReader(file));
		 	    	    String line;

		 	    	    while ((line = br.readLine()) != null) {
		 	    	        text.append(line);
		 	    	        text.append('\n');
		 	    	    }
		 	    	    br.close();		 	    			
	 	    		}
	 	    		else{
	 	    			file.createNewFile();
	 	    		}

		 		    // The file is rewritten with its old lines plus the message; each old line was
		 		    // re-joined with '\n', so any other line endings become '\n'.
		 		    FileOutputStream fop = new FileOutputStream(file);
		 		    OutputStreamWriter osw = new OutputStreamWriter(fop);
		 		    osw.append(text+message_send);
		 		    osw.close();
		 		   fop.close();
	 	    	}
	 	    	catch (Exception e){
	 	    		Log.e("error",e.getMessage());
	 	    	}
	        }

	        String fontf = fontx;
	        
	        try {

	    		// Clears any socket or streams left from an earlier attempt before opening a new
	    		// connection.
	    		closeAll();
	            InetAddress serverAddr = InetAddress.getByName(name);

	            Log.e("TCP Client"+serverAddr, "C: Connecting..." + name);

	            //create a socket to make the connection with the server
	    		socket = new Socket();  
	    	    // A timeout or refused connection raises here and goes to the outer catch, which
	    	    // uses the same retry counter.
	    	    socket.connect(new InetSocketAddress(serverAddr, port), 4000); 

	            try {

	                //send the message to the server
	                out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);

	                Log.e("TCP Client", "C: Sent.");

	                Log.e("TCP Client", "C: Done.");
	                // All queued strings and the main message use the same font, and each
	                // sendMessage adds its own cut unless jenis is "NO_CUTTER", so every piece is
	                // cut separately.
	                if(isi_print_kitchen_order_tidak_ada_ip.size()>0){
	                	for(int x=0;x<isi_print_kitchen_order_tidak_ada_ip.size();x++){
	                		if(!isi_print_kitchen_order_tidak_ada_ip.get(x).equals("")){
	        		        	sendMessage(isi_print_kitchen_order_tidak_ada_ip.get(x),fontf);	                			
	                		}
	                	}
	                }
	                if(!message_send.equals("")){
	        	    	sendMessage(message_send,fontf);
	                }
	    			out.flush();
	    			// PrintWriter hides IO errors, so checkError after flush is the only sign of a
	    			// failed write; throwing sends the attempt to the retry path below.
	    			if(out.checkError()) throw new IOException("C: Send failed");

	                in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

		    			// No reply is read: the input stream is opened and then closed here
		    			// together with the socket right after sending.
		    			closeAll();
	            		// The success report carries the printer IP and the main message, but not
	            		// the queued strings.
	            		if (null != handler) {
	            		      Message msg = handler.obtainMessage();
	            		      Bundle b = new Bundle();

	            		      Log.e("status TCP","OK");
	            		      b.putString("status","PRINT_WIFI");//status di sini kondisi
	            		      b.putString("isi","selesai");
	            		      b.putString("ip", SERVERIP);
	            		      b.putString("isi_send", message_send);

	            		      msg.setData(b);
	            		      handler.sendMessage(msg);
	            		    }

	            } catch (Exception e) {
	                Log.e("TCP1 "+SERVERIP, "C: Error", e);
	                // Example: the first two failures raise jml_run to 1 and then 2, each followed
	                // by a 2 s sleep and a new attempt; the third failure makes it 3 and the error
	                // is reported.
	                jml_run++;
	                if(jml_run<3 && mRun){
	                	try {
							Thread.sleep(2000);
						} catch (Exception ec) {}
	                	// The recursive call sends its own success or error report, so this frame
	                	// does nothing more once it returns.
	                	if(mRun) run(message_send);
	                }else{
	                	Log.e("TCP Client", "S: Error", e);
		            	e.printStackTrace();
	                	if (null != handler) {
			          		      Message msg = handler.obtainMessage();
			          		      Bundle b = new Bundle();
			          		      Log.e("status TCP","OK");
			          		      b.putString("status","PRINT_WIFI");//status di sini kondisi
			          		      b.putString("isi","error");//status di sini kondisi
			          		      b.putString("ip", SERVERIP);
			          		      b.putString("isi_send", message_send);
			          		      msg.setData(b);
			          		      handler.sendMessage(msg);
			          		    }else{
			        				Log.e("TCP1 "+SERVERIP, "C: Error handler null");	                		
			                	}
	    			    		  
		                	closeAll();
	                }
	            }

	        } catch (Exception e) {
	        	
	    		Log.e("TCP2 "+SERVERIP, "C: Error");
            	// Connect and lookup failures share this counter with write failures, so together
            	// they are limited to three attempts.
            	jml_run++;//jumlah ngeprint kalau error
                if(jml_run<3 && mRun){
                	try {
						Thread.sleep(2000);
					} catch (Exception ec) {}
                	if(mRun) run(message_send);
                }else{
    			    		  
                	if (null != handler) {
          		      Message msg = handler.obtainMessage();
          		      Bundle b = new Bundle();
          		      b.putString("status","PRINT_WIFI");//status di sini kondisi
          		      b.putString("isi","error");//status di sini kondisi
          		      b.putString("ip", SERVERIP);
          		      b.putString("isi_send", message_send);
          		      msg.setData(b);
          		      handler.sendMessage(msg);
          		    }else{
        				Log.e("TCP2 "+SERVERIP, "C: Error handler null");	                		
                	}
    			    		  
                	closeAll();
                }							       
	        }
	    }
	    
	    /**
	     * Each close has its own try, so one failing close still lets the others run; the fields
	     * are nulled so that sendMessage writes nothing afterwards.
	     */
	    void closeAll(){
    		try{
    					if(socket!=null){
    						socket.close();
    						socket = null;
    					}
    		}catch(Exception es){}
    		try{
    					if(in!=null){
    						in.close();
    						in = null;
    					}
    		}catch(Exception es){}
    		try{
    					if(out!=null){
    						out.close();
    						out = null;
    					}
    		}catch(Exception es){}	    	
	    }
}
