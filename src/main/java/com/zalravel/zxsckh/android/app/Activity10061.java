/*
 * Shows a screen with a title bar and a TztWebView that opens the URL passed in the launching
 * Intent. onCreate picks a layout, reads the url and pageType extras, then builds the title bar
 * before the web view, because the web view is inserted at child index 1 and relies on index 0
 * being filled. Listener objects created at field initialization are wired into the title bar and
 * web view. The back key steps back through web history and updates the title, closing the screen
 * only when no history remains.
 */
package com.zalravel.zxsckh.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;
import com.zalravel.tzt.android.widget.title.TztTitleBarLeftViewClickListener;
import com.zalravel.tzt.android.widget.webview.TztWebView;
import com.zalravel.tzt.android.widget.webview.TztWebViewClientUrlDealListener;
import com.zalravel.tzt.android.widget.webview.TztWebViewProgressListener;

import unnamed.WebUrlDealListener10061;
import unnamed.TitleBarLeftClickListener10061;
import unnamed.ProgressListener10061;
import unnamed.LoadNextUrlTask;
import unnamed.CustomTitleBarView;

public class Activity10061 extends BaseActivity {
    ProgressBar                         m_vProgressBar;
    public String                       m_sNextStepUrl;
    int                                 m_nPageType;
    private TztWebViewClientUrlDealListener  pTztWebViewClientUrlDealListener      = new WebUrlDealListener10061(this);
    public TztTitleBarLeftViewClickListener  pTitleBarLeftViewClickListener        = new TitleBarLeftClickListener10061(this); 
    private TztWebViewProgressListener       pTztWebViewProgressListener            = new ProgressListener10061(this);
    private Runnable                    runnable_AfterReq        = new LoadNextUrlTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {   
        super.onCreate(savedInstanceState);
        // A missing tztinfo10061 layout yields a non-positive ID, so the tztmain_htsc layout is
        // used instead.
        int layoutID = TztDealSystemView.getLayoutID(this,"tztinfo10061");
        if (layoutID <= 0)
        {
            layoutID = TztDealSystemView.getLayoutID(this,"tztmain_htsc");
        }
        
        setContentView(layoutID);
        Intent mIntent=getIntent();
        m_sNextStepUrl = mIntent.getStringExtra("url");
        m_nPageType = TztDealSystemView.parseInt(mIntent.getStringExtra("pageType"));

        LinearLayout header = null;
        // Views are built only while no title bar exists; onInitTitle assigns it, and the web view
        // is created right after.
        if (m_vTitleBarView == null) {
            header = (LinearLayout) this.findViewById(TztDealSystemView.getViewID(this,"tztinfoview"));
            
            //初始化标题
            onInitTitle(header);
            onInitWebView(header);
        }
    }
    
    private void onInitWebView(LinearLayout headView) {
        /**
         * 浏览器部分 开始
         */
        m_vTztWebView = new TztWebView(headView.getContext());
        LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width fills the parent and weight 1 lets the web view take the space left in the header
        // layout after the title bar.
        pLayoutParams.weight = 1.0f;

        m_vTztWebView.setTztWebViewProgressListener(pTztWebViewProgressListener);
        m_vTztWebView.setTztWebViewClientUrlDealListener(pTztWebViewClientUrlDealListener);
        m_vTztWebView.setLayoutParams(pLayoutParams);
        // Loading starts before the view is attached; the URL is null if the Intent had no url
        // extra.
        m_vTztWebView.loadUrl(m_sNextStepUrl);
        headView.addView(m_vTztWebView, 1);
        /**
         * 浏览器部分 结束
         */
    }
    
    /**
     * 界面初始化及控件布局
     */
    @Override
    public void onInitTitle(LinearLayout headView) {
        //初始化左侧及右侧头部控件
        m_vTitleBarView = new CustomTitleBarView(this,
                headView.getContext());
        m_vTitleBarView.setLeftViewType(11);
        m_vTitleBarView.show();
        m_vTitleBarView.setTztTitleBarLeftViewClickListener(pTitleBarLeftViewClickListener);
        // The right-side listener is a field inherited from the base class.
        m_vTitleBarView.setTztTitleBarRightViewClickListener(pTitleBarRightViewClickListener);

        DisplayMetrics dm = getApplicationContext().getResources()
                .getDisplayMetrics();
        float scale = dm.density;
        // Height is 50 density-independent pixels, e.g. 100 px on a screen with density 2.0.
        LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, (int) (scale * 50.0f));
        m_vTitleBarView.setLayoutParams(pLayoutParams);
        headView.addView(m_vTitleBarView, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
   
    }

   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean bReturn = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (m_vTztWebView.canGoBack()) {
                WebView curWebView = m_vTztWebView.getCurWebView();
                // The previous entry is read before goBack, since afterwards the current index has
                // moved; with history at index 3, the title comes from item 2.
                WebBackForwardList history = (curWebView != null && curWebView.canGoBack()) ? curWebView.copyBackForwardList() : null;
                WebHistoryItem previous = history != null ? history.getItemAtIndex(history.getCurrentIndex() - 1) : null;
                m_vTztWebView.goBack();
                // If the history could not be read, the title falls back to the web view's current
                // title.
                SetTitle(previous != null ? previous.getTitle() : m_vTztWebView.getTitle());
            } else {
                finish();
            }
            bReturn = true;
            break;
        // Other keys are not consumed and return false.
        default:
            return bReturn;
        }
        return bReturn;
    }
    
}
