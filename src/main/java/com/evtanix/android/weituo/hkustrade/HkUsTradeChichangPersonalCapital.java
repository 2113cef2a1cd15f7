/*
 * Shows a trade account's capital and position summary as a component holding a ViewPager with one
 * inflated page and an optional header strip. After inflation, initViews reads the account type
 * into market, builds the page that matches it and allocates sessionId. request sends a query
 * tagged with that id; receive stores any table response in pageData, pulls one column per entry
 * of fieldCodes and posts a PersonalCapitalUpdateRunnable carrying the values. fillPageData,
 * reached through showCapitalData, writes each value by its array index, so fieldCodes positions
 * and the switch cases must stay aligned. onForeground resets the display when the logged-in
 * account changes, and clicks open browser frames or a default action and log an event.
 */
package com.evtanix.android.weituo.hkustrade;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.SecurityTypeHelper;
import unnamed.HkUsSalesSettingClickListener;
import unnamed.PersonalCapitalUpdateRunnable;
import unnamed.PersonalCapitalClearAnimationRunnable;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import unnamed.TradeStatusUtils;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.HexinCBASUtil;

public class HkUsTradeChichangPersonalCapital extends RelativeLayout implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		Component, NetWorkClinet {
	private BaseAccount accountInfo;
	/**
	 * Stays -1 until loadAccountInfo runs. Only 3 and 4 get their own branches; any other value
	 * takes the non-3 layout in addPage and sends an empty ctrlvalue_0 in requestCurrentPageData.
	 */
	private int market = -1;
	private String accountKey;
	public static final String DEFAULTSTR = "--";
	private ArrayList<View> pages = new ArrayList<View>();
	/**
	 * Parallel to pages, with one slot per page. Null means no table has arrived for that page,
	 * which makes onPageSelected request it and makes initTheme fall back to the plain dark
	 * colour.
	 */
	private ArrayList<StuffTableStruct> pageData = new ArrayList<StuffTableStruct>();
	private ChicangViewAdapter adapter;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private int currentPage = 0;
	/**
	 * Allocated in initViews and released in onRemove. If allocation throws QueueFullException it
	 * keeps its previous value, 0 at first, and requests still go out with it.
	 */
	private int sessionId;
	/**
	 * Static, so every instance shares it. resetPageData and updatePage rewrite slots 2 and 4 by
	 * market: market 4 puts 2114 in slot 4, market 3 puts 3009 there, and the last writer wins for
	 * all instances. fillPageData acts on slots 1, 2, 3, 4, 9, 11, 12, 13 and 14, so inserting or
	 * reordering codes changes which view each value reaches.
	 */
	private static int[] fieldCodes = new int[] { 3003, 2147, 2116, 2125, 3009,
			36631, 36632, 36633, 3686, 2004, 3726, 2975, 2966, 2115, 2116 };
	private int functionId = 3301;
	private ImageView refreshBtn;
	private TextView summaryView;
	private TextView actionView;
	private View headerView;
	private LinearLayout tipLayout;
	private TextView limitTipView;
	public static final String HTML = ".html";
	public static final String URL_QSID = "_";
	/**
	 * Shown in place of NO_LIMIT_VALUE when slot 13 of the response holds "-1".
	 */
	public static final String NO_LIMIT_NAME = "无限制";
	public static final String NO_LIMIT_VALUE = "-1";

	public HkUsTradeChichangPersonalCapital(Context context) {
		super(context);
	}

