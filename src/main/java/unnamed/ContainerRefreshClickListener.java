/*
 * Reaches through the container to its WithDrawals and calls refreshRequest, so each click on the
 * attached view reloads that list.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WithDrawalsContainer;

public class ContainerRefreshClickListener implements View.OnClickListener {

    final WithDrawalsContainer container;

    public ContainerRefreshClickListener(WithDrawalsContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        container.getWithDrawals().refreshRequest();
    }
}
