/*
 * Shows a menu list whose titles and frame ids come from configuration; rows with id 0 are drawn
 * as section headers and other rows open a frame. init runs when the page finishes inflating and
 * fills the list from menu 3851. parseRuntimeParam, given value type 5 with value 3858, reloads
 * the list from menu 3858 and sets isXY. isXY then changes the title and the parameters that
 * onItemClick attaches for several menu ids. The More button goes back one page.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.QsConfigManager;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

public class XGSGFirstPage extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener, Component,
        ComponentContainer {

    private Button btnMore;

    private ListView lv;
    
    /**
     * True only after parseRuntimeParam received 3858; read by getTitleStruct and onItemClick.
     */
    private boolean isXY;

    private MyAdapter adapter;

    /**
     * Frame ids paired by index with xgsgPageTitle; an id of 0 marks a section header.
     */
    private int[] xgsgPageId;

    private String[] xgsgPageTitle;

    public XGSGFirstPage(Context context) {
        super(context);
    }

    public XGSGFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Reset first so a later call without 3858 restores the regular title and click handling,
        // although the list keeps whatever was last loaded.
        isXY = false;
        // 信用账户入口使用信用版菜单
        if(param!=null && param.getValueType()==5 && param.getValue().equals(3858)){
            isXY = true;
            xgsgPageTitle = QsConfigManager.getInstance()
            .getMenuTitles(3858, R.array.xgsg_firstpage_title_xy);
            xgsgPageId = QsConfigManager.getInstance()
            .getMenuFrameids(3858, R.array.xgsg_firstpage_id_xy);
            // Each title pairs with the id at the same index, so the id array must be at least as
            // long as the title array.
            int length = xgsgPageTitle.length;
            XGSGFirstPageModel[] mData = new XGSGFirstPageModel[length];
            for (int i = 0; i < length; i++) {
                mData[i] = new XGSGFirstPageModel(xgsgPageTitle[i], xgsgPageId[i]);
            }
            adapter = new MyAdapter();
            adapter.setItems(mData);
            lv.setAdapter(adapter);
        }
    }

    @Override
    public void onPageFinishInflate() {
        // parseRuntimeParam sets an adapter on lv, so it relies on this having run first.
        init();
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    private void init() {
        btnMore = (Button) findViewById(R.id.btnMore);
        btnMore.setOnClickListener(this);
        lv = (ListView) findViewById(R.id.xgsg_firstpage_lv);
        lv.setOnItemClickListener(this);
        xgsgPageTitle = QsConfigManager.getInstance()
                .getMenuTitles(3851, R.array.xgsg_firstpage_title);
        xgsgPageId = QsConfigManager.getInstance()
                .getMenuFrameids(3851, R.array.xgsg_firstpage_id);
        int length = xgsgPageTitle.length;
        XGSGFirstPageModel[] mData = new XGSGFirstPageModel[length];
        for (int i = 0; i < length; i++) {
            mData[i] = new XGSGFirstPageModel(xgsgPageTitle[i], xgsgPageId[i]);
        }
        adapter = new MyAdapter();
        adapter.setItems(mData);
        lv.setAdapter(adapter);

    }

    private class MyAdapter extends BaseAdapter {

        private ArrayList<XGSGFirstPageModel> mlist;

        public MyAdapter() {
            mlist = new ArrayList<XGSGFirstPageModel>();
        }

        // 设置列表数据
        public void setItems(XGSGFirstPageModel[] data) {
            // A null array leaves the current rows in place; copying into a new list keeps later
            // changes to the array out of the adapter.
            if (data != null) {
                final ArrayList<XGSGFirstPageModel> list;
                list = new ArrayList<XGSGFirstPageModel>();
                for (int i = 0, l = data.length; i < l; i++) {
                    list.add(data[i]);
                }
                mlist = list;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Header rows (id 0) are disabled, so the ListView does not report clicks on them.
         */
        @Override
        public boolean isEnabled(int position) {
            if (mlist.get(position).menuId != 0) {
                return true;
            }
            else {
                return false;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and every call inflates a fresh row, because header and menu
            // rows use different layouts.
            View itemView = null;
            XGSGFirstPageModel model = mlist.get(position);
            // menuId为0的项是分组标题
            if (model.menuId == 0) {
                LinearLayout childMenuTitleLayout = (LinearLayout) LayoutInflater.from(
                        XGSGFirstPage.this.getContext()).inflate(R.layout.view_teji_title_label,
                        null);
                TextView childMenuTitle = (TextView) childMenuTitleLayout
                        .findViewById(R.id.teji_title_label);
                childMenuTitle.setText(model.menuText);
                childMenuTitleLayout.setTag("" + position);
                childMenuTitle.setBackgroundColor(ThemeManager.getColor(
                        XGSGFirstPage.this.getContext(), R.color.wd_divider));
                childMenuTitle.setTextColor(ThemeManager.getColor(XGSGFirstPage.this.getContext(),
                        R.color.new_black));
                itemView = childMenuTitleLayout;
            }
            else {
                LinearLayout view = (LinearLayout) LayoutInflater.from(
                        XGSGFirstPage.this.getContext()).inflate(
                        R.layout.view_kfsjj_firstpage_list_item, null);
                TextView textView = (TextView) view.findViewById(R.id.kfsjj_menu_name);
                textView.setText(model.menuText);
                textView.setTextColor(ThemeManager.getColor(getContext(), R.color.textblack));
                itemView = view;
            }
            return itemView;
        }
    }

    private class XGSGFirstPageModel {
        public String menuText;

        public int menuId;

        public XGSGFirstPageModel(String text, int id) {
            super();
            this.menuText = text;
            this.menuId = id;
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onClick(View view) {
        // btnMore is the only view that registers this listener.
        if (view.getId() == R.id.btnMore) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct mStruct = new TitleBarStruct();
        // The credit variant uses its own title string; otherwise the regular title is shown.
        if(isXY){
            View titleView = TitleBarViewBuilder.createTextView(getContext(), getResources()
                    .getString(R.string.xyxgsg_firstpage_title));
            mStruct.setMiddleView(titleView);
        }else{
            View titleView = TitleBarViewBuilder.createTextView(getContext(), getResources()
                .getString(R.string.xgsg_firstpage_title));
            mStruct.setMiddleView(titleView);
        }
        return mStruct;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An id of 0 does nothing. Any other id opens frame menuId unless a branch below changes
        // the target. For example, 3006 opens frame 3005 with parameter (5, 3006), while 3060
        // opens frame 3063 carrying 3061 instead of 3060 when isXY is true.
        int menuId = ((XGSGFirstPageModel) adapter.getItem(position)).menuId;
        EQGotoFrameAction action = new EQGotoFrameAction(0, menuId);
        if (menuId != 0) {
        	// 按菜单id决定跳转页面和传递参数
        	EQGotoParam param = null;
        	if(menuId == 3006 || menuId == 3007)
        	{
        		param = new EQGotoParam(5, menuId);
        		action.setGotoFrameId(3005);
        	}
        	else if(menuId == 3060){
        		int childMenuId=menuId;
        		if(isXY){
        			childMenuId=3061;
        		}
        		param = new EQGotoParam(5, childMenuId);
                action.setGotoFrameId(3063);
        	}else if(menuId == 3009){
        	    param = new EQGotoParam(5, menuId);
                action.setGotoFrameId(3329);
        	}else if(menuId == 3058 || menuId == 3056){
        		param = new EQGotoParam(5, menuId);
                action.setGotoFrameId(3063);
        	}
        	else if(menuId == 3857){
        	    // Outside the credit variant param stays null for this id, so setParam below
        	    // receives null.
        	    if(isXY){
        	        param = new EQGotoParam(50, "xy");
        	    }
        	}else if(menuId == 3848){
        	    if(isXY){
        	        param = new EQGotoParam(5, "xy");
        	        param.setUsedForAll();
        	    }
        	}else if(menuId == 3722){
        	    if(isXY){
        	        param = new EQGotoParam(50, "xy");
        	    }
        	}
    		else if(menuId == 3913){
    		    // Passes a string resource instead of the menu id.
    		    param = new EQGotoParam(5, getResources().getString(R.string.ipo_webpage_for_db));
            }else if(menuId == 3062 || menuId == 3059){
    		    param = new EQGotoParam(5, menuId);
    		    action.setParam(param);
    		    action.setGotoFrameId(3062);
            }else if(menuId == 3859){
    		    if(isXY){
    		        param = new EQGotoParam(50, "xy");
    		    }
    		}else{
    			// Any other id opens its own frame with the id as a type-5 parameter.
    			param = new EQGotoParam(5, menuId);	
    		}
        	action.setParam(param);
            MiddlewareProxy.executorAction(action);
        }
    }

}
