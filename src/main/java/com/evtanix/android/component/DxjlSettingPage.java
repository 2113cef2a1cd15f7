package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.RedTipTextView;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;

import unnamed.DxjlSettingPageClickListener;
import unnamed.ItemInfo2;
import unnamed.DxjlSettingModel;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.util.HexinCBASUtil;
import unnamed.DxjlSettings;

/**
 *	 定向公告设置  页面
 */
public class DxjlSettingPage extends LinearLayout 
implements View.OnClickListener, ComponentContainer {

	/**
	 * 头部item
	 */
	private DxjlItemView itemView;
	/**
	 * 开通定向公告
	 */
	private View openButton;
	/**
	 * 提示文字
	 */
	private RedTipTextView redTipText;	
	/**
	 * item列表容器
	 */
	private LinearLayout itemContainer;
	/**
	 * 定向总开关 text
	 */
	private TextView titleText;
	
	/**
	 * Static entry point so an outside listener can trigger the private save.
	 */
	public static void saveSettingsFor(DxjlSettingPage settingPage){
		settingPage.saveSettings();
	}
	
	public DxjlSettingPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DxjlSettingPage(Context context) {
		super(context);
	} 
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
		initTheme();
	}
	
	private void initViews(){
		
		itemView = (DxjlItemView)findViewById(R.id.switcher_item);
		
		openButton = findViewById(R.id.open_button);
		openButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.dxjl_enable_text);
		
		itemContainer = (LinearLayout)findViewById(R.id.detail_container);
		
		redTipText = (RedTipTextView) findViewById(R.id.dxjl_setting_text);
		//设置页面 提示
		boolean showDeclare = DxjlSettings.isShowDeclare();
		// The red tip shows until the declaration is marked as shown, which happens on the first
		// open-button click.
		redTipText.setRedTipVisibility(!showDeclare?VISIBLE:GONE);
		
		//top bottom mode
		boolean topMode = DxjlSettings.isTopModeEnabled();
		
		String title = getResources().getString(R.string.DXJL_SUMMARY_SWITCHER_TEXT);
		// The header row's switch shows top mode, not a notice type. It has no permission flag and
		// uses type -1.
		DxjlSettingModel model = new DxjlSettingModel(title, false, topMode, -1);
		model.setSelected(false);
		
		itemView.initData(model);
		// The header row's divider is hidden whatever the model says, because initData has just
		// set it.
		itemView.findViewById(R.id.dxjl_setting_line).setVisibility(GONE);
		populateItems();
		
	}
	
	/**
	 * 皮肤 初始化
	 */
	public void initTheme() {

		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.dxjl_page_bg_color));
		
		itemView.initTheme();
		
		int lineColor = ThemeManager.getColor(getContext(),
				R.color.dxjl_divider_color);
		findViewById(R.id.separate_line_1).setBackgroundColor(lineColor);
		findViewById(R.id.divider_line).setBackgroundColor(lineColor);
		findViewById(R.id.title_divider_line1).setBackgroundColor(lineColor);
		findViewById(R.id.title_divider_line2).setBackgroundColor(lineColor);
		
		((TextView)findViewById(R.id.dxjl_setting_title)).setTextColor(ThemeManager.getColor(getContext(),
				R.color.new_gray));
		titleText.setTextColor(ThemeManager.getColor(getContext(),
				R.color.new_gray));
		titleText.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.button_first_selector));
		
		openButton.setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.red_C52714));

		redTipText.setTextColor(ThemeManager.getColor(getContext(),
				R.color.dxjl_item_title_color));

		findViewById(R.id.dxjl_img).setBackgroundResource(
				ThemeManager.getDrawableRes(getContext(), R.drawable.dxjl_dlg_close));
	}
	
	/**
	 * Builds one row per extendedTypes entry, in array order. A row is checked when its type
	 * appears in the saved list.
	 */
	private void populateItems(){
		List<Integer> openItems = DxjlSettings.loadTypeSettings();
		int[] extendedTypes = DxjlSettings.extendedTypes;
		List<DxjlSettingModel> modelList = new ArrayList<DxjlSettingModel>();
		boolean typeChecked;
		for(int i=0;i<extendedTypes.length;i++){
			int type = extendedTypes[i];
			typeChecked = openItems.contains(type);//是否开启
			String title = DxjlSettings.getTypeName(type);
			boolean permission = DxjlSettings.isLevel2Type(type);
			
			DxjlSettingModel model = new DxjlSettingModel(title,permission,typeChecked,type);
			modelList.add(model);
		}
		
		// Clearing first means calling this again rebuilds the rows instead of adding duplicates.
		itemContainer.removeAllViews();
		
		DxjlItemView detailItemView;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		
		int itemHeight = getResources().getDimensionPixelSize(R.dimen.dxjl_setting_item_height);
		for(DxjlSettingModel model:modelList){
			detailItemView = (DxjlItemView) inflater.inflate(R.layout.dxjl_setting_item_view, null);
			detailItemView.initData(model);
			itemContainer.addView(detailItemView, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					itemHeight));
		}
		
	}
	

	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	private View getRightSheZhiView(){
		Context context = getContext();
		TextView shuoMing = new TextView(getContext());
		shuoMing.setText(getResources().getString(R.string.title_bar_help_info));
		shuoMing.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.all_text_size_level_3));
		shuoMing.setTextColor(ThemeManager.getColor(getContext(), R.color.white_ff2f3031));
		
		LinearLayout.LayoutParams lpShareView = new LinearLayout.LayoutParams(
				context.getResources().getDimensionPixelSize(R.dimen.dxjl_right_view_width_high),
				context.getResources().getDimensionPixelSize(R.dimen.dxjl_right_view_width_wide));
		lpShareView.gravity = Gravity.CENTER_VERTICAL;
		shuoMing.setGravity(Gravity.CENTER);
		shuoMing.setLayoutParams(lpShareView);
		shuoMing.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dxjl_buttom_selector));
		shuoMing.setOnClickListener(new DxjlSettingPageClickListener(this));
		return shuoMing;
	}
	
	/**
	 * 保存 定向公告设置信息
	 */
	private void saveSettings() {
		int size = itemContainer.getChildCount();
		
		boolean settted = false;
		List<Integer> selectedTypes = new ArrayList<Integer>();
		
		// Builds a key such as "fenshi_pankou_dxjl_set.top^A^B^", where A and B are the type codes
		// of the rows switched on.
		StringBuffer logKey = new StringBuffer("fenshi_pankou_dxjl_set");
		
		boolean switcherOpened = itemView.isOpened();
		// Top mode is written on every save. The type list below is written only when some row
		// differs from its loaded state.
		DxjlSettings.setTopMode(switcherOpened);
		logKey.append(".");
		if(switcherOpened){
			logKey.append("top").append("^");
		}else{
			logKey.append("bottom").append("^");
		}
		
		for(int i=0;i<size;i++){
			// Every child is cast to DxjlItemView, so the container must hold only rows added by
			// populateItems.
			DxjlItemView item = (DxjlItemView) itemContainer.getChildAt(i);
			boolean isOpen = item.isOpened();
			DxjlSettingModel model = item.getDxjlSettingModel();
			if(null!=model && isOpen){
				// Types are collected in row order, which matches the order of extendedTypes.
				selectedTypes.add(model.getType());
				logKey.append(DxjlSettings.getTypeCode(model.getType())).append("^");
			}
			if(model.isChecked()!=isOpen){
				settted = true;
			}
		}
		//设置项改变时
		if(settted){
			DxjlSettings.saveTypeSettings(selectedTypes);
		}
		
		// Always true, because the mode branch already appended text ending in "^". The deletion
		// drops that trailing separator, so "…set.top^A^" becomes "…set.top^A". With no rows on,
		// it becomes "…set.top".
		if(logKey.length()>0){
			logKey.deleteCharAt(logKey.length()-1);
			HexinCBASUtil.sendStatBehavior(
					0, logKey.toString(),
					null, false);
		}
		
	}
	
	/**
	 * 获取 开通方法
	 */
	private void sendOpenRequest(){
		MiddlewareProxy.executorAction(new EQGotoFrameAction(
				1, 2943));
	}
	
	
	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onComponentContainerForeground() {

	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerRemove() {
		// Leaving the page is what saves the settings. There is no separate confirm step.
		saveSettings();
	}

	
	@Override
	public void onClick(View v) {
		// Only openButton is registered with this listener, so every click here is the open
		// action. The click clears the red tip for good.
		DxjlSettings.markShowDeclare();
		redTipText.setRedTipVisibility(GONE);
		
		int buyWay = 1;
		String logKey = "skills";
		String screen = null;
		String  recommendKeyValue = "free_kaitong_dxjl";
		ItemInfo2 paraInfo = new ItemInfo2(
				String.valueOf(2943), null, recommendKeyValue);
		HexinCBASUtil.sendStatLog(buyWay, logKey, true,
				screen, null, paraInfo);

		sendOpenRequest();
	}


}
