/*
 * Loads the curve indicator configuration, a JSON text stored as netmodel.xml, and builds one
 * GroupUnitModel per group. createModelFromLocal takes the first source that opens (net-model
 * file, then cache file, then app assets), joins its lines and passes the text to
 * updateModelAndTechLine. That method builds a TechLine description for each param entry and a
 * CurveDataUnitModel for each indicator. It also writes into the application object: the tech id
 * of position-0 indicators and an index-name-to-description extra. The save helpers write text to
 * the SD-card path first and fall back to the cache file.
 */
package com.evtanix.android.component.curve.data;

import com.evtanix.android.component.curve.CurveLineParser;
import com.evtanix.android.component.curve.TechLine;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.config.FileConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模型XML请求类<br>
 * 
 */

public class NetModelRequest {

	/**
	 * Reassigned for every params entry in updateModelAndTechLine, so it holds the parser of the
	 * most recently parsed entry.
	 */
	private static CurveLineParser lineparser;
	
	// drawline
	public static final String DRAWLINE = "DRAWLINE";
	// params
	public static final String params = "params";
	// describpe
	public static final String DES_Linewidth = "linewidth";
	public static final String DES_Color = "color";
	public static final String DES_LineDesc = "lineDesc";
	public static final String DES_Dec = "dec";
	public static final String DES_Paramtype = "paramtype";
	public static final String DES_Level = "level";
	public static final String DES_Type = "type";
	public static final String DES_ExOption = "exOPTION";
	public static final String paramdiv = "paramdiv";
	public static final String DES_DATAID = "dataid";
	public static final String DES_Classid = "classid";
	// 协议
	public static final String VER = "ver";
	// 描述
	public static final String TECHDES = "techdes";
	// 数据来源
	public static final String DataFrom = "datafrom";
	// 请求连接
	public static final String URL = "url";
	// 公式名称
	public static final String MENUNAME = "menu_name";
	// 指数名称
	public static final String INDEXNAME = "index_name";
	// ID
	public static final String ID = "ID";
	// position
	public static final String POSITION = "position";
	// 指标组
	public static final String TECHGROUPS = "techGroups";
	// id序列
	public static final String SID = "sid";
	// validId
	public static final String VALIDID = "validId";
	// InvalidID
	public static final String INVALIDID = "InvalidID";
	// group标识符
	public static final String GROUP = "group";
	// tech
	public static final String TECH = "tech";

