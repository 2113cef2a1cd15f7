package com.evtanix.android.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.lang.reflect.Field;
import java.util.List;

import unnamed.PopupScrollListener;
import unnamed.TitleBarMoreItem;
import unnamed.TitleBarPopupClickListener;

/**
 * 标题栏左侧的"更多"：点击弹出选项列表，选中一项后交给 {@link OnMenuItemClickListener}。
 * 有新选项时在文字右上角显示一个黄点，弹出过一次后由页面记下不再显示。
 */
public class TitleBarLeftPopMoreView extends LinearLayout {

    /** 选中了弹出列表中的一项 */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int index, boolean clickable, String url);
    }

    /** 点击了"更多" */
    public interface OnMoreClickListener {
        void onMoreClick();
    }

    /** 分割线：0 无，1 在左侧，2 在右侧 */
    public static final int SPLIT_LINE_LEFT = 1;
    public static final int SPLIT_LINE_RIGHT = 2;

    private RelativeLayout contentLayout;
    private TextView textView;
    private View yellowPoint;
    private View leftLine;
    private View rightLine;

    private List<TitleBarMoreItem> moreItems;
    private PopupWindow popupWindow;
    private View popupContentView;
    private OnMenuItemClickListener itemClickListener;
    private OnMoreClickListener popClickListener;

    public TitleBarLeftPopMoreView(Context context) {
        this(context, null);
    }

    public TitleBarLeftPopMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int lineWidth = Math.max(1, dip(0.5f));
        leftLine = new View(context);
        rightLine = new View(context);
        contentLayout = new RelativeLayout(context);
        textView = new TextView(context);
        textView.setId(R.id.title_bar_middle);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dip(10), 0, dip(10), 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.titlebar_title_size));
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.addView(textView, textParams);
        yellowPoint = new View(context);
        GradientDrawable point = new GradientDrawable();
        point.setShape(GradientDrawable.OVAL);
        point.setColor(0xFFFFC000);
        yellowPoint.setBackgroundDrawable(point);
        RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(dip(6), dip(6));
        pointParams.addRule(RelativeLayout.ALIGN_TOP, R.id.title_bar_middle);
        pointParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.title_bar_middle);
        pointParams.topMargin = dip(8);
        pointParams.rightMargin = dip(4);
        yellowPoint.setVisibility(View.GONE);
        contentLayout.addView(yellowPoint, pointParams);
        contentLayout.setOnClickListener(new TitleBarPopupClickListener(this, contentLayout));
        addView(leftLine, new LayoutParams(lineWidth, LayoutParams.MATCH_PARENT));
        addView(contentLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(rightLine, new LayoutParams(lineWidth, LayoutParams.MATCH_PARENT));
        setSplitLine(0);
        textView.setTextColor(ThemeManager.getColor(context, R.color.titlebar_title_color));
        int lineColor = ThemeManager.getColor(context, R.color.titlebar_split_line_color);
        leftLine.setBackgroundColor(lineColor);
        rightLine.setBackgroundColor(lineColor);
    }

    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setSplitLine(int splitLine) {
        leftLine.setVisibility(splitLine == SPLIT_LINE_LEFT ? View.VISIBLE : View.GONE);
        rightLine.setVisibility(splitLine == SPLIT_LINE_RIGHT ? View.VISIBLE : View.GONE);
    }

    public void showOrHideYellowPoint(boolean show) {
        yellowPoint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setItemModels(List<TitleBarMoreItem> items) {
        this.moreItems = items;
    }

    public void setListener(OnMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setLeftViewClickListener(OnMoreClickListener listener) {
        this.popClickListener = listener;
    }

    /**
     * 关掉弹出列表，下次点击重新生成。
     */
    public void closePoupWin() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    public static PopupWindow getPopupWindow(TitleBarLeftPopMoreView view) {
        return view.popupWindow;
    }

    public static void setPopupWindow(TitleBarLeftPopMoreView view, PopupWindow window) {
        view.popupWindow = window;
    }

    public static void setPopupContentView(TitleBarLeftPopMoreView view, View contentView) {
        view.popupContentView = contentView;
    }

    public static OnMenuItemClickListener getItemClickListener(TitleBarLeftPopMoreView view) {
        return view.itemClickListener;
    }

    public static OnMoreClickListener getPopClickListener(TitleBarLeftPopMoreView view) {
        return view.popClickListener;
    }

    public static List<TitleBarMoreItem> getMoreItems(TitleBarLeftPopMoreView view) {
        return view.moreItems;
    }

    public static View getYellowPointView(TitleBarLeftPopMoreView view) {
        return view.yellowPoint;
    }

    /** 弹出列表顶部的背景 */
    public static int getHeaderBackgroundRes(TitleBarLeftPopMoreView view) {
        return ThemeManager.getDrawableRes(view.getContext(), R.drawable.gg_popup_bg);
    }

    /**
     * 弹出窗口的滚动监听只在锚点 view 还在时才执行，锚点已回收时跳过。
     */
    public static void wrapScrollListener(TitleBarLeftPopMoreView view, PopupWindow window) {
        if (window == null) {
            return;
        }
        try {
            Field anchorField = PopupWindow.class.getDeclaredField("mAnchor");
            anchorField.setAccessible(true);
            Field listenerField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
            listenerField.setAccessible(true);
            ViewTreeObserver.OnScrollChangedListener listener =
                    (ViewTreeObserver.OnScrollChangedListener) listenerField.get(window);
            if (listener != null) {
                listenerField.set(window, new PopupScrollListener(view, anchorField, window, listener));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
