package com.belbeno.utils.firebase;

import com.belbeno.utils.data.firebase.RemoteConfigs;

/**
 * 获取远程配置的回调，具体返回结果由sdk层实现
 */
public interface RemoteConfigCallBack extends RemoteConfigs.FetchConfigBack {
}
