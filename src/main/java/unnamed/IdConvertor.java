/*
 * Loads the idconvertor.xml asset and parses it into lookup tables: inside a tech element, stock,
 * market, vip and defaultStock children are passed with their tech number to one of four
 * IntHashtables, and inside a cover element, stock and market children fill two Hashtables mapping
 * a code to an int array. getMatchLevel, isInRestrictedList and getDefaultCode only read these
 * tables, so loadIdConvertor has to run first; before it they return 3, false and null.
 */
package unnamed;

import com.evtanix.util.data.IntHashtable;
import android.app.Activity;
import android.util.Xml;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * EQIDConvertor ID兑换器 读取idconvertor.xml资源
 */
public class IdConvertor {
	 
	/**
	 * Slots 0 to 3 hold the tech-section tables for stock, market, vip and defaultStock, created
	 * on first use by getTechTable; a slot stays null when the file has no such element.
	 */
	private IntHashtable[] typeTables;

	/**
	 * Slot 0 holds cover stock entries and slot 1 cover market entries, each mapping a code string
	 * to an int[].
	 */
	private Hashtable<String, Object>[] codeTables;

	public IdConvertor() {
		typeTables = new IntHashtable[4];
		codeTables = new Hashtable[2];
	}

	
	/**
	 * When the asset stream is null nothing is parsed and the tables keep their contents; calling
	 * this again does not clear them first.
	 */
	public void loadIdConvertor() {
		Activity activity = MiddlewareProxy.getUiManager().getActivity();
		InputStream filestream = CryptoUtils.openAssetStream(activity, "idconvertor.xml");
		if (filestream != null) {
			parseXml(filestream);
		}
	}

	/**
	 * Walks pull events with two flags: pon is on between the tech start and end tags, con between
	 * the cover tags, and child elements are read only while their section flag is on. Any
	 * exception stops parsing and is logged, keeping what was read so far, and the stream is
	 * closed in every case.
	 */
	private void parseXml(InputStream is) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			IntHashtable table = null;
			Hashtable<String, Object> codeTable = null;
			boolean pon = false;
			boolean con = false;
			parser.setInput(is, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				String tag = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT: {
					if ("root".equals(tag)) {
						LogUtils.logDebug(
								"KOP",
								"CurveCoverTech START_DOCUMENT");
					}
					break;
				}
				case XmlPullParser.START_TAG: {
					// Inside tech the stock and market tags are handled by the first branch, so
					// the cover branch is reached only when pon is off; these tags outside both
					// sections are ignored.
					if ("tech".equals(tag)) {
						pon = true;
					} else if ("cover".equals(tag)) {
						con = true;
					} else if (pon
							&& ("stock".equals(tag) || "market".equals(tag)
									|| "vip".equals(tag) || "defaultStock"
										.equals(tag))) {
						if (pon) {
							table = getTechTable(tag);
							if (table != null) {
								String techStr = parser.getAttributeValue(null,
										"tech");
								try {
									// A missing or non-numeric tech attribute throws
									// NumberFormatException, caught below, so that element is
									// logged and skipped.
									int techType = Integer.parseInt(techStr);
									Object techList = null;
									// defaultStock keeps its stock attribute as one String, which
									// getDefaultCode reads back; a missing attribute gives null
									// and nothing is stored.
									if ("defaultStock".equals(tag)) { // 缺省股票
										techList = parser.getAttributeValue(
												null, "stock");
									} else if (tag != null) {
										String parserList = parser
												.getAttributeValue(null, "list");
										String[] stringlist = HexinUtils.split(
												parserList, ",");
										// Stock lists stay as String[], while market and vip lists
										// become int[], e.g. list "1,2" gives {1, 2};
										// parseIntArray returns null on a bad number, and then
										// nothing is stored.
										if ("stock".equals(tag)) {
											techList = stringlist;
										} else {
											techList = parseIntArray(stringlist);
										}
									}
									if (techList != null) {
										table.a(techType, techList);
									}
								} catch (NumberFormatException exception) {
									LogUtils.logError(
											"EQIDConvertor",
											"serializeTech method happend parseInt exception:"
													+ techStr);
								}

							}
						}
					} else if (con && ("stock".equals(tag) || "market".equals(tag))) {
						if (con) {
							codeTable = getCodeTable(tag);
							if (codeTable != null) {
								String code = parser.getAttributeValue(null,
										"code");
								String list = parser.getAttributeValue(null,
										"list");
								// Hashtable.put throws on a null code attribute, and the general
								// catch then ends parsing.
								int[] pnames = parseIntArray(HexinUtils.split(
										list, ","));
								if (pnames != null) {
									codeTable.put(code, pnames);
								}
							}
						}
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					if ("tech".equals(tag)) {
						pon = false;
					} else if ("cover".equals(tag)) {
						con = false;
					}
					break;
				}
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			LogUtils.logException("EQIDConvertor", "parserFileListFromXml", e);
		} catch (IOException e) {
			LogUtils.logException("EQIDConvertor", "parserFileListFromXml", e);
		}catch (Exception e) {
			LogUtils.logException("EQIDConvertor", "parserFileListFromXml", e);
			e.printStackTrace();
		}
		finally {
			try {
				is.close();
			} catch (IOException e) {
				LogUtils.logException("EQIDConvertor",
						"close InputStream Exception", e);
			}
		}
	}

