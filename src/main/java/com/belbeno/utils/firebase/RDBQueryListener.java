package com.belbeno.utils.firebase;

import com.belbeno.utils.data.firebase.RealtimeDBQueryListener;

/**
 * 从firebase数据库中获取数据 (Listener)
 */
public interface RDBQueryListener extends RealtimeDBQueryListener
{

}
