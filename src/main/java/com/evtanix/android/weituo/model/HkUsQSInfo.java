/*
 * Holds settings for one broker, as the field comments name it. The constructor fills only the id,
 * phone and money-in and money-out fields. The goto ids, login hint ids and icon id are set
 * afterwards through setters, or directly since every field is public. No logic ties the fields
 * together: each getter returns its field as stored, and an unassigned field keeps Java's default
 * of 0 or null.
 */
package com.evtanix.android.weituo.model;

public class HkUsQSInfo {

    public String qsId;// 券商id
    public int telNum;// 电话号码
    public String qsName;// 券商名称
    public int qsMoneyIn;// 入金地址
    public int qsMoneyOut;// 出金地址
    /**
     * This class gives this field no accessor and the constructor never sets it, so only direct
     * field access reads or writes it.
     */
    public int mOpenAccountRequestUrlId;

    public int qsMoneyInGotoId;// 点击跳转入金id
    public int qsMoneyOutGotoId;// 点击跳转出金id
    public int qsChangePassWdFrameId;// 跳转修改交易密码id
    public int qsSecurityQuestionId;// 跳转修改交易密码安全问题id
    public int qsModifyPassWdId;// 跳转修改交易密码id

    // ---- 登录界面hint
    public int getmDynamicImageIcon() {
        return mDynamicImageIcon;
    }

    public void setmDynamicImageIcon(int mDynamicImageIcon) {
        this.mDynamicImageIcon = mDynamicImageIcon;
    }

    public int getAccountNameHint() {
        return mAccountNameHint;
    }

    public void setAccountNameHint(int mAccountNameHint) {
        this.mAccountNameHint = mAccountNameHint;
    }

    public int getTradePasswordHint() {
        return mTradePasswordHint;
    }

    public void setTradePasswordHint(int mTradePasswordHint) {
        this.mTradePasswordHint = mTradePasswordHint;
    }

    public int getDynamicPasswordHint() {
        return mDynamicPasswordHint;
    }

    public void setDynamicPasswordHint(int mDynamicPasswordHint) {
        this.mDynamicPasswordHint = mDynamicPasswordHint;
    }

    /**
     * Stays 0 until setmDynamicImageIcon or a direct write assigns it; the three hint ids behave
     * the same way.
     */
    public int mDynamicImageIcon;// 登录动态口令图片
    public int mAccountNameHint;
    public int mTradePasswordHint;
    public int mDynamicPasswordHint;

    /**
     * Assigns only these five values; every goto id, hint id and the icon id stays 0 until set
     * separately.
     */
    public HkUsQSInfo(String qsId, int telNum, String qsName, int qsMoneyIn, int qsMoneyOut) {
        this.qsId = qsId;
        this.telNum = telNum;
        this.qsName = qsName;
        this.qsMoneyIn = qsMoneyIn;
        this.qsMoneyOut = qsMoneyOut;
    }

    public String getQsId() {
        return qsId;
    }

    public void setQsId(String qsId) {
        this.qsId = qsId;
    }

    /**
     * telNum, qsMoneyIn and qsMoneyOut have no setters, so after construction they change only
     * through direct field writes.
     */
    public int getTelNum() {
        return telNum;
    }

    public String getQsName() {
        return qsName;
    }

    public void setQsName(String qsName) {
        this.qsName = qsName;
    }

    public int getQsMoneyIn() {
        return qsMoneyIn;
    }

    public int getQsMoneyInGotoId() {
        return qsMoneyInGotoId;
    }

    public void setQsMoneyInGotoId(int qsMoneyInGotoId) {
        this.qsMoneyInGotoId = qsMoneyInGotoId;
    }

    public int getQsMoneyOutGotoId() {
        return qsMoneyOutGotoId;
    }

    public void setQsMoneyOutGotoId(int qsMoneyOutGotoId) {
        this.qsMoneyOutGotoId = qsMoneyOutGotoId;
    }

    public int getQsChangePassWdFrameId() {
        return qsChangePassWdFrameId;
    }

    public void setQsChangePassWdFrameId(int qsChangePassWdFrameId) {
        this.qsChangePassWdFrameId = qsChangePassWdFrameId;
    }

    public int getQsSecurityQuestionId() {
        return qsSecurityQuestionId;
    }

    public void setQsSecurityQuestionId(int qsSecurityQuestionId) {
        this.qsSecurityQuestionId = qsSecurityQuestionId;
    }

    public int getQsModifyPassWdId() {
        return qsModifyPassWdId;
    }

    public void setQsModifyPassWdId(int qsModifyPassWdId) {
        this.qsModifyPassWdId = qsModifyPassWdId;
    }

}