	/**
	 * 从本地读取配置并解析<br>
	 */
	public static List<GroupUnitModel> createModelFromLocal() {
		// Returns null on any failure, including when no source opens: a null stream makes the
		// InputStreamReader constructor throw. Lines are joined without separators and decoded
		// with the platform default charset.
		BufferedReader bf = null;
		try {
			InputStream is = getInputStreamFromMobile();
			StringBuilder buffer = new StringBuilder();
			bf = new BufferedReader(new InputStreamReader(is));
			String line = "";
			while ((line = bf.readLine()) != null) {
				buffer.append(line);
			}
			return updateModelAndTechLine(buffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (bf != null) {
				try {
					bf.close();
				} catch (IOException e) {

				}
			}
		}
	}

	/**
	 * <p>
	 * 获取文件流
	 * </p>
	 * .<br>
	 */
	private static InputStream getInputStreamFromMobile() {
		InputStream is = null;
		// All three opens share one try block, so an IOException from an earlier source skips the
		// later fallbacks and the method returns null.
		try {
			is = FileConfig.openNetModelFileInputStream("netmodel.xml");
			if (is == null) {
				is = FileConfig.openCacheFileInputStream(HexinApplication
						.getHxApplication(), "netmodel.xml");
			}
			if (is == null) {
				is = HexinApplication.getHxApplication().getAssets().open(
						"netmodel.xml");
			}
		} catch (IOException e) {
			e.printStackTrace();
			is = null;
		}
		return is;
	}

	/**
	 * 
	 * <p>
	 * 保存xml格式数据到SD卡上，失败时保存到缓存
	 * </p>
	 * .<br>
	 * 
	 * @param result
	 */
	private static void saveFileToLocal(String result) {
		// Writes to the cache file only when the SD-card write reports failure.
		if (!saveFileToSdcard(result)) {
			saveFileToCache(result);
		}
	}

	private static boolean saveFileToCache(String str) {
		boolean dorst = false;
		byte b[] = str.getBytes();
		// Nothing is written, and false is returned, unless MiddlewareProxy.getUiManager() is
		// non-null. The text is encoded with the platform default charset.
		if (MiddlewareProxy.getUiManager() != null) {

			OutputStream os = FileConfig.openCacheFileOutputStream(
					HexinApplication.getHxApplication(), "netmodel.xml");

			if (os == null) {
				return false;
			}

			DataOutputStream ds = new DataOutputStream(os);

			try {
				ds.write(b);
				ds.flush();
				dorst = true;
			} catch (IOException e) {
				dorst = false;
			} finally {
				try {
					// Closing the DataOutputStream also closes the underlying file stream.
					ds.close();
				} catch (IOException e) {

				}
			}

		}
		return dorst;
	}

	/**
	 * 
	 * 保存数据到内存卡<br />
	 * 
	 * @param result
	 *            String,要保存的内容<br />
	 * @return boolean,是否成功<br />
	 */
	private static boolean saveFileToSdcard(String result) {
		boolean dorst = false;
		byte b[] = result.getBytes();
		// Same guard as saveFileToCache: false unless MiddlewareProxy.getUiManager() is non-null.
		if (MiddlewareProxy.getUiManager() != null) {
			OutputStream os = FileConfig.openNetModelOutputStream("netmodel.xml");
			if (os == null) {
				return false;
			}
			DataOutputStream ds = new DataOutputStream(os);

			try {
				ds.write(b);
				ds.flush();
				dorst = true;

			} catch (IOException e) {
				dorst = false;
			} finally {

				try {
					ds.close();
				} catch (IOException e) {

				}
			}
		}
		return dorst;
	}

	/**
	 * <p>
	 * 解析xml数据返回model列表<br>
	 * </p>
	 * .<br>
	 * 
	 * @param result
	 *            String<br>
	 */
	public static List<GroupUnitModel> updateModelAndTechLine(String result) {
		// Expects "techGroups": each group has optional "group", "sid", "validId" and "InvalidID"
		// keys and a "tech" object whose "DRAWLINE" array lists indicators. Any JSONException
		// discards every group built so far and returns null. A NumberFormatException from the
		// integer parsing is not caught here and reaches the caller.
		List<GroupUnitModel> modelList = new ArrayList<GroupUnitModel>();
		try {
			JSONObject allObj = new JSONObject(result);
			JSONArray allArr = allObj.getJSONArray(TECHGROUPS);
			for (int m = 0; m < allArr.length(); ++m) {
				GroupUnitModel GUModel = new GroupUnitModel();

				JSONObject secondObje = allArr.getJSONObject(m);

				String id;
				// 数据来源
				String dataFrom;
				// 配置版本
				String ver;
				// 配置请求的URL
				String url;
				String techId;
				String menuName;
				String techDes;
				String indexName;

				int position = 1;

				// "group" is read as a string and parsed; non-numeric text throws
				// NumberFormatException.
				if (!secondObje.isNull(GROUP)) {
					GUModel.setGroupId(Integer
							.parseInt(secondObje.getString(GROUP)));
				}

				if (!secondObje.isNull(SID)) {
					String sid = secondObje.getString(SID);
					GUModel.setsId(sid, ",");
				}

				if (!secondObje.isNull(VALIDID)) {
					String validId = secondObje.getString(VALIDID);
					GUModel.setValidId(validId, ",");
				}

				if (!secondObje.isNull(INVALIDID)) {
					String invalidId = secondObje.getString(INVALIDID);
					GUModel.setInValidId(invalidId, ",");
				}


				JSONObject techObje = secondObje.getJSONObject(TECH);

				Hashtable<Integer, CurveDataUnitModel> techList = 
				new Hashtable<Integer, CurveDataUnitModel>();

				JSONArray techArr = techObje.getJSONArray(DRAWLINE);

				for (int n = 0; n < techArr.length(); ++n) {
					// 配置解析结果
					List<TechLine> curveLineList = 
					new ArrayList<TechLine>();

					JSONObject thirdObje = techArr.getJSONObject(n);

					// datafrom, ver, url, ID, menu_name and index_name are required; a missing key
					// throws JSONException. A non-string value for datafrom, ver or ID fails the
					// String cast with ClassCastException.
					dataFrom = (String) thirdObje.get(DataFrom);

					ver = (String) thirdObje.get(VER);

					url = thirdObje.getString(URL);

					techId = (String) thirdObje.get(ID);

					menuName = thirdObje.getString(MENUNAME);

					if (!thirdObje.isNull(TECHDES)) {
						techDes = thirdObje.getString(TECHDES);
					} else {
						techDes = null;
					}
					if (!thirdObje.isNull(POSITION)) {
						position = Integer.valueOf(thirdObje
								.getString(POSITION));
					} else {
						position = 1;
					}
					indexName = thirdObje.getString(INDEXNAME);

					// The parsed ID keys techList, so a repeated ID replaces the earlier indicator
					// in that group.
					int idNum = Integer.parseInt(techId);
					JSONArray fourthArr = thirdObje.getJSONArray(params);
					// 解析每个参数
					for (int h = 0; h < fourthArr.length(); ++h) {
						TechLine tech = new TechLine();
						// A fresh parser per param entry keeps each TechLine's description
						// separate from the others.
						lineparser = new CurveLineParser();
						JSONObject fourthObje = fourthArr.getJSONObject(h);

						if (!fourthObje.isNull(DES_Color)) {
							String str_color = fourthObje
									.getString(DES_Color);
							lineparser.addColorsStruct(str_color, ",");
						}

						if (!fourthObje.isNull(DES_DATAID)) {
							String str_dataid = fourthObje
									.getString(DES_DATAID);
							// The same dataid list is registered both as the ids to draw and the
							// ids to calculate.
							lineparser.addDrawDataIdsStruct(str_dataid, ",");
							lineparser.addCalculateDataIdsStruct(str_dataid, ",");
						}

						if (!fourthObje.isNull(DES_Linewidth)) {
							String linewidth = fourthObje
									.getString(DES_Linewidth);
							lineparser.addTechLineWidthStruct(linewidth, "");
						}

						if (!fourthObje.isNull(DES_Dec)) {
							String dec = fourthObje.getString(DES_Dec);
							lineparser.addParamDecStruct(dec, "");
						}

						if (!fourthObje.isNull(DES_LineDesc)) {
							String linedesc = fourthObje
									.getString(DES_LineDesc);
							lineparser.addParamNameStruct(linedesc, "");
						}

						if (!fourthObje.isNull(DES_Level)) {
							String level = fourthObje.getString(DES_Level);
							lineparser.addTechLevelStruct(level, "");
						}

						if (!fourthObje.isNull(DES_Classid)) {
							String classid = fourthObje.getString(DES_Classid);
							lineparser.addClassIdStruct(classid, "");
						}

						if (!fourthObje.isNull(paramdiv)) {
							String math = fourthObje.getString(paramdiv);
							lineparser.addParamDivStruct(math, "");
						}

						if (!fourthObje.isNull(DES_Paramtype)) {
							String isPrice = fourthObje
									.getString(DES_Paramtype);
							lineparser.addParamTypeStruct(isPrice, "");
						}

						if (!fourthObje.isNull(DES_Type)) {
							String type = fourthObje.getString(DES_Type);
							lineparser.addDrawActionTypeStruct(type, "");
							// DOTLINE, DRAWTEXT and KLINE (case-insensitive) each add a fixed
							// line-type code; other type values add none.
							if ("DOTLINE".equalsIgnoreCase(type)) {
								lineparser.addLineTypeStruct("100", "");
							} else if ("DRAWTEXT".equalsIgnoreCase(type)) {
								lineparser.addLineTypeStruct("113", "");
							} else if ("KLINE".equalsIgnoreCase(type)) {
								lineparser.addLineTypeStruct("105", "");
							}
						}

						// exOPTION adds another line type after any set from "type", so both can
						// be present.
						if (!fourthObje.isNull(DES_ExOption)) {
							String exOPTION = fourthObje
									.getString(DES_ExOption);
							lineparser.addLineTypeStruct(exOPTION, "");
						}

						tech.setLineDesc(lineparser.getEQCurveLineDesc());

						curveLineList.add(tech);
					}

					// new一个数据对象，并保存
					CurveDataUnitModel cdum = new CurveDataUnitModel(idNum,
							curveLineList, false);
					// 指标来源
					cdum.setDataFrom(Integer.valueOf(dataFrom));
					// 请求的URL
					cdum.setUrl(url);

					cdum.setTechname(menuName);

					// 记录底部或主图指标的Id
					if (position == 0) {
						HexinApplication.getHxApplication()
								.setTechId(idNum);
					} 

					// techDes is null when "techdes" is absent, and it is stored under indexName
					// all the same.
					HexinApplication.getHxApplication().putExtra(
							indexName, techDes);

					cdum.setIndexName(indexName);

					cdum.setVersion(ver);

					techList.put(idNum, cdum);
				}
				GUModel.setModelList(techList);
				modelList.add(GUModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			modelList = null;
		}
		return modelList;
	}
}
