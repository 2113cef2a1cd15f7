/*
 * Backs a stock search list: it turns typed text into a cursor, either by building SQL against the
 * local stock table or by asking the server, and draws each row with highlighted matches and an
 * add icon. runQueryOnBackgroundThread picks the path. The local path returns its cursor directly.
 * The server path records the request in pendingRequests, restarts a 3000 ms timer, and later
 * parseStockTable turns the reply into a UNION ALL cursor that dispatchData posts to the handler
 * as message 6. getView reuses or inflates a row and bindRow fills it from the current cursor.
 * compactMode, groupByCode and hideActions change the layout, the SQL and the reply filtering, so
 * set them before queries run.
 */
package unnamed;

import com.evtanix.middleware.database.SelfStockChangeListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.util.config.SPConfig;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 个股适配器
 * 
 */
public class StockListAdapter extends CursorAdapter implements
		SelfStockChangeListener {

	/**
	 * Callback slot that parseStockTable consults when a server reply produces no rows;
	 * setDataSetListener keeps only the first listener given.
	 */
	public interface DataSetListener {
		void onDataSet();
	}

	public interface PositionListener {
		void onPositionChanged(int position);
	}

	/**
	 * Static and shared by every instance; each constructor overwrites it with a string resource,
	 * so this literal applies only until an adapter is built. A query equal to it, compared
	 * case-insensitively, toggles logging instead of searching.
	 */
	public static String logKeyword = "setlog";
	public static String SPEED_KEYWORD = "speed";
	/**
	 * Compared case-sensitively in runQueryOnBackgroundThread; a match posts handler message 1 and
	 * returns no cursor.
	 */
	public static String MAIN_KEYWORD = "HEXIN";
	private static final String TABLE_NAME = "hx_stocklist";
	/**
	 * Column order is relied on by index throughout: 1 code, 2 name, 3 pinyin, 4 market, 5
	 * pinyin_key, 6 code_key. buildUnionCursor produces the same nine columns so server rows bind
	 * the same way.
	 */
	private static final String PROJECT = "_id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order";
	private static final String CODE = "code";
	private static final String NAME = "name";
	private static final String PINYIN = "pinyin";
	protected Context context;
	protected Cursor cursor;
	private Drawable addIcon;
	/**
	 * Selects the compact row layout, adds codelen=5 to server requests and filters server rows to
	 * codes of at most five characters.
	 */
	boolean compactMode = false;
	@Override
	public CharSequence convertToString(Cursor cursor) {
		return getCodeFromCursor(cursor);
	}


	boolean ignoreSelf = false;

	/**
	 * Passes autoRequery true to CursorAdapter. The handler is built around this adapter and
	 * receives the messages posted by addSelfStock, queryLocal and dispatchData. The inflater is
	 * cached here because getView uses it for every new row.
	 */
	public StockListAdapter(Context context, Cursor c, boolean simpleMode) {
		super(context, c, true);
		this.context = context;
		cursor = c;
		this.simpleMode = simpleMode;
		addIcon = context.getResources().getDrawable(R.drawable.add_stock);
		selfIcon = context.getResources().getDrawable(R.drawable.self_stock);
		handler = new StockListHandler(this);
		logKeyword = this.context.getString(R.string.stockListLogKey);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置简单模式
	 */
	public void setSimpleMode(boolean simpleMode) {
		this.simpleMode = simpleMode;
	}

	public void setSuppressQueue(boolean suppressQueue) {
		this.suppressQueue = suppressQueue;
	}

	/**
	 * Shows a centred toast that stays for 4000 ms.
	 */
	void showToast(String msg) {
		HXToast toast = HXToast.makeText(context, msg, 4000, 0, Gravity.CENTER, 0);
		toast.show();
	}

	/**
	 * A null cursor is ignored, so the current list stays. The query is stored with the cursor so
	 * that bindRow highlights against the text that produced these rows. changeCursor also closes
	 * the previous cursor.
	 */
	public void updateCursor(Cursor cursor, String query) {
		if (cursor == null) {
			return;
		}
		this.cursor = cursor;
		this.query = query;
		changeCursor(cursor);
	}

	// 添加自选股
	void addSelfStock(EQBasicStockInfo stockInfo) {
		if (stockInfo != null) {
			// When addSelfcode returns false, handler message 4 is posted with the tip text as its
			// object. When stockInfo is null, nothing happens.
			boolean isonload = MiddlewareProxy.addSelfcode(2299, -1,
					stockInfo.mStockCode, null, stockInfo.mMarket);
			if (!isonload) {
				Message m = new Message();
				m.what = 4;
				m.obj = context.getString(R.string.lbtip_addselfstock);
				handler.sendMessage(m);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			 
			int headerId, nameId, pinyinId, marketIconId, selfIconId;
			// The compact layout has no pinyin view and no self icon. Those holder fields stay
			// null, which is why bindRow checks compactMode and null before touching them.
			if (compactMode) {
				convertView = inflater.inflate(R.layout.stock_item_compact,
						parent, false);
				holder = new ViewHolder();
				
				int stockNameColor = ThemeManager.getColor(context, R.color.skin_jyjbm_content_textcolor);
				headerId = R.id.headerContent;
				holder.codeView = (TextView) convertView.findViewById(R.id.codeContent);
				holder.codeView.setTextColor(stockNameColor);
				nameId = R.id.nameContent;
				holder.nameView = (TextView) convertView.findViewById(nameId);
				holder.nameView.setTextColor(stockNameColor);
				marketIconId = R.id.marketIcon;
				
				holder.marketIcon = (ImageView) convertView.findViewById(marketIconId);
				holder.headerView = (TextView) convertView.findViewById(headerId);
				holder.headerView.setTextColor(stockNameColor);
				convertView.setTag(holder);
			} else {
				convertView = inflater.inflate(R.layout.stock_item, parent, false);
				holder = new ViewHolder();
				int stockNameColor = ThemeManager.getColor(context, R.color.skin_jyjbm_content_textcolor);
				headerId = R.id.headerContent;
				holder.codeView = (TextView) convertView.findViewById(R.id.codeContent);
				holder.codeView.setTextColor(stockNameColor);
				nameId = R.id.nameContent;
				holder.nameView = (TextView) convertView.findViewById(nameId);
				holder.nameView.setTextColor(stockNameColor);
				pinyinId = R.id.pinyinContent;
				holder.pinyinView = (TextView) convertView.findViewById(pinyinId);
				holder.pinyinView.setTextColor(stockNameColor);
				holder.headerView = (TextView) convertView.findViewById(headerId);
				holder.headerView.setTextColor(stockNameColor);
				// In the full layout the add icon view is stored as marketIcon. bindRow therefore
				// uses marketIcon as the add/self toggle in full mode and as the market badge in
				// compact mode.
				marketIconId = R.id.addSelfIcon;
				
				holder.marketIcon = (ImageView) convertView.findViewById(marketIconId);
				selfIconId = R.id.selfIcon;
				holder.selfIcon = (ImageView) convertView.findViewById(selfIconId);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindRow(position, holder);
		convertView.setBackgroundColor(ThemeManager.getColor(context, R.color.skin_jyjbm_bg_color));
		// A fresh touch listener is attached on every bind, so a row is never left with a listener
		// that points at another adapter.
		convertView.setOnTouchListener(new HideKeyboardTouchListener(this));
		return convertView;
	}

	class ViewHolder {
		TextView codeView;
		TextView nameView;
		TextView pinyinView;
		TextView headerView;
		ImageView marketIcon;
		ImageView selfIcon;
	}
	
	/**
	 * Moves the cursor to position before reading it. A closed cursor returns at once and leaves
	 * whatever the recycled row last showed.
	 */
	private void bindRow(int position, ViewHolder holder) {
		Cursor cursor = getCursor();
		if (cursor.isClosed()) {
			return;
		}
		if (cursor.getPosition() != position) {
			cursor.moveToPosition(position);
		}
		
		// Only the first row can show the header, and only when showFirstHeader is set.
		if (showFirstHeader
				&& cursor.getPosition() == 0) {
			holder.headerView.setVisibility(View.VISIBLE);
		} else {
			holder.headerView.setVisibility(View.GONE);
		}

		CharSequence keyword = "";
		// The code is highlighted by index range when code_key contains the query, and otherwise
		// by letting the helper search for the query in the code itself.
		if (cursor.getColumnCount() >= 6) {
			// Indices 5 and 6 are pinyin_key and code_key in the PROJECT order. These columns are
			// keypad-digit forms built by toDigitKey, which lets a digit query match letters.
			String pinyinKey = cursor.getString(5);// 拼音首字母
			String keyKey = cursor.getString(6);// 代码
			if (keyKey != null) {
				if (keyKey.contains(query)) {
					int startIndex = keyKey.toUpperCase().indexOf(
							query.toUpperCase());
					int endIndex = startIndex + query.length();
					keyword = HexinUtils.getHighLightValue(cursor.getString(1), startIndex,
							endIndex);
				} else {
					keyword = HexinUtils.getHighLightValue(cursor.getString(1), query);
				}
			} else {
				keyword = HexinUtils.getHighLightValue(cursor.getString(1), query);
			}

			holder.codeView.setText(keyword);
			// Works the same way for name and pinyin. If the pinyin is "zgpa", its pinyin_key is
			// "9472"; the query "94" gives startIndex 0 and endIndex 2, so the first two
			// characters of the name and of the pinyin are highlighted.
			if (pinyinKey != null) {
				if (pinyinKey.contains(query)) {
					int startIndex = pinyinKey.toUpperCase().indexOf(
							query.toUpperCase());
					int endIndex = startIndex + query.length();
					holder.nameView.setText(HexinUtils.getHighLightValue(
							cursor.getString(2), startIndex, endIndex));
					if(!compactMode) {
						holder.pinyinView.setText(HexinUtils.getHighLightValue(
								cursor.getString(3), startIndex, endIndex));
					}
				} else {
					holder.nameView.setText(HexinUtils.getHighLightValue(
							cursor.getString(2), query));
					if(!compactMode) {
						holder.pinyinView.setText(HexinUtils.getHighLightValue(
								cursor.getString(3), query));
					}
				}
			} else {
				holder.nameView.setText(HexinUtils.getHighLightValue(cursor.getString(2), query));
				if(!compactMode) {
					holder.pinyinView.setText(HexinUtils.getHighLightValue(
							cursor.getString(3), query));
				}
			}
			// Market value 73 gets the market_sh bitmap and 153 gets market_sz. Any other value
			// leaves b null, which clears the image.
			int marketType = cursor.getInt(4);
			Bitmap b = null;
			if (String.valueOf(marketType).equals("73")) {
				b = ThemeManager.getTransformedBitmap(context, -2
						, R.drawable.market_sh);
			} else if (String.valueOf(marketType).equals("153")) {
				b = ThemeManager.getTransformedBitmap(context, -2,
						R.drawable.market_sz);
			} 
			// In compact mode the badge goes into marketIcon. The full layout shows it in selfIcon
			// instead, because marketIcon there is the add/self toggle.
			if(compactMode) {
				holder.marketIcon.setImageBitmap(b);
			}
			
			 
			if (holder.selfIcon != null) {
				holder.selfIcon.setImageBitmap(b);
			}
		}
		if (holder.marketIcon != null && !compactMode) {
			// keyword holds the highlighted code, and toString drops the spans to give the plain
			// code used for the watch-list check.
			if (MiddlewareProxy.isSelfStock(keyword.toString(),
					"" + cursor.getInt(4))) {
				holder.marketIcon.setImageDrawable(selfIcon);
			} else {
				// The tag carries the row's code and market as text, so the click listener can
				// read the stock when the icon is tapped. Rows already in the list get only the
				// self icon.
				holder.marketIcon.setImageDrawable(addIcon);
				holder.marketIcon.setTag(new EQBasicStockInfo("", keyword.toString(), ""
						+ cursor.getInt(4)));
				holder.marketIcon.setOnClickListener(new AddSelfStockClickListener(this));
			}
		}
		// Hides both icons when actions are off.
		if (hideActions) {
			if(holder.marketIcon != null) {
				holder.marketIcon.setVisibility(View.GONE);
			}
			if(holder.selfIcon != null) {
				holder.selfIcon.setVisibility(View.GONE);
			}
		}
	}

	public String getCodeFromCursor(Cursor cursor) {
		// Returns "" rather than null when there is no cursor or fewer than two columns.
		return cursor != null && cursor.getColumnCount() > 1 ? cursor.getString(1) : "" ;
	}

	private LayoutInflater inflater = null;

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
	
	private boolean showHint = false;
	public void setShowHint(boolean showHint) {
		this.showHint = showHint;
	}
	
	public void setHideActions(boolean hideActions) {
		this.hideActions = hideActions;
	}

	public void setIgnoreSelf(boolean ignoreSelf) {
		this.ignoreSelf = ignoreSelf;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	protected String query;

	protected boolean simpleMode = false;

	private boolean suppressQueue = false;

	public void setGroupByCode(boolean b) {
		groupByCode = b;
	}

	private boolean groupByCode = false;
	private boolean hideActions = false;

	public PositionListener positionListener;

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		query = constraint != null ? constraint.toString() : null;
		Cursor cursor = null;
		if (query == null || query.length() < 1) {
			return cursor;
		}
		// 隐藏关键字，交由handler处理
		if (query.equals(MAIN_KEYWORD)) {
			handler.sendEmptyMessage(1);
			return null;
		}
		// 打开日志开关
		if (query.toLowerCase().equals(logKeyword)) {
			LogUtils.toggleLog();
			return null;
		}
		// 打开速度日志开关
		if (query.toLowerCase().equals(SPEED_KEYWORD)) {
			LogUtils.toggleSpeedLog();
			return null;
		}
		// 检测是否到了云端查询阶段
		boolean reqFromServer = 10000 == MiddlewareProxy.getFunctionManager().getValue(
				"stock_query_need_request_from_server", 10000)
				&& ConditionCheck.isSatisfied();
		// Queries of two or more characters go to the server when enabled, so "6" is looked up
		// locally and "60" is requested remotely. The server path returns null here, and its rows
		// arrive later as handler message 6.
		if (reqFromServer && query.length() >= 2) {
			requestStocks(query);
		} else {
			// A filter query provider, when present, wins over the built-in SQL, and this.cursor
			// is then left unchanged.
			if (getFilterQueryProvider() != null) {
				return getFilterQueryProvider().runQuery(constraint);
			}
			this.cursor = buildQueryCursor(this.query);
			cursor = this.cursor;
		}
		return cursor;
	}
	
	/**
	 * 向服务器端请求stock列表  
	 */
	private boolean requestStocks(String str) {
		// Restarts the timer first and then cancels older requests, so only the request for the
		// newest keyword remains in pendingRequests with its start time.
		this.restartTimeout();
		cancelPendingRequests();

		NetWorkClientTask req = MiddlewareProxy.request(
				8001,
				8002, -1, buildRequestBody(str),
				new DataReceiveCallback(this, str), true, true, false, false);
		pendingRequests.put(req, System.currentTimeMillis());
		// 表示无需本地查询
		return false;
	}
	Cursor queryLocal(String str) {
		// Unlike dispatchData, the message carries no keyword bundle, only the cursor. The cursor
		// is also returned to the caller.
		Cursor c = buildQueryCursor(str);
		Message m = new Message();
		m.what = 6;
		m.obj = c;
		handler.sendMessage(m);
		return c;
	}
	protected Handler handler;
	
	/**
	 * Builds newline-separated key=value lines. For "60" the body is
	 * "match_stock=60\nstartlimit=0\nendlimit=20", with "\ncodelen=5" added in compact mode. The
	 * keyword is inserted as typed.
	 */
	private String buildRequestBody(String keyword) {
		StringBuffer sb = new StringBuffer();
		String param = "match_stock=" + keyword + "\n" + "startlimit=" + 0
				+ "\n" + "endlimit=" + 20;
		sb.append(param);
		if (compactMode) {
			sb.append("\ncodelen=5");
		}
		return sb.toString();
	}

	
	/**
	 * 判断Request请求是否仍在等待且未超时
	 * 
	 * @param req
	 * @return
	 */
	boolean isRequestPending(NetWorkClientTask req) {
		Long startTime = pendingRequests.get(req);
		// 存在pending请求，且未超时
		return startTime != null
				&& (System.currentTimeMillis() - startTime < timeoutMillis);
	}

	/**
	 * 更新定时器
	 */
	public void restartTimeout() {
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
		timeoutTask = new RefreshTimerTask(this);
		timer.schedule(timeoutTask, timeoutMillis);
	}

	/**
	 * 取消所有pending requests，并清除以往记录
	 */
	final void cancelPendingRequests() {
		// Each tracked request is removed from the queue before the map is cleared, so a reply to
		// an earlier keyword is no longer treated as pending.
		Set<NetWorkClientTask> requests = pendingRequests.keySet();

		if (requests != null) {
			for (NetWorkClientTask req : requests) {
				QueueManagement.remove(req);
			}
		}
		pendingRequests.clear();
	}

	final Timer timer = new Timer();
	TimerTask timeoutTask = null;
	/**
	 * The same value drives both the timer delay and the age check in isRequestPending, so the two
	 * agree on when a request has expired.
	 */
	private Long timeoutMillis = 3000L;

	/**
	 * <request, timeMillis>
	 */
	HashMap<NetWorkClientTask, Long> pendingRequests = new HashMap<NetWorkClientTask, Long>();
	boolean pendingRefresh = false;

	/**
	 * 解析服务端返回的股票表并分发查询结果
	 * @param requestedKeyword
	 * 
	 */
	boolean parseStockTable(StuffTableStruct data,
			String requestedKeyword) {
		Integer newVersion = (Integer) data.getExtData(34066);
		Integer marketType = (Integer) data.getExtData(34067);
		Long delete = (Long) data.getExtData(34068);

		int row = data.getRow();
		int column = data.getCol();
		LogUtils.logDebug("StockListSyncManager", "row=" + row + "|marketType="
				+ marketType + "|newVersion = " + newVersion);

		String[][] grids = new String[row][column + 3];
		String[] colTitles = { "", "code", "name", "pinyin", "market",
				"market_order", "pinyin_key", "code_key" };
		// Grid cell i receives field bindIds[i], so the grid columns are ordered as 34065, code,
		// name, pinyin and market. Fields the reply lacks leave their cells null.
		int[] bindIds = { 34065, 4, 55, 34064, 2 };
		for (int i = 0; i < bindIds.length; i++) {
			String[] cols = data.getData(bindIds[i]);
			if (cols != null) {
				for (int j = 0; j < row; j++) {
					grids[j][i] = cols[j].replace("'", "''");
					switch (bindIds[i]) {
					case 2:// market
						grids[j][column] = mapMarketCode(cols[j]);
						break;
					// 004 is an octal literal equal to 4, the code field.
					case 004:// code
						grids[j][column + 2] = toDigitKey(cols[j]);
						break;
					case 34064:// pinyin
						grids[j][column + 1] = toDigitKey(cols[j]);
						break;
					}
				}
			}
		}
		ArrayList<EQBasicStockInfo> list = new ArrayList<EQBasicStockInfo>();
		HashSet<String> codeSet = new HashSet<String>();
		for (int j = 0; j < grids.length; j++) {
			// Rows are used only when the grid is at least eight wide, which means column is at
			// least 5. Integer.parseInt throws if cell 5 is null or not a number, and that ends
			// the whole parse.
			if (grids[j] != null && grids[j].length >= 8) {
				EQBasicStockInfo stockInfoStruct = new EQBasicStockInfo();
				stockInfoStruct.mStockCode = grids[j][1];
				stockInfoStruct.mStockName = grids[j][2];
				stockInfoStruct.mStockPingY = grids[j][3];
				stockInfoStruct.mMarket = grids[j][4];
				stockInfoStruct.marketOrder = Integer.parseInt(grids[j][5]);

				if (!compactMode) {
					list.add(stockInfoStruct);
				} else {
					// Compact mode keeps only codes of at most five characters. A repeated code is
					// kept only when its market differs. For example, code 00700 in market 1 and
					// then in market 2 keeps both, while the same pair seen twice keeps one.
					if (stockInfoStruct.mStockCode.length() <= 5) {
						if (!codeSet.contains(stockInfoStruct.mStockCode)) {
							codeSet.add(stockInfoStruct.mStockCode);
							list.add(stockInfoStruct);
						} else {
							boolean flag = false;
							for (EQBasicStockInfo tmp : list) {
								if (tmp.mStockCode.equals(stockInfoStruct.mStockCode)
										&& tmp.mMarket
												.equals(stockInfoStruct.mMarket)) {
									flag = true;
									break;
								}
							}
							if (!flag) {
								list.add(stockInfoStruct);
							}
						}
					}
				}
			}
		}

		// In full mode an empty result returns false without dispatching anything. In compact mode
		// even an empty list is dispatched, as a zero-row cursor.
		if (list.size() <= 0 && !compactMode) {
			if (query != null && query.length() == 5 && compactMode
					&& dataSetListener != null) {
				dataSetListener.onDataSet();
			}
			return false;
		} else {
			dispatchData(buildUnionCursor(list), requestedKeyword);
			return true;
		}

	}
	/**
	 * Posts the server cursor as handler message 6. The keyword that produced it is stored under
	 * "bundle_key", so the receiver can tell which query these rows belong to.
	 */
	public void dispatchData(Cursor showServiceData, String requestedKeyword) {
		LogUtils.logInfo("StockListAdapter", "StockListAdapter dispatchShowServiceData");
		Message m = new Message();
		m.what = 6;
		m.obj = showServiceData;
		Bundle bundle = new Bundle();
		bundle.putString("bundle_key", requestedKeyword);
		m.setData(bundle);
		handler.sendMessage(m);
	}

	DataSetListener dataSetListener = null;

	/**
	 * The leading SELECT with "where 1=0" supplies the table's column names and no rows. Each
	 * stock then adds a literal row, with _id, pinyin_key, code_key, frequency and market_order
	 * left as ''. The trailing " UNION ALL " is cut off at its last occurrence. For an empty list
	 * only the zero-row SELECT remains.
	 */
	public Cursor buildUnionCursor(ArrayList<EQBasicStockInfo> list) {
		if (list == null || list.size() < 0) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(" SELECT _id, code, name, pinyin, market, pinyin_key, code_key, frequency, market_order from hx_stocklist where 1=0 ");
		sb.append(" UNION ALL ");
		for (int i = 0; i < list.size(); i++) {
			EQBasicStockInfo struct = list.get(i);
			String subSelect = String.format(
					" SELECT '%s','%s','%s','%s','%s','%s','%s','%s','%s'", "",
					struct.mStockCode, struct.mStockName, struct.mStockPingY, struct.mMarket,
					"", "", "", "");
			sb.append(subSelect);
			sb.append(" UNION ALL ");
		}

		String unionSql = sb.substring(0, sb.lastIndexOf("UNION ALL"));
		Cursor c = MiddlewareProxy.queryWithSql(unionSql);
		return c;
	}
	// 映射远程市场代码到本地使用的代码
	private String mapMarketCode(String remoteCode) {
		// Maps "17" to "2" and "33" to "1". Every other value, including null, becomes "0".
		return "17".equals(remoteCode) ? "2" : "33".equals(remoteCode) ? "1"
				: "0";
	}

	// 按手机键盘把字母映射为数字
	private String toDigitKey(String key) {
		// Maps each letter to its phone keypad digit and leaves other characters as they are. For
		// example, "st600" becomes "78600" and "zgpa" becomes "9472". A null key gives "".
		StringBuffer sb = new StringBuffer();
		if (key != null) {
			key = key.toLowerCase();
			for (int i = 0, len = key.length(); i < len; i++) {
				char c = key.charAt(i);
				switch (c) {
				case 'a':
				case 'b':
				case 'c':
					sb.append("2");
					continue;
				case 'd':
				case 'e':
				case 'f':
					sb.append("3");
					continue;
				case 'g':
				case 'h':
				case 'i':
					sb.append("4");
					continue;
				case 'j':
				case 'k':
				case 'l':
					sb.append("5");
					continue;
				case 'm':
				case 'n':
				case 'o':
					sb.append("6");
					continue;
				case 'p':
				case 'q':
				case 'r':
				case 's':
					sb.append("7");
					continue;
				case 't':
				case 'u':
				case 'v':
					sb.append("8");
					continue;
				case 'w':
				case 'x':
				case 'y':
				case 'z':
					sb.append("9");
					continue;
				default:
					sb.append(key.charAt(i));
					break;
				}
			}
		}
		return sb.toString();
	}

	final void showQaInfo() {
		String qaInfo = MiddlewareProxy.getQAInfo();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.versionInfo);
		builder.setMessage(qaInfo);
		builder.setPositiveButton(R.string.tv_ok, null);
		builder.create().show();
	}

	final void showFunctionMenu() {
		// The item click handler receives this adapter, so a chosen item can call back into the
		// dialog methods here.
		new AlertDialog.Builder(context)
				.setTitle("Function Items")
				.setItems(context.getResources().getStringArray(R.array.function_items),
						new ActionDialogClickListener(this)).show();
	}

	final void showHelpDialog() {
		// Each entry is "label:resourceName". The name is resolved through getIdentifier, and an
		// empty string shows the placeholder. Entries that do not split into exactly two parts are
		// skipped, and a name that matches no resource makes getString throw.
		String[] helpMsgs = context.getResources().getStringArray(
				R.array.shortcut_help);
		StringBuilder message = new StringBuilder();
		for (String msgValue : helpMsgs) {
			// 格式：快捷键的描述信息：对应快捷信息的描述 key:value
			String[] itemArray = HexinUtils.split(msgValue, ":");
			if (itemArray != null && itemArray.length == 2) {
				int stringResourceId = context.getResources().getIdentifier(itemArray[1], "string",
						context.getPackageName());
				message.append(itemArray[0]).append("：\n").
				append(TextUtils.isEmpty(context.getString(stringResourceId)) ? "===无===" : context.getString(stringResourceId))
						.append("\n");
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.versionInfo);
		builder.setMessage(message.toString());
		builder.setPositiveButton(R.string.tv_ok, null);
		builder.create().show();
	}

	/**
	 * 显示最优服务器列表
	 */
	public void showServerList() {
		// A missing stored value shows a notice instead of the list.
		String serverList = SPConfig.getStringSPValue(context, "mast_server_list", "mast_server_list_key");

		StringBuilder msg = new StringBuilder();
		if (serverList == null) {
			msg.append("无最优服务器信息,请确认后台是否支持");
		} else {
			msg.append("最优服务器列表：\n");
			msg.append(serverList);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.versionInfo);
		builder.setMessage(msg.toString());
		builder.setPositiveButton(R.string.tv_ok, null);
		builder.create().show();
	}

	/**
	 * 取字段:code
	 */
	public String getCodeAt(int position) {
		String code = null;
		try {

			// Reads the adapter's cursor field, not getCursor(), and moves it to position as a
			// side effect. A position past the end, or a negative one that moveToPosition rejects,
			// gives null.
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

	public int getMarketAt(int position) {
		// Returns -1 when the row cannot be read.
		int market = -1;
		try {
			if (cursor != null && cursor.getCount() > position
					&& cursor.moveToPosition(position)
					&& cursor.getColumnCount() > 1) {
				market = cursor.getInt(4);
			}
		} catch (CursorIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return market;
	}

	/**
	 * get name at {@param position}
	 * 
	 * @param position
	 * @return name if exist, or null
	 */
	public String getNameAt(int position) {
		String name = null;
		// Unlike getCodeAt, this has no exception guard, so a cursor that throws here propagates
		// to the caller.
		if (cursor != null && cursor.getCount() > position
				&& cursor.moveToPosition(position)
				&& cursor.getColumnCount() > 2) {
			name = cursor.getString(2);// COLUMN_INDEX_NAME
		}
		return name;
	}

	/**
	 * get pinyin at {@param position}
	 * 
	 * @param position
	 * @return pinyin if exist, or null
	 */
	public String getPinyinAt(int position) {
		String pinyin = null;
		if (cursor != null && cursor.getCount() > position
				&& cursor.moveToPosition(position)
				&& cursor.getColumnCount() > 3) {
			pinyin = cursor.getString(3);
		}
		return pinyin;
	}
	
	/**
	 * 获取StockInfo
	 */
	public EQBasicStockInfo getStockInfoAt(int position) {
		EQBasicStockInfo struct = null;
		try {
			// Requires at least six columns, which both local and server cursors provide.
			// Exceptions are logged instead of thrown.
			if (cursor != null && cursor.getCount() > position
					&& cursor.moveToPosition(position) && cursor.getColumnCount() >= 6) {
				struct = new EQBasicStockInfo();
				struct.mStockCode = cursor.getString(1);
				struct.mStockName = cursor.getString(2);
				struct.mStockPingY = cursor.getString(3);
				struct.mMarket = cursor.getString(4);
			}

		} catch (Exception e) {
			LogUtils.logException("StockListAdapter", "StockListAdapter getEQBasicStockInfo() error", e);
		}
		return struct;
	}

	/**
	 * set show first line
	 */
	protected boolean showFirstHeader = false;

	public void closeCursor() {
		// Closes only the cursor field and nulls it, so the positional getters return null until a
		// new cursor is set.
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	/**
	 * Chooses SQL by the shape of the uppercased keyword. Pure digits match code or name. Letters
	 * mixed with digits match a pinyin prefix or a code substring. Any other character, such as a
	 * Chinese character or a space, builds no SQL, and the result is null.
	 */
	public Cursor buildQueryCursor(CharSequence constraint) {
		Cursor result = null;
		// 传入的参数转为大写
		if (constraint == null || constraint.length() == 0) {
			return result;
		}
		String selectSql = null;
		String keyword = constraint.toString().toUpperCase();

		if (isNumeric(keyword)) {// 一级列表输入数字，进行查询
			String sortby = null;
			// Digit keys that contain 0 sort by market_order. Other digit keys favour shorter
			// pinyin and code keys after frequency.
			if (keyword.contains("0")) { // 含0的话按frequency DESC , market
											// ASC code 排序
				sortby = "frequency DESC , market_order  ASC , code ASC";
			} else { // 不含0 按frequency 排序 ， 再按长度排序
				sortby = "frequency DESC, length(pinyin_key) ASC, length(code_key) ASC";
			}
			
			if (groupByCode) {
				StringBuffer c = new StringBuffer();
				c.append("SELECT ")
						.append(PROJECT)
						.append(" FROM ")
						.append(TABLE_NAME)
						.append(" WHERE ")//
						.append(CODE).append(" LIKE '").append(keyword)
						.append("%' or ") //
						.append(NAME).append(" LIKE '").append(keyword)
						.append("%'") //
						.append(" GROUP BY ").append(CODE) //
						.append(" ORDER BY ").append(sortby);

				selectSql = c.toString();
			} else if (keyword.length() == 3) {
				StringBuffer key = new StringBuffer();
				key.append("600").append(keyword);
				selectSql = "SELECT * FROM " + TABLE_NAME
						+ " WHERE " + CODE + " = '"
						+ key.toString() + "' or " + CODE + " LIKE '%"
						+ keyword + "%' or " + NAME + " LIKE '%" + keyword
						+ "%' order by frequency DESC, market_order DESC";
			} else if (keyword.length() == 4) {

				StringBuffer key = new StringBuffer();
				key.append("00").append(keyword);
				selectSql = "SELECT * FROM " + TABLE_NAME
						+ " WHERE " + CODE + " = '"
						+ key.toString() + "' or CODE like  '%"
						+ keyword + "%' or " + NAME + " LIKE '%" + keyword
						+ "%' order by frequency DESC,CODE ASC";
			} else {
				StringBuffer c = new StringBuffer();
				c.append("SELECT ")
						.append(PROJECT)
						.append(" FROM ")
						.append(TABLE_NAME)
						.append(" WHERE ")//
						.append(CODE).append(" LIKE '%").append(keyword)
						.append("%' or ") //
						.append(NAME).append(" LIKE '%").append(keyword)
						.append("%'") //
						.append(" GROUP BY ").append(CODE) //
						.append(" ORDER BY ").append(sortby);

				selectSql = c.toString();
			}
		} else if (isAlphanumeric(keyword)) {//加了数字拼音首字母查询
			StringBuffer c = new StringBuffer();
			c.append("SELECT ")
					.append(PROJECT)
					.append(" FROM ")
					.append(TABLE_NAME)
					.append(" WHERE ")//
					.append(PINYIN).append(" LIKE '").append(keyword)
					.append("%' or ") //
					.append(CODE).append(" LIKE '%").append(keyword)
					.append("%'")//
					.append(" GROUP BY ").append(CODE) //
					.append(" ORDER BY ")//
					.append("market_order DESC,length(pinyin) ASC"// 按照拼音长度进行排序
							+ ", frequency DESC, pinyin ASC");
			selectSql = c.toString();
		} else if (isAlphabetic(keyword)) {// 按拼音首字母进行查询
			StringBuffer c = new StringBuffer();
			c.append("SELECT ")
					.append(PROJECT)
					.append(" FROM ")
					.append(TABLE_NAME)
					.append(" WHERE ") //
					.append(PINYIN).append(" LIKE '").append(keyword)
					.append("%' or ") //
					.append(NAME).append(" LIKE '").append(keyword).append("%'")//
					.append(" GROUP BY ").append(CODE) //
					.append(" ORDER BY ").append(
							"length(name) ASC, frequency DESC, length(pinyin_key) ASC");// 按照名字长度排序
			selectSql = c.toString();
		}
		if (selectSql != null) {
			if (constraint.equals("45")) {
				selectSql += " LIMIT 200";
			}
			result = MiddlewareProxy.queryWithSql(selectSql);
		}
		return result;
	}

	private boolean isNumeric(String str) {
		// A null string returns false. A new pattern is compiled on each call.
		if (str == null) {
			return false;
		}
		Pattern pattern = Pattern.compile("[0-9]+");
		return pattern.matcher(str).matches();
	}
	
	
	public void setCompactMode(boolean b) {
		compactMode = b;
	}

	private boolean isAlphanumeric(String str) {
		if (str == null) {
			return false;
		}
		Pattern pattern = Pattern.compile("[a-zA-Z0-9]+");
		return pattern.matcher(str).matches();
	}

	private boolean isAlphabetic(String str) {
		if (str == null) {
			return false;
		}
		Pattern pattern = Pattern.compile("[a-zA-Z]+");
		return pattern.matcher(str).matches();
	}

	public void setShowPrices(boolean showPrices) {
		this.showPrices = showPrices;
	}

	@Override
	public void selfStockChange(boolean isOk, String arg1) {
	}

	@Override
	public void syncSelfStockSuccess() {
	}

	boolean showPrices = false;
	Drawable selfIcon;
	public EQBasicStockInfo selectedStock = null;

	public void setChangeListener(OnHideSoftKeyboardListener searchDialog) {
		changeListener = searchDialog;
	}

	OnHideSoftKeyboardListener changeListener;


	public void setDataSetListener(DataSetListener dataSetListener) {
		// Only the first listener is kept, and later calls are ignored.
		if (this.dataSetListener == null) {
			this.dataSetListener = dataSetListener;
		}
	}

	// Static accessor for RefreshTimerTask, which reruns the local query when a server request times out
	static Cursor queryLocal(StockListAdapter adapter, String str) {
		return adapter.queryLocal(str);
	}

}
