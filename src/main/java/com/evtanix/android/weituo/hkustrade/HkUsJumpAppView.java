/*
 * Reuses JumpAppView unchanged, adding only the constructor used when the view is inflated from a
 * layout.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.component.JumpAppView;

/**
 * 港美股交易登录页上的运营入口条：与委托登录页的入口条相同，按公共入口配置显示标题、说明和跳转按钮。
 */
public class HkUsJumpAppView extends JumpAppView {

    public HkUsJumpAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
