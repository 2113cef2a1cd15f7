/*
 * Reads all bytes of the stream into a string that must split on '#' into exactly two parts of the
 * form key=value, and keeps the values for the keys cmd and num. When both are found they become a
 * one-row StuffLevelOneNewsStruct under the keys cmd and num; any other input, or a read error,
 * gives null. The three-argument overload returns null.
 */
package com.evtanix.middleware.data.news;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class SmsRegisterSpProcessor extends NewsDataBaseProcessor {

	private static final String CMDFLAG = "cmd", NUMFLAG = "num", SPLIT1 = "#",
			SPLIT2 = "=";

	@Override
	public StuffBaseNewsStruct stuffNews(InputStream in) {
		if (null != in) {
			try {
				String cmd = null, num = null;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while (-1 != (len = in.read(buffer))) {
					baos.write(buffer, 0, len);
				}
				// Without a charset argument the bytes are decoded with the platform default.
				String content = new String(baos.toByteArray());
				// Example: "cmd=X#num=123" splits into "cmd=X" and "num=123"; a third
				// '#'-separated part makes the length 3 and nothing is taken.
				String[] temps = content.split(SPLIT1), keyArray;
				if (null != temps && 2 == temps.length) {
					for (int i = 0; i < temps.length; i++) {
						// For "cmd=a=b" the split yields three pieces and only "a" is kept; a part
						// without '=' is skipped.
						keyArray = temps[i].split(SPLIT2);
						if (keyArray.length < 2) {
							continue;
						}
						if (CMDFLAG.equals(keyArray[0])) {
							cmd = keyArray[1];
						} else if (NUMFLAG.equals(keyArray[0])) {
							num = keyArray[1];
						}
					}
				}
				if (null != cmd && null != num) {
					StuffLevelOneNewsStruct levelOneNewsStruct = new StuffLevelOneNewsStruct();
					Hashtable<String, String[]> dataTable = new Hashtable<String, String[]>();
					// 存贮结果到Hashtable
					String[] cmdArray = new String[] { cmd };
					String[] numArray = new String[] { num };
					// 数据内容放进Hashtable
					dataTable.put(CMDFLAG, cmdArray);
					dataTable.put(NUMFLAG, numArray);
					// 赋值
					levelOneNewsStruct.dataTable = dataTable;
					// Always a single row holding the one cmd and num pair; col is 2.
					levelOneNewsStruct.row = 1;
					levelOneNewsStruct.col = dataTable.size();
					return levelOneNewsStruct;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	/**
	 * Only the one-argument overload parses; this one always yields null.
	 */
	@Override
	public StuffBaseNewsStruct stuffNews(InputStream in, String filePath,
			String fileName) {
		return null;
	}

}
