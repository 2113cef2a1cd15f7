/*
 * Shows a view as its own window through WindowManager and removes it again, as a base for
 * subclasses such as toasts. Callers set a content view, may adjust the window attributes, then
 * call show. show and dismiss may be called from any thread; off the main thread they are posted
 * to the main looper. Removal clears the content view, so each show after a dismiss needs a new
 * setContentView.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.evtanix.util.AppUtil;

/*
 * Poor-Man's Contextual interaction widget. 
 */
public abstract class HXInteractionFrame {
	
	final Context mContext;
    final WindowManager mWindowManager;
    protected Handler mHandler;
    
    private WindowManager.LayoutParams mLayoutParams;
    View mDecor;
	private boolean mShowing;
    
    /**
     * Kept as one shared instance so subclasses can post it with a delay and later cancel it with
     * removeCallbacks.
     */
    protected final Runnable mDismissAction = new Runnable() {
        @Override public void run() {
            dismissInteractionFrame();
        }
    };
    
    /**
     * Construct an empty interaction frame object. You must call {@link #setContentView} before
     * you can show the interaction frame.
     * 
     * @param context The context used to obtain the window manager.
     */
    public HXInteractionFrame(Context context) {
        mContext = context;
        mWindowManager=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Bound to the main looper, so posted show and dismiss work runs on the UI thread whatever
        // thread built the frame.
        mHandler = new Handler(Looper.getMainLooper());

        mLayoutParams=new WindowManager.LayoutParams();
        mLayoutParams.gravity=Gravity.CENTER;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }
    
    public void setGravity(int gravity) {
    	mLayoutParams.gravity = gravity;
    }
    
    public void setContentView(View root) {
        mDecor = root;
    }
    
    public void show() {
    	if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override public void run() {
                    showInteractionFrame();
                }
            });
        } else {
        	showInteractionFrame();
        }
    }      
    
    public void setAttributes(WindowManager.LayoutParams params) {
		mLayoutParams.copyFrom(params);            
    }
    
    /**
     * Disable this interaction frame, and remove it from the screen.
     */
    protected void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(mDismissAction);
        } else {
        	mDismissAction.run();
        }
    }
    
    /**
     * <p>
     * Removes the interaction frame from the screen and releases its content view.
     * </p>
     */     
    private synchronized void dismissInteractionFrame() {
        if (mDecor == null) {
            return;
        }
        try {
            mWindowManager.removeView(mDecor);
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            // The finally block clears both fields even when removeView throws, so the frame is
            // not left marked as showing.
            mDecor = null;
            mShowing = false;
        }
    } 
    
    private void showInteractionFrame() {
        if (mDecor==null) {
            return;
        }
        // A window that is already added is only made visible again, not added a second time.
        if (mShowing) {
            if (mDecor != null) {
                mDecor.setVisibility(View.VISIBLE);
            }
        } else {
    		// No window is added unless an activity is current and not finishing.
    		if(AppUtil.getCurrentActivity() == null || AppUtil.getCurrentActivity().isFinishing()) { 
    			return;
    		}
            try {
                mWindowManager.addView(mDecor, mLayoutParams);

            } catch(RuntimeException e) {
                // With mDecor cleared, later show calls return early until a new content view is
                // set.
                mDecor = null; // try discard the failure
                e.printStackTrace();
                return;
            }
            mShowing = true;
        }
    }
}
