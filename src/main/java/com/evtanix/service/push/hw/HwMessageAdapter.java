/*
 * Wraps a Huawei push message as a PushMessageInfo: the Bundle the SDK delivered plus a payload
 * string from which each text field is read by key through getExtra, with lookups remembered in a
 * per-instance map. Pass-through status comes from the Bundle rather than the payload, and a
 * result state set by the stack travels with the object. toPushMessage gathers all of these into a
 * PushMessage tagged "rom_emui".
 */
package com.evtanix.service.push.hw;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.io.Serializable;

import unnamed.PushMessage;
import unnamed.PushMessageInfo;
import unnamed.PushSettings;

/**
 * This class encapsulates a Huawei push message, whose fields are read from its payload.
 */

public class HwMessageAdapter implements PushMessageInfo, Serializable {

    private static final long serialVersionUID = 1143400182535158794L;

    // Message state
    private int state;

    /**
     * Remembers values already read from the payload, keyed by field name, so repeated getters
     * skip PushSettings.getString.
     */
    private final ArrayMap<String, String> cache = new ArrayMap<>();

    private final Bundle bundle;
    private final String payload;

    public HwMessageAdapter(Bundle bundle, String payload) {
        this.bundle = bundle;
        this.payload = payload;
    }

    @Override
    public String getContent() {
        return getExtra("content");
    }

    /**
     * 空实现
     */
    @Override
    public int getNotifyId() {
        return 0;
    }

    @Override
    public String getDescription() {
        return getExtra("it");
    }

    @Override
    public String getTitle() {
        return getExtra("title");
    }

    @Override
    public boolean isPassThrough() {
        // Bundle.getInt yields 0 when "receiveType" is absent, which lands on the false branch;
        // only 2 counts as pass-through, so 1 or 7 both give false.
        int type = bundle.getInt("receiveType");
        switch (type) {
            case 2:
                return true;
            case 0:
            case 1:
            default:
                return false;
        }
    }

    @Override
    public String getFrom() {
        return getExtra("fm");
    }

    /**
     * The column a message belongs to is the source it comes from ("fm").
     */
    @Override
    public String getColumn() {
        return getFrom();
    }

    @Override
    public String getItemType() {
        return getExtra("it");
    }

    @Override
    public String getExtension() {
        return getExtra("ext");
    }

    @Override
    public String getMsgId() {
        return getExtra("id");
    }

    @Override
    public String getCreateTime() {
        return getExtra("ct");
    }

    @Override
    public String getContentView() {
        return getExtra("cv");
    }

    @Override
    public void setResult(int state) {
        // Starts at 0 until set; toPushMessage copies it into PushMessage.result.
        this.state = state;
    }

    @Override
    public int getResult() {
        return state;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public PushMessage toPushMessage() {
        PushMessage msg = new PushMessage();
        msg.type = "rom_emui";
        msg.content = getContent();
        msg.description = getDescription();
        msg.title = getTitle();
        msg.passThrough = isPassThrough();
        msg.column = msg.from = getFrom();
        msg.extension = getExtension();
        msg.createTime = getCreateTime();
        msg.contentView = getContentView();
        msg.result = getResult();
        return msg;
    }

    private String getExtra(String key) {
        String result = this.cache.get(key);
        // An empty or absent cached value counts as a miss, so a key missing from the payload,
        // cached as "", is read again on every call; any non-empty value is served from the map.
        if (TextUtils.isEmpty(result)) {
            // Passes "" as the default, so the stored value is "" when PushSettings finds nothing
            // for the key.
            result = PushSettings.getString(this.payload, key, "");
            this.cache.put(key, result);
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // Bundle text comes first, then the payload, with no separator; either part is skipped
        // when null.
        if (this.bundle != null) {
            buffer.append(this.bundle.toString());
        }
        if (this.payload != null) {
            buffer.append(this.payload);
        }
        return buffer.toString();
    }
}
