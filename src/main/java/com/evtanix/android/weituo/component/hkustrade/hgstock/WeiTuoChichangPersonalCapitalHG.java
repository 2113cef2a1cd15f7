/*
 * Shows a swipeable set of three account-capital cards, labelled RMB, HKD and USD by position, and
 * fills each card from a table reply fetched for that card. init runs from onFinishInflate. It
 * inflates three identical card layouts, seeds a parallel cache with nulls, wires the pager and
 * takes a queue instance id. request and onPageSelected send a request built from the current
 * page's frame id and account tag. receive stores the reply in the cache slot of whichever page is
 * current when the reply arrives, then posts the rendering to the UI thread. initTheme recolors
 * every card and reads the cache to color profit/loss red or blue.
 */
package com.evtanix.android.weituo.component.hkustrade.hgstock;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

/**
 *  沪港通 
 * 
 */
public class WeiTuoChichangPersonalCapitalHG extends RelativeLayout implements Component, NetWorkClinet, ViewPager.OnPageChangeListener {
	
    private static final String TAG="WeiTuoChichangPe";
    
    /**
     * Pager that shows the three card views held in mPageItemList, through ChicangViewAdapter.
     */
    private ViewPager mContainer;
    
    /**
     * The three card views, created once in init and reused by the adapter. Index i here matches
     * index i in mResultStructList and in FRAME_IDS, and initTheme labels cards by this index.
     */
    private ArrayList<View> mPageItemList = new ArrayList<View>();
    
    /**
     * Last reply received for each page. A null slot means the page has no data yet, and
     * onPageSelected uses that to decide whether to request.
     */
    private ArrayList<StuffTableStruct> mResultStructList = new ArrayList<StuffTableStruct>();
    
    /**
     * 当前页面页码
     */
    private int mCurrentItemIndex = 0;
    
    /**
     * 刷新时使用的默认frameID
     */
    private int mDefaultFrameId = FRAME_IDS[0];
    /**
     * Row of indicator dots. setTipsTheme highlights the child whose index equals
     * mCurrentItemIndex.
     */
    private LinearLayout mTipsLayout;
    private ChicangViewAdapter mViewAdapter;
    
    /**
     * 标记查询不同领或者字段的索引
     */
    private static final int capitalTotalFlag = 0;
    private static final int capitalYKFlag = 1;
    private static final int capitaFlag = 2;
    private static final int rateFlag = 3;
    
    /**
     * Field ids read from every reply. Position j holds the field for flag j, so this order must
     * stay in step with the four flag constants and the switch in setTextViewData.
     */
    private static final int[] IDS = { 3003,    //总资产
        							   2147,    //盈亏
        							   2125,    //证券市值
        							   2001, };//百分比
	
	/**
	 * 三个分支页面的frameID
	 */
	private static final int[] FRAME_IDS = { 2605,2628,2629 };
	
	
    /**
     *  当前页面id
     */
    private final static int PAGE_ID = 22101;
    
    /**
     * Queue instance id sent with every request. It keeps its default 0 if QueueManagement throws
     * QueueFullException in init.
     */
    private int mInstanceid;
	public WeiTuoChichangPersonalCapitalHG(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public WeiTuoChichangPersonalCapitalHG(Context context) {
        super(context);
    }
    public WeiTuoChichangPersonalCapitalHG(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Needs the inflated children R.id.container and R.id.tips_layout, which is why
     * onFinishInflate calls it. Calling it a second time would append three more cards and three
     * more cache slots.
     */
    private void init(){
    	//init main_container
		mContainer = (ViewPager) findViewById(R.id.container);
		mTipsLayout = (LinearLayout) findViewById(R.id.tips_layout);
		
		//init sub pages
		LinearLayout item1 = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.component_weituo_hg_chicang_personal_capital_item, null);
		
		LinearLayout item2 = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.component_weituo_hg_chicang_personal_capital_item, null);
		
		LinearLayout item3 = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.component_weituo_hg_chicang_personal_capital_item, null);
		mPageItemList.add(item1);
		mPageItemList.add(item2);
		mPageItemList.add(item3);
		// One null slot per page, so that set(index, ...) in showDataToView and get(i) in
		// initTheme stay in range.
		for(int i=0;i<mPageItemList.size();i++){
			//将请求到的数据结构填充到list中
			mResultStructList.add(null);
		}
		mViewAdapter = new ChicangViewAdapter();
		mContainer.setAdapter(mViewAdapter);
		mContainer.setOnPageChangeListener(this);
		mContainer.setCurrentItem(mCurrentItemIndex);
		
