/*
 * Opens the activity's api object on click, using MainActivity.getApi for the held activity; when
 * that returns null the click does nothing.
 */
package unnamed;

import android.view.View;

import com.selmelin.cowork.MainActivity;

public class ActivityClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	public ActivityClickListener(MainActivity paramMainActivity) {
		
		this.activity = paramMainActivity;
	}

	@Override
	public void onClick(View view) {
		
		if (MainActivity.getApi(this.activity) != null) {
			MainActivity.getApi(this.activity).open();
		}
	}
}
