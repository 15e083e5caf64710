/*
 * Wraps Firebase Remote Config in a lazily created singleton. init registers default values and
 * records each default's Java type; the getConfig methods fetch values, activate them and read
 * them back as a typed map. getConfig(FetchConfigBack) relies on the types that init recorded, so
 * without an init that received a map it returns only the spend-user key. getConfig(Map,
 * FetchConfigBack) ignores those records and uses the caller's key-to-type map instead. Results
 * and errors arrive asynchronously through FetchConfigBack.
 */
package com.belbeno.utils.data.firebase;

import android.support.annotation.NonNull;

import com.common.utils.DLog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigs {

    private RemoteConfigs(){}

    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class SingleInstance{
        private static final RemoteConfigs instance = new RemoteConfigs();
    }

    public static RemoteConfigs getInstance(){
        return SingleInstance.instance;
    }

    /**
     * Key-to-class records from init, read by getConfig(FetchConfigBack) to pick a typed getter;
     * it stays null when init receives a null map.
     */
    private HashMap<String , Class<?>> keyTypes;


    /**
     * Key that init defaults to false unless the caller supplies it, and that
     * getConfig(FetchConfigBack) adds to its result when init did not record it.
     */
    private final String spendUserKey = "is_spend_user_";
    /**
     * Fetch cache lifetime in seconds for getConfig(FetchConfigBack); 0 lets every call skip the
     * cache.
     */
    private static long cacheExpiration = 0;

    /**
     * 初始化配置（keyValueMaps可以为空）, 例：【map.put("isPrivacyHanded", isPrivacyHanded);】
     * @param keyValueMaps Map<String , Object>
     */
    public boolean init(Map<String , Object> keyValueMaps){
        try{
            if (keyValueMaps == null){
                keyValueMaps = new HashMap<>();
            }else {
                // Types are taken from the default values, e.g. {"itemCount": 5} records Integer,
                // which getConfig later reads with getLong; a null value makes getClass throw,
                // which is caught below, so init returns false before any defaults are set.
                keyTypes = new HashMap<>();
                for (Map.Entry<String , Object> entry : keyValueMaps.entrySet()) {
                    keyTypes.put(entry.getKey() , entry.getValue().getClass());
                }
            }

            // When the caller passed a map, the key is added to that same map.
            if (!keyValueMaps.containsKey(spendUserKey)){
                keyValueMaps.put(spendUserKey , false);
            }

            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Developer mode follows the debug flag, and getConfig(Map, FetchConfigBack) reads
            // this setting back to choose its cache lifetime.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(DLog.isDebug())
                    .build();
            firebaseRemoteConfig.setConfigSettings(configSettings);
            // The getters return these defaults for keys the server has not sent.
            firebaseRemoteConfig.setDefaults(keyValueMaps);

            // true only means setup finished; no values have been fetched yet.
            return true;
        }catch (Exception e){
            DLog.e(e);
        }
        return false;
    }

    /**
     * 拉取远程数据的回调
     */
    public interface FetchConfigBack{
        void onSuccess(Map<String, Object> stringObjectMap);
        void onFail(String failMsg);
    }

    /**
     * 拉取远程数据，按 init 时记录的类型转换
     * @param fetchBack 拉取回调
     */
    public void getConfig(final FetchConfigBack fetchBack) {
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Uses the static cacheExpiration of 0, unlike the map-taking getConfig, which may cache
        // for an hour.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();
                            // 添加数据
                            Map<String, Object> stringObjectMap = new HashMap<>();
                            // Keys are matched by the simple name of their recorded class; Integer
                            // is read as Long and Float as Double, so the map holds Long or Double
                            // values, and any other type, such as List, is logged and left out.
                            if (keyTypes != null){
                                for (Map.Entry<String , Class<?>> entry : keyTypes.entrySet()){
                                    String key = entry.getKey();
                                    Class<?> clz = entry.getValue();
                                    if (String.class.getSimpleName().equals(clz.getSimpleName())){
                                        stringObjectMap.put(key , mFirebaseRemoteConfig.getString(key));

                                    }else if (Boolean.class.getSimpleName().equals(clz.getSimpleName())){
                                        stringObjectMap.put(key , mFirebaseRemoteConfig.getBoolean(key));

                                    }else if (Long.class.getSimpleName().equals(clz.getSimpleName()) ||
                                            Integer.class.getSimpleName().equals(clz.getSimpleName())){
                                        stringObjectMap.put(key , mFirebaseRemoteConfig.getLong(key));

                                    }else if (Double.class.getSimpleName().equals(clz.getSimpleName()) ||
                                            Float.class.getSimpleName().equals(clz.getSimpleName())){
                                        stringObjectMap.put(key , mFirebaseRemoteConfig.getDouble(key));

                                    }else {
                                        DLog.e("Get Firebase RemoteCofigs Fail, " + key + "'s Class type is not 'String、Boolean、Long or Double'");
                                    }
                                }
                            }
                            // The spend-user key is added when init never recorded it, so a call
                            // without a prior init still yields a one-entry map.
                            if (keyTypes == null || !keyTypes.containsKey(spendUserKey)){
                                stringObjectMap.put(spendUserKey, mFirebaseRemoteConfig.getBoolean(spendUserKey));
                            }

                            if (fetchBack != null) fetchBack.onSuccess(stringObjectMap);

                        } else {
                            // Only the localized exception message reaches the caller.
                            if (fetchBack != null) fetchBack.onFail("Get Firebase RemoteCofigs Fail, " + task.getException().getLocalizedMessage());
                        }
                    }
                });
    }

    /**
     * 拉取远程数据
     * @param keyValueTypeMap 【key － value类型】多参数 eg：【map.put("isPrivacyHanded" , Boolean.class；map.put("itemCount" , Long.class)】
     *                        为空时直接回调失败
     * @param fetchBack 拉取回调
     */
    public void getConfig(final Map<String , Class<?>> keyValueTypeMap, final FetchConfigBack fetchBack) {
        // A null or empty type map fails at once, without contacting Firebase.
        if (keyValueTypeMap == null || keyValueTypeMap.isEmpty()){
            if (fetchBack != null) fetchBack.onFail("Get Firebase RemoteCofigs Fail, this keyValueTypeMap is null");
            return;
        }
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // 开发模式下不使用缓存，否则缓存1小时
        long cacheExpiration = mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 3600;
        // The local cacheExpiration shadows the static field: it is 0 seconds in developer mode
        // and 3600 otherwise, so repeat calls within an hour may be served from the cache.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();

                            // 添加数据
                            Map<String, Object> stringObjectMap = new HashMap<>();
                            // Only exact String, Boolean, Long and Double types are read here;
                            // Integer or Float, which the other getConfig accepts, are logged and
                            // omitted, e.g. {"count": Integer.class} gives an empty map but still
                            // reports onSuccess.
                            for (Map.Entry<String , Class<?>> entry : keyValueTypeMap.entrySet()){
                                String key = entry.getKey();
                                Class<?> clz = entry.getValue();
                                if (String.class.getSimpleName().equals(clz.getSimpleName())){
                                    stringObjectMap.put(key , mFirebaseRemoteConfig.getString(key));

                                }else if (Boolean.class.getSimpleName().equals(clz.getSimpleName())){
                                    stringObjectMap.put(key , mFirebaseRemoteConfig.getBoolean(key));

                                }else if (Long.class.getSimpleName().equals(clz.getSimpleName())){
                                    stringObjectMap.put(key , mFirebaseRemoteConfig.getLong(key));

                                }else if (Double.class.getSimpleName().equals(clz.getSimpleName())){
                                    stringObjectMap.put(key , mFirebaseRemoteConfig.getDouble(key));

                                }else {
                                    DLog.e("Get Firebase RemoteCofigs Fail, " + key + "'s Class type is not 'String、Boolean、Long or Double'");
                                }
                            }

                            if (fetchBack != null) fetchBack.onSuccess(stringObjectMap);

                        } else {
                            // The failure text joins the localized and plain exception messages
                            // with a newline.
                            if (fetchBack != null) fetchBack.onFail("Get Firebase RemoteCofigs Fail, " + task.getException().getLocalizedMessage() + "\n" + task.getException().getMessage());
                        }
                    }
                });
    }

}
