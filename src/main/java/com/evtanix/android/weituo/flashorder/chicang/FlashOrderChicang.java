/*
 * A FrameLayout panel that lists positions for the flash order screen and resizes itself to the
 * number of rows. onFinishInflate finds the IChicangView child, attaches ChicangAdapter and adds a
 * refresh button. setSupportType then creates the network client and registers the panel as its
 * listener. Incoming rows are applied on a handler after a delay. If the row count is unchanged
 * the list is refreshed at once. Otherwise the rows are parked in mBackupData, the height is
 * recomputed from the new count and the height listener is told the pixel delta, and
 * updateDataAndNotifyChanged later swaps the parked rows in. onMeasure sets the height from
 * mDataCount, capped by setMaxHeight.
 */
package com.evtanix.android.weituo.flashorder.chicang;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速下单持仓
 */
public class FlashOrderChicang extends FrameLayout implements ChicangNetWorkClient.OnReceiveChicangDataListener, ListView.OnItemClickListener{

    private static final String TAG = "FlashOrderChicang";
    /**
     * 持仓view
     */
    private IChicangView mChicangView;

    /**
     * Market type passed to ChicangViewBindHelp: 2 and 3 select the HK and US binders, and any
     * other value the Shanghai/Shenzhen binder.
     */
    private int mSupportType;

    private int mOrderType;

    private ChicangNetWorkClient mNetWorkClient;

    private int mListItemHeight;

    /**
     * Upper bound for the measured height; it is 0 until setMaxHeight is called, which caps any
     * non-empty list at 0.
     */
    private int mMaxHeight;

    private List<WeiTuoChicangStockListNew.StockListItem> mDatas;

    private BaseAdapter mAdapter;

    /**
     * Row count used by getCalculatedHeight; it changes only when the row count changes, not on
     * same-size refreshes.
     */
    private int mDataCount;

    /**
     * Created with the looper of the thread constructing the view, so the delayed updates run on
     * that thread.
     */
    private Handler mUiHandler = new Handler();

    /**
     * Rows waiting for the resize to finish before updateDataAndNotifyChanged shows them.
     */
    private List<WeiTuoChicangStockListNew.StockListItem> mBackupData;

    private FlashOrderChicangPresenter mChicangPresenter;
    private OnChicangHeightChangeListener mHeightChangeListener;
    public FlashOrderChicang(Context context) {
        super(context);
    }