	public HkUsTradeChichangPersonalCapital(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HkUsTradeChichangPersonalCapital(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	private void initViews() {
		// Kept as the baseline that onForeground compares the next login against.
		accountInfo = WeituoAccountManager.getInstance().getLastLoginAccount();
		// market must be known before addPage, which picks the layout from it.
		loadAccountInfo();
		addPage();
		headerView = findViewById(R.id.ggqh_header);
		// The header is shown and clickable only for an enabled account; when hidden, its listener
		// is cleared too.
		if (SecurityTypeHelper.isAccountEnabled(accountKey)) {
			headerView.setVisibility(View.VISIBLE);
			headerView.setOnClickListener(this);
		} else {
			headerView.setVisibility(View.GONE);
			headerView.setOnClickListener(null);
		}
		limitTipView = (TextView) findViewById(R.id.limit_tip);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator_container);
		indicatorLayout.setVisibility(View.GONE);
		summaryView = (TextView) findViewById(R.id.description);
		actionView = (TextView) findViewById(R.id.sales_setting_btn);
		tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
		actionView.setOnClickListener(new HkUsSalesSettingClickListener(this));
		// Pads pageData with one null per page so that set in updatePage and get in initTheme and
		// onPageSelected stay in range.
		for (int i = 0; i < pages.size(); i++) {
			pageData.add(null);
		}
		adapter = new ChicangViewAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(currentPage);
		// On QueueFullException only the stack trace is printed, and setup is already complete.
		try {
			sessionId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
	}

	private void loadAccountInfo() {
		market = TradeStatusUtils.getCurrentAccountType();
		accountKey = TradeStatusUtils.getCurrentAccountCode();
	}

	/**
	 * Inflates the page without a parent; the adapter attaches it to the ViewPager in
	 * instantiateItem. Market 3 gets the hk layout and routes its four link views to onClick.
	 * Every other market gets the ustrade layout, which initPageItems configures.
	 */
	private void addPage() {
		LinearLayout pageView = null;
		if (market == 3) {
			pageView = (LinearLayout) LayoutInflater.from(getContext())
					.inflate(R.layout.trade_ustrade_hk_page_info_view, null);
			pageView.findViewById(R.id.detail_ustrade_hk).setOnClickListener(
					this);
			pageView.findViewById(R.id.risk_ustrade_hk).setOnClickListener(this);
			pageView.findViewById(R.id.near_trade_ustrade_hk).setOnClickListener(this);
			pageView.findViewById(R.id.help_ustrade_hk).setOnClickListener(this);
		} else {
			pageView = (LinearLayout) LayoutInflater.from(getContext())
					.inflate(R.layout.trade_ustrade_page_info_view, null);
			initPageItems(pageView);
		}
		pages.add(pageView);
	}

	/**
	 * Re-reads market and account code and re-evaluates the header. It then clears the stored
	 * table for the current page, blanks the values and restyles the header with reset true, so
	 * the two header values fall back to DEFAULTSTR. It does not send a new request itself.
	 */
	public void initViewAfterChangeAccount() {
		loadAccountInfo();
		if (SecurityTypeHelper.isAccountEnabled(accountKey)) {
			headerView.setVisibility(View.VISIBLE);
			headerView.setOnClickListener(this);
		} else {
			headerView.setVisibility(View.GONE);
			headerView.setOnClickListener(null);
		}
		pageData.set(currentPage, null);
		resetPageData();
		applyHeaderTheme(true);
	}

	/**
	 * Does nothing when the header is hidden. With reset true, both header values are also set to
	 * DEFAULTSTR; initTheme passes false so values already filled in survive a theme change.
	 */
	private void applyHeaderTheme(boolean reset) {
		if (headerView.getVisibility() == View.VISIBLE) {
			headerView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
					R.drawable.navi_title_bg_shape));
			int color1 = ThemeManager.getColor(getContext(),
					R.color.text_light_color);
			int color2 = ThemeManager.getColor(getContext(),
					R.color.text_dark_color);
			((TextView) headerView.findViewById(R.id.hsz_description_1))
					.setTextColor(color1);
			TextView tv = (TextView) headerView.findViewById(R.id.hsz_value_1);
			tv.setTextColor(color2);
			if (reset) {
				tv.setText(DEFAULTSTR);
			}
			((TextView) headerView.findViewById(R.id.hsz_description_2))
					.setTextColor(color1);
			tv = (TextView) headerView.findViewById(R.id.hsz_value_2);
			tv.setTextColor(color2);
			if (reset) {
				tv.setText(DEFAULTSTR);
			}
			((ImageView) headerView.findViewById(R.id.indicator)).setImageResource(ThemeManager.getDrawableRes(
					getContext(), R.drawable.ustrade_specialquanxian_indicator_right));
			headerView.findViewById(R.id.view_line1).setBackgroundColor(
					ThemeManager.getColor(getContext(),
							R.color.f0f0f0_40));
			int color = ThemeManager.getColor(getContext(),
					R.color.f0f0f0_40);
			headerView.findViewById(R.id.split_line1).setBackgroundColor(color);
			headerView.findViewById(R.id.split_line2).setBackgroundColor(color);
		}
	}

