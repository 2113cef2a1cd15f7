/*
 * Shows a list of phone numbers in a full-screen popup. Tapping a number goes to
 * DialItemClickListener, which uses the public context and popupWindow fields to open the dialer
 * and dismiss this popup.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 直接打电话类  展现电话号码 ，以列表形式展现
 **/
public class PhoneCallPopup {
    public Context context;
    public PopupWindow popupWindow = null;
    public ListView listView = null;
    View contentView;

    /**
     * The content view and the full-size window are built here, so showPhoneMenu relies on the
     * constructor having inflated view_phone_list.
     */
    public PhoneCallPopup(Context context, int type) {
        if (popupWindow == null) {
            WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics mOutMetrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(mOutMetrics);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.view_phone_list, null);
            popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        this.context = context;
    }


    public void showPhoneMenu(final String[] str_phone, View parent) {
        // The ListView is looked up on each call and given a new adapter, so the same popup can be
        // shown again with a different number array.
        listView = (ListView) contentView.findViewById(R.id.listView);
        // 包含号码的项目适配器
        StringListAdapter PhoneAdapter = new StringListAdapter(context, str_phone);
        // 设置适配器
        listView.setAdapter(PhoneAdapter);
        //设置可以获取集点
        popupWindow.setFocusable(true);
        //设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the window can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // The listener gets the same array as the adapter, so a tapped position indexes the
        // matching number.
        listView.setOnItemClickListener(new DialItemClickListener(this, str_phone));
    }
}
