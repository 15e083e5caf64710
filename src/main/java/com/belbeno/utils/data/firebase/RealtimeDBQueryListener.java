/*
 * Callback pair that receives either a read result or an error code and message.
 */
package com.belbeno.utils.data.firebase;

/**
 * 数据读取监听
 */
public interface RealtimeDBQueryListener {
    void queryComplete(Object obj);
    void queryFailed(int errCode, String errMsg);
}
