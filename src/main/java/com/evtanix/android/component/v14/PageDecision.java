/*
 * Serves one PageDecisionRow for each entry of imageUrls through DecisionAdapter, and keeps each
 * row in rowMap so a position always gets the same view. While a row is unloaded, getView sends
 * message 2 with the position and sizes. RowLoadTask fetches the bitmap, scales it and sets it on
 * the row on the handler's thread, then sends message 1. onRemove clears the handler's queue.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FirstPageImageLoader;
import unnamed.PageDecisionHandler;

/**
 * 决策页：一列图片行。每行排好大小后按行的宽高在线程池中取图（PageDecisionHandler 消息 2），取到后刷新
 * 列表（消息 1）。代码没有写出决策页各行图片地址的来源（请求或配置），所以列表为空、本页不发请求。
 */
public class PageDecision extends ListView implements Component {

    private final List<String> imageUrls = new ArrayList<String>();
    /**
     * Keyed by the position as a string. One row per position lives as long as the page, and
     * convertView is never reused.
     */
    private final HashMap<String, PageDecisionRow> rowMap = new HashMap<String, PageDecisionRow>();
    private DecisionAdapter adapter;
    private Handler handler;

    public PageDecision(Context context) {
        super(context);
        init();
    }

    public PageDecision(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The handler is made during construction, so it is bound to the looper of the thread that
        // builds the view. Runnables posted from RowLoadTask run there.
        handler = new PageDecisionHandler(this);
        adapter = new DecisionAdapter();
        setAdapter(adapter);
    }

    public static DecisionAdapter getAdapter(PageDecision decision) {
        return decision.adapter;
    }

    public static HashMap<String, PageDecisionRow> getRowMap(PageDecision decision) {
        return decision.rowMap;
    }

    public class DecisionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return imageUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String key = String.valueOf(position);
            PageDecisionRow row = rowMap.get(key);
            if (row == null) {
                row = new PageDecisionRow(getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                row.imageUrl = imageUrls.get(position);
                rowMap.put(key, row);
            }
            if (!row.loaded) {
                // 行宽为列表宽；图到后按图的比例定高
                int width = parent.getWidth();
                // This is sent on every getView call while loaded is false, so a row drawn again
                // before its image arrives asks again.
                Message msg = handler.obtainMessage(2);
                Bundle data = new Bundle();
                data.putInt("position", position);
                data.putInt("width", width);
                // Before the row has been laid out, getHeight is 0, so RowLoadTask derives the
                // height from the image.
                data.putInt("height", row.getHeight());
                msg.setData(data);
                handler.sendMessage(msg);
            }
            return row;
        }
    }

    /**
     * 在线程池中取一行的图，取到后回到主线程放进该行并刷新列表
     */
    public class RowLoadTask implements Runnable {
        private final PageDecisionRow row;
        private final int width;
        private final int height;

        public RowLoadTask(PageDecisionRow row, int width, int height) {
            this.row = row;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            if (row == null || row.imageUrl == null) {
                return;
            }
            final Bitmap bitmap = FirstPageImageLoader.getInstance().loadBitmap(HexinApplication.getInstance(),
                    row.imageUrl, new FirstPageImageLoader.DownloadCallback() {
                        @Override
                        public void onBitmapDownloadComplete() {
                            // When the loader finishes later, this asks for a refresh. The next
                            // getView on the still-unloaded row then sends a new request.
                            handler.sendEmptyMessage(1);
                        }
                    }, true);
            if (bitmap != null) {
                // 行已有高度时按行的宽高，否则按行宽与图的比例
                int rowHeight = height > 0 ? height : width * bitmap.getHeight() / Math.max(bitmap.getWidth(), 1);
                // If either size is not positive, the bitmap is used without scaling.
                final Bitmap scaled = width > 0 && rowHeight > 0
                        ? Bitmap.createScaledBitmap(bitmap, width, rowHeight, true)
                        : bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        row.setBitmap(scaled);
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        }
    }

    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Removing every callback and message also drops runnables that RowLoadTask has already
        // posted, so no pending setBitmap or refresh runs afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPageFinishInflate() {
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

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
