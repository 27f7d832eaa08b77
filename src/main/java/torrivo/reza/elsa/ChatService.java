/*
 * Runs a background Android service that keeps an MQTT client connected to the configured broker
 * and relays packets between it and local apps through a loopback TCP server. Outgoing packets are
 * compressed to Base64 and added to Antrian_Paket. A 200 ms timer publishes that queue one packet
 * at a time and waits for deliveryComplete before sending the next. A 5 s timer, the connectivity
 * receiver and the failure and connection-lost callbacks add a reconnect task to
 * Antrian_Usaha_Konek. Incoming MQTT messages are decompressed, matched against the ACPTT format,
 * stored in SQLite and passed on to the TCP clients, while text from local clients is acknowledged
 * and turned into per-recipient ACPTT packets on topic ID + "_RZ". onStartCommand calls startMQTT,
 * and the timers and TCP server start only after connect reports that it has begun.
 */
package torrivo.reza.elsa;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;

import gbs.rizki.elsa.CompressString;
import torrivo.reza.elsa.argumen.Argumen_PaketSignOut;
import torrivo.reza.elsa.database.Database;
import torrivo.reza.elsa.logger.Logger;
import torrivo.reza.elsa.model.Model_Antrian_Paket;
import torrivo.reza.elsa.servis.MqttAndroidClient;
import torrivo.reza.elsa.servis.MqttTraceHandler;

/**
 * Implements the MQTT callback, trace and action-listener interfaces itself. One instance
 * therefore receives connection results, subscribe and publish results, incoming messages and
 * delivery confirmations. The fields below are the state that these callbacks, the timer threads
 * and the TCP threads share.
 */
public class ChatService extends Service implements MqttCallback, MqttTraceHandler, IMqttActionListener, MediaPlayer.OnCompletionListener {
    private Database datasource;
    private Context context;
    static final String TAG = "TORRIVO";

    /**
     * Parameter lists used in onCreate to look up startForeground(int, Notification) and
     * stopForeground(boolean) by reflection.
     */
    private static final Class[] mStartForegroundSignature = new Class[]{int.class, Notification.class};
    private static final Class[] mStopForegroundSignature = new Class[]{boolean.class};

    /**
     * Set to this in onCreate unless signed out. The TCP server and the lookup tasks call
     * KirimPaket and KirimPaketACPTT through it, so it stays null if onCreate took the signed-out
     * branch.
     */
    ChatService koneksiUtama;
    /**
     * Read by the timers and the reconnect task. connect sets Connecting and onSuccess sets
     * Connected. connectionLost, onFailure and the error paths set NotConnected.
     */
    private ConnectionState mConnectionState = ConnectionState.NotConnected;

    //CLIENT MQTT
    private MqttAndroidClient mClient;

    /*
     * Binder class
     */
    private ServiceBinder mBinder = new ServiceBinder(this);

