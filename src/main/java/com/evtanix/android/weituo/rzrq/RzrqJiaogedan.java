/*
 * Shows a date-range query page for credit-account trading records, whose title, page id and query
 * type come from the menu entry that opened it. onFinishInflate first checks the credit login
 * state. Without it, the user is sent to the login frame. Otherwise it sets frame, page, title and
 * an optional cap on the query span, then saves the cap in configuredLimitRange. parseRuntimeParam
 * then picks title, pageId and queryType and derives limitQueryRange again from that saved cap.
 * buildRequestParams puts the chosen dates and queryType into each request that the base class
 * sends.
 */
package com.evtanix.android.weituo.rzrq;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamEnum;

import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.AccountUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import unnamed.RequestParamFactory;
import unnamed.RequestParam;

public class RzrqJiaogedan extends WeiTuoQueryComponentBaseDate implements View.OnClickListener{

	private int pageId;
	private String title;
	/**
	 * 查询类型，请求时作为 2175 的值
	 * 0：默认
	 * 1：港股通通知信息
	 * 5：港股通历史成交
	 * 6：港股通历史委托
	 */
    private int queryType;
    /**
     * Snapshot of limitQueryRange taken at the end of onFinishInflate; it also holds whatever the
     * base class set when the credit login check failed.
     */
    private boolean configuredLimitRange;

    public RzrqJiaogedan(Context context) {
        super(context);
    }

    public RzrqJiaogedan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Without a credit login the rest of the setup is skipped, so FRAME_ID, pageId and title
        // keep their defaults.
        if (!MiddlewareProxy.getmRuntimeDataManager().isRzrqXYLoginState()) {
        	queryByDate();
        } else {
            FRAME_ID = 2684;
            title = getResources().getString(R.string.rzrq_jiaogedan);
            pageId = 20115;
    		int maxDays = MiddlewareProxy.getFunctionManager().getIntValue("history_query_is_limit", 0);
    		// Only the exact configured value 10000 turns the cap on; any other value, including
    		// the default 0, leaves limitQueryRange as the base class set it.
    		if(maxDays == 10000){
    			limitQueryRange = true;
    			try {
    				maxQueryDays = Integer.parseInt(getResources().getString(R.string.stockcharts_chicang_maxdays));
    			} catch (Exception e) {
    				maxQueryDays = 30;
    			}
    		}
        }
        configuredLimitRange = limitQueryRange;
        
    }
    
    
    // 未登录时跳转到登录页，登录后进入 4651
    private void queryByDate() {
        final EQGotoFrameAction request = new EQGotoFrameAction(0, AccountUtil.getLoginFrameId());

        request.setParam(new EQGotoParam(5, 4651));

        MiddlewareProxy.executorAction(request);
    }
	@Override
    public String buildRequestParams(String startTimeStr, String endTimeStr) {
		// ctrlId is supplied by the base class; 36633 and 36634 carry the start and end dates, and
		// 2175 carries the query type as decimal text, e.g. queryType 5 is sent as "5".
		RequestParam requestParam = RequestParamFactory.create(ParamEnum.Reqctrl, ctrlId);
		requestParam.putCtrl(36633, startTimeStr);
		requestParam.putCtrl(36634, endTimeStr);
		requestParam.putCtrl(2175, queryType+"");
        return requestParam.build();
    }
	@Override
	public String getNoDataTipStr() {
		return getResources().getString(R.string.tradquery_no_data_in_date_interval);
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Reset first, so a null param or one that matches no branch queries type 0.
		queryType = 0;
		if (param != null) {
			int extendData = 0;
			// A menu item supplies its type field and a bare Integer is used directly. Any other
			// value leaves extendData 0, which matches no branch and keeps the title and pageId
			// from onFinishInflate.
			if (param.getValue() instanceof MenuListViewWeituo.MenuItemData) {
				MenuListViewWeituo.MenuItemData menuData = (MenuListViewWeituo.MenuItemData) param.getValue();
				extendData = menuData.type;
			} else if (param.getValue() instanceof Integer) {
				extendData = (Integer) param.getValue();
			}
			if (extendData == 2996) {
				title = getResources().getString(R.string.rzrq_ptcrjyhz);
				pageId = 21627;					
			} else if (extendData == 2335) {
				title = "港股通通知信息";
				queryType = 1;
				pageId = 21627;					
			}  else if (extendData == 3322) {
				title = getResources().getString(R.string.hgt_hszjccx);
				// Besides the codes listed on the field, these branches also assign 2, 3 and 4.
				queryType = 2;
				pageId = 21627;					
			} else if (extendData == 3323) {
				title = getResources().getString(R.string.hgt_hszjcdwt);
				queryType = 3;
				pageId = 21627;					
			} else if (extendData == 2336) {
				title = getResources().getString(R.string.hgt_xingushengou);
				queryType = 4;
				pageId = 21627;					
			} 
			else if (extendData == 3188) {
				title = "港股通历史成交";
				queryType = 5;
				pageId = 21611;					
			} 
			else if (extendData == 3189) {
				title = "港股通历史委托";
				queryType = 6;
				pageId = 21612;					
			} 
			else if (extendData == 2995) {
				title = "融资融券对账单";
				pageId = 20290; 				
			}
			
			// PAGE_ID is updated only for a non-null param; with null it keeps its previous value.
			PAGE_ID = pageId;
			// The range limit survives only for type 0 or 4. It is taken from the configured
			// value on each call, so a later call can turn it back on.
			limitQueryRange = configuredLimitRange && (queryType == 0 || queryType == 4);
		}

	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleStruct = new TitleBarStruct();
		TextView titleView = (TextView) TitleBarViewFactory.createTitleView(getContext(), title);
		titleStruct.setMiddleView(titleView);
		return titleStruct;
	}
}
