/*
 * Sends the user's broker-list data to the udata host and fetches it back, then passes each reply
 * to the WeituoYYBInfoManager given at construction. requestSave and requestGet build a text
 * request (Host line, Url line with the query, then flag=post) and send it through MiddlewareProxy
 * with this instance's queue id. The reply arrives in receive, which parses the XML and dispatches
 * on the reply type. The fields forceReqDetail and updateTime are set while sending and read when
 * the reply is handled. createUdataJsonString produces the URL-encoded content that requestSave
 * expects.
 */
package com.evtanix.android.weituo.yyb;

import unnamed.PageData;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同步udata的证券信息
 */
class SyncUdataYybClient implements NetWorkClinet{
	/**
	 * 新通信协议类型的type
	 */
	private static final String TYPE_NEW = "mobile,custom,yyblistnew";

	/**
	 * 是否需要请求详细信息
	 */
	private boolean forceReqDetail = false;

	/**
	 * 保存请求计数，交给保存结果处理
	 */
	private int updateTime = 0;
	/**
	 * 用来存储证券信息对象
	 */
	private WeituoYYBInfoManager mWeituoYYBInfoManager = null;

	/**
	 * 版本转换成小数用
	 */
	private DecimalFormat mVersionDecimalFormat;


	/**
	 * 构造方法
	 * 
	 * @param manager 管理类
	 */
	SyncUdataYybClient(WeituoYYBInfoManager manager) {
		mWeituoYYBInfoManager = manager;
		// Pattern ".0" keeps exactly one fraction digit and no required integer digit, so 3
		// formats as "3.0", 12.34 as "12.3" and 0.5 as ".5".
		mVersionDecimalFormat = new DecimalFormat(".0");
	}

	/**
	 * 无操作，请求由requestSave和requestGet发起
	 */
	public void request() {
	}

	/**
	 * 接受通信返回的数据
	 * @param struct 通信返回的数据
	 */
	public void receive(final StuffBaseStruct struct) {
		// Only resource replies of type 4 with a non-null code reach the manager; every other
		// reply is dropped. The instance is removed from QueueManagement after any reply, so a
		// later request must register it again.
		if (struct instanceof StuffResourceStruct) {
			StuffResourceStruct resoucreStruct = (StuffResourceStruct) struct;
			if (resoucreStruct.getType() == 4) {
				ByteArrayInputStream in = new ByteArrayInputStream(resoucreStruct.getBuffer());
				PageData parseResult = new PageData();
				HexinUtils.stuffXml(in, parseResult, "utf-8");
				if (parseResult.code != null) {
					if ("cc_query_zxgth".equals(parseResult.type)) {
						// forceReqDetail is the value stored by the latest requestGet, not one
						// carried in the reply.
						mWeituoYYBInfoManager.handleQueryResult(parseResult, forceReqDetail);
					} else if ("cc_save_zxgth".equals(parseResult.type)) {
						// updateTime is the counter as it stands when the reply arrives, so saves
						// sent close together all report the latest count.
						mWeituoYYBInfoManager.handleSaveResult(parseResult, updateTime);
					}
				}
			}
		}
		/**
		 * 注销
		 */
		QueueManagement.remove(this);
	}

	/**
	 * 请求保存自定义数据
	 * @param aData 自定义数据
	 */
	void requestSave(String aData, float version) {
		// Returns without sending when there is no user or no data, or when the userid is empty,
		// the user name is null or the name starts with "mt_".
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo == null) {
			return;
		}
		if (aData == null || aData.length() <= 0) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		String userid = userInfo.getUserid();
		String userName = userInfo.getUserName();
		if (userid != null && userid.length() > 0 && userName != null && !userName.startsWith("mt_")) {
			/**
			 * 保存前，自增
			 */
			++updateTime;
			sb.append("Host=").append("udata").append("\n");
			sb.append("Url=").append("reqtype=").append("cc_save_zxgth");
			sb.append("&userid=").append(userid.trim());
			// aData is appended without encoding, so it must already be URL-encoded, as
			// createUdataJsonString returns it.
			sb.append("&content=").append(aData);
			sb.append("&ver=").append(mVersionDecimalFormat.format(version));
			sb.append("&type=").append(TYPE_NEW);
			sb.append("&encoding=").append("utf-8");
			sb.append("\n");
			sb.append("flag=post");
			MiddlewareProxy.request(4214,
					1101, QueueManagement.getInstanceId(this),
					sb.toString(), true, true);
		}
	}

	/**
	 * 请求获得自定义数据
	 */
	void requestGet(boolean needReqDetail, float version) {
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo == null) {
			return;
		}
		// The flag is stored before the user checks, so it changes even when no request is sent.
		forceReqDetail = needReqDetail;
		StringBuilder sb = new StringBuilder();
		String userid = userInfo.getUserid();
		String userName = userInfo.getUserName();
		if (userid != null && userid.length() > 0 && userName != null && !userName.startsWith("mt_")) {
			sb.append("Host=").append("udata").append("\n");
			sb.append("Url=").append("reqtype=").append("cc_query_zxgth");
			sb.append("&userid=").append(userid.trim());
			sb.append("&type=").append(TYPE_NEW);
			sb.append("&encoding=").append("utf-8");
			sb.append("&app=").append("mobile");
			// The raw float is appended here, so 3 becomes "3.0" and 0.5 becomes "0.5", unlike the
			// ".5" that requestSave sends.
			sb.append("&ver=").append(version);
			sb.append("\n");
			sb.append("flag=post");
			MiddlewareProxy.request(4215,
					1101, QueueManagement.getInstanceId(this),
					sb.toString(), true, true);
		}
	}

	/**
	 * 根据数据创建与udata通信的json
	 *
	 * @param yybInfoList
	 *            证券信息类集
	 * @return json_String
	 */
	String createUdataJsonString(List<WeituoYYBInfo> yybInfoList) {
		JSONArray jsonArray = new JSONArray();
		// A null or empty list, or one where every entry is filtered out or has no JSON, still
		// gives an array; "[]" encodes to "%5B%5D".
		if (WeiTuoUtil.getListSize(yybInfoList) > 0) {
			for (int i = 0; i < yybInfoList.size(); i++) {
				WeituoYYBInfo yybInfo = yybInfoList.get(i);
				if (preCheckFilterOut(yybInfo)) {
					continue;
				} else {
					JSONObject json = yybInfo.getUdataJsonObject();
					if (json != null) {
						jsonArray.put(json);
					}
				}            
			}
		}
		try {
			String yybInfoString = jsonArray.toString();
			yybInfoString = URLEncoder.encode(yybInfoString, "utf-8");
			return yybInfoString;
		} catch (UnsupportedEncodingException e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 对所有券商过滤
	 * 
	 * @param yybInfo 券商信息
	 * @return true表示filter out，false表示不需要filter out
	 */
	private boolean preCheckFilterOut(final WeituoYYBInfo yybInfo){
		// An entry that matches either check is left out of the saved JSON.
		if(HkUsYYBInfoManager.isGmgQsWeiTuoYYBInfo(yybInfo)){
			return true;
		}
		if (WeituoYYBInfo.isSupportSDKQS(yybInfo.getzb)) {
			return true;
		}
		return false;
	}

	/**
	 * 设置updateTime
	 *
	 * @param updateTime
	 *            updateTime
	 */
	public void setUpdateTime(int updateTime) {
		// Lets the manager reset the counter that requestSave increments.
		this.updateTime = updateTime;
	}
}
