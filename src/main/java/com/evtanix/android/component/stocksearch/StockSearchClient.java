/*
 * Searches stocks from user input and finds which market each stock belongs to, reporting results
 * to the Handler given at construction as Messages. A non-empty key change bumps mReqPackageId,
 * clears mIsConnectFalse and, on a pool thread, fetches matches over HTTP, parses the JSON "data"
 * field of pipe-separated records and posts them; it posts a no-data message instead when offline
 * or when nothing came back. Batch market lookup tries the local store first and asks the server
 * only while mIsConnectFalse is false. runQueryOnBackgroundThread builds SQL over hx_stocklist,
 * choosing the filter and order from the kind of characters typed.
 */
package com.evtanix.android.component.stocksearch;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HttpTools;
import com.evtanix.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class StockSearchClient {
    private static final int READ_TIMEOUT = 3000;
    private static final int CONNECT_TIMEOUT = 3000;

    private static final int RESPONSE_OK = 200;
    private static final String UTF = "utf-8";
    private static final String GBK = "gbk";

    /**
     * Column names and the table name of the local stock list, spliced into the SQL that
     * queryStock builds.
     */
    public static final String MARKET_ORDER = "market_order";
    public static final String FREQUENCY = "frequency";
    public static final String CODE = "code";
    public static final String TABLE_NAME = "hx_stocklist";

    /**
     * Message what codes sent to mHandler: 1002 carries the ArrayList of EQBasicStockInfo in obj
     * and the search key under BUNDLE_EDIT_KEY, 1003 carries nothing, and 1005 carries the batch
     * list with markets filled in.
     */
    public static final int HANDLER_REQUEST_DATA = 1001;
    public static final int HANDLER_SHOW_SERVICE_DATA = 1002;

    public static final int HANDLER_NO_STOCK_DATA = 1003;
    public static final int HANDLER_SHOW_DB_DATA = 1004;

	public static final int HANDLER_GET_REPEAT_CODE = 1005;

    public static final String BUNDLE_EDIT_KEY = "bundle_key";
    private Handler mHandler = null;
    /**
     * Most frequent first, then market_order and code ascending; used only for all-digit input
     * that contains a 0 and is neither 3 nor 4 digits long.
     */
    public static final String DEFAULT_SORT_ORDER = FREQUENCY + " DESC , " + MARKET_ORDER + "  ASC , " + CODE + " ASC";

    /**
     * Set when the market service answers with an unhandled status, and reset at the start of each
     * key change and each market batch; it is read and written on pool threads.
     */
    private boolean mIsConnectFalse;
    public static final String TAG = "StockSearchClient";
    /**
     * Starts at 1 and goes up on every non-empty key change. A market lookup passes the value it
     * read, and a reply is dropped if the value changed before the reply arrived.
     */
    private int mReqPackageId;

    public StockSearchClient(Handler handle) {
        super();
		mReqPackageId = 1;
        this.mHandler = handle;
        // Rejecting a null handler here means every later sendMessage can assume mHandler is set.
        if (mHandler == null) {
            throw new IllegalArgumentException("handle is null...");
        }
    }
    /**
     * 本地不做搜索，直接通知无股票数据
     */
    private void searchHexinDB(String key) {
        Log.i("AM_SEARCHER", "StockSearchClient searchHexinDB");
        mHandler.sendEmptyMessage(HANDLER_NO_STOCK_DATA);
    }

    /**
     * Maps each row to EQBasicStockInfo from columns 2, 1, 4 (read as an int, then turned into
     * text) and 3, in that argument order. A null cursor or one with no rows gives null rather
     * than an empty list, and the cursor is left open.
     */
    private ArrayList<EQBasicStockInfo> convertCursor2List(Cursor cursor) {
        if (cursor != null) {
            int num = cursor.getCount();
            if (num <= 0) {
                return null;
            }
            ArrayList<EQBasicStockInfo> result = new ArrayList<EQBasicStockInfo>(num);
            int total = num;
            int index = 0;
            while (index < total) {
                // Rows that can't be reached, or that have fewer than five columns, are skipped,
                // so the list can be shorter than getCount().
                if (cursor.moveToPosition(index) && cursor.getColumnCount() > 4) {
                    EQBasicStockInfo info = new EQBasicStockInfo(
                            cursor.getString(2),
                            cursor.getString(1),
                            String.valueOf(cursor.getInt(4)),
                            cursor.getString(3));
                    result.add(info);
                }
                index++;
            }
            return result;
        }
        return null;
    }

    /**用户输入进行股票查询*/
    private boolean requestStockSearchString(String searchKey,int packegeId, String url) {
        // The url must hold a %s placeholder; the key goes in as typed, without URL encoding.
        url = String.format(url, searchKey);
        ArrayList<EQBasicStockInfo> stockList = null;
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            // The body is read before the status is checked. An IOException from the call or from
            // the read ends in false, and the caller then posts the no-data message.
            String smg = response.body().string();
            if (response.isSuccessful() && !TextUtils.isEmpty(smg)) {
                stockList = parseStockSearchData(smg);
                // A reply that parses to null or to an empty list also returns false, so the
                // Handler gets either results or the no-data message, never both.
                if(stockList != null && stockList.size() > 0) {
                    dispatchShowServiceData(stockList,searchKey);
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void dispatchShowServiceData(ArrayList<EQBasicStockInfo> stockList,String searchKey) {
        Log.i("AM_SEARCHER", "StockSearchClient dispatchShowServiceData");
        Message msg = new Message();
        msg.what = HANDLER_SHOW_SERVICE_DATA;
        msg.obj = stockList;
        Bundle b = new Bundle();
        b.putString(BUNDLE_EDIT_KEY,searchKey);
        msg.setData(b);
        mHandler.sendMessage(msg);
    }

    /**
     * Returns the market for one stock, or "" when the lookup fails, is stale or finds nothing. A
     * non-empty answer is also written back through MiddlewareProxy.updateStockInfoToDb.
     */
    private String requestStockMarketByService(EQBasicStockInfo info,int packegeid, String url) {
        String code = "";
        if(info != null && !TextUtils.isEmpty(info.mStockCode)){
        	String searchStockCode = info.mStockCode;
            try { 
            	// The code is GBK URL-encoded before it goes into the url; if that encoding is
            	// unsupported, the raw code is used.
            	searchStockCode = URLEncoder.encode(info.mStockCode, "GBK");
            }catch (UnsupportedEncodingException e) {   
    			e.printStackTrace();
    		}
            url = String.format(url, searchStockCode);
            Log.i("AM_SEARCHER", "StockSearchClient requestStockSearchString url=" + url);
            try {
            	url = url.trim();
            	EQBasicStockInfo mUpdateInfo = null;
                HttpTools.ResponseBytesMessage msg = HttpTools.getBytesMessage(url, null, true, READ_TIMEOUT, CONNECT_TIMEOUT);
                // packegeid is the mReqPackageId value read when the call was made. A key change
                // in the meantime makes them differ, and the reply is then ignored, so the method
                // logs and returns "".
                if(msg != null && packegeid == mReqPackageId){
                	Log.i("AM_SEARCHER", "StockSearchClient requestStockSearchString msg.code=" + msg.responseCode);
                	if(msg.responseCode == RESPONSE_OK || msg.responseCode == -2){
                		// A status of -2 returns "" at once and leaves mIsConnectFalse unchanged,
                		// so later stocks in the batch still try the server; a 200 clears the
                		// flag.
                		if(msg.responseCode != RESPONSE_OK && msg.responseCode == -2){
                			return "";
                		}else{
                			mIsConnectFalse = false;
                		}
	                    // The body is decoded with the charset from the response header. GBK is
	                    // used both when the header says GBK and when the header names neither GBK
	                    // nor UTF-8.
	                    if(msg.contentBytes != null){
	                    	String backString;
	                    	//根据服务头中的字符集动态解析
	                    	if(GBK.equalsIgnoreCase(msg.headEncoding)){
	                    		backString = new String(msg.contentBytes,"GBK");
	                    	}else if(UTF.equalsIgnoreCase(msg.headEncoding)){
	                    		  backString = new String(msg.contentBytes,"UTF-8");
	                    	}else{
	                    		  backString = new String(msg.contentBytes,"GBK");
	                    	}
	                    	if(!"".equals(backString.trim())){
	                    		ArrayList<EQBasicStockInfo> stockList = parseStockSearchData(backString);
	                    		if(stockList != null && stockList.size() > 0){
	                    			// With a single match, its market is taken as is. With several
	                    			// matches, the stock name decides.
	                    			if(stockList.size() == 1){
	                    				if(stockList.get(0) != null){
	                    					code = stockList.get(0).mMarket;
	                    					mUpdateInfo = stockList.get(0);
	                    				}
	                    			}else{
	                    				String searchStockName = filterBlank(info.mStockName); 
	                    				// Names are compared with ASCII spaces removed; if several
	                    				// entries match, the last one wins.
	                    				for(EQBasicStockInfo chInfo : stockList){
	                    					String searchChStockName = filterBlank(chInfo.mStockName);
	                    					if(TextUtils.equals(searchChStockName, searchStockName)){
	                    						code = chInfo.mMarket;
	                    						mUpdateInfo = chInfo;
	                    					}
	                    				}
	                    				// When no name matches, the first entry is used, so any
	                    				// non-empty list yields a market.
	                    				if(TextUtils.isEmpty(code)){
	                    					code = stockList.get(0).mMarket;
	                    					mUpdateInfo = stockList.get(0);
	                    				}
	                    			}
	                    			if(mUpdateInfo != null){
	                    			MiddlewareProxy.updateStockInfoToDb(mUpdateInfo);}
	                    		}
	                    		return code;
	                    	}
	                    }
                	}
                	else{
                		// Any other status sets mIsConnectFalse. Requests are only made while the
                		// flag is false, so the rest of the current batch uses local data only.
                		// The flag is cleared when a new search key or market batch starts.
                		mIsConnectFalse = true;
                	}
                }
				// Reached when the reply is null or stale, when a 200 has no body or a blank one,
				// and after the failure branch. In each of these cases the method returns "".
				Log.i("AM_SEARCHER", "StockSearchClient 包丢弃或者异常mReqPackageId=" + mReqPackageId + ",reqPackageId" + packegeid);
            } catch (IOException e) {
                e.printStackTrace();
                
            } catch (Exception e) {
                e.printStackTrace();
            } 
        }
        return code;
    }
    
    /**
     * Trims the string, then removes every ASCII space inside it, e.g. " AB C " becomes "ABC".
     * Null or empty input gives "".
     */
    private String filterBlank(String str) {
    	if(!TextUtils.isEmpty(str)){
    	return str.trim().replaceAll(" ", "");
    	}
		return "";
	}


    /**解析JSON*/
    private ArrayList<EQBasicStockInfo> parseStockSearchData(String strData) {
        Log.i("AM_SEARCHER", "StockSearchClient parseStockSearchData");
        String dataValue = null;
        ArrayList<EQBasicStockInfo> stockList = null;
        try {
            JSONObject jsonObject = new JSONObject(strData);
            if (jsonObject != null) {
                dataValue = (String) jsonObject.get("data");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if(dataValue != null && !"".equals(dataValue)) {
            String[] stockArr = dataValue.split("\n");
            if(stockArr != null && stockArr.length > 0) {
            	stockList = new ArrayList<EQBasicStockInfo>();
                for(String stockValue : stockArr) {
                    // Each line holds fields separated by '|'. For "A|B|C|D|E" the code is A, the
                    // name B, the pinyin C and the market D, and E is ignored. Lines with fewer
                    // than four fields are dropped.
                    String[] oneStcokValue = stockValue.split("\\|");
                    if(oneStcokValue != null && oneStcokValue.length >= 4) {
                    	EQBasicStockInfo info = new EQBasicStockInfo();
                    	info.mStockCode = oneStcokValue[0];
                    	info.mStockName = oneStcokValue[1];
                    	info.mStockPingY = oneStcokValue[2];
                    	info.mMarket = oneStcokValue[3];
                    	stockList.add(info);
                    }
                }
            }
        }

        return stockList;
    }

    /**
     * Returns null for null or empty input; otherwise it returns the cursor that queryStock gets
     * back from MiddlewareProxy.queryWithSql.
     */
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        if (constraint == null || constraint.length() < 1) {
            return null;
        }
        return queryStock(constraint);
    }

    private Cursor queryStock(CharSequence constraint) {    
        if (constraint == null || constraint.length() == 0) {
            return null;
        } 
        String prefix = constraint.toString();
        // The input is upper-cased before it goes into the SQL, so "pf" is searched as "PF".
        prefix = prefix.toUpperCase();
        String sqlString = null;
        Cursor c = null;

        if (isDigital(prefix)) {
            String sortOrder = null;
            // The order is chosen here but is used only by the general digit branch; the 3- and
            // 4-digit branches set their own ORDER BY.
            if (prefix.contains("0")) {
                sortOrder = DEFAULT_SORT_ORDER;
            } else {
                sortOrder = FREQUENCY + " DESC, length(pinyin_key) ASC, length(code_key) ASC";
            }
            StringBuffer numberSb = new StringBuffer();
            // Three digits also try an exact code with "600" in front: "123" matches code
            // '600123', or any code or name containing "123", ordered by frequency and then
            // market_order descending.
            if (prefix.length() == 3) {
                numberSb.append("600");
                numberSb.append(prefix);
                String where = "code = '%s' or code LIKE '%%%s%%' or name LIKE '%%%s%%'";
                where += " order by " + FREQUENCY + " DESC, " + MARKET_ORDER + " DESC";
                sqlString = String.format("SELECT * FROM %s WHERE " + where, TABLE_NAME, numberSb.toString(), prefix, prefix);
            } else if (prefix.length() == 4) {
                numberSb.append("00");
                numberSb.append(prefix);
                String where = "code = '%s' or CODE like  '%%%s%%' or name LIKE '%%%s%%'";
                where += " order by " + FREQUENCY + " DESC,CODE ASC";
                sqlString = String.format("SELECT * FROM %s WHERE " + where, TABLE_NAME, numberSb.toString(), prefix, prefix);
            } else {
                // Other digit strings match as substrings of code or name, with one row per code
                // because of GROUP BY.
                sqlString = String
                        .format("SELECT %s FROM %s" + " WHERE code LIKE '%%%s%%' or name LIKE '%%%s%%'"
                                + " GROUP BY %s" + " ORDER BY %s",
                        		"_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order",
                                TABLE_NAME, prefix, prefix, CODE, sortOrder); 
            }
        } else if (isLetterOrDigit(prefix)) {
            String sortOrder = null;
            String sortOrderNew = MARKET_ORDER + " DESC,length(pinyin) ASC, " + FREQUENCY + " DESC, pinyin ASC";
            sortOrder = sortOrderNew;
            // Input of letters and digits matches a pinyin prefix or a code substring. All-letter
            // input also matches the pattern here, so it is handled by this branch.
            sqlString = String
                    .format("SELECT %s FROM %s WHERE pinyin LIKE '%s%%' or code LIKE '%%%s%%' GROUP BY %s ORDER BY %s",
            				"_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order",
                            TABLE_NAME, prefix, prefix, CODE, sortOrder);
        } else if (isAllLetter(prefix)) {
            String sortOrder = null;
            String sortOrderNew = "length(name) ASC, " + FREQUENCY + " DESC, length(pinyin_key) ASC";
            sortOrder = sortOrderNew;
            sqlString = String.format("SELECT %s FROM %s WHERE pinyin LIKE '%s%%' or name LIKE '%s%%' GROUP BY %s ORDER BY %s",
            						"_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order",
                                    TABLE_NAME, prefix, CODE, sortOrder);
        } else if (containsChineseCode(prefix)) {
            String sortOrder = null;
            String sortOrderNew =  "length(name) ASC, " + FREQUENCY + " DESC, length(pinyin_key) ASC";
            sortOrder = sortOrderNew;
            // 转义单引号，避免拼接进SQL字面量时出错
            String escapedPrefix = prefix.replace("'", "''");
            sqlString = String.format("SELECT %s FROM %s WHERE name LIKE '%s%%' GROUP BY %s ORDER BY %s", 
            						"_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order",
            						TABLE_NAME, escapedPrefix, CODE, sortOrder);
        }

        // Input that fits none of the patterns, such as punctuation only, builds no SQL and
        // returns a null cursor. Every query is capped at 100 rows.
        if (sqlString != null) {
            c = MiddlewareProxy.queryWithSql(sqlString + " LIMIT 100");
        }

        return c;
    }

    private boolean isDigital(String input) {
        if (input != null) {
            Pattern p = Pattern.compile("[0-9]+");
            return p.matcher(input).matches();
        } else {
            return false;
        }
    }

    private boolean isLetterOrDigit(String input) {
        if (input != null) {
            Pattern p = Pattern.compile("[a-zA-Z0-9]+");
            return p.matcher(input).matches();
        } else {
            return false;
        }
    }

    private boolean isAllLetter(String input) {
        if (input != null) {
            Pattern p = Pattern.compile("[a-zA-Z]+");
            return p.matcher(input).matches();
        } else {
            return false;
        }
    }

    /**
     * Unlike the other checks, this one uses find(), so a single CJK character anywhere in the
     * input is enough.
     */
    private boolean containsChineseCode(String input) {
        if (input != null) {
            Pattern p = Pattern.compile("[\u4E00-\u9FA5]+");
            Matcher m = p.matcher(input);
            if (m.find()) {
                return true;
            }
        }
        return false;
    }
    
    //批量查询股票所属市场
    public void getStockMarket(final ArrayList<EQBasicStockInfo> stockInfos,final String url) {
    	// A null or empty list starts no work and posts nothing.
    	if (stockInfos != null && stockInfos.size() > 0) {
    		HexinThreadPool.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					ArrayList<EQBasicStockInfo> infos = new ArrayList<EQBasicStockInfo>();
					// The flag is cleared once per batch. After a failing status, the remaining
					// stocks in the batch use only the local lookup.
					mIsConnectFalse = false;
	                for(EQBasicStockInfo uInfo : stockInfos) {
	                	String code = MiddlewareProxy.getStockMarketByCodeAndName(uInfo);
	                	if(TextUtils.isEmpty(code) && !mIsConnectFalse && HXNetworkManager.isAvaliable()){
	                		String searchUrl = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.stock_search_url_extended) + url;
	                    	code = requestStockMarketByService(uInfo,mReqPackageId,searchUrl);
	                	}
	                	// The caller's own objects get their mMarket set (possibly to "") and are
	                	// posted back in input order under HANDLER_GET_REPEAT_CODE.
	                	uInfo.mMarket = code;
	                	infos.add(uInfo);
	                }
	                Message msg = new Message();
	                msg.what = HANDLER_GET_REPEAT_CODE;
	                msg.obj = infos;
	                mHandler.sendMessage(msg);
				}
    			
    		});
    	}
    }
    
    public void onSearchKeyChange(String searchKey) {
    	// Uses no suffix, so the search url is the resource url alone with the key formatted into
    	// it.
    	onSearchKeyChange(searchKey, "");
    }

    /**用户输入内容改变时调用进行请求股票查询*/
    public void onSearchKeyChange(final String searchKey,final String url) {
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        // Bumping the id makes in-flight market lookups drop their replies; clearing the flag lets
        // this search use the network again.
        mReqPackageId++;
        mIsConnectFalse = false;
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // mReqPackageId is read when the task runs, so it may already include later key
                // changes. When offline, the no-data message is posted.
                if(!mIsConnectFalse && HXNetworkManager.isAvaliable()){
                    String searchUrl = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.stock_search_url_extended) + url;
                    boolean isRequestSuccess = requestStockSearchString(searchKey,mReqPackageId,searchUrl);
                    if (!isRequestSuccess) {
                        searchHexinDB(searchKey);
                    }
                } else {
                    searchHexinDB(searchKey);
                }
            }
        });
    }
}
