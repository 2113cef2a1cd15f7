/*
 * Parcelable push message that serves as the common form for every vendor. The public fields hold
 * the payload, the getters implement PushMessageInfo, and toPushMessage returns the object itself.
 * writeToParcel and the Parcel constructor must list the fields in exactly the same order and
 * types, with booleans stored as one byte (1 for true, 0 for false). CREATOR delegates to
 * PushMessageCreator to rebuild an instance.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMessage implements Parcelable, PushMessageInfo {

    /**
     * Exposed through getItemType rather than a getter of its own name.
     */
    public String type;
    /**
     * Separate from msgId, which is the key NotificationHandler uses for deduplication.
     */
    public String messageId;
    public boolean arrived;// is arrived message
    public int messageType;
    public String content; //payload
    public String alias;
    public String userAccount;
    public String topic;
    public int notifyType;
    public int notifyId;
    public boolean notified;// whether the notification was shown
    public String description;
    public String title;
    public String category;
    /**
     * Only when this is true does NotificationHandler publish, dispatch or show the message.
     */
    public boolean passThrough;
    public String column;
    /**
     * When null, NotificationHandler builds its intent without any push extras.
     */
    public String extension;
    public String msgId;// used to avoid handling the same message twice
    public String createTime;
    public String contentView;
    /**
     * Mutable through setResult and parcelled as an int.
     */
    public int result;
    /**
     * Written last to the parcel and left out of toString.
     */
    public String from;

    /**
     * Android finds this field by name when unparcelling, so it must stay public and static.
     */
    public static final Creator<PushMessage> CREATOR = new PushMessageCreator();

    public PushMessage() {
    }

    /**
     * Reads back in write order; a new field must go in the same position in both methods, or
     * every later field reads the wrong bytes.
     */
    protected PushMessage(Parcel in) {
        type = in.readString();
        messageId = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written by writeToParcel.
        arrived = in.readByte() != 0;
        messageType = in.readInt();
        content = in.readString();
        alias = in.readString();
        userAccount = in.readString();
        topic = in.readString();
        notifyType = in.readInt();
        notifyId = in.readInt();
        notified = in.readByte() != 0;
        description = in.readString();
        title = in.readString();
        category = in.readString();
        passThrough = in.readByte() != 0;
        column = in.readString();
        extension = in.readString();
        msgId = in.readString();
        createTime = in.readString();
        contentView = in.readString();
        result = in.readInt();
        from = in.readString();
    }

    public String getContent() {
        return content;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPassThrough() {
        return passThrough;
    }

    public String getColumn() {
        return column;
    }

    public String getExtension() {
        return extension;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContentView() {
        return contentView;
    }

    public String getItemType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    @Override
    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public int getResult() {
        return result;
    }

    @Override
    public PushMessage toPushMessage() {
        return this;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(messageId);
        dest.writeByte((byte) (arrived ? 1 : 0));
        dest.writeInt(messageType);
        dest.writeString(content);
        dest.writeString(alias);
        dest.writeString(userAccount);
        dest.writeString(topic);
        dest.writeInt(notifyType);
        dest.writeInt(notifyId);
        dest.writeByte((byte) (notified ? 1 : 0));
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(category);
        dest.writeByte((byte) (passThrough ? 1 : 0));
        dest.writeString(column);
        dest.writeString(extension);
        dest.writeString(msgId);
        dest.writeString(createTime);
        dest.writeString(contentView);
        // result is an int here and in the constructor; changing its type in one place shifts the
        // rest of the parcel.
        dest.writeInt(result);
        dest.writeString(from);
    }

    @Override
    public String toString() {
        // Debug text; it omits from and prints result inside quotes.
        return "PushMessage{" +
                "TYPE='" + type + '\'' +
                ", messageid='" + messageId + '\'' +
                ", isArrivedMessage=" + arrived +
                ", messageType=" + messageType +
                ", content='" + content + '\'' +
                ", alias='" + alias + '\'' +
                ", useraccount='" + userAccount + '\'' +
                ", topic='" + topic + '\'' +
                ", notifyType=" + notifyType +
                ", notifyId=" + notifyId +
                ", isNotified=" + notified +
                ", description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", category='" + category + '\'' +
                ", isPassThrough=" + passThrough +
                ", column='" + column + '\'' +
                ", extension='" + extension + '\'' +
                ", msgid='" + msgId + '\'' +
                ", creattime='" + createTime + '\'' +
                ", contentview='" + contentView + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
