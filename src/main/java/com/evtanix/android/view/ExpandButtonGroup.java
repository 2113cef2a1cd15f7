/*
 * Builds a horizontal row of equal-width tappable buttons from a text array and an optional
 * image-id array, and reports each tap as the tapped button's index. Callers set the arrays with
 * the setters, call init to create the child views, then call initTheme to color them. init does
 * nothing while the group already has children, so setter calls after that do not rebuild it. The
 * three lists hold the created views in creation order, so initTheme can restyle them and onClick
 * can map a view back to its index.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可根据text内容动态展开的功能按钮组，由{@link LinearLayout}组成
 * 
 */
public class ExpandButtonGroup extends LinearLayout implements View.OnClickListener {

	/**
	 * Button containers in the order of the text array; onClick reports a button's position in
	 * this list.
	 */
	private List<ViewGroup> mButtonList;
	
	/**
	 * Divider views, one fewer than the buttons, recolored by initTheme.
	 */
	private List<View> mSplitList;
	
	/**
	 * Text views, one per button, recolored by initTheme.
	 */
	private List<TextView> mTextViewList;
	
	private String[] mTextStrings;
	private int[] mImgId;
	private OnFunctionClickListener mOnFunctionClickListener;
	
	public ExpandButtonGroup(Context context) {
		super(context);
	}

	public ExpandButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandButtonGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 初始化，生成功能按钮组
	 * 
	 */
	public void init() {
		int childCount = getChildCount();
		// Both arrays must be set, even when no images will be shown, and the group must be empty;
		// otherwise nothing is built.
		if (mTextStrings == null || mImgId == null || childCount > 0) {
			return;
		}
		
		if (mButtonList == null) {
			mButtonList = new ArrayList<ViewGroup>();
			mTextViewList = new ArrayList<TextView>();
			mSplitList = new ArrayList<View>();
		} else {
			mButtonList.clear();
			mTextViewList.clear();
			mSplitList.clear();
		}
		
		int imgSize = getResources().getDimensionPixelSize(R.dimen.cc_image_chicun_smaller);
		int pad = getResources().getDimensionPixelSize(R.dimen.button_container_padding);
		int vertiLinePad = getResources().getDimensionPixelSize(R.dimen.button_container_margin);
		
		for (int i=0; i<mTextStrings.length; i++) {
			LinearLayout buttonLayout = new LinearLayout(HexinApplication.getHxApplication());
			// Width 0 with weight 1 splits the row evenly: with 3 texts, each button takes a third
			// of the width.
			LayoutParams buttonLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			buttonLayout.setPadding(pad, pad, pad, pad);
			buttonLayoutParams.weight = 1F;
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			// Images are added only when the two arrays have the same length; otherwise every
			// button shows text alone. With an image, image and text each get weight 1 at width 0,
			// so each fills half the button.
			if (mTextStrings.length == mImgId.length) {
				ImageView imageView = new ImageView(HexinApplication.getHxApplication());
				imageView.setImageResource(mImgId[i]);
				LayoutParams params = new LayoutParams(0, imgSize);
				params.weight = 1F;
				params.gravity = Gravity.CENTER;
				imageView.setLayoutParams(params);
				buttonLayout.addView(imageView);
			}
			
			TextView textView = new TextView(HexinApplication.getHxApplication());
			LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
			textParams.weight = 1F;
			textParams.gravity = Gravity.CENTER;
			textView.setText(mTextStrings[i]);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textsize_dp_smaller));
			textView.setLayoutParams(textParams);
			mTextViewList.add(textView);
			buttonLayout.addView(textView);

			// The last button gets no divider, so dividers sit only between neighbors: 3 buttons
			// yield 2 dividers. Each is 1 pixel wide and spans the full height minus the margin at
			// top and bottom.
			if (i != mTextStrings.length - 1) {
				View splitLine = new View(getContext());
				RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
				lineParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lineParams.addRule(RelativeLayout.CENTER_VERTICAL);
				lineParams.setMargins(0, vertiLinePad, 0, vertiLinePad);
				splitLine.setLayoutParams(lineParams);
				mSplitList.add(splitLine);
				buttonLayout.addView(splitLine);
			}
			
			buttonLayout.setOnClickListener(this);
			buttonLayout.setLayoutParams(buttonLayoutParams);
			mButtonList.add(buttonLayout);
			addView(buttonLayout);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * 初始化主题
	 */
	public void initTheme() {
		// Colors are looked up through ThemeManager on every call, so calling this again after a
		// theme switch restyles the existing views. Before init the lists are null or empty and
		// nothing changes.
		int splitColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
		int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		int buttonBgId = ThemeManager.getDrawableRes(getContext(), R.drawable.cc_function_button_bg);
		
		if (mButtonList != null) {
			for (int i=0; i<mButtonList.size(); i++) {
				ViewGroup childLayout = mButtonList.get(i);
				childLayout.setBackgroundResource(buttonBgId);
			}
		}
		
		if (mTextViewList != null) {
			for (int i=0; i<mTextViewList.size(); i++) {
				TextView textView = mTextViewList.get(i);
				textView.setTextColor(textColor);
			}
		}
		
		if (mSplitList != null) {
			for (int i=0; i<mSplitList.size(); i++) {
				View splitLine = mSplitList.get(i);
				splitLine.setBackgroundColor(splitColor);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (mButtonList != null && mOnFunctionClickListener != null) {
			// indexOf returns -1 for a view not in the list; for one of the buttons it equals the
			// array position of that button's text.
			int index = mButtonList.indexOf(v);
			mOnFunctionClickListener.onFunctionClick(index);
		}
	}
	
	/**
	 * 设置图标及文字
	 * 
	 * @param text
	 * @param imgId
	 */
	public void setButtonGroupTextAndImg(String[] text, int[] imgId) {
		mImgId = imgId;
		mTextStrings = text;
	}
	
	/**
	 * 设置文字
	 * 
	 * @param text
	 */
	public void setButtonGroupText(String[] text) {
		mTextStrings = text;
	}
	
	/**
	 * 设置图片
	 * 
	 * @param imgId
	 */
	public void setButtonGroupImg(int[] imgId) {
		mImgId = imgId;
	}

	/**
	 * 设置点击事件监听器
	 * 
	 * @param listener
	 */
	public void setOnFunctionClickListener(OnFunctionClickListener listener) {
		this.mOnFunctionClickListener = listener;
	}
	

	// 点击监听器
	public interface OnFunctionClickListener {
		
		public void onFunctionClick(int index);
		
	}
}
