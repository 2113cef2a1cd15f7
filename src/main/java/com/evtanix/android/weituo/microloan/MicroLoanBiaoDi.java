/*
 * Queries the securities eligible for margin financing, one variant at a time, and lists the
 * results in a pageable table. The variant is stored in biaoDiType; parseRuntimeParam sets it from
 * an Integer parameter, and it is then turned into a reqctrl prefix that the full request, the
 * code search and the paging requests all send. getTitleStruct names the three known variants and
 * returns no title for any other. Only a tip whose caption marks the session as expired is acted
 * on.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.DragableListViewItemExt;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import unnamed.BiaoDiCodeWatcher;
import unnamed.BiaoDiDialogConfirmListener;
import unnamed.BiaoDiSessionExpiredTask;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.TitleBarViewFactory;

// 融资融券标的查询
public class MicroLoanBiaoDi extends WeiTuoColumnDragableTable implements
		View.OnClickListener, ComponentContainer {

	private String noDataTip;
	private EditText codeEdit;
	private RelativeLayout searchBar;
	private LinearLayout searchArea;
	/**
	 * The default 3415 matches none of the three known variants, so until parseRuntimeParam
	 * supplies 1000, 1001 or 1002, the page has no title and request leaves requestParam
	 * unchanged.
	 */
	private int biaoDiType = 3415;
	private boolean pendingRequest = false;
	/**
	 * Recorded by handleTableData from the search field's text when each table reply arrives.
	 */
	private boolean hasInput = false;
	/**
	 * The reqctrl prefix that request and requestMoreDataIfNeeded write; onClick appends the
	 * search controls to it.
	 */
	public String requestParam;

    public static EditText getCodeEdit(MicroLoanBiaoDi microLoanBiaoDi) {
        return microLoanBiaoDi.codeEdit;
    }

    public static boolean setPendingRequest(MicroLoanBiaoDi microLoanBiaoDi, boolean isPendingRequest) {
        microLoanBiaoDi.pendingRequest = isPendingRequest;
        return isPendingRequest;
    }

    public static boolean isHasInput(MicroLoanBiaoDi microLoanBiaoDi) {
        return microLoanBiaoDi.hasInput;
    }

    public static boolean setHasInput(MicroLoanBiaoDi microLoanBiaoDi, boolean isHasInput) {
        microLoanBiaoDi.hasInput = isHasInput;
        return isHasInput;
    }

    public static boolean isPendingRequest(MicroLoanBiaoDi microLoanBiaoDi) {
        return microLoanBiaoDi.pendingRequest;
    }

    /**
     * Despite its name, it only takes focus away from the search field.
     */
    public static void refreshData(MicroLoanBiaoDi microLoanBiaoDi) {
        microLoanBiaoDi.clearCodeFocus();
    }

    public static Handler getHandler(MicroLoanBiaoDi microLoanBiaoDi) {
        return microLoanBiaoDi.uiHandler;
    }

    public MicroLoanBiaoDi(Context context) {
		super(context);
	}
	
	public MicroLoanBiaoDi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// applyTheme reads codeEdit, so it must run after initViews14 has looked the field up.
		initViews14();
		applyTheme();
	}
	
	@Override
	public void applyTheme() {
		int backgroundId = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_page_table_background);
		setBackgroundResource(backgroundId);
		int headerTextColor = ThemeManager.getColor(getContext(), R.color.cb_wt_theme);
		int headerHintColor = ThemeManager.getColor(getContext(), R.color.cb_wt_theme_hint_color);
		header = (DragableListViewItemExt) findViewById(R.id.header);
		header.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bg_wt_weituo_weituotable_head));
		codeEdit.setTextColor(headerTextColor);
		codeEdit.setHintTextColor(headerHintColor);
		codeEdit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bg_search));
	}
	
	private void initViews14() {
		noDataTip = getResources().getString(R.string.microloan_no_biaodizhengquan_data);
		searchArea = (LinearLayout) findViewById(R.id.search_content);
		searchArea.setOnClickListener(this);
		searchBar = (RelativeLayout) findViewById(R.id.wt_weituo_cx_search);
		// Function value 0 shows the search bar and 10000 hides it; any other value leaves the
		// visibility set by the layout.
		int flagc14 = MiddlewareProxy.getFunctionManager().getFunctionValue("micro_loan_search_biaodi", 0);
		if (flagc14 == 0) {
			searchBar.setVisibility(View.VISIBLE);
		} else if (flagc14 == 10000) {
			searchBar.setVisibility(View.GONE);
		}
		codeEdit = (EditText) findViewById(R.id.search_input);
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeEdit.setOnClickListener(this);
		codeEdit.addTextChangedListener(new BiaoDiCodeWatcher(this));
	}
	
	private void clearCodeFocus() {
		codeEdit.clearFocus();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_content) {
			clearCodeFocus();
			String searchKey = codeEdit.getText().toString();
			if (searchKey != null && !"".equals(searchKey)) {
				// The search sends the current prefix plus one control carrying the typed text. An
				// empty field sends nothing.
				String useFindContent = "\nctrlcount=1\nctrlid_0=36685\nctrlvalue_0=" + searchKey;
				MiddlewareProxy.request(3108, 
						21514, getInstanceId(), requestParam + useFindContent);
			}
		}
	}
                                

	@Override
	public void handleTipsMessage(StuffTextStruct resobj) {
		String title = resobj.getCaption();
		resobj.getContent();
		// Only the expired-session caption is handled; every other tip is ignored by this page.
		if (getResources().getString(R.string.expire_session).equals(title)) {
			post(new BiaoDiSessionExpiredTask(this, resobj));
		}

	}

	@Override
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			requestData();
			return;
		}
        // A type outside 1000 to 1002 keeps whatever requestParam held before.
        if (biaoDiType == 1000) {
            requestParam = "reqctrl=1000";
        } else if (biaoDiType == 1001) {
            requestParam = "reqctrl=1001";
        } else if (biaoDiType == 1002) {
            requestParam = "reqctrl=1002";
        }
        MiddlewareProxy.request(3108, 21514,	
				getInstanceId(), requestParam);
	}

	@Override
	public void handleTableData(StuffTableStruct data) {
		String inputText = codeEdit.getText().toString();
		if (inputText != null && !"".equals(inputText)) {
			// The flag reflects the search text at the moment the reply arrives, before the
			// superclass handles the table.
			hasInput = true;
		} else {
			hasInput = false;
		}
		super.handleTableData(data);
	}

	public void showRetMsgDialog(String msg, int requestid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		String text = getResources().getString(R.string.remind);
		// The confirm listener receives the page, but requestid is not passed to it.
		builder.setTitle(text).setMessage(msg)
				.setPositiveButton("确定", new BiaoDiDialogConfirmListener(this)).create()
				.show();
	}

	@Override
	public String getNoDataTipStr() {
		return noDataTip;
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
	public void parseRuntimeParam(EQParam data) {
		// Only value type 5 carrying an Integer changes the variant; anything else is ignored.
		if (data != null && data.getValueType() == 5) {
			Object obj = data.getValue();
			if (obj instanceof Integer) {
				biaoDiType = ((Integer) obj).intValue();
			}
		}

	}
	@Override
	public TitleBarStruct getTitleStruct() {
		String title = "";
		switch (biaoDiType) {
			case 1000:
				title = "融资可用标的证券查询";
				break;
			case 1001:
				title = "融资可取标的证券查询";
				break;
			case 1002:
				title = "融资打新标的证券查询";
				break;
			default:
				return null;
		}
		TitleBarStruct titleStruct = new TitleBarStruct();
		TextView titleView = (TextView) TitleBarViewFactory.createTextView(getContext(),
				title);
		titleStruct.setMiddleView(titleView);
		return titleStruct;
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
	public void requestMoreDataIfNeeded() {
		if (this.model != null) {
			int firstPos = listview.getFirstVisiblePosition();
			int lastPos = listview.getLastVisiblePosition();
			int dataStartPos = this.model.scrollPos;
			// No request is made when the first visible row is inside the loaded window and either
			// the last visible row is too, or the model has no rows.
			if (firstPos >= dataStartPos && (lastPos < dataStartPos + this.model.rows || this.model.rows <= 0)) {
				return;
			}
			this.isTouching = true;
			if (biaoDiType == 1000) {
				requestParam = "reqctrl=1000";
			} else if (biaoDiType == 1001) {
				requestParam = "reqctrl=1001";
			} else if (biaoDiType == 1002) {
				requestParam = "reqctrl=1002";
			}else {
				requestParam = "";
			}
			// The window starts 12 rows above the first visible row, clamped at 0, and the count
			// is max(span + 24, 20). For example, visible rows 30 to 40 give start 18 and count
			// 34.
			int maxCount = 20;
			int startIndex = Math.max(firstPos - (maxCount*3)/5, 0);
			maxCount = Math.max(lastPos - firstPos + maxCount*6/5, maxCount);
			String pagingParam = requestParam + (requestParam.length() > 0 ? "\n" : "")
					+ "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=" + startIndex + "\nctrlid_1=36695\nctrlvalue_1=" + maxCount;
			MiddlewareProxy.request(3108, 
					21514, getInstanceId(), pagingParam);
		}
	}
}
