/*
 * Collects app identity fields from a Context: name, package, version, app key and fixed protocol
 * versions, plus publisher ids and a uid derived from the terminal id. A null Context leaves every
 * field null.
 */
package com.belbeno.utils.data.modle;

import android.content.Context;
import android.text.TextUtils;

import com.common.utils.AppUtils;
import com.belbeno.utils.data.utils.MD5;
import com.belbeno.utils.plugin.AppStart;
import com.belbeno.utils.plugin.Constant;
import com.belbeno.utils.utils.CommonUtils;

public class ApkInfo {
    public String app_pkg;
    public String app_name;
    public String appv;  // 项目版本name
    public String appkey;
    public String uid;
    public String ver;
    public String sdkv;
    public String pid;
    public String pubid;

    public ApkInfo(Context context) {
        if (context == null) return;

        //app_name / app_pkg
        app_name = AppUtils.getAppName(context);
        app_pkg = AppUtils.getPackageName(context);


        //appkey
        String appkeyStr = TextUtils.isEmpty(Constant.appkey) ? AppUtils.getMetaDataInApp(AppStart.mApp, "APP_KEY") : Constant.appkey;
        appkey = TextUtils.isEmpty(appkeyStr) ? "" : appkeyStr;


        appv = AppUtils.getVersionName(context);
        sdkv = String.valueOf(5000);
        ver = "v3";

        // pubid / pid; uid --> 设备ID与pid的MD5值
        updateRemote();
    }

    /**
     * 更新远程配置关联的字段
     */
    public void updateRemote(){
        //pubid
        if (TextUtils.isEmpty(pubid)) {
            // This block only runs while pubid is empty, so once Constant.pubid has supplied a
            // value, later calls leave pid and uid unchanged.
            pubid = Constant.pubid;
            pid = Constant.pid;
            // Order of sources: the configured pid first, then the cached "_pid", then "0".
            if (TextUtils.isEmpty(pid)){ // 没有配置的pid时使用本地缓存的pid,都没有时为"0"
                pid = AppStart.cache != null ? AppStart.cache.getString("_pid") : "";
                if (TextUtils.isEmpty(pid)){
                    pid = "0";
                }
            }
            // uid is the MD5 of the terminal id followed by pid; e.g. with no configured or cached
            // pid, it hashes the terminal id plus "0".
            uid = MD5.md5(CommonUtils.getTerminalId() + pid);
        }
    }
}
