/*
 * Plain mutable holder whose public fields are set and read directly, without checks.
 */
package com.evtanix.android.component.fullspeedpankou;

/**
 * 全速五档开关所属的用户：用户id、用户名和开关状态
 */
public class FullSpeedUserInfo {

    public String userId;

    public String userName;

    public boolean switchFlag;
}
