/*
 * Shows a web page inside an AdvancedWebView, loaded by a POST whose form body carries a token,
 * the device type and the current branch. The activity passes its resume, pause, destroy,
 * activity-result and back-press events on to the web view, and tapping the back bar closes the
 * activity.
 */
package gbs.rizki.master;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import gbs.omegabiz.cloud.R;
import gbs.rizki.elsa.Login_Activity;
import gbs.rizki.menuresto.AbstractAllActivity;

import im.delight.android.webview.AdvancedWebView;

import org.apache.http.util.EncodingUtils;

public class ActivityPromoBroadcast extends AbstractAllActivity implements
		AdvancedWebView.Listener {
	AdvancedWebView wv_promo_broadcast;
	RelativeLayout rl_tombol_back_menu;
	
	@Override
	public void initOnCreate() {
		setContentView(R.layout.activity_promo_broadcast);
		// Login_Activity.keep_screen_on is read once here, so changing it later does not affect a
		// page that is already open.
		if(Login_Activity.keep_screen_on) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		wv_promo_broadcast=(AdvancedWebView)findViewById(R.id.wv_promo_broadcast);
		rl_tombol_back_menu=(RelativeLayout)findViewById(R.id.rl_tombol_back_menu);
		rl_tombol_back_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View sumber) {
				finish();
			}
		});
		// The branch is read from Login_Activity's static field when the activity is created, so
		// the page loaded depends on the branch held at that moment.
		String data = "token=YOUR_API_TOKEN"+"&device=android"+"&branch="+Login_Activity.branch;
		
		byte[]post = EncodingUtils.getBytes(data, "BASE64");
		
		wv_promo_broadcast.postUrl("http://backoffice.example/Login/login_desktop", post);
	}
	@Override
	protected void onResume() {
		super.onResume();
		wv_promo_broadcast.onResume();
	}
	@Override
	protected void onPause() {
		// The web view is paused before the activity's own onPause runs, and destroyed before its
		// onDestroy runs.
		wv_promo_broadcast.onPause();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		wv_promo_broadcast.onDestroy();
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		wv_promo_broadcast.onActivityResult(requestCode, resultCode, intent);
	}
	@Override
	public void onBackPressed() {
		// AdvancedWebView.onBackPressed returns false when it stepped back in its own history, so
		// the activity stays open. Only when there is no earlier page does super close the
		// activity.
		if (!wv_promo_broadcast.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}
	@Override
	public void onPageStarted(String url, Bitmap favicon) {

	}
	@Override
	public void onPageFinished(String url) {

	}
	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {

	}
	@Override
	public void onDownloadRequested(String url, String suggestedFilename,
			String mimeType, long contentLength, String contentDisposition,
			String userAgent) {

	}
	@Override
	public void onExternalPageRequest(String url) {

	}

}
