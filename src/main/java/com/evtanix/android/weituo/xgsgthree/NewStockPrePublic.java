/*
 * Shows a list of upcoming new-stock issues. onPageFinishInflate binds the list view, creates the
 * adapter and handler, then starts a background PrePublicDataLoader on the shared thread pool.
 * parseJson turns the "data" field of a JSON string into a list of string maps and stores it in
 * stocks. It then posts to PreStockHandler, which attaches that list to the adapter and the
 * adapter to the list view. The handler only exists after onPageFinishInflate, so a parse before
 * then stores the list without showing it.
 */
package com.evtanix.android.weituo.xgsgthree;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.android.ui.Component;
import unnamed.PrePublicDataLoader;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.JSONTools;

public class NewStockPrePublic extends LinearLayout implements Component {
    private PreStockAdapter adapter;
    private ListView listView;
    private PreStockHandler handler;
    private List<Map<String, String>> stocks;

    public NewStockPrePublic(Context context) {
        super(context);
    }

    public NewStockPrePublic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The loader receives this view and runs on a HexinThreadPool worker, not on the caller's
     * thread.
     */
    public void doHttpRequest() {
        HexinThreadPool.getThreadPool().execute(new PrePublicDataLoader(this));
    }

    /**
     * The handler is built here, on the thread running this method, so its messages are handled on
     * that thread's looper. The request goes out last, once the adapter and handler both exist.
     */
    public void onPageFinishInflate() {
        this.listView = ((ListView) findViewById(2131562298));
        this.adapter = new PreStockAdapter();
        this.handler = new PreStockHandler();
        doHttpRequest();
    }

    public void onRemove() {
    }

    public void onBackground() {
    }

    public void onForeground() {
    }

    public void parseRuntimeParam(EQParam param) {
    }

    public void onActivity() {
    }


    public int OnNotifyProcess(String msg) {
        return 0;
    }

    public void lock() {
    }

    public void unlock() {
    }

    /**
     * A JSONException leaves stocks at its previous value; the message is still sent, but obj is
     * filled only for a non-empty list.
     */
    public void parseJson(String json) {
        try {
            this.stocks = JSONTools.parseJSONArray(new JSONObject(json).optString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.handler != null) {
            Message message = Message.obtain();
            // Message.obtain gives what 0 by default, so the empty case also arrives as code 0 and
            // is told apart only by the null obj that the handler checks.
            if ((this.stocks != null) && (this.stocks.size() != 0)) {
                message.what = 0;
                message.obj = this.stocks;
            }
            this.handler.sendMessage(message);
        }
    }

    class PreStockAdapter extends BaseAdapter {
        private List<Map<String, String>> stocks;
        NewStockPrePublic.ItemHolder holder;

        /**
         * Keeps the given list itself rather than a copy, so it is the same list as the outer
         * stocks field.
         */
        public void setStocks(List<Map<String, String>> list) {
            this.stocks = list;
        }

        public int getCount() {
            return this.stocks == null ? 0 : this.stocks.size();
        }

        public Object getItem(int position) {
            return this.stocks == null ? null : (Map) this.stocks.get(position);
        }

        public long getItemId(int position) {
            return (this.stocks == null ? null : Integer.valueOf(position)).intValue();
        }

        /**
         * A row view is inflated and its four text views cached in an ItemHolder tag only when
         * convertView is null; a recycled view reuses its cached holder.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(NewStockPrePublic.this.getContext()).inflate(2130903461, null);
                this.holder = new NewStockPrePublic.ItemHolder();
                this.holder.nameText = ((TextView) convertView.findViewById(2131560119));
                this.holder.codeText = ((TextView) convertView.findViewById(2131560120));
                this.holder.dateText = ((TextView) convertView.findViewById(2131560121));
                this.holder.priceText = ((TextView) convertView.findViewById(2131560122));
                convertView.setTag(this.holder);
            } else {
                this.holder = ((NewStockPrePublic.ItemHolder) convertView.getTag());
            }
            bindView(position, this.holder);
            return convertView;
        }

        public void bindView(int position, NewStockPrePublic.ItemHolder itemHolder) {
            itemHolder.nameText.setText((String) ((Map) this.stocks.get(position)).get("STOCKNAME"));
            itemHolder.codeText.setText((String) ((Map) this.stocks.get(position)).get("SGCODE"));
            itemHolder.dateText.setText((String) ((Map) this.stocks.get(position)).get("SGDATE"));
            itemHolder.priceText.setText((String) ((Map) this.stocks.get(position)).get("FXJG"));
        }
    }

    class ItemHolder {
        TextView nameText;
        TextView codeText;
        TextView dateText;
        TextView priceText;
    }

    class PreStockHandler extends Handler {
        public void handleMessage(Message msg) {
            // Only code 0 with a non-null obj updates the list; other codes are ignored. The
            // adapter gets the outer stocks field, which is the same list parseJson put into obj.
            switch (msg.what) {
                default:
                    break;
                case 0:
                    if (msg.obj != null) {
                        NewStockPrePublic.this.adapter.setStocks(NewStockPrePublic.this.stocks);
                        NewStockPrePublic.this.listView.setAdapter(NewStockPrePublic.this.adapter);
                    }
                    break;
            }
        }
    }
}
