package com.evtanix.android.weituo.apply;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

import java.util.ArrayList;

public class OneKeyApplyConfirmDialogItem extends RelativeLayout
{
  /**
   * Index i holds the view for line i, in the order onFinishInflate adds them.
   */
  private ArrayList<TextView> textViews = new ArrayList();
  
  public OneKeyApplyConfirmDialogItem(Context paramContext)
  {
    super(paramContext);
  }
  
  public OneKeyApplyConfirmDialogItem(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  private SpannableStringBuilder buildColoredText(String value, int start, int end, int colorId)
  {
    SpannableStringBuilder text = new SpannableStringBuilder(value);
    Context context = getContext();
    int color = ThemeManager.getColor(context, colorId);
    ForegroundColorSpan span = new ForegroundColorSpan(color);
    text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    return text;
  }
  
  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    ArrayList views = this.textViews;
    TextView lineView = (TextView)findViewById(2131558622);
    views.add(lineView);
    views = this.textViews;
    lineView = (TextView)findViewById(2131558623);
    views.add(lineView);
    views = this.textViews;
    lineView = (TextView)findViewById(2131558624);
    views.add(lineView);
    views = this.textViews;
    lineView = (TextView)findViewById(2131558625);
    views.add(lineView);
  }
  
  public void setItemValue(String paramString)
  {
    // A null or empty value leaves the previous lines untouched.
    if (!TextUtils.isEmpty(paramString))
    {
      // Splitting on newlines drops trailing empty strings, and only the first four lines are
      // shown. Math.min keeps the span valid for short lines: a one-character line gets the empty
      // range 1 to 1, so it stays in the base colour.
      String[] lines = paramString.split("\\n");
      for (int i = 0; (i < lines.length) && (i < 4); i++)
      {
        TextView lineView = this.textViews.get(i);
        lineView.setVisibility(View.VISIBLE);
        int k = ThemeManager.getColor(getContext(), 2131492901);
        lineView.setTextColor(k);
        String str1 = lines[i];
        String str2 = lines[i];
        int m = str2.length();
        SpannableStringBuilder text;
        if (i < 2)
        {
          text = buildColoredText(str1, Math.min(2, m), m, 2131492893);
          lineView.setText(text);
        }
        else
        {
          text = buildColoredText(str1, Math.min(2, m), m, 2131493663);
          lineView.setText(text);
        }
      }
      // Hides the views after the last line; two lines, for example, hide indices 2 and 3. When
      // there are four or more lines, this loop does nothing.
      for (int j = lines.length; j < 4; j++)
      {
        this.textViews.get(j).setVisibility(View.GONE);
      }
    }
  }
}
