/*
 * Lays out the flash-order holdings panel: a header row built from its own layout, a list, and a
 * text view shown when the list is empty. Once inflation finishes, the view reads two dimensions,
 * builds the header and inserts it on top. It then hooks up the empty view with a loading message
 * and applies theme colours. Callers set header labels by account type, replace the empty text,
 * and get the list and a minimum height.
 */
package com.evtanix.android.weituo.flashorder.chicang;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.flashorder.FlashOrderManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.plat.android.R;

public class FlashOrderChicangView extends LinearLayout implements IChicangView {
    /**
     * 初始化获得控件
     */
    private ListView mChicangList; // 列表
    private View mTableHead; // 表头
    private TextView mEmptyView; // 空数据提示文字控件
    // 持仓列表表头高度
    private int mChicangHeaderHeight = 0;
    // 持仓列表条目高度
    private int mListItemHeight = 0;

    public FlashOrderChicangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashOrderChicangView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mListItemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.flash_order_chi_cang_item_height);
        // The header height must be read before createChicangHead below, because that method sizes
        // the header with it. Read later, the header would be sized with 0.
        mChicangHeaderHeight = getContext().getResources().getDimensionPixelSize(
                R.dimen.weituo_title_bar_height);
        // 持仓表头
        mTableHead = createChicangHead();
        // A missing header is turned into an immediate exception here instead of a failure later
        // in initTheme or setSupportType.
        if (mTableHead == null) {
            throw new NullPointerException("Chicang list has no head view.");
        }
        // Index 0 puts the header above the children that come from XML.
        addView(mTableHead, 0);

        // 列表
        mEmptyView = (TextView) findViewById(R.id.emptyview);
        // The loading message shows while the list has no rows; setEmptyText replaces it later.
        mEmptyView.setText(getContext().getResources().getString(R.string.flash_order_chi_cang_data_loading));
        mEmptyView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        mChicangList = (ListView) findViewById(R.id.chicanglist);
        mChicangList.setEmptyView(mEmptyView);

        // Must run after mTableHead and mChicangList are assigned, because it uses both.
        initTheme();
    }

    /**
     * 初始化主题
     */
    private void initTheme() {
        mTableHead.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.apply_item_bg));
        setTitleColor();

        //listview
        int divideColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        mChicangList.setDivider(new ColorDrawable(divideColor));
        mChicangList.setDividerHeight(1);
    }

    /**
     * Casts the header to RelativeLayout, so the header layout's root must be one. Text children
     * get the text colour, and non-text children with one of the four line ids get the divider
     * colour. Other children are left unchanged.
     */
    private void setTitleColor() {
        int defaultColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int dividerColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        if (mTableHead != null) {
            int childCount = ((RelativeLayout) mTableHead).getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = ((RelativeLayout) mTableHead).getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(defaultColor);
                } else {
                    int id = view.getId();
                    if (id == R.id.line1 || id == R.id.middle_line
                            || id == R.id.line2 || id == R.id.line_title) {
                        view.setBackgroundColor(dividerColor);
                    }
                }
            }
        }
    }

    @Override
    public View createChicangHead() {
        // The header is inflated with no parent, so the explicit layout params set below decide
        // its width and height.
        View view = LayoutInflater.from(getContext()).
                inflate(R.layout.view_weituo_chicang_title_view, null);
        // Set layout params
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mChicangHeaderHeight);

        view.setLayoutParams(lp);

        return view;
    }

    /**
     * 设置持仓表头的标题。港股，美股显示字有区别。
     *
     * @param flashOrderType 闪电下单支持的类型
     */
    @Override
    public void setSupportType(int flashOrderType) {
        // Covers a call made before onFinishInflate has built the header.
        if (mTableHead == null) {
            mTableHead = createChicangHead();
        }
        BaseAccount baseAccount = FlashOrderManager.getInstance().getFlashOrderLoginAccount(flashOrderType);
        // With no login account the type is 0, which matches neither branch, so the labels from
        // the layout stay.
        int accountType = baseAccount == null ? 0 : baseAccount.getAccountNatureType();

        TextView chicangAndcantuse = (TextView) mTableHead.findViewById(R.id.chicangandcanuse);
        TextView yingkui = (TextView) mTableHead.findViewById(R.id.yingkui);

        // 5、1 为港股账户，4、3 为美股账户
        if (accountType == 5 || accountType == 1) {
            chicangAndcantuse.setText(getResources().getString(R.string.weituo_hkustrade_chicangoruse));
        } else if (accountType == 4 || accountType == 3) {
            // Only the US branch changes the yingkui label. Account types other than 1, 3, 4 and 5
            // change neither label.
            yingkui.setText(getResources().getString(R.string.weituo_ustrade_yingkuibi));
            chicangAndcantuse.setText(getResources().getString(R.string.weituo_ustrade_chicangoruse));
        }
    }

    @Override
    public ListView getChicangList() {
        return mChicangList;
    }

    @Override
    public void setEmptyText(String text) {
        // Null is turned into an empty string, so the empty view is cleared instead of given null.
        String emptyText = text == null ? "" : text;
        mEmptyView.setText(emptyText);
    }

    @Override
    public int getMiniHeight() {
        // The minimum fits the header plus exactly one row. For example, a 40px header and 50px
        // rows give 90.
        return mChicangHeaderHeight + mListItemHeight;
    }
}
