/*
 * Builds in code a horizontal, clickable search bar made of an icon and a one-line hint that fills
 * the remaining width. The hint comes from the android:hint attribute, or else a default string,
 * and is converted to the selected language form. A click goes to ViewSearchClickListener.
 * changeBackground applies the theme's drawables and colour and can be called again after a theme
 * change.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.LanguageUtils;

import unnamed.ViewSearchClickListener;

/**
 * 首页导航栏上的搜索框：放大镜和提示文字，点击进入个股搜索页。
 */
public class ViewSearch extends LinearLayout {

    private ImageView iconView;
    private TextView hintView;

    public ViewSearch(Context context) {
        this(context, null);
    }

    public ViewSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp converted to whole pixels, used both as the side padding and as the gap between
        // icon and hint. For example, at density 2.0 it is 16 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        iconView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = padding;
        addView(iconView, iconParams);
        hintView = new TextView(context);
        hintView.setSingleLine(true);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 标题栏里的搜索按钮给出短提示（android:hint），好与居中的标题并排
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewSearch);
        // attrs is null when the one-argument constructor is used. Then no hint is found and the
        // default search_hint string is used.
        CharSequence hint = a.getText(R.styleable.ViewSearch_android_hint);
        a.recycle();
        // 提示文字是代码建的，不经 ViewFactory 的繁简转换，这里按所选语言转（首页每次显示都新建）
        hintView.setText(LanguageUtils.conversationSimplifiedOrTraditional(String.valueOf(hint != null ? hint
                : getResources().getText(R.string.search_hint)), LanguageUtils.getInstance().getLanguageString()));
        // Width 0 with weight 1 makes the hint take all the space left after the icon.
        addView(hintView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setClickable(true);
        setOnClickListener(new ViewSearchClickListener(this));
        // Called last, after both child views exist, because it sets their image and colour.
        changeBackground();
    }

    /**
     * 按当前主题换背景、图标和文字颜色。
     */
    public void changeBackground() {
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bg_search));
        iconView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.icon_search));
        hintView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
    }
}
