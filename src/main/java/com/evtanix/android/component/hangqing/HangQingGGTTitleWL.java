/*
 * Shows a header with a trading-day status line and three values filled from a table response.
 * request() buffers a table request under this view's queue id and asks HGTJiaoYiRiZTClient for
 * the status. Replies arrive through receive and onReceiveZT, which post to a Handler that updates
 * the views. dataChanged must run before request, because it sets the frame id and market type
 * that request sends. Clicking the header opens a page chosen by the focused frame id.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.HGTJiaoYiRiZTClient;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.ClientHtmlJump;

public class HangQingGGTTitleWL extends LinearLayout implements Component, NetWorkClinet,
        HGTJiaoYiRiZTClient.OnReceiveJiaoYiZT, View.OnClickListener
{
    /**
     * Message codes that let the single Handler tell table data apart from status text.
     */
    private static final int HANDLER_TABLE_STRUCT = 1;
    private static final int RECEIVE_JIAOYIZT = 2;
    
    private HGTJiaoYiRiZTClient mJClient = new HGTJiaoYiRiZTClient();
    
    private int mFrameId;
    private String marketType;
    private TextView mJiaoyiZTTextView = null;
    private TextView mZjlrTitleText = null;
    private TextView mZjlrTextView = null;
    private TextView mSyedTitleText = null;
    private TextView mSyedTextView = null;
    private TextView mJrzedTitleText = null;
    private TextView mJrzedTextView = null;
    private View mDivider1 = null;
    private View mDivider2 = null;
    
    private int sortOrder = -1;
    
    /**
     * Both network callbacks post here, so the TextViews are updated on the thread whose looper
     * this Handler was created with.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == HANDLER_TABLE_STRUCT) {
                handlerTableStruct((StuffTableStruct) msg.obj);
            } else if (msg.what == RECEIVE_JIAOYIZT) {
                // A null status becomes "", which getJiaoYiZTText maps to default_value.
                mJiaoyiZTTextView.setText(getJiaoYiZTText(
                        msg.obj == null ? "" : msg.obj.toString()));
            }
        }
        
    };

    public HangQingGGTTitleWL(Context context)
    {
        super(context);
    }

    public HangQingGGTTitleWL(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        init();
        initTheme();
        // The whole header acts as one click target handled by onClick below.
        setOnClickListener(this);
    }

    private void init()
    {
        mJClient = new HGTJiaoYiRiZTClient();
        // Registers this view for status callbacks on the client instance that request() later
        // uses.
        mJClient.setOnReceiveJiaoYiZT(this);
        mJiaoyiZTTextView = (TextView)findViewById(R.id.jiaoyiri);
        mZjlrTitleText = (TextView) findViewById(R.id.zjlr);
        mZjlrTextView = (TextView) findViewById(R.id.zjlr_value);
        mSyedTitleText = (TextView) findViewById(R.id.syed);
        mSyedTextView = (TextView) findViewById(R.id.syed_value);
        mJrzedTitleText = (TextView) findViewById(R.id.jrzed);
        mJrzedTextView = (TextView) findViewById(R.id.jrzed_value);
        mDivider1 = findViewById(R.id.ggt_title_divider1);
        mDivider2 = findViewById(R.id.ggt_title_divider2);
    }

    public void initTheme()
    {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_while));
        int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int textTitle = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int red = ThemeManager.getColor(getContext(), R.color.new_red);
        int dividerColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        ((ImageView)findViewById(R.id.jiaoyiri_img)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.ggt_jyr_img));
        mJiaoyiZTTextView.setTextColor(red);
        mZjlrTitleText.setTextColor(textTitle);
        mZjlrTextView.setTextColor(color);
        mSyedTitleText.setTextColor(textTitle);
        mSyedTextView.setTextColor(color);
        mJrzedTitleText.setTextColor(textTitle);
        mJrzedTextView.setTextColor(color);
        mDivider1.setBackgroundColor(dividerColor);
        mDivider2.setBackgroundColor(dividerColor);
    }

    public void dataChanged(int ggttype)
    {
        if (sortOrder != ggttype) {
            if (ggttype == 0) {
                mFrameId = 2391;
                marketType = "HGT";
            }
            else if (ggttype == 1) {
                mFrameId = 2392;
                marketType = "SGT";
            }
            sortOrder = ggttype;
        }
    }
    
    @Override
    public void lock()
    {
    }

    @Override
    public void onActivity()
    {
    }

    @Override
    public void onForeground()
    {
    }

    @Override
    public void onBackground()
    {
        // Removes this view from QueueManagement, the registry that getInstanceid takes its id
        // from.
        QueueManagement.remove(this);
    }

    @Override
    public void onRemove()
    {
    }

    @Override
    public void parseRuntimeParam(EQParam param)
    {
    }

    @Override
    public void receive(StuffBaseStruct obj)
    {
        // Only StuffTableStruct replies are handled; any other reply type is ignored.
        if (obj instanceof StuffTableStruct) {
            Message message = mHandler.obtainMessage();
            message.obj = (StuffTableStruct) obj;
            message.what = HANDLER_TABLE_STRUCT;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public int OnNotifyProcess(String content)
    {
        return 0;
    }

    @Override
    public void onPageFinishInflate()
    {
    }

    @Override
    public void unlock()
    {
    
    }
    
    private void handlerTableStruct(StuffTableStruct obj) {
        // Each value is the first entry of its column. A missing or empty column leaves the
        // earlier text on screen.
        String[] mSYED = obj.getData(34404);
        if (mSYED != null && mSYED.length > 0) {
            mSyedTextView.setText(mSYED[0]);
        }
        String[] mJRZED = obj.getData(34409);
        if (mJRZED != null && mJRZED.length > 0) {
            mJrzedTextView.setText(mJRZED[0]);
        }
        String[] mZJLR = obj.getData(34410);
        if (mZJLR != null && mZJLR.length > 0) {
            mZjlrTextView.setText(mZJLR[0]);
        }
    }
    
    private String getJiaoYiZTText(String ret) {
        if (TextUtils.isEmpty(ret)) {
            return getContext().getString(R.string.default_value);
        }
        // The last character of the status string is '1' on a trading day
        if (ret.charAt(ret.length() - 1) == '1') {
            return getContext().getString(R.string.ggt_hangqing_jyr);
        }
        return getContext().getString(R.string.ggt_hangqing_fjyr);
    }

    @Override
    public void request()
    {
        // With marketType "HGT" this is "markettype=HGT". Before dataChanged runs it becomes
        // "markettype=null", sent with frame id 0.
        final String ret = String.format("markettype=%s", marketType);
        MiddlewareProxy.addRequestToBuffer(mFrameId, 1346, getInstanceid(), ret);
        if (mJClient != null) {
            mJClient.requestByFrameId(mFrameId, marketType);
        }
    }
    
    public int getInstanceid()
    {
        // Stays -1 when QueueManagement throws QueueFullException, and that -1 is sent as the
        // instance id.
        int uuid = -1;
        try {
            uuid = QueueManagement.getId(this);
        }
        catch (QueueFullException e) {
            e.printStackTrace();
        }
        return uuid;
    }

    @Override
    public void onReceiveZT(String msg)
    {
        Message message = mHandler.obtainMessage();
        message.obj = msg;
        message.what = RECEIVE_JIAOYIZT;
        mHandler.sendMessage(message);
    }

    @Override
    public void onReceiveZTUpdateTime(long time)
    {
        
    }

    @Override
    public void onClick(View v)
    {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        // Stays empty unless the focused frame is 2391 or 2392, in which case jumpToHsgtUrl does
        // nothing.
        String url = "";
        if (uiManager != null && uiManager.getCurFocusPage() != null) {
            int fid = uiManager.getCurFocusPage().getId();
            if (fid == 2391) {
                url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.hsgt_zijin_hu);
            } else if (fid == 2392) {
                url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.hsgt_zijin_shen);
            }
        }
        jumpToHsgtUrl(url, null);
    }
    
    private void jumpToHsgtUrl(String url, String typeName) {
        // The jump happens only for a non-null, non-empty URL that isHttpHeader accepts.
        if (url != null && !url.equals("") && (new HxURLIntent()).isHttpHeader(url)) {
            ClientHtmlJump.jumpToUrl(url, "沪、深港通", 2804);
        }
    }
}
