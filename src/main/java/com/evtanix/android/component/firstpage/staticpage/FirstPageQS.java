/*
 * Builds a home screen from a grid of function tiles and an ad banner that has a close button. The
 * constructor fills the shared items list. onFinishInflate then binds the views, turns each tile
 * icon into a bitmap, attaches GridAdapter and registers the push, theme and user-info listeners.
 * If the remote switch allows it and the user has not dismissed the banner, it also sends message
 * 0 to MessageHandler. requestOpStruct fetches and parses the ad config on the calling thread,
 * then posts message 1 or 2 so the handler updates the banner on its own looper. Grid taps are
 * routed by each item's order value to request helpers, an SDK navigator or a frame jump.
 */
package com.evtanix.android.component.firstpage.staticpage;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

import com.evtanix.android.component.FirstPageNaviBarQs;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ZxsckhNavigator;
import unnamed.MenuRegistry;
import unnamed.MenuLoader;
import unnamed.NotifyAdapterTask;
import unnamed.RefreshTask;
import unnamed.ClickStatistics;
import unnamed.PushService;
import unnamed.ThemeChangeListener;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.PushServiceListener;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.Product2ServicesList;
import com.evtanix.app.LoadUserInfoListener;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import unnamed.RequestHelper;
import unnamed.HttpRequestFactory;
import com.evtanix.middleware.session.HangqingConfigManager;
import unnamed.LogUtils;
import com.evtanix.util.config.SPConfig;

/**
 * 首页：功能入口宫格及运营广告位
 */
