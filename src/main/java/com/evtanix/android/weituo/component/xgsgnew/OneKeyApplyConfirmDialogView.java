/*
 * Lists one-key subscription confirmations in a ListView, where each row is a
 * OneKeyApplyConfirmDialogItem fed one string from the array passed to
 * buildOneKeyApplyConfirmDialogView. The inner adapter reads the shared mOneKeyApplyConfirms
 * field, so replacing that field and calling notifyDataSetChanged refreshes the rows. onMeasure
 * limits the list height: a fixed dimension when there is more than one entry, and 40% of the
 * screen once the view reaches half the screen height.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class OneKeyApplyConfirmDialogView extends LinearLayout{

    private ListView mListView;

    private MyAdapter mMyAdapter;
    private String[] mOneKeyApplyConfirms = null;

    public OneKeyApplyConfirmDialogView(Context context) {
        super(context);
    }

    public OneKeyApplyConfirmDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mListView = (ListView) this.findViewById(R.id.listview);
        mMyAdapter = new MyAdapter();
        mListView.setAdapter(mMyAdapter);
        mListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
        mListView.setDividerHeight(1);
    }

    /**
     * Must be called after inflation, since mMyAdapter is created in onFinishInflate. A null array
     * shows an empty list.
     */
    public void buildOneKeyApplyConfirmDialogView(String[] oneKeyApplyConfirms) {
        this.mOneKeyApplyConfirms = oneKeyApplyConfirms;
        mMyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The height is changed on the list's own layout params after the super measure, so the
        // new height applies on a later layout pass rather than the current one.
        LayoutParams lps = (LayoutParams) mListView.getLayoutParams();
        if (mMyAdapter != null && mMyAdapter.getCount() > 1) {
            lps.height =getResources().getDimensionPixelSize(R.dimen.xgsg_confirm_dialog_maxh);
        }
        // Example: on a screen 2000 pixels tall, a measured height of 1000 or more sets the list
        // to 800 pixels. Below 1000, the list keeps whatever height the first check left.
        if (dm.heightPixels * 0.5 <= this.getMeasuredHeight()) {
            lps.height = (int)(dm.heightPixels * 0.4);
            mListView.setLayoutParams(lps);
        }
    }

    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mOneKeyApplyConfirms != null ? mOneKeyApplyConfirms.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // An out-of-range position gives null, which setItemValue treats as empty and leaves
            // the row unchanged.
            if (mOneKeyApplyConfirms != null && mOneKeyApplyConfirms.length > position) {
                return mOneKeyApplyConfirms[position];
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (convertView == null) {
                // Inflates with mListView as the parent but attachToRoot false, so the row gets
                // list layout params without being added to the list. The cast below relies on
                // this layout's root being a OneKeyApplyConfirmDialogItem. A recycled convertView
                // is reused and simply refilled.
                convertView = inflater.inflate(R.layout.apply_one_key_confirm_item_view,mListView,false);
            }

            OneKeyApplyConfirmDialogItem view = (OneKeyApplyConfirmDialogItem) convertView;
            view.setItemValue((String) getItem(position));
            return convertView;
        }
    }
}
