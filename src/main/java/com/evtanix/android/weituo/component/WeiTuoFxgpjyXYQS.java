/*
 * Shows an agreement page in a WebView and holds the confirm control back behind a countdown that
 * onForeground restarts each time the page comes to the front. A tap on the confirm container
 * sends an empty request under a newly allocated instance id. The text reply arrives in receive,
 * is moved onto the UI thread and is shown as a one-button dialog whose dismiss listener is given
 * this page and the server's message id. The URL and the needJump flag are set only by
 * parseRuntimeParam, so nothing loads unless a String parameter arrived before onForeground.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.ConfirmCountdownTimer;
import unnamed.XyqsMsgDismissClickListener;
import unnamed.DialogFactory;
import unnamed.InstanceIdManager;
import unnamed.XyqsDismissListener;
import unnamed.XyqsWebViewClient;

/**
 * 风险警示股票交易的协议签署页：协议在 WebView 中显示，确定按钮倒计时结束后才能点，
 * 点确定向电子协议页同一功能号(2604/22425)签署，服务器提示关闭后转到交易页。
 */
public class WeiTuoFxgpjyXYQS extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {

    private static final int FRAME_ID = 2604;
    private static final int PAGE_ID = 22425;
    /** 倒计时 5 秒，每秒刷新一次 */
    private static final long COUNTDOWN_TIME = 5000L;
    private static final long COUNTDOWN_STEP = 1000L;

    private WebView webView;
    private View confirmContainer;
    private Button confirmButton;
    private ConfirmCountdownTimer countdownTimer;
    private String url;
    /**
     * Becomes true only when parseRuntimeParam receives a String, and is never reset here; code
     * outside the class reads it through the static needJump accessor.
     */
    private boolean needJump = false;
    /**
     * Stays -1 until an allocation succeeds; after a QueueFullException the last value, possibly
     * -1, is used again.
     */
    private int instanceId = -1;

    /**
     * These public static accessors give code outside the class access to private fields of a
     * given page.
     */
    public static Button getConfirmButton(WeiTuoFxgpjyXYQS owner) {
        return owner.confirmButton;
    }

    public static View getConfirmContainer(WeiTuoFxgpjyXYQS owner) {
        return owner.confirmContainer;
    }

    public static boolean needJump(WeiTuoFxgpjyXYQS owner) {
        return owner.needJump;
    }

    public WeiTuoFxgpjyXYQS(Context context) {
        super(context);
    }

    public WeiTuoFxgpjyXYQS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new XyqsWebViewClient(this));
        confirmContainer = findViewById(R.id.confirm_btn_layout);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        confirmContainer.setOnClickListener(this);
        // 点击由外框接收，倒计时里外框不可点
        confirmButton.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmContainer) {
            // Each tap allocates a fresh instance id through getInstanceId and sends an empty
            // body, so repeated taps send repeated requests.
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), "");
        }
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Only text replies are handled; any other struct is ignored.
        if (data instanceof StuffTextStruct) {
            final StuffTextStruct text = (StuffTextStruct) data;
            // post queues the dialog onto the view's UI thread, so it is built there whatever
            // thread delivers the reply.
            post(new Runnable() {
                @Override
                public void run() {
                    showMessageDialog(text.getCaption(), text.getContent(), text.getId());
                }
            });
        }
    }

    private void showMessageDialog(String title, String content, int type) {
        // With null or empty content no dialog appears, so the dismiss listener never runs for
        // that reply.
        if (content == null || "".equals(content)) {
            return;
        }
        // A missing caption falls back to the default dialog title.
        if (title == null || "".equals(title)) {
            title = getResources().getString(R.string.dialog_default_title);
        }
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, content,
                getResources().getString(R.string.button_confirm));
        dialog.findViewById(R.id.btn_left).setOnClickListener(new XyqsMsgDismissClickListener(this, dialog));
        dialog.setOnDismissListener(new XyqsDismissListener(this, type));
        dialog.show();
    }

    @Override
    public void request() {
    }

    /**
     * Allocates a new id on every call instead of reusing one; on QueueFullException the stack
     * trace is printed and the previous id is returned.
     */
    private int getInstanceId() {
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void onForeground() {
        // With no URL the WebView keeps whatever it showed before.
        if (url != null) {
            webView.loadUrl(url);
        }
        confirmButton.setEnabled(false);
        // Cancelling first stops an older timer from running alongside the new one when
        // onForeground comes twice without onBackground in between.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new ConfirmCountdownTimer(this, COUNTDOWN_TIME, COUNTDOWN_STEP);
        countdownTimer.start();
    }

    @Override
    public void onBackground() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // Nulling the field lets the next onForeground skip the cancel and start a fresh
            // timer.
            countdownTimer = null;
        }
    }

    @Override
    public void onRemove() {
        // Returns the id held for this page to InstanceIdManager.
        InstanceIdManager.releaseInstanceId(this);
    }

    /**
     * 带着协议地址打开时，签署后要转到交易页
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        // A null or non-String parameter leaves url and needJump unchanged, so a first open
        // without one loads nothing.
        if (param != null && param.getValue() instanceof String) {
            url = (String) param.getValue();
            needJump = true;
        }
    }

    @Override
    public void onPageFinishInflate() {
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
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
