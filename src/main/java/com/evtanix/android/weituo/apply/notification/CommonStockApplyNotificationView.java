/*
 * Base settings page for a daily apply-stock reminder: the user picks an hour and minute on two
 * cyclic wheels, sets a switch, and then saves, deletes or backs out. Subclasses supply the
 * NoticeStoreBase, and every read or write of the saved schedule, the config and the pending alarm
 * goes through it. After inflation, bindViews wires the views and loads the switch state and wheel
 * positions from the store. Each onForeground then reapplies theme colours and shows the
 * permission tip and delete button as the current state requires. Four dialogs are built on first
 * use, kept in fields and dropped on removal, and leaving the page goes through notifyApplyResult.
 */
package com.evtanix.android.weituo.apply.notification;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.component.WheelView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXSwitchButtonNew;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.app.event.action.EQBackAction;
import unnamed.NoticeStoreBase;
import unnamed.ApplyStockResponse;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.DialogFactory;
import unnamed.NoticeSchedule;
import unnamed.NotificationCancelListener;
import unnamed.NotificationCloseListener;
import unnamed.NotificationConfirmListener;
import unnamed.NotificationDismissListener;
import unnamed.NotificationLaterListener;
import unnamed.NotificationRefreshListener;
import unnamed.NotificationActionListener;
import unnamed.NotificationResetListener;
import unnamed.NotificationSettingsListener;
import unnamed.NotificationSwitchListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.SafeDialog;
import com.evtanix.android.component.StringWheelAdapter;
import unnamed.TitleBarViewFactory;
import unnamed.TradeDateCache;
import unnamed.WeiTuoHelper;

