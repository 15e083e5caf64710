package com.belbeno.utils.adboost.modelview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.utils.jsbridge.JSBridge;

/**
 * A page of AdActivity shown in a WebView: the page's template (a file) runs JavaScript and calls
 * the registered bridge modules through JSBridge with this model view.
 */
public abstract class WebviewModelView implements BaseModelView {
    protected WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient());
        // The chrome client hands the page's bridge calls to JSBridge with this model view as the
        // model. The module methods then cast that model to their own view type.
        webView.setWebChromeClient(new JSBridge.ChromeClient(this));
        activity.setContentView(webView);
    }

    @Override
    public void onResume() {
    }
}
