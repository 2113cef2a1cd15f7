package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 标题栏上的文字按钮：标题文字、可选的提示文字和左右两侧的分割线。
 * 点击区域是 id 为 titlebar_left_layout 的内容；布局里另有 click_view 时，它铺满整个按钮接收点击。
 */
public class TitleBarTextView extends RelativeLayout {

    /** 分割线：0 无，1 在左侧，2 在右侧 */
    public static final int SPLIT_LINE_NONE = 0;
    public static final int SPLIT_LINE_LEFT = 1;
    public static final int SPLIT_LINE_RIGHT = 2;

    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView tipsView;
    private View leftLine;
    private View rightLine;

    public TitleBarTextView(Context context) {
        this(context, null);
    }

    public TitleBarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentLayout = new LinearLayout(context);
        contentLayout.setId(R.id.titlebar_left_layout);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.setClickable(true);
        int lineWidth = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                getResources().getDisplayMetrics()));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        leftLine = new View(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setPadding(padding, 0, padding, 0);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.titlebar_title_size));
        tipsView = new TextView(context);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tipsView.setVisibility(View.GONE);
        rightLine = new View(context);
        contentLayout.addView(leftLine, new LinearLayout.LayoutParams(lineWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.addView(tipsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(rightLine, new LinearLayout.LayoutParams(lineWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(contentLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setSplitLine(SPLIT_LINE_NONE);
        initTheme();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View clickView = findViewById(R.id.click_view);
        if (clickView != null) {
            // over the text alone: a view that fills its parent would widen the bar's right part over the whole bar
            LayoutParams params = new LayoutParams(0, 0);
            params.addRule(ALIGN_LEFT, R.id.titlebar_left_layout);
            params.addRule(ALIGN_RIGHT, R.id.titlebar_left_layout);
            params.addRule(ALIGN_TOP, R.id.titlebar_left_layout);
            params.addRule(ALIGN_BOTTOM, R.id.titlebar_left_layout);
            clickView.setLayoutParams(params);
            clickView.bringToFront();
        }
    }

    private void initTheme() {
        titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.titlebar_title_color));
        tipsView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_red));
        int lineColor = ThemeManager.getColor(getContext(), R.color.titlebar_split_line_color);
        leftLine.setBackgroundColor(lineColor);
        rightLine.setBackgroundColor(lineColor);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setSplitLine(int splitLine) {
        leftLine.setVisibility(splitLine == SPLIT_LINE_LEFT ? View.VISIBLE : View.GONE);
        rightLine.setVisibility(splitLine == SPLIT_LINE_RIGHT ? View.VISIBLE : View.GONE);
    }

    /**
     * 标题旁的提示文字，为空时不显示。
     */
    public void setTipsView(String tips, int tipsType) {
        if (TextUtils.isEmpty(tips)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setText(tips);
            tipsView.setVisibility(View.VISIBLE);
        }
    }
}
