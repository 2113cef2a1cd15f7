/*
 * Stores and reads stock data through two SQLite adapters. The main adapter holds the stock list,
 * per-market versions, the search log and stock-alert rows. The record adapter holds account
 * history, the second search history, language name pairs and price-step rows. Most methods build
 * SQL text and quote values with sqlValue, while syncStocklist and its helpers bind values as
 * arguments instead. Stock-list sync applies add and delete rows first and only then writes the
 * market version to hx_version. The search-log writers insert a row or refresh its last_time, and
 * the readers return cursors or lists sorted newest first. A one-entry stock cache, stockInfo, is
 * shared by the two stock lookups.
 */
package com.evtanix.middleware.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.evtanix.android.db.DatabaseAdapter;
import com.evtanix.android.db.RecordDatabaseAdapter;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.EQUtils;
import com.evtanix.util.LanguageUtils;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库访问实现类 包含：股票列表、搜索日志、账号日志、新股提醒记录等
 */
public class DatabaseService {
    private static final int[] TRADEABLE_MARKET = { '\u0011', '\u0012', '\u0013', '\u0014', '!', '\"',
            '#', '$', '\u0090', '\u0092' };

    /**
     * queryNewsState returns this value when no row exists or the flag cannot be read.
     * insertNewsLog treats a stored flag equal to it as "no record yet", so 0 can never act as a
     * real stored state.
     */
    public static final int NEWS_INVALID = 0;
    /**
     * Expected as element 0 of each row in mergeStockListUpdate and syncStocklist. The remaining
     * elements line up with columns[1..]. In syncStocklist, a row whose first value is neither
     * marker changes nothing.
     */
    public static final String OPERATION_ADD = "+";
    public static final String OPERATION_DEL = "-";
    /**
     * recordSearchLog(EQBasicStockInfo) evicts the oldest entry once hx_searchlog in the main
     * database holds 50 or more rows, and only before adding a new code.
     */
    public static final int SEARCH_LOG_MAX = 50;
    /**
     * Evaluates to 160 rows for each alert part. checkNewsPartMax compares the row count of one
     * part against it, and insertNewsLog then deletes that part's oldest rows before it writes.
     */
    private static final int NEWS_PART_MAX = 20 * 8;
    public static final String TAG_DATABASE = "DatabaseService";
    public static final int SEARCH_LOG_LIMIT = 50;

    /**
     * Main database: hx_stocklist, hx_version, hx_searchlog and hx_newslog are read and written
     * through it.
     */
    private DatabaseAdapter adapter;
    /**
     * Record database: hx_accountlog, hx_search_nxz_log, hx_languagelog and hx_pricesteplog, plus
     * its own copy of hx_searchlog that delAllStockLogFromRecord clears.
     */
    private RecordDatabaseAdapter recordAdapter;
    /**
     * Captured once in the constructor, so a language switch made later is not seen by this
     * instance when querySearchLog4List converts names.
     */
    protected int currentLanguage;

    public DatabaseService(DatabaseAdapter adapter, RecordDatabaseAdapter recordDatabaseAdapter) {
        this.adapter = adapter;
        this.recordAdapter = recordDatabaseAdapter;
        this.currentLanguage = LanguageUtils.getInstance().getLanguageString();
    }

    public int initDatabase() {
        // The record database is opened first. Only the main adapter's result is returned, so a
        // failure code from the record side never reaches the caller.
        this.recordAdapter.openOrCreate();
        return this.adapter.openOrCreat();
    }

    public int closeDatabase() {
        // As in initDatabase, the record adapter's result is dropped and only the main adapter's
        // close result is returned.
        this.recordAdapter.close();
        return this.adapter.close();
    }

