/*
 * Switches the app between portrait and landscape for a stock and reports the page being left
 * before each switch. handleScreenSwitchEvent clears the runtime flag for a just-finished
 * landscape activity. Depending on the direction, it then reads the focus page of the landscape or
 * portrait activity, passes it to sendCBAS with a direction code and asks the activity to change
 * orientation. sendCBAS works out a frame id from the landscape curve container or from the page
 * and hands it with the direction to EQScreenManager.getScreenMappingPage.
 */
package com.evtanix.android.component.curve.controller;

import android.view.View;

import com.evtanix.android.component.LandScapeCurvePageContainer;
import com.evtanix.android.component.curve.view.CurveConfig;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.framework.LandUIManager;
import com.evtanix.app.EQScreenManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LandscapeActivity;
import com.evtanix.util.HexinUtils;

public class CurveScreenSwitchManager {

    /**
     * Direction code for portrait to landscape; sendCBAS passes 0 for it to the mapping call.
     */
    private static final int ZONGTOHENG = 0;

    /**
     * Direction code for landscape to portrait; sendCBAS passes 1 for it to the mapping call.
     */
    private static final int HENGTOZONG = 1;

    public static void handleScreenSwitchEvent(int direction, EQBasicStockInfo data) {
        // Without stock data no switch happens and the runtime flag stays unchanged.
        if (data == null) {
            return;
        }
        if (MiddlewareProxy.getmRuntimeDataManager() != null) {
            MiddlewareProxy.getmRuntimeDataManager().setmJustFinishLandActivity(false);
        }
        // 横屏切竖屏
        if (CurveConfig.isLand(direction)) {
            LandscapeActivity mLandActivity = MiddlewareProxy.getLandscapeActivity();
            // If the landscape activity or its manager is missing, neither the report nor the
            // switch to portrait happens.
            if (mLandActivity != null && mLandActivity.getLandscapeManager() != null) {
                Page page = mLandActivity.getLandscapeManager().getCurFocusPage();
                // The focus page is read and reported before changeToPortrait, while it is still
                // the page being left.
                sendCBAS(HENGTOZONG, page, data);
                mLandActivity.changeToPortrait(0);
            }

        } else { // 竖屏切横屏
            Hexin hexinActivity = MiddlewareProxy.getHexin();
            if (hexinActivity != null && Hexin.pageManager != null) {
                Page page = Hexin.pageManager.getCurFocusPage();
                sendCBAS(ZONGTOHENG, page, data);
                hexinActivity.changeToLandscape(data);
            }
        }
    }

    public static void sendCBAS(int direction, Page page, EQBasicStockInfo data) {
        // Returns early when both page and data are null, or when the page is null outside
        // landscape. In landscape the frame id comes from the landscape curve container,
        // otherwise from the page.
        if (page == null && data == null) {
            return;
        } else {
            int frameID = -1;
            if (HexinUtils.isLandscape()) {
                frameID = getLandCurveFrameid();
            } else if (page == null) {
                return;
            } else {
                frameID = page.getId();
            }
            // getLandCurveFrameid yields 0 when no curve container is found, and a frame id of 0
            // stops the report.
            if (frameID == 0) {
                return;
            }
            // Any direction other than the two codes makes no mapping call.
            if (direction == ZONGTOHENG) {
                EQScreenManager.getScreenMappingPage(frameID, 0);
            } else if (direction == HENGTOZONG) {
                EQScreenManager.getScreenMappingPage(frameID, 1);
            }

            if (HexinUtils.isLandscape()) {
                LandScapeCurvePageContainer curveContainerPage = getLandCurveContainer();
                if (curveContainerPage == null) {
                    return;
                }
            }
        }
    }

    /**
     * Returns the container's current frame id, or 0 when there is no UI manager or the focus
     * page's root view is not a landscape curve container. A UI manager of another type than
     * LandUIManager makes the cast throw ClassCastException.
     */
    public static int getLandCurveFrameid() {
        LandUIManager landUIManager = (LandUIManager) MiddlewareProxy.getUiManager();
        if (landUIManager == null) {
            return 0;
        }
        Page page = landUIManager.getCurFocusPage();
        View view = page.getRootView();
        int frameId = 0;
        if (view != null && view instanceof LandScapeCurvePageContainer) {
            LandScapeCurvePageContainer curveContainerPage = (LandScapeCurvePageContainer) view;
            frameId = curveContainerPage.getCurFrameid();

        }
        return frameId;
    }

    /**
     * Looks at the current page from MiddlewareProxy rather than at the focus page. Returns null
     * when there is no page or its root view is another kind of view.
     */
    private static LandScapeCurvePageContainer getLandCurveContainer() {
        LandScapeCurvePageContainer curveContainerPage = null;
        Page currentPage = MiddlewareProxy.getCurrentPage();
        if (currentPage != null) {
            View view = currentPage.getRootView();
            if (view instanceof LandScapeCurvePageContainer) {
                curveContainerPage = (LandScapeCurvePageContainer) view;
            }
        }
        return curveContainerPage;
    }
}
