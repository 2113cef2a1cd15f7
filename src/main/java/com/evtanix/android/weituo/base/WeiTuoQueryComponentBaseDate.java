/*
 * Query table with a start/end date bar and a query button; both the button and request() go
 * through queryByDate, which checks the two dates against today and each other before sending a
 * Reqctrl request carrying them under keys 36633 and 36634. The style read in init picks which
 * layout and time view initViews inflates. requestMoreDataIfNeeded fetches another window of rows
 * by start row and count when the visible range leaves the loaded block. PAGE_ID 0 stops request()
 * from querying, and onRemove resets it to 0.
 */
package com.evtanix.android.weituo.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.view.WTTimeSetView;
import com.evtanix.android.weituo.view.WTTimeSetViewStyle2;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamEnum;

import java.util.Calendar;

import com.evtanix.util.DateUtil;
import com.evtanix.plat.android.R;
import unnamed.RequestParam;
import unnamed.RequestParamFactory;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.util.EQUtils;

/**
 * 带起止日期选择条的委托查询基础类。
 */
public class WeiTuoQueryComponentBaseDate extends WeiTuoColumnDragableTable
implements View.OnClickListener, NetWorkClinet {

	public static final int HANDLER_LOGIN_FIRST = 1;

	/**
	 * 请求的时间key（起始结束）
	 */
	public static final int REQUEST_START_DATE_KEY = 36633;
	public static final int REQUEST_END_DATE_KEY = 36634;

	/**
	 * 分段获取数据时的请求
	 */
	public static final int REQUEST_START_ROW = 36694;
	public static final int REQUEST_ROW_COUNT = 36695;

	public static final int TIME_SET_STYLE1 = 0;
	public static final int TIME_SET_STYLE2 = 1;

	/**
	 * 时间设置条：时间起始、结束
	 */
	public WTTimeSetView timeSetView;

	/**
	 * 查询按钮
	 */
	public Button queryButton;

	/**
	 * 帧号
	 */
	public int FRAME_ID = 2604;
	/**
	 * 页面号
	 */
	public int PAGE_ID = 0;
	
	/**
	 * 请求参数中的Reqctrl值
	 */
	public String ctrlId = "2032";
	/**
	 * 为true时，未登录则先执行requestData()
	 */
	protected boolean autoRequest = true;

	/**
	 * 是否限制查询的时间范围：大于maxQueryDays就有提示
	 */
	public boolean limitQueryRange = false;
	
	/**
	 * Checked only when limitQueryRange is true; a span exactly equal to it passes.
	 */
	public int maxQueryDays = 30;
	


	/**
	 * @param context
	 */
	public WeiTuoQueryComponentBaseDate(Context context) {
		this(context, null);
		init(context, null);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public WeiTuoQueryComponentBaseDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * A value other than 0 or 1 leaves timeSetView unset in initViews.
	 */
	private int style = TIME_SET_STYLE1 ;

	@Override
	public void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.WeiTuoQueryComponentBaseDate);
		// Index 0 of the styleable array; when the attribute is absent style stays 0.
		style = a.getInteger(0, 0);
		a.recycle();
	}

	@Override
	public void initViews() {
		super.initViews();
		// 一个时间框 有“查询”按钮布局
		if (style == TIME_SET_STYLE1) {
			// Both layouts must hold the time bar and the query button under the same view ids.
			layoutInflater.inflate(2130904876, this);
			timeSetView = (WTTimeSetView) findViewById(2131559336);
		} else if (style == TIME_SET_STYLE2) {
			layoutInflater.inflate(2130904877, this);
			timeSetView = (WTTimeSetViewStyle2) findViewById(2131559336);
		}

		queryButton = (Button) findViewById(2131559337);
		queryButton.setOnClickListener(this);
	}

	@Override
	public DataCollect getBaseDataCollect() {
		// WeiTuoQueryComponentBash用作最基础的委托查询类，因此排序功能在这个类中取消，如果继承类需要排序功能则重新设置。
		setHeaderSortAble(false);
		return new DataCollect(-1, PAGE_ID, FRAME_ID, pageType, null, null,
				null);
	}
	

	@Override
	public String getExtrRequestStr(boolean isTableClick) {
		return null;
	}

	@Override
	public View getFooterView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == 2131559337) {
			queryByDate();
		}
	}

	@Override
	public void onForeground() {
		super.onForeground();
		// Reapplied on each return to the foreground so a theme change is reflected; queryButton
		// must already be set by initViews.
		queryButton.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), 2130838495));
	}

	@Override
	public void onRemove() {
		super.onRemove();
		PAGE_ID = 0;
	}

	@Override
	public void performOnItemClickUserDefined(AdapterView<?> arg0, View arg1,
			int arg2, long arg3, EQBasicStockInfo stockInfo) {

	}

	@Override
	public void request() {
		boolean canAutoRequest = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState();
		// Logged in, or autoRequest false, runs the dated query if PAGE_ID is set; otherwise
		// requestData runs.
		if (canAutoRequest || !autoRequest) {
			// canAutoRequest可以自动请求参数
			// !autoRequest 无需登录
			if (PAGE_ID != 0) {
				queryByDate();	
			}
		} else { // 如果不可自动请求查询则请登录
			requestData();
		}
	}

	/**
	 * 请求数据
	 */
	private void queryByDate() {
		// Dates are compared as eight-digit yyyyMMdd integers, where numeric order matches
		// calendar order.
		String startDate = timeSetView.getBeginTime();
		String endDate = timeSetView.getEndTime();
		int curDate = Integer.parseInt(getCurrentTime());
		// Checked in order: a date after today, then start after end, then the optional range
		// limit; only the first failing check shows its toast and nothing is sent.
		if (Integer.parseInt(endDate) > curDate
				|| Integer.parseInt(startDate) > curDate) {
			Toast.makeText(getContext(), 
					getResources().getString(2131165843),
					Toast.LENGTH_SHORT).show();
		} else if (Integer.parseInt(startDate) > Integer.parseInt(endDate)) {
			Toast.makeText(getContext(),
					getResources().getString(2131165842),
					Toast.LENGTH_SHORT).show();
		} else if (limitQueryRange) {// 限制查询日期范围
			// 毫秒差转换为天数
			int dayDigit = (int) ((DateUtil.getDateTimeMillis(endDate, "yyyyMMdd")
					- DateUtil.getDateTimeMillis(startDate, "yyyyMMdd")) / (24L * 60L * 60L * 1000L));
			if (dayDigit > maxQueryDays) {
				Toast.makeText(getContext(),
						"查询日期不得超过"+maxQueryDays+"天", Toast.LENGTH_SHORT).show();
				return;
			}
			requestByDate(startDate, endDate);
		} else {
			requestByDate(startDate, endDate);
		}
	}

	/**
	 * @return 获取当前时间
	 */
	private String getCurrentTime() {
		Calendar instance = Calendar.getInstance();
		int year = instance.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based and is passed to EQUtils.parseDateToString as it is.
		int month = instance.get(Calendar.MONTH);
		int day = instance.get(Calendar.DAY_OF_MONTH);
		return EQUtils.parseDateToString(year, month, day);

	}

	/**
	 * @param date 日期
	 * @return 返回当前时间是否是等于系统时间
	 */
	public boolean isToday(String date) {
		return date.equals(EQUtils.getDateToString());
	}

	/**
	 * @param startDate 起始时间
	 * @param endDate 结束时间
	 */
	public void requestByDate(String startDate, String endDate) {

		String requestStr = buildRequestParams(startDate, endDate);
		MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(),
				requestStr);
	}

	/**
	 * 构造请求参数
	 * <p/>
	 * 
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public String buildRequestParams(String startDate, String endDate) {
		// Dates go under the start and end keys before appendRequestParams runs, so subclasses add
		// their fields after them.
		RequestParam param = RequestParamFactory.create(ParamEnum.Reqctrl, ctrlId);
		param.putCtrl(REQUEST_START_DATE_KEY, startDate);
		param.putCtrl(REQUEST_END_DATE_KEY, endDate);
		appendRequestParams(param);
		return param.build();
	}

	/**
	 * 在param对象之后继续添加请求参数
	 * 
	 * @param param
	 */
	public void appendRequestParams(RequestParam param){}

	/**
	 * 分页加载
	 */
	@Override
	public void requestMoreDataIfNeeded() {
		if (getListView() == null || getModel() == null) {
			return;
		}
		int mFirstVisibleItem = getListView().getFirstVisiblePosition();
		int mLastVisibleItem = getListView().getLastVisiblePosition();

		int modelScrollOffset = getModel().getScrollPos();
		// The loaded block covers list positions from scrollPos up to but not including scrollPos
		// plus rows.
		int modelBottomPos = modelScrollOffset + getModel().getRows();

		// 可见区域超出已加载的数据范围时请求对应分段
		if (mFirstVisibleItem < modelScrollOffset
				|| (mLastVisibleItem >= modelBottomPos)
				&& getModel().getRows() > 0
				&& mLastVisibleItem < getModel().getTotalSize()) {
			// The window is padded by 12 rows on each side with at least 20 rows; e.g. visible
			// 30..40 gives start 18 and rows 34, while visible 5..8 gives start 0 (clamped from
			// -7) and rows 27.
			int start = mFirstVisibleItem - 12;
			int rows = (mLastVisibleItem - mFirstVisibleItem) + 12 * 2;
			rows = rows < 20 ? 20 : rows;

			start = Math.max(start, 0);

			// The paging request carries only the start row and row count, not the date range.
			RequestParam param = RequestParamFactory.create(new int[] {
					REQUEST_START_ROW, REQUEST_ROW_COUNT }, new String[] {
					String.valueOf(start), String.valueOf(rows) });
			MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(),
					param.build());
		}
	}

}
