/*
 * Pages a news list filtered by a theme code and renders each row with a title, a relative update
 * time and a line of clickable stock names. parseRuntimeParam stores the theme code, and buildUrl
 * appends it to every page request. getRealView binds each row map and attaches a
 * NewsSjqdgzReadClickListener built from this view and that map. setReadState flags a row as read
 * so its next bind draws it grey, and it records the read on the shared thread pool. Taps on a row
 * open a detail frame, and taps on a stock name open a stock frame, both through MiddlewareProxy.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.util.DateUtil;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import unnamed.LogUtils;
import unnamed.NewsSjqdgzReadClickListener;
import unnamed.NewsSjqdgzReadRecordTask;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.util.HexinThreadPool;

public class NewsSjqdgz extends NewsShenGangListView {
	/**
	 * This field is filled by parseRuntimeParam, which must run before buildUrl for the request to
	 * carry a real theme code.
	 */
	private String themeCode;
	/**
	 * This is the key whose value in the runtime param map becomes themeCode.
	 */
	public static final String THEMECODE = "THEMECODE";
	public static final String CONSTDESC = "CONSTDESC";

	// Entry points for the helper classes that live outside this class
	public static void accessOpenDetail(NewsSjqdgz view, String id) {
		view.openDetail(id);
	}

	public static void accessSetReadState(NewsSjqdgz view, Map map) {
		view.setReadState(map);
	}

	public NewsSjqdgz(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NewsSjqdgz(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsSjqdgz(Context context) {
		super(context);
	}

	@Override
	protected String buildUrl(int page) {
		// The fallback is written back into dataUrl, so later pages reuse defaultUrl without
		// checking again.
		if (TextUtils.isEmpty(dataUrl)) {
			dataUrl = defaultUrl;
		}
		// The page size is fixed at 30, so page 2 gives dataUrl + "&page=2&rows=30&themecode=" +
		// themeCode.
		String url = dataUrl + "&page=" + page + "&rows=30" + "&themecode=" + themeCode;
		LogUtils.logInfo("NewsSjqdgz", " url = " + url);
		return url;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		super.parseRuntimeParam(param);
		// The param value must be a Map; any other type throws ClassCastException here.
		Map<String, Object> map = (Map<String, Object>) param.getValue();
		themeCode = (String) map.get(THEMECODE);
	}

	/**
	 * This override does not call super, so the list passes through with no processing.
	 */
	@Override
	public void dealShowDataList(List<Map<String, String>> showDataList) {
	}

	@Override
	public View getRealView(int pos, View convertView, ViewGroup parent, List<Map<String, String>> showDataList) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.sjqdgz_list_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.updateTimeView = (TextView) convertView.findViewById(R.id.updatetime);
			holder.updateTimeView.setVisibility(View.VISIBLE);
			holder.tradingCodeView = (TextView) convertView.findViewById(R.id.tradingcode);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> data = showDataList.get(pos);
		// A null or empty row map skips all binding, so a recycled view keeps the previous row's
		// text and click listener.
		if (data != null && data.size() >= 1) {
			holder.titleView.setText(data.get("REPORTTITLE"));
			String updateTime = formatUpdateTime(data.get("UPDATETIME"));
			if (!TextUtils.isEmpty(updateTime)) {
				holder.updateTimeView.setText(updateTime);
				holder.updateTimeView.setVisibility(View.VISIBLE);
			} else {
				holder.updateTimeView.setVisibility(View.GONE);
			}
			bindTradingCodes(data.get("TRADINGCODE"), holder.tradingCodeView);
			// A new listener is made on every bind so that a recycled view always acts on the row
			// currently shown.
			convertView.setOnClickListener(new NewsSjqdgzReadClickListener(this, data));
			int greayColor = ThemeManager.getColor(getContext(), R.color.gray_b1b1b1);
			int whiteColor = ThemeManager.getColor(getContext(), R.color.global_text_color);
			// The "true" flag is the one setReadState writes into the same row map.
			if ("true".equals(data.get("isread"))) {
				holder.titleView.setTextColor(greayColor);
				holder.updateTimeView.setTextColor(greayColor);
			} else {
				holder.titleView.setTextColor(whiteColor);
				holder.updateTimeView.setTextColor(ThemeManager.getColor(getContext(), R.color.global_text_com)); 
			}
		}
		return convertView;
	}

	private void setReadState(Map<String, String> data) {
		// The row map is changed in place so the next getRealView greys the row; the record task
		// then runs off the UI thread.
		data.put("isread", "true");
		HexinThreadPool.getThreadPool().execute(new NewsSjqdgzReadRecordTask(this, data));
	}

	private void openDetail(String id) {
		Map<String, String> map = new HashMap<String, String>();
		String url = baseUrl + "&servicehost=20102&id=" + id;
		map.put("zx_title", getResources().getString(R.string.news_sjqdgz_detail_title));
		map.put("zx_url", url);
		EQGotoFrameAction request = new EQGotoFrameAction(1, 5009);
		EQGotoParam param = new EQGotoParam(19, (Object) map);
		request.setParam(param);
		MiddlewareProxy.executorAction(request);
	}

	class ViewHolder {
		TextView titleView;
		TextView updateTimeView;
		TextView tradingCodeView;
	}

	/**
	 * The view's text becomes the prefix resource followed by the stock names joined with "、", and
	 * each name is made tappable.
	 */
	private void bindTradingCodes(String tradingCodes, TextView view) {
		// The text is cleared first, so a recycled view does not keep what it showed before.
		view.setText("");
		if (!TextUtils.isEmpty(tradingCodes)) {
			view.setMovementMethod(LinkMovementMethod.getInstance());
			String desc = getResources().getString(R.string.news_sjqdgz_trading_code_prefix);
			// For example, "A|1,,B|2" gives names [A, B] and ids [1, 2], and desc ends in "A、B、"
			// before the last separator is trimmed.
			String[] codes = tradingCodes.split(",");
			List<String> names = new ArrayList<String>();
			List<String> ids = new ArrayList<String>();
			for (int i = 0; i < codes.length; i++) {
				String c = codes[i];
				if (TextUtils.isEmpty(c)) {
					continue;
				}
				// Entries must be "name|id". One entry without '|' stops the whole binding and
				// leaves the view's text empty. Empty entries between commas are skipped.
				String[] arr = c.split("\\|");
				if (arr == null || arr.length < 2) {
					return;
				}
				names.add(arr[0]);
				ids.add(arr[1]);
				desc += arr[0] + "、";
			}
			if (names.size() > 0) {
				// This drops the trailing "、" that the loop added after the last name.
				desc = desc.substring(0, desc.length() -1);
				SpannableString spannableString = buildLinkText(desc, names, ids);
				view.setText(spannableString);
			}
		}
	}

	private SpannableString buildLinkText(String desc, List<String> names, List<String> ids) {
		SpannableString spannableString = new SpannableString(desc);
		// The first five characters are coloured as the prefix. Name offsets start at 5, so they
		// line up only when the prefix resource is five characters long.
		int index = 5;
		int lightBlueColor = ThemeManager.getColor(getContext(), R.color.global_red);
		spannableString.setSpan(new ForegroundColorSpan(lightBlueColor), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		for (int i = 0; i < names.size(); i++) {
			// For names ["AB", "C"] and desc of length 9, the first span runs 5–8 ("AB、"). The
			// second computes 8–10, which is clamped to 9 because the last name has no separator
			// after it.
			index = index + names.get(i).length() + 1;
			int start = index - names.get(i).length() - 1;
			if (index > desc.length()) {
				index = desc.length();
			}
			StockClickListener listener = new StockClickListener(ids.get(i), names.get(i));
			spannableString.setSpan(new StockLinkSpan(listener), start, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * This span forwards taps to its StockClickListener and draws the link in the block colour
	 * without an underline.
	 */
	class StockLinkSpan extends ClickableSpan implements View.OnClickListener {
		public StockLinkSpan(StockClickListener listener) {
			stockListener = listener;
		}

		private final StockClickListener stockListener;

		@Override
		public void onClick(View v) {
			stockListener.onClick(v);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ThemeManager.getColor(getContext(), R.color.global_bankuai_color));
			ds.setUnderlineText(false);
		}
	}

	class StockClickListener implements android.view.View.OnClickListener {
		private String stockName;

		private String stockCode;

		public StockClickListener(String stockCode, String stockName) {
			this.stockName = stockName;
			this.stockCode = stockCode;
		}

		@Override
		public void onClick(View v) {
			if (!TextUtils.isEmpty(stockCode)) {
				// Codes longer than seven characters lose their first two, so "AB600000" becomes
				// "600000". Because the field is overwritten, later taps see the shortened code.
				if (stockCode.length() > 7) {
					stockCode = stockCode.substring(2, stockCode.length());
				}
				EQGotoUnknownFrameAction request = new EQGotoUnknownFrameAction(1, 2205, (byte) 1);
				EQBasicStockInfo stockInfo = new EQBasicStockInfo(stockName, stockCode, null);
				EQGotoParam param = new EQGotoParam(1, (Object) stockInfo);
				param.setUsedForAll();
				request.setParam(param);
				MiddlewareProxy.executorAction(request);
				MiddlewareProxy.updateStockInfoToDb(stockInfo);
				// This sets the inherited needRefresh flag after the stock frame has been
				// requested.
				needRefresh = true;
			}
		}
	}

	/**
	 * The result depends on minutes since the timestamp: 0 gives the "now" string, 1–60 give
	 * minutes, 61–1439 give whole hours (150 gives 2), and 1440 or more give characters 2–9 of the
	 * raw value.
	 */
	private String formatUpdateTime(String newsdatetime) {
		if (!TextUtils.isEmpty(newsdatetime)) {
			int time = DateUtil.minutesSince(newsdatetime);
			// Negative minutes show characters 2 to 9 of the raw value. Values of 10
			// characters or fewer are returned unchanged.
			if (time < 0) {
				if (newsdatetime.length() > 10) {
					newsdatetime = newsdatetime.substring(2, 10);
				}
			} else {
				int hour = time / 60;
				if (time < 1) {
					newsdatetime = getResources().getString(R.string.news_sjqdgz_time_now);
				} else if (time <= 60) {
					newsdatetime = time + getResources().getString(R.string.news_sjqdgz_time_minute);
				} else if (hour >= 1 && hour < 24) {
					newsdatetime = hour + getResources().getString(R.string.news_sjqdgz_time_hour);
				} else if (newsdatetime.length() > 10) {
					newsdatetime = newsdatetime.substring(2, 10);
				}
			}
				
		}
		// A null or empty input comes back unchanged, and getRealView then hides the time view.
		return newsdatetime;
	}
}
