/*
 * Deletes the last entered password character by walking cells from the end: empty cells have
 * their text blanked, and the first filled cell found is nulled and cleared. Focus then moves back
 * unless that cell is index 0, a change is notified, and the walk stops.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.View;

import com.evtanix.android.view.passwordview.GridPasswordView;

public class PasswordDeleteAction extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
	final GridPasswordView passwordView;
    public PasswordDeleteAction(GridPasswordView passwordView){
    	this.passwordView = passwordView;
    }
	@Override
	public void onHexinDelKey(int keyCode, View inputView, int type) {
		// For cells [a,b,null,null], indexes 3 and 2 are blanked, index 1 is cleared, and focus
		// moves to the previous cell.
		for(int i = GridPasswordView.getPasswordArr(passwordView).length - 1;i >= 0;i--)
		{
			if (GridPasswordView.getPasswordArr(passwordView)[i] == null) 
			{
				GridPasswordView.getInputViews(passwordView)[i].setText(null);
			}else{
				GridPasswordView.getPasswordArr(passwordView)[i] = null;
				GridPasswordView.getInputViews(passwordView)[i].setText(null);
				 if (i !=0)  GridPasswordView.focusPreviousCell(passwordView);
				 GridPasswordView.notifyTextChanged(passwordView);
				break;
			}
		}
	}
	
}
