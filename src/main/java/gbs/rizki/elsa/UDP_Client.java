package gbs.rizki.elsa;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class UDP_Client {
    Context mContext;
    private AsyncTask<Void, Void, Void> async_cient;
    public String HEADER_APP = "SFA";
    /**
     * Built when the object is created, so changing HEADER_APP afterwards does not change the
     * request text.
     */
    public String Message = "#REQUEST_PORT#" + HEADER_APP;
    public boolean konek = false;
    /**
     * Static, so the port from the last successful reply is readable without an instance; it stays
     * 0 until then.
     */
    public static int TCPPORT;
    InetAddress getBroadcastAddress() throws IOException {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        int broadcast = dhcp.ipAddress & dhcp.netmask | ~dhcp.netmask;
        byte[] quads = new byte[4];
        // DhcpInfo holds the first octet in the lowest byte, so bytes are taken from the low end
        // upward.
        for (int k = 0; k < 4; k++)
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        return InetAddress.getByAddress(quads);
    }
    public void NachrichtSenden(Context mContext) {
        this.mContext = mContext;
        async_cient = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                DatagramSocket ds = null;
                try {
                    ds = new DatagramSocket();
                    DatagramPacket dp;
                    dp = new DatagramPacket(Message.getBytes(), Message.length(), InetAddress.getByName("127.0.0.1"), 1434);
                    ds.setBroadcast(true);
                    ds.send(dp);
                    Log.d("UDP Clientku", "Client terkoneksi");
                    byte[] lmessage = new byte[1024];
                    // The buffer is reused for every packet; the text is copied out before the
                    // next receive, and datagrams longer than 1024 bytes are cut off.
                    while (true) {
                        DatagramPacket packet = new DatagramPacket(lmessage, lmessage.length);
                        ds.receive(packet);
                        String text = new String(packet.getData(), 0, packet.getLength());
                        Log.d("UDP packet diterima APPS", text + "  " + packet.getLength() + "  " + packet.getData().length);
                        Log.d("UDP data aja", text);
                        // Takes the letters between two '#' as the header and the digits after a
                        // later '#' as the port; e.g. "#SFA#x#5000" gives "SFA" and 5000. Only a
                        // reply whose header equals HEADER_APP ends the loop.
                        String regex = "[\\w\\Wa-zA-Z0-9\\s\\#]*?[\\#]([a-zA-Z]*)[\\#][\\w\\Wa-zA-Z0-9\\s]*[\\#]([0-9]*)[\\w\\Wa-zA-Z0-9\\s\\#]*?";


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
                                if (mat.group(1).equals(HEADER_APP)) {
                                    // An empty port group makes parseInt throw, which ends the
                                    // wait through the outer catch without setting TCPPORT.
                                    TCPPORT = Integer.parseInt("" + mat.group(2));
                                    Log.d("TCP", "Eksekusi PORT APPS " + UDP_Client.TCPPORT);
                                    break;
                                }
                            }
                        }
                        Log.d("UDP Clientku", "Terbaca");
                    }
                } catch (Exception e) {

                    Log.e("UDP Clientku error", "" + e);
                } finally {
                    if (ds != null) {
                        ds.close();

                        Log.e("UDP Clientku error", "Metu");
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        };
        // From API 11 the thread pool is used, so this long wait does not occupy the serial
        // executor that plain execute uses there.
        if (Build.VERSION.SDK_INT >= 11)
            async_cient.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        else
            async_cient.execute(new Void[0]);
    }

}
