/*
 * Renders one row of the notice settings list, with a title, a hint icon, a switch and a divider,
 * all filled from a DxjlSettingModel. initData copies the model into the views, while isOpened
 * reads the live switch, which can differ from the model's checked value; DxjlSettingPage compares
 * the two to detect changes. Turning the switch on for a level-2 type without permission flips it
 * back and sends the user to that type's web page.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXSwitchButton;

import com.evtanix.android.component.model.CbasJumpPageModel;
import unnamed.DxjlSettingModel;
import com.evtanix.util.HexinCBASUtil;
import unnamed.DxjlSettings;

/**
 *   定向公告   类型条目
 */
public class DxjlItemView extends RelativeLayout 
implements HXSwitchButton.OnChangedListener{

	private TextView titleText;
	private HXSwitchButton switchButton;
	private ImageView iconView;
	private View dividerView;
	
	/**
	 * Holds the model given to initData; it is not updated when the switch flips, so it keeps the
	 * initial checked state.
	 */
	private DxjlSettingModel settingModel;
	
	public DxjlItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DxjlItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DxjlItemView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	private void initViews(){
		
		// The same background and colours are set again in initTheme, which re-applies them after
		// a theme change.
		setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_first_selector));
		
		titleText = (TextView)findViewById(R.id.dxjl_title_text);
		titleText.setTextColor(ThemeManager.getColor(getContext(), R.color.new_gray));
		
		switchButton =(HXSwitchButton) findViewById(R.id.switch_button);
		switchButton.setOnChangedListener(this);
		
		iconView = (ImageView)findViewById(R.id.hint);
		dividerView =  findViewById(R.id.dxjl_setting_line);
		
		dividerView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.dxjl_divider_color));
		
	}
	
	
	/**
	 * Needs onFinishInflate to have run, since it uses the view fields. A null model leaves the
	 * views unchanged and makes getDxjlSettingModel return null.
	 */
	public void initData(DxjlSettingModel model){
		
		this.settingModel = model;
		
		if(this.settingModel!=null){
			titleText.setText(this.settingModel.getTitle());
			iconView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dxjl_icon));
			iconView.setVisibility(this.settingModel.isIconVisible()?VISIBLE:GONE);
			
			switchButton.setChecked(this.settingModel.isChecked());
			
			dividerView.setVisibility(this.settingModel.isDividerVisible()?VISIBLE:GONE);
			
		}
	}
	
	public DxjlSettingModel getDxjlSettingModel(){
		return this.settingModel;
	}
	
	/**
	 * Reads the switch's current state, not the model's stored value.
	 */
	public boolean isOpened(){
		return switchButton.isChecked();
	}
	
	public void initTheme(){
		setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_first_selector));
		dividerView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.dxjl_divider_color));
		titleText.setTextColor(ThemeManager.getColor(getContext(), R.color.new_gray));
	}

	@Override
	public void onChanged(HXSwitchButton v, boolean checkState) {
		// Only switching on is checked, and switching off passes without action. With no model the
		// type is -1, and that is what gets tested.
		if(checkState){
			int type = -1;
			if(settingModel!=null){
				type = settingModel.getType();
			}
			if(DxjlSettings.isLevel2Type(type)&&!DxjlSettings.hasPermission()){
				// Flipping the switch back first means the row ends up off, so a later save does
				// not record the type as selected.
				switchButton.setChecked(false);
				final String stockId = DxjlSettings.getTypeCode(type);
				final String stockTag = DxjlSettings.getTypeTag(type);
				// Logs a page jump with the type's code and tag, then opens the common browser at
				// the type's URL with a title from resources.
				HexinCBASUtil.sendStandardJumpPageCbas(1, stockId, true, null,
					new CbasJumpPageModel(String.valueOf(2804),
								 null, stockTag));
				DxjlSettings.openCommonBrowser(DxjlSettings.getTypeUrl(type),getResources().getString(R.string.DXJL_SET_BROWSER_TITLE));
			}
		}
	
	}

	

}
