/*
 * Shows a full-window guide overlay for one of three buttons, chosen by guideType, and records
 * once it has been seen. scheduleShow checks whether this guide still needs showing and posts
 * GuideShowRunnable on the anchor view one second later, and the runnable calls showPopup. A tap
 * anywhere on the overlay goes through GuideClickListener to dismissPopup. The dismiss listener
 * then calls saveTipShown, which stores a flag for that type. hide cancels a pending show and
 * closes the overlay.
 */
package unnamed;

import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.util.config.SPConfig;
import com.evtanix.plat.android.R;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtanix.plat.android.HexinApplication;

/**
 * 此类用于管理持仓页面刷新、删除、自选三个按钮出现的引导框的显示、关闭和销毁
 */
public class ChicangGuidePopup
{
    // 引导框依附的View
    private View anchorView;
    // 弹出框类
    PopupWindow popupWindow;
    // 引导类型标识，默认为1，1表示刷新按钮引导，2表示删除按钮引导，3表示自选按钮引导
    private int guideType = 1;
    // Runnable运行接口对象
    private Runnable showRunnable = new GuideShowRunnable(this);
    
    /**
     * 构造方法，初始化弹出框引导的按钮
     *
     * @param anchorView 按钮View对象
     * @param guideType 引导标识
     */
    public ChicangGuidePopup(View anchorView, int guideType)
    {
        this.anchorView = anchorView;
        this.guideType = guideType;
    }
    
    /**
     * 显示弹出框
     * 弹出框关闭时会保存引导已显示的标识
     * 针对不同的引导展示不一样的图片和位置
     */
    final void showPopup()
    {
        // A new window is built only when none exists or the last one is closed, so a runnable
        // that fires while the guide is up does nothing.
        if (popupWindow == null || !popupWindow.isShowing())
        {
            try
            {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(anchorView.getContext())
                        .inflate(2130904749, null);
                ImageView img = (ImageView) layout.findViewById(R.id.iv_refresh_tip);
                // Types 2 and 3 swap in their own image and pin it to the parent's right edge with
                // margins for that type, the type 2 top margin being twice its dimension. Type 1,
                // and any value other than 2 or 3, keeps the layout's own image and position.
                if (guideType == 2)
                {
                    img.setImageResource(2130837828);
                    RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams) img.getLayoutParams();
                    pm.topMargin = anchorView.getResources().getDimensionPixelSize(2131232046) * 2;
                    pm.rightMargin = anchorView.getResources().getDimensionPixelSize(2131231191);
                    pm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    img.setLayoutParams(pm);
                }
                else if (guideType == 3)
                {
                    img.setImageResource(2130839979);
                    RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams) img.getLayoutParams();
                    pm.topMargin = anchorView.getResources().getDimensionPixelSize(2131231955);
                    pm.rightMargin = anchorView.getResources().getDimensionPixelSize(2131231236);
                    pm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    img.setLayoutParams(pm);
                }
                layout.setOnClickListener(new GuideClickListener(this));
                // The popup fills the window, so a tap anywhere hits the layout's click listener.
                popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(
                        new BitmapDrawable(HexinApplication.getInstance().getResources(), (Bitmap) null));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                // The guide is placed at the window's top-left corner.
                popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, 0, 0);
                popupWindow.update();
                // The dismiss listener is attached only after the window is shown, and from then
                // on each dismissal saves the flag.
                popupWindow.setOnDismissListener(new GuideDismissListener(this));
            }
            catch (Exception e)
            {
                // Failures while building or showing are printed and swallowed, and the dismiss
                // listener is attached only if every earlier step succeeded.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 设置引导框显示的标识
     */
    final void saveTipShown()
    {
        // 默认为刷新按钮引导，
        String key = "chicang_yindao_shuaxin_tip";
        // Example: guideType 2 writes true under the delete key, while 1 or any value other than 2
        // and 3 writes under the refresh key. All three keys live in the same "_sp_selfcode_tip"
        // store.
        if (guideType == 2)
        {
            // 删除按钮引导
            key = "chicang_yindao_delete_tip";
        }
        else if (guideType == 3)
        {
            // 自选按钮引导
            key = "chicang_yindao_zixuan_tip";
        }
        SPConfig.saveBooleanSPValue(anchorView.getContext(), "_sp_selfcode_tip", key, true);
    }
    
    /**
     * 校验引导框是否应该显示
     */
    private boolean shouldShow()
    {
        // Only scheduleShow consults this, and showPopup does not recheck it.
        return ChiCangSyncManagerUtil.isChiCangYinDaoNeedShow(guideType);
    }
    
    /**
     * 关闭弹出框
     */
    final void dismissPopup(PopupWindow popup)
    {
        // Null or already closed windows are ignored, and any exception from dismiss is discarded.
        try
        {
            if (popup == null || !popup.isShowing())
            {
                return;
            }
            popup.dismiss();
        }
        catch (Exception e)
        {
        }
    }
    
    /**
     * 显示引导框，延时执行消息
     */
    public void scheduleShow()
    {
        if (shouldShow() && anchorView != null)
        {
            // Posting through the view queues the delayed show on the anchor's UI thread. Reusing
            // the one runnable instance lets hide cancel it with removeCallbacks.
            anchorView.postDelayed(showRunnable, 1000);
        }
    }
    
    /**
     * 隐藏弹出框
     */
    public void hide()
    {
        // A show still waiting out its delay is cancelled before any visible guide is closed.
        if (showRunnable != null && anchorView != null)
        {
            anchorView.removeCallbacks(showRunnable);
        }
        dismissPopup(popupWindow);
    }
    
    /**
     * 销毁引导框
     */
    public void release()
    {
        // Dismissing before anchorView is cleared matters because the dismiss listener's
        // saveTipShown reads anchorView.
        dismissPopup(popupWindow);
        popupWindow = null;
        anchorView = null;
    }
}
