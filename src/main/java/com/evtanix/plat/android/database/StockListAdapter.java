/*
 * Provides the suggestion list for a stock search box. Typed text reaches
 * runQueryOnBackgroundThread, which either reacts to a few keywords, sends a server search guarded
 * by a 3000 ms timeout timer, or builds a SQL query on the local stock table. Server replies are
 * parsed into stock records, turned into a cursor through a UNION ALL query and posted to a
 * Handler together with any local fallback result; the Handler swaps the cursor in on its own
 * thread. getView binds each row, highlighting the typed text in code, name and pinyin, and offers
 * an icon that adds the stock to the self-stock list. The constraint field, the cursor field and
 * the map of request send times are shared by the filter worker thread, the network callback and
 * the timer thread.
 */
package com.evtanix.plat.android.database;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.QsConfigManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.common.util.SPHelper;
import com.evtanix.logcat.LogcatTools;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.database.SelfStockChangeListener;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Two cursors are in play: getView binds from the adapter's own cursor (getCursor), while the
 * position lookups such as getStockCode read the cursor field; the handler updates both when a
 * result arrives, but setCursorData updates only the field.
 */
public class StockListAdapter extends CursorAdapter implements SelfStockChangeListener {

    public final static String TAG = "StockListAdapter";

    /**
     * Typing exactly this text, with matching case, opens the function item dialog instead of
     * searching.
     */
    public static String SHOW_APP_INFO_KEY2 = "HEXIN";
    public static final int HANDLE_SHOW_APPINFO = 1;
    public static final int HANDLE_SHOW_TOAST = 2;
    public static final int HANDLE_SHOW_FUNCTION_ITEM = 3;
    public static final int HANDLE_SHOW_ADDSELFCODE_ERROR = 4;

    public static final int HANDLE_NOTIFYDATASETCHANGED = 5;
    public static final int HANDLER_SHOW_SERVICE_DATA = 6;

    /**
     * Key under which dispatchShowServiceData stores the search text in the message bundle.
     */
    private static final String BUNDLE_EDIT_KEY = "bundle_key";

    // 跳转日志开关
    public static String SET_LOG = "setlog";
    /**
     * Typed in any letter case, this keyword toggles speed logging instead of searching.
     */
    public static String SET_SPEED_LOG = "speed";

    /**
     * Gates both toast kinds in the handler, including the failed self-stock add message;
     * displayToast is a separate flag.
     */
    private boolean isShowTost = false; // 是否显示错误提示不可加入
    /**
     * Enables the first server-search branch in runQueryOnBackgroundThread, which also needs a
     * live network and at least the resource-configured number of characters.
     */
    private boolean isSearchNumber = false;

    /**
     * Both drawables are loaded once in the constructor and shared by every row's self-stock icon.
     */
    private Drawable addToSelfcode;
    private Drawable addedToSelfcode;
    protected Context context;
    protected Cursor cursor;
    protected Handler handler;
    protected String constraint;
    protected boolean displayToast = false;
    protected boolean isDisplayHistory = false;
    private LayoutInflater inflater = null;

    /**
     * When set, digit input in queryStock is matched as a prefix of code or name instead of by the
     * length-specific rules.
     */
    private boolean isXinSB = false;
    /**
     * Also selects the row layout for newly inflated rows, adds codelen=5 to server requests,
     * drops codes longer than five characters from replies and turns off the local fallback after
     * a timeout.
     */
    private boolean isHkStock = false;//是否是香港市场
    /**
     * Only the first listener passed to setOnDataSetListener is kept.
     */
    private OnDataSetListener mOnDataSetListener = null;
    /**
     * One Timer thread runs the timeout tasks; timerTaskForRequeryStock is the pending one and is
     * replaced on every server request.
     */
    final Timer timerForQueryStock = new Timer();
    TimerTask timerTaskForRequeryStock = null;
    /**
     * The same value is the window in which isReceiveInValidPeriod accepts a reply, so the timeout
     * and the validity check agree at 3000 ms.
     */
    private Long period = 3000L;//timetask default delay
    /**
     * Maps a request task to its send time in milliseconds. It is emptied before each new request
     * and by the timeout, so it holds at most the latest request; access is synchronized on the
     * map because the filter thread, the network callback and the timer thread all touch it.
     */
    HashMap<NetWorkClientTask, Long> netWorkClientTaskMap = new HashMap<NetWorkClientTask, Long>();
    private boolean mIsConnectFalse = false;
    /**
     * Must be set whenever stockInfo is non-null, because the handler calls it without a null
     * check after a result arrives.
     */
    public notifyReceiveStockSearchInfoListener nrssil;
    /**
     * When non-null at the next search result, its market name picks the row index passed to
     * nrssil; it is then cleared, so it applies to one result only.
     */
    public EQBasicStockInfo stockInfo = null;

