/*
 * Gives the simple trade components empty defaults for every Component and NetWorkClinet callback,
 * so a subclass overrides only those it needs. Its only state is the request instance id.
 * getInstanceId takes the id from QueueManagement on first use, and onRemove hands the component
 * back to QueueManagement.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.Log;

/**
 * Base of the simple trade components: empty defaults for the page life cycle and the network
 * callbacks, and the request instance id of the component.
 */
public class BaseLinearLayout extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {

    /**
     * -1 means no id has been obtained yet or the last attempt failed.
     */
    private int instanceId = -1;

    public BaseLinearLayout(Context context) {
        super(context);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Request instance id of this component, taken on first use; -1 when the queue is full.
     */
    public int getInstanceId() {
        // While the id is still -1, each call tries again, including after a QueueFullException.
        if (instanceId == -1) {
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                Log.printStackTrace(e);
            }
        }
        return instanceId;
    }

    public TitleBarStruct getTitleStruct() {
        // Null here means the component supplies no title bar struct.
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void receive(StuffBaseStruct struct) {
    }

    @Override
    public void request() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // A subclass that overrides onRemove keeps this removal only if it calls super.
        QueueManagement.remove(this);
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String action) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
