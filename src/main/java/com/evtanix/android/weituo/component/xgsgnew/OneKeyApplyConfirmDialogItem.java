/*
 * Shows one confirmation entry as up to six stacked text lines, spreading a newline-separated
 * string across the text views found at inflation. onFinishInflate collects item1 to item6 in
 * order into textItemViewList. setItemValue then writes line i into view i and colors the part
 * after the first four characters, using getSpannbleString to build each colored line.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

public class OneKeyApplyConfirmDialogItem extends RelativeLayout{

    /**
     * Index i holds the view for line i. The list is filled at inflation, so setItemValue called
     * before onFinishInflate would read from an empty list.
     */
    private ArrayList<TextView> textItemViewList = new ArrayList<>();

    public OneKeyApplyConfirmDialogItem(Context context) {
        super(context);
    }

    public OneKeyApplyConfirmDialogItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        TextView textView1 = (TextView) this.findViewById(R.id.item1);
        TextView textView2 = (TextView) this.findViewById(R.id.item2);
        TextView textView3 = (TextView) this.findViewById(R.id.item3);
        TextView textView4 = (TextView) this.findViewById(R.id.item4);
        TextView textView5 = (TextView) this.findViewById(R.id.item5);
        TextView textView6 = (TextView) this.findViewById(R.id.item6);
        textItemViewList.add(textView1);
        textItemViewList.add(textView2);
        textItemViewList.add(textView3);
        textItemViewList.add(textView4);
        textItemViewList.add(textView5);
        textItemViewList.add(textView6);
    }

    /**
     * Null or empty input leaves the row unchanged, and lines after the sixth are ignored. Views
     * past the last line are hidden. The first four lines are colored dark from index 4 onward
     * (a shorter line is not colored) and the rest yellow. For "申购数量:100", the first four characters keep
     * the title color and ":100" is dark.
     */
    public void setItemValue(String item) {
        if (!TextUtils.isEmpty(item)) {
            // Splits on LF only. A CRLF-separated string keeps a trailing \r on each line, and
            // String.split drops trailing empty lines, so "a\nb\n\n" yields two lines.
            String[] split = item.split("\\n");
            int MAX_LINE = 6;
            for (int i = 0;i<split.length ;i++) {
                if (i<MAX_LINE ) {
                    TextView textView = this.textItemViewList.get(i);
                    textView.setVisibility(View.VISIBLE);
                    // The whole line is first reset to the title color, because rows are reused by
                    // the list and a view may still carry a previous color.
                    textView.setTextColor(ThemeManager.getColor(getContext(), R.color.apply_title_text_color));
                    if (i<4) {
                        textView.setText(getSpannbleString(split[i],Math.min(4, split[i].length()),split[i].length(),R.color.apply_text_dark_color));
                    }else{
                        textView.setText(getSpannbleString(split[i],Math.min(4, split[i].length()),split[i].length(),R.color.new_yellow));
                    }
                }
            }
            // The loop starts at split.length, so with six or more lines nothing is hidden. With
            // two lines, the views at indexes 2 to 5 are hidden.
            for (int i = split.length; i < textItemViewList.size(); i++) {
                textItemViewList.get(i).setVisibility(View.GONE);
            }
        }
    }

    private SpannableStringBuilder getSpannbleString(String src,int start ,int end, int color){
        SpannableStringBuilder textColor = new SpannableStringBuilder(src);
        // SPAN_EXCLUSIVE_INCLUSIVE makes the span also cover text later appended at its end, but
        // not text inserted at its start. When start equals end, the span covers nothing.
        textColor.setSpan(new ForegroundColorSpan(ThemeManager.getColor(getContext(), color)),start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return textColor;
    }
}
