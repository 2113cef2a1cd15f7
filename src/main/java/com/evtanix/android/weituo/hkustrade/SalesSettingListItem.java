/*
 * A Checkable list row that keeps its own checked flag and mirrors it into a CheckedTextView with
 * a custom check mark. It also shows a WeituoYYBInfo's qsname.
 */
package com.evtanix.android.weituo.hkustrade;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;

public class SalesSettingListItem extends LinearLayout implements Checkable {

	/**
	 * The source of truth for isChecked; updateCheckedView copies it to checkedText after every
	 * change.
	 */
	private boolean checked = false;
	private Object userInfoModel;
	private CheckedTextView checkedText;
	private Drawable checkMarkDrawable;

	public SalesSettingListItem(Context context) {
		super(context);
	}

	@Override
	public boolean isChecked() {
		return this.checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		updateCheckedView();
	}

	/**
	 * checkedText is only found in onFinishInflate, so calling setChecked or toggle before
	 * inflation finishes throws NullPointerException.
	 */
	private void updateCheckedView() {
		this.checkedText.setChecked(isChecked());
	}

	@Override
	protected void onFinishInflate() {

		checkMarkDrawable = getContext().getResources().getDrawable(
				R.drawable.checkbox_feedback);
		checkedText = (CheckedTextView) findViewById(R.id.all_confirm_check);
		checkedText.setCheckMarkDrawable(checkMarkDrawable);

		super.onFinishInflate();
	}

	public SalesSettingListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null model is ignored, which keeps the previous model and name.
	 */
	public void setWeituoUserInfoModel(WeituoYYBInfo model) {
		if (model != null) {
			this.userInfoModel = model;
			TextView name = (TextView) findViewById(R.id.name);
			name.setText(((WeituoYYBInfo) this.userInfoModel).qsname);
		}
	}

	@Override
	public void toggle() {
		this.checked = !checked;
		updateCheckedView();
	}
}
