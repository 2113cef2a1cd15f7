/*
 * Loan-contract list page that requests a table from frame 3110, page 21516, turns each reply row
 * into a Row object and shows four of its fields per list line. Replies arrive through receive().
 * Tables go to MessageHandler as message 1; it rebuilds rows in fillRows and posts the
 * empty-or-list view switch and a refresh. Text replies are posted as a runnable. Logged-out
 * requests instead show a waiting toast and open frame 2602. Helper runnables and listeners reach
 * private state through the static accessors, and message 3 carries a Row to frame 3441.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import unnamed.DqhtCCloseDialogListener;
import unnamed.DqhtCRefreshRunnable;
import unnamed.DqhtCSetDataRunnable;
import unnamed.DqhtCViewSwitchReverseRunnable;
import unnamed.DqhtCViewSwitchRunnable;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import unnamed.MicroloanItemClickListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.ToastWindow;

public class WeituoMicroloanDqhtC extends RelativeLayout 
        implements View.OnClickListener,Component,ComponentContainer,NetWorkClinet{
    private TextView emptyTipView;
    private ListView listView;
    private TextView titleView1;
    private TextView titleView2;
    private TextView titleView3;
    private TextView titleView4;
    private LinearLayout contentLayout;
    private RowAdapter rowAdapter;
    private Row[] rows;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this view; the what codes it acts on are 1, 2 and 3.
     */
    private Handler handler = new MessageHandler();
    /**
     * Column ids read from each table reply in fillRows. Every id here has a case in that switch,
     * and order does not matter because each id fills its own Row field.
     */
    private static final int[] fieldIds = new int[]{
        2031,2103,2703,2014,2043,
        2578,2102,2012,2577,2013,
        2042,2964,2965,2016,2017,
        2038,2037,2039,2333,2044,
        3863,2036,2041
    };

    // accessors used by the helper runnables and listeners
    public static ListView getListView(WeituoMicroloanDqhtC page) {
        return page.listView;
    }

    public static void openMessageDialog(WeituoMicroloanDqhtC page, String message) {
        page.showMessageDialog(message);
    }

    public static TextView getEmptyTipView(WeituoMicroloanDqhtC page) {
        return page.emptyTipView;
    }

    public static RowAdapter getRowAdapter(WeituoMicroloanDqhtC page) {
        return page.rowAdapter;
    }

    public static Handler getHandler(WeituoMicroloanDqhtC page) {
        return page.handler;
    }

	public WeituoMicroloanDqhtC(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public WeituoMicroloanDqhtC(Context context) {
		super(context);
	}
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }
	
	/**
	 * Must run before initTheme(), which uses contentLayout, the title views and listView without
	 * null checks. The adapter is created only once even if this runs again.
	 */
	private void bindViews(){
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        titleView1 = (TextView) findViewById(R.id.column_loan_name_title);
        titleView2 = (TextView) findViewById(R.id.column_loan_date_title);
        titleView3 = (TextView) findViewById(R.id.column_loan_limit_title);
        titleView4 = (TextView) findViewById(R.id.column_loan_status_title);

		emptyTipView = (TextView) findViewById(R.id.tips);
		listView = (ListView) findViewById(R.id.listview);
		if (rowAdapter == null) {
			rowAdapter = new RowAdapter();
		}
		if (listView != null) {
			listView.setAdapter(rowAdapter);
        }
    }

    /**
     * Called from onForeground(), so the colors, backgrounds, divider and selector are applied
     * again each time the page comes back.
     */
    public void initTheme() {
        this.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.dqht_cell_2));
        int titleTextColor = ThemeManager.getColor(getContext(),
                R.color.dqht_cell_2_title_textcolor);
        contentLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_dqht_l_bg));
        titleView1.setTextColor(titleTextColor);
        titleView2.setTextColor(titleTextColor);
        titleView3.setTextColor(titleTextColor);
        titleView4.setTextColor(titleTextColor);
        findViewById(R.id.v1).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.dqht_cell_2_2));
        findViewById(R.id.v2).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.dqht_cell_2_2));
        findViewById(R.id.v3).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.dqht_cell_2_2));
        listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.dqht_cell_2_2)));
        listView.setDividerHeight(1);
        listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_dqht_l_cell_selector));
    }
	@Override
	public void onClick(View v) {
	}
	@Override
	public void onPageFinishInflate() {
	}
	public int OnNotifyProcess(String strData) {
		return 0;
	}
	@Override
	public void onBackground() {
	}
	@Override
	public void onForeground() {
	    initTheme();
	}
	@Override
	public void onRemove() {
        // Gives back the id that getInstanceId() allocated for requests.
        InstanceIdManager.releaseInstanceId(this);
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
	public void parseRuntimeParam(EQParam param) {
		
	}	
	
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct config = new TitleBarStruct();
		config.setTitle(getContext().getResources().getString(R.string.microloan_dqht_title_c));
		return config;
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
	@Override
	public void receive(StuffBaseStruct dataMessage) {
        // Table data goes through the handler as message 1, so fillRows runs on the handler's
        // thread; a text reply is posted to this view's queue as a runnable.
        if (dataMessage instanceof StuffTableStruct) {

			StuffTableStruct stuffTableStruct = (StuffTableStruct) dataMessage;
	        Message message = Message.obtain();
	        message.what = 1;
	        message.obj = stuffTableStruct;
	        handler.sendMessage(message);
			
        } else if (dataMessage instanceof StuffTextStruct) {
        	StuffTextStruct errorResponse = (StuffTextStruct) dataMessage;
        	
            post(new DqhtCSetDataRunnable(this, errorResponse));
        }
	}
	@Override
	public void request() {
		// Logged out shows the waiting toast and opens frame 2602 through sendQuery(); logged in
		// asks frame 3110, page 21516 for the table with empty parameters.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			sendQuery();
		} else {
			MiddlewareProxy.request(3110,
					21516, getInstanceId(), "");
		}		
	}

	/**
	 * Message 2 queues the toast before the goto action for frame 2602 is executed, and the action
	 * is marked as not running in the UI thread.
	 */
	private void sendQuery(){
        Message tmesg = Message.obtain();
        tmesg.what = 2;
        handler.sendMessage(tmesg);

        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2602);
        actionRequest.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(actionRequest);
    }
	
	/**
	 * Replaces rows with a new array of count entries and fills it column by column. The view
	 * switch is posted first, but it is queued on the same handler whose message is being handled,
	 * so it runs only after this method returns. A column missing from the reply leaves that field
	 * null in every row, and each returned column array needs at least count entries. For example,
	 * 3 rows and no 2043 column give three Rows whose column2043 is null.
	 */
	private void fillRows(StuffTableStruct stuffTableStruct){
		final int count = stuffTableStruct.getRow();
		if(count==0){
		    handler.post(new DqhtCViewSwitchRunnable(this));
		}else{
		    handler.post(new DqhtCViewSwitchReverseRunnable(this));
		}
		rows = new Row[count];
		stuffTableStruct.getTableDataIds();
		for(int i=0;i<count;i++){
			rows[i] = new Row();
		}
		for(int i=0;i<fieldIds.length;i++){
		    String[] key = stuffTableStruct.getData(fieldIds[i]);
		    if(key == null){
		        continue;
		    }
	        for(int j=0;j<count;j++){
		        switch(fieldIds[i]){
		        case 2012:
		            rows[j].column2012 = key[j];
		            break;
		        case 2013:
		            rows[j].column2013 = key[j];
                    break;
		        case 2014:
		            rows[j].column2014 = key[j];
		            break;
		        case 2016:
                    rows[j].column2016 = key[j];
                    break;
		        case 2017:
                    rows[j].column2017 = key[j];
                    break;
		        case 2031:
		            rows[j].name = key[j];
                    break;
		        case 2036:
                    rows[j].column2036 = key[j];
                    break;
		        case 2037:
                    rows[j].column2037 = key[j];
                    break;
		        case 2038:
                    rows[j].column2038 = key[j];
                    break;
		        case 2039:
                    rows[j].column2039 = key[j];
                    break;
		        case 2041:
                    rows[j].column2041 = key[j];
                    break;
		        case 2042:
                    rows[j].column2042 = key[j];
                    break;
		        case 2043:
                    rows[j].column2043 = key[j];
                    break;
		        case 2044:
                    rows[j].column2044 = key[j];
                    break;
		        case 2102:
		            rows[j].column2102 = key[j];
		            break;
		        case 2103:
		            rows[j].amount = key[j];
		            break;
		        case 2333:
                    rows[j].column2333 = key[j];
                    break;
		        case 2577:
                    rows[j].column2577 = key[j];
                    break;
		        case 2578:
                    rows[j].column2578 = key[j];
                    break;
		        case 2703:
                    rows[j].column2703 = key[j];
                    break;
		        case 2964:
                    rows[j].column2964 = key[j];
                    break;
		        case 2965:
                    rows[j].column2965 = key[j];
                    break;
		        case 3863:
                    rows[j].column3863 = key[j];
                    break;
                default:
                    break;
		        }
		    }
		}
		// No refresh is posted for an empty reply; only the view switch runs.
		if(count>0){
			handler.post(new DqhtCRefreshRunnable(this));
		}
	}

	/**
	 * Keeps a row's four text views in the row view's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
	    private TextView nameView;
        private TextView amountView;
        private TextView dateView;
        private TextView statusView;
	    
        /**
         * The name, which gets a click listener in getView, is drawn purple, underlined and
         * anti-aliased; the other three use the title text color.
         */
        private void styleViews()
        {
            nameView.setTextColor(getResources().getColor(R.color.purple_1));
            nameView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            nameView.getPaint().setAntiAlias(true);
            amountView.setTextColor(getResources().getColor(R.color.dqht_cell_2_title_textcolor));
            dateView.setTextColor(getResources().getColor(R.color.dqht_cell_2_title_textcolor));
            statusView.setTextColor(getResources().getColor(R.color.dqht_cell_2_title_textcolor));
        }
	}
	
	public class RowAdapter extends BaseAdapter {

		/** The page this adapter fills (read by MicroloanItemClickListener). */
		public final WeituoMicroloanDqhtC microloan = WeituoMicroloanDqhtC.this;
		@Override
		public int getCount() {
		    // Zero until the first table reply sets rows.
		    return rows != null ? rows.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return rows[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new view is inflated and styled only when no recycled one is offered; otherwise
			// the holder is read back from its tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getContext(), R.layout.microloan_row, null);
				convertView.setBackgroundColor(getResources().getColor(R.color.dqht_cell_0));
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.loan_name);
				viewHolder.amountView = (TextView) convertView.findViewById(R.id.loan_limit);
				viewHolder.dateView = (TextView) convertView.findViewById(R.id.loan_date);
				viewHolder.statusView = (TextView) convertView.findViewById(R.id.loan_status);
				viewHolder.styleViews();
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final Row rowItem = rows[position];
			viewHolder.nameView.setText(rowItem.name);
			// A new listener on every bind ties a recycled view to the row now shown, not to the
			// row it held before.
			viewHolder.nameView.setOnClickListener(new MicroloanItemClickListener(this, rowItem));
			viewHolder.amountView.setText(rowItem.amount);
			// Date comes from column 2703 and status from column 2014; amount was filled from 2103
			// and name from 2031.
			viewHolder.dateView.setText(rowItem.column2703);
			viewHolder.statusView.setText(rowItem.column2014);
			return convertView;
		}

	}
	
	/**
	 * Holds one reply row as text. name and amount come from columns 2031 and 2103, each other
	 * field comes from the column whose id is in its name, and any column missing from the reply
	 * stays null.
	 */
	public class Row{
	    public String name;
	    public String amount;
		public String column2102;
		public String column2703;
		public String column2014;
		public String column2043;
		public String column2578;
		public String column2013;
		public String column2042;
		public String column2577;
		public String column2012;
		public String column2964;
		public String column2965;
		public String column2016;
		public String column2017;
		public String column2038;
		public String column2037;
		public String column2039;
		public String column2333;
		public String column2044;
		public String column3863;
		public String column2036;
		public String column2041;
		Row(){
		}
	}
	
	class MessageHandler extends Handler{
	    @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Message 1 carries a table reply from receive(); any other obj is ignored.
            case 1:
                if (msg.obj != null && msg.obj instanceof StuffTableStruct) {
                    StuffTableStruct stuff = (StuffTableStruct) msg.obj;
                    fillRows(stuff);
                }
                break;
            case 2:
            	// Message 2, sent by sendQuery(), shows the waiting text as a toast with duration
            	// 4000.
            	ToastWindow.makeToast(getContext(), getContext().getResources().getString(R.string.waiting_for_loan_info), 4000, 1).show();

                break;
            case 3:
                // Message 3 needs a Row in obj and opens frame 3441 with that Row as a type-5 goto
                // param.
                if (msg.obj != null && msg.obj instanceof Row) {
                    
                    Row row = (Row) msg.obj;
                    
                    EQGotoFrameAction request = new EQGotoFrameAction(0, 3441);
                    final EQGotoParam param = new EQGotoParam(5,
                            row);
                    request.setParam(param);
                    MiddlewareProxy.executorAction(request);
                }
                break;
            default:
                break;
            }
        }
	}

	/**
	 * Asks InstanceIdManager for an id for this page. If its queue is full, the stack trace is
	 * printed and -1 is returned, so the request goes out with -1.
	 */
	private int getInstanceId() {
        try {
            return InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return -1;
    }
	
    private void showMessageDialog(String message) {
        final Dialog commonDialog = DialogFactory
                .createSingleButtonDialog(getContext(), "提示", message, "确定");

        // btn_left is the dialog's single button; its listener receives both this page and the
        // dialog.
        final View b1 = commonDialog.findViewById(R.id.btn_left);
        b1.setOnClickListener(new DqhtCCloseDialogListener(this,commonDialog));

        commonDialog.show();
    }
}
