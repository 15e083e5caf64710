/*
 * Static bridge that the Unity game calls for ads, Adjust events, Google Play purchases and
 * Android device services. Most ad calls pass straight through to TRAd. Purchase, vibration,
 * share, rate, email and device queries all go through the shared TRActivity.g_Activity, so that
 * activity must be set before any of them runs. Results go back to Unity as UnitySendMessage calls
 * on the "Sdk" object, each carrying a single string argument. Methods that start activities from
 * a Runnable post that work to the UI thread first, so they can be called from any thread.
 */
package tr.brisarex;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.belbeno.utils.plugin.AppStart;
import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.purchase.GoogleBillingUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

public class TRPlatform 
{
	/**
	 * Seventeen product ids that StaticSetInApp can overwrite in place or replace with a new
	 * array.
	 */
	public static String[] InAPP = new String[]{"com.belbeno.restauranttycoon.free.item1",
		"com.belbeno.restauranttycoon.free.item2",
		"com.belbeno.restauranttycoon.free.item3",
		"com.belbeno.restauranttycoon.free.item4",
		"com.belbeno.restauranttycoon.free.item5",
		"com.belbeno.restauranttycoon.free.item6",
		"com.belbeno.restauranttycoon.free.item8",
		"com.belbeno.restauranttycoon.free.item9",
		"com.belbeno.restauranttycoon.free.item10",
		"com.belbeno.restauranttycoon.free.item11",
		"com.belbeno.restauranttycoon.free.item12",
		"com.belbeno.restauranttycoon.free.item13",
		"com.belbeno.restauranttycoon.free.item14",
		"com.belbeno.restauranttycoon.free.item16",
		"com.belbeno.restauranttycoon.free.item17",
		"com.belbeno.restauranttycoon.free.item18",
		"com.belbeno.restauranttycoon.free.item19"};

	/**
	 * toArray fills InAPP in place when the list has at most 17 entries; if the list is shorter,
	 * the slot after its last entry is set to null and the later slots keep their old ids. A
	 * longer list comes back as a new array, which becomes InAPP.
	 */
	public static void StaticSetInApp(LinkedList<String> list){
		InAPP = list.toArray(InAPP);
	}

	public static void StatisticsStartLevel(String levelName)
	{

	}
//---------------------------------------------------------------------------
	public static void StatisticsFinishLevel(String levelName)
	{

	}

//---------------------------------------------------------------------------
	public static void StatisticsFailLevel(String levelName)
	{
		
	}
//---------------------------------------------------------------------------
	public static void  StatisticsCustomEvent(String eventName)
	{
	
	}

//---------------------------------------------------------------------------
	public static void  StatisticsCustomEventValue(String eventName,Map<String,String> map,int iParam)
	{

	}
	public static void  StatisticsCustomEventADJust(String eventName,String value)
	{
		try {
			// A value that is not a number, such as "abc", throws NumberFormatException, and no
			// event is tracked.
			double revenue=Double.parseDouble(value);
			AdjustEvent adjustEvent = new AdjustEvent(eventName);
			// Revenue is attached only when it is positive. "1.99" sends 1.99 USD, while "0" or
			// "-2" sends the event with no revenue.
			if (revenue>0){
				adjustEvent.setRevenue(revenue,"USD");
			}
			Adjust.trackEvent(adjustEvent);
		}catch (NumberFormatException e){
			e.printStackTrace();
		}
	}
//---------------------------------------------------------------------------
	public static void  SetHomeInsterstitial(boolean bHomeInsterstitial)
	{
		TRAd._SetHomeInsterstitial(bHomeInsterstitial);
	}
//---------------------------------------------------------------------------             
	public static boolean  HasInterstitial(String location)
	{
		return TRAd._HasInterstitial(location);
	}             
//---------------------------------------------------------------------------             
	public static void  ShowInterstitial(String location)
	{
		// Only the exact location "failed" is renamed to "fail" before reaching TRAd. Every other
		// location passes through unchanged.
		TRAd._ShowInterstitial(location.equals("failed")?"fail":location);
	}           
//---------------------------------------------------------------------------             
	public static void ShowOpenInterstitial() {
		TRAd._ShowOpenInterstitial();
	}    
//---------------------------------------------------------------------------             
	public static boolean HasBanner(){
		return TRAd._HasBanner();
	}
//---------------------------------------------------------------------------             

	public static void ShowBannerAtTop(){
		TRAd._ShowBannerAtTop();
	}
//---------------------------------------------------------------------------             

	public static void  ShowBannerAtBottom(){
		TRAd._ShowBannerAtBottom();
	}
//---------------------------------------------------------------------------             

	public static void  HideBanner(){
		TRAd._HideBanner();
	}
//---------------------------------------------------------------------------             