public abstract class CommonStockApplyNotificationView extends ScrollView
        implements View.OnClickListener, Component, ComponentContainer {

    protected View permissionTipView;

    protected View settingsButton;

    protected TextView titleText;

    protected TextView descriptionText;

    protected HXSwitchButtonNew switchButton;

    protected View deleteButton;

    protected WheelView hourWheel;

    protected WheelView minuteWheel;

    /**
     * Error dialog. Unlike the three below, it is rebuilt on every showErrorDialog call instead of
     * being cached.
     */
    public SafeDialog alertDialog;

    public SafeDialog deleteConfirmDialog;

    public SafeDialog saveConfirmDialog;

    public SafeDialog openSystemNotificationDialog;

    /**
     * Switch state used to build the schedule in isSettingChanged and saveApplySettings.
     * refreshSwitch loads it from the store's current schedule.
     */
    public boolean switchChecked = false;

    /**
     * hourList index i holds hour i+1, running "01" to "23" and then "00" at index 23. minuteList
     * index i holds minute i. initTimePickers fills both.
     */
    protected List<String> hourList = new ArrayList<String>();

    protected List<String> minuteList = new ArrayList<String>();

    public CommonStockApplyNotificationView(Context context) {
        super(context);
    }

    public CommonStockApplyNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Does nothing when the layout has no switch or the store has no current schedule, so
     * switchChecked keeps its earlier value, which starts as false.
     */
    protected void refreshSwitch() {
        if (switchButton != null) {
            NoticeSchedule schedule = getApplyStockNoticeDataManager().getCurrentSchedule();
            if (schedule != null) {
                switchChecked = schedule.checkStatus;
                switchButton.setChecked(switchChecked);
            }
        }
    }

    protected void bindSwitchListener() {
        if (switchButton != null) {
            switchButton.setOnChangedListener(new NotificationSwitchListener(this));
        }
    }
    
    protected abstract NoticeStoreBase getApplyStockNoticeDataManager();

    /**
     * Appends to hourList and minuteList, so it must run only once per view: a second call would
     * add another 24 and 60 labels. With no current schedule the wheels start at 10:26.
     */
    protected void initTimePickers() {
        int hour = 10; // default hour
        int minute = 26; // default minute is 26
        NoticeSchedule schedule = getApplyStockNoticeDataManager().getCurrentSchedule();
        if (schedule != null) {
            hour = schedule.hour;
            minute = schedule.minute;
        }
        for (int i = 1; i <= 24; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else if (i == 24) {
                hourList.add("00");
            } else {
                hourList.add("" + i);
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteList.add("0" + i);
            } else {
                minuteList.add("" + i);
            }
        }
        setupWheel(hourWheel, hourList);
        // Hour h sits at index h - 1. For example, 9 goes to index 8, which is labelled "09".
        hourWheel.setCurrentItem(hour - 1);
        setupWheel(minuteWheel, minuteList);
        minuteWheel.setCurrentItem(minute);
    }

    /**
     * Reads the wheel labels back as numbers (for example, hour index 23 gives "00", which is 0)
     * and compares the time and switch state with the saved schedule. With nothing saved, any
     * state counts as a change, so backing out of a fresh page always asks to save.
     */
    protected boolean isSettingChanged() {
        int hour = Integer.parseInt(hourList.get(hourWheel.getCurrentItem()));
        int minute = Integer.parseInt(minuteList.get(minuteWheel.getCurrentItem()));
        NoticeSchedule curSchedule = new NoticeSchedule("", hour, minute, 0, switchChecked, false);
        NoticeSchedule oldSchedule = getApplyStockNoticeDataManager().getSchedule();
        if (oldSchedule == null) {
            return true;
        } else if (!curSchedule.isSameTime(oldSchedule) || oldSchedule.checkStatus != curSchedule.checkStatus) {
            return true;
        }
        return false;
    }

    protected boolean hasSavedSetting() {
        return getApplyStockNoticeDataManager().getSchedule() != null;
    }

    /**
     * Cancels the pending alarm before wiping the pending info and the schedule, all through the
     * subclass's store.
     */
    public void clearApplyData() {
        NoticeStoreBase applyStockNoticeDataManager = getApplyStockNoticeDataManager();
        applyStockNoticeDataManager.cancelPendingAlarm();
        applyStockNoticeDataManager.clearPendingInfo();
        applyStockNoticeDataManager.clearSchedule();
    }

    /**
     * Checks run in order, and the first failure shows a dialog and stays on the page:
     * HexinUtils.checkOp, then the trading-time check on the picked time, then a config holding at
     * least one item. On success the store gets a new schedule when none is saved, a reschedule
     * when the time moved, or only a save of the switch flag. When nothing differs no store call
     * is made, but the page is still left through notifyApplyResult.
     */
    public void saveApplySettings() {
        if (!HexinUtils.checkOp(getContext(), 11)) {
            showOpenSystemNotificationDialog();
        } else {
            int hour = Integer.parseInt(hourList.get(hourWheel.getCurrentItem()));
            int minute = Integer.parseInt(minuteList.get(minuteWheel.getCurrentItem()));
            if (!TradeDateCache.getInstance().isTradingTime(hour, minute)) {
                showErrorDialog(this.getResources().getString(R.string.except_trade_time));
            } else {
                NoticeStoreBase applyStockNoticeDataManager = getApplyStockNoticeDataManager(); 
                ApplyStockResponse ps = applyStockNoticeDataManager.getConfig();
                if (ps == null || WeiTuoHelper.sizeOf(ps.items) <= 0) {
                    showErrorDialog(getResources().getString(R.string.except_no_data));
                } else {
                    NoticeSchedule curSchedule = new NoticeSchedule("", hour, minute, 0, switchChecked, false);
                    NoticeSchedule oldSchedule = applyStockNoticeDataManager.getSchedule();
                    if (oldSchedule == null) {
                        applyStockNoticeDataManager.scheduleNotice(curSchedule);
                    } else {
                        if (!curSchedule.isSameTime(oldSchedule)) {
                            applyStockNoticeDataManager.rescheduleNotice(curSchedule);
                        } else if (oldSchedule.checkStatus != curSchedule.checkStatus) {
                            // The saved schedule is changed in place and saved, so its other
                            // fields are kept rather than replaced by curSchedule's empty and zero
                            // values.
                            oldSchedule.checkStatus = curSchedule.checkStatus;
                            applyStockNoticeDataManager.saveSchedule(oldSchedule);
                        }
                    }
                    notifyApplyResult();
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * The layout must hold every id looked up here, because the settings button, the delete button
     * and both wheels are used without null checks.
     */
    protected void bindViews() {
        permissionTipView = findViewById(R.id.permission_tip);
        settingsButton = findViewById(R.id.settings);
        titleText = (TextView) findViewById(R.id.title_text);
        descriptionText = (TextView) findViewById(R.id.description);
        switchButton = (HXSwitchButtonNew) findViewById(R.id.switch_button);
        hourWheel = (WheelView) findViewById(R.id.hour_wheel);
        minuteWheel = (WheelView) findViewById(R.id.minute_wheel);
        deleteButton = findViewById(R.id.delete_button);

        settingsButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // The switch is set from the store before its listener is attached, so that first
        // setChecked runs with no NotificationSwitchListener in place.
        refreshSwitch();
        bindSwitchListener();
        initTimePickers();
    }

    /**
     * Gives the wheel a string adapter, a text size, anticipate-overshoot scrolling, wraparound, a
     * themed background and five visible rows. A null wheel is skipped.
     */
    protected void setupWheel(WheelView wheel, List<String> items) {
        if (wheel != null) {
            wheel.setAdapter(new StringWheelAdapter(items));

            float textSize = this.getContext().getResources().getDimension(R.dimen.weituo_stock_apply_page_time_textSize);
            float textSize2 = this.getContext().getResources().getDimension(R.dimen.weituo_stock_apply_settting_page_tilte_textSize);

            wheel.setTextSize(textSize);

            // 滚动效果
            wheel.setInterpolator(new AnticipateOvershootInterpolator());
            // Cyclic, so scrolling past "00" on the hour wheel wraps to "01", and past "59" on the
            // minute wheel wraps to "00".
            wheel.setCyclic(true);

            int color = getResources().getColor(R.color.apply_stock_no_color);
            int colors[] = new int[] { color, color, color, };
            int c = ThemeManager.getColor(getContext(), R.color.hxm_yjys_item_background_color);
            wheel.setBackgroundDrawable(new ColorDrawable(c));

            wheel.setVisibleItems(5);
            int paddingw=getResources().getDimensionPixelOffset(R.dimen.apply_settting_wheelview_padding);
            
        }
    }

    /**
     * Returning false means the ScrollView never takes a touch stream away from its children, so
     * drags on the wheels reach the wheels.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }
    @Override
    public void onPageFinishInflate() {

    }

    public int OnNotifyProcess(String data) {
        return 0;
    }

    @Override
    public void onBackground() {

    }

    /**
     * Runs each time the page comes forward, so the theme, the permission tip and the delete
     * button reflect changes made while away. For example, once checkOp passes, the tip is hidden.
     * Focus is requested so that key events reach onKeyDown.
     */
    @Override
    public void onForeground() {
        applyTheme();
        boolean hasPermission = HexinUtils.checkOp(getContext(), 11);
        permissionTipView.setVisibility(hasPermission ? View.GONE : View.VISIBLE);
        deleteButton.setVisibility(hasSavedSetting() ? View.VISIBLE : View.GONE);
        setFocusableInTouchMode(true);
        setFocusable(true);
        requestFocus();
    }

    /**
     * Dismisses and drops every dialog so that none outlives the page.
     */
    @Override
    public void onRemove() {
        dismissDialogs();
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
        return;
    }

    @Override
    public void unlock() {
        return;
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {
    }

    /**
     * Colours are looked up through ThemeManager on every call, not cached. The layout must
     * contain each id used here, since none of them is null-checked.
     */
    protected void applyTheme() {
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxm_weituo_stock_apply_all_bg));
        
        settingsButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hxm_btn_right_jump_selector));
        titleText.setTextColor(ThemeManager.getColor(getContext(), R.color.hxm_yjys_remove_default_text_color));
        descriptionText.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_stock_apply_description_color));

        findViewById(R.id.permisssion_divided_line).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bg_yjys_checkbox_listitem_background));

        deleteButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bg_yjys_delete_button));

        TextView timeSet = (TextView) findViewById(R.id.time_set);
        TextView scheduleInfo = (TextView) findViewById(R.id.schedule_info);
        View lineView = findViewById(R.id.line);
        RelativeLayout viewFrame = (RelativeLayout) findViewById(R.id.rel_view_frame);
        LinearLayout wheelViewFrame = (LinearLayout) findViewById(R.id.rel_string_wheelview);
        TextView scheduleStatus = (TextView) findViewById(R.id.schedule_status);

        timeSet.setTextColor(ThemeManager.getColor(getContext(), R.color.hxm_yjys_remove_default_text_color));
        timeSet.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxm_yjys_item_background_color));
        scheduleInfo.setTextColor(ThemeManager.getColor(getContext(), R.color.hxm_yjys_remove_default_text_color));
        lineView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_stock_apply_line_color));
        viewFrame.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxm_yjys_item_background_color));
        wheelViewFrame.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hxm_yjys_item_background_color));
        scheduleStatus.setTextColor(ThemeManager.getColor(getContext(), R.color.hxm_yijian_tip_txt_color));
    }
    /**
     * Builds the title bar with a refresh-labelled view on the right and another labelled view on
     * the left. Each view gets a listener that holds this page.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct ts = new TitleBarStruct();
        String rightText = getResources().getString(R.string.refresh);
        ts.setRightView(TitleBarViewFactory.createTitleView(
                getContext(), rightText, 3, 
                new NotificationRefreshListener(this)));
        String lefttext = getResources().getString(R.string.ui16_refresh_top_one_key_report);
        ts.setLeftView(TitleBarViewFactory.createTitleView(getContext(), 
                lefttext, 3, 
                new NotificationActionListener(this)));
        return ts;
    }

    /**
     * Back is always consumed here. handleBack either asks to save or leaves the page, so the
     * default back handling never runs for this view.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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



    /**
     * The settings button opens the system app-details screen for the package named here. The
     * delete button deletes nothing itself; it only opens the confirmation dialog.
     */
    @Override
    public void onClick(View v) {
        if (v == settingsButton) {
            HexinUtils.showInstalledAppDetails(getContext(), "com.evtanix.plat.android");
        } else if (v == deleteButton) {
            showDeleteConfirmDialog();
        }
    }

    /**
     * When isSettingChanged reports unsaved changes, the save dialog is shown; otherwise the page
     * is left at once.
     */
    public void handleBack() {
        if (isSettingChanged()) {
            showSaveConfirmDialog();
        } else {
            notifyApplyResult();
        }
    }

    /**
     * Any visible error dialog is dismissed first. An empty or null message then shows nothing, so
     * the call only clears the old dialog.
     */
    protected void showErrorDialog(String message) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (!TextUtils.isEmpty(message)) {
            String title = getResources().getString(R.string.dialog_title);
            String positive = getResources().getString(R.string.button_ok);
            alertDialog = DialogFactory.createSingleButtonDialog(getContext(), title, message, positive);
            alertDialog.findViewById(R.id.btn_left).setOnClickListener( new NotificationDismissListener(this));
            alertDialog.show();
        }
    }

    /**
     * The cached dialog is dismissed if it is showing and then shown again. The save and
     * system-notification dialogs use the same pattern.
     */
    protected void showDeleteConfirmDialog() {
        SafeDialog dialog = getDeleteConfirmDialog();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();

    }

    /**
     * Built on the first call and cached until dismissDialogs clears the field. The left button
     * gets the delete colour and NotificationConfirmListener; the right button gets
     * NotificationCancelListener.
     */
    protected SafeDialog getDeleteConfirmDialog() {
        if (deleteConfirmDialog == null) {
            String title = getResources().getString(R.string.dialog_title);
            String message = getResources().getString(R.string.delete_all_record);
            String negative = getResources().getString(R.string.button_cancel);
            String positive = getResources().getString(R.string.button_delete);
            deleteConfirmDialog = DialogFactory.createTwoButtonDialog(getContext(), title, message, negative, positive);
            TextView textView = (TextView) deleteConfirmDialog.findViewById(R.id.btn_left);
            textView.setTextColor(ThemeManager.getColor(getContext(), R.color.hxm_yjys_delete_dialog_btn_color));
            textView.setOnClickListener(new NotificationConfirmListener(this));

            deleteConfirmDialog.findViewById(R.id.btn_right).setOnClickListener(new NotificationCancelListener(this));

        }

        return deleteConfirmDialog;
    }

    protected void showSaveConfirmDialog() {
        SafeDialog dialog = getSaveConfirmDialog();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    /**
     * Cached like the delete dialog. The right button gets NotificationLaterListener and the left
     * button gets NotificationResetListener.
     */
    protected SafeDialog getSaveConfirmDialog() {
        if (saveConfirmDialog == null) {
            String title = getResources().getString(R.string.dialog_title);
            String message = getResources().getString(R.string.save_change);
            String negative = getResources().getString(R.string.button_cancel);
            String positive = getResources().getString(R.string.button_save);
            saveConfirmDialog = DialogFactory.createTwoButtonDialog(getContext(), title, message, negative, positive);
            saveConfirmDialog.findViewById(R.id.btn_right).setOnClickListener(new NotificationLaterListener(this));
            saveConfirmDialog.findViewById(R.id.btn_left).setOnClickListener(new NotificationResetListener(this));

        }
        return saveConfirmDialog;
    }

    protected void showOpenSystemNotificationDialog() {
        SafeDialog dialog = getOpenSystemNotificationDialog();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    /**
     * Cached. Its left button is coloured like the delete button and gets
     * NotificationSettingsListener; the right button gets NotificationCloseListener.
     */
    protected SafeDialog getOpenSystemNotificationDialog() {
        if (openSystemNotificationDialog == null) {
            String title = getResources().getString(R.string.dialog_title);
            String message = getResources().getString(R.string.open_system_notification);
            String negative = getResources().getString(R.string.button_cancel);
            String positive = getResources().getString(R.string.button_to_system);
            openSystemNotificationDialog = DialogFactory.createTwoButtonDialog(getContext(), title, message, negative,
                    positive);
            TextView textView = (TextView) openSystemNotificationDialog.findViewById(R.id.btn_left);
            textView.setTextColor(ThemeManager.getColor(getContext(), R.color.hxm_yjys_delete_dialog_btn_color));
            textView.setOnClickListener(new NotificationSettingsListener(this));
            openSystemNotificationDialog.findViewById(R.id.btn_right).setOnClickListener(
                    new NotificationCloseListener(this));
        }
        return openSystemNotificationDialog;
    }

    /**
     * Each field is nulled after dismissal, so the next get call builds a fresh dialog with the
     * current context and theme colours.
     */
    protected void dismissDialogs() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        if (openSystemNotificationDialog != null) {
            openSystemNotificationDialog.dismiss();
            openSystemNotificationDialog = null;
        }

        if (saveConfirmDialog != null) {
            saveConfirmDialog.dismiss();
            saveConfirmDialog = null;
        }
        if (deleteConfirmDialog != null) {
            deleteConfirmDialog.dismiss();
            deleteConfirmDialog = null;
        }
    }

    /**
     * Leaving goes through the middleware as an EQBackAction built with 1. saveApplySettings and
     * handleBack both end here.
     */
    public void notifyApplyResult() {
        EQBackAction action = new EQBackAction(1);
        MiddlewareProxy.executorAction(action);
    }

}
