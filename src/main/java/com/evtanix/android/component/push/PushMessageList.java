package com.evtanix.android.component.push;

import java.io.Serializable;

/**
 * The push message list's data: the items it shows and the newest-message summary that
 * PushBadgeHelper compares against the last visit.
 */
public class PushMessageList {

	/**
	 * Title and creation time of a message in the list reply.
	 */
	public static class PushMessageStruct implements Serializable {

		private static final long serialVersionUID = 1L;

		private String title;

		private long createtime;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public long getCreatetime() {
			return createtime;
		}

		public void setCreatetime(long createtime) {
			this.createtime = createtime;
		}
	}

	/**
	 * One push message, as parsed from a push payload or from the message server's detail reply. It goes
	 * between pages in a Bundle, so it is Serializable.
	 */
	public static class PushMessageItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;

		private String rid;

		private String msgId;

		private String title;

		private String author;

		private String source;

		private String sender;

		private long createTime;

		private int read;

		private String cv;

		private String content;

		private String contentText;

		private String annex;

		private String forum;

		private String pforum;

		private String intro;

		private String express;

		private String ext;

		private int level;

		private String guid;

		private String receiverType;

		private String itemType;

		private String from;

		private String type;

		private String extend;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getRid() {
			return rid;
		}

		public void setRid(String rid) {
			this.rid = rid;
		}

		public String getMsgId() {
			return msgId;
		}

		public void setMsgId(String msgId) {
			this.msgId = msgId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getAuthor() {
			return author;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public String getSource() {
			return source;
		}

		public void setSource(String source) {
			this.source = source;
		}

		public String getSender() {
			return sender;
		}

		public void setSender(String sender) {
			this.sender = sender;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public int getRead() {
			return read;
		}

		public void setRead(int read) {
			this.read = read;
		}

		public String getCv() {
			return cv;
		}

		public void setCv(String cv) {
			this.cv = cv;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getContentText() {
			return contentText;
		}

		public void setContentText(String contentText) {
			this.contentText = contentText;
		}

		public String getAnnex() {
			return annex;
		}

		public void setAnnex(String annex) {
			this.annex = annex;
		}

		public String getForum() {
			return forum;
		}

		public void setForum(String forum) {
			this.forum = forum;
		}

		public String getPforum() {
			return pforum;
		}

		public void setPforum(String pforum) {
			this.pforum = pforum;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public String getExpress() {
			return express;
		}

		public void setExpress(String express) {
			this.express = express;
		}

		public String getExt() {
			return ext;
		}

		public void setExt(String ext) {
			this.ext = ext;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public String getGuid() {
			return guid;
		}

		public void setGuid(String guid) {
			this.guid = guid;
		}

		public String getReceiverType() {
			return receiverType;
		}

		public void setReceiverType(String receiverType) {
			this.receiverType = receiverType;
		}

		public String getItemType() {
			return itemType;
		}

		public void setItemType(String itemType) {
			this.itemType = itemType;
		}

		public String getFrom() {
			return from;
		}

		public void setFrom(String from) {
			this.from = from;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getExtend() {
			return extend;
		}

		public void setExtend(String extend) {
			this.extend = extend;
		}

		/**
		 * The push type is the message's item type ("it" in the payload).
		 */
		public String getPushType() {
			return itemType;
		}
	}
}
