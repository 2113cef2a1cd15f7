/*
 * Draws a row of four tab layouts and marks one as selected by its background color.
 * onFinishInflate must run first: it finds the four children, makes this view their click
 * listener, loads the tab titles and marks the first tab as selected. A click recomputes the
 * shared tabColors array, repaints all four backgrounds and hands the clicked tab's title to the
 * registered TopClickListener. initTheme repaints from the same array and resets the text colors.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

public class NewsLhggTopView extends LinearLayout implements View.OnClickListener{
	private LinearLayout firstTab;
	private LinearLayout secondTab;
	private LinearLayout thirdTab;
	private LinearLayout fourthTab;
	private String[] tabTitles;
	private TopClickListener clickListener;
	/**
	 * Background color for each tab, indexed 0 to 3 in the order first, second, third, fourth;
	 * selectTab rewrites it and updateTabColors applies it.
	 */
	private int[] tabColors;
	
	public NewsLhggTopView(Context context) {
		super(context);
	}

	public NewsLhggTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		firstTab = (LinearLayout) findViewById(R.id.first_layout);
		secondTab = (LinearLayout) findViewById(R.id.second_layout);
		thirdTab = (LinearLayout) findViewById(R.id.third_layout);
		fourthTab = (LinearLayout) findViewById(R.id.forth_layout);
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		thirdTab.setOnClickListener(this);
		fourthTab.setOnClickListener(this);
		// onClick reads these titles by tab position, so the array needs at least four titles.
		tabTitles = getResources().getStringArray(R.array.lhgg_tab_title);
		
		tabColors = new int[] {
				ThemeManager.getColor(getContext(), R.color.list_headerselected_bg),
				ThemeManager.getColor(getContext(), R.color.list_headernoselected_bg),
				ThemeManager.getColor(getContext(), R.color.list_headernoselected_bg),
				ThemeManager.getColor(getContext(), R.color.list_headernoselected_bg)
		};
		
	}

	public void initTheme() {
		// Repaints from tabColors, so the tab chosen last stays highlighted after a theme change.
		updateTabColors();
		((TextView)firstTab.findViewById(2131560112)).setTextColor(ThemeManager.getColor(getContext(), R.color.list_headertext_bg));
		((TextView)secondTab.findViewById(2131560114)).setTextColor(ThemeManager.getColor(getContext(), R.color.list_headertext_bg));
		((TextView)fourthTab.findViewById(2131560118)).setTextColor(ThemeManager.getColor(getContext(), R.color.list_headertext_bg));
		((TextView)thirdTab.findViewById(2131560116)).setTextColor(ThemeManager.getColor(getContext(), R.color.list_headertext_bg));
	}
	
	@Override
	public void onClick(View v) {
		int index = 0;
		// Without a listener a click changes nothing, not even the highlight; a view id that
		// matches no case keeps index 0 and acts as the first tab.
		if (clickListener != null) {
			switch (v.getId()) {
			case R.id.first_layout: //默认便是第一个，不设置
				break;
			case R.id.second_layout:
				index = 1;
				break;
			case R.id.third_layout:
				index = 2;
				break;
			case R.id.forth_layout:
				index = 3;
				break;
			default:
				break;
			}
			// Example: a click on the second tab gives index 1, tabColors becomes unselected,
			// selected, unselected, unselected, and then the listener receives tabTitles[1].
			selectTab(index);
			updateTabColors();
			clickListener.doClick(tabTitles[index]);
		}
	}
	
	/**
	 * 将被点击的标签设为选中颜色，其余标签设为未选中颜色
	 */
	private void selectTab(int index){
		// Colors are read from ThemeManager on every call, so a selection made after a theme
		// change uses the current theme.
		for (int i = 0; i < tabColors.length; i++) {
			if (i == index) {
				tabColors[i] = ThemeManager.getColor(getContext(), R.color.list_headerselected_bg);
			} else {
				tabColors[i] = ThemeManager.getColor(getContext(), R.color.list_headernoselected_bg);
			}
		}
	}
	
	private void updateTabColors(){
		firstTab.setBackgroundColor(tabColors[0]);
		secondTab.setBackgroundColor(tabColors[1]);
		thirdTab.setBackgroundColor(tabColors[2]);
		fourthTab.setBackgroundColor(tabColors[3]);
	}
	
	public void setILhggTopClickListener(TopClickListener l){
		clickListener = l;
	}
	
	public interface TopClickListener {
		public void doClick(String showTitle);
	}
	
}
