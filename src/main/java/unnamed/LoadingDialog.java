/*
 * Dialog that shows a spinning loading image with optional text. Both constructors set the
 * window's position, dim and sub-window type and size it to its content before inflating the
 * layout. onStart starts the rotation task, and onStop or stopRotation cancels it. Dismissal and
 * the back key go through the overrides below.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.plat.android.R;

public class LoadingDialog extends Dialog {
    private BackPressListener listener;
    /**
     * Keeps this default unless the two-argument constructor stores another value; setMessage and
     * setMessageWithGravity check it.
     */
    private int themeId = 2131296264;
    private android.view.View contentView;
    /**
     * Created on the constructing thread's looper; the rotation task is posted to it.
     */
    Handler handler = new Handler();
    ImageView imageView;
    Runnable rotateTask = new LoadingRotateTask(this);

    public interface BackPressListener {
        void onBackPressed();
    }

    public LoadingDialog(Context context) {
        // The one-argument form always uses the default theme id and the bottom placement.
        super(context, 2131296264);
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Lifted by 50 dp from the bottom, for example 100 px at density 2.0. The content behind
        // is dimmed by 0.5.
        attributes.gravity = Gravity.BOTTOM;
        attributes.y = (int) (50.0f * outMetrics.density);
        attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.dimAmount = 0.5f;
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
        getWindow().setAttributes(attributes);
        this.contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2130904756, null);
        this.imageView = (ImageView) this.contentView.findViewById(R.id.loading_image);
        setCanceledOnTouchOutside(true);
        setContentView(this.contentView);
    }

    public LoadingDialog(Context context, int themeId) {
        // Only 2131296264 and 2131296262 reach the superclass. Any other id, 2131296263 included,
        // falls back to 2131296264, while the field still keeps the value that was passed.
        super(context, themeId != 2131296264 && themeId != 2131296262 ? 2131296264 : themeId);
        this.themeId = themeId;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Themes 2131296262 and 2131296263 get the centred, undimmed placement; every other id
        // gets the bottom placement of the one-argument constructor.
        if (this.themeId == 2131296262 || this.themeId == 2131296263) {
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.dimAmount = 0.0f;
            // Centred with no dim. The dialog moves up by half of 33 dp, for example
            // -33 px at density 2.0.
            layoutParams.y = -(int) (displayMetrics.density * 33.0f / 2.0f);
        } else {
            layoutParams.gravity = Gravity.BOTTOM;
            // Same bottom placement and half dim as the one-argument constructor.
            layoutParams.y = (int) (50.0f * displayMetrics.density);
            layoutParams.dimAmount = 0.5f;
        }
        // FLAG_DIM_BEHIND is set in both branches; with dimAmount 0 the centred case shows no
        // dimming.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
        getWindow().setAttributes(layoutParams);
        // Theme 2131296262 uses the default layout with its background removed. 2131296263 uses
        // another layout with its own background drawable.
        if (this.themeId == 2131296262) {
            this.contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2130904756, null);
            this.contentView.setBackgroundResource(0);
        } else if (this.themeId == 2131296263) {
            this.contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2130904758, null);
            this.contentView.setBackgroundResource(2130838354);
        } else {
            this.contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2130904756, null);
        }
        // Looked up the same way for every layout; the rotation and visibility methods tolerate
        // null here.
        this.imageView = (ImageView) this.contentView.findViewById(R.id.loading_image);
        setCanceledOnTouchOutside(true);
        setContentView(this.contentView);
    }

    public void setMessage(String msg) {
        // With theme 2131296262 the text is left as it is.
        if (this.themeId != 2131296262) {
            ((TextView) this.contentView.findViewById(R.id.loading_text)).setText(msg);
        }
    }

    public void setMessageWithGravity(String msg, int gravity) {
        // Same theme rule as setMessage; the gravity is applied before the text.
        if (this.themeId != 2131296262) {
            TextView textView = (TextView) this.contentView.findViewById(R.id.loading_text);
            textView.setGravity(gravity);
            textView.setText(msg);
        }
    }

    public void setImageVisibility(int visibility) {
        if (this.imageView != null) {
            this.imageView.setVisibility(visibility);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.imageView != null) {
            // The first rotation step runs 80 ms after start, and the task then reposts itself.
            this.handler.postDelayed(this.rotateTask, 80);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the self-reposting task so it does not keep running on the handler after the
        // dialog is hidden.
        stopRotation();
    }

    public void stopRotation() {
        if (this.imageView != null) {
            this.handler.removeCallbacks(this.rotateTask);
        }
    }

    @Override
    public void dismiss() {
        // The theme wrapper is unwrapped to reach the activity underneath.
        Context context = getContext();
        if (context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
        }
        // Dismisses only when that context is an activity that is not finishing; for any other
        // context the call does nothing.
        if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener is told, and default handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.listener != null) {
            this.listener.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only one listener is held, and a new one replaces the old.
     */
    public void setListener(BackPressListener listener2) {
        this.listener = listener2;
    }

    public void clearListener(BackPressListener listener2) {
        this.listener = null;
    }
}
