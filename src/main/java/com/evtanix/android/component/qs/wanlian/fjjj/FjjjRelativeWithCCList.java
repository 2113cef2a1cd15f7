/*
 * Shows a holdings table above an operation area and links the two. A runtime parameter chooses
 * which component fills opt_layout. Table rows are bound from two parallel id arrays, and a tapped
 * row is passed on to that component. parseRuntimeParam chooses the component and hands it
 * notifyView, so it can hide, show or reload the table. onForeground puts the component's view
 * into opt_layout, and background events reach the component after the base class has handled
 * them.
 */
package com.evtanix.android.component.qs.wanlian.fjjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.MTabRelativeLayoutC;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 封闭基金，带持仓表和操作界面的RelativeLayout
 */
public class FjjjRelativeWithCCList extends MTabRelativeLayoutC{

    /**
     * Contract for the component shown in opt_layout. The host calls parseRuntimeParam and
     * setViewsController right after choosing it, getView on each onForeground, onClickItem when a
     * table row is tapped, and onBackground after its own background handling.
     */
    interface CCListRelativeComponent{
        void parseRuntimeParam(EQParam runtimeParameter);

        void setViewsController(NotifyViewChange nvc);

        /**
         * 获取该组件的View，由FjjjRelativeWithCCList对组件的view进行显示、监听和消息分发
         */
        View getView();

        void onClickItem(MTableAdapter.TableStruct table, int row);

        void onBackground();
    }

    /**
     * 接口，由包含持仓列表和下方操作区的界面实现，由操作区去调用持仓列表的方法
     */
    interface NotifyViewChange{
        /**
         * In notifyView this hides the title bar and the table with INVISIBLE, so both keep their
         * space in the layout.
         */
        void viewChangeToInvisiable();

        void viewChangeToVisiable();

        /**
         * notifyView implements this by calling initRequest, which sends the table request again.
         */
        void refreshCCListView();
    }

    /**
     * Column ids read for each row, in the same order as ccItemIds. Entry i fills the TextView
     * ccItemIds[i], so both arrays must stay the same length, currently eight.
     */
    public static int[] showIds = {
        2103,//证券名称
        2125,//市值
        2147,//盈亏额
        3616,
        2117,//持仓
        2121,//成本价
        2122,//当前价
        2124//可用
    };
    private static int[] ccItemIds = {
        R.id.result0,
        R.id.result1,
        R.id.result2,
        R.id.result3,
        R.id.result4,
        R.id.result5,
        R.id.result6,
        R.id.result7
    };
    /**
     * Container for the active component's view. It is looked up in onFinishInflate, so it is null
     * until inflation finishes.
     */
    private RelativeLayout optLayout;
    /**
     * The active operation component. It is null until a matching frame id arrives, and frame id
     * 3939 sets it back to null; while it is null, row taps and background events reach no
     * component.
     */
    private CCListRelativeComponent ccRC;
    public FjjjRelativeWithCCList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * One callback object handed to every component by parseRuntimeParam. It routes the
     * component's calls back to this layout's private methods and initRequest.
     */
    private NotifyViewChange notifyView = new NotifyViewChange() {

        @Override
        public void viewChangeToInvisiable() {
            inVisibleCCViews();
        }

        @Override
        public void viewChangeToVisiable() {
            visibleCCViews();
        }

        @Override
        public void refreshCCListView() {
            initRequest();
        }
    };

