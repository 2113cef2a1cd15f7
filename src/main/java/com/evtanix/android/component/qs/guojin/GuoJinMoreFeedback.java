/*
 * Feedback screen: after inflation it only sets the navigation bar title from a string resource,
 * and its request and receive network callbacks do nothing.
 */
package com.evtanix.android.component.qs.guojin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;

/**
 * 意见反馈ＣＯＭＰＯＮＥＮＴ
 *
 */
public class GuoJinMoreFeedback extends LinearLayout implements NetWorkClinet{

    private NewsMoreNaviBar mNaviBar;

    public GuoJinMoreFeedback(Context context) {
        super(context);
    }

    public GuoJinMoreFeedback(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Must run after inflation, because the navigation bar is looked up among the inflated
     * children.
     */
    private void init(){
        mNaviBar = (NewsMoreNaviBar) findViewById(R.id.newsMoreNaviBar);
        mNaviBar.setNewsTitle(getContext().getString(R.string.text_title_feedback));
    }

    @Override
    public void request() {

    }

    @Override
    public void receive(StuffBaseStruct stuffbasestruct) {

    }



}
