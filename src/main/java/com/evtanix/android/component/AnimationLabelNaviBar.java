/*
 * Builds the stock page title from the stock name and, in top mode, the latest price and change
 * that the quote head reports. Each setter or listener callback stores its value and rebuilds the
 * whole title in updateTitle, so the order of updates does not matter. Price and change callbacks
 * go through post() to reach the UI thread. The refresh button calls the registered listener only
 * while the registered frame is the current page or no frame was set.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.evtanix.android.component.fenshitab.FenshiOutScrollView;
import com.evtanix.android.component.fenshitab.interfaces.OnFenShiZhangDieChangeListener;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * 个股页顶部导航栏：标题显示股票名称，页面滚到置顶模式时在名称后显示最新价和涨跌；
 * 刷新按钮交给所在页面登记的刷新监听处理。
 */
public class AnimationLabelNaviBar extends RelativeLayout implements
        FenshiOutScrollView.OnFenShiTitleBarTextChangeListener, OnFenShiZhangDieChangeListener, View.OnClickListener {

    public interface RefreshListener {
        void onRefresh();
    }

    private TextView titleView;
    private View refreshButton;
    private RefreshListener refreshListener;
    /**
     * -1 means no frame was registered, so a refresh is passed on whatever page is current.
     */
    private int currentFrameid = -1;
    private String stockName;
    private String zuiXinJia;
    private String zhangDie;
    /**
     * -1 means no color, so the appended price and change keep the title's own color.
     */
    private int zhangDieColor = -1;
    private boolean isTopMode;

    public AnimationLabelNaviBar(Context context) {
        super(context);
    }

    public AnimationLabelNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = findViewById(R.id.navigation_bar_title);
        // The title view can carry either of two ids. The second is tried only when the first is
        // missing or is not a TextView.
        if (!(view instanceof TextView)) {
            view = findViewById(R.id.navi_title);
        }
        if (view instanceof TextView) {
            titleView = (TextView) view;
        }
        refreshButton = findViewById(R.id.btn);
        if (refreshButton != null) {
            refreshButton.setOnClickListener(this);
        }
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
        updateTitle();
    }

    /**
     * 刷新只对登记它的页面有效。
     */
    public void setOnRefreshClickListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setCurrentFrameid(int frameid) {
        this.currentFrameid = frameid;
    }

    /**
     * 标题区有多种内容切换时（股票标签、文字标题），显示第 index 个。
     */
    public void setFillperViewIndex(int index) {
        ViewAnimator flipper = findFlipper(this);
        // An index outside the flipper's children is ignored, as is a bar without a flipper.
        if (flipper != null && index >= 0 && index < flipper.getChildCount()) {
            flipper.setDisplayedChild(index);
        }
    }

    /**
     * Depth-first search that returns the first ViewAnimator found, starting with the bar itself.
     */
    private ViewAnimator findFlipper(View view) {
        if (view instanceof ViewAnimator) {
            return (ViewAnimator) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewAnimator found = findFlipper(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == refreshButton && refreshListener != null
                && (currentFrameid == -1 || currentFrameid == MiddlewareProxy.getCurrentPageId())) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onFenShiTitleBarTextChange(boolean isTopMode) {
        this.isTopMode = isTopMode;
        updateTitle();
    }

    @Override
    public void notifyZhangDieChanged(String[] data) {
        if (data == null || data.length < 2) {
            return;
        }
        zhangDie = data[0];
        try {
            // data[0] is the change text and data[1] its color as a decimal integer. Unparsable
            // color text turns the coloring off.
            zhangDieColor = Integer.parseInt(data[1]);
        } catch (NumberFormatException e) {
            zhangDieColor = -1;
        }
        postTitle();
    }

    @Override
    public void notifyZuiXinJiaChaned(String price) {
        zuiXinJia = price;
        postTitle();
    }

    /** The head tells its data from the network thread: the title is set on the UI thread. */
    private void postTitle() {
        post(this::updateTitle);
    }

    private void updateTitle() {
        if (titleView == null) {
            return;
        }
        // "--" stands in until a name is set.
        SpannableStringBuilder text = new SpannableStringBuilder(TextUtils.isEmpty(stockName) ? "--" : stockName);
        if (isTopMode) {
            int start = text.length();
            if (!TextUtils.isEmpty(zuiXinJia)) {
                text.append("  ").append(zuiXinJia);
            }
            if (!TextUtils.isEmpty(zhangDie)) {
                text.append("  ").append(zhangDie);
            }
            // Only the appended part is colored. For example, "ABC" with "10.5" and "+0.3" gives
            // "ABC  10.5  +0.3", and the span covers positions 3 to 15.
            if (text.length() > start && zhangDieColor != -1) {
                // OR-ing with Color.BLACK sets the alpha byte to 0xFF, so a color sent without
                // alpha, such as 0x00FF0000, is drawn opaque as 0xFFFF0000.
                text.setSpan(new ForegroundColorSpan(zhangDieColor | Color.BLACK), start, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        titleView.setText(text);
    }
}
