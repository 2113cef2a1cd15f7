/*
 * Builds a menu list from two parallel resource arrays, one of titles and one of frame ids, and
 * turns a tap into a frame jump. onPageFinishInflate runs init, which wires the back and notice
 * buttons. init also fills the adapter with one entry per title and parks focus on a hidden
 * editor. Entries with id 0 are drawn as disabled section titles, and any other id opens that
 * frame. The title bar gets a right-side button to frame 2958 unless the qsid config is 166. The
 * remaining Component and container hooks do nothing or return false.
 */
package com.evtanix.android.weituo.component.xsb;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * <br>
 * 新三板 首页 <br>
 */


public class XinSBFirstPage extends LinearLayout
                                 implements AdapterView.OnItemClickListener, View.OnClickListener,Component,
                                 ComponentContainer {
    
    private String[] gfbjzrPageTitle;// 标题名句
    /**
     * Paired by index with gfbjzrPageTitle; it must have at least as many entries, and 0 marks a
     * section title.
     */
    private int[] gfbjzrPageId;// 标题对应frame id
    private Button btnBack, btnShortMessage;
    private ListView lv;
    private MyAdapter adapter;
    private EditText focusHoldView;// 焦点持有者

    public XinSBFirstPage(Context context) {
        super(context);
    }
    
    public XinSBFirstPage(Context context, AttributeSet attr){
        super(context, attr);
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this handler. Back pops one level, and the notice button opens frame
        // 2958, the same frame as the title bar button.
        int id = view.getId();
        if (id == R.id.back_btn) {
            // 返回 按钮
            MiddlewareProxy.executorAction(new EQBackAction(1));

        } else if (id == R.id.shortmessage_btn) {
            // 短信通知按钮
           MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2958));
            
        }

    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter disables section rows, so taps come from entries with a non-zero id; the
        // check below also skips any id of 0.
        GFBJZRFirstPageModel model = (GFBJZRFirstPageModel) adapter.getItem( position);
       final int menuId = model.menuId;
        // The action is built before the check, with type 0. The switch has only a default branch,
        // so every non-zero id goes straight to MiddlewareProxy.
        EQGotoFrameAction action = new EQGotoFrameAction(0, menuId);
       
        if (menuId != 0) {
            switch (menuId) {
                
                default:
                    MiddlewareProxy.executorAction(action);
                    break;
            }
        }
        
    }
    
  
    
    
    
    
    @Override
    public void onPageFinishInflate() {
        init();
    }

    @Override
    public void onForeground() {
        // Focus is taken again on every return to the page, not only at first entry; init must
        // have run first, or focusHoldView is null.
        focusHoldView.requestFocus();
        
    }

    @Override
    public void onBackground() {
        
    }

    @Override
    public void onRemove() {
        
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        
        
    }

    @Override
    public void unlock() {
        
    }

    @Override
    public int OnNotifyProcess(String text) {
        return 0;
    }

    @Override
    public void lock() {
        
    }

    @Override
    public void onActivity() {
        
    }
    
    private void init() {
        btnBack = (Button) findViewById(R.id.back_btn);
        btnBack.setOnClickListener(this);
        
        btnShortMessage = (Button) findViewById(R.id.shortmessage_btn);
        btnShortMessage.setOnClickListener(this);
        
        lv = (ListView) findViewById(R.id.gfbjzr_firstpage_lv);
        lv.setOnItemClickListener(this);
        
        Resources r = getContext().getResources();
        // Titles and ids are paired by index, so an id array shorter than the title array makes
        // the loop below throw ArrayIndexOutOfBoundsException.
        gfbjzrPageTitle = r.getStringArray(R.array.gfbjzr_firstpage_title);
        gfbjzrPageId = r.getIntArray(R.array.gfbjzr_firstpage_id);

        GFBJZRFirstPageModel[] gfbjzrPageModel = new GFBJZRFirstPageModel[gfbjzrPageTitle.length];
        
        for (int i = 0; i < gfbjzrPageModel.length; i++){
            gfbjzrPageModel[i] = new GFBJZRFirstPageModel(
                    gfbjzrPageTitle[i], gfbjzrPageId[i]);
        }

        adapter = new MyAdapter();
        adapter.setItems(gfbjzrPageModel);
        lv.setAdapter(adapter);
        
        // 控制焦点持有者。否则第一次进入界面后，会默认使第一个editor获取焦点，导致弹出软键盘
        focusHoldView = (EditText) findViewById(R.id.focus_hold_view);
        focusHoldView.requestFocus();
        
        
    }
    
  
    
    /**
     * 首页菜单项
     */
    private class GFBJZRFirstPageModel {

        public String menuText;
        public int menuId;

        public GFBJZRFirstPageModel(String menuText, int menuId) {

            this.menuText = menuText;
            this.menuId = menuId;

        }

    }
    
    private class MyAdapter extends BaseAdapter {

        private ArrayList<GFBJZRFirstPageModel> mlist = new ArrayList<GFBJZRFirstPageModel>();

        public void setItems(GFBJZRFirstPageModel[] datas) {
            // A null array leaves the previous list in place. Otherwise the entries are copied
            // into a new list that replaces mlist before the view is notified.
            if (datas == null) {
                return;
            }
            ArrayList<GFBJZRFirstPageModel> list = new ArrayList<GFBJZRFirstPageModel>();
            for (int i = 0; i < datas.length; i++) {
                list.add(datas[i]);
            }
            mlist = list;
            notifyDataSetChanged();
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

        @Override
        public boolean isEnabled(int position) {

            // Entries with id 0 are section titles, so the list treats them as not clickable.
            return mlist.get(position).menuId != 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GFBJZRFirstPageModel model = mlist.get(position);
            // Section titles inflate view_teji_title_label and carry their position as a string
            // tag. Every other entry uses the menu item layout. Each call inflates a new view
            // rather than using convertView.
            if (model.menuId == 0) {
                LinearLayout t = (LinearLayout) LayoutInflater.from(
                        getContext()).inflate(R.layout.view_teji_title_label,
                        null);
                TextView tv = (TextView) t.findViewById(R.id.teji_title_label);
                tv.setText(model.menuText);
                t.setTag("" + position);
                return t;
            }

            LinearLayout t = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.view_kfsjj_firstpage_list_item,
                            null);
            TextView tv = (TextView) t.findViewById(R.id.kfsjj_menu_name);
            tv.setText(model.menuText);
            return t;

        }

    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Every key event goes to LinearLayout unchanged.
        return super.dispatchKeyEvent(event);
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
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
 
    @Override
    public TitleBarStruct getTitleStruct() {

        // qsid 为 166 时不显示标题栏按钮
        if ("166".equals(new HangqingConfigManager(AppEntryHolder.getEQAppFrame()
                .getUIManager().getActivity()).getConfig("qsid"))) {
            // Returning null leaves the container with no custom title bar when the qsid config
            // read through HangqingConfigManager equals "166".
            return null;
        }
        // In all other cases a right-side 介绍 button is built that opens frame 2958 with action
        // type 1.
        TitleBarStruct tbs = new TitleBarStruct();
        View view = TitleBarViewBuilder.createButtonView(getContext(),
                "介绍");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2958));
            }
            
        });
        tbs.setRightView(view);
        return tbs;
    }
    
    
}
