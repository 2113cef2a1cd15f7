package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.hkus.EtfBankuaiMember;
import com.evtanix.android.component.hangqing.hkus.EtfBankuaiRelation;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.List;

/**
 * The row of member tabs above an ETF sector table: one tab per member of the chosen group. The
 * selected member's code is the one the table requests; picking another tab tells the listener
 * to request again and to log the switch.
 */
public class EtfBankuaiHeadHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {

    /**
     * The table that shows the selected member's stocks.
     */
    public interface EtfBankuaiMemberCodeListener {
        void notifyDataSetChange();

        void notifySendCbasInfo(int position, String changeid);
    }

    private static final String CBAS_CHANGE = "change";
    private static final int TAB_PADDING_DP = 12;

    private LinearLayout mTabContainer;
    private List<EtfBankuaiMember> mMembers;
    private int mSelectedIndex = 0;
    private EtfBankuaiMemberCodeListener mListener;

    public EtfBankuaiHeadHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public EtfBankuaiHeadHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setEtfBankuaiMemberCodeListener(EtfBankuaiMemberCodeListener listener) {
        mListener = listener;
    }

    public void removeEtfBankuaiMemberCodeListener() {
        mListener = null;
    }

    /**
     * One tab per member, named by the member; selectedIndex is taken when it is in range, else
     * the first tab.
     */
    public void initEtfCategoryHeadView(List<EtfBankuaiMember> members, int selectedIndex) {
        mMembers = members;
        mTabContainer.removeAllViews();
        int count = members == null ? 0 : members.size();
        mSelectedIndex = selectedIndex >= 0 && selectedIndex < count ? selectedIndex : 0;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TAB_PADDING_DP,
                getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(members.get(i).getEtfBanKuaiMemberName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setTag(Integer.valueOf(i));
            tab.setOnClickListener(this);
            mTabContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        initTheme();
    }

    /**
     * The selected member's code; without members, the group's own code; "" when neither is known.
     */
    public String obtainEtfBankuaiCode(List<EtfBankuaiMember> members, EtfBankuaiRelation relation) {
        if (members != null && members.size() > 0) {
            int index = mSelectedIndex < members.size() ? mSelectedIndex : 0;
            return members.get(index).getEtfBanKuaiMemberCode();
        }
        if (relation != null && relation.getEtfBankuaiCode() != null) {
            return relation.getEtfBankuaiCode();
        }
        return "";
    }

    /**
     * The selected tab takes the accent colour, the others the normal text colour.
     */
    public void initTheme() {
        int normal = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int selected = ThemeManager.getColor(getContext(), R.color.new_blue);
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabContainer.getChildAt(i);
            tab.setTextColor(i == mSelectedIndex ? selected : normal);
            tab.setSelected(i == mSelectedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }
        int index = (Integer) tag;
        if (index == mSelectedIndex) {
            return;
        }
        mSelectedIndex = index;
        initTheme();
        if (mListener != null) {
            mListener.notifySendCbasInfo(index, CBAS_CHANGE);
            mListener.notifyDataSetChange();
        }
    }
}