		//获得instanceID
        try {
			// Registers this view with the queue; onRemove undoes this with
			// QueueManagement.remove.
			mInstanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Colors all three cards and hides the profit/loss and market-value blocks on cards 1 and 2.
     * The profit/loss color comes from the cached reply: "-12.5" gives blue, "0" or "8" gives red,
     * and no reply or no data gives the dark text color.
     */
    public void initTheme() {
    	int textLightColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
    	int textDarkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
    	int divideColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);;
		for(int i=0;i<mPageItemList.size();i++){
			View page = mPageItemList.get(i);
			
			LinearLayout main_layout = (LinearLayout) page.findViewById(R.id.main_layout);
			main_layout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_chicang_personal_capital_bg));
			ImageView currency_img = (ImageView) page.findViewById(R.id.flag_image);
			TextView currency_text = (TextView) page.findViewById(R.id.currency_text);
			currency_text.setTextColor(textDarkColor);
			((TextView)page.findViewById(R.id.totalasset_value)).setTextColor(textDarkColor);
			((TextView)page.findViewById(R.id.totalasset)).setTextColor(textLightColor);
			
			TextView totallosewin_value = (TextView) page.findViewById(R.id.totallosewin_value);
			StuffTableStruct tableStruct = mResultStructList.get(i);
			if(tableStruct != null){
				String[] losewindatas = tableStruct.getData(IDS[capitalYKFlag]);
				if(losewindatas!=null && losewindatas.length!=0){
					String losewinData = losewindatas[0];
					if(null!=losewinData && !"".equals(losewinData)){
						Double valueO = Double.valueOf(Double.parseDouble(losewinData));
						if(valueO>=0){
							totallosewin_value.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
						}else{
							totallosewin_value.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
						}
					}
				}else{
					totallosewin_value.setTextColor(textDarkColor);
				}
			}else{
				totallosewin_value.setTextColor(textDarkColor);
			}
			
			((TextView)page.findViewById(R.id.totallosewin)).setTextColor(textLightColor);
			((TextView)page.findViewById(R.id.totalworth_value)).setTextColor(textDarkColor);
			((TextView)page.findViewById(R.id.totalworth)).setTextColor(textLightColor);
			
			page.findViewById(R.id.vline1).setBackgroundColor(divideColor);
			page.findViewById(R.id.vline2).setBackgroundColor(divideColor);
			
