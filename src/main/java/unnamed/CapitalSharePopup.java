/*
 * Full-screen share popup that shows a prepared bitmap with a scale-and-slide entrance and hands a
 * share window to an embedded dialog. setShareBitmap stores the bitmap and at once queues
 * shareToWeixin on a pool thread, which saves the picture and builds the share data while the UI
 * thread may still be calling show. release and shareToWeixin both read shareBitmap under
 * shareBitmapLock, so a recycle cannot land in the middle of saving. Every dismissal ends in
 * release(false), which recycles the bitmap, so setShareBitmap must be called again before the
 * next show.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.component.share.WeixinDialog3;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;

public class CapitalSharePopup extends PopupWindow
{
    private Context context;
    private WeixinDialog3 shareDialog;
    private View slideView;
    private ImageView imageView;
    private TextView titleView;
    private Bitmap shareBitmap;
    private Bitmap backgroundBitmap;
    /**
     * Lock shared by shareToWeixin on a pool thread and release on the caller's thread, guarding
     * the saving and the recycling of shareBitmap.
     */
    private final Object shareBitmapLock = new Object();
    
    public CapitalSharePopup(Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }
    
    /**
     * The casts need the layout to hold an ImageView, a TextView and a WeixinDialog3 at these ids,
     * and view_title must exist because its listener is set without a null check.
     */
    private void initViews()
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(2130904559, null);
        imageView = (ImageView) popupView.findViewById(R.id.image_view);
        titleView = (TextView) popupView.findViewById(R.id.share_title);
        shareDialog = (WeixinDialog3) popupView.findViewById(R.id.dialog);
        slideView = popupView.findViewById(R.id.slide_view);
        setContentView(popupView);
        popupView.findViewById(R.id.view_title).setOnClickListener(new SharePopupCloseListener(this));
        // Runs on every dismissal, including taps on view_title or titleView, so each close path
        // frees the share bitmap.
        setOnDismissListener(new SharePopupDismissListener(this));
        if (titleView != null)
        {
            titleView.setOnClickListener(new SharePopupButtonListener(this));
        }
    }
    
    /**
     * Returns without showing when no bitmap is set or it was recycled, for example after an
     * earlier dismissal.
     */
    public void show(View v)
    {
        if (shareBitmap == null || shareBitmap.isRecycled())
        {
            return;
        }
        
        int height = getVisibleHeight();
        // MATCH_PARENT is used when the visible frame height is unknown; otherwise the popup
        // is limited to the visible display frame height.
        setHeight(height == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : height);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable(HexinApplication.getInstance().getResources(),
                (Bitmap) null));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setAnimationStyle(-1);
        
        // Theme colours are reapplied on each show, so a theme change between shows takes effect.
        applyTheme();
        
        // The popup is placed at the window's bottom-left corner.
        showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        imageView.setImageBitmap(shareBitmap);
        startAnimations();
    }
    
    private void applyTheme()
    {
        // 设置背景，无背景图时使用半透明纯色
        int transparentcyBg = 210;
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled())
        {
            getContentView().setBackgroundDrawable(
                    new BitmapDrawable(context.getResources(), backgroundBitmap));
        }
        else
        {
            getContentView().setBackgroundColor(context.getResources().getColor(2131493603));
            // Alpha 210 on the 0 to 255 scale leaves the colour about 82% opaque (210 / 255 ≈
            // 0.82).
            getContentView().getBackground().setAlpha(transparentcyBg);
        }
        int shareColor = ThemeManager.getColor(context, 2131493245);
        shareDialog.setBackgroundColor(shareColor);
        slideView.setBackgroundColor(shareColor);
        // 对话框的中线及文字
        int dept_line_gray = ThemeManager.getColor(context, 2131493505);
        getContentView().findViewById(R.id.deptline_view1).setBackgroundColor(dept_line_gray);
        getContentView().findViewById(R.id.deptline_view2).setBackgroundColor(dept_line_gray);
        if (titleView != null)
        {
            titleView.setTextColor(ThemeManager.getColor(context, 2131493832));
        }
    }
    
    /**
     * Returns the visible display frame height of the Activity window, or -1 when the context is
     * not an Activity, there is no window, or the height is zero or less. For example, a
     * 1920-pixel frame gives 1920, which show passes to setHeight.
     */
    private int getVisibleHeight()
    {
        if (context instanceof Activity)
        {
            Window window = ((Activity) context).getWindow();
            if (window != null)
            {
                Rect rect = new Rect();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                int h = rect.height();
                int height = h > 0 ? h : -1;
                return height;
            }
        }
        return -1;
    }
    
    /**
     * Checks the bitmap once to log and return early, then again under the lock because release
     * may have recycled it in between. The saved file path goes into the share data, and the
     * resulting window is handed to shareDialog.
     */
    void shareToWeixin()
    {
        if (shareBitmap == null || shareBitmap.isRecycled())
        {
            LogUtils.logError("CaptialSharePopupView", "will be shared bitmap is null or recycled...");
            return;
        }
        ShareDataBuilder builder = ShareDataBuilder.getInstance(context);
        String picPath;
        synchronized (shareBitmapLock)
        {
            Bitmap picFile = shareBitmap;
            if (picFile == null || picFile.isRecycled())
            {
                return;
            }
            // Saving inside the lock makes release wait until the file is written before it
            // recycles the bitmap.
            picPath = builder.saveSharePic(picFile, true);
        }
        String content = context.getResources().getString(2131168660);
        SharePopWindow popWindow = SharePopWindowFactory.createClientPopWindow(
                builder.createClientShareData(context, ShareConstants.TYPE_IMAGE_TEXT,
                        content, "", picPath, "", "", "zichanliebiao"),
                context);
        shareDialog.setWeiXinShowPopWindow(popWindow);
    }
    
    /**
     * The image shrinks to 95% about its centre over 750 ms while the slide view rises from one
     * own height below into place over 550 ms. fillAfter keeps both end states.
     */
    private void startAnimations()
    {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.95f, 1.0f, 0.95f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(750);
        scaleAnimation.setFillAfter(true);
        imageView.startAnimation(scaleAnimation);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(550);
        translateAnimation.setFillAfter(true);
        slideView.startAnimation(translateAnimation);
    }
    
    private void shareInBackground()
    {
        HexinThreadPool.getThreadPool().execute(new SharePopupShareRunnable(this));
    }
    
    /**
     * Each call also starts share preparation, so every new bitmap is saved and a new share window
     * is built.
     */
    public void setShareBitmap(Bitmap shareBitmap)
    {
        this.shareBitmap = shareBitmap;
        shareInBackground();
    }
    
    public void setBackgroundBitmap(Bitmap background)
    {
        this.backgroundBitmap = background;
    }
    
    /**
     * The dismiss listener passes false because the window is already closing. The image view is
     * cleared before recycling so it stops referencing the bitmap. Only shareBitmap is recycled,
     * and backgroundBitmap is not touched.
     */
    public void release(boolean dismissIfShowing)
    {
        if (isShowing() && dismissIfShowing)
        {
            dismiss();
        }
        if (imageView != null)
        {
            imageView.setImageBitmap(null);
        }
        synchronized (shareBitmapLock)
        {
            if (shareBitmap != null)
            {
                shareBitmap.recycle();
                shareBitmap = null;
            }
        }
    }
}
