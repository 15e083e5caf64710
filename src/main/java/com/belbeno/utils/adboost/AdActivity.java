/*
 * Shows one self-ad screen, chosen by the view_type extra. Type 1 inflates the ad layout itself,
 * binds an ad or hides the card, and reports the screen's life through broadcasts built from kind
 * and uniqueId. Types 2 to 4 hand onCreate, onResume, onSaveInstanceState, Back and onDestroy to a
 * model view, and type 5 is a bare WebView. Only showAd sets kind, so only type 1 ever broadcasts,
 * and its last broadcast is "dismissed" from onDestroy.
 */
package com.belbeno.utils.adboost;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbeno.utils.R;
import com.belbeno.utils.adboost.model.DataAdapter;
import com.belbeno.utils.adboost.model.SelfAdData;
import com.belbeno.utils.adboost.model.SelfImageInfo;
import com.belbeno.utils.adboost.modelview.BaseModelView;
import com.belbeno.utils.adboost.modelview.DetailModelView;
import com.belbeno.utils.adboost.modelview.MoreModelView;
import com.belbeno.utils.adboost.utils.ActionUtils;
import com.belbeno.utils.adboost.utils.EventUtils;
import com.belbeno.utils.plugin.Constant;
import com.common.utils.ImgLoader;

/**
 * The one screen that shows a self ad, by the extra view_type: 1 the interstitial of the page, the
 * exit screen (page "exit": Exit and No, with the "exit" ad when show_ad) or the icon's ad
 * (icon_show, icon_data); 2 and 3 the offer and task pages; 4 the more-games page; 5 a web page
 * (url). For type 1 it sends the broadcasts "<package>.<interstitial|exit>.<what>:<unique_id>"
 * (displayed, clicked, dismissed; exit, no) that the adapters' receivers hear; pages 2 to 4 get its
 * life-cycle and send their own.
 */
public class AdActivity extends Activity {
    /**
     * Set only for types 2 to 4; it stays null for types 1 and 5, so every forward to it is
     * skipped.
     */
    private BaseModelView modelView;
    /**
     * Stays null unless showAd ran, and send() does nothing while it is null.
     */
    private String kind;
    private String uniqueId;
    private String adType;
    private String page;
    private SelfAdData adData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read before the switch because both showAd's broadcasts and onDestroy's "dismissed" need
        // it; without it no broadcast goes out.
        uniqueId = intent.getStringExtra("unique_id");
        switch (intent.getIntExtra("view_type", 0)) {
            case 1:
                showAd(intent);
                break;
            case 2:
            case 3:
                modelView = new DetailModelView();
                break;
            case 4:
                modelView = new MoreModelView();
                break;
            case 5:
                WebView webView = new WebView(this);
                webView.setWebViewClient(new WebViewClient());
                // A missing url still shows the WebView, only blank.
                Uri url = intent.getParcelableExtra("url");
                if (url != null) {
                    webView.loadUrl(url.toString());
                }
                setContentView(webView);
                break;
            default:
                // A missing or unknown view_type (0 by default) closes at once; the return skips
                // the model-view step.
                finish();
                return;
        }
        if (modelView != null) {
            modelView.onCreate(this, savedInstanceState);
        }
    }

    private void showAd(Intent intent) {
        page = intent.getStringExtra("page");
        boolean exit = "exit".equals(page);
        kind = exit ? "exit" : "interstitial";
        setContentView(R.layout.belbeno_ad_activity);
        // The icon's own ad comes first. Otherwise the interstitial ad is shown on any page but
        // "exit", and on "exit" only when show_ad is true. For example, page "exit" with show_ad
        // false leaves adData null, so only the Exit and No bar shows.
        if (intent.getBooleanExtra("icon_show", false)) {
            adType = "icon";
            adData = (SelfAdData) intent.getSerializableExtra("icon_data");
        } else if (!exit || intent.getBooleanExtra("show_ad", false)) {
            adType = "interstitial";
            // Takes the next weighted turn for this page, and gives null when no ad is eligible.
            adData = DataAdapter.getNextSelfAdData("interstitial", page);
        }
        View close = findViewById(R.id.belbeno_adClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The close button is hidden on the exit screen, so the player leaves by Exit, No or Back.
        if (exit) {
            close.setVisibility(View.GONE);
            findViewById(R.id.belbeno_exitBar).setVisibility(View.VISIBLE);
            answer(R.id.belbeno_exitYes, "exit");
            answer(R.id.belbeno_exitNo, "no");
        }
        if (adData == null) {
            findViewById(R.id.belbeno_adCard).setVisibility(View.GONE);
        } else {
            bindAd();
        }
        // "displayed" is sent even when the ad card is hidden.
        send("displayed");
    }

    private void bindAd() {
        ((TextView) findViewById(R.id.belbeno_adTitle)).setText(adData.title);
        ((TextView) findViewById(R.id.belbeno_adDesc)).setText(adData.sdesc);
        // The large ("l") image is used if there is one, otherwise the icon. res records that
        // choice on adData before the click handler passes adData on.
        SelfImageInfo image = adData.getRandomImageByType("l");
        adData.res = image != null ? image.imgurl : adData.icon;
        ImgLoader.getInstance().loadImg(image != null
                ? Constant.getUrlResource(Constant.currentDomain, image.imgurl) : adData.iconurl,
                (ImageView) findViewById(R.id.belbeno_adMedia));
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity stays open after a click; only the action runs, then the "clicked"
                // broadcast and the "click" event.
                ActionUtils.gotoAction(AdActivity.this, adData, adType);
                send("clicked");
                event("click");
            }
        };
        findViewById(R.id.belbeno_adCard).setOnClickListener(click);
        findViewById(R.id.belbeno_adAction).setOnClickListener(click);
        // Logged only when an ad is bound, so an empty exit screen logs no show.
        event("show");
    }

    private void answer(int id, final String what) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer goes out before finish(), and onDestroy then sends "dismissed", so a
                // receiver hears "no" and then "dismissed".
                send(what);
                finish();
            }
        });
    }

    private void event(String action) {
        if (SelfConstant.hasDataAgent) {
            EventUtils.event(adType, page, action, adData);
        }
    }

    private void send(String what) {
        if (kind != null && uniqueId != null) {
            // For example, package com.example.game, kind "exit", what "no" and unique_id 7 give
            // the action "com.example.game.exit.no:7". setPackage keeps the broadcast inside this
            // app.
            Intent intent = new Intent(getPackageName() + "." + kind + "." + what + ":" + uniqueId);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (modelView != null) {
            modelView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (modelView != null) {
            modelView.onResume();
        }
    }

    /** A page closes on Back when its model view lets it (true). */
    @Override
    public void onBackPressed() {
        // Without a model view (types 1 and 5), Back always closes the screen.
        if (modelView == null || modelView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (modelView != null) {
            modelView.onDestroy();
        }
        // Sent after the model view is torn down; for types other than 1 kind is null, so nothing
        // is sent.
        send("dismissed");
        super.onDestroy();
    }
}
