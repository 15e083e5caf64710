/*
 * Callback pair that reports whether an asynchronous save finished or failed.
 */
package com.belbeno.utils.data.firebase;

/**
 * 数据保存监听
 */
public interface RealtimeDBSaveListener {
    void onComplete();
    void onFailed();
}
