/*
 * Holds one new-stock subscription notice tied to a trading account: the account identity taken
 * from a BaseAccount, plus the title, button texts, push message and content of the notice. An
 * instance is filled by one of the two constructors, by parseApplyStockInfo from JSON, or by copy
 * from another instance. buildJsonObject writes the same fields back under matching keys.
 * getTargetType turns the account nature into a numeric code, while isLogin and
 * isSameCurrentLoginAccount look the account up again through WeituoAccountManager to check its
 * current login state.
 */
package com.evtanix.android.weituo.apply.model;

import com.evtanix.android.weituo.apply.mode.ApplyStockNoticeShowModel;
import com.evtanix.android.weituo.apply.notification.ApplyStockNoticeShowEntity;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申购新股model类
 */
public class ApplyStockInfo implements Serializable {
    /**
     * This is the fixed version number for Java serialization; changing it makes previously
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 通知的唯一标识
     */
    public int id;
    /**
     * 客户账号
     */
    public String account;
    /**
     * 客户资金账号
     */
    public String zjzh;
    /**
     * 券商id
     */
    public String qsId;

    /**
     * 交易账户类型
     */
    public String accountType;

    /**
     * 账户性质类型
     */
    public int accountNatureType;

    /**
     * 券商名称
     */
    public String qsName;

    /**
     * 通知时间戳
     */
    public long time;

    /**
     * 通知推送消息
     */
    public String notificationStr;

    /**
     * 通知标题
     */
    public String title;

    /**
     * 不申购按钮文案
     */
    public String leftBtn;

    /**
     * 申购新股按钮文案
     */
    public String rightBtn;

    /**
     * 通知内容
     */
    public String content;

    public ApplyStockInfo() {
    }

    /**
     * Both the account and the notice entity must be non-null. If either is null, nothing is
     * assigned and every field keeps its default (id 0, time 0, strings null), so the caller gets
     * an empty notice rather than an exception.
     */
    public ApplyStockInfo(int id, BaseAccount mAccount, long time, ApplyStockNoticeShowEntity noticeShowEntity, String content) {
        if(mAccount != null && noticeShowEntity != null){
            this.id = id;
            this.account = mAccount.getAccount();
            this.zjzh = mAccount.getZJZH();
            this.qsId = mAccount.getQsId();
            this.accountType = mAccount.getAccountType();
            this.accountNatureType = mAccount.getAccountNatureType();
            this.qsName = mAccount.getQsName();
            this.time = time;

            this.notificationStr = noticeShowEntity.pushMessage;
            this.title = noticeShowEntity.title;
            this.leftBtn = noticeShowEntity.leftBtn;
            this.rightBtn = noticeShowEntity.rightBtn;
            this.content = content;
        }
    }

    /**
     * The same notice built from the show model that ApplyStockNoticeDataManager reads from its
     * cache.
     */
    public ApplyStockInfo(int id, BaseAccount mAccount, long time, ApplyStockNoticeShowModel showModel, String content) {
        // The guard and the field mapping are the same as in the entity-based constructor; only
        // the texts are read from showModel.
        if(mAccount != null && showModel != null){
            this.id = id;
            this.account = mAccount.getAccount();
            this.zjzh = mAccount.getZJZH();
            this.qsId = mAccount.getQsId();
            this.accountType = mAccount.getAccountType();
            this.accountNatureType = mAccount.getAccountNatureType();
            this.qsName = mAccount.getQsName();
            this.time = time;

            this.notificationStr = showModel.pushMessage;
            this.title = showModel.title;
            this.leftBtn = showModel.leftBtn;
            this.rightBtn = showModel.rightBtn;
            this.content = content;
        }
    }

