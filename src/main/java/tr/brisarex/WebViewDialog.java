/*
 * Activity shown as a window that fills a fraction of the screen and hosts a WebView loading
 * bundled HTML pages: the parent-mail page plus privacy and terms pages. Page JavaScript reaches
 * the Java side through an object named "forparentmail". Its handlers post work to the main
 * thread, which either opens a page and records it in currentIndex or calls SDKAgent. The back
 * button and backClick read currentIndex to return to the mail page from privacy or terms, and
 * close the dialog only from the mail page.
 */
package tr.brisarex;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import com.tr.common.R;
import com.yifants.sdk.SDKAgent;

import java.lang.reflect.Field;

public class WebViewDialog extends Activity {

	/**
	 * Cleared in onDestroy only while it still points to the closing instance, so a newer dialog's
	 * reference survives an older one's teardown.
	 */
	public static Activity _activity;
	private static final String LOG_TAG = "WebViewDemo";
	private WebView mWebView;
	private Handler mHandler = new Handler();
	/**
	 * Replaced in onCreate with the device's real API level.
	 */
	private int sdkVersion = Build.VERSION_CODES.ICE_CREAM_SANDWICH; // Default 4.0 version.

	private final byte WEB_STATE_MAIL = 0;
	private final byte WEB_STATE_PRIVACY = 1;
	private final byte WEB_STATE_TERMS = 2;
	private byte currentIndex = WEB_STATE_MAIL;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored statically so other code can reach the open dialog; cleared in onDestroy.
		_activity = this;
		setContentView(R.layout.kg_dialog);

		// Size the dialog window as a fraction of the screen
		double sizeData = getIntent().getDoubleExtra("size", 0.8);
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = (int) (d.getHeight() * sizeData);
		p.width = (int) (d.getWidth() * sizeData);
		getWindow().setAttributes(p);

		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(true);
		mWebView.setWebChromeClient(new MyWebChromeClient());
		// Page scripts call these methods as forparentmail.clickOnAndroid() and so on. Only
		// methods marked @JavascriptInterface are reachable.
		mWebView.addJavascriptInterface(new DemoJavaScriptInterface(),
				"forparentmail");
		mWebView.loadUrl("file:///android_asset/forparentmail.html");
		sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
			View decor = getWindow().getDecorView();
			// Hides the status and navigation bars and lets the content draw under them.
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);
		}
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && sdkVersion >= Build.VERSION_CODES.KITKAT) {
			View view = getWindow().getDecorView();
			// Reapplied on each regain of focus because the system can restore the bars while
			// focus is away. The sticky flag lets bars swiped into view hide again by themselves.
			view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
    }
	
	public void setZoomControlGone(View view) {
		Field controllerField;
		try {
			// Reaches the WebView's private zoom controller by reflection and swaps in one whose
			// controls are hidden. If the field is missing or access is refused, the exception is
			// only printed.
			controllerField = WebView.class.getDeclaredField("mZoomButtonsController");
			controllerField.setAccessible(true);
			ZoomButtonsController zoomController = 
					new ZoomButtonsController(view);
			zoomController.getZoomControls().setVisibility(View.GONE);
			try {
				controllerField.set(view, zoomController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	final class DemoJavaScriptInterface {
		@JavascriptInterface
		public void clickOnAndroid() {
			// Bridge methods run on a WebView background thread. mHandler was built on the main
			// thread, so posting to it runs the work where WebView calls must happen.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					SDKAgent.showMore();
				}
			});
		}
		
		@JavascriptInterface
		public void privacyClickOnAndroid() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("file:///android_asset/privacy.html");
					// currentIndex is only changed on the main thread, which keeps it in step with
					// the page the WebView actually loaded.
					currentIndex = WEB_STATE_PRIVACY;
				}
			});
		}
		
		@JavascriptInterface
		public void termsClickOnAndroid() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("file:///android_asset/terms.html");
					currentIndex = WEB_STATE_TERMS;
				}
			});
		}
		
		@JavascriptInterface
		public void hereClickOnAndroid() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					
				}
			});
		}
	}

	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Alerts are logged and confirmed at once, so no dialog appears and the script
			// continues.
			Log.d(LOG_TAG, message);
			result.confirm();
			return true;
		}
	}
	
	public void backClick(View v) {
		// From the mail page this closes the dialog; from privacy or terms it reloads the mail
		// page instead.
		switch (currentIndex) {
		case WEB_STATE_MAIL:
			finish();
			break;
		case WEB_STATE_PRIVACY:
		case WEB_STATE_TERMS:
			mWebView.loadUrl("file:///android_asset/forparentmail.html");
			currentIndex = WEB_STATE_MAIL;
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		if (_activity == this) {
			_activity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		switch (currentIndex) {
		case WEB_STATE_MAIL:
			// The default back handling finishes the activity only when the mail page is showing.
			super.onBackPressed();
			break;
		case WEB_STATE_PRIVACY:
		case WEB_STATE_TERMS:
			mWebView.loadUrl("file:///android_asset/forparentmail.html");
			currentIndex = WEB_STATE_MAIL;
			break;
		default:
			break;
		}
	}
}
