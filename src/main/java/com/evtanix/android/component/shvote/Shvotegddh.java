/*
 * Shows a list with one row per meeting code, and tapping a row opens a detail frame with every
 * row that shares that code. After inflation, init wires the search button and reads the
 * wltpcx_to_wtcx property. If the user is logged in, it requests page 3840/22310. Otherwise it
 * posts a login toast through MyHandler and jumps to frame 2602. setTableData keeps every row in
 * mtable and hands only the deduplicated rows to the adapter ta. onItemClick rebuilds gddhtable
 * from mtable, so it depends on setTableData having run first.
 */
package com.evtanix.android.component.shvote;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.MTabLinearLayout;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Shvotegddh extends MTabLinearLayout implements View.OnClickListener{
	public static final int HANDLER_LOGIN_FIRST = 2;
	public static final int UPDATE_TABLE_DATA = 1;
	/**
	 * Page id used with frame 3840 in req4Gddh.
	 */
	private final int QUERY_GDDH_PAGEID = 22310;
	/**
	 * The column ids below are passed to getData to read cells from a row.
	 */
	private final int CODENAMEKEY = 2103;
	private final int CODEKEY = 2102;
	private final int TITLEKEY = 2321;
	private final int DATEKEY = 2104;
	private final int ZHJYRKEY = 2305;
	private final int GDDHBM = 3001;
	private final int GQDJR = 2304;
	private MyHandler handler;
    private Button searchBtn;
    /**
     * mtable stays null until the first setTableData, while gddhtable is created here and reused
     * for every click.
     */
    private MTableAdapter.TableStruct mtable, gddhtable = new MTableAdapter.TableStruct();
    /**
     * Cached copy of the wltpcx_to_wtcx property. The value 10000 switches which frame the search
     * button opens.
     */
    private int iswtcx = 0;
    

	public Shvotegddh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void init() {
		searchBtn = (Button) findViewById(R.id.shvote_chaxun_btn);
		searchBtn.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue));
		searchBtn.setOnClickListener(this);

        // The property is read once at init, so a later change does not affect the button until
        // the view is inflated again.
        iswtcx = MiddlewareProxy.getFunctionManager().getProperty("wltpcx_to_wtcx", 0);
		// The handler must exist before req4Gddh, because the not-logged-in path calls
		// handler.sendMessage.
		handler = new MyHandler();
		req4Gddh();
	}

	@Override
	public void setTableData(MTableAdapter.TableStruct tableData) {
		try {
			// A fresh struct is needed because tableData.mItems is cleared further down, and
			// mtable must keep every row for onItemClick.
			this.mtable = new MTableAdapter.TableStruct();
			this.mtable.mHead = tableData.mHead;
			this.mtable.mItems.addAll(tableData.mItems);
			// gddhtable shares the header, so the detail frame gets the same columns.
			this.gddhtable.mHead = this.mtable.mHead;
			Set<String> set = new HashSet<String>();
			List<MTableAdapter.ItemStruct> filterList = new ArrayList<MTableAdapter.ItemStruct>();

			// keep only the first row of each meeting code
			for (int i = 0; i < tableData.mItems.size(); i++) {
				if (!set.contains(tableData.getData(i, GDDHBM))){
					filterList.add(tableData.mItems.get(i));
					set.add(tableData.getData(i, GDDHBM));
				}
			}
			// The caller's struct is changed in place, so it holds only the filtered rows
			// afterwards.
			tableData.mItems.clear();
			tableData.mItems.addAll(filterList);
			super.ta.setTableStruct(tableData);
			super.ta.replaceAll(tableData.mItems);
		} catch(Exception e) {
			Log.e("SHVOTE", "股东大会数据过滤出错");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the filtered list, so the code comes from there, and all matching rows
		// are then gathered from the full mtable. If row B is tapped, every B row is added in its
		// original order.
		String gddhbm = ta.mTable.getData(position, GDDHBM);
		gddhtable.mItems.clear();
		for (int i = 0; i < mtable.mItems.size(); i++) {
			// The null-aware comparison groups rows with no code together instead of throwing.
			if(gddhbm == null ? mtable.getData(i, GDDHBM) == null : gddhbm.equals(mtable.getData(i, GDDHBM))) {
				gddhtable.mItems.add(mtable.mItems.get(i));
			}
		}
    	EQGotoFrameAction action = new EQGotoFrameAction(0, 3842);
    	action.setParam(new EQGotoParam(0, gddhtable));
		MiddlewareProxy.executorAction(action);
	}

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.shvote_chaxun_btn) {
        	EQGotoFrameAction action = new EQGotoFrameAction(0, 3841);
        	
        	// With the property at 10000, frame 3884 is opened with a parameter instead of plain
        	// frame 3841.
        	if (iswtcx == 10000) {
                action = new EQGotoFrameAction(0, 3884);
                action.setParam(new EQGotoParam(5, 3840));
            }
            MiddlewareProxy.executorAction(action);
        }
    }

	@Override
	public void request() {
		
	}
	
	//查询股东大会页面
	private void req4Gddh() {
		
		// No request goes out without a login, so the list stays empty until the page is rebuilt.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
			return;
		}
		MiddlewareProxy.request(3840, QUERY_GDDH_PAGEID, getInstanceId(), null);
	}

	private void gotoWeituoLoginFirst() {
		// The toast goes through the handler, so it runs on the looper of the thread that called
		// init.
		Message message = new Message();
		message.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(message);
		EQGotoFrameAction audit = new EQGotoFrameAction(0, 2602);
		audit.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(audit);
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only HANDLER_LOGIN_FIRST produces visible output.
			switch (msg.what) {
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(getContext(), getContext().getResources().getString(
						R.string.login_first), 4000, 1)
						.show();
				break;
			case UPDATE_TABLE_DATA:
				boolean updateMainMenu = (msg.obj instanceof StuffTableStruct)?
						true:false;
			default:
				break;
			}
		}

	} 

	@Override
	public void handleTableDataReply(StuffTableStruct tableData) {
		super.handleTableDataReply(tableData);
	}

	@Override
	public void onPageFinishInflate() {
		// Setup waits until inflation finishes, so findViewById can find the search button.
		init();
	}

	@Override
	protected MTableAdapter initMTableAdapter(Context context) {
		// Row numbers are 1-based (position 0 shows "1"). The name and code columns are joined by
		// two spaces, and every text uses the dark color.
		return new MTableAdapter(getContext(), R.layout.shvote_chaxun_listitem) {
			protected void setValue(ViewHolder holder, ItemStruct itemData, int position) {
				holder.setText(R.id.order_num, String.valueOf(position + 1));
				holder.setTextColor(R.id.order_num, ThemeManager.getColor(Shvotegddh.this.getContext(), R.color.text_dark_color));
				holder.setText(R.id.code_and_name, mTable.getData(position, CODENAMEKEY) + "  " + mTable.getData(position, CODEKEY));
				holder.setTextColor(R.id.code_and_name, ThemeManager.getColor(Shvotegddh.this.getContext(), R.color.text_dark_color));
				holder.setText(R.id.vote_title, mTable.getData(position, TITLEKEY));
				holder.setTextColor(R.id.vote_title, ThemeManager.getColor(Shvotegddh.this.getContext(), R.color.text_dark_color));
				holder.setText(R.id.vote_date, "股东大会召开日: " + mTable.getData(position, DATEKEY));
				holder.setTextColor(R.id.vote_date, ThemeManager.getColor(Shvotegddh.this.getContext(), R.color.text_dark_color));
			}
		};
	}

	@Override
	public void initRequest() {
		
	}

}
