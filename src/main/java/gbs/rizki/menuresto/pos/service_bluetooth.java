/*
 * connect starts a ConnectThread that opens the socket off the caller's thread. On success,
 * connected hands the socket to a ConnectedThread that reads until the link drops, and write sends
 * through that thread's stream from the caller's thread. The state, the two thread fields and the
 * state reports are changed under the service's own lock, so connect, connected, stop and the
 * failure paths run one at a time. A failed connect and a lost link both leave the service in
 * STATE_LISTEN.
 */
package gbs.rizki.menuresto.pos;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Keeps one Bluetooth (RFCOMM, serial port profile) connection to a printer and reports to the
 * caller's Handler: MESSAGE_STATE_CHANGE (arg1 = new state), MESSAGE_READ, MESSAGE_WRITE,
 * MESSAGE_DEVICE_NAME (bundle key "device_name") and MESSAGE_TOAST (bundle key "toast"). The
 * callers compare the toast texts "Unable to connect device" and "Device connection was lost", so
 * those two must stay as they are.
 */
public class service_bluetooth {
    private static final String TAG = "service_bluetooth";
    /**
     * The well-known Serial Port Profile service id that the RFCOMM socket is opened for.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    /**
     * STATE_LISTEN is the idle state after start, a failed connect or a lost link; no code here
     * accepts incoming connections.
     */
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    // Message types and bundle keys, the same numbers and names the callers declare.
    static final int MESSAGE_STATE_CHANGE = 1;
    static final int MESSAGE_READ = 2;
    static final int MESSAGE_WRITE = 3;
    static final int MESSAGE_DEVICE_NAME = 4;
    static final int MESSAGE_TOAST = 5;
    static final String DEVICE_NAME = "device_name";
    static final String TOAST = "toast";

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    /**
     * Read and written only while the service lock is held; setState reports every change.
     */
    private int mState;

    public service_bluetooth(Context context, Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mState = STATE_NONE;
        mHandler = handler;
    }

    public BluetoothAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * Each change is posted with the new state in arg1 and -1 in arg2.
     */
    private synchronized void setState(int state) {
        mState = state;
        if (mHandler != null) {
            mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
        }
    }

    public synchronized int getState() {
        return mState;
    }

    /** Drops any connection and waits for a new connect(). */
    public synchronized void start() {
        cancelThreads();
        setState(STATE_LISTEN);
    }

    /** Connects to the device, dropping any earlier connection. */
    public synchronized void connect(BluetoothDevice device) {
        // cancelThreads closes any socket in use, so an earlier ConnectThread's blocking connect
        // or a ConnectedThread's read ends with an exception.
        cancelThreads();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        // This runs while the lock is still held, and connected and the failure path need that
        // lock too, so listeners always see STATE_CONNECTING before STATE_CONNECTED or
        // STATE_LISTEN.
        setState(STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        // The finished ConnectThread is dropped without cancel because its socket now belongs to
        // the ConnectedThread.
        mConnectThread = null;
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
        }
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();

        String name;
        try {
            name = device.getName();
        } catch (SecurityException e) {
            name = null;
        }
        Message msg = mHandler.obtainMessage(MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        // Falls back to the MAC address when the name is null or cannot be read.
        bundle.putString(DEVICE_NAME, name == null ? device.getAddress() : name);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        // Sent after the ConnectedThread has started, so a listener that writes on STATE_CONNECTED
        // finds an open stream.
        setState(STATE_CONNECTED);
    }

    public synchronized void stop() {
        cancelThreads();
        setState(STATE_NONE);
    }

    /**
     * Not synchronized itself; each caller is a synchronized method.
     */
    private void cancelThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    /** Sends the bytes when connected; otherwise they are dropped. */
    public void write(byte[] out) {
        ConnectedThread r;
        // The thread is taken under the lock and the write is done outside it, so a slow write
        // does not block connect or stop. A socket closed in the meantime makes the write fail,
        // and the failure is logged.
        synchronized (this) {
            if (mState != STATE_CONNECTED) return;
            r = mConnectedThread;
        }
        // Write errors are only logged; no toast or state change follows.
        r.write(out);
    }

    private void sendToast(String text) {
        Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString(TOAST, text);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private void connectionFailed() {
        setState(STATE_LISTEN);
        sendToast("Unable to connect device");
    }

    private void connectionLost() {
        setState(STATE_LISTEN);
        sendToast("Device connection was lost");
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice mmDevice;
        private BluetoothSocket mmSocket;

        ConnectThread(BluetoothDevice device) {
            mmDevice = device;
        }

        public void run() {
            try {
                // Discovery is cancelled before connecting. The blocking connect runs here, off
                // the caller's thread and outside the lock.
                if (mAdapter != null) mAdapter.cancelDiscovery();
                mmSocket = mmDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                mmSocket.connect();
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "connect failed: " + e.getMessage());
                cancel();
                connectionFailed();
                return;
            }
            // Reached only after a successful connect. It takes the lock, so it waits while
            // connect or stop is running.
            connected(mmSocket, mmDevice);
        }

        void cancel() {
            try {
                if (mmSocket != null) mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed: " + e.getMessage());
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
            InputStream in = null;
            OutputStream out = null;
            try {
                in = socket.getInputStream();
                out = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "no socket streams: " + e.getMessage());
            }
            // If the streams cannot be obtained, both stay null; the first read then throws, which
            // run treats as a lost link, and each write is logged as failed.
            mmInStream = in;
            mmOutStream = out;
        }

        public void run() {
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    int bytes = mmInStream.read(buffer);
                    // read returns -1 at end of stream, and that is handled like a read error.
                    if (bytes < 0) throw new IOException("end of stream");
                    // The buffer is cloned because the next read reuses it; arg1 gives how many
                    // leading bytes are valid.
                    mHandler.obtainMessage(MESSAGE_READ, bytes, -1, buffer.clone()).sendToTarget();
                } catch (Exception e) {
                    synchronized (service_bluetooth.this) {
                        // Checked under the service lock so the check cannot interleave with
                        // cancelThreads replacing mConnectedThread.
                        if (mConnectedThread == this) connectionLost();
                    }
                    break;
                }
            }
        }

        void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
                mmOutStream.flush();
                // The same array is passed on without a copy.
                mHandler.obtainMessage(MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
            } catch (Exception e) {
                Log.e(TAG, "write failed: " + e.getMessage());
            }
        }

        void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed: " + e.getMessage());
            }
            // Closing the socket ends the read loop; a thread that is no longer the current
            // connection ends without reporting "Device connection was lost".
        }
    }
}
