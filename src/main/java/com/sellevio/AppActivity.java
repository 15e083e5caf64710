/*
 * Launch activity that turns on ad mode, then reads a saved flag to decide whether to show the
 * opening interstitial through TRPlatform. It also keeps the screen on while attached, and lets
 * the engine ask for the ad-mode flag through GetAdState.
 */
package com.sellevio;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import tr.brisarex.TRActivity;
import tr.brisarex.TRPlatform;

/**
 * The static initializer sets the inherited isAdMod before onCreate runs, so the check in onCreate
 * and the one in TRActivity.SaveAdModState both see it set.
 */
public class AppActivity extends TRActivity {
    static { isAdMod = true; }
    private static boolean isAdsState = false;
    public static Activity _activity;
    private static SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        iapKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
        super.onCreate(savedInstanceState);
        share = getSharedPreferences("saveData", MODE_PRIVATE);
        // Defaults to true when nothing is stored. After TRActivity.SaveAdModState writes false,
        // later launches skip the opening interstitial.
        if(isAdMod) isAdsState = share.getBoolean("isAdMod", true);
        if(isAdsState)TRPlatform.ShowOpenInterstitial();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onAttachedToWindow() {
        Window window = getWindow();
        super.onAttachedToWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Static entry point that reports the ad-mode flag (TRActivity.isAdMod, set above) to Unity through getAdState.
     */
    public static void GetAdState(){
        getAdState(isAdMod);
    }
}
