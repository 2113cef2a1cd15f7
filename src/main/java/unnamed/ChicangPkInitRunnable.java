/*
 * Runnable that shows the stored options on the NewChicangPk view, but skips the call once a
 * content view is already present.
 */
package unnamed;

import com.evtanix.android.component.NewChicangPk;

public class ChicangPkInitRunnable implements Runnable {
    final NewChicangPk pk;

    public ChicangPkInitRunnable(NewChicangPk pk) {
        super();
        this.pk = pk;
    }

    @Override
	public void run() {
		if (NewChicangPk.getContentView(this.pk) == null) {
			NewChicangPk.showOptions(this.pk, NewChicangPk.getOptions(this.pk));
		}
	}
}
