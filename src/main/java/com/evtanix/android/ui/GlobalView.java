/*
 * Renders up to three index summaries side by side, each showing a name, a value, a change figure
 * and a second change string, and reports taps on them to one listener. The constructor inflates
 * the layout and caches its child views. setData decides how many slots and separators are visible
 * and fills each shown slot through setTextView. setOnclickItemListener stores the listener and
 * wires the slots by calling initListener, which reads the list size at that moment. If it runs
 * before setData, mList is still empty and every slot gets the fixed fallback handler until the
 * listener is set again.
 */
package com.evtanix.android.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtanix.android.service.GlobalIndexBean;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

public class GlobalView extends LinearLayout {
    private Context mContext;
    /**
     * Holds the list passed to setData; click handlers read it when the tap happens, not when they
     * were attached.
     */
    private List<GlobalIndexBean> mList;
    private onClickItemListener mListener;
    /**
     * Ordered slot layouts, where position i matches list element i in initListener.
     */
    private List<LinearLayout> mViewList;

    private TextView mOneTitle;
    private TextView mOneText;
    private TextView mOneIndex1;
    private TextView mOneIndex2;
    private TextView mTwoTitle;
    private TextView mTwoText;
    private TextView mTwoIndex1;
    private TextView mTwoIndex2;
    private TextView mThreeTitle;
    private TextView mThreeText;
    private TextView mThreeIndex1;
    private TextView mThreeIndex2;

    private LinearLayout mIndexLayoutOne;
    private LinearLayout mIndexLayoutTwo;
    private LinearLayout mIndexLayoutThree;
    private View mPartLineOne;
    private View mPartLineTwo;

    public GlobalView(Context context) {
        this(context, null);
    }

    public GlobalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlobalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below can resolve them.
        LayoutInflater.from(mContext).inflate(R.layout.global_index, this, true);
        mOneTitle = (TextView) findViewById(R.id.global_index_title_1);
        mOneText = (TextView) findViewById(R.id.global_index_text_1);
        mOneIndex1 = (TextView) findViewById(R.id.global_index_one_1);
        mOneIndex2 = (TextView) findViewById(R.id.global_index_one_2);

        mTwoTitle = (TextView) findViewById(R.id.global_index_title_2);
        mTwoText = (TextView) findViewById(R.id.global_index_text_2);
        mTwoIndex1 = (TextView) findViewById(R.id.global_index_two_1);
        mTwoIndex2 = (TextView) findViewById(R.id.global_index_two_2);

        mThreeTitle = (TextView) findViewById(R.id.global_index_title_3);
        mThreeText = (TextView) findViewById(R.id.global_index_text_3);
        mThreeIndex1 = (TextView) findViewById(R.id.global_index_three_1);
        mThreeIndex2 = (TextView) findViewById(R.id.global_index_three_2);

        mIndexLayoutOne = (LinearLayout) findViewById(R.id.index_layout_one);
        mIndexLayoutTwo = (LinearLayout) findViewById(R.id.index_layout_two);
        mIndexLayoutThree = (LinearLayout) findViewById(R.id.index_layout_three);

        mPartLineOne = findViewById(R.id.part_line_one);
        mPartLineTwo = findViewById(R.id.part_line_two);