    /**
     * Several keys differ from the field names: qsid, acctype, accnature, dateTime for time, and
     * PushMessage for notificationStr. parseApplyStockInfo reads exactly these keys, so both must
     * change together. If a put fails, the exception is logged and the object built so far is
     * returned.
     */
    public JSONObject buildJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("account", account);
            object.put("zjzh", zjzh);
            object.put("qsid", qsId);
            //交易账户类型
            object.put("acctype", accountType);
            //账户性质类型
            object.put("accnature", accountNatureType);
            object.put("qsName", qsName);
            object.put("dateTime", time);
            //通知推送消息
            object.put("PushMessage", notificationStr);

            object.put("title", title);
            object.put("leftBtn", leftBtn);
            object.put("rightBtn", rightBtn);
            object.put("content", content);
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return object;
    }

    /**
     * Fields are overwritten only for a non-null object. A key that is absent gives the opt*
     * default, so a string that was null when written comes back as an empty string, and a missing
     * id or accnature becomes 0.
     */
    public void parseApplyStockInfo(JSONObject object) {
        if (object != null) {
            this.id = object.optInt("id");
            this.account = object.optString("account");
            this.zjzh = object.optString("zjzh");
            this.qsId = object.optString("qsid");
            this.qsName = object.optString("qsName");
            //交易账户类型
            this.accountType = object.optString("acctype");
            //账户性质类型
            this.accountNatureType = object.optInt("accnature");
            this.time = object.optLong("dateTime");
            //通知推送消息
            this.notificationStr = object.optString("PushMessage");
            this.title = object.optString("title");
            this.leftBtn = object.optString("leftBtn");
            this.rightBtn = object.optString("rightBtn");
            this.content = object.optString("content");
        }
    }

    /**
     * 根据accountNatureType返回对应账户类型
     */
    public int getTargetType() {
        // Maps the account nature to a target code: 1 gives 1, 5 gives 16, 2 or 6 give 2, and 8
        // gives 32. Every other value, including the default 0, gives -1. For example,
        // accountNatureType 6 falls into the third branch and returns 2.
        if(accountNatureType == 1) {
            return 1;
        } else if(accountNatureType == 5){
            return 16;
        } else if(accountNatureType == 2
                || accountNatureType == 6){
            return 2;
        } else if(accountNatureType == 8) {
            return 32;
        }
        return -1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isLogin() {
        // The account is found by the stored account, accountType and accountNatureType, not by
        // zjzh. A notice whose account the manager no longer knows counts as not logged in, and so
        // does one whose login success time is 0.
        BaseAccount currentAccount = WeituoAccountManager.getInstance().getAccountByAccountInfo(this.account, this.accountType, this.accountNatureType);
        if (currentAccount != null && currentAccount.getLoginSuccessTime() != 0) {
            //已登录
            return true;
        }
        return false;
    }

    /**
     * 判断是不是当前选中的account
     */
    public boolean isSameCurrentLoginAccount(){
        BaseAccount applyStockAccount = WeituoAccountManager.getInstance().getAccountByAccountInfo(this.account, this.accountType, this.accountNatureType);
        BaseAccount currentAccount = WeituoAccountManager.getInstance().getLastSelectAccount();
        // Returns false when either lookup fails. Otherwise the last selected account decides,
        // through isMe, using the identity of the account found for this notice.
        if(applyStockAccount != null && currentAccount != null){
            return currentAccount.isMe(applyStockAccount.getAccount(), applyStockAccount.getAccountType(), applyStockAccount.getAccountNatureType());
        }
        return false;
    }

    /**
     * Copies all thirteen fields one by one, sharing the same String references; a null source
     * leaves this instance unchanged.
     */
    public void copy(ApplyStockInfo info){
        if(info != null){
            this.id = info.id;
            this.account = info.account;
            this.zjzh = info.zjzh;
            this.qsId = info.qsId;
            this.qsName = info.qsName;
            this.accountType = info.accountType;
            this.accountNatureType = info.accountNatureType;
            this.time = info.time;

            this.notificationStr = info.notificationStr;

            this.title = info.title;
            this.leftBtn = info.leftBtn;
            this.rightBtn = info.rightBtn;
            this.content = info.content;
        }
    }
}
