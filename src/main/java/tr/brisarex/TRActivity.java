/*
 * Base activity that makes the Unity player its whole content view, runs it full-screen, and
 * forwards lifecycle, memory, configuration, focus and input events to it. Alongside this it
 * drives TRAd and Adjust on pause and resume. onCreate stores the instance in g_Activity, then
 * builds the Unity player, the loading dialog, the ads layer and billing. The static helpers
 * getUnityPlayer, getAdState, SaveAdModState and setAge all go through g_Activity, so they need
 * onCreate to have run.
 */
package tr.brisarex;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.adjust.sdk.Adjust;
import com.tr.common.R;
import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.SDKAgent;

public class TRActivity extends Activity {
    /**
     * Set first in onCreate. Static code here, in JPurchases and in TRAd reaches the activity and
     * its Unity player through this field, so the most recently created activity is the one they
     * use.
     */
    public static TRActivity g_Activity;
    public static LoadDialog loadDialog;

    protected UnityPlayer mUnityPlayer;

    protected String iapKey = "";

    public static String versionName = "1.0.0";
    public static int versionCode;

    /**
     * Set true by AppActivity's static initializer. It gates both the saved-flag read in
     * AppActivity and the write in SaveAdModState.
     */
    public static boolean isAdMod;

    private PowerManager.WakeLock mWakeLock;

    /**
     * Starts at the ICE_CREAM_SANDWICH code and is replaced in onCreate by the device's API level.
     * The immersive flags in onCreate and onWindowFocusChanged are applied only when it is at
     * least KITKAT.
     */
    private int sdkVersion = Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    protected static UnityPlayer getUnityPlayer() {
        return g_Activity.mUnityPlayer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned first so that TRAd._onCreate and JPurchases, created below, already find the
        // activity. requestWindowFeature must come before setContentView.
        g_Activity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        // The Unity player becomes the entire content view and takes focus so that input events
        // reach it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer); mUnityPlayer.requestFocus();

        this.createWakeLock();
        initVersionInfo();

        sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE; //隐藏状态栏和导航栏;
            //进入全屏模式时，保持UI的布局状态，防止视图大小发生改变
            //隐藏下方虚拟按键（导航栏）
            //隐藏状态栏
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
        // Created before billing is set up, so the JPurchases callbacks can show and dismiss it.
        loadDialog = new LoadDialog(this, R.style.CustomDialog);

        TRAd._onCreate();

        // The instance is not kept. It works through the static helpers and the listener
        // registrations made in its constructor.
        new JPurchases(this);

    }

    private void createWakeLock() {
        PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (null != manager) {
            mWakeLock = manager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the newest intent so that later getIntent calls return it instead of the launch
        // intent.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        TRAd._onDestroy();
        super.onDestroy();
        // Ends the whole process after the Unity player and the ad SDK have been shut down.
        System.exit(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        TRAd._onPause();
        Adjust.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        TRAd._onResume();
        Adjust.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        TRAd._onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TRAd._onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TRAd._onRestart();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the TRIM_MEMORY_RUNNING_CRITICAL level is passed to Unity. Other levels go only to
        // the superclass.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        // Each return of focus reapplies the full-screen flags, this time with IMMERSIVE_STICKY,
        // so the system bars hide again.
        if(hasFocus && sdkVersion >= Build.VERSION_CODES.KITKAT){
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE key events are injected here. Single presses reach Unity through
        // onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    protected void initVersionInfo() {
        String pkgName = getPackageName();
        try {
            // If the lookup throws, versionName keeps its "1.0.0" default and versionCode stays 0.
            versionCode = this.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
            versionName = this.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so Back does not finish the activity.
        TRAd._onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            Log.d("onActivityResult", "requestCode =  " + requestCode + "   ,resultCode=" + resultCode);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void getAdState(boolean adState) {
        // Sends "1" or "0" to onAdMod on the Unity object FrameworkInit. For example, true sends
        // "1".
        getUnityPlayer().UnitySendMessage("FrameworkInit", "onAdMod", "" + (adState ? 1 : 0));
    }

    public static void SaveAdModState() {
        // Writes false only while isAdMod (AppActivity sets it) is true; otherwise the stored flag
        // is left as it is.
        if (isAdMod) {
            SharedPreferences.Editor editor = g_Activity.getSharedPreferences("saveData", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isAdMod", false);
            editor.commit();
        }
    }

    public static void setAge(int _age) {
        // Posts the work to the UI thread whichever thread calls setAge. The age is set before the
        // ads are loaded again.
        g_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SDKAgent.setAge(_age);
                SDKAgent.onLoadAds(g_Activity);
            }
        });
    }
}
