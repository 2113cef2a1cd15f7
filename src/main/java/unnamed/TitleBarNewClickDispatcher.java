/*
 * Routes clicks on the two title bar buttons of TztTitleBarLayoutViewNew. It uses the same mapping
 * as the other dispatcher: type 10 calls onViewBackPage, 11 calls onViewReturnBack, and anything
 * else calls onViewClick. The type is read from the m_sFirstType and m_sSecondType fields rather
 * than from view params, so no params check is made.
 */
package unnamed;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutViewNew;

public class TitleBarNewClickDispatcher implements View.OnClickListener {
    final TztTitleBarLayoutViewNew titleBar;
    public TitleBarNewClickDispatcher(TztTitleBarLayoutViewNew titleBar) { this.titleBar = titleBar; }
    @Override
    public void onClick(View v) {
        if(v == null)
            return;
        if(v == titleBar.m_vTitleLeftView) {
            // Only a missing left listener drops the click.
            if(titleBar.getTztTitleBarLeftViewClickListener() == null)
                return;
            // For example, when m_sFirstType is 10 the left listener gets onViewBackPage(v, 10).
            if(titleBar.m_sFirstType == 10)
                titleBar.getTztTitleBarLeftViewClickListener().onViewBackPage(v, titleBar.m_sFirstType);
            else if(titleBar.m_sFirstType == 11)
                titleBar.getTztTitleBarLeftViewClickListener().onViewReturnBack(v, titleBar.m_sFirstType);
            else
                titleBar.getTztTitleBarLeftViewClickListener().onViewClick(v, titleBar.m_sFirstType);
        } else if(v == titleBar.m_vTitleRightView) {
            // When m_sSecondType is 11, the right listener gets onViewReturnBack(v, 11).
            if(titleBar.getTztTitleBarRightViewClickListener() == null)
                return;
            if(titleBar.m_sSecondType == 10)
                titleBar.getTztTitleBarRightViewClickListener().onViewBackPage(v, titleBar.m_sSecondType);
            else if(titleBar.m_sSecondType == 11)
                titleBar.getTztTitleBarRightViewClickListener().onViewReturnBack(v, titleBar.m_sSecondType);
            else
                titleBar.getTztTitleBarRightViewClickListener().onViewClick(v, titleBar.m_sSecondType);
        }
    }
}
