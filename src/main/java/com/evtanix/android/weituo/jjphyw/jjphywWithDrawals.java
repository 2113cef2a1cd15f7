/*
 * A withdrawal list page working with frame 3129. handleTipsMessage handles three kinds of reply:
 * id 3000 moves to frame 2602, ids 3008 and 3009 post a result dialog task, and id 3024 posts a
 * record-update task. Tapping a row requests that row's details by its index. The title bar's
 * refresh icon gets a click listener built with this page. The static wrappers let such outside
 * classes reach the private adapter and request methods.
 */
package com.evtanix.android.weituo.jjphyw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.TitleBarViewFactory;
import unnamed.WithdrawButtonClickListener;
import unnamed.WithdrawDialogTask;
import unnamed.WithdrawResultDialogTask;

public class jjphywWithDrawals extends WeiTuoQueryComponentBase
{
	public static final String TAG = "JjphywWithDrawals";

    /**
     * 查询模板字符串
     */
    private static String queryTemplate = "ctrlcount=1\nctrlid_0=34073\nctrlvalue_0=%s";

    /**
     * Both adapter accessors return the same inherited adapter.
     */
    public static ColumnDragableTable.SimpleListAdapter getAdapter(jjphywWithDrawals drawals) {
        return drawals.simpleListAdapter;
    }

    public static ColumnDragableTable.SimpleListAdapter getAdapterForUpdate(jjphywWithDrawals drawals) {
        return drawals.simpleListAdapter;
    }

    public static void callRequestDefaultData(jjphywWithDrawals drawals) {
        drawals.requestDefaultData();
    }

    public static void callRefreshTable(jjphywWithDrawals drawals) {
        drawals.refreshTable();
    }

    public static void callRequestAllRecords(jjphywWithDrawals drawals) {
        drawals.requestAllRecords();
    }

    /**
     * @param context
     * @param attrs
     */
	public jjphywWithDrawals(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public jjphywWithDrawals(Context context)
	{
		super(context);
	}


	@Override
	public void init(Context context, AttributeSet attrs){
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
		// These are set after super returns, so they hold these values only from then on.
		frameId = 3129;
		pageId = 21976;
	}

	@Override
	public String getNoDataTipStr()
	{
		return getResources().getString(R.string.no_data_notice);
	}


	/**
	 * 
	 * 描述：处理返回消息
	 */
	@Override
	public void handleTipsMessage(StuffTextStruct response)
	{
		int retCode = response.getId();
		switch (retCode)
		{
	        case 3000:
			{
				// Moves to frame 2602 through MiddlewareProxy, with setRuningInUIThread(false).
				EQGotoFrameAction request = new EQGotoFrameAction(0, 2602);
				request.setRuningInUIThread(false);
				MiddlewareProxy.executorAction(request);
				break;
			}
	        case 3008:
	        case 3009:
	            // retCode is passed along so the posted task can tell 3008 from 3009. Any other id
	            // is ignored.
	            postResult(response.getCaption(), response.getContent(), retCode);
	    		break;
	        case 3024:
	            postRecordUpdate(response);
	            break;
        default:
        	break;
		}
	}

    /**
     * @param title
     * @param msg
     */
    private void postResult(String title, String msg, int retCode) {
        // Both helpers post their work to the view's queue, so replies from any thread display
        // through the UI thread.
        post(new WithdrawDialogTask(this, title, msg, retCode));
    }

    /**
     * @param response
     */
    private void postRecordUpdate(StuffTextStruct response) {
        post(new WithdrawResultDialogTask(this, response));
    }

    /**
     * 请求被点击的记录的详细内容
     */
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw list position is sent as the record index.
        requestItemDetail(position);
    }

    private void refreshTable() {
        // Clearing the model and then notifying the adapter empties the visible list.
        simpleListAdapter.clearDataModel();
        simpleListAdapter.notifyDataSetChanged(); 
    }

    /**
     * 刷新所有记录
     */
    private void requestAllRecords() {
        // All records are requested with ids 3129 and 21804 and an empty body.
        MiddlewareProxy.request(3129, 21804,
                getInstanceId(), "");
    }

    /**
     * 请求某个指定的记录，以取得其详细内容
     * 
     * @param pos
     */
    protected void requestItemDetail(int pos) {
        // Lines here end with \r\n. For position 3 the body is
        // "reqtype=196608\r\nkeydown=ok\r\nctrlcount=1\r\nindex=3\r\n".
        StringBuilder buffer = new StringBuilder();
        buffer.append("reqtype=196608\r\n");
        buffer.append("keydown=ok\r\n");
        buffer.append("ctrlcount=");
        buffer.append(1);
        buffer.append("\r\n");
        buffer.append("index=");
        buffer.append(pos);
        buffer.append("\r\n");
        MiddlewareProxy.request(3129,
                21803, getInstanceId(), buffer.toString());
    }

    @Override
    public String getRequestText() {
        return String.format(queryTemplate, 1);
    }
    private void requestDefaultData() {
        String requestText = String.format(queryTemplate, 1);
        // Uses page id 21976, the same value that onFinishInflate stores in pageId.
        MiddlewareProxy.request(3129, 21976, getInstanceId(),
                requestText);
    }
    /**
     * 
     * 描述：得到TitleStruct
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pvConfig = new TitleBarStruct();
        View imageView = TitleBarViewFactory.createIconView(getContext(), R.drawable.refreshbtn_down);
        if (imageView != null)
			imageView.setOnClickListener(new WithdrawButtonClickListener(this)); 
		// The right view is set even when the icon could not be created and is null.
		pvConfig.setRightView(imageView);
        return pvConfig;
    }
}
