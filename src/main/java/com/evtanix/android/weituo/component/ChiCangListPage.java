/*
 * Hosts the holdings list component as a page whose title bar offers a share button and an eye
 * toggle that shows or hides asset details. The toggle writes the preference the list component
 * reads and notifies the component at once. For sharing, the page snapshots the activity's page
 * container and turns it into a blurred, tinted blurredBitmap through a thread-pool task and a
 * posted task. It then places its own snapshot over that background in CapitalSharePopup. Going to
 * the background releases the popup, the blurred bitmap and the container's drawing cache.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.chicang.ZCListIfundSlideView;
import com.evtanix.android.view.swipe.HXSlideListView;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;

import com.evtanix.util.BitmapUtils;
import unnamed.CapitalSharePopup;
import unnamed.ChiCangBitmapSetTask;
import unnamed.ChiCangBitmapTask;
import unnamed.ChiCangPageClickListener;
import unnamed.ChiCangPreDrawListener;
import unnamed.ChiCangRefreshTask;
import unnamed.ChicangGuidePopup;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinThreadPool;
import unnamed.TitleBarViewFactory;

public class ChiCangListPage extends LinearLayout implements ComponentContainer {

    /**
     * Strength passed to BitmapUtils.blur for the share background.
     */
    private static final int BLUR_LEVEL = 10;

    private ChiCangListComponent listComponent;

    private ChicangGuidePopup chicangGuide;
    private HXSlideListView listView;

    /**
     * Blurred, tinted share background, stored through setBitmap. It is recycled and cleared when
     * the page goes to the background, so it can be null when the share popup opens.
     */
    private Bitmap blurredBitmap;
    private CapitalSharePopup sharePopup;

    public ChiCangListPage(Context context) {
        super(context);
    }

    public ChiCangListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listComponent = (ChiCangListComponent) findViewById(R.id.chicang_list_component);
        // The list view is looked up inside the component, so that findIfundView can walk its row
        // children.
        listView = (HXSlideListView) listComponent.findViewById(R.id.hx_slidelistview);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct config = new TitleBarStruct();
        config.setRightView(createZcToggleView());
        return config;
    }

    private View createZcToggleView() {
        // Uses the same preference and default as the component's loadZcShowSetting, so the icon
        // matches the current setting.
        int icon = SPConfig.getBooleanSPValue("_sp_selfcode_tip", "sp_key_chicang_list_zc_show", true) ? R.drawable.title_eye_icon_show : R.drawable.title_eye_icon_hide;
        return TitleBarViewFactory.createDualIconView(
                getContext(),
                R.drawable.capital_share_icon,
                icon,
                new ChiCangPageClickListener(this));
    }

    private void toggleZcInfo(View view) {
        // The stored value is flipped and saved first, so the component and the next title bar
        // both see the new setting.
        boolean show = !SPConfig.getBooleanSPValue("_sp_selfcode_tip",
                "sp_key_chicang_list_zc_show", true);
        SPConfig.saveBooleanSPValue("_sp_selfcode_tip",
                "sp_key_chicang_list_zc_show", show);
        if (listComponent != null) {
            listComponent.notifyShowOrHideZCInfoChanged(show);
        }
        int iconRes = show ? R.drawable.title_eye_icon_show : R.drawable.title_eye_icon_hide;
        ((ImageView) view).setImageResource(ThemeManager
                .getDrawableRes(getContext(), iconRes));
        HexinCBASUtil.logEvent(show ? "showzcdetail" : "hidezcdetail");

        // On API levels above 10, a refresh task runs 200 ms later.
        if (Build.VERSION.SDK_INT > 10) {
            postDelayed(new ChiCangRefreshTask(this), 200L);
        }
    }

    private void showSharePopup() {
        Context context = getContext();
        // false when the ifund view was hidden for the snapshot
        boolean unchanged = prepareIfundView();
        // The old cache is destroyed so that getDrawingCache draws the page anew, without the
        // hidden fund row.
        destroyDrawingCache();
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_AUTO);
        Bitmap bmp = getDrawingCache();
        // The fund row is shown again right after the snapshot and before the null check, so an
        // early return never leaves it hidden.
        if (!unchanged) {
            setIfundCapitialViewVisibility(VISIBLE);
        }
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        if (sharePopup == null) {
            sharePopup = new CapitalSharePopup(context);
        }
        // The background may still be null if the blur has not finished yet.
        sharePopup.setBackgroundBitmap(blurredBitmap);
        sharePopup.setShareBitmap(bmp);
        sharePopup.show(this);
    }

    private void captureHexinBackground() {
        Context context = getContext();
        if (!(context instanceof Hexin)) {
            return;
        }
        Hexin hexin = (Hexin) context;
        View root = hexin.getPageContainer();
        if (root != null) {
            root.destroyDrawingCache();
            root.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
            root.setDrawingCacheEnabled(true);
            Bitmap bmp = root.getDrawingCache();
            if (bmp != null) {
                // The copy is a mutable bitmap held by this page, independent of the cache that
                // releaseHexinCache later destroys.
                bmp = bmp.copy(bmp.getConfig(), true);
            }
            if (bmp != null) {
                // Blurring runs on the shared thread pool rather than on the caller's thread.
                HexinThreadPool.getThreadPool().execute(new ChiCangBitmapTask(this, bmp));
            }
        }
    }

    private void releaseHexinCache() {
        Context context = getContext();
        if (!(context instanceof Hexin)) {
            return;
        }
        Hexin hexin = (Hexin) context;
        View root = hexin.getPageContainer();
        if (root != null) {
            root.destroyDrawingCache();
            root.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
            root.setDrawingCacheEnabled(false);
        }
    }

    private void applyBlur(Bitmap bitmap) {
        // The mask colour is drawn over the blurred bitmap at alpha 160 of 255 with bitmap
        // filtering. The result is handed back to the UI thread through post().
        Bitmap blurred = BitmapUtils.blur(bitmap, BLUR_LEVEL, true);
        Bitmap filter = Bitmap.createBitmap(blurred.getWidth(), blurred.getHeight(), blurred.getConfig());
        filter.eraseColor(getResources().getColor(R.color.capital_share_mask_color));
        filter.setHasAlpha(true);
        Canvas canvas = new Canvas(blurred);
        Paint paint = new Paint();
        paint.setAlpha(160);
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(filter, 0, 0, paint);
        post(new ChiCangBitmapSetTask(this, blurred));
    }

    private boolean prepareIfundView() {
        ZCListIfundSlideView view = findIfundView();
        if (view != null) {
            int state = view.getIfundAccountCurrentStatus();
            // Any fund row state other than 3 hides the row for the snapshot, and only then is
            // false returned. INVISIBLE keeps the row's space, so the layout does not shift.
            if (state != 3) {
                view.setVisibility(INVISIBLE);
                return false;
            }
        }
        return true;
    }

    private void setIfundCapitialViewVisibility(int visibility) {
        ZCListIfundSlideView view = findIfundView();
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private ZCListIfundSlideView findIfundView() {
        if (listView != null) {
            // Scans from the last child, since the fund row sits at the list's last position.
            for (int i = listView.getChildCount() - 1; i >= 0; i--) {
                View view = listView.getChildAt(i);
                if (view instanceof ZCListIfundSlideView) {
                    return (ZCListIfundSlideView) view;
                }
            }
        }
        return null;
    }


    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // A guide popup of kind 2 is created anew each time the check says it is needed.
        if (ChiCangSyncManagerUtil.isChiCangYinDaoNeedShow(2)) {
            chicangGuide = new ChicangGuidePopup(this, 2);
            chicangGuide.scheduleShow();
        }
        if (Build.VERSION.SDK_INT > 10) {
            getViewTreeObserver().addOnPreDrawListener(new ChiCangPreDrawListener(this));
        }
    }

    @Override
    public void onComponentContainerBackground() {
        if (chicangGuide != null) {
            chicangGuide.hide();
        }
        if (sharePopup != null) {
            // After the popup is released, the blurred bitmap is recycled, so a later share needs
            // a fresh capture.
            sharePopup.release(true);
        }
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
        if (Build.VERSION.SDK_INT > 10) {
            releaseHexinCache();
        }
    }

    @Override
    public void onComponentContainerRemove() {
        if (chicangGuide != null) {
            chicangGuide.release();
        }
    }


    // Accessors used by the page's listeners and tasks
    public static Bitmap getBitmap(ChiCangListPage page) {
        return page.blurredBitmap;
    }

    public static void setBitmap(ChiCangListPage page, Bitmap bitmap) {
        page.blurredBitmap = bitmap;
    }

    public static void onBitmapReady(ChiCangListPage page, Bitmap bitmap) {
        page.applyBlur(bitmap);
    }

    public static void refreshView(ChiCangListPage page) {
        page.captureHexinBackground();
    }

    public static void showSharePopup(ChiCangListPage page) {
        page.showSharePopup();
    }

    public static void toggleZcInfo(ChiCangListPage page, View view) {
        page.toggleZcInfo(view);
    }
}
