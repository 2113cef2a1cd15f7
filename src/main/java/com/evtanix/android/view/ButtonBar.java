/*
 * On inflation, the bar walks its own view tree and turns every TextView with a digit-string tag
 * into a button, recording its data id and original text. It then calls the subclass hooks. A
 * click sends the tab's statistics first and then selects the button. Selection repaints every
 * button and notifies the listener only when the index changes. selectedIndex is shared by the
 * theming, image and lookup methods, and it starts at 0.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.listener.OnSelectedChangeListener;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 按钮栏（如PageNavi顶部的切换按钮）：布局中的每个TextView子view是一个按钮，其tag为该按钮
 * 对应的数据id（页面id）。点击按钮或调用setButtonFocus时选中该按钮并通知OnSelectedChangeListener。
 */
public class ButtonBar extends LinearLayout implements IButtonBar, View.OnClickListener {

    /** 按钮，与dataIdList一一对应 */
    protected List<TextView> buttonList = new ArrayList<TextView>();
    /** 每个按钮的数据id */
    protected Vector<Integer> dataIdList = new Vector<Integer>();
    /** 当前按钮的统计id，未设置时为null */
    protected String cbas;

    /**
     * These are the texts captured at inflation, which resetNaviName restores.
     */
    private final List<CharSequence> buttonNames = new ArrayList<CharSequence>();
    private int selectedIndex;
    /**
     * This is only stored here and never read by this class.
     */
    private boolean isUserAction = true;
    private OnSelectedChangeListener selectedChangeListener;

    public ButtonBar(Context context) {
        super(context);
    }

