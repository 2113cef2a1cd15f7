package com.evtanix.middleware.cache;

/**
 * One entry of a MobileDataCache group: its key and either the raw bytes (buffer) or an object
 * written with object serialization (obj). isCheckTime says whether the entry expires.
 */
public class CacheModel {

    String key;
    byte[] buffer;
    Object obj;
    boolean isCheckTime;

    public void setKey(String key) {
        this.key = key;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public boolean isCheckTime() {
        return isCheckTime;
    }

    public void setCheckTime(boolean isCheckTime) {
        this.isCheckTime = isCheckTime;
    }
}
