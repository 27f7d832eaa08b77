/*
 * Connects over TCP to the static address and port, sends the request `<GET>LIC</GET>`, then reads
 * the socket in chunks of up to 1024 characters. Reading stops when the peer closes the stream, a
 * read fails or stopClient is called. Each chunk is checked for license replies, a kill flag, a
 * session number and a `#CONNECTED#` marker, then passed to the OnMessageReceived listener.
 * License results go to the caller as Messages on the given Handler whose "status" string is "OK"
 * or "ERR", and are also written into static fields of Login_Activity. run blocks for the life of
 * the connection, and sendMessage only writes once run has created the writer.
 */
package gbs.rizki.elsa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TCPClient {
    /**
     * Static, so the address and port are shared by every TCPClient instance, and run reads them
     * when it connects; set them before calling run.
     */
    public static int SERVERPORT = 2121;
    public static String SERVERIP = "127.0.0.1";
    /**
     * Static holder for the chunk being handled: set just before the listener call and reset to
     * null after it.
     */
    public static String serverMessage;
    /**
     * Created by run once the socket is open; null until then, which makes sendMessage do nothing.
     */
    PrintWriter out;
    BufferedReader in;
    private OnMessageReceived mMessageListener = null;
    /**
     * volatile because stopClient clears it from another thread while run loops on it.
     */
    private volatile boolean mRun = false;
    /**
     * Published by run so stopClient can close the socket from another thread; closing it makes
     * the pending read throw.
     */
    private volatile Socket mSocket = null;
    /**
     * Last session number parsed from a `#SES<digits>#` marker; 0 until one arrives.
     */
    private int sesi =0;
    /**
     * jml_run counts failed connection attempts across recursive run calls; it is kept per
     * instance and not reset by this class.
     */
    int jml_run =0,jml_run_dalam=0;

    /**
     * Constructor of the class. OnMessagedReceived listens for the messages received from server
     */
    public TCPClient(OnMessageReceived listener) {
        mMessageListener = listener;
    }

    /**
     * Sends the message entered by client to the server
     *
     * @param message text entered by client
     */
    public void sendMessage(final String message) {
                // checkError flushes and reports any earlier write failure, so a message is
                // dropped silently once the stream has failed. print does not trigger the
                // autoflush set in run (only println, printf and format do), hence the explicit
                // flush.
                if (out != null && !out.checkError()) {
                    Log.e("send",message);
                    out.print(message);
                    out.flush();
                }
    }

    /**
     * Stops the receive loop
     */
    public void stopClient() {

        // Clearing the flag before closing means the exception the close causes in run is not
        // reported to the listener as `#ERROR#`, and no further read starts.
        mRun = false;
        // Reads the volatile field once so the null check and the close act on the same socket.
        Socket s = mSocket;
        if (s != null) {
            try {
                s.close();
            } catch (Exception ignored) {
            }
        }
    }

    public void run(Handler handler) {

        mRun = true;

        try {
            // An unknown host throws here and goes to the outer catch, which retries.
            InetAddress serverAddr = InetAddress.getByName(SERVERIP);

            Log.e("TCP Client", "C: Connecting...");

            //create a socket to make the connection with the server
            Socket socket = new Socket(serverAddr, SERVERPORT);
            mSocket = socket;

            try {

                //writer for sending messages to the server
                out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);

                Log.e("TCP Client", "C: Sent.");

                Log.e("TCP Client", "C: Done.");

                // The license request goes out before the reader exists; any reply waits in the
                // socket until the loop reads it.
                sendMessage("<GET>LIC</GET>");
                in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

                Log.e("mRun", "" + mRun);
                // The caller is first told "ERR" with pakai_elsa false; only an `<RLIC>1</RLIC>`
                // reply changes this to "OK", so one connection can deliver ERR and then OK.
                Login_Activity.pakai_elsa = false;
                Message msg = handler.obtainMessage();
                Bundle b = new Bundle();
                Log.e("status TCP", "ERR");
                b.putString("status", "ERR");
                msg.setData(b);
                handler.sendMessage(msg);

                while (mRun) {
                    Log.e("jalan run ku", "" + mRun);
                    //ada koneksi
                    char[] chars = new char[1024];

                    Log.e("proses", "buffer");

                    // Blocks until data arrives and returns at most 1024 characters, so a chunk
                    // may hold part of a server message or several, which is why most checks below
                    // use contains; -1 means the server closed the stream.
                    int charsIn = in.read(chars, 0, 1024);
                    Log.e("proses", "akan charsin");

                    Log.e("charsIn", "'" + charsIn + "'");
                    if (charsIn !=-1) {
                        Log.e("proses", "masuk if");
                        serverMessage = new StringBuilder(charsIn).append(chars, 0, charsIn).toString();
                        Log.i("data TCP", "" + serverMessage);
                        boolean m = false;
                        //cek lisensi dan perintah kill
                        if (serverMessage.contains("<RLIC>1</RLIC>")) {
                            Login_Activity.pakai_elsa = true;
                            Message msg1 = handler.obtainMessage();
                            Bundle b1 = new Bundle();
                            Log.e("status TCP", "OK");
                            b1.putString("status", "OK");
                            msg1.setData(b1);
                            handler.sendMessage(msg1);
                        }
                        else if(serverMessage.contains("<RLIC>0</RLIC>")){
                            Login_Activity.pakai_elsa = false;
                            Message msg1 = handler.obtainMessage();
                            Bundle b1 = new Bundle();
                            Log.e("status TCP", "ERR");
                            b1.putString("status", "ERR");
                            msg1.setData(b1);
                            handler.sendMessage(msg1);
                        }
                        else if(serverMessage.contains("<KILL>1</KILL>")){
                            Login_Activity.kill = true;
                        }
                        try {
                            // Finds `#SES<digits>#` anywhere in the chunk; e.g. "OK#SES42#END"
                            // gives group 1 "42" and sesi 42. An empty digit group, as in
                            // "#SES##", makes parseInt throw, which ends the loop through the
                            // catch below.
                            m = serverMessage.matches("[\\w\\W\\s]*?[\\#]SES([0-9]*)[\\#][\\w\\W\\s]*?");
                        } catch (PatternSyntaxException ex) {
                            m = false;
                        }
                        if (m) {
                            Pattern pat = Pattern.compile("[\\w\\W\\s]*?[\\#]SES([0-9]*)[\\#][\\w\\W\\s]*?");
                            Matcher mat = pat.matcher(serverMessage);
                            if (mat.matches()) {
                                sesi = Integer.parseInt(mat.group(1));
                                Log.i("MATCH", "MATCH sesi:" + sesi);

                            }
                        }
                        // True only when the whole chunk is exactly `#CONNECTED#` and
                        // Login_Activity.insialisasi_konek is 1; it then builds a Koneksiku from
                        // settings held in Login_Activity's static fields.
                        if (serverMessage.equals("#CONNECTED#") && Login_Activity.insialisasi_konek == 1) {
                            Login_Activity.koneksiku = new Koneksiku(Login_Activity.contextstatic, Login_Activity.s_alamatip, Login_Activity.s_port, Login_Activity.s_nama, Login_Activity.s_instance, Login_Activity.s_username, Login_Activity.s_password);
                        }
                        //call the method messageReceived of the listener
                        if ((serverMessage != null) && (mMessageListener != null)) {
                            mMessageListener.messageReceived(serverMessage);
                        }
                        Log.e("RESPONSE FROM SERVER", "S: Received Message: '" + serverMessage + "'");
                        serverMessage = null;
                    } else if(charsIn ==-1) {
                        break;
                    }

                    Log.e("proses", "setelah if");
                }

            } catch (Exception e) {

                // Read or parse failures while running reach the listener as `#ERROR#`; a failure
                // caused by stopClient does not, since mRun is already false.
                if (mRun && mMessageListener != null) {
                    mMessageListener.messageReceived("#ERROR#");
                }

                Log.e("TCP Client", "S: Error", e);
                e.printStackTrace();

            } finally {
                try {
                    // Runs on every exit from the loop, including end of stream and stopClient.
                    socket.close();
                } catch (Exception ignored) {
                }
            }

        } catch (Exception e) {
            e.printStackTrace();


            Log.e("TCP", "C: Error", e);
            // Connection failures retry by calling run again: after the first and second failures
            // jml_run is 1 and 2, so run is re-entered; the third makes it 3 and the handler gets
            // "ERR" instead.
            jml_run++;
            if(jml_run<3) {
                run(handler);
            }
            else{
                Login_Activity.pakai_elsa = false;
                Message msg = handler.obtainMessage();
                Bundle b = new Bundle();
                b.putString("status", "ERR");
                msg.setData(b);
                handler.sendMessage(msg);
            }

        }
        Log.e("proses", "selesai");

    }

    //Declare the interface. The method messageReceived(String message) is called for every message received from the server
    public interface OnMessageReceived {
        /**
         * Called on the thread running run, once per chunk read and once with `#ERROR#` if reading
         * fails while running.
         */
        public void messageReceived(String message);
    }
}
