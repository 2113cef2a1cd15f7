/*
 * Renders one sortable watch-list row with name, code, a check mark, and delete and drag icons. It
 * implements Checkable, so the multiple-choice list's check state is mirrored into its
 * CheckedTextView. onFinishInflate() works out once a scaled icon size and a vertical offset.
 * setEqModel() later uses both to place a market icon beside the code.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;

/**
 * 自选股排序item组件
 * 
 */
public class SelfstockSettingItemView extends LinearLayout implements Checkable {

    protected String description = "SelfstockSettingItem";

    private CheckedTextView checkBox;

    private SelfcodeSetting.StockItem stockItem;

    private Drawable checkMarkDrawable;

    /**
     * Own check state; refreshCheckState() copies it to checkBox, so checkBox must already be
     * found before setChecked() or toggle() is called.
     */
    private boolean checked = false;
    
    /**
     * Pixels the market icon is pushed down to line up with the code text; computed in
     * onFinishInflate().
     */
    private int textOffset;
    
    private int iconWidth;
    
    private int iconHeight;

    public SelfstockSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfstockSettingItemView(Context context) {
        super(context);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onFinishInflate() {
        checkMarkDrawable = getContext().getResources().getDrawable(
                ThemeManager.getDrawableRes(getContext(), R.drawable.check_mark));
        checkBox = (CheckedTextView) findViewById(R.id.selistVip);
        checkBox.setCheckMarkDrawable(checkMarkDrawable);
        TextView name = (TextView) findViewById(R.id.selistSName);
        name.setTextColor(ThemeManager.getColor(getContext(), R.color.selstock_name_color));
        TextView code = (TextView) findViewById(R.id.selistSCode);
        code.setTextColor(ThemeManager.getColor(getContext(), R.color.selstock_code_color));
        ImageView delete = (ImageView) findViewById(R.id.item_delete);
        delete.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dslv_icon_delete));
        ImageView drag = (ImageView) findViewById(R.id.item_drag_icon);
        drag.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.icon_sel_drag));
        
        // Scales the reference icon so its height equals the item text size. For a size of 30 and
        // a 20×40 bitmap, scale is 0.75, giving a height of 30 and a width of 15.
        float fontsize =  getResources().getDimension(R.dimen.custom_item_size);
        
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b_ico);
        
        float scale = fontsize / bitmap.getHeight();
        iconHeight = (int)(bitmap.getHeight()*scale);
        iconWidth = (int)(bitmap.getWidth() *scale);
        
        // The bitmap is needed only for its size, so it is recycled at once.
        if( !bitmap.isRecycled()
                ){
            bitmap.recycle();
        }

        // Measures a sample code string. bottom + height is compared to the icon height, and half
        // the excess becomes the offset. Bounds with top -22 and bottom 6 give 28 + 6 = 34; with
        // an icon height of 30 the offset is 2.
        Rect bounds = new Rect();
        code.getPaint().getTextBounds("00001", 0, 5, bounds);
        int measureHeight = bounds.bottom + bounds.height();
        if( measureHeight > iconHeight ){
            textOffset = (int)( (float)(measureHeight- iconHeight) / 2f);
        }else{
            textOffset = 0;
        }
        
        super.onFinishInflate();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshCheckState();
    }

    @Override
    public void toggle() {
        checked = !checked;
        refreshCheckState();
    }

    public String getDescription() {
        return description;
    }

    private void refreshCheckState() {
        checkBox.setChecked(isChecked());
    }

    public int getClassType() {
        return 0;
    }

    public SelfcodeSetting.StockItem getEqModel() {
        return stockItem;
    }

    public String getReqStr() {
        return null;
    }

    public void setDescription(String arg0) {
        description = arg0;
    }

    /**
     * A null item is ignored and the previous item and text stay in place.
     */
    public void setEqModel(SelfcodeSetting.StockItem item) {
        if (item != null) {
            stockItem = item;
            TextView stockName = (TextView) findViewById(R.id.selistSName);
            stockName.setText(item.getName());
            stockName.setContentDescription(item.getName());
            TextView stockCode = (TextView) findViewById(R.id.selistSCode);
            stockCode.setText(item.getCode());
            stockCode.setContentDescription(item.getCode());
            // Only markets "153" and "73" get an icon. Any other market clears the left drawable
            // so a recycled row does not keep an old icon.
            if ("153".equals(item.getMarket())) {
                Drawable img = getResources().getDrawable(R.drawable.ft_ico); // 根据id读取图片
                // The bounds start textOffset from the top and end iconHeight below that.
                img.setBounds(0, textOffset, iconWidth, textOffset + iconHeight);
                stockCode.setCompoundDrawables(img, null, null, null);
            } else if ("73".equals(item.getMarket())) {
                Drawable img = getResources().getDrawable(R.drawable.b_ico); // 根据id读取图片
                img.setBounds(0, textOffset, iconWidth, textOffset + iconHeight);
                stockCode.setCompoundDrawables(img, null, null, null);
            } else {
                stockCode.setCompoundDrawables(null, null, null, null);
            }

        }
    }

    public View getClickView() {
        return null;
    }

}
