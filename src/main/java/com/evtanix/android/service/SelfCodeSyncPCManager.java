/*
 * Keeps, as one lazily created shared instance, the ordered list of data column ids and their
 * header names for the self-selected stock list, derived from an XML reply. The constructor first
 * builds two lookup maps from paired resource arrays, keeping only ids found in defIds. It then
 * parses the cached XML for the current user, or the bundled asset copy, and derives ids from it.
 * receive parses a new reply and keeps it only if it is newer, saving its raw bytes per user. The
 * resulting ids then go through filterIdsFromServer, getIdsSendToServer and handleIds, and
 * getHeads maps them back to header names.
 */
package com.evtanix.android.service;

import android.app.Activity;
import android.content.Context;
import android.util.Xml;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 自选股与pc状态同步管理、本地cache文件管理、主要功能有：
 * 1。对服务器返回的xml的解析
 * 2。保存服务器返回的xml（有版本控制，只有版本更高时才替换本地的）
 * 3。返回与服务器同步后的id数组和表头
 */
public class SelfCodeSyncPCManager implements Component,NetWorkClinet {
	private final static String TAG = "SelfCodeSyncPCManager";
	public final static String PC_SYNC_XML = "pc_sync.xml";
	private static SelfCodeSyncPCManager selfCodeSyncManager;
	/**
	 * Maps a server-side item id (the part before the colon in the reply) to the landscape data id
	 * used for columns; filled only by initIdsMap.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Landscape data id as a string, mapped to its column header name; getHeads looks ids up here,
	 * so ids missing from it yield null headers.
	 */
	private Map<String, String> headNameMap = new HashMap<String, String>();
	/**
	 * Fallback column ids, used whenever no server ids are available; they also act as the
	 * whitelist for both lookup maps.
	 */
	private int[] defIds = new int[] {
			55, 10, 34818, 34821, 34393, 48, 
			13, 34312, 34311, 49, 6, 7,
			 8, 9, 34304, 34305, 
			 53, 34819, 34307, 34338, 4
			 };
	/**
	 * Ids that handleIds always puts first, in this order, ahead of any other id.
	 */
	private static int[] idsStart = new int[] { 55, 10, 34818, 34821 };
	/**
	 * Current ids set by setIdsSend; stays null when no XML could be parsed, in which case getIds
	 * falls back to defIds.
	 */
	private int[] ids = null;
	/**
	 * Last accepted reply; its version string decides whether a newer reply replaces it.
	 */
	private XMLItem localXMLItem = null;
	private String[] heads = null;
	String[] selfCodeDataId;
	private SelfCodeSyncPCManager(Context c) {

		// The maps must be filled before setIdsSend runs, because filterIdsFromServer and getHeads
		// read them.
		initIdsMap(c);
		initHeadLandscapeMap(c);
		loadLocalCache();
		if (localXMLItem != null) {
			setIdsSend(localXMLItem);
		}
	}

	/**
	 * Lazy creation without synchronization, so the first Context passed in decides the resource
	 * data for the process lifetime.
	 */
	public static SelfCodeSyncPCManager getInstance(Context cxt) {
		if (selfCodeSyncManager == null) {
			selfCodeSyncManager = new SelfCodeSyncPCManager(cxt);
		}
		return selfCodeSyncManager;
	}

	private void initIdsMap(Context c) {

		// The two arrays are paired by index, so selfcode_PC_dataid must be no longer than the
		// filter array, and every filter entry must be numeric for isInArrayDefault.
		String[] ids_PCArrayStr = c.getResources().getStringArray(
				R.array.selfcode_PC_dataid);
		
		selfCodeDataId = c.getResources().getStringArray(
				R.array.selfcode_landscape_dataid_filter);
		for (int i = 0; i < ids_PCArrayStr.length; i++) {
			if (isInArrayDefault(selfCodeDataId[i])) {
				
				map.put(ids_PCArrayStr[i], selfCodeDataId[i]);
			}
		}
		
	}
	
