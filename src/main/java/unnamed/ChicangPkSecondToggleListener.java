/*
 * Click handler that flips the second toggle flag, stored under key 1 in the NewChicangPk
 * toggle-state map, and swaps the icon image to match.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.evtanix.android.component.NewChicangPk;

public class ChicangPkSecondToggleListener implements View.OnClickListener {
    final NewChicangPk pk;
    final ImageView icon;

    public ChicangPkSecondToggleListener(NewChicangPk pk, ImageView icon) {
        super();
        this.pk = pk;
        this.icon = icon;
    }
    
    @Override
    public void onClick(View v) {
        // Stores the negation of the current flag, so each click alternates the value.
        NewChicangPk.getToggleStates(pk).put(1, !NewChicangPk.getToggleStates(pk).get(1));
        // The image is picked after the flip, so it shows the new state.
        if(NewChicangPk.getToggleStates(pk).get(1)) {
            this.icon.setImageResource(2130837850);
        }
        else {
            this.icon.setImageResource(2130837851);
        }
    }
}
