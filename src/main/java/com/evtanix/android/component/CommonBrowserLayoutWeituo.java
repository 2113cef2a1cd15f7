/*
 * Hosts a BrowserZYY web view inside a framework page and builds the page's title bar from what
 * the caller passed in. parseRuntimeParam receives either a bare URL string or a
 * CommonBrowserEnity. It loads the URL and records a title-bar mode (VISIBLE, INVISIBLE or DIY),
 * plus an optional title or custom layout id. getTitleStruct later reads that mode to build the
 * TitleBarStruct. onForeground and onBackground switch the activity's soft-input mode and register
 * or drop the browser as the title bar's back-action listener, so they are meant to be called in
 * pairs. onPageFinishInflate sets the browser field and so has to run before any method that uses
 * it.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.AppNetOperationManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class CommonBrowserLayoutWeituo extends RelativeLayout implements Component, ComponentContainer {
    public static final String FONTZOOM_NO = "no";
    private BrowserZYY browser;
    private View mMoreZX = null;
    private boolean mHasFontSetImg = false; // 判断右上角是否有添置字体的图片
    /**
     * Starts at 0, which equals VISIBLE, so a page that never receives a usable parameter still
     * builds the visible-title layout.
     */
    private int isShowTitleBar = 0; // 是否显示title
    public static final int VISIBLE = 0;// 显示
    public static final int INVISIBLE = 1;// 隐藏
    public static final int DIY = 2;// 自定义控件
    private String title;
    /**
     * -1 means no custom layout; parseRuntimeParam sets it only together with the DIY mode.
     */
    private int mLayoutId = -1; // 自定义标题栏布局

    /**
     * Skips init, so a view built in code keeps the font-button flag false whatever styling it
     * later gets.
     */
    public CommonBrowserLayoutWeituo(Context context) {
        super(context);
    }

    public CommonBrowserLayoutWeituo(Context context, AttributeSet atts) {
        super(context, atts);
        init(context, atts);

    }

    /**
     * 初始化，拿到右上角是否有字体设置控件标志
     * 
     * @param context
     * @param atts
     */
    private void init(Context context, AttributeSet atts) {
        // Reads the first attribute of the CommonBrowserLayout styleable as the font-button flag;
        // with no attributes the flag keeps its false default. recycle hands the TypedArray back
        // to the framework and must come after the read.
        if (context != null && atts != null) {
            TypedArray styles = context.obtainStyledAttributes(atts,
                    R.styleable.CommonBrowserLayout);
            mHasFontSetImg = styles.getBoolean(0,
                    false);
            styles.recycle();
        }
    }

    @Override
    public void onActivity() {

    }

    /**
     * Undoes onForeground: detaches the browser's soft-keyboard listener, clears the title bar's
     * back listener and puts the window back into pan mode.
     */
    @Override
    public void onBackground() {
        if(browser != null)
        {   
            browser.removeSoftInputListener();
        }
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
        setInputMethod(false);
    }

    /**
     * true selects hidden-on-entry plus resize, so the content area shrinks above the keyboard;
     * false selects pan, where the window shifts instead. Does nothing when there is no UI
     * manager, activity or window.
     */
    private void setInputMethod(boolean active) {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager == null) {
            return;
        }
        Activity act = uiManager.getActivity();
        if (act != null) {
            if (act.getWindow() != null) {
                if (active) {
                    act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                }
            }
        }
    }

    /**
     * Registers the browser as the title bar's back-action listener; onBackground removes it
     * again.
     */
    @Override
    public void onForeground() {
        initTheme();
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(browser);
        }
        setInputMethod(true);

    }

    /**
     * Restyles the bottom bar and the title and arrow views inside it for the current theme; it
     * runs only when that bar was found during inflation.
     */
    private void initTheme() {
        if (mMoreZX != null) {
            mMoreZX.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.dragable_list_title_bg));
            ((TextView) findViewById(R.id.browserlist_title)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            ((ImageView) findViewById(R.id.arrow_imgview)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.blue_arrow));
        }
    }

    /**
     * Caches the browser and the optional bottom bar by id; tapping the bar opens another frame
     * through EQGotoFrameAction.
     */
    @Override
    public void onPageFinishInflate() {
        super.onFinishInflate();
        browser = (BrowserZYY) findViewById(R.id.browserlist);
        this.mMoreZX = findViewById(R.id.bottom);
        if (mMoreZX != null) {
            mMoreZX.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 1564));
                }
            });
        }
        
    }

    @Override
    public void onRemove() {
        // Destroys the web view and drops the reference.
        browser.destroy();
        browser = null;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if(param == null){
            return;
        }
        // Only parameters of value type 19 are handled; cookies are loaded before the URL is
        // requested.
        if (param.getValueType() == 19) {
            AppNetOperationManager.getInstance().loadUrlCookie();
            Object value = param.getValue();
            // A plain string URL always switches the title bar to INVISIBLE; an empty string
            // leaves both the page and the mode unchanged.
            if (value instanceof String) {

                String urlstr = value.toString();
                if (urlstr == null || "".equals(urlstr)) {
                    return;
                }
                browser.loadUrl(urlstr);
                isShowTitleBar = INVISIBLE;
            } else if (value instanceof CommonBrowserEnity) {
                CommonBrowserEnity urlEntity = (CommonBrowserEnity) value;
                if (urlEntity.url == null || "".equals(urlEntity.url)) {
                    return;
                }
                // A fontZoom of "no" (surrounding spaces ignored) turns the font button off for
                // this page; any other value leaves the flag as it was, so it can never turn the
                // button on.
                if (urlEntity.fontZoom != null && urlEntity.fontZoom.trim().equals(FONTZOOM_NO)) {
                    mHasFontSetImg = false;
                }
                browser.loadUrl(urlEntity.url);
                // A title wins over a layout id; if the entity has neither, the previous mode
                // stays. Example: createCommonBrowserEnity(url, R.layout.view_mgkh_crj_menu)
                // carries no title, so it takes the DIY branch.
                if (urlEntity.title != null) {
                    this.setTitle(urlEntity.title);
                    isShowTitleBar = VISIBLE;
                } else if (urlEntity.layoutId != -1) {
                    isShowTitleBar = DIY;
                    mLayoutId = urlEntity.layoutId;
                }
            }

        }

    }
    
    public void setTitle(String title){
        this.title = title;
    }
    
    public String getTitle(){
        return title;
    }
    
    
    /**
     * Builds an entity with a title, which parseRuntimeParam shows in VISIBLE mode.
     */
    public static CommonBrowserEnity createCommonBrowserEnity(String title, String url) {
        CommonBrowserEnity entity = new CommonBrowserEnity();
        entity.title = title;
        entity.url = url;
        return entity;
    }

    /**
     * Same as the two-argument form plus a fontZoom value; passing "no" hides the font button.
     */
    public static CommonBrowserEnity createCommonBrowserEnity(String title, String url,
            String fontZoom) {
        CommonBrowserEnity entity = createCommonBrowserEnity(title, url);
        entity.fontZoom = fontZoom;
        return entity;
    }

    /**
     * Builds an entity without a title, so parseRuntimeParam takes the DIY branch when layoutid is
     * not -1.
     */
    public static CommonBrowserEnity createCommonBrowserEnity(String url, int layoutid) {
        CommonBrowserEnity entity = new CommonBrowserEnity();
        entity.url = url;
        entity.layoutId = layoutid;
        return entity;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        if (isShowTitleBar == VISIBLE) {
            TitleBarStruct titleBarStruct = new TitleBarStruct();
            TextView titleTv = (TextView) TitleBarViewBuilder.createTextView(this.getContext(), this.getTitle());
            // The cast relies on TitleBarViewBuilder.createTextView having attached LinearLayout
            // params to the view.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleTv.getLayoutParams();
            // The title gets the screen width minus four left-slot widths, leaving room on both
            // sides; for example 1080 px minus 4 × 120 px gives 600 px, and longer titles are cut
            // with an ellipsis.
            layoutParams.width = getResources().getDisplayMetrics().widthPixels
                    - getResources().getDimensionPixelSize(R.dimen.titlebar_left_width) * 4;
            titleTv.setLayoutParams(layoutParams);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setEllipsize(TextUtils.TruncateAt.END);
            titleTv.setSingleLine(true);
            titleBarStruct.setMiddleView(titleTv);
            // The font button appears only in VISIBLE mode.
            if(mHasFontSetImg){
                View view = TitleBarViewBuilder.createImageView(this.getContext(), R.drawable.textsize_setting_img);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiddlewareProxy.showFontSettingDialog(getContext());
                    }
                });
                titleBarStruct.setRightView(view);
            }
           return titleBarStruct;
        } else if(isShowTitleBar == DIY){
            TitleBarStruct titleBarStruct = new TitleBarStruct();
            if(mLayoutId != -1){
                switch(mLayoutId){
                    case R.layout.view_mgkh_crj_menu:
                        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.view_mgkh_crj_menu, null);
                        Button inButton = (Button)view.findViewById(R.id.in_crj_btn);
                        Button outButton = (Button)view.findViewById(R.id.out_crj_btn);
                        // 默认状态设置
                        outButton.setTextColor(ThemeManager.getColor(this.getContext(), R.color.stock_price_prewarning_unselected_color));
                        outButton.setBackgroundResource(R.drawable.stock_warning_menu_right_normal);
                        // Only the out button gets a click handler below; the in button is left
                        // styled as selected.
                        inButton.setTextColor(ThemeManager.getColor(this.getContext(), R.color.stock_price_prewarning_color));
                        inButton.setBackgroundResource(R.drawable.stock_warning_menu_left_selected);
                        // 出入金点击事件
                        outButton.setOnClickListener(new OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2927));
                            }
                        });
                        titleBarStruct.setMiddleView(view);
                        break;
                    default:
                        titleBarStruct.setTitleBarVisible(false);
                        break;
                }
            }else{
                titleBarStruct.setTitleBarVisible(false);
            }
            return titleBarStruct;
        }
        // INVISIBLE, and any other mode value, gives a hidden title bar.
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        titleBarStruct.setTitleBarVisible(false);
        return titleBarStruct;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    /**
     * Only the title-refresh listener is dropped here; the full teardown is in
     * onComponentContainerRemove.
     */
    @Override
    public void onComponentContainerBackground() {
        if(browser != null)
        {
            browser.removeRefreshTitleBarListener();
        }
    }

    @Override
    public void onComponentContainerRemove() {
        // Removes the listeners and marks the browser destroyed instead of calling destroy as
        // onRemove does; the field is cleared either way.
        if(browser != null)
        {
            browser.removeAllListener();
            browser.setDestroy(true);
        }
        browser = null;
    }
    
    /**
     * No notifications are handled; always returns 0.
     */
    @Override
    public int OnNotifyProcess(String arg0) {
        
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        
        return false;
    }

    @Override
    public void lock() {
        
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        
        return false;
    }

    @Override
    public void unlock() {
        
    }
}
