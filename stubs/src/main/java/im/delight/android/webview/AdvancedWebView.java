/*
 * Stand-in for the Android-AdvancedWebView library (im.delight.android.webview.AdvancedWebView),
 * written from the app's callers: a WebView that takes the activity's lifecycle calls and the
 * back key, and the Listener interface for page events that the activity implements.
 */
package im.delight.android.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {
    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                 String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Releases the page; called from the activity's onDestroy. */
    public void onDestroy() {
        try {
            stopLoading();
            destroy();
        } catch (RuntimeException e) {
            // already released
        }
    }

    /** No file chooser is opened by this view, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /**
     * Goes back in the page history when it can and returns false; returns true when there is no
     * page to go back to, so the activity handles the key.
     */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }
}
