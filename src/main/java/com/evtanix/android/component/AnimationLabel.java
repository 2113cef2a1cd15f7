/*
 * Shows one stock from a list of parallel code, name and market lists, and steps through that list
 * with two arrow views. initStockListInfo fills the lists and picks the current index. insert and
 * getStockIndex edit and search them. showStockName changes the index, fades in the label and
 * refreshes the arrows. A click on an arrow moves the index with wrap-around, tells the listener
 * and runs a goto action that opens a page for the new stock.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.data.List;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 个股页标题栏的股票标签：显示当前股票的名称和代码，左右箭头在来源列表（行情表、自选股等）
 * 中切换上一只、下一只股票，切换时淡入新名称，通知监听者并跳到焦点页面显示新股票。
 */
public class AnimationLabel extends LinearLayout implements View.OnClickListener {

	/**
	 * 标签切换股票时的回调
	 */
	public interface OnStockInfoChangedListener {
		void onStockInfoChanged(EQBasicStockInfo info);
	}

	/**
	 * 没有焦点页面时切换股票跳转的个股页
	 */
	private static final int DEFAULT_STOCK_PAGE_ID = 2205;
	private static final long ANIMATION_DURATION = 200;

	/**
	 * Three lists that run in parallel: entry i of each belongs to the same stock, and every
	 * method adds or inserts into all three together.
	 */
	private final List mStockCodeList = new List();
	private final List mStockNameList = new List();
	private final List mStockMarketList = new List();
	private boolean mIsSameMarket;
	/**
	 * -1 when no stock is shown. The arrows and clicks do nothing then.
	 */
	private int mCurrentIndex = -1;
	private int mFocusPageId;
	private int mFocusControllerId;

	private TextView mLeftArrow;
	private TextView mLabelText;
	private TextView mRightArrow;
	private OnStockInfoChangedListener mOnStockInfoChangedListener;

	public AnimationLabel(Context context) {
		super(context);
		initViews();
	}

