package com.belbeno.utils.data.firebase;

/**
 * 登录结果回调
 */
public interface SignCallBack {

    /**
     * 登录成功
     */
    public void signSuccessed();

    /**
     * 登录失败
     * @param msg 失败原因
     */
    public void signFailed(String msg);
}
