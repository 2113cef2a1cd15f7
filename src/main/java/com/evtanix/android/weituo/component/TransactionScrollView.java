/*
 * Scroll view whose one tracked position is the top of the tab layout, and which passes show and
 * hide of the top view on to a WeiTuoActionbarFrame parent.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.view.AbstractScrollView;

public class TransactionScrollView extends AbstractScrollView {
    private View tabLayout;
    public TransactionScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TransactionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransactionScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabLayout = findViewById(R.id.tabLayout);

    }

    @Override
    public int[] initViewTops() {

        // The top is read on the first call and reused while viewTops stays set; if first read
        // before layout, getTop gives 0.
        if( viewTops == null ){
            viewTops = new int[1];
            viewTops[0] = getTopOfTabLayout();
        }

        return viewTops;
    }

    @Override
    public void showTopView(int index) {
        // The index is ignored; with any other parent nothing happens.
        if( getParent() instanceof WeiTuoActionbarFrame ){
            ((WeiTuoActionbarFrame)getParent()).showTopView();
        }
    }

    @Override
    public void dismissTopView(int index) {
        if( getParent() instanceof WeiTuoActionbarFrame ){
            ((WeiTuoActionbarFrame)getParent()).hideTopView();
        }
    }

    /**
     * Gives 0 when no tab layout was found on inflate.
     */
    private int getTopOfTabLayout(){
        int topOftabLayout = 0;
        if( tabLayout!=null ){
            topOftabLayout = tabLayout.getTop();
        }
        return topOftabLayout;
    }
}
