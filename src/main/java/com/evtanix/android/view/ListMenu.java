/*
 * Builds one row of a menu list from an Item: an optional icon, the item's title and an optional
 * subtitle. onFinishInflate sets up the row and creates the icon and subtitle views. setValue and
 * initTheme only change those views, so they take effect only on a row inflated from a layout.
 * Before that, setValue just stores the item. Icons are looked up through ThemeManager so they
 * follow the current theme.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 菜单列表的一行：图标、名称和副标题。行内的名称是id为menuText的TextView，
 * 布局中没有时由本view自己添加。
 */
public class ListMenu extends LinearLayout {

    /**
     * 一个菜单项。pageId为点击后进入的页面（或功能）id，0表示分组标题或分隔行。
     */
    public static class Item {
        public String title;
        public int iconResId;
        public int pageId;
        /** 网页地址，type为1时点击打开 */
        public String url;
        /**
         * 0 for a plain item; only the url constructor sets it to 1.
         */
        public int type;
        public boolean isNew;
        public String subText;
        /** 点击统计的事件id */
        public String statId;

        /**
         * Leaves url, subText and statId null and type 0.
         */
        public Item(String title, int iconResId, int pageId, boolean isNew) {
            this.title = title;
            this.iconResId = iconResId;
            this.pageId = pageId;
            this.isNew = isNew;
        }

        /**
         * 网页菜单项，type为1
         */
        public Item(String title, int iconResId, int pageId, String url, boolean isNew) {
            // Chains to the plain constructor, then adds the url and marks the item as a web item.
            this(title, iconResId, pageId, isNew);
            this.url = url;
            this.type = 1;
        }

        public void setSubText(String subText) {
            this.subText = subText;
        }
    }

    /**
     * The last item passed to setValue, stored even when null, so getItemModel and initTheme see
     * it.
     */
    private Item mItem;
    private TextView mMenuText;
    private TextView mSubText;
    private ImageView mIcon;

    public ListMenu(Context context) {
        super(context);
    }

    public ListMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels for the current density, used on all four sides; at density 3 it is 36
        // px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        mIcon = new ImageView(getContext());
        mIcon.setVisibility(View.GONE);
        // Index 0 puts the icon before any child the layout already holds; it stays hidden until
        // an item with an icon is set.
        addView(mIcon, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        View text = findViewById(R.id.menuText);
        // Uses the layout's menuText only if it is a TextView. Otherwise it adds one of width 0
        // and weight 1, so the title takes the remaining width.
        if (text instanceof TextView) {
            mMenuText = (TextView) text;
        } else {
            mMenuText = new TextView(getContext());
            addView(mMenuText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Added last, so the subtitle sits at the right end of the row; hidden until an item has
        // subtitle text.
        mSubText = new TextView(getContext());
        mSubText.setVisibility(View.GONE);
        addView(mSubText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setValue(Item item) {
        mItem = item;
        // Before inflation finishes the views do not exist, so the item is only stored. A null
        // item leaves the old texts in place.
        if (item == null || mMenuText == null) {
            return;
        }
        mMenuText.setText(item.title);
        // Only a positive resource id counts as an icon; 0 or less hides the icon view.
        if (item.iconResId > 0) {
            mIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), item.iconResId));
            mIcon.setVisibility(View.VISIBLE);
        } else {
            mIcon.setVisibility(View.GONE);
        }
        mSubText.setText(item.subText);
        // A null or empty subtitle is hidden with GONE, so it takes no space.
        mSubText.setVisibility(item.subText == null || item.subText.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public Item getItemModel() {
        return mItem;
    }

    /**
     * 按当前主题设置文字颜色和背景
     */
    public void initTheme() {
        // Colors are read from ThemeManager on each call, so calling this again after a theme
        // change repaints the row.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.menu_list_item_bg_color));
        if (mMenuText != null) {
            mMenuText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            mSubText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        }
        // The icon is looked up again through ThemeManager for the current theme, the same way
        // setValue picks it.
        if (mItem != null && mItem.iconResId > 0 && mIcon != null) {
            mIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), mItem.iconResId));
        }
    }
}
