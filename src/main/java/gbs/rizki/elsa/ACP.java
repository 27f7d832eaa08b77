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

/**
 * TCP client that sends loginMsg once connected, then reads the socket in chunks and hands each
 * chunk to the listener. On end of stream or any exception it reconnects, unless stopped, by
 * going round the loop in run again.
 */
public class ACP {

    public static String SERVERIP = "127.0.0.1"; //server IP address;
    public static int SERVERPORT = 2121;
    /**
     * Static, so it is shared by every ACP instance. It holds only the chunk being processed and
     * is reset to null after each one.
     */
    public static String serverMessage;
    private OnMessageReceived mMessageListener = null;
    private volatile boolean mRun = false;
    PrintWriter out;
    BufferedReader in;
    /**
     * Static, so setHandler on any instance replaces the handler for all ACP instances.
     */
    static Handler handler;
    private int sesi = 0;
    int jml_run = 0;
    int jml_run_dalam = 0;

    public void setHandler(Handler getHandler){
        this.handler = getHandler;
    }


    public interface OnMessageReceived {
        void messageReceived(String message);
    }

    /**
     * Constructor of the class. OnMessagedReceived listens for the messages received from server
     */
    public ACP(OnMessageReceived listener) {
        mMessageListener = listener;
    }

    /**
     * Sends the message entered by client to the server
     *
     * @param message text entered by client
     */
    public void sendMessage(String message) {
        // Messages are dropped without notice before connecting or once the writer has recorded an
        // error.
        if (out != null && !out.checkError()) {
            Log.e("send", message);
            // print adds no line terminator, so the autoflush of the PrintWriter never fires here
            // and the explicit flush is what sends the data.
            out.print(message);
            out.flush();
        }
    }

    /**
     * Takes effect only after the current blocking read returns. The socket is closed then.
     */
    public void stopClient() {
        mRun = false;
    }

    /**
     * Blocks the calling thread for the whole session, so it has to run off the main thread on
     * Android.
     */
    public void run(String loginMsg) {
        mRun = true;
        // Each reconnect below sets ulang and goes round this loop, so retries do not deepen the stack.
        boolean ulang = true;
        while (ulang) {
        ulang = false;
        try {
            InetAddress serverAddr = InetAddress.getByName(SERVERIP);

            Log.e("ACP", "C: Connecting...");
            // create a socket to make the connection with the server
            Socket socket = new Socket(serverAddr, SERVERPORT);

            try {
                //sends the message to the server
                out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);

                Log.e("ACP", "C: Sent.");

                Log.e("ACP", "C: Done.");

                //send login message
                sendMessage(loginMsg);
                //receives the message which the server sends back
                in = new BufferedReader(new InputStreamReader(socket
                        .getInputStream()));

                Log.e("mRun", mRun + "");
                // the previous chunk since its last #REFRESH#, for a marker split over two reads
                String sisa = "";
                //in this while the client listens for the messages sent by the server
                while (mRun) {
                    Log.e("jalan run ku", mRun + "");
                    char[] buffer = new char[1024];
                    Log.e("proses", "buffer");
                    // read returns as soon as any characters arrive, so a chunk can hold part of a
                    // server message or several of them. The checks below see only this chunk,
                    // except #REFRESH#, which is also looked for across the end of the previous one.
                    int charsIn = in.read(buffer, 0, 1024);

                    Log.e("proses", "akan charsin");
                    Log.e("charsIn", "'"+charsIn+"'");

                    if (charsIn != -1) {
                        Log.e("proses", "masuk if");
                        serverMessage = new StringBuilder(charsIn)
                                .append(buffer, 0,
                                        charsIn).toString();
                        Log.e("serverMessage", serverMessage);
                                if(serverMessage!=null){
                                    if (handler == null) {
                                        Log.e("handler", "null");
                                    }else{
                                        Log.e("handler", "ada");
                                    }
                                    if (handler!=null) {
                                        // Only chunks containing #REFRESH# reach the handler, with
                                        // the whole chunk stored under "isi"; a marker begun in the
                                        // previous chunk sends that chunk and this one.
                                        String isi = serverMessage.contains("#REFRESH#") ? serverMessage : sisa + serverMessage;
                                        if(isi.contains("#REFRESH#")){
                                            Message msg = handler.obtainMessage();
                                            Bundle b = new Bundle();
                                            b.putString("status", "REFRESH");
                                            b.putString("isi", isi);
                                            msg.setData(b);
                                            handler.sendMessage(msg);
                                        }

                                    }
                                    sisa = serverMessage.substring(serverMessage.lastIndexOf("#REFRESH#") + 1);

                                    boolean cek = false;
                                    try {
                                        // The pattern must match the whole chunk. For example
                                        // "ab#SES12#cd" sets sesi to 12. For "#SES##" the group is
                                        // empty and parseInt throws, which ends in the reconnect
                                        // path below.
                                        cek = serverMessage.matches("[\\w\\W\\s]*?[\\#]SES([0-9]*)[\\#][\\w\\W\\s]*?");
                                    } catch (PatternSyntaxException pse) {
                                    }
                                    if (cek) {
                                        Pattern p = Pattern.compile("[\\w\\W\\s]*?[\\#]SES([0-9]*)[\\#][\\w\\W\\s]*?");
                                        Matcher m = p.matcher(serverMessage);
                                        if (m.matches()) {
                                            sesi = Integer.parseInt(m.group(1));
                                            Log.i("MATCH", "MATCH sesi:" + sesi);
                                        }
                                    }


                                    //pass the message on to the listener
                                    if ((serverMessage != null)&&(mMessageListener != null)) {
                                        mMessageListener.messageReceived(serverMessage);
                                    }
                                }
                            Log.e("RESPONSE FROM SERVER", "S: Received Message: '"
                                    + serverMessage + "'");

                            serverMessage = null;


                    } else if (charsIn == -1) {
                        Log.e("proses", "BREAK -1");
                        // On end of stream it reconnects with address and port reset.
                        Login_Activity.acp.SERVERIP="127.0.0.1";
                        Login_Activity.acp.SERVERPORT=2121;
                        Login_Activity.acp.setHandler(handler);
                        socket.close();
                        if (mRun) {
                            ulang = true;
                        }
                        break;
                    }

                    Log.e("proses", "setelah if");
                }
                socket.close();

            } catch (Exception e) {
                // Error path: wait 2 seconds, then reconnect.
                try {
                    socket.close();
                } catch (Exception c) {}
                try {
                    if (mMessageListener != null) {
                        mMessageListener.messageReceived("#ERROR#");
                    }
                        Log.e("TCP Client", "S: Error", e);
                        e.printStackTrace();
                    try {
                        Thread.sleep(2000);
                    }catch (Exception k){}
                        Log.e("TCP", "C: Error", e);
                        if (mRun) {
                            ulang = true;
                        }

                } catch (Exception er) {
                    er.printStackTrace();
                    try {
                        Thread.sleep(2000);
                    }catch (Exception k){}
                    Log.e("TCP", "C: Error", er);
                    if (mRun) {
                        ulang = true;
                    }
                }
            }

        } catch (Exception e) {
            // Reached when resolving the address or opening the socket fails. It retries after 2
            // seconds.
            e.printStackTrace();
            try {
                Thread.sleep(2000);
            }catch (Exception k){}
            Log.e("TCP", "C: Error", e);
            if (mRun) {
                ulang = true;
            }
        }
        }
        Log.e("proses", "selesai");
    }


}
