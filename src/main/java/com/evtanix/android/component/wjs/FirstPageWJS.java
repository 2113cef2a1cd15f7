/*
 * First page with a grid of feature entries and an advertisement image. The constructor copies
 * three parallel static arrays into vectors, and a tap on a cell turns its frame id into a
 * goto-frame action, adjusted by login state for some positions, before handing it to the
 * middleware. The ad starts as a bundled image and is replaced by one downloaded on a pool thread;
 * both are scaled to the screen and posted to a UI Handler. getTitleStruct builds the navigation
 * bar and registers it as the listener that onForeground feeds with the account name or the login
 * label.
 */
package com.evtanix.android.component.wjs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HttpTools;
import com.evtanix.util.business.TransAutoReloginManager;

import java.net.HttpURLConnection;
import java.util.Vector;

/**
 * 首页：功能宫格入口与广告图
 *
 */

public class FirstPageWJS extends LinearLayout implements AdapterView.OnItemClickListener,Component, View.OnClickListener,ComponentContainer {
    /**
     * Target for the user center after a login started from the grid's first cell; the same id
     * appears as FRAME_IDS[0].
     */
    private static final int USERINFO_FRAME_ID = 2702;
    
    /**
     * 更新运营广告的handler
     */
    private static final int HANDLER_OPADS_UPDATE = 0;
    /**
     * 更新广告图的handler
     */
    private static final int HANDLER_OPLOGO_UPDATE=1 ;
    
    /**
     * 切换广告位可见性的handler
     */
    private static final int HANDLER_CHANGE_ADV_VISIBILITY = 2;
    
    /**
     * Grid order is defined by index: SELECT_NAME, RESOURCEIDS and FRAME_IDS must line up position
     * by position. The constructor loops over SELECT_NAME's length, so the other two arrays must
     * be at least as long.
     */
    public static String[] SELECT_NAME = { 
        "个人中心", "自选份额", "交易"
, "持仓盈亏", "大盘指数", "涨跌排名", "资讯", "公告"
};

    /**
     * onItemClick compares a cell's resource with RESOURCEIDS[4] and RESOURCEIDS[5] to choose the
     * parameter for frame 2501, so those two entries must stay distinct.
     */
    public static final int RESOURCEIDS[] = {
                                              R.drawable.myaccount
                                            , R.drawable.sy_myself
                                            , R.drawable.weituojiaoyi
                                            , R.drawable.mychicang
                                            , R.drawable.dapanzoushi
                                            , R.drawable.fenleipaiming
                                            , R.drawable.zixunzhongxin
                                            , R.drawable.gonggao

    };

    /**
     * 首页宫格对应模块号
     */
    public static final int FRAME_IDS[] = {
                                            2702
                                          , 2500	/*自选股*/
                                          , 2602	/*登陆页*/
                                          , 2607/*持仓*/
                                          , 2501/*走势基类*/
                                          , 2501
                                          , 2701
                                          , 2703
    };
    
    /**
     * 交易入口在宫格中的位置
     */
    private static final int WEITUOPOSITION = 2;
    
    /**
     * 个人中心入口在宫格中的位置
     */
    private static final int USERINFOPOSITION = 0;
    
    /**
     * name, resource and frameid hold one entry per grid cell in the same order; getView and
     * onItemClick index them by cell position.
     */
    private Vector<String> name = new Vector<String>();
    private Vector<Integer> resource = new Vector<Integer>();
 
    private Vector<Integer> frameid = new Vector<Integer>();
    private FirstPageAdapter adapter;
    private LayoutInflater mLayoutInflater;
    private static final String TAG = "FirstPageWJS";

    /**
     * One slot per grid entry. Its length is what the adapter reports as the cell count, while the
     * drawn icons come from resource. onRemove sets it to null.
     */
    private Bitmap[] BIT_MAPS = null;

    /**首页广告图*/
    private ImageView operationLogo;
    
    private GridView pictureview;
    
    /**
     * Bound to the Looper of the thread that constructs the view; it handles ad download requests,
     * image updates and visibility changes.
     */
    private UIHandler uiHandler = new UIHandler();
    
    /**
     * Set by getTitleStruct; onForeground relies on it being set, so getTitleStruct must run
     * before the first onForeground.
     */
    private  OnWeituoAccountChange wtAccountChangelintener;
    
