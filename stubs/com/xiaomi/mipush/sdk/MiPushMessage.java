/*
 * Stand-in for the push SDK (com.xiaomi.mipush.sdk), written from this project's callers: a push message, read
 * from the extras of the broadcast that delivers it (message_id, message_type, content, alias, topic,
 * user_account, pass_through, notify_type, notify_id, notified, description, title, category, and the bundle
 * extra with the message's own keys).
 */
package com.xiaomi.mipush.sdk;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Filled once in the constructor from the broadcast extras that PushMessageReceiver passes in. An
 * absent key gives null, 0 or false. Each value in the nested extra bundle is read with getString,
 * so one that is not a String comes out null.
 */
public class MiPushMessage implements Serializable {

    private String messageId;
    private int messageType;
    private String content;
    private String alias;
    private String topic;
    private String userAccount;
    private int passThrough;
    private int notifyType;
    private int notifyId;
    private boolean isNotified;
    private String description;
    private String title;
    private String category;
    private boolean arrived;
    private final HashMap<String, String> extra = new HashMap<String, String>();

    MiPushMessage(Bundle extras, boolean arrived) {
        messageId = extras.getString("message_id");
        messageType = extras.getInt("message_type");
        content = extras.getString("content");
        alias = extras.getString("alias");
        topic = extras.getString("topic");
        userAccount = extras.getString("user_account");
        passThrough = extras.getInt("pass_through");
        notifyType = extras.getInt("notify_type");
        notifyId = extras.getInt("notify_id");
        isNotified = extras.getBoolean("notified");
        description = extras.getString("description");
        title = extras.getString("title");
        category = extras.getString("category");
        this.arrived = arrived;
        Bundle own = extras.getBundle("extra");
        if (own != null) {
            for (String key : own.keySet()) {
                extra.put(key, own.getString(key));
            }
        }
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getContent() {
        return content;
    }

    public String getAlias() {
        return alias;
    }

    public String getTopic() {
        return topic;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public boolean isNotified() {
        return isNotified;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public boolean isArrivedMessage() {
        return arrived;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "messageId=" + messageId + ", passThrough=" + passThrough + ", title=" + title + ", content="
                + content + ", extra=" + extra;
    }
}
