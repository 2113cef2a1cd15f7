/*
 * Builds a paged quote screen on top of HushenPage, with a header of three index cards and two
 * expandable list groups. initPage sets the page, frame and field ids and sizes the group arrays
 * for two groups. inflateView adds the cards to the header. refreshViews creates one data receiver
 * per group. sendRequests uses those receivers, and updateViews releases their ids and drops them,
 * so hasData is true only between the two calls. updateIndexViews copies model rows into the
 * cards. Opening the page in the foreground can show a one-time tips dialog per app version.
 */
package com.evtanix.android.component.hangqing;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import com.evtanix.app.event.param.EQGotoParam;
import unnamed.DialogFactory;
import unnamed.HangQingTableConfig;
import unnamed.HkDialogDismissListener;
import unnamed.HkRefreshClickListener;
import unnamed.InstanceIdManager;
import unnamed.LogUtils;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.TableData;
import unnamed.TitleBarViewFactory;

public class HangQingHKMainView extends HushenPage
{
  private static String yulanTypePrefix = "yulanType.";
  /**
   * These field ids become mIds in initPage, and updateIndexViews reads all six of them per row.
   */
  private static int[] guzhiFieldIds = { 55, 10, 34818, 34821, 4, 34338 };
  private ExpandablePage.DataReceiver mainBoardPage;
  private ExpandablePage.DataReceiver growthBoardPage;
  private LinearLayout itemContainer;
  /**
   * Card index i shows model row i, in the order inflateView fills the array.
   */
  private HangQingGuZhiItemView[] guzhiItemViews = new HangQingGuZhiItemView[3];

  public HangQingHKMainView(Context paramContext)
  {
    super(paramContext);
  }

