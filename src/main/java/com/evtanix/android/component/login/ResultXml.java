/*
 * A plain holder whose fields are filled one at a time through setters. The texts start as null
 * and catchException starts as false, so a reader can tell an unset field from a parsed one only
 * by its null value or the default code.
 */
package com.evtanix.android.component.login;

/**
 * 登录、注册返回的 xml 中 ret 元素的内容：结果码、提示、手机号和密码；
 * 解析中出错时 catchException 为 true。
 */
public class ResultXml {

    /** 结果码，0 为成功；未解析到时为 -1 */
    private int resultCode = -1;
    private String resultMsg;
    private String resultPhone;
    private String resultMima;
    /**
     * False until setCatchException sets it; nothing here resets it.
     */
    private boolean catchException;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        // Any int is accepted as it is, with no range check.
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResultPhone() {
        return resultPhone;
    }

    public void setResultPhone(String resultPhone) {
        this.resultPhone = resultPhone;
    }

    public String getResultMima() {
        return resultMima;
    }

    public void setResultMima(String resultMima) {
        this.resultMima = resultMima;
    }

    public boolean isCatchException() {
        return catchException;
    }

    public void setCatchException(boolean catchException) {
        this.catchException = catchException;
    }
}
