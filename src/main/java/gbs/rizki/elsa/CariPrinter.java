/*
 * Searches for Epson printers through Finder and reports each device name it finds to the handler
 * given at construction. findstart stops any earlier search, waits for a running poll to end,
 * starts Finder, then schedules run every 500 ms on a single-thread scheduler. Each poll reads the
 * device list and posts it to handler; on that handler's looper thread, one ADDRESS message per
 * device goes to handlerkirim. stopfind cancels polling, shuts the scheduler down and stops
 * Finder, after which findstart does nothing.
 */
package gbs.rizki.elsa;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.epson.epsonio.DeviceInfo;
import com.epson.epsonio.EpsonIoException;
import com.epson.epsonio.Finder;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// Mencari printer
public class CariPrinter implements StatusChangeEventListener, BatteryStatusChangeEventListener, Runnable {
    ScheduledExecutorService scheduler ;
    ScheduledFuture<?> future;
    Context ctx;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so it
     * must be built on a thread that has a looper; device lists are handled on that thread.
     */
    Handler handlerkirim,handler=new Handler();
    /**
     * Serves as both the delay between polls and the sleep step of the wait loops, in
     * milliseconds.
     */
    static final int DISCOVERY_INTERVAL=500;

    public CariPrinter(Context ctx, Handler han){
        this.ctx    =   ctx;
        scheduler   =   Executors.newSingleThreadScheduledExecutor();
        handlerkirim=han;
    }

    public void findstart() {
        if (scheduler == null) {
            return;
        }

        // Finder.stop is retried while it fails with status 7; success or any other status ends
        // the loop.
        while(true) {
            try {
                Finder.stop();
                break;
            } catch(EpsonIoException e) {
                // memastikan task finding berjalan
                if(e.getStatus() ==   7) {
                    continue;
                }
                break;
            }
        }

        if (future != null) {
            future.cancel(false);
            // The single thread runs this empty task only after a poll already running ends.
            future = scheduler.schedule(new Runnable() { public void run() {} }, 0, TimeUnit.MILLISECONDS);
            while (!future.isDone()) { //Do Waiting
                try { Thread.sleep(DISCOVERY_INTERVAL); }
                catch (Exception e) { break; }
            }
            future  =   null;
        }

        try {
            // A failed start is ignored, and polling is scheduled anyway.
            Finder.start(ctx, 259, null);
        }catch(Exception e) {
        }

        // The first poll runs at once, and each later poll starts 500 ms after the previous one
        // ends.
        future = scheduler.scheduleWithFixedDelay(this, 0, DISCOVERY_INTERVAL, TimeUnit.MILLISECONDS);
    }

    public void stopfind(){
        if (future != null) {
            future.cancel(false);

            while (!future.isDone()) { //Do Waiting
                try { Thread.sleep(DISCOVERY_INTERVAL); }
                catch (Exception e) { break; }
            }

            future = null;
        }

        // scheduler becomes null, so any later findstart returns at once; searching again needs a
        // new CariPrinter.
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }

        while(true) {
            try {
                Finder.stop();
                break;
            } catch(EpsonIoException e) {
                // memastikan task finding berjalan
                if(e.getStatus() ==   7) {
                    continue;
                }
                break;
            }
        }
    }

    @Override
    public void onBatteryStatusChangeEvent(String s, int i) {

    }

    @Override
    public void onStatusChangeEvent(String s, int i) {

    }

    /**
     * It extends Thread but is only passed to handler.post, so its run executes on the handler's
     * looper thread and no new thread is started.
     */
    class UpdateListThread extends Thread { // Nambahin printer
        private DeviceInfo[]    list;
        public UpdateListThread(DeviceInfo[]  list) {
            this.list = list;
        }

        @Override
        public void run() {
            isitext("jalankan printer 4");
            if(list   !=  null) {
                isitext("jalankan printer list" + list.length);
                for(int i = 0; i < list.length; ++ i) {
                    String printerName 	= 	list[i].getPrinterName(),
                    deviceName = 	list[i].getDeviceName();

                    HashMap<String, String> printerMap = new HashMap<String, String>();
                    printerMap.put("PrinterName", 	printerName);
                    printerMap.put("Address", 		deviceName);

                    isitext("jalankan printer ada" + printerName);
                    isialamattext(deviceName);

                    // Sends one message per device on every poll, so a printer that stays visible
                    // is reported again about every 500 ms.
                    Message msg = handlerkirim.obtainMessage();
                    Bundle b    =   new Bundle();
                    b.putString("status", "ADDRESS");
                    b.putString("isi",deviceName);
                    msg.setData(b);
                    handlerkirim.sendMessage(msg);
                }

            } else {
                isitext("jalankan printer kososng");

            }

        }
    };

    public static void isitext(String    isi){

    }
    public static void isialamattext(String    isi){

    }

    @Override
    public void run() {
        isitext("jalankan printer 1");
        DeviceInfo[]    list;
        try {
            // Exceptions are caught here because one that escaped run would stop
            // scheduleWithFixedDelay from running any later poll.
            list = Finder.getDeviceInfoList(-2);
            isitext("jalankan printer 2");

            handler.post(new UpdateListThread(list));
            isitext("jalankan printer 3");
        } catch (Exception    e) {
            Log.e("erro",    String.valueOf(e.getMessage()));
        }
    }


}
