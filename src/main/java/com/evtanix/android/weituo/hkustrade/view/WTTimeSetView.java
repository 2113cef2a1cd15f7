/*
 * A themed layout with a start date field and an end date field, both in yyyyMMdd text, used to
 * pick a query range. After inflation it finds both fields, fills them with defaults of seven days
 * and one day before today, and applies theme colors. Tapping a field parses its text into year,
 * month and day, opens a date picker seeded with those values, writes the picked date back and
 * passes it to an optional listener. getPickTime checks the pair before use, and each failed check
 * shows a one-button dialog.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.gmg.optimize.R;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.DateUtil;
import com.evtanix.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WTTimeSetView extends RelativeLayout implements View.OnClickListener
{

	private static final String TAG = "WTTimeSetView";
	/**
	 * Shared by initDefaultQueryTime and getDateField, so the default texts and the parsed texts
	 * use the same pattern.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
	private TextView mTimeBegin;//历史委托查询起始时间
	private TextView mTimeEnd;//历史委托查询结束时间
	private ImageView mFlagImage;
	private View mContentView;//内容区块
	private View mTopSplit;
	private View mBottomSplit;
	/**
	 * Optional; while null, a picked date only updates the tapped field's text.
	 */
	private OnDateSetListener mOnDateSetListener;

	public WTTimeSetView(Context context)
	{
		super(context);
	}

	public WTTimeSetView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Loads the digital font at most once into the application-wide slot; any failure is only
	 * logged and leaves that slot null. The font is not applied to any view here.
	 */
	private void initTypeface()
	{
		try
		{
			HexinApplication app = HexinApplication.getHxApplication();
			if (app.getDigitalTypeFace() == null)
			{
				Typeface digtalFont = Typeface.createFromAsset(app.getAssets(), "fonts/THSMoneyfont-Medium.otf");
				app.setDigitalTypeFace(digtalFont);
			}
		}
		catch (Exception e)
		{
			Log.e("hqinfo", "FONT_TTF CAN NOIT SUPPORT");
		}
	}
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Child lookups happen here because the children exist only once inflation has finished;
		// initDefaultQueryTime and initBackgroundRes must run after the fields are assigned.
		initTypeface();

		mContentView = findViewById(R.id.content);
		mFlagImage = (ImageView) findViewById(com.evtanix.plat.android.R.id.start_end_img);
		mTopSplit = findViewById(com.evtanix.plat.android.R.id.top_split);
		mBottomSplit = findViewById(com.evtanix.plat.android.R.id.bottom_split);

		mTimeBegin = (TextView) findViewById(com.evtanix.plat.android.R.id.history_begin);
		mTimeBegin.setTag(getResources().getString(com.evtanix.plat.android.R.string.wt_begintime_set));
		mTimeBegin.setOnClickListener(this);

		mTimeEnd = (TextView) findViewById(com.evtanix.plat.android.R.id.history_end);
		mTimeEnd.setTag(getResources().getString(com.evtanix.plat.android.R.string.wt_endtime_set));
		mTimeEnd.setOnClickListener(this);
		initDefaultQueryTime();
		initBackgroundRes();
	}

	/**
	 * Reads every color and drawable from ThemeManager at call time, so calling it again repaints
	 * the view with the current theme.
	 */
	public void initBackgroundRes()
	{
		mFlagImage.setImageResource(ThemeManager.getDrawableRes(getContext(),com.evtanix.plat.android.R.drawable.start_end_time_img));

		int str_color = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color);
		mTimeBegin.setTextColor(str_color);
		mTimeBegin.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.weituo_chaxun_edit_bg));

		mTimeEnd.setTextColor(str_color);
		mTimeEnd.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.weituo_chaxun_edit_bg));

		int color = ThemeManager.getColor(getContext(),
				com.evtanix.plat.android.R.color.list_divide_color);
		mTopSplit.setBackgroundColor(color);
		mBottomSplit.setBackgroundColor(color);

		TextView startStr = (TextView) findViewById(com.evtanix.plat.android.R.id.start_time_str);
		startStr.setTextColor(ThemeManager.getColor(getContext(),
				com.evtanix.plat.android.R.color.text_light_color));

		TextView endStr = (TextView) findViewById(com.evtanix.plat.android.R.id.end_time_str);
		endStr.setTextColor(ThemeManager.getColor(getContext(),
				com.evtanix.plat.android.R.color.text_light_color));

		mContentView.setBackgroundColor(ThemeManager.getColor(getContext(),
				com.evtanix.plat.android.R.color.weituo_chaxun_shuru_content_bg));
		setBackgroundColor(ThemeManager.getColor(getContext(),
				com.evtanix.plat.android.R.color.weituo_chaxun_shuru_outside_bg));
	}


	/**
	 * Begin is today minus 7 days and end is today minus 1 day, so getPickTime sees a range of 6
	 * days and a start of 7, which passes.
	 */
	private void initDefaultQueryTime()
	{
		Date nowDate = new Date();
		Calendar beginCalendar = Calendar.getInstance();
		beginCalendar.setTime(nowDate);
		beginCalendar.add(Calendar.DATE, -7);
		String beginDateStr = mDateFormat.format(beginCalendar.getTime());
		mTimeBegin.setText(beginDateStr);

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(nowDate);
		endCalendar.add(Calendar.DATE, -1);
		String endDateStr = mDateFormat.format(endCalendar.getTime());
		mTimeEnd.setText(endDateStr);
	}

	/**
	 * Returns -1 for null, empty or unparsable text. Calendar.MONTH is zero-based, so a March date
	 * yields 2, which is the form DatePickerDialog expects.
	 */
	private int getDateField(String dateStr, int field)
	{
		if (dateStr != null && !"".equals(dateStr))
		{
			int value = -1;
			try
			{
				Date date = mDateFormat.parse(dateStr);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				value = calendar.get(field);
			}
			catch (ParseException e)
			{
				Log.printStackTrace(e);
			}
			return value;
		}
		return -1;
	}

	public String getEndTime()
	{
		return mTimeEnd.getText().toString();
	}

	public String getBeginTime()
	{
		return mTimeBegin.getText().toString();
	}

	public void setOnDateSetListener(OnDateSetListener onDateSetListener)
	{
		mOnDateSetListener = onDateSetListener;
	}

	public interface OnDateSetListener
	{
		void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth);
	}

	@Override
	public void onClick(View v)
	{
		// The field's text is parsed once per field, and the picker opens only if all three parses
		// succeed.
		if (v instanceof TextView)
		{
			final TextView textview = (TextView) v;
			String dateStr = textview.getText().toString();
			final int year = getDateField(dateStr, Calendar.YEAR);
			final int month = getDateField(dateStr, Calendar.MONTH);
			final int day = getDateField(dateStr, Calendar.DAY_OF_MONTH);
			if (year != -1 && month != -1 && day != -1)
			{
				DatePickerDialog dateDialog = new DatePickerDialog(getContext(),
						getDatePickerTheme(), new DatePickerDialog.OnDateSetListener()
						{
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth)
					{
						// The picked date replaces the tapped field's text, and the listener
						// receives the same zero-based month the picker gave.
						String dateStr = DateUtil.buildDateStr(year,
								monthOfYear, dayOfMonth);
						textview.setText(dateStr);
						if (mOnDateSetListener != null)
						{
							mOnDateSetListener.onDateSet(view, year,
									monthOfYear, dayOfMonth);
						}
					}
						}, year, month, day);
				// Assumes the context is an Activity; the dialog is skipped while that Activity is
				// finishing.
				if (!((Activity) getContext()).isFinishing())
				{
					dateDialog.show();
				}
			}
			else
			{
				android.util.Log.e(TAG, "WTTimeSetView_onClick():parse date error, year="
						+ year + ", month=" + month + ", day=" + day);
			}
		}
	}

	/**
	 * Uses the light Holo panel when the current theme id is 0 and the dark one otherwise. Below
	 * API 11 it returns 0, which lets the dialog resolve its default theme.
	 */
	private int getDatePickerTheme()
	{
		if (Build.VERSION.SDK_INT >= 11){
			int theme = ThemeManager.getCurrentTheme();
			if (theme == 0)
			{
				return android.R.style.Theme_Holo_Light_Panel;
			}
			return android.R.style.Theme_Holo_Panel;
		}
		return 0;
	}

	/**
	 * Returns true only when both texts parse, the begin date is not after now, the end date is
	 * not before the begin date, and the range is at most 30 days.
	 */
	public boolean getPickTime()
	{
		String msg = getResources().getString(com.evtanix.plat.android.R.string.system_info);

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String beginStr = mTimeBegin.getText().toString();
		String endStr = mTimeEnd.getText().toString();

		Date now = new Date();

		long beginTime = 0L;
		try
		{

			beginTime = (format.parse(beginStr)).getTime();
		}
		catch (ParseException e1)
		{
			showDialog(msg,
					getResources().getString(com.evtanix.plat.android.R.string.start_date_error));
			return false;
		}

		long endTime = 0L;
		try
		{

			endTime = (format.parse(endStr)).getTime();
		}
		catch (ParseException e1)
		{
			showDialog(msg,
					getResources().getString(com.evtanix.plat.android.R.string.end_date_error));
			return false;
		}

		// Both dates parse to local midnight, so the difference is a whole number of days; begin 7
		// days ago and end 1 day ago gives 6.
		int queryRange = (int) ((endTime - beginTime) / (1000L * 60 * 60 * 24));
		// Uses floor on a double so a future begin date gives a negative value. A begin date of
		// today gives 0, since now is after midnight.
		int start = (int) Math.floor((now.getTime() - beginTime) / (1000.0 * 60 * 60 * 24));

		if (start < 0 || queryRange < 0)
		{
			showDialog(msg,
					getResources().getString(com.evtanix.plat.android.R.string.date_is_error));
			return false;
		}
		// A begin on day 1 and an end on day 31 of one month gives 30 and passes; 31 or more is
		// rejected.
		if (queryRange > 30)
		{
			showDialog(msg,
					getResources().getString(com.evtanix.plat.android.R.string.date_query_region_error));


			return false;
		}

		// Both earlier guards have already returned for values outside 0 to 30, so reaching here
		// returns true.
		if (queryRange >= 0 && queryRange <= 30)
		{
			return true;
		}

		return false;

	}

	public void showDialog(final String title,final String message)
	{
		// Posting to the view's queue runs the dialog on the UI thread after pending work, so
		// callers need not be on that thread.
		post(new Runnable()
		{

			@Override
			public void run()
			{
				final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
						title,message, getResources().getString(com.evtanix.plat.android.R.string.button_ok));
				Button okButton = (Button) dialog.findViewById(com.evtanix.plat.android.R.id.ok_btn);
				okButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (dialog != null)
						{
							dialog.dismiss();
						}
					}
				});
				dialog.show();
			}
		});

	}

}