    public ButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Buttons must be collected first, because initExtraViews needs their count for
        // buttonWidth and initButton may use the lists.
        collectButtons(this);
        initExtraViews();
        initButton();
    }

    private void collectButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Object tag = child.getTag();
            // The isEmpty test is needed because isDigitsOnly returns true for an empty string. A
            // TextView that fails the test is not a ViewGroup, so it is simply ignored.
            if (child instanceof TextView && tag instanceof String && TextUtils.isDigitsOnly((String) tag)
                    && !TextUtils.isEmpty((String) tag)) {
                TextView button = (TextView) child;
                buttonList.add(button);
                dataIdList.add(Integer.parseInt((String) tag));
                buttonNames.add(button.getText());
                button.setOnClickListener(this);
            } else if (child instanceof ViewGroup) {
                // The search is depth-first, so buttons are numbered in layout order even when
                // nested in containers.
                collectButtons((ViewGroup) child);
            }
        }
    }

    /**
     * 子类在此初始化自己的按钮控件
     */
    protected void initButton() {
    }

    @Override
    public void onClick(View v) {
        // Views that were not collected as buttons give -1 and are ignored.
        int index = buttonList.indexOf(v);
        if (index >= 0) {
            // Statistics are sent before selecting, so tapping the already selected button still
            // records a jump even though the listener is not called.
            sendStandardCbas(getTabView(v), index);
            setSelectedIndex(index);
        }
    }

    /**
     * 选中第index个按钮；与当前选中的不同时通知监听
     */
    public void setSelectedIndex(int index) {
        // An out-of-range index changes nothing.
        if (index < 0 || index >= dataIdList.size()) {
            return;
        }
        int last = selectedIndex;
        selectedIndex = index;
        // Repainting happens even when the index is unchanged.
        initThemeAndView();
        if (last != index && selectedChangeListener != null) {
            // onSelectedChange comes before onSelectedIdChange. The id is the one parsed from the
            // button's tag.
            selectedChangeListener.onSelectedChange(last, index);
            selectedChangeListener.onSelectedIdChange(dataIdList.get(index));
        }
    }

    @Override
    public int getDataId(int index) {
        if (index >= 0 && index < dataIdList.size()) {
            return dataIdList.get(index);
        }
        return -1;
    }

    @Override
    public void initThemeAndView() {
        for (int i = 0; i < buttonList.size(); i++) {
            TextView button = buttonList.get(i);
            // The segment image is set before colours, so controlButtonTheme applies to the new
            // background.
            if (hasImageBackground) {
                setButtonBgIcon(i, button);
            }
            controlButtonTheme(i, selectedIndex, button, getTabView(button));
        }
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 代码切换按钮时置为false，切换后恢复
     */
    @Override
    public void setIsUserAction(boolean isUserAction) {
        this.isUserAction = isUserAction;
    }

    /**
     * 初始选中数据id为dataid的按钮，不通知监听；没有时选中第一个
     */
    @Override
    public void initSelectedIndex(int dataid) {
        // This changes neither the theme nor the listener, so the caller must repaint, for example
        // through onForeground.
        int index = dataIdList.indexOf(dataid);
        selectedIndex = index >= 0 ? index : 0;
    }

    /**
     * 恢复按钮的原始名称
     */
    @Override
    public void resetNaviName() {
        // Both bounds are checked, so buttons added after inflation keep their current text.
        for (int i = 0; i < buttonList.size() && i < buttonNames.size(); i++) {
            buttonList.get(i).setText(buttonNames.get(i));
        }
    }

    @Override
    public void setSelectedChangeListener(OnSelectedChangeListener selectedListener) {
        this.selectedChangeListener = selectedListener;
    }

    /**
     * 数据id为dataId的按钮的序号，没有时为-1
     */
    @Override
    public int getSelectedIndex(int dataId) {
        return dataIdList.indexOf(dataId);
    }

    @Override
    public void setButtonFocus(int index) {
        // Unlike initSelectedIndex, this notifies the listener when the index changes.
        setSelectedIndex(index);
    }

    /**
     * 第index个按钮的命令值：按钮以R.id.code为键的tag（如指数条按钮对应的股票代码），没有时为null
     */
    public String getCommandValue(int index) {
        if (index >= 0 && index < buttonList.size()) {
            Object value = buttonList.get(index).getTag(R.id.code);
            // A non-String tag is turned into text with toString.
            return value != null ? value.toString() : null;
        }
        return null;
    }

    /**
     * 命令值为value的按钮的序号，没有时为-1
     */
    public int getIndexWithCommandValue(String value) {
        if (value != null) {
            for (int i = 0; i < buttonList.size(); i++) {
                // The first button with an equal value wins. A null value skips the loop and gives
                // -1.
                if (value.equals(getCommandValue(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 所在页面回到前台时按当前主题刷新按钮
     */
    public void onForeground() {
        initThemeAndView();
    }

    /**
     * 所在页面退到后台；普通按钮栏没有要停的状态，需要记录状态的子类覆盖它
     */
    public void onBackground() {
    }

    // ---- Tab members the subclasses (UsGGPriceButtonBar) expect of the bar ----

    /** 每个按钮的宽度(px)：屏幕宽度按按钮数均分，布局加载后算出 */
    protected int buttonWidth;
    /** 按钮用分段背景图（左、中、右）时由子类置为true */
    protected boolean hasImageBackground;

    /**
     * 按钮所在的标签：本按钮栏的直接子view（按钮直接放在栏上时就是按钮本身）
     */
    protected View getTabView(View button) {
        View tab = button;
        // The climb stops at the direct child of this bar. For a button outside the bar, it stops
        // at the top view of its tree.
        while (tab.getParent() instanceof View && tab.getParent() != this) {
            tab = (View) tab.getParent();
        }
        return tab;
    }

    /**
     * 布局中放在RelativeLayout里的按钮交给initExtraView，由子类在按钮旁加额外的view（如红点）
     */
    private void initExtraViews() {
        int nums = buttonList.size();
        if (nums == 0) {
            return;
        }
        // The screen width is divided evenly with integer division, for example 1080 / 4 = 270 px.
        // It is set before initExtraView so subclasses can use it.
        buttonWidth = getResources().getDisplayMetrics().widthPixels / nums;
        for (int index = 0; index < nums; index++) {
            TextView button = buttonList.get(index);
            // Only buttons whose direct parent is a RelativeLayout get extra views.
            if (button.getParent() instanceof RelativeLayout) {
                initExtraView((RelativeLayout) button.getParent(), index, nums, (int) button.getTextSize());
            }
        }
    }

    /**
     * 子类在第index个按钮所在的RelativeLayout中加额外的view；textSize为按钮字号(px)
     */
    protected void initExtraView(RelativeLayout relativeLayout, int index, int nums, int textSize) {
    }

    /**
     * 第index个按钮的背景图：两端用左、右图，其余用中间图，选中时用点击图
     */
    protected void setButtonBgIcon(int index, TextView button) {
        boolean focus = index == selectedIndex;
        int bgRes;
        // Index 0 is tested first, so a single button gets the left image and not the right one.
        if (index == 0) {
            bgRes = focus ? R.drawable.gznhg_buttonbar_left_click : R.drawable.gznhg_buttonbar_left_normal;
        } else if (index == buttonList.size() - 1) {
            bgRes = focus ? R.drawable.gznhg_buttonbar_right_click : R.drawable.gznhg_buttonbar_right_normal;
        } else {
            bgRes = focus ? R.drawable.gznhg_buttonbar_middle_click : R.drawable.gznhg_buttonbar_middle_normal;
        }
        ThemeManager.setBackgroundDrawableRes(button, bgRes);
    }

    /**
     * 按当前主题设置第index个按钮的文字颜色，并选中focusIndex所在的标签
     */
    protected void controlButtonTheme(int index, int focusIndex, TextView button, View tabView) {
        int color = ThemeManager.getColor(getContext(),
                index == focusIndex ? R.color.blue_4691EE : R.color.text_dark_color);
        button.setTextColor(color);
        button.setSelected(index == focusIndex);
        tabView.setSelected(index == focusIndex);
    }

    /**
     * 点击标签的标准统计：事件名为标签的tag，跳转页为第viewId个按钮的数据id；没有tag的标签不统计，
     * 直接放在栏上的按钮也不统计（它的tag是数据id，不是统计名）
     */
    protected void sendStandardCbas(View tabBar, int viewId) {
        // A tab that is itself a button carries a data id as its tag, so it is skipped here.
        if (tabBar == null || tabBar.getTag() == null || buttonList.contains(tabBar)) {
            return;
        }
        String tag = tabBar.getTag().toString();
        // viewId is the button's index, used to pick its data id.
        int dataid = dataIdList.elementAt(viewId);
        HexinCBASUtil.sendStandardJumpPageCbas(tag, new CbasJumpPageModel(String.valueOf(dataid)), true);
        // The jump is sent first, then the current page's statistics are copied to the last model,
        // and only then is the new tab tag stored.
        HexinCBASUtil.recordCurrPageCbasToLastModel();
        setTabCBAS(tag);
    }

    /**
     * 记下当前标签的统计id，getCurrentCbas等读取
     */
    protected void setTabCBAS(String tag) {
        cbas = tag;
    }
}
