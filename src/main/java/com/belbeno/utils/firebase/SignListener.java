package com.belbeno.utils.firebase;

import com.belbeno.utils.data.firebase.SignCallBack;

/**
 * firebase注册回调 抽象出来作为外部回调接口
 * @see com.belbeno.utils.data.firebase.SignCallBack
 */
public interface SignListener extends SignCallBack {
}
