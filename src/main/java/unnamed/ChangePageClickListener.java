/*
 * On click, calls ChangePage on the TztInitActivity, but skips the call whenever its
 * m_bChangePaged flag is already true.
 */
package unnamed;

import android.view.View;

import com.zalravel.tzt.android.app.TztInitActivity;

/**
 * 功能：切换页面
 */
public class ChangePageClickListener implements View.OnClickListener {
    final TztInitActivity activity;

    public ChangePageClickListener(TztInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(!activity.m_bChangePaged)
        {
            activity.ChangePage();
        }
    }
}
