package com.evtanix.android.service;

/**
 * What SelfCodeSyncPCManager reads from the server's self-code sync reply: the return code, the
 * version of the id list and the ids.
 */
public class XMLItem {

	private String code;
	private String version;
	private String[] ids;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String[] getIds() {
		return ids;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}
}
