/*
 * Shows a clickable header bar with an option's name, a change line, a line labelled from
 * R.string.yijialv_text, and an arrow that flips between up and down. A click first notifies the
 * registered OnOptionBarClickListener and then flips the arrow. The arrow direction lives only in
 * isArrowUp. Code that opens the curve some other way must call showSopArrow to keep the arrow in
 * step.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

public class StockOptionInfoBar extends RelativeLayout implements
        android.view.View.OnClickListener {

    private static final String DEFAULT_VALUE = "--";

    private String mYJText;

    private TextView mNameTx;
    private TextView mZDFTx;
    private TextView mYJTx;
    private ImageView mArrow;

    private OnOptionBarClickListener mBarClickListener;

    /**
     * Starts false, matching the down arrow that initTheme draws.
     */
    private boolean isArrowUp;

    public StockOptionInfoBar(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setOnClickListener(this);
   
        mYJText = getResources().getString(R.string.yijialv_text);
        mNameTx = (TextView) findViewById(R.id.sopName);
        mZDFTx = (TextView) findViewById(R.id.sopzhangdiefu);
        mYJTx = (TextView) findViewById(R.id.yijia);
        mArrow = (ImageView) findViewById(R.id.sopArrow);
        
        initTheme();
    }

    public void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.login_background));
        mArrow.setImageResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.indexbar_down));
    }

    public void setValues(String[][] values, int[][] colors) {
        // Only row 0 is read, at columns 0 to 4, which is why validation wants at least five
        // entries.
        if (isDataValide(values, colors)) {
            mNameTx.setTextColor(getTransColor(colors[0][0]));
            mNameTx.setText(values[0][0]);

            mZDFTx.setTextColor(getTransColor(colors[0][1]));
            // Shows column 4, two spaces, then column 2, colored by colors[0][1]; e.g. values[0] =
            // {"A","x","1.2%","3","0.05"} gives "0.05  1.2%".
            mZDFTx.setText(values[0][4] + "  " + values[0][2]);
            mYJTx.setTextColor(getTransColor(colors[0][3]));
            mYJTx.setText(mYJText + " " + values[0][3]);

        } else {
            // Only the text is reset; the previous colors stay.
            mNameTx.setText(DEFAULT_VALUE);
            mZDFTx.setText(DEFAULT_VALUE);
            mYJTx.setText(DEFAULT_VALUE);
        }
    }

    public void showSopArrow() {
        isArrowUp = !isArrowUp;
        int resId = isArrowUp ? R.drawable.indexbar_up : R.drawable.indexbar_down;
        mArrow.setImageResource(ThemeManager.getDrawableRes(getContext(),
                resId));
    }

    @Override
    public void onClick(View v) {
        // The listener runs before the arrow flips, so during the callback the arrow still shows
        // the old direction.
        if(mBarClickListener!=null) mBarClickListener.onOptionBarClick();
        
        showSopArrow();
    }

    private boolean isDataValide(String[][] values, int[][] colors) {
        // Checks row 0 only: values[0] needs at least five entries and the same length as
        // colors[0].
        return values != null && colors != null && values.length > 0
                && colors.length > 0 && values[0].length >= 5
                && values[0].length == colors[0].length;
    }

    private int getTransColor(int color) {
        return HexinUtils.getTransformedColor(color, getContext());
    }
    
    public void setOptionBarClickListener(OnOptionBarClickListener listener){
        mBarClickListener = listener;
    }
    
    public interface OnOptionBarClickListener{
        public void onOptionBarClick();
    }

}
