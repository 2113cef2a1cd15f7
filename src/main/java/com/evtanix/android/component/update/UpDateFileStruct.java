/*
 * Holds the details of one update file as plain strings, plus a web-download flag, set either
 * through setters or through the nested Builder. A Builder gathers values with chained calls, and
 * build() copies them into a new instance that also keeps a reference to that builder. The fields
 * stay mutable afterwards, so setters can still change a built instance. toString prints the
 * string fields for logging.
 */
package com.evtanix.android.component.update;

public class UpDateFileStruct {
	private String type;
	private String option;
	private String purpose;
	private String app_ver;
	private String filename;
	private String url;
	private String tip;
	private String path;
	private String state;

	public boolean getWebdownload() {
		return WEBDOWNLOAD;
	}

	public void setWebdownload(boolean webdownload) {
		this.WEBDOWNLOAD = webdownload;
	}

	private boolean WEBDOWNLOAD;// 网页下载信息
	private Builder builder;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getApp_ver() {
		return app_ver;
	}

	public void setApp_ver(String app_ver) {
		this.app_ver = app_ver;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Each call returns a separate Builder whose strings start as null and whose webdownload flag
	 * starts false, so any value never set ends up null or false in the built instance.
	 */
	public static Builder newBuilder() {
		Builder builder = new Builder();
		return builder;
	}

	@Override
	public String toString() {
		// Each entry starts on a new line with a carriage return between label and value, and null
		// fields print as "null"; the output ends with a requestInfo label with nothing appended
		// after it.
		StringBuffer sb = new StringBuffer();
		sb.append("\ntype = \r" + type);
		sb.append("\noption = \r" + option);
		sb.append("\npurpose = \r" + purpose);
		sb.append("\napp_ver = \r" + app_ver);
		sb.append("\nfilename = \r" + filename);
		sb.append("\nurl = \r" + url);
		sb.append("\ntip = \r" + tip);
		sb.append("\npath = \r" + path);
		sb.append("\nstate = \r" + state);
		sb.append("\nrequestInfo = \r");

		return sb.toString();
	}

	/**
	 * Its fields are package-private and each setter returns this for chaining; one Builder can
	 * build several instances, each taking the values held at that moment.
	 */
	public static class Builder {
		String type;
		String option;
		String purpose;
		String app_ver;
		String filename;
		String url;
		String tip;
		String path;
		String state;
		boolean webdownload;

		public UpDateFileStruct.Builder type(String type) {
			this.type = type;
			return this;
		}

		public Builder option(String option) {
			this.option = option;
			return this;
		}

		public Builder purpose(String purpose) {
			this.purpose = purpose;
			return this;
		}

		public Builder appVersion(String app_ver) {
			this.app_ver = app_ver;
			return this;
		}

		public Builder filename(String filename) {
			this.filename = filename;
			return this;
		}

		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public Builder tip(String tip) {
			this.tip = tip;
			return this;
		}

		public Builder path(String path) {
			this.path = path;
			return this;
		}

		public Builder state(String state) {
			this.state = state;
			return this;
		}

		public Builder webdownload(boolean state) {
			this.webdownload = state;
			return this;
		}

		/**
		 * The copy happens only here, so changing the builder afterwards does not alter instances
		 * already built.
		 */
		public UpDateFileStruct build() {

			UpDateFileStruct struct = new UpDateFileStruct();
			setEQFileStruct(struct);
			return struct;
		}

		private void setEQFileStruct(UpDateFileStruct struct) {
			struct.type = this.type;
			struct.option = this.option;
			struct.purpose = this.purpose;
			struct.app_ver = this.app_ver;
			struct.filename = this.filename;
			struct.url = this.url;
			struct.tip = this.tip;
			struct.path = this.path;
			struct.state = this.state;
			struct.WEBDOWNLOAD = this.webdownload;
			// Every instance built by this builder points back to it.
			struct.builder = this;
		}
	}
}
