/*
 * Displays one investor-protection article as HTML text, fetched on a background thread once
 * parseRuntimeParam supplies the page data. onFinishInflate finds the views and starts downThread,
 * which waits because isLoop is false. parseRuntimeParam stores the navigation title, a data map
 * and the main and backup addresses, then sets isLoop and wakes the thread. requestData builds the
 * URL from curAddress, BASEURL and the article key from mData, keeps the body in result and asks
 * the handler to show it. A failure switches once to the backup address, and a further failure
 * shows a toast.
 */
package com.evtanix.android.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HttpTools;
import com.evtanix.util.Log;

import java.io.IOException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * 投资者保护内容
 * 
 * 
 */
public class InvestorProtectContent extends LinearLayout implements Component, View.OnClickListener {
    /**
     * Static path prefix between host and article key, replaced by a string resource in
     * onFinishInflate.
     */
    private static String BASEURL = "/qszx/front/public/content.php?file=";

    private static final int WHAT_UPDATEVIEW = 1;
    private static final int WHAT_SHOWNOTICE = 2;
    private static final int WHAT_PROGRESSDIALOG_SHOW = 3;
    private static final int WHAT_PROGRESSDIALOG_DISMISS = 4;
    private static final String KEY_CONTENT = "content";
    private static final String KEY_TITLE = "title";

    /**
     * Map taken from the runtime parameter; supplies the title and the article key for the URL.
     */
    private Map<String, String> mData;
    /**
     * Written by downThread before WHAT_UPDATEVIEW is posted, then read by the handler to render
     * the body.
     */
    private String result;
    /**
     * Stays false after inflation, so nothing is fetched until parseRuntimeParam sets it.
     */
    private boolean isLoop = false;
    private boolean isWork = true;
    private String MAINADDRESS;
    private String curAddress;
    private String BACKUPADDRESS;
    private boolean isBackupAddressUsed = false;
    /**
     * Kept invisible until an article has loaded.
     */
    private TextView tvDivider;// 分隔符

    private Button btnBack;
    private TextView tvTitle;
    private TextView tvNavTitle;
    private TextView tvContent;
    private ProgressDialog proDialog;

