/*
 * Shows a menu list whose entries either open a frame or act as section titles. init() takes
 * titles and frame ids as index-paired lists, wraps each pair in a JTFirstPageModel and hands them
 * to MyAdapter. An id of 0 marks a heading row, drawn with its own layout and not clickable. A tap
 * reads the model at that position and starts a go-to-frame action for its id, adding a type-5
 * param for ids 3219 to 3222. init() runs on inflation and on every return to the foreground, so
 * the list and adapter are rebuilt each time.
 */
package com.evtanix.android.weituo.component.jt;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import java.util.List;

public class JTFirstPage extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener,
        Component
{

    private ListView lv;
    private int[] jtPageId;
    private String[] jtPageTitle;
    private MyAdapter adapter;

    public JTFirstPage(Context context)
    {
        super(context);
    }

    public JTFirstPage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // getItem returns the JTFirstPageModel stored at that index of the adapter's list.
        JTFirstPageModel model = (JTFirstPageModel) adapter.getItem(position);
        int frameid = model.menuId;
        EQGotoFrameAction eQGotoFrameAction = new EQGotoFrameAction(
                0, frameid);
        // Id 0 is a heading row; isEnabled already blocks clicks on it, so this is a second guard.
        if (frameid != 0)
        {
            // For ids 3219 through 3222, the same id is also passed as a type-5 go-to param.
            if (frameid == 3219)
                eQGotoFrameAction.setParam(new EQGotoParam(5, frameid));
            if (frameid == 3220)
                eQGotoFrameAction.setParam(new EQGotoParam(5, frameid));
            if (frameid == 3221)
                eQGotoFrameAction.setParam(new EQGotoParam(5, frameid));
            if (frameid == 3222)
                eQGotoFrameAction.setParam(new EQGotoParam(5, frameid));
            MiddlewareProxy.executorAction(eQGotoFrameAction);
        }
    }

    @Override
    public int OnNotifyProcess(String message)
    {
        return 0;
    }

    @Override
    public void onActivity()
    {
    }

    @Override
    public void onForeground()
    {
        // Calls init() again, so the menu is re-read and a new adapter is set each time the page
        // returns.
        init();
    }

    @Override
    public void onPageFinishInflate()
    {
        init();
    }

    private void init()
    {
        lv = (ListView) findViewById(R.id.jt_firstpage_lv);
        lv.setOnItemClickListener(this);
        Resources rs = getContext().getResources();

        List<List<String>> menuInfoList = new ArrayList<List<String>>();
        if (menuInfoList.size() > 0)
        {
            // Entry 0 holds the titles, and entry 1 holds the ids as strings, each parsed with
            // Integer.valueOf.
            jtPageTitle = new String[menuInfoList.get(0).size()];
            menuInfoList.get(0).toArray(jtPageTitle);
            int length = menuInfoList.get(1).size();
            jtPageId = new int[length];
            for (int i = 0; i < length; i++)
            {
                jtPageId[i] = Integer.valueOf(menuInfoList.get(1).get(i));
            }
        } else
        {
            // The two resource arrays are paired by index. The id array must be at least as long
            // as the title array, because the model count comes from the titles.
            jtPageTitle = rs.getStringArray(R.array.jt_firstpage_title);
            jtPageId = rs.getIntArray(R.array.jt_firstpage_id);
        }

        int size = jtPageTitle.length;
        JTFirstPageModel[] modles = new JTFirstPageModel[size];
        for (int i = 0; i < modles.length; i++)
        {
            modles[i] = new JTFirstPageModel(jtPageTitle[i], jtPageId[i]);
        }
        adapter = new MyAdapter();
        adapter.setItems(modles);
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
    public void parseRuntimeParam(EQParam arg0)
    {
    }

    @Override
    public void lock()
    {
    }

    @Override
    public void unlock()
    {
    }

    /**
     * One menu row: its text and the frame id it opens, where 0 means a section heading.
     */
    private class JTFirstPageModel
    {
        public String menuText;
        public int menuId;

        public JTFirstPageModel(String menuText, int menuId)
        {
            this.menuText = menuText;
            this.menuId = menuId;
        }
    }

    private class MyAdapter extends BaseAdapter
    {
        private ArrayList<JTFirstPageModel> mlist = new ArrayList<JTFirstPageModel>();

        /**
         * Copies the array into a new list that replaces the old one. A null array keeps the
         * current items and sends no change notice.
         */
        public void setItems(JTFirstPageModel[] models)
        {
            if (models != null)
            {
                ArrayList<JTFirstPageModel> list = new ArrayList<JTFirstPageModel>();
                for (int i = 0; i < models.length; i++)
                {
                    list.add(models[i]);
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
            return position;
        }

        @Override
        public boolean isEnabled(int position)
        {
            // Heading rows (id 0) cannot be clicked.
            return mlist.get(position).menuId != 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // No view recycling: every call inflates a new row. Ids other than 0 use the menu item
            // layout; id 0 uses the title label layout and is tagged with its position as a
            // string.
            View view = null;
            JTFirstPageModel model = mlist.get(position);
            if (model.menuId != 0)
            {
                view = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                        R.layout.view_kfsjj_firstpage_list_item, null);
                TextView tv = (TextView) view.findViewById(R.id.kfsjj_menu_name);
                tv.setText(model.menuText);
            } else
            {
                view = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                        R.layout.view_teji_title_label, null);
                TextView tv = (TextView) view.findViewById(R.id.teji_title_label);
                tv.setText(model.menuText);
                view.setTag(position + "");
            }
            return view;
        }
    }

}
