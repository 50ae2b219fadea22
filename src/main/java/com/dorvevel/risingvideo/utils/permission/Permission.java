/*
 * Maps each runtime permission the app works with to its manifest permission string, grouped by
 * permission area. Callers pass the result of getPermission() to the platform permission calls,
 * and use isPermission to match a string from a request result against a constant. The mapping is
 * fixed when the class loads, and each constant carries exactly one string.
 */
package com.dorvevel.risingvideo.utils.permission;

import android.text.TextUtils;

/**
 * 定义Android M 动态权限
 */
public enum Permission {

    STORAGE_WRITE("android.permission.WRITE_EXTERNAL_STORAGE"),//存储写权限
    STORAGE_READ("android.permission.READ_EXTERNAL_STORAGE"),//存储读权限

    CONTACTS_WRITE("android.permission.WRITE_CONTACTS"),//联系人写权限
    CONTACTS_GET("android.permission.GET_ACCOUNTS"),//账户信息读权限
    CONTACTS_READ("android.permission.READ_CONTACTS"),//联系人读权限

    PHONE_READE_CALL_LOG("android.permission.READ_CALL_LOG"),//读取拨号日志权限
    PHONE_READ_PHONE_STATE("android.permission.READ_PHONE_STATE"),//读取手机状态权限
    PHONE_CALL_PHONE("android.permission.CALL_PHONE"),//打电话权限
    PHONE_WRITE_CALL_LOG("android.permission.WRITE_CALL_LOG"),//写入拨号日志权限
    PHONE_USE_SIP("android.permission.USE_SIP"),//使用sip Voip 权限
    PHONE_PROCESS_OUTGOING_CALLS("android.permission.PROCESS_OUTGOING_CALLS"),//监控、过滤外拨电话
    PHONE_ADD_VOICEMAIL("com.android.voicemail.permission.ADD_VOICEMAIL"),//添加语音信箱权限

    CALENDAR_WRITE("android.permission.WRITE_CALENDAR"),//日历写权限
    CALENDAR_READ("android.permission.READ_CALENDAR"),//日历读权限

    SENSORS_BODY("android.permission.BODY_SENSORS"),//传感器身体权限

    CAMERA("android.permission.CAMERA"),//照相权限

    LOCATION_COARSE("android.permission.ACCESS_COARSE_LOCATION"),//定位模糊权限
    LOCATION_FINE("android.permission.ACCESS_FINE_LOCATION"),//定位精准权限

    RECORD_AUDIO("android.permission.RECORD_AUDIO"),//录音权限

    SMS_READ("android.permission.READ_SMS"),//读取短信权限
    SMS_RECEIVE_WAP_PUSH("android.permission.RECEIVE_WAP_PUSH"),//接收WAP推送权限
    SMS_RECEIVE_MMS("android.permission.RECEIVE_MMS"),//接受彩信权限
    SMS_RECEIVE("android.permission.RECEIVE_SMS"),//接受短信权限
    SMS_SEND("android.permission.SEND_SMS"),//发送短息权限
    SMS_READ_CELL_BROADCASTS("permission:android.permission.READ_CELL_BROADCASTS"),//读取小区广播权限
    ;
    /**
     * Holds the permission string for this constant. It is assigned only in the constructor and is
     * read by both getPermission and isPermission.
     */
    private String mPermission;

    Permission(String permission) {
        mPermission = permission;
    }

    /**
     * 获得权限
     *
     * @return 权限名
     */
    public String getPermission() {
        return mPermission;
    }

    /**
     * 判断transPermission是不是自己
     *
     * @param transPermission 要判断的权限
     * @return 是否一样
     */
    public boolean isPermission(String transPermission) {
        // Null and empty input both return false here, so no constant ever matches a missing name.
        if (TextUtils.isEmpty(transPermission))
            return false;
        // The comparison is exact and case-sensitive: "android.permission.CAMERA" matches CAMERA,
        // but a short or lower-case form such as "CAMERA" does not.
        return mPermission.equals(transPermission);
    }
}
