/*
 * Shows the second-level columns of the investor-protection section as a list that loads page
 * after page from a server over HTTP. A background thread, downThread, runs requestData whenever
 * isLoop is set. That happens once at inflation, and again when the list comes to rest on its last
 * loaded row while fewer rows are held than the server's count. Each successful page is parsed
 * from JSON and handed to the handler, which appends it to mData on the UI thread and refreshes
 * the adapter. The first failure switches to the backup address, and a failure there shows a
 * toast. Tapping a row opens a content frame with the row's seq and both addresses.
 */
package com.evtanix.android.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.InvestorProtectAddressManager;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HttpTools;
import com.evtanix.util.JSONTools;
import com.evtanix.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资者保护的二级栏目列表
 * 
 */
public class InvestorProtectColumnList extends LinearLayout implements Component, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Host-relative path placed between curAddress and the forum id. onFinishInflate replaces it
     * with a string resource, and because the field is static that value is shared by every
     * instance.
     */
    private static String BASEURL = "/qszx/front/public/rewrite.php?stype=forum&forumid=";

    /**
     * Message codes for handler; downThread never touches views directly and sends one of these
     * instead.
     */
    private static final int WHAT_UPDATELISTVIEW = 1;
    private static final int WHAT_SHOWNOTICE = 2;
    private static final int WHAT_PROGRESSDIALOG_SHOW = 3;
    private static final int WHAT_PROGRESSDIALOG_DISMISS = 4;
    /**
     * KEY_TITLE is the row field shown as the title, and KEY_SEQ is the row field passed on when a
     * row is clicked. The two address keys use the same strings that
     * InvestorProtectContent.parseRuntimeParam reads.
     */
    private static final String KEY_TITLE = "name";
    private static final String KEY_MAIN_ADDRESS = "mainAddress";
    private static final String KEY_BACKUP_ADDRESS = "backupAddress";
    private static final String KEY_SEQ = "seq";

    /**
     * Rows are parsed on the loader thread, then appended and read by the adapter on the UI thread. Each row is
     * keyed by KEY_TITLE and KEY_SEQ.
     */
    private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();
    private BaseAdapter adapter;
    private ListView lv;

    /**
     * curCount follows mData.size() after each UI update, and totalCount is the server's "count".
     * onScrollStateChanged compares the two to decide whether another page exists.
     */
    private int curCount;
    private int totalCount;
    /**
     * Sent as pageNo and incremented only after a response parses, so the first request asks for
     * pageNo=0, the second for pageNo=1, and a failed page is asked for again with the same
     * number.
     */
    private int hasRequestPages = 0;
    /**
     * True means downThread should run a request. It is set before the thread starts and on
     * scroll, and cleared after a successful page or a final failure.
     */
    private boolean isLoop = false;
    private volatile boolean isWork = true;
    /**
     * Once true it stays true, so every later page is also fetched from the backup address and a
     * further failure goes straight to showNotice.
     */
    private boolean isBackupAddressUsed = false;

    private LayoutInflater inflater;
    private String MAINADDRESS;
    /**
     * Host part of every URL; starts as MAINADDRESS and becomes BACKUPADDRESS in
     * requestDataWithBackupAddredd.
     */
    private String curAddress;
    private String BACKUPADDRESS;
    private Button btnBack;
    /**
     * Created lazily by the handler and reused for later loads.
     */
    private ProgressDialog proDialog;

    /**
     * Built with no Looper argument, so it runs on the looper of the thread constructing the view,
     * which is where mData and the adapter are touched.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_UPDATELISTVIEW:
                    // A null payload still updates curCount and refreshes the list.
                    if (msg.obj != null) {
                        mData.addAll((List<Map<String, String>>) msg.obj);
                    }
                    curCount = mData.size();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case WHAT_SHOWNOTICE:
                    Toast.makeText(InvestorProtectColumnList.this.getContext(), "加载数据失败", Toast.LENGTH_SHORT).show();
                    break;
                case WHAT_PROGRESSDIALOG_SHOW:
                    // No dialog is created while the view is not shown, so a load started before
                    // the view is visible runs without one.
                    if (proDialog == null && InvestorProtectColumnList.this.isShown()) {
                        proDialog = ProgressDialog.show(InvestorProtectColumnList.this.getContext(), "", "正在加载数据",
                                true, true);
                    }
                    else if (proDialog != null && !proDialog.isShowing()) {
                        proDialog.show();
                    }
                    break;
                case WHAT_PROGRESSDIALOG_DISMISS:
                    if (proDialog != null) {
                        proDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public InvestorProtectColumnList(Context context) {

        super(context);
    }

    public InvestorProtectColumnList(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        InvestorProtectAddressManager investorProtectAddressManager = InvestorProtectAddressManager
                .getInstance(getContext());
        if (investorProtectAddressManager != null) {
            MAINADDRESS = investorProtectAddressManager.getMainAddress();
            BACKUPADDRESS = investorProtectAddressManager.getBackUpAddress();
            curAddress = MAINADDRESS;
            isBackupAddressUsed = false;
        }
        BASEURL = getContext().getResources().getString(R.string.url_qsnews_or_investorprotext_foruml);

        inflater = LayoutInflater.from(getContext());
        // The list and back button must exist before downThread starts, because its results reach
        // the adapter through the handler.
        lv = (ListView) findViewById(R.id.lv_investor_protect);
        adapter = new InvestorProtectAdapter();
        lv.setAdapter(adapter);
        lv.setOnScrollListener(this);
        lv.setOnItemClickListener(this);
        btnBack = (Button) findViewById(R.id.navi_btn_back);
        btnBack.setOnClickListener(this);
        isLoop = true;
        downThread.start();
    }

    /**
     * Uses lv, so it only works after onFinishInflate; onForeground calls it.
     */
    private void initTheme() {

        setBackgroundColor(ThemeManager.getColor(getContext(),R.color.global_bg));
        lv.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),R.color.list_divide_color)));
        lv.setDividerHeight(1);
    }

    /**
     * Reads mData directly; since mData changes only in the handler on the UI thread, getCount and
     * getView see the same list.
     */
    private class InvestorProtectAdapter extends BaseAdapter {
        public int getCount() {

            return mData.size();
        }

        public Object getItem(int position) {

            return mData.get(position);
        }

        public long getItemId(int position) {

            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            TextView tvTitle = null;
            // The row's TextView is kept as the view tag, so recycled rows skip findViewById.
            if (convertView == null) {
                view = inflater.inflate(R.layout.view_newscolumn_item, null);
                tvTitle = (TextView) view.findViewById(R.id.newscolumn_item_text);
                view.setTag(tvTitle);
            }
            else {
                tvTitle = (TextView) view.getTag();
            }
            Map<String, String> map = mData.get(position);
            if (map != null) {
                String place = map.get(KEY_TITLE);
                tvTitle.setText(place);
            }
            // Sets black text on every bind, including recycled rows.
            tvTitle.setTextColor(getResources().getColor(R.color.black));
            return view;
        }

    }

    @Override
    public void onBackground() {

        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    @Override
    public void onForeground() {

        initTheme();
    }

    @Override
    public int OnNotifyProcess(String msg) {

        return 0;
    }

    @Override
    public void onRemove() {

        synchronized (downThread) {
            isWork = false;
            downThread.notify();
        }
        // Also drops the shared address manager, so the next inflation fetches a fresh instance.
        InvestorProtectAddressManager.destory();
    }

    /**
     * Waits on its own monitor while isLoop is false and isWork is true. Wakers must set isLoop and notify while
     * holding downThread, as onScrollStateChanged does. Each wake-up runs one requestData pass.
     */
    private Thread downThread = new Thread() {
        public void run() {

            while (isWork) {
                synchronized (this) {
                    while (!isLoop && isWork) {
                        try {
                            this.wait();
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Checked again after waking, because onRemove wakes the thread only to stop it.
                if (isWork) {
                    requestData();
                }
            }
        }
    };

    private void showNotice() {

        isLoop = false;
        handler.obtainMessage(WHAT_PROGRESSDIALOG_DISMISS).sendToTarget();
        handler.obtainMessage(WHAT_SHOWNOTICE).sendToTarget();
    }

    private void requestDataWithBackupAddredd() {

        isLoop = true;
        curAddress = BACKUPADDRESS;
        isBackupAddressUsed = true;
        requestData();
    }

    private void requestData() {

        try {
            handler.obtainMessage(WHAT_PROGRESSDIALOG_SHOW).sendToTarget();

            String url = getRequestUrl();

            // A null URL means curAddress is empty, handled like a failed request.
            if (url == null) {
                if (!isBackupAddressUsed) { // 如果还没用过备用地址
                    requestDataWithBackupAddredd();
                }
                else {
                    // 地址均不可用，提示：加载数据失败
                    showNotice();
                }
                return;
            }

            Log.d("DevTag", "Investor_requestURL=" + url);
            String requestResult = HttpTools.getString(url, null, 1);
            Log.d("DevTag", "Investor_result=" + requestResult);

            // An empty body counts as failure but does not try the backup address.
            if (requestResult == null || "".equals(requestResult)) {
                // 数据为空，提示：加载数据失败
                showNotice();
                return;
            }

            // Expects an object whose "result" holds the row array as a string and whose "count"
            // holds the total row count. Any missing key throws JSONException and takes the backup
            // path.
            JSONObject json = new JSONObject(requestResult);
            List<Map<String, String>> listAfterJSONParse = JSONTools.parseJSONArray(json.getString("result"));
            totalCount = json.getInt("count");
            // Counted only here, after parsing succeeds, so a failure before this line leaves the
            // page number unchanged.
            hasRequestPages += 1;
            handler.obtainMessage(WHAT_PROGRESSDIALOG_DISMISS).sendToTarget();

            // The rows and notifyDataSetChanged must be handled on the UI thread, so they go through the handler.
            handler.obtainMessage(WHAT_UPDATELISTVIEW, listAfterJSONParse).sendToTarget();
            // Sends downThread back to wait for the next scroll.
            isLoop = false;

        }
        catch (ClientProtocolException e) {
            e.printStackTrace();
            if (!isBackupAddressUsed) { // 如果还没用过备用地址
                requestDataWithBackupAddredd();
            }
            else {
                // 地址均不可用，提示：加载数据失败
                showNotice();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            if (!isBackupAddressUsed) { // 如果还没用过备用地址
                requestDataWithBackupAddredd();
            }
            else {
                // 地址均不可用，提示：加载数据失败
                showNotice();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            if (!isBackupAddressUsed) { // 如果还没用过备用地址
                requestDataWithBackupAddredd();
            }
            else {
                // 地址均不可用，提示：加载数据失败
                showNotice();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            if (!isBackupAddressUsed) { // 如果还没用过备用地址
                requestDataWithBackupAddredd();
            }
            else {
                // 地址均不可用，提示：加载数据失败
                showNotice();
            }
        }

    }

    private String getRequestUrl() {

        if (curAddress == null || "".equals(curAddress)) {
            return null;
        }

        StringBuilder url = new StringBuilder("http://");
        url.append(curAddress);
        url.append(BASEURL);
        url.append(getResources().getString(R.string.forumid_investor_protect));
        url.append("&pageNo=").append(hasRequestPages);
        return url.toString();

    }

    @Override
    public void parseRuntimeParam(EQParam eqparam) {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onClick(View v) {

        if (v == btnBack) {
            EQBackAction eqaction = new EQBackAction(1);
            MiddlewareProxy.executorAction(eqaction);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        HashMap<String, String> tempMap = new HashMap<String, String>();
        tempMap.put(KEY_SEQ, mData.get(position).get(KEY_SEQ));
        tempMap.put(KEY_MAIN_ADDRESS, MAINADDRESS);
        if (BACKUPADDRESS != null && !"".equals(BACKUPADDRESS)) {
            tempMap.put(KEY_BACKUP_ADDRESS, BACKUPADDRESS);
        }
        tempMap.put("title", getContext().getResources().getString(R.string.investor_protect));

        EQParam param = new EQGotoParam(12, tempMap);
        EQGotoFrameAction action = new EQGotoFrameAction(1, 2963);
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
            case SCROLL_STATE_FLING:
            case SCROLL_STATE_TOUCH_SCROLL:
                // 列表滑动状态中
                break;
            case SCROLL_STATE_IDLE:
                // 列表处于静止状态
                boolean isFling = (curCount < totalCount && lv.getLastVisiblePosition() >= curCount - 1);
                if (isFling) { // 没有全部加载完毕，请求网络
                    // notify must be called while holding downThread's monitor, and setting isLoop
                    // under the same lock lets the waiting loop see it.
                    synchronized (downThread) {
                        isLoop = true;
                        downThread.notify();
                    }
                }
                break;
        }
    }
}
