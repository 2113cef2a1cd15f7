/*
 * Loads and caches the daily price warning condition templates from a bundled XML asset, and
 * parses the server's XML replies to alarm requests. The singleton holds dataItemList and
 * dataIsReady. getDataItemList opens the asset and passes it to
 * parseStockPricePreWarningTemplateMode, which stores the list and sets the flag only when at
 * least one item was read, so later calls reuse the cache. The reply parsers each start a result
 * object at a recognised root tag and fill it from the child tags. They return null for a null
 * stream and log parse errors instead of throwing them. A user info mode is also kept, and handed
 * out only while it matches the signed-in user.
 */
package com.evtanix.app;

import android.util.Xml;

import com.evtanix.android.component.PrewraningAddCondition;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.FileIOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 行情每日预警模板模型
 *
 */
public class StockPricePreWarningTemplate {

	/** xml节点标签 **/
	private static final String ITEM = "item";
	private static final String ITEMNAME = "itemname";
	private static final String ITEMTEXT = "itemtext";
	private static final String HAVEINPUT = "haveInput";
	private static final String INCLUDE_MIN = "include_min";
	private static final String INCLUDE_MAX = "include_max";
	private static final String RETMSG = "retMsg";

	/**
	 * The msg tag feeds ModifyConditinRet's content, while the content tag feeds AddConditinRet's
	 * content.
	 */
	private static final String MSG = "msg";
	private static final String SUCCESS = "success";
	private static final String MONEY = "money";

	private static final String TITLE = "title";
	private static final String CONTENT = "content";
	private static final String BUYTYPE = "buytype";

	/**
	 * These alarm reply root tags, together with retMsg and setalarmvalue, make the reply parsers
	 * start a new result object.
	 */
	private static final String DELETEALARM = "deletealarm";
	private static final String ADDALARM = "addalarm";
	private static final String SETALARMTYPE = "setalarmtype";
	private static final String GETODERDETAIL = "getorderdetail";
	/**
	 * The reply's newid tag is stored as ModifyConditinRet's id.
	 */
	private static final String ITEMID = "newid";
	private static final String SETALARVALUE = "setalarmvalue";

	/**
	 * Set only after a template parse yields at least one item; while it is false, every
	 * getDataItemList call reads the asset again.
	 */
	private boolean dataIsReady = false;
	private static StockPricePreWarningTemplate instance;
	/**
	 * Replaced as a whole by each successful template parse and never appended to.
	 */
	ArrayList<StockPricePreWarningTemplateMode> dataItemList = null;
	private PrewraningAddCondition.PreWarningUserInfoMode userInfoMode;

