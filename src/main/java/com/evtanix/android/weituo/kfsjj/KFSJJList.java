package com.evtanix.android.weituo.kfsjj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.middleware.data.StuffBaseStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Fund list of the trade pages. Its confirm dialog (KFSJJListConfirmRunnable) tells every
 * DialogClickListener which button was pressed for which row.
 */
public class KFSJJList extends LinearLayout {

    /**
     * Told which row of the list was chosen, which dialog button was pressed, the help data that
     * arrived and which page to load next.
     */
    public interface ColumnSelectListener {
        void notifySelectColumn(int index);

        void notifyDialogClick(boolean confirm, int index);

        void requestHelp(StuffBaseStruct data);

        void requestNextPage(int page);
    }

    public interface SelectColumnListener {
        void notifySelectColumn(int index);
    }

    /**
     * Told which button of the confirm dialog was pressed for the row at index.
     */
    public interface DialogClickListener {
        void notifyDialogClick(boolean confirm, int index);
    }

    /**
     * One row of the list.
     */
    public static class ListItem {
    }

    private final List<DialogClickListener> listeners = new ArrayList<DialogClickListener>();

    public KFSJJList(Context context) {
        super(context);
    }

    public KFSJJList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static List<DialogClickListener> getListeners(KFSJJList list) {
        return list.listeners;
    }
}
