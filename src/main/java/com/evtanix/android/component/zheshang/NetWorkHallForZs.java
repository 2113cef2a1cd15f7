/*
 * Shows a list page whose rows come from three parallel resource arrays: titles, preview texts and
 * target page ids. Tapping a row with page id 0 starts an account-opening activity by class name,
 * and any other id goes to gotoWeituoPage. That method jumps straight to the page, or sends a
 * logged-out user to frame 3401 with the wanted page in a param. For page 3418 with a user logged
 * in, it instead sends permission query 2601. The reply comes back through receive to
 * judgePermission, which picks page 3418 or 3417, or an error dialog, and posts that to the UI
 * thread.
 */
package com.evtanix.android.component.zheshang;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;
import com.evtanix.util.FileIOUtil;
import com.evtanix.util.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 综合首页连接
 * 
 */

public class NetWorkHallForZs extends LinearLayout implements Component, ComponentContainer, NetWorkClinet {
    
    private ListView mListView;

    private HallListAdapter mAdapter;

    /**
     * Row titles; their length alone sets the adapter's row count. preViews and toPageIds are
     * indexed by the same position, so both need at least as many entries.
     */
    private String[] titleNames;

    private String[] preViews;
    
    /**
     * Target page for each row. The value 0 opens the account-opening activity instead of a frame.
     */
    private int[] toPageIds;
    
    /**
     * Request code sent with the permission query; NewStockFirstPage uses the same value for its
     * own query.
     */
    private static final int  MICRO_PERMISSION_QUERY_REQ=21525;
    
    public NetWorkHallForZs(Context context) {
        super(context);
    }

    public NetWorkHallForZs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.ui.Component#onPageFinishInflate()
     */

