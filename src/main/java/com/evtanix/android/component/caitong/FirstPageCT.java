/*
 * Builds the home page view: a grid of eight shortcut entries, a row of fixed link views and an
 * operator ad logo. Each click becomes a frame-jump action that is run through MiddlewareProxy.
 * Grid titles, icons and target frames come from static vectors copied from parallel arrays, while
 * the length of the bitmap array sets how many cells the grid shows. Ad data goes from a
 * background thread (showAds, displayOpLogo) through JSON parsing and handleOpStruct to UIHandler,
 * which applies the view changes on its own thread. A persisted flag, cleared by the close button,
 * decides whether the ad may appear, and onFinishInflate must look up the views before any click
 * or ad update reaches them.
 */
package com.evtanix.android.component.caitong;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.FirstPageQueue;
import com.evtanix.android.service.UserBehaviorFactory;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.listener.PushUpdateListener;
import com.evtanix.android.view.ExpandAllGridView;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HttpTools;
import com.evtanix.util.config.SPConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstPageCT extends LinearLayout implements Component, PushUpdateListener, View.OnClickListener, ComponentContainer {

    /**
     * 首页之上的本地图片
     */
    private ExpandAllGridView pictureview;

    /**
     * Set in onForeground when the grandparent view is a FirstPageQueue; otherwise it keeps its
     * earlier value, starting at null.
     */
    private FirstPageQueue mQueue;

    private LayoutInflater mLayoutInflater;
    private FirstPageAdapter adapter;


    private static final String TAG = "FirstPageCT";

    // 本地的position
    private static final int WEITUOPOSITION = 4;

    /**
     * Grid titles, where index i pairs with RESOURCEIDS[i] and FRAME_IDS[i]. The static block
     * copies them once at class load, so later writes to this public array do not reach the grid.
     */
    public static String[] SELECT_NAME = { "自选股", "大盘走势", "分类排名", "热门板块", "委托交易", "实时资讯", "其他市场", "个股搜" };

    public static final int[] RESOURCEIDS = { R.drawable.caitong_firstpage_zxg, R.drawable.caitong_firstpage_dpzs,
            R.drawable.caitong_firstpage_flpm, R.drawable.caitong_firstpage_rmbk, R.drawable.caitong_firstpage_wtjy,
            R.drawable.caitong_firstpage_sszx, R.drawable.caitong_firstpage_qtsc, R.drawable.caitong_firstpage_ggs };
    /**
     * Frame opened by each grid cell; clickGridView replaces the targets for index 4 (2602) and
     * for 3760.
     */
    public static final int[] FRAME_IDS = { 2201, 2311, 2312, 2313, 2602, 1564, 2314, 3760 };
    /**
     * Fixed link views, where index i pairs with SELECT_NAME_CT[i] and FRAME_ID_CT[i]. Clicking
     * view i opens frame 3754 titled SELECT_NAME_CT[i] and logs FRAME_ID_CT[i].
     */
    private static final int[] LAYOUT_ID_CT = { R.id.redianxinxi, R.id.guminxuexiao, R.id.chanpinrili, R.id.wenjuandiaocha,
            R.id.xinguipo };
    /**
     * Each id must exist in the inflated layout, because onFinishInflate attaches the click
     * listener without a null check.
     */
    private static final int[] SJKH_ID_CT = { R.id.mashangkaihu, R.id.yingyeting, R.id.jinrongshangcheng,R.id.chanpinxiangqin };
    private static final String[] SELECT_NAME_CT = { "热点信息", "股民学校", "产品日历", "问卷调查", "新股新规" };
    private static final int[] FRAME_ID_CT = { 3762, 3763, 3753, 3764, 3765 };

    private static final int[] FRAME_SJKHID_CT = {3757,3755,3756,3761};
    /**
     * Static, so every instance shares these three vectors and reads them by the same grid
     * position.
     */
    private static Vector<String> name = new Vector<String>();
    private static Vector<Integer> resource = new Vector<Integer>();
    private static Vector<Integer> frameid = new Vector<Integer>();

    static {
        // The bound is the length of SELECT_NAME, so RESOURCEIDS and FRAME_IDS must be at least as
        // long or class loading throws.
        for (int i = 0; i < SELECT_NAME.length; i++) {
            name.add(SELECT_NAME[i]);
            resource.add(RESOURCEIDS[i]);
            frameid.add(FRAME_IDS[i]);
        }
    }

    /** 资源Bitmap */
    private Bitmap[] BIT_MAPS = null;

    private boolean isPushComing = false;
    /** 运营商广告logo **/
    private ImageView operationLogo;// 广告logo
    private ImageView chanpin_xiangqin;
    private ImageView operationcloselogo;
    private RelativeLayout selfADLayout = null;
    private OperationImageJsonStruct opImgJsonStruct;
    // 发送请求Logo时间间隔
    private static final int REQUESRT_OP_LOGO_INTERVAL = 0;

    /**
     * Starts at 0, so the first isRequestOpLogo call always passes.
     */
    private long lastRequestOPLogoTime;

    private static final int HANDLER_OPADS_UPDATE = 0;

    private static final int HANDLER_OPLOGO_UPDATE = 1;

    private static final int HANDLER_CHANGE_ADV_VISIBILITY = 2;

    /**
     * Square grid cells whose sides both use the item-height dimension. A field initializer runs
     * after the super constructor, so getResources is already usable here.
     */
    private AbsListView.LayoutParams mGridParams = new AbsListView.LayoutParams(getResources()
            .getDimensionPixelSize(R.dimen.firstpage_gridview_item_ct_height), getResources()
            .getDimensionPixelSize(R.dimen.firstpage_gridview_item_ct_height));

    public FirstPageCT(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this view, and ad
     * results from the worker thread are applied there.
     */
    private UIHandler uiHandler = new UIHandler();

    private class UIHandler extends Handler {

        public UIHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_OPADS_UPDATE:
                {
                }
                    break;
                case HANDLER_CHANGE_ADV_VISIBILITY: {
                    // hideAdv sends arg1 0 to hide the ad views; any nonzero value shows them.
                    if (msg.arg1 != 0) {
                        setSelfAdsVisible(true);
                    } else {
                        setSelfAdsVisible(false);
                    }
                }
                    break;
                case HANDLER_OPLOGO_UPDATE: {
                    // obj carries the bitmap decoded in handleOpStruct; it is set on the logo
                    // before the ad row is made visible.
                    Bitmap logoBitmap = (Bitmap) msg.obj;
                    operationLogo.setImageBitmap(logoBitmap);
                    setSelfAdsVisible(true);
                }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

        mLayoutInflater = LayoutInflater.from(getContext());
        operationLogo = (ImageView) findViewById(R.id.operation_logo);
        operationLogo.setOnClickListener(this);
        operationcloselogo = (ImageView) findViewById(R.id.operation_close_logo);
        operationcloselogo.setOnClickListener(this);
        selfADLayout = (RelativeLayout) findViewById(R.id.self_ad);
        chanpin_xiangqin = (ImageView) findViewById(R.id.chanpinxiangqin);
        // Display width in pixels. The product image spans the full width, takes its height from
        // its content and is capped to a square of that width.
        int width  = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams params = chanpin_xiangqin.getLayoutParams();
        params.width = width;
        params.height = LayoutParams.WRAP_CONTENT;
        chanpin_xiangqin.setLayoutParams(params);
        chanpin_xiangqin.setMaxWidth(width);
        chanpin_xiangqin.setMaxHeight(width);
        // Clicks on these views are routed to onClick, which matches them by id.
        for (int i = 0; i < LAYOUT_ID_CT.length; i++) {
            View linear = findViewById(LAYOUT_ID_CT[i]);
            linear.setOnClickListener(this);
        }
        for (int i = 0; i < SJKH_ID_CT.length; i++) {
            View linear = findViewById(SJKH_ID_CT[i]);
            linear.setOnClickListener(this);
        }

        pictureview = (ExpandAllGridView) findViewById(R.id.firstpagegrid);
        // Bitmaps are loaded before the adapter is attached, because getCount reads the length of
        // BIT_MAPS.
        initBitMap(); // 防止布局切换时反复加载图片
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        if (pictureview != null) {
            adapter = new FirstPageAdapter();
            if (adapter != null) {
                pictureview.setAdapter(adapter);
            }
        }
        // A stored false flag hides the logo, close button and ad layout, but only when the logo
        // is currently visible.
        if (!isShowLogo()) {
            if (operationLogo.getVisibility() == View.VISIBLE) {
                operationLogo.setVisibility(View.GONE);
                operationcloselogo.setVisibility(View.GONE);
                if (null != selfADLayout) {
                    selfADLayout.setVisibility(View.GONE);
                }
            }
        }

        // The ad starts hidden in every case. setSelfAdsVisible(true) is called only from
        // UIHandler, for OPLOGO_UPDATE or for a visibility message with nonzero arg1.
        setSelfAdsVisible(false);
        // 从配置管理器获取ad的配置类型
        //10000 从远程服务请求
        if (functionManager.getProperty("show_or_hide_ad", 0) == 10000 && isShowLogo()) {
            // The message is posted only when the property equals 10000 and the stored flag still
            // allows the ad.
            uiHandler.sendEmptyMessage(HANDLER_OPADS_UPDATE);
        }
    }

    private void initBitMap() {
        // The array is allocated only when it is null, sized to the resource vector. The fill runs
        // whenever the length is not 12, so with eight resources it runs on every call.
        if (BIT_MAPS == null || BIT_MAPS.length != 12) {
            if (null == BIT_MAPS) {
                BIT_MAPS = new Bitmap[resource.size()];
            }
            Resources res = getResources();
            if (null != res) {
                for (int i = 0; i < resource.size(); i++) {
                    Drawable drawable = res.getDrawable(resource.get(i));
                    if (drawable != null) {
                        // The cast requires each grid resource to be a bitmap drawable; any other
                        // drawable type throws ClassCastException.
                        BIT_MAPS[i] = ((BitmapDrawable) drawable).getBitmap();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Persisting false makes the next inflation hide the ad. Only the logo and close button
        // are hidden here, not selfADLayout.
        if (v == operationcloselogo) {
            saveLogoShow(false);
            if (operationLogo.getVisibility() == View.VISIBLE) {
                operationLogo.setVisibility(View.GONE);
                operationcloselogo.setVisibility(View.GONE);
            }

        }
        if (v == operationLogo) {
            // A logo click does nothing unless the last parsed JSON gave a non-empty locationUrl.
            if (opImgJsonStruct != null && opImgJsonStruct.locationUrl != null && opImgJsonStruct.locationUrl.length() > 0) {
                Log.e(TAG, "onClick " + opImgJsonStruct.locationUrl);
                EQParam param = null;
                EQAction action = new EQGotoFrameAction(1, 2710);
                // 运营其Logo跳转时type=0
                param = new EQGotoParam(0, opImgJsonStruct.locationUrl);
                action.setParam(param);
                MiddlewareProxy.executorAction(action);
            }
        }


        // Checked for every clicked view; the first matching id opens its page and the loop stops.
        for (int i = 0; i < LAYOUT_ID_CT.length; i++) {
            if (v.getId() == LAYOUT_ID_CT[i]) {
                EQParam param = null;
                EQAction action = null;
                action = new EQGotoFrameAction(1, 3754);
                param = new EQGotoParam(5, SELECT_NAME_CT[i]);
                action.setParam(param);
                UserBehaviorFactory.getInstance(getContext()).saveBehavier("", "", "", null, getContext(), null, "" + FRAME_ID_CT[i]);
                MiddlewareProxy.executorAction(action);
                break;
            }
        }


    }

    static class ViewHolder {
        ImageView iconView;
        TextView nameView;
    }

    class FirstPageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // After onRemove sets BIT_MAPS to null, the grid reports zero cells until initBitMap
            // runs again.
            return null != BIT_MAPS ? BIT_MAPS.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled cells reuse the holder stored in their tag, so findViewById runs once per
            // inflated cell.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.picture_item_caitong, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.imageView);
                holder.nameView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                // This call replaces the LinearLayout params set just above, so every cell keeps
                // the square mGridParams size.
                convertView.setLayoutParams(mGridParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The icon comes from the resource vector, not from BIT_MAPS, which only sets the
            // count.
            holder.iconView.setBackgroundResource(resource.get(position));
            holder.nameView.setText(name.get(position));
            // Each bind attaches a new listener, so a recycled view always reports its current
            // position.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickGridView(v, position);
                }
            });

            return convertView;
        }

    }

    /**
     * Starts from a fallback jump to frame 2790 and replaces it when the position falls inside
     * frameid. Some positions are then rerouted by login state or by frame id before the action is
     * run.
     */
    private void clickGridView(View v, int position) {
        EQAction action = null;
        // 默认值，防止首页数组越界
        action = new EQGotoFrameAction(1, 2790);
        // 判断用户进入哪个页面

        RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        if (frameid.size() > position) {
            action = new EQGotoFrameAction(1, frameid.get(position));
            // 开始修改本地id，得到要跳转的页面 start
            if (position == WEITUOPOSITION) {
                // The trading entry picks its target by login state: a credit login opens 2647
                // with parameter "xyyyb", and a normal login opens 2911 in Gmg mode or 2607
                // otherwise. With no login the action stays on 2602.
                if (null != runtimeDataManager && runtimeDataManager.isRzrqXYLoginState()) {
                    action = new EQGotoFrameAction(0, 2647);
                    action.setParam(new EQGotoParam(0, "xyyyb"));
                } else if (null != runtimeDataManager && runtimeDataManager.isLoginState()) {
                    if (MiddlewareProxy.isGmgMode()) {
                        action = new EQGotoFrameAction(0, 2911);
                    } else {
                        action = new EQGotoFrameAction(0, 2607);
                    }
                }
            }
            // The stock search entry does not open 3760 directly; it opens frame 3754 with its
            // grid title as the type-5 parameter, as the fixed links do.
            if (frameid.get(position) == 3760) {// 个股搜
                action = new EQGotoFrameAction(1, 3754);
                EQParam param = new EQGotoParam(5, name.get(position));
                action.setParam(param);
            }

            // 开始修改本地id，得到要跳转的页面 end
        }
        // The log records the grid entry's own frame id, not the rerouted target; for example,
        // position 4 with a normal login and no Gmg mode runs 2607 but logs "2602".
        String action_id = String.valueOf(frameid.get(position));
        UserBehaviorFactory.getInstance(getContext()).saveBehavier("", "", "", null, getContext(), null, "" + action_id);
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void onForeground() {
        // Requires the view to have a parent and a grandparent, since getParent() is dereferenced
        // twice.
        View parent = (View) getParent().getParent();
        if (parent instanceof FirstPageQueue) {
            mQueue = (FirstPageQueue) parent;
        }
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // 释放图片
        if (null != BIT_MAPS) {
            // The bitmaps belong to the shared resource drawable cache, so only the array is
            // dropped here. With BIT_MAPS null, initBitMap allocates a fresh array on its next call.
            BIT_MAPS = null;
        }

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
    public boolean getBottomVisiable() {
        return true;
    }

    /**
     * @Title: saveLogoShow
     * @Description: 存储广告可见的boolean值
     */
    private void saveLogoShow(boolean isShow) {
        SPConfig.saveBooleanSPValue(getContext(), "Is_show_fistpagelogo",
                "fistpagead_verify", isShow);
    }

    /**
     * @Title: isShowLogo
     * @Description: 读取广告是否可见，默认可见
     * @return boolean
     */
    private boolean isShowLogo() {
        // Returns true until the close button stores false, and onFinishInflate reads it to decide
        // on hiding and on the ad request.
        return SPConfig.getBooleanSPValue(getContext(), "Is_show_fistpagelogo",
                "fistpagead_verify", true);
    }

    /**
     * Changes ad views directly, so callers must be on the UI thread; the worker path goes through
     * UIHandler instead.
     */
    private void setSelfAdsVisible(boolean visible) {
        if (visible) {
            if (null != selfADLayout) {
                selfADLayout.setVisibility(View.VISIBLE);
            }
            if (null != operationLogo) {
                operationLogo.setVisibility(View.VISIBLE);
            }
            if (null != operationcloselogo) {
                operationcloselogo.setVisibility(View.VISIBLE);
            }
        } else {
            // The hide branch dereferences both logo views without null checks, so it must not run
            // before onFinishInflate has found them.
            operationLogo.setVisibility(View.GONE);
            operationcloselogo.setVisibility(View.GONE);
            if (null != selfADLayout) {
                selfADLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 定义运营商Logo的json对象结构
     * 
     */
    private class OperationImageJsonStruct {
        /**
         * handleOpStruct reads state: 1 downloads and shows the image, 2 keeps the previous
         * struct, and any other value hides the ad.
         */
        int state; // 显示或者隐藏
        int id; // ID
        String imgUrl; // imgURL
        String locationUrl; // location url
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
        // Each time the container comes to the foreground, the title bar gets the normal
        // background, not the VIP one.
        setTitleBGRes(false);
    }

    /**
     * 设置标题栏的背景图
     * 
     * @param isVip
     *            true(vip背景图)，false（普通背景图）
     */
    public void setTitleBGRes(boolean isVip) {
        // Does nothing when the UI manager or its title bar is null.
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            if (isVip) {
                MiddlewareProxy.getUiManager().getTitleBar().setBGBitmapRes(R.drawable.titlebar_vip_bg_img);
            } else {
                MiddlewareProxy.getUiManager().getTitleBar().setBGBitmapRes(R.drawable.titlebar_normal_bg_img);
            }
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String result) {
        return 0;
    }

    /**
     * Passes when more than REQUESRT_OP_LOGO_INTERVAL ms have elapsed, and only then records the
     * new time. With an interval of 0, two calls at 1000 and 1000 ms give true then false, and a
     * third at 1001 gives true.
     */
    private boolean isRequestOpLogo() {
        // 请求方案：请求间隔期满
        boolean isRequest = false;
        long current = System.currentTimeMillis();
        long interval = current - lastRequestOPLogoTime;
        if (interval > REQUESRT_OP_LOGO_INTERVAL) {
            lastRequestOPLogoTime = current;
            isRequest = true;
        }
        return isRequest;
    }

    /**
     * The network work runs on a new thread, since displayOpLogo blocks on HTTP.
     */
    private void showAds() {
        if (isRequestOpLogo()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    displayOpLogo();
                }
            }).start();
        }
    }

    /**
     * Runs off the UI thread. It builds the request URL, fetches the JSON reply synchronously and
     * passes the result to parseJsonString and then handleOpStruct.
     */
    private void displayOpLogo() {

        StringBuffer urlBufBuffer = new StringBuffer(); // 请求URL
        urlBufBuffer.append(getContext().getResources().getString(R.string.operation_logo_url));

        // Sends the id from the last reply when it is positive, otherwise 0, so the server learns
        // which logo the client holds.
        if (null != opImgJsonStruct && opImgJsonStruct.id > 0) {
            urlBufBuffer.append("id=").append(opImgJsonStruct.id);
        } else {
            urlBufBuffer.append("id=").append(0);
        }

        StringBuffer appverBuffer = new StringBuffer(); // 版本
        appverBuffer.append("G0").append("37.08.55.1.33");
        String appver = appverBuffer.toString();
        appverBuffer = null;

        String account = "";
        if (null != MiddlewareProxy.getUserInfo() && null != MiddlewareProxy.getUserInfo().getUserName()) {
            account = MiddlewareProxy.getUserInfo().getUserName();
        }

        String userid = "";
        if (null != MiddlewareProxy.getUserInfo() && null != MiddlewareProxy.getUserInfo().getUserid()) {
            userid = MiddlewareProxy.getUserInfo().getUserid();
        }

        HangqingConfigManager configManager = new HangqingConfigManager(getContext());

        String model = "";
        String release = "";

        try {
            // If encoding throws, account keeps its raw value and model and release stay empty.
            account = URLEncoder.encode(account, "UTF-8");
            model = URLEncoder.encode(Build.MODEL, "UTF-8");
            release = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // The userid is only trimmed, not URL-encoded, unlike account, model and release.
        urlBufBuffer.append("&account=").append(account).append("&userid=").append(userid.trim())
                .append("&platform=gphone&appver=").append(appver).append("&for=").append(configManager.getConfig("for")).append("&sourceid=")
                .append(configManager.getConfig("sourceid")).append("&phone=").append(model).append("&android_version=").append(release);
        // The previous struct is kept so that a state-2 reply can restore it in handleOpStruct.
        OperationImageJsonStruct oldJsonStruct = opImgJsonStruct;
        byte[] buffer = HttpTools.getBytesMessage(urlBufBuffer.toString(), null, false).contentBytes;
        String jsonString = null;
        if (null != buffer && buffer.length > 0) {
            // The bytes are decoded with the platform default charset, and an empty or null reply
            // leaves jsonString null.
            jsonString = new String(buffer);
        }
        parseJsonString(jsonString);
        handleOpStruct(oldJsonStruct);
    }

    /**
     * json 解析
     * @param jsonString
     */
    private void parseJsonString(String jsonString) {
        Log.e(TAG, "parseJsonString jsonString=" +jsonString);

        if (null != jsonString && jsonString.length() > 0 ) {
            // The struct is replaced before parsing. If a key is missing, fields read before the
            // failure keep their values and the rest stay 0 or null. A null or empty string leaves
            // the previous struct in place, and handleOpStruct then runs it again.
            opImgJsonStruct = new OperationImageJsonStruct();
            try {
                JSONObject object = new JSONObject(jsonString);
                opImgJsonStruct.state = object.getInt("state");
                opImgJsonStruct.id = object.getInt("id");
                opImgJsonStruct.imgUrl = object.getString("imgurl");
                opImgJsonStruct.locationUrl = object.getString("locationurl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleOpStruct(OperationImageJsonStruct oldOpStruct) {
        // No reply has ever been parsed, so the ad is hidden.
        if (null == opImgJsonStruct) {
            hideAdv();
            return;
        }
        int state = opImgJsonStruct.state;
        Log.e(TAG, "handleOpStruct state=" + state + ", id=" +opImgJsonStruct.id +",imgUrl=" + opImgJsonStruct.imgUrl
                +",locationUrl=" +opImgJsonStruct.locationUrl);
        switch (state) {
            case 1:
                // The image is fetched and decoded on this worker thread. A null decode result,
                // for example from an unreadable stream, posts nothing and leaves the views as
                // they are.
                HttpTools.ResponseStreamMessage message = HttpTools.getStreamMessage(opImgJsonStruct.imgUrl, null, false);
                Bitmap bitmap = BitmapFactory.decodeStream(message.contentStream);
                // The connection is closed after decoding, whether or not a bitmap came out.
                if (message.urlConnection != null) {
                    message.urlConnection.disconnect();
                }

                if (null != bitmap) {
                    Message msg = new Message();
                    msg.what = HANDLER_OPLOGO_UPDATE;
                    msg.obj = bitmap;
                    uiHandler.sendMessage(msg);
                }
                break;
            case 2:
                // With no earlier struct and no image URL, the reply is dropped and the ad hidden.
                if (null == oldOpStruct &&
                        ((opImgJsonStruct.imgUrl == null || opImgJsonStruct.imgUrl.length() == 0))) {
                    opImgJsonStruct = null;
                    hideAdv();
                } else {
                    // Otherwise the previous struct is restored; when there was none,
                    // opImgJsonStruct becomes null even though the reply had an image URL.
                    opImgJsonStruct = oldOpStruct;
                }
                break;
            default:
                hideAdv();
        }
    }

    private void hideAdv() {
        // Posted rather than applied, because this method is reached from the worker thread.
        Message msg = new Message();
        msg.what = HANDLER_CHANGE_ADV_VISIBILITY;
        msg.arg1 = 0;
        uiHandler.sendMessage(msg);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void notityPushUpdate() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public TitleBarStruct getTitleStruct() {

        // Hides the left and middle title areas and inflates a new navigation-bar view for the
        // right side on each call.
        TitleBarStruct necessaryInfo = new TitleBarStruct();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.component_firstpage_navibar_ct, null);
        necessaryInfo.setTitleBarLeftVisible(false);
        necessaryInfo.setTitleBarMiddleVisible(false);
        necessaryInfo.setRightView(contentView);
        necessaryInfo.setTitleBarRightVisible(true);
        return necessaryInfo;
    }

}
