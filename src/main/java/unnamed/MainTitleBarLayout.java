/*
 * Builds the main title bar as a row of a left button, a centre title, a progress bar and a right
 * button, added in that order. onInitView creates the views, then applies the stored left, right
 * and title params before adding them. setLeftViewType maps a type code to a background drawable
 * and label and records both in the left params. Both buttons share mViewClkLis for clicks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;
import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutView;
import com.zalravel.zxsckh.android.app.MainActivity;

public class MainTitleBarLayout extends TztTitleBarLayoutView {
	final MainActivity activity;

	public MainTitleBarLayout(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onInitView(Context context) {
		this.setGravity(Gravity.CENTER_VERTICAL);// 垂直居中
		this.setBackgroundResource(TztDealSystemView.getDrawabelID(this.getContext(), "tzt_titlebarbackground"));
		
		// 初始化左边的按钮
		m_vTitleLeftView = new Button(getContext());
		// Both buttons get a width of 69 converted by castToDip and wrap their content height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				TztDealSystemView.castToDip(this.getContext(), 69), ViewGroup.LayoutParams.WRAP_CONTENT);
		// The white colour is replaced a few steps later, when setBackgroundResource(0) clears the
		// background.
		m_vTitleLeftView.setBackgroundColor(Color.WHITE);
		m_vTitleLeftView.setLayoutParams(lp);// 设置进去
		m_vTitleLeftView.setGravity(Gravity.CENTER);
		// Left padding of 20 shifts the left label away from the edge.
		m_vTitleLeftView.setPadding(TztDealSystemView.castToDip(this.getContext(), 20), 0, 0, 0);
		m_vTitleLeftView.setBackgroundResource(0);
		// The left and right buttons share one click listener, which must tell them apart by view.
		m_vTitleLeftView.setOnClickListener(mViewClkLis);
		
		// 初始化右边的按钮
		m_vTitleRightView = new Button(getContext());
		lp = new LinearLayout.LayoutParams(
				TztDealSystemView.castToDip(this.getContext(), 69), ViewGroup.LayoutParams.WRAP_CONTENT);
		m_vTitleRightView.setLayoutParams(lp);
		m_vTitleRightView.setGravity(Gravity.CENTER);
		m_vTitleRightView.setBackgroundResource(0);
		m_vTitleRightView.setOnClickListener(mViewClkLis);
		
		// 初始化标题文字
		m_vTitleCenterView = new TextView(getContext());
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Weight 1 gives the title all width left over by the fixed-size views, keeping it centred
		// between them.
		lp.weight = 1f;
		lp.gravity = Gravity.CENTER;
		m_vTitleCenterView.setLayoutParams(lp);
		
		// 初始化进度条
		m_vProgressBar = new ProgressBar(getContext());
		// The progress bar is a 25 by 25 square that stays invisible until started.
		m_vProgressBar.setLayoutParams(new LinearLayout.LayoutParams(
				TztDealSystemView.castToDip(this.getContext(), 25), TztDealSystemView.castToDip(this.getContext(), 25)));
		m_vProgressBar.setVisibility(View.INVISIBLE);
		
		// Types are applied before the params so the params handed back in already carry the
		// drawable and text that setLeftViewType wrote.
		this.setRightViewType(this.getRightViewParams().getViewType());
		this.setLeftViewType(this.getLeftViewParams().getViewType());
		this.setRightViewParam(this.getRightViewParams());
		this.setLeftViewParam(this.getLeftViewParams());
		this.setTitleViewParam(this.getTitleViewParam());
		
		// Adding order fixes the on-screen order: left button, title, progress bar, right button.
		this.addView(m_vTitleLeftView);
		this.addView(m_vTitleCenterView);
		this.addView(m_vProgressBar);
		this.addView(m_vTitleRightView);
	}
	
	@Override
	public void setLeftViewType(int nType) {
		String sValue = "";
		int nDrawableID = 0;
		
		switch (nType) {
			case 0:// 有搜索
				sValue = "";
				nDrawableID = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarsearchbackground");
				break;
			case 1:
				sValue = "";
				nDrawableID = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarmodifytextsizebg");
				break;
			case 2:
				nDrawableID = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
				sValue = "订阅";
				break;
			case 3:
				sValue = "";
				nDrawableID = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebareditbackground");
				break;
			case 4:// 我要开户
				nDrawableID = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
				sValue = "我要开户";
				break;
			case 5:// 在线客服
				nDrawableID = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
				sValue = "在线客服";
				break;
			case 6://筛选
				nDrawableID = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
				sValue = "筛选";
				break;
			case 10:
				sValue = "返回";
				nDrawableID = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
				break;
			case 11:
				sValue = "";
				nDrawableID = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
				break;
			case 12:
			case 13:
			case 14:
				break;
			case 15:
				nDrawableID = TztDealSystemView.getDrawabelID(getContext(), "tzt_titlebarbtnbackground");
				sValue = "查看地图";
				break;
			// An unknown type such as 7 hides the left view and returns before touching the
			// params, so the previous type stays recorded.
			default:
				m_vTitleLeftView.setVisibility(View.INVISIBLE);
				return;
		} // switch (nType) {
		getLeftViewParams().setViewType(nType);
		getLeftViewParams().setViewBackGroundID(nDrawableID);
		getLeftViewParams().setTextValue(sValue);
	}
}