    public void onPageFinishInflate() {
        
        // The arrays are loaded before the adapter is attached, because getCount and getView read
        // titleNames and preViews as soon as the list lays out.
        titleNames=getResources().getStringArray(R.array.network_hall_firstpage_title);
        preViews=getResources().getStringArray(R.array.network_hall_firstpage_pre_view);
        toPageIds=getResources().getIntArray(R.array.network_hall_firstpage_pageid);
        
        mListView = (ListView)findViewById(R.id.hall_listview);
        mAdapter = new HallListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // pos indexes toPageIds directly, so a toPageIds array shorter than titleNames
                // makes a tap on a later row throw ArrayIndexOutOfBoundsException.
                if(toPageIds[pos]==0){
                    gotoOpenAccount();
                    return;
                }
                gotoWeituoPage(toPageIds[pos]);
                
            }
        });
    }
    /**
     * Gets this view's id from QueueManagement; gotoWeituoPage passes it to
     * MiddlewareProxy.request as the instance for the query. If the queue is full, the stack trace
     * is printed and -1 is returned.
     */
    protected int getInstanceid(){
        int mInstanceId = -1;
        try {
            mInstanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return mInstanceId;
    }
    
    
    /**
     * Targets the activity by explicit class name within this app's package. startActivity throws
     * ActivityNotFoundException if no such activity is declared.
     */
    public void gotoOpenAccount() {
        Intent intent = new Intent();
        intent.setClassName(getContext(), "com.cairh.app.sjkh.MainActivity");
        getContext().startActivity(intent);
    }
    
    /**
     * @param context
     * @param packageName
     */ 
    public boolean isApkExist(Context context, String packageName) {
        // Returns true only when the package manager resolves the name. GET_UNINSTALLED_PACKAGES
        // also matches a package that was removed but kept its data. A null or empty name returns
        // false without a lookup.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    
    /**
    * 安装并加载
    */ 
    public void installApkAndLoad() {
        // Copies the APK bundled as a classpath resource into app-private files, then hands it to
        // the system installer with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK lets the start work even
        // when getContext is not an Activity.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        
        // Declared outside the try so the finally block can close them on every exit path,
        // including the early return from the catch.
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = getClass().getResourceAsStream("/assets/Kaihu_zheshang1.apk");  
            // Before N the installer reads it through a file URI, so it is made world-readable;
            // from N that mode throws and the file provider hands the private file over.
            fos = getContext().openFileOutput("Kaihu_zheshang1.apk", Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                    ? Context.MODE_WORLD_READABLE : Context.MODE_PRIVATE);  
            // Copies in 1024-byte chunks; read returns -1 at end of stream, and length limits each
            // write to the bytes actually read. If the resource is absent, getResourceAsStream
            // returns null and is.read throws NullPointerException, so the catch returns before
            // any intent is built.
            byte [] buffer = new byte[1024];  
            int length = -1;  
            while((length = is.read(buffer)) != -1){  
                fos.write(buffer,0,length);  
            }  
            fos.flush();  
            is.close();  
            fos.close();  
           
        } catch(Exception e) {
            // Copy errors are printed and the install intent below is not started.
            e.printStackTrace();
            return;
        } finally {
            FileIOUtil.closeQuietly(is);
            FileIOUtil.closeQuietly(fos);
        }
      // Rebuilt from getFilesDir because openFileOutput writes into that directory. The file name
      // here must match the one passed to openFileOutput above.
      String path  = getContext().getFilesDir().getPath()+ "/" + "Kaihu_zheshang1.apk";
        
        // The read grant lets the installer open the URI when it is a content URI; a file URI does
        // not use it.
        intent.setDataAndType(FileUtils.getUriFromFile(getContext(), new File(path)),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        getContext().startActivity(intent);
    }
    
    /**
     * The action starts out targeting pageId directly. When logged in, page 2642 gets an
     * EQGotoParam built from 5 and the page id. Page 3418 does not navigate here: it sends the
     * query and returns, leaving the jump to judgePermission. When logged out, the action is
     * redirected to frame 3401 with the wanted page carried in an EQParam.
     */
    private void gotoWeituoPage(int pageId){
        EQGotoFrameAction action = new EQGotoFrameAction(0, pageId);
        if(isLoginState()){
            if(pageId==2642){
                EQGotoParam param = new EQGotoParam(5, pageId);
                action.setParam(param);
            }else if(pageId==3418){//查询权限

                // The id is sent as is, even when getInstanceid returned -1.
                int instanceid = getInstanceid();
                    String content = "ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=1";
                    
                    MiddlewareProxy.request(2601,
                            MICRO_PERMISSION_QUERY_REQ,
                            instanceid,
                            content);
                    
                
                return;
            }
        }else{
            EQParam param=new EQParam(5, pageId);
            action.setParam(param);
            action.setGotoFrameId(3401);
        }
        MiddlewareProxy.executorAction(action);
    }
    
    
    /**
     * Counts as logged out whenever the runtime data manager is absent.
     */
    private boolean isLoginState() {
        boolean isLoginState = false;
        if (MiddlewareProxy.getmRuntimeDataManager() != null) {
            isLoginState = MiddlewareProxy.getmRuntimeDataManager()
                    .isLoginState();
        }
        return isLoginState;
    }
    
    
    @Override
    public void receive(final StuffBaseStruct stuff) {
        // Every text reply is handled as the answer to the permission query, which is the only
        // request this view sends. Other struct types are ignored.
        if(stuff instanceof StuffTextStruct){
            judgePermission(((StuffTextStruct)stuff));
        }

    }
    
    /**
     * 判断小额委托权限
     * @param stuff
     */ 
    public void judgePermission(StuffTextStruct stuff){
        if(stuff==null){
            return;
        }
        // A reply that splits on '|' into exactly two fields picks a page from the first field: 0
        // gives 3418, and any other number, or text that is not a number, gives 3417. For example,
        // 0|x leads to 3418 and 1|x to 3417. A reply that does not split into two fields shows the
        // failure dialog instead.
        String content = stuff.getContent();
        boolean canToMicro = false;
        String[] contentArray = EQUtils.split(content,"|");
        if(contentArray!=null&&contentArray.length==2){
            try{
                int result = Integer.parseInt(contentArray[0]); 
                if(result==0){
                    canToMicro=true;
                }
            }catch(NumberFormatException e){
                e.printStackTrace();
            }
            // This starting value is always replaced by one of the two branches below.
            int tomPageId = 3418;
            if(canToMicro){//能小额委托
                tomPageId = 3418;
            }else{//不能小额委托
                tomPageId = 3417;
            }
            final EQGotoFrameAction mAction = new EQGotoFrameAction(0, tomPageId);
            // post queues the work on this view's UI-thread message queue, so navigation and the
            // dialog run on the main thread whichever thread delivered the reply.
            post(new Runnable() {
                
                public void run() {
                    MiddlewareProxy.executorAction(mAction);
                    
                }
            });
        }else{
            post(new Runnable() {
                
                public void run() {
                    showDialog("查询权限失败");
                }
            });
        }
    }
    
    /**
     * Builds a one-button dialog from DialogFactory and makes its ok_btn button dismiss the
     * dialog. The click listener is set before show so the button is live as soon as the dialog
     * appears.
     */
    public void showDialog(String msg){
        final Dialog dialog  = DialogFactory.getOneBtnDialog(this.getContext(), "提示", msg, "确定");
        Button btnok = (Button)dialog.findViewById(R.id.ok_btn);
        btnok.setOnClickListener(new OnClickListener() {
            
            public void onClick(View v) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                
            }
        });
        dialog.show();
    }
    
    
    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.ui.Component#getTitleStruct()
     */

    public TitleBarStruct getTitleStruct() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.ui.Component#lock()
     */

    public void lock() {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.ui.Component#onActivity()
     */

    public void onActivity() {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.ui.Component#onBackground()
     */

    public void onBackground() {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.ui.Component#onForeground()
     */

    public void onForeground() {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.ui.Component#onMenuItemSelected(android.view.MenuItem)
     */

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onRemove()
     */

    public void onRemove() {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.ui.Component#parseRuntimeParam(com.evtanix.app.event
     * .param.EQParam)
     */

    public void parseRuntimeParam(EQParam runtimeParam) {

    }

    /*
     * (non-Javadoc)
     * @see com.evtanix.android.ui.Component#request()
     */

    public void request() {

    }

    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.ui.Component#getBottomVisiable()
     */

    public boolean getBottomVisiable() {
        return true;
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
     * @see com.evtanix.android.ui.Component#unlock()
     */

    public void unlock() {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.ui.ComponentContainer#onComponentContainerBackground()
     */

    public void onComponentContainerBackground() {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.ui.ComponentContainer#onComponentContainerForeground()
     */

    public void onComponentContainerForeground() {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.evtanix.android.ui.ComponentContainer#onComponentContainerRemove()
     */

    public void onComponentContainerRemove() {
    }
    
    
    
    /**
     * 综合首页listView的视图缓存对象（用于加速listView的初始化）
     */
    class ViewHold {
        /**
         * Holds one row's two TextViews in the row view's tag, so findViewById runs once per
         * inflated row rather than on every bind.
         */
        TextView title;
        TextView preView; 

    }
    
    
    /**
     * 
     * listview适配器
     * 
     */
    class HallListAdapter extends BaseAdapter {
        /**
         * Scratch field reassigned on every getView call; it keeps no row state between calls.
         */
        ViewHold vh;

        public int getCount() {
            // titleNames is null until onPageFinishInflate has run, and in that state the list
            // shows no rows.
            return titleNames==null?0:titleNames.length;
        }

        public Object getItem(int position) {
            return titleNames==null?null:titleNames[position];
        }

        public long getItemId(int position) {
            return titleNames==null?0:position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Inflating with a null parent drops the item root's layout params, so the
                // ListView applies its default row params.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_hall_for_zheshang, null);
                vh = new ViewHold();
                vh.title = (TextView) convertView.findViewById(R.id.title);
                vh.preView = (TextView) convertView.findViewById(R.id.pre_view);
                convertView.setTag(vh);
            } else {
                vh = (ViewHold) convertView.getTag();
            }
            // Text is bound only after both arrays are loaded. preViews has no length check, so it
            // must be at least as long as titleNames.
            if(titleNames!=null&&preViews!=null&&position<titleNames.length){
                vh.title.setText(titleNames[position]);
                vh.preView.setText(preViews[position]);
            }
           
            return convertView;
        }

    }


}
