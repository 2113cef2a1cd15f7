/*
 * Holds one saved set of account and password plus the time of the last successful login, and
 * answers login-state questions by comparing that time with a threshold the caller passes in. A
 * stored time of 0 means no successful login. qiQuanLoginSuccess stamps the current time and
 * clearData returns every field to that empty state.
 */
package com.evtanix.android.weituo.yyb;

public class QiQuanAccount {

    // 奇权用户账号
    private String mQiQuanAccount = null;
    // 奇权用户密码
    private String mQiQuanPwd = null;
    // 奇权账号登录成功时间
    private long mLoginSuccessTime = 0L;


    /***
     * 判断保存的奇权信息是否需要重新登录奇权
     * @param loginSuccessTime 用于比较的时间
     * @return true 需要重新登录奇权, false 不需要重新登录
     */
    public boolean isNeedReloginQiQuanAccount(long loginSuccessTime) {
        // 账号和密码都不为空, 且保存的登录成功时间大于0并小于传入的时间时, 需要重新登录奇权
        return mQiQuanAccount != null && mQiQuanPwd != null && mLoginSuccessTime < loginSuccessTime && mLoginSuccessTime > 0;
    }


    /***
     * 判断保存的奇权信息是否已经登录成功
     * @param loginSuccessTime 用于比较的时间
     * @return true 已经登录奇权, false 未登录奇权
     */
    public boolean isQiQuanLogined(long loginSuccessTime) {
        // 保存的登录成功时间大于传入的时间, 且账号和密码都不为空时, 视为已登录
        return mLoginSuccessTime > loginSuccessTime && mQiQuanAccount != null && mQiQuanPwd != null;
    }



    /***
     * 清除本地保存数据
     */
    public void clearData() {
        mQiQuanAccount = null;
        mQiQuanPwd = null;
        mLoginSuccessTime = 0L;
    }


    // 以下为get和set方法
    public String getQiQuanAccount() {
        return mQiQuanAccount;
    }

    public void setQiQuanAccount(String qiQuanAccount) {
        mQiQuanAccount = qiQuanAccount;
    }

    public String getQiQuanPwd() {
        return mQiQuanPwd;
    }

    public void setQiQuanPwd(String qiQuanPwd) {
        mQiQuanPwd = qiQuanPwd;
    }

    public long getLoginSuccessTime() {
        return mLoginSuccessTime;
    }

    public void qiQuanLoginSuccess() {
        // Stamps wall-clock milliseconds, so the thresholds passed to both checks must use the
        // same clock. For example, a stamp of 1000 counts as logged in against 500, and as needing
        // relogin against 2000.
        mLoginSuccessTime = System.currentTimeMillis();
    }

}
