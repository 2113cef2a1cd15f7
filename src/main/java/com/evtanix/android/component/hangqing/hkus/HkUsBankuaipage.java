/*
 * Hosts the sector page: a HkUsBankuaiHeadView above a FirstPageTabContentView, tied to the
 * navigation bar inherited from GGBasePage. Each time the container comes to the foreground, the
 * bar is set to the current page id. The refresh button is shown or hidden according to whether
 * the head view reports a Hong Kong sector. Both showDialog and onComponentCreateCbasId read
 * headView2 without a null check, so inflation must have completed first.
 */
package com.evtanix.android.component.hangqing.hkus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.AnimationLabelNaviBar;
import com.evtanix.android.component.firstpage.FirstPageTabContentView;
import com.evtanix.android.component.v14.GGBasePage;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.listener.OnConponentCreateCbasId;
import unnamed.HkUsBankuaipageNaviListener;

public class HkUsBankuaipage extends GGBasePage implements OnConponentCreateCbasId {
    private HkUsBankuaiHeadView headView2;
    private FirstPageTabContentView tabContent;

    // Accessors used by the helper classes outside this package.
    public static HkUsBankuaiHeadView getHeadViewOf(HkUsBankuaipage bankuaipage) {
        return bankuaipage.headView2;
    }

    public static FirstPageTabContentView getTabContentOf(HkUsBankuaipage bankuaipage) {
        return bankuaipage.tabContent;
    }

    public HkUsBankuaipage(Context context) {
        super(context);
    }

    public HkUsBankuaipage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HkUsBankuaipage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.headView2 = (HkUsBankuaiHeadView) this.findViewById(2131560130);
        this.tabContent = (FirstPageTabContentView) this.findViewById(2131564685);
    }

    public void onComponentContainerForeground() {
        super.onComponentContainerForeground();
        if (this.naviBar != null) {
            // Points the bar at the current page before the refresh button is updated.
            this.naviBar.setCurrentFrameid(MiddlewareProxy.getCurrentPageId());
            this.naviBar.setFillperViewIndex(1);
        }

        this.showDialog();
    }

    public void setOnFenShiTitleBarTextChangeAndHangQingDataArriveListener() {
        // If no bar is set, it is looked up from the root view and kept only if it is an
        // AnimationLabelNaviBar.
        if (this.naviBar == null) {
            View root = this.getRootView();
            if (root != null) {
                View bar = root.findViewById(2131560333);
                if (bar instanceof AnimationLabelNaviBar) {
                    this.naviBar = (AnimationLabelNaviBar) bar;
                }
            }
        }

        if (this.headView2 != null) {
            // The bar becomes the head view's listener; this may be null when no bar was found.
            this.headView2.setOnFenShiZhangDieChangeListener(this.naviBar);
        }

    }

    // Shows the refresh button only for Hong Kong sectors.
    private void showDialog() {
        View btn;
        if (this.headView2.isHkBankuai()) {
            if (this.naviBar != null) {
                // A new listener is attached on every foreground pass.
                this.naviBar.setOnRefreshClickListener(new HkUsBankuaipageNaviListener(this));
                btn = this.naviBar.findViewById(2131558925);
                if (btn != null) {
                    btn.setVisibility(View.VISIBLE);
                }
            }
        } else if (this.naviBar != null) {
            btn = this.naviBar.findViewById(2131558925);
            if (btn != null) {
                btn.setVisibility(View.GONE);
            }
        }

    }

    public String onComponentCreateCbasId(String cbasId) {
        // The argument is ignored; the id depends only on the head view's market, giving
        // "list_ganggubankuai" or "list_meigubankuai".
        return "list_" + (this.headView2.isHkBankuai() ? "ganggubankuai" : "meigubankuai");
    }
}