    /**
     * 
     *描述:委托账号变化的回调
     */
    public interface OnWeituoAccountChange{
        public void onWeiTuoAccountChange(String accountName);
    }
    
    /**
     * The only constructor takes an AttributeSet, so the page is created by layout inflation.
     */
    public FirstPageWJS(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        for (int i = 0; i < SELECT_NAME.length; i++) {
            this.name.add(SELECT_NAME[i]);
            this.resource.add(RESOURCEIDS[i]);
            this.frameid.add(FRAME_IDS[i]);
            Log.e("1111111111111", SELECT_NAME[i] + "  " + RESOURCEIDS[i] + "  "
                    + FRAME_IDS[i]);
        }
    }

    @Override
    protected void onFinishInflate() {
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        mLayoutInflater = LayoutInflater.from(getContext());
      
        operationLogo = (ImageView) findViewById(R.id.operation_logo);
        pictureview = (GridView) findViewById(R.id.firstpagegrid);
        // Must run before the adapter is attached, because the adapter's cell count is read from
        // BIT_MAPS.
        initBitMap();

        if (pictureview != null) {
            this.pictureview.setVerticalSpacing(15);                                  
	        adapter = new FirstPageAdapter();
	        if (adapter != null) {
	            pictureview.setAdapter(adapter);
	        }
	        pictureview.setOnItemClickListener(this);
        }
        // The bundled image is shown first; the message that follows starts the download, whose
        // result, if any, replaces it.
        setadImage(BitmapFactory.decodeResource(getContext().getResources(), R.drawable.operation_logo_wjs));
        uiHandler.sendEmptyMessage(HANDLER_OPADS_UPDATE);
    }

    
    /**
     * 设置首页广告图
     */
    private void setadImage(Bitmap bitmap){
        // Scaling runs on the calling thread, which for a downloaded image is the pool thread;
        // only setting the ImageView is left to uiHandler.
        Message msg = uiHandler.obtainMessage();
        msg.what = HANDLER_OPLOGO_UPDATE;
        msg.obj = scaleAdBitMap(bitmap);
        uiHandler.sendMessage(msg);
    }
    
    /**
     * 初始化 默认的BitMap ,当首页模块图标有所变化时，检查更改
     */
    private void initBitMap() {
        // The array is allocated once, with one slot per resource, and each slot is filled with
        // its drawable's bitmap; a slot stays null where a drawable is missing. Each drawable is
        // cast to BitmapDrawable, so every grid icon must be a bitmap resource.
        if (BIT_MAPS != null && BIT_MAPS.length == 12) {
            return;
        }

        if (BIT_MAPS == null) {
            BIT_MAPS = new Bitmap[resource.size()];
        }
        Resources rs = getResources();
        if (rs != null) {
            for (int i = 0; i < resource.size(); i++) {
                Drawable drawable = rs.getDrawable(resource.get(i));

                if (drawable != null) {
                    BIT_MAPS[i] = ((BitmapDrawable) drawable).getBitmap();
                }
            }
        }
    }