	public AnimationLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		mLeftArrow = createTextView("\u2039");
		mLabelText = createTextView("");
		mRightArrow = createTextView("\u203a");
		mLeftArrow.setOnClickListener(this);
		mRightArrow.setOnClickListener(this);
		addView(mLeftArrow);
		addView(mLabelText);
		addView(mRightArrow);
		updateArrows();
	}

	private TextView createTextView(String text) {
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setSingleLine(true);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setTextColor(ThemeManager.getColor(getContext(), R.color.titlebar_title_color));
		// 6 dp turned into pixels, for example 12 px at a density of 2.0.
		int padding = (int) (6 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, 0, padding, 0);
		return textView;
	}

	/**
	 * 用来源列表初始化标签，index 为当前股票在列表中的位置
	 */
	public void initStockListInfo(List codeList, List nameList, int index, List marketIdList, boolean isSameMarket) {
		mStockCodeList.clear();
		mStockNameList.clear();
		mStockMarketList.clear();
		int size = codeList == null ? 0 : codeList.size();
		for (int i = 0; i < size; i++) {
			mStockCodeList.add(codeList.get(i));
			// A missing name falls back to the code, and a missing market to null, so the three
			// lists always keep the same size.
			mStockNameList.add(nameList != null && i < nameList.size() ? nameList.get(i) : codeList.get(i));
			mStockMarketList.add(marketIdList != null && i < marketIdList.size() ? marketIdList.get(i) : null);
		}
		mIsSameMarket = isSameMarket;
		showStockName(index);
	}

	/**
	 * @return 股票在列表中的位置，不在列表中时返回 -1
	 */
	public int getStockIndex(String stockCode, String market) {
		for (int i = 0; i < mStockCodeList.size(); i++) {
			if (!TextUtils.equals((String) mStockCodeList.get(i), stockCode)) {
				continue;
			}
			String itemMarket = (String) mStockMarketList.get(i);
			// A code matches when the lists are all one market, when either market is empty or
			// when the markets are equal. The first such entry wins. For example, code "600000"
			// with market "" matches the first "600000" whatever its market.
			if (mIsSameMarket || TextUtils.isEmpty(itemMarket) || TextUtils.isEmpty(market)
					|| TextUtils.equals(itemMarket, market)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 把股票插到当前股票之后
	 *
	 * @return 插入的位置
	 */
	public int insert(String stockName, String stockCode, String market) {
		// With no current stock, -1 + 1 gives 0, so the stock goes to the front. mCurrentIndex is
		// not changed, so the label keeps showing the same stock until showStockName is called.
		int index = mCurrentIndex + 1;
		if (index < 0 || index > mStockCodeList.size()) {
			index = mStockCodeList.size();
		}
		mStockCodeList.insert(stockCode, index);
		mStockNameList.insert(stockName, index);
		mStockMarketList.insert(market, index);
		return index;
	}

	/**
	 * 显示列表中 index 位置的股票，超出列表时清空标签
	 */
	public void showStockName(int index) {
		if (index < 0 || index >= mStockCodeList.size()) {
			mCurrentIndex = -1;
			mLabelText.setText("");
		} else {
			mCurrentIndex = index;
			mLabelText.setText(mStockNameList.get(index) + " " + mStockCodeList.get(index));
			// Fades the label from 20% to full opacity over ANIMATION_DURATION, that is 200 ms.
			AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
			animation.setDuration(ANIMATION_DURATION);
			mLabelText.startAnimation(animation);
		}
		updateArrows();
	}

	private void updateArrows() {
		// INVISIBLE keeps the arrows' space, so the label does not move when they hide.
		int visibility = mStockCodeList.size() > 1 && mCurrentIndex >= 0 ? View.VISIBLE : View.INVISIBLE;
		mLeftArrow.setVisibility(visibility);
		mRightArrow.setVisibility(visibility);
	}

	public void setFocusPageId(int pageId, int controllerId) {
		mFocusPageId = pageId;
		mFocusControllerId = controllerId;
	}

	public void clearLabel() {
		// Stops any running fade before the label is emptied.
		mLabelText.clearAnimation();
		mStockCodeList.clear();
		mStockNameList.clear();
		mStockMarketList.clear();
		showStockName(-1);
	}

	public void setOnStockInfoChangedListener(OnStockInfoChangedListener listener) {
		mOnStockInfoChangedListener = listener;
	}

	public void removeOnStockInfoChangedListener() {
		mOnStockInfoChangedListener = null;
	}

	@Override
	public void onClick(View v) {
		int size = mStockCodeList.size();
		// With fewer than two stocks there is nothing to switch to.
		if (size < 2 || mCurrentIndex < 0) {
			return;
		}
		// The list wraps around at both ends.
		int index = v == mLeftArrow ? (mCurrentIndex - 1 + size) % size : (mCurrentIndex + 1) % size;
		showStockName(index);
		EQBasicStockInfo stockInfo = new EQBasicStockInfo((String) mStockNameList.get(index),
				(String) mStockCodeList.get(index), (String) mStockMarketList.get(index));
		if (mOnStockInfoChangedListener != null) {
			mOnStockInfoChangedListener.onStockInfoChanged(stockInfo);
		}
		// The controller id takes precedence over the page id. If both are 0,
		// DEFAULT_STOCK_PAGE_ID is used.
		int pageId = mFocusControllerId != 0 ? mFocusControllerId : mFocusPageId;
		EQGotoUnknownFrameAction gotoAction = new EQGotoUnknownFrameAction(1,
				pageId != 0 ? pageId : DEFAULT_STOCK_PAGE_ID, (byte) 1);
		EQGotoParam param = new EQGotoParam(1, stockInfo);
		param.setUsedForAll();
		gotoAction.setParam(param);
		MiddlewareProxy.executorAction(gotoAction);
	}
}
