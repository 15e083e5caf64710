/*
 * Plain holder for the signed-in user's id, display name, email and phone number.
 */
package com.belbeno.utils.data.modle;

/**
 * 当前登录用户
 */
public class CurrentUser {
    public String uid; // 用户唯一ID
    public String displayName;
    public String email;
    public String phoneNumber;
}
