/*
 * Presents a series of agreement documents in a browser, with an agree check box and a next
 * button. parseRuntimeParam receives the row as a TableStruct and sends request 22291, and through
 * the inner FxcpRequester it also sends request 22283. The control reply to 22291 fills dealUrls
 * and loads the first one. The 22283 reply sets riskLevel and runs checkRiskLevel, which posts a
 * risk tip for certain level pairs. The listener classes step through the deals using dealIndex,
 * and the back key returns one deal via changeDeal.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.android.view.adapter.MTableAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.CancelBuyListener;
import com.evtanix.common.ui.listener.PageCanBackListener;
import unnamed.ContinueBuyListener;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DzhtCheckedListener;
import unnamed.DzhtItemClickListener;
import unnamed.DzhtNextClickListener;
import unnamed.DzhtSubmitListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.RiskTipRunnable;
import com.evtanix.app.event.param.EQParam;

public class OTCDZHT extends MRelativeLayout implements PageCanBackListener {
   
	public MTableAdapter.TableStruct rowSet;
    /**
     * dealNames and dealUrls are parallel by index; changeDeal reads both at dealIndex.
     */
    public String[] dealNames;
    public String[] dealUrls;
    public OtcDzhtBrowser browser;
    public Button nextButton;
    CheckBox agreeCheckBox;
    private boolean onePagePerDeal;
    private String riskLevel;
    private GridView dealGrid;
    private int dealIndex;
    /**
     * A URL ending with this resource text is treated as empty and is not loaded.
     */
    private String emptyUrlSuffix;
    private TextView dealTitleView;
    public String riskMismatchMessage = "您的风险等级与该产品不匹配，\n产品投资风险可能超过您的承受能力\n是否确认购买";

    // Accessors for the listener classes.
    public static void showRiskConfirm(OTCDZHT view, String title, String message) {
        view.showRiskConfirm(title, message);
    }

    public static boolean isOnePagePerDeal(OTCDZHT view) {
        return view.onePagePerDeal;
    }

    public static int getDealIndex(OTCDZHT view) {
        return view.dealIndex;
    }

    public static int incrementDealIndex(OTCDZHT view) {
        // Post-increment: this returns the index from before the increase, so the caller sees the
        // old deal.
        return view.dealIndex++;
    }
    
    public OTCDZHT(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        onePagePerDeal = false;
        dealIndex = 0;
        emptyUrlSuffix = getResources().getString(2131167686);
    }

	@Override
	public void initRequest() {}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dealNames = getResources().getStringArray(2131427554);
        browser = ((OtcDzhtBrowser) findViewById(2131558462));
        browser.setmChangeTitle(false);
        dealGrid = ((GridView) findViewById(2131558414));
        dealGrid.setAdapter(new ArrayAdapter(getContext(), 2130904739, this.dealNames));
        dealGrid.setOnItemClickListener(new DzhtItemClickListener(this));
        dealTitleView = ((TextView) findViewById(2131562429));
        agreeCheckBox = ((CheckBox) findViewById(2131562430));
        nextButton = ((Button) findViewById(2131562431));
        // The button starts disabled, and nothing in this class enables it again, so that is left
        // to the listeners attached below.
        nextButton.setEnabled(false);
        agreeCheckBox.setOnCheckedChangeListener(new DzhtCheckedListener(this));
        nextButton.setOnClickListener(new DzhtNextClickListener(this));
        browser.setmChangeTitle(false);
        // In one-page mode the grid is hidden, browser back navigation is turned off, and the
        // title view shows the name at dealIndex, which is 0 at this point.
        boolean enable = (10000 == MiddlewareProxy.getFunctionManager().getFunctionValue("wt_otc_dzht_one_deal_one_page", 0));
        if ( enable ) {
            onePagePerDeal = true;
            browser.setGoBackEnable(false);
            dealGrid.setVisibility(View.GONE);
            dealTitleView.setVisibility(View.VISIBLE);
            dealTitleView.setText(this.dealNames[this.dealIndex]);
        }
    }

    private void checkRiskLevel() {
	int value = 0;
	// Does nothing until both the 22283 risk level and the row's column 3789 are present.
	if ((this.riskLevel != null) && (this.rowSet != null) && (this.rowSet.getData(0, 3789) != null)) {
            int risk2 = 0;
	    try {
                // risk2 is parsed before value; if either parse fails, value stays 0, which lies
                // outside 1..6, so no tip is shown.
                String risk01 = this.rowSet.getData(0, 3789).replaceAll("\n", "");
                risk2 = Integer.parseInt(risk01);
                value = Integer.parseInt(this.riskLevel.replaceAll("\n", ""));
	    } 
	    catch (NumberFormatException localNumberFormatException) {
	    }
            if ((value <= 6) && (value >= 1)) {
            	// Pairs that post the tip: level 6 with product 6 to 9, level 5 with 6 or 7, and
            	// level 4 or 3 with exactly 6. For example, level 5 with product 7 shows the tip,
            	// but level 5 with product 8 does not.
            	if (((value == 6) && (risk2 >= 6) && (risk2 < 10)) ||
                		((value == 5) && (risk2 >= 6) && (risk2 < 8)) ||
	           			((value == 4) && (risk2 == 6)) ||
		       			((value == 3) && (risk2 == 6))) {
                // post runs the runnable later through the view's message queue, not inside this
                // call.
                this.post(new RiskTipRunnable(this));
            }
        }
	}
    }

    @Override
    public void handleCtrlDataReply(StuffCtrlStruct paramCtrlDataReply) {
        // In dynamic mode the three names come from controls 101-103 and replace the resource
        // names; a URL from controls 1-3 is read only where the name is not empty, leaving null
        // elsewhere.
        if (10000 == MiddlewareProxy.getFunctionManager().getFunctionValue("is_dynamic_otc_dzht_protocal", 0)) {
            this.dealNames = new String[3];
            dealNames[0] = paramCtrlDataReply.getCtrlContent(101);
            dealNames[1] = paramCtrlDataReply.getCtrlContent(102);
            dealNames[2] = paramCtrlDataReply.getCtrlContent(103);
            this.dealUrls = new String[dealNames.length];
            for (int i = 0; i < this.dealNames.length; ++i) {
        	if (!TextUtils.isEmpty(this.dealNames[i]))
                    this.dealUrls[i] = paramCtrlDataReply.getCtrlContent(1 + i);
            }
            this.dealGrid.setAdapter(new ArrayAdapter(this.getContext(), 2130904739, this.dealNames));
        } else {
        	// Otherwise one URL is read for each resource name, starting from control 1.
        	this.dealUrls = new String[dealNames.length];
	        for (int i = 0; i < this.dealNames.length; ++i) {
                this.dealUrls[i] = paramCtrlDataReply.getCtrlContent(1 + i);
	        }
        }
        // Only the first deal is loaded automatically; the others load through changeDeal.
        if ((this.dealUrls != null) && (this.dealUrls[0] != null) && (!this.dealUrls[0].endsWith(this.emptyUrlSuffix))) {
        	this.browser.loadUrl(this.dealUrls[0]);
        }
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct paramErrorResponse) {
	boolean flag = false;
	// Only reply 3062 is handled, with a dialog whose confirm button goes to DzhtSubmitListener;
	// any other id returns false.
	switch (paramErrorResponse.getId()) {
            case 3062:
	        AlertDialog dialog = new AlertDialog.Builder(this.getContext()).setTitle("消息").setMessage(paramErrorResponse.getContent()).setPositiveButton("确认", new DzhtSubmitListener(this)).create();
            dialog.show();
            flag = true;
	    }
	    return flag;
    }

    @Override
    public void parseRuntimeParam(EQParam paramRuntimeParam) {
        // A new requester is created on each call, and its 22283 request is sent only when
        // otc_kh_fxcp is 10000.
        new FxcpRequester().request();
        if (paramRuntimeParam.getValueType() == 6) {
            this.rowSet = (MTableAdapter.TableStruct) paramRuntimeParam.getValue();
            String tmp = this.rowSet.getData(0, 2606);
            String tmp2 = this.rowSet.getData(0, 2631);
            // Controls 36676 and 36685 take row 0's columns 2606 and 2631; the control reply is
            // handled in handleCtrlDataReply.
            RequestParam requestParam = RequestParamFactory.create(new int[]{36676, 36685}, new String[]{tmp, tmp2});
            request0(22291, requestParam.build());
        }
    }

    private void showRiskConfirm(String paramString1, String paramString2) {
        new AlertDialog.Builder(this.getContext()).setTitle(paramString1).setMessage(paramString2).setPositiveButton("继续购买", new ContinueBuyListener(this)).setNegativeButton("取消购买", new CancelBuyListener(this)).create().show();
    }

    public void changeDeal() {
        // Moving to another deal clears the agreement tick; dealUrls must already be filled by
        // handleCtrlDataReply, and dealIndex must be within both arrays.
        this.agreeCheckBox.setChecked(false);
        this.dealTitleView.setText(this.dealNames[this.dealIndex]);
        this.browser.loadCustomerUrl(this.dealUrls[this.dealIndex]);
    }

    @Override
    public boolean onKeyDown(int keyCode) {
	boolean handled;
        // At the first deal this returns false, so the default back handling
        // runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.dealIndex > 0)) {
            --this.dealIndex;
            this.changeDeal();
            handled = true;
	} else {
	    handled = false;
        }
        return handled;
    }

    /**
     * Sends request 22283 under its own allocated instance id, and handles the reply itself in
     * receive.
     */
    class FxcpRequester implements NetWorkClinet {
        int functionId;
        int requestId;
        private int instanceId;

        FxcpRequester() {
            this.functionId = 3640;
            this.requestId = 22283;
        }

        private int allocateId() {
            // If allocation fails with QueueFullException, the id stays -1 and the request is
            // still sent with it.
            this.instanceId = -1;
	    try {
                this.instanceId = InstanceIdManager.allocateInstanceId(this);
	    }
            catch (QueueFullException e) {
                e.printStackTrace();
            }
            return this.instanceId;
        }

	@Override
	public void receive(StuffBaseStruct paramDataMessage) {
	    // The reply must be a StuffCtrlStruct or the cast throws; control 37000 supplies the risk
	    // level that checkRiskLevel uses.
	    StuffCtrlStruct localCtrlDataReply = (StuffCtrlStruct) paramDataMessage;
            OTCDZHT.this.riskLevel = localCtrlDataReply.getCtrlContent(37000);
            OTCDZHT.this.checkRiskLevel();
        }

        @Override
        public void request() {
            boolean enable = (10000 == MiddlewareProxy.getFunctionManager().getFunctionValue("otc_kh_fxcp", 0));
            if (enable) {
                MiddlewareProxy.request(this.functionId, this.requestId, this.allocateId(), "");
            }
        }
    }
}
