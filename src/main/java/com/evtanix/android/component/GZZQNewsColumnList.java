/*
 * Shows a scrollable list of forum items fetched page by page from a remote server, plus a back
 * button. A worker thread sleeps on its own monitor until isLoop is set, then requestData builds
 * the URL, downloads JSON and posts the parsed rows to the handler, which appends them to mData on
 * the handler's thread. On a failure the request is retried once against the backup address, and a
 * second failure shows a toast. Scrolling to the last row while fewer rows than the server's total
 * are held wakes the worker for the next page. Tapping a row opens a detail frame through the
 * middleware.
 */
package com.evtanix.android.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.InvestorProtectAddressManager;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HttpTools;
import com.evtanix.util.JSONTools;
import com.evtanix.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class GZZQNewsColumnList extends LinearLayout implements Component, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, View.OnClickListener{

    
    /**
     * Message codes the worker thread posts so that list, toast and dialog changes run on the
     * handler's thread rather than on the worker.
     */
    private static final int WHAT_UPDATELISTVIEW = 1;
    private static final int WHAT_SHOWNOTICE = 2;
    private static final int WHAT_PROGRESSDIALOG_SHOW = 3;
    private static final int WHAT_PROGRESSDIALOG_DISMISS = 4;
    
    private ListView lv;
    private Button btnBack;
    
    private ProgressDialog proDialog;
    private LayoutInflater inflater;
    
    private BaseAdapter adapter;
    /**
     * Written only in the handler and read by the adapter and onItemClick; each row is read for
     * its "seq" and "name" entries.
     */
    private List<Map<String,String>> mData = new ArrayList<Map<String,String>>();
    
    /**
     * Overwritten from a string resource in onFinishInflate; being static, the value is shared by
     * every instance.
     */
    private static String BASEURL = "/qszx/front/public/rewrite.php?stype=forum&forumid=";
    /**
     * Set from the response's "count" field; onScrollStateChanged compares it with curCount to
     * decide whether another page exists.
     */
    private int totalCount;
    private int curCount;
    /**
     * Counts successful responses only and is sent as pageNo, so the first request asks for page
     * 0.
     */
    private int hasRequestPages = 0;
    
    private static final String KEY_SEQ = "seq";
    private static final String KEY_TITLE = "name";
    private static final String KEY_MAIN_ADDRESS = "mainAddress";
    private static final String KEY_BACKUP_ADDRESS = "backupAddress"; 
    
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view. A null
     * obj under WHAT_UPDATELISTVIEW appends nothing and only refreshes curCount and the list.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case WHAT_UPDATELISTVIEW:
                if(msg.obj != null){
                    mData.addAll((List<Map<String, String>>) msg.obj);
                }
                curCount = mData.size();
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                break;
            case WHAT_SHOWNOTICE:
                Toast.makeText(getContext(), "加载数据失败", Toast.LENGTH_SHORT).show();
                break;
            case WHAT_PROGRESSDIALOG_SHOW:
                // The dialog is created on the first request as cancelable and indeterminate, then
                // reused and re-shown only when hidden.
                if(proDialog == null){
                    proDialog = ProgressDialog.show(getContext(), "", "正在加载数据", true, true);
                }else if(!proDialog.isShowing()){
                    proDialog.show();
                }
               
                break;
            case WHAT_PROGRESSDIALOG_DISMISS:
                proDialog.dismiss();
                break;
            default:
                break;
            }
        };
    };
    
    /**
     * Starts as the main address and switches to the backup after a failure; since
     * isBackupAddressUsed is reset only in onFinishInflate, later pages keep using the backup.
     */
    private String curAddress;
    private String MAINADDRESS;
    private String BACKUPADDRESS;
    private boolean isBackupAddressUsed = false;
    
    public GZZQNewsColumnList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public GZZQNewsColumnList(Context context) {
        super(context);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        InvestorProtectAddressManager ipAddressManager = InvestorProtectAddressManager.getInstance(getContext());
        // If the manager is null both addresses stay null, so getRequestUrl returns null and the
        // first request falls through to the backup retry and then the notice.
        if(ipAddressManager != null){
            MAINADDRESS = ipAddressManager.getGzzqNewsMainAddress();
            BACKUPADDRESS = ipAddressManager.getGzzqNewsBackupAddress();
            curAddress = MAINADDRESS;
            isBackupAddressUsed = false;
        }
        //gzzq URL parameter address
        BASEURL = getContext().getResources().getString(R.string.url_qsnews_or_investorprotext_foruml);
        inflater = LayoutInflater.from(getContext());
        lv = (ListView) findViewById(R.id.lv_investor_protect);
		adapter = new InvestorProtectAdapter();
        lv.setAdapter(adapter);
        lv.setOnScrollListener(this);
        lv.setOnItemClickListener(this);
        
        btnBack = (Button) findViewById(R.id.navi_btn_back);
        btnBack.setOnClickListener(this);
        
        // Setting isLoop before start lets the worker fetch the first page at once instead of
        // waiting.
        isLoop = true;
        downThread.start();
    };
    

    
    
    @Override
    public int OnNotifyProcess(String pId) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        return;
    }

    @Override
    public void onForeground() {
        // Theme colors are applied again each time the component comes to the foreground.
        initTheme();
    }

    @Override
    public void onBackground() {
        
    }

    @Override
    public void onRemove() {
        // Ends the worker's outer loop once its current pass finishes, and wakes a waiting worker.
        synchronized (downThread) {
            isWork = false;
            downThread.notify();
        }
        InvestorProtectAddressManager.destory();
    }

    @Override
    public void onPageFinishInflate() {
       
    }

    @Override
    public void lock() {
        
    }

    @Override
    public void unlock() {
        
    }
    
    @Override
    public void onActivity() {
        
    }
    
    private void initTheme(){
        final int listdividercolor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        lv.setDivider(new ColorDrawable(listdividercolor));
        lv.setDividerHeight(1);
    }
    
    
    private boolean isLoop;
    private boolean isWork = true;
    /**
     * Clearing isLoop sends the worker back to waiting, and the dialog is dismissed before the
     * failure toast is queued.
     */
    private void showNotice(){
        isLoop = false;
        handler.obtainMessage(WHAT_PROGRESSDIALOG_DISMISS).sendToTarget();
        handler.obtainMessage(WHAT_SHOWNOTICE).sendToTarget();
    }
    
    /**
     * The flag is set before the retry, so a failure on the backup ends in showNotice instead of
     * another retry; the retry runs inside the same call on the worker thread.
     */
    private void requestDataWithBackupAddredd(){
        isLoop = true;
        //isBackupAddressUsed is true;
        this.curAddress = BACKUPADDRESS;
        this.isBackupAddressUsed = true;
        requestData();
    }
    /**
     * Runs on the worker thread. Hands the rows under "result" to the handler and takes "count" as the
     * total available. isLoop is cleared only on success or after the final failure.
     */
    private void requestData(){
        String requestURL;
        try {
            handler.obtainMessage(WHAT_PROGRESSDIALOG_SHOW).sendToTarget();
            requestURL = getRequestUrl();
            // No usable address counts as a failure and takes the same fallback path as a network
            // error.
            if(requestURL == null){
                if(!isBackupAddressUsed){
                    requestDataWithBackupAddredd();
                }else{
                    showNotice();
                }
                return;
            }
            Log.d("NewsColumn", "requestURL"+requestURL);
            String json = HttpTools.getString(requestURL, null, 1);
            Log.d("NewsColumn", json);
            
            // An empty or null body goes straight to the notice without trying the backup address.
            if(json == null || "".equals(json)){
                showNotice();
                return;
            }
            JSONObject jso = new JSONObject(json);
            List<Map<String, String>> tempList = JSONTools.parseJSONArray(jso.getString("result"));

            totalCount = jso.getInt("count");
            // The page counter advances only after both "result" and "count" parse, so a failed
            // request repeats the same pageNo.
            hasRequestPages += 1;
            handler.obtainMessage(WHAT_PROGRESSDIALOG_DISMISS).sendToTarget();
            // The rows are appended on the UI thread; curCount then counts all rows held so far,
            // e.g. 20 after two pages of 10. Paging stops once this reaches totalCount.
            handler.obtainMessage(WHAT_UPDATELISTVIEW, tempList).sendToTarget();
            isLoop = false;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            if(!isBackupAddressUsed){
                requestDataWithBackupAddredd();
            }else{
                showNotice();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if(!isBackupAddressUsed){
                requestDataWithBackupAddredd();
            }else{
                showNotice();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(!isBackupAddressUsed){
                requestDataWithBackupAddredd();
            }else{
                showNotice();
            }
        }
    }
    
   
    
	private String getRequestUrl() {
		if (this.curAddress != null && !"".equals(this.curAddress)) {
			return "http://" + this.curAddress
					+ BASEURL
					+ getResources().getString(
							R.string.forumid_gzzq_lingnanchuangfu)
					+ "&pageNo=" + hasRequestPages;
		} else {
			return null;
		}
	}

    
    
    
    /**
     * The outer loop runs until onRemove clears isWork; each pass waits for isLoop and then makes
     * one request, which normally clears isLoop again.
     */
    private Thread downThread = new Thread(){
        @Override
        public void run() {
            while(isWork){
                synchronized (this) {
                    // The condition is checked again after every wake. The monitor is this thread
                    // object, the same one onScrollStateChanged and onRemove lock before calling
                    // notify.
                    while(!isLoop && isWork){
                        try {
                            this.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Skips the request when the component was removed while the worker was waiting.
                if(isWork){
                    requestData();
                }
            } 
        }
    };

    
    @Override
    public void onClick(View v) {
        if(v == btnBack){
        	MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        Map<String,String> mapData = new HashMap<String, String>();
        // The clicked position indexes mData directly, and only the row's "seq" is forwarded to
        // the detail frame.
        mapData.put(KEY_SEQ, mData.get(index).get(KEY_SEQ));
        mapData.put(KEY_MAIN_ADDRESS, MAINADDRESS);
        // The main address is always put, even when null; the backup is added only when it is
        // non-empty.
        if(BACKUPADDRESS != null && !"".equals(BACKUPADDRESS)){
            mapData.put(KEY_BACKUP_ADDRESS, BACKUPADDRESS);
        }
        mapData.put("title", getContext().getResources().getString(R.string.gzzq_lingnanchuangfu));
        EQGotoParam param = new EQGotoParam(12, mapData);
        EQGotoFrameAction action = new EQGotoFrameAction(1, 2963);
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
        
    }
    
    private class InvestorProtectAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            TextView tv = null;
            // A new row stores its TextView as the tag, so recycled rows skip findViewById.
            if (view == null) {
                view = inflater.inflate(R.layout.view_newscolumn_item, null);
                tv = (TextView) view.findViewById(R.id.newscolumn_item_text);
                view.setTag(tv);
            } else {
                tv = (TextView) view.getTag();
            }

            Map<String, String> data = mData.get(index);
            if (data != null) {
                String string = data.get(KEY_TITLE);
                tv.setText(string);
            }
            // The text color is set on every bind, so recycled rows always end up black.
            tv.setTextColor(getResources().getColor(R.color.black));
            return view;
        }
        
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //当停止滚动，并且Item为最后一项时，执行加载更多
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && curCount < totalCount){
            // Example: with 10 rows loaded and a total of 25, stopping with position 9 visible
            // wakes the worker for page 1; with a total of 10 the outer check blocks any request.
            if(lv.getLastVisiblePosition() >= curCount - 1){
                synchronized (downThread) {
                    isLoop = true;
                    downThread.notify();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }
    
}
