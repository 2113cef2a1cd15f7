/*
 * Attaches one content view to the window manager as a floating window and detaches it again.
 * show() and hide() do the window work at once on the main thread and otherwise post a task to the
 * main-looper handler. The layout params start centred and wrap-content and can be changed before
 * showing. Hiding drops the view reference, so a view must be set again before the next show.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Base class for floating windows managed via WindowManager.
 */
public abstract class FloatWindowBase {
    /**
     * One shared instance, so subclasses can cancel a delayed hide with removeCallbacks on the
     * same object.
     */
    protected final Runnable hideTask = new FloatWindowHideTask(this);

    /** Context used to obtain system services */
    final Context context;
    /** Window manager used for float window affair */
    final WindowManager windowManager;
    /** The view of the window */
    View contentView;
    private WindowManager.LayoutParams layoutParams;
    private boolean attached;
    /** Handler on the main looper */
    protected Handler handler;

    /**
     * Static bridges that let the task classes reach the private methods.
     */
    static void removeView(FloatWindowBase window) {
        window.removeView();
    }

    static void addView(FloatWindowBase window) {
        window.addView();
    }

    public FloatWindowBase(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        handler = new Handler(Looper.getMainLooper());
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void setGravity(int gravity) {
        layoutParams.gravity = gravity;
    }

    public void setView(View view) {
        this.contentView = view;
    }

    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new FloatWindowAddTask(this));
        } else {
            addView();
        }
    }

    public void setLayoutParams(WindowManager.LayoutParams params) {
        // Values are copied into the existing params object rather than replacing it.
        layoutParams.copyFrom(params);
    }

    protected void hide() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(hideTask);
        } else {
            hideTask.run();
        }
    }

    private synchronized void removeView() {
        if (contentView != null) {
            try {
                windowManager.removeView(contentView);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared even when removal throws, so a later show needs setView again.
                contentView = null;
                attached = false;
            }
        }
    }

    private void addView() {
        if (contentView != null) {
            // Already attached: the view is only made visible again instead of being added a
            // second time.
            if (attached) {
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            try {
                windowManager.addView(contentView, layoutParams);
                attached = true;
            } catch (RuntimeException e) {
                // A failed add drops the view, so show does nothing until a new view is set.
                contentView = null;
                e.printStackTrace();
            }
        }
    }
}
