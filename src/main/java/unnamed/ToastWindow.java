/*
 * Toast-style floating window that tracks the latest instance in the static current field.
 * makeToast dismisses the previous one, inflates the content with an optional icon and the text,
 * and sets the duration. show() attaches the window through the base class and posts the shared
 * hide task after that duration. The window takes no touches or focus and uses the toast window
 * type.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.R;

public class ToastWindow extends FloatWindowBase {
    /**
     * Latest instance, replaced by every constructor call; makeToast and dismissCurrent act on it.
     */
    private static ToastWindow current;
    /**
     * Static, so it refers to the icon of the most recently made toast.
     */
    private static ImageView iconView;
    private int durationMs;

    public static ToastWindow makeToast(Context context, CharSequence text, int duration, int iconType, int gravity, int yOffset) {
        if (current != null) {
            current.dismiss();
        }
        current = new ToastWindow(context, gravity, yOffset);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2130904841, null);
        iconView = (ImageView) view.findViewById(R.id.loading_image);
        // Types 1 to 4 show the icon, each with its own image. Type 5 swaps in another layout,
        // whose loading_text then receives the text. Any other value hides the icon.
        switch (iconType) {
            case 1:
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(2130837945);
                break;
            case 2:
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(2130839517);
                break;
            case 3:
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(2130837943);
                break;
            case 4:
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(2130837946);
                break;
            case 5:
                view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2130904920, null);
                break;
            default:
                iconView.setVisibility(View.GONE);
                break;
        }
        ((TextView) view.findViewById(R.id.loading_text)).setText(text);
        current.setView(view);
        current.setDuration(duration);
        return current;
    }

    public static ToastWindow makeToast(Context context, CharSequence text, int duration, int iconType) {
        // 80 is Gravity.BOTTOM, and 50 is in dp, so 100 px at density 2.0.
        return makeToast(context, text, duration, iconType, 80, 50);
    }

    public ToastWindow(Context context, int gravity, int yOffset) {
        super(context);
        current = this;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        layoutParams.gravity = gravity;
        // yOffset is given in dp and converted to pixels with the display density.
        layoutParams.y = (int) (((float) yOffset) * displayMetrics.density);
        // Touches pass through.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.windowAnimations = 2131296304;
        // Copied into the params kept by the base class.
        setLayoutParams(layoutParams);
    }

    public static void dismissCurrent() {
        if (current != null) {
            current.dismiss();
        }
    }

    public void dismiss() {
        // The pending timed hide is cancelled before hiding now, so the task does not run a second
        // time.
        this.handler.removeCallbacks(this.hideTask);
        hide();
    }

    @Override
    public void show() {
        CommunicationService instance = CommunicationService.getInstance();
        // With no service instance the state counts as 1, so the toast is shown.
        int nowConnState = instance == null ? 1 : instance.getAppPhaseStatus();
        // In states 3 and 4 the toast is neither shown nor scheduled to hide.
        if (nowConnState != 3 && nowConnState != 4) {
            super.show();
            this.handler.postDelayed(this.hideTask, (long) this.durationMs);
        }
    }

    /**
     * Same as show() but without the state check.
     */
    public void showAndScheduleHide() {
        super.show();
        this.handler.postDelayed(this.hideTask, (long) this.durationMs);
    }

    public void setDuration(int duration) {
        // Zero or negative durations become 2000 ms.
        if (duration <= 0) {
            duration = 2000;
        }
        this.durationMs = duration;
    }
}
