/*
 * Hosts a page whose tag, "xw" or "gg", selects one of two feedback surveys, and supplies a title
 * bar with a placeholder on the right and no bottom bar. On the first foreground of an instance it
 * counts per type in shared preferences how often the page was shown, when isFeedbackEnabled
 * allows it. It opens a two-button dialog when that count reaches 3. The dialog's buttons get the
 * yes and no listeners, each given this container and the dialog.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import unnamed.SelfStockSurveyNoClickListener;
import unnamed.SelfStockSurveyYesClickListener;
import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.DialogFactory;
import com.evtanix.util.config.SPConfig;

public class SelfStockXWContainer extends RelativeLayout implements View.OnClickListener,
		ComponentContainer {

	private String dialogMessage;

	private String dialogTitle;

	private int feedbackType;
	/**
	 * Limits counting to the first foreground of each container instance.
	 */
	private boolean firstShow = true;

	public SelfStockXWContainer(Context context) {
		super(context);
	}

	public SelfStockXWContainer(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
	public void onClick(View view) {
	}

	public TitleBarStruct getTitleStruct() {
		TitleBarStruct viewConfig = new TitleBarStruct();
		viewConfig.setRightView(TitleBarViewFactory.createPlaceholderView(getContext()));
		return viewConfig;
	}

	public boolean getBottomVisiable() {
		return false;
	}

	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	public void onComponentContainerForeground() {
		feedbackType = getType();
		if (firstShow) {
			firstShow = false;
			if (feedbackType != -1 && isFeedbackEnabled()) {
				// getType yields only 1, 2 or -1, and -1 is excluded above, so one of the two keys
				// is always chosen.
				String feedbackTypeKey = "";
				if (feedbackType == 1) {
					feedbackTypeKey = "sp_key_show_xw_times";
				} else if (feedbackType == 2) {
					feedbackTypeKey = "sp_key_show_gg_times";
				}

				int showTimes = SPConfig.getIntSPValue(getContext(),
						"_sp_show_selfstock_feedback", feedbackTypeKey, 0);
				// The count stops at 4, so the dialog opens once per type: stored 2 becomes 3 and
				// shows it, stored 3 becomes 4 without it, and 4 stays 4.
				if (showTimes <= 3) {
					showTimes++;
					SPConfig.saveIntSPValue(getContext(), "_sp_show_selfstock_feedback",
							feedbackTypeKey, showTimes);
				}

				if (showTimes == 3) {
					showFeedbackDialog();
				}
			}
		}
	}

	public void onComponentContainerBackground() {
	}

	public void onComponentContainerRemove() {
	}

	/**
	 * The tag must be set, since toString is called on it; "xw" maps to 1, "gg" to 2 and anything
	 * else to -1, which skips the survey.
	 */
	private int getType() {
		String tag = getTag().toString();
		return "xw".equals(tag) ? 1 : "gg".equals(tag) ? 2 : -1;
	}

	private boolean isFeedbackEnabled() {
		String CBAS_LIXIAN_CONFIG_ITEM_FEEDBACK = "G037.08.55";

		boolean enabled = CBAS_LIXIAN_CONFIG_ITEM_FEEDBACK
				.equals("G037.08.144") ? true : false;
		return enabled;
	}

	private void showFeedbackDialog() {
		// The type-specific title is passed into the dialog, while the message is only kept in the
		// field for getDialogMessage.
		if (feedbackType == 1) {
			dialogTitle = getContext().getString(R.string.layout_xw_title);
			dialogMessage = getContext().getString(R.string.layout_xw_message);
		} else if (feedbackType == 2) {
			dialogTitle = getContext().getString(R.string.layout_gg_title);
			dialogMessage = getContext().getString(R.string.layout_gg_message);
		}

		// btn_right gets the no listener and btn_left the yes listener; both are handed the
		// dialog.
		Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), getContext().getString(R.string.layout_message_title), dialogTitle, getContext().getString(R.string.layout_message_question), getContext().getString(R.string.layout_message_subtitle));
		((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new SelfStockSurveyNoClickListener(this, dialog));
		((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new SelfStockSurveyYesClickListener(this, dialog));
		dialog.show();
	}

	/** The survey page the "yes" button opens. */
	public static String getDialogMessage(SelfStockXWContainer container) {
		return container.dialogMessage;
	}
}
