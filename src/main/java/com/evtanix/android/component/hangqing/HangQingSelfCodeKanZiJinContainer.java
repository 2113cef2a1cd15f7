/*
 * A layout that holds the watch-list fund-flow table together with a login tip and a sync button.
 * Its child views are looked up in onFinishInflate, so the later callbacks depend on inflation
 * having run first. Each time it comes to the foreground it shows either the tip or the list,
 * depending on whether MiddlewareProxy reports temporary user info. Tapping the sync button sends
 * a CBAS point and dispatches a go-to-activity action.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.ComponentContainer;

/**
 * 看资金Viewgroup容器
 *
 */
public class HangQingSelfCodeKanZiJinContainer extends RelativeLayout implements View.OnClickListener, ComponentContainer {
    private HangQingSelfCodeKanZiJin kanZiJinList;

    private RelativeLayout loginTipLayout;

    private Button syncButton;

    public HangQingSelfCodeKanZiJinContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public HangQingSelfCodeKanZiJinContainer(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All three ids must exist in the inflated layout; a missing sync button would make the
        // setOnClickListener call below throw.
        kanZiJinList = (HangQingSelfCodeKanZiJin) findViewById(R.id.kanzijin_list);
        loginTipLayout = (RelativeLayout) findViewById(R.id.selfcode_login_tip_layout);
        syncButton = (Button) findViewById(R.id.selfcode_login_sync_btn);
        syncButton.setOnClickListener(this);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct struct = new TitleBarStruct();
        // The right side gets only a placeholder view, so this page has no title-bar action.
        struct.setRightView(TitleBarViewFactory.createPlaceholderView(getContext()));
        return struct;
    }

    @Override
    public boolean getBottomVisiable() {
        // Hides the bottom bar while this container is shown.
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
        // The theme colour is read again on every foreground, so a theme switch shows up the next
        // time the page appears.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // The tip and the list are shown as exclusive alternatives, which matches
        // HangQingSelfCodeKanZiJin skipping its requests in the same state.
        if (MiddlewareProxy.isUserInfoTemp()) {
            loginTipLayout.setVisibility(VISIBLE);
            kanZiJinList.setVisibility(GONE);
            syncButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    R.drawable.selfcode_login_sync_btn_bg));
            // The no-login text view is looked up on each foreground instead of being cached like
            // the other views.
            TextView selfCodeNoLoginTextView = (TextView) findViewById(R.id.selfcode_no_login_text);
            selfCodeNoLoginTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_FF666666));
        } else {
            loginTipLayout.setVisibility(GONE);
            kanZiJinList.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public void onClick(View v) {
        // Only the sync button's id triggers the action; clicks from any other view are ignored.
        if (v.getId() == R.id.selfcode_login_sync_btn) {
            HexinCBASUtil.sendPagefunctionPointCBAS("tongbuzixuan");
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
        }
    }
}