	/**
	 * Keeps fieldCodes slots 2 and 4 in step with market. It then blanks the five value views of
	 * the current page to DEFAULTSTR in the dark colour and hides the limit tip.
	 */
	private void resetPageData() {
		if (market == 4) {
			fieldCodes[4] = 2114;
			fieldCodes[2] = 2116;
		} else if (market == 3) {
			fieldCodes[4] = 3009;
			fieldCodes[2] = 3003;
		}
		View pageView = pages.get(currentPage);
		if (pageView != null) {
			int td = ThemeManager.getColor(getContext(),
					R.color.text_dark_color);
			TextView hj = (TextView) pageView
					.findViewById(R.id.ggqh_personalcapital_keyongzhanghuguimian_num);
			TextView yk = (TextView) pageView
					.findViewById(R.id.ggqh_personalcapital_benyong_num);
			TextView fx = (TextView) pageView
					.findViewById(R.id.ggqh_personalcapital_fengxiandu_num);
			TextView zj = (TextView) pageView
					.findViewById(R.id.ggqh_personalcapital_keyongzijin_num);
			TextView ky = (TextView) pageView
					.findViewById(R.id.ggqh_personalcapital_keyongzhanghu_num);

			hj.setText(DEFAULTSTR);
			hj.setTextColor(td);
			yk.setText(DEFAULTSTR);
			yk.setTextColor(td);
			fx.setText(DEFAULTSTR);
			fx.setTextColor(td);
			hj.setText(DEFAULTSTR);
			hj.setTextColor(td);
			zj.setText(DEFAULTSTR);
			zj.setTextColor(td);
			ky.setText(DEFAULTSTR);
			ky.setTextColor(td);
			limitTipView.setVisibility(View.GONE);
		}
	}

