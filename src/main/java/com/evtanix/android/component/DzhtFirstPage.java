/*
 * Shows a menu list built from two parallel resource arrays of titles and ids, where an id of 0
 * renders as a heading that cannot be clicked. A tap maps the entry's id to a target frame and
 * dispatches an EQGotoFrameAction. Ids 3042 and 3019 do not navigate on the tap; they send a
 * server request instead, and receive() later either navigates to the remembered pageIdGoTo or
 * shows a dialog that offers frame 2642. The back button pops one level. init(), run from
 * onPageFinishInflate, must come before onForeground, because it sets focusHoldView and qsid.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * 电子合同一级目录页面
 */
public class DzhtFirstPage extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener,
        Component, NetWorkClinet

{
    /** 请求所用的 frame id */
    private int frameId = 3019;
    /**
     * Holds the models built in init(); onItemClick reads the tapped entry back through it.
     */
    private MyAdapter adapter;
    /**
     * Index i of this array pairs with index i of dzhtPageId. The loop in init() runs over this
     * array's length, so the id array must be at least as long or it throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] dzhtPageTitle;
    private int[] dzhtPageId;
    /**
     * Takes focus at the end of init() and on every onForeground() call.
     */
    private EditText focusHoldView;
    /**
     * Menu id of the most recent tap. receive() navigates to it after a server reply, so a reply
     * that arrives after a second tap uses the newer id.
     */
    private int pageIdGoTo;
    /**
     * Read once in init() from the "qsid" config key. The value "85" adds an extra request for id
     * 3019 and changes how receive() reads the reply.
     */
    private String qsid;

    /**
     * 返回按钮
     */
    private Button btnMore;
    /**
     * 列表
     */
    private ListView lv;

    public DzhtFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzhtFirstPage(Context context) {
        super(context);
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onForeground() {
        // focusHoldView is only set in init(), so this throws if onPageFinishInflate has not run
        // yet.
        focusHoldView.requestFocus();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void parseRuntimeParam(EQParam data) {
    }

    @Override
    public void request() {
    }

    @Override
    public void onPageFinishInflate() {
        init();
    }

    private void init() {
        btnMore = (Button) findViewById(R.id.btnMore);
        btnMore.setOnClickListener(this);
        lv = (ListView) findViewById(R.id.dzht_firstpage_lv);
        lv.setOnItemClickListener(this);
        Resources res = getContext().getResources();
        dzhtPageTitle = res.getStringArray(R.array.dzht_firstpage_title);
        dzhtPageId = res.getIntArray(R.array.dzht_firstpage_id);
        // title 与 id 的顺序必须一一对应
        int len = dzhtPageTitle.length;
        // Builds one model per title; an entry whose id is 0 becomes a heading row in the adapter.
        DzhtFirstPageModel[] tempArr = new DzhtFirstPageModel[len];
        DzhtFirstPageModel temp;
        for (int i = 0; i < len; i++) {
            temp = new DzhtFirstPageModel(dzhtPageTitle[i], dzhtPageId[i]);
            tempArr[i] = temp;
        }
        adapter = new MyAdapter();
        adapter.setItems(tempArr);
        lv.setAdapter(adapter);
        focusHoldView = (EditText) findViewById(R.id.focus_hold_view);
        focusHoldView.requestFocus();
        HangqingConfigManager manager = new HangqingConfigManager(MiddlewareProxy.getUiManager()
                .getActivity());
        // Cached for onItemClick and receive(); a null value simply fails both "85" comparisons.
        qsid = manager.getConfig("qsid");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        switch (id) {
            case R.id.btnMore:
                MiddlewareProxy
                        .executorAction(new EQBackAction(1));
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 is the list position. Heading rows are disabled by MyAdapter.isEnabled, so only
        // entries with a nonzero id arrive here.
        int menuId = ((DzhtFirstPageModel) adapter.getItem(arg2)).menuId;
        pageIdGoTo = menuId;
        // The action is built before the switch with menuId in its param; most cases only change
        // the target frame, so the target page can still tell which entry was chosen.
        EQGotoFrameAction action = new EQGotoFrameAction(0, menuId);
        action.setParam(new EQGotoParam(5, menuId));
        switch (menuId) {
            // 3011 and 3012 both open frame 3011 and differ only by the id carried in EQGotoParam.
            case 3011:
                action.setGotoFrameId(3011);
                break;
            case 3012:
                action.setGotoFrameId(3011);
                break;
            case 3040:
                action.setGotoFrameId(3040);
                break;
            case 3042: {
                // Sends request 20237 on frame 3019 with an empty body and returns without
                // navigating; the jump, if any, happens in receive() using pageIdGoTo.
                MiddlewareProxy.request(3019, 20237, getInstanceId(), "");
                return;
            }
            case 3044: {
                action.setGotoFrameId(3044);
                break;
            }
            // Several ids share one target frame. For example, a tap on 3021 opens frame 3016 with
            // 3021 in the param.
            case 3048:
            case 3016:
            case 3017:
            case 3021: {
                action.setGotoFrameId(3016);
                break;
            }
            case 3051:
            case 3014:
            case 3015:
            case 3018:
            case 3020:
            case 3023:
            case 3027: {
                action.setGotoFrameId(3014);
                break;
            }
            case 3024:
            case 3025:
            case 3026: {
                action.setGotoFrameId(3024);
                break;
            }
            case 3047: {
                action.setGotoFrameId(3047);
                break;
            }
            case 3052: {
                action.setGotoFrameId(3040);
                break;
            }
            case 3019: {
                // Only when qsid is "85" does a one-control request 20273 go out first. For
                // example, the body is "ctrlcount=1\r\nctrlid_0=36721\nctrlvalue_0=dzhtqscxzt".
                if ("85".equals(qsid)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("ctrlcount=1\r\n");
                    builder.append("ctrlid_0=").append(36721).append("\n");
                    builder.append("ctrlvalue_0=").append("dzhtqscxzt");
                    String content = builder.toString();
                    MiddlewareProxy.request(frameId, 20273, getInstanceId(), content);
                }

                // Sent for every qsid, after the optional 20273 request; as with 3042, navigation
                // waits for receive().
                MiddlewareProxy.request(3019, 20237, getInstanceId(), "");
                return;
            }
            default:
                // Any id not listed opens the frame with the same number.
                action.setGotoFrameId(menuId);
                break;
        }
        // Reached by every case except 3042 and 3019, which return early.
        MiddlewareProxy.executorAction(action);
    }

    /**
     * One list row: the text to show and the id that decides both the row style and the target
     * frame; an id of 0 marks a heading.
     */
    private class DzhtFirstPageModel {
        public String menuText;// 菜单Text
        public int menuId;// 单独Id

        public DzhtFirstPageModel(String mText, int mId) {
            menuText = mText;
            menuId = mId;
        }
    }

    private class MyAdapter extends BaseAdapter {

        private ArrayList<DzhtFirstPageModel> mlist = new ArrayList<DzhtFirstPageModel>();

        public void setItems(DzhtFirstPageModel[] list) {

            // A null array is ignored and the current list is kept. Otherwise the references are
            // copied into a fresh list that replaces the old one.
            if (list != null) {
                ArrayList<DzhtFirstPageModel> atemp = new ArrayList<DzhtFirstPageModel>();

                for (int i = 0; i < list.length; i++) {
                    atemp.add(list[i]);
                }
                mlist = atemp;
                // 通知数据已经改变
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
        public boolean isEnabled(int position) {
            // Heading rows (id 0) are disabled, which keeps them from reaching onItemClick.
            return (mlist.get(position).menuId != 0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // convertView (arg1) is never reused, so every call inflates a new layout; headings
            // and entries use different layouts.
            DzhtFirstPageModel temKfsjjModel = mlist.get(arg0);
            if (temKfsjjModel.menuId == 0) {// 说明是标题
                LinearLayout txtview = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                        R.layout.view_teji_title_label, null);
                TextView textView = (TextView) txtview.findViewById(R.id.teji_title_label);
                textView.setText(temKfsjjModel.menuText);
                // Heading views are tagged with their position as a string.
                txtview.setTag("" + arg0);
                return txtview;
            } else {
                LinearLayout txtview = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                        R.layout.view_kfsjj_firstpage_list_item, null);
                TextView textView = (TextView) txtview.findViewById(R.id.kfsjj_menu_name);
                textView.setText(temKfsjjModel.menuText);
                return txtview;
            }

        }
    }

    @Override
    public void receive(StuffBaseStruct stuff) {
        // Control replies decide whether to navigate, text replies are shown as a dialog, and any
        // other type is ignored.
        if (stuff instanceof StuffCtrlStruct) {
            final StuffCtrlStruct ctrl = (StuffCtrlStruct) stuff;
            // Read before the qsid check, but only used on the branch where qsid is not "85".
            String content = ctrl.getCtrlContent(36812);
            // With qsid "85", only control 36751 matters. The screen navigates when that value is
            // exactly "\n1\n"; for any other value, including null, nothing is shown.
            if ("85".equals(qsid)) {
                String flag = ctrl.getCtrlContent(36751);
                // flag 为 1 时直接跳转到所选页面
                if (flag != null && flag.equals("\n1\n")) {
                    // post() queues the Runnable on the view's UI thread, so navigation and
                    // dialogs run there.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            EQGotoFrameAction action = new EQGotoFrameAction(
                                    0, pageIdGoTo);
                            action.setParam(new EQGotoParam(5, pageIdGoTo));
                            action.setGotoFrameId(pageIdGoTo);
                            MiddlewareProxy.executorAction(action);
                        }
                    });
                }
            } else if (content != null) {
                // Any content other than "0" navigates to pageIdGoTo, while "0" opens the confirm
                // dialog that offers frame 2642.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!"0".equals(content)) {
                            EQGotoFrameAction action = new EQGotoFrameAction(
                                    0, pageIdGoTo);
                            action.setParam(new EQGotoParam(5, pageIdGoTo));
                            action.setGotoFrameId(pageIdGoTo);
                            MiddlewareProxy.executorAction(action);
                        } else {
                            showTransferConfirmAlert();
                        }
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Missing content (null) is handled like "0": the confirm dialog appears.
                        showTransferConfirmAlert();
                    }
                });
            }
        } else if (stuff instanceof StuffTextStruct) {
            post(new Runnable() {
                @Override
                public void run() {
                    StuffTextStruct text = (StuffTextStruct) stuff;
                    showTransferConfirmAlert(text);
                }
            });
        }

    }

    /**
     * Returns silently when the struct or its content is null, and falls back to a default title
     * when the caption is null. The cast assumes a StuffTextStruct, which is the only type
     * receive() passes.
     */
    private void showTransferConfirmAlert(StuffBaseStruct text) {
        if (text == null) {
            return;
        }
        StuffTextStruct struct = (StuffTextStruct) text;
        String title = struct.getCaption();
        String message = struct.getContent();
        if (message == null) {
            return;
        }
        if (title == null) {
            title = "提示:";// 默认标题
        }
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
                .setNegativeButton(getResources().getString(R.string.label_ok_key),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();

    }

    /**
     * Returns the id that QueueManagement assigns to this component. On QueueFullException the
     * stack trace is printed and -1 is returned, and that -1 is what goes into the request.
     */
    private int getInstanceId() {
        int instanceid = -1;
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    private void showTransferConfirmAlert() {
        // OK dispatches a jump to frame 2642 and then dismisses the dialog; Cancel only dismisses
        // it.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.jhlc_fengxiancepingtishi)
                .setMessage(R.string.jhlc_fengxiancepingtishiContent)
                .setPositiveButton(getResources().getString(R.string.button_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 映射风险测评界面
                                EQGotoFrameAction action = new EQGotoFrameAction(
                                        0, 2642);
                                action.setParam(new EQGotoParam(5, 2642));
                                action.setGotoFrameId(2642);
                                MiddlewareProxy.executorAction(action);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.button_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .create().show();

    }
}