        // Starts empty so initListener can read its size before setData is ever called.
        mList = new ArrayList<>();
        mViewList = new ArrayList<>();
        mViewList.add(mIndexLayoutOne);
        mViewList.add(mIndexLayoutTwo);
        mViewList.add(mIndexLayoutThree);
        // Title colour is resolved once through ThemeManager; setTextView applies the same colour
        // again whenever a slot is filled.
        int color = ThemeManager.getColor(getContext(), R.color.text_dark);
        mOneTitle.setTextColor(color);
        mTwoTitle.setTextColor(color);
        mThreeTitle.setTextColor(color);

    }

    /**
     * Only sizes 3, 2 and 1 change the views; for any other size the list is still stored but
     * every slot keeps its visibility and text.
     */
    public void setData(List<GlobalIndexBean> list) {
        mList = list;
        if (mList.size() == 3) {
            mPartLineOne.setVisibility(VISIBLE);
            mPartLineTwo.setVisibility(VISIBLE);
            mIndexLayoutTwo.setVisibility(VISIBLE);
            mIndexLayoutThree.setVisibility(VISIBLE);
            setTextView(mOneTitle, mOneText, mOneIndex1, mOneIndex2, list.get(0));
            setTextView(mTwoTitle, mTwoText, mTwoIndex1, mTwoIndex2, list.get(1));
            setTextView(mThreeTitle, mThreeText, mThreeIndex1, mThreeIndex2, list.get(2));
        } else if (mList.size() == 2) {
            // Two items: the first separator and second slot are shown, and the third slot and its
            // separator are hidden.
            mPartLineOne.setVisibility(VISIBLE);
            mIndexLayoutTwo.setVisibility(VISIBLE);
            mPartLineTwo.setVisibility(GONE);
            mIndexLayoutThree.setVisibility(GONE);
            setTextView(mOneTitle, mOneText, mOneIndex1, mOneIndex2, list.get(0));
            setTextView(mTwoTitle, mTwoText, mTwoIndex1, mTwoIndex2, list.get(1));
        } else if (mList.size() == 1) {
            // One item: both separators and the second and third slots are hidden, leaving only
            // the first slot visible.
            mPartLineOne.setVisibility(GONE);
            mPartLineTwo.setVisibility(GONE);
            mIndexLayoutThree.setVisibility(GONE);
            mIndexLayoutTwo.setVisibility(GONE);
            setTextView(mOneTitle, mOneText, mOneIndex1, mOneIndex2, list.get(0));
        }
    }

    /**
     * Fills one slot: textView1 gets the name, textView2 the value, textView3 the signed index_2
     * change and textView4 the index_3 string.
     */
    private void setTextView(TextView textView1, TextView textView2, TextView textView3, TextView textView4, GlobalIndexBean bean) {
        int color = ThemeManager.getColor(getContext(), R.color.text_dark);
        textView1.setText(bean.getIndex_name());
        textView1.setTextColor(color);
        textView2.setText("" + bean.getIndex_1());

        double index_two_1 = bean.getIndex_2();
        // Strictly positive changes get an explicit plus sign and the red colour; zero and
        // negative values are shown as they are in green, e.g. 1.5 gives "+1.5" in red, -0.3 gives
        // "-0.3" and 0 gives "0.0", both green.
        if (index_two_1 > 0) {
            textView3.setText("+" + index_two_1);
            textView3.setTextColor(ContextCompat.getColor(mContext, R.color.global_index_red));
        } else {
            textView3.setText("" + index_two_1);
            textView3.setTextColor(ContextCompat.getColor(mContext, R.color.global_index_green));
        }

        // When index_3 is empty, textView4 keeps its earlier text and both textView2 and textView4
        // keep their earlier colours.
        if (!TextUtils.isEmpty(bean.getIndex_3())) {
            textView4.setText(bean.getIndex_3());
            // The colour depends only on whether the string contains a plus sign, so "+0.52%"
            // turns the value and this field red, and any other non-empty string turns them green.
            if (bean.getIndex_3().contains("+")) {
                textView2.setTextColor(ContextCompat.getColor(mContext, R.color.global_index_red));
                textView4.setTextColor(ContextCompat.getColor(mContext, R.color.global_index_red));
            } else {
                textView2.setTextColor(ContextCompat.getColor(mContext, R.color.global_index_green));
                textView4.setTextColor(ContextCompat.getColor(mContext, R.color.global_index_green));
            }
        }
    }

    public void initListener() {
        for (int i = 0; i < mViewList.size(); i++) {
            // Slots with a matching list element get a handler that looks the element up by the
            // tapped view's id. Slots beyond the list size get the fixed fallback.
            if (i < mList.size()) {
                mViewList.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each handler is attached to the slot's own layout, so the view id
                        // identifies which list index to report.
                        switch (view.getId()) {
                            case R.id.index_layout_one:
                                mListener.onclick(mList.get(0).getIndex_name(), mList.get(0).getIndex_id());
                                break;
                            case R.id.index_layout_two:
                                mListener.onclick(mList.get(1).getIndex_name(), mList.get(1).getIndex_id());
                                break;
                            case R.id.index_layout_three:
                                mListener.onclick(mList.get(2).getIndex_name(), mList.get(2).getIndex_id());
                                break;

                            // Reached only if the tapped view has none of the three slot ids; it
                            // reports the same fixed name and id as the fallback handler.
                            default:
                                mListener.onclick("示例股票", "300033");
                                break;
                        }
                    }
                });
            } else {
                mViewList.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.onclick("示例股票", "300033");
                    }
                });
            }

        }
    }

    /**
     * Wires the slots right away using the current list; call this after setData so the slots that
     * hold data report their data.
     */
    public void setOnclickItemListener(onClickItemListener listener) {
        mListener = listener;
        initListener();
    }

    public interface onClickItemListener {
        void onclick(String str, String strIndex);
    }
}
