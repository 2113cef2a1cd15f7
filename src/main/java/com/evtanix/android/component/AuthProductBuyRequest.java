/*
 * Decides, for each of four expert indicator strategies keyed by strategy id (MACD, KDJ, WR, RSI),
 * whether the current user may use it, and records the result on the shared UserInfo. A server
 * reply arrives in receive, is cached to a per-user, per-strategy XML file, parsed by processXML
 * and judged by checkUserBuyProduct against the server time. request instead rereads each cached
 * file and judges it with checkDateCanUser against the device clock and the last sync time.
 * currentCF_id is shared state: getFileName, setEnableByType and setRequestFlag all read it, so it
 * must name the right strategy before any of them runs.
 */
package com.evtanix.android.component;

import android.util.Xml;

import com.evtanix.android.component.curve.data.CurveDataManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.SPConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *@Description:专家定制技术指标产品是否购买
 *
 */
public class AuthProductBuyRequest implements NetWorkClinet{
	
	/**
	 * 当前策略id
	 * 
	 */
	private int currentCF_id = -1;
	
	
	/**
	 * One-shot callback set by the four-argument requestOrder; receive calls it once and then
	 * clears it, so a later reply does not fire it again.
	 */
	private AuthProductReceiveNotify notify;
	
	/**
	 * Stored by requestOrder and handed back unchanged, along with mTechType, in
	 * notifyDataReceive.
	 */
	private CurveDataManager.RequestInfo mRequestInfo;
	private int mTechType;
	
