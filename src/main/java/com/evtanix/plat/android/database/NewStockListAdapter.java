/*
 * Backs a stock search suggestion list. setArrayListData stores the matches and the typed text,
 * and getView inflates or reuses a row, fills its code, name and pinyin fields with the typed text
 * highlighted, and wires an icon that adds the stock to the self-stock list or removes it. As a
 * SelfStockChangeListener the adapter redraws through its handler whenever a self-stock change is
 * reported. Touching any row asks the keyboard listener, when one is set, to hide the soft
 * keyboard. The position getters read the same list and return null or -1 past its end.
 */
package com.evtanix.plat.android.database;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.database.SelfStockChangeListener;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.LanguageUtils;

import java.util.ArrayList;

public class NewStockListAdapter extends BaseAdapter implements
		SelfStockChangeListener {
	/**
	 * 控制是否显示代码搜索之内的提示
	 */
	public static final String SHOW_APP_INFO_KEY2 = "HEXIN";

	/**
	 * 是否打开服务器开关设置<br>
	 * setlog
	 */
	public static final String SET_LOG = "setlog";

	/**
	 * 打开网络测速<br>
	 * speed
	 */
	public static final String SET_SPEED_LOG = "speed";

	/**
	 * 打开埋点日志<br>
	 * maidian
	 */
	public static final String SHOW_BURY_POINT = "maidian";

	public static final int HANDLE_SHOW_APPINFO = 1;

	public static final int HANDLE_SHOW_TOAST = 2;

	public static final int HANDLE_SHOW_FUNCTION_ITEM = 3;

	/**
	 * 添加自选股失败时的操作
	 */
	public static final int HANDLE_SHOW_ADDSELFCODE_ERROR = 4;
	/**
	 * 刷新界面
	 */
	public static final int HANDLE_NOTIFYDATASETCHANGED = 5;
	private LayoutInflater inflater = null;
	private Context mContext;
	/**
	 * Icon for a stock that is not yet in the self-stock list; the next field is the icon for one
	 * that is.
	 */
	private Drawable addToSelfcode;
	private Drawable addedToSelfcode;

	/**
	 * Typed search text; getListDataView looks for it in each code and pinyin to place the
	 * highlight.
	 */
	protected String mConstraint;
	
	/**
	 * Read once in the constructor, so setArrayListData keeps converting names with this value
	 * even if the language changes later.
	 */
	private int currentLanguage;/* 当前语言环境 */	
	private StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener keyboardListener;
	private ArrayList<EQBasicStockInfo> mStockSearchInfoList;

	public NewStockListAdapter(Context pContext) {
		mContext = pContext;
		inflater = LayoutInflater.from(mContext);
		addToSelfcode = mContext.getResources().getDrawable(R.drawable.add_to_selfcode);
		addedToSelfcode = mContext.getResources().getDrawable(R.drawable.added_to_selfcode);
		currentLanguage = LanguageUtils.getInstance().getLanguageString();
	}

	/**
	 * Each name is rewritten on the caller's own objects before the list is stored; a null list is
	 * stored as is and leaves the adapter empty.
	 */
	public void setArrayListData(ArrayList<EQBasicStockInfo> pStockSearchInfoList,
			String pConstraint) {
		if (pStockSearchInfoList != null) {
			for (EQBasicStockInfo info : pStockSearchInfoList) {
				info.mStockName = LanguageUtils.conversationSimplifiedOrTraditional(info.mStockName, currentLanguage);
			}
		}
		mStockSearchInfoList = pStockSearchInfoList;
		mConstraint = pConstraint;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mStockSearchInfoList != null) {
			return mStockSearchInfoList.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list is set or the position is past its end.
		if (mStockSearchInfoList != null && mStockSearchInfoList.size() > position) {
			return mStockSearchInfoList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder view;
		// The view lookups and the text colour happen only when a row view is first inflated;
		// recycled rows get their holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_simple_table_item4,
					parent, false);

			view = new ViewHolder();

			int color  = ThemeManager.getColor(mContext, R.color.textblack);
			view.v1 = (TextView) convertView.findViewById(R.id.search_log_list_item0);
			view.v1.setTextColor(color);
			view.v2 = (TextView) convertView.findViewById(R.id.search_log_list_item1);
			view.v2.setTextColor(color);
			view.v3 = (TextView) convertView.findViewById(R.id.search_log_list_item2);
			view.v3.setTextColor(color);
			view.icon = (ImageView) convertView.findViewById(R.id.is_self_code);

			convertView.setTag(view);
		}
		else {
			view = (ViewHolder) convertView.getTag();
		}

		getListDataView(position, view, convertView);

		ThemeManager.setGlobalBackground(convertView);
		// A new listener is set on every bind; returning false lets the touch still reach the
		// row's normal handling.
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(keyboardListener != null) {
					keyboardListener.hideSoftKeyboard();
				}
				return false;
			}
		});
		return convertView;
	}

	private void getListDataView(final int position, ViewHolder pView, View convertView) {
		final EQBasicStockInfo stockSearchInfo;
		
		if (mStockSearchInfoList != null && mStockSearchInfoList.size() > position) {
			stockSearchInfo = mStockSearchInfoList.get(position);
		} else {
			return;
		}
		
		int highColor = ThemeManager.getColor(mContext, R.color.search_bg_high_light_color);
		final CharSequence stockcode;
		
		// When the code contains the typed text, the highlight offsets come from upper-cased
		// copies, e.g. code 600519 with text 051 gives start 2, end 5; otherwise the helper is
		// handed the text and places the highlight itself.
		if (stockSearchInfo.mStockCode != null) {
			if (stockSearchInfo.mStockCode.contains(mConstraint)) {
				int start = stockSearchInfo.mStockCode.toUpperCase().indexOf(mConstraint.toUpperCase());
				int end = start + mConstraint.length();
				stockcode = HexinUtils.getHighLightValue(stockSearchInfo.mStockCode, start, end, highColor);
			} else {
				stockcode = HexinUtils.getHighLightValue(stockSearchInfo.mStockCode, mConstraint, highColor);
			}
		} else {
			stockcode = HexinUtils.getHighLightValue(stockSearchInfo.mStockCode, mConstraint, highColor);
		}
		
		pView.v1.setText(stockcode);
		// The offsets of the match in the pinyin are also applied to the name, e.g. pinyin ZGPA
		// with text PA gives start 2, end 4 on both; contains is case-sensitive, so text pa goes
		// to the other branch.
		if (stockSearchInfo.mStockPingY != null) {
			if (stockSearchInfo.mStockPingY.contains(mConstraint)) {
				int start = stockSearchInfo.mStockPingY.toUpperCase().indexOf(mConstraint.toUpperCase());
				int end = start + mConstraint.length();
				pView.v2.setText(HexinUtils.getHighLightValue(stockSearchInfo.mStockName, start, end, highColor));
				pView.v3.setText(HexinUtils.getHighLightValue(stockSearchInfo.mStockPingY, start, end, highColor));
			} else {
				pView.v2.setText(HexinUtils.getHighLightValue(stockSearchInfo.mStockName, mConstraint, highColor));
				pView.v3.setText(HexinUtils.getHighLightValue(stockSearchInfo.mStockPingY, mConstraint, highColor));
			}
		} else {
			pView.v2.setText(HexinUtils.getHighLightValue(stockSearchInfo.mStockName, mConstraint, highColor));
			pView.v3.setText(HexinUtils.getHighLightValue(stockSearchInfo.mStockPingY, mConstraint, highColor));
		}

		// Membership is checked with the displayed code text and the market; the icon changes only
		// when the adapter is redrawn, for example through selfStockChange.
		if (pView.icon != null) {
			if (MiddlewareProxy.isSelfStock(stockcode.toString(),
					stockSearchInfo.mMarket)) {
				pView.icon.setImageDrawable(addedToSelfcode);
				pView.icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						requestDeleteSelfStock(stockSearchInfo);
					}
				});
			} else {
				final String stockcodeStr = stockcode.toString();
				pView.icon.setImageDrawable(addToSelfcode);
				pView.icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						requestAddSelfStock(stockcodeStr, stockSearchInfo.mMarket);
					}
				});
			}
		}

	}

	/**
	 * 判定搜索字符是否是略过搜索提示的字符
	 */
	public boolean isSpecialKey(String editStr) {
		// HEXIN must match exactly, while the other keys ignore case: SetLog gives true and hexin
		// gives false.
		if (editStr != null
				&& (editStr.equals(SHOW_APP_INFO_KEY2)
						|| editStr.equalsIgnoreCase(SET_LOG) 
						|| editStr.equalsIgnoreCase(SET_SPEED_LOG) 
						|| editStr.equalsIgnoreCase(SHOW_BURY_POINT))) {
			return true;
		}

		return false;
	}

	private void requestAddSelfStock(String pStockCode, String pMarket) {
		// A null code is ignored; adding and deleting pass the same fixed arguments ahead of the
		// code and market.
		if (pStockCode == null) {
			return;
		}
		MiddlewareProxy.addSelfcode(2299, -1, pStockCode, null, pMarket);

	}

	private void requestDeleteSelfStock(EQBasicStockInfo pEQBasicStockInfo) {
		// Unlike adding, deleting uses the stored code itself rather than the displayed text.
		MiddlewareProxy.deleteSelfcode(2299, -1, pEQBasicStockInfo.mStockCode, pEQBasicStockInfo.mMarket);

	}
	
	/**
	 * Created without a looper, so it runs on the thread that built the adapter; that lets
	 * selfStockChange from any thread redraw there, and other message codes are ignored.
	 */
	protected Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == HANDLE_NOTIFYDATASETCHANGED){
                notifyDataSetChanged();
            }
        };
    };

	public StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener getKeyboardListener() {
		return keyboardListener;
	}

	public void setKeyboardListener(StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener keyboardListener) {
		this.keyboardListener = keyboardListener;
	}

	/**
	 * Caches a row's views: v1 shows the code, v2 the name, v3 the pinyin, and icon is the
	 * self-stock toggle.
	 */
	class ViewHolder {
		TextView v1;
		TextView v2;
		TextView v3;
		ImageView icon;
		
	}
	
	@Override
    public void syncSelfStockSuccess() {

    }

    @Override
    public void selfStockChange(boolean success, String errmsg) {
        // Ignores success and errmsg; every reported change triggers a redraw.
        handler.sendEmptyMessage(HANDLE_NOTIFYDATASETCHANGED);
    }
    
    private boolean isShowTost = true;
    public boolean isShowTost() {
        return isShowTost;
    }

    public void setShowTost(boolean isShowTost) {
        this.isShowTost = isShowTost;
    }

    public String getStockCode(int pPosition) {
		if (mStockSearchInfoList != null && mStockSearchInfoList.size() > pPosition) {
			return mStockSearchInfoList.get(pPosition).mStockCode;
		} else {
			return null;
		}
	}

	public int getMarketId(int pPosition) {
		if (mStockSearchInfoList != null && mStockSearchInfoList.size() > pPosition) {
			try {
				// Parses the market text, e.g. "17" gives 17; a null or non-numeric market gives
				// -1.
				return Integer.valueOf(mStockSearchInfoList.get(pPosition).mMarket);
			} catch (NumberFormatException e) {
				return -1;
			}
		} else {
			return -1;
		}
	}

	public String getStockName(int pPosition) {
		if (mStockSearchInfoList != null && mStockSearchInfoList.size() > pPosition) {
			return mStockSearchInfoList.get(pPosition).mStockName;
		} else {
			return null;
		}
	}

}
