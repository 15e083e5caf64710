/*
 * Lets callers release the resources of any ad adapter through a single onDestroy call.
 */
package com.belbeno.utils.adboost.adapter;

public interface AdAdapter {
    void onDestroy();
}
