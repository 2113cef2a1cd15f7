/*
 * Builds a menu page whose list comes from two parallel resource arrays, one of titles and one of
 * frame ids, and turns a tap on a row into a frame-navigation action sent through MiddlewareProxy.
 * Rows whose id is 0 act as section headers: the adapter draws them with a separate label layout
 * and disables them. init runs from onPageFinishInflate and sets both the list and the adapter, so
 * it must run before any item click is handled. onForeground reapplies the background colour each
 * time the page returns.
 */
package com.evtanix.android.weituo.component.lof;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

public class LOFJJFirstPage extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener,
        Component, ComponentContainer
{
    private ListView lv;
    private MyAdapter adapter;
    /**
     * Titles and ids are read as parallel arrays, where index i of each describes the same row.
     */
    private String[] lofjjPageTitle;
    private int[] lofjjPageId;

    public LOFJJFirstPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LOFJJFirstPage(Context context)
    {
        super(context);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, final int position, long id)
    {
        // The row model supplies the target frame id, and a 0 here marks a header row.
        LOFJJFirstPageModel lofjjPageModel = (LOFJJFirstPageModel) adapter.getItem(position);
        int gotoFrameId = lofjjPageModel.menuId;
        // The action starts out aimed at the row's own id. The switch below may retarget it and
        // attaches the parameter.
        EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, gotoFrameId);

        switch (gotoFrameId)
        {
            // Ids 3620 and 3621 both navigate to 3620. Their parameter carries the whole row model
            // rather than just the id.
            case 3620:
            case 3621:
                Object item = lv.getAdapter().getItem(position);
                EQGotoParam param0 = new EQGotoParam(5, item);
                gotoFrameAction.setGotoFrameId(3620);
                gotoFrameAction.setParam(param0);
                break;
            case 0:// 如果是分割线，直接外部return
                return;
            default:
                // For every other id, the parameter wraps the frame id itself (autoboxed) with
                // type 5.
                EQGotoParam param = new EQGotoParam(5, gotoFrameId);
                gotoFrameAction.setParam(param);
                break;
        }
        MiddlewareProxy.executorAction(gotoFrameAction);
    }

    @Override
    public void parseRuntimeParam(EQParam param)
    {}

    /**
     * 底部状态栏不需要显示
     */
    @Override
    public boolean getBottomVisiable()
    {
        return false;
    }

    @Override
    public void onActivity()
    {

    }

    @Override
    public void onPageFinishInflate()
    {
        init();
    }

    @Override
    public void onForeground()
    {
        // The colour is looked up on every foreground, so a theme change made while the page was
        // hidden shows on return.
        initTheme();
    }

    /**
     * 初始化样式
     */
    private void initTheme()
    {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    private void init()
    {
        lv = (ListView) findViewById(R.id.lofjj_firstpage_lv);
        lv.setOnItemClickListener(this);

        Resources resource = getContext().getResources();
        lofjjPageTitle = resource.getStringArray(R.array.lofjj_firstpage_title);
        lofjjPageId = resource.getIntArray(R.array.lofjj_firstpage_id);

        // The model count follows the title array. The id array needs at least that many entries
        // or the loop throws; any extra ids are ignored. For titles ["A","B"] and ids [0,7], row 0
        // becomes a header and row 1 opens frame 7.
        LOFJJFirstPageModel[] lofjjPageModel = new LOFJJFirstPageModel[lofjjPageTitle.length];
        for (int i = 0; i < lofjjPageModel.length; i++)
        {
            lofjjPageModel[i] = new LOFJJFirstPageModel(lofjjPageTitle[i], lofjjPageId[i]);
        }

        adapter = new MyAdapter();
        adapter.setItems(lofjjPageModel);
        lv.setAdapter(adapter);
    }

    @Override
    public void onRemove()
    {

    }

    @Override
    public void onBackground()
    {

    }

    @Override
    public TitleBarStruct getTitleStruct()
    {
        TitleBarStruct ts = new TitleBarStruct();
        ts.setTitle(getResources().getString(R.string.first_page_lof_title));
        return ts;
    }

    @Override
    public int OnNotifyProcess(String s)
    {
        return 0;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item)
    {
        return false;
    }

    @Override
    public void unlock()
    {

    }

    @Override
    public void lock()
    {

    }

    @Override
    public void onComponentContainerForeground()
    {

    }

    @Override
    public void onComponentContainerBackground()
    {

    }

    @Override
    public void onComponentContainerRemove()
    {

    }


    /**
     * 适配器
     */
    private class MyAdapter extends BaseAdapter
    {
        private ArrayList<LOFJJFirstPageModel> mlist = new ArrayList<LOFJJFirstPageModel>();

        /**
         * Copies the array into a new list and refreshes the list view. A null array leaves the
         * current rows and display untouched.
         */
        public void setItems(LOFJJFirstPageModel[] items)
        {
            if (items != null)
            {
                ArrayList<LOFJJFirstPageModel> list = new ArrayList<LOFJJFirstPageModel>();
                for (int i = 0; i < items.length; i++)
                {
                    list.add(items[i]);
                }
                mlist = list;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount()
        {
            return mlist.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Ids are plain positions, so they carry no meaning beyond row order.
            return position;
        }
        
        @Override
        public boolean isEnabled(int position)
        {
            // Header rows report disabled, so ListView neither highlights nor delivers clicks for
            // them.
            LOFJJFirstPageModel model = mlist.get(position);
            return model.menuId != 0; 
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new view is inflated on each call, and convertView is not used. Which layout is
            // used depends only on whether the row's id is 0.
            LOFJJFirstPageModel info = (LOFJJFirstPageModel) getItem(position);
            
            if (info.menuId==0)
            {
                LinearLayout layout = (LinearLayout) View.inflate(getContext(), R.layout.view_teji_title_label, null);
                TextView title = (TextView) layout.findViewById(R.id.teji_title_label);
                title.setText(info.menuText);
                // The header layout is tagged with its position as a string.
                layout.setTag(""+position);
                title.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.wd_divider));
                title.setTextColor(ThemeManager.getColor(getContext(), R.color.new_black));
                return layout;
            }
            else
            {
                LinearLayout itemLayout = (LinearLayout) View.inflate(getContext(),
                        R.layout.view_kfsjj_firstpage_list_item, null);

                TextView textView = (TextView) itemLayout.findViewById(R.id.kfsjj_menu_name);
                textView.setText(info.menuText);
                textView.setTextColor(ThemeManager.getColor(getContext(), R.color.textblack));

                return itemLayout;
            }
        }
    }

    /**
     * Pairs a row's display text with the frame id it opens. An id of 0 means the row is a header
     * label, not a link.
     */
    public static class LOFJJFirstPageModel
    {
        public LOFJJFirstPageModel(String menuText, int menuId)
        {
            this.menuText = menuText;
            this.menuId = menuId;
        }

        public String menuText;
        public int menuId;
    }
}