    /**
     * 将值转换为带引号的SQL字符串常量
     */
    private static String sqlValue(Object value) {
        // String.valueOf turns null into the text "null", so a null value becomes the quoted
        // literal 'null' and not SQL NULL. sqlEscapeString wraps the value in single quotes and
        // doubles any quote inside it: the input a'b becomes 'a''b'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 从hx_version表中取得类型对应版本号
     * 
     * @return int 版本号
     */
    public int getVersion(String type) {
        StringBuffer sql = new StringBuffer();
        // The name is quoted by sqlValue. The version column is read back as text and parsed,
        // which matches setTableVersion writing it inside quotes.
        sql.append("select version from hx_version where name = " + sqlValue(type));
        // Stays -1 when there is no matching row, when the value is NULL, or when parseInt or the
        // query throws. The exception is only logged.
        int version = -1;
        Cursor cursor = null;
        try {
            cursor = querySql(sql.toString());
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String v = cursor.getString(0);
                    if (v != null) {
                        version = Integer.parseInt(v);
                    }
                }
            }
        } catch (Exception ex) {
            Log.d("AM_DATAARCHIVING", "DatabaseService_" + "getVersion:info="
                    + ex.getMessage(), true);
        } finally {
            try {
                // The cursor is closed in finally, so it is released on both the success path and
                // the exception path.
                closeDataCursor(cursor);
            } catch (Exception ex) {

            }
        }
        return version;
    }

    public int getMaxVersion() {
        StringBuffer sql = new StringBuffer();
        // Over an empty hx_version, max() still returns one row holding NULL. getString then gives
        // null, and the method returns -1.
        sql.append("select max(version) from hx_version;");
        int version = -1;
        try {
            Cursor cursor = querySql(sql.toString());
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String v = cursor.getString(0);
                    if (v != null) {
                        version = Integer.parseInt(v);
                    }
                }
            }
            closeDataCursor(cursor);
        } catch (Exception ex) {
            Log.d("AM_DATAARCHIVING", "DatabaseService_" + "getMaxVersion:info="
                    + ex.getMessage(), true);
        }
        return version;
    }

    /**
     * 合并股票列表的增量更新，并更新指定市场的版本号
     * 
     * @param crc
     *            合并后该市场股票代码的校验值
     * @param mid
     *            市场编码
     * @param ver
     *            版本号
     */
    public void mergeStockListUpdate(long crc, String mid, String[] columns,
            String[][] contents, int ver) {
        // A null or empty batch returns early, before setTableVersion runs, so the market version
        // stays as it was.
        if (columns == null || contents == null) {
            return;
        } else if (contents.length == 0) {
            return;
        }

        // 根据命令更新数据库中
        StringBuffer sql = new StringBuffer();
        try {
            // contents[i][0] carries the operation and contents[i][m] pairs with columns[m], so
            // columns[0] is never used as a column name. Example: columns {"op","code","name"}
            // with row {"+","600000","A"} builds INSERT INTO hx_stocklist(code,name) VALUES
            // ('600000','A').
            for (int i = 0; i < contents.length; i++) {
                // The buffer is reused across rows, so it must be cleared before each statement is
                // built.
                sql.setLength(0);
                if (OPERATION_ADD.equals(contents[i][0])) {
                    sql.append("INSERT INTO ");
                    sql.append("hx_stocklist");
                    sql.append("(");
                    for (int m = 1; m < columns.length; m++) {
                        sql.append(columns[m]);
                        if (m < (columns.length - 1)) {
                            sql.append(",");
                        }
                    }

                    sql.append(") VALUES (");
                    for (int m = 1; m < columns.length; m++) {

                        sql.append(sqlValue(contents[i][m]));
                        if (m < (columns.length - 1)) {
                            sql.append(",");
                        }
                    }
                    sql.append(")");

                } else if (OPERATION_DEL.equals(contents[i][0])) {
                    // 删除股票
                    sql.append("DELETE FROM ");
                    sql.append("hx_stocklist");
                    sql.append(" WHERE ");
                    // A delete must match every supplied column joined with "and". The same
                    // example row with "-" builds DELETE FROM hx_stocklist WHERE code = '600000'
                    // and name = 'A'.
                    for (int m = 1; m < columns.length; m++) {
                        sql.append(columns[m]);
                        sql.append(" = ");
                        sql.append(sqlValue(contents[i][m]));
                        if (m < (columns.length - 1)) {
                            sql.append(" and ");
                        }
                    }
                    sql.append("");
                    // 从缓存中删除
                    MiddlewareProxy.deleteStockByCodeFromStockListCache(contents[i][1]);
                }
                adapter.execute(sql.toString());
            }
            // The market's codes are concatenated in code order and hashed. The flag saved under
            // "key_all_sync_stocklist_" plus mid records whether the local list matches the crc
            // sent with the update.
            String codes = getCodesByMarket(mid);
            long crc32 = EQUtils.getCrc32(codes);
            if (crc32 == crc) {
                SPHelper.saveBooleanSPValue(HexinApplication.getHxApplication(),
                        "is_all_sync_stocklist", "key_all_sync_stocklist_"
                                + mid, true);
            } else {
                SPHelper.saveBooleanSPValue(HexinApplication.getHxApplication(),
                        "is_all_sync_stocklist", "key_all_sync_stocklist_"
                                + mid, false);
            }
        } catch (Exception ex) {
            // Any failure while applying rows or computing the crc returns before setTableVersion.
            // The version is then left at its old value, while rows already executed stay applied.
            return;
        }

        // An empty or null mid writes no version. The value "ALL" makes setTableVersion overwrite
        // every row of hx_version.
        if (mid != null && !"".equals(mid)) {
            setTableVersion(mid, ver);
        }
    }

    /**
     * 同步股票列表: each row of data starts with its operation, "+" to add the stock, "-" to
     * delete it, then the values of columns[1..]. With searchCode an added stock whose code
     * (column "code") is in the list already has its row updated instead of a second row. The
     * version of a non-empty market becomes maxRecord.
     */
    public void syncStocklist(String market, String[] columns, String[][] data, int maxRecord,
            boolean searchCode) {
        if (adapter == null || columns == null || data == null || data.length == 0) {
            return;
        }
        // The last column named "code" wins. If there is none, codeIndex stays -1, which turns off
        // both the searchCode lookup and the cache removal below.
        int codeIndex = -1;
        for (int m = 1; m < columns.length; m++) {
            if ("code".equals(columns[m])) {
                codeIndex = m;
            }
        }
        try {
            for (String[] row : data) {
                // Rows shorter than columns, and null rows, are skipped without a log entry, so
                // one malformed row does not stop the batch.
                if (row == null || row.length < columns.length) {
                    continue;
                }
                // Shifts columns[1..] and row[1..] down by one, so names and values line up with
                // the ? placeholders that the helpers build.
                String[] names = new String[columns.length - 1];
                Object[] values = new Object[columns.length - 1];
                for (int m = 1; m < columns.length; m++) {
                    names[m - 1] = columns[m];
                    values[m - 1] = row[m];
                }
                if (OPERATION_ADD.equals(row[0])) {
                    // hasStockCode matches on code alone. For an existing code, updateStockRow
                    // therefore rewrites every hx_stocklist row with that code, whatever its
                    // market.
                    if (searchCode && codeIndex > 0 && hasStockCode(row[codeIndex])) {
                        updateStockRow(names, values, "code", row[codeIndex]);
                    } else {
                        insertStockRow(names, values);
                    }
                } else if (OPERATION_DEL.equals(row[0])) {
                    // Values are bound as arguments and not escaped into the text. Column names
                    // still come straight from columns.
                    StringBuilder sql = new StringBuilder("DELETE FROM hx_stocklist WHERE ");
                    for (int m = 0; m < names.length; m++) {
                        sql.append(m > 0 ? " and " : "").append(names[m]).append(" = ?");
                    }
                    adapter.execute(sql.toString(), values);
                    if (codeIndex > 0) {
                        MiddlewareProxy.deleteStockByCodeFromStockListCache(row[codeIndex]);
                    }
                }
            }
        } catch (Exception ex) {
            // An exception stops the remaining rows and skips setTableVersion. Statements already
            // executed are not rolled back by this method.
            Log.e(TAG_DATABASE, "syncStocklist: " + ex.getMessage());
            return;
        }
        if (market != null && !"".equals(market)) {
            setTableVersion(market, maxRecord);
        }
    }

    /**
     * 更新一只股票: the row whose keyColumn is keyValue gets values in columns; with searchCode
     * a stock not in the list yet is added. The version of a non-empty market becomes maxRecord.
     */
    public void updateStock(String market, String[] columns, String[] values, int maxRecord,
            boolean searchCode, String keyColumn, String keyValue) {
        // columns and values must have the same length, because insertStockRow and updateStockRow
        // pair them by index.
        if (adapter == null || columns == null || values == null || columns.length != values.length) {
            return;
        }
        try {
            // Existence is checked on keyValue as a code, even when keyColumn is another column.
            // With searchCode false the update always runs, and an update that matches no row
            // changes nothing.
            if (searchCode && !hasStockCode(keyValue)) {
                insertStockRow(columns, values);
            } else {
                updateStockRow(columns, values, keyColumn, keyValue);
            }
        } catch (Exception ex) {
            Log.e(TAG_DATABASE, "updateStock: " + ex.getMessage());
            return;
        }
        if (market != null && !"".equals(market)) {
            setTableVersion(market, maxRecord);
        }
    }

    private boolean hasStockCode(String code) {
        Cursor cursor = null;
        try {
            // keyed lookup through a bound argument. An exception from the query propagates to the
            // caller's catch after the finally block closes the cursor.
            cursor = adapter.query("SELECT code FROM hx_stocklist WHERE code = ?", new String[] { code });
            return cursor != null && cursor.getCount() > 0;
        } finally {
            closeDataCursor(cursor);
        }
    }

    private void insertStockRow(String[] names, Object[] values) {
        // Example: names {code,name} give INSERT INTO hx_stocklist(code,name) VALUES (?,?), and
        // values are bound in the same order.
        StringBuilder sql = new StringBuilder("INSERT INTO hx_stocklist(");
        StringBuilder marks = new StringBuilder();
        for (int m = 0; m < names.length; m++) {
            sql.append(m > 0 ? "," : "").append(names[m]);
            marks.append(m > 0 ? ",?" : "?");
        }
        sql.append(") VALUES (").append(marks).append(")");
        adapter.execute(sql.toString(), values);
    }

    private void updateStockRow(String[] names, Object[] values, String keyColumn, String keyValue) {
        StringBuilder sql = new StringBuilder("UPDATE hx_stocklist SET ");
        // Holds one extra slot for the key, because the WHERE placeholder comes after all SET
        // placeholders. For names {name,pinyin} the arguments are {name, pinyin, keyValue}.
        Object[] args = new Object[names.length + 1];
        for (int m = 0; m < names.length; m++) {
            sql.append(m > 0 ? "," : "").append(names[m]).append(" = ?");
            args[m] = values[m];
        }
        sql.append(" WHERE ").append(keyColumn).append(" = ?");
        args[names.length] = keyValue;
        adapter.execute(sql.toString(), args);
    }

    /**
     * Codes are concatenated with no separator, in code order, so the string is deterministic and
     * can be hashed by mergeStockListUpdate. A null or empty market id selects the codes of all
     * markets.
     */
    private String getCodesByMarket(String marketid) {
        StringBuilder codes = new StringBuilder();
        StringBuffer sql = new StringBuffer();
        if (marketid != null && !"".equals(marketid)) {
            sql.append("SELECT code");
            sql.append(" FROM ");
            sql.append("hx_stocklist");
            sql.append(" WHERE ");
            sql.append("market");
            sql.append("=");
            sql.append(sqlValue(marketid));
            sql.append(" order by ");
            sql.append("code");
        } else {
            sql.append("SELECT code");
            sql.append(" FROM ");
            sql.append("hx_stocklist");
            sql.append(" order by ");
            sql.append("code");
        }

        Cursor cursor = null;
        try {
            cursor = adapter.query(sql.toString());
            if (cursor != null) {
                // An empty result, a null cursor or a query error all yield the empty string.
                int rowcount = cursor.getCount();
                if (cursor.moveToFirst()) {
                    if (rowcount > 0) {
                        codes.append(cursor.getString(0));
                        while (cursor.moveToNext()) {
                            codes.append(cursor.getString(0));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeDataCursor(cursor);
        }

        return codes.toString();
    }

    /**
     * 更新股票版本表 若参数为ALL则是更新所有股票版本信息
     * 
     * @param mid
     *            市场编号
     * @param ver
     *            版本号
     */
    private void setTableVersion(String mid, int ver) {
        StringBuffer sql = new StringBuffer();
        // "ALL" sets every hx_version row to the same version. Any other id updates only the row
        // whose name matches. The version is written inside double quotes.
        if ("ALL".equals(mid)) {
            sql.append("UPDATE hx_version SET version = \"" + ver + "\"");
        } else {
            sql.append("UPDATE hx_version SET version = \"" + ver + "\" WHERE name = "
                    + sqlValue(mid));
        }
        // Exceptions are not caught here. mergeStockListUpdate, syncStocklist and updateStock call
        // this outside their try blocks, so a failure reaches their callers.
        adapter.execute(sql.toString());
    }


    // --------如下为查询搜索日志------------------------
    /**
     * 条件查询 <br />
     * 根据搜索代码查询 <br />
     * 
     * @return cursor 用于遍历记录
     */
    public Cursor querySearchLog(int limit) {
        StringBuffer buf = new StringBuffer();
        // Joins on code only. Grouping by last_time and code collapses duplicate pairs. limit is
        // appended as an integer.
        buf.append("SELECT a._id as _id, a.code as code, a.name as name, a.pinyin as pinyin" + ", b.last_time as last_time ");
        buf.append("FROM hx_stocklist a, hx_searchlog b ");
        buf.append("WHERE a.code = b.code group by last_time, a.code order by last_time DESC LIMIT " + limit);
        // The caller owns the returned cursor and must close it, for example with closeDataCursor.
        return querySql(buf.toString());
    }

    /**
     * 查询搜索日志
     * @param limit
     * @return
     */
    public List<SearchLogStockInfo> querySearchLog4List(int limit){
    	// The search log comes from hx_searchlog in the main database (where recordSearchLog writes it), and the stock details come from the
    	// market database. Both lists are joined in memory by code and market.
    	List<SearchLogStockInfo> logLsit = getSearchLogList(limit);
		int listSize = logLsit.size();
		// An empty log returns null and not an empty list, so callers must check for null.
		if(listSize == 0){
			return null;
		}
		List<SearchLogStockInfo> stockList = new ArrayList<SearchLogStockInfo>();
		try{
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT _id, code, name, pinyin, market");
	        sql.append(" FROM hx_stocklist");
	        sql.append(" WHERE ");
	        sql.append(createCodesSql(logLsit));
	        sql.append(" group by _id ORDER BY _id DESC");
	        
	        Log.v(TAG_DATABASE, "DatabaseService" + "querySearchLog():SQL=" + sql.toString());
	        
	        // Returns null when adapter is null. The null check below then leaves stockList empty.
	        Cursor c = this.querySqlInHexin(sql.toString());
            if (c != null && c.moveToFirst()) {
                int count = c.getCount();
                if (count > 0) {
                    for (int i = 0; i < count; ++i) {
                    	// Columns are read by position in the select order (_id, code, name,
                    	// pinyin, market). The name is converted with the language captured at
                    	// construction.
                    	stockList.add(new SearchLogStockInfo(c.getString(1),
                        		LanguageUtils.conversationTraditionalToSimplified(c.getString(2), currentLanguage),
								c.getString(3),
								c.getInt(4)));
                    	c.moveToNext();
                    }
                }
            }
            closeDataCursor(c);
            // Reorders the rows to match the log's newest-first order. Log entries with no
            // matching stock row are dropped.
            stockList = sortListByList(stockList, logLsit);  
		}catch(Exception e){
			// After an exception, whatever was collected so far is returned, without being
			// reordered by sortListByList.
			Log.printStackTrace(e);
		}
		return stockList;
    }
    
    /**
     * 查询牛叉诊搜索日志
     * @param limit
     * @return
     */
    public List<EQBasicStockInfo> querySearchNXZHistory(int limit){
    	List<EQBasicStockInfo> listInfo = new ArrayList<EQBasicStockInfo>();
		EQBasicStockInfo info = null;
		try{
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT _id, code, name, spll, market");
	        // Reads the record database. Unlike querySearchLog4List, this returns an empty list
	        // and not null when there are no rows or the query fails.
	        sql.append(" FROM  hx_search_nxz_log ");
	        sql.append("  group by _id ORDER BY _id DESC LIMIT "+limit);
	        
	        Cursor c = this.querySqlInRecord(sql.toString());
            if (c != null && c.moveToFirst()) {
                int count = c.getCount();
                if (count > 0) {
                    for (int i = 0; i < count; ++i) {
                    	info = new EQBasicStockInfo();
                    	info.mStockCode = c.getString(1);
                    	info.mStockName = c.getString(2);
                    	info.mStockPingY = c.getString(3);
                    	// The market stays a string here, while SearchLogStockInfo carries it as
                    	// an int.
                    	info.mMarket = c.getString(4);
                    	listInfo.add(info);
                    	c.moveToNext();
                    }
                }
            }
            closeDataCursor(c);
		}catch(Exception e){
			Log.printStackTrace(e);
		}
		return listInfo;
    }
    /**
     * 根据股票列表拼接按代码和市场查询的条件语句
     * @param logList
     * @return
     */
    private String createCodesSql(List<SearchLogStockInfo> logList){
    	// Returns an empty string for a null or empty list. querySearchLog4List returns earlier in
    	// that case, so it never builds an empty WHERE clause.
    	if(logList == null || logList.size() == 0){
    		return "";
    	}
    	StringBuilder  sb = new StringBuilder();
    	for(int i = 0; i < logList.size(); i++){
    		SearchLogStockInfo stock = logList.get(i);
    		if(stock != null){
    			// The code is quoted and marketId is appended as an integer. Entries (600000, 1)
    			// and (000001, 2) give (code='600000' and market=1) or (code='000001' and
    			// market=2).
    			sb.append("(code="+sqlValue(stock.stockCode)+" and market="+stock.marketId+")");
    		}
    		if (i != logList.size() - 1) {
				sb.append(" or ");
			}
    	}
    	return sb.toString();
    }
    
    /**
     * 按照codes股票codes的先后顺序Collection对stocks进行重新排序
     * @param stocks
     * @param codes
     * @return
     */
    private List<SearchLogStockInfo> sortListByList(List<SearchLogStockInfo> stocks, List<SearchLogStockInfo> codes) {
    	// A null input returns null instead of an empty list.
    	if(stocks == null || codes == null){
    		return null;
    	}
    	//保存排序的list
    	List<SearchLogStockInfo> saveList = new ArrayList<SearchLogStockInfo>(codes.size());
		// Outer loop over log order, inner loop over stocks. The first stock matching both code
		// and market is taken. A pair appearing twice in codes is added twice, and the output is
		// never longer than codes.
		for (int i = 0; i < codes.size(); i++) {
			SearchLogStockInfo tempCode = codes.get(i);
			for (int j = 0; j < stocks.size(); j++) {
				SearchLogStockInfo stockTemp = stocks.get(j);
				if (TextUtils.equals(tempCode.stockCode, stockTemp.stockCode)
						&& tempCode.marketId == stockTemp.marketId) {
					saveList.add(stockTemp);
					break;
				}
			}
		}
		return saveList;
	}

    /**
     * 查询搜索日志
     * @param limit
     * @return
     */
    private List<SearchLogStockInfo> getSearchLogList(int limit){
    	StringBuffer sqlBuilder = new StringBuffer();
    	sqlBuilder.append("SELECT code, market ");
    	sqlBuilder.append(" FROM hx_searchlog");
    	// Grouping by last_time keeps one row per timestamp, so two entries with the same
    	// millisecond collapse into one.
    	sqlBuilder.append(" group by last_time ORDER BY last_time DESC LIMIT ");
    	sqlBuilder.append(limit);
    	
    	List<SearchLogStockInfo> stockList = new ArrayList<SearchLogStockInfo>();
    	try {
			Log.v(TAG_DATABASE, "DatabaseService" + "getSearchLogList():SQL=" + sqlBuilder.toString());
			// querySql uses the main adapter, so this reads the hx_searchlog that recordSearchLog
			// writes.
			Cursor c = this.querySql(sqlBuilder.toString());
			if (c != null) {
				int count = c.getCount();
				if (c.moveToFirst() && count > 0) {
					for (int i = 0; i < count; ++i) {
						// Only code and market are known here. Name and pinyin are left null and
						// filled later from the stock list.
						stockList.add(new SearchLogStockInfo(c.getString(0), null, null, c.getInt(1)));
						c.moveToNext();
					}
				}
				closeDataCursor(c);
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
    	return stockList;
    }
    /**
     * The table lives in the record database. Every account-log method goes through recordAdapter.
     */
    private static final String TABLE_HX_ACCOUNTLOG = "hx_accountlog" ;
    
    public List<BaseAccount> getAccountLogList(String qsId){
    	StringBuffer sqlBuilder = new StringBuffer();
    	// Grouping by last_time collapses accounts that share a timestamp. Rows are newest first
    	// and limited to one QSID.
    	sqlBuilder.append("SELECT *  FROM ").append(TABLE_HX_ACCOUNTLOG).append(" WHERE QSID = ").append(sqlValue(qsId)).append(" group by last_time ORDER BY last_time DESC");
    	List<BaseAccount> accountList = new ArrayList<BaseAccount>();
    	try {
			Log.v(TAG_DATABASE, "DatabaseService" + "getAccountLogList():SQL=" + sqlBuilder.toString());
			Cursor c = this.querySqlInRecord(sqlBuilder.toString());
			if (c != null) {
				int count = c.getCount();
				if (c.moveToFirst() && count > 0) {
					for (int i = 0; i < count; ++i) {
						BaseAccount account = new BaseAccount();
						// SELECT * is read by position 1 to 5, so the table's column order must
						// stay account, accountType, qsId, qsName, wtId after column 0. wtYYBInfo
						// is not read back.
						account.setAccount(c.getString(1));
						account.setAccountType(c.getString(2));
						account.setQsId(c.getString(3));
						account.setQsName(c.getString(4));
						account.setWtId(c.getString(5));
						accountList.add(account);
						c.moveToNext();
					}
				}
				closeDataCursor(c);
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
    	return accountList;
    }
    
    private void addAccountLog(BaseAccount account){
		StringBuffer buf = new StringBuffer();
		buf.append("INSERT INTO ").append(TABLE_HX_ACCOUNTLOG).append("(account,accountType,qsId,qsName,wtId,wtYYBInfo,last_time)");
		buf.append(" values (");
		// Every value goes through sqlValue, so a null field is stored as the text 'null'.
		buf.append(sqlValue(account.getAccount()));
		buf.append(",");
		buf.append(sqlValue(account.getAccountType()));
		buf.append(",");
		buf.append(sqlValue(account.getQsId()));
		buf.append(",");
		buf.append(sqlValue(account.getQsName()));
		buf.append(",");
		buf.append(sqlValue(account.getWtId()));
		buf.append(",");
		buf.append(sqlValue(account.getWeituoYYBInfo()));
		// last_time is stored as a quoted millisecond string, while updateAccountTime writes it
		// unquoted.
		buf.append(",'");
		buf.append(System.currentTimeMillis());
		buf.append("')");
		this.recordAdapter.execute(buf.toString());
	}
    
   
    /**
     * 从account log中查找是否存在此账号 <br/>
     * 
     * @param account 账号
     * @return
     */
    private Cursor findAccountFromAccountList(String account){
    	StringBuffer sb = new StringBuffer();
        // The caller owns the returned cursor. recordAccountLog closes it.
        sb.append("SELECT account").append(" FROM ").append(TABLE_HX_ACCOUNTLOG).append(" WHERE account = ").append(sqlValue(account));
        return querySqlInRecord(sb.toString());
    }
    
    private void updateAccountTime(String account){
    	StringBuffer buf = new StringBuffer();
        buf.append("UPDATE ").append(TABLE_HX_ACCOUNTLOG).append(" SET last_time = ");
        // Matches on account alone, so rows for the same account under different QSIDs all get the
        // new time.
        buf.append(System.currentTimeMillis()).append(" WHERE account = ").append(sqlValue(account));
        this.recordAdapter.execute(buf.toString());
    }
    
    public void recordAccountLog(BaseAccount baseAccount){
    	try {
    		if(baseAccount != null){
	    		// Keyed on account alone. An existing row only has last_time refreshed, and its
	    		// type, qsId, qsName and wtId are left as they were.
	    		Cursor cursor = findAccountFromAccountList(baseAccount.getAccount());
	            if (cursor != null && cursor.moveToFirst()) {
	                updateAccountTime(baseAccount.getAccount());
	            }
	            else{
	        		addAccountLog(baseAccount);
	            }
	            closeDataCursor(cursor);
    		}
        } catch (Exception ex) {
            Log.d("AM_DATAARCHIVING", "DatabaseService_" + "recordAccountLog:info="
                    + ex.getMessage(), true);
        }
    }
    
    /**
     * Returns the record adapter's execute result. Deletes every row for the account, whatever its
     * QSID.
     */
    public int deleteAccountLog(String account){
    	StringBuffer buf = new StringBuffer();
    	buf.append("DELETE FROM ").append(TABLE_HX_ACCOUNTLOG);
    	buf.append(" WHERE account = ").append(sqlValue(account));
    	return this.recordAdapter.execute(buf.toString());
    }

    /**
     * 条件查询 <br />
     * 根据搜索代码查询 <br />
     * stockList 中代码的排序方式
     * 
     * @return cursor 用于遍历记录
     */
    public Cursor querySearchLogSameAsStockSearch(int limit) {
        StringBuffer buf = new StringBuffer();
        // Same join as querySearchLog, but it also returns the columns a stock search cursor
        // carries. Because the join is on code only, the stock columns for a code listed in
        // several markets come from whichever row SQLite keeps after grouping.
        buf.append("SELECT a._id as _id, a.code as code, a.name as name, a.pinyin as pinyin,a.market as market,a.pinyin_key as pinyin_key,a.code_key as code_key,a.frequency as frequency,a.market_order as market_order, b.last_time as last_time ");
        buf.append("FROM hx_stocklist a, hx_searchlog b ");
        buf.append("WHERE a.code = b.code group by last_time, a.code order by last_time DESC LIMIT " + limit);
        return querySql(buf.toString());
    }
	
	public Cursor querySearchLogSameAsStockSearchWithMarket(int limit) {
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT a._id as _id, a.code as code, a.name as name, a.pinyin as pinyin,a.market as market,a.pinyin_key as pinyin_key,a.code_key as code_key,a.frequency as frequency,a.market_order as market_order, b.last_time as last_time ");
        buf.append("FROM hx_stocklist a, hx_searchlog b ");
        // Adding a.market = b.market limits each log row to the stock row of its own market.
        buf.append("WHERE a.code = b.code and a.market = b.market group by last_time, a.code order by last_time DESC LIMIT " + limit);
        return querySql(buf.toString());
    }

	public Cursor queryXinSBSearchLog(int limit) {
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT a._id as _id, a.code as code, a.name as name, a.pinyin as pinyin, ");
		buf.append("b.last_time as last_time ");
		buf.append("FROM hx_stocklist a, hx_searchlog b ");
		// LIKE '43%' keeps only codes that begin with 43. The rest of the query matches
		// querySearchLog.
		buf.append("WHERE a.code = b.code and a.code like '43%' group by last_time, a.code ");
		buf.append("order by last_time DESC LIMIT ").append(limit);
		return querySql(buf.toString());
	}

    /**
     * 记录搜索日志 <br />
     * 
     * @param stockInfo 记录的股票
     */
    public boolean recordSearchLog(EQBasicStockInfo stockInfo) {
        try {
            if(stockInfo != null){
                // A null or empty code makes findStockCodeFromSearchLog return null. Control then
                // goes to the insert branch, where addLogTime returns without writing, and the
                // method still returns true.
                Cursor cursor = findStockCodeFromSearchLog(stockInfo);
                if (cursor != null && cursor.moveToFirst()) {
                    updateLogTime(stockInfo);
                }
                else{
                    if (reachSearchLogMax()) {
                        deleteOldestSearchLog();
                    }
                    addLogTime(stockInfo);
                }
                closeDataCursor(cursor);
                // true means a non-null stock was processed without an exception. false means a
                // null stock or a caught failure.
                return true;
            }
        } catch (Exception ex) {
            Log.d("AM_DATAARCHIVING", "DatabaseService_recordSearchLog:info=" + ex.getMessage());
        }
        return false;
    }
    /**
     * 添加搜索日志
     * @param stockInfo
     */
    private void addLogTime(EQBasicStockInfo stockInfo){
    	if(stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)){
    		return;
    	}
    	StringBuffer buf = new StringBuffer();
		// With a valid market id, mMarket is appended as raw SQL text, not quoted. Otherwise the
		// row is written without a market.
		if (stockInfo.isMarketIdValiable()) {
			buf.append("INSERT INTO hx_searchlog(code,market,last_time)");
            buf.append(" values (");
			buf.append(sqlValue(stockInfo.mStockCode));
			buf.append(",");
			buf.append(stockInfo.mMarket);
			buf.append(",");
			buf.append(System.currentTimeMillis());
			buf.append(")");
		} else {
			buf.append("INSERT INTO hx_searchlog(code,last_time)");
            buf.append(" values (");
			buf.append(sqlValue(stockInfo.mStockCode));
			buf.append(",");
			buf.append(System.currentTimeMillis());
			buf.append(")");
		}
		adapter.execute(buf.toString());
    }
    /**
     * 删除最老的搜索日志 即最后一条记录
     */
    private void deleteOldestSearchLog() {
    	// Every row that shares the smallest last_time is removed, so one call can delete more
    	// than one entry.
    	String sql = " DELETE FROM hx_searchlog WHERE last_time = (SELECT MIN(last_time) FROM hx_searchlog)";
		adapter.execute(sql);
    }
    /**
     *  在记录数据库中执行sql 语句
     * @param sql
     */
    private void executeSqlInRecord(String sql){
    	// Logs before the null check. A missing recordAdapter makes the call a silent no-op.
    	Log.v("DatabaseService", "DatabaseService" + ":executeSqlInRecord()_sql=" + sql);
        if (recordAdapter == null) {
            return;
        }
        recordAdapter.execute(sql);
    }
    /**
     * 搜索历史记录中缓存的股票数量是否超过限制
     * 
     * @return true(超出) or false(没有)
     */
    private boolean reachSearchLogMax() {
        Cursor cursor = null;
        try {
            cursor = querySql("select count(*) from hx_searchlog");
            if (cursor != null && cursor.moveToNext()) {
                // A query failure or a missing row returns false, so the log is never trimmed when
                // the count cannot be read.
                int count = Integer.parseInt(cursor.getString(0));
                closeDataCursor(cursor);
                return (count >= SEARCH_LOG_MAX);
            }
            closeDataCursor(cursor);
        } catch (Exception ex) {
            Log.d("AM_DATAARCHIVING", "reachSearchLogMax:info=" + ex.getMessage());
        }
        return false;
    }
    /**
     * 在记录数据库中查询
     * @param sql
     * @return
     */
    private Cursor querySqlInRecord(String sql){
    	Log.v("DatabaseService", "DatabaseService" + ":querySqlInRecord()_sql=" + sql);
        if (recordAdapter == null) {
            return null;
        }
    	// Returns null when recordAdapter is null. Every caller in this class checks for a null
    	// cursor.
    	return recordAdapter.query(sql);
    }
    /**
     * 更新搜索股票表中的时间 <br />
     * 
     * @param stockInfo 已存在的股票
     */
    private void updateLogTime(EQBasicStockInfo stockInfo) {
    	// The validity check runs first, so an invalid stock refreshes nothing. The market filter
    	// is added only when the market id is valid, and it is appended unquoted.
    	if(!HexinUtils.isStockInfoValidate(stockInfo)){
    		return;
    	}
        StringBuffer buf = new StringBuffer();
        buf.append("UPDATE hx_searchlog SET last_time = ");
        buf.append(System.currentTimeMillis());
        buf.append(" WHERE code = ");
        buf.append(sqlValue(stockInfo.mStockCode));
        if(stockInfo.isMarketIdValiable()){
        	buf.append(" and market=");
        	buf.append(stockInfo.mMarket);
        }
        adapter.execute(buf.toString());
    }

    /**
     * 从搜索表中查找是否存在此股票代码 <br/>
     * 
     * @param stockInfo 股票
     * @return
     */
    private Cursor findStockCodeFromSearchLog(EQBasicStockInfo stockInfo){
        // Returns null for a missing code, which recordSearchLog treats like "not found".
        if(stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)){
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT code");
        sb.append(" FROM ");
        sb.append("hx_searchlog");
        sb.append(" WHERE code = ");
        sb.append(sqlValue(stockInfo.mStockCode));
        if(stockInfo.isMarketIdValiable()){
            sb.append(" and market=");
            sb.append(stockInfo.mMarket);
        }
        // The caller closes the cursor.
        return this.querySql(sb.toString());
    }

    /**
     * 记录搜索日志 <br />
     * 
     * @param stockCode 记录的股票代码
     */
    public void recordSearchLog(String stockCode) {
        // This overload, like the EQBasicStockInfo one, works on hx_searchlog in the main database
        // through adapter, which querySearchLog reads and delAllStockLog clears.
        try {
            if (stockCode != null) {
                // Only codes present in hx_stocklist are logged. Unknown codes leave both tables
                // untouched.
                Cursor cursor = findStockCodeFromStockList(stockCode);
                if (cursor != null && cursor.moveToFirst()) {
                    // frequency is bumped on every call, whether the log entry is new or
                    // refreshed.
                    updateFrequency(stockCode);
                    Cursor c2 = findStockCodeFromSearchLog(stockCode);
                    if (c2 != null && c2.moveToFirst()) {
                        updateLogTime(stockCode);
                    } else {
                        addLogTime(stockCode);
                    }
                    closeDataCursor(c2);
                }
                closeDataCursor(cursor);
            }
        } catch (Exception ex) {
            Log.d("AM_DATAARCHIVING", "DatabaseService_" + "recordSearchLog:info="
                    + ex.getMessage(), true);
        }
    }
    
	public void recordSearchLog(String stockCode, String market) {
		try {
			if (stockCode != null) {
				// Same flow as the one-argument overload, except that the search-log lookup and
				// the write also match the market, which is quoted here as a string.
				Cursor cursor = findStockCodeFromStockList(stockCode);
				if (cursor != null && cursor.moveToFirst()) {
					updateFrequency(stockCode);
					Cursor c2 = findStockCodeFromSearchLog(stockCode, market);
					if (c2 != null && c2.moveToFirst()) {
						updateLogTime(stockCode, market);
					} else {
						addLogTime(stockCode, market);
					}
					closeDataCursor(c2);
				}
				closeDataCursor(cursor);
			}
		} catch (Exception ex) {
			Log.d("AM_DATAARCHIVING", "DatabaseService_"
					+ "recordSearchLog:info=" + ex.getMessage(), true);
		}
	}
	
	public void recordSearchNXZ(EQBasicStockInfo stockInfo){
		 try {
	            if (stockInfo != null && !TextUtils.isEmpty(stockInfo.mStockCode)) {
	                // Reads the record database. Unlike recordSearchLog, no row limit is enforced
	                // for this table.
	                Cursor cursor = findStockCodeFromSearchLogNXZ(stockInfo.mStockCode,stockInfo.mMarket);
	                if (cursor != null && cursor.moveToFirst()) {
	                    updateLogTimeNXZ(stockInfo.mStockCode,stockInfo.mMarket);
	                }
	                else{
	                	addNXZLog(stockInfo);
	                }
	                closeDataCursor(cursor);
	            }
	        } catch (Exception ex) {
	            Log.d("AM_DATAARCHIVING", "DatabaseService_" + "recordSearchLog:info=" + ex.getMessage(), true);
	        }
	}
	
	private void addNXZLog(EQBasicStockInfo stockInfo) {
		try {
			String mStockCode = stockInfo.mStockCode;
			String mStockName = stockInfo.mStockName;
			String mStockPingY = stockInfo.mStockPingY;
			String mMarket = stockInfo.mMarket;
			long currentTimeMillis = System.currentTimeMillis();

			// All four values are quoted with sqlValue, and last_time is a quoted millisecond
			// string. Exceptions are only printed, so recordSearchNXZ never sees an insert
			// failure.
			recordAdapter
					.execute("INSERT INTO hx_search_nxz_log(code,name,spll,market,last_time) values ("
							+ sqlValue(mStockCode)
							+ ","
							+ sqlValue(mStockName)
							+ ","
							+ sqlValue(mStockPingY)
							+ ","
							+ sqlValue(mMarket)
							+ ","
							+ "'"
							+ currentTimeMillis + "'" + ")");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

	/**
	 * 添加日志
	 * 
	 * @param stockCode 股票代码
	 */
	private void addLogTime(String stockCode, String market) {
		// If the insert with a market column throws, it retries without the market. An exception
		// from the retry propagates to recordSearchLog's catch.
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("INSERT INTO hx_searchlog(code,market,last_time)");
			buf.append(" values (");
			buf.append(sqlValue(stockCode));
			buf.append(",");
			buf.append(sqlValue(market));
			buf.append(",'");
			buf.append(System.currentTimeMillis());
			buf.append("')");
			adapter.execute(buf.toString());
		} catch (Exception e) {
			StringBuffer buf = new StringBuffer();
			buf.append("INSERT INTO hx_searchlog(code,last_time)");
			buf.append(" values (");
			buf.append(sqlValue(stockCode));
			buf.append(",'");
			buf.append(System.currentTimeMillis());
			buf.append("')");
			adapter.execute(buf.toString());
		}
	}

	/**
	 * 更新搜索股票表中的时间 <br />
	 * 
	 * @param stockCode
	 *            已存在的股票代码
     */
	private void updateLogTime(String stockCode, String market) {
		StringBuffer buf = new StringBuffer();
		buf.append("UPDATE hx_searchlog SET last_time = ");
		buf.append(System.currentTimeMillis());
		buf.append(" WHERE code = ");
		buf.append(sqlValue(stockCode));
		// The market is quoted with sqlValue, so it must be stored in the same textual form for
		// the row to match.
		buf.append(" and market=");
		buf.append(sqlValue(market));
		adapter.execute(buf.toString());
	}
	
	private void updateLogTimeNXZ(String stockCode, String market) {
		StringBuffer buf = new StringBuffer();
		buf.append("UPDATE hx_search_nxz_log SET last_time = ");
		buf.append(System.currentTimeMillis());
		buf.append(" WHERE code = ");
		buf.append(sqlValue(stockCode));
		buf.append(" and market=");
		buf.append(sqlValue(market));
		// Same update as updateLogTime with a market, but against hx_search_nxz_log in the record
		// database.
		recordAdapter.execute(buf.toString());
	}
	
	
	/**
	 * Accepts null and already-closed cursors, so callers may call it on any path without checking
	 * first.
	 */
	public static void closeDataCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
	/**
	 * 从搜索表中查找是否存在此股票代码 <br/>
	 * 
	 * @param stockCode
	 *            股票代码
	 * @return
	 */
	private Cursor findStockCodeFromSearchLog(String stockCode, String market) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT code");
		sb.append(" FROM ");
		sb.append("hx_searchlog");
		sb.append(" WHERE code = ");
		sb.append(sqlValue(stockCode));
		sb.append(" and market = ");
		sb.append(sqlValue(market));
		// Returns a cursor from the main database that the caller must close.
		return this.querySql(sb.toString());
	}
	//类似的方法，复制到hx_search_nxz_log表中进行查询
	private Cursor findStockCodeFromSearchLogNXZ(String stockCode, String market) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT code");
		sb.append(" FROM ");
		sb.append("hx_search_nxz_log");
		sb.append(" WHERE code = ");
		sb.append(sqlValue(stockCode));
		sb.append(" and market = ");
		sb.append(sqlValue(market));
		// Runs against the record database. The caller closes the cursor.
		return this.querySqlInRecord(sb.toString());
	}

    /**
     * 返回新股提醒的状态 <br />
     * 从本地newslog表中获取状态
     * 
     * @param seq 新股提醒ID序列
     * @param type 新股提醒的类型
     * @return 返回新股提醒的状态
     */
    public int queryNewsState(long seq, String type) {
        int nResult = NEWS_INVALID;
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT flag");
        sb.append(" FROM ");
        sb.append("hx_newslog");
        sb.append(" WHERE seq = ");
        // seq is appended as a number and the first matching row's flag is returned. A non-numeric
        // flag throws in parseInt and ends in the catch.
        sb.append(seq);
        Cursor cursor = null;
        try {
            cursor = this.querySql(sb.toString());

            if (cursor != null && cursor.moveToFirst()) {
                nResult = Integer.parseInt(cursor.getString(0));
            }
        } catch (Exception ex) {
            Log.d("AM_DATAARCHIVING", "DatabaseService_" + "queryNewsState:info="
                    + ex.getMessage());
            // NEWS_INVALID is returned when there is no row or the flag is not numeric.
            return nResult;

        } finally {
            // Closed in finally so the cursor is released even when the catch returns early.
            if (cursor != null) {
                cursor.close();
            }
        }
        return nResult;
    }

    /**
     * 同步新股提醒表
     * 
     * @param partArray 新股提醒类型数组
     */
    public void syncNewsPart(String[] partArray) {
        // A null or empty array returns before any SQL runs. Without this guard, NOT IN() over
        // nothing would build a statement meant to delete every row.
        if (partArray == null || partArray.length <= 0) {
            return;
        }

        StringBuilder in = new StringBuilder();
        boolean first = true;
        for (String temp : partArray) {
            if (first) {
                first = false;
            } else {
                in.append(", ");
            }
            // Example: {"a","b"} builds DELETE FROM hx_newslog WHERE part NOT IN('a', 'b'), which
            // keeps only alert rows of the listed parts.
            in.append(sqlValue(temp));
        }

        String p = in.toString();
        in.setLength(0);

        StringBuffer sql = new StringBuffer();
        sql.append("DELETE FROM hx_newslog");
        sql.append(" WHERE part NOT IN(");
        sql.append(p);
        sql.append(")");

        adapter.execute(sql.toString());
    }

    /**
     * 添加新股提醒的记录
     * 
     * @param seq 新股提醒序列号
     * @param part 新股提醒类型
     * @param ntime 到达时间
     * @param flag 新股提醒状态标识
     */
    public void insertNewsLog(int seq, String part, long ntime, int flag, boolean needCheck) {

        // Eviction runs before the state check. It happens even when the call later only updates a
        // flag and inserts nothing.
        if (checkNewsPartMax(part)) {
            deleteOldestNewsLog(part);
        }

        if (needCheck) {
            int temp = queryNewsState(seq, part); // 获取新股提醒的状态信息
            // Only an existing row with a different flag is updated. A missing row, or one whose
            // flag already equals flag, goes on to the insert below.
            if (temp != NEWS_INVALID && temp != flag) {
                updateNewsState(seq, part, flag);
                return;
            }
        }

        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO hx_newslog (seq, part, time, flag)");
        sql.append(" VALUES(");
        sql.append(seq);
        sql.append(", ");
        sql.append(sqlValue(part));
        // ntime is written inside double quotes, and deleteOldestNewsLog later compares these
        // values with MIN(time).
        sql.append(", \"");
        sql.append(ntime);
        sql.append("\", ");
        sql.append(flag);
        sql.append(")");

        adapter.execute(sql.toString());
    }

    /**
     * 更新新消息提醒的状态 <br />
     * 
     * @param seq 新消息提醒的序列号
     * @param flag 状态标识
     */
    public void updateNewsState(int seq, String part, int flag) {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE hx_newslog");
        sql.append(" SET flag");
        sql.append(" = ");
        sql.append(flag);
        sql.append(" WHERE seq = ");
        // Matches every hx_newslog row with this seq.
        sql.append(seq);

        adapter.execute(sql.toString());
    }

    /**
     * 在行情数据库中查询
     * @param sql
     * @return
     */
    public Cursor querySqlInHexin(String sql){
    	Log.v("DatabaseService", "DatabaseService" + ":querySqlInHexin()_sql=" + sql);
    	// Uses the adapter's queryWithSql and not query as querySql does. Returns null instead of
    	// throwing when there is no adapter.
    	return adapter != null ? adapter.queryWithSql(sql) : null;
    }
    
    protected Cursor querySql(String sql) {
        // No null check, so a null adapter throws a NullPointerException here.
        return adapter.query(sql);
    }

    public Cursor queryWithSql(String sql) {
        return adapter.queryWithSql(sql);
    }
    
    /**
     * 获得市场代码
     * 
     * @param stockCode
     * @param stockName
     * @return
     */
    public String queryMarketCode(String stockCode,String stockName){
		String marketCode = "";
		String codeNameCondition1 = sqlValue(stockCode);
		String codeNameCondition2 = sqlValue(stockName);
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT market");
		sb.append(" FROM ").append("hx_stocklist");
		sb.append(" WHERE code=").append(codeNameCondition1);
		sb.append(" and name=").append(codeNameCondition2);
		
		String str = sb.toString();
		// The query and cursor are not wrapped in try. An exception reaches the caller, and a
		// missing row returns the empty string.
		Cursor cursor = adapter.queryWithSql(str);
		if (cursor != null && cursor.moveToNext()){
			marketCode = cursor.getString(0);
		}
		closeDataCursor(cursor);
		return marketCode;
		
	}
    /**
     * 添加搜索日志
     * @param stockCode
     */
    private void addLogTime(String stockCode){
        StringBuffer buf = new StringBuffer();
        buf.append("INSERT INTO hx_searchlog(code,last_time)");
        buf.append(" values (");
        buf.append(sqlValue(stockCode));
        buf.append(",'");
        buf.append(System.currentTimeMillis());
        buf.append("')");
        adapter.execute(buf.toString());
    }
    
    /**
     * One-entry cache shared by queryStockInfo and queryStockInfoByCodeAndName. Each successful
     * lookup replaces it, and a failed lookup leaves the old entry in place.
     */
    private StockInfo stockInfo;

    /**
     * 根据股票代码查询股票信息，命中缓存时直接返回缓存
     * 
     * @param stockCode 股票代码
     * @return 股票信息
     */
    private StockInfo queryStockInfo(String stockCode) {
		if (stockCode == null) {
			return null;
		}
		// A hit needs only an equal code. Asking for "600000" twice in a row runs the query once.
		if (this.stockInfo != null && stockCode.equals(this.stockInfo.getCode())) {
			return this.stockInfo;
		}
		Cursor cursor = null;
		StringBuffer sb = new StringBuffer();
		sb.append("select _id, code, name, pinyin, market, star");
		sb.append(" from hx_stocklist where code = ");
		sb.append(sqlValue(stockCode));
		// When a code exists in several markets, ordering by pinyin_key and taking one row decides
		// which market's row is returned.
		sb.append(" order by pinyin_key asc limit 1");

		try {
			cursor = querySql(sb.toString());
			if (cursor != null && cursor.moveToFirst()) {
				String code = cursor.getString(1);
				String name = cursor.getString(2);
				String pinyin = cursor.getString(3);
				String market = cursor.getString(4);
				String star = cursor.getString(5);
				this.stockInfo = new StockInfo(code, name, pinyin, market, star);
				return this.stockInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("AM_DATAARCHIVING", "DatabaseService_queryStockInfo:info=" + e.getMessage(), true);
			// On an exception this returns the cached entry, which can belong to an earlier code.
			// When no row is found, null is returned and the cache is kept.
			return this.stockInfo;
		} finally {
			closeDataCursor(cursor);
		}
		return null;
	}

    /**
     * 根据股票代码和名称查询股票所属市场
     * 
     * @param stockInfo 股票
     * @return 市场编号
     */
    public String getStockMarketByCodeAndName(EQBasicStockInfo stockInfo) {
    	String result = null;
    	// Returns null when code or name is empty or no row matches, and never the empty string.
    	StockInfo info = queryStockInfoByCodeAndName(stockInfo);
    	if (info != null){
    		result = info.getMarket();
    	}
    	return result;
    }
  
    /**
     * 根据股票代码和名称查询股票信息
     * 
     * @param stockInfo 股票
     * @return 股票信息
     */
    private StockInfo queryStockInfoByCodeAndName(EQBasicStockInfo stockInfo) {
		if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode) || TextUtils.isEmpty(stockInfo.mStockName)) {
			return null;
		}
		// A hit needs both code and name to match the cached entry, so a cached entry filled by
		// queryStockInfo serves this lookup only when its name also matches.
		if (this.stockInfo != null && TextUtils.equals(stockInfo.mStockCode, this.stockInfo.getCode())
						&& TextUtils.equals(stockInfo.mStockName, this.stockInfo.getName())) {
			return this.stockInfo;
		}
		Cursor cursor = null;
		StringBuffer sb = new StringBuffer();
		sb.append("select _id, code, name, pinyin, market, star");
		sb.append(" from hx_stocklist where code = ");
		sb.append(sqlValue(stockInfo.mStockCode));
		sb.append(" and name = ");
		sb.append(sqlValue(stockInfo.mStockName));
		// Unlike queryStockInfo, there is no LIMIT. The first row in pinyin_key order is used and
		// the others are ignored.
		sb.append(" order by pinyin_key asc");

		try {
			cursor = querySqlInHexin(sb.toString());
			if (cursor != null && cursor.moveToFirst()) {
				String code = cursor.getString(1);
				String name = cursor.getString(2);
				String pinyin = cursor.getString(3);
				String market = cursor.getString(4);
				String star = cursor.getString(5);
				this.stockInfo = new StockInfo(code, name, pinyin, market, star);
				return this.stockInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return this.stockInfo;
		} finally {
			closeDataCursor(cursor);
		}
		return null;
	}
    /**
     * 从股票列表中查找是否存在此股票代码 <br/>
     * 
     * @param stockCode 股票代码
     * @return
     */
    private Cursor findStockCodeFromStockList(String stockCode) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT code");
        sb.append(" FROM ");
        sb.append("hx_stocklist");
        sb.append(" WHERE code = ");
        sb.append(sqlValue(stockCode));
        // The caller closes the cursor. Only the code is matched, so any market counts.
        return this.querySql(sb.toString());
    }

    /**
     * 从搜索表中查找是否存在此股票代码 <br/>
     * 
     * @param stockCode 股票代码
     * @return
     */
    private Cursor findStockCodeFromSearchLog(String stockCode) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT code");
        sb.append(" FROM ");
        sb.append("hx_searchlog");
        sb.append(" WHERE code = ");
        sb.append(sqlValue(stockCode));
        return this.querySql(sb.toString());
    }

    /**
     * 更新搜索股票表中的频率 <br />
     * 
     * @param stockCode 已存在的股票代码
     */
    private void updateFrequency(String stockCode) {
        StringBuffer buf = new StringBuffer();
        // Matches on code alone, so the same code in several markets has every row's frequency
        // raised.
        buf.append("UPDATE hx_stocklist SET frequency = frequency + 1");
        buf.append(" WHERE code = ");
        buf.append(sqlValue(stockCode));
        adapter.execute(buf.toString());
    }

    /**
     * 更新搜索股票表中的时间 <br />
     * 
     * @param stockCode 已存在的股票代码
     */
    private void updateLogTime(String stockCode) {
        StringBuffer buf = new StringBuffer();
        buf.append("UPDATE hx_searchlog SET last_time = ");
        buf.append(System.currentTimeMillis());
        buf.append(" WHERE code = ");
        buf.append(sqlValue(stockCode));
        // Refreshes every hx_searchlog row with this code, whatever its market.
        adapter.execute(buf.toString());
    }

    /*
     * 
     * 更新股票名字 name，marketid,市场排序
     * @param code
     * 
     * @param name
     * 
     * @param marketid
     * 
     * @param market_order
     * 
     * @param pinyin
     * 
     * @return void
     */
    public void updateStocks(String code, String name, String marketid, String pinyin,
            int market_order) {
        if (pinyin != null) {
            pinyin.replace("'", "''");
        }
        // name, market and code are quoted by sqlValue, and market_order is a formatted integer
        // inside single quotes. Example: ("600000","A","1",…,3) gives UPDATE hx_stocklist SET
        // name='A',market='1',market_order='3' where code='600000'.
        String sql = String.format("UPDATE hx_stocklist SET "
                + " name= %s,market=%s,market_order='%s'" + "  where code=%s", sqlValue(name), sqlValue(marketid),
                String.valueOf(market_order), sqlValue(code));
        adapter.execute(sql);
    }

    /**
     * 判断新股提醒类型达到上限 <br />
     * 上限为NEWS_PART_MAX
     * 
     * @return true(到达) or false(未到达)
     */
    private boolean checkNewsPartMax(String part) {
        boolean bResult = false;
        String sql = "SELECT count(_id) FROM hx_newslog" + " WHERE part = " + sqlValue(part);
        Cursor cursor = null;
        try {
            cursor = this.querySql(sql);
            if (cursor != null && cursor.moveToNext()) {
                // Counts only the given part. A count of 160 or more makes insertNewsLog evict
                // that part's oldest rows.
                int rowCount = Integer.parseInt(cursor.getString(0));
                closeDataCursor(cursor);
                cursor = null;
                return rowCount >= NEWS_PART_MAX;
            }
            closeDataCursor(cursor);
        } catch (Exception ex) {
            Log.d("AM_DATAARCHIVING", "DatabaseService_"
                    + "checkNewsPartMax:info=" + ex.getMessage(), true);
        }

        // Reached with false on a missing row or a caught exception, so eviction is skipped when
        // the count cannot be read.
        return bResult;
    }

    /**
     * 删除某种类型的最年老记录 <br />
     * 根据部分名称进行删除
     * 
     * @param part 代表类型
     */
    private void deleteOldestNewsLog(String part) {
        // Deletes every row of the part that shares its oldest time, so ties can remove several
        // rows at once.
        String sql = "DELETE FROM hx_newslog" + " WHERE part = " + sqlValue(part)
                + " AND time = (SELECT MIN(time) as time FROM hx_newslog"
                + " WHERE part = " + sqlValue(part) + ")";
        adapter.execute(sql);
    }

    /**
     * 清除所有搜索记录 主要用于清除股票搜索历史记录
     */
    public void delAllStockLog() {
        if(adapter!=null){
            // Clears the main database's search log, the table that querySearchLog and
            // recordSearchLog use.
            adapter.execute("DELETE FROM hx_searchlog");
        }
    }
    
    /**
     * 清除所有牛Q诊搜索记录 主要用于清除股票搜索历史记录
     */
    public void delAllNXZStockLog() {
    	if(recordAdapter!=null){
    		// Clears the record database's history that recordSearchNXZ writes and
    		// querySearchNXZHistory reads.
    		recordAdapter.execute("DELETE FROM hx_search_nxz_log");
    	}
    }
    
    public void delAllStockLogFromRecord() {
    	// Targets hx_searchlog in the record database, which is a different table from the one
    	// delAllStockLog clears.
    	if(recordAdapter!=null){
    		recordAdapter.execute("DELETE FROM hx_searchlog");
    	}
    }

    private boolean isExiststockInfoFromDB(EQBasicStockInfo stockInfo) {
        // 判断数据库是否存在
        boolean isExist = false;
        // stockInfo must be non-null, and updateStockInfoToDB checks that before calling. Code and
        // market are both quoted.
        Cursor cursor = querySqlInHexin("select code from hx_stocklist where code="
                + sqlValue(stockInfo.mStockCode) + " and market=" + sqlValue(stockInfo.mMarket));
        if (cursor != null && cursor.getCount() > 0) {
            isExist = true;
        }
        closeDataCursor(cursor);
        return isExist;
    }
    /**
     *  在行情数据库中执行sql 语句
     */
    public void executeSqlInHexin(String sql){
    	Log.v("DatabaseService", "DatabaseService" + ":executeSqlInHexin()_sql=" + sql);
        if (adapter != null) {
            adapter.execute(sql);
        }
    }
    
    /**
     * 添加股票名称和代码对照
     * 
     * @param stockInfo
     */
    public void updateStockInfoToDB(EQBasicStockInfo stockInfo) {
        // A name that is null, empty or "--", and an empty market, are rejected. The code itself
        // is not checked.
        if (stockInfo == null || stockInfo.mStockName == null || "".equals(stockInfo.mStockName)
                || "--".equals(stockInfo.mStockName) || stockInfo.mMarket == null
                || "".equals(stockInfo.mMarket)) {
            return;
        }
        if (isExiststockInfoFromDB(stockInfo)) {
            // An existing row keeps its pinyin unless a non-empty one is supplied. Only the row
            // for this exact code and market is touched.
            StringBuffer sb = new StringBuffer("update hx_stocklist set name=");
            sb.append(sqlValue(stockInfo.mStockName));
            if (!TextUtils.isEmpty(stockInfo.mStockPingY)) {
                sb.append(", pinyin=");
                sb.append(sqlValue(stockInfo.mStockPingY));
            }
            sb.append(" where code=");
            sb.append(sqlValue(stockInfo.mStockCode));
            sb.append(" and market=");
            sb.append(sqlValue(stockInfo.mMarket));
            executeSqlInHexin(sb.toString());
        } else {
            // A new row gets pinyin only when one is given. Otherwise the column is left out and
            // takes its default.
            if (!TextUtils.isEmpty(stockInfo.mStockPingY)) {
                StringBuffer sb = new StringBuffer(
                        "insert into hx_stocklist(code,name,market,pinyin) values(");
                sb.append(sqlValue(stockInfo.mStockCode));
                sb.append(",");
                sb.append(sqlValue(stockInfo.mStockName));
                sb.append(",");
                sb.append(sqlValue(stockInfo.mMarket));
                sb.append(",");
                sb.append(sqlValue(stockInfo.mStockPingY));
                sb.append(")");
                executeSqlInHexin(sb.toString());
            } else {
                StringBuffer sb = new StringBuffer(
                        "insert into hx_stocklist(code,name,market) values(");
                sb.append(sqlValue(stockInfo.mStockCode));
                sb.append(",");
                sb.append(sqlValue(stockInfo.mStockName));
                sb.append(",");
                sb.append(sqlValue(stockInfo.mMarket));
                sb.append(")");
                executeSqlInHexin(sb.toString());
            }
        }
    }
    
    /**
     * 插入一个简体繁体字对照,用于测试繁体字
     */
    public void insertSimpleAndTraditionalLanguage(){
    	String code = "600000";
		String pinyin = "pfyh";
		String market = "17";
		// Fixed sample values are written as literals and not through sqlValue. Each call adds
		// another identical row, with only last_time differing.
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO hx_languagelog(code,pinyin,market,simplename,traditional,english,last_time)");
		sb.append(" values ('");
		sb.append(code);
		sb.append("','");
		sb.append(pinyin);
		sb.append("','");
		sb.append(market);
		sb.append("','");
		sb.append("浦发银行");
		sb.append("','");
		sb.append("浦發銀行");
		sb.append("','");
		sb.append("Pudong Development Bank");
		sb.append("','");
		sb.append(System.currentTimeMillis());
		sb.append("')");
		recordAdapter.execute(sb.toString());
    }
    
    /**
     * 从记录数据库中获取繁体名称
     * @param simpleName
     * @return
     */
    public String queryTraditional(String simpleName){
    	StringBuffer sb = new StringBuffer();
		sb.append("SELECT code,market,traditional");
		sb.append(" FROM ").append("hx_languagelog");
		sb.append(" WHERE simplename = ");
		sb.append(sqlValue(simpleName));
		// Returns simpleName unchanged when the cursor is null or no row matches.
		Cursor cursor = querySqlInRecord(sb.toString());
        try {
            if(cursor != null){
                int count = cursor.getCount();
                if (cursor.moveToFirst() && count > 0) {
                    // With several matches, the traditional name from the last row read is
                    // returned. A query with no ORDER BY leaves that order to SQLite.
                    for (int i = 0; i < count; ++i) {
                       simpleName = cursor.getString(2);
                        cursor.moveToNext();
                    }
                }
                closeDataCursor(cursor);
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return simpleName;
    }
    
    /**
     * 获取最近一次的价格精度
     * 
	 * @param code
     * @return 
     */
    public String queryStockPriceStep(String code){
    	// "01" is returned when the cursor is null, no row matches, or the query fails.
    	String defaultStepType = "01";
    	StringBuffer sb = new StringBuffer();
		sb.append("SELECT stepType");
		sb.append(" FROM ").append("hx_pricesteplog");
		sb.append(" WHERE code = ");
		sb.append(sqlValue(code));
		Cursor cursor = null;
		try {
			cursor = querySqlInRecord(sb.toString());
			if (cursor == null) {
				return defaultStepType;
			}
			int count = cursor.getCount();
			if (cursor.moveToFirst() && (count > 0)) {
				defaultStepType = "01";
				// The last row read decides the result, and a NULL stepType there resets it to
				// "01". Because insertStockPriceStep only appends, a code can have several rows.
				for (int i = 0; i < count; ++i) {
					if (cursor.getString(0) != null) {
						defaultStepType = cursor.getString(0);
					} else {
						defaultStepType = "01";
					}
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			Log.printStackTrace(e);
		} finally {
			closeDataCursor(cursor);
		}
		return defaultStepType;
    }
    
    public void insertStockPriceStep(String code,String priceStep){
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("INSERT INTO hx_pricesteplog(code,stepType)");
			buf.append(" values (");
			buf.append(sqlValue(code));
			buf.append(",");
			buf.append(sqlValue(priceStep));
			buf.append(")");
			// Always appends a new row, even when the code already has one. Failures are only
			// logged.
			this.recordAdapter.execute(buf.toString());
		} catch (Exception e) {
			Log.e(TAG_DATABASE, "插入失败---->"+e.getMessage());
		}
    }
    public void deleteStockPriceStepLog() {
    	if (recordAdapter != null) {
    		recordAdapter.execute("DELETE FROM hx_pricesteplog");
    		// Resetting the sqlite_sequence entry after the delete makes AUTOINCREMENT ids in this
    		// table start again from 1.
    		recordAdapter.execute("update sqlite_sequence set seq=0 where name= 'hx_pricesteplog'");
    	}
    }
}
