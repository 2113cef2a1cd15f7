/*
 * Extends the date-range picker with a subscription-type filter. A label shows the chosen type,
 * and a tap on this view drops down a list of the three types. Date queries and type picks both go
 * to a single OnXGQueryDateListener. onFinishInflate wires all of this, so the label, dropdown and
 * forwarding work only after inflation. The listener can be registered before or after inflation,
 * since it is read at event time. currentType holds the latest pick and starts at the first entry.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.Date2Select;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.plat.android.R;

public class Date2SelectXgStyle extends Date2Select {
    /**
     * These are the dropdown entries. Index 0 is the initial type, and the spinner's click
     * position indexes straight into this array.
     */
    private String[] types = new String[]{"全部", "已中签", "未中签"};
    private TextView sglb;
    private PopupWindow popupWindow;
    private HexinSpinnerExpandViewWeiTuo hexinSpinnerExpandView;
    private OnXGQueryDateListener xgQueryListener;


    private String currentType;

    public Date2SelectXgStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Date2SelectXgStyle(Context context) {
        super(context);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        currentType = types[0];
        TextView typeTitle = (TextView) this.findViewById(R.id.sglb_title);
        ThemeManager.setTextColor(typeTitle, R.color.mgkh_text_gray);

        sglb = (TextView) this.findViewById(R.id.sglb_value);
        ThemeManager.setTextDarkColorIn(sglb);

        // The base class's date query is relayed through xgQueryListener, which is null-checked at
        // click time, so a query made before registration is dropped.
        registerOnQueryListener(new OnDateLister() {
            @Override
            public void onQueryDateClick(String startDate, String endDate) {
                if (xgQueryListener != null) {
                    xgQueryListener.onQueryDateClick(startDate, endDate);
                }
            }
        });

        hexinSpinnerExpandView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_spinner_expand_list, null);

        hexinSpinnerExpandView.setAdapter(getContext(), types, 1, new HexinSpinnerExpandViewWeiTuo.IHexinSpinnerOnItemClickLister() {
            @Override
            public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout view, int position, long id, int pageCount) {
                // popupWindow is assigned in showPopWindow, which runs before any list item can be
                // shown and clicked, so dismiss always has a window to close here.
                sglb.setText(types[position]);
                currentType = types[position];// 记录申购列表类型
                popupWindow.dismiss();
                if (xgQueryListener != null) {
                    xgQueryListener.onTypeSelect(currentType);
                }
            }
        });

        // The listener is set on this whole view, not only on the label, so a tap anywhere on the
        // picker that reaches it opens the dropdown.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopWindow();
            }
        });

    }

    /**
     * 显示菜单栏
     */
    private void showPopWindow() {
        // A new PopupWindow is built on each open around the one list view inflated earlier. Its
        // width follows this view's width at the time of the tap.
        popupWindow = new PopupWindow();
        popupWindow.setWidth(getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable, outside-touchable and focusable together let a touch outside
        // the window close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(hexinSpinnerExpandView);
        popupWindow.showAsDropDown(sglb, 0, 0);
    }


    /**
     * Only one listener is kept: a new registration replaces the previous one, and null stops
     * forwarding.
     */
    public void registerXGQueryDateListener(OnXGQueryDateListener typeSelectListener) {
        xgQueryListener = typeSelectListener;
    }


    public interface OnXGQueryDateListener {
        /**
         * 申购类型选择
         */
        public void onTypeSelect(String type);

        /**
         * 查询
         */
        public void onQueryDateClick(String startDate, String endDate);
    }
}
