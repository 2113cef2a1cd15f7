package com.evtanix.android.lgt.model;

/**
 * 用户信息: a poster's id, level, nickname and avatar address, as the "userinfo" part of the lgt
 * replies gives them.
 */
public class UserInfo {
    private int userid;
    private int lv;
    private String reason;
    private String nickname;
    private String avatar;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
