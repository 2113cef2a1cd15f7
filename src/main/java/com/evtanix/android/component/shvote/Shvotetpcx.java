/*
 * Lists one row per meeting code, and tapping a row opens frame 3843 with every row for that code.
 * It works like the meeting list, with a date-range dropdown added. Tapping date_picker opens a
 * popup of the DATERANGE labels. The first three choices hide Date2Select and pass a begin and end
 * date to requestByDate. The fourth shows Date2Select, whose onQueryDateClick then supplies the
 * range. init hides the picker when the shvote_ytp_support_timepicker property equals 10000, and
 * it sends the initial list request or the login redirect.
 */
package com.evtanix.android.component.shvote;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.Date2Select;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.MTabLinearLayout;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Shvotetpcx extends MTabLinearLayout implements HexinSpinnerExpandViewWeiTuo.IHexinSpinnerOnItemClickLister, View.OnClickListener, Date2Select.OnDateLister {
	public static final int HANDLER_LOGIN_FIRST = 2;
	/**
	 * The order must match the keyIndex cases in onHexinSpinnerItemClick (today, past week, past
	 * month, custom), since the chosen index also picks the label shown.
	 */
	private String[] DATERANGE = new String[]{"今天","近一周","近一个月","自定义"};
	private RelativeLayout datepicker;
	private Date2Select date2select;
	private TextView datepaickTv;
	private HexinSpinnerExpandViewWeiTuo hexinSpinnerExpandView;
	private PopupWindow popupWindow;
	private final int QUERY_TYP_PAGEID = 22311;
	private final int CODENAMEKEY = 2103;
	private final int CODEKEY = 2102;
	private final int TITLEKEY = 2321;
	private final int GDDHBM = 3001;
	private final int DATEKEY = 2104;
	private Shvotetpcx.MyHandler handler;
	/**
	 * mtable holds all rows of the last reply and is null before the first one. gddhtable is
	 * refilled on each row click.
	 */
	private MTableAdapter.TableStruct mtable, gddhtable = new MTableAdapter.TableStruct();

	public Shvotetpcx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void init() {
		datepicker = (RelativeLayout)findViewById(R.id.date_picker);
		datepicker.setOnClickListener(this);
		
		// With the property at 10000, the picker and its divider are hidden. The click listener
		// stays attached but cannot be reached.
		if (MiddlewareProxy.getFunctionManager().getProperty("shvote_ytp_support_timepicker", 0) == 10000) {
			datepicker.setVisibility(View.GONE);
			findViewById(R.id.divider_view).setVisibility(View.GONE);
		}
		datepaickTv = (TextView)findViewById(R.id.date_picker_text);
		date2select = (Date2Select)findViewById(R.id.date_select);
		handler = new MyHandler();
		req4YtpList();
	}
	
	/**
	 * A new popup and spinner list are built on every click, and popupWindow always points to the
	 * latest one, which the item callback dismisses.
	 */
	private void showPopWindow() {
        hexinSpinnerExpandView = (HexinSpinnerExpandViewWeiTuo)LayoutInflater.from(getContext()).inflate(
                R.layout.component_weituo_spinner_expand_list, null);
        hexinSpinnerExpandView.setAdapter(getContext(), DATERANGE, 1, this);
        popupWindow = new PopupWindow(datepicker);
        // The popup width is copied from the picker, so the dropdown lines up under it.
        popupWindow.setWidth(datepicker.getWidth());
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable plus outside-touchable lets a tap outside the popup close it.
        // Focusable lets it take key events such as back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(hexinSpinnerExpandView);
        popupWindow.showAsDropDown(datepicker, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.date_picker) {
			showPopWindow();
		}
	}

	@Override
	public void setTableData(MTableAdapter.TableStruct tableData) {
		try {
			// mtable gets its own item list, because tableData.mItems is replaced below by the
			// filtered rows.
			this.mtable = new MTableAdapter.TableStruct();
			this.mtable.mHead = tableData.mHead;
			this.mtable.mItems.addAll(tableData.mItems);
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
			// tableData is changed in place and then given to the adapter along with its items.
			tableData.mItems.clear();
			tableData.mItems.addAll(filterList);
			ta.setTableStruct(tableData);
			ta.replaceAll(tableData.mItems);
		} catch(Exception e) {
			Log.e("SHVOTE", "股东大会数据过滤出错");
		}

	}

	@Override
	public void onHexinSpinnerItemClick(
			AdapterView<?> viewStr, LinearLayout view, int keyIndex, long id,
			int key) {
		// keyIndex must be 0–3, because it also indexes DATERANGE after the switch. Cases 1 and 2
		// pass offsets of 7 and 30 with today as the end date. Case 0 uses today for both ends.
		switch (keyIndex) {
			case 0:
				date2select.setVisibility(View.GONE);
				requestByDate(EQUtils.getDateToString(), EQUtils.getDateToString());
				break;
			case 1:
				date2select.setVisibility(View.GONE);
				requestByDate(EQUtils.getDateDistanceToString(7, false), EQUtils.getDateToString());
				break;
			case 2:
				date2select.setVisibility(View.GONE);
				requestByDate(EQUtils.getDateDistanceToString(30, false), EQUtils.getDateToString());
				break;
			// The custom choice sends no request here. The range arrives later through
			// onQueryDateClick.
			case 3:
				date2select.setVisibility(View.VISIBLE);
				break;
		}
		datepaickTv.setText(DATERANGE[keyIndex]);
		// Closes the popup built by the most recent showPopWindow.
		popupWindow.dismiss();
	}

	@Override
	public void onQueryDateClick(String begin, String end) {
		requestByDate(begin, end);
	}

	@Override
	protected MTableAdapter initMTableAdapter(Context context) {
		// Row numbering, column joining and colors match the meeting list, but the date label
		// reads as the vote date.
		return new MTableAdapter(getContext(), R.layout.shvote_chaxun_listitem) {
			protected void setValue(ViewHolder holder, ItemStruct itemData, int position) {
				holder.setText(R.id.order_num, String.valueOf(position + 1));
				holder.setText(R.id.code_and_name, mTable.getData(position, CODENAMEKEY) + "  " + mTable.getData(position, CODEKEY));
				holder.setText(R.id.vote_title, mTable.getData(position, TITLEKEY));
				holder.setText(R.id.vote_date, "投票日期: " + mTable.getData(position, DATEKEY));
				holder.setTextColor(R.id.order_num, ThemeManager.getColor(Shvotetpcx.this.getContext(), R.color.text_dark_color));
				holder.setTextColor(R.id.code_and_name, ThemeManager.getColor(Shvotetpcx.this.getContext(), R.color.text_dark_color));
				holder.setTextColor(R.id.vote_title, ThemeManager.getColor(Shvotetpcx.this.getContext(), R.color.text_dark_color));
				holder.setTextColor(R.id.vote_date, ThemeManager.getColor(Shvotetpcx.this.getContext(), R.color.text_dark_color));
			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// TextUtils.equals counts two nulls as equal, so rows without a code are grouped together.
		String gddhbm = ta.mTable.getData(position, GDDHBM);
		gddhtable.mItems.clear();
		for (int i = 0; i < mtable.mItems.size(); i++) {
			if(TextUtils.equals(mtable.getData(i, GDDHBM), gddhbm)) {
				gddhtable.mItems.add(mtable.mItems.get(i));
			}
		}
    	EQGotoFrameAction action = new EQGotoFrameAction(0, 3843);
    	action.setParam(new EQGotoParam(0, gddhtable));
		MiddlewareProxy.executorAction(action);
	}
	
	private void req4YtpList() {
		// Without a login, the user is redirected and no list request is sent.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
			return;
		}
		MiddlewareProxy.request(3841, QUERY_TYP_PAGEID, getInstanceId(), null);
	}

	private void requestByDate(String begin, String end) {
		System.out.println(begin + " " + end);
		return;
	}

	private void gotoWeituoLoginFirst() {
		// The toast is posted to the handler, and then frame 2602 is opened.
		Message message = new Message();
		message.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(message);
		EQGotoFrameAction audit = new EQGotoFrameAction(0, 2602);
		audit.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(audit);
	}

	/**
	 * Only the login prompt message is handled, and all other message codes are ignored.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(getContext(), getContext().getResources().getString(
						R.string.login_first), 4000, 1)
						.show();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onPageFinishInflate() {
		init();
	}

	/**
	 * These request hooks do nothing. The only list request comes from init through req4YtpList.
	 */
	@Override
	public void request() {
		
	}

	@Override
	public void initRequest() {
		
	}
	
    /**
     * The lifecycle callbacks from here down take no action, so no state is reset when the page
     * goes to the background or is removed.
     */
    @Override
	public void onForeground() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onRemove() {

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

	/**
	 * This always reports 0, whatever command is passed.
	 */
	@Override
	public int OnNotifyProcess(String command) {
		return 0;
	}

	@Override
	public void onBackground() {
	}

}
