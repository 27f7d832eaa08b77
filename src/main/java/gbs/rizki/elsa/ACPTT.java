/*
 * Keeps a TCP connection to SERVERIP:SERVERPORT, sends a fixed login packet, and sends loginMsg
 * only after the server answers <ACKACPLOGIN>OK</ACKACPLOGIN>. Incoming chunks build up in paket
 * until whole <ACPPAK> packets can be cut out. Each packet code is checked against the HistoryACP
 * table, so a repeated code is neither acknowledged nor processed twice, and new bodies holding
 * #REFRESH# are forwarded to handler. Every raw chunk also goes to the listener. On end of stream
 * or an exception, run calls itself again after 2 seconds, and jml_run stops the retries at the
 * third failure since the last new packet.
 */
package gbs.rizki.elsa;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import gbs.rizki.menuresto.DatabaseHelper;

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

public class ACPTT {

    /**
     * Read at the start of each run; the end-of-stream retry sets both back to these defaults
     * before reconnecting, so a changed address lasts only until that retry.
     */
    public static String SERVERIP = "127.0.0.1"; //server IP address;
    public static int SERVERPORT = 2121;
    /**
     * Static, so it is shared by every instance; it holds the chunk being handled and is set back
     * to null once that chunk is done.
     */
    public static String serverMessage;
    private OnMessageReceived mMessageListener = null;
    private volatile boolean mRun = false;
    /**
     * Holds received text that has not yet been cut into packets; it is cleared at each new
     * connection, so a partial packet from an earlier socket is dropped.
     */
    private final StringBuilder paket = new StringBuilder();
    PrintWriter out;
    BufferedReader in;
    Handler handler;
    private int sesi = 0;
    /**
     * Counts failed connections since the last new packet; each retry path increments it and calls
     * run again only while it stays below 3.
     */
    int jml_run = 0;
    int jml_run_dalam = 0;
    private DatabaseHelper dbHelp = null;
    /**
     * Static, so the database handle opened by the latest run is shared by all instances.
     */
    private static SQLiteDatabase db;
    private static Cursor dbCursor;

    public void setHandler(Handler getHandler) {
        this.handler = getHandler;
    }

    public Handler getHandler() {
        return  this.handler ;
    }


    public interface OnMessageReceived {
        void messageReceived(String message);
    }

    /**
     * Constructor of the class. OnMessagedReceived listens for the messages received from server
     */
    public ACPTT(OnMessageReceived listener) {
        mMessageListener = listener;
    }

    /**
     * Sends the message entered by client to the server
     *
     * @param message text entered by client
     */
    public void sendMessage(String message) {
        // Drops the message without notice until run has created out, or once the writer has hit
        // an error; checkError also flushes the writer.
        if (out != null && !out.checkError()) {

            Log.e("send", message);
            out.print(message);
            out.flush();
        }
    }

    /**
     * Only clears the flag: a blocked read keeps waiting, and the loop ends when the next read
     * returns.
     */
    public void stopClient() {
        mRun = false;
    }

