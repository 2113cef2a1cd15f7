/*
 * Reuses ChooseSaleArea's list, tap handling and EQBackAction return. The overridden hooks keep
 * the last choice in lastYYBName, so picking a branch leaves the remembered area untouched.
 * onForeground reads the cached list through the static accessor because the field is private to
 * the parent.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.ChooseSaleYYBDataRunnable;

/**
 * 选营业部：列出营业部，点选后记下并返回；上次选的营业部标出。与选地区（ChooseSaleArea）同一做法，沿用其列表，
 * 只记自己的上次选择。
 * 代码没有写出营业部数据的请求，所以这里不发请求，列表显示交给 setData 的营业部。
 */
public class ChooseSaleYYB extends ChooseSaleArea {

    /** 上次选的营业部 */
    private static String lastYYBName;

    public ChooseSaleYYB(Context context) {
        super(context);
    }

    public ChooseSaleYYB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getLastName() {
        return lastYYBName;
    }

    @Override
    protected void setLastName(String name) {
        lastYYBName = name;
    }

    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // 回到本页时按当前主题和上次的选择重画
        if (getCachedData(this) != null) {
            post(new ChooseSaleYYBDataRunnable(this));
        }
    }
}
