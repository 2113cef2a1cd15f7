/*
 * Full-size error view shown when a profit and loss analysis request fails. On inflation it
 * applies theme colours, sets the error icon and attaches a YkDataErrorRetryListener to the retry
 * view. showErrorLayout shows the view only while YkManager reports the feature enabled.
 */
package com.evtanix.android.weituo.ykfx;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

import unnamed.YkDataErrorRetryListener;
import unnamed.YkManager;

/**
 * 盈亏分析 接口失败异常展示view
 *
 */
public class YKDataErrorView extends RelativeLayout {

    private ImageView iconView;
    private View retryView;

    public YKDataErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YKDataErrorView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // The layout must contain the icon, tip and retry views, because each is used without a
        // null check.
        int bgColor = ThemeManager.getColor(getContext(),
                R.color.ykfx_error_view_bg_color);
        setBackgroundColor(bgColor);
        iconView = (ImageView) findViewById(R.id.iv_error_icon);
        iconView.setImageResource(R.drawable.hq_data_error);

        TextView errorTipText = (TextView) findViewById(R.id.tv_error_tip);
        int tipColor = ThemeManager.getColor(getContext(),
                R.color.ykfx_error_view_tip_color);
        errorTipText.setTextColor(tipColor);

        retryView = findViewById(R.id.tv_error_retry);
        retryView.setOnClickListener(new YkDataErrorRetryListener(this));


    }

    /**
     * 开启盈亏分析时展示此view，否则隐藏
     */
    public void showErrorLayout() {
        YkManager manager =
                YkManager.getInstance();
        // When the feature is off, the view is hidden even though a request failed.
        if (manager.isEnabled()) {// 用户开启盈亏分析权限后，展示错误提示
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

    }



}