	public static boolean HasVideo()
	{
		return TRAd._HasVideo();
	}
//---------------------------------------------------------------------------             
	public static void ShowVideo()
	{
		TRAd._ShowVideo();
	}
//---------------------------------------------------------------------------             
	public static boolean HasIcon()          
	{
		return false;
	}
//---------------------------------------------------------------------------             
	public static boolean  HasOffer()          
	{
		return TRAd._HasOffer();
	}
//---------------------------------------------------------------------------             
	public static void  ShowOffer()            
	{
		TRAd._ShowOffer();
	}
//---------------------------------------------------------------------------             
	public static boolean  HasMore()
	{
		return TRAd._HasMore();
	}         
                
//---------------------------------------------------------------------------             
	public  static void  ShowMore() {
		TRAd._ShowMore();
	}
//---------------------------------------------------------------------------             
	public  static void ShowIcon(int width, int height, int x, int y) {
		// Shifts the point left by half the width and down by half the height before passing it
		// on. For width 100, height 60, x 500 and y 300, TRAd gets 450 and 330. Odd sizes lose the
		// half through integer division, so width 101 also subtracts 50.
		TRAd._ShowIcon(width, height, x-width/2, y+height/2);
	}
//---------------------------------------------------------------------------             
	public  static void HideIcon() {
		TRAd._HideIcon();
	}
//---------------------------------------------------------------------------             
	public  static boolean HasGift() {
		return TRAd._HasGift();
	}
//---------------------------------------------------------------------------             
	public static void  ShowGift()  {
		TRAd._ShowGift();  
	}
//---------------------------------------------------------------------------             
	public static boolean HasNative()
	{
		return TRAd._HasNative();
	}
//---------------------------------------------------------------------------             
	public static void  ShowNative(String nativeType, int top, int emptyheight, int width, int height)
	{
		// nativeType is not used, and the remaining arguments are passed in a different order:
		// width, height, top, emptyheight.
		TRAd._ShowNative(width, height, top, emptyheight);
	}
//---------------------------------------------------------------------------             
	public static void  HideNative()
	{
		TRAd._HideNative();
	}
//---------------------------------------------------------------------------             
	public static void  ShowExitDialog()        
	{
		TRAd._ShowExitDialog();
	}
//---------------------------------------------------------------------------             
			           
	public static void PurchaseInit(String item)
	{

	}             
	public static void PurchaseItem(String item) {
		// Starts the Google Play purchase flow on g_Activity for one product id, such as an entry
		// of InAPP.
		GoogleBillingUtil.getInstance().purchaseInApp(TRActivity.g_Activity, item);
	}             
//---------------------------------------------------------------------------             
	public static void PurchaseRestore()
	{
	}
//---------------------------------------------------------------------------             
	private static String tmpSky;
	public static void PurchaseItemComplete(int iRet, String Item)
	{
		// Unity receives a single string "iRet,Item", for example
		// "0,com.belbeno.restauranttycoon.free.item1". The receiver splits on the first comma, so
		// this format must stay in step with the "Sdk" object.
		TRActivity.getUnityPlayer().UnitySendMessage("Sdk", "onPurchaseItemComplete", iRet+","+Item);
	}
	
	public static void FinishWatchVideo() {
		// Unity gets an empty string, because the message itself is the signal that the video
		// finished.
		TRActivity.getUnityPlayer().UnitySendMessage("Sdk", "onFinishWatchVideo", "");
	}
	
	public static void FinishWatchGift() {
		TRActivity.getUnityPlayer().UnitySendMessage("Sdk", "onFinishWatchGift", "");
	}
	
	public static void FinishOffer(int amount) {
		// The amount is sent as its decimal text, so 25 arrives as "25".
		TRActivity.getUnityPlayer().UnitySendMessage("Sdk", "onFinishOffer", amount+"");
	}
	
//---------------------------------------------------------------------------             
	public static void PlayVibrator()
	{
		Vibrator vibrator = (Vibrator) TRActivity.g_Activity.getSystemService(Context.VIBRATOR_SERVICE); 
		// The pattern alternates off and on times in milliseconds: wait 100, buzz 300, wait 100,
		// buzz 300. A repeat index of -1 plays it once.
		long[] pattern = { 100, 300, 100, 300 };
		vibrator.vibrate(pattern, -1);
	}

