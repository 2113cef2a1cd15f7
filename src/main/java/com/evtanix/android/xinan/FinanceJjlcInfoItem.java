/*
 * Expandable row that shows a title and, below it, a detail panel filled from an HTTP response.
 * Tapping the row toggles the arrow ToggleButton, and its checked state shows or hides the panel
 * and is passed on to an optional listener. initializeNetwork builds or reuses a gzip request and
 * runs it with this view as listener. onSuccess decodes the body, and parseData turns each model
 * into a formatted TextView, then posts to the view's thread to rebuild the panel. The title text
 * comes from a String tag or setTitle, and it picks both the labels and the model fields shown, so
 * it must be set before the response arrives.
 */
package com.evtanix.android.xinan;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.net.http.HttpRequest;
import com.evtanix.plat.android.net.http.HttpRequestListener;
import com.evtanix.plat.android.net.http.HttpRequestProcessor;
import com.evtanix.util.JSONTools;
import com.evtanix.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceJjlcInfoItem extends LinearLayout
                        implements CompoundButton.OnCheckedChangeListener, HttpRequestListener {

	/**
	 * One shared layout, full width and 1 pixel high, used by every separator line that getLine
	 * builds.
	 */
	private static LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, 1);
	
	private TextView title;
	protected ToggleButton arraws;
	protected LinearLayout detail;
	/**
	 * The colors are static, so the values read by the latest init serve every instance;
	 * formatModel writes tipColor and colorBlack into HTML font tags.
	 */
	private static int colorBg;
	private static int colorBlack;
	private static int tipColor;
	private static int colorBlue;
	private HttpRequest mHttpRequest;
	private HttpRequestProcessor mHttpRequestProcessor;
	
	public FinanceJjlcInfoItem(Context context) {
		super(context);
	}

	public FinanceJjlcInfoItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FinanceJjlcInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	/**
	 * Runs after inflation so the child views from the layout exist. The panel starts hidden, and
	 * a tap anywhere on the row toggles the arrow, which reaches onCheckedChanged. A String tag
	 * already on the view becomes the title.
	 */
	protected void init(){
		colorBlack = getResources().getColor(R.color.xn_2d2d2d);
		tipColor = getResources().getColor(R.color.xn_949494);
		colorBlue = getResources().getColor(R.color.xn_blue3);
		colorBg = getResources().getColor(R.color.xn_fdfdfd);
		arraws = (ToggleButton) findViewById(R.id.tb_arrows);
		title = (TextView) findViewById(R.id.tv_title_label);
		detail = (LinearLayout) findViewById(R.id.tv_detail);
		detail.setVisibility(GONE);
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				arraws.toggle();
			}
		});
		arraws.setOnCheckedChangeListener(this);
		Object tag = getTag();
		if (tag instanceof String) {
			title.setText(String.valueOf(tag));
		}
	}

	/**
	 * Keeps the existing request when the URL matches, so parameters from earlier calls stay in it
	 * and matching names are overwritten. Parameters are added only when both arrays are non-null
	 * and of equal length: {"id"} with {"7"} adds id=7, while {"id"} with {} adds nothing. The
	 * processor is created once and reused.
	 */
	public void initializeNetwork(String url, String[] params, String[] values) {
		if (mHttpRequest == null || !mHttpRequest.requri.equals(url))
			mHttpRequest = new HttpRequest(url);
		if (params != null && values != null && params.length == values.length) {
			int len = params.length;
			for (int i = 0; i < len; i++) {
				mHttpRequest.params.put(params[i], values[i]);
			}
		}
		mHttpRequest.isGzip = true;
		if (mHttpRequestProcessor == null)
			mHttpRequestProcessor = new HttpRequestProcessor();
		executeNetwork();
	}
	
	/**
	 * Does nothing until initializeNetwork has set up both the request and the processor; calling
	 * it again re-sends the same request.
	 */
	public void executeNetwork(){
		if (mHttpRequest != null && mHttpRequestProcessor != null)
			mHttpRequestProcessor.execute(mHttpRequest, this);
	}
	
	public void setTitle(Editable etitle){
		title.setText(etitle);
	}
	
	public String getTitle(){
		return title.getText().toString();
	}
	
	public void setToggle() {
		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (detail != null) {
			detail.setVisibility(isChecked?View.VISIBLE:View.GONE);
		}
		if (mOnCheckedChangeListener != null)
			mOnCheckedChangeListener.onCheckedChanged(this, isChecked);
	}
	
	
	/**
	 * Inside this class the type name resolves to the nested interface below, not to
	 * CompoundButton's listener of the same simple name.
	 */
	private OnCheckedChangeListener mOnCheckedChangeListener;
	public OnCheckedChangeListener getOnCheckedChangeListener() {
		return mOnCheckedChangeListener;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener mOnCheckedChangeListener) {
		this.mOnCheckedChangeListener = mOnCheckedChangeListener;
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(FinanceJjlcInfoItem FinanceJjlcInfoItem, boolean isChecked);
	}

	@Override
	public void onSuccess(byte[] body, String url) {
		if (body == null || body.length <= 0)
			return;
		try {
			String json = new String(body, "UTF-8");
			Map<String, String> result = JSONTools.parseJSONObj(json);
			String count = result.get("totalCount");
			int totalcount = 0;
			if (count != null && TextUtils.isDigitsOnly(count))
				totalcount = Integer.parseInt(count);
			String code = null;
			String res = result.get("result");
			if (res == null)
				return;
			try {
				JSONObject j = new JSONObject(res);
				code = j.optString("code");
			} catch (JSONException e) {
				Log.d(getTitle(), e.toString());
			}
			if (TextUtils.isEmpty(code)) {
				parseData(res);
			}
		} catch (UnsupportedEncodingException e) {
			Log.d(getTitle(), e.toString());
		} catch (JSONException e) {
			Log.d(getTitle(), e.toString());
		}
	}
	/**
	 * Builds one TextView per model on the calling thread, then posts the swap into the panel so
	 * the views are attached on the view's own thread. A null list leaves the panel untouched.
	 */
	public void parseData(String json) {
		List<JjlcModel> list = JjlcModel.parseJjlcListInfo(json);
		if (list == null)
			return;
		int size = list.size();
		final TextView[] tvs = new TextView[size];
		for (int i = 0; i < size; i++) {
			if (tvs[i] == null)
				tvs[i] = new TextView(getContext());
			tvs[i].setText(formatModel(list.get(i)));
			tvs[i].setPadding(12, 10, 12, 10);
			tvs[i].setBackgroundColor(colorBg);
		}
		post(new Runnable() {
			
			@Override
			public void run() {
				// Old rows are removed first, and a separator goes only between rows: for 3 models
				// the panel gets row, line, row, line, row. The panel is shown without changing
				// the arrow's checked state.
				detail.removeAllViews();
				int s = tvs.length;
				for (TextView view : tvs) {
					s--;
					detail.addView(view);
					if (s > 0)
						detail.addView(getLine());
				}
				detail.setVisibility(VISIBLE);
			}
		});
	}
	/**
	 * Creates a new View on each call, since a view can have only one parent.
	 */
	private View getLine() {
		View v = new View(getContext());
		v.setBackgroundColor(colorBlue);
		v.setLayoutParams(lineParams);
		v.setPadding(15, 2, 0, 2);
		return v;
	}
	
	/**
	 * The title picks both the value array from getInfo and the ordered label map, and values are
	 * matched to labels by position. Each entry becomes a gray "label:" followed by the value in
	 * black. Date values are reformatted, null values show nothing, and entries are separated by
	 * <br> with none after the last. An empty title, or one with no label map, returns null.
	 */
	private Spanned formatModel(JjlcModel model) {
		Spanned spanned;
		String thisTitle = title.getText().toString();
		if (thisTitle == null || "".equals(thisTitle))
			return null;
		String[] value = getInfo(thisTitle, model);
		LinkedHashMap<String, String> map = JjlcModel.mapJjDetail.get(thisTitle);
		if (map == null)
			return null;
		Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
		StringBuilder sb = new StringBuilder();
		int s = map.size();
		int ii = 0;
		while (iter.hasNext()) {
			s--;
			Map.Entry entry = (Map.Entry) iter.next();
			String val = (String) entry.getValue();
			sb.append("<font color=\"").append(tipColor).append("\">");
			sb.append(val);
			sb.append(":");
			sb.append("&nbsp;");
			sb.append("</font>");
			sb.append("<font color=\"").append(colorBlack).append("\">");
			if (value[ii] != null) {
				if (XNUtil.isDate(value[ii])) {
					sb.append(XNUtil.getFormatDate2(value[ii]));
					// when the values hold more slots than labels, a date value is followed by its end date slot, which is consumed
					// With an end date slot, the date branch advances ii twice, so one label covers a start and end date.
					// With 基金经理, if the start value is a date, 5 labels consume all 6 values.
					if (value.length > map.size()) {
						if (value[ii + 1] != null && XNUtil.isDate(value[ii + 1])) {
							sb.append("至");
							sb.append(XNUtil.getFormatDate2(value[ii + 1]));
						}
						ii++;
					}
				} else
					sb.append(value[ii]);
			} else
				sb.append("");
			sb.append("</font>");
			if (s > 0) 
				sb.append("<br>");
			ii++;
		}
		spanned = Html.fromHtml(sb.toString());
		return spanned;
	}
	/**
	 * Returns the model fields for each known title in the same order as that title's labels in
	 * the LinkedHashMap; any other title returns null.
	 */
	private String[] getInfo(String title, JjlcModel model) {
		if ("基金信息".equals(title)) {
			return new String[]{model.getFxsytz(), model.getYjbjjj()};
		}
		if ("基金管理人信息".equals(title)) {
			return new String[]{model.getGsmc(), model.getZczb(), model.getGswz(), model.getBgdz()};
		}
		if ("基金托管人信息".equals(title)) {
			return new String[]{model.getGsmc(), model.getZczb(), model.getClrq(), model.getGswz(), model.getBgdz()};
		}
		if ("基金经理".equals(title)) {
			return new String[]{model.getXm(), model.getRzqsr(), model.getRzzzr(), model.getXl(), model.getJl(), model.getDz()};
		}
		return null;
	}
	
	/**
	 * Progress, errors and timeouts are ignored, so the panel stays as it was.
	 */
	@Override
	public void onProgress(String msg) {
		
	}

	@Override
	public void onError(Object code, String msg) {
		
	}

	@Override
	public void onTimeout(Object code, String msg) {
	}
	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		if (tag instanceof String) {
			title.setText(String.valueOf(tag));
		}
	}
}
