/*
 * Shows a menu list built from two parallel resource arrays: entries with id 0 are section titles
 * and the rest open a frame. Tapping an enabled row dispatches a frame-switch action to that row's
 * id. receive passes text replies and control data to MyHandler. A text reply becomes a notice
 * dialog, while control field 36747 decides between a risk-test prompt and a jump to frame 3083.
 * init, run from onPageFinishInflate, must come before any reply, because it creates the handler.
 */
package com.evtanix.android.weituo.component.xtlc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

public class XtlcFirstPage extends LinearLayout implements ComponentContainer, AdapterView.OnItemClickListener,
        View.OnClickListener, Component, NetWorkClinet{
    /**
     * Codes for MyHandler; receive sends UPDATE_CTRL_DATA with the control struct and
     * UPDATE_TEXT_DATA with the text struct as obj.
     */
    public static final int UPDATE_CTRL_DATA = 4;
    public static final int UPDATE_TEXT_DATA = 5;//显示弹出框及窗口

    /**
     * Parallel arrays from resources: index i pairs a title with its target frame id, where 0
     * marks a section title.
     */
    private String[] xtlcPageTitle;
    private int[] xtlcZxPageId;
    private ListView lv;
    private MyHandler handler;
    private MyAdapter adapter;

    /**
     * Written by receive for each text reply; the dialog itself reads the struct carried in the
     * message.
     */
    private String content;
    private int msgid;

    public XtlcFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public XtlcFirstPage(Context context) {
        super(context);
    }
    @Override
    public void onPageFinishInflate() {
        init();
    }

    @Override
    public void onRemove() {

    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public int OnNotifyProcess(String info) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void request() {

    }
    @Override
    public void receive(StuffBaseStruct structBase) {
        // Text replies are stored, then sent in an UPDATE_TEXT_DATA message, so that
        // showRetMsgDialog shows each reply from its own message.
        if (structBase instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) structBase;
            content = text.getContent();
            msgid = text.getId();
            handler.sendMessage(handler.obtainMessage(UPDATE_TEXT_DATA, text));
        } else if (structBase instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrl = (StuffCtrlStruct) structBase;
            Message msg = new Message();
            msg.what = UPDATE_CTRL_DATA;
            msg.obj = ctrl;
            handler.sendMessage(msg);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Title rows have frame id 0, so no action is sent for them; isEnabled already keeps the
        // ListView from reporting clicks on them.
        XTLCFirstPageModel model = (XTLCFirstPageModel)adapter.getItem(position);
        int frameId = model.menuId;
        EQGotoFrameAction action = new EQGotoFrameAction(0, frameId);
        EQGotoParam param = new EQGotoParam(5, frameId);
        action.setParam(param);
        if(frameId != 0){
            action.setGotoFrameId(frameId);
            MiddlewareProxy.executorAction(action);
        }
    }
    private void init() {
        handler = new MyHandler();
        lv = (ListView) findViewById(R.id.xtlc_firstpage_lv);
        lv.setOnItemClickListener(this);
        
        Resources resource = getContext().getResources();
        // The id array must be at least as long as the title array, because the title loop indexes
        // it. For example, titles [A, B] with ids [0, 3100] give a title row A and an entry B that
        // opens frame 3100.
        xtlcPageTitle = resource.getStringArray(R.array.xtlc_firstpage_title);
        xtlcZxPageId = resource.getIntArray(R.array.xtlc_firstpage_id);
        XTLCFirstPageModel[] modelArray = new XTLCFirstPageModel[xtlcPageTitle.length];
        for(int i = 0; i < xtlcPageTitle.length; i++ ){
            XTLCFirstPageModel model = new XTLCFirstPageModel(xtlcPageTitle[i], xtlcZxPageId[i]);
            modelArray[i] =  model;
        }
        adapter = new MyAdapter();
        adapter.setItems(modelArray);
        lv.setAdapter(adapter);
    }

    private class XTLCFirstPageModel {
        public XTLCFirstPageModel(String menuText, int menuId) {
            this.menuText = menuText;
            this.menuId = menuId;
        }

        public String menuText;
        public int menuId;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    /*
     * 处理控件数据
     */
    private void handleCtrlData(StuffCtrlStruct ctrl) {
        if (ctrl == null) {
            return;
        }
        // Only non-empty text is trimmed. A null, empty or 0 value (for example " 0 " after
        // trimming) shows the risk-test prompt; anything else, such as 1, opens frame 3083.
        String knid = ctrl.getCtrlContent(36747);
        if (knid != null && !knid.equals("")) {
            knid = knid.trim();
        }
        if ("0".equals(knid) || "".equals(knid) || null == knid) {
            showRiskTestDialog();
        } else {
            EQGotoFrameAction action = new EQGotoFrameAction(0, 3083);
            MiddlewareProxy.executorAction(action);
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_CTRL_DATA:
                // Control data is type-checked before parsing, while a text message is cast
                // directly because receive only attaches StuffTextStruct to that code.
                if (msg.obj instanceof StuffCtrlStruct) {
                    handleCtrlData((StuffCtrlStruct) msg.obj);
                }
                break;
            case UPDATE_TEXT_DATA:
                StuffTextStruct text = (StuffTextStruct) msg.obj;
                showRetMsgDialog(text.getId(), text.getContent());
                break;
            default:
                break;
            }
        }
    }
    /*
     * 返回信息对话框
     */
    private void showRetMsgDialog(int dialogType, String message) {
        new AlertDialog.Builder(getContext())
        .setTitle(getResources().getString(R.string.revise_notice))
        .setMessage(message)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
        .create().show();
    }

    /**
     * 风险测评提示窗
     */
    private void showRiskTestDialog() {
        // The first button opens frame 3806 and closes the dialog; cancel only closes it, so the
        // user stays on this page.
        new AlertDialog.Builder(getContext())
        .setTitle(getResources().getString(R.string.risk_test_msg_title))
        .setMessage(getResources().getString(R.string.risk_test_msg_content))
        .setPositiveButton("马上测评", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3806));
                dialog.dismiss();
            }

        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
        .create().show();
    }

    private class MyAdapter extends BaseAdapter {
        /**
         * Starts empty, so getCount returns 0 until setItems supplies entries.
         */
        private ArrayList<XTLCFirstPageModel> mlist = new ArrayList<XTLCFirstPageModel>();

        /**
         * A null array is ignored and the previous list is kept; otherwise the entries are copied
         * into a new list before a redraw is requested.
         */
        public void setItems(XTLCFirstPageModel[] models) {
            if (models != null) {
                ArrayList<XTLCFirstPageModel> list = new ArrayList<XTLCFirstPageModel>();
                for (int i = 0; i < models.length; i++) {
                    list.add(models[i]);
                }
                mlist = list;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows with menu id 0 are disabled, so the ListView delivers no clicks for title rows.
            return mlist.get(position).menuId != 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            XTLCFirstPageModel model = mlist.get(position);
            // Title rows and menu rows use different layouts, each inflated anew on every call;
            // title rows are tagged with their position as a string.
            if (model.menuId == 0) {
                LinearLayout lyTitle = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.view_teji_title_label, null);
                TextView tvTitle = (TextView)lyTitle.findViewById(R.id.teji_title_label);
                tvTitle.setText(model.menuText);
                lyTitle.setTag(position + "");
                return lyTitle;
            } else {
                LinearLayout lyContent = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.view_kfsjj_firstpage_list_item, null);
                TextView tvContent = (TextView)lyContent.findViewById(R.id.kfsjj_menu_name);
                tvContent.setText(model.menuText);
                return lyContent;
            }
        }
    }

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
}
