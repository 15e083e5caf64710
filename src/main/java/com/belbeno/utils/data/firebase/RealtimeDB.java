/*
 * Stores and reads objects in the Firebase Realtime Database at the path firstNode/subNode, and
 * reports each outcome through RealtimeDBSaveListener or RealtimeDBQueryListener callbacks. The
 * current-user methods take the signed-in FirebaseAuth user's uid and pass it to writeConfigs or
 * getConfigs with "users" as the first node, so user data lives under users/<uid>. Writes check
 * network availability and non-empty arguments before calling setValue. Reads attach a one-shot
 * value listener without those checks. Results arrive asynchronously; a return value only tells
 * whether a write was started.
 */
package com.belbeno.utils.data.firebase;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.common.utils.DLog;
import com.common.utils.DeviceUtils;
import com.belbeno.utils.plugin.AppStart;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class RealtimeDB {
    /**
     * 保存当前登录用户的数据
     * @param value 数据内容
     * @param saveListener 保存监听
     * @return 返回 true 表示开始写入数据【此方法依赖网络】
     */
    public static boolean writeCurrentUserConfigs(
            @NonNull Object value, @NonNull final RealtimeDBSaveListener saveListener) {
        // Sign-in is checked before anything else, so a signed-out caller gets onFailed and false
        // even when there is no network.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            if (DLog.isDebug()) DLog.e("Firebase writeCurrentUserConfigs error, user not sign in");
            if (saveListener != null) saveListener.onFailed();
            return false;
        }

        // Returns writeConfigs' result, which is true once the write is queued, not once it is
        // stored.
        return writeConfigs("users", user.getUid(), value, saveListener);
    }

    /**
     * 获取当前登录用户的数据
     * @param clz 数据类型
     * @param queryListener 获取数据监听
     * @param <T> clz 数据泛型
     */
    public static <T> void getCurrentUserConfigs(
            @NonNull Class<T> clz, @NonNull final RealtimeDBQueryListener queryListener) {
        // A missing or empty uid is reported with code 202, which is distinct from the 204 that
        // getConfigs uses for conversion errors.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            if (queryListener != null)
                queryListener.queryFailed(202, "current user not sign in");
            return;
        }

        // Reads users/<uid>; if the stored data cannot be mapped to clz, the callback gets code
        // 204 instead of a result.
        getConfigs("users", user.getUid(), clz, queryListener);
    }

    /**
     * 获取当前登录用户的数据
     * @param queryListener 获取数据监听
     * @param <T> Object 默认类型
     */
    public static <T> void getCurrentUserConfigs(
            @NonNull final RealtimeDBQueryListener queryListener) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            if (queryListener != null)
                queryListener.queryFailed(202, "current user not sign in");
            return;
        }

        // Untyped variant: the result is the snapshot's raw value, such as a Map for a stored
        // object.
        getConfigs("users", user.getUid(), queryListener);
    }


    //==============================================================================================

    /**
     * 写入数据【此方法依赖网络】
     * @param firstNode
     * @param subNode
     * @param value 数据内容
     * @param saveListener 保存监听
     */
    public static boolean writeConfigs(@NonNull String firstNode, @NonNull String subNode,
                                       @NonNull Object value, @NonNull final RealtimeDBSaveListener saveListener){
        // Network is checked first, using the application held by AppStart; offline calls fail
        // synchronously through onFailed without touching Firebase.
        if (!DeviceUtils.isNetworkAvailable(AppStart.mApp)){
            if (DLog.isDebug()) DLog.e("Firebase writeConfigs error, network is unavailable");
            if (saveListener != null) saveListener.onFailed();
            return false;
        }

        // Without this check a null value would reach setValue, which in Firebase removes the node
        // instead of writing it.
        if (TextUtils.isEmpty(firstNode) || TextUtils.isEmpty(subNode) || value == null){
            if (DLog.isDebug()) DLog.e("Firebase writeConfigs error, method params is null");
            if (saveListener != null) saveListener.onFailed();
            return false;
        }
        try {
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference myRef = database.getReference(firstNode);
            DatabaseReference myRefSub = myRef.child(subNode);
            // setValue overwrites the whole child node, so any fields missing from value are
            // dropped from the stored data.
            Task<Void> task = myRefSub.setValue(value);
            task.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    // The server result is only known here, after writeConfigs has already
                    // returned true to its caller.
                    if (task.isSuccessful()) {
                        if (saveListener != null) saveListener.onComplete();
                    }else{
                        if (saveListener != null) saveListener.onFailed();
                    }
                }
            });
            return true;
        }catch (Exception e){
            DLog.e(e);
            // Exceptions thrown while building the reference or calling setValue go through the
            // same onFailed path, and the method then returns false.
            if (saveListener != null) saveListener.onFailed();
        }
        return false;
    }

    /**
     * 读取数据
     * @param firstNode
     * @param subNode
     * @param clz 数据类型
     * @param queryListener 获取数据监听
     */
    public static <T> void getConfigs(@NonNull String firstNode, @NonNull String subNode,
                                      @NonNull final Class<T> clz, @NonNull final RealtimeDBQueryListener queryListener) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference(firstNode);
        DatabaseReference myRefSub = myRef.child(subNode);

        // A single-value listener fires once with the current data and then detaches, so later
        // changes are not delivered; unlike writeConfigs, there is no network or empty-argument
        // check here.
        myRefSub.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    // getValue(clz) maps the snapshot onto clz; a node with no data yields null,
                    // which is passed on as a successful result, while a mapping exception becomes
                    // code 204 with the exception message.
                    Object rspModel = dataSnapshot.getValue(clz);
                    if (queryListener != null) queryListener.queryComplete(rspModel);
                }catch (Exception e){
                    DLog.e(e);
                    if (queryListener != null) queryListener.queryFailed(204, e.getMessage());
                }
            }

            // A cancelled read forwards Firebase's own DatabaseError code and message instead of a
            // local code.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Failed to read value
                if (queryListener != null) queryListener.queryFailed(error.getCode(), error.getMessage());
            }
        });
    }

    /**
     * 读取数据
     * @param firstNode
     * @param subNode
     * @param queryListener 获取数据监听
     */
    public static void getConfigs(@NonNull String firstNode, @NonNull String subNode,
                                  @NonNull final RealtimeDBQueryListener queryListener) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference(firstNode);
        DatabaseReference myRefSub = myRef.child(subNode);

        myRefSub.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    // The raw snapshot value is passed on without conversion, so the 204 branch
                    // below only covers unexpected exceptions.
                    Object rspModel = dataSnapshot.getValue();
                    if (queryListener != null) queryListener.queryComplete(rspModel);
                }catch (Exception e){
                    DLog.e(e);
                    if (queryListener != null) queryListener.queryFailed(204, e.getMessage());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Failed to read value
                if (queryListener != null) queryListener.queryFailed(error.getCode(), error.getMessage());
            }
        });
    }
}
