/*
 * Shows a cancellable-order list and handles cancellation through MiddlewareProxy: the list is
 * requested from frame 3303, page 22103, and tapping a row sends its index to page 22106. Text
 * replies with id 3000 jump to frame 2602, and id 3024 opens a confirmation whose OK sends an
 * empty request to frame 3307, page 22107. Any other text id shows a one-button notice, and
 * dismissing it for ids 3008 or 3009 reloads the list. Non-text replies go to the base class. The
 * refresh views are assigned only in getTitleStruct, and every reply stops their spin.
 */
package com.evtanix.android.weituo.component.hkustrade.hgstock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.WeituoDrwtQueryComponentBase;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoTitleBuilder;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoType;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

/**
 * Registers itself as its own row-click listener, so the base table's taps end up in onItemClick.
 */
public class WithDrawalsHG extends WeituoDrwtQueryComponentBase implements WeituoDrwtQueryComponentBase.OnComponentListItemClickListener,ComponentContainer{

	// 当前查询的FRAME_ID
	public static final int FRAME_ID = 3303;
	// 当前查询的PAGE_ID
	public static final int PAGE_ID = 22103;
	
	/**
	 * These three refresh fields stay null until getTitleStruct runs.
	 */
	private ImageView mRefreshBtn;
	private RotateAnimation mRefreshAnimation;
	private RelativeLayout mRefreshContainer;


	/**
	 * Row taps go to PAGEIDCLICK on this screen's frame, but confirmation goes to a separate
	 * frame/page pair.
	 */
	private static final int PAGEIDCLICK = 22106;
	private static final int PAGEIDWEITUOCONFIRM = 22107;
	private static final int FRAMEIDWEITUOCONFIRM = 3307;

	public WithDrawalsHG(Context context) {
		super(context);
		init();
	}

	public WithDrawalsHG(Context context, AttributeSet set) {
		super(context, set);
		init();
	}
	
	/**
	 * Both constructors call this, so the base-class DRWT ids always point request() and
	 * refreshRequest() at this screen's frame and page.
	 */
	private void init() {
		DRWT_FRAME_ID = FRAME_ID;
		DRWT_PAGE_ID = PAGE_ID;
		this.setOnComponentListItemClickListener(this);
	}

	@Override
	public void request() {
		MiddlewareProxy.request(DRWT_FRAME_ID, DRWT_PAGE_ID, getInstanceId(),
				getRequestText());
	}