	public static int showAgeDialog() {
		return 1;
	}

//---------------------------------------------------------------------------             
	public static void ShowParentsMail()
	{
		try {
			// Opens WebViewDialog sized to 0.9 of the screen; that dialog uses 0.8 when the "size"
			// extra is missing. Any exception thrown while starting it is dropped without a
			// message.
			Intent intent = new Intent(TRActivity.g_Activity,
					WebViewDialog.class);
			double sizeData = 0.9;
			intent.putExtra("size", sizeData);
			TRActivity.g_Activity.startActivity(intent);
		} catch (Exception e) {
		}
	}
//---------------------------------------------------------------------------             
	public static void ShowShare()
	{
		TRActivity.g_Activity.runOnUiThread(new Runnable() {
			public void run() 
			{
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				String subject = "Share";
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				String shareBody = "I would like to share this with you...";
				intent.putExtra(Intent.EXTRA_TEXT, shareBody);
			
				// The chooser uses the activity's title as its heading.
				TRActivity.g_Activity.startActivity(Intent.createChooser(intent, TRActivity.g_Activity.getTitle()));
			}
		});
	}
//---------------------------------------------------------------------------             
	public static void ShowRate()
	{
		TRActivity.g_Activity.runOnUiThread(new Runnable() {
			public void run() {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://details?id=" + TRActivity.g_Activity.getPackageName()));
				TRActivity.g_Activity.startActivity(i);
			}
		});
	}
//---------------------------------------------------------------------------             
		public static String GetVersionName(){
			return TRActivity.versionName;
		}
		
//---------------------------------------------------------------------------             

	//---------------------------------------------------------------------------
	public static void CopyImageToPhotoForder(String path) {
		// The copy goes to the public DCIM/Camera folder. mkdirs has no effect when the folder
		// already exists.
		String path_target = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM).getPath()
				+ "/Camera/";
		File dirFile = new File(path_target);
		dirFile.mkdirs();
		// The name uses the date and the 24-hour time to the second. Two copies within the same
		// second get the same name, and the later one overwrites the earlier.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String timeTmp = dateFormat.format(new Date());
		path_target += "Capture_" + timeTmp + ".jpg";
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(path);
			// If the source file does not exist, nothing is copied and no error is reported.
			if (oldfile.exists()) {
				inStream = new FileInputStream(path);
				fs = new FileOutputStream(path_target);
				byte[] buffer = new byte[1444];
				// Only the byteread bytes of each read are written, so the last short chunk is not
				// padded with stale buffer data.
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread;
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
				// The streams are closed before the scan so the media scanner sees the complete
				// file. The later close in finally then does nothing.
				inStream.close();
				fs.close();
				{
					// 通知图库更新
					String[] paths = new String[] { path_target };
					// Null MIME types let the scanner infer the type from the .jpg extension.
					MediaScannerConnection.scanFile(TRActivity.g_Activity,
							paths, null, null);
				}
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		} finally {
			// Closes whichever stream was opened when the copy fails partway through.
			try {
				if (inStream != null) inStream.close();
				if (fs != null) fs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
//---------------------------------------------------------------------------

			public static void SendEmail(final String screenshotPath) {
		TRActivity.g_Activity.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("application/octet-stream");
				intent.putExtra(Intent.EXTRA_SUBJECT,"Hello, this is my new photos");
				intent.putExtra(Intent.EXTRA_TEXT,"I like this app, now share with you, https://play.google.com/store/apps/details?id="+ TRActivity.g_Activity.getPackageName());
				intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(screenshotPath)));
				// This second setType replaces "application/octet-stream", so the intent goes out
				// as image/jpg.
				intent.setType("image/jpg");

				TRActivity.g_Activity.startActivity(Intent.createChooser(
						intent, "Sending mail"));
			}
		});
	}
//---------------------------------------------------------------------------

    public static String getIMEI(){
        TelephonyManager telephonyManager = (TelephonyManager) TRActivity.g_Activity.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId can return null. Both null and an empty id become "".
        String deviceId = telephonyManager.getDeviceId();	//IMEI
		if(deviceId != null && !deviceId.isEmpty()){
			return deviceId;
		}
        return "";
    }


    public static int getVersionCode(){
	    return TRActivity.versionCode;
    }

	public static String getVersionName() {
		return TRActivity.versionName;
	}
    public static String getPackageName(){
        return TRActivity.g_Activity.getPackageName();
    }

    public static boolean isOpenNetWork(){
        ConnectivityManager connectivityManager = (ConnectivityManager) TRActivity.g_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is false. Otherwise it reflects whether that network
        // is available.
        if(connectivityManager.getActiveNetworkInfo() != null) {
            return connectivityManager.getActiveNetworkInfo().isAvailable();
        }
        return false;
    }

    public static void loadADS(){
		// Only queries owned in-app purchases through JPurchases.
		JPurchases.QueryPurchasesInApp();
    }

    public static int judgmentDialog() {
    	int coppa = 0;

    	String coppaCache = "";
		// Without a cache, or when "coppa_ctrl" is missing or empty, the result stays 0.
		if (AppStart.cache != null) {
			coppaCache = AppStart.cache.getString("coppa_ctrl");
		}

		if(coppaCache != null && !coppaCache.equals("")){
			// The cached text must be an integer. "1" gives 1, while non-numeric text throws
			// NumberFormatException to the caller.
			coppa = Integer.parseInt(coppaCache);
		}

		return coppa;
	}

}
