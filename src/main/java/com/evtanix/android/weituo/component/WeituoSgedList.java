/*
 * Serves a query list whose frame, page, title and optional "rzrq" category come from a styled
 * attribute at inflation or from a runtime parameter. The category decides whether requests carry
 * a third control, id 2016, holding the category text. getRequestText builds the first request
 * with start and count both 0. requestMoreDataIfNeeded sends getRequestText1 to the current
 * frameId and pageId once the visible rows leave the model's loaded window.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQParam;
import unnamed.SortState;

public class WeituoSgedList extends WeiTuoQueryComponentBase {

	private String title;
	/**
	 * Starts as "", so requests carry two controls until parseRuntimeParam takes case 3059 or
	 * 3061.
	 */
	private String category = "";

	/**
	 * This constructor does not call init, so title stays null and the ids stay as the base class
	 * leaves them until parseRuntimeParam sets them.
	 */
	public WeituoSgedList(Context context) {
		super(context);
	}

	public WeituoSgedList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@Override
	public void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RzrqTransaction);// 初始属性必须与RzrqTransaction里面的name值一样
		// The styleable's first attribute defaults to 1, so a layout without it selects frame 3059
		// and page 20455.
		if (a.getInt(0, 1) == 1) {
			frameId = 3059;
			pageId = 20455;
			title = getResources().getString(2131169231);
		} else {
			frameId = 3058;
			pageId = 20436;
			title = getResources().getString(2131169230);
		}
		a.recycle();
	}

	@Override
	public String getRequestText() {
		StringBuffer sb = new StringBuffer();
		// A category matching neither branch yields an empty request string.
		if("".equals(category)){
			sb.append("ctrlcount=").append("2\n")
			.append("ctrlid_0=").append(36694).append("\n")
			.append("ctrlvalue_0=").append(0).append("\n")
			.append("ctrlid_1=").append(36695).append("\n")
			.append("ctrlvalue_1=").append(0);
		}else if("rzrq".equals(category)){
			sb.append("ctrlcount=").append("3\n")
			.append("ctrlid_0=").append(36694).append("\n")
			.append("ctrlvalue_0=").append(0).append("\n")
			.append("ctrlid_1=").append(36695).append("\n")
			.append("ctrlvalue_1=").append(0).append("\n")
			.append("ctrlid_2=").append(2016).append("\n")
			.append("ctrlvalue_2=").append(category);
		}
		return sb.toString();
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only type 5 is handled.
		if (param == null || param.getValueType() != 5) {
			return;
		}
		// The menu list passes its item, the first pages and menus that open frame 3063 the bare id.
		Object value = param.getValue();
		int type = value instanceof Integer ? (Integer) value : ((MenuListViewWeituo.MenuItemData) value).type;
		switch (type) {
		// Cases 3056 and 3058 leave category unchanged, so a category set by an earlier parameter
		// still shapes their requests.
		case 3056:
			title = getResources().getString(2131169225);
			frameId = 3056;
			pageId = 20435;
			break;
		case 3058:
			title = getResources().getString(2131169230);
			frameId = 3058;
			pageId = 20436;
			break;
		case 3059:
			category = "rzrq";
			frameId = 3059;
			title = getResources().getString(2131169230);
			pageId = 20035;
			break;
		// Cases 3060 and 3061 share frame 3056 and page 20437 and differ only in category and
		// title.
		case 3060:
			category = "";
			title = getResources().getString(2131169239);
			frameId = 3056;
			pageId = 20437;
			break;
		case 3061:
			category = "rzrq";
			title = getResources().getString(2131169240);
			frameId = 3056;
			pageId = 20437;
			break;
		default:
			break;
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct struct = new TitleBarStruct();
		struct.setTitle(title);
		return struct;
	}

	@Override
	public void requestMoreDataIfNeeded() {
		if (model != null) {
			int first = listview.getFirstVisiblePosition();
			int last = listview.getLastVisiblePosition();
			int rowStart = model.scrollPos;
			int rowEnd = model.scrollPos + model.rows;
			// This is the same test as in the rights-issue query: it fires when the first visible
			// row is above the loaded window, or when the last visible row reaches its end while
			// rows is positive.
			if (first < rowStart || last >= rowEnd && model.rows > 0) {
				MiddlewareProxy.request(frameId, pageId, getInstanceId(),
						getRequestText1());
			}
		}
	}

	public String getRequestText1() {
		StringBuilder sb = new StringBuilder();
		int index = 0;
		int count = 20;

		if (model != null && model.rows > 0) {
			int first = listview.getFirstVisiblePosition();
			int last = listview.getLastVisiblePosition();
			// This is the same window as the rights-issue query: 12 rows above the first visible
			// row, at least 20 rows.
			index = Math.max(first - 12, 0);
			count = Math
					.max(last - first + 24, 20);

		}

		HexinApplication application = (HexinApplication) getContext()
				.getApplicationContext();
		SortState sort = application.getLandscapePage();
		if (sort != null && sort.index != -1) {
			index = sort.index;
		}

		// The control count must match the number of ctrlid entries, so it is 3 exactly when the
		// ctrlid_2 line below is appended.
		sb.append("ctrlcount=").append("rzrq".equals(category) ? "3\n" : "2\n").append("ctrlid_0=")
				.append(36694).append("\n").append("ctrlvalue_0=")
				.append(index).append("\n").append("ctrlid_1=")
				.append(36695).append("\n").append("ctrlvalue_1=")
				.append(count);
		if ("rzrq".equals(category)) {
			sb.append("\n").append("ctrlid_2=").append(2016).append("\n")
					.append("ctrlvalue_2=").append(category);
		}
		return sb.toString();
	}
}