	/**
	 * Returns null for any other name, though the only caller passes one of the four names checked
	 * here.
	 */
	private IntHashtable getTechTable(String mode) {
		IntHashtable table = null;
		if ("stock".equals(mode)) {
			if (typeTables[0] == null) {
				typeTables[0] = new IntHashtable();
			}
			table = typeTables[0];
		} else if ("market".equals(mode)) {
			if (typeTables[1] == null) {
				typeTables[1] = new IntHashtable();
			}
			table = typeTables[1];
		} else if ("vip".equals(mode)) {
			if (typeTables[2] == null) {
				typeTables[2] = new IntHashtable();
			}
			table = typeTables[2];
		} else if ("defaultStock".equals(mode)) {
			if (typeTables[3] == null) {
				typeTables[3] = new IntHashtable();
			}
			table = typeTables[3];
		}
		return table;
	}

	private Hashtable<String, Object> getCodeTable(String mode) {
		Hashtable<String, Object> table = null;
		if ("stock".equals(mode)) {
			if (codeTables[0] == null) {
				codeTables[0] = new Hashtable<String, Object>();
			}
			table = codeTables[0];
		} else if ("market".equals(mode)) {
			if (codeTables[1] == null) {
				codeTables[1] = new Hashtable<String, Object>();
			}
			table = codeTables[1];
		}
		return table;
	}

	/**
	 * Returns 1, 2 or 3 by comparing cover lists. If stockCode has a stock entry, the result is 2
	 * when the previous code has none, otherwise 1 when the new list is at least as long as the
	 * previous one and 2 when it is shorter. Without a stock entry the same test runs on market
	 * ids, and 3 means neither has an entry. For example, a previous list of length 3 and a new
	 * one of length 2 give 2.
	 */
	public int getMatchLevel(String preStockcode, int preMarketid,
			String stockCode, int marketId) {
		int matchLevel = 3;
		Hashtable<String, Object> stockTable = codeTables[0];
		if (stockTable != null && stockTable.containsKey(stockCode)) {
			if (preStockcode == null || !stockTable.containsKey(preStockcode)) {
				matchLevel = 2;
			} else {
				int[] pcovers = (int[]) stockTable.get(preStockcode);
				int[] covers = (int[]) stockTable.get(stockCode);
				matchLevel = (covers.length >= pcovers.length) ? 1 : 2;
			}
		} else {
			Hashtable<String, Object> marketTable = codeTables[1];
			// Market ids are looked up as decimal strings, since the cover keys are the code
			// attributes read as text.
			String marketCode = marketId + "";
			if (marketTable != null && marketTable.containsKey(marketCode)) {
				String preMarketCode = preMarketid + "";
				if (!marketTable.containsKey(preMarketCode)) {
					matchLevel = 2;
				} else {
					int[] pcovers = (int[]) marketTable.get(preMarketCode);
					int[] covers = (int[]) marketTable.get(marketCode);
					matchLevel = (covers.length >= pcovers.length) ? 1 : 2;
				}
			}
		}
		return matchLevel;
	}

	/**
	 * True when stockcode is in the tech stock list for techid, or else when marketId is in the
	 * tech market list; the casts rely on parseXml storing String[] for stock and int[] for
	 * market, and the vip table is never read here.
	 */
	public boolean isInRestrictedList(int techid, int marketId, String stockcode) {
		boolean isIn = false;
		IntHashtable table = typeTables[0];
		if (table != null && table.a(techid)) {
			String[] raws = (String[]) table.b(techid);
			isIn = containsString(raws, stockcode);
		}
		table = typeTables[1];
		if (!isIn && table != null && table.a(techid)) {
			int[] blists = (int[]) table.b(techid);
			isIn = containsInt(blists, marketId);
		}
		return isIn;
	}

	/**
	 * Null when no defaultStock element was loaded for techid or the stored value is not a String.
	 */
	public String getDefaultCode(int techid) {
		String code = null;
		if (typeTables[3] != null) {
			Object obj = typeTables[3].b(techid);
			if (obj instanceof String) {
				code = (String) obj;
			}
		}
		return code;
	}

	private boolean containsString(String[] strs, String str) {
		if (strs == null || str == null) {
			return false;
		}
		for (int i = 0; i < strs.length; i++) {
			if (str.equals(strs[i])) {
				return true;
			}
		}
		return false;
	}

	private boolean containsInt(int[] ints, int integer) {
		if (ints == null) {
			return false;
		}
		for (int i = 0; i < ints.length; i++) {
			if (integer == ints[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Null for null or empty input or when any piece is not a number; empty pieces stay 0, so
	 * {"5", "", "7"} gives {5, 0, 7} and {"5", "x"} gives null.
	 */
	private int[] parseIntArray(String[] raw) {
		if (raw == null || raw.length == 0) {
			return null;
		}
		int[] integers = new int[raw.length];
		try {
			for (int i = 0; i < raw.length; i++) {
				if (raw[i] != null && !"".equals(raw[i])) {
					integers[i] = Integer.parseInt(raw[i]);
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		}
		return integers;
	}
}
