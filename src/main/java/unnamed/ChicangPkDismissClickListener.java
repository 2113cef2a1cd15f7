/*
 * Click handler that closes the dialog held by the given NewChicangPk instance and does nothing
 * else with the click.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.NewChicangPk;

public class ChicangPkDismissClickListener implements View.OnClickListener {
    final NewChicangPk pk;
    public ChicangPkDismissClickListener(NewChicangPk pk) {
        super();
        this.pk = pk;
    }
    
    @Override
    public void onClick(View v) {
        NewChicangPk.getDialog(pk).dismiss();
    }
}
