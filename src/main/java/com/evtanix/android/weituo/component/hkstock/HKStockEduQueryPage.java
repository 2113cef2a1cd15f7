/*
 * Shows a list of labelled rows and fills their right-hand values from a server reply. init pairs
 * titles and ids from two resource arrays into row models, gives them to MyAdapter, and creates
 * MyHandler. request either posts a login toast and navigates away, or buffers a data request for
 * this page. receive wraps each reply in a Message for MyHandler, which writes control values into
 * rows, shows text replies in a message box, or shows the login toast. Rows and reply data meet
 * only through textViewList, which getView fills by menu id and handleCtrlData reads.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

public class HKStockEduQueryPage extends LinearLayout implements Component, NetWorkClinet {

    /**
     * Message codes posted to handler; each one has a matching case in MyHandler.handleMessage.
     */
    public static final int UPDATE_CTRL_DATA = 1;
    
    public static final int HANDLER_LOGIN_FIRST = 2;
    
    public static final int UPDATE_TEXT_DATA = 3;
    
    
    /**
     * Frame and page ids passed to MiddlewareProxy.addRequestToBuffer in request.
     */
    public static final int EDU_FRAME_ID = 3196;
    
    public static final int EDU_PAGE_ID = 21613;
    
    private ListView lv;
    
    /**
     * Titles and ids come from parallel resource arrays; entry i of each forms row i.
     */
    private String[] ggtPageTitle;
    
    private int[] ggtPageId;
    
    private MyAdapter adapter;
    
    private MyHandler handler;
    
    /**
     * Value view of each row, keyed by the row's menu id. getView writes it and handleCtrlData
     * reads keys 1 to 5, skipping any key with no row drawn yet.
     */
    private SparseArray<TextView> textViewList = new SparseArray<TextView>();

    public HKStockEduQueryPage(Context context) {
        super(context);
    }

    public HKStockEduQueryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs init again each time the page returns to the front, giving a new adapter and handler.
     * textViewList is kept, so redrawn rows pick up the values shown before.
     */
    @Override
    public void onForeground() {
        init();
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {
        init();
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public int OnNotifyProcess(String message) {
        return 0;
    }

    /**
     * Hands the reply to handler instead of touching views here, so view updates run on the looper
     * the handler was created on. Null and struct types other than control and text are dropped.
     */
    @Override
    public void receive(StuffBaseStruct data) {

        if (data != null) {
            if (data instanceof StuffCtrlStruct) {
                StuffCtrlStruct ctrl = (StuffCtrlStruct) data;

                Message msg = new Message();
                msg.what = UPDATE_CTRL_DATA;
                msg.obj = ctrl;
                handler.sendMessage(msg);
            } else if (data instanceof StuffTextStruct) {
                Message msg = new Message();
                msg.what = UPDATE_TEXT_DATA;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * Each control id carries text whose second line is the value. For a label line, a newline and
     * then 1234.5, split gives two parts and row 1 shows 1234.5 formatted. With no newline, or an
     * empty second line that split drops, the length is 1 and the row keeps its old text.
     */
    private void handleCtrlData(StuffCtrlStruct structure) {
        if (structure == null) {
            return;
        }

        String str = null;
        // 昨日额度
        str = structure.getCtrlContent(34819);
        if (str != null) {
            String[] ctrlValus = str.split("\n");
            if (ctrlValus != null) {
                if (ctrlValus.length > 1) {
                    TextView valueTV = textViewList.get(1);
                    if (valueTV != null) {
                        // Rows 1 and 2 go through HexinUtils.getDecimalFormat1; rows 3 to 5 below
                        // show the second line as it came.
                        valueTV.setText(HexinUtils.getDecimalFormat1(ctrlValus[1]));
                    }
                }
            }
        }

        // 剩余额度
        str = structure.getCtrlContent(34820);
        if (str != null) {
            String[] ctrlValus = str.split("\n");
            if (ctrlValus != null) {
                if (ctrlValus.length > 1) {
                    TextView valueTV = textViewList.get(2);
                    if (valueTV != null) {
                        valueTV.setText(HexinUtils.getDecimalFormat1(ctrlValus[1]));
                    }
                }
            }
        }

        // 费用规则
        str = structure.getCtrlContent(34830);
        if (str != null) {
            String[] ctrlValus = str.split("\n");
            if (ctrlValus != null) {
                if (ctrlValus.length > 1) {
                    TextView valueTV = textViewList.get(3);
                    if (valueTV != null) {
                        valueTV.setText(ctrlValus[1]);
                    }
                }
            }
        }

        // Control ids 34831 and 34832 fill rows 4 and 5 with raw text, as row 3 is filled.
        str = structure.getCtrlContent(34831);
        if (str != null) {
            String[] ctrlValus = str.split("\n");
            if (ctrlValus != null) {
                if (ctrlValus.length > 1) {
                    TextView valueTV = textViewList.get(4);
                    if (valueTV != null) {
                        valueTV.setText(ctrlValus[1]);
                    }
                }
            }
        }

        str = structure.getCtrlContent(34832);
        if (str != null) {
            String[] ctrlValus = str.split("\n");
            if (ctrlValus != null) {
                if (ctrlValus.length > 1) {
                    TextView valueTV = textViewList.get(5);
                    if (valueTV != null) {
                        valueTV.setText(ctrlValus[1]);
                    }
                }
            }
        }
    }


    /**
     * Checks the login state first. When logged out, no request is sent and the user is moved to
     * another frame. Otherwise the request is buffered under EDU_FRAME_ID and EDU_PAGE_ID with an
     * empty parameter string and the queue id of this page.
     */
    @Override
    public void request() {

        boolean isLogin = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState();

        if (!isLogin) {
            gotoWeituoLoginFirst();
        } else {
            getInstanceId();
            MiddlewareProxy.addRequestToBuffer(EDU_FRAME_ID, EDU_PAGE_ID, getInstanceId(), "");
        }

    }

    /**
     * 获取队列Id
     */
    private int getInstanceId() {
        // Starts at -1 and keeps it when the queue is full; the exception is only printed, so the
        // caller gets -1 as the id.
        int iId = -1;
        try {
            iId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return iId;
    }

    /**
     * Posts the login toast through handler, then runs a navigation action to frame 2602 with
     * setRuningInUIThread(false). It uses handler, so init must have run first.
     */
    private void gotoWeituoLoginFirst() {
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);

        EQGotoFrameAction ac = new EQGotoFrameAction(0, 2602);
        ac.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(ac);
    }

    /**
     * Runs on the looper of the thread that built it in init. msg.obj is cast according to what,
     * so each code must be sent with its matching struct type.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_CTRL_DATA: {
                handleCtrlData((StuffCtrlStruct) msg.obj);
                break;
            }
            case HANDLER_LOGIN_FIRST: {
                HXToast.makeText(getContext(),
                        getContext().getResources().getString(R.string.login_first), 4000, 1).show();
                break;
            }
            case UPDATE_TEXT_DATA: {
                DialogHelper.showMessage(getContext(), ((StuffTextStruct) msg.obj).getContent());
                break;
            }
            default:
                break;
            }
        }

    }

    /**
     * The id array must hold at least as many entries as the title array, or the loop throws
     * ArrayIndexOutOfBoundsException. Each call creates a new adapter and a new handler.
     */
    private void init() {
        lv = (ListView) findViewById(R.id.ggt_edu_query_lv);

        Resources res = getContext().getResources();
        ggtPageTitle = res.getStringArray(R.array.ggt_edu_query_title);
        ggtPageId = res.getIntArray(R.array.ggt_edu_query_id);

        GGTFirstPageModel[] modelList = new GGTFirstPageModel[ggtPageTitle.length];
        for (int i = 0; i < modelList.length; i++) {
            GGTFirstPageModel temp = new GGTFirstPageModel(ggtPageTitle[i], ggtPageId[i]);
            modelList[i] = temp;
        }
        adapter = new MyAdapter();
        adapter.setItems(modelList);
        lv.setAdapter(adapter);

        // receive and request both send through handler, so they rely on init having run before
        // them.
        handler = new MyHandler();

        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    /**
     * One list row: menuText is its label, and menuId is both its key in textViewList and its
     * enabled flag.
     */
    private class GGTFirstPageModel {
        public String menuText;
        public int menuId;

        public GGTFirstPageModel(String menuText, int menuId) {
            this.menuText = menuText;
            this.menuId = menuId;
        }
    }

    /**
     * Inflates a new row on every getView call and ignores convertView, so a row's value view
     * changes identity each time the list redraws.
     */
    private class MyAdapter extends BaseAdapter {
        private ArrayList<GGTFirstPageModel> mlist = new ArrayList<HKStockEduQueryPage.GGTFirstPageModel>();

        /**
         * Copies the array into a new list and notifies the ListView; a null array leaves the
         * current rows in place.
         */
        public void setItems(GGTFirstPageModel[] items) {
            if (items != null) {
                ArrayList<GGTFirstPageModel> arrayList = new ArrayList<HKStockEduQueryPage.GGTFirstPageModel>();
                for (int i = 0; i < items.length; i++) {
                    arrayList.add(items[i]);
                }
                mlist = arrayList;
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

        /**
         * Rows with menu id 0 are drawn but disabled, so they cannot be selected or clicked.
         */
        @Override
        public boolean isEnabled(int position) {
            return mlist.get(position).menuId != 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GGTFirstPageModel model = mlist.get(position);

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with no parent, so the inflater does not apply the layout attributes of the
            // row's root element.
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.view_list_item_left_right, null);
            TextView leftText = (TextView) layout.findViewById(R.id.item_textview_left);
            TextView rightText = (TextView) layout.findViewById(R.id.item_textview_right);
            leftText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            rightText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            leftText.setText(model.menuText);

            // Registers the value view so handleCtrlData can find it by menu id. Rows sharing an
            // id overwrite each other, and the newest view wins and takes over the value shown.
            TextView oldText = textViewList.get(model.menuId);
            if (oldText != null) {
                rightText.setText(oldText.getText());
            }
            textViewList.put(model.menuId, rightText);

            // The tag holds the position as text, so the fourth row gets "3".
            layout.setTag("" + position);
            return layout;
        }

    }

}
