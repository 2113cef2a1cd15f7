/*
 * Holds a typed content resource whose data is either an inline string or, when the type marks it
 * as local file data, a key for loading file contents through the app's config manager. getData
 * chooses between the two, and file text is cached in fileContent after the first successful read.
 */
package com.evtanix.app.node;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.common.io.EQDataInputStream;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.ClassType;

import java.io.IOException;

public class EQContentBase implements ClassType{
	private String data;
	private int id;
	private int type;
	private String fileContent;
	
	public EQContentBase(int contentType) {
		type = contentType;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setData(String data) {
		this.data = data;
	}
	
	public int getId() {
		return id;
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * 返回资源的实际数据，如果是本地文件资源，则返回文件的内容
	 */
	public String getData() {
		if(isLocalFileData()){
			return getFileContent();
		}else{
			return data;
		}
	}
	
	/**
	 * Reads as many bytes as the stream reports available, decodes them as UTF-8 and turns CRLF
	 * into LF. A missing stream, an empty stream or an IOException leaves the cache null, so the
	 * next call tries again.
	 */
	private String getFileContent(){
		if(fileContent != null){
			return fileContent;//已经被加载，从缓存里面拿
		}
		EQDataInputStream inputStream = AppEntryHolder.getEQAppFrame().getConfigManager().getDataInputStream(data);
		int length = 0;
		if(inputStream != null){
			try {
				length = inputStream.available();
				if(length > 0){
					byte[] body = new byte[length];
					inputStream.readFully(body);
					fileContent = new String(body,"UTF-8");
					fileContent = HexinUtils.replaceAll(fileContent, "\r\n", "\n");
				}
				
			} catch (IOException e) {
				fileContent = null;
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}else{
			fileContent = null;
		}
		return fileContent;
	}
	
	public int getComponentNodeType(){
		int type = this.type & 0xFF000000;
		return type;
	}
	
	public boolean isLocalFileData(){
		// Only bits 0x7000 count: type 0x1234 masks to 0x1000 and is local file data, while type
		// 0x3000 is not.
		return (type & 0x7000) == 0x1000;
	}

	public int getClassType() {
		return 4007;
	}
	
	public int getDataCount(){
		return 0;
	}
	
	protected static class EQContenResIdx {
		protected int id;
		protected int pos;
		protected int len;

		public EQContenResIdx() {

		}

		public EQContenResIdx(int id, int pos, int len) {
			this.id = id;
			this.pos = pos;
			this.len = len;
		}

		protected final static int miniSize() {
			return 10;
		}
	}
}
