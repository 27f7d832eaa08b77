/*
 * Base activity for the app's screens. onCreate installs a crash handler, optionally keeps the
 * screen on, builds the sign-out receiver and then routes: a missing role goes to the restart
 * screen, the exit flag finishes, and a pending logout message shows the close dialog. Only when
 * none of these apply is the subclass's initOnCreate called. Static flags in Login_Activity and
 * Setting_variabel_OC carry a forced logout or exit from one screen to every screen created or
 * resumed later. The sign-out receiver lives from onCreate to onDestroy; the ACP receiver is
 * unregistered on pause, while its registration hook is empty here.
 */
package gbs.rizki.menuresto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import gbs.rizki.elsa.Activity_Close_Restart;
import gbs.rizki.elsa.BroadcastReceiverACP;
import gbs.rizki.elsa.ExceptionHandler;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.elsa.Setting_variabel_OC;
import gbs.rizki.fungsi.FungsiUmum;

public abstract class AbstractAllActivity extends Activity {
	/**
	 * The activity itself, kept so inner listeners can use it for intents and sign-out.
	 */
	Context contextAbstract;
	BroadcastReceiverACP broadcastACP;
	BroadcastReceiver broadcastTT, broadcastTORRIVO;
	IntentFilter intentFilterACP, intentFilterTT, intentFilterTORRIVO;
	/**
	 * Kept so that each dialog is built and shown at most once per activity; later calls find it
	 * non-null and do nothing.
	 */
	AlertDialog.Builder alertDialog;
	AlertDialog.Builder alertDialogRestart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contextAbstract=this;
		// This replaces the process-wide handler, so the most recently created activity's handler
		// is the one in effect.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		if (Login_Activity.keep_screen_on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		Log.e("clearMemory", Setting_variabel_OC.clearMemory+"");
		broadcastACP=new BroadcastReceiverACP(contextAbstract);
		intentFilterTT=new IntentFilter("com.omega.biz");
		intentFilterTORRIVO=new IntentFilter("torrivo.reza.elsa.signout");
		intentFilterACP=new IntentFilter("torrivo.acp");
		// On the sign-out broadcast, stores the logout message and shows the close dialog, which
		// also signs out.
		broadcastTORRIVO=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Setting_variabel_OC.pesanLogoutDariTTAtauLoginSama="Your Acme account has been used in other devices. Acme account can only be used in one device.";
				showPesanClose();
			}
		};

		// Unregistering first clears any earlier registration; the exceptions for receivers that
		// are not registered are swallowed.
		unregisterBroadcastAll();
		registerBroadcastAll();

		// With no role loaded, this sends the user to the restart screen and returns before
		// initOnCreate.
		if (Login_Activity.jabatan_staff==null) {
			Intent in=new Intent(contextAbstract, Activity_Close_Restart.class);
			in.putExtra("tipe", "RESTART");
			startActivity(in);
			finish();
			return;
		}


		if (Login_Activity.exit==true) {//untuk keluar paksa dari aplikasi
			finish();
			return;
		}

		// A logout pending from another screen is shown here instead of building this screen.
		if (Setting_variabel_OC.showDialogPesanKeluar) {
			showPesanClose();
			return;
		}

		initOnCreate();
	}

	void registerBroadcastAll() {
		try {
			registerReceiver(broadcastTORRIVO, intentFilterTORRIVO);
		} catch (Exception e) {}
		registerBroadcastACP();
	}
	/**
	 * Hook for subclasses; it does nothing here.
	 */
	void registerBroadcastACP() {
		return;
	}
	void unregisterBroadcastACP() {
		try {
			unregisterReceiver(broadcastACP);
		} catch (Exception e) {}
	}
	/**
	 * Each unregister has its own try, so a failure on the first still lets the second run.
	 */
	void unregisterBroadcastAll() {
		try {
			unregisterReceiver(broadcastTORRIVO);
		} catch (Exception e) {}

		try {
			unregisterReceiver(broadcastACP);
		} catch (Exception e) {}
	}

	/**
	 * Sets the message for the next close dialog; a dialog that has already been built keeps its
	 * old text.
	 */
	public void setPesanErrorDialog(String pesan) {
		Setting_variabel_OC.pesanLogoutDariTTAtauLoginSama=pesan;
	}
	/**
	 * Sets the global flag so that other screens also show this dialog on create and resume, then
	 * signs out without finishing.
	 */
	public void showPesanClose() {
		Setting_variabel_OC.showDialogPesanKeluar=true;
		FungsiUmum.prosesSignOutTanpaFinish(contextAbstract);

		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("WARNING");
			alertDialog.setCancelable(false);
			alertDialog.setMessage(Setting_variabel_OC.pesanLogoutDariTTAtauLoginSama);
			alertDialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

							Intent intent = new Intent(contextAbstract, Activity_Close_Restart.class);
							startActivity(intent);
							finish();
							// After this, any activity that resumes or is created finishes itself
							// at once.
							Login_Activity.exit=true;
						}
					});
			alertDialog.show();
		}
	}
	public boolean isBerubahUsernamePassword () {
		return false;
	}

	public void showPesanRestart(String pesan) {
		Setting_variabel_OC.showDialogPesanKeluar=true;
		if (alertDialogRestart == null) {
			alertDialogRestart = new AlertDialog.Builder(this);
			alertDialogRestart.setTitle("WARNING");
			alertDialogRestart.setCancelable(false);
			// An empty message falls back to the default memory-restart text.
			alertDialogRestart.setMessage(pesan.equals("") ? "This app needs to be restarted because of memory problems" : pesan);
			alertDialogRestart.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							restartAplikasiJikaClearMemory();
						}
					});
			alertDialogRestart.show();
		}
	}
	public abstract void initOnCreate();
	/**
	 * The order matters: the exit check, then the pending logout, and only then the ACP
	 * registration.
	 */
	@Override
	protected void onResume() {
		// jika sewaktu onPause me-minimize aplikasi itu sudah tertutup maka
		// tidak perlu registerReceiver
		super.onResume();

		if (Login_Activity.exit==true) {//untuk keluar paksa dari aplikasi
			finish();
			return;
		}

		if (Setting_variabel_OC.showDialogPesanKeluar) {
			showPesanClose();
			return;
		}
		registerBroadcastACP();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with registerBroadcastACP in onResume.
		unregisterBroadcastACP();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterBroadcastAll();
	}

	/**
	 * Same restart path as the missing-role case in onCreate.
	 */
	void restartAplikasiJikaClearMemory() {
		Intent in=new Intent(contextAbstract, Activity_Close_Restart.class);
		in.putExtra("tipe", "RESTART");
		startActivity(in);
		finish();
	}

	void kirimKeLogOC(){


	}

}
