/*
 * Lets the user turn a stock-apply reminder on or off and pick its hour and minute, then saves the
 * choice for the logged-in account. Each time the screen comes to the foreground, initTheme
 * recolours the views and reloads the switch and both wheels from the model stored in
 * ApplyStockNoticeDataManager, falling back to 10:26 when there is none. The switch listener keeps
 * mCheckState current. The title bar's save handler reads that field and the wheels' current
 * labels. It validates the time, then creates, replaces or patches the account's stored reminder
 * before going back.
 */
package com.evtanix.android.weituo.apply;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.StringWheelAdapter;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.component.WheelView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXSwitchButtonNew;
import com.evtanix.android.weituo.apply.mode.NoticeTimeModel;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.TransAutoReloginManager;

import java.util.ArrayList;
import java.util.List;

public class WeituoStockApplyNotification extends BaseComponent implements
		ComponentContainer {

	private WheelView mHourPicker;
	private WheelView mMinutePicker;
	private List<String> mHourList = new ArrayList<String>();
	private List<String> mMinuteList = new ArrayList<String>();
	private HXSwitchButtonNew mNotificationButton;
	/**
	 * Shared between the switch listener and the save handler. It is seeded from the stored model
	 * in setCheckView, so if no model exists it keeps whatever value it already had.
	 */
	private boolean mCheckState;
	
	public WeituoStockApplyNotification(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeituoStockApplyNotification(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	/**
	 * Runs from onFinishInflate, so the fields are set before any foreground call. setCheckView
	 * and initOneWheelView guard against these lookups returning null.
	 */
	private void initView() {
		mNotificationButton = (HXSwitchButtonNew) findViewById(R.id.notification_button);
		mHourPicker = (WheelView) findViewById(R.id.hour_picker);
		mMinutePicker = (WheelView) findViewById(R.id.minute_picker);
	}
	
	/**
	 * Leaves the switch untouched when the data manager has no model.
	 */
	private void setCheckView() {
		if (mNotificationButton != null) {
			NoticeTimeModel model = ApplyStockNoticeDataManager.getInstance()
					.getNoticeTimeModel();
			if (model != null) {
				mCheckState = model.checkStatus;
				mNotificationButton.setChecked(mCheckState);
			}
		}
	}
	
	private void setCheckListener() {
		if (mNotificationButton != null) {
			mNotificationButton.setOnChangedListener(new HXSwitchButtonNew.OnChangedListener() {

				@Override
				public void onChanged(HXSwitchButtonNew hxSwitchButtonNew,
						boolean checkState) {
					mCheckState = checkState;
				}
			});
		}
	}
	
	/**
	 * Called on every foreground, so any unsaved wheel positions are reset to the stored time. The
	 * lists are cleared first because they are rebuilt each time.
	 */
	private void initWheelView() {
		NoticeTimeModel model = ApplyStockNoticeDataManager.getInstance()
				.getNoticeTimeModel();
		int hour, minute;
		if (model != null) {
			hour = model.hour;
			minute = model.minute;
			
		} else {
			hour = 10;
			minute = 26;
		}
		mHourList.clear();
		mMinuteList.clear();
		// Produces 24 labels in the order "01".."23","00", so midnight sits last rather than
		// first.
		for (int i = 1; i <= 24; i++) {
			if (i < 10) {
				mHourList.add("0" + i);
			} else if (i == 24){
				mHourList.add("00");
			} else {
				mHourList.add(i+"");
			}
		}
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				mMinuteList.add("0" + i);
			} else {
				mMinuteList.add(i+"");
			}
		}
		initOneWheelView(mHourPicker, mHourList);
		// The hour label at index hour - 1 equals hour for 1 to 23. For example, the default 10
		// selects index 9, which is "10".
		mHourPicker.setCurrentItem(hour - 1);
		
		initOneWheelView(mMinutePicker, mMinuteList);
		// Minute labels run "00".."59", so the index equals the minute: the default 26 selects
		// "26".
		mMinutePicker.setCurrentItem(minute);
	}
	
	/**
	 * Gives the wheel its adapter, small and large text sizes and colours, cyclic scrolling, five
	 * visible items and row padding. It does nothing if the wheel view was not found.
	 */
	private void initOneWheelView(WheelView wheelView, List<String> list) {
		if (wheelView != null) {
			/* 数字适配器 */
			wheelView.setAdapter(new StringWheelAdapter(list));

			/* 字体大小 */
			float smallSize = getContext().getResources().getDimension(
					R.dimen.fenshi_h_textsize);
			float bigSize = getContext().getResources().getDimension(
					R.dimen.weituo_firstpage_menu_block_icon_width);
			wheelView.setTextSize(smallSize);
			wheelView.setValueTextSize(bigSize);

			/* 字体颜色 */
			wheelView.setTextColor(ThemeManager.getColor(getContext(),
					R.color.wt_text_grey_color));
			wheelView.setValueColor(ThemeManager.getColor(getContext(),
					R.color.textblack));


			wheelView.setInterpolator(new AnticipateOvershootInterpolator());

			/* 循环滚动 */
			wheelView.setCyclic(true);
		
			// The shadows and the centre drawable all use the transparent colour, so only the text
			// size and colour mark the selected row.
			int transparent = getResources().getColor(R.color.transparent);
			
			/* 阴影 */
			int[] positiveShadows = new int[] {
					transparent, 
					transparent,
					transparent };
			wheelView.setTopShadows(positiveShadows);
			wheelView.setBottomShadow(positiveShadows);

			/* 气泡icon bg */
			wheelView.setCenterDrawable(transparent);

			/* 时间picker的bg */
			wheelView.setBackgroundDrawable(ThemeManager.getColor(getContext(),
					R.color.apply_content_bg_color));

			/* 设置可见数目 */
			wheelView.setVisibleItems(5);
			wheelView.setItemPaddingLine(getResources()
					.getDimensionPixelOffset(
							R.dimen.weituo_multiaccount_setpwd_marginbottom));
		}
	}
	
	/**
	 * Shows a one-button dialog whose OK button only dismisses it. An empty or null message shows
	 * nothing.
	 */
	private void showAlertDialog(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			String title = getResources().getString(R.string.dialog_title_tishi);
			String okText = getResources().getString(R.string.label_ok_key);
			final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title,
					msg, okText);
			dialog.findViewById(R.id.ok_btn).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		}
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onForeground() {
		initTheme();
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

	
	/**
	 * The views found here are used without null checks, so the layout must contain every one of
	 * these ids.
	 */
	private void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.apply_global_bg_color));
		TextView applyTextView = (TextView) findViewById(R.id.apply_text);
		TextView notificationTextView = (TextView) findViewById(R.id.notification_text);
		View divider = findViewById(R.id.divider);
		RelativeLayout timeConfigLayout = (RelativeLayout) findViewById(R.id.time_config);
		LinearLayout timeLayout = (LinearLayout) findViewById(R.id.time_layout);
		TextView settingTextView = (TextView) findViewById(R.id.setting_notification);
		
		applyTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.apply_query_text_color));
		applyTextView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.apply_content_bg_color));
		notificationTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.apply_query_text_color));
		divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		timeConfigLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.apply_content_bg_color));
		timeLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.apply_content_bg_color));
		settingTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.systemsetting_status_text));
		setCheckView();
		setCheckListener();
		initWheelView();
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleBarStruct = new TitleBarStruct();
		String title = getResources().getString(R.string.wt_login_save);
		
		View rightView = TitleBarViewBuilder.createTitleBarTextView(
				getContext(), title, 3,
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The time comes from the labels, not from the indices. "00" at index 23
						// parses to hour 0, and a minute label such as "07" parses to 7.
						String hourStr = mHourList.get(mHourPicker.getCurrentItem());
						String minuteStr = mMinuteList.get(mMinutePicker.getCurrentItem());
						int hour = Integer.parseInt(hourStr);
						int minute = Integer.parseInt(minuteStr);
						boolean timeValid = WeituoDateTimeManager.getInstance()
								.isOfferTimeInTrade(hour, minute);
						// An out-of-range time shows an alert and the screen stays open with
						// nothing saved.
						if (!timeValid) {
							showAlertDialog(getResources().getString(R.string.stock_apply_invalid_time));
						} else {
							BaseAccount baseAccount = TransAutoReloginManager
									.getInstance(getContext()).getLoginAccount();
							// With no login account nothing is saved and the screen does not
							// close.
							if (baseAccount != null) {
								ApplyStockNoticeDataManager dm = ApplyStockNoticeDataManager.getInstance();
								NoticeTimeModel newModel = new NoticeTimeModel("", hour, minute, 
										0, mCheckState, baseAccount.getAccount(), false);
								// Any existing reminder for this account is looked up in the
								// getSettingTime map, keyed by the account's ZJZH.
								NoticeTimeModel oldModel = dm.getSettingTime().get(baseAccount.getZJZH());
								// There are three outcomes. With no old model a new clock is set.
								// A model that differs by isMe replaces the old one through
								// changeApplyClock. Otherwise only a changed switch state is
								// copied into the old model and stored again.
								if (oldModel == null) {
									dm.setNewApplyClock(baseAccount, newModel);
								} else {
									if (!newModel.isMe(oldModel)) {
										dm.changeApplyClock(baseAccount, newModel);
									} else {
										if (oldModel.checkStatus != newModel.checkStatus) {
											oldModel.checkStatus = newModel.checkStatus;
											dm.setSettingTime(baseAccount.getZJZH(), oldModel);
										}
									}
								}
								// The screen goes back only after a successful save path; the
								// cancel button goes back without touching stored data.
								MiddlewareProxy.executorAction(new EQBackAction(1));
							}
						}
					}
				});
		
		String leftTitleLabel = "取消";
		View leftView = TitleBarViewBuilder.createTitleBarTextView(
				getContext(), leftTitleLabel, 3,
				new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						MiddlewareProxy.executorAction(new EQBackAction(1));
					}
				});

		titleBarStruct.setRightView(rightView);
		titleBarStruct.setLeftView(leftView);
		return titleBarStruct;
	}

	/**
	 * Tells the container to hide the bottom bar while this screen is shown.
	 */
	@Override
	public boolean getBottomVisiable() {
		return false;
	}
}
