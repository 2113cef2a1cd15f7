/*
 * Hosts a stock-connect quote page made of a draggable table, a header taken from that table, and
 * a floating back-to-top button. onFinishInflate looks up the children, builds the button, applies
 * the theme and registers for theme changes. The title-bar refresh button and the page coming to
 * the foreground trigger requests on the child views, and onComponentContainerRemove undoes the
 * listener registration and the pending requests. On inflate, an introduction dialog appears while
 * a stored boolean flag is still true, and showDialog clears that flag.
 */
package com.evtanix.android.component.hangqing;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.ClientHtmlJump;
import com.evtanix.util.config.SPConfig;

public class HangQingGGTPage extends FrameLayout implements ComponentContainer, OnThemeChangeListener
{
    private HangQingGGTTitle mDateView;

    private HangQingGGTTable mHangqingGgt;

    private HangqingGGTMoneyRequest mGGTMoneyView;

    private ImageView mTopBt;
    
    private View mGgtHeadView;

    public HangQingGGTPage(Context context)
    {
        super(context);
    }

    public HangQingGGTPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public TitleBarStruct getTitleStruct()
    {
        TitleBarStruct struct = new TitleBarStruct();
        // The right-side view gets one listener that acts only when the clicked id is
        // title_bar_right1, so other views built into the title bar do nothing here.
        View view = TitleBarViewBuilder.createTwoImgViewWithSearch(getContext(),
                R.drawable.hk_refresh_img, new OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        if (v.getId() == R.id.title_bar_right1) {
                            if (mHangqingGgt != null) {
                                mHangqingGgt.request();
                            }
                            if (mGGTMoneyView != null) {
                                mGGTMoneyView.request();
                            }
                            // The flush runs after both the table and the money view have been
                            // asked to request, and it runs even when either of them is null.
                            MiddlewareProxy.requestFlush(false);
                        }
                    }
                });
        struct.setRightView(view);
        return struct;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // init must run before initTheme, because initTheme calls setImageResource on mTopBt,
        // which is only created in init through makeTopBt.
        init();
        initTheme();
        ThemeManager.addThemeChangeListener(this);
    }

    private void init()
    {
        mHangqingGgt = (HangQingGGTTable) findViewById(R.id.table);
        // The date and money views live inside the table's head view, so a null head view leaves
        // both null; every later use of them is null-checked.
        mGgtHeadView = mHangqingGgt.getmGgtHeadView();
        if (mGgtHeadView != null) {
            mDateView = (HangQingGGTTitle) mGgtHeadView.findViewById(R.id.ggt_header_title);
            mGGTMoneyView = (HangqingGGTMoneyRequest) mGgtHeadView.findViewById(R.id.ggt_money);
        }
        final ColumnDragableListView listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        makeTopBt();
        // The page never makes the button visible itself; it only hands the button to the table
        // through setTopView.
        mTopBt.setVisibility(View.INVISIBLE);
        mHangqingGgt.setTopView(mTopBt);
        if (isShow()) {
            showDialog();
        }
        mTopBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A smooth scroll can stop short of the top, so a check runs 200 ms later and
                // forces the jump if the first visible row is still above 0.
                listview.smoothScrollToPosition(0);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        // If the smooth scroll did not reach the top, toggling stackFromBottom forces the list back to the top
                        if (listview.getFirstVisiblePosition() > 0) {
                            if (!listview.isStackFromBottom()) {
                                // Setting true first guarantees that the following set to false is
                                // a real change, which triggers the layout toward the top. Either
                                // way the list ends with stackFromBottom false.
                                listview.setStackFromBottom(true);
                            }
                            listview.setStackFromBottom(false);
                        }
                    }
                }, 200);
            }
        });

    }
    
    private void showDialog() {
        // The flag is cleared before the dialog is built, so isShow returns false on later
        // inflates even if the user never dismisses this dialog.
        SPConfig.saveBooleanSPValue(getContext(),
                "_sp_show_introduction_tip_name",
                "_sp_show_introduction_tip_key",
                false);
        // The dialog is created on the UI manager's activity, while its content is inflated with
        // the application context.
        final Dialog dialog = new HsgtDialog(MiddlewareProxy.getUiManager().getActivity(), R.style.JiaoYiDialog);
        View v = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.hsgt_introduction_dialog, null);
        v.setContentDescription(getResources().getString(R.string.yindao));
        dialog.setContentView(v);
        ImageView ivDismiss = (ImageView) v.findViewById(R.id.hsgt_dismiss);
        Button btnDetail = (Button) v.findViewById(R.id.hsgt_detail);
        // Tapping outside does nothing, so the dialog closes only through the dismiss image or the
        // detail button.
        dialog.setCanceledOnTouchOutside(false);
        ivDismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The page opens only when the resolved URL is non-empty and passes isHttpHeader;
                // otherwise the detail button just closes the dialog.
                String url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.hsgt_canjia);
                if (url != null && !url.equals("") && (new HxURLIntent()).isHttpHeader(url)) {
                    ClientHtmlJump.jumpToUrl(url, "什么是沪深港通？", 2804);
                }
            }
        });
        dialog.show();
    }

    private void initTheme()
    {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        if (mDateView != null) {
            mDateView.initTheme();
        }
        if (mGGTMoneyView != null) {
            mGGTMoneyView.initTheme();
        }
        if (mGgtHeadView != null) {
            mGgtHeadView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        }
        if (mHangqingGgt != null) {
            mHangqingGgt.initTheme();
        }
        // mTopBt is not null-checked because init always creates it before this method can run.
        mTopBt.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.drawable_topbt));
    }

    @Override
    public void onComponentContainerForeground()
    {
        // Only the header views are re-requested on foreground; the table is requested only from
        // the refresh button.
        if (mDateView != null) {
            mDateView.request();
        }
        if (mGGTMoneyView != null) {
            mGGTMoneyView.request();
        }

    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public void onComponentContainerBackground()
    {

    }

    @Override
    public void onComponentContainerRemove()
    {
        // Unregisters the listener added in onFinishInflate, so theme changes stop reaching a
        // removed page.
        ThemeManager.removeThemeChangeListener(this);
        if (mDateView != null) {
            mDateView.removeRequest();
        }
        if (mGGTMoneyView != null) {
            mGGTMoneyView.removeRequest();
        }

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item)
    {
        return false;
    }

    @Override
    public void notifyThemeChanged()
    {
        initTheme();
    }

    public boolean isShow() {
        // Defaults to true, so the dialog shows when no value has been stored yet.
        return SPConfig.getBooleanSPValue(getContext(),
                                          "_sp_show_introduction_tip_name",
                                          "_sp_show_introduction_tip_key",
                                          true);
    }

    private void makeTopBt() {
        // The button is a square sized from fenshi_topbtn_height and anchored bottom-right with
        // margins. It is added as the last child, so it draws over the table.
        mTopBt = new ImageView(getContext());
        mTopBt.bringToFront();
        int topbtHeight = getResources().getDimensionPixelSize(R.dimen.fenshi_topbtn_height);
        LayoutParams params = new LayoutParams(topbtHeight, topbtHeight, Gravity.BOTTOM | Gravity.RIGHT);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.fenshi_topbtn_margin_bottom);
        params.rightMargin = getResources().getDimensionPixelSize(R.dimen.fenshi_topbtn_margin_right);
        addView(mTopBt, params);
    }
}