public class FirstPageQS extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener, ThemeChangeListener,
		Component, ComponentContainer, PushServiceListener, LoadUserInfoListener {
	/**
	 * 运营广告配置
	 */
	class OpStruct {
		/**
		 * 0:不展现;1:展现图片;2:默认展现
		 */
		int state;
		/**
		 * 唯一标示
		 */
		int id;
		/**
		 * 配置展现图片地址
		 */
		String imgUrl;
		/**
		 * 落地页地址
		 */
		String locationUrl;

		/**
		 * Instances are built only in parseOpStruct, which fills the fields one by one, so a JSON
		 * error leaves the fields after the failing key at their defaults of 0 or null.
		 */
		private OpStruct() {
		}
	}

    /**
     * Draws one tile per entry of the shared items list. Tiles are matched to data by position
     * only, since getItem returns null.
     */
    public class GridAdapter extends BaseAdapter {

		GridAdapter() {
		}

		@Override
		public int getCount() {
			// The count follows items directly, so after onRemove clears the list the grid shows
			// nothing once it is next redrawn.
			int i = 0;
			if (items != null) {
				i = items.size();
			}
			return i;
		}

		@Override
		public Object getItem(int position) {
			// onItemClick reads items by position itself, so nothing depends on this value.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				// The tile is inflated without a parent, so its size must be set explicitly from
				// itemLayoutParams, which comes from two dimension resources.
				convertView = inflater.inflate(R.layout.qs_first_menu, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setLayoutParams(itemLayoutParams);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MenuRegistry.MenuItem2 item = items.get(position);
			// The frame resource is drawn as the foreground image. The item's icon goes behind it
			// as background, and a bitmap set by loadItemBitmaps or by a push update takes
			// priority over iconRes.
			holder.icon.setImageResource(R.drawable.qs_first_item_bg);
			if (item.bitmap != null) {
				holder.icon.setBackgroundDrawable(new BitmapDrawable(getResources(), item.bitmap));
			} else {
				holder.icon.setBackgroundResource(item.iconRes);
			}
			holder.title.setText(item.title);
			// The colour is read again on every bind, so notifyThemeChanged only needs
			// notifyDataSetChanged to recolour every title.
			holder.title.setTextColor(ThemeManager.getColor(getContext(), R.color.mainpage_tagclass_color_qs));

			return convertView;
		}
	}

    /**
     * Stored as the tag of each inflated tile so recycled views skip the findViewById lookups.
     */
    static class ViewHolder {
        ImageView icon;
        TextView title;
    }

	/**
	 * Static entry points that let outside helpers reach the adapter and start the ad request.
	 */
	public static GridAdapter getAdapter(FirstPageQS firstPageQS) {
		return firstPageQS.adapter;
	}

	/**
	 * requestOpStruct waits for the response bytes, and possibly an image, on whatever thread
	 * calls this, then posts its results to the handler.
	 */
	public static void refreshOpStruct(final FirstPageQS firstPageQS) {
		firstPageQS.requestOpStruct();
	}

	/**
	 * Created by a field initializer with the no-argument Handler constructor, so it runs on the
	 * looper of the thread that constructs the view. Codes used: 0 is the refresh check, 1 shows
	 * the bitmap in obj, 2 hides the banner when arg1 is 0 and shows it otherwise, 4 refreshes the
	 * navigation bar title.
	 */
	class MessageHandler extends Handler {

		private MessageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Sent only from onFinishInflate, when the remote switch and the dismiss flag both
				// allow ads.
				refreshIfDue();
				break;
			case 1:// 拿到最新的图片并刷新页面时
				// 最新图片
				Bitmap adsImageBitmap = (Bitmap) msg.obj;
				// 设置并显示新的广告图片
				adsImage.setImageBitmap(adsImageBitmap);
				setSelfAdsVisible(true);
				break;
			case 2:
				switch (msg.arg1) {
				case 0:
					// 清除广告栏
					setSelfAdsVisible(false);
					break;
				default:
					setSelfAdsVisible(true);
					break;
				}
				break;
			case 4:
				// naviBar is null until onFinishInflate has run.
				if (naviBar != null) {
					naviBar.setActionBarTitle();
				}
				break;
			default:
				break;
			}
		}
	}

	private LayoutInflater inflater;

	/**
	 * Field initializers (items, handler, itemLayoutParams) run after super and before initItems,
	 * so the list exists here and the resources are available to the size fields.
	 */
	public FirstPageQS(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItems();
	}

	private void initItems() {
		// All three calls receive the same items list. They must finish before onFinishInflate,
		// whose loadItemBitmaps walks that list.
		MenuRegistry.addByCodes(items, getContext().getResources().getStringArray(R.array.first_page_items_qs));
		MenuLoader.loadPlaceholder(getContext(), items);
		MenuLoader.loadFirstGroup(getContext(), items);
	}

	/**
	 * 推送消息监听管理
	 */
	PushService componentManager;

	/**
	 * 标题导航栏
	 */
	private FirstPageNaviBarQs naviBar;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxfirstpageholderbkg_qs));
		// 注册皮肤变化监听器
		ThemeManager.addThemeChangeListener(this);
		// Inflated without a parent. It reaches the screen only as the right view returned by
		// getTitleStruct.
		naviBar = (FirstPageNaviBarQs) LayoutInflater.from(getContext()).inflate(R.layout.first_page_navi_bar_qs, null);
		inflater = LayoutInflater.from(getContext());
		adsImage = (ImageView) findViewById(R.id.adsImage);
		adsImage.setOnClickListener(this);
		closeAdsButton = (ImageView) findViewById(R.id.closeAds);
		closeAdsButton.setOnClickListener(this);
		adsLayout = (RelativeLayout) findViewById(R.id.adsLayout);
		gridView = (GridView) findViewById(R.id.gridview);

		// Must run after initItems and before the adapter is attached, so the first draw already
		// uses item.bitmap.
		loadItemBitmaps();
		final FunctionManager functionManager = MiddlewareProxy
				.getFunctionManager();
		if (gridView != null) {
			// The spacing is given in pixels, not dp.
			gridView.setVerticalSpacing(15);
			adapter = new GridAdapter();

			if (adapter != null) {
				gridView.setAdapter(adapter);
			}
			gridView.setOnItemClickListener(this);
		}
		// Paired with removeListener in onRemove.
		componentManager = PushService.getInstance();
		componentManager.addListener(this);

		// isAdsVerified defaults to true and becomes false once the close button is tapped, so a
		// dismissed banner stays hidden on later inflates.
		if (!isAdsVerified() && adsImage.getVisibility() == View.VISIBLE) {
			adsImage.setVisibility(View.GONE);
			closeAdsButton.setVisibility(View.GONE);
			if (adsLayout != null) {
				adsLayout.setVisibility(View.GONE);
			}
		}
		// The banner starts hidden. Only message 1, or message 2 with a nonzero arg1, makes it
		// visible again.
		setSelfAdsVisible(false);
		// 图片是否展现(0：关闭；10000：展现)
		int show_or_hide_ad = functionManager.getInt("show_or_hide_ad", 0);
		// Both conditions are needed. With the switch at 0, or after a dismissal, no refresh check
		// is ever sent from here.
		if (show_or_hide_ad == 10000 && isAdsVerified()) {
			handler.sendEmptyMessage(0);
		}

		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo != null) {
			// Makes onLoadUserInfoFinish post message 4 so the navigation title follows the loaded
			// user.
			userInfo.registerLoadUserInfoListener(this);
		}
	}

	/**
	 * Replaces each item's resource icon with its decoded Bitmap. GridAdapter prefers that bitmap,
	 * and onRemove recycles it.
	 */
	private void loadItemBitmaps() {
		Resources resources = getResources();
		if (resources != null) {
			Drawable drawable = null;
			for (int i = 0; i < items.size(); i++) {
				MenuRegistry.MenuItem2 item = items.get(i);
				drawable = resources.getDrawable(item.iconRes);
				if (drawable != null) {
					// Each item's iconRes must be a bitmap drawable, or this cast throws.
					item.bitmap = ((BitmapDrawable) drawable).getBitmap();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == closeAdsButton) {
			// Saves the dismissal so the check in onFinishInflate hides the banner next time as
			// well.
			setAdsVerified(false);
			if (adsImage.getVisibility() == View.VISIBLE) {
				adsImage.setVisibility(View.GONE);
				closeAdsButton.setVisibility(View.GONE);
			}
		}
		// 广告点击事件，需要对落地页进行跳转
		final OpStruct struct = opStruct;
		if (v == adsImage
				&& (struct != null && struct.locationUrl != null && struct.locationUrl
						.length() > 0)) {
			LogUtils.logError("FirstPage", "onClick " + struct.locationUrl);
			EQAction nextAction = new EQGotoFrameAction(1, 2710);
			nextAction.setParam(new EQGotoParam(0,
					struct.locationUrl));
			MiddlewareProxy.executorAction(nextAction);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// Ignores positions beyond the list, which covers taps after onRemove has emptied it.
		if (items.size() > position) {
			MenuRegistry.MenuItem2 item = items.get(position);
			// The item's order value is used as the function id for every branch below.
			int functionId = item.order;
			EQGotoFrameAction action = new EQGotoFrameAction(1, functionId);
			// Branches are tried in order: the code match, two fixed ids, enabled features except
			// those listed in isSpecialFunction, and finally the SDK check or a plain frame jump.
			if (MenuRegistry.matchesCode(item, "weituojiaoyi")) {
				RequestHelper.requestData();
			} else if (functionId == 2647) {
				RequestHelper.sendCallbackRequest(new EQGotoParam(5, functionId));
			} else if (functionId == 3601) {
				RequestHelper.requestRefresh();
			} else if (RequestHelper.isFeatureEnabled(functionId)&&!isSpecialFunction(functionId)) {
                RequestHelper.sendRequest(0,functionId, 5,functionId);
            } else {
                int functionId2 = MiddlewareProxy.getFunctionManager().getInt("static_firstpage_jump_sdk", 0);
                // 需要进入第三方SDK的功能id
                int[] sdkIDArrays = getResources().getIntArray(R.array.temp_quotationZXSDK_id);
                // The SDK path needs the switch at 10000 and the id listed in the resource array.
                // With the switch at 0, a tap always falls through to the frame jump.
                if(functionId2 == 10000&&sdkIDArrays.length != 0&&containsId(sdkIDArrays,functionId)){
                    ZxsckhNavigator.getInstance().onAction(functionId);
                }else if(action != null){
                    String endCode = "" + functionId;
					// The click statistic carries the function id as its end code, for example
					// "2282" for id 2282.
					ClickStatistics.getInstance(getContext()).sendEvent("", "", "", null, getContext(), null, endCode);// 点击统计
                    MiddlewareProxy.executorAction(action);
                }

			}
		}
	}
	/**
	 * A one-element list is built on each call; only id 2282 matches.
	 */
	private boolean isSpecialFunction(int functionId){
		List<Integer> funcIdList = new ArrayList<Integer>();
		funcIdList.add(2282);
		return funcIdList.contains(functionId);
	}
	/**
	 * Linear scan that stops at the first hit. An empty array gives false.
	 */
	private boolean containsId(int [] idArray,int id){
		boolean exist = false;
        for(int i:idArray){
            if(i==id){
                exist=true;
                break;
            }
        }
		return exist;
	}

	@Override
    public void onPageFinishInflate() {

    }

	/**
	 * Returns 0 for any input.
	 */
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
		View parent = (View) getParent().getParent();
		Product2ServicesList requestManager = Product2ServicesList.getInstance();
		// Product permission lists are requested only while the data is not yet ready.
		if (!requestManager.isDataIsReady()) {
			requestManager.requestProductPermissionLists();
		}

		int order0 = 2130839934;
		// The push icon is refreshed only when a matching placeholder entry is in the list.
		if (MenuRegistry.containsEntry(items, new MenuRegistry.MenuItem2("",
				order0, 0))) {
			updateNewPushIcon();
		}
		handler.sendEmptyMessage(4);
	}

	/**
	 * Picks the new-message or the normal push icon from a boolean in the "push_setting.dat"
	 * preferences. The key is the user name when user info exists, and "is_new_push" otherwise.
	 * The chosen bitmap is written into the first matching item and the grid is redrawn.
	 */
	private void updateNewPushIcon() {
		Drawable drawable = null;
		SharedPreferences sp = getContext().getSharedPreferences(
				"push_setting.dat", Context.MODE_PRIVATE);
		if (sp != null) {
			boolean isNewPush;
			UserInfo userInfo = MiddlewareProxy.getUserInfo();
			if (userInfo != null) {
				isNewPush = sp.getBoolean(userInfo.getUserName(), false);
			} else {
				isNewPush = sp.getBoolean("is_new_push", false);
			}

			if (isNewPush) {
				drawable = getContext().getResources().getDrawable(
						R.drawable.qs_pushmessage_new);
			} else {
				drawable = getContext().getResources().getDrawable(
						R.drawable.qs_pushmessage_icon);
			}
		}

		int order0 = 2130839934;
		MenuRegistry.MenuItem2 placeholder = new MenuRegistry.MenuItem2("",
				order0, 0);
		// The lookup receives two probes: the placeholder id and the new-message drawable id.
		MenuRegistry.MenuItem2 temp = MenuRegistry.findFirstMatch(items,
				placeholder, new MenuRegistry.MenuItem2("",
						R.drawable.qs_pushmessage_new, 0));
		temp.bitmap = ((BitmapDrawable) drawable).getBitmap();

		// requestLayout follows the adapter notify so the changed tile is measured and drawn
		// again.
		adapter.notifyDataSetChanged();// 通知新消息icon变化
		requestLayout();
	}

	/**
	 * 上次刷新时间
	 */
	private long lastRefreshTime;

	private void setAdsVerified(boolean value) {
		SPConfig.saveBooleanSPValue(getContext(),
				"Is_show_fistpagelogo", "fistpagead_verify", value);
	}

	/**
	 * Defaults to true, so ads are allowed until the user closes the banner.
	 */
	private boolean isAdsVerified() {
		return SPConfig.getBooleanSPValue(getContext(),
				"Is_show_fistpagelogo", "fistpagead_verify", true);
	}

	/**
	 * 展现广告图
	 * 
	 * @param visiable
	 */
	private void setSelfAdsVisible(boolean visiable) {
		// The show path null-checks each view. The hide path dereferences adsImage and
		// closeAdsButton directly, so it needs onFinishInflate to have bound them.
		if (visiable) {
			if (adsLayout != null) {
				adsLayout.setVisibility(View.VISIBLE);
			}
			if (adsImage != null) {
				adsImage.setVisibility(View.VISIBLE);
			}
			if (closeAdsButton != null) {
				closeAdsButton.setVisibility(View.VISIBLE);
			}
		} else {
			adsImage.setVisibility(View.GONE);
			closeAdsButton.setVisibility(View.GONE);
			if (adsLayout != null) {
				adsLayout.setVisibility(View.GONE);
			}
		}
	}

	private void refreshIfDue() {
		if (shouldRefresh()) {
			// Each due check starts a new thread running RefreshTask.
			new Thread(new RefreshTask(this)).start();
		}
	}

	/**
	 * 判断是否需要刷新数据
	 * 
	 * @return true:需要刷新;false:不刷新
	 */
	private boolean shouldRefresh() {
		boolean ret = false;
		long currentTime = System.currentTimeMillis();
		// 1800000 ms is 30 minutes. The timestamp changes only on a true result, so a first call
		// at time T returns true and a call at T plus 10 minutes returns false.
		if ((currentTime - lastRefreshTime) > 1800000l) {// 设置间隔30分钟
			lastRefreshTime = currentTime;
			ret = true;
		}
		return ret;
	}

	/**
	 * 组装请求运营配置信息的地址，请求并处理返回结果
	 */
	private void requestOpStruct() {
		StringBuffer buffer = new StringBuffer();
		String commonUrl = getContext().getResources().getString(
				R.string.first_page_ads_url);
		// "id=" is appended straight after the resource string, so that string must already end
		// with its query separator. Example: with no previous config this adds id=0.
		buffer.append(commonUrl);
		// 配置标识id
		if (opStruct != null && opStruct.id > 0) {
			buffer.append("id=").append(opStruct.id);
		} else {
			buffer.append("id=").append(0);
		}
		// 版本标识
		String app = new StringBuffer()
		.append("G037.08.55.1.32").toString();
		String account = "";
		// A missing user, or a missing user name, gives an empty account.
		if (MiddlewareProxy.getUserInfo() == null) {
			account = "";
		} else if (MiddlewareProxy.getUserInfo().getUserName() == null) {
			account = "";
		} else {
			account = MiddlewareProxy.getUserInfo().getUserName();
		}
		String userId = "";
		if (MiddlewareProxy.getUserInfo() == null) {
			userId = "";
		} else if (MiddlewareProxy.getUserInfo().getUserId() == null) {
			userId = "";
		} else {
			userId = MiddlewareProxy.getUserInfo().getUserId();
		}

		HangqingConfigManager config = new HangqingConfigManager(getContext());
		String encodeAccount = account;
		String encodePhoneModel = "";
		String encodePhoneVersion = "";
		try {
			// If encoding throws, the account stays raw and the model and version stay empty.
			encodeAccount = URLEncoder.encode(account, "UTF-8");
			encodePhoneModel = URLEncoder.encode(Build.MODEL, "UTF-8");
			encodePhoneVersion = URLEncoder
					.encode(Build.VERSION.RELEASE, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		buffer.append("&account=").append(encodeAccount)
				.append("&userid=").append(userId.trim())
				.append("&platform=").append("gphone")
				.append("&appver=").append(app).append("&for=")
				.append(config.getConfig("for")).append("&sourceid=")
				.append(config.getConfig("sourceid")).append("&phone=")
				.append(encodePhoneModel).append("&android_version=")
				.append(encodePhoneVersion);
		// Kept so that state 2 can restore the previous config.
		OpStruct oldOpStruct = this.opStruct;
		byte[] bytes = HttpRequestFactory.create(buffer.toString())
				.requestBytes();
		// A null or empty body becomes null, so parseOpStruct leaves opStruct unchanged and
		// handleOpStruct then acts on the previous config.
		String jsonString = bytes != null && bytes.length > 0 ? new String(
				bytes) : null;
		parseOpStruct(jsonString);
		handleOpStruct(oldOpStruct);
	}

	/**
	 * 处理从后台返回的图片配置信息
	 * 
	 * @param jsonString
	 */
	private void parseOpStruct(String jsonString) {
		// Returning early keeps the current opStruct.
		if (jsonString == null || jsonString.length() <= 0) {
			return;
		}
		// Replaces the config before parsing. For example, a body without "imgurl" keeps the
		// parsed state and id but leaves imgUrl and locationUrl null.
		opStruct = new OpStruct();
		try {
			JSONObject json = new JSONObject(jsonString);
			opStruct.state = json.getInt("state");
			opStruct.id = json.getInt("id");
			opStruct.imgUrl = json.getString("imgurl");
			opStruct.locationUrl = json.getString("locationurl");
		} catch (JSONException e) {
			LogUtils.logError("FirstPage", "parseJsonString jsonString="
					+ jsonString);
			LogUtils.logException("FirstPage",
					"parseJsonString error:" + e.getMessage(), e);
		}
	}

	/**
	 * 根据不同的展现配置信息处理图片下载
	 * 
	 * @param oldOpStruct
	 */
	private void handleOpStruct(final OpStruct oldOpStruct) {
		// Reached when no config has ever been parsed and this response was empty.
		if (opStruct == null) {
			// 清除广告栏
			hideSelfAds();
			return;
		}
		int state = opStruct.state;
		LogUtils.logError("FirstPage", "handleOpStruct state=" + state + ", "
				+ "id=" + opStruct.id + "," + "imgUrl=" + opStruct.imgUrl + ","
				+ "locationUrl=" + opStruct.locationUrl);
		switch (state) {
		case 1:
			// The image is downloaded on the calling thread. A null bitmap posts nothing and
			// leaves the banner as it was.
			final Bitmap bitmap = HttpRequestFactory.create(opStruct.imgUrl)
					.requestBitmap();
			if (bitmap != null) {
				handler.obtainMessage(1, 0, 0, bitmap).sendToTarget();
			}
			break;
		case 2:
			// Keeps the earlier config when there is one. Example: with no earlier config and an
			// empty imgUrl, the config is cleared and the banner hidden. With an earlier config,
			// opStruct reverts to it and the banner is left alone.
			if (oldOpStruct == null
					&& (opStruct.imgUrl == null || opStruct.imgUrl.length() == 0)) {
				opStruct = null;
				hideSelfAds();
			} else {
				opStruct = oldOpStruct;
			}
			break;
		default:
			// 隐藏图片
			hideSelfAds();
			break;
		}
	}

	/**
	 * 清除广告栏
	 */
	private void hideSelfAds() {
		// arg1 0 selects the hide branch. Going through the handler moves the view changes onto
		// its looper.
		handler.obtainMessage(2, 0, 0).sendToTarget();
	}

	/**
	 * Sets only the title bar bitmap. The boolean overload also changes the status background.
	 */
	public void setTitleBGRes() {
		if (MiddlewareProxy.getUiManager() != null
				&& MiddlewareProxy.getUiManager().getTitleBar() != null) {
			MiddlewareProxy.getUiManager().getTitleBar()
					.setBGBitmapRes(R.drawable.first_page_titlebar_bg_qs);
		}
	}

	@Override
	public void onRemove() {
		// Recycling is safe only because items is cleared right after, which stops the adapter and
		// click handler from reaching a recycled bitmap.
		if (items != null) {
			Iterator<MenuRegistry.MenuItem2> iterator = items.iterator();
			while (iterator.hasNext()) {
				MenuRegistry.MenuItem2 entry = iterator.next();
				if (entry != null && entry.bitmap != null) {
					entry.bitmap.recycle();
					entry.bitmap = null;
				}
			}
			items.clear();
		}
		componentManager.removeListener(this);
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
	public void parseRuntimeParam(EQParam arg0) {

	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// Only the right part of the title bar is shown, and it holds naviBar.
		TitleBarStruct config = new TitleBarStruct();
		config.setTitleBarLeftVisible(false);
		config.setTitleBarMiddleVisible(false);
		// The navigation bar built in onFinishInflate is supplied as the right view.
		config.setRightView(naviBar);
		config.setTitleBarRightVisible(true);
		return config;
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
		return false;
	}

	private MessageHandler handler = new MessageHandler();

	/**
	 * 功能入口宫格
	 */
	private GridView gridView;

	@Override
	public void notityPushUpdate() {
		// When the placeholder entry exists, it swaps in the new-message icon. The adapter refresh
		// is posted with View.post, so it runs on the UI thread.
		int order0 = 2130839934;
		if (MenuRegistry.containsEntry(items, new MenuRegistry.MenuItem2("",
				order0, 0))) {
			Drawable drawable = getContext().getResources().getDrawable(
					R.drawable.qs_pushmessage_new);
			MenuRegistry.findFirstMatch(items, new MenuRegistry.MenuItem2("",
					R.drawable.qs_pushmessage_new, 0)).bitmap = ((BitmapDrawable) drawable)
					.getBitmap();
			post(new NotifyAdapterTask(this));
		}
	}

	private ImageView adsImage;
	private ImageView closeAdsButton;
	private RelativeLayout adsLayout = null;
	/**
	 * Volatile because it is written by the request thread and read by click handling.
	 */
	private volatile OpStruct opStruct;

	/**
	 * Built by a field initializer, which runs after the superclass constructor has made
	 * getResources usable.
	 */
	private AbsListView.LayoutParams itemLayoutParams = new AbsListView.LayoutParams(
			getResources().getDimensionPixelSize(R.dimen.first_page_item_width_qs),
			getResources().getDimensionPixelSize(R.dimen.first_page_item_height_qs));

	/**
	 * Shared by the adapter, tap routing, push icon updates and onRemove.
	 */
	private final ArrayList<MenuRegistry.MenuItem2> items = new ArrayList<MenuRegistry.MenuItem2>();

	private GridAdapter adapter;


	@Override
	public void onComponentContainerForeground() {
		// Reapplies the title bar background each time the container returns to the foreground.
		setTitleBGRes();
	}

	@Override
	public void onComponentContainerBackground() {
		handler.sendEmptyMessage(4);
	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public void notifyThemeChanged() {
		// Theme change reapplies the page background, the navigation bar, and the title and status
		// background, then rebinds the tiles so titles pick up the new colour.
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxfirstpageholderbkg_qs));
		naviBar.changeBackground();
		setTitleBGRes(false);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setTitleBGRes(final boolean isSupply) {
		if (MiddlewareProxy.getUiManager() != null
				&& MiddlewareProxy.getUiManager().getTitleBar() != null) {
			MiddlewareProxy.changeStatusBackgroud(MiddlewareProxy.getHexin(),
					isSupply);
			MiddlewareProxy.getUiManager().getTitleBar()
					.setBGBitmapRes(R.drawable.first_page_titlebar_bg_qs);
		}
	}

    @Override
    public void onLoadUserInfoFinish() {
        // Posts message 4 so the navigation bar title is refreshed after user info has loaded.
        handler.sendEmptyMessage(4);
    }
}
