/*
 * Shows a title strip and a table for one of two modes, GGT_SH or GGT_SZ, chosen by a styled
 * attribute. Inflation finds both views and may hide the title by feature flag. Each time the
 * container comes to the foreground, it reapplies the theme, asks the title to request data and
 * passes the mode to the table. The title bar is built as in ExpandablePage, with a placeholder on
 * the right.
 */
package com.evtanix.android.component.hangqing;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.component.TitleBarLeftPopMoreView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BankuaiDataManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.app.FunctionManager;
import unnamed.GGTMenuListener;
import unnamed.GGTOrderClickListener;
import com.evtanix.util.config.SPConfig;
import unnamed.TitleBarMoreItem;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.TitleBarViewFactory;

public class GGTPage extends LinearLayout implements ComponentContainer {
	public static final int GGT_SH = 0;
	public static final int GGT_SZ = 1;
	private int mode;
	private HangQingGGTTitle titleView;
	private HangQingGGTTable tableView;
	private TitleBarLeftPopMoreView titleBarMoreView;
	private HxURLIntent urlIntent = null;
	public GGTPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	public void init(Context context, AttributeSet attrs){
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GgtHangqing);
		// Attribute index 0 of GgtHangqing; when it is absent the mode is GGT_SH. Recycling
		// returns the TypedArray for reuse.
		mode = ta.getInt(0, GGT_SH);
		ta.recycle();
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	private void initViews(){
		urlIntent = new HxURLIntent();
		titleView = (HangQingGGTTitle)findViewById(R.id.titlebar);
		tableView = (HangQingGGTTable)findViewById(R.id.table);
		// The feature value 10000 hides the title strip; any other value shows it.
		if(MiddlewareProxy.getFunctionManager().getInt("hangqing_ggt_hide_ggt_title", 0) == 10000){
			titleView.setVisibility(View.GONE);
		}
		else{
			titleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on every foreground, so a theme switch takes effect the next time the page is shown;
	 * the layout must contain the split view.
	 */
	private void applyTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.caiHangQingsTable));
		View splitview = findViewById(R.id.split);
		splitview.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
	}
	
	/**
	 * Built like the ExpandablePage version, except that no left-view click listener is attached,
	 * only the menu listener and the items.
	 */
	private TitleBarLeftPopMoreView getTitleBarLeftMoreView() {
		TitleBarLeftPopMoreView titleBarMoreView = (TitleBarLeftPopMoreView) LayoutInflater.from(getContext()).inflate(R.layout.titlebar_more_popview, null);
		titleBarMoreView.setText(getResources().getString(R.string.titlebar_more_text));
		boolean isMoreShown = SPConfig.getBooleanSPValue(getContext(),
				"_sp_config_hangqing_more", "is_more_showed",false);
		titleBarMoreView.showOrHideYellowPoint(!isMoreShown);
		List<TitleBarMoreItem> items = getTitleBarMoreItemModels();
		GGTMenuListener listener = new GGTMenuListener(this);
		if (items != null && items.size() > 0) {
			titleBarMoreView.setListener(listener);
			titleBarMoreView.setItemModels(items);
		}
		return titleBarMoreView;
	}
	
	private void loadUrl(String url) {
		if (url != null)
			urlIntent.urlLoading(null, url, null, null,(Activity) getContext(), null, true, "");
	}
	
	private List<TitleBarMoreItem> getTitleBarMoreItemModels() {
		List<TitleBarMoreItem> titleBarMoreItemModels = new ArrayList<TitleBarMoreItem>();
		Bitmap itemIcon = BitmapCacheManager.getInstance().getBitmap(
				getContext(), R.drawable.hangqing_bankuai);
		TitleBarMoreItem hangqing_bankuai = new TitleBarMoreItem(itemIcon,
				getResources().getString(R.string.titlebar_more_bankuai),
				getResources().getString(R.string.titlebar_more_bankuai_url),false);
		titleBarMoreItemModels.add(hangqing_bankuai);
		Bitmap itemIconzj = BitmapCacheManager.getInstance().getBitmap(
				getContext(), R.drawable.hangqing_zijin);
		TitleBarMoreItem hangqing_zijin = new TitleBarMoreItem(itemIconzj,
				getResources().getString(R.string.titlebar_more_zijin),
				getResources().getString(R.string.titlebar_more_zijin_url),false);
		titleBarMoreItemModels.add(hangqing_zijin);
		
		BankuaiDataManager manager = BankuaiDataManager.getInstance();
		if (manager.hasItems()) {
			if (manager.isAllExpired()) {
				ArrayList<BankuaiDataManager.BankuaiItem> items = manager.getSortedItems();
				if (items != null) {
					for (BankuaiDataManager.BankuaiItem item : items) {
						Bitmap icon = manager.getBitmap(item.getExtra());
						if (icon == null) {
							icon = BitmapFactory.decodeResource(HexinApplication.getInstance().getResources(),
									R.drawable.test_bankuai);
						}
						if (icon != null)
							icon = ThemeManager.getTransformedBitmap(icon);
						TitleBarMoreItem newItem = new TitleBarMoreItem(
								icon, item.getCode(), item.getName(),true);
						newItem.setClickable(true);
						newItem.setUrl(item.getSubtitle());
						newItem.setIndex(parseColor(item.getMarket()));
						titleBarMoreItemModels.add(newItem);
					}
				}
			}
		}
		return titleBarMoreItemModels;
	}
	
	/**
	 * Same parsing as ExpandablePage.parseColor: "00ff00" gives 0xff00ff00, and empty or
	 * unparseable input gives 0xffffffff.
	 */
	private int parseColor(String color) {
		if (color != null && color.length() > 0) {
			int base;
			try {
				base = 0xff000000 | Integer.parseInt(color, 16);
			} catch (Exception e) {
				base = 0xffffffff;
			}
			return base;
		}
		return 0xffffffff;
	}
	
	@Override
	public void onComponentContainerForeground() {
		// The theme is applied first, then the title requests data and the table is told which
		// mode to show.
		applyTheme();
		titleView.request();
		tableView.dataChanged(mode);
	}

	@Override
	public void onComponentContainerBackground() {
		// Closing the popup and dropping the reference makes getTitleStruct build a new view next
		// time.
		if (titleBarMoreView != null) {
			titleBarMoreView.closePoupWin();
			titleBarMoreView = null;
		}
	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {

		return false;
	}

	@Override
	public boolean getBottomVisiable() {

		return true;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// The placeholder is set before the check, but a missing function manager still returns
		// null. When openGmgMarket is true, no left view is set. Otherwise the 10000 flag chooses
		// between the popup view and the titled button.
		TitleBarStruct title = new TitleBarStruct();
		title.setRightView(TitleBarViewFactory.createPlaceholderView(getContext()));
		FunctionManager manager = MiddlewareProxy.getFunctionManager();
		if (manager == null) {
			title = null;
		}else{
			if(!MiddlewareProxy.openGmgMarket()){
				if(manager.getInt("hq_titlebar_is_show_more", 0) == 10000){
					titleBarMoreView = getTitleBarLeftMoreView();
					title.setLeftView(titleBarMoreView);
				}else{
					title.setLeftView(TitleBarViewFactory.createTitleView(getContext(),
							"\u770b\u8d44\u91d1",
							3, new GGTOrderClickListener(this)));
				}
			}
		}
		return title;
	}
	/**
	 * A static bridge that lets other classes reach the private loadUrl.
	 */
	public static void openUrl(GGTPage inst,String url){
		inst.loadUrl(url);
	}
	
	
}