	private Boolean isInArrayDefault(String id){
		Boolean isIn = false;
		for(int i=0; i<defIds.length; i++){
			// Integer.valueOf throws NumberFormatException on a non-numeric id, which would abort
			// construction.
			if(Integer.valueOf(id).intValue() == defIds[i]){
				isIn = true;
			}
		}
		return isIn;
	}

	private void initHeadLandscapeMap(Context c){
		selfCodeDataId = c.getResources().getStringArray(
				R.array.selfcode_landscape_dataid_filter);
		String[] dataHeads_landscape = c.getResources()
				.getStringArray(R.array.selfcode_landscape_tablenames_filter);
		for (int i = 0; i < selfCodeDataId.length; i++) {
			if(isInArrayDefault(selfCodeDataId[i])){
				headNameMap.put(selfCodeDataId[i], dataHeads_landscape[i]);
			}
			
		}
	}
	/**
	 * 从本地读取缓存文件
	 */
	private void loadLocalCache() {
		InputStream in = null;
		UserInfo info = MiddlewareProxy.getUserInfo();
		if (info == null) {
			return;
		}
		String userId = info.getUserid();
		AbstractUIManager ui = MiddlewareProxy.getUiManager();
		Activity actvity = ui.getActivity();
		if (!isTemporaryAccountOrNullUserId(userId)) {
			// Cache files are per user, named "<userId>_pc_sync.xml"; temporary or blank users
			// skip straight to the asset copy.
			String fileName = userId.trim() + "_" + PC_SYNC_XML;
			Log.e(TAG, "loadLocalCache -> fileName = " + fileName);
			in = FileConfig.openFileInputStream(actvity, fileName);
		}
		// Falls back to the asset copy when the user file is absent or the account is temporary.
		if (in == null) {
			in = FileConfig.openAssetsFileInputStream(actvity, PC_SYNC_XML);
		}
		localXMLItem = parseXML(in);

	}
	

	/**
	 * 是否为默认用户或用户id为空
	 * 
	 * @param userId
	 * @return
	 */
	private boolean isTemporaryAccountOrNullUserId(String userId) {
		// 默认用户
		UserInfo userinfo = MiddlewareProxy.getUserInfo();
		// True for a blank or whitespace-only id as well as for a temporary account.
		boolean isTemporary = userinfo.isTemporary();
		if (userId == null || "".equals(userId.trim()) || isTemporary) {
			return true;
		}
		return false;
	}