    private static final String KEY_MAIN_ADDRESS = "mainAddress";
    private static final String KEY_BACKUP_ADDRESS = "backupAddress";

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case WHAT_UPDATEVIEW:
                    // Title comes from mData, not from the response.
                    tvTitle.setText(mData.get(KEY_TITLE));
                    tvDivider.setVisibility(View.VISIBLE);
                    // Html.fromHtml turns the response's HTML markup into styled text for the
                    // TextView.
                    tvContent.setText(Html.fromHtml(result));
                    break;
                case WHAT_SHOWNOTICE:
                    Toast.makeText(InvestorProtectContent.this.getContext(), "加载数据失败", Toast.LENGTH_SHORT).show();
                    break;
                case WHAT_PROGRESSDIALOG_SHOW:
                    if (proDialog == null) {
                        proDialog = ProgressDialog.show(InvestorProtectContent.this.getContext(), "", "正在加载数据", true, true);
                    }
                    else if (!proDialog.isShowing()) {
                        proDialog.show();
                    }
                    break;
                case WHAT_PROGRESSDIALOG_DISMISS:
                    // Dismisses only a showing dialog and keeps the instance for reuse.
                    if (proDialog != null && proDialog.isShowing()) {
                        proDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public InvestorProtectContent(Context context) {

        super(context);
    }

    public InvestorProtectContent(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {

        // Views are looked up before downThread starts; the thread then waits on its own monitor
        // until parseRuntimeParam or onRemove notifies it.
        super.onFinishInflate();
        BASEURL = getContext().getResources().getString(R.string.url_qsnews_or_investorprotext_content);
        tvDivider = (TextView) findViewById(R.id.investor_content_divider);
        tvDivider.setVisibility(View.INVISIBLE);
        tvNavTitle = (TextView) findViewById(R.id.navi_title);
        tvTitle = (TextView) findViewById(R.id.tv_inv_pro_title);
        tvContent = (TextView) findViewById(R.id.tv_inv_pro_content);
        btnBack = (Button) findViewById(R.id.navi_btn_back);
        btnBack.setOnClickListener(this);
        downThread.start();
    }

    @Override
    public void onBackground() {

        // Hides a visible dialog but keeps it in proDialog for the next load.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    @Override
    public void onForeground() {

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
    }

    /**
     * Waits while isLoop is false and isWork is true, then runs one requestData pass per wake-up.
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
                if (isWork) {
                    requestData();
                }
            }
        }
    };

    @Override
    public void parseRuntimeParam(EQParam eqparam) {

        // Accepts only value type 12, the type InvestorProtectColumnList sends. BACKUPADDRESS is
        // replaced only when the key is present, so otherwise it keeps its earlier value, null at
        // first.
        if (eqparam != null && eqparam.getValueType() == 12) {
            Map<String, Object> tempMap = (Map<String, Object>) eqparam.getValue();
            tvNavTitle.setText((String) tempMap.get(KEY_TITLE));
            mData = (Map<String, String>) tempMap.get("data");
            MAINADDRESS = (String) tempMap.get(KEY_MAIN_ADDRESS);// 如果没有，则为空
            curAddress = MAINADDRESS;
            isBackupAddressUsed = false;
            if (tempMap.containsKey(KEY_BACKUP_ADDRESS)) {
                BACKUPADDRESS = (String) tempMap.get(KEY_BACKUP_ADDRESS);
            }
            // Setting isLoop and notifying under the same monitor lets the waiting thread see the
            // flag and wake.
            synchronized (downThread) {
                isLoop = true;
                downThread.notify();
            }
        }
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

            // Only when this property equals 10000 and the key resource is non-null is the article
            // key read from mData under that resource's name; otherwise it is read under
            // KEY_CONTENT.
            int has_wanlian_zixun_in_firstpage = MiddlewareProxy.getFunctionManager().getProperty(
                    "has_wanlian_zixun_in_firstpage", 0);
            String security_zixun_content_key = getResources().getString(R.string.security_zixun_content_key);
            String url = null;
            if (has_wanlian_zixun_in_firstpage == 10000 && security_zixun_content_key != null) {
                url = getRequestUrl(mData.get(security_zixun_content_key));
            }
            else {
                url = getRequestUrl(mData.get(KEY_CONTENT));
            }

            // No host counts as a failure; isBackupAddressUsed decides between retry and notice.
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

            Log.d("DevTag", "requestURL=" + url);
            result = HttpTools.getString(url, null, 1);
            Log.d("DevTag", result);

            // An empty body shows the notice without trying the backup.
            if (result == null || "".equals(result)) {
                // 数据为空，提示：加载数据失败
                showNotice();
                return;
            }
            // The dialog is dismissed before the view update is posted; both run on the handler's
            // thread in that order.
            handler.obtainMessage(WHAT_PROGRESSDIALOG_DISMISS).sendToTarget();
            handler.obtainMessage(WHAT_UPDATEVIEW).sendToTarget();
            isLoop = false;

        }
        catch (ClientProtocolException e) {
            e.printStackTrace();
            if (!curAddress.equals(BACKUPADDRESS)) { // 如果还没用过备用地址
                requestDataWithBackupAddredd();
            }
            else {
                // 地址均不可用，提示：加载数据失败
                showNotice();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            if (!curAddress.equals(BACKUPADDRESS)) { // 如果还没用过备用地址
                requestDataWithBackupAddredd();
            }
            else {
                // 地址均不可用，提示：加载数据失败
                showNotice();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            if (!curAddress.equals(BACKUPADDRESS)) { // 如果还没用过备用地址
                requestDataWithBackupAddredd();
            }
            else {
                // 地址均不可用，提示：加载数据失败
                showNotice();
            }
        }
    }

    private String getRequestUrl(String content) {

        if (curAddress == null || "".equals(curAddress)) {
            return null;
        }

        StringBuilder url = new StringBuilder("http://");
        url.append(curAddress);
        url.append(BASEURL);
        url.append(content);
        return url.toString();
    }

    @Override
    public void onClick(View v) {

        // The back button posts a back action through the middleware.
        if (v == btnBack) {
            EQBackAction eqaction = new EQBackAction(1);
            MiddlewareProxy.executorAction(eqaction);
        }
    }
}
