/*
 * Holds the common routing metadata for every parsed packet result: frame, page, instance and
 * package ids, real-data and local flags, update time, account and the UI language.
 * ReceiveDataProcess creates a subclass instance for each segment and then calls stuffBase to copy
 * the ids from the packet head. copy lets subclasses hand out deep copies so that cached instances
 * stay untouched.
 */
package com.evtanix.middleware.data;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.middleware.session.MiniDataHead;
import com.evtanix.util.LanguageUtils;

/**
 * 填入BaseStruct数组
 * StuffBaseStruct
 */
public abstract class StuffBaseStruct<T> {

    protected int frameId;
    protected int pageId;
    protected int instanceId;//请求时的instanceId
    protected int packageId;//包的顺序id
    protected boolean isRealData;
    protected long updateTime;
    protected boolean isLocalData;

    /**
     * Set by code outside the parser after parsing; nothing here assigns it.
     */
    protected boolean isExceptionWhenParse = false; // 这个需要外面赋值
    protected BaseAccount account;
    /**
     * Captured once when the struct is built, so it reflects the language active at parse time.
     */
    protected int currentLanguage;

    /**
     * 请求行情的id
     */
    protected int requestId;

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    /**
     * Protected so that only subclasses, including the anonymous empty fallback, can create
     * instances.
     */
    protected StuffBaseStruct(){
        currentLanguage = LanguageUtils.getInstance().getLanguageString();
    }

    /********************************** get set ***********************************************/
    public int getFrameId() {
        return frameId;
    }

    public int getPageId() {
        return pageId;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public boolean isRealData() {
        return isRealData;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setLocalData(boolean isLocalData) {
        this.isLocalData = isLocalData;
    }

    public boolean isLocalData() {
        return isLocalData;
    }

    public boolean isExceptionWhenParse() {
        return isExceptionWhenParse;
    }

    public void setExceptionWhenParse(boolean exceptionWhenParse) {
        isExceptionWhenParse = exceptionWhenParse;
    }

    /**
     * Must run after any page id has been written onto the head, because it copies the head's
     * current page id. isRealData is true only when the head id is -1.
     */
    protected void stuffBase(MiniDataHead head) {
        instanceId = head.getInstanceId();
        isRealData = head.getId() == -1;
        frameId = head.getFrameId();
        pageId = head.getPageId();
    }

    public BaseAccount getAccount() {
        return account;
    }

    /**
     * 用于深拷贝一份数据，使用方不影响缓存里面的数据
     * 有需要的StruffData使用该方法自己实现深拷贝
     *
     * @return null
     */
    public StuffBaseStruct copy(){
        // The base class returns null; subclasses that are cached override this to return a deep
        // copy.
        return null;
    }
}
