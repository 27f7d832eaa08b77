/*
 * Fills one list with the paired devices and, after Scan is tapped, with devices found by
 * discovery. mAddresses is kept in step with the list rows, so a tapped position maps straight to
 * its MAC address. The receiver registered in onCreate feeds found devices through the same
 * addDevice path and is unregistered in onDestroy. Calls that need Bluetooth permission are
 * wrapped, so a missing permission leaves the list shorter instead of ending the screen.
 */
package gbs.rizki.menuresto.pos;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Set;

import gbs.omegabiz.cloud.R;

/**
 * Bluetooth printer picker. Lists the paired devices, can scan for others, and returns the
 * chosen device's MAC address in EXTRA_DEVICE_ADDRESS with RESULT_OK. Back returns
 * RESULT_CANCELED.
 */
public class device_list extends Activity {
    /**
     * Intent extra key that PrintBluetooth reads the chosen address from.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    private BluetoothAdapter mBtAdapter;
    private ArrayAdapter<String> mDevicesAdapter;
    /**
     * Runs parallel to mDevicesAdapter: entry i is the address of row i, because each row shows
     * the name and the address as one string.
     */
    private final ArrayList<String> mAddresses = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_device_list);
        // Set first, so leaving by Back, or any other exit without a tap, reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        mDevicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView lvDevice = (ListView) findViewById(R.id.lv_device_bt);
        lvDevice.setAdapter(mDevicesAdapter);
        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mBtAdapter != null) {
                    try {
                        // Discovery is stopped before returning so it is not still running when
                        // the caller connects. A permission error here is ignored because the
                        // address is still returned.
                        mBtAdapter.cancelDiscovery();
                    } catch (SecurityException e) {
                    }
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DEVICE_ADDRESS, mAddresses.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        Button btnScan = (Button) findViewById(R.id.btn_scan_device_bt);
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays hidden while scanning and comes back only when the scan cannot
                // start.
                v.setVisibility(View.GONE);
                doDiscovery();
            }
        });

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered even when there is no adapter, so the unregister in onDestroy always has a
        // matching registration.
        registerReceiver(mReceiver, filter);

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter != null) {
            try {
                // getBondedDevices throws SecurityException when Bluetooth permission is missing;
                // the list then starts empty.
                Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
                if (pairedDevices != null) {
                    for (BluetoothDevice device : pairedDevices) {
                        addDevice(device);
                    }
                }
            } catch (SecurityException e) {
            }
        }
    }

    private void addDevice(BluetoothDevice device) {
        String address = device.getAddress();
        // A device already listed, such as a paired printer that discovery reports again, is not
        // added twice.
        if (mAddresses.contains(address)) return;
        String name;
        try {
            name = device.getName();
        } catch (SecurityException e) {
            name = null;
        }
        mAddresses.add(address);
        // A device without a readable name shows as an empty first line above its address.
        mDevicesAdapter.add((name == null ? "" : name) + "\n" + address);
    }

    private void doDiscovery() {
        if (mBtAdapter == null) return;
        setTitle("Scanning for devices...");
        try {
            // A running discovery is cancelled and started again, so each tap begins a fresh scan.
            if (mBtAdapter.isDiscovering()) {
                mBtAdapter.cancelDiscovery();
            }
            mBtAdapter.startDiscovery();
        } catch (SecurityException e) {
            setTitle("Select a printer");
            findViewById(R.id.btn_scan_device_bt).setVisibility(View.VISIBLE);
            Toast.makeText(this, "Bluetooth scan permission not granted", Toast.LENGTH_SHORT).show();
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) addDevice(device);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                // Only the title is reset; the Scan button stays hidden after a completed scan.
                setTitle("Select a printer");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBtAdapter != null) {
            try {
                // Stops any scan this screen started so it does not keep running after the picker
                // closes.
                mBtAdapter.cancelDiscovery();
            } catch (SecurityException e) {
            }
        }
        unregisterReceiver(mReceiver);
    }
}
