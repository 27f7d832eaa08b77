/*
 * Runs one select on the shared connection in Login_Activity.koneksiku. When that fails, it passes
 * handler_status to Login_Activity.reconnecting2 and runs the query once more if handler_status
 * later receives "OK". Outcomes reach the caller through hdr as a Bundle "status" string:
 * "Reconnecting" right after the failure, then "OK" or "ERR". The rows are read with getHasil.
 * ProsesQuery returns an empty string when the first try worked, and "ERROR" when the outcome will
 * arrive later through hdr.
 */
package gbs.rizki.elsa;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.sql.ResultSet;

public class Reconnect {
    private String query;
    private ResultSet rs;
    private Context ctx;
    private Handler hdr;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * Reconnect must be created on a thread with a Looper, and replies are handled on that thread.
     */
    final Handler handler_status = new Handler()
    {
        public void handleMessage(Message msg)
        {
            Bundle b = msg.getData();
            String pesan = b.getString("status");
            // Only "OK" and "ERR" are acted on; a missing or different status sends nothing to
            // hdr.
            if (pesan != null)
            {
                if (pesan.equals("OK"))
                {
                    Log.e("berhasil","reconnect");
                    String status = "OK";
                    try
                    {
                        // A failure here is not retried; it is only reported to hdr as ERR.
                        rs = Login_Activity.koneksiku.conn.createStatement().executeQuery(query);
                    }
                    catch (Exception ex)
                    {
                        status = "ERR";
                    }

                    Message msg1 = hdr.obtainMessage();
                    Bundle b1 = new Bundle();
                    b1.putString("status", status);
                    msg1.setData(b1);
                    hdr.sendMessage(msg1);
                }
                else if (pesan.equals("ERR"))
                {
                    Message msg1 = hdr.obtainMessage();
                    Bundle b1 = new Bundle();
                    b1.putString("status", "ERR");
                    msg1.setData(b1);
                    hdr.sendMessage(msg1);
                }
            }
        }
    };

    public Reconnect(String query, Context ctx, Handler hdr)
    {
        this.query = query;
        this.ctx = ctx;
        this.hdr = hdr;
    }

    public String getQuery(){
        return query;
    }
    public ResultSet getHasil(){
        return rs;
    }

    public String ProsesQuery()
    {
        String pesan = "";
        try
        {
            rs = Login_Activity.koneksiku.conn.createStatement().executeQuery(query);
        }
        catch (Exception ex)
        {
            Login_Activity.reconnecting2(handler_status);
            pesan = "ERROR";

            Message msg = hdr.obtainMessage();
            Bundle b = new Bundle();
            b.putString("status", "Reconnecting");
            msg.setData(b);
            hdr.sendMessage(msg);
        }

        return pesan;
    }
}
