/*
 * A five-tag filter bar for a live news list, plus a tip banner that slides away. initUi runs from
 * onFinishInflate. It finds the five LiveFilterItem children, labels their text views and marks
 * each one normal. Every tap flips that view's tag between TAG_NORMAL and TAG_SELECTED, restyles
 * its LiveFilterItem and hands the listener the URL-encoded, comma-joined labels of all selected
 * tags. getCurrentCBASStatus builds a separate code string from the same view tags. showTips fills
 * the banner, then posts a scale-in, hold and slide-up animation that ends by hiding it.
 */
package com.evtanix.android.component.news;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NewsLiveFilter extends LinearLayout implements View.OnClickListener{
    LiveFilterItem mLiveFilterItemTagAStocks;
    LiveFilterItem mLiveFilterItemTagHKStocks;
    LiveFilterItem mLiveFilterItemTagUSStocks;
    LiveFilterItem mLiveFilterItemTagParticularChanges;
    LiveFilterItem mLiveFilterItemTagChance;
    TextView mTextViewTagAStocks;
    TextView mTextViewTagHKStocks;
    TextView mTextViewTagUSStocks;
    TextView mTextViewTagParticularChanges;
    TextView mTextViewTagChance;
    TextView mTextViewTips;
    RelativeLayout mRelativeLayoutTopLayer;
    OnTagClickListener mTagParamsChangeListener;
    /**
     * Selection state is kept as these Integer objects in each tag text view's tag. Comparisons
     * use equals, so a tag of any other value is neither normal nor selected: it is left unstyled
     * and unchanged by a click.
     */
    public static final Integer TAG_NORMAL = 0;
    public static final Integer TAG_SELECTED = 1;
    private static final String TAG_HEAD = "lab_";
    public static final String SPLIT = "-";

    public NewsLiveFilter(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    /**
     * Reapplies normal or selected styling to all five items and the tip text colour from
     * ThemeManager; the fields are only set once initUi has run.
     */
    public void rereshUI() {
        updateUI(mTextViewTagAStocks);
        updateUI(mTextViewTagHKStocks);
        updateUI(mTextViewTagUSStocks);
        updateUI(mTextViewTagParticularChanges);
        updateUI(mTextViewTagChance);
        mTextViewTips.setTextColor(ThemeManager.getColor(getContext(), R.color.news_filter_text));
    }

    public interface OnTagClickListener {
        public void onClick(String params);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mTagParamsChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initUi();
    }

    //id for lab_  21103 21105 21107 21109 21111
    public String getCurrentCBASStatus(){
        String result = "";
        // Each selected tag adds its id plus SPLIT, in field order; for example, A and US selected
        // build "21103-21107-".
        result += (TAG_SELECTED.equals(mTextViewTagAStocks.getTag())?(getCBASID(mTextViewTagAStocks)+SPLIT):"");
        result += (TAG_SELECTED.equals(mTextViewTagHKStocks.getTag())?(getCBASID(mTextViewTagHKStocks)+SPLIT):"");
        result += (TAG_SELECTED.equals(mTextViewTagUSStocks.getTag())?(getCBASID(mTextViewTagUSStocks)+SPLIT):"");
        result += (TAG_SELECTED.equals(mTextViewTagParticularChanges.getTag())?(getCBASID(mTextViewTagParticularChanges)+SPLIT):"");
        result += (TAG_SELECTED.equals(mTextViewTagChance.getTag())?(getCBASID(mTextViewTagChance)+SPLIT):"");
        // Every non-empty result ends with SPLIT, so the prefix is added whenever any tag is
        // selected, giving "lab_21103-21107". With none selected the empty string is returned
        // without the prefix.
        if (!TextUtils.isEmpty(result)) {
            if (result.lastIndexOf(SPLIT) == (result.length()-1)) {
                result = TAG_HEAD + result.substring(0, result.length()-1);
            }
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        // The cast holds because only the five tag text views register this listener, in
        // initTextView.
        TextView txt = (TextView) view;
        click(txt);
        sendClickCBAS(view);
        // The listener runs after click has flipped the tag, so getParams sees the new selection.
        if (mTagParamsChangeListener != null) {
            mTagParamsChangeListener.onClick(getParams());
        }
    }

    /**
     * Indexed in the order of the if-chain in getCBASID: A, HK, US, particular changes, chance. A
     * view other than the five yields an empty id.
     */
    public static final String[] CBASID = {"21103", "21105", "21107", "21111", "21109"};
    private String getCBASID(View view) {
        String ret = "";
        if (view == mTextViewTagAStocks) {
            ret = CBASID[0];
        } else if (view == mTextViewTagHKStocks) {
            ret = CBASID[1];
        } else if (view == mTextViewTagUSStocks) {
            ret = CBASID[2];
        } else if (view == mTextViewTagParticularChanges) {
            ret = CBASID[3];
        } else if (view == mTextViewTagChance) {
            ret = CBASID[4];
        }
        return ret;
    }

    void sendClickCBAS(View view) {}

    public String getParams() {
        String params = "";

        params += (TAG_SELECTED.equals(mTextViewTagAStocks.getTag())?(mTextViewTagAStocks.getText().toString() + ","):"");
        params += (TAG_SELECTED.equals(mTextViewTagHKStocks.getTag())?(mTextViewTagHKStocks.getText().toString() + ","):"");
        params += (TAG_SELECTED.equals(mTextViewTagUSStocks.getTag())?(mTextViewTagUSStocks.getText().toString() + ","):"");
        params += (TAG_SELECTED.equals(mTextViewTagParticularChanges.getTag())?(mTextViewTagParticularChanges.getText().toString() + ","):"");
        // Chance is last, so it gets no trailing comma. Earlier labels do, and a trailing comma
        // left when Chance is unselected is stripped below.
        params += (TAG_SELECTED.equals(mTextViewTagChance.getTag())?mTextViewTagChance.getText().toString():"");

        if(params != null && params.length() > 1 &&
           params.charAt(params.length() - 1) ==  ',') {
           params = params.substring(0, params.length() - 1);
        }

        String result = "";
        try {
            // URLEncoder turns the commas into %2C, so labels X and Y selected give X%2CY. With
            // nothing selected the result is empty, and on an encoding failure the empty string is
            // returned.
            result = URLEncoder.encode(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return result;
        }

        return result;
    }

    public boolean isParticularChangesSelected() {
        // The null check lets this be called before inflation, returning false.
        if (mTextViewTagParticularChanges != null && TAG_SELECTED.equals(mTextViewTagParticularChanges.getTag())) {
            return true;
        }
        return false;
    }

    /**
     * Must run after the children are inflated, since every lookup is by id. Each tag text view
     * comes from its LiveFilterItem, and updateUI relies on this by casting getParent back to
     * LiveFilterItem.
     */
    public void initUi() {
        mLiveFilterItemTagAStocks = (LiveFilterItem)findViewById(R.id.layerTagAStocks);
        mTextViewTagAStocks = mLiveFilterItemTagAStocks.getmTextView();
        mLiveFilterItemTagHKStocks = (LiveFilterItem)findViewById(R.id.layerTagHKStocks);
        mTextViewTagHKStocks = mLiveFilterItemTagHKStocks.getmTextView();
        mLiveFilterItemTagUSStocks = (LiveFilterItem)findViewById(R.id.layerTagUSStocks);
        mTextViewTagUSStocks = mLiveFilterItemTagUSStocks.getmTextView();
        mLiveFilterItemTagParticularChanges = (LiveFilterItem)findViewById(R.id.layerTagParticuklarChanges);
        mTextViewTagParticularChanges = mLiveFilterItemTagParticularChanges.getmTextView();
        mLiveFilterItemTagChance = (LiveFilterItem)findViewById(R.id.layerTagChance);
        mTextViewTagChance = mLiveFilterItemTagChance.getmTextView();

        mRelativeLayoutTopLayer = (RelativeLayout) findViewById(R.id.layer);
        mTextViewTips = (TextView)findViewById(R.id.show_tips);

        mTextViewTagAStocks.setText(getResources().getString(R.string.AStocks));
        mTextViewTagHKStocks.setText(getResources().getString(R.string.HKStocks));
        mTextViewTagUSStocks.setText(getResources().getString(R.string.USStocks));
        mTextViewTagParticularChanges.setText(getResources().getString(R.string.ParticularChanges));
        mTextViewTagChance.setText(getResources().getString(R.string.Chance));

        initTextView(mTextViewTagAStocks);
        initTextView(mTextViewTagHKStocks);
        initTextView(mTextViewTagUSStocks);
        initTextView(mTextViewTagParticularChanges);
        initTextView(mTextViewTagChance);

    }

    /**
     * Replaced by animationStart on each run; showTips cancels whichever set is current, so a new
     * tip stops the previous sequence.
     */
    AnimatorSet animationSet = new AnimatorSet();

    public void showTips(final View needYMoveView ,int numbers) {
        animationSet.cancel();

        mTextViewTips.setPadding(0,0,0,0);
        mTextViewTips.setGravity(Gravity.CENTER);
        mTextViewTips.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mRelativeLayoutTopLayer.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.news_filter_bg));
        mTextViewTips.setTextColor(ThemeManager.getColor(getContext(), R.color.news_filter_text));
        // A positive count is formatted into news_tips; zero or negative shows no_meassage
        // instead.
        if (numbers > 0) {
            mTextViewTips.setText(String.format(getResources().getString(R.string.news_tips), numbers));
        } else {
            mTextViewTips.setText(getResources().getString(R.string.no_meassage));
        }
        mTextViewTips.setClickable(false);
        mTextViewTips.setVisibility(VISIBLE);
        mRelativeLayoutTopLayer.setVisibility(VISIBLE);

        // Posting defers the animation until after the pending layout pass, so
        // mRelativeLayoutTopLayer has a measured height for the slide distance.
        post(new Runnable() {
            @Override
            public void run() {
                animationStart(mRelativeLayoutTopLayer, needYMoveView);
            }
        });

    }

    private void animationStart(final View needShow, final View needYMoveView) {
        ObjectAnimator showAnimation = ObjectAnimator.ofFloat(needShow, "ScaleX", 0.8f, 1);
        showAnimation.setDuration(300);
        // Moves the other view from Y 0 up by the banner's height; for example, a 120 px banner
        // slides it to -120.
        ObjectAnimator dataTableAnimation = ObjectAnimator.ofFloat(needYMoveView, "Y",
                0, -mRelativeLayoutTopLayer.getHeight());
        dataTableAnimation.setDuration(200);
        // Scaling 1 to 1 changes nothing; its 800 ms serves as a pause while the banner stays
        // fully shown.
        ObjectAnimator finalAnimation = ObjectAnimator.ofFloat(needShow, "ScaleX", 1, 1);
        finalAnimation.setDuration(800);
        dataTableAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the moved view to Y 0 as the banner is set to GONE, so the content ends
                // where it started and the banner no longer takes space.
                needYMoveView.setY(0);
                needShow.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animationSet = new AnimatorSet();
        // The order is show (300 ms), then the hold (800 ms), then the slide (200 ms): about 1300
        // ms in all.
        animationSet.play(finalAnimation).before(dataTableAnimation).after(showAnimation);
        animationSet.start();
    }

    void click(TextView txt) {
        // Toggles between the two states. initTextView sets TAG_NORMAL, so each tag starts
        // unselected.
        if (TAG_NORMAL.equals(txt.getTag())) {
            txt.setTag(NewsLiveFilter.TAG_SELECTED);
        } else if(TAG_SELECTED.equals(txt.getTag())) {
            txt.setTag(TAG_NORMAL);
        }
        updateUI(txt);
    }

    void initTextView(TextView txt) {
        txt.setTag(TAG_NORMAL);
        txt.setOnClickListener(this);
        updateUI(txt);
    }

    void updateUI(TextView txt) {
        // Styling lives on the parent item; a text view with no parent is skipped.
        LiveFilterItem item = (LiveFilterItem)txt.getParent();
        if (item != null) {
            if (TAG_NORMAL.equals(txt.getTag())) {
                item.updateUIForNormal();
            } else if(TAG_SELECTED.equals(txt.getTag())) {
                item.updateUIForClick();
            }
        }
    }

    public void onForeground() {
    }

    public void onBackground() {
    }

}
