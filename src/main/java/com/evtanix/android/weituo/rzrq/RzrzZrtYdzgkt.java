/*
 * Runs a refinancing permission query page. After inflation it sets the inherited frameId and
 * pageId and registers itself as the row click listener. A row click builds a two-control request
 * from columns 2202 and 2212 and posts a confirm dialog carrying it. Text replies become a message
 * dialog; other replies go to the base receive. Most lifecycle hooks do nothing; onRemove releases
 * the instance id.
 */
package com.evtanix.android.weituo.rzrq;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;

import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import unnamed.ShowYdzDialogTask;
import unnamed.YdzgktMessageAlertTask;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

/**
 * Margin trading: refinancing (转融通) permission query
 * 
 */
public class RzrzZrtYdzgkt extends WeiTuoQueryComponentBase implements WeiTuoQueryComponentBase.ItemClickListener {

    /**
     * 功能号
     */
    public static final int FRAME_ID     = 3045;
 
    /**
     * 查询页面
     */
    public static final int PAGE_ID = 20724;
 
    /**
     * 申请开通/撤销 页面id
     */
    public static final int PAGE_ID_OPEN_OR_CANCEL  = 20725;

    /**
     * 构造
     * @param context
     * @param attrs
     */
    public RzrzZrtYdzgkt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * 构造
     * @param context
     */
    public RzrzZrtYdzgkt(Context context) {
        this(context, null);
    }
    
    
    /**
     * 初始化页面部件
     */
    private void initComponent(){
        // These are inherited fields. They are set after super.onPageFinishInflate runs.
        frameId = FRAME_ID;
        pageId  = PAGE_ID;
        setOnComponentListItemClickListener(this);
    }
    
    @Override
    public void onPageFinishInflate() {
        super.onPageFinishInflate();
        initComponent();
    }

    @Override
    public void onForeground() {      
    }

    @Override
    public void onBackground() {
        
    }

    @Override
    public void onRemove() {
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void unlock() {
        
    }

    @Override
    public void lock() {
        
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
        
    }

    @Override
    public void onActivity() {
        
    }


    @Override
    public int OnNotifyProcess(String ctrlValues) {
        return 0;
    }

    
    @Override
    public void receive(StuffBaseStruct data) {    
        if(data instanceof StuffTextStruct){      
            // Only the content is shown; the caption is dropped.
            showMsgDialog(((StuffTextStruct)data).getContent());
        }else{
            super.receive(data);
        }
    }
    
    /**
     * 展示一个对话框
     * @param title
     *            标题
     * @param note
     *            提示内容
     * @param data
     *            请求参数
     * @param context
     *            当前的上下文环境
     */
    public void showDialog(final String title, final String note, final String data, final Context context){
        // The dialog is built later, on the view's message queue.
        post(new ShowYdzDialogTask(this, title, note, data));
    }
    
    public void showMsgDialog(String msg){
        post(new YdzgktMessageAlertTask(this, msg));
    }
    
 
    @Override
    public void onItemClick(AndroidColumnDragableTableModel rTable, int row) {
        // Example: contract "C1" with status "0" gives
        // "ctrlcount=2\nctrlid_0=36826\nctrlvalue_0=C1\nctrlid_1=36827\nctrlvalue_1=0", with no
        // trailing newline.
        String contractcode  = rTable.getValueById(row, 2202);
        String hold_status           = rTable.getValueById(row, 2212);
        StringBuffer sbDialog = new StringBuffer();
        sbDialog.append("ctrlcount=2\n");
        sbDialog.append("ctrlid_0="+36826+"\n");
        sbDialog.append("ctrlvalue_0="+contractcode+"\n");
        sbDialog.append("ctrlid_1="+36827+"\n");
        sbDialog.append("ctrlvalue_1="+hold_status);
        showDialog("业务申请撤销", "您确定要申请"+"\""+"申请开通转融通权限"+"\""+"业务吗？", sbDialog.toString(), getContext());
    }
    
}
