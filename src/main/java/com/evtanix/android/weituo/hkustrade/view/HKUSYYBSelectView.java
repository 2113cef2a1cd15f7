/*
 * Shows the selected broker as a rounded row with a logo and a name. Child views are looked up
 * once inflation finishes, initTheme reapplies the colours, default logo and background, and
 * notifyYYBChang fills in the name and logo from a WeituoYYBInfo.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

public class HKUSYYBSelectView extends LinearLayout {
    private TextView mTextYYB;
    private ImageView mImageArrowYYB;
    private ImageView mQsIconImage;

    public HKUSYYBSelectView(Context context) {
        super(context);
    }

    public HKUSYYBSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKUSYYBSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        initView();
    }

    private void initView() {

        mTextYYB = (TextView) findViewById(R.id.qs_name_view);
        mImageArrowYYB = (ImageView) findViewById(R.id.qs_arrow_image);
        mQsIconImage = (ImageView) findViewById(R.id.qs_image);
        // The background is set here and again in initTheme, so a theme change updates it.
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
    }

    public void initTheme() {

        int mDARK_COLOR = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int mLIGHT_COLOR = ThemeManager.getColor(getContext(), R.color.text_light_color);
        mTextYYB.setHintTextColor(mLIGHT_COLOR);
        mTextYYB.setTextColor(mDARK_COLOR);
        mQsIconImage.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.icon));
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
    }

    /**
     * 根据登录类型更新UI
     */
    public void changeUIByType() {

        // Whatever the login type, this only makes the row non-clickable.
        setClickable(false);
    }

    public void notifyYYBChang(WeituoYYBInfo yybInfo) {

        // The broker name qsname is preferred, and yybname is used when it is empty.
        if (!TextUtils.isEmpty(yybInfo.qsname)) {
            mTextYYB.setText(yybInfo.qsname);
        } else {
            mTextYYB.setText(yybInfo.yybname);
        }
        // The logo resource is looked up from qsid, then passed through the theme transform.
        mQsIconImage.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), HexinUtils.getQSLogoResourceId(getContext(), yybInfo.qsid)));
    }

}
