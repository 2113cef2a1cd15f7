/*
 * Restores a flag icon when an ad popup window closes. On dismiss it finds the ad_hate_up_flag
 * image inside the given view and resets it to the theme's lgt_popup_btn drawable.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evtanix.android.lgt.LgtContent;
import com.evtanix.android.theme.ThemeManager;

public class AdPopupDismissListener implements PopupWindow.OnDismissListener {
    final LgtContent content;
    final View view;

    public AdPopupDismissListener(LgtContent content, View view) {
        this.content = content;
        this.view = view;
    }

    @Override
    public void onDismiss() {
        // If either the view or the image is absent, the icon is left untouched.
        if (this.view != null) {
            ImageView dismissImage = (ImageView) this.view.findViewById(R.id.ad_hate_up_flag);
            if (dismissImage != null) {
                dismissImage.setImageResource(ThemeManager.getDrawableRes(content.getContext(),
                        R.drawable.lgt_popup_btn));
            }
        }
    }
}