    public void run(String loginMsg) {
        // Login_Activity.dbHelp must be set before run is called, since the HistoryACP lookups
        // below use this database.
        dbHelp = Login_Activity.dbHelp;
        db = dbHelp.getWritableDatabase();

        mRun = true;
        try {
            InetAddress serverAddr = InetAddress.getByName(SERVERIP);

            Log.e("TCP Client", "C: Connecting...");
            // create a socket to make the connection with the server
            Socket socket = new Socket(serverAddr, SERVERPORT);

            try {
                paket.setLength(0);
                //sends the message to the server
                out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);

                Log.e("TCP Client", "C: Sent.");

                Log.e("TCP Client", "C: Done.");

                //send login packet
                sendMessage("<ACPLOGIN><apps>OC</apps><ACPLOGIN>");

                //receives the message which the server sends back
                in = new BufferedReader(new InputStreamReader(socket
                        .getInputStream()));

                Log.e("mRun", mRun + "");
                //in this while the client listens for the messages sent by the server
                while (mRun) {
                    Log.e("jalan run ku", mRun + "");
                    char[] buffer = new char[1024];
                    Log.e("proses", "buffer");
                    // Blocks until at least one character arrives, so a chunk may end inside a
                    // packet or hold several packets; -1 means the server closed the stream.
                    int charsIn = in.read(buffer, 0, 1024);

                    Log.e("proses", "akan charsin");
                    Log.e("charsIn", "'"+charsIn+"'");

                    if (charsIn != -1) {
                        Log.e("proses", "masuk if");
                        serverMessage = new StringBuilder(charsIn)
                                .append(buffer, 0,
                                        charsIn).toString();
                                if(serverMessage!=null){
                                    boolean cek = false;
                                    String nomor="";
                                    // Chunks are collected in paket, and each complete packet in
                                    // it is handled in turn. The groups are reluctant:
                                    // "<ACPPAK><kode>7</kode>#REFRESH#</ACPPAK>" gives nomor
                                    // "7" and body "#REFRESH#".
                                    paket.append(serverMessage);
                                    int akhir = 0;
                                    // The pattern is only tried once an opening tag is buffered,
                                    // and it matches whole packets only, so an incomplete packet
                                    // stays in paket for the next chunk.
                                    if (paket.indexOf("<ACPPAK>") >= 0) {
                                        Pattern p = Pattern.compile("<ACPPAK>[\\w\\W\\s]*?<kode>([\\w\\W\\s]*?)</kode>([\\w\\W\\s]*?)</ACPPAK>");
                                        Matcher m = p.matcher(paket);
                                        while (m.find()) {
                                            // After the loop, akhir is the end of the last
                                            // complete packet, which marks how much of paket has
                                            // been used.
                                            akhir = m.end();
                                            nomor = m.group(1);

                                            // a code seen before is acknowledged and processed only once
                                            Cursor c = db.rawQuery("select kodeacp from HistoryACP where kodeacp=?", new String[]{nomor});
                                            // A code already in HistoryACP goes to the else branch
                                            // with no ack, so a packet arriving again with the
                                            // same code is not processed again.
                                            boolean baru = c.getCount() == 0;
                                            c.close();
                                            if (baru) {
                                                // Ack first, then record the code; the record is
                                                // what sends any later packet with this code to the
                                                // else branch.
                                                sendMessage("<ACKACPAK><kode>"+nomor+"</kode></ACKACPAK>");

                                                Log.e("proses acptt", "insert");
                                                db.execSQL("insert into HistoryACP (kodeacp) values (?) ",
                                                        new Object[]{nomor});


                                                String isi=m.group(2);
                                                if(isi!=null){
                                                    // A new packet counts as a working connection, so
                                                    // the failure count starts over.
                                                    jml_run=0;
                                                    if (handler != null) {
                                                        // Only bodies containing #REFRESH# reach the
                                                        // handler, and isi holds just the packet body
                                                        // without the ACPPAK and kode tags.
                                                        if(isi.contains("#REFRESH#")){
                                                            Message msg = handler.obtainMessage();
                                                            Bundle b = new Bundle();
                                                            b.putString("status", "REFRESH");
                                                            b.putString("isi", isi);
                                                            msg.setData(b);
                                                            handler.sendMessage(msg);
                                                        }

                                                    }
                                                }
                                            }else{
                                                Log.e("proses acptt", "ulang");
                                            }

                                        }
                                    }
                                    // Removes every packet handled above; akhir is 0 when none
                                    // matched, so nothing is removed then.
                                    paket.delete(0, akhir);
                                    int awal = paket.indexOf("<ACPPAK>");
                                    // If another packet has begun, the text before its tag is
                                    // discarded; if not, only the last 7 characters are kept,
                                    // enough to hold an <ACPPAK> tag split across reads. Example:
                                    // paket "xy<ACPPA" (8 chars) has no full tag, so 8 - 7 = 1
                                    // char is deleted, which leaves "y<ACPPA".
                                    paket.delete(0, awal >= 0 ? awal : Math.max(0, paket.length() - 7));
                                    // These markers are looked for in the current chunk only, not
                                    // in paket, so a marker split across two reads is not seen.
                                    if(serverMessage.contains("<ACKACPTT>OK</ACKACPTT>")){
                                        Login_Activity.acp_ok=true;
                                    }
                                    if(serverMessage.contains("<ACKACPLOGIN>OK</ACKACPLOGIN>")){
                                        // loginMsg goes out only after the server accepts the
                                        // fixed login packet sent earlier.
                                        sendMessage(loginMsg);
                                    }
                                    cek=false;
                                    try {
                                        // Puts the digits of the first #SES...# in the chunk into
                                        // sesi; for #SES# with no digits, parseInt throws and
                                        // control moves to the error path below.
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
                                }

                                //pass the message on to the listener
                                if ((serverMessage != null)&&(mMessageListener != null)) {
                                    // The listener gets every raw chunk, including packets and
                                    // acks, after the packet handling above.
                                    mMessageListener.messageReceived(serverMessage);
                                }

                            Log.e("RESPONSE FROM SERVER", "S: Received Message: '"
                                    + serverMessage + "'");

                            serverMessage = null;

                    } else if (charsIn == -1) {
                        Log.e("proses", "BREAK -1");
                        // End of stream: a retry happens only while running and below 3 failures.
                        // The nested run reconnects inside this call, so this frame waits until
                        // that connection ends before it breaks.
                        jml_run++;
                        if (mRun && jml_run < 3) {
                            socket.close();
                            Thread.sleep(2000);
                            setHandler(handler);
                            SERVERIP="127.0.0.1";
                            SERVERPORT=2121;
                            if (mRun) {
                                run(loginMsg);
                            }
                        }
                        break;
                    }

                    Log.e("proses", "setelah if");
                }

            } catch (Exception e) {
                try {
                    if (mMessageListener != null) {
                        // An exception while connected sends #ERROR# to the listener, then waits 2
                        // seconds and retries under the same counter.
                        mMessageListener.messageReceived("#ERROR#");
                    }
                    socket.close();
                    Thread.sleep(2000);
                        jml_run++;
                        if (mRun && jml_run < 3) {
                            run(loginMsg);
                        }
                        Log.e("TCP Client", "S: Error", e);
                        e.printStackTrace();

                } catch (Exception er) {
                    // Reached when the error handling itself throws; the retry here looks only at
                    // jml_run.
                    er.printStackTrace();
                    Log.e("TCP", "C: Error", er);
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException r) {
                    }

                    jml_run++;
                    if (jml_run < 3) {
                        run(loginMsg);
                    }

                }
            } finally {
                try {
                    // Runs after any nested retry has returned, so each socket is closed when its
                    // own run call ends.
                    socket.close();
                } catch (Exception c) {
                }
            }

        } catch (Exception e) {
            // Failures in the lookup or the connect land here and get the same 2-second wait and
            // counter as the other retry paths.
            e.printStackTrace();
            Log.e("TCP", "C: Error", e);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException k) {
            }
            jml_run++;
            if (jml_run < 3) {
                run(loginMsg);
            }
        }
        Log.e("proses", "selesai");
    }


}
