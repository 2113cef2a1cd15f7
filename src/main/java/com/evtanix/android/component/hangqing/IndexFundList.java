/*
 * Shows the funds that track the index passed in as a runtime parameter. initRequest wires the
 * RecyclerView, its adapter and the no-data label. parseRuntimeParam schedules a background task
 * that loads the index-to-fund table into the shared RuntimeDataManager while that table is still
 * unset, looks up the current stock code, and posts either the fund list or a no-data signal to
 * the handler. The handler swaps the funds field and the visibility of list and label, and the
 * adapter renders funds, each row with a buy button that navigates for that fund.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evtanix.android.component.model.IndexFund;
import com.evtanix.android.component.model.IndexInfo;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HttpTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class IndexFundList extends MLinearLayout {

    /**
     * Set by parseRuntimeParam; the background task reads its stock code when it runs, not when it
     * is scheduled.
     */
    private EQBasicStockInfo stockInfo;
    private RecyclerView indexFundList;
    /**
     * Written only in the handler; null means an empty list, as getItemCount shows.
     */
    private List<IndexFund> funds;
    private TextView nodata;
    private final static int NO_DATA = 0;
    private final static int SHOW_LIST = 1;
    /**
     * Bound to the looper of the thread that constructs this view; the background task reports
     * through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case NO_DATA:{
                    // Cleared before notifying, so the adapter reports zero rows and binds no
                    // stale funds.
                    funds = null;
                    mAdapter.notifyDataSetChanged();
                    nodata.setVisibility(VISIBLE);
                    indexFundList.setVisibility(GONE);
                    break;
                }
                case SHOW_LIST:{
                    // Assigned before notifyDataSetChanged, since the adapter reads funds
                    // directly.
                    funds = (List<IndexFund>) msg.obj;
                    nodata.setVisibility(GONE);
                    indexFundList.setVisibility(VISIBLE);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    public IndexFundList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initRequest() {
        // The adapter is attached while funds is still null, so the list shows no rows until
        // SHOW_LIST arrives.
        indexFundList = (RecyclerView) getViewById(R.id.indexfundlist);
        indexFundList.setLayoutManager(new LinearLayoutManager(getContext()));
        indexFundList.setAdapter(mAdapter);
        // Gives every item, the last one included, a bottom gap of apply_margin_20.
        indexFundList.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0,0,0, getResources().getDimensionPixelSize(R.dimen.apply_margin_20));
            }
        });
        nodata = (TextView) getViewById(R.id.no_data);
        ThemeManager.setTextDarkColorIn(nodata);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param == null) return;
        // Only value type 1 carries a stock; other types load nothing.
        if (param.getValueType() == 1) {
            stockInfo = (EQBasicStockInfo) param.getValue();

            // Runs 500 ms later on the shared pool, away from the thread that delivered the
            // parameter.
            HexinThreadPool.getThreadPool().schedule(new Runnable() {
                @Override
                public void run() {
                    RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
                    // Without a runtime manager nothing is posted, so the view keeps its current
                    // state.
                    if (manager != null) {
                        IndexInfo indexInfo;
                        // Locking on the manager lets only one task at a time check and fill
                        // indexInfos, so concurrent views fetch the table at most once between
                        // them; any return inside the block releases the lock.
                        synchronized (manager) {
                        // 指数基金列表只在首次为空时加载
                        if (manager.indexInfos == null) {
                            String url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.index_fund_list_url);
                            String json = null;
                            try {
                                json = HttpTools.getString(url, null, 1);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // A failed download posts NO_DATA and leaves indexInfos null, so the
                            // next parameter triggers another fetch.
                            if (json == null) {
                                handler.sendEmptyMessage(NO_DATA);
                                return;
                            }
                            Gson gson = new Gson();
                            HashMap<String, IndexInfo> infos = null;
                            try {
                            // The body is parsed as an array of objects, each mapped to an
                            // IndexInfo keyed by its index code; a later entry with the same code
                            // replaces an earlier one.
                            ArrayList<JsonObject> jsonElements = gson.fromJson(json, new TypeToken<ArrayList<JsonObject>>() {
                            }.getType());
                            if (jsonElements == null) {
                                handler.sendEmptyMessage(NO_DATA);
                                return;
                            }
                            for (JsonObject jsonElement : jsonElements) {
                                // The map is created only when at least one element exists, so a
                                // reply of [] stores null, the lookup below yields null and
                                // NO_DATA is shown, and the next call fetches again.
                                if (infos == null)
                                    infos = new HashMap<String, IndexInfo>();
                                IndexInfo info = gson.fromJson(jsonElement,IndexInfo.class);
                                if (info == null)
                                    continue;
                                infos.put(info.getIndexCode(),info);
                            }
                            } catch (JsonParseException e) {
                                // A parse error also leaves indexInfos null, so a later call
                                // retries the download.
                                e.printStackTrace();
                                handler.sendEmptyMessage(NO_DATA);
                                return;
                            }
                            manager.indexInfos = infos;
                        }
                        // Read inside the lock, so it sees either the map just stored or the one
                        // cached earlier.
                        indexInfo = manager.indexInfos == null ? null : manager.indexInfos.get(stockInfo.mStockCode);
                        }
                        // The list is handed to the handler, which sets funds on the main thread
                        // before the adapter reads it.
                        List<IndexFund> list = indexInfo == null ? null : indexInfo.getFundList();
                        // An index with no entry, no fund list or an empty list is shown as no
                        // data.
                        if (list == null || list.size() == 0) {
                            handler.sendEmptyMessage(NO_DATA);
                            return;
                        }
                        handler.obtainMessage(SHOW_LIST, list).sendToTarget();
                    }
                }
            }, 500, TimeUnit.MILLISECONDS);
        }
    }

    private RecyclerView.Adapter<MHolder> mAdapter = new RecyclerView.Adapter<MHolder>() {
        @Override
        public MHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_indexfund, parent, false);
            ThemeManager.setBackgroundColor(view, R.color.new_while);
            return new MHolder(view);
        }

        @Override
        public void onBindViewHolder(MHolder holder, final int  position) {
            // funds is non-null here, because getItemCount returns 0 while it is null.
            holder.fundCode.setText(funds.get(position).getFundCode());
            holder.fundName.setText(funds.get(position).getFundName());
            ThemeManager.setTextDarkColorIn(holder.fundCode);
            ThemeManager.setTextDarkColorIn(holder.fundName);
            ThemeManager.setBackgroundDrawableRes(holder.buy,R.drawable.jiaoyi_login_btn_bg);
            // The click reads funds when it happens, using the position captured at bind time.
            holder.buy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a navigation action that carries this fund's name and code as the
                    // stock and hands it to the middleware to execute.
                    EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1,2205, (byte) 1);
                    EQBasicStockInfo stockInfo = new EQBasicStockInfo(funds.get(position).getFundName(),funds.get(position).getFundCode());
                    EQGotoParam param = new EQGotoParam(1, stockInfo);
                    param.setUsedForAll();
                    action.setParam(param);
                    MiddlewareProxy.executorAction(action);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (funds == null)
                return 0;
            return funds.size();
        }
    };

    /**
     * Caches the row's code, name and buy views so binding does no lookups.
     */
    class MHolder extends RecyclerView.ViewHolder {

        TextView fundCode;
        TextView fundName;
        Button buy;
        public MHolder(View itemView) {
            super(itemView);
            fundCode = (TextView) itemView.findViewById(R.id.fundcode);
            fundName = (TextView) itemView.findViewById(R.id.fundname);
            buy = (Button) itemView.findViewById(R.id.buy);
        }
    }
}
