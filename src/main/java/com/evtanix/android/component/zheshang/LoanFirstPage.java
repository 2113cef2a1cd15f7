/*
 * Shows the margin-trading start page: a list whose titles and target page ids come from two
 * parallel resource arrays, plus two image buttons that jump to fixed frames. onPageFinishInflate
 * must run first, because it builds the adapter and sets pageIds, which onItemClick reads by row
 * position. Tapping a row dispatches an EQGotoFrameAction through MiddlewareProxy; two ids are
 * rerouted to a shared list frame, with the original id passed as a parameter. The remaining
 * Component callbacks do nothing.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * 融资融券的首页
 */
public class LoanFirstPage extends LinearLayout implements Component, AdapterView.OnItemClickListener {

    private ListView  mListView;
    private ImageView loanImg, repayImg;
    /**
     * These are parallel arrays: titles[i] is the label shown in row i and pageIds[i] is the frame
     * opened when that row is tapped.
     */
    private String[]  titles;
    private int[]     pageIds;

    private LoanFirstPageAdapter mAdapter;

    public LoanFirstPage(Context context) {
        super(context);
    }

    public LoanFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onPageFinishInflate() {
        mListView = (ListView) findViewById(R.id.loan_firstpage_lv);
        titles = getResources().getStringArray(R.array.loan_firstpage_title);
        pageIds = getResources().getIntArray(R.array.loan_firstpage_pageid);
        mAdapter = new LoanFirstPageAdapter();
        // If the two arrays are empty or differ in length, setValue leaves the list unset and the
        // ListView shows no rows.
        mAdapter.setValue(titles, pageIds);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        loanImg = (ImageView) findViewById(R.id.loan_img);
        loanImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 3437);
            	MiddlewareProxy.executorAction(gotoFrameAction);
            }
        });
        repayImg = (ImageView) findViewById(R.id.repay_img);
        repayImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 3410);
            	MiddlewareProxy.executorAction(gotoFrameAction);
            }
        });

    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public int OnNotifyProcess(String valueName) {
        return 0;
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the field array rather than the adapter's ListModel, so it relies on row position
        // i matching pageIds[i] as setValue built it.
        int pageId = pageIds[position];
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, pageId);
        // For example, a tap on a row with id 1000 opens frame 3415 instead, carrying 1000 in the
        // EQGotoParam for that frame to read.
        if(pageId == 1000 || pageId == 1001){
        	//标的证券或担保证券列表，页面id作为参数传入
        	EQGotoParam param = new EQGotoParam(5, pageId);
        	gotoFrameAction.setGotoFrameId(3415);//跳转到标的或者担保列表开关
        	gotoFrameAction.setParam(param);
        }
        
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    class LoanFirstPageAdapter extends BaseAdapter {

        ArrayList<ListModel> mPageList;
        ViewHold             vh;

        public LoanFirstPageAdapter() {
        }

        /**
         * Rebuilds mPageList from scratch on each accepted call. A rejected call, for example 3
         * titles with 2 ids, keeps the previous list, or null on first use.
         */
        public void setValue(String[] pageTitle, int pageIds[]) {
            if (pageTitle.length == 0 || pageIds.length == 0 || pageTitle.length != pageIds.length)
                return;

            mPageList = new ArrayList<ListModel>();
            for (int i = 0; i < pageTitle.length; i++) {
                mPageList.add(new ListModel(pageTitle[i], pageIds[i]));
            }
        }

        @Override
        public int getCount() {
            // The null checks cover the case where setValue rejected its input, giving an empty
            // list instead of an exception.
            return mPageList != null ? mPageList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mPageList != null ? mPageList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return mPageList != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Uses view recycling: a row is inflated only when no convertView is offered, and its
            // holder is kept in the tag so findViewById runs once per row view. The vh field is
            // only scratch and is overwritten on every call.
            if (convertView == null) {
                // 创建view对象
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_for_zheshang, null);
                // 创建viewHolder
                vh = new ViewHold();
                vh.title = (TextView) convertView.findViewById(R.id.kfsjj_menu_name);
                // The text color is set only when the row is created, which is enough because
                // recycled rows already carry it.
                vh.title.setTextColor(getContext().getResources().getColor(R.color.new_gray_2));
                convertView.setTag(vh);
            } else {
                vh = (ViewHold) convertView.getTag();
            }
            ListModel listModel = mPageList.get(position);
            vh.title.setText(listModel.title);
            return convertView;
        }

    }

    class ViewHold {
        TextView title;
    }

    class ListModel {

        String title;
        int    pageId;

        public ListModel(String title, int pageId) {
            super();
            this.title = title;
            this.pageId = pageId;
        }

    }

}
