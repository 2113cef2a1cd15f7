/*
 * Shows the title row for the fund-flow panels: a title text whose wording follows the unit
 * reported through onUnitChanged, and a right-side container that holds an update-time label for
 * the FUND_MULTI type. After inflation, init looks up the title text, logo image and right
 * container, and then initTheme colours the title. setTitleRight must build and tag the right
 * container's content before onUpdateTimeChange can fill it. Until a non-empty time arrives, that
 * container stays hidden.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.fenshitab.fund.MultiDayFundFlowComponent;
import com.evtanix.android.component.fenshitab.interfaces.OnFundFlowUnitChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class FundTitle extends LinearLayout implements
        OnFundFlowUnitChangeListener,
        MultiDayFundFlowComponent.OnUpdateTimeChangeListener {

    public static final int FUND_FLOW = 1;  //资金流向标题
    public static final int FUND_MULTI = 2; //多日主力资金

    public static final float LEVEL2_IMG_ALPHA = 0.65f;

    private TextView mTitleTxt;
    private ImageView mLogoImg;
    private RelativeLayout mRelativeLayout;

    public FundTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FundTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FundTitle(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // init must run before initTheme, because initTheme dereferences mTitleTxt, which only
        // init assigns.
        init();
        initTheme();
    }


    @Override
    public void onUnitChanged(final int type, final int Unit) {
        // The update is posted to this view's message queue, so the listener may be called from a
        // non-UI thread while the text is still changed on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case FUND_FLOW:
                        String flowTitleStr = getResources().getString(R.string.fenshi_pankou_title_zijinliuxiang);
                        // Only the exact value 100000000 selects the alternate title resource; any
                        // other unit keeps the default title.
                        if (Unit == 100000000) {
                            flowTitleStr = getResources().getString(R.string.fenshi_pankou_title_zijinliuxiang_yi);
                        }
                        // Text is set only when it differs from the current title, so repeated
                        // notifications with the same unit cause no redundant setText.
                        if (mTitleTxt != null && mTitleTxt.getText() != null
                                && !mTitleTxt.getText().toString().equals(flowTitleStr)) {
                            mTitleTxt.setText(flowTitleStr);
                        }
                        break;
                    case FUND_MULTI:
                        String multiTitleStr = getResources().getString(R.string.fund_multi_title_wan);
                        if (Unit == 100000000) {
                            multiTitleStr = getResources().getString(R.string.fund_multi_title_yi);
                        }
                        if (mTitleTxt != null && mTitleTxt.getText() != null
                                && !mTitleTxt.getText().toString().equals(multiTitleStr)) {
                            mTitleTxt.setText(multiTitleStr);
                        }
                        break;
                    default:break;

                }
            }
        });


    }


    @Override
    public void onUpdateTimeChange(String updateTime) {
        if(mRelativeLayout == null){
            return;
        }
        // An empty or null time hides the whole right container. A non-empty time is written only
        // when setTitleRight has tagged the container FUND_MULTI.
        if(!TextUtils.isEmpty(updateTime)){
            int tag = (int)mRelativeLayout.getTag();
            if(tag == FUND_MULTI){
                for(int i = 0; i < mRelativeLayout.getChildCount();i++){
                    View view = mRelativeLayout.getChildAt(i);
                    // Only the label created by setTitleRight carries the fund_title_text id. Its
                    // text becomes the update-time prefix resource followed by the given time, and
                    // both the label and the container are made visible.
                    if(view instanceof TextView && view.getId() == R.id.fund_title_text){
                        ((TextView) view).setText(getResources().getString(R.string.fund_trend_update_time)+updateTime);
                        mRelativeLayout.setVisibility(VISIBLE);
                        view.setVisibility(VISIBLE);
                    }
                }
            }


        }else{
            mRelativeLayout.setVisibility(GONE);
        }

    }

    public void init() {
        mTitleTxt = (TextView) findViewById(R.id.fenshi_pankou_title_txt);
        mLogoImg = (ImageView) findViewById(R.id.fenshi_pankou_title_l2_logo);
        mRelativeLayout = (RelativeLayout)findViewById(R.id.tab_title_right);
    }

    public void initTheme() {
        mTitleTxt.setTextColor(ThemeManager.getColor(getContext(), R.color.hexin_common_text_black));
    }

    public void setTitle(String title){
        mTitleTxt.setText(title);
    }

    public void setTitleTextColor(int textColor){
        mTitleTxt.setTextColor(textColor);
    }

    public void setTitleRight(int type) {
        if(mRelativeLayout == null){
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Old content is cleared on every call, so calling again with FUND_FLOW leaves the
        // container empty and its tag unchanged.
        mRelativeLayout.removeAllViews();
        switch (type) {
            case FUND_FLOW:
             break;
            case FUND_MULTI:
                mRelativeLayout.setTag(FUND_MULTI);
                TextView textView = new TextView(getContext());
                textView.setId(R.id.fund_title_text);
                textView.setTextColor(ThemeManager.getColor(getContext(), R.color.hexin_common_text_gray));
                // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so it is not
                // scaled a second time as sp.
                float dimenSize = getResources().getDimensionPixelOffset(R.dimen.fenshi_fund_text_size);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenSize);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                textView.setLayoutParams(layoutParams);
                mRelativeLayout.addView(textView);
                // The new label starts hidden with its container; onUpdateTimeChange reveals it
                // once a non-empty time is received.
                mRelativeLayout.setVisibility(View.GONE);
                break;
        }
    }
}
