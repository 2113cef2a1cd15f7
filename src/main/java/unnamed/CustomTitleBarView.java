/*
 * Title bar that builds its own row of children: a left button, a centre title, a hidden progress
 * spinner and a right button. onInitView creates and sizes them, applies the stored left, right
 * and title parameters, then adds them in left-to-right order, while setLeftViewType sets up only
 * style 11, as a back button.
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

import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;
import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutView;
import com.zalravel.zxsckh.android.app.Activity10061;

public class CustomTitleBarView extends TztTitleBarLayoutView {
    public CustomTitleBarView(Activity10061 owner,Context pContext){
		super(pContext);
		activity = owner;
	}
	final Activity10061 activity;
	
	@Override
	public void setLeftViewType(int nStyle)	{
 		// Only style 11 is handled; any other style leaves the left view parameters unchanged and
 		// does not fall back to the parent's handling.
 		switch(nStyle)	{
		case 11:
			int nImage = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackgroundshort");
			getLeftViewParams().setViewType(nStyle);
			getLeftViewParams().setViewBackGroundID(nImage);
			// The label is the text "返回", shown on the short title-bar background drawable looked
			// up by name.
			getLeftViewParams().setTextValue("返回");
 			break;
		}
	}

	@Override
	public void onInitView(Context context)
	{
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbackground"));

		m_vTitleLeftView = new Button(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(TztDealSystemView.castToDip(getContext(), 69),
				LinearLayout.LayoutParams.WRAP_CONTENT);
 		m_vTitleLeftView.setBackgroundColor(Color.WHITE);
		m_vTitleLeftView.setLayoutParams(layoutParams);
		m_vTitleLeftView.setGravity(Gravity.CENTER);
		m_vTitleLeftView.setPadding(TztDealSystemView.castToDip(getContext(), 20), 0, 0, 0);
		m_vTitleLeftView.setBackgroundResource(0);
		m_vTitleLeftView.setOnClickListener(mViewClkLis);

		m_vTitleRightView = new Button(getContext());
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(TztDealSystemView.castToDip(getContext(), 69),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		m_vTitleRightView.setLayoutParams(layoutParams2);
		m_vTitleRightView.setGravity(Gravity.CENTER);
		m_vTitleRightView.setBackgroundResource(0);
		m_vTitleRightView.setOnClickListener(mViewClkLis);
		
		m_vTitleCenterView = new TextView(getContext());
		LinearLayout.LayoutParams  layoutParams4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the title take all width left by the fixed-size buttons and spinner,
		// pushing the spinner and right button to the far edge.
		layoutParams4.weight=1f;
		layoutParams4.gravity=Gravity.CENTER;
		m_vTitleCenterView.setLayoutParams(layoutParams4);
		
		m_vProgressBar = new ProgressBar(getContext());
		LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(TztDealSystemView.castToDip(getContext(), 25),TztDealSystemView.castToDip(getContext(), 25));
		m_vProgressBar.setLayoutParams(layoutParams5);
		// Invisible rather than gone, so the spinner keeps its space and the title does not shift
		// when it is shown.
		m_vProgressBar.setVisibility(View.INVISIBLE);
		// Runs after all four views are created and before they are added; setLeftViewType here
		// re-runs the override above with the stored type.
		setRightViewType(getRightViewParams().getViewType());
		setLeftViewType(getLeftViewParams().getViewType());
		setRightViewParam(getRightViewParams());
		setLeftViewParam(getLeftViewParams());
		setTitleViewParam(getTitleViewParam());
		addView(m_vTitleLeftView);
		addView(m_vTitleCenterView);
		addView(m_vProgressBar);
		addView(m_vTitleRightView);
	}
}
