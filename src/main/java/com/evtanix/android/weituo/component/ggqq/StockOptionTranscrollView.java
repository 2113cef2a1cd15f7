/*
 * Opens the option's time-sharing chart when the user pulls down from the top, and passes top-view
 * show and hide requests to the enclosing frame layout. The down position is captured in
 * onInterceptTouchEvent, and onTouchEvent compares it with the release position only while the
 * view is scrolled to the very top.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.view.AbstractScrollView;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.EQConstants;

/**
 * 具有下拉功能得scrollview
 *
 */
public class StockOptionTranscrollView extends AbstractScrollView {

    public static final String TAG = "StockOptionTranscrollView";
    private View stock_option_list;
    private StockOptionCurveComponent curveComponent;
    private float mFirstDownY;
    /**
     * Minimum pull in dp, multiplied by EQConstants.DENSITY before comparison, so at density 2.0
     * the finger must travel more than 80 pixels.
     */
    private static final float DISTANCE = 40.0f;// 下拉的偏移量

    public StockOptionTranscrollView(Context context) {
        super(context);
    }

    public StockOptionTranscrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockOptionTranscrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the inherited curveView field; these lookups need the inflated children, so they
        // run after super.onFinishInflate.
        curveView = (CurveSurfaceView) findViewById(R.id.fenshi);
        stock_option_list = findViewById(R.id.stock_option_list);
        curveComponent = (StockOptionCurveComponent)findViewById(R.id.sopcurvecomp);

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recorded here because interception sees ACTION_DOWN even when a child later takes the
        // gesture, so onTouchEvent still has a start point.
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
        	 mFirstDownY=ev.getY();
        }
       
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            // Example: down at y=100, release at y=200, density 2.0: 100 > 80, so the chart opens
            // unless it is already open; a release while scrolled down is ignored.
            if (getScrollY() <= 0) {
                float cY = ev.getY();
                if (cY - mFirstDownY > DISTANCE * EQConstants.DENSITY && !curveComponent.isCurveOpen()) {
                    // 展示分时图
                	curveComponent.showCurveViewIfComponentVisible();
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    private StockOptionTransFrameLayout getFrameLayout() {
        // Any other parent gives null, which makes showTopView and dismissTopView do nothing.
        if (this.getParent() instanceof StockOptionTransFrameLayout) {
            return (StockOptionTransFrameLayout) this.getParent();
        }
        return null;
    }

    @Override
    public void showTopView(int height) {
        StockOptionTransFrameLayout frameLayout = getFrameLayout();
        if (frameLayout != null) {
            frameLayout.showTopView(true, height);
        }
    }

    @Override
    public void dismissTopView(int height) {
        StockOptionTransFrameLayout frameLayout = getFrameLayout();
        if (frameLayout != null) {
            frameLayout.showTopView(false, height);
        }
    }

    @Override
    public int[] initViewTops() {
        // The single-entry array is allocated once and refreshed with the option list's current
        // top on every call.
        if (viewTops == null) {
            viewTops = new int[1];
        }
        viewTops[0] = stock_option_list.getTop();

        return viewTops;
    }


}
