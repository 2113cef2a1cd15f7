/*
 * The shared click listener for both title bar buttons. It tells the buttons apart by reference,
 * reads that side's view params, and maps the view type to a callback: 10 calls onViewBackPage, 11
 * calls onViewReturnBack, and any other value calls onViewClick. Each callback gets the clicked
 * view and the type. Clicks on any other view are ignored.
 */
package unnamed;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutView;

public class TitleBarClickDispatcher implements View.OnClickListener {
    final TztTitleBarLayoutView titleBar;
    public TitleBarClickDispatcher(TztTitleBarLayoutView titleBar) { this.titleBar = titleBar; }
    @Override
    public void onClick(View v) {
        // A null view is dropped before any comparison is made.
        if(v == null)
            return;
        // The button fields are read at click time, so the buttons created in onInitView are the
        // ones matched.
        if(v == titleBar.m_vTitleLeftView) {
            // If either the params or the listener for this side is missing, the click is silently
            // dropped.
            if(titleBar.getLeftViewParams() == null || titleBar.getTztTitleBarLeftViewClickListener() == null)
                return;
            // For example, a left type of 11 calls onViewReturnBack(v, 11) on the left listener.
            if(titleBar.getLeftViewParams().getViewType() == 10)
                titleBar.getTztTitleBarLeftViewClickListener().onViewBackPage(v, titleBar.getLeftViewParams().getViewType());
            else if(titleBar.getLeftViewParams().getViewType() == 11)
                titleBar.getTztTitleBarLeftViewClickListener().onViewReturnBack(v, titleBar.getLeftViewParams().getViewType());
            else
                titleBar.getTztTitleBarLeftViewClickListener().onViewClick(v, titleBar.getLeftViewParams().getViewType());
        } else if(v == titleBar.m_vTitleRightView) {
            // The right side follows the same rules, using its own params and listener.
            if(titleBar.getRightViewParams() == null || titleBar.getTztTitleBarRightViewClickListener() == null)
                return;
            if(titleBar.getRightViewParams().getViewType() == 10)
                titleBar.getTztTitleBarRightViewClickListener().onViewBackPage(v, titleBar.getRightViewParams().getViewType());
            else if(titleBar.getRightViewParams().getViewType() == 11)
                titleBar.getTztTitleBarRightViewClickListener().onViewReturnBack(v, titleBar.getRightViewParams().getViewType());
            else
                titleBar.getTztTitleBarRightViewClickListener().onViewClick(v, titleBar.getRightViewParams().getViewType());
        }
    }
}
