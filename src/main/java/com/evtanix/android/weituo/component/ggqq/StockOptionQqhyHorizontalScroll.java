/*
 * A horizontally scrolling tab strip whose tabs live in a LinearLayout supplied by the caller. The
 * expected order is init, then setList, then show to build the tabs, or updateListShow to relabel
 * tabs that already exist. A tab click comes back through OnTextViewClick, which resets every tab,
 * clicks the chosen one and reports the index, this view's id and the type code to the listener.
 * selectIndexNow is the shared cursor read by getSelectNow and getSelectNowString;
 * scrollToPosition moves it and scrolls so the chosen tab starts near the left edge. init must run
 * before show, scrolling or any click, since all of them use the layout.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

public class StockOptionQqhyHorizontalScroll extends HorizontalScrollView implements View.OnClickListener,
        StockOptionColorfullTextView.FullColorTextClickListener {
    /**
     * One child per label, at the same index as the label in textList; supplied through init, not
     * created here.
     */
    private LinearLayout tvListLayout;
    /** 1 行情 2复杂 */
    private int type;
    /**
     * Index into textList of the selected tab; reset to 0 whenever the list is replaced, cleared
     * or rebuilt.
     */
    private int selectIndexNow = 0;
    private Context mContext;

    public static interface ScrollChangeNotifyListener {
        public void scrollOnChangeListen(int index, int viewId, int type);
    }

    private ArrayList<String> textList;
    /**
     * Called from OnTextViewClick on each real tab change, so it must be set by then.
     */
    public ScrollChangeNotifyListener scrollChange;

    public StockOptionQqhyHorizontalScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public StockOptionQqhyHorizontalScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public StockOptionQqhyHorizontalScroll(Context context) {
        super(context);
        mContext = context;
    }

    public void init(View context, int type, ScrollChangeNotifyListener l) {
        // The view passed in must be a LinearLayout, or this cast throws ClassCastException.
        this.tvListLayout = (LinearLayout) context;
        this.type = type;
        scrollChange = l;
    }

    public void setList(String[] list) {
        if (list == null || list.length == 0) {
            return;
        }
        // Copies the array into a new list after clean, so later edits to the array do not reach
        // textList; a null or empty array keeps the previous labels.
        clean();
        textList = new ArrayList<String>();
        for (int i = 0; i < list.length; i++) {
            textList.add(list[i]);
        }
    }

    public void setList(ArrayList<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // clean empties textList, so passing the same list object again skips it; otherwise the
        // incoming list would be emptied along with the old one.
        if (list != textList) {
            clean();
        }
        selectIndexNow = 0;
        // Keeps the caller's list by reference, so later edits by the caller show up in
        // getSelectNowString.
        textList = list;
    }

    public void show() {
        if (textList == null || textList.size() == 0) {
            return;
        }
        // 创建为第二个view，默认为选择第一个
        Resources res = getResources();
        float textSize = res.getDimensionPixelSize(R.dimen.weituo_font_size_medium);

        // Old tabs are dropped first, so calling show twice does not double the strip.
        tvListLayout.removeAllViews();
        for (int i = 0; i < textList.size(); i++) {
            // Each tab is given its position as its id, which comes back as viewId in
            // OnTextViewClick.
            StockOptionColorfullTextView textView = new StockOptionColorfullTextView(mContext, i, this);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setGravity(Gravity.CENTER);
            ThemeManager.setTextDarkColorIn(textView);
            textView.setText(textList.get(i));
            tvListLayout.addView(textView, i);
        }
        selectIndexNow = 0;
    }

    public void updateListShow() {
        // 创建为第二个view，默认为选择第一个

        if (textList == null || textList.size() == 0) {
            return;
        }
        // Relabels only when the layout already has exactly one child per label, for example 4
        // labels and 4 tabs; any mismatch returns without change, and show is the way to rebuild.
        if (tvListLayout == null || tvListLayout.getChildCount() != textList.size()) {
            return;
        }

        for (int i = 0; i < textList.size(); i++) {
            StockOptionColorfullTextView textView = (StockOptionColorfullTextView) tvListLayout.getChildAt(i);
            textView.initFromLayout(mContext, i, this);
            textView.setText(textList.get(i));
        }

        selectIndexNow = 0;

    }

    /**
     * 模拟点击一个tabview
     */
    public void clickTextView(int index) {
        // An index at or beyond the label count is ignored, for example index 3 with 3 labels.
        if (textList == null || index >= textList.size()) {
            return;
        }

        StockOptionColorfullTextView targetView = (StockOptionColorfullTextView) tvListLayout.getChildAt(index);
        targetView.click();
        selectIndexNow = index;
    }

    /**
     * 设置某个tab的样式，0，1，2 0代表点击的刚刚按下的时候 1代表此tab未选中 2代表此tab处于选中
     */
    public void setTextViewState(int index, int state) {
        // Styling a tab also moves the selection cursor to it.
        selectIndexNow = index;
        StockOptionColorfullTextView textView = (StockOptionColorfullTextView) tvListLayout.getChildAt(index);
        textView.setState(state);
    }

    private void unPressAll() {
        StockOptionColorfullTextView textView = null;
        int count = tvListLayout.getChildCount();

        // Every child is reset, not only the previously selected one, so after a tab is then set
        // to state 2 just that tab looks selected.
        for (int i = 0; i < tvListLayout.getChildCount(); i++) {
            textView = (StockOptionColorfullTextView) tvListLayout.getChildAt(i);
            textView.setState(1); // 置为未选中
        }
    }

    public int getSelectNow() {
        return selectIndexNow;
    }

    public String getSelectNowString() {
        if (textList == null || textList.isEmpty()) {
            return null;
        }

        // clean and both setList forms reset selectIndexNow to 0, so replacing the list does not
        // leave an old index pointing past the new list.
        return textList.get(selectIndexNow);
    }

    public void clean() {
        if (textList != null && !textList.isEmpty()) {
            textList.clear();
        }
        selectIndexNow = 0;

    }

    public void scrollToPosition(int index) {

        // The scroll target is the sum of the widths of the tabs before index, each measured as
        // label width plus left and right padding.
        float textViewPos = 0;

        // 移动前，先计算该偏移量！！！

        for (int i = 0; i < index; i++) {
            StockOptionColorfullTextView view = (StockOptionColorfullTextView) tvListLayout.getChildAt(i);
            textViewPos += getTextWidth(view, view.getText().toString());
        }

        // For index 3 with tab widths 60, 80 and 70 the target is 210 + 2 * 5 = 220.
        final int textViewXpos = (int) (textViewPos + (index - 1) * 5); // 加上marginleft的5px

        // Posted so the scroll runs on a later pass of the view's message queue rather than inside
        // the current call.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(textViewXpos, 0);
            }
        });
        // Selects the target tab visually with state 2 without calling the scrollChange listener,
        // unlike OnTextViewClick.
        unPressAll();
        setTextViewState(index, 2);
        selectIndexNow = index;
    }

    private float getTextWidth(StockOptionColorfullTextView tv, String str) {
        if (tv == null) {
            return 0;
        }
        float maxWidth = 0;
        Paint paint = tv.getPaint();
        // measureText gives the drawn width of the label with the tab's current text size and
        // typeface.
        float strWidth = paint.measureText(str);

        maxWidth = strWidth + tv.getPaddingLeft() + tv.getPaddingRight();

        return maxWidth;
    }

    @Override
    public void OnTextViewClick(int viewId) {
        // A click on the tab that is already selected does nothing, so the listener fires only on
        // a real change.
        if (selectIndexNow != viewId) {

            unPressAll();
            selectIndexNow = viewId;
            // clickTextView invokes the tab's own click and sets selectIndexNow to the same value
            // again.
            clickTextView(viewId);
            scrollChange.scrollOnChangeListen(selectIndexNow, getId(), type);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTexeViewClick(View v) {

    }

}
