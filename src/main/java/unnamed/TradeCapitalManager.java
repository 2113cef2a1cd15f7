/*
 * Holds one shared, in-memory view of a trading account's capital figures and held-stock list,
 * persists it to local files and shared preferences, and builds the request strings exchanged with
 * a remote server. Data comes in through onResponse (server tables and upload replies) or
 * loadLocalData (the cached file), is parsed into dataMap, codeList and stockList, and is pushed
 * to whichever views are attached. Quote tables arriving through analyzeHangqingTable then drive
 * profit recomputation in updateYingkui and updateJryk. The build* methods read the same state to
 * assemble query, upload, delete and profit strings, and encryptParams wraps a payload with a
 * random DES key sealed under an RSA public key. The account number is cached in memory after
 * loadAccount first reads it, and "-1" stands for having no account.
 */
package unnamed;

import com.evtanix.util.DateUtil;
import com.evtanix.util.FileIOUtil;
import com.evtanix.util.config.SPConfig;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.UserInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.component.MyTradeCapitalYK;
import com.evtanix.android.component.MyTradeCaptial;
import com.evtanix.android.view.chicang.ZCChiCangList;
import com.evtanix.android.weituo.WeiTuoCalculateUtil;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plugininterface.ChiCangYingKuiResult;
import com.evtanix.plugininterface.DRCJModel;
import com.evtanix.plugininterface.StockListModel;
import com.evtanix.util.DESCrypt;
import com.evtanix.security.DESEngine;
import com.evtanix.util.HexinUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资金股份管理器
 */
public class TradeCapitalManager extends AbstractCapitalManager {
	/**
	 * Log tag used by updateYingkui; the other log calls pass their own tag.
	 */
	private static String TAG = "TradeCaptialManager";
	private static final byte[] KEY_BYTES = "KEY_PLACEHOLDER".getBytes();
	/**
	 * One shared DES engine built from KEY_BYTES; saveAccount runs it with true on the account
	 * record before writing, and loadAccount runs it with false after reading, both working on the
	 * byte array in place.
	 */
	private static DESEngine cipher = new DESEngine(KEY_BYTES); 
	/**
	 * Holdings list view; stockList is pushed to it after each parse or quote update, and every
	 * use checks for null so no view need be attached.
	 */
	public ZCChiCangList chiCangListView;
	public String updateTime;
	public String requestTime;
	public String account; 
	public String userId;
	/**
	 * Handling of requestId 2 in onResponse runs only while this is true; nothing in this class
	 * sets it, so the caller must raise it before sending a delete request.
	 */
	public boolean deletePending = false;
	private static TradeCapitalManager instance = null;
	/**
	 * Capital figures keyed by columnIds entries, plus key 1000001 for total cost written by
	 * updateYingkui; getInstance recreates it if clearData nulled it.
	 */
	private Hashtable<Integer, String> dataMap = new Hashtable<Integer, String>();
	/**
	 * Stock codes from the last parsed stocklist, in order; drives quote requests, profit sums and
	 * the stocklist part of every upload string.
	 */
	private List<String> codeList = new ArrayList<String>();
	/**
	 * Lazily built copy of codeList; with modelList it forms a snapshot that addModel and
	 * removeCode edit and that the upload builders read, separate from stockList.
	 */
	private List<String> codeCache = new ArrayList<String>();
	private ArrayList<StockListModel> modelList = new ArrayList<StockListModel>();
	public MyTradeCaptial tradeCapitalView;
	public MyTradeCapitalYK capitalYkView;
	/**
	 * Holds a cash-balance value seeded from dataMap by getCachedMap; it keeps the first non-empty
	 * value it gets.
	 */
	private Hashtable<Integer, String> cachedMap = new Hashtable<Integer, String>();
	private String jrykText = "--";
	private String jrykRate = "--";	
	private String zongzicanText = "--";
	DecimalFormat priceFormat2 = new DecimalFormat("#0.000");
	/**
	 * Minute-precision timestamp format for the sjtbsj field, used both to write upload strings
	 * and to parse the server's sync time in onResponse.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm",Locale.getDefault());
	/**
	 * 资金项id
	 */
	public static final int[] columnIds = new int[]{
		36628,36625,36626,36629,
		};
	/**
	 * Only getInstance creates an instance.
	 */
	private TradeCapitalManager() {
		super(false);
	}
	
	/**
	 * 获取single实例
	 * @return
	 */
	public static TradeCapitalManager getInstance(){
		  // Lazy creation without locking; after clearData(true) drops the instance, the next call
		  // builds a fresh one, and after clearData(false) the dataMap is rebuilt here while the
		  // other fields stay null.
		  if(instance == null)instance = new TradeCapitalManager();
		  if(instance.dataMap == null) instance.dataMap = new Hashtable<Integer, String>();
		  return instance;
	}
	
	/**
	 * Returns the live table, not a copy; the lock only covers reading the reference, so callers
	 * that change it act on shared state.
	 */
	public Hashtable<Integer, String> getDataMap() {
		synchronized (capitalLock) {
			return dataMap;
		}
	}
	
	public void setDataMap(Hashtable<Integer, String> dataMap) {
		synchronized (capitalLock) {
			this.dataMap = dataMap;
		}
	}
	
	/**
	 * 设置代码集
	 * 
	 * @param codeList
	 */
	public void setCodeList(List<String> codeList) {
		// Stores the caller's list by reference; codeCache is not reset, so getCodeCache and
		// getModelList keep their old snapshot until clearCache empties it.
		synchronized (stockLock) {
			this.codeList = codeList;
		}

	}
	
	public void setModelList (ArrayList<StockListModel> modelsList){
		synchronized (stockLock) {
			// Despite its name this replaces stockList, the list the views and profit code read; a
			// null argument becomes an empty list so later iteration need not check.
			if(modelsList == null)this.stockList = new ArrayList<StockListModel>();
			else this.stockList = modelsList;
		}
	}
	
	/**
	 * 获取缓存的代码
	 * @return
	 */
	public List<String> getCodeCache(){
		// Builds the snapshot only once: when codeList has codes and codeCache is empty, it copies
		// each code and gathers, into a fresh modelList, the models that getModelsByCode returns
		// for that code from stockList. A non-empty codeCache is returned as is, even if codeList
		// has changed since.
		synchronized (stockLock) {
			if(codeList != null && codeList.size() > 0 ){
				if(codeCache == null)codeCache = new ArrayList<String>();
				if(codeCache.size() == 0){
					modelList = new ArrayList<StockListModel>();
					for (String s : codeList) {
						codeCache.add(s);
						modelList.addAll(WeiTuoCalculateUtil.getModelsByCode(s, stockList));
					}
				}
			}
		}
		return codeCache;
	}
	
	/**
	 * Same lazy build as getCodeCache, so calling either fills both codeCache and modelList; this
	 * one returns the model list, read outside the lock.
	 */
	public ArrayList<StockListModel> getModelList (){
		synchronized (stockLock) {
			if(codeList != null && codeList.size() > 0 ){
				if(codeCache == null)codeCache = new ArrayList<String>();
				if(codeCache.size() == 0){
					modelList = new ArrayList<StockListModel>();
					for (String s : codeList) {
						codeCache.add(s);
						modelList.addAll(WeiTuoCalculateUtil.getModelsByCode(s, stockList));
					}
				}
			}
		}
		return modelList;
	}
	
	/**
	 * Fills the cash-balance entry of cachedMap from dataMap only when cachedMap is missing or
	 * that entry is null or empty. Example: cachedMap already holds "100.00" and dataMap holds
	 * "200.00", so the result still holds "100.00".
	 */
	public Hashtable<Integer, String> getCachedMap() {
		synchronized (capitalLock) {
			String s = null;
			if(dataMap != null){
				s = dataMap.get(columnIds[1]);
			}
			if(cachedMap == null){
				cachedMap = new Hashtable<Integer, String>();
				if(s != null) cachedMap.put(columnIds[1], s);
			}else{
				String cap = cachedMap.get(columnIds[1]);
				if(cap == null || "".equals(cap)){
					if(s != null) cachedMap.put(columnIds[1], s);
				}
			}
			return cachedMap;
		}
	}
	
