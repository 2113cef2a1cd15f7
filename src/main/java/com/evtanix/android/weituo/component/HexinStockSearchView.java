/*
 * Provides a stock search box whose text drives a dropdown popup list. The list switches between
 * recent search history, local database matches and results fetched from an HTTP search service.
 * Searches run on a shared thread pool, and their results come back as messages to a handler bound
 * to the main looper, which reaches back into this view through the static accessors. A single
 * match for a keyword that passes the stock-number check goes straight to the SearchListener;
 * otherwise the matching adapter is installed on the list. onFinishInflate must run first, because
 * it creates the views and adapters that the other methods use.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.FileIOUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import unnamed.SearchFocusListener;
import unnamed.SearchLogAdapter;
import unnamed.SearchQueryTask;
import unnamed.SearchResultHandler;
import unnamed.HexinStockSearchTextWatcher;
import unnamed.SearchTouchListener;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.net.http.HttpRequest;
import unnamed.HttpRequestFactory;
import unnamed.StockSearchAdapter;
import unnamed.StockListAdapter;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinThreadPool;
import unnamed.LogUtils;
import unnamed.HttpRequestResult;

public class HexinStockSearchView extends LinearLayout implements OnHideSoftKeyboardListener {
	private StockListAdapter hexinDbAdapter;
	private TextView headerText;
	private ListView resultList;
	private View emptyView;
	private PopupWindow popupWindow;
	private LinearLayout popupContent;
	private EditText searchInput;
	private TextView clearButton;
	private ImageView clearIcon;
	/**
	 * The keyword the input currently holds. requestStockSearchInternal compares against it so it
	 * can drop service replies for older text.
	 */
	private String currentKeyword;
	/**
	 * Set by setStockSearchViewRequestFocus and read only through isRequestFocusFlag; nothing in
	 * this class clears it.
	 */
	private boolean requestFocusFlag = false;
	private SearchListener listener;
	/**
	 * Passed to saveSearchOperation when a single match is picked automatically, instead of the
	 * current text.
	 */
	private String pendingKeyword;
	private HexinCommonSoftKeyboard keyboardPopup;
	private SearchLogAdapter searchLogAdapter;
	private StockSearchAdapter serviceAdapter;
	/**
	 * True after a non-200 reply and false after a 200 reply; a request that gets no response
	 * leaves it unchanged.
	 */
	private boolean responseError = false;
	/**
	 * Bound to the main looper, so result messages posted from pool threads are handled on the UI
	 * thread, where the list and adapters can be changed.
	 */
	private Handler handler = new SearchResultHandler(this, Looper.getMainLooper());

	/**
	 * Static accessors for the search listeners, watcher, task and handler in package unnamed.
	 */
	public static String getCurrentKeyword(HexinStockSearchView view) { return view.currentKeyword; }
	public static void setCurrentKeyword(HexinStockSearchView view, String keyword) { view.currentKeyword = keyword; }
	public static void setPendingKeyword(HexinStockSearchView view, String keyword) { view.pendingKeyword = keyword; }
	public static Handler getHandler(HexinStockSearchView view) { return view.handler; }
	public static TextView getHeaderText(HexinStockSearchView view) { return view.headerText; }
	public static ListView getResultList(HexinStockSearchView view) { return view.resultList; }
	public static View getEmptyView(HexinStockSearchView view) { return view.emptyView; }
	public static PopupWindow getPopupWindow(HexinStockSearchView view) { return view.popupWindow; }
	public static EditText getSearchInput(HexinStockSearchView view) { return view.searchInput; }
	public static SearchListener getListener(HexinStockSearchView view) { return view.listener; }
	public static boolean isRequestFocusFlag(HexinStockSearchView view) { return view.requestFocusFlag; }
	public static boolean isResponseError(HexinStockSearchView view) { return view.responseError; }
	public static void showPopup(HexinStockSearchView view) { view.showPopup(); }
	public static void showResultList(HexinStockSearchView view) { view.showResultListOnly(); }
	public static void showEmptyView(HexinStockSearchView view) { view.showEmptyViewOnly(); }
	public static void searchStockAsync(HexinStockSearchView view, String keyword) { view.searchStockInBackground(keyword); }
	public static void searchHexinDB(HexinStockSearchView view, String keyword) { view.searchHexinDBInternal(keyword); }
	public static boolean requestStockSearchString(HexinStockSearchView view, String keyword) { return view.requestStockSearchInternal(keyword); }
	public static void showCursorResult(HexinStockSearchView view, Cursor result, String keyword) { view.showCursorResultInternal(result, keyword); }
	public static void showServiceData(HexinStockSearchView view, ArrayList<EQBasicStockInfo> data, String keyword) { view.showServiceDataInternal(data, keyword); }
	
	public HexinStockSearchView(Context context) {
		super(context);
	}

	public HexinStockSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Builds the popup, its list and the three adapters, then registers the adapters for
	 * self-stock changes. onRemove undoes these registrations.
	 */
	private void initViews(){
		hexinDbAdapter = new StockListAdapter(this.getContext(), null, true);
		serviceAdapter = new StockSearchAdapter(this.getContext());
		searchInput = (EditText) this.findViewById(R.id.et_search_key);
		if(searchInput != null){
			searchInput.setFocusable(true);
			searchInput.requestFocus();
			searchInput.setFocusableInTouchMode(true);
			searchInput.addTextChangedListener(new HexinStockSearchTextWatcher(this));
		}
		
		// Inflated with no parent because it becomes the popup's content, not a child of this
		// layout.
		popupContent = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_stock_search_list, null);
		headerText = (TextView) popupContent.findViewById(R.id.tv_header);
		// The popup covers the area
		// below the anchor.
		popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(false);
		// A background drawable with a null bitmap draws nothing, but it still gives the popup a
		// background.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		// This overrides the focusable flag given to the constructor, so the popup never takes
		// focus and key input keeps going to searchInput.
		popupWindow.setFocusable(false);
		
		resultList = (ListView) popupContent.findViewById(R.id.lv_result_stock);
		resultList.setClickable(true);
		resultList.setOnTouchListener(new SearchTouchListener(this));
		emptyView = popupContent.findViewById(R.id.rl_empty);
		clearButton = (TextView) popupContent.findViewById(R.id.clear_search_log);
		clearIcon = (ImageView) popupContent.findViewById(R.id.clear_search_log_icon);
		
		// The history cursor is closed right after it is handed to the adapter. showPopup and
		// saveSearchCode follow the same pattern.
		Cursor cursor = getSearchLogCursor();
		searchLogAdapter  = new SearchLogAdapter(getContext(), cursor);
		FileIOUtil.closeQuietly(cursor);
		MiddlewareProxy.addSelfStockChangeListener(searchLogAdapter);
		MiddlewareProxy.addSelfStockChangeListener(hexinDbAdapter);
		MiddlewareProxy.addSelfStockChangeListener(serviceAdapter);
	}
	
	/**
	 * Needs initViews to have run, because every view field used here is created there.
	 */
	public void initTheme(){
		searchInput.setTextColor(ThemeManager.getColor(getContext(), R.color.input_text_color));
		searchInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hxedittext_search_bg));
		popupContent.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.search_header_bg_color));
		resultList.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.split_color)));
		resultList.setDividerHeight(1);
		resultList.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.item_bg));
		clearButton.setTextColor(ThemeManager.getColor(getContext(), R.color.input_text_color));
		clearButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.btn_transparent));
		clearIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hxicon_clear_search_log));
	}
	
	/**
	 * Reloads the history each time, resets the list to the history adapter and forces the header
	 * and list visible before the popup is shown.
	 */
	private void showPopup(){
		Cursor cursor = getSearchLogCursor();
		headerText.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.VISIBLE);
		
		if(searchLogAdapter != null){
			resultList.setAdapter(searchLogAdapter);
			searchLogAdapter.changeCursor(cursor);
		}else{
			searchLogAdapter = new SearchLogAdapter(this.getContext(), cursor);
			resultList.setAdapter(searchLogAdapter);
			searchLogAdapter.notifyDataSetChanged();
		}
		FileIOUtil.closeQuietly(cursor);
		// Shown only when not already showing, so repeated calls neither re-anchor nor stack the
		// popup.
		if (popupWindow != null && !popupWindow.isShowing()) {
			try {
				popupWindow.showAsDropDown(searchInput);
				popupWindow.update();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setStockSearchViewRequestFocus(){
		requestFocusFlag = true;
		searchInput.requestFocus();
	}
	
	/**
	 * onStockSelected reports a single match picked automatically. onStockConfirmed reports the
	 * first row taken on the keyboard action.
	 */
	public static interface SearchListener {
		void onStockSelected(String stockName, String stockCode, int market);
		void onStockConfirmed(String stockName, String stockCode, int market);
		/**
		 * 判断是否截获严格匹配搜索结果
		 * */
		boolean shouldIntercept();
	}
	
	/**
	 * Records the stock, then reloads the history cursor so the new entry appears the next time
	 * the history list is shown.
	 */
	public void saveSearchCode(EQBasicStockInfo data) {
		MiddlewareProxy.recordSearchLog(data);
		
		if (searchLogAdapter != null) {
			Cursor cursor = getSearchLogCursor();
			searchLogAdapter.changeCursor(cursor);
			FileIOUtil.closeQuietly(cursor);
		}
	}
	
	private void showEmptyViewOnly() {
		emptyView.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.GONE);
	}

	private void showResultListOnly() {
		emptyView.setVisibility(View.GONE);
		resultList.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns at once. The query runs on the shared pool, and the task is given this view and the
	 * keyword.
	 */
	private void searchStockInBackground(String keyword) {
        // 在线程池中执行搜索
        HexinThreadPool pool = HexinThreadPool.getThreadPool();
        pool.execute(new SearchQueryTask(this,keyword));
    }
	

    
    /**
     * Queries the local database and posts the outcome to the main-looper handler: a cursor with
     * rows plus the keyword, or a hide message when nothing matched.
     */
    private void searchHexinDBInternal(String text) {
        LogUtils.logInfo("AM_SEARCHER", "HexinStockSearchView searchHexinDB");// Log
        if (hexinDbAdapter == null) {
            return;
        }
        Cursor result = hexinDbAdapter.runQueryOnBackgroundThread(text);
        // A cursor with rows passes to the message as its obj, and whoever handles the message
        // owns it. An empty cursor is closed here instead.
        if (result != null && result.getCount() > 0) {
            Message message = new Message();
            message.what = HexinStockSearchView.MESSAGE_SHOW_CURSOR;
            message.obj = result;
            Bundle bundle = new Bundle();
            bundle.putString(HexinStockSearchView.BUNDLE_KEY, text);
            message.setData(bundle);
            handler.sendMessage(message);
        } else {
            if (result != null) {
                result.close();
            }
            handler.sendEmptyMessage(HexinStockSearchView.MESSAGE_HIDE_CURSOR);
        }
        
    }
    
    /**
     * Returns true only when a 200 reply for the still-current keyword parsed into at least one
     * entry, which is then posted for display.
     */
    private boolean requestStockSearchInternal(String text) {
        String keyword = text;
        try {
            // If GBK is unsupported, the exception is logged and the unencoded text is used in the
            // URL.
            keyword = URLEncoder.encode(text, "GBK");
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
        String url_patten = this.getResources().getString(R.string.stock_search_url_patten);
        // The string resource is a format pattern, and the encoded keyword replaces its single
        // placeholder.
        String request = String.format(url_patten, keyword);
        LogUtils.logInfo("AM_SEARCHER", "HexinStockSearchView requestStockSearchString url=" + request);// Log

        HttpRequest httpRequest = HttpRequestFactory.create(request.trim());
        HttpRequestResult response = httpRequest.setTimeout(3000).execute();
        // With no response at all, responseError keeps its old value and the method returns false.
        if (response.hasResponse()) {
            LogUtils.logInfo("AM_SEARCHER", "HexinStockSearchView requestStockSearchString response.code="
                    + response.getCode());// Log
            // 返回200的时候将标志位responseError置为false
            if (response.getCode() != 200) {
                 responseError = true;
            } else {
                responseError = false;
                if (!TextUtils.isEmpty((CharSequence) response.getBody())
                        && text.equals(currentKeyword)) {
                        return parseStockSearchData((String) response.getBody(), text);
                }
            }
        }
        return false;
    }

    /**
     * Each line of the body becomes one entry with fields split on "|". For example, "A|B|C|D"
     * gives code A, name B, category C and market D.
     */
    private boolean parseStockSearchData(String data, String keyword) {
        LogUtils.logInfo("AM_SEARCHER", "HexinStockSearchView parseStockSearchData");// Log
        if (data == null || "".equals(data)) {
            return false;
        }
        String[] datas = data.split("\\n");
        ArrayList<EQBasicStockInfo> stockinfos = new ArrayList<EQBasicStockInfo>();
        if (datas != null && datas.length > 0) {
            for (String item : datas) {
                String[] resultdata = item.split("\\|");
                // Lines with fewer than four fields are skipped, and any fields after the fourth
                // are ignored.
                if (resultdata != null && resultdata.length >= 4) {
                    EQBasicStockInfo stockInfo = new EQBasicStockInfo();
                    stockInfo.mStockCode = resultdata[0];
                    stockInfo.mStockName = resultdata[1];
                    stockInfo.category = resultdata[2];
                    stockInfo.mMarket = resultdata[3];
                    stockinfos.add(stockInfo);
                }
            }
            if (stockinfos.size() > 0) {
                dispatchShowServiceData(stockinfos, keyword);
                return true;
            }
        }
        return false;
    }

    /**
     * Can be called from any thread. The list travels as obj and the keyword under BUNDLE_KEY, to
     * be handled on the main looper.
     */
    public void dispatchShowServiceData(ArrayList<EQBasicStockInfo> data, String keyword) {
        LogUtils.logInfo("AM_SEARCHER", "HexinStockSearchView dispatchShowServiceData");// Log
        Message message = new Message();
        message.what = HexinStockSearchView.MESSAGE_SHOW_SERVICE;
        message.obj = data;
        Bundle bundle = new Bundle();
        bundle.putString(HexinStockSearchView.BUNDLE_KEY, keyword);
        message.setData(bundle);
        handler.sendMessage(message);
    }
	
	private void showServiceDataInternal(ArrayList<EQBasicStockInfo> data, String keyword) {
        LogUtils.logInfo("AM_SEARCHER", "HexinStockSearchView showServiceData");// Log
        if (data != null) {
            // A lone result for a keyword that passes checkStockNum is selected directly instead
            // of being listed.
            if (data.size() == 1 && HexinUtils.checkStockNum(keyword)) {
                // 直接返回代码
                int market = -1;
                String stockCode = data.get(0).mStockCode;
                String stockName = data.get(0).mStockName;
                try {
                    // mMarket is a string here. If it doesn't parse as an integer, market stays
                    // -1.
                    market = Integer.valueOf(data.get(0).mMarket);
                } catch (Exception e) {
                }
                HexinCBASUtil.saveSearchOperation(stockCode, pendingKeyword);
                if (listener != null) {
                    listener.onStockSelected(stockName, stockCode, market);
                    // The keyboard is hidden only when a listener took the selection.
                    hideSoftKeyboard();
                }
            } else if (serviceAdapter != null) {
                // Otherwise the service adapter takes over the list. It also gets this view as the
                // handler that hides the keyboard.
                resultList.setAdapter(serviceAdapter);
                serviceAdapter.setData(data, keyword);
                serviceAdapter.setSoftKeyboardHandler(this);
            }
        }
    }
	
	private void showCursorResultInternal(Cursor result, String keyword) {
        if (result != null) {
            // Auto-selection needs exactly one row, more than four columns and a keyword that
            // passes checkStockNum. Columns 1, 2 and 4 hold the code, the name and the market.
            if (result.getCount() == 1 && result.moveToPosition(0) && result.getColumnCount() > 4
                    && HexinUtils.checkStockNum(keyword)) {
                String stockCode = result.getString(1);
                String stockName = result.getString(2);
                int market = result.getInt(4);
                // Closed before the callback, because this path doesn't hand the cursor to any
                // adapter.
                result.close();
                HexinCBASUtil.saveSearchOperation(stockCode, pendingKeyword);
                if (listener != null) {
                    listener.onStockSelected(stockName, stockCode, market);
                    hideSoftKeyboard();
                }
            } else if (hexinDbAdapter != null) {// hexinDb Result.
                resultList.setAdapter(hexinDbAdapter);
                hexinDbAdapter.updateCursor(result, keyword);
                hexinDbAdapter.setChangeListener(this);
            }
        }
    }
	
	/**
	 * Creates the keyboard only when none exists or the existing one has lost its listeners. It
	 * then binds searchInput at index 0 and adds the focus listener.
	 */
	private void initKeyboardPopup() {
		if (keyboardPopup == null || !keyboardPopup.isListenersExist()) {
			keyboardPopup = new HexinCommonSoftKeyboard(getContext());
			HexinCommonSoftKeyboard.HexinEditTextHolder field = new HexinCommonSoftKeyboard.HexinEditTextHolder(searchInput,
					0);
			keyboardPopup.registeEditToKeyboard(field);

			SearchFocusListener focuslistener = new SearchFocusListener(this);
			keyboardPopup.registeHexinEditAndSoftKeyboardListener(focuslistener);
		}
	}
	
	/**
	 * Returns a fresh cursor from MiddlewareProxy with the argument 10 on each call; the callers
	 * here close it after use.
	 */
	public Cursor getSearchLogCursor() {
		return MiddlewareProxy.querySearchLog(10);
	}
	
	/**
	 * The XML children exist only after inflation, so initViews must run here for findViewById to
	 * find the input.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		MiddlewareProxy.addSelfStockChangeListener(hexinDbAdapter);
		MiddlewareProxy.addSelfStockChangeListener(serviceAdapter);
	}
	
	/**
	 * Message codes shared with the result handler. SHOW_CURSOR carries a Cursor, SHOW_SERVICE
	 * carries a stock list, HIDE_CURSOR carries nothing, and the keyword travels in the bundle.
	 */
	private static final int MESSAGE_SHOW_CURSOR = 2;
    private static final int MESSAGE_SHOW_SERVICE = 3;
    private static final int MESSAGE_HIDE_CURSOR = 4;
    private static final String BUNDLE_KEY = "bundle_key";// 关键字value的key

	@Override
	public boolean hideSoftKeyboard() {
		if(keyboardPopup != null){
			return keyboardPopup.hideSoftKeyboard();
		}
		return false;
	}
	
	/**
	 * Confirms the first row of whatever adapter the list shows. It acts only on the one action
	 * code checked below.
	 */
	public void handleOnImeActionEvent(int primaryCode, View v) {
		if(searchInput == null || primaryCode != -101)
		  return;
		// A visible empty view means there is no row to confirm.
		if(emptyView.getVisibility() != View.VISIBLE){
		int count = 0;
		ListAdapter adapter = null;
		if(resultList != null){
		   adapter = resultList.getAdapter();
		   if(adapter != null)
		      count = adapter.getCount();
		}
		if(count <= 0)
		   return;
		try{
		  String code = "";
		  String name = "";
		  int type = -1;
		  // Database rows carry no market, so it is looked up by code and parsed as a short.
		  if(adapter instanceof StockListAdapter){
		     code = ((StockListAdapter)adapter).getCodeAt(0);
			 name = ((StockListAdapter)adapter).getNameAt(0);
		     String typeStr = MiddlewareProxy.getStockMarket(code);
			 if(typeStr != null)
			    type = Short.valueOf(typeStr).shortValue();
		  }else{
			 // Any adapter that is not a StockListAdapter is cast to StockSearchAdapter.
			 code = ((StockSearchAdapter)adapter).getCodeAt(0);
			 name = ((StockSearchAdapter)adapter).getNameAt(0);
			 type = ((StockSearchAdapter)adapter).getTypeAt(0);			 
		  }
		  HexinCBASUtil.saveSearchOperation(code, searchInput.getText().toString());
		  if(listener !=null){
			 listener.onStockConfirmed(name,code,type);
			 hideSoftKeyboard();
		  }
		}catch(Exception ex){
		}
	   }	 
	}

	/**
	 * Setting empty text also reaches the text watcher added in initViews.
	 */
	public void clearPopupView(){
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		searchInput.setText("");
		hideSoftKeyboard();
	}

	/**
	 * Called when the page returns to the foreground. The keyboard is built here, not in
	 * initViews.
	 */
	public void onForeground() {
		initKeyboardPopup();
	}

	/**
	 * Dismisses the popup and passes the background event to the keyboard, but keeps both for the
	 * next foreground.
	 */
	public void onBackGround() {
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		if (keyboardPopup != null) {
			keyboardPopup.onBackground();
		}
	}

	/**
	 * Final teardown. It empties the adapters, unregisters them from self-stock changes and
	 * detaches this view from them and from the keyboard.
	 */
	public void onRemove() {
		resetAdapters();
		MiddlewareProxy.removeSelfStockChangeListener(searchLogAdapter);
		MiddlewareProxy.removeSelfStockChangeListener(hexinDbAdapter);
		MiddlewareProxy.removeSelfStockChangeListener(serviceAdapter);
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow = null;
		}
		if (keyboardPopup != null) {
			keyboardPopup.onRemove();
			keyboardPopup = null;
		}
		if (hexinDbAdapter != null) {
			hexinDbAdapter.setChangeListener((OnHideSoftKeyboardListener)null);
			hexinDbAdapter = null;
		}
		if (serviceAdapter != null) {
			serviceAdapter.setSoftKeyboardHandler((OnHideSoftKeyboardListener)null);
			serviceAdapter = null;
		}
	}

	/**
	 * Closes the database adapter's cursor and empties the history list.
	 */
	private void resetAdapters() {
		if (hexinDbAdapter != null) {
			hexinDbAdapter.closeCursor();
		}
		if (searchLogAdapter != null) {
			searchLogAdapter.clearItems();
			searchLogAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears the listener from this view and from the service and history adapters, so later
	 * selections notify no one.
	 */
	public void removeHexinStockSearchListener() {
		listener = null;
		if (serviceAdapter != null) {
			serviceAdapter.clearItemClickListener();
		}
		if (hexinDbAdapter != null) {
		}
		if (searchLogAdapter != null) {
			searchLogAdapter.clearListener();
		}
	}

	/**
	 * The same listener receives item clicks from the service and history adapters, and the
	 * automatic and confirmed selections made here.
	 */
	public void setHexinStockSearchListener(SearchListener listener) {
		if (serviceAdapter != null) {
			serviceAdapter.setItemClickListener(listener);
		}
		if (hexinDbAdapter != null) {
		}
		if (searchLogAdapter != null) {
			searchLogAdapter.setListener(listener);
		}
		this.listener = listener;
	}
}
