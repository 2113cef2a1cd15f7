package com.evtanix.android.component;

/**
 * The message centre's data. MessageItem is one stored push message, as PushService.saveMessage
 * keeps it in push.db.
 */
public class MessageCenter {

	public static class MessageItem {

		private String pushId;

		private String content;

		private String stockCode;

		private String seq;

		private int importance;

		private int type;

		public String getPushId() {
			return pushId;
		}

		public void setPushId(String pushId) {
			this.pushId = pushId;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getStockCode() {
			return stockCode;
		}

		public void setStockCode(String stockCode) {
			this.stockCode = stockCode;
		}

		public String getSeq() {
			return seq;
		}

		public void setSeq(String seq) {
			this.seq = seq;
		}

		public int getImportance() {
			return importance;
		}

		public void setImportance(int importance) {
			this.importance = importance;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