    private class UIHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case HANDLER_OPADS_UPDATE:
                getADImage();
                break;
            case HANDLER_OPLOGO_UPDATE:
                Bitmap bMap = (Bitmap) msg.obj;
                operationLogo.setImageBitmap(bMap);
                //广告图可见
                setSelfAdsVisible(true);
                break;
            case HANDLER_CHANGE_ADV_VISIBILITY:
                // arg1 acts as a flag: any nonzero value shows the ad, and zero hides it.
                if(msg.arg1 != 0){  //Visible
                    setSelfAdsVisible(true);
                }
                else{
                    setSelfAdsVisible(false);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 根据不同分辨率，适配后的图片
     * @param bitMap
     * @return
     */
    private Bitmap scaleAdBitMap(Bitmap bitMap) {
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // The target height keeps a 720 by 440 aspect ratio against the screen width. It is
        // computed in integer arithmetic before becoming a float, so a 1080-pixel screen gives 660
        // and a 1000-pixel screen gives 611.
        float heigth = 440 * width / 720;
        int w = bitMap.getWidth();
        int h = bitMap.getHeight();// 取得图片宽高

        float scaleWidth = ((float) width) / w;
        float scaleHeigth = heigth / h;
        float scaleVal;

        // The smaller factor wins so the whole image fits the target box. Example on a 1080-pixel
        // screen: a 1000 by 400 image gives 1.08 across and 1.65 down, so 1.08 is used and the
        // result is 1080 by 432.
        if (scaleWidth < scaleHeigth) { // 选择比例较小的，保证广告完全显示
            scaleVal = scaleWidth;
        } else {
            scaleVal = scaleHeigth;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaleVal, scaleVal);// 进行缩放

        // createBitmap with the matrix returns a new scaled bitmap; filtering is on for smoother
        // scaling.
        Bitmap resizeBmp = Bitmap.createBitmap(bitMap, 0, 0, w, h, matrix, true);// 将对应的图原图+matrix=新图
        return resizeBmp;
    }
    
    
    /**
     * 
     * 描述:拿到广告图片
     */
    private void getADImage() {
        // The network request must not run on the UI thread, so it is handed to the shared pool.
        HexinThreadPool.getThreadPool().execute(new Runnable(){//网络访问单独线程
            @Override
            public void run() {
                String url = getContext().getResources().getString(R.string.operation_logo_url);
                Bitmap bitmap = null;
                HttpTools.ResponseBytesMessage ms = HttpTools.getBytesMessage(url, null, false); 
                // A null response or any status other than HTTP 200 leaves bitmap null, and the
                // current image stays in place; data that does not decode also yields null.
                if (ms != null && ms.responseCode == HttpURLConnection.HTTP_OK) {
                    byte[] data = ms.contentBytes;
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                com.evtanix.util.Log.d(TAG, "image");
                if(bitmap != null){
                    setadImage(bitmap);  
                }
            }});
    }


    static class ViewHolder {
        ImageView iconView;
        TextView nameView;
    }

    class FirstPageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Zero cells until initBitMap has run, and again after onRemove.
            return BIT_MAPS == null ? 0 : BIT_MAPS.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewgroup) {
            View viewTemp = convertView;
            ViewHolder holder;
            // Views are recycled through the tag holder, so a recycled cell only has its icon,
            // background and text reset below.
            if (viewTemp == null) {
                viewTemp = mLayoutInflater.inflate(R.layout.picture_item, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) viewTemp.findViewById(R.id.imageView);
                holder.nameView = (TextView) viewTemp.findViewById(R.id.textView);
                viewTemp.setTag(holder);
            } else {
                holder = (ViewHolder) viewTemp.getTag();
            }
            // The icon view draws a common foreground over the entry's own drawable, which is set
            // as the background.
            holder.iconView.setImageResource(R.drawable.firstpage_grideviewitem_bg);
            holder.iconView.setBackgroundResource(resource.get(position));
            holder.nameView.setText(name.get(position));
            holder.nameView.setTextColor(ThemeManager.getColor(FirstPageWJS.this.getContext(), R.color.text_dark_color));
            return viewTemp;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Fallback to frame 2790, used only when the position lies outside frameid.
    	EQAction action = new EQGotoFrameAction(1, 2790);
    	RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        // Each branch below starts from the cell's own frame id. Position 0 without login goes to
        // the login page, with a parameter pointing at the user center. Position 2 with login goes
        // to 2607 instead of the login page. Position 3 without login goes to the login page;
        // otherwise it keeps 2607 with an extra parameter. When the runtime data manager is null,
        // the branches for 0 and 2 leave the action unchanged, and position 3 takes its logged-in
        // path.
        if(frameid.size() > position){
            action = new EQGotoFrameAction(1,frameid.get(position));
            if(position==USERINFOPOSITION){ //点击首页用户中心
                if(runtimeDataManager != null && !runtimeDataManager.isLoginState()) {
                    //跳转到登录页面
                    action = new EQGotoFrameAction(0,2602);
                    //登陆成功后跳转到用户中心
                    action.setParam(new EQGotoParam(12,USERINFO_FRAME_ID));
                }
            }
            if(position==WEITUOPOSITION){ //点击首页交易，已登录时跳转到2607
            	if (runtimeDataManager != null && runtimeDataManager.isLoginState()){
            		action = new EQGotoFrameAction(0,2607);
            	}
            }
            if(position==3){
                if(runtimeDataManager != null && !runtimeDataManager.isLoginState()) {
                        //跳转到登录页面
                        action = new EQGotoFrameAction(0,2602);
                }else{
                	action.setParam(new EQGotoParam(
                            34, 3)); 
                }
            }
            
            // The index-chart and ranking cells share frame 2501 and are told apart by their icon
            // resource. The comparison unboxes the Integer, so values are compared, not
            // references.
            if(frameid.get(position) == 2501){ //respond for 走势、排名
            	EQGotoParam param =null;
            	if(resource.get(position) == RESOURCEIDS[4]){
            		 param = new EQGotoParam(
                             34, 0);
            	}else if(resource.get(position) == RESOURCEIDS[5]){
            		 param = new EQGotoParam(
                             34, 1);
            	}
            	action.setParam(param);

            }

        }
        MiddlewareProxy.executorAction(action);
    	
    }


    @Override
    public void unlock() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        String name1;
        // The stored entrust account is read only in the logged-in state; a null or empty account
        // also falls back to the login label.
        if(runtimeDataManager != null && runtimeDataManager.isLoginState()) {
            name1 = TransAutoReloginManager.getInstance(getContext()).getWeiTuoAccount();
        }else{
            //用户未登陆状态，名字显示为“登录”
            name1 = "登录";
        }
        
        if(name1==null || "".equals(name1)){
            name1 = "登录";
        }
        // Passes the label to the navigation bar registered by getTitleStruct, which shortens and
        // shows it.
        wtAccountChangelintener.onWeiTuoAccountChange(name1);
    }

