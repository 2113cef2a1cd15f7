/*
 * Gathers the holding page's child views after inflation, wires listeners that take the page
 * itself, and exposes its views and flags through static accessors so those listeners can act on
 * them. Text replies from the network reach receive, and each is handled on the UI thread by a
 * posted runnable: ids 3058 and 3049 toggle the panel, and any other text is shown as an alert.
 * The instance id is allocated in onFinishInflate and released in onComponentContainerRemove.
 */
package com.evtanix.android.component.huaxin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapitalHuaxin;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.AccountHeaderView;
import unnamed.AlertRunnable;
import unnamed.CapitalUpdateListener;
import unnamed.HoldingClickListener;
import unnamed.InstanceIdManager;
import unnamed.PanelToggleListener;
import unnamed.RefreshClickListener;
import unnamed.TogglePanelRunnable;
import unnamed.TotalWorthListener;

/**
 * Holdings page of this broker: the capital (WeiTuoChichangPersonalCapitalHuaxin) with total
 * assets and profit, the stock holdings, and the wealth product holdings (HxLccc) whose worth is
 * added to the capital. The stock list opens after the check 2604/2037 answers; the capital
 * detail panel folds away.
 */
public class WeiTuoChicangPageHuaxin extends RelativeLayout implements ComponentContainer, NetWorkClinet {

    /**
     * Starting states: the holding list begins hidden, as onFinishInflate sets it to GONE, and the
     * detail panel begins shown.
     */
    public boolean holdingListHidden = true;
    public boolean detailPanelHidden = false;

    private WeiTuoChichangPersonalCapitalHuaxin capital;
    private WeiTuoChicangStockList stockList;
    private HxLccc lccc;
    private TextView totalAssetsView;
    private TextView profitView;
    private View detailPanel;
    /** The stock list waits for the check request before it first opens. */
    private boolean needsJump = true;
    /**
     * Stays -1 when allocation throws QueueFullException, and getInstanceId then returns -1.
     */
    private int instanceId = -1;
    /**
     * One builder is kept and reconfigured on every getTitleStruct call rather than being built
     * anew.
     */
    private AccountHeaderView titleBuilder = new AccountHeaderView();

    public WeiTuoChicangPageHuaxin(Context context) {
        super(context);
    }

    public WeiTuoChicangPageHuaxin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each id must exist in the inflated layout with the type it is cast to; a missing view
        // leaves a null field, and the listener setup below then throws.
        capital = (WeiTuoChichangPersonalCapitalHuaxin) findViewById(R.id.gerendiaochicang);
        stockList = (WeiTuoChicangStockList) findViewById(R.id.chicanggupiaoliebiao);
        lccc = (HxLccc) findViewById(R.id.licai_view);
        totalAssetsView = (TextView) findViewById(R.id.assets_text);
        profitView = (TextView) findViewById(R.id.profit);
        detailPanel = findViewById(R.id.detail_panel);
        // A full id queue is only printed, and inflation goes on with instanceId still -1.
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        // Both listeners keep a reference to the page so they can update the total and profit
        // views through the static getters.
        capital.registerOnLister(new CapitalUpdateListener(this));
        lccc.setOnTotalWorthListener(new TotalWorthListener(this));
        stockList.setVisibility(View.GONE);
        findViewById(R.id.chicanghead).setOnClickListener(new HoldingClickListener(this));
        findViewById(R.id.expand_button).setOnClickListener(new PanelToggleListener(this));
        findViewById(R.id.refresh_btn).setOnClickListener(new RefreshClickListener(this));
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue_background));
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Any reply that is not a text struct is dropped.
        if (data instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) data;
            if (text.getId() == 3058 || text.getId() == 3049) {
                // post queues the work on the view's UI thread, so the views are touched there
                // whatever thread receive is called on.
                post(new TogglePanelRunnable(this));
            } else {
                // Every other text id is shown to the user with its own caption and content.
                post(new AlertRunnable(this, text.getCaption(), text.getContent()));
            }
        }
    }

    @Override
    public void request() {
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // All three settings are reapplied on each call, so the title bar is the same every time
        // it is built.
        titleBuilder.setRefreshEnabled(true);
        titleBuilder.setShowRefresh(false);
        titleBuilder.setLabel(null);
        return titleBuilder.createView(getContext());
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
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
        // Releases the id taken in onFinishInflate.
        InstanceIdManager.releaseInstanceId(this);
    }

    public static TextView getTotalAssetsView(WeiTuoChicangPageHuaxin page) {
        return page.totalAssetsView;
    }

    public static TextView getProfitView(WeiTuoChicangPageHuaxin page) {
        return page.profitView;
    }

    /** The view asked again once the capital is known: the wealth holdings, whose worth adds to it. */
    public static HxLccc getCapitalView(WeiTuoChicangPageHuaxin page) {
        return page.lccc;
    }

    public static HxLccc getLcccView(WeiTuoChicangPageHuaxin page) {
        return page.lccc;
    }

    public static WeiTuoChichangPersonalCapitalHuaxin getHoldingTable(WeiTuoChicangPageHuaxin page) {
        return page.capital;
    }

    public static View getHoldingList(WeiTuoChicangPageHuaxin page) {
        return page.stockList;
    }

    public static View getDetailPanel(WeiTuoChicangPageHuaxin page) {
        return page.detailPanel;
    }

    public static boolean needsJump(WeiTuoChicangPageHuaxin page) {
        return page.needsJump;
    }

    /**
     * Lets the listeners record whether the first opening of the stock list has already happened.
     */
    public static void setNeedsJump(WeiTuoChicangPageHuaxin page, boolean needsJump) {
        page.needsJump = needsJump;
    }

    public static int getInstanceId(WeiTuoChicangPageHuaxin page) {
        return page.instanceId;
    }
}
