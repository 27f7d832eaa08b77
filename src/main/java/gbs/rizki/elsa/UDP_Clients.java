package gbs.rizki.elsa;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class UDP_Clients {
    Context mContext;
    private AsyncTask<Void, Void, Void> async_cient;
    /**
     * volatile so the calling thread sees the socket created on the worker when it closes it in
     * the next NachrichtSenden call.
     */
    private volatile DatagramSocket udpSocket;
    public String HEADER_APP = "RESTO";
    public String Message = "#REQUEST_PORT#" + HEADER_APP;
    public boolean konek = false;
    public static int TCPPORT,TCPPORT2;
    private TCPClient mTcpClient;
    InetAddress getBroadcastAddress() throws IOException {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        int broadcast = dhcp.ipAddress & dhcp.netmask | ~dhcp.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++)
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        return InetAddress.getByAddress(quads);
    }
    public void NachrichtSenden(Context mContext) {
        this.mContext = mContext;
      // Interrupting the worker does not end a blocked DatagramSocket.receive; closing the socket
      // makes that receive throw, so the old loop exits through its catch and finally.
      if(async_cient !=null){
          async_cient.cancel(true);
          if (udpSocket != null) {
              udpSocket.close();
          }
      }
        async_cient = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                DatagramSocket ds = null;
                // Send failures close the socket and return early, so the receive loop below only
                // ever runs on an open socket.
                try {
                    ds = new DatagramSocket();
                    udpSocket = ds;
                    DatagramPacket dp;
                    dp = new DatagramPacket(Message.getBytes(), Message.length(), InetAddress.getByName("127.0.0.1"), 1434);
                    ds.setBroadcast(true);
                    ds.send(dp);
                    Log.d("UDP Clientku", "Client terkoneksi");
                } catch (Exception e) {
                    Log.e("UDP Clientku error", "" + e);
                    if (ds != null) {
                        ds.close();
                    }
                    return null;
                }

                try {
                    while(true) {
                        // A fresh 2000-byte buffer each pass; longer datagrams are cut to that
                        // size.
                        byte[] lmessage = new byte[2000];
                        Log.i("UDP", "mbalik maneh");
                    DatagramPacket packet = new DatagramPacket(lmessage, lmessage.length);
                    ds.receive(packet);
                    String text = new String(packet.getData(), 0, packet.getLength());
                    Log.d("UDP packet received dari ELSA client", text + "  " + packet.getLength() + "  " + packet.getData().length);
                    Log.d("UDP data aja", text);
                    // Header is the letters between two '#', then any text, then ':' digits and
                    // '#' digits; e.g. "#RESTO#host:1234#5678" gives groups "RESTO", "1234" and
                    // "5678", and the third becomes TCPPORT. A reply ending ":1234#" has an empty
                    // third group and is skipped by the check below.
                    String regex = "[\\w\\Wa-zA-Z0-9\\s\\\\#]*?[\\#]([a-zA-Z]*)[\\#][\\w\\W\\s]*[\\:]([0-9]*)[\\#]([0-9]*)[\\w\\Wa-zA-Z0-9\\s\\#]*?";


                    boolean m = false;
                    try {
                        m = text.matches(regex);
                    } catch (PatternSyntaxException ex) {
                        m = false;
                    }
                    if (m) {
                        Pattern pat = Pattern.compile(regex);
                        Matcher mat = pat.matcher(text);
                        if (mat.matches()) {
                            if (mat.group(1).equals(HEADER_APP) && !mat.group(3).isEmpty()) {
                                TCPPORT = Integer.parseInt("" + mat.group(3));
                                // Looper.prepare throws if the thread already has a Looper, so it
                                // is only called when myLooper is null.
                                if(Looper.myLooper() == null)
                                {
                                    Looper.prepare();
                                }
                                // The loop keeps running after starting a task, so every matching
                                // reply starts another connectTask and overwrites TCPPORT.
                                if (Build.VERSION.SDK_INT >= 11)
                                    new connectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                else
                                    new connectTask().execute();
                                Log.d("TCP", "Eksekusi port " + UDP_Clients.TCPPORT);
                            }
                        }
                    }
                    Log.d("UDP Clientku", "Terbaca");
                }
                } catch (Exception e) {
                    Log.e("UDP Clientku error", "" + e);
                } finally {
                    // Reached when receive throws, e.g. after the next NachrichtSenden closes this
                    // socket; ds is non-null here because the send failure path already returned.
                    ds.close();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        };
        if (Build.VERSION.SDK_INT >= 11)
            async_cient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        else
            async_cient.execute(new Void[0]);
    }
    /**
     * Runs on the thread pool: replaces mTcpClient with a new TCPClient whose listener ignores
     * messages, and sets TCPClient's static SERVERIP and SERVERPORT through that instance, so
     * every TCPClient sees them. It returns null, so onPostExecute receives null.
     */
    public class connectTask extends AsyncTask<String, String, TCPClient> {
        @Override
        protected TCPClient doInBackground(String... message) {

            //we create a TCPClient object and set the server address
            mTcpClient = new TCPClient(new TCPClient.OnMessageReceived() {
                @Override
                //here the messageReceived method is implemented
                public void messageReceived(String message) {
                }
            });
            mTcpClient.SERVERIP = "127.0.0.1";
            mTcpClient.SERVERPORT = TCPPORT;
            Log.d("TCP","mlaku");

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            Log.d("Datanya",""+values[0]);
        }

        @Override
        protected void onPostExecute(TCPClient tcpClient) {

        }
    }


}
