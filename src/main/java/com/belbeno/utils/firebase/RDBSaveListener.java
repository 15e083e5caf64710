package com.belbeno.utils.firebase;

import com.belbeno.utils.data.firebase.RealtimeDBSaveListener;

/**
 * 往firebase数据库中保存数据的回调 (Listener)
 */
public interface RDBSaveListener extends RealtimeDBSaveListener
{

}
