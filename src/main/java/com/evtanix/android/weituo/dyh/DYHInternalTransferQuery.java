/*
 * Lets the user pick a date range and an account index, builds a control-text request from them
 * and sends it through MiddlewareProxy, while the list itself lives in the TransferDataCallback
 * set by the container. Request ids are chosen in onFinishInflate and may be replaced by
 * parseRuntimeParam and setPageId, which also pick the title and hide the date and account
 * controls for some feature values. Replies arrive in receive: the account list goes to the
 * spinner, text replies go through QueryHandler to dialogs, and table replies are posted to an
 * updater. The data callback must be set before the query button is pressed, since onClick calls
 * it directly.
 */
package com.evtanix.android.weituo.dyh;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.HexinSpinnerView;
import com.evtanix.android.weituo.view.WTTimeSetView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.DialogFactory;
import unnamed.InternalTransferQueryRefresher;
import unnamed.InternalTransferQueryDataUpdater;
import unnamed.InternalTransferQueryCancelListener;
import unnamed.InternalTransferQueryConfirmListener;
import unnamed.InternalTransferQueryCloseListener;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;

/**
 * 内部转帐查询
 */
public class DYHInternalTransferQuery extends LinearLayout implements View.OnClickListener,Component ,
        ComponentContainer,NetWorkClinet,HexinSpinnerExpandView.SpinnerExpandListener{


    /**
     * Frame id for every request; starts at 2907 or 2621, and parseRuntimeParam may replace it
     * with the runtime value, which then also picks the header layout in setListHead.
     */
    private int requestId;
    
    /**
     * Page id used only by request() for the first load, which is sent without dates or filters.
     */
    private int requestIdAlt;
    
    /**
     * Page id used by onClick when the range is not today only; stays 0 until onFinishInflate or
     * setPageId assigns it.
     */
    private int secondaryRequestId;

    /**
     * Spinner id passed to updateSpinner and matched in onItemClick to tell this spinner's
     * selections apart.
     */
    public static final int ACCOUNT_TEXT = 0;



    /**
     * Account lines from control 36714; replaced only when the reply's first line is non-empty, so
     * index 0 can be read by resetSpinnerText.
     */
    private String[] spinnerItems;



    private Button queryButton;
    private LinearLayout listContainer;
    private WTTimeSetView timeSetView;
    private HexinSpinnerView accountSpinner;

    /**
     * Today's date as yyyyMMdd; onClick compares picker strings with it as text, which follows
     * date order as long as the picker returns the same fixed-width form.
     */
    private String todayDate;
    private String beginDate = null;
    private String endDate = null;
    private QueryHandler queryHandler;
    /**
     * Account position chosen in the spinner, sent as control 36717; 0 until a choice is made or
     * resetSpinnerText runs.
     */
    private int selectedIndex;
    /**
     * Last id from InstanceIdManager; -1 means none is held, and onRemove releases it only when
     * one is set.
     */
    private int instanceId = -1;


    
    private DYHInternalTransferContainer.TransferDataCallback dataBackListener;

    /**
     * Control ids read from control replies in receive; each id gets its own case there.
     */
    private static final int[] queryFunctionIds = {
    		36714,
    };



    /**
     * Title chosen by setPageId; stays null if the runtime value is not 2907, 2908 or 2910.
     */
    private String titleText;

    public DYHInternalTransferQuery(Context context) {
        super(context);
    }

    public DYHInternalTransferQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
		timeSetView = (WTTimeSetView) findViewById(2131561156);
		listContainer = (LinearLayout) findViewById(2131561158);
		queryButton = (Button) findViewById(2131561157);
		queryButton.setOnClickListener(this);
		accountSpinner = (HexinSpinnerView) findViewById(2131560982);
		accountSpinner.setOnClickListener(this);
		requestId= 2907;
		requestIdAlt= 20014;
		// A value of 10000 switches to frame 2621 with page 20120 for both the first load and
		// dated queries, and hides the account choice.
		boolean showQsdm =MiddlewareProxy.getFunctionManager().getFunctionValue(
				"is_yzzz_lscx", 0)==10000;
		if (showQsdm) {
			requestId =2621;
			requestIdAlt =20120;
			secondaryRequestId =20120;
			accountSpinner.setVisibility(View.GONE);
		}
        // Today's date must be set before any click, as onClick and getRequestText compare against
        // it.
        initDate();
        // Created here, on the thread inflating the view, so messages sent from receive are
        // handled on that thread's looper.
        queryHandler = new QueryHandler();
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), 2131493659));
        queryButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838495));
    }

    @Override
    public void onClick(View v) {
    	if (v == queryButton) {
    		beginDate = timeSetView.getBeginTime();
    		endDate = timeSetView.getEndTime();
    		// Only ranges with begin not after end and both ends not after today reach a request;
    		// the other two cases show a dialog.
    		if (beginDate.compareTo(endDate) > 0) {
    			showMessageDialog(null, "起始日期不能大于截至日期");
    		} else if (beginDate.compareTo(todayDate) <= 0
    				&& endDate.compareTo(todayDate) <= 0) {
    			if (beginDate.compareTo(endDate) <= 0) {
    				// Clears the list before the new reply arrives, then hands the range to the
    				// callback so its own paging requests use the same dates.
    				dataBackListener.notifyRequest();
    				dataBackListener.setDate(timeSetView.getBeginTime(),
    						timeSetView.getEndTime());
    				// A today-only range goes to the callback's own page id with empty date
    				// values; any other range goes to secondaryRequestId.
    				if (todayDate.equals(beginDate)
    						&& todayDate.equals(endDate)) {
    					MiddlewareProxy.request(requestId ,
    							dataBackListener.getPageId(), instanceId,
    							getRequestText());
    				} else {
    					MiddlewareProxy.request(requestId,secondaryRequestId,
    							instanceId, getRequestText());
    				}
    			}
    		} else {
    			showMessageDialog(null, "查询日期大于当前日期");
    		}
    	} else if (v == accountSpinner) {
    		// Opens the spinner list; selections come back through onItemClick.
    		accountSpinner.updateSpinner(spinnerItems, ACCOUNT_TEXT, this);
    	}
    }

    @Override
    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String step) {
            return 0;

    }

    /**
     * Builds five id/value controls separated by CRLF: 3619 begin, 3620 end, 36717 account index,
     * 36722 start row 0 and 36723 row count 20.
     */
    private String getRequestText() {
        StringBuilder builder = new StringBuilder();
        // A query for today only is sent without dates
        if (todayDate.equals(timeSetView.getBeginTime()) && todayDate.equals(timeSetView.getEndTime())) {
            builder.append("ctrlcount=5\r\n")
                    .append("ctrlid_0=" + 3619 + "\r\n").append(
                    "ctrlvalue_0=" + "\r\n")
                    .append("ctrlid_1=" + 3620 + "\r\n").append(
                    "ctrlvalue_1=");
        } else {
            builder.append("ctrlcount=5\r\n")
                    .append("ctrlid_0=" + 3619 + "\r\n").append(
                    "ctrlvalue_0=" + timeSetView.getBeginTime() + "\r\n")
                    .append("ctrlid_1=" + 3620 + "\r\n").append(
                    "ctrlvalue_1=" + timeSetView.getEndTime());
        }

        // Starts with a CRLF because both branches above end without one after ctrlvalue_1; with
        // account index 2 this appends ctrlvalue_2=2 and ends with ctrlvalue_4=20.
        builder.append("\r\nctrlid_2=" + 36717 + "\r\n")
                .append("ctrlvalue_2=" + selectedIndex + "\r\n")
                .append("ctrlid_3=" + 36722 + "\r\n")
                .append("ctrlvalue_3=" + 0 + "\r\n")
                .append("ctrlid_4=" + 36723 + "\r\n")
                .append("ctrlvalue_4=" + 20);
        return builder.toString();
    }

    @Override
    public void onBackground() {
    	// Saves the picker range into the callback so it keeps the current dates while this page
    	// is hidden.
    	dataBackListener.setDate(timeSetView.getBeginTime(),
				timeSetView.getEndTime());
    }

    @Override
    public void onForeground() {
    	// Rebuilds the list header each time the page returns, chosen by the current frame id.
    	setListHead(requestId);
    }

    @Override
    public void onRemove() {
    	// Detaches the callback, releases any held instance id and drops the handler.
    	removeDataBackListener();
        if (instanceId != -1) {
            InstanceIdManager.removeClientByInstance(instanceId);
        }
        queryHandler = null;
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
    public void parseRuntimeParam(EQParam runtimeParam) {
    	// Shows the account spinner again even if onFinishInflate hid it; setPageId may hide it
    	// again for some ids.
    	accountSpinner.setVisibility(View.VISIBLE);
        // Only value type 5 carries a frame id, either as an Integer or as a menu item's type.
        if (runtimeParam.getValueType() == 5) {
            if (runtimeParam.getValue() instanceof Integer) {
                requestId = (int) runtimeParam.getValue();
            } else if (runtimeParam.getValue() instanceof MenuListViewWeituo.MenuItemData){
                requestId = ((MenuListViewWeituo.MenuItemData)runtimeParam.getValue()).type;
            }
            setPageId(requestId);
        }
    }
	public void setDataBackListener(DYHInternalTransferContainer.TransferDataCallback dataBackListener) {
		this.dataBackListener = dataBackListener;
	}

	public void removeDataBackListener() {
		dataBackListener = null;
	}

    @Override
    public void receive(final StuffBaseStruct networkMessage) {
        if (networkMessage instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrlDataReply = (StuffCtrlStruct) networkMessage;
            for (int i = 0, N = queryFunctionIds.length; i < N; i++) {
                String res = ctrlDataReply.getCtrlContent(queryFunctionIds[i]);
                if (res == null) {
                    continue;
                }
                String[] items = res.split("\n");
                if (items == null || items.length < 1) {
                    continue;
                }
                // Skips replies whose first line is empty or the literal null, so spinnerItems
                // never holds a list without a usable first entry.
                if (items[0] == null || "".equals(items[0]) || "null".equals(items[0])) continue;
                switch (queryFunctionIds[i]) {
                case 36714:
                    spinnerItems = items.clone();
                    // The refresh is posted, so the spinner update runs on the view's thread after
                    // this call returns.
                    post(new InternalTransferQueryRefresher(this));
                    break;
                default:
                    break;
                }
            }
        } else if (networkMessage instanceof StuffTextStruct) {
            StuffTextStruct errorResponse = (StuffTextStruct) networkMessage;
            // Text replies go through QueryHandler with what 1 so the dialog is shown on the
            // handler's thread.
            Message msg = new Message();
            errorResponse.getId();
            msg.what = 1;
            msg.obj = errorResponse;
            queryHandler.sendMessage(msg);
        } else if (networkMessage instanceof StuffTableStruct) {
            // Table data is posted to the view's thread together with the reply.
            post(new InternalTransferQueryDataUpdater(this, networkMessage));
        }
    }

	@Override
	public void request() {
		// 请求第一个
		int id = getInstanceid();
		if (id == -1) {
			return;
		}
		// First load: empty control text, no dates or filters, sent to requestIdAlt.
		MiddlewareProxy.request(requestId,
				requestIdAlt, id, "");
	}

	/**
	 * The argument is the frame id; for 2907, 2908 and 2910 it sets both page ids and the title,
	 * and other ids leave them unchanged.
	 */
	private void setPageId(int valueType) {
		int tag =MiddlewareProxy.getFunctionManager().getFunctionValue(
				"is_gzzq", 0);
		String qsid = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
		switch (valueType) {
			case 2910:
				requestIdAlt =20018;
				secondaryRequestId =20020;
				titleText = getResources().getString(2131166095);
				// For 2910 a non-zero is_gzzq hides the date picker, query button and account
				// spinner.
				if (tag!=0) {
					timeSetView.setVisibility(View.GONE);
					queryButton.setVisibility(View.GONE);
					accountSpinner.setVisibility(View.GONE);
				}
				break;
			case 2908:
				requestIdAlt = 20016;
				secondaryRequestId=20017;
				titleText = getResources().getString(2131166097);
				break;
			case 2907:
				requestIdAlt = 20014;
				secondaryRequestId = 20015;	
				titleText = getResources().getString(2131166093);;
				// For 2907 the controls stay visible only when is_gzzq is 0 and qsid is not 166;
				// otherwise the code goes on to hide them.
				if (tag==0 && !"166".equals(qsid)) {
					break;
				}
				timeSetView.setVisibility(View.GONE);
				queryButton.setVisibility(View.GONE);
				accountSpinner.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

    /**
     * Called through resetSelection; needs spinnerItems to have been filled by receive.
     */
    private void resetSpinnerText() {
        selectedIndex = 0;
        accountSpinner.updateSpinnerText(spinnerItems[0]);
    }
    /**
     * Replaces any header with one inflated for 2910, 2908 or, for any other id, a default layout.
     */
    private void setListHead(int valueType){
    	View view=null;
    	switch (valueType) {
		case 2910:
			 view = LayoutInflater.from(getContext()).inflate(
					2130904594,null);
			break;
			
		case 2908:
			 view = LayoutInflater.from(getContext()).inflate(
					2130904592,null);
			break;
		default:
			 view = LayoutInflater.from(getContext()).inflate(
						2130904593,null);
			break;
		}
    	listContainer.removeAllViews();
    	listContainer.addView(view);
    }
    
    /**
     * Allocates a fresh id on every call. If the queue is full, -1 is returned and instanceId
     * keeps its previous value.
     */
    public int getInstanceid() {
        try {
            // The stored id is also the one onClick sends with, so a failed call leaves onClick
            // using the older id.
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
            return -1;
        }
        return instanceId;
    }

    private void showMessageDialog(String title, String message) {
        // An empty title falls back to a string resource; an empty message shows nothing.
        if (TextUtils.isEmpty(title)) title = getResources().getString(2131165241);
        if (!TextUtils.isEmpty(message)) {
            Dialog dialog = DialogFactory.createSingleButtonDialog(
                    getContext(),
                    title,
                    message,
                    getResources().getString(2131165209));
            // The single button is found by id in the dialog and given a listener holding this
            // view and the dialog.
            dialog.findViewById(2131559040).setOnClickListener(new InternalTransferQueryCancelListener(this, dialog));
            dialog.show();
        }
    }


    private void initDate() {
        Date date = new Date();
        // Formats with the device clock and default time zone, so today is the local date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        todayDate = sdf.format(date);
        beginDate = todayDate;
        endDate = todayDate;
        timeSetView.setQueryTime(0);
    }


    /**
     * Moves text replies from receive onto the looper this handler was created on; only what 1 is
     * handled.
     */
    class QueryHandler extends Handler {

        private QueryHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handleQueryResult((StuffTextStruct) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows nothing unless both caption and content are present; id 3045 gets a two-button dialog
     * with a fixed title and a separate listener per button, any other id a single-button dialog
     * with the reply's caption.
     */
    private void handleQueryResult(StuffTextStruct errorRes) {
        if (errorRes != null) {
            String title =errorRes.getCaption();
            String message = errorRes.getContent();
            if (title != null && message != null) {
            	if (errorRes.getId() == 3045) {
					Dialog dialog = DialogFactory.createTwoButtonDialog(
							getContext(),
							getResources().getString(2131165241),
							message,
							getResources().getString(2131165208),
							getResources().getString(2131165209));
					dialog.findViewById(2131559040).setOnClickListener(
							new InternalTransferQueryConfirmListener(this,
									dialog));
					dialog.findViewById(2131559036).setOnClickListener(
							new InternalTransferQueryCloseListener(this,
									dialog));
					dialog.show();
            	}else {
            		showMessageDialog(title, message);
            	}
            }
        }
    }

    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id, int spinnerId) {
		// The position is stored for getRequestText, and the spinner shows that line.
		if (spinnerId == ACCOUNT_TEXT) {
            selectedIndex = position;
            accountSpinner.updateSpinnerText(spinnerItems[position]);
            accountSpinner.dismissPop();
        }
	}

    @Override
    public TitleBarStruct getTitleStruct() {
        // The title is whatever setPageId stored, possibly null.
        TitleBarStruct pageViewConfig = new TitleBarStruct();
        pageViewConfig.setTitle(titleText);
        return pageViewConfig;
    }


    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    // Accessors for the page's data callback and spinner reset in package unnamed
    public static DYHInternalTransferContainer.TransferDataCallback getDataBackListener(DYHInternalTransferQuery query) {
        return query.dataBackListener;
    }

    public static void resetSelection(DYHInternalTransferQuery query) {
        query.resetSpinnerText();
    }
}
