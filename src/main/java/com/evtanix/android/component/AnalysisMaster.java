/*
 * Builds a list screen from two parallel resource arrays, one of titles and one of ids. Rows with
 * id 0 appear as section headers and cannot be clicked; all other rows are menu entries. Tapping
 * an entry builds a goto-frame action whose target and attached parameter depend on the entry's
 * id, and the middleware then executes it. The list is filled only when onPageFinishInflate calls
 * init, so lv and adapter stay null until then. Most Component callbacks are empty, and a separate
 * method shows a one-button message dialog.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/***
 * 分析大师
 * */
public class AnalysisMaster extends LinearLayout implements AdapterView.OnItemClickListener, Component
{

    private ListView lv;
    private MyAdapter adapter;

    /**
     * pageTitles and pageIds are parallel: index i of each array makes up one
     * AnalysisMasterPageModel.
     */
    private String[] pageTitles;
    private int[] pageIds;

    public AnalysisMaster(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnalysisMaster(Context context) {
        super(context);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns the model at the same index as the tapped row, because the adapter keeps
        // items in array order and uses the position as the id.
        final AnalysisMasterPageModel item = (AnalysisMasterPageModel) adapter.getItem(position);
        int entryMenuId = item.menuId;// 进入的源界面ID
        // Every id starts from a plain goto action aimed at its own id. Case 2310 keeps this
        // action and changes its target, case 2216 replaces the action completely, and the default
        // case only attaches a parameter to it.
        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, entryMenuId);

        // Header rows are already disabled by isEnabled, so they normally never get here; if one
        // does, the action built above is dropped and nothing runs.
        if (entryMenuId == 0) return;// 0表示不跳转，进去后，后续会是分组的名称

        switch (entryMenuId) {
            case 2310:
            {
                // The action type stays the same, but the jump goes to frame 2309 instead of 2310,
                // carrying a (34, 1) parameter.
                EQGotoParam gotoParam = new EQGotoParam(34, 1);
                eqGotoFrameAction.setParam(gotoParam);
                eqGotoFrameAction.setGotoFrameId(2309);
                break;
            }
            case 2216:// 上证指数
            {
                int upMinuteScreenId = 2205;// 上证指数
                // The action built earlier is discarded here; the new one aims at frame 2205 and
                // carries the stock info set below.
                eqGotoFrameAction = new EQGotoUnknownFrameAction(1, upMinuteScreenId, (byte) 0x01);
                EQBasicStockInfo stockInfo = new EQBasicStockInfo("上证指数", "1A0001");

                // 最后传递股票代码
                EQGotoParam eqGotoExtraParam = new EQGotoParam(1, stockInfo);
                eqGotoExtraParam.setUsedForAll();
                eqGotoFrameAction.setParam(eqGotoExtraParam);
                break;
            }
            default:
            {
                // Any id other than 0, 2310 or 2216 lands here. It sets a flag in the runtime data
                // manager before jumping, and every such id gets the same fixed stock info.
                AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setStockFromFXDS(true);
                String stockCode = "300033";// 同花顺
                String stockName = "同花顺";
                final EQBasicStockInfo stockInfo = new EQBasicStockInfo(stockName, stockCode);

                // 最后传递股票代码
                EQGotoParam eqGotoExtraParam = new EQGotoParam(1, stockInfo);
                eqGotoExtraParam.setUsedForAll();
                eqGotoFrameAction.setParam(eqGotoExtraParam);
                break;
            }
        }
        // 跳转
        MiddlewareProxy.executorAction(eqGotoFrameAction);// 执行跳转
    }

    /**
     * Holds the rows in array order and picks a layout for each row from its menuId.
     */
    private class MyAdapter extends BaseAdapter
    {
        private ArrayList<AnalysisMasterPageModel> mlist = new ArrayList<AnalysisMasterPageModel>();

        /**
         * A null array is ignored and the current rows stay. Otherwise the items are copied into a
         * new list and the ListView is told to redraw.
         */
        public void setItems(AnalysisMasterPageModel[] items) {
            if (items != null) {
                ArrayList<AnalysisMasterPageModel> list = new ArrayList<AnalysisMasterPageModel>();
                int length = items.length;
                for (int i = 0; i < length; i++) {
                    list.add(items[i]);
                }
                this.mlist = list;
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning false for id-0 rows keeps headers from being clicked or selected.
         */
        @Override
        public boolean isEnabled(int position) {
            return mlist.get(position).menuId != 0;
        }

        /**
         * A new view is inflated on every call and convertView is never reused, so mixing the two
         * row layouts needs no view-type overrides.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            AnalysisMasterPageModel item = mlist.get(position);
            if (item.menuId == 0) {
                LinearLayout listViewItemContainer =
                        (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_teji_title_label, null);
                TextView textView = (TextView) listViewItemContainer.findViewById(R.id.teji_title_label);
                textView.setText(item.menuText);
                listViewItemContainer.setTag("" + position);
                return listViewItemContainer;
            }

            LinearLayout listViewItemContainer =
                    (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_kfsjj_firstpage_list_item,
                            null);
            TextView menuTv = (TextView) listViewItemContainer.findViewById(R.id.kfsjj_menu_name);
            menuTv.setText(item.menuText);
            return listViewItemContainer;
        }
    }


    private class AnalysisMasterPageModel
    {
        public String menuText;
        public int menuId;

        public AnalysisMasterPageModel(String menuText, int menuId) {
            this.menuText = menuText;
            this.menuId = menuId;
        }
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onPageFinishInflate() {
        init();
    }

    /**
     * Runs once the page layout is inflated, because R.id.fxds_lv must already exist. pageIds
     * needs at least as many entries as pageTitles, or the loop throws
     * ArrayIndexOutOfBoundsException; extra ids are ignored. For example, 3 titles and 3 ids give
     * 3 models.
     */
    private void init() {
        lv = (ListView) findViewById(R.id.fxds_lv);
        lv.setOnItemClickListener(this);

        Resources res = getContext().getResources();
        pageTitles = res.getStringArray(R.array.analysis_master_tittles);
        pageIds = res.getIntArray(R.array.analysis_master_ids);
        int size = pageTitles.length;
        AnalysisMasterPageModel[] model = new AnalysisMasterPageModel[size];
        for (int i = 0; i < size; i++) {
            model[i] = new AnalysisMasterPageModel(pageTitles[i], pageIds[i]);
        }

        adapter = new MyAdapter();
        adapter.setItems(model);
        lv.setAdapter(adapter);
    }
    
    @Override
    public void onRemove() {
    }

    @Override
    public int OnNotifyProcess(String response) {
        return 0;
    }

    /**
     * The id argument plays no part in what is shown. A null message is shown as an empty string.
     */
    public void showRetMsgDialog(int id, String message) {
        String btnString = getResources().getString(R.string.button_ok);
        final Dialog dialog =
                DialogFactory.getOneBtnDialog(getContext(),
                        getContext().getResources().getString(R.string.revise_notice),
                        message == null ? "" : message.toString(), btnString);

        // 确定按钮监听
        Button cancelBtn = (Button) dialog.findViewById(R.id.ok_btn);
        // The single button only dismisses the dialog; no other action is tied to it.
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }
}
