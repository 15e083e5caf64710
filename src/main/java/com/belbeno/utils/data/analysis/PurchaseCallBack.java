package com.belbeno.utils.data.analysis;

/**
 * Receives the outcome of a purchase verification as a result code and a message.
 */
public interface PurchaseCallBack {

	/**
	 * Called when verification of a purchase has finished.
	 * 
	 * @param result
	 *            result code for the purchase.
	 * @param msg
	 *            message for the purchase.
	 */
	void onVerificationFinished(int result, String msg);

}
