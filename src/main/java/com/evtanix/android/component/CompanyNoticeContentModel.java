/*
 * Holds one company notice (summary, title, date, type and PDF link) and derives two display
 * values from it: a size label from a raw byte count, and a local file name from the PDF URL.
 */
package com.evtanix.android.component;

import java.security.MessageDigest;

/**
 * 公司通知内容model
 *
 * 
 */
public class CompanyNoticeContentModel {
	/**
	 * KB 1k
	 */
	private static final int KBSize = 1024;
	/**
	 * MB 1024KB
	 */
	private static final int MSize = 1024 * KBSize;
	/**
	 * 内容简介
	 */
	public String jiedu;
	/**
	 * 内容标题
	 */
	public String title;
	/**
	 * 日期
	 */
	public String date;

    public String time;
	/**
	 * 公告类型
	 */
	public String doctype;
	/**
	 * 公告pdf下载路径
	 */
	public String pdfUrl;
	/**
	 * pdf文件的大小
	 */
	public String memory = null;

	/**
	 * 获取pdf文件名称
	 * 
	 * @return
	 */
	public String getFileName() {
		// Returns null when there is no PDF URL; otherwise the same URL always yields the same
		// name.
		if (pdfUrl != null) {
			return createPDFName(pdfUrl);
		}
		return pdfUrl;
	}

	// 得到pdf文件大小
	public void setMemory(String pdfSize) {
		// Turns a byte count into a whole-unit label, rounded down: 2048 gives "2KB", 1572864
		// gives "1MB", 500 gives "0KB". Zero, negative, blank, null or non-numeric input leaves
		// memory null.
		if (pdfSize == null || "".equals(pdfSize.trim())) {
			this.memory = null;
		}
		try {
			int len = Integer.valueOf(pdfSize);
			if (len <= 0) {
				this.memory = null;
			} else if (len >= MSize) {
				this.memory = len / MSize + "MB";
			} else {
				this.memory = len / KBSize + "KB";
			}
		} catch (NumberFormatException e) {
			this.memory = null;
		}
	}

	/**
	 * 生成pdf文件名称
	 * 
	 * @param fileName
	 * @return
	 */
	private String createPDFName(String fileName) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			md.update(fileName.getBytes());

			byte[] mdbytes = md.digest();
			StringBuffer sb = new StringBuffer();
			// Each MD5 byte is appended as a signed decimal, so bytes 12 and -3 become "12-3".
			// getBytes uses the platform default charset. On any failure the URL itself is
			// returned.
			for (byte bt : mdbytes) {
				sb.append(bt);
			}
			return sb.toString() + ".PDF";
		} catch (Exception e) {
			e.printStackTrace();
			return fileName;
		}
	}
}