    private NotificationManager mNM;
    /**
     * Filled in onCreate. A null value means the reflective lookup failed, and the compat methods
     * then fall back to NotificationManager.
     */
    private Method mStartForeground;
    private Method mStopForeground;
    /**
     * Argument arrays reused for the reflective invoke calls; each compat call refills them before
     * invoking.
     */
    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];

    public String indikatorNull;

    /**
     * Timer threads for countdown_cek and antrian_paket. Their tasks run off the main thread,
     * alongside the TCP accept threads.
     */
    Timer timer_cek_koneksi;
    Timer timer_antrian_paket;

    /**
     * Result of the last connect call made in startMQTT. True lets startMQTT start the timers and
     * the TCP server; false schedules a retry.
     */
    boolean aktif = false;

    IntentFilter filterPingTT = null;
    public TCP_server_for_ACP tcpserverACP;

    /**
     * The single reconnect task kept in Antrian_Usaha_Konek. contains checks stop it from being
     * queued twice. countdown_cek replaces it with a new instance before each run, because an
     * AsyncTask can execute only once.
     */
    Async_EksekAntrian task_koneksi = new Async_EksekAntrian();

    /**
     * Counts reconnect attempts that leave the state at Connecting. onSuccess and a Connected
     * check in the task reset it to zero.
     */
    int jml_usaha_connecting = 0;
    /**
     * True while an Async_EksekAntrian attempt is in progress. countdown_cek starts a new attempt
     * only when it is false, and onPostExecute and onFailure clear it.
     */
    boolean IsUsahaKonek = false;
    /**
     * Set in onSuccess when the state is already Connected, and cleared by connectionRunnable.
     */
    boolean IsUsahaTimer = false;
    /**
     * Pending reconnect requests. The contains checks keep task_koneksi in it at most once, and
     * countdown_cek empties it before running a fresh task.
     */
    List<AsyncTask<String, String, String>> Antrian_Usaha_Konek = new ArrayList<AsyncTask<String, String, String>>();

    /**
     * Outgoing MQTT queue shared by the service, the TCP threads and the send timer. The head is
     * the packet being published. Code that iterates it, filtered views included, holds the list's
     * own monitor.
     */
    List<Model_Antrian_Paket> Antrian_Paket = Collections.synchronizedList(new ArrayList<Model_Antrian_Paket>());

    /**
     * Stop-and-wait flag. The send timer publishes only while it is true and sets it to false
     * after a publish; deliveryComplete or onSuccess sets it back to true.
     */
    boolean IsDeliverComplete = true;

    private boolean lagiProsesKirim = false;
    /**
     * ACPTT packets waiting to be moved into Antrian_Paket. KirimPaketACPTT appends one entry per
     * recipient, and prosesKirimACPTT takes entries from the front.
     */
    private ArrayList<ModelAntrianACP> antrianKirimACP = new ArrayList<>();

    /**
     * runTimerAntrianACP posts the runnable below on this handler 500 ms later. It then moves the
     * next waiting ACPTT packet into the send queue.
     */
    private Handler handlerTimerAntrianACP = new Handler();
    private Runnable runnableTimerAntrianACP = new Runnable() {
        @Override
        public void run() {
            lagiProsesKirim = false;

            prosesKirimACPTT();
        }
    };

    /**
     * Counts consecutive ACPTT messages addressed to a different user. A match resets it to zero.
     * The 101st mismatch in a row clears both user IDs and stops the service.
     */
    int jmlSalahKirim = 0;

    /**
     * Calls startForeground through the reflected Method when onCreate found it; otherwise it only
     * posts the notification with the same id. A failed invoke is written to the log file and
     * returns without using the fallback.
     */
    void startForegroundCompat(int id, Notification notification) {
        // If we have the new startForeground API, then use it.
        if (mStartForeground != null) {
            mStartForegroundArgs[0] = Integer.valueOf(id);
            mStartForegroundArgs[1] = notification;
            try {
                mStartForeground.invoke(this, mStartForegroundArgs);
            } catch (InvocationTargetException e) {
                simpan_log("Unable to invoke startForeground " + e.getMessage());
            } catch (IllegalAccessException e) {
                simpan_log("Unable to invoke startForeground " + e.getMessage());
            }
            return;
        }

        // Fall back on the old API.
        mNM.notify(id, notification);
    }

    /**
     * Counterpart to startForegroundCompat. It passes true so the foreground notification is
     * removed, and otherwise cancels the notification id. Invoke errors are ignored.
     */
    public void stopForegroundCompat(int id) {
        // If we have the new stopForeground API, then use it.
        if (mStopForeground != null) {
            mStopForegroundArgs[0] = Boolean.TRUE;
            try {
                mStopForeground.invoke(this, mStopForegroundArgs);
            } catch (InvocationTargetException e) {
            } catch (IllegalAccessException e) {
            }
            return;
        }

        mNM.cancel(id);
    }

    /**
     * Connectivity receiver. When the network is lost it only marks the state NotConnected. When a
     * network is connected or connecting, it drops any live MQTT session and calls connect
     * directly from onReceive.
     */
    public class ConnectivityChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, and that case counts as
            // disconnected.
            boolean connected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();

            if (!connected) {
                mConnectionState = ConnectionState.NotConnected;
            } else {
                try {
                    if (mClient != null && mClient.isConnected()) {
                        // Disconnecting first means connect is not called on a client that is
                        // still connected.
                        mClient.disconnect();
                    }
                } catch (MqttException ex) {
                    Log.i(TAG, "Cannot close the old connection - client is disconnected already");
                }

                try {
                    connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The broadcast's action name is passed to the binder as a log line.
            mBinder.messageArrived("LOG: " + intent.getAction());
        }
    }

    ConnectivityChangeReceiver mKoneksiReceiver;

    /**
     * Entry of antrianKirimACP. isiPaket is the compressed Base64 payload that gets published.
     * isiPaketAsli is the uncompressed text kept for logging, and it stays empty when the
     * two-argument constructor is used.
     */
    private class ModelAntrianACP {
        private String isiPaket;
        private String topik;
        private String isiPaketAsli = "";

        public ModelAntrianACP(String isiPaket, String topik) {
            this.isiPaket = isiPaket;
            this.topik = topik;
        }

        public ModelAntrianACP(String isiPaket, String topik, String isiPaketAsli) {
            this.isiPaket = isiPaket;
            this.topik = topik;
            this.isiPaketAsli = isiPaketAsli;
        }

        public String getIsiPaket() {
            return isiPaket;
        }

        public String getTopik() {
            return topik;
        }

        public String getIsiPaketAsli() {
            return isiPaketAsli;
        }
    }

    /**
     * Clears IsUsahaTimer and subscribes to every topic again. onDestroy removes any pending post
     * of this runnable.
     */
    private Handler connectionHandler = new Handler();
    private Runnable connectionRunnable = new Runnable() {
        public void run() {
            IsUsahaTimer = false;
            SetLangganan();
        }
    };

    /**
     * Handles the .restartACP broadcast by tearing down the MQTT side and starting it again. It
     * announces .perintahRestartACP, stops the timers, the TCP server and the foreground state,
     * disconnects, and then restarts through startMQTT.
     */
    BroadcastReceiver broadcastRestartAcp = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            try {
                Log.e("StatusACP", "Restart ACPne");

                Log.e("StatusACP", "MQTT ne gak konek, konek ulang");
                Logger.WriteLog("WARN", "Proses Konek Ulang", "", "", null, "");
                Intent intent = new Intent();
                intent.setAction(".perintahRestartACP");
                sendBroadcast(intent);

                // Stops the TCP server and both timers and releases the client's Android resources
                // before the disconnect; startMQTT recreates the timers and server once connect
                // succeeds.
                stopVariableUntukMQTT();

                try {
                    mClient.disconnect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("StatusACP", "error disconnect");
                }
                // connect creates a client only when mClient is null. Clearing it here is what
                // makes startMQTT build a fresh client instead of reusing the old one.
                mClient = null;
                startMQTT();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /*
     * An intent receiver to deal with changes in network connectivity
     */
    private final BroadcastReceiver inet_receiver = new BroadcastReceiver() {
        // Registered in onCreate for connectivity and Wi-Fi state changes. It does not reconnect
        // itself: it marks the state NotConnected and queues task_koneksi, and the next 5 s
        // countdown_cek tick runs the attempt.
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("INET BROADCAST RECEIVER OK");

            mConnectionState = ConnectionState.NotConnected;
            if (!Antrian_Usaha_Konek.contains(task_koneksi)) {
                System.out.println("masuk antrian koneksi");
                Antrian_Usaha_Konek.add(task_koneksi);
            }

            mBinder.messageArrived("LOG: " + intent.getAction());
        }
    };

    /**
     * Listens on LocalBroadcastManager for destroy.true, which publishDestroy sends, and restarts
     * this service with startService.
     */
    private final BroadcastReceiver destroy_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            System.out.println("destroy_receiver BROADCAST DITERIMA!!!!");
            Intent service = new Intent(ctxt, ChatService.class);
            startService(service);
        }
    };

    /**
     * Sends the acp text to receivers in this package only. The action is
     * torrivo.reza.elsa.signout when signout is true and torrivo.acp otherwise; setAction replaces
     * the pesan action given to the constructor.
     */
    public void broadcastCustomIntent(String acp, boolean signout) {
        Intent intent = new Intent("pesan");
        intent.putExtra("acp", acp);
        if (signout)
            intent.setAction("torrivo.reza.elsa.signout");
        else
            intent.setAction("torrivo.acp");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }


    /**
     * Writers of the local TCP clients that are currently connected. kirimBroadcast writes to each
     * one, and each ketika_accept call adds and later removes its own entry.
     */
    public ArrayList<IsiSoket> list_client_konek = new ArrayList<IsiSoket>();

    //CLASS TCP SOKET SERVER
    public class TCP_server_for_ACP {
        private ServerSocket serverSocket;

        /**
         * Keeps each client's read loop running. stopServer clears it, and ketika_accept sets it
         * to true again for every new client.
         */
        private boolean mRun = false;

        /**
         * App name from the last ACPLOGIN, reported in the UPDISAKTIF packets. Both accept threads
         * share it, and it starts as OC.
         */
        private String namaAPP = "OC";

        private TCP_server_for_ACP() {
        }

        /**
         * Sends data to the in-app torrivo.acp broadcast, to the log and to every client in
         * list_client_konek. Writers whose checkError reports a failure are skipped, and a write
         * error on one client is caught so the rest still receive the data. Text received from a
         * client is echoed back this way to all clients, the sender included.
         */
        public void kirimBroadcast(String data) {
            broadcastCustomIntent(data, false);

            Logger.WriteLog("WARN", "Menerima Paket", data, "", null, "");

            if (list_client_konek.size() == 0) {
                System.out.println("GAK ADA YG KONEK asas : " + data);
            }

            for (int ik = 0; ik < list_client_konek.size(); ik++) {
                try {
                    PrintWriter out = list_client_konek.get(ik).getOut();

                    if (out != null && !out.checkError()) {
                        out.write(data);
                        out.flush();
                        System.out.println("KIRIM BROADCAST :" + data);
                    }
                } catch (Exception ex) {
                    System.out.println("ERROR PAS NGIRIM - TUJUAN E PEDOT DISIK AN: " + data);
                }
            }
        }

        public void stopServer() {
            mRun = false;
        }

        /**
         * Serves one client on the calling thread, from accept until disconnect. It registers the
         * client's writer, then reads chunks, echoes each one and parses ACPLOGIN and ACPTT
         * requests. On exit it reports the app inactive, removes the writer and closes the
         * streams. run starts two threads that call this in a loop, so at most two clients are
         * served at once.
         */
        public void ketika_accept() {
            System.out.println("KETIKA ACCEPT");
            Socket client = null;
            BufferedReader input = null;

            // Set to true for each client. A later stopServer clears it and ends this client's
            // loop at its next check.
            mRun = true;
            PrintWriter out = null;

            try {
                client = serverSocket.accept();

                if (client.isConnected()) {
                    System.out.println("Client:" + client.getInetAddress() + ":" + client.getPort() + " terhubung");

                    OutputStream outputStream = client.getOutputStream();

                    // Cp1252 is used in both directions, so only text that fits that charset
                    // passes through unchanged.
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "Cp1252");
                    BufferedWriter bw = new BufferedWriter(outputStreamWriter);

                    // autoFlush applies only to println and format. kirimBroadcast uses write, so
                    // it flushes explicitly.
                    out = new PrintWriter(bw, true);

                    final PrintWriter final_out = out;

                    // Looks for an existing entry holding this same writer before adding the
                    // writer to list_client_konek.
                    Predicate<IsiSoket> filter = new Predicate<IsiSoket>() {
                        public boolean apply(IsiSoket client) {
                            return client.getOut().equals(final_out);
                        }
                    };

                    Collection<IsiSoket> result = Collections2.filter(ChatService.this.list_client_konek, filter);

                    if (result == null) {
                        ChatService.this.list_client_konek.add(ChatService.this.new IsiSoket(out));
                    } else {
                        Log.e("", "ADA");
                        if (result.size() > 0) {
                            Log.e("", ">0");
                            for (IsiSoket iks : result) {
                            }
                        } else {
                            ChatService.this.list_client_konek.add(ChatService.this.new IsiSoket(out));
                        }
                    }

                    InputStream inputStream = client.getInputStream();

                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "Cp1252");

                    input = new BufferedReader(inputStreamReader);

                    boolean matches_acp = false;
                    boolean matches_acp_daftaduser = false;
                    boolean matches_permintaan_acp = false;
                    boolean klienAktif = true;

                    // Each pass reads at most 1024 chars and handles that chunk as one complete
                    // message. There is no delimiter, so a request is recognised only when it
                    // arrives within a single read.
                    while (mRun && klienAktif) {
                        Thread.sleep(10);
                        try {
                            char[] buffer = new char[1024];
                            int read = 0;
                            StringBuilder strBuilder = new StringBuilder();

                            read = inputStreamReader.read(buffer, 0, buffer.length);

                            // A result of -1 means the client closed its side of the connection.
                            if (read == -1) {
                                klienAktif = false;
                                break;
                            } else {
                                strBuilder.append(buffer, 0, read);
                            }

                            String data = strBuilder.toString();

                            System.out.println("ADA DATA MASUK DARI IK=" + data);

                            if (data == null) {
                                klienAktif = false;
                                break;
                            } else if (data == "") {
                                klienAktif = false;
                                break;
                            } else if (data.equals("")) {
                                klienAktif = false;
                                break;
                            }

                            String isi = data;

                            // Every chunk is echoed to the broadcast and to all clients before it
                            // is parsed.
                            kirimBroadcast(isi);

                            String teksUntukDikirim = "";

                            try {
                                // ACPLOGIN request: the text inside the apps tag becomes namaAPP.
                                // The character class matches any character, line breaks included,
                                // and the greedy group takes everything up to the last closing
                                // apps tag.
                                String permintaan_acp_logs = "[\\w\\W\\s]*<ACPLOGIN>[\\w\\W\\s]*<apps>([\\w\\W\\s]*)</apps>[\\w\\W\\s]*</ACPLOGIN>[\\w\\W\\s]*";

                                matches_permintaan_acp = data.matches(permintaan_acp_logs);

                                if (matches_permintaan_acp) {
                                    Pattern pattern_ACP_namaapp = Pattern.compile(permintaan_acp_logs);

                                    Matcher matcher_ACP_namaapp = pattern_ACP_namaapp.matcher(data);
                                    if (matcher_ACP_namaapp.matches()) {
                                        // After the acknowledgement it queues an UPDISAKTIF packet
                                        // with stat 1 for this app on the SERVER_ONLY topic. The
                                        // matching stat 0 packet is queued when the client's
                                        // handling ends.
                                        teksUntukDikirim = "<ACKACPLOGIN>OK</ACKACPLOGIN>";
                                        namaAPP = matcher_ACP_namaapp.group(1);
                                        kirimBroadcast(teksUntukDikirim);

                                        koneksiUtama.KirimPaket("SERVER_ONLY", "<UPDISAKTIF><apps>" + namaAPP + "</apps><stat>1</stat></UPDISAKTIF>");
                                    }
                                }
                            } catch (java.util.regex.PatternSyntaxException e) {

                            }

                            // ACPTT addressed by e-mail: the user IDs are looked up first
                            String[] split = data.split("<STARTACPTT>");
                            // Each part around a <STARTACPTT> marker is tried separately. The
                            // groups are greedy, so within one part they would run from the first
                            // block to the last matching closing tag.
                            if (split != null) {
                                for (int i = 0; i < split.length; i++) {

                                    try {

                                        // E-mail form of ACPTT: e_asal, e_dest, app_tujuan, type,
                                        // des and paket, in that order. e_dest may list several
                                        // addresses separated by ~#.
                                        String acptt_org = "[\\w\\W\\s]*<ACPTT>[\\w\\W\\s]*<e_asal>([\\w\\W\\s]*)</e_asal>[\\w\\W\\s]*<e_dest>([\\w\\W\\s]*)</e_dest>[\\w\\W\\s]*<app_tujuan>([\\w\\W\\s]*)</app_tujuan>[\\w\\W\\s]*<type>([\\w\\W\\s]*)</type>[\\w\\W\\s]*<des>([\\w\\W\\s]*)</des>[\\w\\W\\s]*<paket>([\\w\\W\\s]*)</paket>[\\w\\W\\s]*</ACPTT>[\\w\\W\\s]*?";

                                        matches_acp_daftaduser = split[i].matches(acptt_org);

                                        if (matches_acp_daftaduser) {
                                            Pattern pattern_ACP = Pattern.compile(acptt_org);

                                            Matcher matcher_ACP = pattern_ACP.matcher(split[i]);
                                            if (matcher_ACP.matches()) {
                                                teksUntukDikirim = "<ACKACPTT>OK</ACKACPTT>";
                                                kirimBroadcast(teksUntukDikirim);

                                                String e_asal = matcher_ACP.group(1);
                                                String e_dest = matcher_ACP.group(2);
                                                String app_tujuan = matcher_ACP.group(3);
                                                String tipe = matcher_ACP.group(4);
                                                String deskripsi = matcher_ACP.group(5);
                                                String paket = matcher_ACP.group(6);

                                                // Example: e_dest p~#q splits into two values and
                                                // produces the WHERE clause email='p' or email='q'.
                                                // Each value passes through escapeSqlString first,
                                                // which doubles any single quote inside it.
                                                String[] split_user = e_dest.split("~#");

                                                if (split_user != null) {
                                                    if (split_user.length > 0) {

                                                        String query_sql = "select UserID from masterpengguna where ";
                                                        for (int ie = 0; ie < split_user.length; ie++) {
                                                            if (ie == 0) {
                                                                query_sql = query_sql + " email='" + escapeSqlString(split_user[ie]) + "' ";
                                                            } else {
                                                                query_sql = query_sql + " or email='" + escapeSqlString(split_user[ie]) + "' ";
                                                            }
                                                        }
                                                        // The code for the outgoing packet comes from
                                                        // generate_kodeACP on the current user ID. The
                                                        // lookup runs in the background, on the shared
                                                        // thread pool executor from API 11 on.
                                                        String kode = Setting_variabel.generate_kodeACP(Setting_variabel.UserID);
                                                        if (Build.VERSION.SDK_INT >= 11) {
                                                            new TCP_server_for_ACP.Async_AmbilUserIDdariListEmailACP(kode, Setting_variabel.UserID, query_sql, app_tujuan, tipe, deskripsi, paket).executeOnExecutor(Setting_variabel.threadPoolExecutor);
                                                        } else {
                                                            new TCP_server_for_ACP.Async_AmbilUserIDdariListEmailACP(kode, Setting_variabel.UserID, query_sql, app_tujuan, tipe, deskripsi, paket).execute("");
                                                        }
                                                    } else {
                                                        // split returns an empty array only when e_dest
                                                        // consists of ~# separators alone. This branch then
                                                        // queries the whole string as one address.
                                                        String query_sql = "select UserID from masterpengguna where  email='" + escapeSqlString(e_dest) + "' ";
                                                        String kode = Setting_variabel.generate_kodeACP(Setting_variabel.UserID);
                                                        if (Build.VERSION.SDK_INT >= 11) {
                                                            new TCP_server_for_ACP.Async_AmbilUserIDdariListEmailACP(kode, Setting_variabel.UserID, query_sql, app_tujuan, tipe, deskripsi, paket).executeOnExecutor(Setting_variabel.threadPoolExecutor);
                                                        } else {
                                                            new TCP_server_for_ACP.Async_AmbilUserIDdariListEmailACP(kode, Setting_variabel.UserID, query_sql, app_tujuan, tipe, deskripsi, paket).execute("");
                                                        }
                                                    }
                                                } else {
                                                    String query_sql = "select UserID from masterpengguna where  email='" + escapeSqlString(e_dest) + "' ";
                                                    String kode = Setting_variabel.generate_kodeACP(Setting_variabel.UserID);
                                                    if (Build.VERSION.SDK_INT >= 11) {
                                                        new TCP_server_for_ACP.Async_AmbilUserIDdariListEmailACP(kode, Setting_variabel.UserID, query_sql, app_tujuan, tipe, deskripsi, paket).executeOnExecutor(Setting_variabel.threadPoolExecutor);
                                                    } else {
                                                        new TCP_server_for_ACP.Async_AmbilUserIDdariListEmailACP(kode, Setting_variabel.UserID, query_sql, app_tujuan, tipe, deskripsi, paket).execute("");
                                                    }
                                                }
                                            }
                                        }
                                    } catch (java.util.regex.PatternSyntaxException e) {
                                    }
                                }
                            }

                            // ACPTT addressed by user ID
                            String[] split_ = data.split("<STARTACPTT>");
                            if (split_ != null) {

                                for (int i = 0; i < split_.length; i++) {
                                    try {

                                        // User-ID form of ACPTT. id_tujuan lists recipient IDs
                                        // separated by ~#, so no lookup is needed and the packets
                                        // are queued directly.
                                        String acptt_org = "[\\w\\W\\s]*<ACPTT>[\\w\\W\\s]*<id_asal>([\\w\\W\\s]*)</id_asal>[\\w\\W\\s]*<id_tujuan>([\\w\\W\\s]*)</id_tujuan>[\\w\\W\\s]*<app_tujuan>([\\w\\W\\s]*)</app_tujuan>[\\w\\W\\s]*<type>([\\w\\W\\s]*)</type>[\\w\\W\\s]*<des>([\\w\\W\\s]*)</des>[\\w\\W\\s]*<paket>([\\w\\W\\s]*)</paket>[\\w\\W\\s]*</ACPTT>[\\w\\W\\s]*?";

                                        matches_acp = split_[i].matches(acptt_org);

                                        if (matches_acp) {
                                            Pattern pattern_ACP = Pattern.compile(acptt_org);

                                            Matcher matcher_ACP = pattern_ACP.matcher(split_[i]);
                                            if (matcher_ACP.matches()) {
                                                teksUntukDikirim = "<ACKACPTT>OK</ACKACPTT>";
                                                kirimBroadcast(teksUntukDikirim);

                                                String idasal = matcher_ACP.group(1);
                                                String id_tujuan = matcher_ACP.group(2);
                                                String app_tujuan = matcher_ACP.group(3);
                                                String tipe = matcher_ACP.group(4);
                                                String deskripsi = matcher_ACP.group(5);
                                                String paket = matcher_ACP.group(6);

                                                List<String> list_id_tujuan = new ArrayList<String>();
                                                list_id_tujuan.removeAll(list_id_tujuan);

                                                // Example: ACM_1~#x~#ACM_2 keeps ACM_1 and ACM_2,
                                                // because only pieces containing ACM pass, and logs
                                                // x as malformed.
                                                String[] split_user = id_tujuan.split("~#");

                                                if (split_user != null) {
                                                    for (int ie = 0; ie < split_user.length; ie++) {
                                                        if (split_user[ie].contains("ACM")) {
                                                            list_id_tujuan.add(split_user[ie]);
                                                            Log.e("", "User multiple:" + split_user[ie]);
                                                        } else {
                                                            Log.e("", "Format ID multiple tujuan ACP tidak sesuai !!!!");
                                                        }
                                                    }
                                                } else {
                                                    String id = id_tujuan.replaceAll("~#", "");
                                                    if (id.contains("ACM")) {
                                                        Log.e("", "User single:" + id);
                                                        list_id_tujuan.add(id);
                                                    } else {
                                                        Log.e("", "Format ID single tujuan ACP tidak sesuai !!!!");
                                                    }
                                                }

                                                // Nothing is sent when no recipient passed the ACM
                                                // check.
                                                if (list_id_tujuan.size() > 0) {
                                                    Log.i("", "AX");
                                                    String kode = Setting_variabel.generate_kodeACP(Setting_variabel.UserID);
                                                    if (koneksiUtama != null)
                                                        koneksiUtama.KirimPaketACPTT(kode, Setting_variabel.UserID, list_id_tujuan, app_tujuan, tipe, deskripsi, paket);

                                                    Log.i("", "AXY");
                                                }
                                            }
                                        }
                                    } catch (java.util.regex.PatternSyntaxException e) {
                                    }
                                }
                            }

                            buffer = null;
                            strBuilder.delete(0, strBuilder.length());
                            strBuilder = null;

                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("Client terputus...! " + e);
                            klienAktif = false;
                            break;
                        }
                    }

                }

            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("" + ex.getMessage());
            }

            // Reports the app inactive. This packet is queued even when accept failed and no
            // client was served.
            koneksiUtama.KirimPaket("SERVER_ONLY", "<UPDISAKTIF><apps>" + namaAPP + "</apps><stat>0</stat></UPDISAKTIF>");

            System.out.println("Client terputus, berakhir...! ");
            {
                final PrintWriter final_out = out;

                // Removes this client's entry by matching the writer reference it was registered
                // with.
                Predicate<IsiSoket> filter = new Predicate<IsiSoket>() {
                    public boolean apply(IsiSoket client) {
                        return client.getOut().equals(final_out);
                    }
                };

                Collection<IsiSoket> result = Collections2.filter(ChatService.this.list_client_konek, filter);
                if (result != null) {
                    System.out.println("HAPUS JEH !!!!!!!!!!!!!");
                    if (result.size() > 0) {
                        System.out.println("list_client_konek size1:" + list_client_konek.size());

                        try {
                            ChatService.this.list_client_konek.removeAll(result);
                        } catch (Exception ex) {
                        }

                        System.out.println("list_client_konek size2:" + list_client_konek.size());
                    }
                }
            }

            // Closes the reader, then the writer, then the socket. An exception skips whatever is
            // left, and it is ignored.
            try {
                if (input != null)
                    input.close();
                if (out != null)
                    out.close();
                if (client != null) {
                    client.close();
                }
            } catch (Exception e) {

            }

        }

        /**
         * Binds the server socket to loopback port 21122 with SO_REUSEADDR, so a restart can bind
         * again while the old socket is still closing. It then starts the accept threads and
         * returns at once.
         */
        public void run() {
            mRun = true;

            try {
                serverSocket = new ServerSocket();
                serverSocket.setReuseAddress(true);
                serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 21122));

                // Two threads run ketika_accept in a loop until the socket is closed, so a second
                // client can connect while the first is being served.
                for (int i = 0; i < 2; i++) {
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.i("EKSEK TCPSERVER", "LOG JEH EKSES");
                                // Wait for the next client while the server socket is still open
                                while (serverSocket != null && !serverSocket.isClosed()) {
                                    ketika_accept();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    t.start();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Resolves the e-mail recipients of an ACPTT request to user IDs. It sends the SQL through
         * getFormatSELECTPOST and reads the UserID field of each object in the returned JSON
         * array, then queues the packets in onPostExecute.
         */
        class Async_AmbilUserIDdariListEmailACP extends AsyncTask<String, String, String> {
            private String id_asal;
            private String query;
            private String app_tujuan;
            private String tipe;
            private String deskripsi;
            private String paket;
            private String kode;

            private boolean gagal;

            private List<String> list_id_tujuan;

            public Async_AmbilUserIDdariListEmailACP(String kode, String id_asal, String query, String app_tujuan, String tipe, String deskripsi, String paket) {
                this.kode = kode;
                this.id_asal = id_asal;
                this.query = query;

                this.app_tujuan = app_tujuan;
                this.tipe = tipe;
                this.deskripsi = deskripsi;
                this.paket = paket;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Starts out as failed; only a fully parsed response clears it in doInBackground.
                gagal = true;

                list_id_tujuan = new ArrayList<String>();
            }

            @Override
            protected String doInBackground(String... arg0) {
                // Prepares a Looper for this pool thread only if it has none, because
                // Looper.prepare throws when called a second time on the same thread.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                try {
                    if (!isCancelled()) {
                        try {
                            Log.i("query", query);
                            System.out.println(query);

                            String postReceiverACM = Setting_variabel.getFormatSELECTPOST(query);

                            JSONArray jArrayACM = new JSONArray(postReceiverACM);
                            for (int ib = 0; ib < jArrayACM.length(); ib++) {
                                JSONObject json_data = jArrayACM.getJSONObject(ib);

                                // A parse error part-way leaves gagal true. The IDs collected so
                                // far are then dropped, and the retry builds a new list.
                                list_id_tujuan.add("" + json_data.getString("UserID"));

                                Log.e("UserID", json_data.getString("UserID"));
                            }

                            gagal = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                super.onProgressUpdate(progress);
            }

            @Override
            protected void onPostExecute(String result) {
                // On success, packets are queued for all the IDs found, and an empty result ends
                // without sending. On failure, a new task with the same arguments runs after
                // delayStartMQTT (10 s) on handlerStartMQTT, with no limit on attempts. A new
                // instance is needed because an AsyncTask runs only once. onDestroy removes any
                // pending retry from that handler.
                if (!gagal) {

                    if (list_id_tujuan.size() > 0) {
                        Log.i("", "AX");
                        if (koneksiUtama != null)
                            koneksiUtama.KirimPaketACPTT(kode, Setting_variabel.UserID, list_id_tujuan, app_tujuan, tipe, deskripsi, paket);

                        Log.i("", "AXY");
                    }
                } else {
                    // Lookup failed: try again after a delay
                    handlerStartMQTT.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= 11) {
                                new Async_AmbilUserIDdariListEmailACP(kode, Setting_variabel.UserID, query, app_tujuan, tipe, deskripsi, paket).executeOnExecutor(Setting_variabel.threadPoolExecutor);
                            } else
                                new Async_AmbilUserIDdariListEmailACP(kode, Setting_variabel.UserID, query, app_tujuan, tipe, deskripsi, paket).execute("");
                        }
                    }, delayStartMQTT);
                }
            }
        }
    }


    /**
     * Pairs a client's writer with an app name. Entries are found and removed by comparing the
     * writer only, and namaAPP keeps its OC default.
     */
    class IsiSoket {
        public PrintWriter out;

        public String namaAPP = "OC";

        public IsiSoket(PrintWriter out) {
            this.out = out;
        }

        public PrintWriter getOut() {
            return out;
        }

        public String getNamaAPP() {
            return namaAPP;
        }
    }


    /**
     * Runs every 5 s. When no attempt is in progress, it replaces the queue contents with a new
     * Async_EksekAntrian and executes it. When the queue is empty and the client is null or
     * disconnected, it queues task_koneksi for the next tick.
     */
    class countdown_cek extends TimerTask {
        public void run() {
            System.out.println("UKURAN:" + Antrian_Usaha_Konek.size());

            for (int i = 0; i < Antrian_Usaha_Konek.size(); i++) {
                try {
                    System.out.println("IsUsahaKonek:" + String.valueOf(IsUsahaKonek));
                    if (!IsUsahaKonek) {
                        // Clearing and re-adding inside the loop leaves one entry, so one task
                        // runs per tick. The new task sets IsUsahaKonek in doInBackground, which
                        // holds back later ticks until onPostExecute or onFailure clears it.
                        Antrian_Usaha_Konek.removeAll(Antrian_Usaha_Konek);
                        task_koneksi = new Async_EksekAntrian();
                        Antrian_Usaha_Konek.add(task_koneksi);
                        System.out.println("Antrian_Usaha_Konek eksek task");
                        if (Build.VERSION.SDK_INT >= 11) {
                            Antrian_Usaha_Konek.get(i).executeOnExecutor(Setting_variabel.threadPoolExecutor);
                        } else {
                            Antrian_Usaha_Konek.get(i).execute("");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (Antrian_Usaha_Konek.size() == 0) {

                boolean b = false;
                try {
                    // isConnected on a null client throws; the exception is caught and the client
                    // counts as disconnected.
                    b = mClient.isConnected();
                } catch (Exception ex) {
                }

                if (!b) {
                    mConnectionState = ConnectionState.NotConnected;
                    if (!Antrian_Usaha_Konek.contains(task_koneksi)) {
                        System.out.println("masuk antrian koneksi");
                        Antrian_Usaha_Konek.add(task_koneksi);
                    }
                }
            }
        }
    }

    /**
     * Runs every 200 ms. It publishes the head of Antrian_Paket at QoS 2 without the retained
     * flag, but only once the previous publish has been confirmed. A cancelled head is dropped
     * instead, one per tick. A null client, a publish error or a NotConnected state queues
     * task_koneksi.
     */
    class antrian_paket extends TimerTask {
        public void run() {
            if (mClient != null) {
                if (Antrian_Paket.size() > 0) {

                    boolean IsError = false;
                    try {
                        if (IsDeliverComplete) {
                            // The head stays in the queue after it is published; deliveryComplete
                            // removes it.
                            if (Antrian_Paket.get(0).getIsCancel() == false) {

                                final String isi_asli = Antrian_Paket.get(0).getIsiPaketAsli();

                                Logger.WriteLog("WARN", "Proses Kirim", Antrian_Paket.get(0).getIsiPaketAsli(), "", null, "");

                                // Passing this as the listener means onSuccess and onFailure also
                                // receive the result of each publish.
                                mClient.publish(Antrian_Paket.get(0).getTopik(), Antrian_Paket.get(0).getPaket().getBytes(), 2, false, null, ChatService.this);
                                IsDeliverComplete = false;

                                System.out.println("publish");

                                Logger.WriteLog("WARN", "berhasil Kirim", isi_asli, "", null, "");
                            } else {
                                System.out.println("hapus antrian batal");
                                Antrian_Paket.remove(0);
                            }
                        }
                    } catch (MqttSecurityException e) {
                        IsError = true;
                        e.printStackTrace();
                    } catch (MqttException e) {
                        IsError = true;
                        e.printStackTrace();
                    } catch (Exception ex) {
                        IsError = true;
                        ex.printStackTrace();
                    }

                    if (IsError == true) {

                        mConnectionState = ConnectionState.NotConnected;
                        if (!Antrian_Usaha_Konek.contains(task_koneksi)) {
                            System.out.println("masuk antrian koneksi");
                            Antrian_Usaha_Konek.add(task_koneksi);
                        }
                    }
                }
            } else {
                mConnectionState = ConnectionState.NotConnected;
                if (!Antrian_Usaha_Konek.contains(task_koneksi)) {
                    System.out.println("masuk antrian koneksi");
                    Antrian_Usaha_Konek.add(task_koneksi);
                }
            }

            // Covers every tick where the state is NotConnected, including an empty queue or a
            // publish still waiting for confirmation.
            if (mConnectionState == ConnectionState.NotConnected) {
                mConnectionState = ConnectionState.NotConnected;
                if (!Antrian_Usaha_Konek.contains(task_koneksi)) {
                    System.out.println("masuk antrian koneksi");
                    Antrian_Usaha_Konek.add(task_koneksi);
                }
            }

        }
    }

    /**
     * Reconnect attempt started by countdown_cek. It marks an attempt as in progress and, unless
     * the state is already Connected, checks the network and calls connect through UsahaKonek.
     * connect sets Connecting and its result arrives later in onSuccess or onFailure, so the state
     * here stays Connecting unless a callback has already run.
     */
    class Async_EksekAntrian extends AsyncTask<String, String, String> {
        private boolean gagal;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.out.println("ON PRE");
        }

        @Override
        protected String doInBackground(String... arg0) {

            System.out.println("ON DO IN");
            try {

                gagal = true;

                IsUsahaKonek = true;

                System.out.println("Usaha konek " + String.valueOf(mConnectionState));
                if (!mConnectionState.toString().equalsIgnoreCase("NotConnected")) {
                    // Calls toString on the state and discards the result.
                    ToStringIfNotNullHelper.toStringIfNotNull(mConnectionState);
                }

                if (mConnectionState != ConnectionState.Connected) {

                    UsahaKonek();

                    // Example: attempts 1 to 3 that end in Connecting raise jml_usaha_connecting
                    // from 0 to 3, and the fourth resets it and stops the service. The static
                    // jml_usaha_connecting_stopself counts those stops. On the third stop in a
                    // row, the service is stopped again with a different log text and that counter
                    // resets.
                    if (mConnectionState.toString().equalsIgnoreCase("Connecting")) {
                        if (jml_usaha_connecting < 3) {
                            jml_usaha_connecting++;
                        } else {
                            System.out.println("jml_usaha_connecting uda lebih: STOPSELF!!!!!");
                            jml_usaha_connecting = 0;

                            stopSelf("jml_usaha_connecting uda lebih: STOPSELF!!!!!");

                            if (Setting_variabel.jml_usaha_connecting_stopself < 2) {
                                Setting_variabel.jml_usaha_connecting_stopself++;
                            } else {
                                stopSelf("RESTART WESSSS KESUWEEENNNNNN !!!!!");
                                Setting_variabel.jml_usaha_connecting_stopself = 0;
                            }
                        }
                    }

                } else {
                    // A Connected state resets both counters.
                    jml_usaha_connecting = 0;
                    Setting_variabel.jml_usaha_connecting_stopself = 0;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            // Only a successful connection clears the reconnect queue. Otherwise the entry stays,
            // and countdown_cek runs a new attempt on a later tick.
            if (mConnectionState == ConnectionState.Connected) {
                Antrian_Usaha_Konek.removeAll(Antrian_Usaha_Konek);

                System.out.println("hapus antrian");
            }

            // Lets countdown_cek start the next attempt.
            IsUsahaKonek = false;

            System.out.println("ON POST");
        }
    }

    /**
     * Sets up the service unless Setting_variabel.IS_SIGNOUT is true, in which case koneksiUtama,
     * datasource and the receivers are left unset. Setup opens the database and loads the
     * connection settings from .root.tt. It then registers the destroy.true, connectivity and
     * .restartACP receivers and looks up the foreground methods. The MQTT connection itself starts
     * later, in onStartCommand.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        this.context = this;
        System.out.println("oncreate serv");
        Log.e("CHat Service", "oncreate");
        Logger.WriteLog("WARN", "Servis ACP OnCreate", "", "", null, "");

        createDirIfNotExists("/ThumbsTalk/");

        if (Setting_variabel.IS_SIGNOUT == false) {
            koneksiUtama = this;

            datasource = new Database(this);
            datasource.open();

            getdata();

            IntentFilter statusIntentFilter = new IntentFilter("destroy.true");
            System.out.println("DEregister destroy.true");
            // Unregistering first means the receiver ends up registered only once, even if this
            // runs again. Any exception from the unregister is ignored.
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(destroy_receiver);
            } catch (Exception e) {
            }

            try {
                LocalBroadcastManager.getInstance(this).registerReceiver(destroy_receiver, statusIntentFilter);
            } catch (Exception e) {
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            registerReceiver(inet_receiver, filter);

            mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            try {
                // getMethod searches public methods, inherited ones included, so the lookup
                // succeeds whenever the platform Service class declares them.
                mStartForeground = getClass().getMethod("startForeground", mStartForegroundSignature);
                mStopForeground = getClass().getMethod("stopForeground", mStopForegroundSignature);
            } catch (NoSuchMethodException e) {
                // Running on an older platform.
                mStartForeground = mStopForeground = null;
            }

            System.out.println("SERVIS ELSA oncreate");

            //Register broadcast restart acp
            filterPingTT = new IntentFilter(".restartACP");
            // The .restartACP filter is kept in filterPingTT, and onDestroy unregisters this
            // receiver.
            registerReceiver(broadcastRestartAcp, filterPingTT);
        } else {
            System.out.println("Servis utama signout");
        }
    }

    public void IsBoundable(){
        System.out.println("Bind berhasil");
    }

    /**
     * Doubles each single quote so the value fits inside a quoted SQL literal, and turns null into
     * an empty string. Example: it's becomes it''s.
     */
    private static String escapeSqlString(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    /**
     * Creates the directory under external storage together with any missing parents. Returns
     * false only when the directory is missing and mkdirs fails.
     */
    public static boolean createDirIfNotExists(String path) {
        boolean ret = true;

        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Appends the text to .log.txt in the ThumbsTalk folder using Cp1252, with no line separator
     * added. stopSelf(String) puts a timestamp in front. IO errors are printed and otherwise
     * ignored.
     */
    public static void simpan_log(String tulis_log) {

        createDirIfNotExists("/ThumbsTalk/");

        File SDCardRoot = Environment.getExternalStorageDirectory();

        File file = new File(Environment.getExternalStorageDirectory(), "/ThumbsTalk/" + ".log.txt");
        try {
            FileOutputStream fos = new FileOutputStream(file, true);

            OutputStreamWriter ow = new OutputStreamWriter(fos, "Cp1252");
            ow.append("" + tulis_log);
            ow.close();
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the reason to the log with a timestamp, then stops the service. kk in the pattern is
     * the hour of day, from 1 to 24.
     */
    private void stopSelf(String text) {
        Date dt = Calendar.getInstance().getTime();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss.SSS");
        String s_tgl = dateformat.format(dt);

        simpan_log(s_tgl + " - " + text);

        stopSelf();
    }

    /**
     * Every start request calls startMQTT, which disconnects any live session and connects again.
     * START_STICKY asks the system to recreate the service after it is killed, and it then
     * delivers a null intent here.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.i(TAG, "onStarCommand(): Received id " + startId + ": " + intent);

        startMQTT();

        return Service.START_STICKY;
    }

    /**
     * Reads .root.tt from the ThumbsTalk folder and joins its lines with nothing between them,
     * then splits the result on the separator matched by the regex below. With at least six fields
     * it sets the user, password, address, instance, database name and port, in that order. It
     * returns false in every case.
     */
    public boolean getdata() {
        File file = new File(Environment.getExternalStorageDirectory(), "/ThumbsTalk/" + ".root.tt");

        if (file.exists() == true) {
            StringBuilder text = new StringBuilder();

            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
                br.close();

                try {
                    String original = text.toString();

                    // Database settings separated by "<ttx#$%>"
                    String[] s = original.split("\\<ttx\\#\\$\\%\\>");

                    // Fewer than six fields leave all settings unchanged, and any fields beyond
                    // six are ignored.
                    if (s.length > 5) {
                        Setting_variabel.userdb = s[0];
                        Setting_variabel.passdb = s[1];
                        Setting_variabel.alamat_ip = s[2];
                        Setting_variabel.instance = s[3];
                        Setting_variabel.nama_db = s[4];
                        // parseInt throws on a non-numeric port after the first five values are
                        // already set, and the catch only prints the error.
                        Setting_variabel.port = Integer.parseInt(s[5]);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            text.delete(0, text.length());
        }

        return false;
    }

    /**
     * Replaces both timers: the reconnect check every 5000 ms and the send queue every 200 ms,
     * both starting at once. A new Timer is needed because a cancelled Timer cannot be scheduled
     * again.
     */
    public void NyalakanTimer() {
        if (timer_cek_koneksi != null) {
            timer_cek_koneksi.cancel();
        }
        timer_cek_koneksi = new Timer();
        timer_cek_koneksi.scheduleAtFixedRate(new countdown_cek(), 0, 5000);

        if (timer_antrian_paket != null) {
            timer_antrian_paket.cancel();
        }
        timer_antrian_paket = new Timer();
        timer_antrian_paket.scheduleAtFixedRate(new antrian_paket(), 0, 200);
    }

    /**
     * Clears the reconnect queue, cancels both timers and ends the TCP clients' read loops. The
     * server socket itself stays open.
     */
    public void MatikanPengecekan() {
        Antrian_Usaha_Konek.removeAll(Antrian_Usaha_Konek);

        if (timer_cek_koneksi != null) {
            timer_cek_koneksi.cancel();
        }

        if (timer_antrian_paket != null) {
            timer_antrian_paket.cancel();
        }

        if (tcpserverACP != null) {
            tcpserverACP.stopServer();
        }
    }

    /**
     * Connects only when the device has an active network; otherwise it just sets NotConnected.
     * The reconnect entry then stays queued, because onPostExecute clears it only when the state
     * is Connected.
     */
    private void UsahaKonek() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean connected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if (!connected) {
            mConnectionState = ConnectionState.NotConnected;
            System.out.println("Gak konek inet");
        } else {
            System.out.println("konek inet");

            try {
                boolean b = false;
                try {
                    // Checked separately so that a null client only prints the exception and is
                    // treated as disconnected.
                    b = mClient.isConnected();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (mClient != null && b) {
                    mClient.disconnect();
                }
            } catch (MqttException ex) {
                Log.i(TAG, "Cannot close the old connection - client is disconnected already");
            }

            try {
                connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handler created with the service, which reruns startMQTT after delayStartMQTT while connect
     * keeps failing. The e-mail lookup retries are also posted on it.
     */
    Handler handlerStartMQTT = new Handler();
    Runnable runStartMQTT = new Runnable() {
        @Override
        public void run() {
            startMQTT();
        }
    };
    /**
     * Delay in milliseconds (10 s) for both the start retry and the lookup retry.
     */
    private int delayStartMQTT = 10000;

    /**
     * Removes any pending run first, so at most one delayed start is waiting.
     */
    private void reconnectHandlerMQTT() {
        removeHandlerMQTT();
        handlerStartMQTT.postDelayed(runStartMQTT, delayStartMQTT);
    }

    private void removeHandlerMQTT() {
        try {
            handlerStartMQTT.removeCallbacks(runStartMQTT);
        } catch (Exception e) {
        }
    }

    /**
     * With an empty UserID it only cancels a pending retry. Otherwise it drops any live session
     * and calls connect. If connect reports that it started, the timers restart and the TCP server
     * is replaced; if not, another attempt is scheduled in 10 s.
     */
    private void startMQTT() {
        if (Setting_variabel.UserID.equals("")) {
            removeHandlerMQTT();
        } else {
            try {
                if (mClient != null) {
                    boolean b = false;
                    try {
                        b = mClient.isConnected();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (mClient != null && b) {
                        mClient.disconnect();
                    }
                }
            } catch (MqttException ex) {
                Log.i(TAG, "Cannot close the old connection - client is disconnected already");
            }

            try {
                aktif = connect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (aktif) {
                NyalakanTimer();
                tutupServerACP();
                // The old server is closed before the new one binds, because both use port 21122.
                tcpserverACP = new TCP_server_for_ACP();
                // run binds the socket and starts the accept threads without blocking this thread.
                tcpserverACP.run();
            } else {
                System.out.println("Servis utama tidak jalan");
                reconnectHandlerMQTT();
            }
        }
    }

    /**
     * Ends the client loops through stopServer, then closes the server socket. A blocked accept
     * then throws, and the isClosed check ends both accept loops.
     */
    private void tutupServerACP() {
        if (tcpserverACP != null) {
            tcpserverACP.stopServer();

            try {
                // close the socket
                tcpserverACP.serverSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Teardown shared by the restart receiver and onDestroy. It stops the TCP server and both
     * timers, removes the foreground notification (id 2112) when Enable_Foreground is set, and
     * releases the client's Android resources.
     */
    private void stopVariableUntukMQTT() {
        tutupServerACP();

        if (timer_cek_koneksi != null) {
            timer_cek_koneksi.cancel();
        }

        if (timer_antrian_paket != null) {
            timer_antrian_paket.cancel();
        }

        if (Setting_variabel.Enable_Foreground) {
            stopForegroundCompat(2112);
        }

        if (mClient != null) {
            mClient.unregisterResources();
        }
    }

    /**
     * Starts an asynchronous MQTT connect and returns whether it was started. The user ID must
     * contain ACM_ followed by digits; if it does not, or is empty, cancelNotification stops the
     * service and false is returned. The broker URI is tcp, the configured alamat_ip and port
     * 1883, with clean session off, a 30 s connect timeout and a 60 s keep-alive. The client is
     * created once and reused until mClient is set to null. True is returned even when connect
     * throws MqttException, so the real result arrives in onSuccess or onFailure.
     */
    private boolean connect() {

        boolean bret = false;

        Log.e("Connection MQTT", "Connection method");

        if (Setting_variabel.UserID.equals("")) {
            System.out.println("USERID KOSONGANNNNNN !!!!!");
            Logger.WriteLog("WARN", "GAGAL KONEK USERID KOSONGAN3", "", "", null, "");

            cancelNotification();
        } else {
            String string = Setting_variabel.UserID;
            try {
                // Example: ACM_12 matches, and so does xACM_y, because the digit run may be empty;
                // an ID without ACM_ does not match.
                if (string.matches("[\\w\\W\\s]*ACM_([0-9]*)[\\w\\W\\s]*")) {

                    getSharedPreferences("default", MODE_PRIVATE);

                    final String protocol = "tcp";
                    final String ipaddr = Setting_variabel.alamat_ip;

                    final int portno = 1883;

                    final String serverURI = protocol + "://" + ipaddr + ":" + portno;

                    final MqttConnectOptions conOpt = new MqttConnectOptions();

                    // MemoryPersistence keeps in-flight QoS 1 and 2 state only in memory, so that
                    // state is lost when the process ends.
                    MemoryPersistence mp = new MemoryPersistence();

                    conOpt.setCleanSession(false);
                    conOpt.setConnectionTimeout(30);
                    conOpt.setKeepAliveInterval(60);

                    if (mClient == null) {
                        mClient = new MqttAndroidClient(this, serverURI, Setting_variabel.UserID, mp);

                        mClient.setCallback(this);
                        mClient.setTraceCallback(this);
                        mClient.setTraceEnabled(true);
                    }

                    // Set before connect so that the listener's onSuccess sees Connecting and
                    // finishes the setup.
                    mConnectionState = ConnectionState.Connecting;

                    try {
                        mClient.connect(conOpt, null, this);
                        Logger.WriteLog("WARN", "BERHASIL CONNECT", "", "", null, "");
                    } catch (MqttException mqe) {
                        System.out.println("gagal konek");
                        Logger.WriteLog("WARN", "GAGAL KONEK", "", "", mqe.getStackTrace(), "");

                        mqe.printStackTrace();
                    }
                    bret = true;
                } else {
                    System.out.println("USERID KOSONGANNNNNN !!!!! gak sesuai");
                    Logger.WriteLog("WARN", "GAGAL KONEK USERID KOSONGAN1", "", "", null, "");

                    cancelNotification();
                }
            } catch (java.util.regex.PatternSyntaxException ex) {

                System.out.println("USERID KOSONGANNNNNN !!!!! " + ex.getMessage());
                Logger.WriteLog("WARN", "GAGAL KONEK USERID KOSONGAN2", "", "", ex.getStackTrace(), "");

                cancelNotification();
            }
        }

        return bret;
    }


    /**
     * Writes to the log, cancels every notification of this app and stops the service. Each branch
     * of connect that rejects the user ID calls it.
     */
    public void cancelNotification() {
        simpan_log("USERID KODONGANNNN");
        try {
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager nMgr = (NotificationManager) this.getSystemService(ns);
            nMgr.cancelAll();
        } catch (Exception ex) {

        }
        stopSelf("USERID KODONGANNNN");
    }

    /**
     * Sends destroy.true over LocalBroadcastManager, and destroy_receiver in this same service
     * answers with startService.
     */
    private void publishDestroy() {
        Intent service = new Intent();
        service.setAction("destroy.true");
        LocalBroadcastManager.getInstance(this).sendBroadcast(service);
    }


    /**
     * Releases everything that onCreate and startMQTT set up: the database, timers, TCP server,
     * MQTT client and receivers. It also removes pending handler callbacks for restarts, lookup
     * retries, ACPTT moves and resubscribes.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        Logger.WriteLog("WARN", "Ondestroy Servis ACP", "", "", null, "");

        if (datasource != null)
            datasource.close();

        stopVariableUntukMQTT();
        if (mClient != null) {
            try {
                mClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            mClient = null;
        }

        unregisterReceiver(inet_receiver);

        try {
            unregisterReceiver(broadcastRestartAcp);
        } catch (Exception e) {
        }

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(destroy_receiver);
        } catch (Exception e) {
        }

        // Passing null removes every callback and message on this handler, so both runStartMQTT
        // and any pending e-mail lookup retry are dropped.
        handlerStartMQTT.removeCallbacksAndMessages(null);
        removeTimerAntrianACP();

        simpan_log("ondestroy");

        if (connectionHandler != null) {
            connectionHandler.removeCallbacks(connectionRunnable);
        }
    }

    /**
     * Called when the user removes the app's task. It only writes to the logs and removes the
     * foreground notification; the MQTT client and TCP server are not stopped here.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {

        Log.e("FLAGX : ", "1");
        Logger.WriteLog("WARN", "onTaskRemoved Servis ACP", "", "", null, "");

        simpan_log("onTaskRemoved");
        if (Setting_variabel.Enable_Foreground) {
            stopForegroundCompat(2112);
        }
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Runs SQL on the open database. Failures are printed and swallowed, so the caller gets no
     * error.
     */
    public void EksekusiCommandSQLite(String command) {
        try {
            datasource.mDb.execSQL(command);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Variant with bound arguments: the values in bindArgs replace the ? placeholders, so their
     * text is not parsed as SQL.
     */
    public void EksekusiCommandSQLite(String command, Object[] bindArgs) {
        try {
            datasource.mDb.execSQL(command, bindArgs);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Queues a Base64-compressed packet for the topic, and the send timer publishes it in queue
     * order. If compression throws, an entry with an empty payload is queued.
     */
    public void KirimPaket(String topik, String pesan) {
        String result = "";
        try {
            result = CompressString.compressBase64(pesan);
        } catch (Exception e) {
        }
        Model_Antrian_Paket m = new Model_Antrian_Paket();
        m.Topik = topik;
        m.Paket = result;
        Antrian_Paket.add(m);
    }

    // Moves the first waiting ACPTT packet to the send queue
    private void prosesKirimACPTT() {
        // Does nothing while the user ID is empty. Each call moves only the head entry; the rest
        // stay in antrianKirimACP.
        if (antrianKirimACP.size() > 0 && !Setting_variabel.UserID.equals("")) {
            ModelAntrianACP mAntrian = antrianKirimACP.get(0);

            Model_Antrian_Paket m = new Model_Antrian_Paket();
            m.Topik = mAntrian.getTopik();
            m.Paket = mAntrian.getIsiPaket();
            m.isiPaketAsli = mAntrian.getIsiPaketAsli();
            Antrian_Paket.add(m);

            Log.e("proses ChatService", "eksekusi: " + antrianKirimACP.get(0).getIsiPaket());
            antrianKirimACP.remove(0);
        }
    }

    /**
     * Schedules runnableTimerAntrianACP 500 ms from now and cancels any earlier pending run, so
     * only one is waiting.
     */
    private void runTimerAntrianACP() {
        Log.e("proses ChatService", "runTimerAntrianACP");
        removeTimerAntrianACP();
        handlerTimerAntrianACP.postDelayed(runnableTimerAntrianACP, 500);
    }

    private void removeTimerAntrianACP() {
        try {
            handlerTimerAntrianACP.removeCallbacks(runnableTimerAntrianACP);
        } catch (Exception e) {
        }
    }

    /**
     * Builds one ACPTT packet per recipient on topic recipient + _RZ, with an empty date tag,
     * compresses it and appends it to antrianKirimACP. It then moves the first waiting entry into
     * the send queue. Example: recipients ACM_1 and ACM_2 give topics ACM_1_RZ and ACM_2_RZ. The
     * tags here sit with no gap between </type> and <des> and between </des> and <paket>, which is
     * the layout messageArrived's pattern expects.
     */
    public void KirimPaketACPTT(String kode, String id_asal, List<String> list_id_tujuan, String app_tujuan, String tipe, String deskripsi,
                                String paket_) {

        for (String tujuan : list_id_tujuan) {
            String topik = tujuan + "_RZ";
            String isi_paket = "<ACPTT>" + "<kode>" + kode + "</kode>" +
                    "<id_asal>" + id_asal + "</id_asal>" +
                    "<id_tujuan>" + tujuan + "</id_tujuan>" +
                    "<app_tujuan>" + app_tujuan + "</app_tujuan>" +
                    "<type>" + tipe + "</type>" +
                    "<des>" + deskripsi + "</des>" +
                    "<paket>" + paket_ + "</paket>" + "<date>" + "" + "</date>" + "</ACPTT>";
            System.out.println("<<<<<<<<<<<<<<<<< KIRIM PAKET ACPTT IKI YOOOOO >>>>>>>>>>>>>>> " + isi_paket);

            Logger.WriteLog("WARN", "Kirim ACP", isi_paket, topik, null, "");

            String result = "";
            try {
                result = CompressString.compressBase64(isi_paket);
            } catch (Exception e) {
            }

            ModelAntrianACP mAntrian = new ChatService.ModelAntrianACP(result, topik, isi_paket);
            antrianKirimACP.add(mAntrian);
        }

        prosesKirimACPTT();

    }

    /**
     * Applies the same by-user-ID ACPTT parsing as the TCP server loop to text passed in by a
     * caller. The acknowledgement goes to the local TCP clients only when the server exists.
     */
    public void KirimPaketACPTTDariLokal(String data) {
        String[] split_ = data.split("<STARTACPTT>");
        if (split_ != null) {
            for (int i = 0; i < split_.length; i++) {
                try {
                    String acptt_org = "[\\w\\W\\s]*<ACPTT>[\\w\\W\\s]*<id_asal>([\\w\\W\\s]*)</id_asal>[\\w\\W\\s]*<id_tujuan>([\\w\\W\\s]*)</id_tujuan>[\\w\\W\\s]*<app_tujuan>([\\w\\W\\s]*)</app_tujuan>[\\w\\W\\s]*<type>([\\w\\W\\s]*)</type>[\\w\\W\\s]*<des>([\\w\\W\\s]*)</des>[\\w\\W\\s]*<paket>([\\w\\W\\s]*)</paket>[\\w\\W\\s]*</ACPTT>[\\w\\W\\s]*?";

                    if (split_[i].matches(acptt_org)) {
                        Pattern pattern_ACP = Pattern.compile(acptt_org);

                        Matcher matcher_ACP = pattern_ACP.matcher(split_[i]);
                        if (matcher_ACP.matches()) {
                            if (tcpserverACP != null) {
                                tcpserverACP.kirimBroadcast("<ACKACPTT>OK</ACKACPTT>");
                            }

                            String idasal = matcher_ACP.group(1);
                            String id_tujuan = matcher_ACP.group(2);
                            String app_tujuan = matcher_ACP.group(3);
                            String tipe = matcher_ACP.group(4);
                            String deskripsi = matcher_ACP.group(5);
                            String paket = matcher_ACP.group(6);

                            List<String> list_id_tujuan = new ArrayList<String>();
                            list_id_tujuan.removeAll(list_id_tujuan);

                            String[] split_user = id_tujuan.split("~#");

                            if (split_user != null) {
                                for (int ie = 0; ie < split_user.length; ie++) {
                                    if (split_user[ie].contains("ACM")) {
                                        list_id_tujuan.add(split_user[ie]);
                                        Log.e("", "User multiple:" + split_user[ie]);
                                    } else {
                                        Log.e("", "Format ID multiple tujuan ACP tidak sesuai !!!!");
                                    }
                                }
                            } else {
                                String id = id_tujuan.replaceAll("~#", "");
                                if (id.contains("ACM")) {
                                    Log.e("", "User single:" + id);
                                    list_id_tujuan.add(id);
                                } else {
                                    Log.e("", "Format ID single tujuan ACP tidak sesuai !!!!");
                                }
                            }

                            if (list_id_tujuan.size() > 0) {
                                Log.i("", "AX");
                                String kode = Setting_variabel.generate_kodeACP(Setting_variabel.UserID);
                                if (koneksiUtama != null)
                                    koneksiUtama.KirimPaketACPTT(kode, Setting_variabel.UserID, list_id_tujuan, app_tujuan, tipe, deskripsi, paket);

                                Log.i("", "AXY");
                            }
                        }
                    }
                } catch (java.util.regex.PatternSyntaxException e) {
                }
            }
        }
    }

    /**
     * Queues an ACPFEEDB packet on topic kode + _RZ. The kode argument therefore names the
     * receiving topic, while tujuan appears only inside the body.
     */
    public void KirimPaketACPFEEDB(String kode, String id_asal, String tujuan, String app_tujuan, int tipe_int, String deskripsi, String paket) {

        String topik = kode + "_RZ";
        String isi_paket = "<ACPFEEDB>" + "<id_asal>" + id_asal + "</id_asal><id_tujuan>" + tujuan + "</id_tujuan>" + "<app_tujuan>" + app_tujuan + "</app_tujuan><type>" + String.valueOf(tipe_int) + "</type><des>" + deskripsi + "</des><paket>" + paket + "</paket></ACPFEEDB> ";
        System.out.println(isi_paket);

        String result = "";
        try {
            result = CompressString.compressBase64(isi_paket);
        } catch (Exception e) {
        }

        Model_Antrian_Paket m = new Model_Antrian_Paket();
        m.Topik = topik;
        m.Paket = result;
        Antrian_Paket.add(m);
    }

    /**
     * Same as KirimPaketACPFEEDB but with an ACPBROAD body, whose target goes in com_tujuan.
     */
    public void KirimPaketACPBROAD(String kode, String id_asal, String tujuan, String app_tujuan, int tipe_int, String deskripsi, String paket) {

        String topik = kode + "_RZ";
        String isi_paket = "<ACPBROAD>" + "<id_asal>" + id_asal + "</id_asal><com_tujuan>" + tujuan + "</com_tujuan>" + "<app_tujuan>" + app_tujuan + "</app_tujuan><type>" + String.valueOf(tipe_int) + "</type><des>" + deskripsi + "</des><paket>" + paket + "</paket></ACPBROAD> ";

        System.out.println(isi_paket);

        String result = "";
        try {
            result = CompressString.compressBase64(isi_paket);
        } catch (Exception e) {
        }

        Model_Antrian_Paket m = new Model_Antrian_Paket();
        m.Topik = topik;
        m.Paket = result;
        Antrian_Paket.add(m);
    }

    @Override
    public void connectionLost(Throwable cause) {
        // We get here if the connection is lost.

        Log.i(TAG, "Connection lost");

        mBinder.messageArrived("LOG: connectionLost");

        // The next countdown_cek tick runs the queued task_koneksi. Antrian_Paket is kept, so
        // unsent packets go out after the reconnect.
        mConnectionState = ConnectionState.NotConnected;

        if (!Antrian_Usaha_Konek.contains(task_koneksi)) {
            System.out.println("masuk antrian koneksi");
            Antrian_Usaha_Konek.add(task_koneksi);
        }
    }

    /**
     * Handles each incoming MQTT message: the raw text goes to the binder, then the Base64 payload
     * is decompressed. ACPTT packets for this user are stored once per kode and, unless their type
     * is 1, their paket text is sent to the local TCP clients. Short payloads containing #SIGNOUT#
     * trigger a sign-out. If decompression fails the payload stays empty, and both checks are
     * skipped.
     */
    @Override
    public void messageArrived(String topic, final MqttMessage message) {
        Log.i(TAG, message.toString());

        mBinder.messageArrived(message.toString());

        String isi_paket = "";

        try {
            isi_paket = CompressString.decompressBase64(message.toString());
        } catch (Exception e) {
        }
        boolean matches_acp = false;

        try {
            // Quick check on the first and last 20 characters only
            if (isi_paket.toString().length() >= 20) {
                // Example: for a 500-char packet, chars 0 to 19 and 480 to 499 are joined and
                // tested. <ACPTT> must therefore lie within the first 20 chars and </ACPTT> within
                // the last 20 before the full pattern is tried.
                String text = isi_paket.toString().substring(0, 20) + isi_paket.toString().substring(isi_paket.toString().length() - 20, isi_paket.toString().length());
                String acptt_org = "[\\w\\W\\s]*<ACPTT>[\\w\\W\\s]*</ACPTT>[\\w\\W\\s]*?";

                matches_acp = text.matches(acptt_org);
            }
        } catch (java.util.regex.PatternSyntaxException ex) {
        }

        if (matches_acp) {
            try {
                // The full pattern needs </type><des> and </des><paket> directly next to each
                // other plus a date tag, as KirimPaketACPTT writes them. Groups 1 to 8 are kode,
                // id_asal, id_tujuan, app_tujuan, type, des, paket and date.
                String acptt_org = "[\\w\\W\\s]*<ACPTT>[\\w\\W\\s]*<kode>([\\w\\W\\s]*)</kode>[\\w\\W\\s]*<id_asal>([\\w\\W\\s]*)</id_asal>"
                        + "[\\w\\W\\s]*<id_tujuan>([\\w\\W\\s]*)</id_tujuan>[\\w\\W\\s]*<app_tujuan>([\\w\\W\\s]*)</app_tujuan>"
                        + "[\\w\\W\\s]*<type>([\\w\\W\\s]*)</type><des>([\\w\\W\\s]*)</des>"
                        + "<paket>([\\w\\W\\s]*)</paket>[\\w\\W\\s]*<date>([\\w\\W\\s]*)</date>[\\w\\W\\s]*</ACPTT>[\\w\\W\\s]*";

                Pattern pattern_ACP = Pattern.compile(acptt_org);

                Matcher matcher_ACP = pattern_ACP.matcher(isi_paket);
                if (matcher_ACP.matches()) {
                    String kode_acp = matcher_ACP.group(1);
                    String idasal = matcher_ACP.group(2);
                    String id_tujuan = matcher_ACP.group(3);
                    String app_tujuan = matcher_ACP.group(4);
                    String tipe = matcher_ACP.group(5);
                    String deskripsi = matcher_ACP.group(6);
                    String paket = matcher_ACP.group(7);
                    String date = matcher_ACP.group(8);

                    // s_tgl is the local receive time, stored in CreateDateText.
                    Date dt = Calendar.getInstance().getTime();
                    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss.SSS");

                    String s_tgl = dateformat.format(dt);

                    dateformat.format(dt);

                    // Only packets addressed to UserID_ORI are stored; any other recipient counts
                    // toward jmlSalahKirim.
                    if (id_tujuan.equals(Setting_variabel.UserID_ORI)) {

                        jmlSalahKirim = 0;

                        // The INSERT ... SELECT with NOT EXISTS on KodeACP stores each code once,
                        // so a repeated message with the same kode adds no second row. The eighth
                        // bound value repeats kode_acp for that check, and new rows get status D.
                        String str_acp = "insert into ACP (KodeACP,SourceID,DestinationID,Tipe,Deskripsi,Paket,CreateDateText,Status) " +
                                "select * from (select ?,?,?,?,?,?,?,'D') as tmp " +
                                " where not exists (select * from ACP where KodeACP=?) limit 1;  ";
                        EksekusiCommandSQLite(str_acp, new Object[]{kode_acp, idasal, id_tujuan, tipe, deskripsi, paket, s_tgl, kode_acp});

                        // Type 1 packets are only stored. Other types are passed to the local
                        // clients and followed by a 100 ms pause on the callback thread.
                        if (!tipe.equalsIgnoreCase("1")) {
                            if (tcpserverACP != null) tcpserverACP.kirimBroadcast("" + paket);

                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Too many packets for another user: sign out and stop
                        jmlSalahKirim = jmlSalahKirim + 1;
                        if (jmlSalahKirim > 100) {
                            Setting_variabel.UserID = "";
                            Setting_variabel.UserID_ORI = "";
                            stopSelf();
                        }
                    }
                }
            }
            catch (java.util.regex.PatternSyntaxException ex) {
            }
        }

        try {
            // Only payloads of 9 to 14 characters are checked. #SIGNOUT# is 9 characters, so it
            // may carry at most five extra characters.
            if (isi_paket.toString().length() >= 9 && isi_paket.toString().length() < 15) {
                if (isi_paket.matches("[\\w\\W\\s]*#SIGNOUT#[\\w\\W\\s]*?")) {
                    Log.e("sendbroadcast", "signout");
                    broadcastCustomIntent("SIGNOUT", true);

                    Argumen_PaketSignOut argSOut = new Argumen_PaketSignOut();
                    argSOut.IsSignout = true;

                    // The sign-out argument goes to the binder as well as to the broadcast.
                    mBinder.AddPaketSignOut(argSOut);
                }
            }
        }
        catch (java.util.regex.PatternSyntaxException ex) {
        }

    }

    /**
     * Writes the bitmap under ThumbsTalk/TMP Image with a .jpg name, encoded as PNG; the quality
     * value of 100 has no effect on PNG. If the folder does not exist, the FileNotFoundException
     * is printed and nothing is written.
     */
    public void simpan_foto(Bitmap bitmap, String nama) {
        String nama_file = nama + ".jpg";

        Environment.getExternalStorageDirectory();

        File file = new File(Environment.getExternalStorageDirectory(), "/ThumbsTalk/TMP Image/" + nama_file);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks every queued packet whose file code equals kodefile as cancelled, and the send timer
     * drops such a packet when it reaches the head. It also sets the HistoryChat rows with that
     * KodeIMG to status C. A packet already published is removed by deliveryComplete as usual.
     */
    public void BatalkanAntrianFILE(final String kodefile) {
        Predicate<Model_Antrian_Paket> filter = new Predicate<Model_Antrian_Paket>() {
            public boolean apply(Model_Antrian_Paket item) {
                return item.getKodeFILE().equals(kodefile);
            }
        };

        // The filtered collection is a live view over Antrian_Paket, so it is iterated while
        // holding the list's lock. synchronizedList uses that same lock for the timer's removes.
        Collection<Model_Antrian_Paket> result = Collections2.filter(Antrian_Paket, filter);
        synchronized (Antrian_Paket) {
            if (result != null && result.size() > 0) {
                for (Model_Antrian_Paket m : result) {
                    Log.e("", "ADA antrian FILE");
                    m.IsCancel = true;
                    Log.e("", "batalkan uda diset");
                }
            }
        }

        EksekusiCommandSQLite("update HistoryChat set Status='C' where KodeIMG=?", new Object[]{kodefile});
    }

    /**
     * Publish confirmation. It removes the head of Antrian_Paket, which is the packet that was in
     * flight, plus any entries the filter selects. It then sets IsDeliverComplete so the next tick
     * may publish. The flag is set back to true even when decompression or the lookup throws, so
     * one failed confirmation does not hold the queue.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        try {
            final String data_masuk = CompressString.decompressBase64(token.getMessage().toString());

            Predicate<Model_Antrian_Paket> filter = new Predicate<Model_Antrian_Paket>() {
                public boolean apply(Model_Antrian_Paket item) {
                    return item.getPaket().equals(data_masuk);
                }
            };

            Collection<Model_Antrian_Paket> result = Collections2.filter(Antrian_Paket, filter);
            if (result != null) {
                Log.e("", "ADA delivery");
                System.out.println("size:" + Antrian_Paket.size());
                try {
                    synchronized (Antrian_Paket) {
                        // Removing index 0 depends on only the head being published at any time.
                        if (Antrian_Paket.size() > 0)
                            Antrian_Paket.remove(0);
                    }
                } catch (Exception ex) {
                }
                try {
                    Antrian_Paket.removeAll(result);
                } catch (Exception ex) {
                }

                System.out.println("size2:" + Antrian_Paket.size());
            }

            IsDeliverComplete = true;
        } catch (Exception e) {
            try {
                IsDeliverComplete = true;

            } catch (Exception ex) {
                IsDeliverComplete = true;
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void traceDebug(String tag, String message) {
    }

    @Override
    public void traceError(String tag, String message) {
    }

    /**
     * Only exceptions from the client's trace output are printed; debug and error trace lines are
     * dropped.
     */
    @Override
    public void traceException(String tag, String message, Exception e) {
        e.printStackTrace();
    }

    /**
     * Listener for every connect, subscribe and publish call that passes this. A connect result
     * arrives while the state is Connecting or NotConnected: the counters reset, sending is
     * unblocked and the topics are subscribed. Results that arrive while already Connected, such
     * as each subscribe or publish success, only set IsUsahaTimer.
     */
    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        Log.e("Refister", "service");
        Log.e("status", String.valueOf(mConnectionState));

        if (mConnectionState == ConnectionState.Connecting || mConnectionState == ConnectionState.NotConnected) {

            jml_usaha_connecting = 0;
            Setting_variabel.jml_usaha_connecting_stopself = 0;

            mConnectionState = ConnectionState.Connected;

            IsDeliverComplete = true;

            IsUsahaKonek = false;

            SetLangganan();
        } else {
            if (IsUsahaTimer == false) {
                IsUsahaTimer = true;
            }
        }
    }


    /**
     * Subscribes at QoS 2 to this user's UserID + _RZ topic, then to every topic in the Langganan
     * column of DaftarLangganan.
     */
    public void SetLangganan() {
        //SUBSCRIBE TOPIK LOGIN SENDIRI
        final String topicLogin = "" + Setting_variabel.UserID + "_RZ";
        TambahSubscription(topicLogin);

        //SUBSCRIBE TOPIK LANGGANAN
        final String sql = "select Langganan from DaftarLangganan";
        Cursor cursor = datasource.mDb.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String topic = cursor.getString(0);

                TambahSubscription(topic);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Subscribes to office at QoS 2, with this as the listener.
     */
    private void subscribe() {
        try {
            getClient().subscribe("office", 2, null, this);
        } catch (MqttSecurityException e) {
            e.printStackTrace();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes to one topic at QoS 2 with this as the listener. Any error, including a null
     * client, marks the state NotConnected and queues task_koneksi.
     */
    public void TambahSubscription(final String topik) {

        System.out.println("Tambah subskripsi: " + topik);

        boolean IsError = false;
        try {
            getClient().subscribe(topik, 2, null, this);
        } catch (MqttSecurityException e) {
            IsError = true;
            e.printStackTrace();
        } catch (MqttException e) {
            IsError = true;
            e.printStackTrace();
        } catch (Exception ex) {
            IsError = true;
            ex.printStackTrace();
        }

        if (IsError == true) {

            mConnectionState = ConnectionState.NotConnected;
            if (!Antrian_Usaha_Konek.contains(task_koneksi)) {
                System.out.println("masuk antrian koneksi");
                Antrian_Usaha_Konek.add(task_koneksi);
            }
        }
    }

    /**
     * Failure of a connect, subscribe or publish. It marks the state NotConnected, clears the
     * attempt flag and queues task_koneksi; if that task is already queued, the queue is cleared
     * and refilled with just that task.
     */
    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        String s = "LOG: onFailure ";

        if(exception != null) {
            s = "LOG: onFailure " + exception.toString();
        }
        mBinder.messageArrived(s);
        Log.e(TAG, s);

        mConnectionState = ConnectionState.NotConnected;
        IsUsahaKonek = false;
        if (!Antrian_Usaha_Konek.contains(task_koneksi)) {
            System.out.println("masuk antrian koneksi");
            Antrian_Usaha_Konek.add(task_koneksi);
        } else {
            Antrian_Usaha_Konek.removeAll(Antrian_Usaha_Konek);

            System.out.println("masuk antrian koneksi terpaksa");
            Antrian_Usaha_Konek.add(task_koneksi);
        }
    }

    public MqttAndroidClient getClient() {
        return mClient;
    }

    /**
     * Clients bind to mBinder, the ServiceBinder this class feeds with log lines, message text and
     * sign-out arguments.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Required by MediaPlayer.OnCompletionListener; it does nothing.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

    }
}
