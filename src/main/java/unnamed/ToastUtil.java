/*
 * Holds small UI helpers: a like toggle that requires login, a single reused custom toast that
 * dismisses itself after five seconds, and a login button style switch. The toast, its handler and
 * the dismiss task are static, so each showToast call replaces the previous text and restarts the
 * timer.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Toast提示框工具类
 * 
 *
 */
public class ToastUtil {
    /**
     * Bound to the main looper, so the dismiss task runs on the UI thread whichever thread posts
     * it.
     */
    private static Handler handler=new Handler(Looper.getMainLooper());
    private static Runnable dismissTask = new ToastDismissTask();
    static Toast toast;
    /**
     * 点赞
     * @param msg
     * @param userId
     * @param toastContent
     * @return
     */
    public static boolean saveUserLogin(String msg,String userId,String toastContent){
        // Any empty argument refuses the toggle, returning false with no side effect.
        if(TextUtils.isEmpty(msg) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(toastContent)){
            return false;
        }
        boolean isUserInfo = MiddlewareProxy.isUserInfoTemp();
        // When isUserInfoTemp is true the user is sent to login and false is returned; otherwise
        // the like is toggled and true is returned.
        if(isUserInfo){
            MiddlewareProxy.gotoLoginActivity();
            return false;
        }else{
            // An existing like by this user is removed and a missing one is added; the removal is
            // keyed by toastContent alone.
            boolean isLiked=ZxLikeManager.getInstance().isLiked(toastContent,userId);
            if(!isLiked){
                ZxLikeManager.getInstance().addLike(userId,msg,toastContent);
            }else{
                ZxLikeManager.getInstance().removeLike(toastContent);
            }
            return true;
        }
    }

    /**
     * 显示Toast提示框
     * 
     * @param context
     * @param content
     */
    public static void showToast(Context context,String content) {
        if(context == null || content==null){
            return;
        }
        // Cancels any pending dismissal first, so the new text gets the full five seconds.
        handler.removeCallbacks(dismissTask);
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastV = inflater.inflate(R.layout.browser_page_wap_top_bar_toast, null);
        TextView textView = (TextView) toastV.findViewById(R.id.browser_control_bar_toast_text);
        textView.setText(content);
        // The toast is created with the first caller's context and then reused; later calls only
        // swap in a freshly inflated view.
        if (toast == null) {
            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(toastV);
        }else{
        	 toast.setView(toastV);
        }
        toast.show();
        handler.postDelayed(dismissTask,5*1000);
    }
    
    /**
     * Shows the logged-in icon and title when isUserInfo is true and the logged-out pair
     * otherwise, with the drawable resolved through ThemeManager.
     */
    public static void setLoginButtonStyle(TextView textView, boolean isUserInfo) {
        	if(textView==null){
        		return;
        	}
    		Context context = textView.getContext();
    		Resources resources = context.getResources();
    		Drawable leftIcon = null;
    		String text = null;
    		if(isUserInfo)
    		{
    			leftIcon = resources.getDrawable(ThemeManager.getDrawableRes(context, R.drawable.news_login_icon_in_article));
    			text = resources.getString(R.string.logining_title);
    		}
    		else
    		{
    			leftIcon = resources.getDrawable(ThemeManager.getDrawableRes(context, R.drawable.news_login_icon_out_article));
    			text = resources.getString(R.string.login_title);
    		}
    		
    		
    		textView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, null, null);
     		textView.setText(text);
        }
}
