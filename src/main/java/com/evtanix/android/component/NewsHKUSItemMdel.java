package com.evtanix.android.component;

/**
 * HK/US news list reply: each entry of its "Data" array becomes one Data.
 */
public class NewsHKUSItemMdel {

	public class Data {
		private String ctime;
		private String imgurl;
		private String title;
		private String url;
		private String imageName;
		private String seq;

		public String getCtime() {
			return ctime;
		}

		public void setCtime(String ctime) {
			this.ctime = ctime;
		}

		public String getImgurl() {
			return imgurl;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getImageName() {
			return imageName;
		}

		public void setImageName(String imageName) {
			this.imageName = imageName;
		}

		/**
		 * News id; the list reply carries none, so it stays null.
		 */
		public String getSeq() {
			return seq;
		}
	}
}
