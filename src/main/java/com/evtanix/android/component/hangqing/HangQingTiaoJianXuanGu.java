/*
 * Sets up a panel of seven entry items, each a TiaoJianXuanGuListItemView found by id once the
 * layout is inflated, given a name and description from string resources, and wired to this view
 * as its click listener. The four arrays are parallel: index i gives the view id, the frame code
 * to open, the name and the description. A tap finds the tapped view's index by id and asks
 * MiddlewareProxy to run an EQGotoFrameAction with the matching code.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import com.evtanix.app.event.action.EQGotoFrameAction;

/**
 * 条件选股入口
 */
public class HangQingTiaoJianXuanGu extends LinearLayout implements View.OnClickListener {

    /**
     * All four arrays must keep the same length and order, because initItems and onClick walk them
     * by itemViewIds.length.
     */
    private int[] itemViewIds = { R.id.gnpx_view, R.id.dipinmairu_view, R.id.xinhu_view, R.id.licai_view, R.id.chanye_view,
            R.id.qushi_view, R.id.daili_view };
    private int[] itemCodes = { 2315, 2316, 2321, 2317, 2318, 2319, 2320 };
    private int[] itemNameResIds = { R.string.hangqing_gnpx, R.string.hangqing_dipinmairu, R.string.hangqing_xinhu,
            R.string.hangqing_licai, R.string.hangqing_chanye, R.string.hangqing_qushi, R.string.hangqing_daili };
    private int[] itemDescResIds = { R.string.hangqing_gnpx_desc, R.string.hangqing_dipinmairu_desc,
            R.string.hangqing_xinhu_desc, R.string.hangqing_licai_desc, R.string.hangqing_chanye_desc, R.string.hangqing_qushi_desc,
            R.string.hangqing_daili_desc };

    public HangQingTiaoJianXuanGu(Context context) {
        super(context);
    }

    public HangQingTiaoJianXuanGu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so lookup and wiring happen here rather than in
        // the constructors.
        initItems();
    }

    private void initItems() {
        (((RelativeLayout) findViewById(R.id.parent))).setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.yinliu_up_shadow));

        TextView title = (TextView) findViewById(R.id.title);
        title.setTextColor(ThemeManager.getColor(getContext(), R.color.new_style_text_color));

        int length = itemViewIds.length;
        for (int i = 0; i < length; i++) {
            TiaoJianXuanGuListItemView itemView = (TiaoJianXuanGuListItemView) findViewById(itemViewIds[i]);
            itemView.setText(getResources().getString(itemNameResIds[i]), getResources().getString(itemDescResIds[i]));
            // The tag holds the index as a string, but onClick matches the tapped view by its id
            // instead.
            itemView.setTag("" + i);
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int length = itemViewIds.length;
        for (int i = 0; i < length; i++) {
            if (v.getId() == itemViewIds[i]) {
                // Only the first view whose id matches triggers the action, and the loop stops
                // there.
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, itemCodes[i]));
                break;
            }
        }
    }

}
