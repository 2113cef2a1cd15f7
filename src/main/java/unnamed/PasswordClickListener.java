/*
 * Makes the grid password view force focus onto its input whenever the view this listener is
 * attached to is clicked.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.view.passwordview.GridPasswordView;

public class PasswordClickListener implements View.OnClickListener{

	final GridPasswordView passwordView;
	public PasswordClickListener(GridPasswordView passwordView)
	{
		this.passwordView = passwordView;
	}
	@Override
	public void onClick(View v) {
		passwordView.forceInputViewGetFocus();
	}
}
