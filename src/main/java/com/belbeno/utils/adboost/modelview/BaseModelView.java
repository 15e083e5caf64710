/*
 * Lifecycle calls a hosting Activity forwards to a web-based model view, which is also a JsModel;
 * getPlacementId supplies the placement name used in events.
 */
package com.belbeno.utils.adboost.modelview;

import android.app.Activity;
import android.os.Bundle;

import com.common.utils.jsbridge.JsModel;

public interface BaseModelView extends JsModel {
	
	void onCreate(Activity activity, Bundle bundle);
	
	void onSaveInstanceState(Bundle outState);
	
	void onResume();
	
	boolean onBackPressed();
	
	void onDestroy();
	
	String getPlacementId();
}
