/*
 * Handles a tap on a letter list row. It marks the adapter item at that position as selected and
 * refreshes the list. It then sends a frame action through the middleware proxy, with a parameter
 * carrying the tapped item's value.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.InnerLetterListView;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Item click listener for InnerLetterListView.
 * Marks the clicked item as selected and sends an action carrying its value.
 */
public class LetterListItemClickListener implements AdapterView.OnItemClickListener {

    final InnerLetterListView listView;

    public LetterListItemClickListener(InnerLetterListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 2727);
        EQGotoParam actionParam = new EQGotoParam(35, null);

        InnerLetterListView.getAdapter(listView).getLetterItem(position).setSelected(true);
        // Selection is set before the refresh so the redraw shows it. Rows selected earlier are
        // not cleared here.
        InnerLetterListView.getAdapter(listView).notifyDataSetChanged();

        actionParam.setValue((Object) InnerLetterListView.getAdapter(listView).getLetterItem(position).getValue());
        actionRequest.setParam(actionParam);
        MiddlewareProxy.executorAction(actionRequest);
    }
}
