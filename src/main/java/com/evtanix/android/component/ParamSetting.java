/*
 * Lists the techs in MyTechDataManager's show list as a single-choice list, leaving out the K line
 * and any entry missing from the tech map. techNames backs the ArrayAdapter and techIds runs
 * parallel to it, so list position i maps to techIds.get(i). onForeground reloads both, keeps or
 * resets the chosen row and posts ParamSettingRefreshTask, and the OK button's
 * ParamSettingClickListener can read the choice through the static helpers such as
 * getSelectedValue.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import unnamed.ParamSettingClickListener;
import unnamed.ParamSettingRefreshTask;

/**
 * Parameter setting list: the techs the user shows (the K line left out); the chosen one has its
 * parameters set on the index setting frame (2305), which gets its tech id.
 */
public class ParamSetting extends LinearLayout implements Component, AdapterView.OnItemClickListener {

    private ListView listView;

    private ArrayAdapter<String> adapter;

    /**
     * Also the adapter's backing list, so it is cleared and refilled in place and never replaced.
     */
    private List<String> techNames = new ArrayList<String>();

    /**
     * Kept index-aligned with techNames; loadTechs appends to both lists together.
     */
    private List<Integer> techIds = new ArrayList<Integer>();

    /**
     * -1 means no row chosen; otherwise an index into techNames and techIds.
     */
    private int selectedPosition = -1;

    public ParamSetting(Context context) {
        super(context);
    }

    public ParamSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.list);
        // The adapter wraps techNames directly, so notifyDataSetChanged after refilling that list
        // is enough to refresh the rows.
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, techNames);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        Button setButton = (Button) findViewById(R.id.btn_ok);
        setButton.setOnClickListener(new ParamSettingClickListener(this));
    }

    private void loadTechs() {
        MyTechDataManager manager = MyTechDataManager.getInstance();
        LinkedList<MyTechDataManager.TechStruct> showList = manager.getShowTechList();
        HashMap<String, MyTechDataManager.TechItem> items = manager.getTechStructMap();
        techNames.clear();
        techIds.clear();
        if (showList != null && items != null) {
            for (MyTechDataManager.TechStruct tech : showList) {
                String key = tech.getTechName();
                MyTechDataManager.TechItem item = items.get(key);
                // A skipped entry adds nothing to either list, which keeps the two aligned.
                if (MyTechDataManager.TECH_KEY_KLINE.equals(key) || item == null) {
                    continue;
                }
                techNames.add(item.getTechName());
                techIds.add(item.getTechId());
            }
        }
        adapter.notifyDataSetChanged();
        // A choice past the new end is dropped, then the first row is chosen if there is one.
        // Example: choice 4 with three techs becomes -1, then 0.
        if (selectedPosition >= techNames.size()) {
            selectedPosition = -1;
        }
        if (selectedPosition == -1 && !techNames.isEmpty()) {
            selectedPosition = 0;
        }
        if (selectedPosition != -1) {
            listView.setItemChecked(selectedPosition, true);
        }
        // Posted, so the task runs after this method returns, from the view's message queue.
        post(new ParamSettingRefreshTask(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes both lists directly, as no header rows are added to this list.
        selectedPosition = position;
        listView.setItemChecked(position, true);
    }

    @Override
    public void onForeground() {
        loadTechs();
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    /** The tech id of the chosen tech, or -1 with none. */
    public static int getSelectedValue(ParamSetting setting) {
        // The bounds check covers -1 as well as a position left over from a list that has since
        // shrunk.
        if (setting.selectedPosition >= 0 && setting.selectedPosition < setting.techIds.size()) {
            return setting.techIds.get(setting.selectedPosition);
        }
        return -1;
    }

    public static int getSelectedPosition(ParamSetting setting) {
        return setting.selectedPosition;
    }

    public static ArrayAdapter<String> getAdapter(ParamSetting setting) {
        return setting.adapter;
    }

    public static ListView getListView(ParamSetting setting) {
        return setting.listView;
    }
}
