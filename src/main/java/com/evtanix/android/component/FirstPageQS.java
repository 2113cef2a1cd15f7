/*
 * Builds the home screen's icon grid and the optional advertising logo above it. The constructor
 * fills three index-aligned vectors (label, drawable id, frame id). It draws first from the
 * resource-ordered key list, then from property-gated entries, then from app-supplied additions.
 * onFinishInflate binds the grid and sizes it through BIT_MAPS. onItemClick turns the tapped
 * entry's frame id into one navigation action or an external launch. A worker thread fetches ad
 * JSON at most once per thirty minutes, keeps it in opImgJsonStruct and hands bitmaps and
 * visibility changes to UIHandler on the main thread. Push updates and foregrounding swap the
 * message-centre icon in place.
 */
package com.evtanix.android.component;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.service.UserBehaviorFactory;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.listener.PushUpdateListener;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.Product2ServicesList;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;
import com.evtanix.util.HttpTools;
import com.evtanix.util.LanguageUtils;
import com.evtanix.util.business.BusinessUtils;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.FileIOUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * 
 */
public class FirstPageQS extends LinearLayout implements AdapterView.OnItemClickListener,
		Component,PushUpdateListener,View.OnClickListener,ComponentContainer {

	
	private static final String TAG = "FirstPage";

	
	/**
	 * First entry of FRAME_IDS, and the frame onItemClick opens for position 0 when a
	 * non-temporary user is present.
	 */
	private static final int USERINFO_FRAME_ID = 2300;

	/**
	 * 需要放置在第二个位置上的菜单
	 */
	private static final int WEITUOPOSITION = 1;
	/**
	 * 操作广告请求间隔时间30分钟
	 */
	private static final int REQUESRT_OP_LOGO_INTERVAL = 30 * 60 * 1000;
	
	/**
	 * 广告点击按钮的框架号
	 */
	private static final int OPLOGO_BUTTON_FRAME_ID = 2710;

	/**
	 * 选择策略菜单名字
	 */
	public static String[] SELECT_NAME = { "个人中心", "我的自选", "委托交易", "我的持仓",
			"大盘走势", "分类排名", "新股发行", "热门板块", "其他市场","实时资讯" , "决策密码", "Level-2","选股", "系统设置",
			"研究资讯", "掌厅",	"分析大师", "基金行情", "基金理财", "小融通", "分级基金", "我要融资", "OTC理财","股票期权" };

	/**
	 * 选择策略图标
	 */
	public static final int[] RESOURCEIDS = {
			R.drawable.myaccount,
			R.drawable.sy_myself,
			R.drawable.weituojiaoyi,
			R.drawable.mychicang,
			R.drawable.dapanzoushi,
			R.drawable.fenleipaiming,
			R.drawable.xingufaxing,
			R.drawable.bankuaifenxi,
			R.drawable.qitashichang,
			R.drawable.zixunzhongxin,
			R.drawable.juecemima,
			R.drawable.level, 
			R.drawable.select_stock,
			R.drawable.xitongshezhi,
			R.drawable.zixunzhongxin,
			R.drawable.zhangshangshenwan,
			R.drawable.fenxidashi,
			R.drawable.jijinhangqing,
			R.drawable.jijinlicai,
			R.drawable.zszq_xrt_icon,
			R.drawable.fenjijijin,
			R.drawable.woyaorongzi,
			R.drawable.business_otc,
			R.drawable.ggqq
			};

	/**
	 * Keys matched against R.array.first_page_seq; index j here selects SELECT_NAME[j],
	 * RESOURCEIDS[j] and FRAME_IDS[j], so all four arrays must keep the same order and length (24
	 * entries each).
	 */
	public static final String[] firstpage_layout = new String[] {
			"gerenzhongxin", "sy_myself", "weituojiaoyi", "mychicang",
			"dapanzoushi", "fenleipaiming", "xingufaxing", "bankuaifenxi",
			"qitashichang", "zixunzhongxin",  "juecemima", "level", "xuangumoxing", 
			"xitongshezhi", "shenwanzixun", "zhangshangshenwan", "fenxidashi","jijinhangqing", 
			"jijinlicai", "xiaorongtong", "fenjijijin", "woyaorongzi", "business_otc", "geguqiquan"};

	/**
	 * Targets for the keyed entries, aligned by index with firstpage_layout; several ids here also
	 * get special routing in onItemClick.
	 */
	public static final int[] FRAME_IDS = { USERINFO_FRAME_ID, 2201, 2602, 2250,
			2311, 2312, 3058, 2313, 2314, 1564, 2786, 2784, 2714, 2282, 2730, 3400, 2325,
			 2731, 3200, 2086, 3801, 3423,3641,3601 };
	
	/**
	 * The three message codes UIHandler understands; the last carries the wanted visibility in
	 * arg1.
	 */
	private static final int HANDLER_OPADS_UPDATE = 0;
	
	private static final int HANDLER_OPLOGO_UPDATE = 1;
	
	private static final int HANDLER_CHANGE_ADV_VISIBILITY = 2;

	/**
	 * 首页的图标
	 */
	private Bitmap[] BIT_MAPS = null;

	/**
	 * Overwritten from R.string.zone_url_index in onFinishInflate, then used as the base of the
	 * user-centre link built in onItemClick.
	 */
	private String URL = "http://i.vendor.example/mobile/index.php?platform=gphone";

	private GridView pictureview;

	private FirstPageAdapter adapter;
	
	private LayoutInflater mLayoutInflater;
	
	/**
	 * Last parsed ad reply; written on the worker thread in displayOpLogo and read by onClick on
	 * the main thread.
	 */
	private OperationImageJsonStruct opImgJsonStruct;
	
	private ImageView operationLogo;
	
	private ImageView operationcloselogo;
	
	private RelativeLayout selfADLayout=null;
	
	private AbsListView.LayoutParams mGridParams;
	
	/**
	 * Handler() binds to the looper of the thread constructing the view, which is how worker
	 * threads deliver ad bitmaps and visibility changes to the views.
	 */
	private UIHandler uiHandler=new UIHandler();
	/**
	 * 上次发起请求操作广告的时间
	 */
	private long lastRequestOPLogoTime;

	/**
	 * Grid position p indexes name, resource and frameid alike, so every add below must touch all
	 * three vectors together to keep them aligned.
	 */
	private Vector<String> name = new Vector<String>();// 显示菜单名称

	private Vector<Integer> resource= new Vector<Integer>();
	
	private Vector<Integer> frameid= new Vector<Integer>();

	/**
	 * Sizes each grid cell from dimension resources, then fills the vectors in a fixed order:
	 * sequence keys, flag-gated entries, app additions.
	 */
	public FirstPageQS(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGridParams=new AbsListView.LayoutParams(getResources().getDimensionPixelSize(R.dimen.firstpage_node_entrylist_item_width), getResources().getDimensionPixelSize(R.dimen.firstpage_node_entrylist_item_height));
		String [] arrayNameSequence = context.getResources().getStringArray(
				R.array.first_page_seq);
		// For each key in the configured order, a linear scan finds its first match; unknown keys
		// add nothing, and a repeated key adds the entry twice. Example: a sequence
		// {"weituojiaoyi","gerenzhongxin"} puts 委托交易 (2602) at position 0 and 个人中心 at position 1.
		for (int i = 0; i < arrayNameSequence.length; i++) {
			for (int j = 0; j < firstpage_layout.length; j++) {
				if (arrayNameSequence[i].equals(firstpage_layout[j])) {
					name.add(SELECT_NAME[j]);
					resource.add(RESOURCEIDS[j]);
					frameid.add(FRAME_IDS[j]);
					Log.e("1111111111111", SELECT_NAME[j]+"  "+RESOURCEIDS[j]+"  "+FRAME_IDS[j]);
					break;
				} else {
					continue;
				}
			}
		}

		// 股票开户入口
		if (MiddlewareProxy.getFunctionManager().getProperty(
				"kaihu_jiuzhou_in_firstpage", 0) == 10000) {

			name.add("股票开户");
			resource.add(R.drawable.jzshkh);
			frameid.add(2088);
		}
		
		// 开户入口
		if (MiddlewareProxy.getFunctionManager().getProperty(
				"kaihu_in_firstpage", 0) == 10000) {

			name.add("开户");
			resource.add(R.drawable.wlzq_icon);
			frameid.add(2085);
		}
		// 开户入口
		if (MiddlewareProxy.getFunctionManager().getProperty(
				"kaihu_yintai_in_firstpage", 0) == 10000) {

			name.add("开户");
			resource.add(R.drawable.ytkh);
			frameid.add(2087);
		}
		
		//资讯入口
		int ztzxinifirstpage = MiddlewareProxy.getFunctionManager().getProperty(
				"ztzx_in_firstpage", 0);
		if (ztzxinifirstpage == 10000) {
			name.add("合作资讯");
			resource.add(R.drawable.zt_information);
			frameid.add(3075);
		}
		
		//定制理财入口
		int gzzq_lnchuangfu = MiddlewareProxy.getFunctionManager().getProperty("gzzq_lingnanchuangfu", 0);
		if(gzzq_lnchuangfu == 10000) {
			name.add(getContext().getResources().getString(R.string.gzzq_lingnanchuangfu));
			resource.add(R.drawable.lingnanchuangfu);
			frameid.add(2967);
		}
		
		//投资者保护
		int ivestorpro = MiddlewareProxy.getFunctionManager().getProperty("is_investor_protect", 10000);
		if(ivestorpro == 0) {
			name.add(getContext().getResources().getString(R.string.investor_protect));
			resource.add(R.drawable.touzizhebaohu);
			frameid.add(2966);
		}
		//手机开户
		if(gzzq_lnchuangfu == 10000) {
			name.add(getContext().getResources().getString(R.string.gzzq_sjkh));
			resource.add(R.drawable.gzsjkh);
			frameid.add(2968);
		}
		
		//定制金融入口
		if (MiddlewareProxy.getFunctionManager().getProperty(
				"huachuang_in_firstpage", 0) == 10000) {
			name.add(getContext().getResources().getString(R.string.hczq_firstpage_jhjr));
			resource.add(R.drawable.huachuang_firstpage_jhjr);
			frameid.add(2270);
		}
		
		//定制菜单组
		if (MiddlewareProxy.getFunctionManager().getProperty(
				"caitong_in_firstpage", 0) == 10000) {
			name.add(getContext().getResources().getString(R.string.ctzq_firstpage_lccp));
			resource.add(R.drawable.caitong_firstpage_cprl);
			frameid.add(3753);
			name.add(getContext().getResources().getString(R.string.ctzq_firstpage_yyb));
			resource.add(R.drawable.caitong_firstpage_yyb);
			frameid.add(3754);
			name.add(getContext().getResources().getString(R.string.ctzq_firstpage_kh));
			resource.add(R.drawable.caitong_firstpage_mskh);
			frameid.add(3757);
			name.add(getContext().getResources().getString(R.string.ctzq_firstpage_wt));
			resource.add(R.drawable.caitong_firstpage_wt);
			frameid.add(3755);
			name.add(getContext().getResources().getString(R.string.ctzq_firstpage_sc));
			resource.add(R.drawable.ctzq_firstpage_sc);
			frameid.add(3756);
			name.add(getContext().getResources().getString(R.string.ctzq_firstpage_tgb));
			resource.add(R.drawable.caitong_firstpage_tgb);
			frameid.add(3758);
			name.add(getContext().getResources().getString(R.string.ctzq_firstpage_jrd));
			resource.add(R.drawable.caitong_firstpage_jrd);
			frameid.add(3759);
			name.add(getContext().getResources().getString(R.string.ctzq_firstpage_ggs));
			resource.add(R.drawable.caitong_firstpage_ggs);
			frameid.add(3760);
		}
		
		// 投顾菜单在首页显示
		if (MiddlewareProxy.getFunctionManager().getProperty(
				"is_ht", 0) == 10000) {
			name.add(getContext().getResources().getString(
					R.string.httg_fistpage_menuid));
			resource.add(R.drawable.htsc);
			frameid.add(3752);
			name.add(getContext().getResources().getString(R.string.my_httg_fistpage));
			resource.add(R.drawable.wdtg);
			frameid.add(3751);
		}

        // 为首页添加应用提供的菜单
        String[] additionNames = context.getResources().getStringArray(R.array.firstpage_addition_icon_name);
        String[] additionImage = context.getResources().getStringArray(R.array.firstpage_addition_icon_image);
        int[] additionIds = context.getResources().getIntArray(R.array.firstpage_addition_icon_pageid);
        if (additionNames.length != 0) {
            for (int i = 0; i < additionNames.length; i++) {
                name.add(additionNames[i]);
                resource.add(getResources()
                        .getIdentifier(additionImage[i], "drawable", getContext().getPackageName()));
                frameid.add(additionIds[i]);
            }
        }
        
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setBackgroundColor(ThemeManager.getColor(getContext(),R.color.global_bg));
		mLayoutInflater=LayoutInflater.from(getContext());
		operationLogo = (ImageView) findViewById(R.id.operation_logo);
		operationLogo.setOnClickListener(this);
		 operationcloselogo = (ImageView) findViewById(R.id.operation_close_logo);
		 operationcloselogo.setOnClickListener(this);
		 selfADLayout=(RelativeLayout) findViewById(R.id.self_ad);
		URL = getContext().getResources().getString(R.string.zone_url_index);
		pictureview = (GridView) findViewById(R.id.firstpagegrid);
		initBitMap();
		FunctionManager functionManager =MiddlewareProxy.getFunctionManager();
		if (pictureview != null) {
			// Spacing is in pixels, not density-scaled.
			pictureview.setVerticalSpacing(15);
			adapter = new FirstPageAdapter();
			if (adapter != null) {
				pictureview.setAdapter(adapter);
			}
			pictureview.setOnItemClickListener(this);
		}
		//用户关闭过广告logo时隐藏
		if(!isShowLogo()&&operationLogo.getVisibility()==View.VISIBLE){
			operationLogo.setVisibility(View.GONE);
			operationcloselogo.setVisibility(View.GONE);
			if(selfADLayout!=null)
			selfADLayout.setVisibility(View.GONE);
		}
		// Ads always start hidden; they are shown again only when UIHandler receives a decoded
		// logo bitmap or a visibility message with non-zero arg1.
		setSelfAdsVisible(false);
		// Posting the request through the handler runs showAds on a later loop pass instead of
		// during inflation; no request is made once the user has closed the logo.
		if(functionManager.getProperty("show_or_hide_ad",0)==10000&&isShowLogo()){
			//请求操作广告信息
			uiHandler.sendEmptyMessage(HANDLER_OPADS_UPDATE);
		}

	}

	@Override
	public void onRemove() {
		if (BIT_MAPS != null) {
			// 图标位图来自资源缓存，与其他视图共享，这里只释放引用
			BIT_MAPS = null;
		}
	}

	/**
	 * Builds one bitmap slot per resource entry; each drawable must be a BitmapDrawable or the
	 * cast throws. An existing array is reused as is, so its length stays fixed from the first
	 * build.
	 */
	private void initBitMap() {
		if (BIT_MAPS != null && BIT_MAPS.length == 12) {
			return;
		}
		if (BIT_MAPS == null) {
			BIT_MAPS = new Bitmap[resource.size()];
		}
		Resources r = getResources();
		// Without resources the slots stay null, but the array length still drives the grid count.
		if (r == null) {
			return;
		}
		for (int i = 0; i < resource.size(); i++) {
			Drawable dw = r.getDrawable(resource.elementAt(i));
			if (dw != null) {
				BIT_MAPS[i] = ((BitmapDrawable) dw).getBitmap();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		if(v==operationcloselogo){
			saveLogoShow(false);
			if(operationLogo.getVisibility()==View.VISIBLE){
			operationLogo.setVisibility(View.GONE);
			operationcloselogo.setVisibility(View.GONE);
			}
		}
		if(v==operationLogo){
			if(opImgJsonStruct!=null&&opImgJsonStruct.locationUrl!=null&&opImgJsonStruct.locationUrl.length()>0){
				Log.e(TAG, "onClick "+opImgJsonStruct.locationUrl);
				EQGotoFrameAction gotoMessageAtion = new EQGotoFrameAction(
						1, OPLOGO_BUTTON_FRAME_ID);
	            gotoMessageAtion.setParam(new EQGotoParam(0, opImgJsonStruct.locationUrl));
	            MiddlewareProxy.executorAction(gotoMessageAtion);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		EQAction action = new EQGotoFrameAction(1,
				2790);
		
		
		RuntimeDataManager rdm = AppEntryHolder.getEQAppFrame()
				.getRuntimeDataManager();
		
			EQGotoParam param = null;
			if (frameid.size() > postion ) {
				action = new EQGotoFrameAction(1, frameid.get(postion));
			
			// 个人中心页面
			if (MiddlewareProxy.getFunctionManager().getProperty(
					"double_authentication", 0) == 0&&postion == 0)  {
				final UserInfo userInfo = MiddlewareProxy.getUserInfo();
				if (null == userInfo || userInfo.isTemporary()) {
					action = new EQGotoActivityAction(1,0, false);
				}else{
					final String url = BusinessUtils.formatNewsUrl(URL, "");
					action = new EQGotoFrameAction(1,
							USERINFO_FRAME_ID);
					param = new EQGotoParam(19, url);
					action.setParam(param);
				}
				
			}
			// Second position, chosen by position too. If isRzrqXYLoginState holds, it opens frame
			// 2647 with "xyyyb". Plain login opens 2911 in isGmgMode, otherwise WeituoNewUtil's
			// page. With no login, the entry's own frame remains.
			if(postion==1){
				if(rdm!=null&&rdm.isRzrqXYLoginState()){
					action = new EQGotoFrameAction(
							0, 2647);
					EQGotoParam param2 = new EQGotoParam(
							0,
							"xyyyb");
					action.setParam(param2);
				}else if(rdm!=null&&rdm.isLoginState()){ // 普通登录的用户
					action = new EQGotoFrameAction(
							0,
							MiddlewareProxy.isGmgMode()?2911:WeituoNewUtil.getPageNaviId()); 
				}
			}
			// These five ids all open frame 3754 and pass the tapped entry's label as a type-5
			// parameter, so one page serves all five entries.
			if(frameid.get(postion).equals(3754) || frameid.get(postion).equals(3758) 
					|| frameid.get(postion).equals(3759) || frameid.get(postion).equals(3760)
					|| frameid.get(postion).equals(3753)){
				action = new EQGotoFrameAction(
						1,
						3754); 
				EQGotoParam param2 = new EQGotoParam(5,
						name.get(postion));
				action.setParam(param2);
			}
			// Example: tapping the 2731 entry opens frame 2314 with a type-5 parameter 2731 marked
			// setUsedForAll.
			if(frameid.get(postion).equals(2731)){
				action = new EQGotoFrameAction(
						1,
						2314); 
				EQGotoParam param2 = new EQGotoParam(5,
						2731);
				param2.setUsedForAll();
				action.setParam(param2);
			}
			// Login-gated entries. Logged out: a toast, then frame 2602 with the target frame id
			// as parameter. Logged in: 3601 goes to WeituoNewUtil's page with parameter type 49,
			// and the others open their own frame with a type-5 parameter. rdm is dereferenced
			// here without a null check.
			if (frameid.get(postion).equals(3752) || frameid.get(postion).equals(3751) || frameid.get(postion).equals(3757)
					|| frameid.get(postion).equals(3423) || frameid.get(postion).equals(3601)) { // 需要先登录的菜单
				if(!rdm.isLoginState() ){
					HXToast.makeText(getContext(),
							getContext().getResources()
									.getString(R.string.login_first), 4000, 1).show();
					action = new EQGotoFrameAction(
							0, 2602);
					param = new EQGotoParam(0, frameid.get(postion));
					action.setParam(param);
				}else{
					if(frameid.get(postion) == 3601) {
						action = new EQGotoFrameAction(
								0,
								WeituoNewUtil.getPageNaviId());
						param = new EQGotoParam(49, null);
					}else{
						action = new EQGotoFrameAction(0, frameid.get(postion));
						param = new EQGotoParam(5,
								frameid.get(postion));
					}
					action.setParam(param);
				}
			}
			if(frameid.get(postion).equals(3075)){
				action = new EQGotoFrameAction(
						1,
						3075);
			}
			// Looks for the external account-opening app by the package named in resources;
			// NameNotFoundException leaves packageinfo null and selects the download path.
			if(frameid.get(postion).equals(2085)){
				 PackageInfo packageinfo = null;
				  PackageManager pgmright=getContext().getPackageManager();
				try {
					packageinfo = pgmright.getPackageInfo(getContext().getResources().getString(R.string.zhongshan_kh_package_name), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				 if(packageinfo==null){
					 final String url=getContext().getResources().getString(R.string.zhongshan_kaihu_url);
					 // 下载在后台线程进行，提示回到主线程显示
					 new Thread(new Runnable() {
						@Override
						public void run() {
					 HttpGet httpreq=new HttpGet(url);
					 try {
						HttpResponse httpResp=new DefaultHttpClient().execute(httpreq);
						// Only status 200 writes the file; any other status, or any exception,
						// shows the network toast and installs nothing.
						if (httpResp.getStatusLine().getStatusCode() == 200) {
		                 //如果状态码为200,就是正常返回  
						    InputStream instream =httpResp.getEntity().getContent();
						    // Copies in 8 KB chunks until read returns -1, writing only readLen
						    // bytes so a short final chunk is not padded.
						    byte[] buf=new byte[8192];
						    int readLen=0;
		                    FileOutputStream fileout=null;
		                    try {
		                        fileout=getContext().openFileOutput(getContext().getResources().getString(R.string.zhongshan_apk_name), Context.MODE_PRIVATE);
		                        while((readLen=instream.read(buf))!=-1){
		                            fileout.write(buf,0,readLen);
		                        }
		                        fileout.flush();
		                    } finally {
		                        try {
		                            if(fileout!=null){
		                                fileout.close();
		                            }
		                        } finally {
		                            if(instream!=null){
		                                instream.close();
		                            }
		                        }
		                    }
							// Same name openFileOutput wrote to, resolved under getFilesDir, so
							// the installer gets the downloaded file.
							installAPK(getContext(),getContext().getFilesDir()+"/"+getContext().getResources().getString(R.string.zhongshan_apk_name));
						}else{
							postToast("请求不到数据请检测网络!");
						}
					} catch (Exception e) {
						postToast("请求不到数据请检测网络!");
					}
						}
					 }).start();
				 }else {
					 Intent intent = new Intent();  
					 intent.setComponent(new ComponentName(getContext().getResources().getString(R.string.zhongshan_kh_package_name), getContext().getResources().getString(R.string.zhongshan_kh_launcherActivity)));  
					 intent.setAction("android.intent.action.View");  
					 getContext().startActivity(intent); 
				 }
			}
			// Logged out (or no runtime manager): frame 2602, carrying the target id as a
			// setUsedForAll type-5 parameter; logged in keeps the entry's own frame.
			if (frameid.get(postion).equals(3200)) {// 基金理财  没有登录就跳到登录再跳转页面
				if(rdm == null || !rdm.isLoginState()){
					action = new EQGotoFrameAction( 0, 2602);
					param = new EQGotoParam(5,
							frameid.get(postion));
					param.setUsedForAll();
					action.setParam(param);
				}
			}
			// Tries the other app's explicit component; any failure (typically not installed)
			// falls back to opening the download URL in the stock browser. Returning skips both
			// the behaviour record and the frame action.
			if(frameid.get(postion).equals(2086)){
			
				try {
					ComponentName component = new ComponentName(
							"com.thinkive.android.xiaodai_mobile",
							"com.thinkive.android.xiaodai_mobile.activities.HomeActivity");
					Intent intent = new Intent();
					intent.setComponent(component);
					getContext().startActivity(intent);
				} catch (Exception ex) {
					Intent intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(getContext().getResources().getString(R.string.xrt_download_url)));
					intent.setClassName("com.android.browser",
							"com.android.browser.BrowserActivity");
					try {
						getContext().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getContext(),"未找到浏览器!", Toast.LENGTH_SHORT).show();
					}
				}
				
				return;
			}
            // Same installed-or-not split as entry 2085, but the missing case only opens a URL in
            // whatever app handles ACTION_VIEW, with no download.
            if (frameid.get(postion).equals(2087)) {
				PackageInfo packageinfo = null;
				  PackageManager pgmright = getContext().getPackageManager();
				try {
					packageinfo = pgmright.getPackageInfo(getContext().getResources().getString(R.string.yintai_kh_package_name), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				 if(packageinfo==null){
					 try{ 
                         Uri uri = Uri.parse(getContext().getResources().getString(R.string.yintai_kaihu_url)); 
                              Intent intent = new Intent(Intent.ACTION_VIEW,uri); 
                              try{ 
                              //如果手机没有浏览器，会产生ActivityNotFoundException异常 
                              getContext().startActivity(intent); 
                            } 
                            catch (Exception e) { 
                              Toast.makeText(getContext(),"未找到浏览器!", Toast.LENGTH_SHORT).show();  
                            } 
                       }catch(Exception e){ 
                    	   Toast.makeText(getContext(), "请求不到数据请检测网络!", Toast.LENGTH_SHORT).show();
                       } 
					 
				 }else {
					 Intent intent = new Intent();  
					 intent.setComponent(new ComponentName(getContext().getResources().getString(R.string.yintai_kh_package_name), getContext().getResources().getString(R.string.yintai_kh_launcherActivity)));  
					 intent.setAction("android.intent.action.View");  
					 getContext().startActivity(intent); 
				 }
			}
			
			if (frameid.get(postion).equals(2732)) {
				action = new EQGotoFrameAction(0,
						2732);
				EQGotoParam param2 = new EQGotoParam(
						5,
						name.get(postion));
				action.setParam(param2);
			}
			// handleRzrqShotCut runs its own action and the method returns, so the behaviour
			// record is not written for this entry.
			if (frameid.get(postion).equals(2647)) {
				handleRzrqShotCut(action, param);
				return;
			}
			// Needs a non-temporary user with a non-empty user name. The activity is addressed by
			// class name inside this app's package and receives a HashMap under "DATA" whose
			// mobileNo is that user name. Otherwise the activity action runs.
			if (frameid.get(postion).equals(2088)) { // 股票开户
				final UserInfo userInfo = MiddlewareProxy.getUserInfo();
				if (null != userInfo && !userInfo.isTemporary() && userInfo.getUserName()!=null && !userInfo.getUserName().equals("")) {
					final String  myurl= userInfo.getUserName();
					Intent intent = new Intent();
					intent.setClassName(getContext(), 
							"com.thinkive.android.ui.OpenMainActivity");
					HashMap<String, String> accountData = new HashMap<String, String>();
				
				    accountData.put("iscompany","jzb"); 
				    accountData.put("mobileNo",myurl );
				
				    Bundle bundle = new Bundle();
					bundle.putSerializable("DATA", accountData);
					intent.putExtras(bundle);
					getContext().startActivity(intent);
					
				}else{
					MiddlewareProxy.executorAction(new EQGotoActivityAction(1,0, false));
				}
				return;
			}
			}
			// Sits outside the position guard. Logged in opens 3641 itself; otherwise a toast and
			// frame 2602. Both pass 3641 as a type-5 parameter.
			if (frameid.get(postion) == 3641 ) {
				int pageId = 2602;
				if (rdm.isLoginState()) {
					pageId = frameid.get(postion);
				} else {
					HXToast.makeText(getContext(),
							getContext().getResources().getString(R.string.login_first), 4000, 1).show();
				}
				action = new EQGotoFrameAction(0, pageId);
				param = new EQGotoParam(5, frameid.get(postion));
				action.setParam(param);
			}

			// Records the tapped frame id as a string; reached only by entries that did not return
			// early.
			UserBehaviorFactory.getInstance(getContext()).saveBehavier("", "", "", null, getContext(), null, "" +  String.valueOf(frameid.get(postion)));

		MiddlewareProxy.executorAction(action);

	}
	/**
	 * The incoming action and param are reassigned before use, so callers' values have no effect.
	 * If isRzrqXYLoginState holds, it opens 2647 with "xyyyb". Logged in with isRzrqLoginState
	 * opens 2647 with no parameter. Other logins go to WeituoNewUtil's page with parameter 34/4.
	 * Logged out goes to frame 2602 with 34/4. The last two set the shortcut flag so a later step
	 * can recognise this path.
	 */
	public void handleRzrqShotCut(EQAction action, EQGotoParam param) {
		RuntimeDataManager runtimeDataMgr = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
		if (runtimeDataMgr!=null&&runtimeDataMgr.isRzrqXYLoginState()) {
			action = new EQGotoFrameAction(
					0, 2647);
			EQGotoParam param2 = new EQGotoParam(
					0,
					"xyyyb");
			action.setParam(param2);
		} else if (runtimeDataMgr!=null&&runtimeDataMgr.isLoginState()) {
			if (runtimeDataMgr.isRzrqLoginState()) {
				action = new EQGotoFrameAction(
						0, 2647);
			} else {
				action = new EQGotoFrameAction(
						0,
						WeituoNewUtil.getPageNaviId()); 
				EQGotoParam param2 = new EQGotoParam(
						34,
						4);
				action.setParam(param2);
				runtimeDataMgr.setClickRzrqShotCut(true);
			}
		} else {
			action = new EQGotoFrameAction(0,
					2602);
			EQGotoParam param2 = new EQGotoParam(
					34,
					4);
			action.setParam(param2);
			if (runtimeDataMgr != null) {
				runtimeDataMgr.setClickRzrqShotCut(true);
			}
		}
		MiddlewareProxy.executorAction(action);
	}
	
	/**
	 * Permission 644 gives other users read access, so the package installer can open a file in
	 * the app's private directory. FLAG_ACTIVITY_NEW_TASK is required when the context is not an
	 * Activity.
	 */
	public static void installAPK(Context context,String filelocation){  
		   chmod("644",filelocation);
	       Intent intent = new Intent(Intent.ACTION_VIEW);
	       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	       intent.setDataAndType(Uri.parse("file://"+filelocation),"application/vnd.android.package-archive" );
	       context.startActivity(intent);
	}
	
	public static void chmod(String permission, String path) {  
        EQUtils.chmod(permission, path);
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

	@Override
	public void onForeground() {
		View parent = (View) getParent().getParent();
		if (parent instanceof FirstPageQueue) {
			((FirstPageQueue) parent).updateUIByOnForeground();
		}
		Product2ServicesList prouductData = Product2ServicesList.getInstance();
		// Product permission lists are requested only until they report ready, so repeat
		// foregrounds do not re-request them.
		if (!prouductData.isDataIsReady()) {
			prouductData.requestProductPermissionLists();
		}
	     // The message-centre icon is refreshed only when such an entry exists (index -1
	     // otherwise).
	     if (getMessageCentreIndex() >= 0) {
	    	 setNewMessagePic();
	    	}
	     // getView names the entries in the language in force: one chosen on 系统设置 shows on return
	     adapter.notifyDataSetChanged();
	     // Goes through isRequestOpLogo, so returning to this page re-fetches the ad only when
	     // thirty minutes have passed.
	     showAds();
	}
	
	
	private void setNewMessagePic() {
		
    	Drawable dw = null;
    	int iconId = R.drawable.xiaoxizhongxin;
    	SharedPreferences settings = getContext().getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
    	if (settings!= null) {
    		UserInfo info =MiddlewareProxy.getUserInfo();
    		boolean isvisible = false;
    		if (info!=null) {
    			isvisible=settings.getBoolean(info.getUserName(), false);
    		}else {
    			isvisible=settings.getBoolean("is_new_push", false);
    		}
    		if (isvisible) {
				dw=getContext().getResources().getDrawable(R.drawable.xiaoxizhongxin_new);
				iconId = R.drawable.xiaoxizhongxin_new;
			}else {
				dw=getContext().getResources().getDrawable(R.drawable.xiaoxizhongxin);
			}
		}
		int index = getMessageCentreIndex();
		if (index >= 0) {
			// Both the id and the bitmap are swapped. getView draws from resource, and
			// getMessageCentreIndex finds the entry under either icon id, so the swap keeps it
			// findable.
			resource.set(index, iconId);
			BIT_MAPS[index] = ((BitmapDrawable) dw).getBitmap();
		}
		adapter.notifyDataSetChanged();
		this.requestLayout();
		 
		
	}
	
	/**
	 * Finds the message centre by icon, not by frame id. Example: if slot 5 already shows
	 * xiaoxizhongxin_new, the first lookup gives -1 and the second gives 5.
	 */
	private int getMessageCentreIndex() {
		int index = resource.indexOf(R.drawable.xiaoxizhongxin);
		return index >= 0 ? index : resource.indexOf(R.drawable.xiaoxizhongxin_new);
	}

	private void postToast(final String text) {
		// post queues the toast on this view's UI thread, so the download thread can report
		// failures.
		post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Read and written under the same two strings; isShowLogo defaults to true, so the logo is
	 * allowed until the user closes it once.
	 */
	private void saveLogoShow(boolean isShow) {
		SPConfig.saveBooleanSPValue(getContext(), 
				"Is_show_fistpagelogo", "fistpagead_verify", isShow);
	}
	
	private boolean isShowLogo() {
		return SPConfig.getBooleanSPValue(getContext(), "Is_show_fistpagelogo", "fistpagead_verify", true);
	}
	
	/**
	 * 控制应用提供的logo的显示与隐藏
	 */
	private void setSelfAdsVisible(boolean isVisible) {
		if(isVisible) {
			if(selfADLayout!=null)
				selfADLayout.setVisibility(View.VISIBLE);
			if(operationLogo!=null)
				operationLogo.setVisibility(View.VISIBLE);
			if(operationcloselogo!=null)
				operationcloselogo.setVisibility(View.VISIBLE);
		}else {
			operationLogo.setVisibility(View.GONE);
			operationcloselogo.setVisibility(View.GONE);
			if(selfADLayout!=null)
				selfADLayout.setVisibility(View.GONE);
		}
 	}

	/**
	 * Runs on the looper it was created on; a logo bitmap both sets the image and shows the ad
	 * views, while a visibility message shows them only for non-zero arg1.
	 */
	private class UIHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_OPADS_UPDATE:
				showAds();
				break;
			case HANDLER_OPLOGO_UPDATE:
				Bitmap bm=(Bitmap) msg.obj;
				operationLogo.setImageBitmap(bm);
				setSelfAdsVisible(true);
				break;
			case HANDLER_CHANGE_ADV_VISIBILITY:
				if (msg.arg1 != 0) {
					setSelfAdsVisible(true);
				} else {
					setSelfAdsVisible(false);
				}
				break;
			}
		}
	}
	@Override
	public void notityPushUpdate() {
		final Drawable dw=getContext().getResources().getDrawable(R.drawable.xiaoxizhongxin_new);
		post(new Runnable() {
			@Override
			public void run() {
				int index = getMessageCentreIndex();
				if (index >= 0) {
					resource.set(index, R.drawable.xiaoxizhongxin_new);
					BIT_MAPS[index] = ((BitmapDrawable) dw).getBitmap();
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
	/**
	 * lastRequestOPLogoTime starts at 0, so the first call passes. The timestamp updates when the
	 * check passes, before the request finishes. Example: a request at t, then calls at t+10 min
	 * (false) and t+31 min (true), with 30·60·1000 = 1,800,000 ms.
	 */
	private boolean isRequestOpLogo(){
		long currentTime=System.currentTimeMillis();
		if(currentTime-lastRequestOPLogoTime>REQUESRT_OP_LOGO_INTERVAL){
			lastRequestOPLogoTime=currentTime;
			return true;
		}
		return false;
	}
	private void showAds(){
		if(isRequestOpLogo()){
			//send request
			new Thread(new Runnable() {
				@Override
				public void run() {
					displayOpLogo();
				}
			}).start();
		}
	}
	/**
	 * Runs on a worker thread. Sends the last ad id (0 when none or not positive), so the server
	 * can answer with state 2 for "no new data". The account name, model and OS release are
	 * URL-encoded; the other values are appended as they are.
	 */
	private void displayOpLogo() {
		StringBuffer sb=new StringBuffer();
		sb.append(getContext().getResources().getString(R.string.operation_logo_url));
		if (opImgJsonStruct!=null&&opImgJsonStruct.id>0) {
			sb.append("id=");
			sb.append(opImgJsonStruct.id);
		}else {
			sb.append("id=");
			sb.append(0);
		}
		final StringBuffer osAndAppvar = new StringBuffer();
		String appVer = "G037.08.55.1.33";
		osAndAppvar.append(appVer);
		String userName ="";
		if (MiddlewareProxy.getUserInfo() != null
				&& MiddlewareProxy.getUserInfo().getUserName() != null){
			userName=MiddlewareProxy.getUserInfo().getUserName();
		}
		String userId="";
		if (MiddlewareProxy.getUserInfo() != null
				&& MiddlewareProxy.getUserInfo().getUserid() != null){
			userId=MiddlewareProxy.getUserInfo().getUserid();
		}
		String sourceid;
		String from;
		HangqingConfigManager manager=new HangqingConfigManager(getContext());
		from = manager.getConfig("for");
		sourceid = manager.getConfig("sourceid");
		String phoneModel = "";
		String versionNumber ="";
		try{
			userName=URLEncoder.encode(userName,"UTF-8");
			phoneModel=URLEncoder.encode(Build.MODEL, "UTF-8");
			versionNumber=URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sb.append("&account=").append(userName)
			.append("&userid=").append(userId.trim())
			.append("&platform=").append("gphone")
			.append("&appver=").append(osAndAppvar)
			.append("&for=").append(from)
			.append("&sourceid=").append(sourceid)
			.append("&phone=").append(phoneModel)
			.append("&android_version=").append(versionNumber);

		// Snapshot taken before parseJsonString replaces the field, so handleOpStruct can restore
		// the previous ad on a state-2 reply.
		final OperationImageJsonStruct currOpStruct=opImgJsonStruct;
		byte [] returnbyte=HttpTools.getBytesMessage(sb.toString(), null, false).contentBytes;
		String jsonString="";
		// A null or empty body leaves jsonString empty. Parsing then keeps the old
		// opImgJsonStruct, and handleOpStruct acts again on its stored state; for example, an old
		// state 1 downloads its image again.
		if(returnbyte!=null&&returnbyte.length>0){
			jsonString=new String(returnbyte);
		}
		
		parseJsonString(jsonString);
		handleOpStruct(currOpStruct);
	}
	/**
	 * A fresh struct is created before parsing. On a JSONException it keeps the fields read so
	 * far; for example, a missing "imgurl" leaves state and id set, with imgUrl and locationUrl
	 * null.
	 */
	private void parseJsonString(String jsonString){
		if(jsonString!=null&&jsonString.length()>0){
			opImgJsonStruct=new OperationImageJsonStruct();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(jsonString);
			
			opImgJsonStruct.state=jsonObject.getInt("state");
			opImgJsonStruct.id=jsonObject.getInt("id");
			opImgJsonStruct.imgUrl=jsonObject.getString("imgurl");
			opImgJsonStruct.locationUrl=jsonObject.getString("locationurl");
			} catch (JSONException e) {
				Log.e(TAG, "parseJsonString jsonString="+jsonString);
				Log.e(TAG, "parseJsonString error:"+e.getMessage(),e);
			}
			
		}
	}
	/**
	 * State 1 downloads and decodes the image on this worker thread, then hands the bitmap to
	 * UIHandler; a failed decode posts nothing, so the ad views stay as they were. State 2 with no
	 * earlier ad and an empty image URL clears and hides. Otherwise state 2 restores the snapshot,
	 * which may itself be null. Any other state hides the ad.
	 */
	private void handleOpStruct(OperationImageJsonStruct currOpStruct){
		if(opImgJsonStruct==null){
			hideAdv();
			return;
		}
		int state=opImgJsonStruct.state;
		Log.e(TAG, "handleOpStruct state="+state+", id="+opImgJsonStruct.id
				+",imgUrl="+opImgJsonStruct.imgUrl
				+",locationUrl="+opImgJsonStruct.locationUrl
				);
	switch (state) {
		case 1://1状态，有数据，则更新图片，并显示
		{
			String url=opImgJsonStruct.imgUrl;
			HttpTools.ResponseStreamMessage message = HttpTools.getStreamMessage(url, null, false);
			InputStream resultStream = message.contentStream;
			Bitmap bm=BitmapFactory.decodeStream(resultStream);
			// The stream is closed and the connection disconnected whether or not decoding
			// produced a bitmap.
			FileIOUtil.closeQuietly(resultStream);
			if (message.urlConnection != null) {
				message.urlConnection.disconnect();
			}
			if(bm!=null){
				Message msg=new Message();
				msg.what=HANDLER_OPLOGO_UPDATE;
				msg.obj=bm;
				uiHandler.sendMessage(msg);
			}
		}	
		break;
		case 2://2状态，无新数据，沿用之前的数据；之前没有数据且图片地址为空时隐藏广告图标
			if(currOpStruct==null&&(opImgJsonStruct.imgUrl==null||opImgJsonStruct.imgUrl.length()==0)
					){
				opImgJsonStruct=null;
				hideAdv();
			}else{
				opImgJsonStruct=currOpStruct;
			}
			break;
		default://默认隐藏广告图标
			hideAdv();
			break;
		}
	}
	/**
	 * Sent as a message because callers run on the worker thread and views may only change on the
	 * handler's thread.
	 */
	private void hideAdv(){
		Message msg=new Message();
		msg.what = HANDLER_CHANGE_ADV_VISIBILITY;
		msg.arg1 = 0;
		uiHandler.sendMessage(msg);
	}
	/**
	 * 
	 * 操作广告实体类
	 * 
	 */
	private class OperationImageJsonStruct{
		/**
		 * 1 means new image, 2 means keep the previous ad; any other value hides the ad.
		 */
		int state;
		/**
		 * Sent back as the id query value on the next request when positive.
		 */
		int id;
		String imgUrl;
		String locationUrl;
	}

	static class ViewHolder {
		ImageView iconView;
		TextView nameView;
	}

	class FirstPageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return BIT_MAPS != null ? BIT_MAPS.length : 0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles cells through ViewHolder tags. All cells share one layout-params instance
			// with fixed width and height.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.picture_item, null);
				holder = new ViewHolder();
				holder.iconView = (ImageView) convertView.findViewById(R.id.imageView);
				holder.nameView = (TextView) convertView.findViewById(R.id.textView);
				convertView.setLayoutParams(mGridParams);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			// The fixed overlay is the image, and the entry's drawable from resource is the
			// background; the cell picture therefore follows resource, not BIT_MAPS.
			holder.iconView.setImageResource(R.drawable.firstpage_grideviewitem_bg);
			holder.iconView.setBackgroundResource(resource.elementAt(position));
			holder.nameView.setText(LanguageUtils.conversationSimplifiedOrTraditional(name.elementAt(position),
					LanguageUtils.getInstance().getLanguageString()));
			// The text colour is re-read from the theme on every bind, so a theme change applies
			// on the next refresh.
			holder.nameView.setTextColor(ThemeManager
					.getColor(getContext(), R.color.text_dark_color));

			return convertView;
		}
	}
	@Override
	public void parseRuntimeParam(EQParam tag) {
		
	}
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
	@Override
	public void onComponentContainerForeground() {
		setTitleBGRes(false);
	}
	/**
	 * Does nothing when the UI manager or its title bar is absent; this page always passes false
	 * and gets the normal background.
	 */
	public void setTitleBGRes(boolean isVip){
		if(MiddlewareProxy.getUiManager()!=null&&MiddlewareProxy.getUiManager().getTitleBar()!=null){
			if(isVip){
				MiddlewareProxy.getUiManager().getTitleBar().setBGBitmapRes(R.drawable.titlebar_vip_bg_img);
			}else{
				MiddlewareProxy.getUiManager().getTitleBar().setBGBitmapRes(R.drawable.titlebar_normal_bg_img);
			}
			
		}
	}
	@Override
	public void onBackground() {
		
	}
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleBarStruct = new TitleBarStruct();
		View rightview = LayoutInflater.from(getContext()).inflate(R.layout.component_firstpage_navibar_qs, null);
		titleBarStruct.setTitleBarLeftVisible(false);
		titleBarStruct.setTitleBarMiddleVisible(false);
		titleBarStruct.setRightView(rightview);
		titleBarStruct.setTitleBarRightVisible(true);
		return titleBarStruct;
	}
	@Override
	public void onComponentContainerBackground() {
		
	}
	@Override
	public void onComponentContainerRemove() {
		
	}
	@Override
	public int OnNotifyProcess(String queryID) {
		return 0;
	}
	@Override
	public void onPageFinishInflate() {
		
	}
	@Override
	public boolean getBottomVisiable() {
		return true;
	}

}