  public HangQingHKMainView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
  }

  public HangQingHKMainView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  @Override
  public void updateIndexViews()
  {
    if (this.mModel != null) {
      int i = 0;
      // With five model rows all three cards are filled; with two rows the third card keeps its
      // previous content.
      int count = Math.min(this.mModel.rowCount, this.guzhiItemViews.length);
      while (i < count) {
        String label = this.mModel.getString(i, 55);
        String name = this.mModel.getString(i, 4);
        String marketId = this.mModel.getString(i, 34338);
        String value = this.mModel.getString(i, 10);
        StringBuffer buf = new StringBuffer();
        // The change value and the change rate each go through signValue with their own fresh
        // buffer.
        String changeValue = HexinUtils.signValue(this.mModel.getString(i, 34821), buf);

        StringBuffer buf2 = new StringBuffer();
        String changeRate = HexinUtils.signValue(this.mModel.getString(i, 34818), buf2);

        int textColor = HexinUtils.getTransformedColor(this.mModel.getColor(i, 10), getContext());
        int backgroundRes = R.drawable.settingitem_content_bg;
        HangQingGuZhiItemView view = this.guzhiItemViews[i];
        // A card gets the "up" background only when the transformed colour of field 10 equals the
        // theme's hq_new_color; any other colour keeps the plain background.
        if (textColor == ThemeManager.getColor(getContext(), R.color.hq_new_color)) {
          backgroundRes = R.drawable.settingitem_content_bg_up;
        }
        // Cards are null until inflateView runs, so rows that arrive earlier are skipped.
        if (view != null) {
          view.updateView(label, this.accentColor, name, value, textColor, backgroundRes, changeValue, changeRate);
          view.setMarketId(marketId);
        }
        i++;
      }
    }
  }

  @Override
  protected void initPage() {
    this.mGuzhiPageId = 21201;
    this.mFrameid = 2335;
    this.mSubFrameId = 2338;
    this.mIds = guzhiFieldIds;
    this.mDisplayMode = 2;
    // The group arrays are sized for the two groups that refreshViews and sendRequests handle
    // (indexes 0 and 1).
    this.adapter = new HushenPage.HushenListAdapter();
    this.fieldIds = new int[3];
    this.groupExpanded = new boolean[2];
    this.groupLoaded = new boolean[2];
    this.dataGroups = new TableData[2];
  }

  @Override
  protected void refreshViews() {
    // Group indexes 0 and 1 here match flag[0] and flag[1] in sendRequests. These receivers must
    // exist before sendRequests, which calls them without a null check.
    this.mainBoardPage = new ExpandablePage.DataReceiver(4, 0, HangQingTableConfig.sortFieldIds);
    this.growthBoardPage = new ExpandablePage.DataReceiver(4, 1, HangQingTableConfig.sortFieldIds);
  }

  @Override
  protected void inflateView()
  {
    // The layout is inflated with no parent and is attached to headerContainer at the end of this
    // method.
    this.itemContainer = ((LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.hq_hk_number_item, null));

    // Each card gets a tag string and this page as its click listener, which onClick relies on.
    HangQingGuZhiItemView vHengSheng = (HangQingGuZhiItemView)this.itemContainer.findViewById(R.id.ztgn_layout);
    vHengSheng.setTag("hexintj_hengshengzhishu");
    vHengSheng.setOnClickListener(this);
    this.guzhiItemViews[0] = vHengSheng;
    HangQingGuZhiItemView vGuoQi = (HangQingGuZhiItemView)this.itemContainer.findViewById(R.id.quotation_right_scrollview);
    vGuoQi.setTag("hexintj_guoqizhishu");
    vGuoQi.setOnClickListener(this);
    this.guzhiItemViews[1] = vGuoQi;
    HangQingGuZhiItemView vHongChou = (HangQingGuZhiItemView)this.itemContainer.findViewById(R.id.qx_area_layout);
    vHongChou.setTag("hexintj_hongchouzhishu");
    vHongChou.setOnClickListener(this);
    this.guzhiItemViews[2] = vHongChou;

    this.headerContainer.addView(this.itemContainer);
    this.headerContainer.setVisibility(View.VISIBLE);
  }

  @Override
  protected void applyTheme3() {
    this.itemContainer.findViewById(R.id.ztgn_content).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.fenshi_big_border_color));

    this.itemContainer.findViewById(R.id.qx_area).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.fenshi_big_border_color));
  }

  public void onClick(View paramView)
  {
    HangQingGuZhiItemView itemView;
    EQBasicStockInfo stockInfo;
    // Only index cards react; clicks on other views passed to this listener are ignored. A card
    // with no stock info jumps with a null code.
    if ((paramView instanceof HangQingGuZhiItemView)) {
      itemView = (HangQingGuZhiItemView)paramView;
      stockInfo = itemView.getStockInfo();

      EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, 2340, (byte)1, stockInfo != null ? stockInfo.mStockCode : null);
      EQGotoParam p = new EQGotoParam(1, stockInfo);
      MiddlewareProxy.saveTitleLabelListStruct(null);

      p.setUsedForAll();
      action.setParam(p);
      MiddlewareProxy.executorAction(action);
    }

  }

  @Override
  public void sendRequests(boolean[] flag)
  {
    // The pending page request list is cleared first, so only the groups flagged here stay
    // requested. flag needs at least two entries.
    MiddlewareProxy.clearRequestPageList();
    if (flag[0]) {
      this.mainBoardPage.sendRequest(1);
      LogUtils.logInfo("hqinfo", "send request 主板");
    }
    if (flag[1]) {
      this.growthBoardPage.sendRequest(1);
      LogUtils.logInfo("hqinfo", "send request 创业板");
    }
  }

  @Override
  public void sendGroupRequest(int position)
  {
    // Position 1 opens subtab 27; every other position, 0 included, opens subtab 24.
    int subtab = 24;
    switch (position) {
    case 1:
      subtab = 27;
    }

    // Logs the "more" tap as "gengduo", the separator and the group position.
    HexinCBASUtil.sendPagefunctionPointCBAS("gengduo" + sSeparator + position);

    EQGotoFrameAction request = new EQGotoFrameAction(1, 2336);

    EQGotoParam p = new EQGotoParam(40, subtab);
    p.setUsedForAll();
    request.setParam(p);
    MiddlewareProxy.executorAction(request);
  }

  public void onForeground() {
    super.onForeground();
    hideHeaderItem();
    if (shouldShowHkTips()) {
      showHkTipsDialog();
    }
  }

  private boolean shouldShowHkTips()
  {
    int localVersionCode = HexinUtils.getAppVersionCode(getContext());
    // The stored value defaults to 0, so a first run always differs from the real version code.
    // Saving the new code on a mismatch means true is returned once per version.
    int spVersionCode = SPConfig.getIntSPValue(getContext(), "_sp_login_record_state", "show_hk_tips", 0);
    if (localVersionCode != spVersionCode) {
      SPConfig.saveIntSPValue(getContext(), "_sp_login_record_state", "show_hk_tips", localVersionCode);
      return true;
    }
    return false;
  }

  private void showHkTipsDialog() {
    Context context = getContext();
    Resources resources = getResources();
    Dialog dialog = DialogFactory.createDialog(context,
      resources.getString(R.string.app_name_content),
      resources.getString(R.string.hk_tips),
      resources.getString(R.string.str_ok));
    Button okBtn = (Button)dialog.findViewById(2131559040);
    // The OK button gets a listener that receives both the page and the dialog.
    okBtn.setOnClickListener(new HkDialogDismissListener(this, dialog));
    dialog.show();
  }

  @Override
  protected void updateViews() {
    if (this.mainBoardPage != null) {
      // Releasing the ids and nulling the fields makes hasData false until refreshViews builds new
      // receivers.
      InstanceIdManager.releaseInstanceId(this.mainBoardPage);
      this.mainBoardPage = null;
    }
    if (this.growthBoardPage != null) {
      InstanceIdManager.releaseInstanceId(this.growthBoardPage);
      this.growthBoardPage = null;
    }
  }

  @Override
  public boolean hasData() {
    return (this.mainBoardPage != null) && (this.growthBoardPage != null);
  }

  @Override
  protected View bindGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent)
  {
    // The expanded state is read from listView rather than from the isExpanded argument.
    boolean isGroupExpanded = this.listView.isGroupExpanded(groupPosition);
    bindItem(view, 4, groupPosition, isGroupExpanded);
    bindView(view, groupPosition, isGroupExpanded);
    return view;
  }

  @Override
  protected int getSortValue(TableData data, int group, int row) {
    // Rows are ranked by the colour of field 34818 and labelled by its text; null data gives 0 or
    // null.
    return data != null ? data.getColor(row, 34818) : 0;
  }

  @Override
  protected String getSortText(TableData data, int group, int row) {
    return data != null ? data.getString(row, 34818) : null;
  }

  public TitleBarStruct getTitleStruct() {
    TitleBarStruct config = new TitleBarStruct();
    View iconView = TitleBarViewFactory.createIconView(getContext(), R.drawable.open_trading_refresh);
    // The refresh icon's tag names it for the click listener.
    iconView.setOnClickListener(new HkRefreshClickListener(this));
    iconView.setTag("hexintj_refresh");
    config.setRightView(iconView);
    return config;
  }
}
