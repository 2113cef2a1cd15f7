/*
 * Copies resource ids from the platform's R class into static constants, split into DrawableRes
 * and StringRes, so push code can name icons and messages through one class. Each constant takes
 * the R field of the same name, so its value follows whatever R holds.
 */
package unnamed;

import com.evtanix.plat.android.R;

public final class PushResources {

	/**
	 * icon_push_notify and push_big_icon are the defaults PushModuleManager keeps when PushConfig gives
	 * a zero id.
	 */
	public final static class DrawableRes {
		public static  final int icon_push_notify = R.drawable.icon_push_notify;
		public static  final int push_big_icon = R.drawable.push_big_icon;
		/**
		 * hms_cancel also exists in StringRes; the two are separate ids, one drawable and one
		 * string.
		 */
		public static final int hms_cancel=R.drawable.hms_cancel;
      public static final int ic_launcher=R.drawable.ic_launcher;
	}

	/**
	 * String ids cover success and fail outcomes per push operation (register, set and unset
	 * alias, set and unset account, subscribe and unsubscribe topic, set accept time), plus
	 * notification arrival, click and passthrough messages and the hms_ dialog texts.
	 */
	public final static class StringRes {
		/**
		 * Entries are not kept in pairs or groups, so find a matching success or fail id by its
		 * name rather than its position.
		 */
		public static final int unset_account_fail=R.string.unset_account_fail;
		public static final int set_account_success= R.string.set_account_success;
		public static final int unsubscribe_topic_fail=R.string.unsubscribe_topic_fail;
		/**
		 * The hms_ entries give titles, buttons and messages for update checks, downloads,
		 * installs and a bind failure dialog.
		 */
		public static final int hms_bindfaildlg_title=R.string.hms_bindfaildlg_title;
		public static final int hms_retry=R.string.hms_retry;
		public static final int unset_alias_success=R.string.unset_alias_success;
		public static final int hms_cancel=R.string.hms_cancel;
		public static final int unset_alias_fail=R.string.unset_alias_fail;
		public static final int register_success=R.string.register_success;
		public static final int recv_passthrough_message= R.string.recv_passthrough_message;
		public static final int set_accept_time_fail=R.string.set_accept_time_fail;
		public static final int set_account_fail=R.string.set_account_fail;
		public static final int subscribe_topic_success=R.string.subscribe_topic_success;
		public static final int unsubscribe_topic_success=R.string.unsubscribe_topic_success;
		public static final int set_accept_time_success=R.string.set_accept_time_success;
		public static final int unset_account_success=R.string.unset_account_success;
		public static final int hms_check_no_update=R.string.hms_check_no_update;
		public static final int register_fail=R.string.register_fail;
		public static final int hms_abort=R.string.hms_abort;
		/**
		 * app_name is listed here too, so push code reads the app name through the same class.
		 */
		public static final int app_name=R.string.app_name;
		public static final int hms_check_failure=R.string.hms_check_failure;
		public static final int set_alias_fail=R.string.set_alias_fail;
		public static final int hms_install=R.string.hms_install;
		public static final int set_alias_success=R.string.set_alias_success;
		public static final int subscribe_topic_fail=R.string.subscribe_topic_fail;
		public static final int hms_abort_message= R.string.hms_abort_message;
		public static final int hms_download_retry=R.string.hms_download_retry;
		public static final int hms_update_title=R.string.hms_update_title;
		public static final int hms_confirm= R.string.hms_confirm;
		public static final int hms_downloading=R.string.hms_downloading;
		public static final int hms_downloading_new=R.string.hms_downloading_new;
		public static final int hms_download_failure=R.string.hms_download_failure;
		public static final int hms_checking= R.string.hms_checking;
		public static final int hms_update=R.string.hms_update;
		public static final int hms_bindfaildlg_message=R.string.hms_bindfaildlg_message;
		public static final int hms_update_message=R.string.hms_update_message;
		public static final int hms_update_message_new=R.string.hms_update_message_new;
		public static final int arrive_notification_message= R.string.arrive_notification_message;
		public static final int hms_download_no_space= R.string.hms_download_no_space;
		public static final int hms_install_message=R.string.hms_install_message;
		public static final int click_notification_message= R.string.click_notification_message;
	}
}