	/**
	 * The stored mode is returned only when the current user exists and the mode's username equals
	 * that user's trimmed name; for example, stored "abc" matches a current name of " abc ", and
	 * any mismatch gives null.
	 */
	public PrewraningAddCondition.PreWarningUserInfoMode getUserInfoMode() {
		UserInfo hexinUserInfo = MiddlewareProxy.getUserInfo();
		if (hexinUserInfo != null) {
			if (userInfoMode != null
					&& userInfoMode.getUsername().equals(
							hexinUserInfo.getUserName().trim())) {
				return userInfoMode;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public void setUserInfoMode(PrewraningAddCondition.PreWarningUserInfoMode userInfoMode) {
		this.userInfoMode = userInfoMode;
	}

	/**
	 * Result of an add-alarm style reply. The title tag fills tilte, and success stays -1 when the
	 * reply has no numeric success tag.
	 */
	public class AddConditinRet {
		private String content;
		private String buytype;
		private String tilte;
		private int money;
		private int success = -1;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getSuccess() {
			return success;
		}

		public void setSuccess(int success) {
			this.success = success;
		}

		public String getTilte() {
			return tilte;
		}

		public void setTilte(String tilte) {
			this.tilte = tilte;
		}

		public String getBuytype() {
			return buytype;
		}

		public void setBuytype(String buytype) {
			this.buytype = buytype;
		}

		public int getMoney() {
			return money;
		}

		public void setMoney(int money) {
			this.money = money;
		}

	}

	/**
	 * One template option read from an item element. haveInput, min and max come from its child
	 * tags.
	 */
	public class StockPricePreWarningTemplateMode {
		private String itemname;
		private String itemtext;
		private int haveInput;
		/**
		 * The defaults leave the range effectively open. An item with include_min 0 and no
		 * include_max ends up with min 0.0 and max 2147483647.0.
		 */
		private double min = Integer.MIN_VALUE;
		private double max = Integer.MAX_VALUE;

		public StockPricePreWarningTemplateMode(String itemname,
				String itemtext, int haveInput) {
			this.itemname = itemname;
			this.itemtext = itemtext;
			this.haveInput = haveInput;
		}

		public StockPricePreWarningTemplateMode() {

		}

		public String getItemname() {
			return itemname;
		}

		public void setItemname(String itemname) {
			this.itemname = itemname;
		}

		public String getItemtext() {
			return itemtext;
		}

		public void setItemtext(String itemtext) {
			this.itemtext = itemtext;
		}

		public int getHaveInput() {
			return haveInput;
		}

		public void setHaveInput(int haveInput) {
			this.haveInput = haveInput;
		}

		public double getMin() {
			return min;
		}

		public void setMin(double min) {
			this.min = min;
		}

		public double getMax() {
			return max;
		}

		public void setMax(double max) {
			this.max = max;
		}
	}

	private StockPricePreWarningTemplate() {

	}

	/**
	 * Creates the single instance on first call and returns that same object afterwards.
	 */
	public static StockPricePreWarningTemplate getInstance() {
		if (instance == null) {
			instance = new StockPricePreWarningTemplate();
		}
		return instance;
	}

	public boolean isDataIsReady() {
		return dataIsReady;
	}

	/**
	 * Returns the cache once it is ready; otherwise reads and parses the asset, which fills the
	 * cache when at least one item is parsed.
	 */
	public ArrayList<StockPricePreWarningTemplateMode> getDataItemList() {
		if (dataIsReady) {
			return dataItemList;
		} else {
			InputStream is = null;
			AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
			if (uiManager != null) {
				try {
					is = uiManager
							.getActivity()
							.getAssets()
							.open("stockprice_native_templates.xml");
				} catch (IOException e) {

					// A failed open leaves is null, so the parse below returns null and
					// dataIsReady stays false.
					e.printStackTrace();
				}
			} else {
				// Without a UI manager there is no activity to open assets from, so null is
				// returned and the cache is left untouched.
				return null;
			}

			try {
				return parseStockPricePreWarningTemplateMode(is);
			} finally {
				// Runs whatever the parse returns or throws, so the asset stream is released on
				// every path.
				FileIOUtil.closeQuietly(is);
			}

		}
	}

	/**
	 * 使用pull解析每日预警选股条件模板
	 * 
	 * @param is
	 *            xml文件输入流
	 * @return 解析到的模板选项
	 */
	public ArrayList<StockPricePreWarningTemplateMode> parseStockPricePreWarningTemplateMode(
			InputStream is) {
		// A null stream returns null without touching the cache, as in the failed-open case above.
		if (is == null) {
			return null;
		}
		ArrayList<StockPricePreWarningTemplateMode> list = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8"); // 为pull解析器设置编码格式

			int eventType = parser.getEventType(); // 获取触发事件类型
			StockPricePreWarningTemplateMode mode = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// 获取当前节点名称
				String nodeName = parser.getName();
				// Reset for each event; only tags read with nextText use it.
				String text = "";
				switch (eventType) {
				// 节点文档开始
				case XmlPullParser.START_DOCUMENT:
					break;
				// 节点开始
				case XmlPullParser.START_TAG:
					// Child tags seen outside an item element are ignored, because mode is null
					// there.
					if (ITEM.equals(nodeName)) {
						// 当识别到节点标签时候,创建一个模板对象
						mode = new StockPricePreWarningTemplateMode();
					} else if (ITEMNAME.equals(nodeName)) {
						// 读取标签的文本内容
						text = parser.nextText();
						if (mode != null) {
							mode.setItemname(text);
						}
					} else if (ITEMTEXT.equals(nodeName)) {
						text = parser.nextText();
						if (mode != null) {
							mode.setItemtext(text);
						}
					} else if (HAVEINPUT.equals(nodeName)) {
						text = parser.nextText();
						if (mode != null && text != null) {
							try {
								// An unparsable number is logged and the field keeps its earlier
								// value: 0 for haveInput, or the open bound for min and max.
								mode.setHaveInput(Integer.parseInt(text));
							} catch (NumberFormatException e) {

								e.printStackTrace();
							}
						}
					} else if (INCLUDE_MIN.equals(nodeName)) {
						text = parser.nextText();
						if (mode != null && text != null) {
							try {
								mode.setMin(Double.parseDouble(text));
							} catch (NumberFormatException e) {

								e.printStackTrace();
							}
						}
					} else if (INCLUDE_MAX.equals(nodeName)) {
						text = parser.nextText();
						if (mode != null && text != null) {
							try {
								mode.setMax(Double.parseDouble(text));
							} catch (NumberFormatException e) {

								e.printStackTrace();
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Only a completed item is added. Resetting mode makes stray child tags after
					// it be dropped instead of overwriting the added object.
					if (ITEM.equals(nodeName) && mode != null) {
						// 当识别到一个节点的子节点结尾时候,表示一个模板对象构建结束了
						if (list == null) {
							list = new ArrayList<StockPricePreWarningTemplateMode>();
						}
						list.add(mode);
						mode = null;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {

			// Items completed before the malformed point remain in list and are still cached
			// below.
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		// Both no items and a failed parse return null and leave the earlier cache and flag as
		// they were.
		if (list == null || list.size() <= 0) {
			return null;
		}

		dataItemList = list;
		dataIsReady = true;

		return dataItemList;
	}

	/**
	 * Parses an add, delete, set-type or order-detail reply. It returns as soon as retMsg closes;
	 * for the other root tags it reads to the end of the document and returns the last result
	 * built.
	 */
	public AddConditinRet parseAddConditinRet(InputStream is) {
		if (is == null) {
			return null;
		}
		AddConditinRet ret = null;
		String text = "";
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// A later root tag replaces ret, so fields read under an earlier root tag are
					// discarded.
					if (RETMSG.equals(nodeName) || DELETEALARM.equals(nodeName)
							|| ADDALARM.equals(nodeName)
							|| SETALARMTYPE.equals(nodeName)
							|| GETODERDETAIL.equals(nodeName)) {
						ret = new AddConditinRet();
						// Leaves the switch only; the loop goes on to the root tag's children.
						break;
					} else if (CONTENT.equals(nodeName)) {
						text = parser.nextText();
						if (ret != null) {
							ret.setContent(text);
						}
					} else if (TITLE.equals(nodeName)) {
						text = parser.nextText();
						if (ret != null) {
							ret.setTilte(text);
						}
					} else if (BUYTYPE.equals(nodeName)) {
						text = parser.nextText();
						if (ret != null) {
							ret.setBuytype(text);
						}
					} else if (SUCCESS.equals(nodeName)) {
						text = parser.nextText();
						// Empty or non-numeric text is skipped, leaving success at -1 and money at
						// 0.
						if (ret != null && text != null && !"".equals(text)) {
							try {
								ret.setSuccess(Integer.parseInt(text));
							} catch (NumberFormatException e) {

								e.printStackTrace();
							}
						}
					} else if (MONEY.equals(nodeName)) {
						text = parser.nextText();
						if (ret != null && text != null && !"".equals(text)) {
							try {
								ret.setMoney(Integer.parseInt(text));
							} catch (NumberFormatException e) {

								e.printStackTrace();
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// Ending at retMsg stops reading, so any tags after it are never parsed.
					if (RETMSG.equals(nodeName) && ret != null) {
						return ret;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Result of a modify-alarm reply. success stays -1 unless a numeric success tag is read.
	 */
	public class ModifyConditinRet {
		private String id;
		private String content;
		private int success = -1;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getSuccess() {
			return success;
		}

		public void setSuccess(int success) {
			this.success = success;
		}
	}

	/**
	 * 解析修改预警条件返回值
	 */
	public ModifyConditinRet parseModifyConditinRet(InputStream is) {
		// There is no end-tag case, so the whole document is read, and the returned object is the
		// one started at the last root tag seen.
		if (is == null) {
			return null;
		}
		ModifyConditinRet ret = null;
		String text = "";
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// setalarmvalue is accepted here in addition to the root tags that
					// parseAddConditinRet uses.
					if (SETALARVALUE.equals(nodeName) || RETMSG.equals(nodeName)
							|| DELETEALARM.equals(nodeName)
							|| ADDALARM.equals(nodeName)
							|| SETALARMTYPE.equals(nodeName)
							|| GETODERDETAIL.equals(nodeName)) {
						ret = new ModifyConditinRet();
						break;
					} else if (MSG.equals(nodeName)) {
						text = parser.nextText();
						if (ret != null) {
							ret.setContent(text);
						}
					} else if (ITEMID.equals(nodeName)) {
						text = parser.nextText();
						if (ret != null) {
							ret.setId(text);
						}
					} else if (SUCCESS.equals(nodeName)) {
						text = parser.nextText();
						// Empty or non-numeric success text is skipped, so success stays -1.
						if (ret != null && text != null && !"".equals(text)) {
							try {
								ret.setSuccess(Integer.parseInt(text));
							} catch (NumberFormatException e) {

								e.printStackTrace();
							}
						}
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 解析返回码
	 */
	public String parseRetCode(InputStream is) {
		// Returns the text of the first code element anywhere in the document, or null when there
		// is none or the XML cannot be parsed.
		if (is == null) {
			return null;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Returning from inside the loop stops parsing at the first match.
					if ("code".equals(nodeName)) {
						return parser.nextText();
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return null;
	}
}