    public FlashOrderChicang(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before sendRequest or the refresh button is used, since both go through
     * mNetWorkClient; if the factory returns another client type the field stays null.
     */
    public void setSupportType(int supportType){
        this.mSupportType = supportType;
        mNetWorkClient = ChicangClientCreator.createClient(supportType);
        if (mNetWorkClient != null){
            mNetWorkClient.setListener(this);
        }
        if (mChicangView != null){
            mChicangView.setSupportType(mSupportType);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mListItemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.flash_order_chi_cang_item_height);
        addRefreshButton();
        mChicangView = (IChicangView)findViewById(R.id.flashorderchicangview);
        mDatas = new ArrayList<>();

        mAdapter = new ChicangAdapter();
        // The layout must contain a view with id flashorderchicangview that implements
        // IChicangView, or the cast above fails.
        mChicangView.getChicangList().setAdapter(mAdapter);
        mChicangView.getChicangList().setOnItemClickListener(this);
        mChicangPresenter = new FlashOrderChicangPresenter();
    }


    @Override
    public void notifyDataArrival(final List<WeiTuoChicangStockListNew.StockListItem> datas) {
        /**
         * 如果显示的持仓条数和刷新后的持仓条数不一致，则requestLayout。
         * 否则直接使用notifyDataSetChanged.
         *
         * 延时50ms去更新
         */
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dataChangedAction(datas);
            }
        }, 50);

    }

    @Override
    public void notifyDataUpdate(final List<WeiTuoChicangStockListNew.StockListItem> datas) {
        // Same handling as notifyDataArrival but with a 500 ms delay.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dataChangedAction(datas);
            }
        }, 500);
    }

    private void dataChangedAction(List<WeiTuoChicangStockListNew.StockListItem> datas) {
        // Null data keeps the current rows; the refresh only shows the empty text when those rows
        // are already empty.
        if (datas == null){
            Log.i(TAG, "dataChangedAction: new come data is empty");
            notifyChicangChanged();
            return;
        }
        // A height listener is required only for non-null data, so it must be set before the first
        // real reply.
        if (mHeightChangeListener == null){
            throw new NullPointerException("no heightChangeListener");
        }
        Log.i(TAG, "dataChangedAction: data=" + datas.size());
        // Same row count means no resize, so the new rows replace the old ones directly and
        // mDataCount stays as it is.
        if (mDatas == null || mDatas.size() == datas.size()){
            mDatas = datas;
            notifyChicangChanged();
        } else {//需要进行requestLayout,数据要等视图高度调整完成后，在真正的设置
            int heightDelta;
            if (mDatas.size() == 0){
                // An empty list is measured as one row of mini height. With item height 40, three
                // new rows give (1-3)*41 = -82; a negative delta means the panel grows.
                heightDelta = (1 - datas.size()) * (mListItemHeight + 1);
            }else {
                // Example: 2 rows shown and 5 arriving with item height 40 give (2-5)*41 = -123.
                heightDelta = (mDatas.size() - Math.max(datas.size(), 1)) * (mListItemHeight + 1);
            }
            // The adapter keeps showing the old rows until updateDataAndNotifyChanged swaps these
            // in.
            mBackupData = datas;
            mDataCount = datas.size();
            // requestLayout makes onMeasure use the new mDataCount; the delta lets the parent
            // resize in the same step.
            requestLayout();
            mHeightChangeListener.notifyHeightDelta(heightDelta);
        }

    }

    private void notifyChicangChanged() {
        // An empty list shows the no-data text instead of notifying the adapter.
        if (mDatas == null || mDatas.size() == 0) {
            Log.i(TAG, "notifyDataArrival(): empty");
            mChicangView.setEmptyText(getResources().getString(R.string.flash_order_chi_cang_no_data));
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void updateDataAndNotifyChanged(){
        if (mBackupData != null){
            mDatas = mBackupData;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(TAG, "onItemClick: position=" + position);
        // The presenter is recreated if onFinishInflate has not run yet.
        if (mChicangPresenter == null){
            mChicangPresenter = new FlashOrderChicangPresenter();
        }
        mChicangPresenter.handleChicangItemClickEvent(mDatas, position);
        sendCBAS(mDatas,position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width follows the parent's spec while the height ignores it and comes from the row
        // count.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getCalculatedHeight());
    }

    public int getCalculatedHeight() {
        if (mChicangView == null) {
            return 0;
        }

        // Example: with mini height 60, item height 40 and 3 rows, the height is 60 + 2*40 + 2 =
        // 142, then capped at mMaxHeight. The +1 per extra row matches the +1 used in
        // dataChangedAction's delta.
        if (mDataCount == 0) {
            return mChicangView.getMiniHeight();
        } else {
            int height = mChicangView.getMiniHeight() + (mDataCount - 1) * mListItemHeight + (mDataCount - 1);
            return (height > mMaxHeight) ? mMaxHeight : height;
        }

    }

    public ListView getChicangList(){
        return mChicangView.getChicangList();
    }
    public void sendRequest(){
        if (mNetWorkClient != null){
            mNetWorkClient.request();
        } else {
            // A missing client is treated as a setup error: setSupportType was not called or
            // produced no client.
            throw new NullPointerException("Empty NetworkClient in sendRequest()");
        }
    }

    public void removeRequest() {
        if (mNetWorkClient != null){
            mNetWorkClient.removeRequest();
        }
    }

    private void addRefreshButton() {
        Button refreshButton = new Button(getContext());
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls forceRequest directly, so the button depends on setSupportType having
                // produced a client.
                FlashOrderChicang.this.mNetWorkClient.forceRequest();
            }
        });
        refreshButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.chicang_refresh_selector));
        refreshButton.setContentDescription(getContext().getString(R.string.fenshi_refresh));
        // The button is a square of apply_margin_25 pinned to the bottom-right corner, inset by
        // flash_order_padding_ten_dp on both sides.
        int wh = getResources().getDimensionPixelSize(R.dimen.apply_margin_25);
        LayoutParams params = new LayoutParams(wh, wh);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.flash_order_padding_ten_dp);
        addView(refreshButton, params);
    }

    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    private class ChicangAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter reads mDatas live, so reassigning the field followed by
            // notifyDataSetChanged is enough to show new rows.
            return (mDatas == null) ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return (mDatas != null && mDatas.size() > position) ? mDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (mDatas != null && position < mDatas.size()) {
                // Rows must be FlashOrderChicangDataItem instances, as ChicangNetWorkClient
                // produces; any other StockListItem fails this cast.
                convertView = ChicangViewBindHelp.bindView(getContext(), (FlashOrderChicangDataItem) mDatas.get(position), mSupportType, convertView);
            }
            // An out-of-range position returns convertView unchanged, which may be null.
            return convertView;
        }
    }



    public void setHeightChangeListener(OnChicangHeightChangeListener listener) {
        this.mHeightChangeListener = listener;
    }

    /**
     * Receives the pixel difference computed in dataChangedAction each time the row count changes.
     */
    public interface OnChicangHeightChangeListener{
        void notifyHeightDelta(int deltaHeight);
    }



    public void setOrderType(int mOrderType) {
        this.mOrderType = mOrderType;
    }



    public void sendCBAS(List<WeiTuoChicangStockListNew.StockListItem> mItems,int position) {
        // Positions outside the list, or a null list or row, are ignored.
        if (mItems == null || mItems.size()<=position) {
            return;
        }

        FlashOrderChicangDataItem mItem = (FlashOrderChicangDataItem) mItems.get(position);

        if (mItem==null) {
            return;
        }
        new EQBasicStockInfo(mItem.getStockName(),mItem.getStockCode());
    }

    public String getCbasPrefix() {//TODO:统计部分暂未做处理
        return "";
    }
}
