/*
 * Shows two lists of labelled rows and fills their right-hand values from one server reply. init
 * turns resource titles and ids into row models and sets two MyAdapter instances, one flagged for
 * lvHgt and one for lvSgt, and each registers its rows' value views in its own map. initTheme then
 * colours titles, dividers and separators. request either posts a login toast and navigates away,
 * or buffers a data request for this page. receive forwards replies to MyHandler, which writes
 * control values into both maps by row id or shows a one-button dialog for text replies with id 0.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DialogFactory;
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

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HKStockEduQueryPageNew extends LinearLayout implements Component, NetWorkClinet {

    /**
     * Message codes posted to handler; each one has a case in MyHandler.handleMessage.
     */
    public static final int UPDATE_CTRL_DATA = 1;

    public static final int HANDLER_LOGIN_FIRST = 2;

    public static final int UPDATE_TEXT_DATA = 3;


    /**
     * Frame and page ids sent by request through MiddlewareProxy.addRequestToBuffer.
     */
    public static final int EDU_FRAME_ID = 3196;

    public static final int EDU_PAGE_ID = 21628;

    /**
     * Rows of lvHgt register their value views in textViewList, rows of lvSgt in sgtTextViewList.
     */
    private ListView lvHgt;
    private ListView lvSgt;


    private MyHandler handler;

    /**
     * Value views of lvHgt rows keyed by menu id; handleCtrlData reads keys 1 to 4 and skips any
     * key with no row drawn yet.
     */
    private SparseArray<TextView> textViewList = new SparseArray<TextView>();

    /**
     * Value views of lvSgt rows keyed by menu id, also read at keys 1 to 4.
     */
    private SparseArray<TextView> sgtTextViewList = new SparseArray<TextView>();

    public HKStockEduQueryPageNew(Context context) {
        super(context);
    }

    public HKStockEduQueryPageNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Re-runs init on each return to the front but not initTheme. The new adapters redraw the
     * rows, and each redrawn row copies any value already shown from its map.
     */
    @Override
    public void onForeground() {
        init();
    }

    @Override
    public void onActivity() {

    }

    /**
     * init must come before initTheme, which reads the lvHgt and lvSgt fields that init sets.
     */
    @Override
    public void onPageFinishInflate() {
        init();
        initTheme();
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
     * Passes replies through handler so views change on the looper handler was built on. Null and
     * struct types other than control and text are dropped, and handler must exist, so init has to
     * have run.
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
                StuffTextStruct textStruct = (StuffTextStruct) data;
                Message msg = new Message();
                msg.what = UPDATE_TEXT_DATA;
                msg.obj = textStruct;
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * Control ids 34819, 34820 and 34830 fill rows 1 to 3 of lvHgt, and 34831 to 34833 fill rows 1
     * to 3 of lvSgt. Ids 34834 and 34835 fill row 4 of each list with the trade-status label in
     * front. Rows 1 and 2 go through HexinUtils.formatNumberStr, and row 3 shows the text as it
     * came.
     */
    private void handleCtrlData(StuffCtrlStruct structure) {
        if (structure == null) {
            return;
        }

        String str = null;

        // part 港股通
        // 昨日额度
        str = structure.getCtrlContent(34819);
        if (str != null) {
            // For a title line, a newline and then 5000, split gives two parts and part 1, 5000,
            // is shown. With no newline, or an empty second line that split drops, the length is 1
            // and the row keeps its old text.
            String[] ctrlValus = str.split("\n");
            if (ctrlValus != null) {
                if (ctrlValus.length > 1) {
                    TextView valueTV = textViewList.get(1);
                    if (valueTV != null) {
                        valueTV.setText(HexinUtils.formatNumberStr(ctrlValus[1]));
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
                        valueTV.setText(HexinUtils.formatNumberStr(ctrlValus[1]));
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

        // 昨日额度
        str = structure.getCtrlContent(34831);
        // From here, control ids fill the lvSgt rows through sgtTextViewList.
        if (str != null) {
            String[] ctrlValus = str.split("\n");
            if (ctrlValus != null) {
                if (ctrlValus.length > 1) {
                    TextView valueTV = sgtTextViewList.get(1);
                    if (valueTV != null) {
                        valueTV.setText(HexinUtils.formatNumberStr(ctrlValus[1]));
                    }
                }
            }
        }

        // 剩余额度
        str = structure.getCtrlContent(34832);
        if (str != null) {
            String[] ctrlValus = str.split("\n");
            if (ctrlValus != null) {
                if (ctrlValus.length > 1) {
                    TextView valueTV = sgtTextViewList.get(2);
                    if (valueTV != null) {
                        valueTV.setText(HexinUtils.formatNumberStr(ctrlValus[1]));
                    }
                }
            }
        }

        // 费用规则
        str = structure.getCtrlContent(34833);
        if (str != null) {
            String[] ctrlValus = str.split("\n");
            if (ctrlValus != null) {
                if (ctrlValus.length > 1) {
                    TextView valueTV = sgtTextViewList.get(3);
                    if (valueTV != null) {
                        valueTV.setText(ctrlValus[1]);
                    }
                }
            }
        }

        // 交易状态
        str = structure.getCtrlContent(34834);
        // Row 4 shows the trade-status resource string followed directly by the second line, with
        // no separator added between them.
        if (str != null) {
            String[] ctrlValus = str.split("\n");
            if (ctrlValus != null) {
                if (ctrlValus.length > 1) {
                    TextView valueTV = textViewList.get(4);
                    if (valueTV != null) {
                        valueTV.setText(getContext().getResources().getString(R.string.ggt_edu_page_trade_status) + ctrlValus[1]);
                    }
                }
            }
        }

        // 交易状态
        str = structure.getCtrlContent(34835);
        if (str != null) {
            String[] ctrlValus = str.split("\n");
            if (ctrlValus != null) {
                if (ctrlValus.length > 1) {
                    TextView valueTV = sgtTextViewList.get(4);
                    if (valueTV != null) {
                        valueTV.setText(getContext().getResources().getString(R.string.ggt_edu_page_trade_status) + ctrlValus[1]);
                    }
                }
            }
        }
    }

    /**
     * Only text with id 0 opens a dialog; any other id is ignored and nothing is shown.
     */
    private void handleTextData(StuffTextStruct textStruct) {
        if (textStruct == null) {
            return;
        }

        if (textStruct.getId() == 0) {// 弹出框
            showAlertDialog(textStruct.getCaption(), textStruct.getContent());
        }
    }

    /**
     * Builds a one-button dialog from DialogFactory and wires its ok_btn to dismiss it. The
     * dialog's layout must contain ok_btn, or setting the listener throws NullPointerException.
     */
    private void showAlertDialog(String caption, String content) {
        String lableOk = getContext().getResources().getString(R.string.label_ok_key);

        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), caption, content, lableOk);
        Button okBt = (Button) dialog.findViewById(R.id.ok_btn);
        okBt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * When logged out, no request is sent: a login toast is posted and the app moves to frame
     * 2602. Otherwise the request is buffered under EDU_FRAME_ID and EDU_PAGE_ID with an empty
     * parameter and this page's queue id.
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
        // Returns -1 when QueueFullException is raised; the exception is only printed.
        int iId = -1;
        try {
            iId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return iId;

    }

    /**
     * The toast is posted through handler, so init must have run. Navigation then runs through
     * MiddlewareProxy with setRuningInUIThread(false).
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
     * Created in init on the calling thread's looper. msg.obj is cast according to what, so each
     * code must be sent with its matching struct type.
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
                case UPDATE_TEXT_DATA:
                    handleTextData((StuffTextStruct) msg.obj);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Both lists read the same title and id resource arrays. The id array must be at least as long
     * as the title array, or the loops throw ArrayIndexOutOfBoundsException.
     */
    private void init() {
        lvHgt = (ListView) findViewById(R.id.hgt_edu_query_lv);
        lvSgt = (ListView) findViewById(R.id.sgt_edu_query_lv);

        Resources res = getContext().getResources();
        String[] ggtPageTitle = res.getStringArray(R.array.ggt_edu_query_title);
        int[] ggtPageId = res.getIntArray(R.array.ggt_edu_query_id);

        String[] sgtPageTitle = res.getStringArray(R.array.ggt_edu_query_title);
        int[] sgtPageId = res.getIntArray(R.array.ggt_edu_query_id);


        GGTFirstPageModel[] modelList = new GGTFirstPageModel[ggtPageTitle.length];
        for (int i = 0; i < modelList.length; i++) {
            GGTFirstPageModel temp = new GGTFirstPageModel(ggtPageTitle[i], ggtPageId[i]);
            modelList[i] = temp;
        }

        GGTFirstPageModel[] sgtList = new GGTFirstPageModel[sgtPageTitle.length];
        for (int i = 0; i < sgtPageTitle.length; i++) {
            GGTFirstPageModel temp = new GGTFirstPageModel(sgtPageTitle[i], sgtPageId[i]);
            sgtList[i] = temp;
        }


        // The flag decides which map a row's value view joins: true for textViewList, false for
        // sgtTextViewList. Both adapters get the rows in modelList, so only the flag separates
        // their values.
        MyAdapter adapter = new MyAdapter(true);
        adapter.setItems(modelList);
        lvHgt.setAdapter(adapter);

        MyAdapter adapter1 = new MyAdapter(false);
        adapter1.setItems(modelList);
        lvSgt.setAdapter(adapter1);

        // Each init call replaces the previous handler with a new one.
        handler = new MyHandler();

    }

    /**
     * Reads lvHgt and lvSgt, so init must have run before it.
     */
    private void initTheme() {
        int titleColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int lineColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

        TextView titleHgtTv = (TextView) findViewById(R.id.tv_title_hgt);
        titleHgtTv.setTextColor(titleColor);

        TextView titleSgtTv = (TextView) findViewById(R.id.tv_title_sgt);
        titleSgtTv.setTextColor(titleColor);

        lvHgt.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        // Divider height is in pixels, so the line is one pixel thick at any screen density.
        lvHgt.setDividerHeight(1);
        lvHgt.setSelector(R.drawable.bg_common_list_item);

        lvSgt.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        lvSgt.setDividerHeight(1);
        lvSgt.setSelector(R.drawable.bg_common_list_item);

        // view1 to view4 are separator views, given the same colour as the list dividers.
        findViewById(R.id.view1).setBackgroundColor(lineColor);
        findViewById(R.id.view2).setBackgroundColor(lineColor);
        findViewById(R.id.view3).setBackgroundColor(lineColor);
        findViewById(R.id.view4).setBackgroundColor(lineColor);
    }

    /**
     * The pattern #0.00 keeps at least one integer digit and exactly two decimals: 1234.5 formats
     * as 1234.50 and 0.5 as 0.50.
     */
    private static final DecimalFormat doubleFormat = new DecimalFormat("#0.00");

    /**
     * One row: label text and menu id. The id keys the value view in the adapter's map, and id 0
     * disables the row.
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
     * Adapter for one list, with isGgt choosing its map. getView inflates a new row on every call
     * and ignores convertView.
     */
    private class MyAdapter extends BaseAdapter {
        private ArrayList<GGTFirstPageModel> mlist = new ArrayList<GGTFirstPageModel>();

        private boolean isGgt;

        private int textDarkColor;

        public MyAdapter(boolean isGgt) {
            this.isGgt = isGgt;
            // The left text colour is fetched once here; the right text colour is looked up for
            // each row in getView.
            textDarkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        }

        /**
         * Copies the array into a new list and notifies the ListView; a null array keeps the
         * current rows.
         */
        public void setItems(GGTFirstPageModel[] items) {
            if (items != null) {
                ArrayList<GGTFirstPageModel> arrayList = new ArrayList<GGTFirstPageModel>();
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
         * Rows with menu id 0 are shown but cannot be selected or clicked.
         */
        @Override
        public boolean isEnabled(int position) {
            return mlist.get(position).menuId != 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GGTFirstPageModel model = mlist.get(position);

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Passing parent with attachToRoot false applies the root's layout attributes without
            // adding the row to the list; the ListView adds it.
            RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.view_list_item_left_right, parent, false);
            TextView leftText = (TextView) layout.findViewById(R.id.item_textview_left);
            leftText.setTextColor(textDarkColor);
            TextView rightText = (TextView) layout.findViewById(R.id.item_textview_right);
            rightText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));

            leftText.setText(model.menuText);

            // isGgt picks which map handleCtrlData reads for this row. A rebuilt row replaces the
            // earlier view for its id and takes over the value it already showed.
            SparseArray<TextView> viewMap = isGgt ? textViewList : sgtTextViewList;
            TextView oldText = viewMap.get(model.menuId);
            if (oldText != null) {
                rightText.setText(oldText.getText());
            }
            if (isGgt) {
                textViewList.put(model.menuId, rightText);
            } else {
                sgtTextViewList.put(model.menuId, rightText);
            }

            // The tag stores the position as text, so position 2 becomes "2".
            layout.setTag("" + position);
            return layout;
        }

    }

}
