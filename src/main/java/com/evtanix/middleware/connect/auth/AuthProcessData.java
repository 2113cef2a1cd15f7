/*
 * Carries the fields decoded from a resource-type authentication reply. AuthResponse.readData sets
 * the frame id from the reply and lets AuthBufferHelper.readAndSave fill in the rest. The object
 * then goes to AuthProcessHelper's method for the session type. Fields missing from a reply, or
 * not reached before a read error, keep their defaults: 0 for the numbers and null for the strings
 * and the passport.
 */
package com.evtanix.middleware.connect.auth;

/**
 * 已经转码的认证信息
 */
public class AuthProcessData {

    /**
     * Frame id of the response struct, copied before the buffer is parsed.
     */
    private int mFrameId;

    //行情认证后跳转页面的标记
    private byte mServerValid;

    //行情认证后生成的流水码
    private int mAuthRandom;

    //行情认证后生成的Passport
    private byte[] mPassport;

    //行情鉴权后的服务器行情站消息,用户消息(用于显示)
    private String mUserInfo;

    // 行情鉴权后的服务器行情站公告
    private String mTips;

    //字段中存放了各行情主站中的各种资源文件列表及其版本信息
    private String mResource;

    //行情鉴权回包中的其它信息
    private String mOtherInfo;

    private String mSid;

    private String mWxts;

    //指定叶子节点的用户属性
    private String mCbasInfo;

    //扩展数据
    private String mExpendData;

    //服务器信息
    private String mServerInfo;

    public int getFrameId() {
        return mFrameId;
    }

    public void setFrameId(int frameId) {
        mFrameId = frameId;
    }

    public byte getServerValid() {
        return mServerValid;
    }

    public void setServerValid(byte serverValid) {
        mServerValid = serverValid;
    }

    public int getAuthRandom() {
        return mAuthRandom;
    }

    public void setAuthRandom(int authRandom) {
        mAuthRandom = authRandom;
    }

    public byte[] getPassport() {
        return mPassport;
    }

    /**
     * Stores the caller's array itself rather than a copy, so the caller's later changes show
     * through getPassport.
     */
    public void setPassport(byte[] passport) {
        mPassport = passport;
    }

    public String getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(String userInfo) {
        mUserInfo = userInfo;
    }

    public String getTips() {
        return mTips;
    }

    public void setTips(String tips) {
        mTips = tips;
    }

    public String getResource() {
        return mResource;
    }

    public void setResource(String resource) {
        mResource = resource;
    }

    public String getOtherInfo() {
        return mOtherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        mOtherInfo = otherInfo;
    }

    public String getSid() {
        return mSid;
    }

    public void setSid(String sid) {
        mSid = sid;
    }

    public String getWxts() {
        return mWxts;
    }

    public void setWxts(String wxts) {
        mWxts = wxts;
    }

    public String getCbasInfo() {
        return mCbasInfo;
    }

    public void setCbasInfo(String cbasInfo) {
        mCbasInfo = cbasInfo;
    }

    public String getExpendData() {
        return mExpendData;
    }

    public void setExpendData(String expendData) {
        mExpendData = expendData;
    }

    public String getServerInfo() {
        return mServerInfo;
    }

    public void setServerInfo(String serverInfo) {
        mServerInfo = serverInfo;
    }
}
