/*
 * Adapts a Xiaomi MiPushMessage to PushMessageInfo: SDK fields such as content, title, notify id
 * and pass-through are read straight from the wrapped message, while the app-specific fields
 * (from, item type, extension, id, create time, content view) come from its extra map by short
 * keys. A result state and a source tag set by the receiver ride along, and toPushMessage copies
 * everything into a PushMessage tagged "rom_miui".
 */
package com.evtanix.service.push.mi;

import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;
import java.util.Map;

import unnamed.PushMessage;
import unnamed.PushMessageInfo;

/**
 * This class encapsulates a Mi push message and its extra fields.
 */

public class MiMessageAdapter implements PushMessageInfo, Serializable {

    private static final long serialVersionUID = 3866361595484867229L;

    /**
     * Taken once from message.getExtra() in the constructor; it may be null, which getExtra
     * tolerates.
     */
    private final Map<String, String> extras;

    // Where the message was received while no push stack was available
    public String source;

    private MiPushMessage message;

    // Message state
    private int state;

    /**
     * The message must be non-null, since getExtra() is called on it right away.
     */
    public MiMessageAdapter(MiPushMessage message) {
        this.message = message;
        this.extras = message.getExtra();
    }

    public String getMessageId() {
        return this.message.getMessageId();
    }

    public boolean isArrived() {
        return this.message.isArrivedMessage();
    }

    public int getMessageType() {
        return this.message.getMessageType();
    }

    @Override
    public String getContent() {
        return this.message.getContent();
    }


    public String getAlias() {
        return this.message.getAlias();
    }


    public String getUserAccount() {
        return this.message.getUserAccount();
    }

    public String getTopic() {
        return this.message.getTopic();
    }

    public int getNotifyType() {
        return this.message.getNotifyType();
    }

    @Override
    public int getNotifyId() {
        return this.message.getNotifyId();
    }

    public boolean isNotified() {
        return this.message.isNotified();
    }

    @Override
    public String getDescription() {
        return this.message.getDescription();
    }

    @Override
    public String getTitle() {
        return this.message.getTitle();
    }

    public String getCategory() {
        return this.message.getCategory();
    }

    @Override
    public boolean isPassThrough() {
        // Only the value 1 means pass-through; 0 or any other value gives false.
        return this.message.getPassThrough() == 1;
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
        // Starts at 0; toPushMessage copies it into PushMessage.result.
        this.state = state;
    }

    @Override
    public int getResult() {
        return this.state;
    }

    @Override
    public PushMessage toPushMessage() {
        PushMessage msg = new PushMessage();
        msg.type = "rom_miui";
        // Both IDs are copied: messageId from the SDK message and msgId from the "id" extra.
        msg.messageId = getMessageId();
        msg.arrived = isArrived();
        msg.messageType = getMessageType();
        msg.content = getContent();
        msg.alias = getAlias();
        msg.userAccount = getUserAccount();
        msg.topic = getTopic();
        msg.notifyType = getNotifyType();
        msg.notifyId = getNotifyId();
        msg.notified = isNotified();
        msg.description = getDescription();
        msg.title = getTitle();
        msg.category = getCategory();
        msg.passThrough = isPassThrough();
        msg.column = msg.from = getFrom();
        msg.extension = getExtension();
        msg.msgId = getMsgId();
        msg.createTime = getCreateTime();
        msg.contentView = getContentView();
        msg.result = getResult();
        return msg;
    }

    /**
     * Never returns null: a null map or a missing key both yield "", e.g. extras {"fm":"a"} gives
     * "a" for "fm" and "" for "ct".
     */
    private String getExtra(String key) {
        if (this.extras != null) {
            String result = this.extras.get(key);
            if (result != null) {
                return result;
            }
        }
        return "";
    }

    @Override
    public String toString() {
        // Delegates entirely to the wrapped SDK message; source and state are not included.
        return this.message.toString();
    }
}