			//根据页面，设置不同的币种和背景
			if(i==0){
				// The card's position alone picks its currency label and flag icon.
				currency_text.setText("人民币账户");
				currency_img.setImageResource(R.drawable.jiaoyi_account_icon_rmb);
			}else if(i==1){
				currency_text.setText("港币账户");
				currency_img.setImageResource(R.drawable.jiaoyi_account_icon_hk);
				
				//港币需求是隐藏部分控件
				page.findViewById(R.id.totallosewin_layout).setVisibility(View.INVISIBLE);
				page.findViewById(R.id.totalworth_layout).setVisibility(View.INVISIBLE);
			}else if(i==2){
				currency_text.setText("美元账户");
				currency_img.setImageResource(R.drawable.jiaoyi_account_icon_usa);
				
				//美元需求是隐藏部分控件
				page.findViewById(R.id.totallosewin_layout).setVisibility(View.INVISIBLE);
				page.findViewById(R.id.totalworth_layout).setVisibility(View.INVISIBLE);
			}
		}
		
		// Runs after the card loop so the dots also follow the current theme.
		setTipsTheme();
	}
    
    /**
     * With mCurrentItemIndex = 1, child 1 gets the selected dot and every other child gets the
     * normal dot.
     */
    private void setTipsTheme(){
    	//tips layout informations
		int tipscount = mTipsLayout.getChildCount();
		for (int index = 0; index < tipscount; index++) {
			View view = mTipsLayout.getChildAt(index);
			if (mCurrentItemIndex == index) {
				view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
	                    R.drawable.weituo_chicang_round_point_selected));
			} else {
				view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
	                    R.drawable.weituo_chicang_round_point_normal));
			}
		}
    }

	@Override
	public void receive(StuffBaseStruct arg0) {
		// The refresh animation is cleared for every reply, whether it is a table or text.
		clearRefreshAnimation();
		if (arg0 instanceof StuffTableStruct) {
			StuffTableStruct tablestuff = (StuffTableStruct) arg0;
			// The reply is assigned to the page that is current now, not necessarily the page that
			// sent the request.
			showDataToView(tablestuff, mCurrentItemIndex);
		} else if (arg0 instanceof StuffTextStruct){
		}
	}
	
    /**
     * Caches the reply, reads the four fields and their colors on the calling thread, then posts
     * only the text updates to the UI thread. A null reply or an index outside 0..2 does nothing.
     */
    private void showDataToView(final StuffTableStruct tableStruct,final int index ){
    	if(tableStruct==null){
    		return;
    	}
    	
    	if( index >= 0 && index < mPageItemList.size()){
    		//缓存请求到的数据，下次切换到改页面时继续使用已有的数据
    		mResultStructList.set(index, tableStruct);
    		final View pageItem = mPageItemList.get(index);
	    	if(null==pageItem){
	    		return;
	    	}
	    	int length = IDS.length;
			final String[][] values = new String[length][];
			final int[][] colors = new int[length][];
			//数据在后台线程中解析好，界面线程只做渲染
			for(int j = 0 ; j< length ; j ++){
				// Filled into new local arrays, so the posted Runnable captures values that later
				// replies cannot change.
				values[j] = tableStruct.getData(IDS[j]);
				colors[j] = tableStruct.getDataColor(IDS[j]);
			}

	    	// View updates must run on the UI thread; post queues setTextViewData there.
	    	post(new Runnable() {
				@Override
	    		public void run() {
					setTextViewData(pageItem, values, colors);
	    		}
			});
    	}
    }

	//请求数据,默认为人民币的账号
	@Override
	public void request() {
		requestCurrentPageData();
	}
	
	/**
	 * Tag 36800 depends on the page: 0 sends "HG", 1 sends "HK", 2 sends "US". Tag 36801 is always
	 * "HGT". The frame id comes from mDefaultFrameId, so page 1 requests frame 2628 after
	 * onPageSelected has set it.
	 */
	public void requestCurrentPageData() {
		TextParam param = ParamFactory.createParam();
		//根据不同的页面，在param中添加不同的标记，区别于不同的账户
		if(mCurrentItemIndex==0){
			param.put(36800, "HG");
		}else if(mCurrentItemIndex==1){
			param.put(36800, "HK");
		}else if(mCurrentItemIndex==2){
			param.put(36800, "US");
		}
		param.put(36801, "HGT");
		MiddlewareProxy.request(mDefaultFrameId, PAGE_ID, mInstanceid, param.parseString());
	}
	/**
	 * Serves the preinflated cards instead of creating views. The view itself is the page key,
	 * which is why isViewFromObject compares by identity.
	 */
	public class ChicangViewAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return mPageItemList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			 // Adds the same stored view each time; destroyItem removes that same view, so it can
			 // be added again later.
			 View pageView = mPageItemList.get(position);
			 ((ViewPager) container).addView(pageView);
			return pageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View pageView = mPageItemList.get(position);
			((ViewPager) container).removeView(pageView);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	/**
	 * Index i of values maps to the flag constants. Fields whose value array is null or empty are
	 * skipped and keep their previous text.
	 */
	private void setTextViewData(View pageItem,String[][] values,int colors[][]){
		TextView totalassetValue = (TextView) pageItem.findViewById(R.id.totalasset_value);
		TextView totalworthValue = (TextView) pageItem.findViewById(R.id.totalworth_value);
		TextView totallosewinValue = (TextView) pageItem.findViewById(R.id.totallosewin_value);
		TextView rateText = (TextView) pageItem.findViewById(R.id.rate_text);
		int length = values.length;
		for (int i = 0; i < length; i++) {
			if (values[i] == null || values[i].length <=0 || colors == null || colors.length<=0) {
				continue;
			}
			switch (i) {
			case capitalTotalFlag:
				totalassetValue.setText(values[i][0]);
				break;
			case capitalYKFlag:
				String losewindata = values[i][0];
                // An empty profit/loss string leaves the old text and color as they are.
                if (null == losewindata || "".equals(losewindata)) {
                    break;
                }
                Double valueO = null;
				// A numeric value of zero or more gets a plus sign and red: "150.20" shows
				// "+150.20" in red, while "-3" shows "-3" in blue. A non-numeric value is shown
				// unchanged in blue.
				if (HexinUtils.isNumerical(losewindata)) {
					try {
						valueO = Double.parseDouble(losewindata);
					} catch (NumberFormatException e) {
					}
					
					if(valueO >= 0.0){
						totallosewinValue.setText("+" + values[i][0]);
						totallosewinValue.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
					}else{
						totallosewinValue.setText(values[i][0]);
						totallosewinValue.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
					}
				}else{
					totallosewinValue.setText(values[i][0]);
					totallosewinValue.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
				}
				break;
			case capitaFlag:
				totalworthValue.setText(values[i][0]);
				break;
			case rateFlag:
				// The rate line is hidden when formatRate returns empty (on page 1 it always does)
				// or when the total-asset field reads "0". Otherwise it shows the formatted text.
				CharSequence format = formatRate(values[i][0]);
                if(TextUtils.isEmpty(format) || "0".equals(values[0][0])){
                    rateText.setVisibility(View.GONE);
                }else{
                    rateText.setVisibility(View.VISIBLE);
                    rateText.setText(format);
                }
				break;
			}
		}
	}
	
	/**
	 * Picks the currency symbol by the page that is current now: page 0 uses "￥", page 2 uses "$".
	 * Page 1, any other index, and an empty rate all give "".
	 */
	private CharSequence formatRate(String rate) {
		if(TextUtils.isEmpty(rate)){
			return "";
		}
		if (mCurrentItemIndex == 0) {
			return String.format(getResources().getString(R.string.chicang_rate), "￥", rate);
		}else if(mCurrentItemIndex == 1){
			return "";
		}else if(mCurrentItemIndex == 2){
			return String.format(getResources().getString(R.string.chicang_rate), "$" , rate);
		}else{
			return "";
		}
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	protected void onFinishInflate() {
		// Views are wired before super runs, so the pager and cards exist by the time the
		// inflation callback finishes.
		init();
		super.onFinishInflate();
	}
	
	@Override
	public void onRemove() {
		Log.d(TAG, "onForegroud onRemove");
		//从管理队列中移除
		QueueManagement.remove(this);
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		
	}

	@Override
	public void onPageSelected( int arg0) {
		// The index is updated first, because setTipsTheme, the frame-id lookup and
		// requestCurrentPageData all read it.
		mCurrentItemIndex = arg0;
		//设置切换tips列表
		setTipsTheme();
		// Set before the request so requestCurrentPageData sends the new page's frame id. A page
		// that already has cached data is not requested again here.
		mDefaultFrameId = FRAME_IDS[mCurrentItemIndex];
		//并只有在本地缓存没数据的情况下才查询
		if(mResultStructList.get(mCurrentItemIndex)==null)
			requestCurrentPageData();
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void lock() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public int OnNotifyProcess(String paramString) {
		return 0;
	}
	
	private ImageView mRefreshBtn;
	/**
	 * The button whose animation clearRefreshAnimation stops; it may stay null, in which case
	 * nothing is cleared.
	 */
	public void setRefreshBtn(ImageView refreshBtn) {
		this.mRefreshBtn = refreshBtn;
	}
	
	private void clearRefreshAnimation() {
		// Posted so clearAnimation runs on the UI thread even when receive is called from another
		// thread.
		post(new Runnable() {
            @Override
            public void run() {
            	if(mRefreshBtn != null)
            		mRefreshBtn.clearAnimation();
            }
		});
	}
}
