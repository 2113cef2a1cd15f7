/*
 * Holds margin-trading credentials, a separate real fund account, the last login time and a
 * direct-login flag. isRzrqLogined compares the stored time with a caller threshold. clearData
 * wipes everything except the fund account, while reset also keeps the account name and drops only
 * the password, login time and flag.
 */
package com.evtanix.android.weituo.yyb;

public class RzrqAccount {

    // 融资融券账号
    private String mRzrqAccount = null;
    // 融资融券账号密码
    private String mRzrqPwd = null;

    // 融资融券账号 登录时间
    private long mLoginSuccessTime = 0L;

    // true 可以直接登录,false 需要输入账号密码登录
    private boolean mCanDirectLogin = false;
    // 融资融券真实资金账号
    private String mRzrqZjzh;


    /***
     * 判断融资融券是否登录成功
     * @param loginSuccessTime  用于比较的时间
     * @return true mLoginSuccessTime > loginSuccessTime 且可以直接登录或账号密码不为空, false 其他情况
     */
    public boolean isRzrqLogined(long loginSuccessTime) {
        // With direct login allowed, credentials are not checked. For example, stamp 5000 and
        // threshold 4000 give true even with a null password; with the flag false and a null
        // password the result is false.
        if (mCanDirectLogin && mLoginSuccessTime > loginSuccessTime) {
            return true;
        }
        return mLoginSuccessTime > loginSuccessTime && mRzrqAccount != null && mRzrqPwd != null;
    }


    /***
     * 清除本地保存数据
     */
    public void clearData() {
        mRzrqAccount = null;
        mRzrqPwd = null;
        mLoginSuccessTime = 0L;
        mCanDirectLogin = false;
    }


    // 以下为get和set方法
    public String getRzrqAccount() {
        return mRzrqAccount;
    }

    public void setRzrqAccount(String rzrqAccount) {
        mRzrqAccount = rzrqAccount;
    }

    public String getRzrqPwd() {
        return mRzrqPwd;
    }

    public void setRzrqPwd(String rzrqPwd) {
        mRzrqPwd = rzrqPwd;
    }

    public long getLoginSuccessTime() {
        return mLoginSuccessTime;
    }

    /**
     * Stamps wall-clock milliseconds; clearData and reset set it back to 0, which fails any
     * non-negative threshold.
     */
    public void rzrqLoginSuccess() {
        mLoginSuccessTime = System.currentTimeMillis();
    }

    public void setCanDirectLogin(boolean canDirectLogin) {
        mCanDirectLogin = canDirectLogin;
    }

    public void reset() {
        mRzrqPwd = null;
        mLoginSuccessTime = 0L;
        mCanDirectLogin = false;
    }

    public void setRzrqZjzh(String rzrqZjzh) {
        mRzrqZjzh = rzrqZjzh;
    }

    public String getRzrqZjzh() {
        // Falls back to the login account when no separate fund account has been set, so a value
        // is returned once either field is filled.
        if (mRzrqZjzh != null) {
            return mRzrqZjzh;
        }

        return mRzrqAccount;
    }
}