	public int getInstanceId() {
		int instanceId = -1;
		try {
			// Returns -1 when the queue is full, and the caller still receives that id.
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		XMLItem xmlItem = null;
		// Any other struct type skips this block, leaving xmlItem null, so setIdsSend falls back
		// to defIds.
		if (stuffBaseStruct instanceof StuffResourceStruct) {
			StuffResourceStruct resourceStruct = (StuffResourceStruct) stuffBaseStruct;
			byte[] thx = resourceStruct.getBuffer();
			Log.e(TAG, "buffer.length = " + thx.length);
			xmlItem = parseXML(new ByteArrayInputStream(thx));

			boolean needReplace = localXMLItem == null;
			// A missing reply or a code other than "0" keeps the local item and returns before the
			// queue entry is removed.
			if (xmlItem != null && "0".equals(xmlItem.getCode())) {
				// With no local item, needReplace starts true, so the reply is saved and becomes
				// the local item.
				if (localXMLItem != null) {
					try {
						// Versions compare as floats, so "1.10" (1.1) is not newer than "1.9"; an
						// unparsable version leaves needReplace false and keeps the local item.
						float localVersion = Float.parseFloat(localXMLItem.getVersion());
						float netVersion = Float.parseFloat(xmlItem.getVersion());
						needReplace = netVersion > localVersion;
					} catch(NumberFormatException e) {
						e.printStackTrace();
						Log.e(TAG, e.getMessage());
					}
				}
				if(needReplace) {
					String fileName;
					UserInfo info = MiddlewareProxy .getUserInfo();
					String userId = info == null ? null : info.getUserid();
					Context actvity = HexinApplication.getHxApplication();
					if (userId != null && !"".equals(userId.trim())) {
						fileName = userId.trim() + "_" + PC_SYNC_XML;
						// The raw reply bytes are saved, not a re-serialised item, so the next
						// loadLocalCache parses exactly what the server sent.
						OutputStream out = FileConfig .openFileOutputStream(actvity, fileName);
						try {
							out.write(thx);
							out.flush();
						} catch (IOException e) {
							e.printStackTrace();
						}finally{
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// 如果需要替换则更新localXMLItem
					localXMLItem = xmlItem;
					//写同步成功时间
					writesynTime();
				} else {
					// An older or equal version is ignored and the ids are rebuilt from the local
					// item.
					xmlItem = localXMLItem;
				}
			}else{
				setIdsSend(localXMLItem);
				return;
			}
		}
		setIdsSend(xmlItem);
		QueueManagement.remove(this);
	}
	
	
	private void writesynTime(){
		AbstractUIManager ui = MiddlewareProxy.getUiManager();
		if(ui == null){
			return;
		}
		Context c = ui.getActivity();
		if(c==null){
			return;
		}
		HexinApplication app = (HexinApplication)c.getApplicationContext();
		if(app == null){
			return ;
		}
		app.setSyncPcSelfcodeLastSynTime(System.currentTimeMillis());
	}
	/**
	 * 解析xml
	 * 
	 * @param in
	 */
	private XMLItem parseXML(InputStream in) {
		if (in == null) {
			return null;
		}
		InputStreamReader r = null;
		XMLItem xmlItem = null;
		try {
			// 获取解析器
			r = new InputStreamReader(in, "GBK");
			XmlPullParser xmlParser = Xml.newPullParser();

			xmlParser.setInput(r);
			// 得到解析器的事件类型
			int eventType = xmlParser.getEventType();
			// 未到达文档结束标记，就一直解析
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = xmlParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG: {

					// A ret or item tag met before this root tag finds xmlItem null; the resulting
					// exception is caught below and parsing ends early.
					if ("cc_query_zxgth".equals(nodeName)) {
						xmlItem = new XMLItem();
						break;
					} else if ("ret".equals(nodeName)) {
						String code = xmlParser.getAttributeValue(null, "code");
						xmlItem.setCode(code);
						break;
					} else if ("item".equals(nodeName)) {
						String version = xmlParser.getAttributeValue(null, "version");
						xmlItem.setVersion(version);
						// nextText consumes the item's text, so multiple item tags overwrite the
						// version and ids with the last one.
						String idsItemStr = xmlParser.nextText();
						// 例: 29300:55-56|29301:55-56|29302:55-56|29303:40-48|29350:4，只取冒号前的id
						String[] idsIntArray = null;
						if(idsItemStr != null){
							String[] idsArray = idsItemStr.split("\\|");
							for (int i = 0; i < idsArray.length; i++) {
								idsArray[i] = idsArray[i].split(":")[0];
							}
							idsIntArray = idsArray;
						}
						xmlItem.setIds(idsIntArray);
						break;
					}
				}

				}
				eventType = xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (r != null) {
					r.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// Null when the stream was null or the root tag was never reached.
		return xmlItem;
	}


	/**
	 * 映射服务器返回的id在pc中的id
	 * 
	 * @param idsItemStringArray
	 * @return
	 */
	private ArrayList<Integer> filterIdsFromServer(String[]idsItemStringArray) {
		if (idsItemStringArray == null) {
			return null;
		}
		ArrayList<Integer> _idsArraylist = new ArrayList<Integer>();
		// Ids with no mapping are dropped silently, and their order is otherwise kept.
		for (int i = 0; i < idsItemStringArray.length; i++) {
			String idFromServer = idsItemStringArray[i];
			if (map.containsKey(idFromServer)) {
				String idFromPC = map.get(idFromServer);
				if (idFromPC != null) {
					_idsArraylist.add(Integer.parseInt(idFromPC));
				}
			}

		}
		return _idsArraylist;
	}
		
	
	/**
	 * 由程序默认ids和服务器返回的id合并得到
	 * 	发给服务器的数组
	 * @param idsArrayList
	 * @return
	 */
	private ArrayList<Integer> getIdsSendToServer(ArrayList<Integer> idsArrayList){
		// Puts 55 first and 34338 then 4 last, removing 55 and 4 from the middle; for [55, 10, 48]
		// the result is [55, 10, 48, 34338, 4].
		ArrayList<Integer> _idsArraylist = new ArrayList<Integer>();
		_idsArraylist.add(55);
		for(int i=0 ; i<idsArrayList.size(); i++){
			if(idsArrayList.get(i)!=55 && idsArrayList.get(i)!=4){
				_idsArraylist.add(idsArrayList.get(i));
			}
		}
		_idsArraylist.add(34338);
		_idsArraylist.add(4);
		return _idsArraylist;
	}
	
	/**
	 * 设置发送的ids参数
	 * 
	 * @param xmlItem
	 */
	private void setIdsSend(XMLItem xmlItem) {
		String[] idsItemStringArray = null;
		if (xmlItem != null) {
			idsItemStringArray = xmlItem.getIds();
		}
	
		if (idsItemStringArray == null) {
			ids = this.defIds;
		} else {
			// A non-null array always yields a non-null list here, and getIdsSendToServer adds
			// three entries to it.
			ArrayList<Integer> _idsArraylist = filterIdsFromServer(idsItemStringArray);
			_idsArraylist = getIdsSendToServer(_idsArraylist);
			
			if(_idsArraylist.size()>0){
				int[] ids = new int[_idsArraylist.size()];
				int k = 0;
				for (Integer id : _idsArraylist) {
				    ids[k] = id;
				    k++;
				}
				this.ids = handleIds(ids);
			}else{
				this.ids = this.defIds;
			}
			
		}
	}

	/**
	 * 调整ids顺序：idsStart中的id在前，末尾加上34393和34338
	 * @param ids
	 * @return
	 */
	private int[] handleIds(int[] ids){
		if(ids==null||ids.length==0){
			return this.defIds;
		}else{
			ArrayList<Integer> idsList = new ArrayList<Integer>();
			// Continuing the example, [55, 10, 48, 34338, 4] becomes [55, 10, 34818, 34821, 48,
			// 34338, 4, 34393, 34338]: idsStart first, its members skipped later, then the two
			// fixed ids appended.
			for(int k=0;k<idsStart.length;k++){
				idsList.add(idsStart[k]);
			}
			for(int j=0; j<ids.length; j++){
				int id = ids[j];
				if(!isInArrayFirstCol4(id)){//不在第一类
					idsList.add(id);
				}
			}
			int iSize = idsList.size();
			int[] idsResult = new int[iSize+2];
			for(int k=0; k<iSize; k++){
				idsResult[k] = idsList.get(k);
			}
			idsResult[iSize] = 34393;
			idsResult[iSize+1] = 34338;
			return idsResult;
		}
	}
	
	private Boolean isInArrayFirstCol4(int id){
		Boolean isIn = false;
		for(int k=0;k<idsStart.length;k++){
			if(id == idsStart[k]){
				isIn= true;
			}
		}
		return isIn;
	}
	
	/**
	 * 得到发送给后台得id数组
	 * 
	 * @return
	 */
	public int[] getIds() {
		if (this.ids == null) {
			return defIds;
		}

		return this.ids;
	}

	/**
	 * 返回表头
	 * @return
	 */
	public String[] getHeads(){
		// The header array always has the same length and order as getIds.
		int[] ids = this.getIds();
	
		// Replaces any array set through setHeads, since heads is rebuilt on every call.
		heads = new String[ids.length];
		for(int i=0; i<ids.length; i++){
			String id = ""+ids[i];
			String head = headNameMap.get(id);
			heads[i] = head;
		}
		return heads;
	}

	public void setHeads(String[] heads){
		
		this.heads = heads;
	}
	
	@Override
	public void onRemove() {
		QueueManagement.remove(this);
	}

	@Override
	public void unlock() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public void request() {
		
	}

	@Override
	public int OnNotifyProcess(String param) {
		
		return 0;
	}

	
	

}
