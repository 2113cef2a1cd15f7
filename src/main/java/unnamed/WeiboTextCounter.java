/*
 * Text watcher for the Weibo share input: after each edit it writes the remaining character count
 * into the view's counter label.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.component.share.SinaWeiBoShareEvaluateView;

/**
 * 输入框当前输入情况的监听器
 */
public class WeiboTextCounter implements TextWatcher {

    final SinaWeiBoShareEvaluateView view;
    public WeiboTextCounter(SinaWeiBoShareEvaluateView view) {
        this.view=view;
    };

    @Override
    public void onTextChanged(CharSequence s, int start, int before,int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Remaining is the view's max length minus the current length; for example, a max of 100
        // with 30 typed shows 70, and past the limit the count goes negative.
        SinaWeiBoShareEvaluateView.getCounterView(view).setText(String.format(view.getResources().getString(R.string.share_weibo_count_tip), SinaWeiBoShareEvaluateView.getMaxLength(view)-s.length()));
    }
}
