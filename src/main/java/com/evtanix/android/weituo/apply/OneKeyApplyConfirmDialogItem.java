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

/**
 * One entry of the one-key apply confirmation list: up to four lines of text, each in its own
 * TextView.
 */
public class OneKeyApplyConfirmDialogItem extends RelativeLayout
{
  private ArrayList<TextView> textViews = new ArrayList();
  
  public OneKeyApplyConfirmDialogItem(Context paramContext)
  {
    super(paramContext);
  }
  
  public OneKeyApplyConfirmDialogItem(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  private SpannableStringBuilder buildColoredText(String paramString, int paramInt1, int paramInt2, int paramInt3)
  {
    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(paramString);
    Context localContext = getContext();
    int i = ThemeManager.getColor(localContext, paramInt3);
    ForegroundColorSpan localForegroundColorSpan = new ForegroundColorSpan(i);
    localSpannableStringBuilder.setSpan(localForegroundColorSpan, paramInt1, paramInt2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    return localSpannableStringBuilder;
  }
  
  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // Order matters: setItemValue fills textViews by index, so line i of the value goes to the
    // i-th view added here.
    ArrayList localArrayList = this.textViews;
    TextView localTextView = (TextView)findViewById(2131558622);
    localArrayList.add(localTextView);
    localArrayList = this.textViews;
    localTextView = (TextView)findViewById(2131558623);
    localArrayList.add(localTextView);
    localArrayList = this.textViews;
    localTextView = (TextView)findViewById(2131558624);
    localArrayList.add(localTextView);
    localArrayList = this.textViews;
    localTextView = (TextView)findViewById(2131558625);
    localArrayList.add(localTextView);
  }
  
  public void setItemValue(String paramString)
  {
    // A null or empty value leaves the views unchanged. Lines beyond the fourth are dropped.
    if (!TextUtils.isEmpty(paramString))
    {
      String[] arrayOfString = paramString.split("\\n");
      for (int i = 0; (i < arrayOfString.length) && (i < 4); i++)
      {
        TextView localTextView1 = this.textViews.get(i);
        localTextView1.setVisibility(View.VISIBLE);
        int k = ThemeManager.getColor(getContext(), 2131492901);
        localTextView1.setTextColor(k);
        String str1 = arrayOfString[i];
        String str2 = arrayOfString[i];
        int m = str2.length();
        SpannableStringBuilder localSpannableStringBuilder;
        if (i < 2)
        {
          localSpannableStringBuilder = buildColoredText(str1, Math.min(2, m), m, 2131492893);
          localTextView1.setText(localSpannableStringBuilder);
        }
        else
        {
          localSpannableStringBuilder = buildColoredText(str1, Math.min(2, m), m, 2131493663);
          localTextView1.setText(localSpannableStringBuilder);
        }
      }
      for (int j = arrayOfString.length; j < 4; j++)
      {
        this.textViews.get(j).setVisibility(View.GONE);
      }
    }
  }
}
