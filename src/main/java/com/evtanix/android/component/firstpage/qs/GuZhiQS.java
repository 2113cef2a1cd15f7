/*
 * Wraps the IndexbarLayout from its inflated layout as a first-page node: theme changes re-theme
 * and redraw the bar, and a remote refresh calls its request(), while cached content and
 * setContentData do nothing.
 */
package com.evtanix.android.component.firstpage.qs;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.IndexbarLayout;

import unnamed.NodeDataListener;
import unnamed.DataEntry;

public class GuZhiQS extends AbsFirstpageNodeQs {

    public IndexbarLayout indexbarLayout;

    public GuZhiQS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuZhiQS(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before initTheme, which is called on the field this lookup assigns.
        initIndexbar();
        indexbarLayout.initTheme();
    }

    @Override
    public void notifyThemeChanged() {
        indexbarLayout.initTheme();
        indexbarLayout.updateGuzhiView();
    }

    private void initIndexbar() {
        indexbarLayout = (IndexbarLayout) findViewById(R.id.indexbar_content);
    }

    @Override
    protected void fetchCachedContent(DataEntry entity, NodeDataListener listener) {
    }

    @Override
    protected void requestRemoteContent(DataEntry entity, NodeDataListener listener) {
        indexbarLayout.request();
    }

    @Override
    protected void setContentData(Object data) {
    }
}
