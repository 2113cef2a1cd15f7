/*
 * Title bar for the first page: it shows the entrust account name, opens either the login page or
 * the user center when the name area is tapped, and opens a settings frame from the optional
 * settings button. Account names arrive through the FirstPageWJS callback and are handed to a
 * Handler, so the TextView is updated on the thread that created this view. Before display, a name
 * is shortened to at most eight width units followed by an ellipsis.
 */
package com.evtanix.android.component.wjs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * FirstPage的标题栏
 */
public class FirstPageNaviBarWJS extends RelativeLayout implements View.OnClickListener, FirstPageWJS.OnWeituoAccountChange {
    
    /**
     * 登陆用户名变化的消息类型
     */
    public static final int WHAT_NAME_CHANGE = 0;
    
    /**
     * 登录用户名的RelativeLayout
     */
    private RelativeLayout naviTitleNameLayout;
    /**
     * 显示登录用户名
     */
    private TextView userTextView;
    
    private ImageButton btnSet;
    
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds this view; messages sent from any thread are handled there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_NAME_CHANGE) {
                String temp = (String) msg.obj;

                // msg.obj is expected to be a String, as onWeiTuoAccountChange posts it.
                setActionBarTitle(temp);

            }
        }
    };
    /**
     * @param context
     * @param attrs
     * @param defStyle
     */
    public FirstPageNaviBarWJS(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * @param context
     * @param attrs
     */
    public FirstPageNaviBarWJS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * @param context
     */
    public FirstPageNaviBarWJS(Context context) {
        super(context);
    }
    
    /* (non-Javadoc)
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain this id; the background drawable is resolved through the theme
        // manager so it follows the current theme.
        naviTitleNameLayout = (RelativeLayout) findViewById(R.id.navi_title_username_bar);
        naviTitleNameLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.title_bar_search));
        naviTitleNameLayout.setOnClickListener(this);
        
        userTextView = (TextView) findViewById(R.id.navi_title_username); 
        userTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.username));
        
        // The listener returns false, so every key event continues to the default handling.
        this.setOnKeyListener(new OnKeyListener() {  
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            } 
        });  
        btnSet = (ImageButton)findViewById(R.id.navi_title_setting);
        // The settings button is optional in the layout; without it, no click from it ever
        // arrives.
        if(btnSet!=null)
        {
            btnSet.setOnClickListener(this);
        }
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        if(view == naviTitleNameLayout) {
            gotoZone();
        }else if(view == btnSet)
        {
            // The settings button opens frame 2282 directly, with no login check.
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2282));
        }
    }
    /**
     * 
     * 描述:点击，进入“登录/用户中心”模块
     *
     */
    public void gotoZone() {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        int frameId = -1;
        boolean isLoginState;
        // Login state is read at tap time, so it reflects the moment of the click.
        if(runtimeDataManager != null) {
            isLoginState = runtimeDataManager.isLoginState();
        } else {
            //RuntimeDataManager为空时按已登录处理
            isLoginState = true;
        }
        if(!isLoginState) {
            //用户未登录则跳转到登录页面
            frameId = 2602;
        } else {
            //跳转到“登录/用户中心”模块2702
            frameId = 2702;
        }
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
                1,
                frameId);
        MiddlewareProxy.executorAction(gotoFrameAction);
    }
    
    /**
     * 设置标题
     * @param text
     */
    private void setActionBarTitle(String text){
        String temp = handleLoginUserName(text);
        userTextView.setText(temp);
    }

    /**
     * 处理登录用户名，超过长度（汉字计2）时截断并加省略号
     */
    private String handleLoginUserName(String name) {
        // Width counting: a character in the range 0x4e00 to 0x9fa5 counts 2, any other character
        // counts 1. As soon as the running total exceeds 8, the name is cut before the current
        // character. Example: "abcdefghij" reaches 9 at index 8 and becomes "abcdefgh...", while
        // five such wide characters reach 10 at index 4 and keep only the first four. Names
        // totalling 8 or less, including the empty string, are returned unchanged; null returns
        // null.
        int length = 0;
        String result = null;
        boolean isChinese = false;
        
        if (name == null){
            return null;
        }
        char[] strArray = name.toCharArray();

        for (int i = 0; i < strArray.length; i++) {
            if (0x4e00 <= (int) strArray[i]
                    && (int) strArray[i] <= 0x9fa5) {
                length = length + 2;
            } else {
                length = length + 1;
            }

            if (8 < length && i < strArray.length) {
                isChinese = true;
                result = name.substring(0, i) + "...";
                break;
            }
        }
        if (!isChinese) {
            result = name;
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.component.wjs.FirstPageWJS.OnWeituoAccountChange#onWeiTuoAccountChange(java.lang.String)
     */
    @Override
    public void onWeiTuoAccountChange(String accountName) {
        // Null or empty names are dropped here, so the shown name keeps its previous value in
        // those cases.
        if (accountName != null && !"".equals(accountName)) {
            Message msg = handler.obtainMessage();
            msg.obj = accountName;
            msg.what = WHAT_NAME_CHANGE;
            handler.sendMessage(msg);
        }
    }
}
