/*
 * Lists repurchase appointments and lets the user confirm one for early repurchase. A row tap
 * builds a six-field summary and posts an order confirm dialog task. A confirmed choice sends a
 * request built from fields 2102, 2141 and 2130 of that row. request() sends no body and no paging
 * window, and server tips appear as a toast. Frame 2981 and page 2005 are set before the base
 * class finishes inflating and address both requests.
 */
package com.evtanix.android.weituo.bjhg;

import unnamed.ToastWindow;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.OrderPageConfirmDialogTask;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.ToastUtil;
import com.evtanix.android.weituo.component.bjhg.RePurchaseList;

public class RePurChaseOrderPage extends WeiTuoQueryComponentBase implements RePurchaseList.ItemClickSelectListner {
	
	private String confirmMessage;
	private String dialogContent;
	
	public RePurChaseOrderPage(Context arg2) {
		super(arg2);
	}

	public RePurChaseOrderPage(Context arg3, AttributeSet arg4) {
		super(arg3, arg4);
	}
	
    @Override
    public void onFinishInflate() {
        initRequestIds();
        super.onFinishInflate();
    }
    
    @Override
    public void applyTheme() {
        // The base theme is applied first, then the color of this header text is overridden with
        // the light text color.
        super.applyTheme();
        ((TextView) findViewById(R.id.repurchase_head_finish_purchase)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
    }
    
    private void initRequestIds() {
        this.frameId = 2981;
        this.pageId = 2005;
    }
    
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The list position is used directly as the model row, without subtracting scrollPos.
		this.dialogContent = buildProductInfo(arg2);
		// Only positions inside [scrollPos, scrollPos+rows) open the dialog.
		if(this.model != null&&arg2>=this.model.scrollPos&&arg2<this.model.scrollPos+this.model.rows){
			this.confirmMessage = "您是否确认撤消预约购回该产品?";
			showDialog("预约提前购回确认",this.dialogContent, getContext(), this.confirmMessage, arg2);
		}
	}

	/**
	 * Builds six lines from fields 2102, 2103, 2141, 2634, 2276 and 2277, or returns null when
	 * there is no model or a lookup throws.
	 */
	private String buildProductInfo(int index) {
		try {
			if (this.model != null) {
				String builder =  "1.产品代码:  "
						+ this.model.getValueById(index, 2102) + "\n" + "2.产品名称:  "
						+ this.model.getValueById(index, 2103) + "\n" + "3.预约日期:  "
						+ this.model.getValueById(index, 2141) + "\n" + "4.购回金额:  "
						+ this.model.getValueById(index, 2634) + "\n" + "5.到期年收益:  "
						+ this.model.getValueById(index, 2276) + "\n" + "6.提前终止年收益率:  "
						+ this.model.getValueById(index, 2277);
				return builder;
			}
		} catch (Exception e) {
		}
		return null;
	}
        
    public void showDialog(final String title, final String message, Context paramContext, final String subMessage, int position) {
		// The dialog is created later on the UI thread through the view's message queue; the task
		// receives the title, message and position.
		post(new OrderPageConfirmDialogTask(this,title,message,position));
    }

	@Override
	public void handleTipsMessage(StuffTextStruct arg2) {
		// The tip text replaces the last row summary held in dialogContent.
		this.dialogContent = arg2.getContent();
		ToastWindow.makeToast(getContext(), this.dialogContent, 2000, 0).show();
	}

	@Override
	public void requestHelp(StuffBaseStruct response) {

	}

	@Override
	public void request() {
        // A null body means no start row or count is sent with the query.
        MiddlewareProxy.request(this.frameId, this.pageId, getInstanceId(), null);
	}

	@Override
	public void notifySelectStock(int position) {
	}

	@Override
	public void notifyDialogClick(boolean clickConfirm,int selectPosition) {
		if (clickConfirm) {
			// Three controls: the row's field 2102 goes into 2102, its 2141 into 36672, and its
			// 2130 into 36673.
			String request = "\r\nreqctrl=5113\r\nctrlcount=3\r\nctrlid_0=2102\r\nctrlvalue_0="
					+ this.model.getValueById(selectPosition,2102)
					+ "\r\nctrlid_1=36672\r\nctrlvalue_1=" + this.model.getValueById(selectPosition,2141)
					+ "\r\nctrlid_2=36673\r\nctrlvalue_2=" + this.model.getValueById(selectPosition,2130);
			
			MiddlewareProxy.request(this.frameId, this.pageId,getInstanceId(), request);
		}
	}

}
