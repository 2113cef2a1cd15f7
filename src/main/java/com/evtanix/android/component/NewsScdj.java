/*
 * Shows news rows grouped by day, each with a title, category label, digest, relative age and read
 * or unread colors. dealShowDataList runs over each incoming page and flags the first row of every
 * new day with show_time, which getRealView turns into a visible date header. A tap leads to
 * openNews, which opens the article by its id through a goto action, and to setReadState, which
 * marks the row read on a thread pool.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.util.DateUtil;
import unnamed.NewsScdjItemClickListener;
import unnamed.NewsScdjMarkReadRunnable;
import unnamed.ScdjConfig;
import com.evtanix.util.HexinThreadPool;

public class NewsScdj extends NewsShenGangListView {

	/**
	 * Filled once when the view is built; maps the XXLB code of a row to the label that is shown,
	 * and when the map is null or empty the raw code is shown instead.
	 */
	private Map<String, String> labelMap = ScdjConfig.getConfigMap();
	/** Nothing sets it: the date line of a row is always shown. */
	private boolean hideDate;

	// 供列表项点击监听和已读标记任务调用
	public static void accessOpenNews(NewsScdj scdj, String seq) {
		scdj.openNews(seq);
	}

	public static void accessSetReadState(NewsScdj scdj, Map map) {
		scdj.setReadState(map);
	}

	public NewsScdj(Context context) {
		super(context);
	}

	public NewsScdj(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsScdj(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public View getRealView(int position, View convertView, ViewGroup arg2, List<Map<String, String>> showDataList) {
		ViewHolder holder;
		// A recycled row keeps its ViewHolder in the tag, so the child lookups run only when a row
		// is first inflated.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_news_scdj_list_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.dateView = (TextView) convertView.findViewById(R.id.news_date);
			holder.digestView = (TextView) convertView.findViewById(R.id.news_item_digest);
			holder.categoryView = (TextView) convertView.findViewById(R.id.news_item_category);
			holder.timeAgoView = (TextView) convertView.findViewById(R.id.scdj_time);
			holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		Map<String, String> curData = showDataList.get(position);
		// A null or empty row map sets nothing, so a recycled view keeps whatever the previous row
		// wrote into it.
		if (null != curData && curData.size() >= 1) {
			String date = curData.get("FSRQ");
			String showTime = curData.get("show_time");
			holder.dateLayout.setVisibility("true".equals(showTime) ? View.VISIBLE : View.GONE);
			if (!TextUtils.isEmpty(date)) {
				// The first ten characters of FSRQ are the same day key that dealShowDataList
				// compares; a shorter non-empty value throws.
				date = date.substring(0, 10);
				holder.dateView.setText(date);
			}
			holder.titleView.setText(curData.get("BT"));
			String label = curData.get("XXLB");
			// When the map has entries, a code it lacks maps to null and the category shows empty.
			if (labelMap != null && labelMap.size() > 0) {
				label = labelMap.get(label);
			}
			// A label longer than two characters wraps after the second one, e.g. "abcde" becomes
			// "ab", a line break, then "cde".
			if (!TextUtils.isEmpty(label) && label.length() > 2) {
				label = label.substring(0, 2) + "\n" + label.substring(2, label.length());
			}
			holder.categoryView.setText(label);
			holder.digestView.setText(curData.get("ZY"));
			String agoTime = formatTimeAgo(curData.get("FSRQ"));
			if (!TextUtils.isEmpty(agoTime)) {
				holder.timeAgoView.setVisibility(View.VISIBLE);
				holder.timeAgoView.setText(agoTime);

				// Only the just_now text gets the highlight color; ages in minutes or hours use
				// the plain one.
				if (getResources().getString(R.string.just_now).equals(agoTime)) {
					holder.timeAgoView.setTextColor(ThemeManager.getColor(getContext(), R.color.hx_9));
				} else {
					holder.timeAgoView.setTextColor(ThemeManager.getColor(getContext(), 2131493824));
				}
			} else {
				holder.timeAgoView.setVisibility(View.GONE);
			}
			if (!hideDate) {
				holder.dateView.setVisibility(View.VISIBLE);
			} else {
				holder.dateView.setVisibility(View.GONE);
			}
			int color1 = ThemeManager.getColor(getContext(), R.color.list_item_read);
			int color2 = ThemeManager.getColor(getContext(), R.color.content_default_color);
			convertView.setOnClickListener(new NewsScdjItemClickListener(this, curData, color1));

			// Only the exact string true counts as read; a missing flag shows the row as unread.
			if ("true".equals(curData.get("isread"))) {
				holder.titleView.setTextColor(color1);
				holder.digestView.setTextColor(color1);
			} else {
				holder.titleView.setTextColor(color2);
				holder.digestView.setTextColor(ThemeManager.getColor(getContext(), R.color.list_item_normal));
			}
			holder.categoryView.setTextColor(ThemeManager.getColor(getContext(), R.color.myprice_hd_tip));
			holder.categoryView.setTypeface(android.graphics.Typeface.MONOSPACE, Typeface.ITALIC);
			holder.dateView.setTextColor(ThemeManager.getColor(getContext(), 2131493824));
		}
		return convertView;
	}

	/**
	 * 在线程池中标记新闻为已读
	 * 
	 */
	private void setReadState(Map<String, String> curData) {
		// The task receives this view and the row map and runs off the UI thread.
		HexinThreadPool.getThreadPool().execute(new NewsScdjMarkReadRunnable(this, curData));
	}

	/**
	 * 点击列表项进入相关新闻页面
	 * 
	 */
	private void openNews(String seq) {

		// The request URL is baseUrl + "&servicehost=30301&id=" + seq.
		String newsUrl = baseUrl + "&servicehost=30301" + "&id=" + seq;
		// The article title and URL travel in a map wrapped in the goto parameter, and
		// MiddlewareProxy executes the action.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("zx_title", getResources().getString(R.string.news_windowtitle_text_default));
		dataMap.put("zx_url", newsUrl);

		EQGotoFrameAction goToNewsBase = new EQGotoFrameAction(1, 5009);
		EQGotoParam ap = new EQGotoParam(19, dataMap);
		goToNewsBase.setParam(ap);

		MiddlewareProxy.executorAction(goToNewsBase);
	}

	@Override
	public void dealShowDataList(List<Map<String, String>> showDataList) {
		if (showDataList != null && showDataList.size() > 0) {

			// Seeded from the last entry already in displayList, so a following page does not repeat
			// the header for the same day.
			String preTime = "";
			// If the last displayed row has no FSRQ, preTime stays empty and the first dated row
			// of the page gets a header.
			if (displayList != null && displayList.size() > 0) {
				int index = displayList.size();
				Map<String, String> maxData = displayList.get(index - 1);
				if (null != maxData && !TextUtils.isEmpty(maxData.get("FSRQ"))) {
					String curData = maxData.get("FSRQ");
					preTime = curData.substring(0, 10);
				}
			}
			// Example: displayed rows ending on day D1 and a page dated D1, D1, D2 get show_time
			// false, false, true. A row with no FSRQ gets false and leaves preTime unchanged.
			for (int i = 0; i < showDataList.size(); i++) {

				Map<String, String> curData = showDataList.get(i);
				String curTime = curData.get("FSRQ");
				if (!TextUtils.isEmpty(curTime)) {
					curTime = curTime.substring(0, 10);
					if (!preTime.equals(curTime)) {
						preTime = curTime;
						curData.put("show_time", "true");
					} else
						curData.put("show_time", "false");
				} else
					curData.put("show_time", "false");

			}
		}
	}

	class ViewHolder {
		TextView titleView;
		TextView dateView;
		TextView categoryView;
		TextView digestView;
		TextView timeAgoView;
		LinearLayout dateLayout;
	}

	/**
	 * Returns null for an empty time, a negative minute count or an age of a day or more. Example:
	 * 0 minutes gives just_now, 45 gives 45 plus the minute suffix, 60 still counts in minutes, 61
	 * gives hour 1, and 1440 gives hour 24 and so null.
	 */
	private String formatTimeAgo(String timeStr) {
		String result = null;
		if (!TextUtils.isEmpty(timeStr)) {

			int minute = DateUtil.minutesSince(timeStr);

			int hour = minute / 60;
			if (minute >= 0) {
				if (minute < 1) {
					result = getResources().getString(R.string.just_now);
				} else if (minute <= 60) {
					result = minute + getResources().getString(R.string.minute_ago);
				} else if (hour >= 1 && hour < 24) {
					result = hour + getResources().getString(R.string.hour_ago);
				}
			}
		}
		return result;
	}

}