	/**
	 * For market 4, hides the fx and kc rows and shows the zjbl row.
	 */
	private void initPageItems(LinearLayout pageLayout) {
		if (market == 3) {
			((TextView) pageLayout
					.findViewById(R.id.hk_ggqh_hkd_ggqh_personalcapital_money))
					.setText(R.string.ggqh_personalcapital_total_chicang_money_hkd);
			pageLayout.findViewById(R.id.the_fx_item).setVisibility(View.VISIBLE);
			pageLayout.findViewById(R.id.the_kc_item).setVisibility(View.VISIBLE);
			pageLayout.findViewById(R.id.the_zjbl_item).setVisibility(View.GONE);
		} else if (market == 4) {
			pageLayout.findViewById(R.id.the_fx_item).setVisibility(View.GONE);
			pageLayout.findViewById(R.id.the_kc_item).setVisibility(View.GONE);
			pageLayout.findViewById(R.id.the_zjbl_item).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * Reapplies theme colours to the page, the summary and action texts, the indicator and the
	 * header. It uses views found in initViews, so it must run after inflation.
	 */
	public void initTheme() {
		int summaryColor1 = ThemeManager.getColor(getContext(),
				R.color.text_light_color);
		int summaryColor2 = ThemeManager.getColor(getContext(),
				R.color.text_dark_color);
		int color = ThemeManager.getColor(getContext(),
				R.color.f0f0f0_40);
		summaryView.setTextColor(ThemeManager.getColor(getContext(),
				R.color.ustrade_hk_gempandetail_maintext));
		actionView.setTextColor(ThemeManager.getColor(getContext(),
				R.color.lv_and_bule_chg_color));
		for (int i = 0; i < pages.size(); i++) {
			View pageLayout = pages.get(i);
			LinearLayout pageHeader = (LinearLayout) pageLayout
					.findViewById(R.id.ggqh_personalcapital_hsz_container);
			// This value becomes the ViewPager height: twice dip12, plus dip14 plus 1 for non-3
			// markets, or plus 2 for market 3. With dip12 at 12px and dip14 at 14px, that gives
			// 39px or 26px.
			int bottomPadding = (int) (getResources().getDimension(
					R.dimen.dip12) * 2);
			if (market != 3) {
				bottomPadding = bottomPadding + (int) getResources().getDimension(R.dimen.dip14) + 1;
				pageHeader
						.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
								R.drawable.frame_content_bg));
			} else {
				bottomPadding += 2;
				pageHeader
						.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
								R.drawable.navi_title_bg_shape));
				pageHeader.findViewById(R.id.ggqh_hsz_line).setBackgroundColor(
						ThemeManager.getColor(getContext(),
								R.color.f0f0f0_40));
			}
			RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, bottomPadding);
			viewPager.setLayoutParams(rlp1);
			viewPager.setBackgroundColor(getResources().getColor(R.color.gray_ff));
			TextView hszDesc = (TextView) pageLayout
					.findViewById(R.id.ggqh_personalcapital_keyong_desc);
			hszDesc.setTextColor(summaryColor2);
			ImageView totalMoney = (ImageView) pageLayout
					.findViewById(R.id.total_money);
			TextView textView = (TextView) pageLayout
					.findViewById(R.id.ggqh_personalcapital_keyongzhanghuguimian_num);
			textView.setTextColor(summaryColor2);
			textView = (TextView) pageLayout
					.findViewById(R.id.hk_ggqh_hkd_ggqh_personalcapital_money);
			textView.setTextColor(summaryColor1);
			textView = (TextView) pageLayout
					.findViewById(R.id.ggqh_personalcapital_benyong_num);
			// Re-colours the benyong value from the stored table with the same sign rule as
			// fillPageData. "1.2" gives reported_item_zhang_color, zero or unparsable text gives
			// text_dark_color, and "-1.2" gives lv_and_bule_chg_color. An empty first value leaves
			// the colour as it was.
			StuffTableStruct struct = pageData.get(i);
			if (struct != null) {
				String[] data = struct.getData(fieldCodes[1]);
				if (data != null && data.length != 0) {
					if (data[0] != null && !"".equals(data[0])) {
						Double yk = 0.0;
						try {
							yk = Double.parseDouble(data[0]);
						} catch (Exception e) {
							yk = 0.0;
						}
						if (yk > 0) {
							textView.setTextColor(ThemeManager.getColor(
									getContext(),
									R.color.reported_item_zhang_color));
						} else if (yk == 0.0) {
							textView.setTextColor(ThemeManager.getColor(
									getContext(),
									R.color.text_dark_color));
						} else {
							textView.setTextColor(ThemeManager.getColor(
									getContext(),
									R.color.lv_and_bule_chg_color));
						}
					}
				} else {
					textView.setTextColor(summaryColor2);
				}
			} else {
				textView.setTextColor(summaryColor2);
			}
			((TextView) pageLayout
					.findViewById(R.id.ggqh_personalcapital_benyong_desc))
					.setTextColor(summaryColor1);
			((TextView) pageLayout.findViewById(R.id.ggqh_personalcapital_fengxiandu_num))
					.setTextColor(summaryColor2);
			((TextView) pageLayout.findViewById(R.id.ggqh_personalcapital_fengxiandu_desc))
					.setTextColor(summaryColor1);
			((TextView) pageLayout.findViewById(R.id.ggqh_personalcapital_keyongzijin_num))
					.setTextColor(summaryColor2);
			limitTipView.setBackgroundColor(ThemeManager.getColor(getContext(),
					R.color.trade_note_text_color));
			((TextView) pageLayout.findViewById(R.id.ggqh_personalcapital_keyongzhanghuguimian_desc))
					.setTextColor(summaryColor1);
			((TextView) pageLayout.findViewById(R.id.ggqh_personalcapital_keyongzhanghu_num))
					.setTextColor(summaryColor2);
			((TextView) pageLayout.findViewById(R.id.ggqh_personalcapital_keyongzhanghu_desc))
					.setTextColor(summaryColor1);

			pageLayout.findViewById(R.id.the_kc_item).setBackgroundColor(color);
			pageLayout.findViewById(R.id.fist_row).setBackgroundColor(color);
			pageLayout.findViewById(R.id.ggqh_personalcapital_chunzijin_line).setBackgroundColor(color);
			pageLayout.findViewById(R.id.second_row).setBackgroundColor(color);
			// Market 4 relabels the header description and swaps the icon. Market 3 hides the zjbl
			// row and styles the views of its own layout through applyPageTheme.
			if (market == 4) {
				hszDesc.setText("港元账户");
				totalMoney.setBackgroundResource(R.drawable.ustrade_hk_zichan_icon);
			} else if (market == 3) {
				pageLayout.findViewById(R.id.the_zjbl_item).setVisibility(View.GONE);
				applyPageTheme(pageLayout);
			}
		}
		updateIndicator();
		applyHeaderTheme(false);
	}

	/**
	 * initTheme calls this only for market 3, whose layout addPage inflated with these views.
	 */
	private void applyPageTheme(View pageLayout) {
		pageLayout.findViewById(R.id.util_line1).setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.f0f0f0_40));
		TextView detail = (TextView) pageLayout.findViewById(R.id.cunru_ustrade_hk);
		detail.setTextColor(getResources().getColor(R.color.text_white_color));
		detail.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.red_btn_bg));
		int resId1 = ThemeManager.getDrawableRes(getContext(),
				R.drawable.ustrade_specialquanxian_indicator_right);
		((ImageView) pageLayout.findViewById(R.id.total_money_item_image_right)).setImageResource(resId1);
	}

	/**
	 * Marks the child at currentPage with the on drawable and every other child with off; an empty
	 * indicator layout makes this a no-op.
	 */
	private void updateIndicator() {
		int childCount = indicatorLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = indicatorLayout.getChildAt(i);
			if (currentPage == i) {
				v.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
						R.drawable.trade_indicator_on));
			} else {
				v.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
						R.drawable.trade_indicator_off));
			}
		}
	}
	
	@Override
	public void receive(StuffBaseStruct response) {
		postRefresh();
		if (response instanceof StuffTableStruct) {
			StuffTableStruct guquanData = (StuffTableStruct) response;
			updatePage(guquanData, currentPage);
		} else if (response instanceof StuffTextStruct) {
		}

	}

	/**
	 * Ignores null data and out-of-range page ids. The table is stored before extraction so
	 * initTheme can recolour from it later. ctrl[i] and colors[i] hold the column for
	 * fieldCodes[i], and the view work is posted to the view's queue rather than done here.
	 */
	private void updatePage(StuffTableStruct data, int pageId) {
		if (data != null && pageId >= 0 && pageId < pages.size()) {
			pageData.set(pageId, data);
			View pageView = pages.get(pageId);
			if (pageView != null) {
				int length = fieldCodes.length;
				if (market == 4) {
					fieldCodes[4] = 2114;
					fieldCodes[2] = 2116;
				} else if (market == 3) {
					fieldCodes[4] = 3009;
					fieldCodes[2] = 3003;
				}
				String[][] ctrl = new String[length][];
				int[][] colors = new int[length][];
				for (int i = 0; i < length; i++) {
					ctrl[i] = data.getData(fieldCodes[i]);
					colors[i] = data.getDataColor(fieldCodes[i]);
				}
				post(new PersonalCapitalUpdateRunnable(this, pageView, ctrl, colors));
			}
		}
	}

	@Override
	public void request() {
		requestCurrentPageData();
	}

	/**
	 * Builds a body of key=value lines joined by CRLF, with one control. For market 4 the third
	 * line is ctrlvalue_0=HK followed by CRLF, and for market 3 it is US. Any other market leaves
	 * ctrlvalue_0 empty with no trailing CRLF.
	 */
	public void requestCurrentPageData() {
		StringBuilder sb = new StringBuilder();
		sb.append("ctrlcount=1\r\n");
		sb.append("ctrlid_0=36800\r\n");
		sb.append("ctrlvalue_0=");
		if (market == 4) {
			sb.append("HK").append("\r\n");
		} else if (market == 3) {
			sb.append("US").append("\r\n");
		}
		MiddlewareProxy.request(functionId, 22001, sessionId, sb.toString());
	}

	/**
	 * Writes response columns into views by their index in fieldCodes. An index is skipped when
	 * its column is null or empty, or when colors is null or empty; the colours are not otherwise
	 * used. Cases run in ascending index order, so for market 3 slot 13 overwrites the zj text set
	 * by slot 4.
	 */
	private void fillPageData(View pageView, String[][] ctrl, int[][] colors) {
		TextView hj = (TextView) pageView
				.findViewById(R.id.ggqh_personalcapital_keyongzhanghuguimian_num);
		TextView yk = (TextView) pageView
				.findViewById(R.id.ggqh_personalcapital_benyong_num);
		TextView fx = (TextView) pageView
				.findViewById(R.id.ggqh_personalcapital_fengxiandu_num);
		TextView zj = (TextView) pageView
				.findViewById(R.id.ggqh_personalcapital_keyongzijin_num);
		TextView ky = (TextView) pageView
				.findViewById(R.id.ggqh_personalcapital_keyongzhanghu_num);
		TextView hszNum1 = (TextView) headerView
				.findViewById(R.id.hsz_value_1);
		TextView hszNum2 = (TextView) headerView
				.findViewById(R.id.hsz_value_2);
		int length = ctrl.length;
		String nameii = null;
		for (int i = 0; i < length; i++) {
			if (ctrl[i] != null && ctrl[i].length > 0 && colors != null && colors.length > 0) {
				switch (i) {
				// Empty text skips the index. Positive values get a leading plus, so "12.5" shows
				// as +12.5 in the zhang colour. Zero or unparsable text gets the dark colour, and
				// negatives use lv_and_bule_chg_color.
				case 1:
					nameii = ctrl[i][0];
					if (nameii == null || "".equals(nameii))
						continue;
					Double yk2 = 0.0;
					try {
						yk2 = Double.parseDouble(nameii);
					} catch (Exception e) {
						yk2 = 0.0;
					}
					if (yk2 > 0) {
						yk.setText("+" + ctrl[i][0]);
						yk.setTextColor(ThemeManager.getColor(getContext(),
								R.color.reported_item_zhang_color));
					} else if (yk2 == 0.0) {
						yk.setText(ctrl[i][0]);
						yk.setTextColor(ThemeManager.getColor(getContext(),
								R.color.text_dark_color));
					} else {
						yk.setText(ctrl[i][0]);
						yk.setTextColor(ThemeManager.getColor(getContext(),R.color.lv_and_bule_chg_color));
					}
					break;
				// For market 3 the value goes to hj, and risk_us_tip appears when the value is
				// numeric and at most 0: "0" or "-3" show it, "5" or "--" hide it. Other markets
				// write the value to ky instead.
				case 2:
					if (market == 3) {
						nameii = ctrl[i][0];
						hj.setText(nameii);
						ImageView tipImg = (ImageView) pageView.findViewById(R.id.risk_us_tip);
						if (tipImg != null) {
							if (HexinUtils.isNumerical(nameii)) {
								if (Double.parseDouble(nameii) <= 0) {
									tipImg.setVisibility(View.VISIBLE);
								} else {
									tipImg.setVisibility(View.GONE);
								}
							} else {
								tipImg.setVisibility(View.GONE);
							}
						}
					} else {
						ky.setText(ctrl[i][0]);
					}
					break;
				case 3:
					fx.setText(ctrl[i][0]);
					break;
				// For market 3, slot 11 writes both header values through the fall-through. Slot
				// 12, processed later, then replaces the second value if it has data.
				case 11:
					if (market == 3) {
						if (hszNum1 != null) {
							hszNum1.setText(ctrl[i][0]);
						}
					}
					// falls through: the second header value is set as well
				case 12:
					if (market == 3) {
						if (hszNum2 != null) {
							hszNum2.setText(ctrl[i][0]);
						}
					}
					break;
				case 4:
					zj.setText(ctrl[i][0]);
					break;
				// "-1" is shown as NO_LIMIT_NAME. The limit tip appears only for a numeric zero,
				// so "0" shows it and "-1" or "100" hide it.
				case 13:
					if (market == 3) {
						if (zj != null) {
							String str = ctrl[i][0];
							if (TextUtils.equals(NO_LIMIT_VALUE, str)) {
								str = NO_LIMIT_NAME;
							}
							if (limitTipView != null) {
								if (HexinUtils.isNumerical(str) && Double.parseDouble(str) == 0) {
									limitTipView.setVisibility(View.VISIBLE);
								} else {
									limitTipView.setVisibility(View.GONE);
								}
							}
							zj.setText(str);
						}
					}
					break;
				// Market 3 gives ky its value from slot 14, where other markets use slot 2.
				case 14:
					if (market == 3) {
						 if (ky != null) {
							 ky.setText(ctrl[i][0]);
						 }
					 }
					break;
				// The tip row is shown only when SecurityTypeHelper reports the default type and
				// the value is non-empty, with the value inserted into qualification_add_promt.
				// Otherwise the row is made invisible, which keeps its space.
				case 9:
					if (SecurityTypeHelper.isDefaultType()) {
						if (!TextUtils.isEmpty(ctrl[i][0])) {
							tipLayout.setVisibility(View.VISIBLE);
							summaryView.setText(getContext().getString(R.string.qualification_add_promt, ctrl[i][0]));
						} else {
							tipLayout.setVisibility(View.INVISIBLE);
						}
					} else {
						tipLayout.setVisibility(View.INVISIBLE);
					}
				default:
					break;

				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void onPageFinishInflate() {
	}

	/**
	 * initViews runs before super, once the inflated children can be looked up.
	 */
	@Override
	protected void onFinishInflate() {
		initViews();
		super.onFinishInflate();
	}

	public int OnNotifyProcess(String data) {
		return 0;
	}

	@Override
	public void onBackground() {
	}

	/**
	 * Resets when either account is null, or when the stored account name is non-empty and differs
	 * from the new one. For example, stored A1 and new B2 resets, while an empty stored name with
	 * a non-null new account does not. The new account is then kept even if null, so a null login
	 * resets again on the next call.
	 */
	@Override
	public void onForeground() {
		BaseAccount newAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
		if (newAccount == null || accountInfo == null
					|| (!TextUtils.isEmpty(accountInfo.getAccount()) && !TextUtils.equals(
					accountInfo.getAccount(), newAccount.getAccount()))) {
			initViewAfterChangeAccount();
		}
		accountInfo = newAccount;
	}

	/**
	 * Releases the id allocated in initViews.
	 */
	@Override
	public void onRemove() {
		InstanceIdManager.releaseInstanceId(this);
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	/**
	 * When the param carries a stock, setTransStock is called with null rather than with that
	 * stock.
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null && param.getValue() instanceof EQBasicStockInfo) {
			RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
			if (dataManager != null) {
				dataManager.setTransStock((EQBasicStockInfo) null);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Only requests when nothing is stored for the page, so revisiting a loaded page reuses its
	 * data until initViewAfterChangeAccount clears it.
	 */
	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		updateIndicator();
		if (pageData.get(currentPage) == null) {
			requestCurrentPageData();
		}
	}

	// 市值相关
	private void setGGTShiZhiView(View resultLayout) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Serves the views held in pages. Each page object is the view itself, which is why
	 * isViewFromObject compares identity. destroyItem detaches the view but keeps it in pages, so
	 * it can be re-added later.
	 */
	public class ChicangViewAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View pageView = pages.get(position);
			setGGTShiZhiView(pageView);
			((ViewPager) container).addView(pageView);
			return pageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View pageView = pages.get(position);
			((ViewPager) container).removeView(pageView);
		}

	}

	/**
	 * The view returned by getAnimatedView; null until this is called.
	 */
	public void setRefreshBtn(ImageView refreshBtn) {
		this.refreshBtn = refreshBtn;
	}

	private void postRefresh() {
		post(new PersonalCapitalClearAnimationRunnable(this));
	}

	/**
	 * Logs an event for every click; ids not listed leave summary empty and log that empty string.
	 * The header opens the fengkong page, the three detail links open the chicang page, and help
	 * runs the default action.
	 */
	@Override
	public void onClick(View v) {
		String summary = "";
		switch (v.getId()) {
			case R.id.ggqh_header:
				summary = HKUSTradeUtils.getCbasWithQsIdAsPrefix("fengkong", accountKey);
				openFengkongBrowser();
				break;
			case R.id.detail_ustrade_hk:
			case R.id.risk_ustrade_hk:
			case R.id.near_trade_ustrade_hk:
				summary = HKUSTradeUtils.getCbasWithQsIdAsPrefix("chicangkeyong", accountKey);
				openChicangBrowser();
				break;
			case R.id.help_ustrade_hk:
				summary = HKUSTradeUtils.getCbasWithQsIdAsPrefix("cunruzijin.%s", accountKey);
				executeDefaultAction();
				break;
			default:
		}
		HexinCBASUtil.logEvent(summary);
	}

	/**
	 * Formats the account code into a string resource to build the URL and opens it in a browser
	 * frame; with no account code, nothing opens.
	 */
	private void openFengkongBrowser() {
		String firmId = TradeStatusUtils.getCurrentAccountCode();
		if (!TextUtils.isEmpty(firmId)) {
			String url = String.format(getResources().getString(R.string.ustrade_hk_use_fengkong_url), firmId);
			EQAction action = new EQGotoFrameAction(0, 2804);
			EQParam param = new EQGotoParam(19, null);
			param.setValue(CommonBrowserLayout.createCommonBrowserEnity(
					getResources().getString(R.string.ustrade_hk_fengkong_title),
					url, "no"));
			action.setParam(param);
			MiddlewareProxy.executorAction(action);
		}
	}

	/**
	 * Same steps as openFengkongBrowser, with the chicangkeyong URL and the detail position title.
	 */
	private void openChicangBrowser() {
		String firmId = TradeStatusUtils.getCurrentAccountCode();
		if (!TextUtils.isEmpty(firmId)) {
			String url = String.format(getResources().getString(R.string.ustrade_hk_use_chicangkeyong_url), firmId);
			EQAction action = new EQGotoFrameAction(0, 2804);
			EQParam param = new EQGotoParam(19, null);
			param.setValue(CommonBrowserLayout.createCommonBrowserEnity(
					getResources().getString(R.string.ustrade_hk_detail_position),
					url, "no"));
			action.setParam(param);
			MiddlewareProxy.executorAction(action);
		}
	}

	/**
	 * Nothing runs when SecurityTypeHelper builds no action.
	 */
	private void executeDefaultAction() {
		EQAction action = SecurityTypeHelper.buildPrimaryAction();
		if (action != null) {
			MiddlewareProxy.executorAction(action);
		}
	}

	// Accessors for PersonalCapitalClearAnimationRunnable and PersonalCapitalUpdateRunnable.
	public static ImageView getAnimatedView(HkUsTradeChichangPersonalCapital capital) {
		return capital.refreshBtn;
	}

	/**
	 * Public static bridge to the private fillPageData. It writes views, so it must run on the
	 * thread that owns them.
	 */
	public static void showCapitalData(HkUsTradeChichangPersonalCapital capital, View pageView, String[][] ctrl, int[][] colors) {
		capital.fillPageData(pageView, ctrl, colors);
	}
}
