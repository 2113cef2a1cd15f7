/*
 * Builds a one-row title bar holding, from left to right, a left button, a centred title text, a
 * hidden progress spinner and a right button. It overrides onInitView to create the four child
 * views, size them, apply the stored left, right and title params, and add them in display order.
 * Both buttons get the same mViewClkLis listener, so a single dispatcher tells them apart by view
 * identity. The activity reference is kept for callers and does not take part in building the
 * views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;

public class ActivityTitleBarLayoutView extends com.zalravel.tzt.android.widget.title.TztTitleBarLayoutView {
    final BaseActivity activity;
    public ActivityTitleBarLayoutView(BaseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onInitView(Context vContext) {
        this.setGravity(Gravity.CENTER_VERTICAL);
        // The drawable is looked up by name at run time rather than through a compiled resource
        // id.
        this.setBackgroundResource(TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbackground"));

        m_vTitleLeftView = new Button(this.getContext());
        // Each button is given a fixed width of 69 converted by castToDip, and its height wraps
        // its content.
        m_vTitleLeftView.setLayoutParams(new LinearLayout.LayoutParams(TztDealSystemView.castToDip(this.getContext(), 69), LinearLayout.LayoutParams.WRAP_CONTENT));
        m_vTitleLeftView.setBackgroundColor(Color.WHITE);
        m_vTitleLeftView.setLayoutParams(m_vTitleLeftView.getLayoutParams());
        m_vTitleLeftView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        m_vTitleLeftView.setPadding(TztDealSystemView.castToDip(this.getContext(), 5), 0, 0, 0);
        // Resource id 0 clears the white colour set a few steps earlier, so the left button ends
        // up with no background at all.
        m_vTitleLeftView.setBackgroundResource(0);
        // Both buttons share this listener, so a click handler must compare the view it receives
        // against each button to learn which side was tapped.
        m_vTitleLeftView.setOnClickListener(this.mViewClkLis);

        m_vTitleRightView = new Button(this.getContext());
        m_vTitleRightView.setLayoutParams(new LinearLayout.LayoutParams(TztDealSystemView.castToDip(this.getContext(), 69), LinearLayout.LayoutParams.WRAP_CONTENT));
        m_vTitleRightView.setLayoutParams(m_vTitleRightView.getLayoutParams());
        m_vTitleRightView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        m_vTitleRightView.setBackgroundResource(0);
        m_vTitleRightView.setOnClickListener(this.mViewClkLis);

        m_vTitleCenterView = new TextView(this.getContext());
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the title take all the width left over by the fixed-size buttons and
        // spinner, which keeps the right button at the far edge.
        vParams.weight = 1;
        vParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        m_vTitleCenterView.setLayoutParams(vParams);

        m_vProgressBar = new ProgressBar(this.getContext());
        m_vProgressBar.setLayoutParams(new LinearLayout.LayoutParams(TztDealSystemView.castToDip(this.getContext(), 25), TztDealSystemView.castToDip(this.getContext(), 25)));
        // INVISIBLE rather than GONE keeps the spinner's 25 by 25 space, so the title does not
        // shift when the spinner is shown.
        m_vProgressBar.setVisibility(View.INVISIBLE);
        // These setters run only after all four views exist, so the stored params are applied to
        // the new views.
        setRightViewType(getRightViewParams().getViewType());
        setLeftViewType(getLeftViewParams().getViewType());
        setRightViewParam(getRightViewParams());
        setLeftViewParam(getLeftViewParams());
        setTitleViewParam(getTitleViewParam());
        // LinearLayout places children in the order they are added, so this order fixes the
        // left-to-right layout.
        this.addView(m_vTitleLeftView);
        this.addView(m_vTitleCenterView);
        this.addView(m_vProgressBar);
        this.addView(m_vTitleRightView);
    }
}
