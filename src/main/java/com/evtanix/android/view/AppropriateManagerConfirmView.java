package com.evtanix.android.view;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.ProtocolPage;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.AppropriateManagerDialog;

/**
 * Body of the suitability confirm dialog: the reply's message, then a check box with the agreements
 * to read. Each agreement "《name》" in the semicolon list links to the agreement page, with the flag
 * at the same place in the comma list. When the reply sets checkFlag "1" no box is shown and the
 * confirmation counts as given.
 */
public class AppropriateManagerConfirmView extends LinearLayout {

	private boolean showDialogOnBack;

	private CheckBox checkBox;

	/** Agreement links with their page titles and flags; they get the dialog once it is set. */
	private ArrayList<EQGotoFrameAction> protocolActions = new ArrayList<EQGotoFrameAction>();

	private ArrayList<String[]> protocolParams = new ArrayList<String[]>();

	public AppropriateManagerConfirmView(Context context, AppropriateManagerDialog.DialogInfo info, boolean showDialogOnBack) {
		super(context);
		this.showDialogOnBack = showDialogOnBack;
		setOrientation(VERTICAL);
		TextView messageView = new TextView(context);
		messageView.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));
		if (info != null && info.message != null) {
			messageView.setText(info.message);
		}
		addView(messageView);
		if (info != null && info.needsConfirm()) {
			checkBox = new CheckBox(context);
			addView(checkBox);
			String[] protocols = info.splitSemicolonList();
			if (protocols != null) {
				TextView protocolView = new TextView(context);
				protocolView.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));
				String[] flags = info.splitCommaList();
				for (int i = 0; i < protocols.length; i++) {
					String protocol = protocols[i];
					if (protocol.contains("《") && protocol.contains("》")) {
						protocolView.append(HexinUtils.hxSubstring(protocol, 0, protocol.indexOf("《")));
						String name = protocol.substring(protocol.indexOf("《"));
						String flag = (flags != null && flags.length == protocols.length) ? flags[i] : "";
						protocolView.append(buildProtocolSpan(name, flag));
					} else {
						protocolView.append(protocol);
					}
				}
				protocolView.setMovementMethod(LinkMovementMethod.getInstance());
				addView(protocolView);
			}
		}
	}

	private SpannableString buildProtocolSpan(String name, String flag) {
		SpannableString span = new SpannableString(name);
		EQGotoFrameAction action = new EQGotoFrameAction(0, 6000);
		protocolActions.add(action);
		protocolParams.add(new String[] { name.replace("《", "").replace("》", ""), flag });
		span.setSpan(new ContentClickableSpan(ThemeManager.getColor(getContext(), R.color.new_blue), action), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * The agreement page gets the dialog, so that it can show it again on back.
	 */
	public void setDialog(Dialog dialog) {
		for (int i = 0; i < protocolActions.size(); i++) {
			String[] params = protocolParams.get(i);
			protocolActions.get(i).setParam(new EQGotoParam(70, new ProtocolPage.DialogParams(dialog, params[0], params[1], showDialogOnBack)));
		}
	}

	/**
	 * True when the box is checked, or when no confirmation is needed.
	 */
	public boolean getCheckstatus() {
		return checkBox == null || checkBox.isChecked();
	}
}
