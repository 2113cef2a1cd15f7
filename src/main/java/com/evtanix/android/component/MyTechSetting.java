/*
 * Builds a settings page for technical indicators. After inflation it binds its child views, sets
 * switch states from values stored through SPConfig, and applies theme colours. onForeground
 * attaches listeners and loads the visible indicator list from MyTechDataManager into techItems,
 * which TechAdapter shows in a drag-sortable list. Reordering sets changed, and saveChangeLocal
 * writes the new order and deletions back to MyTechDataManager and sets the runtime change flag;
 * saveDataToCloud calls saveTech only while that flag is set. Row clicks and header drag icons all
 * go through executeTechAction, which saves pending edits first and then goes to frame 1723 with a
 * position parameter.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXSwitchButtonNew;
import com.evtanix.android.view.RedTipTextView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.LogUtils;
import unnamed.MyTechAccessibilitySwitchListener;
import unnamed.MyTechSettingSwitchListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.service.MyTechDataManager;
import unnamed.PopupHelper;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.config.SPConfig;
import unnamed.TechSettingItemClickListener;
import unnamed.TechSettingRemoveItemListener;
import unnamed.TechSettingSwitchListener;
import unnamed.TechSettingToggleListener;
import com.evtanix.app.UserInfo;

public class MyTechSetting extends RelativeLayout implements View.OnClickListener, Component, ComponentContainer
{
	/**
	 * Log tag used by saveChangeLocal when it records deleted indicator names.
	 */
	public static final String TAG = "curvedata";
	/**
	 * Prefix for log messages, naming the method that logged them.
	 */
	public static final String C_TAG = "MyTechSetting";

	private DragSortListView listView;
	private RelativeLayout bottomRow;
	private TechAdapter adapter;
	/**
	 * Never assigned in this class and only null-checked: onBackground cancels and dismisses it,
	 * and onRemove releases it.
	 */
	private PopupHelper pageListener;
	/**
	 * Rows shown by TechAdapter, in display order; loadTechItems rebuilds it and moveItem reorders
	 * it in place, and saveChangeLocal turns each item's subtitle back into a stored struct.
	 */
	private ArrayList<TechItem> techItems = new ArrayList<TechItem>();
	/**
	 * Set by moveTechItem and cleared by saveChangeLocal; while it is false and deletedTechNames
	 * is empty, saveChangeLocal does nothing.
	 */
	private boolean changed = false;
	/**
	 * Names whose structs saveChangeLocal puts on the delete list; the list is emptied after each
	 * save.
	 */
	private ArrayList<String> deletedTechNames = new ArrayList<String>();
	/**
	 * Inflated only on big screens, so they stay null elsewhere; applyTheme links their drag icons
	 * to positions 1 and 2.
	 */
	private View headerViewTop;
	private View headerViewBottom;
	private RelativeLayout techHeader;
	private ImageView techHeaderIcon;
	private RedTipTextView addTechTip;
	private LinearLayout contentLayout;
	private LinearLayout headerRow;
	private LinearLayout mainRow;
	private LinearLayout klineDkRow;
	private LinearLayout kgapRow;
	private LinearLayout techItemRow;

	private RelativeLayout cfqHeaderRow;
	private RelativeLayout cfqEnableRow;
	private RelativeLayout cfqDisableRow;
	private ImageView cfqOnIcon;
	private ImageView cfqOffIcon;

	private RedTipTextView kgapTip;

	private HXSwitchButtonNew mainSwitch;
	private HXSwitchButtonNew kgapSwitch;
	private HXSwitchButtonNew costLineSwitch;
	private HXSwitchButtonNew klineDkSwitch;
	private RedTipTextView klineDkTip;

	// 供包外的监听器类访问本页状态的入口
	public static HXSwitchButtonNew accessMainSwitch(MyTechSetting setting)
	{
		return setting.mainSwitch;
	}

	public static void accessSaveKgapState(MyTechSetting setting, int state)
	{
		setting.saveKgapState(state);
	}

	public static void accessApplyKlineDkSetting(MyTechSetting setting, boolean state)
	{
		setting.applyKlineDkSetting(state);
	}

	public static HXSwitchButtonNew accessKlineDkSwitch(MyTechSetting setting)
	{
		return setting.klineDkSwitch;
	}

	public static void accessExecuteTechAction(MyTechSetting setting, int position)
	{
		setting.executeTechAction(position);
	}

	public static void accessSaveCostLineState(MyTechSetting setting, boolean state)
	{
		setting.saveCostLineState(state);
	}

	public static HXSwitchButtonNew accessKgapSwitch(MyTechSetting setting)
	{
		return setting.kgapSwitch;
	}

	public static void accessDismissKgapTip(MyTechSetting setting)
	{
		setting.dismissKgapTip();
	}

	/**
	 * Hands out the live list, not a copy, so a caller's edits change what the adapter shows and
	 * what saveChangeLocal writes.
	 */
	public static ArrayList<TechItem> accessTechItems(MyTechSetting setting)
	{
		return setting.techItems;
	}

	/**
	 * Names a caller adds here make the next saveChangeLocal take its save path even if no row was
	 * dragged.
	 */
	public static ArrayList<String> accessDeletedTechNames(MyTechSetting setting)
	{
		return setting.deletedTechNames;
	}

	public MyTechSetting(Context context)
	{
		super(context);
	}

	public MyTechSetting(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyTechSetting(Context context, AttributeSet attrs, int arg2)
	{
		super(context, attrs, arg2);
	}

	/**
	 * bindViews has to run first because refreshRedTips and applyTheme use the fields it sets;
	 * listeners are attached later, in onForeground.
	 */
	@Override
	protected void onFinishInflate()
	{
		bindViews();
		refreshRedTips();
		applyTheme();
		super.onFinishInflate();
	}

	private void bindViews()
	{
		techHeader = (RelativeLayout) findViewById(R.id.indexintro_row);
		contentLayout = (LinearLayout) findViewById(R.id.zhibiao_content);
		listView = (DragSortListView) findViewById(R.id.list_view_tech);
		// Both header rows are added before setAdapter, which older ListView versions require for
		// header views.
		if (listView != null)
		{
			adapter = new TechAdapter();
			listView.setItemsCanFocus(false);
			listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.hxui_common_selector_cell_bg));
			listView.setDividerHeight(0);
			listView.setItemsCanFocus(false);
			listView.setFloatViewBackGroundDrawableRes(ThemeManager.getDrawableRes(getContext(),R.drawable.hxui_common_selector_cell_bg));
			// The two header rows count in getHeaderCount, so on big screens they add to the list
			// height and to the total count passed to each row view.
			if (HexinUtils.isBigScreen())
			{
				headerViewTop = inflate(getContext(),R.layout.technical_setting_top_item, null);
				headerViewTop .setBackgroundColor(ThemeManager.getColor(getContext(),R.color.zxg_detail_hsjy_bg_color_level2));
				headerViewBottom = inflate(getContext(),R.layout.technical_setting_top_item, null);
				headerViewBottom.setBackgroundColor(ThemeManager.getColor(getContext(),R.color.zxg_detail_hsjy_bg_color_level2));
				listView.addHeaderView(headerViewTop);
				listView.addHeaderView(headerViewBottom);
			}
			listView.setAdapter(adapter);
		}

		// From here on contentLayout and the rows found inside it must exist, because they are
		// used without null checks.
		headerRow = (LinearLayout) contentLayout.findViewById(R.id.headerRow);
		mainRow = (LinearLayout) contentLayout.findViewById(R.id.main_index_layout);
		cfqOnIcon = ((ImageView) contentLayout.findViewById(R.id.radio_selected));
		cfqOffIcon = ((ImageView) contentLayout.findViewById(R.id.radio_selected_down));
		cfqOnIcon.setVisibility(View.GONE);
		cfqOffIcon.setVisibility(View.GONE);
		cfqHeaderRow = ((RelativeLayout) contentLayout.findViewById(R.id.cfqsetRow));
		cfqEnableRow = ((RelativeLayout)contentLayout.findViewById(R.id.none_quan_row));
		cfqDisableRow = ((RelativeLayout)contentLayout.findViewById(R.id.pre_quan_row));
		cfqEnableRow.setClickable(true);
		cfqDisableRow.setClickable(true);
		bottomRow = (RelativeLayout) contentLayout.findViewById(R.id.gerenRow);
		mainRow = (LinearLayout) contentLayout.findViewById(R.id.main_index_layout);
		mainSwitch = (HXSwitchButtonNew) contentLayout.findViewById(R.id.main_quxian_switch);
		// The moving-average switch mirrors the application-wide flag rather than a value stored
		// through SPConfig.
		if(HexinApplication.getInstance().isKlineAverageOpen()){
			mainSwitch.setChecked(true);
			mainSwitch.setContentDescription(getContext().getString(R.string.accessibility_pushswitch_kline_ma_opened));
		}else{
			mainSwitch.setChecked(false);
			mainSwitch.setContentDescription(getContext().getString(R.string.accessibility_pushswitch_kline_ma_closed));
		}
		techHeaderIcon = (ImageView)techHeader.findViewById(R.id.indexintro_icon);
		klineDkRow = (LinearLayout) contentLayout.findViewById(R.id.indexintro_efftivate);
		klineDkSwitch=(HXSwitchButtonNew) contentLayout.findViewById(R.id.klt_efftivate_swich);
		klineDkTip = (RedTipTextView) contentLayout.findViewById(R.id.tv_efftivate);
		klineDkTip.setDrawMid(true);
		kgapRow = (LinearLayout) contentLayout.findViewById(R.id.indexintro_kgap);
		kgapSwitch=(HXSwitchButtonNew) contentLayout.findViewById(R.id.kgap_swich);

		// Kgap is off unless the stored value is exactly 1; a missing value reads as 0.
		if (isKgapEnabled())
		{
			kgapSwitch.setChecked(true);
			kgapSwitch.setContentDescription(getContext().getString(R.string.accessibility_pushswitch_kgap_opened));
		}
		else
		{
			kgapSwitch.setChecked(false);
			kgapSwitch.setContentDescription(getContext().getString(R.string.accessibility_pushswitch_kgap_closed));
		}
		addTechTip = (RedTipTextView) techHeader.findViewById(R.id.tv_addtech);
		kgapTip = (RedTipTextView) contentLayout.findViewById(R.id.tv_kgap);
		addTechTip.setDrawMid(true);

		kgapTip.setDrawMid(true);
		techItemRow = (LinearLayout) contentLayout.findViewById(R.id.indexintro_modify_item);
		costLineSwitch = (HXSwitchButtonNew) contentLayout.findViewById(R.id.hx_swich_costline);
		// The cost-line switch defaults to on, because isCostLineEnabled reads a missing value as
		// 1.
		costLineSwitch.setChecked(isCostLineEnabled());
		// When the middleware does not support the cost line, its whole section is hidden, but the
		// switch still gets a checked state.
		if (!MiddlewareProxy.supportTechCostLine())
		{
			contentLayout.findViewById(R.id.zhibiao_content_costline).setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on every onForeground: row clicks go to onClick, and each switch gets a listener object
	 * that holds this page.
	 */
	private void bindListeners()
	{
		techHeader.setOnClickListener(this);
		mainRow.setOnClickListener(this);
		klineDkRow.setOnClickListener(this);
		kgapRow.setOnClickListener(this);
		techItemRow.setOnClickListener(this);
		cfqEnableRow.setOnClickListener(this);
		cfqDisableRow.setOnClickListener(this);
		mainSwitch.setOnChangedListener(new MyTechSettingSwitchListener(MyTechSetting.this));
		klineDkSwitch.setOnChangedListener(new MyTechAccessibilitySwitchListener(MyTechSetting.this));
		kgapSwitch.setOnChangedListener(new TechSettingToggleListener(MyTechSetting.this));
		costLineSwitch.setOnChangedListener(new TechSettingSwitchListener(MyTechSetting.this));
		listView.setOnDragScrollListener((DragSortListView.j) findViewById(R.id.deteter));
	}

	/**
	 * Runs from onBackground so that the page's rows and switches stop reacting while it is in the
	 * background.
	 */
	private void unbindListeners()
	{
		techHeader.setOnClickListener(null);
		mainRow.setOnClickListener(null);
		klineDkRow.setOnClickListener(null);
		kgapRow.setOnClickListener(null);
		techItemRow.setOnClickListener(null);
		mainSwitch.setOnChangedListener(null);
		kgapSwitch.setOnChangedListener(null);
		klineDkSwitch.setOnChangedListener(null);
		cfqEnableRow.setOnClickListener(null);
		cfqDisableRow.setOnClickListener(null);
		listView.setOnDragScrollListener(null);
	}

	/**
	 * A temporary user is sent to another activity and nothing is saved; this matches
	 * saveKlineDkState, which could not store anything without a user id.
	 */
	private void applyKlineDkSetting(boolean state)
	{
		if (MiddlewareProxy.isUserInfoTemp())
		{
			MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
		}
		else
		{
			// Marks the dk red tip as seen so refreshRedTips keeps it hidden from now on.
			SPConfig.saveBooleanSPValue(getContext(), "_sp_addtechguid_tip", "kline_dk_zhibiao_tip", true);// 关闭“开”的红点提示。
			if (klineDkTip != null)
			{
				klineDkTip.setRedTipVisibility(View.INVISIBLE);
			}
			saveKlineDkState(state ? 1 : 0);
		}
	}

	/**
	 * Stores 1 or 0; isCostLineEnabled treats only 1 as on.
	 */
	private void saveCostLineState(boolean state)
	{
		SPConfig.saveIntSPValue(getContext(), "sp_costline_setting", "sp_tech_costline_state", state ? 1 : 0);
	}

	/**
	 * Each red dot stays visible until its boolean under "_sp_addtechguid_tip" becomes true; the
	 * add-indicator key depends on screen size in the same way as in onClick.
	 */
	private void refreshRedTips()
	{
		String spKeyAddTech = (HexinUtils.isBigScreen() ? "addtechguid_tip" : "addtechguid_cje_tip");
		if (!SPConfig.getBooleanSPValue(getContext(), "_sp_addtechguid_tip", spKeyAddTech, false))
		{
			addTechTip.setRedTipVisibility(View.VISIBLE);
		}
		else
		{
			addTechTip.setRedTipVisibility(View.INVISIBLE);
		}
		if (!SPConfig.getBooleanSPValue(getContext(), "_sp_addtechguid_tip", "kline_dk_zhibiao_tip", false))
		{
			klineDkTip.setRedTipVisibility(View.VISIBLE);
		}
		else
		{
			klineDkTip.setRedTipVisibility(View.INVISIBLE);
		}
		if (!SPConfig.getBooleanSPValue(getContext(), "_sp_addtechguid_tip", "kgaptechguid_tip", false))
		{
			kgapTip.setRedTipVisibility(View.VISIBLE);
		}
		else
		{
			kgapTip.setRedTipVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Keeps exactly one of the two radio icons visible; true shows cfqOnIcon.
	 */
	private void setCFQBtnTheme(boolean isQFQ)
	{
		if (isQFQ)
		{
			cfqOnIcon.setVisibility(View.VISIBLE);
			cfqOffIcon.setVisibility(View.GONE);
		}
		else
		{
			cfqOnIcon.setVisibility(View.GONE);
			cfqOffIcon.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Takes every colour and drawable from ThemeManager, so a theme change only shows up after
	 * this method runs again.
	 */
	private void applyTheme()
	{
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.app_white_bg));
		// 复权相关的样式
		((TextView) cfqHeaderRow.findViewById(R.id.cfq_maintxt)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_sub_txt_heavy));
		TextView nn = (TextView) contentLayout.findViewById(R.id.none_power_maintxt);
		TextView pp = (TextView) contentLayout.findViewById(R.id.pre_power_maintxt);
		nn.setTextColor(ThemeManager.getColor(getContext(), R.color.text_txt_heavy));
		pp.setTextColor(ThemeManager.getColor(getContext(), R.color.text_txt_heavy));

		kgapTip.setTextColor(ThemeManager.getColor(getContext(), R.color.text_txt_heavy));

		// Only cfq type 10 shows the on icon; any other stored type shows the off icon.
		if (MiddlewareProxy.getmRuntimeDataManager().getCfqSetting().getCfqType() == 10)
		{
			setCFQBtnTheme(true);
		}
		else
		{
			setCFQBtnTheme(false);
		}
		int bgColor = ThemeManager.getColor(getContext(), R.color.zxg_detail_hsjy_bg_color_level2);
		((TextView) contentLayout.findViewById(R.id.indexintro_maintxt)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_txt_heavy));
		klineDkTip.setTextColor(ThemeManager.getColor(getContext(), R.color.text_txt_heavy));

		cfqHeaderRow.setBackgroundColor(bgColor);
		headerRow.setBackgroundColor(bgColor);
		bottomRow.setBackgroundColor(bgColor);
		((RelativeLayout)contentLayout.findViewById(R.id.freshRow)).setBackgroundColor(bgColor);
		cfqEnableRow.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.hxui_common_selector_cell_bg_color));
		cfqDisableRow.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.hxui_common_selector_cell_bg_color));

		((TextView) contentLayout.findViewById(R.id.address_maintxt)).setTextColor(
				ThemeManager.getColor(getContext(), R.color.text_sub_txt_heavy));
		((TextView) contentLayout.findViewById(R.id.indexintro_addsub)).setTextColor(
				ThemeManager.getColor(getContext(), R.color.text_txt_heavy));

		listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.hxui_common_selector_cell_bg));
		listView.setBackgroundColor(bgColor);
		techHeader.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.slt_gerenzhongxin_indexintro_bg_hexindai));
		techHeaderIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.myzhibiao_addnew));
		addTechTip.setTextColor(ThemeManager.getColor(getContext(), R.color.red_price));
		int cc = ThemeManager.getColor(getContext(), R.color.global_line_spaceline);
		findViewById(R.id.divider_cfq).setBackgroundColor(cc);
		findViewById(R.id.divider_cfq_not).setBackgroundColor(cc);
		findViewById(R.id.divider_modify).setBackgroundColor(cc);
		findViewById(R.id.divider_kgap).setBackgroundColor(cc);
		findViewById(R.id.divider_kgap_down).setBackgroundColor(cc);
		findViewById(R.id.divider_paramsettiing).setBackgroundColor(cc);
		if (headerViewTop != null)
		{
			ImageView drag1 = (ImageView) headerViewTop.findViewById(R.id.img_drag);
			drag1.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.list_tip_drag));
			// Tapping the top header's drag icon calls executeTechAction(1), the same call as the
			// img_drag case in onClick.
			drag1.setOnClickListener(new PositionClickListener(1));
			drag1.setContentDescription(getContext().getString(R.string.accessibility_common_move_to_top) + getContext().getString(R.string.accessibility_common_title_curve));
			TextView txt1 = (TextView) headerViewTop.findViewById(R.id.txt_item);
			txt1.setTextColor(ThemeManager.getColor(getContext(), R.color.text_txt_heavy));
			headerViewTop.findViewById(R.id.view_bottom_line).setBackgroundColor(
					ThemeManager.getColor(getContext(), R.color.global_line_spaceline));
		}
		if (headerViewBottom != null)
		{
			ImageView drag2 = (ImageView) headerViewBottom.findViewById(R.id.img_drag);
			drag2.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.list_tip_drag));
			// The bottom header's icon passes position 2.
			drag2.setOnClickListener(new PositionClickListener(2));
			drag2.setContentDescription(getContext().getString(R.string.stock_info_tech_item_move_to_bottom) + getContext().getString(R.string.accessibility_common_title_curve));
			TextView txt2 = (TextView) headerViewBottom.findViewById(R.id.txt_item);
			txt2.setText(R.string.stock_info_tech_item_move_to_bottom);
			txt2.setTextColor(ThemeManager.getColor(getContext(), R.color.text_txt_heavy));
			headerViewBottom.findViewById(R.id.view_bottom_line).setBackgroundColor(
					ThemeManager.getColor(getContext(), R.color.global_line_spaceline));
		}
	}

	/**
	 * Returns early when the map is null or the show list is null or empty; techItems then keeps
	 * its previous contents and the list is not refreshed.
	 */
	private void loadTechItems()
	{
		MyTechDataManager netTechManager = MyTechDataManager.getInstance();
		LinkedList<MyTechDataManager.TechStruct> usedNetTechList = netTechManager.getShowTechList();
		HashMap<String, MyTechDataManager.TechItem> items = netTechManager.getTechStructMap();
		if (items == null)
		{
			return;
		}
		if (usedNetTechList == null || usedNetTechList.size() <= 0)
		{
			return;
		}
		techItems.clear();
		// Keeps the show-list order but skips KLINE, charged indicators when they are hidden, VOL
		// and CHENGJIAOE on big screens, and any name missing from the map. For example, a show
		// list of [KLINE, MACD, VOL, KDJ] on a big screen gives [MACD, KDJ].
		for (MyTechDataManager.TechStruct netTech : usedNetTechList)
		{
			String key = netTech.getTechName();

			if ("KLINE".equals(key))
			{
				continue;// 过滤掉K线
			}

			if (MiddlewareProxy.isHideChargeIndex())
			{ // 过滤掉收费指标
				if (MiddlewareProxy.isChargeIndexByKey(key))
				{
					continue;
				}
			}

			// On big screens these two are not listed; saveChangeLocal puts them back right after
			// KLINE.
			if (HexinUtils.isBigScreen() && ("VOL".equals(key) || "CHENGJIAOE".equals(key)))
			{
				continue;
			}
			MyTechDataManager.TechItem item = items.get(key);
			if (item != null)
			{
				// Each item starts unselected; its subtitle is the map's tech key and its index is
				// the tech id.
				TechItem it = new TechItem(key, item.getTechName(), item.getTechKey(), item.getTechId(), false);
				techItems.add(it);
			}
		}
		refreshTechList();
	}

	private String getEffectiveSwitchString()
	{

		StringBuffer result = new StringBuffer();

		return result.toString();
	}

	// 保存复权设置
	private void setCfqState(int cfqState)
	{
		RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
		if (mRuntimeDataManager != null)
		{
			mRuntimeDataManager.getCfqSetting().setCfqType(cfqState);
			SPConfig.saveIntSPValue(getContext(), "sp_cfq_setting", "sp_key_cfq_setting", cfqState);
		}
	}

	// 获取复权设置，默认 0
	private int getCFQState()
	{
		return SPConfig.getIntSPValue(getContext(), "sp_cfq_setting", "sp_key_cfq_setting", 0);
	}

	// 按当前用户保存 K 线 dk 开关状态
	private void saveKlineDkState(int state)
	{
		String id = getCurrentUserId();
		if (!TextUtils.isEmpty(id))
		{
			String xt = "sp_key_kline_dk_setting_" + id;
			SPConfig.saveIntSPValue(getContext(), "sp_cfq_setting", xt, state);
		}
	}

	// 获取当前用户的 K 线 dk 开关状态
	private boolean getKLineDkstate()
	{
		boolean result = false;
		String id = getCurrentUserId();
		if (!TextUtils.isEmpty(id))
		{
			String xt = "sp_key_kline_dk_setting_" + id;
			result = SPConfig.getIntSPValue(getContext(), "sp_cfq_setting", xt, 0) == 1;
		}
		return result;
	}

	/**
	 * Stores the raw state; isKgapEnabled treats only 1 as on.
	 */
	private void saveKgapState(int state)
	{
		SPConfig.saveIntSPValue(getContext(), "sp_cfq_setting", "sp_kgap_setting", state);
	}

	private boolean isKgapEnabled()
	{
		return SPConfig.getIntSPValue(getContext(), "sp_cfq_setting", "sp_kgap_setting", 0) == 1;
	}

	private boolean isCostLineEnabled()
	{
		return SPConfig.getIntSPValue(getContext(), "sp_costline_setting", "sp_tech_costline_state", 1) == 1;
	}

	/**
	 * Returns null for a temporary user or when no user info is available, which makes both dk
	 * methods skip their storage.
	 */
	private String getCurrentUserId()
	{
		String id = null;
		if (!MiddlewareProxy.isUserInfoTemp())
		{
			UserInfo user = MiddlewareProxy.getUserInfo();
			if (user != null)
			{
				id = user.getUserId();
			}
		}
		return id;
	}

	@Override
	public void onClick(View v)
	{
		// Rows that open frame 1723 pass fixed positions: main row 0, dk row -1, kgap row -2,
		// modify row -3.
		switch (v.getId())
		{
		case R.id.main_index_layout:

			executeTechAction(0);
			break;
		// saveChangeLocal must run before saveDataToCloud, because it sets the runtime change flag
		// that saveDataToCloud checks before calling saveTech.
		case R.id.indexintro_row: // 新增指标
			String strAddTegCJ = (HexinUtils.isBigScreen() ? "addtechguid_tip" : "addtechguid_cje_tip");
			SPConfig.saveBooleanSPValue(getContext(), "_sp_addtechguid_tip", strAddTegCJ, true);
			saveChangeLocal();
			saveDataToCloud();
			MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 1725));
			break;
		case R.id.indexintro_efftivate:
			SPConfig.saveBooleanSPValue(getContext(), "_sp_addtechguid_tip", "kline_dk_zhibiao_tip", true);// 关闭“开”的红点提示。
			executeTechAction(-1);
			break;
		case R.id.indexintro_kgap:
			// The kgap red tip is dismissed only after the navigation action has been issued.
			executeTechAction(-2);
			dismissKgapTip();
			break;
		case R.id.indexintro_modify_item:
			executeTechAction(-3);
			break;
		// The none_quan row stores type 10, which applyTheme later shows with the on icon; the
		// pre_quan row stores 0.
		case R.id.none_quan_row:
			setCFQBtnTheme(true);
			setCfqState(10);
			break;
		case R.id.pre_quan_row:
			setCFQBtnTheme(false);
			setCfqState(0);
			break;
		case R.id.img_drag:
			executeTechAction(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Holds a fixed position and forwards it to executeTechAction on each click.
	 */
	public class PositionClickListener implements OnClickListener
	{

		int position = 0;

		public PositionClickListener(int position)
		{
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			executeTechAction(position);
		}

	}

	/**
	 * Empty because view setup happens in onFinishInflate.
	 */
	@Override
	public void onPageFinishInflate()
	{
	}

	@Override
	public void parseRuntimeParam(EQParam data)
	{

	}

	/**
	 * Always returns 0 and ignores its argument.
	 */
	public int OnNotifyProcess(String s)
	{
		return 0;
	}

	/**
	 * Pending list edits are saved before the listeners are detached, so leaving the page keeps
	 * any drag results.
	 */
	@Override
	public void onBackground()
	{
		saveChangeLocal();
		unbindListeners();
		if (pageListener != null)
			pageListener.cancelAndDismiss();
	}

	/**
	 * Builds two lists and hands them to reSetTechList. The delete list holds the structs for
	 * deletedTechNames, last name first, followed by the whole hidden list. The keep list starts
	 * with KLINE, then VOL and CHENGJIAOE on big screens, then techItems in display order. For
	 * example, deleted [MA, BOLL] and items [KDJ, MACD] on a small screen give delete [BOLL, MA,
	 * hidden...] and keep [KLINE, KDJ, MACD].
	 */
	private void saveChangeLocal()
	{
		if (changed || deletedTechNames.size() > 0)
		{
			RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
			if (mRuntimeDataManager != null)
			{
				// This flag makes a later saveDataToCloud call saveTech.
				mRuntimeDataManager.setChangeTech(true);
			}
			MyTechDataManager netTechManager = MyTechDataManager.getInstance();
			LinkedList<MyTechDataManager.TechStruct> publicList = netTechManager.getHideTechList();
			LinkedList<MyTechDataManager.TechStruct> usedNetTechList = netTechManager.getShowTechList();
			LinkedList<MyTechDataManager.TechStruct> userFulTechList = new LinkedList<MyTechDataManager.TechStruct>();
			LinkedList<MyTechDataManager.TechStruct> deleteTechList = new LinkedList<MyTechDataManager.TechStruct>();
			for (int i = deletedTechNames.size() - 1; i >= 0; i--)
			{
				deleteTechList.add(MyTechDataManager.findTechWithName(usedNetTechList, deletedTechNames.get(i)));
				LogUtils.logInfo(TAG, C_TAG+"_saveChangeLocal():DELETE Techs, techname=" + deletedTechNames.get(i));
			}
			deleteTechList.addAll(publicList);
			userFulTechList.add(MyTechDataManager.findTechWithName(usedNetTechList, "KLINE"));
			if (HexinUtils.isBigScreen())
			{
				MyTechDataManager.TechStruct vol = MyTechDataManager.findTechWithName(usedNetTechList, "VOL");
				MyTechDataManager.TechStruct cjl = MyTechDataManager.findTechWithName(usedNetTechList, "CHENGJIAOE");
				// The contains checks stop either struct from being added twice.
				if (vol != null && !userFulTechList.contains(vol))
					userFulTechList.add(vol);
				if (cjl != null && !userFulTechList.contains(cjl))
					userFulTechList.add(cjl);
			}
			int size = techItems.size();
			for (int i = 0; i < size; i++)
			{
				userFulTechList.add(MyTechDataManager.findTechWithName(usedNetTechList, techItems.get(i).getSubtitle()));
			}
			netTechManager.reSetTechList(userFulTechList, deleteTechList);
			// Resetting both markers makes repeated calls do nothing until new edits arrive.
			changed = false;
			deletedTechNames.clear();
		}
	}

	/**
	 * Always returns null.
	 */
	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	@Override
	public void onForeground()
	{
		// Reread on each foreground because the value is stored per user; onBackground has already
		// cleared this page's listener from the switch.
		if (getKLineDkstate())
		{
			klineDkSwitch.setChecked(true);
			klineDkSwitch.setContentDescription(getContext().getString(R.string.accessibility_pushswitch_kline_draw_opened));
		}
		else
		{
			klineDkSwitch.setChecked(false);
			klineDkSwitch.setContentDescription(getContext().getString(R.string.accessibility_pushswitch_kline_draw_closed));
		}
		bindListeners();
		loadTechItems();
		refreshRedTips();
	}

	/**
	 * Runs the cloud save first, then clears and nulls the three switches, so no later method that
	 * touches them may run after this.
	 */
	@Override
	public void onRemove()
	{
		saveDataToCloud();
		releaseResources();
		mainSwitch.setOnChangedListener(null);
		mainSwitch.clear();
		mainSwitch = null;
		klineDkSwitch.setOnChangedListener(null);
		klineDkSwitch.clear();
		klineDkSwitch = null;
		kgapSwitch.setOnChangedListener(null);
		kgapSwitch.clear();
		kgapSwitch = null;
		if (pageListener != null)
			pageListener.release();
	}

	private void releaseResources()
	{
	}

	/**
	 * Clears the flag before calling saveTech, so one set of changes triggers only one save.
	 */
	private void saveDataToCloud()
	{
		RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
		LogUtils.logDebug("sendlog", C_TAG+"_saveDataToCloud():ParamSetting onRemove is tech change ? " + (mRuntimeDataManager==null?false:mRuntimeDataManager.isChangeTech()));
		if (mRuntimeDataManager != null && mRuntimeDataManager.isChangeTech())
		{
			mRuntimeDataManager.setChangeTech(false);
			MyTechDataManager.getInstance().saveTech();
		}
	}

	@Override
	public void onActivity()
	{
	}

	@Override
	public void lock()
	{
	}

	@Override
	public void unlock()
	{
	}

	/**
	 * Setting changed is what makes saveChangeLocal write the new order.
	 */
	private void moveTechItem(int from, int to)
	{
		changed = true;
		adapter.moveItem(from, to);
	}

	/**
	 * Saves local edits first so the target frame sees the current order; position -2, for
	 * example, comes from the kgap row.
	 */
	private void executeTechAction(int position)
	{
		saveChangeLocal();
		EQGotoFrameAction request = new EQGotoFrameAction(1, 1723);
		EQGotoParam ap = new EQGotoParam(0, Integer.valueOf(position));
		request.setParam(ap);
		MiddlewareProxy.executorAction(request);
	}

	/**
	 * Writes the flag only the first time, so later calls leave the stored value alone.
	 */
	private void dismissKgapTip()
	{
		if (!SPConfig.getBooleanSPValue(getContext(), "_sp_addtechguid_tip", "kgaptechguid_tip", false))
		{
			SPConfig.saveBooleanSPValue(getContext(), "_sp_addtechguid_tip", "kgaptechguid_tip", true);
			kgapTip.setRedTipVisibility(View.INVISIBLE);
		}
	}

	/**
	 * key is the name from the show list, title is the map's tech name, subtitle is the tech key,
	 * and index is the tech id.
	 */
	public class TechItem
	{
		private String key;
		private String title;
		private String subtitle;
		private int index;
		private boolean selected;

		public TechItem(String key, String title, String subtitle, int index, boolean selected)
		{
			this.key = key;
			this.title = title;
			this.subtitle = subtitle;
			this.index = index;
			this.selected = selected;
		}

		public String getTitle()
		{
			return title;
		}

		public String getSubtitle()
		{
			return subtitle;
		}

		public int getIndex()
		{
			return index;
		}

	}

	/**
	 * Backed directly by techItems, so every change to that list has to be followed by
	 * refreshTechList.
	 */
	public class TechAdapter extends BaseAdapter implements DragSortListView.e
	{
		// The page this adapter belongs to, for the row listeners.
		public final MyTechSetting techSetting = MyTechSetting.this;

		@Override
		public int getCount()
		{
			return techItems.size();
		}

		@Override
		public Object getItem(int position)
		{
			return techItems.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Every row reports id 0.
			return 0;
		}

		/**
		 * Reuses convertView when it can, and passes each row the item count plus header rows. New
		 * click and delete listeners are created on every bind, so they always carry the row's
		 * current position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			MyTechSettingItemView itemView = null;
			if (convertView == null)
			{
				convertView = itemView = (MyTechSettingItemView) LayoutInflater.from(getContext()).inflate(
						R.layout.technical_setting_item, null);
			}
			else
			{
				itemView = (MyTechSettingItemView) convertView;
			}
			TechItem techItem = techItems.get(position);
			itemView.setData(techItem, techItems.size() + getHeaderCount());
			View item = itemView.findViewById(R.id.main_index_layout);
			item.setOnClickListener(new TechSettingItemClickListener(this, position));
			View deleteIcon = itemView.findViewById(R.id.img_delete);
			deleteIcon.setOnClickListener(new TechSettingRemoveItemListener(this, position));
			((TextView) itemView.findViewById(R.id.txt_item)).setTextColor(ThemeManager.getColor(getContext(),
					R.color.text_txt_heavy));
			return convertView;
		}

		/**
		 * Removes the item first and then inserts it at end. For example, moving 0 to 2 in [A, B,
		 * C, D] gives [B, C, D] and then [B, C, A, D].
		 */
		public void moveItem(int start, int end)
		{
			if (start < end)
			{
				techItems.add(end, techItems.remove(start));
			}
			else
			{
				techItems.add(end, techItems.remove(start));
			}
		}

		/**
		 * Returns 2 on big screens, where two header rows are added, and 0 before listView is
		 * bound.
		 */
		public int getHeaderCount()
		{
			return listView != null ? listView.getHeaderViewsCount() : 0;
		}

		/**
		 * which indexes techItems directly; the row is removed and the list is redrawn and
		 * resized.
		 */
		@Override
		public void a(int which)
		{
			techItems.remove(which);
			refreshTechList();
		}

		@Override
		public void b(int which, int point)
		{
		}

		/**
		 * Goes through moveTechItem so the move also marks the page as changed.
		 */
		@Override
		public void c(int start, int end)
		{
			moveTechItem(start, end);
			refreshTechList();
		}

	}

	// 把数据刷新到listview
	private void refreshTechList()
	{
		// Does nothing until bindViews has created the adapter.
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
			updateListHeight();
		}
	}

	/**
	 * Sizes the list to show every row at once: (items + headers) × row height + 2 × padding. For
	 * example, 4 items, 2 headers, a 48px row and 8px padding give 6 × 48 + 16 = 304px.
	 */
	private void updateListHeight()
	{
		if (listView != null && adapter != null)
		{
			int visibleItemCount = techItems.size() + adapter.getHeaderCount();
			int padding = 2 * this.getResources().getDimensionPixelSize(R.dimen.stockinfo_techlist_padding);
			int height = this.getResources().getDimensionPixelSize(R.dimen.new_stockinfo_title_height);
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = visibleItemCount * height + padding;
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Always false.
	 */
	@Override
	public boolean getBottomVisiable()
	{
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item)
	{
		return false;
	}

	/**
	 * The container lifecycle callbacks do nothing; this page's work runs in onForeground,
	 * onBackground and onRemove.
	 */
	@Override
	public void onComponentContainerForeground()
	{		
	}

	@Override
	public void onComponentContainerBackground()
	{
	}

	@Override
	public void onComponentContainerRemove()
	{
	}
}
