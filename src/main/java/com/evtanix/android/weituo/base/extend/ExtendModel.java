/*
 * Mutable holder for a page's file name, title, path, frame id, go-back flag and a map of extra
 * string parameters. clone returns a copy with its own HashMap, so adding or removing keys on the
 * clone leaves the original's map unchanged. The keys and values themselves stay shared.
 */
package com.evtanix.android.weituo.base.extend;

import java.util.HashMap;

public class ExtendModel implements Cloneable {
	private String fileName;
	private String title;
	private String path;
	private HashMap<String, String> extendMap;
	private int frameId;
	private boolean needGoBack;
	
	public ExtendModel () {
		
	}
	
	/**
	 * The caller's map is kept by reference, so later changes the caller makes to it show through
	 * getExtendMap.
	 */
	public ExtendModel (HashMap<String, String> map,
			int frameId, String title) {
		extendMap = map;
		this.frameId = frameId;
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getTitle() {
		return title;
	}
	public HashMap<String, String> getExtendMap() {
		return extendMap;
	}

	public void setFrameId(int frameId) {
		this.frameId = frameId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getFrameId() {
		return frameId;
	}

	public boolean isNeedGoBack() {
		return needGoBack;
	}

	public void setNeedGoBack(boolean needGoBack) {
		this.needGoBack = needGoBack;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		ExtendModel model = (ExtendModel)super.clone();
		if(extendMap != null) {
			model.extendMap = (HashMap<String, String>)extendMap.clone();
		}
		return model;
	}
	
	
}