    /**
     * Applies theme colors to the four header labels, the three divider lines and the title bar
     * background. onFinishInflate calls it, once the child views exist.
     */
    private void initViews(){
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        TextView tv1 = (TextView) findViewById(R.id.shizhi);
        TextView tv2 = (TextView) findViewById(R.id.yingkui);
        TextView tv3 = (TextView) findViewById(R.id.chicangandcanuse);
        TextView tv4 = (TextView) findViewById(R.id.chengbenandnewprice);
        tv1.setTextColor(textColor);
        tv2.setTextColor(textColor);
        tv3.setTextColor(textColor);
        tv4.setTextColor(textColor);

        findViewById(R.id.line1).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.line2).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.middle_line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));

        ThemeManager.setBackgroundDrawableRes(findViewById(R.id.titlebar_layout), R.drawable.jiaoyi_fenlei_title_bar_bg);
    }

    private void inVisibleCCViews(){
        findViewById(R.id.titlebar_layout).setVisibility(View.INVISIBLE);
        tableListView.setVisibility(View.INVISIBLE);
    }

    private void visibleCCViews(){
        findViewById(R.id.titlebar_layout).setVisibility(View.VISIBLE);
        tableListView.setVisibility(View.VISIBLE);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // optLayout must be found here, because parseRuntimeParam and onForeground both use it.
        initViews();
        optLayout = (RelativeLayout) findViewById(R.id.opt_layout);
    }

    @Override
    public void onForeground() {
        if(ccRC != null){
            // Clearing opt_layout first leaves exactly one component view in it each time the page
            // comes back. Adding a view that still has a parent throws IllegalStateException. When
            // ccRC is null, the old contents stay.
            optLayout.removeAllViews();
            optLayout.addView(ccRC.getView());
        }
        super.onForeground();
    }


    @Override
    protected void doNoTableData() {
        // Swaps the table for the no-data text. initArrayData swaps them back once data arrives.
        tableListView.setVisibility(GONE);
        findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);
    }


    @Override
    protected void initArrayData(MTableAdapter.TableStruct tStruct, int size) {
        // This only restores visibility. Row values are read from mTable as each row is bound, so
        // tStruct and size are not used here.
        tableListView.setVisibility(VISIBLE);
        findViewById(R.id.nodata_tv).setVisibility(View.GONE);
    }


    @Override
    protected MTableAdapter initMTableAdapter(Context context) {
        return new MTableAdapter(context,R.layout.view_chicang_stock_list_item) {

            @Override
            protected void setValue(ViewHolder viewHolder, ItemStruct itemStruct, final int positon) {
                // index walks showIds in step with ccItemIds. For example, on the fourth pass it
                // writes column 3616 into R.id.result3.
                int index=0;
                for (int ccItemId : ccItemIds) {
                    TextView tv = (TextView) viewHolder.getView(ccItemId);
                    tv.setText(mTable.getData(positon, showIds[index]));
                    tv.setTextColor(HexinUtils.getTransformedColor(mTable.getColor(positon, showIds[index]), FjjjRelativeWithCCList.this.getContext()));
                    index++;
                }

                ThemeManager.setBackgroundDrawableRes(viewHolder.getConvertView(), R.drawable.fjjj_firstpage_row_item_background);

                // A new listener is set on every bind, so a recycled row view reports the position
                // it was last bound to. ccRC is read at tap time, so the current component
                // receives the tap.
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ccRC!= null){
                            ccRC.onClickItem(mTable, positon);
                        }
                    }
                });
            }
        };
    }

    @Override
    public void initRequest() {
        // notifyView.refreshCCListView also calls this, so a component can reload the table after
        // its action.
        request0(3129, 22427, "");
    }

    @Override
    public void parseRuntimeParam(EQParam runtimeParameter) {
        super.parseRuntimeParam(runtimeParameter);
        // Value type 5 carries the frame id as an Integer. Other types leave the current component
        // in place and only pass the parameter on to it.
        if(runtimeParameter.getValueType() == 5){
            int frameId = (Integer) runtimeParameter.getValue();
            switch (frameId) {
                case 3932:
                case 3933:
                    // The root of the inflated layout must implement CCListRelativeComponent, or
                    // the cast fails. optLayout only supplies layout params here; the view is
                    // attached later in onForeground.
                    ccRC = (CCListRelativeComponent) LayoutInflater.from(getContext()).inflate(R.layout.page_weituo_fjjj_mairu_wl, optLayout, false);
                    break;
                case 3934:
                case 3935:
                    ccRC = (CCListRelativeComponent) LayoutInflater.from(getContext()).inflate(R.layout.page_weituo_fjjj_rgsg_wl, optLayout, false);
                    break;
                case 3936:
                case 3937:
                    // The anonymous component below keeps this value as the frame to open when a
                    // row is tapped.
                    int tagFrameId = (Integer) runtimeParameter.getValue();
                    ccRC = new CCListRelativeComponent() {
                        @Override
                        public void parseRuntimeParam(EQParam runtimeParameter) {}
                        @Override
                        public void onClickItem(MTableAdapter.TableStruct table, int row) {
                            // A row tap opens frame tagFrameId with a parameter of type 6 that
                            // holds the row's column 2102 value.
                            EQGotoFrameAction eQGotoFrameAction = new EQGotoFrameAction(1, tagFrameId);
                            EQGotoParam eqGotoParam = new EQGotoParam(6, table.getData(row, 2102));
                            eQGotoFrameAction.setParam(eqGotoParam);

                            MiddlewareProxy.executorAction(eQGotoFrameAction);
                        }
                        @Override
                        public View getView() {
                            // A zero-sized view, so opt_layout shows nothing visible for these
                            // frames.
                            View v = new View(getContext());
                            v.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
                            return v;
                        }
                        @Override
                        public void setViewsController(NotifyViewChange notifyViewChange){}
                        @Override
                        public void onBackground() {
                        }
                    };
                    break;
                case 3939:
                    ccRC = null;
                    break;
                // Any other frame id keeps whichever component was set before.
                default:break;
            }
        }
        // This runs on every call, so a component chosen earlier also receives later parameters
        // and gets notifyView again.
        if(ccRC != null){
            ccRC.parseRuntimeParam(runtimeParameter);
            ccRC.setViewsController(notifyView);
        }

    }

    @Override
    public void onBackground() {
        // The base class goes to the background first, then the component.
        super.onBackground();
        if(ccRC!= null){
            ccRC.onBackground();
        }
    }
}
