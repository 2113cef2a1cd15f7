/*
 * Loads channel-specific entrust menu definitions from XML files. Each init method prefixes a file
 * name with the channel id read at construction. xmlParsar then collects the name, pageid and
 * image attributes of each item element into three parallel scratch lists. When the closing
 * strings tag is reached, buildWeituoList copies those lists into the host, rzrq or kfsjj result
 * list, chosen by which file-name constant the parsed name contains. Results accumulate across
 * calls, and getHxWeituoConfig lazily creates one shared instance.
 */
package com.evtanix.app;

import android.content.Context;

import com.evtanix.common.io.EQDataInputStream;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.util.FileIOUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 委托书中涉及到的XML解析
 */
public class HXWeituoConfig {
	private static HXWeituoConfig HXWeituoConfigInstance;

	// 委托配置文件名称
	public static final String HOST = "host.xml";
	public static final String RZRQ = "rzrq.xml";
	public static final String KFSJJ = "kfsjj.xml";

	public static final int NOFILE = 0x0;
	public static final int HASFILE = 0x1;
	public static final int DefaultFlag = -0x1;

	public static final String TITLENAME = "name";// 委托名
	public static final String PAGEID = "pageid";
	public static final String IMAGE = "image";

	public String path = "qs/";
	private Context context;
	private String sourceid;// 渠道信息

	private List<String> names = new ArrayList<String>();// 委托名字的集合
	private List<String> pageids = new ArrayList<String>();// 对应pageid的集合
	private List<String> imageName = new ArrayList<String>();// 图片名字

	/**
	 * Each accepted host parse appends three lists in the order names, pageids, images, so the
	 * first parse fills indexes 0 to 2 and a second fills 3 to 5; rzrqs and kfsjjs get two lists
	 * per parse.
	 */
	private List<List<String>> hosts = new ArrayList<List<String>>();
	private List<List<String>> rzrqs = new ArrayList<List<String>>();
	private List<List<String>> kfsjjs = new ArrayList<List<String>>();

	/**
	 * The channel id is read once here, so every later init call uses the id captured at
	 * construction.
	 */
	public HXWeituoConfig() {
		context = AppEntryHolder.getEQAppFrame().getUIManager().getActivity();
		HangqingConfigManager hqConfigManager = new HangqingConfigManager(context);
		sourceid = hqConfigManager.getConfig("channelid");
	}

	public HXWeituoConfig(Context c) {
		context = c;
		HangqingConfigManager hqConfigManager = new HangqingConfigManager(context);
		sourceid = hqConfigManager.getConfig("channelid");
	}

	/**
	 * 获取HXWeituoConfig对象
	 */
	public static HXWeituoConfig getHxWeituoConfig() {
		if (HXWeituoConfigInstance == null || "".equals(HXWeituoConfigInstance)) {
			HXWeituoConfigInstance = new HXWeituoConfig();
		}
		return HXWeituoConfigInstance;
	}

	/**
	 * 初始化"普通委托"
	 */
	public void initHost(String file) {
		// For example, channel id x and file host.xml give x_host.xml, which xmlParsar opens as
		// qs/x_host.xml.
		String hostName = sourceid + "_" + file;// 目标渠道文件名
		xmlParsar(hostName);
	}

	/**
	 * 初始化"融资融券委托"
	 */
	public void initRzrq(String file) {
		String rzrqName = sourceid + "_" + file;// 目标渠道文件名
		xmlParsar(rzrqName);
	}

	/**
	 * 初始化"开放式基金委托"
	 */
	public void initKfsjj(String file) {
		String kfsjjName = sourceid + "_" + file;// 目标渠道文件名
		xmlParsar(kfsjjName);
	}

	/**
	 * xmlPull解析
	 * 
	 * @param xmlFileName
	 *            xml文件名
	 */
	public void xmlParsar(String xmlFileName) {
		// Only the scratch lists are reset, so each parse sees just its own file's items, while
		// the result lists keep growing.
		names.clear();
		pageids.clear();
		imageName.clear();

		XmlPullParser parser = null;
		try {
			parser = XmlPullParserFactory.newInstance().newPullParser();
		} catch (XmlPullParserException e2) {
			e2.printStackTrace();
		}

		EQDataInputStream stream = AppEntryHolder.getEQAppFrame().getConfigManager()
				.getDataInputStream(path + xmlFileName);

		// On a missing stream the scratch lists are left empty and no result list changes.
		if (stream == null) {// 获取文件流失败
			return;
		}
		try {
			parser.setInput(stream, "UTF-8");
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		}

		int eventType = 0;
		try {
			eventType = parser.getEventType();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		String name = null;
		String pageid = null;
		String image = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.END_DOCUMENT:
				break;
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// Attributes other than the three known keys are ignored.
				if (parser.getName().equals("item")) {// 节点
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++) {
						String key = parser.getAttributeName(i);
						String value = parser.getAttributeValue(i);
						if (TITLENAME.equals(key)) {
							name = value;
						} else if (PAGEID.equals(key)) {
							pageid = value;
						} else if (IMAGE.equals(key)) {
							image = value;
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("item")) {// 节点
					setWeituoList(name, pageid, image);
				} else if (parser.getName().equals("strings")) {// 最后一个节点
					// Results are built only at the closing strings tag, so a file without it adds
					// nothing to any result list.
					buildWeituoList(xmlFileName);
				}
				// Values reset on every end tag, so an item lacking an attribute contributes null
				// in that slot and the three lists stay index-aligned.
				name = null;
				pageid = null;
				image = null;
				break;
			default:
				break;
			}
			try {
				eventType = parser.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileIOUtil.closeQuietly(stream);
	}

	/**
	 * 存放解析到的key值
	 */
	private void setWeituoList(String name, String pageid, String image) {
		names.add(name);
		pageids.add(pageid);
		imageName.add(image);
	}

	/**
	 * 解析完成之后 根据标示 开始加入list
	 * 
	 * @param weituoName
	 */
	private void buildWeituoList(String weituoName) {
		// Host entries need all three lists non-empty, while rzrq and kfsjj keep only names and
		// pageids. The host check runs first, and matching uses contains, so x_host.xml selects
		// hosts.
		if (weituoName.contains(HOST) && names.size() > 0 && pageids.size() > 0 && imageName.size() > 0) {
			hosts.add(new ArrayList<String>(names));
			hosts.add(new ArrayList<String>(pageids));
			hosts.add(new ArrayList<String>(imageName));
		} else if (weituoName.contains(RZRQ) && names.size() > 0 && pageids.size() > 0) {
			rzrqs.add(new ArrayList<String>(names));
			rzrqs.add(new ArrayList<String>(pageids));
		} else if (weituoName.contains(KFSJJ) && names.size() > 0 && pageids.size() > 0) {
			kfsjjs.add(new ArrayList<String>(names));
			kfsjjs.add(new ArrayList<String>(pageids));
		}
	}
	
	/**
	 * Returns the live list rather than a copy, so callers see entries appended by later parses.
	 */
	public List<List<String>> getHostList(){
		return hosts;
	}
	
	public List<List<String>> getRzrqList(){
		return rzrqs;
	}
	public List<List<String>> getKfsjjList(){
		return kfsjjs;
	}
	
}
