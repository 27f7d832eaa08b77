/*
 * Keeps a TCP connection to a server at SERVERIP:SERVERPORT open in a background AsyncTask. It
 * logs in with an ACPLOGIN message, acknowledges each ACPPAK packet it receives and forwards the
 * packet text to a Handler set by a bound client. onStartCommand starts a connectTaskServer, whose
 * doInBackground runs the reconnect loop in run and runSekali; when that loop gives up,
 * onPostExecute starts a fresh task. A .close file under Login_Activity.rootDir stops the cycle at
 * each check, and onDestroy sets dihentikan and closes the socket so the blocking read returns.
 * Between connections the loop waits for a connected network whose ping succeeds, and
 * onTaskRemoved schedules a restart one second after the task is removed.
 */
package gbs.rizki.elsa;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Bound clients reach the instance through LocalBinder.getService and then register their Handler
 * with setHandler.
 */
public class ServiceACP extends Service {
	static final String ACTION_FOREGROUND = "gbs.omegabiz.cloud.FOREGROUND";
	static final String ACTION_BACKGROUND = "gbs.omegabiz.cloud.BACKGROUND";
	/**
	 * Holds only the characters of the latest read, not the packet buffer, and is set to null
	 * after each read is processed.
	 */
	public static String serverMessage;
	/**
	 * A static initializer runs once per class load, so onCreate reads the setting again to apply
	 * the current port to each new service instance.
	 */
	public static int SERVERPORT = Setting_variabel_OC.portACP;
	public static String SERVERIP = "127.0.0.1";
	Socket socket;
	Handler handler;
	BufferedReader in;
	PrintWriter out;
	Timer myTimer;
	Timer timerCek;
	private final IBinder myBinder = new LocalBinder();
	/**
	 * Returned from onBind; a client in the same process gets the service object itself and can
	 * call its methods directly.
	 */
	public class LocalBinder extends Binder {
		public ServiceACP getService() {
			System.out.println("I am in Localbinder ");
			return ServiceACP.this;
		}
	}

