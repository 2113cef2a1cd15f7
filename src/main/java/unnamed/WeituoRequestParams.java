/*
 * Mutable holder for several text values and a table of string extras, with plain getters and
 * setters; every text starts as an empty string rather than null.
 */
package unnamed;

import java.util.Hashtable;

public class WeituoRequestParams {
	private String buttonText = "";
	/**
	 * Hashtable throws NullPointerException for a null key or value, so putExtra needs both to be
	 * non-null.
	 */
	private Hashtable<String, String> extras = new Hashtable<>();
	private String message = "";
	private String title = "";
	private String tips = "";
	private String type = "";
	private String url = "";

	public String getTips() {
		return this.tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getButtonText() {
		return this.buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public void putExtra(String key, String value) {
		this.extras.put(key, value);
	}

	/**
	 * Returns the live table, so changes made through it show in later calls.
	 */
	public Hashtable<String, String> getExtras() {
		return this.extras;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
