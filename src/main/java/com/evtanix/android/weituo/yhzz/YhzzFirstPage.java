/*
 * Builds a page with a list and two buttons. The list rows come from paired name and id resource
 * arrays, and the buttons either jump straight to a page or first send a middleware request,
 * depending on a stored agreement value. onPageFinishInflate runs the setup once: it finds the
 * views, builds the rows into m_items and binds the listeners. The list shows nothing until
 * onForeground hands m_items to the adapter. Replies arrive through receive: a text reply with id
 * 4100 is read as an agreement status bit field, other text replies are shown as a result, and the
 * outcome is posted as a task on the view's queue.
 */
package com.evtanix.android.weituo.yhzz;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.AgreementPromptTask;
import unnamed.AgreementSignedTask;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.YhzzResultTask;
import unnamed.YhzzItem;
import unnamed.YhzzItemClickListener;
import unnamed.YhzzListAdapter;

public class YhzzFirstPage extends LinearLayout implements View.OnClickListener, Component
        , NetWorkClinet {

    private ListView m_listView;
    private LinearLayout m_buyLayout;
    private LinearLayout m_queryLayout;
    private YhzzListAdapter m_adapter;
    /**
     * Rows built once in loadItems and handed to the adapter again on each onForeground.
     */
    List<YhzzItem> m_items;
    /**
     *签署协议状态
     */
    private int m_agreementState;
    /**点击选中的页面id*/
    private int selectedId;

    /**
     * Target page ids for the two buttons, used both as direct jump targets and as the selection
     * remembered before the agreement request.
     */
    private static int buyPageId = 1826;
    private static int queryPageId = 1828;

    public YhzzFirstPage(Context context) {
        super(context);
    }

    public YhzzFirstPage(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void onPageFinishInflate() {
        setUp();
    }

    /**
     * initViews must create m_listView and the two layouts before bindListeners attaches to them,
     * otherwise bindListeners throws a NullPointerException.
     */
    private void setUp() {
        this.initViews();
        this.loadItems();
        this.bindListeners();
    }

    private void bindListeners() {
        m_listView.setOnItemClickListener(new YhzzItemClickListener(this) );
        m_buyLayout.setOnClickListener(this);
        m_queryLayout.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        //是否签署协议,默认是0，未签署，10000是签署
        m_agreementState = MiddlewareProxy.getFunctionManager().getInt("is_yzzz_sign_agreement", 0);
        // m_agreementState, read just above, is fixed for this page instance; onClick branches on
        // it without reading it again.
        m_buyLayout = (LinearLayout) this.findViewById(R.id.buy);
        m_queryLayout = (LinearLayout) this.findViewById(R.id.query);
        m_listView = (ListView) this.findViewById(R.id.listview);

        m_adapter = new YhzzListAdapter();
        m_listView.setAdapter(m_adapter);
    }

    /**
     * 将listView需要显示的内容封装成对象
     */
    private void loadItems() {
        // Rows are appended and never cleared, so a second call would duplicate every row; setUp
        // calls it once.
        if (m_items == null) {
            m_items = new ArrayList<YhzzItem>();
        }

        String[] items2 = getContext().getResources().getStringArray(R.array.yzzz_function_names);
        int[] arrs = getContext().getResources().getIntArray(R.array.yzzz_functions);

        if (items2 != null && arrs != null) {
            // The name array drives the loop and ids are matched by index, so the id array must be
            // at least as long as the name array or arrs[i] throws ArrayIndexOutOfBoundsException;
            // extra ids are ignored.
            for (int i = 0; i < items2.length; i++) {
                YhzzItem item =
                        new YhzzItem();
                item.setName(items2[i]);
                item.setFunctionId(arrs[i]);
                m_items.add(item);
            }
        }
    }

    /**
     * Always answers 0 and ignores the message.
     */
    public int OnNotifyProcess(String notifyMsg) {
        return 0;
    }

    @Override
    public void onForeground() {
        // The adapter receives m_items on every return to the foreground, not at setup, so the
        // list is empty until the first onForeground.
        m_adapter.setItems(m_items);
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    /**
     * Assigns the new id and returns it, as an assignment expression does.
     */
    public static int setSelectedId(YhzzFirstPage yhzzFirstPage,int selectId) {
         return   yhzzFirstPage.selectedId = selectId;
    }

    public static YhzzListAdapter getAdapter(YhzzFirstPage yhzzFirstPage) {
        return yhzzFirstPage.m_adapter;
    }

    public static int getAgreementState(YhzzFirstPage yhzzFirstPage) {
        return yhzzFirstPage.m_agreementState;
    }

    public static int getPageInstanceId(YhzzFirstPage yhzzFirstPage) {
        return yhzzFirstPage.getInstanceId();
    }

    public static int getSelectedId(YhzzFirstPage yhzzFirstPage) {
        return yhzzFirstPage.selectedId;
    }

    @Override
    public void onClick(View v) {
        // With state 10000, the clicked button's page id is first stored in selectedId, and then a
        // request with 2621 and 22421 is sent, tagged with an id from getInstanceId. With any
        // other state, the click jumps at once to frame 7501 with the chosen page id.
        if (m_agreementState == 10000){
            switch (v.getId()) {
                case R.id.buy:
                    this.selectedId = buyPageId;
                    break;
                case R.id.query:
                    this.selectedId = queryPageId;
                    break;
            }
            //请求签署状态
            MiddlewareProxy.request(2621, 22421,
                    getInstanceId(), "");

        } else {
            switch (v.getId()) {
                case R.id.buy:
                    //申购
                    EQGotoFrameAction req = new EQGotoFrameAction(7501, buyPageId);
                    MiddlewareProxy.executorAction(req);
                    break;
                case R.id.query:
                    //查询
                    EQGotoFrameAction req1 = new EQGotoFrameAction(7501, queryPageId);
                    MiddlewareProxy.executorAction(req1);
                    break;
            }
        }

    }

    /**
     * 数据处理的入口函数
     */
    @Override
    public void receive(StuffBaseStruct response) {
        // Responses that are not StuffTextStruct are ignored.
        if(response instanceof StuffTextStruct){
            StuffTextStruct errorInfo = (StuffTextStruct) response;

            // Id 4100 carries the agreement status in its content; every other text reply is shown
            // as its caption and content.
            if(errorInfo.getId() == 4100) {
                verifyYzzzAgreement(errorInfo.getCaption(), errorInfo.getContent());
            } else {
                showResult(errorInfo.getCaption(), errorInfo.getContent());
            }
        }

    }

    @Override
    public void request() {

    }

    /**
     * 弹出提示框
     */
    private void showResult(final String title, final String msg){
        // View.post queues the task to run on the UI thread, whatever thread receive was called
        // on.
        this.post(new YhzzResultTask(this,title,msg));
    }

    /**
     * 签署协议以后的监听处理
     */
    public void verifyYzzzAgreement(final String str, final String statu) {
        // A null or empty status does nothing; any other status must be a decimal int, or
        // Integer.parseInt throws NumberFormatException.
        if(!TextUtils.isEmpty(statu)) {
            char[] bits = Integer.toBinaryString(Integer.parseInt(statu)).toCharArray();
            // Tests bit 14 (value 16384), the char 15 places from the right of the binary string.
            // Example: "16384" gives "100000000000000", 15 chars with bits[0] '1', so the signed
            // task runs; "8191" gives 13 chars, so the prompt with str runs. A negative value
            // gives a 32-char two's-complement string, and its bit 14 decides in the same way.
            if(bits.length > 14 && bits[bits.length - 15] == '1') { //是签署协议用户
                this.post(new AgreementSignedTask(this));
            } else {
                this.post(new AgreementPromptTask(this, str));
            }
        }
    }

    /**
     * 生成实例Id
     */
    private int getInstanceId() {
        // Returns -1 when the receiver queue is full, and the caller still sends its request with
        // that id. Each call passes this page to QueueManagement.getId again.
        int instanceId = -1;

        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }

        return instanceId;
    }

}
