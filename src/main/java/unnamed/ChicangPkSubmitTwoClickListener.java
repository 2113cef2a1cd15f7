/*
 * Click handler that first closes the NewChicangPk dialog and then submits the instance's data
 * with choice code 2.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.NewChicangPk;

public class ChicangPkSubmitTwoClickListener implements View.OnClickListener {
    final NewChicangPk pk;

    public ChicangPkSubmitTwoClickListener(NewChicangPk pk) {
        super();
        this.pk = pk;
    }
    
    @Override
    public void onClick(View v) {
        NewChicangPk.getDialog(pk).dismiss();
        NewChicangPk.submit(pk, 2, NewChicangPk.getPkData(pk));
    }
}
