/*
 * Wraps a pull-to-refresh list whose content view is inflated from a layout chosen by bmsgType.
 * When that content is a NewsBase, it is linked back to this wrapper, and each pull is forwarded
 * to its requestWhenPullToFresh. The label shown during a pull uses the time stored through
 * setRequestTimeBefore. Title bar and bottom bar visibility both follow
 * TextStyleHelper.getQsid91(), while the container lifecycle and menu callbacks do nothing.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.evtanix.android.view.PullToRefreshExpandableListView;

import java.text.SimpleDateFormat;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.TextStyleHelper;

public class NewsPullToRefreshComponent extends PullToRefreshExpandableListView implements ComponentContainer,
		PullToRefreshExpandableListView.OnRefreshListener {

	// 头条
	public static final int BMSGTYPE_TOUTIAO = 5;

	// 自选股
	public static final int BMSGTYPE_SELFCODE = 6;

	// 解盘
	public static final int BMSGTYPE_JIEPAN = 7;

	// 滚动播报
	public static final int BMSGTYPE_GUNDONG = 8;

	/**
	 * Each BMSGTYPE value is a bmsgType that createRefreshableView maps to its own layout.
	 */
	public static final int BMSGTYPE_TZJH = 9;

	// 新闻
	public static final int BMSGTYPE_XINWEN = 10;

	// 研报
	public static final int BMSGTYPE_YANBAO = 11;

	// 公告
	public static final int BMSGTYPE_GONGGAO = 12;

	public static final int BMSGTYPE_WLSX = 14;

	public static final int BMSGTYPE_SJQD = 15;

	public static final int BMSGTYPE_SCDJ = 16;

	public static final int BMSGTYPE_LHGG = 17;

	/**
	 * Set only when the inflated content is a NewsBase; it stays null otherwise, and onRefresh
	 * then does nothing.
	 */
	protected NewsBase currentView;

	private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm"); //$NON-NLS-1$

	/**
	 * Milliseconds since the epoch, 0 until setRequestTimeBefore is called.
	 */
	private long requestTime = 0;

	public NewsPullToRefreshComponent(Context context) {
		super(context);
	}

	public NewsPullToRefreshComponent(Context context, int type) {
		super(context, type);
	}

	public NewsPullToRefreshComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Registers itself as the refresh listener so that pulls reach onRefresh.
		setOnRefreshListener(this);
		pullLoadEnabled = false;
	}

	@Override
	public ListView createRefreshableView(Context context, AttributeSet attrs) {
		// A bmsgType with no case leaves contentView null, and the method then returns null.
		int bmsgtype = bmsgType;
		View contentView = null;
		switch (bmsgtype) {

		case BMSGTYPE_TOUTIAO:
			contentView = inflate(getContext(), R.layout.view_news_toulist, null);

			break;

		case BMSGTYPE_SELFCODE:
			contentView = inflate(getContext(), R.layout.view_selfstock_news, null);

			break;

		case BMSGTYPE_GUNDONG:
			contentView = inflate(getContext(), 2130903683, null);

			break;
		case BMSGTYPE_JIEPAN:
			contentView = inflate(getContext(), 2130903684, null);
			break;
		case BMSGTYPE_LHGG:
			contentView = inflate(getContext(), 2130903685, null);
			break;
		case BMSGTYPE_XINWEN:
			contentView = inflate(getContext(), 2130904432, null);
			break;
		case BMSGTYPE_YANBAO:
			contentView = inflate(getContext(), 2130904433, null);
			break;
		case BMSGTYPE_GONGGAO:
			contentView = inflate(getContext(), 2130904431, null);
			break;
		case BMSGTYPE_TZJH:
			contentView = inflate(getContext(), R.layout.view_news_porfolio, null);
			break;
		case BMSGTYPE_WLSX:
			contentView = inflate(getContext(), 2130903691, null);
			break;
		case BMSGTYPE_SJQD:
			contentView = inflate(getContext(), 2130903688, null);
			break;
		case BMSGTYPE_SCDJ:
			contentView = inflate(getContext(), R.layout.view_news_scdj, null);
			break;
		default:
			break;
		}
		if (contentView instanceof NewsBase) {
			currentView = (NewsBase) contentView;
			currentView.setPullToRefresh(this);
		}
		// The two type checks are independent: currentView is set for any NewsBase, even one that
		// is not a ListView and so makes this method return null.
		if (contentView instanceof ListView) {
			return (ListView) contentView;
		} else {
			return null;
		}
	}

	@Override
	public void onRefresh(int refreshs) {
		if (currentView instanceof NewsBase) {
			currentView.requestWhenPullToFresh();
		}
	}

	/**
	 * 
	 * 刷新前flash最后请求数据的时间
	 * 
	 */
	public void setRequestTimeBefore(long time) {
		requestTime = time;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evtanix.android.view.PullToRefreshExpandableListView.OnRefreshListener#getLastRequstTime
	 * ()
	 */
	@Override
	public String getLastRequstTime() {
		// The pattern MM-dd HH:mm gives a two-digit month, day, 24-hour hour and minute after the
		// prefix.
		return "更新于："+timeFormat.format(requestTime); //$NON-NLS-1$
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct struct = new TitleBarStruct();
		// getBottomVisiable returns the opposite, so the title bar is requested exactly when the
		// bottom bar is not.
		struct.setTitleBarVisible(TextStyleHelper.getQsid91());
		return struct;
	}

	@Override
	public boolean getBottomVisiable() {
		if (TextStyleHelper.getQsid91()) {
			return false;
		}
		return true;
	}

	@Override
	public void onComponentContainerForeground() {

	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuItem) {

		return false;
	}
}
