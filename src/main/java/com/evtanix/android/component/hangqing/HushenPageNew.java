/*
 * Shows eight expandable stock groups under a pinned header, with a strip of three
 * HangQingGuZhiItemView items above them, and keeps each group fed by its own network client.
 * onForeground expands every group and builds the eight clients in refreshViews. It then either
 * requests the groups flagged in groupLoaded or lets refreshData2 pick the expanded groups on
 * screen, and reSendRequest skips sending when that set matches the last one sent. filldata, held
 * by the base class, feeds the inner adapter: groups 0 and 1 show three board cells per row, the
 * rest one stock per row. Header data arrives through receive, is swapped into mModel and drawn
 * through a handler message, while onBackground and the removal callbacks drop the clients and
 * unregister the page.
 */
package com.evtanix.android.component.hangqing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.PinnedHeaderExpandableListView;
import com.evtanix.android.component.fenshitab.view.BankuaiItemView;
import com.evtanix.android.component.fenshitab.view.HkUsSingleStockItemView;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.data.List;

/**
 * 行情沪深页面是ExpandableListView 开发自定义的可扩展列表
 * 
 * 类说明：行情沪深ExpandableListView分类展示主界面
 */
public class HushenPageNew extends PinnedHeaderExpandablePage implements Component, NetWorkClinet, OnThemeChangeListener, View.OnClickListener,
        PinnedHeaderExpandableListView.OnHeaderUpdateListener, ExpandableListView.OnGroupClickListener
{

    /**
     * Message code that receive sends and handleMessage answers by redrawing the header items from
     * mModel.
     */
    private static final int UPDATE_MARQUEE = 1;

    /** 栏目总数3的大盘集合 */
    private final static int ITEM_COUNT = 3;

    /** 股指数据栏目 */
    private HangQingGuZhiItemView[] viewids = new HangQingGuZhiItemView[ITEM_COUNT];

    /**
     * Fourth header cell, bound to column03 in updateHeaderView, where it is hidden at once and
     * given this page as click listener.
     */
    private RelativeLayout mItemView3;

    /** 股市数据栏目额布局 */
    private LinearLayout mLayout;

    /**
     * receive posts through this handler; onRemove and onComponentContainerRemove clear its queue
     * and set it to null, so receive must not run after teardown.
     */
    private Handler mHandler = new MyUIHandler(this);

    /**
     * receive builds a complete new model and only then assigns it here, so updateGuzhiView never
     * sees a model that receive is still filling.
     */
    public HQDataModel mModel = null;

    /**
     * Column ids that receive copies out of each table, in this order; receive does nothing while
     * this is null, and its length fixes the column count of the arrays it builds.
     */
    private int[] mIds = null;

    /**
     * Frame opened when a stock row is tapped, in the child click handler set up by
     * onPageFinishInflate.
     */
    protected int mPerforClickFrameId = 2205;
    /**
     * Picks the fallback logo in chooseImgByStockType: 1, 2 or 3 select an image, while the
     * default 0 selects none.
     */
    protected int mStockType = 0;

    /** 下载器 */
    private ExpandablePage.HQNetWorkClinet[] mHqNetWorkClients;

    /**
     * Whether the last request that reSendRequest sent was made with the header strip in view; a
     * change forces a new request even when the group set is unchanged.
     */
    private boolean mLastRequestContainsGuzhi;

    /**
     * Parameter values indexed by group position in onRightClick; only entries 0 and 1 are read
     * there, for the two board groups.
     */
    private static final int[] VALUEID =
    { 4059, 38, 0, 24, 27, 37 };

    /**
     * The constructors only pass through; the header strip is built later in onFinishInflate.
     */
    public HushenPageNew(Context context)
    {
        super(context);
    }

    public HushenPageNew(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HushenPageNew(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 用最新数据刷新股指栏目
     */
    protected void updateGuzhiView()
    {
        // Nothing is drawn until receive has produced a model.
        if (mModel != null)
        {
            // Only as many rows as there are items are drawn: a five-row table fills the three
            // items and ignores two rows, and a two-row table leaves the third item as it was.
            int rows = Math.min(mModel.rows, viewids.length);
            for (int i = 0; i < rows; i++)
            {
                String code = mModel.getValueById(i, 55);
                String price = mModel.getValueById(i, 4);
                String marketId = mModel.getValueById(i, 34338);
                String now = mModel.getValueById(i, 10);
                StringBuffer now_diff = new StringBuffer();
                // The change (34821) and percent (34818) values go through signValue with a
                // scratch buffer each; only the returned text is used.
                String diff = HexinUtils.signValue(mModel.getValueById(i, 34821), now_diff);
                StringBuffer now_diffpercent = new StringBuffer();
                String diffpercent = HexinUtils.signValue(mModel.getValueById(i, 34818), now_diffpercent);
                // The price text colour comes from the colour of column 10, mapped by
                // getTransformedColor for this context.
                int colorId = HexinUtils.getTransformedColor(mModel.getColorById(i, 10), getContext());

                HangQingGuZhiItemView guzhilabel3 = viewids[i];
                // findViewById can yield null, so a slot without its view is skipped.
                if (guzhilabel3 != null)
                {
                    guzhilabel3.updateView(code, textColor, price, now, colorId, 0, diff, diffpercent);
                    guzhilabel3.setMarketId(marketId);
                }
            }
        }
    }

    @Override
    public void onStateChanged(boolean baseOnOpenEvent, int groupPosition)
    {
        super.onStateChanged(baseOnOpenEvent, groupPosition);
    }

    @Override
    public void receive(StuffBaseStruct data)
    {
        // Only table results are handled; any other payload is dropped.
        if (!(data instanceof StuffTableStruct))
        { return; }
        if (mIds != null)
        {
            StuffTableStruct stuff2 = (StuffTableStruct) data;
            int rowNum = stuff2.getRow();
            int colNum = stuff2.getCol();
            int fixedcolNum = mIds.length;
            // Arrays are row by column with one column per entry of mIds in the same order, so
            // column i of each row holds the value for mIds[i].
            int[][] color = new int[rowNum][fixedcolNum];
            String[][] value = new String[rowNum][fixedcolNum];
            for (int i = 0; i < fixedcolNum; i++)
            {
                if (i >= mIds.length)
                {
                    break;
                }
                int id = mIds[i];
                String[] strValues = stuff2.getData(id);
                int[] color1 = stuff2.getDataColor(id);
                // A column missing from the table leaves its slot null in values and 0 in colors
                // for every row instead of dropping the whole model.
                if (strValues == null || color1 == null)
                {
                    continue;
                }
                // Assumes every returned column has at least rowNum entries, as reported by
                // getRow.
                for (int j = 0; j < rowNum; j++)
                {
                    value[j][i] = strValues[j];
                    color[j][i] = color1[j];
                }

            }
            HQDataModel model = new HQDataModel();
            model.ids = mIds;
            model.rows = rowNum;
            model.cols = colNum;
            model.values = value;
            model.colors = color;
            mModel = model;
            // The redraw is posted to mHandler and then sent as UPDATE_MARQUEE, so updateGuzhiView
            // runs from that handler's queue rather than inside receive.
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Message msg = new Message();
                    msg.what = UPDATE_MARQUEE;
                    mHandler.sendMessage(msg);

                }
            });
        }

    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Turns on group-click handling in the list and registers this page for pinned-header
        // callbacks, so getPinnedHeader and updatePinnedHeader get used.
        pinnedHeaderExpandableListView.setIsOnGroupClickListener(true);
        pinnedHeaderExpandableListView.setOnHeaderUpdateListener(this);
        // Must run before any initTheme call, since it creates mLayout and the three viewids
        // entries that initTheme dereferences.
        updateHeaderView();
        hideHeaderItem();
    }

    /**
     * Re-applies theme colours and images to the header strip; needs updateHeaderView to have run
     * and viewids not yet cleared by a teardown method.
     */
    protected void initTheme()
    {
        ((DigitalTextView) mLayout.findViewById(R.id.guzhi_name02)).setTextColor(ThemeManager.getColor(getContext(),
                R.color.text_dark_color));
        ((DigitalTextView) mLayout.findViewById(R.id.guzhi_name02)).setTextColor(ThemeManager.getColor(getContext(),
                R.color.text_dark_color));
        ((ImageView) mLayout.findViewById(R.id.ah_imgview_arrow)).setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.hangqing_label_grey_close));
        ((ImageView) mLayout.findViewById(R.id.ah_imgview_new)).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.ah_img_new));
        viewids[0].initTheme();
        viewids[1].initTheme();
        viewids[2].initTheme();
    }

    @SuppressLint("InflateParams")
    protected void updateHeaderView()
    {
        // Inflated without a parent and then added to headerContainer, so the container's addView
        // supplies its layout params.
        mLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_hangqing_hushen_guzhi_layout, null);

        // Slot 2 is bound to column04, not column03; column03 is the separate mItemView3 cell.
        viewids[0] = (HangQingGuZhiItemView) mLayout.findViewById(R.id.column01);
        viewids[0].setOnClickListener(this);
        viewids[1] = (HangQingGuZhiItemView) mLayout.findViewById(R.id.column02);
        viewids[1].setOnClickListener(this);
        viewids[2] = (HangQingGuZhiItemView) mLayout.findViewById(R.id.column04);
        viewids[2].setOnClickListener(this);
        mItemView3 = (RelativeLayout) mLayout.findViewById(R.id.column03);
        mItemView3.setOnClickListener(this);
        mItemView3.setVisibility(View.GONE);
        ((TextView) mItemView3.findViewById(R.id.guzhi_name02)).setText(R.string.hsgt_name);

        headerContainer.addView(mLayout);
        // The whole container starts hidden, together with the strip inside it.
        headerContainer.setVisibility(View.GONE);

    }

    @Override
    public void request()
    {
        // Returns early when hidden and does nothing otherwise; group requests go through
        // makeRequest.
        if (getVisibility() == View.GONE)
        { return; }
    }

    /**
     * Returns this page's id from QueueManagement, or -1 when getId throws because the queue is
     * full.
     */
    public int getInstanceId()
    {
        int id = -1;
        try
        {
            id = QueueManagement.getId(this);
        }
        catch (QueueFullException e)
        {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    protected void initPage()
    {
        // Eight groups: the group arrays hold one entry per group, while fieldIds has nine so
        // refreshData2 can store the end boundary after the last group.
        adapter = new ExpandableItemAdapter();
        fieldIds = new int[9];
        groupExpanded = new boolean[8];
        groupLoaded = new boolean[8];
        filldata = new HQDataModel[8];
        // The group bars are labelled from the same HQDataConstant row the groups are requested by.
        configNames = HQDataConstant.Showtext[HQDataConstant.HushenPage];
    }

    /**
     * 注册主题监听，并设置子项点击后跳转到个股页面
     */
    @Override
    public void onPageFinishInflate()
    {
        // Registers for theme changes; onRemove and onComponentContainerRemove remove the listener
        // again.
        ThemeManager.addThemeChangeListener(this);
        pinnedHeaderExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                // The model is non-null here because getChildrenCount reports no children for a
                // null model, so no child of such a group can be clicked.
                HQDataModel model = filldata[groupPosition];
                String code = model.getValueById(childPosition, 55);
                String price = model.getValueById(childPosition, 4);
                String marketId = model.getValueById(childPosition, 34338);
                // A market id that is empty or a double-line placeholder becomes the empty string
                // before it goes into the action and the stock info.
                marketId = HexinUtils.isEmptyOrDoubleline(marketId) ? "" : marketId;

                // 保存代号名称列表
                TitleLabelListStruct titleLabelListStruct = new TitleLabelListStruct();
                List stockNameList = new List();
                List stockCodeList = new List();
                List stockMarketIdList = new List();
                // The saved list holds every row of the tapped group with the tapped row as the
                // current index; column 55 fills the name list, column 4 the code list and 34338
                // the market list.
                for (int i = 0; i < model.rows; i++)
                {
                    stockNameList.add(model.getValueById(i, 55));
                    stockCodeList.add(model.getValueById(i, 4));
                    stockMarketIdList.add(model.getValueById(i, 34338));
                }
                titleLabelListStruct.setStockListIndex(childPosition);
                titleLabelListStruct.setStockNameList(stockNameList);
                titleLabelListStruct.setStockCodeList(stockCodeList);
                titleLabelListStruct.setStockMarketIdList(stockMarketIdList);
                // The same-market flag is computed from the collected market ids rather than
                // fixed.
                titleLabelListStruct.setSameMarket(HexinUtils.isAllSameMarketIdInList(stockMarketIdList));
                MiddlewareProxy.saveTitleLabelListStruct(titleLabelListStruct);

                getAreaNameByPosition(groupPosition);

                // Opens mPerforClickFrameId for the tapped row; the stock info carries the row's
                // column 55 and column 4 values and the market id.
                EQGotoUnknownFrameAction gotoAction = new EQGotoUnknownFrameAction(1, mPerforClickFrameId,
                        (byte) 1, marketId);

                EQBasicStockInfo info = new EQBasicStockInfo(code, price, marketId);

                EQGotoParam gotoParam = new EQGotoParam(1, info);

                gotoParam.setUsedForAll();

                gotoAction.setParam(gotoParam);

                MiddlewareProxy.executorAction(gotoAction);

                // 将行情页面点击的股票保存到本地数据库
                MiddlewareProxy.updateStockInfoToDb(info);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    public void onRemove()
    {
        // Teardown clears the header items and the handler, detaches the list listeners and
        // unregisters from the theme manager and QueueManagement; onComponentContainerRemove
        // repeats these same steps.
        viewids = null;
        if (mHandler != null)
        {
            // 移除所有回调和消息，防止内存泄漏
            mHandler.removeCallbacksAndMessages(null);
            // The queue is cleared before the reference is dropped, so a pending UPDATE_MARQUEE
            // cannot reach updateGuzhiView after teardown.
            mHandler = null;
        }
        if (pinnedHeaderExpandableListView != null)
        {
            pinnedHeaderExpandableListView.setOnScrollListener(null);
            pinnedHeaderExpandableListView.setOnHeaderUpdateListener(null);
        }
        ThemeManager.removeThemeChangeListener(this);
        QueueManagement.remove(this);
    }

    @Override
    public void onForeground()
    {
        // Groups are expanded before the visibility check, so a hidden page still has all eight
        // groups open.
        realizeExpandListShow();
        // The bound 8 matches the group arrays built in initPage.
        for (int i = 0; i < 8; i++)
        {
            pinnedHeaderExpandableListView.expandGroup(i);// 默认全都展开
        }
        if (getVisibility() == View.GONE)
        { return; }
        
        // Rebuilds the clients that onBackground dropped; until this runs hasData is false and
        // makeRequest sends nothing.
        refreshViews(); // 初始化下载器
        
        applyTheme();

        // initTheme runs after applyTheme so the header strip picks up the current theme as well.
        initTheme();

        if (scroller != null)
        {
            scroller.visibleChanged(true);
        }
        // With no group data yet, exactly the groups already flagged in groupLoaded are requested,
        // without the header strip; otherwise refreshData2 works out which expanded groups are on
        // screen.
        if (isFilldataEmpty())
        {
            makeRequest(groupLoaded, false);
        }
        else
        {
            refreshData2(true, false);
        }
        // Base-class refresh flag and page id strings, both built from HQDataConstant.Frameids[1];
        // pageIdFormat takes the more-page key through %s.
        sForceRefresh = true;
        sLastUrl = HQDataConstant.Frameids[1] + ".1.";

        // 点击更多
        pageIdFormat = HQDataConstant.Frameids[1] + ".morepage.%s";
    }


    @Override
    public void notifyThemeChanged()
    {
        // A theme change re-runs the same two theme steps as onForeground.
        applyTheme();
        initTheme();
    }

    @Override
    public boolean isShowIcon()
    {
        return true;
    }

    /**
     * Opens the full list behind a group bar's right-side control; action and param are set in
     * every branch, so the final setParam always has an action.
     */
    protected void onRightClick(int groupPosition)
    {
        EQAction action=null;
        EQGotoParam param = null;
        // Group 0 opens frame 2366 and group 1 frame 2367, each with the VALUEID entry of its
        // position; VALUEID has no entry past 5, so only these two branches index it.
        if(isBankuaiGroup(groupPosition))
        {
            // 板块涨幅
            action = new EQGotoFrameAction(1, 2366);
            param = new EQGotoParam(40, VALUEID[groupPosition]);
        }
        else if(isGNGBankuaiGroup(groupPosition))
        {
            // 概念板块涨幅
            action = new EQGotoFrameAction(1, 2367);
            param = new EQGotoParam(40, VALUEID[groupPosition]);
        }
        else
        {
            RuntimeDataManager runtime = MiddlewareProxy.getmRuntimeDataManager();
            if(runtime!=null)
            {
                // All other groups share frame 2203 and are told apart by a sort id of
                // groupPosition minus one: group 2 stores 1, group 7 stores 6. The id is not
                // stored when no runtime manager exists.
                runtime.setHushenMarketSortId(groupPosition-1);
            }
            action= new EQGotoFrameAction(1, 2203) ;
            param = new EQGotoParam(40, 4059);
            param.setUsedForAll();
        }
        action.setParam(param);
        MiddlewareProxy.executorAction(action);

    }

    @Override
    protected void bindView(View groupView, final int groupPosition, final boolean isExpand)
    {
        // isExpand is captured when the bar is bound, so the right-side control only acts on a
        // group that was expanded at that time; a collapsed bar ignores taps until it is bound
        // again.
        groupView.findViewById(R.id.rightCklick).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(isExpand)
                {
                    onRightClick(groupPosition);
                }
            }
        });
    }

    @Override
    public void onBackground()
    {
        // Drops the clients and the queue registration, so requests stop until onForeground
        // rebuilds the clients.
        updateViews();
    }

    /**
     * Works out which expanded groups are on screen and hands that set to reSendRequest.
     * fieldIds[i] is the flat position of group i's bar: an expanded group spans its bar and its
     * children, a collapsed one only its bar. Example: group 0 expanded with 4 children and group
     * 1 collapsed give fieldIds 0, 5, 6.
     */
    @Override
    public void refreshData2(boolean onlyRefreshVisual, boolean isPageShow)
    {
        // A fresh array on every call; reSendRequest may keep it as groupLoaded, so it must not be
        // reused afterwards.
        boolean[] needRequestItem = new boolean[filldata.length];
        int firstVisibleItem = 0;
        // Group 0's bar is taken to start at flat position 0.
        fieldIds[0] = firstVisibleItem;
        // 赋值当前bound
        for (int i = 0; i < filldata.length; i++)
        {
            if (pinnedHeaderExpandableListView.isGroupExpanded(i))
            {
                groupExpanded[i] = true;
                // 当前bound后移
                fieldIds[i + 1] = fieldIds[i] + adapter.getChildrenCount(i) + 1;
            }
            else
            {
                groupExpanded[i] = false;
                // 折合为一行
                fieldIds[i + 1] = fieldIds[i] + 1;
            }
        }
        // 计算位置
        int flatFirstIndex = pinnedHeaderExpandableListView.getFirstVisiblePosition();
        int flatLastIndex = pinnedHeaderExpandableListView.getLastVisiblePosition();

        // The header strip counts as visible only when the list shows its very first flat
        // position.
        boolean containsGuzhi = flatFirstIndex == 0;
        int zoonFirstIndex = findZoonIndex(flatFirstIndex);
        int zoonLastIndex = findZoonIndex(flatLastIndex);
        // A group is wanted only when it is expanded and lies between the groups holding the first
        // and last visible positions, both included.
        for (int i = 0; i < filldata.length; i++)
        {
            if (i >= zoonFirstIndex && i <= zoonLastIndex && groupExpanded[i])
            {
                needRequestItem[i] = true;
            }
            else
            {
                needRequestItem[i] = false;
            }
        }
        reSendRequest(onlyRefreshVisual, isPageShow, needRequestItem, containsGuzhi);
    }

    /**
     * @param onlyRefreshVisual
     * @param isPageShow
     * @param needRequestItem
     *            各分组是否需要请求数据
     * @param containsGuzhi // 是否包含股指的请求
     */
    private void reSendRequest(boolean onlyRefreshVisual, boolean isPageShow, boolean[] needRequestItem, boolean containsGuzhi)
    {
        boolean needSend = true;
        // A request goes out when a full refresh is asked for or the header strip's visibility
        // changed; otherwise only when some group's wanted flag differs from what groupLoaded
        // recorded last time.
        if (onlyRefreshVisual||containsGuzhi!=mLastRequestContainsGuzhi)
        {
            needSend = true;
        }
        else
        {
            needSend = false;
            for (int i = 0; i < filldata.length; i++)
            {
                if ((needRequestItem[i] != groupLoaded[i]))
                {
                    needSend = true;
                    break;
                }
            }
        }
        if (needSend)
        {
            makeRequest(needRequestItem, containsGuzhi);
            if (isPageShow)
            {
                // When isPageShow is set, requestFlush(true) is also called on the middleware
                // after the group requests.
                MiddlewareProxy.requestFlush(true);
            }
            // 保存本次请求的分类型
            groupLoaded = needRequestItem;
            mLastRequestContainsGuzhi=containsGuzhi;
        }
        else
        {
            // Identical request: nothing is sent, and groupLoaded and the header flag keep their
            // values.
            Log.i("hqinfo", "send request 相同");
        }
    }

    /**
     * Asks each flagged group's client to refresh. needRequestItem is indexed by group and must
     * have at least as many entries as there are clients, eight.
     */
    protected void makeRequest(boolean[] needRequestItem, boolean containsGuzhi)
    {
        // 未初始化下载器
        if (!hasData())
        { return; }
        // The page list is cleared even when no group is flagged.
        MiddlewareProxy.clearRequestPageList();
        for (int i = 0; i < mHqNetWorkClients.length; i++)
        {
            // 发送请求
            if (needRequestItem[i])
            {
                mHqNetWorkClients[i].requestFlush(1);
            }
        }

    }

    /**
     * Maps a flat list position to a group through the fieldIds boundaries. Both ends are
     * inclusive and the first match wins, so a shared boundary goes to the earlier group: with
     * fieldIds 0, 5, 6, position 5 gives 0 and position 6 gives 1. Positions past the last
     * boundary fall back to 0.
     */
    private int findZoonIndex(int position)
    {
        for (int i = 0; i < filldata.length; i++)
        {
            if (position >= fieldIds[i] && position <= fieldIds[i + 1])
            { return i; }
        }
        return 0;

    }

    @Override
    protected void bindItem(View headView, int type, int groupPosition, boolean isExpand)
    {
        super.bindItem(headView, type, groupPosition, isExpand);
        View diver1 = headView.findViewById(R.id.dividerline1);
        diver1.setBackgroundColor(dividerColor);
        View diver2 = headView.findViewById(R.id.dividerline2);
        diver2.setBackgroundColor(dividerColor);

        // The lower divider is hidden on a collapsed bar, except on group 7, the last one, which
        // keeps it in either state.
        if (7 != groupPosition && !isExpand)
        {
            diver2.setVisibility(View.INVISIBLE);
        }
        else
        {
            diver2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View getPinnedHeader()
    {
        // Built from the same layout as the group bars, with the title text centred vertically and
        // placed to the right of the expand button.
        @SuppressLint("InflateParams")
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.hangqing_gmg_label_bar, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView showText = (TextView) headerView.findViewById(R.id.showtext);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        lp2.addRule(RelativeLayout.RIGHT_OF, R.id.expand_button);
        showText.setLayoutParams(lp2);
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos)
    {
        // A negative position means no group is at the top, so the pinned bar is left as it is.
        if (headerView != null && firstVisibleGroupPos >= 0)
        {
            updateGroupView(firstVisibleGroupPos, headerView);
        }
    }

    /**
     * Adapter over filldata: one group per slot, with children as stock rows, except for groups 0
     * and 1, whose children are rows of three board cells.
     */
    public class ExpandableItemAdapter extends BaseExpandableListAdapter
    {

        @Override
        public Object getChild(int groupPosition, int childPosition)
        {
            // Returns the whole group model, not a single row, when childPosition is below
            // totalSize, and null otherwise.
            if (filldata[groupPosition] != null && filldata[groupPosition].totalSize > childPosition)
            { return filldata[groupPosition]; }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }

        /**
         * Picks the colour column for the right-hand cell by group: 2 and 3 read 34818, 4 reads
         * 48, 5 reads 34312, 6 reads 34311, and 7 and any other group read 19.
         */
        protected int getChildViewSecondColumnColor(HQDataModel model, int groupPosition, int childPosition)
        {
            int color = 0;
            if (groupPosition == 2)
                color = model.getColorById(childPosition, 34818);
            else if (groupPosition == 3)
                color = model.getColorById(childPosition, 34818);
            else if (groupPosition == 4)
                color = model.getColorById(childPosition, 48);
            else if (groupPosition == 5)
                color = model.getColorById(childPosition, 34312);
            else if (groupPosition == 6)
                color = model.getColorById(childPosition, 34311);
            else if (groupPosition == 7)
                color = model.getColorById(childPosition, 19);
            else
                color = model.getColorById(childPosition, 19);
            return color;
        }

        /**
         * Reads the same column as getChildViewSecondColumnColor for the group; getChildView calls
         * it only for groups 2 to 7, since groups 0 and 1 use the board layout.
         */
        protected String getChildViewSecondColumnValue(HQDataModel model, int groupPosition, int childPosition)
        {
            String row5 = null;
            if (groupPosition == 2)
                row5 = model.getValueById(childPosition, 34818);
            else if (groupPosition == 3)
                row5 = model.getValueById(childPosition, 34818);
            else if (groupPosition == 4)
                row5 = model.getValueById(childPosition, 48);
            else if (groupPosition == 5)
                row5 = model.getValueById(childPosition, 34312);
            else if (groupPosition == 6)
                row5 = model.getValueById(childPosition, 34311);
            else if (groupPosition == 7)
                row5 = model.getValueById(childPosition, 19);
            else
                row5 = model.getValueById(childPosition, 19);

            StringBuffer xuanzhongtext_5 = new StringBuffer();
            // 第5、6、7组显示原值，其余加正负号
            if (!(groupPosition == 5 || groupPosition == 6 || groupPosition == 7))
            {
                row5 = HexinUtils.signValue(row5, xuanzhongtext_5);
            }
            return row5;
        }

        /**
         * Returns null for a group without a model. Board groups get a BankuaiItemView whose tag
         * is an array of holders, while other groups inflate hushen_listview_item with one
         * ViewHolder tag. A recycled view is reused only when its tag has the type that group
         * needs, so a row view never lands in a board group or the other way round.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder = null;
            HQDataModel model = filldata[groupPosition];
            if (model == null)
            {
                return null;
            }
            // 当第一组第一二个分组按照特定的布局
            if (isBankuaiGroup(groupPosition) || isGNGBankuaiGroup(groupPosition))
            {
                if (convertView == null || !isConvertViewCanReuse(groupPosition, convertView.getTag()))
                {
                    convertView = new BankuaiItemView(getContext());
                    BankuaiItemView view = (BankuaiItemView) convertView;
                    // Three cells per row, matching ITEMS_PER_ROW in initEveryItems and the
                    // division by 3 in getChildrenCount.
                    view.setColumnPerRow(3);
                    view.buildItemViewAndViewHolder(false);

                }
                BankuaiItemView.ViewHolder[] bankuaiViewHolder = (BankuaiItemView.ViewHolder[]) convertView.getTag();
                int modelSize = model.totalSize; // 总个数
                // Rounds up: 7 entries give (7 - 1) / 3 + 1 = 3 rows and 6 give 2; a row position
                // beyond that is returned without being filled.
                int showRowNum = (modelSize - 1) / ITEM_COUNT + 1; // 按照3个一行行进行布局
                if (showRowNum > childPosition)
                {
                    initEveryItems(groupPosition, childPosition, isLastChild, (ViewGroup) convertView, model, bankuaiViewHolder, modelSize);
                }
            }
            else
            {
                if (convertView == null || !isConvertViewCanReuse(groupPosition, convertView.getTag()))
                {
                    if (convertView == null || !isConvertViewCanReuse(groupPosition, convertView.getTag()))
                    {
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.hushen_listview_item, parent, false);
                        viewHolder = new ViewHolder();
                        viewHolder.back = convertView.findViewById(R.id.backid);
                        viewHolder.name = (DigitalTextView) convertView.findViewById(R.id.stockname);
                        viewHolder.code = (DigitalTextView) convertView.findViewById(R.id.stockcode);
                        viewHolder.price = (DigitalTextView) convertView.findViewById(R.id.price);
                        viewHolder.risepercent = (DigitalTextView) convertView.findViewById(R.id.risepercent);
                        viewHolder.divider = convertView.findViewById(R.id.dividerline);
                        viewHolder.imgview = (ImageView) convertView.findViewById(R.id.stock_market_logo);
                        convertView.setTag(viewHolder);
                    }
                    else
                    {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }
                }
                else
                {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                if (model != null && model.totalSize > childPosition)
                {
                    // The top row hides its divider and later rows show it; both cases are set on
                    // every bind because views are recycled.
                    if (childPosition == 0)
                    {
                        viewHolder.divider.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        viewHolder.divider.setVisibility(View.VISIBLE);
                    }
                    String name = model.getValueById(childPosition, 55);
                    viewHolder.back.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_backgroud));
                    viewHolder.divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hangqing_tableitem_divider));
                    viewHolder.name.setText(name);// 名字， setTextColor
                    viewHolder.name.setTextColor(textColor);
                    String code = model.getValueById(childPosition, 4);
                    viewHolder.code.setText(code);
                    viewHolder.code.setTextColor(secondaryTextColor);// 代码 setText +名字color
                    // Column 34393 holds the flag that chooseImg turns into a logo; without a
                    // bitmap the logo view is hidden.
                    String jibie = model.getValueById(childPosition, 34393);
                    Bitmap bmp = chooseImg(jibie);
                    if(bmp == null){
                        viewHolder.imgview.setVisibility(View.GONE);
                    }else{
                        viewHolder.imgview.setImageBitmap(bmp);
                        viewHolder.imgview.setVisibility(View.VISIBLE);
                    }
                    // Text starts white on every bind and the branches below switch it to dark for
                    // the neutral background, so a recycled view never keeps the previous row's
                    // text colour.
                    viewHolder.risepercent.setTextColor(getContext().getResources().getColor(R.color.text_white));
                    int risepercentcolor = getChildViewSecondColumnColor(model, groupPosition, childPosition);
                    // Groups 6 and 7 always get the neutral background and dark text. Other groups
                    // map their column colour: red to the rise background, green to the fall
                    // background, white or black to the neutral one with dark text.
                    if (6 == groupPosition || 7 == groupPosition)
                    {
                        risepercentcolor = ThemeManager.getDrawableRes(getContext(), R.drawable.hq_gmg_item_nof_bg);
                        viewHolder.risepercent.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                    }
                    else
                    {
                        if (risepercentcolor == Color.RED)
                        {
                            risepercentcolor = ThemeManager.getDrawableRes(getContext(), R.drawable.hq_gmg_item_zf_bg);
                        }
                        else if (risepercentcolor == Color.GREEN)
                        {
                            risepercentcolor = ThemeManager.getDrawableRes(getContext(), R.drawable.hq_gmg_item_df_bg);
                        }
                        else if (risepercentcolor == Color.WHITE || risepercentcolor == Color.BLACK)
                        {
                            risepercentcolor = ThemeManager.getDrawableRes(getContext(), R.drawable.hq_gmg_item_nof_bg);
                            viewHolder.risepercent.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                        }
                    }
                    viewHolder.risepercent.setBackgroundResource(risepercentcolor);
                    String risepercent = getChildViewSecondColumnValue(model, groupPosition, childPosition);
                    viewHolder.risepercent.setText(risepercent);
                    String price = model.getValueById(childPosition, 10);
                    viewHolder.price.setText(price);
                    // The price from column 10 takes its text colour from the same column's
                    // colour, transformed for this context.
                    int nowcolor = model.getColorById(childPosition, 10);
                    nowcolor = HexinUtils.getTransformedColor(nowcolor, getContext());
                    viewHolder.price.setTextColor(nowcolor);
                }
            }

            return convertView;
        }

        private boolean isConvertViewCanReuse(int groupPosition, Object tag){
            // An untagged view is never reused.
            if(tag==null){
                return false;
            }
            if((isBankuaiGroup(groupPosition)) || isGNGBankuaiGroup(groupPosition)){
                return tag instanceof BankuaiItemView.ViewHolder[];
            }
            else{
                return tag instanceof ViewHolder;
            }
        }
        
        /**
         * Fills the three cells of board row childPosition: cell c shows entry childPosition * 3 +
         * c, so row 2, cell 1 shows entry 7. A cell is filled only when that entry exists and both
         * the cell and its holder are present; each filled cell reads its value through id 34313
         * and opens frame 2210 when tapped.
         */
        private void initEveryItems(int groupPosition, int childPosition, boolean isLastChild, ViewGroup convertView, HQDataModel model,
                BankuaiItemView.ViewHolder[] bankuaiViewHolder, int modelSize)
        {
            final int ITEMS_PER_ROW =3;
            for (int childcolumn = 0; childcolumn < ITEMS_PER_ROW; childcolumn++)
            {
                View childView = convertView.getChildAt(childcolumn);
                int itemIndex = childPosition * ITEMS_PER_ROW + childcolumn;
                // Final so the anonymous listener below can capture them; each loop pass declares
                // its own, so every cell keeps its own name, code and market id.
                final String bankuai_name, bankuaicode, marketId;
                // Dividers are hidden for every cell, including cells past the last entry.
                showTableInnerDivider(childView, childcolumn, isLastChild);
                if (itemIndex < modelSize && childView != null && bankuaiViewHolder[childcolumn] != null)
                {
                    bankuai_name = model.getValueById(itemIndex, 55);
                    bankuaicode = model.getValueById(itemIndex, 4);
                    marketId = model.getValueById(itemIndex, 34338);
                    bankuaiViewHolder[childcolumn].setValueId(34313);
                    bankuaiViewHolder[childcolumn].setValue(model, itemIndex, getContext());
                    childView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hkus_bankuai_item));
                    childView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            int frameid = 2210;
                            EQGotoUnknownFrameAction gotoAction = new EQGotoUnknownFrameAction(1,
                                    frameid, (byte) 1, marketId);
                            EQBasicStockInfo info = new EQBasicStockInfo(bankuai_name, bankuaicode, marketId);
                            EQGotoParam gotoParam = new EQGotoParam(1, info);
                            gotoAction.setParam(gotoParam);
                            MiddlewareProxy.executorAction(gotoAction);
                        }
                    });
                }
            }
        }

        /**
         * Hides all four divider lines of a cell whatever its column or row; the cell layout must
         * contain all four ids, or the calls fail on null.
         */
        private void showTableInnerDivider(View childView, int childcolumn, boolean isLastChild)
        {
            View leftLine = childView.findViewById(R.id.table_item_leftline);
            View bottomLine = childView.findViewById(R.id.table_item_bottomline);
            View shortLeft = childView.findViewById(R.id.table_item_bottomline_shortleft);
            View shortRight = childView.findViewById(R.id.table_item_bottomline_shortright);
            leftLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            shortRight.setVisibility(View.GONE);
            shortLeft.setVisibility(View.GONE);
        }

        /**
         * Saves a list of every row of dataModel with index as the current entry and the
         * same-market flag off; a missing or empty model saves null instead.
         */
        private void saveStockTitleLabelList(HQDataModel dataModel, int index)
        {
            if (dataModel != null && dataModel.rows > 0)
            {
                TitleLabelListStruct struct = new TitleLabelListStruct();
                List stockNameList = new List();
                List stockCodeList = new List();
                List stockMarketList = new List();
                for (int i = 0; i < dataModel.rows; i++)
                {
                    stockNameList.add(dataModel.getValueById(i, 55));
                    stockCodeList.add(dataModel.getValueById(i, 4));
                    stockMarketList.add(dataModel.getValueById(i, 34338));
                }
                struct.setStockListIndex(index);
                struct.setStockNameList(stockNameList);
                struct.setStockCodeList(stockCodeList);
                struct.setStockMarketIdList(stockMarketList);
                struct.setSameMarket(false);
                MiddlewareProxy.saveTitleLabelListStruct(struct);
            }
            else
            {
                MiddlewareProxy.saveTitleLabelListStruct(null);
            }
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            // Board groups report rows of three, rounded up: 7 entries give (7 + 2) / 3 = 3 rows
            // and 0 give 0. A group with no model reports no children.
            HQDataModel model = filldata[groupPosition];
            if (model != null)
            {
                // 板块分组每行显示3个
                if (isBankuaiGroup(groupPosition) || isGNGBankuaiGroup(groupPosition))
                    return (model.totalSize + 2) / 3;
                else
                    return model.totalSize;
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition)
        {
            return filldata[groupPosition];
        }

        @Override
        public int getGroupCount()
        {
            // Fixed at the filldata length, eight after initPage, whether or not a group has data.
            return filldata.length;
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpand, View convertView, ViewGroup parent)
        {
            // A group bar is inflated only when no view is recycled, then bound through
            // initGroupView on every call.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.hangqing_gmg_label_bar, parent, false);
            }
            return initGroupView(groupPosition, isExpand, convertView, parent);
        }

        @Override
        public boolean hasStableIds()
        {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }
    }

    protected View initGroupView(int groupPosition, boolean isExpand, View convertView, ViewGroup parent)
    {
        // Binds from the list's actual expanded state rather than the isExpand argument.
        boolean isPageShow=pinnedHeaderExpandableListView.isGroupExpanded(groupPosition);
        bindItem(convertView, 1, groupPosition, isPageShow);
        bindView(convertView, groupPosition, isPageShow);
        return convertView;
    }

    /**
     * Same binding as a group bar, but the upper divider is hidden on the pinned copy.
     */
    protected void updateGroupView(int groupPosition, View headerView)
    {
        boolean isPageShow=pinnedHeaderExpandableListView.isGroupExpanded(groupPosition);
        bindItem(headerView, 1, groupPosition, isPageShow);
        bindView(headerView, groupPosition, isPageShow);
        View diver1 = headerView.findViewById(R.id.dividerline1);
        diver1.setVisibility(View.GONE);
    }

    @Override
    protected void refreshViews()
    {
        // Slot i serves group i. hasData needs all 8 slots filled, so the order the
        // slots are assigned in does not matter.
        mHqNetWorkClients = new ExpandablePage.HQNetWorkClinet[8];
        // Each client gets 1, its group index and that group's id set; groups 0 and 1 share
        // HKUBANKUAIIDS.
        mHqNetWorkClients[0] = new ExpandablePage.HQNetWorkClinet(1,0,HQDataConstant.HKUBANKUAIIDS);
        mHqNetWorkClients[1] = new ExpandablePage.HQNetWorkClinet(1,1,HQDataConstant.HKUBANKUAIIDS);
        mHqNetWorkClients[2] = new ExpandablePage.HQNetWorkClinet(1,
                2,HQDataConstant.ZhangFuReceivedIds);
        mHqNetWorkClients[3] = new ExpandablePage.HQNetWorkClinet(1,
                3,HQDataConstant.DieFuReceivedIds);
        mHqNetWorkClients[4] = new ExpandablePage.HQNetWorkClinet(1,
                4,HQDataConstant.SuZhangReceivedIds);
        mHqNetWorkClients[6] = new ExpandablePage.HQNetWorkClinet(1,
                6,HQDataConstant.LiangBiReceivedIds);
        mHqNetWorkClients[7] = new ExpandablePage.HQNetWorkClinet(1,
                7,HQDataConstant.ChengJiaoEReceivedIds);
        mHqNetWorkClients[5] = new ExpandablePage.HQNetWorkClinet(1,
                5,HQDataConstant.HuanShouReceivedIds);
    }

    @Override
    protected void updateViews()
    {
        // A second call finds the array null and only removes the page from QueueManagement again.
        if(mHqNetWorkClients!=null)
        {
            for (ExpandablePage.HQNetWorkClinet client : mHqNetWorkClients)
            {
                // 在QueueManagement中将其移除
                QueueManagement.remove(client);
            }
            // Clearing the array makes hasData false until onForeground builds the
            // clients again.
            mHqNetWorkClients = null;
        }
        QueueManagement.remove(this);

    }

    @Override
    public boolean hasData()
    {
        // False before refreshViews has run, after updateViews has cleared the array, and while
        // any slot is still empty.
        if (mHqNetWorkClients == null){ return false; }
        for (ExpandablePage.HQNetWorkClinet client : mHqNetWorkClients)
        {
            if (client == null) { return false; }
        }
        return true;
    }

    @Override
    public void notifyScrollerVisibleChanged(boolean isVisible)
    {
    }

    /**
     * The flag logo comes first and the type logo is used only when the flag yields none; a
     * recycled bitmap counts as none.
     */
    private Bitmap chooseImg( String flag)
    {
        Bitmap bitmap = chooseImgByStockFlag(flag);
        if (bitmap == null)
            bitmap = chooseImgByStockType();
        if (bitmap==null || bitmap.isRecycled())
        {
            return null;
        }
        return bitmap;
    }

    private Bitmap chooseImgByStockType()
    {
        if (mStockType == 1)
        {
            return ThemeManager.getTransformedBitmap(getContext(),-2, R.drawable.hk);
        }
        else if (mStockType == 2)
        {
            return ThemeManager.getTransformedBitmap(getContext(),-2, R.drawable.us);
        }
        else if (mStockType == 3)
        {
            return ThemeManager.getTransformedBitmap(getContext(),-2, R.drawable.rzrq);
        }
        return null;
    }

    /**
     * Reads flag as a bit set: bit 5 (32) picks the new-stock image and is checked first, then bit
     * 6 (64) the other image. Example: 96 has both bits and gets the bit-5 image, 4 gets none. The
     * placeholder "--" skips parsing, and other non-numeric text, null included, is caught and
     * gives no image.
     */
    private Bitmap chooseImgByStockFlag(String flag)
    {
        Bitmap resImgBmp = null;
        if(!TextUtils.equals(flag, "--")){
            try
            {
                int iFlag = Integer.valueOf(flag);
                // 新股
                if ( (iFlag & (1 << 5)) == (1 << 5))
                {
                    resImgBmp = ThemeManager.getBitmap(getContext(), -2, R.drawable.newstock);
                }
                else if( (iFlag & (1 << 6)) == (1 << 6))
                {
                    resImgBmp = ThemeManager.getBitmap(getContext(), -2, R.drawable.sub_newstock);
                }
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
        return resImgBmp;
    }

    // 给个股数据赋值对象
    static class ViewHolder
    {
        /**
         * Views of one stock row, looked up once when the row is inflated and stored as its tag.
         */
        View back;

        DigitalTextView name, code, price, risepercent;

        View divider;

        ImageView imgview;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Only UPDATE_MARQUEE is acted on; other message codes are ignored.
        if (msg.what == UPDATE_MARQUEE)
        {
            updateGuzhiView();
        }
    }

    @Override
    public int OnNotifyProcess(String arg0)
    {
        return 0;
    }

    @Override
    public void lock()
    {
    }

    @Override
    public void unlock()
    {
    }

    @Override
    public void onActivity()
    {
    }

    @Override
    public void parseRuntimeParam(EQParam arg0)
    {
    }

    @Override
    public void onComponentContainerRemove()
    {
        // Same teardown as onRemove, in the same order.
        viewids = null;
        if (mHandler != null)
        {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (pinnedHeaderExpandableListView != null)
        {
            pinnedHeaderExpandableListView.setOnScrollListener(null);
            pinnedHeaderExpandableListView.setOnHeaderUpdateListener(null);
        }
        ThemeManager.removeThemeChangeListener(this);
        QueueManagement.remove(this);
    }

    @Override
    public void onComponentContainerBackground()
    {
        // Only leaves QueueManagement; the clients and listeners stay in place.
        QueueManagement.remove(this);
    }

    private String getAreaNameByPosition(int position)
    {
        return null;
    }

    private boolean isBankuaiGroup(int groupPosition)
    {
        // Groups 0 and 1 are the two groups laid out as three-per-row cells, each with its own
        // frame in onRightClick.
        return groupPosition == 0;
    }

    private boolean isGNGBankuaiGroup(int groupPosition) {
        return groupPosition == 1;
    }
    
    @Override
    protected boolean isShowLayout() {
        return true;
    }

    @Override
    public String getCurrentPageCbas() {
        return "hangqing_hushen";
    }

    @Override
    public String getCurrentPageMoreCbas() {
        return "hangqing_hushen_more";
    }

    @Override
    public void onClick(View v)
    {
        // Only clicks on a HangQingGuZhiItemView are acted on: that item's own stock info opens
        // frame 2340, after any saved title list is cleared.
        if (v instanceof HangQingGuZhiItemView)
        {
            HangQingGuZhiItemView view = (HangQingGuZhiItemView) v;
            EQBasicStockInfo info = view.getStockInfo();
            int frameid =2340;
            EQGotoFrameAction gotoAction = new EQGotoFrameAction(1, frameid);
            MiddlewareProxy.saveTitleLabelListStruct(null);
            EQGotoParam gotoParam = new EQGotoParam(1, info);
            gotoParam.setUsedForAll();
            gotoAction.setParam(gotoParam);
            MiddlewareProxy.executorAction(gotoAction);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        // Returning false leaves expand and collapse to the list's default group-click handling.
        return false;
    }

}
