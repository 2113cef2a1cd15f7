/*
 * Turns a tap on a menu list entry into a frame-jump action and hands it to
 * MiddlewareProxy.executorAction. The action starts as a jump to the frame whose id equals the
 * menu id. A chain of id checks may then attach an EQGotoParam, redirect the jump to a shared
 * frame, or replace the action entirely. Menu ids that match none of the checks are sent with the
 * starting action unchanged. initRequest must run first, since it looks up the list and attaches
 * this class as its click listener.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.android.view.base.MenuListView;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * 第一个页面
 */
public class RzrqQueryFirstPage extends MLinearLayout implements AdapterView.OnItemClickListener {

    private MenuListView mlv;

    public RzrqQueryFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initRequest() {
        mlv = (MenuListView) getViewById(R.id.menu_list);
        mlv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are cast to MenuListView.Menu, so the list's adapter must supply Menu objects.
        MenuListView.Menu menu = (MenuListView.Menu) parent.getItemAtPosition(position);
        int id_ = menu.menuId;
        EQGotoFrameAction action = new EQGotoFrameAction(0, id_);
        // These ids all go to frame 2651, each carrying its own menu id as a type-5 param.
        if (id_ == 2663
                || id_ == 2664
                || id_ == 2651
                || id_ == 2949
                || id_ == 2950
                || id_ == 2961
                || id_ == 3325
                || id_ == 3327) {
            action.setParam(new EQGotoParam(5, id_));
            action.setGotoFrameId(2651);
        } else if (id_ == 2665
                || id_ == 2648
                || id_ == 2948) {
            action.setParam(new EQGotoParam(5, id_));
            action.setGotoFrameId(2671);
        } else if (id_ == 2668
                || id_ == 2669
                || id_ == 2671
                || id_ == 2672) {
            // The action is rebuilt for frame 2670, and the param is the menu id shifted: 2668
            // gives 2670, 2669 gives 2671, 2671 gives 2672, 2672 gives 2673.
            action = new EQGotoFrameAction(0, 2670);

            EQGotoParam param = null;
            if (id_ == 2668) {
                param = new EQGotoParam(5, 2670);
            } else if (id_ == 2669) {
                param = new EQGotoParam(5, 2671);
            } else if (id_ == 2671) {
                param = new EQGotoParam(5, 2672);
            } else if (id_ == 2672) {
                param = new EQGotoParam(5, 2673);
            }

            action.setParam(param);
        } else if (id_ == 2676
                || id_ == 2677) {
            action.setParam(new EQGotoParam(5, id_));
            action.setGotoFrameId(2651);
        } else if (id_ == 3067) {
            action.setParam(new EQGotoParam(5, id_));
            action.setGotoFrameId(3066);
        } else if (id_ == 2666
                || id_ == 2667
                || id_ == 2678
                || id_ == 2679) {
            // 只带参数, 跳转到菜单本身的页面
            action.setParam(new EQGotoParam(5, id_));
        } else if (id_ == 3326) {
            action.setParam(new EQGotoParam(5, id_));
            action.setGotoFrameId(2648);
        } else if (id_ == 3328) {
            action.setParam(new EQGotoParam(5, id_));
            action.setGotoFrameId(3329);
        } else if (id_ == 3009) {
            action.setParam(new EQGotoParam(5, id_));
            action.setGotoFrameId(3329);
        } else if (id_ == 3007) {
            action.setParam(new EQGotoParam(5, id_));
            action.setGotoFrameId(3005);
        } else if (id_ == 2999) {
            // Here the param value, 2685, differs from the menu id.
            action.setParam(new EQGotoParam(5, 2685));
            action.setGotoFrameId(2998);
        } else if (id_ == 2995) {
            // This is the only branch that uses param type 12 instead of 5.
            action.setParam(new EQGotoParam(12, 2995));
            action.setGotoFrameId(2997);
        } else if (id_ == 3858) {
            action.setParam(new EQGotoParam(5, 3858));
            action.setGotoFrameId(3851);
        }
        // Every path ends here, so each tap sends exactly one action.
        MiddlewareProxy.executorAction(action);
    }
}