	public void setCachedMap(Hashtable<Integer, String> cachedMap) {
		// Unlike the getter, this assignment takes no lock.
		this.cachedMap = cachedMap;
	}
	
	
	/**
	 * 设置资金账号
	 * @param account
	 */
	public void saveAccount(String account) {
		// Writes a record made of the version tag "1.0" and the account, both written with
		// writeUTF, encrypts it in place and stores it in the local file; null is ignored, while
		// "" is written and later read back as an empty account. The in-memory account changes
		// only after the file write succeeds, and any failure is only printed.
		if (account != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			OutputStream os = null;
			try {
				dos.writeUTF("1.0");
				dos.writeUTF(account);
				byte[] data = baos.toByteArray();
				cipher.RunDes(data, 0, data.length, true);
				os = CryptoUtils.openFileOutput(
						MiddlewareProxy.getUiManager().getActivity(), "captial_accourt.dat");
				DataOutputStream fileOut = new DataOutputStream(os);
				fileOut.write(data);
				this.account = account;
			} catch (Exception e) {
				e.printStackTrace();
				
			}finally {
				try {
					if (os != null)
						os.close();
					if (baos != null)
						baos.close();
					if (dos != null)
						dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	
	/**
	 * 加载资金账号
	 * 1.以null和""来判断本地是否有账号，没有账号则发送给服务器的资金账号为"-1"
	 * 2.返回null为可能本地文件不存在
	 * @return
	 */
	public String loadAccount() {
		// Serves the in-memory account when it is non-empty; otherwise reads the whole file a byte
		// at a time, decrypts it and parses the version tag and account. Returns null when the
		// file is absent, the tag is not "1.0" or any step throws, and a null or empty result
		// makes the next call read the file again.
		String value = null;
		if((account != null) && (!"".equals(account))){
			return account;
		}else {
			byte[] data = null;
			InputStream is = null;
			try {
				is = CryptoUtils.openFileInput(MiddlewareProxy.getUiManager().getActivity(),
						"captial_accourt.dat");
				if (is == null) {
					return value;
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int count = 0;
				while ((count = is.read()) != -1) {
					baos.write(count);
				}
				data = baos.toByteArray();
				byte[] cipherLocalData = data;
				// cipherLocalData is the same array as data, so this decryption rewrites the bytes
				// parsed below.
				cipher.RunDes(cipherLocalData, 0, data.length, false);
			} catch (Exception e) {

			} finally {
				FileIOUtil.closeQuietly(is);
			}
			if (data != null) {
				try {
					ByteArrayInputStream bais = new ByteArrayInputStream(data);
					DataInputStream dis = new DataInputStream(bais);
					String version = dis.readUTF();
					// A version mismatch returns null without touching the cached account field.
					if (!"1.0".equals(version)) {
						return value;
					}
					value = dis.readUTF();
					dis.close();
					bais.close();
				} catch (Exception e) {
				
				}
			}
			this.account = value;
			return this.account;
		}
	}
	
	/**
	 * 写资金股份
	 * 
	 * @param value
	 */
	public void saveStockInfo(String value) {
		// Null is skipped, but "" truncates the file, which is how the delete branch of onResponse
		// wipes the cache; the text is written in the platform default charset, matching the
		// reader in loadStockInfo.
		if (value == null) {
			return;
		}
		OutputStream os = null;
		OutputStreamWriter out = null;
		try {
			os = CryptoUtils.openFileOutput(MiddlewareProxy.getUiManager().getActivity(), "captial_stock_info.data");
			out = new OutputStreamWriter(os);
			out.write(value);
		} catch (Exception e) {
			
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				
			}
		}
	}
	
	/**
	 * 读资金股份
	 * @return
	 */
	public String loadStockInfo() {
		// Joins all lines with their line breaks removed; a missing file or any read error gives
		// "", which loadLocalData treats as no cache.
		InputStream is = null;
		BufferedReader bis = null;
		StringBuffer sb = new StringBuffer();
		try {
			is = CryptoUtils.openFileInput(MiddlewareProxy.getUiManager().getActivity(), "captial_stock_info.data");
			bis = new BufferedReader(new InputStreamReader(is));
			String line = bis.readLine();
			while (line != null) {
				sb.append(line);
				line = bis.readLine();
			}
			LogUtils.logDebug("KOP", "loadCaptialInfo==>" + sb.toString());
		} catch (Exception e) {
			
		} finally {
			try {
				if(bis != null) bis.close();
				if(is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		return sb.toString();
	}
	

	
	/**
	 * 获取今天的日期，格式yyyyMMdd
	 * 
	 * @return
	 */
	private String todayString() {
		Calendar calendar = Calendar.getInstance();
		// Gives the yyyyMMdd string that loadDrcjData compares with the second field of the trade
		// file.
		return DateUtil.transformDateFormat(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), "yyyyMMdd");
	}
	

	
	
	/**
	 * 读当日成交
	 */
	public void loadDrcjData(){
		// Reads the day's-trades file, laid out as account#yyyyMMdd#entry#entry..., where each
		// entry is code|quantity|price|buyFlag. Entries load only when the account matches
		// loadAccount and the date matches todayString, so a file from another account or day
		// leaves drcjModels unchanged. Entries without exactly four fields, or that fail
		// isValidData, are dropped, and isBuy is true only for flag "1".
		InputStream is = null;
		BufferedReader bis = null;
		StringBuffer sb = new StringBuffer();
		try {
			is = CryptoUtils.openFileInput(MiddlewareProxy.getUiManager().getActivity(), "capital_drcj_stock_info.data");
			bis = new BufferedReader(new InputStreamReader(is));
			String line = bis.readLine();
			while (line != null) {
				sb.append(line);
				line = bis.readLine();
			}
			LogUtils.logDebug("KOP", "loadCaptialInfo==>" + sb.toString());
		} catch (Exception e) {
			
		} finally {
			try {
				if(bis != null) bis.close();
				if(is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		String valueString = sb.toString();
		if (sb != null && valueString.length() > 0) {
			String[] entrys = valueString.split("#");
			// More than two fields means at least one trade entry follows the account and the
			// date.
			if (entrys.length > 2) {
				if (entrys[0].equals(loadAccount())
						&& (entrys[1].equals(todayString()))) {
					if (drcjModels == null) {
						drcjModels = new Vector<DRCJModel>();
					} else {
						drcjModels.clear();
					}
					for (int i = 2; i < entrys.length; i++) {
						// Uses a plain-text split on "|", unlike the regex split elsewhere that
						// needs "\\|".
						String[] drcjData = HexinUtils.split(entrys[i], "|");
						if (drcjData.length == 4) {
							DRCJModel drcjModel = new DRCJModel();
							drcjModel.stockCode = drcjData[0];
							drcjModel.chengjiaoNum = drcjData[1];
							drcjModel.chengjiaoPrice = drcjData[2];
							drcjModel.isBuy = "1".equals(drcjData[3]);
							if (drcjModel.isValidData()) {
								drcjModels.add(drcjModel);
							}
						}
					}
				}
			}
		}
	}		
	
	/**
	 * 设置资金余额，总资产，总市值到缓存中和页面中
	 * @param zjzh
	 * @param zzc
	 * @param zsz
	 */
	private void setBalances(String zjzh, String zzc, String zsz) {
		// Updates dataMap only when all three values are non-null, replacing the cash-balance,
		// total-asset and market-value entries, then pushes them to the capital view.
		if (zjzh != null && zzc != null && zsz != null) {
			synchronized (capitalLock) {
				if (dataMap != null) {
					dataMap.remove(columnIds[1]);
					dataMap.remove(columnIds[0]);
					dataMap.remove(columnIds[2]);
					dataMap.put(columnIds[1], zjzh);
					dataMap.put(columnIds[0], zzc);
					dataMap.put(columnIds[2], zsz);
				} else {
					dataMap = new Hashtable<Integer, String>();
					dataMap.put(columnIds[1], zjzh);
					dataMap.put(columnIds[0], zzc);
					dataMap.put(columnIds[2], zsz);
				}
			}
			if (tradeCapitalView != null) {
				tradeCapitalView.notifySetZJYEData(zjzh);
				tradeCapitalView.notifySetZongzicanData(zzc);
				// This return skips only the market-value update: a zero or non-numeric value
				// leaves the view's previous one shown.
				if (!HexinUtils.isNumerical(zsz) || Double.parseDouble(zsz) == 0)
					return;
				tradeCapitalView.notifySetZongshizhiData(zsz);
			}
		}
	}
	
	/**
	 * 通知listview显示
	 */
	private void notifyStockList() {
		// An empty or null codeList shows an empty list even if stockList still holds models.
		synchronized (stockLock) {
			if (codeList != null && codeList.size() > 0) {
				if (chiCangListView != null) {
					chiCangListView.notifySetData(stockList);
				}
			} else {
				if (chiCangListView != null) {
					chiCangListView.notifySetData(new ArrayList<StockListModel>());
				}
			}
		}
	}
	
	/**
	 * 查询本地缓存，设置到页面中
	 */
	public void loadLocalData() {
		// Restores state from the cache file written from buildPostData output: "&"-separated
		// key=value entries usrid, zjzh, zjye, zzc, zsz and a URL-encoded stocklist. An empty file
		// sends the view to its start page. If the file's user id or account differs from the
		// current ones, the in-memory lists and dataMap are cleared instead; otherwise balances
		// are applied, today's trades loaded, quotes requested and the list refreshed.
		String valueString = loadStockInfo();
		if ("".equals(valueString)) {
			if (tradeCapitalView != null) {
				tradeCapitalView.notifyGotoChicangShouye();
			}
		} else {
			String localdataUserid = "";
			String localdataZjzh = "";
			String[] szEntrys = valueString.split("&");
			String zjzh = "--";
			String zzc = "--";
			String zsz = "--";
			for (int i = 0; i < szEntrys.length; i++) {
				String entry = szEntrys[i];
				// usrid and zjzh are checked as bare prefixes in separate ifs, while the later
				// keys are matched together with their "=".
				if (entry.startsWith("usrid")) {
					localdataUserid = entry.substring(entry.indexOf("=") + 1);
				}
				if (entry.startsWith("zjzh")) {
					localdataZjzh = entry.substring(entry.indexOf("=") + 1);
				}
				if (entry.startsWith("stocklist")) {
					String stringModels = entry.substring(entry.indexOf("=") + 1);
					try {
						// Decoding happens before the lists are reset, so a malformed escape,
						// which throws IllegalArgumentException, leaves the previous stockList and
						// codeList in place.
						stringModels = URLDecoder.decode(stringModels, "UTF-8");
						String[] items = stringModels.split("#");
						int count = items.length;
						synchronized (stockLock) {
							stockList = new ArrayList<StockListModel>();
							codeList = new ArrayList<String>();
							for (int j = 0; j < count; j++) {
								// Each '#' item is name|code|quantity|cost; items without exactly
								// four fields are skipped, and the pipe is escaped because split
								// takes a regex.
								String[] item = items[j].split("\\|");
								if(item.length == 4){
									 String stockname = item[0];
									 String stockcode = item[1];
									 String chicang = item[2];
									 String chenben = item[3];
									 codeList.add(stockcode);
									 StockListModel slm = new StockListModel();
									 slm.chenben = chenben;
									 slm.chicang = chicang;
									 slm.stockname = stockname;
									 slm.stockCode = stockcode;
									 // Marks models restored from the cache; models parsed from a
									 // server response in onResponse do not set this.
									 slm.needRefresh = "1";
									 stockList.add(slm);
								 }
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						LogUtils.logException("KOP", "analyWebSiteGetDataError", e);
					}
					LogUtils.logDebug("KOP", "stockListString:" + stringModels);
				} else if (entry.startsWith("zjye=")) {
					zjzh = entry.substring(entry.indexOf("=") + 1);
					// Only real values are reformatted; "--" and "" pass through unchanged, and a
					// non-numeric value is kept verbatim after the exception is printed.
					if (isValidValue(zjzh)) {
						try {
							zjzh = priceFormat.format(Double.parseDouble(zjzh));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				} else if (entry.startsWith("zzc=")) {
					zzc = entry.substring(entry.indexOf("=") + 1);
					if (isValidValue(zzc)) {
						try {
							zzc = priceFormat.format(Double.parseDouble(zzc));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				} else if (entry.startsWith("zsz=")) {
					zsz = entry.substring(entry.indexOf("=") + 1);
					if (isValidValue(zsz)) {
						try {
							zsz = priceFormat.format(Double.parseDouble(zsz));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			}
			UserInfo userInfo = MiddlewareProxy.getUserInfo();
			String localUserid = "";
			if (userInfo == null) {
				localUserid = "";
			} else {
				localUserid = MiddlewareProxy.getUserInfo().getUserId();
			}
			String userid = "";
			if (localUserid != null) {
				userid = localUserid.trim();
			}
			String localdataUserid2 = userid;
			String localdataZjzh2 = loadAccount();
			LogUtils.logDebug("KOP", "localdataUserid==>" + localdataUserid
					+ " localdataZjzh==>" + localdataZjzh + "userid==>"
					+ localdataUserid2);
			// Both the file's usrid and zjzh must equal the current trimmed user id and
			// loadAccount, so a cache left by another login or account is discarded.
			if (!localdataUserid.equals(localdataUserid2)
					|| !localdataZjzh.equals(localdataZjzh2)) {
				synchronized (stockLock) {
					stockList = new ArrayList<StockListModel>();
					codeList = new ArrayList<String>();
					dataMap.clear();
				}
				if (tradeCapitalView != null) {
					tradeCapitalView.notifyGotoChicangShouye();
				}
			} else {
				setBalances(zjzh, zzc, zsz);
				loadDrcjData();
				if (listener != null) {
					String requestText = buildStockListString();
					listener.requestHangqing(requestText);
				}
				notifyStockList();
			}
		}
	}
	
	/**
	 * 判断亏盈是否为有效的
	 * @param string
	 * @return
	 */
	public static boolean isValidValue(String string) {
		// Treats null, "" and the "--" placeholder used throughout this class as missing.
		if (string != null && !"".equals(string) && !"--".equals(string)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 构造发送HTTP的数据字符串
	 * @return 拼接好的提交服务器的字符串
	 */
	public String buildPostData() {
		// Builds the same text that loadLocalData parses back: the template is filled in order
		// with usrid, zjzh, zjye, zzc, zsz and the current minute, missing balances become "--"
		// and a missing account "-1", and the stocklist is taken from modelList.
		String postData = null;
		try {
			UserInfo userinfo = MiddlewareProxy.getUserInfo();
			String localUserid = null;
			if(userinfo == null){
				localUserid = null;
			}else{
				localUserid = userinfo.getUserId();
			}
			String zjzh = loadAccount();
			if ((localUserid != null) && !"".equals(localUserid)) {
				try {
					localUserid = URLEncoder.encode(localUserid.trim(), "UTF-8");
					if(zjzh == null || "".equals(zjzh)){
						zjzh = "-1";
					}
					zjzh = URLEncoder.encode(zjzh.trim(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				postData = "usrid=%s&zjzh=%s&zjye=%s&zzc=%s&zsz=%s&sjtbsj=%s&zhname=&scdm=&gdzh=&zhlx=3&hblx=0&khrq=&wtid=0";
				postData = postData.replace('^', '&');
				postData = HexinUtils.formatString(postData, localUserid.trim());
				postData = HexinUtils.formatString(postData, zjzh.trim());
			}
			String zjye = null;
			String zzc = null;
			String zsz = null;
			if (dataMap != null) {
				zjye = dataMap.get(columnIds[1]);
				zzc = dataMap.get(columnIds[0]);
				zsz = dataMap.get(columnIds[2]);
			}
			if (zjye != null) {
				postData = HexinUtils.formatString(postData, zjye);
			} else {
				postData = HexinUtils.formatString(postData, "--");
			}
			if (zzc != null) {
				postData = HexinUtils.formatString(postData, zzc);
			} else {
				postData = HexinUtils.formatString(postData, "--");
			}
			if (zsz != null) {
				postData = HexinUtils.formatString(postData, zsz);
			} else {
				postData = HexinUtils.formatString(postData, "--");
			}
			postData = HexinUtils.formatString(postData, dateFormat.format(new Date()));
			String cbString = "";
			// Codes come from codeList, while their models come from the modelList snapshot, so
			// codes that were never added to that snapshot contribute nothing.
			if (codeList != null) {
				Iterator<String> iterator = codeList.iterator();
				while (iterator.hasNext()) {
					String stockCode = iterator.next();
					
					ArrayList<StockListModel> info = WeiTuoCalculateUtil.getModelsByCode(stockCode, modelList);
					for (StockListModel stockInfo : info) {
						cbString = cbString + stockInfo.postWebString();
					}
				}
				if (cbString.length() > 0) {
					// Drops the final character, the separator left after the last model's
					// postWebString, then URL-encodes the joined list.
					cbString = cbString.substring(0, cbString.length() - 1);
					cbString = URLEncoder.encode(cbString, "UTF-8");
					postData = postData + "&" + "stocklist" + "=" + cbString;
					LogUtils.logDebug("KOP", "parseLocalDataString"+ postData);
					return postData;
				} else {
					cbString = URLEncoder.encode(cbString.trim(), "UTF-8");
					postData = postData + "&" + "stocklist" + "=" + cbString;
					return postData;
				}
			} else {
				postData = postData + "&" + "stocklist" + "=" + cbString.trim();
				return postData;
			}
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
			postData = null;
		} 
		return postData;
	}
	
	/**
	 * 记录最后一个更新的时间戳
	 * @param s
	 */
	public void setUpdateTime(Context context,String s) {
		this.updateTime = s;
		SPConfig.saveStringSPValue(context, 
				"_sp_trade_capital", 
				"mycapital_updatetime",
				s);
	}
	
	/**
	 * 读取最后一个更新的时间戳
	 * @return
	 */
	public String getUpdateTime(Context context) {
		// Always re-reads preferences, overwriting the in-memory value.
		updateTime = SPConfig.getStringSPValue(context, 
				"_sp_trade_capital", 
				"mycapital_updatetime");
				return updateTime;
	}
	
	/**
	 * 请求的时间戳
	 * @param s
	 */
	public void setRequestTime(Context context,String s) {
		// Written here only; nothing in this class reads requestTime back.
		this.requestTime = s;
		SPConfig.saveStringSPValue(context, 
				"_sp_trade_capital", 
				"mycapital_requesttime",
				s);
	}

	/**
	 * 设置是否用过，“我的资金”页面存在着代码
	 * 
	 * @param used
	 */
	public void setHaveUsed(Context context,boolean used) {
		SPConfig.saveBooleanSPValue(context, 
				"_sp_trade_capital", 
				"mycapital_have_used",
				used);
	}

	/**
	 * 查看“我的资金”页面是否存在着代码
	 * 
	 * @return
	 */
	public boolean isHaveUsed(Context context) {
		// Defaults to true when never set, so a fresh install counts as used.
		return SPConfig.getBooleanSPValue(context, 
				"_sp_trade_capital", 
				"mycapital_have_used",
				true);
	}

	/**
	 * 获取用户id
	 * @return
	 */
	public String getUserId(Context context){
		// Returns the in-memory id when non-empty, otherwise loads it from preferences and caches
		// it.
		if(this.userId != null && !"".equals(this.userId)) return this.userId;
		this.userId = SPConfig.getStringSPValue(context, 
				"_sp_trade_capital",
				"mycapital_userid");
		return userId;
		
	}

	public void setUserId(Context context,String userId) {
		// userId must be non-null, since trim is called on it; the trimmed value goes both to
		// memory and to preferences.
		this.userId = userId.trim();
		SPConfig.saveStringSPValue(context, 
				"_sp_trade_capital", 
				"mycapital_userid",
				userId.trim());
	}
	
	/**
	 * Uses the inherited context; without a logged-in user id nothing is saved.
	 */
	public void saveUserId(){
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo == null || userInfo.getUserId() == null) return;
		String s = userInfo.getUserId().trim();
		this.setUserId(context, s);
	}
	
	/**
	 * 判断是否需要要开户
	 * 
	 * @return
	 */
	public boolean isNoAccount() {
		// Only the "-1" sentinel counts; a null or empty account returns false.
		String zjzh = loadAccount();
		return "-1".equals(zjzh);
	}
	
	@Override
	public void analyzeHangqingTable(StuffBaseStruct msg) {
		LogUtils.logDebug("KOP", "Entry analyHangqingStockTable");
		if (msg instanceof StuffTableStruct) {
			StuffTableStruct dataResult = (StuffTableStruct) msg;
			int row = dataResult.getRow();
			LogUtils.logDebug("KOP", "analyHangqingStockTable row:" + row);
			// Tables with no rows are ignored, so earlier profit figures stay.
			if (row > 0) {
				analyStockTable(dataResult, row);
			}
		}
	}
	/**
	 * Reads the code, quantity and cost columns by their chiCangFieldIds indexes and goes on only
	 * when all three exist and each has exactly one value per row. The order after a successful
	 * calculation matters: updateYingkui rewrites total assets in dataMap before updateJryk reads
	 * them as the base of the day's rate.
	 */
	private void analyStockTable(StuffTableStruct dataResult, int i) {
		String[] cbjStrings = dataResult.getData(chiCangFieldIds[8]);
		String[] codes = dataResult.getData(chiCangFieldIds[1]);
		String[] suanLiang_Strings = dataResult.getData(chiCangFieldIds[2]);
		if(codes == null || suanLiang_Strings == null || cbjStrings == null)
			return;
		if(!(codes.length == i && suanLiang_Strings.length == i && cbjStrings.length == i))
			return;
		synchronized(stockLock){
			ChiCangYingKuiResult yingKuiResult = calcChiCangYingKui(codes, suanLiang_Strings, cbjStrings, stockList, drcjModels, i);
			if(yingKuiResult != null 
					&& yingKuiResult.result){
				double jryk = yingKuiResult.jryk;
				double zongchengben = yingKuiResult.zongchengben;
				notifyStockData(this.stockList);
				updateYingkui(zongchengben);
				updateJryk(jryk);
			}
		}
	}
	
	/**
	 * Reads total assets from index 0, not the cash balance its local name suggests. Example: a
	 * day's profit of 50 on assets of 10000 gives formatYk a rate of 0.5. The upload fires only
	 * when the rate text differs from lastYk, and lastYk is updated even when nobody is logged in.
	 */
	private void updateJryk(double jryk) {
		String zjye = dataMap.get(columnIds[0]);
		if (HexinUtils.isNumerical(zjye)) {
			double currentZZC = Double.parseDouble(zjye);
			jrykText = priceFormat.format(jryk);
			jrykRate = formatYk(currentZZC, jryk);
			if (capitalYkView != null) {
				capitalYkView.notifySetJRYKData(jrykText, jrykRate);
			}
			if (tradeCapitalView != null && !jrykRate.equals(lastYk)) {
				lastYk = jrykRate;
				if(isLoggedIn()){
					tradeCapitalView.postJRYKBToServer();
				}
			}
		}
	}
	
	/**
	 * Sums profit and market value over every model of every code, skipping models whose values
	 * are not numeric. The ratio is 100 × profit ÷ total cost, so a profit of 200 on a cost of
	 * 4000 gives 5.0 before formatRate and "%". Total assets are rebuilt by applyYingKuiDelta with
	 * the new market value, and the profit, assets, market value and total cost are stored before
	 * the view is notified.
	 */
	private void updateYingkui(double yingkuiZongbijia) {
		if(this.codeList == null || this.dataMap == null)
			return;
		String zjyeString = this.dataMap.get(columnIds[0]);
		String zszString = this.dataMap.get(columnIds[2]);
		if(!HexinUtils.isNumerical(zjyeString) || !HexinUtils.isNumerical(zszString))
			return;
		double currentZZC = Double.parseDouble(zjyeString);
		double currentZSZ = Double.parseDouble(zszString);
		LogUtils.logDebug(TAG, "currentZZC:" + zjyeString + "currentZSZ:" + zszString);
		double shizhi = 0;
		double yingkui = 0;
		Iterator<String> iterator = codeList.iterator();
		while (iterator.hasNext()) {
			String stockCode = iterator.next();
			ArrayList<StockListModel> result = WeiTuoCalculateUtil.getModelsByCode(stockCode, stockList);
			for (StockListModel model : result) {
				if(!HexinUtils.isNumerical(model.yingkui) || !HexinUtils.isNumerical(model.shizhi))
					continue;
				yingkui += PositionProfitCalculator.toDouble(model.yingkui);
				shizhi += PositionProfitCalculator.toDouble(model.shizhi);
			}
		}
		
		String yingkuibi = "--";
		if(yingkuiZongbijia != 0){
			//计算值为盈亏比=盈亏/总持成本
			yingkuibi = PositionProfitCalculator.formatRate(100.0 * yingkui / yingkuiZongbijia) + "%";
		}
		
		
		String yk = "--";
		// With a zero cost there is no ratio, so yk carries no "(" and the profit entry written
		// below stays "--".
		if(yingkuibi.equals("--"))
			yk = priceFormat.format(yingkui);
		else	
			yk = priceFormat.format(yingkui) + "(" + yingkuibi + ")";
		
		
		double zzc = applyYingKuiDelta(currentZZC, currentZSZ, shizhi);
		synchronized (capitalLock) {
			if(yk != null){
				String justyk = "--";
				// Keeps just the number before the bracketed ratio.
				if(yk.indexOf("(") != -1){
					justyk = yk.substring(0,yk.indexOf("("));
				}
				dataMap.put(columnIds[3], justyk);
			}
			dataMap.put(columnIds[0], priceFormat.format(zzc));
			this.dataMap.put(columnIds[2], priceFormat.format(shizhi));
			//总成本
			dataMap.put(1000001, String.valueOf(priceFormat.format(yingkuiZongbijia)));
			if (tradeCapitalView != null) {
				tradeCapitalView.notifySetData(dataMap);
			}
		}
	}

	private void notifyStockData(ArrayList<StockListModel> stockData) {
		if (chiCangListView != null) {
			// Sends the list as is, so the view shows the same models this class keeps updating.
			chiCangListView.notifySetData(stockData);
		}
	}	
	
	/**
	 * Dispatches on requestId: 1 handles the capital query reply, 0 the upload reply in JSON, and
	 * 2, only while deletePending, the delete reply; branches 1 and 0 end with early returns in
	 * some cases.
	 */
	public void onResponse(StuffBaseStruct StuffObj, int requestId) {
		// 处理查询资金时服务器发过来的数据
		if(requestId == 1) {
			if (StuffObj instanceof StuffResourceStruct) {
				byte[] data = ((StuffResourceStruct)StuffObj).getBuffer();
				String tableList = new String(data);
				LogUtils.logDebug("KOP", "tableList:" + tableList);
				if (tableList != null) {
					// An empty reply while codes or a cash balance are already held schedules a
					// retry; with nothing held it sends the view to its start page, and only then
					// returns early.
					if ("".equals(tableList)) {
						if ((codeList != null && codeList.size() != 0)
								|| (dataMap != null && dataMap.get(columnIds[1]) != null)) {
							scheduleRetry();
						} else {
							if (tradeCapitalView != null) {
								tradeCapitalView.notifyGotoChicangShouye();
								return;
							}
						}
					} else {
						UserInfo userInfo = MiddlewareProxy.getUserInfo();
						String localUserid = "";
						if (userInfo != null && userInfo.getUserId() != null) {
							localUserid = userInfo.getUserId().trim();
						}
						String globalUserid = getUserId(context);
						// When a different user logs in than the one stored, the account is reset
						// to "-1" and the stored user id is rebound to the current one.
						if((globalUserid != null && !"".equals(globalUserid)) && !localUserid.equals(globalUserid)) {
							saveAccount("-1");
							setUserId(context,localUserid);
						}
						String zjzh = loadAccount();
						if (zjzh == null || "".equals(zjzh)) {
							saveAccount("-1");
							setUserId(context,localUserid);
						}
					}
					// True means no real account (null, empty or "-1"); a realzjzh entry clears
					// it, and only then is the server's sync time recorded below.
					boolean isAround = true;
					String lastZjzh = loadAccount();
					if (lastZjzh == null || "".equals(lastZjzh)
							|| "-1".equals(lastZjzh)) {
						isAround = true;
					} else {
						isAround = false;
					}
					String[] items = tableList.split("&");
					int i = 0;
					String sjtbTime = null;
					while (i < items.length) {
						String entry = items[i];
						if (entry.startsWith("stocklist")) {
							String stringModels = entry.substring(entry.indexOf("=") + 1);
							try {
								
								stringModels = URLDecoder.decode(stringModels, "UTF-8");
								String[] stockEntries = stringModels.split("#");
								int count = stockEntries.length;
								synchronized (stockLock) {
									stockList = new ArrayList<StockListModel>();
									codeList = new ArrayList<String>();
									for (int j = 0; j < count; j++) {
										 String[] item = stockEntries[j].split("\\|");
										 if(item.length == 4){
											 String stockname = item[0];
											 String stockcode = item[1];
											 String chicang = item[2];
											 String chenben = item[3];
											 codeList.add(stockcode);
											 StockListModel slm = new StockListModel();
											 slm.chenben = chenben;
											 slm.chicang = chicang;
											 slm.stockname = stockname;
											 slm.stockCode = stockcode;
											 stockList.add(slm);
											 
										 }
									}
									// Builds the quote request from the new codes. Example: codes
									// 600000 and 000001 give
									// "stocklist=600000|000001\r\nrowcount=2". rowcount is the
									// number of '#' items, which counts items skipped for not
									// having four fields, unlike buildStockListString, which
									// counts codeList.
									StringBuffer SB = new StringBuffer();
									Iterator<String> codeIterator = codeList.iterator();  
									while (codeIterator.hasNext()) {
										String stockCode = codeIterator.next(); 
										SB.append(stockCode).append("|");
									}
									String cbString = SB.toString();  
									if (cbString.length() > 0) {
										String requestStockList = "stocklist="
												+ cbString.substring(0,
														cbString.length() - 1) + "\r\n"
												+ "rowcount=" + count;
										LogUtils.logDebug("KOP", requestStockList);
										if (listener != null) {
											listener.requestHangqing(requestStockList);
										}
									}
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								LogUtils.logException("KOP", "analyWebSiteGetDataError", e);
								if (codeList != null &&codeList.size() > 0) {
									scheduleRetry();
								}
							}
							LogUtils.logDebug("KOP", "stockListString:"+ stringModels);
						} else if (entry.startsWith("zjye=")) {
							String zjye = entry.substring(entry.indexOf("=") + 1);
							if (isValidValue(zjye)) {
								try {
									zjye = priceFormat.format(Double.parseDouble(zjye));
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
							// "--" is stored like any other value; only an empty value is ignored.
							if (!"".equals(zjye)) {
								if (dataMap != null) {
									dataMap.remove(columnIds[1]);
									dataMap.put(columnIds[1], zjye);
								} else {
									dataMap = new Hashtable<Integer, String>();
									dataMap.put(columnIds[1], zjye);
								}
								if (tradeCapitalView != null) {
									tradeCapitalView.notifySetZJYEData(zjye);
								}
							}
						} else if (entry.startsWith("realzjzh=")) {
							// Stores the server's real account and rebinds the in-memory userId
							// field to preferences.
							saveAccount(entry.substring(entry.indexOf("=") + 1).trim());
							setUserId(context,userId.trim());
							isAround = false;
						} else if (entry.startsWith("sjtbsj=")) {
							sjtbTime = entry.substring(entry.indexOf("=") + 1);
						}
						i++;
					}
					// The sync time is parsed as yyyyMMddHHmm; a missing or unparsable value,
					// including a null one caught by the broad catch, falls back to now, and the
					// time is stored as epoch milliseconds.
					if (!isAround) {
						Date date = null;
						try {
							date = dateFormat.parse(sjtbTime.trim());
						} catch (ParseException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (date == null) {
							date = new Date();
						}
						String time = String.valueOf(date.getTime());
						this.setUpdateTime(context,time);
						if (capitalYkView != null) {
							capitalYkView.notifyUpdateTimeChange(Long.parseLong(time));
						}
					}
				}
			}
			// Runs for every requestId 1 reply that reaches here, including the retry path; it
			// rewrites the cache file from buildPostData so loadLocalData can restore this state
			// later.
			if (codeList != null && codeList.size() > 0) {
				if (chiCangListView != null) {
					chiCangListView.notifySetData(stockList);
				}
				saveStockInfo(buildPostData());
			}
		}
		
		//获取mammon及登陆的响应处理：上传成功或者下发RSA_KEY
		if(requestId == 0){
			if (StuffObj instanceof StuffResourceStruct) {
				StuffResourceStruct response = ((StuffResourceStruct)StuffObj);
				byte[] data = response.getBuffer();
				String tableList = new String(data);
				// A body that is not JSON, or lacks "code", leaves "0" and is handled as a failed
				// upload.
				String code = "0";
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(tableList);
					LogUtils.logInfo("KOP", "code:"+ jsonObject.getString("code"));
					code = jsonObject.getString("code");
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtils.logInfo("KOP", "解析错误");
				}
				LogUtils.logDebug("KOP", "Post Return :" + code);
				if ("1".equals(code) || "2".equals(code)) {
					// When the used flag is false this returns from onResponse entirely, so a code
					// "2" reply's public key is not loaded either.
					if(!isHaveUsed(context)){
						return;
					}
					uploadPending = false;
					setHaveUsed(context,true);
					String zjzh = loadAccount();
					if (zjzh == null || "".equals(zjzh)) {
						saveAccount("-1");
					}
					String userid = getUserId(context);
					if(userid == null || "".equals(userid)){
						UserInfo userInfo = MiddlewareProxy.getUserInfo();
						if(userInfo != null){
							String localUserid = "";
							if (userInfo.getUserId() == null) {
								localUserid = "";
							} else {
								localUserid = userInfo.getUserId().trim();
							}
							setUserId(context,localUserid);
						}
						
					}
					saveStockInfo(buildPostData());
				}
				// Clearing lastPostString makes the next non-forced buildPostUrl see a change and
				// post again; a retry is marked pending only while logged in.
				if ("0".equals(code)) {
					LogUtils.logInfo("KOP", "上传失败");
					lastPostString = "";
					if(isLoggedIn()){
						uploadPending = true;
					}else{
						uploadPending = false;
					}
				} else if ("2".equals(code)) {
					JSONObject jsonObject2;
					try {
						jsonObject2 = new JSONObject(tableList);
						String pubKey = jsonObject2.getString("pubKey");
						String md5 = jsonObject2.getString("md5");
						if (pubKey != null) {
							// The key is loaded only when KeyVerifier accepts pubKey against md5;
							// the raw reply is then cached so initRsaKey can restore the key
							// later.
							if (KeyVerifier.verify(pubKey, md5)) {
								InputStream is = new ByteArrayInputStream(pubKey.getBytes());
								rsaCrypt.loadPublicKey(is);
								version = jsonObject2.getString("version");
								if ((MiddlewareProxy.getMobileDataCache() != null)	
										&& (null != response)) {
									MiddlewareProxy.getMobileDataCache().saveMyTradePostRSAPublicKey(response.getBuffer());
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		// 删除后台
		if (requestId == 2 && deletePending) {
			if (StuffObj instanceof StuffResourceStruct) {
				byte[] data = ((StuffResourceStruct) StuffObj).getBuffer();
				String tableList = new String(data);
				LogUtils.logDebug("KOP", "DELETE Return " + tableList);
				// Only a body of exactly "1", and only when the used flag is false, wipes the
				// stored account, user id, both timestamps, the cache file and the in-memory
				// lists; deletePending is not reset here.
				if ("1".equals(tableList) && !isHaveUsed(context)) {
					saveAccount("");
					setUserId(context, "");
					setRequestTime(context, "");
					setUpdateTime(context, "");
					saveStockInfo("");
					if (codeList != null) {
						codeList = null;
					}
					if (stockList != null) {
						stockList.clear();
					}
					if (dataMap != null) {
						dataMap.clear();
					}
				}
			}
		}
	}

	/**
	 * 延迟重发请求
	 */
	private void scheduleRetry() {
		
		// Runs RetryTask after retryDelay in retryDelayUnit, three seconds with the field
		// defaults.
		HexinThreadPool.getThreadPool().schedule(new RetryTask(this), retryDelay,retryDelayUnit);
	}
	
	
	/**
	 * 构造查询数据的参数代码
	 * 
	 * @return
	 */
	public String buildStockListString() {
		// Returns null when codeList is empty; codeList must be non-null, since it is iterated
		// without a check.
		String requestText = null;
		StringBuffer SB = new StringBuffer();
		synchronized(stockLock){
			Iterator<String> iterator = codeList.iterator();
			while (iterator.hasNext()) {
				String stockCode = iterator.next();
				SB.append(stockCode).append("|");
			}
			int count = codeList.size();
			String cbString = SB.toString();
			if (cbString.length() > 0) {
				cbString = cbString.substring(0, cbString.length() - 1);
				requestText = "stocklist=" + cbString + "\r\n"
						+ "rowcount=" + count;
			}
		}
		return requestText;
	}

	/**
	 * 获取传送给服务器的参数字符串
	 * 
	 * @return
	 */
	public String buildPostJrykUrl() {
		// Needs a current user id that is neither empty nor "-1" and a dealer id from the last
		// login account, else returns null. The account parameter carries the user name, and
		// profit carries lastYk, the rate text set by updateJryk.
		String requestText = null;
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo != null) {
			String localUserid = userInfo.getUserId();
			String moneyAccount = userInfo.getUserName();
			String zjzh = loadAccount();
			LogUtils.logDebug("KOP", "getPostJrykbToServer userid:" + localUserid
					+ "zjzh:" + zjzh);
			if (localUserid != null && !"".equals(localUserid)
					&& !"-1".equals(localUserid)) {
				try {
					localUserid = URLEncoder.encode(localUserid.trim(), "UTF-8");
					if (zjzh != null)
						zjzh = URLEncoder.encode(zjzh.trim(), "UTF-8");
					moneyAccount = URLEncoder.encode(moneyAccount.trim(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				String dealerid = getMammonDealerId();
				if (dealerid == null)
					return requestText;
				requestText = "host=mammon\r\nurl=/uploadCurrentProfit.php?userid=%s&account=%s&dealerid=%s&profit=%s";
				requestText = requestText.replace('^', '&');
				requestText = HexinUtils.formatString(requestText,
						localUserid.trim());
				requestText = HexinUtils.formatString(requestText,
						moneyAccount.trim());
				requestText = HexinUtils.formatString(requestText,
						dealerid);
				requestText = HexinUtils.formatString(requestText,
						String.valueOf(lastYk));
			}
			LogUtils.logDebug("KOP", "getPostJrykbToServer requestText:"
					+ requestText);
		}
		return requestText;
	}
	
	/**
	 * 当当前活动帐号不是空的时候则认为用户已登录
	 */
	private boolean isLoggedIn(){
		// Counts as logged in when a login account, excluding the kind the method name marks as
		// not moni, is present.
		return MiddlewareProxy.getCommonLoginWeituoAccountWithnotMoni() != null;
	}
	
	/**
	 * 获取当前活动账户的dealerid，没有账户时返回null
	 * @return
	 */
	private String getMammonDealerId(){
		// qsId of the last login account, or null with no account, which makes buildPostJrykUrl
		// return null.
		BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
		String dealerid = account == null ? null : account.getQsId();
		return dealerid;
		
	}

	/**
	 * 构造后台服务器的地址url
	 * 
	 * @return
	 */
	public String buildWebsiteGetUrl() {
		// Chooses zjzh: with no stored user id or no current user, the local account or "-1"; when
		// the current user differs from the stored one, "-1"; otherwise the local account or "-1".
		// Example: stored "u1" and current "u2" give zjzh=-1. Returns null without a current user
		// id.
		String requestText = null;
		try {
			UserInfo userInfo = MiddlewareProxy.getUserInfo();
			String localUserid = null;
			if (userInfo == null) {
				localUserid = null;
			} else {
				localUserid = userInfo.getUserId();
			}
			String globalUserid = getUserId(context);
			String zjzh = "";
			if ((globalUserid == null || "".equals(globalUserid)) || localUserid == null) {
				zjzh = loadAccount();
				if (zjzh == null || "".equals(zjzh)) {
					zjzh = "-1";
				}
			}else{
				if(!localUserid.trim().equals(globalUserid)){
					zjzh = "-1";
				}else{
					zjzh = loadAccount();
					if (zjzh == null || "".equals(zjzh)) {
						zjzh = "-1";
					}
				}
			}
			if ((localUserid != null) && !"".equals(localUserid)) {
				try {
					localUserid = URLEncoder.encode(localUserid.trim(), "UTF-8");
					zjzh = URLEncoder.encode(zjzh.trim(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				requestText = "host=mammon\r\nurl=?usrid=%s&zjzh=%s";
				requestText = HexinUtils.formatString(requestText, localUserid);
				requestText = HexinUtils.formatString(requestText, zjzh);
			}
			LogUtils.logDebug("KOP", "getWebSiteGetURL requestText"+ requestText);
		} catch (Exception e) {
			LogUtils.logException("KOP", "getWebSiteGetURL Error", e);
			requestText = null;
		}
		return requestText;
	}
	
	/**
	 * 构造删除纪录的接口
	 * @param deleteOrKaihu 
	 * 			true：zjzh传-1，false：zjzh传本地的资金账号
	 * @return
	 */
	public String buildDeleteUrl(boolean deleteOrKaihu) {
		// true sends "-1" as zjzh, false the local account, with "-1" used when none is stored;
		// returns null without a current user id.
		String requestText = null;
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		String localUserid = null;
		if (userInfo == null) {
			localUserid = null;
		} else {
			localUserid = userInfo.getUserId().trim();
		}
		String zjzh = loadAccount();
		if ((localUserid != null) && !"".equals(localUserid)) {
			try {
				localUserid = URLEncoder.encode(localUserid.trim(), "UTF-8");
				if(zjzh == null || "".equals(zjzh)){
					zjzh = "-1";
				}
				zjzh = URLEncoder.encode(zjzh.trim(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			requestText = "host=mammon\r\nurl=?usrid=%s&zjzh=%s&delete=1";
			requestText = requestText.replace('^', '&');
			requestText = HexinUtils.formatString(requestText, localUserid);
			if(deleteOrKaihu){
				requestText = HexinUtils.formatString(requestText, "-1");
			}else{
				requestText = HexinUtils.formatString(requestText, zjzh);
			}
			
		}
		LogUtils.logDebug("KOP", "getWebSiteDeleteURL requestText" + requestText);
		return requestText;
	}

	/**
	 * 构造上传到后台服务器的地址url
	 * 
	 * @param forcePost
	 *            true不判断是否有改变进行上传，false判断是否改变了进行上传
	 * @return
	 */
	public String buildPostUrl(Boolean forcePost) {
		// Fills usrid, zjzh, zjye (empty when absent, unlike buildPostData's "--"), the current
		// minute and the wtid from getDealerYearState, then appends the stocklist from modelList
		// and the platform tag. A non-forced call returns null when the encoded stocklist matches
		// lastPostString; an empty stocklist is never checked.
		String requestText = null;
		String cbString = "";
		try {
			UserInfo userInfo = MiddlewareProxy.getUserInfo();
			String localUserid = null;
			if (userInfo == null) {
				localUserid = null;
			} else {
				localUserid = userInfo.getUserId().trim();
			}

			String zjzh = loadAccount();
			LogUtils.logDebug("KOP", "getWebSitePostURL userid:"+localUserid+"zjzh:"+zjzh);
			if ((localUserid != null) && !"".equals(localUserid)) {
				try {
					localUserid = URLEncoder.encode(localUserid.trim(), "UTF-8");
					if(zjzh == null || "".equals(zjzh)){
						zjzh = "-1";
					}
					zjzh = URLEncoder.encode(zjzh.trim(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				requestText = "usrid=%s&zjzh=%s&zjye=%s&sjtbsj=%s&zhname=&scdm=&gdzh=&zhlx=3&hblx=0&khrq=&wtid=%s";
				requestText = requestText.replace('^', '&');
				requestText = HexinUtils.formatString(requestText, localUserid.trim());
				requestText = HexinUtils.formatString(requestText, zjzh.trim());
			}
			String zjye = null;
			if (dataMap != null) {
				zjye = dataMap.get(columnIds[1]);
			}
			if (zjye != null) {
				requestText = HexinUtils.formatString(requestText, zjye);
			} else {
				requestText = HexinUtils.formatString(requestText, "");
			}
			requestText = HexinUtils.formatString(requestText, dateFormat.format(new Date()));
			//增加wtid
			requestText = HexinUtils.formatString(requestText, getDealerYearState());
			synchronized(stockLock){
			if (codeList != null) {
				Iterator<String> iterator = codeList.iterator();
				while (iterator.hasNext()) {
					String stockCode = iterator.next();
					
					ArrayList<StockListModel> modelList = WeiTuoCalculateUtil.getModelsByCode(stockCode, this.modelList);
					for (StockListModel model : modelList) {
						cbString = cbString + model.postWebString();
					}

				}
				if (cbString.length() > 0) {
					cbString = cbString.substring(0, cbString.length() - 1);
					cbString = URLEncoder.encode(cbString, "UTF-8");
					if(!forcePost){//没有变动的话不上传web服务器
						// markChanged also records the new string, so the same list is not posted
						// twice until a failed upload clears lastPostString.
						if(!markChanged(cbString)){
							return null;
						}
					}
					requestText = requestText + "&"+ "stocklist" + "=" + cbString;
					requestText += "&platform=gphone";
					LogUtils.logDebug("KOP", "getWebSitePostURL PostURL" + requestText);
				} else {
					cbString = URLEncoder.encode(cbString.trim(), "UTF-8");
					requestText = requestText + "&"+ "stocklist" + "=" + cbString.trim();
					requestText += "&platform=gphone";
				}
			} else {
				requestText = requestText + "&"+ "stocklist" + "=" + cbString.trim();
				requestText += "&platform=gphone";
			}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			requestText = null;
		}
		return requestText;
	}
	
	/**
	 * 获取wtid参数，没有活动账户时为"0"
	 * @return
	 */
	private String getDealerYearState(){
		// wtId of the last login account, or "0" with none.
		BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
		String yearstate = account == null ? "0" : account.getWtId();
		return yearstate;
	}

	/**
	 * 构造上传到后台服务器的地址url
	 * 
	 * @return
	 */
	public String buildPostUrlRealZjzh() {
		// Sends zjzh as the fixed "-1" and the local account as realzjzh, which must be non-null,
		// since trim is called on it. sjtbsj comes from the stored update time, epoch milliseconds
		// reformatted to yyyyMMddHHmm, or now when none is stored. It always posts, with no
		// markChanged check, and adds the platform tag and "flag=post" on their own lines.
		String requestText = null;
		String cbString = "";
		try {
			UserInfo userInfo = MiddlewareProxy.getUserInfo();
			String localUserid = null;
			if (userInfo == null) {
				localUserid = null;
			} else {
				localUserid = userInfo.getUserId();
			}
			String realzjzh = loadAccount();
			LogUtils.logDebug("KOP", "getWebSitePostURL userid:"+localUserid+"realzjzh:"+realzjzh);
			if ((localUserid != null) && !"".equals(localUserid)) {
				try {
					localUserid = URLEncoder.encode(localUserid.trim(), "UTF-8");
					realzjzh = URLEncoder.encode(realzjzh.trim(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				requestText = "host=mammon\r\n" + "url=usrid=%s&zjzh=-1&realzjzh=%s&zjye=%s&sjtbsj=%s&zhname=&scdm=&gdzh=&zhlx=3&hblx=0&khrq=&wtid=0";
				requestText = requestText.replace('^', '&');
				requestText = HexinUtils.formatString(requestText, localUserid.trim());
				requestText = HexinUtils.formatString(requestText, realzjzh.trim());
			}
			String zjye = null;
			if (dataMap != null) {
				zjye = dataMap.get(columnIds[1]);
			}
			if (zjye != null) {
				requestText = HexinUtils.formatString(requestText, zjye);
			} else {
				requestText = HexinUtils.formatString(requestText, "");
			}
			String sjtbsjtr = getUpdateTime(context);
			if(sjtbsjtr == null || "".equals(sjtbsjtr)){
				requestText = HexinUtils.formatString(requestText, dateFormat.format(new Date()));
			}else{
				Long sjtbsjl = Long.parseLong(sjtbsjtr);
				requestText = HexinUtils.formatString(requestText, dateFormat.format(new Date(sjtbsjl)));
			}
			
			synchronized(stockLock){
			if (codeList != null) {
				Iterator<String> iterator = codeList.iterator();
				while (iterator.hasNext()) {
					String stockCode = iterator.next();
					
					ArrayList<StockListModel> modelList = WeiTuoCalculateUtil.getModelsByCode(stockCode, this.modelList);
					for (StockListModel model : modelList) {
						cbString = cbString + model.postWebString();
					}
				}
				if (cbString.length() > 0) {
					cbString = cbString.substring(0, cbString.length() - 1);
					cbString = URLEncoder.encode(cbString, "UTF-8");
					requestText = requestText + "&"+ "stocklist" + "=" + cbString;
					requestText += "\r\n&platform=gphone";
					requestText += "\r\nflag=post";
					LogUtils.logDebug("KOP", "getWebSitePostURL PostURL" + requestText);
				} else {
					cbString = URLEncoder.encode(cbString.trim(), "UTF-8");
					requestText = requestText + "&"+ "stocklist" + "=" + cbString.trim();
					requestText += "\r\n&platform=gphone";
					requestText += "\r\nflag=post";
				}
			} else {
				requestText = requestText + "&"+ "stocklist" + "=" + cbString.trim();
				requestText += "\r\n&platform=gphone";
				requestText += "\r\nflag=post";
			}
		}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			requestText = null;
		}
		return requestText;
	}

	/**
	 * 清除存在内存中的数据
	 * 
	 * @param value  true时同时丢弃单例
	 */
	public void clearData(boolean value) {
		// Nulls every map and list under stockLock and clears both views; getInstance later
		// rebuilds dataMap, but the other fields stay null until the next parse or setter. Passing
		// true also drops the singleton.
		uploadPending = false;
		synchronized(stockLock){
			if(dataMap != null){
				dataMap = null;
			}
			if(cachedMap != null){
				cachedMap = null;
			}
			if(codeList != null){
				codeList = null;
			}
			if(stockList != null){
				stockList = null;
			}
			if(modelList != null){
				modelList = null;
			}
			if(codeCache != null){
				codeCache = null;
			}
			//页面清空数据
			if(capitalYkView != null){
				capitalYkView.clearUIData();
			}
			if(tradeCapitalView != null){
				tradeCapitalView.clearUIData();
			}
		}
		//系统强制回收内存
		System.gc();
		//抛弃所有数据，包括单例本身
		if(value && instance != null){
			instance = null;
		}
	}

	/**
	 * 补充model，已存在相同代码的model时替换它
	 * 
	 * @param model
	 * @return 代码是否为新增
	 */
	public boolean addModel(StockListModel model) {
		// When both caches exist, the model replaces or joins modelList through updateModel, and
		// false is returned if its code was already cached. If either cache is null, both are
		// rebuilt holding only this model, which drops anything the surviving one held.
		boolean increased = true;
		if (modelList != null && codeCache != null) {
			this.updateModel(model);
			if (!codeCache.contains(model.stockCode)) {
				codeCache.add(model.stockCode);
			} else {
				increased = false;
			}
		} else {
			modelList = new ArrayList<StockListModel>();
			codeCache = new ArrayList<String>();
			modelList.add(model);
			codeCache.add(model.stockCode);
		}
		return increased;
	}
	
	
	/**
	 * Replaces the first model with the same stock code, or appends when none matches; null
	 * entries are skipped.
	 */
	private void updateModel(StockListModel m) {
		int index = -1;
		int size = 0;
		if(this.modelList != null && m != null){
			size = this.modelList.size();
			for(int i = 0 ; i < size ; i++){
				StockListModel temp = this.modelList.get(i);
				if(temp == null)continue ;
				if(TextUtils.equals(m.stockCode, temp.stockCode)){
					index = i ;
					break ;
				}
			}
			if(index == -1){
				this.modelList.add(m);
			}else if(index < size){
				this.modelList.set(index, m);
			}
		}
	}
	
	/**
	 * 清除缓存
	 */
	public void clearCache() {
		// Leaves codeCache null, so the next getCodeCache or getModelList starts from an empty
		// list and rebuilds the snapshot from codeList and stockList.
		if (codeCache != null) {
			codeCache = null;
		}
		if (modelList != null) {
			modelList = null;
		}
		if (cachedMap != null) {
			cachedMap = null;
		}
	}
	
	/**
	 * 删除code
	 * <pre>
	 * <li>删除缓存的code</li>
	 * <li>删除所有与它有关的model</li>
	 * </pre>
	 * @param code
	 */
	public void removeCode (String code) {
		// Removes every model with this code; stepping i back after a removal rechecks the slot
		// that shifted down. Example: [A, A, B] with A removed gives [B].
		if (modelList != null && codeCache != null) {
			codeCache.remove(code);
			int count = modelList.size();
			for (int i = 0; i < count; i++) {
				if (TextUtils.equals(code, modelList.get(i).stockCode)){
					modelList.remove(i);
					i--;
					count = modelList.size();
				}
			}
		}
	}
	
	/**
	 * "上传"之前的判断，判断是否是最新数据，如果是最新的就不上传
	 * <li>如果要上传的内容和本地缓存比较，返回ture，说明要上传</li>
	 * @param postData
	 * @return true:要上传,false:不上传
	 * @see lastPostString
	 */
	public boolean markChanged(String postData){
		// Null returns false; any other string that differs from the last one is stored and
		// returns true.
		boolean flag = false;
		if(postData != null && !postData.equals(lastPostString)){
			lastPostString = postData;
			flag = true;
		}
		return flag;
	}
	
	
	/**
	 * 加密数据
	 * <pre>
	 * URLEncoder(key+val)
	 * 1.key：随机生成8位字符，用RSA公钥加密后base64编码
	 * 2.val：使用key对val进行DES加密
	 * <pre>
	 * @param text
	 * @return
	 */
	public String encryptParams(String text){
		// DES-encrypts the text with a fresh random 8-character key, RSA-encrypts that key with
		// the public key made ready by initRsaKey, Base64-encodes it as ASCII and URL-encodes both
		// parts. version is whatever the server reply last stored, "1" by default; any exception
		// gives null.
		try {
			String key = randomKey();
			DESCrypt crt = new DESCrypt(key);
			text = crt.encrypt(text);
			this.initRsaKey();
			String keyr = new String(Base64Util.encode(rsaCrypt.encrypt(rsaCrypt.getPublicKey(), key.getBytes())),Charset.forName("US-ASCII"));
			keyr =  URLEncoder.encode(keyr,"UTF-8");
			text =  URLEncoder.encode(text,"UTF-8");
			String encryptText = "host=mammon\r\nurl=isEncrypt=1&version="+ version +"&key=" + keyr + "&val=" +  text +"\r\n" + "flag=post";

			return encryptText;
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * 随机生成8位加密key
	 * @return
	 */
	private String randomKey(){
		// Eight picks from 36 characters with SecureRandom give 36^8 possible keys.
		String chars="abcdefghijklmnopqrstuvwxyz0123456789";
		int maxPos = chars.length();
		int num = 8;
		StringBuffer pwd = new StringBuffer();
	    SecureRandom r=new SecureRandom();
	    for (int i = 0; i < num; i++) {
	    		pwd = pwd.append(chars.charAt(r.nextInt(maxPos)));
	    }
	    return pwd.toString();
	}

	/**
	 * 初始化rsa算法用的公钥
	 */
	private void initRsaKey(){
		// Creates the holder on first use and loads a public key only if none is held: from the
		// cached server reply when one exists and passes KeyVerifier, also taking its version,
		// else from the built-in key text. Without a mobile data cache nothing is loaded.
		if(rsaCrypt == null){
			rsaCrypt = new RsaKeyHolder();
		}
		if(rsaCrypt.getPublicKey() == null){
			if(MiddlewareProxy.getMobileDataCache() != null){
				StuffResourceStruct response = MiddlewareProxy.getMobileDataCache().getMyTradePostRSAPublicKey();
				if(null == response ){
					try {
						String default_PUBKEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDsgAjAfq262VtBygRBShuAi6Y4\r" +
						"C2chmtlIAvgEnSs2PfYKhbMpc31QHfMMRQrNVnYCtcl9MY7fUBrdXXUa6fv3vH1a\r" +
						"paPy4zamyPIgjtE1KxzWQfORAyZsOJxDVcOjEFOURWMLpEwa+5uTZLwrgg/m2ejG\r" +
						"JcZ2bcwrfe9zXZrXKQIDAQAB\r"; 
						rsaCrypt.loadPublicKeyText(default_PUBKEY);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					try{
						byte[] data = response.getBuffer();
						String tableList = new String(data);
						JSONObject jsonObject = new JSONObject(tableList);
						String pubKey = jsonObject.getString("pubKey");
						String md5 = jsonObject.getString("md5");
						version = jsonObject.getString("version");
						if(KeyVerifier.verify(pubKey, md5)){
							InputStream is = new ByteArrayInputStream(pubKey.getBytes());
							rsaCrypt.loadPublicKey(is);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Example: assets of 10000 with an old market value of 6000 and a new one of 6500 give 10500.
	 */
	protected double applyYingKuiDelta(double zzc, double zsz,
			double yingkuiZongbijia) {
		// The new market value replaces the old one in the total assets.
		return zzc - zsz + yingkuiZongbijia;
	}
	protected ChiCangYingKuiResult calcChiCangYingKui(String[] codes,
			String[] suanLiang_Strings, String[] cbjStrings,
			ArrayList<StockListModel> lastModelList,
			Vector<DRCJModel> drcjModels2, int row) {
		// Passes the day's trades so the calculator can take them into account alongside the held
		// quantities.
		return PositionProfitCalculator.calculateChiCangData(codes, suanLiang_Strings, cbjStrings, lastModelList, drcjModels2, row,true);
	}
	protected String formatYk(double currentZZC, double yk) {
		// A bare number, e.g. "1.25": the head view adds the percent sign.
		return currentZZC != 0 ? PositionProfitCalculator.formatRate(yk * 100 / currentZZC) : "0.00";
	}
	
	
	
	/**
	 * Key version sent by encryptParams; replaced by the one in the server's key reply.
	 */
	private String version = "1";
	/**
	 * Created lazily by initRsaKey.
	 */
	private RsaKeyHolder rsaCrypt; 
	
	/**
	 * Last stocklist string posted by a non-forced buildPostUrl; "" means the next one always
	 * posts.
	 */
	private String lastPostString = ""; 
	
	/**
	 * Set after a failed upload while logged in; cleared on a successful reply and by clearData.
	 */
	public boolean uploadPending = false;
	
	/**
	 * Last day's profit rate text sent by buildPostJrykUrl; updateJryk uploads only when a new
	 * rate differs from it.
	 */
	public String lastYk = "0.00";
	
	public boolean stateFlag = false;
	
	/**
	 * Delay before scheduleRetry re-sends; its unit is in retryDelayUnit.
	 */
	private long retryDelay = 3;
	
	private TimeUnit retryDelayUnit = TimeUnit.SECONDS;
}
