/*
 * Shows a slide-in popup for picking an option contract: a horizontal strip of underlyings, four
 * expiry-date tabs, a call/put toggle and a contract list. Construction inflates the views and
 * sends request 4001 through QiQuanListClient. Its reply fills the strip, selects the entry
 * matching bdqFromJiaoyi's code and sends request 4002 for that code through QiQuanHeYueInfo,
 * whose reply becomes mRollerShaftTableModel. QqhyListAdapter reads that model through
 * mQiQuanRiIndex and mRenGuRenGouType, which the tab clicks change, and scrolling the strip clears
 * the model and requests another underlying. Choosing a row dismisses the window and hands an
 * EQStockOptionStockInfo to the item listener.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.qiquan.RollerShaftTableModel;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.struct.EQStockOptionStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 权权合约选择
 * 
 *
 */
public class StockOptionQqhyPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener,
        StockOptionQqhyHorizontalScroll.ScrollChangeNotifyListener, View.OnClickListener,
        StockOptionColorfullTextView.FullColorTextClickListener {
    /**
     * 标的券滚动控件的布局类型
     */
    private static final int BDQ_LAYOUT = 1;
    
    /**
     * Root of the inflated popup layout; every view lookup in initView and initTheme goes through
     * it, and it becomes the window's content view.
     */
    private View mMenuView;
    
    /**
     * 所在的context
     */
    public Context context;
    /**
     * QqhyPopupWindow 消失类型的监听器
     *
     */
    public interface QqhyPopWindowDismissListener {
    	
    	/**
    	 * 点击列表项消失
    	 */
    	public static final int DISMISS_BY_CLICKLISTITEM = 0;
    	/**
    	 * 点击弹窗外消失
    	 */
    	public static final int DISMISS_BY_CLICKOUTSIDE = 1;
    	/**
    	 * 点击关闭按钮消失
    	 */
    	public static final int DISMISS_BY_CLICK_CLOSEICON = 2;
    	
    	/**
    	 * Called from the window's dismiss handler with DISMISS_BY_CLICKOUTSIDE or
    	 * DISMISS_BY_CLICK_CLOSEICON; list-item dismissals are filtered out there.
    	 */
    	public void onPopWindowDismiss(int type);
    }
    
    /**
     * 权权合约弹窗的列表项点击监听器
     *
     */
    public static interface QqhyListOnItemClickLister{
    	/**
    	 * 点击列表项的回调函数
    	 * @param info
    	 */
        public void onQqhyPopupWindowItemClick(EQStockOptionStockInfo info);
    }
    
    /**
     * 标的券水平滚动控件
     */
    public StockOptionQqhyHorizontalScroll bdqScView;
    /**
     * 权权合约的弹出列表
     */
    public ListView listView;

    /**
     * Placeholder written into all four cells of a list row whose data map is null.
     */
    private static final String 
    mDefaultStr="--";
    /**
     * 当前标的券
     */
    public StockOptionBdq 
    bdqFromJiaoyi;
    /**
     * 权权合约的列表适配器
     */
    public QqhyListAdapter mAdapter;

    /**
     * 权权合约的列表请求客户端
     */
    public QiQuanListClient mQiQuanListClient;

    /**
     * 权权合约合约信息的请求客户端
     */
    public QiQuanHeYueInfo mQiQuanHeYueClient;

    /**
     * 权权合约合约列表的请求主键
     */
    private int[] IDS_HEYUE = {
            143,
            10,
            34818,
            34821,
            24,
            25,
            30,
            31,
            8,
            9,
            4,
            34338,
            36008,
            284,
            36012,
            280,
            148,
            55
    };

    

    /**
     * 权权合约信息弹窗参数内容
     */
    class QiQuanHeYueInfo implements NetWorkClinet {
        /**
         * Left empty; contract data is only fetched through request(String) once an underlying
         * code is known.
         */
        @Override
        public void request() {
        }

        /**
         * 根据标的券的代码进行请求
         * @param code
         */
        public void request(String code) {
            // A null code sends nothing, so the list stays as clearData left it, with no rows.
            if (code != null) {
                String param = String.format("stockcode=%s", code);
                // The code goes out as a single parameter, so code X is sent as "stockcode=X"
                // under request id 4002.
                MiddlewareProxy.request(4002, 4002, getInstanceId(), param);
            }
        }

        @Override
        public void receive(StuffBaseStruct arg0) {
            // Parsing runs on the calling thread; only the finished model is posted to the main
            // looper, where every field and view update below happens.
            final RollerShaftTableModel tmpModel = parseReceiveData(arg0);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The model is swapped in before the date list is read from it, so the adapter
                    // sees the new data on the refresh below.
                    mRollerShaftTableModel = tmpModel;
                    mXingQuanRiList = mRollerShaftTableModel.getXingQuanRiList();
                    setQiQuanDateList();
                    // Falls back to the first date view only if none is remembered; initView
                    // already sets one, so the previous date choice is normally kept across
                    // underlyings.
                    if (mLastSelectDateTV == null) {
                        mLastSelectDateTV = mQiQuanDateTVs[0];
                    }
                    mLastSelectDateTV.click();

                    // Refreshes the list for the current mQiQuanRiIndex and type now that the new
                    // model is in place.
                    setQiQuanHeYueListData();
                    
                    // The type tab is re-chosen from mRenGuRenGouType: "C" maps to the first
                    // (call) view, anything else to the second (put) view, keeping the toggle in
                    // step with what the adapter shows.
                    if ("C".equals(mRenGuRenGouType)) {
                        mLastSelectTypeTV = mQiQuanTypeTVs[0];
                    }
                    else {
                        mLastSelectTypeTV = mQiQuanTypeTVs[1];
                    }

                    mLastSelectTypeTV.click();
                }
            });
        }

        /**
         * Builds row-by-column grids where column i holds field IDS_HEYUE[i]; with 3 reply rows
         * and the 18 ids the grids are 3 x 18. A reply that is not a StuffTableStruct yields an
         * empty model with no values, colors or ids set.
         */
        private RollerShaftTableModel parseReceiveData(StuffBaseStruct arg0) {
            RollerShaftTableModel tmpModel = new RollerShaftTableModel();
            if (arg0 instanceof StuffTableStruct) {
                StuffTableStruct struct = ((StuffTableStruct) arg0);
                int row = struct.getRow();
                String[][] values = new String[row][IDS_HEYUE.length];
                int[][] colorValues = new int[row][IDS_HEYUE.length];
                for (int i = 0; i < IDS_HEYUE.length; i++) {
                    int id = IDS_HEYUE[i];
                    String[] data = struct.getData(id);
                    int[] colors = struct.getDataColor(id);
                    // A field missing either its data or its colors is skipped, leaving that
                    // column null in values and 0 in colors.
                    if (data != null && colors != null) {
                        // Copying stops at the shortest of row count, data length and color
                        // length, so a short column never overruns the grid.
                        for (int j = 0; j < row && j < data.length && j < colors.length; j++) {
                            values[j][i] = data[j];
                            colorValues[j][i] = colors[j];
                        }
                    }
                }
                tmpModel.setValues(values);
                tmpModel.setColors(colorValues);
                tmpModel.setIds(IDS_HEYUE);
                tmpModel.parseModelData();
            }
            return tmpModel;
        }
        
        /**
         * Returns 0 when QueueManagement throws QueueFullException, after printing the trace; the
         * request is still sent with that id.
         */
        private int getInstanceId() {
            int id = 0;
            try {
                id = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return id;
        }

        /**
         * Unregisters this client from QueueManagement; called from the outer onRemove.
         */
        public void onRemove() {
            QueueManagement.remove(this);
        }
    }

    /**
     * PopupWindow关闭的类型，默认为点击弹窗外关闭
     */
    private int mDismissType = 1;

    /**
     * 监听PopupWindow关闭的监听器
     */
    public QqhyPopWindowDismissListener mDismissListener;
    /**
     * 权权合约选择点击item的监听器
     */
    public QqhyListOnItemClickLister listClickLister;
    /**
     * Handler
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 权权合约列表数据模型
     */
    private QiQuanListDataMode mQiQuanListDataModel;
    /**
     * 对应权权合约列表的行权日期
     */
    private ArrayList<String> mXingQuanRiList;
    /**
     * 当前的权权合约的列表的数据
     */
    private RollerShaftTableModel mRollerShaftTableModel;
    /**
     * 权权合约的列表的行权日索引
     */
    private int mQiQuanRiIndex;
    /**
     * 上一个选择的权权合约的日期
     */
    private StockOptionColorfullTextView mLastSelectDateTV;

    /**
     * 上一个选择的权权合约的类型
     */
    private StockOptionColorfullTextView mLastSelectTypeTV;
    
    /**
     * 关闭的图标
     */
    private ImageView mImgClose;

    /**
     * 权权合约的行权日对应的textview
     */
    private StockOptionColorfullTextView[] mQiQuanDateTVs = new StockOptionColorfullTextView[4];

    /**
     * 权权合约的类型（认购/认沽）对应的textview
     */
    private StockOptionColorfullTextView[] mQiQuanTypeTVs = new StockOptionColorfullTextView[2];

    /**
     * 权权合约列表的默认类型
     */
    private String mRenGuRenGouType = "C";

    /**
     * 构造函数
     * @param context
     * @param bdqJiaoyi
     * @param listClickLister
     */
    public StockOptionQqhyPopupWindow(Context context, StockOptionBdq bdqJiaoyi,
    		QqhyListOnItemClickLister listClickLister) {
        // initData must run before initView, because initView ends by calling
        // mQiQuanListClient.request() and needs the clients to exist.
        super(context);
        this.context = context;
        // This underlying decides which strip entry is selected once the list reply arrives.
        this.bdqFromJiaoyi = bdqJiaoyi;
        this.listClickLister = listClickLister;
        initData();
        initView();
    }

    /**
     * Without an underlying, getCurrentBiaoDiQuanPosition returns 0, so the first underlying in
     * the reply is selected.
     */
    public StockOptionQqhyPopupWindow(Context context, QqhyListOnItemClickLister listClickLister) {
        super(context);
        this.context = context;
        this.listClickLister = listClickLister;
        initData();
        initView();
    }

    /**
     * 初始化权权合约列表数据
     */
    private void initData() {
        // Both clients are created here and released only by onRemove, which also nulls them.
        mQiQuanListClient = new QiQuanListClient();
        mQiQuanHeYueClient = new QiQuanHeYueInfo();
    }

    /**
     * 初始化视图及数据
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.page_weituo_stock_option_select_qqhy, null);
        bdqScView = (StockOptionQqhyHorizontalScroll) mMenuView.findViewById(R.id.bdq_select_sv);
        // This window is passed as the ScrollChangeNotifyListener, so scrolling the strip reaches
        // scrollOnChangeListen.
        bdqScView.init(mMenuView.findViewById(R.id.bdq_select_layout), BDQ_LAYOUT, this);
        mImgClose = (ImageView) mMenuView.findViewById(R.id.img_close);
        mImgClose.setOnClickListener(this);
        
        StockOptionColorfullTextView tvTmp = (StockOptionColorfullTextView) mMenuView.findViewById(R.id.date1);//行权日期
        tvTmp.setFullColorTextClickListener(this);
        mQiQuanDateTVs[0] = tvTmp;
        // The first date view and the call view start as the remembered selections, matching
        // mQiQuanRiIndex 0 and mRenGuRenGouType "C".
        mLastSelectDateTV = tvTmp;//默认选择行权日期为第一个

        tvTmp = (StockOptionColorfullTextView) mMenuView.findViewById(R.id.date2);//行权日期
        tvTmp.setFullColorTextClickListener(this);
        mQiQuanDateTVs[1] = tvTmp;

        tvTmp = (StockOptionColorfullTextView) mMenuView.findViewById(R.id.date3);//行权日期
        tvTmp.setFullColorTextClickListener(this);
        mQiQuanDateTVs[2] = tvTmp;
        

        tvTmp = (StockOptionColorfullTextView) mMenuView.findViewById(R.id.date4);//行权日期
        tvTmp.setFullColorTextClickListener(this);
        mQiQuanDateTVs[3] = tvTmp;
        

        tvTmp = (StockOptionColorfullTextView) mMenuView.findViewById(R.id.bdq_rg);//认购
        tvTmp.setFullColorTextClickListener(this);
        mQiQuanTypeTVs[0] = tvTmp;
        mLastSelectTypeTV = tvTmp;

        tvTmp = (StockOptionColorfullTextView) mMenuView.findViewById(R.id.bdq_rgu);//认沽
        tvTmp.setFullColorTextClickListener(this);
        mQiQuanTypeTVs[1] = tvTmp;
        listView = (ListView) mMenuView.findViewById(R.id.qqhylist);
        
        // The adapter is created once; with no model yet it reports 0 rows.
        if (mAdapter == null) {
            mAdapter = new QqhyListAdapter();
        }
       
        if (listView != null) {
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(this);
        }

        /**
         * 设置popupwindow关闭的监听
         */
        this.setOnDismissListener(new OnDismissListener() {
        	
            @Override
            public void onDismiss() {
            	//点击列表项关闭时，此处不再通知
            	if(mDismissType != QqhyPopWindowDismissListener.DISMISS_BY_CLICKLISTITEM){
            		// Item-click dismissals are skipped here because the chosen contract is
            		// reported through listClickLister instead.
            		notifyPopWindowDismiss(mDismissType);
            	}
                // Resetting after each dismiss means a later dismiss with no explicit type, such
                // as a tap outside, is reported as DISMISS_BY_CLICKOUTSIDE.
                mDismissType = QqhyPopWindowDismissListener.DISMISS_BY_CLICKOUTSIDE;
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // Height is the weituo_wudang_height dimension plus six times
        // weituo_buysale_component_height; for example 200px and 40px give 440px.
        this.setHeight((int) (context.getResources().getDimension(R.dimen.weituo_wudang_height) + context
                .getResources().getDimension(R.dimen.weituo_buysale_component_height) * 6));
        // Focusable and outside-touchable, together with the background drawable set below, let a
        // tap outside dismiss the window, which is the default dismiss type.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.PopupAnimationSlide);

        ColorDrawable dw = new ColorDrawable(ThemeManager.getColor(context, R.color.global_bg));
        this.setBackgroundDrawable(dw);
        initTheme();
        // Starts the load chain only after every view and the adapter exist, since the reply
        // handler fills bdqScView and the contract reply drives the tab views.
        mQiQuanListClient.request();
    }
    
    /**
	 * 初始化主题颜色
	 */
	private void initTheme() {
		// Titles and column headers take the unselected color; the date and type tabs take the
		// dark text color.
		int titleTestColor = ThemeManager.getColor(context, R.color.lingzhanggu_unselect_textcolor);
        int textColor = ThemeManager.getColor(context, R.color.text_dark_color);
        ((TextView)mMenuView.findViewById(R.id.qqhy_select_title)).setTextColor(titleTestColor);
        for (StockOptionColorfullTextView textTemp:mQiQuanDateTVs) {
        	textTemp.setTextColor(textColor);
        }
        
        for (StockOptionColorfullTextView textTemp:mQiQuanTypeTVs) {
        	textTemp.setTextColor(textColor);
        }

        ((TextView)mMenuView.findViewById(R.id.qqmc)).setTextColor(titleTestColor);
        ((TextView)mMenuView.findViewById(R.id.newest)).setTextColor(titleTestColor);
        ((TextView)mMenuView.findViewById(R.id.zhangdiefu)).setTextColor(titleTestColor);
        ((TextView)mMenuView.findViewById(R.id.yijialv)).setTextColor(titleTestColor);
        mMenuView.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.divider1).setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
        mMenuView.findViewById(R.id.divider2).setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
        mMenuView.findViewById(R.id.divider3).setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
        mMenuView.findViewById(R.id.divider4).setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
        mMenuView.findViewById(R.id.divider5).setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
        mMenuView.findViewById(R.id.divider6).setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
        mMenuView.findViewById(R.id.divider7).setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
        // List dividers are 1 pixel high in the theme's divider color, and pressed rows use the
        // themed selector.
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(context, R.color.list_divide_color)));
        listView.setDividerHeight(1);
        listView.setSelector(ThemeManager.getDrawableRes(context, R.drawable.list_item_pressed_bg));
        mImgClose.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.select_heyue_close));
	}

	@Override
	public void OnTextViewClick(int id) {
		
	}

	/**
     * 如果点击的是权权合约的关闭，则关闭dialog
     */
    public void onClick(View v) {
        // Only the close icon is handled; it records DISMISS_BY_CLICK_CLOSEICON before dismissing
        // so the dismiss handler reports that type.
        int viewId = v.getId();
        if (viewId == R.id.img_close) {
            mDismissType = QqhyPopWindowDismissListener.DISMISS_BY_CLICK_CLOSEICON;
            this.dismiss();
        }
    }

    /**
     * 点击合约具体的列表项
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
    	// The type is set before dismiss so the dismiss handler skips its own notification; the
    	// chosen contract is then built and passed to listClickLister.
    	mDismissType = QqhyPopWindowDismissListener.DISMISS_BY_CLICKLISTITEM;
        this.dismiss();
        // getItem returns the call or the put map of the row, depending on mRenGuRenGouType.
        HashMap<Integer, String> tempMap = (HashMap<Integer, String>) mAdapter.getItem(arg2);
        if (tempMap == null) {
            return;
        }
        // The info is built from fields 55 and 4, with fields 283, 148 and 34338 as its date, type
        // and market; a key absent from the map just gives null.
        String name = tempMap.get(55);//name信息
        String code = tempMap.get(4);//code信息
        EQStockOptionStockInfo instance = new EQStockOptionStockInfo(name, code);
        instance.setXqDate(tempMap.get(283));
        instance.setXqType(tempMap.get(148));
        instance.mMarket = tempMap.get(34338);
        if (listClickLister != null){
            listClickLister.onQqhyPopupWindowItemClick(instance);
        }
    }

    /**
     * 在滑动过程中，进行数据请求
     */
    @Override
    public void scrollOnChangeListen(int start, int end, int isRight) {
        // Empties the list at once so rows of the previous underlying are not shown while the new
        // reply is pending.
        clearData();
        if (mQiQuanListDataModel != null) {
            String[] values = mQiQuanListDataModel.getDataValues(4);
            // start indexes the strip entry to load, and its code comes from column 4 of the list
            // model; start 2 requests the third underlying's code. Nothing is requested before the
            // list reply has arrived.
            mQiQuanHeYueClient.request(values[start]);//按标的券代码进行请求
        }
    }

    /**
     * 获取当前标的券的位置
     * @param requestCode
     * @return 标的券的位置
     */
    public int getCurrentBiaoDiQuanPosition(String[] requestCode) {
        // Returns the first index whose code equals bdqFromJiaoyi.bdqCode; with codes
        // {"A","B","C"} and bdqCode "B" the result is 1, and with no match or no underlying it is
        // 0.
        int result = 0;
        if (bdqFromJiaoyi == null || requestCode == null) {
            return result;
        }
        for (int i = 0; i < requestCode.length; i++) {
            if (bdqFromJiaoyi.bdqCode.equals(requestCode[i])) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Nulling the model makes getCount return 0, so the list shows no rows until the next contract
     * reply.
     */
    private void clearData() {
        mRollerShaftTableModel = null;
        mXingQuanRiList = null;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Call when the window is done with: clears the list, then unregisters and nulls both clients.
     */
    public void onRemove() {
        clearData();
        
        if (mQiQuanHeYueClient != null) {
            mQiQuanHeYueClient.onRemove();
            mQiQuanHeYueClient = null;
        }

        if (mQiQuanListClient != null) {
            mQiQuanListClient.onRemove();
            mQiQuanListClient = null;
        }
    }

    /**
     * 设置日期数据
     */
    private void setQiQuanDateList() {
		// Writes the i-th expiry date, formatted, into the i-th date view; views past the list's
		// size keep their previous text.
		if (mXingQuanRiList != null) {
			int size = mXingQuanRiList.size();
			for (int i = 0; i < size; i++) {
				mQiQuanDateTVs[i].setText(formatDateString(mXingQuanRiList.get(i)));
			}
		}
    }
    
    /**
     * 将yyyyMMdd格式的期权行权日转换为yyyy/MM的形式
     * @param dateStr:期权行权日（例如：20160622）
     * @return yyyy/MM: 20160622  转换后为值：2016/06
     */
    private String formatDateString(String dateStr) {
    	// Only 8-character strings are reformatted; any other length, such as "201606", comes back
    	// unchanged.
    	String str=dateStr;
    	if(dateStr.length()==8){
    		str=dateStr.substring(0, 4)+"/"+dateStr.substring(4, 6);
    	}
    	return str;
    }
    
    /**
     * Refreshes only when a model is loaded; with no model the adapter already reports 0 rows.
     */
    private void setQiQuanHeYueListData() {
        if (mRollerShaftTableModel != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the list of underlyings as name and code columns and, on reply, selects one and
     * triggers the contract request.
     */
    class QiQuanListClient implements NetWorkClinet {
        /**
         * 权权合约的候选合约列表
         */
        public int[] IDS_QIQUANLIST = { 
                55, //名称，默认显示Name
                4,//代码，requestId
                };

        @Override
        public void receive(StuffBaseStruct arg0) {
            // Replies that are not tables are ignored; parsing and all updates for a table reply
            // run on the main looper.
            if (arg0 instanceof StuffTableStruct) {
                mHandler.post(new Runnable() {
                    public void run() {
                        mQiQuanListDataModel = parseReceiveData((StuffTableStruct) arg0);
                        // An empty reply leaves the strip as it was and sends no contract request.
                        if (mQiQuanListDataModel.values != null && mQiQuanListDataModel.values.length > 0) {
                            bdqScView.setList(mQiQuanListDataModel.getDataValues(55));
                            bdqScView.show();
                            String[] codes = mQiQuanListDataModel.getDataValues(4);
                            final int index = getCurrentBiaoDiQuanPosition(codes);
                            bdqScView.clickTextView(index);
                            // Column 1 is the code because IDS_QIQUANLIST lists 55 then 4, so this
                            // is the same code getDataValues(4) gave at index.
                            mQiQuanHeYueClient.request(mQiQuanListDataModel.values[index][1]);                            
                        }
                    }
                });
            }
        }

        @Override
        public void request() {

            // Asks for 20 rows starting at row 0, sorted on field 34818 with sortorder 1;
            // underlyings past the first 20 are not part of this reply.
            MiddlewareProxy.request(4001, 4001, getInstanceId(), "rowcount=20\nstartrow=0\nsortid=34818\nsortorder=1");
        }

        /**
         * Same fallback to id 0 on QueueFullException as the contract client.
         */
        private int getInstanceId() {
            int id = 0;
            try {
                id = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return id;
        }

        public void onRemove() {
            QueueManagement.remove(this);
        }

        /**
         * The grid has one row per reply row and one column per IDS_QIQUANLIST id, so 5 rows give
         * a 5 x 2 grid; a missing field leaves its column null.
         */
        public QiQuanListDataMode parseReceiveData(StuffTableStruct arg0) {
            int row = arg0.getRow();
            String[][] values = new String[row][IDS_QIQUANLIST.length];
            for (int i = 0; i < IDS_QIQUANLIST.length; i++) {
                int id = IDS_QIQUANLIST[i];
                String[] data = arg0.getData(id);
                if (data != null) {
                    for (int j = 0; j < row && j < data.length; j++) {
                        values[j][i] = data[j];
                    }
                }
            }
            QiQuanListDataMode model = new QiQuanListDataMode();
            // The ids are stored with the values so getDataValues can map a field id to its
            // column.
            model.ids = IDS_QIQUANLIST;
            model.values = values;
            return model;
        }
    }

    /**
     * 权权合约的数据模型
     *
     */
    class QiQuanListDataMode {
        /**
         * 权权合约的数据显示主键顺序
         */
        int[] ids;
        /**
         * 权权合约的数据显示值
         */
        String[][] values;

        /**
         * 获取权权合约的数据主键对应的数据列表
         * @param name
         * @return
         */
        public String[] getDataValues(int name) {
            // Linear search for the column of the given field id; with ids {55,4}, asking for 4
            // finds index 1. An unknown id returns null.
            int index = 0;
            for (index = 0; index < ids.length; index++) {
                if (name == ids[index]) {
                    break;
                }
            }
            if (index >= ids.length) {
                return null;
            }
            // Copies that column out, one entry per row, into a new array; the grid itself is not
            // changed.
            String[] tmpArray = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                tmpArray[i] = values[i][index];
            }
            return tmpArray;
        }
    }

    /**
     * 列表代理：权权合约的内容
     *
     */
    private class QqhyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count is the number of children under the current date index, and 0 with no
            // model, so the ListView never asks getItem or getView for a row when no model is
            // loaded.
            if (mRollerShaftTableModel != null) {
                return mRollerShaftTableModel.getChildCount(mQiQuanRiIndex);
            }
            else {
                return 0;
            }
        }

        @Override
        public Object getItem(int arg0) {
            // Each line model holds both a call and a put map; "C" picks the call map and anything
            // else the put map, matching getView.
            RollerShaftTableModel.RollerShaftTableLineDataModel tmpModel = mRollerShaftTableModel.getChildViewData(mQiQuanRiIndex, arg0);
            if ("C".equals(mRenGuRenGouType)) {
                return tmpModel.renGouData;
            }
            else {
                return tmpModel.renGuData;
            }
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            if (arg1 == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                // A row is inflated only when the ListView offers no recycled view; recycled rows
                // are refilled in full by setListItemDataView.
                arg1 = inflater.inflate(R.layout.view_stock_option_qqhy_item, null);
            }
            RollerShaftTableModel.RollerShaftTableLineDataModel tmpModel = mRollerShaftTableModel.getChildViewData(mQiQuanRiIndex, arg0);
            // Put data is the default and is replaced by call data when the type is "C".
            HashMap<Integer, String> dataMap = tmpModel.renGuData;
            HashMap<Integer, Integer> colorMap = tmpModel.renGuDataColor;
            if ("C".equals(mRenGuRenGouType)) {
                dataMap = tmpModel.renGouData;
                colorMap = tmpModel.renGouDataColor;
            }
            setListItemDataView(dataMap, colorMap, arg1);

            return arg1;
        }

        /**
         * 设置列表项的显示数据
         * @param dataMap
         * @param colorMap
         * @param view
         */
        private void setListItemDataView(HashMap<Integer, String> dataMap, HashMap<Integer, Integer> colorMap, View view) {
            TextView tv = null;
            int color = 0;
            // With data, the four cells show fields 55, 10, 34818 and 36008; the name cell takes
            // the theme's dark text color, the others the reply's color for that field as mapped
            // by HexinUtils.getTransformedColor.
            if (dataMap != null) {
                tv = (TextView) view.findViewById(R.id.result0);
                tv.setText(dataMap.get(55));//切换主题换色
                ThemeManager.setTextDarkColorIn(tv);

                color = HexinUtils.getTransformedColor(colorMap.get(10), context);
                tv = (TextView) view.findViewById(R.id.result1);
                tv.setText(dataMap.get(10));
                tv.setTextColor(color);

                color = HexinUtils.getTransformedColor(colorMap.get(34818), context);
                tv = (TextView) view.findViewById(R.id.result2);
                tv.setText(dataMap.get(34818));
                tv.setTextColor(color);

                color = HexinUtils.getTransformedColor(colorMap.get(36008), context);
                tv = (TextView) view.findViewById(R.id.result3);
                tv.setText(dataMap.get(36008));
                tv.setTextColor(color);
            }
            else {
                // Without data every cell shows mDefaultStr and keeps its earlier text color.
                tv = (TextView) view.findViewById(R.id.result0);
                tv.setText(mDefaultStr);

                tv = (TextView) view.findViewById(R.id.result1);
                tv.setText(mDefaultStr);

                tv = (TextView) view.findViewById(R.id.result2);
                tv.setText(mDefaultStr);

                tv = (TextView) view.findViewById(R.id.result3);
                tv.setText(mDefaultStr);
            }
        }
    }

    @Override
    public void onTexeViewClick(View v) {
        // Handles clicks on the date and type tabs; a click on the already remembered view returns
        // at once and changes nothing.
        int iPos = 0;
        int iSize = mQiQuanDateTVs.length;
        for (iPos = 0; iPos < iSize; iPos++) {
            if (v == mQiQuanDateTVs[iPos]) {
                if (mLastSelectDateTV == v || mLastSelectDateTV == null) {
                    return;
                }
                // The previous tab gets click(1) before the clicked one is remembered;
                // mQiQuanRiIndex then takes the tab's position, so tapping the third date tab sets
                // it to 2 and the list reloads that date's children.
                mLastSelectDateTV.click(1);
                mLastSelectDateTV = (StockOptionColorfullTextView) v;
                mQiQuanRiIndex = iPos;
                setQiQuanHeYueListData();
            }
        }

        iSize = mQiQuanTypeTVs.length;
        for (iPos = 0; iPos < iSize; iPos++) {
            if (v == mQiQuanTypeTVs[iPos]) {
                if (mLastSelectTypeTV == v || mLastSelectTypeTV == null) {
                    return;
                }
                
                mLastSelectTypeTV.click(1);
                mLastSelectTypeTV = (StockOptionColorfullTextView) v;
                // Position 0 is the call tab and sets "C", position 1 the put tab and sets "P";
                // getItem and getView read this type.
                if (iPos == 0) {
                    mRenGuRenGouType = "C";
                }
                else {
                    mRenGuRenGouType = "P";
                }

                setQiQuanHeYueListData();
            }
        }
    }
    /**
     * 通知当前窗口显示关闭
     * @param disMissType
     */
    public void notifyPopWindowDismiss(int disMissType) {
    	// Does nothing when no dismiss listener has been set.
    	if(mDismissListener != null){
    		mDismissListener.onPopWindowDismiss(disMissType);
    	}
    }
    /**
     * 设置权权合约popopWindowDismiss的监听器
     * @param dismissListener
     */
    public void setQqhyDismissListener(QqhyPopWindowDismissListener dismissListener) {
    	// Replaces any earlier listener; only one is held at a time.
    	mDismissListener = dismissListener;
    }
    
}
