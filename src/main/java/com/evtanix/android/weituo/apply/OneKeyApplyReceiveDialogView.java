/*
 * Holds the text of a one-key subscription dialog. onFinishInflate finds the content TextView and
 * gives it the theme's dark text color, and setContent sets its text, so setContent works only
 * after inflation has finished.
 */
package com.evtanix.android.weituo.apply;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 一键申购提示框的内容：一段提示文字
 */
public class OneKeyApplyReceiveDialogView extends LinearLayout {

    private TextView contentView;

    public OneKeyApplyReceiveDialogView(Context context) {
        super(context);
    }

    public OneKeyApplyReceiveDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = (TextView) findViewById(R.id.tv_content);
        contentView.setTextColor(ThemeManager.getColor(getContext(), R.color.apply_text_dark_color));
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
