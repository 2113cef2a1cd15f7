/*
 * Click handler that flips the third toggle flag, stored under key 2 in the NewChicangPk
 * toggle-state map, and swaps the icon image to match.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.evtanix.android.component.NewChicangPk;

public class ChicangPkThirdToggleListener implements View.OnClickListener {
    final NewChicangPk pk;
    final ImageView icon;

    public ChicangPkThirdToggleListener(NewChicangPk pk, ImageView icon) {
        super();
        this.pk = pk;
        this.icon = icon;
    }
    
    @Override
    public void onClick(View v) {
        // Stores the negation of the current flag, so each click alternates the value.
        NewChicangPk.getToggleStates(pk).put(2, !NewChicangPk.getToggleStates(pk).get(2));
        // The image is picked after the flip, so it shows the new state.
        if(NewChicangPk.getToggleStates(pk).get(2)) {
            this.icon.setImageResource(2130837850);
        }
        else {
            this.icon.setImageResource(2130837851);
        }
    }
}