	/**
     * 专家定制-macd供中间层存/取
     * 
     */
    public final static String MACD_FILE_NAME = "macd";
    /**
     * 专家定制-kdj供中间层存/取
     * 
     */
    public final static String KDJ_FILE_NAME = "kdj";
    /**
     * 专家定制-wr供中间层存/取
     * 
     */
    public final static String WR_FILE_NAME = "wr";
    /**
     * 专家定制-rsi供中间层存/取
     * 
     */
    public final static String RSI_FILE_NAME = "rsi";
	/**
     * 时间间隔， 1天 86400000毫秒 
     * 
     */
    public final static int INTERVAL = 24*60*60*1000;
    
    
    /**
     * 策略id定义
     * MACD--206
     * KDJ--213
     * WR--215
     * RSI--214
     * 
     */
    public final static int MACD_CF_ID = 206;
    public final static int KDJ_CF_ID = 213;
    public final static int WR_CF_ID = 215;
    public final static int RSI_CF_ID = 214;
	
	
	/**
	 * Dequeues this request first; only a resource struct of type 4 is handled, by caching the raw
	 * bytes, parsing them, setting the user's permission for currentCF_id, firing and clearing the
	 * callback, and marking that strategy's request as sent.
	 */
	public void receive(StuffBaseStruct arg0) {
		QueueManagement.remove(this);
		if(arg0 instanceof StuffResourceStruct){
			StuffResourceStruct temp = (StuffResourceStruct)arg0;
			if(temp.getType()==4){
				byte[] buffer = temp.getBuffer();
				// Saved before parsing so request can later re-evaluate the same reply from disk;
				// the file name depends on currentCF_id at this moment.
				saveProductBuyFile(buffer);
				try {
					Log.d("AM_CHARGE", "AuthProductBuyRequest_receive:"+new String(buffer,"utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				HashMap<String,String> itemMap = processXML(new ByteArrayInputStream(buffer));
				// A null map leaves UserInfo untouched here; the non-zero return code case was
				// already disabled inside processXML.
				checkUserBuyProduct(itemMap);
				if(notify!=null){
					notify.notifyDataReceive(mRequestInfo, mTechType);
					notify = null;
				}
				setRequestFlag(true);
				
			}
		}
	}
	
	/**
	 * Sets only the RuntimeDataManager flag for currentCF_id; with the initial -1 or any other id
	 * nothing changes.
	 */
	private void setRequestFlag(boolean flag){
		RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
		if(rdm!=null){
			switch (currentCF_id) {
				case MACD_CF_ID:
					rdm.setSendMACDAuthProductBuyRequest(flag);;
					break;
				case KDJ_CF_ID:
					rdm.setSendKDJAuthProductBuyRequest(flag);;
					break;
				case WR_CF_ID:
					rdm.setSendWRAuthProductBuyRequest(flag);;
					break;
				case RSI_CF_ID:
					rdm.setSendRSIAuthProductBuyRequest(flag);;
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Sets the flag of all four strategies at once, independent of currentCF_id.
	 */
	public static void setAllRequestFlag(boolean flag){
		RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
		if(rdm!=null){
			rdm.setSendMACDAuthProductBuyRequest(flag);;
			rdm.setSendKDJAuthProductBuyRequest(flag);;
			rdm.setSendWRAuthProductBuyRequest(flag);;
			rdm.setSendRSIAuthProductBuyRequest(flag);;
		}

	}
	/**
	 * Records the current time as the last sync time under _sp_syn_time_after_auth_success /
	 * syn_product_buy_request, but only for a user with a non-blank userid and a non-null userName
	 * and while a UI manager exists; checkDateCanUser later requires this stamp to be at most
	 * INTERVAL old.
	 */
	public void requestOrder(int cf_id){
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo != null) {
			String userid = userInfo.getUserid();
			String userName = userInfo.getUserName();
			if(userid != null && !"".equals(userid.trim()) 
					&& userName != null) {
				if(MiddlewareProxy.getUiManager() != null){
					SPConfig.saveLongSPValue(MiddlewareProxy.getUiManager().getActivity(),"_sp_syn_time_after_auth_success", "syn_product_buy_request", System.currentTimeMillis());
				}

			}
		}
	}

	/**
	 * Stores the strategy and callback context first, because receive and its helpers read these
	 * fields when the reply comes back.
	 */
	public void requestOrder(AuthProductReceiveNotify notify, int cf_id, CurveDataManager.RequestInfo requestInfo,int techType) {
		currentCF_id = cf_id;
		this.notify = notify;
		mRequestInfo = requestInfo;
		mTechType = techType;
		requestOrder(cf_id);
	}

	/**
	 * Re-evaluates all four strategies from their cached replies in the order MACD, KDJ, WR, RSI.
	 * Setting currentCF_id before each step selects both the cache file and the UserInfo setter;
	 * afterwards it stays at RSI_CF_ID. A missing file leaves that strategy unchanged, while a
	 * cached reply with a non-zero code disables it inside processXML.
	 */
	public void request(){
		//依次读取各策略的缓存文件，根据其中的数据设置是否可用
		currentCF_id = MACD_CF_ID;
		byte[] buffer = getProductBuy();
		if(buffer!=null){
			HashMap<String,String> map = processXML(new ByteArrayInputStream(buffer));
			if(map!=null){
				setEnable(map);
			}
		}
		currentCF_id = KDJ_CF_ID;
		byte[] buffer1 = getProductBuy();
		if(buffer1!=null){
			HashMap<String,String> map = processXML(new ByteArrayInputStream(buffer1));
			if(map!=null){
				setEnable(map);
			}
		}
		currentCF_id = WR_CF_ID;
		byte[] buffer2 = getProductBuy();
		if(buffer2!=null){
			HashMap<String,String> map = processXML(new ByteArrayInputStream(buffer2));
			if(map!=null){
				setEnable(map);
			}
		}
		currentCF_id = RSI_CF_ID;
		byte[] buffer3 = getProductBuy();
		if(buffer3!=null){
			HashMap<String,String> map = processXML(new ByteArrayInputStream(buffer3));
			if(map!=null){
				setEnable(map);
			}
		}
		
	}
	
	/**
	 * 从文件返回的信息里分析返回是否可用
	 * 
	 * @param map
	 * 
	 */
	private void setEnable(HashMap<String,String> map){
		// Without a user nothing is set; otherwise the strategy is enabled only when
		// checkDateCanUser accepts the cached values and disabled in every other case.
		UserInfo mUserInfo = MiddlewareProxy.getUserInfo();
		if(mUserInfo==null){
			return;
		}
		if(checkDateCanUser(map)){
			if(mUserInfo!=null){
				setEnableByType(mUserInfo,true);
			}
		}else{
			setEnableByType(mUserInfo,false);
		}
	}
	
	/**
	 * 设置enable
	 * 
	 * @param info
	 * @param enable  是否可用
	 * 
	 */
	private void setEnableByType(UserInfo info,boolean enable){
		switch (currentCF_id) {
		case MACD_CF_ID:
			info.setMacdCloudBuy(enable);
			break;
		case KDJ_CF_ID:
			info.setKdjCloudBuy(enable);
			break;
		case WR_CF_ID:
			info.setWrCloudBuy(enable);
			break;
		case RSI_CF_ID:
			info.setRsiCloudBuy(enable);
			break;
		default:
			break;
	    }
	}
	
	/**
	 * 根据返回参数判断是否可用
	 * 
	 * @param map
	 * @return 是否可用
	 * 
	 */
	private boolean checkDateCanUser(HashMap<String,String> map){
		// Returns true only when useable is "1", systime parses to a non-zero time earlier than
		// the device clock, the device clock is before cf_enddate, and the last sync stamp is at
		// most INTERVAL old. A missing or unparsable cf_enddate leaves endDay at 0, so now<endDay
		// fails and the result is false.
		boolean flag = false;
		String useable = map.get("useable");
		String systime = map.get("systime");
		String endDate = map.get("cf_enddate");
		if("1".equals(useable)){
			long now = System.currentTimeMillis();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long sysDate = 0;
			if(systime!=null){
				try {
					sysDate = sdf.parse(systime).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			long endDay = 0;
			if(endDate!=null){
				try {
					endDay = sdf.parse(endDate).getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if(sysDate!=0
					&&(now>sysDate)){
				// Example: a sync stamp taken 23 hours ago gives 82,800,000 ms, within 86,400,000,
				// so the cached reply stays valid; at 25 hours (90,000,000 ms) it is rejected
				// until requestOrder writes a new stamp.
				if((now<endDay)
						&&(now-SPConfig.getLongSPValue(MiddlewareProxy.getUiManager().getActivity(),"_sp_syn_time_after_auth_success", "syn_product_buy_request")<=INTERVAL)){
					flag = true;
				}
			}
		}
		return flag;
	}
	
	
	/**
	 * 解析xml数据。其中返回值包含 systime（服务器时间）, useable（是否可用）,cf_enddate（到期时间）
	 * 
	 * @param is  xml数据
	 * @return 返回有用信息
	 * 
	 */
	private HashMap<String,String> processXML(InputStream is) {
		// Reads the attributes of the ret and item elements into a map with keys systime, useable
		// and cf_enddate; the map is created at ret. A ret whose code is not "0" disables
		// currentCF_id on UserInfo and returns null; a stream without a ret element, or a parser
		// or IO error, also yields null.
		if(is == null) return null;
		XmlPullParser pullParser= Xml.newPullParser();
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(is);
			pullParser.setInput(isr);
			HashMap<String,String> map = null;
			int eventType;
			eventType = pullParser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				String nodeName = pullParser.getName();
				// getName() is null at START_DOCUMENT, so neither branch matches there and only
				// start tags take effect.
				if(eventType == XmlPullParser.START_DOCUMENT || eventType == XmlPullParser.START_TAG){
					if("ret".equals(nodeName)){
						if(map==null){
							map = new HashMap<String,String>();
						}
						String retcode = pullParser.getAttributeValue(null, "code");
						String systime = pullParser.getAttributeValue(null, "systime");
						map.put("systime", systime);
						//返回码一般规定0代表成功，非0代表失败
						if("0".equals(retcode)){
							
						} else {
							UserInfo mUserInfo = MiddlewareProxy.getUserInfo();
							if(mUserInfo != null){
								setEnableByType(mUserInfo,false);
							}
							return null;
						}
						
					} else if("item".equals(nodeName)){
						String useable = pullParser.getAttributeValue(null, "useable");
						String cf_enddate = pullParser.getAttributeValue(null, "cf_enddate");
						// When several item elements occur, each overwrites the previous values,
						// so the last one wins.
						map.put("useable", useable);
						map.put("cf_enddate", cf_enddate);
					}
				}
				eventType = pullParser.next();
			}
			return map;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// Both the reader and the underlying stream are closed whether parsing succeeds or
			// fails.
			if(isr != null)
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(is!=null)
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
		}
		return null;
		
	}
	
	/**
	 * 根据解析的数据判断产品是否在有效期内，并设置是否可用
	 * 
	 * @param map 解析的xml数据
	 * 
	 */
	private void checkUserBuyProduct(HashMap<String,String> map){
		// Judges a fresh reply against server time: usable when useable is "1" and cf_enddate lies
		// after systime, with the device clock used when systime is missing. Example: a systime
		// one hour before cf_enddate gives endDay > sysDate, so the strategy is enabled; a missing
		// or unparsable cf_enddate keeps endDay at 0 and disables it. A null map sets nothing.
		if(map!=null){
			String useable = map.get("useable");//1是可用，其他均是不可用
			String systime = map.get("systime");
			String endDate = map.get("cf_enddate");
			boolean flag = false;//是否可用
			if("1".equals(useable)){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Long sysDate = 0L;
				if(systime==null){
					sysDate = System.currentTimeMillis();
				} else {
					try {
						sysDate = sdf.parse(systime).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				Long endDay = 0L;
				if(endDate!=null){
					try {
						endDay = sdf.parse(endDate).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				//未过期
				if(endDay>sysDate){
					flag = true;
				} else {
					flag = false;
				}
			} else {
				flag = false;
			}
			UserInfo mUserInfo = MiddlewareProxy.getUserInfo();
			if(mUserInfo!=null){
				setEnableByType(mUserInfo,flag);
			}
		}
	}
	
	/**
	 * 产品购买回调接口
	 *
	 */
	public interface AuthProductReceiveNotify{
		public void notifyDataReceive(CurveDataManager.RequestInfo requestInfo,int type);
	}
	
	/**
	 * 存储接口返回信息到文件里
	 * 
	 * @param buffer xml数据
	 * 
	 */
	private void saveProductBuyFile(byte[] buffer){
		// Writes the reply to a cache file named by the trimmed userid plus the strategy suffix
		// from getFileName; a null buffer, no UI manager, no userid or no output stream skip the
		// write, and write errors are swallowed.
		if(buffer==null){
			return;
		}
		if(MiddlewareProxy.getUiManager() == null
				||MiddlewareProxy.getUserInfo().getUserid()==null){
			return;
		}
		String fileName = MiddlewareProxy.getUserInfo().getUserid().trim()+getFileName();
		OutputStream os = FileConfig.openCacheFileOutputStream(MiddlewareProxy.getUiManager().getActivity(), fileName);
		if (os == null) {
			return;
		}
		DataOutputStream dos = new DataOutputStream(os);
		try {
			dos.write(buffer);
			dos.flush();
		} catch (IOException e) {
		} finally {
			try {
				dos.close();
			} catch (IOException e) {

			}
		}
	}
	
	/**
	 * 根据策略获取文件名称
	 * 
	 * 
	 */
	private String getFileName(){
		String name = null;
		// Returns the per-strategy file suffix; for a currentCF_id outside the four ids the result
		// is null.
		switch (currentCF_id) {
		case MACD_CF_ID:
			name = "_macd_cs_query_func_list_cache.xml";
			break;
		case KDJ_CF_ID:
			name = "_kdj_cs_query_func_list_cache.xml";
			break;
		case WR_CF_ID:
			name = "_wr_cs_query_func_list_cache.xml";
			break;
		case RSI_CF_ID:
			name = "_rsi_cs_query_func_list_cache.xml";
			break;
		default:
			break;
		}
		return name;
	}
	
	/**
	 * 获取存储的数据
	 * 
	 * @return 存储的xml数据
	 * 
	 */
	private byte[] getProductBuy(){
		// Reads the whole cache file for currentCF_id in 1024-byte chunks; returns null when there
		// is no UI manager or userid, no file, or an IO error.
		if(MiddlewareProxy.getUiManager() == null
				||MiddlewareProxy.getUserInfo().getUserid()==null){
			return null;
		}
		// Must build the same name as saveProductBuyFile, or the cached reply is not found.
		String fileName = MiddlewareProxy.getUserInfo().getUserid().trim()+getFileName();
		InputStream inputStream = FileConfig.openCacheFileInputStream(MiddlewareProxy.getUiManager().getActivity(), fileName);
		if (inputStream == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int c;
		try {
			while ((c = inputStream.read(buffer)) != -1) {
				bos.write(buffer, 0, c);
			}
			bos.close();
			inputStream.close();
			byte[] bytes = bos.toByteArray();
			return bytes;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
