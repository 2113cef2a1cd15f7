/*
 * Hosts today's order list with a back button and a refresh button. A styled attribute sets the
 * page type, and together with the "is_gzzq" property it decides which page id the list requests.
 * The ordinary page id is used whenever the page is not the SANBAN type or the property equals 1.
 * The initial load and every refresh make the same choice, and both rely on listBase, which is set
 * in onFinishInflate.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * 当日委托combine view
 */
public class TodayWeituoguangzhou extends LinearLayout implements View.OnClickListener {
	/**
	 * 页面id
	 */
	public static final int PAGEID = 20506;
	public static final int SANBAN_PAGEID = 20109;
	public static final int SANBAN_WEITUO_PAGE = 1;
	public static final int PUTONG_WEITUO_PAGE = 0;
	private Button back;
	private Button refreshButton;
	private ListBase listBase;

	/**
	 * 功能号
	 */
	public static final int FRAMEID = 2610;
	/**
	 * log信息
	 */
	public static final String TAG = "TodayWeituo";
	private int pageType = PUTONG_WEITUO_PAGE;
	/**
	 * 当日委托
	 * 
	 * @param context
	 * @param attrs
	 */
	public TodayWeituoguangzhou(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XinSBTransaction);
		// Reads index 0 of the XinSBTransaction styleable, defaulting to PUTONG_WEITUO_PAGE (0).
		// The Context-only constructor leaves that default too.
		pageType = typedArray.getInt(0, PUTONG_WEITUO_PAGE);
		typedArray.recycle();

	}
	public TodayWeituoguangzhou(Context context) {
		super(context);
		
	}

	public void init(Context context, AttributeSet attrs) {
		
	}

	public void refreshRequest() {
		boolean sfgz = (MiddlewareProxy.getFunctionManager().getProperty("is_gzzq", 0) == 1);// 是否为广证
		// With pageType 1 and is_gzzq 0 the list requests 20109; with is_gzzq 1 it requests 20506
		// whatever the page type.
		if (pageType == SANBAN_WEITUO_PAGE && !sfgz) {
			listBase.requestRefresh(FRAMEID, SANBAN_PAGEID, 0, null);
		} else {
			listBase.requestRefresh(FRAMEID, PAGEID, 0, null);
		}

	}

	/**
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		listBase = (ListBase) this.findViewById(R.id.page_list_base);
		int iszgzq = MiddlewareProxy.getFunctionManager().getProperty("is_gzzq", 0);
		// 广证判断
		boolean sfgz = (iszgzq == 1);// 是否为广证
		if (pageType == SANBAN_WEITUO_PAGE && !sfgz) { // 是三板委托页面
			listBase.requestRefresh(FRAMEID, SANBAN_PAGEID, 0, null);
		} else {
			listBase.requestRefresh(FRAMEID, PAGEID, 0, null);
		}
		refreshButton = (Button) this.findViewById(R.id.confirm);
		refreshButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				refreshRequest();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here: it posts EQBackAction(1). The refresh button has
		// its own listener.
		if (v == back) {
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
	}
}
