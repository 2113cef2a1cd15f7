package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.news.base.PageItem;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQWebViewListStruct;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class NewsDetailWebPage extends LinearLayout implements ComponentContainer
{
    private Browser mBrowser;

    /**
     * Starts as "0", so the tip-style title bar is used until a PageItem parameter sets another
     * value; the type 19 and type 24 parameters leave it as it is.
     */
    private String copyright = "0";


    private String mUrl;
    /**
     * The field initializer runs after the LinearLayout super constructor, so getResources() is
     * already usable here; a type 19 or type 24 parameter replaces this value.
     */
    private String mTitle = getResources().getString(R.string.zixun_title);

    /**
     * Chooses which left view the browser supplies: getTitleBarLeftView when true, getTitleBarLeft
     * otherwise.
     */
    boolean isNeedClose = false;

    /**
     * Together with a non-zero browser font state, this enables the font-size button on the right
     * of the normal title bar.
     */
    boolean mHasFontSetImg=true;

    public NewsDetailWebPage(Context context)
    {
        super(context);
    }

    public NewsDetailWebPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NewsDetailWebPage(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onComponentContainerForeground()
    {

    }

    @Override
    public void onComponentContainerRemove()
    {

    }

    @Override
    public void onComponentContainerBackground()
    {

    }

    @Override
    public TitleBarStruct getTitleStruct()
    {
        // Turned on every time a title bar is built, whichever branch follows.
        if(mBrowser!=null){
            mBrowser.setLoadThemeJs(true);            
        }

        TitleBarStruct titleStruct = new TitleBarStruct();

        if (copyright != null && copyright.equals("0"))
        {
            TextView textView = (TextView) TitleBarViewBuilder.createTextView(getContext(), getContext()
                .getResources().getString(R.string.news_outline_tip));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.font_smaller));
            titleStruct.setMiddleView(textView);
            View leftView = LayoutInflater.from(getContext()).inflate(R.layout.view_news_close, null);
            leftView.findViewById(R.id.image_btn_close).setBackgroundResource(
                ThemeManager.getDrawableRes(getContext(), R.drawable.standout_close));
            leftView.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // The listener sits on the whole inflated close layout, not only on its image,
                    // so a tap anywhere on it goes back.
                    MiddlewareProxy.executorAction(new EQBackAction(1));
                }
            });
            titleStruct.setLeftView(leftView);
        }
        else
        {
            // createNormalTitleStruct already puts mTitle in a middle TextView; setTitle also
            // stores it on the struct.
            titleStruct = createNormalTitleStruct(mTitle);
            titleStruct.setTitle(mTitle);
        }

        return titleStruct;
    }

    public TitleBarStruct createNormalTitleStruct(String title)
    {
        TitleBarStruct titleStruct = new TitleBarStruct();
        TextView textView = (TextView) TitleBarViewBuilder.createTextView(getContext(), title);
        // The cast assumes createTextView has attached LinearLayout.LayoutParams; only the width
        // changes, so the view wraps its text.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // With a single line and MARQUEE ellipsize, -1 makes a long title scroll without a repeat
        // limit.
        textView.setMarqueeRepeatLimit(-1);
        textView.setSingleLine(true);
        titleStruct.setMiddleView(textView);

        if (mHasFontSetImg&&mBrowser!=null && mBrowser.getWebviewFontState() != 0)
        {
            View rightView = TitleBarViewBuilder.createImageView(getContext(), R.drawable.textsize_setting_img);
            rightView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MiddlewareProxy.showFontSettingDialog(getContext());
                }
            });
            titleStruct.setRightView(rightView);
        }

        if (mBrowser != null)
        {
            View leftView = null;
            if (isNeedClose)
            {
                leftView = mBrowser.getTitleBarLeftView();
            }
            else
            {
                leftView = mBrowser.getTitleBarLeft();
            }
            // When the browser gives no view, the struct keeps its default left view.
            if (leftView != null)
            {
                titleStruct.setLeftView(leftView);
            }
            mBrowser.setLoadThemeJs(true);
        }

        return titleStruct;
    }

    /**
     * Needs mBrowser, which is only set by init after inflation; each parameter branch calls this
     * after it updates mUrl.
     */
    private void initData()
    {
        mBrowser.loadCustomerUrl(mUrl);
    }

    private void init()
    {
        // Expects a Browser with id browser among the inflated children; otherwise mBrowser stays
        // null and the title bar methods skip their browser-dependent steps.
        mBrowser = (Browser) findViewById(R.id.browser);

        // Zero width and height keep this child from taking visible space; it is a Component whose
        // parseRuntimeParam fills this page's fields.
        StockInfoParse textView = new StockInfoParse(getContext());
        textView.setHeight(0);
        textView.setWidth(0);
        this.addView(textView);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        init();
    }

    @Override
    public boolean getBottomVisiable()
    {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem paramMenuItem)
    {
        return false;
    }

    class StockInfoParse extends TextView implements Component
    {

        public StockInfoParse(Context context)
        {
            super(context);
        }

        @Override
        public void parseRuntimeParam(EQParam param)
        {
            // Each branch checks the value type before casting; a type 81 value must be a
            // PageItem, or the cast throws.
            if (param != null && param.getValueType() == 81)
            {
                PageItem pageItem = (PageItem) param.getValue();
                if (pageItem != null)
                {
                    mUrl = pageItem.getUrl();
                    copyright = pageItem.getCopyright();
                    initData();
                }
            }
            else if (param != null && param.getValueType() == 19)
            {
                Object obj = param.getValue();
                // A type 19 value of any other class is ignored, and no field changes.
                if (obj instanceof CommonBrowserEnity)
                {
                    CommonBrowserEnity browserEntity = (CommonBrowserEnity) obj;
                    mTitle = browserEntity.title;
                    mUrl = browserEntity.url;
                    initData();
                }
            }
            else if (param != null && param.getValueType() == 24 && param.getValue() instanceof EQWebViewListStruct)
            {
                // Reached only when the type 24 value is an EQWebViewListStruct; its title
                // replaces mTitle and its URL is loaded.
                EQWebViewListStruct listStruct = (EQWebViewListStruct) param.getValue();
                mTitle = listStruct.getTitle();
                mUrl = listStruct.getUrlStr();
                initData();
            }
        }

        @Override
        public int OnNotifyProcess(String paramString)
        {
            return 0;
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
        public void onBackground()
        {

        }

        @Override
        public void onForeground()
        {

        }

        @Override
        public void onPageFinishInflate()
        {

        }

        @Override
        public void onRemove()
        {

        }

        @Override
        public void unlock()
        {

        }
    }

}
