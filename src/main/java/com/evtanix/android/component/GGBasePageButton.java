/*
 * Hosts a stock quote area with up to three pages: an order book shown as a five- or ten-level
 * view depending on permission, a trade-detail list, and an optional trade-statistics list.
 * mCurrentPage (1, 2 or 3) is the shared state. Tab taps set it directly, while taps on the view
 * itself, the ten-level view or the statistics list advance it and wrap. changCurTabPanel then
 * hides every panel, shows and colors the chosen one, and through showPage cancels every view's
 * data requests before the visible one requests again. setBgStyle reapplies theme colors and
 * re-shows the current panel, so mCurrentPage must stay within 1..3, the only values getPanel maps
 * to a panel.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import unnamed.BasePageButtonInitRunnable;
import unnamed.BasePageButtonScrollRunnable;
import unnamed.BasePageButtonPermissionRunnable;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.util.HexinCBASUtil;

public class GGBasePageButton
  extends RelativeLayout
  implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener, UserChangeListener
{
  private View cjmxPanel;
  private StockCJMX cjmxView;
  private View dividerBottom;
  private View dividerFooter;
  private View dividerMiddle;
  private View dividerTop;
  private View headerView;
  private TextView levelExtra;
  private TextView levelTitle;
  private TextView levelValue;
  private Level2Grade500Entry level2Entry;
  private Runnable mBasePageRefreshRunnable = new BasePageButtonInitRunnable(this);
  /**
   * Page 1 is the order book, 2 the trade detail and 3 the statistics list; the tap cycle reaches
   * 3 only when mIsNeedCjtj is true.
   */
  private int mCurrentPage = 1;
  /**
   * True only when the function value read in initViews equals 10000; it adds page 3 to the tap
   * cycle and makes it the target of a detail-list item click.
   */
  private boolean mIsNeedCjtj;
  private View mPanelCjmx;
  private View mPanelCjtj;
  private View mPanelWDMM;
  private LinearLayout mTabCJMX;
  private LinearLayout mTabCJTJ;
  private LinearLayout mTabWDMM;
  /**
   * Copy of stockSdmm's visibility; 0 is View.VISIBLE, meaning the ten-level view is in use, and
   * showPage and sendPageStatistics branch on it.
   */
  private int sdmmVisibility;
  private View sdmmPanel;
  private View separatorFirst;
  private View separatorSecond;
  private CJTJList stockCJTJ;
  private ScrollView stockScroll;
  private StockSDMM stockSdmm;
  private StockWDMM stockWdmm;
  
  // Static accessors for helper classes outside this package
  public static void initViewsOf(GGBasePageButton button)
  {
    button.initViews();
  }
  
  public static ScrollView getStockScroll(GGBasePageButton button)
  {
    return button.stockScroll;
  }
  
  public static StockSDMM getStockSdmm(GGBasePageButton button)
  {
    return button.stockSdmm;
  }
  
  public GGBasePageButton(Context context)
  {
    super(context);
  }
  
  public GGBasePageButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public GGBasePageButton(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  private void applyTextColor()
  {
    int color = ThemeManager.getColor(getContext(), 2131493832);
    this.levelTitle.setTextColor(color);
    this.levelValue.setTextColor(color);
    this.levelExtra.setTextColor(color);
  }
  
  /**
   * Treats the user's sid as a row of flag characters and is true only when the character at index
   * is '1'. With sid "0000000000001" (13 characters), index 12 gives true; a sid of 12 or fewer
   * characters, a null sid, no user or a negative index gives false.
   */
  private boolean checkPermission(int index)
  {
    if (index < 0) {
      return false;
    }
    UserInfo userInfo = MiddlewareProxy.getUserInfo();
    String permissions = null;
    if (userInfo != null) {
      permissions = userInfo.getSid();
    }
    // A null sid counts as length 0, so charAt is reached only for a non-null sid longer than
    // index.
    if ((permissions != null ? permissions.length() : 0) <= index) {
      return false;
    }
    if (permissions.charAt(index) == '1') {
      return true;
    }
    return false;
  }
  
  private boolean hasSdmmPermission()
  {
    UserInfo userInfo = MiddlewareProxy.getUserInfo();
    return (userInfo != null) && (!userInfo.isTemporary()) && (checkPermission(12));
  }
  
  private View getPanel(int page)
  {
    switch (page)
    {
    default: 
      return null;
    case 1: 
      return this.mPanelWDMM;
    case 2: 
      return this.mPanelCjmx;
    case 3: 
      return this.mPanelCjtj;
    }
  }
  
  /**
   * Hidden panels are INVISIBLE, so they keep their layout space.
   */
  private void hideAllPanel()
  {
    this.mPanelCjmx.setVisibility(View.INVISIBLE);
    this.mPanelWDMM.setVisibility(View.INVISIBLE);
    this.mPanelCjtj.setVisibility(View.INVISIBLE);
  }
  
  /**
   * Must run after inflation, since every field is looked up by id among this view's children. It
   * makes this view the click listener for itself, the tabs, the ten-level view, the statistics
   * list and the level-2 entry, and the long-click listener for itself and the ten-level view.
   */
  private void initViews()
  {
    setOnClickListener(this);
    this.headerView = findViewById(2131559801);
    this.dividerTop = findViewById(2131560309);
    this.dividerMiddle = findViewById(2131560332);
    if (HexinUtils.isLandscape()) {
      this.dividerMiddle.setVisibility(View.INVISIBLE);
    }
    this.dividerBottom = findViewById(2131560310);
    this.mTabWDMM = ((LinearLayout)findViewById(2131560313));
    this.mTabCJMX = ((LinearLayout)findViewById(2131560316));
    this.mTabCJTJ = ((LinearLayout)findViewById(2131560319));
    // The statistics tab is only ever made visible here; for any other function value its
    // visibility stays as the layout declares it.
    this.mIsNeedCjtj = (MiddlewareProxy.getFunctionManager().getFunctionValue("hangqing_is_need_pie", 0) == 10000);
    if (this.mIsNeedCjtj) {
      this.mTabCJTJ.setVisibility(View.VISIBLE);
    }
    this.dividerFooter = findViewById(2131559014);
    this.mPanelWDMM = findViewById(2131560315);
    this.mPanelCjmx = findViewById(2131560318);
    this.mPanelCjtj = findViewById(2131560321);
    this.stockWdmm = ((StockWDMM)findViewById(2131560322));
    this.stockScroll = ((ScrollView)findViewById(2131558630));
    this.sdmmPanel = findViewById(2131560323);
    this.cjmxPanel = findViewById(2131560328);
    this.stockSdmm = ((StockSDMM)findViewById(2131560327));
    this.stockCJTJ = ((CJTJList)findViewById(2131560331));
    this.stockSdmm.setOnClickListener(this);
    this.stockCJTJ.setOnClickListener(this);
    this.mTabWDMM.setOnClickListener(this);
    this.mTabCJMX.setOnClickListener(this);
    this.mTabCJTJ.setOnClickListener(this);
    setOnLongClickListener(this);
    this.stockSdmm.setOnLongClickListener(this);
    this.cjmxView = ((StockCJMX)findViewById(2131560330));
    this.cjmxView.setOnItemClickListener(this);
    this.separatorFirst = findViewById(2131560311);
    this.separatorSecond = findViewById(2131560312);
    this.levelTitle = ((TextView)findViewById(2131560314));
    this.levelValue = ((TextView)findViewById(2131560317));
    this.levelExtra = ((TextView)findViewById(2131560320));
    // In landscape only the title and value labels get the resource size and pixel text size; the
    // extra label keeps its layout size.
    if (HexinUtils.isLandscape())
    {
      int size = getResources().getDimensionPixelOffset(2131232028);
      HexinUtils.changeViewSize(this.levelTitle, size, 1);
      HexinUtils.changeViewSize(this.levelValue, size, 1);
      int textSize = getResources().getDimensionPixelOffset(2131232026);
      this.levelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      this.levelValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
    this.level2Entry = ((Level2Grade500Entry)findViewById(2131560324));
    this.level2Entry.setOnClickListener(this);
  }
  
  private void removeAllRequests()
  {
    this.stockWdmm.removeRequestStruct();
    this.stockSdmm.removeRequestStruct();
    this.cjmxView.removeRequestStruct();
  }
  
  private void setViewVisible(int visibility)
  {
    this.stockWdmm.setVisibility(visibility);
    this.sdmmPanel.setVisibility(visibility);
    this.stockSdmm.setVisibility(visibility);
    this.cjmxPanel.setVisibility(visibility);
    this.stockCJTJ.setVisibility(visibility);
  }
  
  /**
   * Shows exactly one of the five- and ten-level views, stores the result in sdmmVisibility, sets
   * the title to match, then reapplies the theme.
   */
  public void checkPermissionAndSetStyle()
  {
    if (hasSdmmPermission())
    {
      this.stockWdmm.setVisibility(View.INVISIBLE);
      this.stockSdmm.setVisibility(View.VISIBLE);
      this.sdmmPanel.setVisibility(View.VISIBLE);
    }
    else
    {
      this.stockWdmm.setVisibility(View.VISIBLE);
      this.stockSdmm.setVisibility(View.INVISIBLE);
      this.sdmmPanel.setVisibility(View.INVISIBLE);
    }
    this.sdmmVisibility = this.stockSdmm.getVisibility();
    if (this.sdmmVisibility == 0) {
      this.levelTitle.setText("十档");
    } else {
      this.levelTitle.setText("五档");
    }
    setBgStyle();
  }
  
  @Override
  public boolean isMultiable()
  {
    return false;
  }
  
  @Override
  public String getUserLicense()
  {
    return "GGBasePageButton";
  }
  
  public boolean isWDMM()
  {
    return this.mCurrentPage == 1;
  }
  
  /**
   * Reports the page being left, then jumps to page 3 when statistics are enabled, or to page 1
   * otherwise.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    sendPageStatistics(this.mCurrentPage);
    this.mCurrentPage = this.mIsNeedCjtj ? 3 : 1;
    changCurTabPanel(this.mCurrentPage);
  }
  
  @Override
  public void onClick(View view)
  {
    // Leaves mCurrentPage unchanged: it records the statistic and opens frame 2346 with the
    // entry's stock info.
    if (view == this.level2Entry)
    {
      HexinCBASUtil.sendStandardFunctionActionCbas(1, "wubaidang", this.level2Entry.stockInfo);
      EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 2346, false);
      EQGotoParam actionParam = new EQGotoParam(1, this.level2Entry.stockInfo);
      actionRequest.setParam(actionParam);
      MiddlewareProxy.executorAction(actionRequest);
      return;
    }
    // Statistics go out for the page being left before mCurrentPage changes. Without statistics
    // the cycle runs 1, 2, 1; with them it runs 1, 2, 3, 1.
    if ((view == this) || (view == this.stockSdmm) || (view == this.stockCJTJ))
    {
      sendPageStatistics(this.mCurrentPage);
      int lastPage = this.mIsNeedCjtj ? 3 : 2;
      // Move to the next tab, wrapping back to the first one
      if (this.mCurrentPage < lastPage) {
        this.mCurrentPage = (1 + this.mCurrentPage);
      } else {
        this.mCurrentPage = 1;
      }
    }
    else
    {
      // Tab taps set the page without sending statistics; a view matching no branch keeps the
      // current page but still refreshes it below.
      if (view == this.mTabWDMM) {
        this.mCurrentPage = 1;
      }
      if (view == this.mTabCJMX) {
        this.mCurrentPage = 2;
      }
      if (view == this.mTabCJTJ) {
        this.mCurrentPage = 3;
      }
    }
    changCurTabPanel(this.mCurrentPage);
  }
  
  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // With no user at inflation, no listener is registered, so name and sid changes never reach
    // this view.
    UserInfo userInfo = MiddlewareProxy.getUserInfo();
    if (userInfo != null) {
      userInfo.addUserChangeListener(this);
    }
    initViews();
    // setBgStyle uses views found by initViews, so this order must hold.
    setBgStyle();
  }
  
  @Override
  public boolean onLongClick(View view)
  {
    // A long press on this view goes to the five-level view. Any other source, or this view when
    // that one is missing, goes to the ten-level view; the returned flag tells the framework
    // whether the press was consumed.
    if ((view == this) && (this.stockWdmm != null)) {
      return this.stockWdmm.handleLongClickEvent();
    }
    if (this.stockSdmm != null) {
      return this.stockSdmm.handleLongClickEvent();
    }
    return false;
  }
  
  @Override
  public void onNameChanged(String oldName, String newName)
  {
    post(this.mBasePageRefreshRunnable);
  }
  
  @Override
  public void onSidChanged(String oldSid, String newSid)
  {
    post(this.mBasePageRefreshRunnable);
    // Both runnables go onto the UI thread's queue and run in posting order, refresh first.
    post(new BasePageButtonPermissionRunnable(this));
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // A page version of 1 is a one-shot request to return to page 1; it is reset to -1 first so
    // later attaches do not repeat it.
    if (HexinApplication.getInstance().getPageVersion() == 1)
    {
      HexinApplication.getInstance().setPageVersion(-1);
      this.mCurrentPage = 1;
      changCurTabPanel(this.mCurrentPage);
    }
    postDelayed(new BasePageButtonScrollRunnable(this), 200L);
  }
  
  public void setBgStyle()
  {
    int color = ThemeManager.getColor(getContext(), 2131493021);
    this.headerView.setBackgroundColor(color);
    setBackgroundColor(color);
    this.separatorFirst.setBackgroundColor(ThemeManager.getColor(getContext(), 2131492923));
    this.separatorSecond.setBackgroundColor(ThemeManager.getColor(getContext(), 2131492923));
    color = ThemeManager.getColor(getContext(), 2131493037);
    this.dividerTop.setBackgroundColor(color);
    this.dividerMiddle.setBackgroundColor(color);
    this.dividerBottom.setBackgroundColor(color);
    this.dividerFooter.setBackgroundColor(color);
    applyTextColor();
    showPanelForCurrentMode();
    getPanel(this.mCurrentPage).setBackgroundColor(ThemeManager.getColor(getContext(), 2131493889));
  }
  
  public void setTheme()
  {
    setBgStyle();
    int color = ThemeManager.getColor(getContext(), 2131493021);
    if (this.stockSdmm != null) {
      this.stockSdmm.setBackgroundColor(color);
    }
    if (this.stockWdmm != null) {
      this.stockWdmm.setBackgroundColor(color);
    }
    if (this.cjmxView != null) {
      this.cjmxView.setTheme();
    }
  }
  
  /**
   * All panels are hidden first, then the chosen one is shown and highlighted, and only then does
   * showPage restart requests for its content.
   */
  private void changCurTabPanel(int page)
  {
    hideAllPanel();
    getPanel(page).setVisibility(View.VISIBLE);
    getPanel(page).setBackgroundColor(ThemeManager.getColor(getContext(), 2131493889));
    showPage(page);
  }
  
  // Sends click statistics for the given tab
  private void sendPageStatistics(int page)
  {
    // Page 1 sends the detail name with the detail view's stock info. Page 2 sends the five- or
    // ten-level name with that view's stock info. Any other page keeps the default name and sends
    // null stock info.
    String name = "wudang";
    EQBasicStockInfo stockInfo = null;
    switch (page)
    {
    case 1: 
      name = "mingxi";
      stockInfo = this.cjmxView.getStockInfo();
      break;
    case 2: 
      name = "wudang";
      if (this.sdmmVisibility == 0)
      {
        name = "shidang";
        stockInfo = this.stockSdmm.stockInfo;
        break;
      }
      stockInfo = this.stockWdmm.stockInfo;
      break;
    default: 
      break;
    }
    HexinCBASUtil.sendStandardFunctionActionCbas(1, name, stockInfo);
  }
  
  /**
   * Resets first (text colors, all requests removed, all content views set to 4, View.INVISIBLE),
   * then reveals one page and starts its requests. Page 1 picks the ten-level view when
   * sdmmVisibility is 0, else the five-level view; a page outside 1..3 leaves everything hidden.
   */
  private void showPage(int page)
  {
    applyTextColor();
    removeAllRequests();
    setViewVisible(4);
    switch (page)
    {
    default: 
      return;
    case 1: 
      if (this.sdmmVisibility == 0)
      {
        this.levelTitle.setText("十档");
        this.sdmmPanel.setVisibility(View.VISIBLE);
        this.stockSdmm.setVisibility(View.VISIBLE);
        this.stockSdmm.requestOnClickToVisible();
        return;
      }
      this.levelTitle.setText("五档");
      this.stockWdmm.setVisibility(View.VISIBLE);
      this.stockWdmm.requestOnClickToVisible();
      return;
    case 2: 
      this.cjmxPanel.setVisibility(View.VISIBLE);
      this.cjmxView.requestOnClickToVisible();
      return;
    case 3: 
      this.stockCJTJ.setVisibility(View.VISIBLE);
      this.stockCJTJ.requestOnClickToVisible();
      return;
    }
  }
  
  /**
   * Re-shows the current panel without touching content views or requests; an out-of-range page
   * leaves panels as they were. The statistics panel stays invisible from hideAllPanel unless it
   * is current.
   */
  private void showPanelForCurrentMode()
  {
    View panel = getPanel(this.mCurrentPage);
    if (panel != null)
    {
      hideAllPanel();
      if (panel == this.mPanelCjmx) {
        this.mPanelCjmx.setVisibility(View.VISIBLE);
      } else {
        this.mPanelCjmx.setVisibility(View.INVISIBLE);
      }
      if (panel == this.mPanelWDMM) {
        this.mPanelWDMM.setVisibility(View.VISIBLE);
      } else {
        this.mPanelWDMM.setVisibility(View.INVISIBLE);
      }
      if (panel == this.mPanelCjtj) {
        this.mPanelCjtj.setVisibility(View.VISIBLE);
      }
    }
  }
}
