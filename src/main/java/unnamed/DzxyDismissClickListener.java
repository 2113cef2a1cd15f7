/*
 * Click listener that only dismisses the owner's dialog and ignores which view was clicked.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoFxgpjyDZXY;

//dialog窗口关闭监听器
public class DzxyDismissClickListener implements View.OnClickListener {
    final WeiTuoFxgpjyDZXY owner;

    public DzxyDismissClickListener(WeiTuoFxgpjyDZXY owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
    }
}