	@Override
	protected String getRequestText() {
		StringBuilder requestText = new StringBuilder();
		// ctrlcount must equal the number of ctrlid/ctrlvalue pairs: three here, indexed 0 to 2.
		requestText.append("" +
				"ctrlcount=3\r\n" +
				"ctrlid_0=36694\r\n" + "ctrlvalue_0=0\r\n" +
				"ctrlid_1=36695\r\n" + "ctrlvalue_1=40\r\n" +
				"ctrlid_2=2109\r\n" + "ctrlvalue_2=gp_chedan\r\n");
		return requestText.toString();
	}

	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		// Runs before the type check, so the refresh spin stops for every reply, text or not.
		clearRefreshAnimation();
		if (stuffBaseStruct instanceof StuffTextStruct) {
			StuffTextStruct stuffTextStruct = (StuffTextStruct) stuffBaseStruct;
			int id = stuffTextStruct.getId();
			if (id != 3000) {
				if (id != 3024) {
					showDialog(stuffTextStruct.getCaption(), stuffTextStruct.getContent(),id);
				}else{
					showAlertDialog(stuffTextStruct);
				}

			}else {
				// Id 3000 leaves this screen for frame 2602 instead of showing any dialog.
				EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, 2602);
				eqGotoFrameAction.setRuningInUIThread(false);
				MiddlewareProxy.executorAction(eqGotoFrameAction);
			}
		} else {
			super.receive(stuffBaseStruct);
		}
	}
	private void showDialog(final String dialogTitle, final String dialogContent,final int type) {
		// Posting moves dialog creation onto the view's UI thread, since receive may arrive on
		// another thread.
		post(new Runnable() {
			public void run() {
				String btnText = getResources().getString(R.string.button_ok);
				final Dialog kcDialog = DialogFactory.getOneBtnDialog(getContext(), dialogTitle, dialogContent, btnText);					
				Button okBtn = (Button) kcDialog.findViewById(R.id.ok_btn);
				okBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (kcDialog != null) {
							kcDialog.dismiss();
						}
					}
				});		
				kcDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(final DialogInterface dialog) {
						// Only ids 3008 and 3009 reload on dismiss; other notices just close. Both
						// branches reload, and the single-row branch also notifies the adapter
						// once more.
						if(3008 == type||3009 == type){
							if (simpleListAdapter != null) {
								if (simpleListAdapter.getCount() > 1) {									
									refreshRequest();
								} else {									
									refreshRequest();
									updateLIstViewToNull();
								}
							}
						}
					}
				});
				kcDialog.show();
			}
		});
	}

	private void showAlertDialog(final StuffTextStruct textStruct) {
		// A null struct or null content skips the dialog, so nothing is confirmed.
		if (textStruct == null) {
			return;
		}
		post(new Runnable() {
			public void run() {
				String dialogContent = textStruct.getContent();
				if(dialogContent==null){
					return;
				}
				String okBtnText = getResources().getString(R.string.label_ok_key);
				String cancelBtnText = getResources().getString(R.string.button_cancel);
				final Dialog diaLog = DialogFactory.getTwoBtnDialog(getContext(),"撤单确认" ,dialogContent,cancelBtnText,okBtnText);
				Button okBtn = (Button) diaLog.findViewById(R.id.ok_btn);
				okBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(diaLog!=null){
							// The confirmation is sent before the dialog closes; its body is
							// empty, so the server side must already hold the order chosen by the
							// earlier row request.
							confirmRequest();
							diaLog.dismiss();
						}
					}
				});
				Button cancelBtn = (Button) diaLog.findViewById(R.id.cancel_btn);
				cancelBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(diaLog!=null){
							diaLog.dismiss();
						}
					}
				});
				diaLog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface di) {
					}
				});
				diaLog.show();
			}
		});
	}

	
	private void refreshRequest() {
		// Notifies the adapter first, then resends the same text that getRequestText builds.
		updateLIstViewToNull();
		StringBuilder requestText = new StringBuilder();
		requestText.append("" +
				"ctrlcount=3\r\n" +
				"ctrlid_0=36694\r\n" + "ctrlvalue_0=0\r\n" +
				"ctrlid_1=36695\r\n" + "ctrlvalue_1=40\r\n" +
				"ctrlid_2=2109\r\n" + "ctrlvalue_2=gp_chedan\r\n"
				);
		MiddlewareProxy.request(DRWT_FRAME_ID,DRWT_PAGE_ID, getInstanceId(), requestText.toString());
	}

	/**
	 * Only notifies the adapter; it does not remove any rows itself.
	 */
	private void updateLIstViewToNull() {
		simpleListAdapter.notifyDataSetChanged();
	}
	
	private void clearRefreshAnimation() {
		post(new Runnable() {
			
			@Override
			public void run() {
				if (mRefreshBtn != null) {
					mRefreshBtn.clearAnimation();
				}
			}
		});
	}

	private void confirmRequest(){
		MiddlewareProxy.request(FRAMEIDWEITUOCONFIRM, PAGEIDWEITUOCONFIRM, getInstanceId(), "");
	}

	@Override
	public void onItemClick(ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model, int index) {
		// isfastClick filters rapid repeat taps so one row is not sent twice.
		if(!isfastClick()){
			localRequest(index);
		}
	}
	
	protected void localRequest(int number){
		// For index 4 this builds "reqtype=196608\r\nkeydown=ok\r\nctrlcount=1\r\nindex=4\r\n",
		// sent to frame 3303, page 22106.
		String request = "reqtype=196608" + "\r\n" + "keydown=ok" + "\r\n" 
		+ "ctrlcount=1" + "\r\n" + "index="+number	+  "\r\n";
		MiddlewareProxy.request(DRWT_FRAME_ID ,PAGEIDCLICK,getInstanceId(), request);
	}
	
	@Override
	public boolean getBottomVisiable() {
		return true;
	}
	
	@Override
	public TitleBarStruct getTitleStruct() {
		WeituoTitleBuilder builder = new WeituoTitleBuilder();
		TitleBarStruct struct = builder.buildStructWithRefreshBtn(getContext(),
				WeituoType.HG);
		// 刷新按钮容器的tag
		mRefreshContainer = (RelativeLayout) struct.getRightView().findViewWithTag(
				3000);
		mRefreshContainer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing first restarts the spin on repeated taps; the spin starts only when the
				// network is available, but the refresh request is sent either way.
				mRefreshBtn.clearAnimation();
				if (HXNetworkManager.isAvaliable()) {
					mRefreshBtn.startAnimation(mRefreshAnimation);
				}
				refreshRequest();
			}
		});
		// 刷新按钮图标的tag
		mRefreshBtn = (ImageView) struct.getRightView().findViewWithTag(
				3001);
		// The click handler uses mRefreshBtn and mRefreshAnimation, which are assigned just below;
		// they are set before any tap can arrive.
		mRefreshAnimation = builder.getRefreshAnimation();
		return struct;
	}
	
	@Override
	public boolean onMenuItemSelected(MenuItem menuItem) {
		// Returning false leaves menu items unhandled here.
		return false;
	};

	/**
	 * Runtime parameters and container lifecycle events are ignored by this screen.
	 */
	@Override
	public void parseRuntimeParam(EQParam eQParam) {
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
}
