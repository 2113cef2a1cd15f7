/*
 * Shows upcoming new stocks fetched over HTTP. onPageFinishInflate builds the adapter and the
 * handler, then doHttpRequest asks the resource URL with today's date appended. onSuccess passes
 * the bytes to parseJson, which decodes the data array into jsonList and messages NewStockHandler.
 * The handler gives jsonList to the adapter and attaches it to the ListView, so the list stays
 * empty until a non-empty result arrives. Each row shows four values looked up by fixed JSON keys.
 */
package com.evtanix.android.component.zheshang;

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

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.net.http.HttpRequest;
import com.evtanix.plat.android.net.http.HttpRequestListener;
import com.evtanix.plat.android.net.http.HttpRequestProcessor;
import com.evtanix.util.JSONTools;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即将上市新股
 * 
 */

public class NewStockPrePublic extends LinearLayout implements Component,HttpRequestListener{
    
    private HttpRequest mHttpRequest;
    private HttpRequestProcessor mHttpRequestProcessor;
    private static final int UPDATE_NEWSTOCK_LIST = 0;
    private ListView newStockLv;
    private CustomAdapter mAdapter;
    /**
     * Written by parseJson on the request callback and read by NewStockHandler; the handler uses
     * this field rather than the message's obj.
     */
    private List<Map<String, String>> jsonList;
    /**
     * Keys read from each parsed record; a missing key yields null, which a TextView shows as
     * empty text.
     */
    private static final String STOCKNAME_KEY = "STOCKNAME";
    private static final String STOCKCODE_KEY = "STOCKCODE";
    private static final String STOCKDATE_KEY = "SGDATE";
    private static final String STOCKPRICE_KEY = "FXJG";
    private NewStockHandler mHandler;
    
    public NewStockPrePublic(Context context){
        super(context);
    }
    
    public NewStockPrePublic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void doHttpRequest() {
        // Formats the current date as year-month-day with dashes, in the device's default time
        // zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        // The parameters are appended starting with '&', so the resource URL needs to already hold
        // a query part.
        mHttpRequest = new HttpRequest(getResources().getString(
                R.string.today_newstock_url) + "&all=yes&date=" + date);
        mHttpRequestProcessor = new HttpRequestProcessor();
        mHttpRequestProcessor.execute(mHttpRequest, this);
    }
    
    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.ui.Component#onPageFinishInflate()
     */

    public void onPageFinishInflate() {
        newStockLv = (ListView) findViewById(R.id.newstock_lv);
        mAdapter = new CustomAdapter();
        // The handler is created before the request starts; parseJson sends no message while
        // mHandler is null.
        mHandler = new NewStockHandler();
        doHttpRequest();
    }
    class NewStockHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_NEWSTOCK_LIST:
                    // A failed or empty parse still sends a message whose what is the default 0,
                    // which equals UPDATE_NEWSTOCK_LIST. The null obj check is what leaves the
                    // list untouched in that case.
                    if (msg.obj != null) {
                        mAdapter.setData(jsonList);
                        // Setting the adapter on each update rebinds the whole list from its first
                        // row.
                        newStockLv.setAdapter(mAdapter);
                    }
                    break;
            }
        }
    }
    class ViewHold {
        TextView name;

        TextView code;

        TextView date;

        TextView price;
    }

    class CustomAdapter extends BaseAdapter {

        /**
         * Scratch field reassigned on every getView call; row views keep their own holder in their
         * tag.
         */
        ViewHold vh;

        private List<Map<String, String>> mList;

        /**
         * Keeps the caller's list reference as is, so the adapter shows whatever jsonList holds.
         */
        public void setData(List<Map<String, String>> list) {
            mList = list;
        }

        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        public long getItemId(int position) {
            return mList == null ? null : position;

        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.newstock_pre_public_item, null);
                vh = new ViewHold();
                vh.name = (TextView) convertView.findViewById(R.id.newstock_name);
                vh.code = (TextView) convertView.findViewById(R.id.newstock_code);
                vh.date = (TextView) convertView.findViewById(R.id.newstock_date);
                vh.price = (TextView) convertView.findViewById(R.id.newstock_price);
                convertView.setTag(vh);
            } else {
                vh = (ViewHold) convertView.getTag();
            }
            setDatatoView(position, vh);

            return convertView;

        }

        /**
         * Fills all four fields on every bind, so a recycled row never shows values from its
         * previous position.
         */
        public void setDatatoView(int position, ViewHold vh) {
            vh.name.setText(mList.get(position).get(STOCKNAME_KEY));
            vh.code.setText(mList.get(position).get(STOCKCODE_KEY));
            vh.date.setText(mList.get(position).get(STOCKDATE_KEY));
            vh.price.setText(mList.get(position).get(STOCKPRICE_KEY));
        }
    }

    public void onError(Object data, String errorCode) {
    }

    //解析json数据
    public void parseJson(byte[] responseData) {
        try {
            // Decodes the body as UTF-8 and reads the array stored under the data key. Encoding
            // and JSON errors are printed, and jsonList keeps whatever it held before.
            String json = new String(responseData, "UTF-8");
            JSONObject obj = new JSONObject(json);
            String array = obj.optString("data");
            jsonList = JSONTools.parseJSONArray(array);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mHandler != null) {
            Message msg = Message.obtain();
            // obj is set only for a non-empty list; the handler checks obj, not what, to decide
            // whether to update.
            if (jsonList!= null&&jsonList.size() != 0) {
                msg.what = UPDATE_NEWSTOCK_LIST;
                msg.obj = jsonList;                
            }
            mHandler.sendMessage(msg);
        }
    }

    public void onSuccess(byte[] data, String requestUrl) {
        // A null body is skipped, as are errors and timeouts, so the list stays as it was.
        if (data != null) {
            parseJson(data);
        }        
    }

    public void onTimeout(Object data, String requestUrl) {
        
    }

    public void onProgress(String currentSize) {
        
    }

    /*
     * (non-Javadoc)
     * @see com.evtanix.android.ui.Component#OnNotifyProcess(java.lang.String)
     */

    public int OnNotifyProcess(String arg) {
        return 0;
    }




    /*
     * (non-Javadoc)
     * @see com.evtanix.android.ui.Component#parseRuntimeParam(com.evtanix.app.event.param.EQParam)
     */

    public void parseRuntimeParam(EQParam eqparam) {
        
    }




    /*
     * (non-Javadoc)
     * @see com.evtanix.android.ui.Component#lock()
     */

    public void lock() {
        
    }




    /*
     * (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onActivity()
     */

    public void onActivity() {
        
    }




    /*
     * (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onBackground()
     */

    public void onBackground() {
        
    }




    /*
     * (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onForeground()
     */

    public void onForeground() {
        
    }




    /*
     * (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onRemove()
     */

    public void onRemove() {
        
    }




    /*
     * (non-Javadoc)
     * @see com.evtanix.android.ui.Component#unlock()
     */

    public void unlock() {
        
    }

}