    @Override
    public void onRemove() {
        // The array is dropped, so the adapter reports zero cells afterwards. The bitmaps belong
        // to the shared resource drawable cache, so they are not recycled here.
        if (BIT_MAPS != null) {
            BIT_MAPS = null;
        }
    }

    @Override
    public void lock() {

    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#OnNotifyProcess(java.lang.String)
     */
    @Override
    public int OnNotifyProcess(String notify) {
        return 0;
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onActivity()
     */
    @Override
    public void onActivity() {

    }
    public void setWtAccountChangelintener(OnWeituoAccountChange wtAccountChangelintener){
       this.wtAccountChangelintener = wtAccountChangelintener; 
    }


    /**设置首页广告位可见
     * @param visible   true:显示， false：隐藏
     */
    private void setSelfAdsVisible(boolean visible){
        if(visible){//显示
            if(operationLogo != null){
                operationLogo.setVisibility(View.VISIBLE);
            }
        }else{//不显示
            operationLogo.setVisibility(View.GONE);
        }
    }
    
    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Page#onPageFinishInflate()
     */
    @Override
    public void onPageFinishInflate() {

    }


    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#getBottomVisiable()
     */
    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }


    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#getTitleStruct()
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct t = new TitleBarStruct();
        // A new navigation bar is inflated on each call and replaces the previously registered
        // listener, so only the latest bar receives account names.
        final FirstPageNaviBarWJS firstPageNaviBarWJS = (FirstPageNaviBarWJS)LayoutInflater.from(getContext()).inflate(R.layout.component_firstpage_navibar_wjs, null);
        setWtAccountChangelintener(firstPageNaviBarWJS);
        t.setTitleBarLeftVisible(false);
        t.setTitleBarMiddleVisible(false);
        // The left and middle title areas are hidden, and the navigation bar occupies the right
        // area.
        t.setRightView(firstPageNaviBarWJS);
        t.setTitleBarRightVisible(true);
        return t;
    }


    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerBackground()
     */
    @Override
    public void onComponentContainerBackground() {
    }


    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerForeground()
     */
    @Override
    public void onComponentContainerForeground() {
        setTitleBGRes(false);
    }
    /**
     * Sets the normal title background image, and does nothing when the UI manager or its title
     * bar is missing.
     */
    public void setTitleBGRes(boolean isDay) {
        if(MiddlewareProxy.getUiManager()!=null&&MiddlewareProxy.getUiManager().getTitleBar()!=null)
        {
            MiddlewareProxy.getUiManager().getTitleBar().setBGBitmapRes(R.drawable.titlebar_normal_bg_img);
        }
    }


    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerRemove()
     */
    @Override
    public void onComponentContainerRemove() {
    }

}
