/*
 * Common view of a push message across vendors, read by the handlers and dispatchers.
 * toPushMessage gives the parcelable form that NotificationHandler puts into its intent.
 */
package unnamed;

public interface PushMessageInfo {

    public String getContent();

    /**
     * Sets the value that getResult returns.
     */
    public void setResult(int result);

    public int getNotifyId();

    public String getDescription();

    public String getTitle();

    /**
     * Decides whether NotificationHandler publishes and shows the message at all.
     */
    public boolean isPassThrough();

    public String getColumn();

    public String getExtension();

    /**
     * The ID that NotificationHandler checks to skip messages that have already arrived.
     */
    public String getMsgId();

    public String getCreateTime();

    public String getContentView();

    public int getResult();

    public PushMessage toPushMessage();

    // The payload's item type ("it") and source ("fm"), which IncomingPushMessageHandler copies
    public String getItemType();

    public String getFrom();

}
