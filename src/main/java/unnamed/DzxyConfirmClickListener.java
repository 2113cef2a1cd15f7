/*
 * Click listener that passes four captured strings, in order, to the owner's handleSelection and
 * then closes the owner's dialog.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoFxgpjyDZXY;

public class DzxyConfirmClickListener implements View.OnClickListener {
    final WeiTuoFxgpjyDZXY owner;
    final String first;
    final String second;
    final String third;
    final String fourth;

    public DzxyConfirmClickListener(WeiTuoFxgpjyDZXY owner, String first, String second, String third, String fourth) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
    @Override
    public void onClick(View view) {
        // The array order, first to fourth, is the order handleSelection receives.
        String[] values = new String[]{first, second, third, fourth};
        WeiTuoFxgpjyDZXY.handleSelection(owner, values);
        // Dismissal comes after the selection is handled, so an exception in handleSelection
        // leaves the dialog open.
        owner.dialog.dismiss();
    }
}
