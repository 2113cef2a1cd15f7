/*
 * A parameter row that, after inflation, finds its value edit by id and the first SeekBar in its
 * subtree, then attaches a text watcher and a slider listener. minValue is never assigned in this
 * class, so it stays 0 and maxValue equals the bar's max; a bar with max 100 gives a range of 0 to
 * 100. The static getters expose the edit, bar, bounds and value listener to those listener
 * classes.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.evtanix.plat.android.R;

import unnamed.IndexParamSeekBarListener;
import unnamed.IndexParamTextWatcher;

/**
 * One parameter row of the index settings page: the value edit (index_param_edit) and a slider
 * kept in step with it between minValue and maxValue.
 */
public class IndexSettingParamItem extends LinearLayout {

	public interface OnValueChangeListener {
		void onValueChanged();
	}

	private EditText editText;

	private SeekBar seekBar;

	private int minValue;

	private int maxValue;

	private OnValueChangeListener onValueChangeListener;

	public IndexSettingParamItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		editText = (EditText) findViewById(R.id.index_param_edit);
		seekBar = findSeekBar(this);
		// With no SeekBar, maxValue stays 0 and no slider listener is set, but the edit below is
		// still wired.
		if (seekBar != null) {
			maxValue = minValue + seekBar.getMax();
			seekBar.setOnSeekBarChangeListener(new IndexParamSeekBarListener(this));
		}
		if (editText != null) {
			editText.addTextChangedListener(new IndexParamTextWatcher(this));
		}
	}

	/**
	 * Depth-first search in child order: each child is tested before the search descends into it,
	 * the first match wins, and null means no SeekBar anywhere below.
	 */
	private static SeekBar findSeekBar(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof SeekBar) {
				return (SeekBar) child;
			}
			if (child instanceof ViewGroup) {
				SeekBar found = findSeekBar((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static EditText getEditText(IndexSettingParamItem item) {
		return item.editText;
	}

	public static SeekBar getSeekBar(IndexSettingParamItem item) {
		return item.seekBar;
	}

	public static int getMinValue(IndexSettingParamItem item) {
		return item.minValue;
	}

	public static int getMaxValue(IndexSettingParamItem item) {
		return item.maxValue;
	}

	public static OnValueChangeListener getOnValueChangeListener(IndexSettingParamItem item) {
		return item.onValueChangeListener;
	}
}