	public void IsBoundable() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("I am in Ibinder onBind method");
		return myBinder;
	}

	private final Charset UTF8_CHARSET = Charset.forName("UTF-8");

	/**
	 * This initial task is never executed; onStartCommand and onPostExecute cancel whatever
	 * taskUpl holds and replace it with a newly executed task.
	 */
	connectTaskServer taskUpl = new connectTaskServer();
	/**
	 * Set once the connection task is started, so repeated start commands to the same instance do
	 * not start another; only onDestroy clears it.
	 */
	boolean udaJalanServis = false;
	/**
	 * Written on the main thread in onDestroy and read by the background loop, hence volatile;
	 * once it is true, no reconnect or new task is started.
	 */
	volatile boolean dihentikan = false;
	// Chars read from the server that are not yet part of a handled packet.
	private final StringBuilder bufPaket = new StringBuilder();

	private NotificationManager mNM;

	@Override
	public void onCreate() {
		super.onCreate();
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // If either lookup fails, both Methods are set to null and the compat methods fall back to
        // plain notifications.
        try {
            mStartForeground = getClass().getMethod("startForeground",
                    mStartForegroundSignature);
            mStopForeground = getClass().getMethod("stopForeground",
                    mStopForegroundSignature);
        } catch (NoSuchMethodException e) {
            mStartForeground = mStopForeground = null;
        }
		System.out.println("I am in on create");
		SERVERPORT = Setting_variabel_OC.portACP;
		try {
			myTimer = new Timer();
		} catch (Exception e) {
			Log.e("e", e.toString());
		}
	}

	/**
	 * Malformed bytes become the replacement character, as String(byte[], Charset) does.
	 */
	String decodeUTF8(byte[] bytes) {
		return new String(bytes, UTF8_CHARSET);
	}

	byte[] encodeUTF8(String string) {
		return string.getBytes(UTF8_CHARSET);
	}

	/**
	 * Called when the user removes the app's task; an alarm then starts this service again one
	 * second later.
	 */
	public void onTaskRemoved(Intent rootIntent) {
		Intent restartServiceIntent = new Intent(getApplicationContext(),
				this.getClass());
		restartServiceIntent.setPackage(getPackageName());

		PendingIntent restartServicePendingIntent;

		// From API level S a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
		// there.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
			restartServicePendingIntent = PendingIntent
					.getService(
							getApplicationContext(),
							1,
							restartServiceIntent,
							PendingIntent.FLAG_ONE_SHOT
									| PendingIntent.FLAG_IMMUTABLE);
		} else {
			restartServicePendingIntent = PendingIntent
					.getService(
							getApplicationContext(),
							1,
							restartServiceIntent,
							PendingIntent.FLAG_ONE_SHOT);
		}

		AlarmManager alarmService = (AlarmManager) getApplicationContext()
				.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME does not wake the device, so if it is asleep the restart waits until it
		// wakes.
		alarmService.set(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + 1000,
				restartServicePendingIntent);

		super.onTaskRemoved(rootIntent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// If the .close file is present, the service stops instead of starting a connection.
		if (!ServiceACP.cekfileclose()) {
			if (intent != null) {
				if (!udaJalanServis) {
					// cancel(true) interrupts the old task's thread, but a read blocked on the
					// socket ends only when stopClient closes that socket.
					if (taskUpl!=null) {
						taskUpl.cancel(true);
					}
					// THREAD_POOL_EXECUTOR gives this long-running task its own pool thread
					// instead of the serial executor that other AsyncTasks share.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						taskUpl = (connectTaskServer) new connectTaskServer()
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										new String[] {});
					} else {
						taskUpl = (connectTaskServer) new connectTaskServer()
								.execute(new String[] { "" });
					}
					udaJalanServis = true;
					// This timer task only logs, every 10 seconds after a 10-second delay.
					myTimer.scheduleAtFixedRate(new TimerTask() {
						public void run() {
							Log.e("proses acp", "send lic");
						}
					}, 10000, 10000);

				}
			}
		} else {
			myTimer.cancel();
			this.stopSelf();
		}
		// START_STICKY makes the system recreate a killed service and call onStartCommand with a
		// null intent, which starts nothing above.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("destroy service", "stop");
		// Set before the socket is closed, so when the blocked read fails, runSekali sees
		// dihentikan and returns false instead of reconnecting.
		dihentikan = true;
		if (taskUpl != null) {
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no replacement
			// task is started.
			taskUpl.cancel(true);
		}
		if (myTimer != null) {
			myTimer.cancel();
		}
		stopClient();
		udaJalanServis = false;
		this.stopSelf();
	}

	/**
	 * The Handler gets one Message for each matching keyword in each ACPPAK packet, with the
	 * keyword under "status" and the packet text under "isi"; with no handler set, packets are
	 * still acknowledged.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;

	}

	public Handler getHandler() {
		return this.handler;
	}

	private boolean mRun = false;
	/**
	 * Last number seen in a #SES<n># marker from the server.
	 */
	private int sesi = 0;

	/**
	 * Closing the socket from another thread makes the blocking read in runSekali throw, which
	 * ends the read loop. Errors while closing are ignored, and the fields keep the closed objects
	 * until the next connection replaces them.
	 */
	public void stopClient() {
		mRun = false;

		try {
			if (socket != null) {
				socket.close();
			}

			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}

		} catch (Exception e) {

		}
	}

	public void sendMessage(String message) {
		// checkError flushes and reports any earlier write error, after which messages are dropped
		// silently. print does not trigger the writer's autoflush, which only println, printf and
		// format do, so flush is called here.
		if (out != null && !out.checkError()) {
			Log.e("send", message);
			out.print(message);
			out.flush();

		}
	}

	int jml_run = 0;
	int jml_run_dalam = 0;

	/**
	 * Runs on the task's background thread and returns only when runSekali declines to reconnect;
	 * connecting, reading, waiting and sleeping all block this thread.
	 */
	public void run() {
		while (runSekali()) {
		}
	}

	/**
	 * Makes one connection and reads until end of stream, an error or dihentikan, then waits for
	 * the network. It returns true to reconnect at once or false to end this task.
	 */
	private boolean runSekali() {
		mRun = true;
		// Each connection starts with an empty buffer, so a partial packet from the last
		// connection is not joined to the new stream.
		bufPaket.setLength(0);

		try {

			// An unknown host or a refused connection throws to the outer catch, and the method
			// goes on to the reconnect steps below.
			InetAddress serverAddr = InetAddress.getByName(SERVERIP);

			Log.e("TCP Client", "C: Connecting...");

			// create a socket to make the connection with the server
			socket = new Socket(serverAddr, SERVERPORT);

			try {

				// send the message to the server
				out = new PrintWriter(new BufferedWriter(
						new OutputStreamWriter(socket.getOutputStream())), true);

				Log.e("TCP Client", "C: Sent.");

				Log.e("TCP Client", "C: Done.");

				// receive the message which the server sends back
				in = new BufferedReader(new InputStreamReader(
						socket.getInputStream()));

				// in this while the client listens for the messages sent by
				// the server

				sendMessage("<ACPLOGIN><apps>OC</apps></ACPLOGIN>");

				Log.e("mRun", "" + mRun);
				while (mRun && !dihentikan) {
					Log.e("jalan run ku", "" + mRun);
					// Reads are collected in bufPaket, so an ACPPAK packet may span several reads.
					char[] charsIn = new char[1024];

					Log.e("proses", "buffer");
					// Blocks until at least one char arrives; -1 means the server closed the
					// stream, which ends the loop normally.
					int charsinhasil = in.read(charsIn, 0, charsIn.length);
					Log.e("proses", "akan charsin");
					Log.e("charsIn", "'" + charsinhasil + "'");
					if (charsinhasil == -1) {
						mRun = false;
						break;
					}
					Log.e("proses", "masuk if");
					serverMessage = new StringBuilder(charsinhasil).append(
							charsIn, 0, charsinhasil).toString();

					try {
						// The patterns use [\w\W\s]* to match any character, newlines included.
						// With "<ACPPAK><kode>7</kode>#REFRESH#</ACPPAK>" the reply is
						// "<ACKACPAK><kode>7</kode></ACKACPAK>" and responMsg is "#REFRESH#".
						// Text before the first <ACPPAK> is dropped, and each complete ACPPAK element
						// is handled in order and then removed.
						int awal = bufPaket.indexOf("<ACPPAK>");
						// With no <ACPPAK> buffered, only the last 7 chars are kept, enough for a
						// start tag cut across two reads: with 10 chars buffered, 10 - 8 + 1 = 3
						// are deleted.
						bufPaket.delete(0, awal >= 0 ? awal : Math.max(0, bufPaket.length() - "<ACPPAK>".length() + 1));
						bufPaket.append(charsIn, 0, charsinhasil);
						// The regex runs only once a closing tag has arrived, and an incomplete
						// packet stays buffered for the next read.
						boolean cocok = bufPaket.indexOf("</ACPPAK>") >= 0;
						if (cocok == true) {
							Pattern pattern2 = Pattern
									.compile("<ACPPAK>[\\w\\W\\s]*?<kode>([\\w\\W\\s]*?)</kode>([\\w\\W\\s]*?)</ACPPAK>");

							Matcher matcher2 = pattern2
									.matcher(bufPaket);
							// Each packet is acknowledged with its kode before its text is
							// dispatched.
							while (matcher2.find()) {
								sendMessage("<ACKACPAK><kode>"
										+ matcher2.group(1) + "</kode></ACKACPAK>");
								String responMsg = matcher2.group(2);
								// Deleting the handled packet and resetting makes the next find
								// scan the shortened buffer from its start; without the reset the
								// matcher would keep its old offset into text that has moved.
								bufPaket.delete(0, matcher2.end());
								matcher2.reset();

								// A received packet resets the reconnect count, so the next
								// connection failure gets the quick retries again.
								jml_run = 0;
								// The keyword checks are case-sensitive and independent, so one
								// packet can send several messages: "#ConfirmCustomerView#" sends
								// ConfirmCustomerView and then CUSTVIEW, as it also contains
								// "CustomerView#".
								if (handler != null) {
									boolean REFRESH = responMsg
											.contains("#REFRESH#");
									if (REFRESH) {
										// handler.sendMessage queues the message on the handler's
										// own looper thread, so the receiving code does not run on
										// this reading thread.
										Message msg2 = handler.obtainMessage();
										Bundle bundle2 = new Bundle();
										bundle2.putString("status", "REFRESH");
										bundle2.putString("isi", responMsg);
										msg2.setData(bundle2);
										handler.sendMessage(msg2);
									}

									boolean CONFIRM = responMsg
											.contains("#CONFIRM#");
									if (CONFIRM) {
										Message msg2 = handler.obtainMessage();
										Bundle bundle2 = new Bundle();
										bundle2.putString("status", "CONFIRM");
										bundle2.putString("isi", responMsg);
										msg2.setData(bundle2);
										handler.sendMessage(msg2);
									}
									if (responMsg
											.contains("#ConfirmCustomerView#")) {
										Message msg2 = handler.obtainMessage();
										Bundle bundle2 = new Bundle();
										bundle2.putString("status",
												"ConfirmCustomerView");
										bundle2.putString("isi", responMsg);
										msg2.setData(bundle2);
										handler.sendMessage(msg2);
									}
									if (responMsg.contains("CustomerView#")
											|| responMsg
													.contains("PaymentView#")) {
										Message msg2 = handler.obtainMessage();
										Bundle bundle2 = new Bundle();
										bundle2.putString("status", "CUSTVIEW");
										bundle2.putString("isi", responMsg);
										msg2.setData(bundle2);
										handler.sendMessage(msg2);
									}

								}
							}
						}
					} catch (PatternSyntaxException e) {
						// Syntax error in the regular expression
					}

					boolean authency = false;
					authency = serverMessage
							.contains("<ACKACPTT>OK</ACKACPTT>");
					authency = serverMessage
							.contains("<ACKACPLOGIN>OK</ACKACPLOGIN>");

					boolean coba2 = false;
					try {
						// Only this read's chunk is checked, so a #SES<n># marker split across two
						// reads is not seen. With "..#SES42#.." in one chunk, sesi becomes 42.
						coba2 = serverMessage
								.matches("[\\w\\W\\s]*?[\\#]SES([0-9]*)[\\#][\\w\\W\\s]*?");
					} catch (PatternSyntaxException e) {
						// Syntax error in the regular expression
					}

					if (coba2 == true) {
						Pattern pattern2 = Pattern
								.compile("[\\w\\W\\s]*?[\\#]SES([0-9]*)[\\#][\\w\\W\\s]*?");

						Matcher matcher2 = pattern2
								.matcher(serverMessage);
						if (matcher2.matches()) {
							sesi = Integer.parseInt(matcher2.group(1));

							Log.i("MATCH", "MATCH sesi:" + sesi);

						}

					}
					Log.e("RESPONSE FROM SERVER SERVICE ACP",
							"S: Received Message: '" + serverMessage
									+ "'");

					serverMessage = null;
					Log.e("proses", "setelah if");
				}

			} catch (Exception e) {
				try {
					Log.e("TCP Client", "S: Error", e);
					e.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
					Log.e("TCP", "C: Error", e2);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TCP", "C: Error", e);
		}

		Log.e("proses", "selesai");
		// the socket must be closed. It is not possible to
		// reconnect to this socket
		// after it is closed, which means a new socket instance
		// has to be created.
		stopClient();

		// Polls once a second until a network is connected and a ping succeeds, or the service is
		// destroyed; each check can also take as long as a ping.
		boolean udaconek = isConnectingToInternet();

		while (udaconek == false && !dihentikan) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
			udaconek = isConnectingToInternet();
			Log.e("Eksek Query", "Cek Koneksi Internet");

		}
		// jml_run counts reconnects since the last ACPPAK packet, which resets it to 0. Below 5 it
		// reconnects again on the same thread.
		jml_run = jml_run + 1;

		if (jml_run < 5 && ServiceACP.cekfileclose() == false && !dihentikan) {
			return true;

		} else if (ServiceACP.cekfileclose() == false && !dihentikan) {
			try {
				Thread.sleep(10000);
			} catch (Exception e) {
			}
		} else {
			// Reached when the .close file exists or the service was destroyed.
			myTimer.cancel();
			this.stopSelf();
		}
		return false;

	}

	/**
	 * Set in onCreate, and null when the reflective lookup failed.
	 */
	private Method mStartForeground;
	private Method mStopForeground;
    private static final Class[] mStartForegroundSignature = new Class[] {
        int.class, Notification.class};
    private static final Class[] mStopForegroundSignature = new Class[] {
        boolean.class};

    private Object[] mStartForegroundArgs = new Object[2];
    private Object[] mStopForegroundArgs = new Object[1];

	/**
	 * Exceptions from the reflective call are swallowed. Without the Method, the notification is
	 * only posted through NotificationManager, and the service is not marked as foreground.
	 */
	void startForegroundCompat(int id, Notification notification) {
		// If we have the new startForeground API, then use it.
		if (mStartForeground != null) {
			mStartForegroundArgs[0] = Integer.valueOf(id);
			mStartForegroundArgs[1] = notification;
			try {
				mStartForeground.invoke(this, mStartForegroundArgs);
			} catch (InvocationTargetException e) {
				// Should not happen.
				
			} catch (IllegalAccessException e) {
				// Should not happen.
				
			}
			return;
		}

		// Fall back on the old API.
		mNM.notify(id, notification);
	}

	/**
	 * Passing true also removes the notification; the fallback cancels the notification with that
	 * id.
	 */
	void stopForegroundCompat(int id) {
		// If we have the new stopForeground API, then use it.
		if (mStopForeground != null) {
			mStopForegroundArgs[0] = Boolean.TRUE;
			try {
				mStopForeground.invoke(this, mStopForegroundArgs);
			} catch (InvocationTargetException e) {
				// Should not happen.
				
			} catch (IllegalAccessException e) {
				// Should not happen.
				
			}
			return;
		}

		// Fall back on the old API.
		mNM.cancel(id);
	}

	/**
	 * Returns true only when the .close file exists; any exception gives false.
	 */
	public static boolean cekfileclose() {
		boolean ceknih = false;
		try {
			String path = Login_Activity.rootDir+"/OmegaBizCloud/.close";
			File fileCek = new File(path);
			if (fileCek.exists()) {
				ceknih = true;
				
			}

		} catch (Exception e) {
		}

		return ceknih;
	}

	/**
	 * Returns at the first network in CONNECTED state, with true only if a ping of the fixed host
	 * gives a non-empty result. No connected network, or any exception, gives false.
	 */
	public boolean isConnectingToInternet() {

		try {

			// just in case it is null
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}

			ConnectivityManager connectivity = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean connected = false;
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							connected = !ping("www.google.com").equals("");
							return connected;
						}
					}

				}
			}

			return false;

		} catch (Exception e) {
		}

		return false;

	}

	/**
	 * Runs one ping and returns "OK" or an empty string from its summary line; an IOException
	 * gives an empty string. If neither pattern matches, the raw output is returned, and callers
	 * count it as success because it is not empty.
	 */
	public static String ping(String URL) {

		String hasil = "";

		try {
			Process p = Runtime.getRuntime().exec(
					"/system/bin/ping -c 1 " + URL);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					p.getInputStream()));

			int i;

			char[] buffer = new char[4096];

			StringBuffer output = new StringBuffer();

			// Reading to end of stream also waits for the process to finish writing its output.
			while ((i = reader.read(buffer)) > 0) {
				output.append(buffer, 0, i);
			}
			reader.close();
			p.getInputStream().close();
			p.getOutputStream().close();
			p.getErrorStream().close();

			hasil = output.toString();

			try {
				// "1 packets transmitted, 1 received, 0% packet loss" gives group 1 as "0", so
				// hasil becomes "OK"; "0 received, 100% packet loss" gives an empty string, since
				// any loss above 0% counts as failure.
				Pattern pattern2 = Pattern
						.compile(
								"[\\w\\W\\s]*received[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*",
								Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				Matcher matcher2 = pattern2.matcher(hasil);
				if (matcher2.matches()) {
					String persentase = matcher2.group(1);
					int persen = Integer.parseInt(persentase.trim());

					if (persen > 0) {
						hasil = "";
					} else {
						hasil = "OK";
					}

				}

			} catch (PatternSyntaxException ex) {
				// Syntax error in the regular expression
			}

			// This runs on hasil after the step above, so it can only match the raw output when
			// the received pattern did not match; an errors percentage above 0 then clears it.
			try {
				Pattern pattern2 = Pattern
						.compile(
								"[\\w\\W\\s]*errors[\\,\\s]*([0-9]*)[\\%][\\w\\s]*[\\w\\W\\s]*",
								Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				Matcher matcher2 = pattern2.matcher(hasil);
				if (matcher2.matches()) {
					String persentase = matcher2.group(1);
					int persen = Integer.parseInt(persentase.trim());

					if (persen > 0) {
						hasil = "";
					}

				}

			} catch (PatternSyntaxException ex) {
				// Syntax error in the regular expression
			}

			Log.d("DATA PING:", hasil);
			p.destroy();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return hasil;

	}

	/**
	 * Inner, not static, so it calls the enclosing service's run and reads its fields.
	 */
	class connectTaskServer extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... message) {
			// A task cancelled before it started skips the connection loop.
			if (!this.isCancelled()) {
				run();
			}

			Log.d("", "thread mati");

			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);

		}

		/**
		 * This runs on the main thread. It restarts the loop until the .close file appears or the
		 * service is destroyed.
		 */
		@Override
		protected void onPostExecute(String result) {
			Log.d("", "mlaku maneh");
			// Resets the count so the new task starts with five quick reconnects.
			jml_run = 0;

			if (taskUpl!=null) {
				taskUpl.cancel(true);
			}
			if (!ServiceACP.cekfileclose() && !dihentikan) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					taskUpl = (connectTaskServer) new connectTaskServer()
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									new String[] {});
				} else {
					taskUpl = (connectTaskServer) new connectTaskServer()
							.execute(new String[] { "" });
				}
			}
		}

	}
}
