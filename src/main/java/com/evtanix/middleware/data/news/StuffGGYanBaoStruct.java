/*
 * Reads the stream as text and parses it as one JSON object: the "count" string goes into the
 * extra-data table, and each object in the "nlist" array contributes its seq, title and ctime
 * strings to three parallel arrays stored under those keys in a StuffLevelOneNewsStruct. A missing
 * key or malformed JSON ends in null. The three-argument overload returns null.
 */
package com.evtanix.middleware.data.news;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StuffGGYanBaoStruct extends NewsDataBaseProcessor {

	private static final String NLIST = "nlist", COUNT = "count", SEQ = "seq",
			TITLE = "title", CTIME = "ctime";

	@Override
	public StuffBaseNewsStruct stuffNews(InputStream in) {
		if (null == in) {
			return null;
		}
		// 解析数据
		StringBuilder stringBuilder = new StringBuilder();
		// InputStreamReader without a charset decodes with the platform default.
		BufferedReader rd = new BufferedReader(new InputStreamReader(in));
		String line;
		try {
			while ((line = rd.readLine()) != null) {
				stringBuilder.append(line);
			}
			JSONObject json = new JSONObject(stringBuilder.toString());
			// getJSONArray and getString throw JSONException when the key is absent, which is
			// caught below and yields null.
			JSONArray jsonArray = json.getJSONArray(NLIST);
			StuffLevelOneNewsStruct levelOneNewsStruct = new StuffLevelOneNewsStruct();
			String countStr = json.getString(COUNT);
			Hashtable<String, String> extHashtable = new Hashtable<String, String>();
			extHashtable.put(COUNT, countStr);
			ArrayList<String> seqList = new ArrayList<String>();
			ArrayList<String> titleList = new ArrayList<String>();
			ArrayList<String> timeList = new ArrayList<String>();
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject obj = (JSONObject) jsonArray.opt(i);
				// One item missing seq, title or ctime aborts the whole list with null, not just
				// that item.
				seqList.add(obj.getString(SEQ));
				titleList.add(obj.getString(TITLE));
				timeList.add(obj.getString(CTIME));
			}
			Hashtable<String, String[]> dataTable = new Hashtable<String, String[]>();
			String[] seqArray = seqList.toArray(new String[] {});
			String[] titleArray = titleList.toArray(new String[] {});
			String[] timeArray = timeList.toArray(new String[] {});
			// 咨询数据
			dataTable.put(TITLE, titleArray);
			dataTable.put(SEQ, seqArray);
			dataTable.put(CTIME, timeArray);
			// 赋值
			levelOneNewsStruct.extDataTable = extHashtable;
			levelOneNewsStruct.dataTable = dataTable;
			// Row is the item count and col is 3, one per stored key.
			levelOneNewsStruct.row = titleList.size();
			levelOneNewsStruct.col = dataTable.size();
			return levelOneNewsStruct;
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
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