    public StockListAdapter(Context context, Cursor cursor, boolean displayToast) {
        super(context, cursor, true);
        this.context = context;
        this.cursor = cursor;
        this.displayToast = displayToast;

        addToSelfcode = context.getResources().getDrawable(R.drawable.add_to_selfcode);
        addedToSelfcode = context.getResources().getDrawable(R.drawable.added_to_selfcode);

        // Created without a Looper argument, so messages run on the thread that constructs the
        // adapter; results from the filter, network and timer threads reach the list only through
        // here.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLE_SHOW_APPINFO:
                        showFunctionItems();
                        break;
                    case HANDLE_NOTIFYDATASETCHANGED:
                        notifyDataSetChanged();
                        break;
                    // A non-String obj leaves the message null; nothing is shown unless isShowTost
                    // is set.
                    case HANDLE_SHOW_TOAST:
                    case HANDLE_SHOW_ADDSELFCODE_ERROR:
                        if (isShowTost) {
                            String message = null;
                            if (msg.obj instanceof String) {
                                message = (String) msg.obj;
                            }
                            showToast(message);
                        }
                        break;
                    // Posted by dispatchShowServiceData and searchHexinDB; changeCursor swaps the
                    // adapter's cursor and CursorAdapter closes the previous one.
                    case HANDLER_SHOW_SERVICE_DATA:
                        Log.i(TAG, "StockListAdapter HANDLER_SHOW_SERVICE_DATA");
                        Cursor strustCursor = (Cursor) msg.obj;
                        // A null cursor still goes to changeCursor, emptying the list, while the
                        // cursor field keeps its previous value.
                        if (msg.obj != null) {
                            strustCursor = (Cursor) msg.obj;
                            StockListAdapter.this.cursor = strustCursor;
                        }
                        changeCursor(strustCursor);
                        // In HK mode, a five-character search triggers onDataSet once the new
                        // cursor is in place.
                        if (constraint != null && constraint.length() == 5 && isHkStock) {
                            if (mOnDataSetListener != null) {
                                mOnDataSetListener.onDataSet();
                            }
                        }
                        if (stockInfo != null) {
                            // getMarketId reads the cursor field set just above. The loop stops at
                            // the first matching row from the end and never tests index 0, which
                            // is the result when no later row matches; an empty or null cursor
                            // gives -1. Example: markets [A, B, C] with B wanted tests index 2
                            // (C), then 1 (B), and passes 1.
                            int finalposition;
                            // 从后往前查找与指定市场匹配的位置
                            for (finalposition = (strustCursor == null ? 0 : strustCursor.getCount()) - 1; finalposition > 0
                                    && !HexinUtils.isMatchingByHexinMarketAndMarketName(getMarketId(finalposition), stockInfo.mMarketName); finalposition--) {
                            }
                            nrssil.notifyStockSearchBack(finalposition);
                            stockInfo = null;
                        }
                        break;

                }
            }
        };
        // Overwrites the static keyword for every instance; runQueryOnBackgroundThread compares it
        // with lower-cased input, so only a lowercase resource value can ever match.
        SET_LOG = context.getString(R.string.set_log_key);
        inflater = LayoutInflater.from(context);
    }

    /**
     * 控制错误提示
     */
    public void setDisplayToast(boolean displayToast) {
        this.displayToast = displayToast;
    }


    /**
     * Called only from the handler, so the toast is built on the handler's thread; it is centred
     * on screen.
     */
    private void showToast(String message) {
        HXToast t = HXToast.makeText(context, message,
                4000, 0);
        t.setGravity(Gravity.CENTER);
        t.show();
    }

    /**
     * Null is ignored. The cursor is stored only in the field, not passed to changeCursor, so
     * getView keeps binding from the adapter's own cursor while the position lookups use the new
     * one.
     */
    public void setCursorData(Cursor c, String constraint) {
        if (c == null) {
            return;
        }
        cursor = c;
        this.constraint = constraint;
        this.notifyDataSetChanged();
    }

    /**
     * 添加自选股的请求
     */
    private void requestAddSelfStock(EQBasicStockInfo stockInfo) {
        // Runs on the click; when addSelfcode reports failure, the duplicate message is posted to
        // the handler and is shown only if isShowTost is set.
        if (stockInfo == null) {
            return;
        } else {
            boolean bRet = MiddlewareProxy.addSelfcode(2299, -1, stockInfo.mStockCode, null, stockInfo.mMarket);
            if (!bRet) {
                Message msg = new Message();
                msg.what = HANDLE_SHOW_ADDSELFCODE_ERROR;
                msg.obj = context.getString(R.string.self_add_duplicate);
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * getView below inflates and binds rows itself without calling newView or bindView, so these
     * two methods are not reached from it.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

    }

    /**
     * In the HK layout v3 and icon2 stay null and icon is the market icon; in the other layout
     * icon is the self-stock button and icon2 the market icon.
     */
    class ViewHolder {
        TextView v1;
        TextView v2;
        TextView v3;
        TextView v4;
        ImageView icon;
        ImageView icon2;
    }


    /**
     * A row is inflated only when no convertView is offered; otherwise the holder kept in its tag
     * is reused, so a row keeps the layout chosen by isHkStock when it was first inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertView == null) {
            if (isHkStock) {
                convertView = inflater.inflate(R.layout.view_simple_table_hkstock, arg2, false);
                ThemeManager.setGlobalBackground(convertView);
                holder = new ViewHolder();
                int iTextColor = ThemeManager.getColor(context, R.color.textblack);
                holder.v1 = (TextView) convertView.findViewById(R.id.search_log_list_item0);
                holder.v1.setTextColor(iTextColor);
                holder.v2 = (TextView) convertView.findViewById(R.id.search_log_list_item1);
                holder.v2.setTextColor(iTextColor);
                holder.icon = (ImageView) convertView.findViewById(R.id.tv_ggt_market);
                holder.v4 = (TextView) convertView.findViewById(R.id.search_log_list_item_tip);
                holder.v4.setTextColor(iTextColor);
                convertView.setTag(holder);
            } else {
                convertView = inflater.inflate(R.layout.view_simple_table_item4, arg2, false);
                ThemeManager.setGlobalBackground(convertView);
                holder = new ViewHolder();
                int iTextColor = ThemeManager.getColor(context, R.color.textblack);
                holder.v1 = (TextView) convertView.findViewById(R.id.search_log_list_item0);
                holder.v1.setTextColor(iTextColor);
                holder.v2 = (TextView) convertView.findViewById(R.id.search_log_list_item1);
                holder.v2.setTextColor(iTextColor);
                holder.v3 = (TextView) convertView.findViewById(R.id.search_log_list_item2);
                holder.v3.setTextColor(iTextColor);
                holder.v4 = (TextView) convertView.findViewById(R.id.search_log_list_item_tip);
                holder.v4.setTextColor(iTextColor);
                holder.icon = (ImageView) convertView.findViewById(R.id.is_self_code);
                holder.icon2 = (ImageView) convertView.findViewById(R.id.ggt_market);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        getCursorDataView(position, holder);

        // A new listener is attached on each bind; it returns false so the touch still reaches the
        // row's normal click handling after the keyboard is hidden.
        convertView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (keyboardListener != null) {
                    keyboardListener.hideSoftKeyboard();
                }
                return false;
            }
        });
        return convertView;

    }

    private void getCursorDataView(int position, ViewHolder holder) {
        // A closed cursor, for example after closeCursor closed the same object, leaves the row
        // showing whatever it was last bound with.
        Cursor cursor = getCursor();
        if (cursor.isClosed()) {
            return;
        }
        // The cursor is moved only when needed, because the position lookups such as getStockCode
        // move the same cursor between binds.
        if (cursor.getPosition() != position) {
            cursor.moveToPosition(position);
        }
        // The tip view shows only on the first row and only while history is displayed.
        if (isDisplayHistory && cursor.getPosition() == 0) {
            holder.v4.setVisibility(View.VISIBLE);
        } else {
            holder.v4.setVisibility(View.GONE);
        }
        CharSequence result = "";
        // In the queries that name their columns, index 1 is code, 2 name, 3 pinyin, 4 market, 5
        // pinyin_key and 6 code_key; result keeps the highlighted code for the self-stock check
        // below.
        if (cursor.getColumnCount() >= 6) {
            String codePinyin = cursor.getString(5);
            String stockCode = cursor.getString(6);
            CharSequence showCodeKey = null;
            CharSequence showPinyinKey = null;
            // When code_key contains the typed text, the same character range of the code is
            // highlighted; for example code 600519 with input 05 gives start 2 and end 4. Rows
            // from mokeCursorByList have an empty code_key, so they use the overload that searches
            // the code for the text itself.
            if (stockCode != null) {
                if (stockCode.contains(constraint)) {
                    int start = stockCode.toUpperCase().indexOf(constraint.toUpperCase());
                    int end = start + constraint.length();
                    showCodeKey = HexinUtils.getHighLightValue(cursor.getString(1), start, end);
                    result = showCodeKey;
                } else {
                    showCodeKey = HexinUtils.getHighLightValue(cursor.getString(1), constraint);
                    result = showCodeKey;
                }
            } else {
                showCodeKey = HexinUtils.getHighLightValue(cursor.getString(1), constraint);
                result = showCodeKey;
            }
            holder.v1.setText(showCodeKey);

            // The range found in pinyin_key is used to highlight both the name (column 2) and,
            // outside HK mode, the pinyin (column 3).
            if (codePinyin != null) {
                if (codePinyin.contains(constraint)) {
                    int start = codePinyin.toUpperCase().indexOf(constraint.toUpperCase());
                    int end = start + constraint.length();
                    showPinyinKey = HexinUtils.getHighLightValue(cursor.getString(2), start, end);
                    holder.v2.setText(showPinyinKey);
                    if (!isHkStock) {
                        holder.v3.setText(HexinUtils.getHighLightValue(cursor.getString(3), start, end));
                    }

                } else {

                    holder.v2.setText(HexinUtils.getHighLightValue(cursor.getString(2), constraint));
                    if (!isHkStock) {
                        holder.v3.setText(HexinUtils.getHighLightValue(cursor.getString(3), constraint));
                    }
                }
            } else {
                holder.v2.setText(HexinUtils.getHighLightValue(cursor.getString(2), constraint));
                if (!isHkStock) {
                    holder.v3.setText(HexinUtils.getHighLightValue(cursor.getString(3), constraint));
                }
            }
            // Market ids 73 and 153 each select their own icon; any other id leaves the icon
            // unchanged.
            if (isHkStock) {
                int marketId = cursor.getInt(4);
                String marketNameHK = HexinApplication.getHxApplication().getResources().getString(R.string.ggt_null_name);

                if (String.valueOf(marketId).equals("73")) {
                    holder.icon.setImageResource(R.drawable.ic_ggt_hhk);
                } else if (String.valueOf(marketId).equals("153")) {
                    holder.icon.setImageResource(R.drawable.ic_ggt_shk);
                }
            } else {
                holder.icon2.setVisibility(View.GONE);
                holder.v3.setVisibility(View.VISIBLE);
                // The market icon is hidden and v3 shown first, because recycled rows may still
                // carry the previous row's state; only markets 73 and 153 swap v3 for the icon.
                if ("73".equals(cursor.getString(4)) || "153".equals(cursor.getString(4))) {

                    int marketId = cursor.getInt(4);
                    String marketNameHK = HexinApplication.getHxApplication().getResources().getString(R.string.ggt_null_name);

                    if (String.valueOf(marketId).equals("73")) {
                        holder.icon2.setImageResource(R.drawable.ic_ggt_hhk);
                    } else if (String.valueOf(marketId).equals("153")) {
                        holder.icon2.setImageResource(R.drawable.ic_ggt_shk);
                    }


                    holder.icon2.setVisibility(View.VISIBLE);
                    holder.v3.setVisibility(View.GONE);
                }

            }
        } else {
            result = "";
        }
        // toString drops the highlight spans, so the plain code together with the market as text
        // forms the self-stock lookup key.
        if (holder.icon != null && !isHkStock) {
            boolean isSelf = MiddlewareProxy.isSelfStock(result.toString(), cursor.getInt(4) + "");
            if (isSelf) {
                holder.icon.setImageDrawable(addedToSelfcode);
                holder.icon.setOnClickListener(null);
            } else {
                holder.icon.setImageDrawable(addToSelfcode);
                // The tag carries code and market to the click handler, which reads them back
                // instead of the row's current cursor position.
                holder.icon.setTag(new EQBasicStockInfo("", result.toString(), cursor.getInt(4) + ""));
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The icon switches to the added drawable and loses its listener right
                        // after the request, whatever addSelfcode returns; a failure is reported
                        // only through the toast.
                        if (v.getTag() == null) {
                            return;
                        }
                        requestAddSelfStock((EQBasicStockInfo) v.getTag());
                        if (v instanceof ImageView) {
                            ((ImageView) v).setImageDrawable(addedToSelfcode);
                            v.setOnClickListener(null);
                        }
                    }
                });
            }

        }

    }

    /**
     * Returns the code column, or an empty string when the cursor is null or has fewer than two
     * columns; this is the text a chosen suggestion turns into.
     */
    @Override
    public String convertToString(Cursor cursor) {
        String cur;
        if (cursor != null
                && cursor.getColumnCount() > 1) {
            cur = cursor.getString(1);
            return cur;
        }
        return "";
    }

    public void setIsXinSB(boolean isXinSB) {
        this.isXinSB = isXinSB;
    }


    /**
     * 后台线程执行搜索
     */
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor ret = null;

        // The filter calls this on its worker thread. The typed text goes into the shared
        // constraint field, which getView, the timeout task and the network callback also read.
        this.constraint = (String) constraint;
        if (this.constraint != null && this.constraint.length() >= 1) {

            // For keywords and server searches null is returned; the filter then leaves the
            // current cursor in place and the handler delivers any later result.
            if (this.constraint.equals(SHOW_APP_INFO_KEY2)) {
                handler.sendEmptyMessage(HANDLE_SHOW_APPINFO);
                return null;
            } else if (this.constraint.toLowerCase().equals(SET_LOG)) {
                Log.turnLogEnable();
                return null;
            } else if (this.constraint.toLowerCase().equals(SET_SPEED_LOG)) // 主要用于测速
            {
                Log.turnSpeedLogEnable();
                return null;
            } else {
                // 页面搜索控制开关，数据中心配置项：stock_query_need_request_from_server
                // ==10000 则从服务器请求搜索
                // !=10000 则本地搜索
                boolean isNeedRequestFromServer = false;
                int result = MiddlewareProxy.getFunctionManager().getProperty(
                        "stock_query_need_request_from_server", 10000);
                if (10000 == result) {
                    isNeedRequestFromServer = true;
                }
                // Integer.valueOf throws NumberFormatException if this resource is not a number.
                int searchNumber = Integer.valueOf(context.getResources().getString(R.string.ggt_stock_search_number));
                // 从服务器获取搜索信息，并开启超时定时器，超时之后从本地搜，同时忽略返回内容
                if (isNeedRequestFromServer && HXNetworkManager.isAvaliable() && isSearchNumber && this.constraint.length() >= searchNumber) {
                    // With server search on, this branch and the next send any input of two or
                    // more characters, even without a network; a single character goes to the
                    // server only when the network is up, isSearchNumber is set and the resource
                    // number is 1 or less. Everything else is searched locally.
                    requestStockSearchString(this.constraint);
                    return null;
                } else if (isNeedRequestFromServer && this.constraint.length() >= 2) {
                    requestStockSearchString(this.constraint);
                    return null;
                } else {
                    // 如果本地搜索
                    if (getFilterQueryProvider() != null) {
                        // A FilterQueryProvider set by the caller takes precedence over
                        // queryStock.
                        ret = getFilterQueryProvider().runQuery(constraint);
                    } else {
                        // The local result also goes into the field so getStockCode and the other
                        // lookups see it.
                        ret = queryStock(this.constraint);
                        cursor = ret;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 向服务器请求股票搜索
     */
    private boolean requestStockSearchString(final String constraint) {
        // The timeout starts before sending; emptying the map then makes replies to any earlier
        // request find no send time and count as late. The new task's send time is recorded once
        // request returns.
        stopAndRestartTask();
        clearReferenceForNetWorkClientTask();
        NetWorkClientTask   task = MiddlewareProxy.request(8001, 8002, -1, buildRequestText(constraint),
                new DataHandleDelegateListener() {

                    // A reply inside the window cancels the pending timeout; a parsed table shows
                    // its rows, and an unusable reply falls back to the local database (outside HK
                    // mode) so the list still updates.
                    @Override
                    public void receiveData(StuffBaseStruct struct,
                                            NetWorkClientTask receiveTask) {
                        // 如果在规定时间返回，则更新cursor内容
                        if (isReceiveInValidPeriod(receiveTask)) {
                            // 关闭数据库请求超时task
                            if (timerTaskForRequeryStock != null) {
                                timerTaskForRequeryStock.cancel();
                            }
                            if (struct instanceof StuffTableStruct) {
                                boolean bSuccess = parseStockSearchData((StuffTableStruct) struct, constraint);
                                // 数据解析成功，则忽略本地搜索，否则，从本地搜索
                                if (!bSuccess) {
                                    searchHexinDB(constraint);
                                }
                            } else {
                                if (StockListAdapter.this.constraint != null && StockListAdapter.this.constraint.length() == 5 && isHkStock) {
                                    if (mOnDataSetListener != null) {
                                        mOnDataSetListener.onDataSet();
                                    }
                                }
                                Log.e(TAG, "StockListAdapter the strust type is not right");
                                if (!isHkStock) {
                                    searchHexinDB(constraint);
                                }
                            }
                        } else {
                            // A late reply is otherwise ignored, because the timer has already run
                            // the local search; in HK mode, where the timer does no local search,
                            // a five-character search with a listener set still parses and shows
                            // it.
                            if (StockListAdapter.this.constraint != null && StockListAdapter.this.constraint.length() == 5 && isHkStock) {
                                if (mOnDataSetListener != null && struct instanceof StuffTableStruct) {
                                    parseStockSearchData((StuffTableStruct) struct, constraint);
                                }
                            }
                        }
                    }
                }, true,
                true, false, false);
        synchronized (netWorkClientTaskMap) {
            netWorkClientTaskMap.put(task, System.currentTimeMillis());
        }
        return false;
    }

    /**
     * 从本地搜索
     * 请求失败的情况下，直接从本地数据库查询信息呈现视图
     */
    private Cursor searchHexinDB(String constraint) {
        // Runs the local query on the calling thread, the timer thread or the network callback,
        // and posts the cursor, possibly null, to the handler.
        Cursor ret = null;
        ret = queryStock(constraint);
        Message message = new Message();
        message.what = HANDLER_SHOW_SERVICE_DATA;
        message.obj = ret;
        handler.sendMessage(message);
        return ret;
    }

    /**
     * 构建股票搜索请求字符串
     */
    private String buildRequestText(String constraint) {
        // Builds newline-separated key=value lines; input 600 gives match_stock=600, startlimit=0
        // and endlimit=20 on three lines, and HK mode appends codelen=5 as a fourth.
        StringBuffer sb = new StringBuffer();
        String receiveString = "match_stock=" + constraint + "\n" + "startlimit=0\n" + "endlimit=20";
        if (isHkStock) {
            receiveString = receiveString + "" + "\n" + "codelen=5";
        }
        sb.append(receiveString);
        return sb.toString();
    }

    /**
     * A reply counts only if its task is still in the map and less than period has passed.
     * Example: sent at 1000 ms, received at 3500 ms gives 2500 < 3000, valid; received at 4200 ms
     * gives 3200, late.
     */
    private boolean isReceiveInValidPeriod(NetWorkClientTask receiveTask) {
        Long requestTime = 0L;
        Long currentTimeInMills = 0L;
        synchronized (netWorkClientTaskMap) {
            requestTime = netWorkClientTaskMap.get(receiveTask);
        }
        if (requestTime == null) {
            return false;
        } else {
            currentTimeInMills = System.currentTimeMillis();
            return currentTimeInMills - requestTime < period ? true : false;
        }
    }

    /**
     * Cancelling and replacing the task means only the newest request's timeout can fire. After
     * period it empties the map, so the reply counts as late, and outside HK mode it searches
     * locally with whatever constraint holds at that moment.
     */
    public void stopAndRestartTask() {
        if (timerTaskForRequeryStock != null) {
            timerTaskForRequeryStock.cancel();
            timerTaskForRequeryStock = null;
        }
        timerTaskForRequeryStock = new TimerTask() {

            @Override
            public void run() {
                mIsConnectFalse = true;
                clearReferenceForNetWorkClientTask();
                // 数据库搜索定时器生效且不是港股模式
                if (!isHkStock) {
                    searchHexinDB(constraint);
                }
            }
        };
        timerForQueryStock.schedule(timerTaskForRequeryStock, period);
    }

    /**
     * 对NetWorkClientTask对象上的引用直接清除掉，让(GC)回收掉对象。
     */
    private void clearReferenceForNetWorkClientTask() {
        // isReceiveInValidPeriod depends on the map being empty afterwards, so replies to tasks
        // cleared here are rejected.
        synchronized (netWorkClientTaskMap) {
            netWorkClientTaskMap.clear();
        }
        Set<NetWorkClientTask> clientTaskSet = netWorkClientTaskMap.keySet();
        if (clientTaskSet != null) {
            Iterator<NetWorkClientTask> iterator = clientTaskSet.iterator();
            while (iterator.hasNext()) {
                QueueManagement.remove(iterator.next());
            }
        }

    }

    /**
     * 解析从服务器请求到的股票搜索信息
     *
     * @return 解析成功与否
     */
    private boolean parseStockSearchData(StuffTableStruct struct, String constraint) {
        // These three extended values are only logged.
        Integer newVersion = (Integer) struct
                .getExtData(34066);

        Integer marketType = (Integer) struct
                .getExtData(34067);
        Long timestamp = (Long) struct
                .getExtData(34068);

        int row = struct.getRow();
        int col = struct.getCol();
        Log.d("StockListSyncManager", "row=" + row + "|marketType="
                + marketType + "|newVersion = " + newVersion);
        // 增加市场排位,加密数字字段，用于搜索优化以及加速（拼音或者英文可以被加密为数据，实现去取，查询数据都数字化）
        String[][] stocklistData = new String[row][col + 3];
        // Each row holds the reply's col columns plus three more: index col holds the market
        // priority and col+1 and col+2 hold the keypad encodings of the values under ids 34064 and
        // 4. The data ids fill indexes 0 to 4 in the order of dataIds.
        String[] hxDBDataColumn = {
                "",
                "code",
                "name",
                "pinyin",
                "market",
                "market_order",
                "pinyin_key",
                "code_key",
        };
        int[] dataIds = {34065, 4, 55, 34064, 2};

        for (int i = 0; i < dataIds.length; i++) {
            String[] data = struct
                    .getData(dataIds[i]);
            // An id missing from the reply leaves its index null in every row.
            if (data != null) {
                for (int j = 0; j < row; j++) {
                    String field = data[j];
                    // Single quotes are doubled because mokeCursorByList places these values
                    // inside SQL string literals; a'b becomes a''b.
                    stocklistData[j][i] = field.replace("'", "''");
                    // 拼音加密
                    int type = dataIds[i];
                    switch (type) {
                        case 34064:
                            stocklistData[j][col + 1] = getEncodeNumber(field);
                            break;
                        case 4:
                            stocklistData[j][col + 2] = getEncodeNumber(field);
                            break;
                        case 2:
                            stocklistData[j][col] = getMarketPriority(field);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        ArrayList<EQBasicStockInfo> basicInfoList = new ArrayList<EQBasicStockInfo>();
        HashSet<String> hkCode = new HashSet<String>();
        //解析  服务器返回的数据
        for (int i = 0; i < stocklistData.length; i++) {
            if (stocklistData[i] == null) {
                continue;
            }
            // Rows have col+3 entries, so a reply with fewer than five columns yields no records;
            // with col 5 each row has 8 entries and is kept.
            if (stocklistData[i].length < 8) {
                continue;
            }
            EQBasicStockInfo stockInfo = new EQBasicStockInfo();
            stockInfo.mStockCode = stocklistData[i][1];
            stockInfo.mStockName = stocklistData[i][2];
            stockInfo.mStockPingY = stocklistData[i][3];
            stockInfo.mMarket = stocklistData[i][4];
            // Which derived value sits at index 5 depends on col; with col 5 it is the market
            // priority from getMarketPriority.
            stockInfo.mMarketType = Integer.parseInt(stocklistData[i][5]);

            if (!isHkStock) {
                basicInfoList.add(stockInfo);
            } else {
                // In HK mode codes longer than five characters are dropped, and each (code,
                // market) pair is kept once: 00001 on market X twice keeps one entry, while 00001
                // on markets X and Y keeps both.
                if (stockInfo.mStockCode.length() > 5) {
                    continue;
                }
                if (hkCode.contains(stockInfo.mStockCode)) {
                    boolean isExists = false;
                    for (EQBasicStockInfo eqBasicStockInfo : basicInfoList) {
                        if (eqBasicStockInfo.mStockCode.equals(stockInfo.mStockCode)
                                && eqBasicStockInfo.mMarket.equals(stockInfo.mMarket)) {
                            isExists = true;
                            break;
                        }
                    }
                    if (!isExists) {
                        basicInfoList.add(stockInfo);
                    }
                    continue;
                }
                hkCode.add(stockInfo.mStockCode);
                basicInfoList.add(stockInfo);
            }
        }
        // In HK mode even an empty list is posted, which empties the shown list; outside HK mode
        // an empty list returns false so the caller searches locally.
        if (basicInfoList.size() > 0 || isHkStock) {
            Cursor hexinDBSearchResult = mokeCursorByList(basicInfoList);
            //发送显示数据解析的消息
            dispatchShowServiceData(hexinDBSearchResult, constraint);
            return true;
        } else {
            if (StockListAdapter.this.constraint != null && StockListAdapter.this.constraint.length() == 5 && isHkStock) {
                if (mOnDataSetListener != null) {
                    mOnDataSetListener.onDataSet();
                }
            }
            return false;
        }

    }

    /**
     * Hands the cursor to the handler so changeCursor runs on the handler's thread, with the
     * search text in the bundle under BUNDLE_EDIT_KEY.
     */
    public void dispatchShowServiceData(Cursor cursor, String editStr) {
        Log.i(TAG, "StockListAdapter dispatchShowServiceData");
        Message message = new Message();
        message.what = HANDLER_SHOW_SERVICE_DATA;
        message.obj = cursor;
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_EDIT_KEY, editStr);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * 将请求回来的数据装填为Cursor
     */
    public Cursor mokeCursorByList(ArrayList<EQBasicStockInfo> stockInfoList) {
        if (stockInfoList == null || stockInfoList.size() < 0) {
            return null;
        }
        // The first SELECT reads no rows (where 1=0) but supplies the column names; each record
        // then adds a literal row with code, name, pinyin and market and empty strings elsewhere.
        StringBuffer buffer = new StringBuffer();
        buffer.append(" SELECT _id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order");
        buffer.append(" from "
                + TABLE_NAME + " where 1=0 ");
        buffer.append(" UNION ALL ");
        for (int i = 0; i < stockInfoList.size(); i++) {
            EQBasicStockInfo info = stockInfoList.get(i);
            String ss = String.format(
                    " SELECT '%s','%s','%s','%s','%s','%s','%s','%s','%s'", "", info.mStockCode, info.mStockName,
                    info.mStockPingY, info.mMarket, "", "", "", "");
            buffer.append(ss);
            buffer.append(" UNION ALL ");
        }
        // Cuts the statement at the last UNION ALL. Two records give header UNION ALL row1 UNION
        // ALL row2; an empty list leaves only the header, so the cursor has the right columns and
        // no rows.
        String sql = buffer.substring(0, buffer.lastIndexOf("UNION ALL"));
        Cursor cursor = MiddlewareProxy.queryWithSql(sql);
        return cursor;
    }

    /**
     * 获取市场order
     */
    private String getMarketPriority(String market) {
        // Market strings 17 and 33 get 2 and 1, every other market 0; the value fills the market
        // priority column of parsed rows.
        if ("17".equals(market)) {
            return "2";
        }
        if ("33".equals(market)) {
            return "1";
        }
        return "0";
    }


    /**
     * 获得字符串的搜索加密值
     */
    private String getEncodeNumber(String str) {
        // Maps letters to keypad digits after lower-casing (abc 2, def 3, ghi 4, jkl 5, mno 6,
        // pqrs 7, tuv 8, wxyz 9) and copies other characters; PA600 becomes 72600 and null becomes
        // an empty string.
        StringBuffer encode = new StringBuffer();
        if (str != null) {
            str = str.toLowerCase();
            int countStrLen = str.length();
            for (int i = 0; i < countStrLen; i++) {
                char curStr = str.charAt(i);
                switch (curStr) {
                    case 'a':
                    case 'b':
                    case 'c':
                        encode.append("2");
                        break;
                    case 'd':
                    case 'e':
                    case 'f':
                        encode.append("3");
                        break;
                    case 'g':
                    case 'h':
                    case 'i':
                        encode.append("4");
                        break;
                    case 'j':
                    case 'k':
                    case 'l':
                        encode.append("5");
                        break;
                    case 'm':
                    case 'n':
                    case 'o':
                        encode.append("6");
                        break;
                    case 'p':
                    case 'q':
                    case 'r':
                    case 's':
                        encode.append("7");
                        break;
                    case 't':
                    case 'u':
                    case 'v':
                        encode.append("8");
                        break;
                    case 'w':
                    case 'x':
                    case 'y':
                    case 'z':
                        encode.append("9");
                        break;
                    default:
                        encode.append(str.charAt(i));
                        break;
                }
            }
        }
        return encode.toString();
    }

    /**
     * Shows the text from getQAInfo in a dialog with a single OK button.
     */
    private final void showAppInfo() {
        String str = MiddlewareProxy.getQAInfo();
        AlertDialog.Builder appInfoDialog = new AlertDialog.Builder(context);
        appInfoDialog.setTitle(R.string.app_info_title);
        appInfoDialog.setMessage(str);
        appInfoDialog.setPositiveButton(R.string.button_ok, null);
        appInfoDialog.create().show();
    }

    /**
     * Choices index into the function_items resource array; only 0, 1, 2, 6, 7 and 8 have a case,
     * and any other choice does nothing.
     */
    private void showFunctionItems() {
        new AlertDialog.Builder(context)
                .setTitle("Function Items")
                .setItems(context.getResources().getStringArray(R.array.function_items),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StringBuffer sb = null;
                                switch (which) {
                                    case 0:
                                        showAppInfo();
                                        break;
                                    case 1:
                                        sb = new StringBuffer();
                                        // User name and id fall back to empty strings when the
                                        // user info or the field is null.
                                        String userName = MiddlewareProxy.getUserInfo() != null && MiddlewareProxy.getUserInfo().getUserName() != null ?
                                                MiddlewareProxy.getUserInfo().getUserName() : "";
                                        String userId = MiddlewareProxy.getUserInfo() != null && MiddlewareProxy.getUserInfo().getUserid() != null ?
                                                MiddlewareProxy.getUserInfo().getUserid() : "";
                                        sb.append(context.getResources().getString(R.string.upload_log_url))
                                                .append("platform=gphone")
                                                .append("&appver=").append("G037.08.55.1.33")
                                                .append("&username=").append(userName)
                                                .append("&userid=").append(userId);
                                        LogcatTools.getLogcatTools().postFile(context, sb.toString(), userName);
                                        break;
                                    case 2:
                                        sb = new StringBuffer();
                                        String userName2 = MiddlewareProxy.getUserInfo() != null && MiddlewareProxy.getUserInfo().getUserName() != null ?
                                                MiddlewareProxy.getUserInfo().getUserName() : "";
                                        String userId2 = MiddlewareProxy.getUserInfo() != null && MiddlewareProxy.getUserInfo().getUserid() != null ?
                                                MiddlewareProxy.getUserInfo().getUserid() : "";
                                        sb.append(context.getResources().getString(R.string.upload_log_url))
                                                .append("platform=gphone")
                                                .append("&appver=").append("G037.08.55.1.33")
                                                .append("&username=").append(userName2)
                                                .append("&userid=").append(userId2);
                                        // Same query string as the previous case; the two cases
                                        // differ only in what LogcatTools posts.
                                        LogcatTools.getLogcatTools().postKlineCache(context, sb.toString(), userName2);
                                        break;
                                    case 6:
                                        LogcatTools.getLogcatTools().delKlineCache(context);
                                        break;
                                    case 7:
                                        showMastServerInfo();
                                        break;
                                    case 8:
                                        // Asks QsConfigManager to request its configuration again.
                                        QsConfigManager.getInstance()
                                                .request();
                                        break;


                                }

                            }
                        }).show();
    }

    public void showMastServerInfo() {
        String str = null;
        String serverList = SPHelper
                .getStringSPValue(context,
                        "mast_server_list",
                        "mast_server_list_key");
        // Reads the list saved in shared preferences; null shows a message that no server
        // information exists.
        if (serverList == null) {
            str = "无最优服务器信息,请确认后台是否支持";
        } else {
            str = "最优服务器列表：\n" + serverList;
        }
        AlertDialog.Builder appInfoDialog = new AlertDialog.Builder(context);
        appInfoDialog.setTitle(R.string.app_info_title);
        appInfoDialog.setMessage(str);
        appInfoDialog.setPositiveButton(R.string.button_ok, null);
        appInfoDialog.create().show();
    }

    /**
     * A position past the end fails getCount, and a negative one makes moveToPosition return
     * false, so both return null; the read moves the shared cursor, which getCursorDataView
     * tolerates by seeking again.
     */
    public String getStockCode(int position) {
        String code = null;
        try {
            if (cursor != null && cursor.getCount() > position
                    && cursor.moveToPosition(position)
                    && cursor.getColumnCount() > 1) {
                code = cursor.getString(1);
            }
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Reads column 4 as an int and returns -1 when the row can't be read; the handler's market
     * search calls it row by row.
     */
    public int getMarketId(int position) {
        int marketId = -1;
        try {
            if (cursor != null && cursor.getCount() > position
                    && cursor.moveToPosition(position)
                    && cursor.getColumnCount() > 1) {
                marketId = cursor.getInt(4);
            }
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return marketId;
    }

    /**
     * Unlike the code and market lookups, this one catches no exception.
     */
    public String getStockName(int position) {
        String name = null;
        if (cursor != null
                && cursor.getCount() > position
                && cursor.moveToPosition(position)
                && cursor.getColumnCount() > 2) {

            name = cursor.getString(2);
        }

        return name;
    }

    /**
     * Returns column 3, the pinyin in the named-column queries, or null when the row can't be
     * read.
     */
    public String getStockPingY(int position) {
        String py = null;
        if (cursor != null
                && cursor.getCount() > position
                && cursor.moveToPosition(position)
                && cursor.getColumnCount() > 3) {

            py = cursor.getString(3);
        }

        return py;
    }

    /**
     * Fills code, name, pinyin and market but not mMarketType; any exception is logged.
     */
    public EQBasicStockInfo getEQBasicStockInfo(int position) {
        EQBasicStockInfo info = null;
        try {
            if (cursor != null && cursor.getCount() > position
                    && cursor.moveToPosition(position)
                    && cursor.getColumnCount() >= 6) {
                info = new EQBasicStockInfo();
                info.mStockCode = cursor.getString(1);
                info.mStockName = cursor.getString(2);
                info.mStockPingY = cursor.getString(3);
                info.mMarket = cursor.getString(4);

            } else {
                info = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "StockListAdapter getEQBasicStockInfo() error", e);
        }
        return info;
    }

    /**
     * Closes and forgets the field's cursor; when it is also the adapter's cursor,
     * getCursorDataView sees it closed and skips binding.
     */
    public void closeCursor() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    /**
     * Chooses a query by the shape of the input: digits only, letters and digits, letters only, or
     * containing Chinese characters; other input builds no query and returns null.
     */
    public Cursor queryStock(CharSequence constraint) {


        if (constraint == null || constraint.length() == 0) {
            // No point to query when there's no string !
            return null;
        } else {
            // 单引号转义，防止拼接SQL时被注入
            String valueOfConstraint = constraint.toString().toUpperCase().replace("'", "''");
            String sql = null;

            // 先搜索数字，再搜索字符串
            boolean isExistDigital = false;
            // Digit input containing a 0 sorts by DEFAULT_SORT_ORDER; otherwise by frequency, then
            // the shortest pinyin_key and code_key.
            isExistDigital = isDigital(valueOfConstraint);
            if (isExistDigital) {
                String order = DEFAULT_SORT_ORDER;
                if (valueOfConstraint.contains("0")) {
                    order = DEFAULT_SORT_ORDER;
                } else {
                    order = "frequency DESC, length(pinyin_key) ASC, length(code_key) ASC";
                }

                StringBuffer stockCodeBF = new StringBuffer();
                // Prefix match on code or name, one row per code.
                if (isXinSB) {
                    sql = String.format(
                            "SELECT %s FROM %s WHERE %s LIKE '%s%%' or %s LIKE '%s%%' GROUP BY %s ORDER BY %s",
                            "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order", TABLE_NAME,
                            CODE, valueOfConstraint,
                            "name", valueOfConstraint,
                            CODE, order);
                } else {
                    // Three digits also match the exact code formed by prefixing 600; input 519
                    // matches code 600519, or any code or name containing 519.
                    if (valueOfConstraint.length() == 3) {
                        sql = String.format(
                                "SELECT * FROM %s WHERE %s = '%s' or %s LIKE '%%%s%%' or %s LIKE '%%%s%%' order by frequency DESC, market_order DESC",
                                TABLE_NAME, CODE,
                                stockCodeBF
                                        .append("600")
                                        .append(valueOfConstraint), CODE,
                                valueOfConstraint, "name",
                                valueOfConstraint);
                    } else if (valueOfConstraint.length() == 4) {
                        // Four digits also match the exact code formed by prefixing 00; input 0001
                        // matches code 000001, or any code or name containing 0001.
                        sql = String.format(
                                "SELECT * FROM %s WHERE %s = '%s' or CODE like  '%%%s%%' or %s LIKE '%%%s%%' order by frequency DESC,"
                                        + "CODE ASC",
                                TABLE_NAME, CODE,
                                stockCodeBF
                                        .append("00")
                                        .append(valueOfConstraint),
                                valueOfConstraint, "name",
                                valueOfConstraint);
                    } else {
                        // Other digit lengths match codes or names containing the digits, one row
                        // per code.
                        sql = String.format(
                                "SELECT %s FROM %s WHERE %s LIKE '%%%s%%' or %s LIKE '%%%s%%' GROUP BY %s ORDER BY %s",
                                "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order", TABLE_NAME,
                                CODE, valueOfConstraint,
                                "name", valueOfConstraint,
                                CODE, order);
                    }
                }
            } else if (isLetterOrDigit(valueOfConstraint)) {
                // Input is upper-cased by now, so letters and digits (all-letter input included)
                // match a pinyin prefix or a code substring, ranked by market_order first.
                sql = String.format(
                        "SELECT %s FROM %s WHERE %s LIKE '%s%%' or %s LIKE '%%%s%%' GROUP BY %s ORDER BY %s",
                        "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order", TABLE_NAME,
                        "pinyin", valueOfConstraint,
                        CODE, valueOfConstraint,
                        CODE, "market_order DESC,length(pinyin) ASC, frequency DESC, pinyin ASC");
            } else if (isAllLetter(valueOfConstraint)) {
                // Prefix match on pinyin or name, shortest names first.
                sql = String
                        .format("SELECT %s FROM %s WHERE %s LIKE '%s%%' or %s LIKE '%s%%' GROUP BY %s ORDER BY %s",
                                "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order",
                                TABLE_NAME,
                                "pinyin",
                                valueOfConstraint,
                                "name",
                                valueOfConstraint,
                                CODE,
                                "length(name) ASC, frequency DESC, length(pinyin_key) ASC");
            } else if (containsChineseCode(valueOfConstraint)) {
                // find() accepts input with at least one Chinese character anywhere, so mixed
                // input such as Chinese plus punctuation lands here as a name prefix.
                sql = String
                        .format("SELECT %s FROM %s WHERE %s LIKE '%s%%' GROUP BY %s ORDER BY %s",
                                "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order",
                                TABLE_NAME,
                                "name",
                                valueOfConstraint,
                                CODE,
                                "length(name) ASC, frequency DESC, length(pinyin_key) ASC");
            }

            // The exact input 45 is capped at 200 rows; a null sql, as for input made only of
            // symbols, gives a null cursor.
            if (sql != null) {
                if (constraint.equals("45")) {
                    sql += " LIMIT 200";
                }
                return MiddlewareProxy.queryWithSql(sql);
            } else {
                return null;
            }

        }
    }

    /**
     * 判断是否是数字
     */
    private boolean isDigital(String str) {
        // matches() requires the whole string to be digits; an empty string fails.
        if (str != null) {
            Pattern pat = Pattern.compile("[0-9]+");
            return pat.matcher(str).matches();
        } else {
            return false;
        }
    }

    public void setHkStock(boolean isHkStock) {
        this.isHkStock = isHkStock;
    }

    /**
     * 判断是否字母或数字
     */
    private boolean isLetterOrDigit(String str) {
        // Whole-string match, so input with spaces or punctuation fails.
        if (str != null) {
            Pattern pat = Pattern.compile("[a-zA-Z0-9]+");
            return pat.matcher(str).matches();
        } else {
            return false;
        }
    }


    /**
     * Whole-string match on ASCII letters only.
     */
    private boolean isAllLetter(String str) {
        if (str != null) {
            Pattern pat = Pattern.compile("[a-zA-Z]+");
            return pat.matcher(str).matches();
        } else {
            return false;
        }
    }


    /**
     * 判断是否中文
     */
    private boolean containsChineseCode(String str) {
        // Range U+4E00 to U+9FA5 covers the common CJK ideographs.
        if (str != null) {
            Pattern pat = Pattern.compile("[\u4E00-\u9FA5]+");
            return pat.matcher(str).find();
        } else {
            return false;
        }
    }


    /**
     * Both self-stock callbacks do nothing, so add icons change only when rows are bound again.
     */
    @Override
    public void syncSelfStockSuccess() {
    }

    @Override
    public void selfStockChange(boolean isRemove, String name) {

    }

    public void setShowTost(boolean isShowTost) {
        this.isShowTost = isShowTost;
    }

    public void setSearchNumber(boolean isSearchNumber) {
        this.isSearchNumber = isSearchNumber;
    }

    /**
     * The listener is called on every row touch to hide the soft keyboard.
     */
    public StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener getKeyboardListener() {
        return keyboardListener;
    }

    public void setKeyboardListener(StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    private StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener keyboardListener;

    public boolean isDisplayHistory() {
        return isDisplayHistory;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();
    }

    /**
     * Receives the row index chosen by the handler's market search, -1 when the result has no
     * rows.
     */
    public interface notifyReceiveStockSearchInfoListener {
        void notifyStockSearchBack(int position);
    }

    public void setnotifyReceiveStockSearchInfoListener(notifyReceiveStockSearchInfoListener nrssil) {
        this.nrssil = nrssil;
    }

    /**
     * Later calls are ignored once a listener is set, and null can't clear it.
     */
    public void setOnDataSetListener(OnDataSetListener listener) {
        if (mOnDataSetListener == null) {
            mOnDataSetListener = listener;

        }
    }

    public interface OnDataSetListener {
        public void onDataSet();
    }

    /**
     * Table and column names shared by queryStock and mokeCursorByList.
     */
    public final static String TABLE_NAME = "hx_stocklist";
    public final static String CODE = "code";
    public final static String MARKET_ORDER = "market_order";
    public final static String FREQUENCY = "frequency";
    /**
     * Expands to frequency DESC , market_order  ASC, code ASC; the extra spaces don't matter to
     * SQL.
     */
    public final static String DEFAULT_SORT_ORDER = FREQUENCY + " DESC "
            + ", " + MARKET_ORDER + "  ASC" + ", " + CODE + " ASC";
}
