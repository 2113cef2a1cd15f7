/*
 * Click handler that first closes the NewChicangPk dialog and then submits the instance's data
 * with choice code 4.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.NewChicangPk;

public class ChicangPkSubmitFourClickListener implements View.OnClickListener {
    final NewChicangPk pk;

    public ChicangPkSubmitFourClickListener(NewChicangPk pk) {
        super();
        this.pk = pk;
    }
    
    @Override
    public void onClick(View v) {
        NewChicangPk.getDialog(pk).dismiss();
        NewChicangPk.submit(pk,4, NewChicangPk.getPkData(pk));
    }
}
