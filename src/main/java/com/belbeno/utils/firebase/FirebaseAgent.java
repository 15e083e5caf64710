/*
 * Static facade that forwards each call to FirebaseSdkAgent, so callers deal with this package's
 * types instead of the data layer's. The listener interfaces here, SignListener, RDBSaveListener,
 * RDBQueryListener and RemoteConfigCallBack, each extend the matching data-layer callback, which
 * lets them be handed straight through. Only getCurrentUser reshapes data, by copying the SDK's
 * user into a FireUser. Google and Facebook sign-in begin from an Activity, and each pairs with an
 * OnActivityResult method that takes that Activity's result arguments.
 */
package com.belbeno.utils.firebase;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.belbeno.utils.data.firebase.FirebaseSdkAgent;
import com.belbeno.utils.data.modle.CurrentUser;

import java.util.Map;

public class FirebaseAgent {

    /**
     * 获取当前用户
     */
    public static FireUser getCurrentUser() {
        CurrentUser user = FirebaseSdkAgent.getCurrentUser();
        // When there is no current user the result is null, not an empty FireUser, so callers must
        // check for it.
        if (user == null) return null;

        // A new FireUser is built field by field. Only uid, displayName, email and phoneNumber are
        // copied from the SDK's user.
        FireUser fireUser = new FireUser();
        fireUser.uid = user.uid;
        fireUser.displayName = user.displayName;
        fireUser.email = user.email;
        fireUser.phoneNumber = user.phoneNumber;

        return fireUser;
    }

    /**
     * 登出
     */
    public static void signOut() {
        FirebaseSdkAgent.signOut();
    }

    /**
     * 使用邮箱账户进行注册
     */
    public static void createUserWithEmailAndPassword(@NonNull String email, @NonNull String password, @NonNull SignListener signListener) {
        FirebaseSdkAgent.createUserWithEmailAndPassword(email, password, signListener);
    }

    /**
     * 邮箱账号登录
     */
    public static void signInWithEmailAndPassword(@NonNull String email, @NonNull String password, @NonNull SignListener signListener) {
        FirebaseSdkAgent.signInWithEmailAndPassword(email, password, signListener);
    }

    /**
     * 保存数据到自定义的用户节点下
     */
    public static boolean writeCurrentUserConfigs(@NonNull Object object, @NonNull RDBSaveListener rdbListener) {
        // Returns whatever boolean FirebaseSdkAgent gives, and rdbListener is passed along as it
        // is.
        return FirebaseSdkAgent.writeCurrentUserConfigs(object, rdbListener);
    }

    /**
     * 获取当前用户自定义的数据
     */
    public static <T> void getCurrentUserConfigs(@NonNull Class<T> tClass, @NonNull RDBQueryListener rdbListener) {
        // tClass is passed on together with the listener. The overload below leaves it out.
        FirebaseSdkAgent.getCurrentUserConfigs(tClass, rdbListener);
    }

    /**
     * 获取当前用户自定义的数据
     */
    public static void getCurrentUserConfigs(@NonNull RDBQueryListener rdbListener) {
        FirebaseSdkAgent.getCurrentUserConfigs(rdbListener);
    }

    /**
     * 保存到数据库
     */
    public static boolean writeDBConfigs(@NonNull String path, @NonNull String key, @NonNull Object object, @NonNull RDBSaveListener rdbListener) {
        // Maps onto FirebaseSdkAgent.writeConfigs with the same four arguments and returns its
        // boolean unchanged.
        return FirebaseSdkAgent.writeConfigs(path, key, object, rdbListener);
    }

    /**
     * 获取数据库数据
     */
    public static <T> void getDBConfigs(@NonNull String path, @NonNull String key, @NonNull Class<T> tClass, @NonNull RDBQueryListener rdbListener) {
        // Maps onto getConfigs. This variant passes tClass, while the next one does not.
        FirebaseSdkAgent.getConfigs(path, key, tClass, rdbListener);
    }

    /**
     * 获取数据库的数据
     */
    public static void getDBConfigs(@NonNull String path, @NonNull String key, @NonNull RDBQueryListener rdbListener) {
        FirebaseSdkAgent.getConfigs(path, key, rdbListener);
    }

    /**
     * 通过谷歌账号登陆
     */
    public static void signInWithGoogle(@NonNull Activity activity, @NonNull SignListener signListener) {
        FirebaseSdkAgent.signInWithGoogle(activity, signListener);
    }

    /**
     * 谷歌账号登陆回调到主界面中执行
     */
    public static void signInWithGoogleOnActivityResult(int requestCode, int resultCode, Intent intent) {
        // All three arguments go through unfiltered, and no requestCode check is made here.
        FirebaseSdkAgent.signInWithGoogleOnActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 通过FB账户登陆
     */
    public static void signInWithFacebook(@NonNull Activity activity, @NonNull SignListener signListener) {
        FirebaseSdkAgent.signInWithFacebook(activity, signListener);
    }

    /**
     * FB登陆回调中执行
     */
    public static void signInWithFacebookOnActivityResult(int requestCode, int resultCode, Intent intent) {
        // As with Google sign-in, requestCode and resultCode are forwarded without any check.
        FirebaseSdkAgent.signInWithFacebookOnActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 初始化远程配置
     */
    public static boolean initRemoteCofigs(@NonNull Map<String, Object> params) {
        // params is handed straight to the SDK, and its boolean comes back as is.
        return FirebaseSdkAgent.initRemoteCofigs(params);
    }

    /**
     * 获取远程配置
     */
    public static void getRemoteCofigs(@NonNull RemoteConfigCallBack fetchBack) {
        FirebaseSdkAgent.getRemoteCofigs(fetchBack);
    }

}
