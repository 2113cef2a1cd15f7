/*
 * Click listener that, through the holder's owner, closes the dialog and then issues a new
 * request.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoFxgpjyDZXY;

public class DzxyRequestHolderClickListener implements View.OnClickListener {
    final WeiTuoFxgpjyDZXY.Holder holder;

    public DzxyRequestHolderClickListener(WeiTuoFxgpjyDZXY.Holder holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        // Dismissal happens before request(), so the dialog is already gone when the request
        // starts.
        holder.owner.dialog.dismiss();
        holder.owner.request();
    }
}
