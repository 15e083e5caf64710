/*
 * Callback interface with one method, called when an icon is clicked.
 */
package com.belbeno.utils.adboost.listener;

public interface IconClickListener {

    void onIconClick();
}
